/*
 * Holds one antler measurement record as a set of text fields. It scores the record on demand and
 * moves it through a binary stream and XML attributes. Setters pass incoming text through text(),
 * so stored values are never null and carry no surrounding spaces. Every score getter re-reads the
 * current text with number(), adds it up in the protected helper chain (typicalLeft/typicalRight,
 * typicalTotal, extraTypicalTotal, grandTotal, velvetEffect) and renders the result with format(),
 * so a score is never out of date with its inputs. readObject/writeObject and readXML/writeXML
 * each walk the fields in one fixed order and must be kept in step with each other.
 */
package com.renriRo.ranchManager.redDeerModule.data;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RandomIOCapable;
import com.renriRo.ranchManager.data.model.XMLSerializable;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;

import java.io.IOException;
import java.text.DecimalFormat;

/**
 * One set of antler measurements taken of a red deer: the measurement and drop dates, the harvest
 * method, the velvet flag, the left and right lengths and circumferences, the widths, the point
 * count and notes. The measurements are kept as the text typed in; the totals and scores are
 * worked out from them on each call (a value that is not a number counts as 0).
 * <p>
 * Scoring: each side's typical total is the sum of its typical measurements; the typical total
 * adds both sides and the inside width; the extra typical total adds the extra typical tines of
 * both sides; the grand total is the typical total plus the extra typical total. A measurement in
 * velvet loses a tenth of its grand total (the velvet effect), which gives the net total score.
 * The approximate B&amp;C score is the typical total less the left/right differences of the paired
 * typical measurements and less the extra typical total.
 */
public class RedDeerMeasurementData implements RandomIOCapable, XMLSerializable
{
	/** Share of the grand total taken off for a measurement made in velvet. */
	public static final double VELVET_DEDUCTION = 0.10;

	/**
	 * The four arrays are sized 7 and 5 here, and every slot starts as "" so that sum() and the
	 * scoring loops find a value at each index. The stream and XML methods loop over the literal
	 * counts 7 and 5 rather than the array lengths, so these sizes must stay equal to those
	 * counts.
	 */
	public RedDeerMeasurementData()
	{
		m_leftAccessoryCaudelTineLength = new String[7];
		m_rightAccessoryCaudelTineLength = new String[7];
		for (int idx = 0; idx < 7; idx++)
		{
			m_leftAccessoryCaudelTineLength[idx] = "";
			m_rightAccessoryCaudelTineLength[idx] = "";
		}
		m_leftExtraTypicalTineLength = new String[5];
		m_rightExtraTypicalTineLength = new String[5];
		for (int idx = 0; idx < 5; idx++)
		{
			m_leftExtraTypicalTineLength[idx] = "";
			m_rightExtraTypicalTineLength[idx] = "";
		}
	}

	public Date getMeasurementDate()
	{ return m_measurementDate; }

	/**
	 * A null argument is replaced by a new Date(), so each of the three date fields is always set.
	 * readObject, writeObject, writeXML, readXML and cloneMeasurementDate all call methods on
	 * these fields without checking them first.
	 */
	public void setMeasurementDate(Date value)
	{ m_measurementDate = value == null ? new Date() : value.cloneDate(); }

	public Date getLeftDropDate()
	{ return m_leftDropDate; }

	public void setLeftDropDate(Date value)
	{ m_leftDropDate = value == null ? new Date() : value.cloneDate(); }

	public Date getRightDropDate()
	{ return m_rightDropDate; }

	public void setRightDropDate(Date value)
	{ m_rightDropDate = value == null ? new Date() : value.cloneDate(); }

	public boolean isVelvet()
	{ return m_velvet; }

	public void setVelvet(boolean value)
	{ m_velvet = value; }

	public String getHarvestType()
	{ return m_harvestType; }

	/**
	 * Like every String setter here, this goes through text(): null is stored as "", and
	 * surrounding spaces are dropped, so "  12.5 " is stored as "12.5".
	 */
	public void setHarvestType(String value)
	{ m_harvestType = text(value); }

	public String getLeftMainBeamLength()
	{ return m_leftMainBeamLength; }

	public void setLeftMainBeamLength(String value)
	{ m_leftMainBeamLength = text(value); }

	public String getRightMainBeamLength()
	{ return m_rightMainBeamLength; }

	public void setRightMainBeamLength(String value)
	{ m_rightMainBeamLength = text(value); }

	public String getLeftBrowTineLength()
	{ return m_leftBrowTineLength; }

	public void setLeftBrowTineLength(String value)
	{ m_leftBrowTineLength = text(value); }

	public String getRightBrowTineLength()
	{ return m_rightBrowTineLength; }

	public void setRightBrowTineLength(String value)
	{ m_rightBrowTineLength = text(value); }

	public String getLeftBezTineLength()
	{ return m_leftBezTineLength; }

	public void setLeftBezTineLength(String value)
	{ m_leftBezTineLength = text(value); }

	public String getRightBezTineLength()
	{ return m_rightBezTineLength; }

	public void setRightBezTineLength(String value)
	{ m_rightBezTineLength = text(value); }

	public String getLeftTrezTineLength()
	{ return m_leftTrezTineLength; }

	public void setLeftTrezTineLength(String value)
	{ m_leftTrezTineLength = text(value); }

	public String getRightTrezTineLength()
	{ return m_rightTrezTineLength; }

	public void setRightTrezTineLength(String value)
	{ m_rightTrezTineLength = text(value); }

	public String getLeftCaudelTineLength()
	{ return m_leftCaudelTineLength; }

	public void setLeftCaudelTineLength(String value)
	{ m_leftCaudelTineLength = text(value); }

	public String getRightCaudelTineLength()
	{ return m_rightCaudelTineLength; }

	public void setRightCaudelTineLength(String value)
	{ m_rightCaudelTineLength = text(value); }

	public String getLeftBasalCircumference()
	{ return m_leftBasalCircumference; }

	public void setLeftBasalCircumference(String value)
	{ m_leftBasalCircumference = text(value); }

	public String getRightBasalCircumference()
	{ return m_rightBasalCircumference; }

	public void setRightBasalCircumference(String value)
	{ m_rightBasalCircumference = text(value); }

	public String getLeftC2()
	{ return m_leftC2; }

	public void setLeftC2(String value)
	{ m_leftC2 = text(value); }

	public String getRightC2()
	{ return m_rightC2; }

	public void setRightC2(String value)
	{ m_rightC2 = text(value); }

	public String getLeftC3()
	{ return m_leftC3; }

	public void setLeftC3(String value)
	{ m_leftC3 = text(value); }

	public String getRightC3()
	{ return m_rightC3; }

	public void setRightC3(String value)
	{ m_rightC3 = text(value); }

	public String getLeftC4()
	{ return m_leftC4; }

	public void setLeftC4(String value)
	{ m_leftC4 = text(value); }

	public String getRightC4()
	{ return m_rightC4; }

	public void setRightC4(String value)
	{ m_rightC4 = text(value); }

	/** Index 0 to 6. */
	public String getLeftAccessoryCaudelTineLength(int idx)
	{ return m_leftAccessoryCaudelTineLength[idx]; }

	/**
	 * An idx outside 0 to 6 throws ArrayIndexOutOfBoundsException from the array access; the value
	 * is stored through text() like the single-valued fields.
	 */
	public void setLeftAccessoryCaudelTineLength(int idx, String value)
	{ m_leftAccessoryCaudelTineLength[idx] = text(value); }

	/** Index 0 to 6. */
	public String getRightAccessoryCaudelTineLength(int idx)
	{ return m_rightAccessoryCaudelTineLength[idx]; }

	public void setRightAccessoryCaudelTineLength(int idx, String value)
	{ m_rightAccessoryCaudelTineLength[idx] = text(value); }

	/** Index 0 to 4. */
	public String getLeftExtraTypicalTineLength(int idx)
	{ return m_leftExtraTypicalTineLength[idx]; }

	/**
	 * An idx outside 0 to 4 throws ArrayIndexOutOfBoundsException; these entries feed only the
	 * extra typical totals, not the typical side totals.
	 */
	public void setLeftExtraTypicalTineLength(int idx, String value)
	{ m_leftExtraTypicalTineLength[idx] = text(value); }

	/** Index 0 to 4. */
	public String getRightExtraTypicalTineLength(int idx)
	{ return m_rightExtraTypicalTineLength[idx]; }

	public void setRightExtraTypicalTineLength(int idx, String value)
	{ m_rightExtraTypicalTineLength[idx] = text(value); }

	public String getMaxWidth()
	{ return m_maxWidth; }

	public void setMaxWidth(String value)
	{ m_maxWidth = text(value); }

	public String getInsideWidth()
	{ return m_insideWidth; }

	public void setInsideWidth(String value)
	{ m_insideWidth = text(value); }

	public String getTotalPoints()
	{ return m_totalPoints; }

	public void setTotalPoints(String value)
	{ m_totalPoints = text(value); }

	public String getNotes()
	{ return m_notes; }

	public void setNotes(String value)
	{ m_notes = text(value); }

	/** Sum of the typical measurements of the left side. */
	protected double typicalLeft()
	{
		// Nine single measurements plus all seven accessory entries make up the side total, and
		// blank or unreadable text adds 0. For example, main beam "40" and brow "15.5" with
		// everything else blank gives 55.5.
		double total = number(m_leftMainBeamLength) + number(m_leftBrowTineLength) + number(m_leftBezTineLength) + number(m_leftTrezTineLength) + number(m_leftCaudelTineLength) + number(m_leftBasalCircumference) + number(m_leftC2) + number(m_leftC3) + number(m_leftC4);
		total += sum(m_leftAccessoryCaudelTineLength);
		return total;
	}

	/** Sum of the typical measurements of the right side. */
	protected double typicalRight()
	{
		double total = number(m_rightMainBeamLength) + number(m_rightBrowTineLength) + number(m_rightBezTineLength) + number(m_rightTrezTineLength) + number(m_rightCaudelTineLength) + number(m_rightBasalCircumference) + number(m_rightC2) + number(m_rightC3) + number(m_rightC4);
		total += sum(m_rightAccessoryCaudelTineLength);
		return total;
	}

	/** Sum of the left/right differences of the paired typical measurements. */
	protected double asymmetry()
	{
		double total = 0;
		total += Math.abs(number(m_leftMainBeamLength) - number(m_rightMainBeamLength));
		total += Math.abs(number(m_leftBrowTineLength) - number(m_rightBrowTineLength));
		total += Math.abs(number(m_leftBezTineLength) - number(m_rightBezTineLength));
		total += Math.abs(number(m_leftTrezTineLength) - number(m_rightTrezTineLength));
		total += Math.abs(number(m_leftCaudelTineLength) - number(m_rightCaudelTineLength));
		total += Math.abs(number(m_leftBasalCircumference) - number(m_rightBasalCircumference));
		total += Math.abs(number(m_leftC2) - number(m_rightC2));
		total += Math.abs(number(m_leftC3) - number(m_rightC3));
		total += Math.abs(number(m_leftC4) - number(m_rightC4));
		// The loop bound comes from the left array alone; this relies on both accessory arrays
		// having the same length, which the constructor and cloneMeasurementDate keep. The inside
		// width and the extra typical tines never enter this sum.
		for (int idx = 0; idx < m_leftAccessoryCaudelTineLength.length; idx++)
			total += Math.abs(number(m_leftAccessoryCaudelTineLength[idx]) - number(m_rightAccessoryCaudelTineLength[idx]));
		return total;
	}

	/**
	 * The inside width is a single measurement, so it is added once to the combined sides rather
	 * than to each side.
	 */
	protected double typicalTotal()
	{ return typicalLeft() + typicalRight() + number(m_insideWidth); }

	protected double extraTypicalTotal()
	{ return sum(m_leftExtraTypicalTineLength) + sum(m_rightExtraTypicalTineLength); }

	protected double grandTotal()
	{ return typicalTotal() + extraTypicalTotal(); }

	/**
	 * The deduction is worked out from the grand total at call time. For example, a grand total of
	 * 200 in velvet gives 20.0, which getNetTotalScore then subtracts to give 180.0.
	 */
	protected double velvetEffect()
	{ return m_velvet ? grandTotal() * VELVET_DEDUCTION : 0.0; }

	public String getTotalTypicalLeft()
	{ return format(typicalLeft()); }

	public String getTotalTypicalRight()
	{ return format(typicalRight()); }

	public String getTypicalTotal()
	{ return format(typicalTotal()); }

	public String getTotalExtraTypicalLeft()
	{ return format(sum(m_leftExtraTypicalTineLength)); }

	public String getTotalExtraTypicalRight()
	{ return format(sum(m_rightExtraTypicalTineLength)); }

	public String getExtraTypicalTotal()
	{ return format(extraTypicalTotal()); }

	/** The extra typical total as a percentage of the grand total; 0 when there is no total. */
	public String getPercentExtraTypical()
	{
		// The guard avoids dividing by zero. A grand total of 0 or below, which is possible when
		// negative numbers are typed in, reports 0.0. For example, an extra total of 20 against a
		// grand total of 200 gives "10.0".
		double grand = grandTotal();
		return format(grand > 0 ? extraTypicalTotal() * 100.0 / grand : 0.0);
	}

	public String getGrandTotal()
	{ return format(grandTotal()); }

	/** The amount taken off the grand total for velvet, 0 when not in velvet. */
	public String getVelvetEffect()
	{ return format(velvetEffect()); }

	public String getNetTotalScore()
	{ return format(grandTotal() - velvetEffect()); }

	public String getApproximateBCScore()
	{
		// The extra typical tines count toward the grand total but are taken off here. For
		// example, a typical total of 300, an asymmetry of 12 and an extra total of 20 give 268.0.
		// Any result below zero is shown as 0.0.
		double score = typicalTotal() - asymmetry() - extraTypicalTotal();
		return format(score < 0 ? 0.0 : score);
	}

	/** Returns a copy of this measurement; the copy shares nothing with this one. */
	public RedDeerMeasurementData cloneMeasurementDate()
	{
		// The new instance's constructor arrays are replaced below by clones of this object's
		// arrays, so setting an index on the copy leaves this object's arrays alone. The String
		// fields can be assigned directly because Java strings are immutable.
		RedDeerMeasurementData retval = new RedDeerMeasurementData();
		retval.m_measurementDate = m_measurementDate.cloneDate();
		retval.m_leftDropDate = m_leftDropDate.cloneDate();
		retval.m_rightDropDate = m_rightDropDate.cloneDate();
		retval.m_velvet = m_velvet;
		retval.m_harvestType = m_harvestType;
		retval.m_leftMainBeamLength = m_leftMainBeamLength;
		retval.m_rightMainBeamLength = m_rightMainBeamLength;
		retval.m_leftBrowTineLength = m_leftBrowTineLength;
		retval.m_rightBrowTineLength = m_rightBrowTineLength;
		retval.m_leftBezTineLength = m_leftBezTineLength;
		retval.m_rightBezTineLength = m_rightBezTineLength;
		retval.m_leftTrezTineLength = m_leftTrezTineLength;
		retval.m_rightTrezTineLength = m_rightTrezTineLength;
		retval.m_leftCaudelTineLength = m_leftCaudelTineLength;
		retval.m_rightCaudelTineLength = m_rightCaudelTineLength;
		retval.m_leftBasalCircumference = m_leftBasalCircumference;
		retval.m_rightBasalCircumference = m_rightBasalCircumference;
		retval.m_leftC2 = m_leftC2;
		retval.m_rightC2 = m_rightC2;
		retval.m_leftC3 = m_leftC3;
		retval.m_rightC3 = m_rightC3;
		retval.m_leftC4 = m_leftC4;
		retval.m_rightC4 = m_rightC4;
		retval.m_leftAccessoryCaudelTineLength = m_leftAccessoryCaudelTineLength.clone();
		retval.m_rightAccessoryCaudelTineLength = m_rightAccessoryCaudelTineLength.clone();
		retval.m_leftExtraTypicalTineLength = m_leftExtraTypicalTineLength.clone();
		retval.m_rightExtraTypicalTineLength = m_rightExtraTypicalTineLength.clone();
		retval.m_maxWidth = m_maxWidth;
		retval.m_insideWidth = m_insideWidth;
		retval.m_totalPoints = m_totalPoints;
		retval.m_notes = m_notes;
		return retval;
	}

	/** Stream order: the three dates, velvet, harvest type, the paired values, the arrays (each left then right), then the widths, points and notes. */
	public void readObject(DataStream file) throws IOException
	{
		// The dates are read into the Date objects already held rather than replaced. The stream
		// stores no counts or field names, so the order below must match writeObject exactly, and
		// any new field must be added at the same position in both methods.
		m_measurementDate.readObject(file);
		m_leftDropDate.readObject(file);
		m_rightDropDate.readObject(file);
		m_velvet = file.readBoolean();
		m_harvestType = file.readUTF();
		m_leftMainBeamLength = file.readUTF();
		m_rightMainBeamLength = file.readUTF();
		m_leftBrowTineLength = file.readUTF();
		m_rightBrowTineLength = file.readUTF();
		m_leftBezTineLength = file.readUTF();
		m_rightBezTineLength = file.readUTF();
		m_leftTrezTineLength = file.readUTF();
		m_rightTrezTineLength = file.readUTF();
		m_leftCaudelTineLength = file.readUTF();
		m_rightCaudelTineLength = file.readUTF();
		m_leftBasalCircumference = file.readUTF();
		m_rightBasalCircumference = file.readUTF();
		m_leftC2 = file.readUTF();
		m_rightC2 = file.readUTF();
		m_leftC3 = file.readUTF();
		m_rightC3 = file.readUTF();
		m_leftC4 = file.readUTF();
		m_rightC4 = file.readUTF();
		// Array entries are interleaved per index (left 0, right 0, left 1, ...), matching
		// writeObject. The fixed counts of 7 and 5 are part of the stream format, so changing them
		// makes previously written data read out of step.
		for (int idx = 0; idx < 7; idx++)
		{
			m_leftAccessoryCaudelTineLength[idx] = file.readUTF();
			m_rightAccessoryCaudelTineLength[idx] = file.readUTF();
		}
		for (int idx = 0; idx < 5; idx++)
		{
			m_leftExtraTypicalTineLength[idx] = file.readUTF();
			m_rightExtraTypicalTineLength[idx] = file.readUTF();
		}
		m_maxWidth = file.readUTF();
		m_insideWidth = file.readUTF();
		m_totalPoints = file.readUTF();
		m_notes = file.readUTF();
	}

	public void writeObject(DataStream file) throws IOException
	{
		// This mirrors readObject field for field. A reader expecting a different order or count
		// gets shifted values with no error.
		m_measurementDate.writeObject(file);
		m_leftDropDate.writeObject(file);
		m_rightDropDate.writeObject(file);
		file.writeBoolean(m_velvet);
		file.writeUTF(m_harvestType);
		file.writeUTF(m_leftMainBeamLength);
		file.writeUTF(m_rightMainBeamLength);
		file.writeUTF(m_leftBrowTineLength);
		file.writeUTF(m_rightBrowTineLength);
		file.writeUTF(m_leftBezTineLength);
		file.writeUTF(m_rightBezTineLength);
		file.writeUTF(m_leftTrezTineLength);
		file.writeUTF(m_rightTrezTineLength);
		file.writeUTF(m_leftCaudelTineLength);
		file.writeUTF(m_rightCaudelTineLength);
		file.writeUTF(m_leftBasalCircumference);
		file.writeUTF(m_rightBasalCircumference);
		file.writeUTF(m_leftC2);
		file.writeUTF(m_rightC2);
		file.writeUTF(m_leftC3);
		file.writeUTF(m_rightC3);
		file.writeUTF(m_leftC4);
		file.writeUTF(m_rightC4);
		for (int idx = 0; idx < 7; idx++)
		{
			file.writeUTF(m_leftAccessoryCaudelTineLength[idx]);
			file.writeUTF(m_rightAccessoryCaudelTineLength[idx]);
		}
		for (int idx = 0; idx < 5; idx++)
		{
			file.writeUTF(m_leftExtraTypicalTineLength[idx]);
			file.writeUTF(m_rightExtraTypicalTineLength[idx]);
		}
		file.writeUTF(m_maxWidth);
		file.writeUTF(m_insideWidth);
		file.writeUTF(m_totalPoints);
		file.writeUTF(m_notes);
	}

	public void writeXML(RMXMLFile file) throws IOException
	{
		// Each field becomes one attribute named after the field. The array entries are flattened
		// into names with the index appended, such as m_leftAccessoryCaudelTineLength0 through
		// m_leftAccessoryCaudelTineLength6.
		file.writeStartToken("RedDeerMeasurementData");
		file.writeAttrStart();
		file.writeAttribute("m_measurementDate", m_measurementDate);
		file.writeAttribute("m_leftDropDate", m_leftDropDate);
		file.writeAttribute("m_rightDropDate", m_rightDropDate);
		file.writeAttribute("m_velvet", m_velvet);
		file.writeAttribute("m_harvestType", escape(m_harvestType));
		file.writeAttribute("m_leftMainBeamLength", escape(m_leftMainBeamLength));
		file.writeAttribute("m_rightMainBeamLength", escape(m_rightMainBeamLength));
		file.writeAttribute("m_leftBrowTineLength", escape(m_leftBrowTineLength));
		file.writeAttribute("m_rightBrowTineLength", escape(m_rightBrowTineLength));
		file.writeAttribute("m_leftBezTineLength", escape(m_leftBezTineLength));
		file.writeAttribute("m_rightBezTineLength", escape(m_rightBezTineLength));
		file.writeAttribute("m_leftTrezTineLength", escape(m_leftTrezTineLength));
		file.writeAttribute("m_rightTrezTineLength", escape(m_rightTrezTineLength));
		file.writeAttribute("m_leftCaudelTineLength", escape(m_leftCaudelTineLength));
		file.writeAttribute("m_rightCaudelTineLength", escape(m_rightCaudelTineLength));
		file.writeAttribute("m_leftBasalCircumference", escape(m_leftBasalCircumference));
		file.writeAttribute("m_rightBasalCircumference", escape(m_rightBasalCircumference));
		file.writeAttribute("m_leftC2", escape(m_leftC2));
		file.writeAttribute("m_rightC2", escape(m_rightC2));
		file.writeAttribute("m_leftC3", escape(m_leftC3));
		file.writeAttribute("m_rightC3", escape(m_rightC3));
		file.writeAttribute("m_leftC4", escape(m_leftC4));
		file.writeAttribute("m_rightC4", escape(m_rightC4));
		// These indexed attribute names must stay identical to the ones built in readXML(String),
		// or the values are looked up under names that were never written.
		for (int idx = 0; idx < 7; idx++)
		{
			file.writeAttribute("m_leftAccessoryCaudelTineLength" + idx, escape(m_leftAccessoryCaudelTineLength[idx]));
			file.writeAttribute("m_rightAccessoryCaudelTineLength" + idx, escape(m_rightAccessoryCaudelTineLength[idx]));
		}
		for (int idx = 0; idx < 5; idx++)
		{
			file.writeAttribute("m_leftExtraTypicalTineLength" + idx, escape(m_leftExtraTypicalTineLength[idx]));
			file.writeAttribute("m_rightExtraTypicalTineLength" + idx, escape(m_rightExtraTypicalTineLength[idx]));
		}
		file.writeAttribute("m_maxWidth", escape(m_maxWidth));
		file.writeAttribute("m_insideWidth", escape(m_insideWidth));
		file.writeAttribute("m_totalPoints", escape(m_totalPoints));
		file.writeAttribute("m_notes", escape(m_notes));
		file.writeAttrEnd();
		file.writeEndToken("RedDeerMeasurementData");
	}

	public void readXML(RMXMLFile file) throws IOException
	{ readXML(file.readThrough("RedDeerMeasurementData")); }

	public void readXML(String data)
	{
		// The three dates are filled in place on the existing Date objects. The String fields
		// below are assigned straight from getStringAttribute rather than through the setters, so
		// they are stored as read, without the trimming text() applies.
		RMXMLFile.getAttribute(data, "m_measurementDate", m_measurementDate);
		RMXMLFile.getAttribute(data, "m_leftDropDate", m_leftDropDate);
		RMXMLFile.getAttribute(data, "m_rightDropDate", m_rightDropDate);
		m_velvet = RMXMLFile.getBooleanAttribute(data, "m_velvet");
		m_harvestType = RMXMLFile.getStringAttribute(data, "m_harvestType");
		m_leftMainBeamLength = RMXMLFile.getStringAttribute(data, "m_leftMainBeamLength");
		m_rightMainBeamLength = RMXMLFile.getStringAttribute(data, "m_rightMainBeamLength");
		m_leftBrowTineLength = RMXMLFile.getStringAttribute(data, "m_leftBrowTineLength");
		m_rightBrowTineLength = RMXMLFile.getStringAttribute(data, "m_rightBrowTineLength");
		m_leftBezTineLength = RMXMLFile.getStringAttribute(data, "m_leftBezTineLength");
		m_rightBezTineLength = RMXMLFile.getStringAttribute(data, "m_rightBezTineLength");
		m_leftTrezTineLength = RMXMLFile.getStringAttribute(data, "m_leftTrezTineLength");
		m_rightTrezTineLength = RMXMLFile.getStringAttribute(data, "m_rightTrezTineLength");
		m_leftCaudelTineLength = RMXMLFile.getStringAttribute(data, "m_leftCaudelTineLength");
		m_rightCaudelTineLength = RMXMLFile.getStringAttribute(data, "m_rightCaudelTineLength");
		m_leftBasalCircumference = RMXMLFile.getStringAttribute(data, "m_leftBasalCircumference");
		m_rightBasalCircumference = RMXMLFile.getStringAttribute(data, "m_rightBasalCircumference");
		m_leftC2 = RMXMLFile.getStringAttribute(data, "m_leftC2");
		m_rightC2 = RMXMLFile.getStringAttribute(data, "m_rightC2");
		m_leftC3 = RMXMLFile.getStringAttribute(data, "m_leftC3");
		m_rightC3 = RMXMLFile.getStringAttribute(data, "m_rightC3");
		m_leftC4 = RMXMLFile.getStringAttribute(data, "m_leftC4");
		m_rightC4 = RMXMLFile.getStringAttribute(data, "m_rightC4");
		// The attribute names rebuilt here with the index suffix must match those written in
		// writeXML for each of the 7 and 5 slots.
		for (int idx = 0; idx < 7; idx++)
		{
			m_leftAccessoryCaudelTineLength[idx] = RMXMLFile.getStringAttribute(data, "m_leftAccessoryCaudelTineLength" + idx);
			m_rightAccessoryCaudelTineLength[idx] = RMXMLFile.getStringAttribute(data, "m_rightAccessoryCaudelTineLength" + idx);
		}
		for (int idx = 0; idx < 5; idx++)
		{
			m_leftExtraTypicalTineLength[idx] = RMXMLFile.getStringAttribute(data, "m_leftExtraTypicalTineLength" + idx);
			m_rightExtraTypicalTineLength[idx] = RMXMLFile.getStringAttribute(data, "m_rightExtraTypicalTineLength" + idx);
		}
		m_maxWidth = RMXMLFile.getStringAttribute(data, "m_maxWidth");
		m_insideWidth = RMXMLFile.getStringAttribute(data, "m_insideWidth");
		m_totalPoints = RMXMLFile.getStringAttribute(data, "m_totalPoints");
		m_notes = RMXMLFile.getStringAttribute(data, "m_notes");
	}

	/** Measurements are written whole with their animal; there are no separate changes. */
	public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice) throws IOException
	{ return false; }

	/** Measurements are read whole with their animal; there are no separate changes. */
	public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId) throws IOException
	{ return false; }

	/** The text of a value, "" for null. */
	protected static String text(String value)
	{ return value == null ? "" : value.trim(); }

	/** The number typed in a value; 0 for blank or unreadable text. */
	protected static double number(String value)
	{
		// Blank text returns 0 before parsing is tried. Text that parseDouble rejects, such as
		// "12,5" with a comma, also counts as 0 through the catch, so a bad entry lowers the
		// scores rather than throwing.
		if (value == null || value.trim().length() == 0) return 0.0;
		try
		{
			return Double.parseDouble(value.trim());
		}
		catch (NumberFormatException exc)
		{
			return 0.0;
		}
	}

	protected static double sum(String[] values)
	{
		// Every entry is run through number(), so blank or unreadable slots add 0. The array
		// itself must not be null; the constructor and cloneMeasurementDate ensure that for the
		// four arrays passed in here.
		double total = 0.0;
		for (int idx = 0; idx < values.length; idx++)
			total += number(values[idx]);
		return total;
	}

	/**
	 * The "0.0" pattern gives one decimal place, using DecimalFormat's default half-even rounding
	 * and the default locale's separator; for example, 55.25 is shown as "55.2". A new formatter
	 * is made on each call, so no instance is shared between callers.
	 */
	protected static String format(double value)
	{ return new DecimalFormat("0.0").format(value); }

	/** Escaped in the Java way, which RMXMLFile.getStringAttribute undoes when reading. */
	protected static String escape(String value)
	{ return org.apache.commons.lang3.StringEscapeUtils.escapeJava(value); }

	private Date m_measurementDate = new Date();
	private Date m_leftDropDate = new Date();
	private Date m_rightDropDate = new Date();
	private boolean m_velvet = false;
	private String m_harvestType = "";
	private String m_leftMainBeamLength = "";
	private String m_rightMainBeamLength = "";
	private String m_leftBrowTineLength = "";
	private String m_rightBrowTineLength = "";
	private String m_leftBezTineLength = "";
	private String m_rightBezTineLength = "";
	private String m_leftTrezTineLength = "";
	private String m_rightTrezTineLength = "";
	private String m_leftCaudelTineLength = "";
	private String m_rightCaudelTineLength = "";
	private String m_leftBasalCircumference = "";
	private String m_rightBasalCircumference = "";
	private String m_leftC2 = "";
	private String m_rightC2 = "";
	private String m_leftC3 = "";
	private String m_rightC3 = "";
	private String m_leftC4 = "";
	private String m_rightC4 = "";
	/**
	 * Field initializers run before the constructor body, so these nulls are overwritten at once
	 * by the arrays built in the constructor.
	 */
	private String[] m_leftAccessoryCaudelTineLength = null;
	private String[] m_rightAccessoryCaudelTineLength = null;
	private String[] m_leftExtraTypicalTineLength = null;
	private String[] m_rightExtraTypicalTineLength = null;
	private String m_maxWidth = "";
	private String m_insideWidth = "";
	private String m_totalPoints = "";
	private String m_notes = "";
}
