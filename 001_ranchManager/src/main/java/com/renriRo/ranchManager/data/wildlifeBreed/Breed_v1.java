/*
 * Holds a breed record made of a name, member ID, reference count, unique ID and an array of
 * journal notes. It reads and writes that record as a fixed sequence of fields on a DataStream.
 * The setters mark the record dirty and both readObject and writeObject clear the flag, so dirty
 * means edited since the last load or save. A DefaultPurebredManager is created on first request.
 * Most of the entity interface, including the XML, synchronization and reference-counting calls,
 * is answered with empty bodies, null, zero or false.
 */
package com.renriRo.ranchManager.data.wildlifeBreed;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.JournalEntry_v1;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.wildlife.purebred.DefaultPurebredManager;
import com.renriRo.ranchManager.ui.wildlife.purebred.PurebredManager;

import java.io.IOException;

public class Breed_v1 implements ParentEntity
{

    public void writeLocationsXML (RMXMLFile outputFile) throws IOException
    {
    }

    @Override
    public Object getAttributeValue (int attribute, int year)
    {
        return (null);
    }

    public String getUniqueDisplayName ()
    {
        // Uses the plain name, so two breeds with the same name show the same text.
        return (getDisplayName ());
    }

    @Override
    public EntityTypeManager getEntityTypeManager ()
    {
        return m_entityTypeManager;
    }

    @Override
	public void setEntityTypeManager (EntityTypeManager manager)
	{
        // The cast means only a BreedEntityTypeManager may be passed; any other EntityTypeManager
        // throws ClassCastException.
        m_entityTypeManager = (BreedEntityTypeManager) manager;
	}

    public void validateEntityInternal () throws EntityValidationException
    {
    }

    public boolean isDirty ()
    {
        return (m_isDirty);
    }

    public long getTimeStamp ()
    {
        return (m_timeStamp);
    }

    public void setUniqueId (long id)
    {
        // Sets the numeric ID that readObject and writeObject carry; the String overloads of
        // setUniqueId and getUniqueId ignore it.
        m_uniqueId = id;
    }

    public int getCount ()
    {
        return (m_referenceCount);
    }

    public String getName ()
    {
        return (m_name);
    }
    
    public void setName (String name)
    {
        // Marked dirty even when the new name equals the current one.
        m_isDirty = true;
        m_name = name;
    }
    
    public String getMemberId ()
    {
        return (m_memberId);
    }
    
    public void setMemberId (String id)
    {
        m_isDirty = true;
        m_memberId = id;
    }
    
    public String getDisplayName ()
    {
        return (m_name);
    }
    
    public PurebredManager getPurebredManager ()
    {
        // Created on the first call and reused afterwards; this type keeps no stored setting that
        // could choose another manager.
        if (m_purebredManager == null)
        {
            m_purebredManager = new DefaultPurebredManager ();
        }
        return (m_purebredManager);
    }

    /////////////////////////////////////////////////////////////////////////////
    // readObject ()
    /////////////////////////////////////////////////////////////////////////////

    public void readObject (DataStream file)
            throws IOException
    {
        // Field order must match writeObject exactly: long ID, int reference count, UTF name, UTF
        // member ID, int note count, then each note.
        m_uniqueId = file.readLong ();
        m_referenceCount = file.readInt ();
        m_name = file.readUTF ();
        m_memberId = file.readUTF ();
        int size = file.readInt ();
        // A count of 0 yields an empty array, and a negative count makes this allocation throw
        // NegativeArraySizeException.
        m_notes = new JournalEntry_v1[size];
        for (int i = 0; i < size; ++i)
        {
            m_notes[i] = new JournalEntry_v1 ();
            m_notes[i].readObject (file);
        }
        
        // A freshly loaded record counts as unchanged.
        m_isDirty = false;
    }

    /////////////////////////////////////////////////////////////////////////////
    // writeObject()
    /////////////////////////////////////////////////////////////////////////////

    public void writeObject (DataStream file)
            throws IOException
    {
        file.writeLong (m_uniqueId);
        file.writeInt (m_referenceCount);
        file.writeUTF (m_name);
        file.writeUTF (m_memberId);
        // The length comes before the notes so readObject can size its array; with two notes the
        // stream holds 2 followed by both entries in order.
        file.writeInt (m_notes.length);
        for (int i = 0; i < m_notes.length; ++i)
        {
            m_notes[i].writeObject (file);
        }

        m_isDirty = false;
    }

    @Override
    public Entity cloneEntity ()
    {
        return (null);
    }

    @Override
    public void setUniqueId (String id)
    {
    }

    @Override
    public String getUniqueId ()
    {
        return (null);
    }

    @Override
    public void decrementCount ()
    {
    }

    @Override
    public void incrementCount ()
    {
    }

    @Override
    public void clearChangeHistory ()
    {
    }

    @Override
    public void convertFromPrevious (ParentEntity previousVersion)
    {
    }

    @Override
    public int getChangeCount (long synchStamp, String targetDeviceId)
    {
        return 0;
    }

    @Override
    public void pushDisplayNameChangeRecord ()
    {
    }

    @Override
    public boolean removeReferences (String refId, String uniqueId, String data)
            throws EntityValidationException
    {
        return false;
    }
    
    /**
     * Read directly by Breed_v2.convertFromPrevious, which shares this package; stays -1 until set
     * or read.
     */
    long            m_uniqueId = -1;
    private int     m_referenceCount = 0;
    private String  m_name = "";
    private String  m_memberId = "";
    /**
     * Starts as an empty array rather than null, because writeObject takes its length.
     */
    JournalEntry_v1 [] m_notes = new JournalEntry_v1[0];
    /**
     * True for a new record, so it counts as unsaved until it is written or loaded.
     */
    private boolean m_isDirty = true;
    private long m_timeStamp = 0;
    private BreedEntityTypeManager m_entityTypeManager = null;
    private PurebredManager m_purebredManager = null;

    @Override
    public boolean processChangesXML (RMXMLFile inputFile, String fromDevice, String fromDeviceType) throws IOException
    {
        return false;
    }

    @Override
    public void readXML (RMXMLFile inputFile) throws IOException
    {
    }

    @Override
    public void readXML (String location)
    {
    }

    @Override
    public boolean writeChangesXML (RMXMLFile file, long synchStamp, String toDeviceID) throws IOException
    {
        return false;
    }

    @Override
    public void writeXML (RMXMLFile file) throws IOException
    {
    }

    public void addCalendarEventsForMonth (TransientEventHolder eventHolder, int year, int month)
    {
        // nothing to do
    }

    public void decrementReferencedEntities ()
    {
    }

    public void incrementReferencedEntities ()
    {
    }
}
