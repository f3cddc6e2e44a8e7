/*
 * Holds version 16 of a beef animal record and moves it to and from a binary DataStream, or builds
 * it from a version 15 record. readObject and writeObject handle the same fields in the same fixed
 * order, so a field added to one must go to the same spot in the other. Purebred data and animal
 * events are polymorphic: the stream carries their class names, and readObject creates them by
 * reflection through newInstanceOf. readObject also swaps or converts the purebred class when the
 * stored version differs from the one the loaded class reports. convertFromPrevious copies every
 * other persisted field from BeefAnimal_v15, upgrades default purebred data, derives the birth
 * year and leaves the record dirty.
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

public class BeefAnimal_v16 implements AnimalType{
	
	/**
	 * Creates an empty record whose m_timeStamp is the current time in milliseconds since the
	 * epoch; m_uniqueId keeps its -1 default.
	 */
	public BeefAnimal_v16 ()
	{
		java.util.Date currentDate = new java.util.Date();
		m_timeStamp = currentDate.getTime();
	}

	
	/**
	 * Same as the no-argument constructor, but the unique id is set first.
	 */
	public BeefAnimal_v16 (long uniqueId)
	{
		m_uniqueId = uniqueId;
		java.util.Date currentDate = new java.util.Date();
		m_timeStamp = currentDate.getTime();
	}

		/**
		 * Reads fields in exactly the order writeObject writes them, starting with the purebred
		 * data class name; any mismatch shifts every later read. Element counts come from the
		 * stream, so a negative count makes the array allocation throw NegativeArraySizeException.
		 * Reflection failures are rethrown as RanchManagerSystemException, with code 1002 for
		 * purebred data or 1009 for events. The method ends with m_isDirty cleared, since memory
		 * now matches the stream.
		 */
		public void readObject (DataStream file) throws IOException
		{
			String purebredDataClassName = file.readUTF();
			
			// replaceAll takes a regex, but this pattern has no special characters, so each
			// literal "ranchHand" becomes "ranchManager" before the class loader resolves the
			// name.
			purebredDataClassName = purebredDataClassName.replaceAll("ranchHand", "ranchManager");
			
			m_uniqueId = file.readLong();
			
			m_markAnimal = file.readBoolean();
			
			m_displayName = file.readUTF();
			// Only the display name is trimmed on read; writeObject stores it unchanged, so
			// leading and trailing spaces disappear after one write and reload.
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
			
			int notesSize = file.readInt();
			m_notes = new JournalEntry_v1[notesSize];
			for(int idx = 0; idx < notesSize; ++idx)
			{
				m_notes[idx] = new JournalEntry_v1 ();
				m_notes[idx].readObject(file);
			}
			
			m_gender = file.readInt();
			
			m_birthEase = file.readUTF();
			
			m_horns = file.readInt();
			
			int gestationDataSize = file.readInt();
			m_gestationData = new GestationData_v1[gestationDataSize];
			for(int idx = 0; idx < gestationDataSize; ++idx)
			{
				m_gestationData[idx] = new GestationData_v1 ();
				m_gestationData[idx].readObject(file);
			}
		
			m_damId = file.readLong();
			m_sireId = file.readLong();
			
			m_imageFile = file.readUTF();
			
			m_pureBread = file.readBoolean();
			
			try
			{
				// The instance is created first so it can report which version the loaded class
				// is; its fields are filled later by m_pureBreadData.readObject.
				m_pureBreadData = newInstanceOf(purebredDataClassName, PurebredData.class);
			}
			catch (Throwable exc)
			{
				throw new RanchManagerSystemException(1002, "Could not load class: " + purebredDataClassName);  
			}
			
			//The stored version is read from the data stream after creating the purebred data object
			long purebredVersion = file.readLong();
						
			long newVersion = m_pureBreadData.getVersion();
			try
			{
				//Stored data is newer than the loaded class: load the matching versioned class
				if (newVersion < purebredVersion)
				{
					// Example: a class name X whose loaded class reports version 3, while the
					// stream says 5, loads X_v5 instead.
					String currentVersionName = purebredDataClassName + "_v" + purebredVersion;
					m_pureBreadData = newInstanceOf(currentVersionName, PurebredData.class);
				}
				
				//This will only execute for past versions
				while (m_pureBreadData.getVersion() > purebredVersion)
				{
					long nextVersion = (m_pureBreadData.getVersion() + 1);
					
					String nextVersionName = purebredDataClassName + "_v" + purebredVersion; 
					if (nextVersion == purebredVersion)
					{
						nextVersionName = purebredDataClassName;
					}
					
					PurebredData nextPurebredData = newInstanceOf(nextVersionName, PurebredData.class);
					nextPurebredData.convertFromPrevious(m_pureBreadData);
					m_pureBreadData = nextPurebredData;
				}
			}
			catch (Throwable exc)
			{
				// Any failure while loading or converting purebred classes is logged with its root
				// cause, then rethrown with the stored version number.
				LogService.error(this, exc, "Error converting purebred data (root cause)...");
				throw new RanchManagerSystemException (1002, "Error converting purebred versions. Problem version = " + purebredVersion);
			}
			
			// Purebred fields are read only after the class and version are settled, so the object
			// that parses them is the one chosen above.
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

			int animalEventDataSize = file.readInt();
			m_animalEventData = new AnimalEvent_v1[animalEventDataSize];
			for(int idx = 0; idx < animalEventDataSize; ++idx)
			{
				String className = file.readUTF();
				
				className = className.replaceAll("ranchHand", "ranchManager");

				try
				{
					// The substring must occur after index 0, which holds for a package-qualified
					// name. Example: a name ending in PurchaseAnimalEvent becomes
					// ...PurchaseAnimalEvent_v2, while an event name matching neither test gets
					// _v1.
					if (className.indexOf("PurchaseAnimalEvent") > 0)
						className += "_v2";
					else if (className.indexOf("SellAnimalEvent") > 0)
						className += "_v2";
					else
						className += "_v1";
					
					// asSubclass fails unless the loaded class extends AnimalEvent_v1, and that
					// failure lands in the catch below as error 1009.
					AnimalEvent_v1 event = newInstanceOf(className, AnimalEvent_v1.class);
					event.readObject (file);
					m_animalEventData[idx] = event;
				}
				catch (Throwable exc)
				{
					throw new RanchManagerSystemException(1009, "Could not load class: " + className);  
				}
			}

			//Certain aspects of the animal's id info are saved separate from the animal
			int animalIDRecordSize = file.readInt();
			m_animalIDRecordData = new AnimalIDRecord_v2[animalIDRecordSize];
			for(int idx = 0; idx < animalIDRecordSize; ++idx)
			{
				AnimalIDRecord_v2 record = new AnimalIDRecord_v2();
				record.readObject(file);
				m_animalIDRecordData[idx] = record;
			}
			
			m_isTwin = file.readBoolean();
			m_isStocker = file.readBoolean();
			
			m_surrogateDamId = file.readLong();
			
			m_breederId = file.readLong();
			
			m_ageVerified = file.readBoolean();
			
			// This is the last field in the layout; a new field has to be appended after it here
			// and in writeObject together.
			m_birthYear = file.readInt();

			m_isDirty = false;
		}

		/**
		 * Loads the named class through this class's loader without initializing it yet. It then
		 * checks that the class is a subtype of type and calls its no-argument constructor through
		 * newInstance. Every failure escapes as an exception for the caller to wrap: a missing
		 * class, the wrong type or no accessible constructor.
		 */
		private static <T> T newInstanceOf (String className, Class<T> type) throws Exception
		{
			Class<?> cls = Class.forName(className, false, BeefAnimal_v16.class.getClassLoader());
			return cls.asSubclass(type).newInstance();
		}

		/**
		 * Writes the runtime class name of the purebred data first so readObject can create that
		 * class before reading anything else. Each array is written as an int count followed by
		 * its elements. Every field dereferenced here starts non-null by default. m_isDirty is
		 * cleared after the full write.
		 */
		public void writeObject (DataStream file) throws IOException
		{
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
			for(int idx = 0; idx < m_notes.length; ++idx)
			{
				m_notes[idx].writeObject(file);
			}
			
			file.writeInt(m_gender);
			file.writeUTF(m_birthEase);
			
			file.writeInt(m_horns);
			
			file.writeInt(m_gestationData.length);
			for(int idx = 0; idx < m_gestationData.length; ++idx)
			{
				m_gestationData[idx].writeObject(file);
			}
			
			file.writeLong(m_damId);
			file.writeLong(m_sireId);
			
			file.writeUTF(m_imageFile);
			
			file.writeBoolean(m_pureBread);
			
			// The version goes before the purebred fields so readObject can pick or convert the
			// class before parsing them.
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
			for(int idx = 0; idx < m_animalEventData.length; ++idx)
			{
				// Each event is preceded by the name from getEventClassName, which readObject
				// extends with a _v1 or _v2 suffix when reloading.
				file.writeUTF(m_animalEventData[idx].getEventClassName());
				m_animalEventData[idx].writeObject(file);
			}

			//Certain aspects of the animal's id info are saved separate from the animal
			file.writeInt(m_animalIDRecordData.length);
			for(int idx = 0; idx < m_animalIDRecordData.length; ++idx)
			{
				m_animalIDRecordData[idx].writeObject(file);
			}

			file.writeBoolean(m_isTwin);
			file.writeBoolean(m_isStocker);
			
			file.writeLong(m_surrogateDamId);
			
			file.writeLong(m_breederId);
			
			file.writeBoolean(m_ageVerified);

			file.writeInt(m_birthYear);
			
			m_isDirty = false;
		}

		
	/**
	 * Converts the data from the previous version into this instance.
	 * @param previousVersion
	 */
	public void convertFromPrevious (ParentEntity previousVersion)
	{
		//Get version cast up
		BeefAnimal_v15 v15 = (BeefAnimal_v15)previousVersion;

		// The cast above throws ClassCastException for anything that is not a BeefAnimal_v15.
		// Scalars and strings are copied directly.
		m_uniqueId = v15.m_uniqueId;

		m_markAnimal = v15.m_markAnimal;

		m_displayName = v15.m_displayName;

		m_brisketTag = v15.m_brisketTag;

		m_tattoo = v15.m_tattoo;

		m_plasticEarTag = v15.m_plasticEarTag;

		m_metalEarTag = v15.m_metalEarTag;

		m_name = v15.m_name;

		m_breed = v15.m_breed;

		// Dates are cloned with cloneDate so the two versions don't share Date objects.
		m_birthDate = v15.m_birthDate.cloneDate();

		m_birthWeight = v15.m_birthWeight;

		m_status = v15.m_status;
		
		// The array is new, but its elements are the same JournalEntry_v1 objects as in v15. The
		// gestation, event and ID record arrays below work the same way.
		m_notes = new JournalEntry_v1[v15.m_notes.length];
		for(int idx = 0, sizeValue = v15.m_notes.length; idx < sizeValue; ++idx)
		{
			m_notes[idx] = v15.m_notes[idx];
		}

		m_gender = v15.m_gender;

		m_birthEase = v15.m_birthEase;
		
		m_horns = v15.m_horns;
		
		m_damId = v15.m_damId;

		m_sireId = v15.m_sireId;
		m_imageFile = v15.m_imageFile;
		
		m_pureBread = v15.m_pureBread;

		// Only DefaultPurebredData_v1 is upgraded into a new DefaultPurebredData; any other
		// purebred object is shared with the v15 record as is.
		if (v15.m_pureBreadData instanceof  DefaultPurebredData_v1)
	    {
	    	m_pureBreadData = new DefaultPurebredData();
	    	m_pureBreadData.convertFromPrevious(v15.m_pureBreadData);
	    }
	    else
	    {
	    	m_pureBreadData = v15.m_pureBreadData;
	    }  
	    
		m_raised = v15.m_raised;
		
		m_markForSale = v15.m_markForSale;
		
		m_description = v15.m_description;

		m_weaningDate = v15.m_weaningDate.cloneDate();
		m_yearlingDate = v15.m_yearlingDate.cloneDate();

		m_weaningWeight = v15.m_weaningWeight;
		m_yearlingWeight = v15.m_yearlingWeight;

		m_gestationData = new GestationData_v1[0];
		m_gestationData = new GestationData_v1[v15.m_gestationData.length];
		for (int idx = 0, sizeValue = v15.m_gestationData.length; idx < sizeValue; ++idx)
		{
			m_gestationData[idx] = v15.m_gestationData[idx];
		}

		m_color = v15.m_color;

		m_animalEventData = new AnimalEvent_v1[v15.m_animalEventData.length];
		for (int idx = 0; idx < v15.m_animalEventData.length; ++idx)
		{			
			m_animalEventData[idx] = v15.m_animalEventData[idx];
		}

		m_animalIDRecordData = new AnimalIDRecord_v2[v15.m_animalIDRecordData.length];
		for (int idx = 0; idx < v15.m_animalIDRecordData.length; ++idx)
		{
			m_animalIDRecordData[idx] = v15.m_animalIDRecordData[idx];
		}
		
		m_isTwin = v15.m_isTwin;
		
		m_isStocker = v15.m_isStocker;
		
		m_surrogateDamId = v15.m_surrogateDamId;
		
		m_breederId = v15.m_breederId;
		
		m_ageVerified = v15.m_ageVerified;
		
		//Birth year derived from the birth date; births from month 8 on count toward the next year
		m_birthYear = m_birthDate.getYear();
		// Example: a birth date with year 2010 and month 9 gives m_birthYear 2011, while month 7
		// keeps 2010.
		if (m_birthDate.getMonth() >= 8)
		{
			m_birthYear++;
		}

		// Set here, whereas readObject and writeObject both clear the flag, so a converted record
		// stays marked until it is written.
		m_isDirty = true;
		
		m_entityTypeManager = new BeefAnimalTypeManager();

		return;
	}

	public static final int MAX_AGE = 25;
	/**
	 * Column ids run consecutively from 0 to 40 with no gaps or repeats.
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
	public static final int CID_FRAME_SCORE = 40;
	
	/**
	 * This and the other id fields below default to -1 until they are assigned.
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
	
	/**
	 * Arrays start empty rather than null, so writeObject on a fresh record writes a zero count
	 * and skips its loop.
	 */
	JournalEntry_v1[] m_notes = new JournalEntry_v1[0];
	
	int m_gender = 1;
	
	String m_birthEase = "";

	int m_horns = 0;

	GestationData_v1[] m_gestationData = new GestationData_v1[0];

	
	long m_ownerId = -1;

	
	long m_damId = -1;
	long m_sireId = -1;

	boolean m_pureBread = false;
	/**
	 * This is an empty DefaultPurebredData until readObject or convertFromPrevious sets it, so
	 * writeObject, which dereferences it, always has it.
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

	/**
	 * Elements may be subclasses of AnimalEvent_v1; readObject rebuilds each one from the class
	 * name stored before it.
	 */
	AnimalEvent_v1[] m_animalEventData = new AnimalEvent_v1[0];

	//Certain aspects of the animal's id info are saved separate from the animal
	AnimalIDRecord_v2[] m_animalIDRecordData = new AnimalIDRecord_v2[0];
	
	boolean m_isTwin = false;
	boolean m_isStocker = false;
	
	long m_surrogateDamId = -1;
	
	long m_breederId = -1;
	
	boolean m_ageVerified = false;
	
	/**
	 * Zero until readObject loads it or convertFromPrevious derives it from m_birthDate.
	 */
	int m_birthYear = 0;


	@Override
	public Entity cloneEntity()
	{
		return null;
	}
	
	@Override
	public void validateEntityInternal() throws EntityValidationException
	{
		
	}

	@Override
	public String getDisplayName()
	{
		return null;
	}

	@Override
	public void addCalendarEventsForMonth(
			TransientEventHolder transientEventHolder, int year, int month)
	{
		
	}

	@Override
	public boolean isManagedOn(Date date)
	{
		return false;
	}
	
	@Override
	public void pushDisplayNameChangeRecord()
	{
		
	}
	@Override
	public boolean removeReferences(String attributeName,
			String entityUniqueName, String replacementEntityUniqueName)
			throws EntityValidationException
	{
		return false;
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
	public void readXML(RMXMLFile file) throws IOException
	{

	}
	
	@Override
	public void writeXML(RMXMLFile file) throws IOException
	{

	}
	
	@Override
	public String getUniqueId()
	{
		return null;
	}
	
	@Override
	public void readXML(String uniqueProcessingId)
	{
	
	}
	
	@Override
	public boolean processChangesXML(RMXMLFile file, String associatedCategoryName, String entityUniqueName) throws IOException
	{
		return false;
	}

	@Override
	public boolean writeChangesXML(RMXMLFile file, long timeStamp, String entityUniqueName) throws IOException
	{
		return false;
	}
	@Override
	public void clearChangeHistory()
	{
		
	}
	@Override
	public int getChangeCount(long timeStamp, String clientProcessID)
	{
		return 0;
	}
	@Override
	public long getTimeStamp() 
	{
		return 0;
	}
	@Override
	public String getSireId() 
	{
		return null;
	}
	@Override
	public String getDamId() 
	{
		return null;
	}
	@Override
	public AnimalType getGenericDam() 
	{
		return null;
	}
	@Override
	public AnimalType getGenericSire()
	{
		return null;
	}
	
	@Override
	public String getAttributeText(int columnId, int monthOffset)
	{
		return null;
	}
	@Override
	public Object getAttributeValue(int columnId, int monthOffset)
	{
		return null;
	}

	/**
	 * Both constructors set this to the creation time.
	 */
	private long m_timeStamp = 0;
	


	

	/**
	 * Starts true for a new record; readObject and writeObject clear it, and convertFromPrevious
	 * sets it again.
	 */
	private boolean m_isDirty = true;
	@Override		
	public boolean isDirty()
	{
		return false;
	}

	/**
	 * convertFromPrevious assigns a fresh BeefAnimalTypeManager here; the field is still null
	 * after construction or readObject.
	 */
	private BeefAnimalTypeManager m_entityTypeManager = null; 
	public EntityTypeManager getEntityTypeManager()
	{
		return null;
	}
	public void setEntityTypeManager(EntityTypeManager value)
	{
		
	}

	public boolean LOAD_FAILED = false;

	private long m_tempOwner = -1;


	@Override
	public void appendImageNames(Vector<String> imageNameList)
	{
		
	}
	
	@Override
	public void appendMissingImageNames(Vector<String> imageNameList)
	{
		
	}

	@Override
	public GenericPedigreePanel createGenericPedigreePanel() {
		return null;
	}

	@Override
	public int getDaysToAdult() {
		return 0;
	}


	@Override
	public AnimalType[] getOffspringForYear(int year) {
		return null;
	}

	@Override
	public InbreedResultNode getRootInbredResultNode(AnimalType[] matingDams,	AnimalType[] matingSires, boolean excludeOffspringFromMatingYear)
	{
		return null;
	}

	@Override
	public Date getBirthDate()
	{
		return null;
	}

	@Override
	public int getGender()
	{
		
		return 0;
	}


	@Override
	public void incrementCount()
	{
		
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
}
