package com.renriRo.ranchManager.data.goat;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RandomIOCapable;
import com.renriRo.ranchManager.data.model.XMLSerializable;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;

import java.io.IOException;
import java.io.Serializable;

//AnimalIDRecord
//this holds the animal ID data

@SuppressWarnings({"unused","unchecked"})
public class AnimalIDRecord implements Serializable, RandomIOCapable, XMLSerializable
{
	//empty constructor
	public AnimalIDRecord()
	{
		
	}
	
	//getUniqueId()
	//gets id
	public String getUniqueId()
	{
		// Holds "-1" until the first writeObject assigns a number, so a never-written record
		// reports "-1".
		return m_uniqueId;
	}
	
	//setUniqueId()
	//sets id
	public void setUniqueId(String value)
	{
		// Unlike the other setters this always marks the record dirty, even when the value is
		// unchanged.
		m_uniqueId = value;
		m_isDirty = true;
	}
	
	//getStartDate
	//gets start date of the id
	public Date getStartDate()
	{
		return m_startDate;
	}
	
	//setStartDate
	//sets start date of the id
	public void setStartDate(Date value)
	{
		// Unchanged values return early so the record is not marked dirty; a null start date fails
		// here with a NullPointerException.
		if(m_startDate.equals(value))
			return;
		m_isDirty = true;
		m_startDate = value;
	}
	
	//getEndDate
	//gets end date
	public Date getEndDate()
	{
		return m_endDate;
	}
	
	//setEndDate
	//sets the end date
	public void setEndDate(Date value)
	{
		if(m_endDate.equals(value))
			return;
		m_isDirty = true;
		m_endDate = value;
	}
	
	//getOwner
	//gets the owner
	public Owner getOwner()
	{
		// "-1" marks no owner; any other value is loaded from the owner category by this id.
		if(m_owner.equals("-1"))
			return null;
		else
			return (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(m_owner);
	}
	
	//setOwner
	//sets the owner
	public void setOwner(String value)
	{
		// Takes the owner's ID as text; "-1" clears the owner, which getOwner then reports as
		// null.
		if(m_owner.equals(value))
			return;
		m_isDirty = true;
		m_owner = value;
	}
	
	//getID
	//gets the id
	public String getID()
	{
		return m_id;
	}
	
	//setID
	//sets the id
	public void setID(String value)
	{
		if(m_id.equals(value))
			return;
		m_isDirty = true;
		// The equality check compares the raw value, so setting "ab" when "AB" is stored still
		// marks the record dirty.
		m_id = value.toUpperCase();
	}
	
	//getCountry()
	//gets the country
	public String getCountry()
	{
		return m_country;
	}
	
	//setCountry
	//sets the country
	public void setCountry(String value)
	{
		if(m_country.equals(value))
			return;
		m_isDirty = true;
		m_country = value;
	}
	
	//getOwnerId
	//gets the Id of the owner
	public String getOwnerId()
	{
		// Returns the raw ID, "-1" when there is no owner, without loading the owner.
		return m_owner;
	}
	
	//setLocalPremiseID
	//sets the local premise ID
	public void setLocalPremiseID(String value)
	{
		if(m_localPremiseID.equals(value))
			return;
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
		if(m_federalPremiseID.equals(value))
			return;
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
		if(m_altID.equals(value))
			return;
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
		// Only a second-format record is accepted; any other type fails the cast.
		AnimalIDRecord_v2 prevRecord = (AnimalIDRecord_v2)previous;
		// Dates are cloned so this record does not share date objects with the older one.
		m_startDate = prevRecord.getStartDate().cloneDate();
		m_endDate = prevRecord.getEndDate().cloneDate();
		// The numeric owner id becomes text, so an older -1 carries over as "-1" and still means
		// no owner.
		m_owner = prevRecord.getOwnerId()+"";
		// The older format has no unique id, so m_uniqueId keeps its current value, "-1" on a
		// fresh record, and the next write assigns a number.
		m_id = prevRecord.getID();
		m_country = prevRecord.getCountry();
		m_localPremiseID = prevRecord.getLocalPremiseID();
		m_federalPremiseID = prevRecord.getFederalPremiseID();
		m_altID = prevRecord.getAltID();
		// Marked dirty so the converted data is written back in the current format.
		m_isDirty = true;
	}

	//readObject()
	//reads in the object from the data stream
	public void readObject(DataStream file) throws IOException
	{
		// Fresh dates are made before reading so other holders of the old date objects are not
		// changed.
		m_startDate = new Date();
		m_startDate.readObject(file);
		
		m_endDate = new Date();
		m_endDate.readObject(file);
		
		// The read order must match writeObject field for field, or every later field is read from
		// the wrong bytes.
		m_owner = file.readUTF();
		m_id = file.readUTF();
		m_country = file.readUTF();
		m_localPremiseID = file.readUTF();
		m_federalPremiseID = file.readUTF();
		m_altID = file.readUTF();
		m_uniqueId = file.readUTF();
		
		// Freshly read data counts as clean, though isDirty still consults the dates.
		m_isDirty = false;
	}		
	
	//writeObject()
	//writes the object to the data stream, assigning a unique id first if it has none
	public void writeObject(DataStream file) throws IOException
	{
		// The unique id is taken on the first write only, so a record keeps the same number on
		// every later save.
		if(m_uniqueId.equals("-1"))
			m_uniqueId = 
				RanchManagerDataModel.getInstance().getNextSubCategoryId("SCAT_ANIMAL_EID")+"";
		// writeObject changes state on a new record: writing it to two streams gives both the same
		// newly taken id.
		m_startDate.writeObject(file);
		m_endDate.writeObject(file);
		file.writeUTF(m_owner);
		file.writeUTF(m_id);
		file.writeUTF(m_country);
		file.writeUTF(m_localPremiseID);
		file.writeUTF(m_federalPremiseID);
		file.writeUTF(m_altID);
		// The unique id is written last; readObject reads it last to match.
		file.writeUTF(m_uniqueId);
		
		m_isDirty = false;
	}
	
	//writeXML()
	//writes the record as XML
	public void writeXML(RMXMLFile file) throws IOException
	{
	  file.writeStartToken("AnimalIDRecord");
	  file.writeAttrStart();
	  // Attribute names must match the names readXML looks up.
	  file.writeAttribute("m_startDate",m_startDate);
	  file.writeAttribute("m_endDate",m_endDate);
	  file.writeAttribute("m_uniqueId",m_uniqueId);
	  file.writeAttribute("m_owner",m_owner);
	  file.writeAttribute("m_id",m_id);
	  file.writeAttribute("m_country",m_country);
	  file.writeAttribute("m_localPremiseID",m_localPremiseID);
	  file.writeAttribute("m_federalPremiseID",m_federalPremiseID);
	  file.writeAttribute("m_altID",m_altID);
	  file.writeAttrEnd();
	  file.writeEndToken("AnimalIDRecord");
	}
	
	
	//readXML
	//reads the record's XML data from the file
	public void readXML(RMXMLFile file) throws IOException
	{
		// readThrough must name the same tag that writeXML opens and closes with.
		readXML(file.readThrough("AnimalIDRecord"));
	}
	//readXML
	//gets data from XML
	public void readXML(String data)
	{
		// Dates are filled in place instead of being replaced.
		RMXMLFile.getAttribute(data,"m_startDate",m_startDate);
		// m_isDirty is left as it was; reading XML does not mark the record clean.
		RMXMLFile.getAttribute(data,"m_endDate",m_endDate);
		m_uniqueId = RMXMLFile.getIDAttribute(data,"m_uniqueId");
		m_owner = RMXMLFile.getIDAttribute(data,"m_owner");
		m_id = RMXMLFile.getStringAttribute(data,"m_id");
		m_country = RMXMLFile.getStringAttribute(data,"m_country");
		m_localPremiseID = RMXMLFile.getStringAttribute(data,"m_localPremiseID");
		m_federalPremiseID = RMXMLFile.getStringAttribute(data,"m_federalPremiseID");
		m_altID = RMXMLFile.getStringAttribute(data,"m_altID");
	}
	
	
	//cloneAnimalIDRecord()
	//makes a duplicate of the animal id
	public AnimalIDRecord cloneAnimalIDRecord()
	{
		// Strings are shared since they cannot change; dates are cloned because they are mutable
		// and carry their own dirty state.
		AnimalIDRecord clone = new AnimalIDRecord();
		clone.m_startDate = m_startDate.cloneDate();
		clone.m_endDate = m_endDate.cloneDate();
		clone.m_owner = m_owner;
		clone.m_id = m_id;
		clone.m_country = m_country;
		clone.m_localPremiseID = m_localPremiseID;
		clone.m_federalPremiseID = m_federalPremiseID;
		clone.m_altID = m_altID;
		clone.m_uniqueId = m_uniqueId;
		// The dirty flag is copied too, so a clone of an unsaved record still needs saving.
		clone.m_isDirty = m_isDirty;
		return clone;
	}
	
	//processChangesXML()
	//no changes are processed for this record
	public boolean processChangesXML(RMXMLFile file,String incomingDevice,String incomingObjectId) throws IOException
	{
		// Always false: this record neither applies nor reports changes during synchronization.
		return false;
	}
	
	//writeChangesXML()	
	//no changes are written for this record
  public boolean writeChangesXML(RMXMLFile file,long synchStamp,String targetDevice) throws IOException
  {
  	// Always false: nothing is written for this record in a changes file.
  	return false;
  }
  
	//removeReferences()
	//replaces a reference to a removed owner
	public boolean removeReferences(String sourceCategoryId,String entityId,String replacementId) throws EntityValidationException
	{
		boolean changes = false;
		// Only owner references are replaced; other categories leave the record unchanged.
		if(sourceCategoryId.equals("OwnerCategory"))
			if(m_owner.equals(entityId))
			{
				// setOwner marks the record dirty, so the replacement is saved on the next write.
				setOwner(replacementId);
				changes = true;
			}
		return changes;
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

		// Example: "84 0-12a" gives "84012A".
		return idBuffer.toString().toUpperCase();
	}
	
	
	//normalizeID()
	//takes a bad ID and cleans it up
	public static String normalizeID(String id)
	{
		// Static form of getNormalizedID for an ID not held in a record; "us-00 12" gives
		// "US0012".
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
		// A zero is dropped only until the first kept character, so inner zeros stay: "0 0-120a"
		// gives "120A", and "000" gives "".
		StringBuffer idBuffer = new StringBuffer();
		for(int idx=0;idx<m_id.length();idx++)
			if(Character.isLetterOrDigit(m_id.charAt(idx)))
				if(idBuffer.length()!=0 || m_id.charAt(idx)!='0')
					idBuffer.append(m_id.charAt(idx));

		return idBuffer.toString().toUpperCase();
	}
	
	
	//isValidID()
	//Uses an ISO standard check digit to verify tag ID's
	public boolean isValidID()
	{
		// Leading zeros are stripped first, so padded and unpadded tags check the same.
		String idValue = getNormalizedIDStripped();
		// Worked example "1Z": p starts at 36; '1' gives s = 36 + 1 = 37, reduced 1, p = 2; 'Z'
		// (35) gives s = 2 + 35 = 37, reduced 1, so the ID passes.
		int a = 0,p = 36,n = idValue.length(),s = 0,sMod36 = 0;
		// Each step adds the character value to the previous product mod 37, reduces mod 36 with 0
		// read as 36, and doubles it for the next step; the ID passes when the last reduced sum is
		// 1. An empty ID leaves the sum at 0 and fails.
		for(int j = 1,i = 0;j<=n;i++,j++)
		{
			char c = idValue.charAt(i);
			// Anything not a digit is taken as an upper-case letter, 'A' = 10 through 'Z' = 35;
			// the stripped ID is already upper-cased.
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
		// Changes made inside the date objects also count, and once seen the flag stays set until
		// the next read or write.
		m_isDirty = m_isDirty || m_endDate.isDirty() || m_startDate.isDirty();
		return m_isDirty;
	}
	
	//tostring()
	//joins the unique id, dates and normalized id, each followed by a null character
	public String toString()
	{
		// Null characters separate the fields so values with ordinary text cannot run together.
		return m_uniqueId+"\0"+getStartDate()+"\0"+getEndDate()+"\0"+getNormalizedID()+"\0";
	}

	//fields
	
	//the start date
	private Date m_startDate = new Date();
	//the end date 
	private Date m_endDate = new Date();
	//the owner of the animal
	private String m_owner = "-1";
	//the id of the given animal
	private String m_id = "";
	//the country where the animal is from
	private String m_country = "";
	//the ID of the local premise
	private String m_localPremiseID = "";
	//the ID of the federal premise
	private String m_federalPremiseID = "";
	//an alternate ID for the animal
	private String m_altID = "";
	//a tracking number
	protected String m_uniqueId = "-1";
	//turns true when the data is dirty
	private boolean m_isDirty = false;
}
