package com.renriRo.ranchManager.data.goat;

import com.renriRo.ranchManager.data.location.LocationEntityTypeManager;
import com.renriRo.ranchManager.data.location.Resident;
import com.renriRo.ranchManager.data.location.ResidentID;
import com.renriRo.ranchManager.data.location.SireExposureData;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.utils.RanchCalculator;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class GoatAnimal_v21 implements AnimalType
{

		String m_uniqueId = "-1";

		Date m_birthDate = new com.renriRo.ranchManager.data.model.Date();

		String m_birthWeight = "";

		String m_damId = "-1";


		String m_sireId = "-1";

		Date m_weaningDate = new com.renriRo.ranchManager.data.model.Date();

		Date m_yearlingDate = new com.renriRo.ranchManager.data.model.Date();
		
		String m_weaningWeight = "";

		String m_yearlingWeight = "";

		AnimalEvent[] m_animalEventData = new AnimalEvent[0];
		
		/**
		 * Weight from the most recent weighing, skipping birth, weaning and yearling weights that
		 * equal this owner's sale weight, so a sale entered as one of those weights does not
		 * count. Returns -1.0 when nothing is recorded. Events are only accepted if they fall
		 * strictly after the best date so far, so their order in the array does not matter, but
		 * two events on the same date keep the first one found.
		 */
		public double getLastNonSaleWeight(Owner owner)
		{
			double weight = -1.0;
			double saleWeight = getSaleWeightRelativeToOwner(owner);
			Date lastWeighDate = getBirthDate();
			
			if (!m_birthWeight.trim().equals(""))
			{
				weight = RanchCalculator.getDoubleFromString(m_birthWeight);
			}
			if (!m_weaningWeight.trim().equals("") && saleWeight != RanchCalculator.getDoubleFromString(m_weaningWeight))
			{
				lastWeighDate = m_weaningDate;
				weight = RanchCalculator.getDoubleFromString(m_weaningWeight);
			}
			if (!m_yearlingWeight.trim().equals("") && saleWeight != RanchCalculator.getDoubleFromString(m_yearlingWeight))
			{
				lastWeighDate = m_yearlingDate;
				weight = RanchCalculator.getDoubleFromString(m_yearlingWeight);
			}
			
			for (int idx = 0; idx < m_animalEventData.length; idx++)
			{
				if (m_animalEventData[idx].getEventDate().isAfter(lastWeighDate))
				{
					if (m_animalEventData[idx] instanceof SaleEvent)
					{
						// Only sales where this owner is the buyer count; that weight was taken
						// when the animal arrived. Sales to others are skipped.
						if (((SaleEvent) m_animalEventData[idx]).getBuyer().getUniqueId()
								.equals(owner.getUniqueId()))
						{
							if (!((SaleEvent) m_animalEventData[idx]).getSaleWeight().trim().equals(""))
							{
								lastWeighDate = m_animalEventData[idx].getEventDate();
								weight = RanchCalculator.getDoubleFromString(((SaleEvent) m_animalEventData[idx])
										.getSaleWeight());
							}
						}
					}
					if (m_animalEventData[idx] instanceof ScoreAnimalEvent)
					{
						if (!((ScoreAnimalEvent) m_animalEventData[idx]).getAnimalWeight().trim().equals(""))
						{
							lastWeighDate = m_animalEventData[idx].getEventDate();
							weight = RanchCalculator
									.getDoubleFromString(((ScoreAnimalEvent) m_animalEventData[idx]).getAnimalWeight());
						}
					}
					if (m_animalEventData[idx] instanceof WeighAnimalEvent)
					{
						if (!((WeighAnimalEvent) m_animalEventData[idx]).getAnimalWeight().trim().equals(""))
						{
							lastWeighDate = m_animalEventData[idx].getEventDate();
							weight = RanchCalculator
									.getDoubleFromString(((WeighAnimalEvent) m_animalEventData[idx]).getAnimalWeight());
						}
					}
				}
			}
			return weight;		}

		/**
		 * Must mirror the selection rules of getLastNonSaleWeight so the returned date matches
		 * that weight. Unlike the weight method, there is no birth-weight check, because the birth
		 * date is already the default.
		 */
		public Date getLastNonSaleDate(Owner owner)
		{
			double saleWeight = getSaleWeightRelativeToOwner(owner);
			Date lastWeighDate = getBirthDate();
			if (!m_weaningWeight.trim().equals("") && saleWeight != RanchCalculator.getDoubleFromString (m_weaningWeight))
			{
				lastWeighDate = m_weaningDate;
			}
			if (!m_yearlingWeight.trim().equals("") && saleWeight != RanchCalculator.getDoubleFromString (m_yearlingWeight))
			{
				lastWeighDate = m_yearlingDate;
			}
			for (int idx = 0; idx < m_animalEventData.length; idx++)
			{
				if (m_animalEventData[idx].getEventDate().isAfter(lastWeighDate))
				{
					if (m_animalEventData[idx] instanceof SaleEvent)
					{
						if (((SaleEvent) m_animalEventData[idx]).getBuyer().getUniqueId().equals(owner.getUniqueId()))

						{
							if (!((SaleEvent) m_animalEventData[idx]).getSaleWeight().trim().equals(""))
							{
								lastWeighDate = m_animalEventData[idx].getEventDate();
							}
						}
					}
					if (m_animalEventData[idx] instanceof ScoreAnimalEvent)
					{
						if (!((ScoreAnimalEvent) m_animalEventData[idx]).getAnimalWeight().trim().equals(""))
						{
							lastWeighDate = m_animalEventData[idx].getEventDate();
						}
					}
					if (m_animalEventData[idx] instanceof WeighAnimalEvent)
					{
						if (!((WeighAnimalEvent) m_animalEventData[idx]).getAnimalWeight().trim().equals(""))
						{
							lastWeighDate = m_animalEventData[idx].getEventDate();
						}
					}
				}
			}
			return lastWeighDate;
		}


		public SireExposureData getSireExposureData (int year)
		{
			// Returns a new SireExposureData even when no stay overlaps the window; callers get an
			// empty sires list rather than null.
			SireExposureData result = null;

			int gestationPeriod = getBreed().getGestationPeriod();

			Date startDate = new com.renriRo.ranchManager.data.model.Date();
			startDate.setDay(1);
			startDate.setMonth(1);
			startDate.setYear(year);
			GregorianCalendar startCalendar = RanchCalculator.dateToCalendar(startDate);
			startCalendar.add(Calendar.DAY_OF_YEAR, gestationPeriod * -1);
			startDate = RanchCalculator.calendarToDate(startCalendar);

			Date endDate = new com.renriRo.ranchManager.data.model.Date();
			endDate.setDay(31);
			endDate.setMonth(12);
			endDate.setYear(year);
			GregorianCalendar endCalendar = RanchCalculator.dateToCalendar(endDate);
			endCalendar.add(Calendar.DAY_OF_YEAR, gestationPeriod * -1);
			endDate = RanchCalculator.calendarToDate(endCalendar);

			result = new SireExposureData();
			result.targetAnimal = (AnimalType)this;


			// Exposure window: a kid due in the given calendar year must have been conceived
			// between Jan 1 and Dec 31 of that year, each shifted back by the breed's gestation
			// period. With 150 days and year 2020, the window runs from roughly early August of
			// the prior year to early August of 2020.
			Resident[] residentHistory = LocationEntityTypeManager.getResidentHistoryForAnimal(
				m_uniqueId, "GoatAnimalCategory");
			for (int idx = 0; idx < residentHistory.length; idx++)
			{
				// check to see if we are after the start date of the doe
				if (residentHistory[idx].getEndDate().getYear() == 0 || residentHistory[idx].getEndDate().isOnOrAfter (startDate))
				{
					// check to see if we are before the end date of the doe
					if (residentHistory[idx].getStartDate().isOnOrBefore(endDate))
					{

						Resident[] sireExposure = residentHistory[idx].getSireExposure();
						if (sireExposure.length > 0)
						{
							for (int idx1 = 0; idx1 < sireExposure.length; idx1++)
							{
								// check to see if we are after the start date of the buck
								if (sireExposure[idx1].getEndDate().getYear() == 0 || sireExposure[idx1].getEndDate().isOnOrAfter (startDate))
								{
									//check to see if we are before the end date of the buck
									if (sireExposure[idx1].getStartDate().isOnOrBefore(endDate))
									{
										// now we have to figure out what the time range is
										// for delivery, we'll order them using the later of
										// the starting date of 1) the buck, 2) the doe and add gestation period
										// then order using the earlier date of
										// 1) the end of the buck, 2) the end of the doe.  if either one
										// has no end date, then we'll ignore it.

										Date dueStart = null;
										if (residentHistory[idx].getStartDate().isAfter (sireExposure[idx1].getStartDate()))
										{
											dueStart = RanchCalculator.addDays (gestationPeriod, residentHistory[idx].getStartDate());
										}
										else
										{
											dueStart = RanchCalculator.addDays (gestationPeriod, sireExposure[idx1].getStartDate());
										}

										// Both stays are open-ended, so the due window has no end;
										// year 0 marks "no end date" here, the same convention the
										// resident records use.
										if (sireExposure[idx1].getEndDate().getYear() == 0 &&
											residentHistory[idx].getEndDate().getYear() == 0)
										{
											result.endDate.setDay(1);
											result.endDate.setMonth(1);
											result.endDate.setYear(0);
										}
										else if (sireExposure[idx1].getEndDate().getYear() == 0 &&
												 residentHistory[idx].getEndDate().getYear() != 0)
										{
											Date dueEnd = RanchCalculator.addDays (gestationPeriod, residentHistory[idx].getEndDate());
											// Across several overlapping stays, the end is only
											// ever widened to the latest due date.
											if (result.endDate.isBefore (dueEnd))
											{
												result.endDate = dueEnd;
											}
										}
										else if (sireExposure[idx1].getEndDate().isAfter(residentHistory[idx].getEndDate()) &&
												 residentHistory[idx].getEndDate().getYear() != 0)
										{
											Date dueEnd = RanchCalculator.addDays (gestationPeriod, residentHistory[idx].getEndDate());
											if (result.endDate.isBefore (dueEnd))
											{
												result.endDate = dueEnd;
											}
										}
										else
										{
											Date dueEnd = RanchCalculator.addDays (gestationPeriod, sireExposure[idx1].getEndDate());
											if (result.endDate.isBefore (dueEnd))
											{
												result.endDate = dueEnd;
											}
										}


										// A start year of 0 means no start has been recorded yet;
										// after that the start is only ever moved earlier, so the
										// result covers every overlapping doe/buck pairing.
										if (result.startDate.getYear() == 0 || result.startDate.isAfter (dueStart))
										{
											result.startDate = dueStart;
										}


										// finally, we'll update our list of possible sires
										AnimalType sire = (AnimalType)sireExposure[idx1].getAnimal();
										// Sires are compared by unique id, not by reference, so a
										// buck seen in several stays is listed once.
										boolean found = false;
										for (int idx2 = 0; idx2 < result.sires.size(); idx2++)
										{
											if (sire.getUniqueId().equals (((AnimalType)result.sires.get(idx2)).getUniqueId()))
											{
												found = true;
												break;
											}
										}
										if (!found)
										{
											result.sires.add (sire);
										}
									}
								}
							}
						}
					}
				}
			}

			return result;
		}

		/**
		 * The new Date() seed acts as the "no date" default: callers test getYear() == 0 (see
		 * getCurrentADG), and it is returned unchanged when no matching event exists. The same
		 * seed is used by the sale and purchase lookups below.
		 */
		public Date getLastDeathDate()
		{
			Date date = new Date();
			for (int idx = 0; idx < m_animalEventData.length; idx++)
			{
				if (m_animalEventData[idx].getEventDate().isAfter (date) &&
					m_animalEventData[idx] instanceof AnimalDeathEvent)
				{
					date = m_animalEventData[idx].getEventDate();
				}
			}
			return date;
		}

		public Date getLastSaleDate()
		{
			Date date = new Date();
			for (int idx = 0; idx < m_animalEventData.length; idx++)
			{
				if (m_animalEventData[idx].getEventDate().isAfter (date) &&
					m_animalEventData[idx] instanceof SellAnimalEvent)
				{
					date = m_animalEventData[idx].getEventDate();
				}
			}
			return date;
		}

		/**
		 * Price of the latest SellAnimalEvent, or "-" when there is none; ties on date keep the
		 * first event found.
		 */
		public String getLastSalePrice()
		{
			Date date = new Date();
			String price = "-";

			for (int idx = 0; idx < m_animalEventData.length; idx++)
			{
				if (m_animalEventData[idx].getEventDate().isAfter (date) &&
					m_animalEventData[idx] instanceof SellAnimalEvent)
				{
					date = m_animalEventData[idx].getEventDate();
					price = ((SellAnimalEvent)m_animalEventData[idx]).getSalePrice();
				}
			}
			return price;
		}

		public Date getLastPurchaseDate()
		{
			Date date = new Date();
			for (int idx = 0; idx < m_animalEventData.length; idx++)
			{
				if (m_animalEventData[idx].getEventDate().isAfter (date) &&
					m_animalEventData[idx] instanceof PurchaseAnimalEvent)
				{
					date = m_animalEventData[idx].getEventDate();
				}
			}
			return date;
		}

		public String getLastPurchasePrice()
		{
			Date date = new Date();
			String price = "-";

			for (int idx = 0; idx < m_animalEventData.length; idx++)
			{
				if (m_animalEventData[idx].getEventDate().isAfter (date) &&
					m_animalEventData[idx] instanceof PurchaseAnimalEvent)
				{
					date = m_animalEventData[idx].getEventDate();
					price = ((PurchaseAnimalEvent)m_animalEventData[idx]).getSalePrice();
				}
			}
			return price;
		}

		/**
		 * A stay matches if it started on or before the date and either has no end (year 0) or
		 * ends strictly after it, so on a move day the new location wins. Returns null when no
		 * stay matches.
		 */
		public ResidentID getCurrentLocation (Date date)
		{
			ResidentID id = null;

			Resident[] residentHistory = LocationEntityTypeManager.getResidentHistoryForAnimal(
				m_uniqueId, "GoatAnimalCategory");
				for (int idx = 0; idx < residentHistory.length; idx++)
				{
					if (residentHistory[idx].getStartDate().isOnOrBefore(date) &&
						((residentHistory[idx].getEndDate().getYear() == 0) ||
						 (residentHistory[idx].getEndDate().isAfter(date))))
					{
						return residentHistory[idx].getCurrentLocation();
					}
				}
			return id;
		}

		/**
		 * Any parse failure, missing breed or calculation error, including an empty birth or
		 * weaning weight, yields "N/A" instead of an exception.
		 */
		public String getAdjustedWeaningWeight()
		{
			try
			{
				Date birthDate = getBirthDate();
				Date weaningDate = getWeaningDate();
				double birthWeight = Double.parseDouble (getBirthWeight());
				double weaningWeight = Double.parseDouble (getWeaningWeight());

				double adjWeight200D = RanchCalculator.getAdjustedWeight(
					getBreed().getWeaningPeriod(), birthWeight, birthDate, weaningWeight, weaningDate);

				DecimalFormat adjFormat = new DecimalFormat();
				adjFormat.setMaximumFractionDigits(2);
				adjFormat.setMinimumFractionDigits(2);
				return adjFormat.format (adjWeight200D);
			}
			catch (Throwable exc)
			{
				return "N/A";
			}
		}

		/**
		 * Gain runs from birth to the breed's standard weaning age, using the adjusted rather than
		 * the actual weaning weight, so animals weaned at different ages compare evenly.
		 */
		public String getWeaningADG()
		{
			try
			{
				Date birthDate = getBirthDate();
				Date weaningDate = getWeaningDate();
				double birthWeight = Double.parseDouble (getBirthWeight());
				double weaningWeight = Double.parseDouble (getWeaningWeight());

				double adjWeight200D = RanchCalculator.getAdjustedWeight(
					getBreed().getWeaningPeriod(), birthWeight, birthDate, weaningWeight, weaningDate);

				Date date200D = RanchCalculator.addDays(
					getBreed().getWeaningPeriod(), birthDate);

				double adg  = RanchCalculator.getAverageDailyGain(
					birthWeight, birthDate, adjWeight200D, date200D);

				DecimalFormat adgFormat = new DecimalFormat();
				adgFormat.setMaximumFractionDigits(3);
				adgFormat.setMinimumFractionDigits(3);
				return adgFormat.format (adg);
			}
			catch (Throwable exc)
			{
				return "N/A";
			}
		}

		/**
		 * Same as the weaning adjustment but standardized to the breed's yearling period.
		 */
		public String getAdjustedYearlingWeight()
		{
			try
			{
				Date birthDate = getBirthDate();
				Date yearlingDate = getYearlingDate();
				double birthWeight = Double.parseDouble (getBirthWeight());
				double yearlingWeight = Double.parseDouble (getYearlingWeight());

				double adjWeight200D = RanchCalculator.getAdjustedWeight(
					getBreed().getYearlingPeriod(), birthWeight, birthDate, yearlingWeight, yearlingDate);

				DecimalFormat adjFormat = new DecimalFormat();
				adjFormat.setMaximumFractionDigits(2);
				adjFormat.setMinimumFractionDigits(2);
				return adjFormat.format (adjWeight200D);
			}
			catch (Throwable exc)
			{
				return "N/A";
			}
		}

		public String getYearlingADG()
		{
			try
			{
				Date birthDate = getBirthDate();
				Date yearlingDate = getYearlingDate();
				double birthWeight = Double.parseDouble (getBirthWeight());
				double yearlingWeight = Double.parseDouble (getYearlingWeight());

				double adjWeight200D = RanchCalculator.getAdjustedWeight(
					getBreed().getYearlingPeriod(), birthWeight, birthDate, yearlingWeight, yearlingDate);

				Date date200D = RanchCalculator.addDays(
					getBreed().getYearlingPeriod(), birthDate);

				double adg  = RanchCalculator.getAverageDailyGain(
					birthWeight, birthDate, adjWeight200D, date200D);

				DecimalFormat adgFormat = new DecimalFormat();
				adgFormat.setMaximumFractionDigits(3);
				adgFormat.setMinimumFractionDigits(3);
				return adgFormat.format (adg);
			}
			catch (Throwable exc)
			{
				return "N/A";
			}
		}

		/**
		 * Like getLastNonSaleWeight, but every candidate must fall strictly before the current
		 * weight date, so the current reading itself is excluded. Returns 0.0 when no earlier
		 * weight exists.
		 */
		public double getPreviousWeight()
		{
			// What we want to know is what the previous weight was before the
			// current weight.  We will use the current weight date to establish
			// the upper limit for when weights occurred.

			double weight = 0.0;
			Date currentWeightDate = getCurrentWeightDate();
			Date lastWeighDate = getBirthDate();

			if (!m_birthWeight.trim().equals(""))
			{
				if (m_birthDate.isBefore(currentWeightDate))
				{
					lastWeighDate = m_birthDate;
					weight = RanchCalculator.getDoubleFromString(m_birthWeight);
				}
			}
			if (!m_weaningWeight.trim().equals(""))
			{
				if (m_weaningDate.isBefore (currentWeightDate))
				{
					lastWeighDate = m_weaningDate;
					weight = RanchCalculator.getDoubleFromString(m_weaningWeight);
				}
			}
			if (!m_yearlingWeight.trim().equals(""))
			{
				if (m_yearlingDate.isBefore (currentWeightDate))
				{
					lastWeighDate = m_yearlingDate;
					weight = RanchCalculator.getDoubleFromString(m_yearlingWeight);
				}
			}
			for (int idx = 0; idx < m_animalEventData.length; idx++)
			{
				if (m_animalEventData[idx].getEventDate().isAfter(lastWeighDate))
				{
					if (m_animalEventData[idx] instanceof SaleEvent)
					{
						if (!((SaleEvent) m_animalEventData[idx]).getSaleWeight().trim().equals(""))
						{
							if (m_animalEventData[idx].getEventDate().isBefore(currentWeightDate))
							{
								lastWeighDate = m_animalEventData[idx].getEventDate();
								weight = RanchCalculator.getDoubleFromString(((SaleEvent) m_animalEventData[idx])
											.getSaleWeight());
							}
						}
					}
					if (m_animalEventData[idx] instanceof ScoreAnimalEvent)
					{
						if (!((ScoreAnimalEvent) m_animalEventData[idx]).getAnimalWeight().trim().equals(""))
						{
							if (m_animalEventData[idx].getEventDate().isBefore(currentWeightDate))
							{
								lastWeighDate = m_animalEventData[idx].getEventDate();
								weight = RanchCalculator
									.getDoubleFromString(((ScoreAnimalEvent) m_animalEventData[idx]).getAnimalWeight());
							}
						}
					}
					if (m_animalEventData[idx] instanceof WeighAnimalEvent)
					{
						if (!((WeighAnimalEvent) m_animalEventData[idx]).getAnimalWeight().trim().equals(""))
						{
							if (m_animalEventData[idx].getEventDate().isBefore(currentWeightDate))
							{
								lastWeighDate = m_animalEventData[idx].getEventDate();
								weight = RanchCalculator
									.getDoubleFromString(((WeighAnimalEvent) m_animalEventData[idx]).getAnimalWeight());
							}
						}
					}
				}
			}
			return weight;
		}

		/**
		 * Must use the same cutoffs as getPreviousWeight so the start date and start weight used
		 * in getCurrentADG belong to one reading.
		 */
		public Date getPreviousWeightDate()
		{
			// What we want to know is when the previous weight before the
			// current weight was taken.  We will use the current weight date to
			// establish the upper limit for when weights occurred.

			Date currentWeightDate = getCurrentWeightDate();
			Date lastWeighDate = getBirthDate();

			if (!m_weaningWeight.trim().equals(""))
			{
				if (m_weaningDate.isBefore (currentWeightDate))
				{
					lastWeighDate = m_weaningDate;
				}
			}
			if (!m_yearlingWeight.trim().equals(""))
			{
				if (m_yearlingDate.isBefore (currentWeightDate))
				{
					lastWeighDate = m_yearlingDate;
				}
			}
			for (int idx = 0; idx < m_animalEventData.length; idx++)
			{
				if (m_animalEventData[idx].getEventDate().isAfter(lastWeighDate))
				{
					if (m_animalEventData[idx] instanceof SaleEvent)
					{
						if (!((SaleEvent) m_animalEventData[idx]).getSaleWeight().trim().equals(""))
						{
							if (m_animalEventData[idx].getEventDate().isBefore(currentWeightDate))
							{
								lastWeighDate = m_animalEventData[idx].getEventDate();
							}
						}
					}
					if (m_animalEventData[idx] instanceof ScoreAnimalEvent)
					{
						if (!((ScoreAnimalEvent) m_animalEventData[idx]).getAnimalWeight().trim().equals(""))
						{
							if (m_animalEventData[idx].getEventDate().isBefore(currentWeightDate))
							{
								lastWeighDate = m_animalEventData[idx].getEventDate();
							}
						}
					}
					if (m_animalEventData[idx] instanceof WeighAnimalEvent)
					{
						if (!((WeighAnimalEvent) m_animalEventData[idx]).getAnimalWeight().trim().equals(""))
						{
							if (m_animalEventData[idx].getEventDate().isBefore(currentWeightDate))
							{
								lastWeighDate = m_animalEventData[idx].getEventDate();
							}
						}
					}
				}
			}

			// With no earlier weighing, lastWeighDate can equal the current date; the default Date
			// makes getCurrentADG report N/A rather than divide by a zero-day span.
			if (lastWeighDate.equals(currentWeightDate))
			{
				// if the last date is the same as the current date, then we will
				// return a default date, which will translate to N/A when it is
				// processed in getCurrentADG
				return (new Date());
			}
			else
			{
				return (lastWeighDate);
			}
		}

		public String getCurrentADG()
		{
			try
			{
				Date startDate = getPreviousWeightDate();
				Date endDate = getCurrentWeightDate();
				// Year 0 on either end means there is no usable interval, so no gain can be
				// computed.
				if ((startDate.getYear() == 0) || (endDate.getYear() == 0))
				{
					return "N/A";
				}
				
				double startWeight = getPreviousWeight();
				double endWeight = getCurrentWeight();

				double adg  = RanchCalculator.getAverageDailyGain(
					startWeight, startDate, endWeight, endDate);

				DecimalFormat adgFormat = new DecimalFormat();
				adgFormat.setMaximumFractionDigits(3);
				adgFormat.setMinimumFractionDigits(3);
				return adgFormat.format (adg);
			}
			catch (Throwable exc)
			{
				return "N/A";
			}
		}

		/**
		 * Gets the earliest sell event.
		 *
		 * @return SellAnimalEvent the first sell event or null if missing
		 */
		public SellAnimalEvent getFirstSellEvent()
		{
			// The first sell event found is kept when two share the earliest date, because only a
			// strictly earlier date replaces it.
			Date earliestDate = null;
			SellAnimalEvent result = null;
			for (int idx = 0; idx < m_animalEventData.length; idx++)
			{
				if (m_animalEventData[idx] instanceof SellAnimalEvent)
				{
					if (earliestDate == null)
					{
						result = (SellAnimalEvent)m_animalEventData[idx];
						earliestDate = m_animalEventData[idx].getEventDate();
					}
					else
					{
						if (m_animalEventData[idx].getEventDate().isBefore (earliestDate))
						{
							result = (SellAnimalEvent)m_animalEventData[idx];
							earliestDate = m_animalEventData[idx].getEventDate();
						}
					}
				}
			}
			return result;
		}
		
		@Override
		public String getSireId() { return (m_sireId); }
		
		@Override
		public String getDamId() { return (m_damId); }

		/**
		 * Fixed age in days for goats, independent of breed.
		 */
		@Override
		public int getDaysToAdult() { return (180); }
		

}
