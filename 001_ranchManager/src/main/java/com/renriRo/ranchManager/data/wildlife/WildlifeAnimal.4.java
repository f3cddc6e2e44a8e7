package com.renriRo.ranchManager.data.wildlife;

import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.ElementChangeRecord;
import com.renriRo.ranchManager.data.model.ListElementChangeRecord;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.wildlife.purebred.PurebredData;
import com.renriRo.ranchManager.data.wildlifeBreed.Breed;
import com.renriRo.ranchManager.ui.wildlife.UIConstants;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;

/**
 * wildlife animal.
 */
public class WildlifeAnimal implements AnimalType
{
	/**
	 * uniqueId unique ID
	 */
	private String m_uniqueId = "-1";
	/**
	 * brisketTag brisket tag
	 */
	private String m_brisketTag = "";
	/**
	 * tattoo tattoo.
	 */
	private String m_tattoo = "";
	/**
	 * plasticEarTag plastic ear tag.
	 */
	private String m_plasticEarTag = "";
	/**
	 * metalEarTag metal ear tag
	 */
	private String m_metalEarTag = "";
	/**
	 * name Name
	 */
	private String m_name = "";
	/**
	 * breed unique ID of the breed.
	 * "-1" if not set
	 */
	String m_breed = "-1";
	/**
	 * birthDate birth date
	 */
	private Date m_birthDate = new Date();
	/**
	 * birthWeight birth weight
	 */
	private String m_birthWeight = "";
	/**
	 * status status
	 */
	private int m_status = 2;
	/**
	 * gestationData gestation data
	 */
	private GestationData[] m_gestationData = new GestationData[0];
	/**
	 * damID Dam unique ID
	 * "-1" if not set
	 */
	String m_damId = "-1";
	/**
	 * sireID sire ID.
	 * "-1" if not set.
	 */
	String m_sireId = "-1";
	/**
	 * pureBreedData Breed specific data for this animal.
	 */
	private PurebredData m_pureBreadData = null;
	/**
	 * animalEventData Caches of the animal events for this animal.
	 */
	private AnimalEvent[] m_animalEventData = new AnimalEvent[0];
	/**
	 * animalIDRecordData Cached copies of the tracking records for this animal.
	 */
	private AnimalIDRecord[] m_animalIDRecordData = new AnimalIDRecord[0];
	/**
	 * surrogateDamId surrogate dam unique ID, "-1" if not set
	 */
	String m_surrogateDamId = "-1";
	/**
	 * breederId breeder unique ID, "-1" if not set
	 */
	private String m_breederId = "-1";
	/**
	 * changeHistory cache of changes that have recently occurred to this animal
	 */
	ChangeHistory m_changeHistory = new ChangeHistory();
	/**
	 * isDirty Dirty flag
	 */
	private boolean m_isDirty = true;
	
	/**
	 * Builds one year's performance summary for this animal under the given owner. It covers this
	 * animal's own sales and expenses, and then each child's sales, expenses, herd membership and
	 * unassisted births.
	 */
	public AnimalPerformanceData getPerformanceData(Owner owner, int year)
	{
		AnimalPerformanceData result = new AnimalPerformanceData();
		result.animalID = m_uniqueId;
		result.totalExpenses += getExpensesRelativeToOwner(owner, year, true);
		result.totalSales += getSalesRelativeToOwner(owner, year);
		
		String[] childIDs = WildlifeAnimalTypeManager.getChildrenFor(m_uniqueId);
		result.totalOffspring = childIDs.length;
		
		// go through children, counting up sales 
		for (int i = 0; i < childIDs.length; i++)
		{
			WildlifeAnimal child = (WildlifeAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").loadEntity(childIDs[i]);
			// A birth year of 0 marks an unset birth date; such offspring, and those born after
			// the report year, add nothing to the totals.
			if (child.getBirthDate().getYear() != 0 && child.getBirthDate().getYear() <= year)
			{
				// offspring of gender 2 count expenses up to this year; others only up to the year after birth
				int expenseYear;
				// Offspring with gender 2, or born within a year of the report year, are charged
				// expenses through the report year. Others stop at birth year + 1. For example, a
				// child born in 2018 and reported for 2021 is charged only through 2019.
				if (child.getGender() == 2 || child.getBirthDate().getYear() + 1 >= year)
					expenseYear = year;
				else
					expenseYear = child.getBirthDate().getYear() + 1;
				double saleAmount = child.getSalesRelativeToOwner(owner, year);
				// Passing false here for children, and true for this animal, controls how
				// getExpensesRelativeToOwner counts expenses for a parent versus its offspring.
				result.totalExpenses += child.getExpensesRelativeToOwner(owner, expenseYear, false);
				// Sale count and weight stats only include children that earned some sale income
				// for this owner, so children with no sales leave totalSalesCount unchanged.
				if (saleAmount > 0.0)
				{
					result.totalSales += saleAmount;
					result.totalSalesCount++;
					child.getSaleWeightStats(result, owner, year);
				}
				if (child.isInOwnersHerdForYear(owner, year))
					result.offspringInHerd++;
				// Birth ease is compared with the localized UI string, so a child counts only when
				// its stored value matches the text of the current locale.
				if (child.getBirthEase().equals(UIConstants.loadString("S_UNASSISTED")))
					result.unassistedBirths++;
			}
		}
		return result;
	}
	
	public double getProfitRelativeToOwner(Owner owner, int year)
	{
		return getSalesRelativeToOwner(owner, year) - getExpensesRelativeToOwner(owner, year, true);		
	}
	
	/**
	 * Adds weight, price and count to data for each sale by this owner up to the year where the
	 * sale weight parses to a positive number. Any exception is logged and leaves whatever was
	 * already added in place.
	 */
	public void getSaleWeightStats(AnimalPerformanceData data, Owner owner, int year) 
	{
		try
		{
			String ownerID = owner.getUniqueId();
			if (getBirthDate().getYear() > year)
				return;
			for (int i = 0; i < m_animalEventData.length; i++)
			{
				// if date of this event is greater than the year, skip it.
				if (m_animalEventData[i].getEventDate().getYear() > year)
					continue;
				if (!(m_animalEventData[i] instanceof SaleEvent))
					continue;
				SaleEvent event = (SaleEvent) m_animalEventData[i];
				if (event.getSeller() == null || !event.getSeller().getUniqueId().equals(ownerID))
					continue;
				int saleWeight = RanchCalculator.getIntegerFromString(event.getSaleWeight());
				if (saleWeight > 0)
				{
					data.totalSaleWeight += saleWeight;
					data.totalSaleWeightSales += RanchCalculator.getDoubleFromString(event.getSalePrice());
					data.totalSaleWeightCount++;  
				}
			}
		}
		catch (Throwable exc)
		{
			LogService.error(this, exc, "error calculating sale weight performance relative to owner.");
		}
	}
	
	/**
	 * Totals the sale prices of sale events up to the year in which this owner was the seller. Any
	 * exception is logged and the result is 0.0.
	 */
	public double getSalesRelativeToOwner(Owner owner, int year)
	{
		try
		{
			String ownerID = owner.getUniqueId();
			double expenses = 0.0;
			// An animal born after the report year has no sales for that year.
			if (getBirthDate().getYear() > year)
				return expenses;
			for (int i = 0; i < m_animalEventData.length; i++)
			{
				// if date of this event is greater than the year, skip it.
				if (m_animalEventData[i].getEventDate().getYear() > year)
					continue;
				if (!(m_animalEventData[i] instanceof SaleEvent))
					continue;
				SaleEvent event = (SaleEvent) m_animalEventData[i];
				if (event.getSeller() == null || !event.getSeller().getUniqueId().equals(ownerID))
					continue;
				expenses += RanchCalculator.getDoubleFromString(event.getSalePrice());
			}
			return expenses;
		}
		catch (Throwable exc)
		{
			LogService.error(this, exc, "error calculating expenses relative to owner.");
			return 0.0;
		}
	}
	
	/**
	 * determine if animal is in owner's herd for year and had not died by then
	 * 
	 * @param owner
	 * @param year
	 * @return boolean
	 */
	public boolean isInOwnersHerdForYear(Owner owner, int year)
	{
		try
		{
			if (owner == null)
				return false;
			if (getOwnerForYear(year) != null && getOwnerForYear(year).getUniqueId().equals(owner.getUniqueId()))
				if (getDeathEvent() == null || getDeathEvent().getEventDate().getYear() > year)
					return true;
			return false;
		}
		catch (Throwable exc)
		{
			LogService.error(this, exc, "error in isCurrentlyInOwnersHerd");
		}
		return false;
	}
	
	public boolean hasTrackingNumber(String trackingNumber)
	{
		// Both sides are compared in normalized form, so formatting differences in the ID do not
		// stop a match.
		trackingNumber = AnimalIDRecord.normalizeID(trackingNumber);
		for (int i = 0; i < m_animalIDRecordData.length; i++)
			if (m_animalIDRecordData[i].getNormalizedID().equals(trackingNumber))
				return true;
		return false;
	}
	
	/**
	 * Returns the record for this owner that ends exactly on startDate, meaning the record that
	 * hands the animal over at that date.
	 */
	public AnimalIDRecord getStartingTrackingRecord(Owner owner,Date startDate) {
	    for (int i = 0; i < m_animalIDRecordData.length; i++) {
            if (m_animalIDRecordData[i].getOwner() != null
                    && m_animalIDRecordData[i].getOwner().getUniqueId().equals(owner.getUniqueId())
                    && m_animalIDRecordData[i].getEndDate().equals(startDate))
                return m_animalIDRecordData[i];
        }
        return null;
	}
	
	/**
	 * Returns the record for this owner that starts exactly on endDate, meaning the record that
	 * takes the animal over at that date.
	 */
	public AnimalIDRecord getEndingTrackingRecord(Owner owner,Date endDate) {
        for (int i = 0; i < m_animalIDRecordData.length; i++) {
            if (m_animalIDRecordData[i].getOwner() != null
                    && m_animalIDRecordData[i].getOwner().getUniqueId().equals(owner.getUniqueId())
                    && m_animalIDRecordData[i].getStartDate().equals(endDate))
                return m_animalIDRecordData[i];
        }
        return null;
    }
	
	public GestationData getGestationRecord(Date breedDate)
	{
		for (int i = 0; i < m_gestationData.length; i++)
		    if (m_gestationData[i].getBreedDate().equals(breedDate))
		        return m_gestationData[i];
		return null;
	}
	
    /**
     * Finds the most recent gestation record without a calf whose breed date lies in (endDate -
     * gestation period, endDate]. The period is 280 days when no breed is set. With a 280-day
     * period and an endDate of day 300, breed dates on days 21 to 300 qualify.
     */
    public GestationData getPastGestationRecordForDate(Date endDate) {
        // get earliest breed date for a birth on endDate.
        Date startDate = null;
        if (getBreed() == null)
            startDate = RanchCalculator.addDays(-280, endDate);
        else
            startDate = RanchCalculator.addDays(-1 * getBreed().getGestationPeriod(), endDate);
        // This walks from the end of the array, so the last matching record in array order is
        // returned, not the one with the latest breed date.
        for (int i = m_gestationData.length - 1; i >= 0; i--)
            if (m_gestationData[i].getBreedDate().isAfter(startDate) && m_gestationData[i].getBreedDate().isOnOrBefore(endDate))
                if (!m_gestationData[i].hasCalf())
                    return m_gestationData[i];
        return null;
    }	
	
	/**
	 * Picks the record with the latest start date on or before the given date. It is returned only
	 * if still open (end year 0) or ending on or after that date; otherwise the result is null.
	 */
	public AnimalIDRecord getAnimalIDForDate(Date date)
	{
		AnimalIDRecord currentRecord = null;
		for (int i =0; i < m_animalIDRecordData.length; i++)
		    if (m_animalIDRecordData[i].getStartDate().isOnOrBefore(date))
		        if (currentRecord != null)
		        {
		            // Strict isAfter keeps the first of several records that share a start date.
		            if (m_animalIDRecordData[i].getStartDate().isAfter(currentRecord.getStartDate()))
		                currentRecord = m_animalIDRecordData[i];
		        }
		        else
		            currentRecord = m_animalIDRecordData[i];
		if (currentRecord != null && (currentRecord.getEndDate().getYear() == 0 || currentRecord.getEndDate().isOnOrAfter(date)))
			    return currentRecord;
		return null;
	}
	
    /**
     * isOnOrBefore makes ties go to the later array entry, so among records sharing a start date
     * the last inserted wins.
     */
    public AnimalIDRecord getLatestAnimalIDRecord() {
        AnimalIDRecord result = null;
        for (int i = 0; i < m_animalIDRecordData.length; i++) {
            if (result == null)
                result = m_animalIDRecordData[i];
            else if (result.getStartDate().isOnOrBefore(m_animalIDRecordData[i].getStartDate()))
                result = m_animalIDRecordData[i];
        }
        return result;
    }
	
    /**
     * Rebuilds tracking records from the event list in array order: one record per initial event
     * or sale, each starting at that event and owned by the new owner. Each sale closes the
     * previous record at the sale date.
     */
    public void cascadeTrackingInfo(String trackingID, String country) {
        AnimalIDRecord lastRecord = null;
        AnimalIDRecord currentRecord = new AnimalIDRecord();
        currentRecord.setCountry(country);
        currentRecord.setID(trackingID);
        for (int i = 0; i < m_animalEventData.length; i++) {
            if (m_animalEventData[i] instanceof InitialAnimalEvent) {
                InitialAnimalEvent initialEvent = (InitialAnimalEvent) m_animalEventData[i];
                currentRecord.setStartDate(initialEvent.getEventDate().cloneDate());
                currentRecord.setOwner(initialEvent.getOwner().getUniqueId());
                currentRecord.setFederalPremiseID(initialEvent.getOwner().getFederalPremiseID());
                currentRecord.setLocalPremiseID(initialEvent.getOwner().getLocalPremiseID());
                lastRecord = currentRecord;
                insertAnimalIDRecord(currentRecord);
                // The record just inserted is stored by reference, so a clone is taken before the
                // next event's fields overwrite it.
                currentRecord = currentRecord.cloneAnimalIDRecord();
            } else if (m_animalEventData[i] instanceof SaleEvent) {
                SaleEvent saleEvent = (SaleEvent) m_animalEventData[i];
                currentRecord.setStartDate(saleEvent.getEventDate().cloneDate());
                currentRecord.setOwner(saleEvent.getBuyer().getUniqueId());
                currentRecord.setFederalPremiseID(saleEvent.getBuyer().getFederalPremiseID());
                currentRecord.setLocalPremiseID(saleEvent.getBuyer().getLocalPremiseID());
                // This step needs an initial event to come before any sale in m_animalEventData;
                // otherwise lastRecord is still null here.
                lastRecord.setEndDate(saleEvent.getEventDate().cloneDate());
                lastRecord = currentRecord;
                insertAnimalIDRecord(currentRecord);
                currentRecord = currentRecord.cloneAnimalIDRecord();
            }
        }
    }

	
	/**
	 * add tracking record to animal
	 * 
	 * @param record - tracking record to add.
	 */
	public void insertAnimalIDRecord(AnimalIDRecord record)
	{
		// no numbers to add.
		if (record == null)
		    return;
		// The array is replaced by a copy one element longer; references to the old array keep the
		// old contents.
		AnimalIDRecord[] newData = new AnimalIDRecord[m_animalIDRecordData.length + 1];
		for (int i = 0; i < m_animalIDRecordData.length; i++ )
			newData[i] = m_animalIDRecordData[i];
		newData[m_animalIDRecordData.length] = record;
		m_animalIDRecordData = newData;
		m_isDirty = true;
	}
	
	public void setAnimalDirty()
	{
		m_isDirty = true;
	}
	
	/**
	 * sell animal; only marks the animal dirty.
	 * 
	 * @param saleInfo - informaton about the sale of the animal.
	 */
	public void sell(SaleInfo saleInfo)  
	{
		m_isDirty = true;
	}
	
	/**
	 * get unique name combining display name with the letter of the birth year
	 */
	public String getCombinedDisplayName()
	{
		// The birth year is turned into a letter and appended in parentheses to tell apart animals
		// that share a display name.
		String letterYear = RanchCalculator.getWildlifeLetterForYear(getBirthDate().getYear());
		return getDisplayName() + "(" + letterYear + ")";
	}
		
	/*
	 * get brisket tag.
	 */
	public String getBrisketTag()
	{
		return m_brisketTag;
	}
	
	/**
	 * set brisket tag
	 */
	public void setBrisketTag(String value)
	{
		// Each setter returns early on an unchanged value, so no change record is pushed and the
		// dirty flag is left as it was.
		if (m_brisketTag.equals(value))
			return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_brisketTag"));
		m_isDirty = true;
		m_brisketTag = value;
	}
	
		
	/**
	 * get breed
	 * 
	 * @return Breed
	 */
	public Breed getBreed()
	{
		// "-1" means no breed is set, so no load is attempted.
		if (m_breed.equals("-1"))
			return null;
		try
		{
			return (Breed) RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeBreedCategory").loadEntity(m_breed);
		}
		catch (RanchManagerSystemException exc)
		{
			// Reason code 1007 is handled here by substituting an "Unknown" breed that keeps this
			// animal's breed ID; any other reason code is rethrown to the caller.
			if (exc.getReasonCode() == 1007)
			{
				// search for default unknown breed, by name if breed was deleted..
				Breed newBreed = new Breed();
                newBreed.setUniqueId(m_breed);
                newBreed.setName("Unknown");
                // A lookup result of "-1" means no matching breed exists, so one is added;
                // otherwise m_breed is repointed to the found ID and the animal is marked dirty so
                // the new ID gets saved.
                String lookupID = RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeBreedCategory").lookupIDByEntity(newBreed);
                // failed to find unknown breed, create it.
                if (lookupID.equals("-1"))
                {
                	try
                	{
						RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeBreedCategory").addEntity(newBreed);
						LogService.warning(this, "Had to create new Unknown wildlife breed to replace deleted one.");
						return newBreed;
					}
                	catch (Throwable exc2)
					{
                		LogService.error(this, exc, "Failed to create unknown wildlife breed");
						return null;
					}
                }
                else
                {
                	m_breed = lookupID;
                	m_isDirty = true;
                	LogService.warning(this, "Had to lookup Unknown wildlife breed to replace deleted one.");
                	return (Breed) RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeBreedCategory").loadEntity(m_breed);
                }
			}
			else
				throw exc;
		}
	}
	
	/**
	 * get breeder owner; clears the breeder if it can no longer be loaded.
	 */
	public Owner getBreeder()
	{
	    try
	    {
			if (m_breederId.equals("-1"))
				return null;
			else
				return (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(m_breederId);
	    }
	    catch (RanchManagerSystemException exc)
	    {
			// A breeder that cannot be loaded is cleared to "-1" and the animal is marked dirty,
			// so the cleared link gets saved.
			m_breederId = "-1";
			m_isDirty = true;
	    }
	    return null;
	}
	
	/**
	 * get breeder Id
	 * 
	 * @return String
	 */
	public String getBreederId() {
	    return m_breederId;
    }
	
	public boolean willPurebredDataChange(String breedId)
	{
		Breed newBreed = (Breed) RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeBreedCategory").loadEntity(breedId);
		PurebredData newData = newBreed.createPurebredData();
		// A change is reported only when existing purebred data would be replaced by a different
		// class; with no current data the answer is false.
		if (m_pureBreadData == null || m_pureBreadData.getClass().getName().equals(newData.getClass().getName()))
		    return false;
		else
		    return true;
	}

	
	/**
	 * set breed
	 * 
	 * @param value The new breed of this animal
	 */
	public void setBreed(String value)
	{
		if (m_breed.equals(value))
			return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_breed"));
		m_isDirty = true;
		m_breed = value;
	}
	
	/**
	 * set Breeder
	 * 
	 * @param value - The new breeder for this animal
	 */
	public void setBreeder(String value)
	{
		if (m_breederId.equals(value))
		    return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_breederId"));
		m_isDirty = true;
		m_breederId = value;
	}
	
	/**
	 * get tattoo
	 * 
	 * @return String
	 */
	public String getTattoo()
	{
		return m_tattoo;
	}
	/**
	 * set tattoo
	 * 
	 * @param value The new tattoo of this animal
	 */
	public void setTattoo(String value)
	{
		if (m_tattoo.equals(value))
			return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_tattoo"));
		m_isDirty = true;
		m_tattoo = value;
	}
	
	/**
	 * get plastic ear tag
	 * 
	 * @return String
	 */
	public String getPlasticEarTag()
	{
		return m_plasticEarTag;
	}
	/**
	 * set  plasticTag
	 * 
	 * @param value The new plastic tag of this animal
	 */
	public void setPlasticEarTag(String value)
	{
		if (m_plasticEarTag.equals(value))
		    return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_plasticEarTag"));
		m_isDirty = true;
		m_plasticEarTag = value;
	}
	/**
	 * get metal ear tag
	 * 
	 * @return String
	 */
	public String getMetalEarTag()
	{
		return m_metalEarTag;
	}
	
	/**
	 * set metal ear tag
	 * 
	 * @param value
	 */
	public void setMetalEarTag(String value)
	{
		if (m_metalEarTag.equals(value))
			return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_metalEarTag"));
		m_isDirty = true;
		m_metalEarTag = value;
	}
	
	/**
	 * get name
	 * 
	 * @return String
	 */
	public String getName()
	{
		return m_name;
	}
	
	/**
	 * set name
	 * 
	 * @param value The new name of this animal
	 */
	public void setName(String value)
	{
		if (m_name.equals(value))
			return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_name"));
		m_isDirty = true;
		m_name = value;
	}
	
	/**
	 * get birthdate
	 * 
	 * @return date
	 */
	@Override
	public Date getBirthDate()
	{
		return m_birthDate;
	}
	/**
	 * set birthdate
	 * 
	 * @param value - date
	 */
	public void setBirthDate(Date value)
	{
		if (m_birthDate.equals(value))
			return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_birthDate"));
		m_isDirty = true;
		// The new birth date object is stored as given, while each initial event receives its own
		// clone.
		m_birthDate = value;
		// keep the initial event's date in step with the birth date.
		for (int i = 0; i < m_animalEventData.length; i++)
			if (m_animalEventData[i] instanceof InitialAnimalEvent)
			{
				InitialAnimalEvent initialEvent = (InitialAnimalEvent) m_animalEventData[i];
				initialEvent.setEventDate(value.cloneDate());
				// An initial event with ID "-1" has not been stored yet, so no list change record
				// is pushed for it.
				if (!initialEvent.getUniqueId().equals("-1"))
					m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_animalEventData", initialEvent.getUniqueId(), 1, m_animalEventData[i].getEventType() + " on " + m_animalEventData[i].getEventDate().toString()));
			}
	}
	
	/**
	 * get birthWeight
	 * 
	 * 
	 * @return String
	 */
	public String getBirthWeight()
	{
		return m_birthWeight;
	}
		
	/**
	 * set birthWeight
	 * 
	 * @param value - birthWeight
	 */
	public void setBirthWeight(String value)
	{
		if (m_birthWeight.equals(value))
			return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_birthWeight"));
		m_isDirty = true;
		m_birthWeight = value;
	}
	
	public int getAgeForYear(int year)
	{
		// An unset birth year (0) gives Integer.MAX_VALUE, so age limits treat the animal as older
		// than any bound.
		if (m_birthDate.getYear() == 0)
			return Integer.MAX_VALUE;
		return year - m_birthDate.getYear();
	}
	
	/**
	 * get status
	 * 
	 * @return int
	 */
	public int getStatus()
	{
		return m_status;
	}
	
	/**
	 * set status
	 * 
	 * @param value - new status
	 */
	public void setStatus(int value)
	{
		if (m_status == value)
		    return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_status"));
		m_isDirty = true;
		m_status = value;
	}
	
	public WildlifeAnimal getDam()
	{
		if (m_damId.equals("-1"))
			return null;
		
		try
		{
			// Any load failure is swallowed and reported as no dam.
			return (WildlifeAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").loadEntity(m_damId);
		}
		catch (Throwable exc)
		{
			return null;
		}
	}
	

    /*
	 * get surrogate dam
	 */
	public WildlifeAnimal getSurrogateDam()
	{
		if (m_surrogateDamId.equals("-1"))
			return null;
		
		try
		{
			// Any load failure is swallowed and reported as no surrogate dam.
			return (WildlifeAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").loadEntity(m_surrogateDamId);
		}
		catch (Throwable exc)
		{
			return null;
		}
	}
	
	public String getSurrogateDamId() {
	    return m_surrogateDamId;
    }
	
	public void setSurrogateDam(String value)
	{
		if (m_surrogateDamId.equals(value))
			return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_surrogateDamId"));
		m_isDirty = true;
		m_surrogateDamId = value;
	}
	
	@Override
	public AnimalType getGenericDam()
	{
		return getDam();
	}
	
    @Override
    public String getDamId()
    {
        return m_damId;
    }
    
    @Override
    public String getSireId() {
        return m_sireId;
    }
	
	/**
	 * set dam
	 * 
	 * @param damId - unique ID of the dam
	 */
	public void setDam(String damId)
	{
		if (m_damId.equals(damId))
			return;
		
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_damId"));
		m_isDirty = true;
		m_damId = damId;
	}
	
	/**
	 * get managed status
	 * 
	 * @return boolean
	 */
	public boolean isManaged()
	{
		// Status 3 never counts as managed, whatever the owner's setting.
		if (getStatus() == 3)
			return false;
		if (getOwner() == null)
			return false;
		return getOwner().isManaged();
	}
	
	/**
	 * get managed status for year
	 * 
	 * @return boolean
	 */
	public boolean isManagedForYear(int year)
	{
		if (getStatus() == 3)
			return false;
		if (getOwnerForYear(year) == null)
			return false;
		// The animal is managed for the year if any of that year's owners is managed, not just the
		// one returned by getOwnerForYear.
		Owner[] owners = getOwnersForYear(year);
		for (int i = 0; i < owners.length; i++)
			if (owners[i].isManaged())
				return true;
		return false;
	}
	
	public WildlifeAnimal getSire()
	{
		if (m_sireId.equals("-1"))
			return null;
		
		try
		{
			// Any load failure is swallowed and reported as no sire.
			return (WildlifeAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").loadEntity(m_sireId);
		}
		catch (Throwable exc)
		{
			return null;
		}
	}
	
	@Override
	public AnimalType getGenericSire()
	{
		return getSire();
	}
	
	public void setSire(String sireId)
	{
		if (m_sireId.equals(sireId))
			return;
		
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_sireId"));
		m_isDirty = true;
		m_sireId = sireId;
	}
	
	/**
	 * get Gestation Data
	 * 
	 * @return GestationData[]
	 */
	public GestationData[] getGestationData()
	{
		// This returns the internal array itself, so changes made by callers change this animal's
		// data.
		return m_gestationData;
	}
}
