/*
 * Holds one beef animal's stored record at data version 8 and moves it to and from a binary
 * DataStream. readObject and writeObject walk the same fixed sequence of fields, and the purebred
 * data's class name comes first so that object can be built by reflection before its own bytes are
 * read. Each animal event carries its own class name in the stream. convertFromPrevious builds
 * this version from a BeefAnimal_v7: it copies the shared fields, upgrades an old default purebred
 * object, and turns a non-blank UPC code into an ID record. The dirty flag is set by the
 * constructor and the conversion, and cleared after any read or write.
 */
package com.renriRo.ranchManager.data.beef;

import com.renriRo.ranchManager.data.beef.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.beef.purebred.DefaultPurebredData_v1;
import com.renriRo.ranchManager.data.beef.purebred.PurebredData;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.JournalEntry_v1;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;

import java.io.IOException;

/**
 * Beef animal, data version 8.
 */
public class BeefAnimal_v8 implements ParentEntity {
	
	
	// Member Variables
	
	long m_uniqueId;
	boolean m_markAnimal;
	String m_displayName;
	String m_brisketTag;
	String m_tattoo;
	String m_plasticEarTag;
	String m_metalEarTag;
	String m_name;
	long m_breed;
	Date m_birthDate;
	String m_birthWeight;
	int m_status;
	JournalEntry_v1 m_notes[];
	int m_gender;
	String m_birthEase;
	int m_horns;
	GestationData_v1 m_gestationData[];
	long m_ownerId;
	long m_damId;
	long m_sireId;
	/**
	 * m_pureBread is a plain flag, while m_pureBreadData may be any PurebredData implementation,
	 * so its concrete class name is part of the stream.
	 */
	boolean m_pureBread;
	PurebredData m_pureBreadData;
	String m_imageFile;
	boolean m_markForSale;
	String m_description;
	boolean m_raised;
	Date m_weaningDate;
	Date m_yearlingDate;
	String m_weaningWeight;
	String m_yearlingWeight;
	String m_color;
	AnimalEvent_v1 m_animalEventData[];
	AnimalIDRecord_v1 m_animalIDRecordData[];
	boolean m_isTwin;

	/**
	 * Milliseconds since the epoch, taken from java.util.Date.getTime() when the object is
	 * constructed.
	 */
	private long m_timeStamp;
	/**
	 * True after construction or convertFromPrevious, false once readObject or writeObject has
	 * run.
	 */
	private boolean m_isDirty;
	/**
	 * Assigned only in convertFromPrevious, so an animal built by the constructor and readObject
	 * leaves it null.
	 */
	private BeefAnimalTypeManager m_entityTypeManager;


	// Entity interface methods

	@Override
	public EntityTypeManager getEntityTypeManager() {
		return null;
	}
	
	@Override
	public Object getAttributeValue(int attributeId, int attributeFlag) {
		return null;
	}
	
	@Override
	public String getUniqueId() {
		return null;
	}
	
	@Override
	public String getDisplayName() {
		return null;
	}
	
	@Override
	public String getUniqueDisplayName() {
		return null;
	}
	

	@Override
	public Entity cloneEntity() {
		return null;
	}

	
	@Override
    public void validateEntityInternal() throws EntityValidationException
    {
    }

	@Override
	public void setEntityTypeManager(EntityTypeManager entityTypeManager) {
	}

	@Override
	public boolean removeReferences(String fromIdPrefix, String fromUniqueId, String toUniqueId) throws EntityValidationException {
		return false;
	}
	
	
	@Override
	public void addCalendarEventsForMonth(TransientEventHolder holder, int year, int month)
	{
	}
	
	
	@Override
	public void incrementCount() {
	}
	
	@Override
	public void decrementCount() {
	}
	
	@Override
	public int getCount() {
		return 0;
	}
	
	@Override
	public void incrementReferencedEntities() {
	}

	@Override
	public void decrementReferencedEntities() {
	}
	
	@Override
	public boolean isDirty() {
		return false;
	}

	@Override
	public void pushDisplayNameChangeRecord() {
	}

	@Override
	public void writeXML(RMXMLFile xmlFile) throws IOException {
	}
	
	@Override
	public void readXML(RMXMLFile xmlFile) throws IOException {
	}
	
	@Override
	public void readXML(String xmlString) {
	}
	
	@Override
	public boolean processChangesXML(RMXMLFile xmlFile, String entityIdPrefix, String uniqueId) throws IOException {
		return false;
	}

	@Override
	public boolean writeChangesXML(RMXMLFile changesFile, long baseTimeStamp, String deviceSyncId) throws IOException {
		return false;
	}

	@Override
	public int getChangeCount(long baseTimeStamp, String deviceId) {
		return 0;
	}
	
	@Override
	public void clearChangeHistory() {
	}
	
	@Override
	public long getTimeStamp() {
		return 0;
	}

	/**
	 * The defaults give empty strings and arrays instead of nulls, -1 for ids that are not set,
	 * and today's dates, so writeObject can write every field of a new animal.
	 */
	public BeefAnimal_v8()
	{
		m_uniqueId = -1;
		m_markAnimal = false;
		m_displayName = "";
		m_name = "";
		m_breed = -1;
		m_birthDate = new Date();
		m_birthWeight = "";
		m_status = 2;
		m_notes = new JournalEntry_v1[0];
		m_gender = 0;
		m_birthEase = "";
		m_horns = 0;
		m_gestationData = new GestationData_v1[0];
		m_ownerId = -1;
		m_damId = -1;
		m_sireId = -1;
		m_pureBread = false;
		m_pureBreadData = new DefaultPurebredData();
		m_imageFile = "";
		m_markForSale = false;
		m_description = "";
		m_raised = true;
		m_weaningDate = new Date();
		m_yearlingDate = new Date();
		m_weaningWeight = "";
		m_yearlingWeight = "";
		m_brisketTag = "";
		m_tattoo = "";
		m_plasticEarTag = "";
		m_metalEarTag = "";
		m_color = "";
		m_animalEventData = new AnimalEvent_v1[0];
		m_animalIDRecordData = new AnimalIDRecord_v1[0];
		m_isTwin = false;

        // Uses the wall clock at construction, in milliseconds.
        java.util.Date currentDate = new java.util.Date();
        m_timeStamp = currentDate.getTime();
		// A new animal starts dirty because nothing has been written for it yet.
		m_isDirty = true;
	}

	@Override
	public void readObject(DataStream inStream) throws IOException {
		// This name must be read first because writeObject writes it before everything else, but
		// the object is only created after m_pureBread is read, where its bytes begin.
		String purebreadDataClass = inStream.readUTF();
		// Stored class names that contain "ranchHand" are mapped to the "ranchManager" package.
		// For example, "com.renriRo.ranchHand.data.beef.purebred.X" becomes
		// "com.renriRo.ranchManager.data.beef.purebred.X", and names without that word pass
		// unchanged.
		purebreadDataClass = purebreadDataClass.replaceAll("ranchHand", "ranchManager");
		m_uniqueId = inStream.readLong();
		m_markAnimal = inStream.readBoolean();
		m_displayName = inStream.readUTF();
		m_brisketTag = inStream.readUTF();
		m_tattoo = inStream.readUTF();
		m_plasticEarTag = inStream.readUTF();
		m_metalEarTag = inStream.readUTF();
		m_name = inStream.readUTF();
		m_breed = inStream.readLong();
	    // Each Date is created fresh and then fills itself from the stream, so the default date
	    // from the constructor is replaced.
	    m_birthDate = new Date();
	    m_birthDate.readObject(inStream);
		m_birthWeight = inStream.readUTF();
		m_status = inStream.readInt();
		// Every array is stored as a count followed by that many entries. A negative count makes
		// the allocation throw NegativeArraySizeException.
		int arraySize = inStream.readInt();
		m_notes = new JournalEntry_v1[arraySize];
	    for (int i = 0; i < arraySize; i++)
	    {
	    	m_notes[i] = new JournalEntry_v1();
	    	m_notes[i].readObject(inStream); 
	    }
	    m_gender = inStream.readInt();
		m_birthEase = inStream.readUTF();
		m_horns = inStream.readInt();
	    int gestationDataSize = inStream.readInt();
	    m_gestationData = new GestationData_v1[gestationDataSize];
	    for (int i = 0; i < gestationDataSize; i++) {
                  m_gestationData[i] = new GestationData_v1();
                  m_gestationData[i].readObject(inStream); 
	    }
		m_ownerId = inStream.readLong();
		m_damId = inStream.readLong();
		m_sireId = inStream.readLong();
		m_imageFile = inStream.readUTF();
		m_pureBread = inStream.readBoolean();
	    try {
			// Passing false to forName loads the class without initializing it. asSubclass rejects
			// a class that is not a PurebredData, and newInstance needs a no-argument constructor.
			// Any of these failures becomes error 1002, carrying the class name but not the cause.
			m_pureBreadData = Class.forName(purebreadDataClass, false, BeefAnimal_v8.class.getClassLoader()).asSubclass(PurebredData.class).newInstance();
	    }
	    catch (Throwable thr) {
			throw new RanchManagerSystemException(1002, "Could not load class: " + purebreadDataClass);
	    }
		// The purebred object reads its own fields here, between m_pureBread and the description.
		m_pureBreadData.readObject(inStream);
		m_description = inStream.readUTF();
		m_raised = inStream.readBoolean();
	    m_weaningDate = new Date();
	    m_weaningDate.readObject(inStream);
	    m_yearlingDate = new Date();
	    m_yearlingDate.readObject(inStream);
		m_weaningWeight = inStream.readUTF();
		m_yearlingWeight = inStream.readUTF();
		m_markForSale = inStream.readBoolean();
		m_color = inStream.readUTF();
	    int animalEventDataSize = inStream.readInt();
	    m_animalEventData = new AnimalEvent_v1[animalEventDataSize];
	    for (int i = 0; i < animalEventDataSize; i++) {
	    	// Each event is preceded by its class name, and that name is mapped by the same
	    	// package rename as the purebred class.
	    	String animalEventClassName = inStream.readUTF();
	        animalEventClassName = animalEventClassName.replaceAll("ranchHand", "ranchManager");
		    try {
		        // load the version 1 implementation of the stored event class
	            animalEventClassName = animalEventClassName + "_v1";
				AnimalEvent_v1 animalEventData = Class.forName(animalEventClassName, false, BeefAnimal_v8.class.getClassLoader()).asSubclass(AnimalEvent_v1.class).newInstance();
	        	animalEventData.readObject(inStream); 
				m_animalEventData[i] = animalEventData;
		    }
		    catch (Throwable thr) {
				throw new RanchManagerSystemException(1009, "Could not load class: " + animalEventClassName);
		    }
	    }
	    int animalIDRecordDataSize = inStream.readInt();
	    m_animalIDRecordData = new AnimalIDRecord_v1[animalIDRecordDataSize];
	    for (int i = 0; i < animalIDRecordDataSize; i++) {
	    	AnimalIDRecord_v1 animalIDRecordData = new AnimalIDRecord_v1();
        	animalIDRecordData.readObject(inStream); 
			m_animalIDRecordData[i] = animalIDRecordData;
	    }
	    // m_isTwin is the last field in the stream.
	    m_isTwin = inStream.readBoolean();
		// The object now matches what was read, so it is not dirty.
		m_isDirty = false;
	}

	@Override
	public void writeObject(DataStream outStream) throws IOException {
    	// writeObject must write fields in exactly the order readObject reads them. Any field
    	// added or moved has to change in both methods, or older streams and this version stop
    	// lining up. The constructor starts m_pureBreadData as an empty
    	// DefaultPurebredData, so a new animal can be written too.
    	outStream.writeUTF(m_pureBreadData.getClass().getName());
    	outStream.writeLong(m_uniqueId);
		outStream.writeBoolean(m_markAnimal);
		outStream.writeUTF(m_displayName);
		outStream.writeUTF(m_brisketTag);
		outStream.writeUTF(m_tattoo);
		outStream.writeUTF(m_plasticEarTag);
		outStream.writeUTF(m_metalEarTag);
		outStream.writeUTF(m_name);
		outStream.writeLong(m_breed);
		m_birthDate.writeObject(outStream);
		outStream.writeUTF(m_birthWeight);
		outStream.writeInt(m_status);
        // Each array is written as its length followed by its elements, matching the
        // count-then-loop reads in readObject.
        outStream.writeInt(m_notes.length);
        for (int i = 0; i < m_notes.length; i++)
        	m_notes[i].writeObject(outStream); 
        outStream.writeInt(m_gender);
		outStream.writeUTF(m_birthEase);
		outStream.writeInt(m_horns);
        outStream.writeInt(m_gestationData.length);
        for (int i = 0; i < m_gestationData.length; i++)
        	m_gestationData[i].writeObject(outStream); 
		outStream.writeLong(m_ownerId);
		outStream.writeLong(m_damId);
		outStream.writeLong(m_sireId);
		outStream.writeUTF(m_imageFile);
        outStream.writeBoolean(m_pureBread);
        // Only the purebred fields are written here, since their class name went out as the first
        // string.
        m_pureBreadData.writeObject(outStream);
		outStream.writeUTF(m_description);
		outStream.writeBoolean(m_raised);
	    m_weaningDate.writeObject(outStream);
	    m_yearlingDate.writeObject(outStream);
		outStream.writeUTF(m_weaningWeight);
		outStream.writeUTF(m_yearlingWeight);
		outStream.writeBoolean(m_markForSale);
		outStream.writeUTF(m_color);
		outStream.writeInt(m_animalEventData.length);
		for (int i = 0; i < m_animalEventData.length; i++) {
			// readObject appends "_v1" to this name before loading, so getEventClassName must
			// return the name without that suffix for a round trip to work.
			outStream.writeUTF(m_animalEventData[i].getEventClassName());
			m_animalEventData[i].writeObject(outStream);
		}
		outStream.writeInt(m_animalIDRecordData.length);
		for (int i = 0; i < m_animalIDRecordData.length; i++)
			m_animalIDRecordData[i].writeObject(outStream);
	    outStream.writeBoolean(m_isTwin);
        // After writing, the stream holds the current state, so the flag is cleared.
        m_isDirty = false;
	}
	
	
	@Override
	public void convertFromPrevious(ParentEntity previousEntity)
	{
		// A previousEntity that is not a BeefAnimal_v7 throws ClassCastException here.
		BeefAnimal_v7 previous = (BeefAnimal_v7)previousEntity;
		m_uniqueId = previous.m_uniqueId;
		m_markAnimal = previous.m_markAnimal;
		m_displayName = previous.m_displayName;
		m_brisketTag = previous.m_brisketTag;
		m_tattoo = previous.m_tattoo;
		m_plasticEarTag = previous.m_plasticEarTag;
		m_metalEarTag = previous.m_metalEarTag;
		m_name = previous.m_name;
		m_breed = previous.m_breed;
		// Dates are cloned so the two versions do not share Date objects. Strings, notes,
		// gestation entries and non-default purebred data are shared by reference.
		m_birthDate = previous.m_birthDate.cloneDate();
		m_birthWeight = previous.m_birthWeight;
		m_status = previous.m_status;
		// The array is new, but each element is the same JournalEntry_v1 instance the v7 animal
		// holds.
		m_notes = new JournalEntry_v1[previous.m_notes.length];
		for (int i = 0, sizeValue = previous.m_notes.length; i < sizeValue; i++)
			m_notes[i] = previous.m_notes[i];
		m_gender = previous.m_gender;
		m_birthEase = previous.m_birthEase;
		m_horns = previous.m_horns;
		// m_ownerId and m_imageFile are not assigned here, so they keep whatever this object
		// already held: -1 and an empty string after the constructor.
		m_damId = previous.m_damId;
		m_sireId = previous.m_sireId;
		m_pureBread = previous.m_pureBread;
		// an old default purebred implementation is converted into the current one
		if (previous.m_pureBreadData instanceof DefaultPurebredData_v1) {
			m_pureBreadData = new DefaultPurebredData();
			m_pureBreadData.convertFromPrevious(previous.m_pureBreadData);
		}
		else m_pureBreadData = previous.m_pureBreadData;
		m_raised = previous.m_raised;
		m_markForSale = previous.m_markForSale;
		m_description = previous.m_description;
		m_weaningDate = previous.m_weaningDate.cloneDate();
		m_yearlingDate = previous.m_yearlingDate.cloneDate();
		m_weaningWeight = previous.m_weaningWeight;
		m_yearlingWeight = previous.m_yearlingWeight;
		m_gestationData = new GestationData_v1[0];
		// Gestation entries are copied by reference into a new array of the same length.
		m_gestationData = new GestationData_v1[previous.m_gestationData.length];
		for (int i = 0, sizeValue = previous.m_gestationData.length; i < sizeValue; i++)
			m_gestationData[i] = previous.m_gestationData[i];
		// Version 7 has no color, events or ID records, so these start empty unless the UPC code
		// below supplies a record.
		m_color = "";
		m_animalEventData = new AnimalEvent_v1[0];
		m_animalIDRecordData = new AnimalIDRecord_v1[0];
		// trim means a blank or all-whitespace UPC code gives no record. A non-blank one becomes a
		// single ID record with the literal country "Canada", started on the v7 birth date object
		// itself rather than the clone.
		if (!previous.m_upcCode.trim().equals("")) {
			m_animalIDRecordData = new AnimalIDRecord_v1[1];
			AnimalIDRecord_v1 animalIDRecord = new AnimalIDRecord_v1();
			animalIDRecord.setID(previous.m_upcCode);
			animalIDRecord.setCountry("Canada");
			animalIDRecord.setStartDate(previous.m_birthDate);
			m_animalIDRecordData[0] = animalIDRecord;
		}
		m_isTwin = false;
		// Marked dirty because the converted record has not yet been written in the version 8
		// layout.
		m_isDirty = true;
		// The type manager is only created here, not by the constructor or readObject.
		m_entityTypeManager = new BeefAnimalTypeManager();
	}
	
	
}
