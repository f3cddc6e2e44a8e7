package com.renriRo.ranchManager.data.sheepBreed;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.JournalEntry_v1;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.sheep.purebred.DefaultPurebredManager;
import com.renriRo.ranchManager.ui.sheep.purebred.PurebredManager;

import java.io.IOException;

/**
 * This is the first stored form of a breed: id, reference count, name, member id and notes.
 * Breed_v2 converts from it by reading its fields directly.
 */
public class Breed_v1 implements ParentEntity
{
    public void writeLocationsXML(RMXMLFile file) throws IOException
    {
    }
    
    /*
     * (non-Javadoc)
     * @see com.renriRo.ranchManager.data.model.Entity#setUniqueId(java.lang.String)
     */
    public void setUniqueId(String uniqueId)
    {
    }
    
    /**
	 * Get the displayable name
	 */
    public String getUniqueDisplayName() { return getDisplayName(); }
	
	/**
     * Gets the attribute value.
     * 
     * @param columnID the column id
     * 
     * @return the attribute value
     */
    public Object getAttributeValue(int columnID, int year)
	{
		return null;
	}

    /**
     * Gets the entity type manager.
     * 
     * @return the entity type manager
     */
    public EntityTypeManager getEntityTypeManager() { return m_entityTypeManager; }

    /*
     * (non-Javadoc)
     * @see com.renriRo.ranchManager.data.model.Entity#setEntityTypeManager(com.renriRo.ranchManager.data.model.EntityTypeManager)
     */
    public void setEntityTypeManager(EntityTypeManager entityTypeManager) { 
        // The cast fails with ClassCastException for any manager that is not a
        // BreedEntityTypeManager.
        m_entityTypeManager = (BreedEntityTypeManager)entityTypeManager;
    }
        
    /**
     * Validate entity internal.
     * 
     * @throws EntityValidationException
     *             if the entity is not valid
     */
    public void validateEntityInternal() throws EntityValidationException {}
    
    /**
     * Checks if is dirty.
     * 
     * @return true, if is dirty
     */
    public boolean isDirty() { return m_isDirty; }
    
    /*
     * (non-Javadoc)
     * @see com.renriRo.ranchManager.data.model.Entity#getTimeStamp()
     */
    public long getTimeStamp() { return m_timeStamp; }
    
    /**
     * Sets the unique id.
     * 
     * @param uniqueId
     *            the new unique id
     */
    public void setUniqueId(long uniqueId) { m_uniqueId = uniqueId; }
    
    /**
     * Returns the reference count.
     * 
     * @return the reference count
     */
    public int getCount() { return m_referenceCount; }
    
    /*
     * (non-Javadoc)
     * @see com.renriRo.ranchManager.data.model.Entity#decrementCount()
     */
    public void decrementCount()
    {
    }
    
    /*
     * (non-Javadoc)
     * @see com.renriRo.ranchManager.data.model.Entity#incrementCount()
     */
    public void incrementCount()
    {
    }
    
    /**
     * Gets the name of the breed.
     * 
     * @return the name
     */
    public String getName() { return m_name; }
    
    /**
     * Sets the name of the breed.
     * 
     * @param name
     *            the name
     */
    public void setName(String name) {
        // Any change to the name marks the breed for saving, even if the value is the same as
        // before.
        m_isDirty = true;
        m_name = name;
    }
    
    /**
     * Gets the breeder ID.
     * 
     * @return the breeder id
     */
    public String getMemberId() { return m_memberId; }
    
    /**
     * Sets the breeder ID.
     * 
     * @param memberId
     *            the breeder id
     */
    public void setMemberId(String memberId) {
        m_isDirty = true;
        m_memberId = memberId;
    }
	
	/*
	 * (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.Entity#getDisplayName()
	 */
    public String getDisplayName()
    {
        return m_name;
    }

    /*
     * (non-Javadoc)
     * @see com.renriRo.ranchManager.data.model.Entity#clearChangeHistory()
     */
    public void clearChangeHistory()
    {
    }

    /*
     * (non-Javadoc)
     * @see com.renriRo.ranchManager.data.model.Entity#getChangeCount(long, java.lang.String)
     */
    public int getChangeCount(long synchStamp, String targetDeviceId)
    {
        return 0;
    }

   	/**
     * Accessor method.
     * 
     * @return the purebred manager
     */
    public PurebredManager getPurebredManager() { 
        // The default purebred manager is created on first use and then kept for later calls.
        if (m_purebredManager == null) {
            m_purebredManager = new DefaultPurebredManager();
        }
        return m_purebredManager; 
    }
    
    /*
     * (non-Javadoc)
     * @see com.renriRo.ranchManager.data.model.Entity#pushDisplayNameChangeRecord()
     */
    public void pushDisplayNameChangeRecord() {}
    
// Class methods
    /**
     * Read an object into memory
     */
    public void readObject(DataStream file) throws IOException
    {
        // The field order here must match writeObject exactly: long id, int count, name, member
        // id, note count, then the notes.
        m_uniqueId = file.readLong();
        m_referenceCount = file.readInt();
        m_name = file.readUTF();
        m_memberId = file.readUTF();
        
        // notes
        int size = file.readInt();
        // A note count of zero gives an empty array, which keeps the write loop valid.
        m_notes = new JournalEntry_v1[size];
        for (int idx = 0; idx < size; idx++) {
            m_notes[idx] = new JournalEntry_v1();
            m_notes[idx].readObject(file);
        }
        // A freshly read object matches what is on disk, so it is not dirty.
        m_isDirty = false;
    }

    /**
	 * Write this object to disk
	 */
	public void writeObject(DataStream file) throws IOException
    {
        file.writeLong(m_uniqueId);
        file.writeInt(m_referenceCount);
        file.writeUTF(m_name);
        // writeUTF needs a value that is not null, and the empty-string default keeps this working
        // for a new breed.
        file.writeUTF(m_memberId);

        // notes
        file.writeInt(m_notes.length);
        for(int i=0; i<m_notes.length;i++) {
            m_notes[i].writeObject(file);
        }
        
        // After writing, the object matches what is on disk, so the dirty flag is cleared.
        m_isDirty = false;
    }

    /* (non-Javadoc)
     * @see com.renriRo.ranchManager.data.model.ParentEntity#removeReferences(java.lang.String, java.lang.String, java.lang.String)
     */
    public boolean removeReferences(String sourceCategoryId, String targetCategoryId, String targetEntityId) throws EntityValidationException {
        
        // do nothing
        return false;
    }

    /*
     * (non-Javadoc)
     * @see com.renriRo.ranchManager.data.model.ParentEntity#writeChangesXML(com.renriRo.ranchManager.data.synchronization.RMXMLFile, long, java.lang.String)
     */
    public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDeviceId)
            throws IOException {
        // do nothing
        return false;
    }

    /**
     * An id of -1 marks a breed that has not yet been assigned an id.
     */
    long m_uniqueId = -1L;
    private int m_referenceCount = 0;
    private String m_name = "";
    private String m_memberId = "";

    /**
     * Notes default to an empty array, never null, so writeObject can always take the length.
     */
    JournalEntry_v1[] m_notes = new JournalEntry_v1[0];
    
    /**
     * A new breed starts dirty so that it is saved at least once.
     */
    private boolean m_isDirty = true;
    private long m_timeStamp = 0;
    
    private BreedEntityTypeManager m_entityTypeManager = null;
    private PurebredManager m_purebredManager = null;

    /*
     * (non-Javadoc)
     * @see com.renriRo.ranchManager.data.model.Entity#getUniqueId()
     */
    public String getUniqueId()
    {
        return null;
    }

    /*
     * (non-Javadoc)
     * @see com.renriRo.ranchManager.data.model.Entity#incrementReferencedEntities()
     */
    public void incrementReferencedEntities()
    {
    }

    /*
     * (non-Javadoc)
     * @see com.renriRo.ranchManager.data.model.Entity#decrementReferencedEntities()
     */
    public void decrementReferencedEntities()
    {
    }

    /*
     * (non-Javadoc)
     * @see com.renriRo.ranchManager.data.model.Entity#cloneEntity()
     */
    public Entity cloneEntity()
    {
        return null;
    }

    /*
     * (non-Javadoc)
     * @see com.renriRo.ranchManager.data.model.ParentEntity#convertFromPrevious(com.renriRo.ranchManager.data.model.ParentEntity)
     */
    public void convertFromPrevious(ParentEntity entity)
    {
    }

    public boolean processChangesXML(RMXMLFile file, String sourceDeviceId, String deviceGlobalId) throws IOException
    {
        return false;
    }

    public void readXML(RMXMLFile file) throws IOException
    {
    }

    public void readXML(String str)
    {
    }

    public void writeXML(RMXMLFile file) throws IOException
    {
    }

    public void addCalendarEventsForMonth(TransientEventHolder eventHolder,
            int year, int month) {
        return; // do nothing
    }
}
