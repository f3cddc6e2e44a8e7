/*
 * Holds one sheep's saved record. It reads and writes that record to a DataStream in a fixed field
 * order, and it upgrades a SheepAnimal_v20 into this layout. readObject and writeObject must
 * mirror each other field for field. The stream opens with the purebred data's class name and then
 * the plain fields. Each array is prefixed by its int length, and the purebred block is preceded
 * by a flag and a version number. The dairy appraisal strings come last. On read, purebred and
 * animal-event objects are built by reflection from class names taken from the stream. Reading and
 * writing clear the dirty flag, while converting from v20 sets it. Fields after the "NOT SAVED"
 * marker never reach the stream.
 */
package com.renriRo.ranchManager.data.sheep;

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
import com.renriRo.ranchManager.data.sheep.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.sheep.purebred.DefaultPurebredData_v2;
import com.renriRo.ranchManager.data.sheep.purebred.PurebredData;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.main.GenericPedigreePanel;
import com.renriRo.ranchManager.ui.main.InbreedResultNode;
import com.renriRo.ranchManager.utils.LogService;

import java.io.IOException;
import java.util.Vector;

/**
 * Sheep animal bean. Holds the serialized sheep animal data.
 */
public class SheepAnimal_v21 implements AnimalType {
    public final static int MAX_AGE = 25;

    /**
     * Column ids run from 0 through 49 with no gaps or duplicates, so each id selects exactly one
     * column.
     */
    public static final int CID_DISPLAY_NAME = 0;
    public static final int CID_NAME = 1;
    public static final int CID_PLASTIC_TAG = 2;
    public static final int CID_METAL_TAG = 3;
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
    public static final int CID_HORNS = 14;
    public static final int CID_BIRTH_DATE = 15;
    public static final int CID_BIRTH_WEIGHT = 16;
    public static final int CID_BIRTH_EASE = 17;
    public static final int CID_COLOR = 18;
    public static final int CID_NOTES = 19;
    public static final int CID_FIRST_WEIGHT_DATE = 20;
    public static final int CID_FIRST_WEIGHT = 21;
    public static final int CID_SECOND_WEIGHT_DATE = 22;
    public static final int CID_SECOND_WEIGHT = 23;
    public static final int CID_FIRST_ADJ_WEIGHT = 24;
    public static final int CID_FIRST_ADG = 25;
    public static final int CID_SECOND_ADJ_WEIGHT = 26;
    public static final int CID_SECOND_ADG = 27;
    public static final int CID_OWNER = 28;
    public static final int CID_LETTER_YEAR = 29;
    public static final int CID_CURRENT_LOCATION = 30;
    public static final int CID_CURRENT_WEIGHT = 31;
    public static final int CID_CURRENT_WEIGHT_DATE = 32;
    public static final int CID_DUE_DATE = 33;
    public static final int CID_START_DUE_DATE = 34;
    public static final int CID_END_DUE_DATE = 35;
    public static final int CID_SIRE_EXPOSURE = 36;
    public static final int CID_DAMS_AGE = 37;
    public static final int CID_AGE = 38;
    public static final int CID_BREEDER = 39;
    public static final int CID_SCRAPIE_GENOTYPE = 40;
    public static final int CID_PURCHASE_DATE = 41;
    public static final int CID_PURCHASE_PRICE = 42;
    public static final int CID_SALE_DATE = 43;
    public static final int CID_SALE_PRICE = 44;
    public static final int CID_ASSESSED_VALUE = 45;
    public static final int CID_GROUP = 46;
    public static final int CID_BIRTH_TYPE = 47;
    public static final int CID_DAYS_OLD = 48;
    public static final int CID_MONTHS_OLD = 49;

    /**
     * -1 means no id has been assigned yet; the constructor that takes an id replaces it, and
     * readObject compares it against the parent ids.
     */
    long m_uniqueId = -1;
    boolean m_markAnimal = false;

    String m_displayName = "";
    String m_brisketTag = "";
    String m_tattoo = "";
    String m_plasticEarTag = "";
    String m_metalEarTag = "";
    String m_name = "";
    long m_breed = -1;// id of breed object
    Date m_birthDate = new Date();
    String m_birthWeight = "";
    int m_status = 2;
    JournalEntry_v1[] m_notes = new JournalEntry_v1[0];
    int m_gender = 1;
    String m_birthEase = "";
    int m_horns = 0;

    GestationData_v1[] m_gestationData = new GestationData_v1[0];

    /**
     * Ids of related animals, with -1 meaning none; readObject resets the dam or sire id to -1
     * when it equals this animal's own id.
     */
    long m_ownerId = -1;
    long m_damId = -1;// unique id
    long m_sireId = -1;// unique id

    /**
     * The purebred flag is saved separately from the purebred data object and is written just
     * before that object's version number.
     */
    boolean m_pureBread = false;
    /**
     * This starts empty until it is read or converted, and writeObject needs it to be set.
     */
    PurebredData m_pureBreadData = new DefaultPurebredData();
    /**
     * Each flag and string below is written as its own stream entry, so its position in readObject
     * and writeObject must stay matched.
     */
    boolean m_markForSale = false;

    String m_description = "";

    boolean m_raised = true;
    Date m_weaningDate = new Date();
    Date m_yearlingDate = new Date();
    String m_weaningWeight = "";
    String m_yearlingWeight = "";

    String m_color = "";

    /**
     * Elements may be different event classes; writeObject stores a class name before each event
     * so readObject can rebuild the right type.
     */
    AnimalEvent_v1[] m_animalEventData = new AnimalEvent_v1[0];

    AnimalIDRecord_v2[] m_animalIDRecordData = new AnimalIDRecord_v2[0];

    boolean m_isTwin = false;
    String m_markings = "";
    boolean m_isTriplet = false;
    boolean m_isQuadruplet = false;
    String m_scrapieGenotype = "";
    boolean m_isStocker = false;

    /**
     * -1 means no surrogate dam or breeder; unlike the sire and dam, these ids are not checked
     * against this animal's own id on load.
     */
    long m_surrogateDamId = -1;
    long m_breederId = -1;
    FeedApplicationEvent_v1[] m_feedEvents = new FeedApplicationEvent_v1[0];
    String[] m_imageFiles = new String[0];
    int m_imageIndex = 0;
    String m_assessedValue = "";
    String m_group = "";
    LactationRecord_v1[] m_lactationRecords = new LactationRecord_v1[0];
    String m_showTitle = "";
    String m_productionTitle = "";
    Date m_linearAppraisalDate = new Date();
    String m_linearAppraisalScore = "";
    String m_generalAppearanceScore = "";
    String m_bodyCapacityScore = "";
    String m_mammaryScore = "";
    String m_dairyCharacterScore = "";

    // NOT SAVED

    private long m_timeStamp = 0;
    /**
     * Starts true so a freshly built animal counts as unsaved; readObject and writeObject clear it
     * and convertFromPrevious sets it again.
     */
    private boolean m_isDirty = true;
    /**
     * In this class only convertFromPrevious assigns a manager; a constructed or freshly read
     * object keeps null here.
     */
    private SheepAnimalTypeManager m_entityTypeManager = null;

    private long m_tempOwner = -1;

    /**
     * Leaves the unique id at -1; the caller must assign one before this animal can be told apart
     * from others.
     */
    public SheepAnimal_v21() {
        // Set our creation timestamp.
        java.util.Date date = new java.util.Date();
        // Milliseconds since the epoch at construction time; it is never written, so a loaded
        // object gets the load time, not the save time.
        m_timeStamp = date.getTime();
    }

    /**
     * Presets the unique id, though readObject overwrites it with the stored id if called later.
     */
    public SheepAnimal_v21(long uniqueId) {
        // Set our creation timestamp.
        m_uniqueId = uniqueId;
        java.util.Date date = new java.util.Date();
        m_timeStamp = date.getTime();
    }

    /**
     * Read the data object from the file.
     *
     * @param file
     *            open file stream.
     */
    @Override
    public void readObject(DataStream file) throws java.io.IOException {
        // The class name is read first so the purebred object can be created before its block is
        // reached; any "ranchHand" in the name is rewritten to "ranchManager" so the name resolves
        // in the current package.
        String purebredDataClassName = file.readUTF();
        purebredDataClassName = purebredDataClassName
                .replaceAll("ranchHand", "ranchManager");
        m_uniqueId = file.readLong();
        m_markAnimal = file.readBoolean();
        m_displayName = file.readUTF();
        // Leading and trailing spaces are dropped on every load, so a name saved as "Ewe 7 " reads
        // back as "Ewe 7".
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

        // Arrays come as a count followed by that many elements; a count of zero gives an empty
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

        // The dam id comes before the sire id here and in writeObject; swapping either side would
        // swap the parents.
        m_damId = file.readLong();
        m_sireId = file.readLong();

        // The image count is read straight into the array size, so the loop bound is the stored
        // count.
        m_imageFiles = new String[file.readInt()];
        for (int idx = 0; idx < m_imageFiles.length; idx++) {
            m_imageFiles[idx] = file.readUTF();
        }
        m_imageIndex = file.readInt();

        m_pureBread = file.readBoolean();

        try {
            // newInstance needs a public no-argument constructor; any failure to load or build the
            // class becomes a RanchManagerSystemException with code 1002 naming the class.
            m_pureBreadData = (PurebredData) Class.forName(
                    purebredDataClassName).newInstance();
        } catch (Throwable exc) {
            throw new RanchManagerSystemException(
                    1002, "Could not load class: "
                            + purebredDataClassName);
        }

        // Compare the saved purebred data version with the loaded class version.
        long purebredVersion = file.readLong();
        // The version just read is the one writeObject stored from the purebred object it saved;
        // the version reported by the class built above may differ from it.
        long newVersion = m_pureBreadData.getVersion();
        try {
            // When the built class reports an older version than the saved one, the class named
            // with the saved version is loaded instead; for a saved version 3 and a class at
            // version 2, "<name>_v3" is instantiated.
            if (newVersion < purebredVersion) {
                // Load the class named after the saved version.
                String currentVersionName = purebredDataClassName + "_v"
                        + purebredVersion;
                m_pureBreadData = (PurebredData) Class.forName(
                        currentVersionName).newInstance();
            }
            // Convert while the purebred object version is above the saved one.
            while (m_pureBreadData.getVersion() > purebredVersion) {
                long nextVersion = (m_pureBreadData.getVersion() + 1);
                String nextVersionName = purebredDataClassName + "_v"
                        + purebredVersion;
                if (nextVersion == purebredVersion) {
                    nextVersionName = purebredDataClassName;
                }
                PurebredData nextPurebredData = (PurebredData) Class.forName(
                        nextVersionName).newInstance();
                nextPurebredData.convertFromPrevious(m_pureBreadData);
                m_pureBreadData = nextPurebredData;
            }
        } catch (Throwable exc) {
            // Any failure while picking the purebred class is logged with its root cause first,
            // because the rethrown exception only carries code 1002 and the saved version.
            LogService.error(this, exc, "Error converting purebred data (root cause)...");
            throw new RanchManagerSystemException(
                    1002,
                    "Error converting purebred versions. Problem version = "
                            + purebredVersion);
        }

        // The purebred block is read only after the class is settled, by whichever object ended up
        // in the field.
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

        // Each event entry is a class name followed by that event's own data.
        int animalEventDataSize = file.readInt();

        m_animalEventData = new AnimalEvent_v1[animalEventDataSize];

        for (int idx = 0; idx < animalEventDataSize; idx++) {
            String className = file.readUTF();
            // The same package rewrite as for the purebred class is applied, so old names still
            // resolve.
            className = className.replaceAll("ranchHand", "ranchManager");
            try {
                // A version suffix is appended to the stored name before loading. A fully
                // qualified name containing PurchaseAnimalEvent or SellAnimalEvent gets "_v2", and
                // any other gets "_v1". indexOf must be above zero, so the match cannot start at
                // position 0, which holds for any name with a package prefix.
                if (className.indexOf("PurchaseAnimalEvent") > 0) {
                    className += "_v2";
                } else if (className.indexOf("SellAnimalEvent") > 0) {
                    className += "_v2";
                } else {
                    className += "_v1";
                }

                AnimalEvent_v1 event =
                                (AnimalEvent_v1) Class.forName(className)
                                        .newInstance();
                event.readObject(file);
                m_animalEventData[idx] = event;
            } catch (Throwable exc) {
                // Catching Throwable also wraps IOExceptions thrown by event.readObject, so a
                // truncated event surfaces as code 1009 naming the class rather than as an
                // IOException.
                throw new RanchManagerSystemException(
                        1009,
                        "Could not load class: " + className);
            }
        }
        // ID records are always rebuilt as AnimalIDRecord_v2 with no class name in the stream, so
        // their layout cannot vary per element.
        int animalIDRecordSize = file.readInt();
        m_animalIDRecordData = new AnimalIDRecord_v2[animalIDRecordSize];
        for (int idx = 0; idx < animalIDRecordSize; idx++) {
            AnimalIDRecord_v2 record = new AnimalIDRecord_v2();
            record.readObject(file);
            m_animalIDRecordData[idx] = record;
        }

        m_isTwin = file.readBoolean();
        m_markings = file.readUTF();

        m_isTriplet = file.readBoolean();

        m_isQuadruplet = file.readBoolean();
        m_scrapieGenotype = file.readUTF();
        m_isStocker = file.readBoolean();
        m_surrogateDamId = file.readLong();
        m_breederId = file.readLong();

        // Guards against an animal being its own parent. If the unique id is 42 and the stored
        // sire id is 42, the sire becomes -1 and an error is logged. The check runs after all ids
        // are read.
        if (m_uniqueId == m_sireId) {
            LogService.error(this, m_displayName
                    + " has a parent violoation against the sire! Clearing the sire");
            m_sireId = -1;
        }
        if (m_uniqueId == m_damId) {
            LogService.error(this, m_displayName
                    + " has a parent violoation against the dam! Clearing the dam");
            m_damId = -1;
        }
        // Feed records, like ID records, always use a single fixed class.
        int feedRecordsSize = file.readInt();
        m_feedEvents = new FeedApplicationEvent_v1[feedRecordsSize];
        for (int idx = 0; idx < feedRecordsSize; idx++) {
            FeedApplicationEvent_v1 record =
                            new FeedApplicationEvent_v1();
            record.readObject(file);
            m_feedEvents[idx] = record;
        }

        m_assessedValue = file.readUTF();

        m_group = file.readUTF();
        // The lactation loop uses the array length, which equals the count just read.
        int lactationCount = file.readInt();
        m_lactationRecords = new LactationRecord_v1[lactationCount];
        for (int idx = 0; idx < m_lactationRecords.length; idx++) {
            m_lactationRecords[idx] = new LactationRecord_v1();
            m_lactationRecords[idx].readObject(file);
        }

        // Unlike the other dates, the appraisal date is filled in place rather than replaced, so
        // it must exist before its readObject call.
        if (m_linearAppraisalDate == null) {
            m_linearAppraisalDate = new Date();
        }

        // These eight entries must keep this exact order, which matches the tail of writeObject;
        // the overall linear score is read last even though its field is declared earlier.
        m_showTitle = file.readUTF();
        m_productionTitle = file.readUTF();
        m_linearAppraisalDate.readObject(file);
        m_generalAppearanceScore = file.readUTF();
        m_bodyCapacityScore = file.readUTF();
        m_mammaryScore = file.readUTF();
        m_dairyCharacterScore = file.readUTF();
        m_linearAppraisalScore = file.readUTF();

        // Set our dirty flag off.
        m_isDirty = false;
    }

    /**
     * Write this class and all of its data to the datafile.
     *
     * @param file
     *            open file stream.
     */
    @Override
    public void writeObject(DataStream file) throws java.io.IOException {
        // Write out which purebred data we have always...
        file.writeUTF(m_pureBreadData.getClass().getName());

        // From here every write must match readObject's order and type exactly; a field added to
        // one method has to be added at the same position in the other.
        file.writeLong(m_uniqueId);
        file.writeBoolean(m_markAnimal);
        file.writeUTF(m_displayName);
        file.writeUTF(m_brisketTag);
        file.writeUTF(m_tattoo);
        file.writeUTF(m_plasticEarTag);
        file.writeUTF(m_metalEarTag);
        file.writeUTF(m_name);
        file.writeLong(m_breed);
        // Dates write themselves through their own writeObject, matching the new Date plus
        // readObject pair on load.
        m_birthDate.writeObject(file);
        file.writeUTF(m_birthWeight);
        file.writeInt(m_status);

        // Each array is written as its length followed by its elements; a null element makes the
        // element's writeObject call throw a NullPointerException.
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

        // Dam first, then sire, as readObject expects.
        file.writeLong(m_damId);
        file.writeLong(m_sireId);

        // Image names are written as strings, not objects, so each one is a single UTF entry.
        file.writeInt(m_imageFiles.length);
        for (int idx = 0; idx < m_imageFiles.length; idx++) {
            file.writeUTF(m_imageFiles[idx]);
        }
        file.writeInt(m_imageIndex);

        // Begin purebred.
        file.writeBoolean(m_pureBread);
        // The version goes between the flag and the block so readObject can choose the purebred
        // class before it reads the block.
        file.writeLong(m_pureBreadData.getVersion());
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
            // The class name is needed to recreate the event on read.
            file.writeUTF(m_animalEventData[idx].getEventClassName());
            // The event writes its own data right after its class name; readObject reads that data
            // with the class it rebuilt from the name.
            m_animalEventData[idx].writeObject(file);
        }

        // No class name is written for ID records because readObject always rebuilds them as
        // AnimalIDRecord_v2.
        file.writeInt(m_animalIDRecordData.length);
        for (int idx = 0; idx < m_animalIDRecordData.length; idx++) {
            m_animalIDRecordData[idx].writeObject(file);
        }

        file.writeBoolean(m_isTwin);
        file.writeUTF(m_markings);

        file.writeBoolean(m_isTriplet);

        file.writeBoolean(m_isQuadruplet);
        file.writeUTF(m_scrapieGenotype);
        file.writeBoolean(m_isStocker);
        // The surrogate dam and breeder ids follow the multiple-birth flags, matching the read
        // order.
        file.writeLong(m_surrogateDamId);
        file.writeLong(m_breederId);

        // Feed events are written without class names, matching the fixed class used on read.
        file.writeInt(m_feedEvents.length);
        for (int idx = 0; idx < m_feedEvents.length; idx++) {
            m_feedEvents[idx].writeObject(file);
        }

        file.writeUTF(m_assessedValue);

        file.writeUTF(m_group);
        file.writeInt(m_lactationRecords.length);
        for (int idx = 0; idx < m_lactationRecords.length; idx++) {
            m_lactationRecords[idx].writeObject(file);
        }

        // The tail order is show title, production title, appraisal date, four category scores,
        // then the overall score, matching readObject.
        file.writeUTF(m_showTitle);
        file.writeUTF(m_productionTitle);
        m_linearAppraisalDate.writeObject(file);
        file.writeUTF(m_generalAppearanceScore);
        file.writeUTF(m_bodyCapacityScore);
        file.writeUTF(m_mammaryScore);
        file.writeUTF(m_dairyCharacterScore);
        file.writeUTF(m_linearAppraisalScore);

        // Set our dirty flag off.
        m_isDirty = false;
    }

    /**
     * Convert from previous object.
     */
    @Override
    public void convertFromPrevious(ParentEntity previousVersion) {
        // The argument must be a SheepAnimal_v20, or the cast throws ClassCastException. Plain
        // values and Date references are assigned directly, so both versions share those Date
        // objects.
        SheepAnimal_v20 v20 = (SheepAnimal_v20) previousVersion;
        m_uniqueId = v20.m_uniqueId;
        m_markAnimal = v20.m_markAnimal;

        m_displayName = v20.m_displayName;
        m_brisketTag = v20.m_brisketTag;
        m_tattoo = v20.m_tattoo;
        m_plasticEarTag = v20.m_plasticEarTag;
        m_metalEarTag = v20.m_metalEarTag;
        m_name = v20.m_name;
        m_breed = v20.m_breed;
        m_birthDate = v20.m_birthDate;
        m_birthWeight = v20.m_birthWeight;
        m_status = v20.m_status;
        // Array fields get new arrays of the old length, but their elements are the same objects
        // held by v20.
        m_notes = new JournalEntry_v1[v20.m_notes.length];
        for (int idx = 0; idx < v20.m_notes.length; idx++) {
            m_notes[idx] = v20.m_notes[idx];
        }
        m_gender = v20.m_gender;
        m_birthEase = v20.m_birthEase;
        m_horns = v20.m_horns;

        m_damId = v20.m_damId;
        m_sireId = v20.m_sireId;

        m_pureBread = v20.m_pureBread;
        // DefaultPurebredData_v2 data is upgraded by building a new DefaultPurebredData and
        // converting into it; any other purebred type goes through clonePurebredData.
        if (v20.m_pureBreadData instanceof DefaultPurebredData_v2) {
            m_pureBreadData = new DefaultPurebredData();
            m_pureBreadData.convertFromPrevious(v20.m_pureBreadData);
        } else {
            m_pureBreadData = v20.m_pureBreadData.clonePurebredData();
        }

        m_markForSale = v20.m_markForSale;

        m_description = v20.m_description;

        m_raised = v20.m_raised;
        m_weaningDate = v20.m_weaningDate;
        m_yearlingDate = v20.m_yearlingDate;
        m_weaningWeight = v20.m_weaningWeight;
        m_yearlingWeight = v20.m_yearlingWeight;
        m_gestationData = new GestationData_v1[0];
        m_gestationData = new GestationData_v1[v20.m_gestationData.length];
        for (int idx = 0; idx < v20.m_gestationData.length; idx++) {
            m_gestationData[idx] = v20.m_gestationData[idx];
        }

        m_color = v20.m_color;

        // The new event array starts at full size and is filled while null entries are skipped.
        m_animalEventData = new AnimalEvent_v1[v20.m_animalEventData.length];
        // Strip out null events.
        int nullEventCount = 0;
        for (int idx = 0; idx < v20.m_animalEventData.length; idx++) {
            if (v20.m_animalEventData[idx] == null) {
                nullEventCount++;
                continue;
            }
            // Each kept event moves left by the number of nulls seen so far. For v20 events [A,
            // null, B], A lands at 0, B moves from 2 to 1, and the null count ends at 1.
            m_animalEventData[idx - nullEventCount] = v20.m_animalEventData[idx];
        }
        // Shrinks the array only when nulls were skipped; continuing the example, a new array of
        // length 2 receives [A, B] and the trailing empty slot is dropped.
        if (nullEventCount > 0) {
            AnimalEvent_v1[] oldEventData = m_animalEventData;
            m_animalEventData =
                            new AnimalEvent_v1[oldEventData.length
                                    - nullEventCount];
            for (int idx = 0; idx < m_animalEventData.length; idx++) {
                m_animalEventData[idx] = oldEventData[idx];
            }
        }

        // ID records, feed events, images and lactation records are copied element by element into
        // new arrays of the same length.
        m_animalIDRecordData = new AnimalIDRecord_v2[v20.m_animalIDRecordData.length];
        for (int idx = 0; idx < v20.m_animalIDRecordData.length; idx++) {
            m_animalIDRecordData[idx] = v20.m_animalIDRecordData[idx];
        }

        m_isTwin = v20.m_isTwin;
        m_markings = v20.m_markings;

        m_isTriplet = v20.m_isTriplet;

        m_isQuadruplet = v20.m_isQuadruplet;
        m_scrapieGenotype = v20.m_scrapieGenotype;
        m_isStocker = v20.m_isStocker;
        m_surrogateDamId = v20.m_surrogateDamId;
        m_breederId = v20.m_breederId;

        m_feedEvents = new FeedApplicationEvent_v1[v20.m_feedEvents.length];
        for (int idx = 0; idx < v20.m_feedEvents.length; idx++) {
            m_feedEvents[idx] = v20.m_feedEvents[idx];
        }

        m_imageIndex = v20.m_imageIndex;
        m_imageFiles = new String[v20.m_imageFiles.length];
        for (int idx = 0; idx < v20.m_imageFiles.length; idx++) {
            m_imageFiles[idx] = v20.m_imageFiles[idx];
        }

        m_assessedValue = v20.m_assessedValue;

        m_group = v20.m_group;

        m_lactationRecords = new LactationRecord_v1[v20.m_lactationRecords.length];
        for (int idx = 0; idx < v20.m_lactationRecords.length; idx++) {
            m_lactationRecords[idx] = v20.m_lactationRecords[idx];
        }

        m_showTitle = v20.m_showTitle;
        m_productionTitle = v20.m_productionTitle;
        // Only the appraisal date goes through cloneDate; the birth, weaning and yearling dates
        // above are assigned as is.
        m_linearAppraisalDate = v20.m_linearAppraisalDate.cloneDate();
        m_generalAppearanceScore = v20.m_generalAppearanceScore;
        m_bodyCapacityScore = v20.m_bodyCapacityScore;
        m_mammaryScore = v20.m_mammaryScore;
        m_dairyCharacterScore = v20.m_dairyCharacterScore;
        m_linearAppraisalScore = v20.m_linearAppraisalScore;

        // Set our dirty flag on.
        m_isDirty = true;
        // Gives the converted animal a type manager; this is the only place in the class where the
        // field is set.
        m_entityTypeManager = new SheepAnimalTypeManager();
    }

    @Override
    public String getUniqueDisplayName() {
        return null;
    }

    @Override
    public void setUniqueId(String value) {
    }

    @Override
    public AnimalType[] getOffspringForYear(int year) {
        return null;
    }

    @Override
    public void appendImageNames(Vector<String> filenames) {
    }

    @Override
    public void appendMissingImageNames(Vector<String> filenames) {
    }

    @Override
    public boolean removeReferences(String category, String uniqueId, String replacementId) throws EntityValidationException {
        return false;
    }

    @Override
    public boolean isManagedOn(Date date) {
        return false;
    }

    @Override
    public int getDaysToAdult() {
        return 0;
    }

    @Override
    public Object getAttributeValue(int columnID, int year) {
        return null;
    }

    @Override
    public String getAttributeText(int columnID, int year) {
        return null;
    }

    @Override
    public EntityTypeManager getEntityTypeManager() {
        return null;
    }

    @Override
    public Date getBirthDate() {
        return null;
    }

    @Override
    public String getDamId() {
        return null;
    }

    @Override
    public String getSireId() {
        return null;
    }

    @Override
    public AnimalType getGenericDam() {
        return null;
    }

    @Override
    public AnimalType getGenericSire() {
        return null;
    }

    @Override
    public InbreedResultNode getRootInbredResultNode(AnimalType[] damGenNodes, AnimalType[] sireGenNodes,
                    boolean discardEmptyNodes) {
                return null;
            }

    @Override
    public GenericPedigreePanel createGenericPedigreePanel() {
        return null;
    }

    @Override
    public int getGender() {
        return 0;
    }

    @Override
    public void addCalendarEventsForMonth(TransientEventHolder holder, int year, int month) {
    }

    @Override
    public long getTimeStamp() {
        return 0L;
    }

    @Override
    public boolean isDirty() {
        return false;
    }

    @Override
    public void pushDisplayNameChangeRecord() {
    }

    @Override
    public void clearChangeHistory() {
    }

    @Override
    public int getChangeCount(long synchStamp, String deviceId) {
        return 0;
    }

    @Override
    public boolean processChangesXML(RMXMLFile xmlFile,
                    String uploadSystemID, String ownerSyncObjectID)
                    throws IOException {
        return false;
    }

    @Override
    public void readXML(RMXMLFile rootClassFile) throws IOException {
    }

    @Override
    public boolean writeChangesXML(RMXMLFile rootClassFile,
                    long downloadChangeIndex, String syncDevice)
                    throws IOException {
        return false;
    }

    @Override
    public void writeXML(RMXMLFile rootClassFile) throws IOException {
    }

    public void writeLocationsXML(RMXMLFile rootClassFile) throws IOException {
    }

    @Override
    public void readXML(String entityXML) {
    }

    @Override
    public Entity cloneEntity() {
        return null;
    }

    @Override
    public void decrementCount() {
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public String getDisplayName() {
        return null;
    }

    @Override
    public String getUniqueId() {
        return null;
    }

    @Override
    public void incrementCount() {
    }

    @Override
    public void incrementReferencedEntities() {
    }

    @Override
    public void setEntityTypeManager(EntityTypeManager entityTypeManager) {
    }

    @Override
    public void validateEntityInternal() throws EntityValidationException {
    }

    @Override
    public void decrementReferencedEntities() {
    }

}
