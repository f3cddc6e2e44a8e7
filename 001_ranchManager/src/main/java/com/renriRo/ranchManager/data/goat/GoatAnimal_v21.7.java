package com.renriRo.ranchManager.data.goat;

import com.renriRo.ranchManager.data.goat.purebred.PurebredData;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;
import java.util.Vector;

public class GoatAnimal_v21 implements AnimalType {
  Date m_birthDate = new Date();
  JournalEntry[] m_notes = new JournalEntry[0];
  GestationData[] m_gestationData = new GestationData[0];
  String m_damId = "-1";
  String m_sireId = "-1";
  PurebredData m_pureBreadData = null;
  String m_description = "";
  boolean m_raised = true;
  AnimalEvent[] m_animalEventData = new AnimalEvent[0];
  AnimalIDRecord[] m_animalIDRecordData = new AnimalIDRecord[0];
  long m_timeStamp = 0L;
  boolean m_isDirty = true;
  GoatAnimalTypeManager m_entityTypeManager = null;
  String[] m_imageFiles = new String[0];
  int m_imageIndex = 0;
  String m_group = "";
  LactationRecord_v2[] m_lactationRecords = new LactationRecord_v2[0];

  public void setEntityTypeManager(EntityTypeManager em) {
    // Throws ClassCastException when given a manager that is not a GoatAnimalTypeManager.
    m_entityTypeManager = (GoatAnimalTypeManager) em;
  }

  public void validateEntityInternal() throws EntityValidationException {}

  /**
   * @return true if the entity or any of its sub-objects has been modified.
   */
  public boolean isDirty() {
    // Check and see if any subobjects are dirty
    m_isDirty = m_isDirty || m_birthDate.isDirty();
    m_isDirty = m_isDirty || (m_pureBreadData != null && m_pureBreadData.isDirty());

    return (m_isDirty);
  }

  public long getTimeStamp() {
    return m_timeStamp;
  }

  public String getImageFile() {
    // Out-of-range indexes yield an empty string instead of throwing.
    if (m_imageIndex >= 0 && m_imageIndex < m_imageFiles.length) {
      return m_imageFiles[m_imageIndex];
    }
    
    return "";
  }

  public String[] getImageFiles() {
    return m_imageFiles;
  }

  public void setImageFiles(String[] imageFiles) {
    m_imageFiles = imageFiles;
    m_isDirty = true;
  }

  public int getImageIndex() {
    // sanity check
    if (m_imageIndex >= m_imageFiles.length) {
      m_imageIndex = 0;
      m_isDirty = true;
    }

    if (m_imageIndex < 0) {
      m_imageIndex = 0;
      m_isDirty = true;
    }
    
    return m_imageIndex;
  }

  public void setImageIndex(int value) {
    m_imageIndex = value;

    // Only negatives are clamped here; a too-large index is corrected later by getImageIndex.
    if (m_imageIndex < 0) {
      m_imageIndex = 0;
    }

    m_isDirty = true;
  }

  public PurebredData getPurebredData() {
    // Created lazily so callers never receive null.
    if (m_pureBreadData == null) {
      m_pureBreadData = createPurebredData();
    }
    return m_pureBreadData;
  }

  public void setPurebredData(PurebredData pureBreadData) {
    m_pureBreadData = pureBreadData;
  }

  public String getDescription() {
    return m_description;
  }

  public void setDescription(String value) {
    // Unlike most setters, this does not mark the entity dirty.
    m_description = value;
  }

  public boolean isRaised() {
    return m_raised;
  }
  
  public void setRaised(boolean value) {
    m_raised = value;
  }

  public Owner getLastManagedOwnerForDate(Date date) {
    // Walks from the newest event back, so the latest qualifying purchase or sale wins. A purchase
    // counts on its own date, a sale only when strictly before the date.
    for (int idx = m_animalEventData.length - 1; idx >= 0; idx--) {
      if ((m_animalEventData[idx].getEventDate().isOnOrBefore(date)) &&
          (m_animalEventData[idx] instanceof PurchaseAnimalEvent)) {
        Owner value = ((PurchaseAnimalEvent) m_animalEventData[idx]).getOwner();
        if (value.isManaged()) {
          return value;
        }
      }
      if ((m_animalEventData[idx].getEventDate().isBefore(date)) &&
          (m_animalEventData[idx] instanceof SellAnimalEvent)) {
        Owner value = ((SellAnimalEvent) m_animalEventData[idx]).getOwner();
        if (value.isManaged()) {
          return value;
        }
      }
    }
      
    // Falls back to the current owner when no managed owner is found in any qualifying event.
    return getOwner();
  }

  public Owner getOwnerForDate(Date date) {
    for (int idx = m_animalEventData.length - 1; idx >= 0; idx--) {
      if ((m_animalEventData[idx].getEventDate().isOnOrBefore(date)) &&
          (m_animalEventData[idx] instanceof PurchaseAnimalEvent)) {
        return ((PurchaseAnimalEvent) m_animalEventData[idx]).getOwner();
      }

      if ((m_animalEventData[idx].getEventDate().isBefore(date)) &&
          (m_animalEventData[idx] instanceof SellAnimalEvent)) {
        return ((SellAnimalEvent) m_animalEventData[idx]).getOwner();
      }
    }
      
    return getOwner();
  }

  public SaleEvent getNextSaleEvent(AnimalEvent event) {
    boolean foundStartEvent = false;

    for (int idx = 0; idx < m_animalEventData.length; idx++) {
      if (!foundStartEvent) {
        if (m_animalEventData[idx] == event) {
          foundStartEvent = true; 
        }
      } else if (m_animalEventData[idx] instanceof SaleEvent) {
        return (SaleEvent) m_animalEventData[idx];
      }
    }
    return null;
  }

  public Owner []getOwnersForYear(int year) {
    Vector owners = new Vector(3, 1);
    SaleEvent earliestEvent = null;
    boolean foundLatestOwner = false;

    // Walks from newest to oldest. The first sale at or before the year contributes its buyer,
    // plus its seller if it falls in that year; older sales add both parties only when they fall
    // in the year itself.
    for (int idx = m_animalEventData.length - 1; idx >= 0; idx--) {
      if ((m_animalEventData[idx].getEventDate().getYear() <= year) &&
          (m_animalEventData[idx] instanceof SaleEvent)) {
        if (!foundLatestOwner) {
          owners.add(((SaleEvent)m_animalEventData[idx]).getBuyer());
          if (m_animalEventData[idx].getEventDate().getYear() == year) {
            owners.add(((SaleEvent)m_animalEventData[idx]).getSeller());
          }
          if (earliestEvent == null) {
            earliestEvent = (SaleEvent)m_animalEventData[idx];
          } else if (m_animalEventData[idx].getEventDate().isBefore(
                  earliestEvent.getEventDate())) {
            earliestEvent = (SaleEvent)m_animalEventData[idx];
          }
          foundLatestOwner = true;
        } else if (m_animalEventData[idx].getEventDate().getYear() == year) {
          owners.add(((SaleEvent)m_animalEventData[idx]).getBuyer());
          owners.add(((SaleEvent)m_animalEventData[idx]).getSeller());
          if (earliestEvent == null) {
            earliestEvent = (SaleEvent)m_animalEventData[idx];
          } else if (m_animalEventData[idx].getEventDate().isBefore(
                  earliestEvent.getEventDate())) {
            earliestEvent = (SaleEvent)m_animalEventData[idx];
          }
        }
      }
    }
    
    // When the earliest counted sale is within the year, the owner before that sale also held the
    // animal that year, so getOwner() is appended last.
    boolean addInitialOwner = 
      (earliestEvent != null) && 
      (earliestEvent.getEventDate().getYear() == year);

    Owner[] result = (addInitialOwner ?
                       new Owner[owners.size() + 1] : 
                       new Owner[owners.size()]);
    for (int idx = 0; idx < owners.size(); idx++) {
      result[idx] = (Owner) owners.get(idx);
    }

    if (addInitialOwner) {
      result[result.length - 1] = getOwner();
    }

    // Didn't find any owners, just use the current owner
    if (result.length == 0) {
      result = new Owner[1];
      result[0] = getOwner();
    }

    return result;
  }

  public Owner getOwnerForYear(int year) {
    SaleEvent currentEvent = null;
    for (int idx = m_animalEventData.length - 1; idx >= 0; idx--) {
      // Scans every sale up to the year and keeps the latest date; isOnOrAfter lets an earlier
      // array entry win a tie because the scan runs backwards.
      if ((m_animalEventData[idx].getEventDate().getYear() <= year) &&
          (m_animalEventData[idx] instanceof SaleEvent)) {
        SaleEvent event = (SaleEvent)m_animalEventData[idx];
        // Multiple sales in the year - use the most recent one
        if (currentEvent == null) {
          currentEvent = event;
        } else if (event.getEventDate().isOnOrAfter(currentEvent.getEventDate())) {
          // Found a more recent sale event - use it instead.
          currentEvent = event;
        }
      }
    }
    // With no sale up to the year the current owner is used.
    return currentEvent == null ? getOwner() : currentEvent.getBuyer();
  }

  public Owner getManagedOwnerForYear(int year) {
    // Returns the first managed owner in getOwnersForYear order, so the most recent buyer is
    // preferred.
    Owner[] owners = getOwnersForYear(year);
    for (int idx = 0; idx < owners.length; idx++) {
      if (owners[idx].isManaged()) {
        return owners[idx];
      }
    }
    
    // No managed owners for the year, fall back to the year's owner
    return getOwnerForYear(year);
  }

  // Always reports the animal as alive.
  public boolean isAlive(int year) {
    return true;
  }

  public AnimalDeathEvent getDeathEvent() {
    for (int idx = 0; idx < m_animalEventData.length; idx++) {
      if (m_animalEventData[idx] instanceof AnimalDeathEvent) {
        return (AnimalDeathEvent) m_animalEventData[idx];
      }
    }
    return null;
  }

  public boolean insertEvent(AnimalEvent event) {
    AnimalEvent[] oldEventData = m_animalEventData;
    boolean inserted = false;

    // Rebuild one slot larger and insert the new event before the first stored event dated
    // strictly after it, so equal dates keep insertion order. Example: dates [1, 3, 3] plus an
    // event at 3 gives [1, 3, 3, new].
    m_animalEventData = new AnimalEvent[oldEventData.length + 1];

    for (int idx = 0; idx < m_animalEventData.length; idx++) {
      if (!inserted) {
        if ((idx < oldEventData.length) && !event.getEventDate().isBefore(
          oldEventData[idx].getEventDate())) {
          m_animalEventData[idx] = oldEventData[idx];
        } else {
          m_animalEventData[idx] = event;
          inserted = true;
        }
      } else {
        // Already inserted
        m_animalEventData[idx] = oldEventData[idx - 1];
      }
    }

    // Runs before the inserted check, so seller links are recomputed over the new array even
    // though the event is always placed here.
    if (event instanceof SaleEvent) {
      fixSaleEvents(); 
    }

    // The final slot always takes the event when nothing earlier does, so this branch is not
    // reached on a well-formed array.
    if (!inserted) {
      m_animalEventData = oldEventData;
      return false;
    } 

    m_isDirty = true;
    return true;
  }

  public boolean insertNote(JournalEntry note) {
    JournalEntry[] oldEventData = m_notes;
    boolean inserted = false;

    // Same stable ordered insert as insertEvent, keyed on the note date instead of the event date.
    m_notes = new JournalEntry[oldEventData.length + 1];

    for (int idx = 0; idx < m_notes.length; idx++) {
      if (!inserted) {
        if ((idx < oldEventData.length) && !note.getDate().isBefore(
          oldEventData[idx].getDate())) {
          m_notes[idx] = oldEventData[idx];
        } else {
          m_notes[idx] = note;
          inserted = true;
        }
      } else {
        // Already inserted
        m_notes[idx] = oldEventData[idx - 1];
      }
    }

    if (!inserted) {
      m_notes = oldEventData;
      return false;
    } 

    m_isDirty = true;
    return true;
  }

  protected void fixSaleEvents() {
    // Only initial and sale events take part in the ownership chain; they are ordered by
    // SortedVector's own ordering, not by array position.
    SortedVector eventList = new SortedVector(0);

    for (int idx = 0; idx < m_animalEventData.length; idx++) {
      if (m_animalEventData[idx] instanceof InitialAnimalEvent) {
        eventList.addSortedElement(m_animalEventData[idx]);
      } else if (m_animalEventData[idx] instanceof SaleEvent) {
        eventList.addSortedElement(m_animalEventData[idx]);
      }
    }

    // Nothing to link with fewer than two events
    if (eventList.size() < 2) {
      return;
    }

    // Each sale's seller is set to the previous link's owner: the initial owner id for the first
    // sale, then the buyer id of the sale before it.
    AnimalEvent prevEvent = (AnimalEvent) eventList.get(0);
    for (int idx = 1; idx < eventList.size(); idx++) {
      AnimalEvent currentEvent = (AnimalEvent) eventList.get(idx);
      if (currentEvent instanceof SaleEvent) {
        if (prevEvent instanceof InitialAnimalEvent) {
          ((SaleEvent) currentEvent).setSeller(((InitialAnimalEvent) prevEvent).getOwnerId());
        } else {
          ((SaleEvent) currentEvent).setSeller(((SaleEvent) prevEvent).getBuyerId());
        }
        
        m_isDirty = true;
      }
      prevEvent = currentEvent;
    }
  }

  public void deleteAnimalTrackingRecord(AnimalIDRecord record) {
    AnimalIDRecord[] oldIDData = m_animalIDRecordData;
    boolean deleted = false;

    // Assumes the record is present; an empty array gives a negative size, and a record absent
    // from the array makes the last index read one past the old array.
    m_animalIDRecordData = new AnimalIDRecord[oldIDData.length - 1];

    for (int idx = 0; idx < m_animalIDRecordData.length; idx++) {
      if (!deleted) {
        if (record == oldIDData[idx]) {
          m_animalIDRecordData[idx] = oldIDData[idx + 1];
          deleted = true;
        } else {
          m_animalIDRecordData[idx] = oldIDData[idx];
        }
      } else {
        // Copy data
        m_animalIDRecordData[idx] = oldIDData[idx + 1];
      }
    }

    m_isDirty = true;
  }

  public void deleteGestationRecord(GestationData record) {
    GestationData[] oldData = m_gestationData;
    boolean deleted = false;

    // Same removal-by-identity as deleteAnimalTrackingRecord; the record must be in the array and
    // compared with ==, not equals.
    m_gestationData = new GestationData[oldData.length - 1];

    for (int idx = 0; idx < m_gestationData.length; idx++) {
      if (!deleted) {
        if (record == oldData[idx]) {
          m_gestationData[idx] = oldData[idx + 1];
          deleted = true;
        } else {
          m_gestationData[idx] = oldData[idx];
        }
      } else {
        // Copy data
        m_gestationData[idx] = oldData[idx + 1];
      }
    }

    m_isDirty = true;
  }

  public void deleteEvent(AnimalEvent event) {
    AnimalEvent[] oldEventData = m_animalEventData;
    boolean deleted = false;

    // Removal matches by reference and expects the event to exist; it must run before
    // fixSaleEvents so the removed sale is no longer linked.
    m_animalEventData = new AnimalEvent[oldEventData.length - 1];

    for (int idx = 0; idx < m_animalEventData.length; idx++) {
      if (!deleted) {
        if (event == oldEventData[idx]) {
          m_animalEventData[idx] = oldEventData[idx + 1];
          deleted = true;
        } else {
          m_animalEventData[idx] = oldEventData[idx];
        }
      } else {
        // Copy data
        m_animalEventData[idx] = oldEventData[idx + 1];
      }
    }

    if (event instanceof SaleEvent) {
      fixSaleEvents(); 
    }
    
    m_isDirty = true;
  }

  /**
   * Matches the exact class name, so subclasses of eventType are not returned, and dates must be
   * equal.
   */
  public Vector getEvents(Class eventType, Date eventDate) {
    Vector results = new Vector(3, 2);

    for (int idx = 0; idx < m_animalEventData.length; idx++) {
      if (eventDate.equals(m_animalEventData[idx].getEventDate()) &&
          (m_animalEventData[idx].getClass().getName().equals(eventType.getName()))) {
        results.add(m_animalEventData[idx]);
      }
    }

    return results;
  }

  public boolean hasDairyRecords() {
    if (m_lactationRecords.length > 0) {
      return true;
    }
    
    return false;
  }

  public void setLactationRecords(LactationRecord_v2[] records) {
    m_lactationRecords = records;
    m_isDirty = true;
  }

  public LactationRecord_v2[] getLactationRecords() {
    return m_lactationRecords;
  }

  public Vector getLacationRecords() {
    // Returns the records ordered by SortedVector, unlike getLactationRecords, which returns the
    // stored array as is.
    SortedVector data = new SortedVector();

    for (int idx = 0; idx < m_lactationRecords.length; idx++) {
      data.addSortedElement(m_lactationRecords[idx]);
    }

    return data;
  }

  public void setGroup(String value) {
    m_group = value;
    m_isDirty = true;
  }

  public boolean isPurchasedInYear(int year) {
    for (int idx = 0; idx < m_animalEventData.length; idx++) {
      if (m_animalEventData[idx] instanceof PurchaseAnimalEvent) {
        PurchaseAnimalEvent event = (PurchaseAnimalEvent)m_animalEventData[idx];
        if (event.getEventDate().getYear() == year) {
          return true;
        }
      }
    }
    return false;
  }

  public boolean isSoldOnOrAfterYear(int year) {
    for (int idx = 0; idx < m_animalEventData.length; idx++) {
      if (m_animalEventData[idx] instanceof SellAnimalEvent) {
        SellAnimalEvent event = (SellAnimalEvent)m_animalEventData[idx];
        if (event.getEventDate().getYear() >= year) {
          return true;
        }
      }
    }

    return false;
  }

  public boolean isSoldInYear(int year) {
    for (int idx = 0; idx < m_animalEventData.length; idx++) {
      if (m_animalEventData[idx] instanceof SellAnimalEvent) {
        SellAnimalEvent event = (SellAnimalEvent)m_animalEventData[idx];
        if (event.getEventDate().getYear() == year) {
          // A sale to a managed buyer is an internal transfer and is not counted as sold out.
          if (!event.getBuyer().isManaged()) {
            return true;
          }
        }
      }
    }

    return false;
  }

  public boolean hasDiedInYear(int year) {
    for (int idx = 0; idx < m_animalEventData.length; idx++) {
      if (m_animalEventData[idx] instanceof AnimalDeathEvent) {
        AnimalDeathEvent event = (AnimalDeathEvent)m_animalEventData[idx];
        if (event.getEventDate().getYear() == year) {
          return true;
        }
      }
    }
    return false;
  }

  public boolean wasTreatedInYear(int year) {
    for (int idx = 0; idx < m_animalEventData.length; idx++) {
      if (m_animalEventData[idx] instanceof TreatAnimalEvent) {
        TreatAnimalEvent event = (TreatAnimalEvent)m_animalEventData[idx];
        if (event.getEventDate().getYear() == year) {
          return true;
        }
      }
    }
    return false;
  }

  public SaleEvent[] getSoldEventsForYear(int year) {
    Vector events = new Vector(2, 1);

    for (int idx = 0; idx < m_animalEventData.length; idx++) {
      if (m_animalEventData[idx] instanceof SellAnimalEvent) {
        SaleEvent event = (SaleEvent) m_animalEventData[idx];
        // Only sales where a managed owner was the seller; a null seller is skipped.
        if ((event.getEventDate().getYear() == year) && (event.getSeller() != null)) {
          if (event.getSeller().isManaged()) {
            events.add(event);
          }
        }
      }
    }

    // Stored as SellAnimalEvent[] so copyInto requires every collected event to be a
    // SellAnimalEvent, which the instanceof check ensures.
    SellAnimalEvent[] result = new SellAnimalEvent[events.size()];
    events.copyInto(result);

    return result;
  }

  public SaleEvent[] getPurchaseEventsForYear(int year) {
    Vector events = new Vector(2, 1);

    for (int idx = 0; idx < m_animalEventData.length; idx++) {
      if (m_animalEventData[idx] instanceof PurchaseAnimalEvent) {
        SaleEvent event = (SaleEvent) m_animalEventData[idx];
        if ((event.getEventDate().getYear() == year) && (event.getBuyer() != null)) {
          if (event.getBuyer().isManaged()) {
            events.add(event);
          }
        }
      }
    }

    // copyInto requires every element to be a PurchaseAnimalEvent, guaranteed by the filter above.
    PurchaseAnimalEvent[] result = new PurchaseAnimalEvent[events.size()];
    events.copyInto(result);

    return result;
  }

  public SaleEvent[] getSaleEventsForYear(int year) {
    Vector events = new Vector(2, 1);

    for (int idx = 0; idx < m_animalEventData.length; idx++) {
      if (m_animalEventData[idx] instanceof SaleEvent) {
        SaleEvent event = (SaleEvent) m_animalEventData[idx];
        if (event.getEventDate().getYear() == year) {
          events.add(event);
        }
      }
    }

    SaleEvent[] result = new SaleEvent[events.size()];
    events.copyInto(result);

    return result;
  }

  public boolean hasBirthedInYear(int year) {
    for (int idx = 0; idx < m_animalEventData.length; idx++) {
      if (m_animalEventData[idx] instanceof AnimalBirthedEvent) {
        AnimalBirthedEvent event = (AnimalBirthedEvent)m_animalEventData[idx];
        if (event.getEventDate().getYear() == year) {
          return true;
        }
      }
      // A drafted event counts as a birth for this yearly check.
      if (m_animalEventData[idx] instanceof AnimalDraftedEvent) {
        AnimalDraftedEvent event = (AnimalDraftedEvent)m_animalEventData[idx];
        if (event.getEventDate().getYear() == year) {
          return true;
        }
      }
    }
    return false;
  }

  public boolean wasAIedInYear(int year) {
    for (int idx = 0; idx < m_animalEventData.length; idx++) {
      if (m_animalEventData[idx] instanceof AIAnimalEvent) {
        if (m_animalEventData[idx].getEventDate().getYear() == year) {
          return true;
        }
      }
    }

    return false;
  }

  public boolean receivedEmbryoInYear(int year) {
    for (int idx = 0; idx < m_animalEventData.length; idx++) {
      if (m_animalEventData[idx] instanceof EmbryoTransplantEvent) {
        if (m_animalEventData[idx].getEventDate().getYear() == year) {
          return true;
        }
      }
    }
    return false;
  }

  public boolean isInbred() {
    // "-1" marks an unknown parent; inbreeding cannot be checked without both.
    if (m_sireId.equals("-1") || m_damId.equals("-1")) {
      return false;
    }
    if (RanchCalculator.checkForInbreeding(getDam(), getSire()) != null) {
      return true;
    }
      
    return false;
  }

  // Always reports the animal as in the herd.
  public boolean isInHeard(int year) {
    return true;
  }

  public Entity cloneEntity() { return null; }

}
