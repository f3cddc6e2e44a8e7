/*
 * Holds one beef animal's record: identification tags, birth and weaning data, parents, gestation
 * and journal entries, purebred data, events and ID records. readObject rebuilds it from a
 * DataStream in exactly the field order writeObject produces, so the two methods must change
 * together. The purebred data and each animal event are stored with a class name, which is
 * resolved through reflection after "ranchHand" is rewritten to "ranchManager"; a stored version
 * number chooses a "_v" suffix. convertFromPrevious builds this record from a BeefAnimal_v9,
 * upgrading default purebred data and purchase and sell events to their newer classes. Reading or
 * writing clears the dirty flag, while converting sets it.
 */
package com.renriRo.ranchManager.data.beef;

import com.renriRo.ranchManager.data.beef.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.beef.purebred.DefaultPurebredData_v1;
import com.renriRo.ranchManager.data.beef.purebred.PurebredData;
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
import com.renriRo.ranchManager.utils.LogService;

import java.io.IOException;

public class BeefAnimal_v10 implements ParentEntity
{
	public static final int MAX_AGE = 25;
	
	public BeefAnimal_v10()
	{
		// The creation time is stored as milliseconds since the epoch; readObject leaves it as it
		// is.
		java.util.Date currentDate = new java.util.Date();
		m_timeStamp = currentDate.getTime();
	}
	
	/**
	 * The fields below have package access, so a convertFromPrevious in this package can copy them
	 * directly, as this class does with BeefAnimal_v9's fields.
	 */
	long	   m_uniqueId 		= -1;
	boolean    m_markAnimal     = false;
	String          m_displayName    = "";
	String          m_brisketTag     = "";
	String          m_tattoo         = "";
	String          m_plasticEarTag  = "";
	String          m_metalEarTag    = "";
	String          m_name           = "";
	long	 	    m_breed          = -1;
	Date            m_birthDate      = new Date();
	String          m_birthWeight    = "";
	int             m_status         = BeefAnimalStatus.LIVE;
	/**
	 * The arrays start empty, not null, so writeObject can write a length of 0 and loop over them
	 * with no null check.
	 */
	JournalEntry_v1[]    m_notes        = new JournalEntry_v1[0];
	int             m_gender         = 1;
	String          m_birthEase      = "";
	int             m_horns          = 0;
	GestationData_v1[]   m_gestationData = new GestationData_v1[0];
	long	 	   m_ownerId = -1;
	long	 	    m_damId        = -1;
	long	 	    m_sireId       = -1;
	boolean         m_pureBread      = false;
	/**
	 * writeObject starts by writing this object's class name and version, so this field must never
	 * be null.
	 */
	PurebredData    m_pureBreadData  = new DefaultPurebredData();
	String          m_imageFile      = "";	
	boolean         m_markForSale    = false;
	String          m_description   = "";
	boolean         m_raised        = true;
	Date            m_weaningDate   = new Date();
	Date            m_yearlingDate  = new Date();
	String          m_weaningWeight = "";
	String          m_yearlingWeight= "";
	String          m_color         = "";
	AnimalEvent_v1[]     m_animalEventData = new AnimalEvent_v1[0];
	AnimalIDRecord_v1[]  m_animalIDRecordData = new AnimalIDRecord_v1[0];
	boolean         m_isTwin        = false;

	private BeefAnimalTypeManager m_entityTypeManager = null;
	
	private long             m_timeStamp =  0;
	/**
	 * A new animal starts dirty; readObject and writeObject clear the flag and convertFromPrevious
	 * sets it again.
	 */
	private boolean		     m_isDirty   = true;

	private long			 m_tempOwner = -1;

	@Override
	public Entity cloneEntity()
	{
		return null;
	}
	
	@Override
	public void readObject(DataStream file) throws IOException
	{
		// The first string in the stream is the purebred data's class name, written first by
		// writeObject; it is renamed so Class.forName can resolve it under the ranchManager
		// package.
		String oldClassName  = file.readUTF();
		oldClassName         = oldClassName.replaceAll("ranchHand", "ranchManager");

		m_uniqueId = file.readLong();
		
		m_markAnimal     = file.readBoolean();
		m_displayName    = file.readUTF();
		// Surrounding whitespace is removed on read only; writeObject writes the name unchanged,
		// so a value with spaces loses them after one read.
		m_displayName    = m_displayName.trim();
		m_brisketTag     = file.readUTF();
		m_tattoo         = file.readUTF();
		m_plasticEarTag  = file.readUTF();
		m_metalEarTag    = file.readUTF();
		m_name           = file.readUTF();
		m_breed          = file.readLong();
		
		m_birthDate = new Date();
		m_birthDate.readObject(file);
		
		m_birthWeight    = file.readUTF();
		m_status         = file.readInt();
		
		// Each array is stored as an int count followed by its elements; a count of 0 gives an
		// empty array.
		int size = file.readInt();
		m_notes = new JournalEntry_v1[size];
		
		for (int i = 0; i < size; i++)
		{
			m_notes[i] = new JournalEntry_v1();
			m_notes[i].readObject(file);
		}
	
		m_gender         = file.readInt();
		m_birthEase      = file.readUTF();
		m_horns          = file.readInt();
		
		size = file.readInt();
		m_gestationData  = new GestationData_v1[size];
		
		for (int i = 0; i< size; i++)
		{
			m_gestationData[i] = new GestationData_v1();
			m_gestationData[i].readObject(file);
		}
		
		m_damId          = file.readLong();
		m_sireId         = file.readLong();
		m_imageFile      = file.readUTF();
		m_pureBread      = file.readBoolean();
		
		try
		{
			// The class is created through its no-arg constructor; any failure, including a
			// missing class or a failed cast, becomes error 1002.
			m_pureBreadData  = (PurebredData) Class.forName(oldClassName).newInstance();
		}
		catch (Throwable t)
		{
			throw new RanchManagerSystemException(1002, "Could not load class: " + oldClassName);  
		}
		
		// The stored version comes after the pureBread flag and before the purebred payload,
		// matching the order in writeObject.
		long version = file.readLong();
		
		long classVersion = m_pureBreadData.getVersion();

		try
		{
			// If the freshly created class reports an older version than the stored one, the
			// versioned class is loaded instead; for example, a name X whose class reports 2 with
			// stored version 3 becomes X_v3.
			if (classVersion < version)
			{
				String className = oldClassName + "_v";
				className += version;
				m_pureBreadData =  (PurebredData) Class.forName(className).newInstance();
			}
			
			while (m_pureBreadData.getVersion() > version)
			{
				long nextVersion = m_pureBreadData.getVersion() + 1; 
				String className = oldClassName + "_v" + version;
				
				if (nextVersion == version)
					className = oldClassName;
						
				PurebredData	nextPurebredData = (PurebredData) Class.forName(className).newInstance();
				
				nextPurebredData.convertFromPrevious(m_pureBreadData);
				
				m_pureBreadData = nextPurebredData;
			}
		}
		catch (Throwable t)
		{
			// Any failure while choosing or converting the purebred class is logged with its
			// cause, then rethrown as error 1002 carrying the stored version.
			LogService.error(this, t,"Error converting purebred data (root cause)...");
			throw new RanchManagerSystemException(1002, 
					"Error converting purebred versions. Problem version = " + version);  
		}
		
		// The purebred payload is read only after the class is settled, because its layout depends
		// on that class.
		m_pureBreadData.readObject(file);
		m_description    = file.readUTF();
		m_raised         = file.readBoolean();
		
		m_weaningDate = new Date();
		m_weaningDate.readObject(file);
		
		m_yearlingDate = new Date();
		m_yearlingDate.readObject(file);
		
		m_weaningWeight  = file.readUTF();
		m_yearlingWeight = file.readUTF();
		m_markForSale    = file.readBoolean();
		m_color           = file.readUTF();

		size = file.readInt();
		m_animalEventData =  new AnimalEvent_v1[size];
		
		for (int i = 0; i < size; i++)
		{
			// Each event is preceded by its class name, which writeObject takes from
			// getEventClassName.
			String className = file.readUTF();
						
			className = className.replaceAll("ranchHand", "ranchManager");
			
			try
			{
				// The names are matched only after position 0, so a qualified name such as
				// "...beef.PurchaseAnimalEvent" becomes "...beef.PurchaseAnimalEvent_v2", while
				// every other event gets "_v1".
				if (className.indexOf("PurchaseAnimalEvent") > 0)
				{
					className += "_v2";
				}
				else if (className.indexOf("SellAnimalEvent") > 0)
				{
					className += "_v2";
				}
				else
				{
					className += "_v1";
				}
					
				// The loaded class must be assignable to AnimalEvent_v1; if it is not, or loading
				// or reading fails, the loop stops with error 1009.
				AnimalEvent_v1 event = (AnimalEvent_v1) Class.forName(className).newInstance();
				
				event.readObject(file);
				m_animalEventData[i] = event;
			}
			catch (Throwable t)
			{
				throw new RanchManagerSystemException(1009, "Could not load class: " + className);  
			}
			
		}
				
		// ID records always use AnimalIDRecord_v1, so unlike events they carry no class name in
		// the stream.
		size = file.readInt();
        m_animalIDRecordData = new AnimalIDRecord_v1[size];
        
        for (int i = 0; i < size; i++)
        {
        	AnimalIDRecord_v1 record = new AnimalIDRecord_v1();	
			record.readObject(file);
			
			m_animalIDRecordData[i] = record;        	
        }
		
        m_isTwin = file.readBoolean();     
        
		// The object now matches the stream, so it starts out clean.
		m_isDirty = false;
	}

	@Override
	public void writeObject(DataStream file) throws IOException
	{
		// readObject reads this name back first and uses it to create the purebred object before
		// it reads the purebred payload.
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
			
		for (int i = 0; i < m_notes.length; i++)
		{
			m_notes[i].writeObject(file);
		}
		
		file.writeInt(m_gender);
		file.writeUTF(m_birthEase);
		file.writeInt(m_horns);
		
		file.writeInt(m_gestationData.length);
		
		for (int i = 0; i < m_gestationData.length; i++)
		{
			m_gestationData[i].writeObject(file);
		}
		
		file.writeLong(m_damId);
		file.writeLong(m_sireId);
		file.writeUTF(m_imageFile);
		file.writeBoolean(m_pureBread);
		// The version is written ahead of the payload so readObject can pick a class that
		// understands the payload before it reads it.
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
		
		for (int i = 0; i < m_animalEventData.length; i++)
		{
			// The class name goes before each event so readObject can create the right subclass
			// and add its version suffix.
			file.writeUTF(m_animalEventData[i].getEventClassName());
			m_animalEventData[i].writeObject(file);
		}
		
		file.writeInt(m_animalIDRecordData.length);
		
        for (int i = 0; i < m_animalIDRecordData.length; i++)
        {
        	m_animalIDRecordData[i].writeObject(file);
        }
        
        file.writeBoolean(m_isTwin);
        
		// The written stream now reflects every field, so the object counts as clean.
		m_isDirty = false;
	}

	@Override
	public String getUniqueId()
	{
		return ("0");
	}

	@Override
	public void setUniqueId(String id){}

	@Override
	public int getCount()
	{
		return 0;
	}

	@Override
	public void incrementCount(){}

	@Override
	public void decrementCount(){}

	@Override
	public String getDisplayName()
	{
		return null;
	}

	@Override
	public void incrementReferencedEntities(){}

	@Override
	public void decrementReferencedEntities(){}

	@Override
	public void validateEntityInternal() throws EntityValidationException{}

	@Override
	public void pushDisplayNameChangeRecord(){}

	@Override
	public boolean removeReferences(String sourceEntityTypeId, String displayName,
			String referenceId) throws EntityValidationException
	{
		return false;
	}

	@Override
	public boolean processChangesXML(RMXMLFile rmDataXML, String deviceId,
			String tableId) throws IOException
	{
		return false;
	}

	@Override
	public boolean writeChangesXML(RMXMLFile rmDataXML, long synchStamp,
			String deviceId) throws IOException
	{
		return false;
	}

	@Override
	public void clearChangeHistory(){}

	@Override
	public int getChangeCount(long synchStamp, String deviceId)
	{
		return 0;
	}

	@Override
	public Object getAttributeValue(int attributeId, int options)
	{
		return null;
	}

	@Override
	public String getUniqueDisplayName()
	{
		return null;
	}

	@Override
	public void readXML(RMXMLFile rmDataXML) throws IOException{}

	@Override
	public void writeXML(RMXMLFile rmDataXML) throws IOException{}

	@Override
	public void convertFromPrevious(ParentEntity previous)
	{
		// Passing anything other than a BeefAnimal_v9 throws ClassCastException here.
		BeefAnimal_v9 oldAnimal = (BeefAnimal_v9) previous;
		
		m_uniqueId      = oldAnimal.m_uniqueId;
		m_markAnimal    = oldAnimal.m_markAnimal;
		m_displayName   = oldAnimal.m_displayName;
		m_brisketTag    = oldAnimal.m_brisketTag;
		m_tattoo        = oldAnimal.m_tattoo;
		m_plasticEarTag = oldAnimal.m_plasticEarTag;
		m_metalEarTag   = oldAnimal.m_metalEarTag;
		m_name          = oldAnimal.m_name;
		m_breed         = oldAnimal.m_breed;
		// Dates are cloned, but the notes, gestation, event and ID record arrays below are new
		// arrays that hold the same element objects as the old animal.
		m_birthDate     = oldAnimal.m_birthDate.cloneDate();
		m_birthWeight   = oldAnimal.m_birthWeight;
		m_status        = oldAnimal.m_status;
		
		m_notes         = new JournalEntry_v1[oldAnimal.m_notes.length];
		
		for (int i = 0, size = oldAnimal.m_notes.length; i < size; i++)
			m_notes[i] = oldAnimal.m_notes[i];
		
		m_gender        = oldAnimal.m_gender;
		m_birthEase     = oldAnimal.m_birthEase;
		m_horns         = oldAnimal.m_horns;
		m_damId         = oldAnimal.m_damId;
		m_sireId        = oldAnimal.m_sireId;
		m_imageFile        = oldAnimal.m_imageFile;
		m_pureBread     = oldAnimal.m_pureBread;
		
		// Only DefaultPurebredData_v1 is converted into the current DefaultPurebredData; any other
		// purebred object is kept as the same instance.
		if (oldAnimal.m_pureBreadData instanceof DefaultPurebredData_v1)
		{
			m_pureBreadData = new DefaultPurebredData();
			m_pureBreadData.convertFromPrevious(oldAnimal.m_pureBreadData);
		}
		else
		{
			m_pureBreadData = oldAnimal.m_pureBreadData;
		}
		
		m_raised        = oldAnimal.m_raised;
		m_markForSale   = oldAnimal.m_markForSale;
		m_description   = oldAnimal.m_description;
		m_weaningDate   = oldAnimal.m_weaningDate.cloneDate();
		m_yearlingDate  = oldAnimal.m_yearlingDate.cloneDate();
		m_weaningWeight = oldAnimal.m_weaningWeight;
		m_yearlingWeight= oldAnimal.m_yearlingWeight;
		m_gestationData = new GestationData_v1[0];
		
		m_gestationData = new GestationData_v1[oldAnimal.m_gestationData.length];
		
		for (int i = 0, size = oldAnimal.m_gestationData.length; i < size; i++)
			m_gestationData[i] = oldAnimal.m_gestationData[i];
		
		m_color = oldAnimal.m_color;
		
		m_animalEventData = new AnimalEvent_v1[oldAnimal.m_animalEventData.length];
				
		for (int i = 0; i < oldAnimal.m_animalEventData.length; i++)
		{
			// Purchase and sell events are rebuilt as _v2 objects, which matches the "_v2" suffix
			// readObject applies to these names; other events are reused unchanged.
			if (oldAnimal.m_animalEventData[i] instanceof PurchaseAnimalEvent_v1)
			{
				PurchaseAnimalEvent_v2	event = new PurchaseAnimalEvent_v2();
				
				event.convertFromPrevious((PurchaseAnimalEvent_v1)oldAnimal.m_animalEventData[i]);
				m_animalEventData[i] = event;
			}
			else if (oldAnimal.m_animalEventData[i] instanceof SellAnimalEvent_v1)
			{
				SellAnimalEvent_v2	event = new SellAnimalEvent_v2();
				
				event.convertFromPrevious((SellAnimalEvent_v1)oldAnimal.m_animalEventData[i]);
				m_animalEventData[i] = event;
			}			
			else
			{
				m_animalEventData[i] = oldAnimal.m_animalEventData[i];
			}
		}
		
        m_animalIDRecordData = new AnimalIDRecord_v1[oldAnimal.m_animalIDRecordData.length];
		
 		for (int i = 0; i < oldAnimal.m_animalIDRecordData.length; i++)
		{
 			m_animalIDRecordData[i] = oldAnimal.m_animalIDRecordData[i];			
		}
 		
 		m_isTwin = oldAnimal.m_isTwin;
 		
		// Unlike a freshly read record, a converted animal is marked dirty and given its own new
		// BeefAnimalTypeManager.
		m_isDirty       = true;
		m_entityTypeManager = new BeefAnimalTypeManager();
	}

	@Override
	public void readXML(String tableID){}

	@Override
	public void addCalendarEventsForMonth(TransientEventHolder eventHolder, int year, int month){}

	@Override
	public EntityTypeManager getEntityTypeManager()
	{
		return null;
	}

	@Override
	public void setEntityTypeManager(EntityTypeManager typeManager){}

	@Override
	public long getTimeStamp()
	{
		return 0;
	}

	@Override
	public boolean isDirty()
	{
		return false;
	}
	
	public void writeLocationsXML(RMXMLFile outputFile) throws IOException
	{
	}
}
