/*
 * Holds one owner record: name, business name, address, phone, fax, email, a color, a Brand, ids
 * of managed owners and journal notes. Each property setter except setNotes marks the record
 * dirty. readObject and writeObject move every field through a DataStream in one fixed order, and
 * both clear the dirty flag. cloneEntity builds an independent copy except for the managed-owner
 * id array, which the copy shares. The count methods adjust the shared OwnerCategory from the data
 * model singleton, while getCount reports the record's own stored reference count. The XML,
 * reference and synchronization methods do nothing or return fixed values.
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

public class Owner_v1 implements ParentEntity {
	
	public void writeLocationsXML(RMXMLFile file) throws IOException {
	}

	@Override
	public void convertFromPrevious(ParentEntity previousVersion) {
	}

	@Override
	public void decrementReferencedEntities() {
	}

	@Override
	public void incrementReferencedEntities() {
	}

	@Override
	public void addCalendarEventsForMonth(TransientEventHolder holder, int year, int month) {
		// don't do anything
	}

	@Override
	public Object getAttributeValue(int columnID, int currentYear) {
		return null;
	}

	@Override
	public void validateEntityInternal() throws EntityValidationException {
	}

	@Override
	public void readXML(RMXMLFile file) throws IOException {
	}

	@Override
	public void readXML(String data) {
	}

	@Override
	public void writeXML(RMXMLFile file) throws IOException {
	}

	@Override
	public void setUniqueId(String value) {
	}

	@Override
	public void pushDisplayNameChangeRecord() {
	}

	@Override
	public boolean removeReferences(String categoryId, String entityId, String replacementId) {
		return false;
	}

	@Override
	public String getUniqueDisplayName() {
		// The unique display name is the display name itself; there is no extra qualifier.
		return getDisplayName();
	}

	public Owner_v1() {
		// The timestamp is the creation time in milliseconds, and the owner category is fetched
		// from the data model singleton.
		Date currentDate = new Date();
		m_timeStamp = currentDate.getTime();
		m_ownerCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory");
	}

	public Owner_v1(long uniqueId) {
		// Assigns the id directly, bypassing the once-only check in setUniqueId(long).
		m_uniqueId = uniqueId;
		Date currentDate = new Date();
		m_timeStamp = currentDate.getTime();
		m_ownerCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory");
	}
	
	public int getColor() {
		return m_color;
	}
	
	public void setColor(int color) {
		// Setters mark the record dirty without comparing values, so even setting an unchanged
		// value dirties it.
		m_isDirty = true;
		m_color = color;
	}

	public Brand getBrand() {
		return m_brand;
	}
	
	public void setBrand(Brand brand) {
		m_isDirty = true;
		m_brand = brand;
	}
	
	public String getUniqueId() {
		// String concatenation turns id 42 into "42" and an unassigned id into "-1".
		return m_uniqueId + "";
	}
	
	public void setUniqueId(long value) {
		// Only an unassigned id (-1) is replaced. For example, setUniqueId(5) followed by
		// setUniqueId(9) leaves 5.
		if (m_uniqueId == -1) {
			m_uniqueId = value;
		}
	}

	@Override
	public void incrementCount() {
		// The change goes to the shared category count, not m_referenceCount. The category is
		// looked up again here rather than taken from m_ownerCategory.
		DataCategory targetCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory");
		targetCategory.incrementCount();
	}

	@Override
	public void decrementCount() {
		DataCategory targetCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory");
		targetCategory.decrementCount();
	}

	@Override
	public int getCount() {
		// Returns the per-record count restored by readObject, which incrementCount and
		// decrementCount do not change.
		return m_referenceCount;
	}

	// common entity elements

	@Override
	public String getDisplayName() {
		// A business name wins only when non-null and non-empty. For example, name "A" with
		// business name "" gives "A".
		if ((m_businessName != null) && !m_businessName.equals("")) {
			return m_businessName;
		} else {
			return m_name;
		}
	}

	public String getName() {
		return m_name;
	}

	public void setName(String name) {
		m_isDirty = true;
		m_name = name;
	}

	public String getBusinessName() {
		return m_businessName;
	}

	public void setBusinessName(String businessName) {
		m_isDirty = true;
		m_businessName = businessName;
	}

	public String getAddress1() {
		return m_address1;
	}

	public void setAddress1(String address1) {
		m_isDirty = true;
		m_address1 = address1;
	}

	public String getEmail() {
		return m_email;
	}

	public void setEmail(String email) {
		m_isDirty = true;
		m_email = email;
	}

	public String getPhone() {
		return m_phone;
	}

	public void setPhone(String phone) {
		m_isDirty = true;
		m_phone = phone;
	}

	public String getFax() {
		return m_fax;
	}

	public void setFax(String fax) {
		m_isDirty = true;
		m_fax = fax;
	}

	public String getAddress2() {
		return m_address2;
	}

	public void setAddress2(String address2) {
		m_isDirty = true;
		m_address2 = address2;
	}

	@Override
	public EntityTypeManager getEntityTypeManager() {
		return m_entityTypeManager;
	}

	@Override
	public void setEntityTypeManager(EntityTypeManager entityTypeManager) {
		// Any manager that is not an OwnerTypeManager makes this cast throw ClassCastException.
		m_entityTypeManager = (OwnerTypeManager) entityTypeManager;
	}

	@Override
	public boolean isDirty() {
		return m_isDirty;
	}

	@Override
	public long getTimeStamp() {
		return m_timeStamp;
	}

	public JournalEntry_v1[] getNotes() {
		return m_notes;
	}

	public void setNotes(JournalEntry_v1[] notes) {
		// Unlike the other setters, this leaves the dirty flag unchanged.
		m_notes = notes;
	}

	@Override
	public void readObject(DataStream file) throws IOException {
		// The field order must mirror writeObject exactly: id, reference count, color, brand,
		// seven strings, then the counted id list and the counted note list.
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
		int numberOfManagedOwners = file.readInt();
		// Length-prefixed list: a stored count of 0 yields an empty array, never null.
		m_managesForOwnerIds = new long[numberOfManagedOwners];
		for (int idx = 0; idx < numberOfManagedOwners; idx++) {
			m_managesForOwnerIds[idx] = file.readLong();
		}
		
		int notesSize = file.readInt();
		m_notes = new JournalEntry_v1[notesSize];
		for (int idx = 0; idx < notesSize; idx++) {
			m_notes[idx] = new JournalEntry_v1();
			m_notes[idx].readObject(file);
		}

		// A freshly loaded record starts clean.
		m_isDirty = false;
	}

	@Override
	public void writeObject(DataStream file) throws IOException {
		// The order here must match readObject, or every later field will be read misaligned.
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
		file.writeInt(m_managesForOwnerIds.length);
		for (int idx = 0; idx < m_managesForOwnerIds.length; idx++) {
			file.writeLong(m_managesForOwnerIds[idx]);
		}
		
		file.writeInt(m_notes.length);
		for (int idx = 0; idx < m_notes.length; idx++) {
			m_notes[idx].writeObject(file);
		}

		// Writing clears the dirty flag, so a saved record reads as clean.
		m_isDirty = false;
	}

	@Override
	public Entity cloneEntity() {
		
		// The id constructor stamps the current time, which is overwritten with the source's
		// timestamp below.
		Owner_v1 clone = new Owner_v1(m_uniqueId);

		clone.m_referenceCount = m_referenceCount;

		clone.m_color = m_color;
		clone.m_brand = m_brand.cloneBrand();
		clone.m_name = m_name;
		clone.m_businessName = m_businessName;
		clone.m_address1 = m_address1;
		clone.m_address2 = m_address2;
		clone.m_phone = m_phone;
		clone.m_fax = m_fax;
		clone.m_email = m_email;
		// The array reference is shared, so changing an element in either record shows in both.
		clone.m_managesForOwnerIds = m_managesForOwnerIds;
		// Each note gets its own cloneEntry copy in a new array of the same length.
		clone.m_notes = new JournalEntry_v1[m_notes.length];
		for (int idx = 0; idx < m_notes.length; idx++) {
			clone.m_notes[idx] = (JournalEntry_v1) m_notes[idx].cloneEntry();
		}
		
		clone.m_isDirty = m_isDirty;
		clone.m_timeStamp = m_timeStamp;
		clone.m_entityTypeManager = m_entityTypeManager;
		clone.m_ownerCategory = m_ownerCategory;

		return clone;
	}

	/**
	 * -1 marks an id not yet assigned, which is the only state setUniqueId(long) overwrites.
	 */
	long m_uniqueId = -1;
	private int m_referenceCount = 0;

	// Owner specific details

	private int m_color = -1;
	/**
	 * Defaults give a new record a brand, empty strings and empty arrays, so writeObject has a
	 * value for each field.
	 */
	private Brand m_brand = new Brand();
	private String m_name = "";
	private String m_businessName = "";
	private String m_address1 = "";
	private String m_address2 = "";
	private String m_phone = "";
	private String m_fax = "";
	private String m_email = "";
	/**
	 * With the empty default, writeObject writes a count of 0 and no ids.
	 */
	private long[] m_managesForOwnerIds = new long[0];

	private JournalEntry_v1[] m_notes = new JournalEntry_v1[0];

	// end Owner specific details

	private boolean m_isDirty = true;
	/**
	 * Both constructors replace this with the creation time; readObject leaves it untouched.
	 */
	private long m_timeStamp = 0;
	private OwnerTypeManager m_entityTypeManager = null;
	/**
	 * Fetched once in the constructors and passed on to clones.
	 */
	private DataCategory m_ownerCategory = null;
	@Override
	public int getChangeCount(long synchStamp, String deviceId) {
		// Reports no changes for any stamp or device.
		return 0;
	}
	@Override
	public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId) throws IOException {
		// Nothing is read from the file, and the result is false.
		return false;
	}
	@Override
	public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice) throws IOException {
		return false;
	}
	@Override
	public void clearChangeHistory() {
		
	}

}
