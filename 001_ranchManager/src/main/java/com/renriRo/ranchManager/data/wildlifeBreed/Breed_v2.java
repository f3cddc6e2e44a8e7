/*
 * Holds the same breed fields as Breed_v1 plus the fully qualified class name of a
 * PurebredManager. It acts as a PurebredManager itself by passing editor-page, report-segment and
 * purebred-data requests to an instance of that class, built by reflection on first use and
 * cached. Binary storage writes the class name right after the unique ID. convertFromPrevious
 * fills a new object from a Breed_v1 and assigns the default manager class. As in Breed_v1,
 * setters set the dirty flag, reading or writing clears it, and most entity, XML and
 * synchronization calls are empty or return null, zero or false.
 */
package com.renriRo.ranchManager.data.wildlifeBreed;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.JournalEntry_v1;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
import com.renriRo.ranchManager.data.wildlife.purebred.PurebredData;
import com.renriRo.ranchManager.ui.reports.ReportSegment;
import com.renriRo.ranchManager.ui.wildlife.purebred.PurebredEditorPage;
import com.renriRo.ranchManager.ui.wildlife.purebred.PurebredManager;

import java.io.IOException;

public class Breed_v2 implements ParentEntity, PurebredManager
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
        // Only a BreedEntityTypeManager is accepted; any other manager fails the cast with
        // ClassCastException.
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
    
    /////////////////////////////////////////////////////////////////////////////
    // readObject ()
    /////////////////////////////////////////////////////////////////////////////

    public void readObject (DataStream file)
            throws IOException
    {
        // Order must match writeObject: long ID, UTF manager class name, int reference count, UTF
        // name, UTF member ID, int note count, then each note.
        m_uniqueId = file.readLong ();
        m_purebredManagerClass = file.readUTF ();
        // Each "ranchHand" in the stored class name becomes "ranchManager" before Class.forName
        // sees it, so a stored com.renriRo.ranchHand.ui.wildlife.purebred.DefaultPurebredManager
        // ends up as the default name; the pattern holds no regex metacharacters, so replaceAll
        // acts as a plain text replace.
        m_purebredManagerClass = m_purebredManagerClass.replaceAll ("ranchHand", "ranchManager");
        m_referenceCount = file.readInt ();
        m_name = file.readUTF ();
        m_memberId = file.readUTF ();
        int size = file.readInt ();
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
        // The class name goes right after the ID, which is where readObject looks for it.
        file.writeUTF (m_purebredManagerClass);
        file.writeInt (m_referenceCount);
        file.writeUTF (m_name);
        file.writeUTF (m_memberId);
        // The count lets readObject size its notes array before reading each entry.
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

    protected PurebredManager getPurebredManager ()
    {
        // The named class must have a no-argument constructor usable by Class.newInstance and must
        // implement PurebredManager; the instance is cached after the first success, but after a
        // failure the field stays null, so each later call tries again.
        try
        {
            if (m_purebredManager == null)
            {
                Class c = Class.forName (m_purebredManagerClass);
                m_purebredManager = (PurebredManager) c.newInstance ();
            }
            return (m_purebredManager);
        }
        catch (Throwable exc)
        {
            // Any Throwable, whether a missing class, a failed constructor or a failed cast,
            // becomes RanchManagerSystemException with code 1008 and the class name in its
            // message.
            throw new RanchManagerSystemException (1008,
                                                   "Failed to load class: " + m_purebredManagerClass);
        }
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
        // Any ParentEntity other than Breed_v1 fails this cast with ClassCastException.
        Breed_v1 previous = (Breed_v1) previousVersion;
        
        m_uniqueId = previous.m_uniqueId;
        m_referenceCount = previous.getCount ();
        m_name = previous.getName ();
        m_memberId = previous.getMemberId ();
        // The notes array is shared with the source object, not copied, so later changes to its
        // entries show in both.
        m_notes = previous.m_notes;
        // Breed_v1 stores no manager class and its getPurebredManager always builds a
        // DefaultPurebredManager, so the same class is named here.
        m_purebredManagerClass = "com.renriRo.ranchManager.ui.wildlife.purebred.DefaultPurebredManager";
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
    
    long            m_uniqueId = -1;
    private int     m_referenceCount = 0;
    private String  m_name = "";
    private String  m_memberId = "";
    JournalEntry_v1 [] m_notes = new JournalEntry_v1[0];
    /**
     * Used for new objects and for those filled by convertFromPrevious; it is replaced by whatever
     * name readObject finds in the stream.
     */
    String          m_purebredManagerClass = "com.renriRo.ranchManager.ui.wildlife.purebred.DefaultPurebredManager";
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

    public PurebredEditorPage createEditorPage ()
    {
        // Each of these three calls loads the manager on first use, so any of them can throw
        // RanchManagerSystemException if the class cannot be loaded.
        return (getPurebredManager ().createEditorPage ());
    }

    public ReportSegment[] createReportSegments (WildlifeAnimal animal)
    {
        return (getPurebredManager ().createReportSegments (animal));
    }

    public PurebredData createPurebredData()
    {
        return (getPurebredManager ().createPurebredData ());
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
