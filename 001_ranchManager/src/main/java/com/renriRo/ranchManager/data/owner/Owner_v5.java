/*
 * Holds one owner's contact details including a website, brand, colour, tag location codes,
 * premise IDs, managed flag and journal notes, and reads and writes them as a binary DataStream
 * record. The record repeats Owner_v4's field order and appends the website string last, so
 * readObject and writeObject must stay in step, and a record written by Owner_v4 lacks the final
 * string this readObject expects. convertFromPrevious instead rebuilds from a live Owner_v4.
 * cloneEntity produces a field-by-field copy, and the dirty flag is raised by most setters and
 * cleared by stream I/O.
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

public class Owner_v5 implements ParentEntity 
{
	/**
	 * -1 means no id has been assigned, which setUniqueId(long) checks; id 0 makes isManaged()
	 * report true regardless of the stored flag.
	 */
	long m_uniqueId = -1;
	int m_referenceCount = 0;
	
	int m_color = -1;
	Brand m_brand = new Brand();
	String m_name = "";
	String m_businessName = "";						// If null or empty, the display name falls back to m_name.
	String m_address1 = "";
	String m_address2 = "";
	String m_phone = "";
	String m_fax = "";
	String m_email = "";
	/**
	 * Not trimmed by setWebsite; convertFromPrevious sets it to "" and readObject reads it as the
	 * last string of the record.
	 */
	String m_website = "";

	/**
	 * Default -1; their setters leave m_isDirty as it was, unlike the contact setters.
	 */
	int m_plasticTagLocation = -1;
	int m_metalTagLocation = -1;	
	int m_tattooLocation = -1;
	int m_upcLocation = -1;
	
	boolean m_isManaged = false;
	
	String m_localPremiseID = "";	
	String m_federalPremiseID = "";
	
	JournalEntry_v1[] m_notes = new JournalEntry_v1[0];

	/**
	 * Starts true, so isDirty() returns true for a new owner until readObject or writeObject
	 * resets it.
	 */
	private boolean m_isDirty = true;
	private long m_timeStamp = 0;

	private OwnerTypeManager m_entityTypeManager = null;	
	private DataCategory m_ownerCategory = null;
	
	public Owner_v5()
	{
		// Set the timestamp.
		Date currentDate = new Date();
		m_timeStamp = currentDate.getTime();
		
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
	
	/**
	 * Unlike the no-argument constructor, the id is fixed now; setUniqueId(long) ignores later
	 * calls unless uniqueId was -1.
	 */
	public Owner_v5(long uniqueId)
	{
		m_uniqueId = uniqueId;
		
		// Set the timestamp.
		Date currentDate = new Date();
		// readObject and convertFromPrevious leave this value alone, so it records when this
		// object was built; cloneEntity copies it over.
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
		// Concatenation gives text such as "-1" for an unassigned owner or "42" for id 42.
		return "" + m_uniqueId;
	}
	
	/**
	 * Example: new Owner_v5() then setUniqueId(3) stores 3, and setUniqueId(8) afterwards changes
	 * nothing.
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
		// Because setBusinessName trims, a business name of "   " becomes "" and this returns
		// m_name; any other non-empty business name is returned.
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
		// trim() strips surrounding whitespace; a null name throws NullPointerException after
		// m_isDirty was already set.
		m_name = name.trim();
	}	
	
	public String getBusinessName()
	{
		return m_businessName;
	}
	
	public void setBusinessName(String businessName)
	{
		m_isDirty = true;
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
		// The value is stored as given, untrimmed, and writeObject passes it to writeUTF as is.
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
	 * setManaged(false) on owner 0 stores false, yet this still returns true.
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
		// Narrowing cast: any EntityTypeManager other than an OwnerTypeManager throws
		// ClassCastException; null passes through.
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
	 * Keeps the caller's array itself and does not mark the owner dirty; entries must be non-null
	 * for writeObject and cloneEntity.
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
		// After the id, fields follow writeObject's order one for one; reading a different order
		// would misassign every later value.
		m_color = file.readInt();
		
		// A new Brand reads the stream, leaving any Brand a caller got from getBrand unchanged.
		m_brand = new Brand(); 
		m_brand.readObject(file);	
		m_name = file.readUTF();
		// Trimmed on load to match setName and setBusinessName.
		m_name = m_name.trim();
		m_businessName = file.readUTF();
		m_businessName = m_businessName.trim();
		
		m_address1 = file.readUTF();
		m_address2 = file.readUTF();
		m_phone = file.readUTF();
		m_fax = file.readUTF(); 
		m_email = file.readUTF();

		int count = file.readInt();
		// The count read just above sizes the array; 0 gives an empty array and a negative count
		// throws NegativeArraySizeException.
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
		
		// The website is the final field of the record, after both premise IDs.
		m_website = file.readUTF();
		
		// Loaded state equals the stored state, so the dirty flag is cleared.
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

		// Writing the length first lets readObject allocate the notes array before reading
		// entries.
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
		// Must stay last to match readObject, which reads it after the federal premise ID.
		file.writeUTF(m_website);
		
		m_isDirty = false;
	}
	
	///////////////////////////////////////////////////
	// PDA Interface Methods
	///////////////////////////////////////////////////
	public void updateFromPDA(OwnerPDA ownerPDA) 
	{
		// Copies only the three PDA fields without trimming and marks the owner dirty; address,
		// phone, notes and the rest are untouched.
		m_name = ownerPDA.m_name;
		m_businessName = ownerPDA.m_businessName;
		m_isManaged = ownerPDA.m_isManaged;
		
		m_isDirty = true;
	}	

	@Override
	public Entity cloneEntity() 
	{
		// The constructor stamps the current time and looks up the category, but both are
		// overwritten below with this owner's values.
		Owner_v5 cloneOwner = new Owner_v5(m_uniqueId);
		cloneOwner.m_color = m_color;
		// Brand and each note go through cloneBrand and cloneEntry rather than being shared by
		// reference; strings are immutable and shared.
		cloneOwner.m_brand = m_brand.cloneBrand();
		cloneOwner.m_name = m_name;
		cloneOwner.m_businessName = m_businessName;
		cloneOwner.m_address1 = m_address1;
		cloneOwner.m_address2 = m_address2;
		cloneOwner.m_phone = m_phone;
		cloneOwner.m_fax = m_fax;
		cloneOwner.m_email = m_email;
		cloneOwner.m_notes = new JournalEntry_v1[m_notes.length];

		for(int idx = 0; idx < m_notes.length; idx++)
			cloneOwner.m_notes[idx] = (JournalEntry_v1)m_notes[idx].cloneEntry();
		
		// Dirty flag and timestamp are copied, so the clone reports the same saved state and time
		// as the source.
		cloneOwner.m_isDirty = m_isDirty;
		cloneOwner.m_timeStamp = m_timeStamp;

		// The type manager and category are shared by reference; m_referenceCount is not copied
		// and stays 0.
		cloneOwner.m_entityTypeManager = m_entityTypeManager;
		cloneOwner.m_ownerCategory = m_ownerCategory;
		
		cloneOwner.m_plasticTagLocation = m_plasticTagLocation;
		cloneOwner.m_metalTagLocation = m_metalTagLocation;
		cloneOwner.m_tattooLocation = m_tattooLocation;
		cloneOwner.m_upcLocation = m_upcLocation;
		cloneOwner.m_isManaged = m_isManaged;
		cloneOwner.m_localPremiseID = m_localPremiseID;
		cloneOwner.m_federalPremiseID = m_federalPremiseID;
		cloneOwner.m_website = m_website;
		
		return cloneOwner;
	}

	@Override
	public void convertFromPrevious(ParentEntity previousVersion) 
	{
		// Only an Owner_v4 is accepted; any other ParentEntity throws ClassCastException before
		// any field changes.
		Owner_v4 previousOwner = (Owner_v4)previousVersion;
		// Read directly because Owner_v4 declares it package-visible and its getUniqueId returns
		// text, not a long.
		m_uniqueId = previousOwner.m_uniqueId;
		m_color = previousOwner.getColor(); 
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
		
		// Owner_v4.isManaged() returns true for id 0, so owner 0 is stored with m_isManaged true
		// even if its v4 flag was false.
		m_isManaged = previousOwner.isManaged();
		
		m_plasticTagLocation = previousOwner.getPlasticTagLocation();
		m_metalTagLocation = previousOwner.getMetalTagLocation();
		m_tattooLocation = previousOwner.getTattooLocation();
		m_upcLocation = previousOwner.getUpcLocation();

		// Premise IDs carry over from the v4 owner, whereas the website starts empty.
		m_federalPremiseID = previousOwner.getFederalPremiseID();
		m_localPremiseID = previousOwner.getLocalPremiseID();
		
		m_website = "";
		
		// Marked dirty with a fresh OwnerTypeManager; the timestamp stays the one set when this
		// object was constructed.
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
