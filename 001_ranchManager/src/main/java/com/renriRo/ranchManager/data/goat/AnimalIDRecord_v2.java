package com.renriRo.ranchManager.data.goat;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RandomIOCapable;

import java.io.IOException;
import java.io.Serializable;

//AnimalIDRecord_v2
//holds the data of an animal ID in the second record format


public class AnimalIDRecord_v2 implements Serializable, RandomIOCapable
{
	//empty Constructor
	public AnimalIDRecord_v2()
	{
		
	}
	
	//getStartDate()
	//gets the start date
	public Date getStartDate()
	{
		return m_startDate;
	}
	
	//getEndDate()
	//gets the end date
	public Date getEndDate()
	{
		return m_endDate;
	}
	
	//getID()
	//gets the ID number
	public String getID()
	{
		return m_id;
	}
	
	//getCountry()
	//gets the country of the ID
	public String getCountry()
	{
		return m_country;
	}
	
	//getOwnerID()
	//gets the ID of the owner
	public long getOwnerId()
	{
		// The owner is a number in this format; -1 means no owner and carries over as "-1" into
		// AnimalIDRecord.
		return m_owner;
	}
	
	
	//getLocalPremiseID
	//gets the local premise ID
	public String getLocalPremiseID()
	{
		return m_localPremiseID;
	}
	
	//getFederalPremiseID
	//gets the federal premise ID
	public String getFederalPremiseID()
	{
		return m_federalPremiseID;
	}
	
	//getAltID
	//gets the alt id
	public String getAltID()
	{
		return m_altID;
	}
	
	//readObject()
	//reads the object data from the data stream
	public void readObject(DataStream file) throws IOException
	{
		// This format has no unique id field, so the record ends after m_altID.
		m_startDate = new Date();
		m_startDate.readObject(file);
		
		m_endDate = new Date();
		m_endDate.readObject(file);
		
		// Field order must match writeObject exactly, since fields are read by position.
		m_owner = file.readLong();
		m_id = file.readUTF();
		m_country = file.readUTF();
		m_localPremiseID = file.readUTF();
		m_federalPremiseID = file.readUTF();
		m_altID = file.readUTF();
		
		m_isDirty = false;
	}		
	
	//writeObject()
	//writes object data to the data stream
	public void writeObject(DataStream file) throws IOException
	{
		// Unlike AnimalIDRecord, no unique id is assigned or written here.
		m_startDate.writeObject(file);
		m_endDate.writeObject(file);
		// The owner is written as a long, which the current-format conversion turns into text.
		file.writeLong(m_owner);
		file.writeUTF(m_id);
		file.writeUTF(m_country);
		file.writeUTF(m_localPremiseID);
		file.writeUTF(m_federalPremiseID);
		file.writeUTF(m_altID);
		
		m_isDirty = false;
	}
	
	
	//getNormalizedID()
	//Removes anything that isn't a number or letter, and everything is forced to upper case
	public String getNormalizedID()
	{
		// Same rules as AnimalIDRecord.getNormalizedID; leading zeros are kept.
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
		// The same string as AnimalIDRecord.toString but without the leading unique id.
		return getStartDate()+"\0"+getEndDate()+"\0"+getNormalizedID()+"\0";
	}

	//fields 
	
	//start date of the id
	private Date m_startDate = new Date();
	//end date of the id
	private Date m_endDate = new Date();
	//the owner of the id
	private long m_owner = -1;
	//the id number itself
	private String m_id = "";
	//the id's country
	private String m_country = "";
	//the local premise id
	private String m_localPremiseID = "";
	//the federal premise id
	private String m_federalPremiseID = "";
	//an alternate id
	private String m_altID = "";
	//turns true when the id has been changed since last read
	private boolean m_isDirty = false;
}
