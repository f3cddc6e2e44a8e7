/*
 * Holds every stored field of version 7 of a beef animal and moves it three ways: readObject fills
 * the fields from a DataStream, writeObject writes them back in the same order, and
 * convertFromPrevious copies them from a BeefAnimal_v6. The record opens with the class name of
 * the purebred data, so readObject can create that object before its own fields arrive further
 * down the stream. The fields are package-private, and BeefAnimal_v7 reads them directly when it
 * converts. The other methods return null, false or zero, or have empty bodies.
 */
package com.renriRo.ranchManager.data.beef;

import com.renriRo.ranchManager.data.beef.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.beef.purebred.DefaultPurebredData_v1;
import com.renriRo.ranchManager.data.beef.purebred.PurebredData;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.JournalEntry_v1;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;

import java.io.IOException;

/**
 * Stored version 6 of a beef animal, kept to read old data and convert it to the next version.
 * 
 */

public class BeefAnimal_v6 implements ParentEntity
{

    /**
     * Records the creation time in milliseconds since the epoch in m_timeStamp; all other state
     * comes from the field initializers.
     */
    public BeefAnimal_v6()
    {
        java.util.Date myDate = new java.util.Date();
        m_timeStamp = myDate.getTime();  
    }

    @Override
    public void readXML(RMXMLFile file) throws IOException
    {
    }

    public String getUniqueId()
    {
        return null;
    }

    @SuppressWarnings("all")
    public void setUniqueId(String id)
    {

    }

    @SuppressWarnings("all")
    public void pushDisplayNameChangeRecord()
    {

    }

    @SuppressWarnings("all")
    public void readXML(String data)
    {

    }

    @Override
    public void readObject(DataStream file) throws IOException
    {
        // The purebred class name comes first but is used only after the pure-bred flag, because
        // reading must follow the write order exactly. Example: a stored
        // com.renriRo.ranchHand.data.beef.purebred.DefaultPurebredData is loaded as
        // com.renriRo.ranchManager.data.beef.purebred.DefaultPurebredData; replaceAll takes a
        // regex, which here has no special characters, and changes every occurrence.
        String classString = file.readUTF();
        // Class names written under the old package name are mapped to the current one.
    	classString = classString.replaceAll("ranchHand", "ranchManager");
        m_uniqueId = file.readLong();
        m_markAnimal = file.readBoolean();
        m_displayName = file.readUTF();
        m_brisketTag = file.readUTF();
        m_tattoo = file.readUTF();
        m_upcCode = file.readUTF();
        m_plasticEarTag = file.readUTF();
        m_metalEarTag = file.readUTF();
        m_name = file.readUTF();
        m_breed = file.readLong();
        // Each Date is created fresh and then reads its own fields from the current stream
        // position, so the Date layout is part of this record's layout.
        m_birthDate = new Date();
        m_birthDate.readObject(file);
        m_birthWeight = file.readUTF();
        m_status = file.readInt();
        // Collections are stored as an int count followed by that many entries. With a count of 3,
        // three JournalEntry_v1 objects each read their part in turn; with 0 the array is empty
        // and the next read is the gender. A negative count makes the allocation throw
        // NegativeArraySizeException.
        int size = file.readInt();
        m_notes = new JournalEntry_v1[size];
        for(int i = 0;i< size;i++)
        {
        	m_notes[i] = new JournalEntry_v1();
        	m_notes[i].readObject(file);
        }
        m_gender = file.readInt();
        m_birthEase = file.readUTF();
        m_horns = file.readInt();
        // Sale records use the same count-then-entries layout and reuse size.
        size = file.readInt();
        m_saleInfo = new SaleInfo[size];
        for(int i = 0;i<size;i++)
        {
        	m_saleInfo[i] = new SaleInfo();
        	m_saleInfo[i].readObject(file);
        }
        // Gestation records are read from the stream even though convertFromPrevious starts them
        // empty, so only a v6 read from a stream can carry entries.
        size = file.readInt();
        m_gestationData = new GestationData_v1[size];
        for(int i = 0;i<size;i++)
        {
        	m_gestationData[i] = new GestationData_v1();
        	m_gestationData[i].readObject(file);
        }
        m_ownerId = file.readLong();
        m_damId = file.readLong();
        m_sireId = file.readLong();
        m_imageFile = file.readUTF();
        m_pureBread = file.readBoolean();
        try
        {
            // Any failure here, whether the class is missing, lacks an accessible no-argument
            // constructor or is not a PurebredData, is caught as a Throwable and rethrown as
            // RanchManagerSystemException. By then the stream has been consumed up to the
            // pure-bred flag.
            m_pureBreadData = (PurebredData) Class.forName(classString).newInstance();
        }
        catch (Throwable e)
        {
            throw new RanchManagerSystemException(1002, "Could not load class: "+classString);
        }
        // The purebred payload follows the flag whatever its value, because writeObject writes it
        // unconditionally.
        m_pureBreadData.readObject(file);
        
        m_deathDate = new Date();
        m_deathDate.readObject(file);
        m_description = file.readUTF();
        m_raised = file.readBoolean();
        m_weaningDate = new Date();
        m_weaningDate.readObject(file);
        m_yearlingDate = new Date();
        m_yearlingDate.readObject(file);
	    m_weaningWeight = file.readUTF();
	    m_yearlingWeight = file.readUTF();
        // A freshly read object matches its stored form, so it is marked as having no unsaved
        // changes.
        m_isDirty = false;
    }

    public void writeLocationsXML(RMXMLFile file) throws IOException
    {

    }

    /**
     * The write order is the stored format for this version and must stay in step with readObject.
     * m_pureBreadData starts as an empty DefaultPurebredData, so a freshly constructed animal can
     * be written too. Array entries must not be null.
     */
    @Override
    public void writeObject(DataStream file) throws IOException
    {
        // The runtime class name is what readObject later passes to Class.forName. The class must
        // therefore stay loadable under that name, apart from the ranchHand to ranchManager
        // mapping.
        file.writeUTF(m_pureBreadData.getClass().getName());
        file.writeLong(m_uniqueId);
        file.writeBoolean(m_markAnimal);
        file.writeUTF(m_displayName);
        file.writeUTF(m_brisketTag);
        file.writeUTF(m_tattoo);
        file.writeUTF(m_upcCode);
        file.writeUTF(m_plasticEarTag);
        file.writeUTF(m_metalEarTag);
        file.writeUTF(m_name);
        file.writeLong(m_breed);
        m_birthDate.writeObject(file);
        file.writeUTF(m_birthWeight);
        file.writeInt(m_status);
        // Each length precedes its entries so readObject can size its array before reading them.
        file.writeInt(m_notes.length);
        for(int i = 0;i<m_notes.length;i++)
        {
        	m_notes[i].writeObject(file);
        }
        file.writeInt(m_gender);
        file.writeUTF(m_birthEase);
        file.writeInt(m_horns);
        file.writeInt(m_saleInfo.length);
        for(int i = 0;i<m_saleInfo.length;i++)
        {
        	m_saleInfo[i].writeObject(file);
        }
        file.writeInt(m_gestationData.length);
        for(int i = 0;i<m_gestationData.length;i++)
        {
        	m_gestationData[i].writeObject(file);
        }
        file.writeLong(m_ownerId);
        file.writeLong(m_damId);
        file.writeLong(m_sireId);
        file.writeUTF(m_imageFile);
        file.writeBoolean(m_pureBread);
        // Written even when m_pureBread is false, so the reader finds it at a fixed position.
        m_pureBreadData.writeObject(file);
        m_deathDate.writeObject(file);
        file.writeUTF(m_description);
        file.writeBoolean(m_raised);
        m_weaningDate.writeObject(file);
        m_yearlingDate.writeObject(file);
		file.writeUTF(m_weaningWeight);
		// The record ends with the yearling weight. m_markForSale is not part of this format, so
		// an animal read from a stream keeps its initial false.
		file.writeUTF(m_yearlingWeight);
        m_isDirty = false;
    }

    @SuppressWarnings("all")
    public boolean removeReferences(String sourceCategoryId, String entityId, String replacementId) throws EntityValidationException
    {
        return false;
    }

    @SuppressWarnings("all")
    public boolean processChangesXML(RMXMLFile file, String deviceID, String objectID) throws IOException
    {
        return false;
    }

    @SuppressWarnings("all")
    public boolean writeChangesXML(RMXMLFile file, long synchStamp, String deviceID) throws IOException
    {
        return false;
    }

    @Override
    public void clearChangeHistory()
    {

    }

	@Override
	public void convertFromPrevious(ParentEntity previousVersion) {
		// Any argument other than a BeefAnimal_v5 throws ClassCastException here, so each version
		// must be given its immediate predecessor.
		BeefAnimal_v5 prevVersion = (BeefAnimal_v5)previousVersion;
        m_uniqueId = prevVersion.m_uniqueId;
        m_markAnimal = prevVersion.m_markAnimal; 
        m_displayName = prevVersion.m_displayName;
        m_brisketTag = prevVersion.m_brisketTag;
        m_tattoo = prevVersion.m_tattoo;
        m_upcCode = prevVersion.m_upcCode;
        m_plasticEarTag = prevVersion.m_plasticEarTag;
        m_metalEarTag = prevVersion.m_metalEarTag;
        m_name = prevVersion.m_name;
        m_breed = prevVersion.m_breed;
        // Dates go through cloneDate. Strings are assigned directly, which is harmless because
        // Java strings are immutable.
        m_birthDate = prevVersion.m_birthDate.cloneDate();
        m_birthWeight = prevVersion.m_birthWeight;
        m_status = prevVersion.m_status;
        // The array is new, but its entries are the same JournalEntry_v1 objects as in the v5
        // animal, so both versions share the notes.
        m_notes = new JournalEntry_v1[prevVersion.m_notes.length];
        int size = prevVersion.m_notes.length;
        for(int i = 0;i< size;i++)
        {
        	m_notes[i] = prevVersion.m_notes[i];
        }
        m_gender = prevVersion.m_gender;
        m_birthEase = prevVersion.m_birthEase;
        m_horns = prevVersion.m_horns;
        // Array clone is shallow, so the SaleInfo objects themselves stay shared with the v5
        // animal.
        m_saleInfo = prevVersion.m_saleInfo.clone();
        m_ownerId = prevVersion.m_ownerId;
        m_damId = prevVersion.m_damId;
        m_sireId = prevVersion.m_sireId;
        m_imageFile = prevVersion.m_imageFile;
        m_pureBread = prevVersion.m_pureBread;
        // Old-format purebred data is upgraded into a new DefaultPurebredData. Any other
        // implementation is carried over as the same object.
        if(prevVersion.m_pureBreadData instanceof DefaultPurebredData_v1)
        {
            m_pureBreadData = new DefaultPurebredData();
            m_pureBreadData.convertFromPrevious(prevVersion.m_pureBreadData);
        }
        else
        {
	        m_pureBreadData = prevVersion.m_pureBreadData;
        }
        m_raised = prevVersion.m_raised;
        m_deathDate = prevVersion.m_deathDate.cloneDate();
        // Copied from v5 even though this version's stream does not store it.
        m_markForSale = prevVersion.m_markForSale;
    	m_description = prevVersion.m_description;
		m_weaningDate = prevVersion.m_weaningDate.cloneDate();
		m_yearlingDate = prevVersion.m_yearlingDate.cloneDate();
	    m_weaningWeight = prevVersion.m_weaningWeight;
	    m_yearlingWeight = prevVersion.m_yearlingWeight;
	    // The v5 source supplies no gestation records, so the converted animal starts with none.
	    m_gestationData = new GestationData_v1[0];
	    
        // Marked dirty because the converted state has not yet been written in version-6 form.
        m_isDirty = true;
        // Only conversion sets the type manager. A constructed or stream-read v6 leaves it null.
        m_entityTypeManager = new BeefAnimalTypeManager();
	}
	
	/**
	 * The id fields m_uniqueId, m_breed, m_ownerId, m_damId and m_sireId start at -1 until they
	 * are read or copied.
	 */
	long m_uniqueId = -1;
	boolean m_markAnimal = false;
	String m_displayName = "";
	String m_brisketTag = "";
	String m_tattoo = "";
	String m_upcCode = "";
	String m_plasticEarTag = "";
	String m_metalEarTag = "";
	String m_name = "";
	long m_breed = -1;
	Date m_birthDate = new Date();
	String m_birthWeight = "";
	/**
	 * A new animal starts with the LIVE status from BeefAnimalStatus.
	 */
	int m_status = BeefAnimalStatus.LIVE;
	JournalEntry_v1[] m_notes = new JournalEntry_v1[0];
	int m_gender = 0;
	String m_birthEase = "";
	int m_horns = 0;
	SaleInfo[] m_saleInfo = new SaleInfo[0];
	GestationData_v1[] m_gestationData = new GestationData_v1[0];
	long m_ownerId = -1;
	long m_damId = -1;
	long m_sireId = -1;
	boolean m_pureBread = false;
	/**
	 * Starts as an empty DefaultPurebredData, not the _v1 class; conversion also produces this
	 * class for old-format data.
	 */
	PurebredData m_pureBreadData = new DefaultPurebredData();
	String m_imageFile = "";
	boolean m_markForSale = false;
	Date m_deathDate = new Date();
	String m_description = "";
	/**
	 * Unlike the other flags above, m_raised starts true.
	 */
	boolean m_raised = true;
	Date m_weaningDate = new Date();
	Date m_yearlingDate = new Date();
	String m_weaningWeight = "";
	String m_yearlingWeight = "";

    /**
     * Time the object was created, in milliseconds.
     */
    private long m_timeStamp = 0;
    /**
     * Variable used to indicate if object is in a dirty state (has unsaved changes)
     */
    private boolean m_isDirty = true;
    /**
     * Variable used to store the type manager for this object.
     */
    private BeefAnimalTypeManager m_entityTypeManager = null;

	@Override
	public boolean isDirty() {
		return false;
	}

	@Override
	public long getTimeStamp() {
		return 0;
	}

	@Override
	@SuppressWarnings("all")
	public void addCalendarEventsForMonth(TransientEventHolder holder, int year, int month) {
	}

	/**
	 * cloneEntity, getEntityTypeManager, getAttributeValue and the three name and id getters all
	 * return null, so callers get no object back from them.
	 */
	@Override
	public Entity cloneEntity() {
		return null;
	}

	@Override
	public void validateEntityInternal() throws EntityValidationException {
	}

	@Override
	public EntityTypeManager getEntityTypeManager() {
		return null;
	}

	@Override
	@SuppressWarnings("all")
	public void setEntityTypeManager(EntityTypeManager typeMgr) {
	}

	@Override
	public void incrementReferencedEntities() {
	}

	@Override
	public void decrementReferencedEntities() {
	}

	@Override
	@SuppressWarnings("all")
	public Object getAttributeValue(int columnID, int currentYear) {
		return null;
	}

	@Override
	public String getUniqueDisplayName() {
		return null;
	}

	@Override
	public String getDisplayName()
	{
		return null; 
	}

	@Override
	public void decrementCount() {
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public void incrementCount() {
	}

	@Override
	@SuppressWarnings("all")
	public int getChangeCount(long synchStamp, String deviceId) {
		// Reports zero changes for every sync stamp and device, in line with writeChangesXML,
		// which returns false without writing.
		return 0;
	}

    /**
     * Old versions are only read from the binary stream for conversion; nothing is written as XML.
     */
    public void writeXML(RMXMLFile file) throws IOException
    {
    }
}
