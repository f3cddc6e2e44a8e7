package com.renriRo.ranchManager.data.canine;

import com.renriRo.ranchManager.data.canine.purebred.DefaultPurebredData_v1;
import com.renriRo.ranchManager.data.canine.purebred.PurebredData;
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

public class CanineAnimal_v1 implements AnimalType {
    public static final int MAX_AGE = 25;

    public static final int CID_DISPLAY_NAME = 0;
    public static final int CID_NAME = 1;
    public static final int CID_OTHER_ID = 4;
    public static final int CID_TATTOO = 5;
    public static final int CID_REGISTRATION_NUMBER = 6;
    public static final int CID_TRACKING_NUMBER = 7;
    public static final int CID_COUNTRY = 8;
    public static final int CID_GENDER = 9;
    public static final int CID_SIRE = 10;
    public static final int CID_DAM = 11;
    public static final int CID_SURROGATE_DAM = 12;
    public static final int CID_BREED = 13;
    public static final int CID_BIRTH_DATE = 15;
    public static final int CID_BIRTH_WEIGHT = 16;
    public static final int CID_COLOR = 18;
    public static final int CID_NOTES = 19;

    public static final int CID_OWNER = 28;
    public static final int CID_LETTER_YEAR = 29;
    public static final int CID_CURRENT_LOCATION = 30;

    public static final int CID_DUE_DATE = 33;
    public static final int CID_START_DUE_DATE = 34;
    public static final int CID_END_DUE_DATE = 35;
    public static final int CID_SIRE_EXPOSURE = 36;
    public static final int CID_DAMS_AGE = 37;
    public static final int CID_AGE = 38;
    public static final int CID_BREEDER = 39;
    public static final int CID_PURCHASE_DATE = 41;
    public static final int CID_PURCHASE_PRICE = 42;
    public static final int CID_SALE_DATE = 43;
    public static final int CID_SALE_PRICE = 44;

    public void validateEntityInternal() throws EntityValidationException {}
    public String getAttributeText(int attributeID, int year) {
        return null;
    }
    public Object getAttributeValue(int attributeID, int year) {
        return null;
    }
    public void writeLocationsXML(RMXMLFile file) throws IOException {}
    public int getGender() {
        return 0;
    }

    public int getDaysToAdult() {
        return 0;
    }
    public Entity cloneEntity() {
        return null;
    }
    public void readXML(String fileName) {}
    public void pushDisplayNameChangeRecord() {}
    public void clearChangeHistory() {}
    public InbreedResultNode getRootInbredResultNode(AnimalType[] layOfTheLand, AnimalType[] path, boolean includeInblodLineage) {
        return null;
    };

    public void setUniqueId(String id) {}
    public Date getBirthDate() {
        return null;
    }
    public String getDamId() {
        return null;
    }
    public String getSireId() {
        return null;
    }
    public AnimalType[] getOffspringForYear(int currentYear) {
        return null;
    }
    public AnimalType getGenericSire(){
        return null;
    }
    public AnimalType getGenericDam() {
        return null;
    }
    public GenericPedigreePanel createGenericPedigreePanel() {
        return null;
    };
    public boolean isManagedOn(Date onDate){
        return false;
    }

    public void addCalendarEventsForMonth(TransientEventHolder holder,
            int year, int month) {
        return;
    }

    public void decrementReferencedEntities() {}

    public void incrementReferencedEntities() {}

    public String getDisplayName() {
        return null;
    }

    public String getUniqueId() {
        return null;
    }

    public void decrementCount() {}

    public int getCount() {
        return 0;
    }

    public void incrementCount() {}

    public boolean removeReferences(String sourceCategoryId, String entityId, String replacementId)
            throws EntityValidationException {
        return false;
    }

    public void appendImageNames(Vector<String> fileVector) {}

    public void appendMissingImageNames(Vector<String> fileVector) {}

    public CanineAnimal_v1(){
        java.util.Date currentDate = new java.util.Date();
        m_timeStamp = currentDate.getTime();
    }

    public CanineAnimal_v1(long uniqueId){
        m_uniqueId = uniqueId;
        java.util.Date currentDate = new java.util.Date();
        m_timeStamp = currentDate.getTime();
    }

    public void readObject(DataStream inFile) throws IOException {
//  Read/setup the purebred data
        String purebredDataClassName = inFile.readUTF();
        purebredDataClassName = purebredDataClassName.replaceAll("ranchHand", "ranchManager");
        m_uniqueId = inFile.readLong();
        m_markAnimal = inFile.readBoolean();
        m_displayName = inFile.readUTF();
        m_displayName = m_displayName.trim();
        m_brisketTag = inFile.readUTF();
        m_tattoo = inFile.readUTF();
        m_name = inFile.readUTF();
        m_breed = inFile.readLong();
        m_birthDate = new Date();
        m_birthDate.readObject(inFile);
        m_birthWeight = inFile.readUTF();
        m_status = inFile.readInt();
        int idx;
        int arrayCount = inFile.readInt();
        m_notes = new JournalEntry_v1[arrayCount];
        for (idx = 0; idx < arrayCount; idx++){
            m_notes[idx] = new JournalEntry_v1();
            m_notes[idx].readObject(inFile);
        }
        m_gender = inFile.readInt();
        arrayCount = inFile.readInt();
        m_gestationData = new GestationData_v1[arrayCount];
        for (idx = 0; idx < arrayCount; idx++){
            m_gestationData[idx] = new GestationData_v1();
            m_gestationData[idx].readObject(inFile);
        }
        m_damId = inFile.readLong();
        m_sireId = inFile.readLong();
        arrayCount = inFile.readInt();
        m_imageFiles = new String[arrayCount];
        for (idx = 0; idx < m_imageFiles.length; idx++){
            m_imageFiles[idx] = inFile.readUTF();
        }
        m_imageIndex = inFile.readInt();
        m_pureBread = inFile.readBoolean();
        try {
            m_pureBreadData = (PurebredData)Class.forName(purebredDataClassName).newInstance();
        } catch (Throwable exc) {
            throw new RanchManagerSystemException(1002, "Could not load class: " + purebredDataClassName);
    }
        long purebredVersion = inFile.readLong();
        long newVersion = m_pureBreadData.getVersion();
//  Bring the purebred data to the class of its stored version
        try{
            if (newVersion < purebredVersion) {
                String currentVersionName = purebredDataClassName + "_v" + purebredVersion;
                m_pureBreadData =  (PurebredData)Class.forName(currentVersionName).newInstance();
            }
//  Convert the current class down to the stored version's class; its data is read once, below
            while (m_pureBreadData.getVersion() > purebredVersion){
                long nextVersion = m_pureBreadData.getVersion() + 1;
                String nextVersionName = purebredDataClassName + "_v" + purebredVersion;
                if (nextVersion == purebredVersion){
                    nextVersionName = purebredDataClassName;
                }
                PurebredData nextPurebredData =  (PurebredData)Class.forName(nextVersionName).newInstance();
                nextPurebredData.convertFromPrevious(m_pureBreadData);
                m_pureBreadData = nextPurebredData;
            }
        } catch (Throwable exc) {
            LogService.error(this, exc, "Error converting purebred data (root cause)...");
            throw new RanchManagerSystemException(1002, "Error converting purebred versions. Problem version = " + purebredVersion);
        }
        m_pureBreadData.readObject(inFile);
        m_description = inFile.readUTF();
        m_raised = inFile.readBoolean();
        m_markForSale = inFile.readBoolean();
//  Load the event data
        arrayCount = inFile.readInt();
        m_animalEventData = new AnimalEvent_v1[arrayCount];
        for (idx = 0; idx < arrayCount; idx++) {
            String className = inFile.readUTF();
            className = className.replaceAll("ranchHand", "ranchManager");
            try {
                if (className.indexOf("PurchaseAnimalEvent") > 0) {
                    className += "_v2";
                } else if (className.indexOf("SellAnimalEvent") > 0) {
                    className += "_v2";
                } else {
                    className += "_v1";
                }
                AnimalEvent_v1 event = (AnimalEvent_v1)Class.forName(className).newInstance();
                event.readObject(inFile);
                m_animalEventData[idx] = event;
            } catch (Throwable exc) {
                throw new RanchManagerSystemException(1009, "Could not load class: " + className);
            }
        }

        arrayCount = inFile.readInt();
        m_animalIDRecordData = new AnimalIDRecord_v2[arrayCount];
        for (idx = 0; idx < arrayCount; idx++) {
            AnimalIDRecord_v2 record = new AnimalIDRecord_v2();
            record.readObject(inFile);
            m_animalIDRecordData[idx] = record;
        }

        m_surrogateDamId = inFile.readLong();
        m_breederId = inFile.readLong();
        m_litterSize = inFile.readUTF();
        m_color = inFile.readUTF();
// Load the feed data
        arrayCount = inFile.readInt();
        m_feedEvents = new FeedApplicationEvent_v1[arrayCount];
        for (idx = 0; idx < arrayCount; idx++) {
            FeedApplicationEvent_v1 record = new FeedApplicationEvent_v1();
            record.readObject(inFile);
            m_feedEvents[idx] = record;
       }
        m_isDirty = false;
    }

    public void writeObject(DataStream outFile) throws IOException {
        outFile.writeUTF(m_pureBreadData.getClass().getName());
        outFile.writeLong(m_uniqueId);
        outFile.writeBoolean(m_markAnimal);
        outFile.writeUTF(m_displayName);
        outFile.writeUTF(m_brisketTag);
        outFile.writeUTF(m_tattoo);
        outFile.writeUTF(m_name);
        outFile.writeLong(m_breed);
        m_birthDate.writeObject(outFile);
        outFile.writeUTF(m_birthWeight);
        outFile.writeInt(m_status);
        int idx;
        outFile.writeInt(m_notes.length);
        for (idx = 0; idx < m_notes.length; idx++){
            m_notes[idx].writeObject(outFile);
        }
        outFile.writeInt(m_gender);
        outFile.writeInt(m_gestationData.length);
        for (idx = 0; idx < m_gestationData.length; idx++){
            m_gestationData[idx].writeObject(outFile);
        }
        outFile.writeLong(m_damId);
        outFile.writeLong(m_sireId);
        outFile.writeInt(m_imageFiles.length);
        for (idx = 0; idx < m_imageFiles.length; idx++){
            outFile.writeUTF(m_imageFiles[idx]);
        }
        outFile.writeInt(m_imageIndex);
        outFile.writeBoolean(m_pureBread);
        outFile.writeLong(m_pureBreadData.getVersion());
        m_pureBreadData.writeObject(outFile);
        outFile.writeUTF(m_description);
        outFile.writeBoolean(m_raised);
        outFile.writeBoolean(m_markForSale);
        outFile.writeInt(m_animalEventData.length);
        for (idx = 0; idx < m_animalEventData.length; idx++){
            outFile.writeUTF(m_animalEventData[idx].getEventClassName());
            m_animalEventData[idx].writeObject(outFile);
        }
        outFile.writeInt(m_animalIDRecordData.length);
        for (idx = 0; idx < m_animalIDRecordData.length; idx++) {
            m_animalIDRecordData[idx].writeObject(outFile);
        }
        outFile.writeLong(m_surrogateDamId);
        outFile.writeLong(m_breederId);
        outFile.writeUTF(m_litterSize);
        outFile.writeUTF(m_color);
// Save the feed data
        outFile.writeInt(m_feedEvents.length);
        for (idx = 0; idx < m_feedEvents.length; idx++) {
            m_feedEvents[idx].writeObject(outFile);
        }
        m_isDirty = false;
    }

    public void writeXML(RMXMLFile outFile) throws IOException {
    }

    public void readXML(RMXMLFile inFile) throws IOException {};

    public void convertFromPrevious(ParentEntity prevEntity) {}

    public long getTimeStamp(){
        return 0L;
    }

    public EntityTypeManager getEntityTypeManager() {
        return null;
    }

    public void setEntityTypeManager(EntityTypeManager entityTypeManager) {
    }

    public String getUniqueDisplayName(){
        return null;
    }

    public boolean writeChangesXML(RMXMLFile outFile, long synchTime, String targetDevice) throws IOException {
        return false;
    }

    public boolean processChangesXML(RMXMLFile inFile, String devicePlatform, String compiledDateStamp) throws IOException {
        return false;
    }

    public int getChangeCount(long synchTime, String targetDevice) {
        return 0;
    }

    public boolean isDirty() {
        return false;
    }

/**
 * The m_uniqueId field is the unique id for this entry in the database (set at the time the entry is created).
 */
    long m_uniqueId = -1;
	boolean m_markAnimal = false;
/**
 * The m_displayName field is the name (or number, or combination of numbers and letters) which uniquely identifies this entry to the ranch manager.
 */
    String m_displayName = "";
/**
 * The m_brisketTag field is the ID information placed on the brisket of the animal.
 */
    String m_brisketTag = "";
/**
 * The m_tattoo field is the ID information that has been put on the animal for information purposes.
 */
    String m_tattoo = "";
/**
 * The m_name field is the name of this animal.
 */
    String m_name = "";
/**
 * The m_breed field is the association to the breed for this animal.
 */
    long m_breed = -1;
/**
 * The m_birthDate field is the birth date of this animal.
 */
    Date m_birthDate = new Date();
/**
 * The m_birthWeight field is the weight of the animal at birth.
 */
    String m_birthWeight = "";
/**
 * The m_status field is the current status of the animal.
 */
    int m_status = 2;
/**
 * The m_notes field is the arbitrary number of notes that may be associated with the animal at any given time.
 */
    JournalEntry_v1[] m_notes = new JournalEntry_v1[0];
/**
 * The m_gender field is the gender designation for this animal.
 */
    int m_gender = 1;
/**
 * The m_gestationData field is an array of optional gestation data associated with female animals.
 */
    GestationData_v1[] m_gestationData = new GestationData_v1[0];
/**
 * The m_ownerId field is the association to the owner of this animal.
 */
    long m_ownerId = -1;
/**
 * The m_damId field is the association to the female parent for this animal.
 */
    long m_damId = -1;
/**
 * The m_sireId field is the association to the male parent for this animal.
 */
    long m_sireId = -1;
/**
 * The m_pureBread field is a true, false indicator of whether or not this animal should be managed as a purebred.
 */
    boolean m_pureBread = false;
/**
 * The m_pureBreadData field is the variable set of attributes recorded for purebred animals.
 */
    PurebredData m_pureBreadData = new DefaultPurebredData_v1();
/**
 * The m_imageFiles field is an array of image file names for this animal.
 */
    String[] m_imageFiles = new String[0];
/**
 * The m_imageIndex field is the current index of the image that is being displayed. By default this is "0" when the animal is initialized.
 */
    int m_imageIndex = 0;
/**
 * The m_markForSale field is a true, false flag that is initialized to false by default for all animals.
 */
    boolean m_markForSale = false;
/**
 * The m_description field is the general information about the animal.
 */
    String m_description = "";
    boolean m_raised = true;
/**
 * The m_animalEventData field is the list of events recorded for this animal.
 */
    AnimalEvent_v1[] m_animalEventData = new AnimalEvent_v1[0];
/**
 * The m_animalIDRecordData field is the list of registration or tracking id records.
 */
    AnimalIDRecord_v2[] m_animalIDRecordData = new AnimalIDRecord_v2[0];
/**
 * The m_surrogateDamId field is the association to the surrogate female parent of the animal.
 */
    long m_surrogateDamId = -1;
/**
 * The m_breederId field is the association to the breeder of this animal.
 */
    long m_breederId = -1;
/**
 * The m_litterSize field is the size of the litter that the animal was produced in.
 */
    String m_litterSize = "";
/**
 * The m_color field is the predominant color of the coat of the animal
 */
    String m_color = "";
/**
 * The m_feedEvents field is the array of feedings where this animal was a recipient.
 */
    FeedApplicationEvent_v1[] m_feedEvents = new FeedApplicationEvent_v1[0];
/**
 * The m_timeStamp field is the time at which this entry was created or last updated.
 */
    long m_timeStamp = 0;
/**
 * The m_isDirty field keeps track of whether the entity data is out of sync with the stored data.
 */
    boolean m_isDirty = true;
/**
 * The m_entityTypeManager is used for parent/child processing, setting defaults when adding an entity.
 */
    CanineAnimalTypeManager m_entityTypeManager = null;
    long m_tempOwner = -1;
}
