/*
 * Holds one identification record of an animal for the handheld: start and end dates, owner id,
 * tag id, country, premise ids and an alternate id. It is built from a desktop AnimalIDRecord or
 * read from a waba DataStream. writeObjectPDA and readObjectPDA use the same field order. Setters
 * raise a dirty flag, and isDirty also raises it when either date reports dirty.
 */
package com.renriRo.ranchManager.data.conduit.beef;

import com.renriRo.ranchManager.data.beef.AnimalIDRecord;
import com.renriRo.ranchManager.data.conduit.model.DatePDA;
import com.renriRo.ranchManager.data.conduit.model.PDAIOCapable;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;

import java.io.Serializable;

import waba.io.DataStream;

public class AnimalIDRecordPDA implements Serializable, PDAIOCapable
	{
	/* ATTRIBUTES & ITEMS
	*/
	private DatePDA	m_startDate = new DatePDA();
	private DatePDA m_endDate = new DatePDA();
	/**
	 * -1 means no owner, and getOwner then returns null.
	 */
	private long		m_owner = -1;
	private String		m_id = "";
	private String		m_country = "";
	private String		m_localPremiseID = "";
	private String		m_federalPremiseID = "";
	private String		m_altID = "";

	private boolean	m_isDirty = false;
	/* CONSTRUCTORS
	**/	
	public AnimalIDRecordPDA()
		{
		}
		
	/**
	 * The alt ID is copied from the source record. A non-numeric owner id
	 * makes parseLong throw.
	 */
	public AnimalIDRecordPDA(AnimalIDRecord initValue)
		{
		m_startDate = new DatePDA(initValue.getStartDate());
		m_endDate = new DatePDA(initValue.getEndDate());
		m_owner = Long.parseLong(initValue.getOwnerId());
		// Takes the desktop record's normalized id rather than its raw one.
		m_id = initValue.getNormalizedID();
		m_localPremiseID = initValue.getLocalPremiseID();
		m_federalPremiseID = initValue.getFederalPremiseID();
		m_country = initValue.getCountry();
		m_altID = initValue.getAltID();
		}
		
	public DatePDA getStartDate()
		{
		return m_startDate;
		}
	public void setStartDate(DatePDA value)
		{
		m_isDirty = true;
		m_startDate = value;
		}

	public DatePDA getEndDate()
		{
		return m_endDate;
		}
	
	public void setEndDate(DatePDA value)
		{
		m_isDirty = true;
		m_endDate = value;
		}
	
	public Owner getOwner()
		{
		// A real owner is looked up on every call through the data model's OwnerCategory, with the
		// id passed as a string, e.g. 25 becomes "25".
		if (m_owner == -1)
			return null;
		else
			return (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(m_owner + "");
		}
	
	public void setOwner(long value)
		{
		m_isDirty = true;
		m_owner = value;
		}
	
	public String getID()
		{
		return m_id;
		}
	public void setID(String value)
		{
		m_isDirty = true;
		// Upper-cases but keeps punctuation, so getID may return e.g. "AB-12" while
		// getNormalizedID returns "AB12"; a null value throws NullPointerException.
		m_id = value.toUpperCase();
		}
		
	public String getCountry()
		{
		return m_country;
		}
	public void setCountry(String value)
		{
		m_isDirty = true;
		m_country = value;
		}
		
	public long getOwnerId()
		{
		return m_owner;
		}
		
	public void setLocalPremiseID(String value)
		{
		m_localPremiseID = value;
		m_isDirty = true;
		}
	public String getLocalPremiseID()
		{
		return m_localPremiseID;	
		}

	public void setFederalPremiseID(String value)
		{
		m_federalPremiseID = value;
		m_isDirty = true;		
		}
	public String getFederalPremiseID()
		{
		return m_federalPremiseID;	
		}

	public void setAltID(String value)
		{
		m_altID = value;
		m_isDirty = true;		
		}
	public String getAltID()
		{
		return m_altID;	
		}
		
	public boolean readObjectPDA (DataStream file)
		{
		// Fields must be read in the same order writeObjectPDA writes them: two dates, owner, id,
		// country, local and federal premise ids, alt id.
		m_startDate = new DatePDA();
		m_startDate.readObjectPDA( file );
		m_endDate = new DatePDA();
		m_endDate.readObjectPDA( file );
		m_owner = file.readLong();
		m_id = file.readString();
		m_country = file.readString();
		m_localPremiseID = file.readString();
		m_federalPremiseID = file.readString();
		m_altID = file.readString();

		return true;
		}
	
	public boolean writeObjectPDA(DataStream file)
		{
		m_startDate.writeObjectPDA(file);
		m_endDate.writeObjectPDA(file);
		file.writeLong(m_owner);
		file.writeString(m_id);
		file.writeString(m_country);
		file.writeString(m_localPremiseID);
		file.writeString(m_federalPremiseID);
		file.writeString(m_altID);
		
		return true;
		}
		
	public AnimalIDRecordPDA cloneAnimalIDRecord()
		{
		// The dirty flag is not copied, so the clone starts clean.
		AnimalIDRecordPDA cloned = new AnimalIDRecordPDA();
		
		cloned.m_startDate = m_startDate.cloneDate();
		cloned.m_endDate = m_endDate.cloneDate();
		cloned.m_owner = m_owner;
		cloned.m_id = m_id;
		cloned.m_country = m_country;
		cloned.m_localPremiseID = m_localPremiseID;
		cloned.m_federalPremiseID = m_federalPremiseID;
		cloned.m_altID = m_altID;
		
		return cloned;
		}
	
   public String getNormalizedID()
      {
      // Keeps only letters and digits, then upper-cases; e.g. "ab-12 3c" gives "AB123C".
      // Character.isLetterOrDigit also keeps non-ASCII letters.
      StringBuffer idBuffer = new StringBuffer();
      int sizeValue = m_id.length();
      
      for (int idx = 0; idx < sizeValue; idx++)
         if (Character.isLetterOrDigit(m_id.charAt(idx)))
				idBuffer.append(m_id.charAt(idx));
      
      return idBuffer.toString().toUpperCase();
      }
   
   /**
      Returns the normalized version of the ID. This consists of standard animal ID chars only (no punctuation).
    */
   public static String normalizeID(String id)
      {
      // Applies the same rule as getNormalizedID to any string; a null id throws
      // NullPointerException.
      StringBuffer idBuffer = new StringBuffer();
      int sizeValue = id.length();
      
      for (int idx = 0; idx < sizeValue; idx++)
         if (Character.isLetterOrDigit(id.charAt(idx)))
				idBuffer.append(id.charAt(idx));
      
      return idBuffer.toString().toUpperCase();      
      }
      
	public boolean isDirty()
		{
		// Latches: once either date reports dirty the flag stays true here, and nothing in this
		// class clears it.
		m_isDirty = (m_isDirty || m_endDate.isDirty() || m_startDate.isDirty());
		return m_isDirty;
		}
		
   public String toString()
      {
      // Each part, including the last, is followed by a NUL character.
      return getStartDate() + "\0" + getEndDate() + "\0" + getNormalizedID() + "\0" ;
      }
   }
