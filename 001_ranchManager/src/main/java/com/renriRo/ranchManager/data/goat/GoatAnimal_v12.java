/*
 * Holds one goat's record as fields and moves it to and from a DataStream in one fixed field
 * order. writeObject emits the purebred class name, the scalar fields, notes, gestation data,
 * parent ids, the purebred version and data, dates and weights, events each prefixed by a class
 * name, ID records and the twin flag, and readObject takes them back in exactly that order. On
 * read, purebred and event classes are located by name through reflection, and a purebred object
 * can be replaced through convertFromPrevious when its version differs from the stored one. The
 * remaining methods return fixed null, zero or false values or do nothing.
 */
package com.renriRo.ranchManager.data.goat;

import com.renriRo.ranchManager.data.goat.purebred.DefaultPurebredData;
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
 * Field defaults declared at the end of the class stand until readObject overwrites them;
 * m_ownerId, m_timeStamp, m_entityTypeManager and m_tempOwner are never written to or read from
 * the stream.
 */
public class GoatAnimal_v12 implements AnimalType 
{

	public static final int MAX_AGE = 25;

	public void writeLocationsXML(RMXMLFile xmlFile)   throws IOException {}


	/**
	 * Stamps m_timeStamp with the current time in milliseconds since the epoch; because the stamp
	 * is not serialized, a freshly read record carries its construction time.
	 */
	public GoatAnimal_v12()
	{
		super();

		// set our time stamp to now
		java.util.Date thisDate = new java.util.Date();
		m_timeStamp = thisDate.getTime();
	}
	/**
	 * Ignores its argument; m_uniqueId is assigned only by readObject.
	 */
	public void setUniqueId(String uniqueId)
	{

	}
	

	public void appendImageNames(Vector<String> checkList)
	{

	}

	public void appendMissingImageNames(Vector<String> checkList)
	{

	}

	/**
	 * Expects bytes produced by writeObject in the same field order; reading one field early or
	 * late shifts every later field onto the wrong bytes.
	 */
	public void readObject(DataStream dataStream)
		throws IOException
	{
		// The stream stores the purebred class name first, so it is held in a local until the
		// purebred section is reached further down.
		String strPureBreadClass = dataStream.readUTF();

		// patch for ranchHand->ranchManager
 		strPureBreadClass = strPureBreadClass.replaceAll("ranchHand", "ranchManager");

		m_uniqueId = dataStream.readLong();
		m_markAnimal = dataStream.readBoolean();

		m_displayName = dataStream.readUTF();
		// Leading and trailing spaces are removed, so " Daisy " becomes "Daisy", and the next
		// writeObject stores the trimmed value.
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

		// A count of zero yields an empty array; each entry is constructed first and then filled
		// from the stream in order.
		int count = dataStream.readInt();
		m_notes = new JournalEntry_v1[count];
		int index;
		for (index = 0; index < count; index++)
		{
			m_notes[index] = new JournalEntry_v1();
			m_notes[index].readObject(dataStream);
		}

		m_gender = dataStream.readInt();
		m_birthEase = dataStream.readUTF();
		m_horns = dataStream.readInt();
	
		count = dataStream.readInt();
		m_gestationData = new GestationData_v1[count];

		for (index = 0; index < count; index++)
		{
			m_gestationData[index] = new GestationData_v1();
			m_gestationData[index].readObject(dataStream);
		}

		m_damId = dataStream.readLong();
		m_sireId = dataStream.readLong();
		m_imageFile = dataStream.readUTF();

		m_pureBread = dataStream.readBoolean();

		// Catching Throwable makes a missing class, a failed instantiation or a failed cast all
		// surface as error 1002 naming the class.
		try {
			m_pureBreadData = (PurebredData)Class.forName(strPureBreadClass).newInstance();
		} catch (Throwable tex) {
			throw new RanchManagerSystemException(1002, "Could not load class: " + strPureBreadClass);
		}

		// writeObject stores this version immediately before the purebred data, so it must be read
		// before that data.
		long storedVersion = dataStream.readLong();
		long currentVersion = m_pureBreadData.getVersion();
		try {
			// Example: stored version 3 while the freshly built class reports 2 loads the class
			// name with "_v3" appended.
			if (currentVersion < storedVersion)
			{
				String classNameToRead = strPureBreadClass + "_v" + storedVersion;
				m_pureBreadData = (PurebredData)Class.forName(classNameToRead).newInstance();
			}

			// Each pass builds a new object from a class name and hands it the current object
			// through convertFromPrevious, then keeps the new one.
			while (m_pureBreadData.getVersion() > storedVersion)
			{
				long currentPBVersion = m_pureBreadData.getVersion() + 1;

				String classNameToRead = strPureBreadClass + "_v" + storedVersion;

				// the next version is the current class, so we dont append any extra information to the class name.
				if (currentPBVersion == storedVersion)
					classNameToRead = strPureBreadClass;

				PurebredData newObject = (PurebredData)Class.forName(classNameToRead).newInstance();
				newObject.convertFromPrevious(m_pureBreadData);

				m_pureBreadData = newObject;
			}
		} catch (Throwable tex)
		{
			LogService.error(this, tex, "Error converting purebred data (root cause)...");
			throw new RanchManagerSystemException(1002, "Error converting purebred versions. Problem version = " + storedVersion);	
		}

		// Runs only after the version step, so the bytes are parsed by whichever purebred class
		// that step left in place.
		m_pureBreadData.readObject(dataStream);

		m_description = dataStream.readUTF();
		m_raised = dataStream.readBoolean();

		m_weaningDate = new Date();
		m_weaningDate.readObject(dataStream);
		m_yearlingDate = new Date();
		m_yearlingDate.readObject(dataStream);
		m_weaningWeight = dataStream.readUTF();
		m_yearlingWeight = dataStream.readUTF();

		m_markForSale = dataStream.readBoolean();
		m_color = dataStream.readUTF();

		count = dataStream.readInt();
		m_animalEventData = new AnimalEvent_v1[count];
		index = 0;
		while (index < count)
		{
			String strEventClass = dataStream.readUTF();

			// patch for ranchHand->ranchManager
			strEventClass = strEventClass.replaceAll("ranchHand", "ranchManager");

			try {
				// indexOf > 0 needs the match after position 0, so a package-qualified name such
				// as "x.SellAnimalEvent" gets "_v2", while any other name, including one that
				// starts with the match, gets "_v1".
				if (strEventClass.indexOf("PurchaseAnimalEvent") > 0)
					strEventClass += "_v2";
				else if (strEventClass.indexOf("SellAnimalEvent") > 0)
					strEventClass += "_v2";
				else
					strEventClass += "_v1";
				AnimalEvent_v1 rec = (AnimalEvent_v1)Class.forName(strEventClass).newInstance();

				rec.readObject(dataStream);

				m_animalEventData[index] = rec;
			} catch (Throwable tex) {
				// Because rec.readObject is inside the try, a failure while reading an event's own
				// data is also reported as 1009 with the class name.
				throw new RanchManagerSystemException(1009, "Could not load class: " + strEventClass);
			}
			index++;
		}

		// read the extended ID record data
		count = dataStream.readInt();
		// ID records carry no per-record class name, unlike events, and are always read as
		// AnimalIDRecord_v2.
		m_animalIDRecordData = new AnimalIDRecord_v2[count];
		for (index = 0; index < count; index++)
		{
			AnimalIDRecord_v2 rec = new AnimalIDRecord_v2();
			rec.readObject(dataStream);

			m_animalIDRecordData[index] = rec;
		}

		m_isTwin = dataStream.readBoolean();

		// by default, nothing has changed since the last write...
		m_isDirty = false;

	}

	/**
	 * Must mirror readObject field for field; a field added here needs a read at the same position
	 * there.
	 */
	public void writeObject(DataStream dataStream)
		throws IOException
	{
		// The runtime class name of the purebred object is stored so that readObject can recreate
		// that class by reflection.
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

		dataStream.writeInt(m_notes.length);
		int index;
		for (index = 0; index < m_notes.length; index++)
			 m_notes[index].writeObject(dataStream);

		dataStream.writeInt(m_gender);
		dataStream.writeUTF(m_birthEase);
		dataStream.writeInt(m_horns);
	

		dataStream.writeInt(m_gestationData.length);
		for (index = 0; index < m_gestationData.length; index++)
			 m_gestationData[index].writeObject(dataStream);

		dataStream.writeLong(m_damId);
		dataStream.writeLong(m_sireId);
		dataStream.writeUTF(m_imageFile);

		dataStream.writeBoolean(m_pureBread);

		// first the version
		dataStream.writeLong(m_pureBreadData.getVersion());
		// then the data
		m_pureBreadData.writeObject(dataStream);

		dataStream.writeUTF(m_description);
		dataStream.writeBoolean(m_raised);
		m_weaningDate.writeObject(dataStream);
		m_yearlingDate.writeObject(dataStream);
		dataStream.writeUTF(m_weaningWeight);
		dataStream.writeUTF(m_yearlingWeight);

		dataStream.writeBoolean(m_markForSale);
		dataStream.writeUTF(m_color);

		// write the current size of the array...
		dataStream.writeInt(m_animalEventData.length);
		for (index = 0; index < m_animalEventData.length; index++)
		{
			// Each event is preceded by its class name so that readObject can choose the class
			// before reading the event's data.
			dataStream.writeUTF(m_animalEventData[index].getEventClassName());
			m_animalEventData[index].writeObject(dataStream);
		}

		// the extended ID record data
		dataStream.writeInt(m_animalIDRecordData.length);
		// No class name is written here, matching the fixed AnimalIDRecord_v2 type used on read.
		for (index = 0; index < m_animalIDRecordData.length; index++)
			m_animalIDRecordData[index].writeObject(dataStream);

		dataStream.writeBoolean(m_isTwin);

		// by default, nothing has changed since the last write...
		m_isDirty = false;
	}

	public void convertFromPrevious(ParentEntity previousVersion)
	{
	}
	/**
	 * Like the other query methods below, returns a fixed value without consulting any of the
	 * fields filled by readObject.
	 */
	public GenericPedigreePanel createGenericPedigreePanel()
	{
		return null;
	}

	public String getAttributeText(int columnID, int version)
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

	public InbreedResultNode getRootInbredResultNode(	
			AnimalType[] commonAdamRoots, AnimalType[] commonEveRoots, boolean bKeepOnlyInyard)
	{
		return null;
	}
	public String getSireId()
	{
		return null;
	}

	public boolean isManagedOn(Date day)
	{
		return false;
	}

	public void addCalendarEventsForMonth(TransientEventHolder holder, int year, int month)
	{
		return;
	}



	public void decrementReferencedEntities()
	{
	}
	public Object getAttributeValue(int columnID, int version)
	{
		return null;
	}

	public EntityTypeManager getEntityTypeManager()
	{
		return null;
	}
	public long getTimeStamp()
	{
		return 0;
	}
	public java.lang.String getUniqueDisplayName()
	{
		return null;
	}
	public void incrementReferencedEntities()
	{}
	public boolean isDirty()
	{
		return false;
	}
	public void setEntityTypeManager(EntityTypeManager manager)
	{
	}
	public void validateEntityInternal()
		throws EntityValidationException
	{
	}
	public Entity cloneEntity()
	{
		return null;
	}
	public java.lang.String getDisplayName()
	{
		return null;
	}
	public java.lang.String getUniqueId()
	{
		return null;
	}
	public void decrementCount()
	{
	}
	public int getCount()
	{
		return 0;
	}
	public void incrementCount()
	{
	}


	public void clearChangeHistory()
	{

	}
	public int getChangeCount(long timestamp, String source)
	{
		return 0;
	}
	public void pushDisplayNameChangeRecord()
	{

	}

	/**
	 * Returns false for any arguments and never throws the declared exception.
	 */
	public boolean removeReferences(String type, String id, String deviceID)
		throws EntityValidationException
	{
		return false;
	}

	public boolean processChangesXML(RMXMLFile inFile, String deviceID, String parentObjectID)
		throws IOException
	{
		return false;
	}
	public void readXML(RMXMLFile inFile)
		throws IOException
	{

	}
	public void readXML(String localPath)
	{

	}
	
	public boolean writeChangesXML(RMXMLFile outFile, long timestamp, String deviceID)
		throws IOException
	{
		return false;
	}
	public void writeXML(RMXMLFile outFile)
		throws IOException
	{

	}
	/**
	 * Only the order of reads in readObject and writes in writeObject fixes the stream layout; the
	 * order of these declarations does not.
	 */
	long				m_uniqueId = -1;
	boolean 			m_markAnimal = false;
	String				m_displayName = "";
	String				m_brisketTag = "";
	String				m_tattoo = "";
	String				m_plasticEarTag = "";
	String				m_metalEarTag = "";
	String				m_name = "";
	long				m_breed = -1;
	Date				m_birthDate = new Date();
	String				m_birthWeight = "";

	int					m_status = 2;
	JournalEntry_v1				m_notes[] = new JournalEntry_v1[0];
	int					m_gender = 1;
	String				m_birthEase = "";
	int					m_horns = 0;

	GestationData_v1				m_gestationData[] = new GestationData_v1[0];

	long				m_ownerId = -1;
	long				m_damId = -1;
	long				m_sireId = -1;
	boolean				m_pureBread = false;
	/**
	 * Replaced during readObject by an instance of the class named in the stream.
	 */
	PurebredData		m_pureBreadData = new DefaultPurebredData();
	String				m_imageFile = "";

	boolean m_markForSale = false;
	String				m_description = "";
	boolean				m_raised = true;
	Date				m_weaningDate = new Date();
	Date				m_yearlingDate = new Date();
	String				m_weaningWeight = "";
	String				m_yearlingWeight = "";
	String				m_color = "";

	AnimalEvent_v1		m_animalEventData[] = new AnimalEvent_v1[0];
	AnimalIDRecord_v2	m_animalIDRecordData[] = new AnimalIDRecord_v2[0];

	boolean				m_isTwin = false;
	/*************************************************************
	// transient data...
	**************************************************************/
	long				m_timeStamp = 0;
	/**
	 * Starts true for a new record; readObject and writeObject both set it false.
	 */
	boolean 			m_isDirty = true;
	GoatAnimalTypeManager m_entityTypeManager = null;

	long m_tempOwner = -1;

}
