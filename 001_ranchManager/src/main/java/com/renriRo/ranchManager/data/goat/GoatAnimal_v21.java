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

/**
 * A goat record with its journal notes, animal events, purebred data and
 * appraisal scores, plus the column IDs used for attribute lookups.
 */
public class GoatAnimal_v21 implements AnimalType
{
	String m_uniqueId = "-1";
	Date m_birthDate = new Date();
	JournalEntry[] m_notes = new JournalEntry[0];
	PurebredData m_pureBreadData = null;
	AnimalEvent[] m_animalEventData = new AnimalEvent[0];
	long m_timeStamp = 0L;
	boolean m_isDirty = true;
	String m_group = "";
	String m_showTitle = "";
	String m_productionTitle = "";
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

	public void writeLocationsXML(RMXMLFile file) throws IOException
	{
	}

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
		if (getStatus() == 3)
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
	
}
