package com.renriRo.ranchManager.data.goat;

import com.renriRo.ranchManager.data.location.LocationEntityTypeManager;
import com.renriRo.ranchManager.data.location.Resident;
import com.renriRo.ranchManager.data.location.ResidentID;
import com.renriRo.ranchManager.data.location.SireExposureData;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.utils.RanchCalculator;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Goat record whose birth, weaning and yearling weights are kept as strings. An empty or blank
 * string means not weighed, and the derived weights below rely on that. Event history lives in
 * m_animalEventData.
 */
public class GoatAnimal implements AnimalType {
    private String m_uniqueId ="-1";
    private Date m_birthDate= new Date();
    private String m_birthWeight = "";
    private Date m_weaningDate =new Date();
    private Date m_yearlingDate =new Date();
    private String m_weaningWeight = "";
    private String m_yearlingWeight = "";
    private AnimalEvent[] m_animalEventData = new AnimalEvent[0];

    /**
     * Returns the weight from the latest sell event where this owner was the seller, or -1 if
     * there is none. A later event is skipped unless its seller matches, so the date comparison is
     * only against matching sales.
     */
    public double getSaleWeightRelativeToOwner(Owner owner) {
        double saleWeight = -1;
        SellAnimalEvent lastSellEvent = null;
        for(int idx = 0;idx < m_animalEventData.length;idx++) {
            if(m_animalEventData[idx] instanceof SellAnimalEvent 
                    && (lastSellEvent == null 
                            || m_animalEventData[idx].getEventDate().isAfter(lastSellEvent.getEventDate()))) { 
                if(((SellAnimalEvent)m_animalEventData[idx]).getSeller().getUniqueId().equals(owner.getUniqueId())) {
                    lastSellEvent = (SellAnimalEvent)m_animalEventData[idx];
                }
            }
        }
        if(lastSellEvent != null) {
            saleWeight = RanchCalculator.getDoubleFromString(lastSellEvent.getSaleWeight());
        }
        return saleWeight;
    }

    //This method returns the weight of the animal based on its most current weight//
    public double getCurrentWeight() {
        double weight = -1;
        Date lastWeighDate=getBirthDate();
        if(!m_birthWeight.trim().equals("")) {
            weight = RanchCalculator.getDoubleFromString(m_birthWeight);
        }
        if(!m_weaningWeight.trim().equals("")) {
            lastWeighDate = m_weaningDate;
            weight = RanchCalculator.getDoubleFromString(m_weaningWeight);
        }
        if(!m_yearlingWeight.trim().equals("")) {
            lastWeighDate = m_yearlingDate;
            weight = RanchCalculator.getDoubleFromString(m_yearlingWeight);;
        }
        for(int idx=0;idx < m_animalEventData.length;idx++) {
            // Events are compared against the date of the last accepted reading, not sorted. An
            // event older than one accepted earlier in the array is skipped even if it comes later
            // in the array.
            if(m_animalEventData[idx].getEventDate().isAfter(lastWeighDate)) {
                if(m_animalEventData[idx] instanceof SaleEvent 
                        && !((SaleEvent)m_animalEventData[idx]).getSaleWeight().trim().equals("")) {
                    lastWeighDate = m_animalEventData[idx].getEventDate();
                    weight = RanchCalculator.getDoubleFromString(((SaleEvent)m_animalEventData[idx]).getSaleWeight());
                }
                if(m_animalEventData[idx] instanceof ScoreAnimalEvent 
                        && !((ScoreAnimalEvent)m_animalEventData[idx]).getAnimalWeight().trim().equals("")) {
                    lastWeighDate = m_animalEventData[idx].getEventDate();
                    weight = RanchCalculator.getDoubleFromString(((ScoreAnimalEvent)m_animalEventData[idx]).getAnimalWeight());
                }
                if(m_animalEventData[idx] instanceof WeighAnimalEvent 
                        && !((WeighAnimalEvent)m_animalEventData[idx]).getAnimalWeight().trim().equals("")) {
                    lastWeighDate = m_animalEventData[idx].getEventDate();
                    weight = RanchCalculator.getDoubleFromString(((WeighAnimalEvent)m_animalEventData[idx]).getAnimalWeight());
                }
            }
        }		        
        return weight;		
    }
    /**
     * Mirrors the date logic of getCurrentWeight and must stay in step with it. getPreviousWeight
     * uses this date as its cutoff. Birth weight is not checked because the birth date is already
     * the starting point.
     */
    public Date getCurrentWeightDate() {
        Date lastWeighDate=getBirthDate();
        if(!m_weaningWeight.trim().equals("")) {
            lastWeighDate = m_weaningDate;
        }
        if(!m_yearlingWeight.trim().equals("")) {
            lastWeighDate = m_yearlingDate;
        }
        for(int idx=0;idx < m_animalEventData.length;idx++) {
            if(m_animalEventData[idx].getEventDate().isAfter(lastWeighDate)) {
                if(m_animalEventData[idx] instanceof SaleEvent 
                        && !((SaleEvent)m_animalEventData[idx]).getSaleWeight().trim().equals("")) {
                    lastWeighDate = m_animalEventData[idx].getEventDate();
                }
                if(m_animalEventData[idx] instanceof ScoreAnimalEvent 
                        && !((ScoreAnimalEvent)m_animalEventData[idx]).getAnimalWeight().trim().equals("")) {
                    lastWeighDate = m_animalEventData[idx].getEventDate();
                }
                if(m_animalEventData[idx] instanceof WeighAnimalEvent 
                        && !((WeighAnimalEvent)m_animalEventData[idx]).getAnimalWeight().trim().equals("")) {
                    lastWeighDate = m_animalEventData[idx].getEventDate();
                }
            }
        }		
        return lastWeighDate;		
    }

    /**
     * Like getCurrentWeight, but it skips weaning or yearling weights equal to this owner's sale
     * weight. Sale events count only when this owner was the buyer, so the weight this owner sold
     * at is left out.
     */
    public double getLastNonSaleWeight(Owner owner) {
        double weight = -1;
        double saleWeight = getSaleWeightRelativeToOwner(owner);
        Date lastWeighDate=getBirthDate();
        if(!m_birthWeight.trim().equals("")) {
            weight = RanchCalculator.getDoubleFromString(m_birthWeight);
        }
        if(!m_weaningWeight.trim().equals("") 
                && saleWeight != RanchCalculator.getDoubleFromString(m_weaningWeight)) {
            lastWeighDate = m_weaningDate;
            weight = RanchCalculator.getDoubleFromString(m_weaningWeight);
        }
        if(!m_yearlingWeight.trim().equals("")
                && saleWeight != RanchCalculator.getDoubleFromString(m_yearlingWeight)) {
            lastWeighDate = m_yearlingDate;
            weight = RanchCalculator.getDoubleFromString(m_yearlingWeight);;
        }
        for(int idx=0;idx < m_animalEventData.length;idx++) {
            if(m_animalEventData[idx].getEventDate().isAfter(lastWeighDate)) {
                if(m_animalEventData[idx] instanceof SaleEvent 
                        && ((SaleEvent)m_animalEventData[idx]).getBuyer().getUniqueId().equals(owner.getUniqueId())
                        && !((SaleEvent)m_animalEventData[idx]).getSaleWeight().trim().equals("")) {
                    lastWeighDate = m_animalEventData[idx].getEventDate();
                    weight = RanchCalculator.getDoubleFromString(((SaleEvent)m_animalEventData[idx]).getSaleWeight());
                }
                if(m_animalEventData[idx] instanceof ScoreAnimalEvent 
                        && !((ScoreAnimalEvent)m_animalEventData[idx]).getAnimalWeight().trim().equals("")) {
                    lastWeighDate = m_animalEventData[idx].getEventDate();
                    weight = RanchCalculator.getDoubleFromString(((ScoreAnimalEvent)m_animalEventData[idx]).getAnimalWeight());
                }
                if(m_animalEventData[idx] instanceof WeighAnimalEvent 
                        && !((WeighAnimalEvent)m_animalEventData[idx]).getAnimalWeight().trim().equals("")) {
                    lastWeighDate = m_animalEventData[idx].getEventDate();
                    weight = RanchCalculator.getDoubleFromString(((WeighAnimalEvent)m_animalEventData[idx]).getAnimalWeight());
                }
            }
        }		        
        return weight;		
    }

    /**
     * The date counterpart of getLastNonSaleWeight. Its conditions must match it so that the
     * weight and the date describe the same reading.
     */
    public Date getLastNonSaleDate(Owner owner) {
        double saleWeight = getSaleWeightRelativeToOwner(owner);
        Date lastWeighDate = getBirthDate();
        if(!m_weaningWeight.trim().equals("") 
                && saleWeight != RanchCalculator.getDoubleFromString(m_weaningWeight)) {
            lastWeighDate = m_weaningDate;
        }
        if(!m_yearlingWeight.trim().equals("")
                && saleWeight != RanchCalculator.getDoubleFromString(m_yearlingWeight)) {
            lastWeighDate = m_yearlingDate;
        }
        for(int idx=0;idx < m_animalEventData.length;idx++) {
            if(m_animalEventData[idx].getEventDate().isAfter(lastWeighDate)) {
                if(m_animalEventData[idx] instanceof SaleEvent 
                        && ((SaleEvent)m_animalEventData[idx]).getBuyer().getUniqueId().equals(owner.getUniqueId())
                        && !((SaleEvent)m_animalEventData[idx]).getSaleWeight().trim().equals("")) {
                    lastWeighDate = m_animalEventData[idx].getEventDate();
                }
                if(m_animalEventData[idx] instanceof ScoreAnimalEvent 
                        && !((ScoreAnimalEvent)m_animalEventData[idx]).getAnimalWeight().trim().equals("")) {
                    lastWeighDate = m_animalEventData[idx].getEventDate();
                }
                if(m_animalEventData[idx] instanceof WeighAnimalEvent 
                        && !((WeighAnimalEvent)m_animalEventData[idx]).getAnimalWeight().trim().equals("")) {
                    lastWeighDate = m_animalEventData[idx].getEventDate();
                }
            }
        }		        
        return lastWeighDate;		
    }

    /**
     * Latest treatment end date, found as event date plus withdrawal period, compared against a
     * new Date(). The default Date is returned when no treatment ends after it.
     */
    public Date getWithdrawalDate() {
        Date date = new Date();
        for(int idx=0;idx < m_animalEventData.length;idx++) {
            if(m_animalEventData[idx] instanceof TreatAnimalEvent) {
                TreatAnimalEvent event = (TreatAnimalEvent)m_animalEventData[idx];
                Date withdrawal = RanchCalculator.addDays(event.getWithdrawalPeriod(),event.getEventDate());
                // The same compare-against-new-Date() pattern is used in the getLast* methods
                // below. An event counts only if it is after the default Date, and the default is
                // what is returned when no event qualifies.
                if(withdrawal.isAfter(date)) {
                    date = withdrawal;
                }
            }
        }
        return date;
    }

    public Date getLastBirthingDate() {
        Date date = new Date();
        for(int idx=0;idx < m_animalEventData.length;idx++) {
            if(m_animalEventData[idx].getEventDate().isAfter(date)  && m_animalEventData[idx] instanceof AnimalBirthedEvent) {
                date = m_animalEventData[idx].getEventDate();            
            }
        }
        return date;
    }

    public SireExposureData getSireExposureData(int year) {
        int gestationPeriod = getBreed().getGestationPeriod();
        Date startDate = new Date();
        startDate.setDay(1);
        startDate.setMonth(1);
        startDate.setYear(year);
        GregorianCalendar startCalendar = RanchCalculator.dateToCalendar(startDate);
        // Shifts the calendar-year window back by one gestation period, so it selects exposures
        // that would put births inside the year. With a 150-day gestation and year 2020, the
        // window starts near early August 2019 and ends near early August 2020.
        startCalendar.add(Calendar.DAY_OF_YEAR, gestationPeriod*-1);//Adjust the start date based on the gestation period
        startDate = RanchCalculator.calendarToDate(startCalendar);

        Date endDate = new Date();
        endDate.setDay(31);
        endDate.setMonth(12);
        endDate.setYear(year);
        GregorianCalendar endCalendar = RanchCalculator.dateToCalendar(endDate);
        endCalendar.add(Calendar.DAY_OF_YEAR, gestationPeriod*-1);//Adjust the end date based on the gestation period
        endDate = RanchCalculator.calendarToDate(endCalendar);

        SireExposureData result =new SireExposureData();
        result.targetAnimal = this;
        Resident[] residentHistory = LocationEntityTypeManager.getResidentHistoryForAnimal(m_uniqueId,"GoatAnimalCategory");
        for(int idx = 0;idx < residentHistory.length;idx++) {
            // A resident or exposure end date with year 0 means it is still open, so it counts as
            // overlapping the window whatever the window's start is.
            if((residentHistory[idx].getEndDate().getYear() == 0 || residentHistory[idx].getEndDate().isOnOrAfter(startDate))
                    && residentHistory[idx].getStartDate().isOnOrBefore(endDate)) {							
                Resident[] sireExposure = residentHistory[idx].getSireExposure();
                if(sireExposure.length > 0) {							
                    for(int idx1 = 0;idx1 < sireExposure.length;idx1++) {								
                        // The same overlap rule is applied to each sire exposure, so only sires
                        // present during the shifted window contribute to the due range.
                        if((sireExposure[idx1].getEndDate().getYear() == 0 || sireExposure[idx1].getEndDate().isOnOrAfter(startDate)) 
                                && sireExposure[idx1].getStartDate().isOnOrBefore(endDate)) {								

                            Date dueStart = null;
                            // Exposure effectively begins at the later of the animal's arrival and
                            // the sire's arrival. The first possible due date is that start plus
                            // gestation.
                            if(residentHistory[idx].getStartDate().isAfter(sireExposure[idx1].getStartDate())) {
                                dueStart = RanchCalculator.addDays(gestationPeriod,residentHistory[idx].getStartDate());
                            }
                            else {
                                dueStart = RanchCalculator.addDays(gestationPeriod,sireExposure[idx1].getStartDate());
                            }
                            // If both periods are still open, the result's end date is set to year
                            // 0, marking an open due range. A later closed pairing can still
                            // overwrite it, because isBefore compares against this placeholder.
                            if(sireExposure[idx1].getEndDate().getYear() == 0 && residentHistory[idx].getEndDate().getYear() == 0) {
                                result.endDate.setDay(1);							
                                result.endDate.setMonth(1);							
                                result.endDate.setYear(0);							
                            }
                            else if(sireExposure[idx1].getEndDate().getYear() == 0 && residentHistory[idx].getEndDate().getYear() != 0){
                                Date dueEnd = RanchCalculator.addDays(gestationPeriod,residentHistory[idx].getEndDate());
                                if(result.endDate.isBefore(dueEnd)) {
                                    result.endDate = dueEnd;
                                }														
                            }
                            else if(sireExposure[idx1].getEndDate().isAfter(residentHistory[idx].getEndDate()) 
                                    && residentHistory[idx].getEndDate().getYear() != 0) {
                                Date dueEnd = RanchCalculator.addDays(gestationPeriod,residentHistory[idx].getEndDate());
                                if(result.endDate.isBefore(dueEnd)) {
                                    result.endDate = dueEnd;
                                }
                            }
                            else {
                                Date dueEnd = RanchCalculator.addDays(gestationPeriod,sireExposure[idx1].getEndDate());
                                if(result.endDate.isBefore(dueEnd)) {
                                    result.endDate = dueEnd;
                                }
                            }
                            // A start date with year 0 means nothing has been recorded yet, so the
                            // first due start is always taken. After that only an earlier one
                            // replaces it.
                            if(result.startDate.getYear() == 0 || result.startDate.isAfter(dueStart)) {
                                result.startDate = dueStart;
                            }
                            AnimalType sire = sireExposure[idx1].getAnimal();
                            boolean found = false;
                            // Sires are compared by unique id, so a sire with several overlapping
                            // exposure periods is listed once.
                            for(int idx2 = 0;idx2 < result.sires.size();idx2++) {
                                if(sire.getUniqueId().equals(((AnimalType)result.sires.get(idx2)).getUniqueId())){
                                    found = true;
                                    break;
                                }
                            }
                            if(!found) {
                                result.sires.add(sire);
                            }
                        }
                    }
                }
            }
        }								
        return result;
    }

    public Date getLastDeathDate() {
        Date date = new Date();
        for(int idx=0;idx < m_animalEventData.length;idx++) {
            if(m_animalEventData[idx].getEventDate().isAfter(date) && m_animalEventData[idx] instanceof AnimalDeathEvent) {
                date = m_animalEventData[idx].getEventDate();
            }
        }
        return date;
    }

    public Date getLastSaleDate() {
        Date date = new Date();
        for(int idx=0;idx < m_animalEventData.length;idx++) {
            if(m_animalEventData[idx].getEventDate().isAfter(date) && m_animalEventData[idx] instanceof SellAnimalEvent) {
                date = m_animalEventData[idx].getEventDate();
            }
        }
        return date;
    }

    /**
     * Returns "-" when no sell event is found. Otherwise it returns the price of the latest sell
     * event, kept in step with getLastSaleDate.
     */
    public String getLastSalePrice() {
        Date date = new Date();
        String price = "-";
        for(int idx=0;idx < m_animalEventData.length;idx++) {
            if(m_animalEventData[idx].getEventDate().isAfter(date) && m_animalEventData[idx] instanceof SellAnimalEvent) {
                date = m_animalEventData[idx].getEventDate();
                price = ((SellAnimalEvent)m_animalEventData[idx]).getSalePrice();
            }
        }
        return price;
    }

    public Date getLastPurchaseDate() {
        Date date = new Date();
        for(int idx=0;idx < m_animalEventData.length;idx++) {
            if(m_animalEventData[idx].getEventDate().isAfter(date) && m_animalEventData[idx] instanceof PurchaseAnimalEvent) {
                date = m_animalEventData[idx].getEventDate();
            }
        }
        return date;
    }

    /**
     * Returns "-" when no purchase is found. The price is read through
     * PurchaseAnimalEvent.getSalePrice.
     */
    public String getLastPurchasePrice() {
        Date date = new Date();
        String price = "-";
        for(int idx=0;idx < m_animalEventData.length;idx++) {
            if(m_animalEventData[idx].getEventDate().isAfter(date) && m_animalEventData[idx] instanceof PurchaseAnimalEvent) {
                date = m_animalEventData[idx].getEventDate();
                price = ((PurchaseAnimalEvent)m_animalEventData[idx]).getSalePrice();
            }
        }		
        return price;
    }

    /**
     * Returns the location of the first resident period that contains the date: started on or
     * before it, and either open (end year 0) or ending after it. Returns null when the animal had
     * no location then.
     */
    public ResidentID getCurrentLocation(Date date) {
        Resident[] residentHistory = LocationEntityTypeManager.getResidentHistoryForAnimal(m_uniqueId,"GoatAnimalCategory");
        for(int idx = 0;idx < residentHistory.length;idx++) {
            if(residentHistory[idx].getStartDate().isOnOrBefore(date) 
                    && (residentHistory[idx].getEndDate().getYear() == 0 || residentHistory[idx].getEndDate().isAfter(date))) {
                return residentHistory[idx].getCurrentLocation();
            }
        }
        return null;
    }

    /**
     * Any missing or unparsable weight or date is caught and shown as "N/A". Blank weights make
     * Double.parseDouble throw. The result is formatted to exactly two decimals.
     */
    public String getAdjustedWeaningWeight() {
        try
        {
            Date birthDate = getBirthDate();
            Date weaningDate = getWeaningDate();
            double birthWeight = Double.parseDouble(getBirthWeight());
            double weaningWeight = Double.parseDouble(getWeaningWeight());
            double adjWeight200D = RanchCalculator.getAdjustedWeight(getBreed().getWeaningPeriod(),birthWeight,birthDate,weaningWeight,weaningDate);
            DecimalFormat adjFormat = new DecimalFormat();
            adjFormat.setMaximumFractionDigits(2);
            adjFormat.setMinimumFractionDigits(2);
            return adjFormat.format(adjWeight200D);
        }
        catch(Throwable exc) {
            return "N/A";
        }

    }

    /**
     * Average daily gain from birth to the adjusted weight at the breed's weaning age. For
     * example, 3 kg at birth and 23 kg adjusted over a 100-day period gives 0.200.
     */
    public String getWeaningADG() {
        try
        {
            Date birthDate = getBirthDate();
            Date weaningDate = getWeaningDate();
            double birthWeight = Double.parseDouble(getBirthWeight());
            double weaningWeight = Double.parseDouble(getWeaningWeight());
            double adjWeight200D = RanchCalculator.getAdjustedWeight(getBreed().getWeaningPeriod(),birthWeight,birthDate,weaningWeight,weaningDate);
            Date date200D = RanchCalculator.addDays(getBreed().getWeaningPeriod(), birthDate);
            double adg =RanchCalculator.getAverageDailyGain(birthWeight,birthDate,adjWeight200D,date200D);
            DecimalFormat adgFormat = new DecimalFormat();
            adgFormat.setMaximumFractionDigits(3);
            adgFormat.setMinimumFractionDigits(3);
            return adgFormat.format(adg);
        }
        catch(Throwable exc) {
            return "N/A";
        }
    }

    /**
     * Same as getAdjustedWeaningWeight, but uses the yearling weight and the breed's yearling
     * period.
     */
    public String getAdjustedYearlingWeight() {
        try
        {
            Date birthDate = getBirthDate();
            Date yearlingDate = getYearlingDate();
            double birthWeight = Double.parseDouble(getBirthWeight());
            double yearlingWeight = Double.parseDouble(getYearlingWeight());
            double adjWeight200D = RanchCalculator.getAdjustedWeight(getBreed().getYearlingPeriod(),birthWeight,birthDate,yearlingWeight,yearlingDate);
            DecimalFormat adjFormat = new DecimalFormat();
            adjFormat.setMaximumFractionDigits(2);
            adjFormat.setMinimumFractionDigits(2);
            return adjFormat.format(adjWeight200D);
        }
        catch(Throwable exc) {
            return "N/A";
        }
    }

    /**
     * Same as getWeaningADG, but over the breed's yearling period, formatted to three decimals.
     */
    public String getYearlingADG() {
        try
        {
            Date birthDate = getBirthDate();
            Date yearlingDate = getYearlingDate();
            double birthWeight = Double.parseDouble(getBirthWeight());
            double yearlingWeight = Double.parseDouble(getYearlingWeight());
            double adjWeight200D = RanchCalculator.getAdjustedWeight(getBreed().getYearlingPeriod(),birthWeight,birthDate,yearlingWeight,yearlingDate);
            Date date200D = RanchCalculator.addDays(getBreed().getYearlingPeriod(), birthDate);
            double adg =RanchCalculator.getAverageDailyGain(birthWeight,birthDate,adjWeight200D,date200D);
            DecimalFormat adgFormat = new DecimalFormat();
            adgFormat.setMaximumFractionDigits(3);
            adgFormat.setMinimumFractionDigits(3);
            return adgFormat.format(adg);
        }
        catch(Throwable exc) {
            return "N/A";
        }
    }

    /**
     * Returns the last reading strictly before getCurrentWeightDate, or 0.0 when there is none.
     * This differs from the -1 that the other weight methods return. Unlike getCurrentWeight, the
     * birth weight only counts here if birth is before the current weight date.
     */
    public double getPreviousWeight() {
        Date currentWeightDate = getCurrentWeightDate();
        double weight = 0.0d;
        Date lastWeighDate=getBirthDate();
        if(!m_birthWeight.trim().equals("") && m_birthDate.isBefore(currentWeightDate)) {
            lastWeighDate = m_birthDate;
            weight = RanchCalculator.getDoubleFromString(m_birthWeight);
        }
        if(!m_weaningWeight.trim().equals("") && m_weaningDate.isBefore(currentWeightDate)) {
            lastWeighDate = m_weaningDate;
            weight = RanchCalculator.getDoubleFromString(m_weaningWeight);
        }
        if(!m_yearlingWeight.trim().equals("") && m_yearlingDate.isBefore(currentWeightDate)) {
            lastWeighDate = m_yearlingDate;
            weight = RanchCalculator.getDoubleFromString(m_yearlingWeight);
        }
        for(int idx=0;idx < m_animalEventData.length;idx++) {
            if(m_animalEventData[idx].getEventDate().isAfter(lastWeighDate)) {
                if(m_animalEventData[idx] instanceof SaleEvent 
                        && !((SaleEvent)m_animalEventData[idx]).getSaleWeight().trim().equals("")
                        && m_animalEventData[idx].getEventDate().isBefore(currentWeightDate)) {
                    lastWeighDate = m_animalEventData[idx].getEventDate();
                    weight = RanchCalculator.getDoubleFromString(((SaleEvent)m_animalEventData[idx]).getSaleWeight());
                }
                if(m_animalEventData[idx] instanceof ScoreAnimalEvent 
                        && !((ScoreAnimalEvent)m_animalEventData[idx]).getAnimalWeight().trim().equals("")
                        && m_animalEventData[idx].getEventDate().isBefore(currentWeightDate)) {
                    lastWeighDate = m_animalEventData[idx].getEventDate();
                    weight = RanchCalculator.getDoubleFromString(((ScoreAnimalEvent)m_animalEventData[idx]).getAnimalWeight());
                }
                if(m_animalEventData[idx] instanceof WeighAnimalEvent 
                        && !((WeighAnimalEvent)m_animalEventData[idx]).getAnimalWeight().trim().equals("")
                        && m_animalEventData[idx].getEventDate().isBefore(currentWeightDate)) {
                    lastWeighDate = m_animalEventData[idx].getEventDate();
                    weight = RanchCalculator.getDoubleFromString(((WeighAnimalEvent)m_animalEventData[idx]).getAnimalWeight());
                }
            }
        }		        
        return weight;
    }
}
