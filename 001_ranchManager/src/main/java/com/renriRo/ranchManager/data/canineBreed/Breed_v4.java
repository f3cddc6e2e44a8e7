package com.renriRo.ranchManager.data.canineBreed;

import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.data.canine.purebred.PurebredData;
import com.renriRo.ranchManager.data.conduit.canineBreed.BreedPDA;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.model.calendarEvents.NoteCalendarEvent;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.canine.purebred.DefaultPurebredManager;
import com.renriRo.ranchManager.ui.canine.purebred.PurebredEditorPage;
import com.renriRo.ranchManager.ui.canine.purebred.PurebredManager;
import com.renriRo.ranchManager.ui.reports.ReportSegment;

/**
 * Fourth stored version of a breed record. The unique id becomes a String, the notes use
 * JournalEntry instead of JournalEntry_v1, and purebred operations are passed on to a manager
 * class that is loaded by name.
 */
public class Breed_v4 implements com.renriRo.ranchManager.data.model.ParentEntity, PurebredManager
{
	public static final int DEFAULT_GESTATION_PERIOD = 155;

	public void writeLocationsXML(com.renriRo.ranchManager.data.synchronization.RMXMLFile xml) throws java.io.IOException {
		// no-op for this verison.
	}
public Object getAttributeValue(int columnID, int year) {
	return null;
}
public String getUniqueDisplayName() {
	return getDisplayName();
}
public EntityTypeManager getEntityTypeManager() {
	return m_entityTypeManager;
}
public void setEntityTypeManager(EntityTypeManager entityTypeManager) {
	m_entityTypeManager = (BreedEntityTypeManager)entityTypeManager;
}
public void validateEntityInternal() throws EntityValidationException {
}
public boolean isDirty() {
	return m_isDirty;
}
public long getTimeStamp() {
	return m_timeStamp;
}
public void setUniqueId(String uniqueId) {
	// Changing the id marks the record dirty so it gets saved again.
	m_uniqueId = uniqueId;
	m_isDirty = true;
}
public String getUniqueId(){
	return m_uniqueId;
}
public void incrementCount() {
	// Reference counting is kept in the "CanineBreedCategory" data category, keyed by the unique
	// id. The local counter is not updated here, and getCount always returns 0.
	RanchManagerDataModel.getInstance().retrieveDataCategory("CanineBreedCategory").incrementEntityRefCount(m_uniqueId);
}
public void decrementCount() {
}
public int getCount() {
	return 0;
}	
public String getName() {
	return m_name;
}
public void setName(java.lang.String newName) {
	m_isDirty = true;
	// Throws NullPointerException on a null name. Trimming here matches the trim done in
	// readObject.
	m_name = newName.trim();
}
public String getMemberId() {
	return m_memberId;
}
public void setMemberId(String memberId) {
	m_isDirty = true;
	m_memberId = memberId;
}
public int getWeaningPeriod(){
	return m_weaningPeriod;
}
/**
 * The period setters mark the record dirty.
 */
public void setWeaningPeriod(int weaningPeriod){
	m_isDirty = true;
	m_weaningPeriod = weaningPeriod;
}
public int getYearlingPeriod(){
	return m_yearlingPeriod;
}
public void setYearlingPeriod(int yearlingPeriod){
	m_isDirty = true;
	m_yearlingPeriod = yearlingPeriod;
}
public int getGestationPeriod(){
	return m_gestationPeriod;
}
public void setGestationPeriod(int gestationPeriod){
	m_isDirty = true;
	m_gestationPeriod = gestationPeriod;
}
public JournalEntry[] getNotes(){
	return m_notes;
}

public void setNotes(com.renriRo.ranchManager.data.model.JournalEntry[] newNotes){
	m_isDirty = true;
	m_notes = newNotes;
}
/**
 * This method returns the name of the Breed
 *
 * @param None
 * @return a String representing the name of the breed.
 */
public String getDisplayName() {
	return m_name;
}
/**
 * This method updates the Breed instance with information from
 * the passed in BreedPDA.
 *
 * @param bPDA The BreedPDA with the information to be used for
 * the update.
 * @return None.
 */
public void updateFromPDA(BreedPDA bPDA){
	// Only the name is taken from the PDA record. The other fields keep their current values.
	m_name = bPDA.m_name;
	m_isDirty = true;
}
/**
 * This method reads an object of this class from the passed in
 * <code>DataStream</code>
 *
 * @param is An open <code>DataStream</code>
 * @return None
 */
public void readObject(DataStream is) throws java.io.IOException {
	// The id is now a UTF string, unlike the long used in v3, so streams from the two versions are
	// not interchangeable.
	m_uniqueId = is.readUTF();
	m_purebredManagerClass = is.readUTF();
	m_purebredManagerClass = m_purebredManagerClass.replaceAll("ranchHand", "ranchManager");
	m_referenceCount = is.readInt();
	m_name = is.readUTF();
	m_name = m_name.trim();
	m_memberId = is.readUTF();
	m_weaningPeriod = is.readInt();
	m_yearlingPeriod = is.readInt();
	m_gestationPeriod = is.readInt();
	int size = is.readInt();
	m_notes = new JournalEntry[size];
	for(int i = 0; i < size; i++) {
		m_notes[i] = new JournalEntry();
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
	// Must mirror readObject exactly. The id is written as UTF first.
	os.writeUTF(m_uniqueId);
	os.writeUTF(m_purebredManagerClass);
	os.writeInt(m_referenceCount);
	os.writeUTF(m_name);
	os.writeUTF(m_memberId);
	os.writeInt(m_weaningPeriod);
	os.writeInt(m_yearlingPeriod);
	os.writeInt(m_gestationPeriod);
	os.writeInt(m_notes.length);
	for(int i = 0; i < m_notes.length; i++) {
		m_notes[i].writeObject(os);
	}
	m_isDirty = false;
}
/**
 * Cloning is not implemented for this version.
 *
 * @param None
 * @return Always null
 */
public Entity cloneEntity() {
	return null;
}
/**
 * This method returns the name of the class that implements the management of
 * this breed for purebred data.
 *
 * @param None
 * @return The name of the class that manages this Breed's purebred data
 */
public String getPurebredManagerClassName(){
	return m_purebredManagerClass;
}
/**
 * This method sets the name of the class that implements the management of
 * this breed for purebred data.
 *
 * @param newName The name of the new class to be used
 * @return None
 */
public void setPurebredManagerClassName(String newName){
	m_purebredManagerClass = newName;
	m_isDirty = true;
	// Clearing the cached manager makes the next getPurebredManager call load the new class.
	m_purebredManager = null;
}
/**
 * Loads and caches the named manager class. A class that loads but is not a PurebredManager falls
 * back to DefaultPurebredManager, and the unchanged class name is kept. Any other failure throws
 * RanchManagerSystemException 1008.
 */
public PurebredManager getPurebredManager(){
	try {
		if(m_purebredManager == null) {
			m_purebredManager =(PurebredManager) Class.forName(m_purebredManagerClass).newInstance();
		}	
		return m_purebredManager;
	}
	catch (ClassCastException cce) { // the named class is not a PurebredManager; fall back to the default one.
		m_purebredManager = new DefaultPurebredManager();
		return m_purebredManager;
	}
	catch (Throwable exc) {
		throw new RanchManagerSystemException(1008, "Failed to load class: " + m_purebredManagerClass);
	}
}
public void convertFromPrevious(ParentEntity oldVersion) {	
	Breed_v3 oldBreed = (Breed_v3)oldVersion;
	// Converts the long id to its decimal text, so -1 becomes "-1", the same as the default for
	// unassigned ids.
	m_uniqueId = "" + oldBreed.m_uniqueId;
	m_referenceCount = oldBreed.m_referenceCount;
	m_name = oldBreed.m_name;
	m_memberId = oldBreed.m_memberId;
	// Each note is converted one by one into the new JournalEntry type instead of being shared.
	int len = oldBreed.m_notes.length;
	m_notes = new JournalEntry[len];
	for(int i = 0; i < len; i++){
		m_notes[i] = new JournalEntry();
		m_notes[i].convertFromPrevious(oldBreed.m_notes[i]);
	}
	m_purebredManagerClass = oldBreed.m_purebredManagerClass;
	m_yearlingPeriod = oldBreed.m_yearlingPeriod;
	m_weaningPeriod = oldBreed.m_weaningPeriod;
	m_gestationPeriod = oldBreed.m_gestationPeriod;
}
/**
 * @see PurebredManager#createEditorPage()
 */
public PurebredEditorPage createEditorPage(){
	return getPurebredManager().createEditorPage();
}
/**
 * @see PurebredManager#createPurebredData()
 */
public PurebredData createPurebredData(){
	return getPurebredManager().createPurebredData();
}
/**
 * @see PurebredManager#createReportSegments(CanineAnimal)
 */
public ReportSegment[] createReportSegments(CanineAnimal individual){
	return getPurebredManager().createReportSegments(individual);
}
public void decrementReferencedEntities() {
}
public void incrementReferencedEntities() {
}


	String m_uniqueId = "-1";
	int m_referenceCount = 0;
	String m_name = "";
	String m_memberId = "";
	JournalEntry[] m_notes = new JournalEntry[0];
	String m_purebredManagerClass = "com.renriRo.ranchManager.ui.canine.purebred.DefaultPurebredManager";
	/**
	 * These defaults of 120 and 60 days apply only to newly created records. Records upgraded from
	 * v3 keep their stored values.
	 */
	int m_yearlingPeriod = 120;
	int m_weaningPeriod = 60;
	int m_gestationPeriod = DEFAULT_GESTATION_PERIOD;
	
	boolean m_isDirty = true;
	
	long m_timeStamp = 0;
	BreedEntityTypeManager m_entityTypeManager = null;
	PurebredManager m_purebredManager = null;
public void addCalendarEventsForMonth(
	TransientEventHolder teh,
	int year,
	int month) {
		// Each note whose date falls in the requested year and month becomes a calendar event. A
		// null note or date throws NullPointerException.
		for(int i = 0; i < m_notes.length; i++){
			if(m_notes[i].getDate().getYear() == year && m_notes[i].getDate().getMonth() == month){
				teh.add(new NoteCalendarEvent(this, m_notes[i]));
			}
		}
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
