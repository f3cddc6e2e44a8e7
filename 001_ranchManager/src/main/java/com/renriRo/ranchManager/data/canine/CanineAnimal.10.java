package com.renriRo.ranchManager.data.canine;

import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;
import java.util.Vector;

/**
 * Events, notes and ID records live in plain arrays that are rebuilt on every insert or delete.
 * m_isDirty starts true, so a new instance counts as unsaved.
 */
public class CanineAnimal implements AnimalType {
    private Date m_birthDate = new Date();
    private JournalEntry[] m_notes = new JournalEntry[0];
    private GestationData[] m_gestationData = new GestationData[0];
    /**
     * "-1" marks an unknown parent. isInbred skips the inbreeding check unless both parents are
     * set.
     */
    String m_damId = "-1";
    String m_sireId = "-1";
    private AnimalEvent[] m_animalEventData = new AnimalEvent[0];
    private AnimalIDRecord[] m_animalIDRecordData = new AnimalIDRecord[0];
    private boolean m_isDirty = true;

    /**
     * Scans newest to oldest and relies on m_animalEventData being in ascending date order, which
     * insertEvent maintains. The latest sale on or before the year adds its buyer. Each sale
     * inside the year adds buyer and seller, so the same owner can appear more than once.
     */
    public Owner []getOwnersForYear(int year) {
        Vector owners = new Vector(3,1);
        SaleEvent currentEvent = null;
        boolean hasCurrentEvent = false;
        // Walking backwards means the first matching sale found is the latest one at or before the
        // given year.
        for (int i=m_animalEventData.length-1;i>=0;i--) {
            if (m_animalEventData[i].getEventDate().getYear() <= year && m_animalEventData[i] instanceof SaleEvent) {
                if (!hasCurrentEvent) {
                    owners.add(((SaleEvent)m_animalEventData[i]).getBuyer());
                    if (m_animalEventData[i].getEventDate().getYear() == year) {
                        owners.add(((SaleEvent)m_animalEventData[i]).getSeller());
                    }
                    // Ends up holding the earliest sale of the year, or the latest sale before it
                    // when none fall in the year.
                    if (currentEvent == null || m_animalEventData[i].getEventDate().isBefore(currentEvent.getEventDate())) {
                        currentEvent = (SaleEvent)m_animalEventData[i];
                    }
                    hasCurrentEvent = true;
                } else if (m_animalEventData[i].getEventDate().getYear() == year) {
                    owners.add(((SaleEvent)m_animalEventData[i]).getBuyer());
                    owners.add(((SaleEvent)m_animalEventData[i]).getSeller());
                    if (currentEvent == null || m_animalEventData[i].getEventDate().isBefore(currentEvent.getEventDate())) {
                        currentEvent = (SaleEvent)m_animalEventData[i];
                    }
                }
            }
        }
        Owner []result;
        // the owner before the earliest sale of that year also owned the animal during it
        boolean needsExtra = currentEvent != null && currentEvent.getEventDate().getYear() == year;
        if (needsExtra) {
            result = new Owner [owners.size()+1];
        } else {
            result = new Owner [owners.size()];
        }
        for (int i=0;i<owners.size();i++) {
            result [i] = (Owner)owners.get(i);
        }
        if (needsExtra) {
            result [result.length-1] = getOwner();
        }
        // With no sale on or before the year, the result is the single getOwner() entry and never
        // an empty array.
        if (result.length == 0) {
            result = new Owner[1];
            result[0] = getOwner();
        }
        return result;
    }

    /**
     * A later sale replaces the current pick, but equal dates do not. Because the scan runs
     * backwards, the sale with the lower array index wins a tie. With no sale on or before the
     * year, getOwner() is returned.
     */
    public Owner getOwnerForYear(int year) {
        SaleEvent currentEvent = null;
        for (int i=m_animalEventData.length-1;i>=0;i--) {
            if (m_animalEventData[i].getEventDate().getYear() <= year && m_animalEventData[i] instanceof SaleEvent) {
                SaleEvent event = (SaleEvent)m_animalEventData[i];
                if (currentEvent == null || event.getEventDate().isOnOrAfter(currentEvent.getEventDate())) {
                    currentEvent = event;
                }
            }
        }

        Owner result = currentEvent == null ? getOwner() : currentEvent.getBuyer();
        return result;
    }

    /**
     * Prefers the first managed owner in getOwnersForYear order, so the buyer of the latest sale
     * is checked first. It falls back to the year's single owner when none is managed.
     */
    public Owner getManagedOwnerForYear(int year) {
        Owner []owners = getOwnersForYear(year);
        for (int i=0;i<owners.length;i++) {
            if (owners[i].isManaged()) {
                return owners[i];
            }
        }
        return getOwnerForYear(year);
    }

    /**
     * A death only excludes later years, so the animal still counts as alive in its death year.
     * Animals more than 25 years past their birth year, or not yet born, are not alive.
     */
    public boolean isAlive(int year) {
        for (int i=0;i<m_animalEventData.length;i++) {
            if (m_animalEventData[i] instanceof AnimalDeathEvent && m_animalEventData[i].getEventDate().getYear() < year) {
                return false;
            }
        }

        // Birth year 0 means the birth date is unknown, so the estimate is used instead. If there
        // is no usable estimate, only death events can make this false.
        if (m_birthDate.getYear() == 0) {
            Date estBirthDate = CanineAnimalTypeManager.getEstimatedBirthDateFor(this);
            if (estBirthDate != null && estBirthDate.getYear() != 0) {
                if (estBirthDate.getYear() + 25 < year) {
                    return false;
                } else if (estBirthDate.getYear() > year) {
                    return false;
                }
            }
        } else if (m_birthDate.getYear() + 25 < year) {
            return false;
        } else if (m_birthDate.getYear() > year) {
            return false;
        }

        return true;
    }

    public AnimalDeathEvent getDeathEvent() {
        for (int i=0;i<m_animalEventData.length;i++) {
            if (m_animalEventData[i] instanceof AnimalDeathEvent) {
                return (AnimalDeathEvent)m_animalEventData[i];
            }
        }
        return null;
    }

    /**
     * Inserts before the first event with a strictly later date, so an event sharing a date with
     * existing ones goes after them. This keeps the array in ascending date order.
     */
    public boolean insertEvent(AnimalEvent event) {
        AnimalEvent []oldEventData = m_animalEventData;
        m_animalEventData = new AnimalEvent[oldEventData.length+1];
        boolean inserted = false;

        for (int i=0;i<m_animalEventData.length;i++) {
            if (!inserted) {
                if (i>= oldEventData.length || event.getEventDate().isBefore(oldEventData[i].getEventDate())) {
                    m_animalEventData[i] = event;
                    inserted = true;
                } else {
                    m_animalEventData[i] = oldEventData[i];
                }
            } else {
                m_animalEventData[i] = oldEventData[i-1];
            }
        }
        if (!inserted) {
            m_animalEventData = oldEventData;
            return false;
        }
        // Sellers are derived from the ownership chain, so any new sale can change the seller of
        // every later sale.
        if (event instanceof SaleEvent) {
            fixSaleEvents();
        }
        m_isDirty = true;
        return true;
    }

    public boolean insertNote(JournalEntry note) {
        JournalEntry []oldEventData = m_notes;
        m_notes = new JournalEntry[oldEventData.length+1];
        boolean inserted = false;


        for (int i=0;i<m_notes.length;i++) {
            if (!inserted) {
                if (i>= oldEventData.length || note.getDate().isBefore(oldEventData[i].getDate())) {
                    m_notes[i] = note;
                    inserted = true;
                } else {
                    m_notes[i] = oldEventData[i];
                }
            } else {
                m_notes[i] = oldEventData[i-1];
            }
        }
        if (!inserted) {
            m_notes = oldEventData;
            return false;
        }
        m_isDirty = true;
        return true;
    }

    /**
     * Orders the initial event and the sales as SortedVector sorts them. Each sale's seller is
     * then set to the owner before it: the initial event's owner or the previous sale's buyer. A
     * sale in first position keeps its seller. With fewer than two such events nothing changes.
     */
    protected void fixSaleEvents() {
        SortedVector eventList = new SortedVector(0);
        for (int i=0;i<m_animalEventData.length;i++) {
            if (m_animalEventData[i] instanceof InitialAnimalEvent) {
                eventList.addSortedElement(m_animalEventData[i]);
            } else if (m_animalEventData[i] instanceof SaleEvent) {
                eventList.addSortedElement(m_animalEventData[i]);
            }
        }
        if (eventList.size() < 2) {
            return;
        }
        AnimalEvent prevEvent = (AnimalEvent)eventList.get(0);
        for (int i=1;i<eventList.size();i++) {
            AnimalEvent currentEvent = (AnimalEvent)eventList.get(i);
            if (currentEvent instanceof SaleEvent) {
                if (prevEvent instanceof InitialAnimalEvent) {
                    ((SaleEvent)currentEvent).setSeller(((InitialAnimalEvent)prevEvent).getOwnerId());
                } else {
                    ((SaleEvent)currentEvent).setSeller(((SaleEvent)prevEvent).getBuyerId());
                }
                m_isDirty = true;
            }
            prevEvent = currentEvent;
        }
    }

    /**
     * Re-sorts in place and keeps the array length, so references to m_animalEventData held
     * elsewhere see the new order.
     */
    protected void fixEventOrder() {
        SortedVector eventList = new SortedVector(0);
        for (int i=0;i<m_animalEventData.length;i++) {
            eventList.addSortedElement(m_animalEventData[i]);
        }
        for (int i=0;i<m_animalEventData.length;i++) {
            m_animalEventData[i] = (AnimalEvent) eventList.elementAt(i);
        }
    }

    /**
     * The record is matched by reference, not equals(). The array must be non-empty, because
     * allocating length -1 throws NegativeArraySizeException. If the record is not present, the
     * copy stops one short and the last element is dropped.
     */
    public void deleteAnimalTrackingRecord(AnimalIDRecord record) {
        AnimalIDRecord []oldIDData = m_animalIDRecordData;
        m_animalIDRecordData = new AnimalIDRecord[oldIDData.length-1];
        boolean deleted = false;

        for (int i=0;i<m_animalIDRecordData.length;i++) {
            if (!deleted) {
                if (record == oldIDData[i]) {
                    m_animalIDRecordData[i] = oldIDData[i+1];
                    deleted = true;
                } else {
                    m_animalIDRecordData[i] = oldIDData[i];
                }
            } else {
                m_animalIDRecordData[i] = oldIDData[i+1];
            }
        }
        m_isDirty = true;
    }

    /**
     * Same rules as deleteAnimalTrackingRecord: match by reference, non-empty array, last element
     * dropped when the record is absent.
     */
    public void deleteGestationRecord(GestationData record) {
        GestationData []oldData = m_gestationData;
        m_gestationData = new GestationData[oldData.length-1];
        boolean deleted = false;

        for (int i=0;i<m_gestationData.length;i++) {
            if (!deleted) {
                if (record == oldData[i]) {
                    m_gestationData[i] = oldData[i+1];
                    deleted = true;
                } else {
                    m_gestationData[i] = oldData[i];
                }
            } else {
                m_gestationData[i] = oldData[i+1];
            }
        }
        m_isDirty = true;
    }

    /**
     * Same rules as the other deletes. Removing a sale re-derives the sellers of the remaining
     * sales.
     */
    public void deleteEvent(AnimalEvent event) {
        AnimalEvent []oldEventData = m_animalEventData;
        m_animalEventData = new AnimalEvent[oldEventData.length-1];
        boolean deleted = false;

        for (int i=0;i<m_animalEventData.length;i++) {
            if (!deleted) {
                if (event == oldEventData[i]) {
                    m_animalEventData[i] = oldEventData[i+1];
                    deleted = true;
                } else {
                    m_animalEventData[i] = oldEventData[i];
                }
            } else {
                m_animalEventData[i] = oldEventData[i+1];
            }
        }
        if (event instanceof SaleEvent) {
            fixSaleEvents();
        }
        m_isDirty = true;
    }

    /**
     * Compares exact class names, so subclasses of eventType are not returned, unlike the
     * instanceof checks elsewhere. eventDate must not be null.
     */
    public Vector getEvents(Class eventType, Date eventDate) {
        Vector results = new Vector(3,2);
        for (int i=0;i<m_animalEventData.length;i++) {
            if (eventDate.equals(m_animalEventData[i].getEventDate()) &&
                    m_animalEventData[i].getClass().getName().equals(eventType.getName())) {
                results.add(m_animalEventData[i]);
            }
        }
        return results;
    }

    public boolean isPurchasedInYear(int year) {
        for (int i=0;i<m_animalEventData.length;i++) {
            if (m_animalEventData[i] instanceof PurchaseAnimalEvent) {
                PurchaseAnimalEvent event = (PurchaseAnimalEvent)m_animalEventData[i];
                if (event.getEventDate().getYear() == year) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isSoldOnOrAfterYear(int year) {
        for (int i=0;i<m_animalEventData.length;i++) {
            if (m_animalEventData[i] instanceof SellAnimalEvent) {
                SellAnimalEvent event = (SellAnimalEvent)m_animalEventData[i];
                if (event.getEventDate().getYear() >= year) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only sales to an owner that is not managed count as sold. Moves between managed owners are
     * ignored.
     */
    public boolean isSoldInYear(int year) {
        for (int i=0;i<m_animalEventData.length;i++) {
            if (m_animalEventData[i] instanceof SellAnimalEvent) {
                SellAnimalEvent event = (SellAnimalEvent)m_animalEventData[i];
                if (event.getEventDate().getYear() == year && !event.getBuyer().isManaged()) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean hasDiedInYear(int year) {
        for (int i=0;i<m_animalEventData.length;i++) {
            if (m_animalEventData[i] instanceof AnimalDeathEvent) {
                AnimalDeathEvent event = (AnimalDeathEvent)m_animalEventData[i];
                if (event.getEventDate().getYear() == year) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean wasTreatedInYear(int year) {
        for (int i=0;i<m_animalEventData.length;i++) {
            if (m_animalEventData[i] instanceof TreatAnimalEvent) {
                TreatAnimalEvent event = (TreatAnimalEvent)m_animalEventData[i];
                if (event.getEventDate().getYear() == year) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Keeps only sales whose seller is known and managed.
     */
    public SaleEvent[] getSoldEventsForYear(int year) {
        Vector events = new Vector(2,1);
        for (int i=0;i<m_animalEventData.length;i++) {
            if (m_animalEventData[i] instanceof SellAnimalEvent) {
                SaleEvent event = (SaleEvent)m_animalEventData[i];
                if (event.getEventDate().getYear() == year && event.getSeller() != null && event.getSeller().isManaged()) {
                    events.add(event);
                }
            }
        }
        SellAnimalEvent []result = new SellAnimalEvent[events.size()];
        events.copyInto(result);
        return result;
    }

    /**
     * Keeps only purchases whose buyer is known and managed.
     */
    public SaleEvent[] getPurchaseEventsForYear(int year) {
        Vector events = new Vector(2,1);
        for (int i=0;i<m_animalEventData.length;i++) {
            if (m_animalEventData[i] instanceof PurchaseAnimalEvent) {
                SaleEvent event = (SaleEvent)m_animalEventData[i];
                if (event.getEventDate().getYear() == year && event.getBuyer() != null && event.getBuyer().isManaged()) {
                    events.add(event);
                }
            }
        }
        PurchaseAnimalEvent []result = new PurchaseAnimalEvent[events.size()];
        events.copyInto(result);
        return result;
    }

    public SaleEvent[] getSaleEventsForYear(int year) {
        Vector events = new Vector(2,1);
        for (int i=0;i<m_animalEventData.length;i++) {
            if (m_animalEventData[i] instanceof SaleEvent) {
                SaleEvent event = (SaleEvent)m_animalEventData[i];
                if (event.getEventDate().getYear() == year) {
                    events.add(event);
                }
            }
        }
        SaleEvent []result = new SaleEvent[events.size()];
        events.copyInto(result);
        return result;
    }

    public boolean hasBirthedInYear(int year) {
        for (int i=0;i<m_animalEventData.length;i++) {
            if (m_animalEventData[i] instanceof AnimalCalvedEvent) {
                AnimalCalvedEvent event = (AnimalCalvedEvent)m_animalEventData[i];
                if (event.getEventDate().getYear() == year) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean wasAIedInYear(int year) {
        for (int i=0;i<m_animalEventData.length;i++) {
            if (m_animalEventData[i] instanceof AIAnimalEvent && m_animalEventData[i].getEventDate().getYear() == year) {
                return true;
            }
        }
        return false;
    }

    public boolean receivedEmbryoInYear(int year) {
        for (int i=0;i<m_animalEventData.length;i++) {
            if (m_animalEventData[i] instanceof EmbryoTransplantEvent && m_animalEventData[i].getEventDate().getYear() == year) {
                return true;
            }
        }
        return false;
    }

    public boolean isInbred() {
        if (!m_sireId.equals("-1") && !m_damId.equals("-1")) {
            if (RanchCalculator.checkForInbreeding(getDam(),getSire()) != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the latest EnterHerdEvent on or before the year as the start, so exits before a
     * re-entry are ignored. With no entry event the scan starts at index 0.
     */
    public boolean isInHeard(int year) {
        Date estBirthDate = CanineAnimalTypeManager.getEstimatedBirthDateFor(this);
        if (m_birthDate.getYear() == 0) {
            if (estBirthDate != null && estBirthDate.getYear() != 0
                    && estBirthDate.getYear() > year) {
                return false;
            }
        } else if (m_birthDate.getYear() > year) {
            return false;
        }
        int startIndex = 0;
        for (int i=m_animalEventData.length-1;i>=0;i--) {
            if (m_animalEventData[i] instanceof EnterHerdEvent && m_animalEventData[i].getEventDate().getYear() <= year) {
                startIndex = i;
                break;
            }
        }

        // leaving the herd by a sale to a managed owner keeps the animal in the herd
        for (int i=startIndex;i<m_animalEventData.length;i++) {
            // The exit's year must be before the given year, so the animal is still counted in the
            // herd during the year it leaves.
            if (m_animalEventData[i] instanceof ExitHerdEvent && m_animalEventData[i].getEventDate().getYear() < year) {
                if (!(m_animalEventData[i] instanceof SaleEvent)) {
                    return false;
                }
                SaleEvent sellEvent = (SaleEvent)m_animalEventData[i];
                if (sellEvent.getBuyer() == null || !sellEvent.getBuyer().isManaged()) {
                    return false;
                }
            }
        }
        // Applies the same 25-year age cap as isAlive. The estimate is used only when the birth
        // year is 0.
        if (m_birthDate.getYear() == 0) {
            if (estBirthDate != null && estBirthDate.getYear() != 0
                 && estBirthDate.getYear() + 25 < year) {
                return false;
            }
        } else if (m_birthDate.getYear() + 25 < year) {
            return false;
        }
        return true;
    }

}
