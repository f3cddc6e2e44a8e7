/*
 * Holds a sheep breed record whose unique id is a long, filled either from a DataStream by
 * readObject or from a Breed_v2 object by convertFromPrevious. readObject and writeObject handle
 * the fields in one fixed order, so a record written by one is read back field for field by the
 * other, and both leave m_isDirty false. No public method here returns the stored name, id, notes
 * or periods; Breed_v4 reads these package-private fields directly when it converts a record.
 */
package com.renriRo.ranchManager.data.sheepBreed;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.JournalEntry_v1;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.data.sheep.purebred.PurebredData;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.reports.ReportSegment;
import com.renriRo.ranchManager.ui.sheep.purebred.PurebredEditorPage;
import com.renriRo.ranchManager.ui.sheep.purebred.PurebredManager;

import java.io.IOException;

public class Breed_v3
      implements ParentEntity, PurebredManager
{
   /**
    * Starts true for a new object and is set false after readObject or writeObject.
    */
   private boolean                     m_isDirty = true;
   private long                        m_timeStamp = 0;
   private BreedEntityTypeManager      m_entityTypeManager = null;
   private PurebredManager             m_purebredManager = null;
   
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
   return;
}
/**
 * @see com.renriRo.ranchManager.data.model.ParentEntity#getEntityTypeManager()
 */
public EntityTypeManager getEntityTypeManager() {
   return null;
}
/**
 * @see com.renriRo.ranchManager.data.model.ParentEntity#validateEntityInternal()
 */
public void validateEntityInternal() throws EntityValidationException {
}

public boolean isDirty() {
   return false;
}

public long getTimeStamp() {
   return 0;
}

public void setUniqueId(String value) {
}

   public Breed_v3() {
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
   public java.lang.String getDisplayName() {
      return null;
   }

   /**
    * @return String
    */
   public String getUniqueId() {
      return null;
   }

   /**
    * @return String
    */
   public String getUniqueDisplayName() {
      return null;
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

   /**
    * Copied from Breed_v2.getCount() during conversion and carried through the stream unchanged.
    */
   int            m_referenceCount = 0;
   String         m_name = "";
   String         m_memberId = "";
   /**
    * Starts empty, so writeObject on a fresh object writes a note count of 0 and no notes.
    */
   JournalEntry_v1[]     m_notes = new JournalEntry_v1[0];
   String         m_purebredManagerClass = "com.renriRo.ranchManager.ui.sheep.purebred.DefaultPurebredManager";
   int            m_yearlingPeriod = 120;
   /**
    * Integer division gives 60, the same weaning value convertFromPrevious assigns.
    */
   int            m_weaningPeriod = 365 / 6;
   /**
    * Used both as the field default and as the gestation value assigned during conversion.
    */
   public static final int   DEFAULT_GESTATION_PERIOD = 155;
   int            m_gestationPeriod = DEFAULT_GESTATION_PERIOD;

public boolean removeReferences(String categoryName, String entityId, String parentID) throws EntityValidationException {
   return false;
}

/**
 * Stays -1 until readObject or convertFromPrevious sets it; it is written as a long, and Breed_v4
 * turns it into a string.
 */
long           m_uniqueId = -1;

   /**
     * Reads the object from the stream
     */

   public void readObject(DataStream stream) throws IOException {
      // The id is the first field, read as a long; every read below must mirror the write order in
      // writeObject.
      m_uniqueId = stream.readLong();
      m_purebredManagerClass = stream.readUTF();
      // map class names from the old ranchHand package to ranchManager
      m_purebredManagerClass = m_purebredManagerClass.replaceAll("ranchHand", "ranchManager");
      m_referenceCount = stream.readInt();
      m_name = stream.readUTF();
      // Surrounding whitespace is dropped, so a record read and then written again stores the
      // trimmed name.
      m_name = m_name.trim();
      m_memberId = stream.readUTF();
      // Periods come in the order weaning, yearling, gestation, which differs from the field
      // declarations; writeObject uses the same order.
      m_weaningPeriod = stream.readInt();
      m_yearlingPeriod = stream.readInt();
      m_gestationPeriod = stream.readInt();
      // The note count precedes the notes; zero gives an empty array, and a negative count makes
      // the array allocation throw NegativeArraySizeException.
      int length = stream.readInt();
      m_notes = new JournalEntry_v1[length];
      for (int i = 0; i < length; i++) {
         m_notes[i] = new JournalEntry_v1();
         m_notes[i].readObject(stream);
      }
      // The object now matches the stream it was read from.
      m_isDirty= false;
   }

   /**
    * Converts a previous version of Breed to the current version
    * @param previousVersion ParentEntity
    */

   public void convertFromPrevious(ParentEntity previousVersion) {
      // Throws ClassCastException if the argument is not a Breed_v2.
      Breed_v2 breedv2 = (Breed_v2)previousVersion;
      m_uniqueId = breedv2.m_uniqueId;
      m_referenceCount = breedv2.getCount();
      m_name = breedv2.getName();
      m_memberId = breedv2.getMemberId();
      // Assigns the Breed_v2 array reference itself, so both objects share the same note array.
      m_notes = breedv2.m_notes;
      m_purebredManagerClass = breedv2.m_purebredManagerClass;
      // The periods are not taken from the Breed_v2 object but set to 120, 60 and
      // DEFAULT_GESTATION_PERIOD (155).
      m_yearlingPeriod = 120;
      m_weaningPeriod = 60;
      m_gestationPeriod = DEFAULT_GESTATION_PERIOD;
   }

   /**
    * Writes the state and values of the Object to the stream
    */
   public void writeObject(DataStream stream) throws IOException {
      // Write order must match readObject exactly: id, manager class, reference count, name,
      // member id, the three periods, then note count and notes.
      stream.writeLong(m_uniqueId);
      stream.writeUTF(m_purebredManagerClass);
      stream.writeInt(m_referenceCount);
      stream.writeUTF(m_name);
      stream.writeUTF(m_memberId);
      stream.writeInt(m_weaningPeriod);
      stream.writeInt(m_yearlingPeriod);
      stream.writeInt(m_gestationPeriod);
      // The count is written before the notes so readObject can size its array.
      int numNotes = m_notes.length;
      stream.writeInt(numNotes);
      for (int i = 0; i < numNotes; i++) {
         m_notes[i].writeObject(stream);
      }
      // The written stream now matches the object.
      m_isDirty = false;
   }
   /**
    * @return com.renriRo.ranchManager.ui.sheep.purebred.PurebredEditorPage
    */
   public PurebredEditorPage createEditorPage() {
      return null;
   }

   public PurebredData createPurebredData() {
      return null;
   }
   
   public ReportSegment[] createReportSegments(SheepAnimal purebredSheepAnimal) {
      return null;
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
   public void addCalendarEventsForMonth(TransientEventHolder eventList, int year, int month)
   {
   }

}
