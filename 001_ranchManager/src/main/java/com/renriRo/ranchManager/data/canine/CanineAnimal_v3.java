/*
 * Holds one canine animal's record in package-visible fields. It moves that record to and from a
 * DataStream in one fixed field order, and can also build it from a CanineAnimal_v2 record.
 * writeObject emits each field, with a count before every array and a class name before the
 * purebred data and before each animal event. readObject consumes the same sequence and recreates
 * those polymorphic parts by reflection through createInstance, so the two methods must change
 * together. Both stream methods clear m_isDirty, while convertFromPrevious sets it and installs a
 * new type manager.
 */
package com.renriRo.ranchManager.data.canine;

import com.renriRo.ranchManager.data.canine.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.canine.purebred.DefaultPurebredData_v1;
import com.renriRo.ranchManager.data.canine.purebred.PurebredData;
import com.renriRo.ranchManager.data.location.FeedApplicationEvent;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.main.GenericPedigreePanel;
import com.renriRo.ranchManager.ui.main.InbreedResultNode;
import com.renriRo.ranchManager.utils.LogService;

import java.io.IOException;
import java.util.Vector;

public class CanineAnimal_v3 implements AnimalType 
{
	/*-----------------------------------------------------------------------------
	 * Constructors and public methods
	 *----------------------------------------------------------------------------*/
	public CanineAnimal_v3()
	{
	}
	
	public CanineAnimal_v3(String uniqueId)
	{
	}
	
	public GenericPedigreePanel createGenericPedigreePanel() 
	{
		return null;
	}
	
	public String getAttributeText(int columnID, int year) 
	{
		return null;
	}

	public Object getAttributeValue(int columnID, int year) 
	{
		return null;
	}

	public Date getBirthDate() 
	{
		return null;
	}

	public String getDamId() 
	{
		return null;
	}

	public int getDaysToAdult() 
	{
		return 0;
	}

	public int getGender() 
	{
		return 0;
	}

	public AnimalType getGenericDam() 
	{
		return null;
	}

	public AnimalType getGenericSire() 
	{
		return null;
	}

	public AnimalType[] getOffspringForYear(int year) 
	{
		return null;
	}

	public InbreedResultNode getRootInbredResultNode(AnimalType[] dams, AnimalType[] sires, boolean discardEmptyNodes) 
	{
		return null;
	}

	public String getSireId() 
	{
		return null;
	}

	public boolean isManagedOn(Date date) 
	{
		return false;
	}
	
	/**
	 * Holds "-1" from the field initializer until readObject or convertFromPrevious assigns a
	 * value.
	 */
	public String getUniqueId() 
	{
		return m_uniqueId;
	}

	public void setUniqueId(String uniqueID)
	{
		
	}
	
	public void appendImageNames(Vector<String> inVec) 
	{
	}

	public void appendMissingImageNames(Vector<String> inVec) 
	{
	}

	public void writeLocationsXML(RMXMLFile file) throws IOException 
	{
	}

    /**
     * Reads fields in exactly the order writeObject writes them; the stream carries no field tags,
     * so adding, removing or reordering a read here without the matching write shifts every later
     * value. Failures to load or convert the purebred data class raise RanchManagerSystemException
     * code 1002, and failure to load an event class raises code 1009.
     */
    public void readObject(DataStream file) throws IOException
    {
		// Read the class name for the purebred data object
		String purebredDataClassName = file.readUTF();
		// replaceAll treats its first argument as a regular expression, but "ranchHand" has no
		// special characters, so each literal occurrence becomes "ranchManager" before the name is
		// resolved.
		purebredDataClassName = purebredDataClassName.replaceAll("ranchHand", "ranchManager");
		m_uniqueId = file.readUTF();
		m_markAnimal = file.readBoolean();
		m_displayName = file.readUTF();
		// Only the value read is trimmed; writeObject writes m_displayName as it stands.
		m_displayName = m_displayName.trim();
		m_brisketTag = file.readUTF();
		m_tattoo = file.readUTF();
		m_name = file.readUTF();
		m_breed = file.readUTF();
		m_birthDate = new Date();
		m_birthDate.readObject(file);
		m_birthWeight = file.readUTF();
		m_status = file.readInt();
		// Each array section is a count followed by that many elements; a count of 0 gives an
		// empty array and a negative count makes the array allocation throw
		// NegativeArraySizeException.
		int arrayCount = file.readInt();
		m_notes = new JournalEntry[arrayCount];
		for(int idx=0; idx<arrayCount; ++idx)
		{
			m_notes[idx] = new JournalEntry();
			m_notes[idx].readObject(file);
		}
		m_gender = file.readInt();
		arrayCount = file.readInt();
		m_gestationData = new GestationData[arrayCount];
		for(int idx=0; idx<arrayCount; ++idx)
		{
			m_gestationData[idx] = new GestationData();
			m_gestationData[idx].readObject(file);
		}
		m_damId = file.readUTF();
		m_sireId = file.readUTF();
		arrayCount = file.readInt();
		m_imageFiles = new String[arrayCount];
		// Bounded by the new array's length, which equals the count just read.
		for(int idx=0; idx<m_imageFiles.length; ++idx)
			m_imageFiles[idx] = file.readUTF();
		m_imageIndex = file.readInt();
		m_pureBread = file.readBoolean();
		
		// Create a default instance of the purebred data class
		try
		{
			// Any Throwable here, whether a missing class, a class that is not a PurebredData or
			// one without a usable no-arg constructor, becomes the same 1002 error with the class
			// name.
			m_pureBreadData = createInstance(purebredDataClassName, PurebredData.class);
		}
		catch(Throwable exc)
		{
			throw new RanchManagerSystemException(1002, "Could not load class: " + purebredDataClassName);
		}
		
		// Reconcile the stored purebred data version with the version of the current class
		long purebredVersion = file.readLong();
		long newVersion = m_pureBreadData.getVersion();
		try
		{
			// When the class named in the stream reports an older version than the stored one, the
			// name with a version suffix is tried instead; for example, stored name "X" with
			// stored version 3 and X.getVersion() returning 2 loads "X_v3".
			if(newVersion < purebredVersion)
			{
				// Load the class matching the stored version; its data is read once, after the loop
				String currentVersionName = purebredDataClassName + "_v" + purebredVersion;
				m_pureBreadData = createInstance(currentVersionName, PurebredData.class);
			}
			
			while(m_pureBreadData.getVersion() > purebredVersion)
			{
				long nextVersion = m_pureBreadData.getVersion() + 1;
				String nextVersionName = purebredDataClassName + "_v" + purebredVersion;
				if(nextVersion == purebredVersion)
					nextVersionName = purebredDataClassName;
				PurebredData nextPurebredData = createInstance(nextVersionName, PurebredData.class);
				nextPurebredData.convertFromPrevious(m_pureBreadData);
				m_pureBreadData = nextPurebredData;
			}
		}
		catch(Throwable exc)
		{
			LogService.error(this, exc, "Error converting purebred data (root cause)...");
			throw new RanchManagerSystemException(1002, "Error converting purebred versions. Problem version = " + purebredVersion);
		}
		
		// Now read the data into whatever class was loaded, converted or not!
		m_pureBreadData.readObject(file);
		m_description = file.readUTF();
		m_raised = file.readBoolean();
		m_markForSale = file.readBoolean();
		
		// Read in the animal events
		arrayCount = file.readInt();
		m_animalEventData = new AnimalEvent[arrayCount];
		// idx advances only after an event is read and stored; a failure throws instead, so the
		// loop cannot spin on the same slot.
		for(int idx=0; idx<arrayCount; )
		{
			// Each event is preceded by the class name that writeObject obtained from
			// getEventClassName, so the concrete event type can be instantiated before its data is
			// read.
			String className = file.readUTF();
			className = className.replaceAll("ranchHand", "ranchManager");
			try
			{
				AnimalEvent event = createInstance(className, AnimalEvent.class);
				event.readObject(file);
				m_animalEventData[idx] = event;
				++idx;
			}
			catch(Throwable exc)
			{
				throw new RanchManagerSystemException(1009, "Could not load class: " + className);
			}
		}
		
		// Read in ID records
		arrayCount = file.readInt();
		m_animalIDRecordData = new AnimalIDRecord[arrayCount];
		for(int idx=0; idx<arrayCount; ++idx)
		{
			AnimalIDRecord record = new AnimalIDRecord();
			record.readObject(file);
			m_animalIDRecordData[idx] = record;
		}
		
		// Other new fields
		m_surrogateDamId = file.readUTF();
		m_breederId = file.readUTF();
		m_litterSize = file.readUTF();
		m_color = file.readUTF();
		
		// Feed application records
		arrayCount = file.readInt();
		m_feedEvents = new FeedApplicationEvent[arrayCount];
		for(int idx=0; idx<arrayCount; ++idx)
		{
			FeedApplicationEvent record = new FeedApplicationEvent();
			record.readObject(file);
			m_feedEvents[idx] = record;
		}
		
		// Other new fields
		m_preTitles = file.readUTF();
		m_postTitles = file.readUTF();
		m_tests = file.readUTF();
		
		// The in-memory record now matches what was just read, so it is marked clean.
		m_isDirty = false;
    }

    /**
     * Writes the layout that readObject consumes. m_pureBreadData, m_birthDate, every array and
     * every array element are dereferenced, so a null in any of them throws partway through and
     * leaves a partial record in the stream.
     */
    public void writeObject(DataStream file) throws IOException
    {
    	// Write out the class name for the purebred data, then write it out (lets us handle versions later)
		file.writeUTF(m_pureBreadData.getClass().getName());
    	file.writeUTF(m_uniqueId);
		file.writeBoolean(m_markAnimal);
		file.writeUTF(m_displayName);
		file.writeUTF(m_brisketTag);
		file.writeUTF(m_tattoo);
		file.writeUTF(m_name);
		file.writeUTF(m_breed);
		// No length or marker is written for the date; readObject relies on Date.readObject
		// consuming exactly what Date.writeObject produced.
		m_birthDate.writeObject(file);
		file.writeUTF(m_birthWeight);
		file.writeInt(m_status);
		
		file.writeInt(m_notes.length);
		for(int idx=0; idx<m_notes.length; ++idx)
			m_notes[idx].writeObject(file);

		file.writeInt(m_gender);

		file.writeInt(m_gestationData.length);
		for(int idx=0; idx<m_gestationData.length; ++idx)
			m_gestationData[idx].writeObject(file);

		file.writeUTF(m_damId);
		file.writeUTF(m_sireId);
		
		file.writeInt(m_imageFiles.length);
		for(int idx=0; idx<m_imageFiles.length; ++idx)
			file.writeUTF(m_imageFiles[idx]);

		file.writeInt(m_imageIndex);
		file.writeBoolean(m_pureBread);
		
		// The version goes before the purebred data so that readObject can pick or convert the
		// purebred class before reading its contents.
		file.writeLong(m_pureBreadData.getVersion());
		m_pureBreadData.writeObject(file);
		file.writeUTF(m_description);
		file.writeBoolean(m_raised);
		file.writeBoolean(m_markForSale);
		
		// Write out the animal event data
		file.writeInt(m_animalEventData.length);
		for(int idx=0; idx<m_animalEventData.length; ++idx)
		{	
			// Pairs each event's class name with its data; readObject needs that name to create
			// the right AnimalEvent subtype.
			file.writeUTF(m_animalEventData[idx].getEventClassName());
			m_animalEventData[idx].writeObject(file);
		}
		file.writeInt(m_animalIDRecordData.length);
		for(int idx=0; idx<m_animalIDRecordData.length; ++idx)
			m_animalIDRecordData[idx].writeObject(file);
		
		// Other new fields
		file.writeUTF(m_surrogateDamId);
		file.writeUTF(m_breederId);
		file.writeUTF(m_litterSize);
		file.writeUTF(m_color);
		
		// Feed application events
		file.writeInt(m_feedEvents.length);
		for(int idx=0; idx<m_feedEvents.length; ++idx)
			m_feedEvents[idx].writeObject(file);
		
		// Other new fields
		file.writeUTF(m_preTitles);
		file.writeUTF(m_postTitles);
		file.writeUTF(m_tests);
		
		// Writing brings the stream up to date with the fields, so the dirty flag is cleared here
		// as well as after reading.
		m_isDirty = false;
   }

    /**
     * Shared reflective factory for the purebred data and the animal events; it throws any
     * loading, type or construction failure to the caller, which wraps it in a
     * RanchManagerSystemException.
     */
    private static <T> T createInstance(String className, Class<T> baseType) throws Exception
    {
		// Load without initializing, and only instantiate classes of the expected type
		Class<?> cls = Class.forName(className, false, CanineAnimal_v3.class.getClassLoader());
		// asSubclass throws ClassCastException before any instance exists if the class is not a
		// baseType, so static initialization of such a class never runs; newInstance needs an
		// accessible no-arg constructor and is where the class is first initialized.
		return cls.asSubclass(baseType).newInstance();
    }
    
	public void addCalendarEventsForMonth(TransientEventHolder editor, int year, int month) 
	{
	}
	
	public void clearChangeHistory() 
	{
	}
	
	public EntityTypeManager getEntityTypeManager() 
	{
		return m_entityTypeManager;
	}
	
	public void setEntityTypeManager(EntityTypeManager manager) 
	{
		// The cast means any manager other than a CanineAnimalTypeManager throws
		// ClassCastException; null passes the cast and is stored.
		m_entityTypeManager = (CanineAnimalTypeManager) manager;
	}
	
	public void validateEntityInternal() throws EntityValidationException
	{
	}
	
	public Entity cloneEntity()
	{
		return null;
	}
	
	public void decrementCount() 
	{
	}
	
	public void incrementCount()
	{
	}
	
	public void decrementReferencedEntities()
	{
	}
	
	public int getCount() 
	{
		return 0;
	}
	
	public String getDisplayName() 
	{
		return null;
	}
	
	public String getUniqueDisplayName() 
	{
		return null;
	}
	
	public void incrementReferencedEntities() 
	{
	}
	
	public boolean isDirty() 
	{
		return false;
	}
	
	public void readXML(RMXMLFile xmlFile) throws IOException 
	{
	}
	
	public void readXML(String entityXML) 
	{
	}
	
	public void writeXML(RMXMLFile xmlFile) throws IOException 
	{
	}
	
	public int getChangeCount(long syncStamp, String deviceName)
	{
		return 0;
	}

	public long getTimeStamp() 
	{
		return 0;
	}

	public void pushDisplayNameChangeRecord() 
	{
	}

	public boolean removeReferences(String sourceCategoryId, String entityId, String replacementId) throws EntityValidationException 
	{
		return false;
	}

	public boolean processChangesXML(RMXMLFile xmlFile, String incomingDevice, String incomingObjectId) throws IOException 
	{
		return false;
	}

	public boolean writeChangesXML(RMXMLFile xmlFile, long syncTimeStamp, String deviceName) throws IOException 
	{
		return false;
	}

	/*-----------------------------------------------------------------------------
	 * Animal Constants
	 *----------------------------------------------------------------------------*/
	public static final int MAX_AGE = 25;

	/**
	 * The values are not contiguous; 2, 3, 14, 17, 20 to 27 and 40 have no constant in this class.
	 */
	public static final int CID_DISPLAY_NAME				= 0;
	public static final int CID_NAME						= 1;
	public static final int CID_OTHER_ID					= 4;
	public static final int CID_TATTOO						= 5;
	public static final int CID_REGISTRATION_NUMBER			= 6;
	public static final int CID_TRACKING_NUMBER				= 7;
	public static final int CID_COUNTRY						= 8;
	public static final int CID_GENDER						= 9;
	public static final int CID_SIRE						= 10;
	public static final int CID_DAM							= 11;
	public static final int CID_SURROGATE_DAM				= 12;
	public static final int CID_BREED						= 13;
	public static final int CID_BIRTH_DATE					= 15;
	public static final int CID_BIRTH_WEIGHT				= 16;
	public static final int CID_COLOR						= 18;
	public static final int CID_NOTES						= 19;
	public static final int CID_OWNER						= 28;
	public static final int CID_LETTER_YEAR					= 29;
	public static final int CID_CURRENT_LOCATION			= 30;
	public static final int CID_CURRENT_WEIGHT				= 31;
	public static final int CID_CURRENT_WEIGHT_DATE			= 32;
	public static final int CID_DUE_DATE					= 33;
	public static final int CID_START_DUE_DATE				= 34;
	public static final int CID_END_DUE_DATE				= 35;
	public static final int CID_SIRE_EXPOSURE				= 36;
	public static final int CID_DAMS_AGE					= 37;
	public static final int CID_AGE		 					= 38;
	public static final int CID_BREEDER						= 39;
	public static final int CID_PURCHASE_DATE				= 41;
	public static final int CID_PURCHASE_PRICE				= 42;
	public static final int CID_SALE_DATE					= 43;
	public static final int CID_SALE_PRICE					= 44;
	public static final int CID_LITTER_SIZE					= 45;
	public static final int CID_PRE_TITLES					= 46;
	public static final int CID_POST_TITLES					= 47;
	public static final int CID_TESTS						= 48;
	
	/*-----------------------------------------------------------------------------
	 * Internal data
	 *----------------------------------------------------------------------------*/
	String m_uniqueId					= "-1";
	/**
	 * The defaults below are what an instance holds before readObject or convertFromPrevious runs;
	 * identifier fields use the text "-1" rather than null or an empty string.
	 */
	boolean m_markAnimal 				= false;
	String m_displayName 				= "";
	String m_brisketTag 				= "";
	String m_tattoo 					= "";
	String m_name 						= "";
	String m_breed 						= "-1"; // Breeds are stored as breed ID for canine
	Date m_birthDate 					= new Date();
	String m_birthWeight 				= "";
	int m_status 						= 2;
	JournalEntry[] m_notes 				= new JournalEntry[0];
	int m_gender						= 1;
	GestationData[] m_gestationData		= new GestationData[0];
	String m_ownerId					= "-1";
	String m_damId 						= "-1";
	String m_sireId 					= "-1";
	boolean m_pureBread					= false;
	/**
	 * Replaced during readObject by an instance of the class named in the stream, so this default
	 * only matters for records that are never read or converted.
	 */
	PurebredData m_pureBreadData 		= new DefaultPurebredData();
	String[] m_imageFiles				= new String[0];
	int	m_imageIndex					= 0;
	boolean m_markForSale 				= false;
	String m_description 				= "";
	boolean m_raised					= true;
	AnimalEvent[] m_animalEventData		= new AnimalEvent[0];
	AnimalIDRecord[] m_animalIDRecordData = new AnimalIDRecord[0];
	String m_surrogateDamId				= "-1";
	String m_breederId 					= "-1";
	String m_litterSize					= "";
	String m_color						= "";
	FeedApplicationEvent[] m_feedEvents	= new FeedApplicationEvent[0];
	String m_preTitles					= "";
	String m_postTitles					= "";
	String m_tests						= "";
	long m_timeStamp 					= 0;
	/**
	 * Starts true so a newly constructed record counts as unsaved; reads and writes clear it and
	 * conversion sets it again.
	 */
	boolean m_isDirty					= true;
	CanineAnimalTypeManager m_entityTypeManager = null;
	String m_tempOwner 					= "-1";

	/**
	 * Builds this record from a CanineAnimal_v2 passed as inObject; any other type throws
	 * ClassCastException on the first line. Nested records such as notes, gestation data, events,
	 * ID records and feed events are rebuilt as new objects, while some fields are shared with the
	 * old record.
	 */
	@Override
	public void convertFromPrevious(ParentEntity inObject) 
	{
		CanineAnimal_v2 oldAnimal = (CanineAnimal_v2) inObject;
		// Concatenating with "" always yields a String; if the old identifier were null, the
		// result would be the text "null" rather than "-1".
		m_uniqueId = "" + oldAnimal.m_uniqueId;
		m_markAnimal = oldAnimal.m_markAnimal;
		m_displayName = oldAnimal.m_displayName;
		m_brisketTag = oldAnimal.m_brisketTag;
		m_tattoo = oldAnimal.m_tattoo;
		m_name = oldAnimal.m_name;
		m_breed = "" + oldAnimal.m_breed;
		// Plain assignment, so the new and old records share the same Date object; a change
		// through either is visible in both.
		m_birthDate = oldAnimal.m_birthDate;
		m_birthWeight = oldAnimal.m_birthWeight;
		m_status = oldAnimal.m_status;
		
		m_notes = new JournalEntry[oldAnimal.m_notes.length];
		int len = oldAnimal.m_notes.length;
		for(int idx=0; idx<len; ++idx)
		{
			m_notes[idx] = new JournalEntry();
			m_notes[idx].convertFromPrevious(oldAnimal.m_notes[idx]);
		}
		
		m_gender = oldAnimal.m_gender;
		m_damId = "" + oldAnimal.m_damId;
		m_sireId = "" + oldAnimal.m_sireId;
		m_pureBread = oldAnimal.m_pureBread;
		
        // Version 1 default purebred data is converted into the current DefaultPurebredData class
        if(oldAnimal.m_pureBreadData instanceof DefaultPurebredData_v1)
        {
        	// Only version-1 default purebred data is rebuilt into the current
        	// DefaultPurebredData; any other purebred data object is kept as the same instance the
        	// old record holds.
        	m_pureBreadData = new DefaultPurebredData();
        	m_pureBreadData.convertFromPrevious(oldAnimal.m_pureBreadData);
        }
        else
        	m_pureBreadData = oldAnimal.m_pureBreadData;
		
		m_markForSale = oldAnimal.m_markForSale;
		m_description = oldAnimal.m_description;
		m_raised = oldAnimal.m_raised;
		
		m_gestationData = new GestationData[oldAnimal.m_gestationData.length];
		len = oldAnimal.m_gestationData.length;
		for(int idx=0; idx<len; ++idx)
		{
			m_gestationData[idx] = new GestationData();
			m_gestationData[idx].convertFromPrevious(oldAnimal.m_gestationData[idx]);
		}
		
		// Convert the animal events from the old version
		m_animalEventData = new AnimalEvent[oldAnimal.m_animalEventData.length];
		len = oldAnimal.m_animalEventData.length;
		for(int xdx = 0; xdx < len; ++xdx)
		{
			// Each event type is matched against its earlier class and converted into a new
			// current-version event at the same index; an element that matches none of the listed
			// types leaves its slot null.
			if(oldAnimal.m_animalEventData[xdx] instanceof AIAnimalEvent_v1)
			{
				AIAnimalEvent newEvent = new AIAnimalEvent();
				newEvent.convertFromPrevious((AIAnimalEvent_v1) oldAnimal.m_animalEventData[xdx]);
				m_animalEventData[xdx] = newEvent;
			}
			else if(oldAnimal.m_animalEventData[xdx] instanceof AnimalCalvedEvent_v1)
			{
				AnimalCalvedEvent newEvent = new AnimalCalvedEvent();
				newEvent.convertFromPrevious((AnimalCalvedEvent_v1) oldAnimal.m_animalEventData[xdx]);
				m_animalEventData[xdx] = newEvent;
			}
			else if(oldAnimal.m_animalEventData[xdx] instanceof AnimalDeathEvent_v1)
			{
				AnimalDeathEvent newEvent = new AnimalDeathEvent();
				newEvent.convertFromPrevious((AnimalDeathEvent_v1) oldAnimal.m_animalEventData[xdx]);
				m_animalEventData[xdx] = newEvent;
			}
			else if(oldAnimal.m_animalEventData[xdx] instanceof AnimalDraftedEvent_v1)
			{
				AnimalDraftedEvent newEvent = new AnimalDraftedEvent();
				newEvent.convertFromPrevious((AnimalDraftedEvent_v1) oldAnimal.m_animalEventData[xdx]);
				m_animalEventData[xdx] = newEvent;
			}
			else if(oldAnimal.m_animalEventData[xdx] instanceof CustomAnimalEvent_v1)
			{
				CustomAnimalEvent newEvent = new CustomAnimalEvent();
				newEvent.convertFromPrevious((CustomAnimalEvent_v1) oldAnimal.m_animalEventData[xdx]);
				m_animalEventData[xdx] = newEvent;
			}
			else if(oldAnimal.m_animalEventData[xdx] instanceof EmbryoTransplantEvent_v1)
			{
				EmbryoTransplantEvent newEvent = new EmbryoTransplantEvent();
				newEvent.convertFromPrevious((EmbryoTransplantEvent_v1) oldAnimal.m_animalEventData[xdx]);
				m_animalEventData[xdx] = newEvent;
			}
			else if(oldAnimal.m_animalEventData[xdx] instanceof InitialAnimalEvent_v1)
			{
				InitialAnimalEvent newEvent = new InitialAnimalEvent();
				newEvent.convertFromPrevious((InitialAnimalEvent_v1) oldAnimal.m_animalEventData[xdx]);
				m_animalEventData[xdx] = newEvent;
			}
			else if(oldAnimal.m_animalEventData[xdx] instanceof TrainAnimalEvent_v1)
			{
				TrainAnimalEvent newEvent = new TrainAnimalEvent();
				newEvent.convertFromPrevious((TrainAnimalEvent_v1) oldAnimal.m_animalEventData[xdx]);
				m_animalEventData[xdx] = newEvent;
			}
			else if(oldAnimal.m_animalEventData[xdx] instanceof com.renriRo.ranchManager.data.canine.PurchaseAnimalEvent_v2)
			{
				PurchaseAnimalEvent newEvent = new PurchaseAnimalEvent();
				newEvent.convertFromPrevious((com.renriRo.ranchManager.data.canine.PurchaseAnimalEvent_v2) oldAnimal.m_animalEventData[xdx]);
				m_animalEventData[xdx] = newEvent;
			}
			else if(oldAnimal.m_animalEventData[xdx] instanceof SellAnimalEvent_v2)
			{
				SellAnimalEvent newEvent = new SellAnimalEvent();
				newEvent.convertFromPrevious((SellAnimalEvent_v2) oldAnimal.m_animalEventData[xdx]);
				m_animalEventData[xdx] = newEvent;
			}
			else if(oldAnimal.m_animalEventData[xdx] instanceof ShowAnimalEvent_v1)
			{
				ShowAnimalEvent newEvent = new ShowAnimalEvent();
				newEvent.convertFromPrevious((ShowAnimalEvent_v1) oldAnimal.m_animalEventData[xdx]);
				m_animalEventData[xdx] = newEvent;
			}
			else if(oldAnimal.m_animalEventData[xdx] instanceof TreatAnimalEvent_v1)
			{
				TreatAnimalEvent newEvent = new TreatAnimalEvent();
				newEvent.convertFromPrevious((TreatAnimalEvent_v1) oldAnimal.m_animalEventData[xdx]);
				m_animalEventData[xdx] = newEvent;
			}
			else if(oldAnimal.m_animalEventData[xdx] instanceof WeighAnimalEvent_v1)
			{
				WeighAnimalEvent newEvent = new WeighAnimalEvent();
				newEvent.convertFromPrevious((WeighAnimalEvent_v1) oldAnimal.m_animalEventData[xdx]);
				m_animalEventData[xdx] = newEvent;
			}
		}
		
		// Convert the animal ID records from the old version
		m_animalIDRecordData = new AnimalIDRecord[oldAnimal.m_animalIDRecordData.length];
		for(int idx=0; idx<oldAnimal.m_animalIDRecordData.length; ++idx)
		{
			m_animalIDRecordData[idx] = new AnimalIDRecord();
			m_animalIDRecordData[idx].convertFromPrevious(oldAnimal.m_animalIDRecordData[idx]);
		}

		m_surrogateDamId = "" + oldAnimal.m_surrogateDamId;
		m_breederId = "" + oldAnimal.m_breederId;
		// The image file array is shared with the old record rather than copied, unlike the arrays
		// that are rebuilt element by element.
		m_imageFiles = oldAnimal.m_imageFiles;
		m_imageIndex = oldAnimal.m_imageIndex;
		m_litterSize = oldAnimal.m_litterSize;
		m_color = oldAnimal.m_color;

		// Convert the feed application events from the old version
		m_feedEvents = new FeedApplicationEvent[oldAnimal.m_feedEvents.length];
		for(int idx=0; idx<oldAnimal.m_feedEvents.length; ++idx)
		{
			m_feedEvents[idx] = new FeedApplicationEvent();
			m_feedEvents[idx].convertFromPrevious(oldAnimal.m_feedEvents[idx]);
		}
		
		m_preTitles = oldAnimal.m_preTitles;
		m_postTitles = oldAnimal.m_postTitles;
		m_tests = oldAnimal.m_tests;
		
		// The converted record has not yet been written in this layout, so it is marked dirty for
		// the next save.
		m_isDirty = true;
		// The old record's type manager is not carried over; a new CanineAnimalTypeManager is
		// created, and setEntityTypeManager can later replace it.
		m_entityTypeManager = new CanineAnimalTypeManager();
	}
}
