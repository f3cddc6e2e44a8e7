package com.renriRo.ranchManager.data.breed;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.purebred.PurebredData;
import com.renriRo.ranchManager.data.conduit.breed.BreedPDA;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.JournalEntry_v1;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.beef.purebred.DefaultPurebredManager;
import com.renriRo.ranchManager.ui.beef.purebred.PurebredEditorPage;
import com.renriRo.ranchManager.ui.beef.purebred.PurebredManager;
import com.renriRo.ranchManager.ui.reports.ReportSegment;

import java.io.IOException;

/*
 * A token implementation of the breed entity, used when converting data
 * from earlier file versions.
 */
public class Breed_v3 implements ParentEntity, PurebredManager
{
  /** This is my entity's unique ID */
  protected long m_uniqueId = -1;

  /** capture the number of entities that reference this entity. **/
  private int m_referenceCount = 0;

  /** The entity's name */
  private String m_name = "";

  /** The member id */
  private String m_memberId = "";
  
  /** Here are the 1st level notes */
  JournalEntry_v1[] m_notes = new JournalEntry_v1[0];

  /** This is the breed specific PurebredManager for this breed. */
  String m_purebredManagerClass = "com.renriRo.ranchManager.ui.beef.purebred.DefaultPurebredManager";
  
  /** the default yearling period to use */
  private int m_yearlingPeriod = 365;
  
  /** the default weaning period. */
  private int m_weaningPeriod = 200;
  
  /** the default gestation period for this breed */
  private int m_gestationPeriod = 280;
  
  /** I am dirty or not */
  private boolean m_isDirty = true;

  /** The timestamp for when this entity was last modified */
  private long m_timeStamp = 0;

  /** Our entityTypeManager */
  private BreedEntityTypeManager m_entityTypeManager = null;

  // the cached purebred manager instance
  private PurebredManager m_purebredManager = null;

  // === ParentEntity Implementation ==========================================
  
  public void setUniqueId( String aUUID )
  {
    // no-op in v3
  }

  /**
   * Always null in this version, whatever column or year is asked for.
   */
  public Object getAttributeValue( int aColumnID, int currentYear )
  {
    // fat zero in v3.
    return null;
  }

  public String getUniqueDisplayName()
  {
    // redundant in v3 and breed is a token only.
    return getDisplayName();
  }

  public EntityTypeManager getEntityTypeManager()
  {
    return m_entityTypeManager;
  }

  public void setEntityTypeManager( EntityTypeManager aEntityTypeManager )
  {
    // The cast throws ClassCastException for any manager that is not a BreedEntityTypeManager.
    m_entityTypeManager = (BreedEntityTypeManager)aEntityTypeManager;
  }

  public void validateEntityInternal() throws EntityValidationException
  {
  }

  public boolean isDirty()
  {
    return m_isDirty;
  }

  public long getTimeStamp()
  {
    return m_timeStamp;
  }
  
  public void setUniqueId( long aUniqueId )
  {
    m_uniqueId = aUniqueId;
  }

  /**
   * @return the unique id as a string.
   */
  public String getUniqueId()
  {
    // An id that was never set comes back as "-1".
    return "" + m_uniqueId;
  }
  
  /**
   * Increment the number of entities that reference this entity.
   */
  public void incrementCount()
  {
  }

  /**
   * decrement the number of entities that reference this entity.
   */
  public void decrementCount()
  {
  }

  /**
   * @return the number of entities that reference this entity.
   */
  public int getCount()
  {
    // Returns the stored reference count. convertFromPrevious in the next version copies it
    // through getCount.
    return m_referenceCount;
  }
  
  /**
   * @return the entity's name
   */
  public String getName()
  {
    return m_name;
  }

  /**
   * set the entity's name
   */
  public void setName( String aName )
  {
    m_isDirty = true;
    // The name is trimmed, so a null argument throws NullPointerException. Set the dirty flag
    // before this line.
    m_name = aName.trim();
  }
  
  /**
   * @return the member id
   */
  public String getMemberId()
  {
    return m_memberId;
  }
  
  /**
   * set the entity's member id.
   */
  public void setMemberId( String aMemberId )
  {
    m_isDirty = true;
    m_memberId = aMemberId;
  }
  
  public int getWeaningPeriod() {
    return m_weaningPeriod;
  }
  public void setWeaningPeriod( int aWeaningPeriod )
  {
    // No range check is made.
    m_isDirty = true;
    m_weaningPeriod = aWeaningPeriod;
  }

  public int getYearlingPeriod()
  {
    return m_yearlingPeriod;
  }
  
  public void setYearlingPeriod( int anYearlingPeriod )
  {
    m_isDirty = true;
    m_yearlingPeriod = anYearlingPeriod;
  }

  public int getGestationPeriod() {
    return m_gestationPeriod;
  }
  public void setGestationPeriod( int aGestationPeriod )
  {
    m_isDirty = true;
    m_gestationPeriod = aGestationPeriod;
  }

  /**
   * Gets a display name appropriate for use in a list/tree/combo.
   */
  public String getDisplayName()
  {
    return m_name;
  }

  /**
   * @param aBreedPDA the breedPDA to update from.
   */
  public void updateFromPDA( BreedPDA aBreedPDA )
  {
    // Only the name is taken from the PDA record. It is not trimmed here, unlike in setName.
    m_name = aBreedPDA.m_name;
    m_isDirty = true;
  }
  
  /**
   * This method deserializes the contents of an entity.
   * This method must be implemented by all entities.
   * All concrete entities must implement this method.
   * @param aFile the data stream we're reading from.
   * @exception IOException if failed to reconstitute.
   */
  public void readObject( DataStream aFile ) throws IOException
  {
    m_uniqueId = aFile.readLong();
    m_purebredManagerClass = aFile.readUTF();
    
    // map the old package name in stored class names to the current one
    m_purebredManagerClass = m_purebredManagerClass.replaceAll( "ranchHand", "ranchManager" );
    m_referenceCount = aFile.readInt();
    m_name = aFile.readUTF();
    // Names from older files are trimmed so they match what setName stores.
    m_name = m_name.trim();
    m_memberId = aFile.readUTF();
    // The order is weaning, yearling, gestation. It differs from the field declaration order but
    // must match writeObject.
    m_weaningPeriod = aFile.readInt();
    m_yearlingPeriod = aFile.readInt();
    m_gestationPeriod = aFile.readInt();

    int size = aFile.readInt();
    m_notes = new JournalEntry_v1[ size ];
    for( int i=0; i<size; i++ )
    {
      m_notes[i] = new JournalEntry_v1();
      m_notes[i].readObject( aFile );
    }

    m_isDirty = false;
  }

  /**
   * This method serializes the contents of an entity.
   * This method must be implemented by all entities.
   * All concrete entities must implement this method.
   * @param aFile the data stream we're writing to.
   * @exception IOException if failed to serialize.
   */
  public void writeObject( DataStream aFile ) throws IOException
  {
    aFile.writeLong( m_uniqueId );
    aFile.writeUTF( m_purebredManagerClass );
    aFile.writeInt( m_referenceCount );
    aFile.writeUTF( m_name );
    aFile.writeUTF( m_memberId );
    // Same order as readObject: weaning, yearling, gestation.
    aFile.writeInt( m_weaningPeriod );
    aFile.writeInt( m_yearlingPeriod );
    aFile.writeInt( m_gestationPeriod );
    
    aFile.writeInt( m_notes.length );
    for( int i=0; i<m_notes.length; i++ )
    {
      m_notes[i].writeObject( aFile );
    }
    
    m_isDirty = false;
  }

  /**
   * Clone the receiver
   * @return the clone
   */
  public Entity cloneEntity()
  {
    // breed is a token only
    return null;
  }

  /**
   * @return the class name for the breed specific Purebred manager for this breed.
   */
  public String getPurebredManagerClassName()
  {
    return m_purebredManagerClass;
  }
  
  /**
   * This mutator set's the PurebredManager classname for 
   * this breed and drops the cached manager.
   * @param aPurebredManagerClass the class name for this breed's custom purebred manager.
   */
  public void setPurebredManagerClassName( String aPurebredManagerClass )
  {
    m_purebredManagerClass = aPurebredManagerClass;
    m_isDirty = true;
    // Dropping the cache makes the next getPurebredManager build the new class. Without this, the
    // old manager would keep being used.
    m_purebredManager = null;
  }

  /**
   * We cache an instance of the purebred manager for this breed.
   * This will return the manager if one exists otherwise it
   * will create one base on the class name and return that.
   * 
   * @return the purebred manager for this breed.
   */
  public PurebredManager getPurebredManager()
  {
    try
    {
      // create the manager on first use
      if( m_purebredManager == null )
        m_purebredManager = (PurebredManager)(Class.forName( m_purebredManagerClass ).newInstance());
 
      return m_purebredManager;
    }
    catch( ClassCastException anException )
    {
      // the class is not a PurebredManager; fall back to the default one.
      m_purebredManager = new DefaultPurebredManager();
      return (m_purebredManager);
    }
    catch( Throwable anException )
    {
      throw new RanchManagerSystemException( 1008,
                                             "Failed to load class: " + m_purebredManagerClass );
    }
  }

  public void convertFromPrevious( ParentEntity aPrevious )
  {
    Breed_v2 previous = (Breed_v2)aPrevious;
    m_uniqueId = previous.m_uniqueId;
    m_referenceCount = previous.getCount();
    m_name = previous.getName();
    m_memberId = previous.getMemberId();
    // The notes array is shared with the previous object, not copied.
    m_notes = previous.m_notes;
    // The class name was already renamed on read in Breed_v2, so it is copied as it is.
    m_purebredManagerClass = previous.m_purebredManagerClass;
    // Breed_v2 has no periods, so the same defaults as the field initializers are used: 365 days
    // for yearling, 200 for weaning, 280 for gestation.
    m_yearlingPeriod = 365;
    m_weaningPeriod = 200;
    m_gestationPeriod = 280;
  }
  
  // === PurebredManager Implementation ========================================
  
  public PurebredEditorPage createEditorPage()
  {
    return getPurebredManager().createEditorPage();
  }

  public ReportSegment[] createReportSegments( BeefAnimal anAnimal )
  {
    return getPurebredManager().createReportSegments( anAnimal );
  }

  public PurebredData createPurebredData()
  {
    return getPurebredManager().createPurebredData();
  }
  
  // === Conduit Implementation ==========================================
  
  public void pushDisplayNameChangeRecord()
  {
  }
  
  public boolean processChangesXML( RMXMLFile aFileHandler, String aDeviceId, String aChildName ) throws IOException
  {
    return false;
  }
  
  /**
   * @see com.renriRo.ranchManager.data.model.ParentEntity#clearChangeHistory()
   */
  public void clearChangeHistory()
  {
  }

  /**
   * @see com.renriRo.ranchManager.data.model.ParentEntity#decrementReferencedEntities()
   */
  public void decrementReferencedEntities()
  {
  // == No-op == We are a token with no children.
  }

  /**
   * @see com.renriRo.ranchManager.data.model.ParentEntity#incrementReferencedEntities()
   */
  public void incrementReferencedEntities()
  {
  // == No-op == We are a token with no children.
  }

  public void addCalendarEventsForMonth( TransientEventHolder aHolder, int aYear, int aMonth )
  {
  }

  public boolean removeReferences( String aType, String aFieldName, String anId )
  {
    return false;
  }

  public void readXML( String aDevice ) 
  {
  }

  public void readXML( RMXMLFile aFileHandler ) throws IOException
  {
  }

  public void writeXML( RMXMLFile aFileHandler ) throws IOException
  {
  }

  public void writeLocationsXML( RMXMLFile aFileHandler ) throws IOException
  {
  }

  public int getChangeCount( long aSynchTimeStamp, String aDeviceId )
  {
    return 0;
  }

  public boolean writeChangesXML( RMXMLFile aFileHandler, long aSynchTimeStamp, String aDeviceId ) throws IOException
  {
    return false;
  }
  
}
