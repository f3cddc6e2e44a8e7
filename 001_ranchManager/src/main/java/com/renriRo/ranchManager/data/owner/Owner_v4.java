/*
 * Holds one owner's contact details, brand, colour, tag location codes, premise IDs, managed flag
 * and journal notes, and moves them to and from a binary DataStream. readObject and writeObject
 * walk the fields in one fixed order, so the two must change together or stored records will be
 * misread. Most setters, updateFromPDA and convertFromPrevious raise m_isDirty, while readObject
 * and writeObject clear it. convertFromPrevious builds this version from an Owner_v3. Owner_v5 in
 * turn converts from this class by reading its getters and its package-visible m_uniqueId.
 */
package com.renriRo.ranchManager.data.owner;

import com.renriRo.ranchManager.data.conduit.owner.OwnerPDA;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.JournalEntry_v1;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;

import java.io.IOException;
import java.util.Date;

public class Owner_v4 implements ParentEntity 
{
	/**
	 * Package-visible so Owner_v5.convertFromPrevious can copy it directly; -1 marks an owner with
	 * no id yet, which setUniqueId(long) checks.
	 */
	long m_uniqueId = -1;
	private int m_referenceCount = 0;
	
	private int m_color = -1;
	private Brand m_brand = new Brand();
	private String m_name = "";
	private String m_businessName = "";						// If null or empty, the display name falls back to m_name.
	private String m_address1 = "";
	private String m_address2 = "";
	private String m_phone = "";
	private String m_fax = "";
	private String m_email = "";

	/**
	 * The four tag location fields default to -1, and unlike the contact fields their setters
	 * leave m_isDirty untouched.
	 */
	private int m_plasticTagLocation = -1;
	private int m_metalTagLocation = -1;	
	private int m_tattooLocation = -1;
	private int m_upcLocation = -1;
	
	private boolean m_isManaged = false;
	
	private String m_localPremiseID = "";	
	private String m_federalPremiseID = "";
	
	private JournalEntry_v1[] m_notes = new JournalEntry_v1[0];

	/**
	 * Starts true, so isDirty() returns true for a newly built owner until readObject or
	 * writeObject clears it.
	 */
	private boolean m_isDirty = true;
	private long m_timeStamp = 0;

	private OwnerTypeManager m_entityTypeManager = null;	
	private DataCategory m_ownerCategory = null;
	
	/**
	 * Leaves m_uniqueId at -1, so an id can be given once afterwards through setUniqueId(long).
	 */
	public Owner_v4()
	{
		// Set the timestamp.
		Date currentDate = new Date();
		// Milliseconds since the epoch at construction; readObject does not reload it, so a loaded
		// owner carries the time it was built.
		m_timeStamp = currentDate.getTime();
		
		// Looks the owner category up by key from the shared RanchManagerDataModel instance.
		m_ownerCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory");
	}
	
	@Override
	public void clearChangeHistory() 
	{
	}

	@Override
	public int getChangeCount(long synchStamp, String deviceId) 
	{
		return 0;
	}

	public void writeLocationsXML(RMXMLFile saveFile) throws IOException 
	{
	}

	@Override
	public void setUniqueId(String value) 
	{
	}

	@Override
	public Object getAttributeValue(int columnID, int currentYear) 
	{
		return null;
	}

	@Override
	public String getUniqueDisplayName() 
	{
		return getDisplayName();
	}
	
	public Owner_v4(long uniqueId)
	{
		m_uniqueId = uniqueId;
		
		// Set the timestamp.
		Date currentDate = new Date();
		m_timeStamp = currentDate.getTime();
		
		m_ownerCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory");
	}

	////////////////////////////////////////////////////////////
	// Property Get/Set methods
	///////////////////////////////////////////////////////////	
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
	
	@Override
	public String getUniqueId() 
	{
		// String concatenation turns the long into text, so an owner without an id yields "-1" and
		// id 42 yields "42".
		return "" + m_uniqueId;
	}
	
	/**
	 * Example: after new Owner_v4(), setUniqueId(7) stores 7 and a later setUniqueId(9) is
	 * ignored; an owner built with Owner_v4(5) never accepts a new id here.
	 */
	public void setUniqueId(long value)
	{
		// Only assign an id if none has been set yet.
		if (m_uniqueId == -1)
			m_uniqueId = value;
	}
	
	public void setLocalPremiseID(String value)
	{
		m_localPremiseID =  value;
		m_isDirty = true; 
	}	
	
	public String getLocalPremiseID()
	{
		return m_localPremiseID;
	}
	
	public void setFederalPremiseID(String value)
	{
		m_federalPremiseID =  value;
		m_isDirty = true; 
	}	
	
	public String getFederalPremiseID()
	{
		return m_federalPremiseID;
	}
	
	/////////////////////////////////////////////////////////////////
	// Reference Counter Methods
	/////////////////////////////////////////////////////////////////
	public void incrementCount()
	{
	}
	
	public void decrementCount()
	{
	}
	
	public int getCount()
	{
		return 0;
	}
	
	/////////////////////////////////////////////////////////////////
	// Accessor Methods
	/////////////////////////////////////////////////////////////////		
	public String getDisplayName()
	{
		// Worked case: setBusinessName("  ") trims to "", so with m_name "X" this returns "X"; a
		// non-empty business name "Y" would be returned instead.
		if (m_businessName != null && !m_businessName.equals(""))
			return  m_businessName;
		else
			return m_name; 
	}
	
	@Override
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
		// trim() removes leading and trailing whitespace; a null argument throws
		// NullPointerException, after m_isDirty has already been set.
		m_name = name.trim();
	}	
	
	public String getBusinessName()
	{
		return m_businessName;
	}
	
	public void setBusinessName(String businessName)
	{
		m_isDirty = true;
		// Same trimming and null behaviour as setName, so whitespace-only input stores an empty
		// string.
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

	/**
	 * Only the id test is special: for any other id the stored flag is returned, and
	 * setManaged(false) on owner 0 still leaves isManaged() true.
	 */
	public boolean isManaged()
	{
		// The owner with id 0 is always managed.
		if (m_uniqueId == 0)
			return true;
		else
			return m_isManaged;
	}
	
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
		// The cast narrows to OwnerTypeManager; passing any other EntityTypeManager throws
		// ClassCastException, while null is stored as null.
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
	
	///////////////////////////////////////////////////////////////
	// Notes Processing Methods
	///////////////////////////////////////////////////////////////
	public JournalEntry_v1[] getNotes()
	{
		return m_notes;
	}
	
	/**
	 * Stores the caller's array itself and leaves m_isDirty unchanged; writeObject later calls
	 * writeObject on every element, so no entry may be null.
	 */
	public void setNotes(JournalEntry_v1[] notes)
	{
		m_notes = notes;
	}	
	
	/////////////////////////////////////////////////////////////////
	// Binary File I/O Methods
	/////////////////////////////////////////////////////////////////
	@Override
	public void readObject(DataStream file) throws IOException 
	{
		// Read the attributes
		m_uniqueId = file.readLong();
		// The id was read just above; the remaining fields follow writeObject's order one for one,
		// and any mismatch shifts every later value.
		m_color = file.readInt();
		
		// A fresh Brand receives the stream data, so a Brand object a caller obtained from
		// getBrand is not altered.
		m_brand = new Brand(); 
		m_brand.readObject(file);	
		m_name = file.readUTF();
		// Names are trimmed on load as setName and setBusinessName do, keeping getDisplayName's
		// empty-string test consistent.
		m_name = m_name.trim();
		m_businessName = file.readUTF();
		m_businessName = m_businessName.trim();
		
		m_address1 = file.readUTF();
		m_address2 = file.readUTF();
		m_phone = file.readUTF();
		m_fax = file.readUTF(); 
		m_email = file.readUTF();

		int count = file.readInt();
		// The stored count sizes the array before each JournalEntry_v1 reads itself in turn; a
		// count of 0 gives an empty array and a negative one throws NegativeArraySizeException.
		m_notes = new JournalEntry_v1[count];
		for(int idx = 0; idx < count; idx++)
		{
			m_notes[idx] = new JournalEntry_v1();
			m_notes[idx].readObject(file);
		}		
		
		m_plasticTagLocation = file.readInt();
		m_metalTagLocation = file.readInt();
		m_tattooLocation = file.readInt();
		m_upcLocation = file.readInt();
		m_isManaged = file.readBoolean();
		
		m_localPremiseID = file.readUTF();
		m_federalPremiseID = file.readUTF();
		
		// Memory now matches the stream, so the owner is marked clean.
		m_isDirty = false;
	}	
	
	@Override
	public void writeObject(DataStream file) throws IOException {
		file.writeLong(m_uniqueId);
		file.writeInt(m_color);
		m_brand.writeObject(file);
		file.writeUTF(m_name);
		file.writeUTF(m_businessName);
		file.writeUTF(m_address1);
		file.writeUTF(m_address2);
		file.writeUTF(m_phone);
		file.writeUTF(m_fax);
		file.writeUTF(m_email);

		// The note count is written before the entries so readObject can size its array first.
		file.writeInt(m_notes.length);
		for(int idx = 0; idx < m_notes.length; idx++)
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
		// After a write the owner counts as clean until the next setter that raises the flag.
		m_isDirty = false;
	}
	
	///////////////////////////////////////////////////
	// PDA Interface Methods
	///////////////////////////////////////////////////
	public void updateFromPDA(OwnerPDA ownerPDA) 
	{
		// Only name, business name and managed flag come across; unlike the setters these names
		// are not trimmed, and every other field keeps its value.
		m_name = ownerPDA.m_name;
		m_businessName = ownerPDA.m_businessName;
		m_isManaged = ownerPDA.m_isManaged;
		
		m_isDirty = true;
	}	

	@Override
	public Entity cloneEntity() 
	{
		return null;
	}

	@Override
	public void convertFromPrevious(ParentEntity previousVersion) 
	{
		// A previousVersion that is not an Owner_v3 throws ClassCastException here, before any
		// field changes.
		Owner_v3 previousOwner = (Owner_v3)previousVersion;
		m_uniqueId = previousOwner.m_uniqueId;
		m_color = previousOwner.getColor(); 
		// Brand and each note are passed through cloneBrand and cloneEntry instead of being
		// assigned directly; strings are simply shared.
		m_brand = previousOwner.getBrand().cloneBrand();
		
		m_name = previousOwner.getName();
		m_businessName = previousOwner.getBusinessName();
		
		m_address1 = previousOwner.getAddress1();
		m_address2 = previousOwner.getAddress2();
		m_phone = previousOwner.getPhone();
		m_fax = previousOwner.getFax(); 
		m_email = previousOwner.getEmail();

		JournalEntry_v1[] previousNotes = previousOwner.getNotes();
		m_notes = new JournalEntry_v1[previousNotes.length];
		for(int idx = 0; idx < previousNotes.length; idx++)
			m_notes[idx] = (JournalEntry_v1)previousNotes[idx].cloneEntry();
		
		m_isManaged = previousOwner.isManaged();
		
		m_plasticTagLocation = previousOwner.getPlasticTagLocation();
		m_metalTagLocation = previousOwner.getMetalTagLocation();
		m_tattooLocation = previousOwner.getTattooLocation();
		m_upcLocation = previousOwner.getUpcLocation();

		// Premise IDs start as empty strings instead of being taken from the previous owner.
		m_federalPremiseID = "";
		m_localPremiseID = "";
		
		// The converted owner is flagged dirty and given its own new OwnerTypeManager; its
		// timestamp stays the constructor's time.
		m_isDirty = true;
		m_entityTypeManager = new OwnerTypeManager();
	}

	public void decrementReferencedEntities() 
	{
	}

	public void incrementReferencedEntities() 
	{
	}

	public void pushDisplayNameChangeRecord() 
	{
	}

	@Override
	public void addCalendarEventsForMonth(TransientEventHolder eventHolder, int year, int month) 
	{
	}
	
	public void readXML(RMXMLFile saveFile) throws IOException
	{
	}	

	@Override
	public void readXML(String string) 
	{
	}	
	
	public void writeXML(RMXMLFile saveFile) throws IOException
	{	
	}	

	public boolean removeReferences(String categoryId, String entityId, String replacementId) 
	{
		return false;
	}

	public boolean processChangesXML(RMXMLFile saveFile, String incomingDevice, String incomingObjectId) throws IOException 
	{
		return false;
	}

	public boolean writeChangesXML(RMXMLFile saveFile, long synchStamp, String targetDevice) throws IOException 
	{
		return false;
	}
}
