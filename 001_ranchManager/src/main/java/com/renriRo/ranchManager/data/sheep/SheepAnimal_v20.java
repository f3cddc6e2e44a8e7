/*
 * Reads and writes one sheep record in a fixed binary layout and builds it from the previous
 * record format. readObject takes values from a DataStream in exactly the order writeObject puts
 * them, so any field added to one must be added at the same place in the other. The purebred data
 * and each animal event are stored as a class name followed by their own payload; readObject turns
 * those names into objects through instantiate, which loads classes by reflection.
 * convertFromPrevious fills this record from a SheepAnimal_v19 and gives fields that record lacks
 * empty values. m_isDirty records whether the in-memory values differ from what was last read or
 * written.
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

public class SheepAnimal_v20 implements AnimalType 
{
	public static final int MAX_AGE = 25;
	/**
	 * Column identifiers with distinct values, running consecutively from 0 at CID_DISPLAY_NAME to
	 * 49 at CID_MONTHS_OLD.
	 */
	public static final int CID_DISPLAY_NAME			= 0;
	public static final int CID_NAME					= 1;
	public static final int CID_PLASTIC_TAG			 	= 2;
	public static final int CID_METAL_TAG			 	= 3;
	public static final int CID_OTHER_ID			 	= 4;
	public static final int CID_TATTOO					= 5;
	public static final int CID_REGISTRATION_NUMBER	 	= 6;
	public static final int CID_TRACKING_NUMBER		 	= 7;
    public static final int CID_COUNTRY				 	= 8;
	public static final int CID_GENDER					= 9;
	public static final int CID_SIRE					= 10;
	public static final int CID_DAM					 	= 11;
	public static final int CID_SURROGATE_DAM		 	= 12;
	public static final int CID_BREED					= 13;
	public static final int CID_HORNS					= 14;
	public static final int CID_BIRTH_DATE				= 15;
	public static final int CID_BIRTH_WEIGHT			= 16;
	public static final int CID_BIRTH_EASE				= 17;
	public static final int CID_COLOR					= 18;
	public static final int CID_NOTES					= 19;
	public static final int CID_FIRST_WEIGHT_DATE		= 20;
	public static final int CID_FIRST_WEIGHT			= 21;
	public static final int CID_SECOND_WEIGHT_DATE		= 22;
	public static final int CID_SECOND_WEIGHT			= 23;
	public static final int CID_FIRST_ADJ_WEIGHT		= 24;
	public static final int CID_FIRST_ADG				= 25;
	public static final int CID_SECOND_ADJ_WEIGHT		= 26;
	public static final int CID_SECOND_ADG				= 27;
	public static final int CID_OWNER				 	= 28;
	public static final int CID_LETTER_YEAR				= 29;
	public static final int CID_CURRENT_LOCATION		= 30;
	public static final int CID_CURRENT_WEIGHT			= 31;
	public static final int CID_CURRENT_WEIGHT_DATE		= 32;
	public static final int CID_DUE_DATE                = 33;
	public static final int CID_START_DUE_DATE          = 34;
	public static final int CID_END_DUE_DATE            = 35;
    public static final int CID_SIRE_EXPOSURE           = 36;
    public static final int CID_DAMS_AGE                = 37;
    public static final int CID_AGE                     = 38;
	public static final int CID_BREEDER					= 39;
	public static final int CID_SCRAPIE_GENOTYPE		= 40;
	public static final int CID_PURCHASE_DATE			= 41;
	public static final int CID_PURCHASE_PRICE			= 42;
	public static final int CID_SALE_DATE				= 43;
	public static final int CID_SALE_PRICE				= 44;
	public static final int CID_ASSESSED_VALUE          = 45;
    public static final int CID_GROUP			        = 46;
    public static final int CID_BIRTH_TYPE              = 47;
    public static final int CID_DAYS_OLD                = 48;
    public static final int CID_MONTHS_OLD              = 49;

    /**
     * Stamps the new record with the current time in milliseconds since the epoch. m_uniqueId
     * keeps its default of -1 until readObject or convertFromPrevious sets it.
     */
    public SheepAnimal_v20()
	{
		java.util.Date date = new java.util.Date();
		m_timeStamp = date.getTime();
	}
	/**
	 * Same as the no-argument constructor, but it also sets the unique id up front.
	 */
	public SheepAnimal_v20(long uniqueId)
	{
		m_uniqueId = uniqueId;
		java.util.Date date = new java.util.Date();
		m_timeStamp = date.getTime();
	}

	
	public void appendMissingImageNames(Vector<String> missingFiles)
	{
	}


	public void appendImageNames(Vector<String> imageNames)
	{
	}

	public void incrementReferencedEntities()
	{
	}

	public void decrementReferencedEntities()
	{
	}

	public void validateEntityInternal() throws EntityValidationException
	{
	}
	
	public void writeLocationsXML(RMXMLFile xmlFile) throws IOException 
	{
	}

	/**
	 * The read order must match writeObject step for step, because the stream carries no field
	 * tags. A single out-of-place read shifts every later value. On success the record is marked
	 * clean.
	 */
	public void readObject(DataStream objectFile) throws IOException 
	{
		// This is the purebred data class name that writeObject puts first. Any "ranchHand"
		// segment is rewritten to "ranchManager" so the name resolves in this package tree.
		// replaceAll takes a regular expression, but this pattern has no special characters.
		String purebredDataClassName = objectFile.readUTF();
		purebredDataClassName = purebredDataClassName.replaceAll("ranchHand", "ranchManager");
		m_uniqueId = objectFile.readLong();
		m_markAnimal = objectFile.readBoolean();
		m_displayName = objectFile.readUTF();
		// Surrounding whitespace is removed on every load, so the next writeObject stores the
		// trimmed name.
		m_displayName = m_displayName.trim();
		m_brisketTag = objectFile.readUTF();
		m_tattoo = objectFile.readUTF();
		m_plasticEarTag   = objectFile.readUTF();
		m_metalEarTag     = objectFile.readUTF();
		m_name            = objectFile.readUTF();
		m_breed           = objectFile.readLong();
		// Each Date reads its own fields straight from the stream, at this exact position.
		m_birthDate       = new Date();
		m_birthDate.readObject(objectFile);
		m_birthWeight     = objectFile.readUTF();
		m_status          = objectFile.readInt();
		// Each array in the stream starts with an int count, followed by that many entries. A
		// count of 0 gives an empty array, and a negative count makes the array allocation throw.
		int length        = objectFile.readInt();
		m_notes           = new JournalEntry_v1[length];
		for(int i1 = 0; i1 < length; i1++)
		{
			m_notes[i1] = new JournalEntry_v1();
			m_notes[i1].readObject(objectFile);
		}
		
		m_gender          = objectFile.readInt();
		m_birthEase       = objectFile.readUTF();
		m_horns           = objectFile.readInt();
		length            = objectFile.readInt();
		m_gestationData   = new GestationData_v1[length];
		for(int i1 = 0; i1 < length; i1++)
		{
			m_gestationData[i1] = new GestationData_v1();
			m_gestationData[i1].readObject(objectFile);
		}
		
		m_damId              = objectFile.readLong();
		m_sireId             = objectFile.readLong();
		// Image names are stored as a count followed by one UTF string per file.
		m_imageFiles         = new String[objectFile.readInt()];
		for(int i1 = 0; i1 < m_imageFiles.length; i1++)
			m_imageFiles[i1] = objectFile.readUTF();
		m_imageIndex         = objectFile.readInt();
		m_pureBread          = objectFile.readBoolean();
		
		// Any failure to build the purebred object is reported as code 1002 with the class name.
		// That covers a missing class, a class that is not a PurebredData, or an instantiation
		// error.
		try
		{
			m_pureBreadData = instantiate(purebredDataClassName, PurebredData.class);
		}
		catch (Throwable t)
		{
			throw new RanchManagerSystemException(1002, "Could not load class: " + purebredDataClassName);
		}
		// The stored purebred version follows the class name and the fields above it. newVersion
		// is the version reported by a freshly constructed instance of the named class.
		long purebredVersion = objectFile.readLong();
		long newVersion = m_pureBreadData.getVersion();
		try
		{
			// If the named class reports a lower version than the one stored, the object is
			// rebuilt from a versioned class name. Otherwise the instance built above is kept.
			if (newVersion < purebredVersion)
			{
				// The class name is built as the base name, "_v", then the stored version
				// number, for example "DefaultPurebredData_v3" for version 3. Its payload is read
				// once, after the loop.
				String currentVersionName = purebredDataClassName + "_v" + purebredVersion;
				m_pureBreadData = instantiate(currentVersionName, PurebredData.class);
			}
	
			while (m_pureBreadData.getVersion() > purebredVersion)
			{
				long nextVersionNumber = m_pureBreadData.getVersion() + 1;
				String nextVersionName = purebredDataClassName + "_v" + purebredVersion;
				if (nextVersionNumber == purebredVersion)
					nextVersionName = purebredDataClassName;
				PurebredData nextPurebredData = instantiate(nextVersionName, PurebredData.class);
				nextPurebredData.convertFromPrevious(m_pureBreadData);
				m_pureBreadData = nextPurebredData;
			}
		}
		catch(Throwable t)
		{
			// Any failure while choosing or converting the purebred class is logged with its root
			// cause. It is then rethrown as code 1002, naming the stored version.
			LogService.error(this, t, "Error converting purebred data (root cause)...");
			throw new RanchManagerSystemException(1002, "Error converting purebred versions. Problem version = " + purebredVersion);
		}
		// The payload is read only after the purebred object's class is settled, so its bytes go
		// into the final type.
		m_pureBreadData.readObject(objectFile);
		
		m_description        = objectFile.readUTF();
		m_raised             = objectFile.readBoolean();
		m_weaningDate        = new Date();
		m_weaningDate.readObject(objectFile);
		m_yearlingDate       = new Date();
		m_yearlingDate.readObject(objectFile);
		m_weaningWeight      = objectFile.readUTF();
		m_yearlingWeight     = objectFile.readUTF();
		m_markForSale        = objectFile.readBoolean();
		m_color              = objectFile.readUTF();
		// Each animal event is written as its class name followed by its own fields. writeObject
		// takes that name from getEventClassName.
		length               = objectFile.readInt();
		m_animalEventData    = new AnimalEvent_v1[length];
		for(int i1 = 0; i1 < length; i1++)
		{
			String animalEventClassName = objectFile.readUTF();
			// Old package names are rewritten here the same way as the purebred class name above.
			animalEventClassName = animalEventClassName.replaceAll("ranchHand", "ranchManager");
			try
			{
				// indexOf > 0 means the substring appears after the first character, which holds
				// for any package-qualified name. For example, "x.PurchaseAnimalEvent" becomes
				// "x.PurchaseAnimalEvent_v2", and any name matching neither of the two checks gets
				// "_v1".
				if (animalEventClassName.indexOf("PurchaseAnimalEvent") > 0)
				{
					animalEventClassName += "_v2";
				}
				else if (animalEventClassName.indexOf("SellAnimalEvent") > 0)
				{
					animalEventClassName += "_v2";
				}
				else
					animalEventClassName += "_v1";
				  
				AnimalEvent_v1 newEvent = instantiate(animalEventClassName, AnimalEvent_v1.class);
				newEvent.readObject(objectFile);
				m_animalEventData[i1] = newEvent;
			}
			catch (Throwable t)
			{
				// The catch also wraps failures from newEvent.readObject, so a corrupt event
				// payload is reported as code 1009 with the class name, the same as a missing
				// class.
				throw new RanchManagerSystemException(1009, "Could not load class: " + animalEventClassName);
			}
		}
		// ID records are always rebuilt as AnimalIDRecord_v2, with no class name in the stream.
		length               = objectFile.readInt();
		m_animalIDRecordData = new AnimalIDRecord_v2[length];
		for(int i1 = 0; i1 < length; i1++)
		{
			AnimalIDRecord_v2 idRecord = new AnimalIDRecord_v2();
			idRecord.readObject(objectFile);
			m_animalIDRecordData[i1] = idRecord;
		}
		
		m_isTwin             = objectFile.readBoolean();
		m_markings           = objectFile.readUTF();
		m_isTriplet          = objectFile.readBoolean();
		m_isQuadruplet       = objectFile.readBoolean();
		m_scrapieGenotype    = objectFile.readUTF();
		m_isStocker          = objectFile.readBoolean();
		m_surrogateDamId     = objectFile.readLong();
		m_breederId          = objectFile.readLong();
        // An animal cannot be its own parent. A sire or dam id equal to the animal's own id is
        // logged and reset to -1, the same value these id fields hold when no link is set.
        if (m_uniqueId == m_sireId)
        {
            LogService.error(this, m_displayName + " has a parent violoation against the sire! Clearing the sire");
            m_sireId = -1;
        }
        if (m_uniqueId == m_damId)
        {
            LogService.error(this, m_displayName + " has a parent violoation against the dam! Clearing the dam");
            m_damId = -1;
        }
			
		// Feed events and lactation records follow the same count-then-entries layout as the
		// arrays above.
		int feedRecordCount  = objectFile.readInt();
		m_feedEvents         = new FeedApplicationEvent_v1[feedRecordCount];
		for(int i1 = 0; i1 < feedRecordCount; i1++)
		{
			FeedApplicationEvent_v1 feedRecord = new FeedApplicationEvent_v1();
			feedRecord.readObject(objectFile);
			m_feedEvents[i1] = feedRecord;
		}
		m_assessedValue      = objectFile.readUTF();
		m_group              = objectFile.readUTF();
		int lactationRecordsCount = objectFile.readInt();
		m_lactationRecords    = new LactationRecord_v1[lactationRecordsCount];
		for(int i1 = 0; i1 < m_lactationRecords.length; i1++)
		{
			m_lactationRecords[i1] = new LactationRecord_v1();
			m_lactationRecords[i1].readObject(objectFile);
		}
		m_showTitle          = objectFile.readUTF();
		m_productionTitle    = objectFile.readUTF();
			
		// Make sure there is a date object to read into
		if (m_linearAppraisalDate == null)
			m_linearAppraisalDate = new Date();
			
		m_linearAppraisalDate.readObject(objectFile);

		m_generalAppearanceScore = objectFile.readUTF();
		m_bodyCapacityScore = objectFile.readUTF();
		m_mammaryScore = objectFile.readUTF();
		m_dairyCharacterScore = objectFile.readUTF();
		m_linearAppraisalScore = objectFile.readUTF();
		
		// The fields now match the stream exactly, so nothing is pending a save.
		m_isDirty = false;
	}


	/**
	 * The class is loaded through this class's loader without running its static initializers.
	 * asSubclass throws ClassCastException when the loaded class is not a baseType, and
	 * newInstance calls the public no-argument constructor. Class.newInstance passes on any
	 * exception the constructor throws, including checked ones; the callers here catch Throwable.
	 */
	private static <T> T instantiate(String className, Class<T> baseType)
		throws ClassNotFoundException, InstantiationException, IllegalAccessException
	{
		Class<? extends T> type = Class.forName(className, false, SheepAnimal_v20.class.getClassLoader()).asSubclass(baseType);
		return type.newInstance();
	}

	/**
	 * Every field and array must be non-null here, and each array element must be non-null too.
	 * Arrays are written as an int length followed by their entries, matching readObject's loops.
	 */
	public void writeObject(DataStream objectFile) throws IOException 
	{
		// The runtime class name is written exactly as it is. readObject later loads by this name,
		// and derives versioned names from it.
		objectFile.writeUTF(m_pureBreadData.getClass().getName());
		objectFile.writeLong(m_uniqueId);
		objectFile.writeBoolean(m_markAnimal);
		objectFile.writeUTF(m_displayName);
		objectFile.writeUTF(m_brisketTag);
		objectFile.writeUTF(m_tattoo);
		objectFile.writeUTF(m_plasticEarTag);
		objectFile.writeUTF(m_metalEarTag);
		objectFile.writeUTF(m_name);
		objectFile.writeLong(m_breed);
		m_birthDate.writeObject(objectFile);
		objectFile.writeUTF(m_birthWeight);
		objectFile.writeInt(m_status);
		objectFile.writeInt(m_notes.length);
		for(int i = 0; i < m_notes.length; i++)
			m_notes[i].writeObject(objectFile);
		objectFile.writeInt(m_gender);
		objectFile.writeUTF(m_birthEase);
		objectFile.writeInt(m_horns);
		objectFile.writeInt(m_gestationData.length);
		for(int i = 0; i < m_gestationData.length; i++)
			m_gestationData[i].writeObject(objectFile);
		objectFile.writeLong(m_damId);
		objectFile.writeLong(m_sireId);
		objectFile.writeInt(m_imageFiles.length);
		for(int i1 = 0; i1 < m_imageFiles.length; i1++)
			objectFile.writeUTF(m_imageFiles[i1]);
		objectFile.writeInt(m_imageIndex);
		objectFile.writeBoolean(m_pureBread);
		// The version goes just before the payload. readObject reads the version at the same
		// point, so it can pick the right class before reading the payload.
		objectFile.writeLong(m_pureBreadData.getVersion());
		m_pureBreadData.writeObject(objectFile);
		objectFile.writeUTF(m_description);
		objectFile.writeBoolean(m_raised);
		m_weaningDate.writeObject(objectFile);
		m_yearlingDate.writeObject(objectFile);
		objectFile.writeUTF(m_weaningWeight);
		objectFile.writeUTF(m_yearlingWeight);
		objectFile.writeBoolean(m_markForSale);
		objectFile.writeUTF(m_color);
		objectFile.writeInt(m_animalEventData.length);
		for(int i = 0; i < m_animalEventData.length; i++)
		{
			// Each event's class name comes first so readObject can build the matching type before
			// reading its fields.
			objectFile.writeUTF(m_animalEventData[i].getEventClassName());
			m_animalEventData[i].writeObject(objectFile);
		}
		objectFile.writeInt(m_animalIDRecordData.length);
		for(int i = 0; i < m_animalIDRecordData.length; i++)
		{
			m_animalIDRecordData[i].writeObject(objectFile);
		}
		
		objectFile.writeBoolean(m_isTwin);
		objectFile.writeUTF(m_markings);
		objectFile.writeBoolean(m_isTriplet);
		objectFile.writeBoolean(m_isQuadruplet);
		objectFile.writeUTF(m_scrapieGenotype);
		objectFile.writeBoolean(m_isStocker);
		objectFile.writeLong(m_surrogateDamId);
		objectFile.writeLong(m_breederId);
		
		objectFile.writeInt(m_feedEvents.length);
		for(int i1 = 0; i1 < m_feedEvents.length; i1++)
			m_feedEvents[i1].writeObject(objectFile);
		objectFile.writeUTF(m_assessedValue);
		objectFile.writeUTF(m_group);
		objectFile.writeInt(m_lactationRecords.length);
		for(int i1 = 0; i1 < m_lactationRecords.length; i1++)
			m_lactationRecords[i1].writeObject(objectFile);
		objectFile.writeUTF(m_showTitle);
		objectFile.writeUTF(m_productionTitle);
		m_linearAppraisalDate.writeObject(objectFile);
		objectFile.writeUTF(m_generalAppearanceScore);
		objectFile.writeUTF(m_bodyCapacityScore);
		objectFile.writeUTF(m_mammaryScore);
		objectFile.writeUTF(m_dairyCharacterScore);
		objectFile.writeUTF(m_linearAppraisalScore);
		
		// The stream now holds the current values, so the record counts as saved.
		m_isDirty = false;
	}

	/**
	 * Throws ClassCastException unless previousVersion is a SheepAnimal_v19. The previous record's
	 * fields are read directly, which relies on both classes being in the same package. New arrays
	 * are allocated, but their elements, and the Date objects, are the same instances the previous
	 * record holds.
	 */
	public void convertFromPrevious(ParentEntity previousVersion) 
	{
		SheepAnimal_v19 previous = (SheepAnimal_v19) previousVersion;
		m_uniqueId = previous.m_uniqueId;
		m_markAnimal  = previous.m_markAnimal;
		m_displayName  = previous.m_displayName;
		m_brisketTag  = previous.m_brisketTag;
		m_tattoo  = previous.m_tattoo;
		m_plasticEarTag  = previous.m_plasticEarTag;
		m_metalEarTag  = previous.m_metalEarTag;
		m_name  = previous.m_name;
		m_breed  = previous.m_breed;
		m_birthDate  = previous.m_birthDate;
		m_birthWeight  = previous.m_birthWeight;
		m_status  = previous.m_status;
		m_notes = new JournalEntry_v1[previous.m_notes.length];
		for(int i = 0; i < previous.m_notes.length; i++)
			m_notes[i] = previous.m_notes[i];
		m_gender = previous.m_gender;
		m_birthEase = previous.m_birthEase;
		m_horns = previous.m_horns;
		m_damId = previous.m_damId;
		m_sireId = previous.m_sireId;
		m_pureBread = previous.m_pureBread;
		// A DefaultPurebredData_v2 is upgraded into a new DefaultPurebredData through its own
		// convertFromPrevious. Any other purebred type is copied with clonePurebredData.
		if (previous.m_pureBreadData instanceof DefaultPurebredData_v2)
		{
			m_pureBreadData = new DefaultPurebredData();
			m_pureBreadData.convertFromPrevious(previous.m_pureBreadData);
		}
		else
			m_pureBreadData = previous.m_pureBreadData.clonePurebredData();
		m_markForSale = previous.m_markForSale;
		m_description = previous.m_description;
		m_raised = previous.m_raised;
		m_weaningDate = previous.m_weaningDate;
		m_yearlingDate = previous.m_yearlingDate;
		m_weaningWeight = previous.m_weaningWeight;
		m_yearlingWeight = previous.m_yearlingWeight;
		m_gestationData = new GestationData_v1[0];
		m_gestationData = new GestationData_v1[previous.m_gestationData.length];
		for(int i = 0; i < previous.m_gestationData.length; i++)
			m_gestationData[i] = previous.m_gestationData[i];
		m_color = previous.m_color;
		// Null events are skipped and later ones shift down. For example, [A, null, B] puts A at 0
		// and B at 2 - 1 = 1, giving [A, B, null]. That is then copied into a length-2 array, [A,
		// B].
		m_animalEventData = new AnimalEvent_v1[previous.m_animalEventData.length];
		// Drop null entries, shifting the remaining events down
		int nullEventCount = 0;
		for(int i = 0; i < previous.m_animalEventData.length; i++)
		{
			if (previous.m_animalEventData[i] == null)
				nullEventCount++;
			else
				m_animalEventData[i - nullEventCount] = previous.m_animalEventData[i];
		}
		if (nullEventCount > 0)
		{
			AnimalEvent_v1 tempData[] = m_animalEventData;
			m_animalEventData = new AnimalEvent_v1[tempData.length - nullEventCount];
			for(int i = 0; i < m_animalEventData.length; i++)
			{
				m_animalEventData[i] = tempData[i];
			}
		}					

		m_animalIDRecordData = new AnimalIDRecord_v2[previous.m_animalIDRecordData.length];
		for(int i = 0; i < previous.m_animalIDRecordData.length; i++)
			m_animalIDRecordData[i] = previous.m_animalIDRecordData[i];
		
		m_isTwin  = previous.m_isTwin;
		m_markings  = previous.m_markings;
		m_isTriplet  = previous.m_isTriplet;
		m_isQuadruplet  = previous.m_isQuadruplet;
		m_scrapieGenotype  = previous.m_scrapieGenotype;
		m_isStocker  = previous.m_isStocker;
		m_surrogateDamId  = previous.m_surrogateDamId;
		m_breederId  = previous.m_breederId;
		
		m_feedEvents = new FeedApplicationEvent_v1[previous.m_feedEvents.length];
		for(int i = 0; i < previous.m_feedEvents.length; i++)
			m_feedEvents[i] = previous.m_feedEvents[i];
		m_imageIndex = previous.m_imageIndex;
		m_imageFiles          = new String[previous.m_imageFiles.length];
		for(int i = 0; i < previous.m_imageFiles.length; i++)
			m_imageFiles[i] = previous.m_imageFiles[i];
		m_assessedValue  = previous.m_assessedValue;
		m_group          = previous.m_group;
		
		// These fields are absent from SheepAnimal_v19, so they start empty. This keeps
		// writeObject, which needs them non-null, from failing.
		m_lactationRecords = new LactationRecord_v1[0];
		m_showTitle              = "";
		m_productionTitle        = "";
		m_linearAppraisalDate    = new Date();
		m_generalAppearanceScore = "";
		m_bodyCapacityScore      = "";
		m_mammaryScore           = "";
		m_dairyCharacterScore    = "";
		m_linearAppraisalScore   = "";

		// The converted values have not been written in this format yet, so the record is marked
		// as needing a save.
		m_isDirty = true;
		m_entityTypeManager = new SheepAnimalTypeManager();
	}
	
	/**
	 * Package-private so convertFromPrevious in the next format's class can copy the fields
	 * directly. -1 means no id has been assigned.
	 */
	long 		   m_uniqueId 		     = -1;
	boolean		   m_markAnimal          = false;
	String  	   m_displayName 	     = "";
	String  	   m_brisketTag 		 = "";
	String	 	   m_tattoo 			 = "";
	String  	   m_plasticEarTag 		 = "";
	String  	   m_metalEarTag         = "";
	String  	   m_name 		  	     = "";
	long		   m_breed 			     = -1;
	Date 		   m_birthDate 		     = new Date();
	String  	   m_birthWeight 		 = "";
	int  		   m_status   		     = 2;
	JournalEntry_v1[]   m_notes               = new JournalEntry_v1[0];
	int 		   m_gender	 		     = 1;
	String   	   m_birthEase 	 		 = "";
	int   		   m_horns			     = 0;
	GestationData_v1[]  m_gestationData     = new GestationData_v1[0];
	@SuppressWarnings("unused")
    long           m_ownerId             = -1;
	/**
	 * For the dam, sire, surrogate dam and breeder ids, -1 is the no-link value. readObject also
	 * uses it when clearing a self-reference.
	 */
	long           m_damId               = -1;
	long           m_sireId              = -1;
	boolean	       m_pureBread           = false;
	/**
	 * Starts empty until readObject or convertFromPrevious sets it; writeObject needs it to be
	 * non-null.
	 */
	PurebredData   m_pureBreadData       = new DefaultPurebredData();
	boolean        m_markForSale         = false;
	String         m_description         = "";
	boolean        m_raised			 = true;
	Date           m_weaningDate         = new Date();
	Date           m_yearlingDate        = new Date();
	String         m_weaningWeight       = "";
	String         m_yearlingWeight      = "";
	String         m_color               = "";
	AnimalEvent_v1[]    m_animalEventData     = new AnimalEvent_v1[0];
	AnimalIDRecord_v2[] m_animalIDRecordData  = new AnimalIDRecord_v2[0]; 
	
	boolean        m_isTwin              = false;
	String		   m_markings            = "";
	boolean		   m_isTriplet			 = false;
	boolean		   m_isQuadruplet = false;
	String		   m_scrapieGenotype = "";
	boolean		   m_isStocker = false;
	long           m_surrogateDamId = -1;
	long           m_breederId = -1;
	FeedApplicationEvent_v1[] m_feedEvents = new FeedApplicationEvent_v1[0];
	String []      m_imageFiles           = new String[0];
	int            m_imageIndex           = 0;
	String		   m_assessedValue = "";
	String		   m_group = "";
	LactationRecord_v1[]	 m_lactationRecords   = new LactationRecord_v1[0];
	String 		   m_showTitle = "";
	String		   m_productionTitle = "";
	Date		   m_linearAppraisalDate = new Date();
	String		   m_linearAppraisalScore = "";
	String		   m_generalAppearanceScore = "";
	String		   m_bodyCapacityScore = "";
	String		   m_mammaryScore = "";
	String		   m_dairyCharacterScore = "";
	/**
	 * Set to the creation time in milliseconds by both constructors. It is not stored by
	 * readObject or writeObject.
	 */
	private long m_timeStamp = 0;
	/**
	 * Starts true for a new record. readObject and writeObject set it false, and
	 * convertFromPrevious sets it true.
	 */
	private boolean m_isDirty = true;
	/**
	 * Null until convertFromPrevious assigns a SheepAnimalTypeManager.
	 */
	private SheepAnimalTypeManager m_entityTypeManager = null;
    private long m_tempOwner = -1;

    public void clearChangeHistory()
    {
    	;
    }
    public void decrementCount()
    {
    	;
    }
    public String getAttributeText(int columnID, int year)
    {
        return null;
    }
    public Object getAttributeValue(int columnID, int currentYear)
    {
        return null;
    }
    public int getChangeCount(long lastSynchStamp, String targetDeviceId)
    {
        return 0;
    }
    public int getCount()
    {
    	return 0;
    }
    public String getDamId()
    {
        return null;
    }
    public int getDaysToAdult()
    {
        return 0;
    }
    
    public String getDisplayName()
    {
        return null;
    }
    public EntityTypeManager getEntityTypeManager()
    {
        return null;
    }
    public Date getBirthDate()
    {
        return null;
    }
    public GenericPedigreePanel createGenericPedigreePanel()
    {
        return null;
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
    public String getSireId()
    {
        return null;
    }
    public long getTimeStamp()
    {
        return 0;
    }
    public String getUniqueDisplayName()
    {
        return null;
    }
    public String getUniqueId()
    {
    	return null;
    }
    public void incrementCount()
    {
    	;
    }
    public InbreedResultNode getRootInbredResultNode(AnimalType[] ownAnimals, AnimalType[] purchasedAnimals, boolean ignoreInbred)
    {
        return null;
    }
    public boolean isDirty()
    {
        return false;
    }
    public void setEntityTypeManager(EntityTypeManager typeManager)
    {
    }
    public boolean writeChangesXML(RMXMLFile outFile, long lastSynchStamp, String targetDeviceId) throws IOException
    {
    	return false;
    }
    public void readXML(RMXMLFile inFile) throws IOException
    {
    	;
    }
    public void writeXML(RMXMLFile outFile) throws IOException
    {
    	;
    }
    public void setUniqueId(String id)
    {
    	;
    }
    public boolean processChangesXML(RMXMLFile inFile, String incomingDevice, String incomingObjectId) throws IOException
    {
        return false;
    }

    public boolean isManagedOn(Date date)
    {
        return false;
    }

    public Entity cloneEntity()
    {
        return null;
    }

    public void addCalendarEventsForMonth(TransientEventHolder eventHolder, int selectedYear, int selectedMonth)
    {
    }

    public boolean removeReferences(String entityType, String uuid, String parentId) throws EntityValidationException
    {
        return false;
    }

    public AnimalType[] getOffspringForYear(int year)
    {
        return null;
    }

    public void readXML(String xmlData)
    {

    }

    public void pushDisplayNameChangeRecord()
    {

    }
}
