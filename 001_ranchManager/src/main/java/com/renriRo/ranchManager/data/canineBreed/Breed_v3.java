/*
 * Holds a canine breed record like Breed_v2, plus weaning, yearling and gestation periods, and
 * reads and writes it to a DataStream in one fixed order. readObject trims the breed name and
 * rewrites "ranchHand" in the manager class name. convertFromPrevious copies a Breed_v2 and gives
 * the three periods fixed defaults. Most ParentEntity and PurebredManager methods here return
 * null, 0 or false, or do nothing.
 */
package com.renriRo.ranchManager.data.canineBreed;

import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.data.canine.purebred.PurebredData;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.JournalEntry_v1;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.canine.purebred.PurebredEditorPage;
import com.renriRo.ranchManager.ui.canine.purebred.PurebredManager;
import com.renriRo.ranchManager.ui.reports.ReportSegment;

public class Breed_v3 implements com.renriRo.ranchManager.data.model.ParentEntity, PurebredManager
{
	public void writeLocationsXML(com.renriRo.ranchManager.data.synchronization.RMXMLFile xml) throws java.io.IOException {
		// no-op for this verison.
	}
	public void setUniqueId(String uniqueId){
		// no-op for this verison.
	}
	/**
	 * Used both as the field's starting value and by convertFromPrevious.
	 */
	public static final int DEFAULT_GESTATION_PERIOD = 155;
	long m_uniqueId = -1;
	int m_referenceCount = 0;
	String m_name = "";
	String m_memberId = "";
	JournalEntry_v1[] m_notes = new JournalEntry_v1[0];
	String m_purebredManagerClass = "com.renriRo.ranchManager.ui.canine.purebred.DefaultPurebredManager";
	/**
	 * These three starting values (yearling 150, weaning 90, gestation 155) match what
	 * convertFromPrevious assigns.
	 */
	int m_yearlingPeriod = 150;
	int m_weaningPeriod = 90;
	int m_gestationPeriod = DEFAULT_GESTATION_PERIOD;
	
	/**
	 * New instances start dirty; readObject and writeObject set it to false.
	 */
	private boolean m_isDirty = true;
	
	private long m_timeStamp = 0;
	private BreedEntityTypeManager m_entityTypeManager = null;
	private PurebredManager m_purebredManager = null;
/**
 * This method reads an object of this class from the passed in
 * <code>DataStream</code>
 *
 * @param is An open <code>DataStream</code>
 * @return None
 */
public void readObject(DataStream is) throws java.io.IOException {
	m_uniqueId = is.readLong();
	m_purebredManagerClass = is.readUTF();
	// The literal swap keeps names written with "ranchHand" pointing at the "ranchManager"
	// package.
	m_purebredManagerClass = m_purebredManagerClass.replaceAll("ranchHand", "ranchManager");
	m_referenceCount = is.readInt();
	m_name = is.readUTF();
	// Drops leading and trailing whitespace, e.g. "  Beagle " becomes "Beagle", so the next
	// writeObject stores the trimmed name.
	m_name = m_name.trim();
	m_memberId = is.readUTF();
	// The stream order is weaning, yearling, gestation, which differs from the field declaration
	// order; swapping reads here would silently mix the values.
	m_weaningPeriod = is.readInt();
	m_yearlingPeriod = is.readInt();
	m_gestationPeriod = is.readInt();
	// A negative count from the stream makes the array allocation throw
	// NegativeArraySizeException.
	int size = is.readInt();
	m_notes = new JournalEntry_v1[size];
	for(int i = 0; i < size; i++) {
		m_notes[i] = new JournalEntry_v1();
		m_notes[i].readObject(is);
	}
	m_isDirty = false;
}
/**
 * This method writes an object of this class to the passed in
 * <code>DataStream</code>
 *
 * @param os An open <code>DataStream</code>
 * @return None
 */
public void writeObject(DataStream os) throws java.io.IOException {
	// This must mirror readObject field for field, with the three period ints between the member
	// id and the note count.
	os.writeLong(m_uniqueId);
	os.writeUTF(m_purebredManagerClass);
	os.writeInt(m_referenceCount);
	os.writeUTF(m_name);
	os.writeUTF(m_memberId);
	os.writeInt(m_weaningPeriod);
	os.writeInt(m_yearlingPeriod);
	os.writeInt(m_gestationPeriod);
	// m_notes must not be null; it starts as an empty array, but convertFromPrevious can assign
	// whatever array the Breed_v2 holds.
	os.writeInt(m_notes.length);
	for(int i = 0; i < m_notes.length; i++) {
		m_notes[i].writeObject(os);
	}
	m_isDirty = false;
}
public void convertFromPrevious(ParentEntity oldVersion) {
	// oldVersion must be a Breed_v2, otherwise ClassCastException. Its package-private fields are
	// read directly because both classes share this package.
	Breed_v2 oldBreed = (Breed_v2)oldVersion;
	m_uniqueId = oldBreed.m_uniqueId;
	m_referenceCount = oldBreed.getCount();
	m_name = oldBreed.getName();
	m_memberId = oldBreed.getMemberId();
	// The notes array is shared by reference with the Breed_v2, not copied.
	m_notes = oldBreed.m_notes;
	// The Breed_v2's manager class name is kept, so a name loaded through Breed_v2.readObject
	// keeps its "ranchHand" rewrite.
	m_purebredManagerClass = oldBreed.m_purebredManagerClass;
	// Breed_v2 has no period fields, so fixed defaults fill them.
	m_yearlingPeriod = 150;
	m_weaningPeriod = 90;
	m_gestationPeriod = DEFAULT_GESTATION_PERIOD;
}
/**
 * @see ParentEntity#addCalendarEventsForMonth(TransientEventHolder, int, int)
 */
public void addCalendarEventsForMonth(
	TransientEventHolder teh,
	int year,
	int month) {
}

public void decrementReferencedEntities() {
}

public Object getAttributeValue(int columnID, int currentYear) {
	return null;
}

/**
 * setEntityTypeManager stores nothing, and this method always returns null.
 */
public EntityTypeManager getEntityTypeManager() {
	return null;
}

public long getTimeStamp() {
	return 0;
}

public String getUniqueDisplayName() {
	return null;
}

public void incrementReferencedEntities() {
}

/**
 * Always returns false, whatever m_isDirty holds.
 */
public boolean isDirty() {
	return false;
}

public void setEntityTypeManager(EntityTypeManager entityTypeManager) {
}

public void validateEntityInternal() throws EntityValidationException {
}

public Entity cloneEntity() {
	return null;
}

public String getDisplayName() {
	return null;
}

public String getUniqueId() {
	return null;
}

public void decrementCount() {
}

public int getCount() {
	return 0;
}

public void incrementCount() {
}

/**
 * @see PurebredManager#createEditorPage()
 */
public PurebredEditorPage createEditorPage() {
	// No manager instance is created here, so each of these three methods returns null instead of
	// delegating.
	return null;
}

/**
 * @see PurebredManager#createPurebredData()
 */
public PurebredData createPurebredData() {
	return null;
}

/**
 * @see PurebredManager#createReportSegments(CanineAnimal)
 */
public ReportSegment[] createReportSegments(CanineAnimal individual) {
	return null;
}

public void clearChangeHistory() {
}

public int getChangeCount(long timeStamp, String synchPartnerId) {
	return 0;
}

public void pushDisplayNameChangeRecord() {
}

public boolean removeReferences(
	String fromCategory,
	String toCategory,
	String refType)
	throws EntityValidationException {
	return false;
}

public boolean processChangesXML(
	RMXMLFile xml,
	String synchPartnerId,
	String processingMaster)
	throws java.io.IOException {
	return false;
}

public void readXML(RMXMLFile xml) throws java.io.IOException {
}

public void readXML(String xml) {
}

public boolean writeChangesXML(
	RMXMLFile xml,
	long timeStamp,
	String synchPartnerId)
	throws java.io.IOException {
	return false;
}

public void writeXML(RMXMLFile xml) throws java.io.IOException {
}

}
