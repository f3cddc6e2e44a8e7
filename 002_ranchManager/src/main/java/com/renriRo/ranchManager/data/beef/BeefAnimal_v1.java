/*
 * Holds one beef animal's record and serializes it field by field to and from a DataStream.
 * readObject and writeObject must visit the same fields in the same order, because the stream
 * holds only values with no field names or markers. Nested objects such as dates, journal entries,
 * sale info and purebred data read and write their own fields in place, so their formats are
 * embedded inside this one. Breed, owner, dam and sire are kept as long ids rather than object
 * references. The ParentEntity and synchronization methods here do nothing or return fixed values.
 */
package com.renriRo.ranchManager.data.beef;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.JournalEntry_v1;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;

import java.io.IOException;

public class BeefAnimal_v1 implements ParentEntity
{	
	public BeefAnimal_v1()
	{
		super();

		// Records the creation time as milliseconds since the epoch; this value is never written
		// to or read from the stream.
		java.util.Date currentDate = new java.util.Date();
		m_timeStamp =  currentDate.getTime();
	}
	
	/****** BEGIN PersistableObject METHODS *****/
    
    /**
     * Read an object from the DataStream
     * 
     * @param file The DataStream to read from
     * 
     * @throws IOException
     */
    public void readObject(DataStream file) throws IOException
    {
        // The read order must mirror writeObject exactly; reading one field out of place shifts
        // every later read and corrupts the rest of the record.
        m_uniqueId = file.readLong();
        m_markAnimal = file.readBoolean();

        // A new Date replaces the field's instance before it is filled from the stream, rather
        // than overwriting the existing one.
        m_statusChangeDate = new Date();
        m_statusChangeDate.readObject(file);
        m_displayName = file.readUTF();
        
        m_brisketTag = file.readUTF();
        m_tattoo = file.readUTF();
        m_upcCode = file.readUTF();
        m_plasticEarTag = file.readUTF();
        m_metalEarTag = file.readUTF();
        
        m_name = file.readUTF();
        m_id = file.readUTF();
        // Until a stream has been read, this id keeps its -1 default from the field declaration.
        m_breed = file.readLong();  // Pointer to breed record
        m_birthDate = new Date();
        m_birthDate.readObject(file);
        m_birthWeight = file.readUTF();
        m_status = file.readInt();
        
        // Notes are stored as a count followed by that many journal entries. For example, a count
        // of 2 reads two entries into slots 0 and 1, and a count of 0 yields an empty array.
        int notesSize = file.readInt();
        m_notes = new JournalEntry_v1[notesSize];
        for (int idx=0; idx < notesSize; ++idx)
        {
            m_notes[idx] = new JournalEntry_v1();
            m_notes[idx].readObject(file);
        }
        
        m_gender = file.readInt();
        m_birthEase = file.readUTF();
        m_horns = file.readInt();
        
        // SaleInfo_v2 and PurebredData_v3 consume their own portion of the stream, so any change
        // to their formats also changes this record's layout.
        m_saleInfo = new SaleInfo_v2();
        m_saleInfo.readObject(file);
        
        m_ownerId = file.readLong();
        m_damId = file.readLong();
        m_sireId = file.readLong();

        m_imageFile = file.readUTF();
        
        m_pureBread = file.readBoolean();
        m_pureBreadData = new PurebredData_v3();
        m_pureBreadData.readObject(file);
                
        // A freshly loaded record matches what is on disk, so it starts clean.
        m_isDirty = false;
    }
    
    /**
     * Write this animal to the DataStream
     * 
     * @param file The DataStream to write to
     * 
     * @throws IOException
     */
    public void writeObject(DataStream file) throws IOException
    {
        // These writes must stay in step with readObject, field for field.
        file.writeLong(m_uniqueId);
        file.writeBoolean(m_markAnimal);

        m_statusChangeDate.writeObject(file);
        file.writeUTF(m_displayName);
        
        file.writeUTF(m_brisketTag);
        file.writeUTF(m_tattoo);
        file.writeUTF(m_upcCode);
        file.writeUTF(m_plasticEarTag);
        file.writeUTF(m_metalEarTag);
        
        // Every string field defaults to an empty string, so a record that was never read can
        // still be written.
        file.writeUTF(m_name);
        file.writeUTF(m_id);
        file.writeLong(m_breed);  // Pointer to breed record
        m_birthDate.writeObject(file);
        file.writeUTF(m_birthWeight);
        file.writeInt(m_status);
        
        // The length prefix lets readObject size its array before it reads the entries.
        file.writeInt(m_notes.length);
        for (int idx=0; idx < m_notes.length; ++idx)
            m_notes[idx].writeObject(file);

        file.writeInt(m_gender);
        file.writeUTF(m_birthEase);
        file.writeInt(m_horns);
        m_saleInfo.writeObject(file);
        
        file.writeLong(m_ownerId);
        file.writeLong(m_damId);
        file.writeLong(m_sireId);

        file.writeUTF(m_imageFile);
        
        file.writeBoolean(m_pureBread);
        m_pureBreadData.writeObject(file);
                
        // After writing, memory and stream agree, so the record is marked clean.
        m_isDirty = false;
    }

    /****** END PersistableObject METHODS *****/

    /****** BEGIN ParentEntity METHODS *****/
    
    public void addCalendarEventsForMonth(TransientEventHolder newEvents, int year, int month) { }

    public void convertFromPrevious(ParentEntity previousVersion) { }

    public void decrementCount() { }

    public void decrementReferencedEntities() { }

    public Object getAttributeValue(int columnID, int currentYear) { return null; }
    public EntityTypeManager getEntityTypeManager() { return null; }
    public long getTimeStamp() { return 0; }
    public String getUniqueDisplayName() { return null; }

    public void incrementCount() { }

    public void incrementReferencedEntities() { }

    public boolean isDirty() { return false; }

    public void setEntityTypeManager(EntityTypeManager entityTypeManager) { }

    public void validateEntityInternal() throws EntityValidationException { }

    /****** END ParentEntity METHODS *****/
    
    public Entity cloneEntity() { return null; }

    /****** BEGIN PersistableObject METHODS *****/

    public String getDisplayName() 
    { 
        return null; 
    }

    /****** END PersistableObject METHODS *****/

    /****** BEGIN ParentEntity METHODS *****/

    public String getUniqueId() 
    { 
        return "0"; 
    }

    /****** END ParentEntity METHODS *****/

    long m_uniqueId = -1;
    boolean m_markAnimal = false;

    // SYSTEM - These fields are used by the system, not displayed directly to the user
    Date m_statusChangeDate = new Date();
    String m_displayName = "";
    
    // ANIMAL INFO
    // Tags
    String m_brisketTag = "";
    String m_tattoo = "";
    String m_upcCode = "";
    String m_plasticEarTag = "";
    String m_metalEarTag = "";
    
    String m_name = "";
    String m_id = "";      // Text value of animal ID
    long m_breed = -1;
    Date m_birthDate = new Date();
    String m_birthWeight = "";
    /**
     * A new animal starts with the LIVE status code.
     */
    int m_status = BeefAnimalStatus.LIVE;

    /**
     * Starts as an empty array so that writeObject can emit a zero count without a null check.
     */
    JournalEntry_v1[] m_notes = new JournalEntry_v1[0];

    int m_gender = 0;
    String m_birthEase = "";
    int m_horns = 0;
    /**
     * This is created up front, like the Dates and purebred data, so writeObject can run on a
     * record that was never read.
     */
    SaleInfo_v2 m_saleInfo = new SaleInfo_v2();
    
    /**
     * Owner, dam and sire ids all default to -1 until a record is read.
     */
    long m_ownerId = -1;
    long m_damId = -1;               // Pointer to animal
    long m_sireId = -1;              // Pointer to animal
    
    // Purebred data
    boolean m_pureBread = false;     // true if this is a pure-bred animal
    PurebredData_v3 m_pureBreadData = new PurebredData_v3();
    
    String m_imageFile = "";       // Image file name
    
    /**
     * The constructor overwrites this with the creation time.
     */
    private long m_timeStamp = 0;
    /**
     * New records start dirty, and both readObject and writeObject reset the flag to false.
     */
    private boolean m_isDirty = true;
    private BeefAnimalTypeManager m_entityTypeManager = null;

    /**
     * These synchronization and change-tracking methods keep no state and return only empty
     * results, 0 or false.
     */
    public void clearChangeHistory() {}
    public int getChangeCount(long synchStamp, String deviceId) { return 0; }
    public void readXML(RMXMLFile file) throws IOException {}
    public void readXML(String xmlString) {}
    public void writeXML(RMXMLFile file) throws IOException {}
    public void pushDisplayNameChangeRecord() {}
    public boolean removeReferences(String removeCategoryId, String removeEntityId, String replacementEntityId) throws EntityValidationException{return false;}
    public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId) throws IOException { return false; }
    public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice) throws IOException { return false; }
}
