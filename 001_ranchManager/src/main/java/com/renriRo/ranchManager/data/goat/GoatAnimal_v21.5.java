package com.renriRo.ranchManager.data.goat;

import com.renriRo.ranchManager.data.conduit.RMConduitConfiguration;
import com.renriRo.ranchManager.data.conduit.goat.AIAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.goat.AnimalBirthedEventPDA;
import com.renriRo.ranchManager.data.conduit.goat.AnimalDeathEventPDA;
import com.renriRo.ranchManager.data.conduit.goat.AnimalDraftedEventPDA;
import com.renriRo.ranchManager.data.conduit.goat.CustomAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.goat.EmbryoTransplantEventPDA;
import com.renriRo.ranchManager.data.conduit.goat.GoatAnimalPDA;
import com.renriRo.ranchManager.data.conduit.goat.InitialAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.goat.PragCheckAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.goat.PurchaseAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.goat.ScoreAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.goat.SellAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.goat.ShearAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.goat.ShowAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.goat.TreatAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.goat.WeighAnimalEventPDA;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.utils.RanchCalculator;
import java.util.GregorianCalendar;

/**
 * The class associated with a single goat in the base.
 * <p>
 * Implements the AnimalType interface to interact with the rest of the system.
 *
 */
public class GoatAnimal_v21
    implements AnimalType
{
	String m_uniqueId = "-1";

	/** Flag to indicate whether a PDA record indicates the animal needs to be marked. */
	boolean m_markAnimal = false;

	/** The name displayed for the animal in the field. */
	String m_displayName = "";

	/** The brisket tag on the animal.  */
	String m_brisketTag = "";

	/** The tattoo on the animal. */
	String m_tattoo = "";

	/** The plastic ear-tag on the animal */
	String m_plasticEarTag = "";

	/** The metal ear-tag on the animal. */
	String m_metalEarTag = "";

	/** The official registered name of the animal. */
    String m_name = "";

    /** The unique id used to reference the animal's breed. */
    String m_breed = "-1";

    /** The birthdate of the animal. */
    Date m_birthDate = new Date();

    /** The weight of the animal at birth */
    String m_birthWeight = "";

    /** The status of the animal. */
    int m_status = 2;

    /** The list of journal entries associated with the animal. */
    JournalEntry[] m_notes = new JournalEntry[0];

    /** The gender of the animal.  */
    int m_gender = 1;

    /** The unique id of the animal that gave birth to this one. */
    String m_damId = "-1";

    /** Flag to indicate whether the animal is purebred. */
    boolean m_pureBread = false;

    /** The ease of birth experienced for this goat. */
    String m_birthEase = "";

    /** Whether the goat had horns or not. */
    int m_horns = 2;

    /** A set of data for any gestation that has been associated with the breeding and birthing of the goat. */
    GestationData[] m_gestationData = new GestationData[0];

    /** The unique id of the owner of the goat. */
    String m_ownerId = "-1";

    /** The unique id used to reference the animal's sire.  */
    String m_sireId = "-1";

    /** Flag to mark the animal for sale. */
    boolean m_markForSale = false;

    /** A brief description of the animal. */
    String m_description = "";

    /** Flag to mark the animal raised on the ranch, or if it was purchased instead. */
    boolean m_raised = true;

    /** The date of weaning for the animal. */
    Date m_weaningDate = new Date();

    /** The date of yearling for the animal. */
    Date m_yearlingDate = new Date();

    /** The weight of the animal at weaning. */
    String m_weaningWeight = "";

    /** The weight of the animal at yearling. */
    String m_yearlingWeight = "";

    /** A brief description of the goat's color. */
    String m_color = "";

    /** The events associated with the animal. */
    AnimalEvent[] m_animalEventData = new AnimalEvent[0];

    /** ID data associated with the animal. */
    AnimalIDRecord[] m_animalIDRecordData = new AnimalIDRecord[0];

    /** Flag to indicate whether the goat is a twin or not. */
    boolean m_isTwin = false;

    /** The time stamp for the instance. */
    long m_timeStamp = 0;

    /**
     * Whether the animal is "dirty," meaning it has changes that need to be saved.
     */
    boolean m_isDirty = true;

	/** Flag to indicate whether the goat is a stocker. */
    boolean m_isStocker = false;

    /** An ID for the separate goat data set representing a surrogate dam. */
    String m_surrogateDamId = "-1";

    /** An ID for the owner that should be pointed to as "the breeder". */
    String m_breederId = "-1";

    /**
     * The microchip number for the animal.
     */
    String m_microchip = "";

    /**
	 * Gets the official registered name of the animal.
	 *
	 * @return	The official registered name of the animal.
	 *
	 */
	public String getName()
	{
		return m_name;
	}

	/**
	 * Sets the official registered name of the animal.
	 *
	 * @param name	The new name of the animal.
	 * <p>
	 * Side effects: Changes the official registered name of the animal.
	 */
	public void setName(String name)
	{
		m_isDirty = true;
		m_name = name;
	}

	/**
	 * Gets the birthdate of the animal.
	 *
	 * @return	The birthdate of the animal.
	 *
	 */
	@Override
	public Date getBirthDate()
	{
		return m_birthDate;
	}

	/**
	 * Sets the birthdate of the animal.
	 *
	 * @param birthDate	The new birthdate of the animal.
	 * <p>
	 * Side effects: Changes the birthdate of the animal and the date of its initial event.
	 */
	public void setBirthDate(Date birthDate)
	{
		m_isDirty = true;
		m_birthDate = birthDate;

		for (int idx = 0; idx < m_animalEventData.length; idx++)
		{
			if (m_animalEventData[idx] instanceof InitialAnimalEvent)
			{
				InitialAnimalEvent initialEvent = (InitialAnimalEvent) m_animalEventData[idx];
				// Each initial event gets its own clone of the date, so later edits to one event's
				// date do not move the birth date or the other events.
				initialEvent.setEventDate(birthDate.cloneDate());
			}
		}
	}

	/**
	 * Retrieves the birthweight of the animal.
	 *
	 * @return 	The birth weight for the animal.
	 *
	 */
	public String getBirthWeight()
	{
		return m_birthWeight;
	}

    /**
     * Sets the birthweight of the animal.
     *
     * @param birthWeight 	The new birth weight for the animal.
     * <p>
     * Side effects: Changes the birthweight of the animal.
     */
	public void setBirthWeight(String birthWeight)
	{
		m_isDirty = true;
		m_birthWeight = birthWeight;
	}

    /**
     * Determines/calculates the age of the animal as of the given year.
     *
     * @param year  The year to calculate age as of.
     *
     * @return Returns the age of the animal in years as of the given year.
     *
     * Note: This is calculated by finding the difference between the year parameter and the year of the birthdate.
     */
    public int getAgeForYear(int year)
    {
        // A birth year of 0 means the birth date is unknown. The age methods then return
        // Integer.MAX_VALUE rather than a figure, so callers comparing ages treat the goat as very
        // old.
        if (m_birthDate.getYear() == 0)
        {
            return Integer.MAX_VALUE;
        }

        // Only the years are subtracted. A goat born in December 2022 is 1 for 2023.
        return year - m_birthDate.getYear();
    }

	/**
	 * Retrieves the number of days a goat is old, as of the given year.
	 *
     * @param year  The year to calculate age as of.
	 *
	 * @return 	The number of days old the goat is, as of the end of that year or today.
	 *
	 */
	public int getAgeInDays(int year)
	{
        if (m_birthDate.getYear() == 0)
        {
            return Integer.MAX_VALUE;
        }

		Date today = new Date();
		today.initializeToToday();

		// For a year already in the past, age is measured to December 31 of that year. For the
		// current or a future year, it is measured to today.
		if (today.getYear() > year)
		{
			Date endDate = new Date();
			endDate.setYear(year);
			endDate.setDay(31);
			endDate.setMonth(12);

			return RanchCalculator.getDaysBetween(m_birthDate, endDate);
		}

		return RanchCalculator.getDaysBetween(m_birthDate, today);
	}

	/**
	 * Retrieves the number of months old a goat is as of the given year.
	 *
     * @param year  The year to calculate age as of.
	 *
	 * @return 	The number of months old a goat is as of the given year.
	 *
	 */
	public int getAgeInMonths(int year)
	{
        if (m_birthDate.getYear() == 0)
        {
            return Integer.MAX_VALUE;
        }

		Date today = new Date();
		today.initializeToToday();

		if (today.getYear() > year)
		{
			Date endDate = new Date();
			endDate.setYear(year);
			endDate.setDay(31);
			endDate.setMonth(12);

			return RanchCalculator.getMonthsBetween(m_birthDate, endDate);
		}

		return RanchCalculator.getMonthsBetween(m_birthDate, today);
	}

    /**
     * Gets the status of the animal.
     *
     * @return  The status of the animal, using the number matching defined constants.
     *
     */
    public int getStatus()
    {
        return m_status;
    }

    /**
     * Sets the status of the animal.
     *
     * @param status    The new status for the animal.
     *
     *  Side effects: Changes the animal's status.
     *
     */
    public void setStatus(int status)
    {
        m_isDirty = true;
        m_status = status;
    }

    /**
     * Returns the goat's dam (mother) animal record.
	 *
     * @return  The dam record of the goat, or null if there isn't one in the system.
	 *
     */
    public GoatAnimal getDam()
    {
        // "-1" is the "no parent" marker.
        if (m_damId.equals("-1"))
        {
            return null;
        }

        try
        {
            // Any failure while loading, including a bad cast, is reported as null, the same as
            // having no dam.
            return (GoatAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").loadEntity(m_damId);
        }
        catch (Throwable exc)
        {
            return null;
        }
    }

    /**
     * Returns the goat's surrogate dam (mother) animal record.
	 *
     * @return  The surrogate dam record of the goat, or null if there isn't one in the system.
	 *
     */
    public GoatAnimal getSurrogateDam()
    {
        if (m_surrogateDamId.equals("-1"))
        {
            return null;
        }

        try
        {
            // Any failure while loading is reported as null, the same as having no surrogate dam.
            return (GoatAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").loadEntity(m_surrogateDamId);
        }
        catch (Throwable exc)
        {
            return null;
        }
    }

    /**
     *  Retrieves the goatAnimal's surrogate dam ID.
     *
     *  @return	Returns the goatAnimal's surrogate dam ID.
     */
	public String getSurrogateDamId()
	{
		return m_surrogateDamId;
	}

	/**
	 * Returns the goat's dam animal record.
	 *
	 * Note: This method is strictly intended to be used when an AnimalType is needed, to
	 * avoid casting having to occur through generic methods.
	 *
	 * @return 	The dam record of the goat, or null if there isn't one in the system.
	 *
	 */
	@Override
	public AnimalType getGenericDam()
	{
		return getDam();
	}

    /**
	 * Sets up the association to the entity's dam. Note: this takes a String instead of an actual entity object.
	 *
	 * @param damId	The unique id for the goat's dam (mother)
	 *
     * Side effects: Updated the "dam association" for the Goat to a given dam associated by unique id
	 *
	 */
	public void setDam(String damId)
	{
		m_isDirty = true;
		m_damId = damId;
	}

	/**
	 * Sets up the association to the entity's surrogate dam. Note: this takes a String instead of an actual entity
     * object.
	 *
	 * @param value	The unique id for the goat's surrogate dam
	 *
     * Side effects: Updated the "surrogate dam association" for the Goat to a given dam associated by unique id
	 *
	 */
	public void setSurrogateDam(String value)
	{
		m_isDirty = true;
		m_surrogateDamId = value;
	}

	/**
	 * Determines if the animal record is managed by the ranch or not.
	 *
	 * @return	Flag indicating whether or not the animal will be considered managed.
	 *
	 * Note: The goat's managed flag is determined by the animal being dead or not, and if it has a current, managed owner. If this is not the case, it is not managed.
	 */
	public boolean isManaged()
	{
		// Status 3 is never managed, whatever the owner.
		if (getStatus() == 3)
		{
			return false;
		}

		if (getOwner() == null)
		{
			return false;
		}

		// getOwner is called twice, so both calls must resolve the same owner.
		return getOwner().isManaged();
	}

    /**
     * Determines if the animal record is managed by the ranch for the given year.
     *
     * @param year The year we are determining whether this was managed or not for.
     *
     * @return  Flag indicating whether or not the animal will be considered managed.
     *
     * Note: The goat's managed flag here is determined by the animal being dead or not, and alive in that year; if so
     * (and if any of the owner(s) it was associated with that year are managed) then it is managed.
     */
    public boolean isManagedForYear(int year)
    {
        // The checks run cheapest first. Status 3, no owner for the year, or not alive that year
        // each return false before the owners are scanned.
        if (getStatus() == 3)
        {
            return false;
        }

        if (getOwnerForYear(year) == null)
        {
            return false;
        }

        if (!isAlive(year))
        {
            return false;
        }

        Owner[] owners = getOwnersForYear(year);

        for (int idx = 0; idx < owners.length; idx ++)
        {
            // One managed owner in the year is enough.
            if (owners[idx].isManaged())
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the goat's sire (father) animal record.
	 *
     * @return  The sire record of the goat, or null if there isn't one in the system.
	 *
     */
    public GoatAnimal getSire()
    {
    	if (m_sireId.equals("-1"))
    	{
    		return null;
    	}

        try
        {
            // Any failure while loading is reported as null, the same as having no sire.
            return (GoatAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").loadEntity(m_sireId);
        }
        catch (Throwable exc)
        {
            return null;
        }
    }

	/**
	 * Returns the goat's sire animal record.
	 *
	 * Note: This method is strictly intended to be used when an AnimalType is needed, to
	 * avoid casting having to occur through generic methods.
	 *
	 * @return 	The sire record of the goat, or null if there isn't one in the system.
	 *
	 */
	@Override
	public AnimalType getGenericSire()
	{
		return getSire();
	}

    /**
	 * Sets up the sire to a certain goat. Note: this takes a String instead of an actual goat object.
	 *
	 * @param sireId	The unique id for the goat's sire (father)
	 *
     * Side effects: Updated the "sire association" for the Goat to a given sire associated by unique id
	 *
	 */
	public void setSire(String sireId)
	{
		m_isDirty = true;
		m_sireId = sireId;
	}

	/**
	 * Retrieves the list of gestations associated with the goat.
	 *
	 * @return	List of gestations associated with the goat.
	 *
	 */
	public GestationData[] getGestationData()
	{
		return m_gestationData;
	}

	/**
	 * Retrieves the gestation record associated to a specific year, if it exists.
	 *
	 * @param year	The year to retrieve the gestation for
	 *
	 * @return	The gestation record for the goat for the year, or null, if there isn't one.
	 *
	 * Note: This is the latest-bred gestation record whose estimated kid date falls in the given year or in December of
	 * the year before.
	 */
	public GestationData getGestationRecordForYear(int year)
	{
		GestationData currentRecord = null;

		for (int idx = 0; idx < m_gestationData.length; idx++)
		{
			// The estimated kid date is recalculated from the current breed on every call, so a
			// change of breed changes which record matches.
			m_gestationData[idx].calculateEstDate(getBreed());

			// A record counts for a year if its estimated kid date falls in that year or in
			// December of the year before. For example, a kid date of 2023-12-20 matches both 2023
			// and 2024.
			if ((m_gestationData[idx].getEstimatedKidDate().getYear() == year) || ((m_gestationData[idx].getEstimatedKidDate().getYear() == year - 1) && (m_gestationData[idx].getEstimatedKidDate().getMonth() == 12)))
			{
				if (currentRecord == null)
				{
					currentRecord = m_gestationData[idx];
				}
				else
				{
					// When several records match, the one with the latest breed date wins. If two
					// breed dates are equal, the record found first is kept.
					if (currentRecord.getBreedDate().isBefore(m_gestationData[idx].getBreedDate()))
					{
						currentRecord = m_gestationData[idx];
					}
				}
			}
		}

		return currentRecord;
	}

	/**
	 * Retrieves the latest gestation record for which the given birth date is a valid kid date, if it exists.
	 *
	 * @return	The gestation record for the goat for the date specified, or null, if there isn't one.
	 *
	 */
	public GestationData getGestationRecordForDate(Date birthDate)
	{
		// The search runs from the end of the breed-date-sorted array, so the latest-bred valid
		// record is returned.
		for (int idx = m_gestationData.length - 1; idx >= 0; idx--)
		{
			// The estimated date is calculated only when it has not been set yet (year 0), unlike
			// getGestationRecordForYear.
			if (m_gestationData[idx].getEstimatedKidDate().getYear() == 0)
			{
				m_gestationData[idx].calculateEstDate(getBreed());
			}

			if (m_gestationData[idx].isValidKidDateForRecord(birthDate))
			{
				return m_gestationData[idx];
			}
		}

		return null;
	}

	/**
	 * Retrieves the latest past gestation record bred within one gestation period before the given date, which hasn't
	 * already been associated with a kid. Returns null if none match.
	 *
	 * @return	The gestation record for the goat for the date specified, or null, if there isn't one.
	 *
	 */
	public GestationData getPastGestationRecordForDate(Date endDate)
	{
		Date startDate = null;

		// Without a breed, fall back to a 150-day gestation period.
		if (getBreed() == null)
		{
			// Without a breed, the window falls back to 150 days. For example, an end date of Jun
			// 30 gives a start of Jan 31.
			startDate = RanchCalculator.addDays(-150, endDate);
		}
		else
		{
			startDate = RanchCalculator.addDays(-1 * getBreed().getGestationPeriod(), endDate);
		}

		for (int idx = m_gestationData.length - 1; idx >= 0; idx--)
		{
			// The window excludes the start date and includes the end date. Records already linked
			// to a kid are skipped. Searching backwards returns the latest-bred match.
			if ((m_gestationData[idx].getBreedDate().isAfter(startDate)) && (m_gestationData[idx].getBreedDate().isOnOrBefore(endDate)) && (!m_gestationData[idx].hasCalf()))
			{
				return m_gestationData[idx];
			}
		}

		return null;
	}

	/**
	 * Inserts a gestation record into the gestation array, sorted by breed date.
	 *
	 * @param record	The record to be inserted into the gestationData sorted array.
	 *
	 */
	public void insertGestationRecord(GestationData record)
	{
	    // The new record goes before the first existing record whose breed date is the same or
	    // later, so the array stays in breed-date order and equal dates put the newest record
	    // first. For example, with breed dates [Mar 1, May 1], a record bred Apr 1 lands at index
	    // 1, giving [Mar 1, Apr 1, May 1]. If no existing date is later, the record is appended.
	    GestationData[] oldGestationData = m_gestationData;
		m_gestationData = new GestationData[m_gestationData.length + 1];

	    boolean inserted = false;

		for (int idx = 0; idx < m_gestationData.length; idx++)
		{
			if (!inserted)
			{
				if ((idx >= oldGestationData.length) || (record.getBreedDate().isOnOrBefore(oldGestationData[idx].getBreedDate())))
				{
					m_gestationData[idx] = record;
					inserted = true;
				}
				else
				{
					m_gestationData[idx] = oldGestationData[idx];
				}
			}
			else
			{
				// Once the record is placed, each old record shifts up one slot.
				m_gestationData[idx] = oldGestationData[idx - 1];
			}
		}

		m_isDirty = true;
	}

    /**
     * Sets the list of gestationData associated with the goat.
     *
     * @param value The new list of gestationData for the goat.
     *
	 * <p>
     * Side effects: Modifies the list of gestationData for the goat.
     */
	public void setGestationData(GestationData[] value)
    {
		m_isDirty = true;
        m_gestationData = value;
    }

	/**
	 * Gets goat's list of notes that are related to the goat.
	 *
	 * @return	List of notes related to the goat.
	 *
	 */
	public JournalEntry[] getNotes()
	{
		return m_notes;
	}

	/**
	 * Sets the list of notes related to the goat.
	 *
	 * @param notes The list of notes related to the goat.
	 * <p>
	 * Side effects: Changes the list of notes related to the goat to the one passed in.
	 */
	public void setNotes(JournalEntry[] notes)
	{
		m_isDirty = true;
		m_notes = notes;
	}

	/**
	 * Increments the reference count for the goat entity.
	 *
	 */
	@Override
	public void incrementCount()
	{
		// Reference counts live in the data category, keyed by unique id, not in this object.
		RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").incrementEntityRefCount(m_uniqueId);
	}

	/**
	 * Decrements the reference count for the goat entity.
	 */
	@Override
	public void decrementCount()
	{

		RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").decrementEntityRefCount(m_uniqueId);
	}

	/**
	 * Retrieves the reference count for the goat entity.
	 *
	 */
	@Override
	public int getCount()
	{
		// The category returns the count as a wider type, which is narrowed to int here.
		return (int) RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").getEntityRefCount(m_uniqueId);
	}

	/**
	 * Updates the contents of a goat based on the data in a GoatAnimalPDA record.
	 *
	 * @param animalPDA	The GoatAnimalPDA instance with the data to update from.
	 *
	 * Note: This never overwrites the uniqueId.
	 */
	public void updateFromPDA(GoatAnimalPDA animalPDA)
	{
		// If we are actively modifying the animal, we want to sync the whole shooting match.
		if (animalPDA.m_isActiveAnimal)
		{
			m_markAnimal = animalPDA.m_markAnimal;
			m_displayName = animalPDA.m_displayName;

			m_brisketTag = animalPDA.m_brisketTag;
			m_tattoo = animalPDA.m_tattoo;
			m_plasticEarTag = animalPDA.m_plasticEarTag;
			m_metalEarTag = animalPDA.m_metalEarTag;

			m_name = animalPDA.m_name;

	        // The id is turned into a string first and parsed back with Long.parseLong, so it must
	        // be numeric, and an id below -1 must already be a key in the hash.
	        m_breed = (animalPDA.m_breed + "");

	        // If our pdaId is below -1, then we created and synced this breed on this device, in which case it needs to be associated correctly.
	        if (Long.parseLong(m_breed) < -1L)
	        {
		        m_breed = ((Long)RMConduitConfiguration.m_goatBreedHash.get(m_breed + "")).longValue() + "";
	        }


	        m_breederId = animalPDA.m_breederId + "";

	        // If our pdaId is below -1, then we created and synced this owner on this device, in which case it needs to be associated correctly.
	        if (Long.parseLong(m_breederId) < -1L)
	        {
		        m_breederId = ((Long)RMConduitConfiguration.m_ownerHash.get(m_breederId + "")).longValue() + "";
	        }

	        m_birthDate = new Date(animalPDA.m_birthDate);

	        m_birthWeight = animalPDA.m_birthWeight;

			m_gender = animalPDA.m_gender;
	        m_birthEase = animalPDA.m_birthEase;
			m_horns = animalPDA.m_horns;

	        m_ownerId = animalPDA.m_ownerId + "";

	        // If our pdaId is below -1, then we created and synced this owner on this device, in which case it needs to be associated correctly.
	        if (Long.parseLong(m_ownerId) < -1L)
	        {
		        m_ownerId = ((Long)RMConduitConfiguration.m_ownerHash.get(m_ownerId + "")).longValue() + "";
	        }

	        m_damId = animalPDA.m_damId + "";

	        // If our pdaId is below -1, then we created and synced this dam on this device, in which case it needs to be associated correctly.
	        if (Long.parseLong(m_damId) < -1L)
	        {
		        m_damId = ((Long)RMConduitConfiguration.m_goatHash.get(m_damId + "")).longValue() + "";
	        }

	        m_sireId = animalPDA.m_sireId + "";

	        // If our pdaId is below -1, then we created and synced this sire on this device, in which case it needs to be associated correctly.
	        if (Long.parseLong(m_sireId) < -1L)
	        {
		        m_sireId = ((Long)RMConduitConfiguration.m_goatHash.get(m_sireId + "")).longValue() + "";
	        }

			m_pureBread = animalPDA.m_pureBread;
			m_markForSale = animalPDA.m_markForSale;
			m_description = animalPDA.m_description;
			m_raised = animalPDA.m_raised;

			m_weaningDate = new Date(animalPDA.m_weaningDate);
			m_yearlingDate = new Date(animalPDA.m_yearlingDate);

			m_weaningWeight = animalPDA.m_weaningWeight;
			m_yearlingWeight = animalPDA.m_yearlingWeight;
			m_color = animalPDA.m_color;
			m_isTwin = animalPDA.m_isTwin;
			m_isStocker = animalPDA.m_isStocker;

	        m_surrogateDamId = animalPDA.m_surrogateDamId + "";

	        // If our pdaId is below -1, then we created and synced this dam on this device, in which case it needs to be associated correctly.
	        if (Long.parseLong(m_surrogateDamId) < -1L)
	        {
		        m_surrogateDamId = ((Long)RMConduitConfiguration.m_goatHash.get(m_surrogateDamId + "")).longValue() + "";
	        }

	        // copy the registration number into the purebred data.
			getPurebredData().setRegistrationNumber(animalPDA.m_registrationNumber);

			// Notes, ID records and events are rebuilt from the PDA arrays, not merged, so any
			// entry held here that is missing from the PDA record is dropped.
			m_notes = new JournalEntry[animalPDA.m_notes.length];

			for (int idx = 0; idx < animalPDA.m_notes.length; idx++)
			{
				m_notes[idx] = new JournalEntry();
				m_notes[idx].setDate(new Date(animalPDA.m_notes[idx].getDate()));
		        // Every note copied from the PDA comes in visible, whatever its hidden state was
		        // before.
		        m_notes[idx].setHidden(false);
				m_notes[idx].setSubject(animalPDA.m_notes[idx].getSubject());
				m_notes[idx].setText(animalPDA.m_notes[idx].getText());
			}

			m_animalIDRecordData = new AnimalIDRecord[animalPDA.m_animalIDRecordData.length];

			for (int idx = 0; idx < animalPDA.m_animalIDRecordData.length; idx++)
			{
			    m_animalIDRecordData[idx] = new AnimalIDRecord();
			    m_animalIDRecordData[idx].setAltID(animalPDA.m_animalIDRecordData[idx].getAltID());
			    m_animalIDRecordData[idx].setCountry(animalPDA.m_animalIDRecordData[idx].getCountry());
			    m_animalIDRecordData[idx].setEndDate(new Date(animalPDA.m_animalIDRecordData[idx].getEndDate()));
			    m_animalIDRecordData[idx].setFederalPremiseID(animalPDA.m_animalIDRecordData[idx].getFederalPremiseID());
			    m_animalIDRecordData[idx].setID(animalPDA.m_animalIDRecordData[idx].getID());
			    m_animalIDRecordData[idx].setLocalPremiseID(animalPDA.m_animalIDRecordData[idx].getLocalPremiseID());
			    // The owner of each ID record goes through the same device-id mapping as the
			    // animal's own owner.
			    m_animalIDRecordData[idx].setOwner(animalPDA.m_animalIDRecordData[idx].getOwnerId() + "");

		        // If our pdaId is below -1, then we created and synced this owner on this device, in which case it needs to be associated correctly.
		        if (Long.parseLong(m_animalIDRecordData[idx].getOwnerId()) < -1L)
		        {
		        	m_animalIDRecordData[idx].setOwner(((Long)RMConduitConfiguration.m_ownerHash.get(m_animalIDRecordData[idx].getOwnerId() + "")).longValue() + "");
		        }

			    m_animalIDRecordData[idx].setStartDate(new Date(animalPDA.m_animalIDRecordData[idx].getStartDate()));
			}

			// The new array has the PDA length. A PDA event of a type not listed below leaves a
			// null slot at that index.
			m_animalEventData = new AnimalEvent[animalPDA.m_animalEventData.length];

			for (int idx = 0; idx < animalPDA.m_animalEventData.length; idx++)
			{
				if (animalPDA.m_animalEventData[idx] instanceof InitialAnimalEventPDA)
				{
				    m_animalEventData[idx] = new InitialAnimalEvent(animalPDA.m_animalEventData[idx]);
				}
				else if (animalPDA.m_animalEventData[idx] instanceof CustomAnimalEventPDA)
				{
				    m_animalEventData[idx] = new CustomAnimalEvent(animalPDA.m_animalEventData[idx]);
				}
				else if (animalPDA.m_animalEventData[idx] instanceof EmbryoTransplantEventPDA)
				{
				    m_animalEventData[idx] = new EmbryoTransplantEvent(animalPDA.m_animalEventData[idx]);
				}
				else if (animalPDA.m_animalEventData[idx] instanceof AIAnimalEventPDA)
				{
				    m_animalEventData[idx] = new AIAnimalEvent(animalPDA.m_animalEventData[idx]);
				}
				else if (animalPDA.m_animalEventData[idx] instanceof PragCheckAnimalEventPDA)
				{
				    // PragCheckAnimalEventPDA maps to PregCheckAnimalEvent. The names stand as
				    // they are in the conduit and model classes.
				    m_animalEventData[idx] = new PregCheckAnimalEvent(animalPDA.m_animalEventData[idx]);
				}
				else if (animalPDA.m_animalEventData[idx] instanceof PurchaseAnimalEventPDA)
				{
				    m_animalEventData[idx] = new PurchaseAnimalEvent(animalPDA.m_animalEventData[idx]);
				}
				else if (animalPDA.m_animalEventData[idx] instanceof ScoreAnimalEventPDA)
				{
				    m_animalEventData[idx] = new ScoreAnimalEvent(animalPDA.m_animalEventData[idx]);
				}
				else if (animalPDA.m_animalEventData[idx] instanceof SellAnimalEventPDA)
				{
				    m_animalEventData[idx] = new SellAnimalEvent(animalPDA.m_animalEventData[idx]);
				}
				else if (animalPDA.m_animalEventData[idx] instanceof ShowAnimalEventPDA)
				{
				    m_animalEventData[idx] = new ShowAnimalEvent(animalPDA.m_animalEventData[idx]);
				}
				else if (animalPDA.m_animalEventData[idx] instanceof TreatAnimalEventPDA)
				{
				    m_animalEventData[idx] = new TreatAnimalEvent(animalPDA.m_animalEventData[idx]);
				}
				else if (animalPDA.m_animalEventData[idx] instanceof ShearAnimalEventPDA)
				{
				    m_animalEventData[idx] = new ShearAnimalEvent(animalPDA.m_animalEventData[idx]);
				}
				else if (animalPDA.m_animalEventData[idx] instanceof WeighAnimalEventPDA)
				{
				    m_animalEventData[idx] = new WeighAnimalEvent(animalPDA.m_animalEventData[idx]);
				}
				else if (animalPDA.m_animalEventData[idx] instanceof AnimalBirthedEventPDA)
				{
				    m_animalEventData[idx] = new AnimalBirthedEvent(animalPDA.m_animalEventData[idx]);
				}
				else if (animalPDA.m_animalEventData[idx] instanceof AnimalDraftedEventPDA)
				{
				    m_animalEventData[idx] = new AnimalDraftedEvent(animalPDA.m_animalEventData[idx]);
				}
				else if (animalPDA.m_animalEventData[idx] instanceof AnimalDeathEventPDA)
				{
				    m_animalEventData[idx] = new AnimalDeathEvent(animalPDA.m_animalEventData[idx]);
				}
			}
		}
		else
		{
			// For an animal that is not being actively edited, only display name, birth date,
			// gender, horns and breed are synced. Tags, parents, owner, notes and events keep
			// their current values.
			m_displayName = animalPDA.m_displayName;
	        m_birthDate = new Date(animalPDA.m_birthDate);

			m_gender = animalPDA.m_gender;
			m_horns = animalPDA.m_horns;

	        m_breed = (animalPDA.m_breed + "");

	        // If our pdaId is below -1, then we created and synced this breed on this device, in which case it needs to be associated correctly.
	        if (Long.parseLong(m_breed) < -1L)
	        {
		        m_breed = ((Long)RMConduitConfiguration.m_goatBreedHash.get(m_breed + "")).longValue() + "";
	        }
		}

        // The microchip is copied in both branches.
        m_microchip = animalPDA.m_microchip;

        // reflect that we made a change to this goat.
        m_timeStamp = (new GregorianCalendar()).getTimeInMillis();
        // Every sync stamps the current time and marks the goat dirty, even when no field changed
        // value.
        m_isDirty = true;
	}

    /**
     * Gets the gender of the animal.
     *
     * @return  The gender of the animal, using the number matching defined constants.
     *
     */
    @Override
    public int getGender()
    {
        return m_gender;
    }

    /**
     * Sets the gender of the animal.
     *
     * @param gender    The new gender for the animal.
     *
     *  Side effects: Changes the animal's gender.
     *
     */
    public void setGender(int gender)
    {
        m_isDirty = true;
        m_gender = gender;
    }

	/**
	 * Retrieves the ease of birth experienced for this goat.
	 *
	 * @return	The ease of birth experienced for this goat.
	 *
	 */
	public String getBirthEase()
	{
		return m_birthEase;
	}

}
