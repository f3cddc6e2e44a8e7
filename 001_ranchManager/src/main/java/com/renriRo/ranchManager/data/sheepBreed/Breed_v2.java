package com.renriRo.ranchManager.data.sheepBreed;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.JournalEntry_v1;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.data.sheep.purebred.PurebredData;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.reports.ReportSegment;
import com.renriRo.ranchManager.ui.sheep.purebred.PurebredEditorPage;
import com.renriRo.ranchManager.ui.sheep.purebred.PurebredManager;

import java.io.IOException;

public class Breed_v2 implements ParentEntity, PurebredManager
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
        m_entityTypeManager = (BreedEntityTypeManager)entityTypeManager;
    }
        
    /**
     * Validate entity internal.
     * 
     * @throws EntityValidationException if the entity is not valid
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
     * @param uniqueId the new unique id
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
     * @param name the name
     */
    public void setName(String name) {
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
     * @param memberId the breeder id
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
    protected PurebredManager getPurebredManager() { 
        try {
            if (m_purebredManager == null) {
                // The manager class is named in the stored data and loaded by reflection on first
                // use, so it needs a public no-argument constructor.
                m_purebredManager = (PurebredManager)Class.forName(m_purebredManagerClass).newInstance();
            }
            return m_purebredManager; 
        } catch ( Throwable exc ) {
            // Every load failure, including errors that are not exceptions, is turned into a
            // system exception with code 1008 that names the class.
            throw new RanchManagerSystemException(1008,"Failed to load class: " + m_purebredManagerClass);
        }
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
        m_uniqueId = file.readLong();
        // In this version the manager class name is stored second, right after the id, so the
        // layout differs from Breed_v1.
        m_purebredManagerClass = file.readUTF(); 
        // handle change from ranchHand to ranchManager
        m_purebredManagerClass = m_purebredManagerClass.replaceAll("ranchHand","ranchManager");
        m_referenceCount = file.readInt();
        m_name = file.readUTF();
        m_memberId = file.readUTF();
        
        // notes
        int size = file.readInt();
        // A note count of zero gives an empty array.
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
        // The field order here must match readObject: id, manager class, count, name, member id,
        // note count, then the notes.
        file.writeLong(m_uniqueId);
        file.writeUTF(m_purebredManagerClass);
        file.writeInt(m_referenceCount);
        file.writeUTF(m_name);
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

    long m_uniqueId = -1L;
    private int m_referenceCount = 0;
    private String m_name = "";
    private String m_memberId = "";

    JournalEntry_v1[] m_notes = new JournalEntry_v1[0];
    /**
     * New breeds and converted breeds both use the default purebred manager.
     */
    String m_purebredManagerClass = "com.renriRo.ranchManager.ui.sheep.purebred.DefaultPurebredManager";
    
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
        // Only a Breed_v1 is accepted, and any other entity fails this cast.
        Breed_v1 old_breed = (Breed_v1) entity;
        m_uniqueId = old_breed.m_uniqueId;
        m_referenceCount = old_breed.getCount();
        m_name = old_breed.getName();
        m_memberId = old_breed.getMemberId();
        // The notes array is shared with the old breed, not copied, so changes made through either
        // one are visible in both.
        m_notes = old_breed.m_notes;
        // Breed_v1 stored no manager class, so the default is set here.
        m_purebredManagerClass = "com.renriRo.ranchManager.ui.sheep.purebred.DefaultPurebredManager";
    }

    /*
     * (non-Javadoc)
     * @see com.renriRo.ranchManager.ui.sheep.purebred.PurebredManager#createEditorPage()
     */
    public PurebredEditorPage createEditorPage()
    {
        // The PurebredManager calls are delegated to the manager that was loaded, so each of them
        // can throw the exception raised when loading fails.
        return getPurebredManager().createEditorPage();
    }

    /*
     * (non-Javadoc)
     * @see com.renriRo.ranchManager.ui.sheep.purebred.PurebredManager#createReportSegments(com.renriRo.ranchManager.data.sheep.SheepAnimal)
     */
    public ReportSegment[] createReportSegments(
            SheepAnimal animal)
    {
        return getPurebredManager().createReportSegments(animal);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.renriRo.ranchManager.ui.sheep.purebred.PurebredManager#
     * createPurebredData()
     */
    public PurebredData createPurebredData()
    {
        return getPurebredManager().createPurebredData();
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
