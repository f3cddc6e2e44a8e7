package com.renriRo.ranchManager.data.goat;
import com.renriRo.ranchManager.data.goat.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.goat.purebred.DefaultPurebredData_v1;
import com.renriRo.ranchManager.data.goat.purebred.PurebredData;
import com.renriRo.ranchManager.data.location.FeedApplicationEvent;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.goat.UIConstants;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.io.IOException;

public class GoatAnimal_v21 implements AnimalType 
{


	/*
	 * Upgrades previous version to current model version.
	 * Previous version: com.renriRo.ranchManager.data.goat.GoatAnimal_v20 <br />
	 * Current version: com.renriRo.ranchManager.data.goat.GoatAnimal
	 */
	public void convertFromPrevious(ParentEntity previousVersion2)  
	{
		// Only a GoatAnimal_v20 is accepted here. Any other ParentEntity makes this cast throw
		// ClassCastException before any field is written.
		GoatAnimal_v20 previousVersion = (GoatAnimal_v20) previousVersion2;
		
		// Concatenating with "" gives a String even when the old id is null. A null id becomes the
		// text "null", not the "-1" default.
		m_uniqueId = "" + previousVersion.m_uniqueId;
		m_markAnimal  = previousVersion.m_markAnimal;
		m_displayName = previousVersion.m_displayName;
		m_brisketTag = previousVersion.m_brisketTag;
		m_tattoo = previousVersion.m_tattoo;
		m_plasticEarTag = previousVersion.m_plasticEarTag;
		m_metalEarTag = previousVersion.m_metalEarTag;
		m_name = previousVersion.m_name;
		m_breed = "" + previousVersion.m_breed;
		m_birthDate = previousVersion.m_birthDate ;
		m_birthWeight = previousVersion.m_birthWeight ;
		m_status = previousVersion.m_status ;
		// Every array on the previous version must be non-null, even if empty. The length read
		// here and in the later loops would throw NullPointerException on a null array.
		m_notes = new JournalEntry[previousVersion.m_notes.length];
		int sizeIterator = previousVersion.m_notes.length;
		for (int iterator  = 0; iterator < sizeIterator; iterator++) 
		{
				// Each note gets a fresh current-model JournalEntry filled from the old one. The
				// new animal does not share note objects with the previous version.
				m_notes[iterator] = new JournalEntry();
				m_notes[iterator].convertFromPrevious(previousVersion.m_notes[iterator]);
		}
		m_gender = previousVersion.m_gender ;
		m_birthEase = previousVersion.m_birthEase ;
		m_horns = previousVersion.m_horns ;
		m_damId = "" + previousVersion.m_damId;
		m_sireId = "" + previousVersion.m_sireId ;
		m_pureBread = previousVersion.m_pureBread ;
		// Only the v1 default purebred data needs a real conversion. Any other purebred type is
		// copied through its own clone. The previous m_pureBreadData must not be null, or the
		// clone call throws.
		if (previousVersion.m_pureBreadData instanceof DefaultPurebredData_v1)
		{			
			m_pureBreadData = new DefaultPurebredData();
			m_pureBreadData.convertFromPrevious(previousVersion.m_pureBreadData);
		} 
		else
		{
			m_pureBreadData = previousVersion.m_pureBreadData.clonePurebredData();
		}
		m_markForSale = previousVersion.m_markForSale ;
		m_description = previousVersion.m_description ;
		m_raised = previousVersion.m_raised ;
		m_weaningDate = previousVersion.m_weaningDate ;
		m_yearlingDate = previousVersion.m_yearlingDate ;
		m_weaningWeight = previousVersion.m_weaningWeight ; 
		m_yearlingWeight = previousVersion.m_yearlingWeight; 

		// Gestation records are rebuilt at the same indexes. This keeps their order, so the sires
		// read later in the increment and decrement loops still line up.
		m_gestationData = new GestationData[previousVersion.m_gestationData.length];
		sizeIterator = previousVersion.m_gestationData.length;
		for (int iterator  = 0; iterator < sizeIterator; iterator++) 
		{
			m_gestationData[iterator] = new GestationData();
			m_gestationData[iterator].convertFromPrevious(previousVersion.m_gestationData[iterator]);
		}
		m_color = previousVersion.m_color; 
		m_animalEventData = new AnimalEvent[previousVersion.m_animalEventData.length];
		sizeIterator =  previousVersion.m_animalEventData.length;
		for (int iterator  = 0; iterator < sizeIterator; iterator++) 
		{
			// Each old event is matched against the known earlier event classes and converted into
			// the matching current class. It goes into the same index, so event order is kept. A
			// new event type needs its own branch here.
			if (previousVersion.m_animalEventData[iterator] instanceof AIAnimalEvent_v1)
			{
				AIAnimalEvent event = new AIAnimalEvent();
				event.convertFromPrevious((AIAnimalEvent_v1) (previousVersion.m_animalEventData[iterator]));
				m_animalEventData[iterator] = event;
			} else if (previousVersion.m_animalEventData[iterator] instanceof AnimalBirthedEvent_v1) 
			{
				AnimalBirthedEvent event = new AnimalBirthedEvent();
				event.convertFromPrevious((AnimalBirthedEvent_v1) previousVersion.m_animalEventData[iterator]);
				m_animalEventData[iterator] = event;
			} 
			else if (previousVersion.m_animalEventData[iterator] instanceof AnimalDeathEvent_v1)
			{
				AnimalDeathEvent event = new AnimalDeathEvent();
				event.convertFromPrevious((AnimalDeathEvent_v1) previousVersion.m_animalEventData[iterator]);
				m_animalEventData[iterator] = event;
			}
			else if (previousVersion.m_animalEventData[iterator] instanceof AnimalDraftedEvent_v1) 
			{
				AnimalDraftedEvent event = new AnimalDraftedEvent();
				event.convertFromPrevious((AnimalDraftedEvent_v1) previousVersion.m_animalEventData[iterator]);
				m_animalEventData[iterator] = event;
			}
			else if (previousVersion.m_animalEventData[iterator] instanceof CustomAnimalEvent_v1) 
			{
				CustomAnimalEvent event = new CustomAnimalEvent();
				event.convertFromPrevious((CustomAnimalEvent_v1) previousVersion.m_animalEventData[iterator]);
				m_animalEventData[iterator] = event;
			}
			else if (previousVersion.m_animalEventData[iterator] instanceof EmbryoTransplantEvent_v1) 
			{
				EmbryoTransplantEvent event = new EmbryoTransplantEvent();
				event.convertFromPrevious((EmbryoTransplantEvent_v1) previousVersion.m_animalEventData[iterator]);
				m_animalEventData[iterator] = event;
			}
			else if (previousVersion.m_animalEventData[iterator] instanceof InitialAnimalEvent_v1) 
			{
				InitialAnimalEvent event = new InitialAnimalEvent();
				event.convertFromPrevious((InitialAnimalEvent_v1) previousVersion.m_animalEventData[iterator]);
				m_animalEventData[iterator] = event;
			}
			else if (previousVersion.m_animalEventData[iterator] instanceof ShearAnimalEvent_v1) 
			{
				ShearAnimalEvent event = new ShearAnimalEvent();
				event.convertFromPrevious((ShearAnimalEvent_v1) previousVersion.m_animalEventData[iterator]);
				m_animalEventData[iterator] = event;
			}
			else if (previousVersion.m_animalEventData[iterator] instanceof PregCheckAnimalEvent_v1) 
			{
				PregCheckAnimalEvent event = new PregCheckAnimalEvent();
				event.convertFromPrevious((PregCheckAnimalEvent_v1) previousVersion.m_animalEventData[iterator]);
				m_animalEventData[iterator] = event;
			}
			else if (previousVersion.m_animalEventData[iterator] instanceof PurchaseAnimalEvent_v2) 
			{
				PurchaseAnimalEvent event = new PurchaseAnimalEvent();
				event.convertFromPrevious((PurchaseAnimalEvent_v2) previousVersion.m_animalEventData[iterator]);
				m_animalEventData[iterator] = event;
			}
			else if (previousVersion.m_animalEventData[iterator] instanceof ScoreAnimalEvent_v1) 
			{
				ScoreAnimalEvent event = new ScoreAnimalEvent();
				event.convertFromPrevious((ScoreAnimalEvent_v1) previousVersion.m_animalEventData[iterator]);
				m_animalEventData[iterator] = event;
			}
			else if (previousVersion.m_animalEventData[iterator] instanceof SellAnimalEvent_v2) 
			{
				SellAnimalEvent event = new SellAnimalEvent();
				event.convertFromPrevious((SellAnimalEvent_v2) previousVersion.m_animalEventData[iterator]);
				m_animalEventData[iterator] = event;
			}
			else if (previousVersion.m_animalEventData[iterator] instanceof ShowAnimalEvent_v1) 
			{
				ShowAnimalEvent event = new ShowAnimalEvent();
				event.convertFromPrevious((ShowAnimalEvent_v1) previousVersion.m_animalEventData[iterator]);
				m_animalEventData[iterator] = event;
			}
			else if (previousVersion.m_animalEventData[iterator] instanceof TreatAnimalEvent_v1) 
			{
				TreatAnimalEvent event = new TreatAnimalEvent();
				event.convertFromPrevious((TreatAnimalEvent_v1) previousVersion.m_animalEventData[iterator]);
				m_animalEventData[iterator] = event;
			}
			else if (previousVersion.m_animalEventData[iterator] instanceof WeighAnimalEvent_v1) 
			{
				WeighAnimalEvent event = new WeighAnimalEvent();
				event.convertFromPrevious((WeighAnimalEvent_v1) previousVersion.m_animalEventData[iterator]);
				m_animalEventData[iterator] = event;
			}
		}
		//
		// Add animal identification information
		//
		m_animalIDRecordData = new AnimalIDRecord[previousVersion.m_animalIDRecordData.length];
		for (int iterator = 0; iterator < previousVersion.m_animalIDRecordData.length; iterator++)
		{

			// ID records are rebuilt as new objects. Their owners are counted later through
			// getOwner() in the increment and decrement loops.
			m_animalIDRecordData[iterator] = new AnimalIDRecord();

			m_animalIDRecordData[iterator].convertFromPrevious(previousVersion.m_animalIDRecordData[iterator]);
		}

		m_isTwin = previousVersion.m_isTwin;
		m_markings = previousVersion.m_markings;
		m_isTriplet = previousVersion.m_isTriplet;
		m_isQuadruplet = previousVersion.m_isQuadruplet;
		m_isStocker = previousVersion.m_isStocker;
		m_surrogateDamId = "" + previousVersion. m_surrogateDamId;
		m_breederId = "" + previousVersion.m_breederId;

		m_feedEvents = new FeedApplicationEvent[previousVersion.m_feedEvents.length];
		for (int iterator = 0; iterator < previousVersion.m_feedEvents.length; iterator++)
		{
			m_feedEvents[iterator] = new FeedApplicationEvent();
			m_feedEvents[iterator].convertFromPrevious(previousVersion.m_feedEvents[iterator]);
		}

		// Only the array is new here. The file name strings themselves are immutable, so sharing
		// them is harmless.
		m_imageFiles = new String[previousVersion.m_imageFiles.length];
		for (int iterator = 0; iterator < previousVersion.m_imageFiles.length; iterator++)
		{
			m_imageFiles[iterator] = previousVersion.m_imageFiles[iterator];
		}
		m_imageIndex = previousVersion.m_imageIndex;
		m_microchip = previousVersion.m_microchip;
		m_group = previousVersion.m_group;
		// Lactation records stay in the v2 form in this model version, converted from whatever the
		// previous version held.
		m_lactationRecords = new LactationRecord_v2[previousVersion.m_lactationRecords.length];
		for (int iterator = 0; iterator < previousVersion.m_lactationRecords.length; iterator++)
		{
			m_lactationRecords[iterator] = new LactationRecord_v2();
			m_lactationRecords[iterator].convertFromPrevious(previousVersion.m_lactationRecords[iterator]);
		}
		m_showTitle = previousVersion.m_showTitle;
		m_productionTitle = previousVersion.m_productionTitle;
		// The appraisal date is cloned so that later edits to this animal do not change the
		// previous version's date object.
		m_linearAppraisalDate = previousVersion.m_linearAppraisalDate.cloneDate();
		m_generalAppearanceScore = previousVersion.m_generalAppearanceScore;
		m_bodyCapacityScore = previousVersion.m_bodyCapacityScore;
		m_mammaryScore = previousVersion.m_mammaryScore;
		m_dairyCharacterScore = previousVersion.m_dairyCharacterScore;
		m_linearAppraisalScore = previousVersion.m_linearAppraisalScore;

		// This runs only after m_animalEventData is fully converted, so it works on the current
		// event objects rather than the old ones.
		fixSaleEvents();
		// A converted animal is marked dirty so that it counts as changed once the upgrade is
		// done.
		m_isDirty = true;
		// The type manager is rebuilt instead of copied, so it belongs to the upgraded animal.
		m_entityTypeManager = new GoatAnimalTypeManager();
		
	}

	

	/*
	 * Subtract from the referenced entity counts for any entities used by this entity.
	 */
	public void decrementReferencedEntities()  
	{
		// This must stay the exact mirror of incrementReferencedEntities: same entities, same null
		// checks. Otherwise the reference counts drift when an animal is added and then removed.
		if (getSire() != null) 
		{
			getSire().decrementCount();
		}
		if (getDam() != null)
		{
			getDam().decrementCount();
		}
		if (getSurrogateDam() != null)
		{
			getSurrogateDam().decrementCount();
		}
		if (getBreeder() != null)
		{
			getBreeder().decrementCount();
		}
		if (getBreed() != null)
		{
			getBreed().decrementCount();
		}
		//
		// Decrement for all events
		//
		for (int iterator = 0; iterator < m_animalEventData.length; iterator++)
		{
			// Unlike the other references, events are not null-checked. Every slot in
			// m_animalEventData must hold an event here.
			m_animalEventData[iterator].decrementReferencedEntities();
		}
		//
		// Decrement for all IDs
		//
		for (int iterator = 0; iterator < m_animalIDRecordData.length; iterator++)
		{
			if (m_animalIDRecordData[iterator].getOwner() != null)
			{
				m_animalIDRecordData[iterator].getOwner().decrementCount();
			}
		}
		//
		// Decrement for gestation sires
		//
		for (int iterator = 0; iterator < m_gestationData.length; iterator++)
		{
			if (m_gestationData[iterator].getSire() != null)
			{
				m_gestationData[iterator].getSire().decrementCount();
			}
		}
	}
	
	/*
	 * Add to the referenced entity counts for any entities used by this entity.
	 */
	public void incrementReferencedEntities()  
	{
		// These are the counterparts of the decrements above. A reference added to one method has
		// to be added to the other.
		if (getSire() != null) 
		{
			getSire().incrementCount();
		}
		if (getDam() != null)
		{
			getDam().incrementCount();
		}
		if (getSurrogateDam() != null)
		{
			getSurrogateDam().incrementCount();
		}
		if (getBreeder() != null)
		{
			getBreeder().incrementCount();
		}
		if (getBreed() != null)
		{
			getBreed().incrementCount();
		}
		//
		// Increment for all events
		//
		for (int iterator = 0; iterator < m_animalEventData.length; iterator++)
		{
			m_animalEventData[iterator].incrementReferencedEntities();
		}
		//
		// Increment for all IDs
		//
		for (int iterator = 0; iterator < m_animalIDRecordData.length; iterator++)
		{
			if (m_animalIDRecordData[iterator].getOwner() != null)
			{
				m_animalIDRecordData[iterator].getOwner().incrementCount();
			}
		}
		//
		// Increment for gestation sires
		//
		for (int iterator = 0; iterator < m_gestationData.length; iterator++)
		{
			if (m_gestationData[iterator].getSire() != null)
			{
				m_gestationData[iterator].getSire().incrementCount();
			}
		}
	}

	/**
	 * With no breed set, the animal falls back to default purebred data. Otherwise the breed
	 * decides which purebred data type to create.
	 */
	PurebredData createPurebredData()
	{
		if (getBreed() == null)
		{
			return new DefaultPurebredData();
		}
		else
		{
			return getBreed().createPurebredData();
		}
	}

	
	/*
	 * Adds information describing the entity to the table events and dates list.
	 * This may be a list of dates when the entity changes is age, or any other notable
	 * events that a calendar may display.
	 */
	public void addCalendarEventsForMonth(TransientEventHolder holder, int year, int month)  
	{
	}

	
	/*
	 * Used to determine if the object contains a particular string or not.
	 */
	public boolean containsString(String value)
	{
		// A null query never matches. Any non-null query is lowercased to fit the lowercased
		// search string, so "TWIN" matches an animal flagged as a twin.
		if (value == null)
		{
			return false;
		}
		else
		{
			String searchTarget = createSearchString();
			if (searchTarget.indexOf(value.toLowerCase()) != -1)
			{
				return true;
			}
		}
		return false;
	}

    /**
     * Builds one lowercased string from the displayed fields, the notes, events, IDs and related
     * animals for containsString. The fields are joined with no separator, so a match can span two
     * fields. For example, a display name "ab" followed by brisket tag "cd" gives "abcd", which
     * matches "bc".
     */
    protected String createSearchString()
    {
		StringBuffer searchBuffer = new StringBuffer();
 		// StringBuffer.append writes a null String field as the text "null". A null field
 		// therefore makes "null" searchable.
 		searchBuffer.append(m_displayName).append(m_brisketTag);
		searchBuffer.append(m_tattoo).append(m_plasticEarTag);
		searchBuffer.append(m_metalEarTag).append(m_microchip);
		// The breed name is added only when the breed resolves. A missing breed adds nothing
		// instead of throwing.
		searchBuffer.append(m_name).append(getBreed() != null ? getBreed().getDisplayName() : "");
		searchBuffer.append(RanchCalculator.getDateString(m_birthDate)).append(m_birthWeight);
		searchBuffer.append(UIConstants.loadGenderString(m_gender)).append(m_birthEase);
		searchBuffer.append(UIConstants.loadHornsString(m_horns)).append(m_description);
		searchBuffer.append(RanchCalculator.getDateString(m_weaningDate)).append(m_weaningWeight);
		searchBuffer.append(RanchCalculator.getDateString(m_yearlingDate)).append(m_yearlingWeight);
		searchBuffer.append(m_color);
		searchBuffer.append(m_showTitle);
		searchBuffer.append(m_productionTitle);
		searchBuffer.append(m_group);
		
		// The boolean flags add fixed words, so searching for "twin", "purebred" or "raised" finds
		// animals with those flags set.
		if (m_isTwin)
		{
			searchBuffer.append("twin");
		}
		if (m_pureBread)
		{
			searchBuffer.append("purebred");
		}
		if (m_raised)
		{
			searchBuffer.append("raised");
		}
		
		// Each note adds its subject, its text and its date, in that order.
		int sizeIterator = m_notes.length;
		for (int iterator = 0; iterator < sizeIterator; iterator++)
		{
			searchBuffer.append(m_notes[iterator].getSubject());
			searchBuffer.append(m_notes[iterator].getText());
			searchBuffer.append(RanchCalculator.getDateString(m_notes[iterator].getDate()));
		}
		sizeIterator = m_animalEventData.length; 
		for (int iterator = 0; iterator < sizeIterator; iterator++)
		{
			searchBuffer.append(m_animalEventData[iterator].createSearchString());
		}
		//
		// Add animal identification information
		//

		for (int iterator = 0; iterator < m_animalIDRecordData.length; iterator++)
		{
			// Each ID is searchable by country, by raw ID and by normalized ID.
			searchBuffer.append(m_animalIDRecordData[iterator].getCountry()).append(m_animalIDRecordData[iterator].getID());
			searchBuffer.append(m_animalIDRecordData[iterator].getNormalizedID());
			if (m_animalIDRecordData[iterator].getOwner() != null)
			{
				searchBuffer.append(m_animalIDRecordData[iterator].getOwner().getDisplayName());
			}
			searchBuffer.append(RanchCalculator.getDateString(m_animalIDRecordData[iterator].getEndDate()));
			searchBuffer.append(RanchCalculator.getDateString(m_animalIDRecordData[iterator].getStartDate()));
		}

		// Parents are searched by display name, and only when they resolve to an animal.
		GoatAnimal sire = getSire();
		if (sire != null)
		{
			searchBuffer.append(sire.getDisplayName());
		}
		GoatAnimal dam = getDam();
		if (dam != null)
		{
			searchBuffer.append(dam.getDisplayName());
		}
		GoatAnimal sDam = getSurrogateDam();
		if (sDam != null)
		{
			searchBuffer.append(sDam.getDisplayName());
		}
		// Lowercasing here is what lets containsString match without regard to case.
		return searchBuffer.toString().toLowerCase();
    }
    
    /**
     * The string references in this block start as "-1", and the text fields start empty. The "" +
     * copies in convertFromPrevious overwrite the defaults for the ids they copy.
     */
    String m_uniqueId = "-1";			/* Locally unique ID of this object */
    boolean m_markAnimal = false;
    String m_displayName = ""; 
    String m_brisketTag = "";
    String m_tattoo = ""; 
    String m_plasticEarTag = "";
    String m_metalEarTag = ""; 
    String m_name = "";
    String  m_breed = "-1";
    Date m_birthDate = new Date();
    String m_birthWeight = "";
    int m_status = 2;
    /**
     * The arrays default to empty rather than null, so the loops in this class can read length
     * without a null check.
     */
    JournalEntry[] m_notes = new JournalEntry[0];
    int m_gender = 1;
    String m_birthEase = "";
    int m_horns = 2;
    GestationData[] m_gestationData = new GestationData[0];
    String m_ownerId = "-1";
    String m_damId = "-1";
    String m_sireId = "-1";
    boolean m_pureBread = false;
    PurebredData m_pureBreadData =  null;
    boolean m_markForSale = false;
    String m_description = "";
    boolean m_raised = true;
    Date m_weaningDate = new Date();
    Date m_yearlingDate = new Date();
    String m_weaningWeight = "";
    String m_yearlingWeight = "";
    String m_color = "";
    AnimalEvent[] m_animalEventData = new AnimalEvent[0];
    AnimalIDRecord[] m_animalIDRecordData = new AnimalIDRecord[0];
    boolean m_isTwin = false;
    long m_timeStamp = 0;
    /**
     * A new instance starts dirty, just as a converted one does.
     */
    boolean m_isDirty = true;
    GoatAnimalTypeManager m_entityTypeManager = null;
    String m_tempOwner = "-1"; 
    String m_markings = "";
    //
    // Flags for if animal is a twin, etc.
    //
    boolean m_isTriplet = false;
    boolean m_isQuadruplet = false;
    //
    // Flag for if animal is always stocker or not
    //
    boolean m_isStocker = false;
    //
    // ID of the surrogate dam, keep track of independently
    //
    String m_surrogateDamId = "-1";
    String m_breederId = "-1";
    FeedApplicationEvent[] m_feedEvents = new FeedApplicationEvent[0];
    String[] m_imageFiles = new String[0];
    int m_imageIndex = 0;
    String m_microchip = ""; 
    String m_group = "";
    LactationRecord_v2[] m_lactationRecords = new LactationRecord_v2[0];
    String m_showTitle = "";
    String m_productionTitle = "";
    //
    // Linear appraisal for goats
    //
    Date m_linearAppraisalDate = new Date();
    String m_linearAppraisalScore = "";
    String m_generalAppearanceScore = "";
    String m_bodyCapacityScore = "";
    String m_mammaryScore = "";
    String m_dairyCharacterScore = "";

	public void clearChangeHistory() {
		
	}

	public int getChangeCount(long synchTimeStamp, String targetDevice) {
		return 0;
	}

	public void pushDisplayNameChangeRecord() {
		
	}

	public boolean removeReferences(String categoryToRemove, String previousId, String newId) throws EntityValidationException {
		return false;
	}

	public boolean processChangesXML(RMXMLFile file, String deviceId, String incomingObjectId) throws IOException 
	{
		return false;
	}

	public void readXML(RMXMLFile xmlFile) throws IOException 
	{
		
	}

	public void readXML(String xmlText) {
		
	}

	public boolean writeChangesXML(RMXMLFile xmlFile, long synchStamp, String deviceId) throws IOException {
		return false;
	}

	public void writeXML(RMXMLFile xmlFile) throws IOException 
	{
		
	}
	


}
