package com.renriRo.ranchManager.data.sheep;

import com.renriRo.ranchManager.data.conduit.RMConduitConfiguration;
import com.renriRo.ranchManager.data.conduit.sheep.AIAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.sheep.AnimalDeathEventPDA;
import com.renriRo.ranchManager.data.conduit.sheep.AnimalDraftedEventPDA;
import com.renriRo.ranchManager.data.conduit.sheep.AnimalLambedEventPDA;
import com.renriRo.ranchManager.data.conduit.sheep.CustomAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.sheep.EmbryoTransplantEventPDA;
import com.renriRo.ranchManager.data.conduit.sheep.InitialAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.sheep.PragCheckAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.sheep.PurchaseAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.sheep.ScoreAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.sheep.SellAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.sheep.ShearAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.sheep.SheepAnimalPDA;
import com.renriRo.ranchManager.data.conduit.sheep.ShowAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.sheep.TreatAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.sheep.WeighAnimalEventPDA;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.ElementChangeRecord;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.ListElementChangeRecord;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.utils.RanchCalculator;
import java.util.GregorianCalendar;

public class SheepAnimal implements AnimalType
{
    
    public void updateLactationNumbers(LactationRecord changedRecord)
    {
        int idx;
        for (idx=0; idx < m_lactationRecords.length; idx++){
            if (m_lactationRecords[idx] == changedRecord ){
                if (idx > 0 && changedRecord.getLactationNumber() == m_lactationRecords[idx-1].getLactationNumber() ){
                    int chIdx;
                    for (chIdx=idx;chIdx > 0; chIdx--){
                        // Walks backward from the changed record, renumbering each earlier record
                        // to one less than its successor, so a duplicate number pushes the run of
                        // earlier records down until a gap is reached. For example, numbers 1,2,3
                        // with the third changed to 2 become 0,1,2, and the fix-up below then
                        // shifts them to 1,2,3.
                        m_lactationRecords[chIdx-1].setLactationNumber(m_lactationRecords[chIdx].getLactationNumber()-1);
                        // Stops once the pair just renumbered no longer matches its predecessor's
                        // number, so only the colliding run is shifted. The chIdx-1 > 0 guard
                        // keeps the check from reading before index 0.
                        if (chIdx-1 > 0 && (m_lactationRecords[chIdx].getLactationNumber() != m_lactationRecords[chIdx-1].getLactationNumber()) ) break;
                    }
                } else if (idx < m_lactationRecords.length-1 && changedRecord.getLactationNumber() ==m_lactationRecords[idx+1].getLactationNumber() ){
                    int chIdx;
                    for (chIdx=idx;chIdx < m_lactationRecords.length; chIdx++){
                        // Walks forward from the changed record, renumbering each later record to
                        // one more than its predecessor. The loop bound lets chIdx reach the last
                        // index, so chIdx+1 can run past the array if the break below is never
                        // taken.
                        m_lactationRecords[chIdx+1].setLactationNumber(m_lactationRecords[chIdx].getLactationNumber()+1);
                        // Stops at the first later record whose number differs from the record
                        // before it, so only the colliding run moves up.
                        if ( (chIdx+1 < m_lactationRecords.length) && (m_lactationRecords[chIdx].getLactationNumber() != m_lactationRecords[chIdx+1].getLactationNumber()) ) break;
                    }
                }
            }
        }
        // ensure that the first lactation number is not <=0
        if (m_lactationRecords[0].getLactationNumber() <= 0 ){
            // Shifts every record by the same amount so the first number becomes 1 and the spacing
            // between records is kept. For example, a first number of -1 gives an increment of 2.
            // This step reads index 0, so the array must not be empty.
            int incrementValue = 1 - m_lactationRecords[0].getLactationNumber();
            for (idx=0; idx < m_lactationRecords.length; idx++){
                m_lactationRecords[idx].setLactationNumber(m_lactationRecords[idx].getLactationNumber()+incrementValue);
            }   
        }
        m_isDirty = true;
    }

    public boolean insertLactationRecord(LactationRecord record)
    {
        LactationRecord  []oldData = m_lactationRecords;
        m_lactationRecords = new LactationRecord[oldData.length+1];
        boolean inserted = false;
        int idx;
        for (idx=0; idx < m_lactationRecords.length; idx++){
            if (!inserted){
                // Records stay ordered by lactation number. Old entries with a lower number are
                // copied across until the new record's slot is found.
                if ( idx < oldData.length && record.getLactationNumber() >= oldData[idx].getLactationNumber() ){
                    if (idx < oldData.length && record.getLactationNumber() != oldData[idx].getLactationNumber() ){
                        m_lactationRecords[idx] = oldData[idx];
                    } else {
                        // When lactation numbers are equal, the first milking date decides the
                        // order. The new record goes before an existing one that starts on the
                        // same day or later.
                        if (record.getFirstMilkingDate().isOnOrBefore(oldData[idx].getFirstMilkingDate())){
                            m_lactationRecords[idx] = record;
                            inserted = true;
                        } else {
                            m_lactationRecords[idx] = oldData[idx];
                        }
                    }
                } else {
                    // This branch is reached either when the new number is lower than the old
                    // entry or when the old array is exhausted, so a record with the highest
                    // number is appended at the end.
                    m_lactationRecords[idx] = record;
                    inserted = true;
                }
            } else {
                // After the insert point, each old entry shifts one slot to the right.
                m_lactationRecords[idx] = oldData[idx-1];
            }
        }
        // With the else branch at the end of the array, inserted is always true here, so this
        // rollback is not reached by the loop as written.
        if (!inserted){
            m_lactationRecords = oldData;
            return false;
        }
        else {
            m_isDirty = true;
            return true;
        }
    }
    
    public boolean deleteLacationRecord(int lactationNumber)
    {
        LactationRecord oldData[] = m_lactationRecords;
        int idx;
        boolean deleted = false;
        // The shrunken array is allocated before the search. An empty record list makes the length
        // -1 here and throws before anything is restored.
        m_lactationRecords = new LactationRecord[oldData.length-1];
        for (idx=0; idx < oldData.length; idx++){
            if (!deleted){
                if (lactationNumber == oldData[idx].getLactationNumber()){
                    // Logs the removal with the record's id and its lactation number as text
                    // before the array is rebuilt. The value 2 is passed as the change kind.
                    m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId,"m_lactationRecords", oldData[idx].getUniqueId(), 2,""+oldData[idx].getLactationNumber()));
                    // When the match is the last old entry, there is no successor to pull in, and
                    // the shortened array is already full.
                    if (idx != m_lactationRecords.length)
                        m_lactationRecords[idx] = oldData[idx+1];
                    deleted = true;
                } else if (idx < m_lactationRecords.length) {
                    m_lactationRecords[idx] = oldData[idx];
                }
            } else {
                if (idx != m_lactationRecords.length)
                    m_lactationRecords[idx] = oldData[idx+1];
            }
        }
        if (!deleted){
            m_lactationRecords = oldData;
            // A failed delete restores the old array and also clears the dirty flag, which drops
            // any earlier unsaved change marker.
            m_isDirty = false;
            return false;
        }
        else {
            m_isDirty = true;
            return true;
        }
        
    }
    
    public LactationRecord getLactationRecord(int lactationNumber)
    {
        int idx;
        for (idx=0; idx < m_lactationRecords.length; idx++){
            // Only the first record with a matching number is returned; any duplicate numbers
            // after it are never returned.
            if (m_lactationRecords[idx].getLactationNumber() == lactationNumber) return m_lactationRecords[idx];
        }
        return null;
    }
    
    public Date getNextMilkSampleDate()
    {
        if (m_lactationRecords.length == 0) return null;
        // Searches from the newest record backward, so the next date is taken from the most recent
        // lactation that has been tested.
        for (int lastIndex = m_lactationRecords.length-1; lastIndex >= 0; --lastIndex)
        {
            LactationRecord lastRecord = m_lactationRecords[lastIndex];
            Date lastTestDate = lastRecord.getLastTestDate();
            if (lastTestDate != null) return lastRecord.getNextSampleDate(lastTestDate);
        }
        // No lactation has a test yet, so the schedule starts from the first lactation's first
        // sample date.
        return m_lactationRecords[0].getFirstSampleDate();
    }

    public double getMilkSampleWeightForDate(Date sampleDate)
    {
        for (int idx = 0; idx < m_lactationRecords.length; idx++)
        {
            // Uses the first lactation, in array order, whose last milking date is on or after the
            // sample date. When none qualifies, the result is 0.
            if (m_lactationRecords[idx].getLastMilkingDate().isOnOrAfter(sampleDate))
                    return m_lactationRecords[idx].getSampleWeightForDate(sampleDate);
        }
        
        return 0;
    }

    public int getAgeInMonths(Date date)
    {
        // A birth year of 0 means no birth date is recorded. Both that case and a missing date
        // give MAX_VALUE instead of an age.
        if (m_birthDate.getYear() == 0 || date == null) return Integer.MAX_VALUE;
        else {
            // A date before birth also gives MAX_VALUE rather than a negative age.
            if (date.isBefore(m_birthDate)) return Integer.MAX_VALUE;
            return RanchCalculator.getMonthsBetween(m_birthDate,date);
        }
    }

    public int getDaysDry(int lactationNumber)
    {
        /**************************************************************************
         * check the lactation records until the specified record is found
         *   check to see if it has a previous lactation record
         *   if no prev record then return max value
         *   if prev record then return date diff between the last day on the 
         *               prev lactation and the first day on the specified lact
         *************************************************************************/
        LactationRecord currentRecord,previousRecord;
        previousRecord = null;
        currentRecord = null;
        int idx;
        for (idx = 0; idx < m_lactationRecords.length; idx++)
        {
            // The loop does not stop at a match. With duplicate numbers, the last match and the
            // record just before it are the ones used.
            if (m_lactationRecords[idx].getLactationNumber() == lactationNumber){
                currentRecord = m_lactationRecords[idx];
                if (idx > 0){
                    previousRecord = m_lactationRecords[idx-1];                    
                }
            }
        }
        
        // MAX_VALUE marks "no dry period": either there is no such lactation or it is the first
        // one.
        if (currentRecord == null || previousRecord == null) return Integer.MAX_VALUE;
        else{
            Date day1 = currentRecord.getFirstMilkingDate();
            Date day2 = previousRecord.getLastMilkingDate();
            // Overlapping or same-day lactations also give MAX_VALUE rather than zero or a
            // negative count.
            if (day1.isAfter(day2)) return RanchCalculator.getDaysBetween(day2,day1);
            else return Integer.MAX_VALUE;
        }
    }
    
   public int getDaysInMilk(int lactationNumber)
    {
        LactationRecord record = getLactationRecord(lactationNumber);
        // getLactationRecord returns null for an unknown number, so that case throws here.
        return record.getDaysInMilk();
   }
   
   public String getGroup()
   {
       return m_group;
   }
   
   public void setGroup(String value)
   {
       // Only a real change is logged in the history. m_group must not be null, or this comparison
       // throws.
       if (m_group.equals(value)) return;
       m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,"m_group"));
       m_group = value;
   }
   
   public boolean isYearlingForYear(int year)
   {
       if (m_birthDate.getYear() == 0){
           // Without a recorded birth year, an estimated birth date is used. When that estimate is
           // also missing, the result is false.
           Date estBirthDate = SheepAnimalTypeManager.getEstimatedBirthDateFor(this);
           if (estBirthDate != null && estBirthDate.getYear() != 0 && year - estBirthDate.getYear() == 1) return true;
       } else if (year - m_birthDate.getYear() == 1) return true;
       return false;
   }
   
   public boolean isBornInYear(int year)
   {
       if (m_birthDate.getYear() == 0){
           Date estBirthDate = SheepAnimalTypeManager.getEstimatedBirthDateFor(this);
           if (estBirthDate != null && estBirthDate.getYear() != 0 && year - estBirthDate.getYear() == 0) return true;
       } else if (year - m_birthDate.getYear() == 0) return true;
       return false;
   }
   
   public boolean isHeiferForYear(int year)
   {
       // Only gender 1 can qualify. Any animal born in the given year or later counts.
       if (m_gender != 1) return false;
        if (m_birthDate.getYear() == 0){
           Date estBirthDate = SheepAnimalTypeManager.getEstimatedBirthDateFor(this);
           if (estBirthDate != null && estBirthDate.getYear() != 0 && year - estBirthDate.getYear() < 1) return true;
       } else if (year - m_birthDate.getYear() < 1) return true;
       return false;
   }
   
   /**
    * Decrements each owner referenced by an initial, sell or purchase event once per event, so one
    * owner on several events is decremented several times.
    */
   public void deleteOwnerRefCounts()
   {
        Owner owner;
        for (int idx=0; idx < m_animalEventData.length; idx++){
            if (m_animalEventData[idx] instanceof InitialAnimalEvent){
                owner = ((InitialAnimalEvent)m_animalEventData[idx]).getOwner();
                if (owner != null) owner.decrementCount();
            } else if (m_animalEventData[idx] instanceof SellAnimalEvent){
                owner = ((SellAnimalEvent)m_animalEventData[idx]).getOwner();
                if (owner != null) owner.decrementCount();
            } else if (m_animalEventData[idx] instanceof PurchaseAnimalEvent){
                owner = ((PurchaseAnimalEvent)m_animalEventData[idx]).getOwner();
                if (owner != null) owner.decrementCount();
            }
        }
   }
   
   public void updateFromPDA(SheepAnimalPDA animalPDA)
   {
        int idx;
        // An inactive record leaves every field unchanged, but the timestamp and dirty flag below
        // are still updated.
        if (animalPDA.m_isActiveAnimal){
            m_markAnimal = animalPDA.m_markAnimal;
            m_displayName = animalPDA.m_displayName;
            m_brisketTag = animalPDA.m_brisketTag;
            m_tattoo = animalPDA.m_tattoo;
            m_plasticEarTag = animalPDA.m_plasticEarTag;
            m_metalEarTag = animalPDA.m_metalEarTag;
            m_name = animalPDA.m_name;
            m_breed = ""+animalPDA.m_breed;
            // Ids below -1 are temporary ids from the handheld record. They are replaced through
            // the conduit lookup tables with permanent ids; a missing table entry throws when
            // unboxed. The values -1 and above are kept as they are.
            if (Long.parseLong(m_breed) < -1) m_breed = ""+((Long)RMConduitConfiguration.m_sheepBreedHash.get(""+m_breed)).longValue();
            m_breederId = ""+animalPDA.m_breederId;
            if (Long.parseLong(m_breederId) < -1) m_breederId = ""+((Long)RMConduitConfiguration.m_ownerHash.get(""+m_breederId)).longValue();
            m_birthDate = new Date(animalPDA.m_birthDate);
            m_birthWeight = animalPDA.m_birthWeight;
            m_gender = animalPDA.m_gender;
            m_birthEase = animalPDA.m_birthEase;
            m_horns = animalPDA.m_horns;
            m_ownerId = ""+animalPDA.m_ownerId;
            if (Long.parseLong(m_ownerId) < -1) m_ownerId = ""+((Long)RMConduitConfiguration.m_ownerHash.get(""+m_ownerId)).longValue();
            m_damId = ""+animalPDA.m_damId;
            if (Long.parseLong(m_damId) < -1) m_damId = ""+((Long)RMConduitConfiguration.m_sheepHash.get(""+m_damId)).longValue();
            m_sireId = ""+animalPDA.m_sireId;
            if (Long.parseLong(m_sireId) < -1) m_sireId = ""+((Long)RMConduitConfiguration.m_sheepHash.get(""+m_sireId)).longValue();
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
            if (Long.parseLong(m_surrogateDamId) < -1) m_surrogateDamId = ""+((Long)RMConduitConfiguration.m_sheepHash.get(""+m_surrogateDamId)).longValue();
            
            // getPurebredData is not shown in this file.
            getPurebredData().setRegistrationNumber(animalPDA.m_registrationNumber);

            // Notes, id records and events are rebuilt from scratch, so any local entries not
            // present in the incoming record are discarded. Incoming notes are always made
            // visible.
            m_notes = new JournalEntry[animalPDA.m_notes.length];
            for (idx=0; idx < animalPDA.m_notes.length; idx++){
                m_notes[idx] = new JournalEntry();
                m_notes[idx].setDate(new Date(animalPDA.m_notes[idx].getDate()));
                m_notes[idx].setHidden(false);
                m_notes[idx].setSubject(animalPDA.m_notes[idx].getSubject());
                m_notes[idx].setText(animalPDA.m_notes[idx].getText());
            }
            
            m_animalIDRecordData = new AnimalIDRecord[animalPDA.m_animalIDRecordData.length];
            for (idx=0; idx < animalPDA.m_animalIDRecordData.length; idx++){
                m_animalIDRecordData[idx] = new AnimalIDRecord();
                m_animalIDRecordData[idx].setAltID(animalPDA.m_animalIDRecordData[idx].getAltID());
                m_animalIDRecordData[idx].setCountry(animalPDA.m_animalIDRecordData[idx].getCountry());
                m_animalIDRecordData[idx].setEndDate(new Date(animalPDA.m_animalIDRecordData[idx].getEndDate()));
                m_animalIDRecordData[idx].setFederalPremiseID(animalPDA.m_animalIDRecordData[idx].getFederalPremiseID());
                m_animalIDRecordData[idx].setID(animalPDA.m_animalIDRecordData[idx].getID());
                m_animalIDRecordData[idx].setLocalPremiseID(animalPDA.m_animalIDRecordData[idx].getLocalPremiseID());
                m_animalIDRecordData[idx].setOwner(""+animalPDA.m_animalIDRecordData[idx].getOwnerId());
                if (Long.parseLong(m_animalIDRecordData[idx].getOwnerId()) < -1) m_animalIDRecordData[idx].setOwner(""+((Long)RMConduitConfiguration.m_ownerHash.get(""+m_animalIDRecordData[idx].getOwnerId())).longValue());
                m_animalIDRecordData[idx].setStartDate(new Date(animalPDA.m_animalIDRecordData[idx].getStartDate()));
            }
   
            // An incoming event whose type is not listed below leaves a null slot in the array.
            m_animalEventData = new AnimalEvent[animalPDA.m_animalEventData.length];
            for (idx=0; idx < animalPDA.m_animalEventData.length; idx++)
            {
                if (animalPDA.m_animalEventData[idx] instanceof InitialAnimalEventPDA)
                            m_animalEventData[idx] = new InitialAnimalEvent(animalPDA.m_animalEventData[idx]);
                else if (animalPDA.m_animalEventData[idx] instanceof CustomAnimalEventPDA)
                        m_animalEventData[idx] = new CustomAnimalEvent(animalPDA.m_animalEventData[idx]);
                else if (animalPDA.m_animalEventData[idx] instanceof EmbryoTransplantEventPDA)
                        m_animalEventData[idx] = new EmbryoTransplantEvent(animalPDA.m_animalEventData[idx]);
                else if (animalPDA.m_animalEventData[idx] instanceof AIAnimalEventPDA)
                        m_animalEventData[idx] = new AIAnimalEvent(animalPDA.m_animalEventData[idx]);
                else if (animalPDA.m_animalEventData[idx] instanceof PragCheckAnimalEventPDA)
                        m_animalEventData[idx] = new PregCheckAnimalEvent(animalPDA.m_animalEventData[idx]);
                else if (animalPDA.m_animalEventData[idx] instanceof PurchaseAnimalEventPDA)
                        m_animalEventData[idx] = new PurchaseAnimalEvent(animalPDA.m_animalEventData[idx]);
                else if (animalPDA.m_animalEventData[idx] instanceof ScoreAnimalEventPDA)
                        m_animalEventData[idx] = new ScoreAnimalEvent(animalPDA.m_animalEventData[idx]);
                else if (animalPDA.m_animalEventData[idx] instanceof SellAnimalEventPDA)
                        m_animalEventData[idx] = new SellAnimalEvent(animalPDA.m_animalEventData[idx]);
                else if (animalPDA.m_animalEventData[idx] instanceof ShowAnimalEventPDA)
                        m_animalEventData[idx] = new ShowAnimalEvent(animalPDA.m_animalEventData[idx]);
                else if (animalPDA.m_animalEventData[idx] instanceof TreatAnimalEventPDA)
                        m_animalEventData[idx] = new TreatAnimalEvent(animalPDA.m_animalEventData[idx]);
                else if (animalPDA.m_animalEventData[idx] instanceof ShearAnimalEventPDA)
                        m_animalEventData[idx] = new ShearAnimalEvent(animalPDA.m_animalEventData[idx]);  
                else if (animalPDA.m_animalEventData[idx] instanceof WeighAnimalEventPDA)
                        m_animalEventData[idx] = new WeighAnimalEvent(animalPDA.m_animalEventData[idx]);
                else if (animalPDA.m_animalEventData[idx] instanceof AnimalLambedEventPDA)
                        m_animalEventData[idx] = new AnimalLambedEvent(animalPDA.m_animalEventData[idx]);
                else if (animalPDA.m_animalEventData[idx] instanceof AnimalDraftedEventPDA)
                        m_animalEventData[idx] = new AnimalDraftedEvent(animalPDA.m_animalEventData[idx]);
                else if (animalPDA.m_animalEventData[idx] instanceof AnimalDeathEventPDA)
                        m_animalEventData[idx] = new AnimalDeathEvent(animalPDA.m_animalEventData[idx]);
            }
        }
        
        // The timestamp records when this sync happened and is set even when no fields were
        // copied.
        m_timeStamp = (new GregorianCalendar()).getTimeInMillis();
        m_isDirty = true;
   }
   
   ChangeHistory m_changeHistory = new ChangeHistory();
   
   private long    m_timeStamp = 0;
   private boolean m_isDirty   = true;
   private String m_uniqueId = "-1";

   private boolean m_markAnimal = false;
   private String m_displayName = "";   
   
   private String m_brisketTag = "";
   private String m_tattoo = "";
   
   private String m_plasticEarTag = "";
   private String m_metalEarTag = "";
 
   private String m_name = "";
   /**
    * These ids default to "-1" and have package access, and numeric strings are parsed from them
    * during sync.
    */
   String m_breed = "-1";
   private Date   m_birthDate = new Date();
   private String m_birthWeight = "";
   private JournalEntry m_notes[] = new JournalEntry[0];
   private int m_gender = 1;
   private String m_birthEase = "";
   private int    m_horns = 0;
   
  
   String m_ownerId = "-1";
   String m_damId = "-1";
   String m_sireId = "-1";
   private boolean m_pureBread = false;                 
   private boolean m_markForSale = false;   
   private String m_description = "";      
   private boolean m_raised = true;
   private Date m_weaningDate = new Date();
   private Date m_yearlingDate = new Date();        
   private String m_weaningWeight = "";
   private String m_yearlingWeight = "";
   private String m_color = "";
       private AnimalEvent         m_animalEventData[]    = new AnimalEvent[0];
       private AnimalIDRecord      m_animalIDRecordData[] = new AnimalIDRecord[0];

       private boolean m_isTwin = false;
       private boolean m_isStocker = false;
       String m_surrogateDamId = "-1";

       String m_breederId = "-1";
       private String  m_group = "";
       LactationRecord 	m_lactationRecords[] = new LactationRecord[0];
    
}
