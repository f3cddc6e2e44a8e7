package com.renriRo.ranchManager.data.camelid;

import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;
import java.util.Hashtable;
import java.util.Vector;

public class CamelidAnimal implements AnimalType {
	private Date m_birthDate = new Date();
	private JournalEntry[] m_notes = {};
	private GestationData[] m_gestationData = {};
	/**
	 * "-1" means the parent is unset. isInbred checks for this value.
	 */
	String m_damId = "-1";
	String m_sireId = "-1";
	private AnimalEvent[] m_animalEventData = {};
	private AnimalIDRecord[] m_animalIDRecordData = {};
	Hashtable m_worksheetData = new Hashtable();
	/**
	 * Starts true, so a new animal counts as changed. Every mutator below sets it again.
	 */
	private boolean m_isDirty = true;

	/**
	 * Get the owner of the animal on the specified date.
	 * @param date The target date.
	 * @return Owner from the latest purchase/sale before the date, or
	 * the current owner if there is none.
	 */
	public Owner getOwnerForDate(Date date) {
		// This walks the events newest first, relying on the date order kept by insertEvent. A
		// purchase counts on its own date, but a sale only from the next day. On the day of a
		// sale, an earlier purchase or sale decides the owner.
		for (int i = m_animalEventData.length - 1; i >= 0; i--) {
			// A purchase on or before the date gives the owner
			if (m_animalEventData[i].getEventDate().isOnOrBefore(date)
					&& m_animalEventData[i] instanceof PurchaseAnimalEvent) {
				return ((PurchaseAnimalEvent)m_animalEventData[i]).getOwner();
			}

			// A sale strictly before the date gives the owner
			if (m_animalEventData[i].getEventDate().isBefore(date)
					&& m_animalEventData[i] instanceof SellAnimalEvent) {
				return ((SellAnimalEvent)m_animalEventData[i]).getOwner();
			}
		}

		return getOwner();
	}

	/**
	 * Get the next sale event for this animal after the 
	 * specified start event.
	 * @param event The base/start event.
	 * @return SaleEvent or null (if none)
	 */
	public SaleEvent getNextSaleEvent(AnimalEvent event) {
		// The start event is matched by identity, not by equals. If it is not in the list, the
		// result is null.
		boolean foundStartEvent = false;

		for (int i = 0; i < m_animalEventData.length; i++) {
			// Have we found the base/start event yet?
			if (!foundStartEvent) {
				// No, keep looking
				if (m_animalEventData[i] == event) {
					foundStartEvent = true;
				}
			} else {
				// Is this a sale?
				if (m_animalEventData[i] instanceof SaleEvent) {
					return (SaleEvent)m_animalEventData[i];
				}
			}
		}

		return null;
	}

	/**
	 * Get the list of owners for the animal during the
	 * specified year.
	 * @param year The target year.
	 * @return Owner[], holding only the current owner if none found.
	 */
	public Owner[] getOwnersForYear(int year) {
		// Create storage for the found owners
		Vector owners = new Vector(3, 1);
		SaleEvent earliestEvent = null;
		boolean foundLatestOwner = false;

		// Now find the owner for the last purchase or sale before the end of the year.
		for (int i = m_animalEventData.length - 1; i >= 0; i--) {
			// Is this a sale event?
			if (m_animalEventData[i].getEventDate().getYear() <= year && m_animalEventData[i] instanceof SaleEvent) {
				// Is this before or after the most recent owner?
				if (!foundLatestOwner) {
					// Get the latest owner
					owners.add(((SaleEvent)m_animalEventData[i]).getBuyer());

					// Is it also of same year?
					if (m_animalEventData[i].getEventDate().getYear() == year) {
						owners.add(((SaleEvent)m_animalEventData[i]).getSeller());
					}
					
					// Check for new earliest date
					if (earliestEvent == null || m_animalEventData[i].getEventDate().isBefore(earliestEvent.getEventDate())) {
						earliestEvent = (SaleEvent)m_animalEventData[i];
					}

					// Flip the flag
					foundLatestOwner = true;
				} else if (m_animalEventData[i].getEventDate().getYear() == year) {
					// Get the latest owner
					owners.add(((SaleEvent)m_animalEventData[i]).getBuyer());
					owners.add(((SaleEvent)m_animalEventData[i]).getSeller());
					
					// Check for new earliest date
					if (earliestEvent == null || m_animalEventData[i].getEventDate().isBefore(earliestEvent.getEventDate())) {
						earliestEvent = (SaleEvent)m_animalEventData[i];
					}
				}
			}
		}

		
		// If the earliest sale happened in this year, the current owner
		// needs to go on the end of the owner list.
		boolean addInitialOwner = (earliestEvent != null
				&& earliestEvent.getEventDate().getYear() == year);
		
		// Build a new array to hold the owners we found.
		Owner[] result = addInitialOwner ? new Owner[owners.size() + 1] : new Owner[owners.size()];
		for (int i = 0; i < owners.size(); i++) {
			// Store the owner
			result[i] = (Owner)owners.get(i);
		}
		
		// Do we have to add the initial owner?
		if (addInitialOwner) {
			result[result.length - 1] = getOwner();
		}

		// Check for empty.
		if (result.length == 0) {
			// Create new array
			result = new Owner[1];

			// Store the current owner
			result[0] = getOwner();
		}

		return result;
	}

	/**
	 * Get the owner of the animal for the specified year.
	 * @param year The target year.
	 * @return Owner, the buyer of the latest sale up to that year or the
	 * current owner if there is none.
	 */
	public Owner getOwnerForYear(int year) {
		SaleEvent currentEvent = null;

		for (int i = m_animalEventData.length - 1; i >= 0; i--) {
			// Is this a sale event up to the target year?
			if (m_animalEventData[i].getEventDate().getYear() <= year && m_animalEventData[i] instanceof SaleEvent) {
				SaleEvent event = (SaleEvent)m_animalEventData[i];

				// Keep the latest one
				if (currentEvent == null || event.getEventDate().isOnOrAfter(currentEvent.getEventDate())) {
					currentEvent = event;
				}
			}
		}

		return currentEvent == null ? getOwner() : currentEvent.getBuyer();
	}

	/**
	 * Get the managed owner of the animal for the specified year.
	 * @param year The target year.
	 * @return Owner, the first managed owner of the year or the
	 * owner for the year if none is managed.
	 */
	public Owner getManagedOwnerForYear(int year) {
		// The first managed owner in getOwnersForYear order wins, so the newest sale's buyer is
		// checked first.
		Owner[] owners = getOwnersForYear(year);

		for (int i = 0; i < owners.length; i++) {
			if (owners[i].isManaged()) {
				return owners[i];
			}
		}

		return getOwnerForYear(year);
	}

	/**
	 * Check to see if the animal was alive during the
	 * specified year.
	 * @param year The target year.
	 * @return true yes, false no
	 */
	public boolean isAlive(int year) {
		// If we have ANY death records then base it on those
		for (int i = 0; i < m_animalEventData.length; i++) {
			if (m_animalEventData[i] instanceof AnimalDeathEvent &&
				m_animalEventData[i].getEventDate().getYear() < year) {
				return false;
			}
		}

		// If the animal doesn't have a birthdate
		if (m_birthDate.getYear() == 0) {
			// Get the estimated birth date
			Date estBirthDate = CamelidAnimalTypeManager.getEstimatedBirthDateFor(this);

			// Do we have a valid estimate?
			if (estBirthDate == null || estBirthDate.getYear() == 0) {
				// NO, we can't determine otherwise
			} else if (estBirthDate.getYear() + 25 < year) {
				// Then it will be dead
				return false;
			} else if (estBirthDate.getYear() > year) {
				// Not born yet
				return false;
			}
		} else if (m_birthDate.getYear() + 25 < year) {
			// Then it will be dead
			return false;
		} else if (m_birthDate.getYear() > year) {
			// Not born yet
			return false;
		}

		return true;
	}

	/**
	 * Return the death event for this animal if it has one.
	 * @return AnimalDeathEvent or null
	 */
	public AnimalDeathEvent getDeathEvent() {
		for (int i = 0; i < m_animalEventData.length; i++) {
			if (m_animalEventData[i] instanceof AnimalDeathEvent) {
				return (AnimalDeathEvent)m_animalEventData[i];
			}
		}

		return null;
	}

	/**
	 * Insert a new event into the data set. This will resize the list and
	 * properly insert it into the list.
	 * @param newEvent The new event.
	 * @return true yes, false no
	 */
	public boolean insertEvent(AnimalEvent newEvent) {
		AnimalEvent[] animalEventData = m_animalEventData;
		// The array is replaced before the copy, so every other method sees the new length at
		// once. The old array is kept to restore it if nothing gets inserted.
		m_animalEventData = new AnimalEvent[m_animalEventData.length + 1];

		boolean newEventInserted = false;
		// Keeps the list ordered by date. The new event goes before the first event with a
		// strictly later date, so it follows any events on the same date. For example, old dates
		// [Jan, Mar, Mar] plus a new Mar event give [Jan, Mar, Mar, new Mar].
		for (int i = 0; i < m_animalEventData.length; i++) {
			if (newEventInserted) {
				// Copy from orig list
				m_animalEventData[i] = animalEventData[i - 1];
			} else {
				// Have we reached the end yet?
				if (i >= animalEventData.length) {
					// Insert element into list
					m_animalEventData[i] = newEvent;

					// Flip the flag
					newEventInserted = true;
				} else {
					// Check the dates
					if (newEvent.getEventDate().isBefore(animalEventData[i].getEventDate())) {
						// Insert element into list
						m_animalEventData[i] = newEvent;

						// Flip the flag
						newEventInserted = true;
					} else {
						// Copy from original list
						m_animalEventData[i] = animalEventData[i];
					}
				}
			}
		}

		// Check for failure
		if (!newEventInserted) {
			// Restore from original
			m_animalEventData = animalEventData;
			return false;
		}

		// Checking to see if the user inserted a sale event so that we
		// can correct any events after this one to get the seller correct.
		if (newEvent instanceof SaleEvent) {
			// We need to check for these.
			fixSaleEvents();
		}

		// Flip the flag
		m_isDirty = true;
		
		// OK
		return true;
	}

	/**
	 * Insert a new note into the data set. This will resize the list and
	 * properly insert it into the list.
	 * @param newEvent The new note.
	 * @return true yes, false no
	 */
	public boolean insertNote(JournalEntry newEvent) {
		JournalEntry[] animalEventData = m_notes;
		m_notes = new JournalEntry[m_notes.length + 1];

		boolean newEventInserted = false;
		// Same ordered insert as insertEvent, keyed on the note date. A note with an equal date
		// goes after the existing ones.
		for (int i = 0; i < m_notes.length; i++) {
			if (newEventInserted) {
				// Copy from orig list
				m_notes[i] = animalEventData[i - 1];
			} else {
				// Have we reached the end yet?
				if (i >= animalEventData.length) {
					// Insert element into list
					m_notes[i] = newEvent;

					// Flip the flag
					newEventInserted = true;
				} else {
					// Check the dates
					if (newEvent.getDate().isBefore(animalEventData[i].getDate())) {
						// Insert element into list
						m_notes[i] = newEvent;

						// Flip the flag
						newEventInserted = true;
					} else {
						// Copy from original list
						m_notes[i] = animalEventData[i];
					}
				}
			}
		}

		// Check for failure
		if (!newEventInserted) {
			// Restore from original
			m_notes = animalEventData;
			return false;
		}

		// Flip the flag
		m_isDirty = true;
		
		// OK
		return true;
	}

	/**
	 * Fix up any sale events if a new sale event is inserted or deleted.
	 * Fixes up the buyer/seller for correcting in herd durations.
	 */
	protected void fixSaleEvents() {
		// Only initial and sale events take part. Each sale's seller is rebuilt from the event
		// just before it in date order, so callers must run this after any add or removal of a
		// sale.
		SortedVector sortedList = new SortedVector(0);

		for (int i = 0; i < m_animalEventData.length; i++) {
			if (m_animalEventData[i] instanceof InitialAnimalEvent) {
				sortedList.addSortedElement(m_animalEventData[i]);
			} else if (m_animalEventData[i] instanceof SaleEvent) {
				sortedList.addSortedElement(m_animalEventData[i]);
			}
		}

		// Do we have enough to analyze
		if (sortedList.size() < 2) {
			// NO, nothing to do.
			return;
		}

		// Now we fix things up
		AnimalEvent previous = (AnimalEvent)sortedList.get(0);

		// Now we find and fix any sale events if needed
		for (int i = 1; i < sortedList.size(); i++) {
			AnimalEvent current = (AnimalEvent)sortedList.get(i);

			// Is this an event to check?
			if (current instanceof SaleEvent) {
				// Check the seller to see if it needs to change
				if (previous instanceof InitialAnimalEvent) {
					// Set the seller to the owner of the initial entry
					((SaleEvent)current).setSeller(((InitialAnimalEvent)previous).getOwnerId());
				} else {
					// Set the seller to the buyer of the previous sale
					((SaleEvent)current).setSeller(((SaleEvent)previous).getBuyerId());
				}

				// Force a data save - it's needed
				m_isDirty = true;
			}

			previous = current;
		}
	}

	/**
	 * Re-sort the events by their order.
	 */
	protected void fixEventOrder() {
		// This rebuilds the order in place. The array length stays the same, so the copy loop
		// below is bounded by it.
		SortedVector sortedList = new SortedVector(0);

		for (int i = 0; i < m_animalEventData.length; i++) {
			sortedList.addSortedElement(m_animalEventData[i]);
		}

		// Copy into the event array.
		for (int i = 0; i < m_animalEventData.length; i++) {
			m_animalEventData[i] = (AnimalEvent)sortedList.elementAt(i);
		}
	}

	/**
	 * Delete an animal tracking record.
	 * @param record The desired record.
	 */
	public void deleteAnimalTrackingRecord(AnimalIDRecord record) {
		AnimalIDRecord[] original = m_animalIDRecordData;
		// Assumes the record is present: an empty array throws on the negative length, and a
		// missing record drops the last element instead.
		m_animalIDRecordData = new AnimalIDRecord[original.length - 1];

		boolean found = false;
		for (int i = 0; i < m_animalIDRecordData.length; i++) {
			// Have we already found it yet?
			if (!found) {
				// Is this the current index?
				if (record == original[i]) {
					// Skip
					m_animalIDRecordData[i] = original[i + 1];

					// Flip the flag
					found = true;
				} else {
					// Copy
					m_animalIDRecordData[i] = original[i];
				}
			} else {
				// Copy with offset since we passed the
				// record to be deleted.
				m_animalIDRecordData[i] = original[i + 1];
			}
		}

		// Mark the record as dirty.
		m_isDirty = true;
	}

	/**
	 * Delete a gestation record.
	 * @param record The desired record.
	 */
	public void deleteGestationRecord(GestationData record) {
		GestationData[] original = m_gestationData;
		// Assumes the record is present: an empty array throws on the negative length, and a
		// missing record drops the last element instead.
		m_gestationData = new GestationData[original.length - 1];

		boolean found = false;
		for (int i = 0; i < m_gestationData.length; i++) {
			// Have we already found it yet?
			if (!found) {
				// Is this the current index?
				if (record == original[i]) {
					// Skip
					m_gestationData[i] = original[i + 1];

					// Flip the flag
					found = true;
				} else {
					// Copy
					m_gestationData[i] = original[i];
				}
			} else {
				// Copy with offset since we passed the
				// record to be deleted.
				m_gestationData[i] = original[i + 1];
			}
		}

		// Mark the record as dirty.
		m_isDirty = true;
	}

	/**
	 * Delete a specific animal event.
	 * @param event The event to delete.
	 */
	public void deleteEvent(AnimalEvent event) {
		// Save the current list and allocate the new list
		AnimalEvent[] animalEventData = m_animalEventData;
		// Assumes the event is present and the array is not empty: an empty array makes the new
		// length negative and throws. If the event is absent, the last old element is dropped and
		// the list is still one shorter.
		m_animalEventData = new AnimalEvent[animalEventData.length - 1];

		boolean found = false;
		for (int i = 0; i < m_animalEventData.length; i++) {
			// Have we already found it yet?
			if (!found) {
				// Is this the current index?
				if (event == animalEventData[i]) {
					// Skip
					m_animalEventData[i] = animalEventData[i + 1];

					// Flip the flag
					found = true;
				} else {
					// Copy
					m_animalEventData[i] = animalEventData[i];
				}
			} else {
				// Copy with offset since we passed the
				// record to be deleted.
				m_animalEventData[i] = animalEventData[i + 1];
			}
		}

		// Do we need to fix up sale events?
		if (event instanceof SaleEvent) {
			// We need to check for these.
			fixSaleEvents();
		}

		// Mark the record as dirty.
		m_isDirty = true;
	}

	/**
	 * Get all events of a specific type during the
	 * specified date.
	 * @param eventType The event class to look for.
	 * @param eventDate The date to find the events.
	 * @return Vector (empty if none)
	 */
	public Vector getEvents(Class eventType, Date eventDate) {
		Vector events = new Vector(3, 2);
		for (int i = 0; i < m_animalEventData.length; i++) {
			// Check the date
			if (eventDate.equals(m_animalEventData[i].getEventDate())) {
				// Check the class
				if (m_animalEventData[i].getClass().getName().equals(eventType.getName())) {
					// Add the record
					events.add(m_animalEventData[i]);
				}
			}
		}

		return events;
	}

	/**
	 * Check to see if the animal was purchased during the specified
	 * year.
	 * @param year The target year.
	 * @return true yes, false no
	 */
	public boolean isPurchasedInYear(int year) {
		for (int i = 0; i < m_animalEventData.length; i++) {
			// Is this a purchase event?
			if (m_animalEventData[i] instanceof PurchaseAnimalEvent) {
				PurchaseAnimalEvent event = (PurchaseAnimalEvent)m_animalEventData[i];
				
				// Check the year
				if (event.getEventDate().getYear() == year) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Check to see if the animal was sold on or after the
	 * specified year.
	 * @param year The target year.
	 * @return true yes, false no
	 */
	public boolean isSoldOnOrAfterYear(int year) {
		for (int i = 0; i < m_animalEventData.length; i++) {
			// Is this a sell event?
			if (m_animalEventData[i] instanceof SellAnimalEvent) {
				SellAnimalEvent event = (SellAnimalEvent)m_animalEventData[i];

				// Check the year
				if (event.getEventDate().getYear() >= year) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Check to see if the animal was sold during the specified
	 * year.
	 * @param year The target year.
	 * @return true yes, false no
	 */
	public boolean isSoldInYear(int year) {
		for (int i = 0; i < m_animalEventData.length; i++) {
			// Is this a sell event?
			if (m_animalEventData[i] instanceof SellAnimalEvent) {
				SellAnimalEvent event = (SellAnimalEvent)m_animalEventData[i];
				
				// Check the year
				if (event.getEventDate().getYear() == year) {
					// Only count sales to a buyer that isn't managed.
					if (!event.getBuyer().isManaged()) {
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * Check to see if the animal died during the specified
	 * year.
	 * @param year The target year.
	 * @return true yes, false no
	 */
	public boolean hasDiedInYear(int year) {
		for (int i = 0; i < m_animalEventData.length; i++) {
			// Is this a death event?
			if (m_animalEventData[i] instanceof AnimalDeathEvent) {
				AnimalDeathEvent event = (AnimalDeathEvent)m_animalEventData[i];
				
				// Check the year
				if (event.getEventDate().getYear() == year) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Check to see if the animal was treated/vaccinated during the
	 * specified year.
	 * @param year The target year.
	 * @return true yes, false no
	 */
	public boolean wasTreatedInYear(int year) {
		for (int i = 0; i < m_animalEventData.length; i++) {
			// Is this a Treatment event?
			if (m_animalEventData[i] instanceof TreatAnimalEvent) {
				TreatAnimalEvent event = (TreatAnimalEvent)m_animalEventData[i];
				
				// Check the year
				if (event.getEventDate().getYear() == year) {
					return true;
				}
			}
		}

		return false;
	}
	/**
	 * Check to see if the animal was sold by a managed owner during the
	 * specified year and return an array of any/all sell events.
	 * @param year The target year.
	 * @return SaleEvent[]
	 */
	public SaleEvent[] getSoldEventsForYear(int year) {
		Vector events = new Vector(2, 1);

		for (int i = 0; i < m_animalEventData.length; i++) {
			// Is this a sell event?
			if (m_animalEventData[i] instanceof SellAnimalEvent) {
				SaleEvent event = (SaleEvent)m_animalEventData[i];
				
				// Check the year
				if (event.getEventDate().getYear() == year && event.getSeller() != null && event.getSeller().isManaged()) {
					events.add(event);
				}
			}
		}

		// Copy data into new array then return results.
		SellAnimalEvent[] results = new SellAnimalEvent[events.size()];
		events.copyInto(results);

		return results;
	}

	/**
	 * Check to see if the animal was purchased by a managed owner during the
	 * specified year and return an array of any/all purchase events.
	 * @param year The target year.
	 * @return PurchaseAnimalEvent[]
	 */
	public SaleEvent[] getPurchaseEventsForYear(int year) {
		Vector events = new Vector(2, 1);

		for (int i = 0; i < m_animalEventData.length; i++) {
			// Is this a purchase event?
			if (m_animalEventData[i] instanceof PurchaseAnimalEvent) {
				SaleEvent event = (SaleEvent)m_animalEventData[i];
				
				// Check the year
				if (event.getEventDate().getYear() == year && event.getBuyer() != null && event.getBuyer().isManaged()) {
					events.add(event);
				}
			}
		}

		// Copy data into new array then return results.
		PurchaseAnimalEvent[] results = new PurchaseAnimalEvent[events.size()];
		events.copyInto(results);

		return results;
	}

	/**
	 * Get all sale events of the animal during the specified
	 * year.
	 * @param year The target year.
	 * @return SaleEvent[]
	 */
	public SaleEvent[] getSaleEventsForYear(int year) {
		Vector events = new Vector(2, 1);

		for (int i = 0; i < m_animalEventData.length; i++) {
			// Is this a sale event?
			if (m_animalEventData[i] instanceof SaleEvent) {
				SaleEvent event = (SaleEvent)m_animalEventData[i];
				
				// Check the year
				if (event.getEventDate().getYear() == year) {
					events.add(event);
				}
			}
		}
		
		// Setup a new array
		SaleEvent[] result = new SaleEvent[events.size()];
		
		// Transfer
		events.copyInto(result);

		return result;
	}

	/**
	 * Check to see if the animal lambed sometime during the
	 * specified year.
	 * @param year The target year.
	 * @return true yes, false no
	 */
	public boolean hasLambedInYear(int year) {
		for (int i = 0; i < m_animalEventData.length; i++) {
			// Is this a lamb event?
			if (m_animalEventData[i] instanceof AnimalLambedEvent) {
				AnimalLambedEvent event = (AnimalLambedEvent)m_animalEventData[i];
				
				// Check the year
				if (event.getEventDate().getYear() == year) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Check to see if the animal has been AIed in the specified
	 * year.
	 * @param year The target year.
	 * @return true yes, false no
	 */
	public boolean wasAIedInYear(int year) {
		for (int i = 0; i < m_animalEventData.length; i++) {
			// Is this an AI event?
			if (m_animalEventData[i] instanceof AIAnimalEvent
			    && m_animalEventData[i].getEventDate().getYear() == year) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Check to see if the animal received an embryo transplant in the specified
	 * year.
	 * @param year The target year.
	 * @return true yes, false no
	 */
	public boolean receivedEmbryoInYear(int year) {
		for (int i = 0; i < m_animalEventData.length; i++) {
			// Is this an embryo transplant event?
			if (m_animalEventData[i] instanceof EmbryoTransplantEvent
			    && m_animalEventData[i].getEventDate().getYear() == year) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Check to see if this animal is the product of an inbred mating.
	 * @return true yes, false no
	 */
	public boolean isInbred() {
		// If the sire/dam are uninitialized then we can't
		// determine inbreeding.
		if ((m_sireId.equals("-1")) || (m_damId.equals("-1"))) {
			// "-1" is the unset marker given to both parent ids at construction.
			return false;
		}

		// Check for inbreeding
		if (RanchCalculator.checkForInbreeding(getDam(), getSire()) != null) {
			return true;
		}

		return false;
	}

	/**
	 * Check to see if the animal is in the herd during
	 * the target year.
	 * @param year The target year.
	 * @return true yes, false no
	 */
	public boolean isInHeard(int year) {
		// Get the estimated birth date
		Date estBirthDate = CamelidAnimalTypeManager.getEstimatedBirthDateFor(this);

		// Was the animal born yet?
		if (m_birthDate.getYear() == 0) {
			// Do we have a valid estimate?
			if (estBirthDate == null || estBirthDate.getYear() == 0) {
				// Go on.  We can't use it yet.
			} else if (estBirthDate.getYear() > year) {
				// Not born yet
				return false;
			}
		} else if (m_birthDate.getYear() > year) {
			// Not born yet
			return false;
		}

		// Start at the latest event that brought the animal into
		// the herd up to the target year.
		int startEvent = 0;
		// Starts at the newest herd entry up to the year. With no such entry it starts at index 0.
		// Exits are then counted only if strictly before the year.
		for (int i = m_animalEventData.length - 1; i >= 0; i--) {
			// Is this an EnterHerd event?
			if (m_animalEventData[i] instanceof EnterHerdEvent &&
				m_animalEventData[i].getEventDate().getYear() <= year) {
				startEvent = i;
				break;
			}
		}

		// Loop from this point forward
		for (int i = startEvent; i < m_animalEventData.length; i++) {
			// Is this a ExitHerd event?
			if (m_animalEventData[i] instanceof ExitHerdEvent &&
				m_animalEventData[i].getEventDate().getYear() < year) {
				// Is this a sale?  It stays in the herd only when sold to a managed owner.
				if (m_animalEventData[i] instanceof SaleEvent) {
					SaleEvent sellEvent = (SaleEvent)m_animalEventData[i];

					// A null buyer also counts as leaving the herd.
					if (sellEvent.getBuyer() == null || !sellEvent.getBuyer().isManaged()) {
						return false;
					}
				} else {
					// It left the herd.
					return false;
				}
			}
		}

		// Ok, we see if the animal is probably in the herd
		// based on the above information and it's age.
		if (m_birthDate.getYear() == 0) {
			// Do we have a valid estimate?
			if (estBirthDate == null || estBirthDate.getYear() == 0) {
				// Go on.  We can't use it yet.
			} else if (estBirthDate.getYear() + 25 < year) {
				// Then it will be dead
				return false;
			}
		} else if (m_birthDate.getYear() + 25 < year) {
			// Then it will be dead
			return false;
		}

		return true;
	}

	/**
	 * Add or replace a worksheet event.
	 * @param event The desired event.
	 */
	public void updateWorksheetEvent(WorksheetEvent event) {
		// Flag the data as changed
		m_isDirty = true;
		// Events are keyed by the date's string form, so a second event on the same date replaces
		// the first.
		m_worksheetData.put(event.getDate().toString(), event);
	}

	/**
	 * Delete a worksheet event.
	 * @param date The date of the event to delete.
	 */
	public void removeWorksheetEvent(Date date) {
		// Flag the data as changed
		m_isDirty = true;
		// Removes the entry by the same date string key used in updateWorksheetEvent.
		m_worksheetData.remove(date.toString());
	}

	/**
	 * Get a worksheet event.
	 * @param date The date of the event.
	 * @return WorksheetEvent or null
	 */
	public WorksheetEvent getWorksheetEvent(Date date) {
		// Looks the event up by the same date string key, and gives null if none is stored.
		return (WorksheetEvent)m_worksheetData.get(date.toString());
	}
}
