package com.renriRo.ranchManager.data.camelid;

import com.renriRo.ranchManager.data.camelid.purebred.PurebredData;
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
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

// This file is one section of the CamelidAnimal class. It covers writing change records to XML,
// looking up child records by id, updating references, and the image, purebred and ownership
// queries. Members used here but declared elsewhere:
//   public Owner getOwner()
//   private PurebredData createPurebredData()
public class CamelidAnimal implements AnimalType
{
    private String m_uniqueId = "-1";
    private boolean m_markAnimal = false;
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
	private JournalEntry m_notes[] = new JournalEntry[0];
	private int m_gender = 1;
	
	private String m_birthEase = "";
	private int m_horns = 0;
    private GestationData m_gestationData[] = new GestationData[0];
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
	private AnimalEvent m_animalEventData[] = new AnimalEvent[0];
	private AnimalIDRecord m_animalIDRecordData[] = new AnimalIDRecord[0];
	private boolean m_isTwin = false;
	private String m_markings = "";
	private boolean m_isTriplet = false;
	private boolean m_isQuadruplet = false;
	private String m_scrapieGenotype = "";
	private boolean m_isStocker = false;
	String m_surrogateDamId = "-1";
	String m_breederId = "-1";
	FeedApplicationEvent m_feedEvents[] = new FeedApplicationEvent[0];
	String m_imageFiles[] = new String[0];
	int m_imageIndex = 0;
	Hashtable m_worksheetData = new Hashtable();
    String m_group = "";
	
    ChangeHistory m_changeHistory = new ChangeHistory();
    
    private long m_timeStamp = 0L;

    private boolean m_isDirty = true;

    private CamelidAnimalTypeManager m_entityTypeManager = null;



	
    /**
     * Writes one EntityChangeRecord per recorded change since synchStamp, each followed by the
     * data that change refers to. Returns true only when the whole block is written.
     */
    public boolean writeChangesXML(RMXMLFile xmlFile, long synchStamp, String buildString)
        throws IOException
    {
		try
		{
			Vector changes = m_changeHistory.getChanges(synchStamp, buildString);
			xmlFile.writeStartToken("CamelidAnimal");
			xmlFile.writeAttrStart();
			// The count is taken from the full vector returned by getChanges, before the
			// per-record stamp filter in the loop below.
			xmlFile.writeAttribute("m_changeCount", changes.size());
			xmlFile.writeAttrEnd();
			int idx;
			EntityChangeRecord changeRecord;
        	JournalEntry currentJournalEntry;
        	GestationData currentGestationRecord;
        	AnimalIDRecord tmpAnimalIDRecord;
        	FeedApplicationEvent tmpFeedEvent;
        	WorksheetEvent tmpWorksheetEvent;
			
			int changeTypeId;

			for (idx=0;idx < changes.size(); idx++)
			{
				changeRecord = (EntityChangeRecord)changes.elementAt(idx);
				// Change records below the sync stamp are skipped even though getChanges was given
				// the same stamp, so m_changeCount in the header can be larger than the number of
				// EntityChangeRecord elements written.
				if (changeRecord.getSynchIndexStamp() < synchStamp) continue;	// Skip this one
				xmlFile.writeStartToken("EntityChangeRecord");
				changeRecord.writeAttributesXML(xmlFile);
				xmlFile.writeStartToken("Value");

				changeTypeId = changeRecord.getRecordType();
				// Record type 0 is an attribute change and writes the field's current value, not
				// the value it had when the change was pushed. Any other type is cast to
				// ListElementChangeRecord in the else branch.
				if (changeTypeId == 0)	// Attribute change
				{
					if (changeRecord.getAttributeId().equals("m_markAnimal")) xmlFile.writeAttribute("m_markAnimal", m_markAnimal);
					else
					if (changeRecord.getAttributeId().equals("m_displayName")) xmlFile.writeAttribute("m_displayName", m_displayName);
					else
					if (changeRecord.getAttributeId().equals("m_brisketTag")) xmlFile.writeAttribute("m_brisketTag", m_brisketTag);
					else
					if (changeRecord.getAttributeId().equals("m_tattoo")) xmlFile.writeAttribute("m_tattoo", m_tattoo);
					else
					if (changeRecord.getAttributeId().equals("m_plasticEarTag")) xmlFile.writeAttribute("m_plasticEarTag", m_plasticEarTag);
					else
					if (changeRecord.getAttributeId().equals("m_metalEarTag")) xmlFile.writeAttribute("m_metalEarTag", m_metalEarTag);
					else
					if (changeRecord.getAttributeId().equals("m_name")) xmlFile.writeAttribute("m_name", m_name);
					else
					if (changeRecord.getAttributeId().equals("m_breed")) xmlFile.writeAttribute("m_breed", m_breed);
					else
					if (changeRecord.getAttributeId().equals("m_birthDate")) xmlFile.writeAttribute("m_birthDate", m_birthDate);
					else
					if (changeRecord.getAttributeId().equals("m_birthWeight")) xmlFile.writeAttribute("m_birthWeight", m_birthWeight);
					else
					if (changeRecord.getAttributeId().equals("m_status")) xmlFile.writeAttribute("m_status", m_status);
					else
					if (changeRecord.getAttributeId().equals("m_gender")) xmlFile.writeAttribute("m_gender", m_gender);
					else
					if (changeRecord.getAttributeId().equals("m_birthEase")) xmlFile.writeAttribute("m_birthEase", m_birthEase);
					else
					if (changeRecord.getAttributeId().equals("m_horns")) xmlFile.writeAttribute("m_horns", m_horns);
					else
					if (changeRecord.getAttributeId().equals("m_damId")) xmlFile.writeAttribute("m_damId", m_damId);
					else
					if (changeRecord.getAttributeId().equals("m_sireId")) xmlFile.writeAttribute("m_sireId", m_sireId);
					else
					if (changeRecord.getAttributeId().equals("m_pureBread")) xmlFile.writeAttribute("m_pureBread", m_pureBread);
					else
					if (changeRecord.getAttributeId().equals("m_description")) xmlFile.writeAttribute("m_description", m_description);
					else
					if (changeRecord.getAttributeId().equals("m_raised")) xmlFile.writeAttribute("m_raised", m_raised);
					else
					if (changeRecord.getAttributeId().equals("m_weaningDate")) xmlFile.writeAttribute("m_weaningDate", m_weaningDate);
					else
					if (changeRecord.getAttributeId().equals("m_yearlingDate")) xmlFile.writeAttribute("m_yearlingDate", m_yearlingDate);
					else
					if (changeRecord.getAttributeId().equals("m_weaningWeight")) xmlFile.writeAttribute("m_weaningWeight", m_weaningWeight);
					else
					if (changeRecord.getAttributeId().equals("m_yearlingWeight")) xmlFile.writeAttribute("m_yearlingWeight", m_yearlingWeight);
					else
					if (changeRecord.getAttributeId().equals("m_markForSale")) xmlFile.writeAttribute("m_markForSale", m_markForSale);
					else
					if (changeRecord.getAttributeId().equals("m_color")) xmlFile.writeAttribute("m_color", m_color);
					else
					if (changeRecord.getAttributeId().equals("m_isTwin")) xmlFile.writeAttribute("m_isTwin", m_isTwin);
					else
					if (changeRecord.getAttributeId().equals("m_isStocker")) xmlFile.writeAttribute("m_isStocker", m_isStocker);
					else
					if (changeRecord.getAttributeId().equals("m_surrogateDamId")) xmlFile.writeAttribute("m_surrogateDamId", m_surrogateDamId);
					else
					if (changeRecord.getAttributeId().equals("m_breederId")) xmlFile.writeAttribute("m_breederId", m_breederId);
                    else
                    if (changeRecord.getAttributeId().equals("m_group")) xmlFile.writeAttribute("m_group", m_group);
					
					
					else
					if (changeRecord.getAttributeId().equals("m_markings")) xmlFile.writeAttribute("m_markings", m_markings);
					else
					if (changeRecord.getAttributeId().equals("m_isTriplet")) xmlFile.writeAttribute("m_isTriplet", m_isTriplet);
					else
					if (changeRecord.getAttributeId().equals("m_isQuadruplet")) xmlFile.writeAttribute("m_isQuadruplet", m_isQuadruplet);
					else
					if (changeRecord.getAttributeId().equals("m_scrapieGenotype")) xmlFile.writeAttribute("m_scrapieGenotype", m_scrapieGenotype);
					else
					if (changeRecord.getAttributeId().equals("m_registrationNumber")) xmlFile.writeAttribute("m_registrationNumber", m_pureBreadData.getRegistrationNumber());
					else	// Purebred data
					if (changeRecord.getAttributeId().equals("m_pureBreadData")) xmlFile.writeAttribute("m_pureBreadData", m_pureBreadData);
					else	// Images and image-index
					if (changeRecord.getAttributeId().equals("m_imageIndex")) xmlFile.writeAttribute("m_imageIndex", m_imageIndex);
					else
					if (changeRecord.getAttributeId().equals("m_imageFiles"))
					{
						// Image files are written as an inline block with a count followed by one
						// ImageFile element per entry. Each entry is reduced to an image name by
						// RanchCalculator before it is written.
						StringBuffer buf = new StringBuffer();
						buf.append("<m_count>" + m_imageFiles.length + "</m_count>\n");
						for (int imageIdx=0;imageIdx < m_imageFiles.length; imageIdx++)
						{
							buf.append("<ImageFile>" + RanchCalculator.getImageNameFromPathAndUpdateImageFolders(m_imageFiles[imageIdx]) + "</ImageFile>\n");
						}
						xmlFile.writeAttribute("m_imageFiles", buf.toString());
					}
				}
				else	// Vector(list) element change, write the element to the xml we are building
				{
					// Removed elements (list change type 2) have nothing to write
					if (changeRecord.getAttributeId().equals("m_notes"))
					{
						if (((ListElementChangeRecord)changeRecord).getListChangeType() != 2)
						{
							currentJournalEntry = getNoteById(((ListElementChangeRecord)changeRecord).getUniqueId());
							if (currentJournalEntry != null) currentJournalEntry.writeXML(xmlFile);
						}
					}
					else
					if (changeRecord.getAttributeId().equals("m_gestationData"))
					{
						if (((ListElementChangeRecord)changeRecord).getListChangeType() != 2)
						{
							currentGestationRecord = getGestationRecordById(((ListElementChangeRecord)changeRecord).getUniqueId());
							if (currentGestationRecord != null) currentGestationRecord.writeXML(xmlFile);
						}
					}
					else
					if (changeRecord.getAttributeId().equals("m_animalEventData"))
					{
						if (((ListElementChangeRecord)changeRecord).getListChangeType() != 2)
						{
							AnimalEvent tmpEvent = getAnimalEventById(((ListElementChangeRecord)changeRecord).getUniqueId());
							if (tmpEvent != null) tmpEvent.writeXML(xmlFile);
						}
					}
					else
					if (changeRecord.getAttributeId().equals("m_animalIDRecordData"))
					{
						if (((ListElementChangeRecord)changeRecord).getListChangeType() != 2)
						{
							tmpAnimalIDRecord = getAnimalIDRecordById(((ListElementChangeRecord)changeRecord).getUniqueId());
							if (tmpAnimalIDRecord != null) tmpAnimalIDRecord.writeXML(xmlFile);
						}
					}
					else
					if (changeRecord.getAttributeId().equals("m_feedEvents"))
					{
						if (((ListElementChangeRecord)changeRecord).getListChangeType() != 2)
						{
							tmpFeedEvent = getFeedEventById(((ListElementChangeRecord)changeRecord).getUniqueId());
							if (tmpFeedEvent != null) tmpFeedEvent.writeXML(xmlFile);
						}
					}
					else // Hashtable
					if (changeRecord.getAttributeId().equals("m_worksheetData"))
					{
						if (((ListElementChangeRecord)changeRecord).getListChangeType() != 2)
						{
							tmpWorksheetEvent = getWorksheetEventById(((ListElementChangeRecord)changeRecord).getUniqueId());
							if (tmpWorksheetEvent != null) tmpWorksheetEvent.writeXML(xmlFile);
						}
					}
				}
				xmlFile.writeEndToken("Value");
				xmlFile.writeEndToken("EntityChangeRecord");
			}
			xmlFile.writeEndToken("CamelidAnimal");
			return true;
		}
		catch(Throwable t)
		{
            RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
		}
		return false;
    }

    /**
     * Linear search by unique id that returns the first match, or null if none matches. Every
     * element must be non-null. The same rule holds for the other getXById lookups below.
     */
    public JournalEntry getNoteById(String id)
    {
        for (int idx=0;idx < m_notes.length; idx++)
        {
            if (m_notes[idx].getUniqueId().equals(id)) return m_notes[idx];
        }
        return null;
    }
    
    public AnimalEvent getAnimalEventById(String id)
    {
        for (int idx=0;idx < m_animalEventData.length; idx++)
        {
            if (m_animalEventData[idx].getUniqueId().equals(id)) return m_animalEventData[idx];
        }
        return null;
    }
    
    public GestationData getGestationRecordById(String id)
    {
        for (int idx=0;idx < m_gestationData.length; idx++)
        {
            if (m_gestationData[idx].getUniqueId().equals(id)) return m_gestationData[idx];
        }
        return null;
    }

    public FeedApplicationEvent getFeedEventById(String id)
    {
        for (int idx=0;idx < m_feedEvents.length; idx++)
        {
            if (m_feedEvents[idx].getUniqueId().equals(id)) return m_feedEvents[idx];
        }
        return null;
    }
    
    public AnimalIDRecord getAnimalIDRecordById(String id)
    {
        for (int idx=0;idx < m_animalIDRecordData.length; idx++)
        {
            if (m_animalIDRecordData[idx].getUniqueId().equals(id)) return m_animalIDRecordData[idx];
        }
        return null;
    }

    /**
     * Worksheet events are stored in a hashtable keyed by something other than the unique id, so
     * every value is scanned. The first match in enumeration order is returned.
     */
    public WorksheetEvent getWorksheetEventById(String id)
    {
    	Enumeration keys = m_worksheetData.keys();
    	while (keys.hasMoreElements())
    	{
    		String key = (String)keys.nextElement();
    		if (((WorksheetEvent)m_worksheetData.get(key)).getUniqueId().equals(id)) return (WorksheetEvent)m_worksheetData.get(key);
    	}
        return null;
    }

    /**
     * Clearing the history still marks the entity dirty, so the cleared state is saved.
     */
    public void clearChangeHistory()
    {
        m_changeHistory.clearChanges();
        m_isDirty = true;
    }
    
    public int getChangeCount(long synchIndex, String systemId)
    {
        return m_changeHistory.getChangeCount(synchIndex, systemId);
    }

    /**
     * Attempt to remove a reference to the object we are deleting from a different object type.
     * Returns true if any reference in this entity or its child records was changed.
     */
    public boolean removeReferences(String referenceTypeId, String referenceId, String replacementId) throws EntityValidationException
    {
        // An animal that is itself the one being deleted keeps its own references untouched and
        // reports no change.
        if ((referenceTypeId.equals("CamelidAnimalCategory")) && (m_uniqueId.equals(referenceId))) return false;
		boolean retVal = false;
        if (referenceTypeId.equals("CamelidBreedCategory"))
        {
            if (m_breed.equals(referenceId))
            {
                m_breed = replacementId;
                retVal = true;
            }
        }
		else if (referenceTypeId.equals("OwnerCategory"))
		{
            if (m_breederId.equals(referenceId))
            {
                m_breederId = replacementId;
                retVal = true;
            }
		}
        else if (referenceTypeId.equals("CamelidAnimalCategory"))
        {
            // A deleted dam, sire or surrogate dam is always reset to "-1" and replacementId is
            // ignored, unlike breed and breeder, which take the replacement.
            if (m_damId.equals(referenceId))
            {
                m_damId = "-1";
                retVal = true;
            }
            if (m_sireId.equals(referenceId))
            {
                m_sireId = "-1";
                retVal = true;
            }
            if (m_surrogateDamId.equals(referenceId))
            {
                m_surrogateDamId = "-1";
                retVal = true;
            }
        }

		// Owner references are also passed to animal events, ID records and feed events. Animal
		// references go to animal events and gestation records. Breed references go to no child
		// records.
		if (referenceTypeId.equals("OwnerCategory") || referenceTypeId.equals("CamelidAnimalCategory") )
		{
			for (int idx=0;idx < m_animalEventData.length; idx++)
			{
				// The loop does not stop early, so every child record is updated even after one
				// reports a change.
				if (m_animalEventData[idx].removeReferences(referenceTypeId, referenceId, replacementId) == true) retVal = true;
			}
			if (referenceTypeId.equals("OwnerCategory"))
			{
				for (int idx=0;idx < m_animalIDRecordData.length; idx++)
				{
					if (m_animalIDRecordData[idx].removeReferences(referenceTypeId, referenceId, replacementId) == true) retVal = true;
				}
				for (int idx=0;idx < m_feedEvents.length; idx++)
				{
					if (m_feedEvents[idx].removeReferences(referenceTypeId, referenceId, replacementId) == true) retVal = true;
				}
			}
			else
			{
				for (int idx=0;idx < m_gestationData.length; idx++)
				{
					if (m_gestationData[idx].removeReferences(referenceTypeId, referenceId, replacementId) == true) retVal = true;
				}
			}
		}
		return retVal;
    }

	/**
	 * Pushes a display-name change without changing the field itself, so the next sync resends the
	 * current display name.
	 */
	public void pushDisplayNameChangeRecord()
    {
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_displayName"));
        m_isDirty = true;
    }

    public EntityTypeManager getEntityTypeManager()
    {
        return m_entityTypeManager;
    }

    public void setEntityTypeManager(EntityTypeManager entityTypeManager)
    {
        // The manager passed in must be a CamelidAnimalTypeManager, or the cast throws
        // ClassCastException.
        this.m_entityTypeManager = (CamelidAnimalTypeManager)entityTypeManager;
    }

	public void validateEntityInternal() throws EntityValidationException{}    
    
	public boolean isDirty()
	{
        // The dirty flag is sticky: once the birth date or purebred data reports dirty, the flag
        // stays true until it is reset somewhere else. m_pureBreadData must be non-null here.
        m_isDirty = m_isDirty || m_birthDate.isDirty();
        // Doesn't look at lists
        m_isDirty = m_isDirty || m_pureBreadData.isDirty();
		return m_isDirty;
	}
	
    public long getTimeStamp()
    {
        return m_timeStamp;
    }

	public String getImageFile()
	{
		// Returns "" when the index is outside the list, including when there are no images.
		if ( (m_imageIndex >= 0)  && (m_imageIndex < m_imageFiles.length) )  return m_imageFiles[m_imageIndex];
		return "";
	}
	public String[] getImageFiles()
	{
		return m_imageFiles;
	}
	public void setImageFiles(String imageFiles[])
	{
		// First determine if we are really changing something
		boolean change = false;
		// The arrays are compared element by element, so the same names in a different order count
		// as a change. The array passed in is stored, not copied.
		if (imageFiles.length != m_imageFiles.length) change = true;
		else
		{   // check all of the indexes
			for (int idx=0;idx < imageFiles.length; idx++)
			{
				if (imageFiles[idx].equals(m_imageFiles[idx]) == false)
				{
					change = true;
					break;
				}
			}
		}
		if (change == false) return;
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_imageFiles"));
		m_imageFiles = imageFiles;
        m_isDirty = true;
	}
	
	public int getImageIndex()
	{
		// Reading the index repairs it: an index past the end, or a negative one, is reset to 0
		// and the entity is marked dirty. With no images the index becomes 0.
		if (m_imageIndex >= m_imageFiles.length) 
		{
			m_imageIndex = 0;
			m_isDirty = true;
		}
		if (m_imageIndex < 0)
		{
			m_imageIndex = 0;
			m_isDirty = true;
		}
		return m_imageIndex;
	}
	public void setImageIndex(int imageIndex)
	{
		// The change is recorded before a negative value is clamped to 0. For example, setting -3
		// records a change and stores 0.
		if (m_imageIndex == imageIndex) return;
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_imageIndex"));
		m_imageIndex = imageIndex;
		if (m_imageIndex < 0) m_imageIndex = 0;
        m_isDirty = true;
	}
	
	/**
	 * Always get the purebred data, even if we are not flagged as purebred
	 */
    public PurebredData getPurebredData()
    {
    	// The purebred data is created the first time it is needed, whether or not m_pureBread is
    	// set.
    	if (m_pureBreadData == null) m_pureBreadData = createPurebredData();
        return m_pureBreadData;
    }
    
    public void setPurebredData(PurebredData purebredData)
    {
        // Replacing the purebred data pushes no change record and does not mark the entity dirty.
        m_pureBreadData = purebredData;
    }

	public void pushPurebredDataChange(boolean isRegNumberChange)
	{
        // A registration number change pushes two records, the number itself and the whole
        // purebred data, so both are sent on the next sync.
        if (isRegNumberChange) m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_registrationNumber"));
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_pureBreadData"));
	}
	
	public String getDescription()
	{
		return m_description;
	}
	public void setDescription(String description)
	{
		if (m_description.equals(description)) return;
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_description"));
        m_isDirty = true;
		m_description = description;
	}
	
	/**
	 * Was this animal born here or purchased
	 */
	public boolean isRaised()
	{
		return m_raised;
	}
	public void setRaised(boolean isRaised)
	{
		if (m_raised == isRaised) return;
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_raised"));
        m_isDirty = true;
		m_raised = isRaised;
	}
    public String getGroup()
    {
        return m_group;
    }
    public void setGroup(String group)
    {
        if (m_group.equals(group)) return;
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_group"));
        m_group = group;
        m_isDirty = true;
    }

	public Owner getLastManagedOwnerForDate(Date date)
	{
		int idx;
		Owner tmp = null;
		// Walks the animal events from last to first, so an event later in the array takes
		// priority. The result depends on the array's order, not on the event dates.
		for (idx = (m_animalEventData.length - 1); idx >= 0; idx--)
		{	// If we are now within the date and purchased then we are there
			// A purchase counts on its own date (isOnOrBefore), but a sale counts only when it is
			// strictly before the date.
			if ((m_animalEventData[idx].getEventDate().isOnOrBefore(date) == true) && (m_animalEventData[idx] instanceof PurchaseAnimalEvent))
			{
				tmp = ((PurchaseAnimalEvent)m_animalEventData[idx]).getOwner();
				// An owner that is not managed is skipped and the search goes on to earlier
				// events. The owner of a matching event must be non-null.
				if (tmp.isManaged()) return tmp;
			}
				
			// Sold before this date: use the selling owner if managed
			if ((m_animalEventData[idx].getEventDate().isBefore(date) == true) && (m_animalEventData[idx] instanceof SellAnimalEvent))
			{
				tmp = ((SellAnimalEvent)m_animalEventData[idx]).getOwner();
				if (tmp.isManaged()) return tmp;
			}
			
		}

		// When no matching event has a managed owner, the animal's current owner is returned.
		return getOwner();
	}

}
