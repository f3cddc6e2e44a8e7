/*
 * Holds a sheep breed record: name, member id, journal notes, weaning, yearling and gestation
 * periods, and the class name of the PurebredManager that supplies breed-specific editor pages,
 * purebred data and report segments. A record is filled from a DataStream by readObject, from a
 * Breed_v3 object by convertFromPrevious, or field by field through the setters and updateFromPDA.
 * The field setters and updateFromPDA set m_isDirty, and readObject and writeObject clear it. The
 * stream layout is the same as Breed_v3's except that the unique id is a UTF string rather than a
 * long. The three PurebredManager methods delegate to an instance that getPurebredManager builds
 * by reflection from the stored class name and caches until that name changes.
 */
package com.renriRo.ranchManager.data.sheepBreed;

import com.renriRo.ranchManager.data.conduit.sheepBreed.BreedPDA;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.model.calendarEvents.NoteCalendarEvent;
import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.data.sheep.purebred.PurebredData;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.reports.ReportSegment;
import com.renriRo.ranchManager.ui.sheep.purebred.DefaultPurebredManager;
import com.renriRo.ranchManager.ui.sheep.purebred.PurebredEditorPage;
import com.renriRo.ranchManager.ui.sheep.purebred.PurebredManager;

import java.io.IOException;

public class Breed_v4
      implements ParentEntity, PurebredManager
{
   /**
    * Starts true for a new object; readObject and writeObject set it false.
    */
   boolean                     m_isDirty = true;
   long                        m_timeStamp = 0;
   BreedEntityTypeManager      m_entityTypeManager = null;
   /**
    * Cache for getPurebredManager; null means it will be loaded from m_purebredManagerClass on the
    * next call.
    */
   PurebredManager             m_purebredManager = null;
   
/**
 * @see com.renriRo.ranchManager.data.model.Entity#getAttributeValue(int, int)
 */
public Object getAttributeValue(int columnID, int currentYear) {
   return null;
}
/**
 * @see com.renriRo.ranchManager.data.model.ParentEntity#writeLocationsXML(com.renriRo.ranchManager.data.synchronization.RMXMLFile)
 */
public void writeLocationsXML(RMXMLFile parentTag) throws IOException {
}
/**
 * @see com.renriRo.ranchManager.data.model.ParentEntity#setEntityTypeManager(EntityTypeManager)
 */
public void setEntityTypeManager(EntityTypeManager entityTypeManager) {
   // Throws ClassCastException unless the argument is a BreedEntityTypeManager.
   m_entityTypeManager = (BreedEntityTypeManager)entityTypeManager;
}
/**
 * @see com.renriRo.ranchManager.data.model.ParentEntity#getEntityTypeManager()
 */
public EntityTypeManager getEntityTypeManager() {
   return m_entityTypeManager;
}
/**
 * @see com.renriRo.ranchManager.data.model.ParentEntity#validateEntityInternal()
 */
public void validateEntityInternal() throws EntityValidationException {
}

public boolean isDirty() {
   return m_isDirty;
}

public long getTimeStamp() {
   return m_timeStamp;
}

public void setUniqueId(String value) {
   m_uniqueId = value;
   m_isDirty = true;
}

   public Breed_v4() {
      super();
   }
   
   /**
    * @return Entity
    */
   public Entity cloneEntity() {
      return null;
   }

   /**
    * @return java.lang.String
    */
   public java.lang.String getDisplayName() { return m_name; }

   /**
    * @return String
    */
   public String getUniqueId() {
      return m_uniqueId;
   }

   /**
    * @return String
    */
   public String getUniqueDisplayName() {
      // Same text as the display name, so two breeds with the same name show the same unique
      // display name.
      return getDisplayName();
   }

   public void clearChangeHistory() {

      return;
   }

   public void readXML(RMXMLFile parentTag) throws IOException  {

   }

   public void readXML(String xmlString) {
         
   }

   public boolean writeChangesXML(RMXMLFile parentTag,
         long localStamp, String curDeviceID)  throws IOException
   {
      return false;
   }

   public void writeXML(RMXMLFile parentTag)  throws IOException
   {

   }

   public int getChangeCount(long synchStamp, String deviceID) {
      return 0;
   }
   
   public boolean processChangesXML(RMXMLFile parentTag, String deviceID, String parentID) throws IOException {
      return false;
   }

   public static final int   DEFAULT_GESTATION_PERIOD = 155;
   /**
    * A string here, where Breed_v3 keeps a long; convertFromPrevious turns the Breed_v3 long into
    * its decimal text.
    */
   String         m_uniqueId = "-1";
   int            m_referenceCount = 0;
   String         m_name = "";
   String         m_memberId = "";
   JournalEntry[]     m_notes = new JournalEntry[0];
   String         m_purebredManagerClass = "com.renriRo.ranchManager.ui.sheep.purebred.DefaultPurebredManager";
   int            m_yearlingPeriod = 120;
   /**
    * Integer division gives 60.
    */
   int            m_weaningPeriod = 365 / 6;
   int            m_gestationPeriod = DEFAULT_GESTATION_PERIOD;

public boolean removeReferences(String categoryName, String entityId, String parentID) throws EntityValidationException {
   return false;
}

   /**
     * Reads the object from the stream
     */

   public void readObject(DataStream stream) throws IOException {
      // The id is read as a UTF string, where Breed_v3's readObject reads a long, so the two
      // stream layouts differ in this first field only.
      m_uniqueId = stream.readUTF();
      m_purebredManagerClass = stream.readUTF();
      // map class names from the old ranchHand package to ranchManager
      m_purebredManagerClass = m_purebredManagerClass.replaceAll("ranchHand", "ranchManager");
      m_referenceCount = stream.readInt();
      m_name = stream.readUTF();
      m_name = m_name.trim();
      m_memberId = stream.readUTF();
      // Periods come in the order weaning, yearling, gestation, matching writeObject, not the
      // field declarations.
      m_weaningPeriod = stream.readInt();
      m_yearlingPeriod = stream.readInt();
      m_gestationPeriod = stream.readInt();
      int length = stream.readInt();
      // A zero count gives an empty array; a negative one makes the allocation throw
      // NegativeArraySizeException.
      m_notes = new JournalEntry[length];
      for (int i = 0; i < length; i++) {
         m_notes[i] = new JournalEntry();
         m_notes[i].readObject(stream);
      }
      m_isDirty= false;
   }

   /**
    * Converts a previous version of Breed to the current version
    * @param previousVersion ParentEntity
    */

   public void convertFromPrevious(ParentEntity previousVersion) {
      // Throws ClassCastException if the argument is not a Breed_v3.
      Breed_v3 breedv3 = (Breed_v3)previousVersion;
      // String concatenation turns the long into its decimal text, e.g. -1 becomes "-1" and 1057
      // becomes "1057".
      m_uniqueId = "" + breedv3.m_uniqueId;
      m_referenceCount = breedv3.m_referenceCount;
      m_name = breedv3.m_name;
      m_memberId = breedv3.m_memberId;
      int numNotes = breedv3.m_notes.length;
      // Each Breed_v3 note is converted into a new JournalEntry, so the two objects do not share
      // note objects or arrays.
      m_notes = new JournalEntry[numNotes];
      for (int i = 0; i < numNotes; i++) {
         m_notes[i] = new JournalEntry();
         m_notes[i].convertFromPrevious(breedv3.m_notes[i]);
      }
      m_purebredManagerClass = breedv3.m_purebredManagerClass;
      // The periods are copied as they are, keeping any values a Breed_v3 read from its stream.
      m_yearlingPeriod = breedv3.m_yearlingPeriod;
      m_weaningPeriod = breedv3.m_weaningPeriod;
      m_gestationPeriod = breedv3.m_gestationPeriod;
   }

   /**
    * Writes the state and values of the Object to the stream
    */
   public void writeObject(DataStream stream) throws IOException {
      // Order must match readObject: id, manager class, reference count, name, member id, weaning,
      // yearling, gestation, note count, notes.
      stream.writeUTF(m_uniqueId);
      stream.writeUTF(m_purebredManagerClass);
      stream.writeInt(m_referenceCount);
      stream.writeUTF(m_name);
      stream.writeUTF(m_memberId);
      stream.writeInt(m_weaningPeriod);
      stream.writeInt(m_yearlingPeriod);
      stream.writeInt(m_gestationPeriod);
      int numNotes = m_notes.length;
      stream.writeInt(numNotes);
      for (int i = 0; i < numNotes; i++) {
         m_notes[i].writeObject(stream);
      }
      m_isDirty = false;
   }

   public void setName(String name) {
      m_isDirty = true;
      // Trimmed the same way readObject trims; a null name throws NullPointerException.
      m_name = name.trim();
   }

   public String getName() { return m_name; }

   public void setMemberId(String name) {
      m_isDirty = true;
      // Stored as given, without trimming.
      m_memberId = name;
   }

   public String getMemberId() { return m_memberId; }

   public void setNotes(JournalEntry[] notes) {
      m_isDirty = true;
      // Keeps the caller's array, so later changes made to it, or to the array getNotes returns,
      // do not set m_isDirty.
      m_notes = notes;
   }

   public JournalEntry[] getNotes() { return m_notes; }

   public String getPurebredManagerClassName() { return m_purebredManagerClass; }

   /**
    * 
    * @param value java.lang.String
    */
   public void setPurebredManagerClassName(String value) {
      m_purebredManagerClass = value;
      m_isDirty = true;
      // Clearing the cache makes the next getPurebredManager call load the newly named class.
      m_purebredManager = null;
   }

   public void updateFromPDA(BreedPDA breedPDA) {
      // Takes only the name from the BreedPDA, and does not trim it as setName does.
      m_name = breedPDA.m_name;
      m_isDirty = true;
   }

   public PurebredManager getPurebredManager() {
      
      PurebredManager retVal = null;
      try {
         
         // Loads the class only once; newInstance needs a no-argument constructor the caller can
         // access, and any failure to load or construct falls into the catch blocks below.
         if (m_purebredManager == null)
            m_purebredManager = (PurebredManager)Class.forName(m_purebredManagerClass).newInstance();

         retVal = m_purebredManager;

      } catch (ClassCastException exc) {
         // If the class is not a PurebredManager, fall back to the default breed manager.
         m_purebredManager = new DefaultPurebredManager();
         // The default manager is cached, so later calls return it without retrying the stored
         // class until setPurebredManagerClassName clears the cache.
         retVal = m_purebredManager;
      } catch (Throwable e) {
         // Any other failure, such as a missing class, no accessible no-argument constructor or an
         // exception in the constructor, is reported as error 1008 with the class name.
         throw new RanchManagerSystemException(1008,
               "Failed to load class: " + m_purebredManagerClass);
      }
      return retVal;
   }
   /**
    * 
    * @return com.renriRo.ranchManager.ui.sheep.purebred.PurebredEditorPage
    */
   public PurebredEditorPage createEditorPage() {
      // A failure to load the manager propagates here as a RanchManagerSystemException.
      return getPurebredManager().createEditorPage();
   }

   public PurebredData createPurebredData() {
      return getPurebredManager().createPurebredData();
   }
   
   public ReportSegment[] createReportSegments(SheepAnimal purebredSheepAnimal) {
      return getPurebredManager().createReportSegments(purebredSheepAnimal);
   }

/* (non-Javadoc)
 * @see com.renriRo.ranchManager.data.model.ParentEntity#pushDisplayNameChangeRecord()
 */
public void pushDisplayNameChangeRecord() {
}


/* (non-Javadoc)
 * @see com.renriRo.ranchManager.data.model.ParentEntity#incrementReferencedEntities()
 */
public void incrementReferencedEntities() {
}

/* (non-Javadoc)
 * @see com.renriRo.ranchManager.data.model.ParentEntity#decrementReferencedEntities()
 */
public void decrementReferencedEntities() {
}

/* (non-Javadoc)
 * @see com.renriRo.ranchManager.data.model.ParentEntity#incrementCount()
 */
public void incrementCount() {
}

/* (non-Javadoc)
 * @see com.renriRo.ranchManager.data.model.ParentEntity#decrementCount()
 */
public void decrementCount() {
}

/* (non-Javadoc)
 * @see com.renriRo.ranchManager.data.model.ParentEntity#getCount()
 */
public int getCount() {
   return 0;
}

   /* (non-Javadoc)
    * @see com.renriRo.ranchManager.data.model.ParentEntity#addCalendarEventsForMonth(com.renriRo.ranchManager.data.model.TransientEventHolder, int, int)
    */
   public void addCalendarEventsForMonth(TransientEventHolder eventHolder, int year, int month)
   {
      // Adds one NoteCalendarEvent for each note whose date falls in the given year and month;
      // both are compared directly with getDate()'s year and month, so callers must use the same
      // month numbering.
      for (int i = 0; i < this.m_notes.length; i++)
      {
         if (m_notes[i].getDate().getYear() == year && m_notes[i].getDate().getMonth() == month) {
            eventHolder.add(new NoteCalendarEvent(this,m_notes[i]));
         }
      }
   }

   /**
    * The period setters set m_isDirty, so changing a period alone marks the record
    * dirty.
    */
   public void setWeaningPeriod(int weaningPeriod) {
      m_isDirty = true;
      this.m_weaningPeriod = weaningPeriod;
   }

   public int getWeaningPeriod() {
      return this.m_weaningPeriod;
   }

   public void setGestationPeriod(int gestationPeriod) {
      m_isDirty = true;
      this.m_gestationPeriod = gestationPeriod;
   }

   public int getGestationPeriod() {
      return this.m_gestationPeriod;
   }

   public void setYearlingPeriod(int yearlingPeriod) {
      m_isDirty = true;
      this.m_yearlingPeriod = yearlingPeriod;
   }

   public int getYearlingPeriod() {
      return this.m_yearlingPeriod;
   }

}
