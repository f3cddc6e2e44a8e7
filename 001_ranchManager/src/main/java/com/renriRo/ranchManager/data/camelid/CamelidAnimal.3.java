package com.renriRo.ranchManager.data.camelid;
import com.renriRo.ranchManager.data.location.FeedApplicationEvent;
import com.renriRo.ranchManager.data.location.LocationEntityTypeManager;
import com.renriRo.ranchManager.data.location.Resident;
import com.renriRo.ranchManager.data.location.ResidentID;
import com.renriRo.ranchManager.data.location.SireExposureData;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.ListElementChangeRecord;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.camelid.breedingPlanner.RootResultNode;
import com.renriRo.ranchManager.ui.camelid.editor.PedigreePanel;
import com.renriRo.ranchManager.ui.main.GenericPedigreePanel;
import com.renriRo.ranchManager.ui.main.InbreedResultNode;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import java.text.DecimalFormat;
import java.util.GregorianCalendar;
import java.util.Vector;

public class CamelidAnimal implements AnimalType {

	/**
	 * "-1" marks an animal that has no id yet. The same value is used for unset parents and the
	 * unset temporary owner.
	 */
	private String m_uniqueId = "-1";

	private String m_birthWeight = "";

	String m_damId = "-1";

	String m_sireId = "-1";

	private Date m_weaningDate = new Date();

	private Date m_yearlingDate = new Date();

	private String m_weaningWeight = "";

	private String m_yearlingWeight = "";

	private AnimalEvent[] m_animalEventData = new AnimalEvent[0];
	 
    FeedApplicationEvent[] m_feedEvents = new FeedApplicationEvent[0];

    ChangeHistory m_changeHistory = new ChangeHistory();

    private boolean m_isDirty = true;
    
    private String m_tempOwner = "-1";
    
	/**
	 * Earliest sell event by date. On a tie the first one in array order is kept, and the result
	 * is null when there is no sell event.
	 */
	public SellAnimalEvent getFirstSellEvent() {
		Date earliestDate = null;
		SellAnimalEvent result = null;
		for (int idx=0; idx<m_animalEventData.length; idx++) {
			if (m_animalEventData[idx] instanceof SellAnimalEvent) {
				if (earliestDate == null)  {
					result = (SellAnimalEvent)m_animalEventData[idx];
					earliestDate = m_animalEventData[idx].getEventDate();
				} else {
					if (m_animalEventData[idx].getEventDate().isBefore(earliestDate)) {
						result = (SellAnimalEvent)m_animalEventData[idx];
						earliestDate = m_animalEventData[idx].getEventDate();					
					}
				}
			}
		}
		return result;		
	}	

	@Override
	public String getSireId() {
		return m_sireId;
	}

	@Override
	public String getDamId() {
		return m_damId;
	}

	@Override
	public int getDaysToAdult() {
		// Animals count as adults 365 days after birth.
		return 365;
	}

	/**
	 * Children come from the category's offspring index keyed by this animal's id. A child that
	 * fails to load is logged and skipped, so the result may be shorter than the index.
	 */
	@Override
	public AnimalType[] getOffspringForYear(int year) {
		DataCategory camelidCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory");
		Vector childrenIds = (Vector)((CamelidAnimalTypeManager)camelidCategory.getEntityTypeManager()).getOffspringIndex().get(m_uniqueId);
		Vector<CamelidAnimal> offspring = new Vector<CamelidAnimal>();
		if (childrenIds != null) {
			for (int idx=0; idx<childrenIds.size(); idx++) {
				try {
					String key = (String)childrenIds.get(idx);
					CamelidAnimal child = (CamelidAnimal)camelidCategory.loadEntity(key);
					if (child.getBirthDate().getYear() == year) {
						offspring.add(child);
					}
				} catch (Throwable exc) {
					LogService.error(this, exc, "Error loading offspring for CamelidAnimal.");
				}
			}
		}
		AnimalType[] result = new AnimalType[offspring.size()];
		offspring.copyInto(result);
		return result;

	}
	
	/**
	 * Children born on or before the date who are not yet adults on that date.
	 */
	public AnimalType[] getOffspringForDate(Date date) {
		DataCategory sheepCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory");
		Vector childrenIds = (Vector)((CamelidAnimalTypeManager)sheepCategory.getEntityTypeManager()).getOffspringIndex().get(m_uniqueId);
		Vector<CamelidAnimal> offspring = new Vector<CamelidAnimal>();
		if (childrenIds != null) {
			for (int idx=0; idx<childrenIds.size(); idx++) {
				try {
					String key = (String)childrenIds.get(idx);
					CamelidAnimal child = (CamelidAnimal)sheepCategory.loadEntity(key);
					if (child.getBirthDate().isOnOrBefore(date) && !child.isAdult(date)) {
						offspring.add(child);
					}
				} catch (Throwable exc) {
					LogService.error(this, exc, "Error loading offspring for CamelidAnimal.");
				}
			}
		}
		AnimalType[] result = new AnimalType[offspring.size()];
		offspring.copyInto(result);
		return result;
	}	

	@Override
	public GenericPedigreePanel createGenericPedigreePanel() {
		return new PedigreePanel();
	}

	/**
	 * On any failure while collecting ids, an empty root node is returned instead of an exception.
	 */
	@Override
	public InbreedResultNode getRootInbredResultNode(AnimalType[] dams, AnimalType[] sires, boolean discardEmptyNodes) {
		try {
			String[] damIds = new String[dams.length];
			for (int idx=0; idx<dams.length; idx++) {
				damIds[idx] = dams[idx].getUniqueId();
			}
			String[] sireIds = new String[sires.length];
			for (int idx=0; idx<sires.length; idx++) {
				sireIds[idx] = sires[idx].getUniqueId();
			}
			return new RootResultNode(damIds, sireIds, discardEmptyNodes);
		} catch (Throwable exc) {
			LogService.error(this, exc, "Error creating InbreedResultNode.");
			return new RootResultNode();
		}
	}
	
	/**
	 * Keeps every event that differs in year, month, feed type or units, and drops exact matches.
	 * Dropped events that have a stored id, meaning anything other than "-1", are recorded in the
	 * change history as removals (code 2). Unsaved events are dropped without a record.
	 */
	public void removeFeedEvents(int year, int month, String feedType, String units) {
		Vector<FeedApplicationEvent> newEventVector = new Vector<FeedApplicationEvent>(m_feedEvents.length, 2);
		for (int idx=0; idx<m_feedEvents.length; idx++) {
			if (m_feedEvents[idx].getEventDate().getYear() != year) {
				newEventVector.add(m_feedEvents[idx]);
			}else if (m_feedEvents[idx].getEventDate().getMonth() != month) {    		
				newEventVector.add(m_feedEvents[idx]);
			} else if (!m_feedEvents[idx].getFeedType().equals(feedType)) {
				newEventVector.add(m_feedEvents[idx]);
			} else if (!m_feedEvents[idx].getFeedUnits().equals(units)) {
				newEventVector.add(m_feedEvents[idx]);
			}
			else {
				if (!m_feedEvents[idx].getUniqueId().equals("-1")) {
					m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_feedEvents", m_feedEvents[idx].getUniqueId(), 2, m_feedEvents[idx].getFeedType()+" on "+m_feedEvents[idx].getEventDate().toString()));
				}				
			}
		}

		m_feedEvents = new FeedApplicationEvent[newEventVector.size()];
		newEventVector.copyInto(m_feedEvents);        
		m_isDirty = true;
	}		

	/**
	 * Same as the year and month version, but it matches the whole date through equals.
	 */
	public void removeFeedEvents(Date date, String feedType, String units) {
		Vector<FeedApplicationEvent> newEventVector = new Vector<FeedApplicationEvent>(m_feedEvents.length, 2);
		for (int idx=0; idx<m_feedEvents.length; idx++) {
			if (!m_feedEvents[idx].getEventDate().equals(date)) {
				newEventVector.add(m_feedEvents[idx]);
			} else if (!m_feedEvents[idx].getFeedType().equals(feedType)) {
				newEventVector.add(m_feedEvents[idx]);
			} else if (!m_feedEvents[idx].getFeedUnits().equals(units)) {
				newEventVector.add(m_feedEvents[idx]);
			}
			else {
				if (!m_feedEvents[idx].getUniqueId().equals("-1")) {
					m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_feedEvents", m_feedEvents[idx].getUniqueId(), 2, m_feedEvents[idx].getFeedType()+" on "+m_feedEvents[idx].getEventDate().toString()));
				}				
			}
		}

		m_feedEvents = new FeedApplicationEvent[newEventVector.size()];
		newEventVector.copyInto(m_feedEvents);        
		m_isDirty = true;
	}		
	
	/**
	 * Latest sell event in which the given owner is the seller, or null when there is none. An
	 * earlier event can only be passed over in favour of a strictly later one.
	 */
	public Date getSaleDateRelativeToOwner(Owner owner) {
		Date saleDate = null;
		SellAnimalEvent lastSellEvent = null;
		for (int idx=0; idx<m_animalEventData.length; idx++) {
			if (m_animalEventData[idx] instanceof SellAnimalEvent) {
				if (lastSellEvent == null || m_animalEventData[idx].getEventDate().isAfter(lastSellEvent.getEventDate())) {
					if (((SellAnimalEvent)m_animalEventData[idx]).getSeller().getUniqueId().equals(owner.getUniqueId())) {
						lastSellEvent = (SellAnimalEvent)m_animalEventData[idx];
					}
				}
			}
		}
		if (lastSellEvent != null) {
			saleDate = lastSellEvent.getEventDate();
		}
		return saleDate;
	}
	
	/**
	 * The price is parsed from the latest sell event where this owner is the seller. It is -1.0
	 * when no such event exists.
	 */
	public double getSalePriceRelativeToOwner(Owner owner) {
		double salePrice = -1.0;
		SellAnimalEvent lastSellEvent = null;
		for (int idx=0; idx<m_animalEventData.length; idx++) {
			if (m_animalEventData[idx] instanceof SellAnimalEvent) {
				if (lastSellEvent == null || m_animalEventData[idx].getEventDate().isAfter(lastSellEvent.getEventDate())) {
					if (((SellAnimalEvent)m_animalEventData[idx]).getSeller().getUniqueId().equals(owner.getUniqueId())) {
						lastSellEvent = (SellAnimalEvent)m_animalEventData[idx];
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
	 * The weight is parsed from the latest sell event where this owner is the seller. It is -1.0
	 * when there is none.
	 */
	public double getSaleWeightRelativeToOwner(Owner owner) {
		double saleWeight = -1.0;
		SellAnimalEvent lastSellEvent = null;
		for (int idx=0; idx<m_animalEventData.length; idx++) {
			if (m_animalEventData[idx] instanceof SellAnimalEvent) {
				if (lastSellEvent == null || m_animalEventData[idx].getEventDate().isAfter(lastSellEvent.getEventDate())) {
					if (((SellAnimalEvent)m_animalEventData[idx]).getSeller().getUniqueId().equals(owner.getUniqueId())) {
						lastSellEvent = (SellAnimalEvent)m_animalEventData[idx];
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
	 * Most recent recorded weight, leaving out the weight at which this owner sold the animal. It
	 * falls back to -1.0 when no weight is recorded anywhere.
	 */
	public double getLastNonSaleWeight(Owner owner) {
		double weight = -1.0;
		double saleWeight = getSaleWeightRelativeToOwner(owner);
		Date lastWeighDate = getBirthDate();
		if (!m_birthWeight.trim().equals("")) {
			weight = RanchCalculator.getDoubleFromString(m_birthWeight);
		}
		if (!m_weaningWeight.trim().equals("")) {
			// A weaning weight equal to the sale weight is treated as the sale weighing and
			// skipped. The same rule is applied to the yearling weight below.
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

		// Only events strictly after the current last weigh date can replace it. The array is not
		// sorted here, so in array order an earlier-dated event that comes after a later one is
		// ignored.
		for (int idx=0; idx<m_animalEventData.length; idx++) {
			if (m_animalEventData[idx].getEventDate().isAfter(lastWeighDate)) {
				if (m_animalEventData[idx] instanceof SaleEvent) {
					// A purchase weight counts only when this owner was the buyer and a weight was
					// entered.
					if (((SaleEvent)m_animalEventData[idx]).getBuyer().getUniqueId().equals(owner.getUniqueId()) && !((SaleEvent)m_animalEventData[idx]).getSaleWeight().trim().equals("")) {
						lastWeighDate = m_animalEventData[idx].getEventDate();
						weight = RanchCalculator.getDoubleFromString(((SaleEvent)m_animalEventData[idx]).getSaleWeight());
					}
				}
				if (m_animalEventData[idx] instanceof ScoreAnimalEvent) {
					if (!((ScoreAnimalEvent)m_animalEventData[idx]).getAnimalWeight().trim().equals("")) {
						lastWeighDate = m_animalEventData[idx].getEventDate();
						weight = RanchCalculator.getDoubleFromString(((ScoreAnimalEvent)m_animalEventData[idx]).getAnimalWeight());
					}
				}
				if (m_animalEventData[idx] instanceof WeighAnimalEvent) {
					if (!((WeighAnimalEvent)m_animalEventData[idx]).getAnimalWeight().trim().equals("")) {
						lastWeighDate = m_animalEventData[idx].getEventDate();
						weight = RanchCalculator.getDoubleFromString(((WeighAnimalEvent)m_animalEventData[idx]).getAnimalWeight());
					}
				}
			}
		}
		return weight;
	}
	
	/**
	 * Date that matches getLastNonSaleWeight and follows the same rules. It starts from the birth
	 * date, so it is never null when the birth date is set.
	 */
	public Date getLastNonSaleDate(Owner owner) {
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

		for (int idx=0; idx<m_animalEventData.length; idx++) {
			if (m_animalEventData[idx].getEventDate().isAfter(lastWeighDate)) {
				if (m_animalEventData[idx] instanceof SaleEvent) {
					if (((SaleEvent)m_animalEventData[idx]).getBuyer().getUniqueId().equals(owner.getUniqueId()) && !((SaleEvent)m_animalEventData[idx]).getSaleWeight().trim().equals("")) {
						lastWeighDate = m_animalEventData[idx].getEventDate();
					}
				}
				if (m_animalEventData[idx] instanceof ScoreAnimalEvent) {
					if (!((ScoreAnimalEvent)m_animalEventData[idx]).getAnimalWeight().trim().equals("")) {
						lastWeighDate = m_animalEventData[idx].getEventDate();
					}
				}
				if (m_animalEventData[idx] instanceof WeighAnimalEvent) {
					if (!((WeighAnimalEvent)m_animalEventData[idx]).getAnimalWeight().trim().equals("")) {
						lastWeighDate = m_animalEventData[idx].getEventDate();
					}
				}
			}
		}
		return lastWeighDate;
	}

	
	public SireExposureData getSireExposureData(int year) {
		// Window of conception dates whose births fall in the given year: both ends of the year
		// are moved back by the breed's gestation period. For example, with a 335 day gestation
		// and year 2024, conceptions from early February 2023 to late January 2024 count.
		int gestationPeriod = getBreed().getGestationPeriod();
		Date startDate = new Date();
		startDate.setDay(1);
		startDate.setMonth(1);
		startDate.setYear(year);
		GregorianCalendar startCalendar = RanchCalculator.dateToCalendar(startDate);
		startCalendar.add(GregorianCalendar.DAY_OF_YEAR, gestationPeriod*-1);
		startDate = RanchCalculator.calendarToDate(startCalendar);
		Date endDate = new Date();
		endDate.setDay(31);
		endDate.setMonth(12);
		endDate.setYear(year);        
		GregorianCalendar endCalendar = RanchCalculator.dateToCalendar(endDate);
		endCalendar.add(GregorianCalendar.DAY_OF_YEAR, gestationPeriod*-1);
		endDate = RanchCalculator.calendarToDate(endCalendar);        

		SireExposureData result = new SireExposureData();
		result.targetAnimal = this;
		Resident[] residentHistory =LocationEntityTypeManager.getResidentHistoryForAnimal(m_uniqueId, "CamelidAnimalCategory");
		for (int idx=0; idx<residentHistory.length; idx++) {
			// A year of 0 on an end date marks a stay that is still open, so it overlaps any
			// window that has started. A stay counts only if it overlaps the conception window.
			if ((residentHistory[idx].getEndDate().getYear() == 0) || residentHistory[idx].getEndDate().isOnOrAfter(startDate)) {
				if (residentHistory[idx].getStartDate().isOnOrBefore(endDate)) {
					Resident[] sireExposure = residentHistory[idx].getSireExposure();
					if (sireExposure.length > 0) {
						for (int idx1=0; idx1<sireExposure.length; idx1++) {
							// Sire exposures are filtered against the same window, with the same
							// open-ended rule for a year of 0.
							if ((sireExposure[idx1].getEndDate().getYear() == 0) || sireExposure[idx1].getEndDate().isOnOrAfter(startDate)) {
								if (sireExposure[idx1].getStartDate().isOnOrBefore(endDate)) {
									Date dueStart = null;
									// Earliest due date is gestation after the later of the two
									// starts, because exposure cannot begin before the animal
									// arrived.
									if (residentHistory[idx].getStartDate().isAfter(sireExposure[idx1].getStartDate())) {
										dueStart = RanchCalculator.addDays(gestationPeriod, residentHistory[idx].getStartDate());
									} else {
										dueStart = RanchCalculator.addDays(gestationPeriod, sireExposure[idx1].getStartDate());
									}
									// When both the stay and the exposure are still open, the due
									// window has no end, and it is marked with year 0. Later
									// passes only move the end to a later date, and because that
									// check uses isBefore against a year 0 date, a real date may
									// still replace the open marker.
									if ((sireExposure[idx1].getEndDate().getYear() == 0) && (residentHistory[idx].getEndDate().getYear() == 0)) {
										result.endDate.setDay(1);
										result.endDate.setMonth(1);
										result.endDate.setYear(0);
									} else if ((sireExposure[idx1].getEndDate().getYear() == 0) && (residentHistory[idx].getEndDate().getYear() != 0)) {
										Date dueEnd = RanchCalculator.addDays(gestationPeriod, residentHistory[idx].getEndDate());
										if (result.endDate.isBefore(dueEnd))
											result.endDate = dueEnd;                                
									} else if ((sireExposure[idx1].getEndDate().isAfter(residentHistory[idx].getEndDate())) && (residentHistory[idx].getEndDate().getYear() != 0)){
										Date dueEnd = RanchCalculator.addDays(gestationPeriod, residentHistory[idx].getEndDate());
										if (result.endDate.isBefore(dueEnd))
											result.endDate = dueEnd;                                
									} else {
										Date dueEnd = RanchCalculator.addDays(gestationPeriod, sireExposure[idx1].getEndDate());
										if (result.endDate.isBefore(dueEnd))
											result.endDate = dueEnd;                                
									}                                    
									// A start year of 0 means no start has been recorded yet.
									// After that the start is widened to the earliest due date
									// seen.
									if ((result.startDate.getYear() == 0) || result.startDate.isAfter(dueStart))
										result.startDate = dueStart;
									AnimalType sire = sireExposure[idx1].getAnimal();
									boolean found = false;
									// Each sire is added once, matched by unique id, even if it
									// appears in several stays or exposures.
									for (int idx2=0; idx2<result.sires.size(); idx2++) {
										if (sire.getUniqueId().equals(((AnimalType)result.sires.get(idx2)).getUniqueId())) {
											found = true;
											break;
										}
									}
									if (!found)
										result.sires.add(sire);
								}
							}
						}
					}
				}
			}
		}        
		return result;
	}

	public ResidentID getCurrentLocation(Date date) {
		Resident[] residentHistory =LocationEntityTypeManager.getResidentHistoryForAnimal(m_uniqueId, "CamelidAnimalCategory");
		for (int idx=0; idx<residentHistory.length; idx++) {
			// The end date is exclusive: an animal that moves out on the given date is no longer
			// counted at that location. The first matching stay is returned, and the result is
			// null when none covers the date.
			if (residentHistory[idx].getStartDate().isOnOrBefore(date) && ((residentHistory[idx].getEndDate().getYear() == 0) || residentHistory[idx].getEndDate().isAfter(date))) {
				return residentHistory[idx].getCurrentLocation();
			}
		}
		return null;
	}
	
	public String getAdjustedWeaningWeight() {
	    try {
	        Date birthDate = getBirthDate(); 
	        Date weaningDate = getWeaningDate();
	        double birthWeight = Double.parseDouble(getBirthWeight());
	        double weaningWeight = Double.parseDouble(getWeaningWeight());
	        // Weight adjusted to the breed's weaning period. Any unparseable or missing input
	        // gives "N/A".
	        double adjWeight200D = RanchCalculator.getAdjustedWeight(getBreed().getWeaningPeriod(), birthWeight,  birthDate, weaningWeight, weaningDate);  
	        DecimalFormat adjFormat = new DecimalFormat();
	        adjFormat.setMaximumFractionDigits(2);
	        adjFormat.setMinimumFractionDigits(2);
	        return adjFormat.format(adjWeight200D);
	    } catch (Throwable exc) {
	        return "N/A";
	    }
	}

	public String getWeaningADG() {
	    try {
	        Date birthDate = getBirthDate(); 
	        Date weaningDate = getWeaningDate();
	        double birthWeight = Double.parseDouble(getBirthWeight());
	        double weaningWeight = Double.parseDouble(getWeaningWeight());
	        double adjWeight200D = RanchCalculator.getAdjustedWeight(getBreed().getWeaningPeriod(), birthWeight,  birthDate, weaningWeight, weaningDate);  
	        // Average daily gain from birth to the adjusted weaning-period date, formatted to
	        // exactly 3 decimals. Failure gives "N/A".
	        Date date200D = RanchCalculator.addDays(getBreed().getWeaningPeriod(),  birthDate);
	        double adg = RanchCalculator.getAverageDailyGain(birthWeight, birthDate, adjWeight200D, date200D);        
	        DecimalFormat adgFormat = new DecimalFormat();
	        adgFormat.setMaximumFractionDigits(3);
	        adgFormat.setMinimumFractionDigits(3);
	        return adgFormat.format(adg);
	    } catch (Throwable exc) {
	        return "N/A";
	    }
	}
	
    public void setTempOwner(String value) {
        m_tempOwner = value;
    }

    public String getTempOwner() {
        return m_tempOwner;
    }
    

}
