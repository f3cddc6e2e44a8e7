/*
 * Holds one milking: date, start and end times, milk and sample weights, cost and cost-owner id,
 * notes, a feed application event, a creation timestamp and a unique id. A dirty flag is raised by
 * the setters and cleared by the binary read and write. The same fields travel through a fixed
 * binary DataStream layout and through XML attributes. The cost owner is kept only as an id string
 * and is resolved through the data model's OwnerCategory on demand, and removeReferences rewrites
 * that id when an owner is replaced.
 */
package com.renriRo.ranchManager.data.beef;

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

import java.io.IOException;
import java.io.Serializable;

public class MilkRecord implements Serializable, RandomIOCapable, XMLSerializable {

	/**
	 * Stamps the record with the current time in milliseconds since the epoch; readObject, readXML
	 * and convertFromPrevious later overwrite this value.
	 */
	public MilkRecord() {
		java.util.Date current = new java.util.Date();
		m_timestamp = current.getTime();
	}
	
	public String getUniqueId() {return m_uniqueId;}
	public boolean isDirty() {return m_isDirty;}
	
	/**
	 * Date, times and feed event are cloned, while strings are shared, which is harmless because
	 * strings are immutable. The unique id is copied too, so the copy writes under the same id,
	 * and its dirty flag starts false.
	 */
	public MilkRecord cloneMilkRecord() {
		MilkRecord newRec = new MilkRecord();
		
		newRec.m_date = m_date.cloneDate();
		newRec.m_startTime = m_startTime.cloneTime();
		newRec.m_endTime = m_endTime.cloneTime();
		newRec.m_milkWeight = m_milkWeight;
		newRec.m_sampleWeight = m_sampleWeight;
		newRec.m_milkingCost = m_milkingCost;
		newRec.m_costOwner = m_costOwner;
		newRec.m_feedEvent = (FeedApplicationEvent)m_feedEvent.cloneFencedLocationEvent();
		newRec.m_notes = m_notes;
		newRec.m_timestamp = m_timestamp;
		newRec.m_uniqueId = m_uniqueId;
		
		return newRec;		
	}
	
	public Date getDate() {
		return m_date; 
	}
	
	public void setDate(Date value) {
		// Setters skip the assignment when the new value is equal, so re-entering the same value
		// leaves the dirty flag untouched.
		if (m_date.equals(value))
			return;
		
		m_date = value;
		m_isDirty = true;
	}
	
	public long getTimestamp() {return m_timestamp;}
	
	public Time getStartTime() {return m_startTime;}
	public void setStartTime(Time value) {
		if (m_startTime.equals(value))
			return;
		
		m_startTime = value;
		m_isDirty = true;
	}
	
	public Time getEndTime() {return m_endTime;}	
	public void setEndTime(Time value) {
		if (m_endTime.equals(value))
			return;
		
		m_endTime = value;
		m_isDirty = true;
	}
	
	public String getMilkWeight() {return m_milkWeight;}
	public void setMilkWeight(String value) {
		if (m_milkWeight.equals(value))
			return;
		
		m_milkWeight = value;
		m_isDirty = true;
	}
	
	public String getSampleWeight() {return m_sampleWeight;}	
	public void setSampleWeight(String value) {
		if (m_sampleWeight.equals(value))
			return;
		
		m_sampleWeight = value;
		m_isDirty = true;
	}
	
	public String getNotes() {return m_notes;}
	public void setNotes(String value) {
		if (m_notes.equals(value))
			return;
		
		m_notes = value;
		m_isDirty = true;
	}
	
	public FeedApplicationEvent getFeedEvent() {return m_feedEvent;}
	public void setFeedEvent(FeedApplicationEvent value) {
		// Unlike the other setters there is no equality check, so any call marks the record dirty.
		m_feedEvent = value;
		m_isDirty = true;
	}
	
	public String getMilkingCost() {return m_milkingCost;}
	public void setMilkingCost(String value) {
		if (m_milkingCost.equals(value))
			return;
		
		m_milkingCost = value;
		m_isDirty = true;		
	}
	
	public Owner getCostOwner() {		
		// "-1" is the no-owner sentinel. Any other id is loaded from the owner category on each
		// call and is not cached.
		if (m_costOwner.equals("-1"))
			return null;		
		else		
			return (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(m_costOwner);		
	}
	
	public void setCostOwner(String ownerId) {
		if (m_costOwner.equals(ownerId))
			return;
		
		m_isDirty = true;
		m_costOwner = ownerId;
	}
	
	public void readObject(DataStream file) throws IOException {			
		m_date = new Date();
		m_date.readObject(file);
		
		m_startTime = new Time();
		m_startTime.readObject(file);
		
		m_endTime = new Time();
		m_endTime.readObject(file);
		
		m_milkWeight = file.readUTF();
		m_sampleWeight = file.readUTF();
		m_milkingCost = file.readUTF();
		m_costOwner = file.readUTF();
		
		m_notes = file.readUTF();
		
		m_feedEvent = new FeedApplicationEvent();
		m_feedEvent.readObject(file);
		
		m_timestamp = file.readLong();	
		
		m_uniqueId = file.readUTF();		
	
		// finished
		m_isDirty = false;
	}
	
	public void writeObject(DataStream file) throws IOException {	
		
		// The first write of an unsaved record allocates an id from the milk sub-category counter,
		// so writing changes this object's state.
		if (m_uniqueId.equals("-1"))
			m_uniqueId = "" + RanchManagerDataModel.getInstance().getNextSubCategoryId("SCAT_ANIMAL_MILK");
		
		// Field order here is the stream layout readObject expects; adding or reordering a field
		// requires the same change in both methods.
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
		file.writeUTF(m_uniqueId);
		
		//finished
		m_isDirty = false;
	}
	
	
	///////////////////////////////////////////////
	// XMLSerializable Interface
	//////////////////////////////////////////////
	
	public void writeXML(RMXMLFile file) throws IOException {	
		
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

	}
	
	public void readXML(RMXMLFile file) throws IOException {
		String strData = file.readThrough("MilkRecord");
		readXML(strData);		
	}
	
	public void readXML(String strData) {

		// Date, times and feed event are filled in place in the existing objects, while the other
		// fields are replaced outright; the dirty flag is not changed.
		RMXMLFile.getAttribute(strData, "m_date", m_date);
		RMXMLFile.getAttribute(strData, "m_startTime", m_startTime);
		RMXMLFile.getAttribute(strData, "m_endTime", m_endTime);
		m_milkWeight = RMXMLFile.getStringAttribute(strData, "m_milkWeight");
		m_sampleWeight = RMXMLFile.getStringAttribute(strData, "m_sampleWeight");
		m_milkingCost = RMXMLFile.getStringAttribute(strData, "m_milkingCost");
		m_costOwner = RMXMLFile.getIDAttribute(strData, "m_costOwner");
		m_notes = RMXMLFile.getStringAttribute(strData, "m_notes");
		m_timestamp = RMXMLFile.getLongAttribute(strData, "m_timestamp");
		m_uniqueId = RMXMLFile.getIDAttribute(strData, "m_uniqueId");
		RMXMLFile.getAttribute(strData, "m_feedEvent", m_feedEvent);		
	}
	
	/**
	 * Always returns false without reading the file.
	 */
	public boolean processChangesXML(RMXMLFile file, String strDevice, String strId) throws IOException {	
		return false;		
	}

	/**
	 * Always returns false and writes nothing.
	 */
	public boolean writeChangesXML(RMXMLFile file, long lastTime, String strDevice) throws IOException {	
	
		return false;
	}

	public boolean removeReferences(String strCategoryRID, String strEntityId, String strReplacementId) throws EntityValidationException {		
		boolean isChanges = false;
		
		if (strCategoryRID.equals("OwnerCategory")) {			
			 if (m_costOwner.equals(strEntityId)) {
				// The replacement goes through setCostOwner, which also marks the record dirty. If
				// the replacement id is "-1", getCostOwner returns null and no owner update
				// happens.
				setCostOwner(strReplacementId);

				//make sure the replacement owner is managed
				Owner replacementOwner = getCostOwner();
				// A replacement owner that is not yet managed is flagged managed and saved back
				// through the owner category, so the reassigned cost points at a managed owner.
				if (replacementOwner != null && !replacementOwner.isManaged()) {					
					replacementOwner.setManaged(true);
					RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").updateEntity(replacementOwner);
				}
				
				isChanges = true;
			 }
		}	
		return isChanges;
	}

	
	public String toString() {
		// Fields are concatenated with no separators.
		return "" + m_date.getYYYYMMDD() + m_startTime + m_endTime + m_timestamp + m_milkWeight;
	}	
	
	//convert from previous implementation
	public void convertFromPrevious(MilkRecord_v1 prev) {
		m_date = prev.m_date.cloneDate();
		m_startTime = prev.m_startTime.cloneTime();
		m_endTime = prev.m_endTime.cloneTime();
		m_milkWeight = prev.m_milkWeight;
		m_sampleWeight = prev.m_sampleWeight;
		m_milkingCost = prev.m_milkingCost;
		// The numeric owner id becomes its decimal string, so -1 becomes "-1" and keeps its
		// no-owner meaning. m_uniqueId stays "-1", so the next writeObject allocates an id.
		m_costOwner = "" + prev.m_costOwner;
		m_notes = prev.m_notes;
		m_feedEvent = new FeedApplicationEvent();
		m_feedEvent.convertFromPrevious(prev.m_feedEvent);
		m_timestamp = prev.m_timestamp;		
		// Marked dirty so the converted record is seen as needing a save.
		m_isDirty = true;
	}	
	
	private Date m_date = new Date();
	private Time m_startTime = new Time(); 
	private Time m_endTime = new Time();
	private String m_milkWeight = "";
	private String m_sampleWeight = "";
	private String m_milkingCost = "";
	private String m_costOwner = "-1";
	private String m_notes = "";
	private FeedApplicationEvent m_feedEvent = new FeedApplicationEvent();	
	private long m_timestamp = -1;
	protected String m_uniqueId = "-1";
	private boolean m_isDirty = false;
}
