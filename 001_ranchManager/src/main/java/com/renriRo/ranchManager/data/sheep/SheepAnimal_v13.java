/*
 * Keeps one sheep's identification, birth, breeding, purebred, event and ID-record data and moves
 * it to and from a binary DataStream. readObject and writeObject walk the fields in one fixed
 * order. Nested notes, gestation data, events, ID records and purebred data serialize themselves
 * in between, and class names stored in the stream are resolved by reflection when reading.
 * convertFromPrevious builds this layout from a SheepAnimal_v12 instance, copying the fields both
 * share and defaulting the others. readObject and writeObject clear m_isDirty, while
 * convertFromPrevious leaves it set.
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
import com.renriRo.ranchManager.data.sheep.purebred.DefaultPurebredData_v2;
import com.renriRo.ranchManager.data.sheep.purebred.PurebredData;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.main.GenericPedigreePanel;
import com.renriRo.ranchManager.ui.main.InbreedResultNode;
import com.renriRo.ranchManager.utils.LogService;

import java.io.IOException;
import java.util.Vector;

/**
 * Fields are package-private, and convertFromPrevious reads SheepAnimal_v12's fields directly
 * within the same package.
 */
public class SheepAnimal_v13 implements AnimalType
{
	/**
	 * Stamps the record with the current time in milliseconds since the epoch; m_uniqueId stays at
	 * -1.
	 */
	public SheepAnimal_v13()
	{
		java.util.Date currDate = new java.util.Date();
		m_timeStamp = currDate.getTime();
	}
	
	@Override
	public String getUniqueId()
	{
		return null;
	}
	
	@Override
	public void setUniqueId(String id)
	{
		// NOP
	}
	
	public static final int MAX_AGE = 25;
	

	/**
	 * Same as the no-argument constructor, but also assigns the given unique id.
	 */
	public SheepAnimal_v13(long uniqueId)
	{
		m_uniqueId = uniqueId;
		java.util.Date currDate = new java.util.Date();
		m_timeStamp = currDate.getTime();
	}
	
	@Override
	public Entity cloneEntity()
	{
		return null;
	}
	
	@Override
	public EntityTypeManager getEntityTypeManager()
	{
		return null;
	}
	
	@Override
	public void setEntityTypeManager(EntityTypeManager typeManager)
	{
		
	}
	
	@Override
	public String getDisplayName()
	{
		return null;
	}
	
	@Override
	public String getUniqueDisplayName()
	{
		return null;
	}
	
	@Override
	public boolean isDirty()
	{
		return false;
	}
	
	@Override
	public void clearChangeHistory()
	{
		
	}
	
	@Override
	public int getChangeCount(long lastReadTime, String systemID)
	{
		return 0;
	}
	
	@Override
	public void pushDisplayNameChangeRecord()
	{

	}
	
	@Override
	public long getTimeStamp()
	{
		return 0;
	}
	
	@Override
	public void appendImageNames(Vector<String> inFileNames)
	{
		
	}
	
	@Override
	public void appendMissingImageNames(Vector<String> inFileNames)
	{
		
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

	/* _________________________ Support for XML Serialization ___________________________ */
	
	@Override
	public void readXML(RMXMLFile dataFile) throws IOException
	{
		
	}
	
	@Override
	public void writeXML(RMXMLFile dataFile) throws IOException
	{
		
	}
	
	public void writeLocationsXML(RMXMLFile dataFile) throws IOException
	{
		
	}
	
	@Override
	public boolean processChangesXML(RMXMLFile dataFile, String originDeviceId, String originIdOnDevice) throws IOException
	{
		return false;
	}
	
	@Override
	public boolean writeChangesXML(RMXMLFile dataFile, long lastReadTime, String origDeviceID) throws IOException
	{
		return false;
	}

	/* ____________________________ Support for File Serialization ______________________ */

	@Override
	public void readObject(DataStream objectFile) throws IOException
	{
		// The purebred data class name comes first in the stream, although the purebred fields are
		// read much later; the name is held until the PurebredData instance can be created after
		// m_pureBread is read.
		String purebredDataClassName = objectFile.readUTF();
		// Class names stored under the ranchHand package are mapped onto ranchManager
		purebredDataClassName = purebredDataClassName.replaceAll("ranchHand", "ranchManager");
		m_uniqueId = objectFile.readLong();
		m_markAnimal = objectFile.readBoolean();
		m_displayName = objectFile.readUTF();
		// Surrounding whitespace in the stored display name is dropped, so a read followed by a
		// write can change the stored value, e.g. " Ewe 12 " comes back as "Ewe 12".
		m_displayName = m_displayName.trim();
		m_brisketTag = objectFile.readUTF();
		m_tattoo = objectFile.readUTF();
		m_plasticEarTag = objectFile.readUTF();
		m_metalEarTag = objectFile.readUTF();
		m_name = objectFile.readUTF();
		m_breed = objectFile.readLong();
		// Each Date here is a fresh instance filled from the stream, replacing the default made by
		// the field initializer.
		m_birthDate = new Date();
		m_birthDate.readObject(objectFile);
		m_birthWeight = objectFile.readUTF();
		m_status = objectFile.readInt();
		// Each array is preceded by its count; a count of zero yields an empty array rather than
		// null, which writeObject needs because it reads .length.
		int notesSize = objectFile.readInt();
		m_notes = new JournalEntry_v1[notesSize];
		for (int i = 0; i < notesSize; i++)
		{
			m_notes[i] = new JournalEntry_v1();
			m_notes[i].readObject(objectFile);
		}
		m_gender = objectFile.readInt();
		m_birthEase = objectFile.readUTF();
		m_horns = objectFile.readInt();
		int gestationDataSize = objectFile.readInt();
		m_gestationData = new GestationData_v1[gestationDataSize];
		for (int i = 0; i < gestationDataSize; i++)
		{
			m_gestationData[i] = new GestationData_v1();
			m_gestationData[i].readObject(objectFile);
		}
		m_damId = objectFile.readLong();
		m_sireId = objectFile.readLong();
		m_imageFile = objectFile.readUTF();
		m_pureBread = objectFile.readBoolean();
		try
		{
			// Instantiated reflectively through an accessible no-argument constructor; any
			// failure, including a missing class, becomes RanchManagerSystemException code 1002
			// naming the class.
			m_pureBreadData = (PurebredData) Class.forName(purebredDataClassName).newInstance();
		}
		catch (Throwable e)
		{
			throw new RanchManagerSystemException(1002, "Could not load class: " + purebredDataClassName);
		}
		// The stored version is compared with the version the loaded class reports, to decide
		// whether the instance must be swapped before its fields are read.
		long purebredVersion = objectFile.readLong();
		long newVersion = m_pureBreadData.getVersion();
		try
		{
			// Bring purebred data stored in another version up to the current class
			if (newVersion < purebredVersion)
			{
				// Example: a stored name X with stored version 3, while X reports version 2, loads
				// the class X_v3 instead.
				String currentVersionName = purebredDataClassName + "_v" + purebredVersion;
				m_pureBreadData = (PurebredData) Class.forName(currentVersionName).newInstance();
			}
			while (m_pureBreadData.getVersion() > purebredVersion)
			{
				long nextVersion = m_pureBreadData.getVersion() + 1;
				String nextVersionName = purebredDataClassName + "_v" + purebredVersion;
				if (nextVersion == purebredVersion)
					nextVersionName = purebredDataClassName;
				PurebredData nextPurebredData = (PurebredData) Class.forName(nextVersionName).newInstance();
				nextPurebredData.convertFromPrevious(m_pureBreadData);
				m_pureBreadData = nextPurebredData;
			}
		}
		catch (Throwable e)
		{
			// Failures while loading or converting are logged with their root cause before being
			// rethrown, because the rethrown exception carries only the stored version number.
			LogService.error(this, e, "Error converting purebred data (root cause)...");
			throw new RanchManagerSystemException(1002, "Error converting purebred versions. Problem version = " + purebredVersion);
		}
		// The purebred fields are read only after the instance has been settled, so the layout
		// read is that of the final instance's class.
		m_pureBreadData.readObject(objectFile);
		m_description = objectFile.readUTF();
		m_raised = objectFile.readBoolean();
		m_weaningDate = new Date();
		m_weaningDate.readObject(objectFile);
		m_yearlingDate = new Date();
		m_yearlingDate.readObject(objectFile);
		m_weaningWeight = objectFile.readUTF();
		m_yearlingWeight = objectFile.readUTF();
		m_markForSale = objectFile.readBoolean();
		m_color = objectFile.readUTF();
		int animalEventDataSize = objectFile.readInt();
		m_animalEventData = new AnimalEvent_v1[animalEventDataSize];
		for (int i = 0; i < animalEventDataSize; i++)
		{
			// Each event in the stream is preceded by its class name, so events of different
			// classes can share one array.
			String className = objectFile.readUTF();
			// Same package rename as applied to the purebred class name.
			className = className.replaceAll("ranchHand", "ranchManager");
			try
			{
				// Stored event class names carry no version suffix
				if (className.indexOf("PurchaseAnimalEvent") > 0)
					className = className + "_v2";
				else if (className.indexOf("SellAnimalEvent") > 0)
					className = className + "_v2";
				else
					className = className + "_v1";
				// Example: a stored com.renriRo.ranchHand.data.sheep.SellAnimalEvent is loaded as
				// com.renriRo.ranchManager.data.sheep.SellAnimalEvent_v2. The class must extend
				// AnimalEvent_v1, or the cast fails.
				AnimalEvent_v1 event = (AnimalEvent_v1) Class.forName(className).newInstance();
				event.readObject(objectFile);
				m_animalEventData[i] = event;
			}
			catch (Throwable e)
			{
				// Failures inside event.readObject land here too and are reported with the same
				// code 1009 and message as a class that could not be loaded.
				throw new RanchManagerSystemException(1009, "Could not load class: " + className);
			}
		}
		int animalIDRecordSize = objectFile.readInt();
		m_animalIDRecordData = new AnimalIDRecord_v2[animalIDRecordSize];
		// ID records are always AnimalIDRecord_v2, so no class name is stored for them.
		for (int i = 0; i < animalIDRecordSize; i++)
		{
			AnimalIDRecord_v2 record = new AnimalIDRecord_v2();
			record.readObject(objectFile);
			m_animalIDRecordData[i] = record;
		}
		m_isTwin = objectFile.readBoolean();
		m_markings = objectFile.readUTF();
		m_isTriplet = objectFile.readBoolean();
		m_isQuadruplet = objectFile.readBoolean();
		// The in-memory record now matches the stream it was read from, so it is marked clean.
		m_isDirty = false;
	}
	
	@Override
	public void writeObject(DataStream objectFile) throws IOException
	{
		// Writes the runtime class name of the purebred data, which readObject loads reflectively
		// before it checks the version.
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
		// Arrays are written as a length followed by each element, so m_notes and every element in
		// it must be non-null, or the element's writeObject call fails.
		objectFile.writeInt(m_notes.length);
		for (int i = 0; i < m_notes.length; i++)
			m_notes[i].writeObject(objectFile);
		objectFile.writeInt(m_gender);
		objectFile.writeUTF(m_birthEase);
		objectFile.writeInt(m_horns);
		objectFile.writeInt(m_gestationData.length);
		for (int i = 0; i < m_gestationData.length; i++)
			m_gestationData[i].writeObject(objectFile);
		objectFile.writeLong(m_damId);
		objectFile.writeLong(m_sireId);
		objectFile.writeUTF(m_imageFile);
		objectFile.writeBoolean(m_pureBread);
		// The purebred version goes after the m_pureBread flag and before the purebred fields, the
		// position where readObject expects it.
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
		for (int i = 0; i < m_animalEventData.length; i++)
		{
			// Each event supplies its own class name; readObject appends a version suffix to that
			// name when loading.
			objectFile.writeUTF(m_animalEventData[i].getEventClassName());
			m_animalEventData[i].writeObject(objectFile);
		}
		objectFile.writeInt(m_animalIDRecordData.length);
		for (int i = 0; i < m_animalIDRecordData.length; i++)
			m_animalIDRecordData[i].writeObject(objectFile);
		objectFile.writeBoolean(m_isTwin);
		objectFile.writeUTF(m_markings);
		objectFile.writeBoolean(m_isTriplet);
		objectFile.writeBoolean(m_isQuadruplet);
		// Clearing the flag marks the record as matching what was just written.
		m_isDirty = false;
	}
	
	@Override
	public void convertFromPrevious(ParentEntity previousVersion)
	{
		// Anything other than a SheepAnimal_v12 (or subclass) throws ClassCastException here.
		SheepAnimal_v12 oldData = (SheepAnimal_v12) previousVersion;
		m_uniqueId = oldData.m_uniqueId;
		m_markAnimal = oldData.m_markAnimal;
		m_displayName = oldData.m_displayName;
		m_brisketTag = oldData.m_brisketTag;
		m_tattoo = oldData.m_tattoo;
		m_plasticEarTag = oldData.m_plasticEarTag;
		m_metalEarTag = oldData.m_metalEarTag;
		m_name = oldData.m_name;
		m_breed = oldData.m_breed;
		// Dates are shared with the old instance by reference, not copied, so later changes
		// through either object affect both.
		m_birthDate = oldData.m_birthDate;
		m_birthWeight = oldData.m_birthWeight;
		m_status = oldData.m_status;
		// A new array is allocated, but its JournalEntry_v1 elements are the same objects as in
		// the old instance; the gestation and ID-record arrays below work the same way.
		m_notes = new JournalEntry_v1[oldData.m_notes.length];
		for (int i = 0; i < oldData.m_notes.length; i++)
			m_notes[i] = oldData.m_notes[i];
		m_gender = oldData.m_gender;
		m_birthEase = oldData.m_birthEase;
		m_horns = oldData.m_horns;
		m_damId = oldData.m_damId;
		m_sireId = oldData.m_sireId;
		m_imageFile = oldData.m_imageFile;
		m_pureBread = oldData.m_pureBread;
		// Old purebred data of class DefaultPurebredData_v2 is upgraded into a new
		// DefaultPurebredData; any other class is carried over through clonePurebredData.
		if (oldData.m_pureBreadData instanceof DefaultPurebredData_v2)
		{
			m_pureBreadData = new DefaultPurebredData();
			m_pureBreadData.convertFromPrevious(oldData.m_pureBreadData);
		}
		else
		{
			m_pureBreadData = oldData.m_pureBreadData.clonePurebredData();
		}
		m_markForSale = oldData.m_markForSale;
		m_description = oldData.m_description;
		m_raised = oldData.m_raised;
		m_weaningDate = oldData.m_weaningDate;
		m_yearlingDate = oldData.m_yearlingDate;
		m_weaningWeight = oldData.m_weaningWeight;
		m_yearlingWeight = oldData.m_yearlingWeight;
		m_gestationData = new GestationData_v1[0];
		m_gestationData = new GestationData_v1[oldData.m_gestationData.length];
		for (int i = 0; i < oldData.m_gestationData.length; i++)
			m_gestationData[i] = oldData.m_gestationData[i];
		m_color = oldData.m_color;
		
		m_animalEventData = new AnimalEvent_v1[oldData.m_animalEventData.length];
		// Null events are squeezed out while copying. Example: old [A, null, B] fills the new
		// array as [A, B, null] with nullCount 1.
		int nullCount = 0;
		for (int i = 0; i < oldData.m_animalEventData.length; i++)
		{
			if (oldData.m_animalEventData[i] == null)
				nullCount++;
			else
				m_animalEventData[i-nullCount] = oldData.m_animalEventData[i];
		}
		// Only when nulls were found is the array trimmed to its first length minus nullCount
		// entries, dropping the empty tail; in the example the result is [A, B].
		if (nullCount > 0)
		{
			AnimalEvent_v1[] oldAnimalEventData = m_animalEventData;
			m_animalEventData = new AnimalEvent_v1[oldAnimalEventData.length - nullCount];
			for (int i = 0; i < m_animalEventData.length; i++)
				m_animalEventData[i] = oldAnimalEventData[i];
		}
		
		m_animalIDRecordData = new AnimalIDRecord_v2[oldData.m_animalIDRecordData.length];
		for (int i = 0; i < oldData.m_animalIDRecordData.length; i++)
		{
			m_animalIDRecordData[i] = oldData.m_animalIDRecordData[i];
		}
		
		m_isTwin = oldData.m_isTwin;
		// Markings and the triplet and quadruplet flags are not taken from the old instance; they
		// start empty or false.
		m_markings="";
		m_isTriplet = false;
		m_isQuadruplet = false;
		m_isDirty = true;
		// The type manager is assigned only here; constructed or stream-read instances keep it
		// null.
		m_entityTypeManager = new SheepAnimalTypeManager();
		
	}
	
	/* ___________________ END: Support for File Serialization ______________________ */

	/* _________________________ Base Animal Interface ___________________________ */
	@Override
	public String getDamId()
	{
		return null;
	}
	
	@Override
	public String getSireId()
	{
		return null;
	}
	
	@Override
	public void incrementReferencedEntities()
	{
		
	}
	
	@Override
	public void decrementReferencedEntities()
	{
		
	}
	
	@Override
	public boolean removeReferences(String entityTypeName,String entityUniqueId, String replaceUniqueId) throws EntityValidationException
	{
		return false;
	}

	@Override
	public void addCalendarEventsForMonth(TransientEventHolder eventHolder, int year, int month)
	{
		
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
	public int getDaysToAdult()
	{
		return 0;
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
	public AnimalType[] getOffspringForYear(int year)
	{
		return null;
	}
	
	@Override
	public InbreedResultNode getRootInbredResultNode(AnimalType[] dams, AnimalType[] sires, boolean zeroCountsFlag)
	{
		return null;
	}
	
	@Override
	public GenericPedigreePanel createGenericPedigreePanel()
	{
		return null;
	}

	@Override
	public Object getAttributeValue(int attributeId, int currYear)
	{
		return null;
	}
	
	@Override
	public String getAttributeText(int attributeId, int currYear)
	{
		return null;
	}
	
	@Override
	public boolean isManagedOn(Date inDate)
	{
		return false;
	}
	
	@Override
	public void readXML(String xmlString)
	{
		
	}
	
	@Override
	public void validateEntityInternal() throws EntityValidationException
	{
		
	}
	
	
	/** unique ID, which must not change */
	long m_uniqueId = -1L;
	/** Is the animal marked for some purpose */
	boolean m_markAnimal = false;
	/** <code>m_displayName</code> User specified value for presenting the animal in human readable way */
	String m_displayName = "";
	/**
	 * Brisket tag, tattoo, plastic and metal ear tags and name are plain text, default to empty,
	 * and are copied unchanged by conversion.
	 */
	String m_brisketTag = "";
	String m_tattoo = "";
	String m_plasticEarTag = "";
	String m_metalEarTag = "";
	String m_name = "";
	/** Represents the breed of the animal. */
	long m_breed = -1L;
	Date m_birthDate = new Date();
	/**
	 * Weights are stored as free text rather than numbers, as are m_weaningWeight and
	 * m_yearlingWeight.
	 */
	String m_birthWeight = "";
	/**
	 * Status and gender are plain ints written with writeInt; this class gives no meaning to their
	 * default values.
	 */
	int m_status = 2;
	JournalEntry_v1[] m_notes = new JournalEntry_v1[0];
	int m_gender = 1;
	String m_birthEase = "";
	int m_horns = 0;
	GestationData_v1[] m_gestationData = new GestationData_v1[0];
	/**
	 * Neither written by writeObject nor read by readObject nor copied by convertFromPrevious, so
	 * it keeps -1.
	 */
	long m_ownerId = -1L;
	/** <code>m_damId</code> ID of the mother */
	long m_damId = -1L;
	/** <code>m_sireId</code> ID of the sire */
	long m_sireId = -1L;
	boolean m_pureBread = false;
	/**
	 * Its class name and version are stored ahead of its fields, and readObject replaces this
	 * default with a reflectively loaded instance.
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
	 * Events are stored polymorphically, each element written after its own class name; conversion
	 * leaves no null entries.
	 */
	AnimalEvent_v1[] m_animalEventData = new AnimalEvent_v1[0];
	AnimalIDRecord_v2[] m_animalIDRecordData = new AnimalIDRecord_v2[0];
	boolean m_isTwin = false;
	String m_markings = "";
	boolean m_isTriplet = false;
	boolean m_isQuadruplet = false;
	
	
	/** Time at which this record was created or last modified */
	long m_timeStamp = 0;
	/** Whether this object is "dirty" and needs to be saved to the database */
	boolean m_isDirty = true;
	SheepAnimalTypeManager m_entityTypeManager = null;
	
	/**
	 * Not serialized or copied during conversion; it stays at -1 within this class.
	 */
	long m_tempOwner = -1L;
	
	public int getSexualMaturity()
	{
		return 0;
	}
}
