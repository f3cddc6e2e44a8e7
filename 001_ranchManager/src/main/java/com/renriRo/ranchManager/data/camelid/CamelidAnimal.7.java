package com.renriRo.ranchManager.data.camelid;

import com.renriRo.ranchManager.data.camelid.purebred.PurebredData;
import com.renriRo.ranchManager.data.location.FeedApplicationEvent;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.DataModel;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.utils.LogService;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public class CamelidAnimal implements AnimalType {	
	
	private String m_uniqueId = "-1";
	private boolean m_markAnimal=false;
	private String m_displayName = "";
	private String m_brisketTag = "";
	private String m_tattoo = "";
	private String m_plasticEarTag = "";
	private String m_metalEarTag = "";
	private String m_name = "";
	String m_breed = "-1";
	private Date m_birthDate = new Date();
	private String m_birthWeight = "";
	private int m_status = 2;
	private JournalEntry[] m_notes = {};
	private int m_gender = 1;
	private String m_birthEase = "";
	private int m_horns = 0;
	private GestationData[] m_gestationData = {};
  
	String m_damId = "-1";
	String m_sireId = "-1";
	private boolean m_pureBread = false;
	private PurebredData m_pureBreadData = null;
	private boolean m_markForSale = false;
	private String m_description = "";
	private boolean m_raised = true;
	private Date m_weaningDate = new Date();
	private Date m_yearlingDate = new Date();
	private String m_weaningWeight = "";
	private String m_yearlingWeight = "";
	private String m_color = "";
	private AnimalEvent[] m_animalEventData = {};
	private AnimalIDRecord[] m_animalIDRecordData = {};
	private boolean m_isTwin = false;
	private String m_markings = "";
	private boolean m_isTriplet = false;
	private boolean m_isQuadruplet = false;

	private String m_scrapieGenotype = "";
	
	private boolean m_isStocker = false;
	
	String m_surrogateDamId = "-1";
	
	String m_breederId = "-1";
	
  FeedApplicationEvent[] m_feedEvents = {};
	
  //images
  String[] m_imageFiles = {};
  int m_imageIndex = 0;  
  
  Hashtable m_worksheetData = new Hashtable();
  
  String m_group = "";
	
  ChangeHistory m_changeHistory = new ChangeHistory();
  private boolean m_isDirty = true;

  @Override
  public void readObject(DataStream file) throws IOException {
    // The purebred class name comes first in the stream, but the instance is only created after
    // the image fields, because the version number that decides which class to load follows them.
    String purebredDataClassName = file.readUTF();
    
    // Any "ranchHand" in a stored class name is rewritten to "ranchManager" so Class.forName looks
    // in this package tree; every occurrence is replaced, not only the package prefix.
    purebredDataClassName = purebredDataClassName.replaceAll("ranchHand", "ranchManager");
    
    // Fields are read in a fixed stream order; adding, removing or moving a read shifts every
    // later field.
    m_uniqueId = file.readUTF();
    m_markAnimal = file.readBoolean();    
    m_displayName = file.readUTF();    
    // The display name is trimmed on load, so surrounding blanks never survive a read.
    m_displayName = m_displayName.trim();    
    m_brisketTag = file.readUTF();
    m_tattoo = file.readUTF();
    m_plasticEarTag = file.readUTF();
    m_metalEarTag = file.readUTF();

    m_name = file.readUTF();
    m_breed = file.readUTF();
    
    m_birthDate = new Date();
    m_birthDate.readObject(file);
    m_birthWeight = file.readUTF();
    m_status = file.readInt();    
    
    //notes
    int notesSize = file.readInt();
    // A count of zero gives an empty array, never null.
    m_notes = new JournalEntry[notesSize];
    for (int idx = 0;idx < notesSize;idx++) {    	
    	
    	m_notes[idx] = new JournalEntry();
    	m_notes[idx].readObject(file);    	
    	
    	// During a full model load, WORKING_HASH holds one table per category of every id seen so
    	// far, shared across all animals. A repeated id gets a fresh one from the data model, and
    	// the change is logged and flagged for saving.
    	if (DataModel.READING_MODEL) {    	
	    	if (DataModel.WORKING_HASH.get("SCAT_NOTES") == null) {
	    		DataModel.WORKING_HASH.put("SCAT_NOTES", new Hashtable());	    		
	    	}    	       
	    	
	    	if (((Hashtable)DataModel.WORKING_HASH.get("SCAT_NOTES")).get(m_notes[idx].getUniqueId()) == null) {
	    		((Hashtable)DataModel.WORKING_HASH.get("SCAT_NOTES")).put(m_notes[idx].getUniqueId(), "true");
	    	} else {	    		
	    		//Uh oh...duplicate id!
	    		m_notes[idx].setUniqueId(RanchManagerDataModel.getInstance().getNextSubCategoryId("SCAT_NOTES"));	    		
	    		m_isDirty = true;
	    		DataModel.INPLACE_UPDATES = true;

        //thrown only so that the log gets a stack trace
        try {
          // Thrown and caught at once only to give the log a stack trace; reading goes on.
          throw new Exception();
        } catch (Throwable thr) {
  	    	LogService.error(this, thr, "DUPLICATE ID FOUND!");
        }	    		
	    	}	    	
    	}    	
    }    
    m_gender = file.readInt();    
    m_birthEase = file.readUTF();
    m_horns = file.readInt();
    
    int gestationDataSize = file.readInt();
    m_gestationData = new GestationData[gestationDataSize];
    for (int idx = 0;idx < gestationDataSize;idx++) {
    	m_gestationData[idx] = new GestationData();
    	m_gestationData[idx].readObject(file);    	
    	
    	if (DataModel.READING_MODEL) {
	    	if (DataModel.WORKING_HASH.get("SCAT_ANIMAL_GESTATION") == null) {
	    		DataModel.WORKING_HASH.put("SCAT_ANIMAL_GESTATION", new Hashtable());    		
	    	}    	       
	    	if (((Hashtable)DataModel.WORKING_HASH.get("SCAT_ANIMAL_GESTATION")).get(m_gestationData[idx].getUniqueId()) == null) {
	    		((Hashtable)DataModel.WORKING_HASH.get("SCAT_ANIMAL_GESTATION")).put(m_gestationData[idx].getUniqueId(), "true");
	    	} else {	    		
	    		//Uh oh...duplicate id!
	    		m_gestationData[idx].setUniqueId(RanchManagerDataModel.getInstance().getNextSubCategoryId("SCAT_ANIMAL_GESTATION"));	    		
	    		m_isDirty = true;	    		
                DataModel.INPLACE_UPDATES = true;

        try {
          throw new Exception();
        } catch (Throwable thr) {
  	    	LogService.error(this, thr, "DUPLICATE ID FOUND!");
        }	    		
	    	}
    	}    	
    }
    m_damId = file.readUTF();
    m_sireId = file.readUTF();

    m_imageFiles = new String[file.readInt()];
    for (int idx = 0;idx < m_imageFiles.length;idx++) {
      m_imageFiles[idx] = file.readUTF();
    }
    m_imageIndex = file.readInt();
    
    m_pureBread = file.readBoolean();    
  
    try {
      // The class needs a public no-argument constructor. Any failure becomes error 1002 with the
      // class name.
      m_pureBreadData = (PurebredData)Class.forName(purebredDataClassName).newInstance();
    } catch (Throwable thr) {
      throw new RanchManagerSystemException(1002, "Could not load class: " + purebredDataClassName);
    }
    
    // The stored purebred version is compared with the current class's getVersion() to pick a
    // class or convert between versions before the purebred fields are read.
    long purebredVersion = file.readLong();
    long newVersion = m_pureBreadData.getVersion();  
       
    try {
      if (newVersion < purebredVersion) {
       
        String currentVersionName = purebredDataClassName + "_" + purebredVersion;    
        m_pureBreadData = (PurebredData)Class.forName(currentVersionName).newInstance();
        m_pureBreadData.readObject(file);
      }  
      //keep updating with calls to convertFromPrevious
      while (m_pureBreadData.getVersion() > purebredVersion) {
        
        long nextVersion = m_pureBreadData.getVersion() + 1;
        String nextVersionName = purebredDataClassName + "_v" + purebredVersion;          
        
        if (nextVersion == purebredVersion) {
          nextVersionName = purebredDataClassName;
        }
        
        PurebredData nextPurebredData = (PurebredData)Class.forName(nextVersionName).newInstance();
        nextPurebredData.convertFromPrevious(m_pureBreadData);
        m_pureBreadData = nextPurebredData;
      }      
    } catch (Throwable thr) {  
      LogService.error(this, thr, "Error converting purebred data (root cause)...");
      throw new RanchManagerSystemException(1002, "Error converting purebred versions. Problem version = " + purebredVersion);
    }    
    
    // The purebred fields always come after the version number and before the description.
    m_pureBreadData.readObject(file);        
    
    m_description = file.readUTF();    
    m_raised = file.readBoolean();   
    m_weaningDate = new Date();
    m_weaningDate.readObject(file);
    m_yearlingDate = new Date();
    m_yearlingDate.readObject(file);
    m_weaningWeight = file.readUTF();    
    m_yearlingWeight = file.readUTF();    
    m_markForSale = file.readBoolean();
    m_color = file.readUTF();    
    
    int animalEventDataSize = file.readInt();    
    m_animalEventData = new AnimalEvent[animalEventDataSize];      

    // Maps each calf id to the first lambing event that names it. Later lambing events for the
    // same calf are collected and dropped after the loop, so the array ends up shorter than the
    // stored count.
    Hashtable calfTable = new Hashtable();
    Vector eventsToRemove = new Vector();

    // Set as soon as an event dates before the one just read; the whole array is then reordered
    // once by fixEventOrder after duplicates are removed.
    boolean eventOrderFixed = false;

    for (int idx = 0;idx < m_animalEventData.length;idx++) {
      String className = file.readUTF();        
      
      // Event class names get the same package rewrite as the purebred class.
      className = className.replaceAll("ranchHand", "ranchManager");      
      
      try {
      	// A failure to create or read any event, including a failed date check, becomes error 1009
      	// and stops the load.
      	AnimalEvent event = (AnimalEvent)Class.forName(className).newInstance();
      	event.readObject(file);
      	m_animalEventData[idx] = event;

        // Only neighbours are compared: for dates 5, 3, 7 the second event triggers the reorder.
        if (idx > 0 && event.getEventDate().isBefore(m_animalEventData[idx - 1].getEventDate())) {
          eventOrderFixed = true;  
        }


        if (DataModel.READING_MODEL) {    	
          if (DataModel.WORKING_HASH.get("SCAT_ANIMAL_EVENTS") == null) {
            DataModel.WORKING_HASH.put("SCAT_ANIMAL_EVENTS", new Hashtable());	    		
          }
          
          if (((Hashtable)DataModel.WORKING_HASH.get("SCAT_ANIMAL_EVENTS")).get(event.getUniqueId()) == null) {
            ((Hashtable)DataModel.WORKING_HASH.get("SCAT_ANIMAL_EVENTS")).put(event.getUniqueId(), "true");
          } else {	    		
            //Uh oh...duplicate id!
            event.setUniqueId(RanchManagerDataModel.getInstance().getNextSubCategoryId("SCAT_ANIMAL_EVENTS"));    		
            m_isDirty = true;
            DataModel.INPLACE_UPDATES = true;

            try {
              throw new Exception();
            } catch (Throwable thr) {
              LogService.error(this, thr, "DUPLICATE ID FOUND!");
            }	    		
          }

          // Duplicate lambing events are only looked for during a full model load.
          if (event instanceof AnimalLambedEvent) {
            String calfID = ((AnimalLambedEvent)event).getCalfId();
            
            if (calfTable.get(calfID) != null) {
              eventsToRemove.add(event);
            } else {
              calfTable.put(calfID, "Y");
            }
          }
        }  
      
      } catch (Throwable thr) {          
        throw new RanchManagerSystemException(1009, "Could not load class: " + className);
      }
    }

    // Each removal copies the array one element shorter, skipping the matching event by identity.
    // For events A, B, C with B removed, the result is A, C.
    if (eventsToRemove.size() > 0) {
      for (int idx = 0;idx < eventsToRemove.size();idx ++) {
        AnimalEvent eventToRemove = (AnimalEvent)eventsToRemove.elementAt(idx);

        //a second lambing event for the same calf: rebuild the
        //event array without it.
        AnimalEvent[] oldAnimalEventData = m_animalEventData;      
        m_animalEventData = new AnimalEvent[oldAnimalEventData.length - 1];

        boolean foundEvent = false;

        for (int idx2 = 0;idx2 < m_animalEventData.length;idx2 ++) {
          if (!foundEvent) {
            if (eventToRemove == oldAnimalEventData[idx2]) {
              m_animalEventData[idx2] = oldAnimalEventData[idx2 + 1];
              foundEvent = true;
            } else {
              m_animalEventData[idx2] = oldAnimalEventData[idx2];
            }          
          } else {
            m_animalEventData[idx2] = oldAnimalEventData[idx2 + 1];
          }
        }
      }

      m_isDirty = true;
      DataModel.INPLACE_UPDATES = true;

      try {
        throw new Exception();
      } catch (Throwable thr) {
        LogService.error(this, thr, "DUPLICATE ID FOUND!");
      }	    		
    }

    if (eventOrderFixed) {
      fixEventOrder();        
    }    
    
    // ID records follow the events and use their own id category.
    int animalIDRecordSize = file.readInt();
    m_animalIDRecordData = new AnimalIDRecord[animalIDRecordSize];
    for (int idx = 0;idx < m_animalIDRecordData.length;idx++) {
      AnimalIDRecord animalIDRecord = new AnimalIDRecord();
      animalIDRecord.readObject(file);
      m_animalIDRecordData[idx] = animalIDRecord;

      if (DataModel.READING_MODEL) {    	
        if (DataModel.WORKING_HASH.get("SCAT_ANIMAL_EID") == null) {
          DataModel.WORKING_HASH.put("SCAT_ANIMAL_EID", new Hashtable());	    		
        }
        
        if (((Hashtable)DataModel.WORKING_HASH.get("SCAT_ANIMAL_EID")).get(animalIDRecord.getUniqueId()) == null) {
          ((Hashtable)DataModel.WORKING_HASH.get("SCAT_ANIMAL_EID")).put(animalIDRecord.getUniqueId(), "true");
        } else {	    		
          //Uh oh...duplicate id!
          animalIDRecord.setUniqueId(RanchManagerDataModel.getInstance().getNextSubCategoryId("SCAT_ANIMAL_EID"));    		
          m_isDirty = true;
          DataModel.INPLACE_UPDATES = true;

          try {
            throw new Exception();
          } catch (Throwable thr) {
            LogService.error(this, thr, "DUPLICATE ID FOUND!");
          }	    		
        }
      }    
    }
    m_isTwin = file.readBoolean();
    m_markings = file.readUTF();
    m_isTriplet = file.readBoolean();
    m_isQuadruplet = file.readBoolean();
    
    m_scrapieGenotype = file.readUTF();
    
    m_isStocker = file.readBoolean();
    
    m_surrogateDamId = file.readUTF();
    m_breederId = file.readUTF();
    
    //LET'S CHECK FOR VIOLATIONS!!!
    if (m_uniqueId.equals(m_sireId)) {
      LogService.error(this, m_displayName + " has a parent violoation against the sire! Clearing the sire");
      m_sireId = "-1";
    }
    
    if (m_uniqueId.equals(m_damId)) {
      LogService.error(this, m_displayName + " has a parent violoation against the dam! Clearing the dam");
      m_damId = "-1";
    }
    
    //feed records
    int feedRecordsSize = file.readInt();
    m_feedEvents = new FeedApplicationEvent[feedRecordsSize];
    for (int idx = 0;idx < m_feedEvents.length;idx ++) {      
      FeedApplicationEvent feedEvent = new FeedApplicationEvent();
      feedEvent.readObject(file);

      if (DataModel.READING_MODEL) {
        if (DataModel.WORKING_HASH.get("SCAT_FENCED_LOCATION_EVENTS") == null) {
          DataModel.WORKING_HASH.put("SCAT_FENCED_LOCATION_EVENTS", new Hashtable());
        }

        if (((Hashtable)DataModel.WORKING_HASH.get("SCAT_FENCED_LOCATION_EVENTS")).get(feedEvent.getUniqueId()) == null) {
          ((Hashtable)DataModel.WORKING_HASH.get("SCAT_FENCED_LOCATION_EVENTS")).put(feedEvent.getUniqueId(), "true");
        } else {
          //Uh oh...duplicate id!
          feedEvent.setUniqueId(RanchManagerDataModel.getInstance().getNextSubCategoryId("SCAT_FENCED_LOCATION_EVENTS") + " - pr");
          m_isDirty = true;
          DataModel.INPLACE_UPDATES = true;

          try {
            throw new Exception();
          } catch (Throwable thr) {
            LogService.error(this, thr, "DUPLICATE ID FOUND!");
          }
        }
      }
      m_feedEvents[idx] = feedEvent;
    }
    
    //worksheet info, keyed by date
    int worksheetDataSize = file.readInt();
    // Worksheet entries are keyed by the string form of their date. Two entries with the same date
    // keep only the last one read.
    m_worksheetData = new Hashtable();
    for (int idx = 0;idx < worksheetDataSize;idx ++) {
    	WorksheetEvent wsheetEvent = new WorksheetEvent();
    	wsheetEvent.readObject(file);
    	m_worksheetData.put(wsheetEvent.getDate().toString(), wsheetEvent);    	
    }
    
    m_group = file.readUTF();
    
    // Change history is the last item in the stream.
    m_changeHistory = new ChangeHistory();
    m_changeHistory.readObject(file);
    
    // Reading always ends with the animal marked clean, so the in-place update signal for repaired
    // ids is DataModel.INPLACE_UPDATES, not this flag.
    m_isDirty = false;
  }

}
