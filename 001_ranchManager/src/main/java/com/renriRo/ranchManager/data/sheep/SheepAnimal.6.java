package com.renriRo.ranchManager.data.sheep;

import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.ElementChangeRecord;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.ListElementChangeRecord;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.sheep.UIConstants;
import com.renriRo.ranchManager.utils.SortedVector;
import java.util.Vector;

/**
 * Animal class for sheep
 */
public class SheepAnimal implements AnimalType {
    /**
     * Keeps m_gestationData sorted by breed date, oldest first. The new record goes before the
     * first existing record whose breed date is on or after its own, so equal dates place it ahead
     * of the existing one. An empty array yields a single-element array.
     */
    public void insertGestationRecord(GestationData sourceRecord) {
        int i;
        boolean hasBeenInserted = false;
        GestationData[] source = m_gestationData;

        m_gestationData = new GestationData[m_gestationData.length + 1];

        for (i = 0; i < m_gestationData.length; i++) {
            if (hasBeenInserted == false) {
                if ((i < source.length) && (!sourceRecord.getBreedDate().isOnOrBefore(source[i].getBreedDate()))) {
                    m_gestationData[i] = source[i];
                } else {
                    m_gestationData[i] = sourceRecord;
                    hasBeenInserted = true;
                }
            } else {
                m_gestationData[i] = source[i - 1];
            }
        }

        m_isDirty = true;
    }

    /**
     * A shorter array is treated as a deletion. Each missing uniqueId is logged with change code
     * 2. Same-length or longer arrays are taken as given with no history entry. Elements are
     * matched by uniqueId, not position.
     */
    public void setGestationData(GestationData[] aNewVal) {
        if (aNewVal.length < this.m_gestationData.length) {
            // A record has been deleted
            for (int i = 0; i < m_gestationData.length; i++) {
                boolean foundInNewVal = false;

                for (int j = 0; j < aNewVal.length; j++) {
                    if (m_gestationData[i].getUniqueId().equals(aNewVal[j].getUniqueId())) {
                        foundInNewVal = true;
                        break;
                    }
                }

                if (foundInNewVal == false) {
                    ListElementChangeRecord record = new ListElementChangeRecord(m_uniqueId, "m_gestationData", m_gestationData[i].getUniqueId(), 2, m_gestationData[i].getBreedDate().toString());
                    m_changeHistory.pushChange(record);
                }
            }
        }

        m_isDirty = true;

        m_gestationData = aNewVal;
    }

    public JournalEntry[] getNotes() {
        return m_notes;
    }

    /**
     * Follows the same deletion-logging rule as setGestationData, keyed on note uniqueId.
     */
    public void setNotes(JournalEntry[] aNewVal) {
        if (aNewVal.length < this.m_notes.length) {
            // A note has been deleted
            for (int i = 0; i < m_notes.length; i++) {
                boolean foundInNewVal = false;

                for (int j = 0; j < aNewVal.length; j++) {
                    if (m_notes[i].getUniqueId().equals(aNewVal[j].getUniqueId())) {
                        foundInNewVal = true;
                        break;
                    }
                }

                if (foundInNewVal == false) {
                    ListElementChangeRecord record = new ListElementChangeRecord(m_uniqueId, "m_notes", m_notes[i].getUniqueId(), 2, m_notes[i].getDate().toString());
                    m_changeHistory.pushChange(record);
                }
            }
        }

        m_isDirty = true;

        m_notes = aNewVal;
    }

    /**
     * Reference counts are kept by the data category keyed on m_uniqueId, not in this object. So
     * the id must be set before these are called.
     */
    public void incrementCount() {
        RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").incrementEntityRefCount(m_uniqueId);
    }

    public void decrementCount() {
        RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").decrementEntityRefCount(m_uniqueId);
    }

    public int getCount() {
        return (int)RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").getEntityRefCount(m_uniqueId);
    }

    public int getGender() {
        return m_gender;
    }

    /**
     * The setters below share one pattern. An unchanged value returns early, so no history entry
     * or dirty flag is recorded. Otherwise an ElementChangeRecord naming the field is pushed
     * before the value is replaced. The String and Date setters call equals on the current value,
     * so a null field throws.
     */
    public void setGender(int aNewVal) {
        if (m_gender == aNewVal) {
            return;
        }

        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_gender"));

        m_isDirty = true;

        m_gender = aNewVal;
    }

    public String getBirthEase() {
        return m_birthEase;
    }

    public void setBirthEase(String aNewVal) {
        if (m_birthEase.equals(aNewVal)) {
            return;
        }

        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_birthEase"));

        m_isDirty = true;

        m_birthEase = aNewVal;
    }

    public int getHorns() {
        return m_horns;
    }

    public void setHorns(int aNewVal) {
        if (m_horns == aNewVal) {
            return;
        }

        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_horns"));

        m_isDirty = true;

        m_horns = aNewVal;
    }

    public String getUniqueId() {
        return m_uniqueId;
    }

    public void setUniqueId(String aNewVal) {
        m_uniqueId = aNewVal;
    }

    /**
     * A birth year of 0 is shown as the localized not-available label.
     */
    public String getUniqueDisplayName() {
        String birthYear  = (m_birthDate.getYear() == 0 ? UIConstants.loadString("S_NA_LABEL") : "" + m_birthDate.getYear());
        return m_displayName + " (" + UIConstants.loadString("S_BORN_LABEL") + ": " + birthYear + ")";
    }

    public String getDisplayName() {
        return m_displayName;
    }

    /**
     * Names are stored trimmed, and a value equal after trimming is a no-op. A null argument
     * throws.
     */
    public void setDisplayName(String aNewVal) {
        if (m_displayName.equals(aNewVal.trim())) {
            return;
        }

        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_displayName"));

        m_isDirty = true;

        m_displayName = aNewVal.trim();
    }

    /**
     * Logs a name change without altering the name. Callers use it when the change is made
     * elsewhere.
     */
    public void pushDisplayNameChangeRecord() {
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_displayName"));

        m_isDirty = true;
    }

    /**
     * The fast path assumes the initial event is at index 0. If that cast fails, the whole array
     * is scanned instead. An owner id of "-1" means no owner is set. An empty event array throws
     * from the index access rather than returning false.
     */
    public boolean isOwnerSet() {
        InitialAnimalEvent initEvent;

        try {
            initEvent = (InitialAnimalEvent)m_animalEventData[0];
            if (!initEvent.getOwnerId().equals("-1")) {
                return true;
            }
            return false;
        } catch (ClassCastException ex) {
            initEvent = null;

            for (int i = 0; i < m_animalEventData.length; i++) {
                if (m_animalEventData[i] instanceof InitialAnimalEvent) {
                    initEvent = (InitialAnimalEvent)m_animalEventData[i];
                    break;
                }
            }

            if ((initEvent != null) && (!initEvent.getOwnerId().equals("-1"))) {
                return true;
            }

            return false;
        }
    }

    /**
     * With no events, an initial event with owner "0" is created first so that index 0 exists. If
     * the initial event is not at index 0, one is searched for. If none has an owner, a new one
     * dated at birth is inserted and the entity is re-saved. null is returned when that save
     * throws.
     */
    public Owner getOwner() {
        if (m_animalEventData.length == 0) {
            setOwner("0");
            m_isDirty = true;
        }

        InitialAnimalEvent initEvent;

        try {
            initEvent = (InitialAnimalEvent)m_animalEventData[0];
            if (initEvent.getOwner() == null) {
                return null;
            }
            return initEvent.getOwner();
        } catch (ClassCastException ex) {
            initEvent = null;

            for (int i = 0; i < m_animalEventData.length; i++) {
                if (m_animalEventData[i] instanceof InitialAnimalEvent) {
                    initEvent = (InitialAnimalEvent)m_animalEventData[i];
                    break;
                }
            }

            if ((initEvent != null) && (initEvent.getOwner() != null)) {
                return initEvent.getOwner();
            }

            initEvent = new InitialAnimalEvent();
            initEvent.setEventDate(getBirthDate());
            initEvent.getOwner();   // to initialize it
            this.insertEvent(initEvent);

            try {
                RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").updateEntity(this);
            } catch (Throwable ex2) {
                return null;
            }

            return initEvent.getOwner();
        }
    }

    /**
     * Creates the initial event when the list is empty. The owner is set on the first
     * InitialAnimalEvent found, wherever it sits. A history record with change code 1 is pushed
     * only when the event already has a real uniqueId, meaning not "-1".
     */
    public void setOwner(String ownerId) {
        m_isDirty = true;

        if (m_animalEventData.length == 0) {
            // No events yet: create the initial event dated at birth
            m_animalEventData = new AnimalEvent[1];

            InitialAnimalEvent initEvent = new InitialAnimalEvent();
            initEvent.setEventDate(m_birthDate.cloneDate());

            if (!initEvent.getUniqueId().equals("-1")) {
                m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_animalEventData", initEvent.getUniqueId(), 1, initEvent.getEventType() + " on " + initEvent.getEventDate().toString()));
            }

            m_animalEventData[0] = initEvent;
        }

        AnimalEvent animalEvent;
        InitialAnimalEvent initEvent;

        for (int i = 0; i < m_animalEventData.length; i++) {
            animalEvent = m_animalEventData[i];

            if (animalEvent instanceof InitialAnimalEvent) {
                initEvent = (InitialAnimalEvent)animalEvent;
                initEvent.setOwner(ownerId);

                if (!initEvent.getUniqueId().equals("-1")) {
                    m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_animalEventData", initEvent.getUniqueId(), 1, initEvent.getEventType() + " on " + initEvent.getEventDate().toString()));
                }

                break;
            }
        }
    }

    public boolean isPurebred() {
        return m_pureBread;
    }

    public void setPurebred(boolean aNewVal) {
        if (m_pureBread == aNewVal) {
            return;
        }

        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_pureBread"));

        m_isDirty = true;

        m_pureBread = aNewVal;
    }

    public boolean getMarkAnimal() {
        return m_markAnimal;
    }

    public void setMarkAnimal(boolean aNewVal) {
        if (m_markAnimal == aNewVal) {
            return;
        }

        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_markAnimal"));

        m_isDirty = true;

        m_markAnimal = aNewVal;
    }

    public boolean getMarkForSale() {
        return m_markForSale;
    }

    public void setMarkForSale(boolean aNewVal) {
        if (m_markForSale == aNewVal) {
            return;
        }

        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_markForSale"));

        m_isDirty = true;

        m_markForSale = aNewVal;
    }

    public Date getWeaningDate() {
        return m_weaningDate;
    }

    public void setWeaningDate(Date aNewVal) {
        if (m_weaningDate.equals(aNewVal)) {
            return;
        }

        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_weaningDate"));

        m_isDirty = true;

        m_weaningDate = aNewVal;
    }

    public Date getYearlingDate() {
        return m_yearlingDate;
    }

    public void setYearlingDate(Date aNewVal) {
        if (m_yearlingDate.equals(aNewVal)) {
            return;
        }

        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_yearlingDate"));

        m_isDirty = true;

        m_yearlingDate = aNewVal;
    }

    public String getWeaningWeight() {
        return m_weaningWeight;
    }

    public void setWeaningWeight(String aNewVal) {
        if (m_weaningWeight.equals(aNewVal)) {
            return;
        }

        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_weaningWeight"));

        m_isDirty = true;

        m_weaningWeight = aNewVal;
    }

    public String getYearlingWeight() {
        return m_yearlingWeight;
    }

    public void setYearlingWeight(String aNewVal) {
        if (m_yearlingWeight.equals(aNewVal)) {
            return;
        }

        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_yearlingWeight"));

        m_isDirty = true;

        m_yearlingWeight = aNewVal;
    }

    public String getAssessedValue() {
        return m_assessedValue;
    }

    public void setAssessedValue(String aNewVal) {
        if (m_assessedValue.equals(aNewVal)) {
            return;
        }

        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_assessedValue"));

        m_assessedValue = aNewVal;
        m_isDirty = true;
    }

    public String getColor() {
        return m_color;
    }

    public void setColor(String aNewVal) {
        if (m_color.equals(aNewVal)) {
            return;
        }

        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_color"));

        m_color = aNewVal;
        m_isDirty = true;
    }

    /**
     * Enforces that index 0 holds the InitialAnimalEvent. If it is elsewhere, it is moved to the
     * front and the events before it shift one place right. If none exists, one dated at the birth
     * date is prepended. Either way the entity is re-saved. Save failures are swallowed so the
     * getter still returns the repaired array.
     */
    public AnimalEvent[] getAnimalEventData() {
        if ((m_animalEventData.length > 0) && (!(m_animalEventData[0] instanceof InitialAnimalEvent))) {
            int initEventIndex = -1;
            int j;

            for (int i = 0; i < m_animalEventData.length; i++) {
                if (m_animalEventData[i] instanceof InitialAnimalEvent) {
                    initEventIndex = i;
                    break;
                }
            }

            // initEventIndex is never 0 here because index 0 was already checked. So -1 means no
            // initial event exists.
            if (initEventIndex > 0) {
                AnimalEvent[] source = m_animalEventData;
                m_animalEventData = new AnimalEvent[source.length];

                m_animalEventData[0] = source[initEventIndex];

                
                // Slots after initEventIndex keep their positions. The earlier slots move up by
                // one to fill the gap the moved event left.
                for (j = 0; j < source.length; j++) {
                    if (j < initEventIndex) {
                        m_animalEventData[j + 1] = source[j];
                    } else if (j > initEventIndex) {
                        m_animalEventData[j] = source[j];
                    }
                }
            } else {
                AnimalEvent[] source = m_animalEventData;
                m_animalEventData = new AnimalEvent[source.length + 1];

                m_animalEventData[0] = new InitialAnimalEvent();
                m_animalEventData[0].setEventDate(getBirthDate());
                ((InitialAnimalEvent)m_animalEventData[0]).getOwner();   // to initialize it
                
                for (j = 1; j < m_animalEventData.length; j++) {
                    m_animalEventData[j] = source[j - 1];
                }
            }

            try {
                RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").updateEntity(this);
            } catch (Throwable ex) { }
        }

        return m_animalEventData;
    }

    /**
     * Deletion detection works as in setGestationData. fixSaleEvents runs after the assignment so
     * it sees the new array.
     */
    public void setAnimalEventData(AnimalEvent[] aNewVal) {
        if (aNewVal.length < this.m_animalEventData.length) {
            // An event has been deleted
            for (int i = 0; i < m_animalEventData.length; i++) {
                boolean foundInNewVal = false;

                for (int j = 0; j < aNewVal.length; j++) {
                    if (m_animalEventData[i].getUniqueId().equals(aNewVal[j].getUniqueId())) {
                        foundInNewVal = true;
                        break;
                    }
                }

                if (foundInNewVal == false) {
                    ListElementChangeRecord record = new ListElementChangeRecord(m_uniqueId, "m_animalEventData", m_animalEventData[i].getUniqueId(), 2, m_animalEventData[i].getEventType() + " on " + m_animalEventData[i].getEventDate().toString());
                    m_changeHistory.pushChange(record);
                }
            }
        }

        m_animalEventData = aNewVal;

        fixSaleEvents();

        m_isDirty = true;
    }

    public AnimalIDRecord[] getAnimalIDRecordData() {
        return m_animalIDRecordData;
    }

    /**
     * A shorter array logs each removed ID record with code 2. The description uses the ID and the
     * start date.
     */
    public void setAnimalIDRecordData(AnimalIDRecord[] aNewVal) {
        if (aNewVal.length < this.m_animalIDRecordData.length) {
            // An ID record has been deleted
            for (int i = 0; i < m_animalIDRecordData.length; i++) {
                boolean foundInNewVal = false;

                for (int j = 0; j < aNewVal.length; j++) {
                    if (m_animalIDRecordData[i].getUniqueId().equals(aNewVal[j].getUniqueId())) {
                        foundInNewVal = true;
                        break;
                    }
                }

                if (foundInNewVal == false) {
                    ListElementChangeRecord record = new ListElementChangeRecord(m_uniqueId, "m_animalIDRecordData", m_animalIDRecordData[i].getUniqueId(), 2, m_animalIDRecordData[i].getID() + " inserted on " + m_animalIDRecordData[i].getStartDate());
                    m_changeHistory.pushChange(record);
                }
            }
        }

        m_animalIDRecordData = aNewVal;

        m_isDirty = true;
    }


    public boolean isTwin() {
        return m_isTwin;
    }

    public void setTwin(boolean aNewVal) {
        if (m_isTwin == aNewVal) {
            return;
        }

        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_isTwin"));

        m_isTwin = aNewVal;

        m_isDirty = true;
    }

    public boolean isStocker() {
        return m_isStocker;
    }

    public void setStocker(boolean aNewVal) {
        if (m_isStocker == aNewVal) {
            return;
        }

        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_isStocker"));

        m_isStocker = aNewVal;

        m_isDirty = true;
    }
 
    public String getMarkings() {
        return m_markings;
    }

    public void setMarkings(String aNewVal) {
        if (m_markings.equals(aNewVal)) {
            return;
        }

        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_markings"));

        m_markings = aNewVal;

        m_isDirty = true;
    }

    public boolean isTriplet() {
        return m_isTriplet;
    }

    public void setTriplet(boolean aNewVal) {
        if (m_isTriplet == aNewVal) {
            return;
        }

        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_isTriplet"));

        m_isTriplet = aNewVal;

        m_isDirty = true;
    }

    public boolean isQuadruplet() {
        return m_isQuadruplet;
    }

    public void setQuadruplet(boolean aNewVal) {
        if (m_isQuadruplet == aNewVal) {
            return;
        }

        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_isQuadruplet"));

        m_isQuadruplet = aNewVal;

        m_isDirty = true;
    }

    public String getScrapieGenotype() {
        return m_scrapieGenotype;
    }

    public void setScrapieGenotype(String aNewVal) {
        if (m_scrapieGenotype.equals(aNewVal)) {
            return;
        }

        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_scrapieGenotype"));

        m_scrapieGenotype = aNewVal;

        m_isDirty = true;
    }

    public boolean hasDairyRecords() {
        if (m_lactationRecords.length > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Follows the same deletion-logging rule. Removed records are described by their lactation
     * number.
     */
    public void setLactationRecords(LactationRecord[] aNewVal) {
        if (aNewVal.length < this.m_lactationRecords.length) {
            // A record has been deleted
            for (int i = 0; i < m_lactationRecords.length; i++) {
                boolean foundInNewVal = false;

                for (int j = 0; j < aNewVal.length; j++) {
                    if (m_lactationRecords[i].getUniqueId().equals(aNewVal[j].getUniqueId())) {
                        foundInNewVal = true;
                        break;
                    }
                }

                if (foundInNewVal == false) {
                    ListElementChangeRecord record = new ListElementChangeRecord(m_uniqueId, "m_lactationRecords", m_lactationRecords[i].getUniqueId(), 2, m_lactationRecords[i].getLactationNumber() + "");
                    m_changeHistory.pushChange(record);
                }
            }
        }

        m_lactationRecords = aNewVal;
        m_isDirty = true;
    }

    public LactationRecord[] getLactationRecords() {
        return m_lactationRecords;
    }

    /**
     * Returns a new SortedVector filled by addSortedElement, so the order follows that class. The
     * stored array is left untouched.
     */
    public Vector getLacationRecords() {
        SortedVector data = new SortedVector();

        for (int j = 0; j < m_lactationRecords.length; j++) {
            data.addSortedElement(m_lactationRecords[j]);
        }

        return data;
    }

    /**
     * Null records are ignored. The target lactation may be newly created and may cause
     * renumbering of later lactations.
     */
    public void insertMilkRecord(MilkRecord record) {
        if (record == null) {
            return;
        }

        LactationRecord lactationRecord = getLactationRecordForNewMilkRecord(record.getDate());

        if (lactationRecord != null) {
            lactationRecord.insertMilkRecord(record);
            m_isDirty = true;
        }
    }

    public void insertMilkTestRecord(MilkTestRecord record) {
        if (record == null) {
            return;
        }

        LactationRecord lactationRecord = getLactationRecordForNewMilkRecord(record.getDate());

        if (lactationRecord != null) {
            lactationRecord.insertTestRecord(record);
            m_isDirty = true;
        }
    }

    /**
     * Finds the lactation a milk record dated recordDate belongs to, creating one if needed.
     * Assumes m_lactationRecords is ordered by date with non-decreasing lactation numbers. Returns
     * null only for a null date. A date before a record whose number equals the expected next
     * number opens a new lactation there. The numbers from that record onward are then shifted up
     * by one.
     */
    public LactationRecord getLactationRecordForNewMilkRecord(Date recordDate) {
        if (recordDate == null) {
            return null;
        }

        LactationRecord lacRecord = null, currRecord;

        int lacNumber = 1;
        boolean insideInsert = false;
        int insertIndex = 0;

        for (int i = 0; i < m_lactationRecords.length; i++) {
            currRecord = m_lactationRecords[i];

            // The records are ordered, so the first record starting after the date ends the
            // search. A gap in numbering means the new lactation fits without renumbering. Only a
            // match with the expected number forces the shift.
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

            // Expected number for a new lactation after this record. For example, if the record
            // before has number 2, a date falling after it but before the next record gets 3.
            lacNumber = currRecord.getLactationNumber() + 1;
        }

        if (insideInsert) {
            // The milk record is inserted between existing lactation records.
            for (int i = insertIndex; i < m_lactationRecords.length; i++) {
                m_lactationRecords[i].setLactationNumber(m_lactationRecords[i].getLactationNumber() + 1);

                if (((i + 1) < m_lactationRecords.length) && (m_lactationRecords[i].getLactationNumber() != m_lactationRecords[i + 1].getLactationNumber())) {
                    break;
                }
            }

            m_isDirty = true;
        }

        // Reached both for dates outside every lactation window and after renumbering. The new
        // record takes the freed number lacNumber.
        if (lacRecord == null) {
            // This record is out of the lactation dates. So insert a lactation record with the calculated lactation number.
            lacRecord = new LactationRecord();
            lacRecord.setLactationNumber(lacNumber);
            this.insertLactationRecord(lacRecord);
        }

        return lacRecord;
    }

    /**
     * "-1" marks an id not yet assigned. Code elsewhere in this class treats "-1" the same way for
     * event ids.
     */
    private String m_uniqueId = "-1";
    private String m_displayName = "";
    private Date m_birthDate = new Date();
    private JournalEntry[] m_notes = new JournalEntry[0];
    private int m_gender = 1;
    private String m_birthEase = "";
    private int m_horns = 0;
    private GestationData[] m_gestationData = new GestationData[0];
    private boolean m_pureBread = false;
    private boolean m_markForSale = false;
    private Date m_weaningDate = new Date();
    private Date m_yearlingDate = new Date();
    private String m_weaningWeight = "";
    private String m_yearlingWeight = "";
    private String m_color = "";
    private AnimalEvent[] m_animalEventData = new AnimalEvent[0];
    private AnimalIDRecord[] m_animalIDRecordData = new AnimalIDRecord[0];
    private boolean m_isTwin = false;
    private String m_markings = "";
    private boolean m_isTriplet = false;
    private boolean m_isQuadruplet = false;
    private String m_scrapieGenotype = "";
    private boolean m_isStocker = false;
    private String m_assessedValue = "";
    private boolean m_markAnimal = false;

    LactationRecord[] m_lactationRecords = new LactationRecord[0];

    ChangeHistory m_changeHistory = new ChangeHistory();
    private boolean m_isDirty = true;
}
