package com.renriRo.ranchManager.data.equine;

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
	
	//setStartDate()
	//sets the start date
	public void setStartDate(Date value)
	{
		m_isDirty = true;
		m_startDate = value;
	}
	
	//getEndDate()
	//gets the end date
	public Date getEndDate()
	{
		return m_endDate;
	}
	
	//setEndDate()
	//sets the end date
	public void setEndDate(Date value)
	{
		m_isDirty = true;
		m_endDate = value;
	}
	
	//setOwner()
	//sets the owner of the ID
	public void setOwner(long value)
	{
		m_isDirty = true;
		m_owner = value;
	}
	
	//getID()
	//gets the ID number
	public String getID()
	{
		return m_id;
	}
	
	//setID()
	//sets the ID number
	public void setID(String value)
	{
		m_isDirty = true;
		m_id = value.toUpperCase();
	}
	//getCountry()
	//gets the country of the ID
	public String getCountry()
	{
		return m_country;
	}
	
	//setCountry
	//sets the country of the ID
	public void setCountry(String value)
	{
		m_isDirty = true;
		m_country = value;
	}
	
	//getOwnerID()
	//gets the ID of the owner
	public long getOwnerId()
	{
		return m_owner;
	}
	
	
	//setLocalPremiseID
	//sets the local premise ID
	public void setLocalPremiseID(String value)
	{
		m_localPremiseID = value;
		m_isDirty = true;
	}
	
	//getLocalPremiseID
	//gets the local premise ID
	public String getLocalPremiseID()
	{
		return m_localPremiseID;
	}
	//setFederalPremiseID
	//sets the federal premise ID
	public void setFederalPremiseID(String value)
	{
		m_federalPremiseID = value;
		m_isDirty = true;
	}
	
	//getFederalPremiseID
	//gets the federal premise ID
	public String getFederalPremiseID()
	{
		return m_federalPremiseID;
	}
	
	//setAltID
	//sets the alt id
	public void setAltID(String value)
	{
		m_altID = value;
		m_isDirty = true;
	}
	
	//getAltID
	//gets the alt id
	public String getAltID()
	{
		return m_altID;
	}
	
	//convertFromPrevious()
	//converts the data of the previous record version
	public void convertFromPrevious(Object previous)
	{
		// Only a first-format record is accepted; any other type fails the cast.
		AnimalIDRecord_v1 prevRecord = (AnimalIDRecord_v1)previous;
		m_startDate = prevRecord.getStartDate().cloneDate();
		m_endDate = prevRecord.getEndDate().cloneDate();
		// The owner stays numeric in this format, with -1 meaning no owner.
		m_owner = prevRecord.getOwnerId();
		m_id = prevRecord.getID();
		m_country = prevRecord.getCountry();
		// The first format has no premise or alternate IDs, so they start empty.
		m_localPremiseID = "";
		m_federalPremiseID = "";
		// The dirty flag is not set, unlike the current-format conversion.
		m_altID = "";
		
	}

	//readObject()
	//reads the object data from the data stream
	public void readObject(DataStream file) throws IOException
	{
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
	
	
	//cloneAnimalIDRecord()
	//not supported for this version; always returns null
	public AnimalIDRecord cloneAnimalIDRecord()
	{
		// Callers must handle the null result.
		return null;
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
	
	
	//getNormalizedIDStripped()
	//Removes anything that isn't a number or letter, and leading zeros are removed
	public String getNormalizedIDStripped()
	{
		StringBuffer idBuffer = new StringBuffer();
		for(int idx=0;idx<m_id.length();idx++)
			if(Character.isLetterOrDigit(m_id.charAt(idx)))
				if(idBuffer.length()!=0 || m_id.charAt(idx)!='0')
					idBuffer.append(m_id.charAt(idx));

		return idBuffer.toString().toUpperCase();
	}
	
	
	//normalizeIDStripped
	//takes a bad ID and cleans it up
	public static String normalizeIDStripped(String id)
	{
		StringBuffer idBuffer = new StringBuffer();
		for(int idx=0;idx<id.length();idx++)
			if(Character.isLetterOrDigit(id.charAt(idx)))
				if(idBuffer.length()!=0 || id.charAt(idx)!='0')
					idBuffer.append(id.charAt(idx));
		return idBuffer.toString().toUpperCase();
	}
	
	//isValidID()
	//Uses an ISO standard check digit to verify tag ID's
	public boolean isValidID()
	{
		// Leading zeros are stripped so padded and unpadded tags give the same result.
		String idValue = getNormalizedIDStripped();
		int a = 0,p = 36,n = idValue.length(),s = 0,sMod36 = 0;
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
	
	
	//isValidISOMod36_2()
	//uses an ISO check digit to verify the tag's ID
	public boolean isValidISOMod36_2(String value)
	{
		String idValue = normalizeIDStripped(value);
		int total = 0;
		// Every character before the last is weighted by a power of two by its distance from the
		// end; the last is the check character.
		for(int j=1,position = idValue.length()-j,p2 = 0,isoDigit = 0,i=0;j<idValue.length();i++,j++,position = idValue.length()-1-i)
		{
			p2 = (int)Math.round(Math.pow(2.0,position));
			isoDigit = 0;
			char c = idValue.charAt(i);
			if(Character.isDigit(c))
				isoDigit = c-'0';
			else
				isoDigit = c-'A'+10;
			total+=p2*isoDigit;
		}
		int mod37 = total%37;
		int sub38 = 38-mod37;
		// Example: a total of 36 gives 36%37=36, 38-36=2, so the check character must be "2".
		int resultCheck = sub38%37;
		
		
		// An empty ID after stripping throws StringIndexOutOfBoundsException here.
		char checkDigit = idValue.charAt(idValue.length()-1);
		int isoDigit = 0;
		if(Character.isDigit(checkDigit))
			isoDigit = checkDigit-'0';
		else
			isoDigit = checkDigit-'A'+10;
		if(isoDigit==resultCheck)
			return true;
		else
			return false;
	}
	
	//isDirty()
	//determines if changes have been made to the data
	public boolean isDirty()
	{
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
