/*
 * Holds one beef animal's record in the version-9 layout and moves it in and out of a binary
 * DataStream. readObject and writeObject walk the fields in one fixed order, so the two must
 * change together. Nested dates, notes, gestation entries, purebred data, events and ID records
 * each read and write themselves in turn, and the purebred data and events are rebuilt from class
 * names stored in the stream. convertFromPrevious fills an instance from a BeefAnimal_v8 and puts
 * an initial event, built from the birth date and the v8 owner, in front of the copied events. The
 * remaining ParentEntity methods return fixed values or do nothing, so an instance carries data
 * only through the stream and conversion methods.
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
 * This class holds the data for an animal.
 *
 */
public class BeefAnimal_v9 implements ParentEntity {     
    public static final int MAX_AGE = 25;

    /**
     * Stays -1 until readObject or convertFromPrevious sets it; the dam and sire ids below start
     * at the same value.
     */
    long m_uniqueId = -1;
    boolean m_markAnimal = false;
    
    String m_displayName = "";
    String m_brisketTag = "";
    String m_tattoo = "";
    String m_plasticEarTag = "";
    String m_metalEarTag = "";
    String m_name = "";
        
    long m_breed = -1;
    
    Date m_birthDate = new Date();
    String m_birthWeight = "";
    /**
     * A freshly constructed animal starts as LIVE; readObject and convertFromPrevious overwrite
     * this with the stored status.
     */
    int m_status = BeefAnimalStatus.LIVE;
    
    JournalEntry_v1[] m_notes = new JournalEntry_v1[0];
    
    int m_gender = 0;
    String m_birthEase = "";
    int m_horns = 0;
    
    GestationData_v1[] m_gestationData = new GestationData_v1[0];
    
	long m_ownerId = -1;
    
    long m_damId = -1;
    long m_sireId = -1;
    boolean m_pureBread = false;
    /**
     * This is only a default; readObject replaces it with a new instance of the class whose name
     * heads the stream.
     */
    PurebredData m_pureBreadData = new DefaultPurebredData();
    
    String m_imageFile = "";
    
    boolean m_markForSale = false;
    
    String m_description = "";
    
    boolean m_raised = false;
    
    Date m_weaningDate = new Date();
    Date m_yearlingDate = new Date();
    String m_weaningWeight = "";
    String m_yearlingWeight = "";
     
    String m_color = "";
    
    AnimalEvent_v1[] m_animalEventData = new AnimalEvent_v1[0];
    AnimalIDRecord_v1[] m_animalIDRecordData = new AnimalIDRecord_v1[0];
    
    boolean m_isTwin = false;
    
    long m_timeStamp = 0;
    
    /**
     * Starts true, is cleared after each successful readObject or writeObject, and is set to true
     * again by convertFromPrevious.
     */
    boolean m_isDirty = true;
    
    BeefAnimalTypeManager m_entityTypeManager = null;

    long m_tempOwner = -1;
    
    /**
     * Simple constructor
     */
    public BeefAnimal_v9() {
        // The timestamp is the construction time in epoch milliseconds; neither stream method
        // reads or writes it, so a record read from a stream keeps the time it was built.
        java.util.Date currentDate = new java.util.Date();
        m_timeStamp = currentDate.getTime();
    }
    
    /**
     * Utility method to read data from a stream
     * 
     * @param file stream from which to read
     * 
     * @exception IOException when return data can not be read from the stream.
     */
    public void readObject(DataStream file) throws IOException {
        // The purebred class name is the first item in the stream, although its data is read much
        // later, after the pure-bred flag. replaceAll treats the pattern as a regex, but it has no
        // special characters, so every literal occurrence of ranchHand is swapped.
        String purebredDataClassName = file.readUTF();
        purebredDataClassName = purebredDataClassName.replaceAll("ranchHand", "ranchManager");
        m_uniqueId = file.readLong();
        m_markAnimal = file.readBoolean();
        m_displayName = file.readUTF();
        // Only the display name is trimmed on reading, so a stored "Bessie " comes back as
        // "Bessie"; the other strings are kept exactly as read.
        m_displayName = m_displayName.trim();
        m_brisketTag = file.readUTF();
        m_tattoo = file.readUTF();
        m_plasticEarTag = file.readUTF();
        m_metalEarTag = file.readUTF();
        m_name = file.readUTF();
        m_breed = file.readLong();
        
        m_birthDate = new Date();
        m_birthDate.readObject(file);
        m_birthWeight = file.readUTF();
        m_status = file.readInt();
        
        // The count comes first and then that many entries follow. A count of zero gives an empty
        // array, and a negative count makes the array creation throw NegativeArraySizeException.
        int notesSize = file.readInt();
        m_notes = new JournalEntry_v1[notesSize];
        for (int idx = 0; idx < notesSize; idx++) {
            m_notes[idx] = new JournalEntry_v1();
            m_notes[idx].readObject(file);
        }
        
        m_gender = file.readInt();
        m_birthEase = file.readUTF();
        m_horns = file.readInt();
        
        int gestationDataSize = file.readInt();
        m_gestationData = new GestationData_v1[gestationDataSize];
        for (int idx = 0; idx < gestationDataSize; idx++) {
            m_gestationData[idx] = new GestationData_v1();
            m_gestationData[idx].readObject(file);
        }
        
        m_damId = file.readLong();
        m_sireId = file.readLong();
        
        m_imageFile = file.readUTF();
        
        m_pureBread = file.readBoolean();
        // A stored name of exactly com.renriRo.ranchManager.data.beef.purebred.DefaultPurebredData
        // is loaded as DefaultPurebredData_v1; any other name is loaded unchanged.
        if (purebredDataClassName.equals("com.renriRo.ranchManager.data.beef.purebred.DefaultPurebredData")) {
            purebredDataClassName = purebredDataClassName + "_v1";
        }
        // Catching Throwable turns every failure here into RanchManagerSystemException 1002. That
        // covers a missing class, a failed no-argument construction, or a class that is not a
        // PurebredData.
        try {
            m_pureBreadData = (PurebredData)Class.forName(purebredDataClassName).newInstance();
        }catch (Throwable exc) {
            throw new RanchManagerSystemException(1002, "Could not load class: " + purebredDataClassName);
        }
        // The purebred data is read whether m_pureBread is true or false, because writeObject
        // always writes it.
        m_pureBreadData.readObject(file);
        
        m_description = file.readUTF();
        m_raised = file.readBoolean();
        
        m_weaningDate = new Date();
        m_weaningDate.readObject(file);
        m_yearlingDate = new Date();
        m_yearlingDate.readObject(file);
        m_weaningWeight = file.readUTF();
        m_yearlingWeight = file.readUTF();
        m_markForSale = file.readBoolean();
        
        m_color = file.readUTF();
        
        int animalEventDataSize = file.readInt();
        m_animalEventData = new AnimalEvent_v1[animalEventDataSize];
        for (int idx = 0; idx < animalEventDataSize; idx++) {
            // Each event is preceded by its class name. A stored a.ranchHand.B is loaded as
            // a.ranchManager.B_v1.
            String className = file.readUTF();
            className = className.replaceAll("ranchHand", "ranchManager");
            try {
           		// The suffix is added inside the try, so the error message shows the suffixed
           		// name. Because event.readObject is also inside the try, an IOException while
           		// reading an event's data is reported as error 1009 too.
           		className = className + "_v1";
                AnimalEvent_v1 event = (AnimalEvent_v1)Class.forName(className).newInstance();
                event.readObject(file);
                m_animalEventData[idx] = event;
            }catch (Throwable exc) {
                throw new RanchManagerSystemException(1009, "Could not load class: " + className);
            }
        }
        
        int animalIDRecordSize = file.readInt();
        m_animalIDRecordData = new AnimalIDRecord_v1[animalIDRecordSize];
        for (int idx = 0; idx < animalIDRecordSize; idx++) {
            AnimalIDRecord_v1 record = new AnimalIDRecord_v1();
            record.readObject(file);
            m_animalIDRecordData[idx] = record;
        }
        
        // The twin flag is the last field; a new field must be added at the same position in both
        // readObject and writeObject.
        m_isTwin = file.readBoolean();

        m_isDirty = false;
    }
        
    /**
     * Utility method to write data to a stream
     * 
     * @param file stream to which to write
     * 
     * @exception IOException when data can not be written to the stream.
     */
    public void writeObject(DataStream file) throws IOException {
        // The runtime class name is written. An animal holding DefaultPurebredData is therefore
        // stored under that name, and readObject appends _v1 to it, loading
        // DefaultPurebredData_v1.
        file.writeUTF(m_pureBreadData.getClass().getName());
        file.writeLong(m_uniqueId);
        file.writeBoolean(m_markAnimal);
        file.writeUTF(m_displayName);
        file.writeUTF(m_brisketTag);
        file.writeUTF(m_tattoo);
        file.writeUTF(m_plasticEarTag);
        file.writeUTF(m_metalEarTag);
        file.writeUTF(m_name);
        file.writeLong(m_breed);
        
        m_birthDate.writeObject(file);
        file.writeUTF(m_birthWeight);
        file.writeInt(m_status);
        
        file.writeInt(m_notes.length);
        for (int idx = 0; idx < m_notes.length; idx++) {
            m_notes[idx].writeObject(file);
        }
        
        file.writeInt(m_gender);
        file.writeUTF(m_birthEase);
        file.writeInt(m_horns);
        
        file.writeInt(m_gestationData.length);
        for (int idx = 0; idx < m_gestationData.length; idx++) {
            m_gestationData[idx].writeObject(file);
        }
                
        file.writeLong(m_damId);
        file.writeLong(m_sireId);
        
        file.writeUTF(m_imageFile);
        
        // The flag and the data are written in the order readObject expects, and the data is
        // written even when the flag is false.
        file.writeBoolean(m_pureBread);
        m_pureBreadData.writeObject(file);
        
        file.writeUTF(m_description);
        file.writeBoolean(m_raised);
        
        m_weaningDate.writeObject(file);
        m_yearlingDate.writeObject(file);
        file.writeUTF(m_weaningWeight);
        file.writeUTF(m_yearlingWeight);
        
        file.writeBoolean(m_markForSale);
        
        file.writeUTF(m_color);
        
        file.writeInt(m_animalEventData.length);
        for (int idx = 0; idx < m_animalEventData.length; idx++) {
            // getEventClassName supplies the name that readObject later suffixes with _v1 and
            // loads before the event reads its own data.
            file.writeUTF(m_animalEventData[idx].getEventClassName());
            m_animalEventData[idx].writeObject(file);
        }
        
        file.writeInt(m_animalIDRecordData.length);
        for (int idx = 0; idx < m_animalIDRecordData.length; idx++) {
            m_animalIDRecordData[idx].writeObject(file);
        }
        
        file.writeBoolean(m_isTwin);
        
        // A successful write clears the dirty flag just as a read does; if an exception is thrown
        // part-way, the flag keeps its previous value.
        m_isDirty = false;
    }
    
    /**
     * Converts the previous version of this class to the current version.
     * 
     * @param previousVersion The previous version of this class.
     */
    public void convertFromPrevious(ParentEntity previousVersion) {
        // Anything other than a BeefAnimal_v8 makes this cast throw ClassCastException before any
        // field is copied.
        BeefAnimal_v8 v8 = (BeefAnimal_v8)previousVersion;
        
        m_uniqueId = v8.m_uniqueId;
        m_markAnimal = v8.m_markAnimal;
        m_displayName = v8.m_displayName;
        m_brisketTag = v8.m_brisketTag;
        m_tattoo = v8.m_tattoo;
        m_plasticEarTag = v8.m_plasticEarTag;
        m_metalEarTag = v8.m_metalEarTag;
        m_name = v8.m_name;
        m_breed = v8.m_breed;
        
        m_birthDate = v8.m_birthDate.cloneDate();
        m_birthWeight = v8.m_birthWeight;
        m_status = v8.m_status;
        
        // The arrays are new, but they hold the same note, gestation, event and ID-record objects
        // as v8. A change made to an element through either record shows in both.
        m_notes = new JournalEntry_v1[v8.m_notes.length];
        for (int idx = 0, sizeValue = v8.m_notes.length; idx < sizeValue; idx++) {
        	m_notes[idx] = v8.m_notes[idx];
        }
        
        m_gender = v8.m_gender;
        m_birthEase = v8.m_birthEase;
        m_horns = v8.m_horns;
        
        m_damId = v8.m_damId;
        m_sireId = v8.m_sireId;
        m_imageFile = v8.m_imageFile;
        
        m_pureBread = v8.m_pureBread;
        // A DefaultPurebredData_v1 is upgraded into a new DefaultPurebredData; any other purebred
        // implementation is carried over as the same object.
        if (v8.m_pureBreadData instanceof DefaultPurebredData_v1) {
            m_pureBreadData  = new DefaultPurebredData();
            m_pureBreadData.convertFromPrevious(v8.m_pureBreadData);
        }else {
            m_pureBreadData = v8.m_pureBreadData;
        }
        m_raised = v8.m_raised;
        m_markForSale = v8.m_markForSale;
        m_description = v8.m_description;
        
        m_weaningDate = v8.m_weaningDate.cloneDate();
        m_yearlingDate = v8.m_yearlingDate.cloneDate();
        m_weaningWeight = v8.m_weaningWeight;
        m_yearlingWeight = v8.m_yearlingWeight;
        
        m_gestationData = new GestationData_v1[0];
        m_gestationData = new GestationData_v1[v8.m_gestationData.length];
        for (int idx = 0, sizeValue = v8.m_gestationData.length; idx < sizeValue; idx++) {
        	m_gestationData[idx] = v8.m_gestationData[idx];
        }
        
        m_color = v8.m_color;
        
        m_animalEventData = new AnimalEvent_v1[v8.m_animalEventData.length];
        
        for (int idx = 0; idx < v8.m_animalEventData.length; idx++) {
            m_animalEventData[idx] = v8.m_animalEventData[idx];
        }
        
        m_animalIDRecordData = new AnimalIDRecord_v1[v8.m_animalIDRecordData.length];
        for (int idx = 0; idx < v8.m_animalIDRecordData.length; idx++) {
            m_animalIDRecordData[idx] = v8.m_animalIDRecordData[idx];
        }
        
        m_isTwin = v8.m_isTwin;
           
        // Create the initial event.
        InitialAnimalEvent_v1 event = new InitialAnimalEvent_v1();
        event.setEventDate(m_birthDate.cloneDate());
        event.setOwner(v8.m_ownerId);
        // The copied events shift up by one so the initial event sits at index 0. For example, a
        // v8 record with 3 events yields 4 entries: the initial event dated at the birth date with
        // v8's owner, followed by the 3 originals at indexes 1 to 3.
        AnimalEvent_v1[] copiedEvents = m_animalEventData;
        m_animalEventData = new AnimalEvent_v1[copiedEvents.length + 1];
        m_animalEventData[0] = event;
        System.arraycopy(copiedEvents, 0, m_animalEventData, 1, copiedEvents.length);
        
        // Marked dirty because the record now holds data, such as the added initial event, that
        // does not match the stored v8 form.
        m_isDirty = true;
        m_entityTypeManager = new BeefAnimalTypeManager();
    }
    
    /**
     * From here to the end of the class, every ParentEntity method returns a fixed null, zero or
     * false, or does nothing; none of them reads or changes any field.
     */
    public String getUniqueId() {
		return null;
    }
    
    public long getTimeStamp() {
		return 0;
    }
    
    public String getDisplayName() {
		return null;
    }
    
    public String getUniqueDisplayName() {
		return null;
    }
    
    public void validateEntityInternal() throws EntityValidationException {
    	// Do Nothing.
    }
    
	/**
	 * Get the type manager.
	 */
	public EntityTypeManager getEntityTypeManager() {
		// Returns null even after convertFromPrevious has assigned m_entityTypeManager, since this
		// method does not read that field.
		return null;
	}
	
	/**
     * Set the type manager.
     */
    public void setEntityTypeManager(EntityTypeManager typeManager) {
    	// Do Nothing
    }

    /**
     * Clone this entity.
     */
    public Entity cloneEntity() {
		return null;
    }
    
    public boolean isDirty() {
    	// Returns false whatever m_isDirty holds.
    	return false;
    }
    
    /**
     * Makes no replacement and reports false, meaning nothing was changed.
     */
    public boolean removeReferences(String categoryId, String referenceId, String replacementId) throws EntityValidationException {
        return false;
    }
    
    /**
     * Gives null for every attribute and data type pair.
     */
    public Object getAttributeValue(int attributeType, int dataType) {
    	return null;
    }

	public void readXML(RMXMLFile xmlFile) throws IOException {
		// Do nothing
	}
	
	public void readXML(String xmlString) {
	}
	
	public void writeXML(RMXMLFile xmlFile) throws IOException {
		// Do nothing
	}
	
	public void pushDisplayNameChangeRecord() {
		// Do Nothing
	}
	
    public void clearChangeHistory() {
    	// Do Nothing
    }
    
    /**
     * Reports zero changes whatever timestamp or device id is passed.
     */
    public int getChangeCount(long afterTimeStamp, String afterDeviceId) {
    	return 0;	// Do Nothing
    }
    
    /**
     * Consumes nothing from the XML file and reports false.
     */
    public boolean processChangesXML(RMXMLFile xmlFile, String deviceId, String ownerId) throws IOException {
		return false;
    }
    
    public boolean writeChangesXML(RMXMLFile xmlFile, long afterTimeStamp, String afterDeviceId) throws IOException {
		return false;
    }

	public void addCalendarEventsForMonth(TransientEventHolder eventHolder,
			int year, int month) {
		//Do Nothing
	}

	public void incrementReferencedEntities() {
		// Do Nothing
	}
	
	public void decrementReferencedEntities() {
		// Do Nothing
	}

	/**
	 * The count is always zero, and the increment and decrement methods below leave it unchanged.
	 */
	public int getCount() {
		// Do Nothing
		return 0;
	}

	public void decrementCount() {
		//Do Nothing
	}
	
	public void incrementCount() {
		//Do Nothing
	}

    /**
     * The id of an old version is only read from the stream and carried into the next version, so
     * it is not set from outside.
     */
    public void setUniqueId(String id) {
    }
}
