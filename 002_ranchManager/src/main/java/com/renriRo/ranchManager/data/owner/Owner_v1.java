/*
 * Holds an earlier layout of an owner record: contact fields, a color, a Brand, an array of
 * managed owner IDs and JournalEntry_v1 notes. readObject and writeObject move these through a
 * DataStream in one fixed order and clear the dirty flag. The field setters mark the record dirty.
 * The XML and change-sync methods do nothing, and incrementCount and decrementCount act on the
 * OwnerCategory counter rather than on this record's own reference count.
 */
package com.renriRo.ranchManager.data.owner;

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

public class Owner_v1	implements ParentEntity
{
	// constructors
	
	public String getUniqueDisplayName()
	{
		return getDisplayName();
	}
	
	/** default constructor
	 */
	public Owner_v1()
	{
		// Each construction stamps the current time and caches the OwnerCategory from the data
		// model singleton.
		Date d = new Date();
        m_timeStamp = d.getTime();
        m_ownerCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory");
	}
	
	/** constructor from owner id */
	public Owner_v1(long ownerId)
	{
		m_uniqueId = ownerId;
        Date d = new Date();
        m_timeStamp = d.getTime();
        m_ownerCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory");
	}

	
	/**
	 * @return the color
	 */
	public int getColor()
	{
		return m_color;
	}
	
	/**
	 * @param m_color the color to set
	 */
	public void setColor(int m_color)
	{
		this.m_isDirty = true;
		this.m_color = m_color;
	}

	
	/**
	 * @return the brand
	 */
	public Brand getBrand()
	{
		return m_brand;
	}
	
	/**
	 * @param brand the brand to set
	 */
	public void setBrand(Brand brand)
	{
		this.m_isDirty = true;
		this.m_brand = brand;
	}

	/**
	 * @return the uniqueId
	 */
	public String getUniqueId()
	{
		// An owner with no assigned ID reports "-1", which OwnerTypeManager.validateEntityAddition
		// rejects for a new entity.
		return "" + m_uniqueId;
	}
	
	/**
	 * @param uniqueId the id to set, can only be set once!
	 */
	public void setUniqueId(long uniqueId)
	{
		// The -1 marker allows one assignment only. After setUniqueId(12), a later setUniqueId(30)
		// leaves the ID at 12. readObject bypasses this check and assigns the field directly.
		if (this.m_uniqueId == -1) {
			this.m_uniqueId = uniqueId;
		}
	}

	public void incrementCount()
	{
		// This changes the category-wide counter, not m_referenceCount. getCount therefore reports
		// only the value loaded by readObject or copied by cloneEntity.
		RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").incrementCount();
	}

	public void decrementCount()
	{
		RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").decrementCount();
	}
	
	public int getCount()
	{
		return m_referenceCount;
		
	}
	
	/**
	 * Returns the business name if one is set, otherwise the name.
	 */
	public String getDisplayName() {
		// A null or empty business name falls back to the name. With business name "North Pasture
		// Co" and name "Lee", the result is "North Pasture Co". With an empty business name, the
		// result is "Lee".
		if (m_businessName != null && !m_businessName.equals(""))
		{
			return m_businessName;
		}
		return m_name;
	}
	
	public void validateEntityInternal() throws EntityValidationException {
		// this is checked in a more expensive way later, no need to do it twice.
	}

	/**
	 * @return the name
	 */
	public String getName()
	{
		return m_name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name)
	{
		this.m_isDirty = true;
		this.m_name = name;
	}

	public String getBusinessName()
	{
		return m_businessName;
	}

	/**
	 * @param name the name to set
	 */
	public void setBusinessName(String name)
	{
		this.m_isDirty = true;
		this.m_businessName = name;
	}
	
	public String getAddress1()
	{
		return m_address1;
	}
	
	public void setAddress1(String address)
	{
		this.m_isDirty = true;
		this.m_address1 = address;
	}
	
	public String getEmail()
	{
		return m_email;
	}
	
	public void setEmail(String email)
	{
		this.m_isDirty = true;
		this.m_email = email;
	}
	
	public String getPhone()
	{
		return m_phone;
	}
	
	public void setPhone(String phone)
	{
		this.m_isDirty = true;
		this.m_phone = phone;
	}
	
	public String getFax()
	{
		return m_fax;
	}
	
	public void setFax(String phone)
	{
		this.m_isDirty = true;
		this.m_fax = phone;
	}
	
	public String getAddress2()
	{
		return m_address2;
	}
	
	public void setAddress2(String address)
	{
		this.m_isDirty = true;
		this.m_address2 = address;
	}
	
	public EntityTypeManager getEntityTypeManager()
	{
		return m_entityTypeManager;
	}
	
	public void setEntityTypeManager(EntityTypeManager typeManager)
	{
		m_entityTypeManager = (OwnerTypeManager) typeManager;
	}
	
	public boolean isDirty()
	{
		return m_isDirty;
	}
	
	/**
	 * @return the timeStamp
	 */
	public long getTimeStamp()
	{
		return m_timeStamp;
	}
	
	/**
	 *	This just reads the data from the stream.
	 */
	public void readObject(DataStream file) throws IOException
	{
		// The order must mirror writeObject field for field. Any mismatch shifts every later read
		// and misreads the rest of the record.
		m_uniqueId = file.readLong();
		m_referenceCount = file.readInt();
		m_color = file.readInt();
		m_brand = new Brand();
		m_brand.readObject(file);
		m_name = file.readUTF();
		m_businessName = file.readUTF();
		m_address1 = file.readUTF();
		m_address2 = file.readUTF();
		m_phone = file.readUTF();
		m_fax = file.readUTF();
		m_email = file.readUTF();
		// The array length comes from the stream. A negative value makes the array allocation
		// throw NegativeArraySizeException.
		int entries = file.readInt();
		m_managesForOwnerIds = new long[entries];
		for (int i = 0; i < entries; i++)
		{
			m_managesForOwnerIds[i] = file.readLong();
		}
		entries = file.readInt();
		// Each note is a fresh JournalEntry_v1 that reads its own fields, consuming the stream in
		// the same sequence its writeObject produced.
		m_notes = new JournalEntry_v1[entries];
		for (int i = 0; i < entries; i++)
		{
			m_notes[i] = new JournalEntry_v1();
			m_notes[i].readObject(file);
		}
		// Data just loaded counts as saved, so the record starts clean.
		m_isDirty = false;
	}
	
	public void writeObject(DataStream file) throws IOException
	{
		file.writeLong(m_uniqueId);
		file.writeInt(m_referenceCount);
		file.writeInt(m_color);
		m_brand.writeObject(file);
		file.writeUTF(m_name);
		file.writeUTF(m_businessName);
		file.writeUTF(m_address1);
		file.writeUTF(m_address2);
		file.writeUTF(m_phone);
		file.writeUTF(m_fax);
		file.writeUTF(m_email);
		// Each array is written with its length first, which is the count readObject reads back
		// before its loop.
		file.writeInt(m_managesForOwnerIds.length);
		for (int i = 0; i < m_managesForOwnerIds.length; i++)
		{
			file.writeLong(m_managesForOwnerIds[i]);
		}
		file.writeInt(m_notes.length);
		for (int i = 0; i < m_notes.length; i++)
		{
			m_notes[i].writeObject(file);
		}
		
		m_isDirty = false;
	}
	/**
	 * @param notes the notes to set
	 */
	public void setNotes(JournalEntry_v1[] notes)
	{
		// Unlike the field setters, this leaves m_isDirty unchanged.
		this.m_notes = notes;
	}
	
	/**
	 * @return the notes
	 */
	public JournalEntry_v1[] getNotes()
	{
		return m_notes;
	}
	
	
	public Entity cloneEntity()
	{
		// This constructor stamps a new time and looks up the category again, but both values are
		// overwritten by the copies below.
		Owner_v1 result = new Owner_v1(m_uniqueId);
		
		result.m_referenceCount = m_referenceCount;
		result.m_color = m_color;
		// The brand and each note are cloned separately, so edits to them do not reach the
		// original's objects.
		result.m_brand = (Brand) m_brand.cloneBrand();
		result.m_name = m_name;
		result.m_businessName = m_businessName;
		result.m_address1 = m_address1;
		result.m_address2 = m_address2;
		result.m_phone = m_phone;
		result.m_fax = m_fax;
		result.m_email = m_email;
		// Both owners hold the same managed-ID array object.
		result.m_managesForOwnerIds = m_managesForOwnerIds;
		result.m_notes = new JournalEntry_v1[m_notes.length];
		for (int i = 0; i < m_notes.length; i++)
		{
			result.m_notes[i] = (JournalEntry_v1) m_notes[i].cloneEntry();
		}
		// The dirty flag and timestamp are copied rather than reset, so the clone reports the same
		// saved state and age as the original.
		result.m_isDirty = m_isDirty;
		result.m_timeStamp = m_timeStamp;
		result.m_entityTypeManager = m_entityTypeManager;
		result.m_ownerCategory = m_ownerCategory;
		return result;
	}
	
	public void convertFromPrevious(ParentEntity owner)
	{
		
	}

	public void decrementReferencedEntities()
	{
		// no sub entities reference owners at this time, here if it changes
	}

	public void incrementReferencedEntities()
	{
		// no sub entities reference owners at this time, here if it changes
	}

	public void addCalendarEventsForMonth(TransientEventHolder holder, int year, int month)
	{
		// owner has no calendar events
	}
	
	/**
	 * This field is package-private, unlike the other fields. -1 marks an owner whose ID has not
	 * been assigned yet.
	 */
	long m_uniqueId = -1;
	private int m_referenceCount = 0;
	private int m_color = -1;		// no color to start with.
	private Brand m_brand = new Brand();
	private String m_name = "";
	private String m_businessName = "";
	private String m_address1 = "";
	private String m_address2 = "";
	private String m_phone = "";
	private String m_fax = "";
	private String m_email = "";
	private long[] m_managesForOwnerIds = new long[0];
	private JournalEntry_v1[] m_notes = new JournalEntry_v1[0];
	/**
	 * A new owner starts dirty and stays dirty until readObject or writeObject clears the flag.
	 */
	private boolean m_isDirty = true;
	private long m_timeStamp = 0;
	private OwnerTypeManager m_entityTypeManager = null;
	private DataCategory m_ownerCategory = null;
	/**
	 * The XML reads and writes are empty, so an Owner_v1 neither emits nor absorbs any XML.
	 */
	public void readXML(RMXMLFile file) throws IOException {
	
		
	}
	public void readXML(String data) {
		
	}
	public void writeXML(RMXMLFile file) throws IOException {
		
	}

	public void clearChangeHistory() {
		
	}

	public void pushDisplayNameChangeRecord() {
		
	}

	public boolean removeReferences(String categoryID, String entityID,
			String useInsteadEntityID) {
		// owners hold no references to other entities
		return false;
	}
	
	/**
	 * No attribute IDs are mapped for this type, so every lookup returns null.
	 */
	public Object getAttributeValue(int id, int startYear)
	{
		return null;
	}


	public boolean processChangesXML(RMXMLFile file, String id, String baseXMLTag) throws IOException {
		return false;
	}


	public boolean writeChangesXML(RMXMLFile file, long asOfStamp, String baseXMLTag) throws IOException {
		return false;
	}

	/**
	 * With no change tracking, the change count is always zero.
	 */
	public int getChangeCount(long asOfStamp, String baseXMLTag) {
		return 0;
	}

}
