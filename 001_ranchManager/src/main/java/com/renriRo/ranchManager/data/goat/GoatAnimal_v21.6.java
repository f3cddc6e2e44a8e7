package com.renriRo.ranchManager.data.goat;
import com.renriRo.ranchManager.data.goat.purebred.PurebredData;
import com.renriRo.ranchManager.data.location.FeedApplicationEvent;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.goat.UIConstants;
import com.renriRo.ranchManager.utils.LogService;

import java.io.IOException;

/**
 * I represent a goat.
 */

public class GoatAnimal_v21 implements AnimalType {
    String m_uniqueId = "-1";

    boolean m_markAnimal = false; // This is a simple on/off flag

    String m_displayName = "";
    String m_brisketTag = "";
    String m_tattoo = "";
    String m_plasticEarTag = "";
    String m_metalEarTag = "";
    String m_name = "";
    String m_breed = "-1";
    Date m_birthDate = new Date();
    String m_birthWeight = "";
    int m_status = 2;
    JournalEntry[] m_notes = new JournalEntry[0];
    int m_gender = 1;
    String m_birthEase = "";
    int m_horns = 2;
    GestationData[] m_gestationData = new GestationData[0];
    String m_damId = "-1";
    String m_sireId = "-1";
    boolean m_pureBread = false;
    PurebredData m_pureBreadData = null;
    boolean m_markForSale = false;
    String m_description = "";
    boolean m_raised = true;
    Date m_weaningDate = new Date();
    Date m_yearlingDate = new Date();
    String m_weaningWeight = "";
    String m_yearlingWeight = "";
    String m_color = "";
    AnimalEvent[] m_animalEventData = new AnimalEvent[0];
    AnimalIDRecord[] m_animalIDRecordData = new AnimalIDRecord[0];
    boolean m_isTwin = false;
    boolean m_isDirty = true; // non persistent
    GoatAnimalTypeManager m_entityTypeManager = null;
    String m_markings = "";
    boolean m_isTriplet = false;
    boolean m_isQuadruplet = false;
    boolean m_isStocker = false;
    String m_surrogateDamId = "-1";
    String m_breederId = "-1";
    FeedApplicationEvent[] m_feedEvents = new FeedApplicationEvent[0];
    String[] m_imageFiles = new String[0]; // Image file names
    int m_imageIndex = 0;
    String m_microchip = "";
    String m_group = "";
    LactationRecord_v2[] m_lactationRecords = new LactationRecord_v2[0];
    String m_showTitle = "";
    String m_productionTitle = "";
    Date m_linearAppraisalDate = new Date();
    String m_linearAppraisalScore = "";
    String m_generalAppearanceScore = "";
    String m_bodyCapacityScore = "";
    String m_mammaryScore = "";
    String m_dairyCharacterScore = "";

    public void setBirthEase(String birthEase) {
        m_isDirty = true;
        m_birthEase = birthEase;
    }

    public int getHorns() {
        return m_horns;
    }

    public void setHorns(int horns) {
        m_isDirty = true;
        m_horns = horns;
    }

    /**
     * Returns the uniqueId.
     * 
     * @return String
     */
    @Override
    public String getUniqueId() {
        return m_uniqueId;
    }

    /**
     * Sets the uniqueId.
     * 
     * @param uniqueId The uniqueId to set
     */
    @Override
    public void setUniqueId(String uniqueId) {
        m_uniqueId = uniqueId;
    }

    @Override
    public String getUniqueDisplayName() {
        String s =
                m_birthDate.getYear() == 0 ? UIConstants.loadString("S_NA_LABEL") : m_birthDate
                        .getYear()
                        + "";
        return m_displayName + " (" + UIConstants.loadString("S_BORN_LABEL") + ": " + s + ")";
    }

    @Override
    public String getDisplayName() {
        return m_displayName;
    }

    public void setDisplayName(String displayName) {
        m_isDirty = true;
        m_displayName = displayName.trim();
    }

    public boolean isOwnerSet() {
        try {
            InitialAnimalEvent event = (InitialAnimalEvent)m_animalEventData[0];
            if (event.getOwnerId().equals("-1")) {
                return false;
            }
        } catch (ClassCastException exc) {
            // first event is not the initial event, so look for it
            InitialAnimalEvent event = null;
            for (int idx = 0; idx < m_animalEventData.length; ++idx) {
                if (m_animalEventData[idx] instanceof InitialAnimalEvent) {
                    event = (InitialAnimalEvent)m_animalEventData[idx];
                    break;
                }
            }
            if (event != null && !event.getOwnerId().equals("-1")) {
                return true;
            }
            return false;
        }
        return true;

    }

    /**
     * I return the owner object of the initial event.
     * 
     * @return Owner
     */
    public Owner getOwner() {
        if (m_animalEventData.length == 0) {
            setOwner("0");
            m_isDirty = true;
        }
        try {
            InitialAnimalEvent event = (InitialAnimalEvent)m_animalEventData[0];
            if (event.getOwner() == null) {
                return null;
            }
            return event.getOwner();
        } catch (ClassCastException exc) {
            // first event is not the initial event, so look for it
            InitialAnimalEvent event = null;

            for (int idx = 0; idx < m_animalEventData.length; ++idx) {
                if (m_animalEventData[idx] instanceof InitialAnimalEvent) {
                    event = (InitialAnimalEvent)m_animalEventData[idx];
                    break;
                }
            }
            if (event != null && event.getOwner() != null) {

                return event.getOwner();
            }
            // No usable initial event, so create one
            InitialAnimalEvent initEvent = new InitialAnimalEvent();
            initEvent.setEventDate(getBirthDate());
            initEvent.getOwner();
            this.insertEvent(initEvent);

            try {
                RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory")
                        .updateEntity(this);
            } catch (Throwable catExc) {
                return null;
            }

            return initEvent.getOwner();
        }
    }

    /**
     * Sets the owner on the initial event, creating that event when there are no events.
     * 
     * @param ownerId
     */
    public void setOwner(String ownerId) {
        m_isDirty = true;
        if (m_animalEventData.length == 0) {
            // Create the index 0 event
            m_animalEventData = new AnimalEvent[1];
            InitialAnimalEvent event = new InitialAnimalEvent();
            event.setEventDate(m_birthDate.cloneDate());
            m_animalEventData[0] = event;
        }
        for (int idx = 0; idx < m_animalEventData.length; ++idx) {
            if (m_animalEventData[idx] instanceof InitialAnimalEvent) {
                InitialAnimalEvent event = (InitialAnimalEvent)m_animalEventData[idx];
                event.setOwner(ownerId);
                break;
            }
        }
    }

    public boolean isPurebred() {
        return m_pureBread;
    }

    public void setPurebred(boolean pureBread) {
        m_isDirty = true;
        m_pureBread = pureBread;
    }

    public boolean getMarkAnimal() {
        return m_markAnimal;
    }

    public void setMarkAnimal(boolean value) {
        m_isDirty = true;
        m_markAnimal = value;
    }

    public boolean getMarkForSale() {
        return m_markForSale;
    }

    public void setMarkForSale(boolean value) {
        m_isDirty = true;
        m_markForSale = value;
    }

    public Date getWeaningDate() {
        return m_weaningDate;
    }

    public void setWeaningDate(Date value) {
        m_weaningDate = value;
    }

    public Date getYearlingDate() {
        return m_yearlingDate;
    }

    public void setYearlingDate(Date value) {
        m_yearlingDate = value;
    }

    public String getWeaningWeight() {
        return m_weaningWeight;
    }

    public void setWeaningWeight(String value) {
        m_weaningWeight = value;
    }

    public String getYearlingWeight() {
        return m_yearlingWeight;
    }

    public void setYearlingWeight(String value) {
        m_yearlingWeight = value;
    }

    public String getColor() {
        return m_color;
    }

    public void setColor(String value) {
        m_color = value;
        m_isDirty = true;
    }

    /**
     * Returns the events, first moving or creating the initial event at index 0 when needed.
     * 
     * @return AnimalEvent[]
     */
    public AnimalEvent[] getAnimalEventData() {
        if (m_animalEventData.length <= 0 || m_animalEventData[0] instanceof InitialAnimalEvent) {
            return m_animalEventData;
        }

        int initIndex = -1;
        for (int idx = 0; idx < m_animalEventData.length; ++idx) {
            if (m_animalEventData[idx] instanceof InitialAnimalEvent) {
                initIndex = idx;
                break;
            }
        }
        if (initIndex > 0) {
            // we need to place it into the index 0;
            AnimalEvent[] oldEvents = m_animalEventData;
            m_animalEventData = new AnimalEvent[oldEvents.length];
            m_animalEventData[0] = oldEvents[initIndex];

            for (int idx = 0; idx < oldEvents.length; ++idx) {
                if (idx < initIndex) {
                    m_animalEventData[idx + 1] = oldEvents[idx];
                } else if (idx > initIndex) {
                    m_animalEventData[idx] = oldEvents[idx];
                }
            }
        } else {
            // create the initial animal event from birth date and place it into the index 0
            AnimalEvent[] oldEvents = m_animalEventData;
            m_animalEventData = new AnimalEvent[oldEvents.length + 1];
            m_animalEventData[0] = new InitialAnimalEvent();
            m_animalEventData[0].setEventDate(getBirthDate());
            ((InitialAnimalEvent)m_animalEventData[0]).getOwner();

            for (int idx = 1; idx < m_animalEventData.length; ++idx) {
                m_animalEventData[idx] = oldEvents[idx - 1];
            }
        }
        try {
            RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory")
                    .updateEntity(this);
        } catch (Throwable catExc) {
            return m_animalEventData;
        }

        return m_animalEventData;
    }

    /**
     * I am passed the entire events array and believe its correctness! I then fix the sale events.
     * 
     * @param value AnimalEvent[]
     */
    public void setAnimalEventData(AnimalEvent[] value) {
        m_animalEventData = value;
        fixSaleEvents();
        m_isDirty = true;
    }

    public AnimalIDRecord[] getAnimalIDRecordData() {
        return m_animalIDRecordData;
    }

    public void setAnimalIDRecordData(AnimalIDRecord[] value) {
        m_animalIDRecordData = value;
        m_isDirty = true;
    }

    public boolean isStocker() {
        return m_isStocker;
    }

    public void setStocker(boolean value) {
        m_isStocker = value;
        m_isDirty = true;
    }

    public boolean isTwin() {
        return m_isTwin;
    }

    public void setTwin(boolean value) {
        m_isTwin = value;
        m_isDirty = true;
    }

    public String getMarkings() {
        return m_markings;
    }

    public void setMarkings(String value) {
        m_markings = value;
        m_isDirty = true;
    }

    public boolean isTriplet() {
        return m_isTriplet;
    }

    public void setTriplet(boolean value) {
        m_isTriplet = value;
        m_isDirty = true;
    }

    public boolean isQuadruplet() {
        return m_isQuadruplet;
    }

    public void setQuadruplet(boolean value) {
        m_isQuadruplet = value;
    }

    public boolean isYearlingForYear(int year) {
        return false;
    }

    public boolean isBornInYear(int year) {
        return false;
    }

    public boolean isHeiferForYear(int year) {
        return false;
    }

    /**
     * I drop ownership of all of my owners.
     *
     */
    public void deleteOwnerRefCounts() {
        Owner owner = null;
        for (int idx = 0; idx < m_animalEventData.length; ++idx) {
            if (m_animalEventData[idx] instanceof InitialAnimalEvent) {
                owner = ((InitialAnimalEvent)m_animalEventData[idx]).getOwner();
                if (owner != null) {
                    owner.decrementCount();
                }
            } else if (m_animalEventData[idx] instanceof SellAnimalEvent) {
                owner = ((SellAnimalEvent)m_animalEventData[idx]).getOwner();
                if (owner != null) {
                    owner.decrementCount();
                }
            } else if (m_animalEventData[idx] instanceof PurchaseAnimalEvent) {
                owner = ((PurchaseAnimalEvent)m_animalEventData[idx]).getOwner();
                if (owner != null) {
                    owner.decrementCount();
                }
            }
        }
    }

    /**
     * Reads the animal. The first entry is the class name of the purebred data, which is loaded
     * by name and converted when its saved version differs from the current one.
     * 
     */
    @Override
    public void readObject(DataStream file) throws IOException {
        String purebredDataClassName = file.readUTF();
        purebredDataClassName = purebredDataClassName.replaceAll("ranchHand", "ranchManager");

        m_uniqueId = file.readUTF();
        m_markAnimal = file.readBoolean();
        m_displayName = file.readUTF();
        m_displayName = m_displayName.trim();
        m_brisketTag = file.readUTF();
        m_tattoo = file.readUTF();
        m_plasticEarTag = file.readUTF();
        m_metalEarTag = file.readUTF();
        m_name = file.readUTF();
        m_breed = file.readUTF();
        m_birthDate = new Date();
        m_birthDate.readObject(file);
        m_birthWeight = file.readUTF();
        m_status = file.readInt();
        int notesSize = file.readInt();
        m_notes = new JournalEntry[notesSize];
        for (int idx = 0; idx < notesSize; ++idx) {
            m_notes[idx] = new JournalEntry();
            m_notes[idx].readObject(file);
        }
        m_gender = file.readInt();
        m_birthEase = file.readUTF();
        m_horns = file.readInt();

        int gestationDataSize = file.readInt();
        m_gestationData = new GestationData[gestationDataSize];
        for (int idx = 0; idx < gestationDataSize; ++idx) {
            m_gestationData[idx] = new GestationData();
            m_gestationData[idx].readObject(file);
        }

        m_damId = file.readUTF();
        m_sireId = file.readUTF();
        m_imageFiles = new String[file.readInt()];
        for (int idx = 0; idx < m_imageFiles.length; ++idx) {
            m_imageFiles[idx] = file.readUTF();
        }
        m_imageIndex = file.readInt();
        m_pureBread = file.readBoolean();
        try {
            m_pureBreadData =
                    (PurebredData)Class.forName(purebredDataClassName).newInstance();
        } catch (Throwable exc) {
            throw new RanchManagerSystemException(
                    1002,
                    "Could not load class: " + purebredDataClassName);
        }
        long purebredVersion = file.readLong();
        long newVersion = m_pureBreadData.getVersion();

        try {
            if (newVersion < purebredVersion) {
                String currentVersionName =
                        purebredDataClassName + "_" + purebredVersion;
                m_pureBreadData =
                        (PurebredData)Class.forName(currentVersionName).newInstance();
                m_pureBreadData.readObject(file);
            }
            while (m_pureBreadData.getVersion() > purebredVersion) {
                /* convert the data by going from one version to the next */
                long nextVersion = m_pureBreadData.getVersion() + 1;
                String nextVersionName = purebredDataClassName + "_v" + purebredVersion;
                if (nextVersion == purebredVersion) {
                    nextVersionName = purebredDataClassName;
                }
                PurebredData nextPurebredData =
                        (PurebredData)Class.forName(nextVersionName).newInstance();
                nextPurebredData.convertFromPrevious(m_pureBreadData);
                m_pureBreadData = nextPurebredData;
            }
        } catch (Throwable exc) {
            LogService.error(this, exc, "Error converting purebred data (root cause)...");
            throw new RanchManagerSystemException(
                    1002,
                    "Error converting purebred versions. Problem version = " + purebredVersion);
        }
        m_pureBreadData.readObject(file);
        m_description = file.readUTF();
        m_raised = file.readBoolean();
        m_weaningDate = new Date();
        m_weaningDate.readObject(file);
        m_yearlingDate = new Date();
        m_yearlingDate.readObject(file);
        m_weaningWeight = file.readUTF();
        m_yearlingWeight = file.readUTF();
        m_markForSale = file.readBoolean();
        m_color = file.readUTF();
        int animalEventDataSize = file.readInt();
        m_animalEventData = new AnimalEvent[animalEventDataSize];
        for (int idx = 0; idx < animalEventDataSize; ++idx) {
            String className = file.readUTF();
            className = className.replaceAll("ranchHand", "ranchManager");
            try {
                AnimalEvent event = (AnimalEvent)Class.forName(className).newInstance();
                event.readObject(file);
                m_animalEventData[idx] = event;
            } catch (Throwable exc) {
                throw new RanchManagerSystemException(
                        1009,
                        "Could not load class: " + className);
            }
        }

        int animalIDRecordSize = file.readInt();
        m_animalIDRecordData = new AnimalIDRecord[animalIDRecordSize];
        for (int idx = 0; idx < animalIDRecordSize; ++idx) {
            AnimalIDRecord record = new AnimalIDRecord();
            record.readObject(file);
            m_animalIDRecordData[idx] = record;
        }
        m_isTwin = file.readBoolean();
        m_markings = file.readUTF();
        m_isTriplet = file.readBoolean();
        m_isQuadruplet = file.readBoolean();
        m_isStocker = file.readBoolean();
        m_surrogateDamId = file.readUTF();
        m_breederId = file.readUTF();
        int feedRecordsSize = file.readInt();
        m_feedEvents = new FeedApplicationEvent[feedRecordsSize];
        for (int idx = 0; idx < feedRecordsSize; ++idx) {
            FeedApplicationEvent record = new FeedApplicationEvent();
            record.readObject(file);
            m_feedEvents[idx] = record;
        }
        m_microchip = file.readUTF();
        m_group = file.readUTF();
        int lactationCount = file.readInt();
        m_lactationRecords = new LactationRecord_v2[lactationCount];
        for (int idx = 0; idx < m_lactationRecords.length; ++idx) {
            m_lactationRecords[idx] = new LactationRecord_v2();
            m_lactationRecords[idx].readObject(file);
        }
        m_showTitle = file.readUTF();
        m_productionTitle = file.readUTF();
        if (m_linearAppraisalDate == null) {
            m_linearAppraisalDate = new Date();
        }
        m_linearAppraisalDate.readObject(file);
        m_generalAppearanceScore = file.readUTF();
        m_bodyCapacityScore = file.readUTF();
        m_mammaryScore = file.readUTF();
        m_dairyCharacterScore = file.readUTF();
        m_linearAppraisalScore = file.readUTF();
        m_isDirty = false;
    }

    /**
     * Writes the animal in the order that readObject expects.
     */
    @Override
    public void writeObject(DataStream file) throws IOException {
        file.writeUTF(m_pureBreadData.getClass().getName());
        file.writeUTF(m_uniqueId);
        file.writeBoolean(m_markAnimal);
        file.writeUTF(m_displayName);
        file.writeUTF(m_brisketTag);
        file.writeUTF(m_tattoo);
        file.writeUTF(m_plasticEarTag);
        file.writeUTF(m_metalEarTag);
        file.writeUTF(m_name);
        file.writeUTF(m_breed);
        m_birthDate.writeObject(file);
        file.writeUTF(m_birthWeight);
        file.writeInt(m_status);
        file.writeInt(m_notes.length);
        for (int idx = 0; idx < m_notes.length; ++idx) {
            m_notes[idx].writeObject(file);
        }
        file.writeInt(m_gender);
        file.writeUTF(m_birthEase);
        file.writeInt(m_horns);
        file.writeInt(m_gestationData.length);
        for (int idx = 0; idx < m_gestationData.length; ++idx) {
            m_gestationData[idx].writeObject(file);
        }
        file.writeUTF(m_damId);
        file.writeUTF(m_sireId);
        file.writeInt(m_imageFiles.length);
        for (int idx = 0; idx < m_imageFiles.length; ++idx) {
            file.writeUTF(m_imageFiles[idx]);
        }
        file.writeInt(m_imageIndex);
        file.writeBoolean(m_pureBread);
        file.writeLong(m_pureBreadData.getVersion());
        m_pureBreadData.writeObject(file);
        file.writeUTF(m_description);
        file.writeBoolean(m_raised);
        m_weaningDate.writeObject(file);
        m_yearlingDate.writeObject(file);
        file.writeUTF(m_weaningWeight);
        file.writeUTF(m_yearlingWeight);
        file.writeBoolean(m_markForSale);
        file.writeUTF(m_color);
        file.writeInt(m_animalEventData.length);
        for (int idx = 0; idx < m_animalEventData.length; ++idx) {
            file.writeUTF(m_animalEventData[idx].getEventClassName());
            m_animalEventData[idx].writeObject(file);
        }
        file.writeInt(m_animalIDRecordData.length);
        for (int idx = 0; idx < m_animalIDRecordData.length; ++idx) {
            m_animalIDRecordData[idx].writeObject(file);
        }
        file.writeBoolean(m_isTwin);
        file.writeUTF(m_markings);
        file.writeBoolean(m_isTriplet);
        file.writeBoolean(m_isQuadruplet);
        file.writeBoolean(m_isStocker);
        file.writeUTF(m_surrogateDamId);
        file.writeUTF(m_breederId);
        file.writeInt(m_feedEvents.length);
        for (int idx = 0; idx < m_feedEvents.length; ++idx) {
            m_feedEvents[idx].writeObject(file);
        }
        file.writeUTF(m_microchip);
        file.writeUTF(m_group);
        file.writeInt(m_lactationRecords.length);
        for (int idx = 0; idx < m_lactationRecords.length; ++idx) {
            m_lactationRecords[idx].writeObject(file);
        }
        file.writeUTF(m_showTitle);
        file.writeUTF(m_productionTitle);
        m_linearAppraisalDate.writeObject(file);
        file.writeUTF(m_generalAppearanceScore);
        file.writeUTF(m_bodyCapacityScore);
        file.writeUTF(m_mammaryScore);
        file.writeUTF(m_dairyCharacterScore);
        file.writeUTF(m_linearAppraisalScore);
        m_isDirty = false;
    }

    @Override
    public EntityTypeManager getEntityTypeManager() {
        return m_entityTypeManager;
    }

}
