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
import com.renriRo.ranchManager.utils.LogService;

import java.io.IOException;

/**
 * Class to store all of the beef animal data
 */
public class BeefAnimal_v10 implements ParentEntity
{

    public BeefAnimal_v10()
    {
        // The construction time in milliseconds becomes the timestamp; getTimeStamp still returns
        // 0 rather than this field.
        java.util.Date timeStamp = new java.util.Date();
        m_timeStamp = timeStamp.getTime();
    }

    public static final int MAX_AGE = 25;

    long   m_uniqueId = -1L;
    boolean m_markAnimal = false;

    String m_displayName = "";
    String m_brisketTag = "";
    String m_tattoo = "";
    String m_plasticEarTag = "";
    String m_metalEarTag = "";
    String m_name = "";
    long m_breed = -1L;

    Date m_birthDate = new Date();
    String m_birthWeight = "";
    /**
     * New animals start with status 2 and gender 1; these codes are interpreted elsewhere.
     */
    int m_status = 2;

    JournalEntry_v1[] m_notes = new JournalEntry_v1[0];

    int m_gender = 1;

    // birth ease
    String m_birthEase = "";

    int m_horns = 0;

    GestationData_v1[] m_gestationData = new GestationData_v1[0];

    long m_ownerId = -1L;
    long m_damId = -1L;
    long m_sireId = -1L;

    boolean m_pureBread = false;
    PurebredData m_pureBreadData = new DefaultPurebredData();

    String m_imageFile = "";

    boolean m_markForSale = false;

    // description
    String m_description = "";

    // raised here
    boolean m_raised = true;

    // weaning date and weight
    Date   m_weaningDate = new Date();
    Date   m_yearlingDate = new Date();
    String m_weaningWeight = "";
    String m_yearlingWeight = "";

    // color
    String m_color = "";

    AnimalEvent_v1[] m_animalEventData = new AnimalEvent_v1[0];
    AnimalIDRecord_v1[] m_animalIDRecordData = new AnimalIDRecord_v1[0];

    boolean m_isTwin = false;

    /**
     * Neither the timestamp nor the entity type manager is part of the stream, so both keep their
     * constructor or conversion values after readObject.
     */
    private long m_timeStamp = 0;

    private boolean m_isDirty = true;

    /**
     * this never get written or read, and is only used at runtime
     */
    private BeefAnimalTypeManager m_entityTypeManager = null;   // doesn't get written...

    // =====================================================
    // implementation of the Entity interface
    // =====================================================

    /**
     * Method to read the object data from a file
     */
    @SuppressWarnings("deprecation")
    @Override
    public void readObject(DataStream file) throws IOException
    {
        // read in a pure bread data to assit with conversions
        String pureBreedDataClass = file.readUTF();
        // Class names stored under the older "ranchHand" package are mapped to "ranchManager" so
        // Class.forName can find them.
        pureBreedDataClass = pureBreedDataClass.replaceAll("ranchHand", "ranchManager");

        // unique id
        m_uniqueId = file.readLong();

        // mark animal
        m_markAnimal = file.readBoolean();

        // display name
        m_displayName = file.readUTF();
        // Surrounding whitespace is dropped on read only; writeObject stores whatever the field
        // holds.
        m_displayName = m_displayName.trim();

        // brisket tag
        m_brisketTag = file.readUTF();

        // tattoo number
        m_tattoo = file.readUTF();

        // plastic ear tag
        m_plasticEarTag = file.readUTF();

        // metal ear tag
        m_metalEarTag = file.readUTF();

        // animal name
        m_name = file.readUTF();

        // breed
        m_breed = file.readLong();

        // birth date & weight
        m_birthDate = new Date();
        m_birthDate.readObject(file);

        m_birthWeight = file.readUTF();

        // status
        int status = file.readInt();
        m_status = status;

        // notes
        int numNotes = file.readInt();
        // The count comes straight from the stream; a negative value throws
        // NegativeArraySizeException, and zero leaves an empty array.
        m_notes = new JournalEntry_v1[numNotes];
        for (int noteNdx = 0; noteNdx < numNotes; noteNdx++)
        {
            m_notes[noteNdx] = new JournalEntry_v1();
            m_notes[noteNdx].readObject(file);
        }

        // gender
        m_gender = file.readInt();

        // birth ease
        m_birthEase = file.readUTF();

        // horns
        int horns = file.readInt();
        m_horns = horns;

        // gestation info
        int numGestations = file.readInt();
        m_gestationData = new GestationData_v1[numGestations];
        for (int gestationNdx = 0; gestationNdx < numGestations; gestationNdx++)
        {
            m_gestationData[gestationNdx] = new GestationData_v1();
            m_gestationData[gestationNdx].readObject(file);
        }

        m_damId = file.readLong();
        m_sireId = file.readLong();

        m_imageFile = file.readUTF();

        // pure bread
        m_pureBread = file.readBoolean();

        // pure bread data
        try
        {
            // The class name was read first so the purebred object can be built before its version
            // is known; any failure to load or instantiate it surfaces as error 1002.
            m_pureBreadData = (PurebredData) Class.forName(pureBreedDataClass).newInstance();
        }
        catch (Throwable exception)
        {
            throw new RanchManagerSystemException(1002, "Could not load class: " + pureBreedDataClass);
        }

        // read the version of the purebred data
        long purebredVersion = file.readLong();

        // if the class version of the file differs than what is in the code base,
        // read in the class at the file version and convert until the version match.
        long classVersion = m_pureBreadData.getVersion();

        // Every failure during version lookup, reading or conversion is logged with its cause and
        // rethrown as error 1002 carrying the file version.
        try
        {
            // if necessary, read in and convert
            if (classVersion < purebredVersion)
            {
                // read in the old version of the class and traverse the stack upward until the file and class version match
                String pureBreedDataClassArch = pureBreedDataClass + "_v" + purebredVersion;
                // When the file was written by a newer purebred version than the current class,
                // the class named with that version suffix reads the data here, and only here.
                m_pureBreadData = (PurebredData) Class.forName(pureBreedDataClassArch).newInstance();
                m_pureBreadData.readObject(file);
            }

            // if we are archived, we might need to cycle up conversions
            while (m_pureBreadData.getVersion() > purebredVersion)
            {
                long previousVersion = m_pureBreadData.getVersion();
                // previousVersion is one above the current object's version; when it equals the
                // file version, the unsuffixed class name is used instead.
                previousVersion = previousVersion + 1;

                // The name is built from the file version, not from previousVersion, so every pass
                // of this loop loads the same class name.
                String previousClassName = pureBreedDataClass + "_v" + purebredVersion;
                if (previousVersion == purebredVersion)
                {
                    // we are using the latest version
                    previousClassName = pureBreedDataClass;
                }

                // copy the elements to the new class
                PurebredData newVersion = (PurebredData) Class.forName(previousClassName).newInstance();
                newVersion.convertFromPrevious(m_pureBreadData);

                m_pureBreadData = newVersion;
            }
        }
        catch (Throwable exception)
        {
            LogService.error(this, exception, "Error converting purebred data (root cause)...");
            String message = "Error converting purebred versions. Problem version = " + purebredVersion;
            throw new RanchManagerSystemException(1002, message);
        }

        // pure bred at this point contains the current class version
        if (classVersion >= purebredVersion)
        {
            m_pureBreadData.readObject(file);
        }

        // description
        m_description = file.readUTF();

        // raised here
        m_raised = file.readBoolean();

        // weaning date / weight
        m_weaningDate = new Date();
        m_weaningDate.readObject(file);
        m_yearlingDate = new Date();
        m_yearlingDate.readObject(file);
        m_weaningWeight = file.readUTF();
        m_yearlingWeight = file.readUTF();

        m_markForSale = file.readBoolean();
        
        m_color = file.readUTF();
        
        // animal events
        int numAnimalEvents = file.readInt();
        m_animalEventData = new AnimalEvent_v1[numAnimalEvents];
        for (int eventNdx = 0; eventNdx < numAnimalEvents; eventNdx++)
        {
            // read in the class type then construct
            String animalEventClassName = file.readUTF();
            // Same package rename as the purebred class name, applied to each stored event class
            // name.
            animalEventClassName = animalEventClassName.replaceAll("ranchHand", "ranchManager");
            try
            {
                // The stored event name carries no version suffix; purchase and sell events load
                // as _v2 and all others as _v1. indexOf > 0 requires a match after the first
                // character, which any package-qualified name satisfies.
                if (animalEventClassName.indexOf("PurchaseAnimalEvent") > 0)
                {
                    animalEventClassName += "_v2";
                }
                else if (animalEventClassName.indexOf("SellAnimalEvent") > 0)
                {
                    animalEventClassName += "_v2";
                }
                else
                {
                    animalEventClassName += "_v1";
                }
                
                // create the object
                AnimalEvent_v1 animalEvent = (AnimalEvent_v1) Class.forName(animalEventClassName).newInstance();

                animalEvent.readObject(file);
                m_animalEventData[eventNdx] = animalEvent;
            }
            catch (Throwable exception)
            {
                // A failure to load, build or read any single event aborts the whole read with
                // error 1009.
                throw new RanchManagerSystemException(1009, "Could not load class: " + animalEventClassName);
            }
        }

        // animal id history
        int numIdRecords = file.readInt();
        m_animalIDRecordData = new AnimalIDRecord_v1[numIdRecords];
        for (int idRecordNdx = 0; idRecordNdx < numIdRecords; idRecordNdx++)
        {
            AnimalIDRecord_v1 record = new AnimalIDRecord_v1();
            record.readObject(file);

            m_animalIDRecordData[idRecordNdx] = record;
        }

        m_isTwin = file.readBoolean();
        
        // A freshly read object matches the stream, so it starts clean.
        m_isDirty = false;
    }

    // ********************************************************************
    // readXML
    // ********************************************************************
    @Override
    public void readXML(RMXMLFile file) throws IOException
    {

        return;
    } // end readXML

    // ********************************************************************
    // readXML
    // ********************************************************************
    @Override
    public void readXML(String data)
    {

        return;
    } // end readXML

    // ********************************************************************
    // writeXML
    // ********************************************************************
    @Override
    public void writeXML(RMXMLFile file) throws IOException
    {

        return;
    } // end writeXML

    /**
     * Method to write this object to the passed in file
     */
    @Override
    public void writeObject(DataStream file) throws IOException
    {
        // pure bread data to assist with conversions
        String pureBreedDataClass = m_pureBreadData.getClass().getName();
        // The concrete class name is written first so readObject can instantiate the purebred data
        // before reading anything else; this field order must stay identical to readObject.
        file.writeUTF(pureBreedDataClass);

        // unique id
        file.writeLong(m_uniqueId);

        // mark animal
        file.writeBoolean(m_markAnimal);

        // display name
        file.writeUTF(m_displayName);

        // brisket tag
        file.writeUTF(m_brisketTag);

        // tattoo number
        file.writeUTF(m_tattoo);

        // plastic ear tag
        file.writeUTF(m_plasticEarTag);

        // metal ear tag
        file.writeUTF(m_metalEarTag);

        // animal name
        file.writeUTF(m_name);

        // breed id
        file.writeLong(m_breed);

        // birth date
        m_birthDate.writeObject(file);

        // birth weight
        file.writeUTF(m_birthWeight);

        // status
        file.writeInt(m_status);

        // notes
        file.writeInt(m_notes.length);
        for (int noteNdx = 0; noteNdx < m_notes.length; noteNdx++)
        {
            m_notes[noteNdx].writeObject(file);
        }

        file.writeInt(m_gender);

        // birth ease
        file.writeUTF(m_birthEase);

        file.writeInt(m_horns);

        // gestation data
        file.writeInt(m_gestationData.length);
        for (int gestationNdx = 0; gestationNdx < m_gestationData.length; gestationNdx++)
        {
            m_gestationData[gestationNdx].writeObject(file);
        }

        file.writeLong(m_damId);

        file.writeLong(m_sireId);

        // image file
        file.writeUTF(m_imageFile);

        // pure bread
        file.writeBoolean(m_pureBread);

        // write out the version of this class; when we read it in, it may not be the current class!
        long boxingVersion = m_pureBreadData.getVersion();
        // The purebred version is written ahead of its data so a later reader whose class version
        // differs can pick a matching class and convert.
        file.writeLong(boxingVersion);

        m_pureBreadData.writeObject(file);

        // description
        file.writeUTF(m_description);

        // raised here
        file.writeBoolean(m_raised);

        // weaning date / weight
        m_weaningDate.writeObject(file);
        m_yearlingDate.writeObject(file);
        file.writeUTF(m_weaningWeight);
        file.writeUTF(m_yearlingWeight);

        file.writeBoolean(m_markForSale);
        
        file.writeUTF(m_color);
        
        // animal events
        file.writeInt(m_animalEventData.length);
        for (int eventNdx = 0; eventNdx < m_animalEventData.length; eventNdx++)
        {
            // write off the class type then the object
            file.writeUTF(m_animalEventData[eventNdx].getEventClassName());
            m_animalEventData[eventNdx].writeObject(file);
        }

        // animal id history
        file.writeInt(m_animalIDRecordData.length);
        for (int idRecordNdx = 0; idRecordNdx < m_animalIDRecordData.length; idRecordNdx++)
        {
            m_animalIDRecordData[idRecordNdx].writeObject(file);
        }

        file.writeBoolean(m_isTwin);
        // Writing brings the object in line with the stream, so it is marked clean.
        m_isDirty = false;
    }

    /**
     * Upgrades a version 9 animal. Dates are copied with cloneDate, while notes, gestation data,
     * unconverted events and ID records are shared by reference with the previous object, so later
     * edits affect both.
     */
    @Override
    public void convertFromPrevious(ParentEntity previousEntity)
    {
        // now convert the data from version 9
        BeefAnimal_v9 previous = (BeefAnimal_v9) previousEntity;

        m_uniqueId = previous.m_uniqueId;
        m_markAnimal = previous.m_markAnimal;
        m_displayName = previous.m_displayName;
        m_brisketTag = previous.m_brisketTag;
        m_tattoo = previous.m_tattoo;
        m_plasticEarTag = previous.m_plasticEarTag;
        m_metalEarTag = previous.m_metalEarTag;
        m_name = previous.m_name;

        m_breed = previous.m_breed;
        m_birthDate = previous.m_birthDate.cloneDate();
        m_birthWeight = previous.m_birthWeight;
        m_status = previous.m_status;

        m_notes = new JournalEntry_v1[previous.m_notes.length];
        for (int noteNdx = 0, sizeValue = previous.m_notes.length; noteNdx < sizeValue; noteNdx++)
        {
            m_notes[noteNdx] = previous.m_notes[noteNdx];
        }

        m_gender = previous.m_gender;
        m_birthEase = previous.m_birthEase;
        m_horns = previous.m_horns;

        m_damId = previous.m_damId;
        m_sireId = previous.m_sireId;
        m_imageFile = previous.m_imageFile;
        m_pureBread = previous.m_pureBread;
        // Only DefaultPurebredData_v1 is converted to the current default class; any other
        // purebred object is carried over as is.
        if (previous.m_pureBreadData instanceof DefaultPurebredData_v1)
        {
            m_pureBreadData = new DefaultPurebredData();
            m_pureBreadData.convertFromPrevious(previous.m_pureBreadData);
        }
        else
        {
            m_pureBreadData = previous.m_pureBreadData;
        }

        m_raised = previous.m_raised;

        m_markForSale = previous.m_markForSale;
        
        m_description = previous.m_description;

        m_weaningDate = previous.m_weaningDate.cloneDate();
        m_yearlingDate = previous.m_yearlingDate.cloneDate();
        m_weaningWeight = previous.m_weaningWeight;
        m_yearlingWeight = previous.m_yearlingWeight;

        // This empty array is replaced straight away by the sized array on the next line.
        m_gestationData = new GestationData_v1[0];
        m_gestationData = new GestationData_v1[previous.m_gestationData.length];
        for (int dataNdx = 0, sizeValue = previous.m_gestationData.length; dataNdx < sizeValue; dataNdx++)
        {
            m_gestationData[dataNdx] = previous.m_gestationData[dataNdx];
        }

        m_color = previous.m_color;

        // animal events - need to tweak a bit
        m_animalEventData = new AnimalEvent_v1[previous.m_animalEventData.length];
        for (int eventNdx = 0; eventNdx < previous.m_animalEventData.length; eventNdx++)
        {
            // these two need to be upgraded to v2
            // all others keep the same
            if (previous.m_animalEventData[eventNdx] instanceof PurchaseAnimalEvent_v1)
            {
                PurchaseAnimalEvent_v2 newEvent = new PurchaseAnimalEvent_v2();
                newEvent.convertFromPrevious((PurchaseAnimalEvent_v1) previous.m_animalEventData[eventNdx]);
                m_animalEventData[eventNdx] = newEvent;
            }
            else if (previous.m_animalEventData[eventNdx] instanceof SellAnimalEvent_v1)
            {
                SellAnimalEvent_v2 newEvent = new SellAnimalEvent_v2();
                newEvent.convertFromPrevious((SellAnimalEvent_v1) previous.m_animalEventData[eventNdx]);
                m_animalEventData[eventNdx] = newEvent;
            }
            else
            {
                m_animalEventData[eventNdx] = previous.m_animalEventData[eventNdx];
            }
        }

        m_animalIDRecordData = new AnimalIDRecord_v1[previous.m_animalIDRecordData.length];
        for (int animalID = 0; animalID < previous.m_animalIDRecordData.length; animalID++)
        {
            m_animalIDRecordData[animalID] = previous.m_animalIDRecordData[animalID];
        }

        m_isTwin = previous.m_isTwin;
        
        // A converted object differs from what is on disk, so it is marked dirty and needs a save.
        m_isDirty = true;
        m_entityTypeManager = new BeefAnimalTypeManager();
    }

    private long m_tempOwner = -1L;

    /**
     * Method to process a change message; this version does not process any changes.
     */
    @Override
    public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId) throws IOException
    {
        // No incoming changes are applied by this version, so false is always returned.
        return false;
    }

    /**
     * Method to send over any changes for this object
     */
    @Override
    public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice) throws IOException
    {
        return false;
    }

    @Override
    public void validateEntityInternal() throws EntityValidationException
    {
        // nothing to do here
    }

    @Override
    public void decrementReferencedEntities()
    {
    }

    @Override
    public void incrementReferencedEntities()
    {
    }

    @Override
    public void pushDisplayNameChangeRecord()
    {
    }

    @Override
    public boolean removeReferences(String sourceCategoryId, String entityId, String replacementId) throws EntityValidationException
    {
        return false;
    }

    @Override
    public Object getAttributeValue(int columnID, int currentYear)
    {
        return null;
    }

    @Override
    public String getDisplayName()
    {
        return null;
    }

    @Override
    public String getUniqueId()
    {
        // Every instance reports the same ID string "0", regardless of m_uniqueId.
        return "0";
    }

    @Override
    public String getUniqueDisplayName()
    {
        return null;
    }

    @Override
    public void clearChangeHistory()
    {
    }

    @Override
    public long getTimeStamp()
    {
        return 0;
    }

    @Override
    public Entity cloneEntity()
    {
        return null;
    }

    @Override
    public void decrementCount()
    {
    }

    @Override
    public int getCount()
    {
        return 0;
    }

    @Override
    public void incrementCount()
    {
    }

    @Override
    public void addCalendarEventsForMonth(TransientEventHolder holder, int year, int month)
    {
    }

    @Override
    public int getChangeCount(long synchStamp, String deviceId)
    {
        return 0;
    }

    @Override
    public boolean isDirty()
    {
        // Always returns false, whatever m_isDirty holds.
        return false;
    }

    @Override
    public void setEntityTypeManager(EntityTypeManager entityTypeManager)
    {
    }

    @Override
    public EntityTypeManager getEntityTypeManager()
    {
        return null;
    }
}
