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
	
	//setStartDate
	//sets the start date
	public void setStartDate(Date value)
	{
		m_isDirty = true;
		m_startDate = value;
	}
	
	//getEndDate()
	//gets the end date of the id
	public Date getEndDate()
	{
		return m_endDate;
	}
	
	//setEndDate()
	//sets the end date of the id
	public void setEndDate(Date value)
	{
		m_isDirty = true;
		m_endDate = value;
	}
	
	//setOwner()
	//sets the owner of the id
	public void setOwner(long value)
	{
		m_isDirty = true;
		m_owner = value;
	}
	
	//getID()
	//gets the id number
	public String getID()
	{
		return m_id;
	}
	
	//setID
	//sets the id number
	public void setID(String value)
	{
		m_isDirty = true;
		m_id = value.toUpperCase();
	}
	
	//getCountry
	//gets the country associated with the id
	public String getCountry()
	{
		return m_country;
	}
	
	//setCountry
	//sets the country associated with the id
	public void setCountry(String value)
	{
		m_isDirty = true;
		m_country = value;
	}
	
	// getOwnerID
	//gets the id of the owner of the id
	public long getOwnerId()
	{
		return m_owner;
	}
	
	
	//readObject()
	//reads in data from the data stream
	public void readObject(DataStream file) throws IOException
	{
		m_startDate = new Date();
		m_startDate.readObject(file);
		
		m_endDate = new Date();
		m_endDate.readObject(file);
		
		m_owner = file.readLong();
		m_id = file.readUTF();
		m_country = file.readUTF();
		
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
	
	
	//cloneAnimalIDRecord()
	//makes a duplicate from the given ID
	public AnimalIDRecord_v1 cloneAnimalIDRecord()
	{
		AnimalIDRecord_v1 clone = new AnimalIDRecord_v1();
		clone.m_startDate = m_startDate.cloneDate();
		clone.m_endDate = m_endDate.cloneDate();
		clone.m_owner = m_owner;
		clone.m_id = m_id;
		clone.m_country = m_country;
		// The dirty flag is not copied, so the clone starts clean.
		return clone;
	}
	
	
	//convertFromPrevious
	//there is no earlier version to convert from
	public void convertFromPrevious(Object previous)
	{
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
	
	
	//normalizeID()
	//takes a bad ID and cleans it up
	public static String normalizeID(String id)
	{
		StringBuffer idBuffer = new StringBuffer();
		int sizeValue;
		sizeValue = id.length();
		for(int idx=0;idx<sizeValue;idx++)
			if(Character.isLetterOrDigit(id.charAt(idx)))
				idBuffer.append(id.charAt(idx));

		return idBuffer.toString().toUpperCase();
	}
	
	
	//isValidID()
	//Uses an ISO standard check digit to verify tag ID's
	public boolean isValidID()
	{
		// This format checks the ID without stripping leading zeros, so a zero-padded tag may
		// check differently here than in later formats.
		String idValue = getNormalizedID();
		int a = 0,p = 36,n = idValue.length(),s = 0,sMod36 = 0;
		// Same check as the current format: the last reduced sum must be 1, and an empty ID fails.
		for(int j = 1,i = 0;j<=n;i++,j++)
		{
			char c = idValue.charAt(i);
			if(Character.isDigit(c))
				a = c-'0';
			else
				a = c-'A'+10;
			s = p%37+a;
			sMod36 = s%36;
			sMod36 = (sMod36==0?36:sMod36);
			p = sMod36*2;
		}
		if(sMod36==1)
			return true;
		else
			return false;
	}
	
	//isDirty()
	//determines if changes have been made to the data since it was last read
	public boolean isDirty()
	{
		// Date changes are folded into the flag so the record is saved when only a date changed.
		m_isDirty = m_isDirty || m_endDate.isDirty() || m_startDate.isDirty();
		return m_isDirty;
	}
	
	//tostring()
	//joins the dates and normalized id, each followed by a null character
	public String toString()
	{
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
