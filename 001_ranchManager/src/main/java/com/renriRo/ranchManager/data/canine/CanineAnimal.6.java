package com.renriRo.ranchManager.data.canine;

import com.renriRo.ranchManager.data.canine.purebred.PurebredData;
import com.renriRo.ranchManager.data.location.FeedApplicationEvent;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.DataModel;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public class CanineAnimal implements AnimalType {

  private String m_uniqueId = "-1";
  private boolean m_markAnimal = false;
  private String m_displayName = "";
  private String m_brisketTag = "";
  private String m_tattoo = "";
  private String m_name = "";
  String m_breed = "-1";
  private Date m_birthDate = new Date();
  private String m_birthWeight = "";
  private int m_status = 2;
  private JournalEntry[] m_notes = new JournalEntry[0];
  private int m_gender = 1;
  private GestationData[] m_gestationData = new GestationData[0];
  String m_damId = "-1";
  String m_sireId = "-1";
  private boolean m_pureBread = false;
  private PurebredData m_pureBreadData = null;
  String[] m_imageFiles = new String[0];

  // This is a running record of what image you are working on.
  int m_imageIndex = 0;
  private boolean m_markForSale = false;
  private String m_description = "";
  private boolean m_raised = true;
  private AnimalEvent[] m_animalEventData = new AnimalEvent[0];
  private AnimalIDRecord[] m_animalIDRecordData = new AnimalIDRecord[0];
  String m_surrogateDamId = "-1";
  String m_breederId = "-1";
  String m_litterSize = "";
  String m_color = "";
  FeedApplicationEvent[] m_feedEvents = new FeedApplicationEvent[0];
  String m_preTitles = "";
  String m_postTitles = "";
  String m_tests = "";
  String m_group = "";
  ChangeHistory m_changeHistory = new ChangeHistory();

  private boolean m_isDirty = true;

  // Loads the named class without initializing it and instantiates it only if it is of the expected type
  private static <T> T instantiate(String className, Class<T> type) throws Exception
  {
    Class<?> cls = Class.forName(className, false, CanineAnimal.class.getClassLoader());
    return cls.asSubclass(type).newInstance();
  }

  // Methods
  @Override
  public void readObject(
    DataStream file)
    throws IOException
  {
    String purebreadDataClassName = file.readUTF();

    // Apply search/replace on class name (replacing ranchHand with ranchManager)
    purebreadDataClassName = purebreadDataClassName.replaceAll("ranchHand", "ranchManager");
    
    m_uniqueId            = file.readUTF();
    // The stream layout must match writeObject field for field; the payload class name comes
    // first, read before the unique id, because the purebred class is only instantiated once the
    // version long is reached.
    m_markAnimal          = file.readBoolean();
    m_displayName         = file.readUTF();

    
    // Leading and trailing whitespace is dropped from the display name, so a record written back
    // later stores the trimmed form.
    m_displayName         = m_displayName.trim();
    
    m_brisketTag          = file.readUTF();
    m_tattoo              = file.readUTF();
    m_name                = file.readUTF();
    m_breed               = file.readUTF();
    m_birthDate           = new Date();
    m_birthDate.readObject(file);
    m_birthWeight         = file.readUTF();
    m_status              = file.readInt();

    int notesSize         = file.readInt();
    m_notes = new JournalEntry[notesSize];
    for(int i=0;i<notesSize;i++)
    {
      m_notes[i] = new JournalEntry();
      m_notes[i].readObject(file);
      
      // Check for duplicate ID
      if (DataModel.READING_MODEL)
      {
        // Make sure table is set up
        if (DataModel.WORKING_HASH.get("SCAT_NOTES") == null)
          DataModel.WORKING_HASH.put("SCAT_NOTES", new Hashtable<String, String>());
        
        // Check for duplicate ID
        if (((Hashtable<String, String>)DataModel.WORKING_HASH.get("SCAT_NOTES")).get(m_notes[i].getUniqueId()) == null)
          ((Hashtable<String, String>)DataModel.WORKING_HASH.get("SCAT_NOTES")).put(m_notes[i].getUniqueId(), "true");         
        else
        {
          // Update ID
          m_notes[i].setUniqueId(RanchManagerDataModel.getInstance().getNextSubCategoryId("SCAT_NOTES"));
          
          // Set dirty flags
          m_isDirty = true;
          // Tells the model that data changed during the read, so it can be saved again with the
          // new ids.
          DataModel.INPLACE_UPDATES = true;
          
          // The exception is thrown and caught only so the log entry carries a stack trace.
          try
          {
            // Print stack trace
            throw new Exception();
          }
          catch(Throwable e)
          {
            LogService.error(this, e, "DUPLICATE ID FOUND!");
          }   
        }          
      }        
    }
    m_gender              = file.readInt();

    int gestationDataSize = file.readInt();

    m_gestationData       = new GestationData[gestationDataSize];
    for(int i=0;i<gestationDataSize;i++)
    {
      m_gestationData[i]  = new GestationData();
      m_gestationData[i].readObject(file);
      
      // Check for duplicate ID
      if (DataModel.READING_MODEL)
      {
        // Make sure table is set up
        if (DataModel.WORKING_HASH.get("SCAT_ANIMAL_GESTATION") == null)
          DataModel.WORKING_HASH.put("SCAT_ANIMAL_GESTATION", new Hashtable<String, String>());
        
        // Check for duplicate ID
        if (((Hashtable<String, String>)DataModel.WORKING_HASH.get("SCAT_ANIMAL_GESTATION")).get(m_gestationData[i].getUniqueId()) == null)
          ((Hashtable<String, String>)DataModel.WORKING_HASH.get("SCAT_ANIMAL_GESTATION")).put(m_gestationData[i].getUniqueId(), "true");         
        else
        {
          // Update ID
          m_gestationData[i].setUniqueId(RanchManagerDataModel.getInstance().getNextSubCategoryId("SCAT_ANIMAL_GESTATION"));
          
          // Set dirty flags
          m_isDirty = true;
          DataModel.INPLACE_UPDATES = true;
          
          try
          {
            // Print stack trace
            throw new Exception();
          }
          catch(Throwable e)
          {
            LogService.error(this, e, "DUPLICATE ID FOUND!");
          }   
        }          
      }        
    }

    m_damId               = file.readUTF();
    m_sireId              = file.readUTF();

    // Read the image data
    m_imageFiles          = new String[file.readInt()];
    for(int i=0;i<m_imageFiles.length;i++)
    {
      m_imageFiles[i] = file.readUTF();
    }
    m_imageIndex          = file.readInt();

    // Read the payload
    m_pureBread           = file.readBoolean();

    try
    {
      // Any failure to find or build the payload class, including a class that is not a
      // PurebredData, ends the whole read with code 1002.
      m_pureBreadData = instantiate(purebreadDataClassName, PurebredData.class);
    } // try
    catch(Throwable t)
    {
      throw new RanchManagerSystemException(1002, "Could not load class: " + purebreadDataClassName);
    } // catch clause

    // Read the version ID and convert
    long purebredVersion = file.readLong();
      
    long newVersion = m_pureBreadData.getVersion();
      
    // Instantiate and read the data
    try
    {
      // Is the stored version newer than the loaded class?
      if (newVersion < purebredVersion)
      {
        // Read in a version
        String currentVersionName = purebreadDataClassName + "_" + purebredVersion;
        // When the stored version is newer than the current class, a class named with the "_" and
        // version suffix is loaded and its data is read here, before the conversion loop and the
        // final read below.
        m_pureBreadData = instantiate(currentVersionName, PurebredData.class);
        m_pureBreadData.readObject(file);
      }
        
      // Steps the loaded payload forward one version at a time, each step built from the previous
      // one with convertFromPrevious, until its version is no longer above the stored version.
      while(m_pureBreadData.getVersion() > purebredVersion)
      {
        long nextVersion = m_pureBreadData.getVersion() + 1;
        String nextVersionName = purebreadDataClassName + "_v" + purebredVersion;

        if (nextVersion == purebredVersion)
          nextVersionName = purebreadDataClassName;

        // Get it, convert it and keep going
        PurebredData nextPurebredData = instantiate(nextVersionName, PurebredData.class);
        nextPurebredData.convertFromPrevious(m_pureBreadData);
        m_pureBreadData = nextPurebredData;
      } // while clause
    }
    catch(Throwable t)
    {
      LogService.error(this, t, "Error converting purebred data (root cause)...");
      throw new RanchManagerSystemException(1002, "Error converting purebred versions. Problem version = " + purebredVersion);
    }
    
    
    // Read the data
    m_pureBreadData.readObject(file);

    m_description         = file.readUTF();
    m_raised              = file.readBoolean();
    m_markForSale         = file.readBoolean();

    // Read the animal event data records
    int animalEventDataSize = file.readInt();
    m_animalEventData = new AnimalEvent[animalEventDataSize];

    // Keep calves non-repeating
    Hashtable<String, String> calfTable = new Hashtable<String, String>();
    Vector<AnimalEvent> eventsToRemove = new Vector<AnimalEvent>();
    
    // Do you need to fix the event order?
    boolean eventOrderFixed = false;
    
    for(int i=0;i<animalEventDataSize;i++)
    {
      String className = file.readUTF();

      // Apply search/replace on class name (replacing ranchHand with ranchManager)
      className = className.replaceAll("ranchHand", "ranchManager");
      
      // Load the class
      try
      {
    	  // Event records are polymorphic; each is preceded by its class name, written by
    	  // writeObject from getEventClassName, and a load failure of any kind ends the read with
    	  // code 1009.
    	  AnimalEvent animalEventDataRecord = instantiate(className, AnimalEvent.class);
    	  // Read the object in and then handle it
    	  animalEventDataRecord.readObject(file);
    	  m_animalEventData[i] = animalEventDataRecord;

          // See if something's out of order
          if (i > 0 && animalEventDataRecord.getEventDate().isBefore(m_animalEventData[i-1].getEventDate()))
          {
              // Set when any event is dated before the one just read; the order is fixed once,
              // after duplicate calf events are removed.
              eventOrderFixed = true;
          }

          // Check for duplicate ID
          if (DataModel.READING_MODEL)
          {
            // Make sure table is set up
            if (DataModel.WORKING_HASH.get("SCAT_ANIMAL_EVENTS") == null)
              DataModel.WORKING_HASH.put("SCAT_ANIMAL_EVENTS", new Hashtable<String, String>());
            
            // Check for duplicate ID
            if (((Hashtable<String, String>)DataModel.WORKING_HASH.get("SCAT_ANIMAL_EVENTS")).get(animalEventDataRecord.getUniqueId()) == null)
              ((Hashtable<String, String>)DataModel.WORKING_HASH.get("SCAT_ANIMAL_EVENTS")).put(animalEventDataRecord.getUniqueId(), "true");         
            else
            {
              // Update ID
              animalEventDataRecord.setUniqueId(RanchManagerDataModel.getInstance().getNextSubCategoryId("SCAT_ANIMAL_EVENTS"));
              
              // Set dirty flags
              m_isDirty = true;
              DataModel.INPLACE_UPDATES = true;
              
              try
              {
                // Print stack trace
                throw new Exception();
              }
              catch(Throwable e)
              {
                LogService.error(this, e, "DUPLICATE ID FOUND!");
              }   
            }          
          }        
          
          // Check for double-entered calves
          if (DataModel.READING_MODEL)
          {
            if (animalEventDataRecord instanceof AnimalCalvedEvent)
            {
              String calfID = ((AnimalCalvedEvent)animalEventDataRecord).getCalfId();
              
              if (calfTable.get(calfID) != null)
              {
                // Only the second and later events for the same calf id are removed; the first one
                // seen is kept.
                eventsToRemove.add(animalEventDataRecord);
              }
              else
              {
                calfTable.put(calfID, "Y");
              }
            }
          }
          
          // Link measurement events to this animal
          if (DataModel.READING_MODEL)
          {
            // Measurement events are tied back to this animal's id, which has already been read at
            // this point.
            if (animalEventDataRecord instanceof MeasureAnimalEvent)
            {
              ((MeasureAnimalEvent)animalEventDataRecord).setAnimal(m_uniqueId);
            }
          }
          
      } // try
      catch(Throwable t)
      {
        throw new RanchManagerSystemException(1009, "Could not load class: " + className);
      } // catch clause

    }

    //  Remove deleted events
    if (eventsToRemove.size() > 0)
    {
      // Each removal rebuilds the array one shorter, copying every entry before the duplicate and
      // shifting later ones down by one; with two duplicates, a list of 5 becomes 4 and then 3.
      for(int i=0;i<eventsToRemove.size();i++)
      {
        AnimalEvent cur = (AnimalEvent)eventsToRemove.elementAt(i);
        
        AnimalEvent[] tempData = m_animalEventData;
        m_animalEventData = new AnimalEvent[tempData.length-1]; 
        
        boolean deleted = false;
        for(int j=0;j<m_animalEventData.length;j++)
        {
          if (!deleted)
          {
            if (cur == tempData[j])
            {
              m_animalEventData[j] = tempData[j+1];
              deleted = true;
            }
            else
            {
              m_animalEventData[j] = tempData[j];
            }
          }
          else
          {
            m_animalEventData[j] = tempData[j+1];
          }
        }
      }
      
      // Set dirty flags
      m_isDirty = true;
      DataModel.INPLACE_UPDATES = true;
      
      try
      {
        // Print stack trace
        throw new Exception();
      }
      catch(Throwable e)
      {
        LogService.error(this, e, "DUPLICATE ID FOUND!");
      }   
    }
    
    
    // Fix the event order (if necessary)
    if (eventOrderFixed)
    {
        this.fixEventOrder();
    }

    // Read the animal ID record data
    int animalIDRecordDataSize = file.readInt();
    m_animalIDRecordData = new AnimalIDRecord[animalIDRecordDataSize];
    for(int i=0;i<animalIDRecordDataSize;i++)
    {
      AnimalIDRecord cur = new AnimalIDRecord();

      // Read the object in and then handle it
      cur.readObject(file);
      m_animalIDRecordData[i] = cur;
      
      // Check for duplicate ID
      if (DataModel.READING_MODEL)
      {
        // Make sure table is set up
        if (DataModel.WORKING_HASH.get("SCAT_ANIMAL_EID") == null)
          DataModel.WORKING_HASH.put("SCAT_ANIMAL_EID", new Hashtable<String, String>());
        
        // Check for duplicate ID
        if (((Hashtable<String, String>)DataModel.WORKING_HASH.get("SCAT_ANIMAL_EID")).get(cur.getUniqueId()) == null)
          ((Hashtable<String, String>)DataModel.WORKING_HASH.get("SCAT_ANIMAL_EID")).put(cur.getUniqueId(), "true");         
        else
        {
          // Update ID
          cur.setUniqueId(RanchManagerDataModel.getInstance().getNextSubCategoryId("SCAT_ANIMAL_EID"));
          
          // Set dirty flags
          m_isDirty = true;
          DataModel.INPLACE_UPDATES = true;
          
          try
          {
            // Print stack trace
            throw new Exception();
          }
          catch(Throwable e)
          {
            LogService.error(this, e, "DUPLICATE ID FOUND!");
          }   
        }          
      }        
    }

    // Read the surrogate dam ID
    m_surrogateDamId = file.readUTF();
    m_breederId = file.readUTF();
    m_litterSize = file.readUTF();
    m_color = file.readUTF();
    
    
    // Read the feed event records
    int feedRecordsSize = file.readInt();
    m_feedEvents = new FeedApplicationEvent[feedRecordsSize];
    for(int i=0;i<feedRecordsSize;i++)
    {
      FeedApplicationEvent cur = new FeedApplicationEvent();

      // Read the object in and then handle it
      cur.readObject(file);

      // Check for duplicate ID
      if (DataModel.READING_MODEL)
      {
        // Make sure table is set up
        if (DataModel.WORKING_HASH.get("SCAT_FENCED_LOCATION_EVENTS") == null)
          DataModel.WORKING_HASH.put("SCAT_FENCED_LOCATION_EVENTS", new Hashtable<String, String>());

        
        // Check for duplicate ID
        if (((Hashtable<String, String>)DataModel.WORKING_HASH.get("SCAT_FENCED_LOCATION_EVENTS")).get(cur.getUniqueId()) == null)
          ((Hashtable<String, String>)DataModel.WORKING_HASH.get("SCAT_FENCED_LOCATION_EVENTS")).put(cur.getUniqueId(), "true");         
        else
        {
          // Update ID
          cur.setUniqueId(RanchManagerDataModel.getInstance().getNextSubCategoryId("SCAT_FENCED_LOCATION_EVENTS") + " - pr");
          
          // Set dirty flags
          m_isDirty = true;
          DataModel.INPLACE_UPDATES = true;
          
          try
          {
            // Print stack trace
            throw new Exception();
          }
          catch(Throwable e)
          {
            LogService.error(this, e, "DUPLICATE ID FOUND!");
          }   
        }
      }
      
      // Add to the list
      m_feedEvents[i] = cur; 
    }
    
    // Read the purebred extensions...
    m_preTitles = file.readUTF();
    m_postTitles = file.readUTF();
    m_tests = file.readUTF();
    m_group = file.readUTF();
    
    // Read the change history data
    m_changeHistory = new ChangeHistory();
    m_changeHistory.readObject(file);
    
    
    // Spoof the on-disk check, we've just read in the data
    m_isDirty = false;
  }

  @Override
  public void writeObject(
    DataStream file)
    throws IOException
  {
    // Write out the payload class name...
    file.writeUTF(m_pureBreadData.getClass().getName());

    file.writeUTF(m_uniqueId);
    file.writeBoolean(m_markAnimal);
    file.writeUTF(m_displayName);
    file.writeUTF(m_brisketTag);
    file.writeUTF(m_tattoo);
    file.writeUTF(m_name);
    file.writeUTF(m_breed);
    m_birthDate.writeObject(file);
    file.writeUTF(m_birthWeight);
    file.writeInt(m_status);

    file.writeInt(m_notes.length);
    for(int i=0;i<m_notes.length;i++)
    {
      m_notes[i].writeObject(file);
    }
    file.writeInt(m_gender);

    file.writeInt(m_gestationData.length);
    for(int i=0;i<m_gestationData.length;i++)
    {
      m_gestationData[i].writeObject(file);
    }

    file.writeUTF(m_damId);
    file.writeUTF(m_sireId);

    // Write out the image data
    file.writeInt(m_imageFiles.length);
    for(int i=0;i<m_imageFiles.length;i++)
    {
      // Only the image name is stored, not the full path; this call may also update the image
      // folders.
      file.writeUTF(RanchCalculator.getImageNameFromPathAndUpdateImageFolders(m_imageFiles[i]));
    }
    file.writeInt(m_imageIndex);

    // Write out the payload
    file.writeBoolean(m_pureBread);

    // Write out the version
    file.writeLong(m_pureBreadData.getVersion());
    
    // Write out the data
    m_pureBreadData.writeObject(file);

    file.writeUTF(m_description);
    file.writeBoolean(m_raised);
    file.writeBoolean(m_markForSale);

    // Write out the animal event data records
    file.writeInt(m_animalEventData.length);
    for(int i=0;i<m_animalEventData.length;i++)
    {
      // Write out the class name
      file.writeUTF(m_animalEventData[i].getEventClassName());
      m_animalEventData[i].writeObject(file);
    }

    // Write out the animal ID record data
    file.writeInt(m_animalIDRecordData.length);
    for(int i=0;i<m_animalIDRecordData.length;i++)
    {
      m_animalIDRecordData[i].writeObject(file);
    }

    // Write out the surrogate dam ID
    file.writeUTF(m_surrogateDamId);
    file.writeUTF(m_breederId);
    file.writeUTF(m_litterSize);
    file.writeUTF(m_color);
    
    // Write out the feed event records
    file.writeInt(m_feedEvents.length);
    for(int i=0;i<m_feedEvents.length;i++)
    {
      m_feedEvents[i].writeObject(file);
    }
     
    
    // Write out the purebred extensions...
    file.writeUTF(m_preTitles);
    file.writeUTF(m_postTitles);
    file.writeUTF(m_tests);
    file.writeUTF(m_group);
    
    // Write out the change history data
    m_changeHistory.writeObject(file);
    
    // Spoof the on-disk check (We're out writing, we're not in-memory)
    m_isDirty = false;
  }

  @Override
  public void writeXML(RMXMLFile file) throws IOException {
    
    // The XML form holds only part of the binary record; the change history is not written, and
    // the image list goes in as a block of markup text.
    file.writeStartToken("CanineAnimal");
    
    file.writeAttrStart();
    
    file.writeAttribute("m_uniqueId", m_uniqueId );
    file.writeAttribute("m_markAnimal", m_markAnimal );
    file.writeAttribute("m_displayName", m_displayName );
    file.writeAttribute("m_brisketTag", m_brisketTag );
    file.writeAttribute("m_tattoo", m_tattoo );
    file.writeAttribute("m_name", m_name );
    file.writeAttribute("m_breed", m_breed );
    file.writeAttribute("m_birthDate", m_birthDate );
    file.writeAttribute("m_birthWeight", m_birthWeight );
    file.writeAttribute("m_status", m_status );

    file.writeAttribute("m_gender", m_gender );
    file.writeAttribute("m_damId", m_damId );
    file.writeAttribute("m_sireId", m_sireId );
    
    // Write out the payload
    file.writeAttribute("m_pureBread", m_pureBread);
    file.writeAttribute("m_description",m_description);
    file.writeAttribute("m_raised", m_raised);
    file.writeAttribute("m_markForSale", m_markForSale);

    file.writeAttribute("m_color", m_color);

    file.writeAttribute("m_surrogateDamId", m_surrogateDamId );
    file.writeAttribute("m_breederId", m_breederId );
    file.writeAttribute("m_litterSize", m_litterSize );
    
    // Write out the purebred extensions...
    file.writeAttribute("m_preTitles", m_preTitles);
    file.writeAttribute("m_postTitles", m_postTitles);
    file.writeAttribute("m_tests", m_tests);
    file.writeAttribute("m_group", m_group);
    
    // Assumes a payload is present; a null m_pureBreadData would fail here and in writeObject.
    file.writeAttribute("m_registrationNumber", m_pureBreadData.getRegistrationNumber() );
    
    // Write out the image data
    file.writeAttribute("m_imageIndex", m_imageIndex );
    
    // Image list as markup: the count, then one ImageFile element per image
    StringBuffer sb = new StringBuffer();
    
    // The image count comes first, then one ImageFile element per image, in list order.
    sb.append("<m_count>" + m_imageFiles.length + "</m_count>\n");
    for(int i=0; i<m_imageFiles.length;i++)
    {
      sb.append("<ImageFile>" + RanchCalculator.getImageNameFromPathAndUpdateImageFolders(m_imageFiles[i]) + "</ImageFile>\n");
    }

    file.writeAttribute("m_imageFiles", sb.toString() );
    
    // The scalar attributes must all be written before the attribute block is closed; the payload
    // and the lists follow after it.
    file.writeAttrEnd();
    
    // Write out the data
    file.writeAttribute("m_pureBreadData", m_pureBreadData);
    
    file.writeList("m_notes", m_notes);
    file.writeList("m_gestationData", m_gestationData);
    
    // Write out the animal event data records
    file.writeList("m_animalEventData", m_animalEventData);

    // Write out the animal ID record data
    file.writeList("m_animalIDRecordData", m_animalIDRecordData);
    
    // Write out the feed events
    file.writeList("m_feedEvents", m_feedEvents);

    
    file.writeEndToken("CanineAnimal");

  }

}
