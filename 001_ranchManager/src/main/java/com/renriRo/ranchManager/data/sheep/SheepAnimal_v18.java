/*
 * Holds one sheep's record and moves it to and from a binary DataStream. writeObject and
 * readObject must walk the fields in exactly the same order. readObject also picks the purebred
 * data class from a stored class name, steps it across versions, and rebuilds each animal event
 * from its stored class name plus a version suffix. convertFromPrevious copies a SheepAnimal_v17
 * into this layout. Most of the interface methods here return null, zero or false, or do nothing.
 */
package com.renriRo.ranchManager.data.sheep;

import com.renriRo.ranchManager.data.location.FeedApplicationEvent_v1;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.JournalEntry_v1;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.sheep.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.sheep.purebred.DefaultPurebredData_v2;
import com.renriRo.ranchManager.data.sheep.purebred.PurebredData;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.main.GenericPedigreePanel;
import com.renriRo.ranchManager.ui.main.InbreedResultNode;
import com.renriRo.ranchManager.utils.LogService;

import java.io.IOException;
import java.util.Vector;

public class SheepAnimal_v18 implements AnimalType
{

   public static final int MAX_AGE = 25;
   
   /**
    * Column identifiers numbered 0 through 45 in sequence, one per attribute; any new one needs a
    * value not already taken.
    */
   public static final int CID_DISPLAY_NAME = 0;
    public static final int CID_NAME = 1;
    public static final int CID_PLASTIC_TAG = 2;
    public static final int CID_METAL_TAG = 3;
    public static final int CID_OTHER_ID = 4;
    public static final int CID_TATTOO = 5;
    public static final int CID_REGISTRATION_NUMBER = 6;
    public static final int CID_TRACKING_NUMBER = 7;
    public static final int CID_COUNTRY = 8;
    public static final int CID_GENDER = 9;
    public static final int CID_SIRE = 10;
    public static final int CID_DAM = 11;
    public static final int CID_SURROGATE_DAM = 12;
    public static final int CID_BREED = 13;
    public static final int CID_HORNS = 14;
    public static final int CID_BIRTH_DATE = 15;
    public static final int CID_BIRTH_WEIGHT = 16;
   public static final int CID_BIRTH_EASE = 17;
    public static final int CID_COLOR = 18;
    public static final int CID_NOTES = 19;
    public static final int CID_FIRST_WEIGHT_DATE = 20;
    public static final int CID_FIRST_WEIGHT = 21;
    public static final int CID_SECOND_WEIGHT_DATE = 22;
    public static final int CID_SECOND_WEIGHT = 23;
    public static final int CID_FIRST_ADJ_WEIGHT = 24;
    public static final int CID_FIRST_ADG = 25;
    public static final int CID_SECOND_ADJ_WEIGHT = 26;
    public static final int CID_SECOND_ADG = 27;
    public static final int CID_OWNER = 28;
    public static final int CID_LETTER_YEAR = 29;
    public static final int CID_CURRENT_LOCATION = 30;
    public static final int CID_CURRENT_WEIGHT = 31;
    public static final int CID_CURRENT_WEIGHT_DATE = 32;
    public static final int CID_DUE_DATE = 33;
    public static final int CID_START_DUE_DATE = 34;
    public static final int CID_END_DUE_DATE = 35;
    public static final int CID_SIRE_EXPOSURE = 36;
    public static final int CID_DAMS_AGE = 37;
    public static final int CID_AGE = 38;
    public static final int CID_BREEDER = 39;
    public static final int CID_SCRAPIE_GENOTYPE = 40;
    public static final int CID_PURCHASE_DATE = 41;
    public static final int CID_PURCHASE_PRICE = 42;
    public static final int CID_SALE_DATE = 43;
    public static final int CID_SALE_PRICE = 44;
    public static final int CID_ASSESSED_VALUE = 45;
    

   /**
    * Adds nothing, so the caller's vector comes back unchanged.
    */
   public void appendImageNames(final Vector<String> imagesToInclude)
   {
      
   }
   
   /**
    * Adds nothing, so the caller's vector comes back unchanged.
    */
   public void appendMissingImageNames(final Vector <String> missingImages)
   {
      
   }
   

     /**
      * Always returns null, so callers get no copy of this animal.
      */
     public Entity cloneEntity()
     {
        return null;
     }

     
     public void clearChangeHistory()
     {
        
     }

     
     public void decrementCount()
     {
        
     }

     
     /**
      * Always reports zero changes, whatever stamp and device are given.
      */
     public int getChangeCount(final long synchStamp, final String deviceId)
     {
        return 0;
     }

     
     public int getCount()
     {
       return 0;
     }


     public void incrementCount()
     {
        
     }


     public void pushDisplayNameChangeRecord()
     {
        
     }


     /**
      * Consumes nothing from the file and returns false for every input.
      */
     public boolean processChangesXML(RMXMLFile mainFile, String incomingDevice, String incomingObjectId) throws IOException
     {
        return false;
     }


     public void readXML(RMXMLFile fileIn) throws IOException
     {
        
     }


     public void readXML(String data)
     {
        
     }


     /**
      * Always returns false and never changes any id field.
      */
     public boolean removeReferences(String referenceID, String replaceType, String replaceID) throws EntityValidationException
     {
        return false;
     }


     /**
      * Writes nothing to the file and returns false.
      */
     public boolean writeChangesXML(RMXMLFile mainFile, long synchStamp, String targetDevice) throws IOException
     {
        return false;
     }


     public void writeXML(RMXMLFile fileIn) throws IOException
     {
        
     }


     public void writeLocationsXML(RMXMLFile fileOut) throws IOException 
     {
        
     }

     /**
      * -1L means no id. readObject uses the same value when it clears a sire or dam that points
      * back at this animal.
      */
     long m_uniqueId = -1L;
     boolean m_markAnimal = false;
     String m_displayName = "";
     String m_brisketTag = "";
     String m_tattoo ="";
     String m_plasticEarTag = "";
     String m_metalEarTag = "";
     String m_name = "";
     long m_breed = -1L;
     Date m_birthDate = new Date();
     String m_birthWeight = "";
     int m_status = 2;
     JournalEntry_v1[] m_notes = new JournalEntry_v1[0];
     int m_gender = 1;
     String m_birthEase = "";
     int m_horns = 0;
     GestationData_v1[] m_gestationData = new GestationData_v1[0];
     long m_ownerId  = -1L;
     long m_damId = -1L;
     long m_sireId  = -1L;
     boolean m_pureBread = false;
     /**
      * The runtime class of this object is written first by writeObject, and readObject uses that
      * name to choose which class to build.
      */
     PurebredData m_pureBreadData = new DefaultPurebredData();
     boolean m_markForSale = false;
     String m_description = "";
     boolean m_raised = true;
     Date m_weaningDate = new Date();
     Date m_yearlingDate = new Date();
     String m_weaningWeight  = "";
     String m_yearlingWeight = "";
     String m_color = "";
     AnimalEvent_v1[] m_animalEventData = new AnimalEvent_v1[0];
     AnimalIDRecord_v2[] m_animalIDRecordData = new AnimalIDRecord_v2[0];
     boolean m_isTwin = false;
     String m_markings = "";
     boolean m_isTriplet = false;
     boolean m_isQuadruplet = false;
     String m_scrapieGenotype = "";
     boolean m_isStocker = false;
     long m_surrogateDamId = -1L;
     long m_breederId = -1L;

     /**
      * Read and written as the last list in the stream, after the breeder id.
      */
     FeedApplicationEvent_v1[] m_feedEvents = new FeedApplicationEvent_v1[0];

     String[] m_imageFiles = new String[0];
     int m_imageIndex = 0;
     String m_assessedValue = "";
     long m_timeStamp = 0;
     /**
      * True on construction and after convertFromPrevious; readObject and writeObject set it to
      * false once the object matches the stream.
      */
     boolean m_isDirty = true;
     SheepAnimalTypeManager m_entityTypeManager = null;
     long m_tempOwner = -1L;
     
     
     /**
      * Stamps m_timeStamp with the current time in milliseconds. Every other field keeps its
      * declared default, including m_uniqueId of -1L.
      */
     public SheepAnimal_v18()
     {
        
        // set the timestamp to the current time
        java.util.Date currentDate = new java.util.Date();
        m_timeStamp = currentDate.getTime();
        
     }
     
    
     /**
      * The argument is ignored and m_uniqueId keeps its value.
      */
     public void setUniqueId(String uniqueID)
     {
    
     }

     /**
      * Loads the named class through this class's loader without running its initializers at load
      * time. asSubclass throws ClassCastException when the class is not a baseType, and
      * newInstance needs a no-argument constructor. Callers catch every Throwable this can raise.
      */
     private static <T> T newInstanceOf(String className, Class<T> baseType)
        throws ClassNotFoundException, InstantiationException, IllegalAccessException
     {
        Class<?> cls = Class.forName(className, false, SheepAnimal_v18.class.getClassLoader());
        return cls.asSubclass(baseType).newInstance();
     }




    /**
     * Same as the no-argument constructor, except the given id is kept instead of -1L.
     */
    public SheepAnimal_v18(long uniqueId)
    {
       
      this.m_uniqueId = uniqueId;
      // set the timestamp to the current time
      java.util.Date currentDate = new java.util.Date();
      m_timeStamp = currentDate.getTime();
    
    }

     
    /**
    * Read this object from file. Override this to add new fields form the file
    *
    * @param file file to read from
    * @exception IOException when io error occurs
    */
    public void readObject(DataStream file) throws IOException
    {
      // The first string is the purebred data class name that writeObject puts first, so the
      // reader knows what to build before any purebred bytes arrive.
      String purebredDataClassName = file.readUTF();
      // Every "ranchHand" in the stored name becomes "ranchManager", so the lookup happens under
      // the ranchManager package.
      purebredDataClassName = purebredDataClassName.replaceAll("ranchHand", "ranchManager");
      m_uniqueId = file.readLong();
      m_markAnimal = file.readBoolean();
      m_displayName = file.readUTF();
      // Surrounding whitespace is stripped on read, so the name held in memory can differ from the
      // stored bytes.
      m_displayName = m_displayName.trim();
      m_brisketTag = file.readUTF();
      m_tattoo = file.readUTF();
      m_plasticEarTag = file.readUTF();
      m_metalEarTag = file.readUTF();
      m_name = file.readUTF();
      m_breed = file.readLong();
      m_birthDate  = new Date();
      m_birthDate.readObject(file);
      m_birthWeight = file.readUTF();
      m_status = file.readInt();
      // Each list is stored as an int count followed by that many elements; a negative count would
      // fail when the array is created.
      int numNotes = file.readInt();
      m_notes = new JournalEntry_v1[numNotes];
      for (int idx = 0; idx < numNotes; ++idx)
      {
        m_notes[idx] = new JournalEntry_v1();
        m_notes[idx].readObject(file);
      }
      m_gender = file.readInt();
      m_birthEase = file.readUTF();
      m_horns = file.readInt();
      int numGestData = file.readInt();
      m_gestationData = new GestationData_v1[numGestData];
      for (int idx = 0; idx < numGestData; ++idx)
      {
        m_gestationData[idx] = new GestationData_v1();
        m_gestationData[idx].readObject(file);
      }
      m_damId = file.readLong();
      m_sireId = file.readLong();
      int numImages = file.readInt();
      m_imageFiles = new String[numImages];
      // Bounded by the array length, which equals numImages read just above.
      for (int idx = 0; idx < m_imageFiles.length; ++idx)
      {
        m_imageFiles[idx] = file.readUTF();
      }
      m_imageIndex = file.readInt();
      // The purebred flag comes before the purebred version and data in the stream.
      m_pureBread = file.readBoolean();
      try
      {
        // Any failure here, including an unknown class or one that is not a PurebredData, becomes
        // RanchManagerSystemException 1002 before the version is read.
        m_pureBreadData = newInstanceOf(purebredDataClassName, PurebredData.class);
      } catch (Throwable exc)
      {
        throw new RanchManagerSystemException(1002,
                                              "Could not load class: " + purebredDataClassName);
      }
      // The version written by writeObject just before the purebred data.
      long purebredVersion = file.readLong();
      long newVersion = m_pureBreadData.getVersion();
      try
      {
        // If the built class reports a lower version than the stored one, the class named with the
        // stored version is loaded instead. For example, stored name X, stored version 3 and a
        // class reporting 2 load "X_v3".
        if (newVersion < purebredVersion)
        {
          // versions are screwy, load the current version
          String currentVersionName = purebredDataClassName + "_v" + purebredVersion;
          m_pureBreadData = newInstanceOf(currentVersionName, PurebredData.class);
        }
        // Runs while the instance reports a higher version than the stored one. Each pass builds
        // the class named by the stored name plus "_v" and the stored version, or the bare stored
        // name when nextVersion equals the stored version, then hands it the current instance
        // through convertFromPrevious.
        while (m_pureBreadData.getVersion() > purebredVersion)
        {
          // convert from a previous version to the current
          long nextVersion = m_pureBreadData.getVersion() + 1;
          String nextVersionName = purebredDataClassName + "_v" + purebredVersion;
          if (nextVersion == purebredVersion)
          {
            // the very last version up are on the current version,
            // so use the base class
            nextVersionName = purebredDataClassName;
          }
          // create a new copy of the object of the next highest level
          PurebredData nextPurebredData = newInstanceOf(nextVersionName, PurebredData.class);
          nextPurebredData.convertFromPrevious(m_pureBreadData);
          m_pureBreadData = nextPurebredData;
        }
      } catch (Throwable exc)
      {
        // The root cause is logged here because the exception thrown next carries only the stored
        // version number.
        LogService.error(this, exc, "Error converting purebred data (root cause)...");
        throw new RanchManagerSystemException(1002,
                                              "Error converting purebred versions. Problem version = " + purebredVersion);
      }
      // now load in the data from the file
      m_pureBreadData.readObject(file);
      m_description = file.readUTF();
      m_raised = file.readBoolean();
      m_weaningDate = new Date();
      m_weaningDate.readObject(file);
      m_yearlingDate = new Date();
      m_yearlingDate.readObject(file);
      m_weaningWeight  = file.readUTF();
      m_yearlingWeight = file.readUTF();
      m_markForSale = file.readBoolean();
      m_color = file.readUTF();
      // Each event is stored as its class name followed by its own fields, in the order
      // writeObject emitted them.
      int numAnimalEvents = file.readInt();
      m_animalEventData = new AnimalEvent_v1[numAnimalEvents];
      for (int idx = 0; idx < numAnimalEvents; ++idx)
      {
        String className = file.readUTF();
        // The same package rewrite as the purebred class name, applied before the suffix is added.
        className = className.replaceAll("ranchHand", "ranchManager");
        try
        {
          // for now, handle the case where classnames have changed...
          if (className.indexOf("PurchaseAnimalEvent") > 0)
          {
            className += "_v2";
          } else
          if (className.indexOf("SellAnimalEvent") > 0)
          {
            className += "_v2";
          } else
          {
            className += "_v1";
          }
          
          // The class must be an AnimalEvent_v1 subtype. Any failure, including one inside the
          // event's own readObject, aborts the whole read with code 1009.
          AnimalEvent_v1 event = newInstanceOf(className, AnimalEvent_v1.class);
          event.readObject(file);
          m_animalEventData[idx] = event;
        } catch (Throwable exc)
        {
          
          throw new RanchManagerSystemException(1009,
                                                "Could not load class: " + className);
        }
      }
      int numIdRecords = file.readInt();
      m_animalIDRecordData = new AnimalIDRecord_v2[numIdRecords];
      for (int idx = 0; idx < numIdRecords; ++idx)
      {
        // No class name precedes ID records, so each one is always built as AnimalIDRecord_v2.
        AnimalIDRecord_v2 record = new AnimalIDRecord_v2();
        record.readObject(file);
        m_animalIDRecordData[idx] = record;
      }

      m_isTwin = file.readBoolean();
      m_markings = file.readUTF();
      m_isTriplet = file.readBoolean();
      m_isQuadruplet = file.readBoolean();
      m_scrapieGenotype = file.readUTF();
      m_isStocker = file.readBoolean();
      m_surrogateDamId = file.readLong();
      m_breederId = file.readLong();
      
         // clears the parent ids if the animal references itself either as a sire or a dam
         if (m_uniqueId == m_sireId)
         {
            LogService.error(this, m_displayName + " has a parent violoation against the sire! Clearing the sire");
            m_sireId = -1L;
         }
         // The dam gets the same check as the sire, including the case where both ids are -1L.
         if (m_uniqueId == m_damId)
         {
            LogService.error(this, m_displayName + " has a parent violoation against the dam! Clearing the dam");
            m_damId = -1L;
         }
     
         // Feed events come after the self-reference check; that check reads nothing from the
         // stream, so the stream order is unaffected.
         int stockerCnt = file.readInt();
         m_feedEvents = new FeedApplicationEvent_v1[stockerCnt];
         for (int idx = 0; idx < stockerCnt; ++idx)
         {
            FeedApplicationEvent_v1 record = new FeedApplicationEvent_v1();
            record.readObject(file);
            m_feedEvents[idx] = record;
         }
      // The assessed value is the final field, matching the last write in writeObject.
      m_assessedValue = file.readUTF();
      // The object now matches what was read, so it starts out clean.
      m_isDirty = false;
    
    }
    
     
    /**
    * Write this object to file. Override this to write from fields
    *
    * @param file file to write to
    * @exception IOException when io error occurs
    */
    public void writeObject(DataStream file) throws IOException
    {
    
      // The class name comes first so readObject can build the purebred object before its data;
      // the rest of this method must keep the field order readObject expects.
      file.writeUTF(m_pureBreadData.getClass().getName());
      file.writeLong(m_uniqueId);
      file.writeBoolean(m_markAnimal);
      file.writeUTF(m_displayName);
      file.writeUTF(m_brisketTag);
      file.writeUTF(m_tattoo);
      file.writeUTF(m_plasticEarTag);
      file.writeUTF(m_metalEarTag);
      file.writeUTF(m_name);
      file.writeLong(m_breed);
      m_birthDate.writeObject(file);
      file.writeUTF(m_birthWeight);
      file.writeInt(m_status);
      // Counts precede elements for every list; they come from array lengths, so each element must
      // be non-null for its writeObject call.
      file.writeInt(m_notes.length);
      for (int idx = 0; idx < m_notes.length; ++idx)
      {
        m_notes[idx].writeObject(file);
      }
      file.writeInt(m_gender);
      file.writeUTF(m_birthEase);
      file.writeInt(m_horns);
      file.writeInt(m_gestationData.length);
      for (int idx = 0; idx < m_gestationData.length; ++idx)
      {
        m_gestationData[idx].writeObject(file);
      }
      file.writeLong(m_damId);
      file.writeLong(m_sireId);
      file.writeInt(m_imageFiles.length);
      for (int idx = 0; idx < m_imageFiles.length; ++idx)
      {
        file.writeUTF(m_imageFiles[idx]);
      }
      file.writeInt(m_imageIndex);
      file.writeBoolean(m_pureBread);
      // The version goes right before the purebred data, where readObject compares it with the
      // version of the class it built.
      file.writeLong(m_pureBreadData.getVersion());
      m_pureBreadData.writeObject(file);
      file.writeUTF(m_description);
      file.writeBoolean(m_raised);
      m_weaningDate.writeObject(file);
      m_yearlingDate.writeObject(file);
      file.writeUTF(m_weaningWeight);
      file.writeUTF(m_yearlingWeight);
      file.writeBoolean(m_markForSale);
      file.writeUTF(m_color);
      file.writeInt(m_animalEventData.length);
      for (int idx = 0; idx < m_animalEventData.length; ++idx)
      {
        // getEventClassName supplies the stored name; readObject later appends "_v1" or "_v2" to
        // it before loading.
        file.writeUTF(m_animalEventData[idx].getEventClassName());
        m_animalEventData[idx].writeObject(file);
      }
      file.writeInt(m_animalIDRecordData.length);
      for (int idx = 0; idx < m_animalIDRecordData.length; ++idx)
      {
        
        // Written without a class name, since readObject always rebuilds these as
        // AnimalIDRecord_v2.
        m_animalIDRecordData[idx].writeObject(file);
      }
      file.writeBoolean(m_isTwin);
      file.writeUTF(m_markings);
      file.writeBoolean(m_isTriplet);
      file.writeBoolean(m_isQuadruplet);
      file.writeUTF(m_scrapieGenotype);
      file.writeBoolean(m_isStocker);
      file.writeLong(m_surrogateDamId);
      file.writeLong(m_breederId);
      
      file.writeInt(m_feedEvents.length);
      for (int idx = 0; idx < m_feedEvents.length; ++idx)
      {
         
         m_feedEvents[idx].writeObject(file);
      }
      file.writeUTF(m_assessedValue);
      // The stream now holds the current state, so the object counts as clean.
      m_isDirty = false;
    }
    
    /**
     * Copies a SheepAnimal_v17 into this layout; any other type causes a ClassCastException at the
     * cast. Arrays are rebuilt, but their elements and the Date objects are the same instances the
     * old animal holds.
     */
    public void convertFromPrevious(ParentEntity previousObject)
    {
      SheepAnimal_v17 oldAnimal = (SheepAnimal_v17) previousObject;
      m_uniqueId = oldAnimal.m_uniqueId;
      m_markAnimal = oldAnimal.m_markAnimal;
      m_displayName = oldAnimal.m_displayName;
      m_brisketTag = oldAnimal.m_brisketTag;
      m_tattoo = oldAnimal.m_tattoo;
      m_plasticEarTag = oldAnimal.m_plasticEarTag;
      m_metalEarTag = oldAnimal.m_metalEarTag;
      m_name = oldAnimal.m_name;
      m_breed = oldAnimal.m_breed;
      m_birthDate = oldAnimal.m_birthDate;
      m_birthWeight = oldAnimal.m_birthWeight;
      m_status = oldAnimal.m_status;
      m_notes = new JournalEntry_v1[oldAnimal.m_notes.length];
      for (int idx = 0; idx < oldAnimal.m_notes.length; ++idx)
      {
        m_notes[idx] = oldAnimal.m_notes[idx];
      }
      m_gender = oldAnimal.m_gender;
      m_birthEase = oldAnimal.m_birthEase;
      m_horns = oldAnimal.m_horns;
      m_damId = oldAnimal.m_damId;
      m_sireId = oldAnimal.m_sireId;
      m_pureBread = oldAnimal.m_pureBread;
      // DefaultPurebredData_v2 is upgraded by building a DefaultPurebredData and calling its
      // convertFromPrevious. Every other type is copied with clonePurebredData.
      if (oldAnimal.m_pureBreadData instanceof DefaultPurebredData_v2)
      {
        // need to create a new DefaultPurebredData object
        m_pureBreadData = new DefaultPurebredData();
        m_pureBreadData.convertFromPrevious(oldAnimal.m_pureBreadData);
      } else
      {
        m_pureBreadData = oldAnimal.m_pureBreadData.clonePurebredData();
      }
      m_markForSale = oldAnimal.m_markForSale;
      m_description = oldAnimal.m_description;
      m_raised = oldAnimal.m_raised;
      m_weaningDate = oldAnimal.m_weaningDate;
      m_yearlingDate = oldAnimal.m_yearlingDate;
      m_weaningWeight = oldAnimal.m_weaningWeight;
      m_yearlingWeight = oldAnimal.m_yearlingWeight;
      m_gestationData = new GestationData_v1[0];
      m_gestationData = new GestationData_v1[oldAnimal.m_gestationData.length];
      for (int idx = 0; idx < oldAnimal.m_gestationData.length; ++idx)
      {
        m_gestationData[idx] = oldAnimal.m_gestationData[idx];
      }
      m_color = oldAnimal.m_color;
      m_animalEventData = new AnimalEvent_v1[oldAnimal.m_animalEventData.length];
      // need to process any "null" animal events
      int nullEventCount = 0;
      for (int idx = 0; idx < oldAnimal.m_animalEventData.length; ++idx)
      {
        if (oldAnimal.m_animalEventData[idx] == null)
        {
          nullEventCount+= 1;
        } else
        {
          m_animalEventData[idx - nullEventCount] = oldAnimal.m_animalEventData[idx];
        }
      }
      // need to condense the list to eliminate the "null" items
      if (nullEventCount > 0)
      {
        AnimalEvent_v1[] oldEventData = m_animalEventData;
        m_animalEventData = new AnimalEvent_v1[oldEventData.length - nullEventCount];
        for (int idx = 0; idx < m_animalEventData.length; ++idx)
        {
          m_animalEventData[idx] = oldEventData[idx];
        }
      }
      m_animalIDRecordData = new AnimalIDRecord_v2[oldAnimal.m_animalIDRecordData.length];
      for (int idx = 0; idx < oldAnimal.m_animalIDRecordData.length; ++idx)
      {
        m_animalIDRecordData[idx] = oldAnimal.m_animalIDRecordData[idx];
      }
      m_isTwin = oldAnimal.m_isTwin;
      m_markings = oldAnimal.m_markings;
      m_isTriplet = oldAnimal.m_isTriplet;
      m_isQuadruplet = oldAnimal.m_isQuadruplet;
      m_scrapieGenotype = oldAnimal.m_scrapieGenotype;
      m_isStocker =  oldAnimal.m_isStocker;
      m_surrogateDamId = oldAnimal.m_surrogateDamId;
      m_breederId = oldAnimal.m_breederId;
      m_feedEvents = new FeedApplicationEvent_v1[oldAnimal.m_feedEvents.length];
      for (int idx = 0; idx < oldAnimal.m_feedEvents.length; ++idx)
      {
         m_feedEvents[idx] = oldAnimal.m_feedEvents[idx];
      }
      m_imageIndex = oldAnimal.m_imageIndex;
      m_imageFiles = new String[oldAnimal.m_imageFiles.length];
      for (int idx = 0; idx < oldAnimal.m_imageFiles.length; ++idx)
      {
         m_imageFiles[idx] = oldAnimal.m_imageFiles[idx];
      }
      // The assessed value starts empty instead of being copied from the old animal.
      m_assessedValue = "";
      // Marked dirty, unlike after readObject, and given a fresh SheepAnimalTypeManager.
      m_isDirty = true;
      m_entityTypeManager = new SheepAnimalTypeManager();
      
    }
    

    
     /**
      * Always returns null; no pedigree panel is built.
      */
     public GenericPedigreePanel createGenericPedigreePanel()
     {
        
        return null;
     }


    
     /**
      * Returns null for every column id and year.
      */
     public String getAttributeText(int columnID, int year)
     {
       
        return null;
     }


    
     /**
      * Always returns null; m_birthDate is not consulted.
      */
     public Date getBirthDate()
     {
       
        return null;
     }


     
     /**
      * Always returns null; m_damId is not consulted.
      */
     public String getDamId()
     {
        
        return null;
     }


     
     public int getDaysToAdult()
     {
        
        return 0;
     }


     
     /**
      * Always returns 0; m_gender is not consulted.
      */
     public int getGender()
     {
        
        return 0;
     }


    
     public AnimalType getGenericDam()
     {
        
        return null;
     }


     
     public AnimalType getGenericSire()
     {
        
        return null;
     }


     
     /**
      * Returns null rather than an array for every year.
      */
     public AnimalType[] getOffspringForYear(int year)
     {
       
        return null;
     }


    
     /**
      * Returns null whatever dams, sires and flag are passed.
      */
     public InbreedResultNode getRootInbredResultNode(AnimalType[] dams, AnimalType[] sires, boolean discardEmptyNodes)
     {
        
        return null;
     }


     
     public String getSireId()
     {
       
        return null;
     }


     
     /**
      * Returns false for every date.
      */
     public boolean isManagedOn(Date managementDate)
     {
       
        return false;
     }


    
     /**
      * Adds no events to the holder for any month.
      */
     public void addCalendarEventsForMonth(TransientEventHolder eventHolder, int year, int month)
     {
        
        
     }


     
     public void decrementReferencedEntities()
     {
        
        
     }


     
     /**
      * Returns null for every column id and year.
      */
     public Object getAttributeValue(int columnID, int currentYear)
     {
       
        return null;
     }


     
     /**
      * Returns null; m_entityTypeManager is not consulted.
      */
     public EntityTypeManager getEntityTypeManager()
     {
        
        return null;
     }


     
     /**
      * Always returns 0; m_timeStamp is not consulted.
      */
     public long getTimeStamp()
     {
       
        return 0;
     }


     
     public String getUniqueDisplayName()
     {
        
        return null;
     }


     
     public void incrementReferencedEntities()
     {
     
     }

    
     /**
      * Always returns false; m_isDirty is not consulted.
      */
     public boolean isDirty()
     {
       
        return false;
     }


     
     /**
      * The given manager is discarded and m_entityTypeManager keeps its value.
      */
     public void setEntityTypeManager(EntityTypeManager manager)
     {
        
        
     }
     
     
     /**
      * Never throws, so no field is checked.
      */
     public void validateEntityInternal() throws EntityValidationException
     {
       
        
     }
     
     
     /**
      * Always returns null; m_uniqueId is not consulted.
      */
     public String getUniqueId()
     {
        
        return null;
     }
     

     /**
      * Always returns null; m_displayName is not consulted.
      */
     public String getDisplayName()
     {
        
        return null;
     }

  }
