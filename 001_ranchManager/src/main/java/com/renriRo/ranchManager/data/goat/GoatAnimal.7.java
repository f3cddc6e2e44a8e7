package com.renriRo.ranchManager.data.goat;

import com.renriRo.ranchManager.data.goat.purebred.PurebredData;
import com.renriRo.ranchManager.data.location.FeedApplicationEvent;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.DataModel;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.ElementChangeRecord;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.ListElementChangeRecord;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.utils.LogService;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Animal record for a goat. readObject must consume fields in exactly the order the stream holds
 * them, so adding, removing or moving a field there changes the stored format.
 */
public class GoatAnimal implements AnimalType {

	// common setting information.
	private String                 m_uniqueId = "-1";
	private boolean                m_markAnimal = false;
	private String                 m_displayName = "";
	private String                 m_brisketTag = "";
	private String                 m_tattoo = "";
	private String                 m_plasticEarTag = "";
	private String                 m_metalEarTag = "";
	private String                 m_name = "";
	String                 m_breed = "-1";
	private Date                   m_birthDate = new Date();
	private String                 m_birthWeight = "";
	private int                    m_status = 2;     	
	private JournalEntry[]         m_notes = new JournalEntry[0];
    private int                    m_gender = 1;
    private String                 m_birthEase = "";
    private int                    m_horns = 2;
    private GestationData[]        m_gestationData = new GestationData[0];
    String					m_damId = "-1";
    String					m_sireId = "-1";	
    private boolean                m_pureBread = false;
    private PurebredData           m_pureBreadData = null;
    private boolean                m_markForSale = false;
    private String                 m_description = "";
    private boolean                m_raised = true;
    private Date                   m_weaningDate = new Date();
    private Date                   m_yearlingDate = new Date();
    private String                 m_weaningWeight = "";
    private String                 m_yearlingWeight = "";
    private String                 m_color = "";
    private AnimalEvent[]          m_animalEventData = new AnimalEvent[0];
    private AnimalIDRecord[]       m_animalIDRecordData = new AnimalIDRecord[0];
    private boolean                m_isTwin = false;
    /**
     * New animals start dirty so they get written out; readObject clears this at its end.
     */
    private boolean                m_isDirty = true;
    private String                 m_markings = "";
    private boolean                m_isTriplet = false;
    private boolean                m_isQuadruplet = false;
    private boolean                m_isStocker = false;
    String					m_surrogateDamId = "-1";
    String					m_breederId = "-1";
    FeedApplicationEvent[]          m_feedEvents = new FeedApplicationEvent[0];
    String[]                 m_imageFiles = new String[0];
    int                     m_imageIndex = 0;
    String                  m_microchip = "";
    String                  m_group = "";
    LactationRecord[]       m_lactationRecords = new LactationRecord[0];
    String                  m_showTitle = "";
    String                  m_productionTitle = "";
    Date                    m_linearAppraisalDate = new Date();
    String                  m_linearAppraisalScore = "";
    String                  m_generalAppearanceScore = "";
    String                  m_bodyCapacityScore = "";
    String                  m_mammaryScore = "";
    String                  m_dairyCharacterScore = ""; 
    
    ChangeHistory           m_changeHistory = new ChangeHistory();
    
    /**
     * Deletions are only looked for when the new array is shorter. A replacement of the same
     * length with different ids records nothing. Matching is by unique id, and each missing event
     * is logged as a list change of kind 2 with its type and date.
     */
    public void setAnimalEventData(AnimalEvent[] animalEventData) {
    	// look for deleted items (no longer present in the new array passed in).
    	if (animalEventData.length < m_animalEventData.length) {
    		for (int i = 0; i < m_animalEventData.length; i++) {
    			boolean found = false;
    			for (int j = 0; j < animalEventData.length; j++) {
    				if (m_animalEventData[i].getUniqueId().equals(animalEventData[j].getUniqueId())) {
    					found = true;
    					break;
    				}
    			}
    			if (!found) {
    				m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_animalEventData", 
    						m_animalEventData[i].getUniqueId(), 2, 
    						m_animalEventData[i].getEventType() + " on " + 
    						m_animalEventData[i].getEventDate().toString()));
    			}
    		}
    	}
    	
    	// fixSaleEvents runs after the new array is stored, so it works on the caller's events,
    	// not the old ones.
    	m_animalEventData = animalEventData;
        fixSaleEvents();
        m_isDirty = true;
    }

    /**
     * 
     * @return the animal ID records
     */
    public AnimalIDRecord[] getAnimalIDRecordData() { return(m_animalIDRecordData); }
    /**
     * Same deletion rule as setAnimalEventData: only a shorter array is scanned, and missing
     * records are matched by unique id.
     */
    public void setAnimalIDRecordData(AnimalIDRecord[] animalIDRecordData) {
    	// look for deleted items (no longer present in the new array passed in).
    	if (animalIDRecordData.length < m_animalIDRecordData.length) {
    		for (int i = 0; i < m_animalIDRecordData.length; i++) {
    			boolean found = false;
    			for (int j = 0; j < animalIDRecordData.length; j++) {
    				if (m_animalIDRecordData[i].getUniqueId().equals(animalIDRecordData[j].getUniqueId())) {
    					found = true;
    					break;
    				}
    			}
    			if (!found) {
    				m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_animalIDRecordData", 
    						m_animalIDRecordData[i].getUniqueId(), 2, 
    						m_animalIDRecordData[i].getID() + " inserted on " + 
    						m_animalIDRecordData[i].getStartDate()));
    			}
    		}
    	}

        m_animalIDRecordData = animalIDRecordData;
        m_isDirty = true;
    }

    public boolean isStocker() { return(m_isStocker); }
    /**
     * Setting the current value returns early, so the change history only holds real changes.
     */
    public void setStocker(boolean stocker) {
    	if (m_isStocker == stocker) return;
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_isStocker"));

        m_isStocker = stocker; m_isDirty = true;
    }

    public boolean isTwin() { return(m_isTwin); }
    public void setTwin(boolean twin) {
    	if (m_isTwin == twin) return;
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_isTwin"));

        m_isTwin = twin; m_isDirty = true; 
    }

    public String getMarkings() { return(m_markings); }
    /**
     * A null argument never equals the stored string, so it is recorded as a change and stored.
     */
    public void setMarkings(String markings) {
    	if (m_markings.equals(markings)) return;
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_markings"));

    	m_markings = markings; m_isDirty = true;
    }

    public boolean isTriplet() { return(m_isTriplet); }
    public void setTriplet(boolean triplet) {
    	if (m_isTriplet == triplet) return;
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_isTriplet"));

        m_isTriplet = triplet; m_isDirty = true;
    }

    public boolean isQuadruplet() { return(m_isQuadruplet); }
    public void setQuadruplet(boolean quadruplet) {
    	if (m_isQuadruplet == quadruplet) return;
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_isQuadruplet"));

    	m_isDirty = true; m_isQuadruplet = quadruplet;
    }
    

    /**
     * 
     * @param year
     * @return true if the animal is a yearling for the given year (born in the previous year).
     */
    public boolean isYearlingForYear(int year) {
    	// estimated birthdate only applies when the animal's birthdate is 0!!!!!!!!!!
        if (m_birthDate.getYear() == 0) {
        	Date birthDate = GoatAnimalTypeManager.getEstimatedBirthDateFor(this);
        	if (birthDate != null && birthDate.getYear() != 0 &&
        		year - birthDate.getYear() == 1) return(true);
        } else {
        	if (year - m_birthDate.getYear() == 1) return(true);
        }
        return(false);
    }
    
    /**
     * 
     * @param year
     * @return true if the animal is born in the given year.
     */
    public boolean isBornInYear(int year) {
        // estimated birthdate only applies when the animal's birthdate is 0!!!!!!!!!!
        if (m_birthDate.getYear() == 0) {
        	Date birthDate = GoatAnimalTypeManager.getEstimatedBirthDateFor(this);
        	if (birthDate != null && birthDate.getYear() != 0 &&
                year - birthDate.getYear() == 0) return(true);
        } else {
        	if (year - m_birthDate.getYear() == 0) return(true);
        }
        return(false);
    }
    

    /**
     * 
     * @param year
     * @return true if the animal is a heifer for the given year (born two years previous).
     */
    public boolean isHeiferForYear(int year) {
    	if (m_gender != 1) return(false);
        // estimated birthdate only applies when the animal's birthdate is 0!!!!!!!!!!
        if (m_birthDate.getYear() == 0) {
        	Date birthDate = GoatAnimalTypeManager.getEstimatedBirthDateFor(this);
        	if (birthDate != null && birthDate.getYear() != 0 &&
        		year - birthDate.getYear() == 2) return(true);
        } else {
        	if (year - m_birthDate.getYear() == 2) return(true);
        }
        return(false);
    }
		
    
    /**
     * 
     * decrement ref counts on owners that link to this goat. this is for when the goat
     * is deleted completely.
     * 
     */
    public void deleteOwnerRefCounts() {
    	for (int i = 0; i < m_animalEventData.length; i++) {
       	 if (m_animalEventData[i] instanceof InitialAnimalEvent) {
       		 Owner owner = ((InitialAnimalEvent)m_animalEventData[i]).getOwner();
       		 if (owner != null) owner.decrementCount();
       	 } else if (m_animalEventData[i] instanceof SellAnimalEvent) {
       		 Owner owner = ((SellAnimalEvent)m_animalEventData[i]).getOwner();
       		 if (owner != null) owner.decrementCount();
       	 } else if (m_animalEventData[i] instanceof PurchaseAnimalEvent) {
       		 Owner owner = ((PurchaseAnimalEvent)m_animalEventData[i]).getOwner();
       		 if (owner != null) owner.decrementCount();
       	 }
        }
    }
    
   @Override
   public void readObject(DataStream file) throws IOException {
      String pureBredDataObjectName = file.readUTF();
      // Class names stored under the ranchHand package are mapped to ranchManager so older streams
      // still resolve.
      pureBredDataObjectName = pureBredDataObjectName.replaceAll("ranchHand", "ranchManager");
      m_uniqueId = file.readUTF();
      m_markAnimal = file.readBoolean();
      
      // trim surrounding white space off the display name.
      m_displayName = file.readUTF(); m_displayName = m_displayName.trim();
      
      m_brisketTag = file.readUTF();
      m_tattoo = file.readUTF();
      m_plasticEarTag = file.readUTF();
      m_metalEarTag = file.readUTF();
      m_name = file.readUTF();
      m_breed = file.readUTF();
      // Each date gets a fresh instance before it is filled from the stream.
      m_birthDate = new Date(); m_birthDate.readObject(file);
      m_birthWeight = file.readUTF();
      m_status = file.readInt();
      int notesSize = file.readInt();
      m_notes = new JournalEntry[notesSize];
      for (int i = 0; i < notesSize; i++) {
         m_notes[i] = new JournalEntry(); m_notes[i].readObject(file);

         // once we get here we have to ensure the id is valid.
         if (DataModel.READING_MODEL) {
             if (DataModel.WORKING_HASH.get("SCAT_NOTES") == null) {
                 DataModel.WORKING_HASH.put("SCAT_NOTES", new Hashtable<String, String>());
             }
             if (((Hashtable)DataModel.WORKING_HASH.get("SCAT_NOTES")).get(m_notes[i].getUniqueId()) == null) {
                 ((Hashtable)DataModel.WORKING_HASH.get("SCAT_NOTES"))
                     .put(m_notes[i].getUniqueId(), "true");
             } else {
                 // have to assign a new id.
                 m_notes[i].setUniqueId(RanchManagerDataModel.getInstance().
                		 getNextSubCategoryId("SCAT_NOTES"));
                 m_isDirty = true;
                 DataModel.INPLACE_UPDATES = true;
                 // dump the stack so we can see this.
                 try {
                     // The exception is thrown and caught only so the log gets a stack trace.
                     throw(new Exception());
                 } catch (Throwable exc) {
                     LogService.error(this, exc, "DUPLICATE ID FOUND!");
                 }
             }
         }
      }
      m_gender = file.readInt();
      m_birthEase = file.readUTF();
      m_horns = file.readInt();
      int gestationDataSize = file.readInt();
      m_gestationData = new GestationData[gestationDataSize];
      for (int i = 0; i < gestationDataSize; i++) {
         m_gestationData[i] = new GestationData(); m_gestationData[i].readObject(file);
         if (DataModel.READING_MODEL) {
             if (DataModel.WORKING_HASH.get("SCAT_ANIMAL_GESTATION") == null) {
                 DataModel.WORKING_HASH.put("SCAT_ANIMAL_GESTATION", new Hashtable<String, String>());
             }
             if (((Hashtable)DataModel.WORKING_HASH.get("SCAT_ANIMAL_GESTATION")).get(m_gestationData[i].getUniqueId()) == null) {
                 ((Hashtable)DataModel.WORKING_HASH.get("SCAT_ANIMAL_GESTATION"))
                     .put(m_gestationData[i].getUniqueId(), "true");
             } else {
                 // have to assign a new id.
                 m_gestationData[i].setUniqueId(RanchManagerDataModel.getInstance().getNextSubCategoryId("SCAT_ANIMAL_GESTATION"));
                 m_isDirty = true;
                 DataModel.INPLACE_UPDATES = true;
                 // dump the stack so we can see this.
                 try {
                     throw(new Exception());
                 } catch (Throwable exc) {
                     LogService.error(this, exc, "DUPLICATE ID FOUND!");
                 }
             }
         }
      }
      m_damId = file.readUTF();
      m_sireId = file.readUTF();
      // read the images.
      m_imageFiles = new String[file.readInt()];
      for (int i = 0; i < m_imageFiles.length; i++) {
          m_imageFiles[i] = file.readUTF();
      }
      
      m_imageIndex = file.readInt();
     // The flag is read, but the purebred data that follows is always present in the stream
     // whatever its value.
     m_pureBread = file.readBoolean();

      // we have to read the version out of the pure bred data.
      try {
         // An instance of the current class is made first, only to learn its version. A class that
         // cannot be loaded stops the whole read with code 1002.
         m_pureBreadData = newInstanceOf(pureBredDataObjectName, PurebredData.class);
      } catch (Throwable exc) {
         throw(new RanchManagerSystemException(1002,
                                        "Could not load class: " + pureBredDataObjectName));
      }
      // This is the version stored with the data. It is compared with the version of the loaded
      // class.
      long pbVersion = file.readLong();
      long currentPBVersion = m_pureBreadData.getVersion();
      try {
          if (currentPBVersion < pbVersion) {
          // read the object in with the originating version. then we'll convert to the
          //  the next one using convertFromPrevious().
              String newClassToLoad = pureBredDataObjectName + "_" + pbVersion;
              m_pureBreadData = newInstanceOf(newClassToLoad, PurebredData.class);
              m_pureBreadData.readObject(file);
          }
          while (m_pureBreadData.getVersion() > pbVersion) {
              long versionWeWantToBuildTo = m_pureBreadData.getVersion() + 1;
              // if we want the version in the originating file then just load it.
              String newClassToLoad = pureBredDataObjectName + "_v" + pbVersion;
              if (versionWeWantToBuildTo == pbVersion) {
                  newClassToLoad = pureBredDataObjectName;
              }
              // Each pass builds a new instance and fills it from the previous one through
              // convertFromPrevious.
              PurebredData newVersion = newInstanceOf(newClassToLoad, PurebredData.class);
              newVersion.convertFromPrevious(m_pureBreadData);
              m_pureBreadData = newVersion;
          }
      } catch (Throwable exc) {
          LogService.error(this, exc, "Error converting purebred data (root cause)...");
          throw(new RanchManagerSystemException(1002,
                         "Error converting purebred versions. Problem version = " + pbVersion));
      }
      
      // The purebred fields are read only after the version handling has settled which object
      // holds them.
      m_pureBreadData.readObject(file);
      m_description = file.readUTF();
      m_raised = file.readBoolean();
      m_weaningDate = new Date(); m_weaningDate.readObject(file);
      m_yearlingDate = new Date(); m_yearlingDate.readObject(file);
      m_weaningWeight = file.readUTF();
      m_yearlingWeight = file.readUTF();
      m_markForSale = file.readBoolean();
      m_color = file.readUTF();
      int animalEventDataSize = file.readInt();
      m_animalEventData = new AnimalEvent[animalEventDataSize];
      // newEntries holds the kid ids of birth events already seen. badEntries collects later birth
      // events for the same kid, which are dropped below.
      Hashtable newEntries = new Hashtable();
      Vector badEntries = new Vector();
      // there is a time when it makes sense for us to order the events if there is a problem detected here!!
      boolean outOfOrder = false;
      for (int i = 0; i < animalEventDataSize; i++) {
         String objectName = file.readUTF();
         objectName = objectName.replaceAll("ranchHand", "ranchManager");
         try {
            AnimalEvent event = newInstanceOf(objectName, AnimalEvent.class);
            event.readObject(file);
            m_animalEventData[i] = event;
            if (i > 0) {
               // Only neighbouring events are compared. A single backwards step is enough to
               // trigger a full reorder after loading.
               if (event.getEventDate().isBefore(m_animalEventData[i-1].getEventDate())) {
                  outOfOrder = true;
               }
            }
            if (DataModel.READING_MODEL) {
               if (DataModel.WORKING_HASH.get("SCAT_ANIMAL_EVENTS") == null) {
                   DataModel.WORKING_HASH.put("SCAT_ANIMAL_EVENTS",
                	   new Hashtable<String, String>());
               }
               if (((Hashtable)DataModel.WORKING_HASH.get("SCAT_ANIMAL_EVENTS")).get(event.getUniqueId()) == null) {
                   ((Hashtable)DataModel.WORKING_HASH.get("SCAT_ANIMAL_EVENTS"))
                       .put(event.getUniqueId(), "true");
               } else {
                   // have to assign a new id.
                   event.setUniqueId(RanchManagerDataModel.getInstance().getNextSubCategoryId("SCAT_ANIMAL_EVENTS"));
                   m_isDirty = true;
                   DataModel.INPLACE_UPDATES = true;
                   // dump the stack so we can see this.
                   try {
                       throw(new Exception());
                   } catch (Throwable exc) {
                       LogService.error(this, exc, "DUPLICATE ID FOUND!");
                   }
               }
               // Birth events are checked for duplicates only while the whole model is being read.
               if (event instanceof AnimalBirthedEvent) {
                   // duplicate birth events for the same kid have to be resolved.
                   String calfNumber = ((AnimalBirthedEvent)event).getCalfId();
                   if (newEntries.get(calfNumber) != null) {
                      // duplicate birth event!!!!
                       badEntries.add(event);
                   } else {
                      // new entry - no problem.
                      newEntries.put(calfNumber, "Y");
                   }
               }
            }
         } catch (Throwable exc) {
             // Any failure while creating or reading an event, not just a missing class, ends the
             // read with code 1009.
             throw(new RanchManagerSystemException(1009,
                            "Could not load class: " + objectName));
         }
      }
      // remove the duplicate birth events from the event list.
      if (badEntries.size() > 0) {
          // Each bad event shrinks the array by one, and the event is found by identity (==). For
          // example, with 5 events and the bad one at index 2, the new 4 slots take old indices 0,
          // 1, 3 and 4.
          for (int i = 0; i < badEntries.size(); i++) {
              AnimalEvent badEvent = (AnimalEvent)badEntries.elementAt(i);
              // we want to delete this one.
              AnimalEvent[] oldEvents = m_animalEventData;
              m_animalEventData = new AnimalEvent[oldEvents.length-1];
              boolean deleted = false;
              for (int j = 0; j < m_animalEventData.length; j++) {
                  if (deleted == false) {
                      if (badEvent == oldEvents[j]) {
                          m_animalEventData[j] = oldEvents[j+1];
                          deleted = true;
                      } else {
                          m_animalEventData[j] = oldEvents[j];
                      }
                  } else {
                      m_animalEventData[j] = oldEvents[j+1];
                  }
              }
          }
          m_isDirty = true;
          DataModel.INPLACE_UPDATES = true;
          // dump the stack so we can see this.
          try {
              throw(new Exception());
          } catch (Throwable exc) {
              LogService.error(this, exc, "DUPLICATE ID FOUND!");
          }
      }
      // Reordering happens after duplicate removal, so removal works on events in the order they
      // were read.
      if (outOfOrder) {
          this.fixEventOrder();
      }
      // read the animal id data.
      int animalIDRecordDataSize = file.readInt();
      m_animalIDRecordData = new AnimalIDRecord[animalIDRecordDataSize];
      for (int i = 0; i < animalIDRecordDataSize; i++) {
         AnimalIDRecord eventRecord = new AnimalIDRecord(); eventRecord.readObject(file);
         m_animalIDRecordData[i] = eventRecord;
         if (DataModel.READING_MODEL) {
             if (DataModel.WORKING_HASH.get("SCAT_ANIMAL_EID") == null) {
                 DataModel.WORKING_HASH.put("SCAT_ANIMAL_EID",
                     new Hashtable());
             }
             if (((Hashtable)DataModel.WORKING_HASH.get("SCAT_ANIMAL_EID")).get(eventRecord.getUniqueId()) == null) {
                 ((Hashtable)DataModel.WORKING_HASH.get("SCAT_ANIMAL_EID"))
                     .put(eventRecord.getUniqueId(), "true");
             } else {
                 // have to assign a new id.
                 eventRecord.setUniqueId(RanchManagerDataModel.getInstance().getNextSubCategoryId("SCAT_ANIMAL_EID"));
                 m_isDirty = true;
                 DataModel.INPLACE_UPDATES = true;
                 // dump the stack so we can see this.
                 try {
                     throw(new Exception());
                 } catch (Throwable exc) {
                     LogService.error(this, exc, "DUPLICATE ID FOUND!");
                 }
             }
         }
      }
      m_isTwin = file.readBoolean();
      m_markings = file.readUTF();
      m_isTriplet = file.readBoolean();
      m_isQuadruplet = file.readBoolean();
      m_isStocker = file.readBoolean();
      m_surrogateDamId = file.readUTF();
      m_breederId = file.readUTF();
      
      int feedEventSize = file.readInt();
      m_feedEvents = new FeedApplicationEvent[feedEventSize];
      for (int i = 0; i < m_feedEvents.length; i++) {
          FeedApplicationEvent event = new FeedApplicationEvent();
          event.readObject(file);
          if (DataModel.READING_MODEL) {
              if (DataModel.WORKING_HASH.get("SCAT_FENCED_LOCATION_EVENTS") == null) {
                  DataModel.WORKING_HASH.put("SCAT_FENCED_LOCATION_EVENTS", new Hashtable());
              }
              if (((Hashtable)DataModel.WORKING_HASH.get("SCAT_FENCED_LOCATION_EVENTS")).get(event.getUniqueId()) == null) {
                  ((Hashtable)DataModel.WORKING_HASH.get("SCAT_FENCED_LOCATION_EVENTS")).
                      put(event.getUniqueId(), "true");
              } else {
                  // have to assign a new id.
                  event.setUniqueId(RanchManagerDataModel.getInstance().
                		  getNextSubCategoryId("SCAT_FENCED_LOCATION_EVENTS") + " - pr");
                  m_isDirty = true;
                  DataModel.INPLACE_UPDATES = true;
                  // dump the stack so we can see this.
                  try {
                      throw(new Exception());
                  } catch (Throwable exc) {
                      LogService.error(this, exc, "DUPLICATE ID FOUND!");
                  }
              }
          }
          m_feedEvents[i] = event;
      }
      m_microchip = file.readUTF();
      m_group = file.readUTF();
      int lactationRecordSize = file.readInt();
      m_lactationRecords = new LactationRecord[lactationRecordSize];
      for (int i = 0; i < m_lactationRecords.length; i++) {
          m_lactationRecords[i] = new LactationRecord();
          m_lactationRecords[i].readObject(file);
          if (DataModel.READING_MODEL) {
              if (DataModel.WORKING_HASH.get("SCAT_ANIMAL_LACTATION") == null) {
                  DataModel.WORKING_HASH.put("SCAT_ANIMAL_LACTATION",
                	  new Hashtable());
              }
              if (((Hashtable)DataModel.WORKING_HASH.get("SCAT_ANIMAL_LACTATION"))
            	  .get(m_lactationRecords[i].getUniqueId()) == null) {
                  ((Hashtable)DataModel.WORKING_HASH.get("SCAT_ANIMAL_LACTATION"))
                      .put(m_lactationRecords[i].getUniqueId(), "true");
              } else {
                  // have to assign a new id.
                  m_lactationRecords[i].setUniqueId(RanchManagerDataModel.getInstance().
                		  getNextSubCategoryId("SCAT_ANIMAL_LACTATION"));
                  m_isDirty = true;
                  DataModel.INPLACE_UPDATES = true;
                  // dump the stack so we can see this.
                  try {
                      throw(new Exception());
                  } catch (Throwable exc) {
                      LogService.error(this, exc, "DUPLICATE ID FOUND!");
                  }
              }
          }
      }
      m_showTitle = file.readUTF();
      m_productionTitle = file.readUTF();
      // The appraisal date is filled in place, unlike the other dates, so it needs an instance
      // first.
      if (m_linearAppraisalDate == null) {
    	  m_linearAppraisalDate = new Date();
      }
      // The appraisal scores are read in this order, with the overall score last, and it must
      // match the order they were written in.
      m_linearAppraisalDate.readObject(file);
      m_generalAppearanceScore = file.readUTF();
      m_bodyCapacityScore = file.readUTF();
      m_mammaryScore = file.readUTF();
      m_dairyCharacterScore = file.readUTF();
      m_linearAppraisalScore = file.readUTF();
      
      // read the change history.
      m_changeHistory = new ChangeHistory(); m_changeHistory.readObject(file);

      
      // After loading, the animal counts as unchanged. Repairs made during the read are signalled
      // through DataModel.INPLACE_UPDATES.
      m_isDirty = false;
   }

   /**
    * The class is loaded without running its static initialisation until it is instantiated.
    * asSubclass rejects a class of the wrong type, and newInstance needs a public no-argument
    * constructor.
    */
   private static <T> T newInstanceOf(String className, Class<T> type) throws Exception {
      Class<?> cls = Class.forName(className, false, GoatAnimal.class.getClassLoader());
      return cls.asSubclass(type).newInstance();
   }
}
