package com.renriRo.ranchManager.data.camelid;

import com.renriRo.ranchManager.data.camelid.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.camelid.purebred.DefaultPurebredData_v1;
import com.renriRo.ranchManager.data.camelid.purebred.PurebredData;
import com.renriRo.ranchManager.data.camelidBreed.Breed;
import com.renriRo.ranchManager.data.conduit.RMConduitConfiguration;
import com.renriRo.ranchManager.data.conduit.camelid.AIAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.camelid.AnimalDeathEventPDA;
import com.renriRo.ranchManager.data.conduit.camelid.AnimalDraftedEventPDA;
import com.renriRo.ranchManager.data.conduit.camelid.AnimalLambedEventPDA;
import com.renriRo.ranchManager.data.conduit.camelid.CamelidAnimalPDA;
import com.renriRo.ranchManager.data.conduit.camelid.CustomAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.camelid.EmbryoTransplantEventPDA;
import com.renriRo.ranchManager.data.conduit.camelid.InitialAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.camelid.PragCheckAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.camelid.PurchaseAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.camelid.ScoreAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.camelid.SellAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.camelid.ShearAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.camelid.ShowAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.camelid.TreatAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.camelid.WeighAnimalEventPDA;
import com.renriRo.ranchManager.data.location.FeedApplicationEvent;
import com.renriRo.ranchManager.data.location.FeedSummary;
import com.renriRo.ranchManager.data.location.LocationEntityTypeManager;
import com.renriRo.ranchManager.data.location.Resident;
import com.renriRo.ranchManager.data.location.ResidentID;
import com.renriRo.ranchManager.data.location.SireExposureData;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.NoteEventSearchCriteria;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
import com.renriRo.ranchManager.ui.camelid.breedingPlanner.RootResultNode;
import com.renriRo.ranchManager.ui.camelid.editor.PedigreePanel;
import com.renriRo.ranchManager.ui.main.GenericPedigreePanel;
import com.renriRo.ranchManager.ui.main.InbreedResultNode;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Versioned camelid entity: readObject and writeObject define its stream layout, and
 * convertFromPrevious upgrades a CamelidAnimal_v18 into this shape. Field order in the two stream
 * methods must stay identical, because the stream carries no field names.
 */
public class CamelidAnimal_v19 implements AnimalType
{
    public static final int MAX_AGE = 25;

    public static final int CID_DISPLAY_NAME = 0;
    public static final int CID_NAME = 1;
    public static final int CID_PLASTIC_TAG = 2;
    public static final int CID_METAL_TAG = 3;
    public static final int CID_OTHER_ID = 4;
    public static final int CID_TATTOO = 5;
    public static final int CID_REGISTRATION_NUMBER = 6;
    public static final int CID_TRACKING_NUMBER = 7;
    public static final int CID_COUNTRY = 8;
    public static final int CID_GENDER = 9;
    public static final int CID_SIRE = 10;
    public static final int CID_DAM = 11;
    public static final int CID_SURROGATE_DAM = 12;
    public static final int CID_BREED = 13;
    public static final int CID_HORNS = 14;
    public static final int CID_BIRTH_DATE = 15;
    public static final int CID_BIRTH_WEIGHT = 16;
    public static final int CID_BIRTH_EASE = 17;
    public static final int CID_COLOR = 18;
    public static final int CID_NOTES = 19;

    public static final int CID_FIRST_WEIGHT_DATE = 20;
    public static final int CID_FIRST_WEIGHT = 21;
    public static final int CID_SECOND_WEIGHT_DATE = 22;
    public static final int CID_SECOND_WEIGHT = 23;
    public static final int CID_FIRST_ADJ_WEIGHT = 24;
    public static final int CID_FIRST_ADG = 25;
    public static final int CID_SECOND_ADJ_WEIGHT = 26;
    public static final int CID_SECOND_ADG = 27;

    public static final int CID_OWNER = 28;
    public static final int CID_LETTER_YEAR = 29;
    public static final int CID_CURRENT_LOCATION = 30;
    public static final int CID_CURRENT_WEIGHT = 31;
    public static final int CID_CURRENT_WEIGHT_DATE = 32;
    public static final int CID_DUE_DATE = 33;
    public static final int CID_START_DUE_DATE = 34;
    public static final int CID_END_DUE_DATE = 35;
    public static final int CID_SIRE_EXPOSURE = 36;
    public static final int CID_DAMS_AGE = 37;
    public static final int CID_AGE = 38;
    public static final int CID_BREEDER = 39;
    public static final int CID_SCRAPIE_GENOTYPE = 40;
    public static final int CID_PURCHASE_DATE = 41;
    public static final int CID_PURCHASE_PRICE = 42;
    public static final int CID_SALE_DATE = 43;
    public static final int CID_SALE_PRICE = 44;
    public static final int CID_BLANK_COLUMN = 45;
    public static final int CID_DAYS_OLD = 46;
    public static final int CID_MONTHS_OLD = 47;

    /**
     * Constructor
     */
    public CamelidAnimal_v19()
    {
        m_pureBreadData = createPurebredData();
        java.util.Date today = new java.util.Date();
        m_timeStamp = today.getTime();
    }

    /**
     * Constructor
     */
    public CamelidAnimal_v19(String uniqueId)
    {
        m_pureBreadData = createPurebredData();
        m_uniqueId = uniqueId;

        java.util.Date today = new java.util.Date();
        m_timeStamp = today.getTime();
    }

    /**
     * does nothing.
     */
    @Override
    public void appendImageNames(Vector<String> itemNameList)
    {
    }

    @Override
    public void appendMissingImageNames(Vector<String> itemNameList)
    {
    }

    /**
     * Every criterion in the list must match: the method returns false on the first line that no
     * note or event satisfies. An empty list therefore returns true. Search type 0 checks both
     * notes and events, type 1 checks notes only, and every other type checks only the event class
     * mapped to that number.
     */
    public boolean performNoteEventSearch(Vector searchCriteria)
    {
        for (int i = 0; i < searchCriteria.size(); i++)
        {
            NoteEventSearchCriteria currentSearch = (NoteEventSearchCriteria) searchCriteria.get(i);
            boolean lineResult = false;

            // check to see if search string is applicable.
            if (currentSearch.getSearchType() == 0 || currentSearch.getSearchType() == 1)
            {
                // A note matches when its date falls within the inclusive range and its search
                // string contains the term, ignoring case. An empty term matches any note in
                // range.
                for (int j = 0; j < m_notes.length; j++)
                {
                    if (m_notes[j].getDate().isOnOrAfter(currentSearch.getStartDate()) &&
                            m_notes[j].getDate().isOnOrBefore(currentSearch.getEndDate()))
                    {
                        if (currentSearch.getSearchTerm().equals("") ||
                                m_notes[j].createSearchString().toLowerCase().indexOf(
                                        currentSearch.getSearchTerm().toLowerCase()) != -1)
                        {
                            lineResult = true;
                            break;
                        }
                    }
                }
                if (lineResult)
                    continue;
            }

            // check animal events (search type 1 covers notes only).
            if (currentSearch.getSearchType() != 1)
            {
                for (int j = 0; j < m_animalEventData.length; j++)
                {
                    if (m_animalEventData[j].getEventDate().isOnOrAfter(currentSearch.getStartDate()) &&
                            m_animalEventData[j].getEventDate().isOnOrBefore(currentSearch.getEndDate()))
                    {
                        boolean typeMatch = false;
                        if (currentSearch.getSearchType() == 0)
                        {
                            typeMatch = true;
                        }
                        else if (currentSearch.getSearchType() == 2)
                        {
                            if (m_animalEventData[j] instanceof InitialAnimalEvent)
                                typeMatch = true;
                        }
                        else if (currentSearch.getSearchType() == 17)
                        {
                            if (m_animalEventData[j] instanceof AIAnimalEvent)
                                typeMatch = true;
                        }
                        else if (currentSearch.getSearchType() == 15)
                        {
                            if (m_animalEventData[j] instanceof ShearAnimalEvent)
                                typeMatch = true;
                        }
                        else if (currentSearch.getSearchType() == 4)
                        {
                            if (m_animalEventData[j] instanceof CustomAnimalEvent)
                                typeMatch = true;
                        }
                        else if (currentSearch.getSearchType() == 5)
                        {
                            if (m_animalEventData[j] instanceof AnimalDeathEvent)
                                typeMatch = true;
                        }
                        else if (currentSearch.getSearchType() == 6)
                        {
                            if (m_animalEventData[j] instanceof EmbryoTransplantEvent)
                                typeMatch = true;
                        }
                        else if (currentSearch.getSearchType() == 3)
                        {
                            // Search type 3 accepts both lambed and drafted events.
                            if (m_animalEventData[j] instanceof AnimalLambedEvent ||
                                    m_animalEventData[j] instanceof AnimalDraftedEvent)
                                typeMatch = true;
                        }
                        else if (currentSearch.getSearchType() == 8)
                        {
                            if (m_animalEventData[j] instanceof PregCheckAnimalEvent)
                                typeMatch = true;
                        }
                        else if (currentSearch.getSearchType() == 9)
                        {
                            if (m_animalEventData[j] instanceof PurchaseAnimalEvent)
                                typeMatch = true;
                        }
                        else if (currentSearch.getSearchType() == 11)
                        {
                            if (m_animalEventData[j] instanceof ScoreAnimalEvent)
                                typeMatch = true;
                        }
                        else if (currentSearch.getSearchType() == 10)
                        {
                            if (m_animalEventData[j] instanceof SellAnimalEvent)
                                typeMatch = true;
                        }
                        else if (currentSearch.getSearchType() == 12)
                        {
                            if (m_animalEventData[j] instanceof ShowAnimalEvent)
                                typeMatch = true;
                        }
                        else if (currentSearch.getSearchType() == 13)
                        {
                            if (m_animalEventData[j] instanceof TreatAnimalEvent)
                                typeMatch = true;
                        }
                        else if (currentSearch.getSearchType() == 14)
                        {
                            if (m_animalEventData[j] instanceof WeighAnimalEvent)
                                typeMatch = true;
                        }

                        // The date range is checked first, then the event type, then the term. An
                        // empty term matches any event of the right type in range.
                        if (typeMatch)
                        {
                            if (currentSearch.getSearchTerm().equals("") ||
                                    m_animalEventData[j].createSearchString().toLowerCase().indexOf(
                                            currentSearch.getSearchTerm().toLowerCase()) != -1)
                            {
                                lineResult = true;
                                break;
                            }
                        }
                    }
                }
                if (lineResult)
                    continue;
            }

            // failed with this search line - search no longer matches.
            return false;
        }

        return true;
    }

    /**
     * @return true if the animal is an adult for the passed date.
     */
    public boolean isAdult(Date date)
    {
        // Year 0 marks a birth date that was never set. Such animals count as adults on every
        // date.
        if (m_birthDate.getYear() == 0)
            return true;

        // The animal becomes adult getDaysToAdult (365) days after birth. For example, born 1
        // March 2020, it is adult on and after 1 March 2021.
        Date adultDate = RanchCalculator.addDays(getDaysToAdult(), m_birthDate);
        if (adultDate.isOnOrBefore(date))
            return true;
        else
            return false;
    }

    /**
     * Returns whether animal is managed at a given date.
     */
    @Override
    public boolean isManagedOn(Date date)
    {
        // Status 3 is excluded whatever the owner. An animal also stops being managed on or after
        // the date of any death event.
        if (getStatus() == 3)
            return false;

        if (getOwnerForDate(date).isManaged() == false)
            return false;

        for (int i = 0; i < m_animalEventData.length; i++)
        {
            if (m_animalEventData[i] instanceof AnimalDeathEvent)
            {
                AnimalDeathEvent event = (AnimalDeathEvent) m_animalEventData[i];
                if (event.getEventDate().isOnOrBefore(date))
                    return false;
            }
        }

        return true;
    }

    /**
     * Convenience method to get the initial camelid event
     */
    public InitialAnimalEvent getInitialEvent()
    {
        for (int i = 0; i < m_animalEventData.length; i++)
        {
            if (m_animalEventData[i] instanceof InitialAnimalEvent)
            {
                return (InitialAnimalEvent) m_animalEventData[i];
            }
        }

        return null;
    }

    /**
     * not implemented yet.
     */
    public CamelidAnimal getDescendant(String identifier)
    {
        return null;
    }

    /**
     * @return the sexual maturity age for camelid.
     */
    public int getSexualMaturity()
    {
        return 150;
    }

    public Date getDueDate(int year)
    {
        return null;
    }

    public Date getStartDueDate(int year)
    {
        // Only gender 1 has due dates. Any other gender gets an empty Date rather than null.
        if (getGender() != 1)
            return new Date();

        return getSireExposureData(year).startDate;
    }

    public Date getEndDueDate(int year)
    {
        if (getGender() != 1)
            return new Date();

        return getSireExposureData(year).endDate;
    }

    public String getSireExposure(int year)
    {
        if (getGender() != 1)
            return "N/A";

        GestationData gRecord = getGestationRecordForYear(year);
        CamelidAnimal preSetSire = null;

        if (gRecord != null)
            preSetSire = gRecord.getSire();

        // Sire names are collected without duplicates. The sire preset on a gestation record is
        // added to those found through exposure. With no sires at all the result is "-".
        SortedVector sires = new SortedVector();
        SireExposureData sData = getSireExposureData(year);
        for (int i = 0; i < sData.sires.size(); i++)
        {
            if (!sires.contains(((AnimalType) sData.sires.get(i)).getDisplayName()))
                sires.add(((AnimalType) sData.sires.get(i)).getDisplayName());
        }

        if (preSetSire != null)
        {
            if (!sires.contains(preSetSire.getDisplayName()))
                sires.add(preSetSire.getDisplayName());
        }

        if (sires.size() == 0)
            return "-";

        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < sires.size(); i++)
        {
            buffer.append(sires.get(i).toString());
            if (i + 1 < sires.size())
                buffer.append(",");
        }

        return buffer.toString();
    }

    public Date getLastSaleDate()
    {
        // The search starts from an empty Date, so only events after it count. When there is no
        // sell event, the empty Date itself is returned, not null. The same pattern is used for
        // the other last-sale and last-purchase lookups below.
        Date latestDate = new Date();
        for (int i = 0; i < m_animalEventData.length; i++)
        {
            if (m_animalEventData[i].getEventDate().isAfter(latestDate))
            {
                if (m_animalEventData[i] instanceof SellAnimalEvent)
                    latestDate = m_animalEventData[i].getEventDate();
            }
        }

        return latestDate;
    }

    public String getLastSalePrice()
    {
        Date latestDate = new Date();
        // The price is "-" when no sell event is found.
        String price = "-";
        for (int i = 0; i < m_animalEventData.length; i++)
        {
            if (m_animalEventData[i].getEventDate().isAfter(latestDate))
            {
                if (m_animalEventData[i] instanceof SellAnimalEvent)
                {
                    latestDate = m_animalEventData[i].getEventDate();
                    price = ((SellAnimalEvent) m_animalEventData[i]).getSalePrice();
                }
            }
        }

        return price;
    }

    public Date getLastPurchaseDate()
    {
        Date latestDate = new Date();
        for (int i = 0; i < m_animalEventData.length; i++)
        {
            if (m_animalEventData[i].getEventDate().isAfter(latestDate))
            {
                if (m_animalEventData[i] instanceof PurchaseAnimalEvent)
                    latestDate = m_animalEventData[i].getEventDate();
            }
        }

        return latestDate;
    }

    public String getLastPurchasePrice()
    {
        Date latestDate = new Date();
        String price = "-";
        for (int i = 0; i < m_animalEventData.length; i++)
        {
            if (m_animalEventData[i].getEventDate().isAfter(latestDate))
            {
                if (m_animalEventData[i] instanceof PurchaseAnimalEvent)
                {
                    latestDate = m_animalEventData[i].getEventDate();
                    price = ((PurchaseAnimalEvent) m_animalEventData[i]).getSalePrice();
                }
            }
        }

        return price;
    }

    /**
     * Returns the current animal weight. It finds the last
     * sale, weigh or score event after the animals weaning or yearling date
     * and returns the weight from it. If one isn't found previous dates
     * are tried until the birth weight is found.
     */
    public double getCurrentWeight()
    {
        // The result is -1.0 when no weight is recorded anywhere. Callers treat a negative value
        // as "no weight".
        double retWeight = -1.0;
        Date latestDate = getBirthDate();
        // The candidates are birth weight, then weaning weight, then yearling weight, each one
        // replacing the last. After that, any sale, score or weigh event dated after the current
        // best date, and carrying a non-blank weight, replaces it. Each event is compared only
        // with the running latest date, so the array order matters only when events fall on the
        // same date.
        if (!m_birthWeight.trim().equals(""))
            retWeight = RanchCalculator.getDoubleFromString(m_birthWeight);

        if (!m_weaningWeight.trim().equals(""))
        {
            latestDate = m_weaningDate;
            retWeight = RanchCalculator.getDoubleFromString(m_weaningWeight);
        }

        if (!m_yearlingWeight.trim().equals(""))
        {
            latestDate = m_yearlingDate;
            retWeight = RanchCalculator.getDoubleFromString(m_yearlingWeight);
        }

        for (int i = 0; i < m_animalEventData.length; i++)
        {
            if (m_animalEventData[i].getEventDate().isAfter(latestDate))
            {
                if (m_animalEventData[i] instanceof SaleEvent &&
                        !((SaleEvent) m_animalEventData[i]).getSaleWeight().trim().equals(""))
                {
                    latestDate = m_animalEventData[i].getEventDate();
                    retWeight = RanchCalculator.getDoubleFromString(((SaleEvent) m_animalEventData[i]).getSaleWeight());
                }

                if (m_animalEventData[i] instanceof ScoreAnimalEvent &&
                        !((ScoreAnimalEvent) m_animalEventData[i]).getAnimalWeight().trim().equals(""))
                {
                    latestDate = m_animalEventData[i].getEventDate();
                    retWeight = RanchCalculator.getDoubleFromString(((ScoreAnimalEvent) m_animalEventData[i]).getAnimalWeight());
                }
                if (m_animalEventData[i] instanceof WeighAnimalEvent &&
                        !((WeighAnimalEvent) m_animalEventData[i]).getAnimalWeight().trim().equals(""))
                {
                    latestDate = m_animalEventData[i].getEventDate();
                    retWeight = RanchCalculator.getDoubleFromString(((WeighAnimalEvent) m_animalEventData[i]).getAnimalWeight());
                }
            }
        }

        return retWeight;
    }

    /**
     * Returns the current animal weight date.
     */
    public Date getCurrentWeightDate()
    {
        // This method must pick dates by the same rules as getCurrentWeight so that the two stay
        // in step. Unlike getCurrentWeight, it does not need a birth weight to be present in order
        // to return the birth date.
        Date latestDate = getBirthDate();
        if (!m_weaningWeight.trim().equals(""))
        {
            latestDate = m_weaningDate;
        }

        if (!m_yearlingWeight.trim().equals(""))
        {
            latestDate = m_yearlingDate;
        }


        for (int i = 0; i < m_animalEventData.length; i++)
        {
            if (m_animalEventData[i].getEventDate().isAfter(latestDate))
            {
                if (m_animalEventData[i] instanceof SaleEvent &&
                        !((SaleEvent) m_animalEventData[i]).getSaleWeight().trim().equals(""))
                {
                    latestDate = m_animalEventData[i].getEventDate();
                }

                if (m_animalEventData[i] instanceof ScoreAnimalEvent &&
                        !((ScoreAnimalEvent) m_animalEventData[i]).getAnimalWeight().trim().equals(""))
                {
                    latestDate = m_animalEventData[i].getEventDate();
                }
                if (m_animalEventData[i] instanceof WeighAnimalEvent &&
                        !((WeighAnimalEvent) m_animalEventData[i]).getAnimalWeight().trim().equals(""))
                {
                    latestDate = m_animalEventData[i].getEventDate();
                }
            }
        }

        return latestDate;
    }

    /**
     * The yearling weight is adjusted to the breed's yearling period, using the birth weight and
     * the actual weigh date. Any failure returns "N/A", including a blank or non-numeric weight or
     * a missing breed. The result is formatted to exactly 2 decimals.
     */
    public String getAdjustedYearlingWeight()
    {
        try
        {
            Date birthDate = getBirthDate();
            Date weighDate = getYearlingDate();
            double birthWeight = Double.parseDouble(getBirthWeight());
            double weighWeight = Double.parseDouble(getYearlingWeight());

            double adjWeight200D = RanchCalculator.getAdjustedWeight(getBreed().getYearlingPeriod(),
                                                                      birthWeight, birthDate,
                                                                      weighWeight, weighDate);
            DecimalFormat format = new DecimalFormat();
            format.setMaximumFractionDigits(2);
            format.setMinimumFractionDigits(2);

            return format.format(adjWeight200D);
        }
        catch (Throwable exc)
        {
            return "N/A";
        }
    }

    /**
     * The average daily gain runs from birth to the adjusted weight at birthDate plus the yearling
     * period. The adjusted weight is used, not the raw weight. The result is formatted to exactly
     * 3 decimals, and any failure returns "N/A".
     */
    public String getYearlingADG()
    {
        try
        {
            Date birthDate = getBirthDate();
            Date weighDate = getYearlingDate();
            double birthWeight = Double.parseDouble(getBirthWeight());
            double weighWeight = Double.parseDouble(getYearlingWeight());

            double adjWeight200D = RanchCalculator.getAdjustedWeight(getBreed().getYearlingPeriod(),
                                                                      birthWeight, birthDate,
                                                                      weighWeight, weighDate);

            Date weighDate200D = RanchCalculator.addDays(getBreed().getYearlingPeriod(), birthDate);
            double adg = RanchCalculator.getAverageDailyGain(birthWeight, birthDate, adjWeight200D, weighDate200D);

            DecimalFormat format = new DecimalFormat();
            format.setMaximumFractionDigits(3);
            format.setMinimumFractionDigits(3);

            return format.format(adg);
        }
        catch (Throwable exc)
        {
            return "N/A";
        }
    }

    /**
     * Gets the attribute for the given ID
     */
    @Override
    public Object getAttributeValue(int ID, int year)
    {
        // Values are returned as typed objects for sorting. CID_DISPLAY_NAME returns the entity
        // itself, and a missing dam on CID_DAMS_AGE returns Integer.MAX_VALUE so that such rows
        // sort last. Any unknown ID returns the string "error".
        Date today = RanchCalculator.calendarToDate(new GregorianCalendar());

        switch (ID)
        {
            case CID_DISPLAY_NAME:
                return this;

            case CID_NAME:
                return getName();

            case CID_PLASTIC_TAG:
                return getPlasticEarTag();

            case CID_METAL_TAG:
                return getMetalEarTag();

            case CID_OTHER_ID:
                return getBrisketTag();

            case CID_TATTOO:
                return getTattoo();

            case CID_REGISTRATION_NUMBER:
                return getPurebredData().getRegistrationNumber();

            case CID_TRACKING_NUMBER:
                return getLatestAnimalIDRecord() == null ? "" :
                        getLatestAnimalIDRecord().getID();

            case CID_COUNTRY:
                return getLatestAnimalIDRecord() == null ? "" :
                        getLatestAnimalIDRecord().getCountry();

            case CID_GENDER:
                return new Integer(getGender());

            case CID_SIRE:
                return getSire();

            case CID_DAM:
                return getDam();

            case CID_SURROGATE_DAM:
                return getSurrogateDam();

            case CID_BREED:
                return getBreed();

            case CID_HORNS:
                return UIConstants.loadHornsString(getHorns());

            case CID_BIRTH_DATE:
                return getBirthDate();

            case CID_BIRTH_WEIGHT:
                return getBirthWeight();

            case CID_BIRTH_EASE:
                return getBirthEase();

            case CID_COLOR:
                return getColor();

            case CID_NOTES:
                return getNoteMask(year);

            case CID_FIRST_WEIGHT_DATE:
                return getWeaningDate();

            case CID_FIRST_WEIGHT:
                return getWeaningWeight();

            case CID_SECOND_WEIGHT_DATE:
                return getYearlingDate();

            case CID_SECOND_WEIGHT:
                return getYearlingWeight();

            case CID_FIRST_ADJ_WEIGHT:
                return getAdjustedWeaningWeight();

            case CID_FIRST_ADG:
                return getWeaningADG();

            case CID_SECOND_ADJ_WEIGHT:
                return getAdjustedYearlingWeight();

            case CID_SECOND_ADG:
                return getYearlingADG();

            case CID_OWNER:
                return getOwnerForYear(year);

            case CID_LETTER_YEAR:
                return RanchCalculator.getCamelidLetterForYear(getBirthDate().getYear());

            case CID_CURRENT_LOCATION:
                ResidentID ID_location = getCurrentLocation(today);
                StringBuffer buffer = new StringBuffer(100);
                if (ID_location != null)
                {
                    buffer.append(ID_location.getLocation().getDisplayName()).append("/").append(ID_location.getFencedLocation());
                }
                else
                {
                    buffer.append("N/A");
                }
                return buffer.toString();

            case CID_CURRENT_WEIGHT:

                double retVal = getCurrentWeight();
                // A negative current weight means no weight is known, so "-" is returned in place
                // of a number.
                if (retVal < 0.0)
                    return "-";
                return new Double(getCurrentWeight());

            case CID_CURRENT_WEIGHT_DATE:
                return getCurrentWeightDate();

            case CID_DUE_DATE:
                return getDueDate(year);

            case CID_START_DUE_DATE:
                return getStartDueDate(year);

            case CID_END_DUE_DATE:
                return getEndDueDate(year);

            case CID_SIRE_EXPOSURE:
                return getSireExposure(year);

            case CID_DAMS_AGE:
                return getDam() == null ? new Long(Integer.MAX_VALUE) :
                        new Long(getDam().getAgeForYear(year));

            case CID_AGE:
                return new Long(getAgeForYear(year));

            case CID_BREEDER:
                return getBreeder();

            case CID_SCRAPIE_GENOTYPE:
                return getScrapieGenotype();

            case CID_PURCHASE_DATE:
                return getLastPurchaseDate();

            case CID_PURCHASE_PRICE:
                return getLastPurchasePrice();

            case CID_SALE_DATE:
                return getLastSaleDate();

            case CID_SALE_PRICE:
                return getLastSalePrice();
            case CID_BLANK_COLUMN:
                return "";
            case CID_DAYS_OLD:
                // Age in days and months is always computed against the current year here,
                // ignoring the year parameter.
                return new Long(getAgeInDays(today.getYear()));
            case CID_MONTHS_OLD:
                return new Long(getAgeInMonths(today.getYear()));

            default:
                return "error";
        }
    }

    /**
     * Gets the attribute string for the given ID
     */
    @Override
    public String getAttributeText(int ID, int year)
    {
        // This is the text counterpart of getAttributeValue and must cover the same IDs. The
        // current weight is formatted with at most two decimals.
        Date today = RanchCalculator.calendarToDate(new GregorianCalendar());
        NumberFormat format = new DecimalFormat("#.##");

        switch (ID)
        {
            case CID_DISPLAY_NAME:
                return getDisplayName();

            case CID_NAME:
                return getName();

            case CID_PLASTIC_TAG:
                return getPlasticEarTag();

            case CID_METAL_TAG:
                return getMetalEarTag();

            case CID_OTHER_ID:
                return getBrisketTag();

            case CID_TATTOO:
                return getTattoo();

            case CID_REGISTRATION_NUMBER:
                return getPurebredData().getRegistrationNumber();

            case CID_TRACKING_NUMBER:
                return getLatestAnimalIDRecord() == null ? "" :
                        getLatestAnimalIDRecord().getID();

            case CID_COUNTRY:
                return getLatestAnimalIDRecord() == null ? "" :
                        getLatestAnimalIDRecord().getCountry();

            case CID_GENDER:
                // Gender 0 shows as "M", gender 1 as "F", and any other value as "O".
                if (getGender() == 0)
                    return "M";
                else if (getGender() == 1)
                    return "F";
                else
                    return "O";

            case CID_SIRE:
                return getSire() == null ? "" : getSire().getDisplayName();

            case CID_DAM:
                return getDam() == null ? "" :
                        getDam().getDisplayName();

            case CID_SURROGATE_DAM:
                return getSurrogateDam() == null ? "" :
                        getSurrogateDam().getDisplayName();

            case CID_BREED:
                return getBreed() == null ? "" : getBreed().getDisplayName();

            case CID_HORNS:
                return UIConstants.loadHornsString(getHorns());

            case CID_BIRTH_DATE:
                return RanchCalculator.getDateString(getBirthDate());

            case CID_BIRTH_WEIGHT:
                return getBirthWeight();

            case CID_BIRTH_EASE:
                return getBirthEase();

            case CID_COLOR:
                return getColor();

            case CID_NOTES:
                return getNoteMask(year);

            case CID_FIRST_WEIGHT_DATE:
                return RanchCalculator.getDateString(getWeaningDate());

            case CID_FIRST_WEIGHT:
                return getWeaningWeight();

            case CID_SECOND_WEIGHT_DATE:
                return RanchCalculator.getDateString(getYearlingDate());

            case CID_SECOND_WEIGHT:
                return getYearlingWeight();

            case CID_FIRST_ADJ_WEIGHT:
                return getAdjustedWeaningWeight();

            case CID_FIRST_ADG:
                return getWeaningADG();

            case CID_SECOND_ADJ_WEIGHT:
                return getAdjustedYearlingWeight();

            case CID_SECOND_ADG:
                return getYearlingADG();

            case CID_OWNER:
                // This throws if getOwnerForYear returns null, because no null check is made here.
                return getOwnerForYear(year).getDisplayName();

            case CID_LETTER_YEAR:
                return RanchCalculator.getCamelidLetterForYear(getBirthDate().getYear());

            case CID_CURRENT_LOCATION:
                ResidentID ID_location = getCurrentLocation(today);
                StringBuffer buffer = new StringBuffer(100);
                if (ID_location != null)
                {
                    buffer.append(ID_location.getLocation().getDisplayName()).append("/").append(ID_location.getFencedLocation());
                }
                else
                {
                    buffer.append("N/A");
                }
                return buffer.toString();

            case CID_CURRENT_WEIGHT:
                double retVal = getCurrentWeight();
                if (retVal < 0.0)
                    return "-";
                return format.format(getCurrentWeight());

            case CID_CURRENT_WEIGHT_DATE:
                return RanchCalculator.getDateString(getCurrentWeightDate());

            case CID_DUE_DATE:
                return RanchCalculator.getDateString(getDueDate(year));

            case CID_START_DUE_DATE:
                return RanchCalculator.getDateString(getStartDueDate(year));

            case CID_END_DUE_DATE:
                return RanchCalculator.getDateString(getEndDueDate(year));

            case CID_SIRE_EXPOSURE:
                return getSireExposure(year);

            case CID_DAMS_AGE:
                return getDam() == null ? "N/A" : "" + getDam().getAgeForYear(year);

            case CID_AGE:
                return "" + getAgeForYear(year);

            case CID_BREEDER:
                return getBreeder() == null ? "" : getBreeder().getDisplayName();

            case CID_SCRAPIE_GENOTYPE:
                return getScrapieGenotype();

            case CID_PURCHASE_DATE:
                return RanchCalculator.getDateString(getLastPurchaseDate());

            case CID_PURCHASE_PRICE:
                return getLastPurchasePrice();

            case CID_SALE_DATE:
                return RanchCalculator.getDateString(getLastSaleDate());

            case CID_SALE_PRICE:
                return getLastSalePrice();
            case CID_BLANK_COLUMN:
                return "";
            case CID_DAYS_OLD:
            {
                return "" + getAgeInDays(today.getYear());
            }
            case CID_MONTHS_OLD:
            {
                return "" + getAgeInMonths(today.getYear());
            }
            default:
                return "error";
        }
    }

    /**
     * @return returns total camelid expenses relative to the owner passed. Also takes
     * (optional)feed into account based on animal resident information.
     */
    public double getExpensesRelativeToOwner(Owner owner, int year, boolean inputAndFeed)
    {
        // Adds up the costs of events dated in or before the given year and not after today. The
        // purchase price counts only when the buyer is this owner. Every other cost counts
        // whenever any cost owner is set, whether or not it is this owner. Any exception is logged
        // and results in 0.
        try
        {
            String ownerID = owner.getUniqueId();
            Date today = RanchCalculator.calendarToDate(new GregorianCalendar());
            double retVal = 0.0f;

            // sanity check
            if (getBirthDate().getYear() > year)
                return retVal;

            // get costs resulting from buying/selling stock or initial animals. Also get scheduled event costs.
            for (int i = 0; i < m_animalEventData.length; i++)
            {
                // only get events that are on or before desired date
                if (m_animalEventData[i].getEventDate().getYear() <= year && !m_animalEventData[i].getEventDate().isAfter(today))
                {
                    if (m_animalEventData[i] instanceof InitialAnimalEvent)
                    {
                        if (owner.getUniqueId().equals(((InitialAnimalEvent) m_animalEventData[i]).getOwner().getUniqueId()))
                        {
                            // nothing to do here.
                        }
                    }
                    else if (m_animalEventData[i] instanceof SaleEvent)
                    {
                        SaleEvent event = (SaleEvent) m_animalEventData[i];

                        // if purchased by the owner add purchase price.
                        if (event.getBuyer() != null && event.getBuyer().getUniqueId().equals(ownerID))
                        {
                            retVal += RanchCalculator.getDoubleFromString(event.getSalePrice());
                        }

                        // if any costs assigned to owner, add costs.
                        if (event.getCostOwner() != null)
                        {
                            retVal += RanchCalculator.getDoubleFromString(event.getSaleCost());
                        }
                    }
                    else if (m_animalEventData[i] instanceof AIAnimalEvent)
                    {
                        AIAnimalEvent event = (AIAnimalEvent) m_animalEventData[i];

                        // incur AI costs if a cost owner is set.
                        if (event.getCostOwner() != null)
                        {
                            retVal += RanchCalculator.getDoubleFromString(event.getAICost());
                        }
                    }
                    else if (m_animalEventData[i] instanceof EmbryoTransplantEvent)
                    {
                        EmbryoTransplantEvent event = (EmbryoTransplantEvent) m_animalEventData[i];

                        // incur expenses if a cost owner is set.
                        if (event.getCostOwner() != null)
                        {
                            retVal += RanchCalculator.getDoubleFromString(event.getTransplantCost());
                        }
                    }
                    else if (m_animalEventData[i] instanceof CustomAnimalEvent)
                    {
                        CustomAnimalEvent event = (CustomAnimalEvent) m_animalEventData[i];

                        // incur expenses if a cost owner is set.
                        if (event.getCostOwner() != null)
                        {
                            retVal += RanchCalculator.getDoubleFromString(event.getCost());
                        }
                    }
                    else if (m_animalEventData[i] instanceof TreatAnimalEvent)
                    {
                        TreatAnimalEvent event = (TreatAnimalEvent) m_animalEventData[i];

                        // incur expenses if a cost owner is set.
                        if (event.getCostOwner() != null)
                        {
                            retVal += RanchCalculator.getDoubleFromString(event.getTreatmentCost());
                        }
                    }
                    else if (m_animalEventData[i] instanceof ShearAnimalEvent)
                    {
                        ShearAnimalEvent event = (ShearAnimalEvent) m_animalEventData[i];

                        // incur expenses if a cost owner is set.
                        if (event.getCostOwner() != null)
                        {
                            retVal += RanchCalculator.getDoubleFromString(event.getShearCost());
                        }
                    }
                    else if (m_animalEventData[i] instanceof ScoreAnimalEvent)
                    {
                        ScoreAnimalEvent event = (ScoreAnimalEvent) m_animalEventData[i];

                        // incur expenses if a cost owner is set.
                        if (event.getCostOwner() != null)
                        {
                            retVal += RanchCalculator.getDoubleFromString(event.getScoreCost());
                        }
                    }
                    else if (m_animalEventData[i] instanceof ShowAnimalEvent)
                    {
                        ShowAnimalEvent event = (ShowAnimalEvent) m_animalEventData[i];

                        // incur expenses if a cost owner is set.
                        if (event.getCostOwner() != null)
                        {
                            retVal += RanchCalculator.getDoubleFromString(event.getShowCost());
                        }
                    }
                    else if (m_animalEventData[i] instanceof WeighAnimalEvent)
                    {
                        WeighAnimalEvent event = (WeighAnimalEvent) m_animalEventData[i];

                        // incur expenses if a cost owner is set.
                        if (event.getCostOwner() != null)
                        {
                            retVal += RanchCalculator.getDoubleFromString(event.getWeighCost());
                        }
                    }
                    else if (m_animalEventData[i] instanceof PregCheckAnimalEvent)
                    {
                        PregCheckAnimalEvent event = (PregCheckAnimalEvent) m_animalEventData[i];

                        // incur expenses if a cost owner is set.
                        if (event.getCostOwner() != null)
                        {
                            retVal += RanchCalculator.getDoubleFromString(event.getTestCost());
                        }
                    }
                }
            }

            // include optional feed stuff.
            if (inputAndFeed)
            {
                // get costs relative to feed events (based on resident information)
                FeedSummary[] feedSummary = LocationEntityTypeManager.getFeedingHistoryForAnimal(m_uniqueId, "CamelidAnimalCategory");
                // Feed costs come from two sources: location feeding history and the feed events
                // stored on the animal. The same date rule applies to both. A cost that does not
                // parse is skipped without stopping the total.
                for (int i = 0; i < feedSummary.length; i++)
                {
                    if (feedSummary[i].getDate().getYear() <= year && feedSummary[i].getDate().isOnOrBefore(today))
                        retVal += feedSummary[i].getCost();
                }

                // get costs relative to feed events (based on events)
                for (int i = 0; i < m_feedEvents.length; i++)
                {
                    if (m_feedEvents[i].getEventDate().getYear() <= year && m_feedEvents[i].getEventDate().isOnOrBefore(today))
                    {
                        try
                        {
                            retVal += Double.parseDouble(m_feedEvents[i].getCost());
                        }
                        catch (Throwable exc)
                        {// drop
                        }
                    }
                }
            }

            // done - return total.
            return retVal;
        }
        catch (Throwable exc)
        {
            LogService.error(this, exc, "error calculating expenses relative to owner.");
            return 0.0f;
        }
    }

    /**
     * @return other income associated with the animal - any prize money associated with animal show events
     * where the owner paid for the event.
     */
    public double getOtherIncomeRelativeToOwner(Owner owner, int year)
    {
        // Prize money counts only when this owner paid for the show. Unlike the expense total,
        // show events dated after today are included.
        try
        {
            String ownerID = owner.getUniqueId();
            double retVal = 0.0f;

            // sanity check
            if (getBirthDate().getYear() > year)
                return retVal;

            // get prize money for show events with cost owner paying including prize money
            for (int i = 0; i < m_animalEventData.length; i++)
            {
                if (m_animalEventData[i].getEventDate().getYear() <= year)
                {
                    if (m_animalEventData[i] instanceof ShowAnimalEvent)
                    {
                        ShowAnimalEvent event = (ShowAnimalEvent) m_animalEventData[i];

                        // if the owner paid for the showing expenses, add prize money.
                        if (event.getCostOwner() != null &&
                                event.getCostOwner().getUniqueId().equals(ownerID))
                        {
                            retVal += RanchCalculator.getDoubleFromString(event.getPrizeMoney());
                        }
                    }
                }
            }

            // done - return total.
            return retVal;
        }
        catch (Throwable exc)
        {
            LogService.error(this, exc, "error calculating expenses relative to owner.");
            return 0.0f;
        }
    }

    /**
     * @return returns total camelid expenses relative to the owner passed. Also takes
     * (optional)feed into account based on animal resident information.
     */
    public double getExpensesRelativeToOwner(Owner owner, Date startDate, Date endDate, boolean inputAndFeed)
    {
        // The same rules as the yearly version, but events are kept only if they fall within the
        // inclusive start-to-end range. Here future events inside the range are also counted.
        try
        {
            String ownerID = owner.getUniqueId();
            Date today = RanchCalculator.calendarToDate(new GregorianCalendar());
            double retVal = 0.0f;

            // sanity check
            if (getBirthDate().getYear() > endDate.getYear())
                return retVal;

            // get costs resulting from buying/selling stock or initial animals. Also get scheduled event costs.
            for (int i = 0; i < m_animalEventData.length; i++)
            {
                // only get events that are within the start and end dates.
                if (m_animalEventData[i].getEventDate().isOnOrAfter(startDate) &&
                        m_animalEventData[i].getEventDate().isOnOrBefore(endDate))
                {
                    if (m_animalEventData[i] instanceof InitialAnimalEvent)
                    {
                        if (owner.getUniqueId().equals(((InitialAnimalEvent) m_animalEventData[i]).getOwner().getUniqueId()))
                        {
                            // nothing to do here.
                        }
                    }
                    else if (m_animalEventData[i] instanceof SaleEvent)
                    {
                        SaleEvent event = (SaleEvent) m_animalEventData[i];

                        // if purchased by the owner add purchase price.
                        if (event.getBuyer() != null && event.getBuyer().getUniqueId().equals(ownerID))
                        {
                            retVal += RanchCalculator.getDoubleFromString(event.getSalePrice());
                        }

                        // if any costs assigned to owner, add costs.
                        if (event.getCostOwner() != null)
                        {
                            retVal += RanchCalculator.getDoubleFromString(event.getSaleCost());
                        }
                    }
                    else if (m_animalEventData[i] instanceof AIAnimalEvent)
                    {
                        AIAnimalEvent event = (AIAnimalEvent) m_animalEventData[i];

                        // incur AI costs if a cost owner is set.
                        if (event.getCostOwner() != null)
                        {
                            retVal += RanchCalculator.getDoubleFromString(event.getAICost());
                        }
                    }
                    else if (m_animalEventData[i] instanceof EmbryoTransplantEvent)
                    {
                        EmbryoTransplantEvent event = (EmbryoTransplantEvent) m_animalEventData[i];

                        // incur expenses if a cost owner is set.
                        if (event.getCostOwner() != null)
                        {
                            retVal += RanchCalculator.getDoubleFromString(event.getTransplantCost());
                        }
                    }
                    else if (m_animalEventData[i] instanceof CustomAnimalEvent)
                    {
                        CustomAnimalEvent event = (CustomAnimalEvent) m_animalEventData[i];

                        // incur expenses if a cost owner is set.
                        if (event.getCostOwner() != null)
                        {
                            retVal += RanchCalculator.getDoubleFromString(event.getCost());
                        }
                    }
                    else if (m_animalEventData[i] instanceof TreatAnimalEvent)
                    {
                        TreatAnimalEvent event = (TreatAnimalEvent) m_animalEventData[i];

                        // incur expenses if a cost owner is set.
                        if (event.getCostOwner() != null)
                        {
                            retVal += RanchCalculator.getDoubleFromString(event.getTreatmentCost());
                        }
                    }
                    else if (m_animalEventData[i] instanceof ShearAnimalEvent)
                    {
                        ShearAnimalEvent event = (ShearAnimalEvent) m_animalEventData[i];

                        // incur expenses if a cost owner is set.
                        if (event.getCostOwner() != null)
                        {
                            retVal += RanchCalculator.getDoubleFromString(event.getShearCost());
                        }
                    }
                    else if (m_animalEventData[i] instanceof ScoreAnimalEvent)
                    {
                        ScoreAnimalEvent event = (ScoreAnimalEvent) m_animalEventData[i];

                        // incur expenses if a cost owner is set.
                        if (event.getCostOwner() != null)
                        {
                            retVal += RanchCalculator.getDoubleFromString(event.getScoreCost());
                        }
                    }
                    else if (m_animalEventData[i] instanceof WeighAnimalEvent)
                    {
                        WeighAnimalEvent event = (WeighAnimalEvent) m_animalEventData[i];

                        // incur expenses if a cost owner is set.
                        if (event.getCostOwner() != null)
                        {
                            retVal += RanchCalculator.getDoubleFromString(event.getWeighCost());
                        }
                    }
                    else if (m_animalEventData[i] instanceof PregCheckAnimalEvent)
                    {
                        PregCheckAnimalEvent event = (PregCheckAnimalEvent) m_animalEventData[i];

                        // incur expenses if a cost owner is set.
                        if (event.getCostOwner() != null)
                        {
                            retVal += RanchCalculator.getDoubleFromString(event.getTestCost());
                        }
                    }
                }
            }

            // include optional feed stuff.
            if (inputAndFeed)
            {
                // get costs relative to feed events (based on resident information)
                FeedSummary[] feedSummary = LocationEntityTypeManager.getFeedingHistoryForAnimal(m_uniqueId, "CamelidAnimalCategory");
                for (int i = 0; i < feedSummary.length; i++)
                {
                    if (feedSummary[i].getDate().isOnOrAfter(startDate) && feedSummary[i].getDate().isOnOrBefore(endDate))
                        retVal += feedSummary[i].getCost();
                }

                // get costs relative to feed events (based on events)
                for (int i = 0; i < m_feedEvents.length; i++)
                {
                    if (m_feedEvents[i].getEventDate().isOnOrAfter(startDate) && m_feedEvents[i].getEventDate().isOnOrBefore(endDate))
                    {
                        try
                        {
                            retVal += Double.parseDouble(m_feedEvents[i].getCost());
                        }
                        catch (Throwable exc)
                        {// drop
                        }
                    }
                }
            }

            // done - return total.
            return retVal;
        }
        catch (Throwable exc)
        {
            LogService.error(this, exc, "error calculating expenses relative to owner.");
            return 0.0f;
        }
    }

    /**
     * @return total inputs relative to owner for the entire animal life.
     */
    public double getTotalInputsRelativeToOwner(Owner owner)
    {
        // Passing Integer.MAX_VALUE for the year makes the year filter accept every event, so the
        // animal's whole life is covered, but only up to today.
        return getExpensesRelativeToOwner(owner, Integer.MAX_VALUE, true);
    }

    /**
     * @return total inputs relative to owner for the passed time frame.
     */
    public double getTotalInputsRelativeToOwner(Owner owner, Date startDate, Date endDate)
    {
        return getExpensesRelativeToOwner(owner, startDate, endDate, true);
    }

    /**
     * @return method returns feed summary information for the animal.
     */
    public FeedSummary[] getFeedSummary()
    {
        // Each stored feed event is wrapped one-to-one in a summary, in the same order.
        FeedSummary[] retVal = new FeedSummary[m_feedEvents.length];

        for (int i = 0; i < m_feedEvents.length; i++)
        {
            retVal[i] = new CamelidFeedSummary(m_feedEvents[i]);
        }
        return retVal;
    }

    /**
     * Adds a list of events to feed data
     */
    public void addFeedEvents(FeedApplicationEvent[] events)
    {
        // The new events are appended after the existing ones without sorting or removing
        // duplicates.
        var oldEventData = m_feedEvents;
        m_feedEvents = new FeedApplicationEvent[oldEventData.length + events.length];

        for (int i = 0; i < oldEventData.length + events.length; i++)
        {
            if (i < oldEventData.length)
                m_feedEvents[i] = oldEventData[i];
            else
                m_feedEvents[i] = events[i - oldEventData.length];
        }

        m_isDirty = true;
    }

    /**
     * Removes all feeding events matching the passed year, month, type and units.
     */
    public void removeFeedEvents(int year, int month, String type, String units)
    {
        // Keeps every event that differs in year, month, type or units from the given values, and
        // removes all that match. The dirty flag is set even when nothing was removed.
        var eventVector = new Vector<FeedApplicationEvent>(m_feedEvents.length, 2);
        for (int i = 0; i < m_feedEvents.length; i++)
        {
            if (m_feedEvents[i].getEventDate().getYear() != year ||
                    m_feedEvents[i].getEventDate().getMonth() != month ||
                    !m_feedEvents[i].getFeedType().equals(type) ||
                    !m_feedEvents[i].getFeedUnits().equals(units))
            {
                eventVector.add(m_feedEvents[i]);
            }
        }

        m_feedEvents = new FeedApplicationEvent[eventVector.size()];
        eventVector.copyInto(m_feedEvents);
        m_isDirty = true;
    }

    /**
     * Removes all feeding events matching the passed date, type and units.
     */
    public void removeFeedEvents(Date date, String type, String units)
    {
        var eventVector = new Vector<FeedApplicationEvent>(m_feedEvents.length, 2);
        for (int i = 0; i < m_feedEvents.length; i++)
        {
            if (!m_feedEvents[i].getEventDate().equals(date) ||
                    !m_feedEvents[i].getFeedType().equals(type) ||
                    !m_feedEvents[i].getFeedUnits().equals(units))
            {
                eventVector.add(m_feedEvents[i]);
            }
        }

        m_feedEvents = new FeedApplicationEvent[eventVector.size()];
        eventVector.copyInto(m_feedEvents);
        m_isDirty = true;
    }

    /**
     * Returns the date an animal was sold given a passed owner.
     */
    public Date getSaleDateRelativeToOwner(Owner owner)
    {
        Date retVal = null;
        SellAnimalEvent lastSellEvent = null;
        for (int i = 0; i < m_animalEventData.length; i++)
        {
            // Only sell events whose seller is this owner can become the result, and the latest
            // such event wins. This throws if a sell event has no seller.
            if (m_animalEventData[i] instanceof SellAnimalEvent &&
                    (lastSellEvent == null || m_animalEventData[i].getEventDate().isAfter(lastSellEvent.getEventDate())))
            {
                // get last sell event for the owner
                if (((SellAnimalEvent) m_animalEventData[i]).getSeller().getUniqueId().equals(owner.getUniqueId()))
                {
                    lastSellEvent = (SellAnimalEvent) m_animalEventData[i];
                }
            }
        }

        if (lastSellEvent != null)
        {
            retVal = lastSellEvent.getEventDate();
        }

        return retVal;
    }

    /**
     * Returns the price an animal was sold for given a passed owner.
     */
    public double getSalePriceRelativeToOwner(Owner owner)
    {
        // The result is -1.0 when this owner never sold the animal.
        double retVal = -1.0f;
        SellAnimalEvent lastSellEvent = null;
        for (int i = 0; i < m_animalEventData.length; i++)
        {
            if (m_animalEventData[i] instanceof SellAnimalEvent &&
                    (lastSellEvent == null || m_animalEventData[i].getEventDate().isAfter(lastSellEvent.getEventDate())))
            {
                // get last sell event for the owner
                if (((SellAnimalEvent) m_animalEventData[i]).getSeller().getUniqueId().equals(owner.getUniqueId()))
                {
                    lastSellEvent = (SellAnimalEvent) m_animalEventData[i];
                }
            }
        }

        if (lastSellEvent != null)
        {
            retVal = RanchCalculator.getDoubleFromString(lastSellEvent.getSalePrice());
        }

        return retVal;
    }

    /**
     * Returns the weight an animal was sold at given a passed owner.
     */
    public double getSaleWeightRelativeToOwner(Owner owner)
    {
        double retVal = -1.0f;
        SellAnimalEvent lastSellEvent = null;
        for (int i = 0; i < m_animalEventData.length; i++)
        {
            if (m_animalEventData[i] instanceof SellAnimalEvent &&
                    (lastSellEvent == null || m_animalEventData[i].getEventDate().isAfter(lastSellEvent.getEventDate())))
            {
                // get last sell event for the owner
                if (((SellAnimalEvent) m_animalEventData[i]).getSeller().getUniqueId().equals(owner.getUniqueId()))
                {
                    lastSellEvent = (SellAnimalEvent) m_animalEventData[i];
                }
            }
        }

        if (lastSellEvent != null)
        {
            retVal = RanchCalculator.getDoubleFromString(lastSellEvent.getSaleWeight());
        }

        return retVal;
    }

    /**
     * Returns the last weight the animal was at for the given owner. Not the same
     * as getSaleWeightRelativeToOwner since the last recorded weight could actually
     * be before the weaning weight.
     */
    public double getLastNonSaleWeight(Owner owner)
    {
        // The weaning and yearling weights are skipped when they equal the sale weight, so a value
        // recorded at the sale is not reported as the last weight before sale. Among sale events,
        // only purchases made by this owner count.
        double retWeight = -1.0;
        double soldWeight = getSaleWeightRelativeToOwner(owner);

        Date latestDate = getBirthDate();
        if (!m_birthWeight.trim().equals(""))
            retWeight = RanchCalculator.getDoubleFromString(m_birthWeight);

        if (!m_weaningWeight.trim().equals("") && soldWeight != RanchCalculator.getDoubleFromString(m_weaningWeight))
        {
            latestDate = m_weaningDate;
            retWeight = RanchCalculator.getDoubleFromString(m_weaningWeight);
        }

        if (!m_yearlingWeight.trim().equals("") && soldWeight != RanchCalculator.getDoubleFromString(m_yearlingWeight))
        {
            latestDate = m_yearlingDate;
            retWeight = RanchCalculator.getDoubleFromString(m_yearlingWeight);
        }

        for (int i = 0; i < m_animalEventData.length; i++)
        {
            if (m_animalEventData[i].getEventDate().isAfter(latestDate))
            {
                if (m_animalEventData[i] instanceof SaleEvent &&
                        ((SaleEvent) m_animalEventData[i]).getBuyer().getUniqueId().equals(owner.getUniqueId()) &&
                        !((SaleEvent) m_animalEventData[i]).getSaleWeight().trim().equals(""))
                {
                    latestDate = m_animalEventData[i].getEventDate();
                    retWeight = RanchCalculator.getDoubleFromString(((SaleEvent) m_animalEventData[i]).getSaleWeight());
                }

                if (m_animalEventData[i] instanceof ScoreAnimalEvent &&
                        !((ScoreAnimalEvent) m_animalEventData[i]).getAnimalWeight().trim().equals(""))
                {
                    latestDate = m_animalEventData[i].getEventDate();
                    retWeight = RanchCalculator.getDoubleFromString(((ScoreAnimalEvent) m_animalEventData[i]).getAnimalWeight());
                }
                if (m_animalEventData[i] instanceof WeighAnimalEvent &&
                        !((WeighAnimalEvent) m_animalEventData[i]).getAnimalWeight().trim().equals(""))
                {
                    latestDate = m_animalEventData[i].getEventDate();
                    retWeight = RanchCalculator.getDoubleFromString(((WeighAnimalEvent) m_animalEventData[i]).getAnimalWeight());
                }
            }
        }

        return retWeight;
    }

    /**
     * Returns the last date the animal was at for the given owner. Not the same
     * as getSaleDate since the last recorded weight could actually
     * be before the weaning weight.
     */
    public Date getLastNonSaleDate(Owner owner)
    {
        // This must pick dates by the same rules as getLastNonSaleWeight.
        double soldWeight = getSaleWeightRelativeToOwner(owner);
        Date latestDate = getBirthDate();

        if (!m_weaningWeight.trim().equals("") && soldWeight != RanchCalculator.getDoubleFromString(m_weaningWeight))
        {
            latestDate = m_weaningDate;
        }

        if (!m_yearlingWeight.trim().equals("") && soldWeight != RanchCalculator.getDoubleFromString(m_yearlingWeight))
        {
            latestDate = m_yearlingDate;
        }


        for (int i = 0; i < m_animalEventData.length; i++)
        {
            if (m_animalEventData[i].getEventDate().isAfter(latestDate))
            {
                if (m_animalEventData[i] instanceof SaleEvent &&
                        ((SaleEvent) m_animalEventData[i]).getBuyer().getUniqueId().equals(owner.getUniqueId()) &&
                        !((SaleEvent) m_animalEventData[i]).getSaleWeight().trim().equals(""))
                {
                    latestDate = m_animalEventData[i].getEventDate();
                }

                if (m_animalEventData[i] instanceof ScoreAnimalEvent &&
                        !((ScoreAnimalEvent) m_animalEventData[i]).getAnimalWeight().trim().equals(""))
                {
                    latestDate = m_animalEventData[i].getEventDate();
                }
                if (m_animalEventData[i] instanceof WeighAnimalEvent &&
                        !((WeighAnimalEvent) m_animalEventData[i]).getAnimalWeight().trim().equals(""))
                {
                    latestDate = m_animalEventData[i].getEventDate();
                }
            }
        }

        return latestDate;
    }

    /**
     * @return sire exposure information
     */
    public SireExposureData getSireExposureData(int year)
    {
        // Sire exposure for a year is found by shifting that calendar year back by one gestation
        // period. For example, with a gestation of 345 days, a due date in the year 2021 means
        // exposure between about 21 January 2020 and 20 January 2021. This throws if no breed is
        // set.
        int gestationPeriod = getBreed().getGestationPeriod();
        Date startDate = new Date();
        startDate.setDay(1);
        startDate.setMonth(1);
        startDate.setYear(year);

        // make start date actually one gestation period before to find all start dates.
        GregorianCalendar calendar = RanchCalculator.dateToCalendar(startDate);
        calendar.add(GregorianCalendar.DAY_OF_YEAR, gestationPeriod * -1);
        startDate = RanchCalculator.calendarToDate(calendar);

        Date endDate = new Date();
        endDate.setDay(31);
        endDate.setMonth(12);
        endDate.setYear(year);

        calendar = RanchCalculator.dateToCalendar(endDate);
        calendar.add(GregorianCalendar.DAY_OF_YEAR, gestationPeriod * -1);
        endDate = RanchCalculator.calendarToDate(calendar);

        SireExposureData retVal = new SireExposureData();
        retVal.targetAnimal = this;

        // get sire usage resident information
        Resident[] animalRes = LocationEntityTypeManager.getResidentHistoryForAnimal(m_uniqueId, "CamelidAnimalCategory");
        for (int i = 0; i < animalRes.length; i++)
        {
            // check to make sure resident is in the correct time period.
            if (animalRes[i].getEndDate().getYear() != 0 && !animalRes[i].getEndDate().isOnOrAfter(startDate))
                continue;
            if (!animalRes[i].getStartDate().isOnOrBefore(endDate))
                continue;

            // make sure animal is resident of an animal location
            Resident[] sireRes = animalRes[i].getSireExposure();
            if (sireRes.length > 0)
            {
                for (int j = 0; j < sireRes.length; j++)
                {
                    // check to make sure resident is in the correct time period.
                    if (sireRes[j].getEndDate().getYear() != 0 && !sireRes[j].getEndDate().isOnOrAfter(startDate))
                        continue;
                    if (!sireRes[j].getStartDate().isOnOrBefore(endDate))
                        continue;

                    // add gestation period to the later start date
                    Date dueDateStart = null;
                    // The earliest due date is one gestation period after the later of the two
                    // start dates, because exposure only begins once the dam and the sire share a
                    // location.
                    if (animalRes[i].getStartDate().isAfter(sireRes[j].getStartDate()))
                    {
                        dueDateStart = RanchCalculator.addDays(gestationPeriod, animalRes[i].getStartDate());
                    }
                    else
                    {
                        dueDateStart = RanchCalculator.addDays(gestationPeriod, sireRes[j].getStartDate());
                    }

                    // add gestation period based on ending conditions.
                    if (sireRes[j].getEndDate().getYear() == 0 && animalRes[i].getEndDate().getYear() == 0)
                    {
                        // residents are open-ended, clear the endDate to 0 to signify open ended.
                        retVal.endDate.setDay(1);
                        retVal.endDate.setMonth(1);
                        retVal.endDate.setYear(0);
                    }
                    else if (sireRes[j].getEndDate().getYear() == 0 && animalRes[i].getEndDate().getYear() != 0)
                    {
                        // sire res open-ended but animal res finite
                        Date dueDateEnd = RanchCalculator.addDays(gestationPeriod, animalRes[i].getEndDate());
                        if (retVal.endDate.isBefore(dueDateEnd))
                        {
                            retVal.endDate = dueDateEnd;
                        }
                    }
                    else if (sireRes[j].getEndDate().isAfter(animalRes[i].getEndDate()) && animalRes[i].getEndDate().getYear() != 0)
                    {
                        // animal res end date is earlier than the sire res date
                        Date dueDateEnd = RanchCalculator.addDays(gestationPeriod, animalRes[i].getEndDate());
                        if (retVal.endDate.isBefore(dueDateEnd))
                        {
                            retVal.endDate = dueDateEnd;
                        }
                    }
                    else
                    {
                        // the sire res is finite and ends first.
                        Date dueDateEnd = RanchCalculator.addDays(gestationPeriod, sireRes[j].getEndDate());
                        if (retVal.endDate.isBefore(dueDateEnd))
                        {
                            retVal.endDate = dueDateEnd;
                        }
                    }

                    // The earliest start found across all overlaps is kept. Year 0 on the start
                    // date means nothing has been found yet.
                    if (retVal.startDate.getYear() == 0 || retVal.startDate.isAfter(dueDateStart))
                    {
                        retVal.startDate = dueDateStart;
                    }

                    // make sure sire found is not already in the list
                    AnimalType sire = sireRes[j].getAnimal();
                    boolean foundSire = false;
                    for (int k = 0; k < retVal.sires.size(); k++)
                    {
                        if (sire.getUniqueId().equals(((AnimalType) retVal.sires.get(k)).getUniqueId()))
                        {
                            foundSire = true;
                            break;
                        }
                    }
                    if (!foundSire)
                        retVal.sires.add(sire);
                }
            }
        }

        return retVal;
    }

    /**
     * @return the location of this camelid at the passed date.
     * It can be null.
     */
    public ResidentID getCurrentLocation(Date date)
    {
        // get resident records for the camelid.
        Resident[] histRes = LocationEntityTypeManager.getResidentHistoryForAnimal(m_uniqueId, "CamelidAnimalCategory");

        // loop through resident events and find the current location.
        for (int i = 0; i < histRes.length; i++)
        {
            // A residency covers the date when it starts on or before it and has either an open
            // end or an end after it. On the end date itself, the animal is no longer at that
            // location. The first match in history order is returned.
            if (!histRes[i].getStartDate().isOnOrBefore(date))
                continue;
            if (histRes[i].getEndDate().getYear() != 0 && !histRes[i].getEndDate().isAfter(date))
                continue;

            // this is the right resident - return the current location
            return histRes[i].getCurrentLocation();
        }

        return null;
    }

    /**
     * This is the weaning-period counterpart of getAdjustedYearlingWeight, and it fails to "N/A"
     * in the same way.
     */
    public String getAdjustedWeaningWeight()
    {
        try
        {
            Date birthDate = getBirthDate();
            Date weighDate = getWeaningDate();
            double birthWeight = Double.parseDouble(getBirthWeight());
            double weighWeight = Double.parseDouble(getWeaningWeight());

            double adjWeight200D = RanchCalculator.getAdjustedWeight(getBreed().getWeaningPeriod(),
                                                                      birthWeight, birthDate,
                                                                      weighWeight, weighDate);
            DecimalFormat format = new DecimalFormat();
            format.setMaximumFractionDigits(2);
            format.setMinimumFractionDigits(2);

            return format.format(adjWeight200D);
        }
        catch (Throwable exc)
        {
            return "N/A";
        }
    }

    /**
     * This is the weaning-period counterpart of getYearlingADG. The gain is measured to birthDate
     * plus the weaning period.
     */
    public String getWeaningADG()
    {
        try
        {
            Date birthDate = getBirthDate();
            Date weighDate = getWeaningDate();
            double birthWeight = Double.parseDouble(getBirthWeight());
            double weighWeight = Double.parseDouble(getWeaningWeight());

            double adjWeight200D = RanchCalculator.getAdjustedWeight(getBreed().getWeaningPeriod(),
                                                                      birthWeight, birthDate,
                                                                      weighWeight, weighDate);

            Date weighDate200D = RanchCalculator.addDays(getBreed().getWeaningPeriod(), birthDate);
            double adg = RanchCalculator.getAverageDailyGain(birthWeight, birthDate, adjWeight200D, weighDate200D);

            DecimalFormat format = new DecimalFormat();
            format.setMaximumFractionDigits(3);
            format.setMinimumFractionDigits(3);

            return format.format(adg);
        }
        catch (Throwable exc)
        {
            return "N/A";
        }
    }

    /**
     * @return the earliest sell event, or null if there is none.
     */
    public SellAnimalEvent getFirstSellEvent()
    {
        Date minDate = null;
        SellAnimalEvent retVal = null;

        for (int i = 0; i < m_animalEventData.length; i++)
        {
            if (m_animalEventData[i] instanceof SellAnimalEvent)
            {
                // Of several sell events on the earliest date, the first one in the array is kept.
                if (minDate == null)
                {
                    retVal = (SellAnimalEvent) m_animalEventData[i];
                    minDate = m_animalEventData[i].getEventDate();
                }
                else if (m_animalEventData[i].getEventDate().isBefore(minDate))
                {
                    retVal = (SellAnimalEvent) m_animalEventData[i];
                    minDate = m_animalEventData[i].getEventDate();
                }
            }
        }

        return retVal;
    }

    /**
     * @return the sire unique ID
     */
    @Override
    public String getSireId()
    {
        return m_sireId;
    }

    /**
     * @return the dam unique ID
     */
    @Override
    public String getDamId()
    {
        return m_damId;
    }

    @Override
    public int getDaysToAdult()
    {
        return 365;
    }

    /**
     * @return the offspring for the passed year.
     */
    @Override
    public AnimalType[] getOffspringForYear(int year)
    {
        // get offspring information
        DataCategory category = RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory");
        // The offspring index maps a parent ID to a list of child IDs. A child that fails to load
        // is logged and skipped, so the result may be shorter than the index.
        Vector childrenIDs = (Vector) ((CamelidAnimalTypeManager) category.getEntityTypeManager()).getOffspringIndex().get(m_uniqueId);

        Vector result = new Vector();
        if (childrenIDs != null)
        {
            for (int n = 0; n < childrenIDs.size(); n++)
            {
                // look up and make sure date matches
                try
                {
                    String id = (String) childrenIDs.get(n);
                    CamelidAnimal child = (CamelidAnimal) category.loadEntity(id);
                    if (child.getBirthDate().getYear() == year)
                    {
                        result.add(child);
                    }
                }
                catch (Throwable exc)
                {
                    LogService.error(this, exc, "Error loading offspring for CamelidAnimal.");
                }
            }
        }

        AnimalType[] retChildren = new AnimalType[result.size()];
        result.copyInto(retChildren);

        return retChildren;
    }

    /**
     * @return the offspring born on or before the date that aren't adults yet.
     */
    public AnimalType[] getOffspringForDate(Date date)
    {
        // get offspring information
        DataCategory category = RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory");
        Vector childrenIDs = (Vector) ((CamelidAnimalTypeManager) category.getEntityTypeManager()).getOffspringIndex().get(m_uniqueId);

        Vector result = new Vector();
        if (childrenIDs != null)
        {
            for (int n = 0; n < childrenIDs.size(); n++)
            {
                // look up and make sure date matches
                try
                {
                    String id = (String) childrenIDs.get(n);
                    CamelidAnimal child = (CamelidAnimal) category.loadEntity(id);
                    // The result holds only children already born by the date and not yet adult on
                    // it.
                    if (child.getBirthDate().isOnOrBefore(date) && !child.isAdult(date))
                    {
                        result.add(child);
                    }
                }
                catch (Throwable exc)
                {
                    LogService.error(this, exc, "Error loading offspring for CamelidAnimal.");
                }
            }
        }

        AnimalType[] retChildren = new AnimalType[result.size()];
        result.copyInto(retChildren);

        return retChildren;
    }

    /**
     * @return a pedigree panel for camelids
     */
    @Override
    public GenericPedigreePanel createGenericPedigreePanel()
    {
        return new PedigreePanel();
    }

    /**
     * @return the root inbreeding result node for the passed dams and sires.
     */
    @Override
    public InbreedResultNode getRootInbredResultNode(AnimalType[] damList, AnimalType[] sireList, boolean
            discardEmptyNodes)
    {
        // Any failure produces an empty root node rather than an exception.
        try
        {
            String[] damIDs = new String[damList.length];
            for (int i = 0; i < damList.length; i++)
            {
                damIDs[i] = damList[i].getUniqueId();
            }

            String[] sireIDs = new String[sireList.length];
            for (int i = 0; i < sireList.length; i++)
            {
                sireIDs[i] = sireList[i].getUniqueId();
            }

            return new RootResultNode(damIDs, sireIDs, discardEmptyNodes);
        }
        catch (Throwable exc)
        {
            LogService.error(this, exc, "Error creating InbreedResultNode.");
            return new RootResultNode();
        }
    }

    /**
     * @param value sets the passed owner - this method is used when validating in the UI.
     */
    public void setTempOwner(String value)
    {
        m_tempOwner = value;
    }

    /**
     * @return the owner to be used in validation on the UI.
     */
    public String getTempOwner()
    {
        return m_tempOwner;
    }

    /**
     * @return note mask for the passed year; always empty for this version.
     */
    public String getNoteMask(int year)
    {
        return "";
    }

    /**
     * @return the performance data relative to the owner.
     */
    public AnimalPerformanceData getPerformanceData(Owner owner, int year)
    {
        // Totals this animal's results for the owner, then adds each offspring born in or before
        // the year.
        AnimalPerformanceData retVal = new AnimalPerformanceData();
        retVal.animalID = m_uniqueId;

        // add current expenses
        retVal.totalExpenses += getExpensesRelativeToOwner(owner, year);

        // add current sales
        retVal.totalSales += getSalesRelativeToOwner(owner, year) + getOtherIncomeRelativeToOwner(owner, year);

        // calculate performance information based on children of this animal.
        String[] children = CamelidAnimalTypeManager.getChildrenFor(m_uniqueId);
        retVal.totalOffspring = children.length;

        for (int i = 0; i < children.length; i++)
        {
            CamelidAnimal child = (CamelidAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").loadEntity(children[i]);
            if (child.getBirthDate().getYear() != 0 && child.getBirthDate().getYear() <= year)
            {
                // For a child not of gender 2, expenses and other income are capped at the year
                // after its birth when that is earlier than the requested year. For example, born
                // 2018 with a requested year of 2021, costs run up to 2019. Sales always use the
                // requested year.
                int optionalYear = 1;
                if (child.getGender() != 2 && child.getBirthDate().getYear() + 1 < year)
                    optionalYear = child.getBirthDate().getYear() + 1;
                else
                    optionalYear = year;

                // add sales for the child
                double childSales = child.getSalesRelativeToOwner(owner, year);
                // This uses the two-argument expense method, which ignores feed and does not apply
                // the today limit.
                retVal.totalExpenses += child.getExpensesRelativeToOwner(owner, optionalYear);

                // Only children with positive sales add to the sales count and the weight
                // statistics.
                if (childSales > 0.0)
                {
                    retVal.totalSales += childSales;
                    retVal.totalSalesCount++;
                    child.getSaleWeightStats(retVal, owner, year);
                }
                retVal.totalSales += child.getOtherIncomeRelativeToOwner(owner, optionalYear);

                // check to see if child is still in the owner's herd.
                if (child.isInOwnersHerdForYear(owner, year))
                    retVal.offspringInHerd++;

                // check if this child was an unassisted birth
                if (child.getBirthEase().equals(UIConstants.loadString("S_UNASSISTED")))
                    retVal.unassistedBirths++;
            }
        }

        return retVal;
    }

    /**
     * @return the profit relative to the owner for the passed year.
     */
    public double getProfitRelativeToOwner(Owner owner, int year)
    {
        // Profit includes feed costs, unlike the expense figures in getPerformanceData.
        return getSalesRelativeToOwner(owner, year) + getOtherIncomeRelativeToOwner(owner, year) - getExpensesRelativeToOwner(owner, year, true);
    }

    /**
     * @return total expenses relative to the owner passed.
     */
    public double getExpensesRelativeToOwner(Owner owner, int year)
    {
        // This is the same as the feed-aware version but has no today limit: any event in or
        // before the year is counted, including future-dated ones.
        try
        {
            String ownerID = owner.getUniqueId();
            double retVal = 0.0f;

            // sanity check
            if (getBirthDate().getYear() > year)
                return retVal;

            // get costs resulting from buying/selling stock or initial animals. Also get scheduled event costs.
            for (int i = 0; i < m_animalEventData.length; i++)
            {
                // only get events that are on or before desired date
                if (m_animalEventData[i].getEventDate().getYear() <= year)
                {
                    if (m_animalEventData[i] instanceof InitialAnimalEvent)
                    {
                        if (owner.getUniqueId().equals(((InitialAnimalEvent) m_animalEventData[i]).getOwner().getUniqueId()))
                        {
                            // nothing to do here.
                        }
                    }
                    else if (m_animalEventData[i] instanceof SaleEvent)
                    {
                        SaleEvent event = (SaleEvent) m_animalEventData[i];

                        // if purchased by the owner add purchase price.
                        if (event.getBuyer() != null && event.getBuyer().getUniqueId().equals(ownerID))
                        {
                            retVal += RanchCalculator.getDoubleFromString(event.getSalePrice());
                        }

                        // if any costs assigned to owner, add costs.
                        if (event.getCostOwner() != null)
                        {
                            retVal += RanchCalculator.getDoubleFromString(event.getSaleCost());
                        }
                    }
                    else if (m_animalEventData[i] instanceof AIAnimalEvent)
                    {
                        AIAnimalEvent event = (AIAnimalEvent) m_animalEventData[i];

                        // incur AI costs if a cost owner is set.
                        if (event.getCostOwner() != null)
                        {
                            retVal += RanchCalculator.getDoubleFromString(event.getAICost());
                        }
                    }
                    else if (m_animalEventData[i] instanceof EmbryoTransplantEvent)
                    {
                        EmbryoTransplantEvent event = (EmbryoTransplantEvent) m_animalEventData[i];

                        // incur expenses if a cost owner is set.
                        if (event.getCostOwner() != null)
                        {
                            retVal += RanchCalculator.getDoubleFromString(event.getTransplantCost());
                        }
                    }
                    else if (m_animalEventData[i] instanceof CustomAnimalEvent)
                    {
                        CustomAnimalEvent event = (CustomAnimalEvent) m_animalEventData[i];

                        // incur expenses if a cost owner is set.
                        if (event.getCostOwner() != null)
                        {
                            retVal += RanchCalculator.getDoubleFromString(event.getCost());
                        }
                    }
                    else if (m_animalEventData[i] instanceof TreatAnimalEvent)
                    {
                        TreatAnimalEvent event = (TreatAnimalEvent) m_animalEventData[i];

                        // incur expenses if a cost owner is set.
                        if (event.getCostOwner() != null)
                        {
                            retVal += RanchCalculator.getDoubleFromString(event.getTreatmentCost());
                        }
                    }
                    else if (m_animalEventData[i] instanceof ShearAnimalEvent)
                    {
                        ShearAnimalEvent event = (ShearAnimalEvent) m_animalEventData[i];

                        // incur expenses if a cost owner is set.
                        if (event.getCostOwner() != null)
                        {
                            retVal += RanchCalculator.getDoubleFromString(event.getShearCost());
                        }
                    }
                    else if (m_animalEventData[i] instanceof ScoreAnimalEvent)
                    {
                        ScoreAnimalEvent event = (ScoreAnimalEvent) m_animalEventData[i];

                        // incur expenses if a cost owner is set.
                        if (event.getCostOwner() != null)
                        {
                            retVal += RanchCalculator.getDoubleFromString(event.getScoreCost());
                        }
                    }
                    else if (m_animalEventData[i] instanceof WeighAnimalEvent)
                    {
                        WeighAnimalEvent event = (WeighAnimalEvent) m_animalEventData[i];

                        // incur expenses if a cost owner is set.
                        if (event.getCostOwner() != null)
                        {
                            retVal += RanchCalculator.getDoubleFromString(event.getWeighCost());
                        }
                    }
                    else if (m_animalEventData[i] instanceof PregCheckAnimalEvent)
                    {
                        PregCheckAnimalEvent event = (PregCheckAnimalEvent) m_animalEventData[i];

                        // incur expenses if a cost owner is set.
                        if (event.getCostOwner() != null)
                        {
                            retVal += RanchCalculator.getDoubleFromString(event.getTestCost());
                        }
                    }
                }
            }

            // done - return total.
            return retVal;
        }
        catch (Throwable exc)
        {
            LogService.error(this, exc, "error calculating expenses relative to owner.");
            return 0.0f;
        }
    }

    /**
     * Gets the weight performance for sales with the given owner.
     */
    public void getSaleWeightStats(AnimalPerformanceData data, Owner owner, int year)
    {
        try
        {
            String ownerID = owner.getUniqueId();

            // sanity check
            if (getBirthDate().getYear() > year)
                return;

            for (int i = 0; i < m_animalEventData.length; i++)
            {
                if (m_animalEventData[i].getEventDate().getYear() <= year)
                {
                    if (m_animalEventData[i] instanceof SaleEvent)
                    {
                        SaleEvent event = (SaleEvent) m_animalEventData[i];

                        // if sold by the owner add weight stats
                        if (event.getSeller() != null && event.getSeller().getUniqueId().equals(ownerID))
                        {
                            // Only sales by this owner with a positive whole-number weight add to
                            // the weight totals.
                            int weight = RanchCalculator.getIntegerFromString(event.getSaleWeight());
                            if (weight > 0)
                            {
                                data.totalSaleWeight += weight;
                                data.totalSaleWeightSales += RanchCalculator.getDoubleFromString(event.getSalePrice());
                                data.totalSaleWeightCount++;
                            }
                        }
                    }
                }
            }
        }
        catch (Throwable exc)
        {
            LogService.error(this, exc, "error calculating sale weight performance relative to owner.");
        }
    }

    /**
     * @return total sales relative to the owner passed.
     */
    public double getSalesRelativeToOwner(Owner owner, int year)
    {
        // Adds the sale price of every sale in or before the year where this owner is the seller.
        // Any failure results in 0.
        try
        {
            String ownerID = owner.getUniqueId();
            double retVal = 0.0f;

            // sanity check
            if (getBirthDate().getYear() > year)
                return retVal;

            // get sale prices for animals that are sold.
            for (int i = 0; i < m_animalEventData.length; i++)
            {
                if (m_animalEventData[i].getEventDate().getYear() <= year)
                {
                    if (m_animalEventData[i] instanceof SaleEvent)
                    {
                        SaleEvent event = (SaleEvent) m_animalEventData[i];

                        // if sold by the owner add the sales price
                        if (event.getSeller() != null && event.getSeller().getUniqueId().equals(ownerID))
                        {
                            retVal += RanchCalculator.getDoubleFromString(event.getSalePrice());
                        }
                    }
                }
            }

            // done - return total.
            return retVal;
        }
        catch (Throwable exc)
        {
            LogService.error(this, exc, "error calculating expenses relative to owner.");
            return 0.0f;
        }
    }

    /**
     * @return true if the animal is in the owner's herd for the passed year.
     */
    public boolean isInOwnersHerdForYear(Owner owner, int year)
    {
        try
        {
            if (owner == null)
                return false;

            // check if this animal is in the owner's herd
            if (getOwnerForYear(year) != null && getOwnerForYear(year).getUniqueId().equals(owner.getUniqueId()))
            {
                // make sure animal hasn't died
                if (getDeathEvent() != null)
                {
                    AnimalDeathEvent event = getDeathEvent();
                    if (event.getEventDate().getYear() <= year)
                        return false;
                }

                return true;
            }

            // not in owner's herd for the passed year - return false.
            return false;
        }
        catch (Throwable exc)
        {
            LogService.error(this, exc, "error in isCurrentlyInOwnersHerd");
            return false;
        }
    }

    /**
     * @return true if the animal has the tracking number.
     */
    public boolean hasTrackingNumber(String trackingNumber)
    {
        // Both sides are compared in normalized form, so formatting differences in the tracking
        // number are ignored.
        trackingNumber = AnimalIDRecord.normalizeID(trackingNumber);
        for (int i = 0; i < m_animalIDRecordData.length; i++)
        {
            if (m_animalIDRecordData[i].getNormalizedID().equals(trackingNumber))
                return true;
        }

        return false;
    }

    /**
     * @return the animal ID record of the passed owner whose end date is the
     * passed date.
     */
    public AnimalIDRecord getStartingTrackingRecord(Owner owner, Date date)
    {
        for (int i = 0; i < m_animalIDRecordData.length; i++)
        {
            if (m_animalIDRecordData[i].getOwner() != null && m_animalIDRecordData[i].getOwner().getUniqueId().equals(owner.getUniqueId()) &&
                    m_animalIDRecordData[i].getEndDate().equals(date))
            {
                return m_animalIDRecordData[i];
            }
        }

        // not found - return null.
        return null;
    }

    /**
     * @return the animal ID record of the passed owner whose start date is the
     * passed date.
     */
    public AnimalIDRecord getEndingTrackingRecord(Owner owner, Date date)
    {
        for (int i = 0; i < m_animalIDRecordData.length; i++)
        {
            if (m_animalIDRecordData[i].getOwner() != null && m_animalIDRecordData[i].getOwner().getUniqueId().equals(owner.getUniqueId()) &&
                    m_animalIDRecordData[i].getStartDate().equals(date))
            {
                return m_animalIDRecordData[i];
            }
        }

        // not found - return null.
        return null;
    }

    /**
     * @return the gestation record for the given breeding date.
     */
    public GestationData getGestationRecord(Date breedDate)
    {
        for (int i = 0; i < m_gestationData.length; i++)
        {
            // Breed dates must be equal. The first match in array order is returned.
            if (m_gestationData[i].getBreedDate().equals(breedDate))
                return m_gestationData[i];
        }

        // not found
        return null;
    }

    /**
     * @return the latest gestation record within one gestation period before
     * the end date. Records with a calf aren't considered.
     */
    public GestationData getPastGestationRecordForDate(Date endDate)
    {
        // get gestation start date
        Date gestStartDate = null;
        // Without a breed, a 345-day gestation is assumed.
        if (getBreed() == null)
        {
            // use default gestation period
            gestStartDate = RanchCalculator.addDays(-345, endDate);
        }
        else
        {
            // use actual gestation period
            gestStartDate = RanchCalculator.addDays(-1 * getBreed().getGestationPeriod(), endDate);
        }

        // get closest match to the timeframe, skips records with calves.
        for (int i = m_gestationData.length - 1; i >= 0; i--)
        {
            if (m_gestationData[i].getBreedDate().isAfter(gestStartDate) &&
                    m_gestationData[i].getBreedDate().isOnOrBefore(endDate))
            {
                if (!m_gestationData[i].hasCalf())
                    return m_gestationData[i];
            }
        }

        // not found
        return null;
    }

    /**
     * @return the animal ID for the passed date.
     */
    public AnimalIDRecord getAnimalIDForDate(Date date)
    {
        AnimalIDRecord currRecord = null;

        for (int i = 0; i < m_animalIDRecordData.length; i++)
        {
            // Picks the record with the latest start date on or before the date. It is returned
            // only if it is open-ended (year 0) or ends on or after the date.
            if (m_animalIDRecordData[i].getStartDate().isOnOrBefore(date))
            {
                if (currRecord != null)
                {
                    if (m_animalIDRecordData[i].getStartDate().isAfter(currRecord.getStartDate()))
                    {
                        currRecord = m_animalIDRecordData[i];
                    }
                }
                else
                {
                    currRecord = m_animalIDRecordData[i];
                }
            }
        }

        if (currRecord != null && (currRecord.getEndDate().getYear() == 0 || currRecord.getEndDate().isOnOrAfter(date)))
            return currRecord;

        // not found.
        return null;
    }

    /**
     * @return animal ID information for the animal based on starting dates.
     */
    public AnimalIDRecord getLatestAnimalIDRecord()
    {
        AnimalIDRecord result = null;
        for (int i = 0; i < m_animalIDRecordData.length; i++)
        {
            if (result == null)
                result = m_animalIDRecordData[i];
            else if (result.getStartDate().isOnOrBefore(m_animalIDRecordData[i].getStartDate()))
                result = m_animalIDRecordData[i];
        }

        return result;
    }

    /**
     * Sets the tracking information for the animal during each ownership period for the animal.
     */
    public void cascadeTrackingInfo(String trackingNumber, String country)
    {
        // Builds one tracking record per ownership period in the event order: one from the initial
        // event, and one from each sale's buyer. Each sale also closes the previous record on the
        // sale date. A sale before any initial event throws, because there is no previous record
        // to close.
        AnimalIDRecord previousRecord = null;
        AnimalIDRecord currentRecord = new AnimalIDRecord();
        currentRecord.setCountry(country);
        currentRecord.setID(trackingNumber);

        for (int i = 0; i < m_animalEventData.length; i++)
        {
            if (m_animalEventData[i] instanceof InitialAnimalEvent)
            {
                InitialAnimalEvent event = (InitialAnimalEvent) m_animalEventData[i];
                currentRecord.setStartDate(event.getEventDate().cloneDate());
                currentRecord.setOwner(event.getOwner().getUniqueId());
                currentRecord.setFederalPremiseID(event.getOwner().getFederalPremiseID());
                currentRecord.setLocalPremiseID(event.getOwner().getLocalPremiseID());

                previousRecord = currentRecord;
                insertAnimalIDRecord(currentRecord);
                // A clone is made so that the record just inserted is not changed by the next
                // iteration.
                currentRecord = currentRecord.cloneAnimalIDRecord();
            }
            else if (m_animalEventData[i] instanceof SaleEvent)
            {
                SaleEvent event = (SaleEvent) m_animalEventData[i];
                currentRecord.setStartDate(event.getEventDate().cloneDate());
                currentRecord.setOwner(event.getBuyer().getUniqueId());
                currentRecord.setFederalPremiseID(event.getBuyer().getFederalPremiseID());
                currentRecord.setLocalPremiseID(event.getBuyer().getLocalPremiseID());
                previousRecord.setEndDate(event.getEventDate().cloneDate());

                previousRecord = currentRecord;
                insertAnimalIDRecord(currentRecord);
                currentRecord = currentRecord.cloneAnimalIDRecord();
            }
        }
    }

    /**
     * Appends the passed Animal ID record.
     * <BR>NOTE: the caller is responsible for making sure records for this animal do not
     * overlap.
     *
     * @param insertRecord the AnimalIDRecord to insert.
     */
    public void insertAnimalIDRecord(AnimalIDRecord insertRecord)
    {
        if (insertRecord == null)
            return;

        // The record is always appended at the end, with no sorting or overlap checks.
        AnimalIDRecord[] oldData = m_animalIDRecordData;
        m_animalIDRecordData = new AnimalIDRecord[m_animalIDRecordData.length + 1];

        for (int i = 0; i < m_animalIDRecordData.length - 1; i++)
        {
            m_animalIDRecordData[i] = oldData[i];
        }
        m_animalIDRecordData[m_animalIDRecordData.length - 1] = insertRecord;

        m_isDirty = true;
    }

    /**
     * Sets the animal dirty.
     */
    public void setAnimalDirty()
    {
        m_isDirty = true;
    }

    /**
     * Marks the animal dirty; the passed sale info isn't used.
     */
    public void sell(SaleInfo info)
    {
        m_isDirty = true;
    }

    /**
     * @return the display name followed by the letter for the camelid's birth year.
     */
    public String getCombinedDisplayName()
    {
        String displayYear = RanchCalculator.getCamelidLetterForYear(getBirthDate().getYear());
        return "" + getDisplayName() + "(" + displayYear + ")";
    }

    /**
     * @return the brisket tag of the camelid
     */
    public String getBrisketTag()
    {
        return m_brisketTag;
    }

    /**
     * Sets the brisket tag of the camelid
     */
    public void setBrisketTag(String value)
    {
        m_isDirty = true;
        m_brisketTag = value;
    }

    /**
     * @return camelid breed.
     */
    public Breed getBreed()
    {
        // "-1" means no breed.
        if (m_breed.equals("-1"))
            return null;

        try
        {
            return (Breed) RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidBreedCategory").loadEntity(m_breed);
        }
        catch (RanchManagerSystemException exc)
        {
            // if breed has been deleted - create or look up an unknown breed in its place.
            if (exc.getReasonCode() == 1007)
            {
                Breed unknownBreed = new Breed();
                unknownBreed.setUniqueId(m_breed);
                unknownBreed.setName("Unknown");

                String breedID = RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidBreedCategory").lookupIDByEntity(unknownBreed);
                if (breedID.equals("-1"))
                {
                    try
                    {
                        RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidBreedCategory").addEntity(unknownBreed);
                        LogService.warning(this, "Had to create new Unknown camelid breed to replace deleted one.");
                        return unknownBreed;
                    }
                    catch (Throwable exc1)
                    {
                        LogService.error(this, exc, "Failed to create unknown camelid breed");
                        return null;
                    }
                }
                else
                {
                    // The animal is repointed to the existing "Unknown" breed and marked dirty so
                    // that the new link gets saved.
                    m_breed = breedID;
                    m_isDirty = true;
                    LogService.warning(this, "Had to lookup Unknown camelid breed to replace deleted one.");
                    return (Breed) RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidBreedCategory").loadEntity(m_breed);
                }
            }
            else
            {
                throw exc;
            }
        }
    }

    /**
     * @return breeder
     */
    public Owner getBreeder()
    {
        if (m_breederId.equals("-1"))
            return null;
        else
            return (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(m_breederId);
    }

    /**
     * @return true if purebred data will change if the breed is set.
     */
    public boolean willPurebredDataChange(String newBreed)
    {
        Breed currentBreed = (Breed) RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidBreedCategory").loadEntity(newBreed);
        PurebredData testData = currentBreed.createPurebredData();

        // if the purebred data object will change - returned true.
        if (m_pureBreadData != null && !m_pureBreadData.getClass().getName().equals(testData.getClass().getName()))
            return true;

        // doesn't look like it's going to change
        return false;
    }

    /**
     * Sets the camelid breed.
     */
    public void setBreed(String value)
    {
        m_isDirty = true;
        if (!m_breed.equals(value))
        {
            m_breed = value;
        }
    }

    /**
     * Sets the breeder
     */
    public void setBreeder(String value)
    {
        m_isDirty = true;
        m_breederId = value;
    }

    /**
     * @return the tattoo of the camelid
     */
    public String getTattoo()
    {
        return m_tattoo;
    }

    /**
     * Sets the tattoo of the camelid
     */
    public void setTattoo(String value)
    {
        m_isDirty = true;
        m_tattoo = value;
    }

    /**
     * @return the plastic ear tag of the camelid
     */
    public String getPlasticEarTag()
    {
        return m_plasticEarTag;
    }

    /**
     * Sets the plastic ear tag of the camelid
     */
    public void setPlasticEarTag(String value)
    {
        m_isDirty = true;
        m_plasticEarTag = value;
    }

    /**
     * @return the metal ear tag of the camelid
     */
    public String getMetalEarTag()
    {
        return m_metalEarTag;
    }

    /**
     * Sets the metal ear tag of the camelid
     */
    public void setMetalEarTag(String value)
    {
        m_isDirty = true;
        m_metalEarTag = value;
    }

    /**
     * @return the name of the camelid
     */
    public String getName()
    {
        return m_name;
    }

    /**
     * Sets the name of the camelid
     */
    public void setName(String value)
    {
        m_isDirty = true;
        m_name = value;
    }

    /**
     * @return the birth date of the camelid
     */
    @Override
    public Date getBirthDate()
    {
        return m_birthDate;
    }

    /**
     * Sets the birth date of the camelid. This method also
     * sets the initial event date to the same as the birth date.
     */
    public void setBirthDate(Date value)
    {
        // Any initial event is moved to the birth date as well, using a cloned Date so that the
        // two are not shared objects.
        m_isDirty = true;
        m_birthDate = value;

        // the initial event and the birth date are set to the same value
        for (int i = 0; i < m_animalEventData.length; i++)
        {
            if (m_animalEventData[i] instanceof InitialAnimalEvent)
            {
                InitialAnimalEvent event = (InitialAnimalEvent) m_animalEventData[i];
                event.setEventDate(value.cloneDate());
            }
        }
    }

    /**
     * @return the birth weight of the camelid
     */
    public String getBirthWeight()
    {
        return m_birthWeight;
    }

    /**
     * Sets the birth weight of the camelid
     */
    public void setBirthWeight(String value)
    {
        m_isDirty = true;
        m_birthWeight = value;
    }

    /**
     * Returns the age for the given year of the animal
     */
    public int getAgeForYear(int year)
    {
        // An unset birth year gives Integer.MAX_VALUE. Otherwise the age is just the difference in
        // years; for example, born 2019 gives 3 for the year 2022.
        if (m_birthDate.getYear() == 0)
            return Integer.MAX_VALUE;

        return year - m_birthDate.getYear();
    }

    /**
     * Returns the age in days for the given year of the animal
     */
    public int getAgeInDays(int year)
    {
        if (m_birthDate.getYear() == 0)
            return Integer.MAX_VALUE;

        Date today = new Date();
        today.initializeToToday();
        // For a past year, age is measured to 31 December of that year. For the current or a
        // future year, it is measured to today.
        if (today.getYear() > year)
        {
            Date endDate = new Date();
            endDate.setYear(year);
            endDate.setDay(31);
            endDate.setMonth(12);
            return RanchCalculator.getDaysBetween(m_birthDate, endDate);
        }
        else
        {
            return RanchCalculator.getDaysBetween(m_birthDate, today);
        }
    }

    /**
     * Returns the age in months for the given year of the animal
     */
    public int getAgeInMonths(int year)
    {
        if (m_birthDate.getYear() == 0)
            return Integer.MAX_VALUE;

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
        else
        {
            return RanchCalculator.getMonthsBetween(m_birthDate, today);
        }
    }

    /**
     * @return status of animal.
     */
    public int getStatus()
    {
        return m_status;
    }

    /**
     * Sets the status of the camelid
     */
    public void setStatus(int status)
    {
        m_isDirty = true;
        m_status = status;
    }

    /**
     * @return the dam of the camelid or null if it isn't set or can't be loaded.
     */
    public CamelidAnimal getDam()
    {
        if (m_damId.equals("-1"))
            return null;

        try
        {
            DataCategory camelidCat = RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory");
            return (CamelidAnimal) camelidCat.loadEntity(m_damId);
        }
        catch (Throwable exc)
        {
            // dam has been deleted - return null.
            return null;
        }
    }

    /**
     * @return this animals surrogate dam - could be the same as the dam.
     */
    public CamelidAnimal getSurrogateDam()
    {
        if (m_surrogateDamId.equals("-1"))
            return null;

        try
        {
            DataCategory camelidCat = RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory");
            return (CamelidAnimal) camelidCat.loadEntity(m_surrogateDamId);
        }
        catch (Throwable exc)
        {
            // surrogate dam has been deleted - return null.
            return null;
        }
    }

    /**
     * @return returns the UID of the animal's surrogate dam
     */
    public String getSurrogateDamId()
    {
        return m_surrogateDamId;
    }

    /**
     * @return return the dam that matches the dam/sire criteria of the base class.
     */
    @Override
    public AnimalType getGenericDam()
    {
        return getDam();
    }

    /**
     * Sets the dam for the camelid without updating any counters.
     */
    public void setDam(String uniqueID)
    {
        m_isDirty = true;
        m_damId = uniqueID;
    }

    /**
     * Sets the surrogate dam for the camelid.
     */
    public void setSurrogateDam(String uniqueID)
    {
        m_isDirty = true;
        m_surrogateDamId = uniqueID;
    }

    /**
     * @return whether or not an animal is managed in the system. A managed
     * animal is one that is associated with an owner of a rancher managed herd.
     */
    public boolean isManaged()
    {
        if (getStatus() == 3)
            return false;

        if (getOwner() == null)
            return false;

        return getOwner().isManaged();
    }

    /**
     * @return whether or not an animal is managed for a particular year. A managed
     * animal is one that is associated with at least one owner of a rancher managed herd.
     */
    public boolean isManagedForYear(int year)
    {
        // The animal is managed for the year if any owner during that year is managed, including
        // owners who bought or sold it within the year.
        if (getStatus() == 3)
            return false;

        if (getOwnerForYear(year) == null)
            return false;

        Owner[] owners = getOwnersForYear(year);
        for (int i = 0; i < owners.length; i++)
        {
            if (owners[i].isManaged())
                return true;
        }

        return false;
    }

    /**
     * @return the sire of the camelid or null if it isn't set or can't be loaded.
     */
    public CamelidAnimal getSire()
    {
        if (m_sireId.equals("-1"))
            return null;

        try
        {
            DataCategory camelidCat = RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory");
            return (CamelidAnimal) camelidCat.loadEntity(m_sireId);
        }
        catch (Throwable exc)
        {
            // sire has been deleted - return null.
            return null;
        }
    }

    /**
     * @return return the sire that maps to the generic sire mentioned in the base class.
     */
    @Override
    public AnimalType getGenericSire()
    {
        return getSire();
    }

    /**
     * Sets the sire for the camelid without updating any counters.
     */
    public void setSire(String uniqueID)
    {
        m_isDirty = true;
        m_sireId = uniqueID;
    }

    public GestationData[] getGestationData()
    {
        return m_gestationData;
    }

    /**
     * @return the breeding record for the camelid for the given year.
     */
    public GestationData getGestationRecordForYear(int year)
    {
        return null;
    }

    /**
     * @return the breeding record for the camelid for the passed birth date.
     */
    public GestationData getGestationRecordForDate(Date date)
    {
        return null;
    }

    /**
     * Inserts the passed gestation record while maintaining date ordering.
     *
     * @param insertRecord the GestationData to insert.
     */
    public void insertGestationRecord(GestationData insertRecord)
    {
        // Keeps the breed-date order. A record whose date equals an existing one is placed before
        // it. getPastGestationRecordForDate depends on this ordering.
        GestationData[] oldData = m_gestationData;
        m_gestationData = new GestationData[m_gestationData.length + 1];

        // loop through and insert in correct location.
        boolean inserted = false;
        for (int i = 0; i < m_gestationData.length; i++)
        {
            if (!inserted)
            {
                //check for end of array
                if (i < oldData.length)
                {
                    if (insertRecord.getBreedDate().isOnOrBefore(oldData[i].getBreedDate()))
                    {
                        m_gestationData[i] = insertRecord;
                        inserted = true;
                    }
                    else
                    {
                        m_gestationData[i] = oldData[i];
                    }
                }
                else
                {
                    // insert on the end
                    m_gestationData[i] = insertRecord;
                    inserted = true;
                }
            }
            else
            {
                m_gestationData[i] = oldData[i - 1];
            }
        }

        m_isDirty = true;
    }

    /**
     * Sets the breeding records
     */
    public void setGestationData(GestationData[] value)
    {
        m_isDirty = true;
        m_gestationData = value;
    }

    /**
     * @return notes related to the animal.
     */
    public JournalEntry[] getNotes()
    {
        return m_notes;
    }

    /**
     * Sets the notes related to the animal.
     */
    public void setNotes(JournalEntry[] notes)
    {
        m_isDirty = true;
        m_notes = notes;
    }

    /**
     * Increments the reference count of this camelid.
     */
    @Override
    public void incrementCount()
    {
        DataCategory camelidCat = RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory");
        camelidCat.incrementEntityRefCount(m_uniqueId);
    }

    /**
     * Decrements the reference count of this camelid.
     */
    @Override
    public void decrementCount()
    {
        DataCategory camelidCat = RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory");
        camelidCat.decrementEntityRefCount(m_uniqueId);
    }

    /**
     * @return the reference count of this camelid.
     */
    @Override
    public int getCount()
    {
        DataCategory camelidCat = RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory");
        return (int) camelidCat.getEntityRefCount(m_uniqueId);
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
     * Sets the gender of the camelid
     */
    public void setGender(int value)
    {
        m_isDirty = true;
        m_gender = value;
    }

    public String getBirthEase()
    {
        return m_birthEase;
    }

    public void setBirthEase(String value)
    {
        m_isDirty = true;
        m_birthEase = value;
    }

    public int getHorns()
    {
        return m_horns;
    }

    /**
     * Sets the horn value of the camelid
     */
    public void setHorns(int value)
    {
        m_isDirty = true;
        m_horns = value;
    }

    /**
     * @return the unique ID
     */
    @Override
    public String getUniqueId()
    {
        return m_uniqueId;
    }

    /**
     * Sets the unique ID
     */
    @Override
    public void setUniqueId(String uniqueId)
    {
        m_uniqueId = uniqueId;
    }

    /**
     * @return the unique name of this entity which identifies it to the user.
     */
    @Override
    public String getUniqueDisplayName()
    {
        String year = "";
        if (m_birthDate.getYear() == 0)
        {
            year = UIConstants.loadString("S_NA_LABEL");
        }
        else
        {
            year = m_birthDate.getYear() + "";
        }

        return m_displayName + " (" + UIConstants.loadString("S_BORN_LABEL") + ": " + year + ")";
    }

    /**
     * @return the display name associated with this entity
     */
    @Override
    public String getDisplayName()
    {
        return m_displayName;
    }

    /**
     * Sets the display name of this camelid
     */
    public void setDisplayName(String name)
    {
        m_isDirty = true;
        m_displayName = name.trim();
    }

    /**
     * @return true if the owner is set, false if it isn't set
     */
    public boolean isOwnerSet()
    {
        // Usually the initial event is at index 0. If another event type sits there, the cast
        // fails and the list is searched instead. An owner ID of "-1" means unset.
        try
        {
            InitialAnimalEvent event = (InitialAnimalEvent) m_animalEventData[0];
            if (!event.getOwnerId().equals("-1"))
                return true;
            else
                return false;
        }
        catch (ClassCastException | ArrayIndexOutOfBoundsException exc)
        {
            InitialAnimalEvent event = null;
            for (int i = 0; i < m_animalEventData.length; i++)
            {
                if (m_animalEventData[i] instanceof InitialAnimalEvent)
                {
                    event = (InitialAnimalEvent) m_animalEventData[i];
                    break;
                }
            }

            if (event != null && !event.getOwnerId().equals("-1"))
            {
                return true;
            }
            else
            {
                return false;
            }
        }
    }

    /**
     * @return the owner from the initial event.
     */
    public Owner getOwner()
    {
        // With no events at all, an initial event is created with owner "0".
        if (m_animalEventData.length == 0)
        {
            setOwner("0");
            m_isDirty = true;
        }

        try
        {
            InitialAnimalEvent event = (InitialAnimalEvent) m_animalEventData[0];
            // When the first event has no owner, a fresh initial event is inserted at the birth
            // date and saved through the "CamelidAnimalCategory" data category. If the save fails,
            // null is returned.
            if (event.getOwner() == null)
            {
                InitialAnimalEvent initEvent = new InitialAnimalEvent();
                initEvent.setEventDate(getBirthDate());
                initEvent.getOwner();
                insertEvent(initEvent);
                try
                {
                    RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").updateEntity(this);
                }
                catch (Throwable exc)
                {
                    return null;
                }
                return initEvent.getOwner();
            }

            return event.getOwner();
        }
        catch (ClassCastException exc)
        {
            InitialAnimalEvent event = null;
            for (int i = 0; i < m_animalEventData.length; i++)
            {
                if (m_animalEventData[i] instanceof InitialAnimalEvent)
                {
                    event = (InitialAnimalEvent) m_animalEventData[i];
                    break;
                }
            }

            if (event != null && event.getOwner() != null)
            {
                return event.getOwner();
            }
            else
            {
                return null;
            }
        }
    }

    /**
     * Sets owner of the camelid
     *
     * @param unique ID of the owner
     */
    public void setOwner(String unique)
    {
        m_isDirty = true;

        // With no events, an initial event dated at the birth date is created so that the owner
        // has somewhere to be stored. Only the first initial event is updated.
        if (m_animalEventData.length == 0)
        {
            m_animalEventData = new AnimalEvent[1];
            InitialAnimalEvent event = new InitialAnimalEvent();
            event.setEventDate(m_birthDate.cloneDate());
            m_animalEventData[0] = event;
        }

        for (int i = 0; i < m_animalEventData.length; i++)
        {
            if (m_animalEventData[i] instanceof InitialAnimalEvent)
            {
                InitialAnimalEvent event = (InitialAnimalEvent) m_animalEventData[i];
                event.setOwner(unique);
                break;
            }
        }
    }

    public boolean isPurebred()
    {
        return m_pureBread;
    }

    public void setPurebred(boolean value)
    {
        m_isDirty = true;
        m_pureBread = value;
    }

    /**
     * Returns the animals mark for selection flag.
     */
    public boolean getMarkAnimal()
    {
        return m_markAnimal;
    }

    /**
     * Sets the animal as marked
     */
    public void setMarkAnimal(boolean value)
    {
        m_isDirty = true;
        m_markAnimal = value;
    }

    public boolean getMarkForSale()
    {
        return m_markForSale;
    }

    public void setMarkForSale(boolean value)
    {
        m_isDirty = true;
        m_markForSale = value;
    }

    public Date getWeaningDate()
    {
        return m_weaningDate;
    }

    public void setWeaningDate(Date value)
    {
        // The weaning and yearling setters here do not set the dirty flag.
        m_weaningDate = value;
    }

    public Date getYearlingDate()
    {
        return m_yearlingDate;
    }

    public void setYearlingDate(Date value)
    {
        m_yearlingDate = value;
    }

    public String getWeaningWeight()
    {
        return m_weaningWeight;
    }

    public void setWeaningWeight(String value)
    {
        m_weaningWeight = value;
    }

    public String getYearlingWeight()
    {
        return m_yearlingWeight;
    }

    public void setYearlingWeight(String value)
    {
        m_yearlingWeight = value;
    }

    public String getColor()
    {
        return m_color;
    }

    public void setColor(String value)
    {
        m_color = value;
        m_isDirty = true;
    }

    /**
     * @return array of events associated with the growth cycle of this animal
     */
    public AnimalEvent[] getAnimalEventData()
    {
        // make sure the first data event is the initial event
        if (m_animalEventData.length > 0 && m_animalEventData[0] instanceof InitialAnimalEvent == false)
        {
            // get index of initial event
            int initIndex = -1;
            for (int i = 0; i < m_animalEventData.length; i++)
            {
                if (m_animalEventData[i] instanceof InitialAnimalEvent)
                {
                    initIndex = i;
                    break;
                }
            }

            if (initIndex > 0)
            {
                AnimalEvent[] oldEvents = m_animalEventData;
                m_animalEventData = new AnimalEvent[oldEvents.length];

                // put initial event first and shuffle the rest.
                m_animalEventData[0] = oldEvents[initIndex];
                for (int i = 0; i < oldEvents.length; i++)
                {
                    if (i < initIndex)
                    {
                        m_animalEventData[i + 1] = oldEvents[i];
                    }
                    else if (i > initIndex)
                    {
                        m_animalEventData[i] = oldEvents[i];
                    }
                }
            }
            else
            {
                // initial event was not found - create it.
                AnimalEvent[] oldEvents = m_animalEventData;
                // When no initial event exists, one dated at the birth date is created at the
                // front. The reordered array is then saved, and any save failure is ignored.
                m_animalEventData = new AnimalEvent[oldEvents.length + 1];

                m_animalEventData[0] = new InitialAnimalEvent();
                m_animalEventData[0].setEventDate(getBirthDate());
                ((InitialAnimalEvent) m_animalEventData[0]).getOwner();

                for (int i = 1; i < m_animalEventData.length; i++)
                {
                    m_animalEventData[i] = oldEvents[i - 1];
                }
            }

            try
            {
                RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").updateEntity(this);
            }
            catch (Throwable exc)
            {
            }

            return m_animalEventData;
        }
        else
        {
            return m_animalEventData;
        }
    }

    /**
     * Sets the array of events associated with the growth cycle of this animal
     */
    public void setAnimalEventData(AnimalEvent[] data)
    {
        // sale event owners have to be relinked when the events change.
        m_animalEventData = data;
        // Sellers on the sale events are rebuilt from the chain of owners right after the array is
        // replaced.
        fixSaleEvents();
        m_isDirty = true;
    }

    /**
     * @return array of animal IDs associated with the animal at different times.
     */
    public AnimalIDRecord[] getAnimalIDRecordData()
    {
        return m_animalIDRecordData;
    }

    /**
     * Sets the array of animal IDs associated with the animal at different times.
     */
    public void setAnimalIDRecordData(AnimalIDRecord[] data)
    {
        m_animalIDRecordData = data;
        m_isDirty = true;
    }

    /**
     * @return whether or not the animal is a stocker.
     */
    public boolean isStocker()
    {
        return m_isStocker;
    }

    /**
     * Sets whether or not the animal is a stocker.
     */
    public void setStocker(boolean value)
    {
        m_isStocker = value;
        m_isDirty = true;
    }

    /**
     * @return whether or not the animal is a twin.
     */
    public boolean isTwin()
    {
        return m_isTwin;
    }

    /**
     * Sets whether or not the animal is a twin.
     */
    public void setTwin(boolean value)
    {
        m_isTwin = value;
        m_isDirty = true;
    }

    /**
     * @return the markings of the animal.
     */
    public String getMarkings()
    {
        return m_markings;
    }

    /**
     * Sets the markings of the animal.
     */
    public void setMarkings(String value)
    {
        m_markings = value;
        m_isDirty = true;
    }

    /**
     * @return whether the animal is a triplet or not
     */
    public boolean isTriplet()
    {
        return m_isTriplet;
    }

    /**
     * sets whether the animal is a triplet or not
     */
    public void setTriplet(boolean value)
    {
        m_isTriplet = value;
        m_isDirty = true;
    }

    /**
     * @return whether the animal is a quadruplet or not
     */
    public boolean isQuadruplet()
    {
        return m_isQuadruplet;
    }

    /**
     * sets whether the animal is a quadruplet or not
     */
    public void setQuadruplet(boolean value)
    {
        // Unlike the other flag setters, this one does not mark the animal dirty.
        m_isQuadruplet = value;
    }

    /**
     * @return the camelids scrapie genotype.
     */
    public String getScrapieGenotype()
    {
        return m_scrapieGenotype;
    }

    /**
     * Sets the camelids scrapie genotype.
     */
    public void setScrapieGenotype(String value)
    {
        m_scrapieGenotype = value;
        m_isDirty = true;
    }

    /**
     * @return whether the animal is a yearling for the given year; always false.
     */
    public boolean isYearlingForYear(int year)
    {
        return false;
    }

    /**
     * @return whether the animal is born in the passed year; always false.
     */
    public boolean isBornInYear(int year)
    {
        return false;
    }

    /**
     * @return whether the animal is a heifer for the given year; always false.
     */
    public boolean isHeiferForYear(int year)
    {
        return false;
    }

    /**
     * Reduces the owner reference counters of the initial, sell and purchase events.
     */
    public void deleteOwnerRefCounts()
    {
        for (int i = 0; i < m_animalEventData.length; i++)
        {
            if (m_animalEventData[i] instanceof InitialAnimalEvent)
            {
                Owner owner = ((InitialAnimalEvent) m_animalEventData[i]).getOwner();
                if (owner != null)
                    owner.decrementCount();
            }
            else if (m_animalEventData[i] instanceof SellAnimalEvent)
            {
                Owner owner = ((SellAnimalEvent) m_animalEventData[i]).getOwner();
                if (owner != null)
                    owner.decrementCount();
            }
            else if (m_animalEventData[i] instanceof PurchaseAnimalEvent)
            {
                Owner owner = ((PurchaseAnimalEvent) m_animalEventData[i]).getOwner();
                if (owner != null)
                    owner.decrementCount();
            }
        }
    }

    /**
     * Method updates this camelid from the passed camelid PDA.
     */
    public void updateFromPDA(CamelidAnimalPDA pda)
    {
        // Inactive PDA records change nothing except the time stamp and the dirty flag.
        if (pda.m_isActiveAnimal)
        {
            m_markAnimal = pda.m_markAnimal;
            m_displayName = pda.m_displayName;
            m_brisketTag = pda.m_brisketTag;
            m_tattoo = pda.m_tattoo;
            m_plasticEarTag = pda.m_plasticEarTag;
            m_metalEarTag = pda.m_metalEarTag;
            m_name = pda.m_name;

            m_breed = (pda.m_breed + "");
            // IDs below -1 are temporary handheld IDs. They are mapped to real IDs through the
            // conduit hash tables. An ID missing from its table throws a NullPointerException when
            // it is unboxed.
            if (Long.parseLong(m_breed) < -1)
                m_breed = "" + ((Long) RMConduitConfiguration.m_camelidBreedHash.get(m_breed + "")).longValue();
            m_breederId = (pda.m_breederId + "");
            if (Long.parseLong(m_breederId) < -1)
                m_breederId = "" + ((Long) RMConduitConfiguration.m_ownerHash.get(m_breederId + "")).longValue();

            m_birthDate = new Date(pda.m_birthDate);
            m_birthWeight = pda.m_birthWeight;
            m_gender = pda.m_gender;
            m_birthEase = pda.m_birthEase;
            m_horns = pda.m_horns;

            m_ownerId = (pda.m_ownerId + "");
            if (Long.parseLong(m_ownerId) < -1)
                m_ownerId = "" + ((Long) RMConduitConfiguration.m_ownerHash.get(m_ownerId + "")).longValue();
            m_damId = (pda.m_damId + "");
            if (Long.parseLong(m_damId) < -1)
                m_damId = "" + ((Long) RMConduitConfiguration.m_camelidHash.get(m_damId + "")).longValue();
            m_sireId = (pda.m_sireId + "");
            if (Long.parseLong(m_sireId) < -1)
                m_sireId = "" + ((Long) RMConduitConfiguration.m_camelidHash.get(m_sireId + "")).longValue();
            m_pureBread = pda.m_pureBread;
            m_markForSale = pda.m_markForSale;
            m_description = pda.m_description;
            m_raised = pda.m_raised;
            m_weaningDate = new Date(pda.m_weaningDate);
            m_yearlingDate = new Date(pda.m_yearlingDate);
            m_weaningWeight = pda.m_weaningWeight;
            m_yearlingWeight = pda.m_yearlingWeight;
            m_color = pda.m_color;
            m_isTwin = pda.m_isTwin;
            m_isStocker = pda.m_isStocker;

            m_surrogateDamId = (pda.m_surrogateDamId + "");
            if (Long.parseLong(m_surrogateDamId) < -1)
                m_surrogateDamId = "" + ((Long) RMConduitConfiguration.m_camelidHash.get(m_surrogateDamId + "")).longValue();

            getPurebredData().setRegistrationNumber(pda.m_registrationNumber);

            // add notes.
            m_notes = new JournalEntry[pda.m_notes.length];
            for (int i = 0; i < pda.m_notes.length; i++)
            {
                m_notes[i] = new JournalEntry();
                m_notes[i].setDate(new Date(pda.m_notes[i].getDate()));
                m_notes[i].setHidden(false);
                m_notes[i].setSubject(pda.m_notes[i].getSubject());
                m_notes[i].setText(pda.m_notes[i].getText());
            }

            // add animal ID information.
            m_animalIDRecordData = new AnimalIDRecord[pda.m_animalIDRecordData.length];
            for (int i = 0; i < pda.m_animalIDRecordData.length; i++)
            {
                m_animalIDRecordData[i] = new AnimalIDRecord();
                m_animalIDRecordData[i].setAltID(pda.m_animalIDRecordData[i].getAltID());
                m_animalIDRecordData[i].setCountry(pda.m_animalIDRecordData[i].getCountry());
                m_animalIDRecordData[i].setEndDate(new Date(pda.m_animalIDRecordData[i].getEndDate()));
                m_animalIDRecordData[i].setFederalPremiseID(pda.m_animalIDRecordData[i].getFederalPremiseID());
                m_animalIDRecordData[i].setID(pda.m_animalIDRecordData[i].getID());
                m_animalIDRecordData[i].setLocalPremiseID(pda.m_animalIDRecordData[i].getLocalPremiseID());
                m_animalIDRecordData[i].setOwner(pda.m_animalIDRecordData[i].getOwnerId() + "");
                if (Long.parseLong(m_animalIDRecordData[i].getOwnerId()) < -1)
                    m_animalIDRecordData[i].setOwner(((Long) RMConduitConfiguration.m_ownerHash.get(m_animalIDRecordData[i].getOwnerId() + "")).longValue() + "");
                m_animalIDRecordData[i].setStartDate(new Date(pda.m_animalIDRecordData[i].getStartDate()));
            }

            // add and map events.
            m_animalEventData = new AnimalEvent[pda.m_animalEventData.length];
            // A PDA event of a type not listed here leaves a null entry in the array.
            for (int i = 0; i < pda.m_animalEventData.length; i++)
            {
                if (pda.m_animalEventData[i] instanceof InitialAnimalEventPDA)
                {
                    m_animalEventData[i] = new InitialAnimalEvent(pda.m_animalEventData[i]);
                }
                else if (pda.m_animalEventData[i] instanceof CustomAnimalEventPDA)
                {
                    m_animalEventData[i] = new CustomAnimalEvent(pda.m_animalEventData[i]);
                }
                else if (pda.m_animalEventData[i] instanceof EmbryoTransplantEventPDA)
                {
                    m_animalEventData[i] = new EmbryoTransplantEvent(pda.m_animalEventData[i]);
                }
                else if (pda.m_animalEventData[i] instanceof AIAnimalEventPDA)
                {
                    m_animalEventData[i] = new AIAnimalEvent(pda.m_animalEventData[i]);
                }
                else if (pda.m_animalEventData[i] instanceof PragCheckAnimalEventPDA)
                {
                    m_animalEventData[i] = new PregCheckAnimalEvent(pda.m_animalEventData[i]);
                }
                else if (pda.m_animalEventData[i] instanceof PurchaseAnimalEventPDA)
                {
                    m_animalEventData[i] = new PurchaseAnimalEvent(pda.m_animalEventData[i]);
                }
                else if (pda.m_animalEventData[i] instanceof ScoreAnimalEventPDA)
                {
                    m_animalEventData[i] = new ScoreAnimalEvent(pda.m_animalEventData[i]);
                }
                else if (pda.m_animalEventData[i] instanceof SellAnimalEventPDA)
                {
                    m_animalEventData[i] = new SellAnimalEvent(pda.m_animalEventData[i]);
                }
                else if (pda.m_animalEventData[i] instanceof ShowAnimalEventPDA)
                {
                    m_animalEventData[i] = new ShowAnimalEvent(pda.m_animalEventData[i]);
                }
                else if (pda.m_animalEventData[i] instanceof TreatAnimalEventPDA)
                {
                    m_animalEventData[i] = new TreatAnimalEvent(pda.m_animalEventData[i]);
                }
                else if (pda.m_animalEventData[i] instanceof ShearAnimalEventPDA)
                {
                    m_animalEventData[i] = new ShearAnimalEvent(pda.m_animalEventData[i]);
                }
                else if (pda.m_animalEventData[i] instanceof WeighAnimalEventPDA)
                {
                    m_animalEventData[i] = new WeighAnimalEvent(pda.m_animalEventData[i]);
                }
                else if (pda.m_animalEventData[i] instanceof AnimalLambedEventPDA)
                {
                    m_animalEventData[i] = new AnimalLambedEvent(pda.m_animalEventData[i]);
                }
                else if (pda.m_animalEventData[i] instanceof AnimalDraftedEventPDA)
                {
                    m_animalEventData[i] = new AnimalDraftedEvent(pda.m_animalEventData[i]);
                }
                else if (pda.m_animalEventData[i] instanceof AnimalDeathEventPDA)
                {
                    m_animalEventData[i] = new AnimalDeathEvent(pda.m_animalEventData[i]);
                }
            }
        }

        // we really updated it at this time.
        m_timeStamp = (new GregorianCalendar()).getTimeInMillis();
        m_isDirty = true;
    }

    /**
     * method does nothing.
     */
    @Override
    public void readXML(RMXMLFile xmlFile) throws IOException
    {
    }

    /**
     * method does nothing.
     */
    @Override
    public void readXML(String xmlString)
    {
    }

    /**
     * method does nothing
     */
    @Override
    public void writeXML(RMXMLFile xmlFile) throws IOException
    {
    }

    /**
     * method does nothing
     */
    public void writeLocationsXML(RMXMLFile xmlFile) throws IOException
    {
    }

    /**
     * method does nothing currently.
     */
    @Override
    public boolean processChangesXML(RMXMLFile xmlFile, String deviceID, String rootObjectUniqueID) throws IOException
    {
        return false;
    }

    /**
     * method does nothing currently.
     */
    @Override
    public boolean writeChangesXML(RMXMLFile xmlFile, long lastSyncStamp, String deviceId) throws IOException
    {
        return false;
    }

    /**
     * Reads the object's property value from a passed filestream
     *
     * @param file- the file stream to read the data from
     * @exception IOException- thrown if disk IO fails
     */
    @Override
    public void readObject(DataStream file) throws IOException
    {
        // The order of reads here must match writeObject exactly; a single added, removed or
        // reordered read shifts every later field and corrupts the load.
        String purebredData = file.readUTF();
        // Stored class names from the older package are rewritten to the current package before
        // Class.forName resolves them.
        purebredData = purebredData.replaceAll("ranchHand", "ranchManager");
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

        // notes
        int count = file.readInt();
        m_notes = new JournalEntry[count];
        for (int i = 0; i < count; i++)
        {
            m_notes[i] = new JournalEntry();
            m_notes[i].readObject(file);
        }

        m_gender = file.readInt();
        m_birthEase = file.readUTF();
        m_horns = file.readInt();

        // breeding data
        int breedCount = file.readInt();
        m_gestationData = new GestationData[breedCount];
        for (int i = 0; i < breedCount; i++)
        {
            m_gestationData[i] = new GestationData();
            m_gestationData[i].readObject(file);
        }

        m_damId = file.readUTF();
        m_sireId = file.readUTF();

        // image files
        m_imageFiles = new String[file.readInt()];
        for (int i = 0; i < m_imageFiles.length; i++)
        {
            m_imageFiles[i] = file.readUTF();
        }
        m_imageIndex = file.readInt();

        m_pureBread = file.readBoolean();

        // load the purebred data.
        try
        {
            // This must succeed before the version checks below, because the loaded class supplies
            // the version to compare against.
            m_pureBreadData = (PurebredData) Class.forName(purebredData).newInstance();
        }
        catch (Throwable exc)
        {
            throw new RanchManagerSystemException(1002, "Could not load class: " + purebredData);
        }

        // convert purebred data to the latest version.
        long currentVersion = file.readLong();
        long latestVersion = m_pureBreadData.getVersion();
        try
        {
            // The stream is newer than the loaded class. The class named with the "_v" plus version
            // suffix is instantiated; its data is read from the stream after the loop.
            if (latestVersion < currentVersion)
            {
                String latestVersionName = purebredData + "_v" + currentVersion;
                m_pureBreadData = (PurebredData) Class.forName(latestVersionName).newInstance();
            }

            // While the loaded class is newer than the version that was read, this loop replaces it
            // with the class of the stored version ("_v" plus that version), handing the loaded
            // object to its convertFromPrevious; the purebred data stays in its stored version and
            // is upgraded later, in the next animal version's convertFromPrevious. If no class name
            // resolves, the catch below turns the failure into a system exception with code 1002.
            while (m_pureBreadData.getVersion() > currentVersion)
            {
                long newVersion = m_pureBreadData.getVersion() + 1;
                String newVersionName = purebredData + "_v" + currentVersion;
                if (newVersion == currentVersion)       // get pivot version
                    newVersionName = purebredData;

                PurebredData data = (PurebredData) Class.forName(newVersionName).newInstance();
                data.convertFromPrevious(m_pureBreadData);
                m_pureBreadData = data;
            }
        }
        catch (Throwable exc)
        {
            LogService.error(this, exc, "Error converting purebred data (root cause)...");
            throw new RanchManagerSystemException(1002, "Error converting purebred versions. Problem version = " + currentVersion);
        }

        // The purebred payload itself is read only after the class and version have been settled.
        m_pureBreadData.readObject(file);

        // misc properties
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

        // load the animal event data.
        int size = file.readInt();
        m_animalEventData = new AnimalEvent[size];
        for (int i = 0; i < size; i++)
        {
            // read the class name.
            String classname = file.readUTF();
            // Event class names get the same package rename as the purebred class name. An
            // unresolved class aborts the whole load with code 1009 rather than skipping that
            // event.
            classname = classname.replaceAll("ranchHand", "ranchManager");
            try
            {
                AnimalEvent classInstance = (AnimalEvent) Class.forName(classname).newInstance();
                classInstance.readObject(file);
                m_animalEventData[i] = classInstance;
            }
            catch (Throwable exc)
            {
                throw new RanchManagerSystemException(1009, "Could not load class: " + classname);
            }
        }

        // read the animal ID data
        size = file.readInt();
        m_animalIDRecordData = new AnimalIDRecord[size];
        for (int i = 0; i < size; i++)
        {
            AnimalIDRecord newAnimalData = new AnimalIDRecord();
            newAnimalData.readObject(file);
            m_animalIDRecordData[i] = newAnimalData;
        }

        m_isTwin = file.readBoolean();
        m_markings = file.readUTF();
        m_isTriplet = file.readBoolean();
        m_isQuadruplet = file.readBoolean();
        m_scrapieGenotype = file.readUTF();
        m_isStocker = file.readBoolean();

        // surrogate dam
        m_surrogateDamId = file.readUTF();

        m_breederId = file.readUTF();

        // force parent relationship to be sane - an animal can't be its own parent.
        if (m_uniqueId.equals(m_sireId))
        {
            LogService.error(this, (m_displayName + " has a parent violoation against the sire! Clearing the sire"));
            m_sireId = "-1";
        }
        if (m_uniqueId.equals(m_damId))
        {
            LogService.error(this, (m_displayName + " has a parent violoation against the dam! Clearing the dam"));
            m_damId = "-1";
        }

        // load the feed data.
        size = file.readInt();
        m_feedEvents = new FeedApplicationEvent[size];
        for (int i = 0; i < size; i++)
        {
            FeedApplicationEvent applicationEvent = new FeedApplicationEvent();
            applicationEvent.readObject(file);
            m_feedEvents[i] = applicationEvent;
        }

        // load the worksheet data
        size = file.readInt();
        m_worksheetData = new Hashtable();
        for (int i = 0; i < size; i++)
        {
            WorksheetEvent_v1 event = new WorksheetEvent_v1();
            event.readObject(file);

            // Worksheet events are keyed by the date's toString, the same key that
            // updateWorksheetEvent_v1, removeWorksheetEvent_v1 and getWorksheetEvent_v1 use. Two
            // events with the same date keep only the last one read.
            m_worksheetData.put(event.getDate().toString(), event);
        }

        // loaded - not dirty anymore.
        m_isDirty = false;
    }

    /**
     * Writes this object's property value to a passed filestream
     *
     * @param file- the file stream to write the data to
     * @exception IOException- thrown if disk IO fails
     */
    @Override
    public void writeObject(DataStream file) throws IOException
    {
        // The purebred class name goes first because readObject needs it to instantiate the
        // purebred data before reading anything that depends on it. Any new field must be appended
        // in the same position in both readObject and writeObject.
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

        // notes
        file.writeInt(m_notes.length);
        for (int i = 0; i < m_notes.length; i++)
        {
            m_notes[i].writeObject(file);
        }

        file.writeInt(m_gender);
        file.writeUTF(m_birthEase);
        file.writeInt(m_horns);

        // breeding data
        file.writeInt(m_gestationData.length);
        for (int i = 0; i < m_gestationData.length; i++)
        {
            m_gestationData[i].writeObject(file);
        }

        file.writeUTF(m_damId);
        file.writeUTF(m_sireId);

        // image files
        file.writeInt(m_imageFiles.length);
        for (int i = 0; i < m_imageFiles.length; i++)
        {
            file.writeUTF(m_imageFiles[i]);
        }
        file.writeInt(m_imageIndex);

        file.writeBoolean(m_pureBread);
        file.writeLong(m_pureBreadData.getVersion());
        m_pureBreadData.writeObject(file);

        // misc properties
        file.writeUTF(m_description);
        file.writeBoolean(m_raised);
        m_weaningDate.writeObject(file);
        m_yearlingDate.writeObject(file);
        file.writeUTF(m_weaningWeight);
        file.writeUTF(m_yearlingWeight);
        file.writeBoolean(m_markForSale);
        file.writeUTF(m_color);

        // animal event data
        file.writeInt(m_animalEventData.length);
        for (int i = 0; i < m_animalEventData.length; i++)
        {
            file.writeUTF(m_animalEventData[i].getEventClassName());
            m_animalEventData[i].writeObject(file);
        }

        // animal ID data
        file.writeInt(m_animalIDRecordData.length);
        for (int i = 0; i < m_animalIDRecordData.length; i++)
        {
            m_animalIDRecordData[i].writeObject(file);
        }

        // twin property
        file.writeBoolean(m_isTwin);

        // marking property
        file.writeUTF(m_markings);

        // triplet propery
        file.writeBoolean(m_isTriplet);
        file.writeBoolean(m_isQuadruplet);

        // scrapieGenotype property
        file.writeUTF(m_scrapieGenotype);

        // stocker property
        file.writeBoolean(m_isStocker);

        // surrogate dam
        file.writeUTF(m_surrogateDamId);

        file.writeUTF(m_breederId);

        // feed data
        file.writeInt(m_feedEvents.length);
        for (int i = 0; i < m_feedEvents.length; i++)
        {
            m_feedEvents[i].writeObject(file);
        }

        // worksheet data
        file.writeInt(m_worksheetData.size());
        Enumeration elements = m_worksheetData.elements();
        while (elements.hasMoreElements())
        {
            WorksheetEvent_v1 event = (WorksheetEvent_v1) elements.nextElement();
            event.writeObject(file);
        }

        m_isDirty = false;
    }

    /**
     * @return Returns the entityTypeManager.
     */
    @Override
    public EntityTypeManager getEntityTypeManager()
    {
        return m_entityTypeManager;
    }

    /**
     * @param entityTypeManager The entityTypeManager to set.
     */
    @Override
    public void setEntityTypeManager(EntityTypeManager entityTypeManager)
    {
        m_entityTypeManager = (CamelidAnimalTypeManager) entityTypeManager;
    }

    /**
     * Decrements the reference counts of the entities referenced by this animal.
     */
    @Override
    public void decrementReferencedEntities()
    {
        if (this.getSire() != null)
            getSire().decrementCount();
        if (this.getSurrogateDam() != null)
            getSurrogateDam().decrementCount();
        if (this.getBreeder() != null)
            getBreeder().decrementCount();
        if (this.getDam() != null)
            getDam().decrementCount();
        if (this.getBreed() != null)
            getBreed().decrementCount();

        for (int i = 0; i < m_animalEventData.length; i++)
        {
            m_animalEventData[i].decrementReferencedEntities();
        }

        for (int i = 0; i < m_animalIDRecordData.length; i++)
        {
            if (m_animalIDRecordData[i].getOwner() != null)
                m_animalIDRecordData[i].getOwner().decrementCount();
        }

        for (int i = 0; i < m_gestationData.length; i++)
        {
            if (m_gestationData[i].getSire() != null)
                m_gestationData[i].getSire().decrementCount();
        }
    }

    /**
     * Increments the reference counts of the entities referenced by this animal.
     */
    @Override
    public void incrementReferencedEntities()
    {
        if (this.getSire() != null)
            getSire().incrementCount();
        if (this.getSurrogateDam() != null)
            getSurrogateDam().incrementCount();
        if (this.getBreeder() != null)
            getBreeder().incrementCount();
        if (this.getDam() != null)
            getDam().incrementCount();
        if (this.getBreed() != null)
            getBreed().incrementCount();

        for (int i = 0; i < m_animalEventData.length; i++)
        {
            m_animalEventData[i].incrementReferencedEntities();
        }

        for (int i = 0; i < m_animalIDRecordData.length; i++)
        {
            if (m_animalIDRecordData[i].getOwner() != null)
                m_animalIDRecordData[i].getOwner().incrementCount();
        }

        for (int i = 0; i < m_gestationData.length; i++)
        {
            if (m_gestationData[i].getSire() != null)
                m_gestationData[i].getSire().incrementCount();
        }
    }

    /**
     * Validates the entity
     */
    @Override
    public void validateEntityInternal() throws EntityValidationException
    {
    }

    /**
     * @return true if the entity is dirty.
     */
    @Override
    public boolean isDirty()
    {
        // The birth date and purebred data keep their own dirty flags. Checking them here makes
        // the animal dirty once either of them changes.
        m_isDirty = m_isDirty || m_birthDate.isDirty();
        m_isDirty = m_isDirty || m_pureBreadData.isDirty();

        return m_isDirty;
    }

    /**
     * @return the time stamp when the entity was last modified (not when it was actually saved).
     */
    @Override
    public long getTimeStamp()
    {
        return m_timeStamp;
    }

    /**
     * @return the valid image file name or "" if none exists
     */
    public String getImageFile()
    {
        // An out-of-range index gives "" rather than throwing.
        if (m_imageIndex >= 0 && m_imageIndex < m_imageFiles.length)
            return m_imageFiles[m_imageIndex];

        return "";
    }

    public String[] getImageFiles()
    {
        return m_imageFiles;
    }

    /**
     * Sets the images files
     */
    public void setImageFiles(String[] files)
    {
        m_imageFiles = files;
        m_isDirty = true;
    }

    /**
     * gets the image index
     */
    public int getImageIndex()
    {
        // An out-of-range index is reset to 0 and marked dirty so that the correction is saved.
        if (m_imageIndex >= m_imageFiles.length)
        {
            m_imageIndex = 0;
            m_isDirty = true;
        }

        if (m_imageIndex < 0)
        {
            m_imageIndex = 0;
            m_isDirty = true;
        }

        return m_imageIndex;
    }

    /**
     * Sets the image index
     */
    public void setImageIndex(int index)
    {
        m_imageIndex = index;
        if (m_imageIndex < 0)
            m_imageIndex = 0;
        m_isDirty = true;
    }

    /**
     * @return purebred data related to this animal based on it's purebred status and breed.
     */
    public PurebredData getPurebredData()
    {
        if (m_pureBreadData == null)
            m_pureBreadData = createPurebredData();

        return m_pureBreadData;
    }

    /**
     * @param purebredData The purebredData to set.
     */
    public void setPurebredData(PurebredData purebredData)
    {
        // Replacing the purebred data does not set the dirty flag here; isDirty only picks up
        // later changes inside the new object.
        m_pureBreadData = purebredData;
    }

    /**
     * @return a description for the animal
     */
    public String getDescription()
    {
        return m_description;
    }

    /**
     * Set the description of the animal
     */
    public void setDescription(String value)
    {
        // The description and raised setters do not set the dirty flag.
        m_description = value;
    }

    /**
     * @return raised status
     */
    public boolean isRaised()
    {
        return m_raised;
    }

    public void setRaised(boolean value)
    {
        m_raised = value;
    }

    /**
     * Gets the last managed owner for the date passed.
     */
    public Owner getLastManagedOwnerForDate(Date date)
    {
        // Scans events from newest to oldest. A purchase counts from its own date onward; a sale
        // counts only from the day after. The first managed owner found is returned. If none is
        // found, the initial owner is used.
        for (int i = m_animalEventData.length - 1; i >= 0; i--)
        {
            // check purchases
            if (m_animalEventData[i].getEventDate().isOnOrBefore(date) &&
                    m_animalEventData[i] instanceof PurchaseAnimalEvent)
            {
                Owner owner = ((PurchaseAnimalEvent) m_animalEventData[i]).getOwner();
                if (owner.isManaged())
                    return owner;
            }

            // check sales
            if (m_animalEventData[i].getEventDate().isBefore(date) &&
                    m_animalEventData[i] instanceof SellAnimalEvent)
            {
                Owner owner = ((SellAnimalEvent) m_animalEventData[i]).getOwner();
                if (owner.isManaged())
                    return owner;
            }
        }

        return getOwner();
    }

    /**
     * Gets the owner for the date passed.
     */
    public Owner getOwnerForDate(Date date)
    {
        // Uses the same scan as getLastManagedOwnerForDate but returns the first owner found,
        // managed or not. The array is assumed to be in date order.
        for (int i = m_animalEventData.length - 1; i >= 0; i--)
        {
            // check purchases
            if (m_animalEventData[i].getEventDate().isOnOrBefore(date) &&
                    m_animalEventData[i] instanceof PurchaseAnimalEvent)
            {
                return ((PurchaseAnimalEvent) m_animalEventData[i]).getOwner();
            }

            // check sales
            if (m_animalEventData[i].getEventDate().isBefore(date) &&
                    m_animalEventData[i] instanceof SellAnimalEvent)
            {
                return ((SellAnimalEvent) m_animalEventData[i]).getOwner();
            }
        }

        return getOwner();
    }

    /**
     * @param currentEvent - the event to move forward from.
     * @return the first sale event stored after the passed event.
     */
    public SaleEvent getNextSaleEvent(AnimalEvent currentEvent)
    {
        boolean eventFound = false;
        for (int i = 0; i < m_animalEventData.length; i++)
        {
            if (eventFound == false)
            {
                if (m_animalEventData[i] == currentEvent)
                    eventFound = true;
            }
            else
            {
                if (m_animalEventData[i] instanceof SaleEvent)
                {
                    return (SaleEvent) m_animalEventData[i];
                }
            }
        }

        return null;
    }

    /**
     * @return array of owners for the passed year. This method finds the most
     * recent owner for the passed year, then adds any other owners that are within
     * the same timeframe.
     */
    public Owner[] getOwnersForYear(int year)
    {
        Vector ownerVector = new Vector(3, 1);

        SaleEvent currEvent = null;
        boolean splitOwner = false;
        // Scans from newest to oldest. The latest sale in or before the year supplies the buyer,
        // plus the seller if that sale is within the year. Earlier sales in the same year add both
        // buyer and seller. Owners may appear more than once.
        for (int i = m_animalEventData.length - 1; i >= 0; i--)
        {
            if (m_animalEventData[i].getEventDate().getYear() <= year)
            {
                if (m_animalEventData[i] instanceof SaleEvent)
                {
                    // most recent owner not found yet
                    if (splitOwner == false)
                    {
                        ownerVector.add(((SaleEvent) m_animalEventData[i]).getBuyer());

                        // if we are still in the original year - add the seller as well
                        if (m_animalEventData[i].getEventDate().getYear() == year)
                            ownerVector.add(((SaleEvent) m_animalEventData[i]).getSeller());

                        // get very first event
                        if (currEvent == null ||
                                m_animalEventData[i].getEventDate().isBefore(currEvent.getEventDate()))
                        {
                            currEvent = (SaleEvent) m_animalEventData[i];
                        }
                        splitOwner = true;
                    }
                    else
                    {
                        // verify we are still in the same year
                        if (m_animalEventData[i].getEventDate().getYear() == year)
                        {
                            // previous owner in same year - continue to add owners
                            ownerVector.add(((SaleEvent) m_animalEventData[i]).getBuyer());
                            ownerVector.add(((SaleEvent) m_animalEventData[i]).getSeller());

                            // get very first event
                            if (currEvent == null ||
                                    m_animalEventData[i].getEventDate().isBefore(currEvent.getEventDate()))
                            {
                                currEvent = (SaleEvent) m_animalEventData[i];
                            }
                        }
                    }
                }
            }
        }

        // if the earliest sale event is in the lookup year, append the initial owner.
        Owner[] retVal = null;
        boolean firstEventInTimeframe = false;
        // If the earliest sale counted falls within the year, the initial owner is appended at the
        // end, because it owned the animal before that sale.
        if (currEvent != null && currEvent.getEventDate().getYear() == year)
            firstEventInTimeframe = true;
        if (firstEventInTimeframe)
        {
            retVal = new Owner[ownerVector.size() + 1];
        }
        else
        {
            retVal = new Owner[ownerVector.size()];
        }

        // now copy the owners in the order of which they were added.
        for (int i = 0; i < ownerVector.size(); i++)
        {
            retVal[i] = (Owner) ownerVector.get(i);
        }
        if (firstEventInTimeframe)
        {
            retVal[retVal.length - 1] = getOwner();
        }

        // no sale owners found - use the current owner.
        if (retVal.length == 0)
        {
            retVal = new Owner[1];
            retVal[0] = getOwner();
        }

        return retVal;
    }

    /**
     * @return the owner for the passed year. If the animal has been sold then the
     * last buyer is returned. For animals not sold - the current owner is always
     * returned.
     */
    public Owner getOwnerForYear(int year)
    {
        SaleEvent currEvent = null;
        for (int i = m_animalEventData.length - 1; i >= 0; i--)
        {
            if (m_animalEventData[i].getEventDate().getYear() <= year)
            {
                if (m_animalEventData[i] instanceof SaleEvent)
                {
                    SaleEvent event = (SaleEvent) m_animalEventData[i];
                    // isOnOrAfter lets a same-date sale earlier in the array replace the current
                    // pick. Because the scan runs backwards, the earliest array entry wins on
                    // ties.
                    if (currEvent == null || event.getEventDate().isOnOrAfter(currEvent.getEventDate()))
                        currEvent = event;
                }
            }
        }

        if (currEvent == null)
            return getOwner();
        else
            return currEvent.getBuyer();
    }

    /**
     * @return the first managed owner for a passed year. If the animal has no
     * managed owner, the owner for the year is returned.
     */
    public Owner getManagedOwnerForYear(int year)
    {
        Owner[] owners = getOwnersForYear(year);
        for (int i = 0; i < owners.length; i++)
        {
            if (owners[i].isManaged())
                return owners[i];
        }

        return getOwnerForYear(year);
    }

    /**
     * @return whether or not the animal was alive for the passed year; always true.
     */
    public boolean isAlive(int year)
    {
        return true;
    }

    /**
     * @return the death event for the animal or null if there is none
     */
    public AnimalDeathEvent getDeathEvent()
    {
        for (int i = 0; i < m_animalEventData.length; i++)
        {
            if (m_animalEventData[i] instanceof AnimalDeathEvent)
                return (AnimalDeathEvent) m_animalEventData[i];
        }

        return null;
    }

    /**
     * Inserts the passed animal event while maintaining date ordering.
     *
     * @param animalEvent the animal event to insert.
     * @return true if the event was inserted successfully
     */
    public boolean insertEvent(AnimalEvent animalEvent)
    {
        AnimalEvent[] oldData = m_animalEventData;
        m_animalEventData = new AnimalEvent[m_animalEventData.length + 1];

        // loop through and insert in correct location.
        boolean inserted = false;
        for (int i = 0; i < m_animalEventData.length; i++)
        {
            if (!inserted)
            {
                //check for end of array
                if (i < oldData.length)
                {
                    // Keeps the date order. An event sharing a date with existing ones goes after
                    // them, because only a strictly later date is passed over.
                    if (animalEvent.getEventDate().isBefore(oldData[i].getEventDate()))
                    {
                        // event is earlier than old data's date
                        m_animalEventData[i] = animalEvent;
                        inserted = true;
                    }
                    else
                    {
                        // use old data
                        m_animalEventData[i] = oldData[i];
                    }
                }
                else
                {
                    // insert on the end
                    m_animalEventData[i] = animalEvent;
                    inserted = true;
                }
            }
            else
            {
                m_animalEventData[i] = oldData[i - 1];
            }
        }

        // couldn't insert!
        if (inserted == false)
        {
            m_animalEventData = oldData;
            return false;
        }

        // now we have to update owner lookup stuff.
        if (animalEvent instanceof SaleEvent)
            fixSaleEvents();

        m_isDirty = true;
        return true;
    }

    /**
     * Inserts the passed note while maintaining date ordering.
     *
     * @param note the note to insert.
     * @return true if the note was inserted successfully
     */
    public boolean insertNote(JournalEntry note)
    {
        JournalEntry[] oldData = m_notes;
        m_notes = new JournalEntry[m_notes.length + 1];

        // loop through and insert in correct location.
        boolean inserted = false;
        for (int i = 0; i < m_notes.length; i++)
        {
            if (!inserted)
            {
                //check for end of array
                if (i < oldData.length)
                {
                    // Notes with equal dates keep their insertion order.
                    if (note.getDate().isBefore(oldData[i].getDate()))
                    {
                        // note is earlier than old data's date
                        m_notes[i] = note;
                        inserted = true;
                    }
                    else
                    {
                        // use old data
                        m_notes[i] = oldData[i];
                    }
                }
                else
                {
                    // insert on the end
                    m_notes[i] = note;
                    inserted = true;
                }
            }
            else
            {
                m_notes[i] = oldData[i - 1];
            }
        }

        // couldn't insert!
        if (inserted == false)
        {
            m_notes = oldData;
            return false;
        }

        m_isDirty = true;
        return true;
    }

    /**
     * fixes sell events owners to conform to linked owners. This call must be called
     * after any events are added to this animal to prevent corruption.
     */
    protected void fixSaleEvents()
    {
        // sort events and get last ones
        SortedVector eventList = new SortedVector(0);

        // sort events.
        for (int i = 0; i < m_animalEventData.length; i++)
        {
            if (m_animalEventData[i] instanceof InitialAnimalEvent)
            {
                eventList.addSortedElement(m_animalEventData[i]);
            }
            else if (m_animalEventData[i] instanceof SaleEvent)
            {
                eventList.addSortedElement(m_animalEventData[i]);
            }
        }

        // couldn't fix anything
        if (eventList.size() < 2)
            return;

        // fix sale events.
        AnimalEvent prevEvent = (AnimalEvent) eventList.get(0);
        for (int i = 1; i < eventList.size(); i++)
        {
            AnimalEvent currentEvent = (AnimalEvent) eventList.get(i);
            if (currentEvent instanceof SaleEvent)
            {
                if (prevEvent instanceof InitialAnimalEvent)
                    ((SaleEvent) currentEvent).setSeller(((InitialAnimalEvent) prevEvent).getOwnerId());
                else
                    ((SaleEvent) currentEvent).setSeller(((SaleEvent) prevEvent).getBuyerId()); // set to original buyer

                m_isDirty = true;
            }
            prevEvent = currentEvent;
        }
    }

    /**
     * Deletes the passed animal tracking record.
     *
     * @param record the animal tracking record to be deleted
     */
    public void deleteAnimalTrackingRecord(AnimalIDRecord record)
    {
        // copy to temp array.
        AnimalIDRecord[] oldData = m_animalIDRecordData;
        // The record must be present. If it is not, the last old entry is read one past the end
        // and an ArrayIndexOutOfBoundsException follows. Identity comparison is used.
        m_animalIDRecordData = new AnimalIDRecord[oldData.length - 1];

        // loop through and skip the removed record.
        boolean found = false;
        for (int i = 0; i < m_animalIDRecordData.length; i++)
        {
            if (!found)
            {
                if (record == oldData[i])
                {
                    // this is data to remove
                    found = true;
                    m_animalIDRecordData[i] = oldData[i + 1];
                }
                else
                {
                    // save event.
                    m_animalIDRecordData[i] = oldData[i];
                }
            }
            else
            {
                // put next event in
                m_animalIDRecordData[i] = oldData[i + 1];
            }
        }

        m_isDirty = true;
    }

    /**
     * Deletes the passed gestation data.
     *
     * @param record the breeding data to be deleted
     */
    public void deleteGestationRecord(GestationData record)
    {
        // copy to temp array.
        GestationData[] oldData = m_gestationData;
        m_gestationData = new GestationData[oldData.length - 1];

        // loop through and skip the removed record.
        boolean found = false;
        for (int i = 0; i < m_gestationData.length; i++)
        {
            if (!found)
            {
                if (record == oldData[i])
                {
                    // this is data to remove
                    found = true;
                    m_gestationData[i] = oldData[i + 1];
                }
                else
                {
                    // save event.
                    m_gestationData[i] = oldData[i];
                }
            }
            else
            {
                // put next event in
                m_gestationData[i] = oldData[i + 1];
            }
        }

        m_isDirty = true;
    }

    /**
     * Deletes the passed animal event while maintaining date ordering.
     *
     * @param animalEvent the animal event to delete.
     */
    public void deleteEvent(AnimalEvent animalEvent)
    {
        // copy to temp array.
        AnimalEvent[] oldData = m_animalEventData;
        // Removes by identity. The event must be in the array.
        m_animalEventData = new AnimalEvent[m_animalEventData.length - 1];

        // loop through and skip the removed event.
        boolean found = false;
        for (int i = 0; i < m_animalEventData.length; i++)
        {
            if (!found)
            {
                if (animalEvent == oldData[i])
                {
                    // this is data to remove
                    found = true;
                    m_animalEventData[i] = oldData[i + 1];
                }
                else
                {
                    // save event.
                    m_animalEventData[i] = oldData[i];
                }
            }
            else
            {
                // put next event in
                m_animalEventData[i] = oldData[i + 1];
            }
        }

        if (animalEvent instanceof SaleEvent)
            fixSaleEvents();

        m_isDirty = true;
    }

    /**
     * Method gets event(s) of passed class type and date.
     */
    public Vector getEvents(Class classType, Date date)
    {
        Vector retVal = new Vector(3, 2);

        for (int i = 0; i < m_animalEventData.length; i++)
        {
            // The class must match exactly. Subclasses of classType are not returned.
            if (date.equals(m_animalEventData[i].getEventDate()) && m_animalEventData[i].getClass().getName().equals(classType.getName()))
                retVal.add(m_animalEventData[i]);
        }

        // found the events (or not)
        return retVal;
    }

    /**
     * @return whether or not the animal was purchased during the given year
     */
    public boolean isPurchasedInYear(int year)
    {
        for (int i = 0; i < m_animalEventData.length; i++)
        {
            if (m_animalEventData[i] instanceof PurchaseAnimalEvent)
            {
                PurchaseAnimalEvent event = (PurchaseAnimalEvent) m_animalEventData[i];
                if (event.getEventDate().getYear() == year)
                    return true;
            }
        }

        // didn't find a purchase event
        return false;
    }

    /**
     * @return whether or not the animal was sold in the year passed or any
     * later year.
     */
    public boolean isSoldOnOrAfterYear(int year)
    {
        for (int i = 0; i < m_animalEventData.length; i++)
        {
            if (m_animalEventData[i] instanceof SellAnimalEvent)
            {
                SellAnimalEvent event = (SellAnimalEvent) m_animalEventData[i];
                if (event.getEventDate().getYear() >= year)
                    return true;
            }
        }

        // didn't find a sale event
        return false;
    }

    /**
     * @return whether or not the animal was sold to a non-managed buyer during the given year
     */
    public boolean isSoldInYear(int year)
    {
        for (int i = 0; i < m_animalEventData.length; i++)
        {
            if (m_animalEventData[i] instanceof SellAnimalEvent)
            {
                SellAnimalEvent event = (SellAnimalEvent) m_animalEventData[i];
                // Only sales to buyers that are not managed count.
                if (event.getEventDate().getYear() == year && event.getBuyer().isManaged() == false)
                    return true;
            }
        }

        // didn't find a sale event
        return false;
    }

    /**
     * @return whether or not an animal died for the given year.
     */
    public boolean hasDiedInYear(int year)
    {
        for (int i = 0; i < m_animalEventData.length; i++)
        {
            if (m_animalEventData[i] instanceof AnimalDeathEvent)
            {
                AnimalDeathEvent event = (AnimalDeathEvent) m_animalEventData[i];
                if (event.getEventDate().getYear() == year)
                    return true;
            }
        }

        // didn't find a death event
        return false;
    }

    /**
     * @return whether or not an animal had treatment events in the given year.
     */
    public boolean wasTreatedInYear(int year)
    {
        for (int i = 0; i < m_animalEventData.length; i++)
        {
            if (m_animalEventData[i] instanceof TreatAnimalEvent)
            {
                TreatAnimalEvent event = (TreatAnimalEvent) m_animalEventData[i];
                if (event.getEventDate().getYear() == year)
                    return true;
            }
        }

        // didn't find a treatment event
        return false;
    }

    /**
     * @return all "sold" events for a given year for the current managed herd.
     */
    public SaleEvent[] getSoldEventsForYear(int year)
    {
        Vector events = new Vector(2, 1);
        for (int j = 0; j < m_animalEventData.length; j++)
        {
            if (m_animalEventData[j] instanceof SellAnimalEvent)
            {
                SaleEvent event = (SaleEvent) m_animalEventData[j];
                // This keeps only sell events whose seller is managed. The returned array type is
                // SellAnimalEvent[] even though the method declares SaleEvent[].
                if (event.getEventDate().getYear() == year &&
                        event.getSeller() != null && event.getSeller().isManaged())
                {
                    events.add(event);
                }
            }
        }

        SellAnimalEvent[] retEvents = new SellAnimalEvent[events.size()];
        events.copyInto(retEvents);

        return retEvents;
    }

    /**
     * @return all "purchase" events for a given year for the current managed herd.
     */
    public SaleEvent[] getPurchaseEventsForYear(int year)
    {
        Vector events = new Vector(2, 1);
        for (int j = 0; j < m_animalEventData.length; j++)
        {
            if (m_animalEventData[j] instanceof PurchaseAnimalEvent)
            {
                SaleEvent event = (SaleEvent) m_animalEventData[j];
                if (event.getEventDate().getYear() == year &&
                        event.getBuyer() != null && event.getBuyer().isManaged())
                {
                    events.add(event);
                }
            }
        }

        PurchaseAnimalEvent[] retEvents = new PurchaseAnimalEvent[events.size()];
        events.copyInto(retEvents);

        return retEvents;
    }

    /**
     * @return all sale events within the given year
     */
    public SaleEvent[] getSaleEventsForYear(int year)
    {
        Vector events = new Vector(2, 1);
        for (int j = 0; j < m_animalEventData.length; j++)
        {
            if (m_animalEventData[j] instanceof SaleEvent)
            {
                SaleEvent event = (SaleEvent) m_animalEventData[j];
                if (event.getEventDate().getYear() == year)
                {
                    events.add(event);
                }
            }
        }

        SaleEvent[] retEvents = new SaleEvent[events.size()];
        events.copyInto(retEvents);

        return retEvents;
    }

    /**
     * Whether or not the animal lambed during the given year
     */
    public boolean hasLambedInYear(int year)
    {
        for (int i = 0; i < m_animalEventData.length; i++)
        {
            if (m_animalEventData[i] instanceof AnimalLambedEvent)
            {
                AnimalLambedEvent event = (AnimalLambedEvent) m_animalEventData[i];
                if (event.getEventDate().getYear() == year)
                    return true;
            }
        }

        // didn't find a lambing event
        return false;
    }

    /**
     * @return whether or not an animal was ai'ed in the given year
     */
    public boolean wasAIedInYear(int year)
    {
        for (int i = 0; i < m_animalEventData.length; i++)
        {
            if (m_animalEventData[i] instanceof AIAnimalEvent)
            {
                if (m_animalEventData[i].getEventDate().getYear() == year)
                    return true;
            }
        }

        return false;
    }

    /**
     * @return whether or not an animal received an embryo in the given year
     */
    public boolean receivedEmbryoInYear(int year)
    {
        for (int i = 0; i < m_animalEventData.length; i++)
        {
            if (m_animalEventData[i] instanceof EmbryoTransplantEvent)
            {
                if (m_animalEventData[i].getEventDate().getYear() == year)
                    return true;
            }
        }

        return false;
    }

    /**
     * @return true if animal is inbred. If either the sire or dam id aren't set (-1), false is returned.
     */
    public boolean isInbred()
    {
        // "-1" means the parent is unset, and without both parents no inbreeding check is
        // possible.
        if (m_sireId.equals("-1") || m_damId.equals("-1"))
            return false;

        // check for inbreeding by tracing back parents.
        if (RanchCalculator.checkForInbreeding(this.getDam(), this.getSire()) != null)
            return true;
        else
            return false;
    }

    /**
     * @return whether or not the camelid is in the herd; always true.
     */
    public boolean isInHeard(int year)
    {
        return true;
    }

    /**
     * Updates from the processed worksheet event.
     */
    public void updateWorksheetEvent_v1(WorksheetEvent_v1 event)
    {
        m_isDirty = true;
        m_worksheetData.put(event.getDate().toString(), event);
    }

    /**
     * Deletes the worksheet data for the specified date.
     */
    public void removeWorksheetEvent_v1(Date date)
    {
        m_isDirty = true;
        m_worksheetData.remove(date.toString());
    }

    /**
     * Gets an animal's worksheet info for the date
     */
    public WorksheetEvent_v1 getWorksheetEvent_v1(Date date)
    {
        return (WorksheetEvent_v1) m_worksheetData.get(date.toString());
    }

    /**
     * not implemented; returns null.
     */
    @Override
    public Entity cloneEntity()
    {
        return null;
    }

    /**
     * not implemented yet.
     */
    @Override
    public void clearChangeHistory()
    {
    }

    /**
     * Converts the previous version of the camelid animal to this version.
     */
    @Override
    public void convertFromPrevious(ParentEntity previousVersion)
    {
        // The cast fails with a ClassCastException unless the previous version is a
        // CamelidAnimal_v18.
        CamelidAnimal_v18 previousEntity = (CamelidAnimal_v18) previousVersion;

        m_uniqueId = previousEntity.m_uniqueId + "";
        m_markAnimal = previousEntity.m_markAnimal;
        m_displayName = previousEntity.m_displayName;
        m_brisketTag = previousEntity.m_brisketTag;
        m_tattoo = previousEntity.m_tattoo;
        m_plasticEarTag = previousEntity.m_plasticEarTag;
        m_metalEarTag = previousEntity.m_metalEarTag;
        m_name = previousEntity.m_name;

        m_breed = previousEntity.m_breed + "";

        m_birthDate = previousEntity.m_birthDate;
        m_birthWeight = previousEntity.m_birthWeight;
        m_status = previousEntity.m_status;

        m_notes = new JournalEntry[previousEntity.m_notes.length];
        int len = previousEntity.m_notes.length;
        for (int i = 0; i < len; i++)
        {
            m_notes[i] = new JournalEntry();
            m_notes[i].convertFromPrevious(previousEntity.m_notes[i]);
        }

        m_gender = previousEntity.m_gender;
        m_birthEase = previousEntity.m_birthEase;
        m_horns = previousEntity.m_horns;

        // NOTE: converted to strings.
        m_damId = previousEntity.m_damId + "";
        m_sireId = previousEntity.m_sireId + "";

        m_pureBread = previousEntity.m_pureBread;
        // Version-1 default purebred data is converted to the current class. Any other purebred
        // data is taken over as it is.
        if (previousEntity.m_pureBreadData instanceof DefaultPurebredData_v1) // purebred data upgrade path
        {
            m_pureBreadData = new DefaultPurebredData();
            m_pureBreadData.convertFromPrevious(previousEntity.m_pureBreadData);
        }
        else
        {
            m_pureBreadData = previousEntity.m_pureBreadData;
        }

        m_markForSale = previousEntity.m_markForSale;
        m_description = previousEntity.m_description;
        m_raised = previousEntity.m_raised;
        m_weaningDate = previousEntity.m_weaningDate;
        m_yearlingDate = previousEntity.m_yearlingDate;
        m_weaningWeight = previousEntity.m_weaningWeight;
        m_yearlingWeight = previousEntity.m_yearlingWeight;

        m_gestationData = new GestationData[previousEntity.m_gestationData.length];
        len = previousEntity.m_gestationData.length;
        for (int i = 0; i < len; i++)
        {
            m_gestationData[i] = new GestationData();
            m_gestationData[i].convertFromPrevious(previousEntity.m_gestationData[i]);
        }

        m_color = previousEntity.m_color;

        // Each versioned event is converted to its current class. A previous event of any unlisted
        // type leaves a null entry.
        m_animalEventData = new AnimalEvent[previousEntity.m_animalEventData.length];
        len = previousEntity.m_animalEventData.length;
        for (int i = 0; i < len; i++)
        {
            if (previousEntity.m_animalEventData[i] instanceof AIAnimalEvent_v1)
            {
                AIAnimalEvent event = new AIAnimalEvent();
                event.convertFromPrevious((AIAnimalEvent_v1) previousEntity.m_animalEventData[i]);
                m_animalEventData[i] = event;
            }
            else if (previousEntity.m_animalEventData[i] instanceof AnimalLambedEvent_v1)
            {
                AnimalLambedEvent event = new AnimalLambedEvent();
                event.convertFromPrevious((AnimalLambedEvent_v1) previousEntity.m_animalEventData[i]);
                m_animalEventData[i] = event;
            }
            else if (previousEntity.m_animalEventData[i] instanceof AnimalDeathEvent_v1)
            {
                AnimalDeathEvent event = new AnimalDeathEvent();
                event.convertFromPrevious((AnimalDeathEvent_v1) previousEntity.m_animalEventData[i]);
                m_animalEventData[i] = event;
            }
            else if (previousEntity.m_animalEventData[i] instanceof AnimalDraftedEvent_v1)
            {
                AnimalDraftedEvent event = new AnimalDraftedEvent();
                event.convertFromPrevious((AnimalDraftedEvent_v1) previousEntity.m_animalEventData[i]);
                m_animalEventData[i] = event;
            }
            else if (previousEntity.m_animalEventData[i] instanceof CustomAnimalEvent_v1)
            {
                CustomAnimalEvent event = new CustomAnimalEvent();
                event.convertFromPrevious((CustomAnimalEvent_v1) previousEntity.m_animalEventData[i]);
                m_animalEventData[i] = event;
            }
            else if (previousEntity.m_animalEventData[i] instanceof EmbryoTransplantEvent_v1)
            {
                EmbryoTransplantEvent event = new EmbryoTransplantEvent();
                event.convertFromPrevious((EmbryoTransplantEvent_v1) previousEntity.m_animalEventData[i]);
                m_animalEventData[i] = event;
            }
            else if (previousEntity.m_animalEventData[i] instanceof InitialAnimalEvent_v1)
            {
                InitialAnimalEvent event = new InitialAnimalEvent();
                event.convertFromPrevious((InitialAnimalEvent_v1) previousEntity.m_animalEventData[i]);
                m_animalEventData[i] = event;
            }
            else if (previousEntity.m_animalEventData[i] instanceof ShearAnimalEvent_v1)
            {
                ShearAnimalEvent event = new ShearAnimalEvent();
                event.convertFromPrevious((ShearAnimalEvent_v1) previousEntity.m_animalEventData[i]);
                m_animalEventData[i] = event;
            }
            else if (previousEntity.m_animalEventData[i] instanceof PregCheckAnimalEvent_v1)
            {
                PregCheckAnimalEvent event = new PregCheckAnimalEvent();
                event.convertFromPrevious((PregCheckAnimalEvent_v1) previousEntity.m_animalEventData[i]);
                m_animalEventData[i] = event;
            }
            else if (previousEntity.m_animalEventData[i] instanceof PurchaseAnimalEvent_v2)
            {
                PurchaseAnimalEvent event = new PurchaseAnimalEvent();
                event.convertFromPrevious((PurchaseAnimalEvent_v2) previousEntity.m_animalEventData[i]);
                m_animalEventData[i] = event;
            }
            else if (previousEntity.m_animalEventData[i] instanceof ScoreAnimalEvent_v1)
            {
                ScoreAnimalEvent event = new ScoreAnimalEvent();
                event.convertFromPrevious((ScoreAnimalEvent_v1) previousEntity.m_animalEventData[i]);
                m_animalEventData[i] = event;
            }
            else if (previousEntity.m_animalEventData[i] instanceof SellAnimalEvent_v2)
            {
                SellAnimalEvent event = new SellAnimalEvent();
                event.convertFromPrevious((SellAnimalEvent_v2) previousEntity.m_animalEventData[i]);
                m_animalEventData[i] = event;
            }
            else if (previousEntity.m_animalEventData[i] instanceof ShowAnimalEvent_v1)
            {
                ShowAnimalEvent event = new ShowAnimalEvent();
                event.convertFromPrevious((ShowAnimalEvent_v1) previousEntity.m_animalEventData[i]);
                m_animalEventData[i] = event;
            }
            else if (previousEntity.m_animalEventData[i] instanceof TreatAnimalEvent_v1)
            {
                TreatAnimalEvent event = new TreatAnimalEvent();
                event.convertFromPrevious((TreatAnimalEvent_v1) previousEntity.m_animalEventData[i]);
                m_animalEventData[i] = event;
            }
            else if (previousEntity.m_animalEventData[i] instanceof WeighAnimalEvent_v1)
            {
                WeighAnimalEvent event = new WeighAnimalEvent();
                event.convertFromPrevious((WeighAnimalEvent_v1) previousEntity.m_animalEventData[i]);
                m_animalEventData[i] = event;
            }
        }

        m_animalIDRecordData = new AnimalIDRecord[previousEntity.m_animalIDRecordData.length];
        for (int i = 0; i < previousEntity.m_animalIDRecordData.length; i++)
        {
            m_animalIDRecordData[i] = new AnimalIDRecord();
            m_animalIDRecordData[i].convertFromPrevious(previousEntity.m_animalIDRecordData[i]);
        }

        m_isTwin = previousEntity.m_isTwin;
        m_markings = previousEntity.m_markings;
        m_isTriplet = previousEntity.m_isTriplet;
        m_isQuadruplet = previousEntity.m_isQuadruplet;
        m_scrapieGenotype = previousEntity.m_scrapieGenotype;
        m_isStocker = previousEntity.m_isStocker;

        m_surrogateDamId = previousEntity.m_surrogateDamId + "";

        m_breederId = previousEntity.m_breederId + "";

        // convert feed data
        m_feedEvents = new FeedApplicationEvent[previousEntity.m_feedEvents.length];
        for (int i = 0; i < previousEntity.m_feedEvents.length; i++)
        {
            m_feedEvents[i] = new FeedApplicationEvent();
            m_feedEvents[i].convertFromPrevious(previousEntity.m_feedEvents[i]);
        }

        // copy image stuff.
        m_imageFiles = previousEntity.m_imageFiles;
        m_imageIndex = previousEntity.m_imageIndex;

        // worksheet stuff copied.
        m_worksheetData = previousEntity.m_worksheetData;

        // Sellers are rebuilt after conversion so that the ownership chain matches the converted
        // events.
        fixSaleEvents();
        m_isDirty = true;

        // save off new type manager.
        m_entityTypeManager = new CamelidAnimalTypeManager();
    }

    /**
     * method does nothing
     */
    @Override
    public boolean removeReferences(String sourceCategoryId, String entityId, String replacementId) throws EntityValidationException
    {
        return false;
    }

    /**
     * @return a purebred class based on this animals state. This method doesn't return null.
     */
    PurebredData createPurebredData()
    {
        // Falls back to DefaultPurebredData when no breed is set, so the result is never null.
        if (getBreed() == null)
            return new DefaultPurebredData();

        return getBreed().createPurebredData();
    }

    /**
     * does nothing.
     */
    @Override
    public void addCalendarEventsForMonth(TransientEventHolder holder, int year, int month)
    {
        // do nothing - stubbed out.
    }

    /**
     * @return true if the search string is represented by this object
     */
    public boolean containsString(String searchString)
    {
        if (searchString == null)
            return false;

        // The search string is already lowercase, so only the query needs lowering.
        if (createSearchString().indexOf(searchString.toLowerCase()) != -1)
            return true;
        else
            return false;
    }

    /**
     * @return the entire string to search
     */
    protected String createSearchString()
    {
        StringBuffer sb = new StringBuffer();

        // This throws if no breed is set, because getBreed() is dereferenced directly.
        sb.append(m_displayName).append(m_brisketTag).append(m_tattoo).append(m_plasticEarTag).append(m_metalEarTag).
                append(m_name).append(getBreed().getDisplayName()).append(RanchCalculator.getDateString(m_birthDate)).
                append(m_birthWeight).append(UIConstants.loadGenderString(m_gender)).append(m_birthEase).append(UIConstants.loadHornsString(m_horns)).
                append(m_description).append(RanchCalculator.getDateString(m_weaningDate)).append(m_weaningWeight).
                append(RanchCalculator.getDateString(m_yearlingDate)).append(m_yearlingWeight).append(m_color);

        if (m_isTwin)
            sb.append("twin");
        if (m_pureBread)
            sb.append("purebred");
        if (m_raised)
            sb.append("raised");

        for (int i = 0; i < m_notes.length; i++)
        {
            sb.append(m_notes[i].getSubject()).append(m_notes[i].getText()).
                    append(RanchCalculator.getDateString(m_notes[i].getDate()));
        }

        for (int i = 0; i < m_animalEventData.length; i++)
        {
            sb.append(m_animalEventData[i].createSearchString());
        }

        for (int i = 0; i < m_animalIDRecordData.length; i++)
        {
            // This throws for any ID record that has no owner.
            sb.append(m_animalIDRecordData[i].getCountry()).append(m_animalIDRecordData[i].getID()).
                    append(m_animalIDRecordData[i].getNormalizedID()).append(m_animalIDRecordData[i].getOwner().getDisplayName()).
                    append(RanchCalculator.getDateString(m_animalIDRecordData[i].getEndDate())).
                    append(RanchCalculator.getDateString(m_animalIDRecordData[i].getStartDate()));
        }

        CamelidAnimal sire = getSire();
        if (sire != null)
            sb.append(sire.getDisplayName());

        CamelidAnimal dam = getDam();
        if (dam != null)
            sb.append(dam.getDisplayName());

        return sb.toString().toLowerCase();
    }

    /**
     * @return the change count; always 0.
     */
    @Override
    public int getChangeCount(long synchStamp, String deviceId)
    {
        return 0;
    }

    /**
     * does nothing.
     */
    @Override
    public void pushDisplayNameChangeRecord()
    {
    }

    /**
     * the unique ID of the camelid
     */
    String m_uniqueId = "-1";

    /**
     * whether the animal should be marked or not
     */
    boolean m_markAnimal = false;

    /**
     * the display name of the camelid
     */
    String m_displayName = "";

    /**
     * Brisket tag of the camelid
     */
    String m_brisketTag = "";

    /**
     * Tattoo of the camelid
     */
    String m_tattoo = "";

    /**
     * Plastic Ear tag of the camelid
     */
    String m_plasticEarTag = "";

    /**
     * Metal ear tag of the camelid
     */
    String m_metalEarTag = "";

    /**
     * Registered Name of the camelid
     */
    String m_name = "";

    /**
     * the breed of the camelid
     */
    String m_breed = "-1";

    /**
     * the birth date of the camelid
     */
    Date m_birthDate = new Date();

    /**
     * the birth weight of the camelid
     */
    String m_birthWeight = "";

    /**
     * the status of the camelid
     */
    int m_status = 2;

    /**
     * the notes related to the camelid
     */
    JournalEntry[] m_notes = new JournalEntry[0];

    /**
     * gender of the camelid
     */
    int m_gender = 1;

    /**
     * birth ease of the camelid
     */
    String m_birthEase = "";

    /**
     * horn type of the camelid
     */
    int m_horns = 0;

    /**
     * gestation related characteristics.
     */
    GestationData[] m_gestationData = new GestationData[0];

    /**
     * the owner of the camelid
     */
    String m_ownerId = "-1";

    /**
     * the dam of the camelid
     */
    String m_damId = "-1";

    /**
     * the sire of the camelid
     */
    String m_sireId = "-1";

    /**
     * whether the camelid is purebred or not
     */
    boolean m_pureBread = false;

    /**
     * purebred data - holds the registration number when registered. It contains it's own version number.
     */
    PurebredData m_pureBreadData = null;

    /**
     * whether the camelid is designated for sale or not
     */
    boolean m_markForSale = false;

    /**
     * a description of the animal
     */
    String m_description = "";

    /**
     * whether the animal was raised or not
     */
    boolean m_raised = true;

    /**
     * the actual weaning date of the camelid
     */
    Date m_weaningDate = new Date();

    /**
     * the actual yearling date of the camelid
     */
    Date m_yearlingDate = new Date();

    /**
     * the weaning weight of the camelid
     */
    String m_weaningWeight = "";

    /**
     * the yearling weight of the camelid
     */
    String m_yearlingWeight = "";

    /**
     * the color of the camelid
     */
    String m_color = "";

    /**
     * animal events data
     */
    AnimalEvent[] m_animalEventData = new AnimalEvent[0];

    /**
     * ID data
     */
    AnimalIDRecord[] m_animalIDRecordData = new AnimalIDRecord[0];

    /**
     * whether or not the animal is a twin or not.
     */
    boolean m_isTwin = false;

    /**
     * the markings of the animal
     */
    String m_markings = "";

    /**
     * whether or not the animal is a triplet or not
     */
    boolean m_isTriplet = false;

    /**
     * whether or not the animal is a quadruplet or not
     */
    boolean m_isQuadruplet = false;

    /**
     * the scrapie genotype of the animal.
     */
    String m_scrapieGenotype = "";

    /**
     * whether or not the animal is a stocker or not
     */
    boolean m_isStocker = false;

    /**
     * the surrogate dam of the camelid
     */
    String m_surrogateDamId = "-1";

    String m_breederId = "-1";

    /**
     * feed applications events
     */
    FeedApplicationEvent[] m_feedEvents = new FeedApplicationEvent[0];

    /**
     * animal image file names
     */
    String[] m_imageFiles = new String[0];

    /**
     * index of the image to display initially
     */
    int m_imageIndex = 0;

    /**
     * worksheet data keyed by date.
     */
    Hashtable m_worksheetData = new Hashtable();

    /**
     * update time stamp
     */
    long m_timeStamp = 0;

    /**
     * whether or not the camelid is dirty
     */
    boolean m_isDirty = true;

    /**
     * entity type manager for this entity
     */
    CamelidAnimalTypeManager m_entityTypeManager = null;

    /**
     * temp working owner identifier. Used to specify the appropriate owner for validation
     */
    String m_tempOwner = "-1";
}
