package com.renriRo.ranchManager.data.sheep;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RandomIOCapable;

import java.io.IOException;
import java.io.Serializable;

//AnimalIDRecord_v1
//holds the data of an animal ID
//in the first record format

public class AnimalIDRecord_v1 implements Serializable, RandomIOCapable
{
	//constructor
	//empty Constructor
	public AnimalIDRecord_v1()
	{
		
	}
	
	//getStartDate()
	//gets start date of the id
	public Date getStartDate()
	{
		return m_startDate;
	}
	
	//getEndDate()
	//gets the end date of the id
	public Date getEndDate()
	{
		return m_endDate;
	}
	
	//getID()
	//gets the id number
	public String getID()
	{
		return m_id;
	}
	
	//getCountry
	//gets the country associated with the id
	public String getCountry()
	{
		return m_country;
	}
	
	// getOwnerID
	//gets the id of the owner of the id
	public long getOwnerId()
	{
		// -1 means no owner; the current format carries this over as "-1".
		return m_owner;
	}
	
	
	//readObject()
	//reads in data from the data stream
	public void readObject(DataStream file) throws IOException
	{
		// A new Date is made for each read instead of reusing the existing objects.
		m_startDate = new Date();
		m_startDate.readObject(file);
		
		m_endDate = new Date();
		m_endDate.readObject(file);
		
		// The owner is a long placed between the dates and the id text; writeObject must keep the
		// same order.
		m_owner = file.readLong();
		m_id = file.readUTF();
		m_country = file.readUTF();
		
		// A freshly read record matches what is stored, so it starts clean.
		m_isDirty = false;
	}		
	
	//writeObject()
	//writes out data to the data stream
	public void writeObject(DataStream file) throws IOException
	{
		m_startDate.writeObject(file);
		m_endDate.writeObject(file);
		// The owner is stored as a long in this format, unlike the text owner id of the current
		// format.
		file.writeLong(m_owner);
		file.writeUTF(m_id);
		file.writeUTF(m_country);
		// Saving clears the dirty flag, so isDirty is false until the next change.
		m_isDirty = false;
	}
	
	
	
	
	//getNormalizedID()
	//Removes anything that isn't a number or letter, and everything is forced to upper case
	public String getNormalizedID()
	{
		StringBuffer idBuffer = new StringBuffer();
		int sizeValue;
		sizeValue = m_id.length();
		for(int idx=0;idx<sizeValue;idx++)
			if(Character.isLetterOrDigit(m_id.charAt(idx)))
				idBuffer.append(m_id.charAt(idx));

		return idBuffer.toString().toUpperCase();
	}
	
	
	
	//tostring()
	//joins the dates and normalized id, each followed by a null character
	public String toString()
	{
		// This format has no unique id, so the string starts with the start date.
		return getStartDate()+"\0"+getEndDate()+"\0"+getNormalizedID()+"\0";
	}

	//fields
	//start date of the id
	private Date m_startDate = new Date();
	//end date of the id
	private Date m_endDate = new Date();
	//owner of the id
	private long m_owner = -1;
	//the id number itself
	private String m_id = "";
	//the country associated with the id
	private String m_country = "";
	//changes to true when the id has been changed since it was read
	private boolean m_isDirty = false;
}
