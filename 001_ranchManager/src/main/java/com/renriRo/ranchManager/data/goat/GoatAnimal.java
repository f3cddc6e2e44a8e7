package com.renriRo.ranchManager.data.goat;

import com.renriRo.ranchManager.data.goat.purebred.PurebredData;
import com.renriRo.ranchManager.data.location.ResidentID;
import com.renriRo.ranchManager.data.location.SireExposureData;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.ElementChangeRecord;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.NoteEventSearchCriteria;
import com.renriRo.ranchManager.ui.goat.UIConstants;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;
import java.util.GregorianCalendar;
import java.util.Vector;

public class GoatAnimal implements AnimalType {

	/**
	 * "-1" is kept when the no-argument constructor is used, and change records made before an id
	 * is set carry it.
	 */
	private String m_uniqueId = "-1";

	private Date m_birthDate = new Date();

	private PurebredData m_pureBreadData = null;

	private JournalEntry[] m_notes = new JournalEntry[0];

	private AnimalEvent[] m_animalEventData = new AnimalEvent[0];

	private long m_timeStamp = 0l;

	/**
	 * New objects start dirty, so even a freshly created animal counts as changed.
	 */
	private boolean m_isDirty = true;

	String m_showTitle = "";

	String m_productionTitle = "";

	Date m_linearAppraisalDate = new Date();

	String m_linearAppraisalScore = "";

	String m_generalAppearanceScore = "";

	String m_bodyCapacityScore = "";

	String m_mammaryScore = "";

	String m_dairyCharacterScore = "";

	ChangeHistory m_changeHistory = new ChangeHistory();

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

	public static final int CID_LAST_BIRTHING_DATE = 53;

	public static final int CID_WITHDRAWAL_DATE = 54;

	public static final int CID_TOTAL_EXPENSES = 55;

	public static final int CID_YEARLY_EXPENSES = 56;

	/**
	 * The timestamp is taken in milliseconds from the system clock at construction time.
	 */
	public GoatAnimal() {
		m_pureBreadData = createPurebredData();

		java.util.Date currentDate = new java.util.Date();

		m_timeStamp = currentDate.getTime();
	}

	public GoatAnimal(String uniqueId) {
		m_pureBreadData = createPurebredData();

		m_uniqueId = uniqueId;

		java.util.Date currentDate = new java.util.Date();

		m_timeStamp = currentDate.getTime();
	}

	public String getShowTitle() {
		return m_showTitle;
	}

	public void setShowTitle(String value) {
		// A setter that is given the current value records no change and leaves the dirty flag
		// alone. Each setter below follows the same pattern.
		if (m_showTitle.equals(value)) {
			return;
		}

		// The change is recorded under the field's name before the value is replaced. Renaming a
		// field therefore needs the matching string changed too.
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_showTitle"));

		m_showTitle = value;

		m_isDirty = true;
	}

	public String getProductionTitle() {
		return m_productionTitle;
	}

	public void setProductionTitle(String value) {
		if (m_productionTitle.equals(value)) {
			return;
		}

		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_productionTitle"));

		m_productionTitle = value;

		m_isDirty = true;
	}

	public Date getLinearAppraisalDate() {
		return m_linearAppraisalDate;
	}

	public void setLinearAppraisalDate(Date value) {
		if (m_linearAppraisalDate.equals(value)) {
			return;
		}

		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_linearAppraisalDate"));

		m_linearAppraisalDate = value;

		m_isDirty = true;
	}

	public String getLinearAppraisalScore() {
		return m_linearAppraisalScore;
	}

	public void setLinearAppraisalScore(String value) {
		if (m_linearAppraisalScore.equals(value)) {
			return;
		}

		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_linearAppraisalScore"));

		m_linearAppraisalScore = value;

		m_isDirty = true;
	}

	public String getGeneralAppearanceScore() {
		return m_generalAppearanceScore;
	}

	public void setGeneralAppearanceScore(String value) {
		if (m_generalAppearanceScore.equals(value)) {
			return;
		}

		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_generalAppearanceScore"));

		m_generalAppearanceScore = value;

		m_isDirty = true;
	}

	public String getBodyCapacityScore() {
		return m_bodyCapacityScore;
	}

	public void setBodyCapacityScore(String value) {
		if (m_bodyCapacityScore.equals(value)) {
			return;
		}

		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_bodyCapacityScore"));

		m_bodyCapacityScore = value;

		m_isDirty = true;
	}

	public String getMammaryScore() {
		return m_mammaryScore;
	}

	public void setMammaryScore(String value) {
		if (m_mammaryScore.equals(value)) {
			return;
		}

		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_mammaryScore"));

		m_mammaryScore = value;

		m_isDirty = true;
	}

	public String getDairyCharacterScore() {
		return m_dairyCharacterScore;
	}

	public void setDairyCharacterScore(String value) {
		if (m_dairyCharacterScore.equals(value)) {
			return;
		}

		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_dairyCharacterScore"));

		m_dairyCharacterScore = value;

		m_isDirty = true;
	}

	public boolean performNoteEventSearch(Vector searchCriteria) {
		for (int idx = 0; idx < searchCriteria.size(); idx++) {
			NoteEventSearchCriteria currentCriteria = (NoteEventSearchCriteria) searchCriteria.get(idx);

			boolean match = false;

			// search type 0 looks at notes and events, 1 at notes only, the others at one kind of event
			if (currentCriteria.getSearchType() == 0 || currentCriteria.getSearchType() == 1) {
				for (int idx1 = 0; idx1 < m_notes.length; idx1++) {
					// A note matches when its date lies within the start and end dates, both ends
					// included, and the search term is empty or occurs anywhere in its search
					// string, ignoring case.
					if (m_notes[idx1].getDate().isOnOrAfter(currentCriteria.getStartDate()) && m_notes[idx1].getDate().isOnOrBefore(currentCriteria.getEndDate()) && (currentCriteria.getSearchTerm().equals("") || m_notes[idx1].createSearchString().toLowerCase().indexOf(currentCriteria.getSearchTerm().toLowerCase()) != -1)) {
						match = true;

						break;
					}
				}

				if (match) {
					continue;
				}
			}

			// Notes-only searches stop here, because a matching note would already have continued
			// the outer loop.
			if (currentCriteria.getSearchType() == 1) {
				return false;
			}

			// Events use the same inclusive date window as notes. Only the event's type and search
			// string decide the match after that.
			for (int idx1 = 0; idx1 < m_animalEventData.length; idx1++) {
				if (m_animalEventData[idx1].getEventDate().isOnOrAfter(currentCriteria.getStartDate()) && m_animalEventData[idx1].getEventDate().isOnOrBefore(currentCriteria.getEndDate())) {
					boolean matchType = false;

					if (currentCriteria.getSearchType() == 0) {
						matchType = true;
					} else if (currentCriteria.getSearchType() == 2) {
						if (m_animalEventData[idx1] instanceof InitialAnimalEvent) {
							matchType = true;
						}
					} else if (currentCriteria.getSearchType() == 17) {
						if (m_animalEventData[idx1] instanceof AIAnimalEvent) {
							matchType = true;
						}
					} else if (currentCriteria.getSearchType() == 15) {
						if (m_animalEventData[idx1] instanceof ShearAnimalEvent) {
							matchType = true;
						}
					} else if (currentCriteria.getSearchType() == 4) {
						if (m_animalEventData[idx1] instanceof CustomAnimalEvent) {
							matchType = true;
						}
					} else if (currentCriteria.getSearchType() == 5) {
						if (m_animalEventData[idx1] instanceof AnimalDeathEvent) {
							matchType = true;
						}
					} else if (currentCriteria.getSearchType() == 6) {
						if (m_animalEventData[idx1] instanceof EmbryoTransplantEvent) {
							matchType = true;
						}
					} else if (currentCriteria.getSearchType() == 3) {
						if (m_animalEventData[idx1] instanceof AnimalBirthedEvent || m_animalEventData[idx1] instanceof AnimalDraftedEvent) {
							matchType = true;
						}
					} else if (currentCriteria.getSearchType() == 8) {
						if (m_animalEventData[idx1] instanceof PregCheckAnimalEvent) {
							matchType = true;
						}
					} else if (currentCriteria.getSearchType() == 9) {
						if (m_animalEventData[idx1] instanceof PurchaseAnimalEvent) {
							matchType = true;
						}
					} else if (currentCriteria.getSearchType() == 11) {
						if (m_animalEventData[idx1] instanceof ScoreAnimalEvent) {
							matchType = true;
						}
					} else if (currentCriteria.getSearchType() == 10) {
						if (m_animalEventData[idx1] instanceof SellAnimalEvent) {
							matchType = true;
						}
					} else if (currentCriteria.getSearchType() == 12) {
						if (m_animalEventData[idx1] instanceof ShowAnimalEvent) {
							matchType = true;
						}
					} else if (currentCriteria.getSearchType() == 13) {
						if (m_animalEventData[idx1] instanceof TreatAnimalEvent) {
							matchType = true;
						}
					} else if (currentCriteria.getSearchType() == 14) {
						if (m_animalEventData[idx1] instanceof WeighAnimalEvent) {
							matchType = true;
						}
					}

					// The search term test is the same case-insensitive substring check used for
					// notes, applied only after the type has matched.
					if (matchType && (currentCriteria.getSearchTerm().equals("") || m_animalEventData[idx1].createSearchString().toLowerCase().indexOf(currentCriteria.getSearchTerm().toLowerCase()) != -1)) {
						match = true;

						break;
					}
				}
			}

			// If nothing matched for this criterion, the whole search fails at once and later
			// criteria are not checked.
			if (match) {
				continue;
			} else {
				return false;
			}
		}

		return true;
	}

	@Override
	public boolean isManagedOn(Date date) {
		if (getStatus() == 3) {
			return false;
		}

		if (m_birthDate.isAfter(date)) {
			return false;
		}

		if (m_birthDate.getYear() == 0 && !isAlive(date.getYear())) {
			// without a known birth date, fall back on checking whether the animal is alive in that year

			return false;
		}

		// The owner in effect on the given date decides management, not the current owner.
		if (getOwnerForDate(date).isManaged() == false) {
			return false;
		}

		// Any death event dated on or before the given date ends management, even if other events
		// come later in the array.
		for (int idx = 0; idx < m_animalEventData.length; idx++) {
			if (m_animalEventData[idx] instanceof AnimalDeathEvent) {
				AnimalDeathEvent event = (AnimalDeathEvent) m_animalEventData[idx];

				if (event.getEventDate().isOnOrBefore(date)) {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Returns the first initial event found in array order, or null when the animal has none.
	 */
	public InitialAnimalEvent getInitialEvent() {
		for (int idx = 0; idx < m_animalEventData.length; idx++) {
			if (m_animalEventData[idx] instanceof InitialAnimalEvent) {
				return (InitialAnimalEvent) m_animalEventData[idx];
			}
		}

		return null;
	}

	public boolean isAdult(Date date) {
		// A birth year of 0 counts as an unknown birth date, and such an animal is always treated
		// as an adult.
		if (m_birthDate.getYear() == 0) {
			return true;
		}

		// The animal becomes an adult on birth date plus getDaysToAdult() days, including that day
		// itself.
		return RanchCalculator.addDays(getDaysToAdult(), m_birthDate).isOnOrBefore(date);
	}

	// Follows the identifier one character at a time: 'S' steps to the sire, anything else to the dam.
	public GoatAnimal getDescendant(String identifier) {
		// An empty identifier returns this animal itself. With "SD", for example, this returns the
		// dam of the sire.
		GoatAnimal workingAnimal = this;

		for (int idx = 0; idx < identifier.length(); idx++) {
			if (identifier.charAt(idx) == 'S') {
				workingAnimal = workingAnimal.getSire();
			} else {
				workingAnimal = workingAnimal.getDam();
			}

			if (workingAnimal == null) {
				return null;
			}
		}

		return workingAnimal;
	}

	/**
	 * Only gender 1 has due dates. Every other case returns a blank Date.
	 */
	public Date getDueDate(int currentYear) {
		if (getGender() != 1) {
			return new Date();
		}

		GestationData gestRecord = getGestationRecordForYear(currentYear);

		if (gestRecord != null) {
			// calculateValues must run before the kidding dates are read, so that the estimate is
			// filled in for this breed.
			gestRecord.calculateValues(this, getBreed());
		}

		// The estimate is used only while no actual kidding date is recorded and the estimate's
		// year is less than two years before currentYear. With currentYear 5, an estimate in year
		// 4 is shown (5 - 4 = 1), but one in year 3 is not (5 - 3 = 2).
		if (gestRecord != null && gestRecord.getActualKidDate().getYear() == 0 && currentYear - gestRecord.getEstimatedKidDate().getYear() < 2) {
			return gestRecord.getEstimatedKidDate();
		}

		return new Date();
	}

	public Date getStartDueDate(int currentYear) {
		if (getGender() != 1) {
			return new Date();
		}

		return getSireExposureData(currentYear).startDate;
	}

	public Date getEndDueDate(int currentYear) {
		if (getGender() != 1) {
			return new Date();
		}

		return getSireExposureData(currentYear).endDate;
	}

	/**
	 * Returns "N/A" for any gender other than 1, "-" when no sire is known, and otherwise display
	 * names joined by commas with no spaces.
	 */
	public String getSireExposure(int currentYear) {
		if (getGender() != 1) {
			return "N/A";
		}

		GestationData gestRecord = getGestationRecordForYear(currentYear);
		GoatAnimal sire = null;

		if (gestRecord != null) {
			sire = gestRecord.getSire();
		}

		SortedVector sires = new SortedVector();

		SireExposureData data = getSireExposureData(currentYear);

		for (int idx = 0; idx < data.sires.size(); idx++) {
			// Names are kept unique, so a sire listed twice, or two sires with the same display
			// name, appear only once. The output order follows SortedVector.
			if (!sires.contains(((AnimalType) data.sires.get(idx)).getDisplayName())) {
				sires.add(((AnimalType) data.sires.get(idx)).getDisplayName());
			}
		}

		// The gestation record's sire is listed too, even if it is missing from the exposure data.

		if (sire != null && !sires.contains(sire.getDisplayName())) {
			sires.add(sire.getDisplayName());
		}

		if (sires.size() == 0) {
			return "-";
		}

		StringBuffer buffer = new StringBuffer();

		for (int idx = 0; idx < sires.size(); idx++) {
			buffer.append(sires.get(idx).toString());

			if (idx + 1 < sires.size()) {
				buffer.append(",");
			}
		}

		return buffer.toString();
	}

	@Override
	public Object getAttributeValue(int columnID, int currentYear) {
		// "today" is computed once per call and used for the location, age-in-months, age-in-days
		// and total-expense columns. The other columns use currentYear.
		Date today = RanchCalculator.calendarToDate(new GregorianCalendar());

		switch (columnID) {
		case CID_DISPLAY_NAME:
			return this;

		case CID_NAME:
			return getName();

		case CID_PLASTIC_TAG:
			return getPlasticEarTag();

		case CID_METAL_TAG:
			return getMetalEarTag();

		case CID_OTHER_ID:
			return getBrisketTag();

		case CID_TATTOO:
			return getTattoo();

		case CID_REGISTRATION_NUMBER:
			return getPurebredData().getRegistrationNumber();

		case CID_TRACKING_NUMBER:
			// The latest ID record is looked up twice, and an empty string is returned when none
			// exists.
			return getLatestAnimalIDRecord() == null ? "" : getLatestAnimalIDRecord().getID();

		case CID_COUNTRY:
			return getLatestAnimalIDRecord() == null ? "" : getLatestAnimalIDRecord().getCountry();

		case CID_GENDER:
			return new Integer(getGender());

		case CID_SIRE:
			return getSire();

		case CID_SURROGATE_DAM:
			return getSurrogateDam();

		case CID_DAM:
			return getDam();

		case CID_BREED:
			return getBreed();

		case CID_HORNS:
			return UIConstants.loadHornsString(getHorns());

		case CID_BIRTH_DATE:
			return getBirthDate();

		case CID_BIRTH_WEIGHT:
			return getBirthWeight();

		case CID_BIRTH_EASE:
			return getBirthEase();

		case CID_COLOR:
			return getColor();

		case CID_NOTES:
			return getNoteMask(currentYear);

		case CID_FIRST_WEIGHT_DATE:
			return getWeaningDate();

		case CID_FIRST_WEIGHT:
			return getWeaningWeight();

		case CID_FIRST_ADJ_WEIGHT:
			return getAdjustedWeaningWeight();

		case CID_FIRST_ADG:
			return getWeaningADG();

		case CID_SECOND_WEIGHT_DATE:
			return getYearlingDate();

		case CID_SECOND_WEIGHT:
			return getYearlingWeight();

		case CID_SECOND_ADJ_WEIGHT:
			return getAdjustedYearlingWeight();

		case CID_SECOND_ADG:
			return getYearlingADG();

		case CID_OWNER:
			return getOwnerForYear(currentYear);

		case CID_LETTER_YEAR:
			return RanchCalculator.getGoatLetterForYear(getBirthDate().getYear());

		case CID_CURRENT_LOCATION:
			ResidentID location = getCurrentLocation(today);
			StringBuffer buffer = new StringBuffer(100);

			if (location != null) {
				buffer.append(location.getLocation().getDisplayName()).append("/").append(location.getFencedLocation());
			} else {
				buffer.append("N/A");
			}

			return buffer.toString();

		case CID_CURRENT_WEIGHT:
			double weight = getCurrentWeight();

			// A negative weight means no weight is recorded, and it is shown as "-" instead of a
			// number.
			if (weight < 0) {
				return "-";
			} else {
				return new Double(getCurrentWeight());
			}

		case CID_CURRENT_WEIGHT_DATE:
			return getCurrentWeightDate();

		case CID_SIRE_EXPOSURE:
			return getSireExposure(currentYear);

		case CID_DUE_DATE:
			return getDueDate(currentYear);

		case CID_START_DUE_DATE:
			return getStartDueDate(currentYear);

		case CID_END_DUE_DATE:
			return getEndDueDate(currentYear);

		case CID_AGE:
			return new Long(getAgeForYear(currentYear));

		// The months and days columns pass today's year rather than currentYear.
		case CID_MONTHS_OLD:
			return new Long(getAgeInMonths(today.getYear()));

		case CID_DAYS_OLD:
			return new Long(getAgeInDays(today.getYear()));

		case CID_DAMS_AGE:
			// An animal with no dam reports Integer.MAX_VALUE as its dam's age.
			return getDam() == null ? new Long(Integer.MAX_VALUE) : new Long(getDam().getAgeForYear(currentYear));

		case CID_PURCHASE_DATE:
			return getLastPurchaseDate();

		case CID_PURCHASE_PRICE:
			return getLastPurchasePrice();

		case CID_SALE_DATE:
			return getLastSaleDate();

		case CID_SALE_PRICE:
			return getLastSalePrice();

		case CID_DATE_DIED:
			return getLastDeathDate();

		case CID_BREEDER:
			return getBreeder();

		case CID_MICROCHIP:
			return getMicrochip();

		case CID_GROUP:
			return getGroup();

		case CID_PREVIOUS_WEIGHT:
			double weightPrev = getPreviousWeight();

			if (weightPrev < 0) {
				return "-";
			} else {
				return new Double(weightPrev);
			}

		case CID_PREVIOUS_WEIGHT_DATE:
			return getPreviousWeightDate();

		case CID_CURRENT_ADG:
			return getCurrentADG();

		case CID_LAST_BIRTHING_DATE:
			return getLastBirthingDate();

		case CID_WITHDRAWAL_DATE:
			return getWithdrawalDate();

		// Any Throwable raised while summing expenses is turned into "-", as is a negative total.
		// The range runs from birth to today for the last owner who managed the animal.
		case CID_TOTAL_EXPENSES:
			try {
				double expenses = getExpensesRelativeToOwner(getLastManagedOwnerForDate(today), getBirthDate(), today, true);

				if (expenses < 0) {
					return "-";
				} else {
					return new Double(expenses);
				}
			} catch (Throwable exc) {
				return "-";
			}

		case CID_YEARLY_EXPENSES:
			try {
				// The range covers the first of month 1 to day 31 of month 12 of currentYear.
				// setDay is called before setMonth for the start, and setMonth before setDay for
				// the end.
				Date start = new Date();

				start.setYear(currentYear);
				start.setDay(1);
				start.setMonth(1);

				Date end = new Date();

				end.setYear(currentYear);
				end.setMonth(12);
				end.setDay(31);

				double expenses = getExpensesRelativeToOwner(getOwnerForYear(currentYear), start, end, true);

				if (expenses < 0) {
					return "-";
				} else {
					return new Double(expenses);
				}
			} catch (Throwable exc) {
				return "-";
			}

		// Column IDs with no case here, such as 40, return the text "error" instead of throwing.
		default:
			return "error";
		}
	}

}
