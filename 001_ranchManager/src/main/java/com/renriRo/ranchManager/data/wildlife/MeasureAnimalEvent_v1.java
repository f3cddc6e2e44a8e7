/*
 * Reads and writes an animal measurement record in the v1 stream layout. The superclass fields
 * come first, then fourteen text measurements and two long ids in one fixed order. The stream
 * carries no field names, so readObject and writeObject must keep that order in step.
 */
package com.renriRo.ranchManager.data.wildlife;

import com.renriRo.ranchManager.data.model.DataStream;

/**
 * Legacy measurement event kept for reading old data.
 */
public class MeasureAnimalEvent_v1 extends AnimalEvent_v1 {

	/******************************************************
	 * Basic Constructor
	 */
	public MeasureAnimalEvent_v1() {

	}

	/******************************************************
	 * return the class name of the Event
	 *
	 * @return String - Event Class Name
	 */
	@Override
    public String getEventClassName() {

		// Returns the name of the non-versioned measurement class rather than the name of this
		// class.
		return "com.renriRo.ranchManager.data.wildlife.MeasureAnimalEvent";

	} // getEventClassName

	@Override
	public String getEventType() { return null; }


	/******************************************************
	 * readObject
	 *
	 */
	@Override
	public void readObject(DataStream file)
		throws java.io.IOException {

		// Base event fields come before the measurement fields in the stream, so the superclass
		// has to read first.
		super.readObject(file);

		m_hipHeight = file.readUTF();
		m_frameScore = file.readUTF();

		// From here on the read order differs from the field declaration order below; it matches
		// writeObject, not the declarations.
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
		// The two ids are longs and follow all the text fields, with cost owner before animal id.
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

		// Each write mirrors one read in readObject; adding, removing or reordering a field here
		// without the same change there shifts every later value in the stream.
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

	// class data members

	// these are the actual data values
	protected String m_hipHeight = "";
	/**
	 * Measurements and cost are free text and start as empty strings until readObject fills them.
	 */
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
	 * Until readObject sets them, the animal id is -1 and the cost owner is 0.
	 */
	protected long m_animalId = -1;
	protected long m_costOwner = 0;

} // class MeasureAnimalEvent_v1
