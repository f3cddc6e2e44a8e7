package com.renriRo.ranchManager.data.breed;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.purebred.PurebredData;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.JournalEntry_v1;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.beef.purebred.PurebredEditorPage;
import com.renriRo.ranchManager.ui.beef.purebred.PurebredManager;
import com.renriRo.ranchManager.ui.reports.ReportSegment;

import java.io.IOException;

/*
 * A token implementation of the breed entity, used when converting data
 * from earlier file versions.
 */
public class Breed_v2 implements ParentEntity, PurebredManager
{
  /** This is my entity's unique ID */
  long m_uniqueId = -1;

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

  /** I am dirty or not */
  private boolean m_isDirty = true;

  /** The timestamp for when this entity was last modified */
  private long m_timeStamp = 0;

  /** Our entityTypeManager */
  private BreedEntityTypeManager m_entityTypeManager = null;

  // the cached purebred manager instance
  private PurebredManager m_purebredManager = null;
  
  // === ParentEntity Implementation ==========================================
  
  @Override
  public void setUniqueId( String aUUID )
  {
    // no-op in v2
  }

  /**
   * Always null in this version, whatever column or year is asked for.
   */
  @Override
  public Object getAttributeValue( int aColumnID, int currentYear )
  {
    // fat zero in v2.
    return null;
  }
  
  /**
   * Same as the display name, which is the raw name, so two breeds with the same name cannot be
   * told apart here.
   */
  @Override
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
    // The cast throws ClassCastException for any manager that is not a BreedEntityTypeManager. A
    // null argument passes and clears the manager.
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
    // Prefixing with an empty string turns the long into text, so an id that was never set comes
    // back as "-1".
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
    // Returns the count that was read from the file or copied from a Breed_v1. incrementCount and
    // decrementCount do nothing, so this value never changes after loading.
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
    // The dirty flag is set before the assignment and is set even when the name does not change.
    // The name is stored as given and is not trimmed.
    m_isDirty = true;
    m_name = aName;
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
    
  /**
   * Gets a display name appropriate for use in a list/tree/combo.
   */
  public String getDisplayName()
  {
    return m_name;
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
    // Fields must be read in exactly the order writeObject writes them: id, manager class, count,
    // name, member id, then the notes. Any change to one method must be matched in the other.
    m_uniqueId = aFile.readLong();
    m_purebredManagerClass = aFile.readUTF();
    
    // map the old package name in stored class names to the current one
    m_purebredManagerClass = m_purebredManagerClass.replaceAll( "ranchHand", "ranchManager" );
    // The rename is applied before anything else uses the class name, so a stored name in the old
    // package still loads. For example "com.renriRo.ranchHand.X" becomes
    // "com.renriRo.ranchManager.X".
    m_referenceCount = aFile.readInt();
    m_name = aFile.readUTF();
    m_memberId = aFile.readUTF();

    // A count of zero gives an empty array. A negative count makes the array allocation throw.
    int size = aFile.readInt();
    m_notes = new JournalEntry_v1[ size ];
    for( int i=0; i<size; i++ )
    {
      m_notes[i] = new JournalEntry_v1();
      m_notes[i].readObject( aFile );
    }

    // The entity has only just been loaded, so it matches its stream and is marked clean.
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
    // This must mirror readObject field for field, since the stream has no tags to tell the fields
    // apart.
    aFile.writeLong( m_uniqueId );
    aFile.writeUTF( m_purebredManagerClass );
    aFile.writeInt( m_referenceCount );
    aFile.writeUTF( m_name );
    aFile.writeUTF( m_memberId );
    
    aFile.writeInt( m_notes.length );
    for( int i=0; i<m_notes.length; i++ )
    {
      m_notes[i].writeObject( aFile );
    }
    
    // Clean after writing, because the stream now holds the current state.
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
   * We cache an instance of the purebred manager for this breed.
   * This will return the manager if one exists otherwise it
   * will create one base on the class name and return that.
   * 
   * @return the purebred manager for this breed.
   */
  protected PurebredManager getPurebredManager()
  {
    try
    {
      // create the manager on first use
      if( m_purebredManager == null )
        m_purebredManager = (PurebredManager)(Class.forName( m_purebredManagerClass ).newInstance());
 
      return m_purebredManager;
    }
    catch( Throwable anException )
    {
      // Any failure is reported as system error 1008 with the class name, including a missing
      // class, a failed constructor, or a class that is not a PurebredManager.
      throw new RanchManagerSystemException( 1008,
                                             "Failed to load class: " + m_purebredManagerClass );
    }
  }
  
  /**
   * @param aPrevious what I am being updated from.
   */
  public void convertFromPrevious( ParentEntity aPrevious )
  {
    Breed_v1 previous = (Breed_v1)aPrevious;
    m_uniqueId = previous.m_uniqueId;
    // The reference count is carried over as it stood, not counted again.
    m_referenceCount = previous.getCount();
    m_name = previous.getName();
    m_memberId = previous.getMemberId();
    // The array is shared with the previous object, not copied, so both objects see the same note
    // instances.
    m_notes = previous.m_notes;    
    // Breed_v1 has no manager class, so every converted breed starts with the default manager.
    m_purebredManagerClass = "com.renriRo.ranchManager.ui.beef.purebred.DefaultPurebredManager";
  }

  // === PurebredManager Implementation ========================================

  public PurebredEditorPage createEditorPage()
  {
    // All PurebredManager calls go to the cached breed-specific manager and can throw error 1008
    // on first use.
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
    // Does nothing for this type and always reports that no changes were processed.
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
