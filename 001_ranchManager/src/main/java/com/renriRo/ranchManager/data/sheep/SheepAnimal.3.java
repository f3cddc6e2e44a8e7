package com.renriRo.ranchManager.data.sheep;

import com.renriRo.ranchManager.data.location.FeedApplicationEvent;
import com.renriRo.ranchManager.data.location.FeedSummary;
import com.renriRo.ranchManager.data.location.LocationEntityTypeManager;
import com.renriRo.ranchManager.data.location.Resident;
import com.renriRo.ranchManager.data.location.ResidentID;
import com.renriRo.ranchManager.data.location.SireExposureData;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.ListElementChangeRecord;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import java.util.GregorianCalendar;
import java.util.Vector;

public class SheepAnimal implements AnimalType {
	/** The internal unique id for this animal record. */
	private String m_uniqueId = "-1";

	/** The weight at birth. */
	private String m_birthWeight = "";

	/** The date that the animal weaned. */
	private Date m_weaningDate = new Date();

	/** The date the animal reached yearling. */
	private Date m_yearlingDate = new Date();

	/** The weight at weaning. */
	private String m_weaningWeight = "";

	/** The weight at yearling. */
	private String m_yearlingWeight = "";

	/** The animal event data associated with this animal. */
	private AnimalEvent[] m_animalEventData = new AnimalEvent[0];

	/** The feed event data associated with this sheep. */
	private FeedApplicationEvent[] m_feedEvents = new FeedApplicationEvent[0];

	/** The lactation records associated with this object. */
	LactationRecord[] m_lactationRecords = new LactationRecord[0];

	/** Whether this record has unsaved changes. */
	private boolean m_isDirty = true;

	/** The change history for this record, for incremental saves. */
	ChangeHistory m_changeHistory = new ChangeHistory();

	public double getExpensesRelativeToOwner(Owner owner, Date startDate, Date endDate, boolean includeFeedingHistory) {
		try {
			double retValue = 0;
			String ownerID = owner.getUniqueId();
			RanchCalculator.calendarToDate(new GregorianCalendar());

			// A birth year after the end year means no event can fall in range, so the scan is
			// skipped; a later birth date in the same year is not caught here.
			if ( getBirthDate().getYear() > endDate.getYear() ) {
				return 0;
			}

			// Only events dated inside the inclusive range [startDate, endDate] count toward the
			// total.
			for(int i=0; i < m_animalEventData.length; i++){
				if (	m_animalEventData[i].getEventDate().isOnOrAfter(startDate) &&
						m_animalEventData[i].getEventDate().isOnOrBefore(endDate))
				{
					// An initial event adds nothing here, even when the owner matches.
					if ( m_animalEventData[i] instanceof InitialAnimalEvent ){
						if ( owner.getUniqueId().equals(((InitialAnimalEvent)m_animalEventData[i]).getOwner().getUniqueId()) ) {
						}

					} else if ( m_animalEventData[i] instanceof SaleEvent ) {
						SaleEvent currEvent = (SaleEvent)m_animalEventData[i];
						// A purchase counts as an expense only when this owner is the buyer, while
						// the sale cost is added whenever any cost owner is set, whoever that is.
						if ( currEvent.getBuyer() != null && currEvent.getBuyer().getUniqueId().equals(ownerID) ) {
							retValue += RanchCalculator.getDoubleFromString(currEvent.getSalePrice());
						}
						if ( currEvent.getCostOwner() != null ){
							retValue += RanchCalculator.getDoubleFromString(currEvent.getSaleCost());
						}
					} else if ( m_animalEventData[i] instanceof AIAnimalEvent ) {
						AIAnimalEvent currEvent = (AIAnimalEvent)m_animalEventData[i];
						// The cost is added whenever a cost owner is set; the owner is not
						// compared with the one passed in.
						if ( currEvent.getCostOwner() != null ) {
							retValue += RanchCalculator.getDoubleFromString(currEvent.getAICost());
						}
					} else if ( m_animalEventData[i] instanceof EmbryoTransplantEvent ) {
						EmbryoTransplantEvent currEvent = (EmbryoTransplantEvent)m_animalEventData[i];
						if ( currEvent.getCostOwner() != null ) {
							retValue += RanchCalculator.getDoubleFromString(currEvent.getTransplantCost());
						}
					} else if ( m_animalEventData[i] instanceof CustomAnimalEvent ) {
						CustomAnimalEvent currEvent = (CustomAnimalEvent)m_animalEventData[i];
						if ( currEvent.getCostOwner() != null ) {
							retValue += RanchCalculator.getDoubleFromString(currEvent.getCost());
						}
					} else if ( m_animalEventData[i] instanceof TreatAnimalEvent ) {
						TreatAnimalEvent currEvent = (TreatAnimalEvent)m_animalEventData[i];
						if ( currEvent.getCostOwner() != null ) {
							retValue += RanchCalculator.getDoubleFromString(currEvent.getTreatmentCost());
						}

					} else if ( m_animalEventData[i] instanceof ParasiteTestsEvent ) {
						ParasiteTestsEvent currEvent = (ParasiteTestsEvent)m_animalEventData[i];
						if ( currEvent.getCostOwner() != null ) {
							retValue += RanchCalculator.getDoubleFromString(currEvent.getTestCost());
						}

					} else if ( m_animalEventData[i] instanceof ShearAnimalEvent ) {
						ShearAnimalEvent currEvent = (ShearAnimalEvent)m_animalEventData[i];
						if ( currEvent.getCostOwner() != null ) {
							retValue += RanchCalculator.getDoubleFromString(currEvent.getShearCost());
						}

					} else if ( m_animalEventData[i] instanceof ScoreAnimalEvent ) {
						ScoreAnimalEvent currEvent = (ScoreAnimalEvent)m_animalEventData[i];
						if ( currEvent.getCostOwner() != null ) {
							retValue += RanchCalculator.getDoubleFromString(currEvent.getScoreCost());
						}

					} else if ( m_animalEventData[i] instanceof WeighAnimalEvent ) {
						WeighAnimalEvent currEvent = (WeighAnimalEvent)m_animalEventData[i];
						if ( currEvent.getCostOwner() != null ) {
							retValue += RanchCalculator.getDoubleFromString(currEvent.getWeighCost());
						}
					} else if ( m_animalEventData[i] instanceof PregCheckAnimalEvent ) {
						PregCheckAnimalEvent currEvent = (PregCheckAnimalEvent)m_animalEventData[i];
						if ( currEvent.getCostOwner() != null ) {
							retValue += RanchCalculator.getDoubleFromString(currEvent.getTestCost());
						}
					}
				}
			}

			// Lactation records apply the same range and feeding flag themselves.
			for ( int i=0; i < m_lactationRecords.length; i++ ) {
				retValue += m_lactationRecords[i].getExpenses(startDate, endDate, includeFeedingHistory);
			}

			// add in feeding costs....
			// retrieve the feed summary for this animal...
			if (includeFeedingHistory) { 
				// Feeding history comes from location records under the "SheepAnimalCategory" key;
				// it is separate from the feed events held on this animal, and both are added.
				FeedSummary[] feedData = LocationEntityTypeManager.getFeedingHistoryForAnimal(m_uniqueId, "SheepAnimalCategory");
				for ( int i=0; i < feedData.length; i++ ) {
					if ( feedData[i].getDate().isOnOrAfter(startDate) && feedData[i].getDate().isOnOrBefore(endDate)) {
						retValue += feedData[i].getCost();
					}		
				}

				for ( int i=0; i < m_feedEvents.length; i++ ) {
					if ( m_feedEvents[i].getEventDate().isOnOrAfter(startDate) && m_feedEvents[i].getEventDate().isOnOrBefore(endDate)) {
						// A feed cost that fails to parse is skipped alone, so one bad entry does
						// not zero the whole total.
						try {
							retValue += Double.parseDouble(m_feedEvents[i].getCost());
						} catch (Throwable t) {
							// ignore
						}
					}		
				}
			}
			return retValue;
		} catch ( Throwable t ) {
			LogService.error(this, t, "error calculating expenses relative to owner.");
			return 0;
		}
	}

	public double getTotalInputsRelativeToOwner(Owner owner) {
		return getExpensesRelativeToOwner(owner, Integer.MAX_VALUE, true);
	}

	public double getTotalInputsRelativeToOwner(Owner owner, Date startDate, Date endDate) {
		return getExpensesRelativeToOwner(owner, startDate, endDate, true);
	}

	public FeedSummary[] getFeedSummary() {
		FeedSummary[] retValue = new FeedSummary[m_feedEvents.length];
		for ( int i=0; i < m_feedEvents.length; i++ ) {
			retValue[i] = new SheepFeedSummary(m_feedEvents[i]);
		}
		return retValue;
	}

	public void addFeedEvents(FeedApplicationEvent[] events) {
		// The new array holds the old events first, then the given ones in order; duplicates are
		// kept.
		FeedApplicationEvent[] newArr = new FeedApplicationEvent[m_feedEvents.length + events.length];
		for ( int i=0; i < (m_feedEvents.length + events.length); i++ ) {
			if ( i < m_feedEvents.length ) {
				newArr[i] = m_feedEvents[i];
			} else {
				newArr[i] = events[i - m_feedEvents.length];
			}
		}
		m_feedEvents = newArr;
		m_isDirty = true;
	}

	/**
	 * Removes every feed event in the given year and month with matching type and unit.
	 */
	public void removeFeedEvents(int year, int month, String feedType,
			String feedUnit) {
		Vector newEventVector = new Vector(m_feedEvents.length, 2);
		for ( int i=0; i < m_feedEvents.length; i++ ) {
			if ( m_feedEvents[i].getEventDate().getYear() == year && m_feedEvents[i].getEventDate().getMonth() == month &&
					m_feedEvents[i].getFeedType().equals(feedType) && m_feedEvents[i].getFeedUnits().equals(feedUnit) ){
				// Events with id "-1" were never saved, so they are dropped without a change
				// record; saved ones are recorded as list removals for the incremental save.
				if ( !m_feedEvents[i].getUniqueId().equals("-1") ) {
					m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_feedEvents", m_feedEvents[i].getUniqueId(), 2, m_feedEvents[i].getFeedType() + " on " + m_feedEvents[i].getEventDate().toString()));
				}
			} else {
				newEventVector.add(m_feedEvents[i]);
			}
		}
		// The array is rebuilt from the kept events, keeping their order.
		m_feedEvents = new FeedApplicationEvent[newEventVector.size()];
		newEventVector.copyInto(m_feedEvents);
		m_isDirty = true;
	}

	/**
	 * Same as the year and month version, but matches only events on the exact date.
	 */
	public void removeFeedEvents(Date date, String feedType,
			String feedUnit) {
		Vector newEventVector = new Vector(m_feedEvents.length, 2);
		for ( int i=0; i < m_feedEvents.length; i++ ) {
			if ( m_feedEvents[i].getEventDate().equals(date) &&
					m_feedEvents[i].getFeedType().equals(feedType) && m_feedEvents[i].getFeedUnits().equals(feedUnit) ){
				if ( !m_feedEvents[i].getUniqueId().equals("-1") ) {
					m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_feedEvents", m_feedEvents[i].getUniqueId(), 2, m_feedEvents[i].getFeedType() + " on " + m_feedEvents[i].getEventDate().toString()));
				}
			} else {
				newEventVector.add(m_feedEvents[i]);
			}
		}
		m_feedEvents = new FeedApplicationEvent[newEventVector.size()];
		newEventVector.copyInto(m_feedEvents);
		m_isDirty = true;
	}

	/**
	 * Retrieve the sale date relative to the specified owner...
	 */
	public Date getSaleDateRelativeToOwner(Owner owner) {
		Date retVal = null;
		SellAnimalEvent lastEvent = null;
		// Loop over every sell event... find the most recent, and pull the necessary data from it.
		for(int i=0; i < m_animalEventData.length; i++){
			if ( m_animalEventData[i] instanceof SellAnimalEvent ){
				// Finds the latest sell event among those this owner sold; a later event by
				// another seller does not replace an earlier match. The result is null if there is
				// none.
				if ( lastEvent == null || m_animalEventData[i].getEventDate().isAfter(lastEvent.getEventDate())) {
					if ( ((SellAnimalEvent)m_animalEventData[i]).getSeller().getUniqueId().equals(owner.getUniqueId())) {
						lastEvent = (SellAnimalEvent)m_animalEventData[i];
					}
				}
			}
		}

		if ( lastEvent != null ) {
			retVal = lastEvent.getEventDate();
		}
		return retVal;
	}

	/**
	 * Retrieve the sale price relative to the specified owner...
	 */
	public double getSalePriceRelativeToOwner(Owner owner) {
		// Stays -1 when this owner has no sell event.
		double retVal = -1;
		SellAnimalEvent lastEvent = null;
		// Loop over every sell event... find the most recent, and pull the necessary data from it.
		for(int i=0; i < m_animalEventData.length; i++){
			if ( m_animalEventData[i] instanceof SellAnimalEvent ){
				if ( lastEvent == null || m_animalEventData[i].getEventDate().isAfter(lastEvent.getEventDate())) {
					if ( ((SellAnimalEvent)m_animalEventData[i]).getSeller().getUniqueId().equals(owner.getUniqueId()) ) {
						lastEvent = (SellAnimalEvent)m_animalEventData[i];
					}
				}
			}
		}

		if ( lastEvent != null ) {
			retVal = RanchCalculator.getDoubleFromString(lastEvent.getSalePrice());
		}
		return retVal;
	}

	/**
	 * Retrieve the sale weight relative to the specified owner...
	 */
	public double getSaleWeightRelativeToOwner(Owner owner) {
		// Stays -1 when this owner has no sell event.
		double retVal = -1;
		SellAnimalEvent lastEvent = null;
		// Loop over every sell event... find the most recent, and pull the necessary data from it.
		for(int i=0; i < m_animalEventData.length; i++){
			if ( m_animalEventData[i] instanceof SellAnimalEvent ){
				if ( lastEvent == null || m_animalEventData[i].getEventDate().isAfter(lastEvent.getEventDate()) ) {
					if ( ((SellAnimalEvent)m_animalEventData[i]).getSeller().getUniqueId().equals(owner.getUniqueId()) ) {
						lastEvent = (SellAnimalEvent)m_animalEventData[i];
					}
				}
			}
		}

		if ( lastEvent != null ) {
			retVal = RanchCalculator.getDoubleFromString(lastEvent.getSaleWeight());
		}
		return retVal;
	}

	/**
	 * Returns the latest weight other than the one this owner sold at, starting from the birth
	 * weight; -1 means no weight is known.
	 */
	public double getLastNonSaleWeight (Owner owner) {
		double retValue = -1;
		Date currentDate = getBirthDate();
		double saleWeight = getSaleWeightRelativeToOwner(owner);

		if ( !m_birthWeight.trim().equals("") ) {
			retValue = RanchCalculator.getDoubleFromString(m_birthWeight);
		}
		// A weaning or yearling weight equal to the sale weight is taken as the sale itself and
		// skipped, so any other record with the same value is skipped as well.
		if ( !m_weaningWeight.trim().equals("") && saleWeight != RanchCalculator.getDoubleFromString(m_weaningWeight) ) {
			currentDate = m_weaningDate;
			retValue = RanchCalculator.getDoubleFromString(m_weaningWeight);
		}
		// The yearling weight replaces the weaning weight whenever it is set, without comparing
		// dates.
		if ( !m_yearlingWeight.trim().equals("") && saleWeight != RanchCalculator.getDoubleFromString(m_yearlingWeight) ) {
			currentDate = m_yearlingDate;
			retValue = RanchCalculator.getDoubleFromString(m_yearlingWeight);
		}

		for ( int i=0; i < m_animalEventData.length; i++ ) {
			// Only events after the current chosen date can replace it; since events are read in
			// array order, an out-of-order array may pass over a later weight.
			if ( m_animalEventData[i].getEventDate().isAfter(currentDate) ) {
				if ( m_animalEventData[i] instanceof SaleEvent ) {
					// If the owner bought the animal, the weight at purchase counts.
					if ( ((SaleEvent)m_animalEventData[i]).getBuyer().getUniqueId().equals(owner.getUniqueId()) &&
							!((SaleEvent)m_animalEventData[i]).getSaleWeight().trim().equals("") ) {
						currentDate = m_animalEventData[i].getEventDate();
						retValue = RanchCalculator.getDoubleFromString(((SaleEvent)m_animalEventData[i]).getSaleWeight());						
					}
				}
				if ( m_animalEventData[i] instanceof ScoreAnimalEvent && !((ScoreAnimalEvent)m_animalEventData[i]).getAnimalWeight().trim().equals("") ) {
					currentDate = m_animalEventData[i].getEventDate();
					retValue = RanchCalculator.getDoubleFromString(((ScoreAnimalEvent)m_animalEventData[i]).getAnimalWeight());						
				}
				if ( m_animalEventData[i] instanceof WeighAnimalEvent && !((WeighAnimalEvent)m_animalEventData[i]).getAnimalWeight().trim().equals("") ) {
					currentDate = m_animalEventData[i].getEventDate();
					retValue = RanchCalculator.getDoubleFromString(((WeighAnimalEvent)m_animalEventData[i]).getAnimalWeight());						
				}
			}
		}
		return retValue;
	}

	/**
	 * Walks the same steps as getLastNonSaleWeight but returns the date, so the two must keep the
	 * same rules to stay paired.
	 */
	public Date getLastNonSaleDate(Owner owner) {
		Date retValue = getBirthDate();
		double saleWeight = getSaleWeightRelativeToOwner(owner);

		if ( !m_weaningWeight.trim().equals("") && saleWeight != RanchCalculator.getDoubleFromString(m_weaningWeight) ) {
			retValue = m_weaningDate;
		}
		if ( !m_yearlingWeight.trim().equals("") && saleWeight != RanchCalculator.getDoubleFromString(m_yearlingWeight) ) {
			retValue = m_yearlingDate;
		}

		for ( int i=0; i < m_animalEventData.length; i++ ) {
			if ( m_animalEventData[i].getEventDate().isAfter(retValue) ) {
				if ( m_animalEventData[i] instanceof SaleEvent ) {
					// If the owner bought the animal, the date of purchase counts.
					if ( ((SaleEvent)m_animalEventData[i]).getBuyer().getUniqueId().equals(owner.getUniqueId()) &&
							!((SaleEvent)m_animalEventData[i]).getSaleWeight().trim().equals("") ) {
						retValue = m_animalEventData[i].getEventDate();					
					}
				}
				if ( m_animalEventData[i] instanceof ScoreAnimalEvent && !((ScoreAnimalEvent)m_animalEventData[i]).getAnimalWeight().trim().equals("") ) {
					retValue = m_animalEventData[i].getEventDate();					
				}
				if ( m_animalEventData[i] instanceof WeighAnimalEvent && !((WeighAnimalEvent)m_animalEventData[i]).getAnimalWeight().trim().equals("") ) {
					retValue = m_animalEventData[i].getEventDate();					
				}
			}
		}
		return retValue;
	}

	/**
	 * Builds the window of service dates whose lambs would fall in the given year: 1 January to 31
	 * December, each moved back by the breed's gestation length. With 147 days and year 2020 this
	 * is 5 August 2019 to 7 August 2020.
	 */
	public SireExposureData getSireExposureData(int year) {
		int gestationLength = getBreed().getGestationPeriod();

		Date startDate = new Date();
		startDate.setDay(1);
		startDate.setMonth(1);
		startDate.setYear(year);
		GregorianCalendar startCal = RanchCalculator.dateToCalendar(startDate);
		startCal.add(GregorianCalendar.DAY_OF_YEAR, gestationLength * -1);
		startDate = RanchCalculator.calendarToDate(startCal);

		Date endDate = new Date();
		endDate.setDay(31);
		endDate.setMonth(12);
		endDate.setYear(year);
		GregorianCalendar endCal = RanchCalculator.dateToCalendar(endDate);
		endCal.add(GregorianCalendar.DAY_OF_YEAR, gestationLength * -1);
		endDate = RanchCalculator.calendarToDate(endCal);

		SireExposureData retValue = new SireExposureData();
		retValue.targetAnimal = this;

		Resident[] residentHist = LocationEntityTypeManager.getResidentHistoryForAnimal(m_uniqueId, "SheepAnimalCategory");

		for ( int i=0; i < residentHist.length; i++ ) {
			// An end year of 0 marks a stay that is still open; such a stay overlaps any window
			// that starts on or before the window end.
			if ( (residentHist[i].getEndDate().getYear() == 0 || residentHist[i].getEndDate().isOnOrAfter(startDate)) &&
					residentHist[i].getStartDate().isOnOrBefore(endDate) ) {
				Resident[] sireExposureData = residentHist[i].getSireExposure();
				if ( sireExposureData.length > 0 ) {
					for ( int j=0; j < sireExposureData.length; j++ ) {
						if ( (sireExposureData[j].getEndDate().getYear() == 0 || sireExposureData[j].getEndDate().isOnOrAfter(startDate)) &&
								sireExposureData[j].getStartDate().isOnOrBefore(endDate) ) {
							// calculate the start date of pregnancy, then the end date....
							Date caclStart = null;
							// Exposure begins at the later of the move-in date and the sire's
							// arrival; adding the gestation length gives the earliest expected
							// lambing.
							if ( residentHist[i].getStartDate().isAfter(sireExposureData[j].getStartDate()) ) {
								caclStart = RanchCalculator.addDays(gestationLength, residentHist[i].getStartDate());
							} else {
								caclStart = RanchCalculator.addDays(gestationLength, sireExposureData[j].getStartDate());
							}

							// When both stays are still open the expected end is unknown, marked
							// with year 0; a later finite range may still replace it, since
							// isBefore is then checked against a year-0 date.
							if ( sireExposureData[j].getEndDate().getYear() == 0 && residentHist[i].getEndDate().getYear() == 0 ){
								// set the end date to unknown...
								retValue.endDate.setDay(1);
								retValue.endDate.setMonth(1);
								retValue.endDate.setYear(0);								
							} else if ( sireExposureData[j].getEndDate().getYear() == 0 && residentHist[i].getEndDate().getYear() != 0 ) {
								Date caclEnd = RanchCalculator.addDays(gestationLength, residentHist[i].getEndDate());
								if (retValue.endDate.isBefore(caclEnd)) {
									retValue.endDate = caclEnd;
								}
							} else if ( sireExposureData[j].getEndDate().isAfter(residentHist[i].getEndDate()) && residentHist[i].getEndDate().getYear() != 0 ) {
								Date caclEnd = RanchCalculator.addDays(gestationLength, residentHist[i].getEndDate());
								if (retValue.endDate.isBefore(caclEnd)) {
									retValue.endDate = caclEnd;
								}
							} else {
								Date caclEnd = RanchCalculator.addDays(gestationLength, sireExposureData[j].getEndDate());
								if (retValue.endDate.isBefore(caclEnd)) {
									retValue.endDate = caclEnd;
								}
							}
							
							// A year of 0 means no start has been set yet, so the first match
							// always sets it; after that the earliest start is kept.
							if (retValue.startDate.getYear() == 0 || retValue.startDate.isAfter(caclStart)) {
								retValue.startDate = caclStart;
							}

							AnimalType currSire = sireExposureData[j].getAnimal();
							boolean found = false;
							// Sires are added once each, matched by unique id, in the order first
							// seen.
							for (int k=0; k < retValue.sires.size(); k++) {
								if (currSire.getUniqueId().equals(((AnimalType)retValue.sires.get(k)).getUniqueId())) {
									found = true;
									break;
								}
							}
							if (!found) {
								retValue.sires.add(currSire);
							}
						}
					}
				}
			}
		}

		return retValue;
	}

	public ResidentID getCurrentLocation(Date forDate) {
		Resident[] residentHist = LocationEntityTypeManager.getResidentHistoryForAnimal(m_uniqueId, "SheepAnimalCategory");

		for ( int i=0; i < residentHist.length; i++ ) {
			// A stay covers the date when it started on or before it and ends after it, or is
			// still open (year 0). The first match in history order is returned, and null if none
			// matches.
			if (
					residentHist[i].getStartDate().isOnOrBefore(forDate) &&
					(residentHist[i].getEndDate().getYear() == 0 || residentHist[i].getEndDate().isAfter(forDate))
			) {
				return residentHist[i].getCurrentLocation();
			}
		}
		return null;
	}
}
