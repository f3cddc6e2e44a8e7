package com.renriRo.ranchManager.data.goatBreed;

import com.renriRo.ranchManager.data.conduit.goatBreed.BreedPDA;
import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.data.goat.purebred.PurebredData;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.model.calendarEvents.NoteCalendarEvent;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.goat.purebred.DefaultPurebredManager;
import com.renriRo.ranchManager.ui.goat.purebred.PurebredEditorPage;
import com.renriRo.ranchManager.ui.goat.purebred.PurebredManager;
import com.renriRo.ranchManager.ui.reports.ReportSegment;

import java.io.IOException;

/**
 * Current breed record, with a string id and converted journal notes; reference counts go through
 * the data model's "GoatBreedCategory".
 */
public class Breed_v4  implements ParentEntity, PurebredManager
{
  String 						m_uniqueId = "-1";
  int 							m_referenceCount = 0;
  String 						m_name = "";
  String 						m_memberId = "";
  JournalEntry[] 				m_notes = new JournalEntry[0];
  String						m_purebredManagerClass = "com.renriRo.ranchManager.ui.goat.purebred.DefaultPurebredManager";
  int							m_yearlingPeriod = 120;
  int							m_weaningPeriod = 60;
  int							m_gestationPeriod = DEFAULT_GESTATION_PERIOD;
  boolean						m_isDirty = true;
  long							m_timeStamp = 0;
  BreedEntityTypeManager		m_entityTypeManager = null;
  PurebredManager				m_purebredManager = null;

  public void writeLocationsXML(RMXMLFile xmlFile) throws IOException
  {
  }
  
  public Object getAttributeValue(int colId, int identifier)
  {
    return null;
  }
  
  public String getUniqueDisplayName()
  {
    return getDisplayName();
  }
  
  public EntityTypeManager getEntityTypeManager()
  {
    return m_entityTypeManager;
  }
  
  public void setEntityTypeManager(EntityTypeManager manager)
  {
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
    
  public void setUniqueId(String uniqueId)
  {
    m_uniqueId = uniqueId;
    m_isDirty = true;
  }
  
  public String getUniqueId()
  {
    return m_uniqueId;
  }
  
  public final static int	DEFAULT_GESTATION_PERIOD = 155;

  /**
   * Increment the refcount
   */
  public void incrementCount()
  {
	// The reference count is kept by the breed category under this id, not in m_referenceCount,
	// which is only stored and restored.
	RanchManagerDataModel.getInstance().retrieveDataCategory("GoatBreedCategory").incrementEntityRefCount(m_uniqueId);
  }
  
  /**
   * Decrement the refcount
   */
  public void decrementCount()
  {
	RanchManagerDataModel.getInstance().retrieveDataCategory("GoatBreedCategory").decrementEntityRefCount(m_uniqueId);
  }
  
  /**
   * Always 0; live counts are held by the data category.
   */
  public int getCount()
  {
    return 0;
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
	// we must trim the leading and trailing white space
    m_isDirty = true;
    // A null name throws NullPointerException here, after the entity is already marked dirty.
    m_name = name.trim();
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
   * Returns the goat animal weaning period. 
   * @return
   */
  public int getWeaningPeriod()
  {
    return m_weaningPeriod;
  }

  /**
   * Set the goat animal weaning period.
   * @param value
   */
  public void setWeaningPeriod(int value)
  {
    // The period setters mark the entity dirty, so a change to them alone is reported by isDirty.
    m_isDirty = true;
    m_weaningPeriod = value;
  }
  
  /**
   * Returns the goat animal yearling period. 
   * @return
   */
  public int getYearlingPeriod()
  {
    return m_yearlingPeriod;
  }

  /**
   * Set the goat animal yearling period.
   * @param value
   */
  public void setYearlingPeriod(int value)
  {
    m_isDirty = true;
    m_yearlingPeriod = value;
  }

  /**
   * Returns the gestation period for the breed.
   * @return
   */
  public int getGestationPeriod()
  {
    return m_gestationPeriod;
  }

  /**
   * Set the goat animal gestation period.
   * @param value
   */
  public void setGestationPeriod(int value)
  {
    m_isDirty = true;
    m_gestationPeriod = value;
  }

  /**
   * Returns the array of notes.
   * @return
   */
  public JournalEntry[] getNotes()
  {
    return m_notes;
  }
  
  /**
   * Sets the array of journal notes.
   */
  public void setNotes(JournalEntry[] notes)
  {
    m_isDirty = true;
    // The caller's array is kept as is, not copied.
    m_notes = notes;
  }
  
  /**
   * The display name of this entity.
   */
  public String getDisplayName()
  {
    return m_name;
  }

  /**
   * Update this breed from the contents of a pda.
   * @param breedPDA
   */
  public void updateFromPDA(BreedPDA breedPDA)
  {
    // Only the name is taken from the device record and it is not trimmed, unlike setName and
    // readObject.
    m_name = breedPDA.m_name;
    m_isDirty = true;
  }

  /**
   * Read in the objects data from the stream
   * @param stream
   * @throws IOException 
   */
  public void readObject(DataStream stream) throws IOException
  {
    // The id is now a string; field order must match writeObject for the stored version 4 format.
    m_uniqueId = stream.readUTF();
    m_purebredManagerClass = stream.readUTF();
    // Every "ranchHand" in the stored class name is rewritten to "ranchManager" so the class can
    // still be loaded.
    m_purebredManagerClass = m_purebredManagerClass.replaceAll("ranchHand", "ranchManager");
    m_referenceCount = stream.readInt();
    m_name = stream.readUTF();
    m_name = m_name.trim();
    m_memberId  = stream.readUTF();
    // Stream order is weaning, yearling, gestation, and must match writeObject.
    m_weaningPeriod =  stream.readInt();
    m_yearlingPeriod =  stream.readInt();
    m_gestationPeriod = stream.readInt();
    
    // A negative count makes the allocation throw; zero gives an empty array.
    int noteSize = stream.readInt();
    m_notes = new JournalEntry[noteSize];
    for (int i = 0; i < noteSize; ++i)
    {
      m_notes[i] = new JournalEntry();
      m_notes[i].readObject(stream);
    }
    m_isDirty = false;
  }
  
  /**
   * Write the entity data out to the stream
   * @param stream
   * @throws IOException 
   */
  public void writeObject(DataStream stream) throws IOException
  {
    stream.writeUTF(m_uniqueId);
    stream.writeUTF(m_purebredManagerClass);
    stream.writeInt(m_referenceCount);
    stream.writeUTF(m_name);
    stream.writeUTF(m_memberId);
    stream.writeInt(m_weaningPeriod);
    stream.writeInt(m_yearlingPeriod);
    stream.writeInt(m_gestationPeriod);
    stream.writeInt(m_notes.length);
    for (int i = 0; i < m_notes.length; ++i)
    {
      m_notes[i].writeObject(stream);
    }
    m_isDirty = false;
  }
  
  public Entity cloneEntity()
  {
	return null;
  }

  /**
   * Updates the current instance with the previous version.  This
   * is used for version upgrades.
   * @param oldParentEntity
   */
  public void convertFromPrevious(ParentEntity oldParentEntity)
  {
    Breed_v3 previous = ((Breed_v3)oldParentEntity);
    
    // The long id becomes its decimal string, so -1 becomes "-1" and 42 becomes "42".
    m_uniqueId				= "" + previous.m_uniqueId;
    m_referenceCount 		= previous.m_referenceCount;
    m_name 					= previous.m_name;
    m_memberId  			= previous.m_memberId;
    // Each version 1 note is converted into a new JournalEntry, so the new array shares no entries
    // with the old one.
    m_notes					= new JournalEntry[previous.m_notes.length];
    int sizeValue = previous.m_notes.length;
    for (int i = 0; i < sizeValue; ++i)
    {
      m_notes[i] = new JournalEntry();
      m_notes[i].convertFromPrevious(previous.m_notes[i]);
    }
    m_purebredManagerClass 	= previous.m_purebredManagerClass;
    // Periods carry over unchanged, so 150 and 90 from version 3 stay, even though new version 4
    // breeds default to 120 and 60.
    m_yearlingPeriod 		= previous.m_yearlingPeriod;
    m_weaningPeriod 		= previous.m_weaningPeriod;
    m_gestationPeriod 		= previous.m_gestationPeriod;
  }

  /**
   * Gets the purebred manager class name.
   * @return
   */
  public String getPurebredManagerClassName()
  {
    return m_purebredManagerClass;
  }

  /**
   * Sets the purebred manager class name.
   * @param purebredManagerClassName
   */
  public void setPurebredManagerClassName(String purebredManagerClassName)
  {
    m_purebredManagerClass = purebredManagerClassName;
    m_isDirty = true;
    // Dropping the cached manager forces the next getPurebredManager call to load the new class.
    m_purebredManager = null;
  }

  /**
   * Gets the purebred manager, falling back to the default manager
   * when the loaded class is not a purebred manager.
   * @return
   */
  public PurebredManager getPurebredManager()
  {
	try
	{
      if (m_purebredManager == null)
      {
        // The first call loads and caches the manager by name; later calls reuse it until the
        // class name changes.
        m_purebredManager = (PurebredManager)Class.forName(m_purebredManagerClass).newInstance();
      }
      return m_purebredManager;
	}
	catch (ClassCastException cce)
	{
	  // A class that loads but is not a PurebredManager falls back to the default manager, and
	  // that fallback stays cached.
	  m_purebredManager = new DefaultPurebredManager();
	  return m_purebredManager;
	}
	catch (Throwable e)
	{
      // Any other failure, such as a missing class or a failed constructor, becomes system
      // exception 1008 with the class name.
      throw new RanchManagerSystemException(1008, 
		                                    "Failed to load class: " + m_purebredManagerClass);
	}
  }

  /**
   * Creates the breed editor page.
   */
  public PurebredEditorPage createEditorPage()
  {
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
  
  /**
   * Add the calendar events for the month to the holder as transient events.
   */
  public void addCalendarEventsForMonth(TransientEventHolder eventHolder, int year, int month)
  {
    // add all the journals for the month to the holder
    for (int i = 0; i < m_notes.length; ++i)
    {
      // A note is added only when both its year and month match the requested values; a note with
      // a null date throws.
      if (m_notes[i].getDate().getYear() == year && m_notes[i].getDate().getMonth() == month)
      {
        eventHolder.add(new NoteCalendarEvent(this, m_notes[i]));
      }
    }
  }

  public int getChangeCount(long lastSynchStamp, String fromDevice)
  {
    return 0;
  }

  public void pushDisplayNameChangeRecord()
  {
  }

  public boolean removeReferences(String parentType, String parentClassName, String parentId) throws EntityValidationException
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
