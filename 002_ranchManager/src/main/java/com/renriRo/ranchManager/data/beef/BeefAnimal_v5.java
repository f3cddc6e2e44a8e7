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

import java.io.IOException;

/**
 * This is the BeefAnimal Class.  This is an entity and it maintains a list of JournalEntry_v1
 */
public class BeefAnimal_v5
implements ParentEntity
{

	/**
	 * Constructor
	 */
	public BeefAnimal_v5()
	{
		// Set the time stamp
		java.util.Date currentDateTime = new java.util.Date();
		m_timeStamp = currentDateTime.getTime();
	}
	
	/**
	 * Loads this entity from an InputStream
	 * @param file The DataStream
	 * @throws IOException from the read functions
	 */
	public void readObject(DataStream file) throws IOException
	{
		long				j;
		int					i;
		
		// The class name is the first field stored for this object -- used to determin what type the class is when loaded
		String className = file.readUTF();
		className = className.replaceAll("ranchHand", "ranchManager");
		
		m_uniqueId = file.readLong();
		m_markAnimal = file.readBoolean();
		m_displayName = file.readUTF();
		m_brisketTag = file.readUTF();
		m_tattoo = file.readUTF();
		m_upcCode = file.readUTF();
		m_plasticEarTag = file.readUTF();
		m_metalEarTag = file.readUTF();
		m_name = file.readUTF();
		j = file.readLong();
		m_breed = j;
		m_birthDate = new Date();
		m_birthDate.readObject(file);
		m_birthWeight = file.readUTF();
		i = file.readInt();
		m_status = i;
		
		// Read each note
		i = file.readInt();
		m_notes = new JournalEntry_v1[i];
		for (int k=0; k<i; k++)
		{
			m_notes[k] = new JournalEntry_v1();
			m_notes[k].readObject(file);
		}
		
		m_gender = file.readInt();
		m_birthEase = file.readUTF();
		m_horns = file.readInt();
		
		// Read each saleInfo
		i = file.readInt();
		m_saleInfo = new SaleInfo[i];
		for (int k=0; k<i; k++)
		{
			m_saleInfo[k] = new SaleInfo();
			m_saleInfo[k].readObject(file);
		}
		
		m_ownerId = file.readLong();
		m_damId = file.readLong();
		m_sireId = file.readLong();
		m_imageFile = file.readUTF();
		m_pureBread = file.readBoolean();

	    /*
	     * Create an instance of the proper class.  This is done with reflection.  The class name is stored
	     * as the first field of this object.  That name is used, via reflection, to create the proper class
	     * and then read this object in with that class
	     */
	    try
	    {
	    	m_pureBreadData = (PurebredData) Class.forName(className).newInstance();
	    }
	    catch (Throwable t)
	    {
	      throw new RanchManagerSystemException(1002,
	      		"Could not load class: " + className);
	    }
		
		m_pureBreadData.readObject(file);

		m_deathDate = new Date();
		m_deathDate.readObject(file);
		
		m_description = file.readUTF();
		m_raised = file.readBoolean();
		
		m_weaningDate = new Date();
		m_weaningDate.readObject(file);
		m_yearlingDate = new Date();
		m_yearlingDate.readObject(file);
		m_weaningWeight = file.readUTF();
		m_yearlingWeight = file.readUTF();
		
		// The object is now clean
		m_isDirty = false;
	}
	
	/**
	 * Saves this to an OutputStream
	 * @param file
	 * @throws IOException
	 */
	public void writeObject(DataStream file) throws IOException
	{
		int					i;
		long				j;
		
		// Write the class name out first, it will be used to determine the class when loading
		file.writeUTF(m_pureBreadData.getClass().getName());
		file.writeLong(m_uniqueId);
		file.writeBoolean(m_markAnimal);
		file.writeUTF(m_displayName);
		file.writeUTF(m_brisketTag);
		file.writeUTF(m_tattoo);
		file.writeUTF(m_upcCode);
		file.writeUTF(m_plasticEarTag);
		file.writeUTF(m_metalEarTag);
		file.writeUTF(m_name);
		j = m_breed;
		file.writeLong(j);
		m_birthDate.writeObject(file);
		file.writeUTF(m_birthWeight);
		i = m_status;
		file.writeInt(i);
		
		// Write each note
		file.writeInt(m_notes.length);
		for (int k=0; k<m_notes.length; k++)
			m_notes[k].writeObject(file);
		
		file.writeInt(m_gender);
		file.writeUTF(m_birthEase);
		file.writeInt(m_horns);
		
		// Write each saleInfo
		file.writeInt(m_saleInfo.length);
		for (int k=0; k<m_saleInfo.length; k++)
			m_saleInfo[k].writeObject(file);

		
		file.writeLong(m_ownerId);
		file.writeLong(m_damId);
		file.writeLong(m_sireId);
		file.writeUTF(m_imageFile);
		file.writeBoolean(m_pureBread);
	    /*
	     * The class of the PurebredDat is used as the first field -- this is used for loading so that the right class can be
	     * created via reflection
	     */
		
		m_pureBreadData.writeObject(file);
		m_deathDate.writeObject(file);
		file.writeUTF(m_description);
		file.writeBoolean(m_raised);
	
		m_weaningDate.writeObject(file);
		m_yearlingDate.writeObject(file);
		file.writeUTF(m_weaningWeight);
		file.writeUTF(m_yearlingWeight);
		
		// The object is now clean
		m_isDirty = false;
	}

	/**
	 * This will convert the previous version of this class to this class...
	 * @param previousVersion
	 */
	public void convertFromPrevious(ParentEntity previousVersion)
	{
		BeefAnimal_v4 temp = (BeefAnimal_v4)previousVersion;
		m_uniqueId = temp.m_uniqueId;
		m_markAnimal = temp.m_markAnimal;
		m_displayName = temp.m_displayName;
		m_brisketTag = temp.m_brisketTag;
		m_tattoo = temp.m_tattoo;
		m_upcCode = temp.m_upcCode;
		m_plasticEarTag = temp.m_plasticEarTag;
		m_metalEarTag = temp.m_metalEarTag;
		m_name = temp.m_name;
		m_breed = temp.m_breed;
		m_birthDate = temp.m_birthDate.cloneDate();
		m_birthWeight = temp.m_birthWeight;
		m_status = temp.m_status;
		
		// Copy each note
		m_notes = new JournalEntry_v1[temp.m_notes.length];
		for (int k=0,size=temp.m_notes.length; k<size; k++)
			m_notes[k] = temp.m_notes[k];
		
		m_gender = temp.m_gender;
		m_birthEase = temp.m_birthEase;
		m_horns = temp.m_horns;
		
		m_saleInfo = temp.m_saleInfo.clone();
		
		m_ownerId = temp.m_ownerId;
		m_damId = temp.m_damId;
		m_sireId = temp.m_sireId;
		m_imageFile = temp.m_imageFile;
		m_pureBread = temp.m_pureBread;
		
		// Old default purebred data is upgraded to the current version
		if (temp.m_pureBreadData instanceof DefaultPurebredData_v1)
		{
			m_pureBreadData = new DefaultPurebredData();
			
			m_pureBreadData.convertFromPrevious(temp.m_pureBreadData);
		}
		else
			m_pureBreadData = temp.m_pureBreadData;
		
		m_raised = temp.m_raised;	
		m_markForSale = temp.m_markForSale;
		m_deathDate = temp.m_deathDate.cloneDate();
		m_description = temp.m_description;
		
		m_weaningDate = new Date();
		m_yearlingDate = new Date();
		m_weaningWeight = "";
		m_yearlingWeight = "";
		
		m_isDirty = true;
		
		m_entityTypeManager = new BeefAnimalTypeManager();
	}
	
	public Object getAttributeValue(int columnID, int currentYear)
	{
		// Legacy version -- no attribute values are provided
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

	public void pushDisplayNameChangeRecord()
	{
	}

	public void readXML(RMXMLFile file)
		throws IOException
	{
	}

	public void readXML(String compressedXML)
	{
	}

	public boolean removeReferences(String searchEntityTypeLabel,
			String searchUniqueIdentifier,
			String replacementReferenceUniqueId)
			throws EntityValidationException
	{
		return false;
	}

	public void setEntityTypeManager(EntityTypeManager entityTypeManager)
	{
	}

	public void validateEntityInternal()
	throws EntityValidationException
	{
	}

	public void writeXML(RMXMLFile file)
		throws IOException
	{
	}

	public String getUniqueId()
	{
		return null;
	}

	public boolean processChangesXML(RMXMLFile file, String deviceId, String deviceName)
		throws IOException
	{
		return false;
	}

	public boolean writeChangesXML(RMXMLFile file, long synchronizationTimeStamp, String serialNumber)
		throws IOException
	{
		return false;
	}

	public void clearChangeHistory()
	{
	}
	
	public int getChangeCount(long deviceSynchronizationTimeStamp, String serialNumber)
	{
		return 0;
	}

	public Entity cloneEntity()
	{
		return null;
	}

	public String getDisplayName()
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

	public void addCalendarEventsForMonth(TransientEventHolder transientEvents,
					int year,
					int month)
	{
	}

	public void decrementReferencedEntities()
	{
	}

	long m_uniqueId = -1L;				// -1 means not set
	boolean m_markAnimal = false;
	String m_displayName = "";
	String m_brisketTag = "";
	String m_tattoo = "";
	String m_upcCode = "";
	String m_plasticEarTag = "";
	String m_metalEarTag = "";
	String m_name = "";
	long m_breed = -1L;				// -1 means not set		
	Date m_birthDate = new Date();	
	String m_birthWeight = "";
	int m_status = 2;
	JournalEntry_v1[] m_notes = new JournalEntry_v1[0];		// Default to no notes
	int m_gender = 0;
	String m_birthEase = "";
	int m_horns = 0;
	SaleInfo [] m_saleInfo = new SaleInfo[0];
	long m_ownerId = -1L;
	long m_damId = -1L;
	long m_sireId = -1L;
	boolean m_pureBread = false;
	PurebredData m_pureBreadData = new DefaultPurebredData();
	String m_imageFile = "";
	boolean m_markForSale = false;
	Date m_deathDate = new Date();  // The date the animal died
	String m_description = "";
	boolean m_raised = true;				// True if we raised this and false if we bought it
	Date m_weaningDate = new Date();
	Date m_yearlingDate = new Date();
	String m_weaningWeight = "";
	String m_yearlingWeight = "";
		
	// The time stamp of the last change
	private long m_timeStamp = 0L;

	// Indicates whether this entity is dirty or not -- dirty is needing to be saved... It is set to false
	// once the entity is read or written
	private boolean m_isDirty = true;
	
	// The entityTypeManager for this entity -- it can be null
	private BeefAnimalTypeManager m_entityTypeManager = null;

}
