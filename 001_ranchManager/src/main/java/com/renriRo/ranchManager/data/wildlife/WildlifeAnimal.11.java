package com.renriRo.ranchManager.data.wildlife;

import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;
import java.util.Vector;

public class WildlifeAnimal implements AnimalType {
    private Date m_birthDate = new Date();

    private JournalEntry m_notes[] = new JournalEntry[0];

    private GestationData m_gestationData[] = new GestationData[0];

    String m_damId = "-1";       // Mother.

    String m_sireId = "-1";      // Father.

    private AnimalEvent m_animalEventData[] = new AnimalEvent[0]; // Kept sorted chronologically.

    private AnimalIDRecord m_animalIDRecordData[] = new AnimalIDRecord[0];

    private boolean m_isDirty = true;


    /**
     * Scans from latest to earliest. The latest sale on or before year supplies its buyer; its
     * seller is added only when that sale falls in year. Earlier sales contribute buyer and seller
     * only when they fall in year. Duplicates are not removed.
     */
    public Owner[] getOwnersForYear(int year) {
        Vector owners = new Vector(3, 1);

        SaleEvent earliestEvent = null;

        boolean foundLatestOwner = false;

        for (int idx = this.m_animalEventData.length - 1; idx >= 0; idx--) {
            if (this.m_animalEventData[idx].getEventDate().getYear() <= year) {
                if (this.m_animalEventData[idx] instanceof SaleEvent) {
                    if (!foundLatestOwner) {
                        owners.add(((SaleEvent)this.m_animalEventData[idx]).getBuyer());
                        if (this.m_animalEventData[idx].getEventDate().getYear() == year) {
                            owners.add(((SaleEvent)this.m_animalEventData[idx]).getSeller());
                        }

                        // Track the earliest sale event seen.

                        if (earliestEvent == null) {
                            earliestEvent = ((SaleEvent)this.m_animalEventData[idx]);
                        }
                        else if (this.m_animalEventData[idx].getEventDate().isBefore(earliestEvent.getEventDate())) {
                            earliestEvent = ((SaleEvent)this.m_animalEventData[idx]);
                        }

                        foundLatestOwner = true;
                    }
                    else {
                        if (this.m_animalEventData[idx].getEventDate().getYear() == year) {
                            owners.add(((SaleEvent)this.m_animalEventData[idx]).getBuyer());
                            owners.add(((SaleEvent)this.m_animalEventData[idx]).getSeller());

                            // Track the earliest sale event seen.

                            if (earliestEvent == null) {
                                earliestEvent = ((SaleEvent)this.m_animalEventData[idx]);
                            }
                            else if (this.m_animalEventData[idx].getEventDate().isBefore(earliestEvent.getEventDate())) {
                                earliestEvent = ((SaleEvent)this.m_animalEventData[idx]);
                            }
                        }
                    }
                }
            }
        }

        // When the earliest counted sale is in year, getOwner() is appended as a further owner at
        // the end.
        boolean addInitialOwner = earliestEvent != null && earliestEvent.getEventDate().getYear() == year;

        Owner[] result = addInitialOwner ? new Owner[owners.size() + 1] : new Owner[owners.size()];

        for (int idx = 0; idx < owners.size(); idx++) {
            result[idx] = (Owner)owners.get(idx);
        }

        if (addInitialOwner) {
            result[result.length - 1]= getOwner();
        }

        // Provide the owner of the animal if no owners can be determined.

        if (result.length == 0) {
            result = new Owner[1];
            result[0] = getOwner();
        }

        return result;
    }

    // Returns the buyer of the latest sale event on or before year, or the owner of the animal
    // if there is no such sale event.

    public Owner getOwnerForYear(int year) {
        SaleEvent currentEvent = null;

        for (int idx = this.m_animalEventData.length - 1; idx >= 0; idx--) {
            if (this.m_animalEventData[idx].getEventDate().getYear() <= year) {
                if (this.m_animalEventData[idx] instanceof SaleEvent) {
                    SaleEvent event = (SaleEvent)this.m_animalEventData[idx];

                    // isOnOrAfter lets a later-indexed sale with an equal date win, but because
                    // the scan runs backwards the first one seen is kept only when dates tie and
                    // it was seen first.
                    if (currentEvent == null || event.getEventDate().isOnOrAfter(currentEvent.getEventDate())) {
                        currentEvent = event;
                    }
                }
            }
        }

        return currentEvent == null ? getOwner() : currentEvent.getBuyer();
    }

    public Owner getManagedOwnerForYear(int year) {
        Owner owners[] = getOwnersForYear(year);

        // Returns the first managed owner in getOwnersForYear order, which puts the latest buyer
        // first.
        for (int idx = 0; idx < owners.length; idx++) {
            if (owners[idx].isManaged()) {
                return owners[idx];
            }
        }

        return getOwnerForYear(year);
    }

    public boolean isAlive(int year) {
        for (int idx = 0; idx < this.m_animalEventData.length; idx++) {
            if (this.m_animalEventData[idx] instanceof AnimalDeathEvent) {
                // Death counts only from the following year, so an animal that died in year is
                // still alive in year.
                if (this.m_animalEventData[idx].getEventDate().getYear() < year) {
                    return false;
                }
            }
        }

        // A birth year of 0 means no recorded birth date; the estimate is used instead, and if it
        // is also missing or 0 the age checks are skipped.
        if (m_birthDate.getYear() == 0) {
            // Use the most likely birth year estimate to determine life cycle period.

            Date estBirthDate = WildlifeAnimalTypeManager.getEstimatedBirthDateFor(this);

            if (estBirthDate != null && estBirthDate.getYear() != 0) {
                // The age limit is 25 years inclusive. Example: born 2000, alive through 2025 and
                // not in 2026.
                if ((estBirthDate.getYear() + 25) < year) {
                    return false;
                }

                if (estBirthDate.getYear() > year) {
                    return false;
                }
            }
        }
        else {
            // The animal has an actual recorded birth year.

            if ((m_birthDate.getYear() + 25) < year) {
                return false;
            }

            if (m_birthDate.getYear() > year) {
                return false;
            }
        }

        return true;
    }

    public AnimalDeathEvent getDeathEvent() {
        // Returns the first death event in array order, or null when there is none.
        for (int idx = 0; idx < this.m_animalEventData.length; idx++) {
            if (this.m_animalEventData[idx] instanceof AnimalDeathEvent) {
                return (AnimalDeathEvent)this.m_animalEventData[idx];
            }
        }

        return null;
    }

    /** Insert an event into the animal's event data, keep the events sorted chronologically.
     *  Newly inserted events maintain order of events if they have the same date as another event.
     */

    public boolean insertEvent(AnimalEvent event) {
        AnimalEvent eventData[] = this.m_animalEventData;

        this.m_animalEventData = new AnimalEvent[eventData.length + 1];

        boolean inserted = false;

        for (int idx = 0; idx < this.m_animalEventData.length; idx++) {
            if (!inserted) {
                // The strict isBefore test sends an event with the same date past every existing
                // one of that date, so equal-dated events keep insertion order. idx >=
                // eventData.length catches the last slot, so in practice inserted ends true
                // whenever the loop runs.
                if (idx >= eventData.length || event.getEventDate().isBefore(eventData[idx].getEventDate())) {
                    this.m_animalEventData[idx] = event;

                    inserted = true;
                }
                else {
                    this.m_animalEventData[idx] = eventData[idx];
                }
            }
            else {
                this.m_animalEventData[idx] = eventData[idx - 1];
            }
        }

        if (event instanceof SaleEvent) {
            // Runs after the array is rebuilt so seller ids are recomputed against the new event
            // order; it may set m_isDirty even on the false return path.
            fixSaleEvents();
        }

        if (!inserted) {
            // Restores the previous array if no slot was chosen, leaving the event list unchanged.
            this.m_animalEventData = eventData;

            return false;
        }
        else {
            this.m_isDirty = true;

            return true;
        }
    }

    /** Insert a note into the animals history, keep the notes sorted chronologically.
     */

    public boolean insertNote(JournalEntry note) {
        JournalEntry eventData[] = this.m_notes;

        this.m_notes = new JournalEntry[eventData.length + 1];

        boolean inserted = false;

        for (int idx = 0; idx < this.m_notes.length; idx++) {
            if (!inserted) {
                // Same rule as insertEvent: a note dated the same as existing notes goes after
                // them.
                if (idx >= eventData.length || note.getDate().isBefore(eventData[idx].getDate())) {
                    this.m_notes[idx] = note;

                    inserted = true;
                }
                else {
                    this.m_notes[idx] = eventData[idx];
                }
            }
            else {
                this.m_notes[idx] = eventData[idx - 1];
            }
        }

        if (!inserted) {
            this.m_notes = eventData;

            return false;
        }
        else {
            this.m_isDirty = true;

            return true;
        }
    }

    /** Purpose of this method is to make sure all initialAnimalEvent and saleEvents
     *  have one to one mapping.  That is, no animal will have a sale event that
     *  does not go from one owner to another.
     */

    protected void fixSaleEvents() {
        // Only InitialAnimalEvent and SaleEvent entries are collected, ordered by the
        // SortedVector's ordering, so the seller chain follows that ordering rather than array
        // position.
        SortedVector theEvents = new SortedVector(0);

        for (int idx = 0; idx < this.m_animalEventData.length; idx++) {
            if (this.m_animalEventData[idx] instanceof InitialAnimalEvent) {
                theEvents.addSortedElement(this.m_animalEventData[idx]);
            }
            else if (this.m_animalEventData[idx] instanceof SaleEvent) {
                theEvents.addSortedElement(this.m_animalEventData[idx]);
            }
        }

        // With fewer than two ownership events there is no predecessor to take a seller from.
        if (theEvents.size() < 2) {
            return;
        }

        // At least two ownership events occurred.

        AnimalEvent previousEvent = (AnimalEvent)theEvents.get(0);

        for (int idx = 1; idx < theEvents.size(); idx++) {
            AnimalEvent thisEvent = (AnimalEvent)theEvents.get(idx);

            if (thisEvent instanceof SaleEvent) {
                // Each sale's seller becomes the owner of the preceding ownership event: the
                // initial owner for the first sale, otherwise the previous sale's buyer. Example:
                // initial owner A, sales to B then C gives sellers A then B.
                if (previousEvent instanceof InitialAnimalEvent) {
                    ((SaleEvent)thisEvent).setSeller(((InitialAnimalEvent)previousEvent).getOwnerId());
                }
                else {
                    ((SaleEvent)thisEvent).setSeller(((SaleEvent)previousEvent).getBuyerId());
                }

                this.m_isDirty = true;
            }

            // Any event type advances the predecessor, including a SaleEvent whose seller was just
            // rewritten.
            previousEvent = thisEvent;
        }
    }

    protected void fixEventOrder() {
        SortedVector theEvents = new SortedVector(0);

        for (int idx = 0; idx < this.m_animalEventData.length; idx++) {
            theEvents.addSortedElement(this.m_animalEventData[idx]);
        }

        // Writes back in place; the array length is unchanged because every event was added to
        // theEvents.
        for (int idx = 0; idx < this.m_animalEventData.length; idx++) {
            this.m_animalEventData[idx] = (AnimalEvent)theEvents.elementAt(idx);
        }
    }

    public void deleteAnimalTrackingRecord(AnimalIDRecord deleteRecord) {
        AnimalIDRecord oldArray[] = this.m_animalIDRecordData;

        // Precondition: the array is non-empty. If deleteRecord is absent the last element is
        // dropped, and if it is the last element it is removed by falling off the end of the copy
        // loop.
        this.m_animalIDRecordData = new AnimalIDRecord[oldArray.length - 1];

        boolean removed = false;

        for (int idx = 0; idx < this.m_animalIDRecordData.length; idx++) {
            if (!removed) {
                if (deleteRecord == oldArray[idx]) {
                    // Once the match is found every later slot shifts left by one, so the result
                    // keeps the original order.
                    this.m_animalIDRecordData[idx] = oldArray[idx + 1];
                    removed = true;
                }
                else {
                    this.m_animalIDRecordData[idx] = oldArray[idx];
                }
            }
            else {
                this.m_animalIDRecordData[idx] = oldArray[idx + 1];
            }
        }

        this.m_isDirty = true;
    }

    public void deleteGestationRecord(GestationData deleteRecord) {
        GestationData oldArray[] = this.m_gestationData;

        // Same removal rule as deleteAnimalTrackingRecord: removal is by reference and the array
        // must be non-empty.
        this.m_gestationData = new GestationData[oldArray.length - 1];

        boolean removed = false;

        for (int idx = 0; idx < this.m_gestationData.length; idx++) {
            if (!removed) {
                if (deleteRecord == oldArray[idx]) {
                    this.m_gestationData[idx] = oldArray[idx + 1];
                    removed = true;
                }
                else {
                    this.m_gestationData[idx] = oldArray[idx];
                }
            }
            else {
                this.m_gestationData[idx] = oldArray[idx + 1];
            }
        }

        this.m_isDirty = true;
    }

    public void deleteEvent(AnimalEvent deleteEvent) {
        AnimalEvent oldArray[] = this.m_animalEventData;

        // Same removal rule as the record deletes. A deleted sale then has its neighbours' sellers
        // re-chained.
        this.m_animalEventData = new AnimalEvent[oldArray.length - 1];

        boolean removed = false;

        for (int idx = 0; idx < this.m_animalEventData.length; idx++) {
            if (!removed) {
                if (deleteEvent == oldArray[idx]) {
                    this.m_animalEventData[idx] = oldArray[idx + 1];
                    removed = true;
                }
                else {
                    this.m_animalEventData[idx] = oldArray[idx];
                }
            }
            else {
                this.m_animalEventData[idx] = oldArray[idx + 1];
            }
        }

        if (deleteEvent instanceof SaleEvent) {
            fixSaleEvents();
        }

        this.m_isDirty = true;
    }

    /** Returns a Vector that contains all events of eventType on date eventDate.
     */

    public Vector getEvents(Class eventType, Date eventDate) {
        Vector events = new Vector(3, 2);

        for (int idx = 0; idx < this.m_animalEventData.length; idx++) {
             // The date must be equal and the class must match exactly by name, so subclasses of
             // eventType are not included.
             if (eventDate.equals(this.m_animalEventData[idx].getEventDate())) {
                 if (this.m_animalEventData[idx].getClass().getName().equals(eventType.getName())) {
                     events.add(this.m_animalEventData[idx]);
                 }
             }
        }

        return events;
    }

    /** Returns true if this animal was purchased in year.
     */

    public boolean isPurchasedInYear(int year) {
        for (int idx = 0; idx < this.m_animalEventData.length; idx++) {
            if (this.m_animalEventData[idx] instanceof PurchaseAnimalEvent) {
                PurchaseAnimalEvent o = (PurchaseAnimalEvent)this.m_animalEventData[idx];

                if (o.getEventDate().getYear() == year) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean isSoldOnOrAfterYear(int year) {
        for (int idx = 0; idx < this.m_animalEventData.length; idx++) {
            if (this.m_animalEventData[idx] instanceof SellAnimalEvent) {
                SellAnimalEvent o = (SellAnimalEvent)this.m_animalEventData[idx];

                if (o.getEventDate().getYear() >= year) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean isSoldInYear(int year) {
        for (int idx = 0; idx < this.m_animalEventData.length; idx++) {
            if (this.m_animalEventData[idx] instanceof SellAnimalEvent) {
                SellAnimalEvent o = (SellAnimalEvent)this.m_animalEventData[idx];

                // A sale to a managed buyer is not counted as sold. getBuyer() must not be null
                // here.
                if (o.getEventDate().getYear() == year && !o.getBuyer().isManaged()) return true;
            }
        }

        return false;
    }

    public boolean hasDiedInYear(int year) {
        for (int idx = 0; idx < this.m_animalEventData.length; idx++) {
            if (this.m_animalEventData[idx] instanceof AnimalDeathEvent) {
                AnimalDeathEvent o = (AnimalDeathEvent)this.m_animalEventData[idx];

                if (o.getEventDate().getYear() == year) return true;
            }
        }

        return false;
    }

    public boolean wasTreatedInYear(int year) {
        for (int idx = 0; idx < this.m_animalEventData.length; idx++) {
            if (this.m_animalEventData[idx] instanceof TreatAnimalEvent) {
                TreatAnimalEvent o = (TreatAnimalEvent)this.m_animalEventData[idx];

                if (o.getEventDate().getYear() == year) return true;
            }
        }

        return false;
    }

    public SaleEvent[] getSoldEventsForYear(int year) {
        Vector intermediateResult = new Vector(2, 1);

        for (int idx = 0; idx < this.m_animalEventData.length; idx++) {
            if (this.m_animalEventData[idx] instanceof SellAnimalEvent) {
                SaleEvent o = (SaleEvent)this.m_animalEventData[idx];

                // Only sales by a managed seller count; a null seller is skipped.
                if (o.getEventDate().getYear() == year && o.getSeller() != null) {
                    if (o.getSeller().isManaged()) {
                        intermediateResult.add(o);
                    }
                }
            }
        }

        // copyInto needs every collected element to be a SellAnimalEvent, which the instanceof
        // filter guarantees.
        SellAnimalEvent result[] = new SellAnimalEvent[intermediateResult.size()];

        intermediateResult.copyInto(result);

        return result;
    }

    public SaleEvent[] getPurchaseEventsForYear(int year) {
        Vector intermediateResult = new Vector(2, 1);

        for (int idx = 0; idx < this.m_animalEventData.length; idx++) {
            if (this.m_animalEventData[idx] instanceof PurchaseAnimalEvent) {
                SaleEvent o = (SaleEvent)this.m_animalEventData[idx];

                // Only purchases by a managed buyer count; a null buyer is skipped.
                if (o.getEventDate().getYear() == year && o.getBuyer() != null) {
                    if (o.getBuyer().isManaged()) {
                        intermediateResult.add(o);
                    }
                }
            }
        }

        PurchaseAnimalEvent result[] = new PurchaseAnimalEvent[intermediateResult.size()];

        intermediateResult.copyInto(result);

        return result;
    }

    // Returns all sale events this year.

    public SaleEvent[] getSaleEventsForYear(int year) {
        Vector intermediateResult = new Vector(2, 1);

        for (int idx = 0; idx < this.m_animalEventData.length; idx++) {
            if (this.m_animalEventData[idx] instanceof SaleEvent) {
                SaleEvent o = (SaleEvent)this.m_animalEventData[idx];

                if (o.getEventDate().getYear() == year) {
                    intermediateResult.add(o);
                }
            }
        }

        SaleEvent result[] = new SaleEvent[intermediateResult.size()];

        intermediateResult.copyInto(result);

        return result;
    }

    public boolean hasBirthedInYear(int year) {
        for (int idx = 0; idx < this.m_animalEventData.length; idx++) {
            if (this.m_animalEventData[idx] instanceof AnimalCalvedEvent) {
                AnimalCalvedEvent o = (AnimalCalvedEvent)this.m_animalEventData[idx];

                if (o.getEventDate().getYear() == year) return true;
            }
        }

        return false;
    }

    public boolean wasAIedInYear(int year) {
        for (int idx = 0; idx < this.m_animalEventData.length; idx++) {
            if (this.m_animalEventData[idx] instanceof AIAnimalEvent) {
                if (this.m_animalEventData[idx].getEventDate().getYear() == year) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean receivedEmbryoInYear(int year) {
        for (int idx = 0; idx < this.m_animalEventData.length; idx++) {
            if (this.m_animalEventData[idx] instanceof EmbryoTransplantEvent) {
                if (this.m_animalEventData[idx].getEventDate().getYear() == year) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean wasScoredInYear(int year) {
        for (int idx = 0; idx < this.m_animalEventData.length; idx++) {
            if (this.m_animalEventData[idx] instanceof ScoreAnimalEvent) {
                if (this.m_animalEventData[idx].getEventDate().getYear() == year) {
                    return true;
                }
            }
        }

        return false;
    }

    /** Determine if this animal contains inbreeding in it's parentage.
     *  An animal with an unspecified sire or dam is never reported as inbred.
     */

    public boolean isInbred() {
        // "-1" marks an unset parent, matching the field defaults.
        if (m_sireId.equals("-1") || m_damId.equals("-1")) {
            return false;
        }

        if (RanchCalculator.checkForInbreeding(getDam(), getSire()) != null) {
            return true;
        }

        return false;
    }

    /** Returns true if this animal is in the herd during year: it has been born by then,
     *  has not left the herd before then, and is no older than 25 years.
     */

    public boolean isInHeard(int year) {
        // The animal must be born on or before year.

        final Date estBirthDate = WildlifeAnimalTypeManager.getEstimatedBirthDateFor(this);

        // Birth check: recorded year first, else the estimate. With neither available, the animal
        // is not excluded here.
        if (m_birthDate.getYear() == 0) {
            if (estBirthDate != null) {
                if (estBirthDate.getYear() != 0) {
                    if (estBirthDate.getYear() > year) {
                        return false;
                    }
                }
            }
        }
        else if (m_birthDate.getYear() > year) {
            return false;
        }

        int pos = 0;

        // Finds the latest EnterHerdEvent on or before year. If none is found, pos stays 0 and
        // every exit event is checked.
        for (int idx2 = this.m_animalEventData.length - 1; idx2 >= 0; idx2--) {
            if (this.m_animalEventData[idx2] instanceof EnterHerdEvent) {
                if (this.m_animalEventData[idx2].getEventDate().getYear() <= year) {
                    // Only exit herd events from the last enter herd event on are checked.

                    pos = idx2;

                    break;
                }
            }
        }

        for (int idx2 = pos; idx2 < this.m_animalEventData.length; idx2++) {
            if (this.m_animalEventData[idx2] instanceof ExitHerdEvent) {
                // Exits count only before year, so an animal that left during year still counts as
                // in the herd for that year.
                if (this.m_animalEventData[idx2].getEventDate().getYear() < year) {
                    if (!(this.m_animalEventData[idx2] instanceof SaleEvent)) {
                        return false;
                    }

                    // If the sale was to a managed owner, assume this animal didn't leave the herd.

                    SaleEvent e = (SaleEvent)this.m_animalEventData[idx2];

                    // A sale keeps the animal in the herd only when the buyer is managed; a null
                    // buyer counts as leaving.
                    if (e.getBuyer() == null || !e.getBuyer().isManaged()) {
                        return false;
                    }
                }
            }
        }

        // Same 25-year limit as isAlive.
        if (m_birthDate.getYear() == 0) {
            if (estBirthDate != null) {
                if (estBirthDate.getYear() != 0) {
                    if ((estBirthDate.getYear() + 25) < year) {
                        return false;
                    }
                }
            }
        }
        else if ((m_birthDate.getYear() + 25) < year) {
            return false;
        }

        return true;
    }
}
