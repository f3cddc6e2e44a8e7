package com.renriRo.ranchManager.data.canine;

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
import com.renriRo.ranchManager.data.canine.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.canine.purebred.DefaultPurebredData_v1;
import com.renriRo.ranchManager.data.canine.purebred.PurebredData;
import com.renriRo.ranchManager.data.canineBreed.Breed;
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
import com.renriRo.ranchManager.ui.canine.UIConstants;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import java.util.Vector;

public class CanineAnimal implements AnimalType {

	private String m_uniqueId = "-1";
	/**
	 * Indicates if this animal has been put on some sort of watch list by the rancher.
	 */
	private boolean m_markAnimal = false;
	private String m_displayName = "";
	private String m_brisketTag = "";
	private String m_tattoo = "";
	private String m_name = "";
	String m_breed = "-1";
	private Date m_birthDate = new Date();
	/**
	 * Weight at birth.
	 */
	private String m_birthWeight = "";
	private int m_status = 2;
	private JournalEntry[] m_notes = new JournalEntry[0];
	private int m_gender = 1;
	private GestationData[] m_gestationData = new GestationData[0];
	String m_ownerId = "-1";
	String m_damId = "-1";
	String m_sireId = "-1";
	private boolean m_pureBread = false;
	private PurebredData m_pureBreadData = null;
	String[] m_imageFiles = new String[0];
	int m_imageIndex = 0;
	private boolean m_markForSale = false;
	private String m_description = "";
	private boolean m_raised = true;
	private AnimalEvent[] m_animalEventData = new AnimalEvent[0];
	private AnimalIDRecord[] m_animalIDRecordData = new AnimalIDRecord[0];
	String m_surrogateDamId = "-1";
	String m_breederId = "-1";
	String m_litterSize = "";
	String m_color = "";
	FeedApplicationEvent[] m_feedEvents = new FeedApplicationEvent[0];
	String m_preTitles = "";
	String m_postTitles = "";
	String m_tests = "";
	String m_group = "";
	ChangeHistory m_changeHistory = new ChangeHistory();
	private long m_timeStamp = 0;
	private boolean m_isDirty = true;
	private CanineAnimalTypeManager m_entityTypeManager = null;
	
	private String m_tempOwner = "-1";

	@Override
	public Entity cloneEntity() {
		// Field-by-field copy, not a shared reference: the notes, gestation data, events, ID
		// records, feed events and change history are copied through their own clone methods, so
		// edits to the copy's arrays do not reach this animal. Owner ID, temp owner and type
		// manager fields other than m_entityTypeManager are not copied and keep their defaults in
		// the clone.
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
		// Assumes purebred data is present; a null m_pureBreadData throws here even when
		// m_pureBread is false.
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

	@Override
	public void convertFromPrevious(ParentEntity previousVersion) {
		// Accepts only a CanineAnimal_v3; any other ParentEntity throws ClassCastException on this
		// cast.
		CanineAnimal_v3 previousAnimal = (CanineAnimal_v3) previousVersion;
		// The empty-string concatenation turns the previous ID into a String whatever its type
		// there, so IDs keep their "-1" style default form.
		m_uniqueId = previousAnimal.m_uniqueId + "";
		m_markAnimal = previousAnimal.m_markAnimal;
		m_displayName = previousAnimal.m_displayName;
		m_brisketTag = previousAnimal.m_brisketTag;
		m_tattoo = previousAnimal.m_tattoo;
		m_name = previousAnimal.m_name;
		
		m_breed = previousAnimal.m_breed + "";
		// Arrays and the date are taken over by reference from the previous object, not copied, so
		// the previous object must not be reused after conversion.
		m_birthDate = previousAnimal.m_birthDate;
		m_birthWeight = previousAnimal.m_birthWeight;
		
		m_status = previousAnimal.m_status;
		m_notes = previousAnimal.m_notes;
		m_gender = previousAnimal.m_gender;
		m_damId = previousAnimal.m_damId + "";
		m_sireId = previousAnimal.m_sireId + "";
		m_pureBread = previousAnimal.m_pureBread;
		
		// Version 1 purebred data is upgraded into the current DefaultPurebredData; any other kind
		// is kept as it is.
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
		// Group and change history have no source in the previous version and start empty.
		m_group = "";
		m_changeHistory = new ChangeHistory();
		
		// Marked dirty so the converted animal is written back in the new format.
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
		// Every reference counted here must mirror incrementReferencedEntities exactly, otherwise
		// counts drift each time the animal is added and removed.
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
	 * Counterpart of decrementReferencedEntities; keep both lists of referenced entities in the
	 * same order and coverage.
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
		if (getBreed() == null) {
			return new DefaultPurebredData();
		} else {
			return getBreed().createPurebredData();
		}
	}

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
			// Errors in one event are logged and the loop continues, so a single bad entry cannot
			// empty the whole month.
			try {
				AnimalEvent event = m_animalEventData[i];
				if (event.getEventDate().getMonth() == month && event.getEventDate().getYear() == year) {

					// Order matters only if an event type extends another; the first matching
					// instanceof wins. Events of any other type add nothing.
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
	 * Case-insensitive substring search over the text built by createSearchString. Null never
	 * matches; an empty string always matches.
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
		// Fields are concatenated without separators, so a match may span the end of one field and
		// the start of the next.
		StringBuffer buffer = new StringBuffer();
		Breed breed = getBreed();
		buffer.append(m_displayName).append(m_brisketTag).append(m_tattoo).append(m_name).append(breed == null ? "" : breed.getDisplayName()).append(RanchCalculator.getDateString(m_birthDate)).append(m_birthWeight).append(UIConstants.loadGenderString(m_gender)).append(m_description);

		// additional booleans
		if (m_pureBread) {
			// Plain words are appended for set flags so users can find animals by typing them;
			// "marked for sale" also matches "marked".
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

		// Lowercased so containsString can compare against its lowercased argument.
		return buffer.toString().toLowerCase();
	}

	/**
	 * Returns the value of breed.getYearlingPeriod(), or 365 when there is no breed.
	 */
	@Override
	public int getDaysToAdult() {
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
		for (int i = 0; i < m_imageFiles.length; i++) {
			// An empty full path is treated as a file not found on disk.
			if (RanchCalculator.getFullImagePath(m_imageFiles[i]).equals("")) {
				files.add(m_imageFiles[i]);
			}
		}
	}

}
