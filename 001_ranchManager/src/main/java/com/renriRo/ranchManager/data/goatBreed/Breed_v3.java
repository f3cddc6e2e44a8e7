/*
 * Holds one goat breed record in a layout that adds weaning, yearling and gestation periods to the
 * Breed_v2 fields, and reads and writes it in a binary stream. readObject and writeObject share
 * one field order, with the three periods placed after the member id and before the notes.
 * convertFromPrevious builds the record from a Breed_v2, keeping its manager class name and
 * filling the periods with fixed defaults. Most interface methods return null, zero or false or do
 * nothing, so Breed_v4 reaches the stored values through the package-visible fields when it
 * upgrades from this layout.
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
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.goat.purebred.PurebredEditorPage;
import com.renriRo.ranchManager.ui.goat.purebred.PurebredManager;
import com.renriRo.ranchManager.ui.reports.ReportSegment;

import java.io.IOException;

public class Breed_v3  implements ParentEntity, PurebredManager
{
  long 							m_uniqueId = -1;
  int 							m_referenceCount = 0;
  String 						m_name = "";
  String 						m_memberId = "";
  JournalEntry_v1[] 			m_notes = new JournalEntry_v1[0];
  String						m_purebredManagerClass = "com.renriRo.ranchManager.ui.goat.purebred.DefaultPurebredManager";
  /**
   * The three periods start at 150, 90 and DEFAULT_GESTATION_PERIOD (155), the same numbers
   * convertFromPrevious assigns.
   */
  int							m_yearlingPeriod = 150;
  int							m_weaningPeriod = 90;
  int							m_gestationPeriod = DEFAULT_GESTATION_PERIOD;
  private boolean				m_isDirty = true;
  private long					m_timeStamp = 0;
  private BreedEntityTypeManager	m_entityTypeManager = null;
  private PurebredManager		m_purebredManager = null;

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
    return null;
  }
  
  public EntityTypeManager getEntityTypeManager()
  {
    return null;
  }
  
  public void setEntityTypeManager(EntityTypeManager manager){}

  public void validateEntityInternal() throws EntityValidationException {}

  /**
   * Returns false whatever m_isDirty holds; that field is still set and cleared by readObject and
   * writeObject.
   */
  public boolean isDirty()
  {
    return false;
  }
  
  public long getTimeStamp()
  {
    return 0;
  }
    
  /**
   * Used both as the initial gestation value and when upgrading a Breed_v2.
   */
  public final static int				DEFAULT_GESTATION_PERIOD = 155;

  /**
   * Read in the objects data from the stream
   * @param stream
   * @throws IOException 
   */
  public void readObject(DataStream stream) throws IOException
  {
    // Stream order is id, manager class, reference count, name, member id, weaning, yearling,
    // gestation, note count, then notes. writeObject uses the same order, and weaning comes before
    // yearling even though the fields are declared the other way round.
    m_uniqueId = stream.readLong();
    m_purebredManagerClass = stream.readUTF();
    // Maps old package names to the current one, for example a class under
    // com.renriRo.ranchHand.ui becomes com.renriRo.ranchManager.ui, so the stored class name stays
    // loadable.
    m_purebredManagerClass = m_purebredManagerClass.replaceAll("ranchHand", "ranchManager");
    m_referenceCount = stream.readInt();
    m_name = stream.readUTF();
    // Leading and trailing white space is dropped on read, so a name stored as " Alpine " comes
    // back as "Alpine".
    m_name = m_name.trim();
    m_memberId  = stream.readUTF();
    m_weaningPeriod =  stream.readInt();
    m_yearlingPeriod =  stream.readInt();
    m_gestationPeriod = stream.readInt();
    
    int noteSize = stream.readInt();
    // A zero count gives an empty array, and a negative one throws NegativeArraySizeException.
    m_notes = new JournalEntry_v1[noteSize];
    for (int i = 0; i < noteSize; ++i)
    {
      m_notes[i] = new JournalEntry_v1();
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
    stream.writeLong(m_uniqueId);
    stream.writeUTF(m_purebredManagerClass);
    stream.writeInt(m_referenceCount);
    stream.writeUTF(m_name);
    stream.writeUTF(m_memberId);
    // The three periods sit between the member id and the note count, matching readObject.
    // Breed_v2 streams lack these three ints, so they cannot be read by this readObject.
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
    // Throws ClassCastException unless the old entity is a Breed_v2. The notes array is shared by
    // reference with the old object.
    Breed_v2 previous = ((Breed_v2)oldParentEntity);
    m_uniqueId = previous.m_uniqueId;
    m_referenceCount = previous.getCount();
    m_name = previous.getName();
    m_memberId  = previous.getMemberId();
    m_notes = previous.m_notes;
    // Unlike the Breed_v1 to Breed_v2 upgrade, the manager class name is carried over unchanged.
    m_purebredManagerClass = previous.m_purebredManagerClass;
    // Breed_v2 has no periods, so the defaults 150, 90 and 155 are filled in.
    m_yearlingPeriod = 150;
    m_weaningPeriod = 90;
    m_gestationPeriod = DEFAULT_GESTATION_PERIOD;
  }

  /**
   * Does nothing.  No references.
   */
  public void incrementReferencedEntities()
  {
  }

  /**
   * Does nothing.  No references.
   */
  public void decrementReferencedEntities()
  {
  }  
  /**
   * Adds no calendar events, so notes in this layout never reach the event holder.
   */
  public void addCalendarEventsForMonth(TransientEventHolder eventHolder, int year, int month) {}
  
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
  public void readXML(String xmlData){}
  
  public boolean writeChangesXML(RMXMLFile xmlData, long lastSynchStamp, String fromDeviceId) throws IOException {return false;}

  public void writeXML(RMXMLFile xmlFile) throws IOException {}

  /**
   * Returns null rather than m_name; Breed_v4.convertFromPrevious reads m_name and the other
   * fields directly.
   */
  public String getDisplayName()
  {
    return null;
  }

  public PurebredEditorPage createEditorPage()
  {
    return null;
  }

  public ReportSegment[] createReportSegments(GoatAnimal goatAnimal)
  {
    return null;
  }

  /**
   * This returns null.
   */
  public PurebredData createPurebredData()
  {
    return null;
  }

  public String getUniqueId()
  {
    return null;
  }

  public void decrementCount()
  {
  }

  /**
   * Returns 0; the stored reference count stays in m_referenceCount, which Breed_v4 reads directly
   * when upgrading.
   */
  public int getCount()
  {
    return 0;
  }

  public void incrementCount()
  {
  }

  public void clearChangeHistory() {}
}
