package com.renriRo.ranchManager.data.goat;

import com.renriRo.ranchManager.data.goat.purebred.PurebredData;
import com.renriRo.ranchManager.data.location.ResidentID;
import com.renriRo.ranchManager.data.location.SireExposureData;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.NoteEventSearchCriteria;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.goat.UIConstants;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.GregorianCalendar;
import java.util.Vector;
import com.renriRo.ranchManager.data.location.FeedApplicationEvent;
import com.renriRo.ranchManager.data.location.FeedSummary;
import com.renriRo.ranchManager.data.location.LocationEntityTypeManager;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.data.location.Resident;
import java.util.Calendar;
import com.renriRo.ranchManager.data.goatBreed.Breed;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.ui.goat.breedingPlanner.RootResultNode;
import com.renriRo.ranchManager.ui.goat.editor.PedigreePanel;
import com.renriRo.ranchManager.ui.main.GenericPedigreePanel;
import com.renriRo.ranchManager.ui.main.InbreedResultNode;
import com.renriRo.ranchManager.data.conduit.RMConduitConfiguration;
import com.renriRo.ranchManager.data.conduit.goat.AIAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.goat.AnimalBirthedEventPDA;
import com.renriRo.ranchManager.data.conduit.goat.AnimalDeathEventPDA;
import com.renriRo.ranchManager.data.conduit.goat.AnimalDraftedEventPDA;
import com.renriRo.ranchManager.data.conduit.goat.CustomAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.goat.EmbryoTransplantEventPDA;
import com.renriRo.ranchManager.data.conduit.goat.GoatAnimalPDA;
import com.renriRo.ranchManager.data.conduit.goat.InitialAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.goat.PragCheckAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.goat.PurchaseAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.goat.ScoreAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.goat.SellAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.goat.ShearAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.goat.ShowAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.goat.TreatAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.goat.WeighAnimalEventPDA;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.goat.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.goat.purebred.DefaultPurebredData_v1;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.TransientEventHolder;

/**
 * A goat record with its journal notes, animal events, purebred data and
 * appraisal scores, plus the column IDs used for attribute lookups.
 * <p>
 * The class associated with a single goat in the base.
 * <p>
 * Implements the AnimalType interface to interact with the rest of the system.
 *
 * <p>
 * I represent a goat.
 */
public class GoatAnimal_v21 implements AnimalType
{

    
    /**
     * The string references in this block start as "-1", and the text fields start empty. The "" +
     * copies in convertFromPrevious overwrite the defaults for the ids they copy.
     */
    String m_uniqueId = "-1";			/* Locally unique ID of this object */

    /** The birthdate of the animal. */
    Date m_birthDate = new Date();

    /**
     * The arrays default to empty rather than null, so the loops in this class can read length
     * without a null check.
     */
    JournalEntry[] m_notes = new JournalEntry[0];

    PurebredData m_pureBreadData =  null;

    /**
     * The arrays start empty rather than null, so the loops run zero times on a new animal.
     */
    AnimalEvent[]   m_animalEventData = new AnimalEvent[0];

    /** The time stamp for the instance. */
    long m_timeStamp = 0;

    /**
     * The dirty flag starts true and is set again by every feed event change.
     */
    boolean         m_isDirty = true;

    String m_group = "";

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

	public static final int MAX_AGE = 25;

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

	public static final int CID_PURCHASE_DATE = 41;

	public static final int CID_PURCHASE_PRICE = 42;

	public static final int CID_SALE_DATE = 43;

	public static final int CID_SALE_PRICE = 44;

	public static final int CID_DATE_DIED = 45;

	public static final int CID_MICROCHIP = 46;

	public static final int CID_GROUP = 47;

	public static final int CID_DAYS_OLD = 48;

	public static final int CID_MONTHS_OLD = 49;

	public static final int CID_PREVIOUS_WEIGHT = 50;

	public static final int CID_PREVIOUS_WEIGHT_DATE = 51;

	public static final int CID_CURRENT_ADG = 52;

    /**
     * The weights are kept as strings, and a blank or all-space string means "not recorded" in the
     * weight methods.
     */
    String          m_birthWeight = "";

    /** The date of weaning for the animal. */
    Date m_weaningDate = new Date();

    /** The date of yearling for the animal. */
    Date m_yearlingDate = new Date();

    /** The weight of the animal at weaning. */
    String m_weaningWeight = "";

    /** The weight of the animal at yearling. */
    String m_yearlingWeight = "";

    FeedApplicationEvent[] m_feedEvents = new FeedApplicationEvent[0];

    /** The unique id of the animal that gave birth to this one. */
    String m_damId = "-1";

    /** The unique id used to reference the animal's sire.  */
    String m_sireId = "-1";

    /** A set of data for any gestation that has been associated with the breeding and birthing of the goat. */
    GestationData[] m_gestationData = new GestationData[0];

    String m_tempOwner = "-1"; 

    /** ID data associated with the animal. */
    AnimalIDRecord[] m_animalIDRecordData = new AnimalIDRecord[0];

	/** The brisket tag on the animal.  */
	String m_brisketTag = "";

	/**
	 * "-1" means no breed is assigned, and getBreed returns null for it.
	 */
	String m_breed = "-1";

    /** An ID for the owner that should be pointed to as "the breeder". */
    String m_breederId = "-1";

	/** The tattoo on the animal. */
	String m_tattoo = "";

	/** The plastic ear-tag on the animal */
	String m_plasticEarTag = "";

    /**
     * The microchip number for the animal.
     */
    String m_microchip = "";

	/** The metal ear-tag on the animal. */
	String m_metalEarTag = "";

	/** Flag to indicate whether a PDA record indicates the animal needs to be marked. */
	boolean m_markAnimal = false;

	/** The name displayed for the animal in the field. */
	String m_displayName = "";

	/** The official registered name of the animal. */
    String m_name = "";

    /** The status of the animal. */
    int m_status = GoatAnimalStatus.LIVE;

    /** The gender of the animal.  */
    int m_gender = 1;

    /** Flag to indicate whether the animal is purebred. */
    boolean m_pureBread = false;

    /** The ease of birth experienced for this goat. */
    String m_birthEase = "";

    /** Whether the goat had horns or not. */
    int m_horns = 2;

    /** The unique id of the owner of the goat. */
    String m_ownerId = "-1";

    /** Flag to mark the animal for sale. */
    boolean m_markForSale = false;

    /** A brief description of the animal. */
    String m_description = "";

    /** Flag to mark the animal raised on the ranch, or if it was purchased instead. */
    boolean m_raised = true;

    /** A brief description of the goat's color. */
    String m_color = "";

    /** Flag to indicate whether the goat is a twin or not. */
    boolean m_isTwin = false;

    //
    // Flag for if animal is always stocker or not
    //
    boolean m_isStocker = false;

    /** An ID for the separate goat data set representing a surrogate dam. */
    String m_surrogateDamId = "-1";

    GoatAnimalTypeManager m_entityTypeManager = null;

    String m_markings = "";

    //
    // Flags for if animal is a twin, etc.
    //
    boolean m_isTriplet = false;

    boolean m_isQuadruplet = false;

    String[] m_imageFiles = new String[0]; // Image file names

    int m_imageIndex = 0;

    LactationRecord_v2[] m_lactationRecords = new LactationRecord_v2[0];

	/**
	 * The timestamp is the creation time in milliseconds, and the purebred data is created before
	 * any other use. The record starts dirty, and m_uniqueId stays "-1" until it is set.
	 */
	public GoatAnimal_v21()
	{
		m_pureBreadData = this.createPurebredData();
		java.util.Date current = new java.util.Date();
		m_timeStamp = current.getTime();
	}

	public GoatAnimal_v21(String uniqueID)
	{
		m_pureBreadData = this.createPurebredData();
		m_uniqueId = uniqueID;
		java.util.Date current = new java.util.Date();
		m_timeStamp = current.getTime();
	}

	public void writeLocationsXML(RMXMLFile file) throws IOException
	{
	}

	
	/*
	 * AnimalType methods
	 */
	@Override
	public void appendImageNames(Vector<String> images)
	{
	}

	
	@Override
	public void appendMissingImageNames(Vector<String> missingImages)
	{
	}

	public String 	getShowTitle()
	{
		return m_showTitle;
	}

	
	public void 	setShowTitle(String title)
	{
		m_showTitle = title;
		// Each setter marks the record dirty so the change can be picked up by whatever checks the
		// dirty flag.
		m_isDirty = true;
	}

	public String 	getProductionTitle()
	{
		return m_productionTitle;
	}

	
	public void 	setProductionTitle(String title)
	{
		m_productionTitle = title;
		m_isDirty = true;
	}

	
	public Date 	getLinearAppraisalDate()
	{
		return m_linearAppraisalDate;
	}

	
	public void 	setLinearAppraisalDate(Date date)
	{
		m_linearAppraisalDate = date;
		m_isDirty = true;
	}

	
	public String 	getLinearAppraisalScore()
	{
		return m_linearAppraisalScore;
	}

	
	public void 	setLinearAppraisalScore(String score)
	{
		m_linearAppraisalScore = score;
		m_isDirty = true;
	}

	public String 	getGeneralAppearanceScore()
	{
		return m_generalAppearanceScore;
	}

	
	public void 	setGeneralAppearanceScore(String score)
	{
		m_generalAppearanceScore = score;
		m_isDirty = true;
	}

	
	public String 	getBodyCapacityScore()
	{
		return m_bodyCapacityScore;
	}

	
	public void 	setBodyCapacityScore(String score)
	{
		m_bodyCapacityScore = score;
		m_isDirty = true;
	}

	
	public String 	getMammaryScore()
	{
		return m_mammaryScore;
	}

	
	public void 	setMammaryScore(String score)
	{
		m_mammaryScore = score;
		m_isDirty = true;
	}

	
	public String 	getDairyCharacterScore()
	{
		return m_dairyCharacterScore;
	}

	
	public void 	setDairyCharacterScore(String score)
	{
		m_dairyCharacterScore = score;
		m_isDirty = true;
	}

	/**
	 * Returns true only if every criterion is matched by at least one note or event.
	 */
	public boolean performNoteEventSearch(Vector searchCriteria)
	{
		for (int criteriaLoop = 0; criteriaLoop < searchCriteria.size(); ++criteriaLoop)
		{
			NoteEventSearchCriteria curCriteria = (NoteEventSearchCriteria)searchCriteria.get(criteriaLoop);
			boolean matchFound = false;
			// Search types 0 and 1 look at journal notes. Both ends of the date range are
			// inclusive, because of isOnOrAfter and isOnOrBefore.
			if (curCriteria.getSearchType() == 0 ||
					curCriteria.getSearchType() == 1)
			{
				//get the notes
				for (int notesLoop = 0; notesLoop < m_notes.length; ++notesLoop)
				{
					if (m_notes[notesLoop].getDate().isOnOrAfter(curCriteria.getStartDate()) &&
							m_notes[notesLoop].getDate().isOnOrBefore(curCriteria.getEndDate()))
					{
						//date range is satisfied
						//does the search term match?
						if (curCriteria.getSearchTerm().equals("") ||
								m_notes[notesLoop].createSearchString().toLowerCase().indexOf(curCriteria.getSearchTerm().toLowerCase()) != -1)
						{
							//match found
							matchFound = true;
							break;
						}
					}
				}
				if (matchFound)
				{
					//on to the next criteria
					continue;
				}
			}
			// Type 0 reaches this block only if no note matched and then also searches events.
			// Type 1 searches notes only and never events. Every other type skips the notes and
			// searches only events.
			if (curCriteria.getSearchType() != 1)
			{
				//search through the events
				for (int eventLoop = 0; eventLoop < m_animalEventData.length; ++eventLoop)
				{
					if (m_animalEventData[eventLoop].getEventDate().isOnOrAfter(curCriteria.getStartDate()) &&
							m_animalEventData[eventLoop].getEventDate().isOnOrBefore(curCriteria.getEndDate()))
					{
						//date range is satisfied
						//is this even the right type of event?
						boolean matchingEvent = false;
						// Each type code accepts only certain event classes, and type 3 accepts
						// both birthed and drafted events. A type code with no branch here leaves
						// matchingEvent false, so that criterion never matches an event.
						if (curCriteria.getSearchType() == 0)
						{
							matchingEvent = true;
						}
						else if (curCriteria.getSearchType() == 2)
						{
							//must be an initial event
							if (m_animalEventData[eventLoop] instanceof InitialAnimalEvent)
							{
								matchingEvent = true;
							}
						}
						else if (curCriteria.getSearchType() == 17)
						{
							//must be an artificial insemination event
							if (m_animalEventData[eventLoop] instanceof AIAnimalEvent)
							{
								matchingEvent = true;
							}
						}
						else if (curCriteria.getSearchType() == 15)
						{
							//must be a shearing event
							if (m_animalEventData[eventLoop] instanceof ShearAnimalEvent)
							{
								matchingEvent = true;
							}
						}
						else if (curCriteria.getSearchType() == 4)
						{
							//must be a custom event
							if (m_animalEventData[eventLoop] instanceof CustomAnimalEvent)
							{
								matchingEvent = true;
							}
						}
						else if (curCriteria.getSearchType() == 6)
						{
							//must be an embryo transplant event
							if (m_animalEventData[eventLoop] instanceof EmbryoTransplantEvent)
							{
								matchingEvent = true;
							}
						}
						else if (curCriteria.getSearchType() == 3)
						{
							if (m_animalEventData[eventLoop] instanceof AnimalBirthedEvent ||
									m_animalEventData[eventLoop] instanceof AnimalDraftedEvent)
							{
								matchingEvent = true;
							}
						}
						else if (curCriteria.getSearchType() == 5)
						{
							if (m_animalEventData[eventLoop] instanceof AnimalDeathEvent)
							{
								matchingEvent = true;
							}
						}
						else if (curCriteria.getSearchType() == 8)
						{
							if (m_animalEventData[eventLoop] instanceof PregCheckAnimalEvent)
							{
								matchingEvent = true;
							}
						}
						else if (curCriteria.getSearchType() == 9)
						{
							if (m_animalEventData[eventLoop] instanceof PurchaseAnimalEvent)
							{
								matchingEvent = true;
							}
						}
						else if (curCriteria.getSearchType() == 11)
						{
							if (m_animalEventData[eventLoop] instanceof ScoreAnimalEvent)
							{
								matchingEvent = true;
							}
						}
						else if (curCriteria.getSearchType() == 10)
						{
							if (m_animalEventData[eventLoop] instanceof SellAnimalEvent)
							{
								matchingEvent = true;
							}
						}
						else if (curCriteria.getSearchType() == 12)
						{
							if (m_animalEventData[eventLoop] instanceof ShowAnimalEvent)
							{
								matchingEvent = true;
							}
						}
						else if (curCriteria.getSearchType() == 13)
						{
							if (m_animalEventData[eventLoop] instanceof TreatAnimalEvent)
							{
								matchingEvent = true;
							}
						}
						else if (curCriteria.getSearchType() == 14)
						{
							if (m_animalEventData[eventLoop] instanceof WeighAnimalEvent)
							{
								matchingEvent = true;
							}
						}
						if (matchingEvent)
						{
							//the correct type of event.  
							if (curCriteria.getSearchTerm().equals("") ||
									m_animalEventData[eventLoop].createSearchString().toLowerCase().indexOf(curCriteria.getSearchTerm().toLowerCase()) != -1)
							{
								//match found
								matchFound = true;
								break;
							}
						}
					}
				}
				if (matchFound)
				{
					//on to the next criteria
					continue;
				}
			}
			// Reached only when this criterion found no match among the notes (types 0 and 1) or
			// the events (any type but 1), so a single unmatched criterion fails the whole search.
			// An empty criteria vector skips the loop and returns true.
			return false;
		}
		return true;
	}

	/**
	 * @see com.renriRo.ranchManager.data.model.AnimalType#isManagedOn(com.renriRo.ranchManager.data.model.Date)
	 */
	@Override
	public boolean isManagedOn(Date date)
	{
		// A status of 3 makes the animal unmanaged on every date, before the owner or events are
		// looked at.
		if (getStatus() == GoatAnimalStatus.NOT_MANAGED)
		{
			return false;
		}
		// Assumes getOwnerForDate never returns null for the given date.
		if (getOwnerForDate(date).isManaged() == false)
		{
			return false;
		}
		//now get the death date
		for (int eventLoop = 0; eventLoop < m_animalEventData.length; ++eventLoop)
		{
			if (m_animalEventData[eventLoop] instanceof AnimalDeathEvent)
			{
				AnimalDeathEvent deathEvent = (AnimalDeathEvent)m_animalEventData[eventLoop];
				// Any death event dated on or before the date makes the animal unmanaged,
				// including one on the date itself. A death event after the date is ignored.
				if (deathEvent.getEventDate().isOnOrBefore(date))
				{
					return false;
				}
			}
		}
		return true;
	}

	public InitialAnimalEvent getInitialEvent()
	{
		for (int eventLoop = 0; eventLoop < m_animalEventData.length; ++eventLoop)
		{
			if (m_animalEventData[eventLoop] instanceof InitialAnimalEvent)
			{
				return(InitialAnimalEvent)m_animalEventData[eventLoop];
			}
		}
		return null;
	}

	
	public boolean isAdult(Date currentDate)
	{
		// A birth year of 0 marks an unknown birth date, and such an animal counts as an adult on
		// every date.
		if (m_birthDate.getYear() == 0)
		{
			//don't know when it was born.  
			return true;
		}
		// Adulthood starts getDaysToAdult() days after birth and includes that day. For example,
		// with a birth date of Jan 1 and 30 days to adulthood, the animal is an adult from Jan 31.
		Date ageOfAdulthood = RanchCalculator.addDays(getDaysToAdult(), m_birthDate);
		return ageOfAdulthood.isOnOrBefore(currentDate);
	}

	public GoatAnimal getDescendant(String displayName)
	{
		return null;
	}

	public Date getDueDate(int rollingYear)
	{
		return null;
	}

	
	public Date getStartDueDate(int rollingYear)
	{
		// Only gender 1 (shown as "F" in getAttributeText) has sire exposure. For any other gender
		// this returns an empty Date instead of null.
		if (this.getGender() != 1)
		{
			return new Date();
		}
		return getSireExposureData(rollingYear).startDate;
	}

	
	public Date getEndDueDate(int rollingYear)
	{
		if (this.getGender() != 1)
		{
			return new Date();
		}
		return getSireExposureData(rollingYear).endDate;
	}

	
	public String getSireExposure(int rollingYear)
	{
		if (this.getGender() != 1)
		{
			// Only gender 1 has sire exposure, so other genders get "N/A". Females with no sires
			// get "-".
			return "N/A";
		}
		//get the gestation data if it exists
		GestationData gestData = this.getGestationRecordForYear(rollingYear);
		GoatAnimal surrogateSire = null;
		if (gestData != null)
		{
			surrogateSire = gestData.getSire();
		}
		// Display names are collected without duplicates, so a sire listed twice appears once. The
		// sire from the year's gestation record is added only if it is not already listed.
		SortedVector sires = new SortedVector();
		SireExposureData data = getSireExposureData(rollingYear);
		for (int loop = 0; loop < data.sires.size(); ++loop)
		{
			if (sires.contains(((AnimalType)data.sires.get(loop)).getDisplayName()) == false)
			{
				sires.add(((AnimalType)data.sires.get(loop)).getDisplayName());
			}
		}
		if (surrogateSire != null && sires.contains(surrogateSire.getDisplayName()) == false)
		{
			sires.add(surrogateSire.getDisplayName());
		}
		if (sires.size() == 0)
		{
			return("-");
		}
		StringBuffer b = new StringBuffer();
		// Joins the names with commas and no spaces, with no trailing comma. For example, sires A
		// and B give "A,B".
		for (int loop = 0; loop < sires.size(); ++loop)
		{
			b.append(sires.get(loop).toString());
			if (loop + 1 < sires.size())
			{
				b.append(",");
			}
		}
		return b.toString();
	}

	
	public String getGroup()
	{
		return m_group;
	}

	
	/**
	 * @see com.renriRo.ranchManager.data.model.AnimalType#getAttributeValue(int, int)
	 */
	@Override
	public Object getAttributeValue(int columnID, int rollingYear)
	{
		// "Now" is computed once per call. Current location, days old and months old all use this
		// date, while the other columns use rollingYear.
		Date currentDate = RanchCalculator.calendarToDate(new GregorianCalendar());
		switch (columnID)
		{
		// Returns the animal itself rather than its display name, unlike getAttributeText.
		case CID_DISPLAY_NAME:
			return this;
		case CID_NAME:
			return this.getName();
		case CID_GROUP:
			return this.getGroup();
		case CID_PLASTIC_TAG:
			return this.getPlasticEarTag();
		case CID_METAL_TAG:
			return this.getMetalEarTag();
		case CID_OTHER_ID:
			return this.getBrisketTag();
		case CID_TATTOO:
			return this.getTattoo();
		case CID_REGISTRATION_NUMBER:
			return this.getPurebredData().getRegistrationNumber();
		case CID_MICROCHIP:
			return this.getMicrochip();
		case CID_TRACKING_NUMBER:
			return this.getLatestAnimalIDRecord() == null ? "" : this.getLatestAnimalIDRecord().getID();
		case CID_COUNTRY:
			return this.getLatestAnimalIDRecord() == null ? "" : this.getLatestAnimalIDRecord().getCountry();
		case CID_GENDER:
			// Returns the raw gender code as an Integer. getAttributeText maps 0 to "M", 1 to "F"
			// and anything else to "O".
			return new Integer(this.getGender());
		case CID_SIRE:
			return this.getSire();
		case CID_DAM:
			return this.getDam();
		case CID_SURROGATE_DAM:
			return this.getSurrogateDam();
		case CID_BREED:
			return this.getBreed();
		case CID_HORNS:
			return UIConstants.loadHornsString(this.getHorns());
		case CID_BIRTH_DATE:
			return this.getBirthDate();
		case CID_BIRTH_WEIGHT:
			return this.getBirthWeight();
		case CID_BIRTH_EASE:
			return this.getBirthEase();
		case CID_COLOR:
			return this.getColor();
		case CID_NOTES:
			return this.getNoteMask(rollingYear);
			//weaning information
		case CID_FIRST_WEIGHT_DATE:
			return this.getWeaningDate();
		case CID_FIRST_WEIGHT:
			return this.getWeaningWeight();
		case CID_SECOND_WEIGHT_DATE:
			return this.getYearlingDate();
		case CID_SECOND_WEIGHT:
			return this.getYearlingWeight();
		case CID_FIRST_ADJ_WEIGHT:
			return this.getAdjustedWeaningWeight();
		case CID_FIRST_ADG:
			return this.getWeaningADG();
		case CID_SECOND_ADJ_WEIGHT:
			return this.getAdjustedYearlingWeight();
		case CID_SECOND_ADG:
			return this.getYearlingADG();
		case CID_OWNER:
			return this.getOwnerForYear(rollingYear);
		case CID_LETTER_YEAR:
			return RanchCalculator.getGoatLetterForYear(this.getBirthDate().getYear());
		case CID_CURRENT_LOCATION:
			ResidentID resident = this.getCurrentLocation(currentDate);
			StringBuffer locBuffer = new StringBuffer(100);
			if (resident != null)
			{
				locBuffer.append(resident.getLocation().getDisplayName()).append("/").append(resident.getFencedLocation());
			}
			else
			{
				locBuffer.append("N/A");
			}
			return locBuffer.toString();
		case CID_CURRENT_WEIGHT:
			double weight = this.getCurrentWeight();
			// A negative weight means no weight is recorded. The column then holds the String "-"
			// instead of a Double, so callers can get either type back.
			if (weight < 0.0) return("-");
			return new Double(this.getCurrentWeight());
		case CID_CURRENT_WEIGHT_DATE:
			return this.getCurrentWeightDate();
		case CID_CURRENT_ADG:
			return this.getCurrentADG();
		case CID_DUE_DATE:
			return this.getDueDate(rollingYear);
		case CID_START_DUE_DATE:
			return this.getStartDueDate(rollingYear);
		case CID_END_DUE_DATE:
			return this.getEndDueDate(rollingYear);
		case CID_SIRE_EXPOSURE:
			return this.getSireExposure(rollingYear);
		case CID_DAMS_AGE:
			// With no dam, this returns Integer.MAX_VALUE as a Long, so that value stands for "no
			// dam" here. getAttributeText shows "N/A" in the same case.
			return this.getDam() == null ? new Long(Integer.MAX_VALUE) : new Long(this.getDam().getAgeForYear(rollingYear));
		case CID_AGE:
			return new Long(this.getAgeForYear(rollingYear));
		case CID_BREEDER:
			return this.getBreeder();
		case CID_PURCHASE_DATE:
			return this.getLastPurchaseDate();
		case CID_PURCHASE_PRICE:
			return this.getLastPurchasePrice();
		case CID_SALE_DATE:
			return this.getLastSaleDate();
		case CID_SALE_PRICE:
			return this.getLastSalePrice();
		case CID_DATE_DIED:
			return this.getLastDeathDate();
		case CID_DAYS_OLD:
			// Days old and months old use the current calendar year, not rollingYear.
			return new Long(this.getAgeInDays(currentDate.getYear()));
		case CID_MONTHS_OLD:
			return new Long(this.getAgeInMonths(currentDate.getYear()));
		case CID_PREVIOUS_WEIGHT:
			double previousWeight = this.getPreviousWeight();
			if (previousWeight < 0.0) return ("-");
			return new Double(previousWeight);
		case CID_PREVIOUS_WEIGHT_DATE:
			return this.getPreviousWeightDate();
		// An unknown column ID returns "error" instead of throwing an exception. ID 40 is not
		// assigned, so it falls through to this case.
		default:
			return "error";
		}
	}

	
	@Override
	public String getAttributeText(int columnID, int rollingYear)
	{
		// Must handle the same column IDs as getAttributeValue, but returns display text, with
		// dates formatted by getDateString and names in place of objects.
		Date currentDate = RanchCalculator.calendarToDate(new GregorianCalendar());
		// "#.##" keeps at most two decimals and drops trailing zeros. For example, 52.5 is shown
		// as "52.5" and 52.456 as "52.46".
		NumberFormat format = new DecimalFormat("#.##");
		switch (columnID)
		{
		case CID_DISPLAY_NAME:
			return this.getDisplayName();
		case CID_NAME:
			return this.getName();
		case CID_GROUP:
			return this.getGroup();
		case CID_PLASTIC_TAG:
			return this.getPlasticEarTag();
		case CID_METAL_TAG:
			return this.getMetalEarTag();
		case CID_OTHER_ID:
			return this.getBrisketTag();
		case CID_TATTOO:
			return this.getTattoo();
		case CID_REGISTRATION_NUMBER:
			return this.getPurebredData().getRegistrationNumber();
		case CID_MICROCHIP:
			return this.getMicrochip();
		case CID_TRACKING_NUMBER:
			return this.getLatestAnimalIDRecord() == null ? "" : this.getLatestAnimalIDRecord().getID();
		case CID_COUNTRY:
			return this.getLatestAnimalIDRecord() == null ? "" : this.getLatestAnimalIDRecord().getCountry();
		case CID_GENDER:
			return (this.getGender() == 0 ? "M" : this.getGender() == 1 ? "F" : "O");
		case CID_SIRE:
			return this.getSire() == null ? "" : this.getSire().getDisplayName();
		case CID_DAM:
			return this.getDam() == null ? "" : this.getDam().getDisplayName();
		case CID_SURROGATE_DAM:
			return this.getSurrogateDam() == null ? "" : this.getSurrogateDam().getDisplayName();
		case CID_BREED:
			return this.getBreed() == null ? "" : this.getBreed().getDisplayName();
		case CID_HORNS:
			return UIConstants.loadHornsString(this.getHorns());
		case CID_BIRTH_DATE:
			return RanchCalculator.getDateString(this.getBirthDate());
		case CID_BIRTH_WEIGHT:
			return this.getBirthWeight();
		case CID_BIRTH_EASE:
			return this.getBirthEase();
		case CID_COLOR:
			return this.getColor();
		case CID_NOTES:
			return this.getNoteMask(rollingYear);
			//weaning information
		case CID_FIRST_WEIGHT_DATE:
			return RanchCalculator.getDateString(this.getWeaningDate());
		case CID_FIRST_WEIGHT:
			return this.getWeaningWeight();
		case CID_SECOND_WEIGHT_DATE:
			return RanchCalculator.getDateString(this.getYearlingDate());
		case CID_SECOND_WEIGHT:
			return this.getYearlingWeight();
		case CID_FIRST_ADJ_WEIGHT:
			return this.getAdjustedWeaningWeight();
		case CID_FIRST_ADG:
			return this.getWeaningADG();
		case CID_SECOND_ADJ_WEIGHT:
			return this.getAdjustedYearlingWeight();
		case CID_SECOND_ADG:
			return this.getYearlingADG();
		case CID_OWNER:
			// Assumes getOwnerForYear never returns null for the year.
			return this.getOwnerForYear(rollingYear).getDisplayName();
		case CID_LETTER_YEAR:
			return RanchCalculator.getGoatLetterForYear(this.getBirthDate().getYear());
		case CID_CURRENT_LOCATION:
			ResidentID resident = this.getCurrentLocation(currentDate);
			StringBuffer locBuffer = new StringBuffer(100);
			if (resident != null)
			{
				locBuffer.append(resident.getLocation().getDisplayName()).append("/").append(resident.getFencedLocation());
			}
			else
			{
				locBuffer.append("N/A");
			}
			return locBuffer.toString();
		case CID_CURRENT_WEIGHT:
			double weight = this.getCurrentWeight();
			if (weight < 0.0) return("-");
			return(format.format(this.getCurrentWeight()));
		case CID_CURRENT_WEIGHT_DATE:
			return RanchCalculator.getDateString(this.getCurrentWeightDate());
		case CID_CURRENT_ADG:
			return this.getCurrentADG();
		case CID_DUE_DATE:
			return RanchCalculator.getDateString(this.getDueDate(rollingYear));
		case CID_START_DUE_DATE:
			return RanchCalculator.getDateString(this.getStartDueDate(rollingYear));
		case CID_END_DUE_DATE:
			return RanchCalculator.getDateString(this.getEndDueDate(rollingYear));
		case CID_SIRE_EXPOSURE:
			return this.getSireExposure(rollingYear);
		case CID_DAMS_AGE:
			return this.getDam() == null ? "N/A" : "" + this.getDam().getAgeForYear(rollingYear);
		case CID_AGE:
			return "" + this.getAgeForYear(rollingYear);
		case CID_BREEDER:
			return this.getBreeder() == null ? "" : this.getBreeder().getDisplayName();
		case CID_PURCHASE_DATE:
			return RanchCalculator.getDateString(this.getLastPurchaseDate());
		case CID_PURCHASE_PRICE:
			return this.getLastPurchasePrice();
		case CID_SALE_DATE:
			return RanchCalculator.getDateString(this.getLastSaleDate());
		case CID_SALE_PRICE:
			return this.getLastSalePrice();
		case CID_DATE_DIED:
			return RanchCalculator.getDateString(this.getLastDeathDate());
		case CID_DAYS_OLD:
			return "" + this.getAgeInDays(currentDate.getYear());
		case CID_MONTHS_OLD:
			return "" + this.getAgeInMonths(currentDate.getYear());
		case CID_PREVIOUS_WEIGHT:
			double previousWeight = this.getPreviousWeight();
			if (previousWeight < 0.0) return ("-");
			return(format.format(previousWeight));
		case CID_PREVIOUS_WEIGHT_DATE:
			return RanchCalculator.getDateString(this.getPreviousWeightDate());
		default:
			return "error";
		}
	}

    /**
     * This method returns a <code>double</code> representing
     * the amount of animal expenses incurred by the given <i>owner</i> relevant
     * to the given <i>year</i>.  Purchase
     * costs incurred by the <i>owner</i> are only shown when the
     * animal was purchased relevant to the given year, in addition yearly costs 
     * for the given animal as incurred by the <i>owner</i> are shown
     * for the given <i>year</i>
     * @param year <code>int</code> value indicating the year whose yearly costs
     * should be totaled.
     * @param owner <code>Owner</code> for which expenses relevant to the 
     * animal should be tallied
     * @param includeFeed whether feed costs are added to the total
     * @return the total amount of expenses attributable to the given owner
     * of the animal incurred during the given year, or 0 on error
     */
    public double getExpensesRelativeToOwner ( Owner owner, int year, boolean includeFeed )
    {
        try
        {
            String         ownerID = owner.getUniqueId();
            Date           today = RanchCalculator.calendarToDate(new GregorianCalendar());
            double         dCost = 0;

            // An animal born after the requested year has no expenses in that year, so 0 is
            // returned before any events are read.
            if ( getBirthDate().getYear() > year )
            {
                return dCost;
            }

            for ( int index = 0; index < m_animalEventData.length; index++ )
            {
                // Events are counted from any year up to and including the requested one, not just
                // that year. Events dated after today are left out, so future-dated entries never
                // add cost.
                if ( m_animalEventData[index].getEventDate().getYear() <= year &&
                     !m_animalEventData[index].getEventDate().isAfter(today) )
                {
                    if ( m_animalEventData[index] instanceof InitialAnimalEvent )
                    {
                        InitialAnimalEvent event = (InitialAnimalEvent) m_animalEventData[index];
                        // the initial event adds no cost
                        if ( owner.getUniqueId().equals(event.getOwner().getUniqueId()) )
                        {
                        }
                    }
                    else if ( m_animalEventData[index] instanceof SaleEvent )
                    {
                        SaleEvent    event = (SaleEvent) m_animalEventData[index];

                        // The sale price is counted as an expense only when the given owner is the
                        // buyer. The sale cost is counted whenever a cost owner is set, whatever
                        // that owner is.
                        if ( event.getBuyer() != null && event.getBuyer().getUniqueId().equals(ownerID) )
                        {
                            dCost += RanchCalculator.getDoubleFromString(event.getSalePrice());
                        }
                        // This branch and the ones below add an event's cost whenever it has any
                        // cost owner; the cost owner is not compared with the given owner.
                        if ( event.getCostOwner() != null )
                        {
                            dCost += RanchCalculator.getDoubleFromString(event.getSaleCost());
                        }
                    }
                    else if ( m_animalEventData[index] instanceof AIAnimalEvent )
                    {
                        AIAnimalEvent    event = (AIAnimalEvent) m_animalEventData[index];

                        if ( event.getCostOwner() != null )
                        {
                            dCost += RanchCalculator.getDoubleFromString(event.getAICost());
                        }
                    }
                    else if ( m_animalEventData[index] instanceof EmbryoTransplantEvent )
                    {
                        EmbryoTransplantEvent    event = (EmbryoTransplantEvent) m_animalEventData[index];

                        if ( event.getCostOwner() != null )
                        {
                            dCost += RanchCalculator.getDoubleFromString(event.getTransplantCost());
                        }
                    }
                    else if ( m_animalEventData[index] instanceof CustomAnimalEvent )
                    {
                        CustomAnimalEvent    event = (CustomAnimalEvent) m_animalEventData[index];

                        if ( event.getCostOwner() != null )
                        {
                            dCost += RanchCalculator.getDoubleFromString(event.getCost());
                        }
                    }
                    else if ( m_animalEventData[index] instanceof TreatAnimalEvent )
                    {
                        TreatAnimalEvent    event = (TreatAnimalEvent) m_animalEventData[index];

                        if ( event.getCostOwner() != null )
                        {
                            dCost += RanchCalculator.getDoubleFromString(event.getTreatmentCost());
                        }
                    }
                    else if ( m_animalEventData[index] instanceof ShearAnimalEvent )
                    {
                        ShearAnimalEvent    event = (ShearAnimalEvent) m_animalEventData[index];

                        if ( event.getCostOwner() != null )
                        {
                            dCost += RanchCalculator.getDoubleFromString(event.getShearCost());
                        }
                    }
                    else if ( m_animalEventData[index] instanceof PregCheckAnimalEvent )
                    {
                        PregCheckAnimalEvent    event = (PregCheckAnimalEvent) m_animalEventData[index];

                        if ( event.getCostOwner() != null )
                        {
                            dCost += RanchCalculator.getDoubleFromString(event.getTestCost());
                        }
                    }
                    else if ( m_animalEventData[index] instanceof ShowAnimalEvent )
                    {
                        ShowAnimalEvent    event = (ShowAnimalEvent) m_animalEventData[index];

                        if ( event.getCostOwner() != null )
                        {
                            dCost += RanchCalculator.getDoubleFromString(event.getShowCost());
                        }
                    }
                    else if ( m_animalEventData[index] instanceof ScoreAnimalEvent )
                    {
                        ScoreAnimalEvent    event = (ScoreAnimalEvent) m_animalEventData[index];

                        if ( event.getCostOwner() != null )
                        {
                            dCost += RanchCalculator.getDoubleFromString(event.getScoreCost());
                        }
                    }
                    else if ( m_animalEventData[index] instanceof WeighAnimalEvent )
                    {
                        WeighAnimalEvent    event = (WeighAnimalEvent) m_animalEventData[index];

                        if ( event.getCostOwner() != null )
                        {
                            dCost += RanchCalculator.getDoubleFromString(event.getWeighCost());
                        }
                    }
                }
            }

            // Feed costs come from two sources: the location feeding history kept under the
            // "GoatAnimalCategory" key, and this animal's own m_feedEvents. Both are added, so the
            // same feeding recorded in both places is counted twice.
            if ( includeFeed )
            {
                FeedSummary[] feedSummary =
                LocationEntityTypeManager
                                .getFeedingHistoryForAnimal
                                ( m_uniqueId,
                                  "GoatAnimalCategory" );
                for ( int index = 0; index < feedSummary.length; index++ )
                {
                    // isOnOrBefore lets feed records dated today count, matching the "not after
                    // today" test used for events.
                    if ( feedSummary[index].getDate().getYear() <= year &&
                         feedSummary[index].getDate().isOnOrBefore(today) )
                    {
                        dCost += feedSummary[index].getCost();
                    }
                }
    
                for (int index = 0; index < m_feedEvents.length; index++ )
                {
                    if ( m_feedEvents[index].getEventDate().getYear() <= year &&
                         m_feedEvents[index].getEventDate().isOnOrBefore(today) )
                    {
                        // A feed cost that is not a number is skipped on its own, so one bad entry
                        // does not send the whole total to the outer catch and back to 0.
                        try
                        {
                            dCost += Double.parseDouble(m_feedEvents[index].getCost());
                        }
                        catch ( Throwable e )
                        {
                            //noop
                        }
                    }
                }
            }

            return dCost;
        }
        catch ( Throwable exc )
        {
            LogService.error ( this, exc, "error calculating expenses relative to owner." );
            return 0.0;
        }
    }

    /**
     * This is the date-range form of getExpensesRelativeToOwner. Both start and end dates are
     * inclusive. Events and feed records are counted by date only, with no limit at today.
     */
    public double getExpensesRelativeToOwner
                    ( Owner owner,
                      Date startDate,
                      Date endDate,
                      boolean includeFeed )
    {
        try
        {
            String         ownerID = owner.getUniqueId();
            RanchCalculator.calendarToDate(new GregorianCalendar());
            double         dCost = 0;

            // Only the end year is checked against the birth year. An animal born in the same year
            // as endDate but after it still goes on to the event loop.
            if ( getBirthDate().getYear() > endDate.getYear() )
            {
                return dCost;
            }

            for ( int index = 0; index < m_animalEventData.length; index++ )
            {
                // Both bounds are inclusive, so a range with the same start and end date counts
                // one day's events.
                if ( m_animalEventData[index].getEventDate().isOnOrAfter(startDate) &&
                     m_animalEventData[index].getEventDate().isOnOrBefore(endDate) )
                {
                    if ( m_animalEventData[index] instanceof InitialAnimalEvent )
                    {
                        InitialAnimalEvent event = (InitialAnimalEvent) m_animalEventData[index];
                        // the initial event adds no cost
                        if ( owner.getUniqueId().equals(event.getOwner().getUniqueId()) )
                        {
                        }
                    }
                    else if ( m_animalEventData[index] instanceof SaleEvent )
                    {
                        SaleEvent    event = (SaleEvent) m_animalEventData[index];

                        if ( event.getBuyer() != null && event.getBuyer().getUniqueId().equals(ownerID) )
                        {
                            dCost += RanchCalculator.getDoubleFromString(event.getSalePrice());
                        }
                        if ( event.getCostOwner() != null )
                        {
                            dCost += RanchCalculator.getDoubleFromString(event.getSaleCost());
                        }
                    }
                    else if ( m_animalEventData[index] instanceof AIAnimalEvent )
                    {
                        AIAnimalEvent    event = (AIAnimalEvent) m_animalEventData[index];

                        if ( event.getCostOwner() != null )
                        {
                            dCost += RanchCalculator.getDoubleFromString(event.getAICost());
                        }
                    }
                    else if ( m_animalEventData[index] instanceof EmbryoTransplantEvent )
                    {
                        EmbryoTransplantEvent    event = (EmbryoTransplantEvent) m_animalEventData[index];

                        if ( event.getCostOwner() != null )
                        {
                            dCost += RanchCalculator.getDoubleFromString(event.getTransplantCost());
                        }
                    }
                    else if ( m_animalEventData[index] instanceof CustomAnimalEvent )
                    {
                        CustomAnimalEvent    event = (CustomAnimalEvent) m_animalEventData[index];

                        if ( event.getCostOwner() != null )
                        {
                            dCost += RanchCalculator.getDoubleFromString(event.getCost());
                        }
                    }
                    else if ( m_animalEventData[index] instanceof TreatAnimalEvent )
                    {
                        TreatAnimalEvent    event = (TreatAnimalEvent) m_animalEventData[index];

                        if ( event.getCostOwner() != null )
                        {
                            dCost += RanchCalculator.getDoubleFromString(event.getTreatmentCost());
                        }
                    }
                    else if ( m_animalEventData[index] instanceof ShearAnimalEvent )
                    {
                        ShearAnimalEvent    event = (ShearAnimalEvent) m_animalEventData[index];

                        if ( event.getCostOwner() != null )
                        {
                            dCost += RanchCalculator.getDoubleFromString(event.getShearCost());
                        }
                    }
                    else if ( m_animalEventData[index] instanceof PregCheckAnimalEvent )
                    {
                        PregCheckAnimalEvent    event = (PregCheckAnimalEvent) m_animalEventData[index];

                        if ( event.getCostOwner() != null )
                        {
                            dCost += RanchCalculator.getDoubleFromString(event.getTestCost());
                        }
                    }
                    else if ( m_animalEventData[index] instanceof ShowAnimalEvent )
                    {
                        ShowAnimalEvent    event = (ShowAnimalEvent) m_animalEventData[index];

                        if ( event.getCostOwner() != null )
                        {
                            dCost += RanchCalculator.getDoubleFromString(event.getShowCost());
                        }
                    }
                    else if ( m_animalEventData[index] instanceof WeighAnimalEvent )
                    {
                        WeighAnimalEvent    event = (WeighAnimalEvent) m_animalEventData[index];

                        if ( event.getCostOwner() != null )
                        {
                            dCost += RanchCalculator.getDoubleFromString(event.getWeighCost());
                        }
                    }
                }
            }

            if ( includeFeed )
            {
                FeedSummary[] feedSummary =
                LocationEntityTypeManager
                                .getFeedingHistoryForAnimal
                                ( m_uniqueId,
                                  "GoatAnimalCategory" );
                // The feeding history key must match the one used by the year-based form so that
                // both forms total the same feed records.
                for ( int index = 0; index < feedSummary.length; index++ )
                {
                    if ( feedSummary[index].getDate().isOnOrAfter(startDate) &&
                         feedSummary[index].getDate().isOnOrBefore(endDate) )
                    {
                        dCost += feedSummary[index].getCost();
                    }
                }
    
                for (int index = 0; index < m_feedEvents.length; index++ )
                {
                    if ( m_feedEvents[index].getEventDate().isOnOrAfter(startDate) &&
                         m_feedEvents[index].getEventDate().isOnOrBefore(endDate) )
                    {
                        try
                        {
                            // A feed cost that cannot be parsed is ignored, as in the year-based
                            // form.
                            dCost += Double.parseDouble(m_feedEvents[index].getCost());
                        }
                        catch ( Throwable e )
                        {
                            //noop
                        }
                    }
                }
            }

            return dCost;
        }
        catch ( Throwable exc )
        {
            LogService.error ( this, exc, "error calculating expenses relative to owner." );
            return 0.0;
        }
    }

    /**
     * This method returns a <code>double</code> representing
     * the amount of inputs, including feed, incurred by the given <i>owner</i>
     * over all years.
     * @param owner <code>Owner</code> for which expenses relevant to the 
     * animal should be tallied
     * @return the total amount of inputs attributable to the given owner
     * of the animal
     */
    public double getTotalInputsRelativeToOwner ( Owner owner )
    {
        // Passing Integer.MAX_VALUE as the year makes the "year <= year" tests always pass, so
        // only the "not after today" tests limit which events and feed records are counted.
        return getExpensesRelativeToOwner ( owner, Integer.MAX_VALUE, true );
    }

    /**
     * This method returns a <code>double</code> representing
     * the amount of inputs, including feed, incurred by the given <i>owner</i>
     * between the given start and end dates.
     * @param owner <code>Owner</code> for which expenses relevant to the 
     * animal should be tallied
     * @param startDate first date of the period
     * @param endDate last date of the period
     * @return the total amount of inputs attributable to the given owner
     * of the animal incurred during the given period
     */
    public double getTotalInputsRelativeToOwner
                            ( Owner owner, Date startDate, Date endDate )
    {
        // This always includes feed, unlike a direct call where feed is optional.
        return getExpensesRelativeToOwner ( owner,
                                            startDate,
                                            endDate,
                                            true );
    }

    /**
     * This method returns a <code>FeedSummary[]</code> representing
     * the individual feed events of this animal
     * @return an array of <code>FeedSummary</code> objects representing the individual
     * feeding instances of the animal
     */
    public FeedSummary[] getFeedSummary()
    {
        // Each GoatFeedSummary wraps the stored event object, and the array is rebuilt on each
        // call from m_feedEvents.
        FeedSummary[] result = new FeedSummary[m_feedEvents.length];
        for ( int index = 0; index < m_feedEvents.length; index++ )
        {
            result[index] = new GoatFeedSummary( m_feedEvents[index] );
        }

        return result;
    }

    /**
     * This method adds the set of feed application event objects onto the
     * feed events for the GoatAnimal event 
     * @param feedEvents to be added to the existing feed event data
     */
    public void addFeedEvents ( FeedApplicationEvent[] feedEvents )
    {
       FeedApplicationEvent[] oldFeedEvents = m_feedEvents;
       // A new array is built rather than grown in place, so a caller holding the old array does
       // not see the additions. New events are placed after the old ones in their given order, and
       // duplicates are kept.
       m_feedEvents = new FeedApplicationEvent[oldFeedEvents.length + feedEvents.length];

       // The indexes below oldFeedEvents.length copy old entries. The rest are offset by that
       // length; for example, with 3 old and 2 new, index 4 takes feedEvents[1].
       for ( int index = 0; index < oldFeedEvents.length + feedEvents.length; index++ )
       {
          if ( index < oldFeedEvents.length )
          {
             m_feedEvents[index] = oldFeedEvents[index];
          }
          else
          {
             m_feedEvents[index] = feedEvents[index-oldFeedEvents.length];
          }
       }

       // set the dirty flag
       m_isDirty = true;
    }

    /**
     * This method removes a set of feed application event objects from the
     * feed events for the GoatAnimal event.  The specific feed events
     * to remove are identified by the year, month, feed type and feed units
     * @param int - year
     * @param int - month
     * @param String - feed type
     * @param String - feed units
     */
    public void removeFeedEvents ( int year, int month, String feedType, String feedUnits )
    {
       // Events are rebuilt into a fresh array. An event is removed only if it matches all four
       // fields, and all matching events are removed. When nothing matches, the array still
       // changes identity and the dirty flag is still set.
       Vector newEventVector = new Vector( m_feedEvents.length, 2);

       for ( int index = 0; index < m_feedEvents.length; index++ )
       {
          // only preserve events which do not meet the selection criteria
          if ( m_feedEvents[index].getEventDate().getYear() != year ||
               m_feedEvents[index].getEventDate().getMonth() != month ||
               !m_feedEvents[index].getFeedType().equals(feedType) ||
               !m_feedEvents[index].getFeedUnits().equals(feedUnits) )
          {
             newEventVector.add(m_feedEvents[index]);
          }
       }

       // create a new feed event array from the list of events to preserve
       m_feedEvents = new FeedApplicationEvent[newEventVector.size()];
       newEventVector.copyInto(m_feedEvents);

       // set the dirty flag
       m_isDirty = true;
    }

    /**
     * This method removes a set of feed application event objects from the
     * feed events for the GoatAnimal event.  The specific feed events
     * to remove are identified by the event date, feed type and feed units
     * @param Date - event date
     * @param String - feed type
     * @param String - feed units
     */
    public void removeFeedEvents ( Date eventDate, String feedType, String feedUnits )
    {
       // Removal needs an exact Date match via equals, plus an equal feed type and units. Every
       // matching event goes, and the dirty flag is set even if none matched.
       Vector newEventVector = new Vector( m_feedEvents.length, 2);

       for ( int index = 0; index < m_feedEvents.length; index++ )
       {
          // only preserve events which do not meet the selection criteria
          if ( !m_feedEvents[index].getEventDate().equals( eventDate ) ||
               !m_feedEvents[index].getFeedType().equals(feedType) ||
               !m_feedEvents[index].getFeedUnits().equals(feedUnits) )
          {
             newEventVector.add(m_feedEvents[index]);
          }
       }

       // create a new feed event array from the list of events to preserve
       m_feedEvents = new FeedApplicationEvent[newEventVector.size()];
       newEventVector.copyInto(m_feedEvents);

       // set the dirty flag
       m_isDirty = true;
    }

    
    /**
     * This method returns the date when the animal was sold by the specified
     * owner.  If the animal was not sold by the given owner, then a <code>null</code>
     * value is returned.
     * @param owner <code>Owner</code> to compare to the SellAnimalEvent objects
     * @return <code>Date</code> on which the animal was sold by the specified owner
     * or <code>null</code> if the animal was not sold by the owner.
     */
    public Date getSaleDateRelativeToOwner ( Owner owner )
    {
        Date       saleDate = null;
        SellAnimalEvent  lastSellEvent = null;
       
        // locate the appropriate sell animal event object
        for ( int index = 0; index < m_animalEventData.length; index++ )
        {
            if ( m_animalEventData[index] instanceof SellAnimalEvent )
            {
               // A later SellAnimalEvent replaces the kept one only when its seller matches the
               // owner. Events are not sorted first, so the kept event is the last match found by
               // walking the array with this date test.
               if ( lastSellEvent == null ||
                    m_animalEventData[index].getEventDate().isAfter(lastSellEvent.getEventDate()) )
               {
                  // The seller and owner ids are compared with equals, so a SellAnimalEvent whose
                  // seller is null throws here rather than being skipped.
                  if ( ((SellAnimalEvent)m_animalEventData[index]).getSeller().getUniqueId().equals(owner.getUniqueId()) )
                  {
                     lastSellEvent = (SellAnimalEvent)m_animalEventData[index];
                  }
               }
            }
       }

       if ( lastSellEvent != null )
       {
           saleDate = lastSellEvent.getEventDate();
       }

       return saleDate;
    }

    /**
     * This method returns the price paid for the animal when it was
     * sold by the specified owner. If the animal was not
     * sold by the given owner, then a negative price is returned.
     * @param owner <code>Owner</code> to compare to the SellAnimalEvent objects
     * @return <code>double</code> for which the animal was sold by the specified owner
     * or <code>-1</code> if the animal was not sold by the owner.
     */
    public double getSalePriceRelativeToOwner ( Owner owner )
    {
        // -1 is the "not sold by this owner" marker, so callers cannot tell it apart from a stored
        // price of -1.
        double      salePrice = -1;
        SellAnimalEvent  lastSellEvent = null;
       
        // locate the appropriate sell animal event object
        for ( int index = 0; index < m_animalEventData.length; index++ )
        {
            if ( m_animalEventData[index] instanceof SellAnimalEvent )
            {
               if ( lastSellEvent == null ||
                    m_animalEventData[index].getEventDate().isAfter(lastSellEvent.getEventDate()) )
               {
                  if ( ((SellAnimalEvent)m_animalEventData[index]).getSeller().getUniqueId().equals(owner.getUniqueId()) )
                  {
                     lastSellEvent = (SellAnimalEvent)m_animalEventData[index];
                  }
               }
            }
       }

       if ( lastSellEvent != null )
       {
           salePrice = RanchCalculator.getDoubleFromString(lastSellEvent.getSalePrice());
       }

       return salePrice;
    }

    
    /**
     * This method returns the weight of the animal when it was
     * sold by the specified owner. If the animal was not
     * sold by the given owner, then a negative weight is returned.
     * @param owner <code>Owner</code> to compare to the SellAnimalEvent objects
     * @return <code>double</code> weight at which the animal was sold by the specified owner
     * or <code>-1</code> if the animal was not sold by the owner.
     */
    public double getSaleWeightRelativeToOwner ( Owner owner )
    {
        // -1 is the "not sold by this owner" marker. The same search as
        // getSalePriceRelativeToOwner picks the event.
        double      saleWeight = -1;
        SellAnimalEvent  lastSellEvent = null;
       
        // locate the appropriate sell animal event object
        for ( int index = 0; index < m_animalEventData.length; index++ )
        {
            if ( m_animalEventData[index] instanceof SellAnimalEvent )
            {
               if ( lastSellEvent == null ||
                    m_animalEventData[index].getEventDate().isAfter(lastSellEvent.getEventDate()) )
               {
                  if ( ((SellAnimalEvent)m_animalEventData[index]).getSeller().getUniqueId().equals(owner.getUniqueId()) )
                  {
                     lastSellEvent = (SellAnimalEvent)m_animalEventData[index];
                  }
               }
            }
       }

       if ( lastSellEvent != null )
       {
           saleWeight = RanchCalculator.getDoubleFromString(lastSellEvent.getSaleWeight());
       }

       return saleWeight;
    }

	/**
	 * This method returns the current known weight of the animal
     * @return <code>double</code> representing the last known weight
     * of the animal
	 */
	public double getCurrentWeight()
	{
	    // -1 is returned when no birth, weaning, yearling or event weight is recorded at all.
	    double      weight = -1;
	    // The starting date is the birth date even when no birth weight is recorded, so any
	    // weighed event after birth can set the weight.
	    Date        lastWeighDate = getBirthDate();

		// A later source overwrites an earlier one in the order birth, weaning, yearling. A
		// yearling weight wins even if the weaning date is later.
		if ( !m_birthWeight.trim().equals("") )
		{
		    weight = RanchCalculator.getDoubleFromString(m_birthWeight);
		}
		if ( !m_weaningWeight.trim().equals("") )
		{
		    lastWeighDate = m_weaningDate;
		    weight = RanchCalculator.getDoubleFromString(m_weaningWeight);
		}
		if ( !m_yearlingWeight.trim().equals("") )
		{
		    lastWeighDate = m_yearlingDate;
		    weight = RanchCalculator.getDoubleFromString(m_yearlingWeight);
		}

        for ( int index = 0; index < m_animalEventData.length; index++ )
        {
            // Only events dated strictly after the latest accepted weigh date can supply a weight,
            // and that date moves forward with each accepted event. The result therefore depends
            // on array order. For example, if events are stored as 1 June then 1 March (both with
            // weights), the March weight is skipped once June has been taken.
            if ( m_animalEventData[index].getEventDate().isAfter(lastWeighDate) )
            {
                if ( m_animalEventData[index] instanceof SaleEvent )
                {
                    SaleEvent    saleEvent = (SaleEvent) m_animalEventData[index];
                    if ( !saleEvent.getSaleWeight().trim().equals("") )
                    {
                        lastWeighDate = m_animalEventData[index].getEventDate();
                        weight = RanchCalculator.getDoubleFromString(saleEvent.getSaleWeight());
                    }
                }
                if ( m_animalEventData[index] instanceof ScoreAnimalEvent )
                {
                    ScoreAnimalEvent    scoreEvent = (ScoreAnimalEvent) m_animalEventData[index];
                    if ( !scoreEvent.getAnimalWeight().trim().equals("") )
                    {
                        lastWeighDate = m_animalEventData[index].getEventDate();
                        weight = RanchCalculator.getDoubleFromString(scoreEvent.getAnimalWeight());
                    }
                }
                if ( m_animalEventData[index] instanceof WeighAnimalEvent )
                {
                    WeighAnimalEvent    weighEvent = (WeighAnimalEvent) m_animalEventData[index];
                    if ( !weighEvent.getAnimalWeight().trim().equals("") )
                    {
                        lastWeighDate = m_animalEventData[index].getEventDate();
                        weight = RanchCalculator.getDoubleFromString(weighEvent.getAnimalWeight());
                    }
                }
            }
        }

	    return weight;
	}

	/**
	 * This method returns the current known weight date the animal was weighed
	 * @return <code>Date</code> representing the date of the last known weight
     * for the animal
	 */
	public Date getCurrentWeightDate()
	{
	    // This follows the same date rules as getCurrentWeight so the two methods report a
	    // matching weight and date. A change to one should be made to the other.
	    Date        lastWeighDate = getBirthDate();

		if ( !m_weaningWeight.trim().equals("") )
		{
		    lastWeighDate = m_weaningDate;
		}
		if ( !m_yearlingWeight.trim().equals("") )
		{
		    lastWeighDate = m_yearlingDate;
		}

        for ( int index = 0; index < m_animalEventData.length; index++ )
        {
            if ( m_animalEventData[index].getEventDate().isAfter(lastWeighDate) )
            {
                if ( m_animalEventData[index] instanceof SaleEvent )
                {
                    SaleEvent    saleEvent = (SaleEvent) m_animalEventData[index];
                    if ( !saleEvent.getSaleWeight().trim().equals("") )
                    {
                        lastWeighDate = m_animalEventData[index].getEventDate();
                    }
                }
                if ( m_animalEventData[index] instanceof ScoreAnimalEvent )
                {
                    ScoreAnimalEvent    scoreEvent = (ScoreAnimalEvent) m_animalEventData[index];
                    if ( !scoreEvent.getAnimalWeight().trim().equals("") )
                    {
                        lastWeighDate = m_animalEventData[index].getEventDate();
                    }
                }
                if ( m_animalEventData[index] instanceof WeighAnimalEvent )
                {
                    WeighAnimalEvent    weighEvent = (WeighAnimalEvent) m_animalEventData[index];
                    if ( !weighEvent.getAnimalWeight().trim().equals("") )
                    {
                        lastWeighDate = m_animalEventData[index].getEventDate();
                    }
                }
            }
        }

	    return lastWeighDate;
	}

		
		/**
		 * Weight from the most recent weighing, skipping birth, weaning and yearling weights that
		 * equal this owner's sale weight, so a sale entered as one of those weights does not
		 * count. Returns -1.0 when nothing is recorded. Events are only accepted if they fall
		 * strictly after the best date so far, so their order in the array does not matter, but
		 * two events on the same date keep the first one found.
		 */
		public double getLastNonSaleWeight(Owner owner)
		{
			double weight = -1.0;
			double saleWeight = getSaleWeightRelativeToOwner(owner);
			Date lastWeighDate = getBirthDate();
			
			if (!m_birthWeight.trim().equals(""))
			{
				weight = RanchCalculator.getDoubleFromString(m_birthWeight);
			}
			if (!m_weaningWeight.trim().equals("") && saleWeight != RanchCalculator.getDoubleFromString(m_weaningWeight))
			{
				lastWeighDate = m_weaningDate;
				weight = RanchCalculator.getDoubleFromString(m_weaningWeight);
			}
			if (!m_yearlingWeight.trim().equals("") && saleWeight != RanchCalculator.getDoubleFromString(m_yearlingWeight))
			{
				lastWeighDate = m_yearlingDate;
				weight = RanchCalculator.getDoubleFromString(m_yearlingWeight);
			}
			
			for (int idx = 0; idx < m_animalEventData.length; idx++)
			{
				if (m_animalEventData[idx].getEventDate().isAfter(lastWeighDate))
				{
					if (m_animalEventData[idx] instanceof SaleEvent)
					{
						// Only sales where this owner is the buyer count; that weight was taken
						// when the animal arrived. Sales to others are skipped.
						if (((SaleEvent) m_animalEventData[idx]).getBuyer().getUniqueId()
								.equals(owner.getUniqueId()))
						{
							if (!((SaleEvent) m_animalEventData[idx]).getSaleWeight().trim().equals(""))
							{
								lastWeighDate = m_animalEventData[idx].getEventDate();
								weight = RanchCalculator.getDoubleFromString(((SaleEvent) m_animalEventData[idx])
										.getSaleWeight());
							}
						}
					}
					if (m_animalEventData[idx] instanceof ScoreAnimalEvent)
					{
						if (!((ScoreAnimalEvent) m_animalEventData[idx]).getAnimalWeight().trim().equals(""))
						{
							lastWeighDate = m_animalEventData[idx].getEventDate();
							weight = RanchCalculator
									.getDoubleFromString(((ScoreAnimalEvent) m_animalEventData[idx]).getAnimalWeight());
						}
					}
					if (m_animalEventData[idx] instanceof WeighAnimalEvent)
					{
						if (!((WeighAnimalEvent) m_animalEventData[idx]).getAnimalWeight().trim().equals(""))
						{
							lastWeighDate = m_animalEventData[idx].getEventDate();
							weight = RanchCalculator
									.getDoubleFromString(((WeighAnimalEvent) m_animalEventData[idx]).getAnimalWeight());
						}
					}
				}
			}
			return weight;		}

		/**
		 * Must mirror the selection rules of getLastNonSaleWeight so the returned date matches
		 * that weight. Unlike the weight method, there is no birth-weight check, because the birth
		 * date is already the default.
		 */
		public Date getLastNonSaleDate(Owner owner)
		{
			double saleWeight = getSaleWeightRelativeToOwner(owner);
			Date lastWeighDate = getBirthDate();
			if (!m_weaningWeight.trim().equals("") && saleWeight != RanchCalculator.getDoubleFromString (m_weaningWeight))
			{
				lastWeighDate = m_weaningDate;
			}
			if (!m_yearlingWeight.trim().equals("") && saleWeight != RanchCalculator.getDoubleFromString (m_yearlingWeight))
			{
				lastWeighDate = m_yearlingDate;
			}
			for (int idx = 0; idx < m_animalEventData.length; idx++)
			{
				if (m_animalEventData[idx].getEventDate().isAfter(lastWeighDate))
				{
					if (m_animalEventData[idx] instanceof SaleEvent)
					{
						if (((SaleEvent) m_animalEventData[idx]).getBuyer().getUniqueId().equals(owner.getUniqueId()))

						{
							if (!((SaleEvent) m_animalEventData[idx]).getSaleWeight().trim().equals(""))
							{
								lastWeighDate = m_animalEventData[idx].getEventDate();
							}
						}
					}
					if (m_animalEventData[idx] instanceof ScoreAnimalEvent)
					{
						if (!((ScoreAnimalEvent) m_animalEventData[idx]).getAnimalWeight().trim().equals(""))
						{
							lastWeighDate = m_animalEventData[idx].getEventDate();
						}
					}
					if (m_animalEventData[idx] instanceof WeighAnimalEvent)
					{
						if (!((WeighAnimalEvent) m_animalEventData[idx]).getAnimalWeight().trim().equals(""))
						{
							lastWeighDate = m_animalEventData[idx].getEventDate();
						}
					}
				}
			}
			return lastWeighDate;
		}


		public SireExposureData getSireExposureData (int year)
		{
			// Returns a new SireExposureData even when no stay overlaps the window; callers get an
			// empty sires list rather than null.
			SireExposureData result = null;

			Breed breed = getBreed();
			int gestationPeriod = (breed == null) ? Breed.DEFAULT_GESTATION_PERIOD : breed.getGestationPeriod();

			Date startDate = new com.renriRo.ranchManager.data.model.Date();
			startDate.setDay(1);
			startDate.setMonth(1);
			startDate.setYear(year);
			GregorianCalendar startCalendar = RanchCalculator.dateToCalendar(startDate);
			startCalendar.add(Calendar.DAY_OF_YEAR, gestationPeriod * -1);
			startDate = RanchCalculator.calendarToDate(startCalendar);

			Date endDate = new com.renriRo.ranchManager.data.model.Date();
			endDate.setDay(31);
			endDate.setMonth(12);
			endDate.setYear(year);
			GregorianCalendar endCalendar = RanchCalculator.dateToCalendar(endDate);
			endCalendar.add(Calendar.DAY_OF_YEAR, gestationPeriod * -1);
			endDate = RanchCalculator.calendarToDate(endCalendar);

			result = new SireExposureData();
			result.targetAnimal = (AnimalType)this;


			// Exposure window: a kid due in the given calendar year must have been conceived
			// between Jan 1 and Dec 31 of that year, each shifted back by the breed's gestation
			// period. With 150 days and year 2020, the window runs from roughly early August of
			// the prior year to early August of 2020.
			Resident[] residentHistory = LocationEntityTypeManager.getResidentHistoryForAnimal(
				m_uniqueId, "GoatAnimalCategory");
			for (int idx = 0; idx < residentHistory.length; idx++)
			{
				// check to see if we are after the start date of the doe
				if (residentHistory[idx].getEndDate().getYear() == 0 || residentHistory[idx].getEndDate().isOnOrAfter (startDate))
				{
					// check to see if we are before the end date of the doe
					if (residentHistory[idx].getStartDate().isOnOrBefore(endDate))
					{

						Resident[] sireExposure = residentHistory[idx].getSireExposure();
						if (sireExposure.length > 0)
						{
							for (int idx1 = 0; idx1 < sireExposure.length; idx1++)
							{
								// check to see if we are after the start date of the buck
								if (sireExposure[idx1].getEndDate().getYear() == 0 || sireExposure[idx1].getEndDate().isOnOrAfter (startDate))
								{
									//check to see if we are before the end date of the buck
									if (sireExposure[idx1].getStartDate().isOnOrBefore(endDate))
									{
										// now we have to figure out what the time range is
										// for delivery, we'll order them using the later of
										// the starting date of 1) the buck, 2) the doe and add gestation period
										// then order using the earlier date of
										// 1) the end of the buck, 2) the end of the doe.  if either one
										// has no end date, then we'll ignore it.

										Date dueStart = null;
										if (residentHistory[idx].getStartDate().isAfter (sireExposure[idx1].getStartDate()))
										{
											dueStart = RanchCalculator.addDays (gestationPeriod, residentHistory[idx].getStartDate());
										}
										else
										{
											dueStart = RanchCalculator.addDays (gestationPeriod, sireExposure[idx1].getStartDate());
										}

										// Both stays are open-ended, so the due window has no end;
										// year 0 marks "no end date" here, the same convention the
										// resident records use.
										if (sireExposure[idx1].getEndDate().getYear() == 0 &&
											residentHistory[idx].getEndDate().getYear() == 0)
										{
											result.endDate.setDay(1);
											result.endDate.setMonth(1);
											result.endDate.setYear(0);
										}
										else if (sireExposure[idx1].getEndDate().getYear() == 0 &&
												 residentHistory[idx].getEndDate().getYear() != 0)
										{
											Date dueEnd = RanchCalculator.addDays (gestationPeriod, residentHistory[idx].getEndDate());
											// Across several overlapping stays, the end is only
											// ever widened to the latest due date.
											if (result.endDate.isBefore (dueEnd))
											{
												result.endDate = dueEnd;
											}
										}
										else if (sireExposure[idx1].getEndDate().isAfter(residentHistory[idx].getEndDate()) &&
												 residentHistory[idx].getEndDate().getYear() != 0)
										{
											Date dueEnd = RanchCalculator.addDays (gestationPeriod, residentHistory[idx].getEndDate());
											if (result.endDate.isBefore (dueEnd))
											{
												result.endDate = dueEnd;
											}
										}
										else
										{
											Date dueEnd = RanchCalculator.addDays (gestationPeriod, sireExposure[idx1].getEndDate());
											if (result.endDate.isBefore (dueEnd))
											{
												result.endDate = dueEnd;
											}
										}


										// A start year of 0 means no start has been recorded yet;
										// after that the start is only ever moved earlier, so the
										// result covers every overlapping doe/buck pairing.
										if (result.startDate.getYear() == 0 || result.startDate.isAfter (dueStart))
										{
											result.startDate = dueStart;
										}


										// finally, we'll update our list of possible sires
										AnimalType sire = sireExposure[idx1].getAnimal();
										// Sires are compared by unique id, not by reference, so a
										// buck seen in several stays is listed once.
										boolean found = false;
										for (int idx2 = 0; idx2 < result.sires.size(); idx2++)
										{
											if (sire.getUniqueId().equals (((AnimalType)result.sires.get(idx2)).getUniqueId()))
											{
												found = true;
												break;
											}
										}
										if (!found)
										{
											result.sires.add (sire);
										}
									}
								}
							}
						}
					}
				}
			}

			return result;
		}

		/**
		 * The new Date() seed acts as the "no date" default: callers test getYear() == 0 (see
		 * getCurrentADG), and it is returned unchanged when no matching event exists. The same
		 * seed is used by the sale and purchase lookups below.
		 */
		public Date getLastDeathDate()
		{
			Date date = new Date();
			for (int idx = 0; idx < m_animalEventData.length; idx++)
			{
				if (m_animalEventData[idx].getEventDate().isAfter (date) &&
					m_animalEventData[idx] instanceof AnimalDeathEvent)
				{
					date = m_animalEventData[idx].getEventDate();
				}
			}
			return date;
		}

		public Date getLastSaleDate()
		{
			Date date = new Date();
			for (int idx = 0; idx < m_animalEventData.length; idx++)
			{
				if (m_animalEventData[idx].getEventDate().isAfter (date) &&
					m_animalEventData[idx] instanceof SellAnimalEvent)
				{
					date = m_animalEventData[idx].getEventDate();
				}
			}
			return date;
		}

		/**
		 * Price of the latest SellAnimalEvent, or "-" when there is none; ties on date keep the
		 * first event found.
		 */
		public String getLastSalePrice()
		{
			Date date = new Date();
			String price = "-";

			for (int idx = 0; idx < m_animalEventData.length; idx++)
			{
				if (m_animalEventData[idx].getEventDate().isAfter (date) &&
					m_animalEventData[idx] instanceof SellAnimalEvent)
				{
					date = m_animalEventData[idx].getEventDate();
					price = ((SellAnimalEvent)m_animalEventData[idx]).getSalePrice();
				}
			}
			return price;
		}

		public Date getLastPurchaseDate()
		{
			Date date = new Date();
			for (int idx = 0; idx < m_animalEventData.length; idx++)
			{
				if (m_animalEventData[idx].getEventDate().isAfter (date) &&
					m_animalEventData[idx] instanceof PurchaseAnimalEvent)
				{
					date = m_animalEventData[idx].getEventDate();
				}
			}
			return date;
		}

		public String getLastPurchasePrice()
		{
			Date date = new Date();
			String price = "-";

			for (int idx = 0; idx < m_animalEventData.length; idx++)
			{
				if (m_animalEventData[idx].getEventDate().isAfter (date) &&
					m_animalEventData[idx] instanceof PurchaseAnimalEvent)
				{
					date = m_animalEventData[idx].getEventDate();
					price = ((PurchaseAnimalEvent)m_animalEventData[idx]).getSalePrice();
				}
			}
			return price;
		}

		/**
		 * A stay matches if it started on or before the date and either has no end (year 0) or
		 * ends strictly after it, so on a move day the new location wins. Returns null when no
		 * stay matches.
		 */
		public ResidentID getCurrentLocation (Date date)
		{
			ResidentID id = null;

			Resident[] residentHistory = LocationEntityTypeManager.getResidentHistoryForAnimal(
				m_uniqueId, "GoatAnimalCategory");
				for (int idx = 0; idx < residentHistory.length; idx++)
				{
					if (residentHistory[idx].getStartDate().isOnOrBefore(date) &&
						((residentHistory[idx].getEndDate().getYear() == 0) ||
						 (residentHistory[idx].getEndDate().isAfter(date))))
					{
						return residentHistory[idx].getCurrentLocation();
					}
				}
			return id;
		}

		/**
		 * Any parse failure, missing breed or calculation error, including an empty birth or
		 * weaning weight, yields "N/A" instead of an exception.
		 */
		public String getAdjustedWeaningWeight()
		{
			try
			{
				Date birthDate = getBirthDate();
				Date weaningDate = getWeaningDate();
				double birthWeight = Double.parseDouble (getBirthWeight());
				double weaningWeight = Double.parseDouble (getWeaningWeight());

				double adjWeight200D = RanchCalculator.getAdjustedWeight(
					getBreed().getWeaningPeriod(), birthWeight, birthDate, weaningWeight, weaningDate);

				DecimalFormat adjFormat = new DecimalFormat();
				adjFormat.setMaximumFractionDigits(2);
				adjFormat.setMinimumFractionDigits(2);
				return adjFormat.format (adjWeight200D);
			}
			catch (Throwable exc)
			{
				return "N/A";
			}
		}

		/**
		 * Gain runs from birth to the breed's standard weaning age, using the adjusted rather than
		 * the actual weaning weight, so animals weaned at different ages compare evenly.
		 */
		public String getWeaningADG()
		{
			try
			{
				Date birthDate = getBirthDate();
				Date weaningDate = getWeaningDate();
				double birthWeight = Double.parseDouble (getBirthWeight());
				double weaningWeight = Double.parseDouble (getWeaningWeight());

				double adjWeight200D = RanchCalculator.getAdjustedWeight(
					getBreed().getWeaningPeriod(), birthWeight, birthDate, weaningWeight, weaningDate);

				Date date200D = RanchCalculator.addDays(
					getBreed().getWeaningPeriod(), birthDate);

				double adg  = RanchCalculator.getAverageDailyGain(
					birthWeight, birthDate, adjWeight200D, date200D);

				DecimalFormat adgFormat = new DecimalFormat();
				adgFormat.setMaximumFractionDigits(3);
				adgFormat.setMinimumFractionDigits(3);
				return adgFormat.format (adg);
			}
			catch (Throwable exc)
			{
				return "N/A";
			}
		}

		/**
		 * Same as the weaning adjustment but standardized to the breed's yearling period.
		 */
		public String getAdjustedYearlingWeight()
		{
			try
			{
				Date birthDate = getBirthDate();
				Date yearlingDate = getYearlingDate();
				double birthWeight = Double.parseDouble (getBirthWeight());
				double yearlingWeight = Double.parseDouble (getYearlingWeight());

				double adjWeight200D = RanchCalculator.getAdjustedWeight(
					getBreed().getYearlingPeriod(), birthWeight, birthDate, yearlingWeight, yearlingDate);

				DecimalFormat adjFormat = new DecimalFormat();
				adjFormat.setMaximumFractionDigits(2);
				adjFormat.setMinimumFractionDigits(2);
				return adjFormat.format (adjWeight200D);
			}
			catch (Throwable exc)
			{
				return "N/A";
			}
		}

		public String getYearlingADG()
		{
			try
			{
				Date birthDate = getBirthDate();
				Date yearlingDate = getYearlingDate();
				double birthWeight = Double.parseDouble (getBirthWeight());
				double yearlingWeight = Double.parseDouble (getYearlingWeight());

				double adjWeight200D = RanchCalculator.getAdjustedWeight(
					getBreed().getYearlingPeriod(), birthWeight, birthDate, yearlingWeight, yearlingDate);

				Date date200D = RanchCalculator.addDays(
					getBreed().getYearlingPeriod(), birthDate);

				double adg  = RanchCalculator.getAverageDailyGain(
					birthWeight, birthDate, adjWeight200D, date200D);

				DecimalFormat adgFormat = new DecimalFormat();
				adgFormat.setMaximumFractionDigits(3);
				adgFormat.setMinimumFractionDigits(3);
				return adgFormat.format (adg);
			}
			catch (Throwable exc)
			{
				return "N/A";
			}
		}

		/**
		 * Like getLastNonSaleWeight, but every candidate must fall strictly before the current
		 * weight date, so the current reading itself is excluded. Returns 0.0 when no earlier
		 * weight exists.
		 */
		public double getPreviousWeight()
		{
			// What we want to know is what the previous weight was before the
			// current weight.  We will use the current weight date to establish
			// the upper limit for when weights occurred.

			double weight = 0.0;
			Date currentWeightDate = getCurrentWeightDate();
			Date lastWeighDate = getBirthDate();

			if (!m_birthWeight.trim().equals(""))
			{
				if (m_birthDate.isBefore(currentWeightDate))
				{
					lastWeighDate = m_birthDate;
					weight = RanchCalculator.getDoubleFromString(m_birthWeight);
				}
			}
			if (!m_weaningWeight.trim().equals(""))
			{
				if (m_weaningDate.isBefore (currentWeightDate))
				{
					lastWeighDate = m_weaningDate;
					weight = RanchCalculator.getDoubleFromString(m_weaningWeight);
				}
			}
			if (!m_yearlingWeight.trim().equals(""))
			{
				if (m_yearlingDate.isBefore (currentWeightDate))
				{
					lastWeighDate = m_yearlingDate;
					weight = RanchCalculator.getDoubleFromString(m_yearlingWeight);
				}
			}
			for (int idx = 0; idx < m_animalEventData.length; idx++)
			{
				if (m_animalEventData[idx].getEventDate().isAfter(lastWeighDate))
				{
					if (m_animalEventData[idx] instanceof SaleEvent)
					{
						if (!((SaleEvent) m_animalEventData[idx]).getSaleWeight().trim().equals(""))
						{
							if (m_animalEventData[idx].getEventDate().isBefore(currentWeightDate))
							{
								lastWeighDate = m_animalEventData[idx].getEventDate();
								weight = RanchCalculator.getDoubleFromString(((SaleEvent) m_animalEventData[idx])
											.getSaleWeight());
							}
						}
					}
					if (m_animalEventData[idx] instanceof ScoreAnimalEvent)
					{
						if (!((ScoreAnimalEvent) m_animalEventData[idx]).getAnimalWeight().trim().equals(""))
						{
							if (m_animalEventData[idx].getEventDate().isBefore(currentWeightDate))
							{
								lastWeighDate = m_animalEventData[idx].getEventDate();
								weight = RanchCalculator
									.getDoubleFromString(((ScoreAnimalEvent) m_animalEventData[idx]).getAnimalWeight());
							}
						}
					}
					if (m_animalEventData[idx] instanceof WeighAnimalEvent)
					{
						if (!((WeighAnimalEvent) m_animalEventData[idx]).getAnimalWeight().trim().equals(""))
						{
							if (m_animalEventData[idx].getEventDate().isBefore(currentWeightDate))
							{
								lastWeighDate = m_animalEventData[idx].getEventDate();
								weight = RanchCalculator
									.getDoubleFromString(((WeighAnimalEvent) m_animalEventData[idx]).getAnimalWeight());
							}
						}
					}
				}
			}
			return weight;
		}

		/**
		 * Must use the same cutoffs as getPreviousWeight so the start date and start weight used
		 * in getCurrentADG belong to one reading.
		 */
		public Date getPreviousWeightDate()
		{
			// What we want to know is when the previous weight before the
			// current weight was taken.  We will use the current weight date to
			// establish the upper limit for when weights occurred.

			Date currentWeightDate = getCurrentWeightDate();
			Date lastWeighDate = getBirthDate();

			if (!m_weaningWeight.trim().equals(""))
			{
				if (m_weaningDate.isBefore (currentWeightDate))
				{
					lastWeighDate = m_weaningDate;
				}
			}
			if (!m_yearlingWeight.trim().equals(""))
			{
				if (m_yearlingDate.isBefore (currentWeightDate))
				{
					lastWeighDate = m_yearlingDate;
				}
			}
			for (int idx = 0; idx < m_animalEventData.length; idx++)
			{
				if (m_animalEventData[idx].getEventDate().isAfter(lastWeighDate))
				{
					if (m_animalEventData[idx] instanceof SaleEvent)
					{
						if (!((SaleEvent) m_animalEventData[idx]).getSaleWeight().trim().equals(""))
						{
							if (m_animalEventData[idx].getEventDate().isBefore(currentWeightDate))
							{
								lastWeighDate = m_animalEventData[idx].getEventDate();
							}
						}
					}
					if (m_animalEventData[idx] instanceof ScoreAnimalEvent)
					{
						if (!((ScoreAnimalEvent) m_animalEventData[idx]).getAnimalWeight().trim().equals(""))
						{
							if (m_animalEventData[idx].getEventDate().isBefore(currentWeightDate))
							{
								lastWeighDate = m_animalEventData[idx].getEventDate();
							}
						}
					}
					if (m_animalEventData[idx] instanceof WeighAnimalEvent)
					{
						if (!((WeighAnimalEvent) m_animalEventData[idx]).getAnimalWeight().trim().equals(""))
						{
							if (m_animalEventData[idx].getEventDate().isBefore(currentWeightDate))
							{
								lastWeighDate = m_animalEventData[idx].getEventDate();
							}
						}
					}
				}
			}

			// With no earlier weighing, lastWeighDate can equal the current date; the default Date
			// makes getCurrentADG report N/A rather than divide by a zero-day span.
			if (lastWeighDate.equals(currentWeightDate))
			{
				// if the last date is the same as the current date, then we will
				// return a default date, which will translate to N/A when it is
				// processed in getCurrentADG
				return (new Date());
			}
			else
			{
				return (lastWeighDate);
			}
		}

		public String getCurrentADG()
		{
			try
			{
				Date startDate = getPreviousWeightDate();
				Date endDate = getCurrentWeightDate();
				// Year 0 on either end means there is no usable interval, so no gain can be
				// computed.
				if ((startDate.getYear() == 0) || (endDate.getYear() == 0))
				{
					return "N/A";
				}
				
				double startWeight = getPreviousWeight();
				double endWeight = getCurrentWeight();

				double adg  = RanchCalculator.getAverageDailyGain(
					startWeight, startDate, endWeight, endDate);

				DecimalFormat adgFormat = new DecimalFormat();
				adgFormat.setMaximumFractionDigits(3);
				adgFormat.setMinimumFractionDigits(3);
				return adgFormat.format (adg);
			}
			catch (Throwable exc)
			{
				return "N/A";
			}
		}

		/**
		 * Gets the earliest sell event.
		 *
		 * @return SellAnimalEvent the first sell event or null if missing
		 */
		public SellAnimalEvent getFirstSellEvent()
		{
			// The first sell event found is kept when two share the earliest date, because only a
			// strictly earlier date replaces it.
			Date earliestDate = null;
			SellAnimalEvent result = null;
			for (int idx = 0; idx < m_animalEventData.length; idx++)
			{
				if (m_animalEventData[idx] instanceof SellAnimalEvent)
				{
					if (earliestDate == null)
					{
						result = (SellAnimalEvent)m_animalEventData[idx];
						earliestDate = m_animalEventData[idx].getEventDate();
					}
					else
					{
						if (m_animalEventData[idx].getEventDate().isBefore (earliestDate))
						{
							result = (SellAnimalEvent)m_animalEventData[idx];
							earliestDate = m_animalEventData[idx].getEventDate();
						}
					}
				}
			}
			return result;
		}

		
		@Override
		public String getSireId() { return (m_sireId); }

		
		@Override
		public String getDamId() { return (m_damId); }

		/**
		 * Fixed age in days for goats, independent of breed.
		 */
		@Override
		public int getDaysToAdult() { return (180); }

	@Override
	public AnimalType[] getOffspringForYear(int year) {
		DataCategory cat = RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory");
		Vector offspringIds = (Vector)((GoatAnimalTypeManager)cat.getEntityTypeManager()).getOffspringIndex().get(m_uniqueId);
		Vector offSpring = new Vector();
		if(offspringIds != null) {
			for(int i = 0; i < offspringIds.size(); i++) {
				try {
					String id = (String) offspringIds.get(i);
					GoatAnimal animal = (GoatAnimal) cat.loadEntity(id);
					if(animal.getBirthDate().getYear() == year)
						offSpring.add(animal);
				}
				catch(Throwable tx) {
					LogService.error(this, tx, "Error loading offspring for GoatAnimal.");
				}
			}
		}
		AnimalType[] rc = new AnimalType[offSpring.size()];
		offSpring.copyInto(rc);
		return rc;
	}

	/**
	 * Includes offspring born on or before the date that are not yet adults on that date.
	 */
	public AnimalType[] getOffspringForDate(Date date) {
		DataCategory cat = RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory");
		Vector offspringIds = (Vector)((GoatAnimalTypeManager)cat.getEntityTypeManager()).getOffspringIndex().get(m_uniqueId);
		Vector offSpring = new Vector();
		if(offspringIds != null) {
			for(int i = 0; i < offspringIds.size(); i++) {
				try {
					String id = (String) offspringIds.get(i);
					GoatAnimal animal = (GoatAnimal) cat.loadEntity(id);
					if(animal.getBirthDate().isOnOrBefore(date) && !animal.isAdult(date))
						offSpring.add(animal);
				}
				catch(Throwable tx) {
					LogService.error(this, tx, "Error loading offspring for GoatAnimal.");
				}
			}
		}
		AnimalType[] rc = new AnimalType[offSpring.size()];
		offSpring.copyInto(rc);
		return rc;
	}

	@Override
	public GenericPedigreePanel createGenericPedigreePanel() {
		return new PedigreePanel();
	}

	@Override
	public InbreedResultNode getRootInbredResultNode(AnimalType[] damRings, AnimalType[] stockRings, boolean fullReport) {
		try {
			String[] damRingNames = new String[damRings.length];
			for(int i = 0; i < damRings.length; i++)
				damRingNames[i] = damRings[i].getUniqueId();
			String[] stockRingNames = new String[stockRings.length];
			for(int i = 0; i < stockRings.length; i++)
				stockRingNames[i] = stockRings[i].getUniqueId();
			
			return new RootResultNode(damRingNames, stockRingNames, fullReport);
		}
		catch(Throwable tx) {
			LogService.error(this, tx, "Error creating InbreedResultNode.");
		}
		return new RootResultNode();
	}

	public void setTempOwner(String ownerId) {
		m_tempOwner = ownerId;
	}

	public String getTempOwner() {
		return m_tempOwner;
	}

	public String getNoteMask(int year) {
		return "";
	}

	/**
	 * Parent sales and expenses are combined with those of each offspring born in or before the
	 * year. Offspring with a birth year of 0 are skipped.
	 */
	public AnimalPerformanceData getPerformanceData(Owner owner, int year) {
		AnimalPerformanceData rc = new AnimalPerformanceData();
		rc.animalID = m_uniqueId;
		rc.totalExpenses += getExpensesRelativeToOwner(owner, year);
		rc.totalSales += getSalesRelativeToOwner(owner, year);
		// also handle offspring
		String[] children = GoatAnimalTypeManager.getChildrenFor(m_uniqueId);
		rc.totalOffspring = children.length;
		for(int i = 0; i < children.length; i++) {
			GoatAnimal animal = (GoatAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").loadEntity(children[i]);
			if(animal.getBirthDate().getYear() == 0 || animal.getBirthDate().getYear() > year)
				continue; // birth year unknown or not born yet.
				
			// only include animal expenses until it is one year old.
			int tempYear = year;
			// For offspring whose gender code is not 2, expenses are counted only through the year
			// after birth. For example, with a birth year of 2020 and a report year of 2023,
			// tempYear becomes 2021. Sales are still counted through the full report year.
			if(animal.getGender() != 2) {
				if(animal.getBirthDate().getYear() + 1 < year)
					tempYear = animal.getBirthDate().getYear() + 1;
			}
			double sales = animal.getSalesRelativeToOwner(owner, year);
			
			rc.totalExpenses += animal.getExpensesRelativeToOwner(owner, tempYear);
			if(sales > 0) {
				rc.totalSales += sales;
				rc.totalSalesCount++;

				// Sale weight stats are gathered only for offspring that had sales.
				animal.getSaleWeightStats(rc, owner, year);
			}
			if(animal.isInOwnersHerdForYear(owner, year))
				rc.offspringInHerd++;
			if(animal.getBirthEase().equals(UIConstants.loadString("S_UNASSISTED")))
				rc.unassistedBirths++;
		}
		return rc;
	}

	public double getProfitRelativeToOwner(Owner owner, int year) {
		double sales = getSalesRelativeToOwner(owner, year);
		double expenses = getExpensesRelativeToOwner(owner, year);
		return sales - expenses;
	}

	/**
	 * The year acts as a cutoff, not a window. Every event in that year or any earlier year is
	 * counted, so the total is cumulative. Exceptions are logged and produce 0.0.
	 */
	public double getExpensesRelativeToOwner(Owner owner, int year) {
		try {
			String ownerId = owner.getUniqueId();
			double totalExp = 0.0;
			if(getBirthDate().getYear() > year)
				return totalExp; // This date is before animal was born
			
			for(int i = 0; i < m_animalEventData.length; i++) {
				if(m_animalEventData[i].getEventDate().getYear() > year)
					continue; // event is after this date.
				if(m_animalEventData[i] instanceof InitialAnimalEvent) {
					if(!owner.getUniqueId().equals(((InitialAnimalEvent)m_animalEventData[i]).getOwner().getUniqueId())) {
						// initial events add no expense
					}
				}
				else if(m_animalEventData[i] instanceof SaleEvent) {
					SaleEvent saleEvent = (SaleEvent)m_animalEventData[i];
					// A purchase price counts as an expense only when this owner is the buyer.
					if(saleEvent.getBuyer() != null && saleEvent.getBuyer().getUniqueId().equals(ownerId)) {
						totalExp += RanchCalculator.getDoubleFromString(saleEvent.getSalePrice());
					}
					// For these cost-bearing events, the cost is added whenever any cost owner is
					// set. The owner is not compared with the given one.
					if(saleEvent.getCostOwner() != null) {
						totalExp += RanchCalculator.getDoubleFromString(saleEvent.getSaleCost());
					}
				}
				else if(m_animalEventData[i] instanceof AIAnimalEvent) {
					AIAnimalEvent aiEvent = (AIAnimalEvent)m_animalEventData[i];
					if(aiEvent.getCostOwner() != null) {
						totalExp += RanchCalculator.getDoubleFromString(aiEvent.getAICost());
					}
				}
				else if(m_animalEventData[i] instanceof EmbryoTransplantEvent) {
					EmbryoTransplantEvent transplantEvent = (EmbryoTransplantEvent)m_animalEventData[i];
					if(transplantEvent.getCostOwner() != null) {
						totalExp += RanchCalculator.getDoubleFromString(transplantEvent.getTransplantCost());
					}
				}
				else if(m_animalEventData[i] instanceof CustomAnimalEvent) {
					CustomAnimalEvent customEvent = (CustomAnimalEvent)m_animalEventData[i];
					if(customEvent.getCostOwner() != null) {
						totalExp += RanchCalculator.getDoubleFromString(customEvent.getCost());
					}
				}
				else if(m_animalEventData[i] instanceof TreatAnimalEvent) {
					TreatAnimalEvent treatEvent = (TreatAnimalEvent)m_animalEventData[i];
					if(treatEvent.getCostOwner() != null) {
						totalExp += RanchCalculator.getDoubleFromString(treatEvent.getTreatmentCost());
					}
				}
				else if(m_animalEventData[i] instanceof ShearAnimalEvent) {
					ShearAnimalEvent shearEvent = (ShearAnimalEvent)m_animalEventData[i];
					if(shearEvent.getCostOwner() != null) {
						totalExp += RanchCalculator.getDoubleFromString(shearEvent.getShearCost());
					}
				}
				else if(m_animalEventData[i] instanceof PregCheckAnimalEvent) {
					PregCheckAnimalEvent pregCheckEvent = (PregCheckAnimalEvent)m_animalEventData[i];
					if(pregCheckEvent.getCostOwner() != null) {
						totalExp += RanchCalculator.getDoubleFromString(pregCheckEvent.getTestCost());
					}
				}
				else if(m_animalEventData[i] instanceof ShowAnimalEvent) {
					ShowAnimalEvent showEvent = (ShowAnimalEvent)m_animalEventData[i];
					if(showEvent.getCostOwner() != null) {
						totalExp += RanchCalculator.getDoubleFromString(showEvent.getShowCost());
					}
				}
				else if(m_animalEventData[i] instanceof WeighAnimalEvent) {
					WeighAnimalEvent weighEvent = (WeighAnimalEvent)m_animalEventData[i];
					if(weighEvent.getCostOwner() != null) {
						totalExp += RanchCalculator.getDoubleFromString(weighEvent.getWeighCost());
					}
				}
			}
			return totalExp;
		}
		catch(Throwable tx) {
			LogService.error(this, tx, "error calculating expenses relative to owner.");
		}
		return 0.0;
	}

	/**
	 * Adds to the totals already in data, so callers can accumulate across many animals. Sales
	 * with a weight of 0 or less are ignored.
	 */
	public void getSaleWeightStats(AnimalPerformanceData data, Owner owner, int year) {
		try {
			String ownerId = owner.getUniqueId();
			if(getBirthDate().getYear() > year)
				return; // This date is before animal was born
			
			for(int i = 0; i < m_animalEventData.length; i++) {
				if(m_animalEventData[i].getEventDate().getYear() > year)
					continue; // event is after this date.
				
				if(m_animalEventData[i] instanceof SaleEvent) {
					SaleEvent saleEvent = (SaleEvent)m_animalEventData[i];
					if(saleEvent.getSeller() != null && saleEvent.getSeller().getUniqueId().equals(ownerId)) {
						// only count sales where this owner is the seller.
						int saleWeight = RanchCalculator.getIntegerFromString(saleEvent.getSaleWeight());
						if(saleWeight > 0) {
							data.totalSaleWeight += saleWeight;
							data.totalSaleWeightSales += RanchCalculator.getDoubleFromString(saleEvent.getSalePrice());
							data.totalSaleWeightCount++;
						}
					}
				}
			}
		}
		catch(Throwable tx) {
			LogService.error(this, tx, "error calculating sale weight performance relative to owner.");
		}
	}

	/**
	 * This is cumulative through the end of the year. Only sales where this owner is the seller
	 * count toward the total.
	 */
	public double getSalesRelativeToOwner(Owner owner, int year) {
		try {
			String ownerId = owner.getUniqueId();
			double totalMoney = 0.0;
			if(getBirthDate().getYear() > year)
				return totalMoney; // This date is before animal was born
			
			for(int i = 0; i < m_animalEventData.length; i++) {
				if(m_animalEventData[i].getEventDate().getYear() > year)
					continue; // event is after this date.
				
				if(m_animalEventData[i] instanceof SaleEvent) {
					SaleEvent saleEvent = (SaleEvent)m_animalEventData[i];
					if(saleEvent.getSeller() != null && saleEvent.getSeller().getUniqueId().equals(ownerId)) // only count sales where this owner is the seller.
						totalMoney += RanchCalculator.getDoubleFromString(saleEvent.getSalePrice());
				}
			}
			return totalMoney;
		}
		catch(Throwable tx) {
			LogService.error(this, tx, "error calculating expenses relative to owner.");
		}
		return 0.0;
	}

	/**
	 * A death in the given year excludes the animal. Only a death in a later year, or no death at
	 * all, still counts it as in the herd.
	 */
	public boolean isInOwnersHerdForYear(Owner owner, int year) {
		try {
			if(owner == null)
				return false;
			
			// owned by the given owner that year and not dead before the year ended.
			if(getOwnerForYear(year) != null && getOwnerForYear(year).getUniqueId().equals(owner.getUniqueId())
					&& (getDeathEvent() == null || getDeathEvent().getEventDate().getYear() > year))
				return true;
			return false;
		}
		catch(Throwable tx) {
			LogService.error(this, tx, "error in isCurrentlyInOwnersHerd");
		}
		return false;
	}

	/**
	 * Both sides are compared in normalized form, so differently formatted IDs can match.
	 */
	public boolean hasTrackingNumber(String id) {
		String passedId = AnimalIDRecord.normalizeID(id);
		for(int i = 0; i < m_animalIDRecordData.length; i++) {
			if(m_animalIDRecordData[i].getNormalizedID().equals(passedId))
				return true;
		}
		return false;
	}

	/**
	 * Matches a record by its owner and exact end date. Records with no owner are skipped.
	 */
	public AnimalIDRecord getStartingTrackingRecord(Owner owner, Date endDate) {
		for(int i = 0; i < m_animalIDRecordData.length; i++) {
			if(m_animalIDRecordData[i].getOwner() != null && m_animalIDRecordData[i].getOwner().getUniqueId().equals(owner.getUniqueId()) && m_animalIDRecordData[i].getEndDate().equals(endDate))
				return m_animalIDRecordData[i];
		}
		return null;
	}

	/**
	 * Matches a record by its owner and exact start date. Records with no owner are skipped.
	 */
	public AnimalIDRecord getEndingTrackingRecord(Owner owner, Date startDate) {
		for(int i = 0; i < m_animalIDRecordData.length; i++) {
			if(m_animalIDRecordData[i].getOwner() != null && m_animalIDRecordData[i].getOwner().getUniqueId().equals(owner.getUniqueId()) && m_animalIDRecordData[i].getStartDate().equals(startDate))
				return m_animalIDRecordData[i];
		}
		return null;
	}

	/**
	 * Returns the first record whose breed date equals the given date, or null when none matches.
	 */
	public GestationData getGestationRecord(Date breedDate) {
		for(int i = 0; i < m_gestationData.length; i++) {
			if(m_gestationData[i].getBreedDate().equals(breedDate))
				return m_gestationData[i];
		}
		return null;
	}

	/**
	 * Returns the Animal ID record in effect on the given date, or null if none is.
	 * 
	 * @param date
	 */
	public AnimalIDRecord getAnimalIDForDate(Date date) {
		AnimalIDRecord animalIDRecord = null;
		for(int i = 0; i < m_animalIDRecordData.length; i++) {
			if(m_animalIDRecordData[i].getStartDate().isOnOrBefore(date)) {
				if(animalIDRecord != null) {
					if(m_animalIDRecordData[i].getStartDate().isAfter(animalIDRecord.getStartDate()))
						animalIDRecord = m_animalIDRecordData[i];
				}
				else {
					animalIDRecord = m_animalIDRecordData[i];
				}
			}
		}
		if(animalIDRecord != null) {
			if(animalIDRecord.getEndDate().getYear() == 0 || animalIDRecord.getEndDate().isOnOrAfter(date))
				return animalIDRecord;
		}
		return null;
	}

	/**
	 * On equal start dates the later array entry wins, because the comparison is isOnOrBefore.
	 * Returns null when there are no records.
	 */
	public AnimalIDRecord getLatestAnimalIDRecord() {
		AnimalIDRecord animalIDRecord = null;
		for(int i = 0; i < m_animalIDRecordData.length; i++) {
			if(animalIDRecord == null)
				animalIDRecord = m_animalIDRecordData[i];
			else {
				if(animalIDRecord.getStartDate().isOnOrBefore(m_animalIDRecordData[i].getStartDate()))
					animalIDRecord = m_animalIDRecordData[i];
			}
		}
		return animalIDRecord;
	}

	/**
	 * Events are walked in array order. Each record is inserted and then cloned, so changes made
	 * for the next event do not alter a record already stored. Each sale closes the previous
	 * record by setting its end date to the sale date. The new record then takes the buyer as
	 * owner, with the buyer's premise IDs.
	 */
	public void cascadeTrackingInfo(String id, String country) {
		AnimalIDRecord prevRec = null;
		AnimalIDRecord ar = new AnimalIDRecord();
		ar.setCountry(country);
		ar.setID(id);
		for(int i = 0; i < m_animalEventData.length; i++) {
			// an initial event starts the ID record; each sale ends the previous one and starts a new one.
			if(m_animalEventData[i] instanceof InitialAnimalEvent) {
				InitialAnimalEvent initialEvent = (InitialAnimalEvent)m_animalEventData[i];
				ar.setStartDate(initialEvent.getEventDate().cloneDate());
				ar.setOwner(initialEvent.getOwner().getUniqueId());
				ar.setFederalPremiseID(initialEvent.getOwner().getFederalPremiseID());
				ar.setLocalPremiseID(initialEvent.getOwner().getLocalPremiseID());
				prevRec = ar;
				insertAnimalIDRecord(ar);
				ar = ar.cloneAnimalIDRecord();
			}
			else if(m_animalEventData[i] instanceof SaleEvent) {
				SaleEvent saleEvent = (SaleEvent)m_animalEventData[i];
				
				ar.setStartDate(saleEvent.getEventDate().cloneDate());
				ar.setOwner(saleEvent.getBuyer().getUniqueId());
				ar.setFederalPremiseID(saleEvent.getBuyer().getFederalPremiseID());
				ar.setLocalPremiseID(saleEvent.getBuyer().getLocalPremiseID());
				
				prevRec.setEndDate(saleEvent.getEventDate().cloneDate());
				
				prevRec = ar;
				insertAnimalIDRecord(ar);
				ar = ar.cloneAnimalIDRecord();
			}
		}
	}

	/**
	 * Appends a copy-grown array, so each insert costs one full copy. A null record is ignored and
	 * leaves the animal unchanged.
	 */
	public void insertAnimalIDRecord(AnimalIDRecord arec) {
		if(arec == null)
			return;
		
		AnimalIDRecord[] temp = new AnimalIDRecord[m_animalIDRecordData.length + 1];
		for(int i = 0; i < m_animalIDRecordData.length; i++) {
			temp[i] = m_animalIDRecordData[i];
		}
		temp[m_animalIDRecordData.length] = arec;
		m_animalIDRecordData = temp;
		m_isDirty = true;
	}

	/**
	 * Use this house cleaning method if complex manipulations change the
	 * event list of this animal without marking it dirty.
	 */
	public void setAnimalDirty() {
		m_isDirty = true;
	}

	/**
	 * Marks the animal dirty after a sale.
	 * 
	 * @param saleInfo
	 */
	public void sell(SaleInfo saleInfo) {
		m_isDirty = true;
	}

	public String getCombinedDisplayName() {
		// The birth year is shown as a letter in parentheses after the display name.
		String year = RanchCalculator.getGoatLetterForYear(getBirthDate().getYear());
		return getDisplayName() + "(" + year + ")";
	}

	public String getBrisketTag() {
		return m_brisketTag;
	}

	public void setBrisketTag(String val) {
		m_isDirty = true;
		m_brisketTag = val;
	}

	public Breed getBreed() {
		if(m_breed.equals("-1"))
			return null;
		
		try {
			return (Breed)RanchManagerDataModel.getInstance().retrieveDataCategory("GoatBreedCategory").loadEntity(m_breed);
		}
		catch(RanchManagerSystemException dx) {
			if(dx.getReasonCode() != 1007)
				throw dx;
			
			// build replacement breed.
			Breed unknown = new Breed();
			unknown.setUniqueId(m_breed);
			unknown.setName("Unknown");
			// A result of "-1" means no matching "Unknown" breed exists yet, so one is added under
			// the old breed id. Otherwise the animal is repointed to the existing one and marked
			// dirty so the new id gets saved.
			String id = RanchManagerDataModel.getInstance().retrieveDataCategory("GoatBreedCategory").lookupIDByEntity(unknown);
			if(id.equals("-1")) {
				try {
					RanchManagerDataModel.getInstance().retrieveDataCategory("GoatBreedCategory").addEntity(unknown);
					LogService.warning(this, "Had to create new Unknown goat breed to replace deleted one.");
					return unknown;
				}
				catch(Throwable ty) {
					LogService.error(this, ty, "Failed to create unknown goat breed");
				}
			}
			else {
				m_breed = id;
				m_isDirty = true;
				LogService.warning(this, "Had to lookup Unknown goat breed to replace deleted one.");	
				return (Breed)RanchManagerDataModel.getInstance().retrieveDataCategory("GoatBreedCategory").loadEntity(m_breed);
			}
		}
		return null;
	}

	public Owner getBreeder() {
		if(m_breederId.equals("-1"))
			return null;
		return (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(m_breederId);
	}

	/**
	 * Returns false when the animal has no purebred data yet. Otherwise it compares the class
	 * names of the current data and of the data the new breed would create.
	 */
	public boolean willPurebredDataChange(String breedName) {
		// true when the new breed uses a different purebred data class than the current data.
		Breed breed = (Breed)RanchManagerDataModel.getInstance().retrieveDataCategory("GoatBreedCategory").loadEntity(breedName);
		PurebredData pbData = breed.createPurebredData();
		if(m_pureBreadData != null && !m_pureBreadData.getClass().getName().equals(pbData.getClass().getName())) {
				return true;
		}
		return false;
	}

	/**
	 * The animal is marked dirty even when the value is unchanged.
	 */
	public void setBreed(String val) {
		m_isDirty = true;
		if(m_breed.equals(val))
			return;
		m_breed  = val;
	}

	public void setBreeder(String val) {
		m_isDirty = true;
		m_breederId = val;
	}

	public String getTattoo() {
		return m_tattoo;
	}

	public void setTattoo(String val) {
		m_isDirty = true;
		m_tattoo = val;
	}

	public String getPlasticEarTag() {
		return m_plasticEarTag;
	}

	public void setPlasticEarTag(String ptag) {
		m_isDirty = true;
		m_plasticEarTag = ptag;
	}

	public String getMicrochip() {
		return m_microchip;
	}

	public void setMicrochip(String tag) {
		m_microchip = tag;
		m_isDirty = true;
	}

	public String getMetalEarTag() {
		return m_metalEarTag;
	}

	public void setMetalEarTag(String metalEarTag) {
		m_isDirty = true;
		this.m_metalEarTag = metalEarTag;
	}

    /**
	 * Gets the official registered name of the animal.
	 *
	 * @return	The official registered name of the animal.
	 *
	 */
	public String getName()
	{
		return m_name;
	}

	/**
	 * Sets the official registered name of the animal.
	 *
	 * @param name	The new name of the animal.
	 * <p>
	 * Side effects: Changes the official registered name of the animal.
	 */
	public void setName(String name)
	{
		m_isDirty = true;
		m_name = name;
	}

	/**
	 * Gets the birthdate of the animal.
	 *
	 * @return	The birthdate of the animal.
	 *
	 */
	@Override
	public Date getBirthDate()
	{
		return m_birthDate;
	}

	/**
	 * Sets the birthdate of the animal.
	 *
	 * @param birthDate	The new birthdate of the animal.
	 * <p>
	 * Side effects: Changes the birthdate of the animal and the date of its initial event.
	 */
	public void setBirthDate(Date birthDate)
	{
		m_isDirty = true;
		m_birthDate = birthDate;

		for (int idx = 0; idx < m_animalEventData.length; idx++)
		{
			if (m_animalEventData[idx] instanceof InitialAnimalEvent)
			{
				InitialAnimalEvent initialEvent = (InitialAnimalEvent) m_animalEventData[idx];
				// Each initial event gets its own clone of the date, so later edits to one event's
				// date do not move the birth date or the other events.
				initialEvent.setEventDate(birthDate.cloneDate());
			}
		}
	}

	/**
	 * Retrieves the birthweight of the animal.
	 *
	 * @return 	The birth weight for the animal.
	 *
	 */
	public String getBirthWeight()
	{
		return m_birthWeight;
	}

    /**
     * Sets the birthweight of the animal.
     *
     * @param birthWeight 	The new birth weight for the animal.
     * <p>
     * Side effects: Changes the birthweight of the animal.
     */
	public void setBirthWeight(String birthWeight)
	{
		m_isDirty = true;
		m_birthWeight = birthWeight;
	}

    /**
     * Determines/calculates the age of the animal as of the given year.
     *
     * @param year  The year to calculate age as of.
     *
     * @return Returns the age of the animal in years as of the given year.
     *
     * Note: This is calculated by finding the difference between the year parameter and the year of the birthdate.
     */
    public int getAgeForYear(int year)
    {
        // A birth year of 0 means the birth date is unknown. The age methods then return
        // Integer.MAX_VALUE rather than a figure, so callers comparing ages treat the goat as very
        // old.
        if (m_birthDate.getYear() == 0)
        {
            return Integer.MAX_VALUE;
        }

        // Only the years are subtracted. A goat born in December 2022 is 1 for 2023.
        return year - m_birthDate.getYear();
    }

	/**
	 * Retrieves the number of days a goat is old, as of the given year.
	 *
     * @param year  The year to calculate age as of.
	 *
	 * @return 	The number of days old the goat is, as of the end of that year or today.
	 *
	 */
	public int getAgeInDays(int year)
	{
        if (m_birthDate.getYear() == 0)
        {
            return Integer.MAX_VALUE;
        }

		Date today = new Date();
		today.initializeToToday();

		// For a year already in the past, age is measured to December 31 of that year. For the
		// current or a future year, it is measured to today.
		if (today.getYear() > year)
		{
			Date endDate = new Date();
			endDate.setYear(year);
			endDate.setDay(31);
			endDate.setMonth(12);

			return RanchCalculator.getDaysBetween(m_birthDate, endDate);
		}

		return RanchCalculator.getDaysBetween(m_birthDate, today);
	}

	/**
	 * Retrieves the number of months old a goat is as of the given year.
	 *
     * @param year  The year to calculate age as of.
	 *
	 * @return 	The number of months old a goat is as of the given year.
	 *
	 */
	public int getAgeInMonths(int year)
	{
        if (m_birthDate.getYear() == 0)
        {
            return Integer.MAX_VALUE;
        }

		Date today = new Date();
		today.initializeToToday();

		if (today.getYear() > year)
		{
			Date endDate = new Date();
			endDate.setYear(year);
			endDate.setDay(31);
			endDate.setMonth(12);

			return RanchCalculator.getMonthsBetween(m_birthDate, endDate);
		}

		return RanchCalculator.getMonthsBetween(m_birthDate, today);
	}

    /**
     * Gets the status of the animal.
     *
     * @return  The status of the animal, using the number matching defined constants.
     *
     */
    public int getStatus()
    {
        return m_status;
    }

    /**
     * Sets the status of the animal.
     *
     * @param status    The new status for the animal.
     *
     *  Side effects: Changes the animal's status.
     *
     */
    public void setStatus(int status)
    {
        m_isDirty = true;
        m_status = status;
    }

    /**
     * Returns the goat's dam (mother) animal record.
	 *
     * @return  The dam record of the goat, or null if there isn't one in the system.
	 *
     */
    public GoatAnimal getDam()
    {
        // "-1" is the "no parent" marker.
        if (m_damId.equals("-1"))
        {
            return null;
        }

        try
        {
            // Any failure while loading, including a bad cast, is reported as null, the same as
            // having no dam.
            return (GoatAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").loadEntity(m_damId);
        }
        catch (Throwable exc)
        {
            return null;
        }
    }

    /**
     * Returns the goat's surrogate dam (mother) animal record.
	 *
     * @return  The surrogate dam record of the goat, or null if there isn't one in the system.
	 *
     */
    public GoatAnimal getSurrogateDam()
    {
        if (m_surrogateDamId.equals("-1"))
        {
            return null;
        }

        try
        {
            // Any failure while loading is reported as null, the same as having no surrogate dam.
            return (GoatAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").loadEntity(m_surrogateDamId);
        }
        catch (Throwable exc)
        {
            return null;
        }
    }

    /**
     *  Retrieves the goatAnimal's surrogate dam ID.
     *
     *  @return	Returns the goatAnimal's surrogate dam ID.
     */
	public String getSurrogateDamId()
	{
		return m_surrogateDamId;
	}

	/**
	 * Returns the goat's dam animal record.
	 *
	 * Note: This method is strictly intended to be used when an AnimalType is needed, to
	 * avoid casting having to occur through generic methods.
	 *
	 * @return 	The dam record of the goat, or null if there isn't one in the system.
	 *
	 */
	@Override
	public AnimalType getGenericDam()
	{
		return getDam();
	}

    /**
	 * Sets up the association to the entity's dam. Note: this takes a String instead of an actual entity object.
	 *
	 * @param damId	The unique id for the goat's dam (mother)
	 *
     * Side effects: Updated the "dam association" for the Goat to a given dam associated by unique id
	 *
	 */
	public void setDam(String damId)
	{
		m_isDirty = true;
		m_damId = damId;
	}

	/**
	 * Sets up the association to the entity's surrogate dam. Note: this takes a String instead of an actual entity
     * object.
	 *
	 * @param value	The unique id for the goat's surrogate dam
	 *
     * Side effects: Updated the "surrogate dam association" for the Goat to a given dam associated by unique id
	 *
	 */
	public void setSurrogateDam(String value)
	{
		m_isDirty = true;
		m_surrogateDamId = value;
	}

	/**
	 * Determines if the animal record is managed by the ranch or not.
	 *
	 * @return	Flag indicating whether or not the animal will be considered managed.
	 *
	 * Note: The goat's managed flag is determined by the animal being dead or not, and if it has a current, managed owner. If this is not the case, it is not managed.
	 */
	public boolean isManaged()
	{
		// Status 3 is never managed, whatever the owner.
		if (getStatus() == GoatAnimalStatus.NOT_MANAGED)
		{
			return false;
		}

		if (getOwner() == null)
		{
			return false;
		}

		// getOwner is called twice, so both calls must resolve the same owner.
		return getOwner().isManaged();
	}

    /**
     * Determines if the animal record is managed by the ranch for the given year.
     *
     * @param year The year we are determining whether this was managed or not for.
     *
     * @return  Flag indicating whether or not the animal will be considered managed.
     *
     * Note: The goat's managed flag here is determined by the animal being dead or not, and alive in that year; if so
     * (and if any of the owner(s) it was associated with that year are managed) then it is managed.
     */
    public boolean isManagedForYear(int year)
    {
        // The checks run cheapest first. Status 3, no owner for the year, or not alive that year
        // each return false before the owners are scanned.
        if (getStatus() == GoatAnimalStatus.NOT_MANAGED)
        {
            return false;
        }

        if (getOwnerForYear(year) == null)
        {
            return false;
        }

        if (!isAlive(year))
        {
            return false;
        }

        Owner[] owners = getOwnersForYear(year);

        for (int idx = 0; idx < owners.length; idx ++)
        {
            // One managed owner in the year is enough.
            if (owners[idx].isManaged())
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the goat's sire (father) animal record.
	 *
     * @return  The sire record of the goat, or null if there isn't one in the system.
	 *
     */
    public GoatAnimal getSire()
    {
    	if (m_sireId.equals("-1"))
    	{
    		return null;
    	}

        try
        {
            // Any failure while loading is reported as null, the same as having no sire.
            return (GoatAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").loadEntity(m_sireId);
        }
        catch (Throwable exc)
        {
            return null;
        }
    }

	/**
	 * Returns the goat's sire animal record.
	 *
	 * Note: This method is strictly intended to be used when an AnimalType is needed, to
	 * avoid casting having to occur through generic methods.
	 *
	 * @return 	The sire record of the goat, or null if there isn't one in the system.
	 *
	 */
	@Override
	public AnimalType getGenericSire()
	{
		return getSire();
	}

    /**
	 * Sets up the sire to a certain goat. Note: this takes a String instead of an actual goat object.
	 *
	 * @param sireId	The unique id for the goat's sire (father)
	 *
     * Side effects: Updated the "sire association" for the Goat to a given sire associated by unique id
	 *
	 */
	public void setSire(String sireId)
	{
		m_isDirty = true;
		m_sireId = sireId;
	}

	/**
	 * Retrieves the list of gestations associated with the goat.
	 *
	 * @return	List of gestations associated with the goat.
	 *
	 */
	public GestationData[] getGestationData()
	{
		return m_gestationData;
	}

	/**
	 * Retrieves the gestation record associated to a specific year, if it exists.
	 *
	 * @param year	The year to retrieve the gestation for
	 *
	 * @return	The gestation record for the goat for the year, or null, if there isn't one.
	 *
	 * Note: This is the latest-bred gestation record whose estimated kid date falls in the given year or in December of
	 * the year before.
	 */
	public GestationData getGestationRecordForYear(int year)
	{
		GestationData currentRecord = null;

		for (int idx = 0; idx < m_gestationData.length; idx++)
		{
			// The estimated kid date is recalculated from the current breed on every call, so a
			// change of breed changes which record matches.
			m_gestationData[idx].calculateEstDate(getBreed());

			// A record counts for a year if its estimated kid date falls in that year or in
			// December of the year before. For example, a kid date of 2023-12-20 matches both 2023
			// and 2024.
			if ((m_gestationData[idx].getEstimatedKidDate().getYear() == year) || ((m_gestationData[idx].getEstimatedKidDate().getYear() == year - 1) && (m_gestationData[idx].getEstimatedKidDate().getMonth() == 12)))
			{
				if (currentRecord == null)
				{
					currentRecord = m_gestationData[idx];
				}
				else
				{
					// When several records match, the one with the latest breed date wins. If two
					// breed dates are equal, the record found first is kept.
					if (currentRecord.getBreedDate().isBefore(m_gestationData[idx].getBreedDate()))
					{
						currentRecord = m_gestationData[idx];
					}
				}
			}
		}

		return currentRecord;
	}

	/**
	 * Retrieves the latest gestation record for which the given birth date is a valid kid date, if it exists.
	 *
	 * @return	The gestation record for the goat for the date specified, or null, if there isn't one.
	 *
	 */
	public GestationData getGestationRecordForDate(Date birthDate)
	{
		// The search runs from the end of the breed-date-sorted array, so the latest-bred valid
		// record is returned.
		for (int idx = m_gestationData.length - 1; idx >= 0; idx--)
		{
			// The estimated date is calculated only when it has not been set yet (year 0), unlike
			// getGestationRecordForYear.
			if (m_gestationData[idx].getEstimatedKidDate().getYear() == 0)
			{
				m_gestationData[idx].calculateEstDate(getBreed());
			}

			if (m_gestationData[idx].isValidKidDateForRecord(birthDate))
			{
				return m_gestationData[idx];
			}
		}

		return null;
	}

	/**
	 * Retrieves the latest past gestation record bred within one gestation period before the given date, which hasn't
	 * already been associated with a kid. Returns null if none match.
	 *
	 * @return	The gestation record for the goat for the date specified, or null, if there isn't one.
	 *
	 */
	public GestationData getPastGestationRecordForDate(Date endDate)
	{
		Date startDate = null;

		// Without a breed, fall back to a 150-day gestation period.
		if (getBreed() == null)
		{
			// Without a breed, the window falls back to 150 days. For example, an end date of Jun
			// 30 gives a start of Jan 31.
			startDate = RanchCalculator.addDays(-150, endDate);
		}
		else
		{
			startDate = RanchCalculator.addDays(-1 * getBreed().getGestationPeriod(), endDate);
		}

		for (int idx = m_gestationData.length - 1; idx >= 0; idx--)
		{
			// The window excludes the start date and includes the end date. Records already linked
			// to a kid are skipped. Searching backwards returns the latest-bred match.
			if ((m_gestationData[idx].getBreedDate().isAfter(startDate)) && (m_gestationData[idx].getBreedDate().isOnOrBefore(endDate)) && (!m_gestationData[idx].hasCalf()))
			{
				return m_gestationData[idx];
			}
		}

		return null;
	}

	/**
	 * Inserts a gestation record into the gestation array, sorted by breed date.
	 *
	 * @param record	The record to be inserted into the gestationData sorted array.
	 *
	 */
	public void insertGestationRecord(GestationData record)
	{
	    // The new record goes before the first existing record whose breed date is the same or
	    // later, so the array stays in breed-date order and equal dates put the newest record
	    // first. For example, with breed dates [Mar 1, May 1], a record bred Apr 1 lands at index
	    // 1, giving [Mar 1, Apr 1, May 1]. If no existing date is later, the record is appended.
	    GestationData[] oldGestationData = m_gestationData;
		m_gestationData = new GestationData[m_gestationData.length + 1];

	    boolean inserted = false;

		for (int idx = 0; idx < m_gestationData.length; idx++)
		{
			if (!inserted)
			{
				if ((idx >= oldGestationData.length) || (record.getBreedDate().isOnOrBefore(oldGestationData[idx].getBreedDate())))
				{
					m_gestationData[idx] = record;
					inserted = true;
				}
				else
				{
					m_gestationData[idx] = oldGestationData[idx];
				}
			}
			else
			{
				// Once the record is placed, each old record shifts up one slot.
				m_gestationData[idx] = oldGestationData[idx - 1];
			}
		}

		m_isDirty = true;
	}

    /**
     * Sets the list of gestationData associated with the goat.
     *
     * @param value The new list of gestationData for the goat.
     *
	 * <p>
     * Side effects: Modifies the list of gestationData for the goat.
     */
	public void setGestationData(GestationData[] value)
    {
		m_isDirty = true;
        m_gestationData = value;
    }

	/**
	 * Gets goat's list of notes that are related to the goat.
	 *
	 * @return	List of notes related to the goat.
	 *
	 */
	public JournalEntry[] getNotes()
	{
		return m_notes;
	}

	/**
	 * Sets the list of notes related to the goat.
	 *
	 * @param notes The list of notes related to the goat.
	 * <p>
	 * Side effects: Changes the list of notes related to the goat to the one passed in.
	 */
	public void setNotes(JournalEntry[] notes)
	{
		m_isDirty = true;
		m_notes = notes;
	}

	/**
	 * Increments the reference count for the goat entity.
	 *
	 */
	@Override
	public void incrementCount()
	{
		// Reference counts live in the data category, keyed by unique id, not in this object.
		RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").incrementEntityRefCount(m_uniqueId);
	}

	/**
	 * Decrements the reference count for the goat entity.
	 */
	@Override
	public void decrementCount()
	{

		RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").decrementEntityRefCount(m_uniqueId);
	}

	/**
	 * Retrieves the reference count for the goat entity.
	 *
	 */
	@Override
	public int getCount()
	{
		// The category returns the count as a wider type, which is narrowed to int here.
		return (int) RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").getEntityRefCount(m_uniqueId);
	}

	/**
	 * Updates the contents of a goat based on the data in a GoatAnimalPDA record.
	 *
	 * @param animalPDA	The GoatAnimalPDA instance with the data to update from.
	 *
	 * Note: This never overwrites the uniqueId.
	 */
	public void updateFromPDA(GoatAnimalPDA animalPDA)
	{
		// If we are actively modifying the animal, we want to sync the whole shooting match.
		if (animalPDA.m_isActiveAnimal)
		{
			m_markAnimal = animalPDA.m_markAnimal;
			m_displayName = animalPDA.m_displayName;

			m_brisketTag = animalPDA.m_brisketTag;
			m_tattoo = animalPDA.m_tattoo;
			m_plasticEarTag = animalPDA.m_plasticEarTag;
			m_metalEarTag = animalPDA.m_metalEarTag;

			m_name = animalPDA.m_name;

	        // The id is turned into a string first and parsed back with Long.parseLong, so it must
	        // be numeric, and an id below -1 must already be a key in the hash.
	        m_breed = (animalPDA.m_breed + "");

	        // If our pdaId is below -1, then we created and synced this breed on this device, in which case it needs to be associated correctly.
	        if (Long.parseLong(m_breed) < -1L)
	        {
		        m_breed = ((Long)RMConduitConfiguration.m_goatBreedHash.get(m_breed + "")).longValue() + "";
	        }


	        m_breederId = animalPDA.m_breederId + "";

	        // If our pdaId is below -1, then we created and synced this owner on this device, in which case it needs to be associated correctly.
	        if (Long.parseLong(m_breederId) < -1L)
	        {
		        m_breederId = ((Long)RMConduitConfiguration.m_ownerHash.get(m_breederId + "")).longValue() + "";
	        }

	        m_birthDate = new Date(animalPDA.m_birthDate);

	        m_birthWeight = animalPDA.m_birthWeight;

			m_gender = animalPDA.m_gender;
	        m_birthEase = animalPDA.m_birthEase;
			m_horns = animalPDA.m_horns;

	        m_ownerId = animalPDA.m_ownerId + "";

	        // If our pdaId is below -1, then we created and synced this owner on this device, in which case it needs to be associated correctly.
	        if (Long.parseLong(m_ownerId) < -1L)
	        {
		        m_ownerId = ((Long)RMConduitConfiguration.m_ownerHash.get(m_ownerId + "")).longValue() + "";
	        }

	        m_damId = animalPDA.m_damId + "";

	        // If our pdaId is below -1, then we created and synced this dam on this device, in which case it needs to be associated correctly.
	        if (Long.parseLong(m_damId) < -1L)
	        {
		        m_damId = ((Long)RMConduitConfiguration.m_goatHash.get(m_damId + "")).longValue() + "";
	        }

	        m_sireId = animalPDA.m_sireId + "";

	        // If our pdaId is below -1, then we created and synced this sire on this device, in which case it needs to be associated correctly.
	        if (Long.parseLong(m_sireId) < -1L)
	        {
		        m_sireId = ((Long)RMConduitConfiguration.m_goatHash.get(m_sireId + "")).longValue() + "";
	        }

			m_pureBread = animalPDA.m_pureBread;
			m_markForSale = animalPDA.m_markForSale;
			m_description = animalPDA.m_description;
			m_raised = animalPDA.m_raised;

			m_weaningDate = new Date(animalPDA.m_weaningDate);
			m_yearlingDate = new Date(animalPDA.m_yearlingDate);

			m_weaningWeight = animalPDA.m_weaningWeight;
			m_yearlingWeight = animalPDA.m_yearlingWeight;
			m_color = animalPDA.m_color;
			m_isTwin = animalPDA.m_isTwin;
			m_isStocker = animalPDA.m_isStocker;

	        m_surrogateDamId = animalPDA.m_surrogateDamId + "";

	        // If our pdaId is below -1, then we created and synced this dam on this device, in which case it needs to be associated correctly.
	        if (Long.parseLong(m_surrogateDamId) < -1L)
	        {
		        m_surrogateDamId = ((Long)RMConduitConfiguration.m_goatHash.get(m_surrogateDamId + "")).longValue() + "";
	        }

	        // copy the registration number into the purebred data.
			getPurebredData().setRegistrationNumber(animalPDA.m_registrationNumber);

			// Notes, ID records and events are rebuilt from the PDA arrays, not merged, so any
			// entry held here that is missing from the PDA record is dropped.
			m_notes = new JournalEntry[animalPDA.m_notes.length];

			for (int idx = 0; idx < animalPDA.m_notes.length; idx++)
			{
				m_notes[idx] = new JournalEntry();
				m_notes[idx].setDate(new Date(animalPDA.m_notes[idx].getDate()));
		        // Every note copied from the PDA comes in visible, whatever its hidden state was
		        // before.
		        m_notes[idx].setHidden(false);
				m_notes[idx].setSubject(animalPDA.m_notes[idx].getSubject());
				m_notes[idx].setText(animalPDA.m_notes[idx].getText());
			}

			m_animalIDRecordData = new AnimalIDRecord[animalPDA.m_animalIDRecordData.length];

			for (int idx = 0; idx < animalPDA.m_animalIDRecordData.length; idx++)
			{
			    m_animalIDRecordData[idx] = new AnimalIDRecord();
			    m_animalIDRecordData[idx].setAltID(animalPDA.m_animalIDRecordData[idx].getAltID());
			    m_animalIDRecordData[idx].setCountry(animalPDA.m_animalIDRecordData[idx].getCountry());
			    m_animalIDRecordData[idx].setEndDate(new Date(animalPDA.m_animalIDRecordData[idx].getEndDate()));
			    m_animalIDRecordData[idx].setFederalPremiseID(animalPDA.m_animalIDRecordData[idx].getFederalPremiseID());
			    m_animalIDRecordData[idx].setID(animalPDA.m_animalIDRecordData[idx].getID());
			    m_animalIDRecordData[idx].setLocalPremiseID(animalPDA.m_animalIDRecordData[idx].getLocalPremiseID());
			    // The owner of each ID record goes through the same device-id mapping as the
			    // animal's own owner.
			    m_animalIDRecordData[idx].setOwner(animalPDA.m_animalIDRecordData[idx].getOwnerId() + "");

		        // If our pdaId is below -1, then we created and synced this owner on this device, in which case it needs to be associated correctly.
		        if (Long.parseLong(m_animalIDRecordData[idx].getOwnerId()) < -1L)
		        {
		        	m_animalIDRecordData[idx].setOwner(((Long)RMConduitConfiguration.m_ownerHash.get(m_animalIDRecordData[idx].getOwnerId() + "")).longValue() + "");
		        }

			    m_animalIDRecordData[idx].setStartDate(new Date(animalPDA.m_animalIDRecordData[idx].getStartDate()));
			}

			// The new array has the PDA length. A PDA event of a type not listed below leaves a
			// null slot at that index.
			m_animalEventData = new AnimalEvent[animalPDA.m_animalEventData.length];

			for (int idx = 0; idx < animalPDA.m_animalEventData.length; idx++)
			{
				if (animalPDA.m_animalEventData[idx] instanceof InitialAnimalEventPDA)
				{
				    m_animalEventData[idx] = new InitialAnimalEvent(animalPDA.m_animalEventData[idx]);
				}
				else if (animalPDA.m_animalEventData[idx] instanceof CustomAnimalEventPDA)
				{
				    m_animalEventData[idx] = new CustomAnimalEvent(animalPDA.m_animalEventData[idx]);
				}
				else if (animalPDA.m_animalEventData[idx] instanceof EmbryoTransplantEventPDA)
				{
				    m_animalEventData[idx] = new EmbryoTransplantEvent(animalPDA.m_animalEventData[idx]);
				}
				else if (animalPDA.m_animalEventData[idx] instanceof AIAnimalEventPDA)
				{
				    m_animalEventData[idx] = new AIAnimalEvent(animalPDA.m_animalEventData[idx]);
				}
				else if (animalPDA.m_animalEventData[idx] instanceof PragCheckAnimalEventPDA)
				{
				    // PragCheckAnimalEventPDA maps to PregCheckAnimalEvent. The names stand as
				    // they are in the conduit and model classes.
				    m_animalEventData[idx] = new PregCheckAnimalEvent(animalPDA.m_animalEventData[idx]);
				}
				else if (animalPDA.m_animalEventData[idx] instanceof PurchaseAnimalEventPDA)
				{
				    m_animalEventData[idx] = new PurchaseAnimalEvent(animalPDA.m_animalEventData[idx]);
				}
				else if (animalPDA.m_animalEventData[idx] instanceof ScoreAnimalEventPDA)
				{
				    m_animalEventData[idx] = new ScoreAnimalEvent(animalPDA.m_animalEventData[idx]);
				}
				else if (animalPDA.m_animalEventData[idx] instanceof SellAnimalEventPDA)
				{
				    m_animalEventData[idx] = new SellAnimalEvent(animalPDA.m_animalEventData[idx]);
				}
				else if (animalPDA.m_animalEventData[idx] instanceof ShowAnimalEventPDA)
				{
				    m_animalEventData[idx] = new ShowAnimalEvent(animalPDA.m_animalEventData[idx]);
				}
				else if (animalPDA.m_animalEventData[idx] instanceof TreatAnimalEventPDA)
				{
				    m_animalEventData[idx] = new TreatAnimalEvent(animalPDA.m_animalEventData[idx]);
				}
				else if (animalPDA.m_animalEventData[idx] instanceof ShearAnimalEventPDA)
				{
				    m_animalEventData[idx] = new ShearAnimalEvent(animalPDA.m_animalEventData[idx]);
				}
				else if (animalPDA.m_animalEventData[idx] instanceof WeighAnimalEventPDA)
				{
				    m_animalEventData[idx] = new WeighAnimalEvent(animalPDA.m_animalEventData[idx]);
				}
				else if (animalPDA.m_animalEventData[idx] instanceof AnimalBirthedEventPDA)
				{
				    m_animalEventData[idx] = new AnimalBirthedEvent(animalPDA.m_animalEventData[idx]);
				}
				else if (animalPDA.m_animalEventData[idx] instanceof AnimalDraftedEventPDA)
				{
				    m_animalEventData[idx] = new AnimalDraftedEvent(animalPDA.m_animalEventData[idx]);
				}
				else if (animalPDA.m_animalEventData[idx] instanceof AnimalDeathEventPDA)
				{
				    m_animalEventData[idx] = new AnimalDeathEvent(animalPDA.m_animalEventData[idx]);
				}
			}
		}
		else
		{
			// For an animal that is not being actively edited, only display name, birth date,
			// gender, horns and breed are synced. Tags, parents, owner, notes and events keep
			// their current values.
			m_displayName = animalPDA.m_displayName;
	        m_birthDate = new Date(animalPDA.m_birthDate);

			m_gender = animalPDA.m_gender;
			m_horns = animalPDA.m_horns;

	        m_breed = (animalPDA.m_breed + "");

	        // If our pdaId is below -1, then we created and synced this breed on this device, in which case it needs to be associated correctly.
	        if (Long.parseLong(m_breed) < -1L)
	        {
		        m_breed = ((Long)RMConduitConfiguration.m_goatBreedHash.get(m_breed + "")).longValue() + "";
	        }
		}

        // The microchip is copied in both branches.
        m_microchip = animalPDA.m_microchip;

        // reflect that we made a change to this goat.
        m_timeStamp = (new GregorianCalendar()).getTimeInMillis();
        // Every sync stamps the current time and marks the goat dirty, even when no field changed
        // value.
        m_isDirty = true;
	}

    /**
     * Gets the gender of the animal.
     *
     * @return  The gender of the animal, using the number matching defined constants.
     *
     */
    @Override
    public int getGender()
    {
        return m_gender;
    }

    /**
     * Sets the gender of the animal.
     *
     * @param gender    The new gender for the animal.
     *
     *  Side effects: Changes the animal's gender.
     *
     */
    public void setGender(int gender)
    {
        m_isDirty = true;
        m_gender = gender;
    }

	/**
	 * Retrieves the ease of birth experienced for this goat.
	 *
	 * @return	The ease of birth experienced for this goat.
	 *
	 */
	public String getBirthEase()
	{
		return m_birthEase;
	}

    public void setBirthEase(String birthEase) {
        m_isDirty = true;
        m_birthEase = birthEase;
    }

    public int getHorns() {
        return m_horns;
    }

    public void setHorns(int horns) {
        m_isDirty = true;
        m_horns = horns;
    }

    /**
     * Returns the uniqueId.
     * 
     * @return String
     */
    @Override
    public String getUniqueId() {
        return m_uniqueId;
    }

    /**
     * Sets the uniqueId.
     * 
     * @param uniqueId The uniqueId to set
     */
    @Override
    public void setUniqueId(String uniqueId) {
        m_uniqueId = uniqueId;
    }

    @Override
    public String getUniqueDisplayName() {
        String s =
                m_birthDate.getYear() == 0 ? UIConstants.loadString("S_NA_LABEL") : m_birthDate
                        .getYear()
                        + "";
        return m_displayName + " (" + UIConstants.loadString("S_BORN_LABEL") + ": " + s + ")";
    }

    @Override
    public String getDisplayName() {
        return m_displayName;
    }

    public void setDisplayName(String displayName) {
        m_isDirty = true;
        m_displayName = displayName.trim();
    }

    public boolean isOwnerSet() {
        if (m_animalEventData.length == 0) {
            return false;
        }
        try {
            InitialAnimalEvent event = (InitialAnimalEvent)m_animalEventData[0];
            if (event.getOwnerId().equals("-1")) {
                return false;
            }
        } catch (ClassCastException exc) {
            // first event is not the initial event, so look for it
            InitialAnimalEvent event = null;
            for (int idx = 0; idx < m_animalEventData.length; ++idx) {
                if (m_animalEventData[idx] instanceof InitialAnimalEvent) {
                    event = (InitialAnimalEvent)m_animalEventData[idx];
                    break;
                }
            }
            if (event != null && !event.getOwnerId().equals("-1")) {
                return true;
            }
            return false;
        }
        return true;

    }

    /**
     * I return the owner object of the initial event.
     * 
     * @return Owner
     */
    public Owner getOwner() {
        if (m_animalEventData.length == 0) {
            setOwner("0");
            m_isDirty = true;
        }
        try {
            InitialAnimalEvent event = (InitialAnimalEvent)m_animalEventData[0];
            if (event.getOwner() == null) {
                return null;
            }
            return event.getOwner();
        } catch (ClassCastException exc) {
            // first event is not the initial event, so look for it
            InitialAnimalEvent event = null;

            for (int idx = 0; idx < m_animalEventData.length; ++idx) {
                if (m_animalEventData[idx] instanceof InitialAnimalEvent) {
                    event = (InitialAnimalEvent)m_animalEventData[idx];
                    break;
                }
            }
            if (event != null && event.getOwner() != null) {

                return event.getOwner();
            }
            // No usable initial event, so create one
            InitialAnimalEvent initEvent = new InitialAnimalEvent();
            initEvent.setEventDate(getBirthDate());
            initEvent.getOwner();
            this.insertEvent(initEvent);

            try {
                RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory")
                        .updateEntity(this);
            } catch (Throwable catExc) {
                return null;
            }

            return initEvent.getOwner();
        }
    }

    /**
     * Sets the owner on the initial event, creating that event when there are no events.
     * 
     * @param ownerId
     */
    public void setOwner(String ownerId) {
        m_isDirty = true;
        if (m_animalEventData.length == 0) {
            // Create the index 0 event
            m_animalEventData = new AnimalEvent[1];
            InitialAnimalEvent event = new InitialAnimalEvent();
            event.setEventDate(m_birthDate.cloneDate());
            m_animalEventData[0] = event;
        }
        for (int idx = 0; idx < m_animalEventData.length; ++idx) {
            if (m_animalEventData[idx] instanceof InitialAnimalEvent) {
                InitialAnimalEvent event = (InitialAnimalEvent)m_animalEventData[idx];
                event.setOwner(ownerId);
                break;
            }
        }
    }

    public boolean isPurebred() {
        return m_pureBread;
    }

    public void setPurebred(boolean pureBread) {
        m_isDirty = true;
        m_pureBread = pureBread;
    }

    public boolean getMarkAnimal() {
        return m_markAnimal;
    }

    public void setMarkAnimal(boolean value) {
        m_isDirty = true;
        m_markAnimal = value;
    }

    public boolean getMarkForSale() {
        return m_markForSale;
    }

    public void setMarkForSale(boolean value) {
        m_isDirty = true;
        m_markForSale = value;
    }

    public Date getWeaningDate() {
        return m_weaningDate;
    }

    public void setWeaningDate(Date value) {
        m_weaningDate = value;
    }

    public Date getYearlingDate() {
        return m_yearlingDate;
    }

    public void setYearlingDate(Date value) {
        m_yearlingDate = value;
    }

    public String getWeaningWeight() {
        return m_weaningWeight;
    }

    public void setWeaningWeight(String value) {
        m_weaningWeight = value;
    }

    public String getYearlingWeight() {
        return m_yearlingWeight;
    }

    public void setYearlingWeight(String value) {
        m_yearlingWeight = value;
    }

    public String getColor() {
        return m_color;
    }

    public void setColor(String value) {
        m_color = value;
        m_isDirty = true;
    }

    /**
     * Returns the events, first moving or creating the initial event at index 0 when needed.
     * 
     * @return AnimalEvent[]
     */
    public AnimalEvent[] getAnimalEventData() {
        if (m_animalEventData.length <= 0 || m_animalEventData[0] instanceof InitialAnimalEvent) {
            return m_animalEventData;
        }

        int initIndex = -1;
        for (int idx = 0; idx < m_animalEventData.length; ++idx) {
            if (m_animalEventData[idx] instanceof InitialAnimalEvent) {
                initIndex = idx;
                break;
            }
        }
        if (initIndex > 0) {
            // we need to place it into the index 0;
            AnimalEvent[] oldEvents = m_animalEventData;
            m_animalEventData = new AnimalEvent[oldEvents.length];
            m_animalEventData[0] = oldEvents[initIndex];

            for (int idx = 0; idx < oldEvents.length; ++idx) {
                if (idx < initIndex) {
                    m_animalEventData[idx + 1] = oldEvents[idx];
                } else if (idx > initIndex) {
                    m_animalEventData[idx] = oldEvents[idx];
                }
            }
        } else {
            // create the initial animal event from birth date and place it into the index 0
            AnimalEvent[] oldEvents = m_animalEventData;
            m_animalEventData = new AnimalEvent[oldEvents.length + 1];
            m_animalEventData[0] = new InitialAnimalEvent();
            m_animalEventData[0].setEventDate(getBirthDate());
            ((InitialAnimalEvent)m_animalEventData[0]).getOwner();

            for (int idx = 1; idx < m_animalEventData.length; ++idx) {
                m_animalEventData[idx] = oldEvents[idx - 1];
            }
        }
        try {
            RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory")
                    .updateEntity(this);
        } catch (Throwable catExc) {
            return m_animalEventData;
        }

        return m_animalEventData;
    }

    /**
     * I am passed the entire events array and believe its correctness! I then fix the sale events.
     * 
     * @param value AnimalEvent[]
     */
    public void setAnimalEventData(AnimalEvent[] value) {
        m_animalEventData = value;
        fixSaleEvents();
        m_isDirty = true;
    }

    public AnimalIDRecord[] getAnimalIDRecordData() {
        return m_animalIDRecordData;
    }

    public void setAnimalIDRecordData(AnimalIDRecord[] value) {
        m_animalIDRecordData = value;
        m_isDirty = true;
    }

    public boolean isStocker() {
        return m_isStocker;
    }

    public void setStocker(boolean value) {
        m_isStocker = value;
        m_isDirty = true;
    }

    public boolean isTwin() {
        return m_isTwin;
    }

    public void setTwin(boolean value) {
        m_isTwin = value;
        m_isDirty = true;
    }

    public String getMarkings() {
        return m_markings;
    }

    public void setMarkings(String value) {
        m_markings = value;
        m_isDirty = true;
    }

    public boolean isTriplet() {
        return m_isTriplet;
    }

    public void setTriplet(boolean value) {
        m_isTriplet = value;
        m_isDirty = true;
    }

    public boolean isQuadruplet() {
        return m_isQuadruplet;
    }

    public void setQuadruplet(boolean value) {
        m_isQuadruplet = value;
    }

    public boolean isYearlingForYear(int year) {
        return false;
    }

    public boolean isBornInYear(int year) {
        return false;
    }

    public boolean isHeiferForYear(int year) {
        return false;
    }

    /**
     * I drop ownership of all of my owners.
     *
     */
    public void deleteOwnerRefCounts() {
        Owner owner = null;
        for (int idx = 0; idx < m_animalEventData.length; ++idx) {
            if (m_animalEventData[idx] instanceof InitialAnimalEvent) {
                owner = ((InitialAnimalEvent)m_animalEventData[idx]).getOwner();
                if (owner != null) {
                    owner.decrementCount();
                }
            } else if (m_animalEventData[idx] instanceof SellAnimalEvent) {
                owner = ((SellAnimalEvent)m_animalEventData[idx]).getOwner();
                if (owner != null) {
                    owner.decrementCount();
                }
            } else if (m_animalEventData[idx] instanceof PurchaseAnimalEvent) {
                owner = ((PurchaseAnimalEvent)m_animalEventData[idx]).getOwner();
                if (owner != null) {
                    owner.decrementCount();
                }
            }
        }
    }

    /**
     * Reads the animal. The first entry is the class name of the purebred data, which is loaded
     * by name and converted when its saved version differs from the current one.
     * 
     */
    @Override
    public void readObject(DataStream file) throws IOException {
        String purebredDataClassName = file.readUTF();
        purebredDataClassName = purebredDataClassName.replaceAll("ranchHand", "ranchManager");

        m_uniqueId = file.readUTF();
        m_markAnimal = file.readBoolean();
        m_displayName = file.readUTF();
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
        int notesSize = file.readInt();
        m_notes = new JournalEntry[notesSize];
        for (int idx = 0; idx < notesSize; ++idx) {
            m_notes[idx] = new JournalEntry();
            m_notes[idx].readObject(file);
        }
        m_gender = file.readInt();
        m_birthEase = file.readUTF();
        m_horns = file.readInt();

        int gestationDataSize = file.readInt();
        m_gestationData = new GestationData[gestationDataSize];
        for (int idx = 0; idx < gestationDataSize; ++idx) {
            m_gestationData[idx] = new GestationData();
            m_gestationData[idx].readObject(file);
        }

        m_damId = file.readUTF();
        m_sireId = file.readUTF();
        m_imageFiles = new String[file.readInt()];
        for (int idx = 0; idx < m_imageFiles.length; ++idx) {
            m_imageFiles[idx] = file.readUTF();
        }
        m_imageIndex = file.readInt();
        m_pureBread = file.readBoolean();
        try {
            m_pureBreadData =
                    (PurebredData)Class.forName(purebredDataClassName).newInstance();
        } catch (Throwable exc) {
            throw new RanchManagerSystemException(
                    1002,
                    "Could not load class: " + purebredDataClassName);
        }
        long purebredVersion = file.readLong();
        long newVersion = m_pureBreadData.getVersion();

        try {
            if (newVersion < purebredVersion) {
                String currentVersionName =
                        purebredDataClassName + "_v" + purebredVersion;
                m_pureBreadData =
                        (PurebredData)Class.forName(currentVersionName).newInstance();
            }
            while (m_pureBreadData.getVersion() > purebredVersion) {
                /* convert the data by going from one version to the next */
                long nextVersion = m_pureBreadData.getVersion() + 1;
                String nextVersionName = purebredDataClassName + "_v" + purebredVersion;
                if (nextVersion == purebredVersion) {
                    nextVersionName = purebredDataClassName;
                }
                PurebredData nextPurebredData =
                        (PurebredData)Class.forName(nextVersionName).newInstance();
                nextPurebredData.convertFromPrevious(m_pureBreadData);
                m_pureBreadData = nextPurebredData;
            }
        } catch (Throwable exc) {
            LogService.error(this, exc, "Error converting purebred data (root cause)...");
            throw new RanchManagerSystemException(
                    1002,
                    "Error converting purebred versions. Problem version = " + purebredVersion);
        }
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
        for (int idx = 0; idx < animalEventDataSize; ++idx) {
            String className = file.readUTF();
            className = className.replaceAll("ranchHand", "ranchManager");
            try {
                AnimalEvent event = (AnimalEvent)Class.forName(className).newInstance();
                event.readObject(file);
                m_animalEventData[idx] = event;
            } catch (Throwable exc) {
                throw new RanchManagerSystemException(
                        1009,
                        "Could not load class: " + className);
            }
        }

        int animalIDRecordSize = file.readInt();
        m_animalIDRecordData = new AnimalIDRecord[animalIDRecordSize];
        for (int idx = 0; idx < animalIDRecordSize; ++idx) {
            AnimalIDRecord record = new AnimalIDRecord();
            record.readObject(file);
            m_animalIDRecordData[idx] = record;
        }
        m_isTwin = file.readBoolean();
        m_markings = file.readUTF();
        m_isTriplet = file.readBoolean();
        m_isQuadruplet = file.readBoolean();
        m_isStocker = file.readBoolean();
        m_surrogateDamId = file.readUTF();
        m_breederId = file.readUTF();
        int feedRecordsSize = file.readInt();
        m_feedEvents = new FeedApplicationEvent[feedRecordsSize];
        for (int idx = 0; idx < feedRecordsSize; ++idx) {
            FeedApplicationEvent record = new FeedApplicationEvent();
            record.readObject(file);
            m_feedEvents[idx] = record;
        }
        m_microchip = file.readUTF();
        m_group = file.readUTF();
        int lactationCount = file.readInt();
        m_lactationRecords = new LactationRecord_v2[lactationCount];
        for (int idx = 0; idx < m_lactationRecords.length; ++idx) {
            m_lactationRecords[idx] = new LactationRecord_v2();
            m_lactationRecords[idx].readObject(file);
        }
        m_showTitle = file.readUTF();
        m_productionTitle = file.readUTF();
        if (m_linearAppraisalDate == null) {
            m_linearAppraisalDate = new Date();
        }
        m_linearAppraisalDate.readObject(file);
        m_generalAppearanceScore = file.readUTF();
        m_bodyCapacityScore = file.readUTF();
        m_mammaryScore = file.readUTF();
        m_dairyCharacterScore = file.readUTF();
        m_linearAppraisalScore = file.readUTF();
        m_isDirty = false;
    }

    /**
     * Writes the animal in the order that readObject expects.
     */
    @Override
    public void writeObject(DataStream file) throws IOException {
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
        for (int idx = 0; idx < m_notes.length; ++idx) {
            m_notes[idx].writeObject(file);
        }
        file.writeInt(m_gender);
        file.writeUTF(m_birthEase);
        file.writeInt(m_horns);
        file.writeInt(m_gestationData.length);
        for (int idx = 0; idx < m_gestationData.length; ++idx) {
            m_gestationData[idx].writeObject(file);
        }
        file.writeUTF(m_damId);
        file.writeUTF(m_sireId);
        file.writeInt(m_imageFiles.length);
        for (int idx = 0; idx < m_imageFiles.length; ++idx) {
            file.writeUTF(m_imageFiles[idx]);
        }
        file.writeInt(m_imageIndex);
        file.writeBoolean(m_pureBread);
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
        for (int idx = 0; idx < m_animalEventData.length; ++idx) {
            file.writeUTF(m_animalEventData[idx].getEventClassName());
            m_animalEventData[idx].writeObject(file);
        }
        file.writeInt(m_animalIDRecordData.length);
        for (int idx = 0; idx < m_animalIDRecordData.length; ++idx) {
            m_animalIDRecordData[idx].writeObject(file);
        }
        file.writeBoolean(m_isTwin);
        file.writeUTF(m_markings);
        file.writeBoolean(m_isTriplet);
        file.writeBoolean(m_isQuadruplet);
        file.writeBoolean(m_isStocker);
        file.writeUTF(m_surrogateDamId);
        file.writeUTF(m_breederId);
        file.writeInt(m_feedEvents.length);
        for (int idx = 0; idx < m_feedEvents.length; ++idx) {
            m_feedEvents[idx].writeObject(file);
        }
        file.writeUTF(m_microchip);
        file.writeUTF(m_group);
        file.writeInt(m_lactationRecords.length);
        for (int idx = 0; idx < m_lactationRecords.length; ++idx) {
            m_lactationRecords[idx].writeObject(file);
        }
        file.writeUTF(m_showTitle);
        file.writeUTF(m_productionTitle);
        m_linearAppraisalDate.writeObject(file);
        file.writeUTF(m_generalAppearanceScore);
        file.writeUTF(m_bodyCapacityScore);
        file.writeUTF(m_mammaryScore);
        file.writeUTF(m_dairyCharacterScore);
        file.writeUTF(m_linearAppraisalScore);
        m_isDirty = false;
    }

    @Override
    public EntityTypeManager getEntityTypeManager() {
        return m_entityTypeManager;
    }

  public void setEntityTypeManager(EntityTypeManager em) {
    // Throws ClassCastException when given a manager that is not a GoatAnimalTypeManager.
    m_entityTypeManager = (GoatAnimalTypeManager) em;
  }

  public void validateEntityInternal() throws EntityValidationException {}

  /**
   * @return true if the entity or any of its sub-objects has been modified.
   */
  public boolean isDirty() {
    // Check and see if any subobjects are dirty
    m_isDirty = m_isDirty || m_birthDate.isDirty();
    m_isDirty = m_isDirty || (m_pureBreadData != null && m_pureBreadData.isDirty());

    return (m_isDirty);
  }

  public long getTimeStamp() {
    return m_timeStamp;
  }

  public String getImageFile() {
    // Out-of-range indexes yield an empty string instead of throwing.
    if (m_imageIndex >= 0 && m_imageIndex < m_imageFiles.length) {
      return m_imageFiles[m_imageIndex];
    }
    
    return "";
  }

  public String[] getImageFiles() {
    return m_imageFiles;
  }

  public void setImageFiles(String[] imageFiles) {
    m_imageFiles = imageFiles;
    m_isDirty = true;
  }

  public int getImageIndex() {
    // sanity check
    if (m_imageIndex >= m_imageFiles.length) {
      m_imageIndex = 0;
      m_isDirty = true;
    }

    if (m_imageIndex < 0) {
      m_imageIndex = 0;
      m_isDirty = true;
    }
    
    return m_imageIndex;
  }

  public void setImageIndex(int value) {
    m_imageIndex = value;

    // Only negatives are clamped here; a too-large index is corrected later by getImageIndex.
    if (m_imageIndex < 0) {
      m_imageIndex = 0;
    }

    m_isDirty = true;
  }

  public PurebredData getPurebredData() {
    // Created lazily so callers never receive null.
    if (m_pureBreadData == null) {
      m_pureBreadData = createPurebredData();
    }
    return m_pureBreadData;
  }

  public void setPurebredData(PurebredData pureBreadData) {
    m_pureBreadData = pureBreadData;
  }

  public String getDescription() {
    return m_description;
  }

  public void setDescription(String value) {
    // Unlike most setters, this does not mark the entity dirty.
    m_description = value;
  }

  public boolean isRaised() {
    return m_raised;
  }

  
  public void setRaised(boolean value) {
    m_raised = value;
  }

  public Owner getLastManagedOwnerForDate(Date date) {
    // Walks from the newest event back, so the latest qualifying purchase or sale wins. A purchase
    // counts on its own date, a sale only when strictly before the date.
    for (int idx = m_animalEventData.length - 1; idx >= 0; idx--) {
      if ((m_animalEventData[idx].getEventDate().isOnOrBefore(date)) &&
          (m_animalEventData[idx] instanceof PurchaseAnimalEvent)) {
        Owner value = ((PurchaseAnimalEvent) m_animalEventData[idx]).getOwner();
        if (value.isManaged()) {
          return value;
        }
      }
      if ((m_animalEventData[idx].getEventDate().isBefore(date)) &&
          (m_animalEventData[idx] instanceof SellAnimalEvent)) {
        Owner value = ((SellAnimalEvent) m_animalEventData[idx]).getOwner();
        if (value.isManaged()) {
          return value;
        }
      }
    }
      
    // Falls back to the current owner when no managed owner is found in any qualifying event.
    return getOwner();
  }

  public Owner getOwnerForDate(Date date) {
    for (int idx = m_animalEventData.length - 1; idx >= 0; idx--) {
      if ((m_animalEventData[idx].getEventDate().isOnOrBefore(date)) &&
          (m_animalEventData[idx] instanceof PurchaseAnimalEvent)) {
        return ((PurchaseAnimalEvent) m_animalEventData[idx]).getOwner();
      }

      if ((m_animalEventData[idx].getEventDate().isBefore(date)) &&
          (m_animalEventData[idx] instanceof SellAnimalEvent)) {
        return ((SellAnimalEvent) m_animalEventData[idx]).getOwner();
      }
    }
      
    return getOwner();
  }

  public SaleEvent getNextSaleEvent(AnimalEvent event) {
    boolean foundStartEvent = false;

    for (int idx = 0; idx < m_animalEventData.length; idx++) {
      if (!foundStartEvent) {
        if (m_animalEventData[idx] == event) {
          foundStartEvent = true; 
        }
      } else if (m_animalEventData[idx] instanceof SaleEvent) {
        return (SaleEvent) m_animalEventData[idx];
      }
    }
    return null;
  }

  public Owner []getOwnersForYear(int year) {
    Vector owners = new Vector(3, 1);
    SaleEvent earliestEvent = null;
    boolean foundLatestOwner = false;

    // Walks from newest to oldest. The first sale at or before the year contributes its buyer,
    // plus its seller if it falls in that year; older sales add both parties only when they fall
    // in the year itself.
    for (int idx = m_animalEventData.length - 1; idx >= 0; idx--) {
      if ((m_animalEventData[idx].getEventDate().getYear() <= year) &&
          (m_animalEventData[idx] instanceof SaleEvent)) {
        if (!foundLatestOwner) {
          owners.add(((SaleEvent)m_animalEventData[idx]).getBuyer());
          if (m_animalEventData[idx].getEventDate().getYear() == year) {
            owners.add(((SaleEvent)m_animalEventData[idx]).getSeller());
          }
          if (earliestEvent == null) {
            earliestEvent = (SaleEvent)m_animalEventData[idx];
          } else if (m_animalEventData[idx].getEventDate().isBefore(
                  earliestEvent.getEventDate())) {
            earliestEvent = (SaleEvent)m_animalEventData[idx];
          }
          foundLatestOwner = true;
        } else if (m_animalEventData[idx].getEventDate().getYear() == year) {
          owners.add(((SaleEvent)m_animalEventData[idx]).getBuyer());
          owners.add(((SaleEvent)m_animalEventData[idx]).getSeller());
          if (earliestEvent == null) {
            earliestEvent = (SaleEvent)m_animalEventData[idx];
          } else if (m_animalEventData[idx].getEventDate().isBefore(
                  earliestEvent.getEventDate())) {
            earliestEvent = (SaleEvent)m_animalEventData[idx];
          }
        }
      }
    }
    
    // When the earliest counted sale is within the year, the owner before that sale also held the
    // animal that year, so getOwner() is appended last.
    boolean addInitialOwner = 
      (earliestEvent != null) && 
      (earliestEvent.getEventDate().getYear() == year);

    Owner[] result = (addInitialOwner ?
                       new Owner[owners.size() + 1] : 
                       new Owner[owners.size()]);
    for (int idx = 0; idx < owners.size(); idx++) {
      result[idx] = (Owner) owners.get(idx);
    }

    if (addInitialOwner) {
      result[result.length - 1] = getOwner();
    }

    // Didn't find any owners, just use the current owner
    if (result.length == 0) {
      result = new Owner[1];
      result[0] = getOwner();
    }

    return result;
  }

  public Owner getOwnerForYear(int year) {
    SaleEvent currentEvent = null;
    for (int idx = m_animalEventData.length - 1; idx >= 0; idx--) {
      // Scans every sale up to the year and keeps the latest date; isOnOrAfter lets an earlier
      // array entry win a tie because the scan runs backwards.
      if ((m_animalEventData[idx].getEventDate().getYear() <= year) &&
          (m_animalEventData[idx] instanceof SaleEvent)) {
        SaleEvent event = (SaleEvent)m_animalEventData[idx];
        // Multiple sales in the year - use the most recent one
        if (currentEvent == null) {
          currentEvent = event;
        } else if (event.getEventDate().isOnOrAfter(currentEvent.getEventDate())) {
          // Found a more recent sale event - use it instead.
          currentEvent = event;
        }
      }
    }
    // With no sale up to the year the current owner is used.
    return currentEvent == null ? getOwner() : currentEvent.getBuyer();
  }

  public Owner getManagedOwnerForYear(int year) {
    // Returns the first managed owner in getOwnersForYear order, so the most recent buyer is
    // preferred.
    Owner[] owners = getOwnersForYear(year);
    for (int idx = 0; idx < owners.length; idx++) {
      if (owners[idx].isManaged()) {
        return owners[idx];
      }
    }
    
    // No managed owners for the year, fall back to the year's owner
    return getOwnerForYear(year);
  }

  // Always reports the animal as alive.
  public boolean isAlive(int year) {
    return true;
  }

  public AnimalDeathEvent getDeathEvent() {
    for (int idx = 0; idx < m_animalEventData.length; idx++) {
      if (m_animalEventData[idx] instanceof AnimalDeathEvent) {
        return (AnimalDeathEvent) m_animalEventData[idx];
      }
    }
    return null;
  }

  public boolean insertEvent(AnimalEvent event) {
    AnimalEvent[] oldEventData = m_animalEventData;
    boolean inserted = false;

    // Rebuild one slot larger and insert the new event before the first stored event dated
    // strictly after it, so equal dates keep insertion order. Example: dates [1, 3, 3] plus an
    // event at 3 gives [1, 3, 3, new].
    m_animalEventData = new AnimalEvent[oldEventData.length + 1];

    for (int idx = 0; idx < m_animalEventData.length; idx++) {
      if (!inserted) {
        if ((idx < oldEventData.length) && !event.getEventDate().isBefore(
          oldEventData[idx].getEventDate())) {
          m_animalEventData[idx] = oldEventData[idx];
        } else {
          m_animalEventData[idx] = event;
          inserted = true;
        }
      } else {
        // Already inserted
        m_animalEventData[idx] = oldEventData[idx - 1];
      }
    }

    // Runs before the inserted check, so seller links are recomputed over the new array even
    // though the event is always placed here.
    if (event instanceof SaleEvent) {
      fixSaleEvents(); 
    }

    // The final slot always takes the event when nothing earlier does, so this branch is not
    // reached on a well-formed array.
    if (!inserted) {
      m_animalEventData = oldEventData;
      return false;
    } 

    m_isDirty = true;
    return true;
  }

  public boolean insertNote(JournalEntry note) {
    JournalEntry[] oldEventData = m_notes;
    boolean inserted = false;

    // Same stable ordered insert as insertEvent, keyed on the note date instead of the event date.
    m_notes = new JournalEntry[oldEventData.length + 1];

    for (int idx = 0; idx < m_notes.length; idx++) {
      if (!inserted) {
        if ((idx < oldEventData.length) && !note.getDate().isBefore(
          oldEventData[idx].getDate())) {
          m_notes[idx] = oldEventData[idx];
        } else {
          m_notes[idx] = note;
          inserted = true;
        }
      } else {
        // Already inserted
        m_notes[idx] = oldEventData[idx - 1];
      }
    }

    if (!inserted) {
      m_notes = oldEventData;
      return false;
    } 

    m_isDirty = true;
    return true;
  }

  protected void fixSaleEvents() {
    // Only initial and sale events take part in the ownership chain; they are ordered by
    // SortedVector's own ordering, not by array position.
    SortedVector eventList = new SortedVector(0);

    for (int idx = 0; idx < m_animalEventData.length; idx++) {
      if (m_animalEventData[idx] instanceof InitialAnimalEvent) {
        eventList.addSortedElement(m_animalEventData[idx]);
      } else if (m_animalEventData[idx] instanceof SaleEvent) {
        eventList.addSortedElement(m_animalEventData[idx]);
      }
    }

    // Nothing to link with fewer than two events
    if (eventList.size() < 2) {
      return;
    }

    // Each sale's seller is set to the previous link's owner: the initial owner id for the first
    // sale, then the buyer id of the sale before it.
    AnimalEvent prevEvent = (AnimalEvent) eventList.get(0);
    for (int idx = 1; idx < eventList.size(); idx++) {
      AnimalEvent currentEvent = (AnimalEvent) eventList.get(idx);
      if (currentEvent instanceof SaleEvent) {
        if (prevEvent instanceof InitialAnimalEvent) {
          ((SaleEvent) currentEvent).setSeller(((InitialAnimalEvent) prevEvent).getOwnerId());
        } else {
          ((SaleEvent) currentEvent).setSeller(((SaleEvent) prevEvent).getBuyerId());
        }
        
        m_isDirty = true;
      }
      prevEvent = currentEvent;
    }
  }

  public void deleteAnimalTrackingRecord(AnimalIDRecord record) {
    AnimalIDRecord[] oldIDData = m_animalIDRecordData;
    boolean deleted = false;

    // Assumes the record is present; an empty array gives a negative size, and a record absent
    // from the array makes the last index read one past the old array.
    m_animalIDRecordData = new AnimalIDRecord[oldIDData.length - 1];

    for (int idx = 0; idx < m_animalIDRecordData.length; idx++) {
      if (!deleted) {
        if (record == oldIDData[idx]) {
          m_animalIDRecordData[idx] = oldIDData[idx + 1];
          deleted = true;
        } else {
          m_animalIDRecordData[idx] = oldIDData[idx];
        }
      } else {
        // Copy data
        m_animalIDRecordData[idx] = oldIDData[idx + 1];
      }
    }

    m_isDirty = true;
  }

  public void deleteGestationRecord(GestationData record) {
    GestationData[] oldData = m_gestationData;
    boolean deleted = false;

    // Same removal-by-identity as deleteAnimalTrackingRecord; the record must be in the array and
    // compared with ==, not equals.
    m_gestationData = new GestationData[oldData.length - 1];

    for (int idx = 0; idx < m_gestationData.length; idx++) {
      if (!deleted) {
        if (record == oldData[idx]) {
          m_gestationData[idx] = oldData[idx + 1];
          deleted = true;
        } else {
          m_gestationData[idx] = oldData[idx];
        }
      } else {
        // Copy data
        m_gestationData[idx] = oldData[idx + 1];
      }
    }

    m_isDirty = true;
  }

  public void deleteEvent(AnimalEvent event) {
    AnimalEvent[] oldEventData = m_animalEventData;
    boolean deleted = false;

    // Removal matches by reference and expects the event to exist; it must run before
    // fixSaleEvents so the removed sale is no longer linked.
    m_animalEventData = new AnimalEvent[oldEventData.length - 1];

    for (int idx = 0; idx < m_animalEventData.length; idx++) {
      if (!deleted) {
        if (event == oldEventData[idx]) {
          m_animalEventData[idx] = oldEventData[idx + 1];
          deleted = true;
        } else {
          m_animalEventData[idx] = oldEventData[idx];
        }
      } else {
        // Copy data
        m_animalEventData[idx] = oldEventData[idx + 1];
      }
    }

    if (event instanceof SaleEvent) {
      fixSaleEvents(); 
    }
    
    m_isDirty = true;
  }

  /**
   * Matches the exact class name, so subclasses of eventType are not returned, and dates must be
   * equal.
   */
  public Vector getEvents(Class eventType, Date eventDate) {
    Vector results = new Vector(3, 2);

    for (int idx = 0; idx < m_animalEventData.length; idx++) {
      if (eventDate.equals(m_animalEventData[idx].getEventDate()) &&
          (m_animalEventData[idx].getClass().getName().equals(eventType.getName()))) {
        results.add(m_animalEventData[idx]);
      }
    }

    return results;
  }

  public boolean hasDairyRecords() {
    if (m_lactationRecords.length > 0) {
      return true;
    }
    
    return false;
  }

  public void setLactationRecords(LactationRecord_v2[] records) {
    m_lactationRecords = records;
    m_isDirty = true;
  }

  public LactationRecord_v2[] getLactationRecords() {
    return m_lactationRecords;
  }

  public Vector getLacationRecords() {
    // Returns the records ordered by SortedVector, unlike getLactationRecords, which returns the
    // stored array as is.
    SortedVector data = new SortedVector();

    for (int idx = 0; idx < m_lactationRecords.length; idx++) {
      data.addSortedElement(m_lactationRecords[idx]);
    }

    return data;
  }

  public void setGroup(String value) {
    m_group = value;
    m_isDirty = true;
  }

  public boolean isPurchasedInYear(int year) {
    for (int idx = 0; idx < m_animalEventData.length; idx++) {
      if (m_animalEventData[idx] instanceof PurchaseAnimalEvent) {
        PurchaseAnimalEvent event = (PurchaseAnimalEvent)m_animalEventData[idx];
        if (event.getEventDate().getYear() == year) {
          return true;
        }
      }
    }
    return false;
  }

  public boolean isSoldOnOrAfterYear(int year) {
    for (int idx = 0; idx < m_animalEventData.length; idx++) {
      if (m_animalEventData[idx] instanceof SellAnimalEvent) {
        SellAnimalEvent event = (SellAnimalEvent)m_animalEventData[idx];
        if (event.getEventDate().getYear() >= year) {
          return true;
        }
      }
    }

    return false;
  }

  public boolean isSoldInYear(int year) {
    for (int idx = 0; idx < m_animalEventData.length; idx++) {
      if (m_animalEventData[idx] instanceof SellAnimalEvent) {
        SellAnimalEvent event = (SellAnimalEvent)m_animalEventData[idx];
        if (event.getEventDate().getYear() == year) {
          // A sale to a managed buyer is an internal transfer and is not counted as sold out.
          if (!event.getBuyer().isManaged()) {
            return true;
          }
        }
      }
    }

    return false;
  }

  public boolean hasDiedInYear(int year) {
    for (int idx = 0; idx < m_animalEventData.length; idx++) {
      if (m_animalEventData[idx] instanceof AnimalDeathEvent) {
        AnimalDeathEvent event = (AnimalDeathEvent)m_animalEventData[idx];
        if (event.getEventDate().getYear() == year) {
          return true;
        }
      }
    }
    return false;
  }

  public boolean wasTreatedInYear(int year) {
    for (int idx = 0; idx < m_animalEventData.length; idx++) {
      if (m_animalEventData[idx] instanceof TreatAnimalEvent) {
        TreatAnimalEvent event = (TreatAnimalEvent)m_animalEventData[idx];
        if (event.getEventDate().getYear() == year) {
          return true;
        }
      }
    }
    return false;
  }

  public SaleEvent[] getSoldEventsForYear(int year) {
    Vector events = new Vector(2, 1);

    for (int idx = 0; idx < m_animalEventData.length; idx++) {
      if (m_animalEventData[idx] instanceof SellAnimalEvent) {
        SaleEvent event = (SaleEvent) m_animalEventData[idx];
        // Only sales where a managed owner was the seller; a null seller is skipped.
        if ((event.getEventDate().getYear() == year) && (event.getSeller() != null)) {
          if (event.getSeller().isManaged()) {
            events.add(event);
          }
        }
      }
    }

    // Stored as SellAnimalEvent[] so copyInto requires every collected event to be a
    // SellAnimalEvent, which the instanceof check ensures.
    SellAnimalEvent[] result = new SellAnimalEvent[events.size()];
    events.copyInto(result);

    return result;
  }

  public SaleEvent[] getPurchaseEventsForYear(int year) {
    Vector events = new Vector(2, 1);

    for (int idx = 0; idx < m_animalEventData.length; idx++) {
      if (m_animalEventData[idx] instanceof PurchaseAnimalEvent) {
        SaleEvent event = (SaleEvent) m_animalEventData[idx];
        if ((event.getEventDate().getYear() == year) && (event.getBuyer() != null)) {
          if (event.getBuyer().isManaged()) {
            events.add(event);
          }
        }
      }
    }

    // copyInto requires every element to be a PurchaseAnimalEvent, guaranteed by the filter above.
    PurchaseAnimalEvent[] result = new PurchaseAnimalEvent[events.size()];
    events.copyInto(result);

    return result;
  }

  public SaleEvent[] getSaleEventsForYear(int year) {
    Vector events = new Vector(2, 1);

    for (int idx = 0; idx < m_animalEventData.length; idx++) {
      if (m_animalEventData[idx] instanceof SaleEvent) {
        SaleEvent event = (SaleEvent) m_animalEventData[idx];
        if (event.getEventDate().getYear() == year) {
          events.add(event);
        }
      }
    }

    SaleEvent[] result = new SaleEvent[events.size()];
    events.copyInto(result);

    return result;
  }

  public boolean hasBirthedInYear(int year) {
    for (int idx = 0; idx < m_animalEventData.length; idx++) {
      if (m_animalEventData[idx] instanceof AnimalBirthedEvent) {
        AnimalBirthedEvent event = (AnimalBirthedEvent)m_animalEventData[idx];
        if (event.getEventDate().getYear() == year) {
          return true;
        }
      }
      // A drafted event counts as a birth for this yearly check.
      if (m_animalEventData[idx] instanceof AnimalDraftedEvent) {
        AnimalDraftedEvent event = (AnimalDraftedEvent)m_animalEventData[idx];
        if (event.getEventDate().getYear() == year) {
          return true;
        }
      }
    }
    return false;
  }

  public boolean wasAIedInYear(int year) {
    for (int idx = 0; idx < m_animalEventData.length; idx++) {
      if (m_animalEventData[idx] instanceof AIAnimalEvent) {
        if (m_animalEventData[idx].getEventDate().getYear() == year) {
          return true;
        }
      }
    }

    return false;
  }

  public boolean receivedEmbryoInYear(int year) {
    for (int idx = 0; idx < m_animalEventData.length; idx++) {
      if (m_animalEventData[idx] instanceof EmbryoTransplantEvent) {
        if (m_animalEventData[idx].getEventDate().getYear() == year) {
          return true;
        }
      }
    }
    return false;
  }

  public boolean isInbred() {
    // "-1" marks an unknown parent; inbreeding cannot be checked without both.
    if (m_sireId.equals("-1") || m_damId.equals("-1")) {
      return false;
    }
    if (RanchCalculator.checkForInbreeding(getDam(), getSire()) != null) {
      return true;
    }
      
    return false;
  }

  // Always reports the animal as in the herd.
  public boolean isInHeard(int year) {
    return true;
  }

  public Entity cloneEntity() { return null; }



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
