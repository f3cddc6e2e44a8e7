/*
 * Holds one milking record in a stream layout that stores the cost owner as a long, reads the feed
 * event as a FeedApplicationEvent_v1 and carries no unique id. Its fields have package access,
 * which lets MilkRecord.convertFromPrevious copy them into a MilkRecord, turning the owner id into
 * a string and converting the feed event. Every setter call marks the record dirty, and readObject
 * and writeObject clear the flag.
 */
package com.renriRo.ranchManager.data.beef;

import com.renriRo.ranchManager.data.location.FeedApplicationEvent;
import com.renriRo.ranchManager.data.location.FeedApplicationEvent_v1;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RandomIOCapable;
import com.renriRo.ranchManager.data.model.Time;

import java.io.Serializable;

public class MilkRecord_v1 
	implements Serializable, RandomIOCapable {

	/**
	 * Constructor
	 * 
	 */
	public MilkRecord_v1() {
		
		// The timestamp starts as the creation time in milliseconds and is replaced when
		// readObject loads a stored record.
		java.util.Date date = new java.util.Date();
		m_timestamp = date.getTime();

	} // MilkRecord_v1()

	
	/**
	 * No copy is made; callers get null.
	 */
	public MilkRecord cloneMilkRecord() { return null; }
	
	public Date getDate() { return m_date; }
	public void setDate(Date value) {
		
		m_date = value;
		m_isDirty = true;
		
	} // setDate()
	
	public long getTimestamp() { return m_timestamp; }
	
	public Time getStartTime() { return m_startTime; }
	public void setStartTime(Time value) {
		
		m_startTime = value;
		m_isDirty = true;
		
	} // setStartTime()
	
 
	public Time getEndTime() { return m_endTime; }
	public void setEndTime(Time value) {
		
		m_endTime = value;
		m_isDirty = true;
		
	} // setEndTime()
	
	public String getMilkWeight() { return m_milkWeight; }
	public void setMilkWeight(String value) {
		
		m_milkWeight = value;
		m_isDirty = true;
		
	} // setMilkWeight()
	
	
	public String getSampleWeight() { return m_sampleWeight; }
	public void setSampleWeight(String value) {
		
		m_sampleWeight = value;
		m_isDirty = true;
		
	} // setSampleWeight()


	public String getNotes() { return m_notes; }
	public void setNotes(String value) {
		
		m_notes = value;
		m_isDirty = true;
		
	} // setNotes()
	
	
	/**
	 * The feed event is reached only through the field: this getter returns null and the setter
	 * ignores its argument.
	 */
	public FeedApplicationEvent getFeedEvent() { return null; }
	public void setFeedEvent(FeedApplicationEvent value) { }
	

	public String getMilkingCost() { return m_milkingCost; }
	public void setMilkingCost(String value) {
		
		m_milkingCost = value;
		m_isDirty = true;
		
	} // setMilkingCost()
	

	public void setCostOwner(long ownerId) {

		m_isDirty = true;
		m_costOwner = ownerId;

	} // setCostOwner

	
	/*************************************************************************************
	 * implementation of the RandomIOCapable interface
	 */
	public void readObject(DataStream file)
		throws java.io.IOException {
		
		m_date = new Date();
		m_date.readObject(file);
		
		m_startTime = new Time();
		m_startTime.readObject(file);
		
		m_endTime = new Time();
		m_endTime.readObject(file);

		m_milkWeight = file.readUTF();
		m_sampleWeight = file.readUTF();
		

		
		m_milkingCost = file.readUTF();
		// Owner id is a raw long here, with -1 as the default when none is set.
		m_costOwner = file.readLong();
		m_notes = file.readUTF();
		
		// FeedApplicationEvent_v1 reads its own part of the stream, which sits between the notes
		// and the timestamp.
		m_feedEvent = new FeedApplicationEvent_v1();
		m_feedEvent.readObject(file);
		
		m_timestamp = file.readLong();
		m_isDirty = false;
		
	} // readObject

	/**
	 * Writes the same sequence readObject reads: date, two times, milk weight, sample weight and
	 * cost strings, the owner long, notes, the feed event and the timestamp.
	 */
	public void writeObject(DataStream file)
		throws java.io.IOException {

		m_date.writeObject(file);
		m_startTime.writeObject(file);
		m_endTime.writeObject(file);

		file.writeUTF(m_milkWeight);
		file.writeUTF(m_sampleWeight);
		file.writeUTF(m_milkingCost);
		file.writeLong(m_costOwner);
		file.writeUTF(m_notes);
		
		m_feedEvent.writeObject(file);
		file.writeLong(m_timestamp);

		m_isDirty = false;
		
	} // writeObject
	
	/*************************************************************************************
	 * implementation of the Object interface
	 */
	@Override
	public String toString() {
		
		StringBuffer buf = new StringBuffer();

		// Date, both times, timestamp and milk weight are joined with no separators.
		buf.append(
			String.valueOf(m_date.getYYYYMMDD()) 
				+ m_startTime
				+ m_endTime
				+ m_timestamp
				+ m_milkWeight);
		
		return buf.toString();

	} // toString()
	
	// class data members
	Date m_date = new Date();
	Time m_startTime = new Time();
	Time m_endTime = new Time();
	
	String m_milkWeight = "";
	String m_sampleWeight = "";
	
	String m_milkingCost = "";
	long m_costOwner = -1;
	
	String m_notes = "";
	FeedApplicationEvent_v1 m_feedEvent = new FeedApplicationEvent_v1();

	long m_timestamp = -1;
	boolean m_isDirty = false;
	
} // class MilkRecord_v1
