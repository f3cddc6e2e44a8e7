package com.renriRo.ranchManager.data.beef;
import com.renriRo.ranchManager.data.location.LocationEntityTypeManager;
import com.renriRo.ranchManager.data.location.Resident;
import com.renriRo.ranchManager.data.location.ResidentID;
import com.renriRo.ranchManager.data.location.SireExposureData;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.beef.breedingPlanner.RootResultNode;
import com.renriRo.ranchManager.ui.beef.editor.PedigreePanel;
import com.renriRo.ranchManager.ui.main.GenericPedigreePanel;
import com.renriRo.ranchManager.ui.main.InbreedResultNode;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

public class BeefAnimal implements AnimalType {

	String m_uniqueId = "-1";

	private Date m_birthDate = new Date();

	private AnimalEvent[] m_animalEventData = new AnimalEvent[0];

	/*
	 * Id of the owner for a temporary transfer of this animal.
	 */
	private String m_tempOwner = "-1";

	/**
	 * Returns sire exposure data for the date range of January 1 to December
	 * 31 of the given year for this Animal (if it's a cow).
	 * 
	 * @param year
	 *            Year of sire exposure data to retrieve.
	 * @return SireExposureData object containing sire exposure data.
	 */
	public SireExposureData getSireExposureData(int year) {

		// Due dates are exposure dates plus one gestation period. Shifting the calendar year back
		// by that period gives the exposure window whose calves fall due in the year, e.g. a
		// 283-day period puts the range start near the end of March of the prior year.
		int gestationPeriod = getBreed().getGestationPeriod();

		// The January 1 date of this year is moved back by one gestation
		// period to the start of the matching exposure range.
		Date startDate = new Date();
		startDate.setDay(1);
		startDate.setMonth(1);
		startDate.setYear(year);
		GregorianCalendar startCalendar = RanchCalculator
				.dateToCalendar(startDate);
		startCalendar.add(Calendar.DAY_OF_YEAR, gestationPeriod * -1);
		startDate = RanchCalculator.calendarToDate(startCalendar);

		// The December 31 date is moved back by one gestation period to the
		// end of the matching exposure range.
		Date endDate = new Date();
		endDate.setDay(31);
		endDate.setMonth(12);
		endDate.setYear(year);
		GregorianCalendar endCalendar = RanchCalculator.dateToCalendar(endDate);
		endCalendar.add(Calendar.DAY_OF_YEAR, gestationPeriod * -1);
		endDate = RanchCalculator.calendarToDate(endCalendar);

		SireExposureData result = new SireExposureData();
		result.targetAnimal = this;

		Resident[] residentHistory = LocationEntityTypeManager
				.getResidentHistoryForAnimal(m_uniqueId, "BeefAnimalCategory");

		for (int idx = 0; idx < residentHistory.length; idx++) {

			// Only check for sire exposure data that applies to this year.
			if (((residentHistory[idx].getEndDate().getYear() == 0)
					|| residentHistory[idx].getEndDate().isOnOrAfter(startDate))
					&& residentHistory[idx].getStartDate().isOnOrBefore(endDate)) {

				Resident[] sireExposure = residentHistory[idx]
						.getSireExposure();

				if (sireExposure.length > 0) {

					for (int idx1 = 0; idx1 < sireExposure.length; idx1++) {

						// Only check for sire exposure data that applies to
						// this year.
						if (((sireExposure[idx1].getEndDate().getYear() == 0) || sireExposure[idx1]
								.getEndDate().isOnOrAfter(startDate))
								&& sireExposure[idx1].getStartDate()
										.isOnOrBefore(endDate)) {
							// If the sire exposure's or animal's resident's
							// start date (first day of exposure) is later (or
							// equal), then the first due date resulting from
							// the sire exposure event is the addition of a full
							// gestation period to the later of the two starting
							// dates.
							Date dueStart = null;
							// The first possible due date is counted from the later of the two
							// start dates, because the cow and the sire must both be present for
							// an exposure to take place.
							if (residentHistory[idx].getStartDate().isAfter(
									sireExposure[idx1].getStartDate())) {
								dueStart = RanchCalculator.addDays(
										gestationPeriod, residentHistory[idx]
												.getStartDate());
							} else {

								dueStart = RanchCalculator.addDays(
										gestationPeriod, sireExposure[idx1]
												.getStartDate());
							}

							// An end date of 01/01/0000 (MM/DD/YYYY) indicates
							// that exposure event (or resident relationship)
							// has no current end date, so the end date of the
							// exposure sire event is calculated relative to the
							// end date of the resident relationship or vice
							// versa.
							if ((sireExposure[idx1].getEndDate().getYear() == 0)
									&& (residentHistory[idx].getEndDate()
											.getYear() == 0)) {

								result.endDate.setDay(1);
								result.endDate.setMonth(1);
								result.endDate.setYear(0);
							} else if ((sireExposure[idx1].getEndDate()
									.getYear() == 0)
									&& (residentHistory[idx].getEndDate()
											.getYear() != 0)) {
								Date dueEnd = RanchCalculator.addDays(
										gestationPeriod, residentHistory[idx]
												.getEndDate());

								if (result.endDate.isBefore(dueEnd)) {
									result.endDate = dueEnd;
								}
							} else if (sireExposure[idx1].getEndDate().isAfter(
									residentHistory[idx].getEndDate())
									&& (residentHistory[idx].getEndDate()
											.getYear() != 0)) {

								Date dueEnd = RanchCalculator.addDays(
										gestationPeriod, residentHistory[idx]
												.getEndDate());
								if (result.endDate.isBefore(dueEnd)) {
									result.endDate = dueEnd;
								}
							} else {
								Date dueEnd = RanchCalculator.addDays(
										gestationPeriod, sireExposure[idx1]
												.getEndDate());
								if (result.endDate.isBefore(dueEnd)) {
									result.endDate = dueEnd;
								}
							}

							// A start year of 0 means no start date has been set yet, so the first
							// due start is taken; after that the earliest one is kept.
							if ((result.startDate.getYear() == 0)
									|| result.startDate.isAfter(dueStart)) {
								result.startDate = dueStart;
							}

							// Retrieve the sire from the sire exposure data
							// object.
							AnimalType sire = sireExposure[idx1].getAnimal();

							// See if the sire has been extracted previously.
							// (It's possible that the same bull appears as the
							// sire for subsequent sire exposure events for the
							// same animal.)
							boolean found = false;
							// Sires are matched by unique id rather than by reference, so a bull
							// that appears in several exposure events is listed only once.
							for (int idx2 = 0; idx2 < result.sires.size(); idx2++) {
								if (sire.getUniqueId().equals(
										((AnimalType) result.sires.get(idx2))
												.getUniqueId())) {
									found = true;
									break;
								}
							}

							if (!found) {
								result.sires.add(sire);
							}
						}
					}
				}
			}
		}

		return result;
	}

	/**
	 * Returns ResidentID object containing ID data for the location that the
	 * Animal currently resides in for the given effective date.
	 * 
	 * @param date
	 *            Effective date for determining location.
	 * @return ResidentID object containing ID data for current location.
	 */
	public ResidentID getCurrentLocation(Date date) {

		ResidentID result = null;

		Resident[] residentHistory = LocationEntityTypeManager
				.getResidentHistoryForAnimal(m_uniqueId, "BeefAnimalCategory");

		// Find the resident relationship that indicates the given date falls
		// within it's start and end dates (identifying the current location).
		for (int idx = 0; idx < residentHistory.length; idx++) {
			// The start date is inclusive and the end date is exclusive, so on a move date the new
			// location is used. The first matching record wins.
			if (residentHistory[idx].getStartDate().isOnOrBefore(date)
					&& ((residentHistory[idx].getEndDate().getYear() == 0) || residentHistory[idx]
							.getEndDate().isAfter(date))) {
				result = residentHistory[idx].getCurrentLocation();
				break;
			}
		}

		return result;
	}

	/**
	 * Returns the adjusted weaning weight for the BeefAnimal (enclosing class).
	 * 
	 * @return Adjusted weaning weight for BeefAnimal.
	 */
	public String getAdjustedWeaningWeight() {

		String result = "N/A";

		// A missing or unparsable weight, a missing date, or any other failure makes the result
		// "N/A" instead of an exception. The result is formatted to exactly 2 decimals.
		try {
			Date birthDate = getBirthDate();
			Date weaningDate = getWeaningDate();
			double birthWeight = Double.parseDouble(getBirthWeight());
			double weaningWeight = Double.parseDouble(getWeaningWeight());

			double adjWeight200D = RanchCalculator.getAdjustedWeight(
					getBreed().getWeaningPeriod(), birthWeight, birthDate,
					weaningWeight, weaningDate);

			DecimalFormat adjFormat = new DecimalFormat();
			adjFormat.setMaximumFractionDigits(2);
			adjFormat.setMinimumFractionDigits(2);

			result = adjFormat.format(adjWeight200D);
		} catch (Throwable exc) {
			// The adjusted weaning weight could not be calculated, so we'll
			// return the "not available" string instead.
		}

		return result;
	}

	/**
	 * Returns the adjusted weaning ADG for the BeefAnimal (enclosing class).
	 * 
	 * @return Adjusted weaning ADG for BeefAnimal.
	 */
	public String getWeaningADG() {

		String result = "N/A";

		try {
			Date birthDate = getBirthDate();
			Date weaningDate = getWeaningDate();
			double birthWeight = Double.parseDouble(getBirthWeight());
			double weaningWeight = Double.parseDouble(getWeaningWeight());
			double adjWeight200D = RanchCalculator.getAdjustedWeight(
					getBreed().getWeaningPeriod(), birthWeight, birthDate,
					weaningWeight, weaningDate);
			// The gain is measured from birth to the breed's weaning-period day, using the
			// adjusted weight, and is formatted to 3 decimals.
			Date date200D = RanchCalculator.addDays(getBreed()
					.getWeaningPeriod(), birthDate);
			double adg = RanchCalculator.getAverageDailyGain(birthWeight,
					birthDate, adjWeight200D, date200D);

			DecimalFormat adgFormat = new DecimalFormat();
			adgFormat.setMaximumFractionDigits(3);
			adgFormat.setMinimumFractionDigits(3);

			result = adgFormat.format(adg);
		} catch (Throwable exc) {
			// The adjusted ADG could not be calculated (possibly because the
			// animal still needs to be weaned), so "not available" string is
			// returned as the result.
		}

		return result;
	}

	/**
	 * Returns a SellAnimalEvent object corresponding to the first sell event
	 * found in the animal's event history.
	 * 
	 * @return SellAnimalEvent object corresponding to first sell event found in
	 *         animal's history.
	 */
	public SellAnimalEvent getFirstSellEvent() {
		Date earliestDate = null;
		SellAnimalEvent result = null;

		// Find the first SellAnimalEvent record in the animal's event history.
		for (int idx = 0; idx < m_animalEventData.length; idx++) {
			if (m_animalEventData[idx] instanceof SellAnimalEvent) {
				// When sell events share the same date, the first one in the array is kept,
				// because only strictly earlier dates replace it.
				if (earliestDate == null) {
					result = (SellAnimalEvent) m_animalEventData[idx];
					earliestDate = m_animalEventData[idx].getEventDate();
				} else if (m_animalEventData[idx].getEventDate().isBefore(
						earliestDate)) {
					result = (SellAnimalEvent) m_animalEventData[idx];
					earliestDate = m_animalEventData[idx].getEventDate();
				}
			}
		}

		return result;
	}

	/**
	 * Returns appropriate generic pedigree panel.
	 * 
	 * @return GenericPedigreePanel instance.
	 */
	public GenericPedigreePanel createGenericPedigreePanel() {
		return new PedigreePanel();
	}

	/**
	 * Returns the "root" result node of a tree data structure representing all
	 * known ancestors of the animal in question relative to the female and male
	 * animals passed in as parameters.
	 * 
	 * @param dams
	 *            Animal's dams.
	 * @param sires
	 *            Animal's sires.
	 * @param discardEmptyNodes
	 *            Flag indicating if empty nodes should be discarded or not
	 *            during analysis.
	 * @return InbreedResultNode object that serves as the root node of a tree.
	 */
	public InbreedResultNode getRootInbredResultNode(AnimalType[] dams,
			AnimalType[] sires, boolean discardEmptyNodes) {
		// On any failure, including a null array or a null element, an empty root node is returned
		// and the error is logged.
		try {
			String[] damIds = new String[dams.length];
			for (int idx = 0; idx < dams.length; idx++) {
				damIds[idx] = dams[idx].getUniqueId();
			}

			String[] sireIds = new String[sires.length];
			for (int idx = 0; idx < sires.length; idx++) {
				sireIds[idx] = sires[idx].getUniqueId();
			}

			return new RootResultNode(damIds, sireIds, discardEmptyNodes);

		} catch (Throwable exc) {

			LogService.error(this, exc, "Error creating InbreedResultNode.");

			return new RootResultNode();
		}
	}

	/**
	 * Sets the id of the owner for the temporary transfer of this animal.
	 * 
	 * @param value
	 *            The new temp owner value.
	 */
	public void setTempOwner(String value) {
		m_tempOwner = value;
	}

	/**
	 * Gets the id of the owner for the temporary transfer of this animal.
	 * 
	 * @return Temp owner value.
	 */
	public String getTempOwner() {
		return m_tempOwner;
	}

	/**
	 * Returns an AnimalType array containing offspring born for a given year.
	 * 
	 * @param year
	 *            Year that offspring were born.
	 * @return AnimalType array containing offspring born for a given year.
	 */
	public AnimalType[] getOffspringForYear(int year) {

		DataCategory beefCategory = RanchManagerDataModel.getInstance()
				.retrieveDataCategory("BeefAnimalCategory");

		// A missing index entry means there are no offspring, so an empty array is returned.
		// Children that fail to load are logged and skipped.
		Vector childrenIds = (Vector) ((BeefAnimalTypeManager) beefCategory
				.getEntityTypeManager()).getOffspringIndex().get(m_uniqueId);

		Vector offspring = new Vector();
		if (childrenIds != null) {
			int sizeValue = childrenIds.size();
			for (int idx = 0; idx < sizeValue; idx++) {
				try {
					String key = (String) childrenIds.get(idx);
					BeefAnimal child = (BeefAnimal) beefCategory
							.loadEntity(key);
					if (child.getBirthDate().getYear() == year) {
						offspring.add(child);
					}
				} catch (Throwable exc) {
					LogService.error(this, exc,
							"Error loading offspring for BeefAnimal.");
				}
			}
		}

		AnimalType[] result = new AnimalType[offspring.size()];
		offspring.copyInto(result);
		return result;
	}

	/**
	 * Returns an AnimalType array containing offspring born on or before a
	 * given date (and are not adults at that date).
	 * 
	 * @param date
	 *            Date when offspring were born.
	 * @return AnimalType array containing offspring born for a given date.
	 */
	public AnimalType[] getOffspringForDate(Date date) {

		DataCategory beefCategory = RanchManagerDataModel.getInstance()
				.retrieveDataCategory("BeefAnimalCategory");

		Vector childrenIds = (Vector) ((BeefAnimalTypeManager) beefCategory
				.getEntityTypeManager()).getOffspringIndex().get(m_uniqueId);

		Vector offspring = new Vector();
		if (childrenIds != null) {
			for (int idx = 0, sizeValue = childrenIds.size(); idx < sizeValue; idx++) {
				try {
					String key = (String) childrenIds.get(idx);
					BeefAnimal child = (BeefAnimal) beefCategory
							.loadEntity(key);
					// Offspring are included only if born on or before the date and not yet adult
					// at that date.
					if (child.getBirthDate().isOnOrBefore(date)
							&& (!child.isAdult(date))) {
						offspring.add(child);
					}
				} catch (Throwable exc) {
					LogService.error(this, exc,
							"Error loading offspring for BeefAnimal.");
				}
			}
		}

		AnimalType[] result = new AnimalType[offspring.size()];
		offspring.copyInto(result);
		return result;
	}

	/**
	 * Returns a code string indicating the type of events and whether the
	 * animal is affected by events in a given year.
	 * 
	 * @param year
	 *            The year.
	 * @return Code string, as follows:<br>
	 *         0 - dead<br>
	 *         1 - inbred<br>
	 *         2 - gave birth<br>
	 *         3 - treated<br>
	 *         4 - AI<br>
	 *         5 - purchased<br>
	 *         6 - sold<br>
	 *         7 - mark<br>
	 *         8 - twin<br>
	 *         9 - mark for sale<br>
	 *         10 - scored<br>
	 *         11 - measured<br>
	 *         12 - embryo transplant<br>
	 *         13 - age verified<br>
	 *         14 - pregnancy check<br>
	 *         15 - reminders<br>
	 *         16 onward - # treatments.<br>
	 */
	public String getNoteMask(int year) {
		Date today = new Date();
		today.initializeToToday();

		// Any animal born more than 25 years before the given year counts as dead, e.g. birth year
		// 2000 and year 2026 gives 2025 < 2027, so death is true. A birth year of 0 means the
		// birth date is unknown, so the estimated birth date is used, and with no estimate the
		// animal is not presumed dead.
		boolean death = ((m_birthDate.getYear() + 25) < (year + 1));
		if (m_birthDate.getYear() == 0) {
			Date estBirthDate = BeefAnimalTypeManager
					.getEstimatedBirthDateFor(this);
			if (estBirthDate != null && estBirthDate.getYear() != 0) {
				death = ((estBirthDate.getYear() + 25) < (year + 1));
			} else {
				death = false;
			}
		}
		boolean inbred = isInbred();
		boolean calve = false;
		int treatCount = 0;
		boolean ai = false;
		boolean buy = false;
		boolean sell = false;
		boolean check = getMarkAnimal();
		boolean twin = isTwin();
		boolean mark4Sale = getMarkForSale();
		boolean scored = false;
		boolean measured = false;
		boolean transplant = false;
		boolean ageVerified = isAgeVerified();
		// 0 - no current preg-check
		// 1 - current preg-check with a positive result
		// 2 - current preg-check with a negative result
		int pragCheck = 0;
		// 0 no reminders needing attention
		// 1 reminder(s) due within the next 10 days
		// 2 reminder(s) due today or within the past 10 days
		// 3 reminder(s) overdue by 10 days or more
		int reminder = 0;
		for (int idx = 0; idx < m_animalEventData.length; idx++) {

			// Once death is true it is never reset. Any death event dated in or before the given
			// year marks the animal dead, but a later non-death event can overwrite a false value
			// only while death is still false.
			if (m_animalEventData[idx].getEventDate().getYear() < (year + 1)
					&& (!death)) {
				death = m_animalEventData[idx] instanceof AnimalDeathEvent;
			}
			if (m_animalEventData[idx] instanceof AnimalCalvedEvent) {
				try {
					AnimalCalvedEvent event = (AnimalCalvedEvent) m_animalEventData[idx];
					if (event.getCalf().getBirthYear() == year) {
						calve = true;
					}
				} catch (Throwable e) {
					// Does not have an adequate calf birthdate/evaluation year.
				}
			}
			if (m_animalEventData[idx] instanceof AnimalDraftedEvent) {
				try {
					AnimalDraftedEvent event = (AnimalDraftedEvent) m_animalEventData[idx];
					if (event.getCalf().getBirthYear() == year) {
						calve = true;
					}
				} catch (Throwable e) {
					// Does not have an adequate calf birthdate/evaluation year.
				}
			}

			// A preg-check stays current for 300 days after its event date, or until 30 days past
			// its estimated due date when one is set (year > 0). For the current year the check
			// must cover today; for other years it counts when the 300-day window ends in that
			// year.
			if (m_animalEventData[idx] instanceof PregCheckAnimalEvent) {
				getBreed();
				int timeOut = 300;
				PregCheckAnimalEvent pcEvent = (PregCheckAnimalEvent) m_animalEventData[idx];
				if (year == today.getYear()) {
					Date startDate = pcEvent.getEventDate();
					Date endDate = RanchCalculator.addDays(timeOut, startDate);
					if (pcEvent.getEstimatedDueDate().getYear() > 0) {
						endDate = RanchCalculator.addDays(30, pcEvent
								.getEstimatedDueDate());
					}
					if (startDate.isOnOrBefore(today)
							&& endDate.isOnOrAfter(today)) {
						// Later preg-check events in the array overwrite earlier ones, so the
						// result reflects array order, not the latest event date.
						pragCheck = (pcEvent.getTestResult()) ? 1 : 2;
					}
				} else if (RanchCalculator.addDays(timeOut,
						pcEvent.getEventDate()).getYear() == year) {
					pragCheck = (pcEvent.getTestResult()) ? 1 : 2;
				}
			}
			if (m_animalEventData[idx].getEventDate().getYear() == year) {
				if (m_animalEventData[idx] instanceof TreatAnimalEvent) {
					treatCount += 1;
				}
				if (!ai && m_animalEventData[idx] instanceof AIAnimalEvent) {
					ai = true;
				}
				if (!transplant
						&& m_animalEventData[idx] instanceof EmbryoTransplantEvent) {
					transplant = true;
				}
				if (!buy && m_animalEventData[idx] instanceof PurchaseAnimalEvent) {
					buy = true;
				}
				if (!sell && m_animalEventData[idx] instanceof SellAnimalEvent) {
					sell = true;
				}
				if (!scored && m_animalEventData[idx] instanceof ScoreAnimalEvent) {
					scored = true;
				}
				if (!measured && m_animalEventData[idx] instanceof MeasureAnimalEvent) {
					measured = true;
				}
			}
			if (today.getYear() == year) {
				if (m_animalEventData[idx] instanceof ReminderEvent) {
					if (m_animalEventData[idx].getEventDate().isOnOrBefore(
							today)) {
						// Reminders due today or up to 9 days ago give 2 unless a higher level is
						// already set; 10 or more days overdue gives 3, the highest level.
						// Reminders are checked only when the given year is the current year.
						if (RanchCalculator.getDaysBetween(m_animalEventData[idx]
								.getEventDate(), today) < 10) {
							if (reminder < 2) {
								reminder = 2;
							}
						} else {
							reminder = 3;
						}
					} else if (m_animalEventData[idx].getEventDate().isAfter(
							today)) {
						// Reminders due in fewer than 10 days give 1, but only if nothing higher
						// was already recorded.
						if (RanchCalculator.getDaysBetween(today,
								m_animalEventData[idx].getEventDate()) < 10) {
							if (reminder < 1) {
								reminder = 1;
							}
						}
					}
				}
			}

		}
		// The treated flag is a single digit, while the full treatment count is appended at the
		// end. The string therefore has 16 fixed single-digit positions followed by a count of any
		// length, e.g. 3 treatments end the string with "3" at position 16.
		int treat = treatCount > 0 ? 1 : 0;
		// 0 dead
		// 1 inbred
		// 2 gave birth
		// 3 treated
		// 4 AI
		// 5 bought
		// 6 sold
		// 7 mark
		// 8 twin
		// 9 Mark for sale
		// 10 scored
		// 11 measured
		// 12 embryo transplant
		// 13 Age verification
		// 14 pregnancy check
		// 15 reminders
		// 16 onward # of treatments
		return new StringBuilder().append(death ? 1 : 0).append(
				inbred ? 1 : 0).append(calve ? 1 : 0).append(treat).append(
				ai ? 1 : 0).append(buy ? 1 : 0).append(sell ? 1 : 0).append(
				check ? 1 : 0).append(twin ? 1 : 0).append(mark4Sale ? 1 : 0)
				.append(scored ? 1 : 0).append(measured ? 1 : 0).append(
						transplant ? 1 : 0).append(ageVerified ? 1 : 0).append(
						pragCheck).append(reminder).append(treatCount)
				.toString();
	}

	/**
	 * Gets the vector of current reminders (due in the next 10 days or past
	 * due).
	 * 
	 * @return Vector of current reminders.
	 */
	public Vector<ReminderEvent> getCurrentReminders() {
		// Get list of due reminders.
		Vector<ReminderEvent> result = new Vector<ReminderEvent>(5, 2);
		// Reminders dated before today plus 10 days are returned, including all overdue ones, with
		// no lower bound.
		Date compareDate = new Date();
		compareDate.initializeToToday();
		compareDate = RanchCalculator.addDays(10, compareDate);

		for (int idx = 0, sizeValue = m_animalEventData.length; idx < sizeValue; idx++) {
			if (m_animalEventData[idx] instanceof ReminderEvent) {
				if (m_animalEventData[idx].getEventDate().isBefore(compareDate)) {
					result.add((ReminderEvent) m_animalEventData[idx]);
				}
			}
		}

		return result;
	}

	/**
	 * Generate performance data for this cow for the given owner and year. Also
	 * includes a summary of performance data for this cow's offspring born on
	 * or before that year.
	 * 
	 * @param owner
	 *            Owner whose perspective the data is relative to (management
	 *            for data purposes).
	 * @param year
	 *            Year of analysis data.
	 * @return Performance data for this cow and her offspring.
	 */
	public AnimalPerformanceData getPerformanceData(Owner owner, int year) {

		AnimalPerformanceData result = new AnimalPerformanceData();

		result.animalID = m_uniqueId;
		result.totalExpenses += getExpensesRelativeToOwner(owner, year, true);
		result.totalSales += getSalesRelativeToOwner(owner, year);

		String[] children = BeefAnimalTypeManager.getChildrenFor(m_uniqueId);
		result.totalOffspring = children.length;

		// A child with birth year 0, meaning unknown, is skipped entirely, though it is still
		// counted in totalOffspring.
		for (int idx = 0; idx < children.length; idx++) {

			BeefAnimal child = (BeefAnimal) RanchManagerDataModel.getInstance()
					.retrieveDataCategory("BeefAnimalCategory")
					.loadEntity(children[idx]);

			if (child.getBirthDate().getYear() != 0) {
				if (child.getBirthDate().getYear() <= year) {

					int childYear;

					// Expenses of offspring other than gender 2 are counted
					// only up to the year after their birth.
					if ((child.getGender() != 2)
							&& (child.getBirthDate().getYear() + 1 < year)) {
						childYear = child.getBirthDate().getYear() + 1;
					} else {
						childYear = year;
					}

					double sales = child.getSalesRelativeToOwner(owner, year);

					// Expenses for current generation.
					result.totalExpenses += child
							.getExpensesRelativeToOwner(owner, childYear, false);

					if (sales > 0) {
						result.totalSales += sales;
						result.totalSalesCount++;
						child.getSaleWeightStats(result, owner, year);
					}

					if (child.isInOwnersHerdForYear(owner, year)) {
						result.offspringInHerd++;
					}

					if (child.getBirthEase().equals(
							UIConstants.loadString("S_UNASSISTED"))) {
						result.unassistedBirths++;
					}
				}
			}
		}

		return result;
	}

	/**
	 * Gets the profit/loss for this cow for the given owner for the given year.
	 * 
	 * @param owner
	 *            Owner whose perspective the profit is relative (management for
	 *            data purposes).
	 * @param year
	 *            Year of analysis data.
	 * @return The net profit or loss from the perspective of the given owner.
	 */
	public double getProfitRelativeToOwner(Owner owner, int year) {
		return (getSalesRelativeToOwner(owner, year) - getExpensesRelativeToOwner(
				owner, year, true));
	}

	/**
	 * Gets the total inputs related to this cow relative to the given owner.
	 * 
	 * @param owner
	 *            Owner whose perspective the inputs are relative (management
	 *            for data purposes).
	 * @return The inputs for this cow taken from the perspective of an owner.
	 */
	public double getTotalInputsRelativeToOwner(Owner owner) {
		// Integer.MAX_VALUE as the year includes expenses from every year.
		return getExpensesRelativeToOwner(owner, Integer.MAX_VALUE, true);
	}

	/**
	 * Gets the total inputs related to this cow relative to the given owner and
	 * date range.
	 * 
	 * @param owner
	 *            Owner whose perspective the inputs are relative (management
	 *            for data purposes).
	 * @param startDate
	 *            Start date of range.
	 * @param endDate
	 *            End date of range.
	 * @return The inputs for this cow taken from the perspective of an owner.
	 */
	public double getTotalInputsRelativeToOwner(Owner owner, Date startDate,
			Date endDate) {
		return getExpensesRelativeToOwner(owner, startDate, endDate, true);
	}

	/**
	 * Gets the sale price for this cow.
	 * 
	 * @param owner
	 *            Owner whose perspective the sale price is relative (management
	 *            for data purposes).
	 * @return The price per head for this cow taken from the perspective of an
	 *         owner or -1 if not sold.
	 */
	public double getSalePriceRelativeToOwner(Owner owner) {
		double salePrice = -1.0;
		SellAnimalEvent lastSellEvent = null;
		for (int idx = 0; idx < m_animalEventData.length; idx++) {
			if (m_animalEventData[idx] instanceof SellAnimalEvent) {
				// The candidate must be later than the current pick before the seller is checked.
				// A later sale by another seller is skipped without replacing the pick, so the
				// result is this owner's latest sale.
				if (lastSellEvent == null
						|| m_animalEventData[idx].getEventDate().isAfter(
								lastSellEvent.getEventDate())) {
					if (((SellAnimalEvent) m_animalEventData[idx]).getSeller()
							.getUniqueId().equals(owner.getUniqueId())) {
						lastSellEvent = (SellAnimalEvent) m_animalEventData[idx];
					}
				}
			}
		}
		if (lastSellEvent != null) {
			salePrice = RanchCalculator
					.getDoubleFromString(lastSellEvent.getSalePrice());
		}
		return salePrice;
	}

	/**
	 * Gets the sale weight for this cow.
	 * 
	 * @param owner
	 *            Owner whose perspective the sale weight is relative
	 *            (management for data purposes).
	 * @return The sale weight per head for this cow taken from the perspective
	 *         of an owner or -1 if not sold.
	 */
	public double getSaleWeightRelativeToOwner(Owner owner) {
		double saleWeight = -1.0;
		SellAnimalEvent lastSellEvent = null;
		for (int idx = 0; idx < m_animalEventData.length; idx++) {
			if (m_animalEventData[idx] instanceof SellAnimalEvent) {
				if (lastSellEvent == null
						|| m_animalEventData[idx].getEventDate().isAfter(
								lastSellEvent.getEventDate())) {
					if (((SellAnimalEvent) m_animalEventData[idx]).getSeller()
							.getUniqueId().equals(owner.getUniqueId())) {
						lastSellEvent = (SellAnimalEvent) m_animalEventData[idx];
					}
				}
			}
		}
		if (lastSellEvent != null) {
			saleWeight = RanchCalculator
					.getDoubleFromString(lastSellEvent.getSaleWeight());
		}
		return saleWeight;
	}

	/**
	 * Gets the date of sale for this cow.
	 * 
	 * @param owner
	 *            Owner whose perspective the sale date is relative (management
	 *            for data purposes).
	 * @return The sale date for this cow taken from the perspective of an owner
	 *         or null if not sold.
	 */
	public Date getSaleDateRelativeToOwner(Owner owner) {
		Date saleDate = null;
		SellAnimalEvent lastSellEvent = null;
		for (int idx = 0, n = m_animalEventData.length; idx < n; idx++) {
			if (m_animalEventData[idx] instanceof SellAnimalEvent) {
				if (lastSellEvent == null
						|| m_animalEventData[idx].getEventDate().isAfter(
								lastSellEvent.getEventDate())) {
					if (((SellAnimalEvent) m_animalEventData[idx]).getSeller()
							.getUniqueId().equals(owner.getUniqueId())) {
						lastSellEvent = (SellAnimalEvent) m_animalEventData[idx];
					}
				}
			}
		}
		if (lastSellEvent != null) {
			saleDate = lastSellEvent.getEventDate();
		}
		return saleDate;
	}

}
