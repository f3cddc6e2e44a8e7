package com.renriRo.ranchManager.data.beef;

import com.renriRo.ranchManager.data.beef.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.beef.purebred.PurebredData;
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

public class BeefAnimal_v3 implements ParentEntity
{
    public BeefAnimal_v3()
    {
        // Stamps the new object with the current time in milliseconds since the epoch.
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
        // writes them. Any change here must be mirrored there.
        m_markAnimal = file.readBoolean();                      // m_markAnimal
        m_displayName = file.readUTF();                         // m_displayName
        m_brisketTag = file.readUTF();                          // m_brisketTag
        m_tattoo = file.readUTF();                              // m_tattoo
        m_upcCode = file.readUTF();                             // m_upcCode
        m_plasticEarTag = file.readUTF();                       // m_plasticEarTag
        m_metalEarTag = file.readUTF();                         // m_metalEarTag
        m_name = file.readUTF();                                // m_name
        m_breed = file.readLong();                              // m_breed
        m_birthDate = new Date();
        m_birthDate.readObject(file);                           // m_birthDate
        m_birthWeight = file.readUTF();                         // m_birthWeight
        m_status = file.readInt();                              // m_status
        int             n;
        // The count comes straight from the stream. A negative count makes the allocation throw,
        // and zero gives an empty array.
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
        // Sales are stored as a count followed by that many SaleInfo records. Each record reads
        // its own fields, so their layout must match SaleInfo.writeObject.
        n = file.readInt();                                     // # of sales
        m_saleInfo = new SaleInfo[n];
        for (int i = 0; i < n; ++i)
        {
            m_saleInfo[i] = new SaleInfo();
            m_saleInfo[i].readObject(file);
        }
        m_ownerId = file.readLong();                            // m_ownerId
        m_damId = file.readLong();                              // m_damId
        m_sireId = file.readLong();                             // m_sireId
        m_imageFile = file.readUTF();                           // m_imageFile
        m_pureBread = file.readBoolean();                       // m_pureBread
        // DefaultPurebredData reads its own block. It must take exactly the bytes its writeObject
        // wrote, or the death date that follows is misread.
        m_pureBreadData = new DefaultPurebredData();
        m_pureBreadData.readObject(file);                       // m_pureBreadData
        // The death date, description and raised flag come last, after the purebred block, in the
        // same order writeObject emits them.
        m_deathDate = new Date();
        m_deathDate.readObject(file);                           // m_deathDate
        m_description = file.readUTF();                         // m_description
        m_raised = file.readBoolean();                          // m_raised
        // A record that was just loaded counts as unchanged.
        m_isDirty = false;
    }
    //
    // This method writes the entity to a data stream, in the same order it is read
    //
    @Override
    public void writeObject(DataStream file) throws IOException
    {
        // This order is the on-disk format and must match readObject field for field.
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
        file.writeInt(m_notes.length);                          // # m_notes
        for (int i = 0; i < m_notes.length; ++i)
        {
            m_notes[i].writeObject(file);                       // m_notes
        }
        file.writeInt(m_gender);                                // m_gender
        file.writeUTF(m_birthEase);                             // m_birthEase
        file.writeInt(m_horns);                                 // m_horns
        // The sale count is written before the records. m_saleInfo must not be null, and no
        // element in it may be null.
        file.writeInt(m_saleInfo.length);                       // # of sales
        for (int i = 0; i < m_saleInfo.length; ++i)
        {
            m_saleInfo[i].writeObject(file);
        }
        file.writeLong(m_ownerId);                              // m_ownerId
        file.writeLong(m_damId);                                // m_damId
        file.writeLong(m_sireId);                               // m_sireId
        file.writeUTF(m_imageFile);                             // m_imageFile
        file.writeBoolean(m_pureBread);                         // m_pureBread
        m_pureBreadData.writeObject(file);                      // m_pureBreadData
        // m_deathDate must be non-null even for a living animal. writeObject always writes a date
        // block here.
        m_deathDate.writeObject(file);                          // m_deathDate
        file.writeUTF(m_description);                           // m_description
        file.writeBoolean(m_raised);                            // m_raised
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
        // Throws ClassCastException unless the argument is a BeefAnimal_v2.
        BeefAnimal_v2           oldObject = (BeefAnimal_v2)previousVersion;

        m_uniqueId = oldObject.m_uniqueId;
        m_markAnimal = oldObject.m_markAnimal;
        m_displayName = oldObject.m_displayName;
        m_brisketTag = oldObject.m_brisketTag;
        m_tattoo = oldObject.m_tattoo;
        m_plasticEarTag = oldObject.m_plasticEarTag;
        m_metalEarTag = oldObject.m_metalEarTag;
        m_name = oldObject.m_name;
        m_breed = oldObject.m_breed;
        // The birth date is cloned, so the two records do not share a mutable Date.
        m_birthDate = oldObject.m_birthDate.cloneDate();
        m_birthWeight = oldObject.m_birthWeight;
        m_status = oldObject.m_status;
        // The array is new, but its JournalEntry_v1 elements are the same objects the v2 record
        // holds.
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
        // The v2 purebred data is cloned first and then copied into a new DefaultPurebredData
        // through cloneFromOld. The cast to PurebredData relies on the object that
        // clonePurebredData returns.
        m_pureBreadData = new DefaultPurebredData();
        m_pureBreadData.cloneFromOld((PurebredData)oldObject.m_pureBreadData.clonePurebredData());
        m_imageFile = oldObject.m_imageFile;
        //
        // Status 1 gets a placeholder death date, status 0 is moved to status 2
        //
        m_deathDate = new Date();
        // The status checked here is the one just copied from the old record. That is why this
        // block has to follow the m_status assignment.
        if (m_status == BeefAnimalStatus.DEAD)
        {
            // The date becomes 1 January 1901, through setYear, setDay and setMonth. Any other
            // status keeps the date made by new Date().
            m_deathDate.setYear(1901);
            m_deathDate.setDay(1);
            m_deathDate.setMonth(1);
        }
        else if (m_status == 0)
            m_status = BeefAnimalStatus.LIVE;
        // The sale list is not carried over, so the converted record starts with no sales. Only
        // the mark-for-sale flag is taken from the old single SaleInfo_v2.
        m_markForSale = oldObject.m_saleInfo.getMarkForSale();
        m_description = "";
        // A converted animal is set to not raised, overriding the field default of true.
        m_raised = false;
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
     * This contains information about the sales of the animal
     */
    SaleInfo[] m_saleInfo = new SaleInfo[0];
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
    DefaultPurebredData m_pureBreadData = new DefaultPurebredData();
    /*
     * This holds the location of a picture of an animal
     */
    String m_imageFile = "";
    /*
     * This tells whether the animal is marked for sale
     */
    boolean m_markForSale = false;
    /*
     * This holds the date the animal died
     */
    Date        m_deathDate = new Date();
    /*
     * Holds an internal description of the animal
     */
    String      m_description = "";
    /*
     * True if the cow was raised on the ranch instead of purchased
     */
    boolean     m_raised = true;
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
