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

/**
 * Holds one animal in the second stored layout of the beef animal record. It reads and writes the
 * binary stream and can be built from a BeefAnimal_v1 record. Every other ParentEntity method here
 * is an empty body or returns null, 0 or false.
 */
public class BeefAnimal_v2 implements ParentEntity
{
    public BeefAnimal_v2()
    {
        // Stamps the new object with the current time in milliseconds since the epoch, as
        // java.util.Date.getTime() returns it.
        java.util.Date currentDate = new java.util.Date();
        m_timeStamp = currentDate.getTime();
    }
    //
    // This method reads the entity from a data stream
    //
    @Override
    public void readObject(DataStream file) throws IOException
    {
        /*
         * This reads in every variable and stores
         */
        m_uniqueId = file.readLong();                           // m_uniqueId
        // The stream has no field tags, so fields must be read in exactly the order writeObject
        // writes them. Adding, removing or reordering a read here shifts every later field.
        m_markAnimal = file.readBoolean();                      // m_markAnimal
        m_displayName = file.readUTF();                         // m_displayName
        m_brisketTag = file.readUTF();                          // m_brisketTag
        m_tattoo = file.readUTF();                              // m_tattoo
        m_upcCode = file.readUTF();                             // m_upcCode
        m_plasticEarTag = file.readUTF();                       // m_plasticEarTag
        m_metalEarTag = file.readUTF();                         // m_metalEarTag
        m_name = file.readUTF();                                // m_name
        m_breed = file.readLong();                              // m_breed
        // A fresh Date is made before reading, so the value read never shares an object with the
        // default field value.
        m_birthDate = new Date();
        m_birthDate.readObject(file);                           // m_birthDate
        m_birthWeight = file.readUTF();                         // m_birthWeight
        m_status = file.readInt();                              // m_status
        int             n;
        // The count comes straight from the stream. A negative count makes the array allocation
        // throw NegativeArraySizeException, and zero leaves an empty array.
        n = file.readInt();                                     // # m_notes
        m_notes = new JournalEntry_v1[n];
        for (int i = 0; i < n; ++i)
        {
            m_notes[i] = new JournalEntry_v1();
            m_notes[i].readObject(file);                        // m_notes
        }
        m_gender = file.readInt();                              // m_gender
        m_birthEase = file.readUTF();                           // m_birthEase
        m_horns = file.readInt();                               // m_horns
        // SaleInfo_v2 reads its own fields from the stream. Its byte layout must match what its
        // writeObject produces, or m_ownerId and every later field will be misread.
        m_saleInfo = new SaleInfo_v2();
        m_saleInfo.readObject(file);                            // m_saleInfo
        m_ownerId = file.readLong();                            // m_ownerId
        m_damId = file.readLong();                              // m_damId
        m_sireId = file.readLong();                             // m_sireId
        m_imageFile = file.readUTF();                           // m_imageFile
        m_pureBread = file.readBoolean();                       // m_pureBread
        m_pureBreadData = new PurebredData_v3();
        m_pureBreadData.readObject(file);                       // m_pureBreadData
        // This status entry count follows the purebred block and must be the last thing read,
        // matching the end of writeObject.
        n = file.readInt();                                     // size of entries
        m_statusEntries = new StatusEntry[n];
        for (int i = 0; i < n; ++i)
        {
            m_statusEntries[i] = new StatusEntry();
            m_statusEntries[i].readObject(file);                // entries
        }
        // A record that was just loaded counts as unchanged.
        m_isDirty = false;
    }
    //
    // This method writes the entity to a data stream, in the same order it is read
    //
    @Override
    public void writeObject(DataStream file) throws IOException
    {
        // This order is the on-disk format and must match readObject field for field. Both methods
        // must change together.
        file.writeLong(m_uniqueId);                             // m_uniqueId
        file.writeBoolean(m_markAnimal);                        // m_markAnimal
        file.writeUTF(m_displayName);                           // m_displayName
        file.writeUTF(m_brisketTag);                            // m_brisketTag
        file.writeUTF(m_tattoo);                                // m_tattoo
        file.writeUTF(m_upcCode);                               // m_upcCode
        file.writeUTF(m_plasticEarTag);                         // m_plasticEarTag
        file.writeUTF(m_metalEarTag);                           // m_metalEarTag
        file.writeUTF(m_name);                                  // m_name
        file.writeLong(m_breed);                                // m_breed
        m_birthDate.writeObject(file);                          // m_birthDate
        file.writeUTF(m_birthWeight);                           // m_birthWeight
        file.writeInt(m_status);                                // m_status
        // The length is written ahead of the entries so readObject knows how many to read. A zero
        // length writes no entries.
        file.writeInt(m_notes.length);                          // # m_notes
        for (int i = 0; i < m_notes.length; ++i)
        {
            // Every element must be non-null, or the write fails partway and leaves a partial
            // record in the stream.
            m_notes[i].writeObject(file);                       // m_notes
        }
        file.writeInt(m_gender);                                // m_gender
        file.writeUTF(m_birthEase);                             // m_birthEase
        file.writeInt(m_horns);                                 // m_horns
        m_saleInfo.writeObject(file);                           // m_saleInfo
        file.writeLong(m_ownerId);                              // m_ownerId
        file.writeLong(m_damId);                                // m_damId
        file.writeLong(m_sireId);                               // m_sireId
        file.writeUTF(m_imageFile);                             // m_imageFile
        file.writeBoolean(m_pureBread);                         // m_pureBread
        m_pureBreadData.writeObject(file);                      // m_pureBreadData
        // m_statusEntries must not be null. Its length goes out even when it is 0.
        file.writeInt(m_statusEntries.length);                  // size of entries
        for (int i = 0; i < m_statusEntries.length; ++i)
        {
            m_statusEntries[i].writeObject(file);               // entries
        }
        // Once the record is written, the in-memory state matches the stream.
        m_isDirty = false;
    }
    //
    // Dummy method - not used for this data version
    //
    public void writeLocationsXML(RMXMLFile filePointer) throws IOException
    {
    }

    @Override
    public void readXML(String file) {
    }

    @Override
    public void readXML(RMXMLFile file) throws IOException {
    }

    @Override
    public void writeXML(RMXMLFile file) throws IOException {
    }

    @Override
    public boolean processChangesXML(RMXMLFile file, String fileName, String objectType) throws IOException {
        return false;
    }

    @Override
    public boolean writeChangesXML(RMXMLFile file, long changeStamp, String targetEntityId) throws IOException {
        return false;
    }

    @Override
    public void validateEntityInternal() throws EntityValidationException {
    }

    @Override
    public Entity cloneEntity() {
        return null;
    }

    @Override
    public Object getAttributeValue(int whichAttribute, int currentYear) {
        return null;
    }

    //
    // Returns the unique id of the animal
    //
    @Override
    public String    getUniqueId()
    {
        return null;
    }
    //
    // Returns the display name of the animal
    //
    @Override
    public String    getDisplayName()
    {
        return null;
    }

    @Override
    public void clearChangeHistory() {
    }

    @Override
    public int getChangeCount(long afterTimeStamp, String deviceId) {
        return 0;
    }

    @Override
    public boolean removeReferences(String entityType, String fromEntityId, String toEntityID) throws EntityValidationException {
        return false;
    }

    @Override
    public void setEntityTypeManager(EntityTypeManager entityTypeManager) {
    }

    @Override
    public EntityTypeManager getEntityTypeManager()
    {
        return null;
    }

    //
    // Copies the values of the previous data version into this one
    //
    @Override
    public void convertFromPrevious(ParentEntity previousVersion)
    {
        // Throws ClassCastException unless the argument is a BeefAnimal_v1. Each conversion step
        // only goes from one layout to the next.
        BeefAnimal_v1           oldObject = (BeefAnimal_v1)previousVersion;

        m_uniqueId = oldObject.m_uniqueId;
        m_markAnimal = oldObject.m_markAnimal;
        m_displayName = oldObject.m_displayName;
        m_brisketTag = oldObject.m_brisketTag;
        m_tattoo = oldObject.m_tattoo;
        m_plasticEarTag = oldObject.m_plasticEarTag;
        m_metalEarTag = oldObject.m_metalEarTag;
        m_name = oldObject.m_name;
        m_breed = oldObject.m_breed;
        // The birth date is cloned, so later edits to either record's date do not affect the
        // other.
        m_birthDate = oldObject.m_birthDate.cloneDate();
        m_birthWeight = oldObject.m_birthWeight;
        m_status = oldObject.m_status;
        // The array is new, but the JournalEntry_v1 objects in it are the same instances the old
        // record holds. A change to a note through either record shows in both.
        m_notes = new JournalEntry_v1[oldObject.m_notes.length];
        int len = oldObject.m_notes.length;
        for (int i = 0; i < len; ++ i)
        {
            JournalEntry_v1           entry = oldObject.m_notes[i];
            m_notes[i] = entry;
        }
        m_gender = oldObject.m_gender;
        m_birthEase = oldObject.m_birthEase;
        m_horns = oldObject.m_horns;
        m_damId = oldObject.m_damId;
        m_sireId = oldObject.m_sireId;
        m_pureBread = oldObject.m_pureBread;
        // The purebred data is taken through clonePurebredData, so this record gets its own object
        // rather than the old record's reference.
        m_pureBreadData = oldObject.m_pureBreadData.clonePurebredData();
        m_imageFile = oldObject.m_imageFile;
        // The v1 record carries no status entries, so a converted record starts with an empty
        // list. This keeps writeObject able to write a length of 0.
        m_statusEntries = new StatusEntry[0];
        // A converted record has never been written in this layout, so it is marked dirty to get
        // saved.
        m_isDirty = true;
        // A converted record gets its own type manager. A record made by the constructor or
        // readObject keeps null here.
        m_entityTypeManager = new BeefAnimalTypeManager();
    }

    @Override
    public void incrementCount() {
    }

    @Override
    public void decrementCount() {
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public void incrementReferencedEntities() {
    }

    @Override
    public void decrementReferencedEntities() {
    }

    @Override
    public void pushDisplayNameChangeRecord() {
    }

    @Override
    public void setUniqueId(String newValue) {
    }

    @Override
    public long getTimeStamp() {
        return 0;
    }

    @Override
    public boolean isDirty() {
        return false;
    }
    //
    // The following are not used for this entity
    //
    @Override
    public void addCalendarEventsForMonth(TransientEventHolder transientEventHolder, int monthStart, int monthEnd) {
    }
    @Override
    public String getUniqueDisplayName() {
        return null;
    }
//
// This data is the animal data
//

    /*
     * This is the unique identifier of an animal.
     */
    long m_uniqueId = -1;
    /*
     * This flag allows a user to indicate if the animal is special for some reason.
     */
    boolean m_markAnimal = false;
    /*
     * This is the diplay name of the animal.
     */
    String m_displayName = "";
    /*
     * This is the brisket tag of the animal
     */
    String m_brisketTag = "";
    /*
     * This is the animals tattoo
     */
    String m_tattoo = "";
    /*
     * This is the UPC code of the animal
     */
    String m_upcCode = "";
    /*
     * This is the animals official plastic ear tag
     */
    String m_plasticEarTag = "";
    /*
     * This is the animals official metal (numberic style) ear tag
     */
    String m_metalEarTag = "";
    /*
     * This is the name of the animal
     */
    String m_name = "";
    /*
     * This is a foreign key to the breed of the animal
     */
    long m_breed = -1;
    /*
     * This is the animals date of birth
     */
    Date m_birthDate = new Date();
    /*
     * This is the birth weight of the animal
     */
    String m_birthWeight = "";
    /*
     * This is the status of the animal.
     */
    int m_status = BeefAnimalStatus.LIVE;
    /*
     * This holds the notes on the animals. They are all of the journal entry type - we read/write them through that object
     */
    JournalEntry_v1[] m_notes = new JournalEntry_v1[0];
    /*
     * This is the computer ID of the gender
     */
    int m_gender = 0;
    /*
     * This is the birth ease
     */
    String m_birthEase = "";
    /*
     * This tells how many horns the animal has
     */
    int m_horns = 0;
    /*
     * This contains information about a sale
     */
    SaleInfo_v2 m_saleInfo = new SaleInfo_v2();
    /*
     * This connects the animal with a specifc owner
     */
    long m_ownerId = -1;
    /*
     * This allows us to tie this record to the mother
     */
    long m_damId = -1;
    /*
     * This allows us to tie this record to the father
     */
    long m_sireId = -1;
    /*
     * This tells us if the animal is purebred or not
     */
    boolean m_pureBread = false;
    /*
     * This is the collection of items only needed for a purebred animal
     */
    PurebredData_v3 m_pureBreadData = new PurebredData_v3();
    /*
     * This holds the location of a picture of an animal
     */
    String m_imageFile = "";
    /*
     * This holds the timestamps of when the status changed
     */
    StatusEntry[] m_statusEntries = new StatusEntry[0];
    /*
     * This is to allow us to know when an entity was last modified
     */
    private long m_timeStamp = 0;
    /*
     * Set to true if anything has changed
     */
    private boolean m_isDirty = true;
    /*
     * This allows us to access the code for common code in a central location
     */
    private BeefAnimalTypeManager    m_entityTypeManager = null;
}
