/*
 * Holds one beef animal's record in its version-12 layout and moves it to and from a DataStream in
 * one fixed field order. readObject and writeObject must stay in step: each value writeObject
 * emits is consumed by readObject at the same position. Journal entries, gestation data, purebred
 * data, events and ID records read and write themselves. Purebred data and animal events are built
 * by reflection from class names stored in the stream, and readObject can upgrade older purebred
 * data through convertFromPrevious. convertFromPrevious here builds a v12 record from a
 * BeefAnimal_v11, and every other method returns a fixed null, 0 or false or does nothing.
 */
package com.renriRo.ranchManager.data.beef;

import com.renriRo.ranchManager.data.beef.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.beef.purebred.DefaultPurebredData_v1;
import com.renriRo.ranchManager.data.beef.purebred.PurebredData;
import com.renriRo.ranchManager.data.model.AnimalType;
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
import com.renriRo.ranchManager.ui.main.GenericPedigreePanel;
import com.renriRo.ranchManager.ui.main.InbreedResultNode;
import com.renriRo.ranchManager.utils.LogService;

import java.io.IOException;
import java.util.Vector;

public class BeefAnimal_v12 implements AnimalType {
    
    //=================================================================
    // constants
    //=================================================================
    public static final int MAX_AGE = 25;
    
    
    //=================================================================
    // instance variables...
    //=================================================================
    long				m_uniqueId = -1;	
    boolean				m_markAnimal = false;
    /**
     * readObject trims this after reading, so leading or trailing spaces that writeObject stored
     * are gone after a reload.
     */
    String				m_displayName = "";

    // id's
    String				m_brisketTag = "";	
    String				m_tattoo = "";		
    String				m_plasticEarTag = "";
    String				m_metalEarTag = "";	
    String				m_name = "";		
    /**
     * Breed is kept as a long and defaults to -1; it is stored and restored as a long with no
     * lookup here.
     */
    long                m_breed = -1;
    /**
     * readObject replaces this with a fresh Date before filling it, and convertFromPrevious clones
     * it, so no two records share the object.
     */
    Date				m_birthDate = new Date();
    String				m_birthWeight = "";
                
    // tertiary data
    int                 m_status = 2;
    /**
     * Arrays start empty rather than null, so writeObject can write a count of 0 for a new animal
     * without a null check.
     */
    JournalEntry_v1[]      m_notes = new JournalEntry_v1[0];	

    // secondary data
    int				    m_gender = 1;
    String				m_birthEase = "";	
    int                 m_horns = 0;
    /**
     * Written after the horns value and before the pedigree ids, with a count first, exactly as
     * readObject expects.
     */
    GestationData_v1[]     m_gestationData = new GestationData_v1[0];

    // pedigree data
    @SuppressWarnings("unused")
    long				m_ownerId = -1;
    /**
     * Parent references default to -1 and are stored as raw longs, dam before sire.
     */
    long			    m_damId = -1;	
    long			    m_sireId = -1;
    
    // purebred flag
    boolean				m_pureBread = false;

    // pureBred data
    PurebredData	    m_pureBreadData = new DefaultPurebredData();
    
    // photo data
    String				m_imageFile = "";
    
    boolean				m_markForSale = false;
    String				m_description = "";
    
    // movement information
    boolean				m_raised = true;
    Date				m_weaningDate = new Date();
    Date				m_yearlingDate = new Date();
    String				m_weaningWeight = "";
    String				m_yearlingWeight = "";
    
    // color information
    String				m_color = "";

    // event data
    AnimalEvent_v1[]       m_animalEventData = new AnimalEvent_v1[0];

    // id records
    AnimalIDRecord_v2[]    m_animalIDRecordData = new AnimalIDRecord_v2[0];
	
	// twin flag
	boolean				m_isTwin = false;
	
    /**
     * Set to the creation time in the constructor; it is not part of the stream layout.
     */
    private long m_timeStamp = 0;
    /**
     * Starts true for a new animal; readObject and writeObject clear it, while convertFromPrevious
     * sets it again.
     */
    private boolean m_isDirty = true;
    /**
     * Stays null until convertFromPrevious assigns a new BeefAnimalTypeManager.
     */
    private BeefAnimalTypeManager m_entityTypeManager = null;
    private long m_tempOwner = -1;
    
    /**
     * Default constructor, builds a new animal.
     */
    public BeefAnimal_v12(){
        // Milliseconds since the epoch at construction.
        java.util.Date d = new java.util.Date();
        m_timeStamp = d.getTime();
    }
    
    
    /**
     * Used by ParentEntity to read the contents of the object
     */
    public void readObject(DataStream file) throws IOException{
        // type information...
        String purebredDataClassName = file.readUTF();
        // replaceAll takes a regex, but this pattern has no special characters, so it acts as a
        // literal swap, e.g. "com.renriRo.ranchHand.X" becomes "com.renriRo.ranchManager.X". The
        // class is only loaded later, once the fields before the purebred block have been read.
        purebredDataClassName = purebredDataClassName.replaceAll("ranchHand", "ranchManager");
        
        // id's...
        m_uniqueId = file.readLong();
        m_markAnimal = file.readBoolean();
        m_displayName = file.readUTF();
        // The trim runs only on reload, so names differ from what was written only when they
        // carried surrounding spaces.
        m_displayName = m_displayName.trim();
        m_brisketTag = file.readUTF();	
        m_tattoo = file.readUTF();
        m_plasticEarTag = file.readUTF();
        m_metalEarTag = file.readUTF();
        m_name = file.readUTF();

        // secondary id's...
        m_breed = file.readLong();
        m_birthDate = new Date();
        m_birthDate.readObject(file);
        m_birthWeight = file.readUTF();        
        
        // parse tertiary data ...
        m_status = file.readInt();
        // Each array is preceded by its element count; a negative count makes the array creation
        // throw NegativeArraySizeException.
        int numJournalEntries = file.readInt();
        m_notes = new JournalEntry_v1[numJournalEntries];
        for(int ii = 0; ii < numJournalEntries; ii++){
            m_notes[ii] = new JournalEntry_v1();
            m_notes[ii].readObject(file);
        }
        
        m_gender = file.readInt();
        m_birthEase = file.readUTF();
        m_horns = file.readInt();

        // gestation dates
        int numGestationDataObj = file.readInt();
        m_gestationData = new GestationData_v1[numGestationDataObj];
        for(int ii = 0; ii < numGestationDataObj; ii++){
            m_gestationData[ii] = new GestationData_v1();
            m_gestationData[ii].readObject(file);
        }
        
        // pedigree data
        m_damId = file.readLong();
        m_sireId = file.readLong();
        
        // image file
        m_imageFile = file.readUTF();

        // was it purebred?
        m_pureBread = file.readBoolean();
        
        // instantiate the pureBred data object
        try{
            // newInstance needs a public no-argument constructor; any failure, including a missing
            // class, is reported as error 1002. The instance's own version is then compared with
            // the stored version to pick a reading strategy.
            m_pureBreadData = (PurebredData) Class.forName(purebredDataClassName).newInstance();
        }catch(Throwable T){
            throw new RanchManagerSystemException(1002,
                "Could not load class: " + purebredDataClassName);
        }
        
        // read the version number for purebreddata....
        long purebredVersion = file.readLong();
        
        // this way if we read old data and it's already at the current version
        // we won't instanitate another version of it, i.e. if we pick up some
        // old data and upgrade it it will of course be the current version 
        long newVersion = m_pureBreadData.getVersion();
        
        // handle cases where we have multiple version changes...
        long currentVersion;
        // Used only inside the try below, so every reflective failure there ends in the same 1002
        // error.
        String currentVersionName;
        try{
            // When the stream holds a newer purebred version than the loaded class, the versioned
            // class is loaded and reads the data at once, e.g. stored version 2 with name "X"
            // loads "X_v2".
            if (newVersion < purebredVersion){
                currentVersionName = purebredDataClassName + "_v" + purebredVersion;
                m_pureBreadData = (PurebredData) Class.forName(currentVersionName).newInstance();
                m_pureBreadData.readObject(file);
            }
            
            // While the held object reports a version above the stored one, a class named from the
            // stored version is built and filled through convertFromPrevious, then replaces the
            // held object.
            while(m_pureBreadData.getVersion() > purebredVersion){
                // set up the current version...
                currentVersion = m_pureBreadData.getVersion() + 1;
                
                // the old version name (check for the very first change)
                currentVersionName = purebredDataClassName + "_v" + purebredVersion;
                if (currentVersion == purebredVersion){
                    currentVersionName = purebredDataClassName;
                }
                
                // instantiate the temporary object...
                PurebredData tempPurebredData = (PurebredData) Class.forName(currentVersionName).newInstance();
                
                // use the convert from previous method to convert it
                tempPurebredData.convertFromPrevious(m_pureBreadData);
                
                // set the current data as the result of the conversion
                m_pureBreadData = tempPurebredData;
            }
        }catch(Throwable T){
            // Any Throwable in the block, including an IOException from the readObject call in the
            // first branch, is logged with its cause and rethrown as error 1002 naming the stored
            // version.
            LogService.error(this, T, "Error converting purebred data (root cause)...");
            throw new RanchManagerSystemException(1002,                        
                "Error converting purebred versions." + 
                " Problem version = " + purebredVersion);
        }
        
        // read the purebred data, unless a newer stored version was read above
        if (newVersion >= purebredVersion){
            // In the other case the data was already consumed in the first branch, and reading
            // again would swallow the description and later fields.
            m_pureBreadData.readObject(file);
        }
        
        // description...
        m_description = file.readUTF();

        // movementRelatedInformation
        m_raised = file.readBoolean();
        // Fresh Date objects again, so the stream fills new instances instead of ones that might
        // be shared.
        m_weaningDate = new Date();
        m_weaningDate.readObject(file);
        m_yearlingDate = new Date();
        m_yearlingDate.readObject(file);
        m_weaningWeight = file.readUTF();        
        m_yearlingWeight = file.readUTF();
        
        // sale information
        m_markForSale = file.readBoolean();
        
        // color data...
        m_color = file.readUTF();
        
        // strip out the animalevents...
        int numEvents = file.readInt();
        // Each event is preceded by its own class name, which picks the class to instantiate.
        m_animalEventData = new AnimalEvent_v1[numEvents];
        for(int ii = 0; ii < m_animalEventData.length; ii++){
            // gather the class name for these
            String animalEventClassName = file.readUTF();
            // Same package rename as for the purebred class name.
            animalEventClassName = animalEventClassName.replaceAll("ranchHand", "ranchManager");
            
            try{
            	// indexOf > 0 needs the text after position 0, which holds for qualified names,
            	// e.g. "com.renriRo.ranchManager.data.beef.SellAnimalEvent" becomes "..._v2". Any
            	// name without Purchase or Sell gets "_v1".
            	if ((animalEventClassName.indexOf("PurchaseAnimalEvent")) > 0){
            		animalEventClassName = animalEventClassName + "_v2";
            	} else if ((animalEventClassName.indexOf("SellAnimalEvent")) > 0){
            		animalEventClassName = animalEventClassName + "_v2";
            	}else {
            		animalEventClassName = animalEventClassName + "_v1";
            	}
                // The cast to AnimalEvent_v1 is inside the try, so a wrong class type also becomes
                // error 1009.
                AnimalEvent_v1 nextEvent = (AnimalEvent_v1)  
                    Class.forName(animalEventClassName).newInstance();
                // A stream failure while reading the event is also caught and reported as "Could
                // not load class", not as an IOException.
                nextEvent.readObject(file);
                m_animalEventData[ii] = nextEvent;
            }catch(Throwable T){
                throw new RanchManagerSystemException(1009,
                    "Could not load class: " + animalEventClassName);
            }
        }
        
        // animal id records
        int numAnimalIDRecords = file.readInt();
        // ID records always use AnimalIDRecord_v2, so no class name is stored for them.
        m_animalIDRecordData = new AnimalIDRecord_v2[numAnimalIDRecords];
        for(int ii = 0; ii < numAnimalIDRecords; ii++){
            AnimalIDRecord_v2 nextRecord = new AnimalIDRecord_v2();
            nextRecord.readObject(file);
            m_animalIDRecordData[ii] = nextRecord;
        }
		
		// is this a twin
		m_isTwin = file.readBoolean();
        
        // set the dirty bit...
        m_isDirty = false;
    }
    
    /**
     * Used by ParentEntity to write the contents of the object
     */
    public void writeObject(DataStream file) throws IOException{
        // purebreed information...
        file.writeUTF(m_pureBreadData.getClass().getName());
        
        // id's...
        file.writeLong(m_uniqueId);
        // The field order from here to the twin flag must match readObject line for line; a swap
        // or an added field breaks the reading of every stored record.
        file.writeBoolean(m_markAnimal);
        file.writeUTF(m_displayName);
        file.writeUTF(m_brisketTag);	
        file.writeUTF(m_tattoo);
        file.writeUTF(m_plasticEarTag);
        file.writeUTF(m_metalEarTag);
        file.writeUTF(m_name);

        // secondary id's...
        file.writeLong(m_breed);
        // Dates write themselves, matching the Date.readObject calls in readObject.
        m_birthDate.writeObject(file);
        file.writeUTF(m_birthWeight);        
        
        // tertiary data...
        file.writeInt(m_status);
        
        // journal entries
        file.writeInt(m_notes.length);
        // Entries are written without a per-entry class name because readObject always builds
        // JournalEntry_v1; a null element would throw here.
        for(int ii = 0; ii < m_notes.length; ii++){
            m_notes[ii].writeObject(file);
        }
                
        // secondary physical data...
        file.writeInt(m_gender);
        file.writeUTF(m_birthEase);
        file.writeInt(m_horns);

        // savd gestation dates...
        file.writeInt(m_gestationData.length);
        for(int ii = 0; ii < m_gestationData.length; ii++){
            m_gestationData[ii].writeObject(file);
        }
        
        // pedigree data        
        file.writeLong(m_damId);
        file.writeLong(m_sireId);
        
        // image file...
        file.writeUTF(m_imageFile);
        
        // purebreed information...
        file.writeBoolean(m_pureBread);
        
        // purebreed data...
    	file.writeLong(m_pureBreadData.getVersion());    
        // The version goes before the data because readObject reads the version first to choose
        // which class reads the bytes that follow.
        m_pureBreadData.writeObject(file);        
        
        // description...
        file.writeUTF(m_description);

        // movementRelatedInformation
        file.writeBoolean(m_raised);
        m_weaningDate.writeObject(file);
        m_yearlingDate.writeObject(file);
        file.writeUTF(m_weaningWeight);        
        file.writeUTF(m_yearlingWeight);
        
        // sale information
        file.writeBoolean(m_markForSale);
        
        // color data
        file.writeUTF(m_color);
        
        // animal events
        file.writeInt(m_animalEventData.length);
        for(int ii = 0; ii < m_animalEventData.length; ii++){
            // readObject appends "_v1" or "_v2" to whatever name is stored here before loading the
            // class.
            file.writeUTF(m_animalEventData[ii].getEventClassName());
            m_animalEventData[ii].writeObject(file);
        }
        
        // animal id records
        file.writeInt(m_animalIDRecordData.length);
        for(int ii = 0; ii < m_animalIDRecordData.length; ii++){
            // Each record writes its own fields, matching AnimalIDRecord_v2.readObject.
            m_animalIDRecordData[ii].writeObject(file);
        }
		
		// write the twin flag
		file.writeBoolean(m_isTwin);
        
        // reset the dirty bit
        m_isDirty = false;
    }
    
    /**
     * This method is here so that when a new object is instantiated (see readObject
     * above), we can call this method to copy data from one version to the next.
     */
    public void convertFromPrevious(final ParentEntity previousVersion){
        // cast the old version to the new we can fill it's values in...
        BeefAnimal_v11 old = (BeefAnimal_v11) previousVersion;
        
        // id's...
        m_uniqueId = old.m_uniqueId;
        // The argument must be a BeefAnimal_v11; the cast above throws ClassCastException for any
        // other entity.
        m_markAnimal = old.m_markAnimal;
        m_displayName = old.m_displayName;
        m_brisketTag = old.m_brisketTag;	
        m_tattoo = old.m_tattoo;
        m_plasticEarTag = old.m_plasticEarTag;
        m_metalEarTag = old.m_metalEarTag;
        m_name = old.m_name;

        // secondary id's...
        m_breed = old.m_breed;
        // Dates are cloned so the old and new versions do not share them, while strings are simply
        // shared.
        m_birthDate = old.m_birthDate.cloneDate();
        m_birthWeight = old.m_birthWeight;        
        
        // tertiary data...
        m_status = old.m_status;
        
        // copy in the journal entries...
        m_notes = new JournalEntry_v1[old.m_notes.length];
        // A new array is made, but its elements are the same JournalEntry_v1 objects as in the old
        // record.
        for(int ii = 0, max=old.m_notes.length; ii < max; ii++){
            m_notes[ii] = old.m_notes[ii];
        }
                
        // secondary physical data...
        m_gender = old.m_gender;
        m_birthEase = old.m_birthEase;
        m_horns = old.m_horns;

        // pedigree data        
        m_damId = old.m_damId;
        m_sireId = old.m_sireId;
        
        // image file...
        m_imageFile = old.m_imageFile;
        
        // purebreed information...
        m_pureBread = old.m_pureBread;
        
        // clone the purebreeddata... 
        // convert it to the default if it's from an old version...
        if (old.m_pureBreadData instanceof DefaultPurebredData_v1){
            // Version-1 default purebred data is rebuilt as the current DefaultPurebredData
            // through its own conversion; any other purebred object is shared by reference.
            m_pureBreadData = new DefaultPurebredData();
            m_pureBreadData.convertFromPrevious(old.m_pureBreadData);
        }else {
            m_pureBreadData = old.m_pureBreadData;
        }
        
        
        // movement and sale data
        m_raised = old.m_raised;
        m_markForSale = old.m_markForSale;
        m_description = old.m_description;
        // Cloned like the birth date, so changing a date on one version does not affect the other.
        m_weaningDate = old.m_weaningDate.cloneDate();
        m_yearlingDate = old.m_yearlingDate.cloneDate();
        m_weaningWeight = old.m_weaningWeight;
        m_yearlingWeight = old.m_yearlingWeight;
        m_gestationData = new GestationData_v1[0];
        // The copied array again holds the old record's gestation objects, not copies.
        m_gestationData = new GestationData_v1[old.m_gestationData.length];
        for(int ii = 0, max = old.m_gestationData.length; ii < max; ii++){
            m_gestationData[ii] = old.m_gestationData[ii];
        }
        m_color = old.m_color;

        // copy the animal events
        m_animalEventData = new AnimalEvent_v1[old.m_animalEventData.length];
        // Events and ID records are copied element by element as shared references; the record is
        // then marked dirty and given a new type manager.
        for(int ii = 0; ii < old.m_animalEventData.length; ii++){
            m_animalEventData[ii] = old.m_animalEventData[ii];
        }
        
        // copy the animal id records
        m_animalIDRecordData = new AnimalIDRecord_v2[old.m_animalIDRecordData.length];
        for(int ii = 0; ii < old.m_animalIDRecordData.length; ii++){
            m_animalIDRecordData[ii] = old.m_animalIDRecordData[ii];
        }
		
		// copy the twin flag
		m_isTwin = old.m_isTwin;
        
        // set the dirty bit...
        m_isDirty = true;
        
        // force the entity type manager...
        m_entityTypeManager = new BeefAnimalTypeManager();
    }
    
    /**
     * Never throws, so every instance passes validation.
     */
    @Override
    public void validateEntityInternal() throws EntityValidationException {    
    }
    
    @Override
    public void incrementReferencedEntities(){    
	}

    /**
     * Reports 0 for every instance; the constructor's timestamp is not returned here.
     */
    @Override
    public long getTimeStamp(){
        return 0;
    }

    /**
     * Answers false for every instance, so callers see this record as unchanged.
     */
    @Override
    public boolean isDirty(){
        return false;
    }
    
    /**
     * Returns null even after convertFromPrevious has set a type manager.
     */
    public EntityTypeManager getEntityTypeManager() {
        return null;
    }
    
    public void setEntityTypeManager(EntityTypeManager typeManager){
    }
    
    /**
     * Returns null, so no copy of this record is ever produced.
     */
    public Entity cloneEntity() {
		return null;
	}
	
	/**
	 * This getter and the two display-name getters below return null.
	 */
	public String getUniqueId(){
		return null;
	}
	
	public String getDisplayName(){
		return null;
	}
	
	public String getUniqueDisplayName(){
		return null;
	}

    /**
     * Does nothing, so no display-name change record is kept.
     */
    @Override
    public void pushDisplayNameChangeRecord(){
    }
	
    // synchronization related methods...
    @Override
    public void readXML(RMXMLFile file) throws IOException{
        
    }
    
    /**
     * Both readXML overloads ignore their input and leave the fields as they are.
     */
    @Override
    public void readXML(String element){      
    }

    /**
     * Returns false without reading the change document.
     */
    @Override
    public boolean processChangesXML(RMXMLFile deviceChangesRoot, String deviceId, String objectId)
            throws IOException{
        return false;
    }

    /**
     * Writes nothing to the given XML root.
     */
    @Override
    public void writeXML(RMXMLFile estanciaRoot) throws IOException{
        
    }  
    
    /**
     * Returns false without adding any change element.
     */
    @Override
    public boolean writeChangesXML(RMXMLFile objectRootElement, long deviceTimeStamp, String deviceId) 
        throws IOException {
         return false;
    }  
	
	/**
	 * Returns false and removes nothing, whatever the item type or id.
	 */
	@Override
    public boolean removeReferences(final String itemType, final String itemId, final String requestId)
    	throws EntityValidationException {
	    return false;
	}
  
	@Override
	public void decrementReferencedEntities(){
	}

	@Override
	public void clearChangeHistory(){
	}

	/**
	 * Reports zero changes for any stamp and device.
	 */
	@Override
	public int getChangeCount(long stamp, String device){
	    return 0;
	}

	/**
	 * Returns false for every date.
	 */
	public boolean isManagedOn(Date currentDate){
		return false;
	}
	
	/**
	 * Parent ids and parent objects are returned as null, not from m_damId or m_sireId.
	 */
	public String getDamId(){
		return null;
	}

	public String getSireId(){
		return null;
	}

	public AnimalType getGenericDam(){
		return null;
	}

	public AnimalType getGenericSire(){
		return null;
	}

	/**
	 * Returns null rather than m_birthDate, and getGender below returns 0 rather than m_gender.
	 */
	public Date getBirthDate(){
		return null;
	}

	public int getGender(){
		return 0;
	}

	/**
	 * Adds no events to the holder for any month.
	 */
	public void addCalendarEventsForMonth(TransientEventHolder data, int year, int month) {
	}
	
    /**
     * Returns null, not an empty array, for every year.
     */
    public AnimalType[] getOffspringForYear(int year){
        return null;
    }

    public GenericPedigreePanel createGenericPedigreePanel(){
        return null;
    }

    /**
     * Returns 0 for every animal.
     */
    public int getDaysToAdult(){
        return 0;
    }

    /**
     * Returns null for any lineups and baseline flag.
     */
    public InbreedResultNode getRootInbredResultNode(AnimalType[] damLineup, AnimalType[] sireLineup, 
            boolean bLimitToBaseline){
        return null;
    }

    public void decrementCount(){        
    }

    /**
     * The counter methods keep no count; getCount is always 0.
     */
    public int getCount(){
        return 0;
    }

    public void incrementCount(){        
    }

    /**
     * Both attribute lookups return null for every column and year.
     */
    public String getAttributeText(int columnID, int year) {
        return null;
    }

    public Object getAttributeValue(int columnID, int year) {
        return null;
    }

	/**
	 * Adds nothing, so m_imageFile is never reported through this method.
	 */
	@Override
	public void appendImageNames(Vector<String> fileNames) {
		//nada		
	}

	/**
	 * Also adds nothing to the given list.
	 */
	@Override
	public void appendMissingImageNames(Vector<String> fileNames) {
		//nada		
	}
}
