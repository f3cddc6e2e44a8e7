/*
 * Turns a desktop swine animal record into a compact object for the handheld side and moves it
 * through a waba DataStream. The copy constructor uses the current year to mark the animal active
 * or inactive. An active animal carries full identity data, notes, events, ID records, one move
 * record for its current location and, for females, due-date windows. An inactive one keeps only
 * id, display name, birth date, gender and breed. writeObjectPDA and readObjectPDA must handle
 * fields in the same order: the active flag comes first and picks the layout, and the record
 * position comes last; cloneEntity deep-copies the same subset.
 */
package com.renriRo.ranchManager.data.conduit.swine;

import com.renriRo.ranchManager.data.conduit.location.LocationIDPDA;
import com.renriRo.ranchManager.data.conduit.location.MoveRecordPDA;
import com.renriRo.ranchManager.data.conduit.model.DatePDA;
import com.renriRo.ranchManager.data.conduit.model.EntityPDA;
import com.renriRo.ranchManager.data.conduit.model.JournalEntryPDA;
import com.renriRo.ranchManager.data.location.LocationEntityTypeManager;
import com.renriRo.ranchManager.data.location.Resident;
import com.renriRo.ranchManager.data.location.ResidentID;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.swine.AIAnimalEvent;
import com.renriRo.ranchManager.data.swine.AnimalEvent;
import com.renriRo.ranchManager.data.swine.AnimalIDRecord;
import com.renriRo.ranchManager.data.swine.EmbryoTransplantEvent;
import com.renriRo.ranchManager.data.swine.SwineAnimal;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.GregorianCalendar;
import java.util.Vector;

import waba.io.DataStream;

public class SwineAnimalPDA
	implements EntityPDA
{

	/** Default Constructor */
	public SwineAnimalPDA()
	{
	}

	/** Copy Constructor */
	public SwineAnimalPDA(SwineAnimal initValue)
	{
		// One snapshot of today drives three things: the year tests, the current-location lookup,
		// and the filter that drops due-date windows already over.
		Date today = RanchCalculator.calendarToDate(new GregorianCalendar());
		int currentYear = today.getYear();

		
		// All four year checks must pass for the full record; failing any one (not managed, not in
		// the herd, sold or died this year) takes the reduced inactive branch.
		if(initValue.isManagedForYear(currentYear)
				&& initValue.isInHeard(currentYear)
				&& !initValue.isSoldInYear(currentYear)
				&& !initValue.hasDiedInYear(currentYear))
		{
			/* active animal */
			m_uniqueId = Long.parseLong(initValue.getUniqueId());
			// Nothing in this branch is caught, so a missing breed, owner or purebred data, or a
			// non-numeric id in any Long.parseLong call, makes the constructor throw.
			m_markAnimal = initValue.getMarkAnimal();
			m_displayName = initValue.getDisplayName();
			m_brisketTag = initValue.getBrisketTag();
			m_tattoo = initValue.getTattoo();
			m_markings = initValue.getMarkings();
			m_microchip = initValue.getMicrochip();
			m_brand = initValue.getBrand();
			m_passport = initValue.getPassport();
			m_name = initValue.getName();
			m_breed = Long.parseLong(initValue.getBreed().getUniqueId());
			Owner breeder = initValue.getBreeder();
			// The breeder is optional; with none, m_breederId keeps its default of -1.
			if(breeder != null)
				m_breederId = Long.parseLong(initValue.getBreeder().getUniqueId());
			m_birthDate = new DatePDA(initValue.getBirthDate());
			m_birthWeight = initValue.getBirthWeight();
			m_gender = (byte)initValue.getGender();
			m_birthEase = initValue.getBirthEase();
			m_ownerId = Long.parseLong(initValue.getOwner().getUniqueId());
			// Dam, sire and surrogate dam ids come in as strings and are stored as longs for the
			// stream.
			m_damId = Long.parseLong(initValue.getDamId());
			m_sireId = Long.parseLong(initValue.getSireId());
			m_pureBread = initValue.isPurebred();
			m_markForSale = initValue.getMarkForSale();
			m_description = initValue.getDescription();
			m_raised = initValue.isRaised();
			m_weaningDate = new DatePDA(initValue.getWeaningDate());
			m_yearlingDate = new DatePDA(initValue.getYearlingDate());
			m_weaningWeight = initValue.getWeaningWeight();
			m_yearlingWeight = initValue.getYearlingWeight();
			m_color = initValue.getColor();
			m_isTwin = initValue.isTwin();
			m_surrogateDamId = Long.parseLong(initValue.getSurrogateDamId());
			m_isActiveAnimal = true;
			// Null means no residence on today's date; the location then reads "N/A" and
			// m_moveRecords stays an empty array.
			ResidentID locationValue = initValue.getCurrentLocation(today);
			if(locationValue != null)
			{
				// Joins the area and fenced-location display names with a slash, e.g. "North
				// Field" and "Pen 3" give "North Field/Pen 3".
				m_currentLocation = locationValue.getLocation().getDisplayName() + "/" + locationValue.getFencedLocation().getDisplayName();

				// Only the residence current today is sent, as one move record dated from the day
				// that residence began.
				m_moveRecords = new MoveRecordPDA[1];
				m_moveRecords[0] = new MoveRecordPDA();
				m_moveRecords[0].m_moveDate = new DatePDA(locationValue.getResident().getStartDate());
				m_moveRecords[0].m_locationID = new LocationIDPDA();
				m_moveRecords[0].m_locationID.m_areaID = Long.parseLong(locationValue.getLocationID());
				// A fenced location id may carry a suffix after a colon; only the part before the
				// first colon is parsed, so "12:3" stores 12 while "12" stores 12 directly.
				if(locationValue.getFencedLocationID().indexOf(':') >= 0)
				{
					String strippedValue = locationValue.getFencedLocationID().substring(0,locationValue.getFencedLocationID().indexOf(':'));
					m_moveRecords[0].m_locationID.m_fencedLocationID = Long.parseLong(strippedValue);
				}
				else
					m_moveRecords[0].m_locationID.m_fencedLocationID = Long.parseLong(locationValue.getFencedLocationID());

				// Status 2 is the same value m_recordStatus starts with.
				m_moveRecords[0].m_recordStatus = 2;
			}
			else
				m_currentLocation = "N/A";

			// Notes are converted one to one, so the array length matches the source.
			JournalEntry[] notes = initValue.getNotes();
			m_notes = new JournalEntryPDA[notes.length];
			for(int idx=0; idx < notes.length; idx++)
				m_notes[idx] = new JournalEntryPDA(notes[idx]);

			// Each event is converted on its own; one that fails is logged and skipped, so one bad
			// event does not lose the whole animal, and m_animalEventData may end up shorter than
			// the source list.
			AnimalEvent[] events = initValue.getAnimalEventData();
			Vector pdaEvents = new Vector(events.length);
			for(int idx=0; idx < events.length; idx++)
			{
				try
				{
					pdaEvents.add(AnimalEventPDA.convertFromPCEvent(events[idx]));
				}
				catch(Throwable exc)
				{
					LogService.error(this,exc,"Could not Export event to PDA:");
				}
			}
			// Copies the Vector into a typed array, since the stream code and clone work on
			// arrays.
			m_animalEventData = new AnimalEventPDA[pdaEvents.size()];
			for(int idx=0; idx < pdaEvents.size(); idx++)
				m_animalEventData[idx] = (AnimalEventPDA)pdaEvents.get(idx);
			
			AnimalIDRecord[] idRecords = initValue.getAnimalIDRecordData();
			m_animalIDRecordData = new AnimalIDRecordPDA[idRecords.length];
			for(int idx=0; idx < idRecords.length; idx++)
				m_animalIDRecordData[idx] = new AnimalIDRecordPDA(idRecords[idx]);

			m_registrationNumber = initValue.getPurebredData().getRegistrationNumber();
			
			// Gender value 1 (also the field default) gets two lists of expected farrowing
			// windows; other genders keep empty arrays.
			if(m_gender == 1)	//If female, let's grab some important dates
			{
				/* Calculate AI DueDates */
				SortedVector aiDueDateData = new SortedVector();
				// Every window is compared with today so that only windows not yet over are kept.
				DatePDA todayPDA = new DatePDA(today);
				// For an AI event, the due date is the event date plus the breed's gestation
				// period, and the window spans 30 days either side. With a 114-day gestation and
				// AI on day 0, due is day 114 and the window runs from day 84 to day 144.
				for(int idx=0; idx < initValue.getAnimalEventData().length; idx++)
				{
					if(initValue.getAnimalEventData()[idx] instanceof AIAnimalEvent)
					{
						Date eventDate = initValue.getAnimalEventData()[idx].getEventDate();
						eventDate = RanchCalculator.addDays(initValue.getBreed().getGestationPeriod(),eventDate);
						DueDateRecordPDA dueDateRecord = new DueDateRecordPDA();
						dueDateRecord.m_endDate = new DatePDA(RanchCalculator.addDays(30,eventDate));
						dueDateRecord.m_startDate = new DatePDA(RanchCalculator.addDays(-30,eventDate));
						dueDateRecord.m_sireId = Long.parseLong(((AIAnimalEvent)initValue.getAnimalEventData()[idx]).getSire().getUniqueId());
						dueDateRecord.m_sireName = ((AIAnimalEvent)initValue.getAnimalEventData()[idx]).getSire().getUniqueDisplayName();
						// isOnOrBefore against the end date drops windows that already ended; kept
						// records go in the order SortedVector keeps.
						if(todayPDA.isOnOrBefore(dueDateRecord.m_endDate))
							aiDueDateData.addSortedElement(dueDateRecord);
					}
					else if(initValue.getAnimalEventData()[idx] instanceof EmbryoTransplantEvent)
					{
						// An embryo transplant builds the same plus or minus 30 day window as AI,
						// and also records the donor dam's id.
						Date eventDate = initValue.getAnimalEventData()[idx].getEventDate();
						eventDate = RanchCalculator.addDays(initValue.getBreed().getGestationPeriod(),eventDate);
						DueDateRecordPDA dueDateRecord = new DueDateRecordPDA();
						dueDateRecord.m_endDate = new DatePDA(RanchCalculator.addDays(30,eventDate));
						dueDateRecord.m_startDate = new DatePDA(RanchCalculator.addDays(-30,eventDate));
						dueDateRecord.m_sireId = Long.parseLong(((EmbryoTransplantEvent)initValue.getAnimalEventData()[idx]).getSire().getUniqueId());
						dueDateRecord.m_sireName = ((EmbryoTransplantEvent)initValue.getAnimalEventData()[idx]).getSire().getUniqueDisplayName();
						dueDateRecord.m_damId = Long.parseLong(((EmbryoTransplantEvent)initValue.getAnimalEventData()[idx]).getDam().getUniqueId());
						if(todayPDA.isOnOrBefore(dueDateRecord.m_endDate))
							aiDueDateData.addSortedElement(dueDateRecord);
					}
				}
				// The AI and transplant windows end up in m_aiDateRecords, apart from the
				// exposure-based windows built next.
				m_aiDateRecords = new DueDateRecordPDA[aiDueDateData.size()];
				for(int idx=0; idx < aiDueDateData.size(); idx++)
					m_aiDateRecords[idx] = (DueDateRecordPDA)aiDueDateData.get(idx);				
				
				/* Calculate My DueDates */
				SortedVector dueDateData = new SortedVector();
				// Parsing and re-appending the id gives its plain numeric form, e.g. "007" becomes
				// "7", before pen residency history is fetched for the swine category.
				Resident[] residentHistory = LocationEntityTypeManager.getResidentHistoryForAnimal(Long.parseLong(initValue.getUniqueId())+"","SwineAnimalCategory");
				for(int idx=0; idx < residentHistory.length; idx++)
				{
					// A residency is still relevant until gestation plus 30 days after it ended.
					DatePDA endDate = new DatePDA(RanchCalculator.addDays(initValue.getBreed().getGestationPeriod()+30,residentHistory[idx].getEndDate()));
					// An end date whose year is 0 is treated as open-ended, so that residency is
					// always kept.
					if(todayPDA.isOnOrBefore(endDate) || residentHistory[idx].getEndDate().getYear() == 0) 	//make due dates that haven't ended only
					{
						// Each sire exposure during a kept residency gets its own window, with the
						// same end-date test applied per sire.
						Resident[] sires = residentHistory[idx].getSireExposure();
						for(int idx2=0; idx2 < sires.length; idx2++)
						{
							DatePDA sireEndDate = new DatePDA(RanchCalculator.addDays(initValue.getBreed().getGestationPeriod()+30,sires[idx2].getEndDate()));
							if(todayPDA.isOnOrBefore(sireEndDate) || sires[idx2].getEndDate().getYear() == 0)
							{
								DueDateRecordPDA dueDateRecord = new DueDateRecordPDA();
								// The window runs from the exposure start plus gestation minus 30
								// days to the exposure end plus gestation plus 30 days. For
								// exposure days 1 to 21 with a 114-day gestation, that gives days
								// 85 to 165.
								dueDateRecord.m_startDate = new DatePDA(RanchCalculator.addDays(initValue.getBreed().getGestationPeriod()-30,sires[idx2].getStartDate()));
								dueDateRecord.m_endDate = new DatePDA(RanchCalculator.addDays(initValue.getBreed().getGestationPeriod()+30,sires[idx2].getEndDate()));
								// If the exposure has no end (year 0), an empty DatePDA replaces
								// the computed end date.
								if(sires[idx2].getEndDate().getYear() == 0)
									dueDateRecord.m_endDate = new DatePDA(); //Set NULL date for unknown end date
								dueDateRecord.m_sireId = Long.parseLong(sires[idx2].getAnimalId());
								dueDateRecord.m_sireName = sires[idx2].getAnimal().getUniqueDisplayName();
								dueDateData.addSortedElement(dueDateRecord);
							}
						}
					}
				}
				// These exposure-based windows go in m_dueDateRecords, kept sorted as SortedVector
				// orders them.
				m_dueDateRecords = new DueDateRecordPDA[dueDateData.size()];
				for(int idx=0; idx < dueDateData.size(); idx++)
					m_dueDateRecords[idx] = (DueDateRecordPDA)dueDateData.get(idx);
			}
		}
		else
		{
			/* inactive animal */
			m_uniqueId = Long.parseLong(initValue.getUniqueId());
			// Inactive animals fill only the fields the inactive stream layout writes; everything
			// else keeps its default.
			m_displayName = initValue.getDisplayName();
			m_birthDate = new DatePDA(initValue.getBirthDate());
			m_gender = (byte)initValue.getGender();
			m_breed = Long.parseLong(initValue.getBreed().getUniqueId());
			m_isActiveAnimal = false;
		}
		
		/* boiler plate */
		m_timeStamp = (new GregorianCalendar()).getTimeInMillis();
	}
		
	/** Accessors */
	public int getRecordPosition() { return m_recordPosition; }
	public String getDisplayName() { return m_displayName; }
	public long getUniqueId() { return m_uniqueId; }
	/**
	 * Deep-copies dates and array elements through their own clone methods and shares strings.
	 * Which fields are copied follows m_isActiveAnimal, matching what the constructor and stream
	 * fill.
	 */
	public EntityPDA cloneEntity()
	{
		SwineAnimalPDA clone = new SwineAnimalPDA();
		
		if(m_isActiveAnimal)
		{
			clone.m_uniqueId = m_uniqueId;
			clone.m_markAnimal = m_markAnimal;
			clone.m_displayName = m_displayName;
			clone.m_brisketTag = m_brisketTag;
			clone.m_tattoo = m_tattoo;
			clone.m_markings = m_markings;
			clone.m_microchip = m_microchip;
			clone.m_brand = m_brand;
			clone.m_passport = m_passport;
			clone.m_name = m_name;
			clone.m_breed = m_breed;
			clone.m_breederId = m_breederId;
			clone.m_birthDate = m_birthDate.cloneDate();
			clone.m_birthWeight = m_birthWeight;
			clone.m_gender = m_gender;
			clone.m_birthEase = m_birthEase;
			clone.m_ownerId = m_ownerId;
			clone.m_damId = m_damId;
			clone.m_sireId = m_sireId;
			clone.m_pureBread = m_pureBread;
			clone.m_markForSale = m_markForSale;
			clone.m_description = m_description;
			clone.m_raised = m_raised;
			clone.m_weaningDate = m_weaningDate.cloneDate();
			clone.m_yearlingDate = m_yearlingDate.cloneDate();
			clone.m_weaningWeight = m_weaningWeight;
			clone.m_yearlingWeight = m_yearlingWeight;
			clone.m_color = m_color;
			clone.m_isTwin = m_isTwin;
			clone.m_surrogateDamId = m_surrogateDamId;
			clone.m_isActiveAnimal = m_isActiveAnimal;
			clone.m_currentLocation = m_currentLocation;
			
			// Copying in the active branch assumes every array is non-null; the field defaults and
			// readObjectPDA both give at least empty arrays.
			clone.m_notes = new JournalEntryPDA[m_notes.length];
			for(int idx=0; idx < m_notes.length; idx++)
				clone.m_notes[idx] = (JournalEntryPDA)m_notes[idx].cloneEntry();

			clone.m_animalEventData = new AnimalEventPDA[m_animalEventData.length];
			for(int idx=0; idx < m_animalEventData.length; idx++)
				clone.m_animalEventData[idx] = m_animalEventData[idx].cloneAnimalEvent();

			clone.m_animalIDRecordData = new AnimalIDRecordPDA[m_animalIDRecordData.length];
			for(int idx=0; idx < m_animalIDRecordData.length; idx++)
				clone.m_animalIDRecordData[idx] = m_animalIDRecordData[idx].cloneAnimalIDRecord();
			
			clone.m_registrationNumber = m_registrationNumber;
			clone.m_moveRecords = new MoveRecordPDA[m_moveRecords.length];
			for(int idx=0; idx < m_moveRecords.length; idx++)
				clone.m_moveRecords[idx] = m_moveRecords[idx].cloneMoveRecord();
			
			clone.m_dueDateRecords = new DueDateRecordPDA[m_dueDateRecords.length];
			for(int idx=0; idx < m_dueDateRecords.length; idx++)
				clone.m_dueDateRecords[idx] = m_dueDateRecords[idx].cloneDueDateRecord();

			clone.m_aiDateRecords = new DueDateRecordPDA[m_aiDateRecords.length];
			for(int idx=0; idx < m_aiDateRecords.length; idx++)
				clone.m_aiDateRecords[idx] = m_aiDateRecords[idx].cloneDueDateRecord();
		}
		else
		{
			clone.m_uniqueId = m_uniqueId;
			clone.m_displayName = m_displayName;
			clone.m_birthDate = m_birthDate.cloneDate();
			clone.m_isActiveAnimal = m_isActiveAnimal;
			clone.m_gender = m_gender;
			clone.m_breed = m_breed;
		}
		
		// Bookkeeping fields are copied whatever the active state, including m_isDirty, which the
		// stream never carries.
		clone.m_recordPosition = m_recordPosition;
		clone.m_recordStatus = m_recordStatus;
		clone.m_isDirty = m_isDirty;
		
		return clone;
	}
	public boolean isActive() { return m_isActiveAnimal; }

	/** EntityPDA Implementation */
	public boolean writeObjectPDA(DataStream dataStream)
	{
		try
		{
			// The flag goes first because readObjectPDA reads it to decide which of the two
			// layouts follows.
			dataStream.writeBoolean(m_isActiveAnimal);
			if(m_isActiveAnimal)
			{
				// The active layout order is fixed and must match readObjectPDA exactly; brand,
				// breeder or record status in a different spot would shift every later field.
				dataStream.writeLong(m_uniqueId);
				dataStream.writeBoolean(m_markAnimal);
				dataStream.writeString(m_displayName);
				dataStream.writeString(m_brisketTag);
				dataStream.writeString(m_tattoo);
				dataStream.writeString(m_markings);
				dataStream.writeString(m_microchip);
				dataStream.writeString(m_name);
				dataStream.writeLong(m_breed);
				m_birthDate.writeObjectPDA(dataStream);
				dataStream.writeString(m_birthWeight);
				dataStream.writeByte(m_gender);
				dataStream.writeString(m_birthEase);
				dataStream.writeLong(m_ownerId);
				dataStream.writeLong(m_damId);
				dataStream.writeLong(m_sireId);
				dataStream.writeBoolean(m_pureBread);
				dataStream.writeBoolean(m_markForSale);
				dataStream.writeString(m_description);
				dataStream.writeBoolean(m_raised);
				m_weaningDate.writeObjectPDA(dataStream);
				m_yearlingDate.writeObjectPDA(dataStream);
				dataStream.writeString(m_weaningWeight);
				dataStream.writeString(m_yearlingWeight);
				dataStream.writeString(m_color);
				dataStream.writeBoolean(m_isTwin);
				dataStream.writeLong(m_surrogateDamId);
				dataStream.writeLong(m_breederId);
				dataStream.writeString(m_currentLocation);
				dataStream.writeByte(m_recordStatus);
				
				// Each array is written as an int count followed by its elements, so the reader
				// can size its array before reading the elements.
				dataStream.writeInt(m_notes.length);
				for(int idx=0; idx < m_notes.length; idx++)
					m_notes[idx].writeObjectPDA(dataStream);

				dataStream.writeInt(m_animalIDRecordData.length);
				for(int idx=0; idx < m_animalIDRecordData.length; idx++)
					m_animalIDRecordData[idx].writeObjectPDA(dataStream);

				dataStream.writeInt(m_animalEventData.length);
				for(int idx=0; idx < m_animalEventData.length; idx++)
					m_animalEventData[idx].writeObjectPDA(dataStream);
								
				dataStream.writeString(m_registrationNumber);
				
				dataStream.writeInt(m_moveRecords.length);
				for(int idx=0; idx < m_moveRecords.length; idx++)
					m_moveRecords[idx].writeObjectPDA(dataStream);
				
				dataStream.writeInt(m_dueDateRecords.length);
				for(int idx=0; idx < m_dueDateRecords.length; idx++)
					m_dueDateRecords[idx].writeObjectPDA(dataStream);

				dataStream.writeInt(m_aiDateRecords.length);
				for(int idx=0; idx < m_aiDateRecords.length; idx++)
					m_aiDateRecords[idx].writeObjectPDA(dataStream);
				
				// Brand and passport come after all the arrays, not next to the other identity
				// strings; the reader expects them last.
				dataStream.writeString(m_brand);
				dataStream.writeString(m_passport);
			}
			else
			{
				// The inactive order is id, display name, birth date, record status, gender,
				// breed. Record status comes before gender here, unlike in the active layout.
				dataStream.writeLong(m_uniqueId);
				dataStream.writeString(m_displayName);
				m_birthDate.writeObjectPDA(dataStream);
				dataStream.writeByte(m_recordStatus);
				dataStream.writeByte(m_gender);
				dataStream.writeLong(m_breed);
			}
			// Record position ends both layouts, so the reader can pick it up after either branch.
			dataStream.writeInt(m_recordPosition);
		}
		catch(Throwable exc)
		{
			// Any exception returns false, and the stream may already hold part of the record.
			exc.printStackTrace();
			return false;
		}
		
		return true;
	}
	/**
	 * Reads back exactly the layout writeObjectPDA produces, replacing the object's fields in
	 * place.
	 */
	public boolean readObjectPDA(DataStream dataStream)
	{
		try
		{
			// This flag decides which field set follows, just as it did when writing.
			m_isActiveAnimal = dataStream.readBoolean();
			if(m_isActiveAnimal)
			{
				m_uniqueId = dataStream.readLong();
				m_markAnimal = dataStream.readBoolean();
				m_displayName = dataStream.readString();
				m_brisketTag = dataStream.readString();
				m_tattoo = dataStream.readString();
				m_markings = dataStream.readString();
				m_microchip = dataStream.readString();
				m_name = dataStream.readString();
				m_breed = dataStream.readLong();
				// A new DatePDA is made for each date before reading, so nested dates are never
				// shared with an earlier state or a clone.
				m_birthDate = new DatePDA();
				m_birthDate.readObjectPDA(dataStream);
				m_birthWeight = dataStream.readString();
				m_gender = dataStream.readByte();
				m_birthEase = dataStream.readString();
				m_ownerId = dataStream.readLong();
				m_damId = dataStream.readLong();
				m_sireId = dataStream.readLong();
				m_pureBread = dataStream.readBoolean();
				m_markForSale = dataStream.readBoolean();
				m_description = dataStream.readString();
				m_raised = dataStream.readBoolean();
				m_weaningDate = new DatePDA();
				m_weaningDate.readObjectPDA(dataStream);
				m_yearlingDate = new DatePDA();
				m_yearlingDate.readObjectPDA(dataStream);
				m_weaningWeight = dataStream.readString();
				m_yearlingWeight = dataStream.readString();
				m_color = dataStream.readString();
				m_isTwin = dataStream.readBoolean();
				m_surrogateDamId = dataStream.readLong();
				m_breederId = dataStream.readLong();
				m_currentLocation = dataStream.readString();
				m_recordStatus = dataStream.readByte();
				
				// The array is sized from the count read off the stream, and each element is then
				// read in turn.
				m_notes = new JournalEntryPDA[dataStream.readInt()];
				for(int idx=0; idx < m_notes.length; idx++)
				{
					m_notes[idx] = new JournalEntryPDA();
					m_notes[idx].readObjectPDA(dataStream);
				}

				m_animalIDRecordData = new AnimalIDRecordPDA[dataStream.readInt()];
				for(int idx=0; idx < m_animalIDRecordData.length; idx++)
				{
					m_animalIDRecordData[idx] = new AnimalIDRecordPDA();
					m_animalIDRecordData[idx].readObjectPDA(dataStream);
				}

				// Events are built by a factory that reads each streamed event itself, since each
				// entry may be a different event class.
				m_animalEventData = new AnimalEventPDA[dataStream.readInt()];
				for(int idx=0; idx < m_animalEventData.length; idx++)
					m_animalEventData[idx] = AnimalEventPDA.readStreamedEventData(dataStream);
			
				m_registrationNumber = dataStream.readString();
				
				m_moveRecords = new MoveRecordPDA[dataStream.readInt()];
				for(int idx=0; idx < m_moveRecords.length; idx++)
				{
					m_moveRecords[idx] = new MoveRecordPDA();
					m_moveRecords[idx].readObjectPDA(dataStream);
				}

				m_dueDateRecords = new DueDateRecordPDA[dataStream.readInt()];
				for(int idx=0; idx < m_dueDateRecords.length; idx++)
				{
					m_dueDateRecords[idx] = new DueDateRecordPDA();
					m_dueDateRecords[idx].readObjectPDA(dataStream);
				}

				m_aiDateRecords = new DueDateRecordPDA[dataStream.readInt()];
				for(int idx=0; idx < m_aiDateRecords.length; idx++)
				{
					m_aiDateRecords[idx] = new DueDateRecordPDA();
					m_aiDateRecords[idx].readObjectPDA(dataStream);
				}
				m_brand = dataStream.readString();
				m_passport = dataStream.readString();

			}
			else
			{
				// In the inactive layout, the fields not read here keep whatever values the object
				// already held, which are the defaults on a new object.
				m_uniqueId = dataStream.readLong();
				m_displayName = dataStream.readString();
				m_birthDate = new DatePDA();
				m_birthDate.readObjectPDA(dataStream);
				m_recordStatus = dataStream.readByte();
				m_gender = dataStream.readByte();
				m_breed = dataStream.readLong();
			}
			m_recordPosition = dataStream.readInt();
		}
		catch(Throwable exc)
		{
			// On failure this returns false, and the fields read before the error stay changed.
			exc.printStackTrace();
			return false;
		}
		
		return true;

	}
	
	/* Data Members */
	public long m_uniqueId = -1;
	public boolean m_markAnimal = false;
	public String m_displayName = "";
	public String m_brisketTag = "";
	public String m_tattoo = "";
	public String m_markings = "";
	public String m_microchip = "";
	public String m_name = "";
	public long m_breed = -1;
	public DatePDA m_birthDate = new DatePDA();
	public String m_birthWeight = "";
	/**
	 * Arrays default to empty, not null, so the loops in clone and write work on an object that
	 * was never filled.
	 */
	public JournalEntryPDA[] m_notes = new JournalEntryPDA[0];
	/**
	 * Defaults to 1, the gender value the constructor treats as female for due-date work.
	 */
	public byte m_gender = 1;
	public String m_birthEase = "";
	public long m_ownerId = -1;
	public long m_damId = -1;
	public long m_sireId = -1;
	public boolean m_pureBread = false;
	public boolean m_markForSale = false;
	public String m_description = "";
	public boolean m_raised = true;
	public DatePDA m_weaningDate = new DatePDA();
	public DatePDA m_yearlingDate = new DatePDA();
	public String m_weaningWeight = "";
	public String m_yearlingWeight = "";
	public String m_color = "";
	public AnimalEventPDA[] m_animalEventData = new AnimalEventPDA[0];
	public AnimalIDRecordPDA[] m_animalIDRecordData = new AnimalIDRecordPDA[0];
	public boolean m_isTwin = false;
	public long m_surrogateDamId = -1;
	public long m_breederId = -1;
	public String m_registrationNumber = "";
	public MoveRecordPDA[] m_moveRecords = new MoveRecordPDA[0];
	public DueDateRecordPDA[] m_dueDateRecords = new DueDateRecordPDA[0];
	public DueDateRecordPDA[] m_aiDateRecords = new DueDateRecordPDA[0];
	public String m_brand = "";
	public String m_passport = "";
	/**
	 * Starts true, so a default object takes the active branch when cloned or written.
	 */
	public boolean m_isActiveAnimal = true;
	
	public String m_currentLocation = "";
	/**
	 * Written to the stream in both layouts but only read back, never changed by this class.
	 */
	public byte m_recordStatus = 2;
	/**
	 * Defaults to -1; the value is written to and read from the stream, and copied on clone, but
	 * never assigned elsewhere here.
	 */
	public int m_recordPosition = -1;
	public long m_timeStamp = 0;
	/**
	 * Starts true and is copied on clone, but it is not part of the stream layout.
	 */
	public boolean m_isDirty = true;

}
