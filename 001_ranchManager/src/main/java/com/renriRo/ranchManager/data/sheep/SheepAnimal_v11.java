/*
 * Holds one sheep record and moves it to and from a DataStream in a fixed binary field order, so
 * readObject and writeObject must visit the same fields in the same sequence or every later field
 * is misread. Most of the AnimalType and entity methods are empty stubs that return null, zero or
 * false, so the working code is the stream reading and writing. Reading also upgrades nested data:
 * the purebred block is built from a class name stored at the start of the stream and then stepped
 * across versions, each animal event gets a version suffix added to its stored class name, and ID
 * records are read in one layout and converted to another. Both reading and writing end by
 * clearing the dirty flag.
 */
package com.renriRo.ranchManager.data.sheep;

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
import com.renriRo.ranchManager.data.sheep.purebred.PurebredData;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.main.GenericPedigreePanel;
import com.renriRo.ranchManager.ui.main.InbreedResultNode;
import com.renriRo.ranchManager.utils.LogService;

import java.io.IOException;
import java.util.Vector;

/**
 * Fields have package access, so other classes in this package can read and set them directly
 * instead of going through accessors.
 */
public class SheepAnimal_v11 implements AnimalType
{

    //===========================================
    //
    //static variable
    //
    //===========================================

    public static final int MAX_AGE = 25;

    //===========================================
    //
    //data members
    //
    //===========================================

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
    int m_status = 2;
    /**
     * Collections start as empty arrays rather than null, so writeObject can write a length of
     * zero and loop over nothing without a null check.
     */
    JournalEntry_v1[] m_notes = new JournalEntry_v1[0];
    int m_gender = 1;
    String m_birthEase = "";
    int m_horns = 0;
    GestationData_v1[] m_gestationData = new GestationData_v1[0];
    /**
     * The owner id is neither written nor read by the stream methods, so it stays at -1 after
     * readObject unless something else sets it.
     */
    long m_ownerId = -1;
    long m_damId = -1;
    long m_sireId = -1;
    boolean m_pureBread = false;
    /**
     * readObject replaces this with an instance of the class named at the start of the stream;
     * writeObject writes this object's runtime class name first so that the read can find it.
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

    /**
     * Milliseconds since the epoch, set by both constructors; it is not part of the stream, so an
     * object filled by readObject keeps the time it was constructed.
     */
    long m_timeStamp = 0;
    /**
     * Starts true for a new object; readObject and writeObject both set it to false once the
     * fields and the stream agree.
     */
    boolean m_isDirty = true;
    SheepAnimalTypeManager m_entityTypeManager = null;
    long m_tempOwner = -1;

    /**
     * The argument is ignored, so the id can only come from the long constructor or from
     * readObject.
     */
    public void setUniqueId(String id)
    {
        //disabled
    }

    public GenericPedigreePanel createGenericPedigreePanel()
    {
        //not implemented
        return null;
    }

    public String getAttributeText(int columnID, int year)
    {
        //not implemented
        return null;
    }

    public Date getBirthDate()
    {
        //not implemented
        return null;
    }

    public String getDamId()
    {
        //not implemented
        return null;
    }

    public int getDaysToAdult()
    {
        //not implemented
        return 0;
    }

    public int getGender()
    {
        //not implemented
        return 0;
    }

    public AnimalType getGenericDam()
    {
        //not implemented
        return null;
    }

    public AnimalType getGenericSire()
    {
        //not implemented
        return null;
    }

    public AnimalType[] getOffspringForYear(int year)
    {
        //not implemented
        return null;
    }

    public InbreedResultNode getRootInbredResultNode(AnimalType[] dams, AnimalType[] sires, boolean discardEmptyNodes)
    {
        //not implemented
        return null;
    }

    public String getSireId()
    {
        //not implemented
        return null;
    }

    public boolean isManagedOn(Date curDate)
    {
        //not implemented
        return false;
    }

    public int getSexualMaturity()
    {
        //not implemented
        return 0;
    }

    public void addCalendarEventsForMonth(TransientEventHolder holder, int year, int month)
    {
        //not implemented
    }

    public void decrementReferencedEntities()
    {
        //not implemented
    }

    public Object getAttributeValue(int columnID, int currentYear)
    {
        //not implemented
        return null;
    }

    public EntityTypeManager getEntityTypeManager()
    {
        //not implemented
        return null;
    }

    public long getTimeStamp()
    {
        //not implemented
        return 0;
    }

    public String getUniqueDisplayName()
    {
        //not implemented
        return null;
    }

    public void incrementReferencedEntities()
    {
        //not implemented
    }

    public boolean isDirty()
    {
        //not implemented
        return false;
    }

    public void setEntityTypeManager(EntityTypeManager entityTypeManager)
    {
        //not implemented
    }

    public void validateEntityInternal() throws EntityValidationException
    {
        //not implemented
    }

    public Entity cloneEntity()
    {
        //not implemented
        return null;
    }

    public String getDisplayName()
    {
        //not implemented
        return null;
    }

    public String getUniqueId()
    {
        //not implemented
        return null;
    }

    public void decrementCount()
    {
        //not implemented
    }

    public int getCount()
    {
        //not implemented
        return 0;
    }

    public void incrementCount()
    {
        //not implemented
    }

    public void appendImageNames(Vector<String> allImageList)
    {
        //not implemented
    }

    public void appendMissingImageNames(Vector<String> allImageList)
    {
        //not implemented
    }

    public void clearChangeHistory()
    {
        //not implemented
    }

    public int getChangeCount(long synchStamp, String deviceId)
    {
        //not implemented
        return 0;
    }

    public void pushDisplayNameChangeRecord()
    {
        //not implemented
    }

    public boolean removeReferences(String className, String id, String newId) throws EntityValidationException
    {
        //not implemented
        return false;
    }

    public boolean processChangesXML(RMXMLFile changeFile, String targetDevice, String baseElement) throws IOException
    {
        //not implemented
        return false;
    }

    public void readXML(RMXMLFile file) throws IOException
    {
        //not implemented
    }

    public void readXML(String xmlData)
    {
        //not implemented
    }

    public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice) throws IOException
    {
        //not implemented
        return false;
    }

    public void writeXML(RMXMLFile xmlFile) throws IOException
    {
        //not implemented
    }

    public void writeLocationsXML(RMXMLFile xmlFile) throws IOException
    {
        //not implemented
    }

    //===========================================
    //
    //Constructor(s)
    //
    //===========================================

    public SheepAnimal_v11()
    {
        //set timestamp
        java.util.Date curDate = new java.util.Date();
        // Both constructors stamp the current time; java.util.Date is fully qualified because the
        // imported Date is the model class.
        m_timeStamp = curDate.getTime();
    }

    public SheepAnimal_v11(long uniqueId)
    {
        // The no-argument constructor leaves the id at -1 until readObject fills it in.
        m_uniqueId = uniqueId;

        //set timestamp
        java.util.Date curDate = new java.util.Date();
        m_timeStamp = curDate.getTime();
    }

    //===========================================
    //
    //Public methods
    //
    //===========================================

    public void readObject(DataStream dataStream) throws IOException
    {
        // This first string is the purebred data's class name written by writeObject, not the name
        // of this class; any ranchHand segment is rewritten to ranchManager so that Class.forName
        // resolves it under the current package names.
        String className = dataStream.readUTF();
        className = className.replaceAll("ranchHand","ranchManager");
        m_uniqueId = dataStream.readLong();
        m_markAnimal = dataStream.readBoolean();
        m_displayName = dataStream.readUTF();
        // Only the display name is trimmed; every other string is kept exactly as stored.
        m_displayName = m_displayName.trim();
        m_brisketTag = dataStream.readUTF();
        m_tattoo = dataStream.readUTF();
        m_plasticEarTag = dataStream.readUTF();
        m_metalEarTag = dataStream.readUTF();
        m_name = dataStream.readUTF();
        m_breed = dataStream.readLong();
        m_birthDate = new Date();
        m_birthDate.readObject(dataStream);
        m_birthWeight = dataStream.readUTF();
        m_status = dataStream.readInt();
        // Count-prefixed list: the count sizes the array and the loop must read exactly that many
        // entries before the next field; a count of zero gives an empty array.
        int noteCount = dataStream.readInt();
        m_notes = new JournalEntry_v1[noteCount];
        for (int ii = 0; ii < noteCount; ++ii)
        {
            m_notes[ii] = new JournalEntry_v1();
            m_notes[ii].readObject(dataStream);
        }
        m_gender = dataStream.readInt();
        m_birthEase = dataStream.readUTF();
        m_horns = dataStream.readInt();

        int gestationCount = dataStream.readInt();
        m_gestationData = new GestationData_v1[gestationCount];
        for (int ii = 0; ii < gestationCount; ++ii)
        {
            m_gestationData[ii] = new GestationData_v1();
            m_gestationData[ii].readObject(dataStream);
        }

        // Parents are stored as numeric ids rather than nested objects, so reading an animal does
        // not read its dam or sire.
        m_damId = dataStream.readLong();
        m_sireId = dataStream.readLong();
        m_imageFile = dataStream.readUTF();
        m_pureBread = dataStream.readBoolean();

        //load and read in the purebred data
        try
        {
            // Reflection needs a public no-argument constructor; a missing class, a failed
            // construction or a class that is not a PurebredData all become error 1002, without
            // the original exception attached.
            m_pureBreadData = (PurebredData) Class.forName(className).newInstance();
        }
        catch (Throwable ignore)
        {
            throw new RanchManagerSystemException(1002,"Could not load class: " +  className);
        }

        // The stored version comes before the purebred block itself, the same order writeObject
        // uses when it writes getVersion() and then the data.
        long purebredVersion = dataStream.readLong();
        long realPurebredVersion = m_pureBreadData.getVersion();
        try
        {
            //if the stored purebred version is newer than the version
            // of purebred data we are, then try to load it...
            if (realPurebredVersion < purebredVersion)
            {
                //we found a newer version...
                String currentClassName = className + "_v" + purebredVersion;
                // Example: a stored version of 3 and a loaded class reporting version 2 gives
                // className + "_v3", so "x.Breed" becomes "x.Breed_v3".
                m_pureBreadData = (PurebredData) Class.forName(currentClassName).newInstance();
            }

            //convert the data from the "found" version to the current version
            while (m_pureBreadData.getVersion() > purebredVersion)
            {
                // Each pass loads a fresh instance and hands it the current data through
                // convertFromPrevious; the loop ends once getVersion() is no longer above the
                // stored version, or through the catch below if a class cannot be loaded or
                // converted.
                long nextVersion = m_pureBreadData.getVersion() + 1;
                String nextClassName = className + "_v" + purebredVersion;
                if (nextVersion == purebredVersion) nextClassName = className;
                PurebredData nextData = (PurebredData)Class.forName(nextClassName).newInstance();
                nextData.convertFromPrevious(m_pureBreadData);
                m_pureBreadData = nextData;
            }
        }
        catch (Throwable ex)
        {
            LogService.error(this,ex,"Error converting purebred data (root cause)...");
            // The root cause is logged first because the exception thrown here carries only the
            // stored version number.
            throw new RanchManagerSystemException(1002,"Error converting purebred versions. Problem version = " + purebredVersion);
        }

        // The payload is read by whichever instance the steps above settled on, so the bytes must
        // match that class's own readObject layout.
        m_pureBreadData.readObject(dataStream);

        m_description = dataStream.readUTF();

        //read in the new data...
        m_raised = dataStream.readBoolean();
        // Each date gets a fresh object before reading, so it never shares state with the object
        // created at field initialization.
        m_weaningDate = new Date();
        m_weaningDate.readObject(dataStream);
        m_yearlingDate = new Date();
        m_yearlingDate.readObject(dataStream);
        m_weaningWeight = dataStream.readUTF();
        m_yearlingWeight = dataStream.readUTF();
        m_markForSale = dataStream.readBoolean();

        m_color = dataStream.readUTF();

        //read in animal events...
        int curNoteCount = dataStream.readInt();
        // Each event is preceded by its class name, the value writeObject takes from
        // getEventClassName().
        m_animalEventData = new AnimalEvent_v1[curNoteCount];
        for (int ii = 0; ii < curNoteCount; ++ii)
        {
            className = dataStream.readUTF();
            className = className.replaceAll("ranchHand","ranchManager");
            try
            {
                //purchase and sell events load as v2, all others as v1...
                if (className.indexOf("PurchaseAnimalEvent") > 0)
                {
                    // indexOf > 0 requires the match to start after the first character, which a
                    // package-qualified name provides: "x.SellAnimalEvent" matches at index 2 and
                    // becomes "x.SellAnimalEvent_v2", while "x.Other" has no match and becomes
                    // "x.Other_v1".
                    className = className + "_v2";
                }
                else if (className.indexOf("SellAnimalEvent") > 0)
                {
                    className = className + "_v2";
                }
                else
                {
                    className = className + "_v1";
                }

                // The loaded class must extend AnimalEvent_v1; a failed load, cast or read of an
                // event is reported as error 1009.
                AnimalEvent_v1 curNote = (AnimalEvent_v1) Class.forName(className).newInstance();
                curNote.readObject(dataStream);
                m_animalEventData[ii] = curNote;
            }
            catch (Throwable ignore)
            {
                throw new RanchManagerSystemException(1009,"Could not load class: " +  className);
            }
        }

        int curIdDataCount = dataStream.readInt();
        m_animalIDRecordData =  new AnimalIDRecord_v2[curIdDataCount];
        for (int ii = 0; ii < curIdDataCount; ++ii)
        {
            // Each record is read with the AnimalIDRecord_v1 layout and then converted into an
            // AnimalIDRecord_v2, which is the type the array holds and the type writeObject later
            // writes.
            AnimalIDRecord_v2 newIdData = new AnimalIDRecord_v2();
            AnimalIDRecord_v1 oldIdData = new AnimalIDRecord_v1();
            oldIdData.readObject(dataStream);
            newIdData.convertFromPrevious(oldIdData);
            m_animalIDRecordData[ii] = newIdData;
        }

        // The twin flag is the last field in the stream, and writeObject writes it last as well.
        m_isTwin = dataStream.readBoolean();

        // A freshly read object matches its stored form, so it starts out not dirty.
        m_isDirty = false;
    }

    /**
     * The argument is ignored and every field is left unchanged.
     */
    public void convertFromPrevious(ParentEntity previousData)
    {

    }

    public void writeObject(DataStream dataStream) throws IOException
    {
        // The purebred class name goes first so that readObject can create the right class before
        // it reaches the purebred block.
        dataStream.writeUTF(m_pureBreadData.getClass().getName());
        dataStream.writeLong(m_uniqueId);
        dataStream.writeBoolean(m_markAnimal);
        dataStream.writeUTF(m_displayName);
        dataStream.writeUTF(m_brisketTag);
        dataStream.writeUTF(m_tattoo);
        dataStream.writeUTF(m_plasticEarTag);
        dataStream.writeUTF(m_metalEarTag);
        dataStream.writeUTF(m_name);
        dataStream.writeLong(m_breed);
        m_birthDate.writeObject(dataStream);
        dataStream.writeUTF(m_birthWeight);
        dataStream.writeInt(m_status);
        // Arrays are written as a length followed by each element, the shape readObject expects; a
        // null element throws a NullPointerException here.
        dataStream.writeInt(m_notes.length);
        for (int ii = 0; ii < m_notes.length; ++ii)
            m_notes[ii].writeObject(dataStream);
        dataStream.writeInt(m_gender);
        dataStream.writeUTF(m_birthEase);
        dataStream.writeInt(m_horns);

        dataStream.writeInt(m_gestationData.length);
        for (int ii = 0; ii < m_gestationData.length; ++ii)
        {
            m_gestationData[ii].writeObject(dataStream);
        }

        dataStream.writeLong(m_damId);
        dataStream.writeLong(m_sireId);
        dataStream.writeUTF(m_imageFile);
        dataStream.writeBoolean(m_pureBread);
        // The version is written just before the purebred payload, so readObject can choose and
        // convert the class before it reads that payload.
        dataStream.writeLong(m_pureBreadData.getVersion());
        m_pureBreadData.writeObject(dataStream);

        dataStream.writeUTF(m_description);

        //write out the new data...
        dataStream.writeBoolean(m_raised);
        m_weaningDate.writeObject(dataStream);
        m_yearlingDate.writeObject(dataStream);
        dataStream.writeUTF(m_weaningWeight);
        dataStream.writeUTF(m_yearlingWeight);
        dataStream.writeBoolean(m_markForSale);

        dataStream.writeUTF(m_color);

        dataStream.writeInt(m_animalEventData.length);
        for (int ii = 0; ii < m_animalEventData.length; ++ii)
        {
            // The class name written here for each event is what readObject extends with _v1 or
            // _v2 before loading the event.
            dataStream.writeUTF(m_animalEventData[ii].getEventClassName());
            m_animalEventData[ii].writeObject(dataStream);
        }

        dataStream.writeInt(m_animalIDRecordData.length);
        for (int ii = 0; ii < m_animalIDRecordData.length; ++ii)
            m_animalIDRecordData[ii].writeObject(dataStream);

        dataStream.writeBoolean(m_isTwin);

        // Clearing the flag after a full write marks the in-memory state as saved.
        m_isDirty = false;
    }

}
