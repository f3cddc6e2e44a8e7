package com.renriRo.ranchManager.data.wildlife;

import com.renriRo.ranchManager.data.location.LocationEntityTypeManager;
import com.renriRo.ranchManager.data.location.Resident;
import com.renriRo.ranchManager.data.location.ResidentID;
import com.renriRo.ranchManager.data.location.SireExposureData;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.main.GenericPedigreePanel;
import com.renriRo.ranchManager.ui.main.InbreedResultNode;
import com.renriRo.ranchManager.ui.wildlife.breedingPlanner.RootResultNode;
import com.renriRo.ranchManager.ui.wildlife.editor.PedigreePanel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

public class WildlifeAnimal implements AnimalType {

	private String m_uniqueId = "-1";
	private Date m_birthDate = new Date();
	private String m_birthWeight = "";
	private Date m_weaningDate = new Date();
	private Date m_yearlingDate = new Date();
	private String m_weaningWeight = "";
	private String m_yearlingWeight = "";
	private AnimalEvent[] m_animalEventData = new AnimalEvent[0];
	private String m_tempOwner = "-1";


	/**
	 * Get Sale price by owner
	 * @param Owner owner
	 * @return the price that the seller recieved selling the animal to this owner
	 */
	public double getSalePriceRelativeToOwner(final Owner owner) {
		double salePrice = -1d;

		// get last sold event as this animal may have been recalled/re-purchased.
		SellAnimalEvent lastSellEvent = null;
		// Among sell events where the given owner was the seller, the latest date wins; the date
		// check runs before the seller check, so only a later event can replace the current one.
		// Returns -1 when there is none.
		for (int idx = 0; idx < m_animalEventData.length; idx++) {
			if (m_animalEventData[idx] instanceof SellAnimalEvent) {
				if (lastSellEvent == null || (m_animalEventData[idx].getEventDate().isAfter(lastSellEvent.getEventDate()))) {
					if (((SellAnimalEvent) m_animalEventData[idx]).getSeller().getUniqueId().equals(owner.getUniqueId())) {
						lastSellEvent = (SellAnimalEvent) m_animalEventData[idx];
					}
				}
			}
		}

		if (lastSellEvent != null) {
			salePrice = RanchCalculator.getDoubleFromString(lastSellEvent.getSalePrice());
		}
		return salePrice;
	}

	/**
	 * Get Sale weight by owner
	 * @param Owner owner
	 * @return the weight that the seller recieved selling the animal to this owner
	 */
	public double getSaleWeightRelativeToOwner(final Owner owner) {
		double saleWeight = -1d;

		// get last sold event as this animal may have been recalled/re-purchased.
		SellAnimalEvent lastSellEvent = null;
		for (int idx = 0; idx < m_animalEventData.length; idx++) {
			if (m_animalEventData[idx] instanceof SellAnimalEvent) {
				if (lastSellEvent == null || (m_animalEventData[idx].getEventDate().isAfter(lastSellEvent.getEventDate()))) {
					if (((SellAnimalEvent) m_animalEventData[idx]).getSeller().getUniqueId().equals(owner.getUniqueId())) {
						lastSellEvent = (SellAnimalEvent) m_animalEventData[idx];
					}
				}
			}
		}

		if (lastSellEvent != null) {
			saleWeight = RanchCalculator.getDoubleFromString(lastSellEvent.getSaleWeight());
		}
		return saleWeight;
	}

	/**
	 *
	 * @param Owner owner
	 * @return the last weight that is not the sale weight
	 */
	public double getLastNonSaleWeight(final Owner owner) {
		double weight = -1d;
		double saleWeight = getSaleWeightRelativeToOwner(owner);

		Date lastWeighDate = getBirthDate();
		if (!m_birthWeight.trim().equals("")) {
			weight = RanchCalculator.getDoubleFromString(m_birthWeight);
		}

		if (!m_weaningWeight.trim().equals("")) {
			// A weaning or yearling weight equal to the sale weight is taken to be that sale
			// weighing, so it is skipped.
			if (saleWeight != RanchCalculator.getDoubleFromString(m_weaningWeight)) {
				lastWeighDate = m_weaningDate;
				weight = RanchCalculator.getDoubleFromString(m_weaningWeight);
			}
		}

		if (!m_yearlingWeight.trim().equals("")) {
			if (saleWeight != RanchCalculator.getDoubleFromString(m_yearlingWeight)) {
				lastWeighDate = m_yearlingDate;
				weight = RanchCalculator.getDoubleFromString(m_yearlingWeight);
			}
		}

		// later weights from purchase, score and weigh events
		for (int idx = 0; idx < m_animalEventData.length; idx++) {
			// Only events after the current weigh date count, and each match advances that date,
			// so an earlier event seen later in the array is ignored.
			if (m_animalEventData[idx].getEventDate().isAfter(lastWeighDate)) {
				// Purchase weights count only when the given owner was the buyer.
				if (m_animalEventData[idx] instanceof SaleEvent
						&& ((SaleEvent) m_animalEventData[idx]).getBuyer().getUniqueId().equals(owner.getUniqueId())
						&& !((SaleEvent) m_animalEventData[idx]).getSaleWeight().trim().equals("")) {
					lastWeighDate = m_animalEventData[idx].getEventDate();
					weight = RanchCalculator.getDoubleFromString(((SaleEvent) m_animalEventData[idx]).getSaleWeight());
				}
				if (m_animalEventData[idx] instanceof ScoreAnimalEvent
						&& !((ScoreAnimalEvent) m_animalEventData[idx]).getAnimalWeight().trim().equals("")) {
					lastWeighDate = m_animalEventData[idx].getEventDate();
					weight = RanchCalculator.getDoubleFromString(((ScoreAnimalEvent) m_animalEventData[idx]).getAnimalWeight());
				}
				if (m_animalEventData[idx] instanceof WeighAnimalEvent
						&& !((WeighAnimalEvent) m_animalEventData[idx]).getAnimalWeight().trim().equals("")) {
					lastWeighDate = m_animalEventData[idx].getEventDate();
					weight = RanchCalculator.getDoubleFromString(((WeighAnimalEvent) m_animalEventData[idx]).getAnimalWeight());
				}
			}
		}

		return weight;
	}

	/**
	 * Get the date of the last non-sale weighing
	 * @param Owner owner
	 * @return Date of the last (non-sale) weighing.
	 */
	public Date getLastNonSaleDate(final Owner owner) {
		double saleWeight = getSaleWeightRelativeToOwner(owner);

		Date lastWeighDate = getBirthDate();

		if (!m_weaningWeight.trim().equals("")) {
			if (saleWeight != RanchCalculator.getDoubleFromString(m_weaningWeight)) {
				lastWeighDate = m_weaningDate;
			}
		}

		if (!m_yearlingWeight.trim().equals("")) {
			if (saleWeight != RanchCalculator.getDoubleFromString(m_yearlingWeight)) {
				lastWeighDate = m_yearlingDate;
			}
		}

		for (int idx = 0; idx < m_animalEventData.length; idx++) {
			if (m_animalEventData[idx].getEventDate().isAfter(lastWeighDate)) {
				if (m_animalEventData[idx] instanceof SaleEvent
						&& ((SaleEvent) m_animalEventData[idx]).getBuyer().getUniqueId().equals(owner.getUniqueId())
						&& !((SaleEvent) m_animalEventData[idx]).getSaleWeight().trim().equals("")) {
					lastWeighDate = m_animalEventData[idx].getEventDate();
				}
				if (m_animalEventData[idx] instanceof ScoreAnimalEvent
						&& !((ScoreAnimalEvent) m_animalEventData[idx]).getAnimalWeight().trim().equals("")) {
					lastWeighDate = m_animalEventData[idx].getEventDate();
				}
				if (m_animalEventData[idx] instanceof WeighAnimalEvent
						&& !((WeighAnimalEvent) m_animalEventData[idx]).getAnimalWeight().trim().equals("")) {
					lastWeighDate = m_animalEventData[idx].getEventDate();
				}
			}
		}

		return lastWeighDate;
	}

	/**
	 * Get sire exposure data for the given year.
	 * @param int year
	 * @return SireExposureData sire exposure data for the given year.
	 */
	public SireExposureData getSireExposureData(final int year) {
		// Exposure window is the calendar year shifted back by gestation, so it covers matings
		// that lead to births in that year.
		int gestationPeriod = getBreed().getGestationPeriod();
		Date startDate = new Date();
		startDate.setDay(1);
		startDate.setMonth(1);
		startDate.setYear(year);
		GregorianCalendar startCalendar = RanchCalculator.dateToCalendar(startDate);
		startCalendar.add(Calendar.DAY_OF_YEAR, gestationPeriod * -1);
		startDate = RanchCalculator.calendarToDate(startCalendar);

		Date endDate = new Date();
		endDate.setDay(31);
		endDate.setMonth(12);
		endDate.setYear(year);
		GregorianCalendar endCalendar = RanchCalculator.dateToCalendar(endDate);
		endCalendar.add(Calendar.DAY_OF_YEAR, gestationPeriod * -1);
		endDate = RanchCalculator.calendarToDate(endCalendar);

		SireExposureData result = new SireExposureData();
		result.targetAnimal = this;

		Resident[] residentHistory = LocationEntityTypeManager.getResidentHistoryForAnimal(m_uniqueId, "WildlifeAnimalCategory");
		for (int idx = 0; idx < residentHistory.length; idx++) {
			// An end date with year 0 means the stay is still open and overlaps every later
			// window.
			if ((residentHistory[idx].getEndDate().getYear() == 0 || residentHistory[idx].getEndDate().isOnOrAfter(startDate)) &&
					(residentHistory[idx].getStartDate().isOnOrBefore(endDate))) {

				Resident[] sireExposure = residentHistory[idx].getSireExposure();
				if (sireExposure.length > 0) {
					for (int idx1 = 0; idx1 < sireExposure.length; idx1++) {
						if ((sireExposure[idx1].getEndDate().getYear() == 0 || sireExposure[idx1].getEndDate().isOnOrAfter(startDate)) &&
								(sireExposure[idx1].getStartDate().isOnOrBefore(endDate))) {
							Date dueStart = null;
							// Earliest possible due date is gestation after the later of entering
							// the location and the sire's arrival.
							if (residentHistory[idx].getStartDate().isAfter(sireExposure[idx1].getStartDate())) {
								dueStart = RanchCalculator.addDays(gestationPeriod, residentHistory[idx].getStartDate());
							} else {
								dueStart = RanchCalculator.addDays(gestationPeriod, sireExposure[idx1].getStartDate());
							}

							// When both the dam's stay and the sire's exposure are open, the end
							// is set to year 0 to mark it as unbounded.
							if (sireExposure[idx1].getEndDate().getYear() == 0 && residentHistory[idx].getEndDate().getYear() == 0) {
								result.endDate.setDay(1);
								result.endDate.setMonth(1);
								result.endDate.setYear(0);
							} else if (sireExposure[idx1].getEndDate().getYear() == 0 && residentHistory[idx].getEndDate().getYear() != 0) {
								Date dueEnd = RanchCalculator.addDays(gestationPeriod, residentHistory[idx].getEndDate());
								// Each later overlap can only push the end date out, never pull it
								// in.
								if (result.endDate.isBefore(dueEnd)) {
									result.endDate = dueEnd;
								}
							} else if (sireExposure[idx1].getEndDate().isAfter(residentHistory[idx].getEndDate()) && residentHistory[idx].getEndDate().getYear() != 0) {
								Date dueEnd = RanchCalculator.addDays(gestationPeriod, residentHistory[idx].getEndDate());
								if (result.endDate.isBefore(dueEnd)) {
									result.endDate = dueEnd;
								}
							} else {
								Date dueEnd = RanchCalculator.addDays(gestationPeriod, sireExposure[idx1].getEndDate());
								if (result.endDate.isBefore(dueEnd)) {
									result.endDate = dueEnd;
								}
							}

							// compare start dates
							if (result.startDate.getYear() == 0 || result.startDate.isAfter(dueStart)) {
								result.startDate = dueStart;
							}

							AnimalType sire = sireExposure[idx1].getAnimal();
							boolean found = false;
							// Sires are matched by unique ID so a sire met more than once is
							// listed once.
							for (int idx2 = 0; idx2 < result.sires.size(); idx2++) {
								if (sire.getUniqueId().equals(((AnimalType) result.sires.get(idx2)).getUniqueId())) {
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
	 * Gets this animals current location as of some date.
	 * @param Date date
	 * @return ResidentID resident ID representing the current location
	 */
	public ResidentID getCurrentLocation(final Date date) {
		Resident[] residentHistory = LocationEntityTypeManager.getResidentHistoryForAnimal(m_uniqueId, "WildlifeAnimalCategory");
		for (int idx = 0; idx < residentHistory.length; idx++) {
			// Returns the first stay covering the date, where the start is inclusive and the end
			// exclusive; null when none covers it.
			if (residentHistory[idx].getStartDate().isOnOrBefore(date) &&
					(residentHistory[idx].getEndDate().getYear() == 0 || residentHistory[idx].getEndDate().isAfter(date))) {
				return residentHistory[idx].getCurrentLocation();
			}
		}
		return null;
	}

	/**
	 * Get the weaning weight adjusted to the breed's weaning period, or "N/A".
	 */
	public String getAdjustedWeaningWeight() {
		// Any parse or calculation failure, such as a blank weight, gives "N/A" instead of an
		// exception.
		try {
			Date birthDate = getBirthDate();
			Date weaningDate = getWeaningDate();
			double birthWeight = Double.parseDouble(getBirthWeight());
			double weaningWeight = Double.parseDouble(getWeaningWeight());
			// weight adjusted to the weaning period
			double adjWeight200D = RanchCalculator.getAdjustedWeight(getBreed().getWeaningPeriod(), birthWeight, birthDate, weaningWeight, weaningDate);

			DecimalFormat adjFormat = new DecimalFormat();
			adjFormat.setMaximumFractionDigits(2);
			adjFormat.setMinimumFractionDigits(2);
			return adjFormat.format(adjWeight200D);
		} catch (Throwable exc) {
			return "N/A";
		}
	}

	/**
	 * Get wean adg
	 */
	public String getWeaningADG() {
		try {
			Date birthDate = getBirthDate();
			Date weaningDate = getWeaningDate();
			double birthWeight = Double.parseDouble(getBirthWeight());
			double weaningWeight = Double.parseDouble(getWeaningWeight());
			// weight adjusted to the weaning period
			double adjWeight200D = RanchCalculator.getAdjustedWeight(getBreed().getWeaningPeriod(), birthWeight, birthDate, weaningWeight, weaningDate);

			// Daily gain runs from birth to the breed's weaning day, using the adjusted weight for
			// that day.
			Date date200D = RanchCalculator.addDays(getBreed().getWeaningPeriod(), birthDate);

			// get adg
			double adg = RanchCalculator.getAverageDailyGain(birthWeight, birthDate, adjWeight200D, date200D);

			DecimalFormat adgFormat = new DecimalFormat();
			adgFormat.setMaximumFractionDigits(3);
			adgFormat.setMinimumFractionDigits(3);
			return adgFormat.format(adg);
		} catch (Throwable exc) {
			return "N/A";
		}
	}

	/** Get the first sale date for this animal. It is possible that it may have been sold multiple times.
	 * If it has not been sold, returns null.
	 *
	 * @return SellAnimalEvent the event data for the first sold event.
	 */
	public SellAnimalEvent getFirstSellEvent() {
		// Earliest sell event; on equal dates the first in the array is kept. Null when never
		// sold.
		Date earliestDate = null;
		SellAnimalEvent result = null;
		for (int idx = 0; idx < m_animalEventData.length; idx++) {
			if (m_animalEventData[idx] instanceof SellAnimalEvent) {
				if (earliestDate == null) {
					result = (SellAnimalEvent) m_animalEventData[idx];
					earliestDate = m_animalEventData[idx].getEventDate();
				} else if (m_animalEventData[idx].getEventDate().isBefore(earliestDate)) {
					result = (SellAnimalEvent) m_animalEventData[idx];
					earliestDate = m_animalEventData[idx].getEventDate();
				}
			}
		}
		return result;
	}

	/**
	 * Get a (compatible) generic pedgree panel
	 *
	 * @return GenericPedigreePanel
	 */
	@Override
	public GenericPedigreePanel createGenericPedigreePanel() {
		return new PedigreePanel();
	}

	/**
	 * This method will return a root node that associates the given dams with the given sires for the
	 * inbreeding calculation. On error an empty root node is returned.
	 * @param dams array of potentially gestating AnimalTypes. Indicates the dams included in the calculation.
	 * @param sires array of potential sires.  Designates the sires included in the calculation.
	 * @param discardEmptyNodes boolean if true, empty result nodes will not be included in the returned tree.
	 */
	@Override
	public InbreedResultNode getRootInbredResultNode(final AnimalType[] dams,
			final AnimalType[] sires, final boolean discardEmptyNodes) {
		// Any failure while reading IDs is logged and gives an empty root node.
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
	 * For internal use only!
	 *
	 * @param value String
	 */
	public void setTempOwner(String value) {
		m_tempOwner = value;
	}

	/**
	 * For internal use only
	 *
	 * @return String
	 */
	public String getTempOwner() {
		return m_tempOwner;
	}

	/**
	 * Get the offspring born in the given year
	 *
	 * @param year int
	 * @return AnimalType[] offspring born in the year
	 */
	@Override
	public AnimalType[] getOffspringForYear(final int year) {
		DataCategory wildlifeCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory");
		// Child IDs come from the offspring index; a child that fails to load is logged and
		// skipped, so the result may be shorter than the index entry.
		Vector childrenIds = (Vector)((WildlifeAnimalTypeManager)wildlifeCategory.getEntityTypeManager()).getOffspringIndex().get(m_uniqueId);
		Vector offspring = new Vector();
		if (childrenIds != null) {
			for (int idx = 0; idx < childrenIds.size(); idx++) {
				try {
					String key = (String)childrenIds.get(idx);
					WildlifeAnimal child = (WildlifeAnimal)wildlifeCategory.loadEntity(key);
					if (child.getBirthDate().getYear() == year) {
						offspring.add(child);
					}
				} catch (Throwable exc) {
					LogService.error(this, exc, "Error loading offspring for WildlifeAnimal.");
				}
			}
		}
		AnimalType[] result = new AnimalType[offspring.size()];
		offspring.copyInto(result);
		return result;
	}

	/**
	 * Get offspring for date
	 * @param date
	 * @return AnimalType[] offspring born on or before the date that are not yet adult
	 */
	public AnimalType[] getOffspringForDate(final Date date) {
		DataCategory wildlifeCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory");
		Vector childrenIds = (Vector)((WildlifeAnimalTypeManager)wildlifeCategory.getEntityTypeManager()).getOffspringIndex().get(m_uniqueId);
		Vector offspring = new Vector();
		if (childrenIds != null) {
			for (int idx = 0; idx < childrenIds.size(); idx++) {
				try {
					String key = (String)childrenIds.get(idx);
					WildlifeAnimal child = (WildlifeAnimal)wildlifeCategory.loadEntity(key);
					// Includes children born on or before the date that are not adults on that
					// date.
					if (child.getBirthDate().isOnOrBefore(date) && !child.isAdult(date)) {
						offspring.add(child);
					}
				} catch (Throwable exc) {
					LogService.error(this, exc, "Error loading offspring for WildlifeAnimal.");
				}
			}
		}
		AnimalType[] result = new AnimalType[offspring.size()];
		offspring.copyInto(result);
		return result;
	}

	/**
	 * Get note mask.
	 * @param year int
	 * @return String
	 */
	public String getNoteMask(final int year) {
		Date today = new Date();
		today.initializeToToday();
		// Death flag is 1 when the birth year plus 25 is before year + 1, i.e. the animal would be
		// over 25 by the end of the year; e.g. born 1990, year 2016 gives 2015 < 2017, so 1.
		int death = (m_birthDate.getYear() + 25 < year + 1) ? 1:0;

		// With no recorded birth year the age rule above is meaningless, so an estimated birth
		// date is used instead, and with no estimate either the flag starts at 0.
		if (m_birthDate.getYear() == 0) {
			// get est birth date
			Date estBirthDate = WildlifeAnimalTypeManager.getEstimatedBirthDateFor(this);

			if (estBirthDate != null && estBirthDate.getYear() != 0) {
				death = ((estBirthDate.getYear() + 25) < year + 1) ? 1:0;
			} else {
				death = 0;
			}
		}

		int inbred = isInbred() ? 1:0;
		int calve = 0;
		int treat = 0;
		int ai = 0;
		int buy = 0;
		int sell = 0;
		int check = getMarkAnimal() ? 1:0;
		int twin = isTwin() ? 1:0;
		int mark4Sale = getMarkForSale() ? 1:0;
		int scored = 0;
		int measured = 0;
		int transplant = 0;
		int reminder = 0;

		for (int idx = 0; idx < m_animalEventData.length; idx++) {
			// A death event in or before the given year sets the flag; once it is 1, from age or
			// an earlier event, it is not checked again.
			if (m_animalEventData[idx].getEventDate().getYear() < year + 1 && death == 0) {
				if (m_animalEventData[idx] instanceof AnimalDeathEvent) {
					death = 1;
				}
			}

			if (m_animalEventData[idx].getEventDate().getYear() == year) {

				if (calve == 0 && m_animalEventData[idx] instanceof AnimalCalvedEvent) {
					calve = 1;
				}

				if (m_animalEventData[idx] instanceof TreatAnimalEvent) {
					// Treatments are counted, not flagged, so 10 or more treatments in a year make
					// this field two characters and shift every later position in the mask.
					treat++;
				}

				if (ai == 0 && m_animalEventData[idx] instanceof AIAnimalEvent) {
					ai = 1;
				}

				if (transplant == 0 && m_animalEventData[idx] instanceof EmbryoTransplantEvent) {
					transplant = 1;
				}

				if (buy == 0 && m_animalEventData[idx] instanceof PurchaseAnimalEvent) {
					buy = 1;
				}

				if (sell == 0 && m_animalEventData[idx] instanceof SellAnimalEvent) {
					sell = 1;
				}

				if (scored == 0 && m_animalEventData[idx] instanceof ScoreAnimalEvent) {
					scored = 1;
				}

				if (measured == 0  && m_animalEventData[idx] instanceof MeasureAnimalEvent) {
					measured = 1;
				}
			}

			// if current date, check for reminders
			if (today.getYear() == year) {
				if (m_animalEventData[idx] instanceof ReminderEvent) {
					// before or after current date?
					if (m_animalEventData[idx].getEventDate().isOnOrBefore(today)) {
						// past reminder
						if (RanchCalculator.getDaysBetween(m_animalEventData[idx].getEventDate(), today) < 10) {
							// within the last 10 days.
							if (reminder < 2) {
								reminder = 2;
							}
						} else {
							reminder = 3;
						}
					} else if (m_animalEventData[idx].getEventDate().isAfter(today)) {
						// upcoming reminder: soft reminder if within 10 days
						if (RanchCalculator.getDaysBetween(today, m_animalEventData[idx].getEventDate()) < 10) {
							// within the next 10 days.
							if (reminder < 1) {
								// An upcoming reminder under 10 days away gives 1 only while
								// nothing higher has been found.
								reminder = 1;
							}
						}
					}
				}
			}
		}

		// Each field is concatenated in a fixed order, and readers of the mask depend on that
		// order and on each field being one digit; e.g. dead, not inbred, calved, 2 treatments and
		// no other flags give "10120000000000".
		return "" + death + inbred + calve + treat + ai + buy + sell + check + twin + mark4Sale + scored + measured + transplant + reminder;
	}

	/**
	 * Get the reminder events dated before ten days from today.
	 *
	 * @return Vector of current reminder events. If none, empty Vector;
	 */
	public Vector<ReminderEvent> getCurrentReminders() {
		Vector<ReminderEvent> result = new Vector<ReminderEvent>(5, 2);

		Date compareDate = new Date();
		compareDate.initializeToToday();
		// Cutoff is 10 days past today, so overdue reminders and those due within 10 days are
		// returned.
		compareDate = RanchCalculator.addDays(10, compareDate);

		for (int idx = 0; idx < m_animalEventData.length; idx++) {
			if (m_animalEventData[idx] instanceof ReminderEvent && m_animalEventData[idx].getEventDate().isBefore(compareDate)) {
				result.add((ReminderEvent)m_animalEventData[idx]);
			}
		}
		return result;
	}

}
