package com.renriRo.ranchManager.data.goat;

import com.renriRo.ranchManager.data.location.FeedApplicationEvent;
import com.renriRo.ranchManager.data.location.FeedSummary;
import com.renriRo.ranchManager.data.location.LocationEntityTypeManager;
import com.renriRo.ranchManager.data.location.ResidentID;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.ListElementChangeRecord;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.goat.UIConstants;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.GregorianCalendar;
import java.util.Vector;

public class GoatAnimal implements AnimalType {

    /**
     * "-1" is the id that the removal methods treat as temporary. Feed events carrying it are
     * dropped without a change record, so this animal's own id starts out the same way.
     */
    private String                   m_uniqueId         = "-1";
    private AnimalEvent[]            m_animalEventData  = new AnimalEvent[0];

    /**
     * Starts true so a new animal counts as unsaved. Every method that changes the feed event list
     * sets it again.
     */
    private boolean                  m_isDirty          = true;

    FeedApplicationEvent[]           m_feedEvents       = new FeedApplicationEvent[0];
    LactationRecord[]                m_lactationRecords = new LactationRecord[0];
    ChangeHistory                    m_changeHistory    = new ChangeHistory();

    /**
     * Returns the display text for one table column. Dates, money and weights get formatted here.
     * Column 40 has no case and falls to the default, as do any unknown ids.
     */
    @Override
    public String getAttributeText(int columnID, int currentYear) {
        Date today = RanchCalculator.calendarToDate(new GregorianCalendar());
        NumberFormat numFormat = DecimalFormat.getNumberInstance();
        // Weights keep at most three decimals, so 123.4567 shows as 123.457 in the default locale.
        numFormat.setMaximumFractionDigits(3);
        NumberFormat currencyFormat = DecimalFormat.getCurrencyInstance();
        switch (columnID) {
        case 0:
            return getDisplayName();
        case 1:
            return getName();
        case 2:
            return getPlasticEarTag();
        case 3:
            return getMetalEarTag();
        case 4:
            return getBrisketTag();
        case 5:
            return getTattoo();
        case 6:
            return getPurebredData().getRegistrationNumber();
        case 7:
            return getLatestAnimalIDRecord() == null ? "" : getLatestAnimalIDRecord().getID();
        case 8:
            return getLatestAnimalIDRecord() == null ? "" : getLatestAnimalIDRecord().getCountry();
        case 9:
            // Gender codes are 0 for male and 1 for female. Any other value shows as "O".
            if (getGender() == 0)
                return "M";
            if (getGender() == 1)
                return "F";
            return "O";
        case 10:
            return getSire() == null ? "" : getSire().getDisplayName();
        case 11:
            return getDam() == null ? "" : getDam().getDisplayName();
        case 12:
            return getSurrogateDam() == null ? "" : getSurrogateDam().getDisplayName();
        case 13:
            return getBreed() == null ? "" : getBreed().getDisplayName();
        case 14:
            return UIConstants.loadHornsString(getHorns());
        case 15:
            return RanchCalculator.getDateString(getBirthDate());
        case 16:
            return getBirthWeight();
        case 17:
            return getBirthEase();
        case 18:
            return getColor();
        case 19:
            return getNoteMask(currentYear);
        case 20:
            return RanchCalculator.getDateString(getWeaningDate());
        case 21:
            return getWeaningWeight();
        case 22:
            return RanchCalculator.getDateString(getYearlingDate());
        case 23:
            return getYearlingWeight();
        case 24:
            return getAdjustedWeaningWeight();
        case 25:
            return getWeaningADG();
        case 26:
            return getAdjustedYearlingWeight();
        case 27:
            return getYearlingADG();
        case 28:
            return getOwnerForYear(currentYear).getDisplayName();
        case 29:
            return RanchCalculator.getGoatLetterForYear(getBirthDate().getYear());
        case 30:
            // return the location together with the fenced location in it
            ResidentID location2 = getCurrentLocation(today);
            // Gives "location/fenced location", or "N/A" when the animal has no current location
            // today.
            StringBuffer buff = new StringBuffer(100);
            if (location2 != null) {
                buff.append(location2.getLocation().getDisplayName());
                buff.append("/");
                buff.append(location2.getFencedLocation());
            } else
                buff.append("N/A");
            return buff.toString();
        case 31:
            // A negative weight means no weight is recorded, so it shows "-" rather than a number.
            double weight = getCurrentWeight();
            if (weight < 0.0)
                return "-";
            return numFormat.format(getCurrentWeight());
        case 32:
            return RanchCalculator.getDateString(getCurrentWeightDate());
        case 33:
            return RanchCalculator.getDateString(getDueDate(currentYear));
        case 34:
            return RanchCalculator.getDateString(getStartDueDate(currentYear));
        case 35:
            return RanchCalculator.getDateString(getEndDueDate(currentYear));
        case 36:
            return getSireExposure(currentYear);
        case 37:
            if (getDam() == null)
                return "N/A";
            return String.valueOf(getDam().getAgeForYear(currentYear));
        case 38:
            return String.valueOf(getAgeForYear(currentYear));
        case 39:
            return getBreeder() == null ? "" : getBreeder().getDisplayName();
        case 41:
            return RanchCalculator.getDateString(getLastPurchaseDate());
        case 42:
            return getLastPurchasePrice();
        case 43:
            return RanchCalculator.getDateString(getLastSaleDate());
        case 44:
            return getLastSalePrice();
        case 45:
            return RanchCalculator.getDateString(getLastDeathDate());
        case 46:
            return getMicrochip();
        case 47:
            return getGroup();
        case 48:
            return String.valueOf(getAgeInDays(today.getYear()));
        case 49:
            return String.valueOf(getAgeInMonths(today.getYear()));
        case 50:
            weight = getPreviousWeight();
            if (weight < 0.0)
                return "-";
            return numFormat.format(weight);
        case 51:
            return RanchCalculator.getDateString(getPreviousWeightDate());
        case 52:
            return getCurrentADG();
        case 53:
            return RanchCalculator.getDateString(getLastBirthingDate());
        case 54:
            return RanchCalculator.getDateString(getWithdrawalDate());
        case 55:
            try {
                // Covers the owner who last managed the animal today, from birth through today,
                // feed included. A negative total or any failure shows "-" instead of breaking the
                // table.
                double temp = getExpensesRelativeToOwner(getLastManagedOwnerForDate(today), getBirthDate(), today, true);
                if (temp < 0.0)
                    return "-";
                return currencyFormat.format(temp);
            } catch (Throwable t) {}
            return "-";
        case 56:
            try {
                // Builds the inclusive range January 1 to December 31 of the requested year, for
                // that year's owner.
                Date yearStart = new Date();
                yearStart.setYear(currentYear);
                yearStart.setDay(1);
                yearStart.setMonth(1);
                Date yearEnd = new Date();
                yearEnd.setYear(currentYear);
                yearEnd.setMonth(12);
                yearEnd.setDay(31);
                double temp = getExpensesRelativeToOwner(getOwnerForYear(currentYear), yearStart, yearEnd, true);
                if (temp < 0.0)
                    return "-";
                return currencyFormat.format(temp);
            } catch (Throwable error) {}
            return "-";
        default:
            return "error";
        }
    }

    /**
     * Adds up this animal's costs up to the end of `year`, never counting anything dated after
     * today. Passing Integer.MAX_VALUE means everything to date. Any exception is logged and the
     * result becomes 0.0, so callers cannot tell a failure from zero cost.
     */
    public double getExpensesRelativeToOwner(Owner buyer, int year, boolean countFeed) {
        try {
            String ownerID = buyer.getUniqueId();
            Date today = RanchCalculator.calendarToDate(new GregorianCalendar());
            double retValue = 0.0;

            // nothing to count if the animal was born after the requested year
            if (getBirthDate().getYear() > year)
                return retValue;

            // count all transactions up to the requested year that are not in the future
            for (int i = 0; i < m_animalEventData.length; i++) {
                // An event counts only if its year is at or before the requested year and it is
                // not in the future. Both checks are needed, because a large `year` alone would
                // let future-dated events through.
                if (m_animalEventData[i].getEventDate().getYear() <= year
                    && !m_animalEventData[i].getEventDate().isAfter(today)) {
                    // initial events don't count
                    if (m_animalEventData[i] instanceof InitialAnimalEvent) {
                        if (buyer.getUniqueId().equals(((InitialAnimalEvent) m_animalEventData[i]).getOwner().getUniqueId())) {
                        }
                    } else if (m_animalEventData[i] instanceof SaleEvent) {
                        SaleEvent event = (SaleEvent) m_animalEventData[i];
                        // The sale price is added only when this owner is the buyer. The sale cost
                        // is added whenever any cost owner is set, whoever that owner is. The
                        // other event types below follow the same cost-owner rule.
                        if ((event.getBuyer() != null) && event.getBuyer().getUniqueId().equals(ownerID))
                            retValue += RanchCalculator.getDoubleFromString(event.getSalePrice());
                        if (event.getCostOwner() != null)
                            retValue += RanchCalculator.getDoubleFromString(event.getSaleCost());
                    } else if (m_animalEventData[i] instanceof AIAnimalEvent) {
                        AIAnimalEvent event = (AIAnimalEvent) m_animalEventData[i];
                        if (event.getCostOwner() != null)
                            retValue += RanchCalculator.getDoubleFromString(event.getAICost());
                    } else if (m_animalEventData[i] instanceof EmbryoTransplantEvent) {
                        EmbryoTransplantEvent event = (EmbryoTransplantEvent) m_animalEventData[i];
                        if (event.getCostOwner() != null)
                            retValue += RanchCalculator.getDoubleFromString(event.getTransplantCost());
                    } else if (m_animalEventData[i] instanceof CustomAnimalEvent) {
                        CustomAnimalEvent event = (CustomAnimalEvent) m_animalEventData[i];
                        if (event.getCostOwner() != null)
                            retValue += RanchCalculator.getDoubleFromString(event.getCost());
                    } else if (m_animalEventData[i] instanceof TreatAnimalEvent) {
                        TreatAnimalEvent event = (TreatAnimalEvent) m_animalEventData[i];
                        if (event.getCostOwner() != null)
                            retValue += RanchCalculator.getDoubleFromString(event.getTreatmentCost());
                    } else if (m_animalEventData[i] instanceof ParasiteTestsEvent) {
                        ParasiteTestsEvent event = (ParasiteTestsEvent) m_animalEventData[i];
                        if (event.getCostOwner() != null)
                            retValue += RanchCalculator.getDoubleFromString(event.getTestCost());
                    } else if (m_animalEventData[i] instanceof ShearAnimalEvent) {
                        ShearAnimalEvent event = (ShearAnimalEvent) m_animalEventData[i];
                        if (event.getCostOwner() != null)
                            retValue += RanchCalculator.getDoubleFromString(event.getShearCost());
                    } else if (m_animalEventData[i] instanceof PregCheckAnimalEvent) {
                        PregCheckAnimalEvent event = (PregCheckAnimalEvent) m_animalEventData[i];
                        if (event.getCostOwner() != null)
                            retValue += RanchCalculator.getDoubleFromString(event.getTestCost());
                    } else if (m_animalEventData[i] instanceof ShowAnimalEvent) {
                        ShowAnimalEvent event = (ShowAnimalEvent) m_animalEventData[i];
                        if (event.getCostOwner() != null)
                            retValue += RanchCalculator.getDoubleFromString(event.getShowCost());
                    } else if (m_animalEventData[i] instanceof ScoreAnimalEvent) {
                        ScoreAnimalEvent event = (ScoreAnimalEvent) m_animalEventData[i];
                        if (event.getCostOwner() != null)
                            retValue += RanchCalculator.getDoubleFromString(event.getScoreCost());
                    } else if (m_animalEventData[i] instanceof WeighAnimalEvent) {
                        WeighAnimalEvent event = (WeighAnimalEvent) m_animalEventData[i];
                        if (event.getCostOwner() != null)
                            retValue += RanchCalculator.getDoubleFromString(event.getWeighCost());
                    }
                }
            }

            // add the expenses from the lactation records
            for (int k = 0; k < m_lactationRecords.length; k++)
                retValue += m_lactationRecords[k].getExpenses(year, countFeed);

            // Feed costs come from two places: the location feeding history under the
            // "GoatAnimalCategory" key, and the feed events stored on this animal. Both are
            // limited to the year and to today.
            if (countFeed) {
                // add up the inputs from all of the animal's feeding history
                FeedSummary[] summary = LocationEntityTypeManager.getFeedingHistoryForAnimal(m_uniqueId,
                    "GoatAnimalCategory");
                for (int i = 0; i < summary.length; i++) {
                    if ((summary[i].getDate().getYear() <= year) && summary[i].getDate().isOnOrBefore(today))
                        retValue += summary[i].getCost();
                }

                // add the cost of the animal's own feed events
                for (int i = 0; i < m_feedEvents.length; i++) {
                    if ((m_feedEvents[i].getEventDate().getYear() <= year) && m_feedEvents[i].getEventDate().isOnOrBefore(today)) {
                        try {
                            // A cost that cannot be parsed is skipped, so one bad entry does not
                            // drop the whole total.
                            retValue += Double.parseDouble(m_feedEvents[i].getCost());
                        } catch (Throwable error) {}
                    }
                }
            }

            return retValue;
        } catch (Throwable error) {
            LogService.error(this, error, "error calculating expenses relative to owner.");
        }
        return 0.0;
    }

    /**
     * Same totals as the year version, but over an inclusive start to end range. Unlike the year
     * version, it does not cut off at today, so future-dated events inside the range are counted.
     */
    public double getExpensesRelativeToOwner(Owner owner, Date start, Date end, boolean feedCounts) {
        try {
            String ownerID = owner.getUniqueId();
            RanchCalculator.calendarToDate(new GregorianCalendar());
            double retValue = 0.0;

            // nothing to count if the animal was born after the end of the range
            if (getBirthDate().getYear() > end.getYear())
                return retValue;

            // count all transactions within the requested date range
            for (int i = 0; i < m_animalEventData.length; i++) {
                // Both ends of the range are inclusive, so events dated on start or on end are
                // both counted.
                if (m_animalEventData[i].getEventDate().isOnOrAfter(start) && m_animalEventData[i].getEventDate().isOnOrBefore(end)) {
                    // initial events don't count
                    if (m_animalEventData[i] instanceof InitialAnimalEvent) {
                        if (owner.getUniqueId().equals(((InitialAnimalEvent) m_animalEventData[i]).getOwner().getUniqueId())) {
                        }
                    } else if (m_animalEventData[i] instanceof SaleEvent) {
                        SaleEvent event = (SaleEvent) m_animalEventData[i];
                        if ((event.getBuyer() != null) && event.getBuyer().getUniqueId().equals(ownerID))
                            retValue += RanchCalculator.getDoubleFromString(event.getSalePrice());
                        if (event.getCostOwner() != null)
                            retValue += RanchCalculator.getDoubleFromString(event.getSaleCost());
                    } else if (m_animalEventData[i] instanceof AIAnimalEvent) {
                        AIAnimalEvent event = (AIAnimalEvent) m_animalEventData[i];
                        if (event.getCostOwner() != null)
                            retValue += RanchCalculator.getDoubleFromString(event.getAICost());
                    } else if (m_animalEventData[i] instanceof EmbryoTransplantEvent) {
                        EmbryoTransplantEvent event = (EmbryoTransplantEvent) m_animalEventData[i];
                        if (event.getCostOwner() != null)
                            retValue += RanchCalculator.getDoubleFromString(event.getTransplantCost());
                    } else if (m_animalEventData[i] instanceof CustomAnimalEvent) {
                        CustomAnimalEvent event = (CustomAnimalEvent) m_animalEventData[i];
                        if (event.getCostOwner() != null)
                            retValue += RanchCalculator.getDoubleFromString(event.getCost());
                    } else if (m_animalEventData[i] instanceof TreatAnimalEvent) {
                        TreatAnimalEvent event = (TreatAnimalEvent) m_animalEventData[i];
                        if (event.getCostOwner() != null)
                            retValue += RanchCalculator.getDoubleFromString(event.getTreatmentCost());
                    } else if (m_animalEventData[i] instanceof ParasiteTestsEvent) {
                        ParasiteTestsEvent event = (ParasiteTestsEvent) m_animalEventData[i];
                        if (event.getCostOwner() != null)
                            retValue += RanchCalculator.getDoubleFromString(event.getTestCost());
                    } else if (m_animalEventData[i] instanceof ShearAnimalEvent) {
                        ShearAnimalEvent event = (ShearAnimalEvent) m_animalEventData[i];
                        if (event.getCostOwner() != null)
                            retValue += RanchCalculator.getDoubleFromString(event.getShearCost());
                    } else if (m_animalEventData[i] instanceof PregCheckAnimalEvent) {
                        PregCheckAnimalEvent event = (PregCheckAnimalEvent) m_animalEventData[i];
                        if (event.getCostOwner() != null)
                            retValue += RanchCalculator.getDoubleFromString(event.getTestCost());
                    } else if (m_animalEventData[i] instanceof ShowAnimalEvent) {
                        ShowAnimalEvent event = (ShowAnimalEvent) m_animalEventData[i];
                        if (event.getCostOwner() != null)
                            retValue += RanchCalculator.getDoubleFromString(event.getShowCost());
                    } else if (m_animalEventData[i] instanceof WeighAnimalEvent) {
                        WeighAnimalEvent event = (WeighAnimalEvent) m_animalEventData[i];
                        if (event.getCostOwner() != null)
                            retValue += RanchCalculator.getDoubleFromString(event.getWeighCost());
                    }
                }
            }

            // add the expenses from the lactation records
            for (int k = 0; k < m_lactationRecords.length; k++)
                retValue += m_lactationRecords[k].getExpenses(start, end, feedCounts);

            if (feedCounts) {
                // add up the inputs from all of the animal's feeding history
                FeedSummary[] summary = LocationEntityTypeManager.getFeedingHistoryForAnimal(m_uniqueId,
                    "GoatAnimalCategory");
                for (int i = 0; i < summary.length; i++) {
                    if (summary[i].getDate().isOnOrAfter(start) && summary[i].getDate().isOnOrBefore(end))
                        retValue += summary[i].getCost();
                }

                // add the cost of the animal's own feed events
                for (int i = 0; i < m_feedEvents.length; i++) {
                    if (m_feedEvents[i].getEventDate().isOnOrAfter(start) && m_feedEvents[i].getEventDate().isOnOrBefore(end)) {
                        try {
                            retValue += Double.parseDouble(m_feedEvents[i].getCost());
                        } catch (Throwable error) {}
                    }
                }
            }

            return retValue;
        } catch (Throwable error) {
            // Any failure is logged and then 0.0 is returned.
            LogService.error(this, error, "error calculating expenses relative to owner.");
        }
        return 0.0;
    }

    public double getTotalInputsRelativeToOwner(Owner owner) {
        // Integer.MAX_VALUE lifts the year limit, leaving only the "not after today" rule.
        return getExpensesRelativeToOwner(owner, Integer.MAX_VALUE, true);
    }

    public double getTotalInputsRelativeToOwner(Owner owner, Date start, Date end) {
        return getExpensesRelativeToOwner(owner, start, end, true);
    }

    /**
     * Builds one summary per stored feed event, in the same order. An empty list gives an empty
     * array.
     */
    public FeedSummary[] getFeedSummary() {
        FeedSummary[] summary = new FeedSummary[m_feedEvents.length];
        for (int j = 0; j < m_feedEvents.length; j++)
            summary[j] = new GoatFeedSummary(m_feedEvents[j]);
        return summary;
    }

    /**
     * Appends the new events after the existing ones and keeps their order. For example, 3
     * existing plus 2 new gives 5, with the new ones at positions 3 and 4.
     */
    public void addFeedEvents(FeedApplicationEvent[] events) {
        FeedApplicationEvent[] data = m_feedEvents;
        m_feedEvents = new FeedApplicationEvent[data.length + events.length];
        for (int i = 0; i < (data.length + events.length); i++) {
            if (i < data.length)
                m_feedEvents[i] = data[i];
            else
                m_feedEvents[i] = events[i - data.length];
        }
        m_isDirty = true;
    }

    /**
     * Removes every feed event that matches the year, month, type and units; there can be several.
     * Events that have been saved get a change record before they are dropped. Temporary ones with
     * id "-1" simply disappear.
     */
    public void removeFeedEvents(int year, int month, String type, String units) {
        Vector newEventVector = new Vector(m_feedEvents.length, 2);
        for (int i = 0; i < m_feedEvents.length; i++) {
            // The event is kept if any one of the fields differs. Type and units are compared with
            // equals, so matching is exact and case-sensitive.
            if ((m_feedEvents[i].getEventDate().getYear() != year) || (m_feedEvents[i].getEventDate().getMonth() != month)
                || !m_feedEvents[i].getFeedType().equals(type) || !m_feedEvents[i].getFeedUnits().equals(units)) {
                // if this isn't a match for the event that we're being asked to remove, then copy it over
                newEventVector.add(m_feedEvents[i]);
            } else {
                // if this is an event that needs to be removed and it's not temporary, then put it in the
                // change list
                if (!m_feedEvents[i].getUniqueId().equals("-1")) {
                    // Change kind 2 marks a removed list element. The text reads "<feed type> on
                    // <date>".
                    m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_feedEvents",
                        m_feedEvents[i].getUniqueId(), 2,
                        new StringBuilder(String.valueOf(m_feedEvents[i].getFeedType())).append(" on ").append(
                            m_feedEvents[i].getEventDate().toString()).toString()));
                }
            }
        }
        // The array is rebuilt even when nothing matched, and the dirty flag is still set.
        m_feedEvents = new FeedApplicationEvent[newEventVector.size()];
        newEventVector.copyInto(m_feedEvents);
        m_isDirty = true;
    }

    /**
     * Same as the month version, but the event date must equal `date` exactly.
     */
    public void removeFeedEvents(Date date, String type, String units) {
        Vector newEventVector = new Vector(m_feedEvents.length, 2);
        for (int i = 0; i < m_feedEvents.length; i++) {
            if (!m_feedEvents[i].getEventDate().equals(date) || !m_feedEvents[i].getFeedType().equals(type)
                || !m_feedEvents[i].getFeedUnits().equals(units)) {
                newEventVector.add(m_feedEvents[i]);
            } else {
                // if this is an event that needs to be removed and it's not temporary, then
                // put it in the change list
                if (!m_feedEvents[i].getUniqueId().equals("-1")) {
                    m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_feedEvents",
                        m_feedEvents[i].getUniqueId(), 2,
                        new StringBuilder(String.valueOf(m_feedEvents[i].getFeedType())).append(" on ").append(
                            m_feedEvents[i].getEventDate().toString()).toString()));
                }
            }
        }
        m_feedEvents = new FeedApplicationEvent[newEventVector.size()];
        newEventVector.copyInto(m_feedEvents);
        m_isDirty = true;
    }

    /**
     * Finds the latest SellAnimalEvent in which this owner is the seller, and returns null if
     * there is none. A sale is compared only with earlier matches, because ref is set only on a
     * seller match. On equal dates the first one found is kept, since isAfter is strict.
     */
    public Date getSaleDateRelativeToOwner(Owner ownerName) {
        Date saleDate = null;
        SellAnimalEvent ref = null;
        for (int i = 0; i < m_animalEventData.length; i++) {
            if (m_animalEventData[i] instanceof SellAnimalEvent) {
                if (ref == null
                    || m_animalEventData[i].getEventDate().isAfter(
                        ref.getEventDate()))
                    if (((SellAnimalEvent) m_animalEventData[i]).getSeller().getUniqueId().equals(ownerName.getUniqueId()))
                        ref = (SellAnimalEvent) m_animalEventData[i];
            }
        }
        if (ref != null)
            saleDate = ref.getEventDate();
        return saleDate;
    }

    public double getSalePriceRelativeToOwner(Owner ownerName) {
        // -1 means this owner has no matching sale. It uses the same latest-sale choice as
        // getSaleDateRelativeToOwner.
        double salePrice = -1;
        SellAnimalEvent ref = null;
        for (int i = 0; i < m_animalEventData.length; i++) {
            if (m_animalEventData[i] instanceof SellAnimalEvent) {
                if (ref == null
                    || m_animalEventData[i].getEventDate().isAfter(
                        ref.getEventDate()))
                    if (((SellAnimalEvent) m_animalEventData[i]).getSeller().getUniqueId().equals(ownerName.getUniqueId()))
                        ref = (SellAnimalEvent) m_animalEventData[i];
            }
        }
        if (ref != null)
            salePrice = RanchCalculator.getDoubleFromString(ref
                .getSalePrice());
        return salePrice;
    }

}
