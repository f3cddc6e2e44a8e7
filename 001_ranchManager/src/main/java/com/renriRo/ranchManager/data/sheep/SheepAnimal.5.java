package com.renriRo.ranchManager.data.sheep;

import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.ElementChangeRecord;
import com.renriRo.ranchManager.data.model.ListElementChangeRecord;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.sheep.purebred.PurebredData;
import com.renriRo.ranchManager.data.sheepBreed.Breed;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;

public class SheepAnimal implements AnimalType
{
  private String             m_uniqueId       = "-1";
  private String             m_brisketTag     = "";
  
  private String             m_tattoo         = "";
  
  private String             m_plasticEarTag  = "";
  private String             m_metalEarTag    = "";

  private String             m_name           = "";
  
  String                     m_breed          = "-1";
  
  private Date               m_birthDate      = new Date();
  private String             m_birthWeight    = "";
  
  private int                m_status         = 2;
  
  private GestationData[]    m_gestationData  = new GestationData[0];
  String                     m_damId          = "-1";
  String                     m_sireId         = "-1";
  private PurebredData       m_pureBreadData  = null;
  
  private AnimalEvent[]      m_animalEventData = new AnimalEvent[0];
  private AnimalIDRecord[]   m_animalIDRecordData = new AnimalIDRecord[0];
  
  String                     m_surrogateDamId    = "-1";
  String                     m_breederId         = "-1";
  
  ChangeHistory              m_changeHistory = new ChangeHistory();
  private boolean            m_isDirty        = true;
  
  /**
   * Picks the ID record with the latest start date on or before eventDate. It returns that record
   * only if it is still open (end year 0) or ends on or after eventDate; otherwise it returns
   * null, even when an older record would cover the date.
   */
  public AnimalIDRecord getAnimalIDForDate(Date eventDate)
  {
    AnimalIDRecord ret = null;
    for(int count = 0; count < m_animalIDRecordData.length; count++)
    {
      if(m_animalIDRecordData[count].getStartDate().isOnOrBefore(eventDate))
      {
        if(ret != null)
        {
          if(m_animalIDRecordData[count].getStartDate().isAfter(ret.getStartDate()))
          {
            ret = m_animalIDRecordData[count];
          }
        }
        else
        {
          ret = m_animalIDRecordData[count];
        }
      }
    }
    if(ret != null)
    {
      if((ret.getEndDate().getYear() == 0) || (ret.getEndDate().isOnOrAfter(eventDate)))
        return ret;
      else
        return null;
    }
    return null;
  }
  
  /**
   * Uses isOnOrBefore, so among records with equal start dates the one later in the array wins. An
   * empty array gives null.
   */
  public AnimalIDRecord getLatestAnimalIDRecord()
  {
    AnimalIDRecord ret = null;
    for(int count = 0; count < m_animalIDRecordData.length; count++)
    {
      if(ret == null)
        ret = m_animalIDRecordData[count];
      else if (ret.getStartDate().isOnOrBefore(m_animalIDRecordData[count].getStartDate()))
      {
        ret = m_animalIDRecordData[count];
      }
    }
    return ret;
  }
  
  /**
   * Builds one ID record per ownership period from the event list, in array order. The initial
   * event opens the first period, and each sale closes the previous one and opens a new one for
   * the buyer. Existing records are kept and the new ones are appended, not replaced.
   */
  public void cascadeTrackingInfo(String trackingID, String country)
  {
    //Now reset all of the other information so it corresponds to the new number.
    AnimalIDRecord lastRecord = null;
    AnimalIDRecord currRecord = new AnimalIDRecord();
    currRecord.setCountry(country);
    
    currRecord.setID(trackingID);
    
    for(int count = 0; count < m_animalEventData.length; count++)
    {
      if(m_animalEventData[count] instanceof InitialAnimalEvent)
      {
        InitialAnimalEvent event = (InitialAnimalEvent)m_animalEventData[count];
        
        currRecord.setStartDate(event.getEventDate().cloneDate());
        currRecord.setOwner(event.getOwner().getUniqueId());
        currRecord.setFederalPremiseID(event.getOwner().getFederalPremiseID());
        currRecord.setLocalPremiseID(event.getOwner().getLocalPremiseID());
        
        lastRecord = currRecord;
        insertAnimalIDRecord(currRecord);
        
        // The record just inserted is stored by reference, so later events must work on a clone;
        // otherwise the next event would overwrite the start date and owner of the stored record.
        currRecord = currRecord.cloneAnimalIDRecord();
        
      }
      else if(m_animalEventData[count] instanceof SaleEvent)
      {
        SaleEvent event = (SaleEvent)m_animalEventData[count];
        
        currRecord.setStartDate(event.getEventDate().cloneDate());
        currRecord.setOwner(event.getBuyer().getUniqueId());
        currRecord.setFederalPremiseID(event.getBuyer().getFederalPremiseID());
        currRecord.setLocalPremiseID(event.getBuyer().getLocalPremiseID());
        
        // lastRecord is only set by an initial event, so a sale that comes before any initial
        // event in the array has no record to close.
        lastRecord.setEndDate(event.getEventDate().cloneDate());
        
        lastRecord = currRecord;
        insertAnimalIDRecord(currRecord);
        
        currRecord = currRecord.cloneAnimalIDRecord();
      }
    }
  }
  
  /**
   * Grows the array by one on each insert, so inserting n records costs O(n²) copies. A null
   * record is ignored without marking the animal dirty.
   */
  public void insertAnimalIDRecord(AnimalIDRecord idRec)
  {
    if(idRec == null)
      return;
    AnimalIDRecord[] newRecs = new AnimalIDRecord[m_animalIDRecordData.length + 1];
    for(int count = 0; count < m_animalIDRecordData.length; count++)
    {
      newRecs[count] = m_animalIDRecordData[count];
    }
    newRecs[m_animalIDRecordData.length] = idRec;
    m_animalIDRecordData = newRecs;
    m_isDirty = true;
  }
  
  public void setAnimalDirty()
  {
    m_isDirty = true;
  }

  public void sell(SaleInfo sale)
  {
    m_isDirty = true;
  }

  public String getCombinedDisplayName()
  {
    String letter = RanchCalculator.getSheepLetterForYear(getBirthDate().getYear());
    return getDisplayName()+"("+letter+")";
  }

  public String getBrisketTag()
  {
    return m_brisketTag;
  }
  
  public void setBrisketTag(String brisketTag)
  {
    // Like the other setters, this returns early when the value is unchanged, so no change record
    // is pushed and the dirty flag is left alone. A null argument throws here.
    if(m_brisketTag.equals(brisketTag))
      return;
    
    m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_brisketTag"));
    m_isDirty = true;
    m_brisketTag = brisketTag;
  }

  /**
   * Never throws for a stored id of "-1": it returns null when this animal itself is unsaved (id
   * "-1"), and otherwise repairs the reference to an "Unknown" breed. Callers must still handle a
   * null return when every repair step fails.
   */
  public Breed getBreed()
  {
    if(m_breed.equals("-1"))
    {
      if(m_uniqueId.equals("-1"))
        return null;
      
      Breed newBreed = new Breed();
      newBreed.setName("Unknown");
      String id = RanchManagerDataModel.getInstance().retrieveDataCategory("SheepBreedCategory").lookupIDByEntity(newBreed);
      // lookupIDByEntity answers "-1" when no breed matches the entity, so this branch creates a
      // new "Unknown" breed; any other answer reuses the existing one.
      if(id.equals("-1"))
      {
        try
        {
          newBreed.setUniqueId(RanchManagerDataModel.getInstance().retrieveDataCategory("SheepBreedCategory").getNextSequenceNumber());
          RanchManagerDataModel.getInstance().retrieveDataCategory("SheepBreedCategory").addEntity(newBreed);
          m_breed = newBreed.getUniqueId();
          RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").updateEntity(this);
          LogService.warning(this, "Had to create new Unknown sheep breed to replace deleted one.");
          return newBreed;
        }
        catch(Throwable th)
        {
          // Reason code 1006 from addEntity means the new breed could not be added. The recovery
          // below assumes a breed stored under the id "-1" caused it, and moves that breed to a
          // fresh sequence number.
          if((th instanceof RanchManagerSystemException) && ((RanchManagerSystemException)th).getReasonCode() == 1006)
          {
            try
            {
              Breed oldBreed = (Breed)RanchManagerDataModel.getInstance().retrieveDataCategory("SheepBreedCategory").loadEntity("-1");
              
              // Reference counts on the "-1" breed are dropped to zero first, so that deleteEntity
              // can remove it; it is then re-added under a new id.
              while(RanchManagerDataModel.getInstance().retrieveDataCategory("SheepBreedCategory").getEntityRefCount("-1") > 0)
                RanchManagerDataModel.getInstance().retrieveDataCategory("SheepBreedCategory").decrementEntityRefCount("-1");
              
              RanchManagerDataModel.getInstance().retrieveDataCategory("SheepBreedCategory").deleteEntity(oldBreed);
              oldBreed.setUniqueId(RanchManagerDataModel.getInstance().retrieveDataCategory("SheepBreedCategory").getNextSequenceNumber());
              RanchManagerDataModel.getInstance().retrieveDataCategory("SheepBreedCategory").addEntity(oldBreed);
              // This animal then points at the moved breed, and updateEntity persists that so the
              // repair is not lost on reload.
              m_breed = oldBreed.getUniqueId();
              
              RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").updateEntity(this);
              return oldBreed;
            }
            catch(Throwable thInner)
            {
              LogService.error(this, thInner, "Bailed out trying to correct a Unkown breed ID of -1 mess.");
              return null;
            }
          }
          else
          {
            LogService.error(this, th, "Failed to create unknown sheep breed");
            return null;
          }            
        }
      }
      else
      {
        // An existing "Unknown" breed was found, so only the reference changes. The dirty flag is
        // set and the entity is saved; a failed save is only logged.
        m_breed = id;
        m_isDirty = true;
        LogService.warning(this, "Had to lookup Unknown sheep breed to replace deleted one.");
        try
        {
          RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").updateEntity(this);
        }
        catch(Throwable th)
        {
          LogService.error(this, th, "Couldn't update entity after setting breed to an unknown breed.");
        }
        return (Breed)RanchManagerDataModel.getInstance().retrieveDataCategory("SheepBreedCategory").loadEntity(m_breed);
      }
    }
    else
    {
      try
      {
        return (Breed)RanchManagerDataModel.getInstance().retrieveDataCategory("SheepBreedCategory").loadEntity(m_breed);
      }
      catch(RanchManagerSystemException rmse)
      {
        // Reason code 1007 from loadEntity is the case the comment below handles. Any other reason
        // code is rethrown unchanged.
        if(rmse.getReasonCode() == 1007)
        {
          //The breed is missing: replace it with an Unknown breed under the same ID.
          Breed breed = new Breed();
          breed.setUniqueId(m_breed);
          breed.setName("Unknown");
          String id = RanchManagerDataModel.getInstance().retrieveDataCategory("SheepBreedCategory").lookupIDByEntity(breed);
          // Here the replacement keeps the id already stored in m_breed, so no update of this
          // animal is needed when addEntity succeeds.
          if(id.equals("-1"))
          {
            try
            {
              RanchManagerDataModel.getInstance().retrieveDataCategory("SheepBreedCategory").addEntity(breed);
              LogService.warning(this, "Had to create new Unknown sheep breed to replace deleted one.");
              return breed;
            }
            catch(Throwable th)
            {
              if((th instanceof RanchManagerSystemException) && ((RanchManagerSystemException)th).getReasonCode() == 1006)
              {
                try
                {
                  Breed oldBreed = (Breed)RanchManagerDataModel.getInstance().retrieveDataCategory("SheepBreedCategory").loadEntity("-1");
                  
                  while(RanchManagerDataModel.getInstance().retrieveDataCategory("SheepBreedCategory").getEntityRefCount("-1") > 0)
                    RanchManagerDataModel.getInstance().retrieveDataCategory("SheepBreedCategory").decrementEntityRefCount("-1");
                  
                  RanchManagerDataModel.getInstance().retrieveDataCategory("SheepBreedCategory").deleteEntity(oldBreed);
                  oldBreed.setUniqueId(RanchManagerDataModel.getInstance().retrieveDataCategory("SheepBreedCategory").getNextSequenceNumber());
                  RanchManagerDataModel.getInstance().retrieveDataCategory("SheepBreedCategory").addEntity(oldBreed);
                  m_breed = oldBreed.getUniqueId();
                  
                  RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").updateEntity(this);
                  return oldBreed;
                }
                catch(Throwable thInner)
                {
                  LogService.error(this, thInner, "Bailed out trying to correct a Unkown breed ID of -1 mess.");
                  return null;
                }
              }
              else
              {
                LogService.error(this, th, "Failed to create unknown sheep breed");
                return null;
              }            
            }
          }
          else
          {
            // Unlike the m_breed == "-1" path, this path marks the animal dirty but does not call
            // updateEntity.
            m_breed = id;
            m_isDirty = true;
            LogService.warning(this, "Had to lookup Unknown sheep breed to replace deleted one.");
            return (Breed)RanchManagerDataModel.getInstance().retrieveDataCategory("SheepBreedCategory").loadEntity(m_breed);
          }
        }
        throw rmse;
      }
    }
  }

  public Owner getBreeder()
  {
    try
    {
      if(m_breederId.equals("-1"))
        return null;
      else
        return (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(m_breederId);
    }
    catch(RanchManagerSystemException rse)
    {
      // Any failure to load the breeder clears the reference and marks the animal dirty, so a
      // missing owner is dropped for good once the animal is saved.
      m_breederId = "-1";
      m_isDirty = true;
      return null;
    }
  }
  
  public boolean willPurebredDataChange(String newBreedId)
  {
    Breed newBreed = (Breed)RanchManagerDataModel.getInstance().retrieveDataCategory("SheepBreedCategory").loadEntity(newBreedId);
    
    PurebredData newData = newBreed.createPurebredData();
    // Compares class names, so changing between two breeds that produce the same PurebredData type
    // counts as no change. It also returns false when the animal has no purebred data yet.
    if(m_pureBreadData != null && !m_pureBreadData.getClass().getName().equals(newData.getClass().getName()))
    {
      return true;
    }
    else
      return false;
  }

  public void setBreed(String breed)
  {
    if(m_breed.equals(breed))
      return;
    
    m_breed = breed;
    m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_breed"));
    m_isDirty = true;
  }

  public void setBreeder(String breeder)
  {
    if(m_breederId.equals(breeder))
      return;
    
    m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_breederId"));
    m_isDirty = true;
    m_breederId = breeder;
  }
  
  public String getTattoo()
  {
    return m_tattoo;
  }
  
  public void setTattoo(String tattoo)
  {
    if(m_tattoo.equals(tattoo))
      return;
    
    m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_tattoo"));
    m_isDirty = true;
    m_tattoo = tattoo;
  }
  
  public String getPlasticEarTag()
  {
    return m_plasticEarTag;
  }
  
  public void setPlasticEarTag(String plasticEarTag)
  {
    if(m_plasticEarTag.equals(plasticEarTag))
      return;
    
    m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_plasticEarTag"));
    m_isDirty = true;
    m_plasticEarTag = plasticEarTag;
  }
  
  public String getMetalEarTag()
  {
    return m_metalEarTag;
  }
  
  public void setMetalEarTag(String metalEarTag)
  {
    if(m_metalEarTag.equals(metalEarTag))
      return;
    
    m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_metalEarTag"));
    m_isDirty = true;
    m_metalEarTag = metalEarTag;
  }

  public String getName()
  {
    return m_name;
  }
  
  public void setName(String name)
  {
    if(m_name.equals(name))
      return;
    
    m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_name"));
    m_isDirty = true;
    m_name = name;
  }
  
  @Override
  public Date getBirthDate()
  {
    return m_birthDate;
  }

  public void setBirthDate(Date birthDate)
  {
    if(m_birthDate.equals(birthDate))
      return;
    
    m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_birthDate"));
    m_isDirty = true;
    m_birthDate = birthDate;
    
    //When the birth date is set the initial event changes to be in sync.
    for(int count = 0; count < m_animalEventData.length; count++)
    {
      if(m_animalEventData[count] instanceof InitialAnimalEvent)
      {
        InitialAnimalEvent event = (InitialAnimalEvent)m_animalEventData[count];
        
        // Each event gets its own clone, so later edits to birthDate do not change the event date.
        event.setEventDate(birthDate.cloneDate());
        
        if(!event.getUniqueId().equals("-1"))
        {
          m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_animalEventData", event.getUniqueId(), 1, m_animalEventData[count].getEventType() + " on " + m_animalEventData[count].getEventDate().toString()));
        }
      }
    }
    
  }
  
  public String getBirthWeight()
  {
    return m_birthWeight;
  }
  
  public void setBirthWeight(String birthWeight)
  {
    if(m_birthWeight.equals(birthWeight))
      return;
    
    m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_birthWeight"));
    m_isDirty = true;
    m_birthWeight = birthWeight;
  }
  
  public int getAgeForYear(int year)
  {
    // A birth year of 0 means the birth date is unknown; every age method then returns
    // Integer.MAX_VALUE.
    if(m_birthDate.getYear() == 0)
      return Integer.MAX_VALUE;
    
    int retVal = year - m_birthDate.getYear();
    
    //now lets get the current date and see if today is before the anniversary of the birth year.
    //if it is then we need to subtract 1 year from the age.
    Date currDate = new Date();
    currDate.initializeToToday();
    // The anniversary correction applies only when year is the current year. For any other year
    // the result is just the year difference; for example, birth 2019 and year 2022 gives 3.
    if(currDate.getYear() == year)
    {
      Date annivDate = m_birthDate.cloneDate();
      annivDate.setYear(year);
      
      if(currDate.isBefore(annivDate))
        retVal--;
    }
    
    return retVal;
  }
  
  public int getAgeInDays(int year)
  {
    if(m_birthDate.getYear() == 0)
      return Integer.MAX_VALUE;
    
    Date currDate = new Date();
    currDate.initializeToToday();
    // For a year before the current one, age is measured to December 31 of that year. For the
    // current or a later year, it is measured to today.
    if(currDate.getYear() > year)
    {
      //for a past year, measure up to the last day of that year.
      Date lastOfYear = new Date();
      lastOfYear.setYear(year);
      lastOfYear.setDay(31);
      lastOfYear.setMonth(12);
      return RanchCalculator.getDaysBetween(m_birthDate, lastOfYear);
    }
    return RanchCalculator.getDaysBetween(m_birthDate, currDate);
  }
  
  public int getAgeInMonths(int year)
  {
    if(m_birthDate.getYear() == 0)
      return Integer.MAX_VALUE;
    
    Date currDate = new Date();
    currDate.initializeToToday();
    if(currDate.getYear() > year)
    {
      //for a past year, measure up to the last day of that year.
      Date lastOfYear = new Date();
      lastOfYear.setYear(year);
      lastOfYear.setDay(31);
      lastOfYear.setMonth(12);
      return RanchCalculator.getMonthsBetween(m_birthDate, lastOfYear);
    }
    return RanchCalculator.getMonthsBetween(m_birthDate, currDate);
  }

  public int getStatus()
  {
    return m_status;
  }
  
  public void setStatus(int animalStatus)
  {
    if(m_status == animalStatus)
      return;
    
    m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_status"));
    m_isDirty = true;
    
    m_status = animalStatus;
  }

  public SheepAnimal getDam()
  {
    if(m_damId.equals("-1"))
      return null;
    
    try
    {
    return (SheepAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").loadEntity(m_damId);
    }
    catch(Throwable th)
    {
      //any failure to load is treated as no dam.
      return null;
    }
  }
  
  public SheepAnimal getSurrogateDam()
  {
    if(m_surrogateDamId.equals("-1"))
      return null;
    
    try
    {
    return (SheepAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").loadEntity(m_surrogateDamId);
    }
    catch(Throwable th)
    {
      //any failure to load is treated as no surrogate dam.
      return null;
    }
  }
  
  public String getSurrogateDamId()
  {
    return m_surrogateDamId;
  }

  @Override
  public AnimalType getGenericDam()
  {
    return getDam();
  }

  public void setDam(String damId)
  {
    if(m_damId.equals(damId))
      return;
    
    m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_damId"));
    m_isDirty = true;
    m_damId = damId;
  }
  
  public void setSurrogateDam(String damId)
  {
    if(m_surrogateDamId.equals(damId))
      return;
    
    m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_surrogateDamId"));
    m_isDirty = true;
    m_surrogateDamId = damId;
  }

  public boolean isManaged()
  {
    // Status 3 always makes the animal unmanaged, whatever its owner.
    if(getStatus() == 3)
      return false;
    
    if(getOwner() == null)
      return false;
    
    return getOwner().isManaged();
  }
  
  public boolean isManagedForYear(int year)
  {
    if(getStatus() == 3)
      return false;
    
    if(getOwnerForYear(year) == null)
      return false;
    
    // The animal counts as managed for the year if any owner it had during that year is managed,
    // not only the owner that getOwnerForYear returns.
    Owner[] owners = getOwnersForYear(year);
    for(int count = 0; count < owners.length; count++)
    {
      if(owners[count].isManaged())
        return true;
    }
    
    return false;
  }
  
  public SheepAnimal getSire()
  {
    if(m_sireId.equals("-1"))
      return null;
    
    try
    {
    return (SheepAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").loadEntity(m_sireId);
    }
    catch(Throwable th)
    {
      //any failure to load is treated as no sire.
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
    if(m_sireId.equals(sireId))
      return;
    
    m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_sireId"));
    m_isDirty = true;
    m_sireId = sireId;
  }

  public GestationData[] getGestationData()
  {
    return m_gestationData;
  }
  
  public GestationData getGestationRecordForYear(int year)
  {
    GestationData ret = null;
    for(int count = 0; count < m_gestationData.length; count++)
    {
      // Estimated lamb dates are recalculated from the current breed on every call, and each call
      // may trigger the breed repair done in getBreed.
      m_gestationData[count].calculateEstDate(getBreed());
      // A December estimate in the year before counts toward the given year. When several records
      // match, the one with the latest breed date is kept.
      if(m_gestationData[count].getEstimatedLambDate().getYear() == year
        || (m_gestationData[count].getEstimatedLambDate().getYear() == (year-1)
             && m_gestationData[count].getEstimatedLambDate().getMonth() == 12))
      {
        if(ret == null)
        {
          ret = m_gestationData[count];
        }
        else
        {
          if(ret.getBreedDate().isBefore(m_gestationData[count].getBreedDate()))
          {
            ret = m_gestationData[count];
          }
        }
      }
    }
    return ret;
  }
  
  public GestationData getGestationRecordForDate(Date birthDate)
  {
    // Searches from the end of the array, so when several records accept the date, the last one in
    // the array is returned.
    for(int count = m_gestationData.length - 1; count >= 0; count--)
    {
      m_gestationData[count].calculateEstDate(getBreed());
      if(m_gestationData[count].isValidLambDateForRecord(birthDate))
      {
        return m_gestationData[count];
      }
    }
    return null;
  }
}
