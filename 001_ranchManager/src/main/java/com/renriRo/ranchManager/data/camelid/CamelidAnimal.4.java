package com.renriRo.ranchManager.data.camelid;

import com.renriRo.ranchManager.data.camelidBreed.Breed;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.ElementChangeRecord;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import java.util.Vector;

public class CamelidAnimal implements AnimalType
{
    /**
     * determines the note icon that will be shown, if any and the priority order
     * it is represented as a string of digits: 
     * |Animal Death|Inbred|Animal Lambed|Animal Treated|Animal AI'ed|Animal Purchased|Animal Sold|Animal Checked|Twins|
     * |Highlighted For Sale| Embryo Transplanted|Preg Check Result|Reminder
     */
    public String getNoteMask(int year)
    {
        Date today = new Date();
        today.initializeToToday();
        
        // An animal counts as dead for the mask once its birth year plus 25 is at or before the
        // given year. For example, born 1990 and year 2015 gives 2015 < 2016, so death is 1.
        int death = (m_birthDate.getYear() + 25 < year + 1 ? 1 : 0);
        // do we have a birth date?
        if (m_birthDate.getYear() == 0)
        {
            // With no recorded birth year (year 0), the age-based death flag uses the estimated
            // birth date. When no usable estimate exists, the flag is cleared and only a death
            // event can set it.
            Date estBirthDate = CamelidAnimalTypeManager .getEstimatedBirthDateFor(this);
            if (estBirthDate != null && estBirthDate.getYear() != 0)
                death = (estBirthDate.getYear() + 25 < year + 1 ? 1 : 0);
            else
                death = 0;
        }
        int inbred = (isInbred() ? 1 : 0);

        int lamb = 0;
        int treat = 0;
        int ai = 0;
        int transplant = 0;
        int buy = 0;
        int sell = 0;
        int check = (getMarkAnimal() ? 1 : 0);
        int twin = (isTwin() ? 1 : 0);
        // Later checks override earlier ones, so the highest multiple wins: twin 1, triplet 2,
        // quadruplet 3.
        twin = (isTriplet() ? 2 : twin);
        twin = (isQuadruplet() ? 3 : twin);
        int mark4Sale = (getMarkForSale() ? 1 : 0);
        int pragCheck = 0;
        int reminder = 0;
        
        for (int idx = 0; idx < m_animalEventData.length; idx++)
        {
            // check for death
            if ((death == 0) && (m_animalEventData[idx].getEventDate().getYear() < year + 1)
                && (m_animalEventData[idx] instanceof AnimalDeathEvent))
            {
                death = 1;
            }
                
            if (m_animalEventData[idx].getEventDate().getYear() == year)
            {
                // now check for lambs, treatments, AI records and other events of this year...
                if ((lamb == 0) && (m_animalEventData[idx] instanceof AnimalLambedEvent))
                {
                    lamb = 1;
                }
                
                if (m_animalEventData[idx] instanceof TreatAnimalEvent)
                {
                    treat++;
                }

                if ((ai == 0) && (m_animalEventData[idx] instanceof AIAnimalEvent))
                {
                    ai = 1;
                }

                if ((transplant == 0) && (m_animalEventData[idx] instanceof EmbryoTransplantEvent))
                {
                    transplant = 1;
                }

                if ((buy == 0) && (m_animalEventData[idx] instanceof PurchaseAnimalEvent))
                {
                    buy = 1;
                }

                if ((sell == 0) && (m_animalEventData[idx] instanceof SellAnimalEvent))
                {
                    sell = 1;
                }
                
                if (m_animalEventData[idx] instanceof PregCheckAnimalEvent)
                {
                    // The last preg check of the year wins: 1 is a positive result, 2 a negative
                    // one, and 0 means no check.
                    pragCheck = (((PregCheckAnimalEvent) m_animalEventData[idx]).getTestResult() ? 1 : 2);
                }
            }
            
            // if looking at current year, look for reminders
            if (today.getYear() ==  year)
            {
                if (m_animalEventData[idx] instanceof ReminderEvent)
                {
                    if (m_animalEventData[idx].getEventDate().isOnOrBefore(today))
                    {
                        // A reminder due fewer than 10 days ago gives 2. An older overdue reminder
                        // gives 3. Severity only rises across events, so one old overdue reminder
                        // keeps 3 whatever comes after.
                        if (RanchCalculator.getDaysBetween(m_animalEventData[idx].getEventDate(), today) < 10)
                        {
                            // pastdue within 10 days - show orange
                            if (reminder < 2)
                                reminder = 2;
                        }
                        else
                        {
                            // past due - show red
                            reminder = 3;                           
                        }
                    }
                    else if (m_animalEventData[idx].getEventDate().isAfter(today))
                    {
                        // upcoming in next 10 days
                        if ((RanchCalculator.getDaysBetween(today, m_animalEventData[idx].getEventDate()) < 10)
                            && (reminder < 1))
                            reminder = 1;
                    }
                }
            }
        }
        
        // Mask digits are concatenated with no separator, in the order death, inbred, lamb, treat,
        // ai, buy, sell, check, twin, mark4Sale, transplant, pregCheck, reminder. This differs
        // from the header's listed order, where Embryo Transplanted sits after Highlighted For
        // Sale. treat is a count, so two or more digits shift every later position; for example,
        // 12 treatments give "0001200..." rather than one digit.
        return String.valueOf(death) + inbred + lamb + treat + ai + buy + sell + check + twin + mark4Sale + transplant + pragCheck + reminder;
    }
 
    /**
     * For the purposes of the current reminders report, returns the reminders
     * of this animal that are due before ten days from today.
     * @return
     */
    public Vector<ReminderEvent> getCurrentReminders() {
        Vector<ReminderEvent> results = new Vector<ReminderEvent>(5,2);
        Date compareDate = new Date();
        compareDate.initializeToToday();
        // compareDate is exclusive. For example, with today the 1st, a reminder due on the 11th is
        // left out and one due on the 10th is kept.
        compareDate = RanchCalculator.addDays(10, compareDate);
        for (int idx = 0; idx < m_animalEventData.length; idx++)
        {
            if ((m_animalEventData[idx] instanceof ReminderEvent)
                 &&(m_animalEventData[idx].getEventDate().isBefore(compareDate)))
            {
                results.add((ReminderEvent) m_animalEventData[idx]);
            }
        }
        return results;
    }
 
    /**
     * Combines this animal's own expenses and income with those of each offspring, seen from the
     * given owner up to the given year. Sire cost is not included.
     */
    public AnimalPerformanceData getPerformanceData(Owner owner, int year)
    {
        AnimalPerformanceData result = new AnimalPerformanceData();
        result.animalID = m_uniqueId;
        
        // get the expenses for this animal
        result.totalExpenses += getExpensesRelativeToOwner(owner, year);
        // Other income is added into totalSales together with sale revenue.
        result.totalSales += (getSalesRelativeToOwner(owner, year) + getOtherIncomeRelativeToOwner(owner, year));

        // get the offspring
        String[] children = CamelidAnimalTypeManager.getChildrenFor(m_uniqueId);
        
        // totalOffspring counts every child returned, including those skipped below for having no
        // birth year or a later birth year.
        result.totalOffspring = children.length;
        
        // get the expenses and income for the offspring
        // NOTE: does not account for the sire cost
        for (int idx = 0; idx < children.length; idx++)
        {
            // load the animal
            CamelidAnimal child = (CamelidAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory")
                        .loadEntity(children[idx]);
            
            // skip child if it has no birth year or was born after the year
            if (child.getBirthDate().getYear() == 0 || child.getBirthDate().getYear() > year)
                continue;
            
            // Offspring expenses and other income are capped at childYear, but offspring sales are
            // always taken up to the full year.
            int childYear = year;
            // offspring of gender other than 2 are only charged up to the year after their birth,
            // once that year has passed
            if (child.getGender() != 2 && ((child.getBirthDate().getYear() + 1) < year))
            {
                // For example, a child of gender other than 2 born 2010, queried for 2014, has
                // expenses counted only through 2011. Gender-2 offspring are charged through the
                // full year.
                childYear = child.getBirthDate().getYear() + 1;
            }
            
            // calc the data
            double sales = child.getSalesRelativeToOwner(owner, year);
            result.totalExpenses += child.getExpensesRelativeToOwner(owner, childYear);
            // Sale weight stats and totalSalesCount are only updated for children with positive
            // sales. This keeps the weight averages tied to actual sales.
            if (sales > 0.0)
            {
                result.totalSales += sales;
                
                // grab the weight if applicable
                result.totalSalesCount++;
                child.getSaleWeightStats(result, owner, year);
            }
            
            result.totalSales += child.getOtherIncomeRelativeToOwner(owner, childYear);

            // grab the current inherd status
            if (child.isInOwnersHerdForYear(owner, year))
            {
                result.offspringInHerd++;
            }
            
            // has this animal been born unassisted?
            if (child.getBirthEase().equals(UIConstants.loadString("S_UNASSISTED")))
            {
                result.unassistedBirths++;
            }            
        }
        return result;
    }

    /**
     * Calls a three-argument expense overload, not the two-argument form defined in this class.
     */
    public double getProfitRelativeToOwner(Owner owner, int year)
    {
        return getSalesRelativeToOwner(owner, year)
            + getOtherIncomeRelativeToOwner(owner, year)
            - getExpensesRelativeToOwner(owner, year, true);
    }

    /**
     * Sums every cost entry dated in or before the given year, so the result is cumulative rather
     * than for that year alone. Any exception is logged and gives 0.0.
     */
    public double getExpensesRelativeToOwner(Owner owner, int year)
    {
        try {

            String ownerID = owner.getUniqueId();
            double total = 0.0;
            
            // An animal born after the year contributes nothing. A birth year of 0 passes this
            // check, so events are still summed.
            if (getBirthDate().getYear() > year)
                return total; // animal wasn't even born yet
            
            for (int idx = 0; idx < m_animalEventData.length; idx++)
            {
                // only process events for years less then or equal to current
                if (m_animalEventData[idx].getEventDate().getYear() <= year)
                {
                    // Initial events never add to expenses. Their branch comes first so that no
                    // later instanceof test picks them up.
                    if (m_animalEventData[idx] instanceof InitialAnimalEvent)
                    {
                        // skip it - it doesn't add to the expenses
                        if (owner.getUniqueId().equals(((InitialAnimalEvent)m_animalEventData[idx]).getOwner().getUniqueId()))
                            ;
                    }
                    else if (m_animalEventData[idx] instanceof SaleEvent)
                    {
                        SaleEvent event = (SaleEvent)m_animalEventData[idx];
                        
                        // The purchase price counts as an expense only when the given owner is the
                        // buyer.
                        if (event.getBuyer() != null && event.getBuyer().getUniqueId().equals(ownerID))
                        {
                            // the buyer owner matches up - so add the price to the total
                            total += RanchCalculator.getDoubleFromString(event.getSalePrice());
                        }
                        
                        // The sale cost is added whenever any cost owner is set. It is not checked
                        // against the given owner, and the same holds for the other cost branches
                        // below.
                        if (event.getCostOwner() != null)
                        {
                            total += RanchCalculator.getDoubleFromString(event.getSaleCost());
                        }
                    }
                    else if (m_animalEventData[idx] instanceof AIAnimalEvent)
                    {
                            AIAnimalEvent event = (AIAnimalEvent)m_animalEventData[idx];
                            if (event.getCostOwner() != null)
                            {
                                total += RanchCalculator.getDoubleFromString(event.getAICost());
                            }                                              
                    }
                    else if (m_animalEventData[idx] instanceof EmbryoTransplantEvent)
                    {
                            EmbryoTransplantEvent event = (EmbryoTransplantEvent)m_animalEventData[idx];
                            if (event.getCostOwner() != null)
                            {
                                total += RanchCalculator.getDoubleFromString(event.getTransplantCost());
                            }                                              
                    }
                    else if (m_animalEventData[idx] instanceof CustomAnimalEvent)
                    {
                            CustomAnimalEvent event = (CustomAnimalEvent)m_animalEventData[idx];
                            if (event.getCostOwner() != null)
                            {
                                total += RanchCalculator.getDoubleFromString(event.getCost());
                            }                                              
                    }
                    else if (m_animalEventData[idx] instanceof TreatAnimalEvent)
                    {
                            TreatAnimalEvent event = (TreatAnimalEvent)m_animalEventData[idx];
                            if (event.getCostOwner() != null)
                            {
                                total += RanchCalculator.getDoubleFromString(event.getTreatmentCost());
                            }                                              
                    }

                    else if (m_animalEventData[idx] instanceof ParasiteTestsEvent)
                    {
                        ParasiteTestsEvent event = (ParasiteTestsEvent)m_animalEventData[idx];
                        if (event.getCostOwner() != null)
                        {
                            total += RanchCalculator.getDoubleFromString(event.getTestCost());
                        }                                              
                    }

                    else if (m_animalEventData[idx] instanceof ShearAnimalEvent)
                    {
                        ShearAnimalEvent event = (ShearAnimalEvent)m_animalEventData[idx];
                        if (event.getCostOwner() != null) 
                        { 
                            total += RanchCalculator.getDoubleFromString(event.getShearCost()); 
                        } 
                    }
                    else if (m_animalEventData[idx] instanceof ScoreAnimalEvent)
                    {
                        ScoreAnimalEvent event = (ScoreAnimalEvent)m_animalEventData[idx];
                        if (event.getCostOwner() != null) 
                        { 
                            total += RanchCalculator.getDoubleFromString(event.getScoreCost()); 
                        } 
                    }
                    else if (m_animalEventData[idx] instanceof WeighAnimalEvent)
                    {
                        WeighAnimalEvent event = (WeighAnimalEvent)m_animalEventData[idx];
                        if (event.getCostOwner() != null)
                        { 
                            total += RanchCalculator.getDoubleFromString(event.getWeighCost()); 
                        } 
                    }
                    else if (m_animalEventData[idx] instanceof PregCheckAnimalEvent)
                    {
                        PregCheckAnimalEvent event = (PregCheckAnimalEvent)m_animalEventData[idx];
                        if (event.getCostOwner() != null)
                        { 
                            total += RanchCalculator.getDoubleFromString(event.getTestCost()); 
                        } 
                    }
                }
            }
            return total;
    
    }catch (Throwable exc)
    {
        LogService.error(this, exc, "error calculating expenses relative to owner.");
        return 0.0;
    }


        
    }
    
    /**
     * Adds weight and price to data only for sales by the given owner that carry a positive
     * integer weight. This keeps sales without weights out of the per-weight totals. Errors are
     * logged and leave data partly updated.
     */
    public void getSaleWeightStats(AnimalPerformanceData data, Owner owner, int year)
    {
        try {

            String ownerID = owner.getUniqueId();
            
            if (getBirthDate().getYear() > year)
                return; // animal wasn't even born yet
            
            for (int idx = 0; idx < m_animalEventData.length; idx++)
            {
                // only process events for years less then or equal to current
                if (m_animalEventData[idx].getEventDate().getYear() <= year
                    && m_animalEventData[idx] instanceof SaleEvent)
                {
                    SaleEvent event = (SaleEvent)m_animalEventData[idx];
                    
                    if (event.getSeller() != null && event.getSeller().getUniqueId().equals(ownerID))
                    {
                        // the seller owner matches up - so add to the total
                        int saleWeight = RanchCalculator.getIntegerFromString(event.getSaleWeight());
                        if (saleWeight > 0)
                        {
                            data.totalSaleWeight += saleWeight;
                            data.totalSaleWeightSales += RanchCalculator.getDoubleFromString(event.getSalePrice());
                            data.totalSaleWeightCount++;
                        }
                    }
                }
            }
            return;
    
    }catch (Throwable exc)
    {
        LogService.error(this, exc, "error calculating sale weight performance relative to owner.");
    }


        
    }

    /**
     * Cumulative revenue from sales of this animal where the given owner is the seller, for events
     * up to and including the year. Errors return 0.0.
     */
    public double getSalesRelativeToOwner(Owner owner, int year)
    {
        try {

            String ownerID = owner.getUniqueId();
            double total = 0.0;
            
            if (getBirthDate().getYear() > year)
                return total; // animal wasn't even born yet
            
            for (int idx = 0; idx < m_animalEventData.length; idx++)
            {
                // only process events for years less then or equal to current
                if (m_animalEventData[idx].getEventDate().getYear() <= year
                    && m_animalEventData[idx] instanceof SaleEvent)
                {
                    SaleEvent event = (SaleEvent)m_animalEventData[idx];
                    
                    if (event.getSeller() != null && event.getSeller().getUniqueId().equals(ownerID))
                    {
                        // the seller owner matches up - so add to the total
                        total += RanchCalculator.getDoubleFromString(event.getSalePrice());
                    }
                }
            }
            return total;
    
    }catch (Throwable exc)
    {
        LogService.error(this, exc, "error calculating expenses relative to owner.");
        return 0.0;
    }
    }

    /**
     * True when the given owner owns the animal for that year and the animal has no death event
     * dated in or before that year. A null owner or any error gives false.
     */
    public boolean isInOwnersHerdForYear(Owner owner, int year)
    {
        try {
            if (owner == null)
                return false;
            // have to find owner for target year - an init event will count
            if (getOwnerForYear(year) != null 
                && getOwnerForYear(year).getUniqueId().equals(owner.getUniqueId()))
            {
                // now we have to check when the animal died - if at all.
                if (getDeathEvent() == null || getDeathEvent().getEventDate().getYear() > year)
                    return true; // not currently dead or dead after current year
            }
            
            // nope didn't pass
            return false;
            
        }catch (Throwable exc)
        {
            LogService.error(this, exc, "error in isCurrentlyInOwnersHerd");
            return false;
        }
    }

    public boolean hasTrackingNumber(String trackingNumber)
    {
        // Both sides are compared in normalized form, so formatting differences in the input do
        // not prevent a match.
        trackingNumber = AnimalIDRecord.normalizeID(trackingNumber);
        for (int idx = 0; idx < m_animalIDRecordData.length; idx++)
        {
            if (m_animalIDRecordData[idx].getNormalizedID().equals(trackingNumber))
                return true;
        }
        return false;
    }

    /**
     * Finds the owner's record whose end date equals startDate, meaning the record that ended
     * where a new period begins.
     */
    public AnimalIDRecord getStartingTrackingRecord(Owner owner,
        Date startDate)
    {
        for (int idx = 0; idx < m_animalIDRecordData.length; idx++)
        {
            // make sure we don't try to compare to null
            if (m_animalIDRecordData[idx].getOwner() != null
                && m_animalIDRecordData[idx].getOwner().getUniqueId().equals(owner.getUniqueId())
                && m_animalIDRecordData[idx].getEndDate().equals(startDate))
                return m_animalIDRecordData[idx];
        }
        return null;
    }

    /**
     * Finds the owner's record whose start date equals endDate, the mirror of
     * getStartingTrackingRecord.
     */
    public AnimalIDRecord getEndingTrackingRecord(Owner owner, Date endDate)
    {
        for (int idx = 0; idx < m_animalIDRecordData.length; idx++)
        {
            if (m_animalIDRecordData[idx].getOwner() != null
                && m_animalIDRecordData[idx].getOwner().getUniqueId().equals(owner.getUniqueId())
                && m_animalIDRecordData[idx].getStartDate().equals(endDate))
                return m_animalIDRecordData[idx];
        }
        return null;
    }    
    
	public GestationData getGestationRecord(Date breedDate)
	{
		for (int idx = 0; idx < m_gestationData.length; idx++)
		{
			if (m_gestationData[idx].getBreedDate().equals(breedDate))
				return m_gestationData[idx];
		}
		// not found...
		return null;
	}

	/**
	 * Expects endDate to be on date of calving.
	 * Find previous breeding record within expected view that is not linked to existing calf.
	 * @param endDate
	 * @return
	 */
	public GestationData getPastGestationRecordForDate(Date endDate)
	{
		Date startDate = null;
		
		// calculate starting date...if camel has no breed set, use 345.
		if (getBreed() == null)
		{
			// With no breed set, a 345-day gestation window is assumed.
			startDate = RanchCalculator.addDays(-345, endDate);
		}
		else
			startDate = RanchCalculator.addDays(-1 * getBreed().getGestationPeriod(), endDate);
			
		// now we have a start/end date.
		// find breed date that is > start date and <= end date (and not linked to calf)
		for (int idx = m_gestationData.length - 1; idx >= 0; idx--)
		{
			if (m_gestationData[idx].getBreedDate().isAfter(startDate)
				&& m_gestationData[idx].getBreedDate().isOnOrBefore(endDate)
				&& !m_gestationData[idx].hasCalf())
				return m_gestationData[idx];
		}
		// not found...
		return null;
	}
	
	/**
	 * Picks the record with the latest start on or before date. An end date with year 0 is treated
	 * as still open. A gap between records gives null rather than an older record.
	 */
	public AnimalIDRecord getAnimalIDForDate(Date date)
	{
		// need to find a record with start date that is on or before and has max date for those meeting
		// criteria.
		AnimalIDRecord currentRecord = null;
		for (int idx = 0; idx < m_animalIDRecordData.length; idx++)
		{
			// start date must be on or before
			if (m_animalIDRecordData[idx].getStartDate().isOnOrBefore(date))
			{
				if (currentRecord != null)
				{
					// make sure this record's start date is after current
					if (m_animalIDRecordData[idx].getStartDate().isAfter(currentRecord.getStartDate()))
					{
						currentRecord = m_animalIDRecordData[idx];
					}
				}
				else
					currentRecord = m_animalIDRecordData[idx];					
			}
		}

		// make sure end date is on or after this date - this catches the case where there are two records that are separated
		// by time range (which would be the case if animal temporarily exited a herd)
		if (currentRecord != null && (currentRecord.getEndDate().getYear() == 0 || currentRecord.getEndDate().isOnOrAfter(date)) )
			return currentRecord;
		
		// not found...
		return null;
	}
	
	public AnimalIDRecord getLatestAnimalIDRecord()
	{
		AnimalIDRecord result = null;
		
		for (int idx = 0; idx < m_animalIDRecordData.length; idx++)
		{
			if (result == null)
				result = m_animalIDRecordData[idx];
			else
			{
				// Uses isOnOrBefore, so among equal start dates the last one in the array wins.
				if (result.getStartDate().isOnOrBefore(m_animalIDRecordData[idx].getStartDate()))
				{
					result = m_animalIDRecordData[idx];
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Appends one ID record per initial or sale event and closes the previous record at each sale.
	 * It expects events in date order and an initial event before any sale; otherwise lastRecord
	 * is null at the first sale. Existing records are kept, not replaced.
	 */
	public void cascadeTrackingInfo(String trackingID, String country)
	{
		// need to walk through events
		AnimalIDRecord lastRecord = null;
		AnimalIDRecord currentRecord = new AnimalIDRecord();
		currentRecord.setCountry(country);
		currentRecord.setID(trackingID);
		
		// walk the events - create a record for every change of ownership from init on
		// this assumes they are in order
		for (int idx = 0; idx < m_animalEventData.length; idx++)
		{
			if (m_animalEventData[idx] instanceof InitialAnimalEvent)
			{
				InitialAnimalEvent initialEvent = (InitialAnimalEvent)m_animalEventData[idx];
				currentRecord.setStartDate(initialEvent.getEventDate().cloneDate());
				currentRecord.setOwner(initialEvent.getOwner().getUniqueId());
				currentRecord.setFederalPremiseID(initialEvent.getOwner().getFederalPremiseID());
				currentRecord.setLocalPremiseID(initialEvent.getOwner().getLocalPremiseID());
				lastRecord = currentRecord;
				insertAnimalIDRecord(currentRecord);
				// make next rec based on current
				currentRecord = currentRecord.cloneAnimalIDRecord();
			}
			else if (m_animalEventData[idx] instanceof SaleEvent)
			{
				SaleEvent saleEvent = (SaleEvent)m_animalEventData[idx];
				currentRecord.setStartDate(saleEvent.getEventDate().cloneDate());
				currentRecord.setOwner(saleEvent.getBuyer().getUniqueId());
				currentRecord.setFederalPremiseID(saleEvent.getBuyer().getFederalPremiseID());
				currentRecord.setLocalPremiseID(saleEvent.getBuyer().getLocalPremiseID());
				// The previous owner's record ends on the sale date, the same day the buyer's
				// record starts.
				lastRecord.setEndDate(saleEvent.getEventDate().cloneDate());
				lastRecord = currentRecord;
				insertAnimalIDRecord(currentRecord);
				// make next rec based on current
				currentRecord = currentRecord.cloneAnimalIDRecord();				
			}
		}
	}
	
	public void insertAnimalIDRecord(AnimalIDRecord record)
	{
		if (record == null)
			return;
		
		// Copies into a new array one longer and marks the animal dirty. A null record changes
		// nothing.
		AnimalIDRecord[] newData = new AnimalIDRecord[m_animalIDRecordData.length + 1];
		
		for (int idx = 0; idx < m_animalIDRecordData.length; idx++)
			newData[idx] = m_animalIDRecordData[idx];
		
		newData[m_animalIDRecordData.length] = record;
		
		m_animalIDRecordData = newData;
		m_isDirty = true;
		
	}
	
	 // local data
	
	private String m_uniqueId = "-1"; // these are the database unique IDs
	private String m_brisketTag = "";
	
	String m_breed = "-1";
	
	private Date m_birthDate = new Date();
	private GestationData[] m_gestationData = new GestationData[0];
    private AnimalEvent[] m_animalEventData = new AnimalEvent[0];
    private AnimalIDRecord[] m_animalIDRecordData = new AnimalIDRecord[0];
	
	ChangeHistory m_changeHistory = new ChangeHistory();
	
	private boolean m_isDirty = true; // start off dirty

	public void setAnimalDirty()
	{
	    m_isDirty = true;
	}
	
	public void sell(SaleInfo saleInfo)
	{
	    m_isDirty = true;
	}

    /**
     * combined name with the letter of the year
     * @return
     */
    public String getCombinedDisplayName() {
    	String letterYear = RanchCalculator.getCamelidLetterForYear(getBirthDate().getYear());
        return getDisplayName() + "(" + letterYear + ")";
    }

	/**
	 * @return Returns the brisketTag.
	 */
	public String getBrisketTag()
	{
		return m_brisketTag;
	}

	/**
	 * @param brisketTag The brisketTag to set.
	 */
	public void setBrisketTag(String brisketTag)
	{
		// Unchanged values return early, so no change record is pushed and the dirty flag is not
		// set.
		if (m_brisketTag.equals(brisketTag)) 
			return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_brisketTag"));
		m_isDirty = true;
		m_brisketTag = brisketTag;
	}

    /**
     * Returns null for the "-1" sentinel. When the breed entity is missing (reason 1007), a breed
     * named "Unknown" is created under the same ID, or m_breed is repointed to an existing match.
     * Other reason codes are rethrown.
     */
    public Breed getBreed() 
    {
        if (m_breed.equals("-1"))
            return null;
        
        try {
            return (Breed) RanchManagerDataModel.getInstance()
                .retrieveDataCategory("CamelidBreedCategory")
                    .loadEntity(m_breed);
        }
        catch (RanchManagerSystemException exc) {
            // in case breed is missing, replace breed with one new
            // breed and update animal.
            if (exc.getReasonCode() == 1007) {
                // we have to add a breed.
                Breed newBreed = new Breed();
                newBreed.setUniqueId(m_breed);
                newBreed.setName("Unknown");
                // check to make sure one doesn't already exist with new ID
                String lookupID = RanchManagerDataModel.getInstance()
                    .retrieveDataCategory("CamelidBreedCategory")
                        .lookupIDByEntity(newBreed);
                // A lookup result of "-1" means no matching breed exists yet, so the new breed is
                // added.
                if (lookupID.equals("-1")) {
                    try {
                        RanchManagerDataModel.getInstance()
                            .retrieveDataCategory("CamelidBreedCategory")
                            .addEntity(newBreed);
                        // warn that we needed to add one
                        LogService
                            .warning(this, "Had to create new Unknown camelid breed to replace deleted one.");
                        return newBreed;
                    }
                    catch (Throwable e) {
                        LogService
                            .error(this, exc, "Failed to create unknown camelid breed");
                        return null;
                    }
                }
                else {
                    // one exists, so we just need to set the ID
                    m_breed = lookupID;
                    // The stored breed reference changed, so the animal must be marked dirty to be
                    // persisted.
                    m_isDirty = true;
                    LogService
                        .warning(this, "Had to lookup Unknown camelid breed to replace deleted one.");
                    return (Breed) RanchManagerDataModel.getInstance()
                        .retrieveDataCategory("CamelidBreedCategory")
                            .loadEntity(m_breed);
                }
                
            }
            // otherwise...rethrow...
            throw exc;
        }
    }

}
