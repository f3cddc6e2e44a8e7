package com.renriRo.ranchManager.data.camelid;

import com.renriRo.ranchManager.data.camelid.calendarEvents.AICalendarEvent;
import com.renriRo.ranchManager.data.camelid.calendarEvents.AnimalEventCalendarEvent;
import com.renriRo.ranchManager.data.camelid.calendarEvents.AnimalReminderCalendarEvent;
import com.renriRo.ranchManager.data.camelid.calendarEvents.BuyCalendarEvent;
import com.renriRo.ranchManager.data.camelid.calendarEvents.DeathCalendarEvent;
import com.renriRo.ranchManager.data.camelid.calendarEvents.EmbryoTransplantCalendarEvent;
import com.renriRo.ranchManager.data.camelid.calendarEvents.LambCalendarEvent;
import com.renriRo.ranchManager.data.camelid.calendarEvents.ParasiteCalendarEvent;
import com.renriRo.ranchManager.data.camelid.calendarEvents.SellCalendarEvent;
import com.renriRo.ranchManager.data.camelid.calendarEvents.TreatCalendarEvent;
import com.renriRo.ranchManager.data.camelid.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.camelid.purebred.DefaultPurebredData_v1;
import com.renriRo.ranchManager.data.camelid.purebred.PurebredData;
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
import com.renriRo.ranchManager.ui.camelid.UIConstants;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class CamelidAnimal implements AnimalType {

	@Override
	public Entity cloneEntity() {
		CamelidAnimal cloneAnimal = new CamelidAnimal();
		cloneAnimal.m_uniqueId = m_uniqueId;
		cloneAnimal.m_markAnimal = m_markAnimal;
		cloneAnimal.m_displayName = m_displayName;
		cloneAnimal.m_brisketTag = m_brisketTag;
		cloneAnimal.m_tattoo = m_tattoo;
		cloneAnimal.m_plasticEarTag = m_plasticEarTag;
		cloneAnimal.m_metalEarTag = m_metalEarTag;
		cloneAnimal.m_name = m_name;
		cloneAnimal.m_breed = m_breed; // don't clone
		cloneAnimal.m_birthDate = m_birthDate.cloneDate();
		cloneAnimal.m_birthWeight = m_birthWeight;
		cloneAnimal.m_status = m_status;
		cloneAnimal.m_notes = new JournalEntry[m_notes.length];
		for(int i = 0; i < m_notes.length; i++) {
			cloneAnimal.m_notes[i] = (JournalEntry)m_notes[i].cloneEntry();
		}
		cloneAnimal.m_gender = m_gender;
		cloneAnimal.m_birthEase = m_birthEase;
		cloneAnimal.m_horns = m_horns;
		cloneAnimal.m_gestationData = new GestationData[m_gestationData.length];
		for(int i = 0; i < m_gestationData.length; i++) {
			cloneAnimal.m_gestationData[i] = m_gestationData[i].cloneGestationData();
		}
		// Related animals, breed, breeder and surrogate dam are held as id strings, so the clone
		// shares the same referenced entities instead of copying them; reference counts are not
		// changed here.
		cloneAnimal.m_damId = m_damId; // don't clone
		cloneAnimal.m_sireId = m_sireId; // don't clone
		cloneAnimal.m_pureBread = m_pureBread;
		// A null purebred record would throw here, so cloning assumes m_pureBreadData was set by
		// conversion or creation beforehand.
		cloneAnimal.m_pureBreadData = m_pureBreadData.clonePurebredData();
		cloneAnimal.m_imageFiles = new String[m_imageFiles.length];
		for(int i = 0; i < m_imageFiles.length; i++) {
			cloneAnimal.m_imageFiles[i] = m_imageFiles[i];
		}
		cloneAnimal.m_imageIndex = m_imageIndex;
		cloneAnimal.m_description = m_description;
		cloneAnimal.m_raised = m_raised;
		cloneAnimal.m_isDirty = m_isDirty;
		cloneAnimal.m_timeStamp = m_timeStamp;
		cloneAnimal.m_entityTypeManager = m_entityTypeManager;
		cloneAnimal.m_weaningDate = m_weaningDate.cloneDate();
		cloneAnimal.m_yearlingDate = m_yearlingDate.cloneDate();
		cloneAnimal.m_weaningWeight = m_weaningWeight;
		cloneAnimal.m_yearlingWeight = m_yearlingWeight;
		cloneAnimal.m_markForSale = m_markForSale;
		cloneAnimal.m_color = m_color ;
		cloneAnimal.m_animalEventData = new AnimalEvent[m_animalEventData.length];
		for(int i = 0; i < m_animalEventData.length; i++) {
			cloneAnimal.m_animalEventData[i] = m_animalEventData[i].cloneAnimalEvent();
		}		
		cloneAnimal.m_animalIDRecordData = new AnimalIDRecord[m_animalIDRecordData.length];
		for(int i = 0; i < m_animalIDRecordData.length; i++) {
			cloneAnimal.m_animalIDRecordData[i] = m_animalIDRecordData[i].cloneAnimalIDRecord();
		}		
		cloneAnimal.m_isTwin = m_isTwin;
		cloneAnimal.m_markings = m_markings;
		cloneAnimal.m_isTriplet = m_isTriplet;
		cloneAnimal.m_isQuadruplet = m_isQuadruplet;
		cloneAnimal.m_scrapieGenotype = m_scrapieGenotype;
		cloneAnimal.m_isStocker = m_isStocker;
		cloneAnimal.m_surrogateDamId = m_surrogateDamId; // don't clone
		cloneAnimal.m_breederId = m_breederId; // don't clone
		cloneAnimal.m_feedEvents = new FeedApplicationEvent[m_feedEvents.length];
		for(int i = 0; i < m_feedEvents.length; i++) {
			cloneAnimal.m_feedEvents[i] = (FeedApplicationEvent)m_feedEvents[i].cloneFencedLocationEvent();
		}		
		// Worksheet events are re-keyed by each event's date string rather than copied with the
		// source keys, so the clone's keys follow getDate().toString() of every stored event.
		Enumeration keys = m_worksheetData.elements();
		cloneAnimal.m_worksheetData = new Hashtable();
		while(keys.hasMoreElements()) {
			WorksheetEvent we = (WorksheetEvent)keys.nextElement();
			cloneAnimal.m_worksheetData.put(we.getDate().toString(), we.cloneWorksheetEvent());
		}
		cloneAnimal.m_group = m_group;
		cloneAnimal.m_changeHistory = m_changeHistory.cloneChangeHistory();
		cloneAnimal.m_isDirty = m_isDirty;
		return cloneAnimal;
	}
	
	@Override
	public void convertFromPrevious(ParentEntity prevEntity) {
		// Only a CamelidAnimal_v19 is accepted; any other ParentEntity fails the cast with a
		// ClassCastException.
		CamelidAnimal_v19 prevCamelid = (CamelidAnimal_v19)prevEntity;
		// Appending "" turns the older id value into its string form, so an id of -1 becomes "-1",
		// matching the "-1" default used for unset references.
		m_uniqueId = prevCamelid.m_uniqueId+"";
		m_markAnimal = prevCamelid.m_markAnimal;
		m_displayName = prevCamelid.m_displayName;
		m_brisketTag = prevCamelid.m_brisketTag;
		m_tattoo = prevCamelid.m_tattoo;
		m_plasticEarTag = prevCamelid.m_plasticEarTag;
		m_metalEarTag = prevCamelid.m_metalEarTag;
		m_name = prevCamelid.m_name;
		m_breed = prevCamelid.m_breed+"";
		m_birthDate = prevCamelid.m_birthDate;
		m_birthWeight = prevCamelid.m_birthWeight;
		m_status = prevCamelid.m_status;
		m_notes = prevCamelid.m_notes;
		m_gender = prevCamelid.m_gender;
		m_birthEase = prevCamelid.m_birthEase;
		m_horns = prevCamelid.m_horns;
		m_damId = prevCamelid.m_damId+"";
		m_sireId = prevCamelid.m_sireId+"";
		m_pureBread = prevCamelid.m_pureBread;
		// Purebred data still in the v1 layout is upgraded through a new DefaultPurebredData; any
		// other type is carried over as the same object.
		if(prevCamelid.m_pureBreadData instanceof DefaultPurebredData_v1) {
			m_pureBreadData = new DefaultPurebredData();
			m_pureBreadData.convertFromPrevious(prevCamelid.m_pureBreadData);
		}
		else {
			m_pureBreadData = prevCamelid.m_pureBreadData;
		}
		m_markForSale = prevCamelid.m_markForSale;
		m_description = prevCamelid.m_description;
		m_raised = prevCamelid.m_raised;
		m_weaningDate = prevCamelid.m_weaningDate;
		m_yearlingDate = prevCamelid.m_yearlingDate;
		m_weaningWeight = prevCamelid.m_weaningWeight;
		m_yearlingWeight = prevCamelid.m_yearlingWeight;
		m_gestationData = prevCamelid.m_gestationData;
		m_color = prevCamelid.m_color;
		m_animalEventData = prevCamelid.m_animalEventData;
		m_animalIDRecordData = prevCamelid.m_animalIDRecordData;
		m_isTwin = prevCamelid.m_isTwin;
		m_markings = prevCamelid.m_markings;
		m_isTriplet = prevCamelid.m_isTriplet;
		m_isQuadruplet = prevCamelid.m_isQuadruplet;
		m_scrapieGenotype = prevCamelid.m_scrapieGenotype;
		m_isStocker = prevCamelid.m_isStocker;
		m_surrogateDamId = prevCamelid.m_surrogateDamId+"";
		m_breederId = prevCamelid.m_breederId+"";
		m_feedEvents = prevCamelid.m_feedEvents;
		m_imageFiles = prevCamelid.m_imageFiles;
		m_imageIndex = prevCamelid.m_imageIndex;
		// Each stored worksheet event is assumed to be a WorksheetEvent_v1 and is converted under
		// its original key.
		Enumeration keys = prevCamelid.m_worksheetData.keys();
		m_worksheetData = new Hashtable();
		while(keys.hasMoreElements()) {
			WorksheetEvent we = new WorksheetEvent();
			String key01 = (String)keys.nextElement();
			we.convertFromPrevious((WorksheetEvent_v1)prevCamelid.m_worksheetData.get(key01));
			m_worksheetData.put(key01, we);
		}
		// Group and change history did not exist in the previous layout, so they start empty.
		m_group = "";
		m_changeHistory = new ChangeHistory();
		// Sale events are adjusted only after every event array has been copied in.
		fixSaleEvents();
		// The converted animal is marked dirty so it gets written back in the current layout.
		m_isDirty = true;
		m_entityTypeManager = new CamelidAnimalTypeManager();
	}
	
	@Override
	public void decrementReferencedEntities() {
		if(getSire() != null) {
			getSire().decrementCount();
		}
		if(getSurrogateDam() != null) {
			getSurrogateDam().decrementCount();
		}
		if(getBreeder() != null) {
			getBreeder().decrementCount();
		}
		if(getDam() != null) {
			getDam().decrementCount();
		}
		if(getBreed() != null) {
			getBreed().decrementCount();
		}
		for(int i = 0; i < m_animalEventData.length; i++) {
			m_animalEventData[i].decrementReferencedEntities();
		}
		for(int i = 0; i < m_animalIDRecordData.length; i++) {
			if(m_animalIDRecordData[i].getOwner() != null) {
				m_animalIDRecordData[i].getOwner().decrementCount();
			}
		}
		// Gestation sires are decremented here but have no matching increment in
		// incrementReferencedEntities, so a pair of calls lowers each gestation sire's count by
		// one.
		for(int i = 0; i < m_gestationData.length; i++) {
			if(m_gestationData[i].getSire() != null) {
				m_gestationData[i].getSire().decrementCount();
			}
		}
	}
	
	@Override
	public void incrementReferencedEntities() {
		if(getSire() != null) {
			getSire().incrementCount();
		}
		if(getSurrogateDam() != null) {
			getSurrogateDam().incrementCount();
		}
		if(getBreeder() != null) {
			getBreeder().incrementCount();
		}
		if(getDam() != null) {
			getDam().incrementCount();
		}
		if(getBreed() != null) {
			getBreed().incrementCount();
		}
		for(int i = 0; i < m_animalEventData.length; i++) {
			m_animalEventData[i].incrementReferencedEntities();
		}
		for(int i = 0; i < m_animalIDRecordData.length; i++) {
			if(m_animalIDRecordData[i].getOwner() != null) {
				m_animalIDRecordData[i].getOwner().incrementCount();
			}
		}
	}
	
	/**
	 * Without a breed the generic purebred layout is used; otherwise the breed decides which
	 * purebred data type to create.
	 */
	private PurebredData createPurebredData() {
		if(getBreed() ==  null) {
			return new DefaultPurebredData();
		}
		else {
			return getBreed().createPurebredData();
		}
	}
	
	@Override
	public void addCalendarEventsForMonth(TransientEventHolder events, int year, int month) {
		//find notes
		for(int i = 0; i < m_notes.length; i++) {
			if(m_notes[i].getDate().getYear() == year && m_notes[i].getDate().getMonth() == month) {
				events.add(new NoteCalendarEvent(this, m_notes[i]));
			}
		}
		//birth date
		if(m_birthDate.getYear() == year && m_birthDate.getMonth() == month) {
			events.add(new LambCalendarEvent(m_birthDate, m_displayName));
		}
		//first day of the following month; skip animals not yet born by then or born more than 25 years earlier
		Date oneYearAfterDate = new Date();
		oneYearAfterDate.setYear(year);
		// December rolls over to January of the next year, so a December 2023 query uses 1 Jan
		// 2024 as its cutoff.
		oneYearAfterDate.setMonth(month+1);
		if(month ==  12) {
			oneYearAfterDate.setYear(year+1);
			oneYearAfterDate.setMonth(1);
		}
		oneYearAfterDate.setDay(1);
		// A birth year of 0 means no birth date is set, and such animals are never skipped by the
		// age checks.
		if(m_birthDate.getYear() != 0 && m_birthDate.isOnOrAfter(oneYearAfterDate)) {
			return;
		}
		// With a birth year of 2000, months in 2026 and later are skipped; 2025 is still shown.
		if(m_birthDate.getYear() != 0 && m_birthDate.getYear()+25 < year) {
			return;
		}
		for(int i = 0; i < m_animalEventData.length; i++) {
			// A failure on one event is logged and the loop carries on, so one bad record cannot
			// stop the rest of the calendar from filling.
			try {
				AnimalEvent event = m_animalEventData[i];
				if(event.getEventDate().getMonth() == month && event.getEventDate().getYear() == year) {
					// Only the listed event types produce calendar entries; any other AnimalEvent
					// subclass in the month is silently ignored.
					if(event instanceof SellAnimalEvent) {
						events.add(new SellCalendarEvent(this, (SellAnimalEvent)event));
					}
					else if(event instanceof PurchaseAnimalEvent) {
						events.add(new BuyCalendarEvent(this, (PurchaseAnimalEvent)event));
					}
					else if(event instanceof AnimalDeathEvent) {
						events.add(new DeathCalendarEvent(event.getEventDate(), getDisplayName()));
					}
					else if(event instanceof TreatAnimalEvent) {
						events.add(new TreatCalendarEvent(this, (TreatAnimalEvent)event));
					}
					else if(event instanceof ParasiteTestsEvent) {
						events.add(new ParasiteCalendarEvent(this, (ParasiteTestsEvent)event));
					}
					else if(event instanceof ReminderEvent) {
						events.add(new AnimalReminderCalendarEvent(this, (ReminderEvent)event));
					}
					else if(event instanceof AIAnimalEvent) {
						events.add(new AICalendarEvent(this, (AIAnimalEvent)event));
					}
					else if(event instanceof EmbryoTransplantEvent) {
						events.add(new EmbryoTransplantCalendarEvent(this, (EmbryoTransplantEvent)event));
					}
					else if(event instanceof CustomAnimalEvent) {
						events.add(new AnimalEventCalendarEvent(this, (CustomAnimalEvent)event));
					}
				}
			}
			catch(Throwable t) {
				LogService.error(this, t, "Error generating Calendar Event Entries (Root Cause)...continueing...");	
			}
		}

		//estimate due date
		for(int i = 0; i < m_gestationData.length; i++) {
			// An actual birth year of 0 marks a pregnancy that has not delivered; only those get
			// an expected-date reminder.
			if(m_gestationData[i].getActualLambDate().getYear() == 0) {
				try {
					// Values are recalculated on every call so the estimate follows the current
					// breed.
					m_gestationData[i].calculateValues(this, getBreed());
					Date estimatedDate = m_gestationData[i].getEstimatedLambDate();
					if(estimatedDate.getMonth() == month && estimatedDate.getYear() == year) {
						String text = UIConstants.loadString("S_EXPECTED_TO_CALVE_SUBTEXT", getDisplayName());
						events.add(new ReminderCalendarEvent(estimatedDate, text));
					}
				}
				catch(Throwable t) {
					LogService.error(this, t, "Error calculating gestation reminders (Root Cause)...continueing...");	
				}
			}
		}

	}
	
	/**
	 * Case-insensitive substring match across all searchable text; a null query never matches.
	 */
	public boolean containsString(String value) {
		if(value ==  null) {
			return false;
		}
		if(createSearchString().indexOf(value.toLowerCase()) != -1) {
			return true;
		}
		return false;
	}
	
	/**
	 * Fields are concatenated with no separator, so a query can match across the boundary of two
	 * neighbouring fields.
	 */
	protected String createSearchString() {
		StringBuffer buff = new StringBuffer();
		buff.append(m_displayName)
			.append(m_brisketTag)
			.append(m_tattoo)
			.append(m_plasticEarTag)
			.append(m_metalEarTag)
			.append(m_name)
			.append(getBreed() == null ? "" : getBreed().getDisplayName())
			.append(RanchCalculator.getDateString(m_birthDate))
			.append(m_birthWeight)
			.append(UIConstants.loadGenderString(m_gender))
			.append(m_birthEase)
			.append(UIConstants.loadHornsString(m_horns))
			.append(m_description)
			.append(RanchCalculator.getDateString(m_weaningDate))
			.append(m_weaningWeight)
			.append(RanchCalculator.getDateString(m_yearlingDate))
			.append(m_yearlingWeight)
			.append(m_color);
		if(m_isTwin) {
			// The flag words are fixed English, so they match the same query whatever UI language
			// is in use.
			buff.append("twin"); //language-indpendent
		}
		if(m_pureBread) {
			buff.append("purebred"); //language-indpendent
		}
		if(m_raised) {
			buff.append("raised"); //language-indpendent
		}
		if(m_markForSale) {
			buff.append("marked for sale"); //language-indpendent
		}
		for(int i = 0; i < m_notes.length; i++) {
			buff.append(m_notes[i].getSubject())
				.append(m_notes[i].getText())
				.append(RanchCalculator.getDateString(m_notes[i].getDate()));
		}
		
		for(int i = 0; i < m_animalEventData.length; i++) {
			buff.append(m_animalEventData[i].createSearchString());
		}

		for(int i = 0; i < m_animalIDRecordData.length; i++) {
			buff.append(m_animalIDRecordData[i].getCountry())
				.append(m_animalIDRecordData[i].getID())
				.append(m_animalIDRecordData[i].getNormalizedID());
			if(m_animalIDRecordData[i].getOwner() != null) {
				buff.append(m_animalIDRecordData[i].getOwner().getDisplayName());
			}
			buff.append(RanchCalculator.getDateString(m_animalIDRecordData[i].getEndDate()))
			.append(RanchCalculator.getDateString(m_animalIDRecordData[i].getStartDate()))
				;
					
		}
		CamelidAnimal sire = getSire();
		if(sire != null) {
			buff.append(sire.getDisplayName());
		}
		CamelidAnimal dam = getDam();
		if(dam != null) {
			buff.append(dam.getDisplayName());
		}
		// Lowercased here so containsString only needs to lowercase the query.
		return buff.toString().toLowerCase();
	}
	
	@Override
	public void appendImageNames(Vector<String> list) {
		for(int i = 0; i < m_imageFiles.length; i++) {
			list.add(m_imageFiles[i]);
		}
	}
	
	@Override
	public void appendMissingImageNames(Vector<String> list) {
		for(int i = 0; i < m_imageFiles.length; i++) {
			// An empty full path is treated as a missing image file.
			if(RanchCalculator.getFullImagePath(m_imageFiles[i]).equals("")) {
				list.add(m_imageFiles[i]);
			}
		}
	}
	
	/**
	 * Id fields hold "-1" when no entity is referenced.
	 */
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
	private int m_horns = 0;
	private GestationData[] m_gestationData = new GestationData[0];
	String m_ownerId = "-1";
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
	private String m_markings = "";
	private boolean m_isTriplet = false;
	private boolean m_isQuadruplet = false;
	private String m_scrapieGenotype = "";
	private boolean m_isStocker = false;
	String m_surrogateDamId = "-1";
	String m_breederId = "-1";
	FeedApplicationEvent[] m_feedEvents = new FeedApplicationEvent[0];
	String[] m_imageFiles = new String[0];
	int m_imageIndex = 0;
	Hashtable m_worksheetData = new Hashtable();
	String m_group = "";
	ChangeHistory m_changeHistory = new ChangeHistory();
	private long m_timeStamp = 0;
	private boolean m_isDirty = true;
	private CamelidAnimalTypeManager m_entityTypeManager = null;
	private String m_tempOwner = "-1";
}
