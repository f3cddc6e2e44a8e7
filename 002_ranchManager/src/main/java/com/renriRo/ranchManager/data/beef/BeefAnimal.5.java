package com.renriRo.ranchManager.data.beef;

import com.renriRo.ranchManager.data.beef.purebred.PurebredData;
import com.renriRo.ranchManager.data.breed.Breed;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.ElementChangeRecord;
import com.renriRo.ranchManager.data.model.ListElementChangeRecord;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;

public class BeefAnimal
implements AnimalType
{
   /**
    * This is the unique id assigned to the animal.
    */
   String m_uniqueId = "-1";
   /**
    * This is the current brisket tag id
    */
   private String m_brisketTag = "";
   /**
    * This is the current tattoo id
    */
   private String m_tattoo = "";
   /**
    * This is the current plastic ear tag
    */
   private String m_plasticEarTag = "";
   /**
    * This is the current metal ear tag
    */
   private String m_metalEarTag = "";
   /**
    * This is the name of the animal
    */
   private String m_name = "";
   /**
    * This is the id of the breed to which this animal belongs.
    */
   String m_breed = "-1";
   /**
    * This is the birth date of the animal
    */
   private Date m_birthDate = new Date();
   /**
    * This is the birth weight of the animal
    */
   private String m_birthWeight = "";
   /**
    * This is the animal status.
    */
   private int m_status = 2;
   /**
    * This is the gestation data for the animal.
    */
   private GestationData []m_gestationData = new GestationData[0];
   /**
    * This is the id of the dam of the animal
    */
   String m_damId = "-1";
   /**
    * This is the id of the sire of the animal
    */
   String m_sireId = "-1";
   /**
    * This is the pureBred data associated with this animal
    */
   private PurebredData m_pureBreadData = null;
   /**
    * This is a list of the events that have occured to the animal
    */
   private AnimalEvent []m_animalEventData = new AnimalEvent[0];
   /**
    * This is a list of the IDs that the animal has gone by
    */
   private AnimalIDRecord []m_animalIDRecordData = new AnimalIDRecord[0];
   /**
    * This is the surrogate dam for this animal
    */
   String m_surrogateDamId = "-1";
   /**
    * This is the breeder of the animal.
    */
   String m_breederId = "-1";
   /**
    * This flag indicates whether or not the age of this animal has
    * been verified or not.
    */
   boolean m_ageVerified = false;
   /**
    * This is the change history for this animal
    */
   ChangeHistory m_changeHistory = new ChangeHistory();
   /**
    * Indicates whether the animal has been edited or not.
    */
   private boolean m_isDirty = true;





   /**
    * Adds to a_apd the sale weight, sale price and count of each weighed sale up to a_year in
    * which a_owner was the seller. Totals already held in a_apd are added to, not replaced.
    */
   public void getSaleWeightStats(
      AnimalPerformanceData a_apd,
      Owner              a_owner,
      int                a_year)
   {
      try
      {
         String ownerID = a_owner.getUniqueId();
         // An animal born after the given year contributes nothing. Events dated after that year
         // are skipped.
         if(getBirthDate().getYear() > a_year)
            return;
         for(int i=0; i<m_animalEventData.length; i++)
         {
            if(m_animalEventData[i].getEventDate().getYear() > a_year)
               continue;
            if(m_animalEventData[i]  instanceof SaleEvent)
            {
               SaleEvent se = (SaleEvent)m_animalEventData[i];
               // Sales with no recorded seller cannot be matched to an owner and are ignored.
               if(se.getSeller() != null)
               {
                  if(se.getSeller().getUniqueId().equals(ownerID))
                  {
                     int saleWeight = RanchCalculator.getIntegerFromString(se.getSaleWeight());
                     // Sales with no sale weight, or a weight that parses to 0 or below, are left
                     // out, so the price, weight and count totals stay in step.
                     if(saleWeight > 0)
                     {

                        a_apd.totalSaleWeight += saleWeight;
                        a_apd.totalSaleWeightSales += RanchCalculator.getDoubleFromString(se.getSalePrice());
                        a_apd.totalSaleWeightCount++;

                     }
                  }
               }
            }
         }
      }
      catch(Throwable t)
      {
         LogService.error(this, t, "error calculating sale weight performance relative to owner.");
      }
   }


   /**
    * Returns the total sale price of the sales up to the given year
    * in which the given owner was the seller.
    */
   public double getSalesRelativeToOwner(
      Owner a_owner,
      int   a_year)
   {
      try
      {
         String ownerID = a_owner.getUniqueId();
         double retVal = 0.0;
         if(getBirthDate().getYear() > a_year)
            return retVal;
         for(int i=0; i<m_animalEventData.length; i++)
         {
            if(m_animalEventData[i].getEventDate().getYear() > a_year)
               continue;
            if(m_animalEventData[i]  instanceof SaleEvent)
            {
               SaleEvent se = (SaleEvent)m_animalEventData[i];
               if(se.getSeller() != null)
               {
                  if(se.getSeller().getUniqueId().equals(ownerID))
                     retVal += RanchCalculator.getDoubleFromString(se.getSalePrice());
               }
            }
         }
         return retVal;
      }
      catch(Throwable t)
      {
         LogService.error(this, t, "error calculating expenses relative to owner.");
         return 0.0;
      }
   }




   /**
    * Checks if animal is in the owner herd for the given year.
    *
    * @param a_owner the owner being checked for.
    * @param a_year the year being checked for.
    * @return true if the animal is owned by the given owner in the
    *         given year. returns false otherwise.
    */
   public boolean isInOwnersHerdForYear(Owner a_owner, int a_year)
   {
      try
      {
         // if a_owner is null then this method makes no sense so return false
         if(a_owner == null)
            return false;
         if(getOwnerForYear(a_year) != null)
         {
            // if the animal's owner for the year is the given owner...
            if(getOwnerForYear(a_year).getUniqueId().equals(a_owner.getUniqueId()))
            {
               // ...the animal counts unless it died in or before the given year
               if(getDeathEvent() == null || getDeathEvent().getEventDate().getYear() > a_year)
                  return true;
            }
         }
         return false;
      }
      catch(Throwable t)
      {
         LogService.error(this, t, "error in isCurrentlyInOwnersHerd");
         return false;
      }
   }






   public boolean hasTrackingNumber(String a_trackingNumber)
   {
      // Both sides are normalized, so IDs written differently but equal once normalized match.
      a_trackingNumber = AnimalIDRecord.normalizeID(a_trackingNumber);
      for(int i=0; i<m_animalIDRecordData.length; i++)
      {
         if(m_animalIDRecordData[i].getNormalizedID().equals(a_trackingNumber))
            return true;
      }
      return false;
   }






   /**
    * Gets the first animal id record of the given owner that ended
    * on the date given.
    */
   public AnimalIDRecord getStartingTrackingRecord(
      Owner a_owner,
      Date  a_startDate)
   {
      for(int i=0; i<m_animalIDRecordData.length; i++)
      {
         // Records with no owner are skipped; a null a_owner throws.
         if (m_animalIDRecordData[i].getOwner() != null &&
             m_animalIDRecordData[i].getOwner().getUniqueId().equals(a_owner.getUniqueId()) &&
             m_animalIDRecordData[i].getEndDate().equals(a_startDate))
             return m_animalIDRecordData[i];
      }
      return null;
   }




   /**
    * Gets the first animal id record of the given owner that started
    * on the date given.
    */
   public AnimalIDRecord getEndingTrackingRecord(
      Owner a_owner,
      Date  a_endDate)
   {
      for(int i=0; i<m_animalIDRecordData.length; i++)
      {
         if (m_animalIDRecordData[i].getOwner() != null &&
             m_animalIDRecordData[i].getOwner().getUniqueId().equals(a_owner.getUniqueId()) &&
             m_animalIDRecordData[i].getStartDate().equals(a_endDate))
             return m_animalIDRecordData[i];
      }
      return null;
   }






   /**
    * Retrieves a gestation record matching the breed date given.
    *
    * @param a_breedDate
    * @return null if no match is found. the matching record otherwise.
    */
   public GestationData getGestationRecord(Date a_breedDate)
   {
      for(int i=0; i<m_gestationData.length; i++)
      {
         if(m_gestationData[i].getBreedDate().equals(a_breedDate))
            return m_gestationData[i];
      }
      return null;
   }





   /**
    * Gets the animalid record for the given date.
    * if no matching record is found then null is returned.
    * @param a_validDate used to determine matching animal ID record.
    * @return animal ID record matching a_validDate otherwise null.
    */
   public AnimalIDRecord getAnimalIDForDate(Date a_validDate)
   {
      AnimalIDRecord current = null;
      for(int i=0; i<m_animalIDRecordData.length; i++)
      {
         // A later start date replaces the current pick; one on the same date does not, so the
         // first record found for that date is kept.
         if(m_animalIDRecordData[i].getStartDate().isOnOrBefore(a_validDate))
         {
            // return the latest record that starts before or on the given date;
            // of records starting on the same date the first one is kept
            if(current != null)
            {
               if(m_animalIDRecordData[i].getStartDate().isAfter(current.getStartDate()))
                  current = m_animalIDRecordData[i];
            }
            else
            {
               current = m_animalIDRecordData[i];
            }
         }
      }
      if(current != null)
      {
         // An end date whose year is 0 marks a record that is still open, so it matches any date
         // after its start.
         if((current.getEndDate().getYear() == 0) ||
            (current.getEndDate().isOnOrAfter(a_validDate)))
            return current;
      }
      return null;
   }




   /**
    * Retrieves the animal ID record that has the latest start date
    * for this animal.
    */
   public  AnimalIDRecord getLatestAnimalIDRecord()
   {
      AnimalIDRecord returnVal = null;
      for(int i=0; i<m_animalIDRecordData.length; i++)
      {
         if(returnVal == null)
         {
            returnVal = m_animalIDRecordData[i];
         }
         else if((returnVal.getStartDate().isOnOrBefore(m_animalIDRecordData[i].getStartDate())))
         {
            returnVal = m_animalIDRecordData[i];
         }
      }
      return returnVal;
   }



   /**
    * Gets the initial event for the animal.
    *
    * @return the initial event, or null if there is none.
    */
   public InitialAnimalEvent getInitialEvent()
   {
      for(int i=0; i<m_animalEventData.length; i++)
      {
         if(m_animalEventData[i] instanceof InitialAnimalEvent)
            return (InitialAnimalEvent)m_animalEventData[i];
      }
      return null;
   }




   /**
    * Creates animal id records with the given tag and country for the
    * initial event and each sale event, one per owner.
    */
   public void cascadeTrackingInfo(String a_tag, String a_country)
   {
      AnimalIDRecord lastRecord = null;
      // Country and tag are set once and carried into every later record through cloning.
      AnimalIDRecord aidRec = new AnimalIDRecord();
      aidRec.setCountry(a_country);
      aidRec.setID(a_tag);

      for(int i=0; i<m_animalEventData.length; i++)
      {
         if(m_animalEventData[i] instanceof InitialAnimalEvent)
         {
            InitialAnimalEvent ie = (InitialAnimalEvent)m_animalEventData[i];
            aidRec.setStartDate(ie.getEventDate().cloneDate());
            aidRec.setOwner(ie.getOwner().getUniqueId());
            aidRec.setFederalPremiseID(ie.getOwner().getFederalPremiseID());
            aidRec.setLocalPremiseID(ie.getOwner().getLocalPremiseID());
            lastRecord = aidRec;
            insertAnimalIDRecord(aidRec);
            // The inserted record is stored by reference, so a fresh clone is taken before the
            // next event changes the dates and owner.
            aidRec = aidRec.cloneAnimalIDRecord();
         }
         else if(m_animalEventData[i] instanceof SaleEvent)
         {
            SaleEvent se = (SaleEvent)m_animalEventData[i];
            aidRec.setStartDate(se.getEventDate().cloneDate());
            aidRec.setOwner(se.getBuyer().getUniqueId());
            aidRec.setFederalPremiseID(se.getBuyer().getFederalPremiseID());
            aidRec.setLocalPremiseID(se.getBuyer().getLocalPremiseID());
            // Each sale closes the previous owner's record on the sale date, so the records form
            // an unbroken chain. A sale event that comes before any initial event leaves
            // lastRecord null and throws here.
            lastRecord.setEndDate(se.getEventDate().cloneDate());
            lastRecord = aidRec;
            insertAnimalIDRecord(aidRec);
            aidRec = aidRec.cloneAnimalIDRecord();
         }
      }
   }




   public void insertAnimalIDRecord(AnimalIDRecord a_animalIDRecord)
   {
      if(a_animalIDRecord == null)
         return;
      // The array is replaced by a copy one longer, so references held to the old array do not see
      // the new record.
      AnimalIDRecord []temp = new AnimalIDRecord[m_animalIDRecordData.length+1];
      for(int i=0; i<m_animalIDRecordData.length; i++)
         temp[i] = m_animalIDRecordData[i];
      temp[m_animalIDRecordData.length] = a_animalIDRecord;
      m_animalIDRecordData = temp;
      m_isDirty = true;
   }


   public void setAnimalDirty()
   {
      m_isDirty = true;
   }





   /**
    * This is called when this animal is being sold. It marks the
    * animal as edited.
    */
   public void sell(SaleInfo a_saleInfo)
   {
      m_isDirty = true;
   }



   public String getCombinedDisplayName()
   {
      // The letter comes from the calendar birth year, not from getBirthYear.
      String yearLetter = RanchCalculator.getCattleLetterForYear(getBirthDate().getYear());
      return getDisplayName() + "(" + yearLetter + ")";
   }







   public String getBrisketTag()
   {
      return m_brisketTag;
   }






   public void setBrisketTag(String a_brisketTag)
   {
      // Each setter returns early when the value is unchanged, so no change record is pushed and
      // the animal is not marked dirty.
      if(m_brisketTag.equals(a_brisketTag))
         return;
      m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_brisketTag"));
      m_isDirty = true;
      m_brisketTag = a_brisketTag;
   }






   public Breed getBreed()
   {
      // if the breed id was not initalized then return null
      if(m_breed.equals("-1"))
         return null;

      try
      {
         Breed theBreed = (Breed)RanchManagerDataModel.getInstance().retrieveDataCategory("BreedCategory").loadEntity(m_breed);
         return theBreed;
      }
      catch(RanchManagerSystemException rmse)
      {
         // if the breed wasn't found then replace it with an Unknown breed
         if(rmse.getReasonCode() == 1007)
         {
            Breed unknownBreed = new Breed();
            // The Unknown breed reuses the missing id, so a newly added one takes the place of the
            // deleted breed without changing m_breed.
            unknownBreed.setUniqueId(m_breed);
            unknownBreed.setName("Unknown");
            String breedId = RanchManagerDataModel.getInstance().retrieveDataCategory("BreedCategory").lookupIDByEntity(unknownBreed);
            // An id of "-1" means no Unknown breed exists yet, so one is created. Otherwise the
            // animal is repointed to the existing one and the change is recorded.
            if(breedId.equals("-1"))
            {
               try
               {
                  RanchManagerDataModel.getInstance().retrieveDataCategory("BreedCategory").addEntity(unknownBreed);
                  LogService.warning(this, "Had to create new Unknown beef breed to replace deleted one.");
                  return unknownBreed;
               }
               catch(Throwable t)
               {
                  LogService.error(this, t, "Failed to create unknown beef breed");
                  return null;
               }
            }
            m_breed = breedId;
            m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_breed"));
            m_isDirty = true;

            LogService.warning(this, "Had to lookup Unknown beef breed to replace deleted one.");
            Breed theBreed = (Breed)RanchManagerDataModel.getInstance().retrieveDataCategory("BreedCategory").loadEntity(m_breed);
            return theBreed;
         }
         throw rmse;
      }
   }




   public Owner getBreeder()
   {
      try
      {
         if(m_breederId.equals("-1"))
            return null;
         Owner theOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(m_breederId);
         return theOwner;
      }
      catch(RanchManagerSystemException rmse)
      {
         // A breeder that cannot be loaded is cleared, so later calls return null without another
         // lookup. The change is not recorded in the change history.
         m_breederId = "-1";
         m_isDirty = true;
         return null;
      }
   }




   public void setBreeder(String a_breederId)
   {
      if(m_breederId.equals(a_breederId))
         return;
      m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_breederId"));
      m_isDirty = true;
      m_breederId = a_breederId;
   }






   /**
    * This method is used to determine if setting the animals breed using
    * a_breedId will cause the animal to loose information in creating a
    * new purebred data object.
    */
   public boolean willPurebredDataChange(String a_breedId)
   {
      // The new breed is loaded before the null check, so an unknown breed id fails even when the
      // animal has no purebred data.
      Breed newBreed = (Breed)RanchManagerDataModel.getInstance().retrieveDataCategory("BreedCategory").loadEntity(a_breedId);
      PurebredData pbd = newBreed.createPurebredData();
      if(m_pureBreadData == null)
         return false;
      // Only a different purebred data class counts as a change; two objects of the same class are
      // treated as interchangeable.
      if(!m_pureBreadData.getClass().getName().equals(pbd.getClass().getName()))
         return true;
      return false;
   }





   public void setBreed(String a_breed)
   {
      if(m_breed.equals(a_breed))
         return;
      m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_breed"));
      m_isDirty = true;
      m_breed = a_breed;
   }






   public String getTattoo()
   {
      return m_tattoo;
   }






   public void setTattoo(String a_tattoo)
   {
      if(m_tattoo.equals(a_tattoo))
         return;
      m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_tattoo"));
      m_isDirty = true;
      m_tattoo = a_tattoo;
   }





   public String getPlasticEarTag()
   {
      return m_plasticEarTag;
   }




   public void setPlasticEarTag(String a_plasticEarTag)
   {
      if(m_plasticEarTag.equals(a_plasticEarTag))
         return;
      m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_plasticEarTag"));
      m_isDirty = true;
      m_plasticEarTag = a_plasticEarTag;
   }



   public String getMetalEarTag()
   {
      return m_metalEarTag;
   }





   public void setMetalEarTag(String a_metalEarTag)
   {
      if(m_metalEarTag.equals(a_metalEarTag))
         return;
      m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_metalEarTag"));
      m_isDirty = true;
      m_metalEarTag = a_metalEarTag;
   }






   public String getName()
   {
      return m_name;
   }








   public void setName(String a_name)
   {
      if(m_name.equals(a_name))
         return;
      m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_name"));
      m_isDirty = true;
      m_name = a_name;
   }








   public boolean isAgeVerified()
   {
      return m_ageVerified;
   }





   public void setAgeVerified(boolean a_verified)
   {
      if(m_ageVerified == a_verified)
         return;
      m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_ageVerified"));
      m_ageVerified = a_verified;
      m_isDirty = true;
   }







   public int getBirthYear()
   {
      // an animal born after the calving year end of its birth year
      // counts toward the following year.
      Date endJanuaryYear = ((BeefAnimalPresentationDetails)RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getEntityTypeManager().getPresentationDetails()).getCalvingYearEnd().cloneDate();
      endJanuaryYear.setYear(m_birthDate.getYear());
      if(m_birthDate.isAfter(endJanuaryYear))
         return m_birthDate.getYear() + 1;
      return m_birthDate.getYear();
   }






   // Does nothing; the birth year is derived from the birth date.
   public void setBirthYear(int a_unused)
   {
   }






   public Date getBirthDate()
   {
      return m_birthDate;
   }






   /**
    * Sets the birth date
    *
    * @param a_birthDate date representing the birth date of the animal.
    */
   public void setBirthDate(Date a_birthDate)
   {
      if(m_birthDate.equals(a_birthDate))
         return;
      m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_birthDate"));
      m_isDirty = true;
      m_birthDate = a_birthDate;

      // the changed birth date is propagated to the initial event.
      for(int i=0; i<m_animalEventData.length; i++)
      {
         if(m_animalEventData[i] instanceof InitialAnimalEvent)
         {
            InitialAnimalEvent ie = (InitialAnimalEvent)m_animalEventData[i];
            // Each event receives its own copy of the date, so a later change to the birth date
            // object does not move the event date.
            ie.setEventDate(a_birthDate.cloneDate());
            // Records with id "-1" have not been stored yet, so no list change is recorded for
            // them.
            if(!ie.getUniqueId().equals("-1"))
            {
               m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId,
                                                  "m_animalEventData",
                                                  ie.getUniqueId(),
                                                  1,
                                                  m_animalEventData[i].getEventType() +
                                                  " on " +
                                                  m_animalEventData[i].getEventDate().toString()));
            }
         }
      }
   }




   public String getBirthWeight()
   {
      return m_birthWeight;
   }




   /**
    * Sets the birth weight
    *
    * @param a_birthWeight number representing the birth weight of the animal.
    */
   public void setBirthWeight(String a_birthWeight)
   {
      if(m_birthWeight.equals(a_birthWeight))
         return;
      m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_birthWeight"));
      m_isDirty = true;
      m_birthWeight = a_birthWeight;
   }




   /**
    * Returns the age of the animal for the given year. A very large
    * age is returned when the birth date is not present.
    */
   public int getAgeForYear(int a_year)
   {
      // A birth year of 0 marks a missing birth date, and Integer.MAX_VALUE makes the animal count
      // as older than any age limit.
      if(m_birthDate.getYear() == 0)
         return Integer.MAX_VALUE;
      // For the current year the age drops by one until the birthday is reached. Example: born
      // June 2020, asked for the current year 2024 in March, the result is 3. Other years use the
      // plain year difference.
      int age = a_year - m_birthDate.getYear();
      Date bd = new Date();
      bd.initializeToToday();
      if(bd.getYear() == a_year)
      {
         Date thisYearBirthDate = m_birthDate.cloneDate();
         thisYearBirthDate.setYear(a_year);
         if(bd.isBefore(thisYearBirthDate))
            age--;
      }
      return age;
   }




   /**
    * Returns the age (in days) of the animal at the end of the given year,
    * or today if that year has not ended. A very large age is returned
    * when the birth date is not present.
    */
   public int getAgeInDays(int a_year)
   {
      if(m_birthDate.getYear() == 0)
         return Integer.MAX_VALUE;
      Date bd = new Date();
      bd.initializeToToday();
      // A year that has ended is measured up to December 31 of that year. The current year or a
      // later one is measured up to today.
      if(bd.getYear() > a_year)
      {
         Date endYear = new Date();
         endYear.setYear(a_year);
         endYear.setDay(31);
         endYear.setMonth(12);
         return RanchCalculator.getDaysBetween(m_birthDate, endYear);
      }
      return RanchCalculator.getDaysBetween(m_birthDate, bd);
   }




   /**
    * Returns the age (in months) of the animal at the end of the given year,
    * or today if that year has not ended. A very large age is returned
    * when the birth date is not present.
    */
   public int getAgeInMonths(int a_year)
   {
      if(m_birthDate.getYear() == 0)
         return Integer.MAX_VALUE;
      Date bd = new Date();
      bd.initializeToToday();
      if(bd.getYear() > a_year)
      {
         Date endYear = new Date();
         endYear.setYear(a_year);
         endYear.setDay(31);
         endYear.setMonth(12);
         return RanchCalculator.getMonthsBetween(m_birthDate, endYear);
      }
      return RanchCalculator.getMonthsBetween(m_birthDate, bd);
   }


   public int getStatus()
   {
      return m_status;
   }


   public void setStatus(int a_status)
   {
      if(m_status == a_status)
         return;
      m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_status"));
      m_isDirty = true;
      m_status = a_status;
   }




   /**
    * Returns the dam of the animal. Null is returned if
    * the damId is '-1'.
    */
   public BeefAnimal getDam()
   {
      // "-1" marks an unset id. A dam that fails to load is also returned as null.
      if(m_damId.equals("-1"))
         return null;
      try
      {
         BeefAnimal beefAnimal = (BeefAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").loadEntity(m_damId);
         return beefAnimal;
      }
      catch(Throwable t)
      {
         return null;
      }
   }




   public BeefAnimal getSurrogateDam()
   {
      if(m_surrogateDamId.equals("-1"))
         return null;
      try
      {
         BeefAnimal beefAnimal = (BeefAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").loadEntity(m_surrogateDamId);
         return beefAnimal;
      }
      catch(Throwable t)
      {
         return null;
      }
   }


   public String getSurrogateDamId()
   {
      return m_surrogateDamId;
   }




   public AnimalType getGenericDam()
   {
      return getDam();
   }




   public String getDamId()
   {
      return m_damId;
   }



   public String getSireId()
   {
      return m_sireId;
   }





   public void setDam(String a_damId)
   {
      if(m_damId.equals(a_damId))
         return;
      m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_damId"));
      m_isDirty = true;
      m_damId = a_damId;
   }








   /**
    * Setters take ids only; the animal is loaded on demand by the matching getter.
    */
   public void setSurrogateDam(String a_damId)
   {
      if(m_surrogateDamId.equals(a_damId))
         return;
      m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_surrogateDamId"));
      m_isDirty = true;
      m_surrogateDamId = a_damId;
   }








   /**
    * Returns whether the animal is managed through its owner.
    * Inactive animals and animals without an owner are not managed.
    */
   public boolean isManaged()
   {
      // Status 3 excludes the animal before its owner is looked up.
      if(getStatus() == 3)
         return false;
      if(getOwner() == null)
         return false;

      return getOwner().isManaged();
   }





   /**
    * Returns whether the animal is managed through its owner
    * on the given date.
    */
   public boolean isManagedOn(Date a_date)
   {
      if(getStatus() == 3)
         return false;
      if(m_birthDate.isAfter(a_date))
         return false;
      // An animal with no birth date is only checked for being alive; the test above compares
      // against an unset date.
      if(m_birthDate.getYear() == 0 && !isAlive(a_date.getYear()))
         return false;
      // getOwnerForDate is not null-checked here, unlike getOwnerForYear in the year-based checks.
      if(!getOwnerForDate(a_date).isManaged())
         return false;

      for(int i=0; i<m_animalEventData.length; i++)
      {
         if(m_animalEventData[i] instanceof AnimalDeathEvent)
         {
            AnimalDeathEvent dde = (AnimalDeathEvent)m_animalEventData[i];
            // A death on the given date already counts as not managed.
            if(dde.getEventDate().isOnOrBefore(a_date))
               return false;
         }
      }
      return true;
   }














   /**
    * Returns whether the animal is managed through any of
    * its owners for the given year.
    */
   public boolean isManagedForYear(int a_forYear)
   {
      if(getStatus() == 3)
         return false;
      if(getOwnerForYear(a_forYear) == null)
         return false;

      Owner []owners = getOwnersForYear(a_forYear);
      for(int i=0; i<owners.length; i++)
      {
         // A null owner is logged and skipped, so the other owners of the year are still checked.
         if(owners[i] == null)
            LogService.error(this, "Owner is null for animal: " + getUniqueDisplayName() + "...continuing.");
         else if(owners[i].isManaged())
            return true;
      }
      return false;
   }


   /**
    * Returns the sire of the animal
    */
   public BeefAnimal getSire()
   {
      if(m_sireId.equals("-1"))
         return null;
      try
      {
         BeefAnimal beefAnimal = (BeefAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").loadEntity(m_sireId);
         return beefAnimal;
      }
      catch(Throwable t)
      {
         return null;
      }
   }




   /**
    * Gets the geneic sire of the animal
    *
    * @return the generi sire of the animal.
    */
   public AnimalType getGenericSire()
   {
      return getSire();
   }




   /**
    * Sets the sire id of the animal
    *
    * @param a_sireId the id of the sire being associated with the animal.
    */
   public void setSire(String a_sireId)
   {
      if(m_sireId.equals(a_sireId))
         return;
      m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_sireId"));
      m_isDirty = true;
      m_sireId = a_sireId;
   }








   /**
    * Gets the gestation data fro the animal
    *
    * @return the gestation data for the animal.
    */
   public GestationData []getGestationData()
   {
      return m_gestationData;
   }




   /**
    * Retrieves the gestation record whose estimated calve date falls
    * in the given year or in December of the previous year. If several
    * match, the one with the latest breed date is returned.
    */
   public GestationData getGestationRecordForYear(int a_year)
   {
      GestationData theGestationData = null;
      for(int i=0; i<m_gestationData.length; i++)
      {
         // The estimate is recalculated from the current breed on every call, so a change of breed
         // affects the result.
         m_gestationData[i].calculateEstDate(getBreed());
         // A calve date estimated for December of the previous year is counted in the given year.
         // Example: a December 2023 estimate matches 2024.
         if((m_gestationData[i].getEstimatedCalveDate().getYear() == a_year) ||
            ((m_gestationData[i].getEstimatedCalveDate().getYear() == a_year-1) &&
             m_gestationData[i].getEstimatedCalveDate().getMonth() == 12))
         {
            if(theGestationData == null)
            {
               theGestationData = m_gestationData[i];
            }
            else
            {
               // When several records match, the latest breed date wins; on equal breed dates the
               // first one found is kept.
               if(theGestationData.getBreedDate().isBefore(m_gestationData[i].getBreedDate()))
                  theGestationData = m_gestationData[i];
            }
         }
      }
      return theGestationData;
   }


}
