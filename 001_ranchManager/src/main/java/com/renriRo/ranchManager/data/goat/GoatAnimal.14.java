package com.renriRo.ranchManager.data.goat;
import com.renriRo.ranchManager.data.goat.calendarEvents.AICalendarEvent;
import com.renriRo.ranchManager.data.goat.calendarEvents.AnimalEventCalendarEvent;
import com.renriRo.ranchManager.data.goat.calendarEvents.AnimalReminderCalendarEvent;
import com.renriRo.ranchManager.data.goat.calendarEvents.BuyCalendarEvent;
import com.renriRo.ranchManager.data.goat.calendarEvents.DeathCalendarEvent;
import com.renriRo.ranchManager.data.goat.calendarEvents.EmbryoTransplantCalendarEvent;
import com.renriRo.ranchManager.data.goat.calendarEvents.KidCalendarEvent;
import com.renriRo.ranchManager.data.goat.calendarEvents.ParasiteCalendarEvent;
import com.renriRo.ranchManager.data.goat.calendarEvents.SellCalendarEvent;
import com.renriRo.ranchManager.data.goat.calendarEvents.TreatCalendarEvent;
import com.renriRo.ranchManager.data.goat.purebred.PurebredData;
import com.renriRo.ranchManager.data.journal.calendarEvents.ReminderCalendarEvent;
import com.renriRo.ranchManager.data.location.FeedApplicationEvent;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.model.calendarEvents.NoteCalendarEvent;
import com.renriRo.ranchManager.ui.goat.UIConstants;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import java.util.Vector;

/**
 * A goat record. Its relations to the breed, owner, dam, sire, surrogate dam and breeder are held
 * as id strings, with "-1" meaning not linked, and the entity management class resolves them.
 */
public class GoatAnimal implements AnimalType {
    /**
     * Adds any calendar events for the indicated month.
     */
    @Override
    public void addCalendarEventsForMonth(TransientEventHolder holder, int year, int month) {
        // Add any notes for this animal for the given month.
        for (int index = 0; index < m_notes.length; index++) {
            // Notes are not filtered by birth date or age, so they appear even when the checks
            // below return early.
            if (m_notes[index].getDate().getYear() == year && m_notes[index].getDate().getMonth() == month) {
                holder.add(new NoteCalendarEvent(this, m_notes[index]));
            }
        }
        // if this is the kid date, add the event to the calendar entry
        if (m_birthDate.getYear() == year && m_birthDate.getMonth() == month) {
            // The kid event is added before the born-after-month cutoff, so the birth month itself
            // always shows its kid event.
            holder.add(new KidCalendarEvent(m_birthDate, m_displayName));
        }
        // if the animal was born after this month, then don't test for other events, they can't have occurred yet
        Date monthEnd = new Date();
        // monthEnd is the first day of the month after the requested one, used as an exclusive
        // upper bound. For example, month 5 of year Y gives day 1 of month 6 of year Y.
        monthEnd.setYear(year);
        monthEnd.setMonth(month + 1);
        // Month 12 has no month 13, so the end of December becomes January 1 of the next year.
        if (month == 12) { // roll-over
            monthEnd.setYear(year + 1);
            monthEnd.setMonth(1);
        }
        monthEnd.setDay(1);
        // A birth year of 0 marks an unknown birth date, so the cutoff only applies when one is
        // set. Born on or after the first day of the next month means nothing else can have
        // happened yet, so later events, even if stored, are not shown for this month.
        if (m_birthDate.getYear() != 0 && m_birthDate.isOnOrAfter(monthEnd)) {
            return;
        }

        // if this animal was born more than 25 years before the given year, don't bother checking for events
        if (m_birthDate.getYear() != 0 && m_birthDate.getYear() + 25 < year) {
            return; // no events generated, it can't be alive anymore
        }

        // Add any events for this animal for the given month.
        for (int index = 0; index < m_animalEventData.length; index++) {
            try {
                AnimalEvent event = m_animalEventData[index];

                // Events match on calendar month and year only, the same test used for notes and
                // births. Event types not listed below are matched but add nothing.
                if (event.getEventDate().getMonth() == month && event.getEventDate().getYear() == year) {
                    if (event instanceof SellAnimalEvent) {
                        holder.add(new SellCalendarEvent(this, (SellAnimalEvent) event));
                    } else if (event instanceof PurchaseAnimalEvent) {
                        holder.add(new BuyCalendarEvent(this, (PurchaseAnimalEvent) event));
                    } else if (event instanceof AnimalDeathEvent) {
                        holder.add(new DeathCalendarEvent(event.getEventDate(), getDisplayName()));
                    } else if (event instanceof TreatAnimalEvent) {
                        holder.add(new TreatCalendarEvent(this, (TreatAnimalEvent) event));
                    } else if (event instanceof ParasiteTestsEvent) {
                        holder.add(new ParasiteCalendarEvent(this, (ParasiteTestsEvent) event));
                    } else if (event instanceof ReminderEvent) {
                        holder.add(new AnimalReminderCalendarEvent(this, (ReminderEvent) event));
                    } else if (event instanceof AIAnimalEvent) {
                        holder.add(new AICalendarEvent(this, (AIAnimalEvent) event));
                    } else if (event instanceof EmbryoTransplantEvent) {
                        holder.add(new EmbryoTransplantCalendarEvent(this, (EmbryoTransplantEvent) event));
                    } else if (event instanceof CustomAnimalEvent) {
                        holder.add(new AnimalEventCalendarEvent(this, (CustomAnimalEvent) event));
                    }
                }
            } catch (Throwable exc) {
                LogService.error(this, exc, "Error generating Calendar Event Entries (Root Cause)...continueing...");
            }
        }

        for (int index = 0; index < m_gestationData.length; index++) {
            // An actual kid date with year 0 means that gestation has not ended yet, so only open
            // gestations produce an expected-kidding reminder. Finished ones produce nothing here.
            if (m_gestationData[index].getActualKidDate().getYear() == 0) { // if actual kid date hasn't happened, then add a Reminder event
                try {
                    // Estimated values are computed here before they are read, so the estimated
                    // date depends on the current breed. This call changes the stored gestation
                    // entry each time the calendar is built.
                    m_gestationData[index].calculateValues(this, getBreed());
                    Date estimatedDate = m_gestationData[index].getEstimatedKidDate();
                    if (estimatedDate.getMonth() == month && estimatedDate.getYear() == year) {
                        String subtext = UIConstants.loadString("S_EXPECTED_TO_CALVE_SUBTEXT", getDisplayName());
                        holder.add(new ReminderCalendarEvent(estimatedDate, subtext));
                    }
                } catch (Throwable exc) {
                    LogService.error(this, exc, "Error calculating gestation reminders (Root Cause)...continueing...");
                }
            }
        }
    }

    /**
     * Convenience method to check if this animal contains the passed in string, it will do an appropriate query against all of it's data fields.
     *
     * @param value the string to find, will be converted to lower case before matching
     * @return true if this animal contains that string, otherwise false
     */
    public boolean containsString(String value) {
        if (value == null) {
            return false;
        }

        // The search string is already lower case, so lower-casing the query makes the match
        // ignore case. It is a plain substring test over text joined with no separators, so a
        // query can match across the boundary of two fields. An empty query matches every animal.
        return createSearchString().indexOf(value.toLowerCase()) != -1 ? true : false;
    }

    /**
     * Creates a searchable string from this animal's fields
     *
     * @return a string which represents this animal that is suitable for searching
     */
    protected String createSearchString() {
        StringBuffer buffer = new StringBuffer();

        // Fields are joined with no delimiter, and dates and enumerated values are turned into
        // display text first, so searches match what the user sees rather than raw codes.
        buffer.append(m_displayName).append(m_brisketTag).append(m_tattoo).append(m_plasticEarTag).append(m_metalEarTag).append(m_microchip).append(m_name).append(getBreed().getDisplayName()).append(RanchCalculator.getDateString(m_birthDate)).append(m_birthWeight).append(UIConstants.loadGenderString(m_gender)).append(m_birthEase).append(UIConstants.loadHornsString(m_horns)).append(m_description).append(RanchCalculator.getDateString(m_weaningDate)).append(m_weaningWeight).append(RanchCalculator.getDateString(m_yearlingDate)).append(m_yearlingWeight).append(m_color).append(m_showTitle).append(m_productionTitle).append(m_group);
        // Flags add a fixed English word only when they are true, so searching "twin", "purebred",
        // "raised" or "marked for sale" finds those animals.
        if (m_isTwin) {
            buffer.append("twin");
        }
        if (m_pureBread) {
            buffer.append("purebred");
        }
        if (m_raised) {
            buffer.append("raised");
        }
        if (m_markForSale) {
            buffer.append("marked for sale");
        }
        for (int index = 0; index < m_notes.length; index++) {
            buffer.append(m_notes[index].getSubject()).append(m_notes[index].getText()).append(RanchCalculator.getDateString(m_notes[index].getDate()));
        }
        for (int index = 0; index < m_animalEventData.length; index++) {
            buffer.append(m_animalEventData[index].createSearchString());
        }
        for (int index = 0; index < m_animalIDRecordData.length; index++) {
            buffer.append(m_animalIDRecordData[index].getCountry()).append(m_animalIDRecordData[index].getID()).append(m_animalIDRecordData[index].getNormalizedID());
            // The owner of an ID record may be null, in which case no owner name is added.
            if (m_animalIDRecordData[index].getOwner() != null) {
                buffer.append(m_animalIDRecordData[index].getOwner().getDisplayName());
            }
            buffer.append(RanchCalculator.getDateString(m_animalIDRecordData[index].getEndDate())).append(RanchCalculator.getDateString(m_animalIDRecordData[index].getStartDate()));
        }
        // Parents are added by display name only when the link resolves, so a "-1" id adds
        // nothing.
        GoatAnimal sire = getSire();
        if (sire != null) {
            buffer.append(sire.getDisplayName());
        }
        GoatAnimal dam = getDam();
        if (dam != null) {
            buffer.append(dam.getDisplayName());
        }
        GoatAnimal sDam = getSurrogateDam();
        if (sDam != null) {
            buffer.append(sDam.getDisplayName());
        }

        // Lower-casing the whole buffer once is what makes the lower-cased query comparison in
        // containsString work.
        return buffer.toString().toLowerCase();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void appendImageNames(Vector<String> list) {
        // Names are appended to the caller's list as they are, with no check for duplicates
        // already in it.
        for (int index = 0; index < m_imageFiles.length; index++) {
            list.add(m_imageFiles[index]);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void appendMissingImageNames(Vector<String> list) {
        for (int index = 0; index < m_imageFiles.length; index++) {
            // An empty full path is taken to mean the image file could not be found, so only those
            // names are added.
            if (RanchCalculator.getFullImagePath(m_imageFiles[index]).equals("")) {
                list.add(m_imageFiles[index]);
            }
        }
    }

    /**
     * "-1" is the not-yet-assigned id, the same sentinel used for the linked-entity ids below.
     */
    private String m_uniqueId = "-1";

    private boolean m_markAnimal = false;

    private String m_displayName = "";

    private String m_brisketTag = "";
    private String m_tattoo = "";
    private String m_plasticEarTag = "";
    private String m_metalEarTag = "";
    private String m_name = "";

    /**
     * Package-private so that the entity management class can set it; it's how the breed is linked up to this animal.
     */
    String m_breed = "-1";

    /**
     * A new Date is the unset value, and the code above reads a year of 0 as unknown.
     */
    private Date m_birthDate = new Date();
    private String m_birthWeight = "";
    private int m_status = 2;
    private JournalEntry[] m_notes = new JournalEntry[0];
    private int m_gender = 1;
    private String m_birthEase = "";

    /**
     * The horns data for this animal
     */
    private int m_horns = 2;

    private GestationData[] m_gestationData = new GestationData[0];

    /**
     * Package-private so that the entity management class can set it; it's how the owner is linked up to this animal.
     */
    String m_ownerId = "-1";

    /**
     * Package-private so that the entity management class can set it; it's how the dam is linked up to this animal.
     */
    String m_damId = "-1";

    /**
     * Package-private so that the entity management class can set it; it's how the sire is linked up to this animal.
     */
    String m_sireId = "-1";

    private boolean m_pureBread = false;
    private PurebredData m_pureBreadData = null;
    private boolean m_markForSale = false;
    private String m_description = "";

    /**
     * if this is false then this animal was not raised on this ranch
     */
    private boolean m_raised = true;
    private Date m_weaningDate = new Date();
    private Date m_yearlingDate = new Date();
    private String m_weaningWeight = "";
    private String m_yearlingWeight = "";
    private String m_color = "";
    private AnimalEvent[] m_animalEventData = new AnimalEvent[0];
    private AnimalIDRecord[] m_animalIDRecordData = new AnimalIDRecord[0];
    private boolean m_isTwin = false;
    /**
     * The timestamp starts at 0 and the record starts dirty, so a newly built animal counts as
     * changed until something clears the flag.
     */
    private long m_timeStamp = 0;
    private boolean m_isDirty = true;
    private GoatAnimalTypeManager m_entityTypeManager = null;

    private String m_tempOwner = "-1";

    private String m_markings = "";

    /**
     * indicates if this goat is a triplet
     */
    private boolean m_isTriplet = false;

    /**
     * indicates if this goat is a quadruplet
     */
    private boolean m_isQuadruplet = false;

    /**
     * indicates that this goat is a stocker
     */
    private boolean m_isStocker = false;

    /**
     * Package-private so that the entity management class can set it; it's how the surrogate dam is linked up to this animal.
     */
    String m_surrogateDamId = "-1";

    /**
     * Package-private so that the entity management class can set it; it's how the breeder is linked up to this animal.
     */
    String m_breederId = "-1";

    /**
     * the feed or other applied items for this animal
     */
    FeedApplicationEvent[] m_feedEvents = new FeedApplicationEvent[0];

    /**
     * These are the image files for the images listed with the goat
     */
    String[] m_imageFiles = new String[0];

    /**
     * This is the index of the image considered to be the primary image
     */
    int m_imageIndex = 0;

    /**
     * This is the implanted microchip number
     **/
    String m_microchip = "";

    /**
     * This is the group the goat can belong to
     */
    String m_group = "";

    /**
     * These are the lactation records for the goat.
     */
    LactationRecord[] m_lactationRecords = new LactationRecord[0];

    /**
     * This is the show title to note things like "Grand Champion"
     */
    String m_showTitle = "";

    /**
     * This is the production title to note things like High Milk
     */
    String m_productionTitle = "";

    /**
     * this is the date of the last linear appraisal for the goat.
     */
    Date m_linearAppraisalDate = new Date();

    /**
     * This is the overall linear appraisal result for the goat, empty if there has not been one <br>
     * Check the linear appraisal date to see if one has been performed
     *
     * @see #m_linearAppraisalDate
     */
    String m_linearAppraisalScore = "";

    /**
     * This is the linear appraisal general appearance score, empty if there has not been one <br>
     * Check the linear appraisal date to see if one has been performed
     *
     * @see #m_linearAppraisalDate
     */
    String m_generalAppearanceScore = "";

    /**
     * This is the linear appraisal body capacity score, empty if there has not been one <br>
     * Check the linear appraisal date to see if one has been performed
     *
     * @see #m_linearAppraisalDate
     */
    String m_bodyCapacityScore = "";

    /**
     * This is the linear appraisal mammary score, empty if there has not been one <br>
     * Check the linear appraisal date to see if one has been performed
     *
     * @see #m_linearAppraisalDate
     */
    String m_mammaryScore = "";

    /**
     * This is the linear appraisal dairy character score, empty if there has not been one <br>
     * Check the linear appraisal date to see if one has been performed
     *
     * @see #m_linearAppraisalDate
     */
    String m_dairyCharacterScore = "";

    /**
     * This contains the history of the changes made to the animal
     */
    ChangeHistory m_changeHistory = new ChangeHistory();
}
