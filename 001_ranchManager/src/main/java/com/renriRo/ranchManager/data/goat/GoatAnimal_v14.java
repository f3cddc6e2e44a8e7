/*
 * Holds one goat's record (tags, names, dates, parents, purebred data, notes, gestation, events,
 * ID records and birth flags) and moves it in and out of a DataStream. writeObject and readObject
 * handle the same fields in the same fixed order, so any field added to one must be added to the
 * other at the same position. readObject builds the purebred data and each event from class names
 * stored in the stream, loading them through createInstance. convertFromPrevious fills this layout
 * from a GoatAnimal_v13 and marks the result dirty. Most interface methods here return null, zero
 * or false, or do nothing.
 */
package com.renriRo.ranchManager.data.goat;

import com.renriRo.ranchManager.data.goat.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.goat.purebred.DefaultPurebredData_v1;
import com.renriRo.ranchManager.data.goat.purebred.PurebredData;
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

/**
 * A structure to store an animal's name, birth date, parents, etc.
 */
public class GoatAnimal_v14 implements AnimalType
{
    public void setUniqueId(String uniqueId)
    {
    }
    
    public GoatAnimal_v14()
    {
        // The constructor stores the creation time in milliseconds in m_timeStamp; writeObject
        // does not persist this field.
        java.util.Date currentDate = new java.util.Date();
        m_timeStamp = (currentDate.getTime());
    }

    public void appendImageNames(Vector<String> fileVec)
    {
    }
    
    public void appendMissingImageNames(Vector<String> fileVec)
    {
    }

    public InbreedResultNode getRootInbredResultNode(AnimalType damLeg[],
                                              AnimalType sireLeg[],
                                              boolean includeMarkerNodes)
    {
        return(null);
    }

    public int getDaysToAdult()
    {
        return(0);
    }

    public boolean isManagedOn(Date selectedDate)
    {
        return(false);
    }

    public AnimalType[] getOffspringForYear(int selectedYear)
    {
        return(null);
    }

    public GenericPedigreePanel createGenericPedigreePanel()
    {
        return(null);
    }

    public void addCalendarEventsForMonth(TransientEventHolder eventHolder,
                                   int year, int month)
    {
    }

    public Date getBirthDate()
    {
        return(null);
    }

    public String getAttributeText(int attrNameID, int selectedYear)
    {
        return(null);
    }

    public int getGender()
    {
        return(0);
    }

    public AnimalType getGenericSire()
    {
        return(null);
    }

    public AnimalType getGenericDam()
    {
        return(null);
    }

    public String getDamId()
    {
        return(null);
    }

    public String getSireId()
    {
        return(null);
    }

    public boolean isDirty()
    {
	return(false);
    }

    public long getTimeStamp()
    {
	return(0);
    }
    
    /**
     * Marshalls the animal to persistent store
     *
     * @param outStream The output stream to write to.
     */
    public void writeObject(DataStream outStream)
	throws IOException
    {
	// The purebred class name goes first because readObject must create an instance of that class
	// before it can read the purebred version and body further down the stream.
	outStream.writeUTF(m_pureBreadData.getClass().getName());
	outStream.writeLong(m_uniqueId);
	outStream.writeBoolean(m_markAnimal);
	outStream.writeUTF(m_displayName);
	outStream.writeUTF(m_brisketTag);
	outStream.writeUTF(m_tattoo);
	outStream.writeUTF(m_plasticEarTag);
	outStream.writeUTF(m_metalEarTag);
	outStream.writeUTF(m_name);
	outStream.writeLong(m_breed);
	// Each Date writes its own fields; readObject creates a fresh Date and has it read the same
	// fields back.
	m_birthDate.writeObject(outStream);
	outStream.writeUTF(m_birthWeight);
	outStream.writeInt(m_status);
	// Arrays are written as a count followed by each element, so an empty array writes only 0 and
	// readObject allocates a zero-length array from that count.
	outStream.writeInt(m_notes.length);
	for(int i = 0; i < m_notes.length; i++)
	{
            m_notes[i].writeObject(outStream);
	}
	outStream.writeInt(m_gender);
	outStream.writeUTF(m_birthEase);

	outStream.writeInt(m_horns);

	outStream.writeInt(m_gestationData.length);
	for(int i = 0; i < m_gestationData.length; i++)
	{
            m_gestationData[i].writeObject(outStream);
	}
	outStream.writeLong(m_damId);
	outStream.writeLong(m_sireId);
	outStream.writeUTF(m_imageFile);
	outStream.writeBoolean(m_pureBread);
        // The version is written just before the purebred body so that readObject can pick the
        // matching class before reading that body.
        outStream.writeLong(m_pureBreadData.getVersion());
	m_pureBreadData.writeObject(outStream);
	outStream.writeUTF(m_description);
	outStream.writeBoolean(m_raised);
	m_weaningDate.writeObject(outStream);
	m_yearlingDate.writeObject(outStream);
	outStream.writeUTF(m_weaningWeight);
	outStream.writeUTF(m_yearlingWeight);
	outStream.writeBoolean(m_markForSale);
        outStream.writeUTF(m_color);

        outStream.writeInt(m_animalEventData.length);
        for(int i = 0; i < m_animalEventData.length; i++)
        {
            // Each event is preceded by its own class name because the elements can be different
            // event subclasses; readObject uses this name to choose which class to create.
            outStream.writeUTF(m_animalEventData[i].getEventClassName());
            m_animalEventData[i].writeObject(outStream);
        }

        outStream.writeInt(m_animalIDRecordData.length);
        for(int i = 0; i < m_animalIDRecordData.length; i++)
        {
            m_animalIDRecordData[i].writeObject(outStream);
        }

        outStream.writeBoolean(m_isTwin);
        outStream.writeUTF(m_markings);
        outStream.writeBoolean(m_isTriplet);
        outStream.writeBoolean(m_isQuadruplet);
        outStream.writeBoolean(m_isStocker);
        
        // A completed write leaves the record marked clean; an exception from the stream skips
        // this step, so the flag stays as it was.
        m_isDirty = false;
    }

    /**
     * Reads the animal from persistent store
     *
     * @param inputStream The inputStream to read from.
     */
    public void readObject(DataStream inputStream)
	throws IOException
    {
	// The stored class name is rewritten from the ranchHand package name to ranchManager so that
	// names saved under the old package resolve to current classes.
	String pureBreadClassName = inputStream.readUTF();
	pureBreadClassName = pureBreadClassName.replaceAll
	    ("ranchHand", "ranchManager");

	m_uniqueId = inputStream.readLong();
	m_markAnimal = inputStream.readBoolean();
	m_displayName = inputStream.readUTF();
        // Leading and trailing blanks on the display name are removed on every read, so they never
        // survive a write and read round trip.
        m_displayName = m_displayName.trim();
	m_brisketTag = inputStream.readUTF();
	m_tattoo = inputStream.readUTF();
	m_plasticEarTag = inputStream.readUTF();
	m_metalEarTag = inputStream.readUTF();
	m_name = inputStream.readUTF();
	m_breed = inputStream.readLong();
	m_birthDate = new Date();
	m_birthDate.readObject(inputStream);
	m_birthWeight = inputStream.readUTF();
	m_status = inputStream.readInt();
	// The single length variable is reused in turn for the notes, gestation, event and ID record
	// counts.
	int length = inputStream.readInt();
	m_notes = new JournalEntry_v1[length];
	for(int i = 0; i < m_notes.length; i++)
	{
            m_notes[i] = new JournalEntry_v1();
            m_notes[i].readObject(inputStream);
	}
	m_gender = inputStream.readInt();
	m_birthEase = inputStream.readUTF();
	m_horns = inputStream.readInt();
	length = inputStream.readInt();
	m_gestationData = new GestationData_v1[length];
	for(int i = 0; i < m_gestationData.length; i++)
	{
            m_gestationData[i] = new GestationData_v1();
            m_gestationData[i].readObject(inputStream);
	}
	m_damId = inputStream.readLong();
	m_sireId = inputStream.readLong();
	m_imageFile = inputStream.readUTF();
	m_pureBread = inputStream.readBoolean();
	try
	{
	    // Any failure here, such as a missing class, a class that is not a PurebredData or one
	    // without a usable no-argument constructor, is reported as RanchManagerSystemException
	    // code 1002 with the class name.
	    m_pureBreadData =
		createInstance(pureBreadClassName, PurebredData.class);
	}
	catch(Throwable ex)
	{
	    throw new RanchManagerSystemException(1002,
		  "Could not load class: " + pureBreadClassName);
	}

        // The version from the stream is compared with the version reported by the instance just
        // created from the bare class name.
        long readVersion = inputStream.readLong();
        long currentVersion = m_pureBreadData.getVersion();
        
        try
        {
            // When the stream holds a newer version than the bare class reports, the versioned
            // class is loaded by suffix; for example, a stored version 3 with a bare class
            // reporting 1 loads "<name>_v3".
            if (currentVersion < readVersion)
            {
                String objectName = pureBreadClassName + "_v" + readVersion;
                m_pureBreadData =
                    createInstance(objectName, PurebredData.class);
            }
        
            while(m_pureBreadData.getVersion() > readVersion)
	    {
		long nextVersion = m_pureBreadData.getVersion() + 1;
		String objectName =
		    pureBreadClassName + "_v" + readVersion;
		if (nextVersion == readVersion)
		{
		    objectName = pureBreadClassName;
		}

		PurebredData pbData;
		pbData = createInstance(objectName, PurebredData.class);
		pbData.convertFromPrevious(m_pureBreadData);
		m_pureBreadData = pbData;
	    }
        }
        catch(Throwable ex)
        {
            // Every failure in the version handling above is logged with its root cause and
            // rethrown as code 1002 naming the stored version.
            LogService.error(this, ex, "Error converting purebred data (root cause)...");
            throw new RanchManagerSystemException(1002,
                "Error converting purebred versions. Problem version = " +
                readVersion);
        }
        
        // The purebred body is read only after the final instance is chosen, because its layout
        // depends on that class.
        m_pureBreadData.readObject(inputStream);
        m_description = inputStream.readUTF();
	m_raised = inputStream.readBoolean();
	m_weaningDate = new Date();
	m_weaningDate.readObject(inputStream);
	m_yearlingDate = new Date();
	m_yearlingDate.readObject(inputStream);
	m_weaningWeight = inputStream.readUTF();
	m_yearlingWeight = inputStream.readUTF();
	m_markForSale = inputStream.readBoolean();
        m_color = inputStream.readUTF();

        length = inputStream.readInt();
        m_animalEventData = new AnimalEvent_v1[length];
        for(int i = 0; i < length; i++)
        {
            String eventClass = inputStream.readUTF();
            eventClass = eventClass.replaceAll("ranchHand",
                                               "ranchManager");
            try
            {
                // indexOf greater than zero matches the event name anywhere after the first
                // character of the qualified name. For example, a name ending in SellAnimalEvent
                // becomes SellAnimalEvent_v2, while any other event class receives the _v1 suffix.
                if (eventClass.indexOf("PurchaseAnimalEvent") > 0)
                {
                    eventClass = eventClass + "_v2";
                }
                else if (eventClass.indexOf("SellAnimalEvent") > 0)
                {
                    eventClass = eventClass + "_v2";
                }
                else
                {
                    eventClass += "_v1";
                }
                AnimalEvent_v1 event;
                event = createInstance(eventClass, AnimalEvent_v1.class);
                event.readObject(inputStream);
                m_animalEventData[i] = event;
            }
            catch(Throwable t)
            {
                // This catch also covers exceptions thrown by event.readObject, so a stream error
                // inside an event body is reported as code 1009 with the class name.
                throw new RanchManagerSystemException(1009,
                 "Could not load class: " + eventClass);
            }
        }
        
        length = inputStream.readInt();
        m_animalIDRecordData = new AnimalIDRecord_v2[length];
        for(int i = 0; i < length; i++)
        {
            // ID records are always AnimalIDRecord_v2, so unlike events they carry no class name
            // in the stream.
            AnimalIDRecord_v2 idRecord = new AnimalIDRecord_v2();
            idRecord.readObject(inputStream);
            m_animalIDRecordData[i] = idRecord;
        }

        m_isTwin = inputStream.readBoolean();
        m_markings = inputStream.readUTF();
        m_isTriplet = inputStream.readBoolean();
        m_isQuadruplet = inputStream.readBoolean();
        m_isStocker = inputStream.readBoolean();
        
        // A record that has just been read matches the store, so it starts out clean.
        m_isDirty = false;
    }

    /**
     * Creates a no-argument instance of the named class, which must be a subtype of baseType. The
     * class is loaded without being initialized, using this class's loader. asSubclass throws
     * ClassCastException for an unrelated class, and newInstance fails when there is no accessible
     * no-argument constructor. These exceptions propagate, and the callers catch Throwable.
     */
    private static <T> T createInstance(String className, Class<T> baseType)
        throws Exception
    {
        Class<? extends T> cls = Class.forName(className, false,
            GoatAnimal_v14.class.getClassLoader()).asSubclass(baseType);
        return(cls.newInstance());
    }

    public static final int MAX_AGE = 25;

    /**
     * These ID fields keep -1 unless readObject or convertFromPrevious assigns them.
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
    int m_status = 2;
    JournalEntry_v1[] m_notes = new JournalEntry_v1[0];
    int m_gender = 1;
    String m_birthEase = "";
    int m_horns = 2;
    GestationData_v1[] m_gestationData = new GestationData_v1 [0];
    /**
     * m_ownerId and m_tempOwner are neither written by writeObject nor restored by readObject.
     */
    long m_ownerId = -1;
    long m_damId = -1;
    long m_sireId = -1;
    boolean m_pureBread = false;
    /**
     * The default instance gives a freshly built goat a purebred class name and version, which
     * writeObject needs before any read or conversion has happened.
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
    long m_timeStamp = 0;
    /**
     * A new object starts dirty; writeObject and readObject clear the flag, and
     * convertFromPrevious sets it.
     */
    boolean m_isDirty = true;

    /**
     * In the code shown, only convertFromPrevious assigns this field, and getEntityTypeManager
     * does not return it.
     */
    GoatAnimalTypeManager m_entityTypeManager = null;
    long m_tempOwner = -1;
    
    String m_markings = "";
    boolean m_isTriplet = false;
    boolean m_isQuadruplet = false;
    
    // added for version 14
    boolean m_isStocker = false;

    public String getUniqueId()
    {
	return(null);
    }

    public String getDisplayName()
    {
	return(null);
    }

    public String getUniqueDisplayName()
    {
	return(null);
    }

    public void validateEntityInternal() throws EntityValidationException
    {
    }

    public boolean removeReferences(String category, String entityToRemove, String parent)
	throws EntityValidationException
    {
	return(false);
    }

    public Object getAttributeValue(int attrName, int selectedYear)
    {
	return(null);
    }

    public EntityTypeManager getEntityTypeManager()
    {
	return(null);
    }

    public void setEntityTypeManager(EntityTypeManager mgr)
    {
    }

    public Entity cloneEntity()
    {
	return(null);
    }

    public void decrementCount()
    {
    }

    public int getCount()
    {
	return(0);
    }

    public void incrementCount()
    {
    }

    public void pushDisplayNameChangeRecord()
    {
    }

    public boolean processChangesXML(RMXMLFile file,
				     String device,
				     String objectName)
	throws IOException
    {
	return(false);
    }

    public boolean writeChangesXML(RMXMLFile file, long lastSync, String device)
	throws IOException
    {
	return(false);
    }

    public void writeXML(RMXMLFile file)
	throws IOException
    {
    }

    public void writeLocationsXML(RMXMLFile file)
	throws IOException
    {
    }

    public void readXML(RMXMLFile file)
	throws IOException
    {
    }

    public void readXML(String inputXML)
    {
    }

    public void clearChangeHistory()
    {
    }

    public void incrementReferencedEntities()
    {
    }

    public void decrementReferencedEntities()
    {
    }

    public int getChangeCount(long lastSync, String deviceName)
    {
	return(0);
    }

    public void convertFromPrevious(ParentEntity previousVersion)
    {
	// The cast throws ClassCastException for anything other than a GoatAnimal_v13.
	GoatAnimal_v13 prevGoat = (GoatAnimal_v13) previousVersion;

	m_uniqueId = prevGoat.m_uniqueId;
	m_markAnimal = prevGoat.m_markAnimal;
	m_displayName = prevGoat.m_displayName;
	m_brisketTag = prevGoat.m_brisketTag;
	m_tattoo = prevGoat.m_tattoo;
	m_plasticEarTag = prevGoat.m_plasticEarTag;
	m_metalEarTag = prevGoat.m_metalEarTag;
	m_name = prevGoat.m_name;
	m_breed = prevGoat.m_breed;
	// Dates and strings are assigned by reference, so this object and the previous one share the
	// same Date instances.
	m_birthDate = prevGoat.m_birthDate;
	m_birthWeight = prevGoat.m_birthWeight;
	m_status = prevGoat.m_status;

	// Each array is newly allocated, but its elements are the same objects held by the previous
	// goat.
	m_notes = new JournalEntry_v1[prevGoat.m_notes.length];
	for(int i = 0; i < prevGoat.m_notes.length; i++)
	{
	    m_notes[i] = prevGoat.m_notes[i];
	}

	m_gender = prevGoat.m_gender;
	m_birthEase = prevGoat.m_birthEase;

	m_horns = prevGoat.m_horns;

	m_damId = prevGoat.m_damId;
	m_sireId = prevGoat.m_sireId;
	m_imageFile = prevGoat.m_imageFile;
	m_pureBread = prevGoat.m_pureBread;
	// Purebred data of type DefaultPurebredData_v1 is converted into a new DefaultPurebredData,
	// while any other purebred type is copied through clonePurebredData.
	if(prevGoat.m_pureBreadData instanceof DefaultPurebredData_v1)
	{
	    m_pureBreadData = new DefaultPurebredData();
	    m_pureBreadData.convertFromPrevious(prevGoat.m_pureBreadData);
	}
	else
	{
	    m_pureBreadData =
		prevGoat.m_pureBreadData.clonePurebredData();
	}
	m_markForSale = prevGoat.m_markForSale;
	m_description = prevGoat.m_description;
        m_raised = prevGoat.m_raised;
        m_weaningDate = prevGoat.m_weaningDate;
        m_yearlingDate = prevGoat.m_yearlingDate;
        m_weaningWeight = prevGoat.m_weaningWeight;
        m_yearlingWeight = prevGoat.m_yearlingWeight;
	m_gestationData = new GestationData_v1[0];
	m_gestationData = new GestationData_v1[prevGoat.m_gestationData.length];
	for(int i = 0; i < prevGoat.m_gestationData.length; i++)
	{
            m_gestationData[i] = prevGoat.m_gestationData[i];
	}
	m_color = prevGoat.m_color;

        // copy events, dropping null entries
        m_animalEventData= new AnimalEvent_v1[prevGoat.m_animalEventData.length];
        // count tracks how many null entries have been skipped, so each non-null event moves left
        // by that amount. For example, a previous array of [a, null, b] gives count 1, stores a at
        // index 0 and b at index 1, and the array of length 3 is then trimmed to length 2.
        int count = 0;
        for(int i = 0; i < prevGoat.m_animalEventData.length; i++)
        {
            if (prevGoat.m_animalEventData[i] == null)
            {
                count++;
            } else {
                m_animalEventData[i - count] = prevGoat.m_animalEventData[i];
            }
        }
        // The array is rebuilt only when nulls were found, so a list with no nulls keeps the array
        // of the original length.
        if (count > 0)
        {
            AnimalEvent_v1[] saveData = m_animalEventData;
            m_animalEventData = new AnimalEvent_v1[saveData.length - count];
            for(int i = 0; i < m_animalEventData.length; i++)
            {
                m_animalEventData[i] = saveData[i];
            }
        }

        // ID records are copied element by element with no null filtering, unlike the events
        // above.
        m_animalIDRecordData= new AnimalIDRecord_v2[prevGoat.m_animalIDRecordData.length];
        for(int i = 0; i < prevGoat.m_animalIDRecordData.length; i++)
        {
            m_animalIDRecordData[i] = prevGoat.m_animalIDRecordData[i];
        }
         
	m_isTwin = prevGoat.m_isTwin;
        m_markings = prevGoat.m_markings;
        m_isTriplet = prevGoat.m_isTriplet;
        m_isQuadruplet = prevGoat.m_isQuadruplet;
        
        // new field in animal ver 14
        m_isStocker = false;
        
	// The converted record is marked dirty because its version 14 form has not yet been written.
	m_isDirty = true;
	// A fresh GoatAnimalTypeManager is attached here rather than being taken from the previous
	// object.
	m_entityTypeManager = new GoatAnimalTypeManager();

    }
}
