package com.renriRo.ranchManager.data.goat;

import com.renriRo.ranchManager.data.goat.purebred.PurebredData;
import com.renriRo.ranchManager.data.location.FeedApplicationEvent;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.ElementChangeRecord;
import com.renriRo.ranchManager.data.model.EntityChangeRecord;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.ListElementChangeRecord;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.io.IOException;
import java.util.Vector;

public class GoatAnimal implements AnimalType 
{
	/**
	 * Unique id
	 */
	private String m_uniqueId = "-1";

	private boolean m_markAnimal = false;
	private String m_displayName = "";
	private String m_brisketTag = "";
	private String m_tattoo = "";

	/**
	 * plastic ear tag
	 */
	private String m_plasticEarTag = "";

	/**
	 * metal ear tag
	 */
	private String m_metalEarTag = "";

	/**
	 * Name
	 */
	private String m_name = "";
	
	String m_breed = "-1";

	/**
	 * birth date
	 */
	private Date m_birthDate = new Date();

	/**
	 * birth weight
	 */
	private String m_birthWeight = "";

	/**
	 * Status
	 */
	private int m_status = 2;

	/**
	 * notes
	 */
	private JournalEntry [] m_notes = new JournalEntry[0];

	/**
	 * Gender
	 */
	private int m_gender = 1;

	/**
	 * birth ease
	 */
	private String m_birthEase = "";

	/**
	 * Horns
	 */
	private int m_horns = 2;

	/**
	 * gestation data
	 */
	private GestationData [] m_gestationData = new GestationData[0];

	/**
	 * dam id
	 */
	String m_damId = "-1";

	/**
	 * sire id
	 */
	String m_sireId = "-1";

	/**
	 * pure bred
	 */
	private boolean m_pureBread = false;

	private PurebredData m_pureBreadData = null;

	/**
	 * mark for sale
	 */
	private boolean m_markForSale = false;

	/**
	 * description
	 */
	private String m_description = "";

	/**
	 * raised
	 */
	private boolean m_raised = true;

	/**
	 * weaning date
	 */
	private Date m_weaningDate = new Date();

	/**
	 * yearling date
	 */
	private Date m_yearlingDate = new Date();

	/**
	 * weaning weight
	 */
	private String m_weaningWeight = "";

	/**
	 * yearling weight
	 */
	private String m_yearlingWeight = "";

	/**
	 * color
	 */
	private String m_color = "";

	/**
	 * animal events
	 */
	private AnimalEvent [] m_animalEventData = new AnimalEvent[0];

	/**
	 * animal ID records
	 */
	private AnimalIDRecord [] m_animalIDRecordData = new AnimalIDRecord[0];

	/**
	 * part of twin
	 */
	private boolean m_isTwin = false;

	private long m_timeStamp = 0;

	private boolean m_isDirty = true;

	private GoatAnimalTypeManager m_entityTypeManager = null;

	private String m_markings = "";

	private boolean m_isTriplet = false;
	private boolean m_isQuadruplet = false;

	private boolean m_isStocker = false;

	String m_surrogateDamId = "-1";

	String m_breederId = "-1";

	FeedApplicationEvent [] m_feedEvents = new FeedApplicationEvent[0];

	String [] m_imageFiles = new String[0];

	int m_imageIndex = 0;

	String m_microchip = "";

	String m_group = "";

	LactationRecord [] m_lactationRecords = new LactationRecord[0];

	String m_showTitle = "";
	String m_productionTitle = "";
	Date m_linearAppraisalDate = new Date();

	String m_linearAppraisalScore = "";
	String m_generalAppearanceScore = "";
	String m_bodyCapacityScore = "";
	String m_mammaryScore = "";
	String m_dairyCharacterScore = "";

	ChangeHistory m_changeHistory = new ChangeHistory();

	/**
	 * writes the changes of the Goat Animal to the ranch manager file
	 *
	 * @param file the ranch manager file
	 * @param synchStamp the synch time
	 * @param targetDevice the device
	 *
	 * @return true if we could write all of the info
	 */
	@Override
	public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice) throws IOException 
	{
		try
		{
			int i;

			Vector<EntityChangeRecord> changes = m_changeHistory.getChanges(synchStamp, targetDevice);

			file.writeStartToken("GoatAnimal");

			file.writeAttrStart();
			file.writeAttribute("m_changeCount", changes.size());
			file.writeAttrEnd();

			// Changes are written only when their sync index stamp is at or after synchStamp, so
			// the m_changeCount attribute written above can be larger than the number of
			// EntityChangeRecord elements that follow.
			for(i=0;i<changes.size();i++)
			{
				EntityChangeRecord changeRecord = (EntityChangeRecord)changes.elementAt(i);

				if(changeRecord.getSynchIndexStamp() >= synchStamp)
				{
					file.writeStartToken("EntityChangeRecord");
					changeRecord.writeAttributesXML(file);

					file.writeStartToken("Value");

					// record type 0: a single attribute changed
					if(changeRecord.getRecordType() == 0)
					{
						if(changeRecord.getAttributeId().equals("m_markAnimal"))
						{
							file.writeAttribute("m_markAnimal", m_markAnimal);
						}
						else if(changeRecord.getAttributeId().equals("m_displayName"))
						{
							file.writeAttribute("m_displayName", m_displayName);
						}
						else if(changeRecord.getAttributeId().equals("m_brisketTag"))
						{
							file.writeAttribute("m_brisketTag", m_brisketTag);
						}
						else if(changeRecord.getAttributeId().equals("m_tattoo"))
						{
							file.writeAttribute("m_tattoo", m_tattoo);
						}
						else if(changeRecord.getAttributeId().equals("m_plasticEarTag"))
						{
							file.writeAttribute("m_plasticEarTag", m_plasticEarTag);
						}
						else if(changeRecord.getAttributeId().equals("m_metalEarTag"))
						{
							file.writeAttribute("m_metalEarTag", m_metalEarTag);
						}
						else if(changeRecord.getAttributeId().equals("m_name"))
						{
							file.writeAttribute("m_name", m_name);
						}
						else if(changeRecord.getAttributeId().equals("m_breed"))
						{
							file.writeAttribute("m_breed", m_breed);
						}
						else if(changeRecord.getAttributeId().equals("m_birthDate"))
						{
							file.writeAttribute("m_birthDate", m_birthDate);
						}
						else if(changeRecord.getAttributeId().equals("m_birthWeight"))
						{
							file.writeAttribute("m_birthWeight", m_birthWeight);
						}
						else if(changeRecord.getAttributeId().equals("m_status"))
						{
							file.writeAttribute("m_status", m_status);
						}
						else if(changeRecord.getAttributeId().equals("m_gender"))
						{
							file.writeAttribute("m_gender", m_gender);
						}
						else if(changeRecord.getAttributeId().equals("m_birthEase"))
						{
							file.writeAttribute("m_birthEase", m_birthEase);
						}
						else if(changeRecord.getAttributeId().equals("m_horns"))
						{
							file.writeAttribute("m_horns", m_horns);
						}
						else if(changeRecord.getAttributeId().equals("m_damId"))
						{
							file.writeAttribute("m_damId", m_damId);
						}
						else if(changeRecord.getAttributeId().equals("m_sireId"))
						{
							file.writeAttribute("m_sireId", m_sireId);
						}
						else if(changeRecord.getAttributeId().equals("m_pureBread"))
						{
							file.writeAttribute("m_pureBread", m_pureBread);
						}
						else if(changeRecord.getAttributeId().equals("m_description"))
						{
							file.writeAttribute("m_description", m_description);
						}
						else if(changeRecord.getAttributeId().equals("m_raised"))
						{
							file.writeAttribute("m_raised", m_raised);
						}
						else if(changeRecord.getAttributeId().equals("m_weaningDate"))
						{
							file.writeAttribute("m_weaningDate", m_weaningDate);
						}
						else if(changeRecord.getAttributeId().equals("m_yearlingDate"))
						{
							file.writeAttribute("m_yearlingDate", m_yearlingDate);
						}
						else if(changeRecord.getAttributeId().equals("m_weaningWeight"))
						{
							file.writeAttribute("m_weaningWeight", m_weaningWeight);
						}
						else if(changeRecord.getAttributeId().equals("m_yearlingWeight"))
						{
							file.writeAttribute("m_yearlingWeight", m_yearlingWeight);
						}
						else if(changeRecord.getAttributeId().equals("m_markForSale"))
						{
							file.writeAttribute("m_markForSale", m_markForSale);
						}
						else if(changeRecord.getAttributeId().equals("m_color"))
						{
							file.writeAttribute("m_color", m_color);
						}
						else if(changeRecord.getAttributeId().equals("m_isTwin"))
						{
							file.writeAttribute("m_isTwin", m_isTwin);
						}
						else if(changeRecord.getAttributeId().equals("m_isStocker"))
						{
							file.writeAttribute("m_isStocker", m_isStocker);
						}
						else if(changeRecord.getAttributeId().equals("m_surrogateDamId"))
						{
							file.writeAttribute("m_surrogateDamId", m_surrogateDamId);
						}
						else if(changeRecord.getAttributeId().equals("m_breederId"))
						{
							file.writeAttribute("m_breederId", m_breederId);
						}
						else if(changeRecord.getAttributeId().equals("m_group"))
						{
							file.writeAttribute("m_group", m_group);
						}
						else if(changeRecord.getAttributeId().equals("m_showTitle"))
						{
							file.writeAttribute("m_showTitle", m_showTitle);
						}
						else if(changeRecord.getAttributeId().equals("m_productionTitle"))
						{
							file.writeAttribute("m_productionTitle", m_productionTitle);
						}
						else if(changeRecord.getAttributeId().equals("m_linearAppraisalDate"))
						{
							file.writeAttribute("m_linearAppraisalDate", m_linearAppraisalDate);
						}
						else if(changeRecord.getAttributeId().equals("m_generalAppearanceScore"))
						{
							file.writeAttribute("m_generalAppearanceScore", m_generalAppearanceScore);
						}
						else if(changeRecord.getAttributeId().equals("m_bodyCapacityScore"))
						{
							file.writeAttribute("m_bodyCapacityScore", m_bodyCapacityScore);
						}
						else if(changeRecord.getAttributeId().equals("m_mammaryScore"))
						{
							file.writeAttribute("m_mammaryScore", m_mammaryScore);
						}
						else if(changeRecord.getAttributeId().equals("m_dairyCharacterScore"))
						{
							file.writeAttribute("m_dairyCharacterScore", m_dairyCharacterScore);
						}
						else if(changeRecord.getAttributeId().equals("m_linearAppraisalScore"))
						{
							file.writeAttribute("m_linearAppraisalScore", m_linearAppraisalScore);
						}
						else if(changeRecord.getAttributeId().equals("m_microchip"))
						{
							file.writeAttribute("m_microchip", m_microchip);
						}
						else if(changeRecord.getAttributeId().equals("m_markings"))
						{
							file.writeAttribute("m_markings", m_markings);
						}
						else if(changeRecord.getAttributeId().equals("m_isTriplet"))
						{
							file.writeAttribute("m_isTriplet", m_isTriplet);
						}
						else if(changeRecord.getAttributeId().equals("m_isQuadruplet"))
						{
							file.writeAttribute("m_isQuadruplet", m_isQuadruplet);
						}
						else if(changeRecord.getAttributeId().equals("m_registrationNumber"))
						{
							// This path reads the registration number from m_pureBreadData
							// directly rather than through getPurebredData, so it is only reached
							// safely when the purebred data is already set.
							file.writeAttribute("m_registrationNumber", m_pureBreadData.getRegistrationNumber());
						}
						else if(changeRecord.getAttributeId().equals("m_pureBreadData"))
						{
							file.writeAttribute("m_pureBreadData", m_pureBreadData);
						}
						else if(changeRecord.getAttributeId().equals("m_imageIndex"))
						{
							file.writeAttribute("m_imageIndex", m_imageIndex);
						}
						else if(changeRecord.getAttributeId().equals("m_imageFiles"))
						{
							// The image list goes out as one attribute string: a count line and
							// then one ImageFile line per entry. For example, two files give
							// "<m_count>2</m_count>" followed by two ImageFile lines.
							StringBuffer imageData = new StringBuffer();

							imageData.append("<m_count>" + m_imageFiles.length + "</m_count>" + "\n");

							for(int j=0;j<m_imageFiles.length;j++)
							{
								// Each stored path is reduced to the image name by
								// RanchCalculator, which is also called once per file on every
								// write.
								imageData.append("<ImageFile>" + RanchCalculator.getImageNameFromPathAndUpdateImageFolders(m_imageFiles[j]) + "</ImageFile>" + "\n");
							}

							file.writeAttribute("m_imageFiles", imageData.toString());
						}

					}
					else if(changeRecord.getAttributeId().equals("m_notes"))
					{
						// list change type 2: element deleted, nothing to write
						if(((ListElementChangeRecord)changeRecord).getListChangeType() != 2)
						{
							JournalEntry journalEntry = (JournalEntry)getNoteById(((ListElementChangeRecord)changeRecord).getUniqueId());

							// A list element that is no longer found by id writes nothing, which
							// leaves an empty Value element.
							if(journalEntry != null)
							{
								journalEntry.writeXML(file);
							}
						}
					}
					else if(changeRecord.getAttributeId().equals("m_gestationData"))
					{
						if(((ListElementChangeRecord)changeRecord).getListChangeType() != 2)
						{
							GestationData gestationData = (GestationData)getGestationRecordById(((ListElementChangeRecord)changeRecord).getUniqueId());

							if(gestationData != null)
							{
								gestationData.writeXML(file);
							}
						}
					}
					else if(changeRecord.getAttributeId().equals("m_animalEventData"))
					{
						if(((ListElementChangeRecord)changeRecord).getListChangeType() != 2)
						{
							AnimalEvent animalEvent = (AnimalEvent)getAnimalEventById(((ListElementChangeRecord)changeRecord).getUniqueId());

							if(animalEvent != null)
							{
								animalEvent.writeXML(file);
							}
						}
					}
					else if(changeRecord.getAttributeId().equals("m_animalIDRecordData"))
					{
						if(((ListElementChangeRecord)changeRecord).getListChangeType() != 2)
						{
							AnimalIDRecord animalIDRecord = (AnimalIDRecord)getAnimalIDRecordById(((ListElementChangeRecord)changeRecord).getUniqueId());

							if(animalIDRecord != null)
							{
								animalIDRecord.writeXML(file);
							}
						}
					}
					else if(changeRecord.getAttributeId().equals("m_feedEvents"))
					{
						if(((ListElementChangeRecord)changeRecord).getListChangeType() != 2)
						{
							FeedApplicationEvent feedApplicationEvent = (FeedApplicationEvent)getFeedEventById(((ListElementChangeRecord)changeRecord).getUniqueId());

							if(feedApplicationEvent != null)
							{
								feedApplicationEvent.writeXML(file);
							}
						}
					}
					else if(changeRecord.getAttributeId().equals("m_lactationRecords"))
					{
						// 0: added, write the whole record; 1: changed, write its own changes
						if(((ListElementChangeRecord)changeRecord).getListChangeType() == 0)
						{
							LactationRecord lactationRecord = (LactationRecord)getLactationRecordById(((ListElementChangeRecord)changeRecord).getUniqueId());

							if(lactationRecord != null)
							{
								lactationRecord.writeXML(file);
							}
						}
						else if(((ListElementChangeRecord)changeRecord).getListChangeType() == 1)
						{
							LactationRecord lactationRecord = (LactationRecord)getLactationRecordById(((ListElementChangeRecord)changeRecord).getUniqueId());

							if(lactationRecord != null)
							{
								// A lactation record that fails to write its own changes aborts
								// the whole write and returns false, and the GoatAnimal end token
								// is then never written.
								if(!lactationRecord.writeChangesXML(file, synchStamp, targetDevice))
								{
									return(false);
								}
							}
						}
					}

					file.writeEndToken("Value");

					file.writeEndToken("EntityChangeRecord");
				}
			}

			file.writeEndToken("GoatAnimal");
		}
		catch(Throwable t)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
			return(false);
		}

		return(true);
	}

	/**
	 * returns the journal entry with the unique id passed in or null
	 *
	 * @param uniqueId the unique id of the journal entry we're looking for
	 *
	 * @return the journal entry we're looking for
	 */
	public JournalEntry getNoteById(String uniqueId)
	{
		// All lookup methods here do a linear scan and return the first element whose id matches,
		// or null. Every array element must be non-null because getUniqueId is called on each one.
		for(int i=0;i<m_notes.length;i++)
		{
			if(m_notes[i].getUniqueId().equals(uniqueId))
			{
				return(m_notes[i]);
			}
		}

		return(null);
	}

	/**
	 * returns the lactation record with the unique id passed in or null
	 *
	 * @param uniqueId the unique id of the lactation record we're looking for
	 *
	 * @return the lactation record we're looking for
	 */
	public LactationRecord getLactationRecordById(String uniqueId)
	{
		for(int i=0;i<m_lactationRecords.length;i++)
		{
			if(m_lactationRecords[i].getUniqueId().equals(uniqueId))
			{
				return(m_lactationRecords[i]);
			}
		}

		return(null);
	}

	/**
	 * returns the animal event with the unique id passed in or null
	 *
	 * @param uniqueId the unique id of the animal event we're looking for
	 *
	 * @return the animal event we're looking for
	 */
	public AnimalEvent getAnimalEventById(String uniqueId)
	{
		for(int i=0;i<m_animalEventData.length;i++)
		{
			if(m_animalEventData[i].getUniqueId().equals(uniqueId))
			{
				return(m_animalEventData[i]);
			}
		}

		return(null);
	}

	/**
	 * returns the gestation record with the unique id passed in or null
	 *
	 * @param uniqueId the unique id of the gestation record we're looking for
	 *
	 * @return the gestation we're looking for
	 */
	public GestationData getGestationRecordById(String uniqueId)
	{
		for(int i=0;i<m_gestationData.length;i++)
		{
			if(m_gestationData[i].getUniqueId().equals(uniqueId))
			{
				return(m_gestationData[i]);
			}
		}

		return(null);
	}

	/**
	 * returns the feed event with the unique id passed in or null
	 *
	 * @param uniqueId the unique id of the feed event we're looking for
	 *
	 * @return the feed event we're looking for
	 */
	public FeedApplicationEvent getFeedEventById(String uniqueId)
	{
		for(int i=0;i<m_feedEvents.length;i++)
		{
			if(m_feedEvents[i].getUniqueId().equals(uniqueId))
			{
				return(m_feedEvents[i]);
			}
		}

		return(null);
	}

	/**
	 * returns the animal ID record with the unique id passed in or null
	 *
	 * @param uniqueId the unique id of the animal ID record we're looking for
	 *
	 * @return the animal ID record we're looking for
	 */
	public AnimalIDRecord getAnimalIDRecordById(String uniqueId)
	{
		for(int i=0;i<m_animalIDRecordData.length;i++)
		{
			if(m_animalIDRecordData[i].getUniqueId().equals(uniqueId))
			{
				return(m_animalIDRecordData[i]);
			}
		}

		return(null);
	}

	/**
	 * clears all of the history 
	 */
	@Override
	public void clearChangeHistory()
	{
		// Lactation records keep their own change history, so it is cleared before this entity's
		// history.
		for(int i=0;i<m_lactationRecords.length;i++)
		{
			m_lactationRecords[i].clearChangeHistory();
		}

		m_changeHistory.clearChanges();
		// The entity is marked dirty after clearing, so the cleared history is saved.
		m_isDirty = true;
	}

	/**
	 * returns the number of changes made to this entity
	 *
	 * @param lastUpdateTime the time for which we'd like to find all changes
	 * @param targetDevice the target device
	 *
	 * @return return the number of changes to this entity since the last update time
	 */
	@Override
	public int getChangeCount(long lastUpdateTime, String targetDevice)
	{
		return(m_changeHistory.getChangeCount(lastUpdateTime, targetDevice));
	}

	/**
	 * removes references to another entity that is about to be deleted
	 *
	 * @param categoryId the category id
	 * @param uniqueId the unique id
	 * @param defaultUniqueId the default unique id
	 *
	 * @return true if a reference was changed
	 */
	@Override
	public boolean removeReferences(String categoryId, String uniqueId, String defaultUniqueId) throws EntityValidationException
	{
		boolean isUpdated = false;

		// When the animal being deleted is this animal itself, nothing is changed here and false
		// is returned.
		if(categoryId.equals("GoatAnimalCategory") && m_uniqueId.equals(uniqueId))
		{
			return(false);
		}
		else
		{
			if(categoryId.equals("GoatBreedCategory"))
			{
				if(m_breed.equals(uniqueId))
				{
					m_breed = defaultUniqueId;
					isUpdated = true;
				}
			}
			else if(categoryId.equals("OwnerCategory"))
			{
				if(m_breederId.equals(uniqueId))
				{
					m_breederId = defaultUniqueId;
					isUpdated = true;
				}
			}
			else if(categoryId.equals("GoatAnimalCategory"))
			{
				if(m_damId.equals(uniqueId))
				{
					// Parent links are reset to "-1" rather than to defaultUniqueId.
					m_damId = "-1";
					isUpdated = true;
				}

				if(m_sireId.equals(uniqueId))
				{
					m_sireId = "-1";
					isUpdated = true;
				}

				if(m_surrogateDamId.equals(uniqueId))
				{
					m_surrogateDamId = "-1";
					isUpdated = true;
				}

			}

			// Child records are visited only for owner and animal deletions. Events are visited
			// for both, ID, feed and lactation records only for owners, and gestation data only
			// for animals.
			if(categoryId.equals("OwnerCategory") ||
			   categoryId.equals("GoatAnimalCategory")
			   )
			{
				for(int i=0;i<m_animalEventData.length;i++)
				{
					if(m_animalEventData[i].removeReferences(categoryId, uniqueId, defaultUniqueId))
					{
						isUpdated = true;
					}
				}

				if(categoryId.equals("OwnerCategory"))
				{
					for(int i=0;i<m_animalIDRecordData.length;i++)
					{
						if(m_animalIDRecordData[i].removeReferences(categoryId, uniqueId, defaultUniqueId))
						{
							isUpdated = true;
						}
					}

					for(int i=0;i<m_feedEvents.length;i++)
					{
						if(m_feedEvents[i].removeReferences(categoryId, uniqueId, defaultUniqueId))
						{
							isUpdated = true;
						}
					}

					for(int i=0;i<m_lactationRecords.length;i++)
					{
						if(m_lactationRecords[i].removeReferences(categoryId, uniqueId, defaultUniqueId))
						{
							isUpdated = true;
						}
					}
				}
				else
				{
					for(int i=0;i<m_gestationData.length;i++)
					{
						if(m_gestationData[i].removeReferences(categoryId, uniqueId, defaultUniqueId))
						{
							isUpdated = true;
						}
					}
				}
			}
		}

		return(isUpdated);
	}

	@Override
	public void pushDisplayNameChangeRecord() 
	{
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,"m_displayName"));
		m_isDirty = true;
	}

	@Override
	public EntityTypeManager getEntityTypeManager() 
	{
		return(m_entityTypeManager);
	}

	@Override
	public void setEntityTypeManager(EntityTypeManager typeManager) 
	{
		m_entityTypeManager = (GoatAnimalTypeManager)typeManager;
	}

	/**
	 * validates the entity
	 */
	@Override
	public void validateEntityInternal() throws EntityValidationException
	{
	}

	/**
	 * whether the object is dirty
	 *
	 * @return true if the object is dirty
	 */
	@Override
	public boolean isDirty()
	{
		// A changed birth date also makes the whole animal dirty, and that state stays set once it
		// has been seen.
		this.m_isDirty = this.m_isDirty || m_birthDate.isDirty();

		// purebred data is created lazily and may still be missing
		m_isDirty = m_isDirty || (m_pureBreadData != null && m_pureBreadData.isDirty());

		return(m_isDirty);
	}

	/**
	 * @return the time stamp the goat animal was most recently updated
	 */
	@Override
	public long getTimeStamp()
	{
		return(m_timeStamp);
	}

	/**
	 * An index outside the image list gives an empty string rather than an exception.
	 */
	public String getImageFile()
	{
		if((m_imageIndex >= 0) && (m_imageIndex < m_imageFiles.length))
		{		
			return(m_imageFiles[m_imageIndex]);
		}

		return("");

	}

	/**
	 * The stored array itself is returned, so changes a caller makes to it bypass the change
	 * history.
	 */
	public String [] getImageFiles()
	{
		return(m_imageFiles);

	}

	/**
	 * sets the image files
	 *
	 * @param imageFiles the image files
	 */
	public void setImageFiles(String [] imageFiles)
	{
		// The change history is updated only when the length or any path differs. This needs a
		// non-null array with non-null elements.
		boolean isUpdated = (imageFiles.length != m_imageFiles.length);

		if(!isUpdated)
		{
			for(int i=0;(i<imageFiles.length) && !isUpdated;i++)
			{
				if(!imageFiles[i].equals(m_imageFiles[i]))
				{
					isUpdated = true;
				}
			}
		}

		if(!isUpdated)
		{
			return;
		}

		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,"m_imageFiles"));
		// The passed array is kept as it is, without being copied.
		m_imageFiles = imageFiles;
		m_isDirty = true;
	}

	/**
	 * An index out of range is reset to 0 when read, and the animal is marked dirty, but no change
	 * record is pushed.
	 */
	public int getImageIndex()
	{
		if(m_imageIndex >= m_imageFiles.length)
		{
			m_imageIndex = 0;
			m_isDirty = true;
		}

		if(m_imageIndex < 0)
		{
			m_imageIndex = 0;
			m_isDirty = true;
		}

		return(m_imageIndex);

	}

	/**
	 * sets the image index
	 *
	 * @param value the value
	 */
	public void setImageIndex(int value)
	{
		if(m_imageIndex == value)
		{
			return;
		}

		// The change is recorded before clamping, so setting -1 when the index is already 0 still
		// pushes a change record.
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,"m_imageIndex"));
		m_imageIndex = value;

		if(m_imageIndex < 0)
		{
			m_imageIndex = 0;
		}

		m_isDirty = true;
	}

	/**
	 * The purebred data is created on first access, so this never returns null.
	 */
	public PurebredData getPurebredData()
	{
		if(m_pureBreadData == null)
		{
			m_pureBreadData = createPurebredData();
		}

		return(m_pureBreadData);
	}

	public void setPurebredData(PurebredData pureBreadData)
	{
		// No change record is pushed and the dirty flag is not set here; callers use
		// pushPurebredDataChange for that.
		m_pureBreadData = pureBreadData;
	}

	/**
	 * pushes a change record for the purebred data
	 *
	 * @param doPushRegistrationChange push registration change
	 */
	public void pushPurebredDataChange(boolean doPushRegistrationChange)
	{
		// A registration number record is pushed only when the caller asks for it, and it always
		// comes before the purebred data record.
		if(doPushRegistrationChange)
		{
			m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,"m_registrationNumber"));
		}

		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,"m_pureBreadData"));
	}

	public String getDescription()
	{
		return(m_description);
	}

	/**
	 * sets the description
	 *
	 * @param value the description
	 */
	public void setDescription(String value)
	{
		// A null value throws here, because equals is called on the current description.
		if(this.m_description.equals(value))
		{
			return;
		}

		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,"m_description"));
		m_isDirty = true;
		m_description = value;
	}

	public boolean isRaised()
	{
		return(m_raised);
	}

	/**
	 * sets the raised flag
	 *
	 * @param value true if it's raised
	 */
	public void setRaised(boolean value)
	{
		if(m_raised == value)
		{
			return;
		}

		// Unlike the other setters, the dirty flag is not set here.
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,"m_raised"));
		m_raised = value;
	}

}
