/*
 * Holds one goat breed record (name, member id, reference count, journal notes and the name of a
 * purebred manager class) and stores it in a binary stream. readObject and writeObject use one
 * shared field order, and both clear the dirty flag that setName and setMemberId raise.
 * convertFromPrevious fills the record from a Breed_v1 during an upgrade. The PurebredManager
 * calls are passed on to a manager object that getPurebredManager builds by reflection from the
 * stored class name on first use and then reuses.
 */
package com.renriRo.ranchManager.data.goatBreed;

import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.data.goat.purebred.PurebredData;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.JournalEntry_v1;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.goat.purebred.PurebredEditorPage;
import com.renriRo.ranchManager.ui.goat.purebred.PurebredManager;
import com.renriRo.ranchManager.ui.reports.ReportSegment;

import java.io.IOException;

public class Breed_v2  implements ParentEntity, PurebredManager
{
  long 							m_uniqueId = -1;
  private int 							m_referenceCount = 0;
  private String 						m_name = "";
  private String 						m_memberId = "";
  JournalEntry_v1[] 					m_notes = new JournalEntry_v1[0];
  /**
   * Fully qualified class name that getPurebredManager loads; it travels through the stream as a
   * string, so whatever name is stored must resolve to a loadable class when a manager call is
   * made.
   */
  String								m_purebredManagerClass = "com.renriRo.ranchManager.ui.goat.purebred.DefaultPurebredManager";
  /**
   * Starts true so a newly built breed counts as changed until it is read from or written to a
   * stream.
   */
  private boolean						m_isDirty = true;
  private long							m_timeStamp = 0;
  private BreedEntityTypeManager		m_entityTypeManager = null;
  /**
   * Cache for the instance built from m_purebredManagerClass; it stays null until the first
   * delegated manager call.
   */
  private PurebredManager				m_purebredManager = null;

  public void writeLocationsXML(RMXMLFile xmlFile) throws IOException
  {
  }
  
  public void setUniqueId(String uniqueId)
  {
  }
  
  public Object getAttributeValue(int colId, int identifier)
  {
    return null;
  }
  
  public String getUniqueDisplayName()
  {
    // The breed name is reused as the unique display name, so two breeds with the same name show
    // the same text.
    return getDisplayName();
  }
  
  public EntityTypeManager getEntityTypeManager()
  {
    return m_entityTypeManager;
  }
  
  public void setEntityTypeManager(EntityTypeManager manager)
  {
    // The cast throws ClassCastException for any manager that is not a BreedEntityTypeManager.
    m_entityTypeManager = (BreedEntityTypeManager)manager;
  }

  public void validateEntityInternal() throws EntityValidationException {}

  public boolean isDirty()
  {
    return m_isDirty;
  }
  
  public long getTimeStamp()
  {
    return m_timeStamp;
  }
    
  /**
   * Sets the unique id.
   * @param nextId
   */
  public void setUniqueId(long nextId)
  {
    m_uniqueId = nextId;
  }
  
  /**
   * Returns the stored reference count of this purebred.
   * @return
   */
  public int getCount()
  {
    return m_referenceCount;
  }  

  /**
   * Returns the goat animal purebred name.
   * @return
   */
  public String getName()
  {
    return m_name;
  }

  /**
   * Sets the goat animal purebred name.
   * @param name
   */
  public void setName(String name)
  {
    m_isDirty = true;
    m_name = name;
  }

  /**
   * Returns the goat animal purebred memberId. 
   * @return
   */
  public String getMemberId()
  {
    return m_memberId;
  }

  /**
   * Set the goat animal purebred memberId.
   * @param memberId
   */
  public void setMemberId(String memberId)
  {
    m_isDirty = true;
    m_memberId = memberId;
  }
  
  /**
   * The display name of this entity.
   */
  public String getDisplayName()
  {
    return m_name;
  }

  /**
   * Read in the objects data from the stream
   * @param stream
   * @throws IOException 
   */
  public void readObject(DataStream stream) throws IOException
  {
    // Fields are read in the exact order writeObject writes them: id, manager class, reference
    // count, name, member id, then note count and notes. Reading one field out of order would
    // shift every later value.
    m_uniqueId = stream.readLong();
    m_purebredManagerClass = stream.readUTF();
    // Maps package names from older data to the current one, for example
    // com.renriRo.ranchHand.ui.goat.purebred.DefaultPurebredManager becomes
    // com.renriRo.ranchManager.ui.goat.purebred.DefaultPurebredManager, so Class.forName can find
    // it. replaceAll treats its first argument as a regular expression, which here has no special
    // characters.
    m_purebredManagerClass = m_purebredManagerClass.replaceAll("ranchHand", "ranchManager");
    m_referenceCount = stream.readInt();
    m_name = stream.readUTF();
    m_memberId  = stream.readUTF();
    
    // A count of zero gives an empty array; a negative count makes the allocation throw
    // NegativeArraySizeException.
    int noteSize = stream.readInt();
    m_notes = new JournalEntry_v1[noteSize];
    for (int i = 0; i < noteSize; ++i)
    {
      m_notes[i] = new JournalEntry_v1();
      m_notes[i].readObject(stream);
    }
    // The fields now match what was stored, so the record no longer counts as changed.
    m_isDirty = false;
  }
  
  /**
   * Write the entity data out to the stream
   * @param stream
   * @throws IOException 
   */
  public void writeObject(DataStream stream) throws IOException
  {
    stream.writeLong(m_uniqueId);
    stream.writeUTF(m_purebredManagerClass);
    stream.writeInt(m_referenceCount);
    stream.writeUTF(m_name);
    stream.writeUTF(m_memberId);
    // The count goes before the notes so readObject knows how many entries to read back.
    stream.writeInt(m_notes.length);
    for (int i = 0; i < m_notes.length; ++i)
    {
      m_notes[i].writeObject(stream);
    }
    // Writing counts as saving, so the dirty flag is cleared here as well.
    m_isDirty = false;
  }
  
  public Entity cloneEntity()
  {
	return null;
  }
  
  /**
   * Gets the purebred manager, loading it by class name on first use.
   * @return
   */
  protected PurebredManager getPurebredManager()
  {
	try
	{
      if (m_purebredManager == null)
      {
        // newInstance needs an accessible no-argument constructor, and the cast fails if the class
        // does not implement PurebredManager.
        m_purebredManager = (PurebredManager)Class.forName(m_purebredManagerClass).newInstance();
      }
      return m_purebredManager;
	}
	catch (Throwable e)
	{
      // Any failure to find, build or cast the class lands here and is rethrown as a
      // RanchManagerSystemException that names the class.
      throw new RanchManagerSystemException(1008, 
		                                    "Failed to load class: " + m_purebredManagerClass);
	}
  }
  
  /**
   * Updates the current instance with the previous version.  This
   * is used for version upgrades.
   * @param oldParentEntity
   */
  public void convertFromPrevious(ParentEntity oldParentEntity)
  {
    // The cast throws ClassCastException unless the old entity is a Breed_v1. The notes array is
    // shared with the old object, since only its reference is assigned.
    Breed_v1 previous = ((Breed_v1)oldParentEntity);
    m_uniqueId = previous.m_uniqueId;
    m_referenceCount = previous.getCount();
    m_name = previous.getName();
    m_memberId  = previous.getMemberId();
    m_notes = previous.m_notes;
    // The manager class is reset to the default rather than taken from the old record.
    m_purebredManagerClass = "com.renriRo.ranchManager.ui.goat.purebred.DefaultPurebredManager";
  }

  /**
   * Creates the breed editor page.
   */
  public PurebredEditorPage createEditorPage()
  {
    // Each delegated call goes through getPurebredManager, so a bad class name first surfaces here
    // as a RanchManagerSystemException.
    return getPurebredManager().createEditorPage();
  }

  /**
   * Create the report segments.
   */
  public ReportSegment[] createReportSegments(GoatAnimal goatAnimal)
  {
    return getPurebredManager().createReportSegments(goatAnimal);
  }

  /**
   * Create purebred data.
   */
  public PurebredData createPurebredData()
  {
    return getPurebredManager().createPurebredData();
  }

  /**
   * Does nothing.  No references.
   */
  public void incrementReferencedEntities() {}

  /**
   * Does nothing.  No references.
   */
  public void decrementReferencedEntities() {}  
  public void addCalendarEventsForMonth(TransientEventHolder eventHolder, int year, int month) {}

  /**
   * Returns null; the numeric id stays in m_uniqueId, which Breed_v3.convertFromPrevious reads
   * directly.
   */
  public String getUniqueId()
  {
    return null;
  }

  public void decrementCount()
  {
  }

  public void incrementCount()
  {
  }
  
  public int getChangeCount(long lastSynchStamp, String fromDevice)
  {
    return 0;
  }

  public void pushDisplayNameChangeRecord()
  {
  }

  public boolean removeReferences(String entityType, String className, String entityUniqueId) throws EntityValidationException
  {
	return false;
  }

  public boolean processChangesXML(RMXMLFile xmlFile, String typeName, String fromDeviceId) throws IOException
  {
	return false;
  }

  public void readXML(RMXMLFile xmlData) throws IOException {}
  public void readXML(String xmlData) {}
  
  public boolean writeChangesXML(RMXMLFile xmlData, long lastSynchStamp, String fromDeviceId) throws IOException {return false;}

  public void writeXML(RMXMLFile xmlFile) throws IOException {}
  public void clearChangeHistory() {}
}
