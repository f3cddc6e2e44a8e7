/*
 * Holds one horse's record as plain fields and moves it to and from a DataStream in a fixed binary
 * layout. writeObject emits each field in a set order, and readObject consumes them in exactly the
 * same order. Nested records (journal notes, gestation records, events, ID records and worksheet
 * entries) are each stored as a count followed by that many items. The purebred data and each
 * event are created by reflection from a class name stored in the stream, with old package names
 * rewritten and version suffixes chosen at read time. Both read and write clear the dirty flag.
 */
package com.renriRo.ranchManager.data.equine;

import com.renriRo.ranchManager.data.equine.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.equine.purebred.PurebredData;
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
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class EquineAnimal_v12 implements AnimalType
{
	public static final int MAX_AGE = 25;
	
	public void writeLocationsXML(RMXMLFile xmlFile) throws IOException
	{
	}
	
	/*	Constructors */
	
	public EquineAnimal_v12()
	{
		super();
		// Stamps the object with the current time in milliseconds since the epoch; writeObject
		// does not store this timestamp, so a deserialized object keeps the value from its
		// construction.
		java.util.Date curDate = new java.util.Date();
		m_timeStamp = curDate.getTime();
	}

	public void setUniqueId(String uniqueId) {}

	public EquineAnimal_v12(long uniqueId)
	{
		super();
		// readObject later overwrites this id with the stored value.
		m_uniqueId = uniqueId;
		java.util.Date curDate = new java.util.Date();
		m_timeStamp = curDate.getTime();
	}

	public void appendImageNames(Vector<String> imageFileNames) {}
	public void appendMissingImageNames(Vector<String> imageFileNames) {}

	public void pushDisplayNameChangeRecord()
	{
	}

	public void clearChangeHistory()
	{
	}

	public int getChangeCount(long synchStamp, String deviceUniqueKey)
	{
		return 0;
	}

	public Entity cloneEntity()
	{
		return null;
	}

	/*	Persistence Methods */

	public boolean processChangesXML(RMXMLFile xmlFile, String entityName, String changeStartIDOnThisObject) throws IOException
	{
		return false;
	}

	public void readXML(RMXMLFile xmlFile) throws IOException
	{
	}

	public void readXML(String xmlString)
	{
	}

	public boolean writeChangesXML(RMXMLFile xmlFile, long synchStamp, String deviceUniqueKey) throws IOException
	{
		return false;
	}

	public void writeXML(RMXMLFile xmlFile) throws IOException
	{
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

	public InbreedResultNode getRootInbredResultNode(AnimalType[] damLine, AnimalType[] sireLine, boolean traceLines)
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

	public void addCalendarEventsForMonth(TransientEventHolder transientEventHolder, int year, int month)
	{
	}

	public boolean removeReferences(String categoryName, String entityToRemoveOrMergeName, String entityToReplaceWithName) throws EntityValidationException
	{
		return false;
	}

	
	// Reference counting methods
	public void decrementReferencedEntities()
	{
	}
	public void incrementReferencedEntities()
	{
	}
	

	public Object getAttributeValue(int columnID, int year)
	{
		return null;
	}

	public String getAttributeText(int columnID, int year)
	{
		return null;
	}

	public java.lang.String getDisplayName()
	{
		return null;
	}

	public GenericPedigreePanel createGenericPedigreePanel()
	{
		return null;
	}
	
	public String getUniqueDisplayName()
	{
		return null;
	}

	public long getTimeStamp()
	{
		return 0;
	}

	public String getUniqueId()
	{
		return null;
	}

	public void convertFromPrevious(ParentEntity parent)
	{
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

	public boolean isDirty()
	{
		return false;
	}

	public EntityTypeManager getEntityTypeManager()
	{
		return m_entityTypeManager;
	}

	public void setEntityTypeManager(EntityTypeManager entityTypeManager)
	{
	}

	public void validateEntityInternal() throws EntityValidationException
	{
	}


	/*	Properties */

	long m_uniqueId = -1L;
	boolean m_markAnimal = false;
	String m_displayName = "";
	String m_brisketTag = "";
	String m_tattoo = "";
	String m_markings = "";
	String m_metalEarTag = "";
	String m_name = "";
	long m_breed = -1;
	Date m_birthDate = new Date();
	String m_birthWeight = "";
	int m_status = 2;
	JournalEntry_v1[] m_notes = new JournalEntry_v1[0];
	int m_gender = 1;
	String m_birthEase = "";
	String m_height = "";
	GestationData_v1[] m_gestationData = new GestationData_v1[0];
	/**
	 * Like m_tempOwner and m_timeStamp, this field is not part of the serialized layout, so
	 * readObject leaves it at whatever this instance already held.
	 */
	long m_ownerId = -1;
	long m_damId = -1;
	long m_sireId = -1;
	boolean m_pureBread = false;
	/**
	 * On read this is replaced by an instance of the class named at the start of the stream, so
	 * its concrete type can differ from this default.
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
	 * Worksheet entries are keyed by the string form of each entry's date, so one date holds at
	 * most one entry.
	 */
	Hashtable m_worksheetData = new Hashtable();
	long m_timeStamp = 0;
	/**
	 * Starts true for a new object; readObject and writeObject both set it false once the fields
	 * match the stream.
	 */
	boolean m_isDirty = true;
	EquineAnimalTypeManager m_entityTypeManager = null;
	long m_tempOwner = -1L;

	/**
	 * The field order here must match writeObject exactly, because every field is read by position
	 * with no tags and a single mismatch shifts all later reads. The purebred class name is read
	 * first because it is written before the id.
	 */
	public void readObject(DataStream dataStream) throws IOException
	{
		String className = dataStream.readUTF(); // purebred data class name
		// replaceAll takes a regex, but this pattern has no special characters, so each occurrence
		// of ranchHand in the name, such as a package segment, becomes ranchManager.
		className = className.replaceAll("ranchHand", "ranchManager"); // map class names from the old package

		m_uniqueId = dataStream.readLong();
		m_markAnimal = dataStream.readBoolean();
		m_displayName = dataStream.readUTF();
		// Because the name is trimmed on read, a name written with surrounding spaces comes back
		// without them.
		m_displayName = m_displayName.trim();
		m_brisketTag = dataStream.readUTF();
		m_tattoo = dataStream.readUTF();
		m_markings = dataStream.readUTF();
		m_metalEarTag = dataStream.readUTF();
		m_name = dataStream.readUTF();
		m_breed = dataStream.readLong();

		m_birthDate = new Date();
		m_birthDate.readObject(dataStream);
		m_birthWeight = dataStream.readUTF();
		m_status = dataStream.readInt();

		// A count of zero yields an empty array rather than null, and a negative count makes the
		// array allocation throw.
		int numNotes = dataStream.readInt();
		int curIndex = 0;
		m_notes = new JournalEntry_v1[numNotes];
		while (curIndex < numNotes)
		{
			m_notes[curIndex] = new JournalEntry_v1();
			m_notes[curIndex].readObject(dataStream);
			curIndex++;
		}

		m_gender = dataStream.readInt();
		m_birthEase = dataStream.readUTF();
		m_height = dataStream.readUTF();

		int numGestationRecords = dataStream.readInt();
		m_gestationData = new GestationData_v1[numGestationRecords];
		curIndex = 0;
		while (curIndex < numGestationRecords)
		{
			m_gestationData[curIndex] = new GestationData_v1();
			m_gestationData[curIndex].readObject(dataStream);
			curIndex++;
		}

		m_damId = dataStream.readLong();
		m_sireId = dataStream.readLong();
		m_imageFile = dataStream.readUTF();

		m_pureBread = dataStream.readBoolean();

		try
		{
			// newInstance needs an accessible no-argument constructor; any failure, including a
			// missing class, is turned into error 1002 naming the class.
			m_pureBreadData = (PurebredData) (Class.forName(className).newInstance());
		}
		catch (java.lang.Throwable ex)
		{
			throw new RanchManagerSystemException(1002, "Could not load class: " + className);
		}
		// The stored version comes right after the purebred flag and is compared with the version
		// the freshly loaded class reports.
		long curPurebReadVersion = dataStream.readLong();
		long expectedPurebReadVersion = m_pureBreadData.getVersion();
		

		// A saved version newer than the current class is read through a version-specific class.
		
		try
		{
			// For example, if the loaded class reports version 3 and the stream says 5, the class
			// name with the suffix _v5 is loaded instead, so a class matching the stored version
			// reads it.
			if (expectedPurebReadVersion < curPurebReadVersion)
			{
				String specialPurebreadClassName = className + "_v" + curPurebReadVersion;
				m_pureBreadData = (PurebredData) (Class.forName(specialPurebreadClassName).newInstance());
			}
			while (m_pureBreadData.getVersion() > curPurebReadVersion)
			{
				long newSpecialPurebreadVersion = m_pureBreadData.getVersion() + 1;
				String specialPurebreadClassName = className + "_v" + curPurebReadVersion;
				if (newSpecialPurebreadVersion == curPurebReadVersion)
				{
					specialPurebreadClassName = className;
				}
				PurebredData newPurebreadData = (PurebredData) (Class.forName(specialPurebreadClassName).newInstance());
				newPurebreadData.convertFromPrevious(m_pureBreadData);
				m_pureBreadData = newPurebreadData;
			}
		}
		catch (Throwable throwVal)
		{
			// The root cause is logged here, because the 1002 exception that replaces it carries
			// only the stored version number.
			LogService.error(this, throwVal, "Error converting purebred data (root cause)...");
			throw new RanchManagerSystemException(1002, "Error converting purebred versions. Problem version = " + curPurebReadVersion);
		}

		// The purebred data reads its own fields only after its final class is settled, since its
		// layout depends on that version.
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

		int numAnimalEvents = dataStream.readInt();
		m_animalEventData = new AnimalEvent_v1[numAnimalEvents];
		curIndex = 0;
		while (curIndex < numAnimalEvents)
		{
			String eventClassName = dataStream.readUTF();
			eventClassName = eventClassName.replaceAll("ranchHand", "ranchManager"); // map class names from the old package

			try
			{
				// pick the versioned event class
				String versionToUse = "_v1";
				// A result greater than zero requires the text to appear after at least one
				// character, which a package-qualified name satisfies. For example, a name ending
				// in PurchaseAnimalEvent gets _v2 appended, while any other event name gets _v1.
				if (eventClassName.indexOf("PurchaseAnimalEvent") > 0)
				{
					versionToUse = "_v2";
				}
				else if (eventClassName.indexOf("SellAnimalEvent") > 0)
				{
					versionToUse = "_v2";
				}
				eventClassName = eventClassName + versionToUse;
				AnimalEvent_v1 animalEvent = (AnimalEvent_v1) (Class.forName(eventClassName).newInstance());
				
				// Each event reads its own payload right after its class name, and the array slot
				// is filled only on success. Any failure stops the whole read with error 1009.
				animalEvent.readObject(dataStream);
				m_animalEventData[curIndex] = animalEvent;
			}
			catch (java.lang.Throwable ex)
			{
				throw new RanchManagerSystemException(1009, "Could not load class: " + eventClassName);
			}
			curIndex++;
		}

		int numAnimalIDRecordData = dataStream.readInt();			
		m_animalIDRecordData = new AnimalIDRecord_v2[numAnimalIDRecordData];		/// MUST BE SAME VERSION AS ONE AT TOP OF THIS CLASS!!!

		curIndex = 0;
		while (curIndex < numAnimalIDRecordData)
		{
			AnimalIDRecord_v2 animalIDRecord = new AnimalIDRecord_v2();				/// MUST BE SAME VERSION AS ONE AT TOP OF THIS CLASS!!!
			animalIDRecord.readObject(dataStream);
			m_animalIDRecordData[curIndex] = animalIDRecord;
			curIndex++;
		}

		m_isTwin = dataStream.readBoolean();

		// Entries are rebuilt into a fresh table keyed by date text. If two stored entries share a
		// date, the later one replaces the earlier, so the table can end up smaller than the count
		// read.
		int numRecords = dataStream.readInt();
		m_worksheetData = new Hashtable();
		curIndex = 0;
		while (curIndex < numRecords)
		{
			WorksheetEvent_v1 we = new WorksheetEvent_v1();
			we.readObject(dataStream);
			m_worksheetData.put(we.getDate().toString(), we);
			curIndex++;
		}

		m_isDirty = false;
	}

	/**
	 * Writes exactly the sequence readObject expects, so adding or reordering a field needs the
	 * same change there, and streams already written in the old layout will no longer line up.
	 */
	public void writeObject(DataStream dataStream) throws IOException
	{
		// Only the fully qualified class name is written; on read, any ranchHand segment in it is
		// mapped to ranchManager, and a versioned class may be swapped in.
		dataStream.writeUTF(m_pureBreadData.getClass().getName());

		dataStream.writeLong(m_uniqueId);
		dataStream.writeBoolean(m_markAnimal);
		dataStream.writeUTF(m_displayName);
		dataStream.writeUTF(m_brisketTag);
		dataStream.writeUTF(m_tattoo);
		dataStream.writeUTF(m_markings);
		dataStream.writeUTF(m_metalEarTag);
		dataStream.writeUTF(m_name);
		dataStream.writeLong(m_breed);

		// Dates are written in place, so each Date field must be non-null; the defaults are new
		// Date objects.
		m_birthDate.writeObject(dataStream);
		dataStream.writeUTF(m_birthWeight);
		dataStream.writeInt(m_status);

		dataStream.writeInt(m_notes.length);
		int curIndex = 0;
		while (curIndex < m_notes.length)
		{
			// Every array element must be non-null, since each is written without a marker; the
			// count written above tells the reader how many follow.
			m_notes[curIndex].writeObject(dataStream);
			curIndex++;
		}

		dataStream.writeInt(m_gender);
		dataStream.writeUTF(m_birthEase);
		dataStream.writeUTF(m_height);

		dataStream.writeInt(m_gestationData.length);
		curIndex = 0;
		while (curIndex < m_gestationData.length)
		{
			m_gestationData[curIndex].writeObject(dataStream);
			curIndex++;
		}

		dataStream.writeLong(m_damId);
		dataStream.writeLong(m_sireId);
		dataStream.writeUTF(m_imageFile);
		dataStream.writeBoolean(m_pureBread);

		// The version goes before the purebred payload so that readObject can pick and convert the
		// class before parsing its fields.
		dataStream.writeLong(m_pureBreadData.getVersion());
		m_pureBreadData.writeObject(dataStream);

		dataStream.writeUTF(m_description);
		dataStream.writeBoolean(m_raised);

		m_weaningDate.writeObject(dataStream);
		m_yearlingDate.writeObject(dataStream);

		dataStream.writeUTF(m_weaningWeight);
		dataStream.writeUTF(m_yearlingWeight);

		dataStream.writeBoolean(m_markForSale);
		dataStream.writeUTF(m_color);

		dataStream.writeInt(m_animalEventData.length);
		curIndex = 0;
		while (curIndex < m_animalEventData.length)
		{
			// Each event is preceded by the name from getEventClassName; readObject appends a _v1
			// or _v2 suffix to that name before loading the class.
			dataStream.writeUTF(m_animalEventData[curIndex].getEventClassName());
			m_animalEventData[curIndex].writeObject(dataStream);
			curIndex++;
		}

		dataStream.writeInt(m_animalIDRecordData.length);
		curIndex = 0;
		while (curIndex < m_animalIDRecordData.length)
		{
			m_animalIDRecordData[curIndex].writeObject(dataStream);
			curIndex++;
		}

		dataStream.writeBoolean(m_isTwin);

		// The size comes from the table, and its values are written in enumeration order, which
		// Hashtable does not fix; because readObject keys entries by date, the order does not
		// matter.
		dataStream.writeInt(m_worksheetData.size());
		Enumeration enumer = m_worksheetData.elements();
		while (enumer.hasMoreElements())
		{
			WorksheetEvent_v1 we = (WorksheetEvent_v1) enumer.nextElement();
			we.writeObject(dataStream);
		}

		// Clearing the flag after writing marks the in-memory object as matching what was just
		// saved.
		m_isDirty = false;
	}


}
