package com.renriRo.ranchManager.data.swine;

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
		// Unlike setOwner, this marks the record dirty even when the value is unchanged.
		m_uniqueId = value;
		m_isDirty = true;
	}
	
	//getStartDate
	//gets start date of the id
	public Date getStartDate()
	{
		// Returns the live Date, so edits through it are not copied; isDirty picks them up through
		// the date's own flag.
		return m_startDate;
	}
	
	//getEndDate
	//gets end date
	public Date getEndDate()
	{
		return m_endDate;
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
		// An equal value leaves the flag as it is. A null value is stored, and the next call then
		// throws, because equals is called on the field.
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
	
	//getCountry()
	//gets the country
	public String getCountry()
	{
		return m_country;
	}
	
	//getOwnerId
	//gets the Id of the owner
	public String getOwnerId()
	{
		// Returns the raw id, which is "-1" when there is no owner; getOwner is the method that
		// loads the owner.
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
	  // The unique id is written as it stands, even "-1", because only writeObject assigns a new
	  // one.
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
		// readThrough returns the text up to the end of the AnimalIDRecord element, and that text
		// is parsed for attributes.
		readXML(file.readThrough("AnimalIDRecord"));
	}
	//readXML
	//gets data from XML
	public void readXML(String data)
	{
		// Dates are filled in place instead of being replaced.
		RMXMLFile.getAttribute(data,"m_startDate",m_startDate);
		RMXMLFile.getAttribute(data,"m_endDate",m_endDate);
		// Ids go through getIDAttribute and free text through getStringAttribute. readXML never
		// changes the dirty flag.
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
		return false;
	}
	
	//writeChangesXML()	
	//no changes are written for this record
  public boolean writeChangesXML(RMXMLFile file,long synchStamp,String targetDevice) throws IOException
  {
  	return false;
  }
  
	//removeReferences()
	//replaces a reference to a removed owner
	public boolean removeReferences(String sourceCategoryId,String entityId,String replacementId) throws EntityValidationException
	{
		// setOwner marks the record dirty only when the replacement differs from the current
		// owner.
		boolean changes = false;
		// Only owner references are replaced; other categories leave the record unchanged.
		if(sourceCategoryId.equals("OwnerCategory"))
			if(m_owner.equals(entityId))
			{
				setOwner(replacementId);
				changes = true;
			}
		return changes;
	}
	
	//getNormalizedID()
	//Removes anything that isn't a number or letter, and everything is forced to upper case
	public String getNormalizedID()
	{
		// Character.isLetterOrDigit also accepts non-ASCII letters, so "é-1" gives "É1".
		StringBuffer idBuffer = new StringBuffer();
		int sizeValue;
		sizeValue = m_id.length();
		for(int idx=0;idx<sizeValue;idx++)
			if(Character.isLetterOrDigit(m_id.charAt(idx)))
				idBuffer.append(m_id.charAt(idx));

		// Example: "84 0-12a" gives "84012A".
		return idBuffer.toString().toUpperCase();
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
