package com.renriRo.ranchManager.data.beef;

import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.ListElementChangeRecord;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;
import java.util.Vector;

/**
 * A single beef animal: ownership lookups, sale and event bookkeeping,
 * and the yearly status checks.
 */
public class BeefAnimal implements AnimalType {

	String m_uniqueId = "-1";

	/** Date the animal was born */
	private Date m_birthDate = new Date();

	/** Notes on things about this animal that don't fit into the events */
	private JournalEntry[] m_notes = new JournalEntry[0];

	/** Gestation data for cows */
	private GestationData[] m_gestationData = new GestationData[0];

	/** The unique ID of the dam */
	String m_damId = "-1";

	/** The unique ID of the sire */
	String m_sireId = "-1";

	/** events for this animal */
	private AnimalEvent[] m_animalEventData = new AnimalEvent[0];

	/** The Animal ID records for this animal */
	private AnimalIDRecord[] m_animalIDRecordData = new AnimalIDRecord[0];

	/** The Changes that have been made to this AnimalType */
	ChangeHistory m_changeHistory = new ChangeHistory();

	/** Is this object marked as dirty?  that is, has it changed since I wrote it */
	private boolean m_isDirty = true;

	/**
	 * Get the owner for a given date
	 * @return Owner
	 */
	public Owner getOwnerForDate(Date date) {
		// These events are already sorted by date, so go from the bottom to the top
		for (int loop = m_animalEventData.length - 1; loop >= 0; loop--) {
			// Events are date-ordered, so walking backwards returns the latest qualifying event. A
			// purchase counts from its own date, but a sale counts only from the day after, so on
			// the sale date itself the owner comes from an earlier event.
			if (m_animalEventData[loop].getEventDate().isOnOrBefore(date) && m_animalEventData[loop] instanceof PurchaseAnimalEvent)
				return ((PurchaseAnimalEvent) m_animalEventData[loop]).getOwner();
			if (m_animalEventData[loop].getEventDate().isBefore(date) && m_animalEventData[loop] instanceof SellAnimalEvent)
				return ((SellAnimalEvent) m_animalEventData[loop]).getOwner();
		}

		// With no purchase or sale on or before the date, the animal's own owner is used.
		return getOwner();
	}

	/**
	 * Get the next sale event after the given event
	 * @return SaleEvent
	 */
	public SaleEvent getNextSaleEvent(AnimalEvent event) {
		// The start event is matched by identity (==), not equals(). If it is missing or is the
		// last event, null is returned.
		boolean foundStartEvent = false;

		for (int loop = 0; loop < m_animalEventData.length; loop++) {
			// Skip until we find the event we want to start looking after
			if (!foundStartEvent) {
				if (m_animalEventData[loop] == event)
					foundStartEvent = true;
				// The start event itself is skipped, so a sale passed in as the start is never
				// returned.
				continue;
			}

			// We've found the event we wanted to start looking after
			// so return the next SaleEvent
			if (m_animalEventData[loop] instanceof SaleEvent)
				return (SaleEvent) m_animalEventData[loop];
		}

		return null;
	}

	/**
	 * For a given year, get a list of owners
	 * @return Owner
	 */
	public Owner[] getOwnersForYear(int year) {
		// The buyer of the latest sale in or before the year comes first. Sales inside the year
		// add both buyer and seller, so an owner can appear more than once.
		Vector owners = new Vector(3, 1);
		SaleEvent earliestEvent = null;
		boolean foundLatestOwner = false;

		for (int loop = m_animalEventData.length - 1; loop >= 0; loop--) {
			// If this event happened after this year - then skip it
			if (!(m_animalEventData[loop].getEventDate().getYear() <= year))
				continue;

			// If its not a sale event - then skip it
			if (!(m_animalEventData[loop] instanceof SaleEvent))
				continue;

			// The first sale met walking backwards is the latest one in or before the year. Its
			// buyer is still the owner during that year even if the sale was in an earlier year.
			if (!foundLatestOwner) {
				owners.add(((SaleEvent) m_animalEventData[loop]).getBuyer());
				// If the sale event was IN THE SAME YEAR I want, I need to get both the seller and the buyer
				if (m_animalEventData[loop].getEventDate().getYear() == year)
					owners.add(((SaleEvent) m_animalEventData[loop]).getSeller());
				// This tracks the earliest sale taken, so we can tell whether ownership before the
				// first sale falls inside the year.
				if (earliestEvent == null || m_animalEventData[loop].getEventDate().isBefore(earliestEvent.getEventDate()))
					earliestEvent = (SaleEvent) m_animalEventData[loop];
				foundLatestOwner = true;
				continue;
			}

			// If I've already got the latest owner, get all the earlier owners
			// that sold animals in the year we want
			if (!(m_animalEventData[loop].getEventDate().getYear() == year))
				continue;

			// Add both the buyer and the seller
			owners.add(((SaleEvent) m_animalEventData[loop]).getBuyer());
			owners.add(((SaleEvent) m_animalEventData[loop]).getSeller());
			if (earliestEvent == null || m_animalEventData[loop].getEventDate().isBefore(earliestEvent.getEventDate()))
				earliestEvent = (SaleEvent) m_animalEventData[loop];
		}

		// If the earliest sale taken happened in the year, the owner before it also owned the
		// animal that year. That owner is appended last. Example: one sale in 2010 and year 2010
		// gives {buyer, seller, getOwner()}.
		boolean addInitialOwner = (earliestEvent != null && earliestEvent.getEventDate().getYear() == year);
		Owner[] result = addInitialOwner ? new Owner[owners.size() + 1] : new Owner[owners.size()];
		for (int loop = 0; loop < owners.size(); loop++)
			result[loop] = (Owner) owners.get(loop);
		if (addInitialOwner) result[result.length - 1] = getOwner();

		// With no sales at or before the year, the result is never empty; it holds just
		// getOwner().
		if (result.length == 0) {
			result = new Owner[1];
			result[0] = getOwner();
		}
		return result;
	}

	/**
	 * For a given year, get the owner
	 * @return Owner
	 */
	public Owner getOwnerForYear(int year) {
		SaleEvent currentEvent = null;

		// This finds the latest sale dated in or before the year; its buyer is the owner for that
		// year.
		for (int loop = m_animalEventData.length - 1; loop >= 0; loop--) {
			// If this event happened after this year - then skip it
			if (!(m_animalEventData[loop].getEventDate().getYear() <= year))
				continue;

			// If its not a sale event - then skip it
			if (!(m_animalEventData[loop] instanceof SaleEvent))
				continue;

			SaleEvent event = (SaleEvent) m_animalEventData[loop];

			if (currentEvent == null)
				currentEvent = event;
			else {
				// isOnOrAfter lets a same-date sale at a lower index replace the current one.
				// Because of the backward walk, the earliest-stored of several same-day sales
				// wins.
				if (event.getEventDate().isOnOrAfter(currentEvent.getEventDate()))
					currentEvent = event;
			}
		}

		return (currentEvent == null) ? getOwner() : currentEvent.getBuyer();
	}

	/**
	 * Get the managed owner for the given year, or otherwise
	 * the owner for that year
	 * @return Owner
	 */
	public Owner getManagedOwnerForYear(int year) {
		// The first managed owner in getOwnersForYear order is preferred, so the latest buyer wins
		// over earlier sellers.
		Owner[] owners = getOwnersForYear(year);

		for (int loop = 0; loop < owners.length; loop++)
			if (owners[loop].isManaged())
				return owners[loop];

		// With no managed owner, this falls back to the single owner for the year.
		return getOwnerForYear(year);
	}

	/**
	 * Is this animal alive and well for a given year
	 * @return boolean
	 */
	public boolean isAlive(int year) {
		// Go through the events, and see if this animal died before this year
		for (int loop = 0; loop < m_animalEventData.length; loop++)
			if (m_animalEventData[loop] instanceof AnimalDeathEvent && m_animalEventData[loop].getEventDate().getYear() < year)
				return false;

		// If I don't have a birth date
		if (m_birthDate.getYear() == 0) {
			// Look for an estimated birth date
			Date estBirthDate = BeefAnimalTypeManager.getEstimatedBirthDateFor(this);

			// If its OK, use it
			if (estBirthDate != null && estBirthDate.getYear() != 0) {
				// If this is an ancient animal, probably no longer alive
				if (estBirthDate.getYear() + 25 < year)
					return false;
				// If this animal was born after this year, then its definitely not alive
				if (estBirthDate.getYear() > year)
					return false;
			}
		} else {
			// If this is an ancient animal, probably no longer alive
			if (m_birthDate.getYear() + 25 < year)
				return false;
			// If this animal was born after this year, then its definitely not alive
			if (m_birthDate.getYear() > year)
				return false;
		}
		// A death in the year itself still counts as alive. A birth year of 0 means unknown. Born
		// in 2000, the animal is alive through 2025 and not alive from 2026, per the 25-year
		// cutoff.
		return true;
	}

	/**
	 * Get the death event for this animal if there is one
	 * @return AnimalDeathEvent
	 */
	public AnimalDeathEvent getDeathEvent() {
		for (int loop = 0; loop < m_animalEventData.length; loop++)
			if (m_animalEventData[loop] instanceof AnimalDeathEvent)
				return (AnimalDeathEvent) m_animalEventData[loop];

		return null;
	}

	/**
	 * Get the sell event for this animal if there is one
	 * @return SellAnimalEvent
	 */
	public SellAnimalEvent getSellEvent() {
		for (int loop = 0; loop < m_animalEventData.length; loop++)
			if (m_animalEventData[loop] instanceof SellAnimalEvent)
				return (SellAnimalEvent) m_animalEventData[loop];

		return null;
	}
	/**
	 * Insert a note, keeping the notes sorted by date
	 */
	public boolean insertNote(JournalEntry event) {
		// A new array one longer is always built. The new note goes after any notes with the same
		// date, so equal dates keep their insertion order.
		JournalEntry[] oldEventData = m_notes;
		m_notes = new JournalEntry[oldEventData.length + 1];

		boolean inserted = false;

		for (int loop = 0; loop < m_notes.length; loop++) {
			if (!inserted) {
				// If we're still in the array AND this note is dated
				// on or after the note we've found, keep the old one here

				if (loop < oldEventData.length && !event.getDate().isBefore(oldEventData[loop].getDate()))
					m_notes[loop] = oldEventData[loop];
				else {
					m_notes[loop] = event;
					inserted = true;
				}
			} else
				m_notes[loop] = oldEventData[loop - 1];
		}

		if (!inserted) {
			m_notes = oldEventData;
			return false;
		}

		m_isDirty = true;
		return true;
	}

	/**
	 * Insert an event, keeping the events sorted by date
	 */
	public boolean insertEvent(AnimalEvent event) {
		// The insertion is stable: a new event goes after existing events with the same date.
		// Other lookups rely on the array staying date-sorted.
		AnimalEvent[] oldEventData = m_animalEventData;
		m_animalEventData = new AnimalEvent[oldEventData.length + 1];

		boolean inserted = false;

		for (int loop = 0; loop < m_animalEventData.length; loop++) {
			if (!inserted) {
				// If we're still in the array AND this event happened
				// on or after the event we've found, keep the old one here

				if (loop < oldEventData.length && !event.getEventDate().isBefore(oldEventData[loop].getEventDate()))
					m_animalEventData[loop] = oldEventData[loop];
				else {
					m_animalEventData[loop] = event;
					inserted = true;
				}
			} else
				m_animalEventData[loop] = oldEventData[loop - 1];
		}

		// This runs after the new array is in place, so the seller chain includes the new sale.
		if (event instanceof SaleEvent)
			fixSaleEvents();

		if (!inserted) {
			m_animalEventData = oldEventData;
			return false;
		}

		m_isDirty = true;
		return true;
	}

	/**
	 * Delete an event
	 */
	public void deleteEvent(AnimalEvent event) {
		// The array must hold at least one event; an empty one gives a negative array size. The
		// event is matched by identity.
		AnimalEvent[] oldEventData = m_animalEventData;
		m_animalEventData = new AnimalEvent[oldEventData.length - 1];

		boolean deleted = false;

		for (int loop = 0; loop < m_animalEventData.length; loop++) {
			if (!deleted) {
				if (event == oldEventData[loop]) {
					// Change code 2 is recorded with a readable "type on date" description.
					m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_animalEventData",
						event.getUniqueId(), 2, event.getEventType() + " on " + event.getEventDate().toString()));
					m_animalEventData[loop] = oldEventData[loop + 1];
					deleted = true;
				} else
					m_animalEventData[loop] = oldEventData[loop];
				continue;
			}
			m_animalEventData[loop] = oldEventData[loop + 1];
		}

		if (event instanceof SaleEvent)
			fixSaleEvents();

		m_isDirty = true;
	}

	/**
	 * Make sure that the buyers and the next seller are in sync
	 */
	protected void fixSaleEvents() {
		// Only initial events and sales take part, sorted into date order.
		SortedVector eventList = new SortedVector(0);

		for (int loop = 0; loop < m_animalEventData.length; loop++) {
			if (m_animalEventData[loop] instanceof InitialAnimalEvent) {
				eventList.addSortedElement(m_animalEventData[loop]);
			} else if (m_animalEventData[loop] instanceof SaleEvent) {
				eventList.addSortedElement(m_animalEventData[loop]);
			}
		}

		// With fewer than two of these events there is no earlier owner to chain from.
		if (eventList.size() < 2)
			return;

		AnimalEvent prevEvent = (AnimalEvent) eventList.get(0);

		for (int loop = 1; loop < eventList.size(); loop++) {
			AnimalEvent currentEvent = (AnimalEvent) eventList.get(loop);

			// Each sale's seller is set from the previous link: the initial owner for the first
			// sale, and the previous sale's buyer after that. This overwrites whatever seller was
			// stored.
			if (currentEvent instanceof SaleEvent) {
				// If the older event was an initial animal event, the seller is the initial owner
				// so get the owner Id from the initial animal event

				if (prevEvent instanceof InitialAnimalEvent)
					((SaleEvent) currentEvent).setSeller(((InitialAnimalEvent) prevEvent).getOwnerId());
				else // The older event was a sale event so the buyer of the older event should be the seller
					((SaleEvent) currentEvent).setSeller(((SaleEvent) prevEvent).getBuyerId());

				m_isDirty = true;
			}

			prevEvent = currentEvent;
		}
	}

	/**
	 * Make sure that the event dates are in the right order
	 */
	protected void fixEventOrder() {
		// The array is reordered in place with the same length. The dirty flag is not set here.
		SortedVector eventList = new SortedVector(0);

		for (int loop = 0; loop < m_animalEventData.length; loop++) {
			eventList.addSortedElement(m_animalEventData[loop]);
		}

		// Overwrite the event data with the correct order
		for (int loop = 0; loop < m_animalEventData.length; loop++) {
			m_animalEventData[loop] = (AnimalEvent) eventList.elementAt(loop);
		}
	}
	/**
	 * Delete an ID record from this animal
	 */
	public void deleteAnimalTrackingRecord(AnimalIDRecord event) {
		// The array must hold at least one record; an empty one gives a negative array size. The
		// record is matched by identity.
		AnimalIDRecord[] oldIDData = m_animalIDRecordData;
		m_animalIDRecordData = new AnimalIDRecord[oldIDData.length - 1];

		boolean deleted = false;

		for (int loop = 0; loop < m_animalIDRecordData.length; loop++) {
			if (!deleted) {
				if (event == oldIDData[loop]) {
					m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_animalIDRecordData",
						event.getUniqueId(), 2, event.getID() + " inserted on " + event.getStartDate()));
					m_animalIDRecordData[loop] = oldIDData[loop + 1];
					deleted = true;
				} else
					m_animalIDRecordData[loop] = oldIDData[loop];
				continue;
			}
			m_animalIDRecordData[loop] = oldIDData[loop + 1];
		}

		m_isDirty = true;
	}

	/**
	 * Delete a gestation record from this animal
	 */
	public void deleteGestationRecord(GestationData event) {
		// The array must hold at least one record; an empty one gives a negative array size. The
		// record is matched by identity.
		GestationData[] oldData = m_gestationData;
		m_gestationData = new GestationData[oldData.length - 1];

		boolean deleted = false;

		for (int loop = 0; loop < m_gestationData.length; loop++) {
			if (!deleted) {
				if (event == oldData[loop]) {
					m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_gestationData",
						event.getUniqueId(), 2, event.getBreedDate().toString()));
					m_gestationData[loop] = oldData[loop + 1];
					deleted = true;
				} else
					m_gestationData[loop] = oldData[loop];
				continue;
			}
			m_gestationData[loop] = oldData[loop + 1];
		}

		m_isDirty = true;
	}

	/**
	 * Get the events of a given type for a given date
	 */
	public Vector getEvents(Class eventType, Date eventDate) {
		Vector results = new Vector(3, 2);

		for (int loop = 0; loop < m_animalEventData.length; loop++) {
			// The date must be equal, not just the same year.
			if (!eventDate.equals(m_animalEventData[loop].getEventDate()))
				continue;

			// This compares exact class names, so subclasses of eventType are not included.
			if (!m_animalEventData[loop].getClass().getName().equals(eventType.getName()))
				continue;

			results.add(m_animalEventData[loop]);
		}

		return results;
	}

	/**
	 * Was this animal purchased in a given year?
	 * @return boolean
	 */
	public boolean isPurchasedInYear(int year) {
		for (int loop = 0; loop < m_animalEventData.length; loop++)
			if (m_animalEventData[loop] instanceof PurchaseAnimalEvent) {
				PurchaseAnimalEvent event = (PurchaseAnimalEvent) m_animalEventData[loop];
				if (event.getEventDate().getYear() == year)
					return true;
			}
		return false;
	}

	/**
	 * Did the sellAnimal Event happen on this year or after this year
	 * @return boolean
	 */
	public boolean isSoldOnOrAfterYear(int year) {
		for (int loop = 0; loop < m_animalEventData.length; loop++)
			if (m_animalEventData[loop] instanceof SellAnimalEvent) {
				SellAnimalEvent event = (SellAnimalEvent) m_animalEventData[loop];
				if (event.getEventDate().getYear() >= year)
					return true;
			}
		return false;
	}

	/**
	 * Did a sellAnimal Event to an unmanaged buyer happen in this year
	 * @return boolean
	 */
	public boolean isSoldInYear(int year) {
		for (int loop = 0; loop < m_animalEventData.length; loop++)
			if (m_animalEventData[loop] instanceof SellAnimalEvent) {
				SellAnimalEvent event = (SellAnimalEvent) m_animalEventData[loop];
				// Sales to managed buyers do not count as sold.
				if (event.getEventDate().getYear() == year && !event.getBuyer().isManaged())
					return true;
			}
		return false;
	}

	/**
	 * Did the animal die in a given year?
	 * @return boolean
	 */
	public boolean hasDiedInYear(int year) {
		for (int loop = 0; loop < m_animalEventData.length; loop++)
			if (m_animalEventData[loop] instanceof AnimalDeathEvent) {
				AnimalDeathEvent event = (AnimalDeathEvent) m_animalEventData[loop];
				if (event.getEventDate().getYear() == year)
					return true;
			}
		return false;
	}

	/**
	 * Was this animal treated in a given year
	 * @return boolean
	 */
	public boolean wasTreatedInYear(int year) {
		for (int loop = 0; loop < m_animalEventData.length; loop++)
			if (m_animalEventData[loop] instanceof TreatAnimalEvent) {
				TreatAnimalEvent event = (TreatAnimalEvent) m_animalEventData[loop];
				if (event.getEventDate().getYear() == year)
					return true;
			}
		return false;
	}

	/**
	 * Was this animal pregchecked in a given year
	 * @return boolean
	 */
	public boolean wasPragCheckedInYear(int year) {
		for (int loop = 0; loop < m_animalEventData.length; loop++)
			if (m_animalEventData[loop] instanceof PregCheckAnimalEvent) {
				PregCheckAnimalEvent event = (PregCheckAnimalEvent) m_animalEventData[loop];
				if (event.getEventDate().getYear() == year)
					return true;
			}
		return false;
	}

	/**
	 * For a given year, get a list of sell events by a managed seller
	 * @return SaleEvent[]
	 */
	public SaleEvent[] getSoldEventsForYear(int year) {
		Vector events = new Vector(2, 1);

		for (int loop = 0; loop < m_animalEventData.length; loop++)
			if (m_animalEventData[loop] instanceof SellAnimalEvent) {
				SaleEvent event = (SaleEvent) m_animalEventData[loop];
				// Only sales whose seller is present and managed are included. The array is
				// created as SellAnimalEvent[], so only those types fit in it.
				if (event.getEventDate().getYear() == year && event.getSeller() != null && event.getSeller().isManaged())
					events.add(event);
			}
		SellAnimalEvent[] result = new SellAnimalEvent[events.size()];
		events.copyInto(result);
		return result;
	}

	/**
	 * For a given year, get a list of purchase events by a managed buyer
	 * @return SaleEvent[]
	 */
	public SaleEvent[] getPurchaseEventsForYear(int year) {
		Vector events = new Vector(2, 1);

		for (int loop = 0; loop < m_animalEventData.length; loop++)
			if (m_animalEventData[loop] instanceof PurchaseAnimalEvent) {
				SaleEvent event = (SaleEvent) m_animalEventData[loop];
				// Only purchases whose buyer is present and managed are included.
				if (event.getEventDate().getYear() == year && event.getBuyer() != null && event.getBuyer().isManaged())
					events.add(event);
			}
		PurchaseAnimalEvent[] result = new PurchaseAnimalEvent[events.size()];
		events.copyInto(result);
		return result;
	}

	/**
	 * For a given year, get a list of sale events
	 * @return SaleEvent[]
	 */
	public SaleEvent[] getSaleEventsForYear(int year) {
		Vector events = new Vector(2, 1);

		for (int loop = 0; loop < m_animalEventData.length; loop++)
			if (m_animalEventData[loop] instanceof SaleEvent) {
				SaleEvent event = (SaleEvent) m_animalEventData[loop];
				if (event.getEventDate().getYear() == year)
					events.add(event);
			}
		SaleEvent[] result = new SaleEvent[events.size()];
		events.copyInto(result);
		return result;
	}

	/** CALVING METHODS */

	/**
	 * Did this animal calve in a given year
	 * @return boolean
	 */
	public boolean hasCalvedInYear(int year) {
		// A drafted event also counts as calving for the year.
		for (int loop = 0; loop < m_animalEventData.length; loop++) {
			// Look for a calved event
			if (m_animalEventData[loop] instanceof AnimalCalvedEvent) {
				AnimalCalvedEvent event = (AnimalCalvedEvent) m_animalEventData[loop];
				if (event.getEventDate().getYear() == year)
					return true;
			}
			// Look for a drafted event
			if (m_animalEventData[loop] instanceof AnimalDraftedEvent) {
				AnimalDraftedEvent event = (AnimalDraftedEvent) m_animalEventData[loop];
				if (event.getEventDate().getYear() == year)
					return true;
			}
		}
		return false;
	}

	/**
	 * Was this animal AI bred in a given year
	 * @return boolean
	 */
	public boolean wasAIedInYear(int year) {
		for (int loop = 0; loop < m_animalEventData.length; loop++) {
			// Look for an AI event
			if (m_animalEventData[loop] instanceof AIAnimalEvent)
				if (m_animalEventData[loop].getEventDate().getYear() == year)
					return true;
		}
		return false;
	}

	/**
	 * Was this animal scored in a given year
	 * @return boolean
	 */
	public boolean wasScoredInYear(int year) {
		for (int loop = 0; loop < m_animalEventData.length; loop++) {
			// Look for a score event
			if (m_animalEventData[loop] instanceof ScoreAnimalEvent)
				if (m_animalEventData[loop].getEventDate().getYear() == year)
					return true;
		}
		return false;
	}

	/**
	 * Does this animal's parents result in inbreeding
	 * @return boolean
	 */
	public boolean isInbred() {
		// "-1" marks an unknown parent; without both parents the animal is never reported as
		// inbred.
		if (m_sireId.equals("-1") || m_damId.equals("-1"))
			return false;

		// If I can find an inbreeding factor between these two parents, they are inbred

		if (RanchCalculator.checkForInbreeding(getDam(), getSire()) != null)
			return true;

		return false;
	}

	/**
	 * Is this animal in the herd in a given year
	 * @return boolean
	 */
	public boolean isInHeard(int year) {
		// Get the estimated birthdate for this animal
		Date estBirthDate = BeefAnimalTypeManager.getEstimatedBirthDateFor(this);

		// If I have a birth date
		if (m_birthDate.getYear() != 0) {
			// If this animal was born AFTER this year
			if (m_birthDate.getYear() > year)
				return false;
		} else {
			// If I have an estimated birth date AND this animal was born AFTER this year
			if (estBirthDate != null && estBirthDate.getYear() != 0 && estBirthDate.getYear() > year)
				return false;
		}

		// Now look for an exit herd event.  If I have one before the specified year
		// return false, UNLESS it was a sale to a managed owner

		// To start with look for an enterHerd event
		int startIndex = 0;

		// Exit checks start at the latest EnterHerdEvent in or before the year, so exits before a
		// re-entry are ignored. With no such entry, all events are checked.
		for (int loop = m_animalEventData.length - 1; loop >= 0; loop--) {
			if (!(m_animalEventData[loop] instanceof EnterHerdEvent))
				continue;

			if (m_animalEventData[loop].getEventDate().getYear() <= year) {
				startIndex = loop;
				break;
			}
		}

		for (int loop = startIndex; loop < m_animalEventData.length; loop++) {
			// Only exits in years before the given year count; an animal that leaves during the
			// year is still in the herd for it.
			if (m_animalEventData[loop] instanceof ExitHerdEvent && m_animalEventData[loop].getEventDate().getYear() < year) {
				// If this ExitHerdEvent is NOT a sale - OR
				// Its a sale, but the buyer isn't managed, this animal is not in the herd this year
				if (!(m_animalEventData[loop] instanceof SaleEvent))
					return false;
				SaleEvent sellEvent = (SaleEvent) m_animalEventData[loop];

				// A sale to a missing or unmanaged buyer takes the animal out of the herd. A sale
				// to a managed buyer keeps it in.
				if (sellEvent.getBuyer() == null || !sellEvent.getBuyer().isManaged())
					return false;
			}
		}

		// If I don't have a birth date
		if (m_birthDate.getYear() == 0) {
			// If I have an estimated birth date
			if (estBirthDate != null && estBirthDate.getYear() != 0) {
				// If this is an ancient animal, probably no longer in the herd
				if (estBirthDate.getYear() + 25 < year)
					return false;
			}
		} else {
			// If this is an ancient animal, probably no longer in the herd
			if (m_birthDate.getYear() + 25 < year)
				return false;
		}

		// we didn't find any indications that its not in the herd in the specified year
		return true;
	}

}
