package com.renriRo.ranchManager.data.wildlife;

import com.renriRo.ranchManager.data.location.FeedApplicationEvent;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.DataModel;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.ListElementChangeRecord;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.data.wildlife.purebred.PurebredData;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Wildlife animal record that reads and writes itself to a DataStream in one fixed field order.
 * readObject and writeObject must stay in step: any field added, removed or moved in one must be
 * changed the same way in the other, or every later field is read from the wrong bytes.
 */
public class WildlifeAnimal implements AnimalType
{
	private String				m_uniqueId				= "-1";
    private boolean             m_markAnimal            = false;
    private String              m_displayName           = "";
    private String              m_brisketTag            = "";
    private String              m_tattoo                = "";
    private String              m_plasticEarTag         = "";
    private String              m_metalEarTag           = "";
    private String              m_name                  = "";
    String       				m_breed 				= "-1";
    private Date                m_birthDate             = new Date();
    private String              m_birthWeight           = "";
    private int                 m_status                = 2;
    private JournalEntry[] 		m_notes 				= {};
    private int                 m_gender                = 1;
    private String              m_birthEase             = "";
    private int                 m_horns                 = 0;
    private GestationData[]     m_gestationData         = {};
    String       				m_damId 				= "-1";
    String       				m_sireId 				= "-1";
    private boolean             m_pureBread             = false;
    private PurebredData        m_pureBreadData         = null;
    private boolean             m_markForSale           = false;
    private String              m_description           = "";
    private boolean             m_raised                = true;
    private Date                m_weaningDate           = new Date();
    private Date                m_yearlingDate          = new Date();
    private String              m_weaningWeight         = "";
    private String              m_yearlingWeight        = "";
    private String              m_color                 = "";
    private AnimalEvent[]       m_animalEventData       = {};
    private AnimalIDRecord[]    m_animalIDRecordData    = {};
    private boolean             m_isTwin                = false;
    private boolean             m_isStocker             = false;
    String  					m_surrogateDamId        = "-1";
    private String 				m_breederId        		= "-1";
    private FeedApplicationEvent[]    m_feedEvents      = {};
    private String[]            m_imageFiles            = {};
    private int                 m_imageIndex            = 0;
    String m_group = "";
    ChangeHistory               m_changeHistory         = new ChangeHistory();
    private boolean             m_isDirty               = true;
    
    @Override
    public void readObject(DataStream file) throws IOException
    {
    	
    	// The purebred data class name comes first in the stream because writeObject writes it
    	// first. It is needed before the rest of the record so the matching PurebredData class can
    	// be created later. Names stored under the older "ranchHand" package are remapped to
    	// "ranchManager" so they still resolve.
    	String purebredDataClassName = file.readUTF();
    	purebredDataClassName = purebredDataClassName.replaceAll("ranchHand", "ranchManager");
    	
        m_uniqueId              = file.readUTF();
        m_markAnimal            = file.readBoolean();
        m_displayName           = file.readUTF();
        m_displayName           = m_displayName.trim();
        m_brisketTag            = file.readUTF();
        m_tattoo                = file.readUTF();
        m_plasticEarTag         = file.readUTF();
        m_metalEarTag           = file.readUTF();
        m_name                  = file.readUTF();
        m_breed                 = file.readUTF();
        m_birthDate             = new Date();
        m_birthDate.readObject(file);
        m_birthWeight           = file.readUTF();
        m_status                = file.readInt();
        int notesSize           = file.readInt();
        m_notes                 = new JournalEntry[notesSize];

        for (int idx = 0; idx < notesSize; idx++)
        {
            m_notes[idx] = new JournalEntry();
            m_notes[idx].readObject(file);
            
            // Duplicate id checks run only while the whole model is being read. WORKING_HASH keeps
            // one table per category key, shared by every animal read in that pass. An id already
            // seen in any animal gets a fresh sub-category id, and INPLACE_UPDATES is raised so
            // the model knows stored data was changed while loading.
            if (DataModel.READING_MODEL) {
            	if (DataModel.WORKING_HASH.get("SCAT_NOTES") == null) {
            		DataModel.WORKING_HASH.put("SCAT_NOTES", new Hashtable());
            	}
            	if (((Hashtable) DataModel.WORKING_HASH.get("SCAT_NOTES")).get(m_notes[idx].getUniqueId()) == null) {
            		((Hashtable) DataModel.WORKING_HASH.get("SCAT_NOTES")).put(m_notes[idx].getUniqueId(), "true");
            	} else {
            		// Duplicate ID. 
            		m_notes[idx].setUniqueId(RanchManagerDataModel.getInstance().getNextSubCategoryId("SCAT_NOTES"));
            		m_isDirty = true;
            		DataModel.INPLACE_UPDATES = true;
            		// The exception is thrown and caught at once so the log entry carries a stack
            		// trace showing where the duplicate was found.
            		try {
            			throw new Exception();
            		} catch (Throwable e) {
            			LogService.error(this, e, "DUPLICATE ID FOUND!");
            		}
            	}
            }
        }


        m_gender                = file.readInt();
        m_birthEase             = file.readUTF();
        m_horns                 = file.readInt();
        
        int gestationDataSize   = file.readInt();
        m_gestationData         = new GestationData[gestationDataSize];

        for (int idx = 0; idx < gestationDataSize; idx++)
        {
            m_gestationData[idx] = new GestationData();
            m_gestationData[idx].readObject(file);
            
            if (DataModel.READING_MODEL) {
            	if (DataModel.WORKING_HASH.get("SCAT_ANIMAL_GESTATION") == null) {
            		DataModel.WORKING_HASH.put("SCAT_ANIMAL_GESTATION", new Hashtable());
            	}
            	if (((Hashtable) DataModel.WORKING_HASH.get("SCAT_ANIMAL_GESTATION")).get(m_gestationData[idx].getUniqueId()) == null) {
            		((Hashtable) DataModel.WORKING_HASH.get("SCAT_ANIMAL_GESTATION")).put(m_gestationData[idx].getUniqueId(), "true");
            	} else {
            		// Duplicate ID. 
            		m_gestationData[idx].setUniqueId(RanchManagerDataModel.getInstance().getNextSubCategoryId("SCAT_ANIMAL_GESTATION"));
            		m_isDirty = true;
            		DataModel.INPLACE_UPDATES = true;
            		try {
            			throw new Exception();
            		} catch (Throwable e) {
            			LogService.error(this, e, "DUPLICATE ID FOUND!");
            		}
            	}
            }
        }

        m_damId                 = file.readUTF();
        m_sireId                = file.readUTF();
       
        m_imageFiles            = new String[file.readInt()];

        for (int idx = 0; idx < m_imageFiles.length; idx++)
        {
            m_imageFiles[idx] = file.readUTF();
        }

        
        m_imageIndex            = file.readInt();
        
        m_pureBread             = file.readBoolean();
        
        try
        {
        	// The current PurebredData class is created before the stored version is read, so its
        	// getVersion() can be compared with the version in the stream. Any failure to load or
        	// create the class is reported as error 1002.
        	m_pureBreadData         = newInstanceOf(purebredDataClassName, PurebredData.class);
        }
        catch (Throwable e)
        {
            throw new RanchManagerSystemException
                (1002, "Could not load class: " + purebredDataClassName);
        }

        // writeObject writes this version just before the purebred payload, so it must be read at
        // this point.
        long purebredVersion = file.readLong();
        long newVersion = m_pureBreadData.getVersion();
        try 
        {
        	
            // When the stored version is newer than the loaded class, a class named with the plain
            // name plus "_" and the stored version is created and read instead.
            if (newVersion < purebredVersion)  
            {
            	String currentVersionName = purebredDataClassName + "_" + purebredVersion;
                m_pureBreadData = newInstanceOf(currentVersionName, PurebredData.class);
                m_pureBreadData.readObject(file);                    
            }
            
            
            
            // While the instance in hand is newer than the stored version, each pass builds
            // another instance and fills it through convertFromPrevious from the current one. When
            // the stored and class versions are equal, no pass runs.
            while (m_pureBreadData.getVersion() > purebredVersion) {
            	PurebredData nextPurebredData = null;
	            long nextVersion = m_pureBreadData.getVersion()+1;
	            String nextVersionName = purebredDataClassName + "_v" + purebredVersion;
	            if (nextVersion == purebredVersion) {
	            	nextVersionName = purebredDataClassName;
	            }
	            nextPurebredData = newInstanceOf(nextVersionName, PurebredData.class);
	            nextPurebredData.convertFromPrevious(m_pureBreadData);
	            m_pureBreadData = nextPurebredData; 
            }
        }
        catch (Throwable e)
        {
        	LogService.error(this, e, "Error converting purebred data (root cause)...");
            throw new RanchManagerSystemException
                (1002, "Error converting purebred versions. Problem version = " + purebredVersion);
        }

        // The purebred payload is read only after any version switch or conversion, into whichever
        // instance is current at that point.
        m_pureBreadData.readObject(file);             
        m_description           = file.readUTF();
        m_raised                = file.readBoolean();
        m_weaningDate           = new Date();
        m_weaningDate.readObject(file);
        m_yearlingDate          = new Date();
        m_yearlingDate.readObject(file);
        m_weaningWeight         = file.readUTF();
        m_yearlingWeight        = file.readUTF();
        m_markForSale           = file.readBoolean();
        m_color                 = file.readUTF();

        int animalEventDataSize	= file.readInt();
        m_animalEventData       = new AnimalEvent[animalEventDataSize];
        // calfTable tracks calf ids across this animal's calved events. While the model is being
        // read, the second and any later calved event for the same calf id is queued for removal.
        // The first one is kept.
        Hashtable calfTable = new Hashtable();
        Vector eventsToRemove = new Vector();
        boolean eventOrderFixed = false;
        
        for (int idx = 0; idx < animalEventDataSize; idx++)
        {
            String className = file.readUTF();
            className = className.replaceAll("ranchHand", "ranchManager");            
            try
            {
            	AnimalEvent event = newInstanceOf(className, AnimalEvent.class);
            	event.readObject(file);
            	m_animalEventData[idx] = event;
                // An event dated earlier than the one just before it means the stored list is out
                // of date order. The list is re-sorted once, after all events are read and
                // duplicates removed.
                if (idx > 0 && event.getEventDate().isBefore(m_animalEventData[idx-1].getEventDate())) {
                	eventOrderFixed = true;
                }
            	
                if (DataModel.READING_MODEL) {
                	
                	if (DataModel.WORKING_HASH.get("SCAT_ANIMAL_EVENTS") == null) {
                		DataModel.WORKING_HASH.put("SCAT_ANIMAL_EVENTS", new Hashtable());
                	}
                	if (((Hashtable) DataModel.WORKING_HASH.get("SCAT_ANIMAL_EVENTS")).get(event.getUniqueId()) == null) {
                		((Hashtable) DataModel.WORKING_HASH.get("SCAT_ANIMAL_EVENTS")).put(event.getUniqueId(), "true");
                	} else {
                		// Duplicate ID.
                		event.setUniqueId(RanchManagerDataModel.getInstance().getNextSubCategoryId("SCAT_ANIMAL_EVENTS"));
                		m_isDirty = true;
                		DataModel.INPLACE_UPDATES = true;
                		try {
                			throw new Exception();
                		} catch (Throwable e) {
                			LogService.error(this, e, "DUPLICATE ID FOUND!");
                		}
                	}
                	if (event instanceof AnimalCalvedEvent) {
                		String calfID = ((AnimalCalvedEvent) event).getCalfId();
                		if (calfTable.get(calfID) != null) {
                			eventsToRemove.add(event);
                		} else {
                			calfTable.put(calfID, "Y");
                		}
                	}                	
                }
            	
            	
            	// Measure events are linked back to this animal. This works because m_uniqueId was
            	// read at the start of the record.
            	if (event instanceof MeasureAnimalEvent) 
            	{
            		((MeasureAnimalEvent) event).setAnimal(m_uniqueId);
            	}
            }
            catch (Throwable e)
            {
                throw new RanchManagerSystemException
                    (1009,
                        "Could not load class: " + className);
            }
        }

        // Each queued event is removed by reference, not by id, and the array is rebuilt one
        // element shorter each time. For example, removing the second of four events [a,b,c,d]
        // gives [a,c,d]. Every queued event is still in the array at this point, so each rebuild
        // finds its match.
        if (eventsToRemove.size() > 0) {
        	for (int cnt = 0; cnt < eventsToRemove.size(); cnt++) {
        		AnimalEvent event = (AnimalEvent) eventsToRemove.elementAt(cnt);
        		AnimalEvent[] oldEventData = m_animalEventData;
        		m_animalEventData       = new AnimalEvent[oldEventData.length-1];
        		boolean deleted = false;
                for (int idx = 0; idx < m_animalEventData.length; idx++) {
                	if (!deleted) {
                		if (event == oldEventData[idx]) {
                			m_animalEventData[idx] = oldEventData[idx+1];
                			deleted = true;
                		} else {
                			m_animalEventData[idx] = oldEventData[idx];
                		}
                	} else {
                		m_animalEventData[idx] = oldEventData[idx+1];
                	}
                }
        	}
            m_isDirty = true;
            DataModel.INPLACE_UPDATES = true;
            try {
                throw new Exception();
            } catch (Throwable e) {
                LogService.error(this, e, "DUPLICATE ID FOUND!");
            }
        }
        // Sorting runs after duplicate removal, so removed events are never sorted.
        if (eventOrderFixed) {
        	fixEventOrder();
        }
        
        int animalIDRecordSize  = file.readInt();
        m_animalIDRecordData    = new AnimalIDRecord[animalIDRecordSize];

        for (int idx = 0; idx < animalIDRecordSize; idx++)
        {
            AnimalIDRecord record   = new AnimalIDRecord();
            record.readObject(file);
            m_animalIDRecordData[idx] = record;

            if (DataModel.READING_MODEL) {
            	if (DataModel.WORKING_HASH.get("SCAT_ANIMAL_EID") == null) {
            		DataModel.WORKING_HASH.put("SCAT_ANIMAL_EID", new Hashtable());
            	}
            	if (((Hashtable) DataModel.WORKING_HASH.get("SCAT_ANIMAL_EID")).get(record.getUniqueId()) == null) {
            		((Hashtable) DataModel.WORKING_HASH.get("SCAT_ANIMAL_EID")).put(record.getUniqueId(), "true");
            	} else {
            		// Duplicate ID. 
            		record.setUniqueId(RanchManagerDataModel.getInstance().getNextSubCategoryId("SCAT_ANIMAL_EID"));
            		m_isDirty = true;
            		DataModel.INPLACE_UPDATES = true;
            		try {
            			throw new Exception();
            		} catch (Throwable e) {
            			LogService.error(this, e, "DUPLICATE ID FOUND!");
            		}
            	}
            }
        }

        m_isTwin                = file.readBoolean();
        m_isStocker             = file.readBoolean();
        m_surrogateDamId      	= file.readUTF();
    	m_breederId				= file.readUTF();

        int feedRecordsSize    	= file.readInt();
        m_feedEvents          = new FeedApplicationEvent[feedRecordsSize];

        for (int idx = 0; idx < feedRecordsSize; idx++)
        {
        	FeedApplicationEvent record   = new FeedApplicationEvent();
            record.readObject(file);
            
            if (DataModel.READING_MODEL) {
            	if (DataModel.WORKING_HASH.get("SCAT_FENCED_LOCATION_EVENTS") == null) {
            		DataModel.WORKING_HASH.put("SCAT_FENCED_LOCATION_EVENTS", new Hashtable());
            	}
            	if (((Hashtable) DataModel.WORKING_HASH.get("SCAT_FENCED_LOCATION_EVENTS")).get(record.getUniqueId()) == null) {
            		((Hashtable) DataModel.WORKING_HASH.get("SCAT_FENCED_LOCATION_EVENTS")).put(record.getUniqueId(), "true");
            	} else {
            		// Duplicate ID. 
            		record.setUniqueId(RanchManagerDataModel.getInstance().getNextSubCategoryId("SCAT_FENCED_LOCATION_EVENTS")+ " - pr");
            		m_isDirty = true;
            		DataModel.INPLACE_UPDATES = true;
            		try {
            			throw new Exception();
            		} catch (Throwable e) {
            			LogService.error(this, e, "DUPLICATE ID FOUND!");
            		}
            	}
            }            
            
            m_feedEvents[idx] = record;
        }
    	m_group	= file.readUTF();

        m_changeHistory = new ChangeHistory();
        m_changeHistory.readObject(file);   
        m_isDirty = false;
        
    }


    @Override
    public void writeObject(DataStream file) throws IOException
    {
    	// The exact runtime class name is stored so readObject can create the same PurebredData
    	// subclass.
    	file.writeUTF(m_pureBreadData.getClass().getName());
    	
        file.writeUTF(m_uniqueId);
        file.writeBoolean(m_markAnimal);
        file.writeUTF(m_displayName);
        file.writeUTF(m_brisketTag);
        file.writeUTF(m_tattoo);
        file.writeUTF(m_plasticEarTag);
        file.writeUTF(m_metalEarTag);  
        file.writeUTF(m_name);
        file.writeUTF(m_breed);
        m_birthDate.writeObject(file);
        file.writeUTF(m_birthWeight);
        file.writeInt(m_status);
        
        file.writeInt(m_notes.length);

        for (int idx = 0; idx < m_notes.length; idx++)
        {
        	// An id of "-1" marks an element that is new since the last save. Its insert record
        	// (type 0) is pushed only after its writeObject call, so the record uses the id the
        	// element has after writing. Existing elements that are dirty get an update record
        	// (type 1), pushed before writing.
        	boolean insertChangeHist = false;
            if (m_notes[idx].getUniqueId().equals("-1")) {
            	insertChangeHist = true;
            } else if (m_notes[idx].isDirty()) {
            	m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_notes", m_notes[idx].getUniqueId(), 1, m_notes[idx].getDate().toString()));                	
            }
            m_notes[idx].writeObject(file);
            if (insertChangeHist) {
            	m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_notes", m_notes[idx].getUniqueId(), 0, m_notes[idx].getDate().toString()));            
            }
        }


    
        file.writeInt(m_gender);
        file.writeUTF(m_birthEase);
        file.writeInt(m_horns);

        file.writeInt(m_gestationData.length);
        
        for (int idx = 0; idx < m_gestationData.length; idx++)
        {
        	boolean insertChangeHist = false;
            if (m_gestationData[idx].getUniqueId().equals("-1")) {
            	insertChangeHist = true;
            } else if (m_gestationData[idx].isDirty()) {
            	m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_gestationData", m_gestationData[idx].getUniqueId(), 1, m_gestationData[idx].getBreedDate().toString()));                	
            }
        	
            m_gestationData[idx].writeObject(file);
            
            if (insertChangeHist) {
            	m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_gestationData", m_gestationData[idx].getUniqueId(), 0, m_gestationData[idx].getBreedDate().toString()));            
            }
        }

        file.writeUTF(m_damId);
        file.writeUTF(m_sireId);
        
        file.writeInt(m_imageFiles.length);
        for (int idx = 0; idx < m_imageFiles.length; idx++)
        {
            // Images are stored by name as returned by RanchCalculator, not by full path. That
            // call also updates the image folders as a side effect of saving.
            file.writeUTF(RanchCalculator.getImageNameFromPathAndUpdateImageFolders(m_imageFiles[idx]));
        }
        file.writeInt(m_imageIndex);
        
        file.writeBoolean(m_pureBread);
        // The version is written just ahead of the payload so readObject can tell whether the
        // stored payload must be converted.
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
        for (int idx = 0; idx < m_animalEventData.length; idx++)
        {
        	boolean insertChangeHist = false;
            if (m_animalEventData[idx].getUniqueId().equals("-1")) {
            	insertChangeHist = true;
            } else if (m_animalEventData[idx].isDirty()) {
            	m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_animalEventData", m_animalEventData[idx].getUniqueId(), 1, m_animalEventData[idx].getEventType() +" on " + m_animalEventData[idx].getEventDate().toString()));                	
            }
            
            // The event's class name goes before its data so readObject can create the right
            // AnimalEvent subclass before reading it.
            file.writeUTF(m_animalEventData[idx].getEventClassName());
            m_animalEventData[idx].writeObject(file);
            
            if (insertChangeHist) {
            	m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_animalEventData", m_animalEventData[idx].getUniqueId(), 0, m_animalEventData[idx].getEventType()+" on " + m_animalEventData[idx].getEventDate().toString()));            
            }            
        }

        file.writeInt(m_animalIDRecordData.length);
        for (int idx = 0; idx < m_animalIDRecordData.length; idx++)
        {
        	boolean insertChangeHist = false;
            if (m_animalIDRecordData[idx].getUniqueId().equals("-1")) {
            	insertChangeHist = true;
            } else if (m_animalIDRecordData[idx].isDirty()) {
            	m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_animalIDRecordData", m_animalIDRecordData[idx].getUniqueId(), 1, m_animalIDRecordData[idx].getID()+" inserted on " + m_animalIDRecordData[idx].getStartDate()));                	
            }
            m_animalIDRecordData[idx].writeObject(file);
            if (insertChangeHist) {
            	m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_animalIDRecordData", m_animalIDRecordData[idx].getUniqueId(), 0, m_animalIDRecordData[idx].getID()+" inserted on " + m_animalIDRecordData[idx].getStartDate()));            
            }            
        }

        file.writeBoolean(m_isTwin);
        file.writeBoolean(m_isStocker);
        file.writeUTF(m_surrogateDamId);
        file.writeUTF(m_breederId);

        file.writeInt(m_feedEvents.length);
        for (int idx = 0; idx < m_feedEvents.length; idx++)
        {
        	boolean insertChangeHist = false;
            if (m_feedEvents[idx].getUniqueId().equals("-1")) {
            	insertChangeHist = true;
            } else if (m_feedEvents[idx].isDirty()) {
            	m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_feedEvents", m_feedEvents[idx].getUniqueId(), 1, m_feedEvents[idx].getFeedType()+" on " + m_feedEvents[idx].getEventDate().toString()));                	
            }
        	m_feedEvents[idx].writeObject(file);
            if (insertChangeHist) {
            	m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_feedEvents", m_feedEvents[idx].getUniqueId(), 0,  m_feedEvents[idx].getFeedType()+" on " + m_feedEvents[idx].getEventDate().toString()));            
            }            
        }
 	       file.writeUTF(m_group);
        // Change history is written last, after every pushChange above, so the records from this
        // save are stored with it.
        m_changeHistory.writeObject(file);
        m_isDirty = false;
    }

    /**
     * Loads a class by name without running its static initialisers (initialize is false).
     * asSubclass fails if the class is not of the expected type, and newInstance needs an
     * accessible no-argument constructor. All of these failures reach the caller as exceptions.
     */
    private static <T> T newInstanceOf(String className, Class<T> type) throws Exception
    {
        Class<? extends T> cls = Class.forName(className, false, WildlifeAnimal.class.getClassLoader()).asSubclass(type);
        return cls.newInstance();
    }

    
	}
