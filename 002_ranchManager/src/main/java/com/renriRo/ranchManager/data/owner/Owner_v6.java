/*
 * Holds one owner record (names, contact details, brand, tag locations, premise IDs and journal
 * notes) and moves it between a binary stream, an Owner_v5 record and PDA updates. Most setters
 * raise m_isDirty, and readObject and writeObject clear it, so isDirty reports edits made since
 * the last load or save. readObject and writeObject walk the fields in the same fixed order, so a
 * field added to one must be added at the same place in the other. Reference counts are kept in
 * the model's "OwnerCategory" category, keyed by m_uniqueId, not in the object. Notes that fall in
 * a given month are turned into calendar events.
 */
package com.renriRo.ranchManager.data.owner;

import com.renriRo.ranchManager.data.conduit.owner.OwnerPDA;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.model.calendarEvents.NoteCalendarEvent;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;

import java.io.IOException;
import java.util.Date;

public class Owner_v6 implements ParentEntity 
{
	public Owner_v6()
	{
		// Construction stamps the creation time in milliseconds and looks up the owner category,
		// so the RanchManagerDataModel singleton must be able to serve "OwnerCategory" before any
		// owner is created.
		Date currentDate = new Date();

		m_timeStamp = currentDate.getTime();

		m_ownerCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory");
	}

	public Owner_v6(String uniqueId)
	{
		// Assigns the id directly, so it skips the "-1" guard that setUniqueId applies.
		m_uniqueId = uniqueId;
		Date currentDate = new Date();

		m_timeStamp = currentDate.getTime();

		m_ownerCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory");
	}
	
	public Object getAttributeValue(int columnID, int currentYear) 
	{
		return null;
	}

	public String getUniqueDisplayName()
	{
		return getDisplayName();
	}
	
	public int getColor() 
	{
		return m_color;
	}

	public void setColor(int color) 
	{
		m_isDirty = true;
		m_color = color;
	}

	public Brand getBrand()
	{
		return m_brand;
	}
	
	public void setBrand(Brand brand)
	{
		m_isDirty = true;
		m_brand = brand;
	}
	
	public String getUniqueId() 
	{
		return m_uniqueId;
	}
	
	public void setUniqueId(String value) 
	{
		// the id can only be assigned while it is still unset
		if (m_uniqueId.equals("-1"))
		{
			m_uniqueId = value;
		}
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
	
	public void incrementCount() 
	{
		// The counter lives in the category under the current m_uniqueId, so a count taken before
		// the id is assigned is recorded under "-1", not under the final id.
		RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").incrementEntityRefCount(m_uniqueId);
	}

	public void decrementCount() 
	{
		RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").decrementEntityRefCount(m_uniqueId);
	}

	public int getCount() 
	{
		return (int)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").getEntityRefCount(m_uniqueId);
	}

	public String getDisplayName() 
	{
		// An empty or null business name falls back to the personal name. For example, name "Ann"
		// with business "" gives "Ann", and business "Bar K" gives "Bar K".
		if (m_businessName == null || m_businessName.equals(""))
		{
			return m_name;
		}
		else
		{
			return m_businessName;
		}
	}
	
	public void validateEntityInternal() throws EntityValidationException 
	{
	}

	public String getName() 
	{
		return m_name;
	}

	public void setName(String name) 
	{
		m_isDirty = true;
		// Names are stored trimmed, so " Ann " becomes "Ann"; a null argument throws
		// NullPointerException from trim.
		m_name = name.trim();
	}


	public String getBusinessName() 
	{
		return m_businessName;
	}

	public void setBusinessName(String businessName) 
	{
		m_isDirty = true;
		// Trimmed like the name, so a business name of only spaces becomes "" and getDisplayName
		// then falls back to m_name.
		m_businessName = businessName.trim();
	}

	public String getAddress1() 
	{
		return m_address1;
	}

	public void setAddress1(String address1) 
	{
		m_isDirty = true;
		m_address1 = address1;
	}

	public String getEmail() 
	{
		return m_email;
	}

	public void setEmail(String email) 
	{
		m_isDirty = true;
		m_email = email;
	}
	
	public String getWebsite()
	{
		return m_website;
	}
	
	public void setWebsite(String value)
	{
		m_website = value;
		m_isDirty = true;
	}

	public String getPhone() 
	{
		return m_phone;
	}

	public void setPhone(String phone) 
	{
		m_isDirty = true;
		m_phone = phone;
	}

	public String getFax() 
	{
		return m_fax;
	}

	public void setFax(String fax) 
	{
		m_isDirty = true;
		m_fax = fax;
	}

	public String getAddress2() 
	{
		return m_address2;
	}

	public void setAddress2(String address2) 
	{
		m_isDirty = true;
		m_address2 = address2;
	}

	/**
	 * Unlike most setters here, the four tag-location setters, setNotes and setEntityTypeManager
	 * leave m_isDirty unchanged, so a change made only through them is not reported by isDirty.
	 */
	public int getPlasticTagLocation()
	{
		return m_plasticTagLocation;
	}
	public void setPlasticTagLocation(int value)
	{
		m_plasticTagLocation = value;
	}
	public int getMetalTagLocation()
	{
		return m_metalTagLocation;
	}
	public void setMetalTagLocation(int value)
	{
		m_metalTagLocation = value;
	}
	public int getTattooLocation()
	{
		return m_tattooLocation;
	}
	public void setTattooLocation(int value)
	{
		m_tattooLocation = value;
	}
	public int getUpcLocation()
	{
		return m_upcLocation;
	}
	public void setUpcLocation(int value)
	{
		m_upcLocation = value;		
	}
	
	public boolean isManaged()
	{
		// the owner with id "0" is always treated as managed
		if (m_uniqueId.equals("0"))
		{
			return true;
		}
		else
		{
			return m_isManaged;
		}
	}
	
	/**
	 * The stored flag is kept even for owner "0", but isManaged ignores it there, and writeObject
	 * saves the raw m_isManaged rather than isManaged().
	 */
	public void setManaged(boolean value)
	{
		m_isDirty = true;
		m_isManaged = value;
	}
	
	public EntityTypeManager getEntityTypeManager()
	{
		return m_entityTypeManager;
	}
	
	public void setEntityTypeManager(EntityTypeManager entityTypeManager)
	{
		// The cast means that passing any EntityTypeManager other than an OwnerTypeManager throws
		// ClassCastException.
		m_entityTypeManager = (OwnerTypeManager)entityTypeManager;
	}
	
	public boolean isDirty()
	{
		return m_isDirty;
	}
	
	public long getTimeStamp()
	{
		return m_timeStamp;
	}
	
	public JournalEntry[] getNotes()
	{
		// Returns the internal array itself, so a caller that changes its elements changes this
		// owner.
		return m_notes;
	}
	
	public void setNotes(JournalEntry[] notes)
	{
		m_notes = notes;
	}
	
	public void readObject(DataStream file) throws IOException 
	{
		m_uniqueId = file.readUTF();
		m_color = file.readInt();
		// A fresh Brand reads its own part of the stream here, between the color and the name, in
		// the same position where writeObject writes it.
		m_brand = new Brand();
		m_brand.readObject(file);
		m_name = file.readUTF();
		m_name = m_name.trim();
		m_businessName = file.readUTF();
		m_businessName = m_businessName.trim();
		m_address1 = file.readUTF();
		m_address2 = file.readUTF();
		m_phone = file.readUTF();
		m_fax = file.readUTF();
		m_email = file.readUTF();
		// The notes are stored as a count followed by that many JournalEntry records; a count of 0
		// leaves an empty array.
		int notesSize = file.readInt();
		m_notes = new JournalEntry[notesSize];

		for (int idx = 0; idx < notesSize; idx ++)
		{
			m_notes[idx] = new JournalEntry();
			m_notes[idx].readObject(file);
		}

		m_plasticTagLocation = file.readInt();
		m_metalTagLocation = file.readInt();
		m_tattooLocation = file.readInt();
		m_upcLocation = file.readInt();
		m_isManaged = file.readBoolean();
		m_localPremiseID = file.readUTF();
		m_federalPremiseID = file.readUTF();
		m_website = file.readUTF();
		
		// The loaded state now matches the stream, so the record starts out clean; m_timeStamp and
		// m_entityTypeManager are not part of the stream.
		m_isDirty = false;
	}

	public void writeObject(DataStream file) throws IOException 
	{
		file.writeUTF(m_uniqueId);
		file.writeInt(m_color);
		m_brand.writeObject(file);
		file.writeUTF(m_name);
		file.writeUTF(m_businessName);
		file.writeUTF(m_address1);
		file.writeUTF(m_address2);
		file.writeUTF(m_phone);
		file.writeUTF(m_fax);
		file.writeUTF(m_email);
		file.writeInt(m_notes.length);
		
		for (int idx = 0; idx < m_notes.length; idx ++)
		{
			m_notes[idx].writeObject(file);
		}

		file.writeInt(m_plasticTagLocation);
		file.writeInt(m_metalTagLocation);
		file.writeInt(m_tattooLocation);
		file.writeInt(m_upcLocation);
		file.writeBoolean(m_isManaged);
		file.writeUTF(m_localPremiseID);
		file.writeUTF(m_federalPremiseID);
		file.writeUTF(m_website);
		// After writing, the object matches what was saved, so it is marked clean.
		m_isDirty = false;
	}
	public void updateFromPDA(OwnerPDA ownerPDA) 
	{
		// Only these three fields come from the PDA copy, and unlike setName and setBusinessName
		// they are not trimmed.
		m_name = ownerPDA.m_name;
		m_businessName = ownerPDA.m_businessName;
		m_isManaged = ownerPDA.m_isManaged;
		m_isDirty = true;
	}

	public Entity cloneEntity() 
	{
		return null;
	}
	
	public void convertFromPrevious(ParentEntity previousVersion) 
	{
		Owner_v5 previousOwner = (Owner_v5)previousVersion;
		
		// Concatenating with "" yields a String whatever type Owner_v5 returns for its id.
		m_uniqueId = previousOwner.getUniqueId() + "";
		m_color = previousOwner.getColor();
		// The brand is cloned so that this record and the v5 record do not share one Brand object.
		m_brand = previousOwner.getBrand().cloneBrand();
		m_name = previousOwner.getName();
		m_businessName = previousOwner.getBusinessName();
		m_address1 = previousOwner.getAddress1();
		m_address2 = previousOwner.getAddress2();
		m_phone = previousOwner.getPhone();
		m_fax = previousOwner.getFax();
		m_email = previousOwner.getEmail();
		
		m_notes = new JournalEntry[previousOwner.m_notes.length];

		// Each v5 note is converted into a new JournalEntry, so the array keeps the same length
		// and order.
		for (int idx = 0; idx < previousOwner.m_notes.length; idx ++)
		{
			JournalEntry newJournalEntry = new JournalEntry();
			newJournalEntry.convertFromPrevious(previousOwner.m_notes[idx]);
			m_notes[idx] = newJournalEntry;
		}

		m_isManaged = previousOwner.isManaged();

		m_plasticTagLocation = previousOwner.getPlasticTagLocation();
		m_metalTagLocation = previousOwner.getMetalTagLocation();
		m_tattooLocation = previousOwner.getTattooLocation();
		m_upcLocation = previousOwner.getUpcLocation();

		m_federalPremiseID = previousOwner.getFederalPremiseID();
		m_localPremiseID = previousOwner.getLocalPremiseID();

		m_website = previousOwner.getWebsite();
		
		// A converted record has never been saved in this format, so it is marked dirty; it also
		// gets its own OwnerTypeManager.
		m_isDirty = true;
		m_entityTypeManager = new OwnerTypeManager();
	}


	public void decrementReferencedEntities() 
	{
	}

	public void incrementReferencedEntities() 
	{
	}

	
	public void addCalendarEventsForMonth(TransientEventHolder eventHolder, int year, int month)
	{
		for ( int idx = 0; idx < m_notes.length; idx ++ )
		{
			// A note matches only when both its date's getYear() and getMonth() equal the
			// arguments, so year and month must follow the same convention those methods use.
			// Every matching note adds one NoteCalendarEvent tied to this owner, and an empty
			// notes array adds nothing.
			if (m_notes[idx].getDate().getYear() == year && m_notes[idx].getDate().getMonth() == month )
			{
				NoteCalendarEvent calendarEvent = new NoteCalendarEvent ( this, m_notes[idx] );
				eventHolder.add(calendarEvent);
			}
		}
	}
	
	public void readXML(RMXMLFile xmlFile) throws IOException 
	{
	}

	public void readXML(String data) 
	{
	}

	public void writeXML(RMXMLFile xmlFile) throws IOException 
	{
	}

	public void pushDisplayNameChangeRecord()
	{
	}

	public boolean removeReferences(String categoryId, String entityId, String replacementId)
	{
		return false;
	}
	
	public boolean processChangesXML(RMXMLFile xmlFile, String incomingDevice, String incomingObjectId) throws IOException
	{
		return false;
	}

	public boolean writeChangesXML(RMXMLFile xmlFile, long synchStamp, String targetDevice) throws IOException
	{
		return false;
	}
	
	public void clearChangeHistory()
	{
	}
	
	public int getChangeCount(long synchStamp, String deviceId)
	{
		return 0;
	}

	/**
	 * "-1" is the value that setUniqueId checks before it accepts a new id.
	 */
	String m_uniqueId 					= "-1";
	int m_referenceCount 				= 0;
	int m_color 						= -1;
	Brand m_brand 						= new Brand();
	String m_name						= "";
	String m_businessName 				= "";
	String m_address1					= "";
	String m_address2					= "";
	String m_phone						= "";
	String m_fax						= "";
	String m_email						= "";
	int m_plasticTagLocation			= -1;
	int m_metalTagLocation				= -1;
	int m_tattooLocation				= -1;
	int m_upcLocation					= -1;
	boolean m_isManaged					= false;
	String m_localPremiseID				= "";
	String m_federalPremiseID			= "";
	String m_website					= "";
	JournalEntry[] m_notes 				= new JournalEntry[0];
	/**
	 * A newly built owner starts dirty, so it reports unsaved changes until it is first written or
	 * read.
	 */
	boolean m_isDirty					= true;
	long m_timeStamp 					= 0;
	OwnerTypeManager m_entityTypeManager = null;
	DataCategory 	m_ownerCategory		= null;
}
