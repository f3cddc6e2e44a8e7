package com.renriRo.ranchManager.data.goat;

import com.renriRo.ranchManager.data.goat.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.goat.purebred.DefaultPurebredData_v1;
import com.renriRo.ranchManager.data.goat.purebred.PurebredData;
import com.renriRo.ranchManager.data.location.FeedApplicationEvent;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.ElementChangeRecord;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.utils.RanchCalculator;
import java.util.Vector;

public class GoatAnimal  implements AnimalType {

    private String m_uniqueId = "-1";
    private boolean m_markAnimal = false;
    private String m_displayName = "";
    private String m_brisketTag = "";
    private String m_tattoo = "";
    private String m_plasticEarTag = "";
    private String m_metalEarTag = "";
    private String m_name = "";
    String m_breed = "-1";
    private Date m_birthDate = new Date();
    private String m_birthWeight = "";
    private int m_status = 2;
    private JournalEntry[] m_notes = new JournalEntry[0];
    private int m_gender = 1;
    private String m_birthEase = "";
    private int m_horns = 2;
    private GestationData[] m_gestationData = new GestationData[0];
    String m_damId = "-1";
    String m_sireId = "-1";
    private boolean m_pureBread = false;
    private PurebredData m_pureBreadData = null;
    private boolean m_markForSale = false;
    private String m_description = "";
    private boolean m_raised = true;
    private Date m_weaningDate = new Date();
    private Date m_yearlingDate = new Date();
    private String m_weaningWeight = "";
    private String m_yearlingWeight = "";
    private String m_color = "";
    private AnimalEvent[] m_animalEventData = new AnimalEvent[0];
    private AnimalIDRecord[] m_animalIDRecordData = new AnimalIDRecord[0];
    private boolean m_isTwin = false;
    private long m_timeStamp = 0L;
    private boolean m_isDirty = true;
    private GoatAnimalTypeManager m_entityTypeManager = null;
    private String m_markings = "";
    private boolean m_isTriplet = false;
    private boolean m_isQuadruplet = false;
    private boolean m_isStocker = false;
    String m_surrogateDamId = "-1";
    String m_breederId = "-1";
    FeedApplicationEvent[] m_feedEvents = new FeedApplicationEvent[0];
    String[] m_imageFiles = new String[0];
    int m_imageIndex = 0;
    String m_microchip = "";
    String m_group = "";
    LactationRecord[] m_lactationRecords = new LactationRecord[0];
    String m_showTitle = "";
    String m_productionTitle = "";
    Date m_linearAppraisalDate = new Date();
    String m_linearAppraisalScore = "";
    String m_generalAppearanceScore = "";
    String m_bodyCapacityScore = "";
    String m_mammaryScore = "";
    String m_dairyCharacterScore = "";
    ChangeHistory m_changeHistory = new ChangeHistory();

    public Date getNextMilkSampleDate()
    {
        // No lactations means no schedule, so callers get null and must check for it.
        if(m_lactationRecords.length == 0)
        {
            return null;
        }

        // check the current lactation
        for(int j=m_lactationRecords.length - 1;j>=0;j--)
        {
            LactationRecord lr = m_lactationRecords[j];

            Date last = lr.getLastTestDate();
            if(last != null)
            {
                return lr.getNextSampleDate(last);
            }
        }

        // return the first if there is no last
        return m_lactationRecords[0].getFirstSampleDate();


    }

    public double getMilkSampleWeightForDate(Date date)
    {
        // Returns the sample weight from the first lactation, in array order, whose last milking
        // date is on or after the given date; if none qualifies the result is 0.0 rather than an
        // error.
        for(int i=0; i<m_lactationRecords.length;i++)
        {
            if(m_lactationRecords[i].getLastMilkingDate().isOnOrAfter(date))
            {
                return m_lactationRecords[i].getSampleWeightForDate(date);
            }
        }

        return 0.0;
    }

    public int getAgeInMonths(Date asOf)
    {
        // A birth year of 0 marks an unknown birth date; both that case and a missing reference
        // date give Integer.MAX_VALUE, so callers comparing ages treat the animal as older than
        // any limit.
        if(m_birthDate.getYear() == 0 || asOf == null)
        {
            return Integer.MAX_VALUE;
        }

        // A reference date before birth also gives Integer.MAX_VALUE instead of a negative age.
        if(asOf.isBefore(m_birthDate))
        {
            return Integer.MAX_VALUE;
        }

        return RanchCalculator.getMonthsBetween(m_birthDate, asOf);
    }

    public int getDaysDry(int lactationNumber)
    {
        LactationRecord current = null;
        LactationRecord previous = null;

        // The loop does not stop at the first match, so if two records share the lactation number
        // the last one wins, paired with the record just before it in the array.
        for(int i=0; i<m_lactationRecords.length; i++)
        {
            if(m_lactationRecords[i].getLactationNumber() == lactationNumber)
            {
                current = m_lactationRecords[i];

                // find the previous record
                if(i > 0)
                {
                    previous = m_lactationRecords[i - 1];
                }
            }
        }

        // check for unknown or invalid
        if(current != null && previous != null)
        {
            Date start = current.getFirstMilkingDate();
            Date end = previous.getLastMilkingDate();

            if(start.isAfter(end))
            {
                return RanchCalculator.getDaysBetween(end, start);
            }

        }

        return Integer.MAX_VALUE;
    }

    public int getDaysInMilk(int lactationNumber)
    {
        LactationRecord record = getLactationRecord(lactationNumber);

        return record.getDaysInMilk();
    }

    public String getGroup() {
        return m_group;
    }

    public void setGroup(String group) {

        // Setting the same value records nothing and leaves the dirty flag as it was, so repeated
        // saves of an unchanged form add no history.
        if(m_group.equals(group)) { return; }

        // The change is pushed before the field is overwritten, keyed by the unique id and the
        // field name, so the history sees the edit ahead of the new value.
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_group"));
        m_group = group;
        m_isDirty = true;
    }

    public boolean isPurchasedInYear(int year)
    {
        for(int i=0; i<m_animalEventData.length; i++)
        {
            if(m_animalEventData[i] instanceof PurchaseAnimalEvent)
            {
                PurchaseAnimalEvent event = (PurchaseAnimalEvent)m_animalEventData[i];

                if(event.getEventDate().getYear() == year)
                {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean isSoldOnOrAfterYear(int year)
    {
        for(int i=0; i<m_animalEventData.length; i++)
        {
            if(m_animalEventData[i] instanceof SellAnimalEvent)
            {
                SellAnimalEvent event = (SellAnimalEvent) m_animalEventData[i];

                if(event.getEventDate().getYear() >= year)
                {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean isSoldInYear(int year) {

        for(int i=0; i<m_animalEventData.length; i++)
        {
            if(m_animalEventData[i] instanceof SellAnimalEvent)
            {
                SellAnimalEvent event = (SellAnimalEvent) m_animalEventData[i];

                // Only sales to an unmanaged buyer count, so a transfer between managed parties is
                // not treated as leaving the operation that year.
                if(event.getEventDate().getYear() == year && !event.getBuyer().isManaged())
                {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean hasDiedInYear(int year) {
        for(int i=0; i<m_animalEventData.length; i++)
        {
            if(m_animalEventData[i] instanceof AnimalDeathEvent)
            {
                AnimalDeathEvent event = (AnimalDeathEvent)m_animalEventData[i];

                if(event.getEventDate().getYear() == year)
                {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean wasTreatedInYear(int year) {
        for(int i=0; i<m_animalEventData.length; i++)
        {
            if(m_animalEventData[i] instanceof TreatAnimalEvent)
            {
                TreatAnimalEvent event = (TreatAnimalEvent)m_animalEventData[i];

                if(event.getEventDate().getYear() == year)
                {
                    return true;
                }
            }
        }

        return false;
    }

    public SaleEvent[] getSoldEventsForYear(int year) {

        Vector<SellAnimalEvent> result = new Vector<>(2, 1);
        for (int i=0; i<m_animalEventData.length; i++) {
            if (m_animalEventData[i] instanceof SellAnimalEvent) {
                SellAnimalEvent event = (SellAnimalEvent) m_animalEventData[i];

                // Kept only when a managed party is the seller; a null seller is skipped instead
                // of throwing.
                if (event.getEventDate().getYear() == year && event.getSeller() != null && event.getSeller().isManaged())
                {
                    result.add(event);
                }
            }
        }

        SellAnimalEvent eventSet[] = new SellAnimalEvent[result.size()];
        result.copyInto(eventSet);
        return eventSet;
    }

    public SaleEvent[] getPurchaseEventsForYear(int year) {

        Vector<PurchaseAnimalEvent> result = new Vector<>(2, 1);
        for (int i=0; i<m_animalEventData.length; i++) {
            if (m_animalEventData[i] instanceof PurchaseAnimalEvent) {
                PurchaseAnimalEvent event = (PurchaseAnimalEvent) m_animalEventData[i];

                // Kept only when a managed party is the buyer; a null buyer is skipped instead of
                // throwing.
                if (event.getEventDate().getYear() == year && event.getBuyer() != null && event.getBuyer().isManaged())
                {
                    result.add(event);
                }
            }
        }

        PurchaseAnimalEvent eventSet[] = new PurchaseAnimalEvent[result.size()];
        result.copyInto(eventSet);
        return eventSet;
    }

    public SaleEvent[] getSaleEventsForYear(int year)
    {
        // Unlike the two methods above, every sale event in the year is returned regardless of
        // which side is managed.
        Vector<SaleEvent> result = new Vector<>(2, 1);
        for(int i=0; i<m_animalEventData.length; i++)
        {
            if(m_animalEventData[i] instanceof SaleEvent)
            {
                SaleEvent event = (SaleEvent)m_animalEventData[i];

                if(event.getEventDate().getYear() == year)
                {
                    result.add(event);
                }
            }
        }

        SaleEvent eventSet[] = new SaleEvent[result.size()];
        result.copyInto(eventSet);
        return eventSet;
    }

    public boolean hasBirthedInYear(int year)
    {
        for(int i=0; i<m_animalEventData.length; i++)
        {
            if(m_animalEventData[i] instanceof AnimalBirthedEvent)
            {
                AnimalBirthedEvent event = (AnimalBirthedEvent)m_animalEventData[i];

                if(event.getEventDate().getYear() == year)
                {

                    return true;
                }
            }

            // A drafted event counts the same as a birth for this check, so drafted animals also
            // report a birth in that year.
            if(m_animalEventData[i] instanceof AnimalDraftedEvent)
            {
                AnimalDraftedEvent event = (AnimalDraftedEvent)m_animalEventData[i];

                if(event.getEventDate().getYear() == year)
                {

                    return true;
                }
            }
        }

        return false;
    }

    public boolean wasAIedInYear(int year)
    {
        for(int i=0; i<m_animalEventData.length; i++)
        {
            if(m_animalEventData[i] instanceof AIAnimalEvent)
            {
                if(m_animalEventData[i].getEventDate().getYear() == year)
                {
                    return true;
                }
            }

        }

        return false;
    }

    public boolean receivedEmbryoInYear(int year)
    {
        for(int i=0; i<m_animalEventData.length; i++)
        {
            if(m_animalEventData[i] instanceof EmbryoTransplantEvent)
            {
                if(m_animalEventData[i].getEventDate().getYear() == year)
                {
                    return true;
                }
            }

        }

        return false;
    }

    public boolean isInbred()
    {
        // "-1" is the id used for an unknown parent; without both parents there is nothing to
        // compare, so the animal is reported as not inbred.
        if(m_sireId.equals("-1") || m_damId.equals("-1"))
        {
            return false;
        }

        // Any non-null result from the inbreeding check means a common ancestor was found; its
        // value is not used here.
        Object result = RanchCalculator.checkForInbreeding(getDam(), getSire());

        if(result == null)
        {
            return false;
        }

        return true;
    }

    /**
     * Looks at the birth date and the enter and exit herd events to determine if it is in the heard that year.
     * @param year about which to check.
     * @return true if in heard.
     */
    public boolean isInHeard(int year)
    {
        // The estimated birth date is only used when the recorded birth year is 0 (unknown); an
        // estimate that is missing or also has year 0 lets the animal through both the birth and
        // the age checks.
        Date est = GoatAnimalTypeManager.getEstimatedBirthDateFor(this);

        // heard membership starts at birth
        if(m_birthDate.getYear() == 0)
        {
            if(est == null || est.getYear() == 0 || est.getYear() <= year)
            {
                // ok
            }
            else
            {
                // can't be a part of the herd if it wan't born
                return false;
            }
        }
        else
        {
            if(m_birthDate.getYear() <= year)
            {
                // ok
            }
            else
            {
                // can't be a part of the herd if it wan't born
                return false;
            }
        }


        // find the most recent enter event
        int start = 0;
        // Scans from the end so the latest enter event at or before the year is found; if there is
        // none, start stays 0 and every exit event is checked.
        for(int i=m_animalEventData.length - 1; i>=0;i--)
        {
            if((m_animalEventData[i] instanceof EnterHerdEvent) && (m_animalEventData[i].getEventDate().getYear() <= year))
            {
                start = i;
                break;
            }
        }

        // any exit before the given year removes it from the herd, unless it was sold to a managed buyer
        for(int i=start; i<m_animalEventData.length;i++)
        {
            if(m_animalEventData[i] instanceof ExitHerdEvent)
            {
                // An exit during the year itself still leaves the animal in the herd for that
                // year; only exits in earlier years remove it.
                if(m_animalEventData[i].getEventDate().getYear() < year)
                {
                    if (m_animalEventData[i] instanceof SaleEvent)
                    {
                        SaleEvent sellEvent = (SaleEvent)m_animalEventData[i];

                        // A sale to a managed buyer keeps the animal counted, while a null or
                        // unmanaged buyer removes it.
                        if(sellEvent.getBuyer() == null || !sellEvent.getBuyer().isManaged())
                        {
                            return false;
                        }
                    }
                    else
                    {
                        return false;
                    }
                }
            }
        }


        // animals don't live past 25 years, so treat older ones as no longer in the herd
        if(m_birthDate.getYear() == 0)
        {
            if(est == null || est.getYear() == 0 || est.getYear() + 25 >= year)
            {
                // ok
            }
            else
            {
                // too old to still be a part of the herd
                return false;
            }
        }
        else
        {
            // The 25-year limit is inclusive: born in 2000, the animal still counts for 2025 and
            // drops out for 2026.
            if(m_birthDate.getYear() + 25 >= year)
            {
                // ok
            }
            else
            {
                // too old to still be a part of the herd
                return false;
            }
        }

        return true;
    }



    @Override
    public Entity cloneEntity() {
        GoatAnimal clone = new GoatAnimal();

        clone.m_uniqueId = m_uniqueId;
        clone.m_markAnimal = m_markAnimal;
        clone.m_displayName = m_displayName;
        clone.m_brisketTag = m_brisketTag;
        clone.m_tattoo = m_tattoo;
        clone.m_plasticEarTag = m_plasticEarTag;
        clone.m_metalEarTag = m_metalEarTag;
        clone.m_name = m_name;
        clone.m_breed = m_breed;
        // Dates, notes, gestation data, events, ID records, feed events, lactation records and the
        // change history get their own copies, so edits to the clone do not reach the source;
        // strings are immutable and are shared.
        clone.m_birthDate = m_birthDate.cloneDate();
        clone.m_birthWeight = m_birthWeight;
        clone.m_status = m_status;


        clone.m_notes = new JournalEntry[m_notes.length];
        for(int i=0; i<m_notes.length;i++) {
            clone.m_notes[i] = (JournalEntry)m_notes[i].cloneEntry();
        }

        clone.m_gender = m_gender;
        clone.m_birthEase = m_birthEase;
        clone.m_horns = m_horns;

        clone.m_gestationData = new GestationData[m_gestationData.length];
        for(int i=0; i<m_gestationData.length;i++) {
            clone.m_gestationData[i] = m_gestationData[i].cloneGestationData();
        }

        clone.m_damId = m_damId;
        clone.m_sireId = m_sireId;

        clone.m_pureBread = m_pureBread;
        // Purebred data is cloned without a null check, so this throws if the field is still null.
        clone.m_pureBreadData = m_pureBreadData.clonePurebredData();

        clone.m_imageFiles = new String[m_imageFiles.length];
        for(int i=0; i<m_imageFiles.length;i++) {
            clone.m_imageFiles[i] = m_imageFiles[i];
        }

        clone.m_imageIndex = m_imageIndex;

        clone.m_description = m_description;
        clone.m_raised = m_raised;

        clone.m_isDirty = m_isDirty;
        clone.m_timeStamp = m_timeStamp;
        // The type manager is shared by reference, not copied.
        clone.m_entityTypeManager = m_entityTypeManager;

        clone.m_weaningDate = m_weaningDate.cloneDate();
        clone.m_yearlingDate = m_yearlingDate.cloneDate();
        clone.m_weaningWeight = m_weaningWeight;
        clone.m_yearlingWeight = m_yearlingWeight;
        clone.m_markForSale = m_markForSale;
        clone.m_color = m_color;

        // copy all the animal events
        clone.m_animalEventData = new AnimalEvent[m_animalEventData.length];
        for(int i=0; i<m_animalEventData.length;i++) {
            clone.m_animalEventData[i] = m_animalEventData[i].cloneAnimalEvent();
        }

        // copy all the ID records
        clone.m_animalIDRecordData = new AnimalIDRecord[m_animalIDRecordData.length];
        for(int i=0; i<m_animalIDRecordData.length;i++) {
            clone.m_animalIDRecordData[i] = m_animalIDRecordData[i].cloneAnimalIDRecord();
        }

        clone.m_isTwin = m_isTwin;

        clone.m_markings = m_markings;
        clone.m_isTriplet = m_isTriplet;
        clone.m_isQuadruplet = m_isQuadruplet;
        clone.m_isStocker = m_isStocker;


        clone.m_surrogateDamId = m_surrogateDamId;
        clone.m_breederId = m_breederId;
        clone.m_feedEvents = new FeedApplicationEvent[m_feedEvents.length];
        for(int i=0; i<m_feedEvents.length;i++) {
            clone.m_feedEvents[i] = (FeedApplicationEvent)m_feedEvents[i].cloneFencedLocationEvent();
        }

        clone.m_microchip = m_microchip;
        clone.m_group = m_group;

        clone.m_lactationRecords = new LactationRecord[m_lactationRecords.length];
        for(int i=0; i<m_lactationRecords.length;i++) {
            clone.m_lactationRecords[i] = m_lactationRecords[i].cloneLactationRecord();
        }

        clone.m_showTitle = m_showTitle;
        clone.m_productionTitle = m_productionTitle;

        clone.m_linearAppraisalDate = m_linearAppraisalDate.cloneDate();
        clone.m_generalAppearanceScore = m_generalAppearanceScore;
        clone.m_bodyCapacityScore = m_bodyCapacityScore;
        clone.m_mammaryScore = m_mammaryScore;
        clone.m_dairyCharacterScore = m_dairyCharacterScore;
        clone.m_linearAppraisalScore = m_linearAppraisalScore;

        clone.m_changeHistory = m_changeHistory.cloneChangeHistory();
        clone.m_isDirty = m_isDirty;

        return clone;
    }

    @Override
    public void convertFromPrevious(ParentEntity previous) {
        // Converts from the previous stored layout, which must be a GoatAnimal_v21 or the cast
        // throws.
        GoatAnimal_v21 old = (GoatAnimal_v21)previous;

        // Appending "" turns the old id fields into strings whatever their earlier type was.
        m_uniqueId = old.m_uniqueId + "";
        m_markAnimal = old.m_markAnimal;
        m_displayName = old.m_displayName;
        m_brisketTag = old.m_brisketTag;
        m_tattoo = old.m_tattoo;
        m_plasticEarTag = old.m_plasticEarTag;
        m_metalEarTag = old.m_metalEarTag;
        m_name = old.m_name;
        m_breed = old.m_breed + "";
        // Many fields, including dates, notes, events and feed events, are taken over by
        // reference, so the old object must not be reused after conversion.
        m_birthDate = old.m_birthDate;
        m_birthWeight = old.m_birthWeight;
        m_status = old.m_status;
        m_notes = old.m_notes;
        m_gender = old.m_gender;
        m_birthEase = old.m_birthEase;
        m_horns = old.m_horns;
        m_damId = old.m_damId + "";
        m_sireId = old.m_sireId + "";
        m_pureBread = old.m_pureBread;

        // Purebred data in the v1 layout is converted into the current default type; anything else
        // is cloned as it is.
        if(old.m_pureBreadData instanceof DefaultPurebredData_v1) {
            m_pureBreadData = new DefaultPurebredData();
            m_pureBreadData.convertFromPrevious(old.m_pureBreadData);
        } else {
            m_pureBreadData = old.m_pureBreadData.clonePurebredData();
        }

        m_markForSale = old.m_markForSale;
        m_description = old.m_description;
        m_raised = old.m_raised;
        m_weaningDate = old.m_weaningDate;
        m_yearlingDate = old.m_yearlingDate;
        m_weaningWeight = old.m_weaningWeight;
        m_yearlingWeight = old.m_yearlingWeight;
        m_gestationData = old.m_gestationData;
        m_color = old.m_color;
        m_animalEventData = old.m_animalEventData;
        m_animalIDRecordData = old.m_animalIDRecordData;
        m_isTwin = old.m_isTwin;
        m_markings = old.m_markings;
        m_isTriplet = old.m_isTriplet;
        m_isQuadruplet = old.m_isQuadruplet;
        m_isStocker = old.m_isStocker;
        m_surrogateDamId = old.m_surrogateDamId + "";
        m_breederId = old.m_breederId + "";
        m_feedEvents = old.m_feedEvents;
        m_imageFiles = new String[old.m_imageFiles.length];
        for(int i=0; i<old.m_imageFiles.length; i++) {
            m_imageFiles[i] = old.m_imageFiles[i];
        }
        m_imageIndex = old.m_imageIndex;
        m_microchip = old.m_microchip;
        m_group = old.m_group;

        // Each lactation record is rebuilt through its own conversion instead of being copied.
        m_lactationRecords = new LactationRecord[old.m_lactationRecords.length];
        for(int i=0; i<old.m_lactationRecords.length; i++) {
            m_lactationRecords[i] = new LactationRecord();
            m_lactationRecords[i].convertFromPrevious(old.m_lactationRecords[i]);
        }

        m_showTitle = old.m_showTitle;
        m_productionTitle = old.m_productionTitle;

        m_linearAppraisalDate = old.m_linearAppraisalDate.cloneDate();
        m_generalAppearanceScore = old.m_generalAppearanceScore;
        m_bodyCapacityScore = old.m_bodyCapacityScore;
        m_mammaryScore = old.m_mammaryScore;
        m_dairyCharacterScore = old.m_dairyCharacterScore;
        m_linearAppraisalScore = old.m_linearAppraisalScore;

        // Earlier change history is not carried over; the converted animal starts with an empty
        // history.
        m_changeHistory = new ChangeHistory();



        // Runs after the events have been assigned, because it works on the converted event list.
        fixSaleEvents();

        // Marked dirty so the converted form gets saved in the new layout.
        m_isDirty = true;
        m_entityTypeManager = new GoatAnimalTypeManager();
    }

    @Override
    public void decrementReferencedEntities() {
        if(getSire() != null)
        {
            getSire().decrementCount();
        }

        if(getDam() != null)
        {
            getDam().decrementCount();
        }

        if(getSurrogateDam() != null)
        {
            getSurrogateDam().decrementCount();
        }

        if(getBreeder() != null)
        {
            getBreeder().decrementCount();
        }

        if(getBreed() != null)
        {
            getBreed().decrementCount();
        }

        for(int i=0; i<m_animalEventData.length;i++) {
            m_animalEventData[i].decrementReferencedEntities();
        }

        for(int i=0; i<m_animalIDRecordData.length;i++) {
            if(m_animalIDRecordData[i].getOwner() != null)
            {
                m_animalIDRecordData[i].getOwner().decrementCount();
            }
        }

        for(int i=0; i<m_gestationData.length;i++) {
            if(m_gestationData[i].getSire() != null)
            {
                m_gestationData[i].getSire().decrementCount();
            }
        }

    }

    @Override
    public void incrementReferencedEntities() {
        if(getSire() != null)
        {
            getSire().incrementCount();
        }

        if(getDam() != null)
        {
            getDam().incrementCount();
        }

        if(getSurrogateDam() != null)
        {
            getSurrogateDam().incrementCount();
        }

        if(getBreeder() != null)
        {
            getBreeder().incrementCount();
        }

        if(getBreed() != null)
        {
            getBreed().incrementCount();
        }

        for(int i=0; i<m_animalEventData.length;i++) {
            m_animalEventData[i].incrementReferencedEntities();
        }

        for(int i=0; i<m_animalIDRecordData.length;i++) {
            if(m_animalIDRecordData[i].getOwner() != null)
            {
                m_animalIDRecordData[i].getOwner().incrementCount();
            }
        }

        for(int i=0; i<m_gestationData.length;i++) {
            if(m_gestationData[i].getSire() != null)
            {
                m_gestationData[i].getSire().incrementCount();
            }
        }
    }

    // the breed decides the kind of purebred data; without a breed the default is used
    private PurebredData createPurebredData() {
        if(getBreed() == null)
        {
            return new DefaultPurebredData();
        }

        return getBreed().createPurebredData();
    }

}
