/*
 * Holds one beef animal record in its eighth stored layout and moves it between three forms: a
 * binary DataStream read by readObject, the same stream written by writeObject in one fixed field
 * order, and a BeefAnimal_v7 record upgraded by convertFromPrevious. The stream opens with the
 * purebred data class name, so the reader can build that object by reflection before its fields
 * arrive. Each animal event is likewise preceded by a class name. readObject and writeObject clear
 * m_isDirty while conversion sets it, and the remaining interface methods do nothing or return
 * null, zero or false.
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

public class BeefAnimal_v8 implements ParentEntity
{
	public BeefAnimal_v8()
	{
        // Records the creation moment in milliseconds since the epoch, taken from java.util.Date
        // rather than the model Date type imported above.
        java.util.Date timeStamp = new java.util.Date();
        m_timeStamp = timeStamp.getTime();	    
	}
    
    public String getDisplayName() {return null;}

    public int getCount() {return 0;}

    public void incrementCount() { }

    public void decrementCount() { }

    public void incrementReferencedEntities() { }

    public void decrementReferencedEntities() { }

    public String getUniqueId() {return null;}

    public void setUniqueId(String uniqueId) { }

    public void setEntityTypeManager(EntityTypeManager manager) {}
    
    public EntityTypeManager getEntityTypeManager() {return null;}
    
    public String getUniqueDisplayName() {return null;}

    public void readXML(RMXMLFile xmlStream) throws IOException { }

    public void writeXML(RMXMLFile xmlStream) throws IOException { }
    
    public void writeLocationsXML(RMXMLFile xmlStream) throws IOException { }

    public void readXML(String data) { }
    
    public void pushDisplayNameChangeRecord() { }

    public boolean removeReferences(String sourceCategoryId, String entityId, String replacementId) throws EntityValidationException {return false;}
    
    public Object getAttributeValue(int columnID, int currentYear) {return null;}
        
    public void addCalendarEventsForMonth(TransientEventHolder holder, int year, int month) {}
        
    public boolean isDirty() { return false; }
    
    public boolean processChangesXML(RMXMLFile xmlStream, String incomingDevice, String incomingObjectId) throws IOException { return false; }
    
    public boolean writeChangesXML(RMXMLFile outputStream, long synchStamp, String targetDevice) throws IOException { return false; }
    
    public void convertFromPrevious(ParentEntity previousVersion)
    {
        // The cast throws ClassCastException for anything but a BeefAnimal_v7, and every array,
        // Date and the UPC string of the old record must be non-null, or the copy below throws.
        BeefAnimal_v7 oldFormat = (BeefAnimal_v7)previousVersion;
        
        m_uniqueId = oldFormat.m_uniqueId;
        m_markAnimal = oldFormat.m_markAnimal;
        m_displayName = oldFormat.m_displayName;
        m_brisketTag = oldFormat.m_brisketTag;
        m_tattoo = oldFormat.m_tattoo;
        m_plasticEarTag = oldFormat.m_plasticEarTag;
        m_metalEarTag = oldFormat.m_metalEarTag;
        m_name = oldFormat.m_name;
        m_breed = oldFormat.m_breed;
        // Dates go through cloneDate instead of sharing the old record's reference.
        m_birthDate = oldFormat.m_birthDate.cloneDate();
        m_birthWeight = oldFormat.m_birthWeight;
        m_status = oldFormat.m_status;
        // A new array is built, but its elements are the same JournalEntry_v1 objects as in the
        // old record, so notes are shared, not deep-copied.
        m_notes = new JournalEntry_v1[oldFormat.m_notes.length];
        int length = oldFormat.m_notes.length;
        for (int i=0; i < length; i++)
        {
            m_notes[i] = oldFormat.m_notes[i];
        }
        m_gender = oldFormat.m_gender;
        m_birthEase = oldFormat.m_birthEase;
        m_horns = oldFormat.m_horns;
        m_damId = oldFormat.m_damId;
        m_sireId = oldFormat.m_sireId;
        m_imageFile = oldFormat.m_imageFile;
        m_pureBread = oldFormat.m_pureBread;
        // Only a DefaultPurebredData_v1 is upgraded into a fresh DefaultPurebredData; any other
        // PurebredData type is carried over as the same object.
        if (oldFormat.m_pureBreadData instanceof DefaultPurebredData_v1)
        {
            m_pureBreadData = new DefaultPurebredData();
            m_pureBreadData.convertFromPrevious(oldFormat.m_pureBreadData);
        }
        else
            m_pureBreadData = oldFormat.m_pureBreadData;
        m_raised = oldFormat.m_raised;
        m_markForSale = oldFormat.m_markForSale;
        m_description = oldFormat.m_description;
        m_weaningDate = oldFormat.m_weaningDate.cloneDate();
        m_yearlingDate = oldFormat.m_yearlingDate.cloneDate();
        m_weaningWeight = oldFormat.m_weaningWeight;
        m_yearlingWeight = oldFormat.m_yearlingWeight;
        m_gestationData = new GestationData_v1[0];
        m_gestationData = new GestationData_v1[oldFormat.m_gestationData.length];
        length = oldFormat.m_gestationData.length;
        for (int i=0; i < length; i++)
        {
            m_gestationData[i] = oldFormat.m_gestationData[i];
        }
        // Colour, events and the twin flag have no v7 counterpart, so they start empty or false
        // here.
        m_color = "";
        m_animalEventData = new AnimalEvent_v1[0];
        m_animalIDRecordData = new AnimalIDRecord_v1[0];
        // A non-blank UPC code becomes the single ID record, with the country set to Canada and
        // the birth date as its start date; a blank or all-space code leaves the ID list empty.
        // For example, the code "  " trims to "" and produces zero records.
        if (!oldFormat.m_upcCode.trim().equals(""))
        {
            m_animalIDRecordData = new AnimalIDRecord_v1[1];
            AnimalIDRecord_v1 idRecord = new AnimalIDRecord_v1();
            idRecord.setID(oldFormat.m_upcCode);
            idRecord.setCountry("Canada");
            idRecord.setStartDate(oldFormat.m_birthDate);
            m_animalIDRecordData[0] = idRecord;
        }
        m_isTwin = false;
        
        // A converted record has not yet been saved in this layout, so it is marked dirty;
        // conversion also supplies the type manager, which readObject never sets.
        m_isDirty = true;
        m_entityTypeManager = new BeefAnimalTypeManager();
    }
    
    /**
     * Every read here must match writeObject's write of the same field, in the same order and with
     * the same type, or all later fields are misread from the stream.
     */
    public void readObject(DataStream inStream) throws IOException
    {
        // Stored class names may still carry the old ranchHand package prefix
        String oldClassName = inStream.readUTF();
        // replaceAll treats its first argument as a regular expression, but "ranchHand" has no
        // special characters, so every occurrence is replaced literally; for example
        // com.renriRo.ranchHand.data.beef.purebred.DefaultPurebredData loads as
        // com.renriRo.ranchManager.data.beef.purebred.DefaultPurebredData.
        oldClassName = oldClassName.replaceAll("ranchHand", "ranchManager");
        m_uniqueId = inStream.readLong();
        m_markAnimal = inStream.readBoolean();
        m_displayName = inStream.readUTF();
        m_brisketTag = inStream.readUTF();
        m_tattoo = inStream.readUTF();
        m_plasticEarTag = inStream.readUTF();
        m_metalEarTag = inStream.readUTF();
        m_name = inStream.readUTF();
        m_breed = inStream.readLong();
        m_birthDate = new Date();
        m_birthDate.readObject(inStream);
        m_birthWeight = inStream.readUTF();
        m_status = inStream.readInt();
        // Each list is stored as an int count followed by that many elements, so a count of zero
        // yields an empty array.
        int size = inStream.readInt();
        m_notes = new JournalEntry_v1[size];
        for (int i=0; i < size; i++)
        {
            JournalEntry_v1 newNote = new JournalEntry_v1();
            newNote.readObject(inStream);
            m_notes[i] = newNote;
        }
        m_gender = inStream.readInt();
        m_birthEase = inStream.readUTF();
        m_horns = inStream.readInt();
        size = inStream.readInt();
        m_gestationData = new GestationData_v1[size];
        for (int i=0; i < size; i++)
        {
            GestationData_v1 newGest = new GestationData_v1();
            newGest.readObject(inStream);
            m_gestationData[i] = newGest;
        }
        m_ownerId = inStream.readLong();
        m_damId = inStream.readLong();
        m_sireId = inStream.readLong();
        m_imageFile = inStream.readUTF();
        m_pureBread = inStream.readBoolean();
        try
        {
            // Reflection needs a public no-argument constructor on the stored class, and the
            // instance must implement PurebredData.
            m_pureBreadData = (PurebredData)Class.forName(oldClassName).newInstance();
        }
        catch (Throwable e)
        {
            // Any failure in lookup, construction or the cast is caught as a Throwable and
            // rethrown as code 1002 with the class name it tried.
            throw new RanchManagerSystemException(1002, "Could not load class: " + oldClassName);
        }
        // The purebred object reads its own fields from the middle of the stream, so it must
        // consume exactly what its writeObject produced.
        m_pureBreadData.readObject(inStream);
        m_description = inStream.readUTF();
        m_raised = inStream.readBoolean();
        m_weaningDate = new Date();
        m_weaningDate.readObject(inStream);
        m_yearlingDate = new Date();
        m_yearlingDate.readObject(inStream);
        m_weaningWeight = inStream.readUTF();
        m_yearlingWeight = inStream.readUTF();
        m_markForSale = inStream.readBoolean();
        m_color = inStream.readUTF();
        size = inStream.readInt();
        m_animalEventData = new AnimalEvent_v1[size];
        for (int i=0; i < size; i++)
        {
            String eventClassName = inStream.readUTF();
            eventClassName = eventClassName.replaceAll("ranchHand", "ranchManager");
            try
            {
                // The suffix is added after the package rename, so a stored name such as
                // com.renriRo.ranchHand.X is loaded as com.renriRo.ranchManager.X_v1.
                eventClassName = eventClassName + "_v1";
                AnimalEvent_v1 newEvent = (AnimalEvent_v1)Class.forName(eventClassName).newInstance();
                newEvent.readObject(inStream);
                m_animalEventData[i] = newEvent;
            }
            catch (Throwable e)
            {
                // One unloadable event aborts the whole read with code 1009; events already read
                // are not kept.
                throw new RanchManagerSystemException(1009, "Could not load class: " + eventClassName);
            }
        }
        size = inStream.readInt();
        m_animalIDRecordData = new AnimalIDRecord_v1[size];
        for (int i=0; i < size; i++)
        {
            AnimalIDRecord_v1 newIDRecord = new AnimalIDRecord_v1();
            newIDRecord.readObject(inStream);
            m_animalIDRecordData[i] = newIDRecord;
        }
        m_isTwin = inStream.readBoolean();
        
        // A record just loaded matches its stored form, so it starts clean.
        m_isDirty = false;
    }
    
    public void writeObject(DataStream outStream) throws IOException
    {
        // The purebred class name goes first because readObject must create that object by
        // reflection before its fields appear in the stream.
        outStream.writeUTF(m_pureBreadData.getClass().getName());
        outStream.writeLong(m_uniqueId);
        outStream.writeBoolean(m_markAnimal);
        outStream.writeUTF(m_displayName);
        outStream.writeUTF(m_brisketTag);
        outStream.writeUTF(m_tattoo);
        outStream.writeUTF(m_plasticEarTag);
        outStream.writeUTF(m_metalEarTag);
        outStream.writeUTF(m_name);
        outStream.writeLong(m_breed);
        m_birthDate.writeObject(outStream);
        outStream.writeUTF(m_birthWeight);
        outStream.writeInt(m_status);
        outStream.writeInt(m_notes.length);
        for (int i=0; i < m_notes.length; i++)
            m_notes[i].writeObject(outStream);
        outStream.writeInt(m_gender);
        outStream.writeUTF(m_birthEase);
        outStream.writeInt(m_horns);
        outStream.writeInt(m_gestationData.length);
        for (int i=0; i < m_gestationData.length; i++)
            m_gestationData[i].writeObject(outStream);
        outStream.writeLong(m_ownerId);
        outStream.writeLong(m_damId);
        outStream.writeLong(m_sireId);
        outStream.writeUTF(m_imageFile);
        outStream.writeBoolean(m_pureBread);
        m_pureBreadData.writeObject(outStream);
        outStream.writeUTF(m_description);
        outStream.writeBoolean(m_raised);
        m_weaningDate.writeObject(outStream);
        m_yearlingDate.writeObject(outStream);
        outStream.writeUTF(m_weaningWeight);
        outStream.writeUTF(m_yearlingWeight);
        outStream.writeBoolean(m_markForSale);
        outStream.writeUTF(m_color);
        outStream.writeInt(m_animalEventData.length);
        for (int i=0; i < m_animalEventData.length; i++)
        {
            // Each event writes its class name before its data, which lets readObject pick the
            // event class by reflection.
            outStream.writeUTF(m_animalEventData[i].getEventClassName());
            m_animalEventData[i].writeObject(outStream);
        }
        outStream.writeInt(m_animalIDRecordData.length);
        for (int i=0; i < m_animalIDRecordData.length; i++)
            m_animalIDRecordData[i].writeObject(outStream);
        outStream.writeBoolean(m_isTwin);
        
        // After a successful write, the object matches what was stored, so it is no longer dirty.
        m_isDirty = false;
    }
    
    public void validateEntityInternal() throws EntityValidationException { }
    
    public void clearChangeHistory() {}
    
    public int getChangeCount(long changeAfterStamp, String deviceId) {return 0;}
    
    public Entity cloneEntity() {return null;}
    
    public long getTimeStamp() {return 0;}
    
    //Data attributes
    long m_uniqueId = -1;
    boolean m_markAnimal = false;
    String m_displayName = "";
    String m_brisketTag = "";
    String m_tattoo = "";
    String m_plasticEarTag = "";
    String m_metalEarTag = "";
    String m_name = "";
    long m_breed = -1;
    Date m_birthDate = new Date();
    String m_birthWeight = "";
    int m_status = BeefAnimalStatus.LIVE;
    JournalEntry_v1[] m_notes = new JournalEntry_v1[0];
    int m_gender = 0;
    String m_birthEase = "";
    int m_horns = 0;
    GestationData_v1[] m_gestationData = new GestationData_v1[0];
    long m_ownerId = -1;
    long m_damId = -1;
    long m_sireId = -1;
   
    boolean m_pureBread = false;
    /**
     * A default purebred object means writeObject can always write a class name, even for an
     * animal that was never read or converted.
     */
    PurebredData m_pureBreadData = new DefaultPurebredData();

    String m_imageFile = "";
    boolean m_markForSale = false;
    String m_description = "";
    boolean m_raised = true;
    Date m_weaningDate = new Date();
    Date m_yearlingDate = new Date();
    String m_weaningWeight = "";
    String m_yearlingWeight = "";
    
    String m_color = "";
    AnimalEvent_v1[] m_animalEventData = new AnimalEvent_v1[0];
    AnimalIDRecord_v1[] m_animalIDRecordData = new AnimalIDRecord_v1[0];
    boolean m_isTwin = false;
    
    private long m_timeStamp = 0;
    /**
     * Starts true, so a newly constructed record counts as unsaved until a read or write clears
     * it.
     */
    private boolean m_isDirty = true;
    private BeefAnimalTypeManager m_entityTypeManager = null;
}
