/*
 * Holds one beef animal's record in its version-11 layout, reads and writes it on a binary
 * DataStream, and builds it from a BeefAnimal_v10. readObject and writeObject walk the fields in
 * the same fixed order. In the stream, the purebred section and each animal event come after a
 * class name, which readObject loads by reflection before that object reads its own fields.
 * Purebred data whose stored version differs from the loaded class's version is swapped or
 * converted between versioned classes before its fields are read. readObject, writeObject and
 * convertFromPrevious set the dirty flag; the remaining methods return constants and touch no
 * fields.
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

public class BeefAnimal_v11 implements AnimalType
{
	public static final int MAX_AGE                   = 25; 
	
	/**
	 * Package-visible, like the BeefAnimal_v10 fields that convertFromPrevious reads directly.
	 * Every field from here through m_isTwin except m_ownerId is carried in the stream; m_ownerId
	 * is neither read nor written by readObject or writeObject.
	 */
	long                 m_uniqueId = -1;
	boolean              m_markAnimal = false;
	String               m_displayName   = "";
	String               m_brisketTag    = "";
	String               m_tattoo        = "";
	String               m_plasticEarTag = "";
	String               m_metalEarTag   = "";
	String               m_name          = "";
	long                 m_breed         =  -1;
	/**
	 * Dates start as real objects rather than null, because writeObject calls writeObject on each
	 * of them even for a newly built animal.
	 */
	Date                 m_birthDate     = new Date();
	String               m_birthWeight   = "";
	int                  m_status        = BeefAnimalStatus.LIVE;
	/**
	 * Arrays start empty rather than null, so writeObject's length loops write a zero count for a
	 * new animal.
	 */
	JournalEntry_v1[]    m_notes         = new JournalEntry_v1[0];	
	int                  m_gender        = 1;
	String               m_birthEase     = "";
	int                  m_horns         = 0;
	GestationData_v1[]   m_gestationData = new GestationData_v1[0];	
	long                 m_ownerId       = -1;
	long                 m_damId         = -1; //dam unique id
	long                 m_sireId        = -1; //sire unique id
	boolean              m_pureBread     = false;
	PurebredData         m_pureBreadData = new DefaultPurebredData();
	String               m_imageFile     = "";
	boolean              m_markForSale   = false;		
	String               m_description   = "";
	boolean              m_raised        = true;
	Date                 m_weaningDate   = new Date();
	Date                 m_yearlingDate  = new Date();
	String               m_weaningWeight = "";
	String               m_yearlingWeight = "";
	String               m_color          = "";
	AnimalEvent_v1[]     m_animalEventData = new AnimalEvent_v1[0];	
	AnimalIDRecord_v2[]   m_animalIDRecordData = new AnimalIDRecord_v2[0];	
	boolean              m_isTwin          = false;
	
	/**
	 * Creation time in milliseconds, set by the constructor; it is not part of the stream.
	 */
	private long                 m_timeStamp = 0;
	/**
	 * True for a new object; readObject and writeObject clear it, and convertFromPrevious sets it
	 * again.
	 */
	private boolean              m_isDirty = true;
	private BeefAnimalTypeManager m_entityTypeManager = null;
	private long                 m_tempOwner = -1;
	
	public BeefAnimal_v11()
	{
		// Uses java.util.Date for the current epoch milliseconds, not the project's Date class.
		java.util.Date date = new java.util.Date();
		m_timeStamp = date.getTime();
	}
	@Override
	public void writeXML(RMXMLFile xmlFile) throws IOException
	{
	}
	public void writeLocationsXML(RMXMLFile xmlFile) throws IOException
	{
	}
	@Override
	public void pushDisplayNameChangeRecord()
	{
	}
	@Override
	public void setUniqueId(String uid)
	{
	}
	@Override
	public String getUniqueId()
	{
		return "";
	}
	@Override
	public void clearChangeHistory()
	{
	}
	@Override
	public boolean processChangesXML(RMXMLFile xmlDoc, String station, String parentId) throws IOException
	{
		return false;
	}
	@Override
	public boolean writeChangesXML(RMXMLFile xmlFile, long lastSynch, String station) throws IOException
	{
		return false;
	}

	@Override
	public void readXML(String xmlString)
	{
	}
	@Override
	public void readXML(RMXMLFile xmlFile) throws IOException
	{
	}
	@Override
	public boolean isDirty()
	{
		return false;
	}
	@Override
	public void appendImageNames(Vector<String> imageFiles)
	{
		
	}
	@Override
	public void appendMissingImageNames(Vector<String> imageFiles)
	{
		
	}
	@Override
	public void readObject(DataStream dataStream) throws IOException
	{
		// The class name comes first in the stream, but the instance is only created after
		// m_pureBread is read, because the purebred version and fields follow that boolean.
		String pureBreadDataClassName = dataStream.readUTF();
		// Stored class names containing "ranchHand" are rewritten to the "ranchManager" package so
		// Class.forName can resolve them; the same rewrite is applied to event class names below.
		pureBreadDataClassName = pureBreadDataClassName.replaceAll("ranchHand", "ranchManager");
		m_uniqueId = dataStream.readLong();
		m_markAnimal = dataStream.readBoolean();
		m_displayName = dataStream.readUTF();
		// Surrounding whitespace is dropped on load, and the next writeObject stores the trimmed
		// name.
		m_displayName =m_displayName.trim();
		m_brisketTag = dataStream.readUTF();
		m_tattoo      = dataStream.readUTF();
		m_plasticEarTag = dataStream.readUTF();
		m_metalEarTag = dataStream.readUTF();
		m_name = dataStream.readUTF();
		m_breed = dataStream.readLong();
		m_birthDate = new Date();
		m_birthDate.readObject(dataStream);
		m_birthWeight = dataStream.readUTF();
		m_status = dataStream.readInt();
		// Count-prefixed list, with entries read in stream order; a zero count gives an empty
		// array, and a negative count makes the array allocation throw.
		int notesLength = dataStream.readInt();
		m_notes = new JournalEntry_v1[notesLength]; 
		for (int i = 0; i < notesLength; i++)
		{
			m_notes[i] = new JournalEntry_v1();
			m_notes[i].readObject(dataStream);
		}
		m_gender = dataStream.readInt();
		m_birthEase = dataStream.readUTF();
		m_horns = dataStream.readInt();
		int gestDataLength = dataStream.readInt();
		m_gestationData = new GestationData_v1[gestDataLength];
		for (int i = 0; i < gestDataLength; i++)
		{
			m_gestationData[i] = new GestationData_v1();
			m_gestationData[i].readObject(dataStream);
		}
		m_damId = dataStream.readLong();
		m_sireId = dataStream.readLong();
		m_imageFile = dataStream.readUTF();
		m_pureBread = dataStream.readBoolean();
		
		try
		{
			// Any failure here, whether the class is not found or is not a PurebredData, becomes
			// error 1002 naming the class.
			m_pureBreadData = (PurebredData) Class.forName(pureBreadDataClassName).newInstance();		
		}
		catch (Throwable th)
		{
			throw new RanchManagerSystemException(1002, "Could not load class: " + pureBreadDataClassName);
		}
		
		// The stored version is compared with the version the freshly loaded default instance
		// reports.
		long pureBreadDataVersion = dataStream.readLong();
		long pureBreadDefaultVersion = m_pureBreadData.getVersion();
				
		try
		{
			// The stream holds a newer version than the default class reports. In that case the
			// class name plus "_v" plus the stored version is loaded; its fields are read below.
			if (pureBreadDefaultVersion < pureBreadDataVersion)
			{
				// Example: for a stored name pkg.X with version 3 while pkg.X reports 2, this
				// loads pkg.X_v3.
				String pureBreadVersionedDataClassName = pureBreadDataClassName + "_v" + pureBreadDataVersion;
				m_pureBreadData = (PurebredData) Class.forName(pureBreadVersionedDataClassName).newInstance();
			}
			// While the current instance reports a version above the stored one, each pass creates
			// an instance of the class named here and feeds the current instance to its
			// convertFromPrevious, then keeps the new instance.
			while (m_pureBreadData.getVersion() > pureBreadDataVersion)
			{
				long nextVersion = m_pureBreadData.getVersion() + 1;
				String nextVersionDataClassName = pureBreadDataClassName + "_v" + pureBreadDataVersion;
				
				// When one past the current version equals the stored version, the plain base
				// class name is used instead of a suffixed one.
				if (nextVersion == pureBreadDataVersion)
				{
					nextVersionDataClassName = pureBreadDataClassName;
				}
				
				PurebredData pureBred = (PurebredData) Class.forName(nextVersionDataClassName).newInstance();				
				pureBred.convertFromPrevious(m_pureBreadData);				
				
				m_pureBreadData = pureBred;
			}
		}
		catch (Throwable th)
		{
			// The root cause is logged first, because the exception thrown next carries only the
			// stored version number.
			LogService.error(this, th, "Error converting purebred data (root cause)...");
			throw new RanchManagerSystemException(1002, "Error converting purebred versions. Problem version = " + pureBreadDataVersion);
		}
		
		// The purebred fields are read by whichever instance the steps above left in place.
		m_pureBreadData.readObject(dataStream);
		
		m_description = dataStream.readUTF();
		m_raised = dataStream.readBoolean();
		
		// A fresh Date is created before each read, so this object never reuses the Date instances
		// it held before.
		m_weaningDate = new Date();
		m_weaningDate.readObject(dataStream);
		m_yearlingDate = new Date();
		m_yearlingDate.readObject(dataStream);
		
		m_weaningWeight = dataStream.readUTF();
		m_yearlingWeight = dataStream.readUTF();
		m_markForSale = dataStream.readBoolean();
		m_color = dataStream.readUTF();
		
		int animalEventDataLength = dataStream.readInt();
		m_animalEventData = new AnimalEvent_v1[animalEventDataLength];
		
		for (int i = 0; i < animalEventDataLength; i++)
		{
			// Each event is preceded by the class name that writeObject took from
			// getEventClassName.
			String className = dataStream.readUTF();
			className = className.replaceAll("ranchHand", "ranchManager");
			try
			{
				// The loaded class takes a version suffix: "_v2" for names containing
				// PurchaseAnimalEvent or SellAnimalEvent, "_v1" otherwise. For example,
				// pkg.SellAnimalEvent loads pkg.SellAnimalEvent_v2 and pkg.WeighEvent loads
				// pkg.WeighEvent_v1. indexOf > 0 only matches the text after position 0, which
				// holds for package-qualified names.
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
				AnimalEvent_v1 event = (AnimalEvent_v1) Class.forName(className).newInstance();
				event.readObject(dataStream);
				m_animalEventData[i] = event;
			}
			catch (Throwable th)
			{
				// The try also covers event.readObject, so an error while reading an event's data
				// is reported here as a class-load failure with code 1009.
				throw new RanchManagerSystemException(1009, "Could not load class: " + className);
			}
		}
		
		int animalIDRecordDataLength = dataStream.readInt();
		m_animalIDRecordData = new AnimalIDRecord_v2[animalIDRecordDataLength];
		
		for (int i = 0; i < animalIDRecordDataLength; i++)
		{
			AnimalIDRecord_v2 idData = new AnimalIDRecord_v2();
			
			// Each record is parsed in the AnimalIDRecord_v1 layout and then converted into the
			// AnimalIDRecord_v2 held in the array.
			AnimalIDRecord_v1 animalIDRecord_v1 = new AnimalIDRecord_v1();
			animalIDRecord_v1.readObject(dataStream);
			
			idData.convertFromPrevious(animalIDRecord_v1);
			m_animalIDRecordData[i] = idData;
		}
		
		m_isTwin = dataStream.readBoolean();
		
		// Cleared because the in-memory state now matches what was read.
		m_isDirty = false;
	}
	
	@Override
	public void writeObject(DataStream dataStream) throws IOException
	{
		// Must stay the first value written, because readObject consumes it first. m_pureBreadData
		// starts as an empty DefaultPurebredData, so a new animal can be written too.
		dataStream.writeUTF(m_pureBreadData.getClass().getName());   //hint to the method how to read the pureBreadData section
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
		for (int i = 0; i < m_notes.length; ++i)
		{
			m_notes[i].writeObject(dataStream);
		}
		dataStream.writeInt(m_gender);
		dataStream.writeUTF(m_birthEase);
		dataStream.writeInt(m_horns);
		dataStream.writeInt(m_gestationData.length);
		for (int i = 0; i < m_gestationData.length; ++i)
		{
			m_gestationData[i].writeObject(dataStream);
		}
		dataStream.writeLong(m_damId);
		dataStream.writeLong(m_sireId);
		dataStream.writeUTF(m_imageFile);
		dataStream.writeBoolean(m_pureBread);
		// The version is written immediately before the purebred fields, matching readObject,
		// which reads the version, settles the class and only then reads the fields.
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
		for (int i = 0; i < m_animalEventData.length; ++i)
		{
			// readObject appends "_v1" or "_v2" to whatever name is written here before it loads
			// the class.
			dataStream.writeUTF(m_animalEventData[i].getEventClassName());
			m_animalEventData[i].writeObject(dataStream);
		}
		
		dataStream.writeInt(m_animalIDRecordData.length);
		for (int i = 0; i < m_animalIDRecordData.length; ++i)
		{
			// Each ID record writes itself through its own writeObject, without a class name in
			// front.
			m_animalIDRecordData[i].writeObject(dataStream);
		}
		dataStream.writeBoolean(m_isTwin);
		// Cleared because the in-memory state has just been written out.
		m_isDirty = false;
	}
	
	@Override
	public void convertFromPrevious(ParentEntity previousEntity)
	{
		// Any entity that is not a BeefAnimal_v10 makes this cast throw ClassCastException.
		BeefAnimal_v10 previousVersion = (BeefAnimal_v10) previousEntity;
		
		m_uniqueId        = previousVersion.m_uniqueId;
		m_markAnimal      = previousVersion.m_markAnimal;
		m_displayName     = previousVersion.m_displayName;
		m_brisketTag      = previousVersion.m_brisketTag;
		m_tattoo          = previousVersion.m_tattoo;
		m_plasticEarTag      = previousVersion.m_plasticEarTag;
		m_metalEarTag      = previousVersion.m_metalEarTag;
		m_name            = previousVersion.m_name;
		m_breed           = previousVersion.m_breed;
		// Dates go through cloneDate, while notes, gestation entries and events are copied as
		// references into new arrays, so those elements stay shared with the v10 object.
		m_birthDate       = previousVersion.m_birthDate.cloneDate();
		m_birthWeight     = previousVersion.m_birthWeight;
		m_status          = previousVersion.m_status;
		
		m_notes = new JournalEntry_v1[previousVersion.m_notes.length];
		int notesLength = previousVersion.m_notes.length;
		for (int i = 0; i < notesLength; i++)
		{
			m_notes[i] = previousVersion.m_notes[i];
		}
		
		m_gender          = previousVersion.m_gender;
		m_birthEase       = previousVersion.m_birthEase;
		m_horns           = previousVersion.m_horns;
		m_damId           = previousVersion.m_damId;
		m_sireId          = previousVersion.m_sireId;
		m_imageFile          = previousVersion.m_imageFile;
		m_pureBread       = previousVersion.m_pureBread;
		
		// Only a DefaultPurebredData_v1 is converted, into a new DefaultPurebredData; any other
		// purebred object is taken over as the same instance.
		if (previousVersion.m_pureBreadData instanceof DefaultPurebredData_v1)
		{
			m_pureBreadData   = new DefaultPurebredData();
			m_pureBreadData.convertFromPrevious(previousVersion.m_pureBreadData);
		}
		else
		{
			m_pureBreadData = previousVersion.m_pureBreadData;
		}
		m_raised       = previousVersion.m_raised; 
		m_markForSale  = previousVersion.m_markForSale;
		m_description  = previousVersion.m_description;
		m_weaningDate  = previousVersion.m_weaningDate.cloneDate();
		m_yearlingDate = previousVersion.m_yearlingDate.cloneDate();
		m_weaningWeight = previousVersion.m_weaningWeight;
		m_yearlingWeight = previousVersion.m_yearlingWeight;
		m_gestationData = new GestationData_v1[0];
		m_gestationData = new GestationData_v1[previousVersion.m_gestationData.length];
		int dataLength = previousVersion.m_gestationData.length;
		for (int i = 0; i < dataLength; i++)
		{
			m_gestationData[i] = previousVersion.m_gestationData[i];
		}
		m_color        = previousVersion.m_color;
		
		m_animalEventData  = new AnimalEvent_v1[previousVersion.m_animalEventData.length];
		
		for (int i = 0; i < previousVersion.m_animalEventData.length; i++)
		{
			m_animalEventData[i] = previousVersion.m_animalEventData[i];
		}
		
		m_animalIDRecordData  = new AnimalIDRecord_v2[previousVersion.m_animalIDRecordData.length];
		
		// Unlike the other arrays, each ID record is turned into a new AnimalIDRecord_v2 through
		// convertFromPrevious.
		for (int i = 0; i < previousVersion.m_animalIDRecordData.length; i++)
		{
			m_animalIDRecordData[i] = new AnimalIDRecord_v2();
			m_animalIDRecordData[i].convertFromPrevious(previousVersion.m_animalIDRecordData[i]);
		}
		
		m_isTwin = previousVersion.m_isTwin;
		
		// Marked dirty because the converted state has not yet been written in this version's
		// layout.
		m_isDirty = true;
		
		// Only this conversion path creates a type manager; readObject leaves m_entityTypeManager
		// as it was.
		m_entityTypeManager = new BeefAnimalTypeManager();
	}
	@Override
	public Entity cloneEntity()
	{
		return null;
	}
	@Override
	public long getTimeStamp()
	{
		return 0;
	}
	@Override
	public void setEntityTypeManager(EntityTypeManager typeManager) 
	{
	}
	@Override
	public EntityTypeManager getEntityTypeManager()
	{
		return null;
	}
	@Override
	public void incrementCount()
	{
		
	}
	@Override
	public void decrementCount()
	{
		
	}
	/**
	 * Not used for this version.
	 * @return int always 0
	 */
	@Override
	public int getCount()
	{
		return 0;
	}
	@Override
	public void validateEntityInternal() throws EntityValidationException
	{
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
	public GenericPedigreePanel createGenericPedigreePanel()
	{
		return null;
	}
	@Override
	public AnimalType getGenericSire()
	{
		return null;
	}
	@Override
	public AnimalType getGenericDam()
	{
		return null;
	}
	@Override
	public Date getBirthDate()
	{
		return null;
	}
	@Override
	public String getSireId()
	{
		return "";
	}
	@Override
	public String getDamId()
	{
		return "";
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
	public boolean isManagedOn(Date date)
	{
		return false;
	}
	@Override
	public void addCalendarEventsForMonth(TransientEventHolder eventHolder, int desiredYear, int desiredMonth)
	{
		
	}
	@Override
	public AnimalType[] getOffspringForYear(int year)
	{
		return null;
	}
	@Override
	public Object getAttributeValue(int attributeType, int attributeOffset)
	{
		return null;
	}
	@Override
	public String getAttributeText(int attributeType, int attributeOffset)
	{
		return null;
	}
	@Override
	public InbreedResultNode getRootInbredResultNode(AnimalType[] dams, AnimalType[] sires, boolean useFakeIds)
	{
		return null;
	}
	@Override
	public String getUniqueDisplayName()
	{
		return null;
	}
	@Override
	public String getDisplayName()
	{
		return null;
	}
	@Override
	public boolean removeReferences(String type, String category, String key) throws EntityValidationException
	{
		return false;
	}
	@Override
	public int getChangeCount(long changedSince, String station)
	{
		return 0;
	}
}
