package com.renriRo.ranchManager.data.breed;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.purebred.PurebredData;
import com.renriRo.ranchManager.data.conduit.breed.BreedPDA;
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
import com.renriRo.ranchManager.ui.beef.purebred.DefaultPurebredManager;
import com.renriRo.ranchManager.ui.beef.purebred.PurebredEditorPage;
import com.renriRo.ranchManager.ui.beef.purebred.PurebredManager;
import com.renriRo.ranchManager.ui.reports.ReportSegment;

import java.io.IOException;

/*
 * A token implementation of the breed entity, used when converting data
 * from earlier file versions.
 */
public class Breed_v4 implements ParentEntity, PurebredManager
{
  /** This is my entity's unique ID */
  String m_uniqueId = "-1";

  /** capture the number of entities that reference this entity. **/
  int m_referenceCount = 0;

  /** The entity's name */
  String m_name = "";

  /** The member id */
  String m_memberId = "";
  
  /** Here are the 1st level notes */
  JournalEntry[] m_notes = new JournalEntry[0];

  /** This is the breed specific PurebredManager for this breed. */
  String m_purebredManagerClass = "com.renriRo.ranchManager.ui.beef.purebred.DefaultPurebredManager";
  
  /** the default yearling period to use */
  int m_yearlingPeriod = 365;
  
  /** the default weaning period. */
  int m_weaningPeriod = 200;
  
  /** the default gestation period for this breed */
  int m_gestationPeriod = 280;
  
  /** I am dirty or not */
  boolean m_isDirty = true;

  /** The timestamp for when this entity was last modified */
  long m_timeStamp = 0;

  /** Our entityTypeManager */
  BreedEntityTypeManager m_entityTypeManager = null;

  // the cached purebred manager instance
  PurebredManager m_purebredManager = null;

  // === ParentEntity Implementation ==========================================
  
  public Object getAttributeValue( int aColumnID, int currentYear )
  {
    // fat zero in v4.
    return null;
  }

  public String getUniqueDisplayName()
  {
    // breed is a token only.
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
  
  public void setUniqueId( String aUniqueId )
  {
    m_uniqueId = aUniqueId;
  }

  public String getUniqueId()
  {
    // The id is now stored as text. Older long ids arrive through Breed_v3.getUniqueId, for
    // example 42 becomes "42".
    return m_uniqueId;
  }
  
  /**
   * Increment the number of entities that reference this entity.
   */
  public void incrementCount()
  {
    RanchManagerDataModel lDataModel = RanchManagerDataModel.getInstance();
    // References are counted in the shared "BreedCategory" under this id, not in m_referenceCount.
    // That means the id must be set before any increment or decrement.
    lDataModel.retrieveDataCategory( "BreedCategory" ).incrementEntityRefCount( m_uniqueId );
  }

  /**
   * decrement the number of entities that reference this entity.
   */
  public void decrementCount()
  {
    RanchManagerDataModel lDataModel = RanchManagerDataModel.getInstance();
    lDataModel.retrieveDataCategory( "BreedCategory" ).decrementEntityRefCount( m_uniqueId );
  }

  /**
   * @return the number of entities that reference this entity.
   */
  public int getCount()
  {
    // Always 0. The real count lives in the breed category, and m_referenceCount is only kept for
    // the file format.
    return 0;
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
    // The name is trimmed, so a null argument throws NullPointerException.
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
   * @return the m_notes attribute
   */
  public JournalEntry[] getNotes()
  {
    // Returns the live array, not a copy, so changes made by the caller bypass the dirty flag.
    return m_notes;
  }
  /**
   * set the m_notes attribute
   */
  public void setNotes( JournalEntry[] anArray )
  {
    m_isDirty = true;
    // The array is stored as given, not copied, and must not be null because writeObject and
    // addCalendarEventsForMonth read its length.
    m_notes = anArray;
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
    // The id is a UTF string here, not a long as in earlier versions, so files from those versions
    // must go through convertFromPrevious.
    m_uniqueId = aFile.readUTF();
    m_purebredManagerClass = aFile.readUTF();
    
    // map the old package name in stored class names to the current one
    m_purebredManagerClass = m_purebredManagerClass.replaceAll( "ranchHand", "ranchManager" );
    m_referenceCount = aFile.readInt();
    m_name = aFile.readUTF();
    // Names are trimmed to match what setName stores.
    m_name = m_name.trim();
    m_memberId = aFile.readUTF();
    m_weaningPeriod = aFile.readInt();
    m_yearlingPeriod = aFile.readInt();
    m_gestationPeriod = aFile.readInt();

    int size = aFile.readInt();
    m_notes = new JournalEntry[ size ];
    for( int i=0; i<size; i++ )
    {
      m_notes[i] = new JournalEntry();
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
    // This must mirror readObject field for field. The id is written as UTF.
    aFile.writeUTF( m_uniqueId );
    aFile.writeUTF( m_purebredManagerClass );
    aFile.writeInt( m_referenceCount );
    aFile.writeUTF( m_name );
    aFile.writeUTF( m_memberId );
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
    // Clearing the cache forces the next getPurebredManager to build the new class.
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
    Breed_v3 previous = (Breed_v3)aPrevious;
    // getUniqueId turns the old long id into text.
    m_uniqueId = previous.getUniqueId();
    // Breed_v3.getCount returns its stored count, which is carried over.
    m_referenceCount = previous.getCount();
    m_name = previous.getName();
    m_memberId = previous.getMemberId();
    // Each old note is converted into a new JournalEntry, so the old array is not shared.
    m_notes = new JournalEntry[ previous.m_notes.length ];
    for( int i=0, c=previous.m_notes.length; i<c; i++ )
    {
      m_notes[i] = new JournalEntry();
      m_notes[i].convertFromPrevious( previous.m_notes[i] );
    }
    // The class name was already renamed when the older file was read.
    m_purebredManagerClass = previous.m_purebredManagerClass;
    m_yearlingPeriod = previous.getYearlingPeriod();
    m_weaningPeriod = previous.getWeaningPeriod();
    m_gestationPeriod = previous.getGestationPeriod();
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

  /**
   * @see com.renriRo.ranchManager.data.model.ParentEntity#addCalendarEventsForMonth(com.renriRo.ranchManager.data.model.TransientEventHolder, int, int)
   */
  public void addCalendarEventsForMonth( TransientEventHolder aHolder, int aYear, int aMonth )
  {
    for( int j=0; j<m_notes.length; j++ )
    {
      // Only notes dated in the requested year and month are added. The year and month must use
      // the same numbering as getDate's getYear and getMonth.
      if( m_notes[j].getDate().getYear() == aYear &&
          m_notes[j].getDate().getMonth() == aMonth )
      {
        aHolder.add( new NoteCalendarEvent( this, m_notes[j] ) );
      }
    }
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
