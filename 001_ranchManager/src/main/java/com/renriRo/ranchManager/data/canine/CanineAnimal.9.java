package com.renriRo.ranchManager.data.canine;

import com.renriRo.ranchManager.data.canine.purebred.PurebredData;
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
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.io.IOException;
import java.util.Vector;

public class CanineAnimal implements AnimalType
{
	/**
	 * "-1" is the placeholder for an unset id. It is used here and for the breed, dam, sire,
	 * surrogate dam and breeder links.
	 */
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
	private JournalEntry m_notes[] = new JournalEntry[0];
	private int m_gender = 1;
	private GestationData m_gestationData[] = new GestationData[0];
	String m_damId = "-1";
	String m_sireId = "-1";
	private boolean m_pureBread = false;
	private PurebredData m_pureBreadData = null;
	String m_imageFiles[] = new String[0];
	int m_imageIndex = 0;
	private boolean m_markForSale = false;
	private String m_description = "";
	private boolean m_raised = true;
	private AnimalEvent m_animalEventData[] = new AnimalEvent[0];
	private AnimalIDRecord m_animalIDRecordData[] = new AnimalIDRecord[0];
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

	private long m_timeStamp = 0;
	/**
	 * New instances start dirty so that they are saved at least once.
	 */
	private boolean m_isDirty = true;

	private CanineAnimalTypeManager m_entityTypeManager = null; 

	
	@Override
	public boolean writeChangesXML(RMXMLFile xmlFile, long timeStamp, String deviceId) throws IOException
	{
		boolean success = false;
		
		try
		{
			int i;
			Vector<EntityChangeRecord> changes = m_changeHistory.getChanges(timeStamp, deviceId);
			xmlFile.writeStartToken("CanineAnimal");
			xmlFile.writeAttrStart();
			xmlFile.writeAttribute("m_changeCount", changes.size());
			xmlFile.writeAttrEnd();
			for(i=0; i<changes.size(); i++)
			{
				EntityChangeRecord changeRecord = changes.elementAt(i);
				// Records older than the requested stamp are skipped here, but the m_changeCount
				// attribute written above still counts every record that getChanges returned.
				if(changeRecord.getSynchIndexStamp() >= timeStamp)
				{
					xmlFile.writeStartToken("EntityChangeRecord");
					changeRecord.writeAttributesXML(xmlFile);
					xmlFile.writeStartToken("Value");
					// record type 0 is a single attribute change; the others are list element changes
					if(changeRecord.getRecordType() == 0)
					{
						// The attribute id decides which current field value is written. The value
						// is read at write time, not stored in the record, so several records for
						// one field all carry the latest value.
						if(changeRecord.getAttributeId().equals("m_markAnimal"))
							xmlFile.writeAttribute("m_markAnimal", m_markAnimal);
						else if(changeRecord.getAttributeId().equals("m_displayName"))
							xmlFile.writeAttribute("m_displayName", m_displayName);
						else if(changeRecord.getAttributeId().equals("m_brisketTag"))
							xmlFile.writeAttribute("m_brisketTag", m_brisketTag);
						else if(changeRecord.getAttributeId().equals("m_tattoo"))
							xmlFile.writeAttribute("m_tattoo", m_tattoo);
						else if(changeRecord.getAttributeId().equals("m_name"))
							xmlFile.writeAttribute("m_name", m_name);
						else if(changeRecord.getAttributeId().equals("m_breed"))
							xmlFile.writeAttribute("m_breed", m_breed);
						else if(changeRecord.getAttributeId().equals("m_birthDate"))
							xmlFile.writeAttribute("m_birthDate", m_birthDate);
						else if(changeRecord.getAttributeId().equals("m_birthWeight"))
							xmlFile.writeAttribute("m_birthWeight", m_birthWeight);
						else if(changeRecord.getAttributeId().equals("m_status"))
							xmlFile.writeAttribute("m_status", m_status);
						else if(changeRecord.getAttributeId().equals("m_gender"))
							xmlFile.writeAttribute("m_gender", m_gender);
						else if(changeRecord.getAttributeId().equals("m_damId"))
							xmlFile.writeAttribute("m_damId", m_damId);
						else if(changeRecord.getAttributeId().equals("m_sireId"))
							xmlFile.writeAttribute("m_sireId", m_sireId);
						else if(changeRecord.getAttributeId().equals("m_pureBread"))
							xmlFile.writeAttribute("m_pureBread", m_pureBread);
						else if(changeRecord.getAttributeId().equals("m_description"))
							xmlFile.writeAttribute("m_description", m_description);
						else if(changeRecord.getAttributeId().equals("m_raised"))
							xmlFile.writeAttribute("m_raised", m_raised);
						else if(changeRecord.getAttributeId().equals("m_markForSale"))
							xmlFile.writeAttribute("m_markForSale", m_markForSale);
						else if(changeRecord.getAttributeId().equals("m_color"))
							xmlFile.writeAttribute("m_color", m_color);
						else if(changeRecord.getAttributeId().equals("m_surrogateDamId"))
							xmlFile.writeAttribute("m_surrogateDamId", m_surrogateDamId);
						else if(changeRecord.getAttributeId().equals("m_breederId"))
							xmlFile.writeAttribute("m_breederId", m_breederId);
						else if(changeRecord.getAttributeId().equals("m_group"))
							xmlFile.writeAttribute("m_group", m_group);
						else if(changeRecord.getAttributeId().equals("m_litterSize"))
							xmlFile.writeAttribute("m_litterSize", m_litterSize);
						else if(changeRecord.getAttributeId().equals("m_preTitles"))
							xmlFile.writeAttribute("m_preTitles", m_preTitles);
						else if(changeRecord.getAttributeId().equals("m_postTitles"))
							xmlFile.writeAttribute("m_postTitles", m_postTitles);
						else if(changeRecord.getAttributeId().equals("m_tests"))
							xmlFile.writeAttribute("m_tests", m_tests);
						else if(changeRecord.getAttributeId().equals("m_registrationNumber"))
							xmlFile.writeAttribute("m_registrationNumber", m_pureBreadData.getRegistrationNumber());
						else if(changeRecord.getAttributeId().equals("m_pureBreadData"))
							xmlFile.writeAttribute("m_pureBreadData", m_pureBreadData);
						else if(changeRecord.getAttributeId().equals("m_imageIndex"))
							xmlFile.writeAttribute("m_imageIndex", m_imageIndex);
						else if(changeRecord.getAttributeId().equals("m_imageFiles"))
						{
							// The image list is sent as one attribute string with a count followed
							// by one ImageFile entry per file. For two files this gives
							// "<m_count>2</m_count>" and then two ImageFile lines.
							StringBuffer imageData = new StringBuffer();
							imageData.append("<m_count>" + m_imageFiles.length + "</m_count>\n");
							// Files are written in array order, so m_imageIndex on the receiving
							// side refers to the same position.
							for(int f=0; f<m_imageFiles.length; f++)
								imageData.append("<ImageFile>" + RanchCalculator.getImageNameFromPathAndUpdateImageFolders(m_imageFiles[f]) + "</ImageFile>\n");
							xmlFile.writeAttribute("m_imageFiles", imageData.toString());
						}
					}
					else
					{
						if(changeRecord.getAttributeId().equals("m_notes"))
						{
							// List change type 2 writes an empty Value element. Every other type
							// looks up the element by id and writes its current state.
							if(((ListElementChangeRecord)changeRecord).getListChangeType() != 2)
							{
								JournalEntry note = getNoteById(((ListElementChangeRecord)changeRecord).getUniqueId());
								// An element whose id no longer exists in the list is skipped,
								// which leaves the Value element empty.
								if(note != null)
									note.writeXML(xmlFile);
							}
						}
						else if(changeRecord.getAttributeId().equals("m_gestationData"))
						{
							if(((ListElementChangeRecord)changeRecord).getListChangeType() != 2)
							{
								GestationData record = getGestationRecordById(((ListElementChangeRecord)changeRecord).getUniqueId());
								if(record != null)
									record.writeXML(xmlFile);
							}
						}
						else if(changeRecord.getAttributeId().equals("m_animalEventData"))
						{
							if(((ListElementChangeRecord)changeRecord).getListChangeType() != 2)
							{
								AnimalEvent record = getAnimalEventById(((ListElementChangeRecord)changeRecord).getUniqueId());
								if(record != null)
									record.writeXML(xmlFile);
							}
						}
						else if(changeRecord.getAttributeId().equals("m_animalIDRecordData"))
						{
							if(((ListElementChangeRecord)changeRecord).getListChangeType() != 2)
							{
								AnimalIDRecord record = getAnimalIDRecordById(((ListElementChangeRecord)changeRecord).getUniqueId());
								if(record != null)
									record.writeXML(xmlFile);
							}
						}
						else if(changeRecord.getAttributeId().equals("m_feedEvents"))
						{
							if(((ListElementChangeRecord)changeRecord).getListChangeType() != 2)
							{
								FeedApplicationEvent record = getFeedEventById(((ListElementChangeRecord)changeRecord).getUniqueId());
								if(record != null)
									record.writeXML(xmlFile);
							}
						}
					}
					xmlFile.writeEndToken("Value");
	                xmlFile.writeEndToken("EntityChangeRecord");
				}
			}
			xmlFile.writeEndToken("CanineAnimal");
			success = true;
		}
		catch(Throwable e)
		{
			// Any failure, including one from a nested writer, is shown to the user and turns into
			// a false return rather than an exception. The XML may then be left partly written.
			RanchManagerErrorDialog.displayError(LogService.error(this, e, e.getMessage()));
		}
		return(success);
	}
	
	/**
	 * This is a linear search by unique id. It returns the first match, or null when the id is
	 * absent.
	 */
	public JournalEntry getNoteById(String uniqueId)
	{
		JournalEntry note = null;

		for(int i=0; i<m_notes.length; i++)
		{
			if(m_notes[i].getUniqueId().equals(uniqueId))
			{
				note = m_notes[i];
				break;
			}
		}
		return(note);
	}

	public AnimalEvent getAnimalEventById(String uniqueId)
	{
		AnimalEvent animalEvent = null;

		for(int i=0; i<m_animalEventData.length; i++)
		{
			if(m_animalEventData[i].getUniqueId().equals(uniqueId))
			{
				animalEvent = m_animalEventData[i];
				break;
			}
		}
		return(animalEvent);
	}
	
	public GestationData getGestationRecordById(String recordId)
	{
		GestationData record = null;
		
		for(int i=0; i<m_gestationData.length; i++)
		{
			if(m_gestationData[i].getUniqueId().equals(recordId))
			{
				record = m_gestationData[i];
				break;
			}
		}
		return(record);
	}
	
	public FeedApplicationEvent getFeedEventById(String feedEventId)
	{
		FeedApplicationEvent feedEvent = null;
		
		for(int i=0; i<m_feedEvents.length; i++)
		{
			if(m_feedEvents[i].getUniqueId().equals(feedEventId))
			{
				feedEvent = m_feedEvents[i];
				break;
			}
		}
		return(feedEvent);
	}
	
	public AnimalIDRecord getAnimalIDRecordById(String uniqueId)
	{
		// This is a linear search like the other lookups. It returns null when no record has the
		// given id.
		for(int i=0; i<m_animalIDRecordData.length; i++)
		if(m_animalIDRecordData[i].getUniqueId().equals(uniqueId))
			return(m_animalIDRecordData[i]);
		return(null);
	}
	
	@Override
	public void clearChangeHistory()
	{
		m_changeHistory.clearChanges();
		// Clearing history marks the animal dirty so that the emptied history gets saved.
		m_isDirty = true;
	}
	
	@Override
	public int getChangeCount(long synchIndexStamp, String deviceCode) { return(m_changeHistory.getChangeCount(synchIndexStamp, deviceCode)); }

	@Override
	public boolean removeReferences(String categoryId, String uniqueId, String replacementId) throws EntityValidationException
	{
		boolean performedDeletion = false;
		
		// An animal is never cleared from its own parent links when the id being removed is its
		// own.
		if(categoryId.equals("CanineAnimalCategory") && m_uniqueId.equals(uniqueId))
			return(performedDeletion);
		else if(categoryId.equals("CanineBreedCategory"))
		{
			if(m_breed.equals(uniqueId))
			{
				m_breed = replacementId;
				performedDeletion = true;
			}
		}
		else if(categoryId.equals("OwnerCategory"))
		{
			if(m_breederId.equals(uniqueId))
			{
				m_breederId = replacementId;
				performedDeletion = true;
			}
		}
		else if(categoryId.equals("CanineAnimalCategory"))
		{
			// Parent links to a removed animal are reset to "-1" rather than to replacementId.
			String oldUniqueId = "-1";
			if(m_damId.equals(uniqueId))
			{
				m_damId = oldUniqueId;
				performedDeletion = true;
			}
			if(m_sireId.equals(uniqueId))
			{
				m_sireId = oldUniqueId;
				performedDeletion = true;
			}
			if(m_surrogateDamId.equals(uniqueId))
			{
				m_surrogateDamId = oldUniqueId;
				performedDeletion = true;
			}
		}
		// Owner references go to events, ID records and feed events. Animal references go to
		// events and gestation records.
		if(categoryId.equals("OwnerCategory") || categoryId.equals("CanineAnimalCategory"))
		{
			for(int i=0; i<m_animalEventData.length; i++)
			{
				if(m_animalEventData[i].removeReferences(categoryId, uniqueId, replacementId))
					performedDeletion = true;
			}
			if(categoryId.equals("OwnerCategory"))
			{
				for(int i=0; i<m_animalIDRecordData.length; i++)
				{
					if(m_animalIDRecordData[i].removeReferences(categoryId, uniqueId, replacementId))
						performedDeletion = true;
				}
				for(int i=0; i<m_feedEvents.length; i++)
				{
					if(m_feedEvents[i].removeReferences(categoryId, uniqueId, replacementId))
						performedDeletion = true;
				}
			}
			else
			{
				for(int i=0; i<m_gestationData.length; i++)
				{
					if(m_gestationData[i].removeReferences(categoryId, uniqueId, replacementId))
						performedDeletion = true;
				}
			}
		}
		return(performedDeletion);
	}

	@Override
	public void pushDisplayNameChangeRecord() 
	{ 
		// This records only that the display name changed. The name itself is read when the
		// changes are written.
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_displayName"));
		m_isDirty = true;
	}

	@Override
	public EntityTypeManager getEntityTypeManager() { return(m_entityTypeManager); }

	@Override
	public void setEntityTypeManager(EntityTypeManager entityTypeManager) 
	{
		// The cast requires a CanineAnimalTypeManager. Any other manager type throws
		// ClassCastException.
		m_entityTypeManager = (CanineAnimalTypeManager)entityTypeManager;
	}

	@Override
	public void validateEntityInternal() throws EntityValidationException
	{
	}
	
	@Override
	public boolean isDirty() 
	{
		// Dirtiness is sticky: once the birth date or purebred data reports dirty, the flag stays
		// true after they are cleaned.
		m_isDirty = (m_isDirty || m_birthDate.isDirty());
		m_isDirty = (m_isDirty || m_pureBreadData.isDirty());
		return(m_isDirty); 
	}

	@Override
	public long getTimeStamp() { return(m_timeStamp); }

	public String getImageFile()
	{
		if(m_imageIndex < 0 || m_imageIndex >= m_imageFiles.length)
			return("");
		
		return(m_imageFiles[m_imageIndex]);
	}
	
	public String[] getImageFiles() { return(m_imageFiles); }

	public void setImageFiles(String[] files) 
	{ 
		boolean save = false;

		// A change is recorded only when the length or some entry differs by equals. The same
		// contents in a new array are ignored.
		if(files.length == m_imageFiles.length)
		{
			for(int i=0; i<files.length; i++)
			{
				if(!files[i].equals(m_imageFiles[i]))
				{
					save = true;
					break;
				}
			}
		}
		else
			save = true;
		
		if(!save)
			return;
		
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_imageFiles"));
		// The caller's array is kept as it is, so later changes to it are seen here without a
		// change record.
		m_imageFiles = files; 
		m_isDirty = true;
	}
	
	public int getImageIndex() 
	{ 
		// An index that falls out of range, for example after the image list shrinks, is reset to
		// 0 and marks the animal dirty. With an empty list the index is therefore 0.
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

	public void setImageIndex(int index) 
	{ 
		if(m_imageIndex == index)
			return;
		
		// The change is recorded before any clamping, so a negative request still records a change
		// even though the stored value becomes 0.
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_imageIndex"));
		m_imageIndex = index;
		if(m_imageIndex < 0)
			m_imageIndex = 0;

		m_isDirty = true;
	}
	
	public PurebredData getPurebredData() { return(m_pureBreadData); }

	/**
	 * Assigning purebred data here records no change and does not mark the animal dirty.
	 */
	public void setPurebredData(PurebredData pureBreadData) { m_pureBreadData = pureBreadData; }
	
	public void pushPurebredDataChange(boolean registrationNumberChanged)
	{
		// The registration number is recorded separately so that receivers can update it
		// independently of the full purebred data. This method does not set the dirty flag.
		if(registrationNumberChanged)
			m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_registrationNumber"));
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_pureBreadData"));
	}
	
	public String getDescription() { return(m_description); }
	public void setDescription(String description) 
	{
		if(m_description.equals(description))
			return;
		// The change is recorded only when the text differs, so setting the same value creates no
		// sync traffic.
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_description"));
		m_isDirty = true;
		m_description = description; 
	}

	public boolean isRaised() { return(m_raised); }
	public void setRaised(boolean raised) 
	{
		if(m_raised == raised)
			return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_raised"));
		m_isDirty = true;
		m_raised = raised;
	}

	public String getGroup() { return(m_group); }
	
	public void setGroup(String group)
	{
		if(m_group.equals(group))
			return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_group"));
		m_group = group;
		m_isDirty = true;
	}

	public Owner getLastManagedOwnerForDate(Date date)
	{
		Owner value;
		
		// Events are scanned from the end, so the latest qualifying event in array order wins.
		// This assumes the array is kept in date order.
		for(int i=m_animalEventData.length-1; i>=0; i--)
		{
			// A purchase counts on its own date, but a sale only applies strictly before the date.
			// On the sale day itself, an earlier purchase owner can still be found.
			if(m_animalEventData[i].getEventDate().isOnOrBefore(date) && (m_animalEventData[i] instanceof PurchaseAnimalEvent))
			{
				value = ((PurchaseAnimalEvent)m_animalEventData[i]).getOwner();
				// Unmanaged owners are passed over and the scan continues to earlier events. If
				// none is found, the current owner is returned.
				if(value.isManaged())
					return(value);
			}
			if(m_animalEventData[i].getEventDate().isBefore(date) && (m_animalEventData[i] instanceof SellAnimalEvent))
			{
				value = ((SellAnimalEvent)m_animalEventData[i]).getOwner();
				if(value.isManaged())
					return(value);
			}
		}

		return(getOwner());
	}
	
	public Owner getOwnerForDate(Date date)
	{
		for(int i=m_animalEventData.length-1; i>=0; i--)
		{
			// This method returns the first matching owner whether it is managed or not.
			if(m_animalEventData[i].getEventDate().isOnOrBefore(date) && (m_animalEventData[i] instanceof PurchaseAnimalEvent))
				return(((PurchaseAnimalEvent)m_animalEventData[i]).getOwner());
			if(m_animalEventData[i].getEventDate().isBefore(date) && (m_animalEventData[i] instanceof SellAnimalEvent))
				return(((SellAnimalEvent)m_animalEventData[i]).getOwner());
		}

		return(getOwner());
	}
	
	public SaleEvent getNextSaleEvent(AnimalEvent startEvent)
	{
		boolean startEventFound = false;
		for(int i=0; i<m_animalEventData.length; i++)
		{
			if(!startEventFound)
			{
				// The start event is matched by identity, not equality. If it is not in the list,
				// null is returned.
				if(m_animalEventData[i] == startEvent)
					startEventFound = true;
				continue;
			}
			
			// Only events after the start event are considered, and the first SaleEvent found is
			// returned.
			if(m_animalEventData[i] instanceof SaleEvent)
				return((SaleEvent)m_animalEventData[i]);
		}
		
		return(null);
	}
}
