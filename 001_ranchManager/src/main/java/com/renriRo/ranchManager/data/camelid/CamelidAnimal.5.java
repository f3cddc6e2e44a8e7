package com.renriRo.ranchManager.data.camelid;

import com.renriRo.ranchManager.data.camelid.purebred.PurebredData;
import com.renriRo.ranchManager.data.camelidBreed.Breed;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.ElementChangeRecord;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.ListElementChangeRecord;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
import com.renriRo.ranchManager.utils.RanchCalculator;

public class CamelidAnimal implements AnimalType {
    /**
     * "-1" marks an unset id here and in all the reference ids below. The getters test for it
     * before any lookup.
     */
    private String m_uniqueId = "-1";
    private boolean m_markAnimal = false;
    private String m_displayName = "";
    private String m_tattoo = "";
    private String m_plasticEarTag = "";
    private String m_metalEarTag = "";
    private String m_name = "";
    private Date m_birthDate = new Date();
    private String m_birthWeight = "";
    private int m_status = 2;
    private JournalEntry[] m_notes = new JournalEntry[0];
    private int m_gender = 1;
    private String m_birthEase = "";
    private int m_horns = 0;
    private GestationData[] m_gestationData = new GestationData[0];
    private boolean m_pureBread = false;
    private PurebredData m_pureBreadData = null;
    private boolean m_markForSale = false;

    String m_breed = "-1";
    String m_breederId = "-1";
    String m_damId = "-1";
    String m_sireId = "-1";
    String m_surrogateDamId = "-1";
    private AnimalEvent[] m_animalEventData = new AnimalEvent[0];
    private Date m_weaningDate = new Date();
    private Date m_yearlingDate = new Date();
    private String m_weaningWeight = "";
    ChangeHistory m_changeHistory = new ChangeHistory();

    private boolean m_isDirty = true;

    /**
     * A breeder that fails to load is cleared back to "-1" and the animal is marked dirty, so the
     * broken link is dropped on the next save.
     */
    public Owner getBreeder()
    {
        try
        {
            if (m_breederId.equals("-1")) return null;
            return (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(m_breederId);
        }
        catch(RanchManagerSystemException re)
        {
            m_breederId = "-1";
            m_isDirty = true;
            return null;
        }
    }

    /**
     * True only when purebred data already exists and the breed would create data of a different
     * class. With no existing data, the answer is always false.
     */
    public boolean willPurebredDataChange(String breedName)
    {
        Breed breed = (Breed) RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidBreedCategory").loadEntity(breedName);
        PurebredData data= breed.createPurebredData();

        if (m_pureBreadData != null)
        {
            if (m_pureBreadData.getClass().getName().equals(data.getClass().getName())) return false;
            else return true;
        }
        return false;
    }

    /**
     * Each setter skips unchanged values. Otherwise it records the old field by name in the change
     * history before assigning and marking the animal dirty.
     */
    public void setBreed(String value)
    {
        if (m_breed.equals(value)) return;
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_breed"));
        m_isDirty = true;
        m_breed = value;
    }

    public void setBreeder(String value)
    {
        if (m_breederId.equals(value)) return;
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_breederId"));
        m_isDirty = true;
        m_breederId = value;
    }

    public String getTattoo()
    {
        return m_tattoo;
    }

    public void setTattoo(String value)
    {
        if (m_tattoo.equals(value)) return;
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_tattoo"));
        m_isDirty = true;
        m_tattoo = value;
    }

    public String getPlasticEarTag()
    {
        return m_plasticEarTag;
    }

    public void setPlasticEarTag(String value)
    {
        if (m_plasticEarTag.equals(value)) return;
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_plasticEarTag"));
        m_isDirty = true;
        m_plasticEarTag = value;
    }

    public String getMetalEarTag()
    {
        return m_metalEarTag;
    }

    public void setMetalEarTag(String value)
    {
        if (m_metalEarTag.equals(value)) return;
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_metalEarTag"));
        m_isDirty = true;
        m_metalEarTag = value;
    }

    public String getName()
    {
        return m_name;
    }

    public void setName(String value)
    {
        if (m_name.equals(value)) return;
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_name"));
        m_isDirty = true;
        m_name = value;
    }

    @Override
    public Date getBirthDate()
    {
        return m_birthDate;
    }

    /**
     * Changing the birth date also moves the date of every initial event to a copy of the new
     * date. A list change record (code 1) is pushed only for events whose id is not "-1".
     */
    public void setBirthDate(Date value)
    {
        if (m_birthDate.equals(value)) return;
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_birthDate"));
        m_isDirty = true;
        m_birthDate = value;
        for(int i=0; i<m_animalEventData.length; i++)
            if (m_animalEventData[i] instanceof InitialAnimalEvent)
            {
                InitialAnimalEvent event = (InitialAnimalEvent) m_animalEventData[i];
                event.setEventDate(value.cloneDate());
                if (!event.getUniqueId().equals("-1"))
                    m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_animalEventData", event.getUniqueId(), 1, (event.getEventType() + " on " + event.getEventDate().toString())));
            }
    }

    public String getBirthWeight()
    {
        return m_birthWeight;
    }

    public void setBirthWeight(String value)
    {
        if (m_birthWeight.equals(value)) return;
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_birthWeight"));
        m_isDirty = true;
        m_birthWeight = value;
    }

    /**
     * Age in whole calendar years, for example 2020 for an animal born in 2017 gives 3. An unset
     * birth year of 0 gives Integer.MAX_VALUE, so callers comparing age limits treat the animal as
     * older than any limit.
     */
    public int getAgeForYear(int year)
    {
        if (m_birthDate.getYear() == 0) return Integer.MAX_VALUE;
        return year - m_birthDate.getYear();
    }

    //for past years the age is counted up to December 31 of that year
    public int getAgeInDays(int value)
    {
        if (m_birthDate.getYear() == 0) return Integer.MAX_VALUE;
        Date today = new Date();
        today.initializeToToday();
        if (today.getYear() > value)
        {
            Date date = new Date();
            date.setYear(value);
            date.setDay(31);
            date.setMonth(12);
            return RanchCalculator.getDaysBetween(m_birthDate, date);
        }
        return RanchCalculator.getDaysBetween(m_birthDate, today);
    }

    public int getAgeInMonths(int value)
    {
        if (m_birthDate.getYear() == 0) return Integer.MAX_VALUE;
        Date today = new Date();
        today.initializeToToday();
        if (today.getYear() > value)
        {
            Date date = new Date();
            date.setYear(value);
            date.setDay(31);
            date.setMonth(12);
            return RanchCalculator.getMonthsBetween(m_birthDate, date);
        }
        return RanchCalculator.getMonthsBetween(m_birthDate, today);
    }

    public int getStatus()
    {
        return m_status;
    }

    public void setStatus(int value)
    {
        if (m_status == value) return;
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_status"));
        m_isDirty = true;
        m_status = value;
    }

    /**
     * Any failure to load the dam gives null rather than an exception. The same holds for the sire
     * and the surrogate dam.
     */
    public CamelidAnimal getDam()
    {
        if (m_damId.equals("-1")) return null;
        try
        {
            return (CamelidAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").loadEntity(m_damId);
        }
        catch(Throwable e)
        {
            return null;
        }
    }

    public CamelidAnimal getSurrogateDam()
    {
        if (m_surrogateDamId.equals("-1")) return null;
        try
        {
            return (CamelidAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").loadEntity(m_surrogateDamId);
        }
        catch(Throwable e)
        {
            return null;
        }
    }

    public String getSurrogateDamId()
    {
        return m_surrogateDamId;
    }

    @Override
    public AnimalType getGenericDam()
    {
        return getDam();
    }

    public void setDam(String value)
    {
        if (m_damId.equals(value)) return;
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_damId"));
        m_isDirty = true;
        m_damId = value;
    }

    public void setSurrogateDam(String value)
    {
        if (m_surrogateDamId.equals(value)) return;
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_surrogateDamId"));
        m_isDirty = true;
        m_surrogateDamId = value;
    }
    
    /**
     * Status 3 is never managed. The owner lookup can create and save an initial event as a side
     * effect.
     */
    public boolean isManaged()
    {
        if (getStatus() == 3) return false;
        if (getOwner() == null) return false;
        return getOwner().isManaged();
    }

    /**
     * True if any owner for the year is managed. The single-owner check comes first, so a year
     * with no owner returns false.
     */
    public boolean isManagedForYear(int year)
    {
        if (getStatus() == 3) return false;
        if (getOwnerForYear(year) == null) return false;
        Owner[] owners = getOwnersForYear(year);
        for(int i=0; i<owners.length; i++)
            if (owners[i].isManaged()) return true;
        return false;
    }

    public CamelidAnimal getSire()
    {
        if (m_sireId.equals("-1")) return null;
        try
        {
            return (CamelidAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").loadEntity(m_sireId);
        }
        catch(Throwable e)
        {
            return null;
        }
    }

    @Override
    public AnimalType getGenericSire()
    {
        return getSire();
    }

    public void setSire(String value)
    {
        if (m_sireId.equals(value)) return;
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_sireId"));
        m_isDirty = true;
        m_sireId = value;
    }


    public GestationData[] getGestationData()
    {
        return m_gestationData;
    }

    /**
     * Picks the gestation record whose estimated lamb date falls in the given year, or in December
     * of the year before. The estimated dates are recalculated first, so changing the breed can
     * change the result. Among several matches, the one with the latest breed date wins.
     */
    public GestationData getGestationRecordForYear(int year)
    {
        GestationData gestationData = null;
        for (int i = 0; i < m_gestationData.length; i++)
        {
            m_gestationData[i].calculateEstDate(getBreed());  //recalculates the estimated date for the current breed
            if ((m_gestationData[i].getEstimatedLambDate().getYear() == year) ||
                    ((m_gestationData[i].getEstimatedLambDate().getYear() == year -1) && (m_gestationData[i].getEstimatedLambDate().getMonth() == 12))) //December of the previous year also counts
            {
                if (gestationData == null) gestationData = m_gestationData[i];
                else if (gestationData.getBreedDate().isBefore(m_gestationData[i].getBreedDate())) //take latest gestation record for the year if more than one
                    gestationData = m_gestationData[i];
            }
        }
        return gestationData;
    }

    /**
     * Searches from the end of the array, so when several records accept the date, the one stored
     * last wins. Estimated dates are recalculated against the current breed before each test.
     */
    public GestationData getGestationRecordForDate(Date date)
    {
        for (int i = m_gestationData.length - 1; i >= 0; i--)
        {
            m_gestationData[i].calculateEstDate(getBreed());  //recalculates the estimated date for the current breed
            if  (m_gestationData[i].isValidLambDateForRecord(date))
                return m_gestationData[i];
        }
        return null;
    }

    /**
     * Keeps m_gestationData ordered by breed date. The new record goes before the first record
     * whose breed date is on or after its own, so it lands ahead of any record with an equal date.
     * With no such record it goes at the end. Example: existing breed dates [Mar, Jun] and a new
     * May record give [Mar, May, Jun]. No change record is pushed here; only the dirty flag is
     * set.
     */
    public void insertGestationRecord(GestationData newRecord)
    {
        GestationData[] list = m_gestationData;
        m_gestationData = new GestationData[m_gestationData.length + 1];
        boolean isNewRecordFlag = false;
        for (int i = 0; i < m_gestationData.length; i++)
        {
            if (!isNewRecordFlag)
            {
                if ((i < list.length) && (!newRecord.getBreedDate().isOnOrBefore(list[i].getBreedDate())))
                    m_gestationData[i] = list[i];
                else
                {
                    m_gestationData[i] = newRecord;
                    isNewRecordFlag = true;
                }
            }
            else m_gestationData[i] = list[i-1];
        }
        m_isDirty = true;
    }

    /**
     * Change records are pushed only when the new list is shorter, and only for old ids missing
     * from it. Each one is a list removal (code 2) labelled with the breed date. The new array
     * itself is stored, not a copy.
     */
    public void setGestationData(GestationData[] newRecordList)
    {
        if (newRecordList.length < m_gestationData.length)
        {
            for (int i=0;i<m_gestationData.length;i++)
            {
                boolean found = false;
                for(int j=0;j<newRecordList.length;j++)
                {
                    if (m_gestationData[i].getUniqueId().equals(newRecordList[j].getUniqueId()))
                    {
                        found = true;
                        break;
                    }
                }
                if (!found)
                {
                    m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_gestationData", m_gestationData[i].getUniqueId(), 2, m_gestationData[i].getBreedDate().toString()));
                }
            }
        }

        m_isDirty = true;
        m_gestationData = newRecordList;
    }

    public JournalEntry[] getNotes()
    {
        return m_notes;
    }

    /**
     * Same removal tracking as setGestationData, labelled with each removed note's date. Additions
     * or same-length replacements push no record here.
     */
    public void setNotes(JournalEntry[] notes)
    {
        if (notes.length < m_notes.length)
        {
            for (int i=0;i<m_notes.length;i++)
            {
                boolean found = false;
                for(int j=0;j<notes.length;j++)
                {
                    if (m_notes[i].getUniqueId().equals(notes[j].getUniqueId()))
                    {
                        found = true;
                        break;
                    }
                }
                if (!found)
                {
                    m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_notes", m_notes[i].getUniqueId(), 2, m_notes[i].getDate().toString()));
                }
            }
        }
        m_isDirty = true;
        m_notes = notes;
    }

    /**
     * Reference counts are kept by the data category under this animal's unique id, not in the
     * object itself.
     */
    @Override
    public void incrementCount()
    {
        RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").incrementEntityRefCount(m_uniqueId);
    }

    @Override
    public void decrementCount()
    {
        RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").decrementEntityRefCount(m_uniqueId);
    }

    @Override
    public int getCount()
    {
        return (int) RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").getEntityRefCount(m_uniqueId);
    }

    @Override
    public int getGender()
    {
        return m_gender;
    }

    public void setGender(int value)
    {
        if (m_gender == value) return;
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_gender"));
        m_isDirty = true;
        m_gender = value;
    }

    public String getBirthEase()
    {
        return m_birthEase;
    }

    public void setBirthEase(String value)
    {
        if (m_birthEase.equals(value)) return;
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_birthEase"));
        m_isDirty = true;
        m_birthEase = value;
    }

    public int getHorns()
    {
        return m_horns;
    }

    public void setHorns(int value)
    {
        if (m_horns == value) return;
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_horns"));
        m_isDirty = true;
        m_horns = value;
    }

    @Override
    public String getUniqueId()
    {
        return m_uniqueId;
    }

    /**
     * No change record or dirty flag is set, since the id is the key the change records use.
     */
    @Override
    public void setUniqueId(String value)
    {
        m_uniqueId = value;
    }

    /**
     * Shows the display name and the birth year, or the not-available label when the year is 0.
     */
    @Override
    public String getUniqueDisplayName()
    {
        String birthDateString = (m_birthDate.getYear() == 0) ? UIConstants.loadString("S_NA_LABEL") : m_birthDate.getYear() + "";
        return m_displayName + " (" + UIConstants.loadString("S_BORN_LABEL") + ": " + birthDateString + ")";
    }

    @Override
    public String getDisplayName()
    {
        return m_displayName;
    }

    /**
     * The equality test uses the untrimmed value, so an input differing only by spaces still
     * pushes a change record.
     */
    public void setDisplayName(String value)
    {
        if (m_displayName.equals(value)) return;
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_displayName"));
        m_isDirty = true;
        m_displayName = value.trim();
    }

    /**
     * Expects the initial event at index 0. If the element there is another event type, the cast
     * fails and the array is scanned for the first initial event. An empty array is not handled by
     * either branch.
     */
    public boolean isOwnerSet()
    {
        try
        {
            InitialAnimalEvent event = (InitialAnimalEvent) m_animalEventData[0];
            if (!event.getOwnerId().equals("-1")) return true;
            else return false;
        }
        catch(ClassCastException e)
        {
            InitialAnimalEvent event = null;
            for(int i=0; i < m_animalEventData.length; i++)
            {
                if (m_animalEventData[i] instanceof InitialAnimalEvent)
                {
                    event = (InitialAnimalEvent) m_animalEventData[i];
                    break;
                }
            }
            if ((event != null) && (!event.getOwnerId().equals("-1"))) return true;
            else return false;
        }
    }

    /**
     * Returns the owner held by the initial event. If there are no events, an initial event with
     * owner id "0" is created first. If the first event's owner cannot be loaded, a new initial
     * event dated at the birth date is inserted and the animal is written back through the data
     * model; a failed update gives null. If the first event is not an initial event, the first
     * initial event found in the array is used instead.
     */
    public Owner getOwner()
    {
        if (m_animalEventData.length == 0)
        {
            setOwner("0");
            m_isDirty = true;
        }
        try
        {
            //it will be the first record in the array
            InitialAnimalEvent event = (InitialAnimalEvent) m_animalEventData[0];
            if (event.getOwner() == null)
            {
                event = new InitialAnimalEvent();
                event.setEventDate(getBirthDate());
                event.getOwner();
                insertEvent(event);
                try
                {
                    RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").updateEntity(this);
                }
                catch(Throwable t)
                {
                    return null;
                }
                return event.getOwner();
            }
            else
                return event.getOwner();
        }
        catch(ClassCastException e)
        {
            InitialAnimalEvent event = null;
            for(int i=0; i < m_animalEventData.length; i++)
            {
                if (m_animalEventData[i] instanceof InitialAnimalEvent)
                {
                    event = (InitialAnimalEvent) m_animalEventData[i];
                    break;
                }
            }
            if ((event != null) && (event.getOwner() != null))
                return event.getOwner();
            else
                return null;
        }
    }

    /**
     * Always marks the animal dirty, even if the owner is unchanged. With no events yet, an
     * initial event dated at a copy of the birth date is created as the only element. Only the
     * first initial event in the array gets the owner.
     */
    public void setOwner(String ownerId)
    {
        m_isDirty = true;
        if (m_animalEventData.length == 0)
        {
            m_animalEventData = new AnimalEvent[1];
            InitialAnimalEvent event = new InitialAnimalEvent();
            event.setEventDate(m_birthDate.cloneDate());
		    // Only events holding a real id, not the "-1" default, are recorded in the change
		    // history.
		    if (!event.getUniqueId().equals("-1"))
    			m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_animalEventData", event.getUniqueId(), 1, event.getEventType() + " on " + event.getEventDate().toString()));
            m_animalEventData[0] = event;
        }
        for (int i = 0; i < m_animalEventData.length; i++)
        {
            if (!(m_animalEventData[i] instanceof InitialAnimalEvent)) continue;
            InitialAnimalEvent event = (InitialAnimalEvent) m_animalEventData[i];
            event.setOwner(ownerId);
		    if (!event.getUniqueId().equals("-1"))
    			m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_animalEventData", event.getUniqueId(), 1, event.getEventType() + " on " + event.getEventDate().toString()));
            break;
        }
    }

    public boolean isPurebred()
    {
        return m_pureBread;
    }

    public void setPurebred(boolean value)
    {
        if (m_pureBread == value) return;
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_pureBread"));
        m_isDirty = true;
        m_pureBread = value;
    }

    public boolean getMarkAnimal()
    {
        return m_markAnimal;
    }

    public void setMarkAnimal(boolean value)
    {
        if (m_markAnimal == value) return;
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_markAnimal"));
        m_isDirty = true;
        m_markAnimal = value;
    }

    public boolean getMarkForSale()
    {
        return m_markForSale;
    }

    public void setMarkForSale(boolean value)
    {
        if (m_markForSale == value) return;
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_markForSale"));
        m_isDirty = true;
        m_markForSale = value;
    }

    public Date getWeaningDate()
    {
        return m_weaningDate;
    }

    public void setWeaningDate(Date value)
    {
        if (m_weaningDate.equals(value)) return;
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_weaningDate"));
        m_isDirty = true;
        m_weaningDate = value;
    }

    public Date getYearlingDate()
    {
        return m_yearlingDate;
    }

    public void setYearlingDate(Date value)
    {
        if (m_yearlingDate.equals(value)) return;
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_yearlingDate"));
        m_isDirty = true;
        m_yearlingDate = value;
    }

    public String getWeaningWeight()
    {
        return m_weaningWeight;
    }

    public void setWeaningWeight(String value)
    {
        if (m_weaningWeight.equals(value)) return;
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_weaningWeight"));
        m_isDirty = true;
        m_weaningWeight = value;
    }
}
