package com.renriRo.ranchManager.data.canine;

import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.ElementChangeRecord;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.canine.breedingPlanner.RootResultNode;
import com.renriRo.ranchManager.ui.canine.editor.PedigreePanel;
import com.renriRo.ranchManager.ui.main.GenericPedigreePanel;
import com.renriRo.ranchManager.ui.main.InbreedResultNode;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import java.util.Vector;

public class CanineAnimal implements AnimalType
{
  private String           m_uniqueId        = "-1";

  private String           m_brisketTag      = "";
  private Date             m_birthDate       = new Date();

  private GestationData[]  m_gestationData   = new GestationData[0];
  private AnimalEvent[]    m_animalEventData = new AnimalEvent[0];
  private AnimalIDRecord[] m_animalIDRecordData = new AnimalIDRecord[0];

  ChangeHistory            m_changeHistory   = new ChangeHistory();

  private boolean          m_isDirty         = true;

  private String           m_tempOwner       = "-1";
  
  /**
   * Returns the sell event with the earliest date, or null when there is none. When two share the
   * earliest date, the first one in the array wins.
   */
  public SellAnimalEvent getFirstSellEvent()
  {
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
        else if (m_animalEventData[idx].getEventDate().isBefore(earliestDate))
        {
          result = (SellAnimalEvent)m_animalEventData[idx];
          earliestDate = m_animalEventData[idx].getEventDate();          
        }
      }
    }
    return result;
  }

  @Override
  public GenericPedigreePanel createGenericPedigreePanel()
  {
    return new PedigreePanel();
  }

  @Override
  public InbreedResultNode getRootInbredResultNode(AnimalType[] dams, AnimalType[] sires, boolean discardEmptyNodes)
  {
    try
    {
      String[] damIds = new String[dams.length];
      for (int idx = 0; idx < dams.length; idx++)
        damIds[idx] = dams[idx].getUniqueId();
      String[] sireIds = new String[sires.length];
      for (int idx = 0; idx < sires.length; idx++)
        sireIds[idx] = sires[idx].getUniqueId();

      // If building the node throws, the error is logged and an empty root node is returned
      // instead.
      return new RootResultNode(damIds, sireIds, discardEmptyNodes);
    }
    catch (Throwable exc)
    {
      LogService.error(this, exc, "Error creating InbreedResultNode.");
    }

    return new RootResultNode();
  }

  public void setTempOwner(String value)
  {
    m_tempOwner = value;
  }

  public String getTempOwner()
  {
    return m_tempOwner;
  }

  //
  // return the offspring born in the given year
  //
  @Override
  public AnimalType[] getOffspringForYear(int year)
  {
    DataCategory wildlifeCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory");
    // The offspring index holds the ids of children keyed by the parent's unique id; when there is
    // no entry the result is an empty array.
    Vector childrenIds = (Vector)((CanineAnimalTypeManager)wildlifeCategory.getEntityTypeManager()).getOffspringIndex().get(m_uniqueId);

    Vector offspring = new Vector();
    if (childrenIds != null)
    {
      for (int idx = 0; idx < childrenIds.size(); idx++)
      {
        try
        {
          String key = (String)childrenIds.get(idx);
          CanineAnimal child = (CanineAnimal)wildlifeCategory.loadEntity(key);
          // Loading failures are logged per child so that one bad record does not drop the rest.
          if (child.getBirthDate().getYear() == year)
            offspring.add(child);
        }
        catch (Throwable exc)
        {
          LogService.error(this, exc, "Error loading offspring for CanineAnimal.");
        }
      }
    }

    AnimalType[] result = new AnimalType[offspring.size()];
    offspring.copyInto(result);
    return result;
  }

  public AnimalType[] getOffspringForDate(Date date)
  {
    DataCategory canineCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory");
    Vector childrenIds = (Vector)((CanineAnimalTypeManager)canineCategory.getEntityTypeManager()).getOffspringIndex().get(m_uniqueId);

    Vector offspring = new Vector();
    if (childrenIds != null)
    {
      for (int idx = 0; idx < childrenIds.size(); idx++)
      {
        try
        {
          String key = (String)childrenIds.get(idx);
          CanineAnimal child = (CanineAnimal)canineCategory.loadEntity(key);
          // Only offspring born on or before the date are counted, and of those only ones that are
          // not yet adults on that date.
          if (!child.getBirthDate().isOnOrBefore(date))
            continue;

          if (!child.isAdult(date))
            offspring.add(child);
        }
        catch (Throwable exc)
        {
          LogService.error(this, exc, "Error loading offspring for CanineAnimal.");
        }
      }
    }

    AnimalType[] result = new AnimalType[offspring.size()];
    offspring.copyInto(result);
    return result;
  }

  public String getNoteMask(int year)
  {
    Date today = new Date();
    today.initializeToToday();

    // Death flag is 1 once the birth year plus 25 is below year + 1. Example: born 1990 gives 2015
    // < 2016, so a mask for 2015 is marked dead.
    int death = m_birthDate.getYear() + 25 < year + 1 ? 1 : 0;

    // A birth year of 0 means no birth date is recorded, so the estimate from the type manager is
    // used instead. With no usable estimate, age never sets the death flag, though a death event
    // still can.
    if (m_birthDate.getYear() == 0)
    {
      Date estBirthDate = CanineAnimalTypeManager.getEstimatedBirthDateFor(this);
      if (estBirthDate == null || estBirthDate.getYear() == 0)
        death = 0;
      else
        death = estBirthDate.getYear() + 25 < year + 1 ? 1 : 0;
    }

    int inbred = this.isInbred() ? 1 : 0;
    int calve = 0;
    int treat = 0;
    int ai = 0;
    int buy = 0;
    int sell = 0;
    int check = this.getMarkAnimal() ? 1 : 0;
    int twin = 0;
    int mark4Sale = this.getMarkForSale() ? 1 : 0;
    int scored = 0;
    int measured = 0;
    int transplant = 0;
    int reminder = 0;

    for (int idx = 0; idx < m_animalEventData.length; idx++)
    {
      // A death event in any year up to and including the given year marks the animal dead, not
      // only one in that year.
      if (m_animalEventData[idx].getEventDate().getYear() < year + 1)
      {
        if (death == 0 && m_animalEventData[idx] instanceof AnimalDeathEvent)
          death = 1;
      }

      if (m_animalEventData[idx].getEventDate().getYear() == year)
      {
        if (calve == 0 && m_animalEventData[idx] instanceof AnimalCalvedEvent)
          calve = 1;

        if (m_animalEventData[idx] instanceof TreatAnimalEvent)
          treat++;

        if (ai == 0 && m_animalEventData[idx] instanceof AIAnimalEvent)
          ai = 1;
        
        if (transplant == 0 && m_animalEventData[idx] instanceof EmbryoTransplantEvent)
          transplant = 1;

        if (buy == 0 && m_animalEventData[idx] instanceof PurchaseAnimalEvent)
          buy = 1;

        if (sell == 0 && m_animalEventData[idx] instanceof SellAnimalEvent)
          sell = 1;
        
        if (measured == 0 && m_animalEventData[idx] instanceof MeasureAnimalEvent)
          measured = 1;
      }

      // Reminder state is only worked out when the year asked for is the current year, since it is
      // measured against today. The levels are 0 for none, 1 for due within 10 days, 2 for overdue
      // by under 10 days, and 3 for overdue by 10 or more. A higher level is never lowered by a
      // later event.
      if (today.getYear() == year)
      {
        if (m_animalEventData[idx] instanceof ReminderEvent)
        {
          if (m_animalEventData[idx].getEventDate().isOnOrBefore(today))
          {
            if (RanchCalculator.getDaysBetween(m_animalEventData[idx].getEventDate(), today) < 10)
            {
              if (reminder < 2)
                reminder = 2;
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
                reminder = 1;
            }
          }
        }
      }
    }

    // The mask is one digit per flag in this fixed order; changing the order or adding a field
    // shifts every position readers rely on. Treat is a count, so it can grow past one digit and
    // push the later flags right.
    return new StringBuilder().append(death).append(inbred).append(calve).append(treat).append(ai).append(buy).append(sell).append(check).append(twin).append(mark4Sale).append(scored).append(measured)
        .append(transplant).append(reminder).toString();
  }

  public Vector<ReminderEvent> getCurrentReminders()
  {
    Vector<ReminderEvent> result = new Vector<ReminderEvent>(5, 2);
    Date compareDate = new Date();
    compareDate.initializeToToday();
    // Reminders dated before today plus 10 days are returned, which includes every overdue
    // reminder however old.
    compareDate = RanchCalculator.addDays(10, compareDate);

    for (int idx = 0; idx < m_animalEventData.length; idx++)
    {
      if (m_animalEventData[idx] instanceof ReminderEvent)
      {
        if (m_animalEventData[idx].getEventDate().isBefore(compareDate))
          result.add((ReminderEvent)m_animalEventData[idx]);
      }
    }
    return result;
  }

  public AnimalPerformanceData getPerformanceData(Owner owner, int year)
  {
    AnimalPerformanceData result = new AnimalPerformanceData();
    result.animalID = m_uniqueId;
    result.totalExpenses += getExpensesRelativeToOwner(owner, year, true);
    result.totalSales += getSalesRelativeToOwner(owner, year);

    // handle children of this animal
    String[] children = CanineAnimalTypeManager.getChildrenFor(m_uniqueId);
    result.totalOffspring = children.length;
    for (int idx = 0; idx < children.length; idx++)
    {
      CanineAnimal child = (CanineAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").loadEntity(children[idx]);
      // Offspring with no recorded birth year (0) or born after the given year add nothing, but
      // they are still included in totalOffspring.
      if ((child.getBirthDate().getYear() != 0) && (child.getBirthDate().getYear() <= year))
      {
        // For offspring that are not gender 2, expenses are counted only up to the year after
        // birth when that is earlier than the given year. Example: born 2018 with year 2021 gives
        // 2019; born 2020 with year 2021 stays 2021.
        int childYear = ((child.getGender() != 2) && (child.getBirthDate().getYear() + 1 < year)) ? child.getBirthDate().getYear() + 1 : year;

        double sales = child.getSalesRelativeToOwner(owner, year);
        result.totalExpenses += child.getExpensesRelativeToOwner(owner, childYear, false);
        // Only offspring with a positive sale total add to the sales count and sale weight stats.
        if (sales > 0)
        {
          result.totalSales += sales;
          result.totalSalesCount++;
          child.getSaleWeightStats(result, owner, year);
        }
        if (child.isInOwnersHerdForYear(owner, year))
          result.offspringInHerd++;
      }
    }

    return result;
  }

  public double getProfitRelativeToOwner(Owner owner, int year)
  {
    return getSalesRelativeToOwner(owner, year) - getExpensesRelativeToOwner(owner, year, true);
  }

  public void getSaleWeightStats(AnimalPerformanceData data, Owner owner, int year)
  {
    try
    {
      String ownerID = owner.getUniqueId();
      if (getBirthDate().getYear() > year)
        return;

      for (int idx = 0; idx < m_animalEventData.length; idx++)
      {
        if (m_animalEventData[idx].getEventDate().getYear() <= year && m_animalEventData[idx] instanceof SaleEvent)
        {
          SaleEvent event = (SaleEvent)m_animalEventData[idx];
          if (event.getSeller() != null && event.getSeller().getUniqueId().equals(ownerID))
          {
            int saleWeight = RanchCalculator.getIntegerFromString(event.getSaleWeight());
            // Sales with no weight, or a weight that reads as 0 or less, are left out of both the
            // weight total and the price total, so an average of price over weight stays
            // consistent.
            if (saleWeight > 0)
            {
              data.totalSaleWeight += saleWeight;
              // The running sale price total is truncated to an int on every add, so fractions are
              // lost at each step, not only once at the end.
              data.totalSaleWeightSales = (int)(data.totalSaleWeightSales + RanchCalculator.getDoubleFromString(event.getSalePrice()));
              data.totalSaleWeightCount++;
            }
          }
        }
      }
    }
    catch (Throwable exc)
    {
      LogService.error(this, exc, "error calculating sale weight performance relative to owner.");
    }
  }

  public double getSalesRelativeToOwner(Owner owner, int year)
  {
    try
    {
      String ownerID = owner.getUniqueId();
      double total = 0;
      if (getBirthDate().getYear() > year)
        return total;

      for (int idx = 0; idx < m_animalEventData.length; idx++)
      {
        // Sale events later than the given year are skipped; sales count only when this owner is
        // the seller.
        if (m_animalEventData[idx].getEventDate().getYear() > year)
          continue;

        if (m_animalEventData[idx] instanceof SaleEvent)
        {
          SaleEvent event = (SaleEvent)m_animalEventData[idx];
          if (event.getSeller() != null && event.getSeller().getUniqueId().equals(ownerID))
          {
            total += RanchCalculator.getDoubleFromString(event.getSalePrice());
          }
        }
      }
      return total;
    }
    catch (Throwable exc)
    {
      LogService.error(this, exc, "error calculating expenses relative to owner.");
    }
    return 0;
  }

  public boolean isInOwnersHerdForYear(Owner owner, int year)
  {
    try
    {
      if (owner == null)
        return false;

      if (getOwnerForYear(year) == null)
        return false;

      if (getOwnerForYear(year).getUniqueId().equals(owner.getUniqueId()))
      {
        // Counts as in the herd when the owner for that year matches and the animal had no death
        // event before or during that year.
        if (getDeathEvent() == null || getDeathEvent().getEventDate().getYear() > year)
          return true;
      }

      return false;
    }
    catch (Throwable exc)
    {
      LogService.error(this, exc, "error in isCurrentlyInOwnersHerd");
      return false;
    }
  }

  public boolean hasTrackingNumber(String trackingNumber)
  {
    // Both sides are compared in normalized form, so different spellings of the same id match.
    trackingNumber = AnimalIDRecord.normalizeID(trackingNumber);
    for (int idx = 0; idx < m_animalIDRecordData.length; idx++)
    {
      if (m_animalIDRecordData[idx].getNormalizedID().equals(trackingNumber))
        return true;
    }
    return false;
  }

  public AnimalIDRecord getStartingTrackingRecord(Owner owner, Date startDate)
  {
    for (int idx = 0; idx < m_animalIDRecordData.length; idx++)
    {
      if (m_animalIDRecordData[idx].getOwner() == null)
        continue;

      // Matches a record for this owner whose end date equals the given date, that is, the one
      // that closes where a new period starts.
      if (m_animalIDRecordData[idx].getOwner().getUniqueId().equals(owner.getUniqueId()) && m_animalIDRecordData[idx].getEndDate().equals(startDate))
      {
        return m_animalIDRecordData[idx];

      }
    }
    return null;
  }

  public AnimalIDRecord getEndingTrackingRecord(Owner owner, Date endDate)
  {
    for (int idx = 0; idx < m_animalIDRecordData.length; idx++)
    {
      if (m_animalIDRecordData[idx].getOwner() == null)
        continue;

      // Matches a record for this owner whose start date equals the given date.
      if (m_animalIDRecordData[idx].getOwner().getUniqueId().equals(owner.getUniqueId()) && m_animalIDRecordData[idx].getStartDate().equals(endDate))
      {
        return m_animalIDRecordData[idx];
      }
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
    return null;
  }

  public GestationData getPastGestationRecordForDate(Date endDate)
  {
    Date startDate = null;
    // With no breed, a 60 day gestation window is assumed.
    if (this.getBreed() == null)
      startDate = RanchCalculator.addDays(-60, endDate);
    else
      startDate = RanchCalculator.addDays(-1 * this.getBreed().getGestationPeriod(), endDate);

    // Searches from the newest record back and returns the latest breeding in the window that has
    // no calf yet.
    for (int idx = m_gestationData.length - 1; idx >= 0; idx--)
    {
      if (m_gestationData[idx].getBreedDate().isAfter(startDate) && m_gestationData[idx].getBreedDate().isOnOrBefore(endDate) && !m_gestationData[idx].hasCalf())
        return m_gestationData[idx];
    }

    return null;
  }

  public AnimalIDRecord getAnimalIDForDate(Date date)
  {
    AnimalIDRecord currentRecord = null;

    for (int idx = 0; idx < m_animalIDRecordData.length; idx++)
    {
      if (m_animalIDRecordData[idx].getStartDate().isOnOrBefore(date))
      {
        if (currentRecord != null)
        {
          if (m_animalIDRecordData[idx].getStartDate().isAfter(currentRecord.getStartDate()))
            currentRecord = m_animalIDRecordData[idx];
        }
        else
          currentRecord = m_animalIDRecordData[idx];
      }
    }

    // An end year of 0 means the record is still open.
    if (currentRecord != null && (currentRecord.getEndDate().getYear() == 0 || currentRecord.getEndDate().isOnOrAfter(date)))
      return currentRecord;

    return null;
  }

  public AnimalIDRecord getLatestAnimalIDRecord()
  {
    AnimalIDRecord result = null;
    for (int idx = 0; idx < m_animalIDRecordData.length; idx++)
    {
      if (result == null)
        result = m_animalIDRecordData[idx];
      else if (result.getStartDate().isOnOrBefore(m_animalIDRecordData[idx].getStartDate()))
        result = m_animalIDRecordData[idx];
    }
    return result;
  }

  public void cascadeTrackingInfo(String trackingID, String country)
  {
    AnimalIDRecord lastRecord = null;
    AnimalIDRecord currentRecord = new AnimalIDRecord();
    currentRecord.setCountry(country);
    currentRecord.setID(trackingID);
    // Builds one record per owner period. Each sale closes the previous record at the sale date
    // and opens a new one for the buyer, so a sale before any initial event would fail because
    // there is no previous record yet.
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
        // Each inserted record is kept as it is; later changes go to a clone.
        currentRecord = currentRecord.cloneAnimalIDRecord();
      }
      else if (m_animalEventData[idx] instanceof SaleEvent)
      {
        SaleEvent saleEvent = (SaleEvent)m_animalEventData[idx];
        currentRecord.setStartDate(saleEvent.getEventDate().cloneDate());
        currentRecord.setOwner(saleEvent.getBuyer().getUniqueId());
        currentRecord.setFederalPremiseID(saleEvent.getBuyer().getFederalPremiseID());
        currentRecord.setLocalPremiseID(saleEvent.getBuyer().getLocalPremiseID());
        lastRecord.setEndDate(saleEvent.getEventDate().cloneDate());
        lastRecord = currentRecord;
        insertAnimalIDRecord(currentRecord);
        currentRecord = currentRecord.cloneAnimalIDRecord();
      }
    }
  }

  public void insertAnimalIDRecord(AnimalIDRecord record)
  {
    if (record == null)
      return;

    // The array is copied with one extra slot so that the record is appended and the order of
    // insertion is kept.
    AnimalIDRecord[] newData = new AnimalIDRecord[m_animalIDRecordData.length + 1];
    for (int idx = 0; idx < m_animalIDRecordData.length; idx++)
      newData[idx] = m_animalIDRecordData[idx];
    newData[m_animalIDRecordData.length] = record;
    m_animalIDRecordData = newData;
    m_isDirty = true;
  }

  public void setAnimalDirty()
  {
    m_isDirty = true;
  }

  public void sell(SaleInfo saleInfo)
  {
    m_isDirty = true;
  }

  public String getCombinedDisplayName()
  {
    String letterYear = RanchCalculator.getCanineLetterForYear(getBirthDate().getYear());
    return new StringBuilder(String.valueOf(getDisplayName())).append("(").append(letterYear).append(")").toString();
  }

  public String getBrisketTag()
  {
    return m_brisketTag;
  }

  public void setBrisketTag(String brisketTag)
  {
    // An unchanged value records no history and does not mark the animal dirty.
    if (m_brisketTag.equals(brisketTag))
      return;
    m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_brisketTag"));
    m_isDirty = true;
    m_brisketTag = brisketTag;
  }

}
