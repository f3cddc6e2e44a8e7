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
private long m_timeStamp = 0;
/**
 * Starts true so a newly created animal counts as unsaved.
 */
private boolean m_isDirty = true;

Date m_linearAppraisalDate = new Date();
String m_linearAppraisalScore = "";
String m_generalAppearanceScore = "";
String m_bodyCapacityScore = "";
String m_mammaryScore = "";
String m_dairyCharacterScore = "";
/**
 * "-1" is the identifier used until a real one is given through the String constructor. Change
 * records made before that carry "-1".
 */
String m_uniqueId = "-1";
private PurebredData m_pureBreadData = null;

private Date m_birthDate = new Date();
private String m_birthWeight = "";
private JournalEntry[] m_notes = new JournalEntry[0];
private AnimalEvent[] m_animalEventData = new AnimalEvent[0];

private Date m_weaningDate = new Date();
private String m_weaningWeight = "";
private Date m_yearlingDate = new Date();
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

String m_showTitle = "";

public String getProductionTitle( )
  {
    return m_productionTitle;
  }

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
}
