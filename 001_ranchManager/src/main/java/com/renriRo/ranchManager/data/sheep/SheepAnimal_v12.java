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
 * SheepAnimal Class.
 * This class defines the data about a sheep as well as methods that support 
 * that data including input/output functions.
 * This is version 12 of the SheepAnimal data class.
 */
public class SheepAnimal_v12 implements AnimalType
{
	// Maximum age of an animal.
	public static final int MAX_AGE = 25;

	long m_uniqueId = -1L;
	boolean m_markAnimal = false;
	String m_displayName = "";
	String m_brisketTag = "";
	String m_tattoo = "";
	String m_plasticEarTag = "";
	String m_metalEarTag = "";
	String m_name = "";
	long m_breed = -1L;
	Date m_birthDate = new Date();
	String m_birthWeight = "";
	int m_status = 2;
	JournalEntry_v1[] m_notes = new JournalEntry_v1[0];
	int m_gender = 1;
	String m_birthEase = "";
	int m_horns = 0;
	GestationData_v1[] m_gestationData = new GestationData_v1[0];
	long m_ownerId = -1L;
	long m_damId = -1L;
	long m_sireId = -1L;
	boolean m_pureBread = false;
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
	long m_timeStamp = 0L;
	boolean m_isDirty = true;
	SheepAnimalTypeManager m_entityTypeManager = null;
	long m_tempOwner = -1L;

	public void writeLocationsXML(RMXMLFile xmlFile) throws IOException 
	{
	}
	
	/**
	 * Provides a way to get the image file names into an existing archive stream.
	 */
	@Override
	public void appendImageNames(Vector<String> imageNameList) 
	{
	}
	
	/**
	 * Adds image names to add to an existing archive and not currently in the archive.
	 */
	@Override
	public void appendMissingImageNames(Vector<String> imageNameList) 
	{
	}
	
	/**
	 * SheepAnimal default constructor.
	 */
	public SheepAnimal_v12()
	{
		java.util.Date createDate = new java.util.Date();
		m_timeStamp = createDate.getTime();
	}
	
	/**
	 * Constructs a SheepAnimal with the provided UniqueId.
	 * 
	 * @param id - unique id of this sheep
	 */
	public SheepAnimal_v12(long id)
	{
		m_uniqueId = id;
		java.util.Date currentDate = new java.util.Date();
		m_timeStamp = currentDate.getTime();
	}
	
	/**
	 * Read from an input stream into this archive.
	 * 
	 * @param dataStream - input stream to read data from
	 * @exception IOException - an IO exception occurred during data input
	 */
	@Override
	public void readObject(DataStream dataStream) throws IOException 
	{
		String className = dataStream.readUTF();
		className = className.replaceAll("ranchHand", "ranchManager");
		m_uniqueId = dataStream.readLong();
		m_markAnimal = dataStream.readBoolean();
		m_displayName = dataStream.readUTF();
// trim surrounding whitespace from the display name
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
		int len = dataStream.readInt();
		m_notes = new JournalEntry_v1[len];
		
		for(int i=0; i < m_notes.length; i++ ) 
		{
			m_notes[i] = new JournalEntry_v1();
			m_notes[i].readObject(dataStream);
		}
		m_gender = dataStream.readInt();
		m_birthEase = dataStream.readUTF();
		m_horns = dataStream.readInt();
		len = dataStream.readInt();
		m_gestationData = new GestationData_v1[len];
		for(int i=0; i < m_gestationData.length; i++) 
		{
			m_gestationData[i] = new GestationData_v1();
			m_gestationData[i].readObject(dataStream);
		}
		m_damId = dataStream.readLong();
		m_sireId = dataStream.readLong();
		m_imageFile = dataStream.readUTF();
		m_pureBread = dataStream.readBoolean();
// figure out what class we'll use to create the purebread data
		try 
		{
			Class<?> theClass = Class.forName(className);
			m_pureBreadData = (PurebredData)theClass.newInstance();
		}
		catch(Throwable exc) 
		{
			throw new RanchManagerSystemException(1002, "Could not load class: " + className);
		}
// read the version of the current purebred data record and try to process if we have the 
	  // version. If not, use the one that handles the version we read and progressively work our way
	  // up to one we can use.
		long origVersion = dataStream.readLong();
		long currentVersion = m_pureBreadData.getVersion();
		try 
		{
			if(currentVersion < origVersion) 
			{
				String versionClassName = className + "_v" + origVersion;
				Class<?> theClass = Class.forName(versionClassName);
				m_pureBreadData = (PurebredData)theClass.newInstance();
			}
			while (m_pureBreadData.getVersion() > origVersion) 
			{
				long nextVersion = m_pureBreadData.getVersion() + 1;
				String nextClassName = className + "_v" + origVersion;
				if(nextVersion == origVersion) 
				{
					nextClassName = className;
				}
				Class<?> theClass = Class.forName(nextClassName);
				PurebredData newData = (PurebredData)theClass.newInstance();
				newData.convertFromPrevious(m_pureBreadData);
				m_pureBreadData = newData;
			}
		} 
		catch (Throwable exc) 
		{
			LogService.error(this, exc, "Error converting purebred data (root cause)...");
			throw new RanchManagerSystemException(1002, "Error converting purebred versions. Problem version = " + origVersion);
		}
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
// Read all the animal event data
		len = dataStream.readInt();
		m_animalEventData = new AnimalEvent_v1[len];
		for(int i=0; i < len; i++) 
		{
			className = dataStream.readUTF();
			className = className.replaceAll("ranchHand", "ranchManager");
			try 
			{
				// Both the purchase and sell event data have version 2 of AnimalEvent.
				// If new animal events appear, must also change this to handle new event data.
				if(className.indexOf("PurchaseAnimalEvent") > 0) 
				{
					className += "_v2";
				} 
				else if (className.indexOf("SellAnimalEvent") > 0) 
				{
					className += "_v2";
				} 
				else 
				{
					className += "_v1"; // all other AnimalEventData classes are at version 1.
				}
				Class<?> eventClass = Class.forName(className);
				AnimalEvent_v1 animalEvent = (AnimalEvent_v1)eventClass.newInstance();
				animalEvent.readObject(dataStream);
				m_animalEventData[i] = animalEvent;
			} 
			catch (Throwable exc) 
			{
				throw new RanchManagerSystemException(1009, "Could not load class: " + className);
			}
		}
// Read all the animal Id Records
		len = dataStream.readInt();
		m_animalIDRecordData = new AnimalIDRecord_v2[len];
		for(int i = 0; i < len; i++) 
		{
			AnimalIDRecord_v2 idRecord = new AnimalIDRecord_v2();
			idRecord.readObject(dataStream);
			m_animalIDRecordData[i] = idRecord;
		}
		m_isTwin = dataStream.readBoolean();
		m_isDirty = false;
	}
	
	/**
	 * Write this archive to the output stream.
	 * 
	 * @param dataStream - output stream to write data to
	 * @exception IOException - an IO exception occurred during data output
	 */
	@Override
	public void writeObject(DataStream dataStream) throws IOException 
	{
	// Write the class name of the purebred data class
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
		for(int i=0; i < m_notes.length; i++) 
		{
			m_notes[i].writeObject(dataStream);
		}
		dataStream.writeInt(m_gender);
		dataStream.writeUTF(m_birthEase);
		dataStream.writeInt(m_horns);
		dataStream.writeInt(m_gestationData.length);
		for(int i=0; i < m_gestationData.length; i++) 
		{
			m_gestationData[i].writeObject(dataStream);
		}
		dataStream.writeLong(m_damId);
		dataStream.writeLong(m_sireId);
		dataStream.writeUTF(m_imageFile);
		dataStream.writeBoolean(m_pureBread);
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
// Write out all the animal event information
		dataStream.writeInt(m_animalEventData.length);
		for(int i=0; i < m_animalEventData.length; i++) 
		{
			dataStream.writeUTF(m_animalEventData[i].getEventClassName());
			m_animalEventData[i].writeObject(dataStream);
		}
// write out all the animal id record information
		dataStream.writeInt(m_animalIDRecordData.length);
		for(int i = 0; i < m_animalIDRecordData.length; i++) 
		{
			m_animalIDRecordData[i].writeObject(dataStream);
		}
		dataStream.writeBoolean(m_isTwin);
		m_isDirty = false;
	}
	
	/**
	 * Converts the previous version (SheepAnimal_v11) into this SheepAnimal object.
	 *  
	 * @param version - SheepAnimal_v11 object to convert from
	 */
	@Override
	public void convertFromPrevious(ParentEntity version) 
	{
		SheepAnimal_v11 copyFrom = (SheepAnimal_v11)version;
		m_uniqueId = copyFrom.m_uniqueId;
		m_markAnimal = copyFrom.m_markAnimal;
		m_displayName = copyFrom.m_displayName;
		m_brisketTag = copyFrom.m_brisketTag;
		m_tattoo = copyFrom.m_tattoo;
		m_plasticEarTag = copyFrom.m_plasticEarTag;
		m_metalEarTag = copyFrom.m_metalEarTag;
		m_name = copyFrom.m_name;
		m_breed = copyFrom.m_breed;
		m_birthDate = copyFrom.m_birthDate;
		m_birthWeight = copyFrom.m_birthWeight;
		m_status = copyFrom.m_status;
		m_notes = new JournalEntry_v1[copyFrom.m_notes.length];
		for(int i=0; i < copyFrom.m_notes.length; i++) 
		{
			m_notes[i] = copyFrom.m_notes[i];
		}
		m_gender = copyFrom.m_gender;
		m_birthEase = copyFrom.m_birthEase;
		m_horns = copyFrom.m_horns;
		m_damId = copyFrom.m_damId;
		m_sireId = copyFrom.m_sireId;
		m_imageFile = copyFrom.m_imageFile;
		m_pureBread = copyFrom.m_pureBread;
		// Check if we need to update the purebred data to current version
		if(copyFrom.m_pureBreadData instanceof DefaultPurebredData_v2) 
		{
			m_pureBreadData = new DefaultPurebredData();
			m_pureBreadData.convertFromPrevious(copyFrom.m_pureBreadData);
		} 
		else 
		{		
			m_pureBreadData = copyFrom.m_pureBreadData.clonePurebredData();
		}
		m_markForSale = copyFrom.m_markForSale;
		m_description = copyFrom.m_description;
		m_raised = copyFrom.m_raised;
		m_weaningDate = copyFrom.m_weaningDate;
		m_yearlingDate = copyFrom.m_yearlingDate;
		m_weaningWeight = copyFrom.m_weaningWeight;
		m_yearlingWeight = copyFrom.m_yearlingWeight;
		m_gestationData = new GestationData_v1[0];
		m_gestationData = new GestationData_v1[copyFrom.m_gestationData.length];
		for(int i=0; i < copyFrom.m_gestationData.length; i++) 
		{
			m_gestationData[i] = copyFrom.m_gestationData[i];
		}
		m_color = copyFrom.m_color;
// Copy Only valid event data
		m_animalEventData = new AnimalEvent_v1[copyFrom.m_animalEventData.length];
		int nullPositionCount = 0;
		for(int i=0; i < copyFrom.m_animalEventData.length; i++) 
		{
			if(copyFrom.m_animalEventData[i] == null) 
			{
				nullPositionCount++;
				// do nothing with this position. Count them so we know how many not to copy
			} 
			else 
			{
				m_animalEventData[i - nullPositionCount] = copyFrom.m_animalEventData[i];
			}
		}
		if(nullPositionCount > 0) 
		{
			AnimalEvent_v1[] oldOnes = m_animalEventData;
			m_animalEventData = new AnimalEvent_v1[oldOnes.length - nullPositionCount];
			for(int j=0; j < m_animalEventData.length; j++) 
			{
				m_animalEventData[j] = oldOnes[j];
			}
		}
// copy all the animal Id Record information
		m_animalIDRecordData = new AnimalIDRecord_v2[copyFrom.m_animalIDRecordData.length];
		for(int j=0; j < copyFrom.m_animalIDRecordData.length; j++) 
		{
			m_animalIDRecordData[j] = copyFrom.m_animalIDRecordData[j];
		}
		m_isTwin = false;
		m_isDirty = true;
		m_entityTypeManager = new SheepAnimalTypeManager();

	}

	public int getSexualMaturity() 
	{
		return 0;
	}

	@Override
	public GenericPedigreePanel createGenericPedigreePanel() 
	{
		return null;
	}

	@Override
	public String getAttributeText(int attrib, int year) 
	{
		return null;
	}

	@Override
	public Date getBirthDate() 
	{
		return null;
	}

	@Override
	public String getDamId() 
	{
		return null;
	}

	@Override
	public int getDaysToAdult() 
	{
		return 0;
	}

	@Override
	public int getGender() 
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
	public InbreedResultNode getRootInbredResultNode(AnimalType[] dams, AnimalType[] sires, boolean discardEmptyNodes) 
	{
		return null;
	}

	@Override
	public String getSireId() 
	{
		return null;
	}

	@Override
	public boolean isManagedOn(Date date) 
	{
		return false;
	}

	@Override
	public void addCalendarEventsForMonth(TransientEventHolder eventHolder,
			int year, int month) 
	{
	}

	@Override
	public void decrementReferencedEntities() 
	{
	}

	@Override
	public Object getAttributeValue(int index,int year) 
	{
		return null;
	}

	@Override
	public EntityTypeManager getEntityTypeManager() 
	{
		return null;
	}

	@Override
	public long getTimeStamp() 
	{
		return 0;
	}

	@Override
	public String getUniqueDisplayName() 
	{
		return null;
	}

	@Override
	public void incrementReferencedEntities() 
	{
	}

	@Override
	public boolean isDirty() 
	{
		return false;
	}

	@Override
	public void setEntityTypeManager(EntityTypeManager etm) 
	{
	// do nothing
	}

	@Override
	public void validateEntityInternal() throws EntityValidationException 
	{
	// do nothing
	}

	@Override
	public Entity cloneEntity() 
	{
		return null;
	}

	@Override
	public String getDisplayName() 
	{
		return null;
	}

	@Override
	public String getUniqueId() 
	{
		return null;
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

	@Override
	public void incrementCount() 
	{
	}

	@Override
	public void clearChangeHistory() 
	{
	}

	@Override
	public void setUniqueId(String id) 
	{
	}

	@Override
	public int getChangeCount(long synchStamp, String deviceId) 
	{
		return 0;
	}

	@Override
	public void pushDisplayNameChangeRecord() 
	{
	}

	@Override
	public boolean removeReferences(String objectCategoryIdentifier, String uniqueObjectIdentifier, String newId) throws EntityValidationException 
	{
		return false;
	}

	@Override
	public boolean processChangesXML(RMXMLFile xmlFile, String incomingDevice, String incomingObjectId) throws IOException 
	{
		return false;
	}

	@Override
	public void readXML(RMXMLFile xmlFile) throws IOException 
	{
	}

	@Override
	public void readXML(String objectSubString) 
	{
	}

	@Override
	public boolean writeChangesXML(RMXMLFile xmlFile, long synchStamp, String targetDevice) throws IOException 
	{
		return false;
	}

	@Override
	public void writeXML(RMXMLFile xmlFile) throws IOException 
	{
	}
}
