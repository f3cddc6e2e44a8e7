package com.renriRo.ranchManager.data.camelidBreed;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.JournalEntry_v1;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.camelid.purebred.DefaultPurebredManager;
import com.renriRo.ranchManager.ui.camelid.purebred.PurebredManager;

import java.io.IOException;

/**
 * Earlier version of a breed entity, used only for binary reading and conversion; most interface
 * methods are no-ops.
 */
public class Breed_v1 implements ParentEntity
{
   /**
    * Starts at -1 so an entity whose id was never set or read can be told apart.
    */
   long               m_uniqueId       = -1;
   private int        m_referenceCount = 0;
   private String     m_name           = "";
   private String     m_memberId       = "";
   /**
    * Starts as an empty array so writeObject can write a length of zero without a null check.
    */
   JournalEntry_v1[] m_notes          = new JournalEntry_v1[0];
   private boolean    m_isDirty        = true;
   private long       m_timeStamp      = 0;
   private BreedEntityTypeManager m_entityTypeManager = null;
   private PurebredManager m_purebredManager = null;

	public void writeLocationsXML(RMXMLFile file) throws IOException
	{
	
	}

	@Override
	public void setUniqueId(String value)
	{
		
	}

	@Override
	public Object getAttributeValue(int columnID, int currentYear)
	{
		return null;
	}

	@Override
	public String getUniqueId()
	{
		// Returns null even when m_uniqueId is set; the id is only kept as a long.
		return null;
	}

	@Override
	public void decrementCount()
	{

	}

	@Override
	public EntityTypeManager getEntityTypeManager()
   {
      return m_entityTypeManager;
   }

	@Override
	public void incrementCount()
	{

	}

	@Override
	public void setEntityTypeManager(EntityTypeManager entityTypeManager)
	{
	  // Throws ClassCastException unless a BreedEntityTypeManager is passed.
	  m_entityTypeManager = (BreedEntityTypeManager) entityTypeManager;

	}

	@Override
	public void clearChangeHistory()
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

   /**
    * method to check validity of an existing entity; this legacy version
    * performs no checks
    * 
    * @exception EntityValidationException -
    *               if the entity is not valid
    */
   @Override
   public void validateEntityInternal() throws EntityValidationException
   {

   }

   /**
    * checks to see if this entity has unsaved changes
    * 
    * @return true - if unsaved changes
    */
   @Override
   public boolean isDirty()
   {
      return m_isDirty;
   }

   /**
    * Gets the time stamp of the most recent update.
    * 
    * @return time stamp
    */
   @Override
   public long getTimeStamp()
   {
      return m_timeStamp;
   }

   public void setUniqueId(long value)
   {
      m_uniqueId = value;
   }

   @Override
   public int getCount()
   {
      return m_referenceCount;
   }

   public String getName()
   {
      return m_name;
   }

   public void setName(String name)
   {
      m_isDirty = true;
      m_name = name;
   }

   public String getMemberId()
   {
      return m_memberId;
   }

   public void setMemberId(String memberId)
   {
      m_isDirty = true;
      m_memberId = memberId;
   }

   @Override
   public String getDisplayName()
   {
      return (m_name);
   }

   @Override
   public String getUniqueDisplayName()
   {
      return (getDisplayName());
   }

   /**
    * method for the system to add the data from a previous version to
    * the subsequent version
    * @param previousVersion - last version that implemented this interface
    */
   @Override
   public void convertFromPrevious(ParentEntity previousVersion)
   {
   }

   /**
	 * Returs an object of purebredManager.If no instance has been created yet 
	 * a new one is created and returned
	 * 
	 * @return instance of Purebdredmanager
	 */
	public PurebredManager getPurebredManager()
	{
		// if the manager does not exist yet, we create one.
		if(m_purebredManager == null)
		{
			 // Created on first use; readObject never restores it.
			 m_purebredManager = new DefaultPurebredManager();
		}
		return m_purebredManager;
	}

   /**
    * readobject method - retrieves data from given DataStream
    * 
    * @param file
    *           - opened file for reading data
    * @exception IOException -
    *               any error reading or writing
    */
   @Override
   public void readObject(DataStream file) throws IOException
   {
      // Field order must match writeObject exactly: id, reference count, name, member id, note
      // count, then the notes.
      m_uniqueId = file.readLong();
      m_referenceCount = file.readInt();
      m_name = file.readUTF();
      m_memberId = file.readUTF();
      int notesSize = file.readInt();
      // A negative count read from a damaged stream throws NegativeArraySizeException here.
      m_notes = new JournalEntry_v1[notesSize];
      for (int idx = 0; idx < notesSize; idx++)
      {
         m_notes[idx] = new JournalEntry_v1();
         m_notes[idx].readObject(file);
      }
      // The fields now match the stored data, so no unsaved changes remain.
      m_isDirty = false;
   }

   @Override
   public void writeObject(DataStream file) throws IOException
   {
      file.writeLong(m_uniqueId);
      file.writeInt(m_referenceCount);
      file.writeUTF(m_name);
      file.writeUTF(m_memberId);
      // Each note must be non-null, or writing throws NullPointerException partway through the
      // record.
      file.writeInt(m_notes.length);
      for (int idx = 0; idx < m_notes.length; idx++)
      {
         m_notes[idx].writeObject(file);
      }
      // After writing, memory and storage agree, so the dirty flag is cleared.
      m_isDirty = false;
   }

   @Override
   public void writeXML(RMXMLFile file) throws IOException
	{
	
	}

   @Override
   public void readXML(RMXMLFile file) throws IOException
	{
	   
	}

	@Override
	public void readXML(String data)
	{

	}

   @Override
   public Entity cloneEntity()
   {
      // Cloning is not supported, so callers get null.
      return null;
   }

   @Override
   public boolean removeReferences(String sourceCategoryId, String entityId, String replacementId) throws EntityValidationException
   {
      return false;
   }
 	
   @Override
   public void addCalendarEventsForMonth(TransientEventHolder holder, int year, int month)
   {
	   
   }

	@Override
	public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId) throws IOException
	{
	   return false;
	}

	@Override
	public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice) throws IOException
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

}
