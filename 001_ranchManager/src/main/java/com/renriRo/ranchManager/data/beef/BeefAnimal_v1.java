package com.renriRo.ranchManager.data.beef;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.JournalEntry_v1;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;

import java.io.IOException;

/**
 * Read-only earlier form of a beef animal record kept so stored data in this layout can be loaded.
 * Identity, name and timestamp getters return fixed values, and the XML and sync methods do
 * nothing.
 */
public class BeefAnimal_v1 implements ParentEntity {

    public void writeXML(RMXMLFile stream) throws IOException
    {
    	// Nothing
    }
    

    /**
     * Defaults used before any read: -1 for ids with no link, empty strings for text, status 2.
     */
    long	m_uniqueId = -1;
    boolean	m_markAnimal = false;
    Date		m_statusChangeDate = new Date();
    String	m_displayName = "";
    String	m_brisketTag = "";
    String	m_tattoo = "";
    String	m_upcCode = "";
    String	m_plasticEarTag = "";
    String	m_metalEarTag = "";
    String	m_name = "";
    String	m_id = "";
    long	m_breed = -1;
    Date		m_birthDate = new Date();
    String	m_birthWeight = "";
    int		m_status = BeefAnimalStatus.LIVE;
    JournalEntry_v1[] m_notes = new JournalEntry_v1[0];
    int		m_gender = 0;
    String	m_birthEase = "";
    int		m_horns = 0;
    SaleInfo_v2	m_saleInfo = new SaleInfo_v2();
    long	m_ownerId = -1;
    long 	m_damId = -1;
    long 	m_sireId = -1;
    boolean m_pureBread = false;
    PurebredData_v3 m_pureBreadData = new PurebredData_v3();
    String 	m_imageFile = "";

    
  /**
   * The timestamp is set on construction, but getTimeStamp always returns 0 and does not read it.
   */
  public BeefAnimal_v1()
  {
    java.util.Date now  = new java.util.Date();
    m_timeStamp = now.getTime();
  }

  /**
   * Returns the unique id of the entity.
   */
  public String getUniqueId()
  {
    // Always "0"; the unique id read from the stream into m_uniqueId is not returned here.
    return "0";
  }

  /**
   * Not used.
   * Sets the unique id of the entity.
   */
  public void setUniqueId(String id)
  {
  }
  
  /**
   * Returns the unique name of the entity.
   */
  public String getUniqueDisplayName()
  {
	  return null;
  }
  
  /**
   * Returns the display name of the object.
   */
  public String getDisplayName()
  {
	  return null;
  }
  
  /**
   * Returns the timestamp of the object.
   */
  public long getTimeStamp()
  {
	  return 0;
  }
  
  /**
   * Returns the attribute value for the column with the specified
   * ColumnID attribute.
   */
  public Object getAttributeValue(int attributeType, int calvingYear)
  {
	  return null;
  }

  public void pushDisplayNameChangeRecord() {
  }
  
  /**
   * Indicates if this entity has changed since
   * last synch. In this case, always false.
   */
  public boolean isDirty()
  {
    // always false
    return false;
  }

  /**
   * Returns the clone of the entity.
   */
  public Entity cloneEntity()
  {
	  return null;
  }
  
  /**
   * Called to validate that the object can be placed in the
   * database. None in this implementation.
   */
  public void validateEntityInternal() throws EntityValidationException
  {
      // nothing
  }
  
  /**
   * No longer used.
   */
  public void setEntityTypeManager(EntityTypeManager manager)
  {
      // nothing
  }
  
  private BeefAnimalTypeManager m_entityTypeManager = null;
  
  /**
   * Always returns null; the entity type manager is no longer used.
   */
  public EntityTypeManager getEntityTypeManager()
  {
      // nothing
      return null;
  }
  
  
  /**
   * Expected to be called when the Entity has been added to the system or
   * another Entity that references it.
   */
  public void incrementReferencedEntities()
  {
      // nothing
  }
  
  /**
   * Expected to be called when the Entity is being destroyed or
   * another Entity that referenced it being destroyed.
   */
  public void decrementReferencedEntities()
  {
      // nothing
  }

  private long m_timeStamp = 0;
  private boolean m_isDirty = true;
  
  /**
   * Converts from the previous version. Does nothing here.
   */
  public void convertFromPrevious(ParentEntity from)
  {
    // nothing
  }
  
  /**
   * Serializes this to the stream.
   */
  public void writeObject(DataStream stream) throws IOException
  {
      // Order and types must match readObject field for field; any change here makes older files
      // unreadable.
      stream.writeLong(m_uniqueId);
      stream.writeBoolean(m_markAnimal);
      m_statusChangeDate.writeObject(stream);
      stream.writeUTF(m_displayName);
      stream.writeUTF(m_brisketTag);
      stream.writeUTF(m_tattoo);
      stream.writeUTF(m_upcCode);
      stream.writeUTF(m_plasticEarTag);
      stream.writeUTF(m_metalEarTag);
      stream.writeUTF(m_name);
      stream.writeUTF(m_id);
      stream.writeLong(m_breed);
      m_birthDate.writeObject(stream);
      stream.writeUTF(m_birthWeight);
      stream.writeInt(m_status);
      // Note count is written before the notes so readObject can size the array; a null element
      // here throws.
      stream.writeInt(m_notes.length);
      for(int index = 0; index < m_notes.length; index++)
      {
  	    m_notes[index].writeObject(stream);
      }
      stream.writeInt(m_gender);
      stream.writeUTF(m_birthEase);
      stream.writeInt(m_horns);
      m_saleInfo.writeObject(stream);
      stream.writeLong(m_ownerId);
      stream.writeLong(m_damId);
      stream.writeLong(m_sireId);
      // The image file is written before the purebred flag, which differs from the field
      // declaration order; readObject follows this same order.
      stream.writeUTF(m_imageFile);
      stream.writeBoolean(m_pureBread);
      m_pureBreadData.writeObject(stream);
      m_isDirty = false;
    }

  /**
   * Deserializes this item from the stream. Also sets to clean
   * state and some other things the way we want.
   */
  public void readObject(DataStream stream) throws IOException
  {
      m_uniqueId = stream.readLong();
      m_markAnimal = stream.readBoolean();
      // Dates and nested objects are replaced with new instances before reading, so objects handed
      // out earlier are not changed by a reload.
      m_statusChangeDate = new Date();
      m_statusChangeDate.readObject(stream);
      m_displayName = stream.readUTF();
      m_brisketTag = stream.readUTF();
      m_tattoo = stream.readUTF();
      m_upcCode = stream.readUTF();
      m_plasticEarTag = stream.readUTF();
      m_metalEarTag = stream.readUTF();
      m_name = stream.readUTF();
      m_id = stream.readUTF();
      m_breed = stream.readLong();
      m_birthDate = new Date();
      m_birthDate.readObject(stream);
      m_birthWeight = stream.readUTF();
      m_status = stream.readInt();
      // Count comes from the stream; a negative value makes the array allocation throw
      // NegativeArraySizeException.
      int count = stream.readInt();
      m_notes = new JournalEntry_v1[count];
      for(int index = 0; index < count; index++)
      {
          m_notes[index] = new JournalEntry_v1();
          m_notes[index].readObject(stream);
      }
      m_gender = stream.readInt();
      m_birthEase = stream.readUTF();
      m_horns = stream.readInt();
      m_saleInfo = new SaleInfo_v2();
      m_saleInfo.readObject(stream);
      m_ownerId = stream.readLong();
      m_damId = stream.readLong();
      m_sireId = stream.readLong();
      m_imageFile = stream.readUTF();
      m_pureBread = stream.readBoolean();
      m_pureBreadData = new PurebredData_v3();
      m_pureBreadData.readObject(stream);
      // Loaded data matches storage, so the object is marked clean.
      m_isDirty = false;
  }
  
	public void addCalendarEventsForMonth(TransientEventHolder eventHolder, int year, int month)
  {
  }
  
  public boolean removeReferences(String collectionId, String oldEntityId, String newEntityId) throws EntityValidationException
  {
	  return false;
  }
  
  public void readXML(RMXMLFile stream) throws IOException
  {
  }
  
  public void writeLocationsXML(RMXMLFile stream) throws IOException
  {
  }
  
  public void readXML(String xml)
  {
  }

  public int getChangeCount(long currentStamp, String device)
	{
		return 0;
	}

	public void clearChangeHistory() {
	}

	public boolean processChangesXML(RMXMLFile file, String objectType, String objectId) throws IOException
	{
		return false;
	}

	public boolean writeChangesXML(RMXMLFile file, long currentStamp, String device) throws IOException
	{
		return false;
	}

  /**
   * Always returns zero.
   */
  public int getCount()
  {
    return 0;
  }
  
  /**
   * Does nothing.
   */
  public void incrementCount()
  {
    // nothing
  }
  
  
  /**
   * Does nothing.
   */
  public void decrementCount()
  {
    // nothing
  }
}
