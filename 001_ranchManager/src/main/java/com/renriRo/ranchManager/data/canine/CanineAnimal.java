/*
 * Holds one canine animal record for the ranch data model and answers most questions asked about
 * it from its own arrays of events, notes, gestation records, ID records and feed events.
 * Ownership, location, age, expenses and sales are all worked out by scanning m_animalEventData,
 * and several queries rely on it holding an InitialAnimalEvent first and the rest in date order,
 * which getAnimalEventData, insertEvent, fixEventOrder and fixSaleEvents maintain. Related
 * animals, breeds and owners are held as string ids and loaded through RanchManagerDataModel
 * categories on each call. Most setters push a record onto m_changeHistory and set m_isDirty when
 * a value changes, and writeChangesXML and processChangesXML exchange those records with other
 * devices. readObject/writeObject and readXML/writeXML carry the full state in a fixed field
 * order.
 */
package com.renriRo.ranchManager.data.canine;
import com.renriRo.ranchManager.data.canine.purebred.PurebredData;
import com.renriRo.ranchManager.data.location.ResidentID;
import com.renriRo.ranchManager.data.location.SireExposureData;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.NoteEventSearchCriteria;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.GregorianCalendar;
import java.util.Vector;
import com.renriRo.ranchManager.data.location.FeedApplicationEvent;
import com.renriRo.ranchManager.data.location.FeedSummary;
import com.renriRo.ranchManager.data.location.LocationEntityTypeManager;
import com.renriRo.ranchManager.data.location.Resident;
import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.ListElementChangeRecord;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.utils.LogService;
import java.util.Calendar;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.ElementChangeRecord;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.canine.breedingPlanner.RootResultNode;
import com.renriRo.ranchManager.ui.canine.editor.PedigreePanel;
import com.renriRo.ranchManager.ui.main.GenericPedigreePanel;
import com.renriRo.ranchManager.ui.main.InbreedResultNode;
import com.renriRo.ranchManager.data.canineBreed.Breed;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.ui.canine.UIConstants;
import com.renriRo.ranchManager.data.conduit.RMConduitConfiguration;
import com.renriRo.ranchManager.data.conduit.canine.AIAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.canine.AnimalCalvedEventPDA;
import com.renriRo.ranchManager.data.conduit.canine.AnimalDeathEventPDA;
import com.renriRo.ranchManager.data.conduit.canine.AnimalDraftedEventPDA;
import com.renriRo.ranchManager.data.conduit.canine.CanineAnimalPDA;
import com.renriRo.ranchManager.data.conduit.canine.CustomAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.canine.EmbryoTransplantEventPDA;
import com.renriRo.ranchManager.data.conduit.canine.InitialAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.canine.PurchaseAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.canine.SellAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.canine.ShowAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.canine.TrainAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.canine.TreatAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.canine.WeighAnimalEventPDA;
import com.renriRo.ranchManager.data.model.DataModel;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import java.io.IOException;
import java.util.Hashtable;
import com.renriRo.ranchManager.data.canine.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.synchronization.RMSynchManager;
import com.renriRo.ranchManager.data.synchronization.RMXMLBuffer;
import com.renriRo.ranchManager.data.model.ChangeHistoryMergeDecision;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.data.model.EntityChangeRecord;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.canine.calendarEvents.AICalendarEvent;
import com.renriRo.ranchManager.data.canine.calendarEvents.AnimalEventCalendarEvent;
import com.renriRo.ranchManager.data.canine.calendarEvents.AnimalReminderCalendarEvent;
import com.renriRo.ranchManager.data.canine.calendarEvents.BuyCalendarEvent;
import com.renriRo.ranchManager.data.canine.calendarEvents.CalveCalendarEvent;
import com.renriRo.ranchManager.data.canine.calendarEvents.DeathCalendarEvent;
import com.renriRo.ranchManager.data.canine.calendarEvents.EmbryoTransplantCalendarEvent;
import com.renriRo.ranchManager.data.canine.calendarEvents.ParasiteCalendarEvent;
import com.renriRo.ranchManager.data.canine.calendarEvents.SellCalendarEvent;
import com.renriRo.ranchManager.data.canine.calendarEvents.TrainCalendarEvent;
import com.renriRo.ranchManager.data.canine.calendarEvents.TreatCalendarEvent;
import com.renriRo.ranchManager.data.canine.purebred.DefaultPurebredData_v1;
import com.renriRo.ranchManager.data.journal.calendarEvents.ReminderCalendarEvent;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.model.calendarEvents.NoteCalendarEvent;

/**
 * Implements AnimalType, so the pedigree, inbreeding, attribute-column and reference-count hooks
 * below are also reached through generic code. The id strings m_breed, m_damId, m_sireId,
 * m_surrogateDamId and m_breederId use "-1" for no reference, and the loaders such as getDam,
 * getSire and getBreed return null for it.
 */
public class CanineAnimal implements AnimalType {
   /**
    * Key of this animal in CanineAnimalCategory. It also keys change records, offspring-index
    * lookups, and the resident and feed history lookups in LocationEntityTypeManager, so it must
    * be set before any of those are used.
    */
   private String m_uniqueId = "-1";
   
   /** Represents the data member for {@link CanineAnimal#getBirthDate()}. */
   private Date m_birthDate = new Date();

   /** Represents the data member for {@link CanineAnimal#getNotes()}. */
   private JournalEntry[] m_notes = new JournalEntry[0];
    /**
     * Breed-specific registration payload. The constructors fill it through createPurebredData,
     * readObject rebuilds it from a stored class name and version, and isDirty folds the payload's
     * own dirty flag into this animal's.
     */
    private PurebredData m_pureBreadData = null;
   
   /** Represents the data member for {@link CanineAnimal#getAnimalEventData()}. */
   private AnimalEvent[] m_animalEventData = new AnimalEvent[0];
   
   /**
    * Milliseconds since the epoch at construction, refreshed by updateFromPDA and exposed through
    * getTimeStamp.
    */
   private long m_timeStamp = 0;
	
	/**
	 * Age limit in years. The same figure 25 is used as the age limit in getNoteMask, isAlive,
	 * isInHeard and addCalendarEventsForMonth.
	 */
	public final static int MAX_AGE = 25;

	// column ids used by the attribute accessors
	public final static int CID_DISPLAY_NAME = 0;
	public final static int CID_NAME = 1;
	/**
	 * Column ids are not contiguous: 2, 3, 14, 17, 20 to 27 and 40 have no constant here. Any id
	 * without a case falls to the default branch, which returns the string "error" in both
	 * getAttributeValue and getAttributeText.
	 */
	public final static int CID_OTHER_ID = 4;
	public final static int CID_TATTOO = 5;
	public final static int CID_REGISTRATION_NUMBER = 6;
	public final static int CID_TRACKING_NUMBER = 7;
	public final static int CID_COUNTRY = 8;
	public final static int CID_GENDER = 9;
	public final static int CID_SIRE = 10;
	public final static int CID_DAM = 11;
	public final static int CID_SURROGATE_DAM = 12;
	public final static int CID_BREED = 13;
	public final static int CID_BIRTH_DATE = 15;
	public final static int CID_BIRTH_WEIGHT = 16;
	public final static int CID_COLOR = 18;
	public final static int CID_NOTES = 19;
	public final static int CID_OWNER = 28;
	public final static int CID_LETTER_YEAR = 29;
	public final static int CID_CURRENT_LOCATION = 30;
	public final static int CID_CURRENT_WEIGHT = 31;
	public final static int CID_CURRENT_WEIGHT_DATE = 32;
	public final static int CID_DUE_DATE = 33;
	public final static int CID_START_DUE_DATE = 34;
	public final static int CID_END_DUE_DATE = 35;
	public final static int CID_SIRE_EXPOSURE = 36;
	public final static int CID_DAMS_AGE = 37;
	public final static int CID_AGE = 38;
	public final static int CID_BREEDER = 39;
	public final static int CID_PURCHASE_DATE = 41;
	public final static int CID_PURCHASE_PRICE = 42;
	public final static int CID_SALE_DATE = 43;
	public final static int CID_SALE_PRICE = 44;
	public final static int CID_LITTER_SIZE = 45;
	public final static int CID_PRE_TITLES = 46;
	public final static int CID_POST_TITLES = 47;
	public final static int CID_TESTS = 48;
	public final static int CID_LAST_BIRTHING_DATE = 49;
	


	/**
	 * Creates an animal keyed "-1". Field initializers have already set m_breed to "-1", so
	 * createPurebredData finds no breed here and returns a DefaultPurebredData.
	 */
	public CanineAnimal() {
		m_pureBreadData = createPurebredData();
		// The time stamp is the creation instant in milliseconds.
		java.util.Date currentDate = new java.util.Date();
		m_timeStamp = currentDate.getTime();
	}


	/**
	 * Same as the no-argument constructor, but with the given key. The purebred payload is still
	 * created first, while m_breed is "-1", so it is always a DefaultPurebredData at this point.
	 */
	public CanineAnimal(String uniqueId) {
		m_pureBreadData = createPurebredData();
		m_uniqueId = uniqueId;
		java.util.Date currentDate = new java.util.Date();
		m_timeStamp = currentDate.getTime();
	}



	/**
	 * Returns true only when every criterion in the vector finds at least one match, so criteria
	 * combine with AND and an empty vector gives true. Search type 0 tries notes, then events of
	 * any class. Type 1 tries notes only. Every other type tries only events of the class it maps
	 * to below, and a type with no branch never matches an event. Dates are inclusive at both
	 * ends. The term is a case-insensitive substring test, and an empty term matches anything in
	 * range.
	 */
	public boolean performNoteEventSearch(Vector searchCriteria) {
		for (int idx=0; idx < searchCriteria.size(); idx++) {
			NoteEventSearchCriteria currentCriteria = (NoteEventSearchCriteria)searchCriteria.get(idx);
		
			boolean match = false;
				// perform notes search
				if (currentCriteria.getSearchType() == 0 
					|| currentCriteria.getSearchType() == 1) {
				for (int idx1=0; idx1 < m_notes.length; idx1++) {
					if (m_notes[idx1].getDate().isOnOrAfter(currentCriteria.getStartDate()) && 
							m_notes[idx1].getDate().isOnOrBefore(currentCriteria.getEndDate())) {
						if (currentCriteria.getSearchTerm().equals("") || m_notes[idx1].createSearchString().toLowerCase().indexOf(currentCriteria.getSearchTerm().toLowerCase()) != -1) {
							match = true;
							break;
						}
					}
				}
				// A note hit satisfies this criterion, so the event scan is skipped and the next
				// criterion is checked.
				if (match) continue;
			}
			// Type 1 is notes-only. Every other type, including 0, goes on to the event scan.
			if (currentCriteria.getSearchType() != 1) {
				// perform event search
				for (int idx1=0; idx1 < m_animalEventData.length; idx1++) {
					if (m_animalEventData[idx1].getEventDate().isOnOrAfter(currentCriteria.getStartDate()) &&
							m_animalEventData[idx1].getEventDate().isOnOrBefore(currentCriteria.getEndDate())) {	
						boolean matchType = false;
						// all events
						if (currentCriteria.getSearchType() == 0) {
							matchType = true;
						}
						else if (currentCriteria.getSearchType() == 2) {
							if (m_animalEventData[idx1] instanceof InitialAnimalEvent) {
								matchType = true;
							}
						}
						else if (currentCriteria.getSearchType() == 17) {
							if (m_animalEventData[idx1] instanceof AIAnimalEvent) {
								matchType = true;
							}
						}
						else if (currentCriteria.getSearchType() == 4) {
							if (m_animalEventData[idx1] instanceof CustomAnimalEvent) {
								matchType = true;
							}
						}
						else if (currentCriteria.getSearchType() == 5) {
							if (m_animalEventData[idx1] instanceof AnimalDeathEvent) {
								matchType = true;
							}
						}
						else if (currentCriteria.getSearchType() == 6) {
							if (m_animalEventData[idx1] instanceof EmbryoTransplantEvent) {
								matchType = true;
							}
						}
						else if (currentCriteria.getSearchType() == 3) {
							// Type 3 is the one code that accepts two classes: calved events and
							// drafted events.
							if (m_animalEventData[idx1] instanceof AnimalCalvedEvent || m_animalEventData[idx1] instanceof AnimalDraftedEvent) {
								matchType = true;
							}
						}
						else if (currentCriteria.getSearchType() == 7) {
							if (m_animalEventData[idx1] instanceof MeasureAnimalEvent) {
								matchType = true;
							}
						}
						else if (currentCriteria.getSearchType() == 9) {
							if (m_animalEventData[idx1] instanceof PurchaseAnimalEvent) {
								matchType = true;
							}
						}
						else if (currentCriteria.getSearchType() == 10) {
							if (m_animalEventData[idx1] instanceof SellAnimalEvent) {
								matchType = true;
							}
						}
						else if (currentCriteria.getSearchType() == 13) {
							if (m_animalEventData[idx1] instanceof TreatAnimalEvent) {
								matchType = true;
							}
						}
						else if (	currentCriteria.getSearchType() == 14) {
							if (m_animalEventData[idx1] instanceof WeighAnimalEvent) {
								matchType = true;
							}
						}
						
						if (matchType == true) {	
							// we have a date/type match, now check the search term against the event's search text
							if (currentCriteria.getSearchTerm().equals("") || m_animalEventData[idx1].createSearchString().toLowerCase().indexOf(currentCriteria.getSearchTerm().toLowerCase()) != -1) {
								match = true;
								break;
							}
						}
					}
				}
				if (match) continue;
			}
			// Reached when neither scan matched. One failing criterion fails the whole search.
			return false;	// this search criteria didn't find a match so we don't move on to the next
		}
		return true;
	}

	

	/**
	 * Checks run in a fixed order. Status 3 excludes the animal outright. A birth date after the
	 * given date excludes it. With no birth year (year 0), the year-based isAlive check decides.
	 * Next, the owner as of the date must be managed. Finally, any death event on or before the
	 * date excludes it.
	 */
	@Override
	public boolean isManagedOn(Date date) {
		if (getStatus() == 3) {
			return false;				// not managed with this status
		}
		else if (m_birthDate.isAfter(date)) {
			return false;				// not yet born on that date
		}
		else if (m_birthDate.getYear() == 0 && isAlive(date.getYear()) == false) {
			return false;				// no birth date but somehow died before the date
		}
		else if (getOwnerForDate(date).isManaged() == false) {
			return false;				// different owner on that date
		}
		else {
			// Death events are compared with the exact date here, whereas the isAlive check above
			// compares only years.
			for (int idx=0; idx < m_animalEventData.length; idx++) {
				if (m_animalEventData[idx] instanceof AnimalDeathEvent) {
					AnimalDeathEvent event = (AnimalDeathEvent)m_animalEventData[idx];
					if (event.getEventDate().isOnOrBefore(date)) {
						return false;				// animal died
					}
				}
			}
			return true;
		}
	}
	


	/**
	 * Returns the first InitialAnimalEvent in array order, or null. Unlike getAnimalEventData, it
	 * neither moves nor creates one.
	 */
	public InitialAnimalEvent getInitialEvent() {
		for (int idx=0; idx < m_animalEventData.length; idx++) {
			if (m_animalEventData[idx] instanceof InitialAnimalEvent) {
				return (InitialAnimalEvent)m_animalEventData[idx];
			}
		}
		return null;
	}

/* a descendant string is of the form "SDSDSD" where the s is the sire and the d is the dam.
 * this should calculate the animal by following this position index
 */
	public CanineAnimal getDescendant(String identifier) {
		// Walks the path one letter at a time from this animal. 'S' steps to the sire and any
		// other character steps to the dam, so "SD" yields the sire's dam. An empty path returns
		// this animal, and a missing parent anywhere on the path returns null.
		CanineAnimal workingAnimal = this;
		for (int idx = 0; idx < identifier.length(); idx++) {
			if (identifier.charAt(idx) == 'S') {
				workingAnimal = workingAnimal.getSire();
			}
			else {
				workingAnimal = workingAnimal.getDam();
			}
			if (workingAnimal == null) {
				return null;
			}
		}
		return workingAnimal;
	}



	/**
	 * Keeps the date of the latest AnimalCalvedEvent dated after a freshly constructed Date. If
	 * there is no such event, that new Date itself is returned, and the attribute accessors then
	 * pass it on or format it as is.
	 */
	public Date getLastBirthingDate() {
		Date date = new Date();
		for (int idx=0; idx < m_animalEventData.length; idx++) {
			if (m_animalEventData[idx].getEventDate().isAfter(date)) {
				if (m_animalEventData[idx] instanceof AnimalCalvedEvent) {
					date = m_animalEventData[idx].getEventDate();
				}
			}
		}
		return date;
	}


	/**
	 * Same scan as getLastBirthingDate, but over SellAnimalEvent entries.
	 */
	public Date getLastSaleDate() {
		Date date = new Date();
		for (int idx=0; idx < m_animalEventData.length; idx++) {
			if (m_animalEventData[idx].getEventDate().isAfter(date)) {
				if (m_animalEventData[idx] instanceof SellAnimalEvent) {
					date = m_animalEventData[idx].getEventDate();
				}
			}
		}
		return date;
	}


	/**
	 * Returns the price text of the latest SellAnimalEvent after the starting date, or "-" when
	 * there is none. The local date only serves to pick the latest event.
	 */
	public String getLastSalePrice() {
		Date date = new Date();
		String price = "-";
		for (int idx=0; idx < m_animalEventData.length; idx++) {
			if (m_animalEventData[idx].getEventDate().isAfter(date)) {
				if (m_animalEventData[idx] instanceof SellAnimalEvent) {
					date = m_animalEventData[idx].getEventDate();
					price = ((SellAnimalEvent)m_animalEventData[idx]).getSalePrice(); 
				}
			}
		}
		return price;
	}


	/**
	 * Purchase counterpart of getLastSaleDate.
	 */
	public Date getLastPurchaseDate() {
		Date date = new Date();
		for (int idx=0; idx < m_animalEventData.length; idx++) {
			if (m_animalEventData[idx].getEventDate().isAfter(date)) {
				if (m_animalEventData[idx] instanceof PurchaseAnimalEvent) {
					date = m_animalEventData[idx].getEventDate();
				}
			}
		}
		return date;
	}



	/**
	 * Purchase counterpart of getLastSalePrice. The price is read through the getSalePrice
	 * accessor of PurchaseAnimalEvent.
	 */
	public String getLastPurchasePrice() {
		Date date = new Date();
		String price = "-";
		for (int idx=0; idx < m_animalEventData.length; idx++) {
			if (m_animalEventData[idx].getEventDate().isAfter(date)) {
				if (m_animalEventData[idx] instanceof PurchaseAnimalEvent) {
					date = m_animalEventData[idx].getEventDate();
					price = ((PurchaseAnimalEvent)m_animalEventData[idx]).getSalePrice(); 
				}
			}
		}
		return price;
	}
	
	/**
	 * Only gender 1, which getAttributeText shows as "F", can have a due date; other genders get a
	 * new Date. The year's gestation record is recalculated against this animal and its breed. Its
	 * estimated date is returned only while no actual calve date is recorded (year 0).
	 */
	public Date getDueDate(int currentYear) {
		if (getGender() != 1) {
			return new Date();
		}
		else {
			GestationData gestRecord = getGestationRecordForYear(currentYear);
			if (gestRecord != null) {
					gestRecord.calculateValues(this, getBreed());
			}
				
			if (gestRecord != null && gestRecord.getActualCalveDate().getYear() == 0) {
 				return gestRecord.getEstimatedCalveDate();
			}
			else {
				return new Date();
			}
		}
	}

	
	/**
	 * An animal with no birth year counts as adult. Otherwise adulthood starts getDaysToAdult days
	 * after birth. With no breed that is 365 days, so an animal born on day D is adult from D plus
	 * 365 onward.
	 */
	public boolean isAdult(Date date) {
		if (m_birthDate.getYear() == 0) {
			return true;
		}
		else {
			return RanchCalculator.addDays(getDaysToAdult(), m_birthDate).isOnOrBefore(date);
		}
	}
	


	/**
	 * Start of the window from getSireExposureData for the year. Non-female genders get a new
	 * Date.
	 */
	public Date getStartDueDate(int currentYear) {
		if (getGender() != 1) {
			return new Date();
		}
		else {
			return getSireExposureData(currentYear).startDate;
		}
	}
	
	
	/**
	 * End counterpart of getStartDueDate.
	 */
	public Date getEndDueDate(int currentYear) {
		if (getGender() != 1) {
			return new Date();
		}
		else {
			return getSireExposureData(currentYear).endDate;
		}
	}


	/**
	 * Builds a comma-separated list of distinct sire display names. It takes every sire in the
	 * year's exposure data, plus the sire of the year's gestation record if that name is not
	 * already listed. Names are deduplicated by display name, so two sires with the same name
	 * appear once. It returns "N/A" for non-female genders and "-" when no sire is found.
	 */
	public String getSireExposure(int currentYear) {
		if (getGender() != 1) {
			return "N/A";
		}
		
		GestationData gestRecord = getGestationRecordForYear(currentYear);
		CanineAnimal sire = null;
		if (gestRecord != null) {
			sire = gestRecord.getSire();
		}
	
		SortedVector sires = new SortedVector();
		SireExposureData data = getSireExposureData(currentYear);		
		for (int idx=0; idx < data.sires.size(); idx++) {
			if (sires.contains(((AnimalType)data.sires.get(idx)).getDisplayName()) == false) {
				sires.add(((AnimalType)data.sires.get(idx)).getDisplayName());
			}
		}
		if (sire != null && sires.contains(sire.getDisplayName()) == false) {
			sires.add(sire.getDisplayName());
		}
		if (sires.size() == 0) {
			return "-";
		}
		else {
			StringBuffer buffer = new StringBuffer();
			for (int idx=0; idx < sires.size(); idx++) {
				buffer.append(sires.get(idx).toString());
				// add commas if there are more
				if (idx+1< sires.size()) {
					buffer.append(",");
				}
			}
			return buffer.toString();
		}
	}


	/**
	 * Returns a typed value per column id: the animal itself for the display column, Integer for
	 * gender, Long for ages and litter size, Double for weight, and Date objects for dates. Where
	 * a number is missing, some cases return Integer.MAX_VALUE as a Long (no dam, or a litter size
	 * that does not parse) and the weight case returns the string "-". The returned type for a
	 * column can therefore vary between rows.
	 */
	@Override
	public Object getAttributeValue(int columnID, int currentYear) {
		// Today's date is computed once per call and used only by the current-location column.
		Date today = RanchCalculator.calendarToDate(new GregorianCalendar());
		switch (columnID) {
			case CID_DISPLAY_NAME: {
				return this;
			}
			case CID_NAME: {
				return getName();
			}
			case CID_OTHER_ID: {
				return (getBrisketTag());
			}
			case CID_TATTOO : {
				return (getTattoo());
			}
			case CID_REGISTRATION_NUMBER: {
				return getPurebredData().getRegistrationNumber();
			}
			case CID_TRACKING_NUMBER: {
				// getLatestAnimalIDRecord is called twice. With no ID records, the tracking number
				// and country columns both become empty strings.
				return getLatestAnimalIDRecord() == null ? "" : getLatestAnimalIDRecord().getID();
			}
			case CID_COUNTRY: {
				return getLatestAnimalIDRecord() == null ? "" : getLatestAnimalIDRecord().getCountry();
			}
			case CID_GENDER : {
				return new Integer(getGender());
			}
			case CID_SIRE : {
				return getSire();
			}
			case CID_DAM : {
				return getDam();
			}
			case CID_SURROGATE_DAM : {
				return getSurrogateDam();
			}
			case CID_BREED : {
				return getBreed();
			}
			case CID_BIRTH_DATE : {
				return (getBirthDate());
			}
			case CID_BIRTH_WEIGHT : {
				return (getBirthWeight());
			}
			case CID_COLOR : {
				return getColor();
			}
			case CID_NOTES: {
				// The notes column returns the flag string from getNoteMask rather than note text.
				// getAttributeText returns "N/A" for the same column.
				return getNoteMask(currentYear);
			}
			case CID_OWNER : {
				return getOwnerForYear(currentYear);
			}
			case CID_LETTER_YEAR: {
				return RanchCalculator.getCanineLetterForYear(getBirthDate().getYear());
			}
			case CID_CURRENT_LOCATION: {
				ResidentID location = getCurrentLocation(today);
				StringBuffer buffer = new StringBuffer(100);
				if (location != null) {
					// Shown as the location display name, a slash and the fenced location, or
					// "N/A" when no residence covers today.
					buffer.append(location.getLocation().getDisplayName()).append("/").append(location.getFencedLocation());
				}
				else {
					buffer.append("N/A");
				}
				return (buffer.toString());
			}
			case CID_CURRENT_WEIGHT : {
				double weight = getCurrentWeight();
				// getCurrentWeight returns -1.0 when there is neither a birth weight nor any weigh
				// or sale weight, so a negative weight becomes "-".
				if (weight < 0) {
					return "-";
				}
				else {
					return new Double(getCurrentWeight());
				}
			}
			case CID_CURRENT_WEIGHT_DATE : {
				return getCurrentWeightDate();
			}
			case CID_DUE_DATE: {
				return getDueDate(currentYear);
			}
			case CID_START_DUE_DATE : {
				return getStartDueDate(currentYear);
			}
			case CID_END_DUE_DATE: {
				return getEndDueDate(currentYear);
			}
			case CID_SIRE_EXPOSURE: {
				return getSireExposure(currentYear);
			}
			case CID_DAMS_AGE : {
				if (getDam() == null) {
					// With no dam, the dam's-age column returns Integer.MAX_VALUE as a Long, the
					// same value getAgeForYear gives for an unknown birth year.
					return new Long(Integer.MAX_VALUE);
				}
				else {
					return new Long(getDam().getAgeForYear(currentYear));
				}
			}
			case CID_AGE: {
				return new Long(getAgeForYear(currentYear));
			}
			case CID_BREEDER : {
				return getBreeder();
			}
			case CID_PURCHASE_DATE : {
				return getLastPurchaseDate();
			}
			case CID_PURCHASE_PRICE : {
				return getLastPurchasePrice();
			}
			case CID_SALE_DATE : {
				return getLastSaleDate();
			}
			case CID_SALE_PRICE : {
				return getLastSalePrice();
			}
			case CID_LITTER_SIZE : {
				try {
					// Litter size is stored as free text. Anything Long.parseLong rejects gives
					// Integer.MAX_VALUE as a Long.
					return (Long.parseLong(getLitterSize()));
				}
				catch (Throwable exc) {
					return new Long(Integer.MAX_VALUE);
				}
			}
			case CID_PRE_TITLES : {
				return getPreTitles();
			}
			case CID_POST_TITLES : {
				return getPostTitles();
			}
			case CID_TESTS : {
				return getTests();
			}
			case CID_LAST_BIRTHING_DATE : {
				return getLastBirthingDate();
			}
			default : {
				return "error";
			}
		}
	}


	/**
	 * Text twin of getAttributeValue for the same column ids. References become display names or
	 * empty strings, and dates go through RanchCalculator.getDateString. Gender codes 1 and 0
	 * become "F" and "M" and any other value "O". The current weight is formatted to at most two
	 * decimals.
	 */
	@Override
	public String getAttributeText(int columnID, int currentYear) {
		Date today = RanchCalculator.calendarToDate(new GregorianCalendar());
		// The pattern "#.##" drops trailing zeros and rounds to two places, so 12.50 prints as
		// 12.5 and 12.456 as 12.46.
		NumberFormat numFormat  = new DecimalFormat("#.##");
		switch (columnID) {
			case CID_DISPLAY_NAME: {
				return getDisplayName();
			}
			case CID_NAME: {
				return getName();
			}
			case CID_OTHER_ID: {
				return (getBrisketTag());
			}
			case CID_TATTOO : {
				return (getTattoo());
			}
			case CID_REGISTRATION_NUMBER: {
				return getPurebredData().getRegistrationNumber();
			}
			case CID_TRACKING_NUMBER: {
				return getLatestAnimalIDRecord() == null ? "" : getLatestAnimalIDRecord().getID();
			}
			case CID_COUNTRY: {
				return getLatestAnimalIDRecord() == null ? "" : getLatestAnimalIDRecord().getCountry();
			}
			case CID_GENDER : {
				if (getGender() == 1) {
					return "F";
				}
				else if (getGender() == 0) {
					return "M";
				}
				else {
					return "O";
				}
			}
			case CID_SIRE : {
				return getSire() == null ? "" : getSire().getDisplayName();
			}
			case CID_DAM : {
				return getDam() == null ? "" : getDam().getDisplayName();
			}
			case CID_SURROGATE_DAM : {
				return getSurrogateDam() == null ? "" : getSurrogateDam().getDisplayName();
			}
			case CID_BREED : {
				return getBreed() == null ? "" : getBreed().getDisplayName();
			}
			case CID_BIRTH_DATE : {
				return (RanchCalculator.getDateString(getBirthDate()));
			}
			case CID_BIRTH_WEIGHT : {
				return (getBirthWeight());
			}
			case CID_COLOR : {
				return getColor();
			}
			case CID_NOTES: {
				return "N/A";
			}
			case CID_OWNER : {
				return (getOwnerForYear(currentYear).getDisplayName());
			}
			case CID_LETTER_YEAR: {
				return RanchCalculator.getCanineLetterForYear(getBirthDate().getYear());
			}
			case CID_CURRENT_LOCATION: {
				ResidentID location = getCurrentLocation(today);
				StringBuffer buffer = new StringBuffer(100);
				if (location != null) {
					buffer.append(location.getLocation().getDisplayName()).append("/").append(location.getFencedLocation());
				}
				else {
					buffer.append("N/A");
				}
				return (buffer.toString());
			}
			case CID_CURRENT_WEIGHT : {
				double weight = getCurrentWeight();
				if (weight < 0.) {
					return "-";
				}
				else {
					return (numFormat.format(getCurrentWeight()));
				}
			}
			case CID_CURRENT_WEIGHT_DATE : {
				return RanchCalculator.getDateString(getCurrentWeightDate());
			}
			case CID_DUE_DATE: {
				return RanchCalculator.getDateString(getDueDate(currentYear));
			}
			case CID_START_DUE_DATE : {
				return RanchCalculator.getDateString(getStartDueDate(currentYear));
			}
			case CID_END_DUE_DATE: {
				return RanchCalculator.getDateString(getEndDueDate(currentYear));
			}
			case CID_SIRE_EXPOSURE: {
				return getSireExposure(currentYear);
			}
			case CID_DAMS_AGE : {
				if (getDam() == null) {
					return ("N/A");
				}
				else {
					// Ages are whole-year differences from getAgeForYear, so an unknown birth year
					// prints as the digits of Integer.MAX_VALUE.
					return ("" + getDam().getAgeForYear(currentYear));
				}
			}
			case CID_AGE: {
				return ("" + getAgeForYear(currentYear));
			}
			case CID_BREEDER : {
				return getBreeder() == null ? "" : getBreeder().getDisplayName();
			}
			case CID_PURCHASE_DATE : {
				return RanchCalculator.getDateString(getLastPurchaseDate());
			}
			case CID_PURCHASE_PRICE : {
				return getLastPurchasePrice();
			}
			case CID_SALE_DATE : {
				return RanchCalculator.getDateString(getLastSaleDate());
			}
			case CID_SALE_PRICE : {
				return getLastSalePrice();
			}
			case CID_LITTER_SIZE : {
				return getLitterSize();
			}
			case CID_PRE_TITLES : {
				return getPreTitles();
			}
			case CID_POST_TITLES : {
				return getPostTitles();
			}
			case CID_TESTS : {
				return getTests();
			}
			case CID_LAST_BIRTHING_DATE : {
				return RanchCalculator.getDateString(getLastBirthingDate());
			}
			default : {
				return "error";
			}
		}
	}
	
	//	feeding event data (calendar)
	FeedApplicationEvent[] m_feedEvents = new FeedApplicationEvent[0];

	/**
	 * Change records waiting for synchronization. Setters push ElementChangeRecord or
	 * ListElementChangeRecord entries, writeChangesXML reads them by time stamp and device, and
	 * readObject/writeObject persist them at the end of the stream.
	 */
	ChangeHistory m_changeHistory = new ChangeHistory();
	
	/**
	 * Starts true, so a new animal counts as unsaved. readObject and writeObject clear it after a
	 * full read or write. isDirty also reports changes in the birth date and the purebred payload.
	 */
	private boolean m_isDirty = true;


	/**
	 * Sums costs for the owner up to and including upThruYear, skipping events dated after today.
	 * A sale event adds its sale price when the owner is the buyer. Each listed event type adds
	 * its cost text whenever that event has a cost owner, parsed by
	 * RanchCalculator.getDoubleFromString. With includeFeed, feed costs in the same range are
	 * added from the location feeding history and from this animal's own feed events. Any
	 * exception is logged and gives 0.00.
	 */
	public double getExpensesRelativeToOwner( Owner theOwner, int upThruYear, boolean includeFeed )
	{		
		try {
			String ownerID = theOwner.getUniqueId();
			Date currentDate = RanchCalculator.calendarToDate(new GregorianCalendar());
			double total = 0.00;
			
			//	first see if it was born after the time period.
			if (getBirthDate().getYear() > upThruYear){
				return total;
			}	//	end check for being born.
			
			//	add up the expenses of every event up to the year and not in the future.
			for( int idx = 0; idx < m_animalEventData.length; idx++ ){
				
				// Events later than the year or later than today are skipped. Because the test is
				// made per event, array order does not affect the total.
				if (m_animalEventData[idx].getEventDate().getYear() > upThruYear || 
						m_animalEventData[idx].getEventDate().isAfter(currentDate)){
					continue;
				}
				
				if (m_animalEventData[idx] instanceof InitialAnimalEvent){
					if (theOwner.getUniqueId().equals(((InitialAnimalEvent) m_animalEventData[idx]).getOwner().getUniqueId())){
					}
				}else if (m_animalEventData[idx] instanceof SaleEvent){
					SaleEvent event = (SaleEvent)m_animalEventData[idx];
					if (event.getBuyer() != null && event.getBuyer().getUniqueId().equals(ownerID)){
						total += RanchCalculator.getDoubleFromString(event.getSalePrice());				
					}
					if (event.getCostOwner() != null){
						total += RanchCalculator.getDoubleFromString(event.getSaleCost());
					}	//	end check for cost payer
				}else if( m_animalEventData[idx] instanceof AIAnimalEvent ){
					AIAnimalEvent event = (AIAnimalEvent)m_animalEventData[idx];
					if (event.getCostOwner() != null){
						total += RanchCalculator.getDoubleFromString(event.getAICost());
					}	//	end check for cost payer
				}else if( m_animalEventData[idx] instanceof EmbryoTransplantEvent ){
					EmbryoTransplantEvent event = (EmbryoTransplantEvent)m_animalEventData[idx];
					if (event.getCostOwner() != null){
						total += RanchCalculator.getDoubleFromString(event.getTransplantCost());
					}	//	end check for cost payer
				}else if( m_animalEventData[idx] instanceof CustomAnimalEvent ){
					CustomAnimalEvent event = (CustomAnimalEvent)m_animalEventData[idx];
					if (event.getCostOwner() != null){
						total += RanchCalculator.getDoubleFromString(event.getCost());
					}	//	end check for cost payer
				}else if( m_animalEventData[idx] instanceof TreatAnimalEvent ){
					TreatAnimalEvent event = (TreatAnimalEvent)m_animalEventData[idx];
					if (event.getCostOwner() != null){
						total += RanchCalculator.getDoubleFromString(event.getTreatmentCost());
					}	//	end check for cost payer				
				}else if( m_animalEventData[idx] instanceof ParasiteTestsEvent ){
					ParasiteTestsEvent event = (ParasiteTestsEvent)m_animalEventData[idx];
					if (event.getCostOwner() != null){
						total += RanchCalculator.getDoubleFromString(event.getTestCost());
					}	//	end check for cost payer
				}else if( m_animalEventData[idx] instanceof TrainAnimalEvent ){
					TrainAnimalEvent event = (TrainAnimalEvent)m_animalEventData[idx];
					if (event.getCostOwner() != null){
						total += RanchCalculator.getDoubleFromString(event.getTrainingCost());
					}	//	end check for cost payer
				}else if( m_animalEventData[idx] instanceof WeighAnimalEvent ){
					WeighAnimalEvent event = (WeighAnimalEvent)m_animalEventData[idx];
					if (event.getCostOwner() != null){
						total += RanchCalculator.getDoubleFromString(event.getWeighCost());
					}	//	end check for cost payer
				}	//	end check for event type...
			}	//	end loop over event data..			
			
			//	add feed events - from the feeding history and the animal's own feed events.
			if (includeFeed){
				// Feeding history is looked up by this animal's id under the category name
				// "CanineAnimalCategory", the same key used for resident history.
				FeedSummary[] summary = LocationEntityTypeManager.getFeedingHistoryForAnimal(m_uniqueId, "CanineAnimalCategory");
				for( int idx = 0; idx < summary.length; idx++ ){
					if (summary[idx].getDate().getYear() <= upThruYear && 
							summary[idx].getDate().isOnOrBefore(currentDate)){
						total += summary[idx].getCost();						
					}	//	end checking date
				}	//	end loop over summary.
				for( int idx = 0; idx < m_feedEvents.length; idx++ ){
					if (m_feedEvents[idx].getEventDate().getYear() <= upThruYear && 
							m_feedEvents[idx].getEventDate().isOnOrBefore(currentDate)){
						try {
							// A feed event cost that does not parse as a double is left out
							// instead of aborting the total.
							total += Double.parseDouble(m_feedEvents[idx].getCost());
						}catch(Throwable tx){

						}						
					}	//	end checking date
				}	//	end loop over events.
			}	//	end check for counting feed events...			
			return total;
		}catch (Throwable tx){
			LogService.error(this, tx, "error calculating expenses relative to owner.");
			return 0.00;
		}	//	end catch block.
	}

	
	/**
	 * Date-range form of the expense total. It uses the same event rules as the year form, but an
	 * event counts only when its date lies within startDate and endDate inclusive, with no
	 * separate check against today.
	 */
	public double getExpensesRelativeToOwner(Owner theOwner, Date startDate, Date endDate, boolean includeFeed )
	{		
		try {
			String ownerID = theOwner.getUniqueId();		
			RanchCalculator.calendarToDate(new GregorianCalendar());
			double total = 0.00;
			
			//	first see if it was born after the time period.
			if (getBirthDate().getYear() > endDate.getYear()){
				return total;
			}	//	end check for being born.
			
			//	add up the expenses of every event within the period.
			for( int idx = 0; idx < m_animalEventData.length; idx++ ){
				
				if (!m_animalEventData[idx].getEventDate().isOnOrAfter(startDate) || 
						!m_animalEventData[idx].getEventDate().isOnOrBefore(endDate)){
					continue;
				}
				
				if (m_animalEventData[idx] instanceof InitialAnimalEvent){
					if (theOwner.getUniqueId().equals(((InitialAnimalEvent) m_animalEventData[idx]).getOwner().getUniqueId())){
					}
				}else if (m_animalEventData[idx] instanceof SaleEvent){
					SaleEvent event = (SaleEvent)m_animalEventData[idx];
					if (event.getBuyer() != null && event.getBuyer().getUniqueId().equals(ownerID)){
						total += RanchCalculator.getDoubleFromString(event.getSalePrice());				
					}
					if (event.getCostOwner() != null){
						total += RanchCalculator.getDoubleFromString(event.getSaleCost());
					}	//	end check for cost payer
				}else if( m_animalEventData[idx] instanceof AIAnimalEvent ){
					AIAnimalEvent event = (AIAnimalEvent)m_animalEventData[idx];
					if (event.getCostOwner() != null){
						total += RanchCalculator.getDoubleFromString(event.getAICost());
					}	//	end check for cost payer
				}else if( m_animalEventData[idx] instanceof EmbryoTransplantEvent ){
					EmbryoTransplantEvent event = (EmbryoTransplantEvent)m_animalEventData[idx];
					if (event.getCostOwner() != null){
						total += RanchCalculator.getDoubleFromString(event.getTransplantCost());
					}	//	end check for cost payer
				}else if( m_animalEventData[idx] instanceof CustomAnimalEvent ){
					CustomAnimalEvent event = (CustomAnimalEvent)m_animalEventData[idx];
					if (event.getCostOwner() != null){
						total += RanchCalculator.getDoubleFromString(event.getCost());
					}	//	end check for cost payer
				}else if( m_animalEventData[idx] instanceof TreatAnimalEvent ){
					TreatAnimalEvent event = (TreatAnimalEvent)m_animalEventData[idx];
					if (event.getCostOwner() != null){
						total += RanchCalculator.getDoubleFromString(event.getTreatmentCost());
					}	//	end check for cost payer				
				}else if( m_animalEventData[idx] instanceof ParasiteTestsEvent ){
					ParasiteTestsEvent event = (ParasiteTestsEvent)m_animalEventData[idx];
					if (event.getCostOwner() != null){
						total += RanchCalculator.getDoubleFromString(event.getTestCost());
					}	//	end check for cost payer
				}else if( m_animalEventData[idx] instanceof TrainAnimalEvent ){
					TrainAnimalEvent event = (TrainAnimalEvent)m_animalEventData[idx];
					if (event.getCostOwner() != null){
						total += RanchCalculator.getDoubleFromString(event.getTrainingCost());
					}	//	end check for cost payer
				}else if( m_animalEventData[idx] instanceof WeighAnimalEvent ){
					WeighAnimalEvent event = (WeighAnimalEvent)m_animalEventData[idx];
					if (event.getCostOwner() != null){
						total += RanchCalculator.getDoubleFromString(event.getWeighCost());
					}	//	end check for cost payer
				}	//	end check for event type...
			}	//	end loop over event data..			
			
			//	add feed events - from the feeding history and the animal's own feed events.
			if (includeFeed){
				FeedSummary[] summary = LocationEntityTypeManager.getFeedingHistoryForAnimal(m_uniqueId, "CanineAnimalCategory");
				for( int idx = 0; idx < summary.length; idx++ ){
					if (summary[idx].getDate().isOnOrAfter(startDate) && 
							summary[idx].getDate().isOnOrBefore(endDate)){
						total += summary[idx].getCost();						
					}	//	end checking date
				}	//	end loop over summary.
				for( int idx = 0; idx < m_feedEvents.length; idx++ ){
					if (m_feedEvents[idx].getEventDate().isOnOrAfter(startDate) && 
							m_feedEvents[idx].getEventDate().isOnOrBefore(endDate)){
						try {
							total += Double.parseDouble(m_feedEvents[idx].getCost());
						}catch(Throwable tx){

						}						
					}	//	end checking date
				}	//	end loop over events.
			}	//	end check for counting feed events...			
			return total;
		}catch (Throwable tx){
			LogService.error(this, tx, "error calculating expenses relative to owner.");
			return 0.00;
		}	//	end catch block.
	}

	/**
	 * Lifetime total including feed. Integer.MAX_VALUE as the year admits every year, while events
	 * after today are still left out.
	 */
	public double getTotalInputsRelativeToOwner(Owner theOwner)
	{
		return getExpensesRelativeToOwner( theOwner, Integer.MAX_VALUE, true );
	}
	/**
	 * Range total including feed, delegating to the date-range overload.
	 */
	public double getTotalInputsRelativeToOwner(Owner theOwner, Date startDate, Date endDate )
	{
		return getExpensesRelativeToOwner( theOwner, startDate, endDate, true );
	}

	
	/**
	 * Wraps each feed event in a CanineFeedSummary in array order. No feed events gives an empty
	 * array.
	 */
	public FeedSummary[] getFeedSummary(){
		FeedSummary[] results = new FeedSummary[m_feedEvents.length];
		for( int idx = 0; idx < m_feedEvents.length; idx++ ){
			results[idx] = new CanineFeedSummary( m_feedEvents[idx]);
		}
		return results;
	}
	
	/**
	 * Appends the given events after the existing ones, without sorting, duplicate checks or
	 * change history entries. Only the dirty flag is set.
	 */
	public void addFeedEvents( FeedApplicationEvent[] theEvents )
	{
		FeedApplicationEvent[] oldEvents = m_feedEvents;
		m_feedEvents = new FeedApplicationEvent[oldEvents.length + theEvents.length];
		for( int idx = 0; idx < oldEvents.length + theEvents.length; idx++ ){
			if (idx < oldEvents.length){
				m_feedEvents[idx] = oldEvents[idx];
			}else{
				m_feedEvents[idx] = theEvents[idx-oldEvents.length];
			}
		}
		m_isDirty = true;
	}
	
	
	/**
	 * Removes every feed event in the given year and month whose feed type and units both match
	 * exactly, keeping the rest in order. Each removed event with an id other than "-1" gets a
	 * delete record in the change history, so writeChangesXML reports the removal. Events with id
	 * "-1" are dropped without a record.
	 */
	public void removeFeedEvents( int theYear, int theMonth, String theType, String theUnits )
	{
		// The capacity equals the current count, so the survivors always fit; the increment of 2
		// applies only if the vector grows.
		Vector newEventVector = new Vector( m_feedEvents.length, 2 );
		for( int idx = 0; idx < m_feedEvents.length; idx++ ){
			if (m_feedEvents[idx].getEventDate().getYear() == theYear && 
					m_feedEvents[idx].getEventDate().getMonth() == theMonth && 
					m_feedEvents[idx].getFeedType().equals( theType ) && 
					m_feedEvents[idx].getFeedUnits().equals( theUnits )){
				//	put a change for this to be removed...
				if (!m_feedEvents[idx].getUniqueId().equals( "-1" ))
				{
					m_changeHistory.pushChange( new ListElementChangeRecord( m_uniqueId, "m_feedEvents", m_feedEvents[idx].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, m_feedEvents[idx].getFeedType() + " on " + m_feedEvents[idx].getEventDate().toString() ));
				}
			}else{
				newEventVector.add( m_feedEvents[idx] );
			}
		}
		// The rebuilt array holds only the survivors. If nothing matched, it holds the same events
		// in the same order.
		m_feedEvents = new FeedApplicationEvent[newEventVector.size()];
		newEventVector.copyInto( m_feedEvents );
		m_isDirty = true;
	}

	
	/**
	 * Exact-date variant. Removal needs Date.equals on the event date plus matching type and
	 * units. Change records follow the same id rule as the month variant.
	 */
	public void removeFeedEvents( Date theDate, String theType, String theUnits )
	{
		Vector newEventVector = new Vector( m_feedEvents.length, 2 );
		for( int idx = 0; idx < m_feedEvents.length; idx++ ){
			if (m_feedEvents[idx].getEventDate().equals( theDate ) && 
					m_feedEvents[idx].getFeedType().equals( theType ) && 
					m_feedEvents[idx].getFeedUnits().equals( theUnits )){
				//	put a change for this to be removed...
				//	currently, we do not do anything for matched events who have ID's of "-1".
				if (!m_feedEvents[idx].getUniqueId().equals( "-1" ))
				{
					m_changeHistory.pushChange( new ListElementChangeRecord( m_uniqueId, "m_feedEvents", m_feedEvents[idx].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, m_feedEvents[idx].getFeedType() + " on " + m_feedEvents[idx].getEventDate().toString() ));
				}
			}else{
				newEventVector.add( m_feedEvents[idx] );
			}
		}
		m_feedEvents = new FeedApplicationEvent[newEventVector.size()];
		newEventVector.copyInto( m_feedEvents );
		m_isDirty = true;
	}
	
	
	/**
	 * Returns the date of the latest SellAnimalEvent whose seller id equals the given owner's id,
	 * or null if that owner never sold this animal. The seller test is part of the pick, so a
	 * later sale by another seller does not hide an earlier match.
	 */
	public Date getSaleDateRelativeToOwner(Owner seller) {
		
		Date saleDate = null;
		SellAnimalEvent lastSellEvent = null;
		for( int idx = 0; idx < m_animalEventData.length; idx++ )
		{
			if (m_animalEventData[idx] instanceof SellAnimalEvent){
				if (lastSellEvent == null || m_animalEventData[idx].getEventDate().isAfter( lastSellEvent.getEventDate() )){
					if (((SellAnimalEvent) m_animalEventData[idx]).getSeller().getUniqueId().equals(seller.getUniqueId())){
						lastSellEvent = (SellAnimalEvent)m_animalEventData[idx];
					}	//	end check for seller being owner
				}	//	end check for last sale event.
			}	//	end check for an instance of a sell animal event.
		}	//	end looping over animal data...
	
		if (lastSellEvent != null){
			saleDate = lastSellEvent.getEventDate();
		}	//	end check for last sale event being defined.
		return saleDate;
	}
		//	end getSaleDateRelativeToOwner method.


	public double getSalePriceRelativeToOwner(Owner seller) {
		
		// Returns -1.00 when the owner has no matching sale. Otherwise it returns the price of the
		// latest matching sale, parsed from text, picked by the same rule as
		// getSaleDateRelativeToOwner.
		double salePrice = -1.00;
		SellAnimalEvent lastSellEvent = null;
		for( int idx = 0; idx < m_animalEventData.length; idx++ )
		{
			if (m_animalEventData[idx] instanceof SellAnimalEvent){
				if (lastSellEvent == null || m_animalEventData[idx].getEventDate().isAfter( lastSellEvent.getEventDate() )){
					if (((SellAnimalEvent) m_animalEventData[idx]).getSeller().getUniqueId().equals(seller.getUniqueId())){
						lastSellEvent = (SellAnimalEvent)m_animalEventData[idx];
					}	//	end check for seller being owner
				}	//	end check for last sale event.
			}	//	end check for an instance of a sell animal event.
		}	//	end looping over animal data...
	
		if (lastSellEvent != null){
			salePrice = RanchCalculator.getDoubleFromString(lastSellEvent.getSalePrice());
		}	//	end check for last sale event being defined.
		return salePrice;
	}
		//	end getSalePriceRelativeToOwner method.

	
	
	public SireExposureData getSireExposureData(int year)
	{
		//  Determines the date range in which exposure to one or more sires could have resulted in conception.
		//  If there were multiple sires for a mare,,, or if a mare moved...
		// first, we need to get the gestation period,,,
		Breed breed = getBreed();
		// Builds exposure data for a female's births in the given year. The window starts period
		// days before 1 January and ends period days before 31 December of that year, where period
		// is the breed's gestation period or Breed.DEFAULT_GESTATION_PERIOD when there is no
		// breed. This animal's residences that overlap the window are paired with their sire
		// residences that also overlap it. Each pairing yields a candidate start and end, and the
		// widest span over all pairings is kept along with the distinct sires.
		int period = breed == null ? Breed.DEFAULT_GESTATION_PERIOD : breed.getGestationPeriod();
		
		//	first we need to massage our dates....
		Date startDate = new Date();
		// Day and month are set before the conversion, so the subtraction below always starts from
		// 1 January of the year.
		startDate.setDay( 1 );
		startDate.setMonth( 1 );
		startDate.setYear( year );
		
		// convert to a calendar so we can do arithmetic...
		java.util.GregorianCalendar cal = RanchCalculator.dateToCalendar( startDate );
		// Subtracting through GregorianCalendar handles month and year borrows. With a 63-day
		// period, 1 January moves back to 30 October of the previous year.
		cal.add( Calendar.DAY_OF_YEAR, period*-1 );
		startDate = RanchCalculator.calendarToDate( cal );
		
		Date endDate = new Date();
		endDate.setDay( 31 );
		endDate.setMonth( 12 );
		endDate.setYear( year );
		cal = RanchCalculator.dateToCalendar( endDate );
		// The same shift for the end: with 63 days, 31 December becomes 29 October of the same
		// year.
		cal.add( Calendar.DAY_OF_YEAR, period*-1 );
		endDate = RanchCalculator.calendarToDate( cal );
		
		//  Now we'll need to get all of the residents for this mare, and find all of the sires associated with each of the mares residencies.
		// Within the data we will have multiple entries of the breeding dates for a specific sire, and some of them will be outside the breeding window
		// so we'll pick the earliest start date,,, and the latest end date...
		SireExposureData exData = new SireExposureData();
		// exData starts with its own default start and end dates and an empty sire list, and the
		// loop below widens them. A start year of 0 is treated as not yet set.
		exData.targetAnimal = this;
		// Resident history is fetched by id on each call, so this method reads location data as
		// well as this animal's own fields.
		Resident[] residences = LocationEntityTypeManager.getResidentHistoryForAnimal(m_uniqueId, "CanineAnimalCategory");
		for( int idx = 0; idx < residences.length; idx++)
		{
			//  locate a residency that covers our date range...
			if ((residences[idx].getEndDate().getYear() == 0 || residences[idx].getEndDate().isOnOrAfter( startDate ))&& residences[idx].getStartDate().isOnOrBefore( endDate )){
				Resident[] sireResidencies = residences[idx].getSireExposure();
				if (sireResidencies.length > 0)	//  Any sires allocated to this residency?
				{ // Yes,,, then add their information to our collection into the report data...
					for( int jdx = 0; jdx < sireResidencies.length; jdx++)
					{
						//  locate a residency that covers our date range...
						if ((sireResidencies[jdx].getEndDate().getYear() == 0 || sireResidencies[jdx].getEndDate().isOnOrAfter( startDate ))&& sireResidencies[jdx].getStartDate().isOnOrBefore( endDate )){
							//  We'll want to set our earliest date by whichever came later,,, the sire residency or the mares residency...
							Date sireStartDate = null;
							// The later of the two start dates is when both animals were resident
							// together. Adding period turns it into the earliest possible birth
							// date.
							if (residences[idx].getStartDate().isAfter( sireResidencies[jdx].getStartDate() ))
							{
								sireStartDate = RanchCalculator.addDays( period, residences[idx].getStartDate());
							}	//  end comparing dates....
							else
							{
								sireStartDate = RanchCalculator.addDays( period, sireResidencies[jdx].getStartDate());
							}	//  end got the last date.....
							
							// Both residences are still open, so the end date is given year 0.
							if (sireResidencies[jdx].getEndDate().getYear() == 0 && residences[idx].getEndDate().getYear() == 0)
							{
								exData.endDate.setDay( 1 );
								exData.endDate.setMonth( 1 );
								exData.endDate.setYear( 0 );
							}	//  end setting end date if sire residence is still active and mare residence is still active...
							else if (sireResidencies[jdx].getEndDate().getYear() == 0 && residences[idx].getEndDate().getYear() != 0)
							{
								Date sireEndDate = RanchCalculator.addDays( period, residences[idx].getEndDate());
								if (exData.endDate.isBefore( sireEndDate ))
								{
									exData.endDate = sireEndDate;
								}	
							}   //  end checking sire residency is active, and mare is not...
							else if (sireResidencies[jdx].getEndDate().isAfter( residences[idx].getEndDate()) && residences[idx].getEndDate().getYear() != 0 )
							{ // Sire resided after mare, so use mare's residents date for sire's exposure...
								Date sireEndDate = RanchCalculator.addDays( period, residences[idx].getEndDate());
								if (exData.endDate.isBefore( sireEndDate ))
								{
									exData.endDate = sireEndDate;
								}	
							} // end checking sire had later residency...
							else
							{ // Sire was there at same time, or earlier than when the mare's resident concluded, so the mare's conception date resulted...
								// Otherwise the sire left first, and its departure plus period
								// bounds it. In each of these branches the candidate replaces
								// exData.endDate only when it is later, so the result is the
								// latest end over all pairings.
								Date sireEndDate = RanchCalculator.addDays( period, sireResidencies[jdx].getEndDate());
								if (exData.endDate.isBefore( sireEndDate ))
								{
									exData.endDate = sireEndDate;
								}	

							} //  end else it was the sire's residence that concluded first...
							
							// The earliest candidate start wins. A year-0 start is replaced by the
							// first candidate.
							if (exData.startDate.getYear() == 0 || exData.startDate.isAfter( sireStartDate))
							{
								exData.startDate = sireStartDate;
							}	
							AnimalType sire = sireResidencies[jdx].getAnimal();
							//  now we'll check to see that we add only one entry for each sire into our exposure data....
							boolean found = false;
							// Sires are deduplicated by unique id, so a sire met in several
							// residences is listed once.
							for( int kdx = 0; kdx < exData.sires.size(); kdx++)
							{
								if (sire.getUniqueId().equals( ((AnimalType)(exData.sires.get( kdx ))).getUniqueId() ))
								{
									found = true;
									break;
								}	
							}	// end checking to see if we already had this sire into the collection...
							if (!found)
							{
								exData.sires.add( sire );
							}	// end if we didn't already have this sire into our results.
						}	//  end trying to find a residency for the sire.
					} // end looping over sire exposure...
				}	//  end exploring sires we were exposed to...
			}	//  end looking for a residency for the mare...
		}	//  end looping over residency list...
		
		return exData;
	}
	//  end getSireExposureData(int year)...

	
	
	public ResidentID getCurrentLocation(Date onDate)
	{
		// Returns the location of the first residence, in history order, that started on or before
		// the date and either has an open end (year 0) or ends after it. The end day itself is not
		// covered. Null means no residence covers the date.
		Resident[] residentHistory = LocationEntityTypeManager.getResidentHistoryForAnimal(m_uniqueId, "CanineAnimalCategory");
		for (int idx = 0; idx < residentHistory.length; idx++) {
			if (residentHistory[idx].getStartDate().isOnOrBefore(onDate)
					&& (residentHistory[idx].getEndDate().getYear() == 0 || residentHistory[idx].getEndDate().isAfter(onDate))) {
				return residentHistory[idx].getCurrentLocation();
			}
		}
		return null;
	}
   
   /** Represents the data member for {@link CanineAnimal#getBrisketTag()}. */
   private String m_brisketTag = "";

  /**
   * Breeding records. insertGestationRecord keeps them ordered by breed date, and
   * getPastGestationRecordForDate and getGestationRecordForDate scan from the end, so they see the
   * latest breed dates first.
   */
  private GestationData[]  m_gestationData   = new GestationData[0];
   
   
   /** Represents the data member for {@link CanineAnimal#getAnimalIDRecordData()}. */
   private AnimalIDRecord[] m_animalIDRecordData = new AnimalIDRecord[0];

  /**
   * Owner id held only in memory through setTempOwner and getTempOwner. None of the persistence or
   * clone methods in this class read or write it.
   */
  private String           m_tempOwner       = "-1";
  
  /**
   * Returns the earliest SellAnimalEvent by date, whatever the array order. On equal dates the one
   * met first is kept, because isBefore is strict. Returns null when there are no sales.
   */
  public SellAnimalEvent getFirstSellEvent()
  {
    Date earliestDate = null;
    SellAnimalEvent result = null;
    for (int idx = 0; idx < m_animalEventData.length; idx++)
    {
      if (m_animalEventData[idx] instanceof SellAnimalEvent)
      {
        if (earliestDate == null)
        {
          result = (SellAnimalEvent)m_animalEventData[idx];
          earliestDate = m_animalEventData[idx].getEventDate();
        }
        else if (m_animalEventData[idx].getEventDate().isBefore(earliestDate))
        {
          result = (SellAnimalEvent)m_animalEventData[idx];
          earliestDate = m_animalEventData[idx].getEventDate();          
        }
      }
    }
    return result;
  }

  /**
   * Supplies the canine pedigree editor to generic code that only knows GenericPedigreePanel.
   */
  @Override
  public GenericPedigreePanel createGenericPedigreePanel()
  {
    return new PedigreePanel();
  }

  /**
   * Passes only the unique ids of the chosen dams and sires to RootResultNode. If building the
   * node throws, the error is logged and an empty RootResultNode is returned instead.
   */
  @Override
  public InbreedResultNode getRootInbredResultNode(AnimalType[] dams, AnimalType[] sires, boolean discardEmptyNodes)
  {
    try
    {
      String[] damIds = new String[dams.length];
      for (int idx = 0; idx < dams.length; idx++)
        damIds[idx] = dams[idx].getUniqueId();
      String[] sireIds = new String[sires.length];
      for (int idx = 0; idx < sires.length; idx++)
        sireIds[idx] = sires[idx].getUniqueId();

      return new RootResultNode(damIds, sireIds, discardEmptyNodes);
    }
    catch (Throwable exc)
    {
      LogService.error(this, exc, "Error creating InbreedResultNode.");
    }

    return new RootResultNode();
  }

  public void setTempOwner(String value)
  {
    m_tempOwner = value;
  }

  public String getTempOwner()
  {
    return m_tempOwner;
  }

  //
  // return the offspring born in the given year
  //
  @Override
  public AnimalType[] getOffspringForYear(int year)
  {
    // Looks up child ids in the offspring index of CanineAnimalTypeManager, keyed by this animal's
    // id, then loads each child and keeps those whose birth year matches. A child that fails to
    // load or cast is logged and skipped. No index entry gives an empty array.
    DataCategory wildlifeCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory");
    Vector childrenIds = (Vector)((CanineAnimalTypeManager)wildlifeCategory.getEntityTypeManager()).getOffspringIndex().get(m_uniqueId);

    Vector offspring = new Vector();
    if (childrenIds != null)
    {
      for (int idx = 0; idx < childrenIds.size(); idx++)
      {
        try
        {
          String key = (String)childrenIds.get(idx);
          CanineAnimal child = (CanineAnimal)wildlifeCategory.loadEntity(key);
          if (child.getBirthDate().getYear() == year)
            offspring.add(child);
        }
        catch (Throwable exc)
        {
          LogService.error(this, exc, "Error loading offspring for CanineAnimal.");
        }
      }
    }

    AnimalType[] result = new AnimalType[offspring.size()];
    offspring.copyInto(result);
    return result;
  }

  /**
   * Uses the same index lookup as getOffspringForYear. It keeps children born on or before the
   * date that are not yet adult on it, per isAdult. Children with no birth year count as adult and
   * are therefore left out.
   */
  public AnimalType[] getOffspringForDate(Date date)
  {
    DataCategory canineCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory");
    Vector childrenIds = (Vector)((CanineAnimalTypeManager)canineCategory.getEntityTypeManager()).getOffspringIndex().get(m_uniqueId);

    Vector offspring = new Vector();
    if (childrenIds != null)
    {
      for (int idx = 0; idx < childrenIds.size(); idx++)
      {
        try
        {
          String key = (String)childrenIds.get(idx);
          CanineAnimal child = (CanineAnimal)canineCategory.loadEntity(key);
          if (!child.getBirthDate().isOnOrBefore(date))
            continue;

          if (!child.isAdult(date))
            offspring.add(child);
        }
        catch (Throwable exc)
        {
          LogService.error(this, exc, "Error loading offspring for CanineAnimal.");
        }
      }
    }

    AnimalType[] result = new AnimalType[offspring.size()];
    offspring.copyInto(result);
    return result;
  }

  /**
   * Builds the flag string for the notes column as 14 fields in this order: death, inbred, calved,
   * treat count, AI, bought, sold, marked, twin, marked for sale, scored, measured, embryo
   * transplant and reminder. Each field is 0 or 1, except the treat count and the reminder level.
   * The treat count is the number of treatments that year and can take more than one digit. The
   * reminder level runs from 0 to 3.
   */
  public String getNoteMask(int year)
  {
    Date today = new Date();
    today.initializeToToday();

    // Death by age: with birth year B the flag is 1 once B + 25 < year + 1, that is, from year B +
    // 25 onward. A birth year of 0 is handled next.
    int death = m_birthDate.getYear() + 25 < year + 1 ? 1 : 0;

    // Without a recorded birth year, the estimate from CanineAnimalTypeManager is used. With no
    // usable estimate, the age rule is dropped.
    if (m_birthDate.getYear() == 0)
    {
      Date estBirthDate = CanineAnimalTypeManager.getEstimatedBirthDateFor(this);
      if (estBirthDate == null || estBirthDate.getYear() == 0)
        death = 0;
      else
        death = estBirthDate.getYear() + 25 < year + 1 ? 1 : 0;
    }

    int inbred = this.isInbred() ? 1 : 0;
    int calve = 0;
    int treat = 0;
    int ai = 0;
    int buy = 0;
    int sell = 0;
    int check = this.getMarkAnimal() ? 1 : 0;
    int twin = 0;
    int mark4Sale = this.getMarkForSale() ? 1 : 0;
    int scored = 0;
    int measured = 0;
    int transplant = 0;
    int reminder = 0;

    for (int idx = 0; idx < m_animalEventData.length; idx++)
    {
      // Any death event dated before the end of the year also sets the death flag.
      if (m_animalEventData[idx].getEventDate().getYear() < year + 1)
      {
        if (death == 0 && m_animalEventData[idx] instanceof AnimalDeathEvent)
          death = 1;
      }

      if (m_animalEventData[idx].getEventDate().getYear() == year)
      {
        if (calve == 0 && m_animalEventData[idx] instanceof AnimalCalvedEvent)
          calve = 1;

        if (m_animalEventData[idx] instanceof TreatAnimalEvent)
          treat++;

        if (ai == 0 && m_animalEventData[idx] instanceof AIAnimalEvent)
          ai = 1;
        
        if (transplant == 0 && m_animalEventData[idx] instanceof EmbryoTransplantEvent)
          transplant = 1;

        if (buy == 0 && m_animalEventData[idx] instanceof PurchaseAnimalEvent)
          buy = 1;

        if (sell == 0 && m_animalEventData[idx] instanceof SellAnimalEvent)
          sell = 1;
        
        if (measured == 0 && m_animalEventData[idx] instanceof MeasureAnimalEvent)
          measured = 1;
      }

      // Reminder levels are worked out only when the requested year is the current year. Level 1
      // means due within the next 10 days, 2 means fell due under 10 days ago (today included),
      // and 3 means fell due 10 or more days ago. Levels only rise, so a reminder 3 days ahead
      // plus one 20 days past gives 3.
      if (today.getYear() == year)
      {
        if (m_animalEventData[idx] instanceof ReminderEvent)
        {
          if (m_animalEventData[idx].getEventDate().isOnOrBefore(today))
          {
            if (RanchCalculator.getDaysBetween(m_animalEventData[idx].getEventDate(), today) < 10)
            {
              if (reminder < 2)
                reminder = 2;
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
                reminder = 1;
            }
          }
        }
      }
    }

    return new StringBuilder().append(death).append(inbred).append(calve).append(treat).append(ai).append(buy).append(sell).append(check).append(twin).append(mark4Sale).append(scored).append(measured)
        .append(transplant).append(reminder).toString();
  }

  /**
   * Collects reminders dated before today plus 10 days. That includes every overdue reminder along
   * with those due in the next nine days.
   */
  public Vector<ReminderEvent> getCurrentReminders()
  {
    Vector<ReminderEvent> result = new Vector<ReminderEvent>(5, 2);
    Date compareDate = new Date();
    compareDate.initializeToToday();
    compareDate = RanchCalculator.addDays(10, compareDate);

    for (int idx = 0; idx < m_animalEventData.length; idx++)
    {
      if (m_animalEventData[idx] instanceof ReminderEvent)
      {
        if (m_animalEventData[idx].getEventDate().isBefore(compareDate))
          result.add((ReminderEvent)m_animalEventData[idx]);
      }
    }
    return result;
  }

  /**
   * Aggregates one owner's figures for this animal up to the given year: its own expenses with
   * feed and its own sales. Then, for each child born by that year, it adds the child's expenses
   * without feed, its sales and sale-weight figures, and whether it is still in the owner's herd.
   * Children with no birth year count in totalOffspring but are otherwise skipped.
   */
  public AnimalPerformanceData getPerformanceData(Owner owner, int year)
  {
    AnimalPerformanceData result = new AnimalPerformanceData();
    result.animalID = m_uniqueId;
    result.totalExpenses += getExpensesRelativeToOwner(owner, year, true);
    result.totalSales += getSalesRelativeToOwner(owner, year);

    // handle children of this animal
    String[] children = CanineAnimalTypeManager.getChildrenFor(m_uniqueId);
    result.totalOffspring = children.length;
    for (int idx = 0; idx < children.length; idx++)
    {
      CanineAnimal child = (CanineAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").loadEntity(children[idx]);
      if ((child.getBirthDate().getYear() != 0) && (child.getBirthDate().getYear() <= year))
      {
        // Child expenses stop at the year after birth once that year has passed, unless the
        // child's gender code is 2. A child born in year C and evaluated for year C + 3 is costed
        // through C + 1. Gender 2, or a child born in the previous year or later, is costed
        // through the requested year.
        int childYear = ((child.getGender() != 2) && (child.getBirthDate().getYear() + 1 < year)) ? child.getBirthDate().getYear() + 1 : year;

        double sales = child.getSalesRelativeToOwner(owner, year);
        result.totalExpenses += child.getExpensesRelativeToOwner(owner, childYear, false);
        // Only children with positive sales count towards the sale totals and the sale-weight
        // statistics.
        if (sales > 0)
        {
          result.totalSales += sales;
          result.totalSalesCount++;
          child.getSaleWeightStats(result, owner, year);
        }
        if (child.isInOwnersHerdForYear(owner, year))
          result.offspringInHerd++;
      }
    }

    return result;
  }

  /**
   * Sales minus expenses including feed, both through the given year. The two totals are computed
   * independently, and each returns 0 on its own errors.
   */
  public double getProfitRelativeToOwner(Owner owner, int year)
  {
    return getSalesRelativeToOwner(owner, year) - getExpensesRelativeToOwner(owner, year, true);
  }

  /**
   * For each sale through the year where the owner is the seller and the sale weight parses to a
   * positive int, adds to data the weight, the sale price and a count of one. Errors are logged,
   * and data keeps whatever was added before them.
   */
  public void getSaleWeightStats(AnimalPerformanceData data, Owner owner, int year)
  {
    try
    {
      String ownerID = owner.getUniqueId();
      if (getBirthDate().getYear() > year)
        return;

      for (int idx = 0; idx < m_animalEventData.length; idx++)
      {
        if (m_animalEventData[idx].getEventDate().getYear() <= year && m_animalEventData[idx] instanceof SaleEvent)
        {
          SaleEvent event = (SaleEvent)m_animalEventData[idx];
          if (event.getSeller() != null && event.getSeller().getUniqueId().equals(ownerID))
          {
            int saleWeight = RanchCalculator.getIntegerFromString(event.getSaleWeight());
            if (saleWeight > 0)
            {
              data.totalSaleWeight += saleWeight;
              data.totalSaleWeightSales = (int)(data.totalSaleWeightSales + RanchCalculator.getDoubleFromString(event.getSalePrice()));
              data.totalSaleWeightCount++;
            }
          }
        }
      }
    }
    catch (Throwable exc)
    {
      LogService.error(this, exc, "error calculating sale weight performance relative to owner.");
    }
  }

  /**
   * Sums the sale prices of every sale event through the year in which the given owner is the
   * seller. Unlike the year-based expense total, sales dated after today are included. Errors are
   * logged and give 0.
   */
  public double getSalesRelativeToOwner(Owner owner, int year)
  {
    try
    {
      String ownerID = owner.getUniqueId();
      double total = 0;
      if (getBirthDate().getYear() > year)
        return total;

      for (int idx = 0; idx < m_animalEventData.length; idx++)
      {
        if (m_animalEventData[idx].getEventDate().getYear() > year)
          continue;

        if (m_animalEventData[idx] instanceof SaleEvent)
        {
          SaleEvent event = (SaleEvent)m_animalEventData[idx];
          if (event.getSeller() != null && event.getSeller().getUniqueId().equals(ownerID))
          {
            total += RanchCalculator.getDoubleFromString(event.getSalePrice());
          }
        }
      }
      return total;
    }
    catch (Throwable exc)
    {
      LogService.error(this, exc, "error calculating expenses relative to owner.");
    }
    return 0;
  }

  /**
   * True when the year's owner from getOwnerForYear has the given owner's id and the animal either
   * has no death event or its first death event falls in a later year. A null owner, a null owner
   * for the year, or any exception gives false.
   */
  public boolean isInOwnersHerdForYear(Owner owner, int year)
  {
    try
    {
      if (owner == null)
        return false;

      if (getOwnerForYear(year) == null)
        return false;

      if (getOwnerForYear(year).getUniqueId().equals(owner.getUniqueId()))
      {
        if (getDeathEvent() == null || getDeathEvent().getEventDate().getYear() > year)
          return true;
      }

      return false;
    }
    catch (Throwable exc)
    {
      LogService.error(this, exc, "error in isCurrentlyInOwnersHerd");
      return false;
    }
  }

  /**
   * The argument and each record are both compared in normalized form through
   * AnimalIDRecord.normalizeID, so formatting that normalization removes does not block a match.
   */
  public boolean hasTrackingNumber(String trackingNumber)
  {
    trackingNumber = AnimalIDRecord.normalizeID(trackingNumber);
    for (int idx = 0; idx < m_animalIDRecordData.length; idx++)
    {
      if (m_animalIDRecordData[idx].getNormalizedID().equals(trackingNumber))
        return true;
    }
    return false;
  }

  /**
   * Returns the given owner's first ID record whose end date equals startDate, skipping records
   * with no owner. Returns null if there is none.
   */
  public AnimalIDRecord getStartingTrackingRecord(Owner owner, Date startDate)
  {
    for (int idx = 0; idx < m_animalIDRecordData.length; idx++)
    {
      if (m_animalIDRecordData[idx].getOwner() == null)
        continue;

      if (m_animalIDRecordData[idx].getOwner().getUniqueId().equals(owner.getUniqueId()) && m_animalIDRecordData[idx].getEndDate().equals(startDate))
      {
        return m_animalIDRecordData[idx];

      }
    }
    return null;
  }

  /**
   * Mirror of getStartingTrackingRecord: the owner's first record whose start date equals endDate.
   */
  public AnimalIDRecord getEndingTrackingRecord(Owner owner, Date endDate)
  {
    for (int idx = 0; idx < m_animalIDRecordData.length; idx++)
    {
      if (m_animalIDRecordData[idx].getOwner() == null)
        continue;

      if (m_animalIDRecordData[idx].getOwner().getUniqueId().equals(owner.getUniqueId()) && m_animalIDRecordData[idx].getStartDate().equals(endDate))
      {
        return m_animalIDRecordData[idx];
      }
    }
    return null;
  }

  /**
   * Exact lookup by breed date using Date.equals. The first equal record in stored order is
   * returned.
   */
  public GestationData getGestationRecord(Date breedDate)
  {
    for (int idx = 0; idx < m_gestationData.length; idx++)
    {
      if (m_gestationData[idx].getBreedDate().equals(breedDate))
        return m_gestationData[idx];
    }
    return null;
  }

  /**
   * Looks back one gestation period from endDate, or 60 days without a breed. Returns the latest
   * record bred strictly after the window start and on or before endDate that has no calf yet.
   * With a 63-day period, a record bred 63 days before endDate is outside the window and one bred
   * 62 days before is inside.
   */
  public GestationData getPastGestationRecordForDate(Date endDate)
  {
    Date startDate = null;
    if (this.getBreed() == null)
      startDate = RanchCalculator.addDays(-60, endDate);
    else
      startDate = RanchCalculator.addDays(-1 * this.getBreed().getGestationPeriod(), endDate);

    for (int idx = m_gestationData.length - 1; idx >= 0; idx--)
    {
      if (m_gestationData[idx].getBreedDate().isAfter(startDate) && m_gestationData[idx].getBreedDate().isOnOrBefore(endDate) && !m_gestationData[idx].hasCalf())
        return m_gestationData[idx];
    }

    return null;
  }

  /**
   * Picks the record with the latest start on or before the date, keeping the first on ties. It
   * returns that record only if its end is open (year 0) or on or after the date; otherwise it
   * returns null.
   */
  public AnimalIDRecord getAnimalIDForDate(Date date)
  {
    AnimalIDRecord currentRecord = null;

    for (int idx = 0; idx < m_animalIDRecordData.length; idx++)
    {
      if (m_animalIDRecordData[idx].getStartDate().isOnOrBefore(date))
      {
        if (currentRecord != null)
        {
          if (m_animalIDRecordData[idx].getStartDate().isAfter(currentRecord.getStartDate()))
            currentRecord = m_animalIDRecordData[idx];
        }
        else
          currentRecord = m_animalIDRecordData[idx];
      }
    }

    if (currentRecord != null && (currentRecord.getEndDate().getYear() == 0 || currentRecord.getEndDate().isOnOrAfter(date)))
      return currentRecord;

    return null;
  }

  /**
   * Returns the record with the latest start date. Because the test is on-or-before, a later array
   * entry wins a tie. Returns null when there are no records.
   */
  public AnimalIDRecord getLatestAnimalIDRecord()
  {
    AnimalIDRecord result = null;
    for (int idx = 0; idx < m_animalIDRecordData.length; idx++)
    {
      if (result == null)
        result = m_animalIDRecordData[idx];
      else if (result.getStartDate().isOnOrBefore(m_animalIDRecordData[idx].getStartDate()))
        result = m_animalIDRecordData[idx];
    }
    return result;
  }

  /**
   * Creates a chain of ID records carrying the given id and country through every owner. The
   * initial event opens a record for its owner from its date. Each sale event closes the previous
   * record on the sale date and opens a new one for the buyer, with the buyer's premise ids. It
   * expects the initial event before any sale and the events in date order.
   */
  public void cascadeTrackingInfo(String trackingID, String country)
  {
    AnimalIDRecord lastRecord = null;
    AnimalIDRecord currentRecord = new AnimalIDRecord();
    currentRecord.setCountry(country);
    currentRecord.setID(trackingID);
    for (int idx = 0; idx < m_animalEventData.length; idx++)
    {
      if (m_animalEventData[idx] instanceof InitialAnimalEvent)
      {
        InitialAnimalEvent initialEvent = (InitialAnimalEvent)m_animalEventData[idx];
        currentRecord.setStartDate(initialEvent.getEventDate().cloneDate());
        currentRecord.setOwner(initialEvent.getOwner().getUniqueId());
        currentRecord.setFederalPremiseID(initialEvent.getOwner().getFederalPremiseID());
        currentRecord.setLocalPremiseID(initialEvent.getOwner().getLocalPremiseID());
        lastRecord = currentRecord;
        insertAnimalIDRecord(currentRecord);
        // The next record is cloned after insertion, so later edits touch only the new copy while
        // lastRecord still points at the inserted one for closing.
        currentRecord = currentRecord.cloneAnimalIDRecord();
      }
      else if (m_animalEventData[idx] instanceof SaleEvent)
      {
        SaleEvent saleEvent = (SaleEvent)m_animalEventData[idx];
        currentRecord.setStartDate(saleEvent.getEventDate().cloneDate());
        currentRecord.setOwner(saleEvent.getBuyer().getUniqueId());
        currentRecord.setFederalPremiseID(saleEvent.getBuyer().getFederalPremiseID());
        currentRecord.setLocalPremiseID(saleEvent.getBuyer().getLocalPremiseID());
        // lastRecord is the record already inserted for the previous owner, so its end date is set
        // on the stored object.
        lastRecord.setEndDate(saleEvent.getEventDate().cloneDate());
        lastRecord = currentRecord;
        insertAnimalIDRecord(currentRecord);
        currentRecord = currentRecord.cloneAnimalIDRecord();
      }
    }
  }

  /**
   * Appends without sorting or change-history entries. A null record is ignored.
   */
  public void insertAnimalIDRecord(AnimalIDRecord record)
  {
    if (record == null)
      return;

    AnimalIDRecord[] newData = new AnimalIDRecord[m_animalIDRecordData.length + 1];
    for (int idx = 0; idx < m_animalIDRecordData.length; idx++)
      newData[idx] = m_animalIDRecordData[idx];
    newData[m_animalIDRecordData.length] = record;
    m_animalIDRecordData = newData;
    m_isDirty = true;
  }

  public void setAnimalDirty()
  {
    m_isDirty = true;
  }

  public void sell(SaleInfo saleInfo)
  {
    m_isDirty = true;
  }

  /**
   * Returns the display name followed, in parentheses, by the letter that
   * RanchCalculator.getCanineLetterForYear gives for the birth year.
   */
  public String getCombinedDisplayName()
  {
    String letterYear = RanchCalculator.getCanineLetterForYear(getBirthDate().getYear());
    return new StringBuilder(String.valueOf(getDisplayName())).append("(").append(letterYear).append(")").toString();
  }

  public String getBrisketTag()
  {
    return m_brisketTag;
  }

  /**
   * Follows the setter pattern used throughout this class. An equal value returns early without a
   * record. Otherwise an ElementChangeRecord naming the field is pushed, the dirty flag is set and
   * the value stored. The field name string must match the attribute names handled in
   * writeChangesXML and processChangesXML for the change to travel between devices.
   */
  public void setBrisketTag(String brisketTag)
  {
    if (m_brisketTag.equals(brisketTag))
      return;
    m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_brisketTag"));
    m_isDirty = true;
    m_brisketTag = brisketTag;
  }
   
   /** Represents the data member for {@link CanineAnimal#getDisplayName()}. */
   private String m_displayName = "";
   
   
   /** Represents the data member for {@link CanineAnimal#getTattoo()}. */
   private String m_tattoo = "";
   
   /** Represents the data member for {@link CanineAnimal#getName()}. */
   private String m_name = "";
   
   /** Represents the data member for {@link CanineAnimal#getBreed()}. */
   String m_breed = "-1";
   
   /** Represents the data member for {@link CanineAnimal#getBirthWeight()}. */
   private String m_birthWeight = "";
    /**
     * Status code, starting at 2. Code 3 makes isManaged, isManagedForYear and isManagedOn return
     * false.
     */
    private int m_status = 2;
   
   /** Represents the data member for {@link CanineAnimal#getGender()}. */
   private int m_gender = 1;
    /**
     * Parent and related-animal references are ids into CanineAnimalCategory, with "-1" for none.
     * getDam, getSire and getSurrogateDam load them on every call.
     */
    String m_damId = "-1";
   
   /** Represents the data member for {@link CanineAnimal#getSire()}. */
   String m_sireId = "-1";
   
   String m_surrogateDamId = "-1";
   
   /**
    * Owner id of the breeder in OwnerCategory. getBreeder resets it to "-1" when that owner cannot
    * be loaded.
    */
   String m_breederId = "-1";
   
   /** Represents the data member for {@link CanineAnimal#getLitterSize()}. */
   String m_litterSize = "";
   
   /** Represents the data member for {@link CanineAnimal#getColor()}. */
   String m_color = "";
    /**
     * Title and test strings are plain text, never parsed. They travel through the binary and XML
     * forms and through change sync.
     */
    String m_preTitles = "";
    String m_postTitles = "";
    String m_tests = "";

    /**
     * @return the breed
     */
    public Breed getBreed()
    {
        // Loads the breed from CanineBreedCategory on every call. If loading fails with reason
        // code 1007, an "Unknown" breed carrying the old id is built and looked up by entity. If
        // no match is registered, the new breed is added and returned. Otherwise m_breed is
        // repointed to the found id and that breed is loaded, setting the dirty flag without a
        // change record. Any other reason code is rethrown.
        if(m_breed.equals("-1"))
        {
            return null;
        }
        try
        {
            return (Breed) RanchManagerDataModel.getInstance().retrieveDataCategory("CanineBreedCategory").loadEntity(
                    m_breed);
        }
        catch(RanchManagerSystemException exc)
        {
            // the breed was deleted, so fall back to an "Unknown" breed
            if(exc.getReasonCode() == 1007)
            {
                Breed newBreed = new Breed();
                newBreed.setUniqueId(m_breed);
                newBreed.setName("Unknown");
                String lookupID = RanchManagerDataModel.getInstance().retrieveDataCategory("CanineBreedCategory")
                        .lookupIDByEntity(newBreed);
                if(lookupID.equals("-1"))
                {
                    try
                    {
                        RanchManagerDataModel.getInstance().retrieveDataCategory("CanineBreedCategory").addEntity(
                                newBreed);
                        LogService.warning(this, "Had to create new Unknown canine breed to replace deleted one.");
                        return newBreed;
                    }
                    catch(Throwable exc1)
                    {
                        LogService.error(this, exc1, "Failed to create unknown canine breed");
                        return null;
                    }
                }
                m_breed = lookupID;
                m_isDirty = true;
                LogService.warning(this, "Had to lookup Unknown canine breed to replace deleted one.");
                return (Breed) RanchManagerDataModel.getInstance().retrieveDataCategory("CanineBreedCategory")
                        .loadEntity(m_breed);
            }
            throw exc;
        }
    }

    /**
     * @return the breeder
     */
    public Owner getBreeder()
    {
        // Any load failure clears the breeder id to "-1" and marks the animal dirty, so later
        // calls return null without trying the load again.
        try
        {
            if(m_breederId.equals("-1"))
            {
                return null;
            }
            return (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(
                    m_breederId);
        }
        catch(RanchManagerSystemException exc)
        {
            m_breederId = "-1";
            m_isDirty = true;
            return null;
        }
    }

    /** @return the breeder id */
    public String getBreederId()
    {
        return m_breederId;
    }

    /**
     * @return whether changing the breed will change the purebred data settings
     */
    public boolean willPurebredDataChange(String breedId)
    {
        // Compares the class names of the current purebred payload and of a fresh payload from the
        // target breed; a different class means true. With no current payload the answer is false.
        Breed newBreed = (Breed) RanchManagerDataModel.getInstance().retrieveDataCategory("CanineBreedCategory")
                .loadEntity(breedId);
        PurebredData newData = newBreed.createPurebredData();
        if(m_pureBreadData != null && !(m_pureBreadData.getClass().getName().equals(newData.getClass().getName())))
        {
            return true;
        }
        return false;
    }

    /**
     * @param breedId the breed to set
     */
    public void setBreed(String breedId)
    {
        // Only the id changes. The purebred payload is left as is, and willPurebredDataChange
        // reports whether the new breed would use a different payload class.
        if(m_breed.equals(breedId))
        {
            return;
        }
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_breed"));
        m_isDirty = true;
        m_breed = breedId;
    }

    /**
     * @param breederId the breeder to set
     */
    public void setBreeder(String breederId)
    {
        // Stores the owner id as given. An id that does not load is only noticed later, in
        // getBreeder.
        if(m_breederId.equals(breederId))
        {
            return;
        }
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_breederId"));
        m_isDirty = true;
        m_breederId = breederId;
    }

    /**
     * @return the litterSize
     */
    public String getLitterSize()
    {
        return m_litterSize;
    }

    /**
     * @param value the litterSize to set
     */
    public void setLitterSize(String value)
    {
        // Litter size stays text here; getAttributeValue parses it when a numeric column value is
        // needed.
        if(m_litterSize.equals(value))
        {
            return;
        }
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_litterSize"));
        m_litterSize = value;
        m_isDirty = true;
    }

    /**
     * @return the preTitles
     */
    public String getPreTitles()
    {
        return m_preTitles;
    }

    /**
     * @param value the preTitles to set
     */
    public void setPreTitles(String value)
    {
        if(m_preTitles.equals(value))
        {
            return;
        }
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_preTitles"));
        m_preTitles = value;
        m_isDirty = true;
    }

    /**
     * @return the postTitles
     */
    public String getPostTitles()
    {
        return m_postTitles;
    }

    /**
     * @param value the postTitles to set
     */
    public void setPostTitles(String value)
    {
        if(m_postTitles.equals(value))
        {
            return;
        }
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_postTitles"));
        m_postTitles = value;
        m_isDirty = true;
    }

    /**
     * @return the tests
     */
    public String getTests()
    {
        return m_tests;
    }

    /**
     * @param value the tests to set
     */
    public void setTests(String value)
    {
        if(m_tests.equals(value))
        {
            return;
        }
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_tests"));
        m_tests = value;
        m_isDirty = true;
    }

    /**
     * @return the color
     */
    public String getColor()
    {
        return m_color;
    }

    /**
     * @param value the color to set
     */
    public void setColor(String value)
    {
        if(m_color.equals(value))
        {
            return;
        }
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_color"));
        m_color = value;
        m_isDirty = true;
    }

    /**
     * @return the tattoo
     */
    public String getTattoo()
    {
        return m_tattoo;
    }

    /**
     * @param tattoo the tattoo to set
     */
    public void setTattoo(String tattoo)
    {
        if(m_tattoo.equals(tattoo))
        {
            return;
        }
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_tattoo"));
        m_isDirty = true;
        m_tattoo = tattoo;
    }

    /**
     * @return the name
     */
    public String getName()
    {
        return m_name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name)
    {
        if(m_name.equals(name))
        {
            return;
        }
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_name"));
        m_isDirty = true;
        m_name = name;
    }

    /**
     * @return the birthDate
     */
    @Override
    public Date getBirthDate()
    {
        return m_birthDate;
    }

    /**
     * @param birthDate the birthDate to set
     */
    public void setBirthDate(Date birthDate)
    {
        // Besides storing the date, moves every InitialAnimalEvent to a clone of the new date. An
        // update record is pushed for each such event whose id is not "-1". The given Date object
        // itself is stored, not a copy.
        if(m_birthDate.equals(birthDate))
        {
            return;
        }
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_birthDate"));
        m_isDirty = true;
        m_birthDate = birthDate;
        for(int idx = 0; idx < m_animalEventData.length; idx++)
        {
            if(m_animalEventData[idx] instanceof InitialAnimalEvent)
            {
                InitialAnimalEvent initialEvent = (InitialAnimalEvent) m_animalEventData[idx];
                initialEvent.setEventDate(birthDate.cloneDate());
                if(!(initialEvent.getUniqueId().equals("-1")))
                {
                    m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_animalEventData",
                            initialEvent.getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE, initialEvent.getEventType()
                                    + " on " + initialEvent.getEventDate().toString()));
                }
            }
        }
    }

    /** @return The current weight of the animal (i.e. the most recent weight found in weight events) */
    public double getCurrentWeight()
    {
        // Starts from the birth weight, or -1.0 if that is blank, dated at birth. It then walks
        // the events in array order and takes any non-blank sale weight or weigh-event weight
        // dated strictly after the last one taken. With date-ordered events this yields the latest
        // weight: a birth weight of 3, then weighings of 10 and 15 on later days, gives 15.
        double weight = -1.0;
        Date lastWeighDate = getBirthDate();
        if(!(m_birthWeight.trim().equals("")))
        {
            weight = RanchCalculator.getDoubleFromString(m_birthWeight);
        }
        for(int idx = 0; idx < m_animalEventData.length; idx++)
        {
            if(m_animalEventData[idx].getEventDate().isAfter(lastWeighDate))
            {
                if((m_animalEventData[idx] instanceof SaleEvent)
                        && !(((SaleEvent) m_animalEventData[idx]).getSaleWeight().trim().equals("")))
                {
                    lastWeighDate = m_animalEventData[idx].getEventDate();
                    weight = RanchCalculator.getDoubleFromString(((SaleEvent) m_animalEventData[idx]).getSaleWeight());
                }
                if((m_animalEventData[idx] instanceof WeighAnimalEvent)
                        && !(((WeighAnimalEvent) m_animalEventData[idx]).getAnimalWeight().trim().equals("")))
                {
                    lastWeighDate = m_animalEventData[idx].getEventDate();
                    weight = RanchCalculator.getDoubleFromString(((WeighAnimalEvent) m_animalEventData[idx])
                            .getAnimalWeight());
                }
            }
        }
        return weight;
    }

    /** @return the date of the current weight */
    public Date getCurrentWeightDate()
    {
        // Same walk as getCurrentWeight, but it returns the date. With no weights recorded, it
        // returns the birth date.
        Date lastWeighDate = getBirthDate();
        for(int idx = 0; idx < m_animalEventData.length; idx++)
        {
            if(m_animalEventData[idx].getEventDate().isAfter(lastWeighDate))
            {
                if((m_animalEventData[idx] instanceof SaleEvent)
                        && !(((SaleEvent) m_animalEventData[idx]).getSaleWeight().trim().equals("")))
                {
                    lastWeighDate = m_animalEventData[idx].getEventDate();
                }
                if((m_animalEventData[idx] instanceof WeighAnimalEvent)
                        && !(((WeighAnimalEvent) m_animalEventData[idx]).getAnimalWeight().trim().equals("")))
                {
                    lastWeighDate = m_animalEventData[idx].getEventDate();
                }
            }
        }
        return lastWeighDate;
    }

    /**
     * @return the birthWeight
     */
    public String getBirthWeight()
    {
        return m_birthWeight;
    }

    /**
     * @param birthWeight the birthWeight to set
     */
    public void setBirthWeight(String birthWeight)
    {
        if(m_birthWeight.equals(birthWeight))
        {
            return;
        }
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_birthWeight"));
        m_isDirty = true;
        m_birthWeight = birthWeight;
    }

    /**
     * @return the age in years for the given year
     */
    public int getAgeForYear(int year)
    {
        // Year difference only, so an animal born late in year Y is age 1 for all of Y + 1. No
        // birth year gives Integer.MAX_VALUE, which is larger than any real age.
        if(m_birthDate.getYear() == 0)
        {
            return Integer.MAX_VALUE;
        }
        return year - m_birthDate.getYear();
    }

    /**
     * @return the status
     */
    public int getStatus()
    {
        return m_status;
    }

    /**
     * @param status the status to set
     */
    public void setStatus(int status)
    {
        if(m_status == status)
        {
            return;
        }
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_status"));
        m_isDirty = true;
        m_status = status;
    }

    /**
     * @return the dam
     */
    public CanineAnimal getDam()
    {
        // Any exception during loading yields null, not only a missing entity.
        if(m_damId.equals("-1"))
        {
            return null;
        }
        try
        {
            return (CanineAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory")
                    .loadEntity(m_damId);
        }
        catch(Throwable exc)
        {
            return null;
        }
    }

    /**
     * @return the surrogate dam
     */
    public CanineAnimal getSurrogateDam()
    {
        if(m_surrogateDamId.equals("-1"))
        {
            return null;
        }
        try
        {
            return (CanineAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory")
                    .loadEntity(m_surrogateDamId);
        }
        catch(Throwable exc)
        {
            return null;
        }
    }

    /**
     * @return the unique id of the surrogate dam
     */
    public String getSurrogateDamId()
    {
        return m_surrogateDamId;
    }

    /**
     * @param value the surrogateDamId to set
     */
    public void setSurrogateDam(String value)
    {
        // Takes an id, not an animal, like setDam and setSire.
        if(m_surrogateDamId.equals(value))
        {
            return;
        }
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_surrogateDamId"));
        m_isDirty = true;
        m_surrogateDamId = value;
    }

    /**
     * @return the dam
     */
    @Override
    public AnimalType getGenericDam()
    {
        return getDam();
    }

    /**
     * @return the damId
     */
    @Override
    public String getDamId()
    {
        return m_damId;
    }

    /**
     * @return the sireId
     */
    @Override
    public String getSireId()
    {
        return m_sireId;
    }

    /**
     * @param damId the damId to set
     */
    public void setDam(String damId)
    {
        // Changes only the stored id. Reference counts on the old and new dam are not adjusted
        // here.
        if(m_damId.equals(damId))
        {
            return;
        }
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_damId"));
        m_isDirty = true;
        m_damId = damId;
    }

    /**
     * @return if the animal is managed or not
     */
    public boolean isManaged()
    {
        // Uses the owner from getOwner, which is the initial event's owner, so later sales are not
        // considered. getOwner can also add an initial event as a side effect.
        if(getStatus() == 3)
        {
            return false;
        }
        if(getOwner() == null)
        {
            return false;
        }
        return getOwner().isManaged();
    }

    /**
     * @return if the animal is managed or not for a year
     */
    public boolean isManagedForYear(int year)
    {
        // True when any owner returned by getOwnersForYear is managed, so an animal held by a
        // managed owner for part of the year counts. Status 3 or a null owner for the year gives
        // false.
        if(getStatus() == 3)
        {
            return false;
        }
        if(getOwnerForYear(year) == null)
        {
            return false;
        }
        Owner[] owners = getOwnersForYear(year);
        for(int idx = 0; idx < owners.length; idx++)
        {
            if(owners[idx].isManaged())
            {
                return true;
            }
        }
        return false;
    }

    /**
     * @return the sire
     */
    public CanineAnimal getSire()
    {
        if(m_sireId.equals("-1"))
        {
            return null;
        }
        try
        {
            return (CanineAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory")
                    .loadEntity(m_sireId);
        }
        catch(Throwable exc)
        {
            return null;
        }
    }

    /**
     * @return the sire
     */
    @Override
    public AnimalType getGenericSire()
    {
        return getSire();
    }

    /**
     * @param sireId the sireId to set
     */
    public void setSire(String sireId)
    {
        if(m_sireId.equals(sireId))
        {
            return;
        }
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_sireId"));
        m_isDirty = true;
        m_sireId = sireId;
    }

    /**
     * @return the gestationData
     */
    public GestationData[] getGestationData()
    {
        return m_gestationData;
    }

    /**
     * @return the record that would inseminate the dam for the given year or null if not found.
     */
    public GestationData getGestationRecordForYear(int year)
    {
        // Recalculates each record's estimated date against the current breed. It accepts records
        // expected in the year itself or in December of the year before, keeping the latest breed
        // date among them. A record estimated for December of Y - 1 therefore counts for Y as well
        // as for Y - 1.
        GestationData currentRecord = null;

        for(int idx = 0; idx < m_gestationData.length; idx++)
        {
            m_gestationData[idx].calculateEstDate(getBreed());
            if((m_gestationData[idx].getEstimatedCalveDate().getYear() == year)
                    || ((m_gestationData[idx].getEstimatedCalveDate().getYear() == year - 1) && (m_gestationData[idx]
                            .getEstimatedCalveDate().getMonth() == 12)))
            {
                if(currentRecord == null)
                {
                    currentRecord = m_gestationData[idx];
                }
                else
                {
                    if(currentRecord.getBreedDate().isBefore(m_gestationData[idx].getBreedDate()))
                    {
                        currentRecord = m_gestationData[idx];
                    }
                }

            }
        }

        return currentRecord;
    }

    /**
     * @return the gestation record the dam would have given birth around the given date
     */
    public GestationData getGestationRecordForDate(Date birthDate)
    {
        // Scans from the newest breed date down, refreshing each estimate, and returns the first
        // record that GestationData accepts for this birth date, or null.
        for(int idx = (m_gestationData.length - 1); idx >= 0; idx--)
        {
            m_gestationData[idx].calculateEstDate(getBreed());
            if(m_gestationData[idx].isValidCalveDateForRecord(birthDate))
            {
                return m_gestationData[idx];
            }
        }
        return null;
    }

    /**
     * Inserts a new gestation record and keeps all gestation records sorted by date
     */
    public void insertGestationRecord(GestationData record)
    {
        // Copies old records until the first one whose breed date is on or after the new record's,
        // places the new record there and shifts the rest along by one. On equal breed dates the
        // new record goes before the existing one. A record later than all others goes at the end.
        // No change record is pushed.
        GestationData[] oldGestationData = m_gestationData;
        m_gestationData = new GestationData[m_gestationData.length + 1];
        boolean inserted = false;
        for(int idx = 0; idx < m_gestationData.length; idx++)
        {
            if(inserted == false)
            {
                if((idx < oldGestationData.length)
                        && !(record.getBreedDate().isOnOrBefore(oldGestationData[idx].getBreedDate())))
                {
                    m_gestationData[idx] = oldGestationData[idx];
                }
                else
                {
                    m_gestationData[idx] = record;
                    inserted = true;
                }
            }
            else
            {
                m_gestationData[idx] = oldGestationData[idx - 1];
            }
        }
        m_isDirty = true;
    }

    /**
     * @param value the gestationData to set
     */
    public void setGestationData(GestationData[] value)
    {
        // Delete records are pushed only when the new array is shorter. In that case every old
        // record whose id is absent from the new array gets one. Replacements of equal or greater
        // length push nothing.
        if(value.length < m_gestationData.length)
        {
            for(int idx = 0; idx < m_gestationData.length; idx++)
            {
                boolean found = false;
                for(int idx1 = 0; idx1 < value.length; idx1++)
                {
                    if(m_gestationData[idx].getUniqueId().equals(value[idx1].getUniqueId()))
                    {
                        found = true;
                        break;
                    }
                }
                if(found == false)
                {
                    m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_gestationData",
                            m_gestationData[idx].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, m_gestationData[idx]
                                    .getBreedDate().toString()));
                }
            }
        }
        m_isDirty = true;
        m_gestationData = value;
    }

    /**
     * @return the notes
     */
    public JournalEntry[] getNotes()
    {
        return m_notes;
    }

    /**
     * @param notes the notes to set
     */
    public void setNotes(JournalEntry[] notes)
    {
        // Logs a delete for each old note missing from the new array, keyed on the journal entry
        // id and date.
        if(m_notes.length > 0)
        {
            for(int idx = 0; idx < m_notes.length; idx++)
            {
                boolean found = false;
                for(int idx1 = 0; idx1 < notes.length; idx1++)
                {
                    if(m_notes[idx].getUniqueId().equals(notes[idx1].getUniqueId()))
                    {
                        found = true;
                        break;
                    }
                }
                if(found == false)
                {
                    m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_notes", m_notes[idx]
                            .getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, m_notes[idx].getDate().toString()));
                }
            }
        }
        // Unlike setGestationData, notes are compared whenever the old array is non-empty,
        // whatever the new length.
        m_isDirty = true;
        m_notes = notes;
    }

    /**
     * Increment the count of this animal
     */
    @Override
    public void incrementCount()
    {
        // Reference counts live in the category, keyed by this animal's id, not in the animal
        // itself.
        RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory")
                .incrementEntityRefCount(m_uniqueId);
    }

    /**
     * Decrement the count of this animal
     */
    @Override
    public void decrementCount()
    {
        RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory")
                .decrementEntityRefCount(m_uniqueId);
    }

    /**
     * @return the count of this animal
     */
    @Override
    public int getCount()
    {
        return (int) RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory")
                .getEntityRefCount(m_uniqueId);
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
        // Gender is a code. getAttributeText shows 1 as "F" and 0 as "M", and the female-only
        // methods here test for 1.
        if(m_gender == gender)
        {
            return;
        }
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_gender"));
        m_isDirty = true;
        m_gender = gender;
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
        // Sets the key without a change record or dirty flag. Change records made earlier keep the
        // old id.
        m_uniqueId = uniqueId;
    }

    /**
     * @return the unique display name which includes extra information to help the give the entity a unique display
     *         name in the user interface
     */
    @Override
    public String getUniqueDisplayName()
    {
        // Appends the birth year in parentheses after the S_BORN_LABEL text, or the S_NA_LABEL
        // text when the year is 0. This tells apart animals that share a display name.
        String birthYear = ((m_birthDate.getYear() == 0) ? UIConstants.loadString("S_NA_LABEL") : "" + m_birthDate
                .getYear());
        return m_displayName + " (" + UIConstants.loadString("S_BORN_LABEL") + ": " + birthYear + ")";
    }

    /** @return name of display */
    @Override
    public String getDisplayName()
    {
        return m_displayName;
    }

    /** @param displayName name of display */
    public void setDisplayName(String displayName)
    {
        // Stores the argument trimmed of surrounding spaces, the same trim that readObject and
        // processChangesXML apply.
        if(m_displayName.equals(displayName))
        {
            return;
        }
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_displayName"));
        m_isDirty = true;
        m_displayName = displayName.trim();
    }

    /**
     * @return if the owner has been properly set
     */
    public boolean isOwnerSet()
    {
        // The fast path assumes the first event is the initial event, as getAnimalEventData
        // arranges. If the cast fails, the first InitialAnimalEvent anywhere is used. An owner id
        // of "-1" counts as not set.
        try
        {
            InitialAnimalEvent event = (InitialAnimalEvent) m_animalEventData[0];
            if(!(event.getOwnerId().equals("-1")))
            {
                return true;
            }
            return false;
        }
        catch(ClassCastException exc)
        {
            InitialAnimalEvent event = null;
            for(int idx = 0; idx < m_animalEventData.length; idx++)
            {
                if(m_animalEventData[idx] instanceof InitialAnimalEvent)
                {
                    event = (InitialAnimalEvent) m_animalEventData[idx];
                    break;
                }
            }
            if((event == null) || (event.getOwnerId().equals("-1")))
            {
                return false;
            }

            return true;
        }
    }
	/**
	 * Indicates if this animal has been put on some sort of watch list by the rancher.
	 */
	private boolean m_markAnimal = false;
   
   String m_ownerId = "-1";
   
   /** Represents the data member for {@link CanineAnimal#isPurebred()}. */
   private boolean m_pureBread = false;
   
   /**
    * Shown as a flag by getNoteMask and searchable as "marked for sale".
    */
   private boolean m_markForSale = false;
   
   /** Represents the data member for {@link CanineAnimal#getDescription()}. */
   private String m_description = "";
   
   /** Represents the data member for {@link CanineAnimal#isRaised()}. */
   private boolean m_raised = true;
   
   /**
    * Returns the owner of the initial event. With no events at all, setOwner("0") first creates an
    * initial event dated at birth with owner id "0". If the first event is not an
    * InitialAnimalEvent, the cast fails and the first one anywhere is used. If there is none, a
    * new one dated at birth is inserted and the animal saved through updateEntity, returning null
    * if the save throws.
    */
   public Owner getOwner()
   {
      if(m_animalEventData.length == 0)
      {
         setOwner("0");
         m_isDirty = true;         
      }
      
      try
      {
         InitialAnimalEvent tEvent = (InitialAnimalEvent)m_animalEventData[0];
         if(tEvent.getOwner() != null)
         {
            return tEvent.getOwner();
         }
         else
         {
            return null;
         }
      }
      catch(ClassCastException ce)
      { 
         InitialAnimalEvent tEvent = null;
         for(int i = 0; i < m_animalEventData.length; i++)
         {
            if(m_animalEventData[i] instanceof InitialAnimalEvent)
            {
               tEvent = (InitialAnimalEvent)m_animalEventData[i];
               break;
            }
         }
         if(tEvent != null && tEvent.getOwner() != null)
         {
            return tEvent.getOwner();            
         }
         // No initial event found: add one dated at birth
         InitialAnimalEvent tEvent2 = new InitialAnimalEvent();
         tEvent2.setEventDate(getBirthDate());
         tEvent2.getOwner();
         insertEvent(tEvent2);
         try
         {
            RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").updateEntity(this);
         }
         catch (Throwable pve)
         {
            return null;
         }
         return tEvent2.getOwner();
      }
   }
   
   
   
   /**
    * Associates the Owner with the Initial Animal Event.
    * @param owner  Unique id of the owner.
    */         
   public void setOwner(String owner)
   {
      // When the list is empty, creates an initial event dated at a clone of the birth date. It
      // then sets the owner on the first InitialAnimalEvent only. An update record is pushed only
      // when that event's id is not "-1".
      m_isDirty = true;
      
      if(m_animalEventData.length == 0)
      {
         m_animalEventData = new AnimalEvent[1];
         InitialAnimalEvent tEvent = new InitialAnimalEvent();
         tEvent.setEventDate(m_birthDate.cloneDate());
         if (!tEvent.getUniqueId().equals("-1"))
                        m_changeHistory.pushChange(new ListElementChangeRecord(
                              m_uniqueId, "m_animalEventData", //$NON-NLS-1$
                              tEvent.getUniqueId(),
                              ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE,
                              tEvent.getEventType() + " on " + //$NON-NLS-1$
                              tEvent.getEventDate().toString()));
         
         m_animalEventData[0] = tEvent;
      }
      
      for (int i = 0; i < m_animalEventData.length; i++)
      {
         if(m_animalEventData[i] instanceof InitialAnimalEvent)
         {
            InitialAnimalEvent init = (InitialAnimalEvent)m_animalEventData[i];
            init.setOwner(owner);
            
           
            if (!init.getUniqueId().equals("-1"))
                        m_changeHistory.pushChange(new ListElementChangeRecord(
                              m_uniqueId, "m_animalEventData", //$NON-NLS-1$
                              init.getUniqueId(),
                              ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE,
                              init.getEventType() + " on " + //$NON-NLS-1$
                              init.getEventDate().toString()));
                              
            break;
         }
      }
   }


   
   /**
    * Gets the data member corresponding to the property.
    * @return boolean representing the data of the property.
    *    If true, the animal is purebred.
    */
   public boolean isPurebred()
   {
      return m_pureBread;
   }

   /**
    * Sets the data member corresponding to the property.
    * @param b  If true, the animal as purebred, else not purebred.
    */
   public void setPurebred(boolean b)
   {
      // The flag is separate from the purebred payload; toggling it neither creates nor clears
      // m_pureBreadData.
      if (m_pureBread == b) return;
      m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_pureBread"));        
            m_isDirty = true;
      m_pureBread = b;
   }
   
   /**
    * Gets the data member corresponding to the property.
    * @return If true, the animal is marked.
    */    
   public boolean getMarkAnimal()
   {
      return m_markAnimal;
   }
   
      
   /**
    * Sets the data member corresponding to the property.
    * @param markAnimal  If true, the animal is marked.
    */
   public void setMarkAnimal(boolean markAnimal )
   {
      // Feeds the marked flag in getNoteMask and the "marked" search text.
      if (m_markAnimal == markAnimal ) return;
      m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_markAnimal"));        
      m_isDirty = true;
      m_markAnimal  = markAnimal ;
   }
   
   
   
   public boolean getMarkForSale()
   {
      return m_markForSale;
   }
   
   public void setMarkForSale( boolean b )
   {
      if (m_markForSale == b) return;
      m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_markForSale"));        
      m_isDirty = true;
      m_markForSale = b;
   }

   /**
    * Gets all of the events in which this animal has participated.
    *
    * @return An array all the events in which the animal has participated.
    *    The initial event is moved to, or created at, the first position.
    */
   public AnimalEvent[] getAnimalEventData()
   {
      
      // Keeps the InitialAnimalEvent at index 0. If it sits later, it moves to the front and the
      // events before it shift right, so [A, B, I, C] becomes [I, A, B, C]. If there is none, a
      // new one dated at birth goes in front. Either repair is saved through updateEntity; a
      // failed save is ignored and the repaired array still returned. An empty array comes back
      // unchanged.
      if(m_animalEventData.length > 0)
      {
         if(!(m_animalEventData[0] instanceof InitialAnimalEvent))
         {
            int pos = -1;
            for (int i = 0; i < m_animalEventData.length; i++)
            {
              if(m_animalEventData[i] instanceof InitialAnimalEvent)
              {
                 pos = i;
                 break;
              }
            }
            if(pos > 0)
            {
               AnimalEvent[] nData = m_animalEventData;
               m_animalEventData = new AnimalEvent[nData.length];
               m_animalEventData[0] = nData[pos];
               for (int i = 0; i < nData.length; i++)
               {
                  if(i < pos)
                  {
                     m_animalEventData[i + 1] = nData[i];
                  }
                  else if (i > pos)
                  {
                     m_animalEventData[i] = nData[i];
                  }
               }                     
            }
            else
            {
               AnimalEvent[] nData = m_animalEventData;
               m_animalEventData = new AnimalEvent[nData.length + 1];
               m_animalEventData[0] = new InitialAnimalEvent();
               m_animalEventData[0].setEventDate(getBirthDate());
               ((InitialAnimalEvent)m_animalEventData[0]).getOwner();
               
               for (int i = 1; i < m_animalEventData.length; i++)
               {
                  m_animalEventData[i] = nData[i-1];
              }               
            }
            try
            {
               RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").updateEntity(this);
            }
            catch (Throwable pve)
            {
               return m_animalEventData;
            }
         }
      }

      return m_animalEventData;
   }


   /**
    * Sets all of the events for this animal.
    *
    * @param value  Set of AnimalEvent objects representing the
    *    animal event data for the animal.
    *
    */
   public void setAnimalEventData(AnimalEvent[] value)
   {
      // Pushes a delete record for each old event whose id is missing from the new array, but only
      // when the new array is shorter. The new array is stored as given, in the caller's order,
      // and fixSaleEvents then rewrites each sale's seller from the previous owner.
      if (value.length < m_animalEventData.length)
      {
         for (int i = 0; i < m_animalEventData.length; i++)
         {
            boolean foundIt = false;
            for (int k = 0; k < value.length; k++)
            {
               if (m_animalEventData[i].getUniqueId().equals(
                                         value[k].getUniqueId()))
               {
                  foundIt = true;
                  break;
               }
            }
            if (!foundIt)
            {
               m_changeHistory.pushChange(new ListElementChangeRecord(
                     m_uniqueId, "m_animalEventData", //$NON-NLS-1$
                     m_animalEventData[i].getUniqueId(),
                     ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE,
                     m_animalEventData[i].getEventType() + " on " + //$NON-NLS-1$
                     m_animalEventData[i].getEventDate().toString()));
               
            }
         }
      }
      
      m_animalEventData = value;
      fixSaleEvents();
      
      m_isDirty = true;
   }



   /**
    * Gets the data member corresponding to the property.
    *
    * @return An array of AnimalIDRecord for the animal.
    */
   public AnimalIDRecord[] getAnimalIDRecordData()
   {
      return m_animalIDRecordData;
   }

   /**
    * Sets the data member corresponding to the property.
    *
    * @param value  Set of AnimalIDRecord objects representing
    *    the animal ID Records for the animal.
    */
   public void setAnimalIDRecordData(AnimalIDRecord[] value)
   {
      // Same shrink-only delete logging as setAnimalEventData, with each record described by its
      // id and start date.
      if (value.length < m_animalIDRecordData.length)
      {
         for (int i = 0; i < m_animalIDRecordData.length; i++)
         {
            boolean foundIt = false;
            for (int k = 0; k < value.length; k++)
            {
               if (m_animalIDRecordData[i].getUniqueId().equals(
                                         value[k].getUniqueId()))
               {
                  foundIt = true;
                  break;
               }
            }
            if (!foundIt)
            {
               m_changeHistory.pushChange(new ListElementChangeRecord(
                     m_uniqueId, "m_animalIDRecordData", //$NON-NLS-1$
                     m_animalIDRecordData[i].getUniqueId(),
                     ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE,
                     m_animalIDRecordData[i].getID() + " inserted on " + //$NON-NLS-1$
                     m_animalIDRecordData[i].getStartDate()));
            }
         }
      }
      m_animalIDRecordData = value;
            
      m_isDirty = true;
   }
   
   /**
    * True when the year is exactly one after the birth year, or after the estimated birth year
    * when none is recorded. With no usable estimate the result is false.
    */
   public boolean isYearlingForYear(int year)
   {
      if(m_birthDate.getYear() == 0)
      {
         Date estBirthDate = CanineAnimalTypeManager.getEstimatedBirthDateFor(this);
         if(estBirthDate != null && estBirthDate.getYear() != 0)
         {
            if((year - estBirthDate.getYear()) == 1)
            {
               return true;
            }
         }
      }
      else if((year - m_birthDate.getYear()) == 1)
      {
         return true;
      }
      return false;
   }
   
   /**
    * Same rule with a difference of zero years.
    */
   public boolean isBornInYear(int year)
   {
        if(m_birthDate.getYear() == 0)
      {
         Date estBirthDate = CanineAnimalTypeManager.getEstimatedBirthDateFor(this);
         if(estBirthDate != null && estBirthDate.getYear() != 0)
         {
            if((year - estBirthDate.getYear()) == 0)
            {
               return true;
            }
         }
      }
      else if((year - m_birthDate.getYear()) == 0)
      {
         return true;
      }
      return false;
   }
   
   /**
    * Female-only form (gender 1) with a difference of exactly two years.
    */
   public boolean isHeiferForYear(int year )
   {
      if(m_gender != 1)
      {
         return false;
      }
      if(m_birthDate.getYear() == 0)
      {
         Date estBirthDate = CanineAnimalTypeManager.getEstimatedBirthDateFor(this);
         if(estBirthDate != null && estBirthDate.getYear() != 0)
         {
            if((year - estBirthDate.getYear()) == 2)
            {
               return true;
            }
         }
      }
      else if((year - m_birthDate.getYear()) == 2)
      {
         return true;
      }
      return false;
   }

   
   /**
    * Decrements the owner count once per initial, sell or purchase event that has an owner. Owners
    * referenced by other event types or by ID records are not touched here.
    */
   public void deleteOwnerRefCounts()
   {
      for (int i = 0; i < m_animalEventData.length; i++)
      {
         if(m_animalEventData[i] instanceof InitialAnimalEvent)
         {
            Owner owner = 
            ((InitialAnimalEvent)m_animalEventData[i]).getOwner();
            if(owner != null)
            {
               owner.decrementCount();
            }
         }
         else if(m_animalEventData[i] instanceof SellAnimalEvent)
         {
            Owner owner = 
            ((SellAnimalEvent)m_animalEventData[i]).getOwner();
            if(owner != null)
            {
               owner.decrementCount();
            }
         }
         else if(m_animalEventData[i] instanceof PurchaseAnimalEvent)
         {
            Owner owner = 
            ((PurchaseAnimalEvent)m_animalEventData[i]).getOwner();
            if(owner != null)
            {
               owner.decrementCount();
            }
         }   
      }
   }



   /**
    * Copies a handheld record into this animal only when it is marked active; otherwise only the
    * time stamp and dirty flag change. Notes, ID records and events are rebuilt from the PDA
    * copies, replacing the existing arrays. No change history records are pushed.
    */
   public void updateFromPDA(CanineAnimalPDA data)
   {
      if (data.m_isActiveAnimal)
      {
         m_markAnimal = data.m_markAnimal;
         m_displayName = data.m_displayName;
         m_brisketTag = data.m_brisketTag;
         m_tattoo = data.m_tattoo;
         m_name = data.m_name;
         m_breed = "" + data.m_breed;
         // Ids below -1 are looked up by their string form in the matching RMConduitConfiguration
         // hash and replaced by the Long found there. The same rule follows for breeder, owner,
         // dam, sire, surrogate dam and ID-record owners.
         if (Long.parseLong(m_breed) < -1)
         {
            m_breed = "" + ((Long)RMConduitConfiguration.m_canineBreedHash.get(m_breed)).longValue();
         }
         m_breederId = "" + data.m_breederId;
         if (Long.parseLong(m_breederId) < -1)
         {
            m_breederId = "" + ((Long)RMConduitConfiguration.m_ownerHash.get(m_breederId)).longValue();
         }         
         m_birthDate = new Date(data.m_birthDate);
         m_birthWeight = data.m_birthWeight;
         m_gender = data.m_gender;
         m_ownerId = "" + data.m_ownerId;
         if (Long.parseLong(m_ownerId) < -1)
         {
            m_ownerId = "" + ((Long)RMConduitConfiguration.m_ownerHash.get(m_ownerId)).longValue();
         }         
         m_damId = "" + data.m_damId;
         if (Long.parseLong(m_damId) < -1)
         {
            m_damId = "" + ((Long)RMConduitConfiguration.m_canineHash.get(m_damId)).longValue();
         }         
         m_sireId = "" + data.m_sireId;
         if (Long.parseLong(m_sireId) < -1)
         {
            m_sireId = "" + ((Long)RMConduitConfiguration.m_canineHash.get(m_sireId)).longValue();
         }         
         m_pureBread = data.m_pureBread;
         m_markForSale = data.m_markForSale;
         m_description = data.m_description;
         m_raised = data.m_raised;
         m_surrogateDamId = "" + data.m_surrogateDamId;
         if (Long.parseLong(m_surrogateDamId) < -1)
         {
            m_surrogateDamId = "" + ((Long)RMConduitConfiguration.m_canineHash.get(m_surrogateDamId)).longValue();
         }         
         // The registration number goes into the existing purebred payload; this import does not
         // change the payload class.
         this.getPurebredData().setRegistrationNumber(data.m_registrationNumber); 
         m_litterSize = data.m_litterSize;
         m_color = data.m_color;
         
         
         m_notes = new JournalEntry[data.m_notes.length];
         for (int i = 0; i < data.m_notes.length; i++)
         {
            m_notes[i] = new JournalEntry();
            m_notes[i].setDate(new Date(data.m_notes[i].getDate()));
            m_notes[i].setHidden(false);
            m_notes[i].setSubject(data.m_notes[i].getSubject());
            m_notes[i].setText(data.m_notes[i].getText());
         }
         
         m_animalIDRecordData = new com.renriRo.ranchManager.data.canine.AnimalIDRecord[data.m_animalIDRecordData.length];
         for (int i = 0; i < data.m_animalIDRecordData.length; i++)
         {
            m_animalIDRecordData[i] = new com.renriRo.ranchManager.data.canine.AnimalIDRecord();
            m_animalIDRecordData[i].setAltID(data.m_animalIDRecordData[i].getAltID());
            m_animalIDRecordData[i].setCountry(data.m_animalIDRecordData[i].getCountry());
            m_animalIDRecordData[i].setEndDate(new Date(data.m_animalIDRecordData[i].getEndDate()));
            m_animalIDRecordData[i].setFederalPremiseID(data.m_animalIDRecordData[i].getFederalPremiseID());
            m_animalIDRecordData[i].setID(data.m_animalIDRecordData[i].getID());
            m_animalIDRecordData[i].setLocalPremiseID(data.m_animalIDRecordData[i].getLocalPremiseID());
            m_animalIDRecordData[i].setOwner("" + data.m_animalIDRecordData[i].getOwnerId());
            if(Long.parseLong(m_animalIDRecordData[i].getOwnerId()) < -1)
            {
               m_animalIDRecordData[i].setOwner("" + ((Long)RMConduitConfiguration.m_ownerHash.get("" + m_animalIDRecordData[i].getOwnerId())).longValue());
            }
            m_animalIDRecordData[i].setStartDate(new Date(data.m_animalIDRecordData[i].getStartDate()));
         }
         
         // Each PDA event class maps to the event class of the same name in this package. The
         // array keeps the PDA order, with no sorting and no sale-seller pass.
         m_animalEventData = new com.renriRo.ranchManager.data.canine.AnimalEvent[data.m_animalEventData.length];
         for (int i = 0; i < data.m_animalEventData.length; i++)
         {
            if (data.m_animalEventData[i] instanceof InitialAnimalEventPDA)
            {
               m_animalEventData[i] = new com.renriRo.ranchManager.data.canine.InitialAnimalEvent(data.m_animalEventData[i]);
            }
            else if (data.m_animalEventData[i] instanceof CustomAnimalEventPDA)
            {
               m_animalEventData[i] = new com.renriRo.ranchManager.data.canine.CustomAnimalEvent(data.m_animalEventData[i]);
            }
            else if (data.m_animalEventData[i] instanceof EmbryoTransplantEventPDA)
            {
               m_animalEventData[i] = new com.renriRo.ranchManager.data.canine.EmbryoTransplantEvent(data.m_animalEventData[i]);
            }
            else if (data.m_animalEventData[i] instanceof AIAnimalEventPDA)
            {
               m_animalEventData[i] = new com.renriRo.ranchManager.data.canine.AIAnimalEvent(data.m_animalEventData[i]);
            }
            else if (data.m_animalEventData[i] instanceof PurchaseAnimalEventPDA)
            {
               m_animalEventData[i] = new com.renriRo.ranchManager.data.canine.PurchaseAnimalEvent(data.m_animalEventData[i]);
            }
            else if (data.m_animalEventData[i] instanceof SellAnimalEventPDA)
            {
               m_animalEventData[i] = new com.renriRo.ranchManager.data.canine.SellAnimalEvent(data.m_animalEventData[i]);
            }
            else if (data.m_animalEventData[i] instanceof TreatAnimalEventPDA)
            {
               m_animalEventData[i] = new com.renriRo.ranchManager.data.canine.TreatAnimalEvent(data.m_animalEventData[i]);
            }
            else if (data.m_animalEventData[i] instanceof ShowAnimalEventPDA)
            {
               m_animalEventData[i] = new com.renriRo.ranchManager.data.canine.ShowAnimalEvent(data.m_animalEventData[i]);
            }
    
            else if (data.m_animalEventData[i] instanceof TrainAnimalEventPDA)
            {
               m_animalEventData[i] = new com.renriRo.ranchManager.data.canine.TrainAnimalEvent(data.m_animalEventData[i]);
            }
            else if (data.m_animalEventData[i] instanceof WeighAnimalEventPDA)
            {
               m_animalEventData[i] = new com.renriRo.ranchManager.data.canine.WeighAnimalEvent(data.m_animalEventData[i]);
            }         
            else if (data.m_animalEventData[i] instanceof AnimalCalvedEventPDA)
            {
               m_animalEventData[i] = new com.renriRo.ranchManager.data.canine.AnimalCalvedEvent(data.m_animalEventData[i]);
            }
            else if (data.m_animalEventData[i] instanceof AnimalDraftedEventPDA)
            {
               m_animalEventData[i] = new com.renriRo.ranchManager.data.canine.AnimalDraftedEvent(data.m_animalEventData[i]);
            }
            else if (data.m_animalEventData[i] instanceof AnimalDeathEventPDA)
            {
               m_animalEventData[i] = new com.renriRo.ranchManager.data.canine.AnimalDeathEvent(data.m_animalEventData[i]);
            }
         }
      }

      // The time stamp is refreshed even when the record was inactive and nothing else was copied.
      m_timeStamp = new GregorianCalendar().getTimeInMillis();
      m_isDirty = true;
   }
  /**
   * Image file paths. writeObject and writeXML store each one through
   * RanchCalculator.getImageNameFromPathAndUpdateImageFolders, so the stored form may differ from
   * the in-memory path.
   */
  String[] m_imageFiles = new String[0];

  // This is a running record of what image you are working on.
  int m_imageIndex = 0;
  /**
   * Free-text group, stored after the purebred extension strings in the binary form.
   */
  String m_group = "";

  // Loads the named class without initializing it and instantiates it only if it is of the expected type
  private static <T> T instantiate(String className, Class<T> type) throws Exception
  {
    // Passing false loads the class without running its static initializers. asSubclass throws
    // ClassCastException for a class of the wrong type before any instance exists. newInstance
    // needs an accessible no-argument constructor.
    Class<?> cls = Class.forName(className, false, CanineAnimal.class.getClassLoader());
    return cls.asSubclass(type).newInstance();
  }

  // Methods
  @Override
  public void readObject(
    DataStream file)
    throws IOException
  {
    // Reads fields in exactly the order writeObject writes them, so any change to one must be
    // mirrored in the other. The purebred class name is stored first but used only later, after
    // the image data, to build the payload.
    String purebreadDataClassName = file.readUTF();

    // Apply search/replace on class name (replacing ranchHand with ranchManager)
    purebreadDataClassName = purebreadDataClassName.replaceAll("ranchHand", "ranchManager");
    
    m_uniqueId            = file.readUTF();
    m_markAnimal          = file.readBoolean();
    m_displayName         = file.readUTF();

    
    // Display names are trimmed on load, matching setDisplayName.
    m_displayName         = m_displayName.trim();
    
    m_brisketTag          = file.readUTF();
    m_tattoo              = file.readUTF();
    m_name                = file.readUTF();
    m_breed               = file.readUTF();
    m_birthDate           = new Date();
    m_birthDate.readObject(file);
    m_birthWeight         = file.readUTF();
    m_status              = file.readInt();

    int notesSize         = file.readInt();
    m_notes = new JournalEntry[notesSize];
    // While the whole model is being read (DataModel.READING_MODEL), each note id is registered in
    // a shared table under "SCAT_NOTES". An id already seen in any animal gets a fresh id from
    // getNextSubCategoryId, and both the animal and DataModel.INPLACE_UPDATES are flagged. The
    // throw-and-catch only produces a logged stack trace.
    for(int i=0;i<notesSize;i++)
    {
      m_notes[i] = new JournalEntry();
      m_notes[i].readObject(file);
      
      // Check for duplicate ID
      if (DataModel.READING_MODEL)
      {
        // Make sure table is set up
        if (DataModel.WORKING_HASH.get("SCAT_NOTES") == null)
          DataModel.WORKING_HASH.put("SCAT_NOTES", new Hashtable<String, String>());
        
        // Check for duplicate ID
        if (((Hashtable<String, String>)DataModel.WORKING_HASH.get("SCAT_NOTES")).get(m_notes[i].getUniqueId()) == null)
          ((Hashtable<String, String>)DataModel.WORKING_HASH.get("SCAT_NOTES")).put(m_notes[i].getUniqueId(), "true");         
        else
        {
          // Update ID
          m_notes[i].setUniqueId(RanchManagerDataModel.getInstance().getNextSubCategoryId("SCAT_NOTES"));
          
          // Set dirty flags
          m_isDirty = true;
          DataModel.INPLACE_UPDATES = true;
          
          try
          {
            // Print stack trace
            throw new Exception();
          }
          catch(Throwable e)
          {
            LogService.error(this, e, "DUPLICATE ID FOUND!");
          }   
        }          
      }        
    }
    m_gender              = file.readInt();

    int gestationDataSize = file.readInt();

    m_gestationData       = new GestationData[gestationDataSize];
    // Gestation records, events, ID records and feed events go through the same duplicate-id
    // check, each under its own sub-category table.
    for(int i=0;i<gestationDataSize;i++)
    {
      m_gestationData[i]  = new GestationData();
      m_gestationData[i].readObject(file);
      
      // Check for duplicate ID
      if (DataModel.READING_MODEL)
      {
        // Make sure table is set up
        if (DataModel.WORKING_HASH.get("SCAT_ANIMAL_GESTATION") == null)
          DataModel.WORKING_HASH.put("SCAT_ANIMAL_GESTATION", new Hashtable<String, String>());
        
        // Check for duplicate ID
        if (((Hashtable<String, String>)DataModel.WORKING_HASH.get("SCAT_ANIMAL_GESTATION")).get(m_gestationData[i].getUniqueId()) == null)
          ((Hashtable<String, String>)DataModel.WORKING_HASH.get("SCAT_ANIMAL_GESTATION")).put(m_gestationData[i].getUniqueId(), "true");         
        else
        {
          // Update ID
          m_gestationData[i].setUniqueId(RanchManagerDataModel.getInstance().getNextSubCategoryId("SCAT_ANIMAL_GESTATION"));
          
          // Set dirty flags
          m_isDirty = true;
          DataModel.INPLACE_UPDATES = true;
          
          try
          {
            // Print stack trace
            throw new Exception();
          }
          catch(Throwable e)
          {
            LogService.error(this, e, "DUPLICATE ID FOUND!");
          }   
        }          
      }        
    }

    m_damId               = file.readUTF();
    m_sireId              = file.readUTF();

    // Read the image data
    m_imageFiles          = new String[file.readInt()];
    for(int i=0;i<m_imageFiles.length;i++)
    {
      m_imageFiles[i] = file.readUTF();
    }
    m_imageIndex          = file.readInt();

    // Read the payload
    m_pureBread           = file.readBoolean();

    try
    {
      // The stored class name is resolved after the ranchHand-to-ranchManager rename. An unknown
      // or wrong-typed class aborts the read with reason code 1002.
      m_pureBreadData = instantiate(purebreadDataClassName, PurebredData.class);
    } // try
    catch(Throwable t)
    {
      throw new RanchManagerSystemException(1002, "Could not load class: " + purebreadDataClassName);
    } // catch clause

    // Read the version ID and convert
    long purebredVersion = file.readLong();
      
    // Compares the stored payload version with the version of the class now loaded. When the
    // stored one is newer, the class named with a "_v" suffix and the stored version is loaded
    // instead.
    long newVersion = m_pureBreadData.getVersion();
      
    // Instantiate and read the data
    try
    {
      // Is the stored version newer than the loaded class?
      if (newVersion < purebredVersion)
      {
        // Read in a version
        String currentVersionName = purebreadDataClassName + "_v" + purebredVersion;
        // When the stored version is newer than the current class, the class named with "_v" and
        // the stored version is loaded here; its data is read once, by the final read below.
        m_pureBreadData = instantiate(currentVersionName, PurebredData.class);
      }
        
      // Runs while the loaded instance reports a version above the stored one. Each pass replaces
      // it with a new instance that convertFromPrevious fills from the current one. When the
      // versions already match, the loop does not run.
      while(m_pureBreadData.getVersion() > purebredVersion)
      {
        long nextVersion = m_pureBreadData.getVersion() + 1;
        String nextVersionName = purebreadDataClassName + "_v" + purebredVersion;

        if (nextVersion == purebredVersion)
          nextVersionName = purebreadDataClassName;

        // Get it, convert it and keep going
        PurebredData nextPurebredData = instantiate(nextVersionName, PurebredData.class);
        nextPurebredData.convertFromPrevious(m_pureBreadData);
        m_pureBreadData = nextPurebredData;
      } // while clause
    }
    catch(Throwable t)
    {
      LogService.error(this, t, "Error converting purebred data (root cause)...");
      throw new RanchManagerSystemException(1002, "Error converting purebred versions. Problem version = " + purebredVersion);
    }
    
    
    // Read the data
    m_pureBreadData.readObject(file);

    m_description         = file.readUTF();
    m_raised              = file.readBoolean();
    m_markForSale         = file.readBoolean();

    // Read the animal event data records
    int animalEventDataSize = file.readInt();
    m_animalEventData = new AnimalEvent[animalEventDataSize];

    // Keep calves non-repeating
    Hashtable<String, String> calfTable = new Hashtable<String, String>();
    // While the model is read, calfTable and eventsToRemove drop any second AnimalCalvedEvent for
    // the same calf id within this animal, keeping the first one read.
    Vector<AnimalEvent> eventsToRemove = new Vector<AnimalEvent>();
    
    // Do you need to fix the event order?
    boolean eventOrderFixed = false;
    
    // Each event is stored as its class name followed by its own data. A class that cannot be
    // found, or data that cannot be read, aborts the load with reason code 1009.
    for(int i=0;i<animalEventDataSize;i++)
    {
      String className = file.readUTF();

      // Apply search/replace on class name (replacing ranchHand with ranchManager)
      className = className.replaceAll("ranchHand", "ranchManager");
      
      // Load the class
      try
      {
    	  AnimalEvent animalEventDataRecord = instantiate(className, AnimalEvent.class);
    	  // Read the object in and then handle it
    	  animalEventDataRecord.readObject(file);
    	  m_animalEventData[i] = animalEventDataRecord;

          // See if something's out of order
          if (i > 0 && animalEventDataRecord.getEventDate().isBefore(m_animalEventData[i-1].getEventDate()))
          {
              // A single out-of-order pair is enough to trigger a full sort through fixEventOrder
              // after the loop.
              eventOrderFixed = true;
          }

          // Check for duplicate ID
          if (DataModel.READING_MODEL)
          {
            // Make sure table is set up
            if (DataModel.WORKING_HASH.get("SCAT_ANIMAL_EVENTS") == null)
              DataModel.WORKING_HASH.put("SCAT_ANIMAL_EVENTS", new Hashtable<String, String>());
            
            // Check for duplicate ID
            if (((Hashtable<String, String>)DataModel.WORKING_HASH.get("SCAT_ANIMAL_EVENTS")).get(animalEventDataRecord.getUniqueId()) == null)
              ((Hashtable<String, String>)DataModel.WORKING_HASH.get("SCAT_ANIMAL_EVENTS")).put(animalEventDataRecord.getUniqueId(), "true");         
            else
            {
              // Update ID
              animalEventDataRecord.setUniqueId(RanchManagerDataModel.getInstance().getNextSubCategoryId("SCAT_ANIMAL_EVENTS"));
              
              // Set dirty flags
              m_isDirty = true;
              DataModel.INPLACE_UPDATES = true;
              
              try
              {
                // Print stack trace
                throw new Exception();
              }
              catch(Throwable e)
              {
                LogService.error(this, e, "DUPLICATE ID FOUND!");
              }   
            }          
          }        
          
          // Check for double-entered calves
          if (DataModel.READING_MODEL)
          {
            if (animalEventDataRecord instanceof AnimalCalvedEvent)
            {
              String calfID = ((AnimalCalvedEvent)animalEventDataRecord).getCalfId();
              
              if (calfTable.get(calfID) != null)
              {
                eventsToRemove.add(animalEventDataRecord);
              }
              else
              {
                calfTable.put(calfID, "Y");
              }
            }
          }
          
          // Link measurement events to this animal
          if (DataModel.READING_MODEL)
          {
            // Measurement events are given this animal's id during a model read.
            if (animalEventDataRecord instanceof MeasureAnimalEvent)
            {
              ((MeasureAnimalEvent)animalEventDataRecord).setAnimal(m_uniqueId);
            }
          }
          
      } // try
      catch(Throwable t)
      {
        throw new RanchManagerSystemException(1009, "Could not load class: " + className);
      } // catch clause

    }

    //  Remove deleted events
    if (eventsToRemove.size() > 0)
    {
      // Each removal rebuilds the array one element shorter, matching the event by reference and
      // shifting later events left.
      for(int i=0;i<eventsToRemove.size();i++)
      {
        AnimalEvent cur = eventsToRemove.elementAt(i);
        
        AnimalEvent[] tempData = m_animalEventData;
        m_animalEventData = new AnimalEvent[tempData.length-1]; 
        
        boolean deleted = false;
        for(int j=0;j<m_animalEventData.length;j++)
        {
          if (!deleted)
          {
            if (cur == tempData[j])
            {
              m_animalEventData[j] = tempData[j+1];
              deleted = true;
            }
            else
            {
              m_animalEventData[j] = tempData[j];
            }
          }
          else
          {
            m_animalEventData[j] = tempData[j+1];
          }
        }
      }
      
      // Set dirty flags
      m_isDirty = true;
      DataModel.INPLACE_UPDATES = true;
      
      try
      {
        // Print stack trace
        throw new Exception();
      }
      catch(Throwable e)
      {
        LogService.error(this, e, "DUPLICATE ID FOUND!");
      }   
    }
    
    
    // Fix the event order (if necessary)
    if (eventOrderFixed)
    {
        // Sorting happens after the duplicate calvings are removed.
        this.fixEventOrder();
    }

    // Read the animal ID record data
    int animalIDRecordDataSize = file.readInt();
    m_animalIDRecordData = new AnimalIDRecord[animalIDRecordDataSize];
    for(int i=0;i<animalIDRecordDataSize;i++)
    {
      AnimalIDRecord cur = new AnimalIDRecord();

      // Read the object in and then handle it
      cur.readObject(file);
      m_animalIDRecordData[i] = cur;
      
      // Check for duplicate ID
      if (DataModel.READING_MODEL)
      {
        // Make sure table is set up
        if (DataModel.WORKING_HASH.get("SCAT_ANIMAL_EID") == null)
          DataModel.WORKING_HASH.put("SCAT_ANIMAL_EID", new Hashtable<String, String>());
        
        // Check for duplicate ID
        if (((Hashtable<String, String>)DataModel.WORKING_HASH.get("SCAT_ANIMAL_EID")).get(cur.getUniqueId()) == null)
          ((Hashtable<String, String>)DataModel.WORKING_HASH.get("SCAT_ANIMAL_EID")).put(cur.getUniqueId(), "true");         
        else
        {
          // Update ID
          cur.setUniqueId(RanchManagerDataModel.getInstance().getNextSubCategoryId("SCAT_ANIMAL_EID"));
          
          // Set dirty flags
          m_isDirty = true;
          DataModel.INPLACE_UPDATES = true;
          
          try
          {
            // Print stack trace
            throw new Exception();
          }
          catch(Throwable e)
          {
            LogService.error(this, e, "DUPLICATE ID FOUND!");
          }   
        }          
      }        
    }

    // Read the surrogate dam ID
    m_surrogateDamId = file.readUTF();
    m_breederId = file.readUTF();
    m_litterSize = file.readUTF();
    m_color = file.readUTF();
    
    
    // Read the feed event records
    int feedRecordsSize = file.readInt();
    // A feed event with a duplicate id gets the next sub-category id with " - pr" appended, unlike
    // the other lists.
    m_feedEvents = new FeedApplicationEvent[feedRecordsSize];
    for(int i=0;i<feedRecordsSize;i++)
    {
      FeedApplicationEvent cur = new FeedApplicationEvent();

      // Read the object in and then handle it
      cur.readObject(file);

      // Check for duplicate ID
      if (DataModel.READING_MODEL)
      {
        // Make sure table is set up
        if (DataModel.WORKING_HASH.get("SCAT_FENCED_LOCATION_EVENTS") == null)
          DataModel.WORKING_HASH.put("SCAT_FENCED_LOCATION_EVENTS", new Hashtable<String, String>());

        
        // Check for duplicate ID
        if (((Hashtable<String, String>)DataModel.WORKING_HASH.get("SCAT_FENCED_LOCATION_EVENTS")).get(cur.getUniqueId()) == null)
          ((Hashtable<String, String>)DataModel.WORKING_HASH.get("SCAT_FENCED_LOCATION_EVENTS")).put(cur.getUniqueId(), "true");         
        else
        {
          // Update ID
          cur.setUniqueId(RanchManagerDataModel.getInstance().getNextSubCategoryId("SCAT_FENCED_LOCATION_EVENTS") + " - pr");
          
          // Set dirty flags
          m_isDirty = true;
          DataModel.INPLACE_UPDATES = true;
          
          try
          {
            // Print stack trace
            throw new Exception();
          }
          catch(Throwable e)
          {
            LogService.error(this, e, "DUPLICATE ID FOUND!");
          }   
        }
      }
      
      // Add to the list
      m_feedEvents[i] = cur; 
    }
    
    // Read the purebred extensions...
    m_preTitles = file.readUTF();
    m_postTitles = file.readUTF();
    m_tests = file.readUTF();
    m_group = file.readUTF();
    
    // Read the change history data
    m_changeHistory = new ChangeHistory();
    // The change history is the last item in the stream, after the purebred extension strings and
    // the group.
    m_changeHistory.readObject(file);
    
    
    // Spoof the on-disk check, we've just read in the data
    m_isDirty = false;
  }

  /**
   * Writes the layout readObject expects. The order is: purebred class name, identity and basic
   * fields, notes, gender, gestation records, parents, images, the purebred flag, payload version
   * and payload, description flags, events with their class names, ID records, the remaining ids
   * and texts, feed events, extension strings, group and change history. Writing clears the dirty
   * flag.
   */
  @Override
  public void writeObject(
    DataStream file)
    throws IOException
  {
    // Write out the payload class name...
    file.writeUTF(m_pureBreadData.getClass().getName());

    file.writeUTF(m_uniqueId);
    file.writeBoolean(m_markAnimal);
    file.writeUTF(m_displayName);
    file.writeUTF(m_brisketTag);
    file.writeUTF(m_tattoo);
    file.writeUTF(m_name);
    file.writeUTF(m_breed);
    m_birthDate.writeObject(file);
    file.writeUTF(m_birthWeight);
    file.writeInt(m_status);

    file.writeInt(m_notes.length);
    for(int i=0;i<m_notes.length;i++)
    {
      m_notes[i].writeObject(file);
    }
    file.writeInt(m_gender);

    file.writeInt(m_gestationData.length);
    for(int i=0;i<m_gestationData.length;i++)
    {
      m_gestationData[i].writeObject(file);
    }

    file.writeUTF(m_damId);
    file.writeUTF(m_sireId);

    // Write out the image data
    file.writeInt(m_imageFiles.length);
    for(int i=0;i<m_imageFiles.length;i++)
    {
      // Image paths pass through RanchCalculator.getImageNameFromPathAndUpdateImageFolders before
      // writing, so the stream holds that name rather than the raw path.
      file.writeUTF(RanchCalculator.getImageNameFromPathAndUpdateImageFolders(m_imageFiles[i]));
    }
    file.writeInt(m_imageIndex);

    // Write out the payload
    file.writeBoolean(m_pureBread);

    // Write out the version
    file.writeLong(m_pureBreadData.getVersion());
    
    // Write out the data
    m_pureBreadData.writeObject(file);

    file.writeUTF(m_description);
    file.writeBoolean(m_raised);
    file.writeBoolean(m_markForSale);

    // Write out the animal event data records
    file.writeInt(m_animalEventData.length);
    for(int i=0;i<m_animalEventData.length;i++)
    {
      // Write out the class name
      file.writeUTF(m_animalEventData[i].getEventClassName());
      m_animalEventData[i].writeObject(file);
    }

    // Write out the animal ID record data
    file.writeInt(m_animalIDRecordData.length);
    for(int i=0;i<m_animalIDRecordData.length;i++)
    {
      m_animalIDRecordData[i].writeObject(file);
    }

    // Write out the surrogate dam ID
    file.writeUTF(m_surrogateDamId);
    file.writeUTF(m_breederId);
    file.writeUTF(m_litterSize);
    file.writeUTF(m_color);
    
    // Write out the feed event records
    file.writeInt(m_feedEvents.length);
    for(int i=0;i<m_feedEvents.length;i++)
    {
      m_feedEvents[i].writeObject(file);
    }
     
    
    // Write out the purebred extensions...
    file.writeUTF(m_preTitles);
    file.writeUTF(m_postTitles);
    file.writeUTF(m_tests);
    file.writeUTF(m_group);
    
    // Write out the change history data
    m_changeHistory.writeObject(file);
    
    // Spoof the on-disk check (We're out writing, we're not in-memory)
    m_isDirty = false;
  }

  /**
   * Writes the scalar fields as attributes of a CanineAnimal element, then the purebred payload
   * and the five lists by name. readXML reads the lists back in this same order: notes, gestation
   * data, events, ID records, feed events.
   */
  @Override
  public void writeXML(RMXMLFile file) throws IOException {
    
    file.writeStartToken("CanineAnimal");
    
    file.writeAttrStart();
    
    file.writeAttribute("m_uniqueId", m_uniqueId );
    file.writeAttribute("m_markAnimal", m_markAnimal );
    file.writeAttribute("m_displayName", m_displayName );
    file.writeAttribute("m_brisketTag", m_brisketTag );
    file.writeAttribute("m_tattoo", m_tattoo );
    file.writeAttribute("m_name", m_name );
    file.writeAttribute("m_breed", m_breed );
    file.writeAttribute("m_birthDate", m_birthDate );
    file.writeAttribute("m_birthWeight", m_birthWeight );
    file.writeAttribute("m_status", m_status );

    file.writeAttribute("m_gender", m_gender );
    file.writeAttribute("m_damId", m_damId );
    file.writeAttribute("m_sireId", m_sireId );
    
    // Write out the payload
    file.writeAttribute("m_pureBread", m_pureBread);
    file.writeAttribute("m_description",m_description);
    file.writeAttribute("m_raised", m_raised);
    file.writeAttribute("m_markForSale", m_markForSale);

    file.writeAttribute("m_color", m_color);

    file.writeAttribute("m_surrogateDamId", m_surrogateDamId );
    file.writeAttribute("m_breederId", m_breederId );
    file.writeAttribute("m_litterSize", m_litterSize );
    
    // Write out the purebred extensions...
    file.writeAttribute("m_preTitles", m_preTitles);
    file.writeAttribute("m_postTitles", m_postTitles);
    file.writeAttribute("m_tests", m_tests);
    file.writeAttribute("m_group", m_group);
    
    file.writeAttribute("m_registrationNumber", m_pureBreadData.getRegistrationNumber() );
    
    // Write out the image data
    file.writeAttribute("m_imageIndex", m_imageIndex );
    
    // Image list as markup: the count, then one ImageFile element per image
    StringBuffer sb = new StringBuffer();
    
    // Images are packed into one attribute as a count element followed by one ImageFile element
    // each. readXML and processChangesXML parse this layout with RMXMLBuffer.
    sb.append("<m_count>" + m_imageFiles.length + "</m_count>\n");
    for(int i=0; i<m_imageFiles.length;i++)
    {
      sb.append("<ImageFile>" + RanchCalculator.getImageNameFromPathAndUpdateImageFolders(m_imageFiles[i]) + "</ImageFile>\n");
    }

    file.writeAttribute("m_imageFiles", sb.toString() );
    
    file.writeAttrEnd();
    
    // Write out the data
    file.writeAttribute("m_pureBreadData", m_pureBreadData);
    
    file.writeList("m_notes", m_notes);
    file.writeList("m_gestationData", m_gestationData);
    
    // Write out the animal event data records
    file.writeList("m_animalEventData", m_animalEventData);

    // Write out the animal ID record data
    file.writeList("m_animalIDRecordData", m_animalIDRecordData);
    
    // Write out the feed events
    file.writeList("m_feedEvents", m_feedEvents);

    
    file.writeEndToken("CanineAnimal");

  }

	/**
	 * Reads back what writeXML produced. Purebred data is replaced only when the module type is
	 * "DefaultPurebredData"; for any other type the payload made at construction is kept. In both
	 * cases the registration number attribute is applied to the payload afterwards.
	 */
	@Override
	public void readXML(RMXMLFile file) throws IOException {
		
		// now load variables from the xml tag
		String attributes = file.readAttributes();
		m_uniqueId = RMXMLFile.getIDAttribute(attributes, "m_uniqueId");
		m_markAnimal = RMXMLFile.getBooleanAttribute(attributes, "m_markAnimal");
		m_displayName = RMXMLFile.getStringAttribute(attributes, "m_displayName");
		m_brisketTag = RMXMLFile.getStringAttribute(attributes, "m_brisketTag");
		m_tattoo = RMXMLFile.getStringAttribute(attributes, "m_tattoo");
		m_name = RMXMLFile.getStringAttribute(attributes, "m_name");
		m_breed = RMXMLFile.getIDAttribute(attributes, "m_breed");
		RMXMLFile.getAttribute(attributes, "m_birthDate", m_birthDate);
		m_birthWeight = RMXMLFile.getStringAttribute(attributes, "m_birthWeight");
		m_status = RMXMLFile.getIntAttribute(attributes, "m_status");
		m_gender = RMXMLFile.getIntAttribute(attributes, "m_gender");
		m_damId = RMXMLFile.getIDAttribute(attributes, "m_damId");
		m_sireId = RMXMLFile.getIDAttribute(attributes, "m_sireId");
		m_pureBread = RMXMLFile.getBooleanAttribute(attributes, "m_pureBread");
		m_description = RMXMLFile.getStringAttribute(attributes, "m_description");
		m_raised = RMXMLFile.getBooleanAttribute(attributes, "m_raised");
		m_markForSale = RMXMLFile.getBooleanAttribute(attributes, "m_markForSale");
		m_color = RMXMLFile.getStringAttribute(attributes, "m_color");
		
		m_surrogateDamId = RMXMLFile.getIDAttribute(attributes, "m_surrogateDamId");
		m_breederId = RMXMLFile.getIDAttribute(attributes, "m_breederId");
		
		m_group = RMXMLFile.getStringAttribute(attributes, "m_group");
		m_litterSize = RMXMLFile.getStringAttribute(attributes, "m_litterSize");
		m_preTitles = RMXMLFile.getStringAttribute(attributes, "m_preTitles");
		m_postTitles = RMXMLFile.getStringAttribute(attributes, "m_postTitles");
		m_tests = RMXMLFile.getStringAttribute(attributes, "m_tests");
		
		m_imageIndex = RMXMLFile.getIntAttribute(attributes, "m_imageIndex");
		String imageFileData = RMXMLFile.getStringAttribute(attributes, "m_imageFiles");
		// The image list is rebuilt only when the attribute has content; otherwise the existing
		// array stays.
		if (imageFileData != null && !imageFileData.trim().equals("")) {
			RMXMLBuffer imageBuffer = new RMXMLBuffer(imageFileData);
			int imageCount = imageBuffer.readThroughListCount();
			m_imageFiles = new String[imageCount];
			for (int idx = 0; idx < imageCount; ++idx) {
				m_imageFiles[idx] = RMXMLBuffer.getStringAttribute(imageBuffer.readThrough("ImageFile"), "ImageFile");
			}
		}
		String regNo = RMXMLFile.getStringAttribute(attributes, "m_registrationNumber");
		
		// now we need to get the m_pureBreadData
		String purebredData = file.readThrough("PurebredData");
		RMXMLBuffer xmlBuffer = new RMXMLBuffer(purebredData);
		String typeAttrs = xmlBuffer.readAttributes();
		String mouduleType = RMXMLBuffer.getStringAttribute(typeAttrs, "m_moduleType");
		if (mouduleType.equals("DefaultPurebredData")) {
			DefaultPurebredData newData = new DefaultPurebredData();
			newData.readXML(purebredData);
			m_pureBreadData = newData;
		}
		m_pureBreadData.setRegistrationNumber(regNo);
		
		int count = file.readThroughListCount();
		m_notes = new JournalEntry[count];
		for (int idx = 0; idx < count; ++idx) {
			m_notes[idx] = new JournalEntry();
			m_notes[idx].readXML(file);
		}
		file.readThrough("m_notes");
		
		count = file.readThroughListCount();
		m_gestationData = new GestationData[count];
		for (int idx = 0; idx < count; ++idx) {
			m_gestationData[idx] = new GestationData();
			m_gestationData[idx].readXML(file);
		}
		file.readThrough("m_gestationData");
		
		// calved and drafted events are only kept in synch mode 1; otherwise they are
		// skipped and the event array is trimmed afterwards
		count = file.readThroughListCount();
		// skipped counts calved and drafted events left out outside synch mode 1. Kept events are
		// written at idx - skipped so the array stays packed, and the tail is cut off after the
		// loop. For five events where the second is a skipped calving, the other four land in
		// slots 0 to 3 and the array is trimmed to four.
		int skipped = 0;
		m_animalEventData = new AnimalEvent[count];
		for (int idx = 0; idx < count; ++idx) {
			String eventData = file.readThrough("AnimalEvent");
			xmlBuffer = new RMXMLBuffer(eventData);
			String eventAttrs = xmlBuffer.readAttributes();
			String eventType = RMXMLBuffer.getStringAttribute(eventAttrs, "m_eventClassType");
			if (eventType.equals("AIAnimalEvent")) {
				AIAnimalEvent newEvent = new AIAnimalEvent();
				newEvent.readXML(eventData);
				m_animalEventData[idx - skipped] = newEvent;
			}
			else if (eventType.equals("AnimalCalvedEvent")) {
				if (RMSynchManager.SYNCH_MODE == 1) {
					AnimalCalvedEvent newEvent = new AnimalCalvedEvent();
					newEvent.readXML(eventData);
					m_animalEventData[idx] = newEvent;
					m_animalEventData[idx - skipped] = newEvent;
				} else {
					skipped++;
				}
			}
			else if (eventType.equals("AnimalDeathEvent")) {
				AnimalDeathEvent newEvent = new AnimalDeathEvent();
				newEvent.readXML(eventData);
				m_animalEventData[idx - skipped] = newEvent;
			}
			else if (eventType.equals("AnimalDraftedEvent")) {
				if (RMSynchManager.SYNCH_MODE == 1) {
					AnimalDraftedEvent newEvent = new AnimalDraftedEvent();
					newEvent.readXML(eventData);
					m_animalEventData[idx] = newEvent;
					m_animalEventData[idx - skipped] = newEvent;
				} else {
					skipped++;
				}
			}
			else if (eventType.equals("CustomAnimalEvent")) {
				CustomAnimalEvent newEvent = new CustomAnimalEvent();
				newEvent.readXML(eventData);
				m_animalEventData[idx - skipped] = newEvent;
			}
			else if (eventType.equals("EmbryoTransplantEvent")) {
				EmbryoTransplantEvent newEvent = new EmbryoTransplantEvent();
				newEvent.readXML(eventData);
				m_animalEventData[idx - skipped] = newEvent;
			}
			else if (eventType.equals("InitialAnimalEvent")) {
				InitialAnimalEvent newEvent = new InitialAnimalEvent();
				newEvent.readXML(eventData);
				m_animalEventData[idx - skipped] = newEvent;
			}
			else if (eventType.equals("PurchaseAnimalEvent")) {
				PurchaseAnimalEvent newEvent = new PurchaseAnimalEvent();
				newEvent.readXML(eventData);
				m_animalEventData[idx - skipped] = newEvent;
			}
			else if (eventType.equals("TrainAnimalEvent")) {
				TrainAnimalEvent newEvent = new TrainAnimalEvent();
				newEvent.readXML(eventData);
				m_animalEventData[idx - skipped] = newEvent;
			}
			else if (eventType.equals("SellAnimalEvent")) {
				SellAnimalEvent newEvent = new SellAnimalEvent();
				newEvent.readXML(eventData);
				m_animalEventData[idx - skipped] = newEvent;
			}
			else if (eventType.equals("ShowAnimalEvent")) {
				ShowAnimalEvent newEvent = new ShowAnimalEvent();
				newEvent.readXML(eventData);
				m_animalEventData[idx - skipped] = newEvent;
			}
			else if (eventType.equals("TreatAnimalEvent")) {
				TreatAnimalEvent newEvent = new TreatAnimalEvent();
				newEvent.readXML(eventData);
				m_animalEventData[idx - skipped] = newEvent;
			}
			else if (eventType.equals("ParasiteTestsEvent")) {
				ParasiteTestsEvent newEvent = new ParasiteTestsEvent();
				newEvent.readXML(eventData);
				m_animalEventData[idx - skipped] = newEvent;
			}
			else if (eventType.equals("ReminderEvent")) {
				ReminderEvent newEvent = new ReminderEvent();
				newEvent.readXML(eventData);
				m_animalEventData[idx - skipped] = newEvent;
			}
			else if (eventType.equals("WeighAnimalEvent")) {
				WeighAnimalEvent newEvent = new WeighAnimalEvent();
				newEvent.readXML(eventData);
				m_animalEventData[idx - skipped] = newEvent;
			}
			
		}
		if (skipped > 0) {
			AnimalEvent[] newEvents = new AnimalEvent[m_animalEventData.length - skipped];
			for (int idx = 0; idx < newEvents.length; ++idx) {
				newEvents[idx] = m_animalEventData[idx];
			}
			m_animalEventData = newEvents;
		}
		// Events are sorted after trimming, so date order holds whatever order the XML listed them
		// in.
		fixEventOrder();
		file.readThrough("m_animalEventData");
		
		count = file.readThroughListCount();
		m_animalIDRecordData = new AnimalIDRecord[count];
		for (int idx = 0; idx < count; ++idx) {
			m_animalIDRecordData[idx] = new AnimalIDRecord();
			m_animalIDRecordData[idx].readXML(file);
		}
		file.readThrough("m_animalIDRecordData");
		
		count = file.readThroughListCount();
		m_feedEvents = new FeedApplicationEvent[count];
		for (int idx = 0; idx < count; ++idx) {
			m_feedEvents[idx] = new FeedApplicationEvent();
			m_feedEvents[idx].readXML(file);
		}
		file.readThrough("m_feedEvents");
		
		file.readThrough("CanineAnimal");
		
	}

	@Override
	public void readXML(String data) {
	}
	
	/**
	 * This method processes XML from a change file.
	 * 
	 * @param p_xml
	 *            The change file.
	 * @param p_deviceId
	 *            The device the incoming changes come from.
	 * @param incomingObjectId
	 *            The object description to use when sending conflict and overwrite messages.
	 * @return boolean which indicates if the method succeeded (true) or failed (false).
	 */
	@Override
	public boolean processChangesXML(RMXMLFile p_xml, String p_deviceId, String incomingObjectId) throws IOException {
		// Reads the change count, then handles each EntityChangeRecord in turn. Record type 0 is a
		// single attribute: the merge decision comes from the local history, the master pushes a
		// local record tagged with the sending device, a warning goes out on warn-and-accept when
		// the value differs, and the incoming value is assigned. Other types are inserts, updates
		// or deletes of notes, gestation records, events, ID records or feed events. These are
		// applied only on accept or warn-and-accept decisions.
		try {
			ElementChangeRecord localChange;
			ListElementChangeRecord localListChange;
			ChangeHistoryMergeDecision mergeDecision;
			// The animal is marked dirty up front, before any change is examined.
			m_isDirty = true;
			String attributes;
			// Get the number of changes.
			attributes = p_xml.readAttributes();
			int changeCount = RMXMLFile.getIntAttribute(attributes, "m_changeCount");

			// Process each change.
			for (int changeIdx = 0; changeIdx < changeCount; changeIdx++) {
				// Get to the next change record
				int changeType;
				long changeIndex;
				String attributeName;
				String value;
				p_xml.readToNext("EntityChangeRecord");
				attributes = p_xml.readAttributes();
				changeType = RMXMLFile.getIntAttribute(attributes, "m_recordType");
				changeIndex = RMXMLFile.getLongAttribute(attributes, "m_synchIndexStamp");
				attributeName = RMXMLFile.getStringAttribute(attributes, "m_attributeId");


				// See if this is an elemental attribute
				if (changeType == 0) {
					mergeDecision = m_changeHistory.getElementMergeDecision(changeIndex, m_uniqueId, attributeName);
					// The Value element is read whole before the attribute name is examined, and
					// each branch parses its new value out of that text.
					value = p_xml.readThrough("Value");
					
					// Only the master model keeps a record of incoming element changes, tagged
					// with the device they came from.
					if (RanchManagerDataModel.getInstance().getIsMaster()) {
					localChange = new ElementChangeRecord(m_uniqueId, attributeName);
					localChange.setDeviceId(p_deviceId);
					m_changeHistory.pushChange(localChange);
					}
					
					if (attributeName.equals("m_markAnimal")) {
						boolean newValue = RMXMLFile.getBooleanAttribute(value, "m_markAnimal");
						if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
							if (m_markAnimal != newValue)
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Mark Animal Indicator", p_deviceId, mergeDecision.impactedDeviceId);	
						}
						m_markAnimal = newValue;
					} else if (attributeName.equals("m_displayName")) {
						String newValue = RMXMLFile.getStringAttribute(value, "m_displayName").trim();
						if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
							if (!m_displayName.equals(newValue))
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Display Name", p_deviceId, mergeDecision.impactedDeviceId);	
						}
						m_displayName = newValue;
					} else if (attributeName.equals("m_brisketTag")) {
						String newValue = RMXMLFile.getStringAttribute(value, "m_brisketTag").trim();
						if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
							if (!m_brisketTag.equals(newValue))
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Other ID", p_deviceId, mergeDecision.impactedDeviceId);	
						}
						m_brisketTag = newValue;
					} else if (attributeName.equals("m_tattoo")) {
						String newValue = RMXMLFile.getStringAttribute(value, "m_tattoo").trim();
						if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
							if (!m_tattoo.equals(newValue))
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Tattoo", p_deviceId, mergeDecision.impactedDeviceId);	
						}
						m_tattoo = newValue;
					} else if (attributeName.equals("m_name")) {
						String newValue = RMXMLFile.getStringAttribute(value, "m_name").trim();	
						if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
							if (!m_name.equals(newValue))
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Name", p_deviceId, mergeDecision.impactedDeviceId);	
						}
						m_name = newValue;					
					} else if (attributeName.equals("m_breed")) {
						String newValue = RMXMLFile.getIDAttribute(value, "m_breed").trim();
						if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
							if (!m_breed.equals(newValue))
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Breed", p_deviceId, mergeDecision.impactedDeviceId);	
						}
						m_breed = newValue;
					} else if (attributeName.equals("m_birthDate")) {
						Date newValue = new Date();
						RMXMLFile.getAttribute(value, "m_birthDate", newValue);
						if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
							if (!m_birthDate.equals(newValue))
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Birth Date", p_deviceId, mergeDecision.impactedDeviceId);	
						}
						m_birthDate = newValue;
					} else if (attributeName.equals("m_birthWeight")) {
						String newValue = RMXMLFile.getStringAttribute(value, "m_birthWeight").trim();
						if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
							if (!m_birthWeight.equals(newValue))
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Birth Weight", p_deviceId, mergeDecision.impactedDeviceId);	
						}
						m_birthWeight = newValue;
					} else if (attributeName.equals("m_status")) {
						int newValue = RMXMLFile.getIntAttribute(value, "m_status");
						if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
							if (m_status != newValue)
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Status", p_deviceId, mergeDecision.impactedDeviceId);	
						}
						m_status = newValue;	
					} else if (attributeName.equals("m_gender")) {
						int newValue = RMXMLFile.getIntAttribute(value, "m_gender");
						if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
							if (m_gender != newValue)
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Gender", p_deviceId, mergeDecision.impactedDeviceId);	
						}
						m_gender = newValue;	
					} else if (attributeName.equals("m_damId")) {
						String newValue = RMXMLFile.getIDAttribute(value, "m_damId").trim();
						if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
							if (!m_damId.equals(newValue))
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Dam", p_deviceId, mergeDecision.impactedDeviceId);	
						}
						m_damId = newValue;	
					} else if (attributeName.equals("m_sireId")) {
						String newValue = RMXMLFile.getIDAttribute(value, "m_sireId").trim();
						if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
							if (!m_sireId.equals(newValue))
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Sire", p_deviceId, mergeDecision.impactedDeviceId);	
						}
						m_sireId = newValue;						
					} else if (attributeName.equals("m_pureBread")) {
						boolean newValue = RMXMLFile.getBooleanAttribute(value, "m_pureBread");
						if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
							if (m_pureBread != newValue)
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Purebred Indicator", p_deviceId, mergeDecision.impactedDeviceId);	
						}
						m_pureBread = newValue;					
					} else if (attributeName.equals("m_description")) {
						String newValue = RMXMLFile.getStringAttribute(value, "m_description").trim();
						if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
							if (!m_description.equals(newValue))
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Description", p_deviceId, mergeDecision.impactedDeviceId);	
						}
						m_description = newValue;				
					} else if (attributeName.equals("m_raised")) {
						boolean newValue = RMXMLFile.getBooleanAttribute(value, "m_raised");
						if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
							if (m_raised != newValue)
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Raised Indicator", p_deviceId, mergeDecision.impactedDeviceId);	
						}
						m_raised = newValue;				
					} else if (attributeName.equals("m_markForSale")) {
						boolean newValue = RMXMLFile.getBooleanAttribute(value, "m_markForSale");
						if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
							if (m_markForSale != newValue)
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Mark for Sale Indicator", p_deviceId, mergeDecision.impactedDeviceId);	
						}
						m_markForSale = newValue;					
					} else if (attributeName.equals("m_color")) {
						String newValue = RMXMLFile.getStringAttribute(value, "m_color").trim();	
						if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
							if (!m_color.equals(newValue))
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Color", p_deviceId, mergeDecision.impactedDeviceId);	
						}
						m_color = newValue;
					} else if (attributeName.equals("m_surrogateDamId")) {
						String newValue = RMXMLFile.getIDAttribute(value, "m_surrogateDamId").trim();
						if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
							if (!m_surrogateDamId.equals(newValue))
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Surrogate Dam", p_deviceId, mergeDecision.impactedDeviceId);	
						}
						m_surrogateDamId = newValue;				
					} else if (attributeName.equals("m_breederId")) {
						String newValue = RMXMLFile.getIDAttribute(value, "m_breederId").trim();
						if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
							if (!m_breederId.equals(newValue))
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Breeder", p_deviceId, mergeDecision.impactedDeviceId);	
						}
						m_breederId = newValue;				
					} else if (attributeName.equals("m_group")) {
						String newValue = RMXMLFile.getStringAttribute(value, "m_group").trim();
						if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
							if (!m_group.equals(newValue))
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Group", p_deviceId, mergeDecision.impactedDeviceId);	
						}
						m_group = newValue;				
					} else if (attributeName.equals("m_litterSize")) {
						String newValue = RMXMLFile.getStringAttribute(value, "m_litterSize").trim();		
						if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
							if (!m_litterSize.equals(newValue))
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Litter Size", p_deviceId, mergeDecision.impactedDeviceId);	
						}
						m_litterSize = newValue;			
					} else if (attributeName.equals("m_preTitles")) {
						String newValue = RMXMLFile.getStringAttribute(value, "m_preTitles").trim();
						if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
							if (!m_preTitles.equals(newValue))
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Pre Titles", p_deviceId, mergeDecision.impactedDeviceId);	
						}
						m_preTitles = newValue;			
					} else if (attributeName.equals("m_postTitles")) {
						String newValue = RMXMLFile.getStringAttribute(value, "m_postTitles").trim();						
						if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
							if (!m_postTitles.equals(newValue))
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Post Titles", p_deviceId, mergeDecision.impactedDeviceId);	
						}
						m_postTitles = newValue;					
					} else if (attributeName.equals("m_tests")) {
						String newValue = RMXMLFile.getStringAttribute(value, "m_tests").trim();
						if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
							if (!m_tests.equals(newValue))
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Tests", p_deviceId, mergeDecision.impactedDeviceId);	
						}
						m_tests = newValue;										
					} else if (attributeName.equals("m_registrationNumber")) {
						String newValue = RMXMLFile.getStringAttribute(value, "m_registrationNumber").trim();
						if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
							if (!m_pureBreadData.getRegistrationNumber().equals(newValue))
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Registration Number", p_deviceId, mergeDecision.impactedDeviceId);			
						}
						m_pureBreadData.setRegistrationNumber(newValue);	
					} else if (attributeName.equals("m_imageIndex")) {
						int newValue = RMXMLFile.getIntAttribute(value, "m_imageIndex");
						if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
							if (m_imageIndex != newValue)
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Image Index", p_deviceId, mergeDecision.impactedDeviceId);	
						}
						m_imageIndex = newValue;										
					} else if (attributeName.equals("m_imageFiles")) {
						// Image lists are not compared, so every warn-and-accept image change
						// sends an overwrite warning.
						if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
							RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Image Files", p_deviceId, mergeDecision.impactedDeviceId);	
						}
						String imageFileData = RMXMLFile.getStringAttribute(value, "m_imageFiles");
						RMXMLBuffer imageBuffer = new RMXMLBuffer(imageFileData);
						int imageCount = imageBuffer.readThroughListCount();
						m_imageFiles = new String[imageCount];
						String imageValue;
						for (int idx=0; idx < imageCount; idx++) {
							imageValue = imageBuffer.readThrough("ImageFile");
							m_imageFiles[idx] = RMXMLBuffer.getStringAttribute(imageValue, "ImageFile");					
						}										
					} else if (attributeName.equals("m_pureBreadData")) {
						
						String purebredData = RMXMLFile.getAttribute(value, "m_pureBreadData");
		
						RMXMLBuffer xmlBuffer = new RMXMLBuffer(purebredData);
						String typeAttrs = xmlBuffer.readAttributes();
						String mouduleType = RMXMLBuffer.getStringAttribute(typeAttrs, "m_moduleType");
						// Only DefaultPurebredData payloads are rebuilt from the change; other
						// module types leave the current payload in place.
						if (mouduleType.equals("DefaultPurebredData")) {
							DefaultPurebredData newData = new DefaultPurebredData();
							newData.readXML(purebredData);
							m_pureBreadData = newData;
						}
						
						if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
							RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Purebred Data", p_deviceId, mergeDecision.impactedDeviceId);	
					
					
					}
					
					// Attribute the local change record to the incoming device.
					if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
						// After a warned overwrite, the conflicting local change record is
						// attributed to the sending device.
						mergeDecision.localChangeRecord.setDeviceId(p_deviceId);
					}
				// It is not an elemental attribute  
				} else {
					int listChangeType = RMXMLFile.getIntAttribute(attributes, "m_listChangeType");
					String uniqueId = RMXMLFile.getIDAttribute(attributes, "m_uniqueId");
					String objectDesc = RMXMLFile.getStringAttribute(attributes, "m_objectDesc");
					// List records carry the element id, change type and a description. The reader
					// is left at the Value element, and each branch reads the value only when it
					// needs it.
					p_xml.readToNext("Value");
					
					if (attributeName.equals("m_notes")) {
						JournalEntry note = getNoteById(uniqueId);
						mergeDecision = m_changeHistory.getListElementMergeDecision(changeIndex, m_uniqueId, attributeName, uniqueId, listChangeType);
						if ((mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_ACCEPT) || (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)) {
							if (listChangeType == ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE) {
								if (note != null) {
									// Deletes copy every element except the matching one into an
									// array one shorter. For [a, b, c] and id b, the loop stores a
									// then c. For id c, the loop stores a and b, and the
									// last-element check marks it found. An id that is not present
									// leaves found false and the array unchanged.
									JournalEntry newNotes[] = new JournalEntry[Math.max(m_notes.length - 1, 0)];
									int idx1;
									boolean found = false;
									for (idx1=0; idx1 < m_notes.length-1; idx1++) {
										if (m_notes[idx1].getUniqueId().equals(uniqueId)) {
											found = true;
											newNotes[idx1] = m_notes[idx1+1];
										} else {
											if (found)
												newNotes[idx1] = m_notes[idx1+1];
											else
												newNotes[idx1] = m_notes[idx1];
										}
									}
									if ((m_notes.length == 1) && m_notes[0].getUniqueId().equals(uniqueId))
										found = true;
									if ((m_notes.length > 1) && m_notes[m_notes.length-1].getUniqueId().equals(uniqueId))
										found = true;
									if (found) {
										m_notes = newNotes;
										if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
											RanchManagerDataModel.sendEntityDeleteOverwriteMessage("A Note from " + objectDesc + " within " + getUniqueDisplayName() + " in the" + incomingObjectId + " Module", p_deviceId, mergeDecision.impactedDeviceId);	
											mergeDecision.localChangeRecord.setDeviceId(p_deviceId);
										}
										if (RanchManagerDataModel.getInstance().getIsMaster()) {
									      localListChange = new ListElementChangeRecord(m_uniqueId, "m_notes", uniqueId, ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, objectDesc);
									      localListChange.setDeviceId(p_deviceId);
									      m_changeHistory.pushChange(localListChange);
										}
									}
								}
							} else {
								// An update or insert for a note not held locally reads the value
								// whole and appends it only if it contains an EventEntry element.
								// An existing note is updated in place from the stream.
								if (note == null) {
									note = new JournalEntry();
									value = p_xml.readThrough("Value");
									if (value.indexOf("EventEntry") != -1) {
										note.readXML(value);									
										JournalEntry newNotes[] = new JournalEntry[m_notes.length + 1];
										int idx1;
										for (idx1=0; idx1 < m_notes.length; idx1++)
											newNotes[idx1] = m_notes[idx1];
										newNotes[m_notes.length] = note;
										m_notes = newNotes;
										if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
											RanchManagerDataModel.sendEntityInsertConflictMessage("A Note from " + objectDesc + " within " + getUniqueDisplayName() + " in the" + incomingObjectId + " Module", p_deviceId, mergeDecision.impactedDeviceId);
											mergeDecision.localChangeRecord.setDeviceId(p_deviceId);
										}
										if (RanchManagerDataModel.getInstance().getIsMaster()) {
									      localListChange = new ListElementChangeRecord(m_uniqueId, "m_notes", uniqueId, ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT, objectDesc);
									      localListChange.setDeviceId(p_deviceId);
									      m_changeHistory.pushChange(localListChange);
										}
									}
								} else {
									note.readXML(p_xml);
									if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
										RanchManagerDataModel.sendEntityUpdateConflictMessage("A Note from " + objectDesc + " within " + getUniqueDisplayName() + " in the" + incomingObjectId + " Module", p_deviceId, mergeDecision.impactedDeviceId);
										mergeDecision.localChangeRecord.setDeviceId(p_deviceId);
									}
									if (RanchManagerDataModel.getInstance().getIsMaster()) {
									localListChange = new ListElementChangeRecord(m_uniqueId, "m_notes", uniqueId, ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE, objectDesc);
									localListChange.setDeviceId(p_deviceId);
									m_changeHistory.pushChange(localListChange);
									}
								}
							}
						}
					} else if (attributeName.equals("m_gestationData")) {
						GestationData record = getGestationRecordById(uniqueId);
						mergeDecision = m_changeHistory.getListElementMergeDecision(changeIndex, m_uniqueId, attributeName, uniqueId, listChangeType);
						
						if ((mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_ACCEPT) || (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)) {
							if (listChangeType == ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE) {
								// Gestation deletes do not first check that the record exists
								// locally; the copy loop and the last-element checks decide, as
								// for notes.
								GestationData newRecords[] = new GestationData[Math.max(m_gestationData.length - 1, 0)];
								int idx1;
								boolean found = false;
								for (idx1=0; idx1 < m_gestationData.length-1; idx1++) {
									if (m_gestationData[idx1].getUniqueId().equals(uniqueId)) {
										found = true;
										newRecords[idx1] = m_gestationData[idx1+1];
									} else {
										if (found)
											newRecords[idx1] = m_gestationData[idx1+1];
										else
											newRecords[idx1] = m_gestationData[idx1];
									}
								}
								if ((m_gestationData.length == 1) && m_gestationData[0].getUniqueId().equals(uniqueId))
									found = true;
								if ((m_gestationData.length > 1) && m_gestationData[m_gestationData.length-1].getUniqueId().equals(uniqueId))
									found = true;
								if (found) {
									m_gestationData = newRecords;
									if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
										RanchManagerDataModel.sendEntityDeleteOverwriteMessage("A Gestation Record from " + objectDesc + " within " + getUniqueDisplayName() + " in the" + incomingObjectId + " Module", p_deviceId, mergeDecision.impactedDeviceId);	
										mergeDecision.localChangeRecord.setDeviceId(p_deviceId);
									}
									if (RanchManagerDataModel.getInstance().getIsMaster()) {
								      localListChange = new ListElementChangeRecord(m_uniqueId, "m_gestationData", uniqueId, ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, objectDesc);
								      localListChange.setDeviceId(p_deviceId);
								      m_changeHistory.pushChange(localListChange);
								    }
								}   
							} else {
								// As with notes, a missing record is appended only when the value
								// names GestationData. Inserts go at the end, not in breed-date
								// order.
								if (record == null) {
									record = new GestationData();
									value = p_xml.readThrough("Value");
									if (value.indexOf("GestationData") != -1) {
										record.readXML(value);									
										GestationData newRecords[] = new GestationData[m_gestationData.length + 1];
										int idx1;
										for (idx1=0; idx1 < m_gestationData.length; idx1++)
											newRecords[idx1] = m_gestationData[idx1];
										newRecords[m_gestationData.length] = record;
										m_gestationData = newRecords;
										if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
											RanchManagerDataModel.sendEntityInsertConflictMessage("A Gestation Record from " + objectDesc + " within " + getUniqueDisplayName() + " in the" + incomingObjectId + " Module", p_deviceId, mergeDecision.impactedDeviceId);	
											mergeDecision.localChangeRecord.setDeviceId(p_deviceId);
										}
										if (RanchManagerDataModel.getInstance().getIsMaster()) {
									      localListChange = new ListElementChangeRecord(m_uniqueId, "m_gestationData", uniqueId, ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT, objectDesc);
									      localListChange.setDeviceId(p_deviceId);
									      m_changeHistory.pushChange(localListChange);
									    }
									}
								} else {
									record.readXML(p_xml);
									if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
										RanchManagerDataModel.sendEntityUpdateConflictMessage("A Gestation Record from " + objectDesc + " within " + getUniqueDisplayName() + " in the" + incomingObjectId + " Module", p_deviceId, mergeDecision.impactedDeviceId);
										mergeDecision.localChangeRecord.setDeviceId(p_deviceId);
									}
									if (RanchManagerDataModel.getInstance().getIsMaster()) {
								      localListChange = new ListElementChangeRecord(m_uniqueId, "m_gestationData", uniqueId, ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE, objectDesc);
								      localListChange.setDeviceId(p_deviceId);
								      m_changeHistory.pushChange(localListChange);
									}
								}
							}
						}
					} else if (attributeName.equals("m_animalEventData")) {	
						AnimalEvent record = getAnimalEventById(uniqueId);
						mergeDecision = m_changeHistory.getListElementMergeDecision(changeIndex, m_uniqueId, attributeName, uniqueId, listChangeType);
						if ((mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_ACCEPT) || (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)) {
							if (listChangeType == ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE) {	
								AnimalEvent newRecords[] = new AnimalEvent[Math.max(m_animalEventData.length - 1, 0)];
								int idx1;
								boolean found = false;
								for (idx1=0; idx1 < m_animalEventData.length-1; idx1++) {
									if (m_animalEventData[idx1].getUniqueId().equals(uniqueId)) {
										found = true;
										newRecords[idx1] = m_animalEventData[idx1+1];
									} else {
										if (found)
											newRecords[idx1] = m_animalEventData[idx1+1];
										else
											newRecords[idx1] = m_animalEventData[idx1];
									}
								}
								if ((m_animalEventData.length == 1) && m_animalEventData[0].getUniqueId().equals(uniqueId))
									found = true;
								if ((m_animalEventData.length > 1) && m_animalEventData[m_animalEventData.length-1].getUniqueId().equals(uniqueId))
									found = true;
								if (found) {
									m_animalEventData = newRecords;
									if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
										RanchManagerDataModel.sendEntityDeleteOverwriteMessage(objectDesc + " within " + getUniqueDisplayName() + " in the" + incomingObjectId + " Module", p_deviceId, mergeDecision.impactedDeviceId);	
										mergeDecision.localChangeRecord.setDeviceId(p_deviceId);
									}
									if (RanchManagerDataModel.getInstance().getIsMaster()) {
								      localListChange = new ListElementChangeRecord(m_uniqueId, "m_animalEventData", uniqueId, ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, objectDesc);
								      localListChange.setDeviceId(p_deviceId);
								      m_changeHistory.pushChange(localListChange);
									}
								}  
							} else {
								if (record == null) {
									// A missing event is created only for change type INSERT. An
									// UPDATE for an event not held locally changes nothing.
									if (listChangeType == ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT) {
										value = p_xml.readThrough("Value");
										if (value.indexOf("AnimalEvent") != -1) {
											RMXMLBuffer xmlBuffer = new RMXMLBuffer(value);
											String eventAttrs = xmlBuffer.readAttributes();
											// The event subclass is chosen from m_eventClassType
											// in the value. An unrecognised type leaves newEvent
											// null and nothing is inserted.
											String eventType = RMXMLBuffer.getStringAttribute(eventAttrs, "m_eventClassType");
											AnimalEvent newEvent = null;
											if (eventType.equals("AIAnimalEvent")) {
												newEvent = new AIAnimalEvent();
												newEvent.readXML(value);
											} else if (eventType.equals("AnimalCalvedEvent")) {
												newEvent = new AnimalCalvedEvent();
												newEvent.readXML(value);
											} else if (eventType.equals("AnimalDeathEvent")) {
												newEvent = new AnimalDeathEvent();
												newEvent.readXML(value);
											} else if (eventType.equals("AnimalDraftedEvent")) {
												newEvent = new AnimalDraftedEvent();
												newEvent.readXML(value);
											} else if (eventType.equals("CustomAnimalEvent")) {
												newEvent = new CustomAnimalEvent();
												newEvent.readXML(value);
											} else if (eventType.equals("EmbryoTransplantEvent")) {
												newEvent = new EmbryoTransplantEvent();
												newEvent.readXML(value);
											} else if (eventType.equals("InitialAnimalEvent")) {
												newEvent = new InitialAnimalEvent();
												newEvent.readXML(value);
											} else if (eventType.equals("PurchaseAnimalEvent")) {
												newEvent = new PurchaseAnimalEvent();
												newEvent.readXML(value);
											} else if (eventType.equals("TrainAnimalEvent")) {
												newEvent = new TrainAnimalEvent();
												newEvent.readXML(value);
											} else if (eventType.equals("SellAnimalEvent")) {
												newEvent = new SellAnimalEvent();
												newEvent.readXML(value);
											} else if (eventType.equals("ShowAnimalEvent")) {
												newEvent = new ShowAnimalEvent();
												newEvent.readXML(value);
											} else if (eventType.equals("TreatAnimalEvent")) {
												newEvent = new TreatAnimalEvent();
												newEvent.readXML(value);
											} else if (eventType.equals("ParasiteTestsEvent")) {
												newEvent = new ParasiteTestsEvent();
												newEvent.readXML(value);
											} else if (eventType.equals("ReminderEvent")) {
												newEvent = new ReminderEvent();
												newEvent.readXML(value);	
											} else if (eventType.equals("WeighAnimalEvent")) {
												newEvent = new WeighAnimalEvent();
												newEvent.readXML(value);
											}
											if (newEvent != null) {
												AnimalEvent newRecords[] = new AnimalEvent[m_animalEventData.length + 1];
												int idx1;
												for (idx1 = 0; idx1 < m_animalEventData.length; idx1++)
													newRecords[idx1] = m_animalEventData[idx1];
												// New events are appended at the end, with no
												// re-sort and no fixSaleEvents pass.
												newRecords[m_animalEventData.length] = newEvent;
												m_animalEventData = newRecords;
		
												if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
													RanchManagerDataModel.sendEntityInsertConflictMessage(objectDesc + " within " + getUniqueDisplayName() + " in the" + incomingObjectId + " Module", p_deviceId, mergeDecision.impactedDeviceId);	
													mergeDecision.localChangeRecord.setDeviceId(p_deviceId);
												}
												if (RanchManagerDataModel.getInstance().getIsMaster()) {
											      localListChange = new ListElementChangeRecord(m_uniqueId, "m_animalEventData", uniqueId, ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT, objectDesc);
											      localListChange.setDeviceId(p_deviceId);
											      m_changeHistory.pushChange(localListChange);
												}
											}
										} else {
											LogService.warning(this, "Could not find AnimalEvent to insert while doing an processChangesFromCloud. Object Description: " + objectDesc);
											// Skip to the next change record.
											continue;
										}	
									}	
								} else {
									record.readXML(p_xml);
									if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
										RanchManagerDataModel.sendEntityUpdateConflictMessage(objectDesc + " within " + getUniqueDisplayName() + " in the" + incomingObjectId + " Module", p_deviceId, mergeDecision.impactedDeviceId);
										mergeDecision.localChangeRecord.setDeviceId(p_deviceId);
									}
									if (RanchManagerDataModel.getInstance().getIsMaster()) {
								      localListChange = new ListElementChangeRecord(m_uniqueId, "m_animalEventData", uniqueId, ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE, objectDesc);
								      localListChange.setDeviceId(p_deviceId);
								      m_changeHistory.pushChange(localListChange);
									}
								}
							}
						}
					} else if (attributeName.equals("m_animalIDRecordData")) {
						AnimalIDRecord record = getAnimalIDRecordById(uniqueId);					
						mergeDecision = m_changeHistory.getListElementMergeDecision(changeIndex, m_uniqueId, attributeName, uniqueId, listChangeType);
			
						if ((mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_ACCEPT) || (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)) {
							if (listChangeType == ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE) {
								AnimalIDRecord newRecords[] = new AnimalIDRecord[Math.max(m_animalIDRecordData.length - 1, 0)];
								int idx1;
								boolean found = false;
								for (idx1=0; idx1 < m_animalIDRecordData.length-1; idx1++) {
									if (m_animalIDRecordData[idx1].getUniqueId().equals(uniqueId)) {
										found = true;
										newRecords[idx1] = m_animalIDRecordData[idx1+1];
									} else {
										if (found)
											newRecords[idx1] = m_animalIDRecordData[idx1+1];
										else
											newRecords[idx1] = m_animalIDRecordData[idx1];
									}
								}
								if ((m_animalIDRecordData.length == 1) && m_animalIDRecordData[0].getUniqueId().equals(uniqueId))
									found = true;
								if ((m_animalIDRecordData.length > 1) && m_animalIDRecordData[m_animalIDRecordData.length-1].getUniqueId().equals(uniqueId))
									found = true;
								if (found) {
									m_animalIDRecordData = newRecords;
									if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
										RanchManagerDataModel.sendEntityDeleteOverwriteMessage("An Animal ID Record: " + objectDesc + " within " + getUniqueDisplayName() + " in the" + incomingObjectId + " Module", p_deviceId, mergeDecision.impactedDeviceId);	
										mergeDecision.localChangeRecord.setDeviceId(p_deviceId);
									}
									if (RanchManagerDataModel.getInstance().getIsMaster()) {
								      localListChange = new ListElementChangeRecord(m_uniqueId, "m_animalIDRecordData", uniqueId, ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, objectDesc);
								      localListChange.setDeviceId(p_deviceId);
								      m_changeHistory.pushChange(localListChange);
									}
								}
							} else {
								if (record == null) {
		
									// ID records and feed events are read straight from the stream
									// for both insert and update, with no check on the value's
									// element name.
									record = new AnimalIDRecord();
									record.readXML(p_xml);									
									AnimalIDRecord newRecords[] = new AnimalIDRecord[m_animalIDRecordData.length + 1];
									int idx1;
									for (idx1=0; idx1 < m_animalIDRecordData.length; idx1++)
										newRecords[idx1] = m_animalIDRecordData[idx1];
									newRecords[m_animalIDRecordData.length] = record;
									m_animalIDRecordData = newRecords;
									if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
										RanchManagerDataModel.sendEntityInsertConflictMessage("An Animal ID Record: " + objectDesc + " within " + getUniqueDisplayName() + " in the" + incomingObjectId + " Module", p_deviceId, mergeDecision.impactedDeviceId);	
										mergeDecision.localChangeRecord.setDeviceId(p_deviceId);
									}
									if (RanchManagerDataModel.getInstance().getIsMaster()) {
								      localListChange = new ListElementChangeRecord(m_uniqueId, "m_animalIDRecordData", uniqueId, ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT, objectDesc);
								      localListChange.setDeviceId(p_deviceId);
								      m_changeHistory.pushChange(localListChange);
									}
								} else {
									record.readXML(p_xml);
									if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
										RanchManagerDataModel.sendEntityUpdateConflictMessage("An Animal ID Record: " + objectDesc + " within " + getUniqueDisplayName() + " in the" + incomingObjectId + " Module", p_deviceId, mergeDecision.impactedDeviceId);			
										mergeDecision.localChangeRecord.setDeviceId(p_deviceId);
									}
									if (RanchManagerDataModel.getInstance().getIsMaster()) {
								      localListChange = new ListElementChangeRecord(m_uniqueId, "m_animalIDRecordData", uniqueId, ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE, objectDesc);
								      localListChange.setDeviceId(p_deviceId);
								      m_changeHistory.pushChange(localListChange);
									}
								}		
							}	
						}
					} else if (attributeName.equals("m_feedEvents")) {
					
						FeedApplicationEvent record = getFeedEventById(uniqueId);
						mergeDecision = m_changeHistory.getListElementMergeDecision(changeIndex, m_uniqueId, attributeName, uniqueId, listChangeType);
						if ((mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_ACCEPT) || (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)) {
							if (listChangeType == ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE) {
								FeedApplicationEvent newRecords[] = new FeedApplicationEvent[Math.max(m_feedEvents.length - 1, 0)];
								int idx1;
								boolean found = false;
								for (idx1=0; idx1 < m_feedEvents.length-1; idx1++) {
									if (m_feedEvents[idx1].getUniqueId().equals(uniqueId)) {
										found = true;
										newRecords[idx1] = m_feedEvents[idx1+1];
									} else {
										if (found)
											newRecords[idx1] = m_feedEvents[idx1+1];
										else
											newRecords[idx1] = m_feedEvents[idx1];
									}
								}
								if ((m_feedEvents.length == 1) && m_feedEvents[0].getUniqueId().equals(uniqueId))
									found = true;
								if ((m_feedEvents.length > 1) && m_feedEvents[m_feedEvents.length-1].getUniqueId().equals(uniqueId))
									found = true;
								if (found) {
									m_feedEvents = newRecords;
									if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
										RanchManagerDataModel.sendEntityDeleteOverwriteMessage("Feed Appliation Event: " + objectDesc + " within " + getUniqueDisplayName() + " in the" + incomingObjectId + " Module", p_deviceId, mergeDecision.impactedDeviceId);	
										mergeDecision.localChangeRecord.setDeviceId(p_deviceId);
									}
									if (RanchManagerDataModel.getInstance().getIsMaster()) {
								      localListChange = new ListElementChangeRecord(m_uniqueId, "m_feedEvents", uniqueId, ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, objectDesc);
								      localListChange.setDeviceId(p_deviceId);
								      m_changeHistory.pushChange(localListChange);
									}
								}   
							} else {
								if (record == null) {
									
									record = new FeedApplicationEvent();
									record.readXML(p_xml);									
									FeedApplicationEvent newRecords[] = new FeedApplicationEvent[m_feedEvents.length + 1];
									int idx1;
									for (idx1=0; idx1 < m_feedEvents.length; idx1++)
										newRecords[idx1] = m_feedEvents[idx1];
									newRecords[m_feedEvents.length] = record;
									m_feedEvents = newRecords;
									if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
										RanchManagerDataModel.sendEntityInsertConflictMessage("Feed Appliation Event: " + objectDesc + " within " + getUniqueDisplayName() + " in the" + incomingObjectId + " Module", p_deviceId, mergeDecision.impactedDeviceId);	
										mergeDecision.localChangeRecord.setDeviceId(p_deviceId);
									}
									if (RanchManagerDataModel.getInstance().getIsMaster()) {
								      localListChange = new ListElementChangeRecord(m_uniqueId, "m_feedEvents", uniqueId, ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT, objectDesc);
								      localListChange.setDeviceId(p_deviceId);
								      m_changeHistory.pushChange(localListChange);
									}
								} else {
									record.readXML(p_xml);
									if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
										RanchManagerDataModel.sendEntityUpdateConflictMessage("Feed Appliation Event: " + objectDesc + " within " + getUniqueDisplayName() + " in the" + incomingObjectId + " Module", p_deviceId, mergeDecision.impactedDeviceId);		
										mergeDecision.localChangeRecord.setDeviceId(p_deviceId);
									}
									if (RanchManagerDataModel.getInstance().getIsMaster()) {
								      localListChange = new ListElementChangeRecord(m_uniqueId, "m_feedEvents", uniqueId, ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE, objectDesc);
								      localListChange.setDeviceId(p_deviceId);
								      m_changeHistory.pushChange(localListChange);
									}
								}							
							}							
						}
						
					}
				}
				
				// Advances past the rest of this change record before the next one.
				p_xml.readThrough("EntityChangeRecord");
			}
			p_xml.readThrough("CanineAnimal");
			return true;
		}

		catch (Throwable exception) {
			// Any failure shows an error dialog with the logged message and returns false. Changes
			// applied before the failure remain.
			RanchManagerErrorDialog.displayError(LogService.error(this, exception, exception.getMessage()));
			return false;
		}
	}

	/**
	 * Set by setEntityTypeManager and convertFromPrevious, and shared by cloneEntity. The static
	 * helpers of CanineAnimalTypeManager are called directly elsewhere in this class.
	 */
	private CanineAnimalTypeManager m_entityTypeManager = null;
 

	
	/**
	 * Writes the changes that getChanges returns for the time stamp and device. Element changes
	 * carry the field's current value, not its value at the time of the change, so repeated
	 * changes to one field send the same value. List inserts and updates carry the element's full
	 * XML if it still exists; deletes carry an empty Value. Errors show a dialog and return false.
	 */
	@Override
	public boolean writeChangesXML(RMXMLFile xmlFile, long timeStamp, String deviceId) throws IOException
	{
		boolean success = false;
		
		try
		{
			int i;
			Vector<EntityChangeRecord> changes = m_changeHistory.getChanges(timeStamp, deviceId);
			xmlFile.writeStartToken("CanineAnimal");
			xmlFile.writeAttrStart();
			xmlFile.writeAttribute("m_changeCount", changes.size());
			xmlFile.writeAttrEnd();
			for(i=0; i<changes.size(); i++)
			{
				EntityChangeRecord changeRecord = changes.elementAt(i);
				// Change records with a synch stamp older than timeStamp are not written.
				if(changeRecord.getSynchIndexStamp() >= timeStamp)
				{
					xmlFile.writeStartToken("EntityChangeRecord");
					changeRecord.writeAttributesXML(xmlFile);
					xmlFile.writeStartToken("Value");
					// record type 0 is a single attribute change; the others are list element changes
					if(changeRecord.getRecordType() == 0)
					{
						if(changeRecord.getAttributeId().equals("m_markAnimal"))
							xmlFile.writeAttribute("m_markAnimal", m_markAnimal);
						else if(changeRecord.getAttributeId().equals("m_displayName"))
							xmlFile.writeAttribute("m_displayName", m_displayName);
						else if(changeRecord.getAttributeId().equals("m_brisketTag"))
							xmlFile.writeAttribute("m_brisketTag", m_brisketTag);
						else if(changeRecord.getAttributeId().equals("m_tattoo"))
							xmlFile.writeAttribute("m_tattoo", m_tattoo);
						else if(changeRecord.getAttributeId().equals("m_name"))
							xmlFile.writeAttribute("m_name", m_name);
						else if(changeRecord.getAttributeId().equals("m_breed"))
							xmlFile.writeAttribute("m_breed", m_breed);
						else if(changeRecord.getAttributeId().equals("m_birthDate"))
							xmlFile.writeAttribute("m_birthDate", m_birthDate);
						else if(changeRecord.getAttributeId().equals("m_birthWeight"))
							xmlFile.writeAttribute("m_birthWeight", m_birthWeight);
						else if(changeRecord.getAttributeId().equals("m_status"))
							xmlFile.writeAttribute("m_status", m_status);
						else if(changeRecord.getAttributeId().equals("m_gender"))
							xmlFile.writeAttribute("m_gender", m_gender);
						else if(changeRecord.getAttributeId().equals("m_damId"))
							xmlFile.writeAttribute("m_damId", m_damId);
						else if(changeRecord.getAttributeId().equals("m_sireId"))
							xmlFile.writeAttribute("m_sireId", m_sireId);
						else if(changeRecord.getAttributeId().equals("m_pureBread"))
							xmlFile.writeAttribute("m_pureBread", m_pureBread);
						else if(changeRecord.getAttributeId().equals("m_description"))
							xmlFile.writeAttribute("m_description", m_description);
						else if(changeRecord.getAttributeId().equals("m_raised"))
							xmlFile.writeAttribute("m_raised", m_raised);
						else if(changeRecord.getAttributeId().equals("m_markForSale"))
							xmlFile.writeAttribute("m_markForSale", m_markForSale);
						else if(changeRecord.getAttributeId().equals("m_color"))
							xmlFile.writeAttribute("m_color", m_color);
						else if(changeRecord.getAttributeId().equals("m_surrogateDamId"))
							xmlFile.writeAttribute("m_surrogateDamId", m_surrogateDamId);
						else if(changeRecord.getAttributeId().equals("m_breederId"))
							xmlFile.writeAttribute("m_breederId", m_breederId);
						else if(changeRecord.getAttributeId().equals("m_group"))
							xmlFile.writeAttribute("m_group", m_group);
						else if(changeRecord.getAttributeId().equals("m_litterSize"))
							xmlFile.writeAttribute("m_litterSize", m_litterSize);
						else if(changeRecord.getAttributeId().equals("m_preTitles"))
							xmlFile.writeAttribute("m_preTitles", m_preTitles);
						else if(changeRecord.getAttributeId().equals("m_postTitles"))
							xmlFile.writeAttribute("m_postTitles", m_postTitles);
						else if(changeRecord.getAttributeId().equals("m_tests"))
							xmlFile.writeAttribute("m_tests", m_tests);
						else if(changeRecord.getAttributeId().equals("m_registrationNumber"))
							xmlFile.writeAttribute("m_registrationNumber", m_pureBreadData.getRegistrationNumber());
						else if(changeRecord.getAttributeId().equals("m_pureBreadData"))
							xmlFile.writeAttribute("m_pureBreadData", m_pureBreadData);
						else if(changeRecord.getAttributeId().equals("m_imageIndex"))
							xmlFile.writeAttribute("m_imageIndex", m_imageIndex);
						else if(changeRecord.getAttributeId().equals("m_imageFiles"))
						{
							StringBuffer imageData = new StringBuffer();
							imageData.append("<m_count>" + m_imageFiles.length + "</m_count>\n");
							for(int f=0; f<m_imageFiles.length; f++)
								imageData.append("<ImageFile>" + RanchCalculator.getImageNameFromPathAndUpdateImageFolders(m_imageFiles[f]) + "</ImageFile>\n");
							xmlFile.writeAttribute("m_imageFiles", imageData.toString());
						}
					}
					else
					{
						if(changeRecord.getAttributeId().equals("m_notes"))
						{
							if(((ListElementChangeRecord)changeRecord).getListChangeType() != ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE)
							{
								JournalEntry note = getNoteById(((ListElementChangeRecord)changeRecord).getUniqueId());
								if(note != null)
									note.writeXML(xmlFile);
							}
						}
						else if(changeRecord.getAttributeId().equals("m_gestationData"))
						{
							if(((ListElementChangeRecord)changeRecord).getListChangeType() != ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE)
							{
								GestationData record = getGestationRecordById(((ListElementChangeRecord)changeRecord).getUniqueId());
								if(record != null)
									record.writeXML(xmlFile);
							}
						}
						else if(changeRecord.getAttributeId().equals("m_animalEventData"))
						{
							if(((ListElementChangeRecord)changeRecord).getListChangeType() != ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE)
							{
								AnimalEvent record = getAnimalEventById(((ListElementChangeRecord)changeRecord).getUniqueId());
								if(record != null)
									record.writeXML(xmlFile);
							}
						}
						else if(changeRecord.getAttributeId().equals("m_animalIDRecordData"))
						{
							if(((ListElementChangeRecord)changeRecord).getListChangeType() != ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE)
							{
								AnimalIDRecord record = getAnimalIDRecordById(((ListElementChangeRecord)changeRecord).getUniqueId());
								if(record != null)
									record.writeXML(xmlFile);
							}
						}
						else if(changeRecord.getAttributeId().equals("m_feedEvents"))
						{
							if(((ListElementChangeRecord)changeRecord).getListChangeType() != ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE)
							{
								FeedApplicationEvent record = getFeedEventById(((ListElementChangeRecord)changeRecord).getUniqueId());
								if(record != null)
									record.writeXML(xmlFile);
							}
						}
					}
					xmlFile.writeEndToken("Value");
	                xmlFile.writeEndToken("EntityChangeRecord");
				}
			}
			xmlFile.writeEndToken("CanineAnimal");
			success = true;
		}
		catch(Throwable e)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, e, e.getMessage()));
		}
		return(success);
	}
	
	/**
	 * Linear lookup by unique id over the current notes, returning the first match or null. The
	 * sibling lookups below work the same way. Change sync relies on ids being unique within each
	 * list, which readObject enforces while the model is read.
	 */
	public JournalEntry getNoteById(String uniqueId)
	{
		JournalEntry note = null;

		for(int i=0; i<m_notes.length; i++)
		{
			if(m_notes[i].getUniqueId().equals(uniqueId))
			{
				note = m_notes[i];
				break;
			}
		}
		return(note);
	}

	public AnimalEvent getAnimalEventById(String uniqueId)
	{
		AnimalEvent animalEvent = null;

		for(int i=0; i<m_animalEventData.length; i++)
		{
			if(m_animalEventData[i].getUniqueId().equals(uniqueId))
			{
				animalEvent = m_animalEventData[i];
				break;
			}
		}
		return(animalEvent);
	}
	
	public GestationData getGestationRecordById(String recordId)
	{
		GestationData record = null;
		
		for(int i=0; i<m_gestationData.length; i++)
		{
			if(m_gestationData[i].getUniqueId().equals(recordId))
			{
				record = m_gestationData[i];
				break;
			}
		}
		return(record);
	}
	
	public FeedApplicationEvent getFeedEventById(String feedEventId)
	{
		FeedApplicationEvent feedEvent = null;
		
		for(int i=0; i<m_feedEvents.length; i++)
		{
			if(m_feedEvents[i].getUniqueId().equals(feedEventId))
			{
				feedEvent = m_feedEvents[i];
				break;
			}
		}
		return(feedEvent);
	}
	
	public AnimalIDRecord getAnimalIDRecordById(String uniqueId)
	{
		for(int i=0; i<m_animalIDRecordData.length; i++)
		if(m_animalIDRecordData[i].getUniqueId().equals(uniqueId))
			return(m_animalIDRecordData[i]);
		return(null);
	}
	
	@Override
	public void clearChangeHistory()
	{
		m_changeHistory.clearChanges();
		m_isDirty = true;
	}
	
	/**
	 * Delegates to the change history, using the same stamp and device filter as writeChangesXML.
	 */
	@Override
	public int getChangeCount(long synchIndexStamp, String deviceCode) { return(m_changeHistory.getChangeCount(synchIndexStamp, deviceCode)); }

	/**
	 * Clears or replaces references to an entity being deleted. A request to delete this animal
	 * itself returns false at once. Breed and breeder ids take replacementId, while dam, sire and
	 * surrogate dam ids become "-1". For owner and animal deletions the events are asked too;
	 * owner deletions also reach ID records and feed events, and animal deletions reach gestation
	 * records. Returns true if any reference changed. No change records are pushed.
	 */
	@Override
	public boolean removeReferences(String categoryId, String uniqueId, String replacementId) throws EntityValidationException
	{
		boolean performedDeletion = false;
		
		if(categoryId.equals("CanineAnimalCategory") && m_uniqueId.equals(uniqueId))
			return(performedDeletion);
		else if(categoryId.equals("CanineBreedCategory"))
		{
			if(m_breed.equals(uniqueId))
			{
				m_breed = replacementId;
				performedDeletion = true;
			}
		}
		else if(categoryId.equals("OwnerCategory"))
		{
			if(m_breederId.equals(uniqueId))
			{
				m_breederId = replacementId;
				performedDeletion = true;
			}
		}
		else if(categoryId.equals("CanineAnimalCategory"))
		{
			String oldUniqueId = "-1";
			if(m_damId.equals(uniqueId))
			{
				m_damId = oldUniqueId;
				performedDeletion = true;
			}
			if(m_sireId.equals(uniqueId))
			{
				m_sireId = oldUniqueId;
				performedDeletion = true;
			}
			if(m_surrogateDamId.equals(uniqueId))
			{
				m_surrogateDamId = oldUniqueId;
				performedDeletion = true;
			}
		}
		if(categoryId.equals("OwnerCategory") || categoryId.equals("CanineAnimalCategory"))
		{
			for(int i=0; i<m_animalEventData.length; i++)
			{
				if(m_animalEventData[i].removeReferences(categoryId, uniqueId, replacementId))
					performedDeletion = true;
			}
			if(categoryId.equals("OwnerCategory"))
			{
				for(int i=0; i<m_animalIDRecordData.length; i++)
				{
					if(m_animalIDRecordData[i].removeReferences(categoryId, uniqueId, replacementId))
						performedDeletion = true;
				}
				for(int i=0; i<m_feedEvents.length; i++)
				{
					if(m_feedEvents[i].removeReferences(categoryId, uniqueId, replacementId))
						performedDeletion = true;
				}
			}
			else
			{
				for(int i=0; i<m_gestationData.length; i++)
				{
					if(m_gestationData[i].removeReferences(categoryId, uniqueId, replacementId))
						performedDeletion = true;
				}
			}
		}
		return(performedDeletion);
	}

	/**
	 * Pushes a display-name change record without changing the name, so the current name goes out
	 * on the next sync.
	 */
	@Override
	public void pushDisplayNameChangeRecord() 
	{ 
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_displayName"));
		m_isDirty = true;
	}

	@Override
	public EntityTypeManager getEntityTypeManager() { return(m_entityTypeManager); }

	@Override
	public void setEntityTypeManager(EntityTypeManager entityTypeManager) 
	{
		// The cast means only a CanineAnimalTypeManager can be set; any other manager type throws
		// ClassCastException.
		m_entityTypeManager = (CanineAnimalTypeManager)entityTypeManager;
	}

	@Override
	public void validateEntityInternal() throws EntityValidationException
	{
	}
	
	/**
	 * Folding in the flags of the birth date and the purebred payload makes the result sticky.
	 * Once either reports dirty, m_isDirty stays true until the next full read or write clears it.
	 */
	@Override
	public boolean isDirty() 
	{
		m_isDirty = (m_isDirty || m_birthDate.isDirty());
		m_isDirty = (m_isDirty || m_pureBreadData.isDirty());
		return(m_isDirty); 
	}

	@Override
	public long getTimeStamp() { return(m_timeStamp); }

	/**
	 * An index outside the list gives an empty string instead of throwing.
	 */
	public String getImageFile()
	{
		if(m_imageIndex < 0 || m_imageIndex >= m_imageFiles.length)
			return("");
		
		return(m_imageFiles[m_imageIndex]);
	}
	
	public String[] getImageFiles() { return(m_imageFiles); }

	/**
	 * Arrays are compared element by element. A different length or any differing name records a
	 * change, and an identical list is ignored. The given array is stored as is.
	 */
	public void setImageFiles(String[] files) 
	{ 
		boolean save = false;

		if(files.length == m_imageFiles.length)
		{
			for(int i=0; i<files.length; i++)
			{
				if(!files[i].equals(m_imageFiles[i]))
				{
					save = true;
					break;
				}
			}
		}
		else
			save = true;
		
		if(!save)
			return;
		
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_imageFiles"));
		m_imageFiles = files; 
		m_isDirty = true;
	}
	
	/**
	 * Resets a stale index to 0 when it is past the end or negative, marking the animal dirty
	 * without a change record. With no images, the index becomes 0.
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
	 * Negative indexes are stored as 0. Values past the end are kept here and reset later by
	 * getImageIndex.
	 */
	public void setImageIndex(int index) 
	{ 
		if(m_imageIndex == index)
			return;
		
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_imageIndex"));
		m_imageIndex = index;
		if(m_imageIndex < 0)
			m_imageIndex = 0;

		m_isDirty = true;
	}
	
	public PurebredData getPurebredData() { return(m_pureBreadData); }

	/**
	 * Replaces the payload without a change record or dirty flag; pushPurebredDataChange records
	 * such changes separately.
	 */
	public void setPurebredData(PurebredData pureBreadData) { m_pureBreadData = pureBreadData; }
	
	/**
	 * Pushes an m_pureBreadData record, preceded by an m_registrationNumber record when the number
	 * changed. It does not set the dirty flag.
	 */
	public void pushPurebredDataChange(boolean registrationNumberChanged)
	{
		if(registrationNumberChanged)
			m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_registrationNumber"));
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_pureBreadData"));
	}
	
	public String getDescription() { return(m_description); }
	public void setDescription(String description) 
	{
		if(m_description.equals(description))
			return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_description"));
		m_isDirty = true;
		m_description = description; 
	}

	public boolean isRaised() { return(m_raised); }
	public void setRaised(boolean raised) 
	{
		if(m_raised == raised)
			return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_raised"));
		m_isDirty = true;
		m_raised = raised;
	}

	public String getGroup() { return(m_group); }
	
	public void setGroup(String group)
	{
		if(m_group.equals(group))
			return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_group"));
		m_group = group;
		m_isDirty = true;
	}

	/**
	 * Walks the events from newest to oldest and returns the owner of the first purchase on or
	 * before the date, or sale strictly before it, whose owner is managed. If none qualifies, it
	 * falls back to getOwner, managed or not.
	 */
	public Owner getLastManagedOwnerForDate(Date date)
	{
		Owner value;
		
		for(int i=m_animalEventData.length-1; i>=0; i--)
		{
			if(m_animalEventData[i].getEventDate().isOnOrBefore(date) && (m_animalEventData[i] instanceof PurchaseAnimalEvent))
			{
				value = ((PurchaseAnimalEvent)m_animalEventData[i]).getOwner();
				if(value.isManaged())
					return(value);
			}
			if(m_animalEventData[i].getEventDate().isBefore(date) && (m_animalEventData[i] instanceof SellAnimalEvent))
			{
				value = ((SellAnimalEvent)m_animalEventData[i]).getOwner();
				if(value.isManaged())
					return(value);
			}
		}

		return(getOwner());
	}
	
	/**
	 * Same walk without the managed test: the owner of the latest purchase on or before the date
	 * or sale before it, else the initial owner. A sale dated on the day itself does not yet count
	 * for that day.
	 */
	public Owner getOwnerForDate(Date date)
	{
		for(int i=m_animalEventData.length-1; i>=0; i--)
		{
			if(m_animalEventData[i].getEventDate().isOnOrBefore(date) && (m_animalEventData[i] instanceof PurchaseAnimalEvent))
				return(((PurchaseAnimalEvent)m_animalEventData[i]).getOwner());
			if(m_animalEventData[i].getEventDate().isBefore(date) && (m_animalEventData[i] instanceof SellAnimalEvent))
				return(((SellAnimalEvent)m_animalEventData[i]).getOwner());
		}

		return(getOwner());
	}
	
	/**
	 * The start event is matched by reference. If it is absent, or no sale follows it, the result
	 * is null.
	 */
	public SaleEvent getNextSaleEvent(AnimalEvent startEvent)
	{
		boolean startEventFound = false;
		for(int i=0; i<m_animalEventData.length; i++)
		{
			if(!startEventFound)
			{
				if(m_animalEventData[i] == startEvent)
					startEventFound = true;
				continue;
			}
			
			if(m_animalEventData[i] instanceof SaleEvent)
				return((SaleEvent)m_animalEventData[i]);
		}
		
		return(null);
	}

    /**
     * Collects everyone who owned the animal at some point in the year, walking events newest
     * first. It takes the buyer of the latest sale up to the year, plus the buyer and seller of
     * every sale within the year. When the earliest sale found is in the year itself, the initial
     * owner from getOwner is added too. Duplicates stay: sales A to B and then B to C, both in
     * year Y, give C, B, B, A and the initial owner. No sales gives just the initial owner.
     */
    public Owner []getOwnersForYear(int year) {
        Vector owners = new Vector(3,1);
        SaleEvent currentEvent = null;
        boolean hasCurrentEvent = false;
        for (int i=m_animalEventData.length-1;i>=0;i--) {
            if (m_animalEventData[i].getEventDate().getYear() <= year && m_animalEventData[i] instanceof SaleEvent) {
                if (!hasCurrentEvent) {
                    owners.add(((SaleEvent)m_animalEventData[i]).getBuyer());
                    if (m_animalEventData[i].getEventDate().getYear() == year) {
                        owners.add(((SaleEvent)m_animalEventData[i]).getSeller());
                    }
                    if (currentEvent == null || m_animalEventData[i].getEventDate().isBefore(currentEvent.getEventDate())) {
                        currentEvent = (SaleEvent)m_animalEventData[i];
                    }
                    hasCurrentEvent = true;
                } else if (m_animalEventData[i].getEventDate().getYear() == year) {
                    owners.add(((SaleEvent)m_animalEventData[i]).getBuyer());
                    owners.add(((SaleEvent)m_animalEventData[i]).getSeller());
                    if (currentEvent == null || m_animalEventData[i].getEventDate().isBefore(currentEvent.getEventDate())) {
                        currentEvent = (SaleEvent)m_animalEventData[i];
                    }
                }
            }
        }
        Owner []result;
        // the owner before the earliest sale of that year also owned the animal during it
        boolean needsExtra = currentEvent != null && currentEvent.getEventDate().getYear() == year;
        if (needsExtra) {
            result = new Owner [owners.size()+1];
        } else {
            result = new Owner [owners.size()];
        }
        for (int i=0;i<owners.size();i++) {
            result [i] = (Owner)owners.get(i);
        }
        if (needsExtra) {
            result [result.length-1] = getOwner();
        }
        if (result.length == 0) {
            result = new Owner[1];
            result[0] = getOwner();
        }
        return result;
    }

    /**
     * Returns the buyer of the latest sale dated in or before the year. Among sales on the same
     * date, the one earlier in the array wins, because the backward walk replaces on equal dates.
     * No sales gives getOwner.
     */
    public Owner getOwnerForYear(int year) {
        SaleEvent currentEvent = null;
        for (int i=m_animalEventData.length-1;i>=0;i--) {
            if (m_animalEventData[i].getEventDate().getYear() <= year && m_animalEventData[i] instanceof SaleEvent) {
                SaleEvent event = (SaleEvent)m_animalEventData[i];
                if (currentEvent == null || event.getEventDate().isOnOrAfter(currentEvent.getEventDate())) {
                    currentEvent = event;
                }
            }
        }

        return currentEvent == null ? getOwner() : currentEvent.getBuyer();
    }

    /**
     * Returns the first managed owner among the year's owners, else the owner from
     * getOwnerForYear.
     */
    public Owner getManagedOwnerForYear(int year) {
        Owner []owners = getOwnersForYear(year);
        for (int i=0;i<owners.length;i++) {
            if (owners[i].isManaged()) {
                return owners[i];
            }
        }
        return getOwnerForYear(year);
    }

    /**
     * Year-level check: a death in an earlier year makes it false, while a death during the year
     * does not. With a known or estimated birth year B, the animal counts as alive from B through
     * B + 25, so year B + 26 gives false. With neither a birth year nor an estimate, only death
     * events matter.
     */
    public boolean isAlive(int year) {
        for (int i=0;i<m_animalEventData.length;i++) {
            if (m_animalEventData[i] instanceof AnimalDeathEvent && m_animalEventData[i].getEventDate().getYear() < year) {
                return false;
            }
        }

        if (m_birthDate.getYear() == 0) {
            Date estBirthDate = CanineAnimalTypeManager.getEstimatedBirthDateFor(this);
            if (estBirthDate != null && estBirthDate.getYear() != 0) {
                if (estBirthDate.getYear() + 25 < year) {
                    return false;
                } else if (estBirthDate.getYear() > year) {
                    return false;
                }
            }
        } else if (m_birthDate.getYear() + 25 < year) {
            return false;
        } else if (m_birthDate.getYear() > year) {
            return false;
        }

        return true;
    }

    public AnimalDeathEvent getDeathEvent() {
        for (int i=0;i<m_animalEventData.length;i++) {
            if (m_animalEventData[i] instanceof AnimalDeathEvent) {
                return (AnimalDeathEvent)m_animalEventData[i];
            }
        }
        return null;
    }

    /**
     * Inserts before the first event with a strictly later date, so existing events on the same
     * date stay ahead of the new one and a date-ordered array stays ordered. A sale event triggers
     * fixSaleEvents so the sellers follow the new ownership chain. No change record is pushed.
     */
    public boolean insertEvent(AnimalEvent event) {
        AnimalEvent []oldEventData = m_animalEventData;
        m_animalEventData = new AnimalEvent[oldEventData.length+1];
        boolean inserted = false;

        for (int i=0;i<m_animalEventData.length;i++) {
            if (!inserted) {
                if (i>= oldEventData.length || event.getEventDate().isBefore(oldEventData[i].getEventDate())) {
                    m_animalEventData[i] = event;
                    inserted = true;
                } else {
                    m_animalEventData[i] = oldEventData[i];
                }
            } else {
                m_animalEventData[i] = oldEventData[i-1];
            }
        }
        if (!inserted) {
            m_animalEventData = oldEventData;
            return false;
        }
        if (event instanceof SaleEvent) {
            fixSaleEvents();
        }
        m_isDirty = true;
        return true;
    }

    /**
     * Same date-ordered insert for notes, without change records.
     */
    public boolean insertNote(JournalEntry note) {
        JournalEntry []oldEventData = m_notes;
        m_notes = new JournalEntry[oldEventData.length+1];
        boolean inserted = false;


        for (int i=0;i<m_notes.length;i++) {
            if (!inserted) {
                if (i>= oldEventData.length || note.getDate().isBefore(oldEventData[i].getDate())) {
                    m_notes[i] = note;
                    inserted = true;
                } else {
                    m_notes[i] = oldEventData[i];
                }
            } else {
                m_notes[i] = oldEventData[i-1];
            }
        }
        if (!inserted) {
            m_notes = oldEventData;
            return false;
        }
        m_isDirty = true;
        return true;
    }

    /**
     * Rebuilds the ownership chain. Initial and sale events are gathered through
     * SortedVector.addSortedElement, and each sale's seller is set to the owner of the event
     * before it: the initial event's owner or the previous sale's buyer. With initial owner O, a
     * sale to B1 and then a sale to B2, the sellers become O and B1. With fewer than two such
     * events nothing changes.
     */
    protected void fixSaleEvents() {
        SortedVector eventList = new SortedVector(0);
        for (int i=0;i<m_animalEventData.length;i++) {
            if (m_animalEventData[i] instanceof InitialAnimalEvent) {
                eventList.addSortedElement(m_animalEventData[i]);
            } else if (m_animalEventData[i] instanceof SaleEvent) {
                eventList.addSortedElement(m_animalEventData[i]);
            }
        }
        if (eventList.size() < 2) {
            return;
        }
        AnimalEvent prevEvent = (AnimalEvent)eventList.get(0);
        for (int i=1;i<eventList.size();i++) {
            AnimalEvent currentEvent = (AnimalEvent)eventList.get(i);
            if (currentEvent instanceof SaleEvent) {
                if (prevEvent instanceof InitialAnimalEvent) {
                    ((SaleEvent)currentEvent).setSeller(((InitialAnimalEvent)prevEvent).getOwnerId());
                } else {
                    ((SaleEvent)currentEvent).setSeller(((SaleEvent)prevEvent).getBuyerId());
                }
                m_isDirty = true;
            }
            prevEvent = currentEvent;
        }
    }

    /**
     * Rewrites m_animalEventData in the order SortedVector gives. readObject calls this when an
     * event is dated before its predecessor, and readXML calls it every time.
     */
    protected void fixEventOrder() {
        SortedVector eventList = new SortedVector(0);
        for (int i=0;i<m_animalEventData.length;i++) {
            eventList.addSortedElement(m_animalEventData[i]);
        }
        for (int i=0;i<m_animalEventData.length;i++) {
            m_animalEventData[i] = (AnimalEvent) eventList.elementAt(i);
        }
    }

    /**
     * Removes the record by reference and shifts later ones left. It expects the record to be
     * present in a non-empty array. No change record is pushed.
     */
    public void deleteAnimalTrackingRecord(AnimalIDRecord record) {
        AnimalIDRecord []oldIDData = m_animalIDRecordData;
        m_animalIDRecordData = new AnimalIDRecord[oldIDData.length-1];
        boolean deleted = false;

        for (int i=0;i<m_animalIDRecordData.length;i++) {
            if (!deleted) {
                if (record == oldIDData[i]) {
                    m_animalIDRecordData[i] = oldIDData[i+1];
                    deleted = true;
                } else {
                    m_animalIDRecordData[i] = oldIDData[i];
                }
            } else {
                m_animalIDRecordData[i] = oldIDData[i+1];
            }
        }
        m_isDirty = true;
    }

    /**
     * Same removal by reference for gestation records, expecting the record to be present.
     */
    public void deleteGestationRecord(GestationData record) {
        GestationData []oldData = m_gestationData;
        m_gestationData = new GestationData[oldData.length-1];
        boolean deleted = false;

        for (int i=0;i<m_gestationData.length;i++) {
            if (!deleted) {
                if (record == oldData[i]) {
                    m_gestationData[i] = oldData[i+1];
                    deleted = true;
                } else {
                    m_gestationData[i] = oldData[i];
                }
            } else {
                m_gestationData[i] = oldData[i+1];
            }
        }
        m_isDirty = true;
    }

    /**
     * Same removal for events. It also reruns fixSaleEvents after removing a sale, so the next
     * sale's seller follows the remaining chain.
     */
    public void deleteEvent(AnimalEvent event) {
        AnimalEvent []oldEventData = m_animalEventData;
        m_animalEventData = new AnimalEvent[oldEventData.length-1];
        boolean deleted = false;

        for (int i=0;i<m_animalEventData.length;i++) {
            if (!deleted) {
                if (event == oldEventData[i]) {
                    m_animalEventData[i] = oldEventData[i+1];
                    deleted = true;
                } else {
                    m_animalEventData[i] = oldEventData[i];
                }
            } else {
                m_animalEventData[i] = oldEventData[i+1];
            }
        }
        if (event instanceof SaleEvent) {
            fixSaleEvents();
        }
        m_isDirty = true;
    }

    /**
     * Matches the exact class by name, so subclasses of eventType are not returned, and matches
     * the date with Date.equals.
     */
    public Vector getEvents(Class eventType, Date eventDate) {
        Vector results = new Vector(3,2);
        for (int i=0;i<m_animalEventData.length;i++) {
            if (eventDate.equals(m_animalEventData[i].getEventDate()) &&
                    m_animalEventData[i].getClass().getName().equals(eventType.getName())) {
                results.add(m_animalEventData[i]);
            }
        }
        return results;
    }

    public boolean isPurchasedInYear(int year) {
        for (int i=0;i<m_animalEventData.length;i++) {
            if (m_animalEventData[i] instanceof PurchaseAnimalEvent) {
                PurchaseAnimalEvent event = (PurchaseAnimalEvent)m_animalEventData[i];
                if (event.getEventDate().getYear() == year) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Any sale in the year or later counts, including sales to managed owners.
     */
    public boolean isSoldOnOrAfterYear(int year) {
        for (int i=0;i<m_animalEventData.length;i++) {
            if (m_animalEventData[i] instanceof SellAnimalEvent) {
                SellAnimalEvent event = (SellAnimalEvent)m_animalEventData[i];
                if (event.getEventDate().getYear() >= year) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Counts only sales to buyers that are not managed, so a transfer between managed owners is
     * not a sale here.
     */
    public boolean isSoldInYear(int year) {
        for (int i=0;i<m_animalEventData.length;i++) {
            if (m_animalEventData[i] instanceof SellAnimalEvent) {
                SellAnimalEvent event = (SellAnimalEvent)m_animalEventData[i];
                if (event.getEventDate().getYear() == year && !event.getBuyer().isManaged()) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean hasDiedInYear(int year) {
        for (int i=0;i<m_animalEventData.length;i++) {
            if (m_animalEventData[i] instanceof AnimalDeathEvent) {
                AnimalDeathEvent event = (AnimalDeathEvent)m_animalEventData[i];
                if (event.getEventDate().getYear() == year) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean wasTreatedInYear(int year) {
        for (int i=0;i<m_animalEventData.length;i++) {
            if (m_animalEventData[i] instanceof TreatAnimalEvent) {
                TreatAnimalEvent event = (TreatAnimalEvent)m_animalEventData[i];
                if (event.getEventDate().getYear() == year) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns sell events in the year whose seller is managed; the result array is typed
     * SellAnimalEvent.
     */
    public SaleEvent[] getSoldEventsForYear(int year) {
        Vector events = new Vector(2,1);
        for (int i=0;i<m_animalEventData.length;i++) {
            if (m_animalEventData[i] instanceof SellAnimalEvent) {
                SaleEvent event = (SaleEvent)m_animalEventData[i];
                if (event.getEventDate().getYear() == year && event.getSeller() != null && event.getSeller().isManaged()) {
                    events.add(event);
                }
            }
        }
        SellAnimalEvent []result = new SellAnimalEvent[events.size()];
        events.copyInto(result);
        return result;
    }

    /**
     * Returns purchases in the year whose buyer is managed.
     */
    public SaleEvent[] getPurchaseEventsForYear(int year) {
        Vector events = new Vector(2,1);
        for (int i=0;i<m_animalEventData.length;i++) {
            if (m_animalEventData[i] instanceof PurchaseAnimalEvent) {
                SaleEvent event = (SaleEvent)m_animalEventData[i];
                if (event.getEventDate().getYear() == year && event.getBuyer() != null && event.getBuyer().isManaged()) {
                    events.add(event);
                }
            }
        }
        PurchaseAnimalEvent []result = new PurchaseAnimalEvent[events.size()];
        events.copyInto(result);
        return result;
    }

    /**
     * Returns every SaleEvent in the year with no owner filter, so purchases and sells both
     * appear.
     */
    public SaleEvent[] getSaleEventsForYear(int year) {
        Vector events = new Vector(2,1);
        for (int i=0;i<m_animalEventData.length;i++) {
            if (m_animalEventData[i] instanceof SaleEvent) {
                SaleEvent event = (SaleEvent)m_animalEventData[i];
                if (event.getEventDate().getYear() == year) {
                    events.add(event);
                }
            }
        }
        SaleEvent []result = new SaleEvent[events.size()];
        events.copyInto(result);
        return result;
    }

    public boolean hasBirthedInYear(int year) {
        for (int i=0;i<m_animalEventData.length;i++) {
            if (m_animalEventData[i] instanceof AnimalCalvedEvent) {
                AnimalCalvedEvent event = (AnimalCalvedEvent)m_animalEventData[i];
                if (event.getEventDate().getYear() == year) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean wasAIedInYear(int year) {
        for (int i=0;i<m_animalEventData.length;i++) {
            if (m_animalEventData[i] instanceof AIAnimalEvent && m_animalEventData[i].getEventDate().getYear() == year) {
                return true;
            }
        }
        return false;
    }

    public boolean receivedEmbryoInYear(int year) {
        for (int i=0;i<m_animalEventData.length;i++) {
            if (m_animalEventData[i] instanceof EmbryoTransplantEvent && m_animalEventData[i].getEventDate().getYear() == year) {
                return true;
            }
        }
        return false;
    }

    /**
     * Both parents must be recorded. A non-null result from RanchCalculator.checkForInbreeding
     * marks the animal inbred.
     */
    public boolean isInbred() {
        if (!m_sireId.equals("-1") && !m_damId.equals("-1")) {
            if (RanchCalculator.checkForInbreeding(getDam(),getSire()) != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Decides herd membership for a year. Not yet born, by recorded or estimated year, gives
     * false. Then, from the latest EnterHerdEvent up to the year onward, any ExitHerdEvent in an
     * earlier year gives false unless it is a sale to a managed buyer. Finally the 25-year age
     * limit applies.
     */
    public boolean isInHeard(int year) {
        Date estBirthDate = CanineAnimalTypeManager.getEstimatedBirthDateFor(this);
        if (m_birthDate.getYear() == 0) {
            if (estBirthDate != null && estBirthDate.getYear() != 0
                    && estBirthDate.getYear() > year) {
                return false;
            }
        } else if (m_birthDate.getYear() > year) {
            return false;
        }
        int startIndex = 0;
        for (int i=m_animalEventData.length-1;i>=0;i--) {
            if (m_animalEventData[i] instanceof EnterHerdEvent && m_animalEventData[i].getEventDate().getYear() <= year) {
                startIndex = i;
                break;
            }
        }

        // leaving the herd by a sale to a managed owner keeps the animal in the herd
        for (int i=startIndex;i<m_animalEventData.length;i++) {
            if (m_animalEventData[i] instanceof ExitHerdEvent && m_animalEventData[i].getEventDate().getYear() < year) {
                if (!(m_animalEventData[i] instanceof SaleEvent)) {
                    return false;
                }
                SaleEvent sellEvent = (SaleEvent)m_animalEventData[i];
                if (sellEvent.getBuyer() == null || !sellEvent.getBuyer().isManaged()) {
                    return false;
                }
            }
        }
        if (m_birthDate.getYear() == 0) {
            if (estBirthDate != null && estBirthDate.getYear() != 0
                 && estBirthDate.getYear() + 25 < year) {
                return false;
            }
        } else if (m_birthDate.getYear() + 25 < year) {
            return false;
        }
        return true;
    }

	/**
	 * Deep-copies notes, gestation records, purebred data, events, ID records, feed events and
	 * change history through their clone methods. Strings and the entity type manager are shared.
	 * The clone keeps the same unique id, dirty flag and time stamp; m_tempOwner is not copied.
	 */
	@Override
	public Entity cloneEntity() {
		CanineAnimal clonedCalf = new CanineAnimal();
		clonedCalf.m_uniqueId = m_uniqueId;
		clonedCalf.m_markAnimal = m_markAnimal;
		clonedCalf.m_displayName = m_displayName;
		clonedCalf.m_brisketTag = m_brisketTag;
		clonedCalf.m_tattoo = m_tattoo;
		clonedCalf.m_name = m_name;
		clonedCalf.m_breed = m_breed;
		clonedCalf.m_birthDate = m_birthDate.cloneDate();
		clonedCalf.m_birthWeight = m_birthWeight;
		clonedCalf.m_status = m_status;
		clonedCalf.m_notes = new JournalEntry[m_notes.length];
		for (int p = 0; p < m_notes.length; p++) {
			clonedCalf.m_notes[p] = (JournalEntry) m_notes[p].cloneEntry();
		}
		clonedCalf.m_gender = m_gender;
		clonedCalf.m_gestationData = new GestationData[m_gestationData.length];
		for (int p = 0; p < m_gestationData.length; p++) {
			clonedCalf.m_gestationData[p] = m_gestationData[p].cloneGestationData();
		}
		clonedCalf.m_damId = m_damId;
		clonedCalf.m_sireId = m_sireId;

		clonedCalf.m_pureBread = m_pureBread;
		clonedCalf.m_pureBreadData = m_pureBreadData.clonePurebredData();
		clonedCalf.m_imageFiles = new String[m_imageFiles.length];
		for (int p = 0; p < m_imageFiles.length; p++) {
			clonedCalf.m_imageFiles[p] = m_imageFiles[p];
		}
		clonedCalf.m_imageIndex = m_imageIndex;
		clonedCalf.m_description = m_description;
		clonedCalf.m_raised = m_raised;
		clonedCalf.m_isDirty = m_isDirty;
		clonedCalf.m_timeStamp = m_timeStamp;
		clonedCalf.m_entityTypeManager = m_entityTypeManager;

		clonedCalf.m_markForSale = m_markForSale;
		clonedCalf.m_animalEventData = new AnimalEvent[m_animalEventData.length];
		for (int p = 0; p < m_animalEventData.length; p++) {
			clonedCalf.m_animalEventData[p] = m_animalEventData[p].cloneAnimalEvent();
		}

		clonedCalf.m_animalIDRecordData = new AnimalIDRecord[m_animalIDRecordData.length];
		for (int p = 0; p < m_animalIDRecordData.length; p++) {
			clonedCalf.m_animalIDRecordData[p] = m_animalIDRecordData[p].cloneAnimalIDRecord();
		}

		clonedCalf.m_surrogateDamId = m_surrogateDamId;
		clonedCalf.m_breederId = m_breederId;
		clonedCalf.m_litterSize = m_litterSize;
		clonedCalf.m_color = m_color;
		clonedCalf.m_feedEvents = new FeedApplicationEvent[m_feedEvents.length];
		for (int p = 0; p < m_feedEvents.length; p++) {
			clonedCalf.m_feedEvents[p] = (FeedApplicationEvent) m_feedEvents[p].cloneFencedLocationEvent();
		}
		clonedCalf.m_preTitles = m_preTitles;
		clonedCalf.m_postTitles = m_postTitles;
		clonedCalf.m_tests = m_tests;
		clonedCalf.m_group = m_group;
		clonedCalf.m_changeHistory = m_changeHistory.cloneChangeHistory();
		clonedCalf.m_isDirty = m_isDirty;
		return clonedCalf;
	}

	/**
	 * Upgrades a CanineAnimal_v3, turning id fields into strings by concatenation. A
	 * DefaultPurebredData_v1 payload is converted into a DefaultPurebredData, and any other
	 * payload is taken over as is. Arrays are shared with the old object, the group starts empty,
	 * the change history starts fresh and a new CanineAnimalTypeManager is assigned.
	 */
	@Override
	public void convertFromPrevious(ParentEntity previousVersion) {
		CanineAnimal_v3 previousAnimal = (CanineAnimal_v3) previousVersion;
		m_uniqueId = previousAnimal.m_uniqueId + "";
		m_markAnimal = previousAnimal.m_markAnimal;
		m_displayName = previousAnimal.m_displayName;
		m_brisketTag = previousAnimal.m_brisketTag;
		m_tattoo = previousAnimal.m_tattoo;
		m_name = previousAnimal.m_name;
		
		m_breed = previousAnimal.m_breed + "";
		m_birthDate = previousAnimal.m_birthDate;
		m_birthWeight = previousAnimal.m_birthWeight;
		
		m_status = previousAnimal.m_status;
		m_notes = previousAnimal.m_notes;
		m_gender = previousAnimal.m_gender;
		m_damId = previousAnimal.m_damId + "";
		m_sireId = previousAnimal.m_sireId + "";
		m_pureBread = previousAnimal.m_pureBread;
		
		if (previousAnimal.m_pureBreadData instanceof DefaultPurebredData_v1) {
			m_pureBreadData = new DefaultPurebredData();
			m_pureBreadData.convertFromPrevious(previousAnimal.m_pureBreadData);
		} else {
			m_pureBreadData = previousAnimal.m_pureBreadData;
		}
		
		m_markForSale = previousAnimal.m_markForSale;
		m_description = previousAnimal.m_description;
		m_raised = previousAnimal.m_raised;
		m_gestationData = previousAnimal.m_gestationData;
		m_animalEventData = previousAnimal.m_animalEventData;
		m_animalIDRecordData = previousAnimal.m_animalIDRecordData;
		m_surrogateDamId = previousAnimal.m_surrogateDamId + "";
		m_breederId = previousAnimal.m_breederId + "";
		m_imageFiles = previousAnimal.m_imageFiles;
		m_imageIndex = previousAnimal.m_imageIndex;
		m_litterSize = previousAnimal.m_litterSize;
		m_color = previousAnimal.m_color;
		m_feedEvents = previousAnimal.m_feedEvents;
		m_preTitles = previousAnimal.m_preTitles;
		m_postTitles = previousAnimal.m_postTitles;
		m_tests = previousAnimal.m_tests;
		m_group = "";
		m_changeHistory = new ChangeHistory();
		
		m_isDirty = true;
		m_entityTypeManager = new CanineAnimalTypeManager();
	}

	/**
	 * When this animal is removed from a collection
	 * reference counts must be decremented. Here we do
	 * this for Sire, Dam, Breed, the events, the owners
	 * of the ID records and the sires of the gestations.
	 */
	@Override
	public void decrementReferencedEntities() {
		// Counterpart of incrementReferencedEntities: sire, dam, breed, every event, ID-record
		// owners and gestation sires each lose one count. Both methods must cover the same
		// references for the counts to balance.
		if (getSire() != null) {
			getSire().decrementCount();
		}

		if (getDam() != null) {
			getDam().decrementCount();
		}

		if (getBreed() != null) {
			getBreed().decrementCount();
		}

		for (int p = 0; p < m_animalEventData.length; p++) {
			m_animalEventData[p].decrementReferencedEntities();
		}

		for (int p = 0; p < m_animalIDRecordData.length; p++) {
			if (m_animalIDRecordData[p].getOwner() != null) {
				m_animalIDRecordData[p].getOwner().decrementCount();
			}
		}
		for (int p = 0; p < m_gestationData.length; p++) {
			if (m_gestationData[p].getSire() != null) {
				m_gestationData[p].getSire().decrementCount();
			}
		}
	}

	/**
	 * Mirror of decrementReferencedEntities. Each reference loaded here gains one count.
	 */
	@Override
	public void incrementReferencedEntities() {
		// Handles the Sire
		if (getSire() != null) {
			getSire().incrementCount();
		}

		// Handles the Dam
		if (getDam() != null) {
			getDam().incrementCount();
		}

		// Handles Breed
		if (getBreed() != null) {
			getBreed().incrementCount();
		}

		for (int p = 0; p < m_animalEventData.length; p++) {
			m_animalEventData[p].incrementReferencedEntities();
		}

		for (int p = 0; p < m_animalIDRecordData.length; p++) {
			if (m_animalIDRecordData[p].getOwner() != null) {
				m_animalIDRecordData[p].getOwner().incrementCount();
			}
		}
		for (int p = 0; p < m_gestationData.length; p++) {
			if (m_gestationData[p].getSire() != null) {
				m_gestationData[p].getSire().incrementCount();
			}
		}
	}

	/**
	 * Creates the purebred data depending on the breed of this animal.
	 */
	private PurebredData createPurebredData() {
		// Returns the breed's own payload when a breed is set, otherwise a DefaultPurebredData.
		if (getBreed() == null) {
			return new DefaultPurebredData();
		} else {
			return getBreed().createPurebredData();
		}
	}

	/**
	 * Adds calendar entries for one month: notes dated in it, the birth, events by type, and an
	 * expected-birth reminder for each open gestation record estimated in that month. Event types
	 * without a branch below, such as weigh events, add nothing.
	 */
	@Override
	public void addCalendarEventsForMonth(TransientEventHolder holder, int year, int month) {
		// notes
		for (int i = 0; i < m_notes.length; i++) {
			if (m_notes[i].getDate().getYear() == year && m_notes[i].getDate().getMonth() == month) {
				holder.add(new NoteCalendarEvent(this, m_notes[i]));
			}
		}
		// animal birth dates
		if (m_birthDate.getYear() == year && m_birthDate.getMonth() == month) {
			holder.add(new CalveCalendarEvent(m_birthDate, m_displayName));
		}
		// first day of the following month
		Date monthEnd = new Date();
		monthEnd.setYear(year);
		monthEnd.setMonth(month + 1);
		// monthEnd is the first day of the following month; for month 12 it rolls over to 1
		// January of the next year.
		if (month == 12) {
			monthEnd.setYear(year + 1);
			monthEnd.setMonth(1);
		}
		monthEnd.setDay(1);
		// have not been born yet
		if (m_birthDate.getYear() != 0 && m_birthDate.isOnOrAfter(monthEnd)) {
			return;
		}

		// too old to create events?
		if (m_birthDate.getYear() != 0 && (m_birthDate.getYear() + 25 < year)) {
			return;
		}

		// animal events
		for (int i = 0; i < m_animalEventData.length; i++) {
			// Each event has its own try, so a failing entry is logged and the rest still appear.
			try {
				AnimalEvent event = m_animalEventData[i];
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
					} else if (event instanceof TrainAnimalEvent) {
						holder.add(new TrainCalendarEvent(this, (TrainAnimalEvent) event));
					} else if (event instanceof AIAnimalEvent) {
						holder.add(new AICalendarEvent(this, (AIAnimalEvent) event));
					} else if (event instanceof EmbryoTransplantEvent) {
						holder.add(new EmbryoTransplantCalendarEvent(this, (EmbryoTransplantEvent) event));
					} else if (event instanceof CustomAnimalEvent) {
						holder.add(new AnimalEventCalendarEvent(this, (CustomAnimalEvent) event));
					}
				}

			} catch (Throwable t) {
				LogService.error(this, t, "Error generating Calendar Event Entries (Root Cause)...continueing...");
			}
		}
		// reminders for expecting mothers
		for (int i = 0; i < m_gestationData.length; i++) {
			// only look when there is no actual calve date
			if (m_gestationData[i].getActualCalveDate().getYear() == 0) {
				try {
					// only add note for the estimated date of calving
					m_gestationData[i].calculateValues(this, getBreed());
					Date estimatedDate = m_gestationData[i].getEstimatedCalveDate();
					if (estimatedDate.getMonth() == month && estimatedDate.getYear() == year) {
						String subtext = UIConstants.loadString("S_EXPECTED_TO_CALVE_SUBTEXT", getDisplayName());
						holder.add(new ReminderCalendarEvent(estimatedDate, subtext));
					}

				} catch (Throwable t) {
					LogService.error(this, t, "Error calculating gestation reminders (Root Cause)...continueing...");
				}
			}
		}

	}

	/**
	 * Lowercases the argument and looks for it in the lowercased text from createSearchString. A
	 * null argument never matches.
	 */
	public boolean containsString(String s) {

		if (s == null) {
			return false;
		}

		String lowerArgument = s.toLowerCase();

		String buffer = createSearchString();
		if (buffer.indexOf(lowerArgument) != -1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * buffer up all values that should be searched.
	 */
	protected String createSearchString() {
		// Concatenates values without separators, so a query can match across the boundary of two
		// fields. The whole text is lowercased once at the end. Each call loads the breed, sire,
		// dam and ID-record owners.
		StringBuffer buffer = new StringBuffer();
		Breed breed = getBreed();
		buffer.append(m_displayName).append(m_brisketTag).append(m_tattoo).append(m_name).append(breed == null ? "" : breed.getDisplayName()).append(RanchCalculator.getDateString(m_birthDate)).append(m_birthWeight).append(UIConstants.loadGenderString(m_gender)).append(m_description);

		// additional booleans
		if (m_pureBread) {
			buffer.append("purebred");
		}
		if (m_raised) {
			buffer.append("raised");
		}
		if (m_markAnimal) {
			buffer.append("marked");
		}
		if (m_markForSale) {
			buffer.append("marked for sale");
		}

		for (int i = 0; i < m_notes.length; i++) {
			buffer.append(m_notes[i].getSubject()).append(m_notes[i].getText()).append(RanchCalculator.getDateString(m_notes[i].getDate()));
		}

		for (int i = 0; i < m_animalEventData.length; i++) {
			buffer.append(m_animalEventData[i].createSearchString());
		}

		for (int i = 0; i < m_animalIDRecordData.length; i++) {
			buffer.append(m_animalIDRecordData[i].getCountry()).append(m_animalIDRecordData[i].getID()).append(m_animalIDRecordData[i].getNormalizedID());
			if (m_animalIDRecordData[i].getOwner() != null) {
				buffer.append(m_animalIDRecordData[i].getOwner().getDisplayName());
			}
			buffer.append(RanchCalculator.getDateString(m_animalIDRecordData[i].getEndDate())).append(RanchCalculator.getDateString(m_animalIDRecordData[i].getStartDate()));
		}

		CanineAnimal sire = getSire();
		if (sire != null) {
			buffer.append(sire.getDisplayName());
		}

		CanineAnimal dam = getDam();
		if (dam != null) {
			buffer.append(dam.getDisplayName());
		}

		return buffer.toString().toLowerCase();
	}

	/**
	 * Returns the value of breed.getYearlingPeriod(), or 365 when there is no breed.
	 */
	@Override
	public int getDaysToAdult() {
		// Used by isAdult, and through it by getOffspringForDate.
		Breed breed = getBreed();
		if (breed == null) {
			return 365;
		} else {
			return breed.getYearlingPeriod();
		}
	}

	/**
	 * Appends all file names to the argument. Might contain duplicates and file names that are not existing anymore.
	 */
	@Override
	public void appendImageNames(Vector<String> files) {
		for (int i = 0; i < m_imageFiles.length; i++) {
			files.add(m_imageFiles[i]);
		}
	}

	/**
	 * This will append all file names that we can't find in the file system.
	 */
	@Override
	public void appendMissingImageNames(Vector<String> files) {
		// A name counts as missing when RanchCalculator.getFullImagePath returns "" for it.
		for (int i = 0; i < m_imageFiles.length; i++) {
			if (RanchCalculator.getFullImagePath(m_imageFiles[i]).equals("")) {
				files.add(m_imageFiles[i]);
			}
		}
	}
}
