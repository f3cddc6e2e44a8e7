/*
 * Holds one beef animal's record and moves it to and from a binary DataStream, using a field order
 * that readObject and writeObject must keep identical. readObject rebuilds nested parts by class
 * name through newInstanceOf: the purebred data object is picked from the stored class name and
 * version, and each animal event from its stored name plus a version suffix. convertFromPrevious
 * fills this layout from a BeefAnimal_v13 instead of from a stream. readObject and writeObject
 * both clear the dirty flag, and conversion sets it.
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

public class BeefAnimal_v14 implements AnimalType {

    public final static int MAX_AGE = 25;


    /**
     * Column identifiers run consecutively from 0 to 40, one value per column, and are meant to be
     * passed as the columnID argument of the attribute methods below.
     */
    public final static int CID_DISPLAY_NAME = 0;
    public final static int CID_NAME = 1;
    public final static int CID_PLASTIC_TAG = 2;
    public final static int CID_METAL_TAG = 3;
    public final static int CID_OTHER_ID = 4;
    public final static int CID_TATTOO = 5;
    public final static int CID_REGISTRATION_NUMBER = 6;
    public final static int CID_TRACKING_NUMBER = 7;
    public final static int CID_COUNTRY = 8;
    public final static int CID_GENDER = 9;
    public final static int CID_SIRE = 10;
    public final static int CID_DAM = 11;
    public final static int CID_SURROGATE_DAM = 12;
    public final static int CID_BREED = 13;
    public final static int CID_HORNS = 14;
    public final static int CID_BIRTH_DATE = 15;
    public final static int CID_BIRTH_WEIGHT = 16;
    public final static int CID_BIRTH_EASE = 17;
    public final static int CID_COLOR = 18;
    public final static int CID_NOTES = 19;
    public final static int CID_FIRST_WEIGHT_DATE = 20;
    public final static int CID_FIRST_WEIGHT = 21;
    public final static int CID_SECOND_WEIGHT_DATE = 22;
    public final static int CID_SECOND_WEIGHT = 23;
    public final static int CID_FIRST_ADJ_WEIGHT = 24;
    public final static int CID_FIRST_ADG = 25;
    public final static int CID_SECOND_ADJ_WEIGHT = 26;
    public final static int CID_SECOND_ADG = 27;
    public final static int CID_OWNER = 28;
    public final static int CID_LETTER_YEAR = 29;
    public final static int CID_CURRENT_LOCATION = 30;
    public final static int CID_CURRENT_WEIGHT = 31;
    public final static int CID_CURRENT_WEIGHT_DATE = 32;
    public final static int CID_DUE_DATE = 33;
    public final static int CID_START_DUE_DATE = 34;
    public final static int CID_END_DUE_DATE = 35;
    public final static int CID_SIRE_EXPOSURE = 36;
    public final static int CID_DAMS_AGE = 37;
    public final static int CID_AGE = 38;
    public final static int CID_BREEDER = 39;
    public final static int CID_FRAME_SCORE = 40;


    public void writeLocationsXML(RMXMLFile file) throws IOException {
        return;
    }

    public void setUniqueId(String uniqueId) {
        return;
    }

    public String getAttributeText(int columnID, int currentYear) {
        return "";
    }


    /**
     * Stamps the new instance with the current time in milliseconds since the epoch. The unique id
     * keeps its -1 initializer until readObject or convertFromPrevious overwrites it.
     */
    public BeefAnimal_v14() {
        // set the timestamp
        java.util.Date date = new java.util.Date();
        m_timeStamp = date.getTime();
    }

    /**
     * Same as the no-argument constructor, but stores the given id first.
     */
    public BeefAnimal_v14(long uniqueId) {
        m_uniqueId = uniqueId;
        // set the timestamp
        java.util.Date date = new java.util.Date();
        m_timeStamp = date.getTime();
    }


    /**
     * Every id-style long field starts at -1 and every array starts empty. An untouched instance
     * can therefore be written by writeObject, whose loops then write a count of 0.
     */
    long m_uniqueId = -1L;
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
    int m_status = BeefAnimalStatus.LIVE;
    JournalEntry_v1[] m_notes = new JournalEntry_v1[0];
    int m_gender = 1;
    String m_birthEase = "";
    int m_horns = 0;

    GestationData_v1[] m_gestationData = new GestationData_v1[0];
    long m_ownerId = -1L;
    long m_damId = -1L;
    long m_sireId = -1L;
    boolean m_pureBread = false;
    /**
     * A non-null default is needed because writeObject calls getClass and getVersion on this
     * object without any null check.
     */
    PurebredData m_pureBreadData = new DefaultPurebredData();
    String m_imageFile = "";
    boolean m_markForSale = false;
    String m_description = "";
    boolean m_raised = true;
    Date m_weaningDate = new Date();
    Date m_yearlingDate = new Date();
    String m_weaningWeight = "";
    String m_yearlingWeight = "";
    String m_color = "";
    AnimalEvent_v1[] m_animalEventData = new AnimalEvent_v1[0];
    AnimalIDRecord_v2[] m_animalIDRecordData = new AnimalIDRecord_v2[0];
    boolean m_isTwin = false;
    boolean m_isStocker = false;
    long m_surrogateDamId = -1L;
    long m_breederId = -1L;
    private long m_timeStamp = 0;
    /**
     * Starts true for a newly built animal. readObject and writeObject set it to false, and
     * convertFromPrevious sets it back to true.
     */
    private boolean m_isDirty = true;
    private BeefAnimalTypeManager m_entityTypeManager = null;
    private long m_tempOwner = -1L;

    public boolean LOAD_FAILED = false;


    public void incrementCount() {
    }

    public void decrementCount() {
    }

    public int getCount() {
        return 0;
    }


    public Object getAttributeValue(int columnID, int currentYear) {
        return null;
    }

    public void appendImageNames(Vector<String> imageNames) {
    }

    public void appendMissingImageNames(Vector<String> missingNames) {
    }

    public String getUniqueDisplayName() {
        return null;
    }

    public String getDisplayName() {
        return null;
    }


    public void clearChangeHistory() {
    }

    public boolean isManagedOn(Date d) {
        return false;
    }


    public void readXML(RMXMLFile document) throws IOException {
    }

    public void readXML(String child) {
    }

    public void writeXML(RMXMLFile document) throws IOException {
    }

    /**
     * Reads fields in exactly the order writeObject writes them. Any field added to, removed from
     * or moved in one method must change the other the same way, or every later read goes out of
     * alignment.
     */
    public void readObject(DataStream file) throws IOException {
        file.getFilePointer();

        // The first value in the record is the purebred data class name that writeObject writes
        // from getClass().getName().
        String purebredDataClassName = file.readUTF();
        // Every occurrence of "ranchHand" in the stored name becomes "ranchManager", so the class
        // is loaded from the ranchManager packages. The pattern contains no regex metacharacters,
        // so replaceAll behaves as a plain text replacement here.
        purebredDataClassName = purebredDataClassName.replaceAll("ranchHand", "ranchManager");
        m_uniqueId = file.readLong();
        m_markAnimal = file.readBoolean();
        m_displayName = file.readUTF();
        // Only the in-memory copy is trimmed. A name with leading or trailing spaces therefore
        // loses them after a write-then-read round trip.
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
        // Each array is sized by the count read just before it. A count of 0 gives an empty array,
        // and a negative count fails with NegativeArraySizeException.
        int count = file.readInt();
        m_notes = new JournalEntry_v1[count];
        for (int ii = 0; ii < count; ++ii) {
            m_notes[ii] = new JournalEntry_v1();
            m_notes[ii].readObject(file);
        }
        m_gender = file.readInt();

        m_birthEase = file.readUTF();

        m_horns = file.readInt();

        count = file.readInt();
        m_gestationData = new GestationData_v1[count];
        for (int ii = 0; ii < count; ++ii) {
            m_gestationData[ii] = new GestationData_v1();
            m_gestationData[ii].readObject(file);
        }
        m_damId = file.readLong();
        m_sireId = file.readLong();
        m_imageFile = file.readUTF();
        m_pureBread = file.readBoolean();

        //****************************************************
        // We now support purebreds of different versions, so that the data can change without
        // breaking data already written out. We have to create the correct version of the
        // purebred data according to the version.
        //****************************************************
        try {
            // Any failure while loading or instantiating the class, including a name that is not a
            // PurebredData subtype, becomes RanchManagerSystemException code 1002 naming the
            // class. The original cause is not passed into that exception.
            m_pureBreadData = newInstanceOf(purebredDataClassName, PurebredData.class);
        } catch (Throwable exc) {
            throw new RanchManagerSystemException(1002,
                    "Could not load class: " + purebredDataClassName);
        }

        // The version stored in the file sits directly before the purebred payload, as writeObject
        // writes it.
        long version = file.readLong();
        long version2 = m_pureBreadData.getVersion();

        //***************************************************************
        // Convert previous purebreds to the correct version
        //***************************************************************
        try {
            //**********************************************************
            // version2 is the version of the object that we are building (the current version)
            // version is the version we would like to read in (the version in the file)
            //**********************************************************
            if (version2 < version) {
                // Create object of version; it reads the payload below
                String fileVersionClassName =
                        purebredDataClassName + "_v" + version;
                m_pureBreadData = newInstanceOf(fileVersionClassName, PurebredData.class);
            }

            while (m_pureBreadData.getVersion() > version) {
                long convertToVersion = m_pureBreadData.getVersion() + 1;
                String convertToVersionClassName =
                        purebredDataClassName + "_v" + version;
                if (convertToVersion == version) {
                    convertToVersionClassName = purebredDataClassName;
                }

                // Current version of object is too new. Create an earlier version and convert.
                PurebredData newVersion =
                        newInstanceOf(convertToVersionClassName, PurebredData.class);
                newVersion.convertFromPrevious(m_pureBreadData);
                m_pureBreadData = newVersion;
            }
        } catch (Throwable exc) {
            // The root cause is logged here because the exception thrown next carries only a code
            // and the version number.
            LogService.error(this, exc, "Error converting purebred data (root cause)...");

            // Throw a system exception instead of the real exception.
            throw new RanchManagerSystemException(1002,
                    "Error converting purebred versions. Problem version = " + version);
        }
        // Whichever purebred instance is left after the steps above reads the payload, so its
        // format has to match the version that writeObject recorded.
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

        // Each event is preceded by its class name, which writeObject writes from
        // getEventClassName.
        count = file.readInt();
        m_animalEventData = new AnimalEvent_v1[count];
        for (int ii = 0; ii < count; ++ii) {
            String eventClassName = file.readUTF(); // Need to create the correct class here as well.
            eventClassName = eventClassName.replaceAll("ranchHand", "ranchManager");

            try {
                // The test uses indexOf(...) > 0 rather than >= 0, so it matches only when the
                // name does not begin with the token. A package-qualified name such as
                // "...PurchaseAnimalEvent" gets "_v2" appended, and any other event name gets
                // "_v1".
                if (eventClassName.indexOf("PurchaseAnimalEvent") > 0) {
                    eventClassName += "_v2";
                } else if (eventClassName.indexOf("SellAnimalEvent") > 0) {
                    eventClassName += "_v2";
                } else {
                    eventClassName += "_v1";
                }
                // The suffixed class must extend AnimalEvent_v1, or asSubclass throws. Any failure
                // for one event aborts the whole read with code 1009 naming the suffixed class.
                AnimalEvent_v1 ae = newInstanceOf(eventClassName, AnimalEvent_v1.class);
                ae.readObject(file);
                m_animalEventData[ii] = ae;
            } catch (Throwable exc) {
                throw new RanchManagerSystemException(1009,
                        "Could not load class: " + eventClassName);
            }
        }

        count = file.readInt();
        m_animalIDRecordData = new AnimalIDRecord_v2[count];
        for (int ii = 0; ii < count; ++ii) {
            AnimalIDRecord_v2 ar = new AnimalIDRecord_v2();
            ar.readObject(file);
            m_animalIDRecordData[ii] = ar;
        }

        m_isTwin = file.readBoolean();
        m_isStocker = file.readBoolean();
        m_surrogateDamId = file.readLong();
        m_breederId = file.readLong();
        // The object now matches what is stored, so it is marked clean.
        m_isDirty = false;
    }

    /**
     * Loads the class through this class's loader without running static initializers, checks that
     * it is a subtype of the requested type, and calls its no-argument constructor. Any reflective
     * failure propagates as an Exception for the caller to wrap.
     */
    private static <T> T newInstanceOf(String className, Class<T> type) throws Exception {
        Class<? extends T> cls = Class.forName(className, false,
                BeefAnimal_v14.class.getClassLoader()).asSubclass(type);
        return cls.newInstance();
    }

    /**
     * Writes the same sequence that readObject consumes. Nested objects write themselves, and
     * arrays are written as an int count followed by each element.
     */
    public void writeObject(DataStream file) throws IOException {

        // The runtime class name of the purebred data, not a fixed name, goes first, so readObject
        // can instantiate the same class.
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
        for (int ii = 0; ii < m_notes.length; ++ii) {
            m_notes[ii].writeObject(file);
        }
        file.writeInt(m_gender);

        file.writeUTF(m_birthEase);

        file.writeInt(m_horns);

        file.writeInt(m_gestationData.length);
        for (int ii = 0; ii < m_gestationData.length; ++ii) {
            m_gestationData[ii].writeObject(file);
        }
        file.writeLong(m_damId);
        file.writeLong(m_sireId);
        file.writeUTF(m_imageFile);
        file.writeBoolean(m_pureBread);

        // Write out the purebred version
        file.writeLong(m_pureBreadData.getVersion());
        // The payload follows its version number so that readObject can choose a matching purebred
        // instance before reading it.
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
        for (int ii = 0; ii < m_animalEventData.length; ++ii) {
            // The class name must come before each event's own fields, because readObject needs it
            // to pick the class that will read them.
            file.writeUTF(m_animalEventData[ii].getEventClassName());
            m_animalEventData[ii].writeObject(file);
        }

        file.writeInt(m_animalIDRecordData.length);
        for (int ii = 0; ii < m_animalIDRecordData.length; ++ii) {
            m_animalIDRecordData[ii].writeObject(file);
        }

        file.writeBoolean(m_isTwin);
        file.writeBoolean(m_isStocker);
        file.writeLong(m_surrogateDamId);
        file.writeLong(m_breederId);
        // After a write the in-memory state matches the stream, so the dirty flag is cleared.
        m_isDirty = false;
    }

    /**
     * The argument must be a BeefAnimal_v13, or the cast throws ClassCastException. Arrays are
     * rebuilt as new arrays, but their elements are the same objects the previous version holds.
     * Dates, by contrast, are copied through cloneDate.
     */
    public void convertFromPrevious(ParentEntity previousVersion) {
        BeefAnimal_v13 prev = (BeefAnimal_v13) previousVersion;
        m_uniqueId = prev.m_uniqueId;
        m_markAnimal = prev.m_markAnimal;
        m_displayName = prev.m_displayName;
        m_brisketTag = prev.m_brisketTag;
        m_tattoo = prev.m_tattoo;
        m_plasticEarTag = prev.m_plasticEarTag;
        m_metalEarTag = prev.m_metalEarTag;
        m_name = prev.m_name;
        m_breed = prev.m_breed;

        m_birthDate = prev.m_birthDate.cloneDate();
        m_birthWeight = prev.m_birthWeight;
        m_status = prev.m_status;
        m_notes = new JournalEntry_v1[prev.m_notes.length];
        int length = prev.m_notes.length;
        for (int ii = 0; ii < length; ++ii) {
            m_notes[ii] = prev.m_notes[ii];
        }
        m_gender = prev.m_gender;

        m_birthEase = prev.m_birthEase;
        m_horns = prev.m_horns;

        m_damId = prev.m_damId;
        m_sireId = prev.m_sireId;
        m_imageFile = prev.m_imageFile;
        m_pureBread = prev.m_pureBread;

        // Only DefaultPurebredData_v1 is upgraded into a fresh DefaultPurebredData. Any other
        // purebred object is shared as-is with the previous version.
        if (prev.m_pureBreadData instanceof DefaultPurebredData_v1) {
            // We are converting from the old version, so force it to the new version only.
            // we won't be able to access the old purebred objects anymore
            m_pureBreadData = new DefaultPurebredData();
            m_pureBreadData.convertFromPrevious(prev.m_pureBreadData);
        } else {
            m_pureBreadData = prev.m_pureBreadData;
        }

        m_raised = prev.m_raised;

        m_markForSale = prev.m_markForSale;
        m_description = prev.m_description;

        m_weaningDate = prev.m_weaningDate.cloneDate();
        m_yearlingDate = prev.m_yearlingDate.cloneDate();
        m_weaningWeight = prev.m_weaningWeight;
        m_yearlingWeight = prev.m_yearlingWeight;

        m_gestationData = new GestationData_v1[0];

        m_gestationData = new GestationData_v1[prev.m_gestationData.length];
        length = prev.m_gestationData.length;
        for (int ii = 0; ii < length; ++ii) {
            m_gestationData[ii] = prev.m_gestationData[ii];
        }
        m_color = prev.m_color;

        m_animalEventData = new AnimalEvent_v1[prev.m_animalEventData.length];
        for (int ii = 0; ii < prev.m_animalEventData.length; ++ii) {
            m_animalEventData[ii] = prev.m_animalEventData[ii];
        }

        m_animalIDRecordData = new AnimalIDRecord_v2[prev.m_animalIDRecordData.length];
        for (int ii = 0; ii < prev.m_animalIDRecordData.length; ++ii) {
            m_animalIDRecordData[ii] = prev.m_animalIDRecordData[ii];
        }

        m_isTwin = prev.m_isTwin;
        m_isStocker = prev.m_isStocker;
        // The surrogate dam and breeder are not copied from the previous version. They are set to
        // the same -1 used by the field initializers.
        m_surrogateDamId = -1;
        m_breederId = -1;
        m_isDirty = true; // because we changed the format.
        // The type manager field is assigned only here. Instances created by a constructor or
        // filled by readObject keep it null.
        m_entityTypeManager = new BeefAnimalTypeManager();
    }

    public void pushDisplayNameChangeRecord() {
    }


    public void validateEntityInternal() throws EntityValidationException {
    }


    public Entity cloneEntity() {
        return null;
    }


    public boolean removeReferences(String categoryID, String objectToRemove,
                                    String objectToAdd) throws EntityValidationException {
        return false;
    }

    public int getGender() {
        return 0;
    }

    public void setEntityTypeManager(EntityTypeManager etm) {
    }


    public EntityTypeManager getEntityTypeManager() {
        return null;
    }

    public boolean processChangesXML(RMXMLFile parentNode,
                                     String uuid, String dateStamp) throws IOException {
        return false;
    }


    public boolean writeChangesXML(RMXMLFile file, long synchTimeStamp,
                                   String locationUUID) throws IOException {
        return false;
    }


    public boolean isDirty() {
        return false;
    }


    public long getTimeStamp() {
        return 0;
    }


    public int getChangeCount(long synchTimeStamp, String locationUUID) {
        return 0;
    }


    public String getSireId() {
        return null;
    }


    public String getDamId() {
        return null;
    }


    public Date getBirthDate() {
        return null;
    }


    public void addCalendarEventsForMonth(TransientEventHolder holder, int currentYear,
                                          int currentMonth) {
    }


    public AnimalType[] getOffspringForYear(int year) {
        return null;
    }


    public InbreedResultNode getRootInbredResultNode(AnimalType[] dams,
                                                     AnimalType[] siresToInclude, boolean designedMating) {
        return null;
    }


    public AnimalType getGenericSire() {
        return null;
    }


    public AnimalType getGenericDam() {
        return null;
    }


    public String getUniqueId() {
        return null;
    }


    public int getDaysToAdult() {
        return 0;
    }


    public void incrementReferencedEntities() {
    }


    public void decrementReferencedEntities() {
    }


    public GenericPedigreePanel createGenericPedigreePanel() {
        return null;
    }


}
