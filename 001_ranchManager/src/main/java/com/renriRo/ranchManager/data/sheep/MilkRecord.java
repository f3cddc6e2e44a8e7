package com.renriRo.ranchManager.data.sheep;

import com.renriRo.ranchManager.data.location.FeedApplicationEvent;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RandomIOCapable;
import com.renriRo.ranchManager.data.model.Time;
import com.renriRo.ranchManager.data.model.XMLSerializable;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;

import java.io.Serializable;

/**
 * A milk record stored by random access and XML; mutators set m_isDirty only when the value
 * actually changes.
 */
public class MilkRecord 
	implements	Serializable, 
				RandomIOCapable, 
				XMLSerializable {

	/**
	 * Constructor
	 * 
	 */
	public MilkRecord() {
		
		java.util.Date date = new java.util.Date();
		// The creation time in milliseconds; readObject and readXML overwrite it with the stored
		// value.
		m_timestamp = date.getTime();

	} // MilkRecord()
	
	public String getUniqueId() { return m_uniqueId; }
	public boolean isDirty() { return m_isDirty; }
	
	/**
	 * cloneMilkRecord
	 * 
	 * @return a copy of the data values of this record 
	 * 			but not linked to it in any way
	 */
	public MilkRecord cloneMilkRecord() {
		
		// The new record gets its own creation time from the constructor, and that time is then
		// replaced with this record's timestamp.
		MilkRecord record = new MilkRecord();
		
		// Date, times and the feed event are deep-copied so that edits to the copy do not reach
		// this record; the unique id is shared.
		record.m_date = m_date.cloneDate();
		record.m_startTime = m_startTime.cloneTime();
		record.m_endTime = m_endTime.cloneTime();
		
		// Weights, cost, owner id and notes are strings, so sharing the references is enough.
		record.m_milkWeight = m_milkWeight;
		record.m_sampleWeight = m_sampleWeight;
		
		record.m_milkingCost = m_milkingCost;
		record.m_costOwner = m_costOwner;
		
		// The cast assumes cloneFencedLocationEvent returns a FeedApplicationEvent for this event;
		// any other type throws ClassCastException.
		record.m_feedEvent = 
			(FeedApplicationEvent)m_feedEvent.cloneFencedLocationEvent();
		
		record.m_notes = m_notes;
		record.m_timestamp = m_timestamp;
		// Once this record has been written its id is no longer "-1", so writing the clone reuses
		// the same id instead of drawing a new one.
		record.m_uniqueId = m_uniqueId;
		return record;
		
	} // cloneMilkRecord()

	public Date getDate() { return m_date; }
	public void setDate(Date value) {
		
		// The equals check is on the current value, so passing null stores null; a later call then
		// throws NullPointerException.
		if (m_date.equals(value)) {
			
			return;
			
		} // if 
		
		m_date = value;
		m_isDirty = true;
		
	} // setDate()
	
	public long getTimestamp() { return m_timestamp; }
	
	public Time getStartTime() { return m_startTime; }
	/**
	 * As in setDate, an equal value returns without touching the dirty flag.
	 */
	public void setStartTime(Time value) {
		
		if (m_startTime.equals(value)) {
			
			return;
			
		} // if 
		
		m_startTime = value;
		m_isDirty = true;
		
	} // setStartTime()
	
 
	public Time getEndTime() { return m_endTime; }
	public void setEndTime(Time value) {
		
		if (m_endTime.equals(value)) {
			
			return;
			
		} // if 
		
		m_endTime = value;
		m_isDirty = true;
		
	} // setEndTime()
	
	public String getMilkWeight() { return m_milkWeight; }
	/**
	 * String.equals compares text, so setting the same text does nothing. A null value is stored,
	 * and the next call then throws NullPointerException on the stored null.
	 */
	public void setMilkWeight(String value) {
		
		if (m_milkWeight.equals(value)) {
			
			return;
			
		} // if 
		
		m_milkWeight = value;
		m_isDirty = true;
		
	} // setMilkWeight()
	
	
	public String getSampleWeight() { return m_sampleWeight; }
	public void setSampleWeight(String value) {
		
		if (m_sampleWeight.equals(value)) {
			
			return;
			
		} // if 
		
		m_sampleWeight = value;
		m_isDirty = true;
		
	} // setSampleWeight()


	public String getNotes() { return m_notes; }
	public void setNotes(String value) {
		
		if (m_notes.equals(value)) {
			
			return;
			
		} // if 
		
		m_notes = value;
		m_isDirty = true;
		
	} // setNotes()
	
	
	public FeedApplicationEvent getFeedEvent() { return m_feedEvent; }
	/**
	 * Always marks the record dirty, even when the same event is passed in again.
	 */
	public void setFeedEvent(FeedApplicationEvent value) {
		
		m_feedEvent = value;
		m_isDirty = true;
		
	} // setFeedEvent()
	

	public String getMilkingCost() { return m_milkingCost; }
	public void setMilkingCost(String value) {
		
		if (m_milkingCost.equals(value)) {
			
			return;
			
		} // if 
		
		m_milkingCost = value;
		m_isDirty = true;
		
	} // setMilkingCost()
	

	/**
	 * Each call loads the owner through the data model again; nothing is cached.
	 */
	public Owner getCostOwner() {

		// "-1" means no cost owner, so no category lookup is made.
		if (m_costOwner.equals("-1")) {
		
			return null;
			
		} // if
		
		return (Owner)(RanchManagerDataModel.getInstance().
				retrieveDataCategory("OwnerCategory").
					loadEntity(m_costOwner));
		
	} // public getCostOwner()
	
	/**
	 * Takes an owner id rather than an Owner; "-1" clears the owner.
	 */
	public void setCostOwner(String ownerId) {

		if (m_costOwner.equals(ownerId)) {
			
			return;
			
		} // if 
		
		m_isDirty = true;
		m_costOwner = ownerId;

	} // setCostOwner

	
	/*************************************************************************************
	 * implementation of the RandomIOCapable interface
	 */
	public void readObject(DataStream file)
		throws java.io.IOException {
		
		// New Date and Time objects replace the old ones, so references taken earlier from getDate
		// or getStartTime keep the old values. readXML fills the existing objects instead.
		m_date = new Date();
		m_date.readObject(file);
		
		m_startTime = new Time();
		m_startTime.readObject(file);
		
		m_endTime = new Time();
		m_endTime.readObject(file);

		// Every read must stay in the order writeObject writes, because the stream carries no
		// field names.
		m_milkWeight = file.readUTF();
		m_sampleWeight = file.readUTF();
		

		
		m_milkingCost = file.readUTF();
		// The cost owner is read as a string, while MilkRecord_v1 stores it as a long.
		m_costOwner = file.readUTF();
		m_notes = file.readUTF();
		
		m_feedEvent = new FeedApplicationEvent();
		m_feedEvent.readObject(file);
		
		// The timestamp and unique id come after the feed event in the stream, so they must be
		// read in that order.
		m_timestamp = file.readLong();
		m_uniqueId = file.readUTF();
		// A freshly loaded record has no unsaved changes.
		m_isDirty = false;
		
	} // readObject

	public void writeObject(DataStream file)
		throws java.io.IOException {

		// assign a unique id the first time the record is written
		if (m_uniqueId.equals("-1")) {
			
			// The id is taken from the model's sub-category counter, so it is assigned only on the
			// first write and kept afterwards.
			m_uniqueId = 
				"" + RanchManagerDataModel.getInstance().
					getNextSubCategoryId("SCAT_ANIMAL_MILK");
			
		} // if 
		
		// This order is the stored layout that readObject expects.
		m_date.writeObject(file);
		m_startTime.writeObject(file);
		m_endTime.writeObject(file);

		file.writeUTF(m_milkWeight);
		file.writeUTF(m_sampleWeight);
		file.writeUTF(m_milkingCost);
		file.writeUTF(m_costOwner);
		file.writeUTF(m_notes);
		
		m_feedEvent.writeObject(file);
		file.writeLong(m_timestamp);

		// The unique id is written last, so readers expect it after the timestamp.
		file.writeUTF(m_uniqueId);
		// A completed write leaves no unsaved changes.
		m_isDirty = false;
		
	} // writeObject

	/*************************************************************************************
	 * implementation of the XMLSerializable interface
	 */
	public void writeXML(RMXMLFile file)
		throws java.io.IOException {

		// readXML looks attributes up by name, so their order here need not match the binary
		// layout.
		file.writeStartToken("MilkRecord");
		file.writeAttrStart();

		file.writeAttribute("m_date", m_date);
		file.writeAttribute("m_startTime", m_startTime);
		file.writeAttribute("m_endTime", m_endTime);

		file.writeAttribute("m_milkWeight", m_milkWeight);
		file.writeAttribute("m_sampleWeight", m_sampleWeight);
		
		file.writeAttribute("m_milkingCost", m_milkingCost);
		file.writeAttribute("m_costOwner", m_costOwner);
		file.writeAttribute("m_notes", m_notes);
		
		file.writeAttribute("m_timestamp", m_timestamp);	
		file.writeAttribute("m_uniqueId", m_uniqueId);
		
		file.writeAttribute("m_feedEvent", m_feedEvent);
		
		file.writeAttrEnd();
		file.writeEndToken("MilkRecord");
		
	} // writeXML

	public void readXML(RMXMLFile file)
		throws java.io.IOException {
		
		// Reads the text up to the MilkRecord end token, then parses its attributes.
		readXML(file.readThrough("MilkRecord"));

	} // readXML

	/**
	 * Unlike readObject, this neither creates new objects nor clears m_isDirty.
	 */
	public void readXML(String data) {
		
		// Date and times are filled in place on the existing objects rather than replaced.
		RMXMLFile.getAttribute(data, "m_date", m_date);
		RMXMLFile.getAttribute(data, "m_startTime", m_startTime);
		RMXMLFile.getAttribute(data, "m_endTime", m_endTime);
		
		m_milkWeight = RMXMLFile.getStringAttribute(data, "m_milkWeight");
		m_sampleWeight = RMXMLFile.getStringAttribute(data, "m_sampleWeight");
		m_milkingCost = RMXMLFile.getStringAttribute(data, "m_milkingCost");
		
		// Cost owner and unique id use the ID reader, unlike the other string fields.
		m_costOwner = RMXMLFile.getIDAttribute(data, "m_costOwner");
		m_notes = RMXMLFile.getStringAttribute(data, "m_notes");
		
		m_timestamp = RMXMLFile.getLongAttribute(data, "m_timestamp");
		m_uniqueId = RMXMLFile.getIDAttribute(data, "m_uniqueId");
		
		
		// The feed event is also filled in place.
		RMXMLFile.getAttribute(data, "m_feedEvent", m_feedEvent);
		
	} // readXML()

	/**
	 * processChangesXML
	 *
	 * @param file - the RMXMLFile that contains the objects as a relationship
	 * @param incomingDevice <br>
	 * @param incomingObjectId <br>
	 *
	 */
	public boolean processChangesXML(
		RMXMLFile file, 
		String incomingDevice,
		String incomingObjectId)
		throws java.io.IOException {

		// this object has no relationship objects
		return false;

	} // processChangesXML()


	/**
	 * writeChangesXML <br>
	 *
	 * @param file - the RMXMLFile to write the data to
	 * @param synchStamp <br>
	 * @param targetDevice <br>
	 *
	 */
	public boolean writeChangesXML(
		RMXMLFile file,
		long synchStamp,
		String targetDevice)
		throws java.io.IOException {

		// this object has no relationship objects
		return false;

	} // writeChangesXML()
	
	
	/**
	 * removeReferences - a request has been made by another entity to change all others
	 * 						having a reference to the one entity to point to the other one
	 * 
	 * @param sourceCategoryId - the id of the category the entity Id belongs to
	 * @param entityId - the entity all the others are pointed to 
	 * @param replacementId - the new location all the other entities should point to
	 */
	public boolean removeReferences(
		String sourceCategoryId,
		String entityId,
		String replacementId)
	
		throws EntityValidationException {
		
		boolean changesMade = false;
		
		// Only owner references are handled; other categories leave the record unchanged.
		if (sourceCategoryId.equals("OwnerCategory")
			&& m_costOwner.equals(entityId)) {
			
			// If replacementId equals entityId, setCostOwner changes nothing and the record stays
			// clean, yet true is still returned.
			setCostOwner(replacementId);
			// Reloads the replacement owner so it can be marked managed if it is not already.
			Owner costOwner = getCostOwner();
			
			if (costOwner != null && !costOwner.isManaged()) {
				
				costOwner.setManaged(true);
				
				RanchManagerDataModel.getInstance().
					retrieveDataCategory("OwnerCategory").
						updateEntity(costOwner);
				
			} // if 
			
			changesMade = true;
			
		} // if
		
		return changesMade;
	
	} // removeReferences()


	/*************************************************************************************
	 * implementation of the Object interface
	 */
	@Override
	public String toString() {
		
		// Values are joined without separators, so different records can produce the same text.
		StringBuffer buf = new StringBuffer();

		buf.append(
			String.valueOf(m_date.getYYYYMMDD()) 
				+ m_startTime
				+ m_endTime
				+ m_timestamp
				+ m_milkWeight);
		
		return buf.toString();

	} // toString()

	/**
	 * Date and times are cloned so the new record shares no mutable object with the v1 record.
	 */
	public void convertFromPrevious(MilkRecord_v1 prev) {

		m_date = prev.m_date.cloneDate();
		m_startTime = prev.m_startTime.cloneTime();
		m_endTime = prev.m_endTime.cloneTime();

		m_milkWeight = prev.m_milkWeight;
		m_sampleWeight = prev.m_sampleWeight;
		
		m_milkingCost = prev.m_milkingCost;
		// Converts the long owner id to a string, so -1 becomes "-1", the no-owner value.
		m_costOwner = prev.m_costOwner + "";
		m_notes = prev.m_notes;
		
		m_feedEvent = new FeedApplicationEvent();
		// The v1 feed event is upgraded into a new FeedApplicationEvent instead of being copied.
		m_feedEvent.convertFromPrevious(prev.m_feedEvent);
		
		m_timestamp = prev.m_timestamp;	
		// The unique id stays "-1", so the first writeObject assigns a new id; dirty marks the
		// record for saving.
		m_isDirty = true;
		
	} // convertFromPrevious()
	
	// class data members
	private Date m_date = new Date();
	private Time m_startTime = new Time();
	private Time m_endTime = new Time();
	
	private String m_milkWeight = "";
	private String m_sampleWeight = "";
	
	private String m_milkingCost = "";
	/**
	 * "-1" is the no-owner value that getCostOwner checks for.
	 */
	private String m_costOwner = "-1";
	
	private String m_notes = "";
	private FeedApplicationEvent m_feedEvent = new FeedApplicationEvent();

	/**
	 * The constructor always overwrites this with the creation time.
	 */
	private long m_timestamp = -1;
	
	/**
	 * Stays "-1" until the first writeObject draws an id from the "SCAT_ANIMAL_MILK" counter.
	 */
	protected String m_uniqueId = "-1";
	private boolean m_isDirty = false;
	
} // class MilkRecord
