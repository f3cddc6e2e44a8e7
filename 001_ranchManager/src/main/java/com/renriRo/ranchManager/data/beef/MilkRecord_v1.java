/*
 * Reads and writes a milking record in a binary layout that differs from MilkRecord's in three
 * ways. The cost owner is stored as a long, the feed event is a FeedApplicationEvent_v1, and no
 * unique id follows the timestamp. MilkRecord.convertFromPrevious reads this class's
 * package-private fields directly to turn such records into MilkRecord instances.
 */
package com.renriRo.ranchManager.data.beef;

import com.renriRo.ranchManager.data.location.FeedApplicationEvent;
import com.renriRo.ranchManager.data.location.FeedApplicationEvent_v1;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RandomIOCapable;
import com.renriRo.ranchManager.data.model.Time;

import java.io.IOException;
import java.io.Serializable;

public class MilkRecord_v1 implements Serializable, RandomIOCapable {

	

	public MilkRecord_v1() {
		java.util.Date current = new java.util.Date();
		m_timestamp = current.getTime();
	}
	
	public MilkRecord cloneMilkRecord() {
		return null;
	}
	
	public Date getDate() {
		return m_date; 
	}
	
	/**
	 * Setters here assign and mark dirty with no equality check, so even an unchanged value raises
	 * the flag.
	 */
	public void setDate(Date value) {
		m_date = value;
		m_isDirty = true;
	}
	
	public long getTimestamp() {return m_timestamp;}
	
	public Time getStartTime() {return m_startTime;}
	public void setStartTime(Time value) {
		m_startTime = value;
		m_isDirty = true;
	}
	
	public Time getEndTime() {return m_endTime;}	
	public void setEndTime(Time value) {
		m_endTime = value;
		m_isDirty = true;
	}
	
	public String getMilkWeight() {return m_milkWeight;}
	public void setMilkWeight(String value) {
		m_milkWeight = value;
		m_isDirty = true;
	}
	
	public String getSampleWeight() {return m_sampleWeight;}	
	public void setSampleWeight(String value) {
		m_sampleWeight = value;
		m_isDirty = true;
	}
	
	public String getNotes() {return m_notes;}
	public void setNotes(String value) {
		m_notes = value;
		m_isDirty = true;
	}
	
	public FeedApplicationEvent getFeedEvent() {return null;}
	public void setFeedEvent(FeedApplicationEvent value) {}
	
	public String getMilkingCost() {return m_milkingCost;}
	public void setMilkingCost(String value) {
		m_milkingCost = value;
		m_isDirty = true;		
	}
	
	public void setCostOwner(long ownerId) {
		m_isDirty = true;
		m_costOwner = ownerId;
	}
	
	
	/**
	 * Reads in the same order writeObject writes. The owner is read as an 8-byte long rather than
	 * a string, so streams of this class and of MilkRecord are not interchangeable.
	 */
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
		m_costOwner = file.readLong();
		
		m_notes = file.readUTF();
		
		m_feedEvent = new FeedApplicationEvent_v1();
		m_feedEvent.readObject(file);	
		
		m_timestamp = file.readLong();		
		// finished
		m_isDirty = false;
	}
	
	public void writeObject(DataStream file) throws IOException {	
		
		
		m_date.writeObject(file);
		m_startTime.writeObject(file);
		m_endTime.writeObject(file);
		
		file.writeUTF(m_milkWeight);
		file.writeUTF(m_sampleWeight);
		file.writeUTF(m_milkingCost);
		// The owner id is written as a long; the field default -1 converts to MilkRecord's "-1"
		// no-owner sentinel.
		file.writeLong(m_costOwner);
		
		file.writeUTF(m_notes);
		 	
		m_feedEvent.writeObject(file);
		
		// The stream ends at the timestamp; unlike MilkRecord's layout, no unique id follows.
		file.writeLong(m_timestamp);
		
		//finished
		m_isDirty = false;
	}
	

	
	public String toString() {
		return "" + m_date.getYYYYMMDD() + m_startTime + m_endTime + m_timestamp + m_milkWeight;
	}	
	
	Date m_date = new Date();
	Time m_startTime = new Time(); 
	Time m_endTime = new Time();
	String m_milkWeight = "";
	String m_sampleWeight = "";
	String m_milkingCost = "";
	/**
	 * Kept as a long; MilkRecord.convertFromPrevious turns it into a string id.
	 */
	long m_costOwner = -1;
	String m_notes = "";
	FeedApplicationEvent_v1 m_feedEvent = new FeedApplicationEvent_v1();	
	long m_timestamp = -1;
	boolean m_isDirty = false;
}
