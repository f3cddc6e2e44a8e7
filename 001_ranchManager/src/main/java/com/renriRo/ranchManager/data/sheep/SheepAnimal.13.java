package com.renriRo.ranchManager.data.sheep;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.ElementChangeRecord;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.utils.SortedVector;
import java.util.Vector;

public class SheepAnimal implements com.renriRo.ranchManager.data.model.AnimalType {

	private String m_uniqueId = "-1";
	private Date m_birthDate = new Date();
	private com.renriRo.ranchManager.data.model.JournalEntry[] m_notes = new JournalEntry[0];
	private GestationData[] m_gestationData = new GestationData[0];
	String m_damId = "-1";
	String m_sireId = "-1";
	private String m_description = "";
	private boolean m_raised = true;
    private AnimalEvent[] m_animalEventData = new AnimalEvent[0];
    private AnimalIDRecord[] m_animalIDRecordData = new AnimalIDRecord[0];
    com.renriRo.ranchManager.data.model.ChangeHistory m_changeHistory = new com.renriRo.ranchManager.data.model.ChangeHistory();
    private boolean m_isDirty = true;
/*##########################################################################*/
/* save the change history
/*##########################################################################*/
	public void setDescription(String value) {
		if (m_description.equals(value) )
			return;
			
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_description"));
		m_isDirty = true;
		m_description = value;
	}
	
	public boolean isRaised() {
		return m_raised;
	}

	public void setRaised(boolean value) {
		if (m_raised == value)
			return;
			
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_raised"));
		m_isDirty = true;
		m_raised = value;
		
	}
	
/*##########################################################################*/
/* this method finds the last managed owner from the purchase events and sell events in the
/* animal event array.  A purchase on the date that is passed in as a parameter
/* is recognized, a sale only if it occurred before that date
/*##########################################################################*/
	public Owner getLastManagedOwnerForDate(Date date) {
		// The scan runs from the newest event back, so the first managed owner found is the latest
		// one on or before the date.
		for (int idx = m_animalEventData.length-1; idx >= 0; idx--) {
			// A purchase counts on the date itself, because isOnOrBefore includes it.
			if (m_animalEventData[idx].getEventDate().isOnOrBefore(date)) {
				if (m_animalEventData[idx] instanceof PurchaseAnimalEvent) {
					Owner value = ((PurchaseAnimalEvent)m_animalEventData[idx]).getOwner();
					if (value.isManaged())
						return value;
				}
			}

			// A sale counts only when strictly before the date, so on the sale day the earlier
			// owner still applies.
			if (m_animalEventData[idx].getEventDate().isBefore(date)) {
				if (m_animalEventData[idx] instanceof SellAnimalEvent) {
					Owner value = ((SellAnimalEvent)m_animalEventData[idx]).getOwner();
					if (value.isManaged())
						return value;
				}
			}
				
		}
		// With no matching event, or none with a managed owner, this falls back to getOwner().
		return getOwner();
	}
/*##########################################################################*/
/* this method finds the last owner from the purchase events and sell events in the
/* animal event array.  A purchase on the date that is passed in as a parameter
/* is recognized, a sale only if it occurred before that date
/*##########################################################################*/
	public Owner getOwnerForDate(Date date) {
		// This is the same backward scan as getLastManagedOwnerForDate, but it returns the owner
		// of the first match whether or not that owner is managed.
		for (int idx = m_animalEventData.length-1; idx >= 0; idx--) {
			if (m_animalEventData[idx].getEventDate().isOnOrBefore(date)) {
				if (m_animalEventData[idx] instanceof PurchaseAnimalEvent) {
					Owner value = ((PurchaseAnimalEvent)m_animalEventData[idx]).getOwner();
					return value;
				}
			}

			if (m_animalEventData[idx].getEventDate().isBefore(date)) {
				if (m_animalEventData[idx] instanceof SellAnimalEvent) {
					Owner value = ((SellAnimalEvent)m_animalEventData[idx]).getOwner();
					return value;
				}
			}
				
		}
		return getOwner();
	}
/*##########################################################################*/
/* this method returns the first sale event that follows the given event
/*##########################################################################*/
	public SaleEvent getNextSaleEvent(AnimalEvent event) {
		// Events are compared by reference, so only an event held in this array can act as the
		// start point. If it is not found, or no SaleEvent follows it, the result is null.
		boolean foundStartEvent = false;
		for (int idx = 0; idx < m_animalEventData.length; idx++) {
			if (!foundStartEvent) {
				if (m_animalEventData[idx] == event) {
					foundStartEvent = true;
				}
			}
			else {
				if (m_animalEventData[idx] instanceof SaleEvent)
					return (SaleEvent)m_animalEventData[idx];
			}
				
		}
		return null;
	}
/*##########################################################################*/
/* this method get owners per year
/*##########################################################################*/
	public Owner[] getOwnersForYear(int year) { 
		// Collects the owners that held the animal during the year. The newest sale on or before
		// the year gives the owner coming into the year, and every other sale in the year adds
		// both its buyer and seller.
		Vector owners = new Vector(3,1);
		SaleEvent earliestEvent = null;
		boolean foundLatestOwner = false;
		// Scans newest first, so the first SaleEvent met is the latest one up to the end of the
		// year.
		for (int idx = m_animalEventData.length-1; idx >= 0; idx--) {
			if (m_animalEventData[idx].getEventDate().getYear() <= year) {
			
				if (m_animalEventData[idx] instanceof SaleEvent) {
					if (!foundLatestOwner) {
						owners.add(((SaleEvent)m_animalEventData[idx]).getBuyer());
						// The seller is added only when that latest sale falls inside the year. A
						// sale in an earlier year means its buyer held the animal for the whole
						// year.
						if (m_animalEventData[idx].getEventDate().getYear() == year)
							owners.add(((SaleEvent)m_animalEventData[idx]).getSeller());
					
						if ((earliestEvent == null) ||
							m_animalEventData[idx].getEventDate().isBefore(earliestEvent.getEventDate()))
							earliestEvent = (SaleEvent)m_animalEventData[idx];

						// Later matches are limited to sales inside the year, which keeps older
						// sales from adding owners.
						foundLatestOwner = true;
					}
					else if (m_animalEventData[idx].getEventDate().getYear() == year) {
						owners.add(((SaleEvent)m_animalEventData[idx]).getBuyer());
						owners.add(((SaleEvent)m_animalEventData[idx]).getSeller());
						if ((earliestEvent == null) ||
							m_animalEventData[idx].getEventDate().isBefore(earliestEvent.getEventDate()))
							earliestEvent = (SaleEvent)m_animalEventData[idx];
					}
					
				}
			}
				
		}

		Owner[] result;
		// When the earliest sale counted falls in this year, getOwner() is appended as the holder
		// before it. For example, with one sale in 2010 and year 2010, the result is buyer,
		// seller, getOwner(). With year 2011 it is just the buyer.
		boolean addInitialOwner = (earliestEvent != null) && (earliestEvent.getEventDate().getYear() == year);
		
		if (addInitialOwner)
			result = new Owner[owners.size() + 1];
		else
			result = new Owner[owners.size()];
			
		for (int idx = 0; idx < owners.size(); idx++)
			result[idx] = (Owner)owners.get(idx);
			
		if (addInitialOwner)
			result[result.length - 1] = getOwner();		
			
		// Never returns an empty array. With no sales up to the year it holds getOwner() alone.
		if (result.length == 0) {
			result = new Owner[1];
			result[0] = getOwner();
		}
			
		return result;
	}
/*##########################################################################*/
/* this method returns the buyer of the latest sale event up to the given year,
/* or the current owner if there is none
/*##########################################################################*/
	public Owner getOwnerForYear(int year) {
		SaleEvent currentEvent = null;
		// Keeps the sale with the latest date up to the end of the year. isOnOrAfter lets the
		// later-scanned, earlier-stored event win a tie on the date.
		for (int idx = m_animalEventData.length-1; idx >= 0; idx--) {
			if (m_animalEventData[idx].getEventDate().getYear() <= year) {
				if (m_animalEventData[idx] instanceof SaleEvent) {
					SaleEvent event = (SaleEvent)m_animalEventData[idx];
					if ((currentEvent == null) ||
						event.getEventDate().isOnOrAfter(currentEvent.getEventDate())) {
						currentEvent = event;
					}
				}
			}
				
		}
		
		return (currentEvent == null)? getOwner(): currentEvent.getBuyer();
	}
    /**
     * Returns the first managed owner from getOwnersForYear. If none is managed, it returns the
     * single owner given by getOwnerForYear.
     */
    public Owner getManagedOwnerForYear(int year) {
        Owner[] owners = getOwnersForYear(year);
        for (int idx = 0; idx < owners.length; idx++) {
            if (owners[idx].isManaged())
                return owners[idx];
        }
        return getOwnerForYear(year);
    }
/*##########################################################################*/
/* this method checks that the animal did not die before the given year, was born
/* by that year and is not more than 25 years old in it
/*##########################################################################*/
	public boolean isAlive(int year) {
		// A death in an earlier year rules the animal out, but it still counts as alive in the
		// year it died.
		for (int idx = 0; idx < m_animalEventData.length; idx++) {
			if (m_animalEventData[idx] instanceof AnimalDeathEvent) {
				if (m_animalEventData[idx].getEventDate().getYear() < year)
					return false;
			}
		}
	
		// A birth year of 0 means the birth date is not set, so the estimate is used. If there is
		// no usable estimate, age is not checked.
		if (m_birthDate.getYear() == 0) {
			Date estBirthDate = SheepAnimalTypeManager.getEstimatedBirthDateFor(this);	
			if ((estBirthDate != null) && (estBirthDate.getYear() != 0)) {
				// Allows up to 25 years of age. For example, born 2000 is alive in 2025 but not in
				// 2026.
				if ((estBirthDate.getYear() + 25) < year)
					return false;
				if (estBirthDate.getYear() > year)
					return false;
			}
		}	
		else {
			if ((m_birthDate.getYear() + 25) < year)
				return false;
			if (m_birthDate.getYear() > year)
				return false;
		}	
	
		return true;
	}
/*##########################################################################*/
/* this method gets the first Death Event for the animal.  This event should be recognized
	as an event unique to the AnimalDeathEvent class
/*##########################################################################*/
	public AnimalDeathEvent getDeathEvent() {
		for (int idx = 0; idx < m_animalEventData.length; idx++) {
			if (m_animalEventData[idx] instanceof AnimalDeathEvent)
				return (AnimalDeathEvent)m_animalEventData[idx];
		}
		return null;
	}	
/*##########################################################################*/
/* this method inserts an event into the events, keeping them in date order
/*##########################################################################*/
	public boolean insertEvent(AnimalEvent event) {
	
		// Builds a new array one longer. An event is placed after any existing event with the same
		// date, so insertion order is kept among equal dates.
		AnimalEvent[] oldEventData = m_animalEventData;
		m_animalEventData = new AnimalEvent[oldEventData.length + 1];
		boolean inserted = false;

		for (int idx = 0; idx < m_animalEventData.length; idx++) {
			if (!inserted) {
				// Copies old events until the first one dated after the new event. The new event
				// goes in that slot, and the rest shift up by one.
				if ((idx < oldEventData.length) && !event.getEventDate().isBefore(oldEventData[idx].getEventDate()))
					m_animalEventData[idx] = oldEventData[idx];
				else { 
					m_animalEventData[idx] = event;
					inserted = true;
				}
			}
			else 
				m_animalEventData[idx] = oldEventData[idx - 1];
		}
		
		if (!inserted) {
			m_animalEventData = oldEventData;
			return false;
		}

		// The sellers of sale events depend on their order, so adding a SaleEvent re-derives them.
		if (event instanceof SaleEvent)
			fixSaleEvents();
		m_isDirty = true;
		return true;
	}
/*##########################################################################*/
/* this method inserts a note into the notes, keeping them in date order
/*##########################################################################*/
	public boolean insertNote(JournalEntry note) {
	
		// Same ordered insert as insertEvent, applied to notes by their date. A note with an equal
		// date goes after existing ones.
		JournalEntry[] oldEventData = m_notes;
		m_notes = new JournalEntry[oldEventData.length + 1];
		boolean inserted = false;

		for (int idx = 0; idx < m_notes.length; idx++) {
			if (!inserted) {
				if ((idx < oldEventData.length) && !note.getDate().isBefore(oldEventData[idx].getDate()))
					m_notes[idx] = oldEventData[idx];
				else { 
					m_notes[idx] = note;
					inserted = true;
				}
			}
			else 
				m_notes[idx] = oldEventData[idx - 1];
		}
		
		if (!inserted) {
			m_notes = oldEventData;
			return false;
		}
		
		m_isDirty = true;
		return true;
	}
/*##########################################################################*/
/* this method sets the seller of each sale event to the owner before it
/*##########################################################################*/
	protected void fixSaleEvents() {
		// Only InitialAnimalEvent and SaleEvent take part in setting sellers. SortedVector orders
		// them by its own rule.
		SortedVector eventList = new SortedVector(0);
		for (int idx = 0; idx < m_animalEventData.length; idx++) {
			if (m_animalEventData[idx] instanceof InitialAnimalEvent)
				eventList.addSortedElement(m_animalEventData[idx]);
			else if (m_animalEventData[idx] instanceof SaleEvent)
				eventList.addSortedElement(m_animalEventData[idx]);
		}
			
		// With fewer than two such events there is no earlier owner to take a seller from.
		if (eventList.size() < 2) 
			return;
		
		AnimalEvent prevEvent = (AnimalEvent)eventList.get(0);
		AnimalEvent currentEvent;
		// Each sale's seller becomes the owner just before it: the initial owner for the first
		// sale, otherwise the previous sale's buyer. This assumes the first sorted element is an
		// InitialAnimalEvent or a SaleEvent, which holds because the list contains only those.
		for (int idx = 1; idx < eventList.size(); idx++) {
			currentEvent = (AnimalEvent)eventList.get(idx);
			if (currentEvent instanceof SaleEvent) {
				if (prevEvent instanceof InitialAnimalEvent)
					((SaleEvent)currentEvent).setSeller(((InitialAnimalEvent)prevEvent).getOwnerId());
				else
					((SaleEvent)currentEvent).setSeller(((SaleEvent)prevEvent).getBuyerId());
				m_isDirty = true;
			}
			
			prevEvent = currentEvent;
		}
	}
/*##########################################################################*/
/* this method re-sorts the events
/*##########################################################################*/
	protected void fixEventOrder() {
		SortedVector eventList = new SortedVector(0);
		for (int idx = 0; idx < m_animalEventData.length; idx++)
			eventList.addSortedElement(m_animalEventData[idx]);
			
		// Writes the sorted events back in place, so the array length and identity stay the same.
		for (int idx = 0; idx < m_animalEventData.length; idx++)
			m_animalEventData[idx] = (AnimalEvent)eventList.elementAt(idx);
		
	}
/*##########################################################################*/
/* this method removes a tracking record from the array 
/*##########################################################################*/
	public void deleteAnimalTrackingRecord(AnimalIDRecord record) {
		// The array shrinks by one before the search, so the record must be present. Matching is
		// by reference, and the first match is removed.
		AnimalIDRecord[] oldIDData = m_animalIDRecordData;
		m_animalIDRecordData = new AnimalIDRecord[oldIDData.length - 1];
		boolean deleted = false;

		for (int idx = 0; idx < m_animalIDRecordData.length; idx++) {
			if (!deleted) {
				if (record == oldIDData[idx]) {
					m_animalIDRecordData[idx] = oldIDData[idx+1];
					deleted = true;
				}
				else
					m_animalIDRecordData[idx] = oldIDData[idx];
			}
			else 
				m_animalIDRecordData[idx] = oldIDData[idx + 1];
		}
	
		m_isDirty = true;
	}
/*##########################################################################*/
/* this method removes a gestation record from the array 
/*##########################################################################*/
	public void deleteGestationRecord(GestationData record) {
		// Same removal pattern as deleteAnimalTrackingRecord. The record must be present and is
		// matched by reference.
		GestationData[] oldData = m_gestationData;
		m_gestationData = new GestationData[oldData.length - 1];
		boolean deleted = false;

		for (int idx = 0; idx < m_gestationData.length; idx++) {
			if (!deleted) {
				if (record == oldData[idx]) {
					m_gestationData[idx] = oldData[idx+1];
					deleted = true;
				}
				else
					m_gestationData[idx] = oldData[idx];
			}
			else 
				m_gestationData[idx] = oldData[idx + 1];
		}
	
		m_isDirty = true;
	}
/*##########################################################################*/
/* this method removes an event from the array 
/*##########################################################################*/
	public void deleteEvent(AnimalEvent event) {
		// Same removal pattern. The event must be present and is matched by reference.
		AnimalEvent[] oldEventData = m_animalEventData;
		m_animalEventData = new AnimalEvent[oldEventData.length - 1];
		boolean deleted = false;

		for (int idx = 0; idx < m_animalEventData.length; idx++) {
			if (!deleted) {
				if (event == oldEventData[idx]) {
					m_animalEventData[idx] = oldEventData[idx+1];
					deleted = true;
				}
				else
					m_animalEventData[idx] = oldEventData[idx];
			}
			else 
				m_animalEventData[idx] = oldEventData[idx + 1];
		}
	
		// Removing a sale changes who sold later sales, so sellers are re-derived.
		if (event instanceof SaleEvent)
			fixSaleEvents();
		m_isDirty = true;
	}

	public Vector getEvents(Class eventType, Date eventDate) {
		Vector results = new Vector(3, 2);
		for (int idx = 0; idx < m_animalEventData.length; idx++) {
			// Matches the exact runtime class by name, so subclasses of eventType are not
			// returned.
			if (eventDate.equals(m_animalEventData[idx].getEventDate()) &&
				m_animalEventData[idx].getClass().getName().equals(eventType.getName())) {
				results.add(m_animalEventData[idx]);
			}
		}
		return results;
	}

	public boolean isPurchasedInYear(int year) {
		for (int idx = 0; idx < m_animalEventData.length; idx++) {
			if (m_animalEventData[idx] instanceof PurchaseAnimalEvent) {
				PurchaseAnimalEvent event = (PurchaseAnimalEvent)m_animalEventData[idx];
				if (event.getEventDate().getYear() == year)
					return true;
			}
		}
		return false;
	}

	public boolean isSoldOnOrAfterYear(int year) {
		for (int idx = 0; idx < m_animalEventData.length; idx++) {
			if (m_animalEventData[idx] instanceof SellAnimalEvent) {
				SellAnimalEvent event = (SellAnimalEvent)m_animalEventData[idx];
				if (event.getEventDate().getYear() >= year)
					return true;
			}
		}
		return false;
	}

	public boolean isSoldInYear(int year) {
		for (int idx = 0; idx < m_animalEventData.length; idx++) {
			if (m_animalEventData[idx] instanceof SellAnimalEvent) {
				SellAnimalEvent event = (SellAnimalEvent)m_animalEventData[idx];
				if (event.getEventDate().getYear() == year) {
					// Only sales to an unmanaged buyer count as sold. Transfers between managed
					// owners are skipped.
					if (!event.getBuyer().isManaged())
						return true;
					}
			}
		}
		return false;
	}

	public boolean hasDiedInYear(int year) {
		for (int idx = 0; idx < m_animalEventData.length; idx++) {
			if (m_animalEventData[idx] instanceof AnimalDeathEvent) {
				AnimalDeathEvent event = (AnimalDeathEvent)m_animalEventData[idx];
				if (event.getEventDate().getYear() == year)
					return true;
			}
		}
		return false;
	}

	public boolean wasTreatedInYear(int year) {
		for (int idx = 0; idx < m_animalEventData.length; idx++) {
			if (m_animalEventData[idx] instanceof TreatAnimalEvent) {
				TreatAnimalEvent event = (TreatAnimalEvent)m_animalEventData[idx];
				if (event.getEventDate().getYear() == year)
					return true;
			}
		}
		return false;
	}

	public com.renriRo.ranchManager.data.sheep.SaleEvent[] getSoldEventsForYear(int year) {
		Vector events = new Vector(2,1);
		for (int idx = 0; idx < m_animalEventData.length; idx++) {
			if (m_animalEventData[idx] instanceof SellAnimalEvent) {
				// Keeps only sales made by a managed seller. A null seller is skipped.
				SaleEvent event = (SaleEvent)m_animalEventData[idx];
				if (event.getEventDate().getYear() == year)
                    if ((event.getSeller() != null) && event.getSeller().isManaged()) 
					    events.add (event);
			}
		}
		SellAnimalEvent[] result = new SellAnimalEvent[events.size()];
		events.copyInto(result);
		return result;
	}

	public com.renriRo.ranchManager.data.sheep.SaleEvent[] getPurchaseEventsForYear(int year) {
		Vector events = new Vector(2,1);
		for (int idx = 0; idx < m_animalEventData.length; idx++) {
			if (m_animalEventData[idx] instanceof PurchaseAnimalEvent) {
				// Keeps only purchases by a managed buyer. A null buyer is skipped.
				SaleEvent event = (SaleEvent)m_animalEventData[idx];
				if (event.getEventDate().getYear() == year)
                    if ((event.getBuyer() != null) && event.getBuyer().isManaged()) 
					    events.add (event);
			}
		}
		PurchaseAnimalEvent[] result = new PurchaseAnimalEvent[events.size()];
		events.copyInto(result);
		return result;
	}

	public SaleEvent[] getSaleEventsForYear(int year) {
		Vector events = new Vector(2,1);
		for (int idx = 0; idx < m_animalEventData.length; idx++) {
			if (m_animalEventData[idx] instanceof SaleEvent) {
				SaleEvent event = (SaleEvent)m_animalEventData[idx];
				if (event.getEventDate().getYear() == year)
					events.add (event);
			}
		}
		SaleEvent[] result = new SaleEvent[events.size()];
		events.copyInto(result);
		return result;
	}

	public boolean hasLambedInYear(int year) {
		for (int idx = 0; idx < m_animalEventData.length; idx++) {
			if (m_animalEventData[idx] instanceof AnimalLambedEvent) {
				AnimalLambedEvent event = (AnimalLambedEvent)m_animalEventData[idx];
				if (event.getEventDate().getYear() == year)
					return true;
			}
		}
		return false;
	}

	public boolean wasAIedInYear(int year) {
		for (int idx = 0; idx < m_animalEventData.length; idx++) {
			if (m_animalEventData[idx] instanceof AIAnimalEvent) {
				if (m_animalEventData[idx].getEventDate().getYear() == year)
					return true;
			}
		}
		return false;
	}

	public boolean receivedEmbryoInYear(int year) {
		for (int idx = 0; idx < m_animalEventData.length; idx++) {
			if (m_animalEventData[idx] instanceof EmbryoTransplantEvent) {
				if (m_animalEventData[idx].getEventDate().getYear() == year)
					return true;
			}
		}
		return false;
	}

	public boolean isInbred() {
		// "-1" marks an unset parent, and without both parents no inbreeding check is made.
		if (m_sireId.equals("-1") || m_damId.equals("-1"))
			return false;

		if (com.renriRo.ranchManager.utils.RanchCalculator.checkForInbreeding(getDam(), getSire()) != null)
			return true;
			
		return false;
	}
/*##########################################################################*/
/* this method checks that the animal was born by the given year, did not leave the
/* herd before it (unless sold to a managed owner) and is not more than 25 years old
/*##########################################################################*/
	public boolean isInHeard(int year) {
		// The estimate is fetched once here and reused for the age check below.
		Date estBirthDate = SheepAnimalTypeManager.getEstimatedBirthDateFor(this);
		if (m_birthDate.getYear() == 0) {
			if ((estBirthDate != null) && (estBirthDate.getYear() != 0)) {
					if (estBirthDate.getYear() > year)
						return false;
			}
		}
		else if (m_birthDate.getYear() > year)
			return false;
			
			
		// Exit events are checked only from the latest EnterHerdEvent up to the year, so a
		// re-entry clears earlier exits. With no such entry, checking starts from the first event.
		int startIndex = 0;	
		for (int idx = m_animalEventData.length-1; idx >= 0; idx--) {
			if (m_animalEventData[idx] instanceof EnterHerdEvent) {
				if (m_animalEventData[idx].getEventDate().getYear() <= year) {
					startIndex = idx;
					break;
				}
			}
		}				
		
		for (int idx = startIndex; idx < m_animalEventData.length; idx++) {
			if (m_animalEventData[idx] instanceof ExitHerdEvent) {
				// Leaving counts only from the following year onward. A sale to a managed buyer
				// keeps the animal in the herd.
				if (m_animalEventData[idx].getEventDate().getYear() < year) {
					if (m_animalEventData[idx] instanceof SaleEvent) {
						SaleEvent sellEvent = (SaleEvent)m_animalEventData[idx];
						if ((sellEvent.getBuyer() == null) || !sellEvent.getBuyer().isManaged())
							return false;
					}
					else
							return false;
				}
			}
		}
		
		// Uses the same 25-year limit as isAlive, skipped when no birth year is known.
		if (m_birthDate.getYear() == 0) {
			if ((estBirthDate != null) && (estBirthDate.getYear() != 0)) {
					if ((estBirthDate.getYear() + 25) < year)
						return false;
			}
		}
		else if ((m_birthDate.getYear() + 25) < year)
			return false;
			
		return true;
	}
}
