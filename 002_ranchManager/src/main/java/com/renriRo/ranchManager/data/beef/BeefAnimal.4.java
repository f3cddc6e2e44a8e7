package com.renriRo.ranchManager.data.beef;

import com.renriRo.ranchManager.data.location.FeedApplicationEvent;
import com.renriRo.ranchManager.data.location.FeedSummary;
import com.renriRo.ranchManager.data.location.LocationEntityTypeManager;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.ListElementChangeRecord;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import java.util.GregorianCalendar;
import java.util.Vector;

/**
 * Animal record whose weights, events, feed events and lactation records feed the weight, date,
 * price and expense queries below. Removals of stored feed events are logged in m_changeHistory.
 */
public class BeefAnimal implements AnimalType
{
	/**
	 * "-1" is the starting id. The same value on a feed event means it gets no change record when
	 * removed.
	 */
	String m_uniqueId = "-1";

	// all changes are stored in this ChangeHistory...
	ChangeHistory m_changeHistory = new ChangeHistory();

	private String m_birthWeight = "";
	private Date m_weaningDate = new Date();
	private Date m_yearlingDate = new Date();
	private String m_weaningWeight = "";
	private String m_yearlingWeight = "";  

	// m_animalEventData is a list of pertinent events in an animal's life
	private AnimalEvent[] m_animalEventData = new AnimalEvent[0];

	// m_feedEvents is the list of times an animal has been fed...
	private FeedApplicationEvent[] m_feedEvents = new FeedApplicationEvent[0];

	LactationRecord[] m_lactationRecords = new LactationRecord[0];

	/**
	 * Starts true and is set true again by every feed-event add or remove.
	 */
	private boolean m_isDirty = true;

	////////////////////////////////////////////////////////////////////////////
	// return the last weight (cwt) of the animal (-1 if none available).
	// weaning and yearling weights equal to the sale weight relative to the
	// owner are skipped.
	////////////////////////////////////////////////////////////////////////////
	public double getLastNonSaleWeight(Owner owner)
	{
		// Stays -1 only when there is no birth weight, no usable weaning or yearling weight, and
		// no weighted event after the birth date.
		double weightAmt = -1;
	
		double saleWeight = getSaleWeightRelativeToOwner(owner);
		// The birth date is the first cut-off even when there is no birth weight, so only events
		// after birth can supply a weight.
		Date lastWeighDate = getBirthDate();
	
		if (!m_birthWeight.trim().equals(""))
		{
			weightAmt = RanchCalculator.getDoubleFromString(m_birthWeight);
		}
	
		// A weaning weight equal to this owner's sale weight is treated as a copy of the sale
		// weight and skipped. In that case the date stays at birth.
		if (!m_weaningWeight.trim().equals("") &&  (saleWeight != RanchCalculator.getDoubleFromString(m_weaningWeight)))
		{
			lastWeighDate = m_weaningDate;
			weightAmt = RanchCalculator.getDoubleFromString(m_weaningWeight);
		}
	
	
		// Yearling is checked after weaning, so a usable yearling weight always replaces the
		// weaning one, whatever the two dates are.
		if (!m_yearlingWeight.trim().equals("") && (saleWeight != RanchCalculator.getDoubleFromString(m_yearlingWeight)))
		{
			lastWeighDate = m_yearlingDate;
			weightAmt = RanchCalculator.getDoubleFromString(m_yearlingWeight);
		}
	
	
		// Events are scanned in array order, not date order. lastWeighDate moves forward each time
		// a weight is found, so an event only counts if it is later than every weight already
		// taken. If the events are stored out of date order, an earlier-stored later weight can
		// hide a later-stored earlier one.
		for (int loop=0; loop<m_animalEventData.length; loop++)
		{
			// if the date of the event is after the last weigh date...
			// and the event carries a weight...
			if (m_animalEventData[loop].getEventDate().isAfter(lastWeighDate))
			{
				// Only sales to this owner count, and only if they carry a sale weight. A sale to
				// another owner never changes the result.
				if ((m_animalEventData[loop] instanceof SaleEvent) && 
				    (((SaleEvent)m_animalEventData[loop]).getBuyer().getUniqueId().equals(owner.getUniqueId())) &&
					(!((SaleEvent)m_animalEventData[loop]).getSaleWeight().trim().equals("")))
				{
					lastWeighDate = m_animalEventData[loop].getEventDate();
					weightAmt = RanchCalculator.getDoubleFromString(((SaleEvent)m_animalEventData[loop]).getSaleWeight());
				}
	
				// The three type checks are separate ifs, not else-ifs. An event matching more
				// than one type takes the weight from the last check that matches.
				if ((m_animalEventData[loop] instanceof ScoreAnimalEvent) &&
					(!((ScoreAnimalEvent)m_animalEventData[loop]).getAnimalWeight().trim().equals("")))
				{
					lastWeighDate = m_animalEventData[loop].getEventDate();
					weightAmt = RanchCalculator.getDoubleFromString(((ScoreAnimalEvent)m_animalEventData[loop]).getAnimalWeight());
				}
	
				if ((m_animalEventData[loop] instanceof WeighAnimalEvent) &&
					(!((WeighAnimalEvent)m_animalEventData[loop]).getAnimalWeight().trim().equals("")))
				{
					lastWeighDate = m_animalEventData[loop].getEventDate();
					weightAmt = RanchCalculator.getDoubleFromString(((WeighAnimalEvent)m_animalEventData[loop]).getAnimalWeight());
				}
				
			}
		}
	
		return weightAmt;
	}

	////////////////////////////////////////////////////////////////////////////
	// return the date of the last weight (cwt) of the animal (the birth date
	// if none available). weaning and yearling weights equal to the sale
	// weight relative to the owner are skipped.
	////////////////////////////////////////////////////////////////////////////
	public Date getLastNonSaleDate(Owner owner)
	{
	
		double saleWeight = getSaleWeightRelativeToOwner(owner);
		Date lastWeighDate = getBirthDate();
		if (!m_weaningWeight.trim().equals("") && saleWeight != RanchCalculator.getDoubleFromString(m_weaningWeight))
			lastWeighDate = m_weaningDate;
	
		if (!m_yearlingWeight.trim().equals("") && saleWeight != RanchCalculator.getDoubleFromString(m_yearlingWeight))
			lastWeighDate = m_yearlingDate;
	
		// Same scan rules as getLastNonSaleWeight, so the two methods agree on which weight and
		// date are "last". Keep their conditions in step.
		for (int loop=0; loop<m_animalEventData.length; loop++)
		{
			// if the date of the event is after the last weigh date...
			// and the event carries a weight...
			if (m_animalEventData[loop].getEventDate().isAfter(lastWeighDate))
			{
				if ((m_animalEventData[loop] instanceof SaleEvent) && 
				    (((SaleEvent)m_animalEventData[loop]).getBuyer().getUniqueId().equals(owner.getUniqueId())) &&
					(!((SaleEvent)m_animalEventData[loop]).getSaleWeight().trim().equals("")))
				{
					lastWeighDate = m_animalEventData[loop].getEventDate();
				}
	
				if ((m_animalEventData[loop] instanceof ScoreAnimalEvent) &&
					(!((ScoreAnimalEvent)m_animalEventData[loop]).getAnimalWeight().trim().equals("")))
				{
					lastWeighDate = m_animalEventData[loop].getEventDate();
				}
	
				if ((m_animalEventData[loop] instanceof WeighAnimalEvent) &&
					(!((WeighAnimalEvent)m_animalEventData[loop]).getAnimalWeight().trim().equals("")))
				{
					lastWeighDate = m_animalEventData[loop].getEventDate();
				}
			}
		}
	
		return lastWeighDate;
	}

	////////////////////////////////////////////////////////////////////////////
	// returns the date that treat animal events have expired for the
	// animal based upon withdrawal periods...
	////////////////////////////////////////////////////////////////////////////
	public Date getWithdrawalDate()
	{
		Date goodDate = new Date();
	
		// Takes the latest treatment date plus its withdrawal period over all treatments. With no
		// treatment events, the default Date is returned.
		for (int loop=0; loop<m_animalEventData.length; loop++)
		{
			if (m_animalEventData[loop] instanceof TreatAnimalEvent)
			{
				TreatAnimalEvent treatEvent = (TreatAnimalEvent)m_animalEventData[loop];
		
				// For example, a treatment on day D with a 30-day withdrawal gives D plus 30. A
				// later treatment with a shorter period can still end earlier and lose.
				Date tempDate = RanchCalculator.addDays(treatEvent.getWithdrawalPeriod(), treatEvent.getEventDate());
		
				if (tempDate.isAfter(goodDate))
				{
					goodDate = tempDate;
				}
			}
		}
		return goodDate;
	}

	////////////////////////////////////////////////////////////////////////////
	// return a Date object to identify the last calving date of the animal
	////////////////////////////////////////////////////////////////////////////
	public Date getLastBirthingDate()
	{
		Date result = new Date();
	
		for (int loop=0; loop<m_animalEventData.length; loop++)
		{
			// Picks the latest calving. Only dates after the default Date can replace it, so no
			// calving leaves the default.
			if ((m_animalEventData[loop].getEventDate().isAfter(result)) &&
			    (m_animalEventData[loop] instanceof AnimalCalvedEvent))
			{
				result = ((AnimalCalvedEvent)m_animalEventData[loop]).getEventDate();
			}
		}
		return result;
	}

	////////////////////////////////////////////////////////////////////////////
	// returns the last sale date (a default Date if there was no sale)
	////////////////////////////////////////////////////////////////////////////
	public Date getLastSaleDate()
	{
		Date result = new Date();
	
		for (int loop=0; loop<m_animalEventData.length; loop++)
		{
			// Latest SellAnimalEvent wins. If two sales fall on the same date, the first one in
			// the array is kept.
			if ((m_animalEventData[loop].getEventDate().isAfter(result)) && 
					(m_animalEventData[loop] instanceof SellAnimalEvent))
			{
				result = ((SellAnimalEvent)m_animalEventData[loop]).getEventDate();
			}
		}
	
		return result;
	}

	////////////////////////////////////////////////////////////////////////////
	// return a String to specify the sale price of the last sale
	////////////////////////////////////////////////////////////////////////////
	public String getLastSalePrice()
	{
		Date lastSaleDate = new Date();
		String result = "-";
	
		// Price and date are tracked together, so the price always belongs to the latest sale. "-"
		// means no sale was found.
		for (int loop=0; loop<m_animalEventData.length; loop++)
		{
			if ((m_animalEventData[loop].getEventDate().isAfter(lastSaleDate)) &&
			    (m_animalEventData[loop] instanceof SellAnimalEvent))
			{
				lastSaleDate = m_animalEventData[loop].getEventDate();
				result = ((SellAnimalEvent)m_animalEventData[loop]).getSalePrice();
			}
		}
		return result;
	}

	////////////////////////////////////////////////////////////////////////////
	// returns the last purchase date (a default Date if there was no purchase)
	////////////////////////////////////////////////////////////////////////////
	public Date getLastPurchaseDate()
	{
		Date result = new Date();
	
		for (int loop=0; loop<m_animalEventData.length; loop++)
		{
			if ((m_animalEventData[loop].getEventDate().isAfter(result)) && 
			    (m_animalEventData[loop] instanceof PurchaseAnimalEvent))
			{
				result = ((PurchaseAnimalEvent)m_animalEventData[loop]).getEventDate();
			}
		}
	
		return result;
	}

	////////////////////////////////////////////////////////////////////////////
	// return a String to specify the last purchase price of the animal
	////////////////////////////////////////////////////////////////////////////
	public String getLastPurchasePrice()
	{
		Date lastPurchaseDate = new Date();
		String result = "-";
	
		// Same rule as the sale price: the latest purchase wins, and "-" means none.
		for (int loop=0; loop<m_animalEventData.length; loop++)
		{
			if ((m_animalEventData[loop].getEventDate().isAfter(lastPurchaseDate)) &&
			    (m_animalEventData[loop] instanceof PurchaseAnimalEvent))
			{
				lastPurchaseDate = m_animalEventData[loop].getEventDate();
				result = ((PurchaseAnimalEvent)m_animalEventData[loop]).getSalePrice();
			}
		}
		return result;
	}


	////////////////////////////////////////////////////////////////////////////
	// return a double to specify the amount of expense the owner has into
	// the animal up to the given year (0 on error).
	// The user of this function must specify the owner for which the
	// calculation is done.
	////////////////////////////////////////////////////////////////////////////
	public double getExpensesRelativeToOwner(Owner owner, int year, boolean includeFeed)
	{
		double result = 0;
		double tempAmt;

		try
		{
			// A null owner throws here, which the outer catch turns into 0.
			String ownerID = owner.getUniqueId();
		
			// Events and feed dated after today are left out, even when they fall in the requested
			// year.
			Date today = RanchCalculator.calendarToDate(new GregorianCalendar());
		
			// make sure the cow was around for the year in question...
			if (getBirthDate().getYear() <= year)
			{
				for (int loop=0; loop<m_animalEventData.length; loop++)
				{
					// make sure the event was in the date range in question (this year and before today)...
					if ((m_animalEventData[loop].getEventDate().getYear() <= year) && (!m_animalEventData[loop].getEventDate().isAfter(today)))
					{
						// The chain is else-if, so each event is charged by the first type it
						// matches. An Initial event never adds a cost.
						if (m_animalEventData[loop] instanceof InitialAnimalEvent)
						{
							if (owner.getUniqueId().equals(((InitialAnimalEvent)m_animalEventData[loop]).getOwner().getUniqueId()))
							{
								//////////////////////////////////////////////////////
								// no costs here...
								//////////////////////////////////////////////////////
							}
						}
						else if (m_animalEventData[loop] instanceof SaleEvent)
						{
							SaleEvent event = (SaleEvent)m_animalEventData[loop];
		
							if (event.getBuyer() != null)
							{
								// The sale price counts as an expense only for the buyer. The
								// seller's proceeds are not subtracted here.
								if (event.getBuyer().getUniqueId().equals(ownerID))
								{
									tempAmt = RanchCalculator.getDoubleFromString(event.getSalePrice());
									result += tempAmt;
								}
							}
		
							// Any cost owner that is not null adds the cost. Which owner is asked
							// for is not compared, and the same holds for every branch below.
							if (event.getCostOwner() != null)
							{
								tempAmt = RanchCalculator.getDoubleFromString(event.getSaleCost());
								result += tempAmt;
							}
						}
						else if (m_animalEventData[loop] instanceof AIAnimalEvent)
						{
							AIAnimalEvent event = (AIAnimalEvent)m_animalEventData[loop];
		
							if (event.getCostOwner() != null)
							{
								tempAmt = RanchCalculator.getDoubleFromString(event.getAICost());
								result += tempAmt;
							}
						}
						else if (m_animalEventData[loop] instanceof EmbryoTransplantEvent)
						{
							EmbryoTransplantEvent event = (EmbryoTransplantEvent)m_animalEventData[loop];
		
							if (event.getCostOwner() != null)
							{
								tempAmt = RanchCalculator.getDoubleFromString(event.getTransplantCost());
								result += tempAmt;
							}
		
						}
						else if (m_animalEventData[loop] instanceof CustomAnimalEvent)
						{
							CustomAnimalEvent event = (CustomAnimalEvent)m_animalEventData[loop];
		
							if (event.getCostOwner() != null)
							{
								tempAmt = RanchCalculator.getDoubleFromString(event.getCost());
								result += tempAmt;
							}
						}
						else if (m_animalEventData[loop] instanceof TreatAnimalEvent)
						{
							TreatAnimalEvent event = (TreatAnimalEvent)m_animalEventData[loop];
		
							if (event.getCostOwner() != null)
							{
								tempAmt = RanchCalculator.getDoubleFromString(event.getTreatmentCost());
								result += tempAmt;
							}
						}
						else if (m_animalEventData[loop] instanceof ParasiteTestsEvent)
						{
							ParasiteTestsEvent event = (ParasiteTestsEvent)m_animalEventData[loop];
		
							if (event.getCostOwner() != null)
							{
								tempAmt = RanchCalculator.getDoubleFromString(event.getTestCost());
								result += tempAmt;
							}
						}
						else if (m_animalEventData[loop] instanceof PregCheckAnimalEvent)
						{
							PregCheckAnimalEvent event = (PregCheckAnimalEvent)m_animalEventData[loop];
		
							if (event.getCostOwner() != null)
							{
								tempAmt = RanchCalculator.getDoubleFromString(event.getTestCost());
								result += tempAmt;
							}
						}
						else if (m_animalEventData[loop] instanceof ShowAnimalEvent)
						{
							ShowAnimalEvent event = (ShowAnimalEvent)m_animalEventData[loop];
		
							if (event.getCostOwner() != null)
							{
								tempAmt = RanchCalculator.getDoubleFromString(event.getShowCost());
								result += tempAmt;
							}
						}
						else if (m_animalEventData[loop] instanceof MeasureAnimalEvent)
						{
							MeasureAnimalEvent event = (MeasureAnimalEvent)m_animalEventData[loop];
		
							if (event.getCostOwner() != null)
							{
								tempAmt = RanchCalculator.getDoubleFromString(event.getMeasureCost());
								result += tempAmt;
							}
						}
						else if (m_animalEventData[loop] instanceof ScoreAnimalEvent)
						{
							ScoreAnimalEvent event = (ScoreAnimalEvent)m_animalEventData[loop];
		
							if (event.getCostOwner() != null)
							{
								tempAmt = RanchCalculator.getDoubleFromString(event.getScoreCost());
								result += tempAmt;
							}
						}
						else if (m_animalEventData[loop] instanceof WeighAnimalEvent)
						{
							WeighAnimalEvent event = (WeighAnimalEvent)m_animalEventData[loop];
		
							if (event.getCostOwner() != null)
							{
								tempAmt = RanchCalculator.getDoubleFromString(event.getWeighCost());
								result += tempAmt;
							}
						}
					}
				}
		
				// Lactation records apply their own year and feed filters. Their totals are added
				// as returned.
				for (int loop=0; loop<m_lactationRecords.length; loop++)
				{
					result += m_lactationRecords[loop].getExpenses(year, includeFeed);
				}
		
				if (includeFeed)
				{
					// Location feed history and this animal's own feed events are both added. A
					// feeding present in both would be counted twice.
					FeedSummary[] feedSummary = LocationEntityTypeManager.getFeedingHistoryForAnimal(m_uniqueId, "BeefAnimalCategory");
		
					for (int loop=0; loop<feedSummary.length; loop++)
					{
						if (feedSummary[loop].getDate().getYear() <= year && (feedSummary[loop].getDate().isOnOrBefore(today)))
						{
							result += feedSummary[loop].getCost();
						}
					}
		
					for (int loop=0; loop<m_feedEvents.length; loop++)
					{
						if (m_feedEvents[loop].getEventDate().getYear() <= year && (m_feedEvents[loop].getEventDate().isOnOrBefore(today)))
						{
							try
							{
								//////////////////////////////////////////////////
								// a cost that cannot be parsed adds nothing...
								//////////////////////////////////////////////////
								result += Double.parseDouble(m_feedEvents[loop].getCost());
							}
							catch(Throwable exc) {}
						}
					}
				}
			}
		}
		catch(Throwable exc)
		{
			LogService.error(this, exc, "error calculating expenses relative to owner.");
			return 0;
		}
	
		return result;
	}


	////////////////////////////////////////////////////////////////////////////
	// return a double to specify the amount of expense the owner has into
	// the animal within the given date range (0 on error).
	// The user of this function must specify the owner for which the
	// calculation is done.
	////////////////////////////////////////////////////////////////////////////
	public double getExpensesRelativeToOwner(Owner owner, Date beginDate, Date endDate, boolean includeFeed)
	{
		double result = 0;
	
		try
		{
			double tempAmt;
	
			String ownerID = owner.getUniqueId();
	
			// make sure the cow was around for the year in question...
			if (getBirthDate().getYear() <= endDate.getYear())
			{
				for (int loop=0; loop<m_animalEventData.length; loop++)
				{
					// make sure the event was within the date range in question...
					if (m_animalEventData[loop].getEventDate().isOnOrAfter(beginDate) && m_animalEventData[loop].getEventDate().isOnOrBefore(endDate))
					{
						// Same branch order and owner rules as the year version. Keep the two in
						// step.
						if (m_animalEventData[loop] instanceof InitialAnimalEvent)
						{
							if (owner.getUniqueId().equals(((InitialAnimalEvent)m_animalEventData[loop]).getOwner().getUniqueId()))
							{
								//////////////////////////////////////////////////////
								// no costs here...
								//////////////////////////////////////////////////////
							}
						}
						else if (m_animalEventData[loop] instanceof SaleEvent)
						{
							SaleEvent event = (SaleEvent)m_animalEventData[loop];
	
							if (event.getBuyer() != null)
							{
								if (event.getBuyer().getUniqueId().equals(ownerID))
								{
									tempAmt = RanchCalculator.getDoubleFromString(event.getSalePrice());
									result += tempAmt;
								}
							}
	
							if (event.getCostOwner() != null)
							{
								tempAmt = RanchCalculator.getDoubleFromString(event.getSaleCost());
								result += tempAmt;
							}
						}
						else if (m_animalEventData[loop] instanceof AIAnimalEvent)
						{
							AIAnimalEvent event = (AIAnimalEvent)m_animalEventData[loop];
	
							if (event.getCostOwner() != null)
							{
								tempAmt = RanchCalculator.getDoubleFromString(event.getAICost());
								result += tempAmt;
							}
						}
						else if (m_animalEventData[loop] instanceof EmbryoTransplantEvent)
						{
							EmbryoTransplantEvent event = (EmbryoTransplantEvent)m_animalEventData[loop];
	
							if (event.getCostOwner() != null)
							{
								tempAmt = RanchCalculator.getDoubleFromString(event.getTransplantCost());
								result += tempAmt;
							}
	
						}
						else if (m_animalEventData[loop] instanceof CustomAnimalEvent)
						{
							CustomAnimalEvent event = (CustomAnimalEvent)m_animalEventData[loop];
	
							if (event.getCostOwner() != null)
							{
								tempAmt = RanchCalculator.getDoubleFromString(event.getCost());
								result += tempAmt;
							}
						}
						else if (m_animalEventData[loop] instanceof TreatAnimalEvent)
						{
							TreatAnimalEvent event = (TreatAnimalEvent)m_animalEventData[loop];
	
							if (event.getCostOwner() != null)
							{
								tempAmt = RanchCalculator.getDoubleFromString(event.getTreatmentCost());
								result += tempAmt;
							}
						}
						else if (m_animalEventData[loop] instanceof ParasiteTestsEvent)
						{
							ParasiteTestsEvent event = (ParasiteTestsEvent)m_animalEventData[loop];
	
							if (event.getCostOwner() != null)
							{
								tempAmt = RanchCalculator.getDoubleFromString(event.getTestCost());
								result += tempAmt;
							}
						}
						else if (m_animalEventData[loop] instanceof PregCheckAnimalEvent)
						{
							PregCheckAnimalEvent event = (PregCheckAnimalEvent)m_animalEventData[loop];
	
							if (event.getCostOwner() != null)
							{
								tempAmt = RanchCalculator.getDoubleFromString(event.getTestCost());
								result += tempAmt;
							}
						}
						else if (m_animalEventData[loop] instanceof ShowAnimalEvent)
						{
							ShowAnimalEvent event = (ShowAnimalEvent)m_animalEventData[loop];
	
							if (event.getCostOwner() != null)
							{
								tempAmt = RanchCalculator.getDoubleFromString(event.getShowCost());
								result += tempAmt;
							}
						}
						else if (m_animalEventData[loop] instanceof MeasureAnimalEvent)
						{
							MeasureAnimalEvent event = (MeasureAnimalEvent)m_animalEventData[loop];
	
							if (event.getCostOwner() != null)
							{
								tempAmt = RanchCalculator.getDoubleFromString(event.getMeasureCost());
								result += tempAmt;
							}
						}
						else if (m_animalEventData[loop] instanceof ScoreAnimalEvent)
						{
							ScoreAnimalEvent event = (ScoreAnimalEvent)m_animalEventData[loop];
	
							if (event.getCostOwner() != null)
							{
								tempAmt = RanchCalculator.getDoubleFromString(event.getScoreCost());
								result += tempAmt;
							}
	
						}
						else if (m_animalEventData[loop] instanceof WeighAnimalEvent)
						{
							WeighAnimalEvent event = (WeighAnimalEvent)m_animalEventData[loop];
	
							if (event.getCostOwner() != null)
							{
								tempAmt = RanchCalculator.getDoubleFromString(event.getWeighCost());
								result += tempAmt;
							}
	
						}
					}
				}
	
				for (int loop=0; loop<m_lactationRecords.length; loop++)
				{
					result += m_lactationRecords[loop].getExpenses(beginDate, endDate, includeFeed);
				}
	
				if (includeFeed)
				{
					FeedSummary[] feedSummary = LocationEntityTypeManager.getFeedingHistoryForAnimal(m_uniqueId, "BeefAnimalCategory");
		
					for (int loop=0; loop<feedSummary.length; loop++)
					{
						// Unlike the year version, feed outside [beginDate, endDate] is excluded
						// on both sides, and nothing is checked against today.
						if (feedSummary[loop].getDate().isOnOrAfter(beginDate) && feedSummary[loop].getDate().isOnOrBefore(endDate))
						{
							result += feedSummary[loop].getCost();
						}
					}
		
					for (int loop=0; loop<m_feedEvents.length; loop++)
					{
						if (m_feedEvents[loop].getEventDate().isOnOrAfter(beginDate) && m_feedEvents[loop].getEventDate().isOnOrBefore(endDate))
						{
							try
							{
								//////////////////////////////////////////////////
								// a cost that cannot be parsed adds nothing...
								//////////////////////////////////////////////////
								result += Double.parseDouble(m_feedEvents[loop].getCost());
							}
							catch(Throwable exc) {}
						}
					}
				}
	
			}
		}
		catch(Throwable exc)
		{
			LogService.error(this, exc, "error calculating expenses relative to owner.");
			return 0;
		}
		
		return result;
	}


	////////////////////////////////////////////////////////////////////////////
	// this will return an array of FeedSummary objects representing
	// all feeding events for this animal...
	////////////////////////////////////////////////////////////////////////////
	public FeedSummary[] getFeedSummary()
	{
		// One summary per stored feed event, in the same order. It does not include the location
		// feed history used in the expense totals.
		FeedSummary[] results = new FeedSummary[m_feedEvents.length];
	
		for (int loop=0; loop<m_feedEvents.length; loop++)
		{
			results[loop] = new BeefFeedSummary(m_feedEvents[loop]);
		}
		return results;
	}

	////////////////////////////////////////////////////////////////////////////
	// this function will add FeedApplicationEvents to the
	// current animal record...
	////////////////////////////////////////////////////////////////////////////
	public void addFeedEvents(FeedApplicationEvent[] feedEventDate)
	{
		FeedApplicationEvent[] oldFeedData = m_feedEvents;
	
		// New events are appended after the old ones in their given order. For example, 3 old plus
		// 2 new gives indexes 0 to 2 old and 3 to 4 new. No duplicates are checked, so adding the
		// same event twice stores it twice.
		m_feedEvents = new FeedApplicationEvent[oldFeedData.length+feedEventDate.length];
		for (int loop=0; loop<oldFeedData.length+feedEventDate.length; loop++)
		{
			if (loop < oldFeedData.length)
				m_feedEvents[loop] = oldFeedData[loop];
			else
				m_feedEvents[loop] = feedEventDate[loop-oldFeedData.length];
		}
		m_isDirty = true;
	}

	////////////////////////////////////////////////////////////////////////////
	// this removes FeedApplicationEvent objects of the specified
	// year and month for the specified feedType and feedUnits...
	////////////////////////////////////////////////////////////////////////////
	public void removeFeedEvents(int year, int month, String feedType, String feedUnits)
	{
		// Kept events go into the vector. Matching events are dropped, so the array shrinks by the
		// number of matches.
		Vector newEventVector = new Vector(m_feedEvents.length, 2);
	
		for (int loop=0; loop<m_feedEvents.length; loop++)
		{
			// Year, month, feed type and units must all match. Matching is exact and
			// case-sensitive on the strings.
			if ((m_feedEvents[loop].getEventDate().getYear() == year) &&
			    (m_feedEvents[loop].getEventDate().getMonth() == month) &&
			    (m_feedEvents[loop].getFeedType().equals(feedType)) &&
			    (m_feedEvents[loop].getFeedUnits().equals(feedUnits)))
			{
				// Only events with a stored id get a removal record, with change type 2. Events
				// still at "-1" are dropped with no history entry.
				if (!m_feedEvents[loop].getUniqueId().equals("-1"))
				{
					ListElementChangeRecord change = new ListElementChangeRecord(m_uniqueId, "m_feedEvents",
							m_feedEvents[loop].getUniqueId(), 2,
							m_feedEvents[loop].getFeedType()+" on "+m_feedEvents[loop].getEventDate().toString());
	
					m_changeHistory.pushChange(change);
				}
	
			}
			else
			{
				newEventVector.add(m_feedEvents[loop]);
			}
		}
	
		// The array is rebuilt even when nothing matched, and the record is marked dirty in either
		// case.
		m_feedEvents = new FeedApplicationEvent[newEventVector.size()];
		newEventVector.copyInto(m_feedEvents);
		m_isDirty = true;
	}

	////////////////////////////////////////////////////////////////////////////
	// this removes FeedApplicationEvent objects of the specified
	// date for the specified feedType and feedUnits...
	////////////////////////////////////////////////////////////////////////////
	public void removeFeedEvents(Date date, String feedType, String feedUnits)
	{
		Vector newEventVector = new Vector(m_feedEvents.length, 2);
	
		for (int loop=0; loop<m_feedEvents.length; loop++)
		{
			// Matches the whole date through equals, not just the year and month, along with feed
			// type and units.
			if ((m_feedEvents[loop].getEventDate().equals(date)) &&
			    (m_feedEvents[loop].getFeedType().equals(feedType)) &&
			    (m_feedEvents[loop].getFeedUnits().equals(feedUnits)))
			{
				// Same logging rule as the month version: no removal record for "-1" ids.
				if (!m_feedEvents[loop].getUniqueId().equals("-1"))
				{
					ListElementChangeRecord change = new ListElementChangeRecord(m_uniqueId, "m_feedEvents",
							m_feedEvents[loop].getUniqueId(), 2,
							m_feedEvents[loop].getFeedType()+" on "+m_feedEvents[loop].getEventDate().toString());
	
					m_changeHistory.pushChange(change);
				}
	
			}
			else
			{
				newEventVector.add(m_feedEvents[loop]);
			}
		}
	
		m_feedEvents = new FeedApplicationEvent[newEventVector.size()];
		newEventVector.copyInto(m_feedEvents);
		m_isDirty = true;
	}


}
