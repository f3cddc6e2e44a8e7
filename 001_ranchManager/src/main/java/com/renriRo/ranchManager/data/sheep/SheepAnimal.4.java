package com.renriRo.ranchManager.data.sheep;

import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.main.GenericPedigreePanel;
import com.renriRo.ranchManager.ui.main.InbreedResultNode;
import com.renriRo.ranchManager.ui.sheep.UIConstants;
import com.renriRo.ranchManager.ui.sheep.breedingPlanner.RootResultNode;
import com.renriRo.ranchManager.ui.sheep.editor.PedigreePanel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import java.text.DecimalFormat;
import java.util.Vector;

public class SheepAnimal implements AnimalType
{
  
  private String m_uniqueId = "-1";
  private Date m_birthDate = new Date();
  private GestationData[] m_gestationData = new GestationData[0];
  private String m_tempOwner = "-1";

  /**
   * Returns the weight adjusted to the breed's weaning period, with exactly two decimals, such as
   * 45.5 shown as "45.50". It returns "N/A" if any input is missing or cannot be parsed.
   */
  public String getAdjustedWeaningWeight()
  {
    // Throwable is caught on purpose, because blank weights make parseDouble throw and a missing
    // breed makes getBreed() fail. Either case means "no value" here, not an error.
    try
    {
      Date birthDate = getBirthDate();
      Date weaningDate = getWeaningDate();
      double birthWeight = Double.parseDouble(getBirthWeight());
      double weaningWeight = Double.parseDouble(getWeaningWeight());

      double adjWeight200D = RanchCalculator.getAdjustedWeight(getBreed().getWeaningPeriod(), birthWeight, birthDate, weaningWeight, weaningDate);  
      
      // A default DecimalFormat follows the platform locale and groups digits, so 1234.5 may come
      // out as "1,234.50". Callers must not parse this text back as a plain number.
      DecimalFormat adjFormat = new DecimalFormat();
      adjFormat.setMaximumFractionDigits(2);
      adjFormat.setMinimumFractionDigits(2);
      
      return adjFormat.format(adjWeight200D);
    }
    catch(Throwable exc)
    {
      // you would get this exception if you have missing data values, dont care, just go on
    }
    
    return "N/A";
  } // end getAdjustedWeaningWeight() method
  
  /**
   * Gives the average daily gain from birth to the end of the breed's weaning period, using the
   * adjusted weaning weight. It has three decimals and returns "N/A" on missing data, like
   * getAdjustedWeaningWeight().
   */
  public String getWeaningADG()
  {
    try
    {
      Date birthDate = getBirthDate();
      Date weaningDate = getWeaningDate();
      double birthWeight = Double.parseDouble(getBirthWeight());
      double weaningWeight = Double.parseDouble(getWeaningWeight());

      double adjWeight200D = RanchCalculator.getAdjustedWeight(getBreed().getWeaningPeriod(), birthWeight, birthDate, weaningWeight, weaningDate);
      
      // now, the first weight
      Date date200D = RanchCalculator.addDays(getBreed().getWeaningPeriod(), birthDate);
      // The gain is measured between the birth weight on the birth date and the adjusted weight on
      // birth date plus the weaning period. The actual weaning date only matters through the
      // adjustment.
      double adg = RanchCalculator.getAverageDailyGain(birthWeight, birthDate, adjWeight200D, date200D);
      
      DecimalFormat adgFormat = new DecimalFormat();
      adgFormat.setMaximumFractionDigits(3);
      adgFormat.setMinimumFractionDigits(3);
      
      return adgFormat.format(adg);
    }
    catch(Throwable exc)
    {
      // you would get this exception if you have missing data values, dont care, just go on
    }
    
    return "N/A";
  } // end getWeaningADG() method
  
  /**
   * Returns the sell event with the earliest date, or null if there is none. isBefore is strict,
   * so on equal dates the event that comes first in the array wins.
   */
  public SellAnimalEvent getFirstSellEvent()
  {
    Date earliestDate = null;
    SellAnimalEvent result = null;
    
    for(int idx=0; idx<m_animalEventData.length; idx++)
    {
      if(m_animalEventData[idx] instanceof SellAnimalEvent)
      {
        if(earliestDate == null)
        {
          result = (SellAnimalEvent)m_animalEventData[idx];
          earliestDate = m_animalEventData[idx].getEventDate();
        }
        else if(m_animalEventData[idx].getEventDate().isBefore(earliestDate))
        {
          result = (SellAnimalEvent)m_animalEventData[idx];
          earliestDate = m_animalEventData[idx].getEventDate();
        }
      } // if(m_animalEventData[idx] instanceof SellAnimalEvent)
    } // end for(int idx=0; ...
    
    return result;
  } // end getFirstSellEvent() method
  
  
  
  String m_damId = "-1";
  String m_sireId = "-1";
  private AnimalEvent[] m_animalEventData = new AnimalEvent[0];
  private AnimalIDRecord[] m_animalIDRecordData = new AnimalIDRecord[0];
  LactationRecord[] m_lactationRecords = new LactationRecord[0];
  
  @Override
  public String getSireId()
  {
    return m_sireId;
  }
  
  @Override
  public String getDamId()
  {
    return m_damId;
  }
  
  
  @Override
  public int getDaysToAdult()
  {
    return 150;
  } // end getDaysToAdult() method
  
  /**
   * Only children whose birth year equals the given year are returned. A child that fails to load
   * is logged and skipped, so the result can be shorter than the offspring index entry.
   */
  @Override
  public AnimalType[] getOffspringForYear(int year)
  {
    DataCategory sheepCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory");
    // The offspring index maps this animal's id to a Vector of child id strings. A null entry
    // means no known children, and the method returns an empty array.
    Vector childrenIds = (Vector)((SheepAnimalTypeManager)sheepCategory.getEntityTypeManager()).getOffspringIndex().get(m_uniqueId);
    
    // now check the birth date for the correct year
    Vector offspring = new Vector();
    
    if(childrenIds != null)
    {
      for(int idx=0; idx<childrenIds.size(); idx++)
      {
        try
        {
          String key = (String)childrenIds.get(idx);
          SheepAnimal child = (SheepAnimal)sheepCategory.loadEntity(key);
          if(child.getBirthDate().getYear() == year)
          {
            offspring.add(child);
          }
        }
        catch(Throwable exc)
        {
          LogService.error(this, exc, "Error loading offspring for SheepAnimal.");
        }
      } // end for(int idx=0; ...
    } // end if(childrenIds != null)
    
    AnimalType[] result = new AnimalType[offspring.size()];
    offspring.copyInto(result);
    return result;
  } // end getOffspringForYear() method
  
  /**
   * Returns children born on or before the date who are still not adults on that date, meaning
   * dependent young at that point in time.
   */
  public AnimalType[] getOffspringForDate(Date date)
  {
    DataCategory sheepCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory");
    Vector childrenIds = (Vector)((SheepAnimalTypeManager)sheepCategory.getEntityTypeManager()).getOffspringIndex().get(m_uniqueId);
    
    // now check the birth date for the correct date
    Vector offspring = new Vector();
    
    if(childrenIds != null)
    {
      for(int idx=0; idx<childrenIds.size(); idx++)
      {
        try
        {
          String key = (String)childrenIds.get(idx);
          SheepAnimal child = (SheepAnimal)sheepCategory.loadEntity(key);
          if(child.getBirthDate().isOnOrBefore(date))
          {
            // make sure this child was not an adult
            if(!child.isAdult(date))
            {
              offspring.add(child);
            }
          } // end if(child.getBirthDate().isOnOrBefore(date))
        }
        catch(Throwable exc)
        {
          LogService.error(this, exc, "Error loading offspring for SheepAnimal.");
        }
      } // end for(int idx=0; ...
    } // end if(childrenIds != null)
    
    AnimalType[] result = new AnimalType[offspring.size()];
    offspring.copyInto(result);
    return result;
  } // end getOffspringForDate() method
  
  @Override
  public GenericPedigreePanel createGenericPedigreePanel()
  {
    return new PedigreePanel();
  } // end createGenericPedigreePanel() method
  
  /**
   * Builds the breeding planner root from the ids of the given dams and sires. If anything fails,
   * such as a null array or element, it logs and returns an empty RootResultNode, so callers
   * always get a node.
   */
  @Override
  public InbreedResultNode getRootInbredResultNode(AnimalType[] dams, AnimalType[] sires, boolean discardEmptyNodes)
  {
    try
    {
      String[] damIds = new String[dams.length];
      for(int idx=0; idx<dams.length; idx++)
      {
        damIds[idx] = dams[idx].getUniqueId();
      }
      
      String[] sireIds = new String[sires.length];
      for(int idx=0; idx<sires.length; idx++)
      {
        sireIds[idx] = sires[idx].getUniqueId();
      }
      return new RootResultNode(damIds, sireIds, discardEmptyNodes);
    }
    catch(Throwable exc)
    {
      LogService.error(this, exc, "Error creating InbreedResultNode.");
    }
    
    return new RootResultNode();
  }
  
  public void setTempOwner(String value)
  {
    m_tempOwner = value;
  } // end setTempOwner() method
  
  public String getTempOwner()
  {
    return m_tempOwner;
  } // end getTempOwner() method
  
  /**
   *
   * gets a mask of digit flags telling which notes apply to this animal in the given year
   */
  public String getNoteMask(int year)
  {
    Date today = new Date();
    today.initializeToToday();
    
    // An animal is taken as dead once 25 years have passed since birth. Example: born 2000, it
    // counts as dead for year 2025, since 2025 < 2026. A birth year of 0 means the date is unset,
    // and the estimated birth date is used instead.
    int death = (m_birthDate.getYear() + 25) < (year + 1) ? 1 : 0;
    if(m_birthDate.getYear() == 0)
    {
      Date estBirthDate = SheepAnimalTypeManager.getEstimatedBirthDateFor(this);
      if(estBirthDate == null || estBirthDate.getYear() == 0)
      {
        // With no usable birth year, age cannot mark death, so only a death event can set it.
        death = 0;
      }
      else
      {
        death = (estBirthDate.getYear() + 25) < (year + 1) ? 1 : 0;
      }
    }
    
    int inbred = isInbred() ? 1 : 0;
    int lamb = 0;
    int treat = 0;
    int ai = 0;
    int transplant = 0;
    int buy = 0;
    int sell = 0;
    int check = getMarkAnimal() ? 1 : 0;
    // Later checks override earlier ones, so the digit is 0 for single, 1 for twin, 2 for triplet
    // and 3 for quadruplet. The largest true flag wins.
    int twin = isTwin() ? 1 : 0;
    twin = isTriplet() ? 2 : twin;
    twin = isQuadruplet() ? 3 : twin;
    int mark4Sale = getMarkForSale() ? 1 : 0;
    int pragCheck = 0;  // 1 = pregnant, 2 = open
    int reminder = 0;   // 1 = due soon, 2 = due, 3 = overdue
    int treatCount = 0; // number of treatments in this year
    
    // go through event data
    for(int idx=0; idx<m_animalEventData.length; idx++)
    {
      // find out if this animal had birthed or died during this year
      
      // only check death
      if(m_animalEventData[idx].getEventDate().getYear() < (year + 1))
      {
        // mark the animal dead if it has a death event up to this year
        if(death == 0 && (m_animalEventData[idx] instanceof AnimalDeathEvent))
        {
          death = 1;
        }
      }

      // check to make sure the event is this year now
      if(m_animalEventData[idx].getEventDate().getYear() == year)
      {
        if(lamb == 0 && (m_animalEventData[idx] instanceof AnimalLambedEvent))
        {
          lamb = 1;
        }

        if((m_animalEventData[idx] instanceof TreatAnimalEvent))
        {
          treatCount++;
        }

        if(ai == 0 && (m_animalEventData[idx] instanceof AIAnimalEvent))
        {
          ai = 1;
        }

        if(transplant == 0 && (m_animalEventData[idx] instanceof EmbryoTransplantEvent))
        {
          transplant = 1;
        }

        if(buy == 0 && (m_animalEventData[idx] instanceof PurchaseAnimalEvent))
        {
          buy = 1;
        }

        if(sell == 0 && (m_animalEventData[idx] instanceof SellAnimalEvent))
        {
          sell = 1;
        }
        
        if((m_animalEventData[idx] instanceof PregCheckAnimalEvent))
        {
          // If there are several preg checks in the year, the last one in array order sets the
          // digit, not the latest by date.
          pragCheck = ((PregCheckAnimalEvent)m_animalEventData[idx]).getTestResult() ? 1 : 2;
        }
      } // end check for current year
      
      // Reminders are graded only when the requested year is the current year. They are graded
      // against today and can only move up: 1 for due within 10 days, 2 for up to 9 days past, and
      // 3 for 10 or more days past.
      if(today.getYear() == year && (m_animalEventData[idx] instanceof ReminderEvent))
      {
        if(m_animalEventData[idx].getEventDate().isOnOrBefore(today))
        {
          if(RanchCalculator.getDaysBetween(m_animalEventData[idx].getEventDate(), today) < 10)
          {
            // still due
            if(reminder < 2)
            {
              reminder = 2;
            }
          }
          else
          {
            // old reminder, overdue
            reminder = 3;
          }
        }
        else if(m_animalEventData[idx].getEventDate().isAfter(today))
        {
          if(RanchCalculator.getDaysBetween(today, m_animalEventData[idx].getEventDate()) < 10 && reminder < 1)
          {
            reminder = 1;  // coming up soon
          }
        }
      }
      
    } // end for(int idx=0; ...
    
    if(treatCount > 0)
    {
      treat = 1;
    }
    
    return death + "" + inbred + "" + lamb + "" + treat + "" + ai + "" + buy + "" + sell + "" + check + "" + twin + "" + mark4Sale + "" + transplant + "" + pragCheck + "" + reminder + "" + treatCount;
  } // end getNoteMask() method
  
  /**
   * gets all the current reminder events for this animal
   */
  public Vector<ReminderEvent> getCurrentReminders()
  {
    Vector<ReminderEvent> result = new Vector<ReminderEvent>(5, 2);
    Date compareDate = new Date();
    compareDate.initializeToToday();
    // now, add 10 days, if the reminder is not here by 10 days then ignore it
    compareDate = RanchCalculator.addDays(10, compareDate);
    
    // go through the events and look for reminders before compare date
    for(int idx=0; idx<m_animalEventData.length; idx++)
    {
      if(m_animalEventData[idx] instanceof ReminderEvent && m_animalEventData[idx].getEventDate().isBefore(compareDate))
      {
        result.add((ReminderEvent)m_animalEventData[idx]);
      } // end if you have a reminder event
    } // end for(int idx=0; ...
    
    return result;
  } // end getCurrentReminders() method
  
  /**
   *
   * returns an object that tells how well this animal is performing for the owner
   *
   * @param owner is the owner we are evaluating this animal's performance
   * @param year is the year we are getting performance data for
   */
  public AnimalPerformanceData getPerformanceData(Owner owner, int year)
  {
    AnimalPerformanceData result = new AnimalPerformanceData();
    result.animalID = m_uniqueId;
    
    result.totalExpenses += getExpensesRelativeToOwner(owner, year);

    result.totalSales += getSalesRelativeToOwner(owner, year) + getOtherIncomeRelativeToOwner(owner, year);

    // now look at all the animals that you are the mom to
    String[] children = SheepAnimalTypeManager.getChildrenFor(m_uniqueId);

    // add to total offspring
    result.totalOffspring = children.length;

    // go through the children now and add totals to the result
    for(int idx=0; idx<children.length; idx++)
    {
      SheepAnimal child = (SheepAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").loadEntity(children[idx]);

      // make sure birth date is set and the child was born by the given year, otherwise just skip this child record
      if(child.getBirthDate().getYear() != 0 && child.getBirthDate().getYear() <= year)
      {
        // for a child whose gender is not 2, only count expenses and other income up to the year after its birth
        int childYear = child.getGender() != 2 && child.getBirthDate().getYear() + 1 < year ? child.getBirthDate().getYear() + 1 : year;
        
        double sales = child.getSalesRelativeToOwner(owner, year);
        result.totalExpenses += child.getExpensesRelativeToOwner(owner, childYear);
        
        // Sale weight stats are collected only for children that produced a positive sale total,
        // so totalSaleWeightCount stays within totalSalesCount.
        if(sales > 0D)
        {
          result.totalSales += sales;
          result.totalSalesCount++;
          
          // check the sale weight
          child.getSaleWeightStats(result, owner, year);
        }

        // other income counts as a sale too
        result.totalSales += child.getOtherIncomeRelativeToOwner(owner, childYear);
        
        if(child.isInOwnersHerdForYear(owner, year))
        {
          result.offspringInHerd++;
        }
        
        // determine if this birth was unassisted
        if(child.getBirthEase().equals(UIConstants.loadString("S_UNASSISTED")))
        {
          result.unassistedBirths++;
        }
      } // end if(child.getBirthDate().getYear() != 0 && child.getBirthDate().getYear() <= year)
    } // end for(int idx=0; ...

    return result;
  } // end getPerformanceData() method
  
  /**
   * returns the profit that is relative to this owner, this is equal to the sales and other income minus expenses
   */
  public double getProfitRelativeToOwner(Owner owner, int year)
  {
    return getSalesRelativeToOwner(owner, year) + getOtherIncomeRelativeToOwner(owner, year) - getExpensesRelativeToOwner(owner, year, true);
  } // end getProfitRelativeToOwner() method
  
  /**
   * returns the amount of expenses relative to this owner.
   *
   * @param owner is the owner we are checking for relative expenses
   */
  public double getExpensesRelativeToOwner(Owner owner, int year)
  {
    try
    {
      String ownerID = owner.getUniqueId();
      double total = 0D;
      
      // nothing to count if the animal was born after this year
      if(getBirthDate().getYear() > year)
      {
        return total;
      }

      // this will be used in the loop
      AnimalEvent[] animalEventData = m_animalEventData;
      
      // go through all the animal event data for this sheep animal and add up the expenses up to this year
      for(int idx=0; idx<animalEventData.length; idx++)
      {
        // make sure the event happened by the end of this year
        if(animalEventData[idx].getEventDate().getYear() <= year)
        {
          if(animalEventData[idx] instanceof InitialAnimalEvent)
          {
            if(owner.getUniqueId().equals(((InitialAnimalEvent)animalEventData[idx]).getOwner().getUniqueId()))
            {
              // no expenses are counted for the initial event
            }
          } // end if(animalEventData[idx] instanceof InitialAnimalEvent)
          else if(animalEventData[idx] instanceof SaleEvent)
          {
            SaleEvent event = (SaleEvent)animalEventData[idx];
            
            // if the owner is the buyer, add the sale price
            if(event.getBuyer() != null && event.getBuyer().getUniqueId().equals(ownerID))
            {
              total += RanchCalculator.getDoubleFromString(event.getSalePrice());
            }
            
            // if the sale has a cost owner, add the sale cost too
            if(event.getCostOwner() != null)
            {
              total += RanchCalculator.getDoubleFromString(event.getSaleCost());
            }
          } // end if(animalEventData[idx] instanceof SaleEvent)
          else if(animalEventData[idx] instanceof AIAnimalEvent)
          {
            AIAnimalEvent event = (AIAnimalEvent)animalEventData[idx];
            
            // if the event has a cost owner, add the AI cost
            if(event.getCostOwner() != null)
            {
              total += RanchCalculator.getDoubleFromString(event.getAICost());
            }
          } // end if(animalEventData[idx] instanceof AIAnimalEvent)
          else if(animalEventData[idx] instanceof EmbryoTransplantEvent)
          {
            EmbryoTransplantEvent event = (EmbryoTransplantEvent)animalEventData[idx];
            
            // if the event has a cost owner, add the transplant cost
            if(event.getCostOwner() != null)
            {
              total += RanchCalculator.getDoubleFromString(event.getTransplantCost());
            }
          } // end if(animalEventData[idx] instanceof EmbryoTransplantEvent)
          else if(animalEventData[idx] instanceof CustomAnimalEvent)
          {
            CustomAnimalEvent event = (CustomAnimalEvent)animalEventData[idx];
            
            // if the event has a cost owner, add its cost
            if(event.getCostOwner() != null)
            {
              total += RanchCalculator.getDoubleFromString(event.getCost());
            }
          } // end if(animalEventData[idx] instanceof CustomAnimalEvent)
          else if(animalEventData[idx] instanceof TreatAnimalEvent)
          {
            TreatAnimalEvent event = (TreatAnimalEvent)animalEventData[idx];
            
            // if the event has a cost owner, add its cost
            if(event.getCostOwner() != null)
            {
              total += RanchCalculator.getDoubleFromString(event.getTreatmentCost());
            }
          } // end if(animalEventData[idx] instanceof TreatAnimalEvent)
          else if(animalEventData[idx] instanceof ParasiteTestsEvent)
          {
            ParasiteTestsEvent event = (ParasiteTestsEvent)animalEventData[idx];
            
            // if the event has a cost owner, add its cost
            if(event.getCostOwner() != null)
            {
              total += RanchCalculator.getDoubleFromString(event.getTestCost());
            }
          } // end if(animalEventData[idx] instanceof ParasiteTestsEvent)
          else if(animalEventData[idx] instanceof ShearAnimalEvent)
          {
            ShearAnimalEvent event = (ShearAnimalEvent)animalEventData[idx];
            
            // if the event has a cost owner, add its cost
            if(event.getCostOwner() != null)
            {
              total += RanchCalculator.getDoubleFromString(event.getShearCost());
            }
          } // end if(animalEventData[idx] instanceof ShearAnimalEvent)
          else if(animalEventData[idx] instanceof ScoreAnimalEvent)
          {
            ScoreAnimalEvent event = (ScoreAnimalEvent)animalEventData[idx];
            
            // if the event has a cost owner, add its cost
            if(event.getCostOwner() != null)
            {
              total += RanchCalculator.getDoubleFromString(event.getScoreCost());
            }
          } // end if(animalEventData[idx] instanceof ScoreAnimalEvent)
          else if(animalEventData[idx] instanceof WeighAnimalEvent)
          {
            WeighAnimalEvent event = (WeighAnimalEvent)animalEventData[idx];
            
            // if the event has a cost owner, add its cost
            if(event.getCostOwner() != null)
            {
              total += RanchCalculator.getDoubleFromString(event.getWeighCost());
            }
          } // end if(animalEventData[idx] instanceof WeighAnimalEvent)
          else if(animalEventData[idx] instanceof PregCheckAnimalEvent)
          {
            PregCheckAnimalEvent event = (PregCheckAnimalEvent)animalEventData[idx];
            
            // if the event has a cost owner, add its cost
            if(event.getCostOwner() != null)
            {
              total += RanchCalculator.getDoubleFromString(event.getTestCost());
            }
          } // end if(animalEventData[idx] instanceof PregCheckAnimalEvent)
        } // end if(animalEventData[idx].getEventDate().getYear() <= year)
      } // end for(int idx=0; ...
      
      // now get lactation record expenses
      LactationRecord[] lactationRecords = m_lactationRecords;
      // Lactation expenses are filtered by each record's own getExpenses(year), not by the
      // event-date rule above.
      for(int idx=0; idx<lactationRecords.length; idx++)
      {
        total += lactationRecords[idx].getExpenses(year);
      } // end for(int idx=0; ...
      
      return total;
    }
    catch(Throwable exc)
    {
      LogService.error(this, exc, "error calculating expenses relative to owner.");
    }

    return 0D;
  } // end getExpensesRelativeToOwner() method
  
  /**
   * adds the sale weight stats for this animal to the given data
   */
  public void getSaleWeightStats(AnimalPerformanceData data, Owner owner, int year)
  {
    try
    {
      String ownerID = owner.getUniqueId();
      
      // nothing to count if the animal was born after this year
      if(getBirthDate().getYear() > year)
      {
        return;
      }

      // this will be used in the loop
      AnimalEvent[] animalEventData = m_animalEventData;
      
      // go through all the animal event data for this sheep animal and see if you find a sale where the owner was the seller
      for(int idx=0; idx<animalEventData.length; idx++)
      {
        // make sure the event happened by the end of this year
        if(animalEventData[idx].getEventDate().getYear() <= year)
        {
          if(animalEventData[idx] instanceof SaleEvent)
          {
            SaleEvent event = (SaleEvent)animalEventData[idx];
            
            // if the owner is the seller, count the sale weight
            if(event.getSeller() != null && event.getSeller().getUniqueId().equals(ownerID))
            {
              int saleWeight = RanchCalculator.getIntegerFromString(event.getSaleWeight());

              // if this animal has a weight, add to sale weight values
              if(saleWeight > 0)
              {
                data.totalSaleWeight += saleWeight;
                data.totalSaleWeightSales += RanchCalculator.getDoubleFromString(event.getSalePrice());
                data.totalSaleWeightCount++;
              } // end if(saleWeight > 0)
            } // end if(event.getSeller() != null && event.getSeller().getUniqueId().equals(ownerID))
          } // end if(animalEventData[idx] instanceof SaleEvent)
        } // end if(animalEventData[idx].getEventDate().getYear() <= year)
      } // end for(int idx=0; ...
      
      return;
    }
    catch(Throwable exc)
    {
      LogService.error(this, exc, "error calculating sale weight performance relative to owner.");
    }
  } // end getSaleWeightStats() method
  
  /**
   * returns the amount of money this animal made this owner. this is equal to the sales relative
   * to this owner
   *
   * @param owner is the owner we are checking for relative sales
   */
  public double getSalesRelativeToOwner(Owner owner, int year)
  {
    try
    {
      String ownerID = owner.getUniqueId();
      double total = 0D;
      
      // nothing to count if the animal was born after this year
      if(getBirthDate().getYear() > year)
      {
        return total;
      }

      // this will be used in the loop
      AnimalEvent[] animalEventData = m_animalEventData;
      
      // go through all the animal event data for this sheep animal and see if you find a sale where the owner was the seller
      for(int idx=0; idx<animalEventData.length; idx++)
      {
        // make sure the event happened by the end of this year
        if(animalEventData[idx].getEventDate().getYear() <= year)
        {
          if(animalEventData[idx] instanceof SaleEvent)
          {
            SaleEvent event = (SaleEvent)animalEventData[idx];
            
            // if the owner is the seller, add the sale price
            if(event.getSeller() != null && event.getSeller().getUniqueId().equals(ownerID))
            {
              total += RanchCalculator.getDoubleFromString(event.getSalePrice());
            }
          } // end if(animalEventData[idx] instanceof SaleEvent)
        } // end if(animalEventData[idx].getEventDate().getYear() <= year)
      } // end for(int idx=0; ...
      
      return total;
    }
    catch(Throwable exc)
    {
      LogService.error(this, exc, "error calculating expenses relative to owner.");
    }

    return 0D;
  } // end getSalesRelativeToOwner() method
  
  /**
   * returns true if this animal is in the herd of the owner passed in for the given year.
   *
   * @param owner is the owner we are checking the herd for
   */
  public boolean isInOwnersHerdForYear(Owner owner, int year)
  {
    try
    {
      if(owner == null)
      {
        return false;
      }

      // check the owner and the death event
      if(getOwnerForYear(year) != null && getOwnerForYear(year).getUniqueId().equals(owner.getUniqueId()) 
        && (getDeathEvent() == null || getDeathEvent().getEventDate().getYear() > year))
      {
        return true;
      }
      
      return false;
    }
    catch(Throwable exc)
    {
      LogService.error(this, exc, "error in isCurrentlyInOwnersHerd");
    }

    return false;
  } // end isInOwnersHerdForYear() method
  
  /**
   * Both sides are compared in normalized form, so the input may use any format that normalizeID
   * accepts.
   */
  public boolean hasTrackingNumber(String trackingNumber)
  {
    trackingNumber = AnimalIDRecord.normalizeID(trackingNumber);
    for(int idx=0; idx<m_animalIDRecordData.length; idx++)
    {
      if(m_animalIDRecordData[idx].getNormalizedID().equals(trackingNumber))
      {
        return true;
      }
    }

    return false;
  } // end hasTrackingNumber() method
  
  /**
   *
   * Gets the owner's ID record whose end date equals the given start date.
   * If we cant find it return null
   */
  public AnimalIDRecord getStartingTrackingRecord(Owner owner, Date startDate)
  {
    // this will be used in the loop
    AnimalIDRecord[] animalIDRecords = m_animalIDRecordData;
    
    for(int idx=0; idx<animalIDRecords.length; idx++)
    {
      if(animalIDRecords[idx].getOwner() != null && animalIDRecords[idx].getOwner().getUniqueId().equals(owner.getUniqueId()) && animalIDRecords[idx].getEndDate().equals(startDate))
      {
        return animalIDRecords[idx];
      }
    } // end for(int idx=0; ...
    
    return null;
  } // end getStartingTrackingRecord() method
  
  /**
   *
   * Gets the owner's ID record whose start date equals the given end
   * date, otherwise return null
   */
  public AnimalIDRecord getEndingTrackingRecord(Owner owner, Date endDate)
  {
    // this will be used in the loop
    AnimalIDRecord[] animalIDRecords = m_animalIDRecordData;
    
    for(int idx=0; idx<animalIDRecords.length; idx++)
    {
      if(animalIDRecords[idx].getOwner() != null && animalIDRecords[idx].getOwner().getUniqueId().equals(owner.getUniqueId()) && animalIDRecords[idx].getStartDate().equals(endDate))
      {
        return animalIDRecords[idx];
      }
    } // end for(int idx=0; ...
    
    return null;
  } // end getEndingTrackingRecord() method
  
  /**
   *
   * gets our gestation record that has the given breed date
   */
  public GestationData getGestationRecord(Date breedDate)
  {
    for(int idx=0; idx<m_gestationData.length; idx++)
    {
      if(m_gestationData[idx].getBreedDate().equals(breedDate))
      {
        return m_gestationData[idx];
      }
    } // end for(int idx=0; ...
    
    return null;
  } // end getGestationRecord() method
  
  /**
   *
   * gets the weight event for the given date, if the weight event is not available, this will
   * return null
   */
  public WeighAnimalEvent getWeightEventForDate(Date eventDate)
  {
    for(int idx=0; idx<m_animalEventData.length; idx++)
    {
      if(m_animalEventData[idx] instanceof WeighAnimalEvent && m_animalEventData[idx].getEventDate().equals(eventDate))
      {
        return (WeighAnimalEvent)m_animalEventData[idx];
      } // end if(m_animalEventData[idx] instanceof WeighAnimalEvent)
    } // end for(int idx=0; ...
    
    return null;
  } // end getWeightEventForDate() method
  
  /**
   *
   * gets a previous gestation record that does not have a lamb yet.
   *
   * @param endDate is the last breed date to look at
   * @return the latest gestation record bred within one gestation period before the end date, or null
   */
  public GestationData getPastGestationRecordForDate(Date endDate)
  {
    // look back one gestation period, 147 days if the breed is unknown
    Date startDate = null;
    
    if(getBreed() == null)
    {
      startDate = RanchCalculator.addDays(-147, endDate);
    }
    else
    {
      startDate = RanchCalculator.addDays(-1 * getBreed().getGestationPeriod(), endDate);
    }
    
    for(int idx=m_gestationData.length - 1; idx>=0; idx--)
    {
      if(m_gestationData[idx].getBreedDate().isAfter(startDate) && m_gestationData[idx].getBreedDate().isOnOrBefore(endDate) && !m_gestationData[idx].hasCalf())
      {
        return m_gestationData[idx];
      } // end if(m_gestationData[idx].getBreedDate().isAfter(startDate) && ... && !m_gestationData[idx].hasCalf())
    } // end for(int idx=m_gestationData.length - 1 ...

    // no matching gestation record
    return null;
  } // end getPastGestationRecordForDate() method
  

} // end SheepAnimal class
