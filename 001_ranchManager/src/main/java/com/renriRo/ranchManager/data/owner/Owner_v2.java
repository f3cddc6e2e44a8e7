/*
 * Holds one owner record (contact text, a color, a Brand, journal notes and a managed flag) and
 * moves it through binary storage, cloning and conversion. The setters for the contact fields,
 * color, brand and managed flag set the dirty flag, and readObject and writeObject clear it, so
 * isDirty reports edits made since the last binary read or write. readObject and writeObject walk
 * the fields in one fixed order, so the two must change together. cloneEntity and
 * convertFromPrevious copy the Brand and each note instead of sharing them. Both constructors
 * stamp the current time and look up the "OwnerCategory" data category from the shared
 * RanchManagerDataModel instance.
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

public class Owner_v2 implements ParentEntity {
	
	public void writeLocationsXML(RMXMLFile file) throws IOException {
		
	}

	public void setUniqueId(String value) {
		
	}
	
	/**
	 * Leaves m_uniqueId at its -1 default, which is the only state in which setUniqueId(long) will
	 * accept an id.
	 */
	public Owner_v2 () {
		
		Date currentDate = new Date ();
		// Milliseconds since the epoch at construction; readObject does not overwrite it, so a
		// loaded owner carries the time its object was built, not a stored time.
		m_timeStamp = currentDate.getTime();
		
		m_ownerCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory");
	}

	public void readXML(String data) {
		
	}

	public void readXML(RMXMLFile file) throws IOException {
	
	}

	public Object getAttributeValue(int columnID, int currentYear) {
		return null;

	}

	public String getUniqueDisplayName() {
		// Returns the same text as getDisplayName with no id appended, so two owners with equal
		// names give equal strings.
		return getDisplayName();
	}

	public void writeXML(RMXMLFile file) throws IOException {
		
	}
	
	/**
	 * Fixes the id at once, so a later setUniqueId(long) has no effect unless the id given here
	 * was -1.
	 */
	public Owner_v2 (long uniqueId){
		m_uniqueId =  uniqueId;
		
		Date currentDate = new Date ();
		m_timeStamp = currentDate.getTime();
		
		m_ownerCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory");

	}
	
	public int getColor () {
		return m_color;
	}
	public void setColor (int color) {
		m_isDirty = true;
		m_color = color;
	}
	
	public Brand getBrand () {
		return m_brand;
	}
	
	public void setBrand (Brand brand) {
		m_isDirty = true;
		m_brand = brand;
	}
	
	public String getUniqueId () {
		// Concatenating with "" turns the long into decimal text, e.g. 42 becomes "42"; an owner
		// whose id was never set gives "-1".
		return "" + m_uniqueId; 
	}
	
	public void setUniqueId (long value) {
		// The id can be set only once: after new Owner_v2(), setUniqueId(7) then setUniqueId(9)
		// leaves the id at 7.
		if (m_uniqueId == -1) m_uniqueId = value;
		return;
	}
	
	public void incrementCount() {	
	}

	public void decrementCount() {
	}

	public int getCount() {
		return 0;
	}

	public String getDisplayName() {
		// The business name wins when it is non-null and non-empty; with name "Ann" and business
		// name "" the result is "Ann". A business name of only spaces still counts as set here.
		if (m_businessName == null || m_businessName.equals("")) {
			return m_name;
		} else {
			return m_businessName;
		}
		
	}

	public void validateEntityInternal() throws EntityValidationException {
	}

	public String getName () {
		return m_name;
	}
	public void setName (String name) {
		m_isDirty = true;
		m_name = name;
	}
	
	public String getBusinessName () {
		return m_businessName;
	}
	public void setBusinessName (String businessName) {
		m_isDirty = true;
		m_businessName = businessName;
	}
	
	public String getAddress1 () {
		return m_address1;
	}
	public void setAddress1 (String address1) {
		m_isDirty = true;
		m_address1 = address1;
	}
	
	public String getEmail () {
		return m_email;
	}
	public void setEmail (String email) {
		m_isDirty = true;
		m_email = email;
	}
	
	public String getPhone () {
		return m_phone;
	}
	
	public void setPhone (String phone) {
		m_isDirty = true;
		m_phone = phone;
	}
	
	public String getFax () {
		return m_fax;
	}
	
	public void setFax (String fax) {
		m_isDirty = true;
		m_fax = fax;
	}
	
	public String getAddress2 () {
		return m_address2;
	}
	
	public void setAddress2 (String address2) {
		m_isDirty = true;
		m_address2 = address2;
	}
	
	public boolean isManaged () {
		return m_isManaged;
	}
	
	public void setManaged (boolean value) {
		m_isDirty = true;
		m_isManaged = value;
	}
	
	public EntityTypeManager getEntityTypeManager() {
		return m_entityTypeManager;
	}

	public void setEntityTypeManager(EntityTypeManager entityTypeManager) {
		// The cast means a manager that is not an OwnerTypeManager throws ClassCastException.
		m_entityTypeManager = (OwnerTypeManager) entityTypeManager;
	}

	public boolean isDirty() {
		return m_isDirty;
	}

	public long getTimeStamp() {
		return m_timeStamp;
	}
	
	public JournalEntry_v1[] getNotes() {
		return m_notes;
	}
	
	public void setNotes(JournalEntry_v1[] notes) {
		// Stores the caller's array reference and, unlike the field setters, leaves the dirty flag
		// unchanged.
		m_notes = notes;
	}
	
	public void pushDisplayNameChangeRecord() {
	}

	public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId) throws IOException {
		return false;
	}

	public boolean removeReferences(String categoryId, String entityId, String replacementId) {
		return false;
	}

	/**
	 * Reads in this order: id, color, brand, name, business name, two address lines, phone, fax,
	 * email, note count with its notes, then the managed flag, which is exactly the order
	 * writeObject uses.
	 */
	public void readObject(DataStream file) throws IOException {

		m_uniqueId = file.readLong();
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

		int notesSizer = file.readInt();
		// The stored count sizes the array, so a count of 0 yields an empty array rather than
		// null.
		m_notes = new JournalEntry_v1[notesSizer];
		for (int index = 0; index < notesSizer; ++index) {
			m_notes[index] = new JournalEntry_v1();
			m_notes[index].readObject(file);
		}
		
		m_isManaged = file.readBoolean();
		// The fields now match what was stored, so the record no longer counts as edited.
		m_isDirty = false;
	}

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
		// The count goes before the entries so readObject knows how many JournalEntry_v1 objects
		// to read back.
		file.writeInt (m_notes.length);
		for (int index = 0; index < m_notes.length; ++index) {
			m_notes[index].writeObject (file);
		}
		
		file.writeBoolean(m_isManaged);
		// The stored copy now matches memory, so the dirty flag is cleared after the write.
		m_isDirty = false;
	}

	public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice) throws IOException {
		return false;
	}

	public Entity cloneEntity() {
		
		// Building through the id constructor gives the copy a new timestamp and category lookup;
		// both are replaced below by this owner's values.
		Owner_v2 workEntity = new Owner_v2 (m_uniqueId);
		
		workEntity.m_color = m_color;
		
		// Brand and notes are cloned so edits to the copy do not reach this owner; the strings are
		// shared because Java strings cannot change.
		workEntity.m_brand = m_brand.cloneBrand();
		workEntity.m_name = m_name;
		workEntity.m_businessName = m_businessName;
		workEntity.m_address1 = m_address1;
		workEntity.m_address2 = m_address2;
		workEntity.m_phone = m_phone;
		workEntity.m_fax = m_fax;
		workEntity.m_email = m_email;
		
		workEntity.m_notes = new JournalEntry_v1[m_notes.length];
		for (int index = 0; index < m_notes.length; ++index) {
			workEntity.m_notes[index] = (JournalEntry_v1) m_notes[index].cloneEntry();
		}
		
		// Copies the dirty state instead of marking the clone edited, so a clone of a saved owner
		// also reports clean.
		workEntity.m_isDirty = m_isDirty;
		workEntity.m_timeStamp = m_timeStamp;
		workEntity.m_entityTypeManager = m_entityTypeManager;
		workEntity.m_ownerCategory = m_ownerCategory;
		
		workEntity.m_isManaged = m_isManaged;
		
		return workEntity;
	}

	public void convertFromPrevious (ParentEntity previousVersion) {
		// Any object other than an Owner_v1 makes this cast throw ClassCastException.
		Owner_v1 owner1 = (Owner_v1) previousVersion;
		
		// Reads the package-visible field directly, since the id is taken as is with no setter
		// involved.
		m_uniqueId = owner1.m_uniqueId;
		
		m_color = owner1.getColor();
		
		m_brand = owner1.getBrand().cloneBrand();
		
		m_name = owner1.getName();
		m_businessName = owner1.getBusinessName();

		m_address1 = owner1.getAddress1();
		m_address2 = owner1.getAddress2();
		m_phone = owner1.getPhone();
		m_fax = owner1.getFax();
		m_email = owner1.getEmail();

		JournalEntry_v1[] previousNotes = owner1.getNotes();
		m_notes = new JournalEntry_v1[previousNotes.length];
		for (int index = 0; index < previousNotes.length; ++index) {
			m_notes[index] = (JournalEntry_v1) previousNotes[index].cloneEntry();
		}
		
		// Treat the owner as managed if its unique id is 0
		if (m_uniqueId == 0) {
			m_isManaged = true;
		} else {
			m_isManaged = false;
		}
		
		// Marks the converted record as unsaved so isDirty reports it until it is next written.
		m_isDirty = true;
		// Gives the converted owner a new manager rather than taking one from the Owner_v1 object.
		m_entityTypeManager = new OwnerTypeManager ();
	}

	public void decrementReferencedEntities() {
	}
	
	public void incrementReferencedEntities() {
	}
	
	public void addCalendarEventsForMonth(TransientEventHolder holder, int year, int month) {
	}

	public int getChangeCount(long synchStamp, String deviceId) {
		
		return 0;
	}

	public void clearChangeHistory() {
	}
		
	/**
	 * Package-visible so Owner_v3 can read it during conversion; -1 means no id has been assigned
	 * yet.
	 */
	long m_uniqueId = -1;
	private int m_referenceCount = 0;
	private int m_color = -1;
	private Brand m_brand = new Brand ();

	private String m_name = "";
	private String m_businessName = "";
	private String m_address1 = "";
	private String m_address2 = "";
	private String m_phone = "";
	private String m_fax = "";
	private String m_email = "";

	private boolean m_isManaged = false;
	
	/**
	 * An empty array by default lets writeObject and cloneEntity loop over notes without a null
	 * check.
	 */
	private JournalEntry_v1[] m_notes = new JournalEntry_v1[0];

	/**
	 * A newly built owner counts as unsaved until readObject or writeObject clears this.
	 */
	private boolean m_isDirty = true;
	private long m_timeStamp = 0;
	
	private OwnerTypeManager m_entityTypeManager = null;
	private DataCategory m_ownerCategory = null;


}
