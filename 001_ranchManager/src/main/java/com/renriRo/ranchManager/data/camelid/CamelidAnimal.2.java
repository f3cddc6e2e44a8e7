package com.renriRo.ranchManager.data.camelid;
import com.renriRo.ranchManager.data.location.FeedApplicationEvent;
import com.renriRo.ranchManager.data.location.FeedSummary;
import com.renriRo.ranchManager.data.location.LocationEntityTypeManager;
import com.renriRo.ranchManager.data.location.ResidentID;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.GregorianCalendar;

public class CamelidAnimal implements AnimalType
{
	private String							m_uniqueId = "-1";
	private AnimalEvent[]					m_animalEventData = new AnimalEvent[0];
	FeedApplicationEvent[]						m_feedEvents = new FeedApplicationEvent[0];
	private boolean						m_isDirty = true;

	/**
	 * Returns the raw value of a column, chosen by attributeID, 0 to 48. The date-dependent
	 * columns use the given year. Any other id gives the string "error".
	 */
	@Override
	public Object getAttributeValue(int attributeID, int year)
	{
		// Today is taken once per call. It is used for the current location and the age columns.
		Date	today = RanchCalculator.calendarToDate(new GregorianCalendar());
		
		switch (attributeID)
		{
			case 0:
				return this;
			case 1:
				return getName();
			case 2:
				return getPlasticEarTag();
			case 3:
				return getMetalEarTag();
			case 4:
				return getBrisketTag();
			case 5:
				return getTattoo();
			case 6:
				return getPurebredData().getRegistrationNumber();
			case 7:
				// If there is no animal ID record, an empty string is returned, so a missing
				// record never causes a null.
				return getLatestAnimalIDRecord() == null ? "" : getLatestAnimalIDRecord().getID();
			case 8:
				return getLatestAnimalIDRecord() == null ? "" : getLatestAnimalIDRecord().getCountry();
			case 9:
				return new Integer(getGender());
			case 10:
				return getSire();
			case 11:
				return getDam();
			case 12:
				return getSurrogateDam();
			case 13:
				return getBreed();
			case 14:
				return UIConstants.loadHornsString(getHorns());
			case 15:
				return getBirthDate();
			case 16:
				return getBirthWeight();
			case 17:
				return getBirthEase();
			case 18:
				return getColor();
			case 19:
				return getNoteMask(year);
				
			case 20:
				return getWeaningDate();
			case 21:
				return getWeaningWeight();
			case 22:
				return getYearlingDate();
			case 23:
				return getYearlingWeight();
			case 24:
				return getAdjustedWeaningWeight();
			case 25:
				return getWeaningADG();
			case 26:
				return getAdjustedYearlingWeight();
			case 27:
				return getYearlingADG();
				
			case 28:
				return getOwnerForYear(year);
			case 29:
				// A missing birth date is not checked here and would throw.
				return RanchCalculator.getCamelidLetterForYear(getBirthDate().getYear());
			case 30:
				ResidentID rid = getCurrentLocation(today);
				StringBuffer locationString = new StringBuffer(100);
				if (rid != null)
				{
					locationString.append(rid.getLocation().getDisplayName()).append("/").append(rid.getFencedLocation());
				}
				else
				{
					locationString.append("N/A");
				}
				return locationString.toString();
			case 31:
				double weight = getCurrentWeight();
				// A negative current weight means no weight, and it is shown as "-" instead of a
				// number.
				if (weight < 0)
				{
					return "-";
				}
				return new Double(getCurrentWeight());
			case 32:
				return getCurrentWeightDate();
			case 33:
				return getDueDate(year);
			case 34:
				return getStartDueDate(year);
			case 35:
				return getEndDueDate(year);
			case 36:
				return getSireExposure(year);
			case 37:
				// With no dam, the value is Integer.MAX_VALUE. That keeps the value a Long, which
				// would matter if these values are compared or sorted as numbers.
				return getDam() == null ? new Long(Integer.MAX_VALUE) : new Long(getDam().getAgeForYear(year));
			case 38:
				return new Long(getAgeForYear(year));
			case 39:
				return getBreeder();
			case 40:
				return getScrapieGenotype();
			case 41:
				return getLastPurchaseDate();
			case 42:
				return getLastPurchasePrice();
			case 43:
				return getLastSaleDate();
			case 44:
				return getLastSalePrice();
			case 45:
				return "";
			case 46:
				// Age in days and months is worked out against the current year, not the year
				// argument.
				return (long)getAgeInDays(today.getYear());
			case 47:
				return (long)getAgeInMonths(today.getYear());
			case 48:
				return getLastBirthingDate();
		}
		return "error";
	}

	/**
	 * Gives the display text for the same column ids as getAttributeValue. Any other id gives
	 * "error".
	 */
	@Override
	public String getAttributeText(int attributeID, int year)
	{
		Date	today = RanchCalculator.calendarToDate(new GregorianCalendar());
		// Weight is shown with at most two decimals. For example, 152.456 is shown as "152.46" and
		// 152.0 as "152".
		NumberFormat nf = new DecimalFormat("#.##");
		
		switch (attributeID)
		{
			case 0:
				return getDisplayName();
			case 1:
				return getName();
			case 2:
				return getPlasticEarTag();
			case 3:
				return getMetalEarTag();
			case 4:
				return getBrisketTag();
			case 5:
				return getTattoo();
			case 6:
				return getPurebredData().getRegistrationNumber();
			case 7:
				return getLatestAnimalIDRecord() == null ? "" : getLatestAnimalIDRecord().getID();
			case 8:
				return getLatestAnimalIDRecord() == null ? "" : getLatestAnimalIDRecord().getCountry();
			case 9:
				// Gender 0 is shown as "M" and 1 as "F". Any other value is shown as "O".
				if (getGender() == 0)
				{
					return "M";
				}
				else if (getGender() == 1)
				{
					return "F";
				}
				else
				{
					return "O";
				}
			case 10:
				return getSire() == null ? "" : getSire().getDisplayName();
			case 11:
				return getDam() == null ? "" : getDam().getDisplayName();
			case 12:
				return getSurrogateDam() == null ? "" : getSurrogateDam().getDisplayName();
			case 13:
				return getBreed() == null ? "" : getBreed().getDisplayName();
			case 14:
				return UIConstants.loadHornsString(getHorns());
			case 15:
				return RanchCalculator.getDateString(getBirthDate());
			case 16:
				return getBirthWeight();
			case 17:
				return getBirthEase();
			case 18:
				return getColor();
			case 19:
				return getNoteMask(year);
				
			case 20:
				return RanchCalculator.getDateString(getWeaningDate());
			case 21:
				return getWeaningWeight();
			case 22:
				return RanchCalculator.getDateString(getYearlingDate());
			case 23:
				return getYearlingWeight();
			case 24:
				return getAdjustedWeaningWeight();
			case 25:
				return getWeaningADG();
			case 26:
				return getAdjustedYearlingWeight();
			case 27:
				return getYearlingADG();

			case 28:
				// There is no null check on the owner here, unlike the sire, dam and breeder
				// columns.
				return getOwnerForYear(year).getDisplayName();
			case 29:
				return RanchCalculator.getCamelidLetterForYear(getBirthDate().getYear());
			case 30:
				ResidentID rid = getCurrentLocation(today);
				StringBuffer locationString = new StringBuffer(100);
				if (rid != null)
				{
					locationString.append(rid.getLocation().getDisplayName()).append("/").append(rid.getFencedLocation());
				}
				else
				{
					locationString.append("N/A");
				}
				return locationString.toString();
			case 31:
				double weight = getCurrentWeight();
				if (weight < 0)
				{
					return "-";
				}
				return nf.format(getCurrentWeight());
			case 32:
				return RanchCalculator.getDateString(getCurrentWeightDate());
			case 33:
				return RanchCalculator.getDateString(getDueDate(year));
			case 34:
				return RanchCalculator.getDateString(getStartDueDate(year));
			case 35:
				return RanchCalculator.getDateString(getEndDueDate(year));
			case 36:
				return getSireExposure(year);
			case 37:
				// With no dam, this shows "N/A". The value version of this column uses
				// Integer.MAX_VALUE instead.
				return getDam() == null ? "N/A" : (getDam().getAgeForYear(year)+"");
			case 38:
				return getAgeForYear(year)+"";
			case 39:
				return getBreeder() == null ? "" : getBreeder().getDisplayName();
			case 40:
				return getScrapieGenotype();
			case 41:
				return RanchCalculator.getDateString(getLastPurchaseDate());
			case 42:
				return getLastPurchasePrice();
			case 43:
				return RanchCalculator.getDateString(getLastSaleDate());
			case 44:
				return getLastSalePrice();
			case 45:
				return "";
			case 46:
				return getAgeInDays(today.getYear())+"";
			case 47:
				return getAgeInMonths(today.getYear())+"";
			case 48:
				return RanchCalculator.getDateString(getLastBirthingDate());
		}
		return "error";
	}

	/**
	 * Help return the total expenses of this camelid animal up to the given year.
	 * 
	 * @param owner The owner relative to whom the expenses are calculated.
	 * @param year The year for which to calculate the expenses.
	 * @param includeFeed If <code>true</code>, include feed expenses in return value.
	 * @return The total cumulative expenses.
	 */
	public double getExpensesRelativeToOwner(Owner owner, int year, boolean includeFeed)
	{
		try
		{
			String ownerID = owner.getUniqueId();
			Date	today = RanchCalculator.calendarToDate(new GregorianCalendar());
			
			double cost = 0.0;
			// An animal born after the requested year has no expenses yet, so 0 is returned before
			// any event is looked at.
			if (getBirthDate().getYear() > year)
			{
				return cost;
			}
			for (int n = 0; n < m_animalEventData.length; n++)
			{
				// Events are counted only up to the given year and not after today. Future-dated
				// events never add to the total, even when year is Integer.MAX_VALUE.
				if (m_animalEventData[n].getEventDate().getYear() <= year
						&& !m_animalEventData[n].getEventDate().isAfter(today))
				{
					if (m_animalEventData[n] instanceof InitialAnimalEvent)
					{
						// An initial event adds nothing to the cost, whether or not its owner
						// matches.
						if (owner.getUniqueId().equals(((InitialAnimalEvent)m_animalEventData[n]).getOwner().getUniqueId()))
						{
						}
					}
					else if (m_animalEventData[n] instanceof SaleEvent)
					{
						SaleEvent se = (SaleEvent)m_animalEventData[n];
						// The sale price counts as an expense only for the owner who bought the
						// animal. The sale cost is added whenever any cost owner is set, whichever
						// owner is asked about.
						if (se.getBuyer() != null && se.getBuyer().getUniqueId().equals(ownerID))
						{
							cost += RanchCalculator.getDoubleFromString(se.getSalePrice());
						}
						if (se.getCostOwner() != null)
						{
							cost += RanchCalculator.getDoubleFromString(se.getSaleCost());
						}
					}
					else if (m_animalEventData[n] instanceof AIAnimalEvent)
					{
						AIAnimalEvent aiae = (AIAnimalEvent)m_animalEventData[n];
						// Apart from the sale price, every cost below is added when the event has
						// any cost owner. It is not checked against the owner passed in.
						if (aiae.getCostOwner() != null)
						{
							cost += RanchCalculator.getDoubleFromString(aiae.getAICost());
						}
					}
					else if (m_animalEventData[n] instanceof EmbryoTransplantEvent)
					{
						EmbryoTransplantEvent etae = (EmbryoTransplantEvent)m_animalEventData[n];
						if (etae.getCostOwner() != null)
						{
							cost += RanchCalculator.getDoubleFromString(etae.getTransplantCost());
						}
					}
					else if (m_animalEventData[n] instanceof CustomAnimalEvent)
					{
						CustomAnimalEvent cae = (CustomAnimalEvent)m_animalEventData[n];
						if (cae.getCostOwner() != null)
						{
							cost += RanchCalculator.getDoubleFromString(cae.getCost());
						}
					}
					else if (m_animalEventData[n] instanceof TreatAnimalEvent)
					{
						TreatAnimalEvent traet = (TreatAnimalEvent)m_animalEventData[n];
						if (traet.getCostOwner() != null)
						{
							cost += RanchCalculator.getDoubleFromString(traet.getTreatmentCost());
						}
					}
					else if (m_animalEventData[n] instanceof ParasiteTestsEvent)
					{
						ParasiteTestsEvent paet = (ParasiteTestsEvent)m_animalEventData[n];
						if (paet.getCostOwner() != null)
						{
							cost += RanchCalculator.getDoubleFromString(paet.getTestCost());
						}
					}
					else if (m_animalEventData[n] instanceof ShearAnimalEvent)
					{
						ShearAnimalEvent shaet = (ShearAnimalEvent)m_animalEventData[n];
						if (shaet.getCostOwner() != null)
						{
							cost += RanchCalculator.getDoubleFromString(shaet.getShearCost());
						}
					}
					else if (m_animalEventData[n] instanceof ScoreAnimalEvent)
					{
						ScoreAnimalEvent saet = (ScoreAnimalEvent)m_animalEventData[n];
						if (saet.getCostOwner() != null)
						{
							cost += RanchCalculator.getDoubleFromString(saet.getScoreCost());
						}
					}
					else if (m_animalEventData[n] instanceof ShowAnimalEvent)
					{
						ShowAnimalEvent shaet = (ShowAnimalEvent)m_animalEventData[n];
						if (shaet.getCostOwner() != null)
						{
							cost += RanchCalculator.getDoubleFromString(shaet.getShowCost());
						}
					}
					else if (m_animalEventData[n] instanceof WeighAnimalEvent)
					{
						WeighAnimalEvent waet = (WeighAnimalEvent)m_animalEventData[n];
						if (waet.getCostOwner() != null)
						{
							cost += RanchCalculator.getDoubleFromString(waet.getWeighCost());
						}
					}
					else if (m_animalEventData[n] instanceof PregCheckAnimalEvent)
					{
						PregCheckAnimalEvent waet = (PregCheckAnimalEvent)m_animalEventData[n];
						if (waet.getCostOwner() != null)
						{
							cost += RanchCalculator.getDoubleFromString(waet.getTestCost());
						}
					}
				}
			}
			if (includeFeed)
			{
				// Feed cost is drawn from two places: the location-side feeding history looked up
				// by this animal's id, and the feed events held on the animal itself. Both are
				// added, so a feeding recorded in both places is counted twice.
				FeedSummary[]	feedSummary = LocationEntityTypeManager.getFeedingHistoryForAnimal(m_uniqueId, "CamelidAnimalCategory");
				for (int n = 0; n < feedSummary.length; n++)
				{
					if (feedSummary[n].getDate().getYear() <= year && feedSummary[n].getDate().isOnOrBefore(today))
					{
						cost += feedSummary[n].getCost();
					}
				}
				
				for (int n = 0; n < m_feedEvents.length; n++)
				{
					if (m_feedEvents[n].getEventDate().getYear() <= year && m_feedEvents[n].getEventDate().isOnOrBefore(today))
					{
						try
						{
							// Feed event cost is text. A value that does not parse is skipped on
							// its own, so one bad entry does not throw out the rest of the total.
							cost += Double.parseDouble(m_feedEvents[n].getCost());
						}
						catch (Throwable outher){}
					}
				}
			}
				
			return cost;
		}
		catch (Throwable exc)
		{
			// Any failure while summing, such as a null owner or birth date, is logged, and the
			// method then returns 0.0 instead of throwing.
			LogService.error(this, exc, "error calculating expenses relative to owner.");
		}
		
		return 0.0;
	}

	/**
	 * Help return the total other income of this camelid animal up to the given year.
	 * 
	 * @param owner The owner relative to whom the income is calculated.
	 * @param year The year for which to calculate the income.
	 * @return The total cumulative non-sale income.
	 */
	public double getOtherIncomeRelativeToOwner(Owner owner, int year)
	{
		try
		{
			String ownerID = owner.getUniqueId();
			
			double income = 0.0;
			// An animal born after the requested year has no income yet, so 0 is returned.
			if (getBirthDate().getYear() > year)
			{
				return income;
			}
			for (int n = 0; n < m_animalEventData.length; n++)
			{
				// This uses only the year, with no check against today, so prize money on a
				// future-dated show event still counts.
				if (m_animalEventData[n].getEventDate().getYear() <= year)
				{
					// Prize money won at shows.
					if (m_animalEventData[n] instanceof ShowAnimalEvent)
					{
						ShowAnimalEvent eae = (ShowAnimalEvent)m_animalEventData[n];
						// Prize money counts only when the show's cost owner is the owner passed
						// in. Shows with no cost owner add nothing.
						if (eae.getCostOwner() != null && eae.getCostOwner().getUniqueId().equals(ownerID))
						{
							income += RanchCalculator.getDoubleFromString(eae.getPrizeMoney());
						}
					}
				}
			}	
			return income;
		}
		catch (Throwable exc)
		{
			// Any failure is logged, and 0.0 is returned.
			LogService.error(this, exc, "error calculating expenses relative to owner.");
		}
		
		return 0.0;
	}

	/**
	 * Help return the total expenses of this camelid animal for the given date range.
	 * 
	 * @param owner The owner relative to whom the expenses are calculated.
	 * @param startDate The first date for which to calculate the expenses.
	 * @param endDate The last date for which to calculate the expenses.
	 * @param includeFeed If <code>true</code>, include feed expenses in return value.
	 * @return The total cumulative expenses.
	 */
	public double getExpensesRelativeToOwner(Owner owner, Date startDate, Date endDate, boolean includeFeed)
	{
		try
		{
			String ownerID = owner.getUniqueId();
			RanchCalculator.calendarToDate(new GregorianCalendar());
			
			double cost = 0.0;
			// Only years are compared here. An animal born later in the same year as endDate still
			// goes on to the event loop.
			if (getBirthDate().getYear() > endDate.getYear())
			{
				return cost;
			}
			for (int n = 0; n < m_animalEventData.length; n++)
			{
				// Both ends of the range are inclusive. An event on startDate or on endDate is
				// counted.
				if (m_animalEventData[n].getEventDate().isOnOrAfter(startDate)
						&& m_animalEventData[n].getEventDate().isOnOrBefore(endDate))
				{
					if (m_animalEventData[n] instanceof InitialAnimalEvent)
					{
						if (owner.getUniqueId().equals(((InitialAnimalEvent)m_animalEventData[n]).getOwner().getUniqueId()))
						{
						}
					}
					else if (m_animalEventData[n] instanceof SaleEvent)
					{
						SaleEvent se = (SaleEvent)m_animalEventData[n];
						if (se.getBuyer() != null && se.getBuyer().getUniqueId().equals(ownerID))
						{
							cost += RanchCalculator.getDoubleFromString(se.getSalePrice());
						}
						if (se.getCostOwner() != null)
						{
							cost += RanchCalculator.getDoubleFromString(se.getSaleCost());
						}
					}
					else if (m_animalEventData[n] instanceof AIAnimalEvent)
					{
						AIAnimalEvent aiae = (AIAnimalEvent)m_animalEventData[n];
						if (aiae.getCostOwner() != null)
						{
							cost += RanchCalculator.getDoubleFromString(aiae.getAICost());
						}
					}
					else if (m_animalEventData[n] instanceof EmbryoTransplantEvent)
					{
						EmbryoTransplantEvent etae = (EmbryoTransplantEvent)m_animalEventData[n];
						if (etae.getCostOwner() != null)
						{
							cost += RanchCalculator.getDoubleFromString(etae.getTransplantCost());
						}
					}
					else if (m_animalEventData[n] instanceof CustomAnimalEvent)
					{
						CustomAnimalEvent cae = (CustomAnimalEvent)m_animalEventData[n];
						if (cae.getCostOwner() != null)
						{
							cost += RanchCalculator.getDoubleFromString(cae.getCost());
						}
					}
					else if (m_animalEventData[n] instanceof TreatAnimalEvent)
					{
						TreatAnimalEvent traet = (TreatAnimalEvent)m_animalEventData[n];
						if (traet.getCostOwner() != null)
						{
							cost += RanchCalculator.getDoubleFromString(traet.getTreatmentCost());
						}
					}
					else if (m_animalEventData[n] instanceof ParasiteTestsEvent)
					{
						ParasiteTestsEvent paet = (ParasiteTestsEvent)m_animalEventData[n];
						if (paet.getCostOwner() != null)
						{
							cost += RanchCalculator.getDoubleFromString(paet.getTestCost());
						}
					}
					else if (m_animalEventData[n] instanceof ShearAnimalEvent)
					{
						ShearAnimalEvent shaet = (ShearAnimalEvent)m_animalEventData[n];
						if (shaet.getCostOwner() != null)
						{
							cost += RanchCalculator.getDoubleFromString(shaet.getShearCost());
						}
					}
					else if (m_animalEventData[n] instanceof ScoreAnimalEvent)
					{
						ScoreAnimalEvent saet = (ScoreAnimalEvent)m_animalEventData[n];
						if (saet.getCostOwner() != null)
						{
							cost += RanchCalculator.getDoubleFromString(saet.getScoreCost());
						}
					}
					else if (m_animalEventData[n] instanceof WeighAnimalEvent)
					{
						WeighAnimalEvent waet = (WeighAnimalEvent)m_animalEventData[n];
						if (waet.getCostOwner() != null)
						{
							cost += RanchCalculator.getDoubleFromString(waet.getWeighCost());
						}
					}
					else if (m_animalEventData[n] instanceof PregCheckAnimalEvent)
					{
						PregCheckAnimalEvent waet = (PregCheckAnimalEvent)m_animalEventData[n];
						if (waet.getCostOwner() != null)
						{
							cost += RanchCalculator.getDoubleFromString(waet.getTestCost());
						}
					}
				}
			}
			
			if (includeFeed)
			{
				FeedSummary[]	feedSummary = LocationEntityTypeManager.getFeedingHistoryForAnimal(m_uniqueId, "CamelidAnimalCategory");
				for (int n = 0; n < feedSummary.length; n++)
				{
					// Both ends of the range are inclusive for feed as well. Unlike the year-based
					// version, there is no check against today here.
					if (feedSummary[n].getDate().isOnOrAfter(startDate) && feedSummary[n].getDate().isOnOrBefore(endDate))
					{
						cost += feedSummary[n].getCost();
					}
				}
				
				for (int n = 0; n < m_feedEvents.length; n++)
				{
					if (m_feedEvents[n].getEventDate().isOnOrAfter(startDate) && m_feedEvents[n].getEventDate().isOnOrBefore(endDate))
					{
						try
						{
							// A feed event cost that does not parse is skipped, and the rest are
							// still summed.
							cost += Double.parseDouble(m_feedEvents[n].getCost());
						}
						catch (Throwable outher){}
					}
				}
			}
				
			return cost;
		}
		catch (Throwable exc)
		{
			LogService.error(this, exc, "error calculating expenses relative to owner.");
		}
		
		return 0.0;
	}

	/**
	 * Help return the total expenses of this camelid animal over all years, feed included.
	 * 
	 * @param owner The owner relative to whom the inputs are calculated.
	 * @return The total cumulative expenses.
	 */
	public double getTotalInputsRelativeToOwner(Owner owner)
	{
		// Integer.MAX_VALUE lets in events from every year. Events dated after today are still
		// left out by the year-based overload.
		return getExpensesRelativeToOwner(owner, Integer.MAX_VALUE, true);
	}

	/**
	 * Help return the total expenses of this camelid animal for the given date range, feed included.
	 * 
	 * @param owner The owner relative to whom the inputs are calculated.
	 * @param startDate The first date for which to calculate the inputs.
	 * @param endDate The last date for which to calculate the inputs.
	 * @return The total cumulative inputs.
	 */
	public double getTotalInputsRelativeToOwner(Owner owner, Date startDate, Date endDate)
	{
		return getExpensesRelativeToOwner(owner, startDate, endDate, true);
	}
	
	/**
	 * Returns one summary per feed event held on this animal, in the same order. This does not
	 * include the location-side feeding history.
	 */
	public FeedSummary[] getFeedSummary()
	{
		FeedSummary[]	obj = new FeedSummary[m_feedEvents.length];
		for (int n = 0; n < m_feedEvents.length; n++)
		{
			obj[n] = new CamelidFeedSummary(m_feedEvents[n]);
		}
		return obj;
	}

	/**
	 * Appends the given events after the existing ones, keeping their order. Duplicates are not
	 * removed. The animal is then marked dirty.
	 */
	public void addFeedEvents(FeedApplicationEvent[] feedEvents)
	{
		FeedApplicationEvent[]	oldEvents = m_feedEvents;
		// A new array is built instead of growing the old one. Any caller still holding the old
		// array keeps seeing the events as they were before.
		m_feedEvents = new FeedApplicationEvent[oldEvents.length + feedEvents.length];
		for (int n = 0; n < oldEvents.length + feedEvents.length; n++)
		{
			if (n < oldEvents.length)
			{
				m_feedEvents[n] = oldEvents[n];
			}
			else
			{
				m_feedEvents[n] = feedEvents[n - oldEvents.length];
			}
		}
		m_isDirty = true;
	}
	
}
