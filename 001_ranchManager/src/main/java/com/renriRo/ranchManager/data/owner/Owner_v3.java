/*
 * Holds one owner record with the same contact text, color, Brand, journal notes and managed flag
 * as Owner_v2, plus four integer tag-location settings. Names and business names are trimmed both
 * when set and when read from a stream, and isManaged always reports true for the owner whose id
 * is 0. readObject and writeObject keep one field order that puts the four locations between the
 * notes and the managed flag, so this layout cannot be read with Owner_v2.readObject.
 * convertFromPrevious builds a record from an Owner_v2, copying its data and managed setting and
 * giving every tag location -1. The setters for names, contact fields, color, brand and managed
 * flag mark the record dirty, and the binary read and write clear it.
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

public class Owner_v3 implements ParentEntity {
	
	public void writeLocationsXML(RMXMLFile file) throws IOException {
		
	}

	public void setUniqueId(String value) {
		
	}
	
	/**
	 * Leaves the id at -1, so setUniqueId(long) can assign it later.
	 */
	public Owner_v3 () {
		
		Date currentDate = new Date ();
		// Creation time in epoch milliseconds; readObject keeps this value rather than restoring a
		// stored one.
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
		return getDisplayName();
	}

	public void writeXML(RMXMLFile file) throws IOException {
		
	}
	
	/**
	 * Assigns the id directly, bypassing the one-time rule in setUniqueId(long).
	 */
	public Owner_v3 (long uniqueId){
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
		// An unset id prints as "-1"; an id of 15 prints as "15".
		return "" + m_uniqueId; 
	}
	
	public void setUniqueId (long value) {
		// Only replaces the -1 default; any id already set stays in place.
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
		// Falls back to the personal name only when the business name is null or empty; because
		// setBusinessName trims, a business name of "  " becomes "" and also falls back.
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
		// Trimming turns "  Ann " into "Ann"; a null argument throws NullPointerException from
		// trim.
		m_name = name.trim();
	}
	
	public String getBusinessName () {
		return m_businessName;
	}
	public void setBusinessName (String businessName) {
		m_isDirty = true;
		// Trimmed like the name, so getDisplayName sees an empty string rather than blanks.
		m_businessName = businessName.trim();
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
	
	public int getPlasticTagLocation () {
		
		return m_plasticTagLocation;
	}
	
	public void setPlasticTagLocation (int value) {
		
		// Unlike the other field setters, the tag-location setters do not set the dirty flag.
		m_plasticTagLocation = value;
		
		return;
	}
	
	public int getMetalTagLocation () {
		
		return m_metalTagLocation;
	}
	
	public void setMetalTagLocation (int value) {
		
		m_metalTagLocation = value;
		
		return;
	}
	
	public int getTattooLocation () {
		
		return m_tattooLocation;
	}
	
	public void setTattooLocation (int value) {
		
		m_tattooLocation = value;
		
		return;
	}
	public int getUpcLocation () {
		
		return m_upcLocation;
	}
	
	public void setUpcLocation (int value) {
		
		m_upcLocation = value;
		
		return;
	}
	
	public boolean isManaged () {
		
		// The owner with id 0 counts as managed whatever the flag holds, so setManaged(false) on
		// it still leaves isManaged true.
		if (m_uniqueId == 0) return true;
		
		// The stored flag decides only for owners whose id is not 0.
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
		// Throws ClassCastException when given a manager of another type.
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
		// Keeps the caller's array as is and does not mark the record dirty.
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
	 * Field order must match writeObject exactly: id, color, brand, the seven strings, notes, four
	 * tag locations, managed flag.
	 */
	public void readObject(DataStream file) throws IOException {

		m_uniqueId = file.readLong();
		m_color = file.readInt();
		
		m_brand = new Brand();
		m_brand.readObject(file);
		
		m_name = file.readUTF();
		// Trimming on load means text stored with surrounding blanks loads without them, and the
		// record is still marked clean below.
		m_name = m_name.trim();
		m_businessName = file.readUTF();
		m_businessName = m_businessName.trim();

		m_address1 = file.readUTF();
		m_address2 = file.readUTF();
		m_phone = file.readUTF();
		m_fax = file.readUTF();
		m_email = file.readUTF();

		int notesSizer = file.readInt();
		// The note count read from the stream sets the array size; a count of 0 gives an empty
		// array.
		m_notes = new JournalEntry_v1[notesSizer];
		for (int index = 0; index < notesSizer; ++index) {
			m_notes[index] = new JournalEntry_v1();
			m_notes[index].readObject(file);
		}
		
		// The four locations are read in the same plastic, metal, tattoo, UPC order that
		// writeObject uses.
		m_plasticTagLocation = file.readInt();
		m_metalTagLocation = file.readInt();
		m_tattooLocation = file.readInt();
		m_upcLocation = file.readInt();
		
		m_isManaged = file.readBoolean();
		
		// Loaded fields match the stream, so the record starts clean.
		m_isDirty = false;
		
	}

	public void writeObject(DataStream file) throws IOException {

		// The write mirrors readObject field for field; changing one without the other misaligns
		// every field after the change.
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
		file.writeInt (m_notes.length);
		for (int index = 0; index < m_notes.length; ++index) {
			m_notes[index].writeObject (file);
		}
		
		// Written after the notes and before the managed flag, matching the read order.
		file.writeInt(m_plasticTagLocation);
		file.writeInt(m_metalTagLocation);
		file.writeInt(m_tattooLocation);
		file.writeInt(m_upcLocation);

		file.writeBoolean(m_isManaged);
		
		// After a write the stored copy matches memory, so the record is no longer dirty.
		m_isDirty = false;
		
	}

	public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice) throws IOException {
		return false;
	}

	public Entity cloneEntity() {
		
		// The id constructor sets a new timestamp and category, which are then overwritten with
		// this owner's values.
		Owner_v3 workEntity = new Owner_v3 (m_uniqueId);
		
		workEntity.m_color = m_color;
		
		// The Brand and notes get their own copies; strings and the type manager are shared.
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
		
		// The clone keeps the same dirty state as this owner.
		workEntity.m_isDirty = m_isDirty;
		workEntity.m_timeStamp = m_timeStamp;
		workEntity.m_entityTypeManager = m_entityTypeManager;
		workEntity.m_ownerCategory = m_ownerCategory;
		
		// The tag locations are plain ints, so assigning them is enough to copy them.
		workEntity.m_plasticTagLocation = m_plasticTagLocation;
		workEntity.m_metalTagLocation = m_metalTagLocation;
		workEntity.m_tattooLocation = m_tattooLocation;
		workEntity.m_upcLocation = m_upcLocation;
		
		workEntity.m_isManaged = m_isManaged;
		
		return workEntity;
	}

	public void convertFromPrevious (ParentEntity previousVersion) {
		// Throws ClassCastException for anything that is not an Owner_v2.
		Owner_v2 owner2 = (Owner_v2) previousVersion;
		
		// Reads Owner_v2's package-visible id field directly.
		m_uniqueId = owner2.m_uniqueId;
		
		m_color = owner2.getColor();
		
		m_brand = owner2.getBrand().cloneBrand();
		
		m_name = owner2.getName();
		m_businessName = owner2.getBusinessName();

		m_address1 = owner2.getAddress1();
		m_address2 = owner2.getAddress2();
		m_phone = owner2.getPhone();
		m_fax = owner2.getFax();
		m_email = owner2.getEmail();

		JournalEntry_v1[] previousNotes = owner2.getNotes();
		m_notes = new JournalEntry_v1[previousNotes.length];
		for (int index = 0; index < previousNotes.length; ++index) {
			m_notes[index] = (JournalEntry_v1) previousNotes[index].cloneEntry();
		}
		
		// Copy the manage owner preference
		m_isManaged = owner2.isManaged();
		
		// Owner_v2 has no tag locations, so each starts at the -1 unset value.
		m_plasticTagLocation = -1;
		m_metalTagLocation = -1;
		m_tattooLocation = -1;
		m_upcLocation = -1;
		
		// Flags the converted owner as unsaved until it is next written.
		m_isDirty = true;
		// A new manager is created instead of carrying one over from the Owner_v2 object.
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
	 * Package-visible, with -1 meaning no id has been assigned yet.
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
	
	/**
	 * Each location defaults to -1 until it is set or read from a stream.
	 */
	private int m_plasticTagLocation = -1;
	private int m_metalTagLocation = -1;
	private int m_tattooLocation = -1;
	private int m_upcLocation = -1;

	private boolean m_isManaged = false;
	
	/**
	 * Starts empty so the loops over notes in writeObject and cloneEntity need no null check.
	 */
	private JournalEntry_v1[] m_notes = new JournalEntry_v1[0];

	/**
	 * New owners count as unsaved until the first binary read or write.
	 */
	private boolean m_isDirty = true;
	private long m_timeStamp = 0;
	
	private OwnerTypeManager m_entityTypeManager = null;
	private DataCategory m_ownerCategory = null;


}
