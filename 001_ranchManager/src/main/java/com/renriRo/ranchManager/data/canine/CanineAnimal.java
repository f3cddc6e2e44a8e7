package com.renriRo.ranchManager.data.canine;
import com.renriRo.ranchManager.data.canine.purebred.PurebredData;
import com.renriRo.ranchManager.data.location.ResidentID;
import com.renriRo.ranchManager.data.location.SireExposureData;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.NoteEventSearchCriteria;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.GregorianCalendar;
import java.util.Vector;

public class CanineAnimal implements AnimalType {

	private String m_uniqueId = "-1";
	private Date m_birthDate = new Date();
	private JournalEntry[] m_notes = new JournalEntry[0];
	private PurebredData m_pureBreadData = null;
	private AnimalEvent[] m_animalEventData = new AnimalEvent[0];
	private long m_timeStamp = 0;
	
	public final static int MAX_AGE = 25;

	// column ids used by the attribute accessors
	public final static int CID_DISPLAY_NAME = 0;
	public final static int CID_NAME = 1;
	public final static int CID_OTHER_ID = 4;
	public final static int CID_TATTOO = 5;
	public final static int CID_REGISTRATION_NUMBER = 6;
	public final static int CID_TRACKING_NUMBER = 7;
	public final static int CID_COUNTRY = 8;
	public final static int CID_GENDER = 9;
	public final static int CID_SIRE = 10;
	public final static int CID_DAM = 11;
	public final static int CID_SURROGATE_DAM = 12;
	public final static int CID_BREED = 13;
	public final static int CID_BIRTH_DATE = 15;
	public final static int CID_BIRTH_WEIGHT = 16;
	public final static int CID_COLOR = 18;
	public final static int CID_NOTES = 19;
	public final static int CID_OWNER = 28;
	public final static int CID_LETTER_YEAR = 29;
	public final static int CID_CURRENT_LOCATION = 30;
	public final static int CID_CURRENT_WEIGHT = 31;
	public final static int CID_CURRENT_WEIGHT_DATE = 32;
	public final static int CID_DUE_DATE = 33;
	public final static int CID_START_DUE_DATE = 34;
	public final static int CID_END_DUE_DATE = 35;
	public final static int CID_SIRE_EXPOSURE = 36;
	public final static int CID_DAMS_AGE = 37;
	public final static int CID_AGE = 38;
	public final static int CID_BREEDER = 39;
	public final static int CID_PURCHASE_DATE = 41;
	public final static int CID_PURCHASE_PRICE = 42;
	public final static int CID_SALE_DATE = 43;
	public final static int CID_SALE_PRICE = 44;
	public final static int CID_LITTER_SIZE = 45;
	public final static int CID_PRE_TITLES = 46;
	public final static int CID_POST_TITLES = 47;
	public final static int CID_TESTS = 48;
	public final static int CID_LAST_BIRTHING_DATE = 49;
	


	public CanineAnimal() {
		m_pureBreadData = createPurebredData();
		java.util.Date currentDate = new java.util.Date();
		m_timeStamp = currentDate.getTime();
	}


	public CanineAnimal(String uniqueId) {
		m_pureBreadData = createPurebredData();
		m_uniqueId = uniqueId;
		java.util.Date currentDate = new java.util.Date();
		m_timeStamp = currentDate.getTime();
	}



	/**
	 * Returns true only when every criterion in the vector finds at least one matching note or
	 * event, so the criteria combine as AND and an empty vector returns true. Search type 0 checks
	 * notes and then all events, type 1 checks notes only, and every other type checks only events
	 * of the mapped class. Date bounds are inclusive at both ends. An empty search term matches
	 * anything in range; otherwise the term must appear as a case-insensitive substring of the
	 * item's search string.
	 */
	public boolean performNoteEventSearch(Vector searchCriteria) {
		for (int idx=0; idx < searchCriteria.size(); idx++) {
			NoteEventSearchCriteria currentCriteria = (NoteEventSearchCriteria)searchCriteria.get(idx);
		
			boolean match = false;
				// perform notes search
				if (currentCriteria.getSearchType() == 0 
					|| currentCriteria.getSearchType() == 1) {
				for (int idx1=0; idx1 < m_notes.length; idx1++) {
					if (m_notes[idx1].getDate().isOnOrAfter(currentCriteria.getStartDate()) && 
							m_notes[idx1].getDate().isOnOrBefore(currentCriteria.getEndDate())) {
						if (currentCriteria.getSearchTerm().equals("") || m_notes[idx1].createSearchString().toLowerCase().indexOf(currentCriteria.getSearchTerm().toLowerCase()) != -1) {
							match = true;
							break;
						}
					}
				}
				// A matching note settles this criterion, so the event scan is skipped and the
				// next criterion is tested.
				if (match) continue;
			}
			// Type 1 is notes only, so it never falls through to events. Type 0 reaches here only
			// when no note matched.
			if (currentCriteria.getSearchType() != 1) {
				// perform event search
				for (int idx1=0; idx1 < m_animalEventData.length; idx1++) {
					if (m_animalEventData[idx1].getEventDate().isOnOrAfter(currentCriteria.getStartDate()) &&
							m_animalEventData[idx1].getEventDate().isOnOrBefore(currentCriteria.getEndDate())) {	
						boolean matchType = false;
						// all events
						if (currentCriteria.getSearchType() == 0) {
							matchType = true;
						}
						else if (currentCriteria.getSearchType() == 2) {
							if (m_animalEventData[idx1] instanceof InitialAnimalEvent) {
								matchType = true;
							}
						}
						else if (currentCriteria.getSearchType() == 17) {
							if (m_animalEventData[idx1] instanceof AIAnimalEvent) {
								matchType = true;
							}
						}
						else if (currentCriteria.getSearchType() == 4) {
							if (m_animalEventData[idx1] instanceof CustomAnimalEvent) {
								matchType = true;
							}
						}
						else if (currentCriteria.getSearchType() == 5) {
							if (m_animalEventData[idx1] instanceof AnimalDeathEvent) {
								matchType = true;
							}
						}
						else if (currentCriteria.getSearchType() == 6) {
							if (m_animalEventData[idx1] instanceof EmbryoTransplantEvent) {
								matchType = true;
							}
						}
						else if (currentCriteria.getSearchType() == 3) {
							if (m_animalEventData[idx1] instanceof AnimalCalvedEvent || m_animalEventData[idx1] instanceof AnimalDraftedEvent) {
								matchType = true;
							}
						}
						else if (currentCriteria.getSearchType() == 7) {
							if (m_animalEventData[idx1] instanceof MeasureAnimalEvent) {
								matchType = true;
							}
						}
						else if (currentCriteria.getSearchType() == 9) {
							if (m_animalEventData[idx1] instanceof PurchaseAnimalEvent) {
								matchType = true;
							}
						}
						else if (currentCriteria.getSearchType() == 10) {
							if (m_animalEventData[idx1] instanceof SellAnimalEvent) {
								matchType = true;
							}
						}
						else if (currentCriteria.getSearchType() == 13) {
							if (m_animalEventData[idx1] instanceof TreatAnimalEvent) {
								matchType = true;
							}
						}
						else if (	currentCriteria.getSearchType() == 14) {
							if (m_animalEventData[idx1] instanceof WeighAnimalEvent) {
								matchType = true;
							}
						}
						
						if (matchType == true) {	
							// we have a date/type match, now check the search term against the event's search text
							if (currentCriteria.getSearchTerm().equals("") || m_animalEventData[idx1].createSearchString().toLowerCase().indexOf(currentCriteria.getSearchTerm().toLowerCase()) != -1) {
								match = true;
								break;
							}
						}
					}
				}
				if (match) continue;
			}
			// Reached only when neither notes nor events satisfied this criterion, which fails the
			// whole search at once.
			return false;	// this search criteria didn't find a match so we don't move on to the next
		}
		return true;
	}

	

	/**
	 * The checks run in order and the first one that applies decides. A death event dated on or
	 * before the given date makes the animal unmanaged from that day on.
	 */
	@Override
	public boolean isManagedOn(Date date) {
		if (getStatus() == 3) {
			return false;				// not managed with this status
		}
		else if (m_birthDate.isAfter(date)) {
			return false;				// not yet born on that date
		}
		else if (m_birthDate.getYear() == 0 && isAlive(date.getYear()) == false) {
			return false;				// no birth date but somehow died before the date
		}
		else if (getOwnerForDate(date).isManaged() == false) {
			return false;				// different owner on that date
		}
		else {
			for (int idx=0; idx < m_animalEventData.length; idx++) {
				if (m_animalEventData[idx] instanceof AnimalDeathEvent) {
					AnimalDeathEvent event = (AnimalDeathEvent)m_animalEventData[idx];
					if (event.getEventDate().isOnOrBefore(date)) {
						return false;				// animal died
					}
				}
			}
			return true;
		}
	}	


	public InitialAnimalEvent getInitialEvent() {
		for (int idx=0; idx < m_animalEventData.length; idx++) {
			if (m_animalEventData[idx] instanceof InitialAnimalEvent) {
				return (InitialAnimalEvent)m_animalEventData[idx];
			}
		}
		return null;
	}

/* a descendant string is of the form "SDSDSD" where the s is the sire and the d is the dam.
 * this should calculate the animal by following this position index
 */
	public CanineAnimal getDescendant(String identifier) {
		CanineAnimal workingAnimal = this;
		for (int idx = 0; idx < identifier.length(); idx++) {
			if (identifier.charAt(idx) == 'S') {
				workingAnimal = workingAnimal.getSire();
			}
			else {
				workingAnimal = workingAnimal.getDam();
			}
			if (workingAnimal == null) {
				return null;
			}
		}
		return workingAnimal;
	}



	/**
	 * Starts from a default Date and keeps the latest calved event strictly after it. With no such
	 * event the default Date is returned, and callers show that as the empty value.
	 */
	public Date getLastBirthingDate() {
		Date date = new Date();
		for (int idx=0; idx < m_animalEventData.length; idx++) {
			if (m_animalEventData[idx].getEventDate().isAfter(date)) {
				if (m_animalEventData[idx] instanceof AnimalCalvedEvent) {
					date = m_animalEventData[idx].getEventDate();
				}
			}
		}
		return date;
	}


	/**
	 * Same scan as getLastBirthingDate, but over sell events.
	 */
	public Date getLastSaleDate() {
		Date date = new Date();
		for (int idx=0; idx < m_animalEventData.length; idx++) {
			if (m_animalEventData[idx].getEventDate().isAfter(date)) {
				if (m_animalEventData[idx] instanceof SellAnimalEvent) {
					date = m_animalEventData[idx].getEventDate();
				}
			}
		}
		return date;
	}


	/**
	 * The price comes from the same latest sell event that getLastSaleDate picks. It is "-" when
	 * there is none.
	 */
	public String getLastSalePrice() {
		Date date = new Date();
		String price = "-";
		for (int idx=0; idx < m_animalEventData.length; idx++) {
			if (m_animalEventData[idx].getEventDate().isAfter(date)) {
				if (m_animalEventData[idx] instanceof SellAnimalEvent) {
					date = m_animalEventData[idx].getEventDate();
					price = ((SellAnimalEvent)m_animalEventData[idx]).getSalePrice(); 
				}
			}
		}
		return price;
	}


	/**
	 * Same scan over purchase events. Ties on date keep the earlier array entry, because isAfter
	 * is strict.
	 */
	public Date getLastPurchaseDate() {
		Date date = new Date();
		for (int idx=0; idx < m_animalEventData.length; idx++) {
			if (m_animalEventData[idx].getEventDate().isAfter(date)) {
				if (m_animalEventData[idx] instanceof PurchaseAnimalEvent) {
					date = m_animalEventData[idx].getEventDate();
				}
			}
		}
		return date;
	}



	/**
	 * The price comes from the latest purchase event, or "-" when there is none.
	 */
	public String getLastPurchasePrice() {
		Date date = new Date();
		String price = "-";
		for (int idx=0; idx < m_animalEventData.length; idx++) {
			if (m_animalEventData[idx].getEventDate().isAfter(date)) {
				if (m_animalEventData[idx] instanceof PurchaseAnimalEvent) {
					date = m_animalEventData[idx].getEventDate();
					price = ((PurchaseAnimalEvent)m_animalEventData[idx]).getSalePrice(); 
				}
			}
		}
		return price;
	}
	
	/**
	 * Only gender 1 has due dates, and other genders get a default Date. calculateValues must run
	 * before the calve dates are read. An estimate is returned only while no actual calve date is
	 * recorded, which shows as year 0.
	 */
	public Date getDueDate(int currentYear) {
		if (getGender() != 1) {
			return new Date();
		}
		else {
			GestationData gestRecord = getGestationRecordForYear(currentYear);
			if (gestRecord != null) {
					gestRecord.calculateValues(this, getBreed());
			}
				
			if (gestRecord != null && gestRecord.getActualCalveDate().getYear() == 0) {
 				return gestRecord.getEstimatedCalveDate();
			}
			else {
				return new Date();
			}
		}
	}

	
	/**
	 * An animal with no recorded birth year is treated as an adult. Otherwise it becomes an adult
	 * on the birth date plus getDaysToAdult days, counting that day itself.
	 */
	public boolean isAdult(Date date) {
		if (m_birthDate.getYear() == 0) {
			return true;
		}
		else {
			return RanchCalculator.addDays(getDaysToAdult(), m_birthDate).isOnOrBefore(date);
		}
	}
	


	/**
	 * The start and end of the due window come from sire exposure data for the year, and only for
	 * gender 1.
	 */
	public Date getStartDueDate(int currentYear) {
		if (getGender() != 1) {
			return new Date();
		}
		else {
			return getSireExposureData(currentYear).startDate;
		}
	}
	
	
	public Date getEndDueDate(int currentYear) {
		if (getGender() != 1) {
			return new Date();
		}
		else {
			return getSireExposureData(currentYear).endDate;
		}
	}


	/**
	 * Builds a comma-separated list of unique sire display names, taken from the exposure data
	 * plus the gestation record's sire. Names are kept in a SortedVector, and duplicates are
	 * skipped by display name, so two sires with the same name appear once. The result is "-" when
	 * there are none and "N/A" for genders other than 1.
	 */
	public String getSireExposure(int currentYear) {
		if (getGender() != 1) {
			return "N/A";
		}
		
		GestationData gestRecord = getGestationRecordForYear(currentYear);
		CanineAnimal sire = null;
		if (gestRecord != null) {
			sire = gestRecord.getSire();
		}
	
		SortedVector sires = new SortedVector();
		SireExposureData data = getSireExposureData(currentYear);		
		for (int idx=0; idx < data.sires.size(); idx++) {
			if (sires.contains(((AnimalType)data.sires.get(idx)).getDisplayName()) == false) {
				sires.add(((AnimalType)data.sires.get(idx)).getDisplayName());
			}
		}
		if (sire != null && sires.contains(sire.getDisplayName()) == false) {
			sires.add(sire.getDisplayName());
		}
		if (sires.size() == 0) {
			return "-";
		}
		else {
			StringBuffer buffer = new StringBuffer();
			for (int idx=0; idx < sires.size(); idx++) {
				buffer.append(sires.get(idx).toString());
				// add commas if there are more
				if (idx+1< sires.size()) {
					buffer.append(",");
				}
			}
			return buffer.toString();
		}
	}


	/**
	 * Returns typed values for sorting or rendering, unlike getAttributeText, which returns
	 * display strings. Both must handle the same CID set, and an unknown id returns "error" in
	 * both. The display-name column returns this object itself.
	 */
	@Override
	public Object getAttributeValue(int columnID, int currentYear) {
		// Location columns use today's date, not currentYear.
		Date today = RanchCalculator.calendarToDate(new GregorianCalendar());
		switch (columnID) {
			case CID_DISPLAY_NAME: {
				return this;
			}
			case CID_NAME: {
				return getName();
			}
			case CID_OTHER_ID: {
				return (getBrisketTag());
			}
			case CID_TATTOO : {
				return (getTattoo());
			}
			case CID_REGISTRATION_NUMBER: {
				return getPurebredData().getRegistrationNumber();
			}
			case CID_TRACKING_NUMBER: {
				return getLatestAnimalIDRecord() == null ? "" : getLatestAnimalIDRecord().getID();
			}
			case CID_COUNTRY: {
				return getLatestAnimalIDRecord() == null ? "" : getLatestAnimalIDRecord().getCountry();
			}
			case CID_GENDER : {
				return new Integer(getGender());
			}
			case CID_SIRE : {
				return getSire();
			}
			case CID_DAM : {
				return getDam();
			}
			case CID_SURROGATE_DAM : {
				return getSurrogateDam();
			}
			case CID_BREED : {
				return getBreed();
			}
			case CID_BIRTH_DATE : {
				return (getBirthDate());
			}
			case CID_BIRTH_WEIGHT : {
				return (getBirthWeight());
			}
			case CID_COLOR : {
				return getColor();
			}
			case CID_NOTES: {
				return getNoteMask(currentYear);
			}
			case CID_OWNER : {
				return getOwnerForYear(currentYear);
			}
			case CID_LETTER_YEAR: {
				return RanchCalculator.getCanineLetterForYear(getBirthDate().getYear());
			}
			case CID_CURRENT_LOCATION: {
				ResidentID location = getCurrentLocation(today);
				StringBuffer buffer = new StringBuffer(100);
				if (location != null) {
					buffer.append(location.getLocation().getDisplayName()).append("/").append(location.getFencedLocation());
				}
				else {
					buffer.append("N/A");
				}
				return (buffer.toString());
			}
			case CID_CURRENT_WEIGHT : {
				double weight = getCurrentWeight();
				// A negative weight means no weight is recorded, so it is returned as "-" instead
				// of a number.
				if (weight < 0) {
					return "-";
				}
				else {
					return new Double(getCurrentWeight());
				}
			}
			case CID_CURRENT_WEIGHT_DATE : {
				return getCurrentWeightDate();
			}
			case CID_DUE_DATE: {
				return getDueDate(currentYear);
			}
			case CID_START_DUE_DATE : {
				return getStartDueDate(currentYear);
			}
			case CID_END_DUE_DATE: {
				return getEndDueDate(currentYear);
			}
			case CID_SIRE_EXPOSURE: {
				return getSireExposure(currentYear);
			}
			case CID_DAMS_AGE : {
				// With no dam, Integer.MAX_VALUE stands in as the age so the value stays a Long
				// rather than null.
				if (getDam() == null) {
					return new Long(Integer.MAX_VALUE);
				}
				else {
					return new Long(getDam().getAgeForYear(currentYear));
				}
			}
			case CID_AGE: {
				return new Long(getAgeForYear(currentYear));
			}
			case CID_BREEDER : {
				return getBreeder();
			}
			case CID_PURCHASE_DATE : {
				return getLastPurchaseDate();
			}
			case CID_PURCHASE_PRICE : {
				return getLastPurchasePrice();
			}
			case CID_SALE_DATE : {
				return getLastSaleDate();
			}
			case CID_SALE_PRICE : {
				return getLastSalePrice();
			}
			case CID_LITTER_SIZE : {
				try {
					return (Long.parseLong(getLitterSize()));
				}
				catch (Throwable exc) {
					return new Long(Integer.MAX_VALUE);
				}
			}
			case CID_PRE_TITLES : {
				return getPreTitles();
			}
			case CID_POST_TITLES : {
				return getPostTitles();
			}
			case CID_TESTS : {
				return getTests();
			}
			case CID_LAST_BIRTHING_DATE : {
				return getLastBirthingDate();
			}
			default : {
				return "error";
			}
		}
	}


	@Override
	public String getAttributeText(int columnID, int currentYear) {
		Date today = RanchCalculator.calendarToDate(new GregorianCalendar());
		// "#.##" shows at most two decimal places with no trailing zeros. For example, 12.5 prints
		// as "12.5" and 12.0 prints as "12".
		NumberFormat numFormat  = new DecimalFormat("#.##");
		switch (columnID) {
			case CID_DISPLAY_NAME: {
				return getDisplayName();
			}
			case CID_NAME: {
				return getName();
			}
			case CID_OTHER_ID: {
				return (getBrisketTag());
			}
			case CID_TATTOO : {
				return (getTattoo());
			}
			case CID_REGISTRATION_NUMBER: {
				return getPurebredData().getRegistrationNumber();
			}
			case CID_TRACKING_NUMBER: {
				return getLatestAnimalIDRecord() == null ? "" : getLatestAnimalIDRecord().getID();
			}
			case CID_COUNTRY: {
				return getLatestAnimalIDRecord() == null ? "" : getLatestAnimalIDRecord().getCountry();
			}
			case CID_GENDER : {
				// Gender 1 is "F", 0 is "M", and any other value is "O". getDueDate and the other
				// date methods use the same coding.
				if (getGender() == 1) {
					return "F";
				}
				else if (getGender() == 0) {
					return "M";
				}
				else {
					return "O";
				}
			}
			case CID_SIRE : {
				return getSire() == null ? "" : getSire().getDisplayName();
			}
			case CID_DAM : {
				return getDam() == null ? "" : getDam().getDisplayName();
			}
			case CID_SURROGATE_DAM : {
				return getSurrogateDam() == null ? "" : getSurrogateDam().getDisplayName();
			}
			case CID_BREED : {
				return getBreed() == null ? "" : getBreed().getDisplayName();
			}
			case CID_BIRTH_DATE : {
				return (RanchCalculator.getDateString(getBirthDate()));
			}
			case CID_BIRTH_WEIGHT : {
				return (getBirthWeight());
			}
			case CID_COLOR : {
				return getColor();
			}
			case CID_NOTES: {
				return "N/A";
			}
			case CID_OWNER : {
				return (getOwnerForYear(currentYear).getDisplayName());
			}
			case CID_LETTER_YEAR: {
				return RanchCalculator.getCanineLetterForYear(getBirthDate().getYear());
			}
			case CID_CURRENT_LOCATION: {
				ResidentID location = getCurrentLocation(today);
				StringBuffer buffer = new StringBuffer(100);
				if (location != null) {
					buffer.append(location.getLocation().getDisplayName()).append("/").append(location.getFencedLocation());
				}
				else {
					buffer.append("N/A");
				}
				return (buffer.toString());
			}
			case CID_CURRENT_WEIGHT : {
				double weight = getCurrentWeight();
				if (weight < 0.) {
					return "-";
				}
				else {
					return (numFormat.format(getCurrentWeight()));
				}
			}
			case CID_CURRENT_WEIGHT_DATE : {
				return RanchCalculator.getDateString(getCurrentWeightDate());
			}
			case CID_DUE_DATE: {
				return RanchCalculator.getDateString(getDueDate(currentYear));
			}
			case CID_START_DUE_DATE : {
				return RanchCalculator.getDateString(getStartDueDate(currentYear));
			}
			case CID_END_DUE_DATE: {
				return RanchCalculator.getDateString(getEndDueDate(currentYear));
			}
			case CID_SIRE_EXPOSURE: {
				return getSireExposure(currentYear);
			}
			case CID_DAMS_AGE : {
				if (getDam() == null) {
					return ("N/A");
				}
				else {
					return ("" + getDam().getAgeForYear(currentYear));
				}
			}
			case CID_AGE: {
				return ("" + getAgeForYear(currentYear));
			}
			case CID_BREEDER : {
				return getBreeder() == null ? "" : getBreeder().getDisplayName();
			}
			case CID_PURCHASE_DATE : {
				return RanchCalculator.getDateString(getLastPurchaseDate());
			}
			case CID_PURCHASE_PRICE : {
				return getLastPurchasePrice();
			}
			case CID_SALE_DATE : {
				return RanchCalculator.getDateString(getLastSaleDate());
			}
			case CID_SALE_PRICE : {
				return getLastSalePrice();
			}
			case CID_LITTER_SIZE : {
				return getLitterSize();
			}
			case CID_PRE_TITLES : {
				return getPreTitles();
			}
			case CID_POST_TITLES : {
				return getPostTitles();
			}
			case CID_TESTS : {
				return getTests();
			}
			case CID_LAST_BIRTHING_DATE : {
				return RanchCalculator.getDateString(getLastBirthingDate());
			}
			default : {
				return "error";
			}
		}
	}
}
