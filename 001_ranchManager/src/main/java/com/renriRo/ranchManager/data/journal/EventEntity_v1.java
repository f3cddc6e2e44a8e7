package com.renriRo.ranchManager.data.journal;

import com.renriRo.ranchManager.data.model.DailyEntry_v1;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.EventEntry_v1;
import com.renriRo.ranchManager.data.model.JournalEntry_v1;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.ScheduledEntry_v1;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.io.IOException;

/**
 * Previous version of the EventEntity, containing an Entry corresponding to a
 * single calendar entry.
 */
public class EventEntity_v1 implements ParentEntity
{
  // Supported types of journal maintenance
  public static final int JOURNAL_EVENT_ENTRY_TYPE = 0;
  /**
   * These codes must stay equal to the EventEntity constants, because convertFromPrevious copies
   * the code across unchanged.
   */
  public static final int SCHEDULED_EVENT_ENTRY_TYPE = 1;
  
  public static final int DAILY_EVENT_ENTRY_TYPE = 2;
  
  public static final int INVALID_EVENT_ENTRY_TYPE = -1;
  
  // Internal members
  protected long m_uniqueId = -1;
  protected int m_referenceCount = 0;
  protected int m_eventEntryType = JOURNAL_EVENT_ENTRY_TYPE;
  protected EventEntry_v1 m_eventEntry = null;
  private boolean m_isDirty = true;
  private long m_timeStamp = 0;

  // The EntityTypeManager backing this entity
  private EventEntityTypeManager m_entityTypeManager = null;

  public void writeLocationsXML(RMXMLFile file) throws IOException {}

  /**
   * The String setter does nothing; only setUniqueId(long) changes the id.
   */
  public void setUniqueId(String value) {}

  public Object getAttributeValue(int columnID, int currentYear) { return null; }

  /**
   * Gets the uniqueDisplayName attribute of the EventEntity object
   * 
   * @return The uniqueDisplayName value
   */
  public String getUniqueDisplayName()
  {
    // Same display format as the current version: subject followed by the date in parentheses.
    return new StringBuilder(String.valueOf(getDisplayName())).append("(").append(RanchCalculator.getDateString(m_eventEntry
        .getDate())).append(")").toString();
  }

  /**
   * Gets the entityTypeManager attribute of the EventEntity object
   * 
   * @return The entityTypeManager value
   */
  public EntityTypeManager getEntityTypeManager()
  {
    return m_entityTypeManager;
  }

  /**
   * Sets the entityTypeManager attribute of the EventEntity object
   * 
   * @param entityTypeManager
   *          The new entityTypeManager value
   */
  public void setEntityTypeManager(EntityTypeManager entityTypeManager)
  {
    // Only an EventEntityTypeManager can be stored here; any other manager causes a
    // ClassCastException.
    m_entityTypeManager = (EventEntityTypeManager) entityTypeManager;
  }

  /**
   * Must be performed once access to all its associated reference data
   * categories has been attained. Should do things like check for corruption,
   * duplicate names in multiple categories or validate the entity. Many times
   * these errors can be resolved or the user can be notified so they can
   * correct the error.
   */
  public void validateEntityInternal() throws EntityValidationException {}

  /**
   * Access to the event entry type, one of the supported entry types
   * 
   * @return The entryType value
   */
  public int getEntryType()
  {
    return m_eventEntryType;
  }

  /**
   * Gets the displayName attribute of the EventEntity object
   * 
   * @return The displayName value
   */
  public String getDisplayName()
  {
    return m_eventEntry.getSubject();
  }

  /**
   * A previous version is only read and converted, never renamed, so there is no display name
   * change to record.
   */
  public void pushDisplayNameChangeRecord()
  {
  }

  /**
   * Access to the generic EventEntry associated with this event
   * 
   * @return The eventEntry value
   */
  public EventEntry_v1 getEventEntry()
  {
    return m_eventEntry;
  }

  /**
   * Sets the eventEntry attribute of the EventEntity object
   * 
   * @param eventEntry
   *          The new eventEntry value
   */
  public void setEventEntry(EventEntry_v1 eventEntry)
  {
    m_eventEntry = eventEntry;
    // Sets the type code from the entry's version-1 class; any other class gets
    // INVALID_EVENT_ENTRY_TYPE.
    if (m_eventEntry instanceof JournalEntry_v1)
    {
      m_eventEntryType = JOURNAL_EVENT_ENTRY_TYPE;
    }
    else if (m_eventEntry instanceof ScheduledEntry_v1)
    {
      m_eventEntryType = SCHEDULED_EVENT_ENTRY_TYPE;
    }
    else if (m_eventEntry instanceof DailyEntry_v1)
    {
      m_eventEntryType = DAILY_EVENT_ENTRY_TYPE;
    }
    else
    {
      m_eventEntryType = INVALID_EVENT_ENTRY_TYPE;
    }
  }

  public boolean isDirty()
  {
    // Dirty when either this wrapper or its entry has changes; m_eventEntry must not be null.
    if (!(m_isDirty || m_eventEntry.isDirty()))
    {
      return false;
    }
    return true;
  }

  public long getTimeStamp()
  {
    return m_timeStamp;
  }

  /**
   * Sets the numeric unique id
   * 
   * @param value
   *          the new unique id
   */
  public void setUniqueId(long value)
  {
    m_uniqueId = value;
    m_isDirty = true;
  }

  /**
   * Gets the uniqueId attribute of the EventEntity object
   * 
   * @return The uniqueId value
   */
  public String getUniqueId()
  {
    // Returns the decimal string of the numeric id, so an unset id reads as "-1".
    return m_uniqueId + "";
  }

  /**
   * This method increments the reference count of the linked owned entities
   * used by this entity
   */
  public void incrementReferencedEntities()
  {
  }

  /**
   * This method decrements the reference count of the linked owned entities
   * used by this entity
   */
  public void decrementReferencedEntities()
  {
  }

  /**
   * Increments the usage count of this entity, call this method if this entity
   * is used.
   */
  public void incrementCount()
  {
    // Updates the "JournalCategory" category count rather than m_referenceCount.
    RanchManagerDataModel.getInstance().retrieveDataCategory("JournalCategory").incrementCount();
  }

  /**
   * This method decrements the usage count of this entity, call this method if
   * this entity is no longer used
   */
  public void decrementCount()
  {
    RanchManagerDataModel.getInstance().retrieveDataCategory("JournalCategory").decrementCount();
  }

  /**
   * This method returns the current usage count of the entity. An entity that
   * has not been used (count < 1) can be deleted. Note that the count indicator
   * can be used as a bool, if the count is > 0 the entity is used.
   * 
   * @return the usage count of this entity
   */
  public int getCount()
  {
    return m_referenceCount;
  }

  /**
   * This method will remove the specified data from the any references matching
   * the specified Id in this Entity. It needs only be implemented if this
   * entity use instances of other entities that are associated with the
   * specified entityCategoryID and entityTypeManagerID.
   * 
   * @param entityCategoryID
   *          the category ID of the dependant entity
   * @param entityTypeManagerID
   *          the entityTypeManagerID of the dependant entity
   * @param uniquID
   *          the id of the dependant entity being removed/replaced
   */
  public boolean removeReferences(String entityCategoryID, String entityTypeManagerID, String uniquID)
  {
    return false;
  }

  /**
   * Method to read the event entity from the specified stream
   * 
   * @param file
   *          the stream
   * @exception IOException
   *              the stream is corrupted
   */
  public void readObject(DataStream file) throws IOException
  {
    // Read the members
    m_uniqueId = file.readLong();
    m_referenceCount = file.readInt();
    // The stream layout is a long id, the reference count, the type code, then the entry. An
    // unknown code reads no entry.
    m_eventEntryType = file.readInt();

    // External reference must be established
    if (m_eventEntryType == JOURNAL_EVENT_ENTRY_TYPE)
    {
      m_eventEntry = new JournalEntry_v1();
      m_eventEntry.readObject(file);
    }
    else if (m_eventEntryType == SCHEDULED_EVENT_ENTRY_TYPE)
    {
      m_eventEntry = new ScheduledEntry_v1();
      m_eventEntry.readObject(file);
    }
    else if (m_eventEntryType == DAILY_EVENT_ENTRY_TYPE)
    {
      m_eventEntry = new DailyEntry_v1();
      m_eventEntry.readObject(file);
    }

    // An entity just loaded matches its stored form, so it starts clean.
    m_isDirty = false;
  }

  /**
   * Writes the event entity to the specified stream
   * 
   * @param file
   *          the stream
   * @exception IOException
   *              the stream could not be written
   */
  public void writeObject(DataStream file) throws IOException
  {
    // Write the base members
    file.writeLong(m_uniqueId);
    // Field order must match readObject exactly; m_eventEntry must not be null.
    file.writeInt(m_referenceCount);
    file.writeInt(m_eventEntryType);

    // Have the entries serialize themselves
    m_eventEntry.writeObject(file);

    // Reset the dirty flag
    m_isDirty = false;
  }

  public void writeXML(RMXMLFile file) throws IOException
  {
  }

  public void readXML(RMXMLFile file) throws IOException
  {
  }
  /**
   * No XML formatting for this entity
   * 
   * @param xmlData
   *          the XML data stream
   */
  public void readXML(String xmlData)
  {
  }

  /**
   * No XML support in this version; processing changes always reports failure.
   */
  public boolean processChangesXML(RMXMLFile file, String entityID, String entityCatID) throws IOException
  {
    return false;
  }

  public boolean writeChangesXML(RMXMLFile file, long timeStamp, String destinationDeviceID) throws IOException
  {
    return false;
  }

  public Entity cloneEntity()
  {
    return null;
  }

  public void convertFromPrevious(ParentEntity previousVersion)
  {
  }

  public void addCalendarEventsForMonth(TransientEventHolder holder, int year, int month)
  {
  }

  /**
   * No outstanding change XML for this type, clear is a user request.
   *
   */
public void clearChangeHistory() {
	
}
  
  /**
   * This version contributes no changes to synchronization.
   */
  public int getChangeCount(long timeStamp, String destinationDeviceID) {
	  return 0;
}



}
