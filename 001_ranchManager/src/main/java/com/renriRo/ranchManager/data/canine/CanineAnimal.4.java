package com.renriRo.ranchManager.data.canine;
import com.renriRo.ranchManager.data.canine.purebred.PurebredData;
import com.renriRo.ranchManager.data.canineBreed.Breed;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.ElementChangeRecord;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.ListElementChangeRecord;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.canine.UIConstants;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;

/** represents a complete canine animal */
public class CanineAnimal implements AnimalType
{
    private String m_uniqueId = "-1";
    private String m_displayName = "";
    private String m_tattoo = "";
    private String m_name = "";
    String m_breed = "-1";
    private Date m_birthDate = new Date();
    private String m_birthWeight = "";
    private int m_status = 2;
    private JournalEntry[] m_notes = new JournalEntry[0];
    private int m_gender = 1;
    private GestationData[] m_gestationData = new GestationData[0];
    String m_damId = "-1";
    String m_sireId = "-1";
    private PurebredData m_pureBreadData = null;
    private AnimalEvent[] m_animalEventData = new AnimalEvent[0];
    String m_surrogateDamId = "-1";
    String m_breederId = "-1";
    String m_litterSize = "";
    String m_color = "";
    String m_preTitles = "";
    String m_postTitles = "";
    String m_tests = "";
    ChangeHistory m_changeHistory = new ChangeHistory();
    private boolean m_isDirty = true;

    /**
     * @return the breed
     */
    public Breed getBreed()
    {
        if(m_breed.equals("-1"))
        {
            return null;
        }
        try
        {
            // A missing breed does not fail the call: reason code 1007 is treated as "entity gone"
            // and an "Unknown" breed carrying the old id is found or created in its place; any
            // other reason code is rethrown.
            return (Breed) RanchManagerDataModel.getInstance().retrieveDataCategory("CanineBreedCategory").loadEntity(
                    m_breed);
        }
        catch(RanchManagerSystemException exc)
        {
            // the breed was deleted, so fall back to an "Unknown" breed
            if(exc.getReasonCode() == 1007)
            {
                Breed newBreed = new Breed();
                newBreed.setUniqueId(m_breed);
                newBreed.setName("Unknown");
                // The lookup is by entity, so an "Unknown" breed added earlier for another animal
                // is reused rather than duplicated; "-1" means none exists yet.
                String lookupID = RanchManagerDataModel.getInstance().retrieveDataCategory("CanineBreedCategory")
                        .lookupIDByEntity(newBreed);
                if(lookupID.equals("-1"))
                {
                    try
                    {
                        // The new breed is returned without reassigning m_breed, so this animal
                        // keeps the old id; a later call finds the same "Unknown" entry again
                        // through the lookup branch.
                        RanchManagerDataModel.getInstance().retrieveDataCategory("CanineBreedCategory").addEntity(
                                newBreed);
                        LogService.warning(this, "Had to create new Unknown canine breed to replace deleted one.");
                        return newBreed;
                    }
                    catch(Throwable exc1)
                    {
                        LogService.error(this, exc1, "Failed to create unknown canine breed");
                        return null;
                    }
                }
                // Repointing the id marks the animal dirty but pushes no change record, so this
                // repair cannot be undone through the change history.
                m_breed = lookupID;
                m_isDirty = true;
                LogService.warning(this, "Had to lookup Unknown canine breed to replace deleted one.");
                return (Breed) RanchManagerDataModel.getInstance().retrieveDataCategory("CanineBreedCategory")
                        .loadEntity(m_breed);
            }
            throw exc;
        }
    }

    /**
     * @return the breeder
     */
    public Owner getBreeder()
    {
        try
        {
            if(m_breederId.equals("-1"))
            {
                return null;
            }
            return (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(
                    m_breederId);
        }
        catch(RanchManagerSystemException exc)
        {
            // Any load failure clears the breeder link for good and marks the animal dirty, so the
            // next save drops the reference; no change record is pushed for this.
            m_breederId = "-1";
            m_isDirty = true;
            return null;
        }
    }

    /** @return the breeder id */
    public String getBreederId()
    {
        return m_breederId;
    }

    /**
     * @return whether changing the breed will change the purebred data settings
     */
    public boolean willPurebredDataChange(String breedId)
    {
        Breed newBreed = (Breed) RanchManagerDataModel.getInstance().retrieveDataCategory("CanineBreedCategory")
                .loadEntity(breedId);
        PurebredData newData = newBreed.createPurebredData();
        // Only the class of the purebred data is compared, not its contents; an animal with no
        // purebred data yet never reports a change.
        if(m_pureBreadData != null && !(m_pureBreadData.getClass().getName().equals(newData.getClass().getName())))
        {
            return true;
        }
        return false;
    }

    /**
     * @param breedId the breed to set
     */
    public void setBreed(String breedId)
    {
        // Every setter follows the same order: skip if equal, push an ElementChangeRecord naming
        // the field, then mark dirty and assign. The record is pushed before assignment,
        // presumably so the history can still read the old value.
        if(m_breed.equals(breedId))
        {
            return;
        }
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_breed"));
        m_isDirty = true;
        m_breed = breedId;
    }

    /**
     * @param breederId the breeder to set
     */
    public void setBreeder(String breederId)
    {
        if(m_breederId.equals(breederId))
        {
            return;
        }
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_breederId"));
        m_isDirty = true;
        m_breederId = breederId;
    }

    /**
     * @return the litterSize
     */
    public String getLitterSize()
    {
        return m_litterSize;
    }

    /**
     * @param value the litterSize to set
     */
    public void setLitterSize(String value)
    {
        if(m_litterSize.equals(value))
        {
            return;
        }
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_litterSize"));
        m_litterSize = value;
        m_isDirty = true;
    }

    /**
     * @return the preTitles
     */
    public String getPreTitles()
    {
        return m_preTitles;
    }

    /**
     * @param value the preTitles to set
     */
    public void setPreTitles(String value)
    {
        if(m_preTitles.equals(value))
        {
            return;
        }
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_preTitles"));
        m_preTitles = value;
        m_isDirty = true;
    }

    /**
     * @return the postTitles
     */
    public String getPostTitles()
    {
        return m_postTitles;
    }

    /**
     * @param value the postTitles to set
     */
    public void setPostTitles(String value)
    {
        if(m_postTitles.equals(value))
        {
            return;
        }
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_postTitles"));
        m_postTitles = value;
        m_isDirty = true;
    }

    /**
     * @return the tests
     */
    public String getTests()
    {
        return m_tests;
    }

    /**
     * @param value the tests to set
     */
    public void setTests(String value)
    {
        if(m_tests.equals(value))
        {
            return;
        }
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_tests"));
        m_tests = value;
        m_isDirty = true;
    }

    /**
     * @return the color
     */
    public String getColor()
    {
        return m_color;
    }

    /**
     * @param value the color to set
     */
    public void setColor(String value)
    {
        if(m_color.equals(value))
        {
            return;
        }
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_color"));
        m_color = value;
        m_isDirty = true;
    }

    /**
     * @return the tattoo
     */
    public String getTattoo()
    {
        return m_tattoo;
    }

    /**
     * @param tattoo the tattoo to set
     */
    public void setTattoo(String tattoo)
    {
        if(m_tattoo.equals(tattoo))
        {
            return;
        }
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_tattoo"));
        m_isDirty = true;
        m_tattoo = tattoo;
    }

    /**
     * @return the name
     */
    public String getName()
    {
        return m_name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name)
    {
        if(m_name.equals(name))
        {
            return;
        }
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_name"));
        m_isDirty = true;
        m_name = name;
    }

    /**
     * @return the birthDate
     */
    @Override
    public Date getBirthDate()
    {
        return m_birthDate;
    }

    /**
     * @param birthDate the birthDate to set
     */
    public void setBirthDate(Date birthDate)
    {
        if(m_birthDate.equals(birthDate))
        {
            return;
        }
        // The initial event tracks the birth date, so it is moved along with it.
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_birthDate"));
        m_isDirty = true;
        m_birthDate = birthDate;
        for(int idx = 0; idx < m_animalEventData.length; idx++)
        {
            if(m_animalEventData[idx] instanceof InitialAnimalEvent)
            {
                InitialAnimalEvent initialEvent = (InitialAnimalEvent) m_animalEventData[idx];
                // Each event gets its own copy of the date, so later edits to the event date do
                // not alias m_birthDate.
                initialEvent.setEventDate(birthDate.cloneDate());
                // An initial event with id "-1" has not been stored yet, so there is nothing in
                // history to record against it.
                if(!(initialEvent.getUniqueId().equals("-1")))
                {
                    m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_animalEventData",
                            initialEvent.getUniqueId(), 1, initialEvent.getEventType()
                                    + " on " + initialEvent.getEventDate().toString()));
                }
            }
        }
    }

    /** @return The current weight of the animal (i.e. the most recent weight found in weight events) */
    public double getCurrentWeight()
    {
        // Returns -1.0 when there is no birth weight and no later weighing or sale weight. Only
        // events strictly after the last weigh date count, so on a tie the earlier array entry
        // wins.
        double weight = -1.0;
        Date lastWeighDate = getBirthDate();
        if(!(m_birthWeight.trim().equals("")))
        {
            weight = RanchCalculator.getDoubleFromString(m_birthWeight);
        }
        for(int idx = 0; idx < m_animalEventData.length; idx++)
        {
            // Events need not be in date order; keeping the latest date means, for example, a
            // weighing in March still wins over one in January listed after it.
            if(m_animalEventData[idx].getEventDate().isAfter(lastWeighDate))
            {
                if((m_animalEventData[idx] instanceof SaleEvent)
                        && !(((SaleEvent) m_animalEventData[idx]).getSaleWeight().trim().equals("")))
                {
                    lastWeighDate = m_animalEventData[idx].getEventDate();
                    weight = RanchCalculator.getDoubleFromString(((SaleEvent) m_animalEventData[idx]).getSaleWeight());
                }
                if((m_animalEventData[idx] instanceof WeighAnimalEvent)
                        && !(((WeighAnimalEvent) m_animalEventData[idx]).getAnimalWeight().trim().equals("")))
                {
                    lastWeighDate = m_animalEventData[idx].getEventDate();
                    weight = RanchCalculator.getDoubleFromString(((WeighAnimalEvent) m_animalEventData[idx])
                            .getAnimalWeight());
                }
            }
        }
        return weight;
    }

    /** @return the date of the current weight */
    public Date getCurrentWeightDate()
    {
        // Uses the same rules as getCurrentWeight, but starts at the birth date even when no birth
        // weight is set.
        Date lastWeighDate = getBirthDate();
        for(int idx = 0; idx < m_animalEventData.length; idx++)
        {
            if(m_animalEventData[idx].getEventDate().isAfter(lastWeighDate))
            {
                if((m_animalEventData[idx] instanceof SaleEvent)
                        && !(((SaleEvent) m_animalEventData[idx]).getSaleWeight().trim().equals("")))
                {
                    lastWeighDate = m_animalEventData[idx].getEventDate();
                }
                if((m_animalEventData[idx] instanceof WeighAnimalEvent)
                        && !(((WeighAnimalEvent) m_animalEventData[idx]).getAnimalWeight().trim().equals("")))
                {
                    lastWeighDate = m_animalEventData[idx].getEventDate();
                }
            }
        }
        return lastWeighDate;
    }

    /**
     * @return the birthWeight
     */
    public String getBirthWeight()
    {
        return m_birthWeight;
    }

    /**
     * @param birthWeight the birthWeight to set
     */
    public void setBirthWeight(String birthWeight)
    {
        if(m_birthWeight.equals(birthWeight))
        {
            return;
        }
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_birthWeight"));
        m_isDirty = true;
        m_birthWeight = birthWeight;
    }

    /**
     * @return the age in years for the given year
     */
    public int getAgeForYear(int year)
    {
        // Year 0 means the birth date is unknown, and Integer.MAX_VALUE keeps such animals out of
        // any age cutoff. For example, year 2010 with birth year 2007 gives 3.
        if(m_birthDate.getYear() == 0)
        {
            return Integer.MAX_VALUE;
        }
        return year - m_birthDate.getYear();
    }

    /**
     * @return the status
     */
    public int getStatus()
    {
        return m_status;
    }

    /**
     * @param status the status to set
     */
    public void setStatus(int status)
    {
        if(m_status == status)
        {
            return;
        }
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_status"));
        m_isDirty = true;
        m_status = status;
    }

    /**
     * @return the dam
     */
    public CanineAnimal getDam()
    {
        if(m_damId.equals("-1"))
        {
            return null;
        }
        try
        {
            return (CanineAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory")
                    .loadEntity(m_damId);
        }
        catch(Throwable exc)
        {
            return null;
        }
    }

    /**
     * @return the surrogate dam
     */
    public CanineAnimal getSurrogateDam()
    {
        if(m_surrogateDamId.equals("-1"))
        {
            return null;
        }
        try
        {
            return (CanineAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory")
                    .loadEntity(m_surrogateDamId);
        }
        catch(Throwable exc)
        {
            return null;
        }
    }

    /**
     * @return the unique id of the surrogate dam
     */
    public String getSurrogateDamId()
    {
        return m_surrogateDamId;
    }

    /**
     * @param value the surrogateDamId to set
     */
    public void setSurrogateDam(String value)
    {
        if(m_surrogateDamId.equals(value))
        {
            return;
        }
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_surrogateDamId"));
        m_isDirty = true;
        m_surrogateDamId = value;
    }

    /**
     * @return the dam
     */
    @Override
    public AnimalType getGenericDam()
    {
        return getDam();
    }

    /**
     * @return the damId
     */
    @Override
    public String getDamId()
    {
        return m_damId;
    }

    /**
     * @return the sireId
     */
    @Override
    public String getSireId()
    {
        return m_sireId;
    }

    /**
     * @param damId the damId to set
     */
    public void setDam(String damId)
    {
        if(m_damId.equals(damId))
        {
            return;
        }
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_damId"));
        m_isDirty = true;
        m_damId = damId;
    }

    /**
     * @return if the animal is managed or not
     */
    public boolean isManaged()
    {
        // Status 3 always counts as unmanaged, whatever the owner.
        if(getStatus() == 3)
        {
            return false;
        }
        if(getOwner() == null)
        {
            return false;
        }
        return getOwner().isManaged();
    }

    /**
     * @return if the animal is managed or not for a year
     */
    public boolean isManagedForYear(int year)
    {
        if(getStatus() == 3)
        {
            return false;
        }
        // This null check on the single owner guards the loop, which accepts any owner of that
        // year that is managed.
        if(getOwnerForYear(year) == null)
        {
            return false;
        }
        Owner[] owners = getOwnersForYear(year);
        for(int idx = 0; idx < owners.length; idx++)
        {
            if(owners[idx].isManaged())
            {
                return true;
            }
        }
        return false;
    }

    /**
     * @return the sire
     */
    public CanineAnimal getSire()
    {
        if(m_sireId.equals("-1"))
        {
            return null;
        }
        try
        {
            return (CanineAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory")
                    .loadEntity(m_sireId);
        }
        catch(Throwable exc)
        {
            return null;
        }
    }

    /**
     * @return the sire
     */
    @Override
    public AnimalType getGenericSire()
    {
        return getSire();
    }

    /**
     * @param sireId the sireId to set
     */
    public void setSire(String sireId)
    {
        if(m_sireId.equals(sireId))
        {
            return;
        }
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_sireId"));
        m_isDirty = true;
        m_sireId = sireId;
    }

    /**
     * @return the gestationData
     */
    public GestationData[] getGestationData()
    {
        return m_gestationData;
    }

    /**
     * @return the record that would inseminate the dam for the given year or null if not found.
     */
    public GestationData getGestationRecordForYear(int year)
    {
        GestationData currentRecord = null;

        for(int idx = 0; idx < m_gestationData.length; idx++)
        {
            // The estimated date is recomputed from the current breed before each test, so a breed
            // change is reflected here.
            m_gestationData[idx].calculateEstDate(getBreed());
            // A birth estimated in December of the previous year still counts for this year. Among
            // matches, the one with the latest breed date wins.
            if((m_gestationData[idx].getEstimatedCalveDate().getYear() == year)
                    || ((m_gestationData[idx].getEstimatedCalveDate().getYear() == year - 1) && (m_gestationData[idx]
                            .getEstimatedCalveDate().getMonth() == 12)))
            {
                if(currentRecord == null)
                {
                    currentRecord = m_gestationData[idx];
                }
                else
                {
                    if(currentRecord.getBreedDate().isBefore(m_gestationData[idx].getBreedDate()))
                    {
                        currentRecord = m_gestationData[idx];
                    }
                }

            }
        }

        return currentRecord;
    }

    /**
     * @return the gestation record the dam would have given birth around the given date
     */
    public GestationData getGestationRecordForDate(Date birthDate)
    {
        // Searches from newest to oldest, since records are kept sorted by breed date, so the
        // latest matching record is returned.
        for(int idx = (m_gestationData.length - 1); idx >= 0; idx--)
        {
            m_gestationData[idx].calculateEstDate(getBreed());
            if(m_gestationData[idx].isValidCalveDateForRecord(birthDate))
            {
                return m_gestationData[idx];
            }
        }
        return null;
    }

    /**
     * Inserts a new gestation record and keeps all gestation records sorted by date
     */
    public void insertGestationRecord(GestationData record)
    {
        GestationData[] oldGestationData = m_gestationData;
        m_gestationData = new GestationData[m_gestationData.length + 1];
        boolean inserted = false;
        for(int idx = 0; idx < m_gestationData.length; idx++)
        {
            if(inserted == false)
            {
                // The new record goes before the first existing record whose breed date is on or
                // after its own, so it sits ahead of any equal dates. If no such record exists it
                // lands in the last slot.
                if((idx < oldGestationData.length)
                        && !(record.getBreedDate().isOnOrBefore(oldGestationData[idx].getBreedDate())))
                {
                    m_gestationData[idx] = oldGestationData[idx];
                }
                else
                {
                    m_gestationData[idx] = record;
                    inserted = true;
                }
            }
            else
            {
                m_gestationData[idx] = oldGestationData[idx - 1];
            }
        }
        // Unlike the setters, inserting pushes no change record.
        m_isDirty = true;
    }

    /**
     * @param value the gestationData to set
     */
    public void setGestationData(GestationData[] value)
    {
        // Removals are logged only when the array shrinks, one record per id that is now missing.
        // Additions, and swaps of the same length, are only marked dirty. The ids are matched by
        // an O(n*m) scan.
        if(value.length < m_gestationData.length)
        {
            for(int idx = 0; idx < m_gestationData.length; idx++)
            {
                boolean found = false;
                for(int idx1 = 0; idx1 < value.length; idx1++)
                {
                    if(m_gestationData[idx].getUniqueId().equals(value[idx1].getUniqueId()))
                    {
                        found = true;
                        break;
                    }
                }
                if(found == false)
                {
                    m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_gestationData",
                            m_gestationData[idx].getUniqueId(), 2, m_gestationData[idx]
                                    .getBreedDate().toString()));
                }
            }
        }
        m_isDirty = true;
        m_gestationData = value;
    }

    /**
     * @return the notes
     */
    public JournalEntry[] getNotes()
    {
        return m_notes;
    }

    /**
     * @param notes the notes to set
     */
    public void setNotes(JournalEntry[] notes)
    {
        // Follows the same removal-logging rule as setGestationData, keyed on the journal entry id
        // and date.
        if(notes.length < m_notes.length)
        {
            for(int idx = 0; idx < m_notes.length; idx++)
            {
                boolean found = false;
                for(int idx1 = 0; idx1 < notes.length; idx1++)
                {
                    if(m_notes[idx].getUniqueId().equals(notes[idx1].getUniqueId()))
                    {
                        found = true;
                        break;
                    }
                }
                if(found == false)
                {
                    m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_notes", m_notes[idx]
                            .getUniqueId(), 2, m_notes[idx].getDate().toString()));
                }
            }
        }
        m_isDirty = true;
        m_notes = notes;
    }

    /**
     * Increment the count of this animal
     */
    @Override
    public void incrementCount()
    {
        // The reference count lives in the category and is keyed by id, so the unique id must be
        // set before counting.
        RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory")
                .incrementEntityRefCount(m_uniqueId);
    }

    /**
     * Decrement the count of this animal
     */
    @Override
    public void decrementCount()
    {
        RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory")
                .decrementEntityRefCount(m_uniqueId);
    }

    /**
     * @return the count of this animal
     */
    @Override
    public int getCount()
    {
        return (int) RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory")
                .getEntityRefCount(m_uniqueId);
    }

    /**
     * @return the gender
     */
    @Override
    public int getGender()
    {
        return m_gender;
    }

    /**
     * @param gender the gender to set
     */
    public void setGender(int gender)
    {
        if(m_gender == gender)
        {
            return;
        }
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_gender"));
        m_isDirty = true;
        m_gender = gender;
    }

    /**
     * @return the uniqueId
     */
    @Override
    public String getUniqueId()
    {
        return m_uniqueId;
    }

    /**
     * @param uniqueId the uniqueId to set
     */
    @Override
    public void setUniqueId(String uniqueId)
    {
        // The id is assigned without a change record or dirty flag, because it identifies the
        // record rather than being an edited value.
        m_uniqueId = uniqueId;
    }

    /**
     * @return the unique display name which includes extra information to help the give the entity a unique display
     *         name in the user interface
     */
    @Override
    public String getUniqueDisplayName()
    {
        // Birth year 0 is shown as the localized "not available" label.
        String birthYear = ((m_birthDate.getYear() == 0) ? UIConstants.loadString("S_NA_LABEL") : "" + m_birthDate
                .getYear());
        return m_displayName + " (" + UIConstants.loadString("S_BORN_LABEL") + ": " + birthYear + ")";
    }

    /** @return name of display */
    @Override
    public String getDisplayName()
    {
        return m_displayName;
    }

    /** @param displayName name of display */
    public void setDisplayName(String displayName)
    {
        // The equality check runs on the untrimmed input while the stored value is trimmed, so a
        // padded name equal to the current one still pushes a change record.
        if(m_displayName.equals(displayName))
        {
            return;
        }
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_displayName"));
        m_isDirty = true;
        m_displayName = displayName.trim();
    }

    /**
     * @return if the owner has been properly set
     */
    public boolean isOwnerSet()
    {
        try
        {
            // The initial event is expected at index 0; if another event type sits there, the
            // ClassCastException falls back to a scan. An empty event array throws
            // ArrayIndexOutOfBoundsException, which is not caught here.
            InitialAnimalEvent event = (InitialAnimalEvent) m_animalEventData[0];
            if(!(event.getOwnerId().equals("-1")))
            {
                return true;
            }
            return false;
        }
        catch(ClassCastException exc)
        {
            InitialAnimalEvent event = null;
            for(int idx = 0; idx < m_animalEventData.length; idx++)
            {
                if(m_animalEventData[idx] instanceof InitialAnimalEvent)
                {
                    event = (InitialAnimalEvent) m_animalEventData[idx];
                    break;
                }
            }
            // With no initial event at all, the owner counts as not set.
            if((event == null) || (event.getOwnerId().equals("-1")))
            {
                return false;
            }

            return true;
        }
    }
}
