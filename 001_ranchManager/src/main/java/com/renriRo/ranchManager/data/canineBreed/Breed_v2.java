/*
 * Holds one canine breed record (numeric id, reference count, name, member id, journal notes and
 * the class name of a purebred manager) and moves it to and from a DataStream. readObject and
 * writeObject use the same fixed field order, and both clear the dirty flag that setName and
 * setMemberId raise. The three PurebredManager methods forward to an object of the named class,
 * which getPurebredManager creates on first use and then keeps. convertFromPrevious fills a record
 * from a Breed_v1 and assigns the default manager class name.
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
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.canine.purebred.PurebredEditorPage;
import com.renriRo.ranchManager.ui.canine.purebred.PurebredManager;
import com.renriRo.ranchManager.ui.reports.ReportSegment;

public class Breed_v2 implements com.renriRo.ranchManager.data.model.ParentEntity, PurebredManager
{
public void writeLocationsXML(com.renriRo.ranchManager.data.synchronization.RMXMLFile xml) throws java.io.IOException {
	}
	public void setUniqueId(String uniqueId){
		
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
public void setEntityTypeManager(EntityTypeManager etm) {
	// The cast means any EntityTypeManager that is not a BreedEntityTypeManager throws
	// ClassCastException here.
	m_entityTypeManager = (BreedEntityTypeManager) etm;
}
public void validateEntityInternal() throws EntityValidationException {
}
public boolean isDirty() {
	return m_isDirty;
}
public long getTimeStamp() {
	return m_timeStamp;
}
public void setUniqueId(long newId) {
	m_uniqueId = newId;
}
public int getCount() {
	return m_referenceCount;
}
public String getName() {
	return m_name;
}
public void setName(java.lang.String newName) {
	m_isDirty = true;
	m_name = newName;
}
public String getMemberId() {
	return m_memberId;
}
public void setMemberId(String memberId) {
	m_isDirty = true;
	m_memberId = memberId;
}
public String getDisplayName() {
	return m_name;
}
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
	// replaceAll takes a regex, but "ranchHand" has no special characters, so each occurrence is
	// swapped literally, e.g. "com.renriRo.ranchHand.ui.X" becomes
	// "com.renriRo.ranchManager.ui.X", before getPurebredManager passes the name to Class.forName.
	m_purebredManagerClass = m_purebredManagerClass.replaceAll("ranchHand", "ranchManager");
	m_referenceCount = is.readInt();
	m_name = is.readUTF();
	m_memberId = is.readUTF();
	// The note count comes from the stream, so a negative value makes the next line throw
	// NegativeArraySizeException.
	int size = is.readInt();
	m_notes = new JournalEntry_v1[size];
	for(int i = 0; i < size; i++) {
		m_notes[i] = new JournalEntry_v1();
		m_notes[i].readObject(is);
	}
	// What is in memory now matches the stream, so the record starts clean.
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
	// The order must match readObject exactly: long id, UTF class name, int count, UTF name, UTF
	// member id, int note count, then each note.
	os.writeLong(m_uniqueId);
	os.writeUTF(m_purebredManagerClass);
	os.writeInt(m_referenceCount);
	os.writeUTF(m_name);
	os.writeUTF(m_memberId);
	// m_notes must not be null or this throws NullPointerException; the field starts as an empty
	// array.
	os.writeInt(m_notes.length);
	for(int i = 0; i < m_notes.length; i++) {
		m_notes[i].writeObject(os);
	}
	m_isDirty = false;
}
public Entity cloneEntity(){
	return null;
}
/**
 * The class named in m_purebredManagerClass needs a no-argument constructor. Any Throwable,
 * including a missing class, a failed construction or a class that is not a PurebredManager, is
 * rethrown as RanchManagerSystemException code 1008 with the class name.
 */
protected PurebredManager getPurebredManager(){
	try {
		if(m_purebredManager == null) {
			m_purebredManager =(PurebredManager) Class.forName(m_purebredManagerClass).newInstance();
		}	
		return m_purebredManager;
	}
	catch (Throwable exc) {
		throw new RanchManagerSystemException(1008, "Failed to load class: " + m_purebredManagerClass);
	}
}
public void convertFromPrevious(ParentEntity oldVersion) {
	// oldVersion must be a Breed_v1, otherwise ClassCastException. The notes array is assigned by
	// reference, so both objects share it.
	Breed_v1 oldBreed = (Breed_v1)oldVersion;
	m_uniqueId = oldBreed.m_uniqueId;
	m_referenceCount = oldBreed.getCount();
	m_name = oldBreed.getName();
	m_memberId = oldBreed.getMemberId();
	m_notes = oldBreed.m_notes;
	// The default manager class is assigned no matter what the Breed_v1 held.
	m_purebredManagerClass = "com.renriRo.ranchManager.ui.canine.purebred.DefaultPurebredManager";
}
public void decrementCount(){
}
public void decrementReferencedEntities(){
}
public String getUniqueId(){
	return null;
}
public void incrementCount(){
}
public void incrementReferencedEntities(){
}


	/**
	 * Stays -1 until readObject, setUniqueId(long) or convertFromPrevious assigns an id.
	 */
	long m_uniqueId = -1;
	private int m_referenceCount = 0;
	private String m_name = "";
	private String m_memberId = "";
	JournalEntry_v1[] m_notes = new JournalEntry_v1[0];
	String m_purebredManagerClass = "com.renriRo.ranchManager.ui.canine.purebred.DefaultPurebredManager";

	/**
	 * New instances count as unsaved until they are read or written.
	 */
	private boolean m_isDirty = true;
	
	private long m_timeStamp = 0;
	private BreedEntityTypeManager m_entityTypeManager = null;
	/**
	 * Nothing in this class clears the cache, so changing m_purebredManagerClass after the first
	 * delegated call does not replace the manager already created.
	 */
	private PurebredManager m_purebredManager = null;
public void addCalendarEventsForMonth(TransientEventHolder teh, int year, int month){	
}
public void clearChangeHistory(){
	
}
/**
 * The first call to any of these three methods loads and creates the manager class, so it can
 * throw RanchManagerSystemException.
 */
public PurebredEditorPage createEditorPage(){
	return getPurebredManager().createEditorPage();
}
public ReportSegment[] createReportSegments(CanineAnimal individual){
	return getPurebredManager().createReportSegments(individual);
}
public PurebredData createPurebredData(){
	return getPurebredManager().createPurebredData();
}
public int getChangeCount(long timeStamp, String synchPartnerId){
	return 0;
}
public void pushDisplayNameChangeRecord(){
	
}
public boolean removeReferences(String unusedType, String type, String keepReference) throws com.renriRo.ranchManager.data.model.EntityValidationException{
	return false;
}
public boolean processChangesXML(RMXMLFile xml, String synchPartnerId, String masterId) throws java.io.IOException{
	return false;
}
public void readXML(String xml){
	
}
public void readXML(com.renriRo.ranchManager.data.synchronization.RMXMLFile xml) throws java.io.IOException{
}
public boolean writeChangesXML(RMXMLFile xml, long timeStamp, String synchPartnerId) throws java.io.IOException{
	return false;	
}
public void writeXML(com.renriRo.ranchManager.data.synchronization.RMXMLFile xml) throws java.io.IOException {
}
}
