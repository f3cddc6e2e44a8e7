package com.renriRo.ranchManager.data.wildlife;

import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.ElementChangeRecord;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.ListElementChangeRecord;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.wildlife.UIConstants;

public class WildlifeAnimal implements AnimalType
{
	/**
	 * "-1" is the id value the change-tracking code treats as not yet assigned.
	 */
	private String m_uniqueId = "-1";
	private boolean	m_markAnimal = false;
	private String m_displayName = "";
	private Date m_birthDate = new Date();
	private JournalEntry[] m_notes = new JournalEntry[0];
	/**
	 * Gender 1 is the only value isHeiferForYear accepts.
	 */
	private int	m_gender = 1;
	private String m_birthEase = "";
	private int	m_horns = 0;
	private GestationData[] m_gestationData = new GestationData[0];
	private boolean	m_pureBread = false;
	private boolean m_markForSale = false;
	private Date m_weaningDate = new Date();
	private Date m_yearlingDate = new Date();
	private String m_weaningWeight = "";
	private String m_yearlingWeight = "";
	private String m_color = "";
	private AnimalEvent[] m_animalEventData = new AnimalEvent[0];
	private AnimalIDRecord[] m_animalIDRecordData = new AnimalIDRecord[0];
	private boolean	m_isTwin = false;
	private boolean	m_isStocker = false;
	ChangeHistory m_changeHistory = new ChangeHistory();
	private boolean m_isDirty = true;
	
	public GestationData getGestationRecordForYear(int year)
	{
		GestationData currentRecord = null;

		for(int idx=0; idx < m_gestationData.length; idx++)
		{
			// The estimated calve date depends on the breed, so it is recomputed before every
			// comparison rather than trusted from an earlier call.
			m_gestationData[idx].calculateEstDate(getBreed());

			// Operator precedence groups this as "year == Y" OR ("year == Y-1" AND month 12), so a
			// record whose estimated calve date falls in December of the prior year also counts
			// for the given year.
			if(	(m_gestationData[idx].getEstimatedCalveDate().getYear() == year) ||
				(m_gestationData[idx].getEstimatedCalveDate().getYear() == year - 1) &&
				(m_gestationData[idx].getEstimatedCalveDate().getMonth() == 12))		
			{
				if(currentRecord == null)
				{
					currentRecord = m_gestationData[idx];
				}
				else
				{
					// When several records match the year, the one with the latest breed date
					// wins; on equal breed dates the earlier array entry is kept.
					if(currentRecord.getBreedDate().isBefore(m_gestationData[idx].getBreedDate()))
					{
						currentRecord = m_gestationData[idx];
					}	
				}
			}
		}

		return(currentRecord);
	}
	
	public GestationData getGestationRecordForDate(Date birthDate)
	{
		GestationData currentRecord = null;
		
		// The scan runs from the end, so when more than one record accepts the birth date, the
		// last one in the array is returned.
		for(int idx=m_gestationData.length - 1; idx >= 0; idx--)
		{
			m_gestationData[idx].calculateEstDate(getBreed());
	
			if(m_gestationData[idx].isValidCalveDateForRecord(birthDate))
			{
				currentRecord = m_gestationData[idx];
				break;
			}
		}
	
		return(currentRecord);
	}

	/**
	 * Keeps the array ordered by breed date, assuming it was already ordered; a null record throws
	 * before the array is fully filled.
	 */
	public void insertGestationRecord(GestationData record)
	{
		GestationData[] oldGestationData = m_gestationData;
		m_gestationData = new GestationData[m_gestationData.length + 1];
		boolean inserted = false;

		for(int idx=0; idx < m_gestationData.length; idx++)
		{
			if(inserted == true)
			{
				// Once the record is placed, every remaining old entry shifts right by one slot.
				m_gestationData[idx] = oldGestationData[idx - 1];
				continue;
			}

			// Old entries are copied across while the new record's breed date is strictly after
			// theirs; the record goes in front of the first entry with an equal or later breed
			// date, so equal dates place the new one first.
			if((idx < oldGestationData.length) &&
			   (record.getBreedDate().isOnOrBefore(oldGestationData[idx].getBreedDate()) == false))
			{
				m_gestationData[idx] = oldGestationData[idx];
				continue;
			}

			// When no old entry has a later or equal breed date, this slot is the last one and the
			// record is appended.
			m_gestationData[idx] = record;
			inserted = true;
		}
		m_isDirty = true;
	}

	public void setGestationData(GestationData[] value)
	{
		// Removals are only recorded when the new array is shorter; a replacement of equal or
		// greater length that drops an old entry pushes no change record.
		if(value.length < m_gestationData.length)
		{
			for(int idx=0; idx < m_gestationData.length; idx++)
			{
				boolean found = false;
				for(int idx1=0; idx1 < value.length; idx1++)
				{
					if(m_gestationData[idx].getUniqueId().equals(value[idx1].getUniqueId()))
					{
						found = true;
						break;
					}
				}
				if(found == false)
				{
					// The 2 marks a removed list element; setOwner uses 1 for added or changed
					// elements.
					m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId,"m_gestationData",m_gestationData[idx].getUniqueId(),2, m_gestationData[idx].getBreedDate().toString()));
				}
			}
		}
		
		m_isDirty = true;
		m_gestationData = value;
	}

	public JournalEntry[] getNotes()
	{
		return(m_notes);
	}

	public void setNotes(JournalEntry[] notes)
	{
		if(notes.length < m_notes.length)
		{
			for(int idx=0; idx < m_notes.length; idx++)
			{
				boolean found = false;
				for(int idx1=0; idx1 < notes.length; idx1++)
				{
					if(m_notes[idx].getUniqueId().equals(notes[idx1].getUniqueId()))
					{
						found = true;
						break;
					}
				}
				if(found == false)
				{
					m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId,"m_notes",m_notes[idx].getUniqueId(),2, m_notes[idx].getDate().toString()));
				}
			}
		}
		
		m_isDirty = true;
		m_notes = notes;
	}

	@Override
	public void incrementCount()
	{
		// Reference counts live in the data category keyed by this animal's id, not in the object,
		// so changing the id moves the count.
		RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").incrementEntityRefCount(m_uniqueId);
	}

	@Override
	public void decrementCount()
	{
		RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").decrementEntityRefCount(m_uniqueId);
	}

	@Override
	public int getCount()
	{
		return((int)RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").getEntityRefCount(m_uniqueId));
	}

	@Override
	public int getGender()
	{
		return(m_gender);
	}

	public void setGender(int gender)
	{
		if(m_gender == gender)
		{
			return;
		}		
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,"m_gender"));
		m_isDirty = true;
		m_gender = gender;		
	}

	public String getBirthEase()
	{
		return(m_birthEase);
	}

	public void setBirthEase(String birthEase)
	{
		if(m_birthEase.equals(birthEase))
		{
			return;
		}		
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,"m_birthEase"));
		m_isDirty = true;
		m_birthEase = birthEase;		
	}

	public int getHorns()
	{
		return(m_horns);
	}

	public void setHorns(int horns)
	{
		if(m_horns == horns)
		{
			return;
		}		
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,"m_horns"));
		m_isDirty = true;
		m_horns = horns;		
	}

	@Override
	public String getUniqueId()
	{
		return(m_uniqueId);
	}

	@Override
	public void setUniqueId(String uniqueId)
	{
		m_uniqueId = uniqueId;
	}

	@Override
	public String getUniqueDisplayName()
	{
		// A birth year of 0 means no birth date is known, so a localized "not available" label is
		// shown instead.
		String birthYear = (m_birthDate.getYear() == 0 ? UIConstants.loadString("S_NA_LABEL") : "" + m_birthDate.getYear());

		return(m_displayName + " (" + UIConstants.loadString("S_BORN_LABEL") +  ": " + birthYear + ")");
	}

	@Override
	public String getDisplayName()
	{
		return(m_displayName);
	}

	public void setDisplayName(String displayName)
	{
		// The comparison and the stored value both use the trimmed name, so setting the same name
		// with extra spaces records no change.
		if(m_displayName.equals(displayName.trim()))
		{
			return;
		}		
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,"m_displayName"));
		m_isDirty = true;
		m_displayName = displayName.trim();
	}

	@Override
	public void pushDisplayNameChangeRecord()
	{
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,"m_displayName"));
		m_isDirty = true;		
	}

	public boolean isOwnerSet()
	{
		try
		{
			// Fast path assumes the initial event is first; an empty event array throws
			// ArrayIndexOutOfBoundsException here, which is not caught.
			InitialAnimalEvent event = (InitialAnimalEvent)m_animalEventData[0];
			// An owner id of "-1" means no owner has been chosen.
			if(event.getOwnerId().equals("-1") == false)
			{
				return(true);
			}
			else
			{
				return(false);
			}
		}
		catch(ClassCastException exc)
		{
			//
			// The initial event is not first in the list; search for it.
			//
			InitialAnimalEvent event = null;
			for(int idx=0; idx < m_animalEventData.length; idx++)
			{
				if(m_animalEventData[idx] instanceof InitialAnimalEvent)
				{	
					event = (InitialAnimalEvent)m_animalEventData[idx];
					break;
				}				
			}
			if((event != null) && (event.getOwnerId().equals("-1") == false))
			{
				return(true);
			}
			else
			{
				return(false);
			}				
		}
	}

	public Owner getOwner()
	{
		// An animal with no events gets an initial event with owner "0" so the cast below has an
		// element to work on.
		if(m_animalEventData.length == 0)
		{
			setOwner("0");
			m_isDirty = true;
		}
		
		try
		{
			InitialAnimalEvent event = (InitialAnimalEvent)m_animalEventData[0];
			if(event.getOwner() == null)
			{
				return(null);
			}
			else
			{
				return(event.getOwner());
			}
		}
		catch(ClassCastException exc)
		{
			//
			// The initial event is not first in the list; search for it and
			// create one if none exists.
			//
			InitialAnimalEvent event = null;
			for(int idx=0; idx < m_animalEventData.length; idx++)
			{
				if(m_animalEventData[idx] instanceof InitialAnimalEvent)
				{	
					event = (InitialAnimalEvent)m_animalEventData[idx];
					break;
				}				
			}
			if((event != null) && (event.getOwner() != null))
			{
				return(event.getOwner());
			}
			else
			{
				InitialAnimalEvent initEvent = new InitialAnimalEvent();
				initEvent.setEventDate(getBirthDate());
				// Called for its side effect on the new event; the returned owner is discarded.
				initEvent.getOwner();
				
				insertEvent(initEvent);

				try
				{
					// Persists the newly inserted initial event; if saving fails, null is returned
					// even though the event stays in memory.
					RanchManagerDataModel.getInstance().
						retrieveDataCategory("WildlifeAnimalCategory").updateEntity(this);
				}
				catch(Throwable exc1)
				{
					return(null);
				}

				return(initEvent.getOwner());
			}
		}
	}

	public void setOwner(String ownerId)
	{
		// Marked dirty even when the owner id is unchanged.
		m_isDirty = true;

		if(m_animalEventData.length == 0)
		{
			m_animalEventData = new AnimalEvent[1];			
			InitialAnimalEvent event = new InitialAnimalEvent();
			event.setEventDate(m_birthDate.cloneDate());
			// A change record is only pushed once the event has a real id; an event with id "-1"
			// is not logged.
			if(event.getUniqueId().equals("-1") == false)
			{
				m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId,
					"m_animalEventData",event.getUniqueId(),
					1,
					event.getEventType() + " on " + event.getEventDate().toString()));
			}
			m_animalEventData[0] = event;			
		}

		int idx = 0;
		// Only the first initial event found receives the owner; if none exists the method returns
		// without setting any owner.
		for(; idx < m_animalEventData.length; idx++)
		{
			if(m_animalEventData[idx] instanceof InitialAnimalEvent)
			{
				InitialAnimalEvent event = (InitialAnimalEvent)m_animalEventData[idx];
				event.setOwner(ownerId);
				if(event.getUniqueId().equals("-1") == false)
				{
					m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId,
						"m_animalEventData",event.getUniqueId(),
						1,
						event.getEventType() + " on " + event.getEventDate().toString()));
				}
				return;
			}
		}
	}

	public boolean isPurebred()
	{
		return(m_pureBread);
	}

	public void setPurebred(boolean pureBread)
	{
		if(m_pureBread == pureBread)
		{
			return;
		}		
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,"m_pureBread"));
		m_isDirty = true;
		m_pureBread = pureBread;
	}

	public boolean getMarkAnimal()
	{
		return(m_markAnimal);
	}

	public void setMarkAnimal(boolean value)
	{
		if(m_markAnimal == value)
		{
			return;
		}			
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,"m_markAnimal"));		
		m_isDirty = true;
		m_markAnimal = value;		
	}

	public boolean getMarkForSale()
	{
		return(m_markForSale);
	}

	public void setMarkForSale(boolean value)
	{
		if(m_markForSale == value)
		{
			return;
		}			
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,"m_markForSale"));		
		m_isDirty = true;
		m_markForSale = value;		
	}

	public Date getWeaningDate()
	{
		return(m_weaningDate);
	}

	public void setWeaningDate(Date value)
	{
		if(m_weaningDate.equals(value))
		{
			return;
		}			
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,"m_weaningDate"));		
		m_isDirty = true;
		m_weaningDate = value;		
	}

	public Date getYearlingDate()
	{
		return(m_yearlingDate);  
	}

	public void setYearlingDate(Date value)
	{
		if(m_yearlingDate.equals(value))
		{
			return;
		}			
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,"m_yearlingDate"));		
		m_isDirty = true;
		m_yearlingDate = value;		
	}

	public String getWeaningWeight()
	{
		return(m_weaningWeight);
	}

	public void setWeaningWeight(String value)
	{
		if(m_weaningWeight.equals(value))
		{
			return;
		}			
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,"m_weaningWeight"));		
		m_isDirty = true;
		m_weaningWeight = value;		
	}

	public String getYearlingWeight()
	{
		return(m_yearlingWeight);
	}

	public void setYearlingWeight(String value)
	{
		if(m_yearlingWeight.equals(value))
		{
			return;
		}			
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,"m_yearlingWeight"));		
		m_isDirty = true;
		m_yearlingWeight = value;		
	}

	public String getColor()
	{
		return(m_color);
	}

	public void setColor(String value)
	{
		if(m_color.equals(value))
		{
			return;
		}			
		// Unlike most setters, the value is stored before the dirty flag is set; the order has no
		// effect here.
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,"m_color"));
		m_color = value;		
		m_isDirty = true;
	}

	public AnimalEvent[] getAnimalEventData()
	{
		//
		// Make sure the initial event is first in the list, moving it there
		// or creating one if none exists.
		//
		if((m_animalEventData.length > 0) &&
		   !(m_animalEventData[0] instanceof InitialAnimalEvent))
		{
		 	int initIndex = -1;	
			for(int idx=0; idx < m_animalEventData.length; idx++)
			{
				if(m_animalEventData[idx] instanceof InitialAnimalEvent)
				{	
					initIndex = idx;
					break;
				}				
			}
			
			// initIndex is never 0 here because element 0 was already checked, so -1 alone leads
			// to creating a new event.
			if(initIndex > 0)
			{
				AnimalEvent[] oldEvents = m_animalEventData;
				m_animalEventData = new AnimalEvent[oldEvents.length];
				// Example: with events [A, B, Init, C], initIndex is 2 and the result is [Init, A,
				// B, C]; earlier events shift right by one and later ones keep their slot.
				m_animalEventData[0] = oldEvents[initIndex];
				for(int idx=0; idx < oldEvents.length; idx++)
				{
					if(idx < initIndex)
					{
						m_animalEventData[idx + 1] = oldEvents[idx];
						continue;
					}
					if(idx > initIndex)
					{
						m_animalEventData[idx] = oldEvents[idx];
						continue;
					}
				}
			}
			else
			{
				// No initial event exists, so one dated at the birth date is placed in front and
				// all existing events shift right by one.
				AnimalEvent[] oldEvents = m_animalEventData;
				m_animalEventData = new AnimalEvent[oldEvents.length + 1];
				m_animalEventData[0] = new InitialAnimalEvent();
				m_animalEventData[0].setEventDate(getBirthDate());
				((InitialAnimalEvent)m_animalEventData[0]).getOwner();
				for(int idx=1; idx < m_animalEventData.length; idx++)
				{
					m_animalEventData[idx] = oldEvents[idx - 1];
				}
			}
			// A failed save is ignored; the reordered array is still returned and kept in memory.
			try
			{
				RanchManagerDataModel.getInstance().
					retrieveDataCategory("WildlifeAnimalCategory").updateEntity(this);
			}
			catch(Throwable exc)
			{
			}
		}
		
		return(m_animalEventData);
	}

	public void setAnimalEventData(AnimalEvent[] value)
	{
		// As with the other list setters, removals are only logged when the new array is shorter.
		if(value.length < m_animalEventData.length)
		{
			for(int idx=0; idx < m_animalEventData.length; idx++)
			{
				boolean found = false;
				for(int idx1=0; idx1 < value.length; idx1++)
				{
					if(m_animalEventData[idx].getUniqueId().equals(value[idx1].getUniqueId()))
					{
						found = true;
						break;
					}
				}
				if(found == false)
				{
					m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId,
						"m_animalEventData",m_animalEventData[idx].getUniqueId(),
						2, m_animalEventData[idx].getEventType()
							+ " on " + m_animalEventData[idx].getEventDate().toString()));
				}
			}
		}

		m_animalEventData = value;
		
		// Sale events are adjusted after the new array is in place, so they see the replacement
		// events.
		fixSaleEvents();
		
		m_isDirty = true;

	}
	
	public AnimalIDRecord[] getAnimalIDRecordData()
	{
		return(m_animalIDRecordData);
	}

	public void setAnimalIDRecordData(AnimalIDRecord[] value)
	{
		if(value.length < m_animalIDRecordData.length)
		{
			for(int idx=0; idx < m_animalIDRecordData.length; idx++)
			{
				boolean found = false;
				for(int idx1=0; idx1 < value.length; idx1++)
				{
					if(m_animalIDRecordData[idx].getUniqueId().equals(value[idx1].getUniqueId()))
					{
						found = true;
						break;
					}
				}
				if(found == false)
				{
					m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId,
						"m_animalIDRecordData",m_animalIDRecordData[idx].getUniqueId(),
						2, m_animalIDRecordData[idx].getID()
							+ " inserted on " + m_animalIDRecordData[idx].getStartDate()));			
				}
			}
		}
		
		m_animalIDRecordData = value;
		m_isDirty = true;
	}

	public boolean isTwin()
	{
		return(m_isTwin);
	}

	public void setTwin(boolean value)
	{
		if(m_isTwin == value)
		{
			return;
		}			
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,"m_isTwin"));
		m_isTwin = value;
		m_isDirty = true;
	}

	public boolean isStocker()
	{
		return(m_isStocker);
	}

	public void setStocker(boolean value)
	{
		if(m_isStocker == value)
		{
			return;
		}			
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,"m_isStocker"));
		m_isStocker = value;
		m_isDirty = true;
	}

	public boolean isYearlingForYear(int year)
	{
		// With no recorded birth year, an estimated birth date is used; a missing estimate or one
		// with year 0 gives false.
		if(m_birthDate.getYear() == 0)
		{
			Date estBirthDate = WildlifeAnimalTypeManager.getEstimatedBirthDateFor(this);
			if((estBirthDate != null) && (estBirthDate.getYear() != 0) && 
			   ((year - estBirthDate.getYear()) == 1))
			{
				return(true);
			}
		}
		else
			if((year - m_birthDate.getYear()) == 1)
			{
				return(true);

			}
			else
			{
				return(false);
			}
		return(false);
	}

	public boolean isBornInYear(int year)
	{
		if(m_birthDate.getYear() == 0)
		{
			Date estBirthDate = WildlifeAnimalTypeManager.getEstimatedBirthDateFor(this);
			if((estBirthDate != null) && (estBirthDate.getYear() != 0) && 
			   ((year - estBirthDate.getYear()) == 0))
			{
				return(true);
			}
		}
		else
			if((year - m_birthDate.getYear()) == 0)
			{
				return(true);

			}
			else
			{
				return(false);
			}
		return(false);
	}

	public boolean isHeiferForYear(int year)
	{
		if(m_gender != 1)
		{
			return(false);
		}

		if(m_birthDate.getYear() == 0)
		{
			Date estBirthDate = WildlifeAnimalTypeManager.getEstimatedBirthDateFor(this);
			if((estBirthDate != null) && (estBirthDate.getYear() != 0) && 
			   ((year - estBirthDate.getYear()) == 2))
			{
				return(true);
			}
		}
		else
			if((year - m_birthDate.getYear()) == 2)
			{
				return(true);

			}
			else
			{
				return(false);
			}
		return(false);
	}

	/**
	 * Releases one owner reference for each initial, sale and purchase event that has an owner;
	 * calling it twice decrements twice.
	 */
	public void deleteOwnerRefCounts()
	{
		for(int idx=0; idx < m_animalEventData.length; idx++)
		{
			if(m_animalEventData[idx] instanceof InitialAnimalEvent)
			{
				Owner owner = ((InitialAnimalEvent)m_animalEventData[idx]).getOwner();
				if(owner != null)
				{
					owner.decrementCount();
				}
			}
			else
				if(m_animalEventData[idx] instanceof SellAnimalEvent)
				{
					Owner owner = ((SellAnimalEvent)m_animalEventData[idx]).getOwner();
					if(owner != null)
					{
						owner.decrementCount();
					}
				}
				else
					if(m_animalEventData[idx] instanceof PurchaseAnimalEvent)
					{
						Owner owner = ((PurchaseAnimalEvent)m_animalEventData[idx]).getOwner();
						if(owner != null)
						{
							owner.decrementCount();
						}
					}
		}
	}

}
