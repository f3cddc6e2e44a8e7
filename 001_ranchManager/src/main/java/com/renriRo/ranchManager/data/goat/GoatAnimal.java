package com.renriRo.ranchManager.data.goat;

import com.renriRo.ranchManager.data.goat.purebred.PurebredData;
import com.renriRo.ranchManager.data.location.ResidentID;
import com.renriRo.ranchManager.data.location.SireExposureData;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.ElementChangeRecord;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.NoteEventSearchCriteria;
import com.renriRo.ranchManager.ui.goat.UIConstants;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;
import java.util.GregorianCalendar;
import java.util.Vector;
import com.renriRo.ranchManager.data.location.FeedApplicationEvent;
import com.renriRo.ranchManager.data.location.FeedSummary;
import com.renriRo.ranchManager.data.location.LocationEntityTypeManager;
import com.renriRo.ranchManager.data.model.ListElementChangeRecord;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.utils.LogService;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import com.renriRo.ranchManager.data.location.Resident;
import java.util.Calendar;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.goat.breedingPlanner.RootResultNode;
import com.renriRo.ranchManager.ui.goat.editor.PedigreePanel;
import com.renriRo.ranchManager.ui.main.GenericPedigreePanel;
import com.renriRo.ranchManager.ui.main.InbreedResultNode;
import com.renriRo.ranchManager.data.goatBreed.Breed;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.data.conduit.RMConduitConfiguration;
import com.renriRo.ranchManager.data.conduit.goat.AIAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.goat.AnimalBirthedEventPDA;
import com.renriRo.ranchManager.data.conduit.goat.AnimalDeathEventPDA;
import com.renriRo.ranchManager.data.conduit.goat.AnimalDraftedEventPDA;
import com.renriRo.ranchManager.data.conduit.goat.CustomAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.goat.EmbryoTransplantEventPDA;
import com.renriRo.ranchManager.data.conduit.goat.GoatAnimalPDA;
import com.renriRo.ranchManager.data.conduit.goat.InitialAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.goat.PragCheckAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.goat.PurchaseAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.goat.ScoreAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.goat.SellAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.goat.ShearAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.goat.ShowAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.goat.TreatAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.goat.WeighAnimalEventPDA;
import com.renriRo.ranchManager.data.model.DataModel;
import com.renriRo.ranchManager.data.model.DataStream;
import java.io.IOException;
import java.util.Hashtable;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.data.goat.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.synchronization.RMSynchManager;
import com.renriRo.ranchManager.data.synchronization.RMXMLBuffer;
import com.renriRo.ranchManager.data.model.ChangeHistoryMergeDecision;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.data.model.EntityChangeRecord;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.goat.purebred.DefaultPurebredData_v1;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.ParentEntity;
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
import com.renriRo.ranchManager.data.journal.calendarEvents.ReminderCalendarEvent;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.model.calendarEvents.NoteCalendarEvent;

/**
 * Goat record whose birth, weaning and yearling weights are kept as strings. An empty or blank
 * string means not weighed, and the derived weights below rely on that. Event history lives in
 * m_animalEventData.
 * <p>
 * A goat with its weighing history, events, ID records, gestation data and
 * lactation records.
 * <p>
 * Animal record for a goat. readObject must consume fields in exactly the order the stream holds
 * them, so adding, removing or moving a field there changes the stored format.
 * <p>
 * A goat record that writes itself either as a binary stream in a fixed field order or as XML;
 * reading code must keep the binary order exactly.
 * <p>
 * Goat record that restores itself from the ranch XML file. Fields start at the defaults shown
 * here and are overwritten only when readXML(RMXMLFile) runs.
 * <p>
 * A goat. Incoming synchronization change records are applied to the animal's attributes and
 * to its lists of notes, records and events, recording conflicts and changes along the way.
 * <p>
 * A goat record. Its relations to the breed, owner, dam, sire, surrogate dam and breeder are held
 * as id strings, with "-1" meaning not linked, and the entity management class resolves them.
 */
public class GoatAnimal implements AnimalType {


    /**
     * "-1" is the id that the removal methods treat as temporary. Feed events carrying it are
     * dropped without a change record, so this animal's own id starts out the same way.
     */
    private String                   m_uniqueId         = "-1";

    /**
     * A new Date is the unset value, and the code above reads a year of 0 as unknown.
     */
    private Date m_birthDate = new Date();

    private PurebredData           m_pureBreadData = null;

	/**
	 * notes
	 */
	private JournalEntry [] m_notes = new JournalEntry[0];

	/**
	 * animal events
	 */
	private AnimalEvent [] m_animalEventData = new AnimalEvent[0];

    /**
     * The timestamp starts at 0 and the record starts dirty, so a newly built animal counts as
     * changed until something clears the flag.
     */
    private long m_timeStamp = 0;

    /**
     * Starts true so a new animal counts as unsaved. Every method that changes the feed event list
     * sets it again.
     */
    private boolean                  m_isDirty          = true;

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

	public static final int CID_PURCHASE_DATE = 41;

	public static final int CID_PURCHASE_PRICE = 42;

	public static final int CID_SALE_DATE = 43;

	public static final int CID_SALE_PRICE = 44;

	public static final int CID_DATE_DIED = 45;

	public static final int CID_MICROCHIP = 46;

	public static final int CID_GROUP = 47;

	public static final int CID_DAYS_OLD = 48;

	public static final int CID_MONTHS_OLD = 49;

	public static final int CID_PREVIOUS_WEIGHT = 50;

	public static final int CID_PREVIOUS_WEIGHT_DATE = 51;

	public static final int CID_CURRENT_ADG = 52;

	public static final int CID_LAST_BIRTHING_DATE = 53;

	public static final int CID_WITHDRAWAL_DATE = 54;

	public static final int CID_TOTAL_EXPENSES = 55;

	public static final int CID_YEARLY_EXPENSES = 56;

    /**
     * the feed or other applied items for this animal
     */
    FeedApplicationEvent[] m_feedEvents = new FeedApplicationEvent[0];

    /**
     * These are the lactation records for the goat.
     */
    LactationRecord[] m_lactationRecords = new LactationRecord[0];

	/**
	 * birth weight
	 */
	private String m_birthWeight = "";

	/**
	 * weaning date
	 */
	private Date m_weaningDate = new Date();

	/**
	 * yearling date
	 */
	private Date m_yearlingDate = new Date();

	/**
	 * weaning weight
	 */
	private String m_weaningWeight = "";

	/**
	 * yearling weight
	 */
	private String m_yearlingWeight = "";

	/**
	 * gestation data
	 */
	private GestationData [] m_gestationData = new GestationData[0];

    /**
     * Package-private so that the entity management class can set it; it's how the dam is linked up to this animal.
     */
    String m_damId = "-1";

    /**
     * Package-private so that the entity management class can set it; it's how the sire is linked up to this animal.
     */
    String m_sireId = "-1";

	/**
	 * animal ID records
	 */
	private AnimalIDRecord [] m_animalIDRecordData = new AnimalIDRecord[0];

	// --- utility instance vars
	private String m_tempOwner = "-1";

	private String                 m_brisketTag = "";

	private String                 m_tattoo = "";

	/**
	 * plastic ear tag
	 */
	private String m_plasticEarTag = "";

	/**
	 * metal ear tag
	 */
	private String m_metalEarTag = "";

	/**
	 * Name
	 */
	private String m_name = "";

    /**
     * Package-private so that the entity management class can set it; it's how the breed is linked up to this animal.
     */
    String m_breed = "-1";

	private int                    m_status = GoatAnimalStatus.LIVE;     	

    /**
     * Package-private so that the entity management class can set it; it's how the surrogate dam is linked up to this animal.
     */
    String m_surrogateDamId = "-1";

    /**
     * Package-private so that the entity management class can set it; it's how the breeder is linked up to this animal.
     */
    String m_breederId = "-1";

    /**
     * This is the implanted microchip number
     **/
    String m_microchip = "";

	private String                 m_displayName = "";

	private boolean                m_markAnimal = false;

	/**
	 * mark for sale
	 */
	private boolean m_markForSale = false;

	/**
	 * description
	 */
	private String m_description = "";

    /**
     * The horns data for this animal
     */
    private int m_horns = Horns.HORNED;

    private int                    m_gender = 1;

    /**
     * Package-private so that the entity management class can set it; it's how the owner is linked up to this animal.
     */
    String m_ownerId = "-1";

    /**
     * if this is false then this animal was not raised on this ranch
     */
    private boolean m_raised = true;

	/**
	 * pure bred
	 */
	private boolean m_pureBread = false;

	/**
	 * birth ease
	 */
	private String m_birthEase = "";

	/**
	 * part of twin
	 */
	private boolean m_isTwin = false;

    /**
     * indicates that this goat is a stocker
     */
    private boolean m_isStocker = false;

	/**
	 * color
	 */
	private String m_color = "";

    private String                 m_markings = "";

    /**
     * indicates if this goat is a triplet
     */
    private boolean m_isTriplet = false;

    /**
     * indicates if this goat is a quadruplet
     */
    private boolean m_isQuadruplet = false;

    /**
     * These are the image files for the images listed with the goat
     */
    String[] m_imageFiles = new String[0];

    /**
     * This is the index of the image considered to be the primary image
     */
    int m_imageIndex = 0;

    /**
     * This is the group the goat can belong to
     */
    String m_group = "";

    private GoatAnimalTypeManager m_entityTypeManager = null;

	/**
	 * The timestamp is taken in milliseconds from the system clock at construction time.
	 */
	public GoatAnimal() {
		m_pureBreadData = createPurebredData();

		java.util.Date currentDate = new java.util.Date();

		m_timeStamp = currentDate.getTime();
	}

	public GoatAnimal(String uniqueId) {
		m_pureBreadData = createPurebredData();

		m_uniqueId = uniqueId;

		java.util.Date currentDate = new java.util.Date();

		m_timeStamp = currentDate.getTime();
	}

	public String getShowTitle() {
		return m_showTitle;
	}

	public void setShowTitle(String value) {
		// A setter that is given the current value records no change and leaves the dirty flag
		// alone. Each setter below follows the same pattern.
		if (m_showTitle.equals(value)) {
			return;
		}

		// The change is recorded under the field's name before the value is replaced. Renaming a
		// field therefore needs the matching string changed too.
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_showTitle"));

		m_showTitle = value;

		m_isDirty = true;
	}

	public String getProductionTitle() {
		return m_productionTitle;
	}

	public void setProductionTitle(String value) {
		if (m_productionTitle.equals(value)) {
			return;
		}

		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_productionTitle"));

		m_productionTitle = value;

		m_isDirty = true;
	}

	public Date getLinearAppraisalDate() {
		return m_linearAppraisalDate;
	}

	public void setLinearAppraisalDate(Date value) {
		if (m_linearAppraisalDate.equals(value)) {
			return;
		}

		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_linearAppraisalDate"));

		m_linearAppraisalDate = value;

		m_isDirty = true;
	}

	public String getLinearAppraisalScore() {
		return m_linearAppraisalScore;
	}

	public void setLinearAppraisalScore(String value) {
		if (m_linearAppraisalScore.equals(value)) {
			return;
		}

		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_linearAppraisalScore"));

		m_linearAppraisalScore = value;

		m_isDirty = true;
	}

	public String getGeneralAppearanceScore() {
		return m_generalAppearanceScore;
	}

	public void setGeneralAppearanceScore(String value) {
		if (m_generalAppearanceScore.equals(value)) {
			return;
		}

		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_generalAppearanceScore"));

		m_generalAppearanceScore = value;

		m_isDirty = true;
	}

	public String getBodyCapacityScore() {
		return m_bodyCapacityScore;
	}

	public void setBodyCapacityScore(String value) {
		if (m_bodyCapacityScore.equals(value)) {
			return;
		}

		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_bodyCapacityScore"));

		m_bodyCapacityScore = value;

		m_isDirty = true;
	}

	public String getMammaryScore() {
		return m_mammaryScore;
	}

	public void setMammaryScore(String value) {
		if (m_mammaryScore.equals(value)) {
			return;
		}

		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_mammaryScore"));

		m_mammaryScore = value;

		m_isDirty = true;
	}

	public String getDairyCharacterScore() {
		return m_dairyCharacterScore;
	}

	public void setDairyCharacterScore(String value) {
		if (m_dairyCharacterScore.equals(value)) {
			return;
		}

		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_dairyCharacterScore"));

		m_dairyCharacterScore = value;

		m_isDirty = true;
	}

	public boolean performNoteEventSearch(Vector searchCriteria) {
		for (int idx = 0; idx < searchCriteria.size(); idx++) {
			NoteEventSearchCriteria currentCriteria = (NoteEventSearchCriteria) searchCriteria.get(idx);

			boolean match = false;

			// search type 0 looks at notes and events, 1 at notes only, the others at one kind of event
			if (currentCriteria.getSearchType() == 0 || currentCriteria.getSearchType() == 1) {
				for (int idx1 = 0; idx1 < m_notes.length; idx1++) {
					// A note matches when its date lies within the start and end dates, both ends
					// included, and the search term is empty or occurs anywhere in its search
					// string, ignoring case.
					if (m_notes[idx1].getDate().isOnOrAfter(currentCriteria.getStartDate()) && m_notes[idx1].getDate().isOnOrBefore(currentCriteria.getEndDate()) && (currentCriteria.getSearchTerm().equals("") || m_notes[idx1].createSearchString().toLowerCase().indexOf(currentCriteria.getSearchTerm().toLowerCase()) != -1)) {
						match = true;

						break;
					}
				}

				if (match) {
					continue;
				}
			}

			// Notes-only searches stop here, because a matching note would already have continued
			// the outer loop.
			if (currentCriteria.getSearchType() == 1) {
				return false;
			}

			// Events use the same inclusive date window as notes. Only the event's type and search
			// string decide the match after that.
			for (int idx1 = 0; idx1 < m_animalEventData.length; idx1++) {
				if (m_animalEventData[idx1].getEventDate().isOnOrAfter(currentCriteria.getStartDate()) && m_animalEventData[idx1].getEventDate().isOnOrBefore(currentCriteria.getEndDate())) {
					boolean matchType = false;

					if (currentCriteria.getSearchType() == 0) {
						matchType = true;
					} else if (currentCriteria.getSearchType() == 2) {
						if (m_animalEventData[idx1] instanceof InitialAnimalEvent) {
							matchType = true;
						}
					} else if (currentCriteria.getSearchType() == 17) {
						if (m_animalEventData[idx1] instanceof AIAnimalEvent) {
							matchType = true;
						}
					} else if (currentCriteria.getSearchType() == 15) {
						if (m_animalEventData[idx1] instanceof ShearAnimalEvent) {
							matchType = true;
						}
					} else if (currentCriteria.getSearchType() == 4) {
						if (m_animalEventData[idx1] instanceof CustomAnimalEvent) {
							matchType = true;
						}
					} else if (currentCriteria.getSearchType() == 5) {
						if (m_animalEventData[idx1] instanceof AnimalDeathEvent) {
							matchType = true;
						}
					} else if (currentCriteria.getSearchType() == 6) {
						if (m_animalEventData[idx1] instanceof EmbryoTransplantEvent) {
							matchType = true;
						}
					} else if (currentCriteria.getSearchType() == 3) {
						if (m_animalEventData[idx1] instanceof AnimalBirthedEvent || m_animalEventData[idx1] instanceof AnimalDraftedEvent) {
							matchType = true;
						}
					} else if (currentCriteria.getSearchType() == 8) {
						if (m_animalEventData[idx1] instanceof PregCheckAnimalEvent) {
							matchType = true;
						}
					} else if (currentCriteria.getSearchType() == 9) {
						if (m_animalEventData[idx1] instanceof PurchaseAnimalEvent) {
							matchType = true;
						}
					} else if (currentCriteria.getSearchType() == 11) {
						if (m_animalEventData[idx1] instanceof ScoreAnimalEvent) {
							matchType = true;
						}
					} else if (currentCriteria.getSearchType() == 10) {
						if (m_animalEventData[idx1] instanceof SellAnimalEvent) {
							matchType = true;
						}
					} else if (currentCriteria.getSearchType() == 12) {
						if (m_animalEventData[idx1] instanceof ShowAnimalEvent) {
							matchType = true;
						}
					} else if (currentCriteria.getSearchType() == 13) {
						if (m_animalEventData[idx1] instanceof TreatAnimalEvent) {
							matchType = true;
						}
					} else if (currentCriteria.getSearchType() == 14) {
						if (m_animalEventData[idx1] instanceof WeighAnimalEvent) {
							matchType = true;
						}
					}

					// The search term test is the same case-insensitive substring check used for
					// notes, applied only after the type has matched.
					if (matchType && (currentCriteria.getSearchTerm().equals("") || m_animalEventData[idx1].createSearchString().toLowerCase().indexOf(currentCriteria.getSearchTerm().toLowerCase()) != -1)) {
						match = true;

						break;
					}
				}
			}

			// If nothing matched for this criterion, the whole search fails at once and later
			// criteria are not checked.
			if (match) {
				continue;
			} else {
				return false;
			}
		}

		return true;
	}

	@Override
	public boolean isManagedOn(Date date) {
		if (getStatus() == GoatAnimalStatus.NOT_MANAGED) {
			return false;
		}

		if (m_birthDate.isAfter(date)) {
			return false;
		}

		if (m_birthDate.getYear() == 0 && !isAlive(date.getYear())) {
			// without a known birth date, fall back on checking whether the animal is alive in that year

			return false;
		}

		// The owner in effect on the given date decides management, not the current owner.
		if (getOwnerForDate(date).isManaged() == false) {
			return false;
		}

		// Any death event dated on or before the given date ends management, even if other events
		// come later in the array.
		for (int idx = 0; idx < m_animalEventData.length; idx++) {
			if (m_animalEventData[idx] instanceof AnimalDeathEvent) {
				AnimalDeathEvent event = (AnimalDeathEvent) m_animalEventData[idx];

				if (event.getEventDate().isOnOrBefore(date)) {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Returns the first initial event found in array order, or null when the animal has none.
	 */
	public InitialAnimalEvent getInitialEvent() {
		for (int idx = 0; idx < m_animalEventData.length; idx++) {
			if (m_animalEventData[idx] instanceof InitialAnimalEvent) {
				return (InitialAnimalEvent) m_animalEventData[idx];
			}
		}

		return null;
	}

	public boolean isAdult(Date date) {
		// A birth year of 0 counts as an unknown birth date, and such an animal is always treated
		// as an adult.
		if (m_birthDate.getYear() == 0) {
			return true;
		}

		// The animal becomes an adult on birth date plus getDaysToAdult() days, including that day
		// itself.
		return RanchCalculator.addDays(getDaysToAdult(), m_birthDate).isOnOrBefore(date);
	}

	// Follows the identifier one character at a time: 'S' steps to the sire, anything else to the dam.
	public GoatAnimal getDescendant(String identifier) {
		// An empty identifier returns this animal itself. With "SD", for example, this returns the
		// dam of the sire.
		GoatAnimal workingAnimal = this;

		for (int idx = 0; idx < identifier.length(); idx++) {
			if (identifier.charAt(idx) == 'S') {
				workingAnimal = workingAnimal.getSire();
			} else {
				workingAnimal = workingAnimal.getDam();
			}

			if (workingAnimal == null) {
				return null;
			}
		}

		return workingAnimal;
	}

	/**
	 * Only gender 1 has due dates. Every other case returns a blank Date.
	 */
	public Date getDueDate(int currentYear) {
		if (getGender() != 1) {
			return new Date();
		}

		GestationData gestRecord = getGestationRecordForYear(currentYear);

		if (gestRecord != null) {
			// calculateValues must run before the kidding dates are read, so that the estimate is
			// filled in for this breed.
			gestRecord.calculateValues(this, getBreed());
		}

		// The estimate is used only while no actual kidding date is recorded and the estimate's
		// year is less than two years before currentYear. With currentYear 5, an estimate in year
		// 4 is shown (5 - 4 = 1), but one in year 3 is not (5 - 3 = 2).
		if (gestRecord != null && gestRecord.getActualKidDate().getYear() == 0 && currentYear - gestRecord.getEstimatedKidDate().getYear() < 2) {
			return gestRecord.getEstimatedKidDate();
		}

		return new Date();
	}

	public Date getStartDueDate(int currentYear) {
		if (getGender() != 1) {
			return new Date();
		}

		return getSireExposureData(currentYear).startDate;
	}

	public Date getEndDueDate(int currentYear) {
		if (getGender() != 1) {
			return new Date();
		}

		return getSireExposureData(currentYear).endDate;
	}

	/**
	 * Returns "N/A" for any gender other than 1, "-" when no sire is known, and otherwise display
	 * names joined by commas with no spaces.
	 */
	public String getSireExposure(int currentYear) {
		if (getGender() != 1) {
			return "N/A";
		}

		GestationData gestRecord = getGestationRecordForYear(currentYear);
		GoatAnimal sire = null;

		if (gestRecord != null) {
			sire = gestRecord.getSire();
		}

		SortedVector sires = new SortedVector();

		SireExposureData data = getSireExposureData(currentYear);

		for (int idx = 0; idx < data.sires.size(); idx++) {
			// Names are kept unique, so a sire listed twice, or two sires with the same display
			// name, appear only once. The output order follows SortedVector.
			if (!sires.contains(((AnimalType) data.sires.get(idx)).getDisplayName())) {
				sires.add(((AnimalType) data.sires.get(idx)).getDisplayName());
			}
		}

		// The gestation record's sire is listed too, even if it is missing from the exposure data.

		if (sire != null && !sires.contains(sire.getDisplayName())) {
			sires.add(sire.getDisplayName());
		}

		if (sires.size() == 0) {
			return "-";
		}

		StringBuffer buffer = new StringBuffer();

		for (int idx = 0; idx < sires.size(); idx++) {
			buffer.append(sires.get(idx).toString());

			if (idx + 1 < sires.size()) {
				buffer.append(",");
			}
		}

		return buffer.toString();
	}

	@Override
	public Object getAttributeValue(int columnID, int currentYear) {
		// "today" is computed once per call and used for the location, age-in-months, age-in-days
		// and total-expense columns. The other columns use currentYear.
		Date today = RanchCalculator.calendarToDate(new GregorianCalendar());

		switch (columnID) {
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
			// The latest ID record is looked up twice, and an empty string is returned when none
			// exists.
			return getLatestAnimalIDRecord() == null ? "" : getLatestAnimalIDRecord().getID();

		case CID_COUNTRY:
			return getLatestAnimalIDRecord() == null ? "" : getLatestAnimalIDRecord().getCountry();

		case CID_GENDER:
			return new Integer(getGender());

		case CID_SIRE:
			return getSire();

		case CID_SURROGATE_DAM:
			return getSurrogateDam();

		case CID_DAM:
			return getDam();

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

		case CID_FIRST_ADJ_WEIGHT:
			return getAdjustedWeaningWeight();

		case CID_FIRST_ADG:
			return getWeaningADG();

		case CID_SECOND_WEIGHT_DATE:
			return getYearlingDate();

		case CID_SECOND_WEIGHT:
			return getYearlingWeight();

		case CID_SECOND_ADJ_WEIGHT:
			return getAdjustedYearlingWeight();

		case CID_SECOND_ADG:
			return getYearlingADG();

		case CID_OWNER:
			return getOwnerForYear(currentYear);

		case CID_LETTER_YEAR:
			return RanchCalculator.getGoatLetterForYear(getBirthDate().getYear());

		case CID_CURRENT_LOCATION:
			ResidentID location = getCurrentLocation(today);
			StringBuffer buffer = new StringBuffer(100);

			if (location != null) {
				buffer.append(location.getLocation().getDisplayName()).append("/").append(location.getFencedLocation());
			} else {
				buffer.append("N/A");
			}

			return buffer.toString();

		case CID_CURRENT_WEIGHT:
			double weight = getCurrentWeight();

			// A negative weight means no weight is recorded, and it is shown as "-" instead of a
			// number.
			if (weight < 0) {
				return "-";
			} else {
				return new Double(getCurrentWeight());
			}

		case CID_CURRENT_WEIGHT_DATE:
			return getCurrentWeightDate();

		case CID_SIRE_EXPOSURE:
			return getSireExposure(currentYear);

		case CID_DUE_DATE:
			return getDueDate(currentYear);

		case CID_START_DUE_DATE:
			return getStartDueDate(currentYear);

		case CID_END_DUE_DATE:
			return getEndDueDate(currentYear);

		case CID_AGE:
			return new Long(getAgeForYear(currentYear));

		// The months and days columns pass today's year rather than currentYear.
		case CID_MONTHS_OLD:
			return new Long(getAgeInMonths(today.getYear()));

		case CID_DAYS_OLD:
			return new Long(getAgeInDays(today.getYear()));

		case CID_DAMS_AGE:
			// An animal with no dam reports Integer.MAX_VALUE as its dam's age.
			return getDam() == null ? new Long(Integer.MAX_VALUE) : new Long(getDam().getAgeForYear(currentYear));

		case CID_PURCHASE_DATE:
			return getLastPurchaseDate();

		case CID_PURCHASE_PRICE:
			return getLastPurchasePrice();

		case CID_SALE_DATE:
			return getLastSaleDate();

		case CID_SALE_PRICE:
			return getLastSalePrice();

		case CID_DATE_DIED:
			return getLastDeathDate();

		case CID_BREEDER:
			return getBreeder();

		case CID_MICROCHIP:
			return getMicrochip();

		case CID_GROUP:
			return getGroup();

		case CID_PREVIOUS_WEIGHT:
			double weightPrev = getPreviousWeight();

			if (weightPrev < 0) {
				return "-";
			} else {
				return new Double(weightPrev);
			}

		case CID_PREVIOUS_WEIGHT_DATE:
			return getPreviousWeightDate();

		case CID_CURRENT_ADG:
			return getCurrentADG();

		case CID_LAST_BIRTHING_DATE:
			return getLastBirthingDate();

		case CID_WITHDRAWAL_DATE:
			return getWithdrawalDate();

		// Any Throwable raised while summing expenses is turned into "-", as is a negative total.
		// The range runs from birth to today for the last owner who managed the animal.
		case CID_TOTAL_EXPENSES:
			try {
				double expenses = getExpensesRelativeToOwner(getLastManagedOwnerForDate(today), getBirthDate(), today, true);

				if (expenses < 0) {
					return "-";
				} else {
					return new Double(expenses);
				}
			} catch (Throwable exc) {
				return "-";
			}

		case CID_YEARLY_EXPENSES:
			try {
				// The range covers the first of month 1 to day 31 of month 12 of currentYear.
				// setDay is called before setMonth for the start, and setMonth before setDay for
				// the end.
				Date start = new Date();

				start.setYear(currentYear);
				start.setDay(1);
				start.setMonth(1);

				Date end = new Date();

				end.setYear(currentYear);
				end.setMonth(12);
				end.setDay(31);

				double expenses = getExpensesRelativeToOwner(getOwnerForYear(currentYear), start, end, true);

				if (expenses < 0) {
					return "-";
				} else {
					return new Double(expenses);
				}
			} catch (Throwable exc) {
				return "-";
			}

		// Column IDs with no case here, such as 40, return the text "error" instead of throwing.
		default:
			return "error";
		}
	}

    /**
     * Returns the display text for one table column. Dates, money and weights get formatted here.
     * Column 40 has no case and falls to the default, as do any unknown ids.
     */
    @Override
    public String getAttributeText(int columnID, int currentYear) {
        Date today = RanchCalculator.calendarToDate(new GregorianCalendar());
        NumberFormat numFormat = DecimalFormat.getNumberInstance();
        // Weights keep at most three decimals, so 123.4567 shows as 123.457 in the default locale.
        numFormat.setMaximumFractionDigits(3);
        NumberFormat currencyFormat = DecimalFormat.getCurrencyInstance();
        switch (columnID) {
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
            // Gender codes are 0 for male and 1 for female. Any other value shows as "O".
            if (getGender() == 0)
                return "M";
            if (getGender() == 1)
                return "F";
            return "O";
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
            return RanchCalculator.getGoatLetterForYear(getBirthDate().getYear());
        case CID_CURRENT_LOCATION:
            // return the location together with the fenced location in it
            ResidentID location = getCurrentLocation(today);
            // Gives "location/fenced location", or "N/A" when the animal has no current location
            // today.
            StringBuffer buff = new StringBuffer(100);
            if (location != null) {
                buff.append(location.getLocation().getDisplayName());
                buff.append("/");
                buff.append(location.getFencedLocation());
            } else
                buff.append("N/A");
            return buff.toString();
        case CID_CURRENT_WEIGHT:
            // A negative weight means no weight is recorded, so it shows "-" rather than a number.
            double weight = getCurrentWeight();
            if (weight < 0.0)
                return "-";
            return numFormat.format(getCurrentWeight());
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
            if (getDam() == null)
                return "N/A";
            return String.valueOf(getDam().getAgeForYear(currentYear));
        case CID_AGE:
            return String.valueOf(getAgeForYear(currentYear));
        case CID_BREEDER:
            return getBreeder() == null ? "" : getBreeder().getDisplayName();
        case CID_PURCHASE_DATE:
            return RanchCalculator.getDateString(getLastPurchaseDate());
        case CID_PURCHASE_PRICE:
            return getLastPurchasePrice();
        case CID_SALE_DATE:
            return RanchCalculator.getDateString(getLastSaleDate());
        case CID_SALE_PRICE:
            return getLastSalePrice();
        case CID_DATE_DIED:
            return RanchCalculator.getDateString(getLastDeathDate());
        case CID_MICROCHIP:
            return getMicrochip();
        case CID_GROUP:
            return getGroup();
        case CID_DAYS_OLD:
            return String.valueOf(getAgeInDays(today.getYear()));
        case CID_MONTHS_OLD:
            return String.valueOf(getAgeInMonths(today.getYear()));
        case CID_PREVIOUS_WEIGHT:
            weight = getPreviousWeight();
            if (weight < 0.0)
                return "-";
            return numFormat.format(weight);
        case CID_PREVIOUS_WEIGHT_DATE:
            return RanchCalculator.getDateString(getPreviousWeightDate());
        case CID_CURRENT_ADG:
            return getCurrentADG();
        case CID_LAST_BIRTHING_DATE:
            return RanchCalculator.getDateString(getLastBirthingDate());
        case CID_WITHDRAWAL_DATE:
            return RanchCalculator.getDateString(getWithdrawalDate());
        case CID_TOTAL_EXPENSES:
            try {
                // Covers the owner who last managed the animal today, from birth through today,
                // feed included. A negative total or any failure shows "-" instead of breaking the
                // table.
                double expenses = getExpensesRelativeToOwner(getLastManagedOwnerForDate(today), getBirthDate(), today, true);
                if (expenses < 0.0)
                    return "-";
                return currencyFormat.format(expenses);
            } catch (Throwable t) {}
            return "-";
        case CID_YEARLY_EXPENSES:
            try {
                // Builds the inclusive range January 1 to December 31 of the requested year, for
                // that year's owner.
                Date yearStart = new Date();
                yearStart.setYear(currentYear);
                yearStart.setDay(1);
                yearStart.setMonth(1);
                Date yearEnd = new Date();
                yearEnd.setYear(currentYear);
                yearEnd.setMonth(12);
                yearEnd.setDay(31);
                double expenses = getExpensesRelativeToOwner(getOwnerForYear(currentYear), yearStart, yearEnd, true);
                if (expenses < 0.0)
                    return "-";
                return currencyFormat.format(expenses);
            } catch (Throwable error) {}
            return "-";
        default:
            return "error";
        }
    }

    /**
     * Adds up this animal's costs up to the end of `year`, never counting anything dated after
     * today. Passing Integer.MAX_VALUE means everything to date. Any exception is logged and the
     * result becomes 0.0, so callers cannot tell a failure from zero cost.
     */
    public double getExpensesRelativeToOwner(Owner buyer, int year, boolean countFeed) {
        try {
            String ownerID = buyer.getUniqueId();
            Date today = RanchCalculator.calendarToDate(new GregorianCalendar());
            double retValue = 0.0;

            // nothing to count if the animal was born after the requested year
            if (getBirthDate().getYear() > year)
                return retValue;

            // count all transactions up to the requested year that are not in the future
            for (int i = 0; i < m_animalEventData.length; i++) {
                // An event counts only if its year is at or before the requested year and it is
                // not in the future. Both checks are needed, because a large `year` alone would
                // let future-dated events through.
                if (m_animalEventData[i].getEventDate().getYear() <= year
                    && !m_animalEventData[i].getEventDate().isAfter(today)) {
                    // initial events don't count
                    if (m_animalEventData[i] instanceof InitialAnimalEvent) {
                        if (buyer.getUniqueId().equals(((InitialAnimalEvent) m_animalEventData[i]).getOwner().getUniqueId())) {
                        }
                    } else if (m_animalEventData[i] instanceof SaleEvent) {
                        SaleEvent event = (SaleEvent) m_animalEventData[i];
                        // The sale price is added only when this owner is the buyer. The sale cost
                        // is added whenever any cost owner is set, whoever that owner is. The
                        // other event types below follow the same cost-owner rule.
                        if ((event.getBuyer() != null) && event.getBuyer().getUniqueId().equals(ownerID))
                            retValue += RanchCalculator.getDoubleFromString(event.getSalePrice());
                        if (event.getCostOwner() != null)
                            retValue += RanchCalculator.getDoubleFromString(event.getSaleCost());
                    } else if (m_animalEventData[i] instanceof AIAnimalEvent) {
                        AIAnimalEvent event = (AIAnimalEvent) m_animalEventData[i];
                        if (event.getCostOwner() != null)
                            retValue += RanchCalculator.getDoubleFromString(event.getAICost());
                    } else if (m_animalEventData[i] instanceof EmbryoTransplantEvent) {
                        EmbryoTransplantEvent event = (EmbryoTransplantEvent) m_animalEventData[i];
                        if (event.getCostOwner() != null)
                            retValue += RanchCalculator.getDoubleFromString(event.getTransplantCost());
                    } else if (m_animalEventData[i] instanceof CustomAnimalEvent) {
                        CustomAnimalEvent event = (CustomAnimalEvent) m_animalEventData[i];
                        if (event.getCostOwner() != null)
                            retValue += RanchCalculator.getDoubleFromString(event.getCost());
                    } else if (m_animalEventData[i] instanceof TreatAnimalEvent) {
                        TreatAnimalEvent event = (TreatAnimalEvent) m_animalEventData[i];
                        if (event.getCostOwner() != null)
                            retValue += RanchCalculator.getDoubleFromString(event.getTreatmentCost());
                    } else if (m_animalEventData[i] instanceof ParasiteTestsEvent) {
                        ParasiteTestsEvent event = (ParasiteTestsEvent) m_animalEventData[i];
                        if (event.getCostOwner() != null)
                            retValue += RanchCalculator.getDoubleFromString(event.getTestCost());
                    } else if (m_animalEventData[i] instanceof ShearAnimalEvent) {
                        ShearAnimalEvent event = (ShearAnimalEvent) m_animalEventData[i];
                        if (event.getCostOwner() != null)
                            retValue += RanchCalculator.getDoubleFromString(event.getShearCost());
                    } else if (m_animalEventData[i] instanceof PregCheckAnimalEvent) {
                        PregCheckAnimalEvent event = (PregCheckAnimalEvent) m_animalEventData[i];
                        if (event.getCostOwner() != null)
                            retValue += RanchCalculator.getDoubleFromString(event.getTestCost());
                    } else if (m_animalEventData[i] instanceof ShowAnimalEvent) {
                        ShowAnimalEvent event = (ShowAnimalEvent) m_animalEventData[i];
                        if (event.getCostOwner() != null)
                            retValue += RanchCalculator.getDoubleFromString(event.getShowCost());
                    } else if (m_animalEventData[i] instanceof ScoreAnimalEvent) {
                        ScoreAnimalEvent event = (ScoreAnimalEvent) m_animalEventData[i];
                        if (event.getCostOwner() != null)
                            retValue += RanchCalculator.getDoubleFromString(event.getScoreCost());
                    } else if (m_animalEventData[i] instanceof WeighAnimalEvent) {
                        WeighAnimalEvent event = (WeighAnimalEvent) m_animalEventData[i];
                        if (event.getCostOwner() != null)
                            retValue += RanchCalculator.getDoubleFromString(event.getWeighCost());
                    }
                }
            }

            // add the expenses from the lactation records
            for (int k = 0; k < m_lactationRecords.length; k++)
                retValue += m_lactationRecords[k].getExpenses(year, countFeed);

            // Feed costs come from two places: the location feeding history under the
            // "GoatAnimalCategory" key, and the feed events stored on this animal. Both are
            // limited to the year and to today.
            if (countFeed) {
                // add up the inputs from all of the animal's feeding history
                FeedSummary[] summary = LocationEntityTypeManager.getFeedingHistoryForAnimal(m_uniqueId,
                    "GoatAnimalCategory");
                for (int i = 0; i < summary.length; i++) {
                    if ((summary[i].getDate().getYear() <= year) && summary[i].getDate().isOnOrBefore(today))
                        retValue += summary[i].getCost();
                }

                // add the cost of the animal's own feed events
                for (int i = 0; i < m_feedEvents.length; i++) {
                    if ((m_feedEvents[i].getEventDate().getYear() <= year) && m_feedEvents[i].getEventDate().isOnOrBefore(today)) {
                        try {
                            // A cost that cannot be parsed is skipped, so one bad entry does not
                            // drop the whole total.
                            retValue += Double.parseDouble(m_feedEvents[i].getCost());
                        } catch (Throwable error) {}
                    }
                }
            }

            return retValue;
        } catch (Throwable error) {
            LogService.error(this, error, "error calculating expenses relative to owner.");
        }
        return 0.0;
    }

    /**
     * Same totals as the year version, but over an inclusive start to end range. Unlike the year
     * version, it does not cut off at today, so future-dated events inside the range are counted.
     */
    public double getExpensesRelativeToOwner(Owner owner, Date start, Date end, boolean feedCounts) {
        try {
            String ownerID = owner.getUniqueId();
            RanchCalculator.calendarToDate(new GregorianCalendar());
            double retValue = 0.0;

            // nothing to count if the animal was born after the end of the range
            if (getBirthDate().getYear() > end.getYear())
                return retValue;

            // count all transactions within the requested date range
            for (int i = 0; i < m_animalEventData.length; i++) {
                // Both ends of the range are inclusive, so events dated on start or on end are
                // both counted.
                if (m_animalEventData[i].getEventDate().isOnOrAfter(start) && m_animalEventData[i].getEventDate().isOnOrBefore(end)) {
                    // initial events don't count
                    if (m_animalEventData[i] instanceof InitialAnimalEvent) {
                        if (owner.getUniqueId().equals(((InitialAnimalEvent) m_animalEventData[i]).getOwner().getUniqueId())) {
                        }
                    } else if (m_animalEventData[i] instanceof SaleEvent) {
                        SaleEvent event = (SaleEvent) m_animalEventData[i];
                        if ((event.getBuyer() != null) && event.getBuyer().getUniqueId().equals(ownerID))
                            retValue += RanchCalculator.getDoubleFromString(event.getSalePrice());
                        if (event.getCostOwner() != null)
                            retValue += RanchCalculator.getDoubleFromString(event.getSaleCost());
                    } else if (m_animalEventData[i] instanceof AIAnimalEvent) {
                        AIAnimalEvent event = (AIAnimalEvent) m_animalEventData[i];
                        if (event.getCostOwner() != null)
                            retValue += RanchCalculator.getDoubleFromString(event.getAICost());
                    } else if (m_animalEventData[i] instanceof EmbryoTransplantEvent) {
                        EmbryoTransplantEvent event = (EmbryoTransplantEvent) m_animalEventData[i];
                        if (event.getCostOwner() != null)
                            retValue += RanchCalculator.getDoubleFromString(event.getTransplantCost());
                    } else if (m_animalEventData[i] instanceof CustomAnimalEvent) {
                        CustomAnimalEvent event = (CustomAnimalEvent) m_animalEventData[i];
                        if (event.getCostOwner() != null)
                            retValue += RanchCalculator.getDoubleFromString(event.getCost());
                    } else if (m_animalEventData[i] instanceof TreatAnimalEvent) {
                        TreatAnimalEvent event = (TreatAnimalEvent) m_animalEventData[i];
                        if (event.getCostOwner() != null)
                            retValue += RanchCalculator.getDoubleFromString(event.getTreatmentCost());
                    } else if (m_animalEventData[i] instanceof ParasiteTestsEvent) {
                        ParasiteTestsEvent event = (ParasiteTestsEvent) m_animalEventData[i];
                        if (event.getCostOwner() != null)
                            retValue += RanchCalculator.getDoubleFromString(event.getTestCost());
                    } else if (m_animalEventData[i] instanceof ShearAnimalEvent) {
                        ShearAnimalEvent event = (ShearAnimalEvent) m_animalEventData[i];
                        if (event.getCostOwner() != null)
                            retValue += RanchCalculator.getDoubleFromString(event.getShearCost());
                    } else if (m_animalEventData[i] instanceof PregCheckAnimalEvent) {
                        PregCheckAnimalEvent event = (PregCheckAnimalEvent) m_animalEventData[i];
                        if (event.getCostOwner() != null)
                            retValue += RanchCalculator.getDoubleFromString(event.getTestCost());
                    } else if (m_animalEventData[i] instanceof ShowAnimalEvent) {
                        ShowAnimalEvent event = (ShowAnimalEvent) m_animalEventData[i];
                        if (event.getCostOwner() != null)
                            retValue += RanchCalculator.getDoubleFromString(event.getShowCost());
                    } else if (m_animalEventData[i] instanceof WeighAnimalEvent) {
                        WeighAnimalEvent event = (WeighAnimalEvent) m_animalEventData[i];
                        if (event.getCostOwner() != null)
                            retValue += RanchCalculator.getDoubleFromString(event.getWeighCost());
                    }
                }
            }

            // add the expenses from the lactation records
            for (int k = 0; k < m_lactationRecords.length; k++)
                retValue += m_lactationRecords[k].getExpenses(start, end, feedCounts);

            if (feedCounts) {
                // add up the inputs from all of the animal's feeding history
                FeedSummary[] summary = LocationEntityTypeManager.getFeedingHistoryForAnimal(m_uniqueId,
                    "GoatAnimalCategory");
                for (int i = 0; i < summary.length; i++) {
                    if (summary[i].getDate().isOnOrAfter(start) && summary[i].getDate().isOnOrBefore(end))
                        retValue += summary[i].getCost();
                }

                // add the cost of the animal's own feed events
                for (int i = 0; i < m_feedEvents.length; i++) {
                    if (m_feedEvents[i].getEventDate().isOnOrAfter(start) && m_feedEvents[i].getEventDate().isOnOrBefore(end)) {
                        try {
                            retValue += Double.parseDouble(m_feedEvents[i].getCost());
                        } catch (Throwable error) {}
                    }
                }
            }

            return retValue;
        } catch (Throwable error) {
            // Any failure is logged and then 0.0 is returned.
            LogService.error(this, error, "error calculating expenses relative to owner.");
        }
        return 0.0;
    }

    public double getTotalInputsRelativeToOwner(Owner owner) {
        // Integer.MAX_VALUE lifts the year limit, leaving only the "not after today" rule.
        return getExpensesRelativeToOwner(owner, Integer.MAX_VALUE, true);
    }

    public double getTotalInputsRelativeToOwner(Owner owner, Date start, Date end) {
        return getExpensesRelativeToOwner(owner, start, end, true);
    }

    /**
     * Builds one summary per stored feed event, in the same order. An empty list gives an empty
     * array.
     */
    public FeedSummary[] getFeedSummary() {
        FeedSummary[] summary = new FeedSummary[m_feedEvents.length];
        for (int j = 0; j < m_feedEvents.length; j++)
            summary[j] = new GoatFeedSummary(m_feedEvents[j]);
        return summary;
    }

    /**
     * Appends the new events after the existing ones and keeps their order. For example, 3
     * existing plus 2 new gives 5, with the new ones at positions 3 and 4.
     */
    public void addFeedEvents(FeedApplicationEvent[] events) {
        FeedApplicationEvent[] data = m_feedEvents;
        m_feedEvents = new FeedApplicationEvent[data.length + events.length];
        for (int i = 0; i < (data.length + events.length); i++) {
            if (i < data.length)
                m_feedEvents[i] = data[i];
            else
                m_feedEvents[i] = events[i - data.length];
        }
        m_isDirty = true;
    }

    /**
     * Removes every feed event that matches the year, month, type and units; there can be several.
     * Events that have been saved get a change record before they are dropped. Temporary ones with
     * id "-1" simply disappear.
     */
    public void removeFeedEvents(int year, int month, String type, String units) {
        Vector newEventVector = new Vector(m_feedEvents.length, 2);
        for (int i = 0; i < m_feedEvents.length; i++) {
            // The event is kept if any one of the fields differs. Type and units are compared with
            // equals, so matching is exact and case-sensitive.
            if ((m_feedEvents[i].getEventDate().getYear() != year) || (m_feedEvents[i].getEventDate().getMonth() != month)
                || !m_feedEvents[i].getFeedType().equals(type) || !m_feedEvents[i].getFeedUnits().equals(units)) {
                // if this isn't a match for the event that we're being asked to remove, then copy it over
                newEventVector.add(m_feedEvents[i]);
            } else {
                // if this is an event that needs to be removed and it's not temporary, then put it in the
                // change list
                if (!m_feedEvents[i].getUniqueId().equals("-1")) {
                    // Change kind 2 marks a removed list element. The text reads "<feed type> on
                    // <date>".
                    m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_feedEvents",
                        m_feedEvents[i].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE,
                        new StringBuilder(String.valueOf(m_feedEvents[i].getFeedType())).append(" on ").append(
                            m_feedEvents[i].getEventDate().toString()).toString()));
                }
            }
        }
        // The array is rebuilt even when nothing matched, and the dirty flag is still set.
        m_feedEvents = new FeedApplicationEvent[newEventVector.size()];
        newEventVector.copyInto(m_feedEvents);
        m_isDirty = true;
    }

    /**
     * Same as the month version, but the event date must equal `date` exactly.
     */
    public void removeFeedEvents(Date date, String type, String units) {
        Vector newEventVector = new Vector(m_feedEvents.length, 2);
        for (int i = 0; i < m_feedEvents.length; i++) {
            if (!m_feedEvents[i].getEventDate().equals(date) || !m_feedEvents[i].getFeedType().equals(type)
                || !m_feedEvents[i].getFeedUnits().equals(units)) {
                newEventVector.add(m_feedEvents[i]);
            } else {
                // if this is an event that needs to be removed and it's not temporary, then
                // put it in the change list
                if (!m_feedEvents[i].getUniqueId().equals("-1")) {
                    m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_feedEvents",
                        m_feedEvents[i].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE,
                        new StringBuilder(String.valueOf(m_feedEvents[i].getFeedType())).append(" on ").append(
                            m_feedEvents[i].getEventDate().toString()).toString()));
                }
            }
        }
        m_feedEvents = new FeedApplicationEvent[newEventVector.size()];
        newEventVector.copyInto(m_feedEvents);
        m_isDirty = true;
    }

    /**
     * Finds the latest SellAnimalEvent in which this owner is the seller, and returns null if
     * there is none. A sale is compared only with earlier matches, because ref is set only on a
     * seller match. On equal dates the first one found is kept, since isAfter is strict.
     */
    public Date getSaleDateRelativeToOwner(Owner ownerName) {
        Date saleDate = null;
        SellAnimalEvent ref = null;
        for (int i = 0; i < m_animalEventData.length; i++) {
            if (m_animalEventData[i] instanceof SellAnimalEvent) {
                if (ref == null
                    || m_animalEventData[i].getEventDate().isAfter(
                        ref.getEventDate()))
                    if (((SellAnimalEvent) m_animalEventData[i]).getSeller().getUniqueId().equals(ownerName.getUniqueId()))
                        ref = (SellAnimalEvent) m_animalEventData[i];
            }
        }
        if (ref != null)
            saleDate = ref.getEventDate();
        return saleDate;
    }

    public double getSalePriceRelativeToOwner(Owner ownerName) {
        // -1 means this owner has no matching sale. It uses the same latest-sale choice as
        // getSaleDateRelativeToOwner.
        double salePrice = -1;
        SellAnimalEvent ref = null;
        for (int i = 0; i < m_animalEventData.length; i++) {
            if (m_animalEventData[i] instanceof SellAnimalEvent) {
                if (ref == null
                    || m_animalEventData[i].getEventDate().isAfter(
                        ref.getEventDate()))
                    if (((SellAnimalEvent) m_animalEventData[i]).getSeller().getUniqueId().equals(ownerName.getUniqueId()))
                        ref = (SellAnimalEvent) m_animalEventData[i];
            }
        }
        if (ref != null)
            salePrice = RanchCalculator.getDoubleFromString(ref
                .getSalePrice());
        return salePrice;
    }

    /**
     * Returns the weight from the latest sell event where this owner was the seller, or -1 if
     * there is none. A later event is skipped unless its seller matches, so the date comparison is
     * only against matching sales.
     */
    public double getSaleWeightRelativeToOwner(Owner owner) {
        double saleWeight = -1;
        SellAnimalEvent lastSellEvent = null;
        for(int idx = 0;idx < m_animalEventData.length;idx++) {
            if(m_animalEventData[idx] instanceof SellAnimalEvent 
                    && (lastSellEvent == null 
                            || m_animalEventData[idx].getEventDate().isAfter(lastSellEvent.getEventDate()))) { 
                if(((SellAnimalEvent)m_animalEventData[idx]).getSeller().getUniqueId().equals(owner.getUniqueId())) {
                    lastSellEvent = (SellAnimalEvent)m_animalEventData[idx];
                }
            }
        }
        if(lastSellEvent != null) {
            saleWeight = RanchCalculator.getDoubleFromString(lastSellEvent.getSaleWeight());
        }
        return saleWeight;
    }

    //This method returns the weight of the animal based on its most current weight//
    public double getCurrentWeight() {
        double weight = -1;
        Date lastWeighDate=getBirthDate();
        if(!m_birthWeight.trim().equals("")) {
            weight = RanchCalculator.getDoubleFromString(m_birthWeight);
        }
        if(!m_weaningWeight.trim().equals("")) {
            lastWeighDate = m_weaningDate;
            weight = RanchCalculator.getDoubleFromString(m_weaningWeight);
        }
        if(!m_yearlingWeight.trim().equals("")) {
            lastWeighDate = m_yearlingDate;
            weight = RanchCalculator.getDoubleFromString(m_yearlingWeight);;
        }
        for(int idx=0;idx < m_animalEventData.length;idx++) {
            // Events are compared against the date of the last accepted reading, not sorted. An
            // event older than one accepted earlier in the array is skipped even if it comes later
            // in the array.
            if(m_animalEventData[idx].getEventDate().isAfter(lastWeighDate)) {
                if(m_animalEventData[idx] instanceof SaleEvent 
                        && !((SaleEvent)m_animalEventData[idx]).getSaleWeight().trim().equals("")) {
                    lastWeighDate = m_animalEventData[idx].getEventDate();
                    weight = RanchCalculator.getDoubleFromString(((SaleEvent)m_animalEventData[idx]).getSaleWeight());
                }
                if(m_animalEventData[idx] instanceof ScoreAnimalEvent 
                        && !((ScoreAnimalEvent)m_animalEventData[idx]).getAnimalWeight().trim().equals("")) {
                    lastWeighDate = m_animalEventData[idx].getEventDate();
                    weight = RanchCalculator.getDoubleFromString(((ScoreAnimalEvent)m_animalEventData[idx]).getAnimalWeight());
                }
                if(m_animalEventData[idx] instanceof WeighAnimalEvent 
                        && !((WeighAnimalEvent)m_animalEventData[idx]).getAnimalWeight().trim().equals("")) {
                    lastWeighDate = m_animalEventData[idx].getEventDate();
                    weight = RanchCalculator.getDoubleFromString(((WeighAnimalEvent)m_animalEventData[idx]).getAnimalWeight());
                }
            }
        }		        
        return weight;		
    }

    /**
     * Mirrors the date logic of getCurrentWeight and must stay in step with it. getPreviousWeight
     * uses this date as its cutoff. Birth weight is not checked because the birth date is already
     * the starting point.
     */
    public Date getCurrentWeightDate() {
        Date lastWeighDate=getBirthDate();
        if(!m_weaningWeight.trim().equals("")) {
            lastWeighDate = m_weaningDate;
        }
        if(!m_yearlingWeight.trim().equals("")) {
            lastWeighDate = m_yearlingDate;
        }
        for(int idx=0;idx < m_animalEventData.length;idx++) {
            if(m_animalEventData[idx].getEventDate().isAfter(lastWeighDate)) {
                if(m_animalEventData[idx] instanceof SaleEvent 
                        && !((SaleEvent)m_animalEventData[idx]).getSaleWeight().trim().equals("")) {
                    lastWeighDate = m_animalEventData[idx].getEventDate();
                }
                if(m_animalEventData[idx] instanceof ScoreAnimalEvent 
                        && !((ScoreAnimalEvent)m_animalEventData[idx]).getAnimalWeight().trim().equals("")) {
                    lastWeighDate = m_animalEventData[idx].getEventDate();
                }
                if(m_animalEventData[idx] instanceof WeighAnimalEvent 
                        && !((WeighAnimalEvent)m_animalEventData[idx]).getAnimalWeight().trim().equals("")) {
                    lastWeighDate = m_animalEventData[idx].getEventDate();
                }
            }
        }		
        return lastWeighDate;		
    }

    /**
     * Like getCurrentWeight, but it skips weaning or yearling weights equal to this owner's sale
     * weight. Sale events count only when this owner was the buyer, so the weight this owner sold
     * at is left out.
     */
    public double getLastNonSaleWeight(Owner owner) {
        double weight = -1;
        double saleWeight = getSaleWeightRelativeToOwner(owner);
        Date lastWeighDate=getBirthDate();
        if(!m_birthWeight.trim().equals("")) {
            weight = RanchCalculator.getDoubleFromString(m_birthWeight);
        }
        if(!m_weaningWeight.trim().equals("") 
                && saleWeight != RanchCalculator.getDoubleFromString(m_weaningWeight)) {
            lastWeighDate = m_weaningDate;
            weight = RanchCalculator.getDoubleFromString(m_weaningWeight);
        }
        if(!m_yearlingWeight.trim().equals("")
                && saleWeight != RanchCalculator.getDoubleFromString(m_yearlingWeight)) {
            lastWeighDate = m_yearlingDate;
            weight = RanchCalculator.getDoubleFromString(m_yearlingWeight);;
        }
        for(int idx=0;idx < m_animalEventData.length;idx++) {
            if(m_animalEventData[idx].getEventDate().isAfter(lastWeighDate)) {
                if(m_animalEventData[idx] instanceof SaleEvent 
                        && ((SaleEvent)m_animalEventData[idx]).getBuyer().getUniqueId().equals(owner.getUniqueId())
                        && !((SaleEvent)m_animalEventData[idx]).getSaleWeight().trim().equals("")) {
                    lastWeighDate = m_animalEventData[idx].getEventDate();
                    weight = RanchCalculator.getDoubleFromString(((SaleEvent)m_animalEventData[idx]).getSaleWeight());
                }
                if(m_animalEventData[idx] instanceof ScoreAnimalEvent 
                        && !((ScoreAnimalEvent)m_animalEventData[idx]).getAnimalWeight().trim().equals("")) {
                    lastWeighDate = m_animalEventData[idx].getEventDate();
                    weight = RanchCalculator.getDoubleFromString(((ScoreAnimalEvent)m_animalEventData[idx]).getAnimalWeight());
                }
                if(m_animalEventData[idx] instanceof WeighAnimalEvent 
                        && !((WeighAnimalEvent)m_animalEventData[idx]).getAnimalWeight().trim().equals("")) {
                    lastWeighDate = m_animalEventData[idx].getEventDate();
                    weight = RanchCalculator.getDoubleFromString(((WeighAnimalEvent)m_animalEventData[idx]).getAnimalWeight());
                }
            }
        }		        
        return weight;		
    }

    /**
     * The date counterpart of getLastNonSaleWeight. Its conditions must match it so that the
     * weight and the date describe the same reading.
     */
    public Date getLastNonSaleDate(Owner owner) {
        double saleWeight = getSaleWeightRelativeToOwner(owner);
        Date lastWeighDate = getBirthDate();
        if(!m_weaningWeight.trim().equals("") 
                && saleWeight != RanchCalculator.getDoubleFromString(m_weaningWeight)) {
            lastWeighDate = m_weaningDate;
        }
        if(!m_yearlingWeight.trim().equals("")
                && saleWeight != RanchCalculator.getDoubleFromString(m_yearlingWeight)) {
            lastWeighDate = m_yearlingDate;
        }
        for(int idx=0;idx < m_animalEventData.length;idx++) {
            if(m_animalEventData[idx].getEventDate().isAfter(lastWeighDate)) {
                if(m_animalEventData[idx] instanceof SaleEvent 
                        && ((SaleEvent)m_animalEventData[idx]).getBuyer().getUniqueId().equals(owner.getUniqueId())
                        && !((SaleEvent)m_animalEventData[idx]).getSaleWeight().trim().equals("")) {
                    lastWeighDate = m_animalEventData[idx].getEventDate();
                }
                if(m_animalEventData[idx] instanceof ScoreAnimalEvent 
                        && !((ScoreAnimalEvent)m_animalEventData[idx]).getAnimalWeight().trim().equals("")) {
                    lastWeighDate = m_animalEventData[idx].getEventDate();
                }
                if(m_animalEventData[idx] instanceof WeighAnimalEvent 
                        && !((WeighAnimalEvent)m_animalEventData[idx]).getAnimalWeight().trim().equals("")) {
                    lastWeighDate = m_animalEventData[idx].getEventDate();
                }
            }
        }		        
        return lastWeighDate;		
    }

    /**
     * Latest treatment end date, found as event date plus withdrawal period, compared against a
     * new Date(). The default Date is returned when no treatment ends after it.
     */
    public Date getWithdrawalDate() {
        Date date = new Date();
        for(int idx=0;idx < m_animalEventData.length;idx++) {
            if(m_animalEventData[idx] instanceof TreatAnimalEvent) {
                TreatAnimalEvent event = (TreatAnimalEvent)m_animalEventData[idx];
                Date withdrawal = RanchCalculator.addDays(event.getWithdrawalPeriod(),event.getEventDate());
                // The same compare-against-new-Date() pattern is used in the getLast* methods
                // below. An event counts only if it is after the default Date, and the default is
                // what is returned when no event qualifies.
                if(withdrawal.isAfter(date)) {
                    date = withdrawal;
                }
            }
        }
        return date;
    }

    public Date getLastBirthingDate() {
        Date date = new Date();
        for(int idx=0;idx < m_animalEventData.length;idx++) {
            if(m_animalEventData[idx].getEventDate().isAfter(date)  && m_animalEventData[idx] instanceof AnimalBirthedEvent) {
                date = m_animalEventData[idx].getEventDate();            
            }
        }
        return date;
    }

    public SireExposureData getSireExposureData(int year) {
        Breed breed = getBreed();
        int gestationPeriod = (breed == null) ? Breed.DEFAULT_GESTATION_PERIOD : breed.getGestationPeriod();
        Date startDate = new Date();
        startDate.setDay(1);
        startDate.setMonth(1);
        startDate.setYear(year);
        GregorianCalendar startCalendar = RanchCalculator.dateToCalendar(startDate);
        // Shifts the calendar-year window back by one gestation period, so it selects exposures
        // that would put births inside the year. With a 150-day gestation and year 2020, the
        // window starts near early August 2019 and ends near early August 2020.
        startCalendar.add(Calendar.DAY_OF_YEAR, gestationPeriod*-1);//Adjust the start date based on the gestation period
        startDate = RanchCalculator.calendarToDate(startCalendar);

        Date endDate = new Date();
        endDate.setDay(31);
        endDate.setMonth(12);
        endDate.setYear(year);
        GregorianCalendar endCalendar = RanchCalculator.dateToCalendar(endDate);
        endCalendar.add(Calendar.DAY_OF_YEAR, gestationPeriod*-1);//Adjust the end date based on the gestation period
        endDate = RanchCalculator.calendarToDate(endCalendar);

        SireExposureData result =new SireExposureData();
        result.targetAnimal = this;
        Resident[] residentHistory = LocationEntityTypeManager.getResidentHistoryForAnimal(m_uniqueId,"GoatAnimalCategory");
        for(int idx = 0;idx < residentHistory.length;idx++) {
            // A resident or exposure end date with year 0 means it is still open, so it counts as
            // overlapping the window whatever the window's start is.
            if((residentHistory[idx].getEndDate().getYear() == 0 || residentHistory[idx].getEndDate().isOnOrAfter(startDate))
                    && residentHistory[idx].getStartDate().isOnOrBefore(endDate)) {							
                Resident[] sireExposure = residentHistory[idx].getSireExposure();
                if(sireExposure.length > 0) {							
                    for(int idx1 = 0;idx1 < sireExposure.length;idx1++) {								
                        // The same overlap rule is applied to each sire exposure, so only sires
                        // present during the shifted window contribute to the due range.
                        if((sireExposure[idx1].getEndDate().getYear() == 0 || sireExposure[idx1].getEndDate().isOnOrAfter(startDate)) 
                                && sireExposure[idx1].getStartDate().isOnOrBefore(endDate)) {								

                            Date dueStart = null;
                            // Exposure effectively begins at the later of the animal's arrival and
                            // the sire's arrival. The first possible due date is that start plus
                            // gestation.
                            if(residentHistory[idx].getStartDate().isAfter(sireExposure[idx1].getStartDate())) {
                                dueStart = RanchCalculator.addDays(gestationPeriod,residentHistory[idx].getStartDate());
                            }
                            else {
                                dueStart = RanchCalculator.addDays(gestationPeriod,sireExposure[idx1].getStartDate());
                            }
                            // If both periods are still open, the result's end date is set to year
                            // 0, marking an open due range. A later closed pairing can still
                            // overwrite it, because isBefore compares against this placeholder.
                            if(sireExposure[idx1].getEndDate().getYear() == 0 && residentHistory[idx].getEndDate().getYear() == 0) {
                                result.endDate.setDay(1);							
                                result.endDate.setMonth(1);							
                                result.endDate.setYear(0);							
                            }
                            else if(sireExposure[idx1].getEndDate().getYear() == 0 && residentHistory[idx].getEndDate().getYear() != 0){
                                Date dueEnd = RanchCalculator.addDays(gestationPeriod,residentHistory[idx].getEndDate());
                                if(result.endDate.isBefore(dueEnd)) {
                                    result.endDate = dueEnd;
                                }														
                            }
                            else if(sireExposure[idx1].getEndDate().isAfter(residentHistory[idx].getEndDate()) 
                                    && residentHistory[idx].getEndDate().getYear() != 0) {
                                Date dueEnd = RanchCalculator.addDays(gestationPeriod,residentHistory[idx].getEndDate());
                                if(result.endDate.isBefore(dueEnd)) {
                                    result.endDate = dueEnd;
                                }
                            }
                            else {
                                Date dueEnd = RanchCalculator.addDays(gestationPeriod,sireExposure[idx1].getEndDate());
                                if(result.endDate.isBefore(dueEnd)) {
                                    result.endDate = dueEnd;
                                }
                            }
                            // A start date with year 0 means nothing has been recorded yet, so the
                            // first due start is always taken. After that only an earlier one
                            // replaces it.
                            if(result.startDate.getYear() == 0 || result.startDate.isAfter(dueStart)) {
                                result.startDate = dueStart;
                            }
                            AnimalType sire = sireExposure[idx1].getAnimal();
                            boolean found = false;
                            // Sires are compared by unique id, so a sire with several overlapping
                            // exposure periods is listed once.
                            for(int idx2 = 0;idx2 < result.sires.size();idx2++) {
                                if(sire.getUniqueId().equals(((AnimalType)result.sires.get(idx2)).getUniqueId())){
                                    found = true;
                                    break;
                                }
                            }
                            if(!found) {
                                result.sires.add(sire);
                            }
                        }
                    }
                }
            }
        }								
        return result;
    }

    public Date getLastDeathDate() {
        Date date = new Date();
        for(int idx=0;idx < m_animalEventData.length;idx++) {
            if(m_animalEventData[idx].getEventDate().isAfter(date) && m_animalEventData[idx] instanceof AnimalDeathEvent) {
                date = m_animalEventData[idx].getEventDate();
            }
        }
        return date;
    }

    public Date getLastSaleDate() {
        Date date = new Date();
        for(int idx=0;idx < m_animalEventData.length;idx++) {
            if(m_animalEventData[idx].getEventDate().isAfter(date) && m_animalEventData[idx] instanceof SellAnimalEvent) {
                date = m_animalEventData[idx].getEventDate();
            }
        }
        return date;
    }

    /**
     * Returns "-" when no sell event is found. Otherwise it returns the price of the latest sell
     * event, kept in step with getLastSaleDate.
     */
    public String getLastSalePrice() {
        Date date = new Date();
        String price = "-";
        for(int idx=0;idx < m_animalEventData.length;idx++) {
            if(m_animalEventData[idx].getEventDate().isAfter(date) && m_animalEventData[idx] instanceof SellAnimalEvent) {
                date = m_animalEventData[idx].getEventDate();
                price = ((SellAnimalEvent)m_animalEventData[idx]).getSalePrice();
            }
        }
        return price;
    }

    public Date getLastPurchaseDate() {
        Date date = new Date();
        for(int idx=0;idx < m_animalEventData.length;idx++) {
            if(m_animalEventData[idx].getEventDate().isAfter(date) && m_animalEventData[idx] instanceof PurchaseAnimalEvent) {
                date = m_animalEventData[idx].getEventDate();
            }
        }
        return date;
    }

    /**
     * Returns "-" when no purchase is found. The price is read through
     * PurchaseAnimalEvent.getSalePrice.
     */
    public String getLastPurchasePrice() {
        Date date = new Date();
        String price = "-";
        for(int idx=0;idx < m_animalEventData.length;idx++) {
            if(m_animalEventData[idx].getEventDate().isAfter(date) && m_animalEventData[idx] instanceof PurchaseAnimalEvent) {
                date = m_animalEventData[idx].getEventDate();
                price = ((PurchaseAnimalEvent)m_animalEventData[idx]).getSalePrice();
            }
        }		
        return price;
    }

    /**
     * Returns the location of the first resident period that contains the date: started on or
     * before it, and either open (end year 0) or ending after it. Returns null when the animal had
     * no location then.
     */
    public ResidentID getCurrentLocation(Date date) {
        Resident[] residentHistory = LocationEntityTypeManager.getResidentHistoryForAnimal(m_uniqueId,"GoatAnimalCategory");
        for(int idx = 0;idx < residentHistory.length;idx++) {
            if(residentHistory[idx].getStartDate().isOnOrBefore(date) 
                    && (residentHistory[idx].getEndDate().getYear() == 0 || residentHistory[idx].getEndDate().isAfter(date))) {
                return residentHistory[idx].getCurrentLocation();
            }
        }
        return null;
    }

    /**
     * Any missing or unparsable weight or date is caught and shown as "N/A". Blank weights make
     * Double.parseDouble throw. The result is formatted to exactly two decimals.
     */
    public String getAdjustedWeaningWeight() {
        try
        {
            Date birthDate = getBirthDate();
            Date weaningDate = getWeaningDate();
            double birthWeight = Double.parseDouble(getBirthWeight());
            double weaningWeight = Double.parseDouble(getWeaningWeight());
            double adjWeight200D = RanchCalculator.getAdjustedWeight(getBreed().getWeaningPeriod(),birthWeight,birthDate,weaningWeight,weaningDate);
            DecimalFormat adjFormat = new DecimalFormat();
            adjFormat.setMaximumFractionDigits(2);
            adjFormat.setMinimumFractionDigits(2);
            return adjFormat.format(adjWeight200D);
        }
        catch(Throwable exc) {
            return "N/A";
        }

    }

    /**
     * Average daily gain from birth to the adjusted weight at the breed's weaning age. For
     * example, 3 kg at birth and 23 kg adjusted over a 100-day period gives 0.200.
     */
    public String getWeaningADG() {
        try
        {
            Date birthDate = getBirthDate();
            Date weaningDate = getWeaningDate();
            double birthWeight = Double.parseDouble(getBirthWeight());
            double weaningWeight = Double.parseDouble(getWeaningWeight());
            double adjWeight200D = RanchCalculator.getAdjustedWeight(getBreed().getWeaningPeriod(),birthWeight,birthDate,weaningWeight,weaningDate);
            Date date200D = RanchCalculator.addDays(getBreed().getWeaningPeriod(), birthDate);
            double adg =RanchCalculator.getAverageDailyGain(birthWeight,birthDate,adjWeight200D,date200D);
            DecimalFormat adgFormat = new DecimalFormat();
            adgFormat.setMaximumFractionDigits(3);
            adgFormat.setMinimumFractionDigits(3);
            return adgFormat.format(adg);
        }
        catch(Throwable exc) {
            return "N/A";
        }
    }

    /**
     * Same as getAdjustedWeaningWeight, but uses the yearling weight and the breed's yearling
     * period.
     */
    public String getAdjustedYearlingWeight() {
        try
        {
            Date birthDate = getBirthDate();
            Date yearlingDate = getYearlingDate();
            double birthWeight = Double.parseDouble(getBirthWeight());
            double yearlingWeight = Double.parseDouble(getYearlingWeight());
            double adjWeight200D = RanchCalculator.getAdjustedWeight(getBreed().getYearlingPeriod(),birthWeight,birthDate,yearlingWeight,yearlingDate);
            DecimalFormat adjFormat = new DecimalFormat();
            adjFormat.setMaximumFractionDigits(2);
            adjFormat.setMinimumFractionDigits(2);
            return adjFormat.format(adjWeight200D);
        }
        catch(Throwable exc) {
            return "N/A";
        }
    }

    /**
     * Same as getWeaningADG, but over the breed's yearling period, formatted to three decimals.
     */
    public String getYearlingADG() {
        try
        {
            Date birthDate = getBirthDate();
            Date yearlingDate = getYearlingDate();
            double birthWeight = Double.parseDouble(getBirthWeight());
            double yearlingWeight = Double.parseDouble(getYearlingWeight());
            double adjWeight200D = RanchCalculator.getAdjustedWeight(getBreed().getYearlingPeriod(),birthWeight,birthDate,yearlingWeight,yearlingDate);
            Date date200D = RanchCalculator.addDays(getBreed().getYearlingPeriod(), birthDate);
            double adg =RanchCalculator.getAverageDailyGain(birthWeight,birthDate,adjWeight200D,date200D);
            DecimalFormat adgFormat = new DecimalFormat();
            adgFormat.setMaximumFractionDigits(3);
            adgFormat.setMinimumFractionDigits(3);
            return adgFormat.format(adg);
        }
        catch(Throwable exc) {
            return "N/A";
        }
    }

    /**
     * Returns the last reading strictly before getCurrentWeightDate, or 0.0 when there is none.
     * This differs from the -1 that the other weight methods return. Unlike getCurrentWeight, the
     * birth weight only counts here if birth is before the current weight date.
     */
    public double getPreviousWeight() {
        Date currentWeightDate = getCurrentWeightDate();
        double weight = 0.0d;
        Date lastWeighDate=getBirthDate();
        if(!m_birthWeight.trim().equals("") && m_birthDate.isBefore(currentWeightDate)) {
            lastWeighDate = m_birthDate;
            weight = RanchCalculator.getDoubleFromString(m_birthWeight);
        }
        if(!m_weaningWeight.trim().equals("") && m_weaningDate.isBefore(currentWeightDate)) {
            lastWeighDate = m_weaningDate;
            weight = RanchCalculator.getDoubleFromString(m_weaningWeight);
        }
        if(!m_yearlingWeight.trim().equals("") && m_yearlingDate.isBefore(currentWeightDate)) {
            lastWeighDate = m_yearlingDate;
            weight = RanchCalculator.getDoubleFromString(m_yearlingWeight);
        }
        for(int idx=0;idx < m_animalEventData.length;idx++) {
            if(m_animalEventData[idx].getEventDate().isAfter(lastWeighDate)) {
                if(m_animalEventData[idx] instanceof SaleEvent 
                        && !((SaleEvent)m_animalEventData[idx]).getSaleWeight().trim().equals("")
                        && m_animalEventData[idx].getEventDate().isBefore(currentWeightDate)) {
                    lastWeighDate = m_animalEventData[idx].getEventDate();
                    weight = RanchCalculator.getDoubleFromString(((SaleEvent)m_animalEventData[idx]).getSaleWeight());
                }
                if(m_animalEventData[idx] instanceof ScoreAnimalEvent 
                        && !((ScoreAnimalEvent)m_animalEventData[idx]).getAnimalWeight().trim().equals("")
                        && m_animalEventData[idx].getEventDate().isBefore(currentWeightDate)) {
                    lastWeighDate = m_animalEventData[idx].getEventDate();
                    weight = RanchCalculator.getDoubleFromString(((ScoreAnimalEvent)m_animalEventData[idx]).getAnimalWeight());
                }
                if(m_animalEventData[idx] instanceof WeighAnimalEvent 
                        && !((WeighAnimalEvent)m_animalEventData[idx]).getAnimalWeight().trim().equals("")
                        && m_animalEventData[idx].getEventDate().isBefore(currentWeightDate)) {
                    lastWeighDate = m_animalEventData[idx].getEventDate();
                    weight = RanchCalculator.getDoubleFromString(((WeighAnimalEvent)m_animalEventData[idx]).getAnimalWeight());
                }
            }
        }		        
        return weight;
    }

	

	/**
	 * Returns the date of the previous weigh event. If no previous weighing is
	 * found, then the date of birth is used.
	 *
	 * @return Date
	 */
	public Date getPreviousWeightDate()
	{

		// Only weighings strictly before the current weight date can be the previous one, and they
		// start from the birth date as the fallback.
		Date currentWeightDate = getCurrentWeightDate();
		Date lastWeighDate = getBirthDate();

		if (!m_weaningWeight.trim().equals(""))
		{
			if (m_weaningDate.isBefore(currentWeightDate))
			{
				lastWeighDate = m_weaningDate;
			}
		}
		if (!m_yearlingWeight.trim().equals(""))
		{
			if (m_yearlingDate.isBefore(currentWeightDate))
			{
				lastWeighDate = m_yearlingDate;
			}
		}

		// Events are checked only when later than the date found so far, so the latest qualifying
		// sale, score or weigh event with a non-blank weight wins whatever the array order.
		for (int idx = 0; idx < m_animalEventData.length; idx++)
		{
			if (m_animalEventData[idx].getEventDate().isAfter(lastWeighDate))
			{
				if (m_animalEventData[idx] instanceof SaleEvent)
				{
					if (!((SaleEvent) m_animalEventData[idx]).getSaleWeight().trim().equals(""))
					{
						if (m_animalEventData[idx].getEventDate().isBefore(currentWeightDate))
						{
							lastWeighDate = m_animalEventData[idx].getEventDate();
						}
					}
				}

				if (m_animalEventData[idx] instanceof ScoreAnimalEvent)
				{
					if (!((ScoreAnimalEvent) m_animalEventData[idx]).getAnimalWeight().trim().equals(""))
					{
						if (m_animalEventData[idx].getEventDate().isBefore(currentWeightDate))
						{
							lastWeighDate = m_animalEventData[idx].getEventDate();
						}
					}
				}

				if (m_animalEventData[idx] instanceof WeighAnimalEvent)
				{
					if (!((WeighAnimalEvent) m_animalEventData[idx]).getAnimalWeight().trim().equals(""))
					{
						if (m_animalEventData[idx].getEventDate().isBefore(currentWeightDate))
						{
							lastWeighDate = m_animalEventData[idx].getEventDate();
						}
					}
				}
			}
		}

		// don't let previous weight date = current weight date
		// because then days between would = 0
		if (lastWeighDate.equals(currentWeightDate))
		{
			return new Date();
		}
		else
		{
			return lastWeighDate;
		}
	}


	/**
	 * Returns average daily gain as a String.
	 *
	 * @return String
	 */
	public String getCurrentADG()
	{
		try
		{
			Date startDate = getPreviousWeightDate();
			Date endDate = getCurrentWeightDate();

			// Year 0 marks an unset date, so no average daily gain can be worked out.
			if (startDate.getYear() == 0 || endDate.getYear() == 0)
			{
				return "N/A";
			}

			double startWeight = getPreviousWeight();
			double endWeight = getCurrentWeight();

			double adg = RanchCalculator.getAverageDailyGain(startWeight, startDate, endWeight, endDate);

			// Always exactly three decimals, e.g. a gain of 0.25 formats as "0.250".
			java.text.DecimalFormat adgFormat = new DecimalFormat();
			adgFormat.setMaximumFractionDigits(3);
			adgFormat.setMinimumFractionDigits(3);

			return adgFormat.format(adg);
		}
		catch (Throwable exc)
		{
			return "N/A";
		}
	}


	/**
	 * Returns "strictly" the first SellAnimalEvent for this animal if there is one.
	 *
	 * @return SellAnimalEvent
	 */
	public SellAnimalEvent getFirstSellEvent()
	{

		Date earliestDate = null;
		SellAnimalEvent result = null;

		for (int idx = 0; idx < m_animalEventData.length; idx++)
		{
			if (m_animalEventData[idx] instanceof SellAnimalEvent)
			{
				// The first sell event found is kept until one with a strictly earlier date
				// appears, so ties go to the one earlier in the array.
				if (earliestDate == null)
				{
					result = (SellAnimalEvent) m_animalEventData[idx];
					earliestDate = m_animalEventData[idx].getEventDate();
				}
				else if (m_animalEventData[idx].getEventDate().isBefore(earliestDate))
				{
					result = (SellAnimalEvent) m_animalEventData[idx];
					earliestDate = m_animalEventData[idx].getEventDate();
				}
			}
		}
		return result;
	}



	//////////////////////////////////////////////////
	//////////////////////////////////////////////////



 /**
  * @see AnimalType#getSireId()
  */
 @Override
 public String getSireId()
 {
  return m_sireId;
 }

 /**
  * @see AnimalType#getDamId()
  */
 @Override
 public String getDamId()
 {
  return m_damId;
 }

 /**
  * @see AnimalType#getDaysToAdult()
  */
 @Override
 public int getDaysToAdult()
 {
	 // A goat is taken to be an adult 180 days after birth.
	 return 180;
 }


 /**
  * @see AnimalType#getOffspringForYear(int)
  */
 @Override
 public com.renriRo.ranchManager.data.model.AnimalType[] getOffspringForYear(int year)
 {
	DataCategory goatCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory");

	// The offspring index maps this animal's unique ID to a Vector of child ID strings; a null
	// entry means no children and gives an empty array.
	java.util.Vector childrenIds = (java.util.Vector) ((GoatAnimalTypeManager) goatCategory.getEntityTypeManager()).getOffspringIndex().get(m_uniqueId);

	java.util.Vector offspring = new java.util.Vector();

	if (childrenIds != null)
	{
		for (int idx = 0; idx < childrenIds.size(); idx++)
		{
			try
			{
				String key = (String) childrenIds.get(idx);
				GoatAnimal child = (GoatAnimal) goatCategory.loadEntity(key);

				if (child.getBirthDate().getYear() == year)
				{
					offspring.add(child);
				}
			}
			catch (Throwable exc)
			{
				LogService.error(this, exc, "Error loading offspring for GoatAnimal.");
			}
		}
	}
	AnimalType[] result = new AnimalType[offspring.size()];
	offspring.copyInto(result);
	return result;
 }


 /**
  * Returns the offspring born on or before the given date that are not yet adults on it.
  *
  * @param date Date
  * @return AnimalType[]
  */
 public com.renriRo.ranchManager.data.model.AnimalType[] getOffspringForDate(Date date)
 {
	DataCategory goatCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory");
	java.util.Vector childrenIds = (java.util.Vector) ((GoatAnimalTypeManager) goatCategory.getEntityTypeManager()).getOffspringIndex().get(m_uniqueId);
	java.util.Vector offspring = new java.util.Vector();
	if (childrenIds != null)
	{
		for (int idx = 0; idx < childrenIds.size(); idx++)
		{
			try
			{
				String key = (String) childrenIds.get(idx);
				GoatAnimal child = (GoatAnimal) goatCategory.loadEntity(key);
				// Kids born on or before the date that are not yet adults on it, that is, still
				// under the days-to-adult limit.
				if (child.getBirthDate().isOnOrBefore(date) && !child.isAdult(date))
				{
					offspring.add(child);
				}
			}
			catch (Throwable exc)
			{
				LogService.error(this, exc, "Error loading offspring for GoatAnimal.");
			}
		}
	}
	AnimalType[] result = new AnimalType[offspring.size()];
	offspring.copyInto(result);
	return result;
 }


 /**
  * Returns a GenericPedigreePanel for use with this AnimalType
  *
  * @return com.renriRo.ranchManager.ui.main.GenericPedigreePanel
  */
 @Override
 public GenericPedigreePanel createGenericPedigreePanel()
 {
	 return new PedigreePanel();
 }


 /**
  * Returns an inbredness result tree for a set of dams and sires.
  *
  * @param dams com.renriRo.ranchManager.data.model.AnimalType[]
  * @param sires com.renriRo.ranchManager.data.model.AnimalType[]
  * @param discardEmptyNodes boolean
  * @return com.renriRo.ranchManager.ui.main.InbreedResultNode
  */
 @Override
 public InbreedResultNode getRootInbredResultNode(com.renriRo.ranchManager.data.model.AnimalType[] dams,
																								 com.renriRo.ranchManager.data.model.AnimalType[] sires,
																								 boolean discardEmptyNodes)
 {
	try
	{
		String[] damIds = new String[dams.length];
		for (int idx = 0; idx < dams.length; idx++)
		{
			damIds[idx] = dams[idx].getUniqueId();
		}

		String[] sireIds = new String[sires.length];
		for (int idx = 0; idx < sires.length; idx++)
		{
			sireIds[idx] = sires[idx].getUniqueId();
		}

		return new RootResultNode(damIds, sireIds, discardEmptyNodes);
	}
	catch (Throwable exc)
	{
		LogService.error(this, exc, "Error creating InbreedResultNode.");
		return new RootResultNode();
	}
 }











	////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////

	public void setTempOwner(String value)
	{
		m_tempOwner = value;
	}

	public String getTempOwner()
	{
		return m_tempOwner;
	}


	/**
	 * Creates and returns a String value for note data for this animal.
	 * The digits at each position mean the following:
	 * 0-digit==death event
	 * 1-digit==inbredness
	 * 2-digit==lambing
	 * 3-digit==treated
	 * 4-digit==artificial insemination
	 * 5-digit==purchased
	 * 6-digit==sold
	 * 7-digit==marked animal
	 * 8-digit==multiple born 0-Single 1-Twin 2-Triplet 3-Quadruplet
	 * 9-digit==marked for sale
	 * 10-digit==embryo transplant
	 * 11-digit==pregnancy check 2=not pg 1=pg
	 * 12-digit==reminder: 3 if more than 10 days past due, 2 if past due within 10 days, 1 if due within the next 10 days
	 * 13-digit==treatment count.
	 * @param year int
	 * @return java.lang.String
	 */
	public String getNoteMask(int year)
	{

		Date today = new Date();
		today.initializeToToday();

		// A birth year more than 25 years before the year after the given year marks the animal as
		// dead by age. For example, born 1990 and year 2015 gives 2015 < 2016, so death is 1.
		int death = (m_birthDate.getYear() + MAX_AGE) < year + 1 ? 1 : 0;  // dead by 25

		// try to find an estimated birth date if not entered
		if (m_birthDate.getYear() == 0)
		{
			Date estBirthDate = GoatAnimalTypeManager.getEstimatedBirthDateFor(this);
			if (estBirthDate == null || estBirthDate.getYear() == 0)
			{
				death = 0;
			}
			else
			{
				death = (estBirthDate.getYear() + MAX_AGE) < year + 1 ? 1 : 0;
			}
		}

		int inbred = this.isInbred() ? 1 : 0;
		int birthed = 0;
		int treatCount = 0;
		int ai = 0;
		int buy = 0;
		int sell = 0;
		int check = this.getMarkAnimal() ? 1 : 0;
		int twin = this.isTwin() ? 1 : 0;
		// Later multiple-birth checks override earlier ones, so quadruplet outranks triplet, which
		// outranks twin.
		twin = this.isTriplet() ? 2 : twin;
		twin = this.isQuadruplet() ? 3 : twin;
		int mark4Sale = this.getMarkForSale() ? 1 : 0;
		int transplant = 0;
		int pragCheck = 0;
		int reminder = 0;


		for (int idx = 0; idx < m_animalEventData.length; idx++)
		{

			// now look for death event
			if (m_animalEventData[idx].getEventDate().getYear() < year + 1)
			{
				// Once death is 1 it is kept, so a later non-death event in the loop cannot reset
				// it to 0.
				if (death == 0)
				{  //if death is set leave it
					death = m_animalEventData[idx] instanceof AnimalDeathEvent ? 1 : 0;
				}
			}

			// Only events dated in the given year set the lambing, treatment, AI, transplant,
			// purchase, sale and pregnancy-check digits.
			if (m_animalEventData[idx].getEventDate().getYear() == year)
			{
				if (birthed == 0)
				{
					birthed = m_animalEventData[idx] instanceof AnimalBirthedEvent ? 1 : 0;
				}
				if (birthed == 0)
				{
					birthed = m_animalEventData[idx] instanceof AnimalDraftedEvent ? 1 : 0;
				}

				if (m_animalEventData[idx] instanceof TreatAnimalEvent)
				{
					treatCount++;
				}

				if (ai == 0)
				{
					ai = m_animalEventData[idx] instanceof AIAnimalEvent ? 1 : 0;
				}
				if (transplant == 0)
				{
					transplant = m_animalEventData[idx] instanceof EmbryoTransplantEvent ? 1 : 0;
				}
				if (buy == 0)
				{
					buy = m_animalEventData[idx] instanceof PurchaseAnimalEvent ? 1 : 0;
				}
				if (sell == 0)
				{
					sell = m_animalEventData[idx] instanceof SellAnimalEvent ? 1 : 0;
				}

				if (m_animalEventData[idx] instanceof PregCheckAnimalEvent)
				{
					// The last pregnancy check in array order for the year wins; 1 means pregnant,
					// 2 means not, and 0 stays when there was no check.
					pragCheck =
						((PregCheckAnimalEvent) m_animalEventData[idx]).getTestResult()
							? 1
							: 2;
				}
			}

			// Reminders are scored only when the mask is for the current calendar year; the digit
			// only rises (1, 2, 3) across reminders, except that an overdue reminder sets 3
			// directly.
			if ((today.getYear() == year) && (m_animalEventData[idx] instanceof ReminderEvent))
			{
				if (m_animalEventData[idx].getEventDate().isOnOrBefore(today))
				{
					// Past-due reminders under 10 days old give 2 unless a 3 is already set; 10
					// days or more past due gives 3.
					if (RanchCalculator.getDaysBetween(m_animalEventData[idx].getEventDate(), today) < 10)
					{
						if (reminder < 2)
						{
							reminder = 2;
						}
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
						{
							reminder = 1;
						}
					}

				}
			}
		}

		// The treated digit is only a 0/1 flag; the full count is appended separately at the end.
		int treat = treatCount > 0 ?
						1 : 0;

		// The digits are appended in the order of the positions in the method comment; treatCount
		// goes last and is not padded, so with 10 or more treatments the mask grows past 14
		// characters.
		return new StringBuilder().append(death).
			append(inbred).
			append(birthed).
			append(treat).
			append(ai).
			append(buy).
			append(sell).
			append(check).
			append(twin).
			append(mark4Sale).
			append(transplant).
			append(pragCheck).
			append(reminder).
			append(treatCount).toString();
	}


	/**
	 * Returns the reminders dated before ten days from today.
	 *
	 * @return Vector<ReminderEvent>
	 */
	public Vector<ReminderEvent> getCurrentReminders()
	{
		// Starts with room for 5 and grows by 2.
		Vector<ReminderEvent> result = new Vector<ReminderEvent>(5, 2);

		Date compareDate = new Date();
		compareDate.initializeToToday();
		// The cutoff is ten days from today; reminders dated before it, including all overdue
		// ones, are returned.
		compareDate = RanchCalculator.addDays(10, compareDate);

		for (int idx = 0; idx < m_animalEventData.length; idx++)
		{
			if ((m_animalEventData[idx] instanceof ReminderEvent))
			{
				if (m_animalEventData[idx].getEventDate().isBefore(compareDate))
				{
					result.add((ReminderEvent) m_animalEventData[idx]);
				}
			}
		}
		return result;
	}

	/**
	 * Returns the animal's performance data relative to the given owner.
	 *
	 * @param owner Owner
	 * @param year int
	 * @return AnimalPerformanceData
	 */
	public AnimalPerformanceData getPerformanceData(Owner owner, int year)
	{
		AnimalPerformanceData result = new AnimalPerformanceData();
		result.animalID = m_uniqueId;
		result.totalExpenses += getExpensesRelativeToOwner(owner, year);
		result.totalSales += getSalesRelativeToOwner(owner, year);

		// now get info for all this animals offspring

		String[] children = GoatAnimalTypeManager.getChildrenFor(m_uniqueId);
		result.totalOffspring = children.length;

		for (int idx = 0; idx < children.length; idx++)
		{
			// Each child is loaded from the data model by ID; a child that fails to load here is
			// not caught and ends the method.
			GoatAnimal child =
				(GoatAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").
					loadEntity(children[idx]);

			// Children with no birth year or born after the given year add nothing, but still
			// count in totalOffspring.
			if (child.getBirthDate().getYear() == 0 || child.getBirthDate().getYear() > year)
			{
				continue;  // child without birth year or not born by the given year
			}

			// unless the gender is 2, child expenses count only up to the year after its birth
			int childYear = child.getGender() != 2 &&
			child.getBirthDate().getYear() + 1 < year ?	child.getBirthDate().getYear() + 1 : year;

			double sales = child.getSalesRelativeToOwner(owner, year);
			result.totalExpenses += child.getExpensesRelativeToOwner(owner, childYear);
			// Sale weight statistics are gathered only for children with positive sales to the
			// owner.
			if (sales > 0)
			{
				result.totalSales += sales;
				result.totalSalesCount ++;
				child.getSaleWeightStats(result, owner, year);
			}

			if (child.isInOwnersHerdForYear(owner, year))
			{
				result.offspringInHerd++;
			}

			if (child.getBirthEase().equals(UIConstants.loadString("S_UNASSISTED")))
			{
				result.unassistedBirths++;
			}
		}
		return result;
	}

	/**
	 * Returns the profit of this animal relative to the given owner.
	 *
	 * @param owner Owner
	 * @param year int
	 * @return double
	 */
	public double getProfitRelativeToOwner(Owner owner, int year)
	{
		return getSalesRelativeToOwner(owner, year) - getExpensesRelativeToOwner(owner, year);
	}


	/**
	 * Returns the expenses of this animal up to the given year: purchase prices paid
	 * by the given owner, event costs that have a cost owner, and lactation record expenses.
	 *
	 * @param owner Owner
	 * @param year int
	 * @return double
	 */
	public double getExpensesRelativeToOwner(Owner owner, int year)
	{
		try
		{
			String ownerID = owner.getUniqueId();
			double total = 0;

			// no expenses before the animal's birth year
			if (this.getBirthDate().getYear() > year)
			{
				return total;
			}

			for (int idx = 0; idx < m_animalEventData.length; idx++)
			{
				if (m_animalEventData[idx].getEventDate().getYear() <= year)
				{
					if (m_animalEventData[idx] instanceof InitialAnimalEvent)
					{
						// Initial events are matched against the owner but add nothing to the
						// total.
						if (owner.getUniqueId().equals(((InitialAnimalEvent) m_animalEventData[idx]).getOwner().getUniqueId()))
						{
						}
					}
					else if (m_animalEventData[idx] instanceof SaleEvent)
					{
						SaleEvent event = (SaleEvent) m_animalEventData[idx];
						// A purchase by this owner counts as an expense; the sale cost counts
						// whenever any cost owner is set, not only this owner.
						if (event.getBuyer() != null && event.getBuyer().getUniqueId().equals(ownerID))
						{
							total += RanchCalculator.getDoubleFromString(event.getSalePrice());
						}
						// For this and the following event types, a cost is added whenever a cost
						// owner is set, without checking that it is the given owner.
						if (event.getCostOwner() != null)
						{
							total += RanchCalculator.getDoubleFromString(event.getSaleCost());
						}
					}
					else if (m_animalEventData[idx] instanceof AIAnimalEvent)
					{
						AIAnimalEvent event = (AIAnimalEvent) m_animalEventData[idx];
						if (event.getCostOwner() != null)
						{
							total += RanchCalculator.getDoubleFromString(event.getAICost());
						}
					}
					else if (m_animalEventData[idx] instanceof EmbryoTransplantEvent)
					{
						EmbryoTransplantEvent event = (EmbryoTransplantEvent) m_animalEventData[idx];
						if (event.getCostOwner() != null)
						{
							total += RanchCalculator.getDoubleFromString(event.getTransplantCost());
						}
					}
					else if (m_animalEventData[idx] instanceof CustomAnimalEvent)
					{
						CustomAnimalEvent event = (CustomAnimalEvent) m_animalEventData[idx];
						if (event.getCostOwner() != null)
						{
							total += RanchCalculator.getDoubleFromString(event.getCost());
						}
					}
					else if (m_animalEventData[idx] instanceof TreatAnimalEvent)
					{
						TreatAnimalEvent event = (TreatAnimalEvent) m_animalEventData[idx];
						if (event.getCostOwner() != null)
						{
							total += RanchCalculator.getDoubleFromString(event.getTreatmentCost());
						}
					}
					else if (m_animalEventData[idx] instanceof ParasiteTestsEvent)
					{
						ParasiteTestsEvent event = (ParasiteTestsEvent) m_animalEventData[idx];
						if (event.getCostOwner() != null)
						{
							total += RanchCalculator.getDoubleFromString(event.getTestCost());
						}
					}
					else if (m_animalEventData[idx] instanceof ShearAnimalEvent)
					{
						ShearAnimalEvent event = (ShearAnimalEvent) m_animalEventData[idx];
						if (event.getCostOwner() != null)
						{
							total += RanchCalculator.getDoubleFromString(event.getShearCost());
						}
					}
					else if (m_animalEventData[idx] instanceof PregCheckAnimalEvent)
					{
						PregCheckAnimalEvent event = (PregCheckAnimalEvent) m_animalEventData[idx];
						if (event.getCostOwner() != null)
						{
							total += RanchCalculator.getDoubleFromString(event.getTestCost());
						}
					}
					else if (m_animalEventData[idx] instanceof ShowAnimalEvent)
					{
						ShowAnimalEvent event = (ShowAnimalEvent) m_animalEventData[idx];
						if (event.getCostOwner() != null)
						{
							total += RanchCalculator.getDoubleFromString(event.getShowCost());
						}
					}
					else if (m_animalEventData[idx] instanceof WeighAnimalEvent)
					{
						WeighAnimalEvent event = (WeighAnimalEvent) m_animalEventData[idx];
						if (event.getCostOwner() != null)
						{
							total += RanchCalculator.getDoubleFromString(event.getWeighCost());
						}
					}
				}
			}

			// now get expenses for all lactation records
			for (int idx = 0; idx < m_lactationRecords.length; idx++)
			{
				// Lactation expenses are added for the year without the owner check used for
				// events.
				total += m_lactationRecords[idx].getExpenses(year);
			}
			return total;
		}
		catch (Throwable exc)
		{
			LogService.error(this, exc, "error calculating expenses relative to owner.");
			return 0;
		}
	}


	public void getSaleWeightStats(AnimalPerformanceData data, Owner owner, int year)
	{
		try
		{
			String ownerID = owner.getUniqueId();

			// no sales before the animal's birth year
			if (this.getBirthDate().getYear() > year)
			{
				return;
			}

			for (int idx = 0; idx < m_animalEventData.length; idx++)
			{
				if (m_animalEventData[idx].getEventDate().getYear() <= year && m_animalEventData[idx] instanceof SaleEvent)
				{
					SaleEvent event = (SaleEvent) m_animalEventData[idx];
					if (event.getSeller() != null)
					{
						if (event.getSeller().getUniqueId().equals(ownerID))
						{
							int saleWeight = RanchCalculator.getIntegerFromString(event.getSaleWeight());
							// Sales without a positive integer weight are left out of weight,
							// price and count alike.
							if (saleWeight > 0)
							{
								data.totalSaleWeight += saleWeight;
								// The running sale total is cast to int each time, so fractional
								// prices are dropped at each step.
								data.totalSaleWeightSales = (int) (data.totalSaleWeightSales + RanchCalculator.getDoubleFromString(event.getSalePrice()));
								data.totalSaleWeightCount ++;
							}
						}
					}
				}
			}
		}
		catch (Throwable exc)
		{
			LogService.error(this, exc, "error calculating sale weight performance relative to owner.");
			return;
		}
	}



	/**
	 * Returns the total of the sales of this animal relative to the given owner.
	 *
	 * @param owner Owner
	 * @param year int
	 * @return double
	 */
	public double getSalesRelativeToOwner(Owner owner, int year)
	{
		try
		{
			String ownerID = owner.getUniqueId();
			double total = 0;

			// no sales before the animal's birth year
			if (this.getBirthDate().getYear() > year)
			{
				return total;
			}

			for (int idx = 0; idx < m_animalEventData.length; idx++)
			{
				// Only sales in which this owner is the seller count as sales income.
				if (m_animalEventData[idx].getEventDate().getYear() <= year && m_animalEventData[idx] instanceof SaleEvent)
				{
					SaleEvent event = (SaleEvent) m_animalEventData[idx];
					if (event.getSeller() != null)
					{
						if (event.getSeller().getUniqueId().equals(ownerID))
						{
							total += RanchCalculator.getDoubleFromString(event.getSalePrice());
						}
					}
				}
			}
			return total;
		}
		catch (Throwable exc)
		{
			LogService.error(this, exc, "error calculating expenses relative to owner.");
			return 0;
		}
	}



	/**
	 * Returns whether this animal is in the herd of the given owner for the given year.
	 *
	 * @param owner Owner
	 * @param year int
	 * @return boolean
	 */
	public boolean isInOwnersHerdForYear(Owner owner, int year)
	{
		try
		{
			if (owner == null)
			{
				return false;
			}
			else if (this.getOwnerForYear(year) != null &&
						this.getOwnerForYear(year).getUniqueId().equals(owner.getUniqueId()) &&
						(this.getDeathEvent() == null || this.getDeathEvent().getEventDate().getYear() > year))
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		catch (Throwable exc)
		{
			LogService.error(this, exc, "error in isCurrentlyInOwnersHerd");
			return false;
		}
	}



	/**
	 * Returns boolean for whether the given tracking number is one of this animal's IDs.
	 *
	 * @param trackingNumber String
	 * @return boolean
	 */
	public boolean hasTrackingNumber(String trackingNumber)
	{
		// Both sides are compared in normalized form, so formatting differences in the ID do not
		// block a match.
		trackingNumber = AnimalIDRecord.normalizeID(trackingNumber);

		for (int idx = 0; idx < m_animalIDRecordData.length; idx++)
		{
			if (m_animalIDRecordData[idx].getNormalizedID().equals(trackingNumber))
			{
				return true;
			}
		}
		return false;
	}



	/**
	 * Returns the AnimalIDRecord record for this animal/owner that has an endDate that equals
	 * the given date.
	 *
	 * @param owner Owner
	 * @param startDate Date
	 * @return AnimalIDRecord
	 */
	public AnimalIDRecord getStartingTrackingRecord(Owner owner, Date startDate)
	{
		for (int idx=0; idx<m_animalIDRecordData.length; idx++)
		{
			// Records with no owner are skipped; the first matching record in array order is
			// returned.
			if (m_animalIDRecordData[idx].getOwner()!=null &&
			    m_animalIDRecordData[idx].getOwner().getUniqueId().equals(owner.getUniqueId()) &&
				 m_animalIDRecordData[idx].getEndDate().equals(startDate))
			{
				return m_animalIDRecordData[idx];
			}
		}
		return null;
	}


	/**
	 * Returns the AnimalIDRecord record for this animal/owner that has a startDate that equals
	 * the given date.
	 *
	 * @param owner Owner
	 * @param endDate Date
	 * @return AnimalIDRecord
	 */
	public AnimalIDRecord getEndingTrackingRecord(Owner owner, Date endDate)
	{
		for (int idx=0; idx<m_animalIDRecordData.length; idx++)
		{
			if (m_animalIDRecordData[idx].getOwner()!=null &&
			    m_animalIDRecordData[idx].getOwner().getUniqueId().equals(owner.getUniqueId()) &&
				 m_animalIDRecordData[idx].getStartDate().equals(endDate))
			{
				return m_animalIDRecordData[idx];
			}
		}
		return null;
	}



	/**
	 * Returns the GestationData for the given breed date if it exists
	 *
	 * @param breedDate Date
	 * @return GestationData
	 */
	public GestationData getGestationRecord(Date breedDate)
	{
		for (int idx = 0; idx < m_gestationData.length; idx++)
		{
			// Only an exact breed date matches; the first such record is returned.
			if (m_gestationData[idx].getBreedDate().equals(breedDate))
			{
				return m_gestationData[idx];
			}
		}
		return null;
	}


	/**
	 * Returns the ID record in effect on the given date: the one with the latest start
	 * date on or before it, provided it has no end date or ends on or after the date.
	 *
	 * @param date Date
	 * @return AnimalIDRecord
	 */
	public AnimalIDRecord getAnimalIDForDate(Date date)
	{
	   AnimalIDRecord currentRecord = null;
		for (int idx = 0; idx < m_animalIDRecordData.length; idx++)
		{
 			// Among records that started on or before the date, the one with the latest start
 			// wins; on equal start dates the first in the array is kept because the comparison is
 			// strict.
 			if (m_animalIDRecordData[idx].getStartDate().isOnOrBefore(date))
			{
				if (currentRecord != null)
				{
					if (m_animalIDRecordData[idx].getStartDate().isAfter(currentRecord.getStartDate()))
					{
						currentRecord = m_animalIDRecordData[idx];
					}
				}
				else
				{
					currentRecord = m_animalIDRecordData[idx];
				}
			}
		}

		// The chosen record only counts if it has no end date (year 0 means unset) or ends on or
		// after the date; a record that already ended yields null rather than an older, still-open
		// one.
		if (currentRecord != null && (currentRecord.getEndDate().getYear() == 0 || currentRecord.getEndDate().isOnOrAfter(date)))
		{
			return currentRecord;
		}
		else
		{
			return null;
		}
	}


	public AnimalIDRecord getLatestAnimalIDRecord () {

		AnimalIDRecord retVal = null;

		for (int i = 0; i < m_animalIDRecordData.length; i++) {

			if (retVal == null) {

				retVal = m_animalIDRecordData[i];
			}
			else {

				// isOnOrBefore lets a later entry with an equal start date win, so among ties the
				// last one in the array is returned. An empty array returns null.
				if (retVal.getStartDate().isOnOrBefore(m_animalIDRecordData[i].getStartDate())) {

					retVal = m_animalIDRecordData[i];
				}
			}
		}

		return retVal;
	}

	public void cascadeTrackingInfo (String id, String country) {

		// walk the initial and sale events and record an ID history
		// entry for each owner, closing the previous entry on each sale
		AnimalIDRecord latestRecord = null;
		AnimalIDRecord thisRecord = new AnimalIDRecord();
		thisRecord.setCountry(country);
		thisRecord.setID(id);

		// Initial and sale events are taken in array order, so an initial event must come before
		// any sale; a sale seen first leaves latestRecord null and throws on setEndDate.
		for (int i = 0; i < m_animalEventData.length; i++) {

			if (m_animalEventData[i] instanceof InitialAnimalEvent) {

				InitialAnimalEvent data = (InitialAnimalEvent)m_animalEventData[i];
				thisRecord.setStartDate(data.getEventDate().cloneDate());
				thisRecord.setOwner(data.getOwner().getUniqueId());
				thisRecord.setFederalPremiseID(data.getOwner().getFederalPremiseID());
				thisRecord.setLocalPremiseID(data.getOwner().getLocalPremiseID());

				latestRecord = thisRecord;
				insertAnimalIDRecord(thisRecord);
				// The record just inserted is kept as stored, and a clone carries the id and
				// country forward for the next owner, so later edits do not change stored entries.
				thisRecord = thisRecord.cloneAnimalIDRecord();
			}
			else if (m_animalEventData[i] instanceof SaleEvent) {

				SaleEvent data = (SaleEvent)m_animalEventData[i];
				thisRecord.setStartDate(data.getEventDate().cloneDate());
				thisRecord.setOwner(data.getBuyer().getUniqueId());
				thisRecord.setFederalPremiseID(data.getBuyer().getFederalPremiseID());
				thisRecord.setLocalPremiseID(data.getBuyer().getLocalPremiseID());

				// A sale closes the previous owner's record on the sale date, and the buyer's
				// record opens on that same date.
				latestRecord.setEndDate(data.getEventDate().cloneDate());
				latestRecord = thisRecord;
				insertAnimalIDRecord(thisRecord);
				thisRecord = thisRecord.cloneAnimalIDRecord();
			}
		}
	}

	public void insertAnimalIDRecord (AnimalIDRecord data) {

		if (data == null) return;
		AnimalIDRecord[] oldData = m_animalIDRecordData;
		m_animalIDRecordData = new AnimalIDRecord[m_animalIDRecordData.length + 1];

		for (int i = 0; i < oldData.length; i++) {

			m_animalIDRecordData[i] = oldData[i];
		}

		m_animalIDRecordData[m_animalIDRecordData.length - 1] = data;

		m_isDirty = true;

		return;
	}

	public void setAnimalDirty() {

		m_isDirty = true;
		return;
	}


	public void sell (SaleInfo saleData) {
		 // The sale data is not used; the record is only marked dirty.
		 m_isDirty = true;
	}

	public String getCombinedDisplayName () {

		// The birth year gives the letter shown in brackets after the display name.
		String breedingYear = RanchCalculator.getGoatLetterForYear(getBirthDate().getYear());
		return getDisplayName() + "(" + breedingYear + ")";
	}


	public java.lang.String getBrisketTag () {

		return m_brisketTag;
	}

	public void setBrisketTag (java.lang.String param) {

		// Setters skip equal values so no change record is pushed and the dirty flag stays as it
		// is; a null param throws because equals is called on the current value.
		if (m_brisketTag.equals(param)) return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_brisketTag"));
		m_isDirty = true;
		m_brisketTag = param;

	}

	public Breed getBreed () {

		if (m_breed.equals("-1")) {

			return null;
		}

		try {

			return (Breed)RanchManagerDataModel.getInstance()
					.retrieveDataCategory("GoatBreedCategory")
					.loadEntity(m_breed);
		}
		catch (RanchManagerSystemException e) {

			// Reason code 1007 from loadEntity is the only failure repaired here; the stored breed
			// id is replaced by an "Unknown" breed, found by lookup or newly added, and any other
			// failure is rethrown at the end of the catch.
			if (e.getReasonCode() == 1007) {

				Breed breed = new Breed();
				breed.setUniqueId(m_breed);
				breed.setName("Unknown");

				String lookupID = RanchManagerDataModel.getInstance()
						.retrieveDataCategory("GoatBreedCategory")
						.lookupIDByEntity(breed);

				// A lookup result of "-1" means no matching "Unknown" breed exists, so one is
				// added; the id set on breed stays the old m_breed value, so this record is not
				// marked dirty.
				if (lookupID.equals("-1")) {

					try {

						RanchManagerDataModel.getInstance()
						.retrieveDataCategory("GoatBreedCategory")
						.addEntity(breed);

						LogService.warning(this, "Had to create new Unknown goat breed to replace deleted one.");
						return breed;
					}
					catch (Throwable t) {

						LogService.error(this, e, "Failed to create unknown goat breed");
						return null;
					}
				}
				else {

					// Repointing to the found breed changes m_breed without a change-history
					// entry, unlike setBreed, but still marks the record dirty so the repair is
					// saved.
					m_breed = lookupID;
					m_isDirty = true;
					LogService.warning(this, "Had to lookup Unknown goat breed to replace deleted one.");
					return (Breed)RanchManagerDataModel.getInstance()
							.retrieveDataCategory("GoatBreedCategory")
							.loadEntity(m_breed);
				}
			}

			throw e;
		}
	}

	public Owner getBreeder () {

		try {

			if (m_breederId.equals("-1")) {

				return null;
			}
			else {

				return (Owner)RanchManagerDataModel.getInstance()
						.retrieveDataCategory("OwnerCategory")
						.loadEntity(m_breederId);
			}
		}
		catch (RanchManagerSystemException e) {

			// Any load failure clears the breeder link and marks the record dirty, so a missing
			// owner is dropped for good once saved rather than retried.
			m_breederId = "-1";
			m_isDirty = true;
			return null;
		}
	}

	public boolean willPurebredDataChange (String breedID) {

		Breed newBreed = (Breed)RanchManagerDataModel.getInstance()
				.retrieveDataCategory("GoatBreedCategory")
				.loadEntity(breedID);

		PurebredData testObj = newBreed.createPurebredData();

		// Only a change of PurebredData class counts; with no current data nothing changes. The
		// breed id must load, since newBreed is not checked for null.
		if (m_pureBreadData == null) {

		}
		else if (m_pureBreadData.getClass().getName().equals(testObj.getClass().getName())) {

		}
		else return true;

		return false;
	}

	public void setBreed (String param) {

		if (m_breed.equals(param)) return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_breed"));
		m_isDirty = true;
		m_breed = param;

	}

	public void setBreeder (String param) {

		if (m_breederId.equals(param)) return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_breederId"));
		m_isDirty = true;
		m_breederId = param;

	}

	public java.lang.String getTattoo () {

		return m_tattoo;
	}

	public void setTattoo (java.lang.String param) {

		if (m_tattoo.equals(param)) return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_tattoo"));
		m_isDirty = true;
		m_tattoo = param;

	}

	public String getPlasticEarTag () {

		return m_plasticEarTag;
	}

	public void setPlasticEarTag (String param) {

		if (m_plasticEarTag.equals(param)) return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_plasticEarTag"));
		m_isDirty = true;
		m_plasticEarTag = param;

	}

	public String getMicrochip () {

		return m_microchip;
	}

	public void setMicrochip (String param) {

		if (m_microchip.equals(param)) return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_microchip"));
		m_microchip = param;
		m_isDirty = true;
	}

	public String getMetalEarTag () {

		return m_metalEarTag;
	}

	public void setMetalEarTag (String param) {

		if (m_metalEarTag.equals(param)) return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_metalEarTag"));
		m_isDirty = true;
		m_metalEarTag = param;

	}

	public String getName () {

		return m_name;
	}

	public void setName (String param) {

		if (m_name.equals(param)) return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_name"));
		m_isDirty = true;
		m_name = param;

	}

	@Override
	public Date getBirthDate () {

		return m_birthDate;
	}

	public void setBirthDate (Date param) {

		// The new date is stored by reference, while the initial event gets its own clone so the
		// two can change apart.
		if (m_birthDate.equals(param)) return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_birthDate"));
		m_isDirty = true;
		m_birthDate = param;

		//
		// the initial event date follows the birth date
		//
		for (int i = 0; i < m_animalEventData.length; i++) {

			if (m_animalEventData[i] instanceof InitialAnimalEvent) {

				InitialAnimalEvent data = (InitialAnimalEvent)m_animalEventData[i];
				data.setEventDate(param.cloneDate());

				// Events with id "-1" have not been saved yet, so no list change is recorded for
				// them; the date is still updated.
				if (!data.getUniqueId().equals("-1")) {

					m_changeHistory.pushChange(
							new ListElementChangeRecord(
								m_uniqueId,
								"m_animalEventData",
								data.getUniqueId(),
								ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE,
								data.getEventType() + " on " + data.getEventDate().toString()));
				}
			}
		}

	}

	public String getBirthWeight () {

		return m_birthWeight;
	}

	public void setBirthWeight (String param) {

		if (m_birthWeight.equals(param)) return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_birthWeight"));
		m_isDirty = true;
		m_birthWeight = param;

	}

	public int getAgeForYear (int currentYear) {

		// Year 0 means no birth date is known; Integer.MAX_VALUE is returned so unknown animals
		// compare as oldest rather than as newborn.
		if (m_birthDate.getYear() == 0) {

			return Integer.MAX_VALUE;
		}
		else return (currentYear - m_birthDate.getYear());
	}

	public int getAgeInDays (int pCurrentYear) {

		if (m_birthDate.getYear() == 0) {

			return Integer.MAX_VALUE;
		}

		Date reference = new Date();
		reference.initializeToToday();

		// For a past year the age is measured up to December 31 of that year; for the current year
		// or later it is measured up to today.
		if (reference.getYear() > pCurrentYear) {

			Date limit = new Date();
			limit.setYear(pCurrentYear);
			limit.setDay(31);
			limit.setMonth(12);

			return RanchCalculator.getDaysBetween(m_birthDate, limit);
		}
		else {

			return RanchCalculator.getDaysBetween(m_birthDate, reference);
		}
	}

	public int getAgeInMonths (int pCurrentYear) {

		if (m_birthDate.getYear() == 0) {

			return Integer.MAX_VALUE;
		}

		Date reference = new Date();
		reference.initializeToToday();

		// Same year-end cap as getAgeInDays, so ages stay fixed for past reporting years.
		if (reference.getYear() > pCurrentYear) {

			Date limit = new Date();
			limit.setYear(pCurrentYear);
			limit.setDay(31);
			limit.setMonth(12);

			return RanchCalculator.getMonthsBetween(m_birthDate, limit);
		}
		else {

			return RanchCalculator.getMonthsBetween(m_birthDate, reference);
		}
	}


	public int getStatus () {

		return m_status;
	}

	public void setStatus (int param) {

		if (m_status == param) return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_status"));
		m_isDirty = true;
		m_status = param;

	}

	public GoatAnimal getDam () {

		if (m_damId.equals("-1")) {

			return null;
		}
		else {

			try {

				return (GoatAnimal)RanchManagerDataModel.getInstance()
						.retrieveDataCategory("GoatAnimalCategory")
						.loadEntity(m_damId);

			} catch (Throwable e) {

				return null;
			}
		}
	}

	public GoatAnimal getSurrogateDam () {

		if (m_surrogateDamId.equals("-1")) {

			return null;
		}
		else {

			try {

				return (GoatAnimal)RanchManagerDataModel.getInstance()
						.retrieveDataCategory("GoatAnimalCategory")
						.loadEntity(m_surrogateDamId);

			} catch (Throwable e) {

				return null;
			}
		}
	}

	public String getSurrogateDamId() {

		return m_surrogateDamId;
	}

	@Override
	public AnimalType getGenericDam() {
		return getDam();	}


	public void setDam (String param) {

		if (m_damId.equals(param)) return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_damId"));
		m_isDirty = true;
		m_damId = param;

	}

	public void setSurrogateDam (String param) {

		if (m_surrogateDamId.equals(param)) return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_surrogateDamId"));
		m_isDirty = true;
		m_surrogateDamId = param;

	}

	public boolean isManaged() {

		// Status 3 is never managed, whatever the owner.
		if (getStatus() == GoatAnimalStatus.NOT_MANAGED) {

			return false;
		}

		if (getOwner() == null) {

			return false;
		}

		return getOwner().isManaged();
	}

	public boolean isManagedForYear (int year) {

		if (getStatus() == GoatAnimalStatus.NOT_MANAGED) {

			return false;
		}

		if (getOwnerForYear(year) == null) {

			return false;
		}

		if (!isAlive(year)) {

			return false;
		}

		// The animal counts as managed for the year if any of its owners in that year is managed.
		Owner[] owners = getOwnersForYear(year);

		for (int i = 0; i < owners.length; i++) {

			if (owners[i].isManaged()) {

				return true;
			}
		}

		return false;
	}

	public GoatAnimal getSire () {

		if (m_sireId.equals("-1")) {

			return null;
		}
		else {

			try {

				return (GoatAnimal)RanchManagerDataModel.getInstance()
						.retrieveDataCategory("GoatAnimalCategory")
						.loadEntity(m_sireId);

			} catch (Throwable e) {

				return null;
			}
		}
	}

	@Override
	public AnimalType getGenericSire() {
		return getSire();	}


	public void setSire (String param) {

		if (m_sireId.equals(param)) return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_sireId"));
		m_isDirty = true;
		m_sireId = param;

	}

	public GestationData[] getGestationData () {

		return m_gestationData;
	}

	public GestationData getGestationRecordForYear (int year) {

		GestationData retVal = null;

		for (int i = 0; i < m_gestationData.length; i++) {

			// recalculate with the current breed's gestation period
			m_gestationData[i].calculateEstDate(getBreed());

			// A kid date in December of the previous year also counts for this year. For example,
			// for year 2024 an estimate of 2023-12-20 matches, but 2023-11-30 does not.
			if (m_gestationData[i].getEstimatedKidDate().getYear() == year ||
				(m_gestationData[i].getEstimatedKidDate().getYear() == year - 1 &&
				 m_gestationData[i].getEstimatedKidDate().getMonth() == 12)) {

				if (retVal == null) {

					retVal = m_gestationData[i];
				}
				else if (retVal.getBreedDate().isBefore(m_gestationData[i].getBreedDate())) {

					// keep the most recent breeding
					retVal = m_gestationData[i];
				}
			}
		}

		return retVal;
	}

	public GestationData getGestationRecordForDate(Date pTestDate) {

		//
		// Start with the most recent breeding records
		//
		for (int i = m_gestationData.length - 1; i >= 0; i--) {

			// Year 0 marks an estimate that has not been calculated yet; only those are filled in
			// here, unlike getGestationRecordForYear.
			if (m_gestationData[i].getEstimatedKidDate().getYear() == 0) {

				m_gestationData[i].calculateEstDate(getBreed());
			}

			if (m_gestationData[i].isValidKidDateForRecord(pTestDate)) {

				return m_gestationData[i];
			}
		}

		return null;
	}


	public GestationData getPastGestationRecordForDate(Date pTestDate) {

		Date someDate = null;

		if (getBreed() == null) {

			// default period when no breed is set
			someDate = RanchCalculator.addDays(-150, pTestDate);
		}
		else {

			someDate = RanchCalculator.addDays(-1 * getBreed().getGestationPeriod(), pTestDate);
		}

		for (int i = m_gestationData.length - 1; i >= 0; i--) {

			if (m_gestationData[i].getBreedDate().isAfter(someDate) &&
					m_gestationData[i].getBreedDate().isOnOrBefore(pTestDate)) {

				// Records that already have a kid are skipped, so only an open breeding inside the
				// window is returned.
				if (m_gestationData[i].hasCalf()) {

					// goto next in list
				}
				else {

					return m_gestationData[i];
				}
			}
		}

		return null;
	}

	public void insertGestationRecord(GestationData data) {

		GestationData[] oldData = m_gestationData;
		m_gestationData = new GestationData[m_gestationData.length + 1];

		boolean hasBeenAdded = false;

		for (int i = 0; i < m_gestationData.length; i++) {

			if (!hasBeenAdded) {

				if (i < oldData.length) {

					// The new record goes in front of the first record whose breed date is on or
					// after its own, keeping the array ascending by breed date; on a tie it goes
					// before the existing record.
					if (data.getBreedDate().isOnOrBefore(oldData[i].getBreedDate())) {

						hasBeenAdded = true;
						m_gestationData[i] = data;
					}
					else {

						m_gestationData[i] = oldData[i];
					}
				}
				else {

					hasBeenAdded = true;
					m_gestationData[i] = data;
				}
			}
			else {

				// Once the new record is placed, each later slot takes the element one index back
				// from the old array.
				m_gestationData[i] = oldData[i-1];
			}
		}

		m_isDirty = true;
	}

	public void setGestationData (GestationData[] param) {

		// Removals are recorded only when the new array is shorter; a same-length replacement that
		// swaps elements logs no removal. Code 2 is the removal kind, where setBirthDate uses 1
		// for an edit.
		if (param.length < m_gestationData.length) {

			for (int i = 0; i < m_gestationData.length; i++) {

				boolean found = false;

				for (int j = 0; j < param.length; j++) {

					if (m_gestationData[i].getUniqueId().equals(param[j].getUniqueId())) {

						found = true;
						break;
					}
				}

				if (!found) {

					m_changeHistory.pushChange(
							new ListElementChangeRecord(
								m_uniqueId,
								"m_gestationData",
								m_gestationData[i].getUniqueId(),
								ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE,
								m_gestationData[i].getBreedDate().toString()));
				}
			}
		}

		m_isDirty = true;
		m_gestationData = param;
	}


	public JournalEntry[] getNotes () {

		return m_notes;
	}

	public void setNotes (JournalEntry[] param) {

		// Each old note missing from the new array leads to a removal record, matched by unique
		// id.
		if (m_notes.length > 0) {

			for (int i = 0; i < m_notes.length; i++) {

				boolean found = false;

				for (int j = 0; j < param.length; j++) {

					if (m_notes[i].getUniqueId().equals(param[j].getUniqueId())) {

						found = true;
						break;
					}
				}

				if (!found) {

					m_changeHistory.pushChange(
							new ListElementChangeRecord(
								m_uniqueId,
								"m_notes",
								m_notes[i].getUniqueId(),
								ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE,
								m_notes[i].getDate().toString()));
				}
			}
		}

		m_isDirty = true;
		m_notes = param;
	}

	@Override
	public void incrementCount () {

		RanchManagerDataModel.getInstance()
		.retrieveDataCategory("GoatAnimalCategory")
		.incrementEntityRefCount(m_uniqueId);
	}

	@Override
	public void decrementCount () {

		RanchManagerDataModel.getInstance()
		.retrieveDataCategory("GoatAnimalCategory")
		.decrementEntityRefCount(m_uniqueId);
	}

	@Override
	public int getCount () {

	return (int)RanchManagerDataModel.getInstance()
			.retrieveDataCategory("GoatAnimalCategory")
			.getEntityRefCount(m_uniqueId);
	}

    /**
     * Copies a record received from the handheld into this animal and marks it dirty. An active
     * record replaces every field, including notes, ID records and events. Any other record
     * updates only display name, birth date, gender, horns and breed, so the other fields keep
     * their local values. Microchip and the timestamp are set in both cases.
     */
    public void updateFromPDA(GoatAnimalPDA PDAVal)
    {
        if (PDAVal.m_isActiveAnimal)
        {
            m_markAnimal = PDAVal.m_markAnimal;
            m_displayName = PDAVal.m_displayName;
            m_brisketTag = PDAVal.m_brisketTag;
            m_tattoo = PDAVal.m_tattoo;
            m_plasticEarTag = PDAVal.m_plasticEarTag;
            m_metalEarTag = PDAVal.m_metalEarTag;
            m_name = PDAVal.m_name;
            m_breed = "" + PDAVal.m_breed;
            // Ids below -1 are temporary ids created on the handheld. They are mapped to the
            // desktop id through the conduit hash, for example "-5" becomes the stored Long for
            // key "-5". If the key is missing, the unboxing throws a NullPointerException. Ids of
            // -1 and above are kept as they are.
            if (Long.parseLong(m_breed) < -1L) {
                m_breed = "" + ((Long) RMConduitConfiguration.m_goatBreedHash.get("" + m_breed)).longValue();
            }
            m_breederId = "" + PDAVal.m_breederId;
            // The breeder is an owner, so it is mapped through the owner hash rather than the goat
            // hash.
            if (Long.parseLong(m_breederId) < -1L) {
                m_breederId = "" + ((Long) RMConduitConfiguration.m_ownerHash.get("" + m_breederId)).longValue();
            }
            m_birthDate = new Date(PDAVal.m_birthDate);
            m_birthWeight = PDAVal.m_birthWeight;
            m_gender = PDAVal.m_gender;
            m_birthEase = PDAVal.m_birthEase;
            m_horns = PDAVal.m_horns;
            m_ownerId = "" + PDAVal.m_ownerId;
            if (Long.parseLong(m_ownerId) < -1L) {
                m_ownerId = "" + ((Long) RMConduitConfiguration.m_ownerHash.get("" + m_ownerId)).longValue();
            }
            m_damId = "" + PDAVal.m_damId;
            // The dam, sire and surrogate dam are other goats, so their temporary ids map through
            // the goat hash.
            if (Long.parseLong(m_damId) < -1L) {
                m_damId = "" + ((Long) RMConduitConfiguration.m_goatHash.get("" + m_damId)).longValue();
            }
            m_sireId = "" + PDAVal.m_sireId;
            if (Long.parseLong(m_sireId) < -1L) {
                m_sireId = "" + ((Long) RMConduitConfiguration.m_goatHash.get("" + m_sireId)).longValue();
            }
            m_pureBread = PDAVal.m_pureBread;
            m_markForSale = PDAVal.m_markForSale;
            m_description = PDAVal.m_description;
            m_raised = PDAVal.m_raised;
            m_weaningDate = new Date(PDAVal.m_weaningDate);
            m_yearlingDate = new Date(PDAVal.m_yearlingDate);
            m_weaningWeight = PDAVal.m_weaningWeight;
            m_yearlingWeight = PDAVal.m_yearlingWeight;
            m_color = PDAVal.m_color;
            m_isTwin = PDAVal.m_isTwin;
            m_isStocker = PDAVal.m_isStocker;
            m_surrogateDamId = "" + PDAVal.m_surrogateDamId;
            if (Long.parseLong(m_surrogateDamId) < -1L) {
                m_surrogateDamId = "" + ((Long) RMConduitConfiguration.m_goatHash.get("" + m_surrogateDamId)).longValue();
            }
            // The registration number is written to the purebred data object, not to a field of
            // this class.
            getPurebredData().setRegistrationNumber(PDAVal.m_registrationNumber);
            // Notes are rebuilt from the handheld list and always come back visible. Any hidden
            // flag held locally is lost.
            m_notes = new JournalEntry[PDAVal.m_notes.length];
            for (int i = 0; i < PDAVal.m_notes.length; i++) {
                
                m_notes[i] = new JournalEntry();
                m_notes[i].setDate(new Date(PDAVal.m_notes[i].getDate()));
                m_notes[i].setHidden(false);
                m_notes[i].setSubject(PDAVal.m_notes[i].getSubject());
                m_notes[i].setText(PDAVal.m_notes[i].getText());
            }
            
            m_animalIDRecordData = new AnimalIDRecord[PDAVal.m_animalIDRecordData.length];
            
            //add animal id records;
            for (int i = 0; i < PDAVal.m_animalIDRecordData.length; i++) {
                m_animalIDRecordData[i] = new AnimalIDRecord();
                m_animalIDRecordData[i].setAltID(PDAVal.m_animalIDRecordData[i].getAltID());
                m_animalIDRecordData[i].setCountry(PDAVal.m_animalIDRecordData[i].getCountry());
                m_animalIDRecordData[i].setEndDate(new Date(PDAVal.m_animalIDRecordData[i].getEndDate()));
                m_animalIDRecordData[i].setFederalPremiseID(PDAVal.m_animalIDRecordData[i].getFederalPremiseID());
                m_animalIDRecordData[i].setID(PDAVal.m_animalIDRecordData[i].getID());
                m_animalIDRecordData[i].setLocalPremiseID(PDAVal.m_animalIDRecordData[i].getLocalPremiseID());
                m_animalIDRecordData[i].setOwner("" + PDAVal.m_animalIDRecordData[i].getOwnerId());
                // Each ID record owner gets the same temporary-id mapping as the animal's owner.
                if (Long.parseLong(m_animalIDRecordData[i].getOwnerId()) < -1L) {
                    m_animalIDRecordData[i].setOwner(
                        ((Long) RMConduitConfiguration.m_ownerHash.get("" + m_animalIDRecordData[i].getOwnerId())).longValue() + "");
                }
                m_animalIDRecordData[i].setStartDate(new Date(PDAVal.m_animalIDRecordData[i].getStartDate()));
            }          
            
            // Events are rebuilt one for one. The PDA type decides which event class is built. A
            // PDA event whose type is not in this chain leaves a null in its slot.
            m_animalEventData = new AnimalEvent[PDAVal.m_animalEventData.length];

            for (int i = 0; i < PDAVal.m_animalEventData.length; i++)
            {
                // Order matters only when one PDA class extends another. A subtype must be tested
                // before its parent, or it will be built as the parent type.
                if (PDAVal.m_animalEventData[i] instanceof InitialAnimalEventPDA)
                    m_animalEventData[i] = new InitialAnimalEvent( PDAVal.m_animalEventData[i]);
                else if (PDAVal.m_animalEventData[i] instanceof CustomAnimalEventPDA)
                    m_animalEventData[i] = new CustomAnimalEvent( PDAVal.m_animalEventData[i]);
                else if (PDAVal.m_animalEventData[i] instanceof EmbryoTransplantEventPDA)
                    m_animalEventData[i] = new EmbryoTransplantEvent( PDAVal.m_animalEventData[i]);
                else if (PDAVal.m_animalEventData[i] instanceof AIAnimalEventPDA)
                    m_animalEventData[i] = new AIAnimalEvent( PDAVal.m_animalEventData[i]);
                else if (PDAVal.m_animalEventData[i] instanceof PragCheckAnimalEventPDA)
                    m_animalEventData[i] = new PregCheckAnimalEvent( PDAVal.m_animalEventData[i]);
                else if (PDAVal.m_animalEventData[i] instanceof PurchaseAnimalEventPDA)
                    m_animalEventData[i] = new PurchaseAnimalEvent( PDAVal.m_animalEventData[i]);
                else if (PDAVal.m_animalEventData[i] instanceof ScoreAnimalEventPDA)
                    m_animalEventData[i] = new ScoreAnimalEvent( PDAVal.m_animalEventData[i]);
                else if (PDAVal.m_animalEventData[i] instanceof SellAnimalEventPDA)
                    m_animalEventData[i] = new SellAnimalEvent( PDAVal.m_animalEventData[i]);
                else if (PDAVal.m_animalEventData[i] instanceof ShowAnimalEventPDA)
                    m_animalEventData[i] = new ShowAnimalEvent( PDAVal.m_animalEventData[i]);
                else if (PDAVal.m_animalEventData[i] instanceof TreatAnimalEventPDA)
                    m_animalEventData[i] = new TreatAnimalEvent( PDAVal.m_animalEventData[i]);
                else if (PDAVal.m_animalEventData[i] instanceof ShearAnimalEventPDA)
                    m_animalEventData[i] = new ShearAnimalEvent( PDAVal.m_animalEventData[i]);
                else if (PDAVal.m_animalEventData[i] instanceof WeighAnimalEventPDA)
                    m_animalEventData[i] = new WeighAnimalEvent( PDAVal.m_animalEventData[i]);
                else if (PDAVal.m_animalEventData[i] instanceof AnimalBirthedEventPDA)
                    m_animalEventData[i] = new AnimalBirthedEvent( PDAVal.m_animalEventData[i]);
                else if (PDAVal.m_animalEventData[i] instanceof AnimalDraftedEventPDA)
                    m_animalEventData[i] = new AnimalDraftedEvent( PDAVal.m_animalEventData[i]);
                else if (PDAVal.m_animalEventData[i] instanceof AnimalDeathEventPDA)
                    m_animalEventData[i] = new AnimalDeathEvent( PDAVal.m_animalEventData[i]);
            }
        }
        else
        {
            m_displayName = PDAVal.m_displayName;
            m_birthDate = new Date(PDAVal.m_birthDate);
            m_gender = PDAVal.m_gender;
            m_horns = PDAVal.m_horns;
            
            m_breed = "" + PDAVal.m_breed;
            if (Long.parseLong(m_breed) < -1L) {
                m_breed = "" + ((Long) RMConduitConfiguration.m_goatBreedHash.get("" + m_breed)).longValue();
            }
        }
        m_microchip = PDAVal.m_microchip;
        // The timestamp records when the local copy last changed.
        m_timeStamp = (new GregorianCalendar()).getTimeInMillis();
        m_isDirty = true;
    }

    /**
     * @return the gender
     */
    @Override
    public int getGender()
    {
        return m_gender;
    }

    /**
     * @param gender the gender to set
     */
    public void setGender(int gender)
    {
        // Every setter below follows the same rule. Setting an equal value is a no-op, with no
        // history entry and no dirty flag. Otherwise the change is recorded under this animal's id
        // before the field is overwritten.
        if (m_gender == gender) return;
        m_changeHistory.pushChange (new ElementChangeRecord(m_uniqueId, "m_gender"));
        m_isDirty = true;
        m_gender = gender;
    }

    /**
     * @return the birthEase
     */
    public String getBirthEase()
    {
        return m_birthEase;
    }

    /**
     * @param birthEase the birthEase to set
     */
    public void setBirthEase(String birthEase) {
        // String and Date setters call equals on the current value, so a null current field would
        // throw. A null argument is stored, and every later equals then compares against null.
        if (m_birthEase.equals(birthEase)) return;
        m_changeHistory.pushChange (new ElementChangeRecord(m_uniqueId, "m_birthEase"));
        m_isDirty = true;
        m_birthEase = birthEase;
    }

    /**
     * @return the horns
     */
    public int getHorns() {
        return m_horns;
    }

    /**
     * @param horns the horns to set
     */
    public void setHorns(int horns) {
        if (m_horns == horns) return;
        m_changeHistory.pushChange (new ElementChangeRecord(m_uniqueId, "m_horns"));
        m_isDirty = true;
        m_horns = horns;
    }

    /**
     * @return the uniqueId
     */
    @Override
    public String getUniqueId()
    {
        return m_uniqueId;
    }

    /**
     * @param uniqueId the uniqueId to set
     */
    @Override
    public void setUniqueId(String uniqueId)
    {
        // Unlike the other setters, this one records no history entry and does not mark the animal
        // dirty.
        m_uniqueId = uniqueId;
    }

 
    @Override
    public String getUniqueDisplayName() {
       // A birth year of 0 means no year has been set and shows the "not available" label. For
       // example, "Bella (Born: 2019)".
       String year = (m_birthDate.getYear() != 0) ? ""+m_birthDate.getYear() : UIConstants.loadString("S_NA_LABEL");
       
       return m_displayName + " (" + UIConstants.loadString("S_BORN_LABEL") + ": " + year + ")";
    }

    
    @Override
    public String getDisplayName()
    {
        return m_displayName;
    }

    public void setDisplayName(String displayName)
    {
        // The name is compared and stored trimmed, so an edit that only adds spaces records no
        // change. A null argument throws.
        if (m_displayName.equals(displayName.trim())) return;
        m_changeHistory.pushChange (new ElementChangeRecord(m_uniqueId, "m_displayName"));
        m_isDirty = true;
        m_displayName = displayName.trim();
    }

    /**
     * Returns false when there is no initial event, or when its owner id is "-1". The usual case
     * is that the initial event sits at index 0. The scan only runs when the first element is some
     * other event type. An empty event array has no initial event, so the answer is false.
     */
    public boolean isOwnerSet() {
        if (m_animalEventData.length == 0) return false;
        try {
            InitialAnimalEvent event = (InitialAnimalEvent) m_animalEventData[0];
            if (event.getOwnerId().equals("-1")) return false;
        } catch (ClassCastException cce) {
            InitialAnimalEvent event = null;
            for (int i = 0; i < m_animalEventData.length; i++) {
                if (m_animalEventData[i] instanceof InitialAnimalEvent) {
                    event = (InitialAnimalEvent) m_animalEventData[i];
                    break;
                }
            }
            
            if (event == null || event.getOwnerId().equals("-1")) return false;
        }
        return true;
    }

    
    /**
     * Returns the owner from the initial event. An animal with no events first gets an initial
     * event with owner id "0", so index 0 always exists afterwards.
     */
    public Owner getOwner()
    {
        if (m_animalEventData.length == 0) {
            setOwner("0");
            m_isDirty = true;
        }

        try {
            InitialAnimalEvent event = (InitialAnimalEvent) m_animalEventData[0];
            // Once the first event is an initial event, a null owner is returned as null, and no
            // new event is added.
            if (event.getOwner() == null) return null;
            else return event.getOwner();
        } catch (ClassCastException cce) {
            InitialAnimalEvent event = null;
            for (int i = 0; i < m_animalEventData.length; i++) {
                if (m_animalEventData[i] instanceof InitialAnimalEvent) {
                    event = (InitialAnimalEvent) m_animalEventData[i];
                    break;
                }
            }
            
            if (event != null && event.getOwner() != null) {
                return event.getOwner();
            }
            // no initial event with an owner yet: add one and persist the animal
            InitialAnimalEvent tEvent = new InitialAnimalEvent();
            tEvent.setEventDate(getBirthDate());
            tEvent.getOwner();
            insertEvent(tEvent);
            try {
                RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").updateEntity(this);
            } catch (Throwable t) {
                return null;
            }
            return tEvent.getOwner();
        }
    }

    /**
     * Sets the owner on the first initial event only. If the animal has no events, an initial
     * event dated at a copy of the birth date is created first. A history record is pushed only
     * for events that already have a real id, meaning not "-1".
     */
    public void setOwner(String ownerId) {
        m_isDirty = true;
        if (m_animalEventData.length == 0) {
            m_animalEventData = new AnimalEvent[1];
            InitialAnimalEvent event = new InitialAnimalEvent();
            event.setEventDate(m_birthDate.cloneDate());
            if (event.getUniqueId().equals("-1") == false) {
                m_changeHistory.pushChange(new ListElementChangeRecord (m_uniqueId, "m_animalEventData", event.getUniqueId(), 
                    ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE, event.getEventType() + " on " + event.getEventDate().toString()));
            }
            m_animalEventData[0] = event;
        }

        for (int i = 0; i < m_animalEventData.length; i++) {
            if (m_animalEventData[i] instanceof InitialAnimalEvent) {
                InitialAnimalEvent event = (InitialAnimalEvent) m_animalEventData[i];
                event.setOwner(ownerId);
                if (event.getUniqueId().equals("-1") == false) {
                    m_changeHistory.pushChange(new ListElementChangeRecord (m_uniqueId, "m_animalEventData", event.getUniqueId(), 
                        ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE, event.getEventType() + " on " + event.getEventDate().toString()));
                }
                break;
            }
        }
    }

    /**
     * @return the purebred
     */
    public boolean isPurebred()
    {
        return m_pureBread;
    }

    /**
     * @param purebred
     *            the purebred to set
     */
    public void setPurebred(boolean purebred)
    {
        if (m_pureBread == purebred) return;
        m_changeHistory.pushChange (new ElementChangeRecord(m_uniqueId, "m_pureBread"));
        m_isDirty = true;
        m_pureBread = purebred;
    }

    /**
     * @return the markAnimal
     */
    public boolean getMarkAnimal()
    {
        return m_markAnimal;
    }

    /**
     * @param markAnimal
     *            the markAnimal to set
     */
    public void setMarkAnimal(boolean markAnimal)
    {
        if (m_markAnimal == markAnimal) return;
        m_changeHistory.pushChange (new ElementChangeRecord(m_uniqueId, "m_markAnimal"));
        m_isDirty = true;
        m_markAnimal = markAnimal;
        
    }

    /**
     * @return the markForSale
     */
    public boolean getMarkForSale()
    {
        return m_markForSale;
    }

    /**
     * @param markForSale
     *            the markForSale to set
     */
    public void setMarkForSale(boolean markForSale)
    {
        if (m_markForSale == markForSale) return;
        m_changeHistory.pushChange (new ElementChangeRecord(m_uniqueId, "m_markForSale"));
        m_isDirty = true;
        m_markForSale = markForSale;
    }

    /**
     * @return the m_weaningDate
     */
    public Date getWeaningDate()
    {
        return m_weaningDate;
    }

    /**
     * @param date
     *            the m_weaningDate to set
     */
    public void setWeaningDate(Date date)
    {
        if (m_weaningDate.equals(date)) return;
        m_changeHistory.pushChange (new ElementChangeRecord(m_uniqueId, "m_weaningDate"));
        m_isDirty = true;
        // The date is stored by reference, so later changes to the caller's object also change
        // this animal.
        m_weaningDate = date;
    }

    /**
     * @return the m_yearlingDate
     */
    public Date getYearlingDate()
    {
        return m_yearlingDate;
    }

    /**
     * @param date
     *            the m_yearlingDate to set
     */
    public void setYearlingDate(Date date)
    {
        if (m_yearlingDate.equals(date)) return;
        m_changeHistory.pushChange (new ElementChangeRecord(m_uniqueId, "m_yearlingDate"));
        m_isDirty = true;
        m_yearlingDate = date;
    }

    /**
     * @return the m_weaningWeight
     */
    public String getWeaningWeight()
    {
        return m_weaningWeight;
    }

    /**
     * @param weaningWeight
     *            the m_weaningWeight to set
     */
    public void setWeaningWeight(String weaningWeight)
    {
        if (m_weaningWeight.equals(weaningWeight)) return;
        m_changeHistory.pushChange (new ElementChangeRecord(m_uniqueId, "m_weaningWeight"));
        m_isDirty = true;
        m_weaningWeight = weaningWeight;
    }

    /**
     * @return the m_yearlingWeight
     */
    public String getYearlingWeight()
    {
        return m_yearlingWeight;
    }

    /**
     * @param yearlingWeight
     *            the m_yearlingWeight to set
     */
    public void setYearlingWeight(String yearlingWeight)
    {
        if (m_yearlingWeight.equals(yearlingWeight)) return;
        m_changeHistory.pushChange (new ElementChangeRecord(m_uniqueId, "m_yearlingWeight"));
        m_isDirty = true;
        m_yearlingWeight = yearlingWeight;
    }

    /**
     * @return the m_color
     */
    public String getColor()
    {
        return m_color;
    }

    /**
     * @param color
     *            the m_color to set
     */
    public void setColor(String color)
    {
        if (m_color.equals(color)) return;
        m_changeHistory.pushChange (new ElementChangeRecord(m_uniqueId, "m_color"));
        m_color = color;
        m_isDirty = true;
    }

    /**
     * @return the m_animalEventData
     */
    public AnimalEvent[] getAnimalEventData()
    {
        // Keeps the initial event at index 0, which isOwnerSet and getOwner rely on. The array is
        // only rebuilt when index 0 holds some other event type.
        if (m_animalEventData.length > 0 && !(m_animalEventData[0] instanceof InitialAnimalEvent)) {
            int pos = -1;
            for (int i = 0; i < m_animalEventData.length; i++) {
                if (m_animalEventData[i] instanceof InitialAnimalEvent) {
                    pos = i;
                    break;
                }
            }
            // If an initial event exists later in the list, it moves to the front and the events
            // before it shift down by one. For example, [W, S, I, T] becomes [I, W, S, T]. The
            // length stays the same.
            if (pos > 0) {
                AnimalEvent[] holder = m_animalEventData;
                m_animalEventData = new AnimalEvent[holder.length];
                m_animalEventData[0] = holder[pos];
                for (int i = 0; i < holder.length; i++) {
                    if (i < pos) m_animalEventData[i + 1] = holder[i];
                    else if (i > pos) m_animalEventData[i] = holder[i];
                }
            } else {
                // If there is no initial event, one dated at the birth date is put at the front,
                // and the array grows by one. For example, [W, S] becomes [I, W, S].
                AnimalEvent[] holder = m_animalEventData;
                m_animalEventData = new AnimalEvent[holder.length + 1];
                m_animalEventData[0] = new InitialAnimalEvent();
                m_animalEventData[0].setEventDate(getBirthDate());
                ((InitialAnimalEvent) m_animalEventData[0]).getOwner();
                for (int i = 1; i < m_animalEventData.length; i++)
                {
                    m_animalEventData[i] = holder[i - 1];
                }
            }
            // The reordered list is saved straight away. If saving fails, the in-memory order is
            // still returned.
            try {
                RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").updateEntity(this);
            } catch (Throwable t) {
                return m_animalEventData;
            }
        }
        return m_animalEventData;
    }

    
    /**
     * Deletions are only looked for when the new array is shorter. A replacement of the same
     * length with different ids records nothing. Matching is by unique id, and each missing event
     * is logged as a list change of kind 2 with its type and date.
     */
    public void setAnimalEventData(AnimalEvent[] animalEventData) {
    	// look for deleted items (no longer present in the new array passed in).
    	if (animalEventData.length < m_animalEventData.length) {
    		for (int i = 0; i < m_animalEventData.length; i++) {
    			boolean found = false;
    			for (int j = 0; j < animalEventData.length; j++) {
    				if (m_animalEventData[i].getUniqueId().equals(animalEventData[j].getUniqueId())) {
    					found = true;
    					break;
    				}
    			}
    			if (!found) {
    				m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_animalEventData", 
    						m_animalEventData[i].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, 
    						m_animalEventData[i].getEventType() + " on " + 
    						m_animalEventData[i].getEventDate().toString()));
    			}
    		}
    	}
    	
    	// fixSaleEvents runs after the new array is stored, so it works on the caller's events,
    	// not the old ones.
    	m_animalEventData = animalEventData;
        fixSaleEvents();
        m_isDirty = true;
    }

    /**
     * 
     * @return the animal ID records
     */
    public AnimalIDRecord[] getAnimalIDRecordData() { return(m_animalIDRecordData); }

    /**
     * Same deletion rule as setAnimalEventData: only a shorter array is scanned, and missing
     * records are matched by unique id.
     */
    public void setAnimalIDRecordData(AnimalIDRecord[] animalIDRecordData) {
    	// look for deleted items (no longer present in the new array passed in).
    	if (animalIDRecordData.length < m_animalIDRecordData.length) {
    		for (int i = 0; i < m_animalIDRecordData.length; i++) {
    			boolean found = false;
    			for (int j = 0; j < animalIDRecordData.length; j++) {
    				if (m_animalIDRecordData[i].getUniqueId().equals(animalIDRecordData[j].getUniqueId())) {
    					found = true;
    					break;
    				}
    			}
    			if (!found) {
    				m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_animalIDRecordData", 
    						m_animalIDRecordData[i].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, 
    						m_animalIDRecordData[i].getID() + " inserted on " + 
    						m_animalIDRecordData[i].getStartDate()));
    			}
    		}
    	}

        m_animalIDRecordData = animalIDRecordData;
        m_isDirty = true;
    }

    public boolean isStocker() { return(m_isStocker); }

    /**
     * Setting the current value returns early, so the change history only holds real changes.
     */
    public void setStocker(boolean stocker) {
    	if (m_isStocker == stocker) return;
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_isStocker"));

        m_isStocker = stocker; m_isDirty = true;
    }

    public boolean isTwin() { return(m_isTwin); }

    public void setTwin(boolean twin) {
    	if (m_isTwin == twin) return;
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_isTwin"));

        m_isTwin = twin; m_isDirty = true; 
    }

    public String getMarkings() { return(m_markings); }

    /**
     * A null argument never equals the stored string, so it is recorded as a change and stored.
     */
    public void setMarkings(String markings) {
    	if (m_markings.equals(markings)) return;
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_markings"));

    	m_markings = markings; m_isDirty = true;
    }

    public boolean isTriplet() { return(m_isTriplet); }

    public void setTriplet(boolean triplet) {
    	if (m_isTriplet == triplet) return;
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_isTriplet"));

        m_isTriplet = triplet; m_isDirty = true;
    }

    public boolean isQuadruplet() { return(m_isQuadruplet); }

    public void setQuadruplet(boolean quadruplet) {
    	if (m_isQuadruplet == quadruplet) return;
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_isQuadruplet"));

    	m_isDirty = true; m_isQuadruplet = quadruplet;
    }

    

    /**
     * 
     * @param year
     * @return true if the animal is a yearling for the given year (born in the previous year).
     */
    public boolean isYearlingForYear(int year) {
    	// estimated birthdate only applies when the animal's birthdate is 0!!!!!!!!!!
        if (m_birthDate.getYear() == 0) {
        	Date birthDate = GoatAnimalTypeManager.getEstimatedBirthDateFor(this);
        	if (birthDate != null && birthDate.getYear() != 0 &&
        		year - birthDate.getYear() == 1) return(true);
        } else {
        	if (year - m_birthDate.getYear() == 1) return(true);
        }
        return(false);
    }

    
    /**
     * 
     * @param year
     * @return true if the animal is born in the given year.
     */
    public boolean isBornInYear(int year) {
        // estimated birthdate only applies when the animal's birthdate is 0!!!!!!!!!!
        if (m_birthDate.getYear() == 0) {
        	Date birthDate = GoatAnimalTypeManager.getEstimatedBirthDateFor(this);
        	if (birthDate != null && birthDate.getYear() != 0 &&
                year - birthDate.getYear() == 0) return(true);
        } else {
        	if (year - m_birthDate.getYear() == 0) return(true);
        }
        return(false);
    }

    

    /**
     * 
     * @param year
     * @return true if the animal is a heifer for the given year (born two years previous).
     */
    public boolean isHeiferForYear(int year) {
    	if (m_gender != 1) return(false);
        // estimated birthdate only applies when the animal's birthdate is 0!!!!!!!!!!
        if (m_birthDate.getYear() == 0) {
        	Date birthDate = GoatAnimalTypeManager.getEstimatedBirthDateFor(this);
        	if (birthDate != null && birthDate.getYear() != 0 &&
        		year - birthDate.getYear() == 2) return(true);
        } else {
        	if (year - m_birthDate.getYear() == 2) return(true);
        }
        return(false);
    }

		
    
    /**
     * 
     * decrement ref counts on owners that link to this goat. this is for when the goat
     * is deleted completely.
     * 
     */
    public void deleteOwnerRefCounts() {
    	for (int i = 0; i < m_animalEventData.length; i++) {
       	 if (m_animalEventData[i] instanceof InitialAnimalEvent) {
       		 Owner owner = ((InitialAnimalEvent)m_animalEventData[i]).getOwner();
       		 if (owner != null) owner.decrementCount();
       	 } else if (m_animalEventData[i] instanceof SellAnimalEvent) {
       		 Owner owner = ((SellAnimalEvent)m_animalEventData[i]).getOwner();
       		 if (owner != null) owner.decrementCount();
       	 } else if (m_animalEventData[i] instanceof PurchaseAnimalEvent) {
       		 Owner owner = ((PurchaseAnimalEvent)m_animalEventData[i]).getOwner();
       		 if (owner != null) owner.decrementCount();
       	 }
        }
    }

    
   @Override
   public void readObject(DataStream file) throws IOException {
      String pureBredDataObjectName = file.readUTF();
      // Class names stored under the ranchHand package are mapped to ranchManager so older streams
      // still resolve.
      pureBredDataObjectName = pureBredDataObjectName.replaceAll("ranchHand", "ranchManager");
      m_uniqueId = file.readUTF();
      m_markAnimal = file.readBoolean();
      
      // trim surrounding white space off the display name.
      m_displayName = file.readUTF(); m_displayName = m_displayName.trim();
      
      m_brisketTag = file.readUTF();
      m_tattoo = file.readUTF();
      m_plasticEarTag = file.readUTF();
      m_metalEarTag = file.readUTF();
      m_name = file.readUTF();
      m_breed = file.readUTF();
      // Each date gets a fresh instance before it is filled from the stream.
      m_birthDate = new Date(); m_birthDate.readObject(file);
      m_birthWeight = file.readUTF();
      m_status = file.readInt();
      int notesSize = file.readInt();
      m_notes = new JournalEntry[notesSize];
      for (int i = 0; i < notesSize; i++) {
         m_notes[i] = new JournalEntry(); m_notes[i].readObject(file);

         // once we get here we have to ensure the id is valid.
         if (DataModel.READING_MODEL) {
             if (DataModel.WORKING_HASH.get("SCAT_NOTES") == null) {
                 DataModel.WORKING_HASH.put("SCAT_NOTES", new Hashtable<String, String>());
             }
             if (((Hashtable)DataModel.WORKING_HASH.get("SCAT_NOTES")).get(m_notes[i].getUniqueId()) == null) {
                 ((Hashtable)DataModel.WORKING_HASH.get("SCAT_NOTES"))
                     .put(m_notes[i].getUniqueId(), "true");
             } else {
                 // have to assign a new id.
                 m_notes[i].setUniqueId(RanchManagerDataModel.getInstance().
                		 getNextSubCategoryId("SCAT_NOTES"));
                 m_isDirty = true;
                 DataModel.INPLACE_UPDATES = true;
                 // dump the stack so we can see this.
                 try {
                     // The exception is thrown and caught only so the log gets a stack trace.
                     throw(new Exception());
                 } catch (Throwable exc) {
                     LogService.error(this, exc, "DUPLICATE ID FOUND!");
                 }
             }
         }
      }
      m_gender = file.readInt();
      m_birthEase = file.readUTF();
      m_horns = file.readInt();
      int gestationDataSize = file.readInt();
      m_gestationData = new GestationData[gestationDataSize];
      for (int i = 0; i < gestationDataSize; i++) {
         m_gestationData[i] = new GestationData(); m_gestationData[i].readObject(file);
         if (DataModel.READING_MODEL) {
             if (DataModel.WORKING_HASH.get("SCAT_ANIMAL_GESTATION") == null) {
                 DataModel.WORKING_HASH.put("SCAT_ANIMAL_GESTATION", new Hashtable<String, String>());
             }
             if (((Hashtable)DataModel.WORKING_HASH.get("SCAT_ANIMAL_GESTATION")).get(m_gestationData[i].getUniqueId()) == null) {
                 ((Hashtable)DataModel.WORKING_HASH.get("SCAT_ANIMAL_GESTATION"))
                     .put(m_gestationData[i].getUniqueId(), "true");
             } else {
                 // have to assign a new id.
                 m_gestationData[i].setUniqueId(RanchManagerDataModel.getInstance().getNextSubCategoryId("SCAT_ANIMAL_GESTATION"));
                 m_isDirty = true;
                 DataModel.INPLACE_UPDATES = true;
                 // dump the stack so we can see this.
                 try {
                     throw(new Exception());
                 } catch (Throwable exc) {
                     LogService.error(this, exc, "DUPLICATE ID FOUND!");
                 }
             }
         }
      }
      m_damId = file.readUTF();
      m_sireId = file.readUTF();
      // read the images.
      m_imageFiles = new String[file.readInt()];
      for (int i = 0; i < m_imageFiles.length; i++) {
          m_imageFiles[i] = file.readUTF();
      }
      
      m_imageIndex = file.readInt();
     // The flag is read, but the purebred data that follows is always present in the stream
     // whatever its value.
     m_pureBread = file.readBoolean();

      // we have to read the version out of the pure bred data.
      try {
         // An instance of the current class is made first, only to learn its version. A class that
         // cannot be loaded stops the whole read with code 1002.
         m_pureBreadData = newInstanceOf(pureBredDataObjectName, PurebredData.class);
      } catch (Throwable exc) {
         throw(new RanchManagerSystemException(1002,
                                        "Could not load class: " + pureBredDataObjectName));
      }
      // This is the version stored with the data. It is compared with the version of the loaded
      // class.
      long pbVersion = file.readLong();
      long currentPBVersion = m_pureBreadData.getVersion();
      try {
          if (currentPBVersion < pbVersion) {
          // load the class of the originating version. Its data is read after the
          // conversion loop below.
              String newClassToLoad = pureBredDataObjectName + "_v" + pbVersion;
              m_pureBreadData = newInstanceOf(newClassToLoad, PurebredData.class);
          }
          while (m_pureBreadData.getVersion() > pbVersion) {
              long versionWeWantToBuildTo = m_pureBreadData.getVersion() + 1;
              // if we want the version in the originating file then just load it.
              String newClassToLoad = pureBredDataObjectName + "_v" + pbVersion;
              if (versionWeWantToBuildTo == pbVersion) {
                  newClassToLoad = pureBredDataObjectName;
              }
              // Each pass builds a new instance and fills it from the previous one through
              // convertFromPrevious.
              PurebredData newVersion = newInstanceOf(newClassToLoad, PurebredData.class);
              newVersion.convertFromPrevious(m_pureBreadData);
              m_pureBreadData = newVersion;
          }
      } catch (Throwable exc) {
          LogService.error(this, exc, "Error converting purebred data (root cause)...");
          throw(new RanchManagerSystemException(1002,
                         "Error converting purebred versions. Problem version = " + pbVersion));
      }
      
      // The purebred fields are read only after the version handling has settled which object
      // holds them.
      m_pureBreadData.readObject(file);
      m_description = file.readUTF();
      m_raised = file.readBoolean();
      m_weaningDate = new Date(); m_weaningDate.readObject(file);
      m_yearlingDate = new Date(); m_yearlingDate.readObject(file);
      m_weaningWeight = file.readUTF();
      m_yearlingWeight = file.readUTF();
      m_markForSale = file.readBoolean();
      m_color = file.readUTF();
      int animalEventDataSize = file.readInt();
      m_animalEventData = new AnimalEvent[animalEventDataSize];
      // newEntries holds the kid ids of birth events already seen. badEntries collects later birth
      // events for the same kid, which are dropped below.
      Hashtable newEntries = new Hashtable();
      Vector badEntries = new Vector();
      // there is a time when it makes sense for us to order the events if there is a problem detected here!!
      boolean outOfOrder = false;
      for (int i = 0; i < animalEventDataSize; i++) {
         String objectName = file.readUTF();
         objectName = objectName.replaceAll("ranchHand", "ranchManager");
         try {
            AnimalEvent event = newInstanceOf(objectName, AnimalEvent.class);
            event.readObject(file);
            m_animalEventData[i] = event;
            if (i > 0) {
               // Only neighbouring events are compared. A single backwards step is enough to
               // trigger a full reorder after loading.
               if (event.getEventDate().isBefore(m_animalEventData[i-1].getEventDate())) {
                  outOfOrder = true;
               }
            }
            if (DataModel.READING_MODEL) {
               if (DataModel.WORKING_HASH.get("SCAT_ANIMAL_EVENTS") == null) {
                   DataModel.WORKING_HASH.put("SCAT_ANIMAL_EVENTS",
                	   new Hashtable<String, String>());
               }
               if (((Hashtable)DataModel.WORKING_HASH.get("SCAT_ANIMAL_EVENTS")).get(event.getUniqueId()) == null) {
                   ((Hashtable)DataModel.WORKING_HASH.get("SCAT_ANIMAL_EVENTS"))
                       .put(event.getUniqueId(), "true");
               } else {
                   // have to assign a new id.
                   event.setUniqueId(RanchManagerDataModel.getInstance().getNextSubCategoryId("SCAT_ANIMAL_EVENTS"));
                   m_isDirty = true;
                   DataModel.INPLACE_UPDATES = true;
                   // dump the stack so we can see this.
                   try {
                       throw(new Exception());
                   } catch (Throwable exc) {
                       LogService.error(this, exc, "DUPLICATE ID FOUND!");
                   }
               }
               // Birth events are checked for duplicates only while the whole model is being read.
               if (event instanceof AnimalBirthedEvent) {
                   // duplicate birth events for the same kid have to be resolved.
                   String calfNumber = ((AnimalBirthedEvent)event).getCalfId();
                   if (newEntries.get(calfNumber) != null) {
                      // duplicate birth event!!!!
                       badEntries.add(event);
                   } else {
                      // new entry - no problem.
                      newEntries.put(calfNumber, "Y");
                   }
               }
            }
         } catch (Throwable exc) {
             // Any failure while creating or reading an event, not just a missing class, ends the
             // read with code 1009.
             throw(new RanchManagerSystemException(1009,
                            "Could not load class: " + objectName));
         }
      }
      // remove the duplicate birth events from the event list.
      if (badEntries.size() > 0) {
          // Each bad event shrinks the array by one, and the event is found by identity (==). For
          // example, with 5 events and the bad one at index 2, the new 4 slots take old indices 0,
          // 1, 3 and 4.
          for (int i = 0; i < badEntries.size(); i++) {
              AnimalEvent badEvent = (AnimalEvent)badEntries.elementAt(i);
              // we want to delete this one.
              AnimalEvent[] oldEvents = m_animalEventData;
              m_animalEventData = new AnimalEvent[oldEvents.length-1];
              boolean deleted = false;
              for (int j = 0; j < m_animalEventData.length; j++) {
                  if (deleted == false) {
                      if (badEvent == oldEvents[j]) {
                          m_animalEventData[j] = oldEvents[j+1];
                          deleted = true;
                      } else {
                          m_animalEventData[j] = oldEvents[j];
                      }
                  } else {
                      m_animalEventData[j] = oldEvents[j+1];
                  }
              }
          }
          m_isDirty = true;
          DataModel.INPLACE_UPDATES = true;
          // dump the stack so we can see this.
          try {
              throw(new Exception());
          } catch (Throwable exc) {
              LogService.error(this, exc, "DUPLICATE ID FOUND!");
          }
      }
      // Reordering happens after duplicate removal, so removal works on events in the order they
      // were read.
      if (outOfOrder) {
          this.fixEventOrder();
      }
      // read the animal id data.
      int animalIDRecordDataSize = file.readInt();
      m_animalIDRecordData = new AnimalIDRecord[animalIDRecordDataSize];
      for (int i = 0; i < animalIDRecordDataSize; i++) {
         AnimalIDRecord eventRecord = new AnimalIDRecord(); eventRecord.readObject(file);
         m_animalIDRecordData[i] = eventRecord;
         if (DataModel.READING_MODEL) {
             if (DataModel.WORKING_HASH.get("SCAT_ANIMAL_EID") == null) {
                 DataModel.WORKING_HASH.put("SCAT_ANIMAL_EID",
                     new Hashtable());
             }
             if (((Hashtable)DataModel.WORKING_HASH.get("SCAT_ANIMAL_EID")).get(eventRecord.getUniqueId()) == null) {
                 ((Hashtable)DataModel.WORKING_HASH.get("SCAT_ANIMAL_EID"))
                     .put(eventRecord.getUniqueId(), "true");
             } else {
                 // have to assign a new id.
                 eventRecord.setUniqueId(RanchManagerDataModel.getInstance().getNextSubCategoryId("SCAT_ANIMAL_EID"));
                 m_isDirty = true;
                 DataModel.INPLACE_UPDATES = true;
                 // dump the stack so we can see this.
                 try {
                     throw(new Exception());
                 } catch (Throwable exc) {
                     LogService.error(this, exc, "DUPLICATE ID FOUND!");
                 }
             }
         }
      }
      m_isTwin = file.readBoolean();
      m_markings = file.readUTF();
      m_isTriplet = file.readBoolean();
      m_isQuadruplet = file.readBoolean();
      m_isStocker = file.readBoolean();
      m_surrogateDamId = file.readUTF();
      m_breederId = file.readUTF();
      
      int feedEventSize = file.readInt();
      m_feedEvents = new FeedApplicationEvent[feedEventSize];
      for (int i = 0; i < m_feedEvents.length; i++) {
          FeedApplicationEvent event = new FeedApplicationEvent();
          event.readObject(file);
          if (DataModel.READING_MODEL) {
              if (DataModel.WORKING_HASH.get("SCAT_FENCED_LOCATION_EVENTS") == null) {
                  DataModel.WORKING_HASH.put("SCAT_FENCED_LOCATION_EVENTS", new Hashtable());
              }
              if (((Hashtable)DataModel.WORKING_HASH.get("SCAT_FENCED_LOCATION_EVENTS")).get(event.getUniqueId()) == null) {
                  ((Hashtable)DataModel.WORKING_HASH.get("SCAT_FENCED_LOCATION_EVENTS")).
                      put(event.getUniqueId(), "true");
              } else {
                  // have to assign a new id.
                  event.setUniqueId(RanchManagerDataModel.getInstance().
                		  getNextSubCategoryId("SCAT_FENCED_LOCATION_EVENTS") + " - pr");
                  m_isDirty = true;
                  DataModel.INPLACE_UPDATES = true;
                  // dump the stack so we can see this.
                  try {
                      throw(new Exception());
                  } catch (Throwable exc) {
                      LogService.error(this, exc, "DUPLICATE ID FOUND!");
                  }
              }
          }
          m_feedEvents[i] = event;
      }
      m_microchip = file.readUTF();
      m_group = file.readUTF();
      int lactationRecordSize = file.readInt();
      m_lactationRecords = new LactationRecord[lactationRecordSize];
      for (int i = 0; i < m_lactationRecords.length; i++) {
          m_lactationRecords[i] = new LactationRecord();
          m_lactationRecords[i].readObject(file);
          if (DataModel.READING_MODEL) {
              if (DataModel.WORKING_HASH.get("SCAT_ANIMAL_LACTATION") == null) {
                  DataModel.WORKING_HASH.put("SCAT_ANIMAL_LACTATION",
                	  new Hashtable());
              }
              if (((Hashtable)DataModel.WORKING_HASH.get("SCAT_ANIMAL_LACTATION"))
            	  .get(m_lactationRecords[i].getUniqueId()) == null) {
                  ((Hashtable)DataModel.WORKING_HASH.get("SCAT_ANIMAL_LACTATION"))
                      .put(m_lactationRecords[i].getUniqueId(), "true");
              } else {
                  // have to assign a new id.
                  m_lactationRecords[i].setUniqueId(RanchManagerDataModel.getInstance().
                		  getNextSubCategoryId("SCAT_ANIMAL_LACTATION"));
                  m_isDirty = true;
                  DataModel.INPLACE_UPDATES = true;
                  // dump the stack so we can see this.
                  try {
                      throw(new Exception());
                  } catch (Throwable exc) {
                      LogService.error(this, exc, "DUPLICATE ID FOUND!");
                  }
              }
          }
      }
      m_showTitle = file.readUTF();
      m_productionTitle = file.readUTF();
      // The appraisal date is filled in place, unlike the other dates, so it needs an instance
      // first.
      if (m_linearAppraisalDate == null) {
    	  m_linearAppraisalDate = new Date();
      }
      // The appraisal scores are read in this order, with the overall score last, and it must
      // match the order they were written in.
      m_linearAppraisalDate.readObject(file);
      m_generalAppearanceScore = file.readUTF();
      m_bodyCapacityScore = file.readUTF();
      m_mammaryScore = file.readUTF();
      m_dairyCharacterScore = file.readUTF();
      m_linearAppraisalScore = file.readUTF();
      
      // read the change history.
      m_changeHistory = new ChangeHistory(); m_changeHistory.readObject(file);

      
      // After loading, the animal counts as unchanged. Repairs made during the read are signalled
      // through DataModel.INPLACE_UPDATES.
      m_isDirty = false;
   }

   /**
    * The class is loaded without running its static initialisation until it is instantiated.
    * asSubclass rejects a class of the wrong type, and newInstance needs a public no-argument
    * constructor.
    */
   private static <T> T newInstanceOf(String className, Class<T> type) throws Exception {
      Class<?> cls = Class.forName(className, false, GoatAnimal.class.getClassLoader());
      return cls.asSubclass(type).newInstance();
   }

	

	//
	// INTERFACE METHODS (Methods implemented from an interface or inherited virtual)
	//
	@Override
	public void writeObject(DataStream file) throws IOException
	{
		// The class name goes first so a reader can pick the PurebredData subtype before the rest
		// of the record; m_pureBreadData must be non-null here and at 189, 391 and 406, though it
		// starts as null.
		file.writeUTF(m_pureBreadData.getClass().getName());
		
		file.writeUTF(m_uniqueId);
		file.writeBoolean(m_markAnimal);
		
		file.writeUTF(m_displayName);
		file.writeUTF(m_brisketTag);
		file.writeUTF(m_tattoo);
		file.writeUTF(m_plasticEarTag);
		file.writeUTF(m_metalEarTag);
		file.writeUTF(m_name);
		file.writeUTF(m_breed);
		m_birthDate.writeObject(file);
		file.writeUTF(m_birthWeight);
		file.writeInt(m_status);
			
		// Write the notes data
		file.writeInt(m_notes.length);
		// Each list is written as a count followed by that many elements; the reader relies on
		// this count, so it must match the number of elements written.
		for(int idx=0; idx<m_notes.length; idx++)
		{
			// An id of "-1" marks a note not yet saved; its real id is only known after
			// writeObject, so the insert record (type 0) is pushed after the write, while an
			// update (type 1) for a dirty saved note can be pushed before it.
			boolean insertChangeHist = false;
			if(m_notes[idx].getUniqueId().equals("-1"))
			{
				insertChangeHist = true;
			}
			else if(m_notes[idx].isDirty())
			{
				m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_notes", 
							m_notes[idx].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE, 
							m_notes[idx].getDate().toString()));
			}
			
			m_notes[idx].writeObject(file);
			
			if(insertChangeHist)
			{
				m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_notes", 
							m_notes[idx].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT, 
							m_notes[idx].getDate().toString()));
			}
		}
			
		file.writeInt(m_gender);
		file.writeUTF(m_birthEase);
		file.writeInt(m_horns);
		
		// Write the gestation data
		file.writeInt(m_gestationData.length);
		// Same insert-after-write, update-before-write rule as for notes, using the breed date as
		// the record's label.
		for(int idx=0; idx<m_gestationData.length; idx++)
		{
			boolean insertChangeHist = false;
			if(m_gestationData[idx].getUniqueId().equals("-1"))
			{
				insertChangeHist = true;
			}
			else if(m_gestationData[idx].isDirty())
			{
				m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_gestationData", 
							m_gestationData[idx].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE,
							m_gestationData[idx].getBreedDate().toString()));
			}
			
			m_gestationData[idx].writeObject(file);
			
			if(insertChangeHist)
			{
				m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_gestationData", 
							m_gestationData[idx].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT,
							m_gestationData[idx].getBreedDate().toString()));
			}
		}
		
		file.writeUTF(m_damId);
		file.writeUTF(m_sireId);
		
		// Write the image files data for the animal, file names only without the directory path.
		file.writeInt(m_imageFiles.length);
		for(int idx=0; idx<m_imageFiles.length; idx++)
		{
			// Only the file name is stored, not the directory, so the image list is not tied to
			// one machine's folder layout; the call also updates the image folders as a side
			// effect.
			file.writeUTF(RanchCalculator.getImageNameFromPathAndUpdateImageFolders(m_imageFiles[idx]));
		}
		
		// Write out the image index the animal.
		file.writeInt(m_imageIndex);

		file.writeBoolean(m_pureBread);
		// The version is written before the purebred data so the reader can tell which layout of
		// that data follows.
		file.writeLong(m_pureBreadData.getVersion());
		m_pureBreadData.writeObject(file);

		
		file.writeUTF(m_description);
		file.writeBoolean(m_raised);

		m_weaningDate.writeObject(file);
		m_yearlingDate.writeObject(file);
		
		file.writeUTF(m_weaningWeight);
		file.writeUTF(m_yearlingWeight);
		
		file.writeBoolean(m_markForSale);
		file.writeUTF(m_color);
		
		// Write the animal event data
		file.writeInt(m_animalEventData.length);
		for(int idx=0; idx<m_animalEventData.length; idx++)
		{
			boolean insertChangeHist = false;
			if(m_animalEventData[idx].getUniqueId().equals("-1"))
			{
				insertChangeHist = true;
			}
			else if(m_animalEventData[idx].isDirty())
			{
				m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_animalEventData", 
							m_animalEventData[idx].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE,
							m_animalEventData[idx].getEventType() + " on " + m_animalEventData[idx].getEventDate().toString()));
			}
			
			// The event's class name precedes its data so the reader can build the right
			// AnimalEvent subtype before reading its fields.
			file.writeUTF(m_animalEventData[idx].getEventClassName());
			m_animalEventData[idx].writeObject(file);
			
			if(insertChangeHist)
			{
				m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_animalEventData", 
							m_animalEventData[idx].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT,
							m_animalEventData[idx].getEventType() + " on " + m_animalEventData[idx].getEventDate().toString()));
			}
		}
		
		// Write the animal ID data
		file.writeInt(m_animalIDRecordData.length);
		for(int idx=0; idx<m_animalIDRecordData.length; idx++)
		{
			boolean insertChangeHist = false;
			if(m_animalIDRecordData[idx].getUniqueId().equals("-1"))
			{
				insertChangeHist = true;
			}
			else if(m_animalIDRecordData[idx].isDirty())
			{
				// The label pairs the ID with its start date, e.g. an ID "A12" starting on a given
				// date gives "A12 inserted on <date>".
				m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_animalIDRecordData", 
							m_animalIDRecordData[idx].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE,
							m_animalIDRecordData[idx].getID() + " inserted on " + m_animalIDRecordData[idx].getStartDate()));
			}
			
			m_animalIDRecordData[idx].writeObject(file);
			
			if(insertChangeHist)
			{
				m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_animalIDRecordData", 
							m_animalIDRecordData[idx].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT,
							m_animalIDRecordData[idx].getID() + " inserted on " + m_animalIDRecordData[idx].getStartDate()));
			}
		}
		
		file.writeBoolean(m_isTwin);
		file.writeUTF(m_markings);
		
		file.writeBoolean(m_isTriplet);
		file.writeBoolean(m_isQuadruplet);
		
		file.writeBoolean(m_isStocker);
		file.writeUTF(m_surrogateDamId);
		
		file.writeUTF(m_breederId);
		
		file.writeInt(m_feedEvents.length);
		for(int idx=0; idx<m_feedEvents.length; idx++)
		{
			boolean insertChangeHist = false;
			if(m_feedEvents[idx].getUniqueId().equals("-1"))
			{
				insertChangeHist = true;
			}
			else if(m_feedEvents[idx].isDirty())
			{
				m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_feedEvents", 
							m_feedEvents[idx].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE,
							m_feedEvents[idx].getFeedType() + " on " + m_feedEvents[idx].getEventDate().toString()));
			}
			
			m_feedEvents[idx].writeObject(file);
			
			if(insertChangeHist)
			{
				m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_feedEvents", 
							m_feedEvents[idx].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT,
							m_feedEvents[idx].getFeedType() + " on " + m_feedEvents[idx].getEventDate().toString()));
			}
		}
		
		file.writeUTF(m_microchip);
		file.writeUTF(m_group);
		
		// Write the lactation data
		file.writeInt(m_lactationRecords.length);
		for(int idx=0; idx<m_lactationRecords.length; idx++)
		{
			boolean insertChangeHist = false;
			if(m_lactationRecords[idx].getUniqueId().equals("-1"))
			{
				insertChangeHist = true;
			}
			else if(m_lactationRecords[idx].isDirty())
			{
				m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_lactationRecords", 
							m_lactationRecords[idx].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE,
							m_lactationRecords[idx].getLactationNumber() + ""));
			}
			
			m_lactationRecords[idx].writeObject(file);
			
			if(insertChangeHist)
			{
				m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_lactationRecords", 
							m_lactationRecords[idx].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT,
							m_lactationRecords[idx].getLactationNumber() + ""));
			}
		}
		
		file.writeUTF(m_showTitle);
		file.writeUTF(m_productionTitle);
		
		// Here the linear appraisal score is written after the four part scores, unlike the field
		// declaration order; the reader must follow this order.
		m_linearAppraisalDate.writeObject(file);
		file.writeUTF(m_generalAppearanceScore);
		file.writeUTF(m_bodyCapacityScore);
		file.writeUTF(m_mammaryScore);
		file.writeUTF(m_dairyCharacterScore);
		file.writeUTF(m_linearAppraisalScore);
		
		// The change history is written last, after every list loop has pushed its records, so the
		// stream carries the entries produced by this same write.
		m_changeHistory.writeObject(file);
			
		// Clearing the flag only after the whole record is written keeps the animal dirty if any
		// write above throws.
		m_isDirty = false;
	}

	
	@Override
	public void writeXML(RMXMLFile file) throws IOException
	{
		// The XML form holds scalar fields as attributes, then the purebred data and each list as
		// child elements.
		file.writeStartToken("GoatAnimal");
		
		file.writeAttrStart();
		file.writeAttribute("m_uniqueId", m_uniqueId);
		file.writeAttribute("m_markAnimal", m_markAnimal);
		file.writeAttribute("m_displayName", m_displayName);
		file.writeAttribute("m_brisketTag", m_brisketTag);
		file.writeAttribute("m_tattoo", m_tattoo);
		file.writeAttribute("m_plasticEarTag", m_plasticEarTag);
		file.writeAttribute("m_metalEarTag", m_metalEarTag);
		file.writeAttribute("m_name", m_name);
		file.writeAttribute("m_breed", m_breed);
		file.writeAttribute("m_birthDate", m_birthDate);
		file.writeAttribute("m_birthWeight", m_birthWeight);
		file.writeAttribute("m_status", m_status);
		file.writeAttribute("m_gender", m_gender);
		file.writeAttribute("m_birthEase", m_birthEase);
		file.writeAttribute("m_horns", m_horns);
		file.writeAttribute("m_damId", m_damId);
		file.writeAttribute("m_sireId", m_sireId);
		file.writeAttribute("m_pureBread", m_pureBread);
		file.writeAttribute("m_description", m_description);
		file.writeAttribute("m_raised", m_raised);
		file.writeAttribute("m_weaningDate", m_weaningDate);
		file.writeAttribute("m_yearlingDate", m_yearlingDate);
		file.writeAttribute("m_weaningWeight", m_weaningWeight);
		file.writeAttribute("m_yearlingWeight", m_yearlingWeight);
		file.writeAttribute("m_markForSale", m_markForSale);
		file.writeAttribute("m_color", m_color);
		file.writeAttribute("m_isTwin", m_isTwin);
		file.writeAttribute("m_isStocker", m_isStocker);
		file.writeAttribute("m_surrogateDamId", m_surrogateDamId);
		file.writeAttribute("m_breederId", m_breederId);
		file.writeAttribute("m_group", m_group);
		file.writeAttribute("m_showTitle", m_showTitle);
		file.writeAttribute("m_productionTitle", m_productionTitle);
		file.writeAttribute("m_linearAppraisalDate", m_linearAppraisalDate);
		file.writeAttribute("m_generalAppearanceScore", m_generalAppearanceScore);
		file.writeAttribute("m_bodyCapacityScore", m_bodyCapacityScore);
		file.writeAttribute("m_mammaryScore", m_mammaryScore);
		file.writeAttribute("m_dairyCharacterScore", m_dairyCharacterScore);
		file.writeAttribute("m_linearAppraisalScore", m_linearAppraisalScore);
				
		file.writeAttribute("m_microchip", m_microchip);
		
		file.writeAttribute("m_markings", m_markings);

		file.writeAttribute("m_isTriplet", m_isTriplet);
		file.writeAttribute("m_isQuadruplet", m_isQuadruplet);

		// The registration number is copied out of the purebred data so it sits with the other
		// attributes.
		file.writeAttribute("m_registrationNumber", m_pureBreadData.getRegistrationNumber());
		
		// Add the image index and image files list to the attributes.
		file.writeAttribute("m_imageIndex", m_imageIndex);
		
		StringBuffer imageData = new StringBuffer();
		// The image list is packed into one attribute as a count followed by one ImageFile element
		// per file name.
		imageData.append("<m_count>" + m_imageFiles.length + "</m_count>\n");
		for(int idx=0; idx<m_imageFiles.length; idx++)
		{
			imageData.append("<ImageFile>" + RanchCalculator.getImageNameFromPathAndUpdateImageFolders(m_imageFiles[idx]) + "</ImageFile>\n");
		}
		file.writeAttribute("m_imageFiles", imageData.toString());
		
		// The attribute block must be closed before writing the purebred data and the lists, which
		// are written as nested content.
		file.writeAttrEnd();

		file.writeAttribute("m_pureBreadData", m_pureBreadData);
		
		// Write each of the list elements
		file.writeList("m_notes", m_notes);
		file.writeList("m_gestationData", m_gestationData);
		file.writeList("m_animalEventData", m_animalEventData);
		file.writeList("m_animalIDRecordData", m_animalIDRecordData);
		file.writeList("m_feedEvents", m_feedEvents);
		file.writeList("m_lactationRecords", m_lactationRecords);

		file.writeEndToken("GoatAnimal");
	}

	
	@Override
	public void readXML(RMXMLFile data) throws IOException {
		String attributes = data.readAttributes();
		
		m_uniqueId = RMXMLFile.getIDAttribute(attributes, "m_uniqueId");
		m_markAnimal = RMXMLFile.getBooleanAttribute(attributes, "m_markAnimal");
		
		m_displayName = RMXMLFile.getStringAttribute(attributes, "m_displayName");
		
		m_brisketTag = RMXMLFile.getStringAttribute(attributes, "m_brisketTag");
		m_tattoo = RMXMLFile.getStringAttribute(attributes, "m_tattoo");
		m_plasticEarTag = RMXMLFile.getStringAttribute(attributes, "m_plasticEarTag");
		m_metalEarTag = RMXMLFile.getStringAttribute(attributes, "m_metalEarTag");
		
		m_name = RMXMLFile.getStringAttribute(attributes, "m_name");
		m_breed = RMXMLFile.getIDAttribute(attributes, "m_breed");
		// Fills the existing m_birthDate object in place instead of assigning a new one. The other
		// Date fields are read the same way.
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
		
		m_group = RMXMLFile.getStringAttribute(attributes, "m_group");
		
		m_showTitle = RMXMLFile.getStringAttribute(attributes, "m_showTitle");
		
		m_productionTitle = 
			RMXMLFile.getStringAttribute(attributes, "m_productionTitle");
		
		RMXMLFile.getAttribute(attributes, "m_linearAppraisalDate", m_linearAppraisalDate);
		
		m_generalAppearanceScore = 
			RMXMLFile.getStringAttribute(attributes, "m_generalAppearanceScore");
		
		m_bodyCapacityScore = 
			RMXMLFile.getStringAttribute(attributes, "m_bodyCapacityScore");
		
		m_mammaryScore = 
			RMXMLFile.getStringAttribute(attributes, "m_mammaryScore");
		
		m_dairyCharacterScore = 
			RMXMLFile.getStringAttribute(attributes, "m_dairyCharacterScore");
		
		m_linearAppraisalScore = 
			RMXMLFile.getStringAttribute(attributes, "m_linearAppraisalScore");
		
		m_microchip = 
			RMXMLFile.getStringAttribute(attributes, "m_microchip");
		m_markings = 
			RMXMLFile.getStringAttribute(attributes, "m_markings");
		
		m_isTriplet = RMXMLFile.getBooleanAttribute(attributes, "m_isTriplet");
		m_isQuadruplet = RMXMLFile.getBooleanAttribute(attributes, "m_isQuadruplet");

		m_imageIndex = RMXMLFile.getIntAttribute(attributes, "m_imageIndex");
		// When the attribute is absent or blank, m_imageFiles keeps its current value, which is
		// the empty array on a fresh object.
		String imageFileData = RMXMLFile.getStringAttribute(attributes, "m_imageFiles");
		if (imageFileData != null && !imageFileData.trim().equals("")) {
			RMXMLBuffer imageBuffer = new RMXMLBuffer(imageFileData);
			// The image list is nested inside a single attribute string and parsed with its own
			// buffer, apart from the main file cursor.
			int imageCount = imageBuffer.readThroughListCount();
			m_imageFiles = new String[imageCount];
			for (int idx = 0; idx < imageCount; idx++) {
				m_imageFiles[idx] = RMXMLBuffer.getStringAttribute(
					imageBuffer.readThrough("ImageFile"), "ImageFile");
			}
		}
		
		// Read here with the other attributes but applied only after the purebred data object is
		// built, since the number is stored on that object.
		String regNo = RMXMLFile.getStringAttribute(attributes, "m_registrationNumber");

		
		// PurebredData comes right after the attributes. It is read whole so m_moduleType can
		// choose the class that parses it.
		String purebredData = data.readThrough("PurebredData");
		
		
		RMXMLBuffer xmlBuffer = new RMXMLBuffer(purebredData);
		String typeAttrs = xmlBuffer.readAttributes();
		String mouduleType = RMXMLBuffer.getStringAttribute(typeAttrs, "m_moduleType");
		
		if (mouduleType.equals("DefaultPurebredData")) {
			DefaultPurebredData newData = new DefaultPurebredData();
			newData.readXML(purebredData);
			m_pureBreadData = newData;
		}
		
		m_pureBreadData.setRegistrationNumber(regNo);
		
		
		// Each JournalEntry reads its own element from the shared file cursor. The readThrough
		// after the loop then moves past the list's closing tag.
		int count = data.readThroughListCount();
		m_notes = new JournalEntry[count];
		for (int idx = 0; idx < count; idx++) {
			m_notes[idx] = new JournalEntry();
			m_notes[idx].readXML(data);
		}
		data.readThrough("m_notes");
		
		count = data.readThroughListCount();
		m_gestationData = new GestationData[count];
		for (int idx = 0; idx < count; idx++) {
			m_gestationData[idx] = new GestationData();
			m_gestationData[idx].readXML(data);
		}
		data.readThrough("m_gestationData");
		
		// Events are compacted as they are read. Each kept event goes to slot idx - skipped, so
		// the array stays dense once some events are dropped.
		count = data.readThroughListCount();
		
		// Counts Calved and Drafted events dropped when SYNCH_MODE is not 1. For example, 5 events
		// with 2 dropped fill slots 0 to 2, and the array is then cut to length 3.
		int skipped = 0;
		
		m_animalEventData = new AnimalEvent[count];
		
		for (int idx = 0; idx < count; idx++) {
			
			// The whole AnimalEvent element is read into a string first, so its m_eventClassType
			// can pick the subclass that parses it.
			String eventData = data.readThrough("AnimalEvent");
			xmlBuffer = new RMXMLBuffer(eventData);
			String eventAttrs = xmlBuffer.readAttributes();
			String eventType = RMXMLBuffer.getStringAttribute(eventAttrs, "m_eventClassType");
			
			if (eventType.equals("AIAnimalEvent")) {
				AIAnimalEvent newEvent = new AIAnimalEvent();
				newEvent.readXML(eventData);
				m_animalEventData[idx - skipped] = newEvent;
			} else if (eventType.equals("AnimalCalvedEvent")) {
				// for goats this is a AnimalBirthedEvent
				if (RMSynchManager.SYNCH_MODE == 1) {
					AnimalBirthedEvent newEvent = new AnimalBirthedEvent();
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
			} else if (eventType.equals("ShearAnimalEvent")) {
				ShearAnimalEvent newEvent = new ShearAnimalEvent();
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
		
		// drop the trailing slots left by skipped events
		if (skipped > 0) {
			
			AnimalEvent[] newEvents = new AnimalEvent[m_animalEventData.length - skipped];
			for (int idx = 0; idx < newEvents.length; idx++)
				newEvents[idx] = m_animalEventData[idx];
			m_animalEventData = newEvents;
		}
		
		// Runs after trimming, so the slots left empty by skipped events are gone before events
		// are reordered.
		fixEventOrder();
		
		// Moves past the closing tag of the event list only after every AnimalEvent element has
		// been read.
		data.readThrough("m_animalEventData");
		
		count = data.readThroughListCount();
		m_animalIDRecordData = new AnimalIDRecord[count];
		for (int idx = 0; idx < count; idx++) {
			m_animalIDRecordData[idx] = new AnimalIDRecord();
			m_animalIDRecordData[idx].readXML(data);
		}
		data.readThrough("m_animalIDRecordData");
		
		count = data.readThroughListCount();
		
		m_feedEvents = new FeedApplicationEvent[count];
		
		// Unlike the other lists, the feed list is read as one block and its elements are parsed
		// from that buffer. Each element is tagged FencedLocationEvent.
		String feedEventData = data.readThrough("m_feedEvents");
		RMXMLBuffer feedBuffer = new RMXMLBuffer(feedEventData);
		for (int idx = 0; idx < count; idx++) {
			m_feedEvents[idx] = new FeedApplicationEvent();
			m_feedEvents[idx].readXML(feedBuffer.readThrough("FencedLocationEvent"));
		}
		
		count = data.readThroughListCount();
		m_lactationRecords = new LactationRecord[count];
		for (int idx = 0; idx < count; idx++) {
			m_lactationRecords[idx] = new LactationRecord();
			m_lactationRecords[idx].readXML(data);
		}
		data.readThrough("m_lactationRecords");
		
		// Consumes this animal's closing tag so the next reader starts at the following record.
		data.readThrough("GoatAnimal");	
		
	}

	/**
	 * Reading from a string does nothing for this type. Only the RMXMLFile overload restores
	 * state.
	 */
	@Override
	public void readXML(String file) {
		
	}

  	//end change history declarations

/** This method applies a changeset to this object's data fields
 @param file (RMXMLFile) the RMXMLFile to read the changset from that should be applied to this object.
 @param incomingDevice (String) the ID of the device the contained the incoming data record to be 
   merged with this object
 @param incomingObjectId (String) the id of the object changeset that is going to be merged with this object.
 @return - (boolean) true if the changes were applied, false if an error occurred
 */
@Override
public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId) throws IOException  
{
	try
	{
		// The object is marked dirty before anything is read, so it stays dirty even when reading
		// fails partway and false is returned.
		m_isDirty = true;
		String attributes = file.readAttributes();
		// The change count drives the loop. With a count of zero, no records are read and the
		// reader goes straight to the closing GoatAnimal element.
		int changeCount = RMXMLFile.getIntAttribute(attributes, "m_changeCount");
		for (int abc = 0; abc < changeCount; abc++) 
		{
			// Each pass starts by seeking the next EntityChangeRecord. Its attributes hold the
			// record type, the sync index stamp and the attribute id.
			file.readToNext("EntityChangeRecord");
			attributes = file.readAttributes();
		  	int changeRecordType = RMXMLFile.getIntAttribute(attributes, "m_recordType");
		  	long synchIndexStamp = RMXMLFile.getLongAttribute(attributes, "m_synchIndexStamp");
		  	String attributeId = RMXMLFile.getStringAttribute(attributes, "m_attributeId");
		  	// Record type 0 is a change to a single attribute. Every other type is handled as a
		  	// list element change.
		  	if (changeRecordType == 0) {
		  		// The merge decision must be taken before this change is pushed into the history
		  		// on the master. Otherwise it would be compared against itself. decisionCode 1
		  		// marks a conflict with a local change made on decision.impactedDeviceId. In that
		  		// case a message is sent only when the stored value really differs from the
		  		// incoming one.
		  		ChangeHistoryMergeDecision decision = m_changeHistory.getElementMergeDecision(synchIndexStamp, m_uniqueId, attributeId);
		  		// Reading through Value consumes the value element. This leaves the reader just
		  		// before the closing EntityChangeRecord that the end of the loop reads through.
		  		String value = file.readThrough("Value");
		  		//record the change if this is the master.
		  		if (RanchManagerDataModel.getInstance().getIsMaster()) {
		  			ElementChangeRecord cr = new ElementChangeRecord(m_uniqueId, attributeId);
		  			cr.setDeviceId(incomingDevice);
		  			m_changeHistory.pushChange(cr);
		  		}
		  		//apply changes to entity if necessary
		  		if (attributeId.equals("m_markAnimal")) {
		  			// Boolean flags raise a conflict message only when the flag actually flips.
		  			boolean newValue = RMXMLFile.getBooleanAttribute(value, "m_markAnimal");
		  			if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT && m_markAnimal != newValue) {
			  				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Mark Animal Indicator", incomingDevice, decision.impactedDeviceId);
		  			}
		   			m_markAnimal = newValue;
		  		}
				else if (attributeId.equals("m_displayName")) {
		  			// Incoming strings are trimmed before they are compared and stored. A value
		  			// that differs only in surrounding whitespace therefore raises no conflict
		  			// message.
		  			String newValue = RMXMLFile.getStringAttribute(value, "m_displayName").trim();
		  			if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT && !m_displayName.equals(newValue)) {
		  				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Display Name", incomingDevice, decision.impactedDeviceId);
		  			}
		  			m_displayName = newValue;
	  			}
		  		else if (attributeId.equals("m_brisketTag")) {
		  			String newValue = RMXMLFile.getStringAttribute(value, "m_brisketTag").trim();
		  			if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT && !m_brisketTag.equals(newValue)) {
		  				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Neck Tag", incomingDevice, decision.impactedDeviceId);
		  			}
		  			m_brisketTag = newValue;
		  		}
		  		else if (attributeId.equals("m_tattoo")) {
		  			String newValue = RMXMLFile.getStringAttribute(value, "m_tattoo").trim();
		  			if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT && !m_tattoo.equals(newValue)) {
		  				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Tattoo", incomingDevice, decision.impactedDeviceId);
		  			}
		  			m_tattoo = newValue;
		  		}
		  		else if (attributeId.equals("m_plasticEarTag")) {
		  			String newValue = RMXMLFile.getStringAttribute(value, "m_plasticEarTag").trim();
		  			if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT && !m_plasticEarTag.equals(newValue)) {
		  				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Plastic Tag", incomingDevice, decision.impactedDeviceId);
		  			}
		  			m_plasticEarTag = newValue;
		  		}
		  		else if (attributeId.equals("m_metalEarTag")) {
		  			String newValue = RMXMLFile.getStringAttribute(value, "m_metalEarTag").trim();
		  			if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT && !m_metalEarTag.equals(newValue)) {
		  				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Metal Tag", incomingDevice, decision.impactedDeviceId);
		  			}
		  			m_metalEarTag = newValue;
		  		}
		  		else if (attributeId.equals("m_name")) {
		  			String newValue = RMXMLFile.getStringAttribute(value, "m_name").trim();
		  			if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT && !m_name.equals(newValue)) {
		  				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Name", incomingDevice, decision.impactedDeviceId);
		  			}
		  			m_name = newValue;
		  		}
		  		else if (attributeId.equals("m_breed")) {
		  			// Breed is read as an id attribute, like dam, sire, surrogate dam and breeder.
		  			// It is trimmed the same way as plain strings.
		  			String newValue = RMXMLFile.getIDAttribute(value, "m_breed").trim();
		  			if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT && !m_breed.equals(newValue)) {
		  				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Breed", incomingDevice, decision.impactedDeviceId);
		  			}
		  			m_breed = newValue;
		  		}
		  		else if (attributeId.equals("m_birthDate")) {
		  			// The Date is filled in place by getAttribute. A fresh instance is used so the
		  			// stored date is never changed before the comparison.
		  			Date newValue = new Date();
		  			RMXMLFile.getAttribute(value, "m_birthDate", newValue);
		  			if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT && !m_birthDate.equals(newValue)) {
		  				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Birth Date", incomingDevice, decision.impactedDeviceId);
		  			}
		  			m_birthDate = newValue;
		  		}
		  		else if (attributeId.equals("m_birthWeight")) {
		  			String newValue = RMXMLFile.getStringAttribute(value, "m_birthWeight").trim();
		  			if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT && !m_birthWeight.equals(newValue)) {
		  				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Birth Weight", incomingDevice, decision.impactedDeviceId);
		  			}
		  			m_birthWeight = newValue;
		  		}
		  		else if (attributeId.equals("m_status")) {
		  			// Status, gender, horns and image index are compared as ints. A message is
		  			// sent only when the number changes.
		  			int newValue = RMXMLFile.getIntAttribute(value, "m_status");
		  			if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT && m_status != newValue) {
		  				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Status", incomingDevice, decision.impactedDeviceId);
		  			}
				   	m_status = newValue;
				}
				else if (attributeId.equals("m_gender")) {
					int newValue = RMXMLFile.getIntAttribute(value, "m_gender");
		  			if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT && m_gender != newValue) {
		  				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Gender", incomingDevice, decision.impactedDeviceId);
		  			}
				 	m_gender = newValue;
				}
				else if (attributeId.equals("m_birthEase")) {
					String newValue = RMXMLFile.getStringAttribute(value, "m_birthEase").trim();
			  		if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT && !m_birthEase.equals(newValue)) {
			  			RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Birth Ease", incomingDevice, decision.impactedDeviceId);
			  		}
		     		m_birthEase = newValue;
		    	}
		   		else if (attributeId.equals("m_horns")) {
		   			int newValue = RMXMLFile.getIntAttribute(value, "m_horns");
		    		if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT && m_horns != newValue) {
		    			RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Horns", incomingDevice, decision.impactedDeviceId);
		    		}
		    		m_horns = newValue;
				}
	    		else if (attributeId.equals("m_damId")) {
	    			// Parent and breeder references are plain id strings. Only the id is replaced
	    			// here; no related animal is looked up.
	    			String newValue = RMXMLFile.getIDAttribute(value, "m_damId").trim();
	      			if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT && !m_damId.equals(newValue)) {
	      				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Dam", incomingDevice, decision.impactedDeviceId);
	      			}
	     			m_damId = newValue;
	    		}
		  		else if (attributeId.equals("m_sireId")) {
		  			String newValue = RMXMLFile.getIDAttribute(value, "m_sireId").trim();
		  			if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT && !m_sireId.equals(newValue)) {
		  				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Sire", incomingDevice, decision.impactedDeviceId);
		  			}
		   			m_sireId = newValue;
		  		}
		  		else if (attributeId.equals("m_pureBread")) {
		   			boolean newValue = RMXMLFile.getBooleanAttribute(value, "m_pureBread");
		  			if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT && m_pureBread != newValue) {
		  				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Purebred Indicator", incomingDevice, decision.impactedDeviceId);
		  			}
		  			m_pureBread = newValue;
		  		}
		  		else if (attributeId.equals("m_description")) {
		  			String newValue = RMXMLFile.getStringAttribute(value, "m_description").trim();
		  			if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT && !m_description.equals(newValue)) {
		  				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Description", incomingDevice, decision.impactedDeviceId);
		  			}
		   			m_description = newValue;
		  		}
		  		else if (attributeId.equals("m_raised")) {
		  			boolean newValue = RMXMLFile.getBooleanAttribute(value, "m_raised");
		  			if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT && m_raised != newValue) {
		  				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Raised Indicator", incomingDevice, decision.impactedDeviceId);
		  			}
		   			m_raised = newValue;
		  		}
		  		else if (attributeId.equals("m_weaningDate")) {
		  			Date newValue = new Date();
		  			RMXMLFile.getAttribute(value, "m_weaningDate", newValue);
		  			if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT && !m_weaningDate.equals(newValue))	{
		  				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "1st Weight Date", incomingDevice, decision.impactedDeviceId);
		  			}
		   			m_weaningDate = newValue;
		  		}
		  		else if (attributeId.equals("m_yearlingDate")) {
		  			Date newValue = new Date();
		  			RMXMLFile.getAttribute(value, "m_yearlingDate", newValue);
		  			if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT && !m_yearlingDate.equals(newValue)) {
		  				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "2nd Weight Date", incomingDevice, decision.impactedDeviceId);
		  			}
		   			m_yearlingDate = newValue;
		  		}
		  		else if (attributeId.equals("m_weaningWeight")) {
		  			String newValue = RMXMLFile.getStringAttribute(value, "m_weaningWeight").trim();
		  			if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT && !m_weaningWeight.equals(newValue)) {
		  				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "1st Weight", incomingDevice, decision.impactedDeviceId);
		  			}
		   			m_weaningWeight = newValue;
		  		}
		  		else if (attributeId.equals("m_yearlingWeight")) {
		  			String newValue = RMXMLFile.getStringAttribute(value, "m_yearlingWeight").trim();
		   			if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT && !m_yearlingWeight.equals(newValue)) {
		  				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "2nd Weight", incomingDevice, decision.impactedDeviceId);
		  			}
		  			m_yearlingWeight = newValue;
		  		}
		  		else if (attributeId.equals("m_markForSale")) {
		   			boolean newValue = RMXMLFile.getBooleanAttribute(value, "m_markForSale");   		
		  			if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT && m_markForSale != newValue) {
		  				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Mark for Sale Indicator", incomingDevice, decision.impactedDeviceId);
		  			}
		    		m_markForSale = newValue;
		  		}
		  		else if (attributeId.equals("m_color")) {
		  			String newValue = RMXMLFile.getStringAttribute(value, "m_color").trim();
		  			if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT && !m_color.equals(newValue)) {
		  				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Color", incomingDevice, decision.impactedDeviceId);
		  			}
		   			m_color = newValue;
		 		 }
		  		else if (attributeId.equals("m_isTwin")) {
		  			boolean newValue = RMXMLFile.getBooleanAttribute(value, "m_isTwin");
		  			if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT && m_isTwin != newValue) {
		  				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Twin Indicator", incomingDevice, decision.impactedDeviceId);
		  			}
		   			m_isTwin = newValue;
		  		}
		  		else if (attributeId.equals("m_isStocker")) {
		  			boolean newValue = RMXMLFile.getBooleanAttribute(value, "m_isStocker");
		  			if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT && m_isStocker != newValue) {
		  				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Mark as Feeder Indicator", incomingDevice, decision.impactedDeviceId);
					}
					m_isStocker = newValue;
		  		}
				else if (attributeId.equals("m_surrogateDamId")) {
					String newValue = RMXMLFile.getIDAttribute(value, "m_surrogateDamId").trim();
		 			if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT && !m_surrogateDamId.equals(newValue)) {
		 				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Surrogate Dam", incomingDevice, decision.impactedDeviceId);
		 			}
		  			m_surrogateDamId = newValue;
				}
		  		else if (attributeId.equals("m_breederId")) {
		  			String newValue = RMXMLFile.getIDAttribute(value, "m_breederId").trim();
		 			if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT && !m_breederId.equals(newValue)) {
		 					RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Breeder", incomingDevice, decision.impactedDeviceId);
		 			}
		 			m_breederId = newValue;
				}
				else if (attributeId.equals("m_group")) {
		  			String newValue = RMXMLFile.getStringAttribute(value, "m_group").trim();
		 			if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT && !m_group.equals(newValue)) {
		 				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Group", incomingDevice, decision.impactedDeviceId);
		  			}
		  			m_group = newValue;
		  		}
		   		else if (attributeId.equals("m_showTitle")) {
		   			String newValue = RMXMLFile.getStringAttribute(value, "m_showTitle").trim();
		  			if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT && !m_showTitle.equals(newValue)) {
		  				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Show Title", incomingDevice, decision.impactedDeviceId);
		  			}
		  			m_showTitle = newValue;
		  		}
				else if (attributeId.equals("m_productionTitle")) {
		  			String newValue = RMXMLFile.getStringAttribute(value, "m_productionTitle").trim();
		  			if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT && !m_productionTitle.equals(newValue))	{
		  			RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Production Title", incomingDevice, decision.impactedDeviceId);
		  			}
		    		m_productionTitle = newValue;
		    	}
				else if (attributeId.equals("m_linearAppraisalDate")) {
		  			Date newValue = new Date();
		  			RMXMLFile.getAttribute(value, "m_linearAppraisalDate", newValue);
		  			if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT && !m_linearAppraisalDate.equals(newValue)) {
		  				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Linear Appraisal Date", incomingDevice, decision.impactedDeviceId);
		  				}
		    		m_linearAppraisalDate = newValue;
		    	}
				else if (attributeId.equals("m_generalAppearanceScore")) {
		  			String newValue = RMXMLFile.getStringAttribute(value, "m_generalAppearanceScore").trim();
		  			if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT && !m_generalAppearanceScore.equals(newValue)) {
		  				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "General Appearance Score", incomingDevice, decision.impactedDeviceId);
		  			}
		    		m_generalAppearanceScore = newValue;
		    	}
				else if (attributeId.equals("m_bodyCapacityScore")) {
		  			String newValue = RMXMLFile.getStringAttribute(value, "m_bodyCapacityScore").trim();
		  			if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT && !m_bodyCapacityScore.equals(newValue)) {
		  				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Body Capacity Score", incomingDevice, decision.impactedDeviceId);
		  			}
		    		m_bodyCapacityScore = newValue;
		    	}
				else if (attributeId.equals("m_mammaryScore")) {
		  			String newValue = RMXMLFile.getStringAttribute(value, "m_mammaryScore").trim();
		  			if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT && !m_mammaryScore.equals(newValue)) {
		  				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Mammary Score", incomingDevice, decision.impactedDeviceId);
		  			}
		   			m_mammaryScore = newValue;
		  		}
				else if (attributeId.equals("m_dairyCharacterScore")) {
		  			String newValue = RMXMLFile.getStringAttribute(value, "m_dairyCharacterScore").trim();
		  			if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT && !m_dairyCharacterScore.equals(newValue)) {
		  				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Dairy Character Score", incomingDevice, decision.impactedDeviceId);
		  			}
		    		m_dairyCharacterScore = newValue;
		    	}
				else if (attributeId.equals("m_linearAppraisalScore")) {
		  			String newValue = RMXMLFile.getStringAttribute(value, "m_linearAppraisalScore").trim();
					if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT && !m_linearAppraisalScore.equals(newValue)) {
						RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Linear Appraisal Score", incomingDevice, decision.impactedDeviceId);
		  			}
		  			m_linearAppraisalScore = newValue;
		   		}
				else if (attributeId.equals("m_microchip")) {
		  			String newValue = RMXMLFile.getStringAttribute(value, "m_microchip").trim();
		  			if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT && !m_microchip.equals(newValue)) {
		  				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Microchip", incomingDevice, decision.impactedDeviceId);
		  			}
		  			m_microchip = newValue;
		  		}
				else if (attributeId.equals("m_markings")) {
		  			String newValue = RMXMLFile.getStringAttribute(value, "m_markings").trim();
		  			if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT && !m_markings.equals(newValue)) {
		  				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Markings", incomingDevice, decision.impactedDeviceId);
		  			}
		   			m_markings = newValue;
		  		}
		 		else if (attributeId.equals("m_isTriplet")) {
		  			boolean newValue = RMXMLFile.getBooleanAttribute(value, "m_isTriplet");
		  			if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT && m_isTriplet != newValue) {
		  				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Triplet Indicator", incomingDevice, decision.impactedDeviceId);
		  			}
		   			m_isTriplet = newValue;
		  		}
		  		else if (attributeId.equals("m_isQuadruplet")) {
		  			boolean newValue = RMXMLFile.getBooleanAttribute(value, "m_isQuadruplet");
		  			if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT && m_isQuadruplet != newValue) {
		  				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Quadruplet Indicator", incomingDevice, decision.impactedDeviceId);
		  			}
		   			m_isQuadruplet = newValue;
		  		}
		  		else if (attributeId.equals("m_registrationNumber")) {
		  			// The registration number is stored inside the purebred data object, not in a
		  			// field of its own.
		  			String newValue = RMXMLFile.getStringAttribute(value, "m_registrationNumber").trim();
		  			if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT && !m_pureBreadData.getRegistrationNumber().equals(newValue)) {
		  				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Registration Number", incomingDevice, decision.impactedDeviceId);
		  			}
		   			m_pureBreadData.setRegistrationNumber(newValue);
		  		}
				else if (attributeId.equals("m_imageIndex")) {
		  			int newValue = RMXMLFile.getIntAttribute(value, "m_imageIndex");
		  			if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT && m_imageIndex != newValue) {
		  				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Image Index", incomingDevice, decision.impactedDeviceId);
		  			}
		  			m_imageIndex = newValue;
			 	}
				else if (attributeId.equals("m_imageFiles")) {
					// For image files, an overwrite message is sent on every conflict, without
					// comparing old and new lists.
					if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
						RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Image Files", incomingDevice, decision.impactedDeviceId);
					}
					// The image list is an embedded XML fragment. It holds a list count followed
					// by that many ImageFile elements.
					String imageFileData = RMXMLFile.getStringAttribute(value, "m_imageFiles");
		  			RMXMLBuffer imageBuffer = new RMXMLBuffer(imageFileData);
		  			int imageCount = imageBuffer.readThroughListCount();
		  			// The whole array is replaced, not merged. A count of zero leaves an empty
		  			// list.
		  			m_imageFiles = new String[imageCount];
		  			for (int idx = 0; idx < imageCount; idx++) {
		  				m_imageFiles[idx] = RMXMLBuffer.getStringAttribute(imageBuffer.readThrough("ImageFile"), "ImageFile");
		  			}
		  		}
				else if (attributeId.equals("m_pureBreadData")) {
					// Purebred data is embedded XML whose m_moduleType selects the class. Only
					// DefaultPurebredData is built. Any other type leaves the current purebred
					// data unchanged, but a conflict message is still sent.
					String purebredData = RMXMLFile.getAttribute(value, "m_pureBreadData");
					RMXMLBuffer xmlBuffer = new RMXMLBuffer(purebredData);
					String typeAttrs = xmlBuffer.readAttributes();
					String mouduleType = RMXMLBuffer.getStringAttribute(typeAttrs, "m_moduleType");
					if (mouduleType.equals("DefaultPurebredData")) {
						DefaultPurebredData newData = new DefaultPurebredData();
						newData.readXML(purebredData);
						m_pureBreadData = newData;
					}
					if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
						RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Purebred Data", incomingDevice, decision.impactedDeviceId);
					}
				}
		  		// After any conflicting attribute change, the local change record is reassigned to
		  		// the incoming device. This matches the value now stored, which is always the
		  		// incoming one, whatever the decision.
		  		if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
		  			decision.localChangeRecord.setDeviceId(incomingDevice);
		 	 	}
		  	} else { //It's a list element change
		  		// List element records carry their own change type. The code treats 2 as delete, 0
		  		// as insert and anything else as a change of an existing element. The element is
		  		// identified by m_uniqueId, and objectDesc is used only in messages and history.
		  		int listChangeType = RMXMLFile.getIntAttribute(attributes, "m_listChangeType");
		  		String uniqueId = RMXMLFile.getIDAttribute(attributes, "m_uniqueId");
		  		String objectDesc = RMXMLFile.getStringAttribute(attributes, "m_objectDesc");
		  		// This positions the reader at the Value element. Insert paths that read with
		  		// readThrough take the value as a string. Paths that pass file to readXML read
		  		// directly from this position.
		  		file.readToNext("Value");
		  		//apply changes to entity if necessary
				if (attributeId.equals("m_notes")) {
					JournalEntry note = getNoteById(uniqueId);
					ChangeHistoryMergeDecision decision = m_changeHistory.getListElementMergeDecision(synchIndexStamp, m_uniqueId, attributeId, uniqueId, listChangeType);
					// Only decision codes 0 and 1 apply the change. With any other code the
					// element is left as it is, and its value is skipped by the readThrough at the
					// end of the loop.
					if (decision.decisionCode == ChangeHistory.MERGE_ACTION_ACCEPT || decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
						if (listChangeType == ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE)
	 			   		{
	 			   			// A null lookup means the note is already gone. A repeated delete of
	 			   			// the same id then changes nothing and records no history.
	 			   			if (note != null )
	 			   			{
	 			   				// Deletion copies every element except the match into an array one
	 			   				// shorter. For [A, B, C], removing B gives idx 0 → A, then B is
	 			   				// hit at idx 1 and C is shifted in, so the result is [A, C]. The
	 			   				// loop stops before the last slot, so a match there is found only
	 			   				// by the check after the loop.
	 			   				JournalEntry[] newNotes = new JournalEntry[m_notes.length - 1];
	 			   				boolean found = false;
	 			   				for (int idx = 0; idx < m_notes.length - 1; idx++)
	 			   				{
	 			   					if (m_notes[idx].getUniqueId().equals(uniqueId)){
	 			   						found = true;
	 			   						newNotes[idx] = m_notes[idx + 1]; 
	 			   					}
	 			   					else if (found) {
	 			   						newNotes[idx] = m_notes[idx + 1]; 
	 			   					}
	 			   					else {
	 			   						newNotes[idx] = m_notes[idx];
	 			   					}
	 			   				}
	 			   				// A single-element list gives a zero-length array and a loop that
	 			   				// never runs, so the match has to be detected here.
	 			   				if (m_notes.length == 1 && m_notes[0].getUniqueId().equals(uniqueId)) {
	 			   					found = true;
	 			   				}
	 			   				// The last element is never compared inside the loop. This check
	 			   				// covers a match at the end. For [A, B] with B removed, the loop
	 			   				// copies A and this sets found.
	 			   				if (m_notes.length > 1 && m_notes[m_notes.length - 1].getUniqueId().equals(uniqueId)) {
	 			   					found = true;
	 			   				}
	 			   				// The list is replaced only when the id was actually present.
	 			   				// Change history and messages are skipped when nothing was
	 			   				// removed.
	 			   				if (found)
	 			   				{
	 			   					m_notes = newNotes;
	 			   					//send message and reset device ID
									if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
					  					RanchManagerDataModel.sendEntityDeleteOverwriteMessage("A Note from " + objectDesc + " within " + getUniqueDisplayName() + " in the" + incomingObjectId + " Module", incomingDevice, decision.impactedDeviceId);
										decision.localChangeRecord.setDeviceId(incomingDevice);
										}
									if (RanchManagerDataModel.getInstance().getIsMaster()) {
										ListElementChangeRecord cr = new ListElementChangeRecord(m_uniqueId, "m_notes", uniqueId, ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, objectDesc);
									  	cr.setDeviceId(incomingDevice);
									  	m_changeHistory.pushChange(cr);
									}
	 			   				}
	 			   			}
	 			   		}
			   			else { //insert or change
			   				if (note == null) { //insert
					   			note = new JournalEntry();
							   	String value = file.readThrough("Value");
							   	// A note is inserted only when the value contains an EventEntry
							   	// element. Otherwise the new JournalEntry is discarded and nothing
							   	// is recorded.
							   	int pos = value.indexOf("EventEntry");
							   	if (pos != -1) {
							   		//create new note array to switch out.
							   		note.readXML(value);
							   		// Inserted elements are always appended at the end, growing
							   		// the array by one. An existing id never gets here, because it
							   		// goes to the change path instead.
							   		JournalEntry[] newNotes = new JournalEntry[m_notes.length + 1];
							   		for (int idx = 0; idx < m_notes.length; idx++) {
							   			newNotes[idx] = m_notes[idx];
							   		}
							   		newNotes[m_notes.length] = note;
							   		m_notes = newNotes;
							   		//send message and reset device ID
									 if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
										 RanchManagerDataModel.sendEntityInsertConflictMessage("A Note from " + objectDesc + " within " + getUniqueDisplayName() + " in the" + incomingObjectId + " Module", incomingDevice, decision.impactedDeviceId);
										 decision.localChangeRecord.setDeviceId(incomingDevice);
							 	 	}
									 if (RanchManagerDataModel.getInstance().getIsMaster())	{
										 ListElementChangeRecord cr = new ListElementChangeRecord(m_uniqueId, "m_notes", uniqueId, ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT, objectDesc);
							 			 cr.setDeviceId(incomingDevice);
							 			 m_changeHistory.pushChange(cr);
									 }
							   	}
			   				} 
			   				else {  //note exists so change record
						      	// The note is updated in place from the reader, so the array
						      	// itself is left unchanged.
						      	note.readXML(file);
						      	//send message and reset device ID
						      	if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
					 				RanchManagerDataModel.sendEntityUpdateConflictMessage("A Note from " + objectDesc + " within " + getUniqueDisplayName() + " in the" + incomingObjectId + " Module", incomingDevice, decision.impactedDeviceId);
					 				decision.localChangeRecord.setDeviceId(incomingDevice);
						 	 	}
								if (RanchManagerDataModel.getInstance().getIsMaster()) {
									ListElementChangeRecord cr = new ListElementChangeRecord(m_uniqueId, "m_notes", uniqueId, ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE, objectDesc);
								 	cr.setDeviceId(incomingDevice);
								 	m_changeHistory.pushChange(cr);
								}
			   				}
			   			}
					}
		    	}
		   		else if (attributeId.equals("m_gestationData")) {
		  			// Gestation records are looked up by id before the merge decision. A null
		  			// result selects insert, or makes a delete do nothing.
		  			GestationData record = getGestationRecordById(uniqueId);
				  	ChangeHistoryMergeDecision decision = m_changeHistory.getListElementMergeDecision(synchIndexStamp, m_uniqueId, attributeId, uniqueId, listChangeType);
			  		if (decision.decisionCode == ChangeHistory.MERGE_ACTION_ACCEPT || decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
				  		// Deletion is guarded by the lookup. A second delete of the same id finds
				  		// no record and does nothing.
				  		if (listChangeType == ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE) { //perform the delete. Put the whole thing in here to protect against multiple deletes
							if (record != null ) {
							   GestationData[] newRecords = new GestationData[m_gestationData.length - 1];
			 		  		   boolean found = false;
			 		  		   for (int idx = 0; idx < m_gestationData.length - 1; idx++)
			 		  		   {
			 		  		   	if (m_gestationData[idx].getUniqueId().equals(uniqueId)) {
			 		  		   		found = true;
			 		  		   		newRecords[idx] = m_gestationData[idx + 1];
			 		  		   	} else if (found) {
			 		  		   		newRecords[idx] = m_gestationData[idx + 1];
			 		  		   	} else {
			 		  		   		newRecords[idx] = m_gestationData[idx];
			 		  		   	}
			 		  		   }
							   if (m_gestationData.length == 1 && m_gestationData[0].getUniqueId().equals(uniqueId)) {
								   found = true;
							   }
							   if (m_gestationData.length > 1 && m_gestationData[m_gestationData.length - 1].getUniqueId().equals(uniqueId)) {
								   found = true;
							   }
			 		  	   	   if (found)
			 		  		   {
			 		  		   	m_gestationData = newRecords;
			 		  		   	//send message and reset device ID
			 		  			if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
							  			RanchManagerDataModel.sendEntityDeleteOverwriteMessage("A Gestation Record from " + objectDesc + " within " + getUniqueDisplayName() + " in the" + incomingObjectId + " Module", incomingDevice, decision.impactedDeviceId);
							  			decision.localChangeRecord.setDeviceId(incomingDevice);
							  		}
			 		  			if (RanchManagerDataModel.getInstance().getIsMaster()) {
			 		  				ListElementChangeRecord cr = new ListElementChangeRecord(m_uniqueId, "m_gestationData", uniqueId, ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, objectDesc);
			 		  				cr.setDeviceId(incomingDevice);
							  		m_changeHistory.pushChange(cr);
			 		  			}
			 		  		   }
							}
			  			}
				  		else { //insert or change
				  			if (record == null ) {  //insert
			 					record = new GestationData();
			 				 	String value = file.readThrough("Value"); 
			 				 	// A gestation record is inserted only when the value contains a
			 				 	// GestationData element. Otherwise nothing is added or recorded.
			 				 	int pos = value.indexOf("GestationData");
			 				 	if (pos != -1) {
			 			     		record.readXML(value);
			 						//create new array and switch out
			 						GestationData[] newRecords = new GestationData[m_gestationData.length + 1];
			 						for (int idx = 0; idx < m_gestationData.length; idx++) { 
			 							newRecords[idx] = m_gestationData[idx];
			 						}
			 			    		newRecords[m_gestationData.length] = record;
			 			    		m_gestationData = newRecords;
			 			    		//send message and reset device ID
							  		if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
							  			RanchManagerDataModel.sendEntityInsertConflictMessage("A Gestation Record from " + objectDesc + " within " + getUniqueDisplayName() + " in the" + incomingObjectId + " Module", incomingDevice, decision.impactedDeviceId);
							  			decision.localChangeRecord.setDeviceId(incomingDevice);	  	
							 	 	}
							  		if (RanchManagerDataModel.getInstance().getIsMaster()) {
							  			ListElementChangeRecord cr = new ListElementChangeRecord(m_uniqueId, "m_gestationData", uniqueId, ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT, objectDesc);
									  	cr.setDeviceId(incomingDevice);
									  	m_changeHistory.pushChange(cr);
							  		}
			 				 	}
			  				}	
				  			else {
				  				//change
								record.readXML(file);
								//send message and reset device ID
								if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
									RanchManagerDataModel.sendEntityUpdateConflictMessage("A Gestation Record from " + objectDesc + " within " + getUniqueDisplayName() + " in the" + incomingObjectId + " Module", incomingDevice, decision.impactedDeviceId);
							  		decision.localChangeRecord.setDeviceId(incomingDevice);
							 	}
					  			if (RanchManagerDataModel.getInstance().getIsMaster()) {
					  				ListElementChangeRecord cr = new ListElementChangeRecord(m_uniqueId, "m_gestationData", uniqueId, ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE, objectDesc);
							 		cr.setDeviceId(incomingDevice);
							 		m_changeHistory.pushChange(cr);
								}
					  		}
				  		}
				  	}
		 		}
				else if (attributeId.equals("m_animalEventData")) {
					// Event lookup works the same way. Its null result decides between the insert
					// path and the update path.
					AnimalEvent record = getAnimalEventById(uniqueId);
					ChangeHistoryMergeDecision decision = m_changeHistory.getListElementMergeDecision(synchIndexStamp, m_uniqueId, attributeId, uniqueId, listChangeType);
			  		if (decision.decisionCode == ChangeHistory.MERGE_ACTION_ACCEPT || decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
						if (listChangeType == ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE) {
							if (record != null ) {
							   AnimalEvent[] newRecords = new AnimalEvent[m_animalEventData.length - 1];
							   boolean found = false;
							   for (int idx = 0; idx < m_animalEventData.length - 1; idx++) {
								   if (m_animalEventData[idx].getUniqueId().equals(uniqueId)) {
									   found = true;
									   newRecords[idx] = m_animalEventData[idx + 1];
								   } else if (found) {
								   	newRecords[idx] = m_animalEventData[idx + 1];
								   } else {
								   	newRecords[idx] = m_animalEventData[idx];
								   }
							   }
							   if (m_animalEventData.length == 1 && m_animalEventData[0].getUniqueId().equals(uniqueId)) {
								   found = true;
							   }
							   if (m_animalEventData.length > 1 && m_animalEventData[m_animalEventData.length - 1].getUniqueId().equals(uniqueId)) {
								   found = true;
							   }
							   if (found) {
								   m_animalEventData = newRecords;
								   //send message and reset device ID
								  if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
									  RanchManagerDataModel.sendEntityDeleteOverwriteMessage(objectDesc + " within " + getUniqueDisplayName() + " in the" + incomingObjectId + " Module", incomingDevice, decision.impactedDeviceId);
									  decision.localChangeRecord.setDeviceId(incomingDevice);
								  }
								  if (RanchManagerDataModel.getInstance().getIsMaster()) {
									  ListElementChangeRecord cr = new ListElementChangeRecord(m_uniqueId, "m_animalEventData", uniqueId, ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, objectDesc);
									  cr.setDeviceId(incomingDevice);
									  m_changeHistory.pushChange(cr);
								  }
							   }
							}
						} else if (record == null && listChangeType == ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT) {
							String eventData = file.readThrough("Value");
							int pos = eventData.indexOf("AnimalEvent");
							if (pos != -1) {
							   //create the event matching the incoming class type
							   RMXMLBuffer xmlBuffer = new RMXMLBuffer(eventData);
							   String eventAttrs = xmlBuffer.readAttributes();
							   // The concrete event class is chosen by m_eventClassType. A name
							   // not listed here leaves newEvent null, so nothing is added and no
							   // history or message is produced.
							   String eventType = RMXMLBuffer.getStringAttribute(eventAttrs, "m_eventClassType");
							   AnimalEvent newEvent = null;
							   if (eventType.equals("AIAnimalEvent")) {
								   newEvent = new AIAnimalEvent();
								   newEvent.readXML(eventData);
							   } else if (eventType.equals("AnimalCalvedEvent")){
								   newEvent = new AnimalBirthedEvent();
								   newEvent.readXML(eventData);
							   } else if (eventType.equals("AnimalDeathEvent")) {
								   newEvent = new AnimalDeathEvent(); 
								   newEvent.readXML(eventData); 
							   } else if (eventType.equals("AnimalDraftedEvent")) {
								   newEvent = new AnimalDraftedEvent();
								   newEvent.readXML(eventData);
							   } else if (eventType.equals("CustomAnimalEvent")) {
								   newEvent = new CustomAnimalEvent();
								   newEvent.readXML(eventData);
							   } else if (eventType.equals("EmbryoTransplantEvent")) {
								   newEvent = new EmbryoTransplantEvent();
								   newEvent.readXML(eventData);
							   } else if (eventType.equals("InitialAnimalEvent")) {
								   newEvent = new InitialAnimalEvent();
								   newEvent.readXML(eventData);
							   } else if (eventType.equals("ShearAnimalEvent")) {
								   newEvent = new ShearAnimalEvent();
								   newEvent.readXML(eventData);
							   } else if (eventType.equals("PregCheckAnimalEvent")) {
								   newEvent = new PregCheckAnimalEvent();
								   newEvent.readXML(eventData);
							   } else if (eventType.equals("PurchaseAnimalEvent")) {
								   newEvent = new PurchaseAnimalEvent();
								   newEvent.readXML(eventData);
							   } else if (eventType.equals("ScoreAnimalEvent")) {
								   newEvent = new ScoreAnimalEvent();
								   newEvent.readXML(eventData);
							   } else if (eventType.equals("SellAnimalEvent")) {
								   newEvent = new SellAnimalEvent();
								   newEvent.readXML(eventData);
							   } else if (eventType.equals("ShowAnimalEvent")) {
								   newEvent = new ShowAnimalEvent();
								   newEvent.readXML(eventData);
							   } else if (eventType.equals("TreatAnimalEvent")) {
								   newEvent = new TreatAnimalEvent();
								   newEvent.readXML(eventData);
							   } else if (eventType.equals("ParasiteTestsEvent")) {
								   newEvent = new ParasiteTestsEvent();
								   newEvent.readXML(eventData);
							   } else if (eventType.equals("ReminderEvent")) {
								   newEvent = new ReminderEvent();
								   newEvent.readXML(eventData);
							   }else if (eventType.equals("WeighAnimalEvent")) {
								   newEvent = new WeighAnimalEvent();
								   newEvent.readXML(eventData);
							   }
							   // The event is appended only after it has been built and read from
							   // the value.
							   if (newEvent != null) {
								   AnimalEvent[] newRecords = new AnimalEvent[m_animalEventData.length + 1];
								   for (int idx = 0; idx < m_animalEventData.length; idx++) {
									   newRecords[idx] = m_animalEventData[idx];
								   }
								   newRecords[m_animalEventData.length] = newEvent;
								   m_animalEventData = newRecords;
							   		//send message and reset device ID
								  if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
									  RanchManagerDataModel.sendEntityInsertConflictMessage(objectDesc + " within " + getUniqueDisplayName() + " in the" + incomingObjectId + " Module", incomingDevice, decision.impactedDeviceId);
									  decision.localChangeRecord.setDeviceId(incomingDevice);
								  }
								  if (RanchManagerDataModel.getInstance().getIsMaster()) {
									  ListElementChangeRecord cr = new ListElementChangeRecord(m_uniqueId, "m_animalEventData", uniqueId, ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT, objectDesc);
								  	cr.setDeviceId(incomingDevice);
								  	m_changeHistory.pushChange(cr);
								  }
							   }
							} else {
								// The event body had no AnimalEvent element. Continue skips the
								// rest of this iteration, including the readThrough of the closing
								// EntityChangeRecord at the end of the loop. The next pass then
								// begins with readToNext from wherever the reader stopped.
								LogService.warning(this, "Could not find AnimalEvent to insert while doing an processChangesFromCloud. Object Description: " + objectDesc);
								continue;
							}
						}
						else if (record != null) { //change
							record.readXML(file);
							//send message and reset device ID
							if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
								RanchManagerDataModel.sendEntityUpdateConflictMessage(objectDesc + " within " + getUniqueDisplayName() + " in the" + incomingObjectId + " Module", incomingDevice, decision.impactedDeviceId);
						 		decision.localChangeRecord.setDeviceId(incomingDevice);
						 	}
							if (RanchManagerDataModel.getInstance().getIsMaster()) {
								ListElementChangeRecord cr = new ListElementChangeRecord(m_uniqueId, "m_animalEventData", uniqueId, ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE, objectDesc);
						 		cr.setDeviceId(incomingDevice);
						 		m_changeHistory.pushChange(cr);
							}
						}
			   		}
				}
				else if (attributeId.equals("m_animalIDRecordData")){
					AnimalIDRecord record = getAnimalIDRecordById(uniqueId);
					ChangeHistoryMergeDecision decision = m_changeHistory.getListElementMergeDecision(synchIndexStamp, m_uniqueId, attributeId, uniqueId, listChangeType);
					if (decision.decisionCode == ChangeHistory.MERGE_ACTION_ACCEPT || decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
						if (listChangeType == ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE) {
		   					if (record != null ) {		
		   						AnimalIDRecord[] newRecords = new AnimalIDRecord[m_animalIDRecordData.length - 1];
		   						boolean found = false;
		   						for (int idx = 0; idx < m_animalIDRecordData.length - 1; idx++) {
		   							if (m_animalIDRecordData[idx].getUniqueId().equals(uniqueId)) {
		   								found = true;
		   								newRecords[idx] = m_animalIDRecordData[idx + 1];
		   							} else if (found) {
		   								newRecords[idx] = m_animalIDRecordData[idx + 1];
		   							} else {
		   								newRecords[idx] = m_animalIDRecordData[idx];
		   							}
		   						}
		   						if (m_animalIDRecordData.length == 1 && m_animalIDRecordData[0].getUniqueId().equals(uniqueId))	{
		   							found = true;
		   						}
		   						if (m_animalIDRecordData.length > 1 && m_animalIDRecordData[m_animalIDRecordData.length - 1].getUniqueId().equals(uniqueId)) {
		   							found = true;
		   						}
		   						if (found) {
		   							m_animalIDRecordData = newRecords;
		   							//send message and reset device ID
		   							if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
		   								RanchManagerDataModel.sendEntityDeleteOverwriteMessage("An Animal ID Record: " + objectDesc + " within " + getUniqueDisplayName() + " in the" + incomingObjectId + " Module", incomingDevice, decision.impactedDeviceId);
		   								decision.localChangeRecord.setDeviceId(incomingDevice);
		   							}
		   							if (RanchManagerDataModel.getInstance().getIsMaster()) {
		   								ListElementChangeRecord cr = new ListElementChangeRecord(m_uniqueId, "m_animalIDRecordData", uniqueId, ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, objectDesc);
		   								cr.setDeviceId(incomingDevice);
		   								m_changeHistory.pushChange(cr);
		   							}
		   						}
							}
						}
						else if (record == null) { //insert
							record = new AnimalIDRecord();
							// The record reads itself directly from the reader at the Value
							// element.
							record.readXML(file);
							AnimalIDRecord[] newRecords = new AnimalIDRecord[m_animalIDRecordData.length + 1];
							for (int idx = 0; idx < m_animalIDRecordData.length; idx++) {
								newRecords[idx] = m_animalIDRecordData[idx];
							}
							newRecords[m_animalIDRecordData.length] = record;
							m_animalIDRecordData = newRecords;
							//send message and reset device ID
							if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
				   				RanchManagerDataModel.sendEntityInsertConflictMessage("An Animal ID Record: " + objectDesc + " within " + getUniqueDisplayName() + " in the" + incomingObjectId + " Module", incomingDevice, decision.impactedDeviceId);
				   				decision.localChangeRecord.setDeviceId(incomingDevice);			 
				   			}
							if (RanchManagerDataModel.getInstance().getIsMaster()) {
								ListElementChangeRecord cr = new ListElementChangeRecord(m_uniqueId, "m_animalIDRecordData", uniqueId, ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT, objectDesc);
								cr.setDeviceId(incomingDevice);
								m_changeHistory.pushChange(cr);
							}
						}
						else {
							record.readXML(file);
							//send message and reset device ID
							if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
							   	RanchManagerDataModel.sendEntityUpdateConflictMessage("An Animal ID Record: " + objectDesc + " within " + getUniqueDisplayName() + " in the" + incomingObjectId + " Module", incomingDevice, decision.impactedDeviceId);
							   	decision.localChangeRecord.setDeviceId(incomingDevice);
							}
							if (RanchManagerDataModel.getInstance().getIsMaster()) {
								ListElementChangeRecord cr = new ListElementChangeRecord(m_uniqueId, "m_animalIDRecordData", uniqueId, ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE, objectDesc);
								cr.setDeviceId(incomingDevice);
								m_changeHistory.pushChange(cr);
							}
						}
			   		}
				}
				else if (attributeId.equals("m_feedEvents")) {
					FeedApplicationEvent record = getFeedEventById(uniqueId);
					ChangeHistoryMergeDecision decision = m_changeHistory.getListElementMergeDecision(synchIndexStamp, m_uniqueId, attributeId, uniqueId, listChangeType);
					if (decision.decisionCode == ChangeHistory.MERGE_ACTION_ACCEPT || decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
						if (listChangeType == ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE) {
							if (record != null) {
								FeedApplicationEvent[] newRecords = new FeedApplicationEvent[m_feedEvents.length - 1];
	   			   				boolean found = false;
	   			   				for (int idx = 0; idx < m_feedEvents.length - 1; idx++) {
	   			   					if (m_feedEvents[idx].getUniqueId().equals(uniqueId)) {
	   			   						found = true;
	   			   						newRecords[idx] = m_feedEvents[idx + 1]; 
	   			   					} else if (found) {
	   			   						newRecords[idx] = m_feedEvents[idx + 1]; 
	   			   					} else {
	   			   						newRecords[idx] = m_feedEvents[idx];
	   			   					}
	   			   				}
	   			   				if (m_feedEvents.length == 1 && m_feedEvents[0].getUniqueId().equals(uniqueId)) {
	   			   					found = true;
	   			   				}
	   			   				if (m_feedEvents.length > 1 && m_feedEvents[m_feedEvents.length - 1].getUniqueId().equals(uniqueId)) {
	   			   					found = true;
	   			   				}
	   			   				if (found)	{
	   			   					m_feedEvents = newRecords;
	   			   					//send message and reset device ID
									if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
										RanchManagerDataModel.sendEntityDeleteOverwriteMessage("Feed Appliation Event: " + objectDesc + " within " + getUniqueDisplayName() + " in the" + incomingObjectId + " Module", incomingDevice, decision.impactedDeviceId);
										decision.localChangeRecord.setDeviceId(incomingDevice);
									}
									if (RanchManagerDataModel.getInstance().getIsMaster()) {
										ListElementChangeRecord cr = new ListElementChangeRecord(m_uniqueId, "m_feedEvents", uniqueId, ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, objectDesc);
										cr.setDeviceId(incomingDevice);
										m_changeHistory.pushChange(cr);
									}
	 			   				}
							}
						} else if (record == null) { //insert
							record = new FeedApplicationEvent();
							record.readXML(file);
							FeedApplicationEvent[] newRecords = new FeedApplicationEvent[m_feedEvents.length + 1];
							for (int idx = 0; idx < m_feedEvents.length; idx++) {
								newRecords[idx] = m_feedEvents[idx];
							}
							newRecords[m_feedEvents.length] = record;
							m_feedEvents = newRecords;
							//send message and reset device ID
							if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
								RanchManagerDataModel.sendEntityInsertConflictMessage("Feed Appliation Event: " + objectDesc + " within " + getUniqueDisplayName() + " in the" + incomingObjectId + " Module", incomingDevice, decision.impactedDeviceId);
								decision.localChangeRecord.setDeviceId(incomingDevice);
							}
							if (RanchManagerDataModel.getInstance().getIsMaster()) {
								ListElementChangeRecord cr = new ListElementChangeRecord(m_uniqueId, "m_feedEvents", uniqueId, ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT, objectDesc);
								cr.setDeviceId(incomingDevice);
								m_changeHistory.pushChange(cr);
							}
						} else { //update
							record.readXML(file);
							//send message and reset device ID
							if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
								RanchManagerDataModel.sendEntityUpdateConflictMessage("Feed Appliation Event: " + objectDesc + " within " + getUniqueDisplayName() + " in the" + incomingObjectId + " Module", incomingDevice, decision.impactedDeviceId);
								decision.localChangeRecord.setDeviceId(incomingDevice);
							}
							if (RanchManagerDataModel.getInstance().getIsMaster()) {
								ListElementChangeRecord cr = new ListElementChangeRecord(m_uniqueId, "m_feedEvents", uniqueId, ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE, objectDesc);
								cr.setDeviceId(incomingDevice);
								m_changeHistory.pushChange(cr);
							}
						}
					}
		  		}
				else if (attributeId.equals("m_lactationRecords")) {
					LactationRecord record = getLactationRecordById(uniqueId);
					ChangeHistoryMergeDecision decision = m_changeHistory.getListElementMergeDecision(synchIndexStamp, m_uniqueId, attributeId, uniqueId, listChangeType);
					if (decision.decisionCode == ChangeHistory.MERGE_ACTION_ACCEPT || decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
						if (listChangeType == ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE) { //perform the delete. 
		  			   		if (record != null) {
		  			   			LactationRecord[] newRecords = new LactationRecord[m_lactationRecords.length - 1];
		  			   			boolean found = false;
		  			   			for (int idx = 0; idx < m_lactationRecords.length - 1; idx++) {
		  			   				if (m_lactationRecords[idx].getUniqueId().equals(uniqueId)) {
		  			   					found = true;
		  			   					newRecords[idx] = m_lactationRecords[idx + 1]; 
		  			   				} else if (found) {
		  			   					newRecords[idx] = m_lactationRecords[idx + 1]; 
		  			   				} else {
		  			   					newRecords[idx] = m_lactationRecords[idx];
		  			   				}
		  			   			}
		  			   			if (m_lactationRecords.length == 1 && m_lactationRecords[0].getUniqueId().equals(uniqueId)) {
		  			   				found = true;
		  			   			}
		  			   			if (m_lactationRecords.length > 1 && m_lactationRecords[m_lactationRecords.length - 1].getUniqueId().equals(uniqueId)) {
		  			   				found = true;
		  			   			}
		  			   			if (found) {
		  			   				m_lactationRecords = newRecords;
		  			   				//send message and reset device ID
									if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
										// Lactation messages name the animal by getName, while the
										// other lists use getUniqueDisplayName.
										RanchManagerDataModel.sendEntityDeleteOverwriteMessage("Lacation #: " + objectDesc + " within " + getName() + " in the" + incomingObjectId + " Module", incomingDevice, decision.impactedDeviceId);
										decision.localChangeRecord.setDeviceId(incomingDevice);
									}
									if (RanchManagerDataModel.getInstance().getIsMaster()) {
										ListElementChangeRecord cr = new ListElementChangeRecord(m_uniqueId, "m_lactationRecords", uniqueId, ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, objectDesc);
										cr.setDeviceId(incomingDevice);
										m_changeHistory.pushChange(cr);
									}
		  			   			}
		  			   		}
						} else if (listChangeType == ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT) {
		  					record = new LactationRecord();
			    			record.readXML(file);
			    			LactationRecord[] newRecords = new LactationRecord[m_lactationRecords.length + 1];
			    			for (int idx = 0; idx < m_lactationRecords.length; idx++) {
			    				newRecords[idx] = m_lactationRecords[idx];
			    			}
			    			newRecords[m_lactationRecords.length] = record;
			    			m_lactationRecords = newRecords;
			    			//send message and reset device ID
							if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
								RanchManagerDataModel.sendEntityInsertConflictMessage("Lacation #: " + objectDesc + " within " + getName() + " in the" + incomingObjectId + " Module", incomingDevice, decision.impactedDeviceId);
								decision.localChangeRecord.setDeviceId(incomingDevice);
							}
							if (RanchManagerDataModel.getInstance().getIsMaster()) {
								ListElementChangeRecord cr = new ListElementChangeRecord(m_uniqueId, "m_lactationRecords", uniqueId, ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT, objectDesc);
								cr.setDeviceId(incomingDevice);
								m_changeHistory.pushChange(cr);
							}
						} else { //update
							// Updates to a lactation record go to the record's own
							// processChangesXML, which reads the value and raises any conflict
							// message itself, so no update message is sent here. A false result
							// ends the whole merge at once. The rest of this changeset is then
							// left unread, and changes already applied to this goat stay in place.
							if (!record.processChangesXML(file, incomingDevice, "Lacation #: " + objectDesc + "within Goat Animal: " + getUniqueDisplayName() + " from " + incomingObjectId)) {
								return false;
							}
							if (RanchManagerDataModel.getInstance().getIsMaster()) {
								ListElementChangeRecord cr = new ListElementChangeRecord(m_uniqueId, "m_lactationRecords", uniqueId, ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE, objectDesc);
								cr.setDeviceId(incomingDevice);
								m_changeHistory.pushChange(cr);
		  					}
		  				}
		            }
				}
		   	}
			// This consumes the closing EntityChangeRecord so the next readToNext starts after it.
			file.readThrough("EntityChangeRecord");
		}
		// This reads past the end of this goat's element so the caller's reader is left after it.
		file.readThrough("GoatAnimal");
		return true;
  	} catch (Throwable exc) {
  		RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
  		return false;
  	}
}

	/**
	 * writes the changes of the Goat Animal to the ranch manager file
	 *
	 * @param file the ranch manager file
	 * @param synchStamp the synch time
	 * @param targetDevice the device
	 *
	 * @return true if we could write all of the info
	 */
	@Override
	public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice) throws IOException 
	{
		try
		{
			int i;

			Vector<EntityChangeRecord> changes = m_changeHistory.getChanges(synchStamp, targetDevice);

			file.writeStartToken("GoatAnimal");

			file.writeAttrStart();
			file.writeAttribute("m_changeCount", changes.size());
			file.writeAttrEnd();

			// Changes are written only when their sync index stamp is at or after synchStamp, so
			// the m_changeCount attribute written above can be larger than the number of
			// EntityChangeRecord elements that follow.
			for(i=0;i<changes.size();i++)
			{
				EntityChangeRecord changeRecord = changes.elementAt(i);

				if(changeRecord.getSynchIndexStamp() >= synchStamp)
				{
					file.writeStartToken("EntityChangeRecord");
					changeRecord.writeAttributesXML(file);

					file.writeStartToken("Value");

					// record type 0: a single attribute changed
					if(changeRecord.getRecordType() == 0)
					{
						if(changeRecord.getAttributeId().equals("m_markAnimal"))
						{
							file.writeAttribute("m_markAnimal", m_markAnimal);
						}
						else if(changeRecord.getAttributeId().equals("m_displayName"))
						{
							file.writeAttribute("m_displayName", m_displayName);
						}
						else if(changeRecord.getAttributeId().equals("m_brisketTag"))
						{
							file.writeAttribute("m_brisketTag", m_brisketTag);
						}
						else if(changeRecord.getAttributeId().equals("m_tattoo"))
						{
							file.writeAttribute("m_tattoo", m_tattoo);
						}
						else if(changeRecord.getAttributeId().equals("m_plasticEarTag"))
						{
							file.writeAttribute("m_plasticEarTag", m_plasticEarTag);
						}
						else if(changeRecord.getAttributeId().equals("m_metalEarTag"))
						{
							file.writeAttribute("m_metalEarTag", m_metalEarTag);
						}
						else if(changeRecord.getAttributeId().equals("m_name"))
						{
							file.writeAttribute("m_name", m_name);
						}
						else if(changeRecord.getAttributeId().equals("m_breed"))
						{
							file.writeAttribute("m_breed", m_breed);
						}
						else if(changeRecord.getAttributeId().equals("m_birthDate"))
						{
							file.writeAttribute("m_birthDate", m_birthDate);
						}
						else if(changeRecord.getAttributeId().equals("m_birthWeight"))
						{
							file.writeAttribute("m_birthWeight", m_birthWeight);
						}
						else if(changeRecord.getAttributeId().equals("m_status"))
						{
							file.writeAttribute("m_status", m_status);
						}
						else if(changeRecord.getAttributeId().equals("m_gender"))
						{
							file.writeAttribute("m_gender", m_gender);
						}
						else if(changeRecord.getAttributeId().equals("m_birthEase"))
						{
							file.writeAttribute("m_birthEase", m_birthEase);
						}
						else if(changeRecord.getAttributeId().equals("m_horns"))
						{
							file.writeAttribute("m_horns", m_horns);
						}
						else if(changeRecord.getAttributeId().equals("m_damId"))
						{
							file.writeAttribute("m_damId", m_damId);
						}
						else if(changeRecord.getAttributeId().equals("m_sireId"))
						{
							file.writeAttribute("m_sireId", m_sireId);
						}
						else if(changeRecord.getAttributeId().equals("m_pureBread"))
						{
							file.writeAttribute("m_pureBread", m_pureBread);
						}
						else if(changeRecord.getAttributeId().equals("m_description"))
						{
							file.writeAttribute("m_description", m_description);
						}
						else if(changeRecord.getAttributeId().equals("m_raised"))
						{
							file.writeAttribute("m_raised", m_raised);
						}
						else if(changeRecord.getAttributeId().equals("m_weaningDate"))
						{
							file.writeAttribute("m_weaningDate", m_weaningDate);
						}
						else if(changeRecord.getAttributeId().equals("m_yearlingDate"))
						{
							file.writeAttribute("m_yearlingDate", m_yearlingDate);
						}
						else if(changeRecord.getAttributeId().equals("m_weaningWeight"))
						{
							file.writeAttribute("m_weaningWeight", m_weaningWeight);
						}
						else if(changeRecord.getAttributeId().equals("m_yearlingWeight"))
						{
							file.writeAttribute("m_yearlingWeight", m_yearlingWeight);
						}
						else if(changeRecord.getAttributeId().equals("m_markForSale"))
						{
							file.writeAttribute("m_markForSale", m_markForSale);
						}
						else if(changeRecord.getAttributeId().equals("m_color"))
						{
							file.writeAttribute("m_color", m_color);
						}
						else if(changeRecord.getAttributeId().equals("m_isTwin"))
						{
							file.writeAttribute("m_isTwin", m_isTwin);
						}
						else if(changeRecord.getAttributeId().equals("m_isStocker"))
						{
							file.writeAttribute("m_isStocker", m_isStocker);
						}
						else if(changeRecord.getAttributeId().equals("m_surrogateDamId"))
						{
							file.writeAttribute("m_surrogateDamId", m_surrogateDamId);
						}
						else if(changeRecord.getAttributeId().equals("m_breederId"))
						{
							file.writeAttribute("m_breederId", m_breederId);
						}
						else if(changeRecord.getAttributeId().equals("m_group"))
						{
							file.writeAttribute("m_group", m_group);
						}
						else if(changeRecord.getAttributeId().equals("m_showTitle"))
						{
							file.writeAttribute("m_showTitle", m_showTitle);
						}
						else if(changeRecord.getAttributeId().equals("m_productionTitle"))
						{
							file.writeAttribute("m_productionTitle", m_productionTitle);
						}
						else if(changeRecord.getAttributeId().equals("m_linearAppraisalDate"))
						{
							file.writeAttribute("m_linearAppraisalDate", m_linearAppraisalDate);
						}
						else if(changeRecord.getAttributeId().equals("m_generalAppearanceScore"))
						{
							file.writeAttribute("m_generalAppearanceScore", m_generalAppearanceScore);
						}
						else if(changeRecord.getAttributeId().equals("m_bodyCapacityScore"))
						{
							file.writeAttribute("m_bodyCapacityScore", m_bodyCapacityScore);
						}
						else if(changeRecord.getAttributeId().equals("m_mammaryScore"))
						{
							file.writeAttribute("m_mammaryScore", m_mammaryScore);
						}
						else if(changeRecord.getAttributeId().equals("m_dairyCharacterScore"))
						{
							file.writeAttribute("m_dairyCharacterScore", m_dairyCharacterScore);
						}
						else if(changeRecord.getAttributeId().equals("m_linearAppraisalScore"))
						{
							file.writeAttribute("m_linearAppraisalScore", m_linearAppraisalScore);
						}
						else if(changeRecord.getAttributeId().equals("m_microchip"))
						{
							file.writeAttribute("m_microchip", m_microchip);
						}
						else if(changeRecord.getAttributeId().equals("m_markings"))
						{
							file.writeAttribute("m_markings", m_markings);
						}
						else if(changeRecord.getAttributeId().equals("m_isTriplet"))
						{
							file.writeAttribute("m_isTriplet", m_isTriplet);
						}
						else if(changeRecord.getAttributeId().equals("m_isQuadruplet"))
						{
							file.writeAttribute("m_isQuadruplet", m_isQuadruplet);
						}
						else if(changeRecord.getAttributeId().equals("m_registrationNumber"))
						{
							// This path reads the registration number from m_pureBreadData
							// directly rather than through getPurebredData, so it is only reached
							// safely when the purebred data is already set.
							file.writeAttribute("m_registrationNumber", m_pureBreadData.getRegistrationNumber());
						}
						else if(changeRecord.getAttributeId().equals("m_pureBreadData"))
						{
							file.writeAttribute("m_pureBreadData", m_pureBreadData);
						}
						else if(changeRecord.getAttributeId().equals("m_imageIndex"))
						{
							file.writeAttribute("m_imageIndex", m_imageIndex);
						}
						else if(changeRecord.getAttributeId().equals("m_imageFiles"))
						{
							// The image list goes out as one attribute string: a count line and
							// then one ImageFile line per entry. For example, two files give
							// "<m_count>2</m_count>" followed by two ImageFile lines.
							StringBuffer imageData = new StringBuffer();

							imageData.append("<m_count>" + m_imageFiles.length + "</m_count>" + "\n");

							for(int j=0;j<m_imageFiles.length;j++)
							{
								// Each stored path is reduced to the image name by
								// RanchCalculator, which is also called once per file on every
								// write.
								imageData.append("<ImageFile>" + RanchCalculator.getImageNameFromPathAndUpdateImageFolders(m_imageFiles[j]) + "</ImageFile>" + "\n");
							}

							file.writeAttribute("m_imageFiles", imageData.toString());
						}

					}
					else if(changeRecord.getAttributeId().equals("m_notes"))
					{
						// list change type 2: element deleted, nothing to write
						if(((ListElementChangeRecord)changeRecord).getListChangeType() != ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE)
						{
							JournalEntry journalEntry = getNoteById(((ListElementChangeRecord)changeRecord).getUniqueId());

							// A list element that is no longer found by id writes nothing, which
							// leaves an empty Value element.
							if(journalEntry != null)
							{
								journalEntry.writeXML(file);
							}
						}
					}
					else if(changeRecord.getAttributeId().equals("m_gestationData"))
					{
						if(((ListElementChangeRecord)changeRecord).getListChangeType() != ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE)
						{
							GestationData gestationData = getGestationRecordById(((ListElementChangeRecord)changeRecord).getUniqueId());

							if(gestationData != null)
							{
								gestationData.writeXML(file);
							}
						}
					}
					else if(changeRecord.getAttributeId().equals("m_animalEventData"))
					{
						if(((ListElementChangeRecord)changeRecord).getListChangeType() != ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE)
						{
							AnimalEvent animalEvent = getAnimalEventById(((ListElementChangeRecord)changeRecord).getUniqueId());

							if(animalEvent != null)
							{
								animalEvent.writeXML(file);
							}
						}
					}
					else if(changeRecord.getAttributeId().equals("m_animalIDRecordData"))
					{
						if(((ListElementChangeRecord)changeRecord).getListChangeType() != ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE)
						{
							AnimalIDRecord animalIDRecord = getAnimalIDRecordById(((ListElementChangeRecord)changeRecord).getUniqueId());

							if(animalIDRecord != null)
							{
								animalIDRecord.writeXML(file);
							}
						}
					}
					else if(changeRecord.getAttributeId().equals("m_feedEvents"))
					{
						if(((ListElementChangeRecord)changeRecord).getListChangeType() != ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE)
						{
							FeedApplicationEvent feedApplicationEvent = getFeedEventById(((ListElementChangeRecord)changeRecord).getUniqueId());

							if(feedApplicationEvent != null)
							{
								feedApplicationEvent.writeXML(file);
							}
						}
					}
					else if(changeRecord.getAttributeId().equals("m_lactationRecords"))
					{
						// 0: added, write the whole record; 1: changed, write its own changes
						if(((ListElementChangeRecord)changeRecord).getListChangeType() == ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT)
						{
							LactationRecord lactationRecord = getLactationRecordById(((ListElementChangeRecord)changeRecord).getUniqueId());

							if(lactationRecord != null)
							{
								lactationRecord.writeXML(file);
							}
						}
						else if(((ListElementChangeRecord)changeRecord).getListChangeType() == ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE)
						{
							LactationRecord lactationRecord = getLactationRecordById(((ListElementChangeRecord)changeRecord).getUniqueId());

							if(lactationRecord != null)
							{
								// A lactation record that fails to write its own changes aborts
								// the whole write and returns false, and the GoatAnimal end token
								// is then never written.
								if(!lactationRecord.writeChangesXML(file, synchStamp, targetDevice))
								{
									return(false);
								}
							}
						}
					}

					file.writeEndToken("Value");

					file.writeEndToken("EntityChangeRecord");
				}
			}

			file.writeEndToken("GoatAnimal");
		}
		catch(Throwable t)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
			return(false);
		}

		return(true);
	}

	/**
	 * returns the journal entry with the unique id passed in or null
	 *
	 * @param uniqueId the unique id of the journal entry we're looking for
	 *
	 * @return the journal entry we're looking for
	 */
	public JournalEntry getNoteById(String uniqueId)
	{
		// All lookup methods here do a linear scan and return the first element whose id matches,
		// or null. Every array element must be non-null because getUniqueId is called on each one.
		for(int i=0;i<m_notes.length;i++)
		{
			if(m_notes[i].getUniqueId().equals(uniqueId))
			{
				return(m_notes[i]);
			}
		}

		return(null);
	}

	/**
	 * returns the lactation record with the unique id passed in or null
	 *
	 * @param uniqueId the unique id of the lactation record we're looking for
	 *
	 * @return the lactation record we're looking for
	 */
	public LactationRecord getLactationRecordById(String uniqueId)
	{
		for(int i=0;i<m_lactationRecords.length;i++)
		{
			if(m_lactationRecords[i].getUniqueId().equals(uniqueId))
			{
				return(m_lactationRecords[i]);
			}
		}

		return(null);
	}

	/**
	 * returns the animal event with the unique id passed in or null
	 *
	 * @param uniqueId the unique id of the animal event we're looking for
	 *
	 * @return the animal event we're looking for
	 */
	public AnimalEvent getAnimalEventById(String uniqueId)
	{
		for(int i=0;i<m_animalEventData.length;i++)
		{
			if(m_animalEventData[i].getUniqueId().equals(uniqueId))
			{
				return(m_animalEventData[i]);
			}
		}

		return(null);
	}

	/**
	 * returns the gestation record with the unique id passed in or null
	 *
	 * @param uniqueId the unique id of the gestation record we're looking for
	 *
	 * @return the gestation we're looking for
	 */
	public GestationData getGestationRecordById(String uniqueId)
	{
		for(int i=0;i<m_gestationData.length;i++)
		{
			if(m_gestationData[i].getUniqueId().equals(uniqueId))
			{
				return(m_gestationData[i]);
			}
		}

		return(null);
	}

	/**
	 * returns the feed event with the unique id passed in or null
	 *
	 * @param uniqueId the unique id of the feed event we're looking for
	 *
	 * @return the feed event we're looking for
	 */
	public FeedApplicationEvent getFeedEventById(String uniqueId)
	{
		for(int i=0;i<m_feedEvents.length;i++)
		{
			if(m_feedEvents[i].getUniqueId().equals(uniqueId))
			{
				return(m_feedEvents[i]);
			}
		}

		return(null);
	}

	/**
	 * returns the animal ID record with the unique id passed in or null
	 *
	 * @param uniqueId the unique id of the animal ID record we're looking for
	 *
	 * @return the animal ID record we're looking for
	 */
	public AnimalIDRecord getAnimalIDRecordById(String uniqueId)
	{
		for(int i=0;i<m_animalIDRecordData.length;i++)
		{
			if(m_animalIDRecordData[i].getUniqueId().equals(uniqueId))
			{
				return(m_animalIDRecordData[i]);
			}
		}

		return(null);
	}

	/**
	 * clears all of the history 
	 */
	@Override
	public void clearChangeHistory()
	{
		// Lactation records keep their own change history, so it is cleared before this entity's
		// history.
		for(int i=0;i<m_lactationRecords.length;i++)
		{
			m_lactationRecords[i].clearChangeHistory();
		}

		m_changeHistory.clearChanges();
		// The entity is marked dirty after clearing, so the cleared history is saved.
		m_isDirty = true;
	}

	/**
	 * returns the number of changes made to this entity
	 *
	 * @param lastUpdateTime the time for which we'd like to find all changes
	 * @param targetDevice the target device
	 *
	 * @return return the number of changes to this entity since the last update time
	 */
	@Override
	public int getChangeCount(long lastUpdateTime, String targetDevice)
	{
		return(m_changeHistory.getChangeCount(lastUpdateTime, targetDevice));
	}

	/**
	 * removes references to another entity that is about to be deleted
	 *
	 * @param categoryId the category id
	 * @param uniqueId the unique id
	 * @param defaultUniqueId the default unique id
	 *
	 * @return true if a reference was changed
	 */
	@Override
	public boolean removeReferences(String categoryId, String uniqueId, String defaultUniqueId) throws EntityValidationException
	{
		boolean isUpdated = false;

		// When the animal being deleted is this animal itself, nothing is changed here and false
		// is returned.
		if(categoryId.equals("GoatAnimalCategory") && m_uniqueId.equals(uniqueId))
		{
			return(false);
		}
		else
		{
			if(categoryId.equals("GoatBreedCategory"))
			{
				if(m_breed.equals(uniqueId))
				{
					m_breed = defaultUniqueId;
					isUpdated = true;
				}
			}
			else if(categoryId.equals("OwnerCategory"))
			{
				if(m_breederId.equals(uniqueId))
				{
					m_breederId = defaultUniqueId;
					isUpdated = true;
				}
			}
			else if(categoryId.equals("GoatAnimalCategory"))
			{
				if(m_damId.equals(uniqueId))
				{
					// Parent links are reset to "-1" rather than to defaultUniqueId.
					m_damId = "-1";
					isUpdated = true;
				}

				if(m_sireId.equals(uniqueId))
				{
					m_sireId = "-1";
					isUpdated = true;
				}

				if(m_surrogateDamId.equals(uniqueId))
				{
					m_surrogateDamId = "-1";
					isUpdated = true;
				}

			}

			// Child records are visited only for owner and animal deletions. Events are visited
			// for both, ID, feed and lactation records only for owners, and gestation data only
			// for animals.
			if(categoryId.equals("OwnerCategory") ||
			   categoryId.equals("GoatAnimalCategory")
			   )
			{
				for(int i=0;i<m_animalEventData.length;i++)
				{
					if(m_animalEventData[i].removeReferences(categoryId, uniqueId, defaultUniqueId))
					{
						isUpdated = true;
					}
				}

				if(categoryId.equals("OwnerCategory"))
				{
					for(int i=0;i<m_animalIDRecordData.length;i++)
					{
						if(m_animalIDRecordData[i].removeReferences(categoryId, uniqueId, defaultUniqueId))
						{
							isUpdated = true;
						}
					}

					for(int i=0;i<m_feedEvents.length;i++)
					{
						if(m_feedEvents[i].removeReferences(categoryId, uniqueId, defaultUniqueId))
						{
							isUpdated = true;
						}
					}

					for(int i=0;i<m_lactationRecords.length;i++)
					{
						if(m_lactationRecords[i].removeReferences(categoryId, uniqueId, defaultUniqueId))
						{
							isUpdated = true;
						}
					}
				}
				else
				{
					for(int i=0;i<m_gestationData.length;i++)
					{
						if(m_gestationData[i].removeReferences(categoryId, uniqueId, defaultUniqueId))
						{
							isUpdated = true;
						}
					}
				}
			}
		}

		return(isUpdated);
	}

	@Override
	public void pushDisplayNameChangeRecord() 
	{
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,"m_displayName"));
		m_isDirty = true;
	}

	@Override
	public EntityTypeManager getEntityTypeManager() 
	{
		return(m_entityTypeManager);
	}

	@Override
	public void setEntityTypeManager(EntityTypeManager typeManager) 
	{
		m_entityTypeManager = (GoatAnimalTypeManager)typeManager;
	}

	/**
	 * validates the entity
	 */
	@Override
	public void validateEntityInternal() throws EntityValidationException
	{
	}

	/**
	 * whether the object is dirty
	 *
	 * @return true if the object is dirty
	 */
	@Override
	public boolean isDirty()
	{
		// A changed birth date also makes the whole animal dirty, and that state stays set once it
		// has been seen.
		this.m_isDirty = this.m_isDirty || m_birthDate.isDirty();

		// purebred data is created lazily and may still be missing
		m_isDirty = m_isDirty || (m_pureBreadData != null && m_pureBreadData.isDirty());

		return(m_isDirty);
	}

	/**
	 * @return the time stamp the goat animal was most recently updated
	 */
	@Override
	public long getTimeStamp()
	{
		return(m_timeStamp);
	}

	/**
	 * An index outside the image list gives an empty string rather than an exception.
	 */
	public String getImageFile()
	{
		if((m_imageIndex >= 0) && (m_imageIndex < m_imageFiles.length))
		{		
			return(m_imageFiles[m_imageIndex]);
		}

		return("");

	}

	/**
	 * The stored array itself is returned, so changes a caller makes to it bypass the change
	 * history.
	 */
	public String [] getImageFiles()
	{
		return(m_imageFiles);

	}

	/**
	 * sets the image files
	 *
	 * @param imageFiles the image files
	 */
	public void setImageFiles(String [] imageFiles)
	{
		// The change history is updated only when the length or any path differs. This needs a
		// non-null array with non-null elements.
		boolean isUpdated = (imageFiles.length != m_imageFiles.length);

		if(!isUpdated)
		{
			for(int i=0;(i<imageFiles.length) && !isUpdated;i++)
			{
				if(!imageFiles[i].equals(m_imageFiles[i]))
				{
					isUpdated = true;
				}
			}
		}

		if(!isUpdated)
		{
			return;
		}

		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,"m_imageFiles"));
		// The passed array is kept as it is, without being copied.
		m_imageFiles = imageFiles;
		m_isDirty = true;
	}

	/**
	 * An index out of range is reset to 0 when read, and the animal is marked dirty, but no change
	 * record is pushed.
	 */
	public int getImageIndex()
	{
		if(m_imageIndex >= m_imageFiles.length)
		{
			m_imageIndex = 0;
			m_isDirty = true;
		}

		if(m_imageIndex < 0)
		{
			m_imageIndex = 0;
			m_isDirty = true;
		}

		return(m_imageIndex);

	}

	/**
	 * sets the image index
	 *
	 * @param value the value
	 */
	public void setImageIndex(int value)
	{
		if(m_imageIndex == value)
		{
			return;
		}

		// The change is recorded before clamping, so setting -1 when the index is already 0 still
		// pushes a change record.
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,"m_imageIndex"));
		m_imageIndex = value;

		if(m_imageIndex < 0)
		{
			m_imageIndex = 0;
		}

		m_isDirty = true;
	}

	/**
	 * The purebred data is created on first access, so this never returns null.
	 */
	public PurebredData getPurebredData()
	{
		if(m_pureBreadData == null)
		{
			m_pureBreadData = createPurebredData();
		}

		return(m_pureBreadData);
	}

	public void setPurebredData(PurebredData pureBreadData)
	{
		// No change record is pushed and the dirty flag is not set here; callers use
		// pushPurebredDataChange for that.
		m_pureBreadData = pureBreadData;
	}

	/**
	 * pushes a change record for the purebred data
	 *
	 * @param doPushRegistrationChange push registration change
	 */
	public void pushPurebredDataChange(boolean doPushRegistrationChange)
	{
		// A registration number record is pushed only when the caller asks for it, and it always
		// comes before the purebred data record.
		if(doPushRegistrationChange)
		{
			m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,"m_registrationNumber"));
		}

		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,"m_pureBreadData"));
	}

	public String getDescription()
	{
		return(m_description);
	}

	/**
	 * sets the description
	 *
	 * @param value the description
	 */
	public void setDescription(String value)
	{
		// A null value throws here, because equals is called on the current description.
		if(this.m_description.equals(value))
		{
			return;
		}

		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,"m_description"));
		m_isDirty = true;
		m_description = value;
	}

	public boolean isRaised()
	{
		return(m_raised);
	}

	/**
	 * sets the raised flag
	 *
	 * @param value true if it's raised
	 */
	public void setRaised(boolean value)
	{
		if(m_raised == value)
		{
			return;
		}

		// Unlike the other setters, the dirty flag is not set here.
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,"m_raised"));
		m_raised = value;
	}

  
  

  public Owner getLastManagedOwnerForDate(Date date)
  {

    // Scans newest to oldest. A purchase counts from its own date, but a sale counts only from the
    // day after it. This skips owners that are not managed and falls back to getOwner() when none
    // matches.
    for (int i = m_animalEventData.length - 1; i >= 0; --i) {
      if (m_animalEventData[i].getEventDate().isOnOrBefore(date) && m_animalEventData[i] instanceof PurchaseAnimalEvent) {
        Owner value = ((PurchaseAnimalEvent) m_animalEventData[i]).getOwner();
        if (value.isManaged()) {
          return value;
        }
      }
      if (m_animalEventData[i].getEventDate().isBefore(date) && m_animalEventData[i] instanceof SellAnimalEvent) {
        Owner value = ((SellAnimalEvent) m_animalEventData[i]).getOwner();
        if (value.isManaged()) {
          return value;
        }
      }
    }
    return getOwner();
  }

  
  public Owner getOwnerForDate(Date date)
  {
    
    // Same date rules as getLastManagedOwnerForDate, but it returns the first matching owner
    // whether or not it is managed.
    for (int i = m_animalEventData.length - 1; i >= 0; --i) {
      if (m_animalEventData[i].getEventDate().isOnOrBefore(date) && m_animalEventData[i] instanceof PurchaseAnimalEvent) {
        return ((PurchaseAnimalEvent) m_animalEventData[i]).getOwner();        
      }
      if (m_animalEventData[i].getEventDate().isBefore(date) && m_animalEventData[i] instanceof SellAnimalEvent) {
        return ((SellAnimalEvent) m_animalEventData[i]).getOwner();
      }
    }
    return getOwner();
  }

  public SaleEvent getNextSaleEvent(AnimalEvent event)
  {
    boolean foundStartEvent = false;
    for (int i = 0; i < m_animalEventData.length; ++i) {
      if (!foundStartEvent) {
        // The start event is matched by identity, not equality. The result is null if the event is
        // absent or no sale follows it.
        if (m_animalEventData[i] == event) {
          foundStartEvent = true;
        }
      }
      else {
        if (m_animalEventData[i] instanceof SaleEvent) {
          return (SaleEvent) m_animalEventData[i];
        }
      }
    }
    return null;
  }

  public Owner[] getOwnersForYear(int year)
  {
    Vector owners = new Vector(3, 1);
    boolean addInitialOwner = false;
    SaleEvent lastEvent = null;
    boolean foundLatestOwner = false;
    // Walks newest to oldest. The latest sale in or before the year gives the buyer; the seller is
    // added too only if that sale falls in the year. Every other sale in the year adds both buyer
    // and seller, so an owner can appear more than once.
    for (int i = m_animalEventData.length - 1; i >= 0; --i) {
      if (m_animalEventData[i].getEventDate().getYear() <= year && m_animalEventData[i] instanceof SaleEvent) {

        if (!foundLatestOwner) {
          owners.add(((SaleEvent) m_animalEventData[i]).getBuyer());
          if (m_animalEventData[i].getEventDate().getYear() == year) {
            owners.add(((SaleEvent) m_animalEventData[i]).getSeller());
          }

          // lastEvent ends up as the earliest sale seen, not the latest.
          if (lastEvent == null || m_animalEventData[i].getEventDate().isBefore(lastEvent.getEventDate())) {
            lastEvent = (SaleEvent) m_animalEventData[i];
          }
          foundLatestOwner = true;
        }
        else if (m_animalEventData[i].getEventDate().getYear() == year) {
          owners.add(((SaleEvent) m_animalEventData[i]).getBuyer());
          owners.add(((SaleEvent) m_animalEventData[i]).getSeller());

          if (lastEvent == null || m_animalEventData[i].getEventDate().isBefore(lastEvent.getEventDate())) {
            lastEvent = (SaleEvent) m_animalEventData[i];
          }
        }
      }
    }
    // When the earliest counted sale is in this year, getOwner() is appended as the owner before
    // that sale.
    if (lastEvent != null && lastEvent.getEventDate().getYear() == year) {
      addInitialOwner = true;
    }

    Owner[] result = (addInitialOwner) ? new Owner[owners.size() + 1] : new Owner[owners.size()];
    for (int j = 0; j < owners.size(); ++j) {
      result[j] = (Owner) owners.get(j);
    }

    if (addInitialOwner) {
      result[result.length - 1] = getOwner();
    }
    // With no sales up to the year, the result is never empty; it holds getOwner() alone.
    if (result.length == 0) {
      result = new Owner[1];
      result[0] = getOwner();
    }
    return result;
  }

  public Owner getOwnerForYear(int year)
  {
    SaleEvent lastEvent = null;
    for (int i = m_animalEventData.length - 1; i >= 0; --i) {
      if (m_animalEventData[i].getEventDate().getYear() <= year && m_animalEventData[i] instanceof SaleEvent) {
        SaleEvent event = (SaleEvent) m_animalEventData[i];
        // isOnOrAfter lets a later-scanned sale on the same date replace the one already held.
        // That is the earlier array entry, because the scan runs backwards.
        if (lastEvent == null || event.getEventDate().isOnOrAfter(lastEvent.getEventDate())) {
          lastEvent = event;
        }
      }
    }
    return ((lastEvent == null) ? getOwner() : lastEvent.getBuyer());
  }

  public Owner getManagedOwnerForYear(int year)
  {
    Owner[] owners = getOwnersForYear(year);

    // Prefers the first managed owner from getOwnersForYear, in its order, and otherwise falls
    // back to the buyer of the latest sale.
    for (int i = 0; i < owners.length; ++i) {
      if (owners[i].isManaged()) {
        return owners[i];
      }
    }
    return getOwnerForYear(year);
  }

  public boolean isAlive(int year)
  {

    for (int i = 0; i < m_animalEventData.length; ++i) {
      if (m_animalEventData[i] instanceof AnimalDeathEvent) {
        // A death in the same year still counts as alive for that year; only a death in an earlier
        // year excludes it.
        if (m_animalEventData[i].getEventDate().getYear() < year) {
          return false;
        }
      }
    }

    // an animal is not counted as alive more than 25 years after its (estimated) birth year
    if (m_birthDate.getYear() == 0) {
      Date estBirthDate = GoatAnimalTypeManager.getEstimatedBirthDateFor(this);
      if (estBirthDate != null && estBirthDate.getYear() != 0) {
        if (estBirthDate.getYear() + MAX_AGE < year) {
          return false;
        }

        // The animal is not alive in years before its birth year.
        if (estBirthDate.getYear() > year) {
          return false;
        }
      }
    }
    else {
      if (m_birthDate.getYear() + MAX_AGE < year) {
        return false;
      }

      if (m_birthDate.getYear() > year) {
        return false;
      }
    }

    return true;
  }

  public AnimalDeathEvent getDeathEvent() {
    for (int i = 0; i < m_animalEventData.length; ++i) {
      if (m_animalEventData[i] instanceof AnimalDeathEvent) {
        return (AnimalDeathEvent) m_animalEventData[i];
      }
    }
    return null;
  }

  public boolean insertEvent(AnimalEvent note)
  {
    AnimalEvent[] oldEventData = m_animalEventData;
    m_animalEventData = new AnimalEvent[oldEventData.length + 1];

    boolean inserted = false;
    for (int i = 0; i < m_animalEventData.length; ++i) {
      if (!inserted) {
        // Equal dates keep the existing event first, so a new event goes after every event dated
        // the same day or earlier. The array must already be in date order for this to hold.
        if (i < oldEventData.length && !note.getEventDate().isBefore(oldEventData[i].getEventDate())) {
          m_animalEventData[i] = oldEventData[i];
        }
        else {
          m_animalEventData[i] = note;
          inserted = true;
        }
      }
      else {
        m_animalEventData[i] = oldEventData[i - 1];
      }
    }

    // Seller fields are rebuilt for every sale after the new sale is placed, because each sale's
    // seller depends on the sale before it.
    if (note instanceof SaleEvent) {
      fixSaleEvents();
    }

    if (!inserted) {
      m_animalEventData = oldEventData;
      return false;
    }
    else {
      m_isDirty = true;
      return true;
    }
  }

  
  public boolean insertNote(JournalEntry note)
  {
    JournalEntry[] oldEventData = m_notes;
    m_notes = new JournalEntry[oldEventData.length + 1];

    boolean inserted = false;
    for (int i = 0; i < m_notes.length; ++i)
    {
      if (!inserted)
      {
        if (i < oldEventData.length && !note.getDate().isBefore(oldEventData[i].getDate()))
        {
          m_notes[i] = oldEventData[i];
        }
        else
        {
          m_notes[i] = note;
          inserted = true;
        }
      }
      else
      {
        m_notes[i] = oldEventData[i - 1];
      }
    }

    if (!inserted)
    {
      m_notes = oldEventData;
      return false;
    }
    else {
      m_isDirty = true;
      return true;
    }
  }


  protected void fixSaleEvents()
  {
    SortedVector eventList = new SortedVector(0);
    for (int i = 0; i < m_animalEventData.length; ++i) {
      if (m_animalEventData[i] instanceof InitialAnimalEvent) {
        eventList.addSortedElement(m_animalEventData[i]);
      }
      else if (m_animalEventData[i] instanceof SaleEvent) {
        eventList.addSortedElement(m_animalEventData[i]);
      }

    }

    // With fewer than two entries no sale has a predecessor, so nothing is rewritten.
    if (eventList.size() < 2) {
      return;
    }

    // In date order, each sale's seller is set to the owner before it: the initial owner for the
    // first sale, then the previous sale's buyer. With initial, sale A, sale B, A's seller becomes
    // the initial owner id and B's seller becomes A's buyer id.
    AnimalEvent prevEvent = (AnimalEvent) eventList.get(0);
    for (int i = 1; i < eventList.size(); ++i)
    {
      AnimalEvent currentEvent = (AnimalEvent) eventList.get(i);
      if (currentEvent instanceof SaleEvent) {
        if (prevEvent instanceof InitialAnimalEvent) {
          ((SaleEvent) currentEvent).setSeller(((InitialAnimalEvent) prevEvent).getOwnerId());
        }
        else {
          ((SaleEvent) currentEvent).setSeller(((SaleEvent) prevEvent).getBuyerId());
        }

        m_isDirty = true;
      }
      prevEvent = currentEvent;
    }
  }

  
  protected void fixEventOrder()
  {
    SortedVector eventList = new SortedVector(0);
    for (int i = 0; i < m_animalEventData.length; ++i) {
      eventList.addSortedElement(m_animalEventData[i]);
    }
    for (int i = 0; i < m_animalEventData.length; ++i) {
      m_animalEventData[i] = (AnimalEvent) eventList.elementAt(i);
    }
  }

  public void deleteAnimalTrackingRecord(AnimalIDRecord note)
  {
    AnimalIDRecord[] oldIDData = m_animalIDRecordData;
    // Precondition: note is present in the array, compared by identity. Otherwise the copy walks
    // past the smaller array. The same holds for the other delete methods.
    m_animalIDRecordData = new AnimalIDRecord[oldIDData.length - 1];

    boolean deleted = false;
    for (int i = 0; i < m_animalIDRecordData.length; ++i)
    {
      if (!deleted) {
        if (note == oldIDData[i]) {
          // Every deletion record passes code 2, along with a readable summary of the removed
          // item.
          m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_animalIDRecordData", note.getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, note.getID() + " inserted on " + note.getStartDate()));
          m_animalIDRecordData[i] = oldIDData[i + 1];
          deleted = true;
        }
        else {
          m_animalIDRecordData[i] = oldIDData[i];
        }
      }
      else {
        m_animalIDRecordData[i] = oldIDData[i + 1];
      }
    }

    m_isDirty = true;
  }

  public void deleteGestationRecord(GestationData event)
  {
    GestationData[] oldData = m_gestationData;
    m_gestationData = new GestationData[oldData.length - 1];

    boolean deleted = false;
    for (int i = 0; i < m_gestationData.length; ++i) {
      if (!deleted) {
        if (event == oldData[i]) {
          m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_gestationData", event.getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, event.getBreedDate().toString()));
          m_gestationData[i] = oldData[i + 1];
          deleted = true;
        }
        else {
          m_gestationData[i] = oldData[i];
        }
      }
      else {
        m_gestationData[i] = oldData[i + 1];
      }
    }
    m_isDirty = true;
  }

  public void deleteEvent(AnimalEvent event)
  {
    AnimalEvent[] oldEventData = m_animalEventData;
    m_animalEventData = new AnimalEvent[oldEventData.length - 1];

    boolean deleted = false;
    for (int i = 0; i < m_animalEventData.length; ++i)
    {
      if (!deleted) {
        if (event == oldEventData[i])
        {
          m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_animalEventData", event.getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, event.getEventType() + " on " + event.getEventDate().toString()));
          m_animalEventData[i] = oldEventData[i + 1];
          deleted = true;
        }
        else {
          m_animalEventData[i] = oldEventData[i];
        }
      }
      else {
        m_animalEventData[i] = oldEventData[i + 1];
      }
    }

    // Removing a sale changes the chain of sellers, so the remaining sales are re-linked.
    if (event instanceof SaleEvent) {
      fixSaleEvents();
    }
    m_isDirty = true;
  }

  public Vector getEvents(Class userEventType, Date date)
  {
    Vector results = new Vector(3, 2);
    for (int i = 0; i < m_animalEventData.length; ++i) {
      // Classes must match exactly by name, so subclasses of userEventType are not returned.
      if (date.equals(m_animalEventData[i].getEventDate()) && m_animalEventData[i].getClass().getName().equals(userEventType.getName())) {
        results.add(m_animalEventData[i]);
      }
    }
    return results;
  }

  public boolean hasDairyRecords()
  {
    if (m_lactationRecords.length > 0) {
      return true;
    }

    return false;
  }

  public void setLactationRecords(LactationRecord[] records) {
    // Removals are logged only when the new array is shorter. Each old record is matched by unique
    // id, so a replacement of the same length logs nothing.
    if (records.length < m_lactationRecords.length) {
      for (int i = 0; i < m_lactationRecords.length; i++) {
        boolean found = false;
        for (int j = 0; j < records.length; j++) {
          if (m_lactationRecords[i].getUniqueId().equals(records[j].getUniqueId())) {
            found = true;
            break;
          }
        }
        if (!found) {
          m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_lactationRecords", m_lactationRecords[i].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, m_lactationRecords[i].getLactationNumber() + ""));
        }
      }
    }
    m_lactationRecords = records;
    m_isDirty = true;
  }

  public LactationRecord[] getLactationRecords() {
    return m_lactationRecords;
  }

  
  public Vector getLacationRecords()
  {
    // Unlike getLactationRecords, this returns a sorted copy in a vector, not the backing array.
    SortedVector data = new SortedVector();
    for (int i = 0; i < m_lactationRecords.length; i++) {
      data.addSortedElement(m_lactationRecords[i]);
    }

    return data;
  }

  
  public void insertMilkRecord(MilkRecord record)
  {
    if (record == null) {
      return;
    }

    // Milk and test records both use the lookup that creates a lactation when none covers the
    // date, so an insert can add a lactation.
    LactationRecord lr = getLactationRecordForNewMilkRecord(record.getDate());
    if (lr != null) {
      lr.insertMilkRecord(record);
      m_isDirty = true;
    }
  }

  public void insertMilkTestRecord(MilkTestRecord record)
  {
    if (record == null) {
      return;
    }

    LactationRecord lr = getLactationRecordForNewMilkRecord(record.getDate());
    if (lr != null) {
      lr.insertTestRecord(record);
      m_isDirty = true;
    }
  }

  public LactationRecord getLactationRecordForNewTestRecord(Date recordDate)
  {
    if (recordDate == null) {
      return null;
    }

    LactationRecord currRecord = null;
    LactationRecord lacRecord = null;
    int lacNumber = 1;
    boolean insideInsert = false;
    int insertIndex = 0;
    for (int i = 0; i < m_lactationRecords.length; ++i) {
      currRecord = m_lactationRecords[i];
      // lacNumber holds the number the next lactation should have. If the date falls before a
      // lactation that already uses that number, there is a gap to fill and numbers are shifted
      // up.
      if (recordDate.isBefore(currRecord.getInsideMilkingDate())) {
        if (currRecord.getLactationNumber() == lacNumber) {
          insideInsert = true;
          insertIndex = i;
        }
        break;
      }

      // The date lies within this lactation's milking period, so it belongs here.
      if (recordDate.isOnOrAfter(currRecord.getInsideMilkingDate()) && recordDate.isOnOrBefore(currRecord.getOutsideMilkingDate())) {
        lacRecord = currRecord;
        lacNumber = currRecord.getLactationNumber();
        break;
      }

      lacNumber = currRecord.getLactationNumber() + 1;
    }

    if (insideInsert)
    {
      // Renumbers from insertIndex up. After each increment it stops at the first neighbour whose
      // number now differs, so only a run of clashing numbers moves. For numbers 1, 2, 3, a new
      // lactation 2 bumps them to 1, 3, 4.
      for (int i = insertIndex; i < m_lactationRecords.length; ++i) {
        m_lactationRecords[i].setLactationNumber(m_lactationRecords[i].getLactationNumber() + 1);

        if (i + 1 >= m_lactationRecords.length)
          continue;
        if (m_lactationRecords[i].getLactationNumber() != m_lactationRecords[(i + 1)].getLactationNumber())
          break;
      }
      m_isDirty = true;

      // Unlike the milk-record version, no lactation is created here; null means no period covers
      // the date.
      return lacRecord;
    }

    return lacRecord;
  }

  public LactationRecord getLactationRecordForNewMilkRecord(Date recordDate)
  {
    if (recordDate == null) {
      return null;
    }

    LactationRecord currRecord = null;
    LactationRecord lacRecord = null;
    int lacNumber = 1;
    boolean insideInsert = false;
    int insertIndex = 0;
    for (int i = 0; i < m_lactationRecords.length; ++i) {
      currRecord = m_lactationRecords[i];
      if (recordDate.isBefore(currRecord.getInsideMilkingDate())) {
        if (currRecord.getLactationNumber() == lacNumber) {
          insideInsert = true;
          insertIndex = i;
        }
        break;
      }

      if (recordDate.isOnOrAfter(currRecord.getInsideMilkingDate()) && recordDate.isOnOrBefore(currRecord.getOutsideMilkingDate())) {
        lacRecord = currRecord;
        lacNumber = currRecord.getLactationNumber();
        break;
      }

      lacNumber = currRecord.getLactationNumber() + 1;
    }

    if (insideInsert)
    {
      for (int i = insertIndex; i < m_lactationRecords.length; ++i) {
        m_lactationRecords[i].setLactationNumber(m_lactationRecords[i].getLactationNumber() + 1);

        if (i + 1 >= m_lactationRecords.length)
          continue;
        if (m_lactationRecords[i].getLactationNumber() != m_lactationRecords[(i + 1)].getLactationNumber())
          break;
      }
      m_isDirty = true;
    }

    // No period covers the date, so a new lactation is created with the expected number. Shifting
    // already ran, so that number is free.
    if (lacRecord == null) {
      lacRecord = new LactationRecord();
      lacRecord.setLactationNumber(lacNumber);
      insertLactationRecord(lacRecord);
    }

    return lacRecord;
  }

  public void updateLactationNumbers(LactationRecord changedRecord)
  {
    for (int i = 0; i < m_lactationRecords.length; ++i) {
      if (m_lactationRecords[i] == changedRecord)
      {
        // If the changed record now shares its number with the previous one, earlier records are
        // pushed down one by one. The loop stops once numbers stop clashing.
        if ((i > 0) && (changedRecord.getLactationNumber() == m_lactationRecords[(i - 1)].getLactationNumber()))
        {
          for (int j = i; j > 0; --j)
          {
            m_lactationRecords[(j - 1)].setLactationNumber(m_lactationRecords[j].getLactationNumber() - 1);

            if ((j - 1 > 0) && (m_lactationRecords[j].getLactationNumber() != m_lactationRecords[(j - 1)].getLactationNumber()))
            {
              break;
            }
          }
          continue;
        }
        // If it clashes with the next record instead, later records are pushed up.
        if ((i < m_lactationRecords.length - 1) && (changedRecord.getLactationNumber() == m_lactationRecords[(i + 1)].getLactationNumber())) {
          for (int j = i; j < m_lactationRecords.length; ++j) {
            m_lactationRecords[(j + 1)].setLactationNumber(m_lactationRecords[j].getLactationNumber() + 1);

            if ((j + 1 < m_lactationRecords.length) && (m_lactationRecords[j].getLactationNumber() != m_lactationRecords[(j + 1)].getLactationNumber()))
              break;
          }
        }
      }
    }

    // Downward shifting can leave numbers at or below zero, so all records are moved by the same
    // amount to make the first one 1. For example, a first number of -1 adds 2 to every record.
    if (m_lactationRecords[0].getLactationNumber() <= 0)
    {
      int incrementValue = 1 - m_lactationRecords[0].getLactationNumber();
      for (int i = 0; i < m_lactationRecords.length; ++i) {
        m_lactationRecords[i].setLactationNumber(m_lactationRecords[i].getLactationNumber() + incrementValue);
      }
    }

    m_isDirty = true;
  }

  public boolean insertLactationRecord(LactationRecord event)
  {
    LactationRecord[] oldData = m_lactationRecords;
    m_lactationRecords = new LactationRecord[oldData.length + 1];

    boolean inserted = false;
    for (int i = 0; i < m_lactationRecords.length; ++i) {
      if (!inserted) {
        // The order is by lactation number, then by first milking date. A record with an equal
        // number and an earlier or same first date goes before the existing one.
        if (i < oldData.length && event.getLactationNumber() >= oldData[i].getLactationNumber()) {
          if (i >= oldData.length || event.getLactationNumber() == oldData[i].getLactationNumber()) {
            if (event.getFirstMilkingDate().isOnOrBefore(oldData[i].getFirstMilkingDate()))
            {
              m_lactationRecords[i] = event;
              inserted = true;
            }
            else {
              m_lactationRecords[i] = oldData[i];
            }
          }
          else
          {
            m_lactationRecords[i] = oldData[i];
          }
        }
        else {
          // Reached when the new number is lower, or past the old end, so the record is always
          // placed somewhere.
          m_lactationRecords[i] = event;
          inserted = true;
        }
      }
      else {
        m_lactationRecords[i] = oldData[(i - 1)];
      }
    }

    if (!inserted) {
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
    LactationRecord[] oldData = m_lactationRecords;
    m_lactationRecords = new LactationRecord[oldData.length - 1];

    boolean deleted = false;
    // Only the first record with this number is removed. The last old entry has no slot in the
    // smaller array, hence the length checks.
    for (int i = 0; i < oldData.length; ++i) {
      if (!deleted) {
        if (lactationNumber == oldData[i].getLactationNumber())
        {
          m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_lactationRecords", oldData[i].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, oldData[i].getLactationNumber() + ""));
          if (i != m_lactationRecords.length) {
            m_lactationRecords[i] = oldData[(i + 1)];
          }
          deleted = true;
        }
        else if (i < m_lactationRecords.length) {
          m_lactationRecords[i] = oldData[i];
        }
      }
      else if (i != m_lactationRecords.length) {
        m_lactationRecords[i] = oldData[(i + 1)];
      }

    }

    // Nothing matched, so the old array is restored and the object is marked clean.
    if (!deleted) {
      m_lactationRecords = oldData;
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
    for (int i = 0; i < m_lactationRecords.length; ++i) {
      if (m_lactationRecords[i].getLactationNumber() == lactationNumber) {
        return m_lactationRecords[i];
      }
    }
    return null;
  }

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
            if(est == null || est.getYear() == 0 || est.getYear() + MAX_AGE >= year)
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
            if(m_birthDate.getYear() + MAX_AGE >= year)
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
        if (m_birthDate.getYear() != 0 && m_birthDate.getYear() + MAX_AGE < year) {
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
}
