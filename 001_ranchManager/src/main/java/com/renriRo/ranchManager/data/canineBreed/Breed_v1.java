package com.renriRo.ranchManager.data.canineBreed;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.JournalEntry_v1;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.canine.purebred.DefaultPurebredManager;
import com.renriRo.ranchManager.ui.canine.purebred.PurebredManager;

import java.io.IOException;

/**
 * This represents a breed category entity
 */
public class Breed_v1 implements ParentEntity 
{
    public void writeLocationsXML (RMXMLFile file) throws IOException {};
    
    public void setUniqueId (String value)
    {
    }

    public Object getAttributeValue (int columnID, int currentYear)
    {
        return null;
    }
    
    /**
     * Get the display name for the object -- this should be unique across the system
     * 
     * @return  String -  the display name
     */
    public String getUniqueDisplayName ()
    {
        return getDisplayName ();
    }
        
    /**
     * Accessor method for the entity type manager
     * 
     * @return EntityTypeManager    The entity type manager
     */
    public EntityTypeManager getEntityTypeManager ()
    {
        return m_entityTypeManager;
    }
    /**
     * Method to set the entity type manager
     * 
     * @param entityTypeManager  The entity type manager
     */
    public void setEntityTypeManager (EntityTypeManager entityTypeManager)
    {
        m_entityTypeManager = (BreedEntityTypeManager)entityTypeManager;
    }
    /**
     * Validate the entity
     * 
     * @exception EntityValidationException  Validation error on entity
     */
    public void validateEntityInternal () throws EntityValidationException
    {
    }

    /**
     * Method to determine if the entity is dirty
     * 
     * @return  boolean - has changes and needs to be written to the database
     */ 
    public boolean isDirty()
    {
        return m_isDirty;
    }
    /**
     * Calculate and return the last time modified of the entity
     * 
     * @return  long    time updated
     */
    public long getTimeStamp()
    {
        return m_timeStamp;
    }
    /**
     * Add any calendar events for the entity during the current month
     * 
     * @param eventHolder Existing event holder
     * @param year  current year
     * @param month current month (calander month)
     */
    public void addCalendarEventsForMonth (TransientEventHolder eventHolder, int year, int month)
    {}

    /**
     * Pass the new unique id to the entity itself
     * 
     * @param   uniqueId  The new unique identifier
     */
    public void setUniqueId (long uniqueId)
    {
        m_uniqueId = uniqueId;
    }

    /**
     * Accessor method for the current reference count
     * 
     * @return  int  The current reference count for the data
     */
    public int getCount ()
    {
        return m_referenceCount;
    }
    
    /**
     * Access the name of the breed
     * 
     * @return   String - the breed name
     */
    public String getName ()
    {
        return m_name;
    }
    /**
     * Set the name of the breed
     * 
     * @param name  The new name for the breed
     */
    public void setName (String name)
    {
        m_isDirty = true;
        m_name = name;
    }

    /**
     * Access the member id for the breed
     * 
     * @return  String  Member id of the breed
     */
    public String getMemberId ()
    {
        return m_memberId;
    }
    /**
     * Set the member id for the breed
     * 
     * @param memberId  New member id for the breed
     */
    public void setMemberId (String memberId)
    {
        m_isDirty = true;
        m_memberId = memberId;
    }
    
    /**
     * Get the display name which will be used in the navigation bar and in the list box
     */
    public String getDisplayName ()
    {
        return m_name; 
    }

    /**
     * Accessor for the purebred manager 
     * 
     * @return  PurebredManager -  the purebred manager
     */
    public PurebredManager getPurebredManager ()
    {
        if (m_purebredManager == null)
        {
            m_purebredManager = new DefaultPurebredManager ();
        }
        return m_purebredManager;
    }
    
    
    /**
     * Read the object from the file
     * 
     * @param file The file to read the information from 
     * @exception IOException File not found or invalid 
     */
    public void readObject (DataStream file) throws IOException
    {
        // The field order here must match writeObject exactly: id, reference count, name, member
        // id, then the count-prefixed notes.
        m_uniqueId = file.readLong ();
        m_referenceCount = file.readInt ();
        m_name = file.readUTF ();
        m_memberId = file.readUTF ();
        // A stored count of zero yields an empty notes array, not null, which writeObject needs.
        int notesSize = file.readInt ();
        m_notes = new JournalEntry_v1 [ notesSize ];
        for (int idx=0; idx<notesSize; idx++)
        {
        	m_notes [idx] = new JournalEntry_v1 ();
        	m_notes [idx].readObject (file);
        }
        // A freshly read entity matches its stored form, so it starts clean.
        m_isDirty = false;
    }

    /**
     * Write the object from the file
     * 
     * @param file The file to write the information to
     * @exception IOException File not found or invalid 
     */
    public void writeObject (DataStream file) throws IOException
    {
        file.writeLong (m_uniqueId);
        file.writeInt (m_referenceCount);
        file.writeUTF (m_name);
        file.writeUTF (m_memberId);

        // Notes are written with a leading count, so readObject knows how many entries follow.
        file.writeInt (m_notes.length);
        for (int idx=0; idx<m_notes.length; idx++)
        {
        	m_notes [idx].writeObject (file);
        }
        
        // Writing makes the stored form current, so the entity is marked clean.
        m_isDirty = false;
    }
    
    /**
     * Clone the current entity and mark as new instance
     * 
     * @return Entity An empty instance of the entity
     */
    public Entity cloneEntity ()
    {
    	// This older breed format cannot be cloned; callers get null.
    	return null;
    }
    
    // Nothing to convert for this version
	public void convertFromPrevious (ParentEntity previousVersion)
	{
		// This is the oldest breed format, so nothing is converted.
		return;
	}


// Interface methods
    /**
     * Get the unique identifier for this item
     * 
     * @return String - the unique id
     */
    public String getUniqueId ()
    {
        // Always null even though m_uniqueId is set by setUniqueId(long) and readObject; the id is
        // only reachable through the binary stream.
        return null;
    }

    /**
     * Reference counts change only through readObject; increment and decrement leave this older
     * format untouched.
     */
    public void decrementCount ()
    {
    }

    public void incrementCount ()
    {
    }

    public void clearChangeHistory ()
    {
    }

    public void decrementReferencedEntities ()
    {
    }

    public void incrementReferencedEntities ()
    {
    }

    /**
     * Return the number of changes as known by the entity
     * 
     * @param time Long		The cut-off time
     * @param device 	String The identifier of the source device
     * @return int 		The number of changes that occurred since the supplied time
     */
    public int getChangeCount (long time, String device)
    {
    	// This format tracks no change history, so it always reports zero changes.
    	return 0;
    }

    /**
     * Push a new display name change record onto the history
     */
    public void pushDisplayNameChangeRecord ()
    {
    }

    /**
     * This format holds no references to other entities, so nothing is ever replaced.
     */
    public boolean removeReferences (String sourceCategoryId, String entityId, String replacementId) throws EntityValidationException
    {
    	return false;
    }
    
    /**
     * The XML and synch methods are inert: they read and write nothing and report no changes.
     */
    public boolean processChangesXML (RMXMLFile file, 
    		            String incomingDevice, String incomingObjectId)
					    throws IOException
	{ return false; }
    
    public void readXML (RMXMLFile file) throws IOException {}
    public void readXML (String data) {}
    public boolean writeChangesXML (RMXMLFile file, long synchStamp, String targetDevice) throws IOException
	{ return false; }
    public void writeXML (RMXMLFile file) throws IOException {}


    /** The unique identifier for this entity */
    long m_uniqueId = -1;
    /** The count of the references to the breed */
    private int m_referenceCount = 0;
    /** The breed name */
    private String m_name = "";
    /** The member id for the breed */
    private String m_memberId = "";
    /** The breed notes */
    JournalEntry_v1 [] m_notes  = new JournalEntry_v1 [0];
    /** Whether the data for the entity has been modified */
    private boolean m_isDirty = true;
    /** Time the entity was last updated */
    private long m_timeStamp = 0;
    /** Entity type manager for the entity */
    private BreedEntityTypeManager m_entityTypeManager = null;
    /** Purebred manager for the breed */
    private PurebredManager m_purebredManager = null;
}
