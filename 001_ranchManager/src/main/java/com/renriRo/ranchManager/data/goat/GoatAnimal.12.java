package com.renriRo.ranchManager.data.goat;

import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.ListElementChangeRecord;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.utils.SortedVector;
import java.util.Vector;

public class GoatAnimal implements AnimalType
{

  private String m_uniqueId = "-1";
  private Date m_birthDate = new Date();
  private JournalEntry[] m_notes = new JournalEntry[0];
  private GestationData[] m_gestationData = new GestationData[0];
  private AnimalEvent[] m_animalEventData = new AnimalEvent[0];
  private AnimalIDRecord[] m_animalIDRecordData = new AnimalIDRecord[0];
  /**
   * A new animal starts dirty so that it gets saved; every mutator sets this flag.
   */
  private boolean m_isDirty = true;
  LactationRecord[] m_lactationRecords = new LactationRecord[0];  
  ChangeHistory m_changeHistory  = new ChangeHistory();  
  
  

  public Owner getLastManagedOwnerForDate(Date date)
  {

    // Scans newest to oldest. A purchase counts from its own date, but a sale counts only from the
    // day after it. This skips owners that are not managed and falls back to getOwner() when none
    // matches.
    for (int i = m_animalEventData.length - 1; i >= 0; --i) {
      if (m_animalEventData[i].getEventDate().isOnOrBefore(date) && m_animalEventData[i] instanceof PurchaseAnimalEvent) {
        Owner value = ((PurchaseAnimalEvent) m_animalEventData[i]).getOwner();
        if (value.isManaged()) {
          return value;
        }
      }
      if (m_animalEventData[i].getEventDate().isBefore(date) && m_animalEventData[i] instanceof SellAnimalEvent) {
        Owner value = ((SellAnimalEvent) m_animalEventData[i]).getOwner();
        if (value.isManaged()) {
          return value;
        }
      }
    }
    return getOwner();
  }
  
  public Owner getOwnerForDate(Date date)
  {
    
    // Same date rules as getLastManagedOwnerForDate, but it returns the first matching owner
    // whether or not it is managed.
    for (int i = m_animalEventData.length - 1; i >= 0; --i) {
      if (m_animalEventData[i].getEventDate().isOnOrBefore(date) && m_animalEventData[i] instanceof PurchaseAnimalEvent) {
        return ((PurchaseAnimalEvent) m_animalEventData[i]).getOwner();        
      }
      if (m_animalEventData[i].getEventDate().isBefore(date) && m_animalEventData[i] instanceof SellAnimalEvent) {
        return ((SellAnimalEvent) m_animalEventData[i]).getOwner();
      }
    }
    return getOwner();
  }

  public SaleEvent getNextSaleEvent(AnimalEvent event)
  {
    boolean foundStartEvent = false;
    for (int i = 0; i < m_animalEventData.length; ++i) {
      if (!foundStartEvent) {
        // The start event is matched by identity, not equality. The result is null if the event is
        // absent or no sale follows it.
        if (m_animalEventData[i] == event) {
          foundStartEvent = true;
        }
      }
      else {
        if (m_animalEventData[i] instanceof SaleEvent) {
          return (SaleEvent) m_animalEventData[i];
        }
      }
    }
    return null;
  }

  public Owner[] getOwnersForYear(int year)
  {
    Vector owners = new Vector(3, 1);
    boolean addInitialOwner = false;
    SaleEvent lastEvent = null;
    boolean foundLatestOwner = false;
    // Walks newest to oldest. The latest sale in or before the year gives the buyer; the seller is
    // added too only if that sale falls in the year. Every other sale in the year adds both buyer
    // and seller, so an owner can appear more than once.
    for (int i = m_animalEventData.length - 1; i >= 0; --i) {
      if (m_animalEventData[i].getEventDate().getYear() <= year && m_animalEventData[i] instanceof SaleEvent) {

        if (!foundLatestOwner) {
          owners.add(((SaleEvent) m_animalEventData[i]).getBuyer());
          if (m_animalEventData[i].getEventDate().getYear() == year) {
            owners.add(((SaleEvent) m_animalEventData[i]).getSeller());
          }

          // lastEvent ends up as the earliest sale seen, not the latest.
          if (lastEvent == null || m_animalEventData[i].getEventDate().isBefore(lastEvent.getEventDate())) {
            lastEvent = (SaleEvent) m_animalEventData[i];
          }
          foundLatestOwner = true;
        }
        else if (m_animalEventData[i].getEventDate().getYear() == year) {
          owners.add(((SaleEvent) m_animalEventData[i]).getBuyer());
          owners.add(((SaleEvent) m_animalEventData[i]).getSeller());

          if (lastEvent == null || m_animalEventData[i].getEventDate().isBefore(lastEvent.getEventDate())) {
            lastEvent = (SaleEvent) m_animalEventData[i];
          }
        }
      }
    }
    // When the earliest counted sale is in this year, getOwner() is appended as the owner before
    // that sale.
    if (lastEvent != null && lastEvent.getEventDate().getYear() == year) {
      addInitialOwner = true;
    }

    Owner[] result = (addInitialOwner) ? new Owner[owners.size() + 1] : new Owner[owners.size()];
    for (int j = 0; j < owners.size(); ++j) {
      result[j] = (Owner) owners.get(j);
    }

    if (addInitialOwner) {
      result[result.length - 1] = getOwner();
    }
    // With no sales up to the year, the result is never empty; it holds getOwner() alone.
    if (result.length == 0) {
      result = new Owner[1];
      result[0] = getOwner();
    }
    return result;
  }

  public Owner getOwnerForYear(int year)
  {
    SaleEvent lastEvent = null;
    for (int i = m_animalEventData.length - 1; i >= 0; --i) {
      if (m_animalEventData[i].getEventDate().getYear() <= year && m_animalEventData[i] instanceof SaleEvent) {
        SaleEvent event = (SaleEvent) m_animalEventData[i];
        // isOnOrAfter lets a later-scanned sale on the same date replace the one already held.
        // That is the earlier array entry, because the scan runs backwards.
        if (lastEvent == null || event.getEventDate().isOnOrAfter(lastEvent.getEventDate())) {
          lastEvent = event;
        }
      }
    }
    return ((lastEvent == null) ? getOwner() : lastEvent.getBuyer());
  }

  public Owner getManagedOwnerForYear(int year)
  {
    Owner[] owners = getOwnersForYear(year);

    // Prefers the first managed owner from getOwnersForYear, in its order, and otherwise falls
    // back to the buyer of the latest sale.
    for (int i = 0; i < owners.length; ++i) {
      if (owners[i].isManaged()) {
        return owners[i];
      }
    }
    return getOwnerForYear(year);
  }

  public boolean isAlive(int year)
  {

    for (int i = 0; i < m_animalEventData.length; ++i) {
      if (m_animalEventData[i] instanceof AnimalDeathEvent) {
        // A death in the same year still counts as alive for that year; only a death in an earlier
        // year excludes it.
        if (m_animalEventData[i].getEventDate().getYear() < year) {
          return false;
        }
      }
    }

    // an animal is not counted as alive more than 25 years after its (estimated) birth year
    if (m_birthDate.getYear() == 0) {
      Date estBirthDate = GoatAnimalTypeManager.getEstimatedBirthDateFor(this);
      if (estBirthDate != null && estBirthDate.getYear() != 0) {
        if (estBirthDate.getYear() + 25 < year) {
          return false;
        }

        // The animal is not alive in years before its birth year.
        if (estBirthDate.getYear() > year) {
          return false;
        }
      }
    }
    else {
      if (m_birthDate.getYear() + 25 < year) {
        return false;
      }

      if (m_birthDate.getYear() > year) {
        return false;
      }
    }

    return true;
  }

  public AnimalDeathEvent getDeathEvent() {
    for (int i = 0; i < m_animalEventData.length; ++i) {
      if (m_animalEventData[i] instanceof AnimalDeathEvent) {
        return (AnimalDeathEvent) m_animalEventData[i];
      }
    }
    return null;
  }

  public boolean insertEvent(AnimalEvent note)
  {
    AnimalEvent[] oldEventData = m_animalEventData;
    m_animalEventData = new AnimalEvent[oldEventData.length + 1];

    boolean inserted = false;
    for (int i = 0; i < m_animalEventData.length; ++i) {
      if (!inserted) {
        // Equal dates keep the existing event first, so a new event goes after every event dated
        // the same day or earlier. The array must already be in date order for this to hold.
        if (i < oldEventData.length && !note.getEventDate().isBefore(oldEventData[i].getEventDate())) {
          m_animalEventData[i] = oldEventData[i];
        }
        else {
          m_animalEventData[i] = note;
          inserted = true;
        }
      }
      else {
        m_animalEventData[i] = oldEventData[i - 1];
      }
    }

    // Seller fields are rebuilt for every sale after the new sale is placed, because each sale's
    // seller depends on the sale before it.
    if (note instanceof SaleEvent) {
      fixSaleEvents();
    }

    if (!inserted) {
      m_animalEventData = oldEventData;
      return false;
    }
    else {
      m_isDirty = true;
      return true;
    }
  }
  
  public boolean insertNote(JournalEntry note)
  {
    JournalEntry[] oldEventData = m_notes;
    m_notes = new JournalEntry[oldEventData.length + 1];

    boolean inserted = false;
    for (int i = 0; i < m_notes.length; ++i)
    {
      if (!inserted)
      {
        if (i < oldEventData.length && !note.getDate().isBefore(oldEventData[i].getDate()))
        {
          m_notes[i] = oldEventData[i];
        }
        else
        {
          m_notes[i] = note;
          inserted = true;
        }
      }
      else
      {
        m_notes[i] = oldEventData[i - 1];
      }
    }

    if (!inserted)
    {
      m_notes = oldEventData;
      return false;
    }
    else {
      m_isDirty = true;
      return true;
    }
  }


  protected void fixSaleEvents()
  {
    SortedVector eventList = new SortedVector(0);
    for (int i = 0; i < m_animalEventData.length; ++i) {
      if (m_animalEventData[i] instanceof InitialAnimalEvent) {
        eventList.addSortedElement(m_animalEventData[i]);
      }
      else if (m_animalEventData[i] instanceof SaleEvent) {
        eventList.addSortedElement(m_animalEventData[i]);
      }

    }

    // With fewer than two entries no sale has a predecessor, so nothing is rewritten.
    if (eventList.size() < 2) {
      return;
    }

    // In date order, each sale's seller is set to the owner before it: the initial owner for the
    // first sale, then the previous sale's buyer. With initial, sale A, sale B, A's seller becomes
    // the initial owner id and B's seller becomes A's buyer id.
    AnimalEvent prevEvent = (AnimalEvent) eventList.get(0);
    for (int i = 1; i < eventList.size(); ++i)
    {
      AnimalEvent currentEvent = (AnimalEvent) eventList.get(i);
      if (currentEvent instanceof SaleEvent) {
        if (prevEvent instanceof InitialAnimalEvent) {
          ((SaleEvent) currentEvent).setSeller(((InitialAnimalEvent) prevEvent).getOwnerId());
        }
        else {
          ((SaleEvent) currentEvent).setSeller(((SaleEvent) prevEvent).getBuyerId());
        }

        m_isDirty = true;
      }
      prevEvent = currentEvent;
    }
  }
  
  protected void fixEventOrder()
  {
    SortedVector eventList = new SortedVector(0);
    for (int i = 0; i < m_animalEventData.length; ++i) {
      eventList.addSortedElement(m_animalEventData[i]);
    }
    for (int i = 0; i < m_animalEventData.length; ++i) {
      m_animalEventData[i] = (AnimalEvent) eventList.elementAt(i);
    }
  }

  public void deleteAnimalTrackingRecord(AnimalIDRecord note)
  {
    AnimalIDRecord[] oldIDData = m_animalIDRecordData;
    // Precondition: note is present in the array, compared by identity. Otherwise the copy walks
    // past the smaller array. The same holds for the other delete methods.
    m_animalIDRecordData = new AnimalIDRecord[oldIDData.length - 1];

    boolean deleted = false;
    for (int i = 0; i < m_animalIDRecordData.length; ++i)
    {
      if (!deleted) {
        if (note == oldIDData[i]) {
          // Every deletion record passes code 2, along with a readable summary of the removed
          // item.
          m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_animalIDRecordData", note.getUniqueId(), 2, note.getID() + " inserted on " + note.getStartDate()));
          m_animalIDRecordData[i] = oldIDData[i + 1];
          deleted = true;
        }
        else {
          m_animalIDRecordData[i] = oldIDData[i];
        }
      }
      else {
        m_animalIDRecordData[i] = oldIDData[i + 1];
      }
    }

    m_isDirty = true;
  }

  public void deleteGestationRecord(GestationData event)
  {
    GestationData[] oldData = m_gestationData;
    m_gestationData = new GestationData[oldData.length - 1];

    boolean deleted = false;
    for (int i = 0; i < m_gestationData.length; ++i) {
      if (!deleted) {
        if (event == oldData[i]) {
          m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_gestationData", event.getUniqueId(), 2, event.getBreedDate().toString()));
          m_gestationData[i] = oldData[i + 1];
          deleted = true;
        }
        else {
          m_gestationData[i] = oldData[i];
        }
      }
      else {
        m_gestationData[i] = oldData[i + 1];
      }
    }
    m_isDirty = true;
  }

  public void deleteEvent(AnimalEvent event)
  {
    AnimalEvent[] oldEventData = m_animalEventData;
    m_animalEventData = new AnimalEvent[oldEventData.length - 1];

    boolean deleted = false;
    for (int i = 0; i < m_animalEventData.length; ++i)
    {
      if (!deleted) {
        if (event == oldEventData[i])
        {
          m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_animalEventData", event.getUniqueId(), 2, event.getEventType() + " on " + event.getEventDate().toString()));
          m_animalEventData[i] = oldEventData[i + 1];
          deleted = true;
        }
        else {
          m_animalEventData[i] = oldEventData[i];
        }
      }
      else {
        m_animalEventData[i] = oldEventData[i + 1];
      }
    }

    // Removing a sale changes the chain of sellers, so the remaining sales are re-linked.
    if (event instanceof SaleEvent) {
      fixSaleEvents();
    }
    m_isDirty = true;
  }

  public Vector getEvents(Class userEventType, Date date)
  {
    Vector results = new Vector(3, 2);
    for (int i = 0; i < m_animalEventData.length; ++i) {
      // Classes must match exactly by name, so subclasses of userEventType are not returned.
      if (date.equals(m_animalEventData[i].getEventDate()) && m_animalEventData[i].getClass().getName().equals(userEventType.getName())) {
        results.add(m_animalEventData[i]);
      }
    }
    return results;
  }

  public boolean hasDairyRecords()
  {
    if (m_lactationRecords.length > 0) {
      return true;
    }

    return false;
  }

  public void setLactationRecords(LactationRecord[] records) {
    // Removals are logged only when the new array is shorter. Each old record is matched by unique
    // id, so a replacement of the same length logs nothing.
    if (records.length < m_lactationRecords.length) {
      for (int i = 0; i < m_lactationRecords.length; i++) {
        boolean found = false;
        for (int j = 0; j < records.length; j++) {
          if (m_lactationRecords[i].getUniqueId().equals(records[j].getUniqueId())) {
            found = true;
            break;
          }
        }
        if (!found) {
          m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_lactationRecords", m_lactationRecords[i].getUniqueId(), 2, m_lactationRecords[i].getLactationNumber() + ""));
        }
      }
    }
    m_lactationRecords = records;
    m_isDirty = true;
  }
  public LactationRecord[] getLactationRecords() {
    return m_lactationRecords;
  }
  
  public Vector getLacationRecords()
  {
    // Unlike getLactationRecords, this returns a sorted copy in a vector, not the backing array.
    SortedVector data = new SortedVector();
    for (int i = 0; i < m_lactationRecords.length; i++) {
      data.addSortedElement(m_lactationRecords[i]);
    }

    return data;
  }
  
  public void insertMilkRecord(MilkRecord record)
  {
    if (record == null) {
      return;
    }

    // Milk and test records both use the lookup that creates a lactation when none covers the
    // date, so an insert can add a lactation.
    LactationRecord lr = getLactationRecordForNewMilkRecord(record.getDate());
    if (lr != null) {
      lr.insertMilkRecord(record);
      m_isDirty = true;
    }
  }

  public void insertMilkTestRecord(MilkTestRecord record)
  {
    if (record == null) {
      return;
    }

    LactationRecord lr = getLactationRecordForNewMilkRecord(record.getDate());
    if (lr != null) {
      lr.insertTestRecord(record);
      m_isDirty = true;
    }
  }

  public LactationRecord getLactationRecordForNewTestRecord(Date recordDate)
  {
    if (recordDate == null) {
      return null;
    }

    LactationRecord currRecord = null;
    LactationRecord lacRecord = null;
    int lacNumber = 1;
    boolean insideInsert = false;
    int insertIndex = 0;
    for (int i = 0; i < m_lactationRecords.length; ++i) {
      currRecord = m_lactationRecords[i];
      // lacNumber holds the number the next lactation should have. If the date falls before a
      // lactation that already uses that number, there is a gap to fill and numbers are shifted
      // up.
      if (recordDate.isBefore(currRecord.getInsideMilkingDate())) {
        if (currRecord.getLactationNumber() == lacNumber) {
          insideInsert = true;
          insertIndex = i;
        }
        break;
      }

      // The date lies within this lactation's milking period, so it belongs here.
      if (recordDate.isOnOrAfter(currRecord.getInsideMilkingDate()) && recordDate.isOnOrBefore(currRecord.getOutsideMilkingDate())) {
        lacRecord = currRecord;
        lacNumber = currRecord.getLactationNumber();
        break;
      }

      lacNumber = currRecord.getLactationNumber() + 1;
    }

    if (insideInsert)
    {
      // Renumbers from insertIndex up. After each increment it stops at the first neighbour whose
      // number now differs, so only a run of clashing numbers moves. For numbers 1, 2, 3, a new
      // lactation 2 bumps them to 1, 3, 4.
      for (int i = insertIndex; i < m_lactationRecords.length; ++i) {
        m_lactationRecords[i].setLactationNumber(m_lactationRecords[i].getLactationNumber() + 1);

        if (i + 1 >= m_lactationRecords.length)
          continue;
        if (m_lactationRecords[i].getLactationNumber() != m_lactationRecords[(i + 1)].getLactationNumber())
          break;
      }
      m_isDirty = true;

      // Unlike the milk-record version, no lactation is created here; null means no period covers
      // the date.
      return lacRecord;
    }

    return lacRecord;
  }

  public LactationRecord getLactationRecordForNewMilkRecord(Date recordDate)
  {
    if (recordDate == null) {
      return null;
    }

    LactationRecord currRecord = null;
    LactationRecord lacRecord = null;
    int lacNumber = 1;
    boolean insideInsert = false;
    int insertIndex = 0;
    for (int i = 0; i < m_lactationRecords.length; ++i) {
      currRecord = m_lactationRecords[i];
      if (recordDate.isBefore(currRecord.getInsideMilkingDate())) {
        if (currRecord.getLactationNumber() == lacNumber) {
          insideInsert = true;
          insertIndex = i;
        }
        break;
      }

      if (recordDate.isOnOrAfter(currRecord.getInsideMilkingDate()) && recordDate.isOnOrBefore(currRecord.getOutsideMilkingDate())) {
        lacRecord = currRecord;
        lacNumber = currRecord.getLactationNumber();
        break;
      }

      lacNumber = currRecord.getLactationNumber() + 1;
    }

    if (insideInsert)
    {
      for (int i = insertIndex; i < m_lactationRecords.length; ++i) {
        m_lactationRecords[i].setLactationNumber(m_lactationRecords[i].getLactationNumber() + 1);

        if (i + 1 >= m_lactationRecords.length)
          continue;
        if (m_lactationRecords[i].getLactationNumber() != m_lactationRecords[(i + 1)].getLactationNumber())
          break;
      }
      m_isDirty = true;
    }

    // No period covers the date, so a new lactation is created with the expected number. Shifting
    // already ran, so that number is free.
    if (lacRecord == null) {
      lacRecord = new LactationRecord();
      lacRecord.setLactationNumber(lacNumber);
      insertLactationRecord(lacRecord);
    }

    return lacRecord;
  }

  public void updateLactationNumbers(LactationRecord changedRecord)
  {
    for (int i = 0; i < m_lactationRecords.length; ++i) {
      if (m_lactationRecords[i] == changedRecord)
      {
        // If the changed record now shares its number with the previous one, earlier records are
        // pushed down one by one. The loop stops once numbers stop clashing.
        if ((i > 0) && (changedRecord.getLactationNumber() == m_lactationRecords[(i - 1)].getLactationNumber()))
        {
          for (int j = i; j > 0; --j)
          {
            m_lactationRecords[(j - 1)].setLactationNumber(m_lactationRecords[j].getLactationNumber() - 1);

            if ((j - 1 > 0) && (m_lactationRecords[j].getLactationNumber() != m_lactationRecords[(j - 1)].getLactationNumber()))
            {
              break;
            }
          }
          continue;
        }
        // If it clashes with the next record instead, later records are pushed up.
        if ((i < m_lactationRecords.length - 1) && (changedRecord.getLactationNumber() == m_lactationRecords[(i + 1)].getLactationNumber())) {
          for (int j = i; j < m_lactationRecords.length; ++j) {
            m_lactationRecords[(j + 1)].setLactationNumber(m_lactationRecords[j].getLactationNumber() + 1);

            if ((j + 1 < m_lactationRecords.length) && (m_lactationRecords[j].getLactationNumber() != m_lactationRecords[(j + 1)].getLactationNumber()))
              break;
          }
        }
      }
    }

    // Downward shifting can leave numbers at or below zero, so all records are moved by the same
    // amount to make the first one 1. For example, a first number of -1 adds 2 to every record.
    if (m_lactationRecords[0].getLactationNumber() <= 0)
    {
      int incrementValue = 1 - m_lactationRecords[0].getLactationNumber();
      for (int i = 0; i < m_lactationRecords.length; ++i) {
        m_lactationRecords[i].setLactationNumber(m_lactationRecords[i].getLactationNumber() + incrementValue);
      }
    }

    m_isDirty = true;
  }

  public boolean insertLactationRecord(LactationRecord event)
  {
    LactationRecord[] oldData = m_lactationRecords;
    m_lactationRecords = new LactationRecord[oldData.length + 1];

    boolean inserted = false;
    for (int i = 0; i < m_lactationRecords.length; ++i) {
      if (!inserted) {
        // The order is by lactation number, then by first milking date. A record with an equal
        // number and an earlier or same first date goes before the existing one.
        if (i < oldData.length && event.getLactationNumber() >= oldData[i].getLactationNumber()) {
          if (i >= oldData.length || event.getLactationNumber() == oldData[i].getLactationNumber()) {
            if (event.getFirstMilkingDate().isOnOrBefore(oldData[i].getFirstMilkingDate()))
            {
              m_lactationRecords[i] = event;
              inserted = true;
            }
            else {
              m_lactationRecords[i] = oldData[i];
            }
          }
          else
          {
            m_lactationRecords[i] = oldData[i];
          }
        }
        else {
          // Reached when the new number is lower, or past the old end, so the record is always
          // placed somewhere.
          m_lactationRecords[i] = event;
          inserted = true;
        }
      }
      else {
        m_lactationRecords[i] = oldData[(i - 1)];
      }
    }

    if (!inserted) {
      m_lactationRecords = oldData;
      return false;
    }
    else {
      m_isDirty = true;
      return true;
    }
  }
  
  public boolean deleteLacationRecord(int lactationNumber)
  {
    LactationRecord[] oldData = m_lactationRecords;
    m_lactationRecords = new LactationRecord[oldData.length - 1];

    boolean deleted = false;
    // Only the first record with this number is removed. The last old entry has no slot in the
    // smaller array, hence the length checks.
    for (int i = 0; i < oldData.length; ++i) {
      if (!deleted) {
        if (lactationNumber == oldData[i].getLactationNumber())
        {
          m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_lactationRecords", oldData[i].getUniqueId(), 2, oldData[i].getLactationNumber() + ""));
          if (i != m_lactationRecords.length) {
            m_lactationRecords[i] = oldData[(i + 1)];
          }
          deleted = true;
        }
        else if (i < m_lactationRecords.length) {
          m_lactationRecords[i] = oldData[i];
        }
      }
      else if (i != m_lactationRecords.length) {
        m_lactationRecords[i] = oldData[(i + 1)];
      }

    }

    // Nothing matched, so the old array is restored and the object is marked clean.
    if (!deleted) {
      m_lactationRecords = oldData;
      m_isDirty = false;
      return false;
    }
    else {
      m_isDirty = true;
      return true;
    }
  }
  public LactationRecord getLactationRecord(int lactationNumber)
  {
    for (int i = 0; i < m_lactationRecords.length; ++i) {
      if (m_lactationRecords[i].getLactationNumber() == lactationNumber) {
        return m_lactationRecords[i];
      }
    }
    return null;
  }


}
