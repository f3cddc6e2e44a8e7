/*
 * Earlier form of a breed entity: it holds an ID, a reference count, a name, a member ID and an
 * array of notes, stored in a fixed binary layout. Setters mark the entity dirty, and both
 * readObject and writeObject clear the flag. Most entity hooks here do nothing or return null,
 * false or zero, including the count updates and the XML methods, so only binary streaming and the
 * simple getters carry data.
 */
package com.renriRo.ranchManager.data.breed;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.JournalEntry_v1;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.beef.purebred.DefaultPurebredManager;
import com.renriRo.ranchManager.ui.beef.purebred.PurebredManager;

import java.io.IOException;

public class Breed_v1 implements ParentEntity {
    public Breed_v1()
    {
    }

    public Object getAttributeValue(int columnID, int valueLength)
    {
        return null;
    }

    /**
     * Same as getDisplayName: the plain name, with nothing added to tell breeds apart.
     */
    public String getUniqueDisplayName()
    {
        return getDisplayName();
    }

    public EntityTypeManager getEntityTypeManager()
    {
        return m_entityTypeManager;
    }

    /**
     * Throws ClassCastException for any manager that is not a BreedEntityTypeManager.
     */
    public void setEntityTypeManager(EntityTypeManager entityTypeManager)
    {
        m_entityTypeManager = (BreedEntityTypeManager)entityTypeManager;
    }

    /**
     * Count changes are ignored, so getCount stays at the value last read from the stream, or 0
     * for a new object.
     */
    public void incrementCount()
    {
        return;
    }

    public void decrementCount()
    {
        return;
    }

    public void pushDisplayNameChangeRecord()
    {
        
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

    public void setUniqueId(long value)
    {
        m_uniqueId = value;
    }
    
    /**
     * Decimal form of the long ID; a fresh object gives "-1".
     */
    public String getUniqueId()
    {
        return "" + m_uniqueId;
    }

    public int getCount()
    {
        return m_referenceCount;
    }

    public String getName()
    {
        return m_name;
    }

    public void setName(String name)
    {
        m_isDirty = true;
        m_name = name;
    }

    public String getMemberId()
    {
        return m_memberId;
    }

    public void setMemberId(String memberId)
    {
        m_isDirty = true;
        m_memberId = memberId;
    }

    public String getDisplayName()
    {
        return m_name;
    }
    
    /**
     * Creates a DefaultPurebredManager on the first call; the field is set nowhere else, so this
     * is always the default manager.
     */
    public PurebredManager getPurebredManager()
    {
        if(m_purebredManager == null)
        {
            m_purebredManager = new DefaultPurebredManager();
        }
        return m_purebredManager;
    }
    
    /**
     * Layout in order: long ID, int reference count, name and member ID as UTF strings, int note
     * count, then each note's own data. writeObject must keep this same order, or streams already
     * written will be misread.
     */
    public void readObject(DataStream file) throws IOException
    {
        m_uniqueId = file.readLong();
        m_referenceCount = file.readInt();
        m_name = file.readUTF();
        m_memberId = file.readUTF();
        int notesSize = file.readInt();
        // A negative count from the stream makes this allocation throw NegativeArraySizeException.
        m_notes = new JournalEntry_v1[notesSize];
        for(int idx = 0; idx < notesSize; idx++)
        {
            m_notes[idx] = new JournalEntry_v1();
            m_notes[idx].readObject(file);
        }
        
     
        m_isDirty = false;
    }

    public void writeObject(DataStream file) throws IOException
    {
        file.writeLong (m_uniqueId);
        file.writeInt(m_referenceCount);
        file.writeUTF  (m_name);
        file.writeUTF  (m_memberId);
                
        // The note count goes ahead of the notes so that readObject knows how many to build.
        file.writeInt(m_notes.length);
        for(int idx = 0; idx < m_notes.length; idx++)
        {
            m_notes[idx].writeObject(file);
        }
        
        m_isDirty = false;
    }

    /**
     * Returns null rather than a copy.
     */
    public Entity cloneEntity()
    {
        return null;
    }

	public void convertFromPrevious(ParentEntity previousVersion) {
		
	}
	
	public void decrementReferencedEntities()
	{
		
	}
	
	public void incrementReferencedEntities()
	{
                
	}

    public void addCalendarEventsForMonth(TransientEventHolder guts, int year, int month)
    {  
    }
    
    public boolean removeReferences(String categoryName, String entityId, String newID){
        return false;
    }
    
    public void readXML(RMXMLFile file) throws IOException
    {
        
    }
    
	public void readXML(String data)
	{
	}
    
    public void writeXML(RMXMLFile file) throws IOException
    {
        
    }
    
    public void clearChangeHistory()
    {
        
    }
    
    public int getChangeCount(long backupDate, String deviceId)
    {
        return 0;
    }

    public boolean processChangesXML(RMXMLFile file, String sourceDevice, String backupDate) throws IOException
    {
        return false;
    }
    
    public boolean writeChangesXML(RMXMLFile file, long backupDate, String deviceId) throws IOException
    {
        return false;
    }


    /**
     * Package-private, like m_notes, so other classes in this package can reach it directly; -1 is
     * the unassigned ID that validateEntityAddition rejects.
     */
    long m_uniqueId = -1;
    private int m_referenceCount = 0;
    private String m_name = "";
    private String m_memberId = "";
    JournalEntry_v1[] m_notes = new JournalEntry_v1[0];
    /**
     * Starts true, so a new object counts as unsaved until it is read or written.
     */
    private boolean m_isDirty = true;
    private long m_timeStamp = 0;
    private BreedEntityTypeManager m_entityTypeManager = null;
    private PurebredManager m_purebredManager = null;
}
