package com.renriRo.ranchManager.data.camelid;
import com.renriRo.ranchManager.data.camelid.purebred.PurebredData;
import com.renriRo.ranchManager.data.location.SireExposureData;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.NoteEventSearchCriteria;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;
import java.text.DecimalFormat;
import java.util.Vector;

/**
 * An animal, which is the key data item that we manage.  Provides functions
 * such as pregnancy due date, current weight and adjusted weights.
 */
public class CamelidAnimal
    implements AnimalType {
    // Unique identification which is set at the beginning.
    private String m_uniqueId = "-1";

    //
    // Birth information:
    //
    private Date m_birthDate = new Date();
    private String m_birthWeight = "";

    private JournalEntry[] m_notes = new JournalEntry[0];

    // Purebred animal:
    private PurebredData m_pureBreadData = null;

    //
    // Post birth information :
    //
    private Date m_weaningDate = new Date();
    private Date m_yearlingDate = new Date();
    private String m_weaningWeight = "";
    private String m_yearlingWeight = "";

    //
    // Any other animal events that occur...
    //
    private AnimalEvent[] m_animalEventData = new AnimalEvent[0];


    private long m_timeStamp = 0;

    public static final int MAX_AGE = 25;

    // Column constants...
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
    public static final int CID_LAST_BIRTHING_DATE = 48;
    
    /**
     * Each new animal gets purebred data and a creation timestamp in milliseconds since the epoch.
     * The no-argument form keeps the "-1" id.
     */
    public CamelidAnimal()
    {
        m_pureBreadData = createPurebredData();
        
        // Initlaize the timestamp:
        java.util.Date currentDate = new java.util.Date();
        m_timeStamp = currentDate.getTime();
    }

    public CamelidAnimal( String uniqueId )
    {
        m_pureBreadData = createPurebredData();   
               
        m_uniqueId = uniqueId;
        
        // Initlaize the timestamp:
        java.util.Date currentDate = new java.util.Date();
        m_timeStamp = currentDate.getTime();
    }
    
	/**
	 * Checks whether this animal's notes or events match every one of the criteria.
	 * @param searchCriteria vector of NoteEventSearchCriteria
	 * @return true if every criterion is matched
	 */
	public boolean performNoteEventSearch( Vector searchCriteria )
	{
        // Every criterion must be matched by at least one note or event; a criterion with no match
        // makes the whole search fail, and an empty criteria vector matches any animal.
        for ( int idx = 0; idx < searchCriteria.size(); idx++ )
		{
            NoteEventSearchCriteria currentCriteria =
                 (NoteEventSearchCriteria)searchCriteria.get( idx );
                 
            boolean match = false;
            
            // first check notes:
            if (    ( currentCriteria.getSearchType() == 0 ) ||
                    ( currentCriteria.getSearchType() == 1 ) )
            {
                for ( int idx1 = 0; idx1 < m_notes.length; idx1++ )
                {
                    // A note matches when its date lies within the inclusive start..end range and
                    // its search string contains the term, compared without case; an empty term
                    // matches any note in range.
                    if ( ( m_notes[ idx1 ].getDate().isOnOrAfter( currentCriteria.getStartDate() ) )
                        && ( m_notes[ idx1 ].getDate().isOnOrBefore( currentCriteria.getEndDate() ) )
                        && ( ( currentCriteria.getSearchTerm().equals( "" ) ) ||
                                ( m_notes[ idx1 ].createSearchString().toLowerCase().indexOf(
                                        currentCriteria.getSearchTerm().toLowerCase() ) != -1 ) ) )
                    {
                        match = true;
                        break;
                    }
                }
                // A criterion matched by a note is satisfied, so the event scan is skipped for it.
                if ( match )
                    continue;
            }
            // search type 1 looks at notes only
            if ( currentCriteria.getSearchType() == 1 )
                return false;
                
            // Search types 0 and 1 check notes first; type 0 and every other type then look at
            // events, with type 0 accepting any event class.
            for ( int idx1 = 0; idx1 < m_animalEventData.length; idx1++ )
            {
                if ( ( m_animalEventData[ idx1 ].getEventDate().isOnOrAfter( currentCriteria.getStartDate() ) )
                    && ( m_animalEventData[ idx1 ].getEventDate().isOnOrBefore( currentCriteria.getEndDate() ) ) )
                {    
                    boolean matchType = false;
                    if ( currentCriteria.getSearchType() == 0 )
                        matchType = true;
                    else if ( currentCriteria.getSearchType() == 2 )
                    {
                        if ( m_animalEventData[ idx1 ] instanceof InitialAnimalEvent )
                            matchType = true;
                    }
                    else if ( currentCriteria.getSearchType() == 17 )
                    {
                        if ( m_animalEventData[ idx1 ] instanceof AIAnimalEvent )
                            matchType = true;
                    }
                    else if ( currentCriteria.getSearchType() == 15 )
                    {
                        if ( m_animalEventData[ idx1 ] instanceof ShearAnimalEvent )
                            matchType = true;
                    }
                    else if ( currentCriteria.getSearchType() == 4 )
                    {
                        if ( m_animalEventData[ idx1 ] instanceof CustomAnimalEvent )
                            matchType = true;
                    }
                    else if ( currentCriteria.getSearchType() == 5 )
                    {
                        if ( m_animalEventData[ idx1 ] instanceof AnimalDeathEvent )
                            matchType = true;
                    }
                    else if ( currentCriteria.getSearchType() == 6 )
                    {
                        if ( m_animalEventData[ idx1 ] instanceof EmbryoTransplantEvent )
                            matchType = true;
                    }
                    else if ( currentCriteria.getSearchType() == 3 )
                    {
                        // Type 3 accepts both lambed and drafted events.
                        if (    ( m_animalEventData[ idx1 ] instanceof AnimalLambedEvent ) ||
                                ( m_animalEventData[ idx1 ] instanceof AnimalDraftedEvent ) )
                            matchType = true;
                    }
                    else if ( currentCriteria.getSearchType() == 8 )
                    {
                        if ( m_animalEventData[ idx1 ] instanceof PregCheckAnimalEvent )
                            matchType = true;
                    }
                    else if ( currentCriteria.getSearchType() == 9 )
                    {
                        if ( m_animalEventData[ idx1 ] instanceof PurchaseAnimalEvent )
                            matchType = true;
                    }
                    else if ( currentCriteria.getSearchType() == 11 )
                    {
                        if ( m_animalEventData[ idx1 ] instanceof ScoreAnimalEvent )
                            matchType = true;
                    }
                    else if ( currentCriteria.getSearchType() == 10 )
                    {
                        if ( m_animalEventData[ idx1 ] instanceof SellAnimalEvent )
                            matchType = true;
                    }
                    else if ( currentCriteria.getSearchType() == 12 )
                    {
                        if ( m_animalEventData[ idx1 ] instanceof ShowAnimalEvent )
                            matchType = true;
                    }
                    else if ( currentCriteria.getSearchType() == 13 )
                    {
                        if ( m_animalEventData[ idx1 ] instanceof TreatAnimalEvent )
                            matchType = true;
                    }
                    else if ( currentCriteria.getSearchType() == 14 )
                    {
                        if ( m_animalEventData[ idx1 ] instanceof WeighAnimalEvent )
                            matchType = true;
                    }
                    // The type filter comes first; the term is compared only against events of the
                    // chosen class, and an empty term accepts any of them.
                    if ( matchType )
                    {
                        if ( ( currentCriteria.getSearchTerm().equals( "" ) ) ||
                           ( m_animalEventData[ idx1 ].createSearchString().toLowerCase().indexOf(
                                currentCriteria.getSearchTerm().toLowerCase() ) != -1 ) )
                        {
                            match = true;
                            break;
                        }
                    }
                }
            }
            // No note or event satisfied this criterion, so the rest are not checked.
            if ( !match )
                return false;
        }
        return true;
	}
	   
	/**
	 * Returns true if this animal is an adult on the given date.
	 * @param date the date to check
	 * @return true if the animal is an adult on that date
	 */
	public boolean isAdult( Date date )
	{
		// An unknown birth date, marked by year 0, counts as adult so that such animals are never
		// treated as young.
		if ( m_birthDate.getYear() == 0 ) // we don't know when the animal was born!
			return true;
			
		// Adult from birth date plus getDaysToAdult() onward; for example, a 365-day threshold and
		// a birth on 1 March means adult from 1 March of the next year, inclusive.
		return RanchCalculator.addDays( getDaysToAdult(),
			m_birthDate ).isOnOrBefore( date );			
    }
	
	
	
	@Override
	public boolean isManagedOn( Date date )
	{            
		// Order matters: status 3 and unborn animals are excluded before the owner lookup, and an
		// unknown birth year falls back to isAlive for that year.
		if ( getStatus() == 3 ) // deleted animals do not get managed at all.
			return false;
        
        if ( m_birthDate.isAfter( date ) ) // animal was never born yet!
            return false;
            
        if ( m_birthDate.getYear() == 0 ) // we don't know when the animal was born!
        {
            if ( !isAlive( date.getYear() ) )
                return false;
        }

        // What owner do we last belong under?
        if ( !getOwnerForDate(date).isManaged() )
            return false;
             
        // Has the animal died?
        for ( int idx = 0; idx < m_animalEventData.length; idx++ )
        {
            if ( m_animalEventData[ idx ] instanceof AnimalDeathEvent )
            {
                AnimalDeathEvent event = (AnimalDeathEvent)m_animalEventData[ idx ];
                
                // A death event on or before the date ends management; a death recorded later in
                // the year still leaves earlier dates managed.
                if ( event.getEventDate().isOnOrBefore( date ) )
                    return false;
            }
        }
        
        return true;
			
	}


    /**
     * Returns the animal's initial event, or null if it has none.
     */
    public InitialAnimalEvent getInitialEvent()
    {
        // Returns the first initial event in array order if more than one exists.
        for ( int idx = 0; idx < m_animalEventData.length; idx++ )
            if ( m_animalEventData[ idx ] instanceof InitialAnimalEvent )
                return (InitialAnimalEvent)m_animalEventData[ idx ];
                
        return null;
    }
     

    /**
     * Moves up the pedigree following the identifier, 'S' for sire and any other
     * character for dam; returns null where the chain ends.
     */
    public CamelidAnimal getDescendant( String identifier )
    {
        CamelidAnimal workingAnimal = this;
        
        // Each character moves one generation; for example, "SD" gives the sire's dam. The loop
        // stops at the first missing parent, so the result is null instead of an exception.
        for ( int idx = 0; idx < identifier.length(); idx++ )
        {
            if ( identifier.charAt( idx ) == 'S' )
                    workingAnimal = workingAnimal.getSire();
            else
                    workingAnimal = workingAnimal.getDam();
                    
            if ( workingAnimal == null )
                    break;
        }
        return workingAnimal;
     }

    public int getSexualMaturity()              // in days
    {
        // Fixed at 150 days, independent of breed.
        return 150;
    }
     
    public Date getDueDate( int currentYear )
    {
        // Gender 1 is the only gender with due dates; other genders get an empty Date.
        if ( getGender() != 1)
            return new Date();
            
        GestationData gestRecord = getGestationRecordForYear( currentYear );
        if ( gestRecord != null )
            gestRecord.calculateValues( this, getBreed() ); // make sure it is up to date
        // An estimate is returned only while no actual birth date is recorded (year 0); once a
        // birth is recorded, or with no record, an empty Date is returned.
        if ( ( gestRecord != null ) && ( gestRecord.getActualLambDate().getYear() == 0 ) )
            return  gestRecord.getEstimatedLambDate();
        else        
            return new Date();
    }

    public Date getStartDueDate( int currentYear )
    {
        if ( getGender() != 1)
            return new Date();
        
        // Start and end come from the sire exposure window for that year, not from the gestation
        // record.
        return getSireExposureData( currentYear ).startDate;
    }
    
    public Date getEndDueDate( int currentYear )
    {
        if ( getGender() != 1)
            return new Date();
        
        return getSireExposureData( currentYear ).endDate;
    }


    /**
     *  Lists the sires exposed to this animal in the given year, plus the sire
     *  of that year's gestation record, comma separated; "-" if there are none.
     */
    public String getSireExposure( int currentYear )
    {
        if ( getGender() != 1)
            return "N/A";

        // The gestation record's sire is merged with the exposure list so it shows even when not
        // listed as exposed.
        GestationData gestRecord = getGestationRecordForYear( currentYear );
        CamelidAnimal sire = null;
        if ( gestRecord != null )
            sire = gestRecord.getSire();

        SortedVector sires = new SortedVector();

        SireExposureData data = getSireExposureData( currentYear );
        
        for ( int idx = 0; idx < data.sires.size(); idx++ )
        {
            // Display names are deduplicated, so two sires with the same display name appear once.
            if ( !sires.contains( ((AnimalType)(data.sires.get(idx))).getDisplayName() ) )
                sires.add( ((AnimalType)(data.sires.get(idx))).getDisplayName() );              
        }

        if ( ( sire != null ) && ( !sires.contains( sire.getDisplayName() ) ) )
            sires.add( sire.getDisplayName() );

        // "-" means no sires, while "N/A" means the gender does not apply.
        if ( sires.size() == 0 )
            return "-";

        // Joined with commas and no spaces in SortedVector order, for example "Ace,Blaze".
        StringBuffer buffer = new StringBuffer();

        for ( int idx = 0; idx < sires.size(); idx++ )
        {
            buffer.append( sires.get( idx ).toString() );

            if ( idx + 1 < sires.size() )
                buffer.append( "," );
        }

        return buffer.toString();
    }


    public Date getLastBirthingDate()
    {
        // Starts from an empty Date, so any real event date is later; the result stays empty when
        // no lambed event exists. The latest date wins whatever the array order.
        Date date = new Date();

        for ( int idx = 0; idx < m_animalEventData.length; idx++ )
        {
            if ( ( m_animalEventData[ idx ].getEventDate().isAfter( date ) ) &&
                    ( m_animalEventData[ idx ] instanceof AnimalLambedEvent ) )
            {
                date = m_animalEventData[ idx ].getEventDate();
            }
        }

        return date;
    }
    
    public Date getLastSaleDate()
    {
        Date date = new Date();
        
        for ( int idx = 0; idx < m_animalEventData.length; idx++ )       
            if ( ( m_animalEventData[ idx ].getEventDate().isAfter( date ) ) && ( m_animalEventData[ idx ] instanceof SellAnimalEvent ) )
                date = m_animalEventData[ idx ].getEventDate();        
        return date;
    }
    
    /**
     * The price from the latest-dated sell event; "-" when there is none. Among sell events on the
     * same date, the first in the array wins because isAfter is strict.
     */
    public String getLastSalePrice()
    {
        Date date = new Date();
        String price = "-";
        
        for ( int idx = 0; idx < m_animalEventData.length; idx++ )       
            if ( ( m_animalEventData[ idx ].getEventDate().isAfter( date ) ) && ( m_animalEventData[ idx ] instanceof SellAnimalEvent ) )
            {
                date = m_animalEventData[ idx ].getEventDate();
                price = ((SellAnimalEvent)m_animalEventData[ idx ]).getSalePrice();
            }
                
        return price;
    }
    
    public Date getLastPurchaseDate()
    {
        Date date = new Date();
        
        for ( int idx = 0; idx < m_animalEventData.length; idx++ )       
            if ( ( m_animalEventData[ idx ].getEventDate().isAfter( date ) ) && ( m_animalEventData[ idx ] instanceof PurchaseAnimalEvent ) )
                date = m_animalEventData[ idx ].getEventDate();        
        return date;
    }

    /**
     * Same rule as the last sale price: latest purchase event wins, "-" when there is none,
     * earliest array entry on ties.
     */
    public String getLastPurchasePrice()
    {
        Date date = new Date();
        String price = "-";
        
        for ( int idx = 0; idx < m_animalEventData.length; idx++ )       
            if ( ( m_animalEventData[ idx ].getEventDate().isAfter( date ) ) && ( m_animalEventData[ idx ] instanceof PurchaseAnimalEvent ) )
            {
                date = m_animalEventData[ idx ].getEventDate();
                price = ((PurchaseAnimalEvent)m_animalEventData[ idx ]).getSalePrice();
            }
        
        return price;
    }
    
    public double getCurrentWeight()
    {
        // -1 means no weight was found anywhere.
        double weight = -1;
                
        // Fixed weights are taken in order birth, weaning, yearling, each overriding the previous
        // if present, no matter how their dates compare.
        Date lastWeighDate = getBirthDate();
        if ( ! m_birthWeight.trim().equals( "" ) )
            weight = RanchCalculator.getDoubleFromString( m_birthWeight );
        if ( ! m_weaningWeight.trim().equals( "" ) ) 
        {
            lastWeighDate = m_weaningDate;
            weight = RanchCalculator.getDoubleFromString( m_weaningWeight );
        }
        if ( ! m_yearlingWeight.trim().equals( "" ) ) 
        {
            lastWeighDate = m_yearlingDate;
            weight = RanchCalculator.getDoubleFromString( m_yearlingWeight );
        }

        for ( int idx = 0; idx < m_animalEventData.length; idx++ )
        {
            // Only events strictly after the last weigh date can replace the weight, and
            // lastWeighDate advances as matches are found. This means an unsorted event array can
            // skip a later-listed event that is earlier in time but still newer than the fixed
            // weights.
            if ( m_animalEventData[ idx ].getEventDate().isAfter( lastWeighDate ) )
            {
                // Sale, score and weigh events count only when they carry a nonblank weight.
                if ( ( m_animalEventData[ idx ] instanceof SaleEvent ) &&
                     ( !((SaleEvent)m_animalEventData[ idx ]).getSaleWeight().trim().equals( "" ) ) )
                {
                    lastWeighDate = m_animalEventData[ idx ].getEventDate();
                    weight = RanchCalculator.getDoubleFromString( ((SaleEvent)m_animalEventData[ idx ]).getSaleWeight() );                    
                }
                if ( ( m_animalEventData[ idx ] instanceof ScoreAnimalEvent ) &&
                     ( !((ScoreAnimalEvent)m_animalEventData[ idx ]).getAnimalWeight().trim().equals( "" ) ) )
                {
                    lastWeighDate = m_animalEventData[ idx ].getEventDate();
                    weight = RanchCalculator.getDoubleFromString( ((ScoreAnimalEvent)m_animalEventData[ idx ]).getAnimalWeight() );                    
                }
                if ( ( m_animalEventData[ idx ] instanceof WeighAnimalEvent ) &&
                     ( !((WeighAnimalEvent)m_animalEventData[ idx ]).getAnimalWeight().trim().equals( "" ) ) )
                {
                    lastWeighDate = m_animalEventData[ idx ].getEventDate();
                    weight = RanchCalculator.getDoubleFromString( ((WeighAnimalEvent)m_animalEventData[ idx ]).getAnimalWeight() );                    
                }
            }
        }            
        
        return weight;
    }
    
    /**
     * Must follow the same precedence as getCurrentWeight so the date and weight shown together
     * belong to the same reading. The birth weight is not checked here, since the default is
     * already the birth date.
     */
    public Date getCurrentWeightDate()
    {           
        Date lastWeighDate = getBirthDate();
        if ( ! m_weaningWeight.trim().equals( "" ) ) 
            lastWeighDate = m_weaningDate;
        if ( ! m_yearlingWeight.trim().equals( "" ) ) 
            lastWeighDate = m_yearlingDate;

        for ( int idx = 0; idx < m_animalEventData.length; idx++ )
        {
            if ( m_animalEventData[ idx ].getEventDate().isAfter( lastWeighDate ) )
            {
                if ( ( m_animalEventData[ idx ] instanceof SaleEvent ) &&
                     ( !((SaleEvent)m_animalEventData[ idx ]).getSaleWeight().trim().equals( "" ) ) )
                {
                    lastWeighDate = m_animalEventData[ idx ].getEventDate();                    
                } 
                if ( ( m_animalEventData[ idx ] instanceof ScoreAnimalEvent ) &&
                     ( !((ScoreAnimalEvent)m_animalEventData[ idx ]).getAnimalWeight().trim().equals( "" ) ) )
                {
                    lastWeighDate = m_animalEventData[ idx ].getEventDate();                    
                } 
                if ( ( m_animalEventData[ idx ] instanceof WeighAnimalEvent ) &&
                     ( !((WeighAnimalEvent)m_animalEventData[ idx ]).getAnimalWeight().trim().equals( "" ) ) )
                {
                    lastWeighDate = m_animalEventData[ idx ].getEventDate();                    
                }
            }
        }            
        
        return lastWeighDate;
    }
    
    public String getAdjustedYearlingWeight()
    {
        // Any parse or calculation failure, such as a blank birth or yearling weight, yields "N/A"
        // instead of an exception.
        try 
        {
            Date birthDate = getBirthDate();
            Date yearlingDate = getYearlingDate();
            
            double birthWeight = Double.parseDouble( getBirthWeight() );
            double yearlingWeight = Double.parseDouble( getYearlingWeight() );
            
            // The weight is adjusted to the breed's yearling period measured from birth.
            double adjWeight200D = 
                RanchCalculator.getAdjustedWeight( getBreed().getYearlingPeriod(),
                                                   birthWeight,
                                                   birthDate,
                                                   yearlingWeight, 
                                                   yearlingDate );  

            // Always exactly two decimals, for example 123.4 is shown as "123.40".
            DecimalFormat adjFormat = new DecimalFormat();
            adjFormat.setMaximumFractionDigits( 2 );
            adjFormat.setMinimumFractionDigits( 2 );

            return adjFormat.format( adjWeight200D );
        } 
        catch ( Throwable exc )
        {
            return "N/A";
        }
    }

    
    public String getYearlingADG()
    {
        try 
        {
            Date birthDate = getBirthDate();
            Date yearlingDate = getYearlingDate();
            
            double birthWeight = Double.parseDouble( getBirthWeight() );
            double yearlingWeight = Double.parseDouble( getYearlingWeight() );
            
            double adjWeight200D = 
                RanchCalculator.getAdjustedWeight( getBreed().getYearlingPeriod(),
                                                   birthWeight,
                                                   birthDate,
                                                   yearlingWeight, 
                                                   yearlingDate );              
            // The ADG runs from the birth weight to the adjusted weight over exactly the yearling
            // period. For example, 10 to 110 over 200 days gives 0.500.
            Date date200D = RanchCalculator.addDays( getBreed().getYearlingPeriod(), birthDate );
            
            double adg = 
                RanchCalculator.getAverageDailyGain( birthWeight, birthDate,
                                                     adjWeight200D, date200D );              

            // Always exactly three decimals.
            DecimalFormat adgFormat = new DecimalFormat();
            adgFormat.setMaximumFractionDigits( 3 );
            adgFormat.setMinimumFractionDigits( 3 );

            return adgFormat.format( adg );
        } 
        catch ( Throwable exc )
        {
            return "N/A";
        }
    }
   
    
}
