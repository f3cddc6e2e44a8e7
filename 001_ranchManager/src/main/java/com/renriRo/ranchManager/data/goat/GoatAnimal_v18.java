/*
 * Holds one goat's record in the version-18 binary layout and moves it between that layout and the
 * previous record class. readObject and writeObject walk the same fields in the same order over a
 * DataStream, so a field added to one must be added at the matching place in the other. The
 * purebred data goes to the stream as a class name first, then a version number further on, then
 * its own fields. Each animal event goes as a class name followed by its fields.
 * convertFromPrevious builds this record from a GoatAnimal_v17 instance, and the remaining
 * AnimalType methods here each return null, zero or false or do nothing.
 */
package com.renriRo.ranchManager.data.goat;

import com.renriRo.ranchManager.data.goat.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.goat.purebred.DefaultPurebredData_v1;
import com.renriRo.ranchManager.data.goat.purebred.PurebredData;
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

/**
 *
 * Version 18 of the goat animal record, adds the microchip id
 */
public class GoatAnimal_v18 implements AnimalType
{
	//
	// constants
	//
	public static final int MAX_AGE = 25;

	/**
	 * Integer ids numbered 0 through 46, grouped in blocks; no id is assigned the value 40, so the
	 * numbers are not a dense index.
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
	public static final int CID_PURCHASE_DATE = 41;
	public static final int CID_PURCHASE_PRICE = 42;
	public static final int CID_SALE_DATE = 43;
	public static final int CID_SALE_PRICE = 44;
	public static final int CID_DATE_DIED = 45;
	public static final int CID_MICROCHIP = 46; 


	//
	// public methods
	//
	public void writeLocationsXML(RMXMLFile outputXML) throws IOException {}

	//
	// constructor
	//
	public GoatAnimal_v18()
	{
		// The timestamp is the construction time in milliseconds; neither readObject nor
		// writeObject touches it, so a record loaded from a stream keeps the time it was created
		// in memory.
		java.util.Date newDate = new java.util.Date();
		m_timeStamp = newDate.getTime();
	}
	@Override
	public void setUniqueId(String s) {}

	/**
	 * The id given here is overwritten if readObject or convertFromPrevious runs afterwards.
	 */
	public GoatAnimal_v18(long uniqueId)
	{
		m_uniqueId = uniqueId;
		java.util.Date newDate = new java.util.Date();
		m_timeStamp = newDate.getTime();
	}

	@Override
	public void appendImageNames(Vector<String> v) {}

	@Override
	public void appendMissingImageNames(Vector<String> v) {}

	//
	// public methods
	//
	@Override
	public void readObject(DataStream inputFile) throws IOException 
	{
		// The class name comes first because writeObject writes it first, but it is only used
		// after the fields up to m_pureBread are read; the replace maps a name such as
		// com.renriRo.ranchHand.data.X onto com.renriRo.ranchManager.data.X, and the match is
		// case-sensitive.
		String pureBreadClass = inputFile.readUTF();
		// .RanchHand-> Ranch.Manager
		pureBreadClass = pureBreadClass.replaceAll("ranchHand", "ranchManager");
		m_uniqueId = inputFile.readLong();
		m_markAnimal = inputFile.readBoolean();
		m_displayName = inputFile.readUTF();
		// get rid of leading and trailing spaces
		m_displayName = m_displayName.trim();
		m_brisketTag = inputFile.readUTF();
		m_tattoo = inputFile.readUTF();
		m_plasticEarTag = inputFile.readUTF();
		m_metalEarTag = inputFile.readUTF();
		m_name = inputFile.readUTF();
		m_breed = inputFile.readLong();
		m_birthDate = new Date();
		m_birthDate.readObject(inputFile);
		m_birthWeight = inputFile.readUTF();
		m_status = inputFile.readInt();
		// Every array in the record is stored as an int count followed by that many elements, and
		// the count sizes the array directly; a count of 0 gives an empty array and reads nothing
		// more.
		int count = inputFile.readInt();
		m_notes = new JournalEntry_v1[count];
		for (int i = 0; i < count; i++)
		{
			m_notes[i] = new JournalEntry_v1();
			m_notes[i].readObject(inputFile);
		}
		m_gender = inputFile.readInt();
		m_birthEase = inputFile.readUTF();
		m_horns = inputFile.readInt();
		count = inputFile.readInt();
		m_gestationData = new GestationData_v1[count];
		for (int i = 0; i < count; i++)
		{
			m_gestationData[i] = new GestationData_v1();
			m_gestationData[i].readObject(inputFile);
		}
		m_damId = inputFile.readLong();
		m_sireId = inputFile.readLong();
		// GoatAnimal m_imageFiles
		count = inputFile.readInt();
		m_imageFiles = new String[count];
		// The length here equals the count just read, so this loop runs the same number of times
		// as the others.
		for (int i = 0; i < m_imageFiles.length; i++)
		{
			m_imageFiles[i] = inputFile.readUTF();
		}
		m_imageIndex = inputFile.readInt();
		m_pureBread = inputFile.readBoolean();
		// build the puredata with the right class
		try 
		{
			// newInstance needs an accessible no-argument constructor; a missing class or any
			// failure while creating it becomes RanchManagerSystemException 1002 naming the class.
			m_pureBreadData = (PurebredData) Class.forName(pureBreadClass).newInstance();
		} 
		catch (Throwable e) 
		{
			throw new RanchManagerSystemException(1002, 
												"Could not load class: " + pureBreadClass);
		}
		// version number
		long pbVersion = inputFile.readLong();
		// The stored version is compared with the version the freshly created instance reports, to
		// pick which class should parse the purebred fields.
		long curVersion = m_pureBreadData.getVersion();
		// loop to make sure we are at the correct version
		try
		{
			// When the stream is newer than the named class, the class with the stored version's
			// suffix is loaded instead; for example, stored class X with written version 3 and X
			// reporting 2 loads X_v3.
			if (curVersion < pbVersion) 
			{
				// we need to read as a previous version
				// so convert back to the previous class
				// version we are reading
				String currentVersionName = pureBreadClass + "_v" + pbVersion;
				m_pureBreadData = (PurebredData) Class.forName(currentVersionName).newInstance();
			} 
			// are we at current version
			while (m_pureBreadData.getVersion() > pbVersion) 
			{
				// we need to make sure we have the correct version
				long version = m_pureBreadData.getVersion() + 1;
				// construct the name of the next oldest version
				String name = pureBreadClass + "_v" + pbVersion;
				// use current if we are there
				if (version == pbVersion) 
				{
					name = pureBreadClass;
				}
				// construct the next version
				PurebredData next = (PurebredData) Class.forName(name).newInstance();
				// load with this version
				next.convertFromPrevious(m_pureBreadData);
				// make it the next older
				m_pureBreadData = next;
			}
		} 
		catch (Throwable e) 
		{
			// Any failure while choosing or converting the purebred class, including one thrown by
			// convertFromPrevious, is logged with its cause and rethrown as code 1002 carrying the
			// stored version number.
			LogService.error(this, e, "Error converting purebred data (root cause)...");
			throw new RanchManagerSystemException(1002,
												"Error converting purebred versions. Problem version = " 
												+ pbVersion);
		}
		// load the derived class data
		m_pureBreadData.readObject(inputFile);
		// The purebred object has just consumed its own fields from the stream, so reading resumes
		// here with the description; a wrong purebred class would misalign every field after this
		// point.
		m_description = inputFile.readUTF();
		m_raised = inputFile.readBoolean();
		// Each Date is created empty and then fills itself from the stream in place.
		m_weaningDate = new Date();
		m_weaningDate.readObject(inputFile);
		m_yearlingDate = new Date();
		m_yearlingDate.readObject(inputFile);
		m_weaningWeight = inputFile.readUTF();
		m_yearlingWeight = inputFile.readUTF();
		m_markForSale = inputFile.readBoolean();
		m_color = inputFile.readUTF();
		count = inputFile.readInt();
		m_animalEventData = new AnimalEvent_v1[count];
		for (int i = 0; i < count; i++) 
		{
			// Each event carries its own class name, so one array can hold different event types.
			String className = inputFile.readUTF();
			// .RanchHand-> Ranch.Manager
			className = className.replaceAll("ranchHand", "ranchManager");
			// The name gets a version suffix before loading; for example
			// com.renriRo.ranchHand.data.goat.SellAnimalEvent becomes
			// com.renriRo.ranchManager.data.goat.SellAnimalEvent_v2, while a name without
			// PurchaseAnimalEvent or SellAnimalEvent past its first character gets _v1.
			try 
			{
				// append version
				if (className.indexOf("PurchaseAnimalEvent") > 0) 
				{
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
				AnimalEvent_v1 event = (AnimalEvent_v1) Class.forName(className)
						.newInstance();
				// The read is inside the try, so an IOException from the stream while reading the
				// event is also reported as code 1009 with the class name rather than as an
				// IOException.
				event.readObject(inputFile);
				m_animalEventData[i] = event;
			} 
			catch (Throwable e) 
			{
				throw new RanchManagerSystemException(1009, 
														"Could not load class: " + className);
			}
		}
		count = inputFile.readInt();
		m_animalIDRecordData = new AnimalIDRecord_v2[count];
		for (int i = 0; i < count; i++) 
		{
			m_animalIDRecordData[i] = new AnimalIDRecord_v2();
			m_animalIDRecordData[i].readObject(inputFile);
		}
		m_isTwin = inputFile.readBoolean();
		m_markings = inputFile.readUTF();
		m_isTriplet = inputFile.readBoolean();
		m_isQuadruplet = inputFile.readBoolean();
		m_isStocker = inputFile.readBoolean();
		m_surrogateDamId = inputFile.readLong();
		m_breederId = inputFile.readLong();
		count = inputFile.readInt();
		m_feedEvents = new FeedApplicationEvent_v1[count];
		for (int i = 0; i < count; i++)
		{
			m_feedEvents[i] = new FeedApplicationEvent_v1();
			m_feedEvents[i].readObject(inputFile);
		}
		// The microchip id is the last field in both readObject and writeObject.
		m_microchip = inputFile.readUTF();
        
		// Cleared because the fields now match what was read.
		m_isDirty = false;
	}

	@Override
	public void writeObject(DataStream outputFile) throws IOException 
	{
		// write the pureBred class name first so we can hydrate when we read the
		// file
		outputFile.writeUTF(m_pureBreadData.getClass().getName());
		// The id follows the purebred class name, mirroring the order readObject expects.
		outputFile.writeLong(m_uniqueId);
		outputFile.writeBoolean(m_markAnimal);
		outputFile.writeUTF(m_displayName);
		outputFile.writeUTF(m_brisketTag);
		outputFile.writeUTF(m_tattoo);
		outputFile.writeUTF(m_plasticEarTag);
		outputFile.writeUTF(m_metalEarTag);
		outputFile.writeUTF(m_name);
		outputFile.writeLong(m_breed);
		// date
		m_birthDate.writeObject(outputFile);
		outputFile.writeUTF(m_birthWeight);
		outputFile.writeInt(m_status);
		// Each element's writeObject is called, so every entry of these arrays must be non-null
		// when writing; an empty array writes only the 0 count.
		outputFile.writeInt(m_notes.length);
		for (int i = 0; i < m_notes.length; i++)
		{
			m_notes[i].writeObject(outputFile);
		}
		outputFile.writeInt(m_gender);
		outputFile.writeUTF(m_birthEase);
		outputFile.writeInt(m_horns);
		outputFile.writeInt(m_gestationData.length);
		for (int i = 0; i < m_gestationData.length; i++)
		{
			m_gestationData[i].writeObject(outputFile);
		}
		outputFile.writeLong(m_damId);
		outputFile.writeLong(m_sireId);
		// GoatAnimal m_imageFiles
		outputFile.writeInt(m_imageFiles.length);
		for (int i = 0; i < m_imageFiles.length; i++)
		{
			outputFile.writeUTF(m_imageFiles[i]);
		}
		outputFile.writeInt(m_imageIndex);
		outputFile.writeBoolean(m_pureBread);
		// m_pureBreadData
		outputFile.writeLong(m_pureBreadData.getVersion());
		m_pureBreadData.writeObject(outputFile);
		outputFile.writeUTF(m_description);
		outputFile.writeBoolean(m_raised);
		m_weaningDate.writeObject(outputFile);
		m_yearlingDate.writeObject(outputFile);
		outputFile.writeUTF(m_weaningWeight);
		outputFile.writeUTF(m_yearlingWeight);
		outputFile.writeBoolean(m_markForSale);
		outputFile.writeUTF(m_color);
		// readObject renames each written event class name and appends _v1 or _v2 before loading
		// it, so getEventClassName must give a name that resolves after that change.
		outputFile.writeInt(m_animalEventData.length);
		for (int i = 0; i < m_animalEventData.length; i++) 
		{
			// need to write class name
			outputFile.writeUTF(m_animalEventData[i].getEventClassName());
			m_animalEventData[i].writeObject(outputFile);
		}
		outputFile.writeInt(m_animalIDRecordData.length);
		for (int i = 0; i < m_animalIDRecordData.length; i++) 
		{
			m_animalIDRecordData[i].writeObject(outputFile);
		}
		outputFile.writeBoolean(m_isTwin);
		outputFile.writeUTF(m_markings);
		outputFile.writeBoolean(m_isTriplet);
		outputFile.writeBoolean(m_isQuadruplet);
		outputFile.writeBoolean(m_isStocker);
		outputFile.writeLong(m_surrogateDamId);
		outputFile.writeLong(m_breederId);
		outputFile.writeInt(m_feedEvents.length);
		for (int i = 0; i < m_feedEvents.length; i++)
		{
			m_feedEvents[i].writeObject(outputFile);
		}
		outputFile.writeUTF(m_microchip);
		// Cleared because the stream now holds the current field values.
		m_isDirty = false;
	}

	@Override
	public void convertFromPrevious(ParentEntity previousVersion) 
	{
		// get the previous version of the animal
		GoatAnimal_v17 previous = (GoatAnimal_v17) previousVersion;
		// copy all the data over
		m_uniqueId = previous.m_uniqueId;
		// previousVersion must be a GoatAnimal_v17; any other type makes the cast above throw
		// ClassCastException.
		m_markAnimal = previous.m_markAnimal;
		m_displayName = previous.m_displayName;
		m_brisketTag = previous.m_brisketTag;
		m_tattoo = previous.m_tattoo;
		m_plasticEarTag = previous.m_plasticEarTag;
		m_metalEarTag = previous.m_metalEarTag;
		m_name = previous.m_name;
		m_breed = previous.m_breed;
		// Dates and strings are assigned by reference, so both records share the same Date objects
		// afterwards.
		m_birthDate = previous.m_birthDate;
		m_birthWeight = previous.m_birthWeight;
		m_status = previous.m_status;
		// Each array is new, but its elements are the same objects the previous record holds, so
		// editing an entry changes it in both records.
		m_notes = new JournalEntry_v1[previous.m_notes.length];
		for (int i = 0; i < previous.m_notes.length; i++)
		{
			m_notes[i] = previous.m_notes[i];
		}
		m_gender = previous.m_gender;
		m_birthEase = previous.m_birthEase;
		m_horns = previous.m_horns;
		m_damId = previous.m_damId; 
		m_sireId = previous.m_sireId; 
		m_pureBread = previous.m_pureBread;
		// Purebred data of type DefaultPurebredData_v1 is upgraded to DefaultPurebredData through
		// that class's convertFromPrevious.
		if (previous.m_pureBreadData instanceof DefaultPurebredData_v1)
		{
			m_pureBreadData = new DefaultPurebredData();
			m_pureBreadData.convertFromPrevious(previous.m_pureBreadData);
		}
		else
		{
			// Any other purebred type is copied with clonePurebredData rather than shared.
			m_pureBreadData = previous.m_pureBreadData.clonePurebredData();
		}
		m_markForSale = previous.m_markForSale;
		m_description = previous.m_description;
		m_raised = previous.m_raised;
		m_weaningDate = previous.m_weaningDate;
		m_yearlingDate = previous.m_yearlingDate;
		m_weaningWeight = previous.m_weaningWeight;
		m_yearlingWeight = previous.m_yearlingWeight;
		// gestation data
		m_gestationData = new GestationData_v1[0];
		m_gestationData = new GestationData_v1[previous.m_gestationData.length];
		for (int i = 0; i < previous.m_gestationData.length; i++)
		{
			m_gestationData[i] = previous.m_gestationData[i];
		}
		// color
		m_color = previous.m_color;
		// animal event data, skipping null entries
		m_animalEventData = new AnimalEvent_v1[previous.m_animalEventData.length];
		// Non-null events slide left by the number of nulls seen so far; for example [A, null, B]
		// gives nullCount 1 and the array [A, B, null].
		int nullCount = 0;
		for (int i = 0; i < previous.m_animalEventData.length; i++) 
		{
			// check for null
			if (previous.m_animalEventData[i] == null)
			{
				nullCount += 1;
			}
			else
			{
				m_animalEventData[i - nullCount] = previous.m_animalEventData[i];
			}
		}
		// With nullCount 1 in that example, the array is cut to length 2 and holds [A, B], so no
		// null event reaches writeObject.
		if (nullCount > 0)
		{
			// there are null entries in the animal event data
			// need copy array
			AnimalEvent_v1[] tempData = m_animalEventData;
			// redim the animal event data
			m_animalEventData = new AnimalEvent_v1[tempData.length - nullCount];
			// copy back the values w/o nulls
			for (int i = 0; i < m_animalEventData.length; i++)
			{
				m_animalEventData[i] = tempData[i];
			}			
		}
		// animal id records 
		m_animalIDRecordData = new AnimalIDRecord_v2[previous.m_animalIDRecordData.length];
		for (int i = 0; i < previous.m_animalIDRecordData.length; i++) 
		{
			m_animalIDRecordData[i] = previous.m_animalIDRecordData[i]; 
		}
		m_isTwin = previous.m_isTwin;
		m_markings = previous.m_markings;
		m_isTriplet = previous.m_isTriplet;
		m_isQuadruplet = previous.m_isQuadruplet;
		m_isStocker = previous.m_isStocker;
		m_surrogateDamId = previous.m_surrogateDamId; 
		m_breederId = previous.m_breederId; 
		m_feedEvents = new FeedApplicationEvent_v1[previous.m_feedEvents.length];
		for (int i = 0; i < previous.m_feedEvents.length; i++) 
		{
			m_feedEvents[i] = previous.m_feedEvents[i];
		}
		m_imageFiles = new String[previous.m_imageFiles.length];
		for (int i = 0; i < previous.m_imageFiles.length; i++) 
		{
			m_imageFiles[i] = previous.m_imageFiles[i];
		}
		m_imageIndex = previous.m_imageIndex;
		// Nothing is copied from the previous record into the microchip id, so it starts empty.
		m_microchip = "";
		
		// Marked changed, unlike after readObject or writeObject, which clear the flag.
		m_isDirty = true;
		// This is the only place in the class that assigns a type manager.
		m_entityTypeManager = new GoatAnimalTypeManager();
	}

	@Override
	public void addCalendarEventsForMonth(TransientEventHolder evenHolder, int year,
			int month)
	{
		return;
		
	}
	@Override
	public void decrementReferencedEntities()
	{
		
	}
	@Override
	public GenericPedigreePanel createGenericPedigreePanel() {return (GenericPedigreePanel)null;}
	@Override
	public String getAttributeText(int columnId, int year) {return null; }
	@Override
	public Object getAttributeValue(int columnId, int year) { return (Object)null; }
	@Override
	public Date getBirthDate() { return (Date)null; }
	@Override
	public String getDamId() { return null; }
	@Override
	public int getDaysToAdult() { return 0; }
	@Override
	public int getGender() { return 0; }
	@Override
	public AnimalType getGenericDam() { return (AnimalType)null; }
	@Override
	public AnimalType getGenericSire() { return (AnimalType)null; }
	@Override
	public AnimalType[] getOffspringForYear(int year) { return (AnimalType[]) null; }
	@Override
	public InbreedResultNode getRootInbredResultNode(AnimalType[] animalList,
			AnimalType[] offspringList, boolean excludeMales) 
	{
		return (InbreedResultNode)null;
		
	}
	@Override
	public String getSireId() { return null; }
	@Override
	public long getTimeStamp() { return 0; }
	@Override
	public String getUniqueDisplayName() { return null; }
	@Override
	public void incrementReferencedEntities() {}
	@Override
	public boolean isDirty() { return false; }
	@Override
	public boolean isManagedOn(Date date) { return false; }
	@Override
	public void setEntityTypeManager(EntityTypeManager typeManager) 
	{

		
	}
	@Override
	public EntityTypeManager getEntityTypeManager()
	{
		return (EntityTypeManager)null;
	}
	@Override
	public Entity cloneEntity()
	{
		return (Entity) null;
	}
	@Override
	public void validateEntityInternal() throws EntityValidationException
	{

		
	}
	@Override
	public String getDisplayName() { return null; }
	@Override
	public String getUniqueId() {return null; }
	@Override
	public void clearChangeHistory() {}
	@Override
	public int getChangeCount(long lastUpload, String deviceId) { return 0; }
	@Override
	public boolean writeChangesXML(RMXMLFile xmlFile, long lastUpload, String deviceId)
			throws IOException { return false; }
	@Override
	public void readXML(RMXMLFile inputXML) throws IOException {}
	@Override
	public void readXML(String xml) {}
	@Override
	public void writeXML(RMXMLFile outputXML) throws IOException {}
	@Override
	public boolean processChangesXML(RMXMLFile inputXML, String deviceId, String objectId) throws IOException
	{
		return false;
	}
	@Override
	public int getCount() {return 0;}
	@Override
	public void incrementCount() {}
	@Override
	public void decrementCount() {}
	@Override
	public void pushDisplayNameChangeRecord() {}
	@Override
	public boolean removeReferences(String entityName, String fromName, String toName)
			throws EntityValidationException
	{
		return false;
	}

	// class/member variables
	long m_uniqueId = -1;
	boolean m_markAnimal = false;
	String m_displayName = "";
	String m_brisketTag = "";
	String m_tattoo = "";
	String m_plasticEarTag = "";
	String m_metalEarTag = "";
	String m_name = "";
	long m_breed = -1;
	/**
	 * Non-null defaults for the dates, strings and arrays let writeObject run on a record made
	 * only by a constructor.
	 */
	Date m_birthDate = new Date();
	String m_birthWeight = "";
	int m_status = 2;
	JournalEntry_v1 m_notes[] = new JournalEntry_v1[0];
	int m_gender = 1;
	String m_birthEase = "";
	int m_horns = 2;
	GestationData_v1 m_gestationData[] = new GestationData_v1[0];
	long m_ownerId = -1;
	/**
	 * Ids start at -1 until readObject or convertFromPrevious sets them.
	 */
	long m_damId = -1; 
	long m_sireId = -1;
	boolean m_pureBread = false;
	/**
	 * This holds default purebred data until readObject or convertFromPrevious replaces it, so a
	 * record built only by a constructor can be written too.
	 */
	PurebredData m_pureBreadData = new DefaultPurebredData();
	boolean m_markForSale = false;
	String m_description = "";
	boolean m_raised = true;
	Date m_weaningDate = new Date();
	Date m_yearlingDate = new Date();
	String m_weaningWeight = "";
	String m_yearlingWeight = "";
	String m_color = "";
	AnimalEvent_v1 m_animalEventData[] = new AnimalEvent_v1[0];
	AnimalIDRecord_v2 m_animalIDRecordData[] = new AnimalIDRecord_v2[0];
	boolean m_isTwin = false;
	/**
	 * Set by the constructors and never read from or written to the stream.
	 */
	long m_timeStamp = 0;
	/**
	 * Starts true for a newly built record; readObject and writeObject set it false and
	 * convertFromPrevious sets it true.
	 */
	boolean m_isDirty = true;
	GoatAnimalTypeManager m_entityTypeManager = null;
	long m_tempOwner = -1;
	String m_markings = "";
	boolean m_isTriplet = false;
	boolean m_isQuadruplet = false;
	boolean m_isStocker = false;
	long m_surrogateDamId = -1; 
	long m_breederId = -1;
	FeedApplicationEvent_v1 m_feedEvents[] = new FeedApplicationEvent_v1[0];

	/**
	 * The image names are stored as a counted list of strings, and m_imageIndex is written
	 * separately right after them.
	 */
	String m_imageFiles[] = new String[0];
	int m_imageIndex = 0;
	// version18
	String m_microchip = "";
}
