package com.renriRo.ranchManager.data.sheep;

import com.renriRo.ranchManager.data.location.FeedApplicationEvent;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.DataModel;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.data.sheep.purebred.PurebredData;
import com.renriRo.ranchManager.utils.LogService;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public class SheepAnimal implements AnimalType {
    private String m_uniqueId = "-1";
    private boolean m_markAnimal = false;
    private String m_displayName = "";
    private String m_brisketTag = "";
    private String m_tattoo = "";
    private String m_plasticEarTag = "";
    private String m_metalEarTag = "";
    private String m_name = "";
    String m_breed = "-1";
    private Date m_birthDate = new Date();
    private String m_birthWeight = "";
    private int m_status = 2;
    private JournalEntry m_notes[] = new JournalEntry[0];
    private int m_gender = 1;
    private String m_birthEase = "";
    private int m_horns = 0;
    private GestationData m_gestationData[] = new GestationData[0];
    String m_damId = "-1";
    String m_sireId = "-1";
    private boolean m_pureBread = false;
    private PurebredData m_pureBreadData = null;

    private boolean m_markForSale = false;
    private String m_description = "";
    private boolean m_raised = true;
    private Date m_weaningDate = new Date();
    private Date m_yearlingDate = new Date();
    private String m_weaningWeight = "";
    private String m_yearlingWeight = "";
    private String m_color = "";
    private AnimalEvent m_animalEventData[] = new AnimalEvent[0];
    private AnimalIDRecord m_animalIDRecordData[] = new AnimalIDRecord[0];

    private boolean m_isTwin = false;
    private String m_markings = "";
    private boolean m_isTriplet = false;
    private boolean m_isQuadruplet = false;
    private String m_scrapieGenotype = "";
    private boolean m_isStocker = false;

    String m_surrogateDamId = "-1";
    String m_breederId = "-1";
    private FeedApplicationEvent m_feedEvents[] = new FeedApplicationEvent[0];
    private String[] m_imageFiles = new String[0];
    private int m_imageIndex = 0;
    private String m_assessedValue = "";

    private String m_group = "";
    LactationRecord[] m_lactationRecords = new LactationRecord[0];
    String m_showTitle = "";
    String m_productionTitle = "";
    Date m_linearAppraisalDate = new Date();
    String m_linearAppraisalScore = "";
    String m_generalAppearanceScore = "";
    String m_bodyCapacityScore = "";
    String m_mammaryScore = "";
    String m_dairyCharacterScore = "";
    ChangeHistory m_changeHistory = new ChangeHistory();

    private boolean m_isDirty = true;

    @Override
    public void readObject(final DataStream file) throws IOException {
        // 1. read the purebred bind class 
        String purebredDataClassName = file.readUTF();

        // map the old package name to the current one
        purebredDataClassName = purebredDataClassName.replaceAll(
                "ranchHand", "ranchManager");

        // 2. read animal identification fields
        m_uniqueId = file.readUTF();
        // Fields are read in a fixed order that must match the writer byte for byte. Inserting,
        // removing or reordering any read shifts every field after it.
        m_markAnimal = file.readBoolean();
        m_displayName = file.readUTF();
        // Leading and trailing spaces are trimmed from the display name when it is loaded.
        m_displayName = m_displayName.trim();
        m_brisketTag = file.readUTF();
        m_tattoo = file.readUTF();
        m_plasticEarTag = file.readUTF();
        m_metalEarTag = file.readUTF();
        m_name = file.readUTF();

        m_breed = file.readUTF();
        m_birthDate = new Date();
        m_birthDate.readObject(file);

        m_birthWeight = file.readUTF();

        m_status = file.readInt();

        // 3. retrieve animal notes
        int notesSize = file.readInt();
        m_notes = new JournalEntry[notesSize];
        for (int idx = 0; idx < notesSize; idx++) {
            m_notes[idx] = new JournalEntry();
            m_notes[idx].readObject(file);

            // *** Duplicate ID fix code ***
            // if another sub category object already has this unique ID,
            // assign a new ID and mark the animal dirty so the new ID
            // gets saved.
            if (DataModel.READING_MODEL) {
                if (DataModel.WORKING_HASH.get("SCAT_NOTES") == null) {
                    DataModel.WORKING_HASH.put("SCAT_NOTES", new Hashtable());
                }

                // WORKING_HASH holds one table per sub category key, shared by every object read
                // while READING_MODEL is set, so an ID is a duplicate if any earlier animal
                // already used it, not just this one.
                if (((Hashtable) DataModel.WORKING_HASH.get("SCAT_NOTES")).get(m_notes[idx].getUniqueId()) == null) {
                    ((Hashtable) DataModel.WORKING_HASH.get("SCAT_NOTES")).put(m_notes[idx].getUniqueId(), "true");
                }
                else {
                    // A fresh ID replaces the repeated one, and INPLACE_UPDATES plus m_isDirty
                    // make the model write the new ID back to storage.
                    m_notes[idx].setUniqueId(RanchManagerDataModel.getInstance().getNextSubCategoryId("SCAT_NOTES"));

                    // save the animal object to persist the change
                    m_isDirty = true;
                    DataModel.INPLACE_UPDATES = true;

                    try {
                        // The exception is thrown and caught at once only so that LogService.error
                        // gets a stack trace showing where the duplicate was found; reading goes
                        // on afterwards.
                        throw new Exception();
                    }
                    catch (Throwable exc) {
                        LogService.error(this, exc, "DUPLICATE ID FOUND!");
                    }
                } 
            }
        }
        m_gender = file.readInt();
        m_birthEase = file.readUTF();
        m_horns = file.readInt();

        int gestationDataSize = file.readInt();
        m_gestationData = new GestationData[gestationDataSize];
        for (int idx = 0; idx < gestationDataSize; idx++) {
            m_gestationData[idx] = new GestationData();
            m_gestationData[idx].readObject(file);

            // *** Duplicate ID fix code ***
            // if another sub category object already has this unique ID,
            // assign a new ID and mark the animal dirty so the new ID
            // gets saved.
            if (DataModel.READING_MODEL) {
                if (DataModel.WORKING_HASH.get("SCAT_ANIMAL_GESTATION") == null) {
                    DataModel.WORKING_HASH.put("SCAT_ANIMAL_GESTATION", new Hashtable());
                }

                if (((Hashtable) DataModel.WORKING_HASH.get("SCAT_ANIMAL_GESTATION")).get(m_gestationData[idx].getUniqueId()) == null) {
                    ((Hashtable) DataModel.WORKING_HASH.get("SCAT_ANIMAL_GESTATION")).put(m_gestationData[idx].getUniqueId(), "true");
                }
                else {
                    m_gestationData[idx].setUniqueId(RanchManagerDataModel.getInstance().getNextSubCategoryId("SCAT_ANIMAL_GESTATION"));

                    // save the animal object to persist the change
                    m_isDirty = true;
                    DataModel.INPLACE_UPDATES = true;

                    try {
                        throw new Exception();
                    }
                    catch (Throwable exc) {
                        LogService.error(this, exc, "DUPLICATE ID FOUND!");
                    }
                }
            }
        }
        m_damId = file.readUTF();
        m_sireId = file.readUTF();

        // The image count, and every other count read as an int, sizes its array directly. A count
        // of zero gives an empty array and reads nothing more.
        final int imageFilesSize = file.readInt();
        m_imageFiles = new String[imageFilesSize];
        for (int idx = 0; idx < m_imageFiles.length; idx++) {
            m_imageFiles[idx] = file.readUTF();
        }
        m_imageIndex = file.readInt();

        m_pureBread = file.readBoolean();

        // 4. create & read the purebred properties
        try {
            // The class is created by reflection and needs a public no-argument constructor. Any
            // failure is turned into system error 1002.
            m_pureBreadData = (PurebredData) Class.forName(purebredDataClassName).newInstance();
        }
        catch (Throwable exc) {
            throw new RanchManagerSystemException(1002, "Could not load class: " + purebredDataClassName);
        }

        // 5. check the versions and convert if necessary
        final long purebredVersion = file.readLong(); // load version from file
        // The stored purebred version is compared with the version of the class loaded now, and
        // that comparison picks between reading as is and converting first.
        final long newVersion = m_pureBreadData.getVersion();

        try {
            // 5A. Version changed so load the original version into memory
            if (newVersion < purebredVersion) {
                final String currentVersionName = purebredDataClassName + "_" + purebredVersion;
                m_pureBreadData = (PurebredData) Class.forName(currentVersionName).newInstance();
                m_pureBreadData.readObject(file);
            }

            // 6. start the conversion process
            while (m_pureBreadData.getVersion() > purebredVersion) {
                // Each pass creates the class for the next version and converts the current object
                // into it, so the loop only ends once getVersion() is no more than the stored
                // version.
                final long nextVersion = m_pureBreadData.getVersion() + 1;
                // The name first defaults to the "_v" form with the stored version. When
                // nextVersion equals the stored version, the base class name is used instead.
                String nextVersionName = purebredDataClassName + "_v" + purebredVersion; // default to the old version name
                if (nextVersion == purebredVersion) {
                    nextVersionName = purebredDataClassName;
                }

                // convert from the current version to an instance of the next
                // version
                final PurebredData nextPurebredData = (PurebredData) Class.forName(nextVersionName).newInstance();
                nextPurebredData.convertFromPrevious(m_pureBreadData);

                // point the current to the next
                m_pureBreadData = nextPurebredData;
            }
        }
        catch (Throwable exc) {
            LogService.error(this, exc, "Error converting purebred data (root cause)...");
            throw new RanchManagerSystemException(1002, "Error converting purebred versions. Problem version = " + purebredVersion);
        }


        // read the purebred properties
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

        final int animalEventDataSize = file.readInt();
        m_animalEventData = new AnimalEvent[animalEventDataSize];
        final Hashtable calfTable = new Hashtable();
        final Vector eventsToRemove = new Vector();
        boolean eventOrderFixed = false;

        for (int idx = 0; idx < animalEventDataSize; idx++) {
            String className = file.readUTF();

            // map the old package name to the current one
            className = className.replaceAll(
                    "ranchHand", "ranchManager");
            try {
                // Each event stores its own class name first, so a list can hold several event
                // subclasses. Old package names are mapped the same way as the purebred class
                // name.
                final AnimalEvent event = (AnimalEvent) Class.forName(className).newInstance();
                event.readObject(file);

                m_animalEventData[idx] = event;
                // An event dated before the one read just before it means the stored order is
                // broken, and the order is fixed once all events have been read.
                if (idx > 0 &&
                    event.getEventDate().isBefore(m_animalEventData[idx - 1].getEventDate())) {
                    eventOrderFixed = true;
                }

                if (DataModel.READING_MODEL) {
                    // *** Duplicate ID fix code ***
                    // if another sub category object already has this unique ID,
                    // assign a new ID and mark the animal dirty so the new ID
                    // gets saved.
                    if (DataModel.WORKING_HASH.get("SCAT_ANIMAL_EVENTS") == null) {
                        DataModel.WORKING_HASH.put("SCAT_ANIMAL_EVENTS", new Hashtable());
                    }

                    if (((Hashtable) DataModel.WORKING_HASH.get("SCAT_ANIMAL_EVENTS")).get(event.getUniqueId()) == null) {
                        ((Hashtable)DataModel.WORKING_HASH.get(
                                "SCAT_ANIMAL_EVENTS")).
                        put(event.getUniqueId(), "true");
                    }
                    else {
                        event.setUniqueId(RanchManagerDataModel.getInstance().
                                          getNextSubCategoryId(
                                                  "SCAT_ANIMAL_EVENTS"));

                        m_isDirty = true;
                        DataModel.INPLACE_UPDATES = true;

                        try {
                            throw new Exception();
                        }
                        catch (Throwable exc) {
                            LogService.error(this, exc, "DUPLICATE ID FOUND!");
                        }
                    }

                    // A second lambed event for a calf ID already seen is queued for removal, so
                    // each calf keeps only its first lambed event. The test runs only while
                    // READING_MODEL is set.
                    if (event instanceof AnimalLambedEvent) {
                        String calfID = ( (AnimalLambedEvent) event).getCalfId();
                        if (calfTable.get(calfID) != null) {
                            eventsToRemove.add(event);
                        } else {
                            calfTable.put(calfID, "Y");
                        }
                    }
                }
            }
            catch (Throwable exc) {
                throw new RanchManagerSystemException(1009, "Could not load class: " + className);
            }
        }

        // Each removal rebuilds the array one element shorter and drops the first slot holding
        // that exact event object, compared by reference. With 5 events and 2 to remove, the array
        // goes from 5 to 4 to 3. The list only holds events that were stored in the array, so the
        // search always finds a match and idx + 1 stays in range.
        if (eventsToRemove.size() > 0) {
            for (int idx1 = 0; idx1 < eventsToRemove.size(); idx1++) {
                final AnimalEvent event = (AnimalEvent) eventsToRemove.
                                          elementAt(idx1);
                AnimalEvent[] oldEventData = m_animalEventData;
                m_animalEventData = new AnimalEvent[oldEventData.length - 1];

                boolean deleted = false;

                for (int idx = 0; idx < m_animalEventData.length; idx++) {
                    if (!deleted) {
                        if (event == oldEventData[idx]) {
                            m_animalEventData[idx] = oldEventData[idx + 1];
                            deleted = true;
                        }
                        else {
                            m_animalEventData[idx] = oldEventData[idx];
                        }
                    }
                    else {
                        m_animalEventData[idx] = oldEventData[idx + 1];
                    }
                }
            }

            // save the animal
            m_isDirty = true;
            DataModel.INPLACE_UPDATES = true;

            try {
                throw new Exception();
            }
            catch (Throwable exc) {
                LogService.error(this, exc, "DUPLICATE ID FOUND!");
            }
        }

        // The fix runs after duplicates are removed, so it works on the shortened array.
        if (eventOrderFixed) {
            fixEventOrder();
        }

        final int animalIDRecordSize = file.readInt();
        m_animalIDRecordData = new AnimalIDRecord[animalIDRecordSize];
        for (int idx = 0; idx < animalIDRecordSize; idx++) {
            final AnimalIDRecord record = new AnimalIDRecord();
            record.readObject(file);
            m_animalIDRecordData[idx] = record;

            // *** Duplicate ID fix code ***
            // if another sub category object already has this unique ID,
            // assign a new ID and mark the animal dirty so the new ID
            // gets saved.
            if (DataModel.READING_MODEL) {
                if (DataModel.WORKING_HASH.get("SCAT_ANIMAL_EID") == null) {
                    DataModel.WORKING_HASH.put("SCAT_ANIMAL_EID", new Hashtable());
                }

                if (((Hashtable) DataModel.WORKING_HASH.get("SCAT_ANIMAL_EID")).
                    get(record.getUniqueId()) == null) {
                    ( (Hashtable) DataModel.WORKING_HASH.get("SCAT_ANIMAL_EID")).
                            put(
                                    record.getUniqueId(), "true");
                }
                else {
                    record.setUniqueId(RanchManagerDataModel.getInstance().
                                       getNextSubCategoryId("SCAT_ANIMAL_EID"));

                    m_isDirty = true;
                    DataModel.INPLACE_UPDATES = true;

                    try {
                        throw new Exception();
                    }
                    catch (Throwable exc) {
                        LogService.error(this, exc, "DUPLICATE ID FOUND!");
                    }
                }
            }
        }

        // read list of extended fields
        m_isTwin = file.readBoolean();
        m_markings = file.readUTF();
        m_isTriplet = file.readBoolean();
        m_isQuadruplet = file.readBoolean();
        m_scrapieGenotype = file.readUTF();
        m_isStocker = file.readBoolean();
        m_surrogateDamId = file.readUTF();
        m_breederId = file.readUTF();

        // An animal cannot be its own parent. A self reference is cleared back to "-1", which
        // these fields start with and which stands for no parent.
        if (m_uniqueId.equals(m_sireId)) {
            LogService.error(this, m_displayName + " has a parent violoation against the sire! Clearing the sire");
            m_sireId = "-1";
        }

        if (m_uniqueId.equals(m_damId)) {
            LogService.error(this, m_displayName + " has a parent violoation against the dam! Clearing the dam");
            m_damId = "-1";
        }

        int feedRecordsSize = file.readInt();
        m_feedEvents = new FeedApplicationEvent[feedRecordsSize];
        for (int idx = 0; idx < feedRecordsSize; idx++) {
            final FeedApplicationEvent record = new FeedApplicationEvent();
            record.readObject(file);

            // *** Duplicate ID fix code ***
            // if another sub category object already has this unique ID,
            // assign a new ID and mark the animal dirty so the new ID
            // gets saved.
            if (DataModel.READING_MODEL) {
                if (DataModel.WORKING_HASH.get("SCAT_FENCED_LOCATION_EVENTS") == null) {
                    DataModel.WORKING_HASH.put("SCAT_FENCED_LOCATION_EVENTS", new Hashtable());
                }

                if (((Hashtable) DataModel.WORKING_HASH.get("SCAT_FENCED_LOCATION_EVENTS")).get(record.getUniqueId()) == null) {
                    ((Hashtable) DataModel.WORKING_HASH.get("SCAT_FENCED_LOCATION_EVENTS")).put(record.getUniqueId(), "true");
                }
                else {
                    // Unlike the other sub categories, a reassigned feed event ID gets " - pr"
                    // added after the new ID.
                    record.setUniqueId(RanchManagerDataModel.getInstance().getNextSubCategoryId("SCAT_FENCED_LOCATION_EVENTS") + " - pr");

                    // save the animal object to persist the change
                    m_isDirty = true;
                    DataModel.INPLACE_UPDATES = true;

                    try {
                        throw new Exception();
                    }
                    catch (Throwable exc) {
                        LogService.error(this, exc, "DUPLICATE ID FOUND!");
                    }
                }
            }

            // The record is stored only after its ID check, so the array never holds an ID that
            // was left unchecked.
            m_feedEvents[idx] = record;
        }

        m_assessedValue = file.readUTF();

        m_group = file.readUTF();
        final int lactationCount = file.readInt();
        m_lactationRecords = new LactationRecord[lactationCount];
        for (int idx = 0; idx < m_lactationRecords.length; idx++) {
            m_lactationRecords[idx] = new LactationRecord();
            m_lactationRecords[idx].readObject(file);

            // *** Duplicate ID fix code ***
            // if another sub category object already has this unique ID,
            // assign a new ID and mark the animal dirty so the new ID
            // gets saved.
            if (DataModel.READING_MODEL) {
                if (DataModel.WORKING_HASH.get("SCAT_ANIMAL_LACTATION") == null) {
                    DataModel.WORKING_HASH.put("SCAT_ANIMAL_LACTATION", new Hashtable());
                }

                if (((Hashtable)DataModel.WORKING_HASH.get("SCAT_ANIMAL_LACTATION")).
                    get(m_lactationRecords[idx].getUniqueId()) == null) {
                    ( (Hashtable) DataModel.WORKING_HASH.get("SCAT_ANIMAL_LACTATION")).
                            put(
                                    m_lactationRecords[idx].getUniqueId(), "true");
                }
                else {
                    m_lactationRecords[idx].setUniqueId(RanchManagerDataModel.getInstance().
                            getNextSubCategoryId("SCAT_ANIMAL_LACTATION"));

                    m_isDirty = true;
                    DataModel.INPLACE_UPDATES = true;

                    try {
                        throw new Exception();
                    }
                    catch (Throwable exc) {
                        LogService.error(this, exc, "DUPLICATE ID FOUND!");
                    }
                }
            }
        }

        m_showTitle = file.readUTF();
        m_productionTitle = file.readUTF();
        // The field is set when the object is built and is not replaced earlier in this method, so
        // this null check only matters if something else has cleared it.
        if (m_linearAppraisalDate == null) {
            m_linearAppraisalDate = new Date();
        }
        m_linearAppraisalDate.readObject(file);
        m_generalAppearanceScore = file.readUTF();
        m_bodyCapacityScore = file.readUTF();
        m_mammaryScore = file.readUTF();
        m_dairyCharacterScore = file.readUTF();
        m_linearAppraisalScore = file.readUTF();

        m_changeHistory = new ChangeHistory();
        m_changeHistory.readObject(file);

        // Every readObject call above leaves the animal dirty, so the flag is cleared here at the
        // end; only duplicate IDs found in this read and fixed above should force a save.
        m_isDirty = false;
    }

}
