package com.renriRo.ranchManager.data.wildlife;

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
import com.renriRo.ranchManager.data.wildlife.calendarEvents.AICalendarEvent;
import com.renriRo.ranchManager.data.wildlife.calendarEvents.AnimalEventCalendarEvent;
import com.renriRo.ranchManager.data.wildlife.calendarEvents.AnimalReminderCalendarEvent;
import com.renriRo.ranchManager.data.wildlife.calendarEvents.BuyCalendarEvent;
import com.renriRo.ranchManager.data.wildlife.calendarEvents.CalveCalendarEvent;
import com.renriRo.ranchManager.data.wildlife.calendarEvents.DeathCalendarEvent;
import com.renriRo.ranchManager.data.wildlife.calendarEvents.EmbryoTransplantCalendarEvent;
import com.renriRo.ranchManager.data.wildlife.calendarEvents.ParasiteCalendarEvent;
import com.renriRo.ranchManager.data.wildlife.calendarEvents.SellCalendarEvent;
import com.renriRo.ranchManager.data.wildlife.calendarEvents.TreatCalendarEvent;
import com.renriRo.ranchManager.data.wildlife.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.wildlife.purebred.DefaultPurebredData_v1;
import com.renriRo.ranchManager.data.wildlife.purebred.PurebredData;
import com.renriRo.ranchManager.data.wildlifeBreed.Breed;
import com.renriRo.ranchManager.ui.wildlife.UIConstants;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import java.util.Vector;

public class WildlifeAnimal implements AnimalType
{
	/**
	 * Does a deep creation of an Animal object.
	 */
	@Override
    public Entity cloneEntity()
	{
		WildlifeAnimal newAnimal = new WildlifeAnimal();
		
		// The copy keeps the same unique id, timestamp and dirty flag, so it stands for the same
		// stored animal.
		newAnimal.m_uniqueId = this.m_uniqueId;
		newAnimal.m_markAnimal = this.m_markAnimal;
		newAnimal.m_displayName = this.m_displayName;
		newAnimal.m_brisketTag = this.m_brisketTag;
		newAnimal.m_tattoo = this.m_tattoo;
		newAnimal.m_plasticEarTag = this.m_plasticEarTag;
		newAnimal.m_metalEarTag = this.m_metalEarTag;
		newAnimal.m_name = this.m_name;
		newAnimal.m_breed = this.m_breed;
		newAnimal.m_birthDate = this.m_birthDate.cloneDate();
		newAnimal.m_birthWeight = this.m_birthWeight;
		newAnimal.m_status = this.m_status;
		newAnimal.m_notes = new JournalEntry[this.m_notes.length];
		for (int i = 0; i < this.m_notes.length; i++)
			newAnimal.m_notes[i] = (JournalEntry) this.m_notes[i].cloneEntry();
		
		newAnimal.m_gender = m_gender;
		
		newAnimal.m_birthEase = this.m_birthEase;
		newAnimal.m_horns = this.m_horns;
		newAnimal.m_gestationData = new GestationData[this.m_gestationData.length];
		for (int i = 0; i < this.m_gestationData.length; i++)
			newAnimal.m_gestationData[i] = this.m_gestationData[i].cloneGestationData();
		
		newAnimal.m_damId = this.m_damId;
		newAnimal.m_sireId = this.m_sireId;
		
		newAnimal.m_pureBread = this.m_pureBread;
		newAnimal.m_pureBreadData = this.m_pureBreadData.clonePurebredData();
		newAnimal.m_imageFiles = new String[this.m_imageFiles.length];
		for (int i = 0; i < this.m_imageFiles.length; i++)
			newAnimal.m_imageFiles[i] = this.m_imageFiles[i];
		newAnimal.m_imageIndex = this.m_imageIndex;

		newAnimal.m_description = this.m_description;
		newAnimal.m_raised = m_raised;
		newAnimal.m_isDirty = this.m_isDirty;
		newAnimal.m_timeStamp = m_timeStamp;
		// The type manager is shared with the copy, not duplicated.
		newAnimal.m_entityTypeManager = this.m_entityTypeManager;
		
		newAnimal.m_weaningDate = this.m_weaningDate.cloneDate();
		newAnimal.m_yearlingDate = this.m_yearlingDate.cloneDate();
		newAnimal.m_weaningWeight = this.m_weaningWeight;
		newAnimal.m_yearlingWeight = this.m_yearlingWeight;
		newAnimal.m_markForSale = this.m_markForSale;
		newAnimal.m_color = this.m_color;
		
		newAnimal.m_animalEventData = new AnimalEvent[this.m_animalEventData.length];
		for (int i = 0; i < this.m_animalEventData.length; i++)
			newAnimal.m_animalEventData[i] = this.m_animalEventData[i].cloneAnimalEvent();

		newAnimal.m_animalIDRecordData = new AnimalIDRecord[this.m_animalIDRecordData.length];

		for (int i = 0; i < this.m_animalIDRecordData.length; i++)
			newAnimal.m_animalIDRecordData[i] = this.m_animalIDRecordData[i].cloneAnimalIDRecord();
		
		newAnimal.m_isTwin = this.m_isTwin;
		newAnimal.m_isStocker = this.m_isStocker;
		newAnimal.m_surrogateDamId = this.m_surrogateDamId;
		newAnimal.m_breederId = this.m_breederId;
		
		newAnimal.m_feedEvents = new FeedApplicationEvent[this.m_feedEvents.length];

		for (int i = 0; i < this.m_feedEvents.length; i++)
			newAnimal.m_feedEvents[i] = (FeedApplicationEvent) this.m_feedEvents[i].cloneFencedLocationEvent();
		
		newAnimal.m_group = this.m_group;
		
		newAnimal.m_changeHistory = this.m_changeHistory.cloneChangeHistory();
		newAnimal.m_isDirty = this.m_isDirty;

		return newAnimal;
	}
	

	/**
	 * Pulls in the values of the parent entity into this entity.  This is used for converting
	 * entities of different versions into others.
	 * @param previousVersion the entity to take values from.
	 */
	public void convertFromPrevious(ParentEntity previousVersion)
	{
		// The caller must pass a WildlifeAnimal_v16; any other type fails the cast with a
		// ClassCastException.
		WildlifeAnimal_v16 othAnimal = (WildlifeAnimal_v16) previousVersion;
		// Concatenating with "" turns a null id into the text "null" instead of leaving the field
		// null.
		m_uniqueId = "" + othAnimal.m_uniqueId;
		m_markAnimal = othAnimal.m_markAnimal;
		m_displayName = othAnimal.m_displayName;
		m_brisketTag = othAnimal.m_brisketTag;
		m_tattoo = othAnimal.m_tattoo;
		m_plasticEarTag = othAnimal.m_plasticEarTag;
		m_metalEarTag = othAnimal.m_metalEarTag;
		m_name = othAnimal.m_name;
		m_breed = "" + othAnimal.m_breed;
		m_birthDate = othAnimal.m_birthDate;
		m_birthWeight = othAnimal.m_birthWeight;
		m_status = othAnimal.m_status;
		// Unlike cloneEntity, arrays and dates here are shared with the previous version, not
		// copied.
		m_notes = othAnimal.m_notes;
		m_gender = othAnimal.m_gender;
		m_birthEase = othAnimal.m_birthEase;
		m_horns = othAnimal.m_horns;
		m_damId = "" + othAnimal.m_damId;
		m_sireId = "" + othAnimal.m_sireId;
		m_pureBread = othAnimal.m_pureBread;
		// Purebred data still in the v1 format is upgraded into a new DefaultPurebredData; any
		// other kind is kept as the same object.
		if (othAnimal.m_pureBreadData instanceof DefaultPurebredData_v1)
		{
			m_pureBreadData = new DefaultPurebredData();
			m_pureBreadData.convertFromPrevious(othAnimal.m_pureBreadData);
		}
		else
			m_pureBreadData = othAnimal.m_pureBreadData;
		m_markForSale = othAnimal.m_markForSale;
		m_description = othAnimal.m_description;
		m_raised = othAnimal.m_raised;
		m_weaningDate = othAnimal.m_weaningDate;
		m_yearlingDate = othAnimal.m_yearlingDate;
		m_weaningWeight = othAnimal.m_weaningWeight;
		m_yearlingWeight = othAnimal.m_yearlingWeight;
		m_gestationData = othAnimal.m_gestationData;
		m_color = othAnimal.m_color;
		
		m_animalEventData = othAnimal.m_animalEventData;
		m_animalIDRecordData = othAnimal.m_animalIDRecordData;
		m_isTwin = othAnimal.m_isTwin;
		m_isStocker = othAnimal.m_isStocker;
		m_surrogateDamId = "" + othAnimal.m_surrogateDamId;
		m_breederId = "" + othAnimal.m_breederId;
		m_feedEvents = othAnimal.m_feedEvents;
		m_imageFiles = othAnimal.m_imageFiles;
		m_imageIndex = othAnimal.m_imageIndex;
		
		// Called after the event data has been taken over so it works on this animal's events.
		fixSaleEvents();
		// The previous version has no group or change history, so they start empty. The animal is
		// marked dirty so the converted record gets saved.
		m_group = "";
		m_changeHistory = new ChangeHistory();
		m_isDirty = true;
		m_entityTypeManager = new WildlifeAnimalTypeManager();
	}

	/**
	 * Goes through and referenced objects and decrements their internal reference counts.
	 */
	public void decrementReferencedEntities()
	{
		if (getSire() != null)
			getSire().decrementCount();
		if (getDam() != null)
			getDam().decrementCount();
		if (getBreed() != null)
			getBreed().decrementCount();
		for (int i = 0; i < m_animalEventData.length; i++)
			m_animalEventData[i].decrementReferencedEntities();
		for (int i = 0; i < m_animalIDRecordData.length; i++)
			if (m_animalIDRecordData[i].getOwner() != null)
				m_animalIDRecordData[i].getOwner().decrementCount();
		for (int i = 0; i < m_gestationData.length; i++)
			if (m_gestationData[i].getSire() != null)
				m_gestationData[i].getSire().decrementCount();
	}

	/**
	 * Goes through and referenced objects and increments their internal reference counts.
	 */
	public void incrementReferencedEntities()
	{
		if (getSire() != null)
			getSire().incrementCount();
		if (getDam() != null)
			getDam().incrementCount();
		if (getBreed() != null)
			getBreed().incrementCount();
		for (int i = 0; i < m_animalEventData.length; i++)
			m_animalEventData[i].incrementReferencedEntities();
		for (int i = 0; i < m_animalIDRecordData.length; i++)
			if (m_animalIDRecordData[i].getOwner() != null)
				m_animalIDRecordData[i].getOwner().incrementCount();
		for (int i = 0; i < m_gestationData.length; i++)
			if (m_gestationData[i].getSire() != null)
				m_gestationData[i].getSire().incrementCount();
	}

	/**
	 * When the animal has no breed, it falls back to the default purebred data.
	 */
	private PurebredData createPurebredData()
	{
		if (getBreed() == null)
			return new DefaultPurebredData();
		return getBreed().createPurebredData();
	}

	/**
	 * Adds the calendar events of this animal (notes, birth, animal events and
	 * expected calvings) that fall in the given month to the holder.
	 * @param holder the holder the events are added to.
	 * @param year the year of the month.
	 * @param month the month (1 to 12).
	 */
	@Override
    public void addCalendarEventsForMonth(TransientEventHolder holder, int year, int month)
	{
		for (int i = 0; i < m_notes.length; i++)
		{
			if (m_notes[i].getDate().getYear() == year && m_notes[i].getDate().getMonth() == month)
				holder.add(new NoteCalendarEvent(this, m_notes[i]));
		}
		if (m_birthDate.getYear() == year && m_birthDate.getMonth() == month)
			holder.add(new CalveCalendarEvent(m_birthDate, m_displayName));

		Date nextMonth = new Date();
		nextMonth.setYear(year);
		nextMonth.setMonth(month + 1);
		// December wraps to January of the next year, so the month after 12/2023 is 1/2024 rather
		// than month 13.
		if (month == 12)
		{
			nextMonth.setYear(year + 1);
			nextMonth.setMonth(1);
		}
		nextMonth.setDay(1);
		
		// An animal born on or after the first day of the following month has no events to show
		// yet. A birth year of 0 means the birth date was never set, so the check is skipped.
		if (m_birthDate.getYear() != 0 && m_birthDate.isOnOrAfter(nextMonth))
			return;
		// Animals born more than 25 years before the requested year are treated as dead and get no
		// event, note-independent or gestation entries. For example, an animal born in 1990 is
		// skipped from 2016 on. Notes and the birth event above are still added.
		if (m_birthDate.getYear() != 0 && m_birthDate.getYear() + 25 < year) 
			 return; //assume the animal is dead
		
		for (int i = 0; i < m_animalEventData.length; i++)
		{
			// Each event is converted on its own, so one failing event is logged and skipped
			// without losing the rest of the month.
			try
			{
				AnimalEvent aniEvent = m_animalEventData[i];
	
				if (aniEvent.getEventDate().getMonth() == month && aniEvent.getEventDate().getYear() == year)
				{
					// Order matters only if one event class extends another: the first matching
					// instanceof wins. Event types not listed here produce no calendar entry.
					if (aniEvent instanceof SellAnimalEvent)
						holder.add(new SellCalendarEvent(this, (SellAnimalEvent) aniEvent));
					else if (aniEvent instanceof PurchaseAnimalEvent)
						holder.add(new BuyCalendarEvent(this, (PurchaseAnimalEvent) aniEvent));
					else if (aniEvent instanceof AnimalDeathEvent)
						holder.add(new DeathCalendarEvent(aniEvent.getEventDate(), this.getDisplayName()));
					else if (aniEvent instanceof TreatAnimalEvent)
						holder.add(new TreatCalendarEvent(this, (TreatAnimalEvent) aniEvent));
					else if (aniEvent instanceof ParasiteTestsEvent)
						holder.add(new ParasiteCalendarEvent(this, (ParasiteTestsEvent) aniEvent));
					else if (aniEvent instanceof ReminderEvent)
						holder.add(new AnimalReminderCalendarEvent(this, (ReminderEvent) aniEvent));
					else if (aniEvent instanceof AIAnimalEvent)
						holder.add(new AICalendarEvent(this, (AIAnimalEvent) aniEvent));
					else if (aniEvent instanceof EmbryoTransplantEvent)
						holder.add(new EmbryoTransplantCalendarEvent(this, (EmbryoTransplantEvent) aniEvent));
					else if (aniEvent instanceof CustomAnimalEvent)
						holder.add(new AnimalEventCalendarEvent(this, (CustomAnimalEvent) aniEvent));
				}
			}
			catch (Throwable e)
			{
				LogService.error(this, e, "Error generating Calendar Event Entries (Root Cause)...continueing...");
			}
		}
			
		for (int i = 0; i < m_gestationData.length; i++)
		{
			if (m_gestationData[i].getActualCalveDate().getYear() == 0)
			{
				// Only gestations with no recorded calving (actual calve date year 0) get an
				// expected-calving reminder; the estimate is recalculated from this animal and its
				// breed each time.
				try
				{
					m_gestationData[i].calculateValues(this, getBreed());
					Date estCalveDate = m_gestationData[i].getEstimatedCalveDate();
					if (estCalveDate.getMonth() == month && estCalveDate.getYear() == year)
					{
						String secondaryText = UIConstants.loadString("S_EXPECTED_TO_CALVE_SUBTEXT", getDisplayName());
						holder.add(new ReminderCalendarEvent(estCalveDate, secondaryText));
					}
				}
				catch (Throwable e)
				{
					LogService.error(this, e, "Error calculating gestation reminders (Root Cause)...continueing...");
				}
			}
		}
	}

	/**
	 * Determines whether the search string is contained by this animal.
	 * @param search the searching string.
	 * @return true if this object meets the search criteria false otherwise.
	 */
    public boolean containsString(String search)
	{
		// A null search never matches. Both sides are lower-cased, so matching ignores case.
		if (search == null)
			return false;
		String searchIn = createSearchString();
		if (searchIn.indexOf(search.toLowerCase()) != -1)
			return true;
		return false;
	}

	/**
	 * Fields are joined with no separator, so a search can match across the boundary of two
	 * adjacent values. getBreed() must not be null here, or this throws a NullPointerException.
	 */
	protected String createSearchString()
	{
		StringBuffer search = new StringBuffer();
		search.append(m_displayName);
		search.append(m_brisketTag);
		search.append(m_tattoo);
		search.append(m_plasticEarTag);
		search.append(m_metalEarTag);
		search.append(m_name);
		search.append(getBreed().getDisplayName());
		search.append(RanchCalculator.getDateString(m_birthDate));
		search.append(m_birthWeight);
		search.append(UIConstants.loadGenderString(m_gender));
		search.append(m_birthEase);
		search.append(UIConstants.loadHornsString(m_horns));
		search.append(m_description);
		
		search.append(RanchCalculator.getDateString(m_weaningDate));
		search.append(m_weaningWeight);
		search.append(RanchCalculator.getDateString(m_yearlingDate));
		search.append(m_yearlingWeight);

		
		search.append(m_color);
		if (m_isTwin)
			search.append("twin");
		if (m_pureBread)
			search.append("purebred");
		if (m_raised)
			search.append("raised");
		if (m_markForSale)
			search.append("marked for sale");
		for (int i = 0; i < m_notes.length; i++)
		{
			search.append(m_notes[i].getSubject());
			search.append(m_notes[i].getText());
			search.append(RanchCalculator.getDateString(m_notes[i].getDate()));
		}
		
		for (int i = 0; i < m_animalEventData.length; i++)
			search.append(m_animalEventData[i].createSearchString());
		
		for (int i = 0; i < m_animalIDRecordData.length; i++)
		{
			search.append(m_animalIDRecordData[i].getCountry());
			search.append(m_animalIDRecordData[i].getID());
			search.append(m_animalIDRecordData[i].getNormalizedID());
			if (m_animalIDRecordData[i].getOwner() != null)
				search.append(m_animalIDRecordData[i].getOwner().getDisplayName());
			search.append(RanchCalculator.getDateString(m_animalIDRecordData[i].getEndDate()));
			search.append(RanchCalculator.getDateString(m_animalIDRecordData[i].getStartDate()));
		}
		
		WildlifeAnimal otherAni = getSire();
		
		if (otherAni != null)
			search.append(otherAni.getDisplayName());
		otherAni = getDam();
		if (otherAni != null)
			search.append(otherAni.getDisplayName());
		
		return search.toString().toLowerCase();

	}

	/**
	 * @see AnimalType.getDaysToAdult
	 */
	@Override
    public int getDaysToAdult()
	{
		Breed breed = getBreed();
		
		// When no breed is set, 365 days is used as the period to adulthood.
		if (breed == null)
			return 365;
		else
			return breed.getYearlingPeriod();
	}

	/**
	 * @see AnimalType.appendImageNames
	 */
	@Override
    public void appendImageNames(Vector<String> images)
	{
		for (int i = 0; i < m_imageFiles.length; i++)
			images.add(m_imageFiles[i]);
	}

	/**
	 * @see AnimalType.appendMissingImageNames
	 */
	@Override
    public void appendMissingImageNames(Vector<String> images)
	{
		for (int i = 0; i < m_imageFiles.length; i++)
		{
			// An empty full path marks an image file that cannot be found.
			if (RanchCalculator.getFullImagePath(m_imageFiles[i]).equals(""))
				images.add(m_imageFiles[i]);
		}
	}



	/**
	 * "-1" is the value used for an id or reference that is not set.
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
	/**
	 * A Date whose year is 0 means the date has not been entered.
	 */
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
	/**
	 * Stays null until it is set or converted, and cloneEntity depends on it not being null.
	 */
	private PurebredData m_pureBreadData = null;
	
	private boolean m_markForSale = false;
	
	private String m_description = "";
	
	/**
	 * Was this animal raised on the ranch
	 */
	private boolean m_raised = true;
	/**
	 * When was this animal weaned
	 */
	private Date m_weaningDate = new Date();
	/**
	 * When was this animal marked a yearling
	 */
	private Date m_yearlingDate = new Date();
	/**
	 * The weaning weight of this animal
	 */
	private String m_weaningWeight = "";
	/**
	 * The yearling weight of this animal
	 */
	private String m_yearlingWeight = "";
	/**
	 * The animals color
	 */
	private String m_color = "";
	/**
	 * The events recorded for this animal.
	 */
	private AnimalEvent[] m_animalEventData = new AnimalEvent[0];
	/**
	 * The Animal ID Records for an animal.
	 */
	private AnimalIDRecord[] m_animalIDRecordData = new AnimalIDRecord[0]; 
	/**
	 * Is this animal a twin
	 */
	private boolean m_isTwin = false;
	/**
	 * Is this animal grazed on the ranch, then sold as a
	 * stocker.
	 */
	private boolean m_isStocker = false;
	/**
	 * The surrogate dam of this animal, is none return "-1"
	 */
	String m_surrogateDamId = "-1";
	/**
	 * What animal bred the dam of this animal
	 */
	private String m_breederId = "-1";
	/**
	 * The location events for this animal (created by the location list).
	 */
	private FeedApplicationEvent[] m_feedEvents = new FeedApplicationEvent[0];
	/**
	 * The images associated to this animal.
	 */
	private String[] m_imageFiles = new String[0];
	/**
	 * The index of the default image.
	 */
	private int m_imageIndex = 0;
	/**
	 * The group this animal is in.
	 */
	String m_group = "";
	
	/**
	 * Not copied from a previous version; convertFromPrevious replaces it with a new, empty
	 * history.
	 */
	ChangeHistory m_changeHistory = new ChangeHistory();
	
	/**
	 * The timestamp this animal was updated.
	 */
	private long m_timeStamp = 0;
	/**
	 * is this animal dirty (update on the server side).
	 */
	private boolean m_isDirty = true;
	
	/**
	 * the type manager for Wildlife Animals.
	 */
	private WildlifeAnimalTypeManager m_entityTypeManager = null;
	
	private String m_tempOwner = "-1";
	
	
}
