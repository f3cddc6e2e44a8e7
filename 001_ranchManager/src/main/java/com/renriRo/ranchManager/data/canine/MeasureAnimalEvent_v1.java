/*
 * Holds one set of body measurements for an animal as raw strings, writes them to the stream after
 * the inherited event data, and works out ratio and difference figures from them on request. Each
 * derived getter parses its inputs through getDoubleValue. It returns "N/A" as soon as any input
 * is blank or not a number, and otherwise formats the result through the shared m_formatter.
 * readObject and writeObject must walk the fields in exactly the same order, because the stream
 * carries no field names.
 */
package com.renriRo.ranchManager.data.canine;

import com.renriRo.ranchManager.data.model.DataStream;

import java.text.DecimalFormat;

public class MeasureAnimalEvent_v1 extends AnimalEvent_v1 {

	/******************************************************
	 * Basic Constructor
	 */
	public MeasureAnimalEvent_v1() {

		// Field initializers have already run when this body executes, so the formatter exists
		// here; capping it at three fraction digits makes a value such as 12.34567 format as
		// 12.346.
		m_formatter.setMaximumFractionDigits(3);

	}

	/******************************************************
	 * return the class name of the Event
	 *
	 * @return String - Event Class Name
	 */
	@Override
    public String getEventClassName() {

		return "com.renriRo.ranchManager.data.canine.MeasureAnimalEvent";

	} // getEventClassName

	@Override
	public String getEventType() { return null; }
	/**
	 * Derived from body length alone; a body length of "40" gives 40 * 1.5 = 60, formatted as
	 * "60".
	 */
	public String getTrueTopLine() {

		double bodyLength = getDoubleValue(m_bodyLength);
		// Comparing against the sentinel is the only missing-value test, and each derived getter
		// repeats it for every input before doing any arithmetic.
		if (bodyLength == Double.MIN_VALUE) {

			return "N/A";

		} // if

		return m_formatter.format(bodyLength * 1.5);

	} // getTrueTopLine()

	/**
	 * Neck length "20" with body length "30" gives 20 - 0.5 * 30 = 5; a negative result is
	 * formatted with its minus sign.
	 */
	public String getAdjustedNeckLength() {

		double neckLength = getDoubleValue(m_neckLength);
		if (neckLength == Double.MIN_VALUE) {

			return "N/A";

		} // if

		double bodyLength = getDoubleValue(m_bodyLength);
		if (bodyLength == Double.MIN_VALUE) {

			return "N/A";

		} // if

		return m_formatter.format(neckLength - (0.5 * bodyLength));

	} // getAdjustedNeckLength()

	/**
	 * Shoulder width "18" and rump length "12" give 18 - 12 = 6.
	 */
	public String getAdjustedShoulderWidth() {

		double shoulderWidth = getDoubleValue(m_shoulderWidth);
		if (shoulderWidth == Double.MIN_VALUE) {

			return "N/A";

		} // if

		double rumpLength = getDoubleValue(m_rumpLength);
		if (rumpLength == Double.MIN_VALUE) {

			return "N/A";

		} // if

		return m_formatter.format(shoulderWidth -rumpLength);

	} // getAdjustedShoulderWidth

	/**
	 * Rump length "12" over body length "40" gives 30; a body length of "0" passes the
	 * missing-value check, so the division yields an infinite or NaN value that the formatter
	 * renders as it is.
	 */
	public String getRumpLengthPercent() {

		double rumpLength = getDoubleValue(m_rumpLength);
		if (rumpLength == Double.MIN_VALUE) {

			return "N/A";

		} // if

		double bodyLength = getDoubleValue(m_bodyLength);
		if (bodyLength == Double.MIN_VALUE) {

			return "N/A";

		} // if

		return m_formatter.format((rumpLength / bodyLength) * 100.0);

	} // getRumpLengthPercent()

	/**
	 * Rump width as a percentage of hip height: "10" and "25" give 40.
	 */
	public String getRumpWidthPercent() {

		double rumpWidth = getDoubleValue(m_rumpWidth);
		if (rumpWidth == Double.MIN_VALUE) {

			return "N/A";

		} // if

		double hipHeight = getDoubleValue(m_hipHeight);
		if (hipHeight == Double.MIN_VALUE) {

			return "N/A";

		} // if

		return m_formatter.format((rumpWidth / hipHeight) * 100.0);

	} // getRumpWidthPercent()

	/**
	 * Flank circumference minus heart girth; for example "80" and "75" give 5.
	 */
	public String getAdjustedFlankCircumference() {

		double flankCirc = getDoubleValue(m_flankCirc);
		if (flankCirc == Double.MIN_VALUE) {

			return "N/A";

		} // if

		double heartGirth = getDoubleValue(m_heartGirth);
		if (heartGirth == Double.MIN_VALUE) {

			return "N/A";

		} // if

		return m_formatter.format(flankCirc - heartGirth);

	} // getAdjustedFlankCircumference()

	/**
	 * Rump width minus rump length, so a rump wider than it is long comes out positive.
	 */
	public String getAdjustedRumpWidth() {

		double rumpWidth = getDoubleValue(m_rumpWidth);
		if (rumpWidth == Double.MIN_VALUE) {

			return "N/A";

		} // if

		double rumpLength = getDoubleValue(m_rumpLength);
		if (rumpLength == Double.MIN_VALUE) {

			return "N/A";

		} // if

		return m_formatter.format(rumpWidth - rumpLength);

	} // getAdjustedRumpWidth()

	/**
	 * Thurl length as a percentage of hip height, following the same two-input pattern as
	 * getRumpWidthPercent.
	 */
	public String getThurlLengthPercent() {

		double thurlLength = getDoubleValue(m_thurlLength);
		if (thurlLength == Double.MIN_VALUE) {

			return "N/A";

		} // if

		double hipHeight = getDoubleValue(m_hipHeight);
		if (hipHeight == Double.MIN_VALUE) {

			return "N/A";

		} // if

		return m_formatter.format((thurlLength / hipHeight) * 100.0);

	} // getThurlLengthPercent()

	/**
	 * These accessors store and return the text exactly as given, with no parsing or checking;
	 * parsing happens only in the derived getters above.
	 */
	public String getHipHeight() { return m_hipHeight; }
	public void setHipHeight(String value) { m_hipHeight = value; }

	public void setBodyLength(String value) { m_bodyLength = value; }
	public String getBodyLength() { return m_bodyLength; }

	public void setFlankCirc(String value) { m_flankCirc = value; }
	public String getFlankCirc() { return m_flankCirc; }

	public void setHeartGirth(String value) { m_heartGirth = value; }
	public String getHeartGirth() { return m_heartGirth; }

	public void setNeckLength(String value) { m_neckLength = value; }
	public String getNeckLength() { return m_neckLength; }

	public void setRumpLength(String value) { m_rumpLength = value; }
	public String getRumpLength() { return m_rumpLength; }

	public void setRumpWidth(String value) { m_rumpWidth = value; }
	public String getRumpWidth() { return m_rumpWidth; }

	public void setScrotumCirc(String value) { m_scrotumCirc = value; }
	public String getScrotumCirc() { return m_scrotumCirc; }

	public void setShoulderWidth(String value) { m_shoulderWidth = value; }
	public String getShoulderWidth() { return m_shoulderWidth; }

	public void setStifle(String value) { m_stifle = value; }
	public String getStifle() { return m_stifle; }

	public void setThurlLength(String value) { m_thurlLength = value; }
	public String getThurlLength() { return m_thurlLength; }

	public void setTopLineLength(String value) { m_topLineLength = value; }
	public String getTopLineLength() { return m_topLineLength; }

	public String getMeasureCost() {

		return m_measureCost;

	} // getMeasureCost()

	public void setMeasureCost(String value) {

		m_measureCost = value;

	} // setMeasureCost()

	public void setAnimal(long value) { m_animalId = value; }

	/**
	 * Marks the event dirty before storing the owner id, which the plain measurement setters in
	 * this class do not do.
	 */
	public void setCostOwner(long ownerId) {

		m_isDirty = true;
		m_costOwner = ownerId;

	} // setCostOwner


	/******************************************************
	 * readObject
	 *
	 */
	@Override
	public void readObject(DataStream file)
		throws java.io.IOException {

		// The parent state is read first so the stream position lines up with where writeObject
		// began writing these fields.
		super.readObject(file);

		m_hipHeight = file.readUTF();
		// Frame score sits between hip height and body length in the stream, so it must keep that
		// slot even though no accessor here exposes it.
		m_frameScore = file.readUTF();

		m_bodyLength = file.readUTF();
		m_flankCirc = file.readUTF();
		m_heartGirth = file.readUTF();
		m_neckLength = file.readUTF();
		m_rumpLength = file.readUTF();
		m_rumpWidth = file.readUTF();
		m_scrotumCirc = file.readUTF();
		m_shoulderWidth = file.readUTF();
		m_stifle = file.readUTF();
		m_thurlLength = file.readUTF();
		m_topLineLength = file.readUTF();
		m_measureCost = file.readUTF();
		// The two long ids follow all fourteen strings; moving them or any string would make
		// existing streams read into the wrong fields.
		m_costOwner = file.readLong();
		m_animalId = file.readLong();

	} // readObject

	/******************************************************
	 * writeObject
	 *
	 */
	@Override
	public void writeObject(DataStream file)
		throws java.io.IOException {

		super.writeObject(file);

		// Mirrors readObject field for field, so any change here needs the same change there.
		file.writeUTF(m_hipHeight);
		file.writeUTF(m_frameScore);
		file.writeUTF(m_bodyLength);
		file.writeUTF(m_flankCirc);
		file.writeUTF(m_heartGirth);
		file.writeUTF(m_neckLength);
		file.writeUTF(m_rumpLength);
		file.writeUTF(m_rumpWidth);
		file.writeUTF(m_scrotumCirc);
		file.writeUTF(m_shoulderWidth);
		file.writeUTF(m_stifle);
		file.writeUTF(m_thurlLength);
		file.writeUTF(m_topLineLength);
		file.writeUTF(m_measureCost);
		file.writeLong(m_costOwner);
		file.writeLong(m_animalId);

	} // writeObject

	/******************************************************
 	 * returns Double.MIN_VALUE for empty or unparsable
 	 * values
 	 *
 	 * @param value
 	 */
 	protected static double getDoubleValue(String value) {

 		// A null value throws on trim, and that throwable is caught below, so null, blank and
 		// unparsable text all map to the same sentinel.
 		try {

 			if (value.trim().equals("")) {

 				return Double.MIN_VALUE;

 			} // if

 			// Double.parseDouble ignores surrounding whitespace, so " 12.5 " parses to 12.5.
 			return Double.parseDouble(value);

 		} catch (Throwable exc) {

 			return Double.MIN_VALUE;

 		} // end try/catch

 	} // getDoubleValue()

	// class data members

	// these are the actual data values
	protected DecimalFormat m_formatter = new DecimalFormat();
	/**
	 * Every measurement starts as an empty string, which getDoubleValue reads as missing, so a
	 * fresh event reports "N/A" for every derived figure.
	 */
	protected String m_hipHeight = "";
	protected String m_frameScore = "";
	protected String m_topLineLength = "";
	protected String m_neckLength = "";
	protected String m_bodyLength = "";
	protected String m_rumpLength = "";
	protected String m_rumpWidth = "";
	protected String m_shoulderWidth = "";
	protected String m_thurlLength = "";
	protected String m_heartGirth = "";
	protected String m_stifle = "";
	protected String m_flankCirc = "";
	protected String m_scrotumCirc = "";
	protected String m_measureCost = "";

	/**
	 * Stays -1 until setAnimal or readObject supplies the animal id.
	 */
	protected long m_animalId = -1;
	protected long m_costOwner = 0;

} // class MeasureAnimalEvent_v1
