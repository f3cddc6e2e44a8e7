package com.renriRo.ranchManager.data.sheep;

import com.renriRo.ranchManager.data.journal.calendarEvents.ReminderCalendarEvent;
import com.renriRo.ranchManager.data.location.FeedApplicationEvent;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.model.calendarEvents.NoteCalendarEvent;
import com.renriRo.ranchManager.data.sheep.calendarEvents.AICalendarEvent;
import com.renriRo.ranchManager.data.sheep.calendarEvents.AnimalEventCalendarEvent;
import com.renriRo.ranchManager.data.sheep.calendarEvents.AnimalReminderCalendarEvent;
import com.renriRo.ranchManager.data.sheep.calendarEvents.BuyCalendarEvent;
import com.renriRo.ranchManager.data.sheep.calendarEvents.DeathCalendarEvent;
import com.renriRo.ranchManager.data.sheep.calendarEvents.EmbryoTransplantCalendarEvent;
import com.renriRo.ranchManager.data.sheep.calendarEvents.LambCalendarEvent;
import com.renriRo.ranchManager.data.sheep.calendarEvents.ParasiteCalendarEvent;
import com.renriRo.ranchManager.data.sheep.calendarEvents.SellCalendarEvent;
import com.renriRo.ranchManager.data.sheep.calendarEvents.TreatCalendarEvent;
import com.renriRo.ranchManager.data.sheep.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.sheep.purebred.DefaultPurebredData_v2;
import com.renriRo.ranchManager.data.sheep.purebred.PurebredData;
import com.renriRo.ranchManager.ui.sheep.UIConstants;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import java.util.Vector;

public class SheepAnimal implements AnimalType {

    /**
     * The unique ID of the animal
     */
    private String m_uniqueId = "-1";

    /**
     * Flagged for whether the animal should be highlighted for some reason
     * (such as meeting the selection criteria)
     */
    private boolean m_markAnimal = false;


    /**
     * The animal's display name (if any)
     */
    private String m_displayName = "";

    /**
     * The animal's Brisket tag number (if any)
     */
    private String m_brisketTag = "";

    /**
     * The animal's Tattoo number, (if any)
     */
    private String m_tattoo = "";

    /**
     * The animal's Plastic ear tag number, (if any)
     */
    private String m_plasticEarTag = "";

    /**
     * The animal's Metal ear tag number, (if any)
     */
    private String m_metalEarTag = "";

    /**
     * The animal's name (if any)
     */
    private String m_name = "";

    /**
     * The id in the breed table for the breed of the sheep
     */
    String m_breed = "-1";

    /**
     * The animals birth date, may not be known
     */
    private Date m_birthDate = new Date();

    /**
     * Gestation data object, (if any)
     */
    private GestationData[] m_gestationData = new GestationData[0];

    /**
     * The animal's birth weight, may not be known
     */
    private String m_birthWeight = "";

    /**
     * The animal's status
     */
    private int m_status = 2;

    /**
     * Observations about the animal
     */
    private JournalEntry[] m_notes = new JournalEntry[0];

    /**
     * The animal's gender
     */
    private int m_gender = 1;

    /**
     * Ease of birth
     */
    private String m_birthEase = "";

    /**
     * The type of horns
     */
    private int m_horns = 0;

    /**
     * The id for the owner
     */
    String m_ownerId = "-1";

    /**
     * The Unique ID for the mother
     */
    String m_damId = "-1";

    /**
     * The id for the sire
     */
    String m_sireId = "-1";

    /**
     * Does the animal have purebred data?
     */
    private boolean m_pureBread = false;

    /**
     * The purebred data of the animal
     */
    private PurebredData m_pureBreadData = null;

    /**
     * Time Stamp for the animal
     */
    private long m_timeStamp = 0;

    /**
     * If the animal is marked for sale
     */
    private boolean m_markForSale = false;

    /**
     * Description of the animal
     */
    private String m_description = "";

    /**
     * Was the animal raised on the ranch or was it purchased as a mature animal
     */
    private boolean m_raised = true;

    /**
     * The weaning date for the animal
     */
    private Date m_weaningDate = new Date();

    /**
     * The yearling date of the animal
     */
    private Date m_yearlingDate = new Date();

    /**
     * The weaning weight
     */
    private String m_weaningWeight = "";

    /**
     * The yearling weight
     */
    private String m_yearlingWeight = "";

    /**
     * The sheep's color
     */
    private String m_color = "";

    /**
     * A flag for when the animal was dirtied
     */
    private boolean m_isDirty = true;

    /**
     * The list of tracked events
     */
    private AnimalEvent[] m_animalEventData = new AnimalEvent[0];

    /**
     * The list of tracked id records
     */
    private AnimalIDRecord[] m_animalIDRecordData = new AnimalIDRecord[0];

    /**
     * Is the sheep a twin?
     */
    private boolean m_isTwin = false;

    /**
     * The markings on the sheep
     */
    private String m_markings = "";

    /**
     * Is the sheep a triplet?
     */
    private boolean m_isTriplet = false;

    /**
     * Is the sheep a quadruplet?
     */
    private boolean m_isQuadruplet = false;

    /**
     * The scrapie genotype
     */
    private String m_scrapieGenotype = "";

    /**
     * Is the sheep a stocker lamb
     */
    private boolean m_isStocker = false;

    /**
     * The unique ID of the surrogate dam
     */
    String m_surrogateDamId = "-1";

    /**
     * The owner ID of the ranch where the animal was bred
     */
    String m_breederId = "-1";

    /**
     * The feed application events of the animal
     */
    private FeedApplicationEvent[] m_feedEvents = new FeedApplicationEvent[0];

    /**
     * The array of associated image file names
     */
    private String[] m_imageFiles = new String[0];

    /**
     * The index of the primary image for the animal
     */
    private int m_imageIndex = 0;

    /**
     * Sheep Value
     */
    private String m_assessedValue = "";

    /**
     * The user-defined group for the sheep
     */
    private String m_group = "";

    /**
     * The array of lactation records
     */
    LactationRecord[] m_lactationRecords = new LactationRecord[0];

    /**
     * Name of the show title
     */
    String m_showTitle = "";

    /**
     * Name of the production title
     */
    String m_productionTitle = "";

    /**
     * Date of the most recent linear appraisal
     */
    Date m_linearAppraisalDate = new Date();

    /**
     * Linear appraisal score
     */
    String m_linearAppraisalScore = "";

    /**
     * Linear appraisal score for General Appearance
     */
    String m_generalAppearanceScore = "";

    /**
     * Linear appraisal score for Body Capacity
     */
    String m_bodyCapacityScore = "";

    /**
     * Linear appraisal score for Mammary
     */
    String m_mammaryScore = "";

    /**
     * Linear appraisal score for Dairy Character
     */
    String m_dairyCharacterScore = "";


    /**
     * Change history
     */
    ChangeHistory m_changeHistory = new ChangeHistory();

    /**
     * The type manager of the entity
     */
    private SheepAnimalTypeManager m_entityTypeManager = null;

    /**
     * The temporary owner id
     */
    private String m_tempOwner = "-1";


    /**
     * Creates a copy of this animal
     * @return Object the cloned entry
     */
    @Override
    public Entity cloneEntity() {
        // This copies every listed field. Arrays, dates, journal entries, events, records,
        // purebred data and change history are cloned, so edits to the copy do not reach this
        // animal. Strings are shared because they are immutable, and the type manager is shared by
        // reference.
        SheepAnimal cage = new SheepAnimal();
        cage.m_uniqueId = m_uniqueId;
        cage.m_markAnimal = m_markAnimal;
        cage.m_displayName = m_displayName;
        cage.m_brisketTag = m_brisketTag;
        cage.m_tattoo = m_tattoo;
        cage.m_plasticEarTag = m_plasticEarTag;
        cage.m_metalEarTag = m_metalEarTag;
        cage.m_name = m_name;
        cage.m_breed = m_breed;
        cage.m_birthDate = m_birthDate.cloneDate();
        cage.m_birthWeight = m_birthWeight;
        cage.m_status = m_status;
        // Notes are deep-copied entry by entry; a null element would fail here.
        cage.m_notes = new JournalEntry[m_notes.length];
        for (int i = 0; i < m_notes.length; i++) {
            cage.m_notes[i] = (JournalEntry) m_notes[i].cloneEntry();
        }
        cage.m_gender = m_gender;
        cage.m_birthEase = m_birthEase;
        cage.m_horns = m_horns;
        cage.m_gestationData = new GestationData[m_gestationData.length];
        for (int i = 0; i < m_gestationData.length; i++) {
            cage.m_gestationData[i] = m_gestationData[i].cloneGestationData();
        }
        cage.m_damId = m_damId;
        cage.m_sireId = m_sireId;
        cage.m_pureBread = m_pureBread;
        // The purebred data is cloned unconditionally, so it must be non-null before cloning.
        cage.m_pureBreadData = m_pureBreadData.clonePurebredData();
        cage.m_imageFiles = new String[m_imageFiles.length];
        for (int i = 0; i < m_imageFiles.length; i++) {
            cage.m_imageFiles[i] = m_imageFiles[i];
        }
        cage.m_imageIndex = m_imageIndex;
        cage.m_description = m_description;
        cage.m_raised = m_raised;
        cage.m_isDirty = m_isDirty;
        cage.m_timeStamp = m_timeStamp;
        cage.m_entityTypeManager = m_entityTypeManager;
        cage.m_weaningDate = m_weaningDate.cloneDate();
        cage.m_yearlingDate = m_yearlingDate.cloneDate();
        cage.m_weaningWeight = m_weaningWeight;
        cage.m_yearlingWeight = m_yearlingWeight;
        cage.m_markForSale = m_markForSale;
        cage.m_color = m_color;
        cage.m_animalEventData = new AnimalEvent[m_animalEventData.length];

        for (int i = 0; i < m_animalEventData.length; i++) {
            cage.m_animalEventData[i] = m_animalEventData[i].cloneAnimalEvent();
        }
        cage.m_animalIDRecordData = new AnimalIDRecord[m_animalIDRecordData.length];
        for (int i = 0; i < m_animalIDRecordData.length; i++) {
            cage.m_animalIDRecordData[i] = m_animalIDRecordData[i].cloneAnimalIDRecord();
        }
        cage.m_isTwin = m_isTwin;
        cage.m_markings = m_markings;
        cage.m_isTriplet = m_isTriplet;
        cage.m_isQuadruplet = m_isQuadruplet;
        cage.m_scrapieGenotype = m_scrapieGenotype;
        cage.m_isStocker = m_isStocker;
        cage.m_surrogateDamId = m_surrogateDamId;
        cage.m_breederId = m_breederId;
        cage.m_feedEvents = new FeedApplicationEvent[m_feedEvents.length];
        for (int i = 0; i < m_feedEvents.length; i++) {
            cage.m_feedEvents[i] = (FeedApplicationEvent) m_feedEvents[i].cloneFencedLocationEvent();
        }
        cage.m_assessedValue = m_assessedValue;
        cage.m_group = m_group;
        cage.m_lactationRecords = new LactationRecord[m_lactationRecords.length];
        for (int i = 0; i < m_lactationRecords.length; i++) {
            cage.m_lactationRecords[i] = m_lactationRecords[i].cloneLactationRecord();
        }
        cage.m_showTitle = m_showTitle;
        cage.m_productionTitle = m_productionTitle;
        cage.m_linearAppraisalDate = m_linearAppraisalDate.cloneDate();
        cage.m_generalAppearanceScore = m_generalAppearanceScore;
        cage.m_bodyCapacityScore = m_bodyCapacityScore;
        cage.m_mammaryScore = m_mammaryScore;
        cage.m_dairyCharacterScore = m_dairyCharacterScore;
        cage.m_linearAppraisalScore = m_linearAppraisalScore;
        cage.m_changeHistory = m_changeHistory.cloneChangeHistory();
        // The dirty flag is assigned twice with the same value; the copy keeps this animal's dirty
        // state.
        cage.m_isDirty = m_isDirty;

        return cage;
    }

    //---------------------------------------------------------------------
    //------                   O V E R R I D E                      -------
    //----- C A L L E D  O N L Y  W H E N  C O N V E R T I N G  F I L E ----
    //---------------------------------------------------------------------

    @Override
    public void convertFromPrevious(ParentEntity pPreviousVersion) {

        // The previous version must be a SheepAnimal_v22; any other type fails on this cast.
        SheepAnimal_v22 prevA = (SheepAnimal_v22) pPreviousVersion;

        // The empty-string concatenation always yields a String from the previous id field. A null
        // previous value becomes the text "null" rather than null.
        m_uniqueId = "" + prevA.m_uniqueId;
        m_markAnimal = prevA.m_markAnimal;
        m_displayName = prevA.m_displayName;
        m_brisketTag = prevA.m_brisketTag;
        m_tattoo = prevA.m_tattoo;
        m_plasticEarTag = prevA.m_plasticEarTag;
        m_metalEarTag = prevA.m_metalEarTag;
        m_name = prevA.m_name;
        m_breed = "" + prevA.m_breed;
        m_birthDate = prevA.m_birthDate;
        m_birthWeight = prevA.m_birthWeight;
        m_status = prevA.m_status;
        // Unlike cloneEntity, notes, dates, gestation data, events, id records and feed events
        // here are shared with the previous object, not copied.
        m_notes = prevA.m_notes;
        m_gender = prevA.m_gender;
        m_birthEase = prevA.m_birthEase;
        m_horns = prevA.m_horns;
        m_damId = "" + prevA.m_damId;
        m_sireId = "" + prevA.m_sireId;
        m_pureBread = prevA.m_pureBread;

        // older purebred data is converted, anything else is copied
        if (prevA.m_pureBreadData instanceof DefaultPurebredData_v2) {
            m_pureBreadData = new DefaultPurebredData();
            m_pureBreadData.convertFromPrevious(prevA.m_pureBreadData);
        } else {
            m_pureBreadData = prevA.m_pureBreadData.clonePurebredData();
        }

        m_markForSale = prevA.m_markForSale;
        m_description = prevA.m_description;
        m_raised = prevA.m_raised;
        m_weaningDate = prevA.m_weaningDate;
        m_yearlingDate = prevA.m_yearlingDate;
        m_weaningWeight = prevA.m_weaningWeight;
        m_yearlingWeight = prevA.m_yearlingWeight;
        m_gestationData = prevA.m_gestationData;
        m_color = prevA.m_color;
        m_animalEventData = new AnimalEvent[prevA.m_animalEventData.length];
        m_animalEventData = prevA.m_animalEventData;
        m_animalIDRecordData = prevA.m_animalIDRecordData;
        m_isTwin = prevA.m_isTwin;
        m_markings = prevA.m_markings;
        m_isTriplet = prevA.m_isTriplet;
        m_isQuadruplet = prevA.m_isQuadruplet;
        m_scrapieGenotype = prevA.m_scrapieGenotype;
        m_isStocker = prevA.m_isStocker;
        m_surrogateDamId = "" + prevA.m_surrogateDamId;
        m_breederId = "" + prevA.m_breederId;
        m_feedEvents = prevA.m_feedEvents;
        m_imageIndex = prevA.m_imageIndex;
        m_imageFiles = new String[prevA.m_imageFiles.length];
        for (int i = 0; i < prevA.m_imageFiles.length; i++) {
            m_imageFiles[i] = prevA.m_imageFiles[i];
        }

        // repair the sale events
        fixSaleEvents();
        m_assessedValue = prevA.m_assessedValue;
        m_group = prevA.m_group;
        m_lactationRecords = new LactationRecord[prevA.m_lactationRecords.length];
        for (int i = 0; i < prevA.m_lactationRecords.length; i++) {
            // Each lactation record is converted from its previous form, not shared.
            m_lactationRecords[i] = new LactationRecord();
            m_lactationRecords[i].convertFromPrevious(prevA.m_lactationRecords[i]);
        }

        m_showTitle = prevA.m_showTitle;
        m_productionTitle = prevA.m_productionTitle;
        m_linearAppraisalDate = prevA.m_linearAppraisalDate.cloneDate();
        m_generalAppearanceScore = prevA.m_generalAppearanceScore;
        m_bodyCapacityScore = prevA.m_bodyCapacityScore;
        m_mammaryScore = prevA.m_mammaryScore;
        m_dairyCharacterScore = prevA.m_dairyCharacterScore;
        m_linearAppraisalScore = prevA.m_linearAppraisalScore;
        // Converted animals start with an empty change history, are marked dirty and get a new
        // type manager.
        m_changeHistory = new ChangeHistory();

        m_isDirty = true;
        m_entityTypeManager = new SheepAnimalTypeManager();
    }

    //---------------------------------------------------------------------
    //---------------------------------------------------------------------

    @Override
    public void decrementReferencedEntities() {
        // This releases one reference count on each linked sire, surrogate dam, breeder, dam and
        // breed. It also does the same for each event's references, each id record's owner and
        // each gestation sire. Missing links are skipped.
        if (getSire() != null) {
            getSire().decrementCount();
        }
        if (getSurrogateDam() != null) {
            getSurrogateDam().decrementCount();
        }
        if (getBreeder() != null) {
            getBreeder().decrementCount();
        }
        if (getDam() != null) {
            getDam().decrementCount();
        }
        if (getBreed() != null) {
            getBreed().decrementCount();
        }
        for (int i = 0; i < m_animalEventData.length; i++) {
            m_animalEventData[i].decrementReferencedEntities();
        }
        for (int i = 0; i < m_animalIDRecordData.length; i++) {
            if (m_animalIDRecordData[i].getOwner() != null) {
                m_animalIDRecordData[i].getOwner().decrementCount();
            }
        }
        for (int i = 0; i < m_gestationData.length; i++) {
            if (m_gestationData[i].getSire() != null) {
                m_gestationData[i].getSire().decrementCount();
            }
        }
    }

    //---------------------------------------------------------------------
    //---------------------------------------------------------------------

    @Override
    public void incrementReferencedEntities() {
        // This adds one reference count to the same linked entities, the event references and the
        // id record owners. Missing links are skipped.
        if (getSire() != null) {
            getSire().incrementCount();
        }
        if (getSurrogateDam() != null) {
            getSurrogateDam().incrementCount();
        }
        if (getBreeder() != null) {
            getBreeder().incrementCount();
        }
        if (getDam() != null) {
            getDam().incrementCount();
        }
        if (getBreed() != null) {
            getBreed().incrementCount();
        }
        for (int i = 0; i < m_animalEventData.length; i++) {
            m_animalEventData[i].incrementReferencedEntities();
        }
        for (int i = 0; i < m_animalIDRecordData.length; i++) {
            if (m_animalIDRecordData[i].getOwner() != null) {
                m_animalIDRecordData[i].getOwner().incrementCount();
            }
        }
    }


    /**
     * Creates and initializes the purebred data
     * @return PurebredData
     */
    private PurebredData createPurebredData() {
        // If the breed is unset, or it throws while creating its data, the default purebred data
        // is used, so a PurebredData is always returned.
        try {
            if (getBreed() == null) {
                return new DefaultPurebredData();
            } else {
                return getBreed().createPurebredData();
            }
        } catch (Throwable any) {
            return new DefaultPurebredData();
        }
    }


    //---------------------------------------------------------------------
    //------------------------- M I S C .  I S  ---------------------------
    //---------------------------------------------------------------------

    @Override
    public void addCalendarEventsForMonth(TransientEventHolder pHolder, int pYear, int pMonth) {
        // Notes and the birth event are matched by year and month only, before the birth-date and
        // age cutoffs below.
        for (int i = 0; i < m_notes.length; i++) {
            if ((m_notes[i].getDate().getYear() == pYear) && (m_notes[i].getDate().getMonth() == pMonth)) {
                pHolder.add(new NoteCalendarEvent(this, m_notes[i]));
            }
        }
        if ((m_birthDate.getYear() == pYear) && (m_birthDate.getMonth() == pMonth)) {
            pHolder.add(new LambCalendarEvent(m_birthDate, m_displayName));
        }

//filter by date here
        Date yearParam = new Date();
        yearParam.setYear(pYear);
        // Build the first day of the month after the requested one; the birth-date check below
        // compares against it. For example, pYear Y and pMonth 3 give day 1 of month 4 of Y.
        yearParam.setMonth(pMonth + 1);
        // December rolls over into month 1 of the next year. For example, pYear Y and pMonth 12
        // give day 1 of month 1 of Y+1.
        if (pMonth == 12) {
            yearParam.setYear(pYear + 1);
            yearParam.setMonth(1);
        }
        yearParam.setDay(1);

        // A birth year of 0 means the birth date is unknown, so no cutoff applies. An animal born
        // on or after the first day of the following month cannot have events or gestations in
        // this month, so the method stops here. Notes and the lamb event were already added above,
        // so they are never filtered out by this check.
        if (m_birthDate.getYear() != 0) {
            if (m_birthDate.isOnOrAfter(yearParam)) {
                return;
            }
        }

        if (m_birthDate.getYear() != 0) {
            // Animals born more than 25 years before the requested year are skipped. For example,
            // an animal born in year Y still gets entries in Y+25 but not in Y+26. An unknown
            // birth year never triggers this.
            if ((m_birthDate.getYear() + 25) < pYear) {
                return;
            }
        }

        for (int i = 0; i < m_animalEventData.length; i++) {
            // Each event is guarded on its own, so one failing event is logged and skipped while
            // the remaining events are still added.
            try {
                AnimalEvent event = m_animalEventData[i];
                if (event.getEventDate().getMonth() == pMonth && event.getEventDate().getYear() == pYear) {
                    // Only the listed event types produce calendar entries; any other subclass is
                    // silently ignored. Because this is an instanceof chain, a subclass of an
                    // earlier type matches the first branch it fits.
                    if (event instanceof SellAnimalEvent) {
                        pHolder.add(new SellCalendarEvent(this, (SellAnimalEvent) event));
                    } else if (event instanceof PurchaseAnimalEvent) {
                        pHolder.add(new BuyCalendarEvent(this, (PurchaseAnimalEvent) event));
                    } else if (event instanceof AnimalDeathEvent) {
                        pHolder.add(new DeathCalendarEvent(event.getEventDate(), getDisplayName()));
                    } else if (event instanceof TreatAnimalEvent) {
                        pHolder.add(new TreatCalendarEvent(this, (TreatAnimalEvent) event));
                    } else if (event instanceof ParasiteTestsEvent) {
                        pHolder.add(new ParasiteCalendarEvent(this, (ParasiteTestsEvent) event));
                    } else if (event instanceof ReminderEvent) {
                        pHolder.add(new AnimalReminderCalendarEvent(this, (ReminderEvent) event));
                    } else if (event instanceof AIAnimalEvent) {
                        pHolder.add(new AICalendarEvent(this, (AIAnimalEvent) event));
                    } else if (event instanceof EmbryoTransplantEvent) {
                        pHolder.add(new EmbryoTransplantCalendarEvent(this, (EmbryoTransplantEvent) event));
                    } else if (event instanceof CustomAnimalEvent) {
                        pHolder.add(new AnimalEventCalendarEvent(this, (CustomAnimalEvent) event));
                    }
                }
            } catch (Throwable any) {
                LogService.error(this, any, "Error generating Calendar Event Entries (Root Cause)...continueing...");
            }
        }

//only gestations without an actual lamb date get an expected date reminder
        for (int i = 0; i < m_gestationData.length; i++) {
            // An actual lamb date with year 0 means the ewe has not lambed yet. Only those
            // gestations get an expected-date reminder.
            if (m_gestationData[i].getActualLambDate().getYear() == 0) {
                try {
                    // The estimated lamb date is read only after calculateValues, using this
                    // animal and its breed. A failure here is logged and that gestation is
                    // skipped.
                    m_gestationData[i].calculateValues(this, getBreed());
                    Date d = m_gestationData[i].getEstimatedLambDate();
                    if ((d.getMonth() == pMonth)) {
                        if (d.getYear() == pYear) {
                            String text = UIConstants.loadString("S_EXPECTED_TO_CALVE_SUBTEXT", getDisplayName());
                            pHolder.add(new ReminderCalendarEvent(d, text));
                        }
                    }
                } catch (Throwable any) {
                    LogService.error(this, any, "Error calculating gestation reminders (Root Cause)...continueing...");
                }
            }
        }
    }

    /**
     * Checks to see if the entry contains the passed in string. Doing this on the bean allows us to add
     * time fields, etc.
     * @param pString
     * @return
     */
    public boolean containsString(String pString) {
        // A null query never matches. The query is lowercased and the search string is lowercased
        // when built, so the match ignores case.
        if (pString == null) {
            return false;
        } else {

            // The search string is rebuilt on every call, including breed, parent and event text,
            // so later changes are reflected.
            String checkMe = createSearchString();

            String srcString = pString.toLowerCase();
            if (checkMe.indexOf(srcString) != -1) {
                return true;
            }
        }
        return false;
    }


    /**
     * This builds the text used for searching: names, tags, breed, dates, weights, flags, notes,
     * events, id records and parent names. Fields are joined with no separator, so a query may
     * match text that spans two adjacent fields. Flags add fixed English words such as "twin" or
     * "purebred" only when set. Triplet, quadruplet, stocker, markings and genotype are not
     * included.
     */
    protected String createSearchString() {
        StringBuffer sb = new StringBuffer();

        sb.append(m_displayName);
        sb.append(m_brisketTag);
        sb.append(m_tattoo);
        sb.append(m_plasticEarTag);
        sb.append(m_metalEarTag);
        sb.append(m_name);
        // Breed, owner, sire and dam are looked up each time and appended only when present.
        if (getBreed() != null) {
            sb.append(getBreed().getDisplayName());
        }

        sb.append(RanchCalculator.getDateString(m_birthDate));
        sb.append(m_birthWeight);
        sb.append(UIConstants.loadGenderString(m_gender));

        sb.append(m_birthEase);
        sb.append(UIConstants.loadHornsString(m_horns));
        sb.append(m_description);
        sb.append(RanchCalculator.getDateString(m_weaningDate));
        sb.append(m_weaningWeight);
        sb.append(RanchCalculator.getDateString(m_yearlingDate));
        sb.append(m_yearlingWeight);
        sb.append(m_color);

        if (m_isTwin) {
            sb.append("twin");
        }
        if (m_pureBread) {
            sb.append("purebred");
        }
        if (m_raised) {
            sb.append("raised");
        }
        if (m_markForSale) {
            sb.append("marked for sale");
        }

        for (int i = 0; i < m_notes.length; i++) {
            sb.append(m_notes[i].getSubject());
            sb.append(m_notes[i].getText());
            sb.append(RanchCalculator.getDateString(m_notes[i].getDate()));
        }
        for (int i = 0; i < m_animalEventData.length; i++) {
            sb.append(m_animalEventData[i].createSearchString());
        }
        for (int i = 0; i < m_animalIDRecordData.length; i++) {
            sb.append(m_animalIDRecordData[i].getCountry());
            sb.append(m_animalIDRecordData[i].getID());
            sb.append(m_animalIDRecordData[i].getNormalizedID());
            if (m_animalIDRecordData[i].getOwner() != null) {
                sb.append(m_animalIDRecordData[i].getOwner().getDisplayName());
            }
            sb.append(RanchCalculator.getDateString(m_animalIDRecordData[i].getEndDate()));
            sb.append(RanchCalculator.getDateString(m_animalIDRecordData[i].getStartDate()));
        }
        SheepAnimal sire = getSire();
        if (sire != null) {
            sb.append(sire.getDisplayName());
        }
        SheepAnimal dam = getDam();
        if (dam != null) {
            sb.append(dam.getDisplayName());
        }

        return sb.toString().toLowerCase();
    }

    @Override
    public void appendImageNames(Vector<String> pNames) {
        // This appends every image name, including duplicates, in array order.
        for (int i = 0; i < m_imageFiles.length; i++) {
            pNames.add(m_imageFiles[i]);
        }
    }

    @Override
    public void appendMissingImageNames(Vector<String> pNames) {
        for (int i = 0; i < m_imageFiles.length; i++) {
            // An empty full path is treated as a missing image file, and that name is appended.
            if (RanchCalculator.getFullImagePath(m_imageFiles[i]).equals("")) {
                pNames.add(m_imageFiles[i]);
            }
        }
    }
}
