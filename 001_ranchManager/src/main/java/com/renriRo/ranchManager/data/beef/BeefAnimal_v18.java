/*
 * Holds one stored form of a beef animal record and moves it to and from a binary DataStream in a
 * fixed field order, with writeObject emitting exactly the sequence readObject consumes.
 * readObject rebuilds nested parts by reflection: the purebred data class named at the head of the
 * record, swapped or upgraded by comparing version numbers, and each animal event, named by a
 * string to which a version suffix is added per event kind. convertFromPrevious fills an instance
 * from a BeefAnimal_v17, converting older purebred data and treatment events on the way. Most
 * AnimalType queries are stubs returning null, zero or false, so instances carry data through
 * loading and conversion but answer no queries.
 */
package com.renriRo.ranchManager.data.beef;

import com.renriRo.ranchManager.data.beef.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.beef.purebred.DefaultPurebredData_v1;
import com.renriRo.ranchManager.data.beef.purebred.PurebredData;
import com.renriRo.ranchManager.data.location.FeedApplicationEvent_v1;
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

public class BeefAnimal_v18 implements AnimalType {
    // Static constants
    public static final int MAX_AGE = 25 ;
    /**
     * Column ids form a dense run, each one more than the one above it, from CID_DISPLAY_NAME = 0
     * up to CID_LAST_BIRTHING_DATE = 49; inserting a constant mid-chain changes the value of every
     * id after it.
     */
    public static final int CID_DISPLAY_NAME = 0 ;
    public static final int CID_NAME = CID_DISPLAY_NAME + 1 ;
    public static final int CID_PLASTIC_TAG = CID_NAME + 1 ;
    public static final int CID_METAL_TAG = CID_PLASTIC_TAG + 1 ;
    public static final int CID_OTHER_ID = CID_METAL_TAG + 1 ;
    public static final int CID_TATTOO = CID_OTHER_ID + 1 ;
    public static final int CID_REGISTRATION_NUMBER = CID_TATTOO + 1 ;
    public static final int CID_TRACKING_NUMBER = CID_REGISTRATION_NUMBER + 1 ;
    public static final int CID_COUNTRY = CID_TRACKING_NUMBER + 1 ;
    public static final int CID_GENDER = CID_COUNTRY + 1 ;
    public static final int CID_SIRE = CID_GENDER + 1 ;
    public static final int CID_DAM = CID_SIRE + 1 ;
    public static final int CID_SURROGATE_DAM = CID_DAM + 1 ;
    public static final int CID_BREED = CID_SURROGATE_DAM + 1 ;
    public static final int CID_HORNS = CID_BREED + 1 ;
    public static final int CID_BIRTH_DATE = CID_HORNS + 1 ;
    public static final int CID_BIRTH_WEIGHT = CID_BIRTH_DATE + 1 ;
    public static final int CID_BIRTH_EASE = CID_BIRTH_WEIGHT + 1 ;
    public static final int CID_COLOR = CID_BIRTH_EASE + 1 ;
    public static final int CID_NOTES = CID_COLOR + 1 ;
    public static final int CID_FIRST_WEIGHT_DATE = CID_NOTES + 1 ;
    public static final int CID_FIRST_WEIGHT = CID_FIRST_WEIGHT_DATE + 1 ;
    public static final int CID_SECOND_WEIGHT_DATE = CID_FIRST_WEIGHT + 1 ;
    public static final int CID_SECOND_WEIGHT = CID_SECOND_WEIGHT_DATE + 1 ;
    public static final int CID_FIRST_ADJ_WEIGHT = CID_SECOND_WEIGHT + 1 ;
    public static final int CID_FIRST_ADG = CID_FIRST_ADJ_WEIGHT + 1 ;
    public static final int CID_SECOND_ADJ_WEIGHT = CID_FIRST_ADG + 1 ;
    public static final int CID_SECOND_ADG = CID_SECOND_ADJ_WEIGHT + 1 ;
    public static final int CID_OWNER = CID_SECOND_ADG + 1 ;
    public static final int CID_LETTER_YEAR = CID_OWNER + 1 ;
    public static final int CID_CURRENT_LOCATION = CID_LETTER_YEAR + 1 ;
    public static final int CID_CURRENT_WEIGHT = CID_CURRENT_LOCATION + 1 ;
    public static final int CID_CURRENT_WEIGHT_DATE = CID_CURRENT_WEIGHT + 1 ;
    public static final int CID_DUE_DATE = CID_CURRENT_WEIGHT_DATE + 1 ;
    public static final int CID_START_DUE_DATE = CID_DUE_DATE + 1 ;
    public static final int CID_END_DUE_DATE = CID_START_DUE_DATE + 1 ;
    public static final int CID_SIRE_EXPOSURE = CID_END_DUE_DATE + 1 ;
    public static final int CID_DAMS_AGE = CID_SIRE_EXPOSURE + 1 ;
    public static final int CID_AGE = CID_DAMS_AGE + 1 ;
    public static final int CID_BREEDER = CID_AGE + 1 ;
    public static final int CID_FRAME_SCORE = CID_BREEDER + 1;
    public static final int CID_PURCHASE_DATE = CID_FRAME_SCORE + 1 ;
    public static final int CID_PURCHASE_PRICE = CID_PURCHASE_DATE + 1 ;
    public static final int CID_SALE_DATE = CID_PURCHASE_PRICE + 1 ;
    public static final int CID_SALE_PRICE = CID_SALE_DATE + 1 ;
    public static final int CID_WITHDRAWAL_DATE = CID_SALE_PRICE + 1 ;
    public static final int CID_MPPA = CID_WITHDRAWAL_DATE + 1 ;
    public static final int CID_DAYS_OLD = CID_MPPA + 1 ;
    public static final int CID_MONTHS_OLD = CID_DAYS_OLD + 1 ;
    /**
     * Last id of the run; a column appended after it takes CID_LAST_BIRTHING_DATE + 1 = 50 and
     * leaves every existing id unchanged.
     */
    public static final int CID_LAST_BIRTHING_DATE = CID_MONTHS_OLD + 1 ;
    // END Static constants

    long m_uniqueId = -1 ;
    boolean m_markAnimal = false ;
    String m_displayName = "" ;
    String m_brisketTag = "";
    String m_tattoo = "";
    String m_plasticEarTag = "";
    String m_metalEarTag = "";
    String m_name = "";
    /**
     * -1 marks an unset reference in every id-valued field here: breed, owner, dam, sire,
     * surrogate dam and breeder.
     */
    long m_breed = -1 ;
    /**
     * Each Date field starts as a fresh Date and readObject replaces it with a new one before
     * filling it, so a loaded or converted instance holds its own birth, weaning and yearling Date
     * objects; convertFromPrevious gets this through cloneDate.
     */
    Date m_birthDate = new Date();
    String m_birthWeight = "";
    int m_status = BeefAnimalStatus.LIVE;
    /**
     * Array fields start empty rather than null, so writeObject can write a length of 0 and loop
     * zero times on an instance that was never loaded.
     */
    JournalEntry_v1[] m_notes = new JournalEntry_v1[0];
    int m_gender = 1 ;
    String m_birthEase = "" ;
    int m_horns = 0 ;
    GestationData_v1[] m_gestationData = new GestationData_v1[0];
    long m_ownerId = -1 ;
    long m_damId = -1 ;
    long m_sireId = -1 ;
    boolean m_pureBread = false ;
    /**
     * readObject replaces this default with whatever class the stream names, and writeObject
     * records the runtime class name so the reader can recreate it.
     */
    PurebredData m_pureBreadData = new DefaultPurebredData() ;
    boolean m_markForSale = false ;
    String m_description = "" ;
    boolean m_raised = true ;
    Date m_weaningDate = new Date();
    Date m_yearlingDate = new Date();
    String m_weaningWeight = "" ;
    String m_yearlingWeight = "" ;
    String m_color = "" ;
    /**
     * Elements may be any AnimalEvent_v1 subclass; each is written with its own class name ahead
     * of its payload so readObject can pick the type back up.
     */
    AnimalEvent_v1[] m_animalEventData = new AnimalEvent_v1[0] ;
    AnimalIDRecord_v2[] m_animalIDRecordData = new AnimalIDRecord_v2[0] ;
    boolean m_isTwin = false ;
    boolean m_isStocker = false ;
    long m_surrogateDamId = -1 ;
    long m_breederId = -1 ;
    boolean m_ageVerified = false ;
    int m_birthYear = 0 ;
    FeedApplicationEvent_v1[] m_feedEvents = new FeedApplicationEvent_v1[0] ;
    String[] m_imageFiles = new String[0] ;
    int m_imageIndex = 0 ;
    /**
     * Milliseconds since the epoch when the instance was built; neither readObject nor
     * convertFromPrevious changes it.
     */
    private long m_timeStamp = 0 ;
    /**
     * Starts true, is cleared after a complete read or write, and is set again by
     * convertFromPrevious.
     */
    private boolean m_isDirty = true ;
    /**
     * Null until convertFromPrevious creates a BeefAnimalTypeManager; setEntityTypeManager below
     * does not store its argument.
     */
    private BeefAnimalTypeManager m_entityTypeManager = null ;

    private long m_tempOwner = -1 ;
    public boolean LOAD_FAILED = false ;

    /**
     * Both constructors stamp the creation time; this one leaves m_uniqueId at -1.
     */
    public BeefAnimal_v18() {
        // Set the time stamp to the current time
        java.util.Date now = new java.util.Date() ;
        m_timeStamp = now.getTime() ;
    }

    /**
     * The XML, synchronization and reference-removal methods are empty: readers and writers leave
     * the file untouched, and the query forms report false or 0.
     */
    public void writeLocationsXML(RMXMLFile file) throws IOException {};
    public void setUniqueId(String uniqueID) {};
    public boolean writeChangesXML(RMXMLFile file, long targetSynchStamp, String deviceID) throws IOException { return false; } ;
    public int getChangeCount(long fromSynchStamp, String deviceID) { return(0) ; } ;
    public boolean removeReferences( String sCategory, String sClass, String sRef ) throws EntityValidationException { return(false);};
    public void readXML(RMXMLFile file) throws IOException{};
    public void readXML(String fileName){};
    public void writeXML(RMXMLFile file) throws IOException{};
    public boolean processChangesXML(RMXMLFile file, String deviceID, String synchCode) throws IOException { return(false) ;} ;

    /**
     * Same as the no-argument constructor but with the given id; nothing checks it for -1 or
     * duplicates.
     */
    public BeefAnimal_v18(long uniqueID) {
        m_uniqueId = uniqueID ;
        // Set the time stamp to the current time
        java.util.Date now = new java.util.Date() ;
        m_timeStamp = now.getTime() ;
    }

    /**
     * Adds no names; the vector stays as passed in, and the same holds for
     * appendMissingImageNames.
     */
    public void appendImageNames(Vector<String> fileNames) {
    }

    /**
     * Looks the class up through this class's loader without initializing it at lookup, checks it
     * is a subtype of baseType (ClassCastException otherwise) and calls its no-argument
     * constructor, which initializes it; every failure surfaces as an exception that the callers
     * in readObject turn into RanchManagerSystemException.
     */
    private static <T> T newInstanceOf(String className, Class<T> baseType) throws Exception {
        Class<?> cls = Class.forName(className, false, BeefAnimal_v18.class.getClassLoader());
        return cls.asSubclass(baseType).newInstance();
    }

    public void appendMissingImageNames(Vector<String> fileNames) {
    }

    /**
     * Returns null; the numeric m_uniqueId is not converted here.
     */
    public String getUniqueId() {
        return(null) ;
    }

    public void clearChangeHistory() {
    }

     /**
      * Reads fields in the order writeObject writes them; a change to either sequence must be
      * mirrored in the other, or every field after the change is read from the wrong bytes. Counts
      * read from the stream size arrays directly: 0 gives an empty array, and a negative count
      * throws NegativeArraySizeException.
      */
     public void readObject(DataStream file) throws IOException {

        // Read in class name first of all
        String purebredDataClassName = file.readUTF() ;
        // Any occurrence of ranchHand in the stored class name becomes ranchManager before the
        // name reaches Class.forName.
        purebredDataClassName = purebredDataClassName.replaceAll("ranchHand","ranchManager") ;
        // Read in everything else now
        m_uniqueId = file.readLong() ;
        m_markAnimal = file.readBoolean() ;
        m_displayName = file.readUTF() ;
        // Only the display name is trimmed on read, so " Bessie " becomes "Bessie", while
        // writeObject writes the value as it stands.
        m_displayName = m_displayName.trim() ;
        m_brisketTag = file.readUTF() ;
        m_tattoo = file.readUTF() ;
        m_plasticEarTag = file.readUTF() ;
        m_metalEarTag = file.readUTF() ;
        m_name = file.readUTF() ;
        m_breed = file.readLong() ;
        m_birthDate = new Date() ;
        m_birthDate.readObject(file);
        m_birthWeight = file.readUTF() ;
        m_status = file.readInt() ;
        // Each journal entry is constructed empty and then fills itself from the stream in place.
        int sizeValue = file.readInt();
        m_notes = new JournalEntry_v1[sizeValue];
        for(int idx = 0; idx < sizeValue; idx++){
            m_notes[idx] = new JournalEntry_v1() ;
            m_notes[idx].readObject(file);
        }
        m_gender = file.readInt() ;
        m_birthEase = file.readUTF() ;
        m_horns = file.readInt() ;
        sizeValue = file.readInt();
        m_gestationData = new GestationData_v1[sizeValue];
        for(int idx = 0; idx < sizeValue; idx++){
            m_gestationData[idx] = new GestationData_v1() ;
            m_gestationData[idx].readObject(file);
        }
        m_damId = file.readLong() ;
        m_sireId = file.readLong() ;
        sizeValue = file.readInt();
        m_imageFiles = new String[sizeValue];
        for(int idx = 0; idx < m_imageFiles.length; idx++){
            m_imageFiles[idx] = file.readUTF() ;
        }
        m_imageIndex = file.readInt() ;
        m_pureBread = file.readBoolean() ;
        // Get purebred data class first
        long purebredDataNumber;
        // A failure of any kind while loading the named purebred class, including Errors, is
        // reported as RanchManagerSystemException 1002 with the class name, leaving the stream
        // just before the purebred version number.
        try {
            m_pureBreadData = newInstanceOf(purebredDataClassName, PurebredData.class);
        } catch (Throwable exc){
            throw new RanchManagerSystemException(1002,"Could not load class: " + purebredDataClassName); // Could not load class
        }
        // read in version
        purebredDataNumber = file.readLong();
        long currentDataVersion = m_pureBreadData.getVersion();
        try {
            // The stored version is newer than this build's class, so the class name with that
            // version suffix is loaded instead. That object reads the payload in the
            // shared read below.
            if (currentDataVersion < purebredDataNumber) {
                // For a stored version of 3 and a built class reporting 2, the class loaded
                // becomes the base name plus _v3.
                String className = purebredDataClassName + "_v" + purebredDataNumber;
                m_pureBreadData = newInstanceOf(className, PurebredData.class);
            }
            // Runs only while the loaded object reports a version above the stored one. Each pass
            // creates an instance by name, passes the current object to its convertFromPrevious
            // and makes it current; the name carries the stored number as its _v suffix, except
            // when current version + 1 equals the stored number, when the bare base name is used.
            // The loop stops once the current object reports a version at or below the stored one.
            while (m_pureBreadData.getVersion() > purebredDataNumber) {
                long nextVersion = m_pureBreadData.getVersion() + 1;
                String className = purebredDataClassName + "_v" + purebredDataNumber;
                if (nextVersion == purebredDataNumber) {
                    className = purebredDataClassName;
                }
                PurebredData nextDataObj = newInstanceOf(className, PurebredData.class);
                nextDataObj.convertFromPrevious(m_pureBreadData);
                m_pureBreadData = nextDataObj;
            }
        } catch (Throwable exc) {
            // Any failure in the swap or the loop, including a class that cannot be found, is
            // logged with its cause and rethrown as 1002 naming the stored version.
            LogService.error(this, exc, "Error converting purebred data (root cause)...");
            throw new RanchManagerSystemException(1002, "Error converting purebred versions. Problem version = " + purebredDataNumber);
        }
        // Now, read in the purebred data itself
        m_pureBreadData.readObject(file);
        m_description = file.readUTF() ;
        m_raised = file.readBoolean() ;
        m_weaningDate = new Date() ;
        m_weaningDate.readObject(file);
        m_yearlingDate = new Date() ;
        m_yearlingDate.readObject(file);
        m_weaningWeight = file.readUTF() ;
        m_yearlingWeight = file.readUTF() ;
        m_markForSale = file.readBoolean() ;
        m_color = file.readUTF() ;
        // Each event is preceded by its class name, the value getEventClassName gave at write
        // time; a version suffix is appended here before loading.
        sizeValue = file.readInt();
        m_animalEventData = new AnimalEvent_v1[sizeValue] ;
        for(int idx = 0; idx < sizeValue; idx++){
            String className = file.readUTF() ;
            className = className.replaceAll("ranchHand","ranchManager") ;
            try {
                // indexOf > 0 needs the event word after at least one character, so a name with a
                // package prefix matches while one starting with the word falls through to _v1.
                // Treatment, purchase and sale events get _v2, e.g. a.b.TreatAnimalEvent becomes
                // a.b.TreatAnimalEvent_v2; every other name gets _v1.
                if (className.indexOf("TreatAnimalEvent") > 0) {
                    className = className + "_v2";
                } else if (className.indexOf("PurchaseAnimalEvent") > 0) {
                    className = className + "_v2";
                } else if (className.indexOf("SellAnimalEvent") > 0) {
                    className = className + "_v2";
                } else {
                    className = className + "_v1";
                }
                // The loaded class must extend AnimalEvent_v1; the event reads its own payload
                // right after its name.
                AnimalEvent_v1 newEvent = newInstanceOf(className, AnimalEvent_v1.class);
                newEvent.readObject(file);
                m_animalEventData[idx] = newEvent;
            } catch (Throwable exc) {
                throw new RanchManagerSystemException(1009, "Could not load class: " + className); // Could not load class
            }
        }
        sizeValue = file.readInt();
        m_animalIDRecordData = new AnimalIDRecord_v2[sizeValue] ;
        for(int idx = 0; idx < sizeValue; idx++){
            // ID records are always read as AnimalIDRecord_v2, and feed events below as
            // FeedApplicationEvent_v1, with no class name in the stream for either.
            AnimalIDRecord_v2 idValue = new AnimalIDRecord_v2();
            idValue.readObject(file);
            m_animalIDRecordData[idx] = idValue ;
        }
        m_isTwin = file.readBoolean() ;
        m_isStocker = file.readBoolean() ;
        m_surrogateDamId = file.readLong() ;
        m_breederId = file.readLong() ;
        m_ageVerified = file.readBoolean() ;
        m_birthYear = file.readInt() ;
        sizeValue  = file.readInt();
        m_feedEvents = new FeedApplicationEvent_v1[sizeValue] ;
        for(int idx = 0; idx < sizeValue; idx++){
            FeedApplicationEvent_v1 event = new FeedApplicationEvent_v1();
            event.readObject(file);
            m_feedEvents[idx] = event ;
        }

        // A completely read record matches its stream, so it starts clean; a throw earlier leaves
        // the flag unchanged and the fields partly replaced.
        m_isDirty = false ;
    }

     /**
      * Writes the stream readObject consumes: the purebred class name leads the record, its
      * version and payload sit right after m_pureBread, and each event is prefixed by
      * getEventClassName. A null element in any array throws NullPointerException when its
      * writeObject is called.
      */
     public void writeObject(DataStream file) throws IOException {
        // Same field order as the reader
        file.writeUTF(m_pureBreadData.getClass().getName());
        file.writeLong(m_uniqueId);
        file.writeBoolean(m_markAnimal) ;
        file.writeUTF(m_displayName) ;
        file.writeUTF(m_brisketTag) ;
        file.writeUTF(m_tattoo);
        file.writeUTF(m_plasticEarTag) ;
        file.writeUTF(m_metalEarTag) ;
        file.writeUTF(m_name) ;
        file.writeLong(m_breed) ;
        m_birthDate.writeObject(file);
        file.writeUTF(m_birthWeight) ;
        file.writeInt(m_status) ;
        file.writeInt(m_notes.length) ;
        for(int idx = 0; idx < m_notes.length; idx++){
            m_notes[idx].writeObject(file);
        }
        file.writeInt(m_gender) ;
        file.writeUTF(m_birthEase) ;
        file.writeInt(m_horns) ;
        file.writeInt(m_gestationData.length) ;
        for(int idx = 0; idx < m_gestationData.length; idx++){
            m_gestationData[idx].writeObject(file);
        }
        file.writeLong(m_damId);
        file.writeLong(m_sireId) ;
        file.writeInt(m_imageFiles.length) ;
        for(int idx = 0; idx < m_imageFiles.length; idx++){
            file.writeUTF(m_imageFiles[idx]);
        }
        file.writeInt(m_imageIndex) ;
        file.writeBoolean(m_pureBread) ;
        // The version goes ahead of the payload, the position readObject reads it from to decide
        // whether to swap or upgrade the purebred object.
        file.writeLong(m_pureBreadData.getVersion()) ;
        m_pureBreadData.writeObject(file);
        file.writeUTF(m_description) ;
        file.writeBoolean(m_raised) ;
        m_weaningDate.writeObject(file);
        m_yearlingDate.writeObject(file);
        file.writeUTF(m_weaningWeight) ;
        file.writeUTF(m_yearlingWeight) ;
        file.writeBoolean(m_markForSale) ;
        file.writeUTF(m_color) ;
        file.writeInt(m_animalEventData.length);
        for(int idx = 0; idx < m_animalEventData.length; idx++){
            // The name comes from the event rather than getClass, and readObject appends a _v
            // suffix to it before loading.
            file.writeUTF(m_animalEventData[idx].getEventClassName());
            m_animalEventData[idx].writeObject(file);
        }
        file.writeInt(m_animalIDRecordData.length);
        for(int idx = 0; idx < m_animalIDRecordData.length; idx++){
            m_animalIDRecordData[idx].writeObject(file);
        }
        file.writeBoolean(m_isTwin) ;
        file.writeBoolean(m_isStocker) ;
        file.writeLong(m_surrogateDamId) ;
        file.writeLong(m_breederId) ;
        file.writeBoolean(m_ageVerified) ;
        file.writeInt(m_birthYear) ;
        file.writeInt(m_feedEvents.length) ;
        for(int idx = 0; idx < m_feedEvents.length; idx++){
            m_feedEvents[idx].writeObject(file);
        }
        // Written state now matches the stream, so the record is marked clean.
        m_isDirty = false ;
    }

    // Default behavior is a no op. Same for clone.
    public void validateEntityInternal() throws EntityValidationException {
    }

    ;

    /**
     * Fills this instance from a BeefAnimal_v17; any other ParentEntity throws ClassCastException
     * at the cast. Arrays are reallocated but their elements are the v17 objects themselves,
     * except purebred data and treatment events that get converted and the three Date fields,
     * which are cloned. m_timeStamp keeps this instance's creation time.
     */
    public void convertFromPrevious(ParentEntity previousEntity) {
        BeefAnimal_v17 previousVersion = (BeefAnimal_v17) previousEntity;

        m_uniqueId = previousVersion.m_uniqueId;
        m_markAnimal = previousVersion.m_markAnimal;
        m_displayName = previousVersion.m_displayName;

        m_brisketTag = previousVersion.m_brisketTag;
        m_tattoo = previousVersion.m_tattoo;
        m_plasticEarTag = previousVersion.m_plasticEarTag;
        m_metalEarTag = previousVersion.m_metalEarTag;

        m_name = previousVersion.m_name;
        m_breed = previousVersion.m_breed;
        m_birthDate = previousVersion.m_birthDate.cloneDate();
        m_birthWeight = previousVersion.m_birthWeight;
        m_status = previousVersion.m_status;

        m_notes = new JournalEntry_v1[previousVersion.m_notes.length];
        int sizeValue = previousVersion.m_notes.length;
        for (int idx = 0; idx < sizeValue; idx++) {
            m_notes[idx] = previousVersion.m_notes[idx];
        }
        m_gender = previousVersion.m_gender;
        m_birthEase = previousVersion.m_birthEase;
        m_horns = previousVersion.m_horns;
        m_damId = previousVersion.m_damId;
        m_sireId = previousVersion.m_sireId;

        m_pureBread = previousVersion.m_pureBread;
        // Only DefaultPurebredData_v1 is converted, into a new DefaultPurebredData; any other
        // purebred object is carried over as the same instance, shared with the v17 record.
        if (previousVersion.m_pureBreadData instanceof DefaultPurebredData_v1) {
            m_pureBreadData = new DefaultPurebredData();
            m_pureBreadData.convertFromPrevious(previousVersion.m_pureBreadData);
        } else {
            m_pureBreadData = previousVersion.m_pureBreadData;
        }
        m_raised = previousVersion.m_raised;
        m_markForSale = previousVersion.m_markForSale;

        m_description = previousVersion.m_description;
        m_weaningDate = previousVersion.m_weaningDate.cloneDate();
        m_yearlingDate = previousVersion.m_yearlingDate.cloneDate();
        m_weaningWeight = previousVersion.m_weaningWeight;
        m_yearlingWeight = previousVersion.m_yearlingWeight;
        m_gestationData = new GestationData_v1[0];
        m_gestationData = new GestationData_v1[previousVersion.m_gestationData.length];
        sizeValue = previousVersion.m_gestationData.length;
        for (int idx = 0; idx < sizeValue; idx++) {
            m_gestationData[idx] = previousVersion.m_gestationData[idx];
        }
        m_color = previousVersion.m_color;
        m_animalEventData = new AnimalEvent_v1[previousVersion.m_animalEventData.length];
        sizeValue = previousVersion.m_animalEventData.length;
        for (int idx = 0; idx < sizeValue; idx++) {
            // TreatAnimalEvent_v1 entries become new TreatAnimalEvent_v2 objects, the same _v2
            // class readObject picks for treatment events; all other events keep their v17 objects
            // at the same index.
            if (previousVersion.m_animalEventData[idx] instanceof TreatAnimalEvent_v1) {
                TreatAnimalEvent_v2 newMedicine = new TreatAnimalEvent_v2();
                newMedicine.convertFromPrevious((TreatAnimalEvent_v1) previousVersion.m_animalEventData[idx]);
                m_animalEventData[idx] = newMedicine;
            } else {
                m_animalEventData[idx] = previousVersion.m_animalEventData[idx];
            }
        }
        m_animalIDRecordData = new AnimalIDRecord_v2[previousVersion.m_animalIDRecordData.length];
        for (int idx = 0; idx < previousVersion.m_animalIDRecordData.length; idx++) {
            m_animalIDRecordData[idx] = previousVersion.m_animalIDRecordData[idx];
        }
        m_isTwin = previousVersion.m_isTwin;
        m_isStocker = previousVersion.m_isStocker;
        m_surrogateDamId = previousVersion.m_surrogateDamId;
        m_breederId = previousVersion.m_breederId;
        m_ageVerified = previousVersion.m_ageVerified;
        m_birthYear = previousVersion.m_birthYear;
        m_feedEvents = new FeedApplicationEvent_v1[previousVersion.m_feedEvents.length];
        for (int idx = 0; idx < previousVersion.m_feedEvents.length; idx++) {
            m_feedEvents[idx] = previousVersion.m_feedEvents[idx];
        }
        m_imageFiles = new String[previousVersion.m_imageFiles.length];
        for (int idx = 0; idx < previousVersion.m_imageFiles.length; idx++) {
            m_imageFiles[idx] = previousVersion.m_imageFiles[idx];
        }
        m_imageIndex = previousVersion.m_imageIndex;

        // Converted data has not yet been written in this layout, so the record is marked dirty
        // and gets its own type manager.
        m_isDirty = true;
        m_entityTypeManager = new BeefAnimalTypeManager();

    }

    ;

       public Entity cloneEntity(){
        return(null);
    };
    /**
     * Returns null, not an empty array, for any year.
     */
    public AnimalType[] getOffspringForYear(int year) {
        return(null);
    } ;
    /**
     * The counter methods keep no count; getCount always returns 0.
     */
    public void incrementCount() {  } ;
    public void decrementCount() {  } ;
    public int getCount() { return(0); } ;
    /**
     * Adds nothing to eventHolder for any month.
     */
    public void addCalendarEventsForMonth(TransientEventHolder eventHolder, int year, int month){};

    // Rest of methods are defined, but unsupported in this object version
    public Object getAttributeValue(int columnID, int currentYear) {
        return(null) ;
    } ;
    /**
     * The CID_ column ids are accepted, but every id yields null as text as well as object.
     */
    public String getAttributeText(int columnID, int currentYear) {
        return(null) ;
    } ;
    /**
     * Returns 0 whatever m_gender holds, though its default is 1.
     */
    public int getGender() {
        return(0) ;
    } ;
    /**
     * Returns null rather than m_birthDate.
     */
    public Date getBirthDate() {
        return(null) ;
    } ;
    /**
     * Pedigree methods return null for dam, sire, inbreeding node and pedigree panel alike.
     */
    public AnimalType getGenericDam() {
        return(null) ;
    } ;
    public AnimalType getGenericSire() {
        return(null) ;
    } ;
    public InbreedResultNode getRootInbredResultNode (AnimalType[] dams, AnimalType[] sires, boolean showFullInbreedHistory)  {
        return(null) ;
    } ;
    public GenericPedigreePanel createGenericPedigreePanel(){return(null);} ;
    public String getUniqueDisplayName() {
        return(null) ;
    } ;
    public String getDisplayName() {
        return(null) ;
    } ;
    /**
     * The id getters return null rather than a string form of m_damId or m_sireId.
     */
    public String getDamId() {
        return(null) ;
    } ;
    public String getSireId() {
        return( null) ;
    } ;
    public int getDaysToAdult() {
        return( 0) ;
    } ;
    public boolean isManagedOn(Date date) {
        return( false) ;
    } ;
    /**
     * Reports false whatever m_isDirty holds, so the flag kept by the stream and conversion
     * methods is not visible through this method.
     */
    public boolean isDirty() {
        return(false) ;
    } ;
    /**
     * Returns 0, not m_timeStamp.
     */
    public long getTimeStamp() {
        return(0) ;
    } ;
    /**
     * Discards its argument; m_entityTypeManager is set only in convertFromPrevious, and
     * getEntityTypeManager returns null regardless.
     */
    public void setEntityTypeManager(EntityTypeManager entityTypeManager){};
    public EntityTypeManager getEntityTypeManager() {
        return(null) ;
    } ;
    /**
     * Reference counting and the display-name change record hook do nothing.
     */
    public void decrementReferencedEntities () {} ;
    public void incrementReferencedEntities () {} ;
    public void pushDisplayNameChangeRecord () {};

}
