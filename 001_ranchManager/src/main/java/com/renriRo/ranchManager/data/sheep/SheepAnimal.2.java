package com.renriRo.ranchManager.data.sheep;
import com.renriRo.ranchManager.data.location.FeedApplicationEvent;
import com.renriRo.ranchManager.data.location.FeedSummary;
import com.renriRo.ranchManager.data.location.LocationEntityTypeManager;
import com.renriRo.ranchManager.data.location.ResidentID;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.sheep.UIConstants;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.GregorianCalendar;

public class SheepAnimal implements AnimalType
{
	private String m_uniqueId = "-1";
	private Date m_weaningDate = new Date();
	private Date m_yearlingDate = new Date();
	private String m_weaningWeight = "";
	private String m_yearlingWeight = "";
	private AnimalEvent[] m_animalEventData = new AnimalEvent[0];
	private FeedApplicationEvent[] m_feedEvents = new FeedApplicationEvent[0];
	LactationRecord[] m_lactationRecords = new LactationRecord[0];

	/**
	 * Provide the date that the current weight occured.
	 */
	public Date getCurrentWeightDate()
	{
		// Weight dates go in order of precedence: birth, then weaning if a weaning weight was
		// recorded, then yearling if a yearling weight was recorded. The yearling date wins over
		// the weaning date whenever its weight is filled in, even if it is the earlier date.
		Date lastWeighDate = getBirthDate();
		if (!m_weaningWeight.trim().equals(""))
			lastWeighDate = m_weaningDate;

		if (!m_yearlingWeight.trim().equals(""))
			lastWeighDate = m_yearlingDate;

		// Only events strictly after the best date so far can replace it, and only sale, score or
		// weigh events with a non-blank weight count. Events may come in any order; a later one
		// found earlier is kept because older ones fail the isAfter test.
		for (int idx = 0; idx < m_animalEventData.length; idx++)
		{
			if (m_animalEventData[idx].getEventDate().isAfter(lastWeighDate))
			{
				if (m_animalEventData[idx] instanceof SaleEvent && !((SaleEvent)m_animalEventData[idx]).getSaleWeight().trim().equals(""))
					lastWeighDate = m_animalEventData[idx].getEventDate();

				if (m_animalEventData[idx] instanceof ScoreAnimalEvent && !((ScoreAnimalEvent)m_animalEventData[idx]).getAnimalWeight().trim().equals(""))
					lastWeighDate = m_animalEventData[idx].getEventDate();

				if (m_animalEventData[idx] instanceof WeighAnimalEvent && !((WeighAnimalEvent)m_animalEventData[idx]).getAnimalWeight().trim().equals(""))
					lastWeighDate = m_animalEventData[idx].getEventDate();
			}
		}

		return lastWeighDate;
	}

	/**
	 * Provide an adjusted yearling weight.
	 * @return an adjusted yearling weight or N/A if it cannot be calculated.
	 */
	public String getAdjustedYearlingWeight()
	{
		// Any failure, such as a blank or non-numeric birth or yearling weight, a missing breed or
		// an error inside the calculator, gives "N/A" instead of a number.
		try
		{
			Date birthDate = getBirthDate();
			Date yearlingDate = getYearlingDate();
			double birthWeight = Double.parseDouble(getBirthWeight());
			double yearlingWeight = Double.parseDouble(getYearlingWeight());
			// The weight is adjusted to the breed's yearling period counted from birth. The local
			// name says 200D, but the period comes from the breed.
			double adjWeight200D = RanchCalculator.getAdjustedWeight(getBreed().getYearlingPeriod(), birthWeight, birthDate, yearlingWeight, yearlingDate);

			DecimalFormat adjFormat = new DecimalFormat();
			adjFormat.setMaximumFractionDigits(2);
			adjFormat.setMinimumFractionDigits(2);
				
			return adjFormat.format(adjWeight200D);
		}
		catch (Throwable exc) {return "N/A";}
	}

	/**
	 * Provide an yearling average daily gain (ADG).
	 * @return a valid value or N/A if it cannot be calculated.
	 */
	public String getYearlingADG()
	{
		// Same inputs as getAdjustedYearlingWeight, so both columns show "N/A" in the same cases.
		try
		{
			Date birthDate = getBirthDate();
			Date yearlingDate = getYearlingDate();
			double birthWeight = Double.parseDouble(getBirthWeight());
			double yearlingWeight = Double.parseDouble(getYearlingWeight());
			double adjWeight200D = RanchCalculator.getAdjustedWeight(getBreed().getYearlingPeriod(), birthWeight, birthDate, yearlingWeight, yearlingDate);

			// The gain runs from birth weight at birth date to the adjusted weight at birth date
			// plus the yearling period. For example, birth 4.0, adjusted weight 40.0 and a 360-day
			// period give 36.0 / 360, shown as "0.100" with three fixed decimals.
			Date date200D = RanchCalculator.addDays(getBreed().getYearlingPeriod(), birthDate);
			double adg = RanchCalculator.getAverageDailyGain(birthWeight,birthDate, adjWeight200D, date200D);

			DecimalFormat adgFormat = new DecimalFormat();
			adgFormat.setMaximumFractionDigits(3);
			adgFormat.setMinimumFractionDigits(3);
			
			return adgFormat.format(adg);
		}
		catch (Throwable exc) {return "N/A";}
	}

	/**
	 * Provide a uniform interface for all of the different animal object to return
	 * data to the animal table.
	 */
	@Override
	public Object getAttributeValue(int columnID, int currentYear)
	{
		// Taken once per call, so every row value below that needs "today" (location, age,
		// lifetime expenses) uses the same instant.
		Date today = RanchCalculator.calendarToDate(new GregorianCalendar());

		// Column numbers must match those in getAttributeText. Typed values (Integer, Long,
		// Double, Date) are returned here so the table can sort them, while getAttributeText
		// formats the same columns for display.
		switch (columnID)
		{
			// Column 0 returns the animal itself rather than a name, so a renderer or editor can
			// reach the whole record.
			case 0: return this;
			case 1: return getName();
			case 2: return getPlasticEarTag();
			case 3: return getMetalEarTag();
			case 4: return getBrisketTag();
			case 5: return getTattoo();
			case 6: return getPurebredData().getRegistrationNumber();
			case 7: return getLatestAnimalIDRecord() == null ? "" : getLatestAnimalIDRecord().getID();
			case 8: return getLatestAnimalIDRecord() == null ? "" : getLatestAnimalIDRecord().getCountry();
			case 9: return new Integer(getGender());
			case 10: return getSire();
			case 11: return getDam();
			case 12: return getSurrogateDam();
			case 13: return getBreed();
			case 14: return UIConstants.loadHornsString(getHorns());
			case 15: return getBirthDate();
			case 16: return getBirthWeight();
			case 17: return getBirthEase();
			case 18: return getColor();
			case 19: return getNoteMask(currentYear);
			case 20: return getWeaningDate();
			case 21: return getWeaningWeight();
			case 22: return getYearlingDate();
			case 23: return getYearlingWeight();
			case 24: return getAdjustedWeaningWeight();
			case 25: return getWeaningADG();
			case 26: return getAdjustedYearlingWeight();
			case 27: return getYearlingADG();
			case 28: return getOwnerForYear(currentYear);
			case 29: return RanchCalculator.getSheepLetterForYear(getBirthDate().getYear());
			case 30: 
			{
				ResidentID location = getCurrentLocation(today);
				StringBuffer buffer = new StringBuffer(100);
				if (location != null)
					buffer.append(location.getLocation().getDisplayName()).append("/").append(location.getFencedLocation());
				else
					buffer.append("N/A");
				
				return buffer.toString();
			}
			case 31: 
			{
				double weight = getCurrentWeight();
				// A negative current weight means none is known. The column then holds the string
				// "-" and not a Double, so anything reading it must handle both types.
				if (weight < 0)
					return "-";
				else
					return new Double(getCurrentWeight());
			}
			case 32: return getCurrentWeightDate();
			case 33: return getDueDate(currentYear);
			case 34: return getStartDueDate(currentYear);
			case 35: return getEndDueDate(currentYear);
			case 36: return getSireExposure(currentYear);
			// With no dam, Integer.MAX_VALUE is used as the dam's age, so animals without a dam
			// sort after every real age.
			case 37: return getDam() == null ? new Long(Integer.MAX_VALUE) : new Long(getDam().getAgeForYear(currentYear));
			case 38: return new Long(getAgeForYear(currentYear));
			case 39: return getBreeder();
			case 40: return getScrapieGenotype();
			case 41: return getLastPurchaseDate();
			case 42: return getLastPurchasePrice();
			case 43: return getLastSaleDate();
			case 44: return getLastSalePrice();
			case 45: return getAssessedValue();
			case 46: return getGroup();
			case 47: return getBirthType();
			// Ages for columns 48 and 49 use today's year, not the selected currentYear.
			case 48: return new Long(getAgeInDays(today.getYear()));
			case 49: return new Long(getAgeInMonths(today.getYear()));
			case 50: return getLastBirthingDate();
			case 51: return getWithdrawalDate();
			case 52:
			{
				try
				{
					// Column 52 totals lifetime expenses, from birth to today, for the last
					// managing owner. It includes feed.
					double expenses = getExpensesRelativeToOwner(getLastManagedOwnerForDate(today), getBirthDate(), today, true);
					// Any error or a negative total shows "-" rather than a number.
					if (expenses < 0)
						return "-";
					else
						return new Double(expenses);
				}
				catch (Throwable exc)
				{
					return "-";
				}
			}
			case 53:
			{
				try
				{
					// Column 53 covers the whole selected year, from January 1 to December 31, for
					// the owner of that year. The day is set before the month on the start date
					// and after it on the end date; both orders give valid dates here.
					Date start = new Date();
					start.setYear(currentYear);
					start.setDay(1);
					start.setMonth(1);

					Date end = new Date();
					end.setYear(currentYear);
					end.setMonth(12);
					end.setDay(31);

					double expenses = getExpensesRelativeToOwner(getOwnerForYear(currentYear), start, end, true);
					if (expenses < 0)
						return "-";
					else
						return new Double(expenses);
				}
				catch (Throwable exc)
				{
					return "-";
				}
			}
			default: return "error";
		}
	}

	/**
	 * Provide a uniform interface for all of the different animal object to return
	 * data to the animal table.
	 * @param currentYear is the current date year.
	 * @return a string representation for the the value in this column.
	 */
	@Override
	public String getAttributeText(int columnID, int currentYear)
	{
		Date today = RanchCalculator.calendarToDate(new GregorianCalendar());
		NumberFormat numFormat = DecimalFormat.getNumberInstance();
		// Current weight is shown with at most three decimals. Currency uses the default locale.
		numFormat.setMaximumFractionDigits(3);

		NumberFormat currencyFormat = DecimalFormat.getCurrencyInstance();

		switch (columnID)
		{
			case 0: return getDisplayName();
			case 1: return getName();
			case 2: return getPlasticEarTag();
			case 3: return getMetalEarTag();
			case 4: return getBrisketTag();
			case 5: return getTattoo();
			case 6: return getPurebredData().getRegistrationNumber();
			case 7: return getLatestAnimalIDRecord() == null ? "" : getLatestAnimalIDRecord().getID();
			case 8: return getLatestAnimalIDRecord() == null ? "" : getLatestAnimalIDRecord().getCountry();
			case 9: 
				  // Gender codes: 0 shows as M, 1 as F, any other value as O.
				  if (getGender() == 0)
				      return "M";
			      else if (getGender() == 1)
				      return "F";
			      else 
			          return "O";
			case 10: return (getSire() == null ? "" : getSire().getDisplayName());
			case 11: return (getDam() == null ? "" : getDam().getDisplayName());
			case 12: return (getSurrogateDam() == null ? "" : getSurrogateDam().getDisplayName());
			case 13: return (getBreed() == null ? "" : getBreed().getDisplayName());
			case 14: return UIConstants.loadHornsString(getHorns());
			case 15: return RanchCalculator.getDateString(getBirthDate());
			case 16: return getBirthWeight();
			case 17: return getBirthEase();
			case 18: return getColor();
			case 19: return getNoteMask(currentYear);
			case 20: return RanchCalculator.getDateString(getWeaningDate());
			case 21: return getWeaningWeight();
			case 22: return RanchCalculator.getDateString(getYearlingDate());
			case 23: return getYearlingWeight();
			case 24: return getAdjustedWeaningWeight();
			case 25: return getWeaningADG();
			case 26: return getAdjustedYearlingWeight();
			case 27: return getYearlingADG();
			// Unlike the value column, this column calls getDisplayName directly, so an absent
			// owner for the year throws here.
			case 28: return getOwnerForYear(currentYear).getDisplayName();
			case 29: return RanchCalculator.getSheepLetterForYear(getBirthDate().getYear());
			case 30: 
			{
				ResidentID location = getCurrentLocation(today);
				StringBuffer buffer = new StringBuffer(100);
				if (location != null)
					buffer.append(location.getLocation().getDisplayName()).append("/").append(location.getFencedLocation());
				else
					buffer.append("N/A");
				
				return buffer.toString();
			}
			case 31: 
			{
				double weight = getCurrentWeight();
				if (weight < 0)
					return "-";
				else
					return numFormat.format(getCurrentWeight());
			}
			case 32: return RanchCalculator.getDateString(getCurrentWeightDate());
			case 33: return RanchCalculator.getDateString(getDueDate(currentYear));
			case 34: return RanchCalculator.getDateString(getStartDueDate(currentYear));
			case 35: return RanchCalculator.getDateString(getEndDueDate(currentYear));
			case 36: return getSireExposure(currentYear);
			case 37: return getDam() == null ? "N/A" : "" + getDam().getAgeForYear(currentYear);
			case 38: return "" + getAgeForYear(currentYear);
			case 39: return getBreeder() == null ? "" : getBreeder().getDisplayName(); 
			case 40: return getScrapieGenotype();
			case 41: return RanchCalculator.getDateString(getLastPurchaseDate());
			case 42: return getLastPurchasePrice();
			case 43: return RanchCalculator.getDateString(getLastSaleDate());
			case 44: return getLastSalePrice();
			case 45: return getAssessedValue();
			case 46: return getGroup();
			case 47: return getBirthType();
			case 48: return "" + getAgeInDays(today.getYear());
			case 49: return "" + getAgeInMonths(today.getYear());
			case 50: return RanchCalculator.getDateString(getLastBirthingDate());
			case 51: return RanchCalculator.getDateString(getWithdrawalDate());
			case 52:
			{
				try
				{
					double expenses = getExpensesRelativeToOwner(getLastManagedOwnerForDate(today), getBirthDate(), today, true);
					if (expenses < 0)
						return "-";
					else
						return currencyFormat.format(expenses);
				}
				catch (Throwable exc)
				{
					return "-";
				}
			}
			case 53:
			{
				try
				{
					Date start = new Date();
					start.setYear(currentYear);
					start.setDay(1);
					start.setMonth(1);

					Date end = new Date();
					end.setYear(currentYear);
					end.setMonth(12);
					end.setDay(31);

					double expenses = getExpensesRelativeToOwner(getOwnerForYear(currentYear), start, end, true);
					if (expenses < 0)
						return "-";
					else
						return currencyFormat.format(expenses);
				}
				catch (Throwable exc)
				{
					return "-";
				}
			}
			default: return "error";
		}
	}

	/**
	 * Accumulate the animal expenses up to and including the given year.
	 * @param owner relative to which we totalize expenses.
	 * @param year
	 */
	public double getExpensesRelativeToOwner(Owner owner, int year, boolean includeFeed)
	{
		try
		{
			String ownerID = owner.getUniqueId();
			Date today = RanchCalculator.calendarToDate(new GregorianCalendar());
			double total = 0;
			// An animal born after the requested year has no expenses for it.
			if (getBirthDate().getYear() > year)
				return total;

			for (int idx = 0; idx < m_animalEventData.length; idx++)
			{
				// Counts events up to and including the year, and never events dated after today.
				// Future-dated entries are left out even when the year is the current one.
				if (m_animalEventData[idx].getEventDate().getYear() <= year && !m_animalEventData[idx].getEventDate().isAfter(today))
				{
					// the initial event has no costs associated with it.
					if (m_animalEventData[idx] instanceof InitialAnimalEvent)
					{
						InitialAnimalEvent event = (InitialAnimalEvent)m_animalEventData[idx];
						if (!owner.getUniqueId().equals(event.getOwner().getUniqueId()))
                            continue;
					}
					else if (m_animalEventData[idx] instanceof SaleEvent)
					{
						SaleEvent event = (SaleEvent)m_animalEventData[idx];
						// The sale price counts as an expense only for the buyer, since it is what
						// the owner paid. The sale cost is added whenever the event has a cost
						// owner, whoever that owner is.
						if (event.getBuyer() != null && event.getBuyer().getUniqueId().equals(ownerID))
							total += RanchCalculator.getDoubleFromString(event.getSalePrice());

						if (event.getCostOwner() != null)
							total += RanchCalculator.getDoubleFromString(event.getSaleCost());
					}
					else if (m_animalEventData[idx] instanceof AIAnimalEvent)
					{
						AIAnimalEvent event = (AIAnimalEvent)m_animalEventData[idx];
						// For this and the later event types, the cost is added whenever a cost
						// owner is set. The owner's identity is not compared.
						if (event.getCostOwner() != null)
							total += RanchCalculator.getDoubleFromString(event.getAICost());
					}
					else if (m_animalEventData[idx] instanceof EmbryoTransplantEvent)
					{
						EmbryoTransplantEvent event = (EmbryoTransplantEvent)m_animalEventData[idx];
						if (event.getCostOwner() != null)
							total += RanchCalculator.getDoubleFromString(event.getTransplantCost());
					}
					else if (m_animalEventData[idx] instanceof CustomAnimalEvent)
					{
						CustomAnimalEvent event = (CustomAnimalEvent)m_animalEventData[idx];
						if (event.getCostOwner() != null)
							total += RanchCalculator.getDoubleFromString(event.getCost());
					}
					else if (m_animalEventData[idx] instanceof TreatAnimalEvent)
					{
						TreatAnimalEvent event = (TreatAnimalEvent)m_animalEventData[idx];
						if (event.getCostOwner() != null)
							total += RanchCalculator.getDoubleFromString(event.getTreatmentCost());
					}
					else if (m_animalEventData[idx] instanceof ParasiteTestsEvent)
					{
						ParasiteTestsEvent event = (ParasiteTestsEvent)m_animalEventData[idx];
						if (event.getCostOwner() != null)
							total += RanchCalculator.getDoubleFromString(event.getTestCost());
					}
					else if (m_animalEventData[idx] instanceof ShearAnimalEvent)
					{
						ShearAnimalEvent event = (ShearAnimalEvent)m_animalEventData[idx];
						if (event.getCostOwner() != null)
							total += RanchCalculator.getDoubleFromString(event.getShearCost());
					}
					else if (m_animalEventData[idx] instanceof ScoreAnimalEvent)
					{
						ScoreAnimalEvent event = (ScoreAnimalEvent)m_animalEventData[idx];
						if (event.getCostOwner() != null)
							total += RanchCalculator.getDoubleFromString(event.getScoreCost());
					}
					else if (m_animalEventData[idx] instanceof ShowAnimalEvent)
					{
						ShowAnimalEvent event = (ShowAnimalEvent)m_animalEventData[idx];
						if (event.getCostOwner() != null)
							total += RanchCalculator.getDoubleFromString(event.getShowCost());
					}
					else if (m_animalEventData[idx] instanceof WeighAnimalEvent)
					{
						WeighAnimalEvent event = (WeighAnimalEvent)m_animalEventData[idx];
						if (event.getCostOwner() != null)
							total += RanchCalculator.getDoubleFromString(event.getWeighCost());
					}
					else if (m_animalEventData[idx] instanceof PregCheckAnimalEvent)
					{
						PregCheckAnimalEvent event = (PregCheckAnimalEvent)m_animalEventData[idx];
						if (event.getCostOwner() != null)
							total += RanchCalculator.getDoubleFromString(event.getTestCost());
					}
				}
			}

			for (int idx = 0; idx < m_lactationRecords.length; idx++)
			{
				// Lactation records apply their own year and feed rules. Their totals are added
				// whatever the owner is.
				total += m_lactationRecords[idx].getExpenses(year, includeFeed);
			}

			if (includeFeed)
			{
				// Feed comes from two places: the location feeding history for this animal's id,
				// and the feed events stored on the animal. Both are filtered by year and by not
				// being after today.
				FeedSummary[] feedSummary = LocationEntityTypeManager.getFeedingHistoryForAnimal(m_uniqueId, "SheepAnimalCategory");
				for (int idx = 0; idx < feedSummary.length; idx++)
				{
					if (feedSummary[idx].getDate().getYear() <= year && feedSummary[idx].getDate().isOnOrBefore(today))
						total += feedSummary[idx].getCost();
				}

				for (int idx = 0; idx < m_feedEvents.length; idx++)
				{
					if (m_feedEvents[idx].getEventDate().getYear() <= year && m_feedEvents[idx].getEventDate().isOnOrBefore(today))
					{
						try
						{
							// A feed event whose cost is not a number is skipped on its own and
							// does not void the rest of the total.
							total += Double.parseDouble(m_feedEvents[idx].getCost());
						}
						catch (Throwable exc) {}
					}
				}
			}

			return total;
		}
		catch (Throwable exc)
		{
			LogService.error(this, exc, "error calculating expenses relative to owner.");
			return 0;
		}
	}

	/**
	 * Total up any non-meat sales income relative to the owner.
	 * @param owner to use as a reflence point.
	 * @param year for which the totals are reported.
	 * @return any associated income.
	 */
	public double getOtherIncomeRelativeToOwner(Owner owner, int year)
	{
		try
		{
			String ownerID = owner.getUniqueId();
			double total = 0.0;
			if (getBirthDate().getYear() > year)
				return total;

			for (int idx = 0; idx < m_animalEventData.length; idx++)
			{
				// Unlike expenses, income is not limited to dates up to today.
				if (m_animalEventData[idx].getEventDate().getYear() <= year)
				{
					if (m_animalEventData[idx] instanceof ShowAnimalEvent)
					{
						ShowAnimalEvent event = (ShowAnimalEvent)m_animalEventData[idx];
						// Prize money counts only when the show event's cost owner is the given
						// owner.
						if (event.getCostOwner() != null && event.getCostOwner().getUniqueId().equals(ownerID))
							total += RanchCalculator.getDoubleFromString(event.getPrizeMoney());
					}
				}
			}

			return total;
		}
		catch (Throwable exc)
		{
			// Any failure is logged and reported as zero income.
			LogService.error(this, exc, "error calculating expenses relative to owner.");
			return 0;
		}
	}
}
