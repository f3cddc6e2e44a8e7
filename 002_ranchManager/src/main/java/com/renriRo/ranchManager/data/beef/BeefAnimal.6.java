package com.renriRo.ranchManager.data.beef;

import com.renriRo.ranchManager.data.breed.Breed;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.ElementChangeRecord;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.ListElementChangeRecord;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;
import java.util.Vector;

public class BeefAnimal implements AnimalType
{
	// Unique identifier for the Animal
	String m_uniqueId = "-1";
	
	// Boolean value used to mark an animal
	private boolean m_markAnimal = false;

	// Display name for the animal. Not a unique identifier.
	private String m_displayName = "";
	
	// The animals birthdate
	private Date m_birthDate = new Date();
	
	// The notes array
	private JournalEntry[] m_notes = new JournalEntry[0];
	
	// The gender of the animal
	private int m_gender = 1;

	// The birth ease of the calf
	private String m_birthEase = "";
	
	// The horned status of the animal
	private int m_horns = 0;

	// The gestation array
	private GestationData[] m_gestationData = new GestationData[0];
	
	// If this is a pure bread animal
	private boolean m_pureBread = false;

	// If this animal is marked for sale
	private boolean m_markForSale = false;

	// The weaning date for this animal
	private Date m_weaningDate = new Date();
	
	// The yearling date for this animal
	private Date m_yearlingDate = new Date();
	
	// The weaning weight for this animal
	private String m_weaningWeight = "";
	
	// The yearling weight for this animal
	private String m_yearlingWeight = "";

	// The animals color
	private String m_color = "";
	
	// The animal events associated with this animal
	private AnimalEvent[] m_animalEventData = new AnimalEvent[0];
	
	// The ID records associated with this animal.
	private AnimalIDRecord[] m_animalIDRecordData = new AnimalIDRecord[0];
	
	// A boolean flag that's set if the animal is a twin
	private boolean m_isTwin = false;
	
	// A boolean flag that's set if the animal is a stocker
	private boolean m_isStocker = false;

	// The lactation records associated with this animal
	LactationRecord[] m_lactationRecords = new LactationRecord[0];

	// The ChangeHistory class for this animal
	ChangeHistory m_changeHistory = new ChangeHistory();
	
	// A boolean telling if this animal is dirty
	private boolean m_isDirty = true;

	public GestationData getGestationRecordForDate(Date calveDate)
	{
		// Loop through the gestation data backwards
		for(int gestationLoop = m_gestationData.length - 1; gestationLoop >= 0; --gestationLoop)
		{
			// Calculate this gestation data
			m_gestationData[gestationLoop].calculateEstDate(getBreed());
			
			// Test if this record is before the calveDate
			if(m_gestationData[gestationLoop].isValidCalveDateForRecord(calveDate))
				return m_gestationData[gestationLoop];
		}
		
		return null;
	}
	
	public GestationData getPastGestationRecordForDate(Date todayDate)
	{
		// Breed defaults apply when the animal has no breed, so the window always has a length.
		int gestationPeriod = 0;
		if(getBreed() != null)
			gestationPeriod = getBreed().getGestationPeriod();
		else
			gestationPeriod = new Breed().getGestationPeriod();
		
		// The window runs from one gestation period before today up to today. The first record
		// found from the end that was bred inside the window and has no calf recorded is returned.
		Date beginningDate = RanchCalculator.addDays(-1 * gestationPeriod, todayDate);
		
		for(int gestationLoop = m_gestationData.length - 1; gestationLoop >= 0; --gestationLoop)
		{
			if(m_gestationData[gestationLoop].getBreedDate().isAfter(beginningDate))
			{
				if(m_gestationData[gestationLoop].getBreedDate().isOnOrBefore(todayDate))
				{
					if(m_gestationData[gestationLoop].hasCalf() == false)
					{
						return m_gestationData[gestationLoop];
					}
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Keeps m_gestationData ordered by breed date. A new record goes ahead of the first existing
	 * record whose date is on or after it, so equal dates put the new record first.
	 */
	public void insertGestationRecord(GestationData record)
	{
		int recordLoop = 0;
		GestationData[] oldRecord = m_gestationData;
		m_gestationData = new GestationData[m_gestationData.length + 1];
		boolean added = false;
		
		for(; recordLoop < m_gestationData.length; recordLoop++)
		{
			if(added == false)
			{
				// Test if we have come to the end of the array
				if(recordLoop >= oldRecord.length)
				{
					m_gestationData[recordLoop] = record;
					added = true;
				}
				
				// Test if the date of the new item is before this animal event date
				else if(record.getBreedDate().isOnOrBefore(oldRecord[recordLoop].getBreedDate()))
				{
					m_gestationData[recordLoop] = record;
					added = true;
				}
				else
				{
					// Add the old record to this array
					m_gestationData[recordLoop] = oldRecord[recordLoop];
				}
			}
			else
			{
				// Once the new record is placed, each remaining old record shifts one slot to the
				// right.
				m_gestationData[recordLoop] = oldRecord[recordLoop-1];
			}
		}
		
		m_isDirty = true;
	}
	
	public void setGestationData(GestationData[] gestationData)
	{
		// Removals are logged only when the new array is shorter. Swapping records at the same
		// length, or growing the array, records no removal. Action code 2 in the change record
		// marks a removed element.
		if(gestationData.length < m_gestationData.length)
		{
			for(int oldGestLoop = 0; oldGestLoop < m_gestationData.length; oldGestLoop++)
			{
				boolean found = false;
				for(int newGestLoop = 0; newGestLoop < gestationData.length; newGestLoop++)
				{
					if(m_gestationData[oldGestLoop].getUniqueId().equals(gestationData[newGestLoop].getUniqueId()))
					{
						found = true;
						break;
					}
				}
				
				if(found == false)
				{
					ListElementChangeRecord listChangeRecord = new ListElementChangeRecord(m_uniqueId,
						"m_gestationData", m_gestationData[oldGestLoop].getUniqueId(), 2,
						m_gestationData[oldGestLoop].getBreedDate().toString());
					
					m_changeHistory.pushChange(listChangeRecord);
				}
			}
		}
		
		m_isDirty = true;
		m_gestationData = gestationData;
	}
	
	public JournalEntry[] getNotes()
	{
		return m_notes;
	}
	
	public void setNotes(JournalEntry[] notes)
	{
		// Same removal logging as setGestationData: only shrinking arrays are compared by unique
		// id.
		if(notes.length < m_notes.length)
		{
			for(int oldNoteLoop = 0; oldNoteLoop < m_notes.length; oldNoteLoop++)
			{
				boolean found = false;
				for(int newNoteLoop = 0; newNoteLoop < notes.length; newNoteLoop++)
				{
					if(m_notes[oldNoteLoop].getUniqueId().equals(notes[newNoteLoop].getUniqueId()))
					{
						found = true;
						break;
					}
				}
				
				if(found == false)
				{
					ListElementChangeRecord listChangeRecord = new ListElementChangeRecord(m_uniqueId,
						"m_notes", m_notes[oldNoteLoop].getUniqueId(), 2,
						m_notes[oldNoteLoop].getDate().toString());
					
					m_changeHistory.pushChange(listChangeRecord);
				}
			}
		}
		
		m_isDirty = true;
		m_notes = notes;
	}
	
	public void incrementCount()
	{
		// Reference counts are stored in the data category and keyed by this animal's unique id;
		// the animal itself holds no count.
		RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory")
			.incrementEntityRefCount(m_uniqueId);
	}
	
	public void decrementCount()
	{
		RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory")
			.decrementEntityRefCount(m_uniqueId);
	}
	
	public int getCount()
	{
		return (int) RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory")
			.getEntityRefCount(m_uniqueId);
	}
	
	public int getGender()
	{
		return m_gender;
	}
	
	public void setGender(int value)
	{
		// Test if the value has actually changed
		if(m_gender == value)
			return;

		// Construct the change history record
		ElementChangeRecord changeRecord = new ElementChangeRecord(m_uniqueId,
			"m_gender");

		// Push the change on the stack
		m_changeHistory.pushChange(changeRecord);

		// Set the dirty flag
		m_isDirty = true;

		// Copy over the new value
		m_gender = value;
	}
	
	public String getBirthEase()
	{
		return m_birthEase;
	}
	
	public void setBirthEase(String value)
	{
		// Test if the value has actually changed
		if(m_birthEase.equals(value))
			return;

		// Construct the change history record
		ElementChangeRecord changeRecord = new ElementChangeRecord(m_uniqueId,
			"m_birthEase");

		// Push the change on the stack
		m_changeHistory.pushChange(changeRecord);

		// Set the dirty flag
		m_isDirty = true;

		// Copy over the new value
		m_birthEase = value;
	}
	
	public int getHorns()
	{
		return m_horns;
	}
	
	public void setHorns(int value)
	{
		// Test if the value has actually changed
		if(m_horns == value)
			return;

		// Construct the change history record
		ElementChangeRecord changeRecord = new ElementChangeRecord(m_uniqueId,
			"m_horns");

		// Push the change on the stack
		m_changeHistory.pushChange(changeRecord);

		// Set the dirty flag
		m_isDirty = true;

		// Copy over the new value
		m_horns = value;
	}
	
	public String getUniqueId()
	{
		return m_uniqueId;
	}
	
	public void setUniqueId(String uniqueId)
	{
		m_uniqueId = uniqueId;
	}
	
	public String getUniqueDisplayName()
	{
		String birthYear = "";
		
		// A birth year of 0 means unknown and is shown with the not-available label. Example
		// output: "Name (Born: 2001)".
		if(m_birthDate.getYear() == 0)
			birthYear = UIConstants.loadString("S_NA_LABEL");
		else
			birthYear = "" + m_birthDate.getYear();

		return m_displayName + " (" + UIConstants.loadString("S_BORN_LABEL") + ": " +
			birthYear + ")";
	}
	
	public String getDisplayName()
	{
		return m_displayName;
	}
	
	public void setDisplayName(String displayName)
	{
		// Test if the value has actually changed
		if(m_displayName.equals(displayName.trim()))
			return;

		// Construct the change history record
		ElementChangeRecord changeRecord = new ElementChangeRecord(m_uniqueId,
			"m_displayName");

		// Push the change on the stack
		m_changeHistory.pushChange(changeRecord);

		// Set the dirty flag
		m_isDirty = true;

		// Copy over the new value
		m_displayName = displayName.trim();
	}
	
	/**
	 * Logs a display name change and marks the animal dirty without changing the name itself.
	 */
	public void pushDisplayNameChangeRecord()
	{
		// Construct the change history record
		ElementChangeRecord changeRecord = new ElementChangeRecord(m_uniqueId, "m_displayName");

		// Push the change on the stack
		m_changeHistory.pushChange(changeRecord);

		// Set the dirty flag
		m_isDirty = true;
	}
	
	public boolean isOwnerSet()
	{
		try
		{
			InitialAnimalEvent initEvent = (InitialAnimalEvent) m_animalEventData[0];

			// An owner id of "-1" marks an initial event that has no owner assigned.
			if(initEvent.getOwnerId().equals("-1"))
				return false;
			else
				return true;
		}
		catch(ClassCastException e)
		{
			// Loop through the events until we find the first one
			InitialAnimalEvent initEvent = null;
			for(int eventLoop = 0; eventLoop < m_animalEventData.length; eventLoop++)
			{
				if(m_animalEventData[eventLoop] instanceof InitialAnimalEvent)
				{
					initEvent = (InitialAnimalEvent) m_animalEventData[eventLoop];
					break;
				}
			}

			if(initEvent != null)
			{
				if(initEvent.getOwnerId().equals("-1"))
					return false;
				else
					return true;
			}
			else
				return false;
		}
	}
		
	public Owner getOwner()
	{
		// With no events, setOwner("0") creates an initial event, so the cast below always has an
		// element at index 0.
		if(m_animalEventData.length == 0)
		{
			setOwner("0");
			m_isDirty = true;
		}

		try
		{
			InitialAnimalEvent initAE = (InitialAnimalEvent) m_animalEventData[0];

			if(initAE.getOwner() == null)
				return null;
			else
				return initAE.getOwner();
		}
		catch(ClassCastException e)
		{
			// Loop through the events until we find the first one
			InitialAnimalEvent initEvent = null;
			for(int eventLoop = 0; eventLoop < m_animalEventData.length; eventLoop++)
			{
				if(m_animalEventData[eventLoop] instanceof InitialAnimalEvent)
				{
					initEvent = (InitialAnimalEvent) m_animalEventData[eventLoop];
					break;
				}
			}

			// Make sure we found the initial animal event
			if(initEvent != null && initEvent.getOwner() != null)
				return initEvent.getOwner();
			else
			{
				// Create a new Animal Event and add it to the animals collection
				InitialAnimalEvent newInitAE = new InitialAnimalEvent();
				newInitAE.setEventDate(getBirthDate());
				newInitAE.getOwner(); // This calls the proper initialization routines
				insertEvent(newInitAE);

				// Push the animal back into the database
				try
				{
					RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").updateEntity(this);
				}
				catch(Throwable t)
				{
					return null;
				}

				return newInitAE.getOwner();
			}
		}
	}
	
	public void setOwner(String ownerId)
	{
		// Set the dirty bit
		m_isDirty = true;

		// Check if there are no events
		if(m_animalEventData.length == 0)
		{
			m_animalEventData = new AnimalEvent[1];
			InitialAnimalEvent initialAE = new InitialAnimalEvent();
			initialAE.setEventDate(m_birthDate.cloneDate());

			// Construct the list change history record
			if(!initialAE.getUniqueId().equals("-1"))
			{
				ListElementChangeRecord adElementChangeRecord = new ListElementChangeRecord(m_uniqueId,
					"m_animalEventData", initialAE.getUniqueId(), 1,
					initialAE.getEventType() + " on " + initialAE.getEventDate().toString());

				m_changeHistory.pushChange(adElementChangeRecord);
			}

			m_animalEventData[0] = initialAE;
		}

		// Go through the events until we find the initial animal event
		for(int eventLoop = 0; eventLoop < m_animalEventData.length; eventLoop++)
		{
			if(m_animalEventData[eventLoop] instanceof InitialAnimalEvent)
			{
				InitialAnimalEvent initialAE = (InitialAnimalEvent) m_animalEventData[eventLoop];
				initialAE.setOwner(ownerId);

				// Construct the list change history record
				if(!initialAE.getUniqueId().equals("-1"))
				{
					ListElementChangeRecord adElementChangeRecord = new ListElementChangeRecord(m_uniqueId,
						"m_animalEventData", initialAE.getUniqueId(), 1,
						initialAE.getEventType() + " on " + initialAE.getEventDate().toString());

					m_changeHistory.pushChange(adElementChangeRecord);
				}

				break;
			}
		}
	}

	
	public boolean isPurebred()
	{
		return m_pureBread;
	}
	
	public void setPurebred(boolean value)
	{
		// Test if the value has actually changed
		if(m_pureBread == value)
			return;

		// Construct the change history record
		ElementChangeRecord changeRecord = new ElementChangeRecord(m_uniqueId,
			"m_pureBread");

		// Push the change on the stack
		m_changeHistory.pushChange(changeRecord);

		// Set the dirty flag
		m_isDirty = true;

		// Copy over the new value
		m_pureBread = value;
	}
		
	public boolean getMarkAnimal()
	{
		return m_markAnimal;
	}
	
	public void setMarkAnimal(boolean value)
	{
		// Test if the value has actually changed
		if(m_markAnimal == value)
			return;

		// Construct the change history record
		ElementChangeRecord changeRecord = new ElementChangeRecord(m_uniqueId,
			"m_markAnimal");

		// Push the change on the stack
		m_changeHistory.pushChange(changeRecord);

		// Set the dirty flag
		m_isDirty = true;

		// Copy over the new value
		m_markAnimal = value;
	}
	
	public boolean getMarkForSale()
	{
		return m_markForSale;
	}
	
	public void setMarkForSale(boolean value)
	{
		// Test if the value has actually changed
		if(m_markForSale == value)
			return;

		// Construct the change history record
		ElementChangeRecord changeRecord = new ElementChangeRecord(m_uniqueId,
			"m_markForSale");

		// Push the change on the stack
		m_changeHistory.pushChange(changeRecord);

		// Set the dirty flag
		m_isDirty = true;

		// Copy over the new value
		m_markForSale = value;
	}
	
	public Date getWeaningDate()
	{
		return m_weaningDate;
	}
	
	public void setWeaningDate(Date value)
	{
		// Test if the value has actually changed
		if(m_weaningDate.equals(value))
			return;

		// Construct the change history record
		ElementChangeRecord changeRecord = new ElementChangeRecord(m_uniqueId,
			"m_weaningDate");

		// Push the change on the stack
		m_changeHistory.pushChange(changeRecord);

		// Set the dirty flag
		m_isDirty = true;

		// Copy over the new value
		m_weaningDate = value;
	}
	
	public Date getYearlingDate()
	{
		return m_yearlingDate;
	}
	
	public void setYearlingDate(Date value)
	{
		// Test if the value has actually changed
		if(m_yearlingDate.equals(value))
			return;

		// Construct the change history record
		ElementChangeRecord changeRecord = new ElementChangeRecord(m_uniqueId,
			"m_yearlingDate");

		// Push the change on the stack
		m_changeHistory.pushChange(changeRecord);

		// Set the dirty flag
		m_isDirty = true;

		// Copy over the new value
		m_yearlingDate = value;
	}
	
	public String getWeaningWeight()
	{
		return m_weaningWeight;
	}
	
	public void setWeaningWeight(String value)
	{
		// Test if the value has actually changed
		if(m_weaningWeight.equals(value))
			return;

		// Construct the change history record
		ElementChangeRecord changeRecord = new ElementChangeRecord(m_uniqueId,
			"m_weaningWeight");

		// Push the change on the stack
		m_changeHistory.pushChange(changeRecord);

		// Set the dirty flag
		m_isDirty = true;

		// Copy over the new value
		m_weaningWeight = value;
	}
	
	public String getYearlingWeight()
	{
		return m_yearlingWeight;
	}
	
	public void setYearlingWeight(String value)
	{
		// Test if the value has actually changed
		if(m_yearlingWeight.equals(value))
			return;

		// Construct the change history record
		ElementChangeRecord changeRecord = new ElementChangeRecord(m_uniqueId,
			"m_yearlingWeight");

		// Push the change on the stack
		m_changeHistory.pushChange(changeRecord);

		// Set the dirty flag
		m_isDirty = true;

		// Copy over the new value
		m_yearlingWeight = value;
	}
	
	public String getColor()
	{
		return m_color;
	}
	
	public void setColor(String value)
	{
		// Test if the value has actually changed
		if(m_color.equals(value))
			return;

		// Construct the change history record
		ElementChangeRecord changeRecord = new ElementChangeRecord(m_uniqueId,
			"m_color");

		// Push the change on the stack
		m_changeHistory.pushChange(changeRecord);

		// Copy over the new value
		m_color = value;

		// Set the dirty flag
		m_isDirty = true;
	}
	
	public AnimalEvent[] getAnimalEventData()
	{
		// When the initial event is not first, the array is rebuilt so that getOwner, isOwnerSet
		// and callers indexing [0] find it at the front. The rebuilt animal is then written back
		// to the category.
		if(m_animalEventData.length > 0 && !(m_animalEventData[0] instanceof InitialAnimalEvent))
		{
			// Find the Initial Animal Event
			int initialAnimalEventIndex = -1;
			for(int eventLoop = 0; eventLoop < m_animalEventData.length; eventLoop++)
			{
				if(m_animalEventData[eventLoop] instanceof InitialAnimalEvent)
				{
					initialAnimalEventIndex = eventLoop;
					break;
				}
			}

			// A positive index means an initial event exists later in the array. Index 0 cannot
			// occur here because the first element was already checked, so -1 (none found) falls
			// to the else branch.
			if(initialAnimalEventIndex > 0)
			{
				// Move the initial animal event to the front, keeping the
				// other events in their order after it
				AnimalEvent[] oldAnimalEvent = m_animalEventData;
				m_animalEventData = new AnimalEvent[oldAnimalEvent.length];
	
				m_animalEventData[0] = oldAnimalEvent[initialAnimalEventIndex];
				// Events before the initial event shift right by one, and events after it keep
				// their slots. For example, [A,B,I,C] becomes [I,A,B,C].
				for(int eventLoop = 0; eventLoop < oldAnimalEvent.length; eventLoop++)
				{
					if(eventLoop < initialAnimalEventIndex)
						m_animalEventData[eventLoop+1] = oldAnimalEvent[eventLoop];
					else if(eventLoop > initialAnimalEventIndex)
						m_animalEventData[eventLoop] = oldAnimalEvent[eventLoop];
				}
			}
			else
			{
				// Make space for the initial animal event
				AnimalEvent[] oldAnimalEvent = m_animalEventData;
				m_animalEventData = new AnimalEvent[oldAnimalEvent.length + 1];

				// Create the first init animal event record
				m_animalEventData[0] = new InitialAnimalEvent();
				m_animalEventData[0].setEventDate(this.getBirthDate());
				((InitialAnimalEvent)m_animalEventData[0]).getOwner();

				for(int eventLoop = 1; eventLoop < m_animalEventData.length; eventLoop++)
				{
					m_animalEventData[eventLoop] = oldAnimalEvent[eventLoop-1];
				}
			}

			// Push the animal back into the database
			try
			{
				RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").updateEntity(this);
			}
			catch(Throwable t)
			{
				return m_animalEventData;
			}
		}

		return m_animalEventData;
	}
	
	public WeighAnimalEvent getWeightEventForDate(Date todayDate)
	{
		for(int eventLoop = 0; eventLoop < m_animalEventData.length; eventLoop++)
		{
			if(m_animalEventData[eventLoop] instanceof WeighAnimalEvent)
			{
				// Only an event dated exactly on the given day matches. When several match, the
				// first weigh event in array order is returned.
				if(m_animalEventData[eventLoop].getEventDate().equals(todayDate))
					return (WeighAnimalEvent) m_animalEventData[eventLoop];
			}
		}
		
		return null;
	}

	public void setAnimalEventData(AnimalEvent[] value)
	{
		// Same removal logging; after the swap, fixSaleEvents runs on the new list, so the sale
		// events are fixed up against the events that are now stored.
		if(value.length < m_animalEventData.length)
		{
			for(int oldEventLoop = 0; oldEventLoop < m_animalEventData.length; oldEventLoop++)
			{
				boolean found = false;
				for(int newEventLoop = 0; newEventLoop < value.length; newEventLoop++)
				{
					if(m_animalEventData[oldEventLoop].getUniqueId().equals(value[newEventLoop].getUniqueId()))
					{
						found = true;
						break;
					}
				}
				
				if(found == false)
				{
					ListElementChangeRecord listChangeRecord = new ListElementChangeRecord(m_uniqueId,
						"m_animalEventData", m_animalEventData[oldEventLoop].getUniqueId(), 2,
						m_animalEventData[oldEventLoop].getEventType() + " on " + m_animalEventData[oldEventLoop].getEventDate().toString());
					
					m_changeHistory.pushChange(listChangeRecord);
				}
			}
		}

		// Copy over the new value
		m_animalEventData = value;
		
		// Fix up the sale events in the new event list
		fixSaleEvents();
		
		// Set the dirty flag
		m_isDirty = true;
	}
	
	public AnimalIDRecord[] getAnimalIDRecordData()
	{
		return m_animalIDRecordData;
	}
	
	public void setAnimalIDRecordData(AnimalIDRecord[] value)
	{
		// Removed ID records are logged only when the array shrinks; an entry is counted as
		// removed when its unique id is missing from the new array.
		if(value.length < m_animalIDRecordData.length)
		{
			for(int oldIDLoop = 0; oldIDLoop < m_animalIDRecordData.length; oldIDLoop++)
			{
				boolean found = false;
				for(int newIDLoop = 0; newIDLoop < value.length; newIDLoop++)
				{
					if(m_animalIDRecordData[oldIDLoop].getUniqueId().equals(value[newIDLoop].getUniqueId()))
					{
						found = true;
						break;
					}
				}
				
				if(found == false)
				{
					ListElementChangeRecord listChangeRecord = new ListElementChangeRecord(m_uniqueId,
						"m_animalIDRecordData", m_animalIDRecordData[oldIDLoop].getUniqueId(), 2,
						m_animalIDRecordData[oldIDLoop].getID() + " inserted on " + m_animalIDRecordData[oldIDLoop].getStartDate());
					
					m_changeHistory.pushChange(listChangeRecord);
				}
			}
		}
		
		m_animalIDRecordData = value;
		
		// Set the dirty flag
		m_isDirty = true;
	}
	
	public boolean isTwin()
	{
		return m_isTwin;
	}
	
	public void setTwin(boolean value)
	{
		// Test if the value has actually changed
		if(m_isTwin == value)
			return;

		// Construct the change history record
		ElementChangeRecord changeRecord = new ElementChangeRecord(m_uniqueId,
			"m_isTwin");

		// Push the change on the stack
		m_changeHistory.pushChange(changeRecord);

		// Copy over the new value
		m_isTwin = value;
		
		// Set the dirty flag
		m_isDirty = true;
	}

	public boolean isStocker()
	{
		return m_isStocker;
	}
	
	public void setStocker(boolean value)
	{
		// Test if the value has actually changed
		if(m_isStocker == value)
			return;

		// Construct the change history record
		ElementChangeRecord changeRecord = new ElementChangeRecord(m_uniqueId,
			"m_isStocker");

		// Push the change on the stack
		m_changeHistory.pushChange(changeRecord);

		// Copy over the new value
		m_isStocker = value;
		
		// Set the dirty flag
		m_isDirty = true;
	}

	public boolean isYearlingForYear(int year)
	{
		// With no known birth year, the estimate from BeefAnimalTypeManager is used. A missing
		// estimate, or one with year 0, gives false. A yearling is an animal born exactly one year
		// before the given year.
		if(m_birthDate.getYear() == 0)
		{
			Date founderYearlingBirthDate = BeefAnimalTypeManager.getEstimatedBirthDateFor(this);
			
			if(founderYearlingBirthDate != null)
			{
				if(founderYearlingBirthDate.getYear() != 0)
				{
					if((year - founderYearlingBirthDate.getYear()) == 1)
						return true;
				}
			}
		}
		else
		{
			if((year - m_birthDate.getYear()) == 1)
				return true;			
		}
		
		return false;
	}
	
	public boolean isBornInYear(int year)
	{
		// Same fallback as isYearlingForYear, except the years must match exactly.
		if(m_birthDate.getYear() == 0)
		{
			Date founderYearlingBirthDate = BeefAnimalTypeManager.getEstimatedBirthDateFor(this);
			
			if(founderYearlingBirthDate != null)
			{
				if(founderYearlingBirthDate.getYear() != 0)
				{
					if((year - founderYearlingBirthDate.getYear()) == 0)
						return true;
				}
			}
		}
		else
		{
			if((year - m_birthDate.getYear()) == 0)
				return true;			
		}
		
		return false;
	}
	
	public boolean isHeiferForYear(int year)
	{
		boolean returnValue = false;
		
		// Only gender 1 qualifies. The check has no lower bound, so any year up to 2 after birth,
		// including years before the birth year, gives true. An unknown birth year gives false
		// without using an estimate.
		if(m_gender != 1)
			return returnValue;
		
		if(m_birthDate.getYear() == 0)
		{
			return returnValue;
		}
		else
		{
			if((year - m_birthDate.getYear()) <= 2)
				returnValue = true;			
		}
		
		return returnValue;
	}
	
	public boolean hasDairyRecords()
	{
		if(m_lactationRecords.length > 0)
			return true;
		else
			return false;
	}

	public void setLactationRecords(LactationRecord[] lactationRecords)
	{
		// Removed lactation records are logged only when the array shrinks; each one is described
		// by its lactation number.
		if(lactationRecords.length < m_lactationRecords.length)
		{
			for(int oldNoteLoop = 0; oldNoteLoop < m_lactationRecords.length; oldNoteLoop++)
			{
				boolean found = false;
				for(int newLacLoop = 0; newLacLoop < lactationRecords.length; newLacLoop++)
				{
					if(m_lactationRecords[oldNoteLoop].getUniqueId().equals(lactationRecords[newLacLoop].getUniqueId()))
					{
						found = true;
						break;
					}
				}

				if(found == false)
				{
					ListElementChangeRecord listChangeRecord = new ListElementChangeRecord(m_uniqueId,
						"m_lactationRecords", m_lactationRecords[oldNoteLoop].getUniqueId(), 2,
						"" + m_lactationRecords[oldNoteLoop].getLactationNumber());

					m_changeHistory.pushChange(listChangeRecord);
				}
			}
		}

		// Copy over the new value
		m_lactationRecords = lactationRecords;

		// Set the dirty flag
		m_isDirty = true;
	}

	public LactationRecord[] getLactationRecords()
	{
		return m_lactationRecords;
	}

	/**
	 * Returns a new sorted copy of the lactation records; the stored array is left in its order.
	 */
	public Vector getLacationRecords()
	{
		SortedVector returnVector = new SortedVector();

		for(int lactationIndex = 0; lactationIndex < m_lactationRecords.length; lactationIndex++)
		{
			returnVector.addSortedElement(m_lactationRecords[lactationIndex]);
		}

		return returnVector;
	}

	public void insertMilkRecord(MilkRecord mr)
	{
		// A null record, or a null date that yields no lactation record, is ignored, and the
		// animal is not marked dirty.
		if(mr == null)
			return;
		
		LactationRecord lr = getLactationRecordForNewMilkRecord(mr.getDate());
		
		if(lr != null)
		{
			// Add the record to the Lactation Record
			lr.insertMilkRecord(mr);
			
			// Set the dirty flag
			this.m_isDirty = true;
		}
	}

	public void insertMilkTestRecord(MilkTestRecord mtr)
	{
		if(mtr == null)
			return;
		
		LactationRecord lr = getLactationRecordForNewMilkRecord(mtr.getDate());
		
		if(lr != null)
		{
			// Add the record to the Lactation Record
			lr.insertTestRecord(mtr);
			
			// Set the dirty flag
			this.m_isDirty = true;
		}
	}

	// This routine will grab the appropriate lactation record for the
	// given date. If none exists, a new one will be created
	public LactationRecord getLactationRecordForNewMilkRecord(Date milkRecordDate)
	{
		if(milkRecordDate == null)
			return null;

		LactationRecord returnRecord = null;
		int lacRecordNum = 1;
		boolean recordInserted = false;
		int insertAt = 0;
		
		// Loop through all the lactation records until you find
		// one that fits
		for(int lacRecLoop = 0; lacRecLoop < m_lactationRecords.length; lacRecLoop++)
		{
			LactationRecord currentRecord = m_lactationRecords[lacRecLoop];
			
			// Test if this date falls before this record set
			if(milkRecordDate.isBefore(currentRecord.getInsideMilkingDate()))
			{
				// Test if the insert should be inserted before this one
				if(currentRecord.getLactationNumber() == lacRecordNum)
				{
					recordInserted = true;
					insertAt = lacRecLoop;
				}
				
				break;
			}
			
			// Test if this fits within this lactation record
			if(milkRecordDate.isOnOrAfter(currentRecord.getInsideMilkingDate()))
			{
				if(milkRecordDate.isOnOrBefore(currentRecord.getOutsideMilkingDate()))
				{
					// Use this record
					returnRecord = currentRecord;
					lacRecordNum = currentRecord.getLactationNumber();
					break;
				}
			}
			
			// Set the next lactation record number
			lacRecordNum = currentRecord.getLactationNumber() + 1;
		}
		
		// If we inserted a lac record in a current number, we need to
		// re-sequence the records after this
		if(recordInserted)
		{
			// Re-sequence from the insert position to the end
			for(int lacRecLoop = insertAt; lacRecLoop < m_lactationRecords.length; lacRecLoop++)
			{
				// Increment this record number
				m_lactationRecords[lacRecLoop].setLactationNumber(
					m_lactationRecords[lacRecLoop].getLactationNumber() + 1);
				
				// Test if we should break cause we are at the end
				if(lacRecLoop+1 < m_lactationRecords.length)
				{
					// Test if the next record lactation number is the same. If so, we need
					// to increment that one too, otherwise, we're done
					if(m_lactationRecords[lacRecLoop].getLactationNumber() !=
						m_lactationRecords[lacRecLoop+1].getLactationNumber())
					{
						break;
					}
				}
			}
			
			// Set the dirty flag
			this.m_isDirty = true;
		}
		
		// If the lactation record is still null, we have to create a new one
		// using the lacRecordNum
		if(returnRecord == null)
		{
			returnRecord = new LactationRecord();
			returnRecord.setLactationNumber(lacRecordNum);
			
			// Add this to the lac records
			insertLactationRecord(returnRecord);
		}
		
		return returnRecord;
	}
}
