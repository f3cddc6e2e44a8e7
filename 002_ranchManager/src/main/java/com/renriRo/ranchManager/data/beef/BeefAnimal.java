package com.renriRo.ranchManager.data.beef;

import com.renriRo.ranchManager.data.beef.purebred.PurebredData;
import com.renriRo.ranchManager.data.location.SireExposureData;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.ElementChangeRecord;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.NoteEventSearchCriteria;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;
import java.util.Vector;
import com.renriRo.ranchManager.angusModule.data.AngusPurebredData;
import com.renriRo.ranchManager.brafordModule.data.BrafordPurebredData;
import com.renriRo.ranchManager.brangusModule.data.BrangusPurebredData;
import com.renriRo.ranchManager.canadianAngusModule.data.CanadianAngusPurebredData;
import com.renriRo.ranchManager.charolaisModule.data.CharolaisPurebredData;
import com.renriRo.ranchManager.data.beef.calendarEvents.AICalendarEvent;
import com.renriRo.ranchManager.data.beef.calendarEvents.AnimalEventCalendarEvent;
import com.renriRo.ranchManager.data.beef.calendarEvents.AnimalReminderCalendarEvent;
import com.renriRo.ranchManager.data.beef.calendarEvents.BuyCalendarEvent;
import com.renriRo.ranchManager.data.beef.calendarEvents.CalveCalendarEvent;
import com.renriRo.ranchManager.data.beef.calendarEvents.DeathCalendarEvent;
import com.renriRo.ranchManager.data.beef.calendarEvents.EmbryoTransplantCalendarEvent;
import com.renriRo.ranchManager.data.beef.calendarEvents.ParasiteCalendarEvent;
import com.renriRo.ranchManager.data.beef.calendarEvents.SellCalendarEvent;
import com.renriRo.ranchManager.data.beef.calendarEvents.TreatCalendarEvent;
import com.renriRo.ranchManager.data.beef.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.beef.purebred.DefaultPurebredData_v1;
import com.renriRo.ranchManager.data.breed.Breed;
import com.renriRo.ranchManager.data.conduit.RMConduitConfiguration;
import com.renriRo.ranchManager.data.conduit.beef.AIAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.beef.AnimalCalvedEventPDA;
import com.renriRo.ranchManager.data.conduit.beef.AnimalDeathEventPDA;
import com.renriRo.ranchManager.data.conduit.beef.AnimalDraftedEventPDA;
import com.renriRo.ranchManager.data.conduit.beef.BeefAnimalPDA;
import com.renriRo.ranchManager.data.conduit.beef.CustomAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.beef.EmbryoTransplantEventPDA;
import com.renriRo.ranchManager.data.conduit.beef.InitialAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.beef.PragCheckAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.beef.PurchaseAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.beef.ScoreAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.beef.SellAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.beef.ShowAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.beef.TreatAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.beef.WeighAnimalEventPDA;
import com.renriRo.ranchManager.data.journal.calendarEvents.ReminderCalendarEvent;
import com.renriRo.ranchManager.data.location.FeedApplicationEvent;
import com.renriRo.ranchManager.data.location.FeedSummary;
import com.renriRo.ranchManager.data.location.LocationEntityTypeManager;
import com.renriRo.ranchManager.data.location.Resident;
import com.renriRo.ranchManager.data.location.ResidentID;
import com.renriRo.ranchManager.data.model.AverageAssistant;
import com.renriRo.ranchManager.data.model.ChangeHistoryMergeDecision;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.DataModel;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityChangeRecord;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.ListElementChangeRecord;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.model.calendarEvents.NoteCalendarEvent;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.synchronization.RMSynchManager;
import com.renriRo.ranchManager.data.synchronization.RMXMLBuffer;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.gelbviehModule.data.GelbviehPurebredData;
import com.renriRo.ranchManager.herefordModule.data.HerefordPurebredData;
import com.renriRo.ranchManager.limousinModule.data.LimousinPurebredData;
import com.renriRo.ranchManager.salersModule.data.SalersPurebredData;
import com.renriRo.ranchManager.simmentalModule.data.SimmentalPurebredData;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.beef.breedingPlanner.RootResultNode;
import com.renriRo.ranchManager.ui.beef.editor.PedigreePanel;
import com.renriRo.ranchManager.ui.main.GenericPedigreePanel;
import com.renriRo.ranchManager.ui.main.InbreedResultNode;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.utils.LogService;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;

/**
 * Models a beef animal: its descriptive fields with change-tracking setters, the
 * field identifiers, and the weight, event and lineage calculations.
 */
public class BeefAnimal implements AnimalType
{

/**
 * Records which fields were changed, identified by m_uniqueId, so edits can be tracked. Setters
 * push to it only when the value actually changes.
 */
ChangeHistory m_changeHistory = new ChangeHistory();
    /**
     * Entity instance data variables
     */
    private long m_timeStamp = 0;

	/**
	 * Set when the record has unsaved changes
	 */
	private boolean m_isDirty = true; // Since this will be a freshly made item
	/*
	 * BeefAnimal: Linear appraisal date and scores
	 */
	Date m_linearAppraisalDate = new Date();

	/**
	 * Total linear appraisal score of the animal.
	 */
	String m_linearAppraisalScore = "";
	
	/**
	 * General appearance score.
	 */
	String m_generalAppearanceScore = "";

	/**
	 * Body capacity score.
	 */
	String m_bodyCapacityScore = "";

	/**
	 * Mammary score.
	 */
	String m_mammaryScore = "";

	/**
	 * Dairy character score.
	 */
	String m_dairyCharacterScore = "";
/**
 * "-1" is the identifier used until a real one is given through the String constructor. Change
 * records made before that carry "-1".
 */
String m_uniqueId = "-1";
	
	/**
	 * Purebred data read from the matching breed module, null until set.
	 */
	private PurebredData m_pureBreadData = null;

	
	/**
	 * Weights are kept as text; an empty or blank string means no weight was recorded for that
	 * stage.
	 */
	private Date m_birthDate = new Date();
   /**
    * This is the birth weight of the animal
    */
   private String m_birthWeight = "";
	/**
	 * BeefAnimal: This variable will hold important facts about the animal in
	 * the form of Journal Entries
	 */
	private JournalEntry m_notes[] = new JournalEntry[0];
	/**
	 * Events are not assumed to be in date order; every scan below walks the whole array and keeps
	 * the latest qualifying date.
	 */
	private AnimalEvent[] m_animalEventData =  new AnimalEvent[0];
	
	/**
	 * Date of weaning data set, if there is valid weaning data.
	 */
	private Date m_weaningDate = new Date();
	/**
	 * BeefAnimal: The weight that the calf weighed when weaned
	 */
	private String m_weaningWeight = "";
	
	/**
	 * Date of yearling data set, if there is valid yearling data.
	 */
	private Date m_yearlingDate = new Date();
	
	/**
	 * Yearling weight data set, if there is valid yearling data.
	 */
	private String m_yearlingWeight = "";

/**
 * The CID_ constants are field identifiers numbered 0 to 64 in sequence. Any code indexing by them
 * relies on these exact values, so existing numbers should not be reordered or reused.
 */
public static final int MAX_AGE = 25;
public static final int CID_DISPLAY_NAME = 0;
public static final int CID_NAME = 1;
public static final int CID_PLASTIC_TAG = 2;
public static final int CID_METAL_TAG = 3;
public static final int CID_OTHER_ID = 4;
public static final int CID_TATTOO = 5;
public static final int CID_REGISTRATION_NUMBER = 6;
public static final int CID_TRACKING_NUMBER = 7;
public static final int CID_COUNTRY = 8;
public static final int CID_GENDER = 9;
public static final int CID_SIRE = 10;
public static final int CID_DAM = 11;
public static final int CID_SURROGATE_DAM = 12;
public static final int CID_BREED = 13;
public static final int CID_HORNS = 14;
public static final int CID_BIRTH_DATE = 15;
public static final int CID_BIRTH_WEIGHT = 16;
public static final int CID_BIRTH_EASE = 17;
public static final int CID_COLOR = 18;
public static final int CID_NOTES = 19;
public static final int CID_FIRST_WEIGHT_DATE = 20;
public static final int CID_FIRST_WEIGHT = 21;
public static final int CID_SECOND_WEIGHT_DATE = 22;
public static final int CID_SECOND_WEIGHT = 23;
public static final int CID_FIRST_ADJ_WEIGHT = 24;
public static final int CID_FIRST_ADG = 25;
public static final int CID_SECOND_ADJ_WEIGHT = 26;
public static final int CID_SECOND_ADG = 27;
public static final int CID_OWNER = 28;
public static final int CID_LETTER_YEAR = 29;
public static final int CID_CURRENT_LOCATION = 30;
public static final int CID_CURRENT_WEIGHT = 31;
public static final int CID_CURRENT_WEIGHT_DATE = 32;
public static final int CID_DUE_DATE = 33;
public static final int CID_START_DUE_DATE = 34;
public static final int CID_END_DUE_DATE = 35;
public static final int CID_SIRE_EXPOSURE = 36;
public static final int CID_DAMS_AGE = 37;
public static final int CID_AGE = 38;
public static final int CID_BREEDER = 39;
public static final int CID_FRAME_SCORE = 40;
public static final int CID_PURCHASE_DATE = 41;
public static final int CID_PURCHASE_PRICE = 42;
public static final int CID_SALE_DATE = 43;
public static final int CID_SALE_PRICE = 44;
public static final int CID_WITHDRAWAL_DATE = 45;
public static final int CID_MPPA = 46;
public static final int CID_DAYS_OLD = 47;
public static final int CID_MONTHS_OLD = 48;
public static final int CID_LAST_BIRTHING_DATE = 49;
public static final int CID_GROUP = 50;
public static final int CID_WEANING_OVER_BIRTH = 51;
public static final int CID_WEANING_OVER_DAM_WEIGHT = 52;
public static final int CID_TOTAL_EXPENSES = 53;
public static final int CID_YEARLY_EXPENSES = 54;
public static final int CID_ADJ_WEANING_OVER_BIRTH = 55;
public static final int CID_ADJ_WEANING_OVER_DAM_WEIGHT = 56;
public static final int CID_PREVIOUS_WEIGHT = 57;
public static final int CID_PREVIOUS_WEIGHT_DATE = 58;
public static final int CID_CURRENT_ADG = 59;
public static final int CID_PUREBRED_PERCENTAGE = 60;
public static final int CID_DEATH_DATE = 61;
public static final int CID_DEATH_NOTE = 62;
public static final int CID_RAISED = 63;
public static final int CID_DAM_BIRTH_WEIGHT = 64;

public BeefAnimal()
  { 
    m_pureBreadData = createPurebredData();
    java.util.Date currentDate = new java.util.Date();
    // The time stamp is the creation time in milliseconds since the epoch.
    m_timeStamp = currentDate.getTime();
  }
  
public BeefAnimal( String uniqueString )
  { 
    m_pureBreadData = createPurebredData();
    m_uniqueId = uniqueString;
    java.util.Date currentDate = new java.util.Date();
    m_timeStamp = currentDate.getTime();
  }

public String getShowTitle( )
  {
    return m_showTitle;
  }

public void setShowTitle( String value )
   {
     // Returning early for an unchanged value keeps the change history and dirty flag free of
     // no-op edits. Passing null throws a NullPointerException only if the current value is
     // non-null, since equals is called on the current value.
     if( m_showTitle.equals( value ) ) { return;}
     m_changeHistory.pushChange( new ElementChangeRecord( m_uniqueId, "m_showTitle" ) );
     m_showTitle = value;
     m_isDirty = true;
   }
	/**
	 * BeefAnimal: A variable to hold the cattle show title if there be one.
	 */
	String m_showTitle = "";

public String getProductionTitle( )
  {
    return m_productionTitle;
  }

	/**
	 * BeefAnimal: A variable to hold the cattle production title if there be
	 * one.
	 */
	String m_productionTitle = "";

public void setProductionTitle( String value )
   {
     if( m_productionTitle.equals( value ) ) { return;}
      m_changeHistory.pushChange( new ElementChangeRecord( m_uniqueId, "m_productionTitle" ) );
     m_productionTitle = value;
      m_isDirty = true;
   }


public Date getLinearAppraisalDate( )
  {
    return m_linearAppraisalDate;
  }

public void setLinearAppraisalDate( Date value )
  {
     // Date equality is decided by Date.equals. The value is stored by reference, so later changes
     // to the passed object bypass change tracking.
     if( m_linearAppraisalDate.equals(value) )
       { return; }
     m_changeHistory.pushChange( new ElementChangeRecord(m_uniqueId, "m_linearAppraisalDate" ) );
     m_linearAppraisalDate = value;
     m_isDirty = true;
  }

public String getLinearAppraisalScore( )
  {
    return m_linearAppraisalScore;
  }


public void setLinearAppraisalScore( String value )
  {
       if( m_linearAppraisalScore.equals(value))
          { return;}
      m_changeHistory.pushChange( new ElementChangeRecord(m_uniqueId, "m_linearAppraisalScore" ) );
       m_linearAppraisalScore = value;
       m_isDirty = true;
     }

public String getGeneralAppearanceScore( )
   {
     return m_generalAppearanceScore;
   }

public void setGeneralAppearanceScore( String value )
     {
       if( m_generalAppearanceScore.equals(value))
           { return;}
       m_changeHistory.pushChange( new ElementChangeRecord(m_uniqueId, "m_generalAppearanceScore" ) );
       m_generalAppearanceScore = value;
       m_isDirty = true;
   }

public String getBodyCapacityScore( )
     {
       return m_bodyCapacityScore;
     }

public void setBodyCapacityScore( String value )
       {
          if( m_bodyCapacityScore.equals(value))
            { return;}
           m_changeHistory.pushChange( new ElementChangeRecord(m_uniqueId, "m_bodyCapacityScore" ) );
           m_bodyCapacityScore = value;
           m_isDirty = true;
         }

public String getMammaryScore( )
          {
            return m_mammaryScore;
          }

public void setMammaryScore( String value  )
          {
           if( m_mammaryScore.equals(value))
             { return;}
           m_changeHistory.pushChange( new ElementChangeRecord(m_uniqueId, "m_mammaryScore" ) );
           m_mammaryScore = value;
           m_isDirty = true;
         }

public String getDairyCharacterScore( )
           {
             return m_dairyCharacterScore;
           }

public void setDairyCharacterScore( String value )
           {
             if( m_dairyCharacterScore.equals(value))
              { return;}
             m_changeHistory.pushChange( new ElementChangeRecord(m_uniqueId, "m_dairyCharacterScore" ) );
             m_dairyCharacterScore = value;
             m_isDirty = true;
           }


/**
 * Every criterion in the vector must match (logical AND). Within one criterion, a single note or
 * event in the date range is enough. An empty vector returns true.
 */
public boolean performNoteEventSearch(Vector searchCriteria)
{
  for(int idx = 0; idx < searchCriteria.size(); idx++)
    {
      NoteEventSearchCriteria currentCriteria = (NoteEventSearchCriteria)searchCriteria.get( idx );
      
      //check the notes if option is enabled on the criteria
      boolean match = false;
      // Search type 0 covers both notes and events, and type 1 covers notes only. The other codes
      // select one event class each, and type 3 matches either calved or drafted events.
      if( currentCriteria.getSearchType() == 0 ||
          currentCriteria.getSearchType() == 1 )
        {
          for(int idx1 = 0; idx1 < m_notes.length; idx1++)
            {
              if( m_notes[idx1].getDate().isOnOrAfter( currentCriteria.getStartDate() ) &&
                  m_notes[idx1].getDate().isOnOrBefore( currentCriteria.getEndDate() ) )
                {
                  // An empty search term matches any entry in the date range. Otherwise the match
                  // is a case-insensitive substring match against the entry's search string.
                  if( currentCriteria.getSearchTerm().equals( "" ) )
                    {
                      match = true;
                      break;
                    }
                  else if( m_notes[idx1].createSearchString().toLowerCase().indexOf(
                               currentCriteria.getSearchTerm().toLowerCase() ) != -1 )
                    {
                      match = true;
                      break;
                    }
                }
             }
          // If a note already satisfied this criterion, the event scan is skipped.
          if( match == true ) { continue; } // a match has been found continue to the next search criteria
        }
      
      //if the criteria is not only notes, look through the events
      if( currentCriteria.getSearchType() != 1 )
        {
          for(int idx1 = 0; idx1 < m_animalEventData.length; idx1++)
            {
             
              if( m_animalEventData[idx1].getEventDate().isOnOrAfter( currentCriteria.getStartDate() ) &&
                  m_animalEventData[idx1].getEventDate().isOnOrBefore( currentCriteria.getEndDate() ) )
                {
                  boolean matchType = false;
                  if( currentCriteria.getSearchType() == 0 )
                  {
                    matchType = true;
                  }
                  else if( currentCriteria.getSearchType() == 2 )
                  {
                    if( m_animalEventData[idx1] instanceof InitialAnimalEvent )
                      { matchType = true; }
                  }
                  else if ( currentCriteria.getSearchType() == 17 )
                  {
                    if( m_animalEventData[idx1] instanceof AIAnimalEvent )
                      { matchType = true; }
                  }
                  else if( currentCriteria.getSearchType() == 4 )
                  {
                    if( m_animalEventData[idx1] instanceof CustomAnimalEvent )
                      { matchType = true; }
                  }
                  else if( currentCriteria.getSearchType() == 5 )
                  {
                    if( m_animalEventData[idx1] instanceof AnimalDeathEvent )
                      { matchType = true; }
                  }
                  else if( currentCriteria.getSearchType() == 6 )
                  {
                    if( m_animalEventData[idx1] instanceof EmbryoTransplantEvent )
                      { matchType = true; }
                  }
                  else if( currentCriteria.getSearchType() == 3 )
                     {
                       if(m_animalEventData[idx1] instanceof AnimalCalvedEvent ||
                          m_animalEventData[idx1] instanceof AnimalDraftedEvent )
                         { matchType = true;  }
                     }
                   else if( currentCriteria.getSearchType() == 7 )
                     {
                       if( m_animalEventData[idx1] instanceof MeasureAnimalEvent )
                         {matchType = true; }
                     }
                   else if( currentCriteria.getSearchType() == 8 )
                     {
                       if( m_animalEventData[idx1] instanceof PregCheckAnimalEvent )
                         { matchType = true;  }
                     }
                   else if( currentCriteria.getSearchType() == 9 )
                     {
                       if( m_animalEventData[idx1] instanceof PurchaseAnimalEvent )
                         { matchType = true;  }
                     }
                   else if( currentCriteria.getSearchType() == 11 )
                     {
                       if( m_animalEventData[idx1] instanceof ScoreAnimalEvent )
                         { matchType = true;  }
                     }
                   else if( currentCriteria.getSearchType() == 10 )
                     {
                       if( m_animalEventData[idx1] instanceof SellAnimalEvent )
                         { matchType = true;  }
                     }
                   else if( currentCriteria.getSearchType() == 12 )
                     {
                       if( m_animalEventData[idx1] instanceof ShowAnimalEvent )
                         { matchType = true;  }
                     }
                   else if( currentCriteria.getSearchType() == 13 )
                      {
                        if( m_animalEventData[idx1] instanceof TreatAnimalEvent )
                          { matchType = true;  }
                      }
                   else if( currentCriteria.getSearchType() == 14 )
                     {
                       if( m_animalEventData[idx1] instanceof WeighAnimalEvent )
                         { matchType = true;  }
                     }
                   // Codes that are not listed leave matchType false, so such a criterion can
                   // match events never, only notes (when its type is 0 or 1).
                   if( matchType )
                    {
                      if( currentCriteria.getSearchTerm().equals( "" ) )
                       {
                         match = true;
                         break;
                       }
                      else if( m_animalEventData[idx1].createSearchString().toLowerCase().indexOf(
                                   currentCriteria.getSearchTerm().toLowerCase() ) != -1 )
                       {
                         match = true;
                         break;
                       }
                    }
               }
            }
         }
      
      // A single criterion that finds no match makes the whole search fail right away.
      if( match == false )
       {
         return false;
       }
      
    }
  return true;
}
public Date getDueDate(int year)
{
  // Gender code 1 is the only value treated as able to have a due date. Every other value gets an
  // unset Date.
  if( getGender() != 1 )
    {
      //return an unset date
      return new Date();
    }
  
  GestationData record = getGestationRecordForYear( year );
  // The record has to be recalculated before its calve dates are read, because the estimate
  // depends on this animal and its breed.
  if(record != null) { record.calculateValues( this, getBreed() ); }
  // A nonzero year on the actual calve date means calving has already been recorded. In that case
  // there is no pending due date.
  if( record == null || record.getActualCalveDate().getYear() != 0 )
   {
     //there is no gestation record or one with an actual calving date return an unset date
     return new Date();
   }
  else
    { return record.getEstimatedCalveDate(); }
}
public boolean isAdult(Date date)
{
  // Year 0 marks an unset Date throughout this class.
  if(m_birthDate.getYear() == 0)
    {
      return true; //a birth date has not been specified assume they are adult
    }
  
  // Adulthood begins on the day getDaysToAdult days after birth, and that day itself counts as
  // adult.
  Date adultDate = RanchCalculator.addDays(getDaysToAdult(), m_birthDate);
  return adultDate.isOnOrBefore(date);
}
/**
 * The path is read from this animal backward. Each 'S' steps to the sire, and any other character
 * steps to the dam; for example, "SD" gives the sire's dam. An empty path returns this animal, and
 * a missing ancestor anywhere along the path gives null.
 */
public BeefAnimal getDescendant(String path)
{
  BeefAnimal currentAnimal = this;
  for(int idx = 0; idx < path.length(); idx++)
    {
     if(path.charAt(idx) == 'S')
       {
         currentAnimal = currentAnimal.getSire();
       }
     else
      {
       currentAnimal = currentAnimal.getDam();
      } 
     if(currentAnimal == null)
       {
         return null;
       }
    }  
  return currentAnimal;
}

public Date getStartDueDate(int year)
{
  if( getGender() != 1 )
    {
      //not relevant for males
      return new Date();
    }
  return getSireExposureData(year).startDate;
}

public Date getEndDueDate(int year)
{
  if( getGender() != 1 )
    {
      //not relevant for males
      return new Date();
    }
  return getSireExposureData(year).endDate;
}

public String getSireExposure(int year)
{
  if(getGender() != 1)
    {
      return "N/A";
    }
  
  // The sire named on the gestation record is included even if it is absent from the exposure data
  // for that year.
  GestationData cal = getGestationRecordForYear( year );
  BeefAnimal calSire = null;
  if(cal != null)
   {
     calSire = cal.getSire();
   }
  
  // Display names are deduplicated, so a sire exposed more than once is listed once. The
  // SortedVector keeps the list in sorted order.
  SortedVector sires = new SortedVector();
  SireExposureData data = getSireExposureData(year);
  
  int sizeValue = data.sires.size();
  for( int idx = 0; idx < sizeValue; idx++)
    {
      if( !sires.contains( ((AnimalType)data.sires.get(idx)).getDisplayName() ) )
        {
          sires.add(((AnimalType)data.sires.get(idx)).getDisplayName() );
        }
    }
  
  if(calSire != null && !sires.contains( calSire.getDisplayName() ))
    {
      sires.add( calSire.getDisplayName() );
    }
  
  // "-" means a female with no known sire. "N/A" above means the question does not apply.
  if( sires.size() == 0 )
   {
     return "-";
   }
  
  // Names are joined with commas and no spaces, for example "Alpha,Bravo".
  StringBuffer buffer = new StringBuffer();
   
  sizeValue = sires.size();
   for( int idx = 0; idx < sizeValue; idx++)
    {
      buffer.append( sires.get(idx).toString() );
      if( idx+1 < sires.size() )
        {
          buffer.append( "," );
        }
    }
   return buffer.toString();
}

/**
 * Keeps the frame score from the latest-dated MeasureAnimalEvent. It starts from an unset Date, so
 * any event with a set date can qualify. Returns "-" when no measure event exists.
 */
public String getFrameScore()
{
   String frameScore = "-";
   Date lastScoreDate = new Date();
   for(int idx = 0; idx < m_animalEventData.length; idx++ )
     {
       if( m_animalEventData[idx].getEventDate().isAfter(lastScoreDate) &&
           m_animalEventData[idx] instanceof MeasureAnimalEvent )
         {
           lastScoreDate = m_animalEventData[idx].getEventDate();
           frameScore = ((MeasureAnimalEvent)m_animalEventData[idx]).getFrameScore();
         }
     }
   return frameScore;
}



public double getWeightForDate(Date date)
{
  double weight = -1.0;
  // The birth date starts as the reference even when no birth weight is set. That way, later
  // events still have to come after birth to be considered.
  Date lastWeighDate = getBirthDate();
  if( m_birthWeight.trim().equals( "" ) == false && getBirthDate().isOnOrBefore( date ))
   {
     weight = RanchCalculator.getDoubleFromString( m_birthWeight );  
   }
  
  if( m_weaningWeight.trim().equals( "" ) == false && m_weaningDate.isOnOrBefore( date ))
  {
    lastWeighDate = m_weaningDate;
    weight = RanchCalculator.getDoubleFromString( m_weaningWeight );  
  }
  
  if( m_yearlingWeight.trim().equals( "" ) == false && m_yearlingDate.isOnOrBefore( date ))
   {
     lastWeighDate = m_yearlingDate;
     weight = RanchCalculator.getDoubleFromString( m_yearlingWeight );  
  }
  
  // Events are scanned in array order, not by date; an event replaces the current weight only if
  // it is after the last accepted weigh date, so the array need not be sorted. If two events share
  // a date, the first one in the array wins.
  for(int idx = 0; idx < m_animalEventData.length; idx++ )
    {
      if( m_animalEventData[idx].getEventDate().isAfter(lastWeighDate) )
       { 
        
         if( m_animalEventData[idx] instanceof SaleEvent &&
             ((SaleEvent)m_animalEventData[idx]).getSaleWeight().trim().equals("") == false &&
             ((SaleEvent)m_animalEventData[idx]).getEventDate().isOnOrBefore( date ) )
            {  
            lastWeighDate = m_animalEventData[idx].getEventDate();
            weight = RanchCalculator.getDoubleFromString( ((SaleEvent)m_animalEventData[idx]).getSaleWeight() );
            }
          
          if( m_animalEventData[idx] instanceof ScoreAnimalEvent &&
              ((ScoreAnimalEvent)m_animalEventData[idx]).getAnimalWeight().trim().equals("") == false &&
              ((ScoreAnimalEvent)m_animalEventData[idx]).getEventDate().isOnOrBefore( date )  )
            {
             lastWeighDate = m_animalEventData[idx].getEventDate();
             weight = RanchCalculator.getDoubleFromString( ((ScoreAnimalEvent)m_animalEventData[idx]).getAnimalWeight() );
            }
          
          if( m_animalEventData[idx] instanceof WeighAnimalEvent &&
              ((WeighAnimalEvent)m_animalEventData[idx]).getAnimalWeight().trim().equals("") == false &&
              ((WeighAnimalEvent)m_animalEventData[idx]).getEventDate().isOnOrBefore( date )  )
            {
              lastWeighDate = m_animalEventData[idx].getEventDate();
              weight = RanchCalculator.getDoubleFromString( ((WeighAnimalEvent)m_animalEventData[idx]).getAnimalWeight());
            }
       }
    }
  // A weight counts as known only if it was taken within 60 days before the requested date. For
  // example, when asked for March 1, a weighing on December 15 is 76 days old and gives -1.0.
  Date earlyDate = RanchCalculator.addDays(-60, date );
  if( lastWeighDate.isBefore(earlyDate) )
    {
     return -1.0;
    }
  return weight;
}

public double getWeaningOverBirth()
{
  // -1.0 marks a missing weight, and the result is -1.0 if either weight is missing. A birth
  // weight of exactly 0 still passes the check and causes a division by zero.
  double ww = -1.0;
  double bw = -1.0;
  if(m_birthWeight.trim().equals("") == false )
   {
     bw = RanchCalculator.getDoubleFromString( m_birthWeight );
   }
  if(m_weaningWeight.trim().equals("") == false )
  {
   ww = RanchCalculator.getDoubleFromString( m_weaningWeight );
  }
  if(ww < 0 || bw < 0)
    {
      return -1.0;
    }
  return ww/bw;
}
public double getAdjWeaningOverBirth()
{
  double ww = -1.0;
  double bw = -1.0;
  if(m_birthWeight.trim().equals("") == false )
   {
     bw = RanchCalculator.getDoubleFromString( m_birthWeight );
   }
  // The adjusted weaning weight is used in place of the raw one. The birth weight stays
  // unadjusted.
  if(getAdjustedWeaningWeight().trim().equals("") == false )
  {
   ww = RanchCalculator.getDoubleFromString( getAdjustedWeaningWeight() );
  }
  if(ww < 0 || bw < 0)
    {
      return -1.0;
    }
  return ww/bw;
}

public double getWeaningOverDamWeight()
{
  double ww = -1.0;
  double dw = -1.0;
  if(m_weaningWeight.trim().equals("") == false )
  {
   ww = RanchCalculator.getDoubleFromString( m_weaningWeight );
  }
  // The dam's weight is taken as of this calf's weaning date. It is therefore -1.0 unless the dam
  // was weighed within the 60 days before that date.
  BeefAnimal dam = getDam();
  if( dam != null )
   {
     dw = dam.getWeightForDate( m_weaningDate );
   }
  if(ww < 0 || dw < 0)
   {
     return -1.0;
   }
  return ww/dw;
}
public double getAdjWeaningOverDamWeight()
{
  double ww = -1.0;
  double dw = -1.0;
  if(getAdjustedWeaningWeight().trim().equals("") == false )
  {
   ww = RanchCalculator.getDoubleFromString( getAdjustedWeaningWeight() );
  }
  BeefAnimal dam = getDam();
  if( dam != null )
   {
     dw = dam.getWeightForDate( m_weaningDate );
   }
  if(ww < 0 || dw < 0)
   {
     return -1.0;
   }
  return ww/dw;
}
public double getCurrentWeight()
{
  double weight = -1.0;
  Date lastWeighDate = getBirthDate();
  if( m_birthWeight.trim().equals( "" ) == false )
   {
     weight = RanchCalculator.getDoubleFromString( m_birthWeight );  
   }
  
  if( m_weaningWeight.trim().equals( "" ) == false )
  {
    lastWeighDate = m_weaningDate;
    weight = RanchCalculator.getDoubleFromString( m_weaningWeight );  
  }
  
  if( m_yearlingWeight.trim().equals( "" ) == false )
   {
     lastWeighDate = m_yearlingDate;
     weight = RanchCalculator.getDoubleFromString( m_yearlingWeight );  
  }
  
  // This mirrors getWeightForDate with no date limit, so entries dated in the future still count.
  // It also has no staleness cutoff: the most recent weight is returned however old it is.
  for(int idx = 0; idx < m_animalEventData.length; idx++ )
    {
      if( m_animalEventData[idx].getEventDate().isAfter(lastWeighDate) )
       { 
        
         if( m_animalEventData[idx] instanceof SaleEvent &&
             ((SaleEvent)m_animalEventData[idx]).getSaleWeight().trim().equals("") == false )
            {  
            lastWeighDate = m_animalEventData[idx].getEventDate();
            weight = RanchCalculator.getDoubleFromString( ((SaleEvent)m_animalEventData[idx]).getSaleWeight() );
            }
          
          if( m_animalEventData[idx] instanceof ScoreAnimalEvent &&
              ((ScoreAnimalEvent)m_animalEventData[idx]).getAnimalWeight().trim().equals("") == false )
            {
             lastWeighDate = m_animalEventData[idx].getEventDate();
             weight = RanchCalculator.getDoubleFromString( ((ScoreAnimalEvent)m_animalEventData[idx]).getAnimalWeight() );
            }
          
          if( m_animalEventData[idx] instanceof WeighAnimalEvent &&
              ((WeighAnimalEvent)m_animalEventData[idx]).getAnimalWeight().trim().equals("") == false )
            {
              lastWeighDate = m_animalEventData[idx].getEventDate();
              weight = RanchCalculator.getDoubleFromString( ((WeighAnimalEvent)m_animalEventData[idx]).getAnimalWeight() );
            }
       }
    }
  // Returns -1.0 when no weight is recorded anywhere. Callers treat any negative value as
  // "unknown".
  return weight;
}
	/*
	 * BeefAnimal: If this animal was raised on this ranch An animal not raised
	 * would be transplant or a buy-in.
	 */
	private boolean m_raised = true;
	
	
	/**
	 * Returns the frame score from the latest-dated MeasureAnimalEvent whose score parses, or -1.0
	 * when there is none, which callers show as "-".
	 */
	public double getCurrentFrameScore()
	{
		double score = -1.0;
		
		Date lastScoreDate = new Date();
		// The search starts at year 1, so any event dated after that can become the first
		// candidate.
		lastScoreDate.setYear(1);
		for(int idx =0; idx < m_animalEventData.length; idx++)
		{
			if(m_animalEventData[idx].getEventDate().isAfter(lastScoreDate))
			{
				if( m_animalEventData[idx] instanceof MeasureAnimalEvent)
				{
					// The previous date and score are saved before the parse so a score that fails
					// to parse does not move the cutoff date forward.
					Date oldDate = lastScoreDate;
					double oldScore = score;
					try
					{
						lastScoreDate = m_animalEventData[idx].getEventDate(); 
						score = RanchCalculator.getDoubleFromString(((MeasureAnimalEvent) m_animalEventData[idx]).getFrameScore());
					}
					catch(Throwable exc)
					{
						score = oldScore;
						lastScoreDate = oldDate;
					}
				}			
			}
		}
		
		return score;
	}
	
	
	/**
	 * Returns the date of the most recent non-blank weight. It starts at birth, then the weaning
	 * and then the yearling date if those weights are set. A set yearling weight always replaces
	 * weaning here, whatever the two dates are.
	 */
	public Date getCurrentWeightDate()
	{
		Date lastWeighDate = getBirthDate();
		
		if(!m_weaningWeight.trim().equals(""))
		{
			lastWeighDate = m_weaningDate;
		}
		if(!m_yearlingWeight.trim().equals(""))
		{
			lastWeighDate = m_yearlingDate;
		}
		
		for(int idx =0; idx < m_animalEventData.length; idx++)
		{
			// Only events later than the current best can replace it, so array order does not
			// change the result.
			if(m_animalEventData[idx].getEventDate().isAfter(lastWeighDate))
			{
				// Sale, score and weigh events count only when they carry a non-blank weight;
				// other event types are ignored.
				if( (m_animalEventData[idx] instanceof SaleEvent) &&
					(!((SaleEvent) m_animalEventData[idx]).getSaleWeight().trim().equals("")))
				{
					lastWeighDate = m_animalEventData[idx].getEventDate();
				}
				if( (m_animalEventData[idx] instanceof ScoreAnimalEvent) &&
					(!((ScoreAnimalEvent) m_animalEventData[idx]).getAnimalWeight().trim().equals("")))
				{
					lastWeighDate = m_animalEventData[idx].getEventDate();
				}
				if( (m_animalEventData[idx] instanceof WeighAnimalEvent) &&
					(!((WeighAnimalEvent) m_animalEventData[idx]).getAnimalWeight().trim().equals("")))
				{
					lastWeighDate = m_animalEventData[idx].getEventDate();
				}
			}
		}
		
		return lastWeighDate;
	}
	
	/**
	 * Returns the latest recorded weight dated strictly before getCurrentWeightDate(), or 0.0 when
	 * there is none. Birth weight is included here, unlike in getCurrentWeightDate().
	 */
	public double getPreviousWeight()
	{
		Date currentWeightDate = getCurrentWeightDate();
		double weight = 0.0;
		Date lastWeighDate = getBirthDate();
		
		// Each stage weight counts only if it is strictly before the current weight date, so the
		// current weight itself is never chosen.
		if( (!m_birthWeight.trim().equals("")) &&
			(m_birthDate.isBefore(currentWeightDate)))
		{
			lastWeighDate = m_birthDate;			
			// A stage weight that does not parse is passed to RanchCalculator as is; whatever it
			// throws reaches the caller.
			weight = RanchCalculator.getDoubleFromString(m_birthWeight);
		}
		if( (!m_weaningWeight.trim().equals("")) &&
			(m_weaningDate.isBefore(currentWeightDate)))
		{
			lastWeighDate = m_weaningDate;
			weight = RanchCalculator.getDoubleFromString(m_weaningWeight);
		}
		if( (!m_yearlingWeight.trim().equals("")) &&
			(m_yearlingDate.isBefore(currentWeightDate)))
		{
			lastWeighDate = m_yearlingDate;
			weight = RanchCalculator.getDoubleFromString(m_yearlingWeight);
		}
		
		for(int idx =0; idx < m_animalEventData.length; idx++)
		{
			if(m_animalEventData[idx].getEventDate().isAfter(lastWeighDate))
			{
				if( (m_animalEventData[idx] instanceof SaleEvent) &&
					(!((SaleEvent) m_animalEventData[idx]).getSaleWeight().trim().equals(""))  &&
					(m_animalEventData[idx].getEventDate().isBefore(currentWeightDate)))
				{
					lastWeighDate = m_animalEventData[idx].getEventDate();
					weight = RanchCalculator.getDoubleFromString(((SaleEvent) m_animalEventData[idx]).getSaleWeight());
				}
				if( (m_animalEventData[idx] instanceof ScoreAnimalEvent) &&
					(!((ScoreAnimalEvent) m_animalEventData[idx]).getAnimalWeight().trim().equals("")) &&
					(m_animalEventData[idx].getEventDate().isBefore(currentWeightDate)))
				{
					lastWeighDate = m_animalEventData[idx].getEventDate();
					weight = RanchCalculator.getDoubleFromString(((ScoreAnimalEvent) m_animalEventData[idx]).getAnimalWeight());
				}
				if( (m_animalEventData[idx] instanceof WeighAnimalEvent) &&
					(!((WeighAnimalEvent) m_animalEventData[idx]).getAnimalWeight().trim().equals("")) &&
					(m_animalEventData[idx].getEventDate().isBefore(currentWeightDate)))
				{
					lastWeighDate = m_animalEventData[idx].getEventDate();
					weight = RanchCalculator.getDoubleFromString(((WeighAnimalEvent) m_animalEventData[idx]).getAnimalWeight());
				}
			}
		}
	
		return weight;
	}
	
	/**
	 * Mirrors getPreviousWeight() but returns the date. Birth weight is not checked here, so birth
	 * is the fallback even when no birth weight is set.
	 */
	public Date getPreviousWeightDate()
	{
		Date currentWeightDate = getCurrentWeightDate();
		Date lastWeighDate = getBirthDate();
		
		if( (!m_weaningWeight.trim().equals("")) &&
			(m_weaningDate.isBefore(currentWeightDate)))
		{
			lastWeighDate = m_weaningDate;
		}
		if( (!m_yearlingWeight.trim().equals("")) &&
			(m_yearlingDate.isBefore(currentWeightDate)))
		{
			lastWeighDate = m_yearlingDate;
		}
		
		for(int idx =0; idx < m_animalEventData.length; idx++)
		{
			if(m_animalEventData[idx].getEventDate().isAfter(lastWeighDate))
			{
				if( (m_animalEventData[idx] instanceof SaleEvent) &&
						(!((SaleEvent) m_animalEventData[idx]).getSaleWeight().trim().equals(""))  &&
						(m_animalEventData[idx].getEventDate().isBefore(currentWeightDate)))
				{
					lastWeighDate = m_animalEventData[idx].getEventDate();
				}
				if( (m_animalEventData[idx] instanceof ScoreAnimalEvent) &&
					(!((ScoreAnimalEvent) m_animalEventData[idx]).getAnimalWeight().trim().equals("")) &&
					(m_animalEventData[idx].getEventDate().isBefore(currentWeightDate)))
				{
					lastWeighDate = m_animalEventData[idx].getEventDate();
				}
				if( (m_animalEventData[idx] instanceof WeighAnimalEvent) &&
					(!((WeighAnimalEvent) m_animalEventData[idx]).getAnimalWeight().trim().equals("")) &&
					(m_animalEventData[idx].getEventDate().isBefore(currentWeightDate)))
				{
					lastWeighDate = m_animalEventData[idx].getEventDate();
				}
			}
		}
		
		// When nothing earlier than the current weighing was found, a fresh Date is returned
		// instead of the birth date.
		if(lastWeighDate.equals(currentWeightDate))
		{
			return new Date();
		}
		
		return lastWeighDate;
	}
	
	/**
	 * Average daily gain between the previous and current weighings, formatted to exactly three
	 * decimals, for example 1.5 becomes "1.500".
	 */
	public String getCurrentADG()
	{
		try
		{
			Date startDate = getPreviousWeightDate();
			Date endDate = getCurrentWeightDate();
			// A year of 0 on either end is treated as a missing date, and no gain is computed.
			if( (startDate.getYear() == 0) ||
				(endDate.getYear() == 0))
			{
				return "N/A";
			}
			double startWeight = getPreviousWeight();
			double endWeight = getCurrentWeight();
			double adg = RanchCalculator.getAverageDailyGain(startWeight,startDate,endWeight,endDate);
			
			DecimalFormat adgFormat = new DecimalFormat();
			adgFormat.setMaximumFractionDigits(3);
			adgFormat.setMinimumFractionDigits(3);
			
			return adgFormat.format(adg);
		}
		catch(Throwable exc)
		{
			return "N/A";
		}
	}
	
	/**
	 * Yearling weight adjusted to the breed's yearling period, with two decimals.
	 * Double.parseDouble throws on a blank or non-numeric weight, so a missing birth or yearling
	 * weight shows as "N/A".
	 */
	public String getAdjustedYearlingWeight()
	{
		try
		{		
			Date birthDate = getBirthDate();
			Date yearlingDate = getYearlingDate();
			
			double birthWeight = Double.parseDouble(getBirthWeight());
			double yearlingWeight = Double.parseDouble(getYearlingWeight());
			// getBreed() returning null also throws here and ends as "N/A".
			double adjWeight200D = RanchCalculator.getAdjustedWeight(getBreed().getYearlingPeriod(),birthWeight,birthDate,
					yearlingWeight,yearlingDate);
			
			DecimalFormat adjFormat = new DecimalFormat();
			adjFormat.setMaximumFractionDigits(2);
			adjFormat.setMinimumFractionDigits(2);
			
			return adjFormat.format(adjWeight200D);
		}
		catch(Throwable exc)
		{
			return "N/A";
		}
	}
	
	/**
	 * Daily gain from birth weight to the adjusted yearling weight over exactly the breed's
	 * yearling period. It uses birth date plus that many days as the end date, not the actual
	 * yearling date.
	 */
	public String getYearlingADG()
	{
		try
		{
			Date birthDate = getBirthDate();
			Date yearlingDate = getYearlingDate();
			
			double birthWeight = Double.parseDouble(getBirthWeight());
			double yearlingWeight = Double.parseDouble(getYearlingWeight());
			double adjWeight200D = RanchCalculator.getAdjustedWeight(getBreed().getYearlingPeriod(),birthWeight,birthDate,
					yearlingWeight,yearlingDate);
			Date date200D = RanchCalculator.addDays(getBreed().getYearlingPeriod(), birthDate);
			
			double adg = RanchCalculator.getAverageDailyGain(birthWeight, birthDate, adjWeight200D, date200D);
			
			DecimalFormat adgFormat = new DecimalFormat();
			adgFormat.setMaximumFractionDigits(3);
			adgFormat.setMinimumFractionDigits(3);
			
			return adgFormat.format(adg);
		}
		catch(Throwable exc)
		{
			return "N/A";
		}
	}
	
	/**
	 * Display text for a table column. Column numbers must stay in step with getAttributeValue(),
	 * which returns the sortable value for the same column.
	 */
	public String getAttributeText( int columnID, int currentYear )
	{
		Date today = RanchCalculator.calendarToDate(new GregorianCalendar());
		// At most three decimals are shown for weights and ratios, for example 512.34567 shows as
		// 512.346.
		NumberFormat numFormat = DecimalFormat.getNumberInstance();
		numFormat.setMaximumFractionDigits(3);
		NumberFormat currencyFormat = DecimalFormat.getCurrencyInstance();
		
	 	switch( columnID )
		{
    		case CID_DISPLAY_NAME:
    			return getDisplayName();
			case CID_NAME:
				return getName();
    		case CID_PLASTIC_TAG:
    			return getPlasticEarTag();
    		case CID_METAL_TAG:
    			return getMetalEarTag();
    		case CID_OTHER_ID:
    			return getBrisketTag();
    		case CID_TATTOO:
    			return getTattoo();
    		case CID_REGISTRATION_NUMBER:
    			return getPurebredData().getRegistrationNumber();
    		case CID_TRACKING_NUMBER:
    			return getLatestAnimalIDRecord() == null ? "" : getLatestAnimalIDRecord().getID();
    		case CID_COUNTRY:
    			return getLatestAnimalIDRecord() == null ? "" : getLatestAnimalIDRecord().getCountry();
    		case CID_GENDER:
    			// Gender code 0 is shown as M and 1 as F. Any other code is shown as O.
    			if(getGender() == 0)
    			{
    				return "M";
    			}
    			else if(getGender() == 1)
    			{
    				return "F";
    			}
    			return "O" /* Other */;
			case CID_SIRE:
				return getSire() == null ? "" : getSire().getDisplayName();
    		case CID_DAM:
    			return getDam() == null ? "" : getDam().getDisplayName();
    		case CID_SURROGATE_DAM:
    			return getSurrogateDam() == null ? "" : getSurrogateDam().getDisplayName();
    		case CID_BREED:
    			return getBreed() == null ? "" : getBreed().getDisplayName();
    		case CID_HORNS:
    			return UIConstants.loadHornsString(getHorns());
			case CID_BIRTH_DATE:
    			return RanchCalculator.getDateString(getBirthDate());
			case CID_BIRTH_WEIGHT:
    			return getBirthWeight();
			case CID_BIRTH_EASE:
    			return getBirthEase();
			case CID_COLOR:
    			return getColor(); 
			case CID_NOTES:
				return getNoteMask(currentYear);
			case CID_FIRST_WEIGHT_DATE:
				return RanchCalculator.getDateString(getWeaningDate());
			case CID_FIRST_WEIGHT:
				return getWeaningWeight();
			case CID_SECOND_WEIGHT_DATE:
				return RanchCalculator.getDateString(getYearlingDate());
			case CID_SECOND_WEIGHT:
				return getYearlingWeight();
			case CID_FIRST_ADJ_WEIGHT:
				return getAdjustedWeaningWeight();
			case CID_FIRST_ADG:
				return getWeaningADG();
			case CID_SECOND_ADJ_WEIGHT:
				return getAdjustedYearlingWeight();
			case CID_SECOND_ADG:
				return getYearlingADG();
			case CID_OWNER:
				return getOwnerForYear(currentYear).getDisplayName();	
			case CID_LETTER_YEAR:
				return	RanchCalculator.getCattleLetterForYear(getBirthDate().getYear());  
			case CID_CURRENT_LOCATION:
			{
				ResidentID location = getCurrentLocation(today);
				StringBuffer buffer = new StringBuffer(100);
				if(location != null)
				{
					buffer.append(location.getLocation().getDisplayName()).append("/");
					buffer.append(location.getFencedLocation());
				}
				else
				{
					buffer.append("N/A");
				}
				return buffer.toString();
			}
			case CID_CURRENT_WEIGHT:
			{
				double weight = getCurrentWeight();
				// Negative results mean no value and are shown as "-".
				if(weight < 0.0)
				{
					return "-";
				}
				return numFormat.format(weight);
			}
			case CID_CURRENT_WEIGHT_DATE:
			    return RanchCalculator.getDateString(getCurrentWeightDate());
			case CID_DUE_DATE:
				return RanchCalculator.getDateString(getDueDate(currentYear));
			case CID_START_DUE_DATE:
			    return RanchCalculator.getDateString(getStartDueDate(currentYear));
			case CID_END_DUE_DATE:
			    return RanchCalculator.getDateString(getEndDueDate(currentYear));
			case CID_SIRE_EXPOSURE:
			    return getSireExposure(currentYear);
			case CID_DAMS_AGE:
			    return getDam() == null ? "N/A" : (getDam().getAgeForYear(currentYear) + "");
			case CID_AGE:
			    return getAgeForYear(currentYear) + "";
			case CID_BREEDER:
				return getBreeder() == null ? "" : getBreeder().getDisplayName();
			case CID_FRAME_SCORE:
			    return getFrameScore();
			case CID_PURCHASE_DATE:
			    return RanchCalculator.getDateString(getLastPurchaseDate());
			case CID_PURCHASE_PRICE:
			    return getLastPurchasePrice();
			case CID_SALE_DATE:
			    return RanchCalculator.getDateString(getLastSaleDate());
			case CID_SALE_PRICE:
			    return getLastSalePrice();
			case CID_WITHDRAWAL_DATE:
			    return RanchCalculator.getDateString(getWithdrawalDate());
			case CID_MPPA:
				return getMPPAText();
			case CID_DAYS_OLD:
				return getAgeInDays(today.getYear()) + "";
			case CID_MONTHS_OLD:
				return getAgeInMonths(today.getYear()) + "";
			case CID_LAST_BIRTHING_DATE:
				return RanchCalculator.getDateString(getLastBirthingDate());
			case CID_GROUP:
				return getGroup();
			case CID_WEANING_OVER_BIRTH:
			{
				double weight = getWeaningOverBirth();
				if(weight < 0.0)
				{
					return "-";
				}
			    return numFormat.format(weight); 
			} 
			case CID_WEANING_OVER_DAM_WEIGHT:
			{
				double weight = getWeaningOverDamWeight();
				if(weight < 0.0)
				{
					return "-";
				}
			    return numFormat.format(weight); 
			}
			case CID_TOTAL_EXPENSES:
			{
				try
				{
					// Expenses for the last managed owner, from birth through today. Any exception
					// shows as "-".
					double expenses = getExpensesRelativeToOwner(getLastManagedOwnerForDate(today),getBirthDate(),today,true);
					if(expenses < 0.0f)
					{
						return "-";
					}
					return currencyFormat.format(expenses);
				}
				catch(Throwable exc)
				{
					return "-";
				}
			}
			case CID_YEARLY_EXPENSES:
			{
				try
				{
					// Covers January 1 through December 31 of the year being viewed, for that
					// year's owner.
					Date start = new Date();
					start.setYear(currentYear);
					start.setDay(1);
					start.setMonth(1);
					Date end = new Date();
					end.setYear(currentYear);
					end.setMonth(12);
					end.setDay(31);
					double expenses = getExpensesRelativeToOwner(getOwnerForYear(currentYear),start,end,true);				
					if(expenses < 0.0f)
					{
						return "-";
					}
					return currencyFormat.format(expenses);
				}
				catch(Throwable exc)
				{
					return "-";
				}
			}
			case CID_ADJ_WEANING_OVER_BIRTH:
			{
				double weight = getAdjWeaningOverBirth();
				if(weight < 0.0)
				{
					return "-";
				}
			    return numFormat.format(weight); 
			} 
			case CID_ADJ_WEANING_OVER_DAM_WEIGHT:
			{
				double weight = getAdjWeaningOverDamWeight();
				if(weight < 0.0)
				{
					return "-";
				}
			    return numFormat.format(weight); 
			}			
			case CID_PREVIOUS_WEIGHT:
			{
				double weight = getPreviousWeight();
				if(weight < 0.0)
				{
					return "-";
				}
			    return numFormat.format(weight); 
			}			
			case CID_PREVIOUS_WEIGHT_DATE:
			    return RanchCalculator.getDateString(getPreviousWeightDate());			
			case CID_CURRENT_ADG:
			    return getCurrentADG();		
			case CID_PUREBRED_PERCENTAGE:
			    // Reads the field directly, unlike column 6 which goes through getPurebredData().
			    return UIConstants.loadPercentageString(m_pureBreadData.getPercentage());
			case CID_DEATH_DATE:
			{
				AnimalEvent event = getDeathEvent();
				if(event != null)
				{
					return RanchCalculator.getDateString(event.getEventDate());
				}
				else
				{
					return "";
				}
			}
			case CID_DEATH_NOTE:
			{
				AnimalEvent event = getDeathEvent();
				if(event != null)
				{
					return event.getDescription();
				}
				else
				{
					return "";
				}
			}
			case CID_RAISED:
			{
				if (m_raised) 
				{
					return "True";
				}
				return "False";
			}
			case CID_DAM_BIRTH_WEIGHT:
			{
				BeefAnimal dam = getDam();
				if(dam == null)
				{
					return "-";
				}
			    return dam.getBirthWeight();
			} 
			default:
			    return "error";
		}	    
	}	    
	
	
	/**
	 * Returns typed values for sorting and editing. Dates, numbers and animals are returned as
	 * objects, while "-" or "N/A" strings mark missing values.
	 */
	public Object getAttributeValue( int columnID, int currentYear )
	{
		Date today = RanchCalculator.calendarToDate(new GregorianCalendar());
	 	
	 	switch( columnID )
		{
    		case CID_DISPLAY_NAME:
    			return this;
			case CID_NAME:
				return getName();
    		case CID_PLASTIC_TAG:
    			return getPlasticEarTag();
    		case CID_METAL_TAG:
    			return getMetalEarTag();
    		case CID_OTHER_ID:
    			return getBrisketTag();
    		case CID_TATTOO:
    			return getTattoo();
    		case CID_REGISTRATION_NUMBER:
    			return getPurebredData().getRegistrationNumber();
    		case CID_TRACKING_NUMBER:
    			return getLatestAnimalIDRecord() == null ? "" : getLatestAnimalIDRecord().getID();
    		case CID_COUNTRY:
    			return getLatestAnimalIDRecord() == null ? "" : getLatestAnimalIDRecord().getCountry();
    		case CID_GENDER:
    			// Returns the raw gender code, not the letter used in getAttributeText().
    			return new Integer(getGender());
			case CID_SIRE:
				return getSire();
    		case CID_DAM:
    			return getDam();
    		case CID_SURROGATE_DAM:
    			return getSurrogateDam();
    		case CID_BREED:
    			return getBreed();
    		case CID_HORNS:
    			return UIConstants.loadHornsString(getHorns());
			case CID_BIRTH_DATE:
    			return getBirthDate();
			case CID_BIRTH_WEIGHT:
    			return getBirthWeight();
			case CID_BIRTH_EASE:
    			return getBirthEase();
			case CID_COLOR:
    			return getColor(); 
			case CID_NOTES:
				return getNoteMask(currentYear);
			case CID_FIRST_WEIGHT_DATE:
				return getWeaningDate();
			case CID_FIRST_WEIGHT:
				return getWeaningWeight();
			case CID_SECOND_WEIGHT_DATE:
				return getYearlingDate();
			case CID_SECOND_WEIGHT:
				return getYearlingWeight();
			case CID_FIRST_ADJ_WEIGHT:
				return getAdjustedWeaningWeight();
			case CID_FIRST_ADG:
				return getWeaningADG();
			case CID_SECOND_ADJ_WEIGHT:
				return getAdjustedYearlingWeight();
			case CID_SECOND_ADG:
				return getYearlingADG();
			case CID_OWNER:
				return getOwnerForYear(currentYear);	
			case CID_LETTER_YEAR:
				return	RanchCalculator.getCattleLetterForYear(getBirthDate().getYear());  
			case CID_CURRENT_LOCATION:
			{
				ResidentID location = getCurrentLocation(today);
				StringBuffer buffer = new StringBuffer(100);
				if(location != null)
				{
					buffer.append(location.getLocation().getDisplayName()).append("/");
					buffer.append(location.getFencedLocation());
				}
				else
				{
					buffer.append("N/A");
				}
				return buffer.toString();
			}
			case CID_CURRENT_WEIGHT:
			{
				double weight = getCurrentWeight();
				if(weight < 0.0)
				{
					return "-";
				}
				return new Double(weight);
			}
			case CID_CURRENT_WEIGHT_DATE:
			    return getCurrentWeightDate();
			case CID_DUE_DATE:
				return getDueDate(currentYear);
			case CID_START_DUE_DATE:
			    return getStartDueDate(currentYear);
			case CID_END_DUE_DATE:
			    return getEndDueDate(currentYear);
			case CID_SIRE_EXPOSURE:
			    return getSireExposure(currentYear);
			case CID_DAMS_AGE:
			    // With no dam, Integer.MAX_VALUE is returned so these rows sort after every real
			    // age in ascending order.
			    return getDam() == null ? new Long(Integer.MAX_VALUE) : (new Long(getDam().getAgeForYear(currentYear)));
			case CID_AGE:
			    return new Long(getAgeForYear(currentYear));
			case CID_BREEDER:
				return getBreeder();
			case CID_FRAME_SCORE:
			{
				// Unlike the text column, this uses the latest measured frame score and not
				// getFrameScore().
				double score = getCurrentFrameScore();
				if(score < 0.0)
				{
					return "-";
				}
			    return new Double(score);
			}
			case CID_PURCHASE_DATE:
			    return getLastPurchaseDate();
			case CID_PURCHASE_PRICE:
			    return getLastPurchasePrice();
			case CID_SALE_DATE:
			    return getLastSaleDate();
			case CID_SALE_PRICE:
			    return getLastSalePrice();
			case CID_WITHDRAWAL_DATE:
			    return getWithdrawalDate();
			case CID_MPPA:
				return getMPPAText();
			case CID_DAYS_OLD:
				return new Long(getAgeInDays(today.getYear()));
			case CID_MONTHS_OLD:
				return new Long(getAgeInMonths(today.getYear()));
			case CID_LAST_BIRTHING_DATE:
				return getLastBirthingDate();
			case CID_GROUP:
				return getGroup();
			case CID_WEANING_OVER_BIRTH:
			{
				double weight = getWeaningOverBirth();
				if(weight < 0.0)
				{
					return "-";
				}
			    return new Double(weight);
			} 
			case CID_WEANING_OVER_DAM_WEIGHT:
			{
				double weight = getWeaningOverDamWeight();
				if(weight < 0.0)
				{
					return "-";
				}
			    return new Double(weight);
			}
			case CID_TOTAL_EXPENSES:
			{
				try
				{
					double expenses = getExpensesRelativeToOwner(getLastManagedOwnerForDate(today),getBirthDate(),today,true);
					if(expenses < 0.0f)
					{
						return "-";
					}
					return new Double(expenses);
				}
				catch(Throwable exc)
				{
					return "-";
				}
			}
			case CID_YEARLY_EXPENSES:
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
					double expenses = getExpensesRelativeToOwner(getOwnerForYear(currentYear),start,end,true);				
					if(expenses < 0.0f)
					{
						return "-";
					}
					return new Double(expenses);
				}
				catch(Throwable exc)
				{
					return "-";
				}
			}
			case CID_ADJ_WEANING_OVER_BIRTH:
			{
				double weight = getAdjWeaningOverBirth();
				if(weight < 0.0)
				{
					return "-";
				}
			    return new Double(weight);
			} 
			case CID_ADJ_WEANING_OVER_DAM_WEIGHT:
			{
				double weight = getAdjWeaningOverDamWeight();
				if(weight < 0.0)
				{
					return "-";
				}
			    return new Double(weight);
			}
			case CID_PREVIOUS_WEIGHT:
			{
				double weight = getPreviousWeight();
				if(weight < 0.0)
				{
					return "-";
				}
			    return new Double(weight); 
			}			
			case CID_PREVIOUS_WEIGHT_DATE:
			    return getPreviousWeightDate();			
			case CID_CURRENT_ADG:
			    return getCurrentADG();		
			case CID_PUREBRED_PERCENTAGE:
			    return UIConstants.loadPercentageString(m_pureBreadData.getPercentage());
			case CID_DEATH_DATE:
			{
				AnimalEvent event = getDeathEvent();
				if(event != null)
				{
					return event.getEventDate();
				}
				else
				{
					// With no death event, a fresh Date is returned so the column still holds a
					// Date.
					return new Date();
				}
			}
			case CID_DEATH_NOTE:
			{
				AnimalEvent event = getDeathEvent();
				if(event != null)
				{
					return event.getDescription();
				}
				else
				{
					return "";
				}
			}
			case CID_RAISED:
			{
				if (m_raised) 
				{
					// Uses single letters here, while getAttributeText() shows "True" and "False".
					return "T";
				}
				return "F";
			}
			case CID_DAM_BIRTH_WEIGHT:
			{
				BeefAnimal dam = getDam();
				if(dam == null)
				{
					return "-";
				}
			    return dam.getBirthWeight();
			}			
			default:
			    return "error";
		}	    
	}	    
	
	
	
	/****************************************************************************
	* Builds a key from the numeric part of the display name, the display name,
	* the birth year and the unique id, separated by NUL characters.
	****************************************************************************/	
	@Override
	public String toString()
	{
		String stringVal = getDisplayName();
		StringBuffer buffer = new StringBuffer(100);
		// The numeric part goes first so that animals sort by tag number before name. The NUL
		// separator sorts below every printable character, so a shorter field sorts ahead of a
		// longer one with the same prefix.
		buffer.append(RanchCalculator.getNumericValue(getDisplayName())).append("\0");
		buffer.append(stringVal);
		buffer.append("\0").append(getBirthDate().getYear() + "").append("\0").append(getUniqueId() + "");		
		return buffer.toString();
	}

	/*
	 * Id of the owner for a temporary transfer of this animal.
	 */
	private String m_tempOwner = "-1";

	/**
	 * Returns sire exposure data for the date range of January 1 to December
	 * 31 of the given year for this Animal (if it's a cow).
	 * 
	 * @param year
	 *            Year of sire exposure data to retrieve.
	 * @return SireExposureData object containing sire exposure data.
	 */
	public SireExposureData getSireExposureData(int year) {

		// Due dates are exposure dates plus one gestation period. Shifting the calendar year back
		// by that period gives the exposure window whose calves fall due in the year, e.g. a
		// 283-day period puts the range start near the end of March of the prior year.
		int gestationPeriod = getBreed().getGestationPeriod();

		// The January 1 date of this year is moved back by one gestation
		// period to the start of the matching exposure range.
		Date startDate = new Date();
		startDate.setDay(1);
		startDate.setMonth(1);
		startDate.setYear(year);
		GregorianCalendar startCalendar = RanchCalculator
				.dateToCalendar(startDate);
		startCalendar.add(Calendar.DAY_OF_YEAR, gestationPeriod * -1);
		startDate = RanchCalculator.calendarToDate(startCalendar);

		// The December 31 date is moved back by one gestation period to the
		// end of the matching exposure range.
		Date endDate = new Date();
		endDate.setDay(31);
		endDate.setMonth(12);
		endDate.setYear(year);
		GregorianCalendar endCalendar = RanchCalculator.dateToCalendar(endDate);
		endCalendar.add(Calendar.DAY_OF_YEAR, gestationPeriod * -1);
		endDate = RanchCalculator.calendarToDate(endCalendar);

		SireExposureData result = new SireExposureData();
		result.targetAnimal = this;

		Resident[] residentHistory = LocationEntityTypeManager
				.getResidentHistoryForAnimal(m_uniqueId, "BeefAnimalCategory");

		for (int idx = 0; idx < residentHistory.length; idx++) {

			// Only check for sire exposure data that applies to this year.
			if (((residentHistory[idx].getEndDate().getYear() == 0)
					|| residentHistory[idx].getEndDate().isOnOrAfter(startDate))
					&& residentHistory[idx].getStartDate().isOnOrBefore(endDate)) {

				Resident[] sireExposure = residentHistory[idx]
						.getSireExposure();

				if (sireExposure.length > 0) {

					for (int idx1 = 0; idx1 < sireExposure.length; idx1++) {

						// Only check for sire exposure data that applies to
						// this year.
						if (((sireExposure[idx1].getEndDate().getYear() == 0) || sireExposure[idx1]
								.getEndDate().isOnOrAfter(startDate))
								&& sireExposure[idx1].getStartDate()
										.isOnOrBefore(endDate)) {
							// If the sire exposure's or animal's resident's
							// start date (first day of exposure) is later (or
							// equal), then the first due date resulting from
							// the sire exposure event is the addition of a full
							// gestation period to the later of the two starting
							// dates.
							Date dueStart = null;
							// The first possible due date is counted from the later of the two
							// start dates, because the cow and the sire must both be present for
							// an exposure to take place.
							if (residentHistory[idx].getStartDate().isAfter(
									sireExposure[idx1].getStartDate())) {
								dueStart = RanchCalculator.addDays(
										gestationPeriod, residentHistory[idx]
												.getStartDate());
							} else {

								dueStart = RanchCalculator.addDays(
										gestationPeriod, sireExposure[idx1]
												.getStartDate());
							}

							// An end date of 01/01/0000 (MM/DD/YYYY) indicates
							// that exposure event (or resident relationship)
							// has no current end date, so the end date of the
							// exposure sire event is calculated relative to the
							// end date of the resident relationship or vice
							// versa.
							if ((sireExposure[idx1].getEndDate().getYear() == 0)
									&& (residentHistory[idx].getEndDate()
											.getYear() == 0)) {

								result.endDate.setDay(1);
								result.endDate.setMonth(1);
								result.endDate.setYear(0);
							} else if ((sireExposure[idx1].getEndDate()
									.getYear() == 0)
									&& (residentHistory[idx].getEndDate()
											.getYear() != 0)) {
								Date dueEnd = RanchCalculator.addDays(
										gestationPeriod, residentHistory[idx]
												.getEndDate());

								if (result.endDate.isBefore(dueEnd)) {
									result.endDate = dueEnd;
								}
							} else if (sireExposure[idx1].getEndDate().isAfter(
									residentHistory[idx].getEndDate())
									&& (residentHistory[idx].getEndDate()
											.getYear() != 0)) {

								Date dueEnd = RanchCalculator.addDays(
										gestationPeriod, residentHistory[idx]
												.getEndDate());
								if (result.endDate.isBefore(dueEnd)) {
									result.endDate = dueEnd;
								}
							} else {
								Date dueEnd = RanchCalculator.addDays(
										gestationPeriod, sireExposure[idx1]
												.getEndDate());
								if (result.endDate.isBefore(dueEnd)) {
									result.endDate = dueEnd;
								}
							}

							// A start year of 0 means no start date has been set yet, so the first
							// due start is taken; after that the earliest one is kept.
							if ((result.startDate.getYear() == 0)
									|| result.startDate.isAfter(dueStart)) {
								result.startDate = dueStart;
							}

							// Retrieve the sire from the sire exposure data
							// object.
							AnimalType sire = sireExposure[idx1].getAnimal();

							// See if the sire has been extracted previously.
							// (It's possible that the same bull appears as the
							// sire for subsequent sire exposure events for the
							// same animal.)
							boolean found = false;
							// Sires are matched by unique id rather than by reference, so a bull
							// that appears in several exposure events is listed only once.
							for (int idx2 = 0; idx2 < result.sires.size(); idx2++) {
								if (sire.getUniqueId().equals(
										((AnimalType) result.sires.get(idx2))
												.getUniqueId())) {
									found = true;
									break;
								}
							}

							if (!found) {
								result.sires.add(sire);
							}
						}
					}
				}
			}
		}

		return result;
	}

	/**
	 * Returns ResidentID object containing ID data for the location that the
	 * Animal currently resides in for the given effective date.
	 * 
	 * @param date
	 *            Effective date for determining location.
	 * @return ResidentID object containing ID data for current location.
	 */
	public ResidentID getCurrentLocation(Date date) {

		ResidentID result = null;

		Resident[] residentHistory = LocationEntityTypeManager
				.getResidentHistoryForAnimal(m_uniqueId, "BeefAnimalCategory");

		// Find the resident relationship that indicates the given date falls
		// within it's start and end dates (identifying the current location).
		for (int idx = 0; idx < residentHistory.length; idx++) {
			// The start date is inclusive and the end date is exclusive, so on a move date the new
			// location is used. The first matching record wins.
			if (residentHistory[idx].getStartDate().isOnOrBefore(date)
					&& ((residentHistory[idx].getEndDate().getYear() == 0) || residentHistory[idx]
							.getEndDate().isAfter(date))) {
				result = residentHistory[idx].getCurrentLocation();
				break;
			}
		}

		return result;
	}

	/**
	 * Returns the adjusted weaning weight for the BeefAnimal (enclosing class).
	 * 
	 * @return Adjusted weaning weight for BeefAnimal.
	 */
	public String getAdjustedWeaningWeight() {

		String result = "N/A";

		// A missing or unparsable weight, a missing date, or any other failure makes the result
		// "N/A" instead of an exception. The result is formatted to exactly 2 decimals.
		try {
			Date birthDate = getBirthDate();
			Date weaningDate = getWeaningDate();
			double birthWeight = Double.parseDouble(getBirthWeight());
			double weaningWeight = Double.parseDouble(getWeaningWeight());

			double adjWeight200D = RanchCalculator.getAdjustedWeight(
					getBreed().getWeaningPeriod(), birthWeight, birthDate,
					weaningWeight, weaningDate);

			DecimalFormat adjFormat = new DecimalFormat();
			adjFormat.setMaximumFractionDigits(2);
			adjFormat.setMinimumFractionDigits(2);

			result = adjFormat.format(adjWeight200D);
		} catch (Throwable exc) {
			// The adjusted weaning weight could not be calculated, so we'll
			// return the "not available" string instead.
		}

		return result;
	}

	/**
	 * Returns the adjusted weaning ADG for the BeefAnimal (enclosing class).
	 * 
	 * @return Adjusted weaning ADG for BeefAnimal.
	 */
	public String getWeaningADG() {

		String result = "N/A";

		try {
			Date birthDate = getBirthDate();
			Date weaningDate = getWeaningDate();
			double birthWeight = Double.parseDouble(getBirthWeight());
			double weaningWeight = Double.parseDouble(getWeaningWeight());
			double adjWeight200D = RanchCalculator.getAdjustedWeight(
					getBreed().getWeaningPeriod(), birthWeight, birthDate,
					weaningWeight, weaningDate);
			// The gain is measured from birth to the breed's weaning-period day, using the
			// adjusted weight, and is formatted to 3 decimals.
			Date date200D = RanchCalculator.addDays(getBreed()
					.getWeaningPeriod(), birthDate);
			double adg = RanchCalculator.getAverageDailyGain(birthWeight,
					birthDate, adjWeight200D, date200D);

			DecimalFormat adgFormat = new DecimalFormat();
			adgFormat.setMaximumFractionDigits(3);
			adgFormat.setMinimumFractionDigits(3);

			result = adgFormat.format(adg);
		} catch (Throwable exc) {
			// The adjusted ADG could not be calculated (possibly because the
			// animal still needs to be weaned), so "not available" string is
			// returned as the result.
		}

		return result;
	}

	/**
	 * Returns a SellAnimalEvent object corresponding to the first sell event
	 * found in the animal's event history.
	 * 
	 * @return SellAnimalEvent object corresponding to first sell event found in
	 *         animal's history.
	 */
	public SellAnimalEvent getFirstSellEvent() {
		Date earliestDate = null;
		SellAnimalEvent result = null;

		// Find the first SellAnimalEvent record in the animal's event history.
		for (int idx = 0; idx < m_animalEventData.length; idx++) {
			if (m_animalEventData[idx] instanceof SellAnimalEvent) {
				// When sell events share the same date, the first one in the array is kept,
				// because only strictly earlier dates replace it.
				if (earliestDate == null) {
					result = (SellAnimalEvent) m_animalEventData[idx];
					earliestDate = m_animalEventData[idx].getEventDate();
				} else if (m_animalEventData[idx].getEventDate().isBefore(
						earliestDate)) {
					result = (SellAnimalEvent) m_animalEventData[idx];
					earliestDate = m_animalEventData[idx].getEventDate();
				}
			}
		}

		return result;
	}

	/**
	 * Returns appropriate generic pedigree panel.
	 * 
	 * @return GenericPedigreePanel instance.
	 */
	public GenericPedigreePanel createGenericPedigreePanel() {
		return new PedigreePanel();
	}

	/**
	 * Returns the "root" result node of a tree data structure representing all
	 * known ancestors of the animal in question relative to the female and male
	 * animals passed in as parameters.
	 * 
	 * @param dams
	 *            Animal's dams.
	 * @param sires
	 *            Animal's sires.
	 * @param discardEmptyNodes
	 *            Flag indicating if empty nodes should be discarded or not
	 *            during analysis.
	 * @return InbreedResultNode object that serves as the root node of a tree.
	 */
	public InbreedResultNode getRootInbredResultNode(AnimalType[] dams,
			AnimalType[] sires, boolean discardEmptyNodes) {
		// On any failure, including a null array or a null element, an empty root node is returned
		// and the error is logged.
		try {
			String[] damIds = new String[dams.length];
			for (int idx = 0; idx < dams.length; idx++) {
				damIds[idx] = dams[idx].getUniqueId();
			}

			String[] sireIds = new String[sires.length];
			for (int idx = 0; idx < sires.length; idx++) {
				sireIds[idx] = sires[idx].getUniqueId();
			}

			return new RootResultNode(damIds, sireIds, discardEmptyNodes);

		} catch (Throwable exc) {

			LogService.error(this, exc, "Error creating InbreedResultNode.");

			return new RootResultNode();
		}
	}

	/**
	 * Sets the id of the owner for the temporary transfer of this animal.
	 * 
	 * @param value
	 *            The new temp owner value.
	 */
	public void setTempOwner(String value) {
		m_tempOwner = value;
	}

	/**
	 * Gets the id of the owner for the temporary transfer of this animal.
	 * 
	 * @return Temp owner value.
	 */
	public String getTempOwner() {
		return m_tempOwner;
	}

	/**
	 * Returns an AnimalType array containing offspring born for a given year.
	 * 
	 * @param year
	 *            Year that offspring were born.
	 * @return AnimalType array containing offspring born for a given year.
	 */
	public AnimalType[] getOffspringForYear(int year) {

		DataCategory beefCategory = RanchManagerDataModel.getInstance()
				.retrieveDataCategory("BeefAnimalCategory");

		// A missing index entry means there are no offspring, so an empty array is returned.
		// Children that fail to load are logged and skipped.
		Vector childrenIds = (Vector) ((BeefAnimalTypeManager) beefCategory
				.getEntityTypeManager()).getOffspringIndex().get(m_uniqueId);

		Vector offspring = new Vector();
		if (childrenIds != null) {
			int sizeValue = childrenIds.size();
			for (int idx = 0; idx < sizeValue; idx++) {
				try {
					String key = (String) childrenIds.get(idx);
					BeefAnimal child = (BeefAnimal) beefCategory
							.loadEntity(key);
					if (child.getBirthDate().getYear() == year) {
						offspring.add(child);
					}
				} catch (Throwable exc) {
					LogService.error(this, exc,
							"Error loading offspring for BeefAnimal.");
				}
			}
		}

		AnimalType[] result = new AnimalType[offspring.size()];
		offspring.copyInto(result);
		return result;
	}

	/**
	 * Returns an AnimalType array containing offspring born on or before a
	 * given date (and are not adults at that date).
	 * 
	 * @param date
	 *            Date when offspring were born.
	 * @return AnimalType array containing offspring born for a given date.
	 */
	public AnimalType[] getOffspringForDate(Date date) {

		DataCategory beefCategory = RanchManagerDataModel.getInstance()
				.retrieveDataCategory("BeefAnimalCategory");

		Vector childrenIds = (Vector) ((BeefAnimalTypeManager) beefCategory
				.getEntityTypeManager()).getOffspringIndex().get(m_uniqueId);

		Vector offspring = new Vector();
		if (childrenIds != null) {
			for (int idx = 0, sizeValue = childrenIds.size(); idx < sizeValue; idx++) {
				try {
					String key = (String) childrenIds.get(idx);
					BeefAnimal child = (BeefAnimal) beefCategory
							.loadEntity(key);
					// Offspring are included only if born on or before the date and not yet adult
					// at that date.
					if (child.getBirthDate().isOnOrBefore(date)
							&& (!child.isAdult(date))) {
						offspring.add(child);
					}
				} catch (Throwable exc) {
					LogService.error(this, exc,
							"Error loading offspring for BeefAnimal.");
				}
			}
		}

		AnimalType[] result = new AnimalType[offspring.size()];
		offspring.copyInto(result);
		return result;
	}

	/**
	 * Returns a code string indicating the type of events and whether the
	 * animal is affected by events in a given year.
	 * 
	 * @param year
	 *            The year.
	 * @return Code string, as follows:<br>
	 *         0 - dead<br>
	 *         1 - inbred<br>
	 *         2 - gave birth<br>
	 *         3 - treated<br>
	 *         4 - AI<br>
	 *         5 - purchased<br>
	 *         6 - sold<br>
	 *         7 - mark<br>
	 *         8 - twin<br>
	 *         9 - mark for sale<br>
	 *         10 - scored<br>
	 *         11 - measured<br>
	 *         12 - embryo transplant<br>
	 *         13 - age verified<br>
	 *         14 - pregnancy check<br>
	 *         15 - reminders<br>
	 *         16 onward - # treatments.<br>
	 */
	public String getNoteMask(int year) {
		Date today = new Date();
		today.initializeToToday();

		// Any animal born more than 25 years before the given year counts as dead, e.g. birth year
		// 2000 and year 2026 gives 2025 < 2027, so death is true. A birth year of 0 means the
		// birth date is unknown, so the estimated birth date is used, and with no estimate the
		// animal is not presumed dead.
		boolean death = ((m_birthDate.getYear() + MAX_AGE) < (year + 1));
		if (m_birthDate.getYear() == 0) {
			Date estBirthDate = BeefAnimalTypeManager
					.getEstimatedBirthDateFor(this);
			if (estBirthDate != null && estBirthDate.getYear() != 0) {
				death = ((estBirthDate.getYear() + MAX_AGE) < (year + 1));
			} else {
				death = false;
			}
		}
		boolean inbred = isInbred();
		boolean calve = false;
		int treatCount = 0;
		boolean ai = false;
		boolean buy = false;
		boolean sell = false;
		boolean check = getMarkAnimal();
		boolean twin = isTwin();
		boolean mark4Sale = getMarkForSale();
		boolean scored = false;
		boolean measured = false;
		boolean transplant = false;
		boolean ageVerified = isAgeVerified();
		// 0 - no current preg-check
		// 1 - current preg-check with a positive result
		// 2 - current preg-check with a negative result
		int pragCheck = 0;
		// 0 no reminders needing attention
		// 1 reminder(s) due within the next 10 days
		// 2 reminder(s) due today or within the past 10 days
		// 3 reminder(s) overdue by 10 days or more
		int reminder = 0;
		for (int idx = 0; idx < m_animalEventData.length; idx++) {

			// Once death is true it is never reset. Any death event dated in or before the given
			// year marks the animal dead, but a later non-death event can overwrite a false value
			// only while death is still false.
			if (m_animalEventData[idx].getEventDate().getYear() < (year + 1)
					&& (!death)) {
				death = m_animalEventData[idx] instanceof AnimalDeathEvent;
			}
			if (m_animalEventData[idx] instanceof AnimalCalvedEvent) {
				try {
					AnimalCalvedEvent event = (AnimalCalvedEvent) m_animalEventData[idx];
					if (event.getCalf().getBirthYear() == year) {
						calve = true;
					}
				} catch (Throwable e) {
					// Does not have an adequate calf birthdate/evaluation year.
				}
			}
			if (m_animalEventData[idx] instanceof AnimalDraftedEvent) {
				try {
					AnimalDraftedEvent event = (AnimalDraftedEvent) m_animalEventData[idx];
					if (event.getCalf().getBirthYear() == year) {
						calve = true;
					}
				} catch (Throwable e) {
					// Does not have an adequate calf birthdate/evaluation year.
				}
			}

			// A preg-check stays current for 300 days after its event date, or until 30 days past
			// its estimated due date when one is set (year > 0). For the current year the check
			// must cover today; for other years it counts when the 300-day window ends in that
			// year.
			if (m_animalEventData[idx] instanceof PregCheckAnimalEvent) {
				getBreed();
				int timeOut = 300;
				PregCheckAnimalEvent pcEvent = (PregCheckAnimalEvent) m_animalEventData[idx];
				if (year == today.getYear()) {
					Date startDate = pcEvent.getEventDate();
					Date endDate = RanchCalculator.addDays(timeOut, startDate);
					if (pcEvent.getEstimatedDueDate().getYear() > 0) {
						endDate = RanchCalculator.addDays(30, pcEvent
								.getEstimatedDueDate());
					}
					if (startDate.isOnOrBefore(today)
							&& endDate.isOnOrAfter(today)) {
						// Later preg-check events in the array overwrite earlier ones, so the
						// result reflects array order, not the latest event date.
						pragCheck = (pcEvent.getTestResult()) ? 1 : 2;
					}
				} else if (RanchCalculator.addDays(timeOut,
						pcEvent.getEventDate()).getYear() == year) {
					pragCheck = (pcEvent.getTestResult()) ? 1 : 2;
				}
			}
			if (m_animalEventData[idx].getEventDate().getYear() == year) {
				if (m_animalEventData[idx] instanceof TreatAnimalEvent) {
					treatCount += 1;
				}
				if (!ai && m_animalEventData[idx] instanceof AIAnimalEvent) {
					ai = true;
				}
				if (!transplant
						&& m_animalEventData[idx] instanceof EmbryoTransplantEvent) {
					transplant = true;
				}
				if (!buy && m_animalEventData[idx] instanceof PurchaseAnimalEvent) {
					buy = true;
				}
				if (!sell && m_animalEventData[idx] instanceof SellAnimalEvent) {
					sell = true;
				}
				if (!scored && m_animalEventData[idx] instanceof ScoreAnimalEvent) {
					scored = true;
				}
				if (!measured && m_animalEventData[idx] instanceof MeasureAnimalEvent) {
					measured = true;
				}
			}
			if (today.getYear() == year) {
				if (m_animalEventData[idx] instanceof ReminderEvent) {
					if (m_animalEventData[idx].getEventDate().isOnOrBefore(
							today)) {
						// Reminders due today or up to 9 days ago give 2 unless a higher level is
						// already set; 10 or more days overdue gives 3, the highest level.
						// Reminders are checked only when the given year is the current year.
						if (RanchCalculator.getDaysBetween(m_animalEventData[idx]
								.getEventDate(), today) < 10) {
							if (reminder < 2) {
								reminder = 2;
							}
						} else {
							reminder = 3;
						}
					} else if (m_animalEventData[idx].getEventDate().isAfter(
							today)) {
						// Reminders due in fewer than 10 days give 1, but only if nothing higher
						// was already recorded.
						if (RanchCalculator.getDaysBetween(today,
								m_animalEventData[idx].getEventDate()) < 10) {
							if (reminder < 1) {
								reminder = 1;
							}
						}
					}
				}
			}

		}
		// The treated flag is a single digit, while the full treatment count is appended at the
		// end. The string therefore has 16 fixed single-digit positions followed by a count of any
		// length, e.g. 3 treatments end the string with "3" at position 16.
		int treat = treatCount > 0 ? 1 : 0;
		// 0 dead
		// 1 inbred
		// 2 gave birth
		// 3 treated
		// 4 AI
		// 5 bought
		// 6 sold
		// 7 mark
		// 8 twin
		// 9 Mark for sale
		// 10 scored
		// 11 measured
		// 12 embryo transplant
		// 13 Age verification
		// 14 pregnancy check
		// 15 reminders
		// 16 onward # of treatments
		return new StringBuilder().append(death ? 1 : 0).append(
				inbred ? 1 : 0).append(calve ? 1 : 0).append(treat).append(
				ai ? 1 : 0).append(buy ? 1 : 0).append(sell ? 1 : 0).append(
				check ? 1 : 0).append(twin ? 1 : 0).append(mark4Sale ? 1 : 0)
				.append(scored ? 1 : 0).append(measured ? 1 : 0).append(
						transplant ? 1 : 0).append(ageVerified ? 1 : 0).append(
						pragCheck).append(reminder).append(treatCount)
				.toString();
	}

	/**
	 * Gets the vector of current reminders (due in the next 10 days or past
	 * due).
	 * 
	 * @return Vector of current reminders.
	 */
	public Vector<ReminderEvent> getCurrentReminders() {
		// Get list of due reminders.
		Vector<ReminderEvent> result = new Vector<ReminderEvent>(5, 2);
		// Reminders dated before today plus 10 days are returned, including all overdue ones, with
		// no lower bound.
		Date compareDate = new Date();
		compareDate.initializeToToday();
		compareDate = RanchCalculator.addDays(10, compareDate);

		for (int idx = 0, sizeValue = m_animalEventData.length; idx < sizeValue; idx++) {
			if (m_animalEventData[idx] instanceof ReminderEvent) {
				if (m_animalEventData[idx].getEventDate().isBefore(compareDate)) {
					result.add((ReminderEvent) m_animalEventData[idx]);
				}
			}
		}

		return result;
	}

	/**
	 * Generate performance data for this cow for the given owner and year. Also
	 * includes a summary of performance data for this cow's offspring born on
	 * or before that year.
	 * 
	 * @param owner
	 *            Owner whose perspective the data is relative to (management
	 *            for data purposes).
	 * @param year
	 *            Year of analysis data.
	 * @return Performance data for this cow and her offspring.
	 */
	public AnimalPerformanceData getPerformanceData(Owner owner, int year) {

		AnimalPerformanceData result = new AnimalPerformanceData();

		result.animalID = m_uniqueId;
		result.totalExpenses += getExpensesRelativeToOwner(owner, year, true);
		result.totalSales += getSalesRelativeToOwner(owner, year);

		String[] children = BeefAnimalTypeManager.getChildrenFor(m_uniqueId);
		result.totalOffspring = children.length;

		// A child with birth year 0, meaning unknown, is skipped entirely, though it is still
		// counted in totalOffspring.
		for (int idx = 0; idx < children.length; idx++) {

			BeefAnimal child = (BeefAnimal) RanchManagerDataModel.getInstance()
					.retrieveDataCategory("BeefAnimalCategory")
					.loadEntity(children[idx]);

			if (child.getBirthDate().getYear() != 0) {
				if (child.getBirthDate().getYear() <= year) {

					int childYear;

					// Expenses of offspring other than gender 2 are counted
					// only up to the year after their birth.
					if ((child.getGender() != 2)
							&& (child.getBirthDate().getYear() + 1 < year)) {
						childYear = child.getBirthDate().getYear() + 1;
					} else {
						childYear = year;
					}

					double sales = child.getSalesRelativeToOwner(owner, year);

					// Expenses for current generation.
					result.totalExpenses += child
							.getExpensesRelativeToOwner(owner, childYear, false);

					if (sales > 0) {
						result.totalSales += sales;
						result.totalSalesCount++;
						child.getSaleWeightStats(result, owner, year);
					}

					if (child.isInOwnersHerdForYear(owner, year)) {
						result.offspringInHerd++;
					}

					if (child.getBirthEase().equals(
							UIConstants.loadString("S_UNASSISTED"))) {
						result.unassistedBirths++;
					}
				}
			}
		}

		return result;
	}

	/**
	 * Gets the profit/loss for this cow for the given owner for the given year.
	 * 
	 * @param owner
	 *            Owner whose perspective the profit is relative (management for
	 *            data purposes).
	 * @param year
	 *            Year of analysis data.
	 * @return The net profit or loss from the perspective of the given owner.
	 */
	public double getProfitRelativeToOwner(Owner owner, int year) {
		return (getSalesRelativeToOwner(owner, year) - getExpensesRelativeToOwner(
				owner, year, true));
	}

	/**
	 * Gets the total inputs related to this cow relative to the given owner.
	 * 
	 * @param owner
	 *            Owner whose perspective the inputs are relative (management
	 *            for data purposes).
	 * @return The inputs for this cow taken from the perspective of an owner.
	 */
	public double getTotalInputsRelativeToOwner(Owner owner) {
		// Integer.MAX_VALUE as the year includes expenses from every year.
		return getExpensesRelativeToOwner(owner, Integer.MAX_VALUE, true);
	}

	/**
	 * Gets the total inputs related to this cow relative to the given owner and
	 * date range.
	 * 
	 * @param owner
	 *            Owner whose perspective the inputs are relative (management
	 *            for data purposes).
	 * @param startDate
	 *            Start date of range.
	 * @param endDate
	 *            End date of range.
	 * @return The inputs for this cow taken from the perspective of an owner.
	 */
	public double getTotalInputsRelativeToOwner(Owner owner, Date startDate,
			Date endDate) {
		return getExpensesRelativeToOwner(owner, startDate, endDate, true);
	}

	/**
	 * Gets the sale price for this cow.
	 * 
	 * @param owner
	 *            Owner whose perspective the sale price is relative (management
	 *            for data purposes).
	 * @return The price per head for this cow taken from the perspective of an
	 *         owner or -1 if not sold.
	 */
	public double getSalePriceRelativeToOwner(Owner owner) {
		double salePrice = -1.0;
		SellAnimalEvent lastSellEvent = null;
		for (int idx = 0; idx < m_animalEventData.length; idx++) {
			if (m_animalEventData[idx] instanceof SellAnimalEvent) {
				// The candidate must be later than the current pick before the seller is checked.
				// A later sale by another seller is skipped without replacing the pick, so the
				// result is this owner's latest sale.
				if (lastSellEvent == null
						|| m_animalEventData[idx].getEventDate().isAfter(
								lastSellEvent.getEventDate())) {
					if (((SellAnimalEvent) m_animalEventData[idx]).getSeller()
							.getUniqueId().equals(owner.getUniqueId())) {
						lastSellEvent = (SellAnimalEvent) m_animalEventData[idx];
					}
				}
			}
		}
		if (lastSellEvent != null) {
			salePrice = RanchCalculator
					.getDoubleFromString(lastSellEvent.getSalePrice());
		}
		return salePrice;
	}

	/**
	 * Gets the sale weight for this cow.
	 * 
	 * @param owner
	 *            Owner whose perspective the sale weight is relative
	 *            (management for data purposes).
	 * @return The sale weight per head for this cow taken from the perspective
	 *         of an owner or -1 if not sold.
	 */
	public double getSaleWeightRelativeToOwner(Owner owner) {
		double saleWeight = -1.0;
		SellAnimalEvent lastSellEvent = null;
		for (int idx = 0; idx < m_animalEventData.length; idx++) {
			if (m_animalEventData[idx] instanceof SellAnimalEvent) {
				if (lastSellEvent == null
						|| m_animalEventData[idx].getEventDate().isAfter(
								lastSellEvent.getEventDate())) {
					if (((SellAnimalEvent) m_animalEventData[idx]).getSeller()
							.getUniqueId().equals(owner.getUniqueId())) {
						lastSellEvent = (SellAnimalEvent) m_animalEventData[idx];
					}
				}
			}
		}
		if (lastSellEvent != null) {
			saleWeight = RanchCalculator
					.getDoubleFromString(lastSellEvent.getSaleWeight());
		}
		return saleWeight;
	}

	/**
	 * Gets the date of sale for this cow.
	 * 
	 * @param owner
	 *            Owner whose perspective the sale date is relative (management
	 *            for data purposes).
	 * @return The sale date for this cow taken from the perspective of an owner
	 *         or null if not sold.
	 */
	public Date getSaleDateRelativeToOwner(Owner owner) {
		Date saleDate = null;
		SellAnimalEvent lastSellEvent = null;
		for (int idx = 0, n = m_animalEventData.length; idx < n; idx++) {
			if (m_animalEventData[idx] instanceof SellAnimalEvent) {
				if (lastSellEvent == null
						|| m_animalEventData[idx].getEventDate().isAfter(
								lastSellEvent.getEventDate())) {
					if (((SellAnimalEvent) m_animalEventData[idx]).getSeller()
							.getUniqueId().equals(owner.getUniqueId())) {
						lastSellEvent = (SellAnimalEvent) m_animalEventData[idx];
					}
				}
			}
		}
		if (lastSellEvent != null) {
			saleDate = lastSellEvent.getEventDate();
		}
		return saleDate;
	}
	/**
	 * BeefAnimal: The feed events recorded for this animal
	 */
	private FeedApplicationEvent m_feedEvents[] = new FeedApplicationEvent[0];
	/**
	 * BeefAnimal: The lactation history for the female
	 */
	LactationRecord m_lactationRecords[] = new LactationRecord[0];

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
				Date withdrawalEndDate = RanchCalculator.addDays(treatEvent.getWithdrawalPeriod(), treatEvent.getEventDate());
		
				if (withdrawalEndDate.isAfter(goodDate))
				{
					goodDate = withdrawalEndDate;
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
		double amount;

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
									amount = RanchCalculator.getDoubleFromString(event.getSalePrice());
									result += amount;
								}
							}
		
							// Any cost owner that is not null adds the cost. Which owner is asked
							// for is not compared, and the same holds for every branch below.
							if (event.getCostOwner() != null)
							{
								amount = RanchCalculator.getDoubleFromString(event.getSaleCost());
								result += amount;
							}
						}
						else if (m_animalEventData[loop] instanceof AIAnimalEvent)
						{
							AIAnimalEvent event = (AIAnimalEvent)m_animalEventData[loop];
		
							if (event.getCostOwner() != null)
							{
								amount = RanchCalculator.getDoubleFromString(event.getAICost());
								result += amount;
							}
						}
						else if (m_animalEventData[loop] instanceof EmbryoTransplantEvent)
						{
							EmbryoTransplantEvent event = (EmbryoTransplantEvent)m_animalEventData[loop];
		
							if (event.getCostOwner() != null)
							{
								amount = RanchCalculator.getDoubleFromString(event.getTransplantCost());
								result += amount;
							}
		
						}
						else if (m_animalEventData[loop] instanceof CustomAnimalEvent)
						{
							CustomAnimalEvent event = (CustomAnimalEvent)m_animalEventData[loop];
		
							if (event.getCostOwner() != null)
							{
								amount = RanchCalculator.getDoubleFromString(event.getCost());
								result += amount;
							}
						}
						else if (m_animalEventData[loop] instanceof TreatAnimalEvent)
						{
							TreatAnimalEvent event = (TreatAnimalEvent)m_animalEventData[loop];
		
							if (event.getCostOwner() != null)
							{
								amount = RanchCalculator.getDoubleFromString(event.getTreatmentCost());
								result += amount;
							}
						}
						else if (m_animalEventData[loop] instanceof ParasiteTestsEvent)
						{
							ParasiteTestsEvent event = (ParasiteTestsEvent)m_animalEventData[loop];
		
							if (event.getCostOwner() != null)
							{
								amount = RanchCalculator.getDoubleFromString(event.getTestCost());
								result += amount;
							}
						}
						else if (m_animalEventData[loop] instanceof PregCheckAnimalEvent)
						{
							PregCheckAnimalEvent event = (PregCheckAnimalEvent)m_animalEventData[loop];
		
							if (event.getCostOwner() != null)
							{
								amount = RanchCalculator.getDoubleFromString(event.getTestCost());
								result += amount;
							}
						}
						else if (m_animalEventData[loop] instanceof ShowAnimalEvent)
						{
							ShowAnimalEvent event = (ShowAnimalEvent)m_animalEventData[loop];
		
							if (event.getCostOwner() != null)
							{
								amount = RanchCalculator.getDoubleFromString(event.getShowCost());
								result += amount;
							}
						}
						else if (m_animalEventData[loop] instanceof MeasureAnimalEvent)
						{
							MeasureAnimalEvent event = (MeasureAnimalEvent)m_animalEventData[loop];
		
							if (event.getCostOwner() != null)
							{
								amount = RanchCalculator.getDoubleFromString(event.getMeasureCost());
								result += amount;
							}
						}
						else if (m_animalEventData[loop] instanceof ScoreAnimalEvent)
						{
							ScoreAnimalEvent event = (ScoreAnimalEvent)m_animalEventData[loop];
		
							if (event.getCostOwner() != null)
							{
								amount = RanchCalculator.getDoubleFromString(event.getScoreCost());
								result += amount;
							}
						}
						else if (m_animalEventData[loop] instanceof WeighAnimalEvent)
						{
							WeighAnimalEvent event = (WeighAnimalEvent)m_animalEventData[loop];
		
							if (event.getCostOwner() != null)
							{
								amount = RanchCalculator.getDoubleFromString(event.getWeighCost());
								result += amount;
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
			double amount;
	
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
									amount = RanchCalculator.getDoubleFromString(event.getSalePrice());
									result += amount;
								}
							}
	
							if (event.getCostOwner() != null)
							{
								amount = RanchCalculator.getDoubleFromString(event.getSaleCost());
								result += amount;
							}
						}
						else if (m_animalEventData[loop] instanceof AIAnimalEvent)
						{
							AIAnimalEvent event = (AIAnimalEvent)m_animalEventData[loop];
	
							if (event.getCostOwner() != null)
							{
								amount = RanchCalculator.getDoubleFromString(event.getAICost());
								result += amount;
							}
						}
						else if (m_animalEventData[loop] instanceof EmbryoTransplantEvent)
						{
							EmbryoTransplantEvent event = (EmbryoTransplantEvent)m_animalEventData[loop];
	
							if (event.getCostOwner() != null)
							{
								amount = RanchCalculator.getDoubleFromString(event.getTransplantCost());
								result += amount;
							}
	
						}
						else if (m_animalEventData[loop] instanceof CustomAnimalEvent)
						{
							CustomAnimalEvent event = (CustomAnimalEvent)m_animalEventData[loop];
	
							if (event.getCostOwner() != null)
							{
								amount = RanchCalculator.getDoubleFromString(event.getCost());
								result += amount;
							}
						}
						else if (m_animalEventData[loop] instanceof TreatAnimalEvent)
						{
							TreatAnimalEvent event = (TreatAnimalEvent)m_animalEventData[loop];
	
							if (event.getCostOwner() != null)
							{
								amount = RanchCalculator.getDoubleFromString(event.getTreatmentCost());
								result += amount;
							}
						}
						else if (m_animalEventData[loop] instanceof ParasiteTestsEvent)
						{
							ParasiteTestsEvent event = (ParasiteTestsEvent)m_animalEventData[loop];
	
							if (event.getCostOwner() != null)
							{
								amount = RanchCalculator.getDoubleFromString(event.getTestCost());
								result += amount;
							}
						}
						else if (m_animalEventData[loop] instanceof PregCheckAnimalEvent)
						{
							PregCheckAnimalEvent event = (PregCheckAnimalEvent)m_animalEventData[loop];
	
							if (event.getCostOwner() != null)
							{
								amount = RanchCalculator.getDoubleFromString(event.getTestCost());
								result += amount;
							}
						}
						else if (m_animalEventData[loop] instanceof ShowAnimalEvent)
						{
							ShowAnimalEvent event = (ShowAnimalEvent)m_animalEventData[loop];
	
							if (event.getCostOwner() != null)
							{
								amount = RanchCalculator.getDoubleFromString(event.getShowCost());
								result += amount;
							}
						}
						else if (m_animalEventData[loop] instanceof MeasureAnimalEvent)
						{
							MeasureAnimalEvent event = (MeasureAnimalEvent)m_animalEventData[loop];
	
							if (event.getCostOwner() != null)
							{
								amount = RanchCalculator.getDoubleFromString(event.getMeasureCost());
								result += amount;
							}
						}
						else if (m_animalEventData[loop] instanceof ScoreAnimalEvent)
						{
							ScoreAnimalEvent event = (ScoreAnimalEvent)m_animalEventData[loop];
	
							if (event.getCostOwner() != null)
							{
								amount = RanchCalculator.getDoubleFromString(event.getScoreCost());
								result += amount;
							}
	
						}
						else if (m_animalEventData[loop] instanceof WeighAnimalEvent)
						{
							WeighAnimalEvent event = (WeighAnimalEvent)m_animalEventData[loop];
	
							if (event.getCostOwner() != null)
							{
								amount = RanchCalculator.getDoubleFromString(event.getWeighCost());
								result += amount;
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
							m_feedEvents[loop].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE,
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
							m_feedEvents[loop].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE,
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
	 * BeefAnimal: The name of this animal, for a prettier presentation and
	 * easier identification to the user
	 */
	private String m_name = "";
   /**
    * This is the id of the breed to which this animal belongs.
    */
   String m_breed = "-1";
	/**
	 * BeefAnimal: Is the calf alive, dead or sold
	 */
	private int m_status = BeefAnimalStatus.LIVE;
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
    * This is a list of the IDs that the animal has gone by
    */
   private AnimalIDRecord []m_animalIDRecordData = new AnimalIDRecord[0];
	
	/**
	 * In the case of embryo transplants there will be a surrogate dam id other than the m_damId.
	 */
	String m_surrogateDamId = "-1";
	/**
	 * BeefAnimal: Used to track production by breeder.
	 */
	String m_breederId = "-1";
   /**
    * This flag indicates whether or not the age of this animal has
    * been verified or not.
    */
   boolean m_ageVerified = false;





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
      AnimalIDRecord []newIDRecords = new AnimalIDRecord[m_animalIDRecordData.length+1];
      for(int i=0; i<m_animalIDRecordData.length; i++)
         newIDRecords[i] = m_animalIDRecordData[i];
      newIDRecords[m_animalIDRecordData.length] = a_animalIDRecord;
      m_animalIDRecordData = newIDRecords;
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
         return (Breed)RanchManagerDataModel.getInstance().retrieveDataCategory("BreedCategory").loadEntity(m_breed);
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
            return (Breed)RanchManagerDataModel.getInstance().retrieveDataCategory("BreedCategory").loadEntity(m_breed);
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
         return (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(m_breederId);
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
                                                  ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE,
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
         return (BeefAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").loadEntity(m_damId);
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
         return (BeefAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").loadEntity(m_surrogateDamId);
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
      if(getStatus() == BeefAnimalStatus.NOT_MANAGED)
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
      if(getStatus() == BeefAnimalStatus.NOT_MANAGED)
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
      if(getStatus() == BeefAnimalStatus.NOT_MANAGED)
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
         return (BeefAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").loadEntity(m_sireId);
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
	/**
	 * MeatAnimal: Is the animal marked
	 */
	private boolean m_markAnimal = false;
	/*
	 * MeatAnimal: will be used to differentiate this animal from the others
	 * easily will be used widely on the screens for quick IDs
	 */
	private String m_displayName = "";

	
	//Raising Fields
	//
	/** The gender of this animal */
	private int m_gender = 1;
	/**
	 * BeefAnimal: Description of how easy or hard the birth was done .. Free
	 * form for now but the gui can grow
	 */
	private String m_birthEase = "";
	/**
	 * BeefAnimal: Does the calf have horn?
	 */
	private int m_horns = 0;
	/**
	 * BeefAnimal: purebred flag and purebred data
	 */
	private boolean m_pureBread = false;

	/**
	 * Whether the animal is marked for sale.
	 */
	private boolean m_markForSale = false;
	/**
	 * BeefAnimal: The color of the animal
	 */
	private String m_color = "";
	/**
	 * BeefAnimal: marks the first of twin or triplet offspring
	 */
	private boolean m_isTwin = false;
	
	// A boolean flag that's set if the animal is a stocker
	private boolean m_isStocker = false;

	public GestationData getGestationRecordForDate(Date calveDate)
	{
		// Loop through the gestation data backwards
		for(int gestationLoop = m_gestationData.length - 1; gestationLoop >= 0; --gestationLoop)
		{
			// Calculate this gestation data
			m_gestationData[gestationLoop].calculateEstDate(getBreed());
			
			// Test if this record is before the calveDate
			if(m_gestationData[gestationLoop].isValidCalveDateForRecord(calveDate))
				return m_gestationData[gestationLoop];
		}
		
		return null;
	}
	
	public GestationData getPastGestationRecordForDate(Date todayDate)
	{
		// Breed defaults apply when the animal has no breed, so the window always has a length.
		int gestationPeriod = 0;
		if(getBreed() != null)
			gestationPeriod = getBreed().getGestationPeriod();
		else
			gestationPeriod = new Breed().getGestationPeriod();
		
		// The window runs from one gestation period before today up to today. The first record
		// found from the end that was bred inside the window and has no calf recorded is returned.
		Date beginningDate = RanchCalculator.addDays(-1 * gestationPeriod, todayDate);
		
		for(int gestationLoop = m_gestationData.length - 1; gestationLoop >= 0; --gestationLoop)
		{
			if(m_gestationData[gestationLoop].getBreedDate().isAfter(beginningDate))
			{
				if(m_gestationData[gestationLoop].getBreedDate().isOnOrBefore(todayDate))
				{
					if(m_gestationData[gestationLoop].hasCalf() == false)
					{
						return m_gestationData[gestationLoop];
					}
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Keeps m_gestationData ordered by breed date. A new record goes ahead of the first existing
	 * record whose date is on or after it, so equal dates put the new record first.
	 */
	public void insertGestationRecord(GestationData record)
	{
		int recordLoop = 0;
		GestationData[] oldRecord = m_gestationData;
		m_gestationData = new GestationData[m_gestationData.length + 1];
		boolean added = false;
		
		for(; recordLoop < m_gestationData.length; recordLoop++)
		{
			if(added == false)
			{
				// Test if we have come to the end of the array
				if(recordLoop >= oldRecord.length)
				{
					m_gestationData[recordLoop] = record;
					added = true;
				}
				
				// Test if the date of the new item is before this animal event date
				else if(record.getBreedDate().isOnOrBefore(oldRecord[recordLoop].getBreedDate()))
				{
					m_gestationData[recordLoop] = record;
					added = true;
				}
				else
				{
					// Add the old record to this array
					m_gestationData[recordLoop] = oldRecord[recordLoop];
				}
			}
			else
			{
				// Once the new record is placed, each remaining old record shifts one slot to the
				// right.
				m_gestationData[recordLoop] = oldRecord[recordLoop-1];
			}
		}
		
		m_isDirty = true;
	}
	
	public void setGestationData(GestationData[] gestationData)
	{
		// Removals are logged only when the new array is shorter. Swapping records at the same
		// length, or growing the array, records no removal. Action code 2 in the change record
		// marks a removed element.
		if(gestationData.length < m_gestationData.length)
		{
			for(int oldGestLoop = 0; oldGestLoop < m_gestationData.length; oldGestLoop++)
			{
				boolean found = false;
				for(int newGestLoop = 0; newGestLoop < gestationData.length; newGestLoop++)
				{
					if(m_gestationData[oldGestLoop].getUniqueId().equals(gestationData[newGestLoop].getUniqueId()))
					{
						found = true;
						break;
					}
				}
				
				if(found == false)
				{
					ListElementChangeRecord listChangeRecord = new ListElementChangeRecord(m_uniqueId,
						"m_gestationData", m_gestationData[oldGestLoop].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE,
						m_gestationData[oldGestLoop].getBreedDate().toString());
					
					m_changeHistory.pushChange(listChangeRecord);
				}
			}
		}
		
		m_isDirty = true;
		m_gestationData = gestationData;
	}
	
	public JournalEntry[] getNotes()
	{
		return m_notes;
	}
	
	public void setNotes(JournalEntry[] notes)
	{
		// Every old note missing from the new array is logged as a removal, by unique id.
		if(m_notes.length > 0)
		{
			for(int oldNoteLoop = 0; oldNoteLoop < m_notes.length; oldNoteLoop++)
			{
				boolean found = false;
				for(int newNoteLoop = 0; newNoteLoop < notes.length; newNoteLoop++)
				{
					if(m_notes[oldNoteLoop].getUniqueId().equals(notes[newNoteLoop].getUniqueId()))
					{
						found = true;
						break;
					}
				}
				
				if(found == false)
				{
					ListElementChangeRecord listChangeRecord = new ListElementChangeRecord(m_uniqueId,
						"m_notes", m_notes[oldNoteLoop].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE,
						m_notes[oldNoteLoop].getDate().toString());
					
					m_changeHistory.pushChange(listChangeRecord);
				}
			}
		}
		
		m_isDirty = true;
		m_notes = notes;
	}
	
	public void incrementCount()
	{
		// Reference counts are stored in the data category and keyed by this animal's unique id;
		// the animal itself holds no count.
		RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory")
			.incrementEntityRefCount(m_uniqueId);
	}
	
	public void decrementCount()
	{
		RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory")
			.decrementEntityRefCount(m_uniqueId);
	}
	
	public int getCount()
	{
		return (int) RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory")
			.getEntityRefCount(m_uniqueId);
	}
	
	public int getGender()
	{
		return m_gender;
	}
	
	public void setGender(int value)
	{
		// Test if the value has actually changed
		if(m_gender == value)
			return;

		// Construct the change history record
		ElementChangeRecord changeRecord = new ElementChangeRecord(m_uniqueId,
			"m_gender");

		// Push the change on the stack
		m_changeHistory.pushChange(changeRecord);

		// Set the dirty flag
		m_isDirty = true;

		// Copy over the new value
		m_gender = value;
	}
	
	public String getBirthEase()
	{
		return m_birthEase;
	}
	
	public void setBirthEase(String value)
	{
		// Test if the value has actually changed
		if(m_birthEase.equals(value))
			return;

		// Construct the change history record
		ElementChangeRecord changeRecord = new ElementChangeRecord(m_uniqueId,
			"m_birthEase");

		// Push the change on the stack
		m_changeHistory.pushChange(changeRecord);

		// Set the dirty flag
		m_isDirty = true;

		// Copy over the new value
		m_birthEase = value;
	}
	
	public int getHorns()
	{
		return m_horns;
	}
	
	public void setHorns(int value)
	{
		// Test if the value has actually changed
		if(m_horns == value)
			return;

		// Construct the change history record
		ElementChangeRecord changeRecord = new ElementChangeRecord(m_uniqueId,
			"m_horns");

		// Push the change on the stack
		m_changeHistory.pushChange(changeRecord);

		// Set the dirty flag
		m_isDirty = true;

		// Copy over the new value
		m_horns = value;
	}
	
	public String getUniqueId()
	{
		return m_uniqueId;
	}
	
	public void setUniqueId(String uniqueId)
	{
		m_uniqueId = uniqueId;
	}
	
	public String getUniqueDisplayName()
	{
		String birthYear = "";
		
		// A birth year of 0 means unknown and is shown with the not-available label. Example
		// output: "Name (Born: 2001)".
		if(m_birthDate.getYear() == 0)
			birthYear = UIConstants.loadString("S_NA_LABEL");
		else
			birthYear = "" + m_birthDate.getYear();

		return m_displayName + " (" + UIConstants.loadString("S_BORN_LABEL") + ": " +
			birthYear + ")";
	}
	
	public String getDisplayName()
	{
		return m_displayName;
	}
	
	public void setDisplayName(String displayName)
	{
		// Test if the value has actually changed
		if(m_displayName.equals(displayName.trim()))
			return;

		// Construct the change history record
		ElementChangeRecord changeRecord = new ElementChangeRecord(m_uniqueId,
			"m_displayName");

		// Push the change on the stack
		m_changeHistory.pushChange(changeRecord);

		// Set the dirty flag
		m_isDirty = true;

		// Copy over the new value
		m_displayName = displayName.trim();
	}
	
	/**
	 * Logs a display name change and marks the animal dirty without changing the name itself.
	 */
	public void pushDisplayNameChangeRecord()
	{
		// Construct the change history record
		ElementChangeRecord changeRecord = new ElementChangeRecord(m_uniqueId, "m_displayName");

		// Push the change on the stack
		m_changeHistory.pushChange(changeRecord);

		// Set the dirty flag
		m_isDirty = true;
	}
	
	public boolean isOwnerSet()
	{
		try
		{
			InitialAnimalEvent initEvent = (InitialAnimalEvent) m_animalEventData[0];

			// An owner id of "-1" marks an initial event that has no owner assigned.
			if(initEvent.getOwnerId().equals("-1"))
				return false;
			else
				return true;
		}
		catch(ClassCastException e)
		{
			// Loop through the events until we find the first one
			InitialAnimalEvent initEvent = null;
			for(int eventLoop = 0; eventLoop < m_animalEventData.length; eventLoop++)
			{
				if(m_animalEventData[eventLoop] instanceof InitialAnimalEvent)
				{
					initEvent = (InitialAnimalEvent) m_animalEventData[eventLoop];
					break;
				}
			}

			if(initEvent != null)
			{
				if(initEvent.getOwnerId().equals("-1"))
					return false;
				else
					return true;
			}
			else
				return false;
		}
	}
		
	public Owner getOwner()
	{
		// With no events, setOwner("0") creates an initial event, so the cast below always has an
		// element at index 0.
		if(m_animalEventData.length == 0)
		{
			setOwner("0");
			m_isDirty = true;
		}

		try
		{
			InitialAnimalEvent initAE = (InitialAnimalEvent) m_animalEventData[0];

			if(initAE.getOwner() == null)
				return null;
			else
				return initAE.getOwner();
		}
		catch(ClassCastException e)
		{
			// Loop through the events until we find the first one
			InitialAnimalEvent initEvent = null;
			for(int eventLoop = 0; eventLoop < m_animalEventData.length; eventLoop++)
			{
				if(m_animalEventData[eventLoop] instanceof InitialAnimalEvent)
				{
					initEvent = (InitialAnimalEvent) m_animalEventData[eventLoop];
					break;
				}
			}

			// Make sure we found the initial animal event
			if(initEvent != null && initEvent.getOwner() != null)
				return initEvent.getOwner();
			else
			{
				// Create a new Animal Event and add it to the animals collection
				InitialAnimalEvent newInitAE = new InitialAnimalEvent();
				newInitAE.setEventDate(getBirthDate());
				newInitAE.getOwner(); // This calls the proper initialization routines
				insertEvent(newInitAE);

				// Push the animal back into the database
				try
				{
					RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").updateEntity(this);
				}
				catch(Throwable t)
				{
					return null;
				}

				return newInitAE.getOwner();
			}
		}
	}
	
	public void setOwner(String ownerId)
	{
		// Set the dirty bit
		m_isDirty = true;

		// Check if there are no events
		if(m_animalEventData.length == 0)
		{
			m_animalEventData = new AnimalEvent[1];
			InitialAnimalEvent initialAE = new InitialAnimalEvent();
			initialAE.setEventDate(m_birthDate.cloneDate());

			// Construct the list change history record
			if(!initialAE.getUniqueId().equals("-1"))
			{
				ListElementChangeRecord adElementChangeRecord = new ListElementChangeRecord(m_uniqueId,
					"m_animalEventData", initialAE.getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE,
					initialAE.getEventType() + " on " + initialAE.getEventDate().toString());

				m_changeHistory.pushChange(adElementChangeRecord);
			}

			m_animalEventData[0] = initialAE;
		}

		// Go through the events until we find the initial animal event
		for(int eventLoop = 0; eventLoop < m_animalEventData.length; eventLoop++)
		{
			if(m_animalEventData[eventLoop] instanceof InitialAnimalEvent)
			{
				InitialAnimalEvent initialAE = (InitialAnimalEvent) m_animalEventData[eventLoop];
				initialAE.setOwner(ownerId);

				// Construct the list change history record
				if(!initialAE.getUniqueId().equals("-1"))
				{
					ListElementChangeRecord adElementChangeRecord = new ListElementChangeRecord(m_uniqueId,
						"m_animalEventData", initialAE.getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE,
						initialAE.getEventType() + " on " + initialAE.getEventDate().toString());

					m_changeHistory.pushChange(adElementChangeRecord);
				}

				break;
			}
		}
	}

	
	public boolean isPurebred()
	{
		return m_pureBread;
	}
	
	public void setPurebred(boolean value)
	{
		// Test if the value has actually changed
		if(m_pureBread == value)
			return;

		// Construct the change history record
		ElementChangeRecord changeRecord = new ElementChangeRecord(m_uniqueId,
			"m_pureBread");

		// Push the change on the stack
		m_changeHistory.pushChange(changeRecord);

		// Set the dirty flag
		m_isDirty = true;

		// Copy over the new value
		m_pureBread = value;
	}
		
	public boolean getMarkAnimal()
	{
		return m_markAnimal;
	}
	
	public void setMarkAnimal(boolean value)
	{
		// Test if the value has actually changed
		if(m_markAnimal == value)
			return;

		// Construct the change history record
		ElementChangeRecord changeRecord = new ElementChangeRecord(m_uniqueId,
			"m_markAnimal");

		// Push the change on the stack
		m_changeHistory.pushChange(changeRecord);

		// Set the dirty flag
		m_isDirty = true;

		// Copy over the new value
		m_markAnimal = value;
	}
	
	public boolean getMarkForSale()
	{
		return m_markForSale;
	}
	
	public void setMarkForSale(boolean value)
	{
		// Test if the value has actually changed
		if(m_markForSale == value)
			return;

		// Construct the change history record
		ElementChangeRecord changeRecord = new ElementChangeRecord(m_uniqueId,
			"m_markForSale");

		// Push the change on the stack
		m_changeHistory.pushChange(changeRecord);

		// Set the dirty flag
		m_isDirty = true;

		// Copy over the new value
		m_markForSale = value;
	}
	
	public Date getWeaningDate()
	{
		return m_weaningDate;
	}
	
	public void setWeaningDate(Date value)
	{
		// Test if the value has actually changed
		if(m_weaningDate.equals(value))
			return;

		// Construct the change history record
		ElementChangeRecord changeRecord = new ElementChangeRecord(m_uniqueId,
			"m_weaningDate");

		// Push the change on the stack
		m_changeHistory.pushChange(changeRecord);

		// Set the dirty flag
		m_isDirty = true;

		// Copy over the new value
		m_weaningDate = value;
	}
	
	public Date getYearlingDate()
	{
		return m_yearlingDate;
	}
	
	public void setYearlingDate(Date value)
	{
		// Test if the value has actually changed
		if(m_yearlingDate.equals(value))
			return;

		// Construct the change history record
		ElementChangeRecord changeRecord = new ElementChangeRecord(m_uniqueId,
			"m_yearlingDate");

		// Push the change on the stack
		m_changeHistory.pushChange(changeRecord);

		// Set the dirty flag
		m_isDirty = true;

		// Copy over the new value
		m_yearlingDate = value;
	}
	
	public String getWeaningWeight()
	{
		return m_weaningWeight;
	}
	
	public void setWeaningWeight(String value)
	{
		// Test if the value has actually changed
		if(m_weaningWeight.equals(value))
			return;

		// Construct the change history record
		ElementChangeRecord changeRecord = new ElementChangeRecord(m_uniqueId,
			"m_weaningWeight");

		// Push the change on the stack
		m_changeHistory.pushChange(changeRecord);

		// Set the dirty flag
		m_isDirty = true;

		// Copy over the new value
		m_weaningWeight = value;
	}
	
	public String getYearlingWeight()
	{
		return m_yearlingWeight;
	}
	
	public void setYearlingWeight(String value)
	{
		// Test if the value has actually changed
		if(m_yearlingWeight.equals(value))
			return;

		// Construct the change history record
		ElementChangeRecord changeRecord = new ElementChangeRecord(m_uniqueId,
			"m_yearlingWeight");

		// Push the change on the stack
		m_changeHistory.pushChange(changeRecord);

		// Set the dirty flag
		m_isDirty = true;

		// Copy over the new value
		m_yearlingWeight = value;
	}
	
	public String getColor()
	{
		return m_color;
	}
	
	public void setColor(String value)
	{
		// Test if the value has actually changed
		if(m_color.equals(value))
			return;

		// Construct the change history record
		ElementChangeRecord changeRecord = new ElementChangeRecord(m_uniqueId,
			"m_color");

		// Push the change on the stack
		m_changeHistory.pushChange(changeRecord);

		// Copy over the new value
		m_color = value;

		// Set the dirty flag
		m_isDirty = true;
	}
	
	public AnimalEvent[] getAnimalEventData()
	{
		// When the initial event is not first, the array is rebuilt so that getOwner, isOwnerSet
		// and callers indexing [0] find it at the front. The rebuilt animal is then written back
		// to the category.
		if(m_animalEventData.length > 0 && !(m_animalEventData[0] instanceof InitialAnimalEvent))
		{
			// Find the Initial Animal Event
			int initialAnimalEventIndex = -1;
			for(int eventLoop = 0; eventLoop < m_animalEventData.length; eventLoop++)
			{
				if(m_animalEventData[eventLoop] instanceof InitialAnimalEvent)
				{
					initialAnimalEventIndex = eventLoop;
					break;
				}
			}

			// A positive index means an initial event exists later in the array. Index 0 cannot
			// occur here because the first element was already checked, so -1 (none found) falls
			// to the else branch.
			if(initialAnimalEventIndex > 0)
			{
				// Move the initial animal event to the front, keeping the
				// other events in their order after it
				AnimalEvent[] oldAnimalEvent = m_animalEventData;
				m_animalEventData = new AnimalEvent[oldAnimalEvent.length];
	
				m_animalEventData[0] = oldAnimalEvent[initialAnimalEventIndex];
				// Events before the initial event shift right by one, and events after it keep
				// their slots. For example, [A,B,I,C] becomes [I,A,B,C].
				for(int eventLoop = 0; eventLoop < oldAnimalEvent.length; eventLoop++)
				{
					if(eventLoop < initialAnimalEventIndex)
						m_animalEventData[eventLoop+1] = oldAnimalEvent[eventLoop];
					else if(eventLoop > initialAnimalEventIndex)
						m_animalEventData[eventLoop] = oldAnimalEvent[eventLoop];
				}
			}
			else
			{
				// Make space for the initial animal event
				AnimalEvent[] oldAnimalEvent = m_animalEventData;
				m_animalEventData = new AnimalEvent[oldAnimalEvent.length + 1];

				// Create the first init animal event record
				m_animalEventData[0] = new InitialAnimalEvent();
				m_animalEventData[0].setEventDate(this.getBirthDate());
				((InitialAnimalEvent)m_animalEventData[0]).getOwner();

				for(int eventLoop = 1; eventLoop < m_animalEventData.length; eventLoop++)
				{
					m_animalEventData[eventLoop] = oldAnimalEvent[eventLoop-1];
				}
			}

			// Push the animal back into the database
			try
			{
				RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").updateEntity(this);
			}
			catch(Throwable t)
			{
				return m_animalEventData;
			}
		}

		return m_animalEventData;
	}
	
	public WeighAnimalEvent getWeightEventForDate(Date todayDate)
	{
		for(int eventLoop = 0; eventLoop < m_animalEventData.length; eventLoop++)
		{
			if(m_animalEventData[eventLoop] instanceof WeighAnimalEvent)
			{
				// Only an event dated exactly on the given day matches. When several match, the
				// first weigh event in array order is returned.
				if(m_animalEventData[eventLoop].getEventDate().equals(todayDate))
					return (WeighAnimalEvent) m_animalEventData[eventLoop];
			}
		}
		
		return null;
	}

	public void setAnimalEventData(AnimalEvent[] value)
	{
		// Same removal logging; after the swap, fixSaleEvents runs on the new list, so the sale
		// events are fixed up against the events that are now stored.
		if(value.length < m_animalEventData.length)
		{
			for(int oldEventLoop = 0; oldEventLoop < m_animalEventData.length; oldEventLoop++)
			{
				boolean found = false;
				for(int newEventLoop = 0; newEventLoop < value.length; newEventLoop++)
				{
					if(m_animalEventData[oldEventLoop].getUniqueId().equals(value[newEventLoop].getUniqueId()))
					{
						found = true;
						break;
					}
				}
				
				if(found == false)
				{
					ListElementChangeRecord listChangeRecord = new ListElementChangeRecord(m_uniqueId,
						"m_animalEventData", m_animalEventData[oldEventLoop].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE,
						m_animalEventData[oldEventLoop].getEventType() + " on " + m_animalEventData[oldEventLoop].getEventDate().toString());
					
					m_changeHistory.pushChange(listChangeRecord);
				}
			}
		}

		// Copy over the new value
		m_animalEventData = value;
		
		// Fix up the sale events in the new event list
		fixSaleEvents();
		
		// Set the dirty flag
		m_isDirty = true;
	}
	
	public AnimalIDRecord[] getAnimalIDRecordData()
	{
		return m_animalIDRecordData;
	}
	
	public void setAnimalIDRecordData(AnimalIDRecord[] value)
	{
		// Removed ID records are logged only when the array shrinks; an entry is counted as
		// removed when its unique id is missing from the new array.
		if(value.length < m_animalIDRecordData.length)
		{
			for(int oldIDLoop = 0; oldIDLoop < m_animalIDRecordData.length; oldIDLoop++)
			{
				boolean found = false;
				for(int newIDLoop = 0; newIDLoop < value.length; newIDLoop++)
				{
					if(m_animalIDRecordData[oldIDLoop].getUniqueId().equals(value[newIDLoop].getUniqueId()))
					{
						found = true;
						break;
					}
				}
				
				if(found == false)
				{
					ListElementChangeRecord listChangeRecord = new ListElementChangeRecord(m_uniqueId,
						"m_animalIDRecordData", m_animalIDRecordData[oldIDLoop].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE,
						m_animalIDRecordData[oldIDLoop].getID() + " inserted on " + m_animalIDRecordData[oldIDLoop].getStartDate());
					
					m_changeHistory.pushChange(listChangeRecord);
				}
			}
		}
		
		m_animalIDRecordData = value;
		
		// Set the dirty flag
		m_isDirty = true;
	}
	
	public boolean isTwin()
	{
		return m_isTwin;
	}
	
	public void setTwin(boolean value)
	{
		// Test if the value has actually changed
		if(m_isTwin == value)
			return;

		// Construct the change history record
		ElementChangeRecord changeRecord = new ElementChangeRecord(m_uniqueId,
			"m_isTwin");

		// Push the change on the stack
		m_changeHistory.pushChange(changeRecord);

		// Copy over the new value
		m_isTwin = value;
		
		// Set the dirty flag
		m_isDirty = true;
	}

	public boolean isStocker()
	{
		return m_isStocker;
	}
	
	public void setStocker(boolean value)
	{
		// Test if the value has actually changed
		if(m_isStocker == value)
			return;

		// Construct the change history record
		ElementChangeRecord changeRecord = new ElementChangeRecord(m_uniqueId,
			"m_isStocker");

		// Push the change on the stack
		m_changeHistory.pushChange(changeRecord);

		// Copy over the new value
		m_isStocker = value;
		
		// Set the dirty flag
		m_isDirty = true;
	}

	public boolean isYearlingForYear(int year)
	{
		// With no known birth year, the estimate from BeefAnimalTypeManager is used. A missing
		// estimate, or one with year 0, gives false. A yearling is an animal born exactly one year
		// before the given year.
		if(m_birthDate.getYear() == 0)
		{
			Date founderYearlingBirthDate = BeefAnimalTypeManager.getEstimatedBirthDateFor(this);
			
			if(founderYearlingBirthDate != null)
			{
				if(founderYearlingBirthDate.getYear() != 0)
				{
					if((year - founderYearlingBirthDate.getYear()) == 1)
						return true;
				}
			}
		}
		else
		{
			if((year - m_birthDate.getYear()) == 1)
				return true;			
		}
		
		return false;
	}
	
	public boolean isBornInYear(int year)
	{
		// Same fallback as isYearlingForYear, except the years must match exactly.
		if(m_birthDate.getYear() == 0)
		{
			Date founderYearlingBirthDate = BeefAnimalTypeManager.getEstimatedBirthDateFor(this);
			
			if(founderYearlingBirthDate != null)
			{
				if(founderYearlingBirthDate.getYear() != 0)
				{
					if((year - founderYearlingBirthDate.getYear()) == 0)
						return true;
				}
			}
		}
		else
		{
			if((year - m_birthDate.getYear()) == 0)
				return true;			
		}
		
		return false;
	}
	
	public boolean isHeiferForYear(int year)
	{
		boolean returnValue = false;
		
		// Only gender 1 qualifies. The check has no lower bound, so any year up to 2 after birth,
		// including years before the birth year, gives true. An unknown birth year gives false
		// without using an estimate.
		if(m_gender != 1)
			return returnValue;
		
		if(m_birthDate.getYear() == 0)
		{
			return returnValue;
		}
		else
		{
			if((year - m_birthDate.getYear()) <= 2)
				returnValue = true;			
		}
		
		return returnValue;
	}
	
	public boolean hasDairyRecords()
	{
		if(m_lactationRecords.length > 0)
			return true;
		else
			return false;
	}

	public void setLactationRecords(LactationRecord[] lactationRecords)
	{
		// Removed lactation records are logged only when the array shrinks; each one is described
		// by its lactation number.
		if(lactationRecords.length < m_lactationRecords.length)
		{
			for(int oldNoteLoop = 0; oldNoteLoop < m_lactationRecords.length; oldNoteLoop++)
			{
				boolean found = false;
				for(int newLacLoop = 0; newLacLoop < lactationRecords.length; newLacLoop++)
				{
					if(m_lactationRecords[oldNoteLoop].getUniqueId().equals(lactationRecords[newLacLoop].getUniqueId()))
					{
						found = true;
						break;
					}
				}

				if(found == false)
				{
					ListElementChangeRecord listChangeRecord = new ListElementChangeRecord(m_uniqueId,
						"m_lactationRecords", m_lactationRecords[oldNoteLoop].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE,
						"" + m_lactationRecords[oldNoteLoop].getLactationNumber());

					m_changeHistory.pushChange(listChangeRecord);
				}
			}
		}

		// Copy over the new value
		m_lactationRecords = lactationRecords;

		// Set the dirty flag
		m_isDirty = true;
	}

	public LactationRecord[] getLactationRecords()
	{
		return m_lactationRecords;
	}

	/**
	 * Returns a new sorted copy of the lactation records; the stored array is left in its order.
	 */
	public Vector getLacationRecords()
	{
		SortedVector returnVector = new SortedVector();

		for(int lactationIndex = 0; lactationIndex < m_lactationRecords.length; lactationIndex++)
		{
			returnVector.addSortedElement(m_lactationRecords[lactationIndex]);
		}

		return returnVector;
	}

	public void insertMilkRecord(MilkRecord mr)
	{
		// A null record, or a null date that yields no lactation record, is ignored, and the
		// animal is not marked dirty.
		if(mr == null)
			return;
		
		LactationRecord lr = getLactationRecordForNewMilkRecord(mr.getDate());
		
		if(lr != null)
		{
			// Add the record to the Lactation Record
			lr.insertMilkRecord(mr);
			
			// Set the dirty flag
			this.m_isDirty = true;
		}
	}

	public void insertMilkTestRecord(MilkTestRecord mtr)
	{
		if(mtr == null)
			return;
		
		LactationRecord lr = getLactationRecordForNewMilkRecord(mtr.getDate());
		
		if(lr != null)
		{
			// Add the record to the Lactation Record
			lr.insertTestRecord(mtr);
			
			// Set the dirty flag
			this.m_isDirty = true;
		}
	}

	// This routine will grab the appropriate lactation record for the
	// given date. If none exists, a new one will be created
	public LactationRecord getLactationRecordForNewMilkRecord(Date milkRecordDate)
	{
		if(milkRecordDate == null)
			return null;

		LactationRecord returnRecord = null;
		int lacRecordNum = 1;
		boolean recordInserted = false;
		int insertAt = 0;
		
		// Loop through all the lactation records until you find
		// one that fits
		for(int lacRecLoop = 0; lacRecLoop < m_lactationRecords.length; lacRecLoop++)
		{
			LactationRecord currentRecord = m_lactationRecords[lacRecLoop];
			
			// Test if this date falls before this record set
			if(milkRecordDate.isBefore(currentRecord.getInsideMilkingDate()))
			{
				// Test if the insert should be inserted before this one
				if(currentRecord.getLactationNumber() == lacRecordNum)
				{
					recordInserted = true;
					insertAt = lacRecLoop;
				}
				
				break;
			}
			
			// Test if this fits within this lactation record
			if(milkRecordDate.isOnOrAfter(currentRecord.getInsideMilkingDate()))
			{
				if(milkRecordDate.isOnOrBefore(currentRecord.getOutsideMilkingDate()))
				{
					// Use this record
					returnRecord = currentRecord;
					lacRecordNum = currentRecord.getLactationNumber();
					break;
				}
			}
			
			// Set the next lactation record number
			lacRecordNum = currentRecord.getLactationNumber() + 1;
		}
		
		// If we inserted a lac record in a current number, we need to
		// re-sequence the records after this
		if(recordInserted)
		{
			// Re-sequence from the insert position to the end
			for(int lacRecLoop = insertAt; lacRecLoop < m_lactationRecords.length; lacRecLoop++)
			{
				// Increment this record number
				m_lactationRecords[lacRecLoop].setLactationNumber(
					m_lactationRecords[lacRecLoop].getLactationNumber() + 1);
				
				// Test if we should break cause we are at the end
				if(lacRecLoop+1 < m_lactationRecords.length)
				{
					// Test if the next record lactation number is the same. If so, we need
					// to increment that one too, otherwise, we're done
					if(m_lactationRecords[lacRecLoop].getLactationNumber() !=
						m_lactationRecords[lacRecLoop+1].getLactationNumber())
					{
						break;
					}
				}
			}
			
			// Set the dirty flag
			this.m_isDirty = true;
		}
		
		// If the lactation record is still null, we have to create a new one
		// using the lacRecordNum
		if(returnRecord == null)
		{
			returnRecord = new LactationRecord();
			returnRecord.setLactationNumber(lacRecordNum);
			
			// Add this to the lac records
			insertLactationRecord(returnRecord);
		}
		
		return returnRecord;
	}
	String						m_ownerId		= "-1";
	/**
	 * BeefAnimal: holds a character description of the animal.
	 */
	private String m_description = "";
	/**
	 * BeefAnimal: The year of birth
	 */
	int m_birthYear = 0;
	
	/**
	 * Name of the group into which this animal has been sorted.
	 */
	private String m_group = "";

	public void updateLactationNumbers(LactationRecord p_lactationRecord)
	{
		// first locate the changed one
		for (int i = 0; i < m_lactationRecords.length; i++)
		{
			// Matches by reference, not by lactation number, so the argument must be the very
			// instance held in the array.
			if (m_lactationRecords[i] == p_lactationRecord)
			{
				// we know where the changed one is. see if we bump its neighbours down or up
				// if it is the same as the previous one, we renumber the
				// previous records downward until that is not the case
				if (i > 0 && p_lactationRecord.getLactationNumber() == m_lactationRecords[i - 1]
						.getLactationNumber())
				{
					// Walks backward, setting each earlier record to one less than the record
					// after it. It stops once a neighbour already differs, so with numbers 2,3,3
					// where the last 3 changed, the middle record becomes 2 and the first becomes
					// 1.
					for (int j = i; j > 0; j--)
					{
						m_lactationRecords[j - 1].setLactationNumber(m_lactationRecords[j]
								.getLactationNumber() - 1);
						if (j - 1 > 0
								&& m_lactationRecords[j].getLactationNumber() != m_lactationRecords[j - 1]
										.getLactationNumber())
						{
							// no longer a problem
							break;
						}
					}
				}
				// if it is the same as the next, do the opposite
				else if (i < (m_lactationRecords.length - 1)
						&& p_lactationRecord.getLactationNumber() == m_lactationRecords[i + 1]
								.getLactationNumber())
				{
					// Walks forward, setting each later record to one more than the record before
					// it. The loop bound lets j reach the last index, so j + 1 can run past the
					// end if every later record keeps colliding.
					for (int j = i; j < (m_lactationRecords.length); j++)
					{
						m_lactationRecords[j + 1].setLactationNumber(m_lactationRecords[j]
								.getLactationNumber() + 1);
						if (j + 1 < m_lactationRecords.length
								&& m_lactationRecords[j].getLactationNumber() != m_lactationRecords[j + 1]
										.getLactationNumber())
						{
							// no longer a problem
							break;
						}
					}
				}
			}
		}
		// Runs even when nothing matched, so an empty m_lactationRecords throws here. It shifts
		// every number by the same amount so the lowest becomes 1; for example, numbers -1, 0, 1
		// become 1, 2, 3.
		if (m_lactationRecords[0].getLactationNumber() <= 0)
		{
			// we have to fix all the records so they have "positive" numbers
			int iFixVal = 1 - m_lactationRecords[0].getLactationNumber();
			for (int j = 0; j < m_lactationRecords.length; j++)
			{
				m_lactationRecords[j].setLactationNumber(m_lactationRecords[j]
						.getLactationNumber()
						+ iFixVal);
			}
		}
		m_isDirty = true;
	}

	// the record is inserted in its place, ordered by lactation number first,
	// then by first milking date
	public boolean insertLactationRecord(LactationRecord p_lactationRecord)
	{
		boolean bUpdatedRecord = false;
		LactationRecord[] lactationRecordsOld = m_lactationRecords;
		m_lactationRecords = new LactationRecord[lactationRecordsOld.length + 1];

		for (int i = 0; i < m_lactationRecords.length; i++)
		{
			if (!bUpdatedRecord)
			{
				if (i < lactationRecordsOld.length
						&& p_lactationRecord.getLactationNumber() >= lactationRecordsOld[i]
								.getLactationNumber())
				{
					// The other branch of this check is reached only when the numbers are equal.
					// In that case the first milking date decides which record comes first.
					if (i< lactationRecordsOld.length
							&& p_lactationRecord.getLactationNumber() != lactationRecordsOld[i].getLactationNumber())
					{
						// no change
						m_lactationRecords[i] = lactationRecordsOld[i];
					}
					else if (p_lactationRecord.getFirstMilkingDate().isOnOrBefore(
							lactationRecordsOld[i].getFirstMilkingDate()))
					{
						// On equal lactation numbers, the new record goes ahead of an old one
						// whose first milking date is the same or later.
						m_lactationRecords[i] = p_lactationRecord;
						bUpdatedRecord = true;
					}
					else
					{
						// same lactation, later date: keep the old one here
						m_lactationRecords[i] = lactationRecordsOld[i];
					}

				}
				else
				{
					// This branch is reached when the new number is lower than the old record
					// here, or when the old records have run out. Either way the new record takes
					// this slot, so an empty array always accepts it.
					m_lactationRecords[i] = p_lactationRecord;
					// we inserted here
					bUpdatedRecord = true;
				}
			}
			else
			{
				// After the insert, every later old record shifts one slot right.
				m_lactationRecords[i] = lactationRecordsOld[i - 1];
			}
		}

		// This looks unreachable, since the last slot is always past the old array and goes to the
		// else branch above.
		if (!bUpdatedRecord)
		{
			// the record found no place, so restore the old records
			m_lactationRecords = lactationRecordsOld;
			return (false);
		}
		m_isDirty = true;
		return (true);
	}

	public boolean deleteLacationRecord(int aLactationNumber)
	{
		// nothing to delete
		if (m_lactationRecords.length == 0)
		{
			return (false);
		}
		boolean bFoundLactation = false;
		LactationRecord[] lactationRecordsOld = m_lactationRecords;
		// The new array is built one smaller before the match is known, and is thrown away at 234
		// if no record has that number.
		m_lactationRecords = new LactationRecord[lactationRecordsOld.length - 1];

		for (int i = 0; i < lactationRecordsOld.length; i++)
		{
			if (!bFoundLactation)
			{
				if (aLactationNumber == lactationRecordsOld[i].getLactationNumber())
				{
					// The deletion is recorded in the change history before the array is rebuilt.
					// Only the first record with a matching number is removed.
					m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_lactationRecords",
							lactationRecordsOld[i].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE,
							String.valueOf(lactationRecordsOld[i].getLactationNumber())));
					// When the match is the last old record there is nothing to shift into its
					// slot.
					if (i != m_lactationRecords.length)
					{
						m_lactationRecords[i] = lactationRecordsOld[i + 1];
					}
					bFoundLactation = true;
				}
				else
				{
					// move on to the next records
					m_lactationRecords[i] = lactationRecordsOld[i];
				}
			}
			else if (i != m_lactationRecords.length)
			{
				m_lactationRecords[i] = lactationRecordsOld[i + 1];
			}
		}
		

		// in case we have to back out
		if (!bFoundLactation)
		{
			m_lactationRecords = lactationRecordsOld;
			// A failed delete clears the dirty flag even if the record was dirty from an earlier
			// change.
			m_isDirty = false;
			return (false);
		}

		m_isDirty = true;
		return (true);
	}

	public LactationRecord getLactationRecord(int aLactationNumber)
	{
		for (int i = 0; i < m_lactationRecords.length; i++)
		{
			if (m_lactationRecords[i].getLactationNumber() == aLactationNumber)
			{
				return (m_lactationRecords[i]);
			}
		}
		return (null);
	}

	public Date getNextMilkSampleDate()
	{
		// if there are no lactation records, we obviously have no sample tests
		if (m_lactationRecords.length == 0)
		{
			return (null);
		}
		Date testDate;
		// Searches from the newest record backward for the latest one that has a test.
		for (int i = (m_lactationRecords.length - 1); i >= 0; i--)
		{
			LactationRecord lactationRecord = m_lactationRecords[i];
			testDate = lactationRecord.getLastTestDate();
			if (testDate != null)
			{
				return (lactationRecord.getNextSampleDate(testDate));
			}
		}
		// if we exit this loop, there have been no tests, so the next date
		// is the first sample date of the first lactation record
		return (m_lactationRecords[0].getFirstSampleDate());
	}

	public double getMilkSampleWeightForDate(Date sampleDate)
	{
		for (int i = 0; i < m_lactationRecords.length; i++)
		{
			// Returns the weight from the first record whose last milking date is on or after
			// sampleDate, in array order.
			if (m_lactationRecords[i].getLastMilkingDate().isOnOrAfter(sampleDate))
			{
				return (m_lactationRecords[i].getSampleWeightForDate(sampleDate));
			}
		}
		return (0);
	}

	public int getAgeInMonths(Date p_today)
	{
		// A birth year of 0 means the birth date is unset. That case, a missing today, and a today
		// before the birth date all return Integer.MAX_VALUE as a "no age" sentinel.
		if (m_birthDate.getYear() == 0 || p_today == null)
		{
			return (Integer.MAX_VALUE);
		}

		if (p_today.isBefore(m_birthDate))
		{
			return (Integer.MAX_VALUE);
		}

		return (RanchCalculator.getMonthsBetween(m_birthDate, p_today));
	}

	public int getDaysDry(int aLactationNumber)
	{
		LactationRecord lactationRecord = null;
		LactationRecord prevLactationRecord = null;
		// Keeps scanning to the end, so if numbers repeat, the last match and its predecessor win.
		// The first record has no predecessor and yields MAX_VALUE.
		for (int i = 0; i < m_lactationRecords.length; i++)
		{
			if (m_lactationRecords[i].getLactationNumber() == aLactationNumber)
			{
				lactationRecord = m_lactationRecords[i];
				if (i > 0)
				{
					prevLactationRecord = m_lactationRecords[i - 1];
				}
			}
		}
		if (lactationRecord == null || prevLactationRecord == null)
		{
			return (Integer.MAX_VALUE);
		}
		Date firstMilkingDate = lactationRecord.getFirstMilkingDate();
		Date lastMilkingDate = prevLactationRecord.getLastMilkingDate();
		// Integer.MAX_VALUE also marks overlapping or same-day lactations, so callers must treat
		// it as "unknown".
		if (firstMilkingDate.isAfter(lastMilkingDate))
		{
			return (RanchCalculator.getDaysBetween(lastMilkingDate, firstMilkingDate));
		}
		return (Integer.MAX_VALUE);
	}

	public int getDaysInMilk(int aLactationNumber)
	{
		LactationRecord lactationRecord = getLactationRecord(aLactationNumber);
		// Throws NullPointerException when no record has that lactation number.
		return (lactationRecord.getDaysInMilk());
	}

	public String getGroup()
	{
		return (m_group);
	}
	
	public void setGroup(String aGroup)
	{
		// Throws if aGroup is... no: m_group is never null here unless set to null, which would
		// make the next call throw. Setting the same value records no change and leaves the dirty
		// flag alone.
		if(m_group.equals(aGroup))
		{
			return;
		}
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_group"));
		m_group=aGroup;
		m_isDirty=true;
	}

	public void deleteOwnerRefCounts()
	{
		// Only initial, sale and purchase events hold an owner. Each one releases one reference
		// count; calling this twice decrements twice.
		for (int i = 0; i < m_animalEventData.length; i++)
		{
			// only these events hold an owner reference
			if (m_animalEventData[i] instanceof InitialAnimalEvent)
			{
				Owner owner = ((InitialAnimalEvent) m_animalEventData[i]).getOwner();
				if (owner != null)
				{
					owner.decrementCount();
				}
			}
			else if (m_animalEventData[i] instanceof SellAnimalEvent)
			{
				Owner owner = ((SellAnimalEvent) m_animalEventData[i]).getOwner();
				if (owner != null)
				{
					owner.decrementCount();
				}
			}
			else if (m_animalEventData[i] instanceof PurchaseAnimalEvent)
			{
				Owner owner = ((PurchaseAnimalEvent) m_animalEventData[i]).getOwner();
				if (owner != null)
				{
					owner.decrementCount();
				}
			}
		}
	}
	
	/**
	 * An inactive PDA record changes no fields, yet the timestamp is still refreshed and the
	 * record is still marked dirty.
	 */
	public void updateFromPDA(BeefAnimalPDA animalPDA)
	{
		if(animalPDA.m_isActiveAnimal)
		{
			m_markAnimal = animalPDA.m_markAnimal;
			m_displayName = animalPDA.m_displayName;
			m_brisketTag = animalPDA.m_brisketTag;
			m_tattoo = animalPDA.m_tattoo;
			m_plasticEarTag = animalPDA.m_plasticEarTag;
			m_metalEarTag = animalPDA.m_metalEarTag;
			m_name = animalPDA.m_name;
			// ids below -1 are looked up in the conduit configuration's maps
			// and replaced by the ids found there
			m_breed = ""+animalPDA.m_breed;
			// Ids below -1 are temporary handheld keys. They must already be in the conduit map; a
			// missing key makes the Long cast's longValue throw NullPointerException. An id of -1
			// means "none" and is kept.
			if(Long.parseLong(m_breed) < -1)
			{
				m_breed = ""+((Long)RMConduitConfiguration.m_breedHash.get(""+m_breed)).longValue();
			}
			m_breederId = ""+animalPDA.m_breederId;
			if(Long.parseLong(m_breederId) < -1)
			{
				m_breederId = ""+((Long)RMConduitConfiguration.m_ownerHash.get(""+m_breederId)).longValue();
			}
			m_birthDate = new Date(animalPDA.m_birthDate);
			m_birthYear = animalPDA.m_birthYear;
			m_birthWeight = animalPDA.m_birthWeight;
			m_gender = animalPDA.m_gender;
			m_birthEase = animalPDA.m_birthEase;
			m_horns = animalPDA.m_horns;
			m_ownerId = ""+animalPDA.m_ownerId;
			if(Long.parseLong(m_ownerId) < -1)
			{
				m_ownerId = ""+((Long)RMConduitConfiguration.m_ownerHash.get(""+m_ownerId)).longValue();
			}
			m_damId = ""+animalPDA.m_damId;
			if(Long.parseLong(m_damId) < -1)
			{
				m_damId = ""+((Long)RMConduitConfiguration.m_beefHash.get(""+m_damId)).longValue();
			}
			m_sireId = ""+animalPDA.m_sireId;
			if(Long.parseLong(m_sireId) < -1)
			{
				m_sireId = ""+((Long)RMConduitConfiguration.m_beefHash.get(""+m_sireId)).longValue();
			}
			m_pureBread = animalPDA.m_pureBread;
			m_markForSale = animalPDA.m_markForSale;
			m_description = animalPDA.m_description;
			m_raised = animalPDA.m_raised;
			m_weaningDate = new Date(animalPDA.m_weaningDate);
			m_yearlingDate = new Date(animalPDA.m_yearlingDate);
			m_weaningWeight = animalPDA.m_weaningWeight;
			m_yearlingWeight = animalPDA.m_yearlingWeight;
			m_color = animalPDA.m_color;
			m_isTwin = animalPDA.m_isTwin;
			m_isStocker = animalPDA.m_isStocker;
			m_surrogateDamId = ""+animalPDA.m_surrogateDamId;
			if(Long.parseLong(m_surrogateDamId) < -1)
			{
				m_surrogateDamId = ""+((Long)RMConduitConfiguration.m_beefHash.get(""+m_surrogateDamId)).longValue();
			}
			m_ageVerified = animalPDA.m_ageVerified;
			// Must follow the field copies, since purebred data is reached through this object.
			getPurebredData().setRegistrationNumber(animalPDA.m_registrationNumber);
			// Notes, ID records and events are replaced wholesale, not merged, so desktop-only
			// entries are dropped. Imported notes are always made visible.
			m_notes = new JournalEntry[animalPDA.m_notes.length];
			for(int i=0; i<animalPDA.m_notes.length; i++)
			{
				m_notes[i] = new JournalEntry();
				m_notes[i].setDate(new Date(animalPDA.m_notes[i].getDate()));
				m_notes[i].setHidden(false);
				m_notes[i].setSubject(animalPDA.m_notes[i].getSubject());
				m_notes[i].setText(animalPDA.m_notes[i].getText());
			}
			m_animalIDRecordData = new AnimalIDRecord[animalPDA.m_animalIDRecordData.length];
			for(int i=0; i<animalPDA.m_animalIDRecordData.length; i++)
			{
				m_animalIDRecordData[i] = new AnimalIDRecord();
				m_animalIDRecordData[i].setAltID(animalPDA.m_animalIDRecordData[i].getAltID());
				m_animalIDRecordData[i].setCountry(animalPDA.m_animalIDRecordData[i].getCountry());
				m_animalIDRecordData[i].setEndDate(new Date(animalPDA.m_animalIDRecordData[i].getEndDate()));
				m_animalIDRecordData[i].setFederalPremiseID(animalPDA.m_animalIDRecordData[i].getFederalPremiseID());
				m_animalIDRecordData[i].setID(animalPDA.m_animalIDRecordData[i].getID());
				m_animalIDRecordData[i].setLocalPremiseID(animalPDA.m_animalIDRecordData[i].getLocalPremiseID());
				m_animalIDRecordData[i].setOwner(""+animalPDA.m_animalIDRecordData[i].getOwnerId());
				if(Long.parseLong(m_animalIDRecordData[i].getOwnerId()) < -1)
				{
					m_animalIDRecordData[i].setOwner(""+((Long)RMConduitConfiguration.m_ownerHash.get(""+m_animalIDRecordData[i].getOwnerId())).longValue());
				}
				m_animalIDRecordData[i].setStartDate(new Date(animalPDA.m_animalIDRecordData[i].getStartDate()));
			}
			// Event types not listed below leave a null slot in the array, so later loops must
			// tolerate nulls.
			m_animalEventData = new AnimalEvent[animalPDA.m_animalEventData.length];
			for(int i=0; i<animalPDA.m_animalEventData.length; i++)
			{
				if(animalPDA.m_animalEventData[i] instanceof InitialAnimalEventPDA)
				{
					m_animalEventData[i] = new InitialAnimalEvent(animalPDA.m_animalEventData[i]);
				}
				else if(animalPDA.m_animalEventData[i] instanceof CustomAnimalEventPDA)
				{
					m_animalEventData[i] = new CustomAnimalEvent(animalPDA.m_animalEventData[i]);
				}
				else if(animalPDA.m_animalEventData[i] instanceof EmbryoTransplantEventPDA)
				{
					m_animalEventData[i] = new EmbryoTransplantEvent(animalPDA.m_animalEventData[i]);
				}
				else if(animalPDA.m_animalEventData[i] instanceof AIAnimalEventPDA)
				{
					m_animalEventData[i] = new AIAnimalEvent(animalPDA.m_animalEventData[i]);
				}
				else if(animalPDA.m_animalEventData[i] instanceof PragCheckAnimalEventPDA)
				{
					// The PDA class name is spelled Prag but maps to PregCheckAnimalEvent.
					m_animalEventData[i] = new PregCheckAnimalEvent(animalPDA.m_animalEventData[i]);
				}
				else if(animalPDA.m_animalEventData[i] instanceof PurchaseAnimalEventPDA)
				{
					m_animalEventData[i] = new PurchaseAnimalEvent(animalPDA.m_animalEventData[i]);
				}
				else if(animalPDA.m_animalEventData[i] instanceof ScoreAnimalEventPDA)
				{
					m_animalEventData[i] = new ScoreAnimalEvent(animalPDA.m_animalEventData[i]);
				}
				else if(animalPDA.m_animalEventData[i] instanceof SellAnimalEventPDA)
				{
					m_animalEventData[i] = new SellAnimalEvent(animalPDA.m_animalEventData[i]);
				}
				else if(animalPDA.m_animalEventData[i] instanceof ShowAnimalEventPDA)
				{
					m_animalEventData[i] = new ShowAnimalEvent(animalPDA.m_animalEventData[i]);
				}
				else if(animalPDA.m_animalEventData[i] instanceof TreatAnimalEventPDA)
				{
					m_animalEventData[i] = new TreatAnimalEvent(animalPDA.m_animalEventData[i]);
				}
				else if(animalPDA.m_animalEventData[i] instanceof WeighAnimalEventPDA)
				{
					m_animalEventData[i] = new WeighAnimalEvent(animalPDA.m_animalEventData[i]);
				}
				else if(animalPDA.m_animalEventData[i] instanceof AnimalCalvedEventPDA)
				{
					m_animalEventData[i] = new AnimalCalvedEvent(animalPDA.m_animalEventData[i]);
				}
				else if(animalPDA.m_animalEventData[i] instanceof AnimalDraftedEventPDA)
				{
					m_animalEventData[i] = new AnimalDraftedEvent(animalPDA.m_animalEventData[i]);
				}
				else if(animalPDA.m_animalEventData[i] instanceof AnimalDeathEventPDA)
				{
					m_animalEventData[i] = new AnimalDeathEvent(animalPDA.m_animalEventData[i]);
				}
			}
		}
		m_timeStamp = new GregorianCalendar().getTimeInMillis();
		m_isDirty = true;
	}
	/**
	 * BeefAnimal: Animal image files, m_imageIndex selects the current one
	 */
	private String m_imageFiles[] = new String[0];
	
	/**
	 * Index of the active image in the m_imageFiles array.
	 */
	private int m_imageIndex = 0;

//DATA MODEL REQUIRED FUNCTIONS

	/**
	 * readObject(DataStream file)
	 *
	 * Reads the instance data of the animal from the stream. While the model
	 * is being read, duplicate ids are replaced and repeated calving events
	 * are removed.
	 *
	 * Return: void
	 */
	public void readObject(DataStream file) throws IOException {
        String purebredDataClassName = null;

        purebredDataClassName = file.readUTF();
        // older streams hold the class under the old package name
        purebredDataClassName = purebredDataClassName.replaceAll("ranchHand", "ranchManager");

        m_uniqueId = file.readUTF();
 		// this data member is created out of the stream
 		m_markAnimal = file.readBoolean();
 		// this data member is created out of the stream
 		m_displayName = file.readUTF();
        // trim stray whitespace
        m_displayName = m_displayName.trim();
 		// this data member is created out of the stream
 		m_brisketTag = file.readUTF();
 		// this data member is created out of the stream
 		m_tattoo = file.readUTF();
 		// this data member is created out of the stream
 		m_plasticEarTag = file.readUTF();
 		// this data member is created out of the stream
 		m_metalEarTag = file.readUTF();
 		// this data member is created out of the stream
 		m_name = file.readUTF();
 		// this data member is created out of the stream
 		m_breed = file.readUTF();
 		// this data member is created out of the stream
 		m_birthDate = new Date();
 		m_birthDate.readObject(file);
 		// this data member is created out of the stream
 		m_birthWeight = file.readUTF();
 		// this data member is created out of the stream
 		m_status = file.readInt();
 		int notesSize = file.readInt();
 		m_notes = new JournalEntry[notesSize];
 		for (int notesi=0; notesi<m_notes.length; notesi++) {
 			m_notes[notesi] = new JournalEntry();
 			m_notes[notesi].readObject(file);
            // repair duplicate ids
			if (DataModel.READING_MODEL) {
                if (DataModel.WORKING_HASH.get("SCAT_NOTES") == null) DataModel.WORKING_HASH.put("SCAT_NOTES", new Hashtable<String,String>());

                if ( ((Hashtable) DataModel.WORKING_HASH.get("SCAT_NOTES"))
                    .get(m_notes[notesi].getUniqueId()) == null) {
                    ((Hashtable) DataModel.WORKING_HASH.get("SCAT_NOTES"))
                        .put(m_notes[notesi].getUniqueId(), "true");
                } else {
                    m_notes[notesi].setUniqueId(
                        RanchManagerDataModel.getInstance().getNextSubCategoryId(
                                "SCAT_NOTES") );
                    m_isDirty   = true;
                    DataModel.INPLACE_UPDATES = true;
                    try {
                        throw new Exception();
                    } catch(Throwable t) {
                        LogService.error(this, t, "DUPLICATE ID FOUND!");
                    }
                }
            }
		}
 		// this data member is created out of the stream
 		m_gender = file.readInt();
 		// this data member is created out of the stream
 		m_birthEase = file.readUTF();
 		// this data member is created out of the stream
 		m_horns = file.readInt();
 		int gestationDataSize = file.readInt();
 		m_gestationData = new GestationData[gestationDataSize];
 		for (int gestationi=0; gestationi<m_gestationData.length; gestationi++) {
 			m_gestationData[gestationi] = new GestationData();
 			m_gestationData[gestationi].readObject(file);
            // repair duplicate ids
			if (DataModel.READING_MODEL) {
                if (DataModel.WORKING_HASH.get("SCAT_ANIMAL_GESTATION") == null) DataModel.WORKING_HASH.put("SCAT_ANIMAL_GESTATION", new Hashtable<String,String>());

                if ( ((Hashtable) DataModel.WORKING_HASH.get("SCAT_ANIMAL_GESTATION"))
                    .get(m_gestationData[gestationi].getUniqueId()) == null) {
                    ((Hashtable) DataModel.WORKING_HASH.get("SCAT_ANIMAL_GESTATION"))
                        .put(m_gestationData[gestationi].getUniqueId(), "true");
                } else {
                    m_gestationData[gestationi].setUniqueId(
                        RanchManagerDataModel.getInstance().getNextSubCategoryId(
                                "SCAT_ANIMAL_GESTATION") );
                    m_isDirty   = true;
                    DataModel.INPLACE_UPDATES = true;
                    try {
                        throw new Exception();
                    } catch(Throwable t) {
                        LogService.error(this, t, "DUPLICATE ID FOUND!");
                    }
                }
            }
		}
		// this data member is created out of the stream
		m_damId = file.readUTF();
		// this data member is created out of the stream
		m_sireId = file.readUTF();
        m_imageFiles = new String[ file.readInt() ];
        for(int i = 0; i < m_imageFiles.length; i++) {
            m_imageFiles[i] = file.readUTF();
        }
		m_imageIndex = file.readInt();
        m_pureBread = file.readBoolean();
        try {
            m_pureBreadData = (PurebredData)Class.forName(purebredDataClassName).newInstance();
        } catch (Throwable t) {
            throw new RanchManagerSystemException(1002, "Could not load class: " + purebredDataClassName);
        }
		// the class version is always saved in the stream
		long purebredVersion = file.readLong();
		long newVersion = m_pureBreadData.getVersion();

    	try {
        	// process conversions

        	if (newVersion < purebredVersion) {
                String currentVersionName = purebredDataClassName + "_v" + purebredVersion;
                m_pureBreadData = (PurebredData)Class.forName(currentVersionName).newInstance();
            	m_pureBreadData.readObject(file);

            	// follow new version path forward and convert current object
            	while (m_pureBreadData.getVersion() > purebredVersion) {
                	long nextVersion = m_pureBreadData.getVersion()+1;
                	String nextVersionName = purebredDataClassName + "_v" + purebredVersion;
                	if (nextVersion == purebredVersion) {
                    	nextVersionName = purebredDataClassName;
                	}
                	PurebredData nextPurebredData = (PurebredData)Class.forName(nextVersionName).newInstance();
                	nextPurebredData.convertFromPrevious(m_pureBreadData);
                	m_pureBreadData = nextPurebredData;

            	}
        	} else {
            	// read in new version
            	m_pureBreadData.readObject(file);
        	}
    	} catch (Throwable e) {
        	LogService.error(this, e, "Error converting purebred data (root cause)...");
        	throw new RanchManagerSystemException(1002, "Error converting purebred versions. Problem version = " + purebredVersion);
    	}

        m_description = file.readUTF();
 		m_raised = file.readBoolean();
 		m_weaningDate = new Date();
 		m_weaningDate.readObject(file);
 		m_yearlingDate = new Date();
 		m_yearlingDate.readObject(file);
 		m_weaningWeight = file.readUTF();
 		m_yearlingWeight = file.readUTF();
 		m_markForSale = file.readBoolean();
 		m_color = file.readUTF();
 		int animalEventDataSize = file.readInt();
 		m_animalEventData = new AnimalEvent[animalEventDataSize];
        // while the model is being read, repeated AnimalCalvedEvents for the
        // same calf are collected and removed afterwards
        Hashtable calfTable = new Hashtable();
        Vector eventsToRemove = new Vector();
        boolean eventsOutOfOrder = false;
        for (int eventIndex=0; eventIndex<m_animalEventData.length; eventIndex++) {
 			String className = file.readUTF();
            // older streams hold the class under the old package name
            className = className.replaceAll("ranchHand","ranchManager");

 			try {
				AnimalEvent event = (AnimalEvent)Class.forName(className).newInstance();
				event.readObject(file);
				m_animalEventData[eventIndex] = event;

				// check for out of order
				if (eventIndex>0 && event.getEventDate().isBefore(m_animalEventData[eventIndex-1].getEventDate())) {
					eventsOutOfOrder = true;
				}

				// repair duplicate ids
				if (DataModel.READING_MODEL) {
				    if (DataModel.WORKING_HASH.get("SCAT_ANIMAL_EVENTS") == null) DataModel.WORKING_HASH.put("SCAT_ANIMAL_EVENTS", new Hashtable<String,String>());

				    if ( ((Hashtable) DataModel.WORKING_HASH.get("SCAT_ANIMAL_EVENTS"))
				        .get(event.getUniqueId()) == null) {
				        ((Hashtable) DataModel.WORKING_HASH.get("SCAT_ANIMAL_EVENTS"))
				            .put(event.getUniqueId(), "true");
				    } else {
				        event.setUniqueId(
				            RanchManagerDataModel.getInstance().getNextSubCategoryId(
				                    "SCAT_ANIMAL_EVENTS") );
				        m_isDirty   = true;
				        DataModel.INPLACE_UPDATES = true;
				        try {
				            throw new Exception();
				        } catch(Throwable t) {
				            LogService.error(this, t, "DUPLICATE ID FOUND!");
				        }
				    }

                    // flag data for removal if it is a repeat
                    if (event instanceof AnimalCalvedEvent) {
                        String calfID = ((AnimalCalvedEvent)event).getCalfId();

                        if (calfTable.get(calfID) != null) {
                            // found that calf is already added ..
                            eventsToRemove.add(event);
                        } else {
                            calfTable.put(calfID, "Y");
                        }
                    }
                }

                // measure events need the id of their animal
                if (event instanceof MeasureAnimalEvent) {

                    ((MeasureAnimalEvent)event).setAnimal(m_uniqueId);

                }


			} catch (Throwable t) {
				LogService.error(this, t, "Error loading BeefAnimal:");
				throw new RanchManagerSystemException(1009, "Could not load class: " + className);
			}
		}

        // remove the repeated calving events
        if (eventsToRemove.size() > 0) {

            for (int i=0; i<eventsToRemove.size(); i++) {
                AnimalEvent event = (AnimalEvent)eventsToRemove.elementAt(i);

                AnimalEvent newEvents[] = m_animalEventData;
                m_animalEventData = new AnimalEvent[newEvents.length-1];

                boolean deleted = false;

                for (int k=0; k<m_animalEventData.length; k++) {

                    if (! deleted) {
                        if (event == newEvents[k]) {
                            m_animalEventData[k] = newEvents[k+1];
                            deleted = true;
                        } else {
                            m_animalEventData[k] = newEvents[k];
                        }
                    } else {
                        m_animalEventData[k] = newEvents[k+1];
                    }
                }

            }

            m_isDirty   = true;
            DataModel.INPLACE_UPDATES = true;
            try {
                throw new Exception();
            } catch(Throwable t) {
                LogService.error(this, t, "DUPLICATE ID FOUND!");
            }
        }
        if (eventsOutOfOrder) {
            fixEventOrder();
        }

 		int animalIDRecordSize = file.readInt();
 		m_animalIDRecordData = new AnimalIDRecord[animalIDRecordSize];
 		for (int animali=0; animali<m_animalIDRecordData.length; animali++) {
 			AnimalIDRecord record = new AnimalIDRecord();
 			record.readObject(file);
 			m_animalIDRecordData[animali] = record;

			// repair duplicate ids
            if (DataModel.READING_MODEL) {
                if (DataModel.WORKING_HASH.get("SCAT_ANIMAL_EID") == null) DataModel.WORKING_HASH.put("SCAT_ANIMAL_EID", new Hashtable<String,String>());

                if ( ((Hashtable) DataModel.WORKING_HASH.get("SCAT_ANIMAL_EID"))
                    .get(record.getUniqueId()) == null) {
                    ((Hashtable) DataModel.WORKING_HASH.get("SCAT_ANIMAL_EID"))
                        .put(record.getUniqueId(), "true");
                } else {
                    record.setUniqueId(
                        RanchManagerDataModel.getInstance().getNextSubCategoryId(
                                "SCAT_ANIMAL_EID") );
                    m_isDirty   = true;
                    DataModel.INPLACE_UPDATES = true;
                    try {
                        throw new Exception();
                    } catch(Throwable t) {
                        LogService.error(this, t, "DUPLICATE ID FOUND!");
                    }
                }
            }
 		}
 		// this data member is created out of the stream
 		m_isTwin = file.readBoolean();
 		m_isStocker = file.readBoolean();
 		m_surrogateDamId = file.readUTF();
 		m_breederId = file.readUTF();
 		m_ageVerified = file.readBoolean();
 		m_birthYear = file.readInt();

        int feedRecordsSize = file.readInt();
 		m_feedEvents = new FeedApplicationEvent[feedRecordsSize];
 		for (int feedi=0; feedi<m_feedEvents.length; feedi++) {
 			FeedApplicationEvent record = new FeedApplicationEvent();
 			record.readObject(file);
			// repair duplicate ids
            if (DataModel.READING_MODEL) {
                if (DataModel.WORKING_HASH.get("SCAT_FENCED_LOCATION_EVENTS") == null) DataModel.WORKING_HASH.put("SCAT_FENCED_LOCATION_EVENTS", new Hashtable<String,String>());

                if ( ((Hashtable) DataModel.WORKING_HASH.get("SCAT_FENCED_LOCATION_EVENTS"))
                    .get(record.getUniqueId()) == null) {
                    ((Hashtable) DataModel.WORKING_HASH.get("SCAT_FENCED_LOCATION_EVENTS"))
                        .put(record.getUniqueId(), "true");
                } else {
                    record.setUniqueId(
                        RanchManagerDataModel.getInstance().getNextSubCategoryId(
                                "SCAT_FENCED_LOCATION_EVENTS") + " - pr");
                    m_isDirty   = true;
                    DataModel.INPLACE_UPDATES = true;
                    try {
                        throw new Exception();
                    } catch(Throwable t) {
                        LogService.error(this, t, "DUPLICATE ID FOUND!");
                    }
                }
            }
            m_feedEvents[feedi] = record;
        }

        // this data member is created out of the stream

        m_group = file.readUTF();
 		int lactationCount = file.readInt();
 		m_lactationRecords = new LactationRecord[lactationCount];
 		for (int lactationi=0; lactationi<m_lactationRecords.length; lactationi++) {
 			m_lactationRecords[lactationi] = new LactationRecord();
 			m_lactationRecords[lactationi].readObject(file);
			// repair duplicate ids
            if (DataModel.READING_MODEL) {
                if (DataModel.WORKING_HASH.get("SCAT_ANIMAL_LACTATION") == null) DataModel.WORKING_HASH.put("SCAT_ANIMAL_LACTATION", new Hashtable<String,String>());

                if ( ((Hashtable) DataModel.WORKING_HASH.get("SCAT_ANIMAL_LACTATION"))
                    .get(m_lactationRecords[lactationi].getUniqueId()) == null) {
                    ((Hashtable) DataModel.WORKING_HASH.get("SCAT_ANIMAL_LACTATION"))
                        .put(m_lactationRecords[lactationi].getUniqueId(), "true");
                } else {
                    m_lactationRecords[lactationi].setUniqueId(
                        RanchManagerDataModel.getInstance().getNextSubCategoryId(
                                "SCAT_ANIMAL_LACTATION") );
                    m_isDirty   = true;
                    DataModel.INPLACE_UPDATES = true;
                    try {
                        throw new Exception();
                    } catch(Throwable t) {
                        LogService.error(this, t, "DUPLICATE ID FOUND!");
                    }
                }
            }
         }
 		// this data member is created out of the stream
 		m_showTitle = file.readUTF();
 		// this data member is created out of the stream
 		m_productionTitle = file.readUTF();
 		// this data member is created out of the stream

        if (m_linearAppraisalDate == null) {
            m_linearAppraisalDate = new Date();
        }
 		m_linearAppraisalDate.readObject(file);
        m_generalAppearanceScore = file.readUTF();
        m_bodyCapacityScore = file.readUTF();
        m_mammaryScore = file.readUTF();
        m_dairyCharacterScore = file.readUTF();
        m_linearAppraisalScore = file.readUTF();
 		m_changeHistory = new ChangeHistory();
 		m_changeHistory.readObject(file);

 		// done with factory creation of this object ...
        m_isDirty   = false;

    }

    // List elements without an id yet are logged as inserts (0) after being written; dirty ones as modifications (1).
    public void writeObject(DataStream p_animalFile) throws IOException
    {
        // The purebred class name is written first so a reader can pick which PurebredData
        // subclass to build before anything else; m_pureBreadData must be non-null here and again
        // at 166 and 360, since the default null would throw.
        p_animalFile.writeUTF(m_pureBreadData.getClass().getName());

        p_animalFile.writeUTF(m_uniqueId);

        p_animalFile.writeBoolean(m_markAnimal);
        p_animalFile.writeUTF(m_displayName);
        p_animalFile.writeUTF(m_brisketTag);
        p_animalFile.writeUTF(m_tattoo);
        p_animalFile.writeUTF(m_plasticEarTag);
        p_animalFile.writeUTF(m_metalEarTag);
        p_animalFile.writeUTF(m_name);
        p_animalFile.writeUTF(m_breed);

        m_birthDate.writeObject(p_animalFile);

        p_animalFile.writeUTF(m_birthWeight);
        p_animalFile.writeInt(m_status);


        // Every list is written as an int count followed by that many elements; a reader must
        // consume them in this same order, so fields must not be reordered or inserted between
        // count and items.
        p_animalFile.writeInt(m_notes.length);

        for(int index = 0; index < m_notes.length; index++)
        {
            boolean insertChangeHist = false;

            // "-1" marks a note never saved: it is logged as an insert (0) after writing. A saved
            // note is logged as a modification (1) before writing, and only when dirty, so a clean
            // saved note adds no record.
            if(m_notes[index].getUniqueId().equals("-1")) {
                insertChangeHist = true;
            }
            else
            {
                if(m_notes[index].isDirty())
                {
                    // The modification record is pushed before writeObject, which may clear the
                    // element's dirty state; moving it after the write could drop the change.
                    m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_notes", m_notes[index].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE,
                                                    m_notes[index].getDate().toString()));
                }
            }

            // Each element is written before its insert record is pushed, because a new element
            // ("-1" id) only gets the id the record names during or after its own write; pushing
            // first would log "-1".
            m_notes[index].writeObject(p_animalFile);

            if(insertChangeHist) {
                m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_notes", m_notes[index].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT,
                                                m_notes[index].getDate().toString()));
            }
        }

        p_animalFile.writeInt(m_gender);
        p_animalFile.writeUTF(m_birthEase);
        p_animalFile.writeInt(m_horns);
        p_animalFile.writeInt(m_gestationData.length);

        for(int index = 0; index < m_gestationData.length; index++)
        {
            boolean insertChangeHist = false;

            if(m_gestationData[index].getUniqueId().equals("-1")) {
                insertChangeHist = true;
            }
            else
            {
                if(m_gestationData[index].isDirty()) {
                    m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_gestationData", m_gestationData[index].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE,
                                                    m_gestationData[index].getBreedDate().toString()));
                }
            }

            m_gestationData[index].writeObject(p_animalFile);

            if(insertChangeHist)
            {
                m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_gestationData", m_gestationData[index].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT,
                                                m_gestationData[index].getBreedDate().toString()));
            }
        }

        p_animalFile.writeUTF(m_damId);
        p_animalFile.writeUTF(m_sireId);

        p_animalFile.writeInt(m_imageFiles.length);

        for(int index = 0; index < m_imageFiles.length; index++)
        {
            // Only the image name taken from each stored path is written, and the call also
            // updates the image folders, so saving has a side effect on disk layout beyond this
            // stream.
            p_animalFile.writeUTF(RanchCalculator.getImageNameFromPathAndUpdateImageFolders(m_imageFiles[index]));
        }

        p_animalFile.writeInt(m_imageIndex);

        p_animalFile.writeBoolean(m_pureBread);
        // The purebred data version is written just before its body so a reader can decode older
        // layouts of that data.
        p_animalFile.writeLong(m_pureBreadData.getVersion());
        m_pureBreadData.writeObject(p_animalFile);
        p_animalFile.writeUTF(m_description);
        p_animalFile.writeBoolean(m_raised);
        m_weaningDate.writeObject(p_animalFile);
        m_yearlingDate.writeObject(p_animalFile);
        p_animalFile.writeUTF(m_weaningWeight);
        p_animalFile.writeUTF(m_yearlingWeight);
        p_animalFile.writeBoolean(m_markForSale);
        p_animalFile.writeUTF(m_color);
        p_animalFile.writeInt(m_animalEventData.length);

        for(int index = 0; index < m_animalEventData.length; index++)
        {
            boolean insertChangeHist = false;

            if(m_animalEventData[index].getUniqueId().equals("-1")) {
                insertChangeHist = true;
            }
            else
            {
                if(m_animalEventData[index].isDirty())
                {
                    m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_animalEventData", m_animalEventData[index].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE,
                                                    m_animalEventData[index].getEventType() + " on " + m_animalEventData[index].getEventDate().toString()));
                }
            }

            // Events are polymorphic, so each one's class name precedes its body to let the reader
            // build the right event type.
            p_animalFile.writeUTF(m_animalEventData[index].getEventClassName());
            m_animalEventData[index].writeObject(p_animalFile);

            if(insertChangeHist)
            {
                m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_animalEventData", m_animalEventData[index].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT,
                                                m_animalEventData[index].getEventType() + " on " + m_animalEventData[index].getEventDate().toString()));
            }


        }

        p_animalFile.writeInt(m_animalIDRecordData.length);

        for(int index = 0; index < m_animalIDRecordData.length; index++)
        {
            boolean insertChangeHist = false;

            if(m_animalIDRecordData[index].getUniqueId().equals("-1")) {
                insertChangeHist = true;
            }
            else
            {
                if(m_animalIDRecordData[index].isDirty())
                {
                    // The description text says "inserted on" for both insert and modification
                    // records; only the 0 or 1 code tells them apart.
                    m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_animalIDRecordData", m_animalIDRecordData[index].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE,
                                                    m_animalIDRecordData[index].getID() + " inserted on " + m_animalIDRecordData[index].getStartDate()));
                }
            }

            m_animalIDRecordData[index].writeObject(p_animalFile);

            if(insertChangeHist)
            {
                m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_animalIDRecordData", m_animalIDRecordData[index].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT,
                                                m_animalIDRecordData[index].getID() + " inserted on " + m_animalIDRecordData[index].getStartDate()));
            }


        }

        p_animalFile.writeBoolean(m_isTwin);
        p_animalFile.writeBoolean(m_isStocker);
        p_animalFile.writeUTF(m_surrogateDamId);
        p_animalFile.writeUTF(m_breederId);
        p_animalFile.writeBoolean(m_ageVerified);
        p_animalFile.writeInt(m_birthYear);

        p_animalFile.writeInt(m_feedEvents.length);

        for(int index = 0; index < m_feedEvents.length; index++)
        {
            boolean insertChangeHist = false;

            if(m_feedEvents[index].getUniqueId().equals("-1")) {
                insertChangeHist = true;
            }
            else
            {
                if(m_feedEvents[index].isDirty())
                {
                    m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_feedEvents", m_feedEvents[index].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE,
                                                    m_feedEvents[index].getFeedType() + " on " + m_feedEvents[index].getEventDate().toString()));
                }
            }

            m_feedEvents[index].writeObject(p_animalFile);

            if(insertChangeHist) {
                m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_feedEvents", m_feedEvents[index].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT,
                                                m_feedEvents[index].getFeedType() + " on " + m_feedEvents[index].getEventDate().toString()));
            }
        }

        p_animalFile.writeUTF(m_group);

        p_animalFile.writeInt(m_lactationRecords.length);

        for(int index = 0; index < m_lactationRecords.length; index++)
        {
            boolean insertChangeHist = false;

            if(m_lactationRecords[index].getUniqueId().equals("-1")) {
                insertChangeHist = true;
            }
            else
            {
                if(m_lactationRecords[index].isDirty())
                {
                    m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_lactationRecords", m_lactationRecords[index].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE,
                                                    "" + m_lactationRecords[index].getLactationNumber()));
                }
            }

            m_lactationRecords[index].writeObject(p_animalFile);

            if(insertChangeHist) {
                m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_lactationRecords", m_lactationRecords[index].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT,
                                                "" + m_lactationRecords[index].getLactationNumber()));
            }
        }

        p_animalFile.writeUTF(m_showTitle);
        p_animalFile.writeUTF(m_productionTitle);
        // The linear appraisal score is written last here, after the four component scores,
        // although it is declared before them; the reader must follow this stream order, not
        // declaration order.
        m_linearAppraisalDate.writeObject(p_animalFile);
        p_animalFile.writeUTF(m_generalAppearanceScore);
        p_animalFile.writeUTF(m_bodyCapacityScore);
        p_animalFile.writeUTF(m_mammaryScore);
        p_animalFile.writeUTF(m_dairyCharacterScore);
        p_animalFile.writeUTF(m_linearAppraisalScore);

        // Change history is written after all lists so it includes every record pushed during this
        // same call.
        m_changeHistory.writeObject(p_animalFile);

        // The animal is marked clean only after the whole write succeeds; an IOException leaves it
        // dirty, though change records already pushed stay in the history.
        m_isDirty = false;
    }

    /**
     * XML export carries scalar fields as attributes, then the purebred data and lists as child
     * content; unlike writeObject it pushes no change history and leaves the dirty flag unchanged.
     */
    public void writeXML(RMXMLFile p_animalsXMLFile) throws IOException
    {
        p_animalsXMLFile.writeStartToken("BeefAnimal");
        p_animalsXMLFile.writeAttrStart();

        p_animalsXMLFile.writeAttribute("m_uniqueId", m_uniqueId);

        p_animalsXMLFile.writeAttribute("m_markAnimal", m_markAnimal);
        p_animalsXMLFile.writeAttribute("m_displayName", m_displayName);
        p_animalsXMLFile.writeAttribute("m_brisketTag", m_brisketTag);
        p_animalsXMLFile.writeAttribute("m_tattoo", m_tattoo);
        p_animalsXMLFile.writeAttribute("m_plasticEarTag", m_plasticEarTag);
        p_animalsXMLFile.writeAttribute("m_metalEarTag", m_metalEarTag);
        p_animalsXMLFile.writeAttribute("m_name", m_name);
        p_animalsXMLFile.writeAttribute("m_breed", m_breed);
        p_animalsXMLFile.writeAttribute("m_birthDate", m_birthDate);
        p_animalsXMLFile.writeAttribute("m_birthWeight", m_birthWeight);
        p_animalsXMLFile.writeAttribute("m_status", m_status);
        p_animalsXMLFile.writeAttribute("m_gender", m_gender);
        p_animalsXMLFile.writeAttribute("m_birthEase", m_birthEase);
        p_animalsXMLFile.writeAttribute("m_horns", m_horns);

        p_animalsXMLFile.writeAttribute("m_damId", m_damId);
        p_animalsXMLFile.writeAttribute("m_sireId", m_sireId);
        p_animalsXMLFile.writeAttribute("m_pureBread", m_pureBread);
        p_animalsXMLFile.writeAttribute("m_description", m_description);
        p_animalsXMLFile.writeAttribute("m_raised", m_raised);
        p_animalsXMLFile.writeAttribute("m_weaningDate", m_weaningDate);
        p_animalsXMLFile.writeAttribute("m_yearlingDate", m_yearlingDate);
        p_animalsXMLFile.writeAttribute("m_weaningWeight", m_weaningWeight);
        p_animalsXMLFile.writeAttribute("m_yearlingWeight", m_yearlingWeight);
        p_animalsXMLFile.writeAttribute("m_markForSale", m_markForSale);
        p_animalsXMLFile.writeAttribute("m_color", m_color);
        p_animalsXMLFile.writeAttribute("m_isTwin", m_isTwin);
        p_animalsXMLFile.writeAttribute("m_isStocker", m_isStocker);
        p_animalsXMLFile.writeAttribute("m_surrogateDamId", m_surrogateDamId);
        p_animalsXMLFile.writeAttribute("m_breederId", m_breederId);
        p_animalsXMLFile.writeAttribute("m_ageVerified", m_ageVerified);
        p_animalsXMLFile.writeAttribute("m_birthYear", m_birthYear);
        p_animalsXMLFile.writeAttribute("m_group", m_group);

        p_animalsXMLFile.writeAttribute("m_showTitle", m_showTitle);
        p_animalsXMLFile.writeAttribute("m_productionTitle", m_productionTitle);
        p_animalsXMLFile.writeAttribute("m_linearAppraisalDate", m_linearAppraisalDate);
        p_animalsXMLFile.writeAttribute("m_generalAppearanceScore", m_generalAppearanceScore);
        p_animalsXMLFile.writeAttribute("m_bodyCapacityScore", m_bodyCapacityScore);
        p_animalsXMLFile.writeAttribute("m_mammaryScore", m_mammaryScore);
        p_animalsXMLFile.writeAttribute("m_dairyCharacterScore", m_dairyCharacterScore);
        p_animalsXMLFile.writeAttribute("m_linearAppraisalScore", m_linearAppraisalScore);

        // Only the registration number of the purebred data goes into the attribute block; the
        // full object is written after the attributes close.
        p_animalsXMLFile.writeAttribute("m_registrationNumber", m_pureBreadData.getRegistrationNumber());

        p_animalsXMLFile.writeAttribute("m_imageIndex", m_imageIndex);

        // Image files are packed into one attribute value as a count element followed by one
        // ImageFile element per image, e.g. two images give "<m_count>2</m_count>" and two
        // ImageFile lines.
        StringBuffer imageData = new StringBuffer();

        imageData.append("<m_count>" + m_imageFiles.length + "</m_count>\n");

        for(int index = 0; index < m_imageFiles.length; index++)
        {
            imageData.append("<ImageFile>" + RanchCalculator.getImageNameFromPathAndUpdateImageFolders(m_imageFiles[index]) + "</ImageFile>\n");
        }

        p_animalsXMLFile.writeAttribute("m_imageFiles", imageData.toString());

        // Attributes must all be written before this call; anything written after it is child
        // content rather than an attribute.
        p_animalsXMLFile.writeAttrEnd();


        p_animalsXMLFile.writeAttribute("m_pureBreadData", m_pureBreadData);

        p_animalsXMLFile.writeList("m_notes", m_notes);
        p_animalsXMLFile.writeList("m_gestationData", m_gestationData);
        p_animalsXMLFile.writeList("m_animalEventData", m_animalEventData);
        p_animalsXMLFile.writeList("m_animalIDRecordData", m_animalIDRecordData);
        p_animalsXMLFile.writeList("m_feedEvents", m_feedEvents);
        p_animalsXMLFile.writeList("m_lactationRecords", m_lactationRecords);

        p_animalsXMLFile.writeEndToken("BeefAnimal");
    }
	
	@Override
	public void readXML(RMXMLFile in) throws IOException {
		// All scalar fields below come from this one attribute string, so their order here does
		// not matter. The nested sections that follow must be read in the order they appear in the
		// stream.
		String attributes = in.readAttributes();   
		m_uniqueId = RMXMLFile.getIDAttribute(attributes, "m_uniqueId");
		m_markAnimal = RMXMLFile.getBooleanAttribute(attributes, "m_markAnimal");
		m_displayName = RMXMLFile.getStringAttribute(attributes, "m_displayName");
		m_brisketTag = RMXMLFile.getStringAttribute(attributes, "m_brisketTag");
		m_tattoo = RMXMLFile.getStringAttribute(attributes, "m_tattoo");
		m_plasticEarTag = RMXMLFile.getStringAttribute(attributes, "m_plasticEarTag");
		m_metalEarTag = RMXMLFile.getStringAttribute(attributes, "m_metalEarTag");
		m_name = RMXMLFile.getStringAttribute(attributes, "m_name");
		m_breed = RMXMLFile.getIDAttribute(attributes, "m_breed");
		// The date attributes fill the existing Date objects in place rather than assigning new
		// ones.
		RMXMLFile.getAttribute(attributes, "m_birthDate", m_birthDate);  
		m_birthWeight = RMXMLFile.getStringAttribute(attributes, "m_birthWeight");
		m_status = RMXMLFile.getIntAttribute(attributes, "m_status");
		m_gender = RMXMLFile.getIntAttribute(attributes, "m_gender");
		m_birthEase = RMXMLFile.getStringAttribute(attributes, "m_birthEase");
		m_horns = RMXMLFile.getIntAttribute(attributes, "m_horns");
		m_damId = RMXMLFile.getIDAttribute(attributes, "m_damId");  
		m_sireId = RMXMLFile.getIDAttribute(attributes, "m_sireId"); 
		m_pureBread = RMXMLFile.getBooleanAttribute(attributes, "m_pureBread");
		m_description = RMXMLFile.getStringAttribute(attributes, "m_description");
		m_raised = RMXMLFile.getBooleanAttribute(attributes, "m_raised");
		RMXMLFile.getAttribute(attributes, "m_weaningDate", m_weaningDate);
		RMXMLFile.getAttribute(attributes, "m_yearlingDate", m_yearlingDate);
		m_weaningWeight = RMXMLFile.getStringAttribute(attributes, "m_weaningWeight");
		m_yearlingWeight = RMXMLFile.getStringAttribute(attributes, "m_yearlingWeight");
		m_markForSale = RMXMLFile.getBooleanAttribute(attributes, "m_markForSale");  
		m_color = RMXMLFile.getStringAttribute(attributes, "m_color");
		m_isTwin = RMXMLFile.getBooleanAttribute(attributes, "m_isTwin");  
		m_isStocker = RMXMLFile.getBooleanAttribute(attributes, "m_isStocker");
		m_surrogateDamId = RMXMLFile.getIDAttribute(attributes, "m_surrogateDamId");  
		m_breederId = RMXMLFile.getIDAttribute(attributes, "m_breederId");
		m_ageVerified = RMXMLFile.getBooleanAttribute(attributes, "m_ageVerified");
		m_birthYear = RMXMLFile.getIntAttribute(attributes, "m_birthYear");
		m_group = RMXMLFile.getStringAttribute(attributes, "m_group");
		m_showTitle = RMXMLFile.getStringAttribute(attributes, "m_showTitle");
		m_productionTitle = RMXMLFile.getStringAttribute(attributes, "m_productionTitle");
		RMXMLFile.getAttribute(attributes, "m_linearAppraisalDate", m_linearAppraisalDate);
		m_generalAppearanceScore = RMXMLFile.getStringAttribute(attributes, "m_generalAppearanceScore");
		m_bodyCapacityScore = RMXMLFile.getStringAttribute(attributes, "m_bodyCapacityScore");
		m_mammaryScore = RMXMLFile.getStringAttribute(attributes, "m_mammaryScore");
		m_dairyCharacterScore = RMXMLFile.getStringAttribute(attributes, "m_dairyCharacterScore");
		m_linearAppraisalScore = RMXMLFile.getStringAttribute(attributes, "m_linearAppraisalScore");
		// The active image index is read as stored, before the image list itself.
		m_imageIndex = RMXMLFile.getIntAttribute(attributes, "m_imageIndex");

		// Image paths are packed as a nested list inside a single attribute. When the attribute is
		// null or blank, m_imageFiles keeps its current value, which is empty by default.
		String imageFileData = RMXMLFile.getStringAttribute(attributes, "m_imageFiles");
		if ((imageFileData != null) && (!imageFileData.trim().equals(""))) {
			RMXMLBuffer imageBuffer = new RMXMLBuffer(imageFileData);
			int imageCount = imageBuffer.readThroughListCount();
			m_imageFiles = new String[imageCount];
			for (int idx = 0; idx < imageCount; idx++) {  
				// Each ImageFile entry holds one path, stored in list order.
				m_imageFiles[idx] = RMXMLBuffer.getStringAttribute(imageBuffer.readThrough("ImageFile"), "ImageFile");
			}
		}

		// Read here with the other attributes and applied once the purebred object exists.
		String regNo = RMXMLFile.getStringAttribute(attributes, "m_registrationNumber");

		// The purebred element follows the animal's attributes in the stream. It is read whole so
		// its type can be checked before the matching class parses the same text.
		String purebredData = in.readThrough("PurebredData");
		RMXMLBuffer xmlBuffer = new RMXMLBuffer(purebredData);
		String typeAttrs = xmlBuffer.readAttributes();
		String mouduleType = RMXMLBuffer.getStringAttribute(typeAttrs, "m_moduleType");

		// The purebred class is chosen by an exact, case-sensitive match of m_moduleType against
		// each breed module's class name.
		if (mouduleType.equals("DefaultPurebredData")) {
			DefaultPurebredData newData = new DefaultPurebredData();
			newData.readXML(purebredData);
			m_pureBreadData = newData;
		} else if (mouduleType.equals("AngusPurebredData")) {
			AngusPurebredData newData = new AngusPurebredData();
			newData.readXML(purebredData);
			m_pureBreadData = newData;
		} else if (mouduleType.equals("BrafordPurebredData")) {
			BrafordPurebredData newData = new BrafordPurebredData();
			newData.readXML(purebredData);
			m_pureBreadData = newData;
		} else if (mouduleType.equals("BrangusPurebredData")) {
			BrangusPurebredData newData = new BrangusPurebredData();
			newData.readXML(purebredData);
			m_pureBreadData = newData;
		} else if (mouduleType.equals("CanadianAngusPurebredData")) {
			CanadianAngusPurebredData newData = new CanadianAngusPurebredData();
			newData.readXML(purebredData);
			m_pureBreadData = newData;
		} else if (mouduleType.equals("CharolaisPurebredData")) {
			CharolaisPurebredData newData = new CharolaisPurebredData();
			newData.readXML(purebredData);
			m_pureBreadData = newData;
		} else if (mouduleType.equals("GelbviehPurebredData")) {
			GelbviehPurebredData newData = new GelbviehPurebredData();
			newData.readXML(purebredData);
			m_pureBreadData = newData;
		} else if (mouduleType.equals("HerefordPurebredData")) {
			HerefordPurebredData newData = new HerefordPurebredData();
			newData.readXML(purebredData);
			m_pureBreadData = newData;
		} else if (mouduleType.equals("LimousinPurebredData")) {
			LimousinPurebredData newData = new LimousinPurebredData();
			newData.readXML(purebredData);
			m_pureBreadData = newData;
		} else if (mouduleType.equals("SalersPurebredData")) {
			SalersPurebredData newData = new SalersPurebredData();
			newData.readXML(purebredData);
			m_pureBreadData = newData;
		} else if (mouduleType.equals("SimmentalPurebredData")) {
			SimmentalPurebredData newData = new SimmentalPurebredData();
			newData.readXML(purebredData);
			m_pureBreadData = newData;
		}

		// The registration number is read from the animal's own attributes but stored on the
		// purebred data object. This call must come after the branch above has built that object.
		m_pureBreadData.setRegistrationNumber(regNo);

		// Each list section gives its element count, then each element reads itself from the
		// stream. The section's closing tag is consumed afterwards so the next section starts at
		// its own count. Skipping the closing read would leave the following count misread.
		int count = in.readThroughListCount();
		m_notes = new JournalEntry[count];
		for (int idx = 0; idx < count; idx++) {
			m_notes[idx] = new JournalEntry();
			m_notes[idx].readXML(in);
		}
		// Consumes the end of the notes section before the gestation list is read.
		in.readThrough("m_notes");
		
		count = in.readThroughListCount();
		m_gestationData = new GestationData[count];
		for (int idx = 0; idx < count; idx++) {
			m_gestationData[idx] = new GestationData();
			m_gestationData[idx].readXML(in);
		}
		in.readThrough("m_gestationData");
		
		count = in.readThroughListCount();
		// Counts events dropped in this synchronization mode. Each kept event is stored at idx -
		// skipped, so kept events stay packed at the front of the array in their stream order. For
		// example, with 5 events where the second is a calved event and SYNCH_MODE is not 1,
		// skipped ends at 1 and the kept events fill slots 0 to 3.
		int skipped = 0;
		m_animalEventData = new AnimalEvent[count];
		for (int idx = 0; idx < count; idx++) {
			// Each event is read as a complete text block. Its attributes are then parsed only to
			// find m_eventClassType, and the chosen class reads the full block again.
			String eventData = in.readThrough("AnimalEvent");
			xmlBuffer = new RMXMLBuffer(eventData);
			String eventAttrs = xmlBuffer.readAttributes();
			String eventType = RMXMLBuffer.getStringAttribute(eventAttrs, "m_eventClassType");
			
			if (eventType.equals("AIAnimalEvent")) {
				AIAnimalEvent newEvent = new AIAnimalEvent();
				newEvent.readXML(eventData);
				m_animalEventData[idx - skipped] = newEvent;
			} else if (eventType.equals("AnimalCalvedEvent")) {
				// Calved events are only kept in synchronization mode 1
				if (RMSynchManager.SYNCH_MODE == 1) {	
						AnimalCalvedEvent newEvent = new AnimalCalvedEvent();
						newEvent.readXML(eventData);
						m_animalEventData[idx] = newEvent;
						m_animalEventData[idx - skipped] = newEvent;
				} else {
					skipped++; 
				}
			} else if (eventType.equals("AnimalDeathEvent")) {
				AnimalDeathEvent newEvent = new AnimalDeathEvent();
				newEvent.readXML(eventData);
				m_animalEventData[idx - skipped] = newEvent;
			} else if (eventType.equals("AnimalDraftedEvent")) {
				// Drafted events are only kept in synchronization mode 1
				if (RMSynchManager.SYNCH_MODE == 1) {										
					AnimalDraftedEvent newEvent = new AnimalDraftedEvent();
					newEvent.readXML(eventData);
					m_animalEventData[idx] = newEvent;
					m_animalEventData[idx - skipped] = newEvent;
				} else {
					skipped++; 
				}
			} else if (eventType.equals("CustomAnimalEvent")) {
				CustomAnimalEvent newEvent = new CustomAnimalEvent();
				newEvent.readXML(eventData);
				m_animalEventData[idx - skipped] = newEvent;
			} else if (eventType.equals("EmbryoTransplantEvent")) {
				EmbryoTransplantEvent newEvent = new EmbryoTransplantEvent();
				newEvent.readXML(eventData);
				m_animalEventData[idx - skipped] = newEvent;
			} else if (eventType.equals("InitialAnimalEvent")) {
				InitialAnimalEvent newEvent = new InitialAnimalEvent();
				newEvent.readXML(eventData);
				m_animalEventData[idx - skipped] = newEvent;
			} else if (eventType.equals("MeasureAnimalEvent")) {
				MeasureAnimalEvent newEvent = new MeasureAnimalEvent();
				newEvent.readXML(eventData);
				m_animalEventData[idx - skipped] = newEvent;
			} else if (eventType.equals("PregCheckAnimalEvent")) {
				PregCheckAnimalEvent newEvent = new PregCheckAnimalEvent();
				newEvent.readXML(eventData);
				m_animalEventData[idx - skipped] = newEvent;
			} else if (eventType.equals("PurchaseAnimalEvent")) {
				PurchaseAnimalEvent newEvent = new PurchaseAnimalEvent();
				newEvent.readXML(eventData);
				m_animalEventData[idx - skipped] = newEvent;
			} else if (eventType.equals("ScoreAnimalEvent")) {
				ScoreAnimalEvent newEvent = new ScoreAnimalEvent();
				newEvent.readXML(eventData);
				m_animalEventData[idx - skipped] = newEvent;
			} else if (eventType.equals("SellAnimalEvent")) {
				SellAnimalEvent newEvent = new SellAnimalEvent();
				newEvent.readXML(eventData);
				m_animalEventData[idx - skipped] = newEvent;
			} else if (eventType.equals("ShowAnimalEvent")) {
				ShowAnimalEvent newEvent = new ShowAnimalEvent();
				newEvent.readXML(eventData);
				m_animalEventData[idx - skipped] = newEvent;
			} else if (eventType.equals("TreatAnimalEvent")) {
				TreatAnimalEvent newEvent = new TreatAnimalEvent();
				newEvent.readXML(eventData);
				m_animalEventData[idx - skipped] = newEvent;
			} else if (eventType.equals("ParasiteTestsEvent")) {
				ParasiteTestsEvent newEvent = new ParasiteTestsEvent();
				newEvent.readXML(eventData);
				m_animalEventData[idx - skipped] = newEvent;
			} else if (eventType.equals("ReminderEvent")) {
				ReminderEvent newEvent = new ReminderEvent();
				newEvent.readXML(eventData);
				m_animalEventData[idx - skipped] = newEvent;
			} else if (eventType.equals("WeighAnimalEvent")) {
				WeighAnimalEvent newEvent = new WeighAnimalEvent();
				newEvent.readXML(eventData);
				m_animalEventData[idx - skipped] = newEvent;
			} 
		}
		
		//Trim the slots left over by skipped events.
		if (skipped > 0) {
			// Copies only the packed front of the array. In the example above, length 5 minus 1
			// skipped gives a new array of 4 events.
			AnimalEvent[] newEvents = new AnimalEvent[m_animalEventData.length - skipped];
			for (int idx = 0; idx < newEvents.length; idx++) {
				newEvents[idx] = m_animalEventData[idx];
			}
			m_animalEventData = newEvents;
		}
	
		// Event ordering runs on the trimmed array, so it never sees the empty tail slots left by
		// skipped events.
		fixEventOrder();
		
		// The events were read from the stream above. This consumes the end of their section
		// before the ID records are read.
		in.readThrough("m_animalEventData");
		
		count = in.readThroughListCount();
		m_animalIDRecordData = new AnimalIDRecord[count];
		for (int idx = 0; idx < count; idx++) {
			m_animalIDRecordData[idx] = new AnimalIDRecord();
			m_animalIDRecordData[idx].readXML(in);
		}
		// Consumes the end of the ID records section before the feed events are read.
		in.readThrough("m_animalIDRecordData");
		
		count = in.readThroughListCount();
		m_feedEvents = new FeedApplicationEvent[count];
		for (int idx = 0; idx < count; idx++) {
			m_feedEvents[idx] = new FeedApplicationEvent();
			m_feedEvents[idx].readXML(in);
		}
		// Consumes the end of the feed events section before the lactation records are read.
		in.readThrough("m_feedEvents");
		
		count = in.readThroughListCount();
		m_lactationRecords = new LactationRecord[count];
		for (int idx = 0; idx < count; idx++) {
			m_lactationRecords[idx] = new LactationRecord();
			m_lactationRecords[idx].readXML(in);
		}
		// Consumes the end of the lactation records section, the last nested list in the record.
		in.readThrough("m_lactationRecords");
		
		// Consumes the rest of the animal's element, so the caller's stream is positioned after
		// this record.
		in.readThrough("BeefAnimal");
		
	}
	
	/**
	 * The string overload of readXML does nothing. Animals are read only through the stream
	 * overload above.
	 */
	@Override
	public void readXML(String in) {

	}
	
	/**
	 * Reads change records from an XML file and applies them to this Beef animal.
	 * 
	 * @param file the file holding the change records
	 * @param callingDeviceId the device the changes come from
	 * @param anObjectName description of the incoming object, used in conflict messages
	 * @return true if all changes were applied, false on error
	 * @throws IOException 
	 */
	public boolean processChangesXML(RMXMLFile file, String callingDeviceId, String anObjectName) throws IOException
	{
		
		try {
			// The animal is flagged dirty before anything is read, so it stays flagged even if
			// reading fails partway and some changes are already applied.
			m_isDirty = true;

			String attributes = file.readAttributes();

			// m_changeCount sets how many EntityChangeRecord blocks are read. Each pass must end
			// by consuming that block's closing tag so the next readToNext lands on the following
			// record.
			int changeCount = RMXMLFile.getIntAttribute(attributes, "m_changeCount");

			for(int changeIndex = 0; changeIndex < changeCount; changeIndex++)
			{
				file.readToNext("EntityChangeRecord");

				attributes = file.readAttributes();
				int changeRecordType = RMXMLFile.getIntAttribute(attributes, "m_recordType");
				long synchIndexStamp = RMXMLFile.getLongAttribute(attributes, "m_synchIndexStamp");
				String memberVariableId= RMXMLFile.getStringAttribute(attributes, "m_attributeId");

				// Record type 0 is a change to a single field. Every other value is handled as a
				// change to one element of a list member.
				if (changeRecordType == 0)
				{
					// ELEMENT CHANGE RECORD

					ChangeHistoryMergeDecision decision;
					// The merge decision is taken before the value is applied. A decisionCode of 1
					// means a local change from decision.impactedDeviceId is being overwritten;
					// that device is the one told about the overwrite.
					decision = m_changeHistory.getElementMergeDecision(synchIndexStamp, m_uniqueId, memberVariableId);

					

					// The Value element is always read through, even for an unrecognised member
					// id, so the file position stays aligned for the next record.
					String value = file.readThrough("Value");
					
					// Processes Local ChangeHistory
					if(RanchManagerDataModel.getInstance().getIsMaster())
					{
						ElementChangeRecord localChangeRecord = new ElementChangeRecord(m_uniqueId, memberVariableId);
						localChangeRecord.setDeviceId(callingDeviceId);
						m_changeHistory.pushChange(localChangeRecord);
					}

					// In this branch the incoming value is always applied, whatever the decision
					// code. The code only decides whether an overwrite message is sent first.
					if(memberVariableId.equals("m_markAnimal"))
					{
						


						boolean newValue = RMXMLFile.getBooleanAttribute(value, "m_markAnimal");

						// A conflict message goes out only when the local value really differs. An
						// incoming value equal to the local one overwrites silently.
						if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)&&(m_markAnimal != newValue))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String attributeName = "Mark Animal Indicator";
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, attributeName, callingDeviceId,  decision.impactedDeviceId);
						}

						m_markAnimal = newValue;

					} else if (memberVariableId.equals("m_displayName"))
					{
						


						// String fields are trimmed before they are compared and stored, so values
						// that differ only in surrounding whitespace do not raise a conflict.
						String newValue = RMXMLFile.getStringAttribute(value,"m_displayName").trim();

						if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)&&(!(m_displayName.equals(newValue)))) 
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String attributeName = "Display Name";
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, attributeName, callingDeviceId,  decision.impactedDeviceId);
						}

						m_displayName = newValue;
					} else if (memberVariableId.equals("m_brisketTag")) 
					{
						


						String newValue = RMXMLFile.getStringAttribute(value,"m_brisketTag").trim();

						if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)&&(!(m_brisketTag.equals(newValue))))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String attributeName = "Brisket Tag"; 
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, attributeName, callingDeviceId,  decision.impactedDeviceId);
						}

						m_brisketTag = newValue;
					} else if (memberVariableId.equals("m_tattoo")) 
					{
						


						String newValue = RMXMLFile.getStringAttribute(value,"m_tattoo").trim();

						if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)&&(!(m_tattoo.equals(newValue))))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String attributeName = "Tattoo"; 
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, attributeName, callingDeviceId,  decision.impactedDeviceId);
						}

						m_tattoo = newValue;
					} else if (memberVariableId.equals("m_plasticEarTag")) 
					{
						


						String newValue = RMXMLFile.getStringAttribute(value,"m_plasticEarTag").trim();

						if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)&&(!(m_plasticEarTag.equals(newValue))))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String attributeName = "Plastic Tag"; 
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, attributeName, callingDeviceId,  decision.impactedDeviceId);
						}

						m_plasticEarTag = newValue;
					} else if (memberVariableId.equals("m_metalEarTag")) 
					{
						


						String newValue = RMXMLFile.getStringAttribute(value,"m_metalEarTag").trim();

						if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)&&(!(m_metalEarTag.equals(newValue))))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String attributeName = "Metal Tag"; 
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, attributeName, callingDeviceId,  decision.impactedDeviceId);
						}

						m_metalEarTag = newValue;
					} else if (memberVariableId.equals("m_name"))
					{
						


						String newValue = RMXMLFile.getStringAttribute(value,"m_name").trim();

						if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)&&(!(m_name.equals(newValue))))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String attributeName = "Name";
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, attributeName, callingDeviceId,  decision.impactedDeviceId);
						}

						m_name = newValue;
					} else if (memberVariableId.equals("m_breed")) { 
						


						// ID-valued members are read with getIDAttribute rather than
						// getStringAttribute. Dam, sire, surrogate dam and breeder use the same
						// call.
						String newValue = RMXMLFile.getIDAttribute(value,"m_breed").trim();

						if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)&&(!(m_breed.equals(newValue))))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String attributeName = "Breed";
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, attributeName, callingDeviceId,  decision.impactedDeviceId);
						} 

						m_breed = newValue;
					} else if (memberVariableId.equals("m_birthDate"))
					{
						


						// A fresh Date is filled in by getAttribute and then replaces the field.
						// The old Date object is never changed in place.
						Date newValue = new Date();
						RMXMLFile.getAttribute(value, "m_birthDate", newValue);

						if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)&&(!(m_birthDate.equals(newValue))))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String attributeName = "Birth Date";
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, attributeName, callingDeviceId,  decision.impactedDeviceId);
						}

						m_birthDate = newValue;
					} else if (memberVariableId.equals("m_birthWeight"))
					{
						


						String newValue = RMXMLFile.getStringAttribute(value,"m_birthWeight").trim();

						if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)&&(!(m_birthWeight.equals(newValue))))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String attributeName = "Birth Weight";
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, attributeName, callingDeviceId,  decision.impactedDeviceId);
						}

						m_birthWeight = newValue;
					} else if ( memberVariableId.equals("m_status")) 
					{
						


						int newValue = RMXMLFile.getIntAttribute(value,"m_status");

						if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)&&(m_status != newValue))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String attributeName = "Status";
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, attributeName, callingDeviceId,  decision.impactedDeviceId);
						}

						m_status = newValue;
					} else if ( memberVariableId.equals("m_gender")) 
					{
						


						int newValue = RMXMLFile.getIntAttribute(value,"m_gender");

						if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)&&(m_gender != newValue))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String attributeName = "Gender";
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, attributeName, callingDeviceId,  decision.impactedDeviceId);
						} 

						m_gender = newValue;
					} else if (memberVariableId.equals("m_birthEase")) 
					{
						


						String newValue = RMXMLFile.getStringAttribute(value,"m_birthEase").trim();

						if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)&&(!(m_birthEase.equals(newValue))))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String attributeName = "Birth Ease";
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, attributeName, callingDeviceId,  decision.impactedDeviceId);
						}

						m_birthEase = newValue;
					} else if (memberVariableId.equals("m_horns"))
					{
						


						int newValue = RMXMLFile.getIntAttribute(value,"m_horns");

						if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)&&(m_horns != newValue))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String attributeName = "Horns"; 
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, attributeName, callingDeviceId,  decision.impactedDeviceId);
						}

						m_horns = newValue;
					} else if (memberVariableId.equals("m_damId"))
					{
						


						String newValue = RMXMLFile.getIDAttribute(value,"m_damId").trim();

						if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)&&(!(m_damId.equals(newValue))))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String attributeName = "Dam";
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, attributeName, callingDeviceId,  decision.impactedDeviceId);
						}

						m_damId = newValue;
					} else if (memberVariableId.equals("m_sireId")) 
					{
						


						String newValue = RMXMLFile.getIDAttribute(value,"m_sireId").trim();

						if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)&&(!(m_sireId.equals(newValue))))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String attributeName = "Sire";
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, attributeName, callingDeviceId,  decision.impactedDeviceId);
						}

						m_sireId = newValue;
					} else if (memberVariableId.equals("m_pureBread")) 
					{
						


						boolean newValue = RMXMLFile.getBooleanAttribute(value,"m_pureBread");

						if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)&&(m_pureBread != newValue))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String attributeName = "Purebred Indicator";
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, attributeName, callingDeviceId,  decision.impactedDeviceId);
						}

						m_pureBread = newValue;
					} else if (memberVariableId.equals("m_description")) 
					{
						


						String newValue = RMXMLFile.getStringAttribute(value,"m_description").trim();

						if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)&&(!(m_description.equals(newValue))))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String attributeName = "Description"; 
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, attributeName, callingDeviceId,  decision.impactedDeviceId);
						}

						m_description = newValue;
					} else if (memberVariableId.equals("m_raised"))
					{
						


						boolean newValue = RMXMLFile.getBooleanAttribute(value,"m_raised");

						if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)&&(m_raised != newValue))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String attributeName = "Raised Indicator"; 
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, attributeName, callingDeviceId,  decision.impactedDeviceId);
						}

						m_raised = newValue;
					} else if (memberVariableId.equals("m_weaningDate"))
					{
						


						Date newValue = new Date();
						RMXMLFile.getAttribute(value, "m_weaningDate", newValue);

						if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)&&(!(m_weaningDate.equals(newValue))))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String attributeName = "Weaning Date"; 
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, attributeName, callingDeviceId,  decision.impactedDeviceId);
						}

						m_weaningDate = newValue;
					} else if (memberVariableId.equals("m_yearlingDate"))
					{
						


						Date newValue = new Date();
						RMXMLFile.getAttribute(value, "m_yearlingDate", newValue);

						if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)&&(!(m_yearlingDate.equals(newValue))))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String attributeName = "Yearling Date"; 
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, attributeName, callingDeviceId,  decision.impactedDeviceId);
						}

						m_yearlingDate = newValue;
					} else if (memberVariableId.equals("m_weaningWeight"))
					{
						


						String newValue = RMXMLFile.getStringAttribute(value,"m_weaningWeight").trim();

						if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)&&(!(m_weaningWeight.equals(newValue))))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String attributeName = "Weaning Weight"; 
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, attributeName, callingDeviceId,  decision.impactedDeviceId);
						}

						m_weaningWeight = newValue;
					} else if (memberVariableId.equals("m_yearlingWeight"))
					{
						


						String newValue = RMXMLFile.getStringAttribute(value,"m_yearlingWeight").trim();

						if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)&&(!(m_yearlingWeight.equals(newValue))))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String attributeName = "Yearling Weight";
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, attributeName, callingDeviceId,  decision.impactedDeviceId);
						}

						m_yearlingWeight = newValue;
					} else if (memberVariableId.equals("m_markForSale"))
					{
						


						boolean newValue = RMXMLFile.getBooleanAttribute(value,"m_markForSale");

						if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)&&(m_markForSale != newValue))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String attributeName = "Mark for Sale Indicator"; 
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, attributeName, callingDeviceId,  decision.impactedDeviceId);
						}

						m_markForSale = newValue;
					} else if (memberVariableId.equals("m_color"))
					{
						


						String newValue = RMXMLFile.getStringAttribute(value,"m_color").trim();

						if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)&&(!(m_color.equals(newValue))))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String attributeName = "Color"; 
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, attributeName, callingDeviceId,  decision.impactedDeviceId);
						}

						m_color = newValue;
					}  else if (memberVariableId.equals("m_isTwin")) {
						


						boolean newValue = RMXMLFile.getBooleanAttribute(value,"m_isTwin");

						if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)&&(m_isTwin != newValue))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String attributeName = "Twin Indicator";
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, attributeName, callingDeviceId,  decision.impactedDeviceId);
						}

						m_isTwin = newValue;
					} else if (memberVariableId.equals("m_isStocker")) 
					{
						


						boolean newValue = RMXMLFile.getBooleanAttribute(value,"m_isStocker");

						if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)&&(m_isStocker != newValue))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String attributeName = "Mark as Feeder Indicator";
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, attributeName, callingDeviceId,  decision.impactedDeviceId);
						}

						m_isStocker = newValue;
					} else if (memberVariableId.equals("m_surrogateDamId"))
					{
						


						String newValue = RMXMLFile.getIDAttribute(value,"m_surrogateDamId").trim();

						if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)&&(!(m_surrogateDamId.equals(newValue))))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String attributeName = "Surrogate Dam";
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, attributeName, callingDeviceId,  decision.impactedDeviceId);
						}

						m_surrogateDamId = newValue;
					} else if (memberVariableId.equals("m_breederId"))
					{
						


						String newValue = RMXMLFile.getIDAttribute(value,"m_breederId").trim();

						if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)&&(!(m_breederId.equals(newValue))))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String attributeName = "Breeder";
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, attributeName, callingDeviceId,  decision.impactedDeviceId);
						}

						m_breederId = newValue;
					} else if (memberVariableId.equals("m_ageVerified")) {
						


						boolean newValue = RMXMLFile.getBooleanAttribute(value,"m_ageVerified");

						if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)&&(m_ageVerified != newValue)) 
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String attributeName = "Age Verified Indicator"; 
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, attributeName, callingDeviceId,  decision.impactedDeviceId);
						}

						m_ageVerified = newValue;
					} else if (memberVariableId.equals("m_birthYear"))
					{
						


						int newValue = RMXMLFile.getIntAttribute(value,"m_birthYear");

						if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)&&(m_birthYear != newValue))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String attributeName = "Birth Year";
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, attributeName, callingDeviceId,  decision.impactedDeviceId);
						}

						m_birthYear = newValue;
					} else if (memberVariableId.equals("m_group"))
					{
						


						String newValue = RMXMLFile.getStringAttribute(value,"m_group").trim();

						if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)&&(!(m_group.equals(newValue))))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String attributeName = "Group";
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, attributeName, callingDeviceId,  decision.impactedDeviceId);
						}

						m_group = newValue;
					} else if (memberVariableId.equals("m_showTitle"))
					{
						


						String newValue = RMXMLFile.getStringAttribute(value,"m_showTitle").trim();

						if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)&&(!(m_showTitle.equals(newValue))))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String attributeName = "Show Title";
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, attributeName, callingDeviceId,  decision.impactedDeviceId);
						}

						m_showTitle = newValue;
					} else if (memberVariableId.equals("m_productionTitle"))
					{
						


						String newValue = RMXMLFile.getStringAttribute(value,"m_productionTitle").trim();

						if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)&&(!(m_productionTitle.equals(newValue))))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String attributeName = "Production Title";
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, attributeName, callingDeviceId,  decision.impactedDeviceId);
						}

						m_productionTitle = newValue;
					} else if (memberVariableId.equals("m_linearAppraisalDate"))
					{
						


						Date newValue = new Date();
						RMXMLFile.getAttribute(value, "m_linearAppraisalDate", newValue);

						if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)&&(!(m_linearAppraisalDate.equals(newValue))))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String attributeName = "Linear Appraisal Date";
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, attributeName, callingDeviceId,  decision.impactedDeviceId);
						}

						m_linearAppraisalDate = newValue;
					} else if (memberVariableId.equals("m_generalAppearanceScore"))
					{
						


						String newValue = RMXMLFile.getStringAttribute(value,"m_generalAppearanceScore").trim();

						if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)&&(!(m_generalAppearanceScore.equals(newValue))))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String attributeName = "General Appearance Score";
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, attributeName, callingDeviceId,  decision.impactedDeviceId);
						}

						m_generalAppearanceScore = newValue;
					} else if (memberVariableId.equals("m_bodyCapacityScore"))
					{
						


						String newValue = RMXMLFile.getStringAttribute(value,"m_bodyCapacityScore").trim();

						if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)&&(!(m_bodyCapacityScore.equals(newValue))))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String attributeName = "Body Capacity Score";
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, attributeName, callingDeviceId,  decision.impactedDeviceId);
						}

						m_bodyCapacityScore = newValue;
					} else if (memberVariableId.equals("m_mammaryScore"))
					{
						


						String newValue = RMXMLFile.getStringAttribute(value,"m_mammaryScore").trim();

						if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)&&(!(m_mammaryScore.equals(newValue))))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String attributeName = "Mammary Score";
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, attributeName, callingDeviceId,  decision.impactedDeviceId);
						}

						m_mammaryScore = newValue;
					} else if (memberVariableId.equals("m_dairyCharacterScore"))
					{
						


						String newValue = RMXMLFile.getStringAttribute(value,"m_dairyCharacterScore").trim();

						if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)&&(!(m_dairyCharacterScore.equals(newValue))))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String attributeName = "Dairy Character Score";
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, attributeName, callingDeviceId,  decision.impactedDeviceId);
						}

						m_dairyCharacterScore = newValue;
					} else if (memberVariableId.equals("m_linearAppraisalScore"))
					{
						


						String newValue = RMXMLFile.getStringAttribute(value,"m_linearAppraisalScore").trim();

						if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)&&(!(m_linearAppraisalScore.equals(newValue))))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String attributeName = "Linear Appraisal Score";
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, attributeName, callingDeviceId,  decision.impactedDeviceId);
						}

						m_linearAppraisalScore = newValue;
					} else if (memberVariableId.equals("m_registrationNumber"))
					{
						


						String newValue = RMXMLFile.getStringAttribute(value,"m_registrationNumber").trim();

						if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)&&(!(m_pureBreadData.getRegistrationNumber().equals(newValue))))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String attributeName = "Registration Number";
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, attributeName, callingDeviceId,  decision.impactedDeviceId);
						}

						m_pureBreadData.setRegistrationNumber(newValue);
					} else if (memberVariableId.equals("m_imageIndex"))
					{
						


						int newValue = RMXMLFile.getIntAttribute(value,"m_imageIndex");

						if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)&&(m_imageIndex != newValue))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String attributeName = "Image Index";
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, attributeName, callingDeviceId,  decision.impactedDeviceId);
						}

						m_imageIndex = newValue;
					} else if (memberVariableId.equals("m_imageFiles")) 
					{
						


						// Unlike the scalar fields, the image list sends its overwrite message on
						// decisionCode 1 without comparing contents.
						if(decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String attributeName = "Image Files";
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, attributeName, callingDeviceId,  decision.impactedDeviceId);
						}

						String imageFileData = RMXMLFile.getStringAttribute(value, "m_imageFiles");
						RMXMLBuffer imageBuffer = new RMXMLBuffer(imageFileData);
						// The buffer starts with a list count, followed by that many ImageFile
						// entries. The count sets the size of the new array.
						int imageCount = imageBuffer.readThroughListCount();
						// The whole image array is replaced, not merged. An incoming count of zero
						// leaves the animal with no image files.
						m_imageFiles = new String[imageCount];

						for(int imageFileIndx = 0; imageFileIndx < imageCount; imageFileIndx++)
						{
							m_imageFiles[imageFileIndx] = RMXMLBuffer.getStringAttribute(imageBuffer.readThrough("ImageFile"), "ImageFile");
						}
					} else if (memberVariableId.equals("m_pureBreadData"))
					{
						


						String purebredData = RMXMLFile.getAttribute(value, "m_pureBreadData");
						RMXMLBuffer xmlBuffer = new RMXMLBuffer(purebredData);

						String typeAttrs = xmlBuffer.readAttributes();
						// m_moduleType selects the concrete PurebredData subclass. An unrecognised
						// type matches no branch and leaves the existing purebred data as it is.
						String mouduleType = RMXMLBuffer.getStringAttribute(typeAttrs, "m_moduleType");


						if(mouduleType.equals("DefaultPurebredData"))
						{
							DefaultPurebredData newData = new DefaultPurebredData();
							newData.readXML(purebredData);						
							m_pureBreadData = newData;
						} 
						else if(mouduleType.equals("AngusPurebredData"))
						{
							AngusPurebredData newData = new AngusPurebredData();
							newData.readXML(purebredData);						
							m_pureBreadData = newData;
						} 
						else if(mouduleType.equals("BrafordPurebredData"))
						{
							BrafordPurebredData newData = new BrafordPurebredData();
							newData.readXML(purebredData);						
							m_pureBreadData = newData;
						}
						else if(mouduleType.equals("BrangusPurebredData"))
						{
							BrangusPurebredData newData = new BrangusPurebredData();
							newData.readXML(purebredData);						
							m_pureBreadData = newData;
						}
						else if(mouduleType.equals("CanadianAngusPurebredData"))
						{
							CanadianAngusPurebredData newData = new CanadianAngusPurebredData();
							newData.readXML(purebredData);						
							m_pureBreadData = newData;
						}
						else if(mouduleType.equals("CharolaisPurebredData"))
						{
							CharolaisPurebredData newData = new CharolaisPurebredData();
							newData.readXML(purebredData);						
							m_pureBreadData = newData;
						}
						else if(mouduleType.equals("GelbviehPurebredData"))
						{
							GelbviehPurebredData newData = new GelbviehPurebredData();
							newData.readXML(purebredData);						
							m_pureBreadData = newData;
						}
						else if(mouduleType.equals("HerefordPurebredData"))
						{
							HerefordPurebredData newData = new HerefordPurebredData();
							newData.readXML(purebredData);						
							m_pureBreadData = newData;
						}
						else if(mouduleType.equals("LimousinPurebredData"))
						{
							LimousinPurebredData newData = new LimousinPurebredData();
							newData.readXML(purebredData);						
							m_pureBreadData = newData;
						}
						else if(mouduleType.equals("SalersPurebredData"))
						{
							SalersPurebredData newData = new SalersPurebredData();
							newData.readXML(purebredData);						
							m_pureBreadData = newData;
						}
						else if(mouduleType.equals("SimmentalPurebredData"))
						{
							SimmentalPurebredData newData = new SimmentalPurebredData();
							newData.readXML(purebredData);						
							m_pureBreadData = newData;
						}

						// For purebred data the overwrite message is sent after the data has been
						// replaced.
						if(decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String attributeName = "Purebred Data";
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, attributeName, callingDeviceId,  decision.impactedDeviceId);
						}
					}

					// After an overwrite, the local change record that lost is credited to the
					// sending device.
					if(decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
					{
						decision.localChangeRecord.setDeviceId(callingDeviceId);
					}

				}// end ELEMENT CHANGE RECORD

				else // LIST ELEMENT CHANGE RECORD
				{

					// The list change types pushed below are 0 for insert, 1 for update and 2 for
					// delete.
					int listChangeType = RMXMLFile.getIntAttribute(attributes, "m_listChangeType");
					String anObjectId = RMXMLFile.getIDAttribute(attributes, "m_uniqueId");
					String objectDesc = RMXMLFile.getStringAttribute(attributes, "m_objectDesc");

					// This moves only to the start of Value. Inserts read the value through as
					// text, while updates read it from the file.
					file.readToNext("Value");


					if (memberVariableId.equals("m_notes"))
					{
						// NOTES

						JournalEntry objectRecord = getNoteById(anObjectId);
						ChangeHistoryMergeDecision decision;
						decision = m_changeHistory.getListElementMergeDecision(synchIndexStamp, m_uniqueId, memberVariableId, anObjectId, listChangeType);


						// Only decision codes 0 and 1 apply the change. Any other code skips the
						// record, and the closing readThrough after the branches moves on to the
						// next record.
						if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_ACCEPT)||(decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT))
						{
							

							//Check to see if this is a delete request
							if(listChangeType == ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE)
							{
								if(objectRecord != null)
								{
									// Delete builds an array one shorter, copying entries before
									// the match and shifting later entries down by one. For
									// example, [A,B,C] minus B gives i=0 → A and i=1 (match) → C,
									// so the result is [A,C].
									JournalEntry[] replacements = new JournalEntry[m_notes.length - 1];
									boolean found = false;

									for (int i  = 0; i < (m_notes.length -1); i++)
									{
										if(m_notes[i].getUniqueId().equals(anObjectId))
										{
											found = true;
											replacements[i] = m_notes[i+1];
										} else {
											if(found)
											{
												replacements[i] = m_notes[i+1];
											} else {
												replacements[i]= m_notes[i];
											}
										}
									}

									//Check the very last element of m_notes
									//Need to check length of one as special case of last element, s/b no issue on length 0
									if((m_notes.length == 1) && (m_notes[0].getUniqueId().equals(anObjectId)))
									{
										found = true;
									}

									if(m_notes.length > 1)
									{
										if(m_notes[m_notes.length-1].getUniqueId().equals(anObjectId))
										{
											found = true;
										}
									}


									// If no entry has the id, the array and history are left
									// untouched and no message is sent.
									if(found)
									{						
										m_notes = replacements;

										
										if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
										{
											String message = "A Note from " + objectDesc + " within " + getUniqueDisplayName() + " in the" + anObjectName +  " Module";
											RanchManagerDataModel.sendEntityDeleteOverwriteMessage(message, callingDeviceId, decision.impactedDeviceId);
											decision.localChangeRecord.setDeviceId(callingDeviceId);
										}



										// Processes Local ChangeHistory
										//Must make a change to ChangeRecord
										if(RanchManagerDataModel.getInstance().getIsMaster())
										{
											ListElementChangeRecord localChangeRecord = new ListElementChangeRecord(m_uniqueId, "m_notes", anObjectId, ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE,  objectDesc);
											localChangeRecord.setDeviceId(callingDeviceId);
											m_changeHistory.pushChange(localChangeRecord);
										}

									}
								}

							} else {

								// NON DELETE: INSERT OR UPDATE

								if (objectRecord == null)
								{
									// INSERT
									objectRecord = new JournalEntry();
									
									String value = file.readThrough("Value");

									// The insert happens only when the value contains an
									// EventEntry element. Otherwise the record is dropped with no
									// history entry.
									if(value.indexOf("EventEntry")!= -1)
									{
										objectRecord.readXML(value);

										// New entries are always appended at the end, keeping the
										// order of the existing entries.
										JournalEntry[] replacements = new  JournalEntry[m_notes.length + 1];

										for(int i =0 ; i < m_notes.length; i++)
										{
											replacements[i] = m_notes[i];
										}

										replacements[m_notes.length] = objectRecord;
										m_notes = replacements;

										if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
										{
											String message = "A Note from " + objectDesc + " within " + getUniqueDisplayName() + " in the" + anObjectName +  " Module";
											RanchManagerDataModel.sendEntityInsertConflictMessage(message, callingDeviceId, decision.impactedDeviceId);
											decision.localChangeRecord.setDeviceId(callingDeviceId);
										} 
										
										// Processes Local ChangeHistory
										//Must make a change to ChangeRecord
										if(RanchManagerDataModel.getInstance().getIsMaster())
										{
											ListElementChangeRecord localChangeRecord = new ListElementChangeRecord(m_uniqueId, "m_notes", anObjectId, ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT, objectDesc);
											localChangeRecord.setDeviceId(callingDeviceId);
											m_changeHistory.pushChange(localChangeRecord);
										}
									}

								} else {

									// UPDATE
									objectRecord.readXML(file);

									if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
									{
										String message = "A Note from " + objectDesc + " within " + getUniqueDisplayName() + " in the" + anObjectName +  " Module";
										RanchManagerDataModel.sendEntityUpdateConflictMessage(message, callingDeviceId, decision.impactedDeviceId);
										decision.localChangeRecord.setDeviceId(callingDeviceId);
									}
									
									// Processes Local ChangeHistory
									//Must make a change to ChangeRecord
									if(RanchManagerDataModel.getInstance().getIsMaster())
									{
										ListElementChangeRecord localChangeRecord = new ListElementChangeRecord(m_uniqueId, "m_notes", objectRecord.getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE,  objectDesc);
										localChangeRecord.setDeviceId(callingDeviceId);
										m_changeHistory.pushChange(localChangeRecord);
									}

								}
							}
						}

						// END NOTES

					} else if(memberVariableId.equals("m_gestationData"))
					{
						// GESTATION DATA

						GestationData objectRecord = getGestationRecordById(anObjectId);
						ChangeHistoryMergeDecision decision;
						decision = m_changeHistory.getListElementMergeDecision(synchIndexStamp, m_uniqueId, memberVariableId, anObjectId, listChangeType);

						

						if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_ACCEPT)||(decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT))
						{
							

							//Check to see if this is a delete request
							if(listChangeType == ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE)
							{
								// Processing Delete

								GestationData[] replacements = new GestationData[m_gestationData.length - 1];
								boolean found = false;

								for (int i  = 0; i < (m_gestationData.length -1); i++)
								{
									if(m_gestationData[i].getUniqueId().equals(anObjectId))
									{
										found = true;
										replacements[i] = m_gestationData[i+1];
									} else {
										if(found)
										{
											replacements[i] = m_gestationData[i+1];
										} else {
											replacements[i]= m_gestationData[i];
										}
									}
								}

								//Check the very last element of m_gestationData
								//Need to check length of one as special case of last element, s/b no issue on length 0
								if((m_gestationData.length == 1) && (m_gestationData[0].getUniqueId().equals(anObjectId)))
								{
									found = true;
								}

								if(m_gestationData.length > 1)
								{
									if(m_gestationData[m_gestationData.length-1].getUniqueId().equals(anObjectId))
									{
										found = true;
									}
								}

								if(found)
								{
									m_gestationData = replacements;

									if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
									{

										String message = "A Gestation Record from " + objectDesc + " within " + getUniqueDisplayName() + " in the" + anObjectName +  " Module";
										RanchManagerDataModel.sendEntityDeleteOverwriteMessage(message, callingDeviceId, decision.impactedDeviceId);
										decision.localChangeRecord.setDeviceId(callingDeviceId);
									}
									
									// Processes Local ChangeHistory
									//Must make a change to ChangeRecord
									if(RanchManagerDataModel.getInstance().getIsMaster())
									{
										ListElementChangeRecord localChangeRecord = new ListElementChangeRecord(m_uniqueId, "m_gestationData", anObjectId, ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE,  objectDesc);
										localChangeRecord.setDeviceId(callingDeviceId);
										m_changeHistory.pushChange(localChangeRecord);
									}


								}

								// END Processing Delete

							} else {
								// NON DELETE

								if (objectRecord == null)
								{
									// INSERT
									objectRecord = new GestationData();
									
									String value = file.readThrough("Value");

									// Gestation inserts follow the same rule and apply only when
									// the value contains a GestationData element.
									if(value.indexOf("GestationData")!= -1)
									{
										objectRecord.readXML(value);

										GestationData[] replacements = new  GestationData[m_gestationData.length + 1];

										for(int i =0 ; i < m_gestationData.length; i++)
										{
											replacements[i] = m_gestationData[i];
										}

										replacements[m_gestationData.length] = objectRecord;
										m_gestationData = replacements;

										if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
										{
											String message = "A Gestation Record from " + objectDesc + " within " + getUniqueDisplayName() + " in the" + anObjectName +  " Module";
											RanchManagerDataModel.sendEntityInsertConflictMessage(message, callingDeviceId, decision.impactedDeviceId);
											decision.localChangeRecord.setDeviceId(callingDeviceId);
										} 

										// Processes Local ChangeHistory
										//Must make a change to ChangeRecord
										if(RanchManagerDataModel.getInstance().getIsMaster())
										{
											ListElementChangeRecord localChangeRecord = new ListElementChangeRecord(m_uniqueId, "m_gestationData", anObjectId, ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT, objectDesc);
											localChangeRecord.setDeviceId(callingDeviceId);
											m_changeHistory.pushChange(localChangeRecord);
										}
									}

									// END INSERT

								} else {
									// UPDATE


									objectRecord.readXML(file);

									if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
									{
										String message = "A Gestation Record from " + objectDesc + " within " + getUniqueDisplayName() + " in the" + anObjectName +  " Module";
										RanchManagerDataModel.sendEntityUpdateConflictMessage(message, callingDeviceId, decision.impactedDeviceId);
										decision.localChangeRecord.setDeviceId(callingDeviceId);
									}									

									// Processes Local ChangeHistory
									//Must make a change to ChangeRecord
									if(RanchManagerDataModel.getInstance().getIsMaster())
									{
										ListElementChangeRecord localChangeRecord = new ListElementChangeRecord(m_uniqueId, "m_gestationData", anObjectId, ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE,  objectDesc);
										localChangeRecord.setDeviceId(callingDeviceId);
										m_changeHistory.pushChange(localChangeRecord);
									}

									// END UPDATE


								}
							} //end non-delete

						}
						
						
					} else if (memberVariableId.equals("m_animalEventData")) {
						// AnimalEvents
						
						AnimalEvent objectRecord = getAnimalEventById(anObjectId);
						ChangeHistoryMergeDecision decision;
						decision = m_changeHistory.getListElementMergeDecision(synchIndexStamp, m_uniqueId, memberVariableId, anObjectId, listChangeType);

						

						if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_ACCEPT)||(decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT))
						{
							

							//Check to see if this is a delete request
							if(listChangeType == ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE)
							{
								// Processing Delete

								AnimalEvent[] replacements = new AnimalEvent[m_animalEventData.length - 1];
								boolean found = false;

								for (int i  = 0; i < (m_animalEventData.length -1); i++)
								{
									if(m_animalEventData[i].getUniqueId().equals(anObjectId))
									{
										found = true;
										replacements[i] = m_animalEventData[i+1];
									} else {
										if(found)
										{
											replacements[i] = m_animalEventData[i+1];
										} else {
											replacements[i]= m_animalEventData[i];
										}
									}
								}

								//Check the very last element of m_animalEventData
								//Need to check length of one as special case of last element, s/b no issue on length 0
								if((m_animalEventData.length == 1) && (m_animalEventData[0].getUniqueId().equals(anObjectId)))
								{
									found = true;
								}

								if(m_animalEventData.length > 1)
								{
									if(m_animalEventData[m_animalEventData.length-1].getUniqueId().equals(anObjectId))
									{
										found = true;
									}
								}

								if(found)
								{
									m_animalEventData = replacements;

									if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
									{

										String message = "" + objectDesc + " within " + getUniqueDisplayName() + " in the" + anObjectName +  " Module";
										RanchManagerDataModel.sendEntityDeleteOverwriteMessage(message, callingDeviceId, decision.impactedDeviceId);
										decision.localChangeRecord.setDeviceId(callingDeviceId);
									}
									
									// Processes Local ChangeHistory
									//Must make a change to ChangeRecord
									if(RanchManagerDataModel.getInstance().getIsMaster())
									{
										ListElementChangeRecord localChangeRecord = new ListElementChangeRecord(m_uniqueId, "m_animalEventData", anObjectId, ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, objectDesc);
										localChangeRecord.setDeviceId(callingDeviceId);
										m_changeHistory.pushChange(localChangeRecord);
									}

								}

								// END Processing Delete

							} else {
								// NON DELETE

								if (objectRecord == null && listChangeType == ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT)
								{
									// INSERT

									//traverse cloud storage format creating missing records
									String value = file.readThrough("Value");
									
									if (value.indexOf("AnimalEvent") != -1)
									{
										RMXMLBuffer xmlBuffer = new RMXMLBuffer(value);
										
										String typeAttrs = xmlBuffer.readAttributes();
										// m_eventClassType picks the AnimalEvent subclass to
										// build. An unknown type leaves anEvent null, and nothing
										// is inserted.
										String eventType = RMXMLBuffer.getStringAttribute(typeAttrs, "m_eventClassType");
										
										AnimalEvent anEvent = null;
										
										if(eventType.equals("AIAnimalEvent")) {
											anEvent = new AIAnimalEvent();
											anEvent.readXML(value);
										} else if (eventType.equals("AnimalCalvedEvent")) {
											anEvent = new AnimalCalvedEvent();
											anEvent.readXML(value);
										} else if (eventType.equals("AnimalDeathEvent")) {
											anEvent = new AnimalDeathEvent();
											anEvent.readXML(value);
										} else if (eventType.equals("AnimalDraftedEvent")) {
											anEvent = new AnimalDraftedEvent();
											anEvent.readXML(value);
										} else if (eventType.equals("CustomAnimalEvent")) {
											anEvent = new CustomAnimalEvent();
											anEvent.readXML(value);
										} else if (eventType.equals("EmbryoTransplantEvent")) {
											anEvent = new EmbryoTransplantEvent();
											anEvent.readXML(value);
										} else if (eventType.equals("InitialAnimalEvent")) {
											anEvent = new InitialAnimalEvent();
											anEvent.readXML(value);
										} else if (eventType.equals("MeasureAnimalEvent")) {
											anEvent = new MeasureAnimalEvent();
											anEvent.readXML(value);
										} else if (eventType.equals("PregCheckAnimalEvent")) {
											anEvent = new PregCheckAnimalEvent();
											anEvent.readXML(value);
										} else if (eventType.equals("PurchaseAnimalEvent")) {
											anEvent = new PurchaseAnimalEvent();
											anEvent.readXML(value);
										} else if (eventType.equals("ScoreAnimalEvent")) {
											anEvent = new ScoreAnimalEvent();
											anEvent.readXML(value);
										} else if (eventType.equals("SellAnimalEvent")) {
											anEvent = new SellAnimalEvent();
											anEvent.readXML(value);
										} else if (eventType.equals("ShowAnimalEvent")) {
											anEvent = new ShowAnimalEvent();
											anEvent.readXML(value);
										} else if (eventType.equals("TreatAnimalEvent")) {
											anEvent = new TreatAnimalEvent();
											anEvent.readXML(value);
										} else if (eventType.equals("ParasiteTestsEvent")) {
											anEvent = new ParasiteTestsEvent();
											anEvent.readXML(value);
										} else if (eventType.equals("ReminderEvent")) {
											anEvent = new ReminderEvent();
											anEvent.readXML(value);
										} else if (eventType.equals("WeighAnimalEvent")) {
											anEvent = new WeighAnimalEvent();
											anEvent.readXML(value);
										} 
										
										
										if(anEvent != null) 
										{
											AnimalEvent[] replacements = new  AnimalEvent[m_animalEventData.length + 1];
	
											for(int i =0 ; i < m_animalEventData.length; i++)
											{
												replacements[i] = m_animalEventData[i];
											}
	
											replacements[m_animalEventData.length] = anEvent;
											m_animalEventData = replacements;
	
											if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
											{
												String message = "" + objectDesc + " within " + getUniqueDisplayName() + " in the" + anObjectName +  " Module";
												RanchManagerDataModel.sendEntityInsertConflictMessage(message, callingDeviceId, decision.impactedDeviceId);
												decision.localChangeRecord.setDeviceId(callingDeviceId);
											} 
											
											// Processes Local ChangeHistory
											//Must make a change to ChangeRecord
											if(RanchManagerDataModel.getInstance().getIsMaster())
											{
												ListElementChangeRecord localChangeRecord = new ListElementChangeRecord(m_uniqueId, "m_animalEventData", anObjectId, ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT, objectDesc);
												localChangeRecord.setDeviceId(callingDeviceId);
												m_changeHistory.pushChange(localChangeRecord);
											}
										}
									} else {
										// no AnimalEvent in the value: skip this change record
										if (value.indexOf("AnimalEvent") == -1) {
										
											LogService.warning(this, "Could not find AnimalEvent to insert while doing an processChangesFromCloud. Object Description: "+objectDesc);
											// continue jumps straight to the next loop pass, so
											// the readThrough of this record's closing
											// EntityChangeRecord tag below is not run for it.
											continue;
										}
									}

									// END INSERT

								} else if (objectRecord != null) {
									// UPDATE


									//traverse cloud storage format transferring to db	
									objectRecord.readXML(file);

									if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
									{
										String message = "" + objectDesc + " within " + getUniqueDisplayName() + " in the" + anObjectName +  " Module";
										RanchManagerDataModel.sendEntityUpdateConflictMessage(message, callingDeviceId, decision.impactedDeviceId);
										decision.localChangeRecord.setDeviceId(callingDeviceId);
									}									

									// Processes Local ChangeHistory
									//Must make a change to ChangeRecord
									if(RanchManagerDataModel.getInstance().getIsMaster())
									{
										ListElementChangeRecord localChangeRecord = new ListElementChangeRecord(m_uniqueId, "m_animalEventData", anObjectId, ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE,  objectDesc);
										localChangeRecord.setDeviceId(callingDeviceId);
										m_changeHistory.pushChange(localChangeRecord);
									}

									// END UPDATE


								}
							} //end non-delete

						}
						
						// END AnimalEvents
						
						
					}
					else if (memberVariableId.equals("m_animalIDRecordData")) {
						// AnimalIdRecords

						AnimalIDRecord objectRecord = getAnimalIDRecordById(anObjectId);
						ChangeHistoryMergeDecision decision;
						decision = m_changeHistory.getListElementMergeDecision(synchIndexStamp, m_uniqueId, memberVariableId, anObjectId, listChangeType);

						

						if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_ACCEPT)||(decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT))
						{
							

							//Check to see if this is a delete request
							if(listChangeType == ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE)
							{
								// Processing Delete

								AnimalIDRecord[] replacements = new AnimalIDRecord[m_animalIDRecordData.length - 1];
								boolean found = false;

								for (int i  = 0; i < (m_animalIDRecordData.length -1); i++)
								{
									if(m_animalIDRecordData[i].getUniqueId().equals(anObjectId))
									{
										found = true;
										replacements[i] = m_animalIDRecordData[i+1];
									} else {
										if(found)
										{
											replacements[i] = m_animalIDRecordData[i+1];
										} else {
											replacements[i]= m_animalIDRecordData[i];
										}
									}
								}

								//Check the very last element of m_animalIDRecordData
								//Need to check length of one as special case of last element, s/b no issue on length 0
								if((m_animalIDRecordData.length == 1) && (m_animalIDRecordData[0].getUniqueId().equals(anObjectId)))
								{
									found = true;
								}

								if(m_animalIDRecordData.length > 1)
								{
									if(m_animalIDRecordData[m_animalIDRecordData.length-1].getUniqueId().equals(anObjectId))
									{
										found = true;
									}
								}

								if(found)
								{
									m_animalIDRecordData = replacements;

									if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
									{

										String message = "An Animal ID Record: " + objectDesc + " within " + getUniqueDisplayName() + " in the" + anObjectName +  " Module";
										RanchManagerDataModel.sendEntityDeleteOverwriteMessage(message, callingDeviceId, decision.impactedDeviceId);
										decision.localChangeRecord.setDeviceId(callingDeviceId);
									}
									
									// Processes Local ChangeHistory
									//Must make a change to ChangeRecord
									if(RanchManagerDataModel.getInstance().getIsMaster())
									{
										ListElementChangeRecord localChangeRecord = new ListElementChangeRecord(m_uniqueId, "m_animalIDRecordData", anObjectId, ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, objectDesc);
										localChangeRecord.setDeviceId(callingDeviceId);
										m_changeHistory.pushChange(localChangeRecord);
									}

								}

								// END Processing Delete

							} else {
								// NON DELETE

								if (objectRecord == null)
								{
									// INSERT

									objectRecord = new AnimalIDRecord();
									// ID records and feed events are read straight from the file
									// on insert, with no check on the element name.
									objectRecord.readXML(file);

									AnimalIDRecord[] replacements = new  AnimalIDRecord[m_animalIDRecordData.length + 1];

									for(int i =0 ; i < m_animalIDRecordData.length; i++)
									{
										replacements[i] = m_animalIDRecordData[i];
									}

									replacements[m_animalIDRecordData.length] = objectRecord;
									m_animalIDRecordData = replacements;

									if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
									{
										String message = "An Animal ID Record: " + objectDesc + " within " + getUniqueDisplayName() + " in the" + anObjectName +  " Module";
										RanchManagerDataModel.sendEntityInsertConflictMessage(message, callingDeviceId, decision.impactedDeviceId);
										decision.localChangeRecord.setDeviceId(callingDeviceId);
									} 
									
									// Processes Local ChangeHistory
									//Must make a change to ChangeRecord
									if(RanchManagerDataModel.getInstance().getIsMaster())
									{
										ListElementChangeRecord localChangeRecord = new ListElementChangeRecord(m_uniqueId, "m_animalIDRecordData", anObjectId, ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT, objectDesc);
										localChangeRecord.setDeviceId(callingDeviceId);
										m_changeHistory.pushChange(localChangeRecord);
									}

									// END INSERT

								} else {
									// UPDATE

									objectRecord.readXML(file);

									if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
									{
										String message = "An Animal ID Record: " + objectDesc + " within " + getUniqueDisplayName() + " in the" + anObjectName +  " Module";
										RanchManagerDataModel.sendEntityUpdateConflictMessage(message, callingDeviceId, decision.impactedDeviceId);
										decision.localChangeRecord.setDeviceId(callingDeviceId);
									}									

									// Processes Local ChangeHistory
									//Must make a change to ChangeRecord
									if(RanchManagerDataModel.getInstance().getIsMaster())
									{
										ListElementChangeRecord localChangeRecord = new ListElementChangeRecord(m_uniqueId, "m_animalIDRecordData", anObjectId, ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE,  objectDesc);
										localChangeRecord.setDeviceId(callingDeviceId);
										m_changeHistory.pushChange(localChangeRecord);
									}

									// END UPDATE


								}
							} //end non-delete

						}
						
						// END AnimalIdRecords
						
					
					} else if (memberVariableId.equals("m_feedEvents")) {
						// FeedEvents
						

						FeedApplicationEvent objectRecord = getFeedEventById(anObjectId);
						ChangeHistoryMergeDecision decision;
						decision = m_changeHistory.getListElementMergeDecision(synchIndexStamp, m_uniqueId, memberVariableId, anObjectId, listChangeType);

						

						if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_ACCEPT)||(decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT))
						{
							

							//Check to see if this is a delete request
							if(listChangeType == ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE)
							{
								// Processing Delete

								FeedApplicationEvent[] replacements = new FeedApplicationEvent[m_feedEvents.length - 1];
								boolean found = false;

								for (int i  = 0; i < (m_feedEvents.length -1); i++)
								{
									if(m_feedEvents[i].getUniqueId().equals(anObjectId))
									{
										found = true;
										replacements[i] = m_feedEvents[i+1];
									} else {
										if(found)
										{
											replacements[i] = m_feedEvents[i+1];
										} else {
											replacements[i]= m_feedEvents[i];
										}
									}
								}

								//Check the very last element of m_feedEvents
								//Need to check length of one as special case of last element, s/b no issue on length 0
								if((m_feedEvents.length == 1) && (m_feedEvents[0].getUniqueId().equals(anObjectId)))
								{
									found = true;
								}

								if(m_feedEvents.length > 1)
								{
									if(m_feedEvents[m_feedEvents.length-1].getUniqueId().equals(anObjectId))
									{
										found = true;
									}
								}

								if(found)
								{
									m_feedEvents = replacements;

									if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
									{

										String message = "Feed Appliation Event: " + objectDesc + " within " + getUniqueDisplayName() + " in the" + anObjectName +  " Module";
										RanchManagerDataModel.sendEntityDeleteOverwriteMessage(message, callingDeviceId, decision.impactedDeviceId);
										decision.localChangeRecord.setDeviceId(callingDeviceId);
									}
									
									// Processes Local ChangeHistory
									//Must make a change to ChangeRecord
									if(RanchManagerDataModel.getInstance().getIsMaster())
									{
										ListElementChangeRecord localChangeRecord = new ListElementChangeRecord(m_uniqueId, "m_feedEvents", anObjectId, ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, objectDesc);
										localChangeRecord.setDeviceId(callingDeviceId);
										m_changeHistory.pushChange(localChangeRecord);
									}

								}

								// END Processing Delete

							} else {
								// NON DELETE

								if (objectRecord == null)
								{
									// INSERT

									objectRecord = new FeedApplicationEvent();
									objectRecord.readXML(file);

									FeedApplicationEvent[] replacements = new  FeedApplicationEvent[m_feedEvents.length + 1];

									for(int i =0 ; i < m_feedEvents.length; i++)
									{
										replacements[i] = m_feedEvents[i];
									}

									replacements[m_feedEvents.length] = objectRecord;
									m_feedEvents = replacements;

									if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
									{
										String message = "Feed Appliation Event: " + objectDesc + " within " + getUniqueDisplayName() + " in the" + anObjectName +  " Module";
										RanchManagerDataModel.sendEntityInsertConflictMessage(message, callingDeviceId, decision.impactedDeviceId);
										decision.localChangeRecord.setDeviceId(callingDeviceId);
									} 
									
									// Processes Local ChangeHistory
									//Must make a change to ChangeRecord
									if(RanchManagerDataModel.getInstance().getIsMaster())
									{
										ListElementChangeRecord localChangeRecord = new ListElementChangeRecord(m_uniqueId, "m_feedEvents", anObjectId, ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT, objectDesc);
										localChangeRecord.setDeviceId(callingDeviceId);
										m_changeHistory.pushChange(localChangeRecord);
									}

									// END INSERT

								} else {
									// UPDATE



									objectRecord.readXML(file);

									if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
									{
										String message = "Feed Appliation Event: " + objectDesc + " within " + getUniqueDisplayName() + " in the" + anObjectName +  " Module";
										RanchManagerDataModel.sendEntityUpdateConflictMessage(message, callingDeviceId, decision.impactedDeviceId);
										decision.localChangeRecord.setDeviceId(callingDeviceId);
									}									

									// Processes Local ChangeHistory
									//Must make a change to ChangeRecord
									if(RanchManagerDataModel.getInstance().getIsMaster())
									{
										ListElementChangeRecord localChangeRecord = new ListElementChangeRecord(m_uniqueId, "m_feedEvents", anObjectId, ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE,  objectDesc);
										localChangeRecord.setDeviceId(callingDeviceId);
										m_changeHistory.pushChange(localChangeRecord);
									}

									// END UPDATE


								}
							} //end non-delete

						}
						
						
						
						// END FeedEvents
						

					} else if (memberVariableId.equals("m_lactationRecords"))
					{
						// LactationRecords

						LactationRecord objectRecord = getLactationRecordById(anObjectId);
						ChangeHistoryMergeDecision decision;
						decision = m_changeHistory.getListElementMergeDecision(synchIndexStamp, m_uniqueId, memberVariableId, anObjectId, listChangeType);

						

						if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_ACCEPT)||(decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT))
						{
							

							//Check to see if this is a delete request
							if(listChangeType == ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE)
							{
								// Processing Delete

								LactationRecord[] replacements = new LactationRecord[m_lactationRecords.length - 1];
								boolean found = false;

								for (int i  = 0; i < (m_lactationRecords.length -1); i++)
								{
									if(m_lactationRecords[i].getUniqueId().equals(anObjectId))
									{
										found = true;
										replacements[i] = m_lactationRecords[i+1];
									} else {
										if(found)
										{
											replacements[i] = m_lactationRecords[i+1];
										} else {
											replacements[i]= m_lactationRecords[i];
										}
									}
								}

								//Check the very last element of m_lactationRecords
								//Need to check length of one as special case of last element, s/b no issue on length 0
								if((m_lactationRecords.length == 1) && (m_lactationRecords[0].getUniqueId().equals(anObjectId)))
								{
									found = true;
								}

								if(m_lactationRecords.length > 1)
								{
									if(m_lactationRecords[m_lactationRecords.length-1].getUniqueId().equals(anObjectId))
									{
										found = true;
									}
								}

								if(found)
								{
									m_lactationRecords = replacements;

									if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
									{

										String message = "Lacation #: " + objectDesc + " within " + getName() + " in the" + anObjectName +  " Module";
										RanchManagerDataModel.sendEntityDeleteOverwriteMessage(message, callingDeviceId, decision.impactedDeviceId);
										decision.localChangeRecord.setDeviceId(callingDeviceId);
									}
									
									// Processes Local ChangeHistory
									//Must make a change to ChangeRecord
									if(RanchManagerDataModel.getInstance().getIsMaster())
									{
										ListElementChangeRecord localChangeRecord = new ListElementChangeRecord(m_uniqueId, "m_lactationRecords", anObjectId, ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, objectDesc);
										localChangeRecord.setDeviceId(callingDeviceId);
										m_changeHistory.pushChange(localChangeRecord);
									}

								}

								// END Processing Delete

							} else {
								// NON DELETE

								if (listChangeType == ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT)
								{
									// INSERT

									objectRecord = new LactationRecord();
									objectRecord.readXML(file);

									LactationRecord[] replacements = new  LactationRecord[m_lactationRecords.length + 1];

									for(int i =0 ; i < m_lactationRecords.length; i++)
									{
										replacements[i] = m_lactationRecords[i];
									}

									replacements[m_lactationRecords.length] = objectRecord;
									m_lactationRecords = replacements;

									if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
									{
										String message = "Lacation #: " + objectDesc + " within " + getName() + " in the" + anObjectName +  " Module";
										RanchManagerDataModel.sendEntityInsertConflictMessage(message, callingDeviceId, decision.impactedDeviceId);
										decision.localChangeRecord.setDeviceId(callingDeviceId);
									} 
									
									// Processes Local ChangeHistory
									//Must make a change to ChangeRecord
									if(RanchManagerDataModel.getInstance().getIsMaster())
									{
										ListElementChangeRecord localChangeRecord = new ListElementChangeRecord(m_uniqueId, "m_lactationRecords", anObjectId, ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT, objectDesc);
										localChangeRecord.setDeviceId(callingDeviceId);
										m_changeHistory.pushChange(localChangeRecord);
									}

									// END INSERT

								} else {
									// UPDATE


									// the lactation record applies its own change records from the file
									if(!objectRecord.processChangesXML(file, callingDeviceId, "Lacation #: " + objectDesc + "within Beef Animal: " + getUniqueDisplayName() + " from " + anObjectName))
									{
										// A failure inside the lactation record stops all
										// processing. Changes applied before it stay in place and
										// the closing tags are not read.
										return false;
									}


									// Processes Local ChangeHistory
									//Must make a change to ChangeRecord
									if(RanchManagerDataModel.getInstance().getIsMaster())
									{
										ListElementChangeRecord localChangeRecord = new ListElementChangeRecord(m_uniqueId, "m_lactationRecords", anObjectId, ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE, objectDesc);
										localChangeRecord.setDeviceId(callingDeviceId);
										m_changeHistory.pushChange(localChangeRecord);
									}

									// END UPDATE


								}
							} //end non-delete

						}
						
						
						
						// END LactationRecords
						
					} //end lactation records
					
					
				}// end LIST ELEMENT CHANGE RECORD
				
				// This consumes the current record's closing tag so the next readToNext starts at
				// the following record.
				file.readThrough("EntityChangeRecord");
			} 

			//end for loop

			file.readThrough("BeefAnimal");


		} catch (Throwable e)
		{
			// Any error, including runtime ones, is logged, shown to the user and reported as
			// false. Fields already changed by earlier records are not rolled back.
			RanchManagerErrorDialog.displayError(LogService.error(this, e, e.getMessage()));
			return false;
		}
		return true;
	}
    private BeefAnimalTypeManager m_entityTypeManager = null; // holds the offspring index

/**
 * Writes this animal's changes since lastSynchStamp for destDeviceId as one BeefAnimal element.
 * The m_changeCount attribute is the size of the whole list from the change history, but a change
 * is only written when its stamp is at or after lastSynchStamp, so the count can be larger than
 * the number of EntityChangeRecord elements written. Returns false after showing an error dialog
 * when anything throws.
 */
public boolean writeChangesXML(RMXMLFile destination, long lastSynchStamp, String destDeviceId) throws IOException {
	try {
		Vector<EntityChangeRecord> changes = m_changeHistory.getChanges(lastSynchStamp, destDeviceId);
		
		destination.writeStartToken("BeefAnimal"); 
		destination.writeAttrStart();
		destination.writeAttribute("m_changeCount", changes.size());
		destination.writeAttrEnd();
		
		for (int changeIndex=0; changeIndex < changes.size(); changeIndex++) {
			EntityChangeRecord currentChange = changes.elementAt(changeIndex);
			if (currentChange.getSynchIndexStamp() >= lastSynchStamp) {
				destination.writeStartToken("EntityChangeRecord");
				currentChange.writeAttributesXML(destination);
				destination.writeStartToken("Value");
				// Record type 0 carries a single attribute whose current value is written, not the
				// value at the time of the change. An unknown attribute id writes an empty Value.
				if (currentChange.getRecordType() == 0) {	//Attribute
					if (currentChange.getAttributeId().equals("m_markAnimal"))
						destination.writeAttribute("m_markAnimal", m_markAnimal);
					else if (currentChange.getAttributeId().equals("m_displayName"))
						destination.writeAttribute("m_displayName", m_displayName);
					else if (currentChange.getAttributeId().equals("m_brisketTag"))
						destination.writeAttribute("m_brisketTag", m_brisketTag);
					else if (currentChange.getAttributeId().equals("m_tattoo"))
						destination.writeAttribute("m_tattoo", m_tattoo);
					else if (currentChange.getAttributeId().equals("m_plasticEarTag"))
						destination.writeAttribute("m_plasticEarTag", m_plasticEarTag);
					else if (currentChange.getAttributeId().equals("m_metalEarTag"))
						destination.writeAttribute("m_metalEarTag", m_metalEarTag);
					else if (currentChange.getAttributeId().equals("m_name"))
						destination.writeAttribute("m_name", m_name);
					else if (currentChange.getAttributeId().equals("m_breed"))
						destination.writeAttribute("m_breed", m_breed);
					else if (currentChange.getAttributeId().equals("m_birthDate"))
						destination.writeAttribute("m_birthDate", m_birthDate);
					else if (currentChange.getAttributeId().equals("m_birthWeight"))
						destination.writeAttribute("m_birthWeight", m_birthWeight);
					else if (currentChange.getAttributeId().equals("m_status"))
						destination.writeAttribute("m_status", m_status);
					else if (currentChange.getAttributeId().equals("m_gender"))
						destination.writeAttribute("m_gender", m_gender);
					else if (currentChange.getAttributeId().equals("m_birthEase"))
						destination.writeAttribute("m_birthEase", m_birthEase);
					else if (currentChange.getAttributeId().equals("m_horns"))
						destination.writeAttribute("m_horns", m_horns);
					else if (currentChange.getAttributeId().equals("m_damId"))
						destination.writeAttribute("m_damId", m_damId);
					else if (currentChange.getAttributeId().equals("m_sireId"))
						destination.writeAttribute("m_sireId", m_sireId);
					else if (currentChange.getAttributeId().equals("m_pureBread"))
						destination.writeAttribute("m_pureBread", m_pureBread);
					else if (currentChange.getAttributeId().equals("m_description"))
						destination.writeAttribute("m_description", m_description);
					else if (currentChange.getAttributeId().equals("m_raised"))
						destination.writeAttribute("m_raised", m_raised);
					else if (currentChange.getAttributeId().equals("m_weaningDate"))
						destination.writeAttribute("m_weaningDate", m_weaningDate);
					else if (currentChange.getAttributeId().equals("m_yearlingDate"))
						destination.writeAttribute("m_yearlingDate", m_yearlingDate);
					else if (currentChange.getAttributeId().equals("m_weaningWeight"))
						destination.writeAttribute("m_weaningWeight", m_weaningWeight);
					else if (currentChange.getAttributeId().equals("m_yearlingWeight"))
						destination.writeAttribute("m_yearlingWeight", m_yearlingWeight);
					else if (currentChange.getAttributeId().equals("m_markForSale"))
						destination.writeAttribute("m_markForSale", m_markForSale);
					else if (currentChange.getAttributeId().equals("m_color"))
						destination.writeAttribute("m_color", m_color);
					else if (currentChange.getAttributeId().equals("m_isTwin"))
						destination.writeAttribute("m_isTwin", m_isTwin);
					else if (currentChange.getAttributeId().equals("m_isStocker"))
						destination.writeAttribute("m_isStocker", m_isStocker);
					else if (currentChange.getAttributeId().equals("m_surrogateDamId"))
						destination.writeAttribute("m_surrogateDamId", m_surrogateDamId);
					else if (currentChange.getAttributeId().equals("m_breederId"))
						destination.writeAttribute("m_breederId", m_breederId);
					else if (currentChange.getAttributeId().equals("m_ageVerified"))
						destination.writeAttribute("m_ageVerified", m_ageVerified);
					else if (currentChange.getAttributeId().equals("m_birthYear"))
						destination.writeAttribute("m_birthYear", m_birthYear);
					else if (currentChange.getAttributeId().equals("m_group"))
						destination.writeAttribute("m_group", m_group);
					else if (currentChange.getAttributeId().equals("m_showTitle"))
						destination.writeAttribute("m_showTitle", m_showTitle);
					else if (currentChange.getAttributeId().equals("m_productionTitle"))
						destination.writeAttribute("m_productionTitle", m_productionTitle);
					else if (currentChange.getAttributeId().equals("m_linearAppraisalDate"))
						destination.writeAttribute("m_linearAppraisalDate", m_linearAppraisalDate);
					else if (currentChange.getAttributeId().equals("m_generalAppearanceScore"))
						destination.writeAttribute("m_generalAppearanceScore", m_generalAppearanceScore);
					else if (currentChange.getAttributeId().equals("m_bodyCapacityScore"))
						destination.writeAttribute("m_bodyCapacityScore", m_bodyCapacityScore);
					else if (currentChange.getAttributeId().equals("m_mammaryScore"))
						destination.writeAttribute("m_mammaryScore", m_mammaryScore);
					else if (currentChange.getAttributeId().equals("m_dairyCharacterScore"))
						destination.writeAttribute("m_dairyCharacterScore", m_dairyCharacterScore);
					else if (currentChange.getAttributeId().equals("m_linearAppraisalScore"))
						destination.writeAttribute("m_linearAppraisalScore", m_linearAppraisalScore);
					else if (currentChange.getAttributeId().equals("m_registrationNumber"))
						destination.writeAttribute("m_registrationNumber", m_pureBreadData.getRegistrationNumber());
					else if (currentChange.getAttributeId().equals("m_pureBreadData"))
						destination.writeAttribute("m_pureBreadData", m_pureBreadData);
					else if (currentChange.getAttributeId().equals("m_imageIndex"))
						destination.writeAttribute("m_imageIndex", m_imageIndex);
					else if (currentChange.getAttributeId().equals("m_imageFiles")) {
						// The image list is packed as escaped-looking text: a count, then one
						// ImageFile entry per file. For two files the value is
						// "<m_count>2</m_count>\n" followed by two ImageFile lines.
						StringBuffer parameterStrings = new StringBuffer();
						parameterStrings.append("<m_count>" + m_imageFiles.length + "</m_count>\n");
						for (int imageIndex=0; imageIndex< m_imageFiles.length; imageIndex++)
							parameterStrings.append("<ImageFile>" + RanchCalculator.getImageNameFromPathAndUpdateImageFolders(m_imageFiles[imageIndex]) + "</ImageFile>\n");
						destination.writeAttribute("m_imageFiles", parameterStrings.toString());
					}
				}	// attribute
				else {
					if (currentChange.getAttributeId().equals("m_notes")) {
						// Change type 2 writes no element body, so the receiver gets only the
						// record's header and an empty Value. A record whose id is no longer in
						// the list is skipped the same way.
						if (((ListElementChangeRecord)currentChange).getListChangeType() != ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE) {
							JournalEntry rec = getNoteById(((ListElementChangeRecord)currentChange).getUniqueId());
							if (rec != null) {
								rec.writeXML(destination);
							}
						}
					}
					else if (currentChange.getAttributeId().equals("m_gestationData")) {
						if (((ListElementChangeRecord)currentChange).getListChangeType() != ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE) {
							GestationData rec = getGestationRecordById(((ListElementChangeRecord)currentChange).getUniqueId());
							if (rec != null) {
								rec.writeXML(destination);
							}
						}
					}
					else if (currentChange.getAttributeId().equals("m_animalEventData")) {
						if (((ListElementChangeRecord)currentChange).getListChangeType() != ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE) {
							AnimalEvent rec = getAnimalEventById(((ListElementChangeRecord)currentChange).getUniqueId());
							if (rec != null) {
								rec.writeXML(destination);
							}
						}
					}
					else if (currentChange.getAttributeId().equals("m_animalIDRecordData")) {
						if (((ListElementChangeRecord)currentChange).getListChangeType() != ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE) {
							AnimalIDRecord rec = getAnimalIDRecordById(((ListElementChangeRecord)currentChange).getUniqueId());
							if (rec != null) {
								rec.writeXML(destination);
							}
						}
					}
					else if (currentChange.getAttributeId().equals("m_feedEvents")) {
						if (((ListElementChangeRecord)currentChange).getListChangeType() != ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE) {
							FeedApplicationEvent rec = getFeedEventById(((ListElementChangeRecord)currentChange).getUniqueId());
							if (rec != null) {
								rec.writeXML(destination);
							}
						}
					}
					else if (currentChange.getAttributeId().equals("m_lactationRecords")) {
						// Lactation records split change types: 0 writes the whole new record and
						// 1 writes only that record's own changes. Other change types, including
						// 2, write an empty Value.
						if (((ListElementChangeRecord)currentChange).getListChangeType() == ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT) {
							// new lactation record
							LactationRecord rec = getLactationRecordById(((ListElementChangeRecord)currentChange).getUniqueId());
							if (rec != null) {
								rec.writeXML(destination);
							}
						}
						else if (((ListElementChangeRecord)currentChange).getListChangeType() == ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE) {
							// lactation record property
							LactationRecord rec = getLactationRecordById(((ListElementChangeRecord)currentChange).getUniqueId());
							if (rec != null) {
								// A lactation record writes its own nested change list. If that
								// fails, this method returns at once, leaving the Value,
								// EntityChangeRecord and BeefAnimal elements open in the output.
								if (!rec.writeChangesXML(destination, lastSynchStamp, destDeviceId))
									return false;
							}
						}
					}
				}
				destination.writeEndToken("Value");
				destination.writeEndToken("EntityChangeRecord");
			}	//relevant changes
		}	//change loop
		destination.writeEndToken("BeefAnimal"); 
		return true;
	}
	catch (Throwable exc) {
		RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		return false;
	}
}

/**
 * Linear lookup by unique id; returns null when nothing matches. Every element must be non-null,
 * since getUniqueId is called on each. The same holds for the other lookups below.
 */
public JournalEntry getNoteById(String id) {
	for (int recIndex=0; recIndex< m_notes.length; recIndex++) {
		if (m_notes[recIndex].getUniqueId().equals(id))
			return m_notes[recIndex];
	}
	return null;
}

public LactationRecord getLactationRecordById(String id) {
	for (int recIndex=0; recIndex< m_lactationRecords.length; recIndex++) {
		if (m_lactationRecords[recIndex].getUniqueId().equals(id))
			return m_lactationRecords[recIndex];
	}
	return null;
}

public AnimalEvent getAnimalEventById(String id) {
	for (int recIndex=0; recIndex< m_animalEventData.length; recIndex++) {
		if (m_animalEventData[recIndex].getUniqueId().equals(id))
			return m_animalEventData[recIndex];
	}
	return null;
}

public GestationData getGestationRecordById(String id) {
	for (int recIndex=0; recIndex< m_gestationData.length; recIndex++) {
		if (m_gestationData[recIndex].getUniqueId().equals(id))
			return m_gestationData[recIndex];
	}
	return null;
}

public FeedApplicationEvent getFeedEventById(String id) {
	for (int recIndex=0; recIndex< m_feedEvents.length; recIndex++) {
		if (m_feedEvents[recIndex].getUniqueId().equals(id))
			return m_feedEvents[recIndex];
	}
	return null;
}

public AnimalIDRecord getAnimalIDRecordById(String id) {
	for (int recIndex=0; recIndex< m_animalIDRecordData.length; recIndex++) {
		if (m_animalIDRecordData[recIndex].getUniqueId().equals(id))
			return m_animalIDRecordData[recIndex];
	}
	return null;
}

/**
 * Nested lactation histories are cleared first, then this animal's own. The animal is marked dirty
 * so that the cleared state gets saved.
 */
public void clearChangeHistory() {
	for (int recIndex=0; recIndex< m_lactationRecords.length; recIndex++) {
		m_lactationRecords[recIndex].clearChangeHistory();
	}

	m_changeHistory.clearChanges();
	m_isDirty = true;
}

public int getChangeCount(long synchIndex, String iOSDeviceId) {
	return m_changeHistory.getChangeCount(synchIndex, iOSDeviceId);
}

/**
 * Rewrites references to a deleted or merged entity. Breed and breeder references move to
 * replacementId, but dam, sire and surrogate dam are reset to "-1" whatever the replacement is.
 * Returns false for unrelated categories, and also when the referenced animal is this animal
 * itself.
 */
public boolean removeReferences(String referencedCategoryId, String referencedId, String replacementId) throws EntityValidationException {
	if (referencedCategoryId.equals("BeefAnimalCategory") && m_uniqueId.equals(referencedId))
		return false;
	
	boolean isChanged = false;
	if (referencedCategoryId.equals("BreedCategory")) {
		if (m_breed.equals(referencedId)) {
			m_breed = replacementId;
			isChanged = true;
		}
	}
	else if (referencedCategoryId.equals("OwnerCategory")) {	// Breeder
		if (m_breederId.equals(referencedId)) {
			m_breederId = replacementId;
			isChanged = true;
		}
	}
	else if (referencedCategoryId.equals("BeefAnimalCategory")) {
		if (m_damId.equals(referencedId)) {
			m_damId = "-1";
			isChanged = true;
		}
		if (m_sireId.equals(referencedId)) {
			m_sireId = "-1";
			isChanged = true;
		}
		if (m_surrogateDamId.equals(referencedId)) {
			m_surrogateDamId = "-1";
			isChanged = true;
		}
	}
	else {
		return false;
	}
	
	// Child records are checked only for owner and animal categories. Owner references are checked
	// in events, ID records, feed events and lactation records; animal references are checked in
	// events and gestation data.
	if (referencedCategoryId.equals("OwnerCategory") || referencedCategoryId.equals("BeefAnimalCategory")) {
		for (int eventIndex=0; eventIndex< m_animalEventData.length; eventIndex++) {
			if (m_animalEventData[eventIndex].removeReferences(referencedCategoryId, referencedId, replacementId))
				isChanged = true;
		}
		if (referencedCategoryId.equals("OwnerCategory")) {
			for (int recIndex=0; recIndex< m_animalIDRecordData.length; recIndex++) {
				if (m_animalIDRecordData[recIndex].removeReferences(referencedCategoryId, referencedId, replacementId))
					isChanged = true;
			}
			for (int eventIndex=0; eventIndex< m_feedEvents.length; eventIndex++) {
				if (m_feedEvents[eventIndex].removeReferences(referencedCategoryId, referencedId, replacementId))
					isChanged = true;
			}
			for (int lactIndex=0; lactIndex< m_lactationRecords.length; lactIndex++) {
				if (m_lactationRecords[lactIndex].removeReferences(referencedCategoryId, referencedId, replacementId))
					isChanged = true;
			}
		}
		else {	// Beef Animal
			for (int gestIndex=0; gestIndex< m_gestationData.length; gestIndex++) {
				if (m_gestationData[gestIndex].removeReferences(referencedCategoryId, referencedId, replacementId))
					isChanged = true;
			}
		}
	}
	return isChanged; 
}

public EntityTypeManager getEntityTypeManager() {
	return m_entityTypeManager;
}


public void setEntityTypeManager(EntityTypeManager entityTypeManager) {
	m_entityTypeManager = (BeefAnimalTypeManager)entityTypeManager;
}

public void validateEntityInternal() throws EntityValidationException {

}

/**
 * Dirty is sticky: a dirty birth date or purebred data sets this flag, and it stays set until code
 * outside these methods clears it. This call needs m_pureBreadData to be set.
 */
public boolean isDirty() {
	m_isDirty = m_isDirty || m_birthDate.isDirty();
	m_isDirty = m_isDirty || m_pureBreadData.isDirty();
	return m_isDirty;
}

public long getTimeStamp() {
	return m_timeStamp;
}

/**
 * Returns "" instead of failing when the stored index is outside the list.
 */
public String getImageFile() {
	if (m_imageIndex >= 0 && m_imageIndex < m_imageFiles.length)
		return m_imageFiles[m_imageIndex];
	else
		return "";
}

public String[] getImageFiles() {
	return m_imageFiles;
}

/**
 * Replacing the list with identical contents records no change. The array passed in is stored as
 * is, not copied, and every element must be non-null.
 */
public void setImageFiles(String[] value) {
//Handle no change
	boolean isDifferent = false;
	if (value.length == m_imageFiles.length) {
		for (int imageIndex=0; imageIndex < value.length; imageIndex++) {
			if (!value[imageIndex].equals(m_imageFiles[imageIndex])) {
				isDifferent = true;
				break;
			}
		}
	}
	else
		isDifferent = true;
	if (!isDifferent)
		return;	// no change

	m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_imageFiles"));
	m_imageFiles = value;
	m_isDirty = true;
}

/**
 * The getter pulls an out-of-range index back to 0, and marks the animal dirty only when it does.
 * For example, index 3 with two files returns 0.
 */
public int getImageIndex() {
	if (m_imageIndex >= m_imageFiles.length) {
		m_imageIndex = 0;
		m_isDirty = true;
	}
	
	if (m_imageIndex < 0) {
		m_imageIndex = 0;
		m_isDirty = true;
	}
	
	return m_imageIndex;
}


/**
 * The change is recorded before clamping. A negative value is stored as 0 but is still logged as a
 * change, even if the index was already 0.
 */
public void setImageIndex(int value) {
	if (m_imageIndex == value)
		return;	//no change
	
	m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_imageIndex"));
	m_imageIndex = value;
	if (m_imageIndex < 0)
		m_imageIndex = 0;
	
	m_isDirty = true;
}

/**
 * Purebred data is created on first request, so this getter never returns null.
 */
public PurebredData getPurebredData() {
	if (m_pureBreadData == null)
		m_pureBreadData = createPurebredData();
	return m_pureBreadData;
}


public void setPurebredData(PurebredData purebredData) {
	m_pureBreadData = purebredData;
}

/**
 * Callers push purebred changes themselves, because setPurebredData records nothing. A change to
 * the registration number is logged as its own attribute, in addition to the whole-block change.
 */
public void pushPurebredDataChange(boolean regNumChanged) {
	if (regNumChanged)
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_registrationNumber"));
	m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_pureBreadData"));
}

public String getDescription() {
	return m_description;
}
public void setDescription(String description) {
	if (m_description.equals(description))
		return;
	m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_description"));
	m_isDirty = true;
	m_description = description;
}

public boolean isRaised() {
	return m_raised;
}
public void setRaised(boolean raised) {
	if (m_raised == raised)
		return;
	m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_raised"));
	m_isDirty = true;
	m_raised = raised;
}


// Walks the events from newest to oldest looking for a managed purchase or sale owner
public Owner getLastManagedOwnerForDate(Date date) {
	for (int eventIndex=m_animalEventData.length-1; eventIndex >= 0; eventIndex--) {
		if (m_animalEventData[eventIndex].getEventDate().isOnOrBefore(date) && 
				m_animalEventData[eventIndex] instanceof PurchaseAnimalEvent) {
			Owner purchaseOwner = ((PurchaseAnimalEvent)m_animalEventData[eventIndex]).getOwner();
			if (purchaseOwner.isManaged())
				return purchaseOwner;
		}
		if (m_animalEventData[eventIndex].getEventDate().isBefore(date) && 
				m_animalEventData[eventIndex] instanceof SellAnimalEvent) {
			Owner sellOwner = ((SellAnimalEvent)m_animalEventData[eventIndex]).getOwner();
			if (sellOwner.isManaged())
				return sellOwner;
		}
	}
	return getOwner();
}

	/**
	 * Get the owner for a given date
	 * @return Owner
	 */
	public Owner getOwnerForDate(Date date) {
		// These events are already sorted by date, so go from the bottom to the top
		for (int loop = m_animalEventData.length - 1; loop >= 0; loop--) {
			// Events are date-ordered, so walking backwards returns the latest qualifying event. A
			// purchase counts from its own date, but a sale counts only from the day after, so on
			// the sale date itself the owner comes from an earlier event.
			if (m_animalEventData[loop].getEventDate().isOnOrBefore(date) && m_animalEventData[loop] instanceof PurchaseAnimalEvent)
				return ((PurchaseAnimalEvent) m_animalEventData[loop]).getOwner();
			if (m_animalEventData[loop].getEventDate().isBefore(date) && m_animalEventData[loop] instanceof SellAnimalEvent)
				return ((SellAnimalEvent) m_animalEventData[loop]).getOwner();
		}

		// With no purchase or sale on or before the date, the animal's own owner is used.
		return getOwner();
	}

	/**
	 * Get the next sale event after the given event
	 * @return SaleEvent
	 */
	public SaleEvent getNextSaleEvent(AnimalEvent event) {
		// The start event is matched by identity (==), not equals(). If it is missing or is the
		// last event, null is returned.
		boolean foundStartEvent = false;

		for (int loop = 0; loop < m_animalEventData.length; loop++) {
			// Skip until we find the event we want to start looking after
			if (!foundStartEvent) {
				if (m_animalEventData[loop] == event)
					foundStartEvent = true;
				// The start event itself is skipped, so a sale passed in as the start is never
				// returned.
				continue;
			}

			// We've found the event we wanted to start looking after
			// so return the next SaleEvent
			if (m_animalEventData[loop] instanceof SaleEvent)
				return (SaleEvent) m_animalEventData[loop];
		}

		return null;
	}

	/**
	 * For a given year, get a list of owners
	 * @return Owner
	 */
	public Owner[] getOwnersForYear(int year) {
		// The buyer of the latest sale in or before the year comes first. Sales inside the year
		// add both buyer and seller, so an owner can appear more than once.
		Vector owners = new Vector(3, 1);
		SaleEvent earliestEvent = null;
		boolean foundLatestOwner = false;

		for (int loop = m_animalEventData.length - 1; loop >= 0; loop--) {
			// If this event happened after this year - then skip it
			if (!(m_animalEventData[loop].getEventDate().getYear() <= year))
				continue;

			// If its not a sale event - then skip it
			if (!(m_animalEventData[loop] instanceof SaleEvent))
				continue;

			// The first sale met walking backwards is the latest one in or before the year. Its
			// buyer is still the owner during that year even if the sale was in an earlier year.
			if (!foundLatestOwner) {
				owners.add(((SaleEvent) m_animalEventData[loop]).getBuyer());
				// If the sale event was IN THE SAME YEAR I want, I need to get both the seller and the buyer
				if (m_animalEventData[loop].getEventDate().getYear() == year)
					owners.add(((SaleEvent) m_animalEventData[loop]).getSeller());
				// This tracks the earliest sale taken, so we can tell whether ownership before the
				// first sale falls inside the year.
				if (earliestEvent == null || m_animalEventData[loop].getEventDate().isBefore(earliestEvent.getEventDate()))
					earliestEvent = (SaleEvent) m_animalEventData[loop];
				foundLatestOwner = true;
				continue;
			}

			// If I've already got the latest owner, get all the earlier owners
			// that sold animals in the year we want
			if (!(m_animalEventData[loop].getEventDate().getYear() == year))
				continue;

			// Add both the buyer and the seller
			owners.add(((SaleEvent) m_animalEventData[loop]).getBuyer());
			owners.add(((SaleEvent) m_animalEventData[loop]).getSeller());
			if (earliestEvent == null || m_animalEventData[loop].getEventDate().isBefore(earliestEvent.getEventDate()))
				earliestEvent = (SaleEvent) m_animalEventData[loop];
		}

		// If the earliest sale taken happened in the year, the owner before it also owned the
		// animal that year. That owner is appended last. Example: one sale in 2010 and year 2010
		// gives {buyer, seller, getOwner()}.
		boolean addInitialOwner = (earliestEvent != null && earliestEvent.getEventDate().getYear() == year);
		Owner[] result = addInitialOwner ? new Owner[owners.size() + 1] : new Owner[owners.size()];
		for (int loop = 0; loop < owners.size(); loop++)
			result[loop] = (Owner) owners.get(loop);
		if (addInitialOwner) result[result.length - 1] = getOwner();

		// With no sales at or before the year, the result is never empty; it holds just
		// getOwner().
		if (result.length == 0) {
			result = new Owner[1];
			result[0] = getOwner();
		}
		return result;
	}

	/**
	 * For a given year, get the owner
	 * @return Owner
	 */
	public Owner getOwnerForYear(int year) {
		SaleEvent currentEvent = null;

		// This finds the latest sale dated in or before the year; its buyer is the owner for that
		// year.
		for (int loop = m_animalEventData.length - 1; loop >= 0; loop--) {
			// If this event happened after this year - then skip it
			if (!(m_animalEventData[loop].getEventDate().getYear() <= year))
				continue;

			// If its not a sale event - then skip it
			if (!(m_animalEventData[loop] instanceof SaleEvent))
				continue;

			SaleEvent event = (SaleEvent) m_animalEventData[loop];

			if (currentEvent == null)
				currentEvent = event;
			else {
				// isOnOrAfter lets a same-date sale at a lower index replace the current one.
				// Because of the backward walk, the earliest-stored of several same-day sales
				// wins.
				if (event.getEventDate().isOnOrAfter(currentEvent.getEventDate()))
					currentEvent = event;
			}
		}

		return (currentEvent == null) ? getOwner() : currentEvent.getBuyer();
	}

	/**
	 * Get the managed owner for the given year, or otherwise
	 * the owner for that year
	 * @return Owner
	 */
	public Owner getManagedOwnerForYear(int year) {
		// The first managed owner in getOwnersForYear order is preferred, so the latest buyer wins
		// over earlier sellers.
		Owner[] owners = getOwnersForYear(year);

		for (int loop = 0; loop < owners.length; loop++)
			if (owners[loop].isManaged())
				return owners[loop];

		// With no managed owner, this falls back to the single owner for the year.
		return getOwnerForYear(year);
	}

	/**
	 * Is this animal alive and well for a given year
	 * @return boolean
	 */
	public boolean isAlive(int year) {
		// Go through the events, and see if this animal died before this year
		for (int loop = 0; loop < m_animalEventData.length; loop++)
			if (m_animalEventData[loop] instanceof AnimalDeathEvent && m_animalEventData[loop].getEventDate().getYear() < year)
				return false;

		// If I don't have a birth date
		if (m_birthDate.getYear() == 0) {
			// Look for an estimated birth date
			Date estBirthDate = BeefAnimalTypeManager.getEstimatedBirthDateFor(this);

			// If its OK, use it
			if (estBirthDate != null && estBirthDate.getYear() != 0) {
				// If this is an ancient animal, probably no longer alive
				if (estBirthDate.getYear() + MAX_AGE < year)
					return false;
				// If this animal was born after this year, then its definitely not alive
				if (estBirthDate.getYear() > year)
					return false;
			}
		} else {
			// If this is an ancient animal, probably no longer alive
			if (m_birthDate.getYear() + MAX_AGE < year)
				return false;
			// If this animal was born after this year, then its definitely not alive
			if (m_birthDate.getYear() > year)
				return false;
		}
		// A death in the year itself still counts as alive. A birth year of 0 means unknown. Born
		// in 2000, the animal is alive through 2025 and not alive from 2026, per the 25-year
		// cutoff.
		return true;
	}

	/**
	 * Get the death event for this animal if there is one
	 * @return AnimalDeathEvent
	 */
	public AnimalDeathEvent getDeathEvent() {
		for (int loop = 0; loop < m_animalEventData.length; loop++)
			if (m_animalEventData[loop] instanceof AnimalDeathEvent)
				return (AnimalDeathEvent) m_animalEventData[loop];

		return null;
	}

	/**
	 * Get the sell event for this animal if there is one
	 * @return SellAnimalEvent
	 */
	public SellAnimalEvent getSellEvent() {
		for (int loop = 0; loop < m_animalEventData.length; loop++)
			if (m_animalEventData[loop] instanceof SellAnimalEvent)
				return (SellAnimalEvent) m_animalEventData[loop];

		return null;
	}
	/**
	 * Insert a note, keeping the notes sorted by date
	 */
	public boolean insertNote(JournalEntry event) {
		// A new array one longer is always built. The new note goes after any notes with the same
		// date, so equal dates keep their insertion order.
		JournalEntry[] oldEventData = m_notes;
		m_notes = new JournalEntry[oldEventData.length + 1];

		boolean inserted = false;

		for (int loop = 0; loop < m_notes.length; loop++) {
			if (!inserted) {
				// If we're still in the array AND this note is dated
				// on or after the note we've found, keep the old one here

				if (loop < oldEventData.length && !event.getDate().isBefore(oldEventData[loop].getDate()))
					m_notes[loop] = oldEventData[loop];
				else {
					m_notes[loop] = event;
					inserted = true;
				}
			} else
				m_notes[loop] = oldEventData[loop - 1];
		}

		if (!inserted) {
			m_notes = oldEventData;
			return false;
		}

		m_isDirty = true;
		return true;
	}

	/**
	 * Insert an event, keeping the events sorted by date
	 */
	public boolean insertEvent(AnimalEvent event) {
		// The insertion is stable: a new event goes after existing events with the same date.
		// Other lookups rely on the array staying date-sorted.
		AnimalEvent[] oldEventData = m_animalEventData;
		m_animalEventData = new AnimalEvent[oldEventData.length + 1];

		boolean inserted = false;

		for (int loop = 0; loop < m_animalEventData.length; loop++) {
			if (!inserted) {
				// If we're still in the array AND this event happened
				// on or after the event we've found, keep the old one here

				if (loop < oldEventData.length && !event.getEventDate().isBefore(oldEventData[loop].getEventDate()))
					m_animalEventData[loop] = oldEventData[loop];
				else {
					m_animalEventData[loop] = event;
					inserted = true;
				}
			} else
				m_animalEventData[loop] = oldEventData[loop - 1];
		}

		// This runs after the new array is in place, so the seller chain includes the new sale.
		if (event instanceof SaleEvent)
			fixSaleEvents();

		if (!inserted) {
			m_animalEventData = oldEventData;
			return false;
		}

		m_isDirty = true;
		return true;
	}

	/**
	 * Delete an event
	 */
	public void deleteEvent(AnimalEvent event) {
		// The array must hold at least one event; an empty one gives a negative array size. The
		// event is matched by identity.
		AnimalEvent[] oldEventData = m_animalEventData;
		m_animalEventData = new AnimalEvent[oldEventData.length - 1];

		boolean deleted = false;

		for (int loop = 0; loop < m_animalEventData.length; loop++) {
			if (!deleted) {
				if (event == oldEventData[loop]) {
					// Change code 2 is recorded with a readable "type on date" description.
					m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_animalEventData",
						event.getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, event.getEventType() + " on " + event.getEventDate().toString()));
					m_animalEventData[loop] = oldEventData[loop + 1];
					deleted = true;
				} else
					m_animalEventData[loop] = oldEventData[loop];
				continue;
			}
			m_animalEventData[loop] = oldEventData[loop + 1];
		}

		if (event instanceof SaleEvent)
			fixSaleEvents();

		m_isDirty = true;
	}

	/**
	 * Make sure that the buyers and the next seller are in sync
	 */
	protected void fixSaleEvents() {
		// Only initial events and sales take part, sorted into date order.
		SortedVector eventList = new SortedVector(0);

		for (int loop = 0; loop < m_animalEventData.length; loop++) {
			if (m_animalEventData[loop] instanceof InitialAnimalEvent) {
				eventList.addSortedElement(m_animalEventData[loop]);
			} else if (m_animalEventData[loop] instanceof SaleEvent) {
				eventList.addSortedElement(m_animalEventData[loop]);
			}
		}

		// With fewer than two of these events there is no earlier owner to chain from.
		if (eventList.size() < 2)
			return;

		AnimalEvent prevEvent = (AnimalEvent) eventList.get(0);

		for (int loop = 1; loop < eventList.size(); loop++) {
			AnimalEvent currentEvent = (AnimalEvent) eventList.get(loop);

			// Each sale's seller is set from the previous link: the initial owner for the first
			// sale, and the previous sale's buyer after that. This overwrites whatever seller was
			// stored.
			if (currentEvent instanceof SaleEvent) {
				// If the older event was an initial animal event, the seller is the initial owner
				// so get the owner Id from the initial animal event

				if (prevEvent instanceof InitialAnimalEvent)
					((SaleEvent) currentEvent).setSeller(((InitialAnimalEvent) prevEvent).getOwnerId());
				else // The older event was a sale event so the buyer of the older event should be the seller
					((SaleEvent) currentEvent).setSeller(((SaleEvent) prevEvent).getBuyerId());

				m_isDirty = true;
			}

			prevEvent = currentEvent;
		}
	}

	/**
	 * Make sure that the event dates are in the right order
	 */
	protected void fixEventOrder() {
		// The array is reordered in place with the same length. The dirty flag is not set here.
		SortedVector eventList = new SortedVector(0);

		for (int loop = 0; loop < m_animalEventData.length; loop++) {
			eventList.addSortedElement(m_animalEventData[loop]);
		}

		// Overwrite the event data with the correct order
		for (int loop = 0; loop < m_animalEventData.length; loop++) {
			m_animalEventData[loop] = (AnimalEvent) eventList.elementAt(loop);
		}
	}
	/**
	 * Delete an ID record from this animal
	 */
	public void deleteAnimalTrackingRecord(AnimalIDRecord event) {
		// The array must hold at least one record; an empty one gives a negative array size. The
		// record is matched by identity.
		AnimalIDRecord[] oldIDData = m_animalIDRecordData;
		m_animalIDRecordData = new AnimalIDRecord[oldIDData.length - 1];

		boolean deleted = false;

		for (int loop = 0; loop < m_animalIDRecordData.length; loop++) {
			if (!deleted) {
				if (event == oldIDData[loop]) {
					m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_animalIDRecordData",
						event.getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, event.getID() + " inserted on " + event.getStartDate()));
					m_animalIDRecordData[loop] = oldIDData[loop + 1];
					deleted = true;
				} else
					m_animalIDRecordData[loop] = oldIDData[loop];
				continue;
			}
			m_animalIDRecordData[loop] = oldIDData[loop + 1];
		}

		m_isDirty = true;
	}

	/**
	 * Delete a gestation record from this animal
	 */
	public void deleteGestationRecord(GestationData event) {
		// The array must hold at least one record; an empty one gives a negative array size. The
		// record is matched by identity.
		GestationData[] oldData = m_gestationData;
		m_gestationData = new GestationData[oldData.length - 1];

		boolean deleted = false;

		for (int loop = 0; loop < m_gestationData.length; loop++) {
			if (!deleted) {
				if (event == oldData[loop]) {
					m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_gestationData",
						event.getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, event.getBreedDate().toString()));
					m_gestationData[loop] = oldData[loop + 1];
					deleted = true;
				} else
					m_gestationData[loop] = oldData[loop];
				continue;
			}
			m_gestationData[loop] = oldData[loop + 1];
		}

		m_isDirty = true;
	}

	/**
	 * Get the events of a given type for a given date
	 */
	public Vector getEvents(Class eventType, Date eventDate) {
		Vector results = new Vector(3, 2);

		for (int loop = 0; loop < m_animalEventData.length; loop++) {
			// The date must be equal, not just the same year.
			if (!eventDate.equals(m_animalEventData[loop].getEventDate()))
				continue;

			// This compares exact class names, so subclasses of eventType are not included.
			if (!m_animalEventData[loop].getClass().getName().equals(eventType.getName()))
				continue;

			results.add(m_animalEventData[loop]);
		}

		return results;
	}

	/**
	 * Was this animal purchased in a given year?
	 * @return boolean
	 */
	public boolean isPurchasedInYear(int year) {
		for (int loop = 0; loop < m_animalEventData.length; loop++)
			if (m_animalEventData[loop] instanceof PurchaseAnimalEvent) {
				PurchaseAnimalEvent event = (PurchaseAnimalEvent) m_animalEventData[loop];
				if (event.getEventDate().getYear() == year)
					return true;
			}
		return false;
	}

	/**
	 * Did the sellAnimal Event happen on this year or after this year
	 * @return boolean
	 */
	public boolean isSoldOnOrAfterYear(int year) {
		for (int loop = 0; loop < m_animalEventData.length; loop++)
			if (m_animalEventData[loop] instanceof SellAnimalEvent) {
				SellAnimalEvent event = (SellAnimalEvent) m_animalEventData[loop];
				if (event.getEventDate().getYear() >= year)
					return true;
			}
		return false;
	}

	/**
	 * Did a sellAnimal Event to an unmanaged buyer happen in this year
	 * @return boolean
	 */
	public boolean isSoldInYear(int year) {
		for (int loop = 0; loop < m_animalEventData.length; loop++)
			if (m_animalEventData[loop] instanceof SellAnimalEvent) {
				SellAnimalEvent event = (SellAnimalEvent) m_animalEventData[loop];
				// Sales to managed buyers do not count as sold.
				if (event.getEventDate().getYear() == year && !event.getBuyer().isManaged())
					return true;
			}
		return false;
	}

	/**
	 * Did the animal die in a given year?
	 * @return boolean
	 */
	public boolean hasDiedInYear(int year) {
		for (int loop = 0; loop < m_animalEventData.length; loop++)
			if (m_animalEventData[loop] instanceof AnimalDeathEvent) {
				AnimalDeathEvent event = (AnimalDeathEvent) m_animalEventData[loop];
				if (event.getEventDate().getYear() == year)
					return true;
			}
		return false;
	}

	/**
	 * Was this animal treated in a given year
	 * @return boolean
	 */
	public boolean wasTreatedInYear(int year) {
		for (int loop = 0; loop < m_animalEventData.length; loop++)
			if (m_animalEventData[loop] instanceof TreatAnimalEvent) {
				TreatAnimalEvent event = (TreatAnimalEvent) m_animalEventData[loop];
				if (event.getEventDate().getYear() == year)
					return true;
			}
		return false;
	}

	/**
	 * Was this animal pregchecked in a given year
	 * @return boolean
	 */
	public boolean wasPragCheckedInYear(int year) {
		for (int loop = 0; loop < m_animalEventData.length; loop++)
			if (m_animalEventData[loop] instanceof PregCheckAnimalEvent) {
				PregCheckAnimalEvent event = (PregCheckAnimalEvent) m_animalEventData[loop];
				if (event.getEventDate().getYear() == year)
					return true;
			}
		return false;
	}

	/**
	 * For a given year, get a list of sell events by a managed seller
	 * @return SaleEvent[]
	 */
	public SaleEvent[] getSoldEventsForYear(int year) {
		Vector events = new Vector(2, 1);

		for (int loop = 0; loop < m_animalEventData.length; loop++)
			if (m_animalEventData[loop] instanceof SellAnimalEvent) {
				SaleEvent event = (SaleEvent) m_animalEventData[loop];
				// Only sales whose seller is present and managed are included. The array is
				// created as SellAnimalEvent[], so only those types fit in it.
				if (event.getEventDate().getYear() == year && event.getSeller() != null && event.getSeller().isManaged())
					events.add(event);
			}
		SellAnimalEvent[] result = new SellAnimalEvent[events.size()];
		events.copyInto(result);
		return result;
	}

	/**
	 * For a given year, get a list of purchase events by a managed buyer
	 * @return SaleEvent[]
	 */
	public SaleEvent[] getPurchaseEventsForYear(int year) {
		Vector events = new Vector(2, 1);

		for (int loop = 0; loop < m_animalEventData.length; loop++)
			if (m_animalEventData[loop] instanceof PurchaseAnimalEvent) {
				SaleEvent event = (SaleEvent) m_animalEventData[loop];
				// Only purchases whose buyer is present and managed are included.
				if (event.getEventDate().getYear() == year && event.getBuyer() != null && event.getBuyer().isManaged())
					events.add(event);
			}
		PurchaseAnimalEvent[] result = new PurchaseAnimalEvent[events.size()];
		events.copyInto(result);
		return result;
	}

	/**
	 * For a given year, get a list of sale events
	 * @return SaleEvent[]
	 */
	public SaleEvent[] getSaleEventsForYear(int year) {
		Vector events = new Vector(2, 1);

		for (int loop = 0; loop < m_animalEventData.length; loop++)
			if (m_animalEventData[loop] instanceof SaleEvent) {
				SaleEvent event = (SaleEvent) m_animalEventData[loop];
				if (event.getEventDate().getYear() == year)
					events.add(event);
			}
		SaleEvent[] result = new SaleEvent[events.size()];
		events.copyInto(result);
		return result;
	}

	/** CALVING METHODS */

	/**
	 * Did this animal calve in a given year
	 * @return boolean
	 */
	public boolean hasCalvedInYear(int year) {
		// A drafted event also counts as calving for the year.
		for (int loop = 0; loop < m_animalEventData.length; loop++) {
			// Look for a calved event
			if (m_animalEventData[loop] instanceof AnimalCalvedEvent) {
				AnimalCalvedEvent event = (AnimalCalvedEvent) m_animalEventData[loop];
				if (event.getEventDate().getYear() == year)
					return true;
			}
			// Look for a drafted event
			if (m_animalEventData[loop] instanceof AnimalDraftedEvent) {
				AnimalDraftedEvent event = (AnimalDraftedEvent) m_animalEventData[loop];
				if (event.getEventDate().getYear() == year)
					return true;
			}
		}
		return false;
	}

	/**
	 * Was this animal AI bred in a given year
	 * @return boolean
	 */
	public boolean wasAIedInYear(int year) {
		for (int loop = 0; loop < m_animalEventData.length; loop++) {
			// Look for an AI event
			if (m_animalEventData[loop] instanceof AIAnimalEvent)
				if (m_animalEventData[loop].getEventDate().getYear() == year)
					return true;
		}
		return false;
	}

	/**
	 * Was this animal scored in a given year
	 * @return boolean
	 */
	public boolean wasScoredInYear(int year) {
		for (int loop = 0; loop < m_animalEventData.length; loop++) {
			// Look for a score event
			if (m_animalEventData[loop] instanceof ScoreAnimalEvent)
				if (m_animalEventData[loop].getEventDate().getYear() == year)
					return true;
		}
		return false;
	}

	/**
	 * Does this animal's parents result in inbreeding
	 * @return boolean
	 */
	public boolean isInbred() {
		// "-1" marks an unknown parent; without both parents the animal is never reported as
		// inbred.
		if (m_sireId.equals("-1") || m_damId.equals("-1"))
			return false;

		// If I can find an inbreeding factor between these two parents, they are inbred

		if (RanchCalculator.checkForInbreeding(getDam(), getSire()) != null)
			return true;

		return false;
	}

	/**
	 * Is this animal in the herd in a given year
	 * @return boolean
	 */
	public boolean isInHeard(int year) {
		// Get the estimated birthdate for this animal
		Date estBirthDate = BeefAnimalTypeManager.getEstimatedBirthDateFor(this);

		// If I have a birth date
		if (m_birthDate.getYear() != 0) {
			// If this animal was born AFTER this year
			if (m_birthDate.getYear() > year)
				return false;
		} else {
			// If I have an estimated birth date AND this animal was born AFTER this year
			if (estBirthDate != null && estBirthDate.getYear() != 0 && estBirthDate.getYear() > year)
				return false;
		}

		// Now look for an exit herd event.  If I have one before the specified year
		// return false, UNLESS it was a sale to a managed owner

		// To start with look for an enterHerd event
		int startIndex = 0;

		// Exit checks start at the latest EnterHerdEvent in or before the year, so exits before a
		// re-entry are ignored. With no such entry, all events are checked.
		for (int loop = m_animalEventData.length - 1; loop >= 0; loop--) {
			if (!(m_animalEventData[loop] instanceof EnterHerdEvent))
				continue;

			if (m_animalEventData[loop].getEventDate().getYear() <= year) {
				startIndex = loop;
				break;
			}
		}

		for (int loop = startIndex; loop < m_animalEventData.length; loop++) {
			// Only exits in years before the given year count; an animal that leaves during the
			// year is still in the herd for it.
			if (m_animalEventData[loop] instanceof ExitHerdEvent && m_animalEventData[loop].getEventDate().getYear() < year) {
				// If this ExitHerdEvent is NOT a sale - OR
				// Its a sale, but the buyer isn't managed, this animal is not in the herd this year
				if (!(m_animalEventData[loop] instanceof SaleEvent))
					return false;
				SaleEvent sellEvent = (SaleEvent) m_animalEventData[loop];

				// A sale to a missing or unmanaged buyer takes the animal out of the herd. A sale
				// to a managed buyer keeps it in.
				if (sellEvent.getBuyer() == null || !sellEvent.getBuyer().isManaged())
					return false;
			}
		}

		// If I don't have a birth date
		if (m_birthDate.getYear() == 0) {
			// If I have an estimated birth date
			if (estBirthDate != null && estBirthDate.getYear() != 0) {
				// If this is an ancient animal, probably no longer in the herd
				if (estBirthDate.getYear() + MAX_AGE < year)
					return false;
			}
		} else {
			// If this is an ancient animal, probably no longer in the herd
			if (m_birthDate.getYear() + MAX_AGE < year)
				return false;
		}

		// we didn't find any indications that its not in the herd in the specified year
		return true;
	}
    
     /**
     * This function is used to make a deep copy of the object for safe storage
     * 
     * @return A copy of this instance of the object
     */
    public Entity cloneEntity()
    {
       // Every array is rebuilt and every element cloned, so editing the clone's notes, events,
       // records or dates never changes this instance. Strings are immutable and are shared. The
       // type manager is shared by reference, so both copies use the same offspring index.
       BeefAnimal theClone = new BeefAnimal();
       
       theClone.m_uniqueId = m_uniqueId;
       theClone.m_markAnimal = m_markAnimal;
       theClone.m_displayName = m_displayName;
       theClone.m_brisketTag = m_brisketTag;
       theClone.m_tattoo = m_tattoo;
       theClone.m_plasticEarTag = m_plasticEarTag;
       theClone.m_metalEarTag = m_metalEarTag;
       theClone.m_name = m_name;
       theClone.m_breed = m_breed;
       theClone.m_birthDate = m_birthDate.cloneDate();
       theClone.m_birthWeight = m_birthWeight;
       theClone.m_status = m_status;
       theClone.m_notes = new JournalEntry[m_notes.length];
       for (int iIter = 0; iIter < m_notes.length; iIter++)
       {
          // Arrays are rebuilt with the same length and order, so an index into the original is
          // also valid for the clone.
          theClone.m_notes[iIter] = (JournalEntry) m_notes[iIter].cloneEntry();
       }
       theClone.m_gender = m_gender;
       theClone.m_birthEase = m_birthEase;
       theClone.m_horns = m_horns;
       theClone.m_gestationData = new GestationData[m_gestationData.length];
       for (int iIter = 0; iIter < m_gestationData.length; iIter++)
       {
           theClone.m_gestationData[iIter] = m_gestationData[iIter].cloneGestationData();
       }
       theClone.m_damId = m_damId;
       theClone.m_sireId = m_sireId;
       theClone.m_pureBread = m_pureBread;
       theClone.m_pureBreadData = m_pureBreadData.clonePurebredData();
       theClone.m_imageFiles = new String[m_imageFiles.length];
       for (int iIter = 0; iIter < m_imageFiles.length; iIter++)
       {
          theClone.m_imageFiles[iIter] = m_imageFiles[iIter];
       }
       theClone.m_imageIndex = m_imageIndex;
       theClone.m_description = m_description;
       theClone.m_raised = m_raised;
       theClone.m_isDirty = m_isDirty;
       theClone.m_timeStamp = m_timeStamp;
       theClone.m_entityTypeManager = m_entityTypeManager;
       theClone.m_weaningDate = m_weaningDate.cloneDate();
       theClone.m_yearlingDate = m_yearlingDate.cloneDate();
       theClone.m_weaningWeight = m_weaningWeight;
       theClone.m_yearlingWeight = m_yearlingWeight;
       theClone.m_markForSale = m_markForSale;
       theClone.m_color = m_color;
       theClone.m_animalEventData = new AnimalEvent[m_animalEventData.length];
       for (int iIter = 0; iIter < m_animalEventData.length; iIter++)
       {
           if (m_animalEventData[iIter] == null)
           {
              System.out.println("Stop here!");
           }
           // Each event is cloned through its own method, so subclasses keep their concrete type
           // in the copy.
           theClone.m_animalEventData[iIter] = m_animalEventData[iIter].cloneAnimalEvent();
       }
       theClone.m_animalIDRecordData = new AnimalIDRecord[m_animalIDRecordData.length];
       for (int iIter = 0; iIter < m_animalIDRecordData.length; iIter++)
       {
           theClone.m_animalIDRecordData[iIter] = m_animalIDRecordData[iIter].cloneAnimalIDRecord();
       }
       theClone.m_isTwin = m_isTwin;
       theClone.m_isStocker = m_isStocker;
       theClone.m_surrogateDamId = m_surrogateDamId;
       theClone.m_breederId = m_breederId;
       theClone.m_ageVerified = m_ageVerified;
       theClone.m_birthYear = m_birthYear;
       theClone.m_feedEvents = new FeedApplicationEvent[m_feedEvents.length];
       for (int iIter = 0; iIter < m_feedEvents.length; iIter++)
       {
          theClone.m_feedEvents[iIter] = (FeedApplicationEvent)m_feedEvents[iIter].cloneFencedLocationEvent();
       }
       theClone.m_group = m_group;
	   theClone.m_lactationRecords = new LactationRecord[m_lactationRecords.length];
	   for (int iIter = 0; iIter < m_lactationRecords.length; iIter++)
	   {
	   	theClone.m_lactationRecords[iIter] = m_lactationRecords[iIter].cloneLactationRecord();
	   }
	   theClone.m_showTitle = m_showTitle;
	   theClone.m_productionTitle = m_productionTitle;
	   theClone.m_linearAppraisalDate = m_linearAppraisalDate.cloneDate();
	   theClone.m_generalAppearanceScore = m_generalAppearanceScore;
	   theClone.m_bodyCapacityScore = m_bodyCapacityScore;
	   theClone.m_mammaryScore = m_mammaryScore;
	   theClone.m_dairyCharacterScore = m_dairyCharacterScore;
	   theClone.m_linearAppraisalScore = m_linearAppraisalScore;
	   theClone.m_changeHistory = m_changeHistory.cloneChangeHistory();
       theClone.m_isDirty = m_isDirty;
       
       return theClone;
    }

    
     /**
     * Update this version of the data in a newer version.
     * 
     * @param previousVersion - The version from which to generate this data
     */
     public void convertFromPrevious(ParentEntity previousVersion)
    {
        // The cast throws ClassCastException if this is given anything other than the previous
        // BeefAnimal_v21 layout.
        BeefAnimal_v21 realPreviousVersion = (BeefAnimal_v21)previousVersion; // easy access
        
        // Concatenating with "" yields a String whatever the type of the old field. Ids and the
        // breed reference are stored as strings in this version.
        m_uniqueId = realPreviousVersion.m_uniqueId + "";
        m_markAnimal = realPreviousVersion.m_markAnimal;
        m_displayName = realPreviousVersion.m_displayName;
        m_brisketTag = realPreviousVersion.m_brisketTag;
        m_tattoo = realPreviousVersion.m_tattoo;
        m_plasticEarTag = realPreviousVersion.m_plasticEarTag;
        m_metalEarTag = realPreviousVersion.m_metalEarTag;
        m_name = realPreviousVersion.m_name;
        m_breed = realPreviousVersion.m_breed + "";
        m_birthDate = realPreviousVersion.m_birthDate.cloneDate();
        m_birthWeight = realPreviousVersion.m_birthWeight;
        m_status = realPreviousVersion.m_status;
        // Notes, gestation data, events, id records, feed events and images are taken over by
        // reference and not copied. The old object must not be changed afterwards, or both would
        // see the change.
        m_notes = realPreviousVersion.m_notes;
        m_gender = realPreviousVersion.m_gender;
        m_birthEase = realPreviousVersion.m_birthEase;
        m_horns = realPreviousVersion.m_horns;
        m_damId = realPreviousVersion.m_damId + "";
        m_sireId = realPreviousVersion.m_sireId + "";
        m_pureBread = realPreviousVersion.m_pureBread;
        // Only the v1 purebred data layout needs conversion into the current class. Any other
        // instance is kept as it is.
        if (realPreviousVersion.m_pureBreadData instanceof DefaultPurebredData_v1)
        {
            m_pureBreadData = new DefaultPurebredData();
            m_pureBreadData.convertFromPrevious(realPreviousVersion.m_pureBreadData);
        }
        else
        {
            m_pureBreadData = realPreviousVersion.m_pureBreadData;
        }
        m_raised = realPreviousVersion.m_raised;
        m_markForSale = realPreviousVersion.m_markForSale;
        m_description = realPreviousVersion.m_description;
        m_weaningDate = realPreviousVersion.m_weaningDate.cloneDate();
        m_yearlingDate = realPreviousVersion.m_yearlingDate.cloneDate();
        m_weaningWeight = realPreviousVersion.m_weaningWeight;
        m_yearlingWeight = realPreviousVersion.m_yearlingWeight;
        m_gestationData = realPreviousVersion.m_gestationData;
        m_color = realPreviousVersion.m_color;
        m_animalEventData = realPreviousVersion.m_animalEventData;
        m_animalIDRecordData = realPreviousVersion.m_animalIDRecordData;
        m_isTwin = realPreviousVersion.m_isTwin;
        m_isStocker = realPreviousVersion.m_isStocker;
        m_surrogateDamId = realPreviousVersion.m_surrogateDamId + "";
        m_breederId = realPreviousVersion.m_breederId + "";
        m_ageVerified = realPreviousVersion.m_ageVerified;
        m_birthYear = realPreviousVersion.m_birthYear;
        m_feedEvents = realPreviousVersion.m_feedEvents;
        m_imageFiles = realPreviousVersion.m_imageFiles;
        m_imageIndex = realPreviousVersion.m_imageIndex;
        m_group = realPreviousVersion.m_group;
        
        // LactationRecord
        m_lactationRecords = new LactationRecord[realPreviousVersion.m_lactationRecords.length];
	    for (int iIter = 0; iIter < realPreviousVersion.m_lactationRecords.length; iIter++)
	    {
	    	m_lactationRecords[iIter] = new LactationRecord();
	    	m_lactationRecords[iIter].convertFromPrevious(realPreviousVersion.m_lactationRecords[iIter]);
	    }
	    m_showTitle = realPreviousVersion.m_showTitle;
	    m_productionTitle = realPreviousVersion.m_productionTitle;
	    m_linearAppraisalDate =  realPreviousVersion.m_linearAppraisalDate.cloneDate();
	    m_generalAppearanceScore = realPreviousVersion.m_generalAppearanceScore;
	    m_bodyCapacityScore = realPreviousVersion.m_bodyCapacityScore;
	    m_mammaryScore = realPreviousVersion.m_mammaryScore;
	    m_dairyCharacterScore = realPreviousVersion.m_dairyCharacterScore;
	    m_linearAppraisalScore = realPreviousVersion.m_linearAppraisalScore;

        // History starts empty after conversion, and a new type manager is attached because the
        // old object's manager is not carried over.
        m_changeHistory = new ChangeHistory();
        // The flag makes the converted animal get saved in the new format.
        m_isDirty = true; // this will make this version of the data set get saved
        m_entityTypeManager = new BeefAnimalTypeManager();
    }


    /**
     * Force all entities that are referenced by this object (like Owner, parents) to decrement their reference count so that they can be unloaded
     */    
    public void decrementReferencedEntities()
    {
        // Decrement the count on related objects
           if (getSire() != null)
           {
              // The decrements here must mirror incrementReferencedEntities entity for entity.
              // Otherwise a referenced animal, breed or owner would keep a count it never loses,
              // or drop below its real count.
              getSire().decrementCount();
           }
           if (getDam() != null)
           {
              getDam().decrementCount();
           }
           if (getSurrogateDam() != null)
           {
              getSurrogateDam().decrementCount();
           }
           if (getBreeder() != null)
           {
              getBreeder().decrementCount();
           }
           if (getBreed() != null)
           {
              getBreed().decrementCount();
           }
           
           // Events release their own references. Owners of id records and sires named in
           // gestation data are released here.
           for (int iIter=0; iIter < m_animalEventData.length; iIter++)
           {
              m_animalEventData[iIter].decrementReferencedEntities();
           }
           for (int iIter=0; iIter < m_animalIDRecordData.length; iIter++)
           {
        	  if (m_animalIDRecordData[iIter].getOwner() != null)
        	  {
        		  m_animalIDRecordData[iIter].getOwner().decrementCount();
        	  }
           }
           for (int iIter=0; iIter < m_gestationData.length; iIter++)
           {
        	   if (m_gestationData[iIter].getSire() != null)
        	   {
        		   m_gestationData[iIter].getSire().decrementCount();
        	   }
           }
    }
    
    
    /**
     * Force all entities that are referenced by this object (like Owner, parents) to increment their reference count so that they do not get unloaded
     */    
    public void incrementReferencedEntities()
    {
       // Each increment is paired with a decrement in decrementReferencedEntities, and counts are
       // what keep these entities from being unloaded.
       if (getSire() != null)
       {
           getSire().incrementCount();
       }
       if (getDam() != null)
       {
           getDam().incrementCount();
       }
       if (getSurrogateDam() != null)
       {
           getSurrogateDam().incrementCount();
       }
       if (getBreeder() != null)
       {
          getBreeder().incrementCount();
       }
       if (getBreed() != null)
       {
          getBreed().incrementCount();
       }
       for (int iIter=0; iIter < m_animalEventData.length; iIter++)
       {
          m_animalEventData[iIter].incrementReferencedEntities();
       }
       for (int iIter=0; iIter < m_animalIDRecordData.length; iIter++)
       {
           if (m_animalIDRecordData[iIter].getOwner() != null)
           {
              m_animalIDRecordData[iIter].getOwner().incrementCount();
           }
       }
       for (int iIter=0; iIter < m_gestationData.length; iIter++)
       {
    	   if (m_gestationData[iIter].getSire() != null)
    	   {
    		   m_gestationData[iIter].getSire().incrementCount();
    	   }
       }
    }
    
    
    /**
     * This function creates the correct purebred data instance based on the type of breed the Animal has
     * 
     * @return The correctly generated Purebred data instance
     */
    private PurebredData createPurebredData()
    {
        // Without a breed there is no breed-specific factory, so the default purebred data is
        // used.
        if (getBreed() == null)
        {
            return new DefaultPurebredData();
        }
        return getBreed().createPurebredData();
    }
    
    
    /**
     * Add the Animal's calendar events for the given month to the holder
     */
    public void addCalendarEventsForMonth(TransientEventHolder contentHolder, int year, int month)
    {
    	// First load all the note events
    	for (int iIter=0; iIter < m_notes.length; iIter++)
        {
        	if (m_notes[iIter].getDate().getYear() == year && m_notes[iIter].getDate().getMonth() == month)
        	{
        		contentHolder.add(new NoteCalendarEvent(this, m_notes[iIter]));
        	}
        }
    	
    	// Load any possible calve event
    	if (m_birthDate.getYear() == year && m_birthDate.getMonth() == month)
    	{
    		contentHolder.add(new CalveCalendarEvent(m_birthDate, m_displayName));
    	}
    	
    	// OK, figure out the max range of the animal
    	Date maxRange = new Date();
    	// The upper bound is the first day of the month after the requested one. For month 12 it
    	// rolls over to January 1 of the next year, so the month is never set to 13.
    	maxRange.setYear(year);
    	maxRange.setMonth(month+1);
    	if (month == 12)
    	{
    		maxRange.setYear(year+1);
    		maxRange.setMonth(1);
    	}
    	maxRange.setDay(1);
    	// A birth year of 0 means the birth date is unset; such an animal is never skipped here.
    	// Otherwise, an animal born on or after the bound did not exist yet in the requested
    	// month.
    	if (this.m_birthDate.getYear() != 0 && m_birthDate.isOnOrAfter(maxRange))
    	{
    		return; // This animal was not born yet
    	}
    	// Born in year Y, the animal is skipped for any year after Y+25. Born in year 10, it still
    	// shows in year 35 but not in year 36.
    	if (this.m_birthDate.getYear() != 0 && this.m_birthDate.getYear() + MAX_AGE < year)
    	{
    		return; // This animal was most likely dead at this point
    	}
    	
                for (int iIter=0; iIter < m_animalEventData.length; iIter++)
                {
                	// Each event is handled in its own try block, so one bad event is logged and
                	// the rest of the month is still filled.
                	try
                    {
                		AnimalEvent oEvent = m_animalEventData[iIter];
                        if (oEvent.getEventDate().getMonth() == month && oEvent.getEventDate().getYear() == year)
                        {
                    		// Each event type maps to its own calendar entry class. An event
                    		// matching none of these types adds nothing.
                    		if (oEvent instanceof SellAnimalEvent)
                    		{
                    			contentHolder.add(new SellCalendarEvent(this, (SellAnimalEvent)oEvent));
                    		}
                    		else if (oEvent instanceof PurchaseAnimalEvent)
                    		{
                    			contentHolder.add(new BuyCalendarEvent(this, (PurchaseAnimalEvent)oEvent));
                    		}
                    		else if (oEvent instanceof AnimalDeathEvent)
                    		{
                    			contentHolder.add(new DeathCalendarEvent(oEvent.getEventDate(), getDisplayName()));
                    		}
                    		else if (oEvent instanceof TreatAnimalEvent)
                    		{
                    			contentHolder.add(new TreatCalendarEvent(this, (TreatAnimalEvent)oEvent));
                    		}
                    		else if (oEvent instanceof ParasiteTestsEvent)
                    		{
                    			contentHolder.add(new ParasiteCalendarEvent(this, (ParasiteTestsEvent)oEvent));
                    		}
                    		else if (oEvent instanceof ReminderEvent)
                    		{
                    			contentHolder.add(new AnimalReminderCalendarEvent(this, (ReminderEvent)oEvent));
                    		}
                    		else if (oEvent instanceof AIAnimalEvent)
                    		{
                    			contentHolder.add(new AICalendarEvent(this, (AIAnimalEvent)oEvent));
                    		}
                    		else if (oEvent instanceof EmbryoTransplantEvent)
                    		{
                    			contentHolder.add(new EmbryoTransplantCalendarEvent(this, (EmbryoTransplantEvent)oEvent));
                    		}
                    		else if (oEvent instanceof CustomAnimalEvent)
                    		{
                    			contentHolder.add(new AnimalEventCalendarEvent(this, (CustomAnimalEvent)oEvent));
                    		}
                        }
                    }
                    catch (Throwable exception)
                    {
                        LogService.error(this, exception, "Error generating Calendar Event Entries (Root Cause)...continueing...");
                    }
                }
                
            	for (int iIter=0; iIter < m_gestationData.length; iIter++)
                {
                    // Only gestations with no actual calving date (year 0) are still open. A
                    // gestation that has calved gets no expected-calving reminder.
                    if (m_gestationData[iIter].getActualCalveDate().getYear() == 0)
                    {
                        try
                        {
                            // The estimated calving date is derived from the animal and its breed,
                            // so it is recalculated before it is read.
                            m_gestationData[iIter].calculateValues(this, getBreed());
                            Date duration = m_gestationData[iIter].getEstimatedCalveDate();
                            int calveMonth = duration.getMonth();
                            int calveYear = duration.getYear();
                            if (calveMonth == month && calveYear == year)
                            {
                                String subText = UIConstants.loadString("S_EXPECTED_TO_CALVE_SUBTEXT", getDisplayName());
                                contentHolder.add(new ReminderCalendarEvent(duration, subText));
                            }
                        }
                        catch (Throwable exception)
                        {
                            LogService.error(this, exception, "Error calculating gestation reminders (Root Cause)...continueing...");
                        }
                    }
                }
    }

    
    /**
     * Does this entity contain the passed keyword
     * 
     * @param keyword
     * @return True if this entity contains the keyword
     */
    public boolean containsString(String keyword)
    {
        // A null keyword matches nothing and is never lowercased.
        if (keyword == null)
        {
            return false;
        }
        // Both sides are lowercased, so the match ignores case. It is a substring match on the
        // concatenated fields.
        if (createSearchString().indexOf(keyword.toLowerCase()) != -1)
        {
            return true;
        }
        return false;
    }
    
    
    /**
     * Builds one lowercase string from the animal's fields, notes, events, id records and parents'
     * names for keyword search. Fields are appended without separators. Flags add fixed words such
     * as "twin" or "marked for sale" only when set.
     */
    protected String createSearchString()
    {
    	StringBuffer data = new StringBuffer();
    	data.append(m_displayName).append(m_brisketTag).append(m_tattoo).append(m_plasticEarTag).append(m_metalEarTag);
    	data.append(m_name).append(getBreed().getDisplayName());
    	data.append(RanchCalculator.getDateString(m_birthDate)).append(m_birthWeight).append(UIConstants.loadGenderString(m_gender));
    	data.append(m_birthEase).append(UIConstants.loadHornsString(m_horns)).append(m_description);
    	data.append(RanchCalculator.getDateString(m_weaningDate)).append(m_weaningWeight);
    	data.append(RanchCalculator.getDateString(m_yearlingDate)).append(m_yearlingWeight).append(m_color);
    	if (m_isTwin)
    	{
    		data.append("twin");
    	}
    	if (m_pureBread)
    	{
    		data.append("purebred");
    	}
    	if (m_raised)
    	{
    		data.append("raised");
    	}
    	if (m_ageVerified)
    	{
    		data.append("age verified");
    	}
    	if (m_markForSale)
    	{
    		data.append("marked for sale");
    	}
    	for (int iIter=0; iIter< m_notes.length; iIter++)
    	{
    		// Notes add their subject, text and formatted date, so a search on a note date also
    		// finds the animal.
    		data.append(m_notes[iIter].getSubject()).append(m_notes[iIter].getText()).append(RanchCalculator.getDateString(m_notes[iIter].getDate()));
    	}
    	for (int iIter=0; iIter < m_animalEventData.length; iIter++)
    	{
    		data.append(m_animalEventData[iIter].createSearchString());
    	}
    	for (int iIter=0; iIter < m_animalIDRecordData.length; iIter++)
    	{
    		data.append(m_animalIDRecordData[iIter].getCountry()).append(m_animalIDRecordData[iIter].getID()).append(m_animalIDRecordData[iIter].getNormalizedID());
    		if (m_animalIDRecordData[iIter].getOwner() != null)
    		{
    			data.append(m_animalIDRecordData[iIter].getOwner().getDisplayName());
    		}
    		data.append(RanchCalculator.getDateString(m_animalIDRecordData[iIter].getEndDate()));
    		data.append(RanchCalculator.getDateString(m_animalIDRecordData[iIter].getStartDate()));
    	}
    	BeefAnimal sire = getSire();
    	if (sire != null)
    	{
    		data.append(sire.getDisplayName());
    	}
    	BeefAnimal dam = getDam();
    	if (dam != null)
    	{
    		data.append(dam.getDisplayName());
    	}
    	return data.toString().toLowerCase();
    }
    
    
    public int getDaysToAdult()
    {
    	// A fixed 365 days is used for this animal type.
    	return 365;
    }
    
    
    /**
     * Calculate the MPPA value from the adjusted weaning weights of this animal's raised offspring
     * 
     * @return The MPPA value, or -1 if there is no offspring data
     */
    public double getMPPA()
    {
    	// The offspring index is keyed by this animal's unique id; when it has no entry, children
    	// is null and the loop below never runs, so the result is -1.
    	Vector children = (Vector)m_entityTypeManager.getOffspringIndex().get(m_uniqueId);
    	AverageAssistant counter = new AverageAssistant();
    	// OK, for each descendant, get the weight
    	for (int iIter=0; children != null && iIter < children.size(); iIter++)
    	{
    		// Children are stored as ids and loaded through the data category, not held directly.
    		BeefAnimal descendant = ((BeefAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").loadEntity((String)children.get(iIter)));
    		// Ignore animals that were not raised or have no weaning date
    		if (descendant.isRaised() && descendant.getWeaningDate().getYear() > 0)
    		{
    			try
    			{
    				// Each calf contributes a ratio: its adjusted weaning weight divided by the
    				// average weaning weight for its birth year and gender, times 100. A calf at
    				// 495 against an average of 450 adds 110.
    				counter.m_total += (((Double.parseDouble(descendant.getAdjustedWeaningWeight())) / (m_entityTypeManager.getAvWeaningWght(descendant.getBirthYear(), descendant.getGender()))) * 100);
    				counter.m_count++;
    			}
    			catch (Throwable exception)
    			{
    				// Do nothing, skip it.
    			}
    		}
    	}

    	double average = 0.0;
    	double repLevel = 0.0;
    	// Only a positive total gives a value; with no counted calves the method falls through to
    	// -1, which callers read as "no data".
    	if (counter.m_total > 0)
    	{
    		average = (counter.m_total) / (counter.m_count);
    		repLevel = counter.m_count;
    		// With n calves whose average ratio is A, the result is 100 + n*0.40*(A-100) +
    		// (n-1)*0.40. One calf at 120 gives 100 + 8 + 0 = 108; two calves averaging 100 give
    		// 100 + 0 + 0.4 = 100.4.
    		return ((100 + (repLevel * 0.40 * (average - 100))) / 1.0) + ((repLevel - 1.0) * 0.40);
    	}
    	return -1.0;
    }
    
    
    public String getMPPAText()
    {
    	// Always show exactly one fractional digit
        DecimalFormat decFormat = new DecimalFormat();
        decFormat.setMaximumFractionDigits(1);
        decFormat.setMinimumFractionDigits(1);
        double value = getMPPA();
    	// A negative value is the "no offspring data" result, so it is shown as text and not as a
    	// number.
    	if (value < 0)
    	{
    		return "N/A";
    	}
    	// With one fractional digit fixed, 108 is shown as "108.0" and 100.43 as "100.4".
    	return decFormat.format(value);
    }
    

    /**
     * Adds every stored image name, in order, to the caller's vector.
     */
    public void appendImageNames(Vector<String> imageNames)
    {
    	for (int iIter=0; iIter < m_imageFiles.length; iIter++)
    	{
    		imageNames.add(m_imageFiles[iIter]);
    	}
    }
    
    
    public void appendMissingImageNames(Vector<String> imageNames)
    {
    	for (int iIter=0; iIter < m_imageFiles.length; iIter++)
    	{
    		// An empty full path means the image file could not be located, so its name is
    		// reported as missing.
    		if(RanchCalculator.getFullImagePath(m_imageFiles[iIter]).equals(""))
    		{
    			imageNames.add(m_imageFiles[iIter]);
    		}
    	}
    }

    public boolean LOAD_FAILED = false;
}
