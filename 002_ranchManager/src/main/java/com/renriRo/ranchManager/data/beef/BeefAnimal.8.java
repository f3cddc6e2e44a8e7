package com.renriRo.ranchManager.data.beef;

import com.renriRo.ranchManager.data.beef.purebred.PurebredData;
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

public class BeefAnimal implements AnimalType {
	/**
	 * Unique id of the animal
	 */
	String m_uniqueId = "-1";
	/**
	 * MeatAnimal: Is the animal marked
	 */
	private boolean m_markAnimal = false;
	/*
	 * MeatAnimal: will be used to differentiate this animal from the others
	 * easily will be used widely on the screens for quick IDs
	 */
	private String m_displayName = "";
	/**
	 * BeefAnimal: Brisket tag of the animal
	 */
	private String m_brisketTag = "";
	/**
	 * BeefAnimal: Tattoo of the animal
	 */
	private String m_tattoo = "";
	/**
	 * BeefAnimal: Plastic ear tag of the animal
	 */
	private String m_plasticEarTag = "";
	/**
	 * BeefAnimal: Metal ear tag of the animal
	 */
	private String m_metalEarTag = "";
	/**
	 * BeefAnimal: The name of this animal, for a prettier presentation and
	 * easier identification to the user
	 */
	private String m_name = "";
	/**
	 * BeefAnimal: Id of the breed of this animal
	 */
	String m_breed = "-1";
	/**
	 * MeatAnimal: The date the calf was born
	 */
	private Date m_birthDate = new Date();
	/**
	 * MeatAnimal: The weight of the calf when born
	 */
	private String m_birthWeight = "";
	/**
	 * BeefAnimal: Is the calf alive, dead or sold
	 */
	private int m_status = 2;
	/**
	 * BeefAnimal: This variable will hold important facts about the animal in
	 * the form of Journal Entries
	 */
	private JournalEntry m_notes[] = new JournalEntry[0];
	/**
	 * BeefAnimal: Male, Female or Sterlized.
	 */
	private int m_gender = 1;
	/**
	 * BeefAnimal: Description of how easy or hard the birth was done .. Free
	 * form for now but the gui can grow
	 */
	private String m_birthEase = "";
	/**
	 * BeefAnimal: Does the calf have horn?
	 */
	private int m_horns = 0;
	/**
	 * BeefAnimal: The gestation records of the animal
	 */
	private GestationData m_gestationData[] = new GestationData[0];
	/**
	 * BeefAnimal: Id of the dam of this animal
	 */
	String m_damId = "-1";
	/**
	 * BeefAnimal: Id of the sire of this animal
	 */
	String m_sireId = "-1";
	/**
	 * BeefAnimal: The color of the animal
	 */
	private String m_color = "";
	/*
	 * BeefAnimal: Events which are interesting or special about this animal
	 */
	private AnimalEvent m_animalEventData[] = new AnimalEvent[0];
	/**
	 * BeefAnimal: Animal ID records
	 */
	private AnimalIDRecord m_animalIDRecordData[] = new AnimalIDRecord[0];
	/**
	 * BeefAnimal: marks the first of twin or triplet offspring
	 */
	private boolean m_isTwin = false;
	/**
	 * BeefAnimal: marks the animal as a stocker
	 */
	private boolean m_isStocker = false;
	/**
	 * BeefAnimal: Id of the surrogate dam of this animal
	 */
	String m_surrogateDamId = "-1";
	/**
	 * BeefAnimal: Used to track production by breeder.
	 */
	String m_breederId = "-1";
	/**
	 * BeefAnimal: Flag for whether the age of the animal has been verified
	 */
	boolean m_ageVerified = false;
	/**
	 * BeefAnimal: The year of birth
	 */
	int m_birthYear = 0;
	/**
	 * BeefAnimal: The feed events recorded for this animal
	 */
	private FeedApplicationEvent m_feedEvents[] = new FeedApplicationEvent[0];
	/**
	 * BeefAnimal: Animal image files, m_imageIndex selects the current one
	 */
	private String m_imageFiles[] = new String[0];
	private int m_imageIndex = 0;
	/**
	 * BeefAnimal: The group that this animal belongs to
	 */
	private String m_group = "";
	/**
	 * BeefAnimal: purebred flag and purebred data
	 */
	private boolean m_pureBread = false;
	private PurebredData m_pureBreadData = null;
	/**
	 * BeefAnimal: marked for sale in a sale
	 */
	private boolean m_markForSale = false;
	/**
	 * BeefAnimal: holds a character description of the animal.
	 */
	private String m_description = "";
	/*
	 * BeefAnimal: If this animal was raised on this ranch An animal not raised
	 * would be transplant or a buy-in.
	 */
	private boolean m_raised = true;
	/**
	 * BeefAnimal: The lactation history for the female
	 */
	LactationRecord m_lactationRecords[] = new LactationRecord[0];
	/**
	 * BeefAnimal: A variable to hold the cattle show title if there be one.
	 */
	String m_showTitle = "";

	/**
	 * BeefAnimal: A variable to hold the cattle production title if there be
	 * one.
	 */
	String m_productionTitle = "";
	/**
	 * BeefAnimal: The date the calf was weaned
	 */
	private Date m_weaningDate = new Date();
	/**
	 * BeefAnimal: The date the calf became a yearling
	 */
	private Date m_yearlingDate = new Date();
	/**
	 * BeefAnimal: The weight that the calf weighed when weaned
	 */
	private String m_weaningWeight = "";
	/**
	 * BeefAnimal: The yearling weight
	 */
	private String m_yearlingWeight = "";
	/*
	 * BeefAnimal: Linear appraisal date and scores
	 */
	Date m_linearAppraisalDate = new Date();
	String m_linearAppraisalScore = "";
	String m_generalAppearanceScore = "";
	String m_bodyCapacityScore = "";
	String m_mammaryScore = "";
	String m_dairyCharacterScore = "";
	/**
	 * BeefAnimal: record of the change history of this animal
	 */
	ChangeHistory m_changeHistory = new ChangeHistory();

	/**
	 * Set when the record has unsaved changes
	 */
	private boolean m_isDirty = true; // Since this will be a freshly made item

//DATA MODEL REQUIRED FUNCTIONS

	/**
	 * readObject(DataStream file)
	 *
	 * Reads the instance data of the animal from the stream. While the model
	 * is being read, duplicate ids are replaced and repeated calving events
	 * are removed.
	 *
	 * Return: void
	 */
	public void readObject(DataStream file) throws IOException {
        String purebredDataClassName = null;

        purebredDataClassName = file.readUTF();
        // older streams hold the class under the old package name
        purebredDataClassName = purebredDataClassName.replaceAll("ranchHand", "ranchManager");

        m_uniqueId = file.readUTF();
 		// this data member is created out of the stream
 		m_markAnimal = file.readBoolean();
 		// this data member is created out of the stream
 		m_displayName = file.readUTF();
        // trim stray whitespace
        m_displayName = m_displayName.trim();
 		// this data member is created out of the stream
 		m_brisketTag = file.readUTF();
 		// this data member is created out of the stream
 		m_tattoo = file.readUTF();
 		// this data member is created out of the stream
 		m_plasticEarTag = file.readUTF();
 		// this data member is created out of the stream
 		m_metalEarTag = file.readUTF();
 		// this data member is created out of the stream
 		m_name = file.readUTF();
 		// this data member is created out of the stream
 		m_breed = file.readUTF();
 		// this data member is created out of the stream
 		m_birthDate = new Date();
 		m_birthDate.readObject(file);
 		// this data member is created out of the stream
 		m_birthWeight = file.readUTF();
 		// this data member is created out of the stream
 		m_status = file.readInt();
 		int notesSize = file.readInt();
 		m_notes = new JournalEntry[notesSize];
 		for (int notesi=0; notesi<m_notes.length; notesi++) {
 			m_notes[notesi] = new JournalEntry();
 			m_notes[notesi].readObject(file);
            // repair duplicate ids
			if (DataModel.READING_MODEL) {
                if (DataModel.WORKING_HASH.get("SCAT_NOTES") == null) DataModel.WORKING_HASH.put("SCAT_NOTES", new Hashtable<String,String>());

                if ( ((Hashtable) DataModel.WORKING_HASH.get("SCAT_NOTES"))
                    .get(m_notes[notesi].getUniqueId()) == null) {
                    ((Hashtable) DataModel.WORKING_HASH.get("SCAT_NOTES"))
                        .put(m_notes[notesi].getUniqueId(), "true");
                } else {
                    m_notes[notesi].setUniqueId(
                        RanchManagerDataModel.getInstance().getNextSubCategoryId(
                                "SCAT_NOTES") );
                    m_isDirty   = true;
                    DataModel.INPLACE_UPDATES = true;
                    try {
                        throw new Exception();
                    } catch(Throwable t) {
                        LogService.error(this, t, "DUPLICATE ID FOUND!");
                    }
                }
            }
		}
 		// this data member is created out of the stream
 		m_gender = file.readInt();
 		// this data member is created out of the stream
 		m_birthEase = file.readUTF();
 		// this data member is created out of the stream
 		m_horns = file.readInt();
 		int gestationDataSize = file.readInt();
 		m_gestationData = new GestationData[gestationDataSize];
 		for (int gestationi=0; gestationi<m_gestationData.length; gestationi++) {
 			m_gestationData[gestationi] = new GestationData();
 			m_gestationData[gestationi].readObject(file);
            // repair duplicate ids
			if (DataModel.READING_MODEL) {
                if (DataModel.WORKING_HASH.get("SCAT_ANIMAL_GESTATION") == null) DataModel.WORKING_HASH.put("SCAT_ANIMAL_GESTATION", new Hashtable<String,String>());

                if ( ((Hashtable) DataModel.WORKING_HASH.get("SCAT_ANIMAL_GESTATION"))
                    .get(m_gestationData[gestationi].getUniqueId()) == null) {
                    ((Hashtable) DataModel.WORKING_HASH.get("SCAT_ANIMAL_GESTATION"))
                        .put(m_gestationData[gestationi].getUniqueId(), "true");
                } else {
                    m_gestationData[gestationi].setUniqueId(
                        RanchManagerDataModel.getInstance().getNextSubCategoryId(
                                "SCAT_ANIMAL_GESTATION") );
                    m_isDirty   = true;
                    DataModel.INPLACE_UPDATES = true;
                    try {
                        throw new Exception();
                    } catch(Throwable t) {
                        LogService.error(this, t, "DUPLICATE ID FOUND!");
                    }
                }
            }
		}
		// this data member is created out of the stream
		m_damId = file.readUTF();
		// this data member is created out of the stream
		m_sireId = file.readUTF();
        m_imageFiles = new String[ file.readInt() ];
        for(int i = 0; i < m_imageFiles.length; i++) {
            m_imageFiles[i] = file.readUTF();
        }
		m_imageIndex = file.readInt();
        m_pureBread = file.readBoolean();
        try {
            m_pureBreadData = (PurebredData)Class.forName(purebredDataClassName).newInstance();
        } catch (Throwable t) {
            throw new RanchManagerSystemException(1002, "Could not load class: " + purebredDataClassName);
        }
		// the class version is always saved in the stream
		long purebredVersion = file.readLong();
		long newVersion = m_pureBreadData.getVersion();

    	try {
        	// process conversions

        	if (newVersion < purebredVersion) {
                String currentVersionName = purebredDataClassName + "_" + purebredVersion;
                m_pureBreadData = (PurebredData)Class.forName(currentVersionName).newInstance();
            	m_pureBreadData.readObject(file);

            	// follow new version path forward and convert current object
            	while (m_pureBreadData.getVersion() > purebredVersion) {
                	long nextVersion = m_pureBreadData.getVersion()+1;
                	String nextVersionName = purebredDataClassName + "_v" + purebredVersion;
                	if (nextVersion == purebredVersion) {
                    	nextVersionName = purebredDataClassName;
                	}
                	PurebredData nextPurebredData = (PurebredData)Class.forName(nextVersionName).newInstance();
                	nextPurebredData.convertFromPrevious(m_pureBreadData);
                	m_pureBreadData = nextPurebredData;

            	}
        	} else {
            	// read in new version
            	m_pureBreadData.readObject(file);
        	}
    	} catch (Throwable e) {
        	LogService.error(this, e, "Error converting purebred data (root cause)...");
        	throw new RanchManagerSystemException(1002, "Error converting purebred versions. Problem version = " + purebredVersion);
    	}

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
        // while the model is being read, repeated AnimalCalvedEvents for the
        // same calf are collected and removed afterwards
        Hashtable calfTable = new Hashtable();
        Vector eventsToRemove = new Vector();
        boolean eventsOutOfOrder = false;
        for (int eve=0; eve<m_animalEventData.length; eve++) {
 			String className = file.readUTF();
            // older streams hold the class under the old package name
            className = className.replaceAll("ranchHand","ranchManager");

 			try {
				AnimalEvent event = (AnimalEvent)Class.forName(className).newInstance();
				event.readObject(file);
				m_animalEventData[eve] = event;

				// check for out of order
				if (eve>0 && event.getEventDate().isBefore(m_animalEventData[eve-1].getEventDate())) {
					eventsOutOfOrder = true;
				}

				// repair duplicate ids
				if (DataModel.READING_MODEL) {
				    if (DataModel.WORKING_HASH.get("SCAT_ANIMAL_EVENTS") == null) DataModel.WORKING_HASH.put("SCAT_ANIMAL_EVENTS", new Hashtable<String,String>());

				    if ( ((Hashtable) DataModel.WORKING_HASH.get("SCAT_ANIMAL_EVENTS"))
				        .get(event.getUniqueId()) == null) {
				        ((Hashtable) DataModel.WORKING_HASH.get("SCAT_ANIMAL_EVENTS"))
				            .put(event.getUniqueId(), "true");
				    } else {
				        event.setUniqueId(
				            RanchManagerDataModel.getInstance().getNextSubCategoryId(
				                    "SCAT_ANIMAL_EVENTS") );
				        m_isDirty   = true;
				        DataModel.INPLACE_UPDATES = true;
				        try {
				            throw new Exception();
				        } catch(Throwable t) {
				            LogService.error(this, t, "DUPLICATE ID FOUND!");
				        }
				    }

                    // flag data for removal if it is a repeat
                    if (event instanceof AnimalCalvedEvent) {
                        String calfID = ((AnimalCalvedEvent)event).getCalfId();

                        if (calfTable.get(calfID) != null) {
                            // found that calf is already added ..
                            eventsToRemove.add(event);
                        } else {
                            calfTable.put(calfID, "Y");
                        }
                    }
                }

                // measure events need the id of their animal
                if (event instanceof MeasureAnimalEvent) {

                    ((MeasureAnimalEvent)event).setAnimal(m_uniqueId);

                }


			} catch (Throwable t) {
				LogService.error(this, t, "Error loading BeefAnimal:");
				throw new RanchManagerSystemException(1009, "Could not load class: " + className);
			}
		}

        // remove the repeated calving events
        if (eventsToRemove.size() > 0) {

            for (int i=0; i<eventsToRemove.size(); i++) {
                AnimalEvent event = (AnimalEvent)eventsToRemove.elementAt(i);

                AnimalEvent newEvents[] = m_animalEventData;
                m_animalEventData = new AnimalEvent[newEvents.length-1];

                boolean deleted = false;

                for (int k=0; k<m_animalEventData.length; k++) {

                    if (! deleted) {
                        if (event == newEvents[k]) {
                            m_animalEventData[k] = newEvents[k+1];
                            deleted = true;
                        } else {
                            m_animalEventData[k] = newEvents[k];
                        }
                    } else {
                        m_animalEventData[k] = newEvents[k+1];
                    }
                }

            }

            m_isDirty   = true;
            DataModel.INPLACE_UPDATES = true;
            try {
                throw new Exception();
            } catch(Throwable t) {
                LogService.error(this, t, "DUPLICATE ID FOUND!");
            }
        }
        if (eventsOutOfOrder) {
            fixEventOrder();
        }

 		int animalIDRecordSize = file.readInt();
 		m_animalIDRecordData = new AnimalIDRecord[animalIDRecordSize];
 		for (int animali=0; animali<m_animalIDRecordData.length; animali++) {
 			AnimalIDRecord record = new AnimalIDRecord();
 			record.readObject(file);
 			m_animalIDRecordData[animali] = record;

			// repair duplicate ids
            if (DataModel.READING_MODEL) {
                if (DataModel.WORKING_HASH.get("SCAT_ANIMAL_EID") == null) DataModel.WORKING_HASH.put("SCAT_ANIMAL_EID", new Hashtable<String,String>());

                if ( ((Hashtable) DataModel.WORKING_HASH.get("SCAT_ANIMAL_EID"))
                    .get(record.getUniqueId()) == null) {
                    ((Hashtable) DataModel.WORKING_HASH.get("SCAT_ANIMAL_EID"))
                        .put(record.getUniqueId(), "true");
                } else {
                    record.setUniqueId(
                        RanchManagerDataModel.getInstance().getNextSubCategoryId(
                                "SCAT_ANIMAL_EID") );
                    m_isDirty   = true;
                    DataModel.INPLACE_UPDATES = true;
                    try {
                        throw new Exception();
                    } catch(Throwable t) {
                        LogService.error(this, t, "DUPLICATE ID FOUND!");
                    }
                }
            }
 		}
 		// this data member is created out of the stream
 		m_isTwin = file.readBoolean();
 		m_isStocker = file.readBoolean();
 		m_surrogateDamId = file.readUTF();
 		m_breederId = file.readUTF();
 		m_ageVerified = file.readBoolean();
 		m_birthYear = file.readInt();

        int feedRecordsSize = file.readInt();
 		m_feedEvents = new FeedApplicationEvent[feedRecordsSize];
 		for (int feedi=0; feedi<m_feedEvents.length; feedi++) {
 			FeedApplicationEvent record = new FeedApplicationEvent();
 			record.readObject(file);
			// repair duplicate ids
            if (DataModel.READING_MODEL) {
                if (DataModel.WORKING_HASH.get("SCAT_FENCED_LOCATION_EVENTS") == null) DataModel.WORKING_HASH.put("SCAT_FENCED_LOCATION_EVENTS", new Hashtable<String,String>());

                if ( ((Hashtable) DataModel.WORKING_HASH.get("SCAT_FENCED_LOCATION_EVENTS"))
                    .get(record.getUniqueId()) == null) {
                    ((Hashtable) DataModel.WORKING_HASH.get("SCAT_FENCED_LOCATION_EVENTS"))
                        .put(record.getUniqueId(), "true");
                } else {
                    record.setUniqueId(
                        RanchManagerDataModel.getInstance().getNextSubCategoryId(
                                "SCAT_FENCED_LOCATION_EVENTS") + " - pr");
                    m_isDirty   = true;
                    DataModel.INPLACE_UPDATES = true;
                    try {
                        throw new Exception();
                    } catch(Throwable t) {
                        LogService.error(this, t, "DUPLICATE ID FOUND!");
                    }
                }
            }
            m_feedEvents[feedi] = record;
        }

        // this data member is created out of the stream

        m_group = file.readUTF();
 		int lactationCount = file.readInt();
 		m_lactationRecords = new LactationRecord[lactationCount];
 		for (int lactationi=0; lactationi<m_lactationRecords.length; lactationi++) {
 			m_lactationRecords[lactationi] = new LactationRecord();
 			m_lactationRecords[lactationi].readObject(file);
			// repair duplicate ids
            if (DataModel.READING_MODEL) {
                if (DataModel.WORKING_HASH.get("SCAT_ANIMAL_LACTATION") == null) DataModel.WORKING_HASH.put("SCAT_ANIMAL_LACTATION", new Hashtable<String,String>());

                if ( ((Hashtable) DataModel.WORKING_HASH.get("SCAT_ANIMAL_LACTATION"))
                    .get(m_lactationRecords[lactationi].getUniqueId()) == null) {
                    ((Hashtable) DataModel.WORKING_HASH.get("SCAT_ANIMAL_LACTATION"))
                        .put(m_lactationRecords[lactationi].getUniqueId(), "true");
                } else {
                    m_lactationRecords[lactationi].setUniqueId(
                        RanchManagerDataModel.getInstance().getNextSubCategoryId(
                                "SCAT_ANIMAL_LACTATION") );
                    m_isDirty   = true;
                    DataModel.INPLACE_UPDATES = true;
                    try {
                        throw new Exception();
                    } catch(Throwable t) {
                        LogService.error(this, t, "DUPLICATE ID FOUND!");
                    }
                }
            }
         }
 		// this data member is created out of the stream
 		m_showTitle = file.readUTF();
 		// this data member is created out of the stream
 		m_productionTitle = file.readUTF();
 		// this data member is created out of the stream

        if (m_linearAppraisalDate == null) {
            m_linearAppraisalDate = new Date();
        }
 		m_linearAppraisalDate.readObject(file);
        m_generalAppearanceScore = file.readUTF();
        m_bodyCapacityScore = file.readUTF();
        m_mammaryScore = file.readUTF();
        m_dairyCharacterScore = file.readUTF();
        m_linearAppraisalScore = file.readUTF();
 		m_changeHistory = new ChangeHistory();
 		m_changeHistory.readObject(file);

 		// done with factory creation of this object ...
        m_isDirty   = false;

    }

}
