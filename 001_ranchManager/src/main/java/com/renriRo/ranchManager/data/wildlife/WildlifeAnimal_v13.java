/*
 * Holds one wildlife animal record and moves it to and from a binary DataStream, and builds it
 * from a WildlifeAnimal_v12 record. readObject and writeObject walk the same fields in the same
 * fixed order, so the bytes one writes are the bytes the other expects. Purebred data and animal
 * events are polymorphic: their class names travel in the stream, and newInstanceOf loads those
 * classes by reflection before each instance reads its own payload. The state lives in
 * package-visible fields that convertFromPrevious copies straight from the older record, while
 * most AnimalType methods do nothing or return null, zero or false.
 */
package com.renriRo.ranchManager.data.wildlife;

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
import com.renriRo.ranchManager.data.wildlife.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.wildlife.purebred.DefaultPurebredData_v1;
import com.renriRo.ranchManager.data.wildlife.purebred.PurebredData;
import com.renriRo.ranchManager.ui.main.GenericPedigreePanel;
import com.renriRo.ranchManager.ui.main.InbreedResultNode;
import com.renriRo.ranchManager.utils.LogService;

import java.io.IOException;
import java.util.Vector;

public class WildlifeAnimal_v13 implements AnimalType {
      public static final int MAX_AGE = 25;


    /**
     * Stamps m_timeStamp with the current time in milliseconds; the stream never carries that
     * field, so a record filled by readObject keeps its construction time.
     */
    public WildlifeAnimal_v13() {
        java.util.Date currentTime = new java.util.Date();
        m_timeStamp = currentTime.getTime();
    }

    /**
     * Sets only the id; every other field keeps its declared initial value.
     */
    public WildlifeAnimal_v13(long m_uniqueId) {
        super();
        this.m_uniqueId = m_uniqueId;
        java.util.Date currentTime = new java.util.Date();
        m_timeStamp = currentTime.getTime();
    }

    public void appendImageNames(Vector<String> v) {
    }

    public void appendMissingImageNames(Vector<String> v) {
    }

    /**
     * Fills each persisted field from the stream in exactly the order writeObject emits them, so
     * adding, removing or moving a field in one method must be mirrored in the other or every
     * later field is read from the wrong bytes. Arrays are replaced by new ones sized from the
     * stored counts, and a count of zero gives an empty array. Stream errors propagate as
     * IOException, and fields read before a failure keep their new values.
     */
    public void readObject(DataStream in) throws IOException {
        // Read first because writeObject writes it first; it is used only once the stream reaches
        // the purebred section.
        String purebredClassName = in.readUTF();

        // NOTE: map class names from older data onto the current package name.
        purebredClassName = purebredClassName.replaceAll("ranchHand", "ranchManager");
        m_uniqueId = in.readLong();
        m_markAnimal = in.readBoolean();
        m_displayName = in.readUTF();

        // NOTE: strip surrounding whitespace from the display name.
        m_displayName = m_displayName.trim();
        m_brisketTag = in.readUTF();
        m_tattoo = in.readUTF();
        m_plasticEarTag = in.readUTF();
        m_metalEarTag = in.readUTF();
        m_name = in.readUTF();
        m_breed = in.readLong();
        // A fresh Date is filled rather than the current one, so a Date shared with a v12 record
        // after convertFromPrevious is not overwritten.
        m_birthDate = new Date();
        m_birthDate.readObject(in);
        m_birthWeight = in.readUTF();
        m_status = in.readInt();
        // Each array is prefixed by its length; a negative count makes the array allocation throw
        // NegativeArraySizeException.
        int numItems = in.readInt();
        m_notes = new JournalEntry_v1[numItems];

        for(int i = 0; i < numItems; i++) {
            m_notes[i] = new JournalEntry_v1();
            m_notes[i].readObject(in);
        }

        m_gender = in.readInt();
        m_birthEase = in.readUTF();
        m_horns = in.readInt();
        numItems = in.readInt();
        m_gestationData = new GestationData_v1[numItems];

        for(int i = 0; i < numItems; i++) {
            m_gestationData[i] = new GestationData_v1();
            m_gestationData[i].readObject(in);
        }

        m_damId = in.readLong();
        m_sireId = in.readLong();
        m_imageFile = in.readUTF();
        m_pureBread = in.readBoolean();
        try {
            // Any failure here, whether the class is missing, is not a PurebredData or cannot be
            // constructed, becomes code 1002 with only the class name in the message.
            m_pureBreadData = newInstanceOf(purebredClassName, PurebredData.class);
        }catch(Throwable t) {
            throw new RanchManagerSystemException(1002,"Could not load class: "+purebredClassName);
        }
        // The stored version sits just before the purebred payload and is compared with the
        // version a fresh instance of the named class reports.
        long purebredVersion = in.readLong();
        long latestPurebredVersion = m_pureBreadData.getVersion();
        try {
            if(latestPurebredVersion < purebredVersion) {
                // NOTE: the stored purebred data is newer than this reader. It is read once, below,
                // with the class named for the stored version.
                String currentVersionName = purebredClassName+"_v"+purebredVersion;
                m_pureBreadData = newInstanceOf(currentVersionName, PurebredData.class);
            }

            // NOTE: convert the purebred data into the class for the stored version.
            while(m_pureBreadData.getVersion() > purebredVersion) {
                long newVersion = m_pureBreadData.getVersion() + 1;
                String previousName = purebredClassName+"_v"+purebredVersion;
                if(newVersion == purebredVersion) {
                    previousName = purebredClassName;
                }
                // Example: the named class reports version 3 and the stored version is 1, so
                // previousName is the name plus "_v1". That instance converts from the version 3
                // data and replaces it. The loop stops once the current instance reports a version
                // no higher than the stored one.
                PurebredData newPurebredData = newInstanceOf(previousName, PurebredData.class);
                newPurebredData.convertFromPrevious(m_pureBreadData);
                m_pureBreadData = newPurebredData;
            }
        }catch(Throwable t) {
            // The cause is logged with its stack here because the exception thrown below carries
            // only the stored version number.
            LogService.error(this,t,"Error converting purebred data (root cause)...");
            throw new RanchManagerSystemException(1002,
                                                  "Error converting purebred versions. Problem version = "+purebredVersion);
        }
        // The payload is read by whichever class the version steps above settled on.
        m_pureBreadData.readObject(in);
        m_description = in.readUTF();
        m_raised = in.readBoolean();
        m_weaningDate = new Date();
        m_weaningDate.readObject(in);
        m_yearlingDate = new Date();
        m_yearlingDate.readObject(in);
        m_weaningWeight = in.readUTF();
        m_yearlingWeight = in.readUTF();
        m_markForSale = in.readBoolean();
        m_color = in.readUTF();
        // Each event is preceded by its class name, written without a version suffix and completed
        // below.
        numItems = in.readInt();
        m_animalEventData = new AnimalEvent_v1[numItems];
        for(int i = 0; i < numItems; i++) {
            String animalEventClassName = in.readUTF();
            // NOTE: map class names from older data onto the current package name.
            animalEventClassName = animalEventClassName.replaceAll("ranchHand","ranchManager");
            try {
                // NOTE: purchase and sell events are read with their _v2 classes, all others with _v1.
                if(animalEventClassName.indexOf("PurchaseAnimalEvent") > 0) {
                    animalEventClassName += "_v2";
                }else if(animalEventClassName.indexOf("SellAnimalEvent") > 0) {
                    animalEventClassName += "_v2";
                }else {
                	animalEventClassName += "_v1";
                }
                // The loaded class must be AnimalEvent_v1 or a subclass of it; the new instance
                // then reads its own fields from the same stream.
                AnimalEvent_v1 ref = newInstanceOf(animalEventClassName, AnimalEvent_v1.class);
                ref.readObject(in);
                m_animalEventData[i] = ref;
            } catch(Throwable t) {
                throw new RanchManagerSystemException(1009,
                                                      "Could not load class: "+animalEventClassName);
            }
        }

        numItems = in.readInt();
        // ID records always use one class, so no class name precedes them in the stream.
        m_animalIDRecordData = new AnimalIDRecord_v2[numItems];
        for(int i = 0; i < numItems; i++) {
        	AnimalIDRecord_v2 animalIDRecord = new AnimalIDRecord_v2();
            animalIDRecord.readObject(in);
            m_animalIDRecordData[i] = animalIDRecord;
        }

        m_isTwin = in.readBoolean();
        m_isStocker = in.readBoolean();
        m_surrogateDamId = in.readLong();
        // The record now matches its stored bytes, so it is marked clean.
        m_isDirty = false;
    }

    /**
     * Class.forName is called with initialize set to false, so static initializers wait until the
     * constructor runs. asSubclass throws ClassCastException when the class is not a subtype of
     * type, and newInstance needs an accessible no-argument constructor. Callers wrap every
     * Throwable from here in RanchManagerSystemException.
     */
    private static <T> T newInstanceOf(String className, Class<T> type) throws Exception {
        Class<?> loaded = Class.forName(className, false, WildlifeAnimal_v13.class.getClassLoader());
        return loaded.asSubclass(type).newInstance();
    }


    public boolean removeReferences(String typeId, String entityId,String replacementId) throws EntityValidationException {
        return false;
    }

    public void setUniqueId(String uniqueId) {
    }

    public String getUniqueId() {
        return null;
    }

    public Entity cloneEntity() {
        return null;
    }

    public void incrementReferencedEntities() {
    }

    public void decrementReferencedEntities() {
    }

    public EntityTypeManager getEntityTypeManager() {
        return null;
    }

    public void setEntityTypeManager(EntityTypeManager entityTypeManager) {
    }

    public Object getAttributeValue(int attributeId, int year) {
        return null;
    }

    public void clearChangeHistory() {
    }

    public boolean isDirty() {
        return false;
    }

    public void incrementCount() {
    }

    public void decrementCount() {
    }

    public int getCount() {
        return 0;
    }

    public String getDisplayName() {
        return null;
    }

    public void pushDisplayNameChangeRecord() {
    }

    public int getGender() {
        return 0;
    }

    public Date getBirthDate() {
        return null;
    }

    public int getDaysToAdult() {
        return 0;
    }

    public int getChangeCount(long timestamp, String deviceName) {
        return 0;
    }

    public String getAttributeText(int attributeId, int year) {
        return null;
    }

    public long getTimeStamp() {
        return 0;
    }

    public void readXML(String inputXML) {
    }

    public void writeXML(RMXMLFile outstream) throws IOException {
    }

    public void readXML(RMXMLFile instream) throws IOException {
    }

    public boolean writeChangesXML(RMXMLFile outstream, long timestamp,
                                   String deviceName) throws IOException {
        return false;
    }

    public boolean processChangesXML(RMXMLFile instream, String deviceName,
                                     String objectID) throws IOException {
        return false;
    }


    /**
     * Mirrors readObject field for field. m_pureBreadData, each Date and every array element must
     * be non-null, or the writeObject calls on them throw NullPointerException. The declared
     * initial values supply all of these for a freshly built record.
     */
    public void writeObject(DataStream out) throws IOException {

        // Write the purebred data class name first so that reading restores the same class.
        out.writeUTF(m_pureBreadData.getClass().getName());

        out.writeLong(m_uniqueId);
        out.writeBoolean(m_markAnimal);
        out.writeUTF(m_displayName);
        out.writeUTF(m_brisketTag);
        out.writeUTF(m_tattoo);
        out.writeUTF(m_plasticEarTag);
        out.writeUTF(m_metalEarTag);
        out.writeUTF(m_name);
        out.writeLong(m_breed);
        m_birthDate.writeObject(out);
        out.writeUTF(m_birthWeight);
        out.writeInt(m_status);

        out.writeInt(m_notes.length);
        for(int i = 0; i < m_notes.length; i++) {
            m_notes[i].writeObject(out);
        }

        out.writeInt(m_gender);
        out.writeUTF(m_birthEase);
        out.writeInt(m_horns);

        out.writeInt(m_gestationData.length);
        for(int i = 0; i < m_gestationData.length; i++) {
            m_gestationData[i].writeObject(out);
        }

        out.writeLong(m_damId);
        out.writeLong(m_sireId);
        out.writeUTF(m_imageFile);
        out.writeBoolean(m_pureBread);

        // Write out the version and the object...
        out.writeLong(m_pureBreadData.getVersion());

        m_pureBreadData.writeObject(out);
        out.writeUTF(m_description);
        out.writeBoolean(m_raised);
        m_weaningDate.writeObject(out);
        m_yearlingDate.writeObject(out);
        out.writeUTF(m_weaningWeight);
        out.writeUTF(m_yearlingWeight);

        out.writeBoolean(m_markForSale);
        out.writeUTF(m_color);
        out.writeInt(m_animalEventData.length);
        for(int i=0; i < m_animalEventData.length; i++) {
            // The name comes from getEventClassName instead of the runtime class, and readObject
            // appends "_v1" or "_v2" to it when loading.
            out.writeUTF(m_animalEventData[i].getEventClassName());
            m_animalEventData[i].writeObject(out);
        }
        out.writeInt(m_animalIDRecordData.length);
        for(int i=0; i < m_animalIDRecordData.length; i++) {
            m_animalIDRecordData[i].writeObject(out);
        }
        out.writeBoolean(m_isTwin);
        out.writeBoolean(m_isStocker);
        out.writeLong(m_surrogateDamId);
        
        // The stored bytes now match the record, so it is marked clean as after a read.
        m_isDirty = false;

    }

    public String getDamId() {
        return null;
    }


    public String getSireId() {
        return null;
    }

    public void addCalendarEventsForMonth(TransientEventHolder holder, int year, int month) {
    }

    public AnimalType getGenericDam() {
        return null;
    }

    public AnimalType getGenericSire() {
        return null;
    }

    public InbreedResultNode getRootInbredResultNode(AnimalType[] dams, AnimalType[] sires, boolean discardEmptyNodes) {
        return null;
    }

    public GenericPedigreePanel createGenericPedigreePanel() {
        return null;
    }

    public String getUniqueDisplayName() {
        return null;
    }

    public void validateEntityInternal() throws EntityValidationException {
    }

    public boolean isManagedOn(Date date) {
        return false;
    }
    
    public AnimalType[] getOffspringForYear(int year) {
    	return null;
    }
    public void writeLocationsXML(RMXMLFile outstream) throws IOException {
    }

    
    /**
     * Throws ClassCastException unless given a WildlifeAnimal_v12. References are copied, not
     * contents, so the arrays, Dates and any reused purebred data are shared with the older
     * record, and in-place changes show through both. Fields not assigned here, such as
     * m_imageFile, m_ownerId, m_timeStamp and m_tempOwner, keep this record's initial values.
     */
    public void convertFromPrevious(ParentEntity previousVersion) {
    	WildlifeAnimal_v12 refAnimal = (WildlifeAnimal_v12)previousVersion;
    	m_uniqueId = refAnimal.m_uniqueId;
    	m_markAnimal = refAnimal.m_markAnimal;
    	m_displayName = refAnimal.m_displayName;
    	m_brisketTag = refAnimal.m_brisketTag;
    	m_tattoo = refAnimal.m_tattoo;
    	m_plasticEarTag = refAnimal.m_plasticEarTag;
    	m_metalEarTag = refAnimal.m_metalEarTag;
    	m_name = refAnimal.m_name;
    	m_breed = refAnimal.m_breed;
    	m_birthDate = refAnimal.m_birthDate;
    	m_birthWeight = refAnimal.m_birthWeight;
    	m_status = refAnimal.m_status;
    	m_notes = refAnimal.m_notes;
    	m_gender = refAnimal.m_gender;
    	m_birthEase = refAnimal.m_birthEase;
    	m_horns = refAnimal.m_horns;
    	m_damId = refAnimal.m_damId;
    	m_sireId = refAnimal.m_sireId;
    	m_pureBread = refAnimal.m_pureBread;
    	// Only DefaultPurebredData_v1 is upgraded, into a new DefaultPurebredData through its own
    	// convertFromPrevious; any other purebred type is reused as it stands.
    	if(refAnimal.m_pureBreadData instanceof DefaultPurebredData_v1) {
    		m_pureBreadData = new DefaultPurebredData();
    		m_pureBreadData.convertFromPrevious(refAnimal.m_pureBreadData);
    	}else {
    		m_pureBreadData = refAnimal.m_pureBreadData;
    	}
    	m_markForSale = refAnimal.m_markForSale;
    	m_description = refAnimal.m_description;
    	m_raised = refAnimal.m_raised;
    	m_weaningDate = refAnimal.m_weaningDate;
    	m_yearlingDate = refAnimal.m_yearlingDate;
    	m_weaningWeight = refAnimal.m_weaningWeight;
    	m_yearlingWeight = refAnimal.m_yearlingWeight;
    	m_gestationData = refAnimal.m_gestationData;
    	m_color = refAnimal.m_color;
    	m_animalEventData = refAnimal.m_animalEventData;
    	m_animalIDRecordData = refAnimal.m_animalIDRecordData;
    	m_isTwin = refAnimal.m_isTwin;
    	// These two are set to their initial values rather than copied from the older record.
    	m_isStocker = false;
    	m_surrogateDamId = -1;
    	// Marked dirty, unlike after readObject or writeObject, which both clear the flag.
    	m_isDirty = true;
    	// Only a conversion sets a type manager; otherwise the field stays null.
    	m_entityTypeManager = new WildlifeAnimalTypeManager();
    }


    /**
     * Numeric ids in this class, such as the unique, dam, sire and surrogate dam ids, start at -1.
     */
    long m_uniqueId         = -1;

    boolean m_markAnimal    = false;

    String m_displayName    = "";
    String m_brisketTag     = "";
    String m_tattoo         = "";
    String m_plasticEarTag  = "";
    String m_metalEarTag    = "";

    String m_name           = "";

    long m_breed            = -1;
    Date m_birthDate        = new Date();
    String m_birthWeight    = "";

    int m_status                        = 2;

    JournalEntry_v1[] m_notes    = new JournalEntry_v1[0];

    int m_gender                = 1;

    String m_birthEase          = "";
    int m_horns                 = 0;

    GestationData_v1[] m_gestationData = new GestationData_v1[0];

    long m_ownerId              = -1;

    long m_damId                = -1;
    long m_sireId               = -1;

    boolean m_pureBread         = false;
    /**
     * Starts as a real instance, so writeObject has a class name and version to write even for a
     * record that was never read.
     */
    PurebredData m_pureBreadData = new DefaultPurebredData();

    String m_imageFile          = "";

    boolean m_markForSale       = false;

    String m_description        = "";

    boolean m_raised            = true;

    Date m_weaningDate     = new Date();
    Date m_yearlingDate    = new Date();
    String m_weaningWeight      = "";
    String m_yearlingWeight     = "";

    String m_color       ="";


    AnimalEvent_v1[] m_animalEventData = new AnimalEvent_v1[0];

    AnimalIDRecord_v2[] m_animalIDRecordData = new AnimalIDRecord_v2[0];

    boolean m_isTwin = false;

    boolean m_isStocker = false;

    long m_surrogateDamId = -1;

    /**
     * Set by both constructors and never read or written by the stream.
     */
    long m_timeStamp = 0;

    /**
     * Starts true, is cleared by readObject and writeObject and is set again by
     * convertFromPrevious.
     */
    boolean m_isDirty = true;

    WildlifeAnimalTypeManager m_entityTypeManager = null;

    long m_tempOwner = -1;





}
