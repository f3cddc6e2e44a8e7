package com.renriRo.ranchManager.data.goat;

import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.goat.UIConstants;
import com.renriRo.ranchManager.ui.goat.breedingPlanner.RootResultNode;
import com.renriRo.ranchManager.ui.goat.editor.PedigreePanel;
import com.renriRo.ranchManager.ui.main.GenericPedigreePanel;
import com.renriRo.ranchManager.ui.main.InbreedResultNode;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import java.text.DecimalFormat;
import java.util.Vector;

/**
 * A goat with its weighing history, events, ID records, gestation data and
 * lactation records.
 */
public class GoatAnimal implements AnimalType
{

	private String m_uniqueId = "-1";

	private Date m_birthDate = new Date();
	
	private GestationData[] m_gestationData = new GestationData[0];

	String m_damId = "-1";
	String m_sireId = "-1";

	private Date m_weaningDate = new Date();
	private Date m_yearlingDate = new Date();

	private String m_weaningWeight = "";
	private String m_yearlingWeight = "";

	private AnimalEvent[] m_animalEventData = new AnimalEvent[0];
   private AnimalIDRecord[] m_animalIDRecordData = new AnimalIDRecord[0];

	// --- utility instance vars
	private String m_tempOwner = "-1";


	LactationRecord[] m_lactationRecords = new LactationRecord[0];
	

	/**
	 * Returns the date of the previous weigh event. If no previous weighing is
	 * found, then the date of birth is used.
	 *
	 * @return Date
	 */
	public Date getPreviousWeightDate()
	{

		// Only weighings strictly before the current weight date can be the previous one, and they
		// start from the birth date as the fallback.
		Date currentWeightDate = getCurrentWeightDate();
		Date lastWeighDate = getBirthDate();

		if (!m_weaningWeight.trim().equals(""))
		{
			if (m_weaningDate.isBefore(currentWeightDate))
			{
				lastWeighDate = m_weaningDate;
			}
		}
		if (!m_yearlingWeight.trim().equals(""))
		{
			if (m_yearlingDate.isBefore(currentWeightDate))
			{
				lastWeighDate = m_yearlingDate;
			}
		}

		// Events are checked only when later than the date found so far, so the latest qualifying
		// sale, score or weigh event with a non-blank weight wins whatever the array order.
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

		// don't let previous weight date = current weight date
		// because then days between would = 0
		if (lastWeighDate.equals(currentWeightDate))
		{
			return new Date();
		}
		else
		{
			return lastWeighDate;
		}
	}


	/**
	 * Returns average daily gain as a String.
	 *
	 * @return String
	 */
	public String getCurrentADG()
	{
		try
		{
			Date startDate = getPreviousWeightDate();
			Date endDate = getCurrentWeightDate();

			// Year 0 marks an unset date, so no average daily gain can be worked out.
			if (startDate.getYear() == 0 || endDate.getYear() == 0)
			{
				return "N/A";
			}

			double startWeight = getPreviousWeight();
			double endWeight = getCurrentWeight();

			double adg = RanchCalculator.getAverageDailyGain(startWeight, startDate, endWeight, endDate);

			// Always exactly three decimals, e.g. a gain of 0.25 formats as "0.250".
			java.text.DecimalFormat adgFormat = new DecimalFormat();
			adgFormat.setMaximumFractionDigits(3);
			adgFormat.setMinimumFractionDigits(3);

			return adgFormat.format(adg);
		}
		catch (Throwable exc)
		{
			return "N/A";
		}
	}


	/**
	 * Returns "strictly" the first SellAnimalEvent for this animal if there is one.
	 *
	 * @return SellAnimalEvent
	 */
	public SellAnimalEvent getFirstSellEvent()
	{

		Date earliestDate = null;
		SellAnimalEvent result = null;

		for (int idx = 0; idx < m_animalEventData.length; idx++)
		{
			if (m_animalEventData[idx] instanceof SellAnimalEvent)
			{
				// The first sell event found is kept until one with a strictly earlier date
				// appears, so ties go to the one earlier in the array.
				if (earliestDate == null)
				{
					result = (SellAnimalEvent) m_animalEventData[idx];
					earliestDate = m_animalEventData[idx].getEventDate();
				}
				else if (m_animalEventData[idx].getEventDate().isBefore(earliestDate))
				{
					result = (SellAnimalEvent) m_animalEventData[idx];
					earliestDate = m_animalEventData[idx].getEventDate();
				}
			}
		}
		return result;
	}



	//////////////////////////////////////////////////
	//////////////////////////////////////////////////



 /**
  * @see AnimalType#getSireId()
  */
 @Override
 public String getSireId()
 {
  return m_sireId;
 }

 /**
  * @see AnimalType#getDamId()
  */
 @Override
 public String getDamId()
 {
  return m_damId;
 }

 /**
  * @see AnimalType#getDaysToAdult()
  */
 @Override
 public int getDaysToAdult()
 {
	 // A goat is taken to be an adult 180 days after birth.
	 return 180;
 }


 /**
  * @see AnimalType#getOffspringForYear(int)
  */
 @Override
 public com.renriRo.ranchManager.data.model.AnimalType[] getOffspringForYear(int year)
 {
	DataCategory goatCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory");

	// The offspring index maps this animal's unique ID to a Vector of child ID strings; a null
	// entry means no children and gives an empty array.
	java.util.Vector childrenIds = (java.util.Vector) ((GoatAnimalTypeManager) goatCategory.getEntityTypeManager()).getOffspringIndex().get(m_uniqueId);

	java.util.Vector offspring = new java.util.Vector();

	if (childrenIds != null)
	{
		for (int idx = 0; idx < childrenIds.size(); idx++)
		{
			try
			{
				String key = (String) childrenIds.get(idx);
				GoatAnimal child = (GoatAnimal) goatCategory.loadEntity(key);

				if (child.getBirthDate().getYear() == year)
				{
					offspring.add(child);
				}
			}
			catch (Throwable exc)
			{
				LogService.error(this, exc, "Error loading offspring for GoatAnimal.");
			}
		}
	}
	AnimalType[] result = new AnimalType[offspring.size()];
	offspring.copyInto(result);
	return result;
 }


 /**
  * Returns the offspring born on or before the given date that are not yet adults on it.
  *
  * @param date Date
  * @return AnimalType[]
  */
 public com.renriRo.ranchManager.data.model.AnimalType[] getOffspringForDate(Date date)
 {
	DataCategory goatCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory");
	java.util.Vector childrenIds = (java.util.Vector) ((GoatAnimalTypeManager) goatCategory.getEntityTypeManager()).getOffspringIndex().get(m_uniqueId);
	java.util.Vector offspring = new java.util.Vector();
	if (childrenIds != null)
	{
		for (int idx = 0; idx < childrenIds.size(); idx++)
		{
			try
			{
				String key = (String) childrenIds.get(idx);
				GoatAnimal child = (GoatAnimal) goatCategory.loadEntity(key);
				// Kids born on or before the date that are not yet adults on it, that is, still
				// under the days-to-adult limit.
				if (child.getBirthDate().isOnOrBefore(date) && !child.isAdult(date))
				{
					offspring.add(child);
				}
			}
			catch (Throwable exc)
			{
				LogService.error(this, exc, "Error loading offspring for GoatAnimal.");
			}
		}
	}
	AnimalType[] result = new AnimalType[offspring.size()];
	offspring.copyInto(result);
	return result;
 }


 /**
  * Returns a GenericPedigreePanel for use with this AnimalType
  *
  * @return com.renriRo.ranchManager.ui.main.GenericPedigreePanel
  */
 @Override
 public GenericPedigreePanel createGenericPedigreePanel()
 {
	 return new PedigreePanel();
 }


 /**
  * Returns an inbredness result tree for a set of dams and sires.
  *
  * @param dams com.renriRo.ranchManager.data.model.AnimalType[]
  * @param sires com.renriRo.ranchManager.data.model.AnimalType[]
  * @param discardEmptyNodes boolean
  * @return com.renriRo.ranchManager.ui.main.InbreedResultNode
  */
 @Override
 public InbreedResultNode getRootInbredResultNode(com.renriRo.ranchManager.data.model.AnimalType[] dams,
																								 com.renriRo.ranchManager.data.model.AnimalType[] sires,
																								 boolean discardEmptyNodes)
 {
	try
	{
		String[] damIds = new String[dams.length];
		for (int idx = 0; idx < dams.length; idx++)
		{
			damIds[idx] = dams[idx].getUniqueId();
		}

		String[] sireIds = new String[sires.length];
		for (int idx = 0; idx < sires.length; idx++)
		{
			sireIds[idx] = sires[idx].getUniqueId();
		}

		return new RootResultNode(damIds, sireIds, discardEmptyNodes);
	}
	catch (Throwable exc)
	{
		LogService.error(this, exc, "Error creating InbreedResultNode.");
		return new RootResultNode();
	}
 }











	////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////

	public void setTempOwner(String value)
	{
		m_tempOwner = value;
	}

	public String getTempOwner()
	{
		return m_tempOwner;
	}


	/**
	 * Creates and returns a String value for note data for this animal.
	 * The digits at each position mean the following:
	 * 0-digit==death event
	 * 1-digit==inbredness
	 * 2-digit==lambing
	 * 3-digit==treated
	 * 4-digit==artificial insemination
	 * 5-digit==purchased
	 * 6-digit==sold
	 * 7-digit==marked animal
	 * 8-digit==multiple born 0-Single 1-Twin 2-Triplet 3-Quadruplet
	 * 9-digit==marked for sale
	 * 10-digit==embryo transplant
	 * 11-digit==pregnancy check 2=not pg 1=pg
	 * 12-digit==reminder: 3 if more than 10 days past due, 2 if past due within 10 days, 1 if due within the next 10 days
	 * 13-digit==treatment count.
	 * @param year int
	 * @return java.lang.String
	 */
	public String getNoteMask(int year)
	{

		Date today = new Date();
		today.initializeToToday();

		// A birth year more than 25 years before the year after the given year marks the animal as
		// dead by age. For example, born 1990 and year 2015 gives 2015 < 2016, so death is 1.
		int death = (m_birthDate.getYear() + 25) < year + 1 ? 1 : 0;  // dead by 25

		// try to find an estimated birth date if not entered
		if (m_birthDate.getYear() == 0)
		{
			Date estBirthDate = GoatAnimalTypeManager.getEstimatedBirthDateFor(this);
			if (estBirthDate == null || estBirthDate.getYear() == 0)
			{
				death = 0;
			}
			else
			{
				death = (estBirthDate.getYear() + 25) < year + 1 ? 1 : 0;
			}
		}

		int inbred = this.isInbred() ? 1 : 0;
		int lamb = 0;
		int treatCount = 0;
		int ai = 0;
		int buy = 0;
		int sell = 0;
		int check = this.getMarkAnimal() ? 1 : 0;
		int twin = this.isTwin() ? 1 : 0;
		// Later multiple-birth checks override earlier ones, so quadruplet outranks triplet, which
		// outranks twin.
		twin = this.isTriplet() ? 2 : twin;
		twin = this.isQuadruplet() ? 3 : twin;
		int mark4Sale = this.getMarkForSale() ? 1 : 0;
		int transplant = 0;
		int pragCheck = 0;
		int reminder = 0;


		for (int idx = 0; idx < m_animalEventData.length; idx++)
		{

			// now look for death event
			if (m_animalEventData[idx].getEventDate().getYear() < year + 1)
			{
				// Once death is 1 it is kept, so a later non-death event in the loop cannot reset
				// it to 0.
				if (death == 0)
				{  //if death is set leave it
					death = m_animalEventData[idx] instanceof AnimalDeathEvent ? 1 : 0;
				}
			}

			// Only events dated in the given year set the lambing, treatment, AI, transplant,
			// purchase, sale and pregnancy-check digits.
			if (m_animalEventData[idx].getEventDate().getYear() == year)
			{
				if (lamb == 0)
				{
					lamb = m_animalEventData[idx] instanceof AnimalBirthedEvent ? 1 : 0;
				}
				if (lamb == 0)
				{
					lamb = m_animalEventData[idx] instanceof AnimalDraftedEvent ? 1 : 0;
				}

				if (m_animalEventData[idx] instanceof TreatAnimalEvent)
				{
					treatCount++;
				}

				if (ai == 0)
				{
					ai = m_animalEventData[idx] instanceof AIAnimalEvent ? 1 : 0;
				}
				if (transplant == 0)
				{
					transplant = m_animalEventData[idx] instanceof EmbryoTransplantEvent ? 1 : 0;
				}
				if (buy == 0)
				{
					buy = m_animalEventData[idx] instanceof PurchaseAnimalEvent ? 1 : 0;
				}
				if (sell == 0)
				{
					sell = m_animalEventData[idx] instanceof SellAnimalEvent ? 1 : 0;
				}

				if (m_animalEventData[idx] instanceof PregCheckAnimalEvent)
				{
					// The last pregnancy check in array order for the year wins; 1 means pregnant,
					// 2 means not, and 0 stays when there was no check.
					pragCheck =
						((PregCheckAnimalEvent) m_animalEventData[idx]).getTestResult()
							? 1
							: 2;
				}
			}

			// Reminders are scored only when the mask is for the current calendar year; the digit
			// only rises (1, 2, 3) across reminders, except that an overdue reminder sets 3
			// directly.
			if ((today.getYear() == year) && (m_animalEventData[idx] instanceof ReminderEvent))
			{
				if (m_animalEventData[idx].getEventDate().isOnOrBefore(today))
				{
					// Past-due reminders under 10 days old give 2 unless a 3 is already set; 10
					// days or more past due gives 3.
					if (RanchCalculator.getDaysBetween(m_animalEventData[idx].getEventDate(), today) < 10)
					{
						if (reminder < 2)
						{
							reminder = 2;
						}
					}
					else
					{
						reminder = 3;
					}
				}
				else if (m_animalEventData[idx].getEventDate().isAfter(today))
				{
					if (RanchCalculator.getDaysBetween(today, m_animalEventData[idx].getEventDate()) < 10)
					{
						if (reminder < 1)
						{
							reminder = 1;
						}
					}

				}
			}
		}

		// The treated digit is only a 0/1 flag; the full count is appended separately at the end.
		int treat = treatCount > 0 ?
						1 : 0;

		// The digits are appended in the order of the positions in the method comment; treatCount
		// goes last and is not padded, so with 10 or more treatments the mask grows past 14
		// characters.
		return new StringBuilder().append(death).
			append(inbred).
			append(lamb).
			append(treat).
			append(ai).
			append(buy).
			append(sell).
			append(check).
			append(twin).
			append(mark4Sale).
			append(transplant).
			append(pragCheck).
			append(reminder).
			append(treatCount).toString();
	}


	/**
	 * Returns the reminders dated before ten days from today.
	 *
	 * @return Vector<ReminderEvent>
	 */
	public Vector<ReminderEvent> getCurrentReminders()
	{
		// Starts with room for 5 and grows by 2.
		Vector<ReminderEvent> result = new Vector<ReminderEvent>(5, 2);

		Date compareDate = new Date();
		compareDate.initializeToToday();
		// The cutoff is ten days from today; reminders dated before it, including all overdue
		// ones, are returned.
		compareDate = RanchCalculator.addDays(10, compareDate);

		for (int idx = 0; idx < m_animalEventData.length; idx++)
		{
			if ((m_animalEventData[idx] instanceof ReminderEvent))
			{
				if (m_animalEventData[idx].getEventDate().isBefore(compareDate))
				{
					result.add((ReminderEvent) m_animalEventData[idx]);
				}
			}
		}
		return result;
	}

	/**
	 * Returns the animal's performance data relative to the given owner.
	 *
	 * @param owner Owner
	 * @param year int
	 * @return AnimalPerformanceData
	 */
	public AnimalPerformanceData getPerformanceData(Owner owner, int year)
	{
		AnimalPerformanceData result = new AnimalPerformanceData();
		result.animalID = m_uniqueId;
		result.totalExpenses += getExpensesRelativeToOwner(owner, year);
		result.totalSales += getSalesRelativeToOwner(owner, year);

		// now get info for all this animals offspring

		String[] children = GoatAnimalTypeManager.getChildrenFor(m_uniqueId);
		result.totalOffspring = children.length;

		for (int idx = 0; idx < children.length; idx++)
		{
			// Each child is loaded from the data model by ID; a child that fails to load here is
			// not caught and ends the method.
			GoatAnimal child =
				(GoatAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").
					loadEntity(children[idx]);

			// Children with no birth year or born after the given year add nothing, but still
			// count in totalOffspring.
			if (child.getBirthDate().getYear() == 0 || child.getBirthDate().getYear() > year)
			{
				continue;  // child without birth year or not born by the given year
			}

			// unless the gender is 2, child expenses count only up to the year after its birth
			int childYear = child.getGender() != 2 &&
			child.getBirthDate().getYear() + 1 < year ?	child.getBirthDate().getYear() + 1 : year;

			double sales = child.getSalesRelativeToOwner(owner, year);
			result.totalExpenses += child.getExpensesRelativeToOwner(owner, childYear);
			// Sale weight statistics are gathered only for children with positive sales to the
			// owner.
			if (sales > 0)
			{
				result.totalSales += sales;
				result.totalSalesCount ++;
				child.getSaleWeightStats(result, owner, year);
			}

			if (child.isInOwnersHerdForYear(owner, year))
			{
				result.offspringInHerd++;
			}

			if (child.getBirthEase().equals(UIConstants.loadString("S_UNASSISTED")))
			{
				result.unassistedBirths++;
			}
		}
		return result;
	}

	/**
	 * Returns the profit of this animal relative to the given owner.
	 *
	 * @param owner Owner
	 * @param year int
	 * @return double
	 */
	public double getProfitRelativeToOwner(Owner owner, int year)
	{
		return getSalesRelativeToOwner(owner, year) - getExpensesRelativeToOwner(owner, year);
	}


	/**
	 * Returns the expenses of this animal up to the given year: purchase prices paid
	 * by the given owner, event costs that have a cost owner, and lactation record expenses.
	 *
	 * @param owner Owner
	 * @param year int
	 * @return double
	 */
	public double getExpensesRelativeToOwner(Owner owner, int year)
	{
		try
		{
			String ownerID = owner.getUniqueId();
			double total = 0;

			// no expenses before the animal's birth year
			if (this.getBirthDate().getYear() > year)
			{
				return total;
			}

			for (int idx = 0; idx < m_animalEventData.length; idx++)
			{
				if (m_animalEventData[idx].getEventDate().getYear() <= year)
				{
					if (m_animalEventData[idx] instanceof InitialAnimalEvent)
					{
						// Initial events are matched against the owner but add nothing to the
						// total.
						if (owner.getUniqueId().equals(((InitialAnimalEvent) m_animalEventData[idx]).getOwner().getUniqueId()))
						{
						}
					}
					else if (m_animalEventData[idx] instanceof SaleEvent)
					{
						SaleEvent event = (SaleEvent) m_animalEventData[idx];
						// A purchase by this owner counts as an expense; the sale cost counts
						// whenever any cost owner is set, not only this owner.
						if (event.getBuyer() != null && event.getBuyer().getUniqueId().equals(ownerID))
						{
							total += RanchCalculator.getDoubleFromString(event.getSalePrice());
						}
						// For this and the following event types, a cost is added whenever a cost
						// owner is set, without checking that it is the given owner.
						if (event.getCostOwner() != null)
						{
							total += RanchCalculator.getDoubleFromString(event.getSaleCost());
						}
					}
					else if (m_animalEventData[idx] instanceof AIAnimalEvent)
					{
						AIAnimalEvent event = (AIAnimalEvent) m_animalEventData[idx];
						if (event.getCostOwner() != null)
						{
							total += RanchCalculator.getDoubleFromString(event.getAICost());
						}
					}
					else if (m_animalEventData[idx] instanceof EmbryoTransplantEvent)
					{
						EmbryoTransplantEvent event = (EmbryoTransplantEvent) m_animalEventData[idx];
						if (event.getCostOwner() != null)
						{
							total += RanchCalculator.getDoubleFromString(event.getTransplantCost());
						}
					}
					else if (m_animalEventData[idx] instanceof CustomAnimalEvent)
					{
						CustomAnimalEvent event = (CustomAnimalEvent) m_animalEventData[idx];
						if (event.getCostOwner() != null)
						{
							total += RanchCalculator.getDoubleFromString(event.getCost());
						}
					}
					else if (m_animalEventData[idx] instanceof TreatAnimalEvent)
					{
						TreatAnimalEvent event = (TreatAnimalEvent) m_animalEventData[idx];
						if (event.getCostOwner() != null)
						{
							total += RanchCalculator.getDoubleFromString(event.getTreatmentCost());
						}
					}
					else if (m_animalEventData[idx] instanceof ParasiteTestsEvent)
					{
						ParasiteTestsEvent event = (ParasiteTestsEvent) m_animalEventData[idx];
						if (event.getCostOwner() != null)
						{
							total += RanchCalculator.getDoubleFromString(event.getTestCost());
						}
					}
					else if (m_animalEventData[idx] instanceof ShearAnimalEvent)
					{
						ShearAnimalEvent event = (ShearAnimalEvent) m_animalEventData[idx];
						if (event.getCostOwner() != null)
						{
							total += RanchCalculator.getDoubleFromString(event.getShearCost());
						}
					}
					else if (m_animalEventData[idx] instanceof PregCheckAnimalEvent)
					{
						PregCheckAnimalEvent event = (PregCheckAnimalEvent) m_animalEventData[idx];
						if (event.getCostOwner() != null)
						{
							total += RanchCalculator.getDoubleFromString(event.getTestCost());
						}
					}
					else if (m_animalEventData[idx] instanceof ShowAnimalEvent)
					{
						ShowAnimalEvent event = (ShowAnimalEvent) m_animalEventData[idx];
						if (event.getCostOwner() != null)
						{
							total += RanchCalculator.getDoubleFromString(event.getShowCost());
						}
					}
					else if (m_animalEventData[idx] instanceof WeighAnimalEvent)
					{
						WeighAnimalEvent event = (WeighAnimalEvent) m_animalEventData[idx];
						if (event.getCostOwner() != null)
						{
							total += RanchCalculator.getDoubleFromString(event.getWeighCost());
						}
					}
				}
			}

			// now get expenses for all lactation records
			for (int idx = 0; idx < m_lactationRecords.length; idx++)
			{
				// Lactation expenses are added for the year without the owner check used for
				// events.
				total += m_lactationRecords[idx].getExpenses(year);
			}
			return total;
		}
		catch (Throwable exc)
		{
			LogService.error(this, exc, "error calculating expenses relative to owner.");
			return 0;
		}
	}


	public void getSaleWeightStats(AnimalPerformanceData data, Owner owner, int year)
	{
		try
		{
			String ownerID = owner.getUniqueId();

			// no sales before the animal's birth year
			if (this.getBirthDate().getYear() > year)
			{
				return;
			}

			for (int idx = 0; idx < m_animalEventData.length; idx++)
			{
				if (m_animalEventData[idx].getEventDate().getYear() <= year && m_animalEventData[idx] instanceof SaleEvent)
				{
					SaleEvent event = (SaleEvent) m_animalEventData[idx];
					if (event.getSeller() != null)
					{
						if (event.getSeller().getUniqueId().equals(ownerID))
						{
							int saleWeight = RanchCalculator.getIntegerFromString(event.getSaleWeight());
							// Sales without a positive integer weight are left out of weight,
							// price and count alike.
							if (saleWeight > 0)
							{
								data.totalSaleWeight += saleWeight;
								// The running sale total is cast to int each time, so fractional
								// prices are dropped at each step.
								data.totalSaleWeightSales = (int) (data.totalSaleWeightSales + RanchCalculator.getDoubleFromString(event.getSalePrice()));
								data.totalSaleWeightCount ++;
							}
						}
					}
				}
			}
		}
		catch (Throwable exc)
		{
			LogService.error(this, exc, "error calculating sale weight performance relative to owner.");
			return;
		}
	}



	/**
	 * Returns the total of the sales of this animal relative to the given owner.
	 *
	 * @param owner Owner
	 * @param year int
	 * @return double
	 */
	public double getSalesRelativeToOwner(Owner owner, int year)
	{
		try
		{
			String ownerID = owner.getUniqueId();
			double total = 0;

			// no sales before the animal's birth year
			if (this.getBirthDate().getYear() > year)
			{
				return total;
			}

			for (int idx = 0; idx < m_animalEventData.length; idx++)
			{
				// Only sales in which this owner is the seller count as sales income.
				if (m_animalEventData[idx].getEventDate().getYear() <= year && m_animalEventData[idx] instanceof SaleEvent)
				{
					SaleEvent event = (SaleEvent) m_animalEventData[idx];
					if (event.getSeller() != null)
					{
						if (event.getSeller().getUniqueId().equals(ownerID))
						{
							total += RanchCalculator.getDoubleFromString(event.getSalePrice());
						}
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
	 * Returns whether this animal is in the herd of the given owner for the given year.
	 *
	 * @param owner Owner
	 * @param year int
	 * @return boolean
	 */
	public boolean isInOwnersHerdForYear(Owner owner, int year)
	{
		try
		{
			if (owner == null)
			{
				return false;
			}
			else if (this.getOwnerForYear(year) != null &&
						this.getOwnerForYear(year).getUniqueId().equals(owner.getUniqueId()) &&
						(this.getDeathEvent() == null || this.getDeathEvent().getEventDate().getYear() > year))
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		catch (Throwable exc)
		{
			LogService.error(this, exc, "error in isCurrentlyInOwnersHerd");
			return false;
		}
	}



	/**
	 * Returns boolean for whether the given tracking number is one of this animal's IDs.
	 *
	 * @param trackingNumber String
	 * @return boolean
	 */
	public boolean hasTrackingNumber(String trackingNumber)
	{
		// Both sides are compared in normalized form, so formatting differences in the ID do not
		// block a match.
		trackingNumber = AnimalIDRecord.normalizeID(trackingNumber);

		for (int idx = 0; idx < m_animalIDRecordData.length; idx++)
		{
			if (m_animalIDRecordData[idx].getNormalizedID().equals(trackingNumber))
			{
				return true;
			}
		}
		return false;
	}



	/**
	 * Returns the AnimalIDRecord record for this animal/owner that has an endDate that equals
	 * the given date.
	 *
	 * @param owner Owner
	 * @param startDate Date
	 * @return AnimalIDRecord
	 */
	public AnimalIDRecord getStartingTrackingRecord(Owner owner, Date startDate)
	{
		for (int idx=0; idx<m_animalIDRecordData.length; idx++)
		{
			// Records with no owner are skipped; the first matching record in array order is
			// returned.
			if (m_animalIDRecordData[idx].getOwner()!=null &&
			    m_animalIDRecordData[idx].getOwner().getUniqueId().equals(owner.getUniqueId()) &&
				 m_animalIDRecordData[idx].getEndDate().equals(startDate))
			{
				return m_animalIDRecordData[idx];
			}
		}
		return null;
	}


	/**
	 * Returns the AnimalIDRecord record for this animal/owner that has a startDate that equals
	 * the given date.
	 *
	 * @param owner Owner
	 * @param endDate Date
	 * @return AnimalIDRecord
	 */
	public AnimalIDRecord getEndingTrackingRecord(Owner owner, Date endDate)
	{
		for (int idx=0; idx<m_animalIDRecordData.length; idx++)
		{
			if (m_animalIDRecordData[idx].getOwner()!=null &&
			    m_animalIDRecordData[idx].getOwner().getUniqueId().equals(owner.getUniqueId()) &&
				 m_animalIDRecordData[idx].getStartDate().equals(endDate))
			{
				return m_animalIDRecordData[idx];
			}
		}
		return null;
	}



	/**
	 * Returns the GestationData for the given breed date if it exists
	 *
	 * @param breedDate Date
	 * @return GestationData
	 */
	public GestationData getGestationRecord(Date breedDate)
	{
		for (int idx = 0; idx < m_gestationData.length; idx++)
		{
			// Only an exact breed date matches; the first such record is returned.
			if (m_gestationData[idx].getBreedDate().equals(breedDate))
			{
				return m_gestationData[idx];
			}
		}
		return null;
	}


	/**
	 * Returns the ID record in effect on the given date: the one with the latest start
	 * date on or before it, provided it has no end date or ends on or after the date.
	 *
	 * @param date Date
	 * @return AnimalIDRecord
	 */
	public AnimalIDRecord getAnimalIDForDate(Date date)
	{
	   AnimalIDRecord currentRecord = null;
		for (int idx = 0; idx < m_animalIDRecordData.length; idx++)
		{
 			// Among records that started on or before the date, the one with the latest start
 			// wins; on equal start dates the first in the array is kept because the comparison is
 			// strict.
 			if (m_animalIDRecordData[idx].getStartDate().isOnOrBefore(date))
			{
				if (currentRecord != null)
				{
					if (m_animalIDRecordData[idx].getStartDate().isAfter(currentRecord.getStartDate()))
					{
						currentRecord = m_animalIDRecordData[idx];
					}
				}
				else
				{
					currentRecord = m_animalIDRecordData[idx];
				}
			}
		}

		// The chosen record only counts if it has no end date (year 0 means unset) or ends on or
		// after the date; a record that already ended yields null rather than an older, still-open
		// one.
		if (currentRecord != null && (currentRecord.getEndDate().getYear() == 0 || currentRecord.getEndDate().isOnOrAfter(date)))
		{
			return currentRecord;
		}
		else
		{
			return null;
		}
	}

}
