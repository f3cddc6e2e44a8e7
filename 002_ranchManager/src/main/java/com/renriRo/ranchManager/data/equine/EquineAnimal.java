package com.renriRo.ranchManager.data.equine;
import com.renriRo.ranchManager.data.equine.purebred.PurebredData;
import com.renriRo.ranchManager.data.location.SireExposureData;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.NoteEventSearchCriteria;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;
import java.text.DecimalFormat;
import java.util.Vector;
import com.renriRo.ranchManager.data.location.FeedApplicationEvent;
import com.renriRo.ranchManager.data.location.FeedSummary;
import com.renriRo.ranchManager.data.location.LocationEntityTypeManager;
import com.renriRo.ranchManager.data.location.ResidentID;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.equine.UIConstants;
import com.renriRo.ranchManager.utils.LogService;
import java.text.NumberFormat;
import java.util.GregorianCalendar;
import com.renriRo.ranchManager.data.location.Resident;
import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.ListElementChangeRecord;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.equine.breedingPlanner.RootResultNode;
import com.renriRo.ranchManager.ui.equine.editor.PedigreePanel;
import com.renriRo.ranchManager.ui.main.GenericPedigreePanel;
import com.renriRo.ranchManager.ui.main.InbreedResultNode;
import com.renriRo.ranchManager.data.equineBreed.Breed;
import com.renriRo.ranchManager.data.model.ElementChangeRecord;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.data.conduit.RMConduitConfiguration;
import com.renriRo.ranchManager.data.conduit.equine.AIAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.equine.AnimalDeathEventPDA;
import com.renriRo.ranchManager.data.conduit.equine.AnimalDraftedEventPDA;
import com.renriRo.ranchManager.data.conduit.equine.AnimalCalvedEventPDA;
import com.renriRo.ranchManager.data.conduit.equine.EquineAnimalPDA;
import com.renriRo.ranchManager.data.conduit.equine.CustomAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.equine.EmbryoTransplantEventPDA;
import com.renriRo.ranchManager.data.conduit.equine.InitialAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.equine.PragCheckAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.equine.PurchaseAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.equine.ScoreAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.equine.SellAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.equine.TrainAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.equine.ShowAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.equine.TreatAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.equine.WeighAnimalEventPDA;
import com.renriRo.ranchManager.data.model.DataModel;
import com.renriRo.ranchManager.data.model.DataStream;
import java.io.IOException;
import java.util.Hashtable;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import java.util.Enumeration;
import com.renriRo.ranchManager.data.equine.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.synchronization.RMSynchManager;
import com.renriRo.ranchManager.data.synchronization.RMXMLBuffer;
import com.renriRo.ranchManager.data.model.ChangeHistoryMergeDecision;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.data.model.EntityChangeRecord;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.equine.calendarEvents.AICalendarEvent;
import com.renriRo.ranchManager.data.equine.calendarEvents.AnimalEventCalendarEvent;
import com.renriRo.ranchManager.data.equine.calendarEvents.AnimalReminderCalendarEvent;
import com.renriRo.ranchManager.data.equine.calendarEvents.BuyCalendarEvent;
import com.renriRo.ranchManager.data.equine.calendarEvents.DeathCalendarEvent;
import com.renriRo.ranchManager.data.equine.calendarEvents.EmbryoTransplantCalendarEvent;
import com.renriRo.ranchManager.data.equine.calendarEvents.CalveCalendarEvent;
import com.renriRo.ranchManager.data.equine.calendarEvents.ParasiteCalendarEvent;
import com.renriRo.ranchManager.data.equine.calendarEvents.SellCalendarEvent;
import com.renriRo.ranchManager.data.equine.calendarEvents.TreatCalendarEvent;
import com.renriRo.ranchManager.data.equine.purebred.DefaultPurebredData_v1;
import com.renriRo.ranchManager.data.journal.calendarEvents.ReminderCalendarEvent;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.model.calendarEvents.NoteCalendarEvent;

/**
 * An animal, which is the key data item that we manage.  Provides functions
 * such as pregnancy due date, current weight and adjusted weights.
 */
public class EquineAnimal
    implements AnimalType {
    /**
     * "-1" marks an unset id here and in all the reference ids below. The getters test for it
     * before any lookup.
     */
    private String m_uniqueId = "-1";

    //
    // Birth information:
    //
    private Date m_birthDate = new Date();
	private String					m_birthWeight			= "";
	private JournalEntry[]   		m_notes                	= new JournalEntry[0];

    // Purebred animal:
    private PurebredData m_pureBreadData = null;

    //
    // Post birth information :
    //
    private Date m_weaningDate = new Date();
	private Date 	   				m_yearlingDate 			= new Date();
	private String		 			m_weaningWeight			= "";
	private String		 			m_yearlingWeight		= "";

    //
    // Any other animal events that occur...
    //
    private AnimalEvent[] m_animalEventData = new AnimalEvent[0];
    
    private long m_timeStamp = 0L;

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
    public EquineAnimal()
    {
        m_pureBreadData = createPurebredData();
        
        // Initlaize the timestamp:
        java.util.Date currentDate = new java.util.Date();
        m_timeStamp = currentDate.getTime();
    }

    public EquineAnimal( String uniqueId )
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
                        if ( m_animalEventData[ idx1 ] instanceof TrainAnimalEvent )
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
                        if (    ( m_animalEventData[ idx1 ] instanceof AnimalCalvedEvent ) ||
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
    public EquineAnimal getDescendant( String identifier )
    {
        EquineAnimal workingAnimal = this;
        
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
        if ( ( gestRecord != null ) && ( gestRecord.getActualCalveDate().getYear() == 0 ) )
            return  gestRecord.getEstimatedCalveDate();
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
        EquineAnimal sire = null;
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
                    ( m_animalEventData[ idx ] instanceof AnimalCalvedEvent ) )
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
	 
    FeedApplicationEvent[] m_feedEvents = new FeedApplicationEvent[0];
	/**
	 * Starts true, so a new animal counts as changed. Every mutator below sets it again.
	 */
	private boolean m_isDirty = true;

	/**
	 * Returns the raw value of a column, chosen by attributeID, 0 to 48. The date-dependent
	 * columns use the given year. Any other id gives the string "error".
	 */
	@Override
	public Object getAttributeValue(int attributeID, int year)
	{
		// Today is taken once per call. It is used for the current location and the age columns.
		Date	today = RanchCalculator.calendarToDate(new GregorianCalendar());
		
		switch (attributeID)
		{
			case 0:
				return this;
			case 1:
				return getName();
			case 2:
				return getHeight();
			case 3:
				return getMicrochip();
			case 4:
				return getBrisketTag();
			case 5:
				return getTattoo();
			case 6:
				return getPurebredData().getRegistrationNumber();
			case 7:
				// If there is no animal ID record, an empty string is returned, so a missing
				// record never causes a null.
				return getLatestAnimalIDRecord() == null ? "" : getLatestAnimalIDRecord().getID();
			case 8:
				return getLatestAnimalIDRecord() == null ? "" : getLatestAnimalIDRecord().getCountry();
			case 9:
				return new Integer(getGender());
			case 10:
				return getSire();
			case 11:
				return getDam();
			case 12:
				return getSurrogateDam();
			case 13:
				return getBreed();
			case 14:
				return getMarkings();
			case 15:
				return getBirthDate();
			case 16:
				return getBirthWeight();
			case 17:
				return getBirthEase();
			case 18:
				return getColor();
			case 19:
				return getNoteMask(year);
				
			case 20:
				return getWeaningDate();
			case 21:
				return getWeaningWeight();
			case 22:
				return getYearlingDate();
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
				return getOwnerForYear(year);
			case 29:
				// A missing birth date is not checked here and would throw.
				return RanchCalculator.getEquineLetterForYear(getBirthDate().getYear());
			case 30:
				ResidentID rid = getCurrentLocation(today);
				StringBuffer locationString = new StringBuffer(100);
				if (rid != null)
				{
					locationString.append(rid.getLocation().getDisplayName()).append("/").append(rid.getFencedLocation());
				}
				else
				{
					locationString.append("N/A");
				}
				return locationString.toString();
			case 31:
				double weight = getCurrentWeight();
				// A negative current weight means no weight, and it is shown as "-" instead of a
				// number.
				if (weight < 0)
				{
					return "-";
				}
				return new Double(getCurrentWeight());
			case 32:
				return getCurrentWeightDate();
			case 33:
				return getDueDate(year);
			case 34:
				return getStartDueDate(year);
			case 35:
				return getEndDueDate(year);
			case 36:
				return getSireExposure(year);
			case 37:
				// With no dam, the value is Integer.MAX_VALUE. That keeps the value a Long, which
				// would matter if these values are compared or sorted as numbers.
				return getDam() == null ? new Long(Integer.MAX_VALUE) : new Long(getDam().getAgeForYear(year));
			case 38:
				return new Long(getAgeForYear(year));
			case 39:
				return getBreeder();
			case 40:
				return getScrapieGenotype();
			case 41:
				return getLastPurchaseDate();
			case 42:
				return getLastPurchasePrice();
			case 43:
				return getLastSaleDate();
			case 44:
				return getLastSalePrice();
			case 45:
				return "";
			case 46:
				// Age in days and months is worked out against the current year, not the year
				// argument.
				return (long)getAgeInDays(today.getYear());
			case 47:
				return (long)getAgeInMonths(today.getYear());
			case 48:
				return getLastBirthingDate();
		}
		return "error";
	}

	/**
	 * Gives the display text for the same column ids as getAttributeValue. Any other id gives
	 * "error".
	 */
	@Override
	public String getAttributeText(int attributeID, int year)
	{
		Date	today = RanchCalculator.calendarToDate(new GregorianCalendar());
		// Weight is shown with at most two decimals. For example, 152.456 is shown as "152.46" and
		// 152.0 as "152".
		NumberFormat nf = new DecimalFormat("#.##");
		
		switch (attributeID)
		{
			case 0:
				return getDisplayName();
			case 1:
				return getName();
			case 2:
				return getHeight();
			case 3:
				return getMicrochip();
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
				// Gender 0 is shown as "M" and 1 as "F". Any other value is shown as "O".
				if (getGender() == 0)
				{
					return "M";
				}
				else if (getGender() == 1)
				{
					return "F";
				}
				else
				{
					return "O";
				}
			case 10:
				return getSire() == null ? "" : getSire().getDisplayName();
			case 11:
				return getDam() == null ? "" : getDam().getDisplayName();
			case 12:
				return getSurrogateDam() == null ? "" : getSurrogateDam().getDisplayName();
			case 13:
				return getBreed() == null ? "" : getBreed().getDisplayName();
			case 14:
				return getMarkings();
			case 15:
				return RanchCalculator.getDateString(getBirthDate());
			case 16:
				return getBirthWeight();
			case 17:
				return getBirthEase();
			case 18:
				return getColor();
			case 19:
				return getNoteMask(year);
				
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
				// There is no null check on the owner here, unlike the sire, dam and breeder
				// columns.
				return getOwnerForYear(year).getDisplayName();
			case 29:
				return RanchCalculator.getEquineLetterForYear(getBirthDate().getYear());
			case 30:
				ResidentID rid = getCurrentLocation(today);
				StringBuffer locationString = new StringBuffer(100);
				if (rid != null)
				{
					locationString.append(rid.getLocation().getDisplayName()).append("/").append(rid.getFencedLocation());
				}
				else
				{
					locationString.append("N/A");
				}
				return locationString.toString();
			case 31:
				double weight = getCurrentWeight();
				if (weight < 0)
				{
					return "-";
				}
				return nf.format(getCurrentWeight());
			case 32:
				return RanchCalculator.getDateString(getCurrentWeightDate());
			case 33:
				return RanchCalculator.getDateString(getDueDate(year));
			case 34:
				return RanchCalculator.getDateString(getStartDueDate(year));
			case 35:
				return RanchCalculator.getDateString(getEndDueDate(year));
			case 36:
				return getSireExposure(year);
			case 37:
				// With no dam, this shows "N/A". The value version of this column uses
				// Integer.MAX_VALUE instead.
				return getDam() == null ? "N/A" : (getDam().getAgeForYear(year)+"");
			case 38:
				return getAgeForYear(year)+"";
			case 39:
				return getBreeder() == null ? "" : getBreeder().getDisplayName();
			case 40:
				return getScrapieGenotype();
			case 41:
				return RanchCalculator.getDateString(getLastPurchaseDate());
			case 42:
				return getLastPurchasePrice();
			case 43:
				return RanchCalculator.getDateString(getLastSaleDate());
			case 44:
				return getLastSalePrice();
			case 45:
				return "";
			case 46:
				return getAgeInDays(today.getYear())+"";
			case 47:
				return getAgeInMonths(today.getYear())+"";
			case 48:
				return RanchCalculator.getDateString(getLastBirthingDate());
		}
		return "error";
	}

	/**
	 * Help return the total expenses of this equine animal up to the given year.
	 * 
	 * @param owner The owner relative to whom the expenses are calculated.
	 * @param year The year for which to calculate the expenses.
	 * @param includeFeed If <code>true</code>, include feed expenses in return value.
	 * @return The total cumulative expenses.
	 */
	public double getExpensesRelativeToOwner(Owner owner, int year, boolean includeFeed)
	{
		try
		{
			String ownerID = owner.getUniqueId();
			Date	today = RanchCalculator.calendarToDate(new GregorianCalendar());
			
			double cost = 0.0;
			// An animal born after the requested year has no expenses yet, so 0 is returned before
			// any event is looked at.
			if (getBirthDate().getYear() > year)
			{
				return cost;
			}
			for (int n = 0; n < m_animalEventData.length; n++)
			{
				// Events are counted only up to the given year and not after today. Future-dated
				// events never add to the total, even when year is Integer.MAX_VALUE.
				if (m_animalEventData[n].getEventDate().getYear() <= year
						&& !m_animalEventData[n].getEventDate().isAfter(today))
				{
					if (m_animalEventData[n] instanceof InitialAnimalEvent)
					{
						// An initial event adds nothing to the cost, whether or not its owner
						// matches.
						if (owner.getUniqueId().equals(((InitialAnimalEvent)m_animalEventData[n]).getOwner().getUniqueId()))
						{
						}
					}
					else if (m_animalEventData[n] instanceof SaleEvent)
					{
						SaleEvent se = (SaleEvent)m_animalEventData[n];
						// The sale price counts as an expense only for the owner who bought the
						// animal. The sale cost is added whenever any cost owner is set, whichever
						// owner is asked about.
						if (se.getBuyer() != null && se.getBuyer().getUniqueId().equals(ownerID))
						{
							cost += RanchCalculator.getDoubleFromString(se.getSalePrice());
						}
						if (se.getCostOwner() != null)
						{
							cost += RanchCalculator.getDoubleFromString(se.getSaleCost());
						}
					}
					else if (m_animalEventData[n] instanceof AIAnimalEvent)
					{
						AIAnimalEvent aiae = (AIAnimalEvent)m_animalEventData[n];
						// Apart from the sale price, every cost below is added when the event has
						// any cost owner. It is not checked against the owner passed in.
						if (aiae.getCostOwner() != null)
						{
							cost += RanchCalculator.getDoubleFromString(aiae.getAICost());
						}
					}
					else if (m_animalEventData[n] instanceof EmbryoTransplantEvent)
					{
						EmbryoTransplantEvent etae = (EmbryoTransplantEvent)m_animalEventData[n];
						if (etae.getCostOwner() != null)
						{
							cost += RanchCalculator.getDoubleFromString(etae.getTransplantCost());
						}
					}
					else if (m_animalEventData[n] instanceof CustomAnimalEvent)
					{
						CustomAnimalEvent cae = (CustomAnimalEvent)m_animalEventData[n];
						if (cae.getCostOwner() != null)
						{
							cost += RanchCalculator.getDoubleFromString(cae.getCost());
						}
					}
					else if (m_animalEventData[n] instanceof TreatAnimalEvent)
					{
						TreatAnimalEvent traet = (TreatAnimalEvent)m_animalEventData[n];
						if (traet.getCostOwner() != null)
						{
							cost += RanchCalculator.getDoubleFromString(traet.getTreatmentCost());
						}
					}
					else if (m_animalEventData[n] instanceof ParasiteTestsEvent)
					{
						ParasiteTestsEvent paet = (ParasiteTestsEvent)m_animalEventData[n];
						if (paet.getCostOwner() != null)
						{
							cost += RanchCalculator.getDoubleFromString(paet.getTestCost());
						}
					}
					else if (m_animalEventData[n] instanceof TrainAnimalEvent)
					{
						TrainAnimalEvent shaet = (TrainAnimalEvent)m_animalEventData[n];
						if (shaet.getCostOwner() != null)
						{
							cost += RanchCalculator.getDoubleFromString(shaet.getTrainingCost());
						}
					}
					else if (m_animalEventData[n] instanceof ScoreAnimalEvent)
					{
						ScoreAnimalEvent saet = (ScoreAnimalEvent)m_animalEventData[n];
						if (saet.getCostOwner() != null)
						{
							cost += RanchCalculator.getDoubleFromString(saet.getScoreCost());
						}
					}
					else if (m_animalEventData[n] instanceof ShowAnimalEvent)
					{
						ShowAnimalEvent shaet = (ShowAnimalEvent)m_animalEventData[n];
						if (shaet.getCostOwner() != null)
						{
							cost += RanchCalculator.getDoubleFromString(shaet.getShowCost());
						}
					}
					else if (m_animalEventData[n] instanceof WeighAnimalEvent)
					{
						WeighAnimalEvent waet = (WeighAnimalEvent)m_animalEventData[n];
						if (waet.getCostOwner() != null)
						{
							cost += RanchCalculator.getDoubleFromString(waet.getWeighCost());
						}
					}
					else if (m_animalEventData[n] instanceof PregCheckAnimalEvent)
					{
						PregCheckAnimalEvent waet = (PregCheckAnimalEvent)m_animalEventData[n];
						if (waet.getCostOwner() != null)
						{
							cost += RanchCalculator.getDoubleFromString(waet.getTestCost());
						}
					}
				}
			}
			if (includeFeed)
			{
				// Feed cost is drawn from two places: the location-side feeding history looked up
				// by this animal's id, and the feed events held on the animal itself. Both are
				// added, so a feeding recorded in both places is counted twice.
				FeedSummary[]	feedSummary = LocationEntityTypeManager.getFeedingHistoryForAnimal(m_uniqueId, "EquineAnimalCategory");
				for (int n = 0; n < feedSummary.length; n++)
				{
					if (feedSummary[n].getDate().getYear() <= year && feedSummary[n].getDate().isOnOrBefore(today))
					{
						cost += feedSummary[n].getCost();
					}
				}
				
				for (int n = 0; n < m_feedEvents.length; n++)
				{
					if (m_feedEvents[n].getEventDate().getYear() <= year && m_feedEvents[n].getEventDate().isOnOrBefore(today))
					{
						try
						{
							// Feed event cost is text. A value that does not parse is skipped on
							// its own, so one bad entry does not throw out the rest of the total.
							cost += Double.parseDouble(m_feedEvents[n].getCost());
						}
						catch (Throwable outher){}
					}
				}
			}
				
			return cost;
		}
		catch (Throwable exc)
		{
			// Any failure while summing, such as a null owner or birth date, is logged, and the
			// method then returns 0.0 instead of throwing.
			LogService.error(this, exc, "error calculating expenses relative to owner.");
		}
		
		return 0.0;
	}

	/**
	 * Help return the total other income of this equine animal up to the given year.
	 * 
	 * @param owner The owner relative to whom the income is calculated.
	 * @param year The year for which to calculate the income.
	 * @return The total cumulative non-sale income.
	 */
	public double getOtherIncomeRelativeToOwner(Owner owner, int year)
	{
		try
		{
			String ownerID = owner.getUniqueId();
			
			double income = 0.0;
			// An animal born after the requested year has no income yet, so 0 is returned.
			if (getBirthDate().getYear() > year)
			{
				return income;
			}
			for (int n = 0; n < m_animalEventData.length; n++)
			{
				// This uses only the year, with no check against today, so prize money on a
				// future-dated show event still counts.
				if (m_animalEventData[n].getEventDate().getYear() <= year)
				{
					// Prize money won at shows.
					if (m_animalEventData[n] instanceof ShowAnimalEvent)
					{
						ShowAnimalEvent eae = (ShowAnimalEvent)m_animalEventData[n];
						// Prize money counts only when the show's cost owner is the owner passed
						// in. Shows with no cost owner add nothing.
						if (eae.getCostOwner() != null && eae.getCostOwner().getUniqueId().equals(ownerID))
						{
							income += RanchCalculator.getDoubleFromString(eae.getPrizeMoney());
						}
					}
				}
			}	
			return income;
		}
		catch (Throwable exc)
		{
			// Any failure is logged, and 0.0 is returned.
			LogService.error(this, exc, "error calculating expenses relative to owner.");
		}
		
		return 0.0;
	}

	/**
	 * Help return the total expenses of this equine animal for the given date range.
	 * 
	 * @param owner The owner relative to whom the expenses are calculated.
	 * @param startDate The first date for which to calculate the expenses.
	 * @param endDate The last date for which to calculate the expenses.
	 * @param includeFeed If <code>true</code>, include feed expenses in return value.
	 * @return The total cumulative expenses.
	 */
	public double getExpensesRelativeToOwner(Owner owner, Date startDate, Date endDate, boolean includeFeed)
	{
		try
		{
			String ownerID = owner.getUniqueId();
			RanchCalculator.calendarToDate(new GregorianCalendar());
			
			double cost = 0.0;
			// Only years are compared here. An animal born later in the same year as endDate still
			// goes on to the event loop.
			if (getBirthDate().getYear() > endDate.getYear())
			{
				return cost;
			}
			for (int n = 0; n < m_animalEventData.length; n++)
			{
				// Both ends of the range are inclusive. An event on startDate or on endDate is
				// counted.
				if (m_animalEventData[n].getEventDate().isOnOrAfter(startDate)
						&& m_animalEventData[n].getEventDate().isOnOrBefore(endDate))
				{
					if (m_animalEventData[n] instanceof InitialAnimalEvent)
					{
						if (owner.getUniqueId().equals(((InitialAnimalEvent)m_animalEventData[n]).getOwner().getUniqueId()))
						{
						}
					}
					else if (m_animalEventData[n] instanceof SaleEvent)
					{
						SaleEvent se = (SaleEvent)m_animalEventData[n];
						if (se.getBuyer() != null && se.getBuyer().getUniqueId().equals(ownerID))
						{
							cost += RanchCalculator.getDoubleFromString(se.getSalePrice());
						}
						if (se.getCostOwner() != null)
						{
							cost += RanchCalculator.getDoubleFromString(se.getSaleCost());
						}
					}
					else if (m_animalEventData[n] instanceof AIAnimalEvent)
					{
						AIAnimalEvent aiae = (AIAnimalEvent)m_animalEventData[n];
						if (aiae.getCostOwner() != null)
						{
							cost += RanchCalculator.getDoubleFromString(aiae.getAICost());
						}
					}
					else if (m_animalEventData[n] instanceof EmbryoTransplantEvent)
					{
						EmbryoTransplantEvent etae = (EmbryoTransplantEvent)m_animalEventData[n];
						if (etae.getCostOwner() != null)
						{
							cost += RanchCalculator.getDoubleFromString(etae.getTransplantCost());
						}
					}
					else if (m_animalEventData[n] instanceof CustomAnimalEvent)
					{
						CustomAnimalEvent cae = (CustomAnimalEvent)m_animalEventData[n];
						if (cae.getCostOwner() != null)
						{
							cost += RanchCalculator.getDoubleFromString(cae.getCost());
						}
					}
					else if (m_animalEventData[n] instanceof TreatAnimalEvent)
					{
						TreatAnimalEvent traet = (TreatAnimalEvent)m_animalEventData[n];
						if (traet.getCostOwner() != null)
						{
							cost += RanchCalculator.getDoubleFromString(traet.getTreatmentCost());
						}
					}
					else if (m_animalEventData[n] instanceof ParasiteTestsEvent)
					{
						ParasiteTestsEvent paet = (ParasiteTestsEvent)m_animalEventData[n];
						if (paet.getCostOwner() != null)
						{
							cost += RanchCalculator.getDoubleFromString(paet.getTestCost());
						}
					}
					else if (m_animalEventData[n] instanceof TrainAnimalEvent)
					{
						TrainAnimalEvent shaet = (TrainAnimalEvent)m_animalEventData[n];
						if (shaet.getCostOwner() != null)
						{
							cost += RanchCalculator.getDoubleFromString(shaet.getTrainingCost());
						}
					}
					else if (m_animalEventData[n] instanceof ScoreAnimalEvent)
					{
						ScoreAnimalEvent saet = (ScoreAnimalEvent)m_animalEventData[n];
						if (saet.getCostOwner() != null)
						{
							cost += RanchCalculator.getDoubleFromString(saet.getScoreCost());
						}
					}
					else if (m_animalEventData[n] instanceof WeighAnimalEvent)
					{
						WeighAnimalEvent waet = (WeighAnimalEvent)m_animalEventData[n];
						if (waet.getCostOwner() != null)
						{
							cost += RanchCalculator.getDoubleFromString(waet.getWeighCost());
						}
					}
					else if (m_animalEventData[n] instanceof PregCheckAnimalEvent)
					{
						PregCheckAnimalEvent waet = (PregCheckAnimalEvent)m_animalEventData[n];
						if (waet.getCostOwner() != null)
						{
							cost += RanchCalculator.getDoubleFromString(waet.getTestCost());
						}
					}
				}
			}
			
			if (includeFeed)
			{
				FeedSummary[]	feedSummary = LocationEntityTypeManager.getFeedingHistoryForAnimal(m_uniqueId, "EquineAnimalCategory");
				for (int n = 0; n < feedSummary.length; n++)
				{
					// Both ends of the range are inclusive for feed as well. Unlike the year-based
					// version, there is no check against today here.
					if (feedSummary[n].getDate().isOnOrAfter(startDate) && feedSummary[n].getDate().isOnOrBefore(endDate))
					{
						cost += feedSummary[n].getCost();
					}
				}
				
				for (int n = 0; n < m_feedEvents.length; n++)
				{
					if (m_feedEvents[n].getEventDate().isOnOrAfter(startDate) && m_feedEvents[n].getEventDate().isOnOrBefore(endDate))
					{
						try
						{
							// A feed event cost that does not parse is skipped, and the rest are
							// still summed.
							cost += Double.parseDouble(m_feedEvents[n].getCost());
						}
						catch (Throwable outher){}
					}
				}
			}
				
			return cost;
		}
		catch (Throwable exc)
		{
			LogService.error(this, exc, "error calculating expenses relative to owner.");
		}
		
		return 0.0;
	}

	/**
	 * Help return the total expenses of this equine animal over all years, feed included.
	 * 
	 * @param owner The owner relative to whom the inputs are calculated.
	 * @return The total cumulative expenses.
	 */
	public double getTotalInputsRelativeToOwner(Owner owner)
	{
		// Integer.MAX_VALUE lets in events from every year. Events dated after today are still
		// left out by the year-based overload.
		return getExpensesRelativeToOwner(owner, Integer.MAX_VALUE, true);
	}

	/**
	 * Help return the total expenses of this equine animal for the given date range, feed included.
	 * 
	 * @param owner The owner relative to whom the inputs are calculated.
	 * @param startDate The first date for which to calculate the inputs.
	 * @param endDate The last date for which to calculate the inputs.
	 * @return The total cumulative inputs.
	 */
	public double getTotalInputsRelativeToOwner(Owner owner, Date startDate, Date endDate)
	{
		return getExpensesRelativeToOwner(owner, startDate, endDate, true);
	}
	
	/**
	 * Returns one summary per feed event held on this animal, in the same order. This does not
	 * include the location-side feeding history.
	 */
	public FeedSummary[] getFeedSummary()
	{
		FeedSummary[]	obj = new FeedSummary[m_feedEvents.length];
		for (int n = 0; n < m_feedEvents.length; n++)
		{
			obj[n] = new EquineFeedSummary(m_feedEvents[n]);
		}
		return obj;
	}

	/**
	 * Appends the given events after the existing ones, keeping their order. Duplicates are not
	 * removed. The animal is then marked dirty.
	 */
	public void addFeedEvents(FeedApplicationEvent[] feedEvents)
	{
		FeedApplicationEvent[]	oldEvents = m_feedEvents;
		// A new array is built instead of growing the old one. Any caller still holding the old
		// array keeps seeing the events as they were before.
		m_feedEvents = new FeedApplicationEvent[oldEvents.length + feedEvents.length];
		for (int n = 0; n < oldEvents.length + feedEvents.length; n++)
		{
			if (n < oldEvents.length)
			{
				m_feedEvents[n] = oldEvents[n];
			}
			else
			{
				m_feedEvents[n] = feedEvents[n - oldEvents.length];
			}
		}
		m_isDirty = true;
	}
	/**
	 * "-1" means the parent is unset. isInbred checks for this value.
	 */
	String m_damId = "-1";
	String                  		m_sireId              	= "-1";
	
	
	
	/***
	 * Attributes un-managed
	 */
	ChangeHistory m_changeHistory = new ChangeHistory();
    
    private String m_tempOwner = "-1";
    
	/**
	 * Earliest sell event by date. On a tie the first one in array order is kept, and the result
	 * is null when there is no sell event.
	 */
	public SellAnimalEvent getFirstSellEvent() {
		Date earliestDate = null;
		SellAnimalEvent result = null;
		for (int idx=0; idx<m_animalEventData.length; idx++) {
			if (m_animalEventData[idx] instanceof SellAnimalEvent) {
				if (earliestDate == null)  {
					result = (SellAnimalEvent)m_animalEventData[idx];
					earliestDate = m_animalEventData[idx].getEventDate();
				} else {
					if (m_animalEventData[idx].getEventDate().isBefore(earliestDate)) {
						result = (SellAnimalEvent)m_animalEventData[idx];
						earliestDate = m_animalEventData[idx].getEventDate();					
					}
				}
			}
		}
		return result;		
	}
	

	@Override
	public String getSireId() {
		return m_sireId;
	}

	@Override
	public String getDamId() {
		return m_damId;
	}

	@Override
	public int getDaysToAdult() {
		// Animals count as adults 365 days after birth.
		return 365;
	}

	/**
	 * Children come from the category's offspring index keyed by this animal's id. A child that
	 * fails to load is logged and skipped, so the result may be shorter than the index.
	 */
	@Override
	public AnimalType[] getOffspringForYear(int year) {
		DataCategory equineCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory");
		Vector childrenIds = (Vector)((EquineAnimalTypeManager)equineCategory.getEntityTypeManager()).getOffspringIndex().get(m_uniqueId);
		Vector<EquineAnimal> offspring = new Vector<EquineAnimal>();
		if (childrenIds != null) {
			for (int idx=0; idx<childrenIds.size(); idx++) {
				try {
					String key = (String)childrenIds.get(idx);
					EquineAnimal child = (EquineAnimal)equineCategory.loadEntity(key);
					if (child.getBirthDate().getYear() == year) {
						offspring.add(child);
					}
				} catch (Throwable exc) {
					LogService.error(this, exc, "Error loading offspring for EquineAnimal.");
				}
			}
		}
		AnimalType[] result = new AnimalType[offspring.size()];
		offspring.copyInto(result);
		return result;

	}
	
	/**
	 * Children born on or before the date who are not yet adults on that date.
	 */
	public AnimalType[] getOffspringForDate(Date date) {
		DataCategory sheepCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory");
		Vector childrenIds = (Vector)((EquineAnimalTypeManager)sheepCategory.getEntityTypeManager()).getOffspringIndex().get(m_uniqueId);
		Vector<EquineAnimal> offspring = new Vector<EquineAnimal>();
		if (childrenIds != null) {
			for (int idx=0; idx<childrenIds.size(); idx++) {
				try {
					String key = (String)childrenIds.get(idx);
					EquineAnimal child = (EquineAnimal)sheepCategory.loadEntity(key);
					if (child.getBirthDate().isOnOrBefore(date) && !child.isAdult(date)) {
						offspring.add(child);
					}
				} catch (Throwable exc) {
					LogService.error(this, exc, "Error loading offspring for EquineAnimal.");
				}
			}
		}
		AnimalType[] result = new AnimalType[offspring.size()];
		offspring.copyInto(result);
		return result;
	}
	

	@Override
	public GenericPedigreePanel createGenericPedigreePanel() {
		return new PedigreePanel();
	}

	/**
	 * On any failure while collecting ids, an empty root node is returned instead of an exception.
	 */
	@Override
	public InbreedResultNode getRootInbredResultNode(AnimalType[] dams, AnimalType[] sires, boolean discardEmptyNodes) {
		try {
			String[] damIds = new String[dams.length];
			for (int idx=0; idx<dams.length; idx++) {
				damIds[idx] = dams[idx].getUniqueId();
			}
			String[] sireIds = new String[sires.length];
			for (int idx=0; idx<sires.length; idx++) {
				sireIds[idx] = sires[idx].getUniqueId();
			}
			return new RootResultNode(damIds, sireIds, discardEmptyNodes);
		} catch (Throwable exc) {
			LogService.error(this, exc, "Error creating InbreedResultNode.");
			return new RootResultNode();
		}
	}
	
	/**
	 * Keeps every event that differs in year, month, feed type or units, and drops exact matches.
	 * Dropped events that have a stored id, meaning anything other than "-1", are recorded in the
	 * change history as removals (code 2). Unsaved events are dropped without a record.
	 */
	public void removeFeedEvents(int year, int month, String feedType, String units) {
		Vector<FeedApplicationEvent> newEventVector = new Vector<FeedApplicationEvent>(m_feedEvents.length, 2);
		for (int idx=0; idx<m_feedEvents.length; idx++) {
			if (m_feedEvents[idx].getEventDate().getYear() != year) {
				newEventVector.add(m_feedEvents[idx]);
			}else if (m_feedEvents[idx].getEventDate().getMonth() != month) {    		
				newEventVector.add(m_feedEvents[idx]);
			} else if (!m_feedEvents[idx].getFeedType().equals(feedType)) {
				newEventVector.add(m_feedEvents[idx]);
			} else if (!m_feedEvents[idx].getFeedUnits().equals(units)) {
				newEventVector.add(m_feedEvents[idx]);
			}
			else {
				if (!m_feedEvents[idx].getUniqueId().equals("-1")) {
					m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_feedEvents", m_feedEvents[idx].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, m_feedEvents[idx].getFeedType()+" on "+m_feedEvents[idx].getEventDate().toString()));
				}				
			}
		}

		m_feedEvents = new FeedApplicationEvent[newEventVector.size()];
		newEventVector.copyInto(m_feedEvents);        
		m_isDirty = true;
	}
		

	/**
	 * Same as the year and month version, but it matches the whole date through equals.
	 */
	public void removeFeedEvents(Date date, String feedType, String units) {
		Vector<FeedApplicationEvent> newEventVector = new Vector<FeedApplicationEvent>(m_feedEvents.length, 2);
		for (int idx=0; idx<m_feedEvents.length; idx++) {
			if (!m_feedEvents[idx].getEventDate().equals(date)) {
				newEventVector.add(m_feedEvents[idx]);
			} else if (!m_feedEvents[idx].getFeedType().equals(feedType)) {
				newEventVector.add(m_feedEvents[idx]);
			} else if (!m_feedEvents[idx].getFeedUnits().equals(units)) {
				newEventVector.add(m_feedEvents[idx]);
			}
			else {
				if (!m_feedEvents[idx].getUniqueId().equals("-1")) {
					m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_feedEvents", m_feedEvents[idx].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, m_feedEvents[idx].getFeedType()+" on "+m_feedEvents[idx].getEventDate().toString()));
				}				
			}
		}

		m_feedEvents = new FeedApplicationEvent[newEventVector.size()];
		newEventVector.copyInto(m_feedEvents);        
		m_isDirty = true;
	}
		
	
	/**
	 * Latest sell event in which the given owner is the seller, or null when there is none. An
	 * earlier event can only be passed over in favour of a strictly later one.
	 */
	public Date getSaleDateRelativeToOwner(Owner owner) {
		Date saleDate = null;
		SellAnimalEvent lastSellEvent = null;
		for (int idx=0; idx<m_animalEventData.length; idx++) {
			if (m_animalEventData[idx] instanceof SellAnimalEvent) {
				if (lastSellEvent == null || m_animalEventData[idx].getEventDate().isAfter(lastSellEvent.getEventDate())) {
					if (((SellAnimalEvent)m_animalEventData[idx]).getSeller().getUniqueId().equals(owner.getUniqueId())) {
						lastSellEvent = (SellAnimalEvent)m_animalEventData[idx];
					}
				}
			}
		}
		if (lastSellEvent != null) {
			saleDate = lastSellEvent.getEventDate();
		}
		return saleDate;
	}
	
	/**
	 * The price is parsed from the latest sell event where this owner is the seller. It is -1.0
	 * when no such event exists.
	 */
	public double getSalePriceRelativeToOwner(Owner owner) {
		double salePrice = -1.0;
		SellAnimalEvent lastSellEvent = null;
		for (int idx=0; idx<m_animalEventData.length; idx++) {
			if (m_animalEventData[idx] instanceof SellAnimalEvent) {
				if (lastSellEvent == null || m_animalEventData[idx].getEventDate().isAfter(lastSellEvent.getEventDate())) {
					if (((SellAnimalEvent)m_animalEventData[idx]).getSeller().getUniqueId().equals(owner.getUniqueId())) {
						lastSellEvent = (SellAnimalEvent)m_animalEventData[idx];
					}
				}
			}
		}
		if (lastSellEvent != null) {
			salePrice = RanchCalculator.getDoubleFromString(lastSellEvent.getSalePrice());
		}
		return salePrice;
	}
	
	/**
	 * The weight is parsed from the latest sell event where this owner is the seller. It is -1.0
	 * when there is none.
	 */
	public double getSaleWeightRelativeToOwner(Owner owner) {
		double saleWeight = -1.0;
		SellAnimalEvent lastSellEvent = null;
		for (int idx=0; idx<m_animalEventData.length; idx++) {
			if (m_animalEventData[idx] instanceof SellAnimalEvent) {
				if (lastSellEvent == null || m_animalEventData[idx].getEventDate().isAfter(lastSellEvent.getEventDate())) {
					if (((SellAnimalEvent)m_animalEventData[idx]).getSeller().getUniqueId().equals(owner.getUniqueId())) {
						lastSellEvent = (SellAnimalEvent)m_animalEventData[idx];
					}
				}
			}
		}
		if (lastSellEvent != null) {
			saleWeight = RanchCalculator.getDoubleFromString(lastSellEvent.getSaleWeight());
		}
		return saleWeight;
	}

	/**
	 * Most recent recorded weight, leaving out the weight at which this owner sold the animal. It
	 * falls back to -1.0 when no weight is recorded anywhere.
	 */
	public double getLastNonSaleWeight(Owner owner) {
		double weight = -1.0;
		double saleWeight = getSaleWeightRelativeToOwner(owner);
		Date lastWeighDate = getBirthDate();
		if (!m_birthWeight.trim().equals("")) {
			weight = RanchCalculator.getDoubleFromString(m_birthWeight);
		}
		if (!m_weaningWeight.trim().equals("")) {
			// A weaning weight equal to the sale weight is treated as the sale weighing and
			// skipped. The same rule is applied to the yearling weight below.
			if (saleWeight != RanchCalculator.getDoubleFromString(m_weaningWeight)) {
				lastWeighDate = m_weaningDate;
				weight = RanchCalculator.getDoubleFromString(m_weaningWeight);
			}			
		}

		if (!m_yearlingWeight.trim().equals("")) {			
			if (saleWeight != RanchCalculator.getDoubleFromString(m_yearlingWeight)) {
				lastWeighDate = m_yearlingDate;
				weight = RanchCalculator.getDoubleFromString(m_yearlingWeight);
			}
		}

		// Only events strictly after the current last weigh date can replace it. The array is not
		// sorted here, so in array order an earlier-dated event that comes after a later one is
		// ignored.
		for (int idx=0; idx<m_animalEventData.length; idx++) {
			if (m_animalEventData[idx].getEventDate().isAfter(lastWeighDate)) {
				if (m_animalEventData[idx] instanceof SaleEvent) {
					// A purchase weight counts only when this owner was the buyer and a weight was
					// entered.
					if (((SaleEvent)m_animalEventData[idx]).getBuyer().getUniqueId().equals(owner.getUniqueId()) && !((SaleEvent)m_animalEventData[idx]).getSaleWeight().trim().equals("")) {
						lastWeighDate = m_animalEventData[idx].getEventDate();
						weight = RanchCalculator.getDoubleFromString(((SaleEvent)m_animalEventData[idx]).getSaleWeight());
					}
				}
				if (m_animalEventData[idx] instanceof ScoreAnimalEvent) {
					if (!((ScoreAnimalEvent)m_animalEventData[idx]).getAnimalWeight().trim().equals("")) {
						lastWeighDate = m_animalEventData[idx].getEventDate();
						weight = RanchCalculator.getDoubleFromString(((ScoreAnimalEvent)m_animalEventData[idx]).getAnimalWeight());
					}
				}
				if (m_animalEventData[idx] instanceof WeighAnimalEvent) {
					if (!((WeighAnimalEvent)m_animalEventData[idx]).getAnimalWeight().trim().equals("")) {
						lastWeighDate = m_animalEventData[idx].getEventDate();
						weight = RanchCalculator.getDoubleFromString(((WeighAnimalEvent)m_animalEventData[idx]).getAnimalWeight());
					}
				}
			}
		}
		return weight;
	}
	
	/**
	 * Date that matches getLastNonSaleWeight and follows the same rules. It starts from the birth
	 * date, so it is never null when the birth date is set.
	 */
	public Date getLastNonSaleDate(Owner owner) {
		double saleWeight = getSaleWeightRelativeToOwner(owner);
		Date lastWeighDate = getBirthDate();
		if (!m_weaningWeight.trim().equals("")) {
			if (saleWeight != RanchCalculator.getDoubleFromString(m_weaningWeight)) {
				lastWeighDate = m_weaningDate;
			}			
		}
		if (!m_yearlingWeight.trim().equals("")) {			
			if (saleWeight != RanchCalculator.getDoubleFromString(m_yearlingWeight)) {
				lastWeighDate = m_yearlingDate;
			}
		}

		for (int idx=0; idx<m_animalEventData.length; idx++) {
			if (m_animalEventData[idx].getEventDate().isAfter(lastWeighDate)) {
				if (m_animalEventData[idx] instanceof SaleEvent) {
					if (((SaleEvent)m_animalEventData[idx]).getBuyer().getUniqueId().equals(owner.getUniqueId()) && !((SaleEvent)m_animalEventData[idx]).getSaleWeight().trim().equals("")) {
						lastWeighDate = m_animalEventData[idx].getEventDate();
					}
				}
				if (m_animalEventData[idx] instanceof ScoreAnimalEvent) {
					if (!((ScoreAnimalEvent)m_animalEventData[idx]).getAnimalWeight().trim().equals("")) {
						lastWeighDate = m_animalEventData[idx].getEventDate();
					}
				}
				if (m_animalEventData[idx] instanceof WeighAnimalEvent) {
					if (!((WeighAnimalEvent)m_animalEventData[idx]).getAnimalWeight().trim().equals("")) {
						lastWeighDate = m_animalEventData[idx].getEventDate();
					}
				}
			}
		}
		return lastWeighDate;
	}

	
	public SireExposureData getSireExposureData(int year) {
		// Window of conception dates whose births fall in the given year: both ends of the year
		// are moved back by the breed's gestation period. For example, with a 335 day gestation
		// and year 2024, conceptions from early February 2023 to late January 2024 count.
		int gestationPeriod = getBreed().getGestationPeriod();
		Date startDate = new Date();
		startDate.setDay(1);
		startDate.setMonth(1);
		startDate.setYear(year);
		GregorianCalendar startCalendar = RanchCalculator.dateToCalendar(startDate);
		startCalendar.add(GregorianCalendar.DAY_OF_YEAR, gestationPeriod*-1);
		startDate = RanchCalculator.calendarToDate(startCalendar);
		Date endDate = new Date();
		endDate.setDay(31);
		endDate.setMonth(12);
		endDate.setYear(year);        
		GregorianCalendar endCalendar = RanchCalculator.dateToCalendar(endDate);
		endCalendar.add(GregorianCalendar.DAY_OF_YEAR, gestationPeriod*-1);
		endDate = RanchCalculator.calendarToDate(endCalendar);        

		SireExposureData result = new SireExposureData();
		result.targetAnimal = this;
		Resident[] residentHistory =LocationEntityTypeManager.getResidentHistoryForAnimal(m_uniqueId, "EquineAnimalCategory");
		for (int idx=0; idx<residentHistory.length; idx++) {
			// A year of 0 on an end date marks a stay that is still open, so it overlaps any
			// window that has started. A stay counts only if it overlaps the conception window.
			if ((residentHistory[idx].getEndDate().getYear() == 0) || residentHistory[idx].getEndDate().isOnOrAfter(startDate)) {
				if (residentHistory[idx].getStartDate().isOnOrBefore(endDate)) {
					Resident[] sireExposure = residentHistory[idx].getSireExposure();
					if (sireExposure.length > 0) {
						for (int idx1=0; idx1<sireExposure.length; idx1++) {
							// Sire exposures are filtered against the same window, with the same
							// open-ended rule for a year of 0.
							if ((sireExposure[idx1].getEndDate().getYear() == 0) || sireExposure[idx1].getEndDate().isOnOrAfter(startDate)) {
								if (sireExposure[idx1].getStartDate().isOnOrBefore(endDate)) {
									Date dueStart = null;
									// Earliest due date is gestation after the later of the two
									// starts, because exposure cannot begin before the animal
									// arrived.
									if (residentHistory[idx].getStartDate().isAfter(sireExposure[idx1].getStartDate())) {
										dueStart = RanchCalculator.addDays(gestationPeriod, residentHistory[idx].getStartDate());
									} else {
										dueStart = RanchCalculator.addDays(gestationPeriod, sireExposure[idx1].getStartDate());
									}
									// When both the stay and the exposure are still open, the due
									// window has no end, and it is marked with year 0. Later
									// passes only move the end to a later date, and because that
									// check uses isBefore against a year 0 date, a real date may
									// still replace the open marker.
									if ((sireExposure[idx1].getEndDate().getYear() == 0) && (residentHistory[idx].getEndDate().getYear() == 0)) {
										result.endDate.setDay(1);
										result.endDate.setMonth(1);
										result.endDate.setYear(0);
									} else if ((sireExposure[idx1].getEndDate().getYear() == 0) && (residentHistory[idx].getEndDate().getYear() != 0)) {
										Date dueEnd = RanchCalculator.addDays(gestationPeriod, residentHistory[idx].getEndDate());
										if (result.endDate.isBefore(dueEnd))
											result.endDate = dueEnd;                                
									} else if ((sireExposure[idx1].getEndDate().isAfter(residentHistory[idx].getEndDate())) && (residentHistory[idx].getEndDate().getYear() != 0)){
										Date dueEnd = RanchCalculator.addDays(gestationPeriod, residentHistory[idx].getEndDate());
										if (result.endDate.isBefore(dueEnd))
											result.endDate = dueEnd;                                
									} else {
										Date dueEnd = RanchCalculator.addDays(gestationPeriod, sireExposure[idx1].getEndDate());
										if (result.endDate.isBefore(dueEnd))
											result.endDate = dueEnd;                                
									}                                    
									// A start year of 0 means no start has been recorded yet.
									// After that the start is widened to the earliest due date
									// seen.
									if ((result.startDate.getYear() == 0) || result.startDate.isAfter(dueStart))
										result.startDate = dueStart;
									AnimalType sire = sireExposure[idx1].getAnimal();
									boolean found = false;
									// Each sire is added once, matched by unique id, even if it
									// appears in several stays or exposures.
									for (int idx2=0; idx2<result.sires.size(); idx2++) {
										if (sire.getUniqueId().equals(((AnimalType)result.sires.get(idx2)).getUniqueId())) {
											found = true;
											break;
										}
									}
									if (!found)
										result.sires.add(sire);
								}
							}
						}
					}
				}
			}
		}        
		return result;
	}

	public ResidentID getCurrentLocation(Date date) {
		Resident[] residentHistory =LocationEntityTypeManager.getResidentHistoryForAnimal(m_uniqueId, "EquineAnimalCategory");
		for (int idx=0; idx<residentHistory.length; idx++) {
			// The end date is exclusive: an animal that moves out on the given date is no longer
			// counted at that location. The first matching stay is returned, and the result is
			// null when none covers the date.
			if (residentHistory[idx].getStartDate().isOnOrBefore(date) && ((residentHistory[idx].getEndDate().getYear() == 0) || residentHistory[idx].getEndDate().isAfter(date))) {
				return residentHistory[idx].getCurrentLocation();
			}
		}
		return null;
	}
	
	public String getAdjustedWeaningWeight() {
	    try {
	        Date birthDate = getBirthDate(); 
	        Date weaningDate = getWeaningDate();
	        double birthWeight = Double.parseDouble(getBirthWeight());
	        double weaningWeight = Double.parseDouble(getWeaningWeight());
	        // Weight adjusted to the breed's weaning period. Any unparseable or missing input
	        // gives "N/A".
	        double adjWeight200D = RanchCalculator.getAdjustedWeight(getBreed().getWeaningPeriod(), birthWeight,  birthDate, weaningWeight, weaningDate);  
	        DecimalFormat adjFormat = new DecimalFormat();
	        adjFormat.setMaximumFractionDigits(2);
	        adjFormat.setMinimumFractionDigits(2);
	        return adjFormat.format(adjWeight200D);
	    } catch (Throwable exc) {
	        return "N/A";
	    }
	}

	public String getWeaningADG() {
	    try {
	        Date birthDate = getBirthDate(); 
	        Date weaningDate = getWeaningDate();
	        double birthWeight = Double.parseDouble(getBirthWeight());
	        double weaningWeight = Double.parseDouble(getWeaningWeight());
	        double adjWeight200D = RanchCalculator.getAdjustedWeight(getBreed().getWeaningPeriod(), birthWeight,  birthDate, weaningWeight, weaningDate);  
	        // Average daily gain from birth to the adjusted weaning-period date, formatted to
	        // exactly 3 decimals. Failure gives "N/A".
	        Date date200D = RanchCalculator.addDays(getBreed().getWeaningPeriod(),  birthDate);
	        double adg = RanchCalculator.getAverageDailyGain(birthWeight, birthDate, adjWeight200D, date200D);        
	        DecimalFormat adgFormat = new DecimalFormat();
	        adgFormat.setMaximumFractionDigits(3);
	        adgFormat.setMinimumFractionDigits(3);
	        return adgFormat.format(adg);
	    } catch (Throwable exc) {
	        return "N/A";
	    }
	}
	
    public void setTempOwner(String value) {
        m_tempOwner = value;
    }

    public String getTempOwner() {
        return m_tempOwner;
    }
    /**
     * determines the note icon that will be shown, if any and the priority order
     * it is represented as a string of digits: 
     * |Animal Death|Inbred|Animal Lambed|Animal Treated|Animal AI'ed|Animal Purchased|Animal Sold|Animal Checked|Twins|
     * |Highlighted For Sale| Embryo Transplanted|Preg Check Result|Reminder
     */
    public String getNoteMask(int year)
    {
        Date today = new Date();
        today.initializeToToday();
        
        // An animal counts as dead for the mask once its birth year plus 25 is at or before the
        // given year. For example, born 1990 and year 2015 gives 2015 < 2016, so death is 1.
        int death = (m_birthDate.getYear() + 25 < year + 1 ? 1 : 0);
        // do we have a birth date?
        if (m_birthDate.getYear() == 0)
        {
            // With no recorded birth year (year 0), the age-based death flag uses the estimated
            // birth date. When no usable estimate exists, the flag is cleared and only a death
            // event can set it.
            Date estBirthDate = EquineAnimalTypeManager .getEstimatedBirthDateFor(this);
            if (estBirthDate != null && estBirthDate.getYear() != 0)
                death = (estBirthDate.getYear() + 25 < year + 1 ? 1 : 0);
            else
                death = 0;
        }
        int inbred = (isInbred() ? 1 : 0);

        int lamb = 0;
        int treat = 0;
        int ai = 0;
        int transplant = 0;
        int buy = 0;
        int sell = 0;
        int check = (getMarkAnimal() ? 1 : 0);
        int twin = (isTwin() ? 1 : 0);
        // Later checks override earlier ones, so the highest multiple wins: twin 1, triplet 2,
        // quadruplet 3.
        twin = (isTriplet() ? 2 : twin);
        twin = (isQuadruplet() ? 3 : twin);
        int mark4Sale = (getMarkForSale() ? 1 : 0);
        int pragCheck = 0;
        int reminder = 0;
        
        for (int idx = 0; idx < m_animalEventData.length; idx++)
        {
            // check for death
            if ((death == 0) && (m_animalEventData[idx].getEventDate().getYear() < year + 1)
                && (m_animalEventData[idx] instanceof AnimalDeathEvent))
            {
                death = 1;
            }
                
            if (m_animalEventData[idx].getEventDate().getYear() == year)
            {
                // now check for lambs, treatments, AI records and other events of this year...
                if ((lamb == 0) && (m_animalEventData[idx] instanceof AnimalCalvedEvent))
                {
                    lamb = 1;
                }
                
                if (m_animalEventData[idx] instanceof TreatAnimalEvent)
                {
                    treat++;
                }

                if ((ai == 0) && (m_animalEventData[idx] instanceof AIAnimalEvent))
                {
                    ai = 1;
                }

                if ((transplant == 0) && (m_animalEventData[idx] instanceof EmbryoTransplantEvent))
                {
                    transplant = 1;
                }

                if ((buy == 0) && (m_animalEventData[idx] instanceof PurchaseAnimalEvent))
                {
                    buy = 1;
                }

                if ((sell == 0) && (m_animalEventData[idx] instanceof SellAnimalEvent))
                {
                    sell = 1;
                }
                
                if (m_animalEventData[idx] instanceof PregCheckAnimalEvent)
                {
                    // The last preg check of the year wins: 1 is a positive result, 2 a negative
                    // one, and 0 means no check.
                    pragCheck = (((PregCheckAnimalEvent) m_animalEventData[idx]).getTestResult() ? 1 : 2);
                }
            }
            
            // if looking at current year, look for reminders
            if (today.getYear() ==  year)
            {
                if (m_animalEventData[idx] instanceof ReminderEvent)
                {
                    if (m_animalEventData[idx].getEventDate().isOnOrBefore(today))
                    {
                        // A reminder due fewer than 10 days ago gives 2. An older overdue reminder
                        // gives 3. Severity only rises across events, so one old overdue reminder
                        // keeps 3 whatever comes after.
                        if (RanchCalculator.getDaysBetween(m_animalEventData[idx].getEventDate(), today) < 10)
                        {
                            // pastdue within 10 days - show orange
                            if (reminder < 2)
                                reminder = 2;
                        }
                        else
                        {
                            // past due - show red
                            reminder = 3;                           
                        }
                    }
                    else if (m_animalEventData[idx].getEventDate().isAfter(today))
                    {
                        // upcoming in next 10 days
                        if ((RanchCalculator.getDaysBetween(today, m_animalEventData[idx].getEventDate()) < 10)
                            && (reminder < 1))
                            reminder = 1;
                    }
                }
            }
        }
        
        // Mask digits are concatenated with no separator, in the order death, inbred, lamb, treat,
        // ai, buy, sell, check, twin, mark4Sale, transplant, pregCheck, reminder. This differs
        // from the header's listed order, where Embryo Transplanted sits after Highlighted For
        // Sale. treat is a count, so two or more digits shift every later position; for example,
        // 12 treatments give "0001200..." rather than one digit.
        return String.valueOf(death) + inbred + lamb + treat + ai + buy + sell + check + twin + mark4Sale + transplant + pragCheck + reminder;
    }
 
    /**
     * For the purposes of the current reminders report, returns the reminders
     * of this animal that are due before ten days from today.
     * @return
     */
    public Vector<ReminderEvent> getCurrentReminders() {
        Vector<ReminderEvent> results = new Vector<ReminderEvent>(5,2);
        Date compareDate = new Date();
        compareDate.initializeToToday();
        // compareDate is exclusive. For example, with today the 1st, a reminder due on the 11th is
        // left out and one due on the 10th is kept.
        compareDate = RanchCalculator.addDays(10, compareDate);
        for (int idx = 0; idx < m_animalEventData.length; idx++)
        {
            if ((m_animalEventData[idx] instanceof ReminderEvent)
                 &&(m_animalEventData[idx].getEventDate().isBefore(compareDate)))
            {
                results.add((ReminderEvent) m_animalEventData[idx]);
            }
        }
        return results;
    }
 
    /**
     * Combines this animal's own expenses and income with those of each offspring, seen from the
     * given owner up to the given year. Sire cost is not included.
     */
    public AnimalPerformanceData getPerformanceData(Owner owner, int year)
    {
        AnimalPerformanceData result = new AnimalPerformanceData();
        result.animalID = m_uniqueId;
        
        // get the expenses for this animal
        result.totalExpenses += getExpensesRelativeToOwner(owner, year);
        // Other income is added into totalSales together with sale revenue.
        result.totalSales += (getSalesRelativeToOwner(owner, year) + getOtherIncomeRelativeToOwner(owner, year));

        // get the offspring
        String[] children = EquineAnimalTypeManager.getChildrenFor(m_uniqueId);
        
        // totalOffspring counts every child returned, including those skipped below for having no
        // birth year or a later birth year.
        result.totalOffspring = children.length;
        
        // get the expenses and income for the offspring
        // NOTE: does not account for the sire cost
        for (int idx = 0; idx < children.length; idx++)
        {
            // load the animal
            EquineAnimal child = (EquineAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory")
                        .loadEntity(children[idx]);
            
            // skip child if it has no birth year or was born after the year
            if (child.getBirthDate().getYear() == 0 || child.getBirthDate().getYear() > year)
                continue;
            
            // Offspring expenses and other income are capped at childYear, but offspring sales are
            // always taken up to the full year.
            int childYear = year;
            // offspring of gender other than 2 are only charged up to the year after their birth,
            // once that year has passed
            if (child.getGender() != 2 && ((child.getBirthDate().getYear() + 1) < year))
            {
                // For example, a child of gender other than 2 born 2010, queried for 2014, has
                // expenses counted only through 2011. Gender-2 offspring are charged through the
                // full year.
                childYear = child.getBirthDate().getYear() + 1;
            }
            
            // calc the data
            double sales = child.getSalesRelativeToOwner(owner, year);
            result.totalExpenses += child.getExpensesRelativeToOwner(owner, childYear);
            // Sale weight stats and totalSalesCount are only updated for children with positive
            // sales. This keeps the weight averages tied to actual sales.
            if (sales > 0.0)
            {
                result.totalSales += sales;
                
                // grab the weight if applicable
                result.totalSalesCount++;
                child.getSaleWeightStats(result, owner, year);
            }
            
            result.totalSales += child.getOtherIncomeRelativeToOwner(owner, childYear);

            // grab the current inherd status
            if (child.isInOwnersHerdForYear(owner, year))
            {
                result.offspringInHerd++;
            }
            
            // has this animal been born unassisted?
            if (child.getBirthEase().equals(UIConstants.loadString("S_UNASSISTED")))
            {
                result.unassistedBirths++;
            }            
        }
        return result;
    }

    /**
     * Calls a three-argument expense overload, not the two-argument form defined in this class.
     */
    public double getProfitRelativeToOwner(Owner owner, int year)
    {
        return getSalesRelativeToOwner(owner, year)
            + getOtherIncomeRelativeToOwner(owner, year)
            - getExpensesRelativeToOwner(owner, year, true);
    }

    /**
     * Sums every cost entry dated in or before the given year, so the result is cumulative rather
     * than for that year alone. Any exception is logged and gives 0.0.
     */
    public double getExpensesRelativeToOwner(Owner owner, int year)
    {
        try {

            String ownerID = owner.getUniqueId();
            double total = 0.0;
            
            // An animal born after the year contributes nothing. A birth year of 0 passes this
            // check, so events are still summed.
            if (getBirthDate().getYear() > year)
                return total; // animal wasn't even born yet
            
            for (int idx = 0; idx < m_animalEventData.length; idx++)
            {
                // only process events for years less then or equal to current
                if (m_animalEventData[idx].getEventDate().getYear() <= year)
                {
                    // Initial events never add to expenses. Their branch comes first so that no
                    // later instanceof test picks them up.
                    if (m_animalEventData[idx] instanceof InitialAnimalEvent)
                    {
                        // skip it - it doesn't add to the expenses
                        if (owner.getUniqueId().equals(((InitialAnimalEvent)m_animalEventData[idx]).getOwner().getUniqueId()))
                            ;
                    }
                    else if (m_animalEventData[idx] instanceof SaleEvent)
                    {
                        SaleEvent event = (SaleEvent)m_animalEventData[idx];
                        
                        // The purchase price counts as an expense only when the given owner is the
                        // buyer.
                        if (event.getBuyer() != null && event.getBuyer().getUniqueId().equals(ownerID))
                        {
                            // the buyer owner matches up - so add the price to the total
                            total += RanchCalculator.getDoubleFromString(event.getSalePrice());
                        }
                        
                        // The sale cost is added whenever any cost owner is set. It is not checked
                        // against the given owner, and the same holds for the other cost branches
                        // below.
                        if (event.getCostOwner() != null)
                        {
                            total += RanchCalculator.getDoubleFromString(event.getSaleCost());
                        }
                    }
                    else if (m_animalEventData[idx] instanceof AIAnimalEvent)
                    {
                            AIAnimalEvent event = (AIAnimalEvent)m_animalEventData[idx];
                            if (event.getCostOwner() != null)
                            {
                                total += RanchCalculator.getDoubleFromString(event.getAICost());
                            }                                              
                    }
                    else if (m_animalEventData[idx] instanceof EmbryoTransplantEvent)
                    {
                            EmbryoTransplantEvent event = (EmbryoTransplantEvent)m_animalEventData[idx];
                            if (event.getCostOwner() != null)
                            {
                                total += RanchCalculator.getDoubleFromString(event.getTransplantCost());
                            }                                              
                    }
                    else if (m_animalEventData[idx] instanceof CustomAnimalEvent)
                    {
                            CustomAnimalEvent event = (CustomAnimalEvent)m_animalEventData[idx];
                            if (event.getCostOwner() != null)
                            {
                                total += RanchCalculator.getDoubleFromString(event.getCost());
                            }                                              
                    }
                    else if (m_animalEventData[idx] instanceof TreatAnimalEvent)
                    {
                            TreatAnimalEvent event = (TreatAnimalEvent)m_animalEventData[idx];
                            if (event.getCostOwner() != null)
                            {
                                total += RanchCalculator.getDoubleFromString(event.getTreatmentCost());
                            }                                              
                    }

                    else if (m_animalEventData[idx] instanceof ParasiteTestsEvent)
                    {
                        ParasiteTestsEvent event = (ParasiteTestsEvent)m_animalEventData[idx];
                        if (event.getCostOwner() != null)
                        {
                            total += RanchCalculator.getDoubleFromString(event.getTestCost());
                        }                                              
                    }

                    else if (m_animalEventData[idx] instanceof TrainAnimalEvent)
                    {
                        TrainAnimalEvent event = (TrainAnimalEvent)m_animalEventData[idx];
                        if (event.getCostOwner() != null) 
                        { 
                            total += RanchCalculator.getDoubleFromString(event.getTrainingCost()); 
                        } 
                    }
                    else if (m_animalEventData[idx] instanceof ScoreAnimalEvent)
                    {
                        ScoreAnimalEvent event = (ScoreAnimalEvent)m_animalEventData[idx];
                        if (event.getCostOwner() != null) 
                        { 
                            total += RanchCalculator.getDoubleFromString(event.getScoreCost()); 
                        } 
                    }
                    else if (m_animalEventData[idx] instanceof WeighAnimalEvent)
                    {
                        WeighAnimalEvent event = (WeighAnimalEvent)m_animalEventData[idx];
                        if (event.getCostOwner() != null)
                        { 
                            total += RanchCalculator.getDoubleFromString(event.getWeighCost()); 
                        } 
                    }
                    else if (m_animalEventData[idx] instanceof PregCheckAnimalEvent)
                    {
                        PregCheckAnimalEvent event = (PregCheckAnimalEvent)m_animalEventData[idx];
                        if (event.getCostOwner() != null)
                        { 
                            total += RanchCalculator.getDoubleFromString(event.getTestCost()); 
                        } 
                    }
                }
            }
            return total;
    
    }catch (Throwable exc)
    {
        LogService.error(this, exc, "error calculating expenses relative to owner.");
        return 0.0;
    }


        
    }
    
    /**
     * Adds weight and price to data only for sales by the given owner that carry a positive
     * integer weight. This keeps sales without weights out of the per-weight totals. Errors are
     * logged and leave data partly updated.
     */
    public void getSaleWeightStats(AnimalPerformanceData data, Owner owner, int year)
    {
        try {

            String ownerID = owner.getUniqueId();
            
            if (getBirthDate().getYear() > year)
                return; // animal wasn't even born yet
            
            for (int idx = 0; idx < m_animalEventData.length; idx++)
            {
                // only process events for years less then or equal to current
                if (m_animalEventData[idx].getEventDate().getYear() <= year
                    && m_animalEventData[idx] instanceof SaleEvent)
                {
                    SaleEvent event = (SaleEvent)m_animalEventData[idx];
                    
                    if (event.getSeller() != null && event.getSeller().getUniqueId().equals(ownerID))
                    {
                        // the seller owner matches up - so add to the total
                        int saleWeight = RanchCalculator.getIntegerFromString(event.getSaleWeight());
                        if (saleWeight > 0)
                        {
                            data.totalSaleWeight += saleWeight;
                            data.totalSaleWeightSales += RanchCalculator.getDoubleFromString(event.getSalePrice());
                            data.totalSaleWeightCount++;
                        }
                    }
                }
            }
            return;
    
    }catch (Throwable exc)
    {
        LogService.error(this, exc, "error calculating sale weight performance relative to owner.");
    }


        
    }

    /**
     * Cumulative revenue from sales of this animal where the given owner is the seller, for events
     * up to and including the year. Errors return 0.0.
     */
    public double getSalesRelativeToOwner(Owner owner, int year)
    {
        try {

            String ownerID = owner.getUniqueId();
            double total = 0.0;
            
            if (getBirthDate().getYear() > year)
                return total; // animal wasn't even born yet
            
            for (int idx = 0; idx < m_animalEventData.length; idx++)
            {
                // only process events for years less then or equal to current
                if (m_animalEventData[idx].getEventDate().getYear() <= year
                    && m_animalEventData[idx] instanceof SaleEvent)
                {
                    SaleEvent event = (SaleEvent)m_animalEventData[idx];
                    
                    if (event.getSeller() != null && event.getSeller().getUniqueId().equals(ownerID))
                    {
                        // the seller owner matches up - so add to the total
                        total += RanchCalculator.getDoubleFromString(event.getSalePrice());
                    }
                }
            }
            return total;
    
    }catch (Throwable exc)
    {
        LogService.error(this, exc, "error calculating expenses relative to owner.");
        return 0.0;
    }
    }

    /**
     * True when the given owner owns the animal for that year and the animal has no death event
     * dated in or before that year. A null owner or any error gives false.
     */
    public boolean isInOwnersHerdForYear(Owner owner, int year)
    {
        try {
            if (owner == null)
                return false;
            // have to find owner for target year - an init event will count
            if (getOwnerForYear(year) != null 
                && getOwnerForYear(year).getUniqueId().equals(owner.getUniqueId()))
            {
                // now we have to check when the animal died - if at all.
                if (getDeathEvent() == null || getDeathEvent().getEventDate().getYear() > year)
                    return true; // not currently dead or dead after current year
            }
            
            // nope didn't pass
            return false;
            
        }catch (Throwable exc)
        {
            LogService.error(this, exc, "error in isCurrentlyInOwnersHerd");
            return false;
        }
    }

    public boolean hasTrackingNumber(String trackingNumber)
    {
        // Both sides are compared in normalized form, so formatting differences in the input do
        // not prevent a match.
        trackingNumber = AnimalIDRecord.normalizeID(trackingNumber);
        for (int idx = 0; idx < m_animalIDRecordData.length; idx++)
        {
            if (m_animalIDRecordData[idx].getNormalizedID().equals(trackingNumber))
                return true;
        }
        return false;
    }

    /**
     * Finds the owner's record whose end date equals startDate, meaning the record that ended
     * where a new period begins.
     */
    public AnimalIDRecord getStartingTrackingRecord(Owner owner,
        Date startDate)
    {
        for (int idx = 0; idx < m_animalIDRecordData.length; idx++)
        {
            // make sure we don't try to compare to null
            if (m_animalIDRecordData[idx].getOwner() != null
                && m_animalIDRecordData[idx].getOwner().getUniqueId().equals(owner.getUniqueId())
                && m_animalIDRecordData[idx].getEndDate().equals(startDate))
                return m_animalIDRecordData[idx];
        }
        return null;
    }

    /**
     * Finds the owner's record whose start date equals endDate, the mirror of
     * getStartingTrackingRecord.
     */
    public AnimalIDRecord getEndingTrackingRecord(Owner owner, Date endDate)
    {
        for (int idx = 0; idx < m_animalIDRecordData.length; idx++)
        {
            if (m_animalIDRecordData[idx].getOwner() != null
                && m_animalIDRecordData[idx].getOwner().getUniqueId().equals(owner.getUniqueId())
                && m_animalIDRecordData[idx].getStartDate().equals(endDate))
                return m_animalIDRecordData[idx];
        }
        return null;
    }
    
    
	public GestationData getGestationRecord(Date breedDate)
	{
		for (int idx = 0; idx < m_gestationData.length; idx++)
		{
			if (m_gestationData[idx].getBreedDate().equals(breedDate))
				return m_gestationData[idx];
		}
		// not found...
		return null;
	}

	/**
	 * Expects endDate to be on date of calving.
	 * Find previous breeding record within expected view that is not linked to existing calf.
	 * @param endDate
	 * @return
	 */
	public GestationData getPastGestationRecordForDate(Date endDate)
	{
		Date startDate = null;
		
		// calculate starting date...if camel has no breed set, use 345.
		if (getBreed() == null)
		{
			// With no breed set, a 345-day gestation window is assumed.
			startDate = RanchCalculator.addDays(-345, endDate);
		}
		else
			startDate = RanchCalculator.addDays(-1 * getBreed().getGestationPeriod(), endDate);
			
		// now we have a start/end date.
		// find breed date that is > start date and <= end date (and not linked to calf)
		for (int idx = m_gestationData.length - 1; idx >= 0; idx--)
		{
			if (m_gestationData[idx].getBreedDate().isAfter(startDate)
				&& m_gestationData[idx].getBreedDate().isOnOrBefore(endDate)
				&& !m_gestationData[idx].hasCalf())
				return m_gestationData[idx];
		}
		// not found...
		return null;
	}
	
	/**
	 * Picks the record with the latest start on or before date. An end date with year 0 is treated
	 * as still open. A gap between records gives null rather than an older record.
	 */
	public AnimalIDRecord getAnimalIDForDate(Date date)
	{
		// need to find a record with start date that is on or before and has max date for those meeting
		// criteria.
		AnimalIDRecord currentRecord = null;
		for (int idx = 0; idx < m_animalIDRecordData.length; idx++)
		{
			// start date must be on or before
			if (m_animalIDRecordData[idx].getStartDate().isOnOrBefore(date))
			{
				if (currentRecord != null)
				{
					// make sure this record's start date is after current
					if (m_animalIDRecordData[idx].getStartDate().isAfter(currentRecord.getStartDate()))
					{
						currentRecord = m_animalIDRecordData[idx];
					}
				}
				else
					currentRecord = m_animalIDRecordData[idx];					
			}
		}

		// make sure end date is on or after this date - this catches the case where there are two records that are separated
		// by time range (which would be the case if animal temporarily exited a herd)
		if (currentRecord != null && (currentRecord.getEndDate().getYear() == 0 || currentRecord.getEndDate().isOnOrAfter(date)) )
			return currentRecord;
		
		// not found...
		return null;
	}
	
	public AnimalIDRecord getLatestAnimalIDRecord()
	{
		AnimalIDRecord result = null;
		
		for (int idx = 0; idx < m_animalIDRecordData.length; idx++)
		{
			if (result == null)
				result = m_animalIDRecordData[idx];
			else
			{
				// Uses isOnOrBefore, so among equal start dates the last one in the array wins.
				if (result.getStartDate().isOnOrBefore(m_animalIDRecordData[idx].getStartDate()))
				{
					result = m_animalIDRecordData[idx];
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Appends one ID record per initial or sale event and closes the previous record at each sale.
	 * It expects events in date order and an initial event before any sale; otherwise lastRecord
	 * is null at the first sale. Existing records are kept, not replaced.
	 */
	public void cascadeTrackingInfo(String trackingID, String country)
	{
		// need to walk through events
		AnimalIDRecord lastRecord = null;
		AnimalIDRecord currentRecord = new AnimalIDRecord();
		currentRecord.setCountry(country);
		currentRecord.setID(trackingID);
		
		// walk the events - create a record for every change of ownership from init on
		// this assumes they are in order
		for (int idx = 0; idx < m_animalEventData.length; idx++)
		{
			if (m_animalEventData[idx] instanceof InitialAnimalEvent)
			{
				InitialAnimalEvent initialEvent = (InitialAnimalEvent)m_animalEventData[idx];
				currentRecord.setStartDate(initialEvent.getEventDate().cloneDate());
				currentRecord.setOwner(initialEvent.getOwner().getUniqueId());
				currentRecord.setFederalPremiseID(initialEvent.getOwner().getFederalPremiseID());
				currentRecord.setLocalPremiseID(initialEvent.getOwner().getLocalPremiseID());
				lastRecord = currentRecord;
				insertAnimalIDRecord(currentRecord);
				// make next rec based on current
				currentRecord = currentRecord.cloneAnimalIDRecord();
			}
			else if (m_animalEventData[idx] instanceof SaleEvent)
			{
				SaleEvent saleEvent = (SaleEvent)m_animalEventData[idx];
				currentRecord.setStartDate(saleEvent.getEventDate().cloneDate());
				currentRecord.setOwner(saleEvent.getBuyer().getUniqueId());
				currentRecord.setFederalPremiseID(saleEvent.getBuyer().getFederalPremiseID());
				currentRecord.setLocalPremiseID(saleEvent.getBuyer().getLocalPremiseID());
				// The previous owner's record ends on the sale date, the same day the buyer's
				// record starts.
				lastRecord.setEndDate(saleEvent.getEventDate().cloneDate());
				lastRecord = currentRecord;
				insertAnimalIDRecord(currentRecord);
				// make next rec based on current
				currentRecord = currentRecord.cloneAnimalIDRecord();				
			}
		}
	}
	
	public void insertAnimalIDRecord(AnimalIDRecord record)
	{
		if (record == null)
			return;
		
		// Copies into a new array one longer and marks the animal dirty. A null record changes
		// nothing.
		AnimalIDRecord[] newData = new AnimalIDRecord[m_animalIDRecordData.length + 1];
		
		for (int idx = 0; idx < m_animalIDRecordData.length; idx++)
			newData[idx] = m_animalIDRecordData[idx];
		
		newData[m_animalIDRecordData.length] = record;
		
		m_animalIDRecordData = newData;
		m_isDirty = true;
		
	}
 // these are the database unique IDs
	private String m_brisketTag = "";
	String           				m_breed              	= "-1";
	private GestationData[]     	m_gestationData       	= new GestationData[0];
    private AnimalIDRecord[] m_animalIDRecordData = new AnimalIDRecord[0];
 // start off dirty

	public void setAnimalDirty()
	{
	    m_isDirty = true;
	}
	
	public void sell(SaleInfo saleInfo)
	{
	    m_isDirty = true;
	}

    /**
     * combined name with the letter of the year
     * @return
     */
    public String getCombinedDisplayName() {
    	String letterYear = RanchCalculator.getEquineLetterForYear(getBirthDate().getYear());
        return getDisplayName() + "(" + letterYear + ")";
    }

	/**
	 * @return Returns the brisketTag.
	 */
	public String getBrisketTag()
	{
		return m_brisketTag;
	}

	/**
	 * @param brisketTag The brisketTag to set.
	 */
	public void setBrisketTag(String brisketTag)
	{
		// Unchanged values return early, so no change record is pushed and the dirty flag is not
		// set.
		if (m_brisketTag.equals(brisketTag)) 
			return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_brisketTag"));
		m_isDirty = true;
		m_brisketTag = brisketTag;
	}

    /**
     * Returns null for the "-1" sentinel. When the breed entity is missing (reason 1007), a breed
     * named "Unknown" is created under the same ID, or m_breed is repointed to an existing match.
     * Other reason codes are rethrown.
     */
    public Breed getBreed() 
    {
        if (m_breed.equals("-1"))
            return null;
        
        try {
            return (Breed) RanchManagerDataModel.getInstance()
                .retrieveDataCategory("EquineBreedCategory")
                    .loadEntity(m_breed);
        }
        catch (RanchManagerSystemException exc) {
            // in case breed is missing, replace breed with one new
            // breed and update animal.
            if (exc.getReasonCode() == 1007) {
                // we have to add a breed.
                Breed newBreed = new Breed();
                newBreed.setUniqueId(m_breed);
                newBreed.setName("Unknown");
                // check to make sure one doesn't already exist with new ID
                String lookupID = RanchManagerDataModel.getInstance()
                    .retrieveDataCategory("EquineBreedCategory")
                        .lookupIDByEntity(newBreed);
                // A lookup result of "-1" means no matching breed exists yet, so the new breed is
                // added.
                if (lookupID.equals("-1")) {
                    try {
                        RanchManagerDataModel.getInstance()
                            .retrieveDataCategory("EquineBreedCategory")
                            .addEntity(newBreed);
                        // warn that we needed to add one
                        LogService
                            .warning(this, "Had to create new Unknown equine breed to replace deleted one.");
                        return newBreed;
                    }
                    catch (Throwable e) {
                        LogService
                            .error(this, exc, "Failed to create unknown equine breed");
                        return null;
                    }
                }
                else {
                    // one exists, so we just need to set the ID
                    m_breed = lookupID;
                    // The stored breed reference changed, so the animal must be marked dirty to be
                    // persisted.
                    m_isDirty = true;
                    LogService
                        .warning(this, "Had to lookup Unknown equine breed to replace deleted one.");
                    return (Breed) RanchManagerDataModel.getInstance()
                        .retrieveDataCategory("EquineBreedCategory")
                            .loadEntity(m_breed);
                }
                
            }
            // otherwise...rethrow...
            throw exc;
        }
    }

	/***
	 * attributes
	 */
	private boolean m_markAnimal = false;
	private String       			m_displayName    		= "";
	private String       			m_tattoo    	 		= "";
	private String m_microchip = "";
	private String m_height = "";
	private String m_brand = "";
	private String m_passport = "";
	private String m_regNo2 = "";
	private String m_regNo3 = "";
	private String m_regNo4 = "";
	private String       			m_plasticEarTag   		= "";
	private String       			m_metalEarTag	   		= "";
	private String        			m_name                	= "";
	/**
	 * Status, gender and horns are stored as int codes, and readXML overwrites them from the file.
	 */
	private int      	  			m_status              	= 2;
	/**
	 * Gender 1 is the only value that isHeiferForYear accepts.
	 */
	private int m_gender = 1;
	private String              	m_birthEase             = "";
 
	private int               		m_horns              	= 0;
	private boolean             	m_pureBread           	= false;
	private boolean					m_markForSale			= false;

	/***
	 * relationship
	 */
	String m_breederId = "-1";
	String							m_surrogateDamId		= "-1";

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
        Breed breed = (Breed) RanchManagerDataModel.getInstance().retrieveDataCategory("EquineBreedCategory").loadEntity(breedName);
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

    public String getMicrochip()
    {
        return m_microchip;
    }

    public void setMicrochip(String value)
    {
        if (m_microchip.equals(value)) return;
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_microchip"));
        m_isDirty = true;
        m_microchip = value;
    }

    public String getHeight()
    {
        return m_height;
    }

    public void setHeight(String value)
    {
        if (m_height.equals(value)) return;
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_height"));
        m_isDirty = true;
        m_height = value;
    }

    public String getBrand()
    {
        return m_brand;
    }

    public void setBrand(String value)
    {
        if (m_brand.equals(value)) return;
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_brand"));
        m_isDirty = true;
        m_brand = value;
    }

    public String getPassport()
    {
        return m_passport;
    }

    public void setPassport(String value)
    {
        if (m_passport.equals(value)) return;
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_passport"));
        m_isDirty = true;
        m_passport = value;
    }

    public String getRegNo2()
    {
        return m_regNo2;
    }

    public void setRegNo2(String value)
    {
        if (m_regNo2.equals(value)) return;
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_regNo2"));
        m_isDirty = true;
        m_regNo2 = value;
    }

    public String getRegNo3()
    {
        return m_regNo3;
    }

    public void setRegNo3(String value)
    {
        if (m_regNo3.equals(value)) return;
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_regNo3"));
        m_isDirty = true;
        m_regNo3 = value;
    }

    public String getRegNo4()
    {
        return m_regNo4;
    }

    public void setRegNo4(String value)
    {
        if (m_regNo4.equals(value)) return;
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_regNo4"));
        m_isDirty = true;
        m_regNo4 = value;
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
                    m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_animalEventData", event.getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE, (event.getEventType() + " on " + event.getEventDate().toString())));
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
    public EquineAnimal getDam()
    {
        if (m_damId.equals("-1")) return null;
        try
        {
            return (EquineAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory").loadEntity(m_damId);
        }
        catch(Throwable e)
        {
            return null;
        }
    }

    public EquineAnimal getSurrogateDam()
    {
        if (m_surrogateDamId.equals("-1")) return null;
        try
        {
            return (EquineAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory").loadEntity(m_surrogateDamId);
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

    public EquineAnimal getSire()
    {
        if (m_sireId.equals("-1")) return null;
        try
        {
            return (EquineAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory").loadEntity(m_sireId);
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
            if ((m_gestationData[i].getEstimatedCalveDate().getYear() == year) ||
                    ((m_gestationData[i].getEstimatedCalveDate().getYear() == year -1) && (m_gestationData[i].getEstimatedCalveDate().getMonth() == 12))) //December of the previous year also counts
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
            if  (m_gestationData[i].isValidCalveDateForRecord(date))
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
                    m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_gestationData", m_gestationData[i].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, m_gestationData[i].getBreedDate().toString()));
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
     * Pushes a removal record for each old note missing from the new array, labelled with its
     * date. Additions push no record here.
     */
    public void setNotes(JournalEntry[] notes)
    {
        if (m_notes.length > 0)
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
                    m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_notes", m_notes[i].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, m_notes[i].getDate().toString()));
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
        RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory").incrementEntityRefCount(m_uniqueId);
    }

    @Override
    public void decrementCount()
    {
        RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory").decrementEntityRefCount(m_uniqueId);
    }

    @Override
    public int getCount()
    {
        return (int) RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory").getEntityRefCount(m_uniqueId);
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
     * fails and the array is scanned for the first initial event. An empty array gives false.
     */
    public boolean isOwnerSet()
    {
        try
        {
            InitialAnimalEvent event = (InitialAnimalEvent) m_animalEventData[0];
            if (!event.getOwnerId().equals("-1")) return true;
            else return false;
        }
        catch(ClassCastException | ArrayIndexOutOfBoundsException e)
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
    			m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_animalEventData", event.getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE, event.getEventType() + " on " + event.getEventDate().toString()));
            m_animalEventData[0] = event;
        }
        for (int i = 0; i < m_animalEventData.length; i++)
        {
            if (!(m_animalEventData[i] instanceof InitialAnimalEvent)) continue;
            InitialAnimalEvent event = (InitialAnimalEvent) m_animalEventData[i];
            event.setOwner(ownerId);
		    if (!event.getUniqueId().equals("-1"))
    			m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_animalEventData", event.getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE, event.getEventType() + " on " + event.getEventDate().toString()));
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
	String m_ownerId = "-1";
	private String    				m_description 			= "";
	private boolean					m_raised				= true;
	private String				 	m_color					= "";
	private boolean					m_isTwin				= false;
	private String					m_markings				= "";
	private boolean					m_isTriplet				= false;
	private boolean					m_isQuadruplet			= false;
	private String					m_scrapieGenotype		= "";
	private boolean					m_isStocker				= false;

	
	public String getYearlingWeight() {
		return m_yearlingWeight;
	}

	/**
	 * Equal values return early, so no change record is pushed and the dirty flag is not set. The
	 * same guard is used by every setter below.
	 */
	public void setYearlingWeight(String yearlingWeight) {
		if (m_yearlingWeight.equals(yearlingWeight))
			return;

		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_yearlingWeight"));
		m_isDirty = true;
		m_yearlingWeight = yearlingWeight;
	}

	public String getColor() {
		return m_color;
	}

	public void setColor(String color) {
		if (m_color.equals(color))
			return;

		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_color"));
		m_color = color;
		m_isDirty = true;

	}

	/**
	 * Keeps the Initial Animal Event at index 0 and persists the reordered list. An empty list is
	 * returned untouched; no initial event is created for it.
	 */
	public AnimalEvent[] getAnimalEventData() {
		// ensure first Animal Event is Initial Animal Event
		if (m_animalEventData.length > 0 && !(m_animalEventData[0] instanceof InitialAnimalEvent)) {
			int initIndex = -1;

			for (int idx = 0; idx < m_animalEventData.length; idx++) {
				if (m_animalEventData[idx] instanceof InitialAnimalEvent) {
					initIndex = idx;
					break;
				}
			}

			// move it to the front...
			if (initIndex > 0) {
				AnimalEvent oldEvents[] = m_animalEventData;

				m_animalEventData = new AnimalEvent[oldEvents.length];
				m_animalEventData[0] = oldEvents[initIndex];

				for (int idx = 0; idx < oldEvents.length; idx++) {
					if (idx < initIndex)
						m_animalEventData[idx + 1] = oldEvents[idx];
					else if (idx > initIndex)
						m_animalEventData[idx] = oldEvents[idx];
				}
			} else {
				// none present -- insert a new one dated at birth
				AnimalEvent oldEvents[] = m_animalEventData;

				m_animalEventData = new AnimalEvent[oldEvents.length + 1];
				m_animalEventData[0] = new InitialAnimalEvent();
				m_animalEventData[0].setEventDate(getBirthDate());
				((InitialAnimalEvent) m_animalEventData[0]).getOwner();

				for (int idx = 1; idx < m_animalEventData.length; idx++) {
					m_animalEventData[idx] = oldEvents[idx - 1];
				}
			}

			// The reordered array is kept even if saving fails. Any Throwable is swallowed, so the
			// caller still gets the reordered list, but it may not be persisted.
			try {
				RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").updateEntity(this);
			} catch (Throwable t) {
				return m_animalEventData;
			}
		}

		return m_animalEventData;
	}

	/**
	 * Removal history is written only when the new array is shorter than the current one. Events
	 * are matched by unique id. Each old event missing from the new array is logged with change
	 * kind 2 and an "<type> on <date>" label. Replacing an event with a same-length array logs
	 * nothing.
	 */
	public void setAnimalEventData(AnimalEvent animalEventData[]) {
		if (animalEventData.length < m_animalEventData.length) {
			for (int idx = 0; idx < m_animalEventData.length; idx++) {
				boolean found = false;

				for (int idx1 = 0; idx1 < animalEventData.length; idx1++) {
					if (m_animalEventData[idx].getUniqueId().equals(animalEventData[idx1].getUniqueId())) {
						found = true;
						break;
					}
				}

				if (!found)
					m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_animalEventData",
							m_animalEventData[idx].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, m_animalEventData[idx]
									.getEventType()
									+ " on " + m_animalEventData[idx].getEventDate().toString()));
			}
		}

		m_animalEventData = animalEventData;
		// Runs after the assignment, so sale events are fixed up against the new list.
		fixSaleEvents();
		m_isDirty = true;
	}

	public AnimalIDRecord[] getAnimalIDRecordData() {
		return m_animalIDRecordData;
	}

	/**
	 * Same rule as the event list. Dropped records are logged with kind 2 and an "<id> inserted on
	 * <start>" label, and only when the array shrinks.
	 */
	public void setAnimalIDRecordData(AnimalIDRecord[] animalIDRecordData) {
		if (animalIDRecordData.length < m_animalIDRecordData.length) {
			for (int idx = 0; idx < m_animalIDRecordData.length; idx++) {
				boolean found = false;

				for (int idx1 = 0; idx1 < animalIDRecordData.length; idx1++) {
					if (m_animalIDRecordData[idx].getUniqueId().equals(animalIDRecordData[idx1].getUniqueId())) {
						found = true;
						break;
					}
				}

				if (!found)
					m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_animalIDRecordData",
							m_animalIDRecordData[idx].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, m_animalIDRecordData[idx]
									.getID()
									+ " inserted on " + m_animalIDRecordData[idx].getStartDate()));
			}
		}

		m_animalIDRecordData = animalIDRecordData;
		m_isDirty = true;
	}

	public boolean isStocker() {
		return m_isStocker;
	}

	public void setStocker(boolean isStocker) {
		if (m_isStocker == isStocker)
			return;
		
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_isStocker"));
		m_isStocker = isStocker;

		m_isDirty = true;
	}

	public boolean isTwin() {
		return m_isTwin;
	}

	public void setTwin(boolean isTwin) {
		if (m_isTwin == isTwin)
			return;
		
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_isTwin"));
		m_isTwin = isTwin;

		m_isDirty = true;
	}

	public String getMarkings() {
		return m_markings;
	}

	public void setMarkings(String markings) {
		if (m_markings.equals(markings))
			return;

		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_markings"));
		m_markings = markings;
		m_isDirty = true;
	}

	public boolean isTriplet() {
		return m_isTriplet;
	}

	public void setTriplet(boolean isTriplet) {
		if (m_isTriplet == isTriplet)
			return;

		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_isTriplet"));
		m_isTriplet = isTriplet;
		m_isDirty = true;
	}

	public boolean isQuadruplet() {
		return m_isQuadruplet;
	}

	public void setQuadruplet(boolean isQuadruplet) {
		if (m_isQuadruplet == isQuadruplet)
			return;

		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_isQuadruplet"));
		m_isDirty = true;
		m_isQuadruplet = isQuadruplet;
	}

	public String getScrapieGenotype() {
		return m_scrapieGenotype;
	}

	public void setScrapieGenotype(String scrapieGenotype) {
		if (m_scrapieGenotype.equals(scrapieGenotype))
			return;

		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_scrapieGenotype"));
		m_scrapieGenotype = scrapieGenotype;
		m_isDirty = true;
	}

	/**
	 * A birth year of 0 means the birth date is unknown, so the estimated birth date is used
	 * instead. If the estimate is null or also has year 0, the result is false. An animal born in
	 * year Y is a yearling only in year Y + 1.
	 */
	public boolean isYearlingForYear(int year) {
		if (m_birthDate.getYear() == 0) {
			Date estBirthDate = EquineAnimalTypeManager.getEstimatedBirthDateFor(this);

			if (estBirthDate != null && estBirthDate.getYear() != 0) {
				if ((year - estBirthDate.getYear()) == 1)
					return true;
			}
		} else {
			if((year - m_birthDate.getYear()) == 1) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Same fallback to the estimated birth date as isYearlingForYear. True only when the year
	 * equals the birth year.
	 */
	public boolean isBornInYear(int year) {
		if (m_birthDate.getYear() == 0) {
			Date estBirthDate = EquineAnimalTypeManager.getEstimatedBirthDateFor(this);

			if (estBirthDate != null && estBirthDate.getYear() != 0) {
				if ((year - estBirthDate.getYear()) == 0)
					return true;
			}
		} else {
			if((year - m_birthDate.getYear()) == 0) {
				return true;
			}
		}

		return false;
	}
	
	/**
	 * Only gender 1 can qualify. With birth year Y, true only in year Y + 2, using the same
	 * estimated-date fallback when the birth year is 0.
	 */
	public boolean isHeiferForYear(int year) {
		if (m_gender != 1)
			return false;

		if (m_birthDate.getYear() == 0) {
			Date estBirthDate = EquineAnimalTypeManager.getEstimatedBirthDateFor(this);

			if (estBirthDate != null && estBirthDate.getYear() != 0) {
				if ((year - estBirthDate.getYear()) == 2)
					return true;
			}
		} else {
			if((year - m_birthDate.getYear()) == 2) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Releases one owner reference per initial, sale or purchase event that has an owner. If an
	 * owner appears in several events, it is decremented once for each. Events of other kinds are
	 * ignored.
	 */
	public void deleteOwnerRefCounts() {
		for (int idx = 0; idx < m_animalEventData.length; idx++) {
			if (m_animalEventData[idx] instanceof InitialAnimalEvent) {
				Owner owner = ((InitialAnimalEvent) m_animalEventData[idx]).getOwner();

				if (owner != null)
					owner.decrementCount();
			} else if (m_animalEventData[idx] instanceof SellAnimalEvent) {
				Owner owner = ((SellAnimalEvent) m_animalEventData[idx]).getOwner();

				if (owner != null)
					owner.decrementCount();
			} else if (m_animalEventData[idx] instanceof PurchaseAnimalEvent) {
				Owner owner = ((PurchaseAnimalEvent) m_animalEventData[idx]).getOwner();

				if (owner != null)
					owner.decrementCount();
			}
		}
	}

	/**
	 * When the incoming record is not active, no field is copied, but the timestamp is still
	 * refreshed and the animal is marked dirty. No change history is pushed for anything copied
	 * here.
	 */
	public void updateFromPDA(EquineAnimalPDA animalPDA) {
		if (animalPDA.m_isActiveAnimal) {
			m_markAnimal = animalPDA.m_markAnimal;
			m_displayName = animalPDA.m_displayName;
			m_brisketTag = animalPDA.m_brisketTag;
			m_tattoo = animalPDA.m_tattoo;
			m_plasticEarTag = animalPDA.m_plasticEarTag;
			m_metalEarTag = animalPDA.m_metalEarTag;
			m_name = animalPDA.m_name;

			// ids below -1 are looked up in the conduit's id maps
			m_breed = new Long(animalPDA.m_breed).toString();
			// Ids of -1 or above are kept as given. Ids below -1 are replaced by the value mapped
			// in the matching conduit hash. The same rule applies to breeder, owner, dam, sire,
			// surrogate dam and id-record owners.
			if (Long.parseLong(m_breed) < -1)
				m_breed = ((Long) RMConduitConfiguration.m_equineBreedHash.get(new Long(m_breed).toString()))
						.toString();

			m_breederId = new Long(animalPDA.m_breederId).toString();
			// Breeders are resolved through the owner map, not a separate breeder map.
			if (Long.parseLong(m_breederId) < -1)
				m_breederId = ((Long) RMConduitConfiguration.m_ownerHash.get(new Long(m_breederId).toString()))
						.toString();

			m_birthDate = new Date(animalPDA.m_birthDate);
			m_birthWeight = animalPDA.m_birthWeight;
			m_gender = animalPDA.m_gender;
			m_birthEase = animalPDA.m_birthEase;
			m_horns = animalPDA.m_horns;

			m_ownerId = new Long(animalPDA.m_ownerId).toString();
			if (Long.parseLong(m_ownerId) < -1)
				m_ownerId = ((Long) RMConduitConfiguration.m_ownerHash.get(new Long(m_ownerId).toString()))
						.toString();

			m_damId = new Long(animalPDA.m_damId).toString();
			// Dam, sire and surrogate dam ids resolve through the equine map.
			if (Long.parseLong(m_damId) < -1)
				m_damId = ((Long) RMConduitConfiguration.m_equineHash.get(new Long(m_damId).toString())).toString();

			m_sireId = new Long(animalPDA.m_sireId).toString();
			if (Long.parseLong(m_sireId) < -1)
				m_sireId = ((Long) RMConduitConfiguration.m_equineHash.get(new Long(m_sireId).toString())).toString();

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

			m_surrogateDamId = new Long(animalPDA.m_surrogateDamId).toString();
			if (Long.parseLong(m_surrogateDamId) < -1)
				m_surrogateDamId = ((Long) RMConduitConfiguration.m_equineHash.get(new Long(m_surrogateDamId)
						.toString())).toString();
			// Unlike the plain fields above, the registration number is written through the
			// purebred data object.
			getPurebredData().setRegistrationNumber( animalPDA.m_registrationNumber );

			// Notes are rebuilt from scratch, so existing notes are replaced. Every imported note
			// is set visible.
			m_notes = new JournalEntry[animalPDA.m_notes.length];

			for (int idx = 0; idx < animalPDA.m_notes.length; idx++) {
				m_notes[idx] = new JournalEntry();
				m_notes[idx].setDate(new Date(animalPDA.m_notes[idx].getDate()));
				m_notes[idx].setHidden(false);
				m_notes[idx].setSubject(animalPDA.m_notes[idx].getSubject());
				m_notes[idx].setText(animalPDA.m_notes[idx].getText());
			}

			// Id records are rebuilt from scratch. Their owner ids follow the same below -1
			// mapping rule.
			m_animalIDRecordData = new AnimalIDRecord[animalPDA.m_animalIDRecordData.length];

			for (int idx = 0; idx < animalPDA.m_animalIDRecordData.length; idx++) {
				m_animalIDRecordData[idx] = new AnimalIDRecord();
				m_animalIDRecordData[idx].setAltID(animalPDA.m_animalIDRecordData[idx].getAltID());
				m_animalIDRecordData[idx].setCountry(animalPDA.m_animalIDRecordData[idx].getCountry());
				m_animalIDRecordData[idx].setEndDate(new Date(animalPDA.m_animalIDRecordData[idx].getEndDate()));
				m_animalIDRecordData[idx].setFederalPremiseID(animalPDA.m_animalIDRecordData[idx]
						.getFederalPremiseID());
				m_animalIDRecordData[idx].setID(animalPDA.m_animalIDRecordData[idx].getID());
				m_animalIDRecordData[idx].setLocalPremiseID(animalPDA.m_animalIDRecordData[idx].getLocalPremiseID());
				m_animalIDRecordData[idx].setOwner(new Long(animalPDA.m_animalIDRecordData[idx].getOwnerId())
						.toString());
				if (Long.parseLong(m_animalIDRecordData[idx].getOwnerId()) < -1)
					m_animalIDRecordData[idx].setOwner(((Long) RMConduitConfiguration.m_ownerHash
							.get(new Long(m_animalIDRecordData[idx].getOwnerId()).toString())).toString());

				m_animalIDRecordData[idx].setStartDate(new Date(animalPDA.m_animalIDRecordData[idx].getStartDate()));
			}

			// The event list is rebuilt in the incoming order. An incoming event of a type not
			// listed below leaves a null slot at that index. The initial event is not moved to the
			// front here; that happens on the next getAnimalEventData call.
			m_animalEventData = new AnimalEvent[animalPDA.m_animalEventData.length];

			for (int idx = 0; idx < animalPDA.m_animalEventData.length; idx++) {
				if (animalPDA.m_animalEventData[idx] instanceof InitialAnimalEventPDA) {
					m_animalEventData[idx] = new InitialAnimalEvent(animalPDA.m_animalEventData[idx]);
				} else if (animalPDA.m_animalEventData[idx] instanceof CustomAnimalEventPDA) {
					m_animalEventData[idx] = new CustomAnimalEvent(animalPDA.m_animalEventData[idx]);
				} else if (animalPDA.m_animalEventData[idx] instanceof EmbryoTransplantEventPDA) {
					m_animalEventData[idx] = new EmbryoTransplantEvent(animalPDA.m_animalEventData[idx]);
				} else if (animalPDA.m_animalEventData[idx] instanceof AIAnimalEventPDA) {
					m_animalEventData[idx] = new AIAnimalEvent(animalPDA.m_animalEventData[idx]);
				} else if (animalPDA.m_animalEventData[idx] instanceof PragCheckAnimalEventPDA) {
					// The incoming PragCheck type maps to PregCheckAnimalEvent.
					m_animalEventData[idx] = new PregCheckAnimalEvent(animalPDA.m_animalEventData[idx]);
				} else if (animalPDA.m_animalEventData[idx] instanceof PurchaseAnimalEventPDA) {
					m_animalEventData[idx] = new PurchaseAnimalEvent(animalPDA.m_animalEventData[idx]);
				} else if (animalPDA.m_animalEventData[idx] instanceof ScoreAnimalEventPDA) {
					m_animalEventData[idx] = new ScoreAnimalEvent(animalPDA.m_animalEventData[idx]);
				} else if (animalPDA.m_animalEventData[idx] instanceof SellAnimalEventPDA) {
					m_animalEventData[idx] = new SellAnimalEvent(animalPDA.m_animalEventData[idx]);
				} else if (animalPDA.m_animalEventData[idx] instanceof ShowAnimalEventPDA) {
					m_animalEventData[idx] = new ShowAnimalEvent(animalPDA.m_animalEventData[idx]);
				} else if (animalPDA.m_animalEventData[idx] instanceof TreatAnimalEventPDA) {
					m_animalEventData[idx] = new TreatAnimalEvent(animalPDA.m_animalEventData[idx]);
				} else if (animalPDA.m_animalEventData[idx] instanceof TrainAnimalEventPDA) {
					m_animalEventData[idx] = new TrainAnimalEvent(animalPDA.m_animalEventData[idx]);
				} else if (animalPDA.m_animalEventData[idx] instanceof WeighAnimalEventPDA) {
					m_animalEventData[idx] = new WeighAnimalEvent(animalPDA.m_animalEventData[idx]);
				} else if (animalPDA.m_animalEventData[idx] instanceof AnimalCalvedEventPDA) {
					m_animalEventData[idx] = new AnimalCalvedEvent(animalPDA.m_animalEventData[idx]);
				} else if( animalPDA.m_animalEventData[idx] instanceof AnimalDraftedEventPDA) {
					m_animalEventData[idx] = new AnimalDraftedEvent(animalPDA.m_animalEventData[idx]);
				} else if( animalPDA.m_animalEventData[idx] instanceof AnimalDeathEventPDA) {
					m_animalEventData[idx] = new AnimalDeathEvent(animalPDA.m_animalEventData[idx]);
				}
			}
		}

		// The timestamp is in milliseconds since the epoch and is set on every call, whether or
		// not the animal was active.
		m_timeStamp = new GregorianCalendar().getTimeInMillis();
		m_isDirty = true;
	}
	String[] 				   		m_imageFiles     		= new String[0];
	
	int 							m_imageIndex			= 0;
	/**
	 * Keys are the day strings from WorksheetEvent.getDate().toString(), and values are
	 * WorksheetEvent objects.
	 */
	Hashtable						m_worksheetData			= new Hashtable();
  //String (Day) : WorksheetEvent
	
	String							m_group					= "";

  @Override
  public void readObject(DataStream file) throws IOException {
    // The purebred class name comes first in the stream, but the instance is only created after
    // the image fields, because the version number that decides which class to load follows them.
    String purebredDataClassName = file.readUTF();
    
    // Any "ranchHand" in a stored class name is rewritten to "ranchManager" so Class.forName looks
    // in this package tree; every occurrence is replaced, not only the package prefix.
    purebredDataClassName = purebredDataClassName.replaceAll("ranchHand", "ranchManager");
    
    // Fields are read in a fixed stream order; adding, removing or moving a read shifts every
    // later field.
    m_uniqueId = file.readUTF();
    m_markAnimal = file.readBoolean();    
    m_displayName = file.readUTF();    
    // The display name is trimmed on load, so surrounding blanks never survive a read.
    m_displayName = m_displayName.trim();    
    m_brisketTag = file.readUTF();
    m_tattoo = file.readUTF();
    m_microchip = file.readUTF();
    m_height = file.readUTF();
    m_brand = file.readUTF();
    m_passport = file.readUTF();
    m_regNo2 = file.readUTF();
    m_regNo3 = file.readUTF();
    m_regNo4 = file.readUTF();
    m_plasticEarTag = file.readUTF();
    m_metalEarTag = file.readUTF();

    m_name = file.readUTF();
    m_breed = file.readUTF();
    
    m_birthDate = new Date();
    m_birthDate.readObject(file);
    m_birthWeight = file.readUTF();
    m_status = file.readInt();    
    
    //notes
    int notesSize = file.readInt();
    // A count of zero gives an empty array, never null.
    m_notes = new JournalEntry[notesSize];
    for (int idx = 0;idx < notesSize;idx++) {    	
    	
    	m_notes[idx] = new JournalEntry();
    	m_notes[idx].readObject(file);    	
    	
    	// During a full model load, WORKING_HASH holds one table per category of every id seen so
    	// far, shared across all animals. A repeated id gets a fresh one from the data model, and
    	// the change is logged and flagged for saving.
    	if (DataModel.READING_MODEL) {    	
	    	if (DataModel.WORKING_HASH.get("SCAT_NOTES") == null) {
	    		DataModel.WORKING_HASH.put("SCAT_NOTES", new Hashtable());	    		
	    	}    	       
	    	
	    	if (((Hashtable)DataModel.WORKING_HASH.get("SCAT_NOTES")).get(m_notes[idx].getUniqueId()) == null) {
	    		((Hashtable)DataModel.WORKING_HASH.get("SCAT_NOTES")).put(m_notes[idx].getUniqueId(), "true");
	    	} else {	    		
	    		//Uh oh...duplicate id!
	    		m_notes[idx].setUniqueId(RanchManagerDataModel.getInstance().getNextSubCategoryId("SCAT_NOTES"));	    		
	    		m_isDirty = true;
	    		DataModel.INPLACE_UPDATES = true;

        //thrown only so that the log gets a stack trace
        try {
          // Thrown and caught at once only to give the log a stack trace; reading goes on.
          throw new Exception();
        } catch (Throwable thr) {
  	    	LogService.error(this, thr, "DUPLICATE ID FOUND!");
        }	    		
	    	}	    	
    	}    	
    }    
    m_gender = file.readInt();    
    m_birthEase = file.readUTF();
    m_horns = file.readInt();
    
    int gestationDataSize = file.readInt();
    m_gestationData = new GestationData[gestationDataSize];
    for (int idx = 0;idx < gestationDataSize;idx++) {
    	m_gestationData[idx] = new GestationData();
    	m_gestationData[idx].readObject(file);    	
    	
    	if (DataModel.READING_MODEL) {
	    	if (DataModel.WORKING_HASH.get("SCAT_ANIMAL_GESTATION") == null) {
	    		DataModel.WORKING_HASH.put("SCAT_ANIMAL_GESTATION", new Hashtable());    		
	    	}    	       
	    	if (((Hashtable)DataModel.WORKING_HASH.get("SCAT_ANIMAL_GESTATION")).get(m_gestationData[idx].getUniqueId()) == null) {
	    		((Hashtable)DataModel.WORKING_HASH.get("SCAT_ANIMAL_GESTATION")).put(m_gestationData[idx].getUniqueId(), "true");
	    	} else {	    		
	    		//Uh oh...duplicate id!
	    		m_gestationData[idx].setUniqueId(RanchManagerDataModel.getInstance().getNextSubCategoryId("SCAT_ANIMAL_GESTATION"));	    		
	    		m_isDirty = true;	    		
                DataModel.INPLACE_UPDATES = true;

        try {
          throw new Exception();
        } catch (Throwable thr) {
  	    	LogService.error(this, thr, "DUPLICATE ID FOUND!");
        }	    		
	    	}
    	}    	
    }
    m_damId = file.readUTF();
    m_sireId = file.readUTF();

    m_imageFiles = new String[file.readInt()];
    for (int idx = 0;idx < m_imageFiles.length;idx++) {
      m_imageFiles[idx] = file.readUTF();
    }
    m_imageIndex = file.readInt();
    
    m_pureBread = file.readBoolean();    
  
    try {
      // The class needs a public no-argument constructor. Any failure becomes error 1002 with the
      // class name.
      m_pureBreadData = (PurebredData)Class.forName(purebredDataClassName).newInstance();
    } catch (Throwable thr) {
      throw new RanchManagerSystemException(1002, "Could not load class: " + purebredDataClassName);
    }
    
    // The stored purebred version is compared with the current class's getVersion() to pick a
    // class or convert between versions before the purebred fields are read.
    long purebredVersion = file.readLong();
    long newVersion = m_pureBreadData.getVersion();  
       
    try {
      if (newVersion < purebredVersion) {
       
        String currentVersionName = purebredDataClassName + "_v" + purebredVersion;    
        m_pureBreadData = (PurebredData)Class.forName(currentVersionName).newInstance();
      }  
      //keep updating with calls to convertFromPrevious
      while (m_pureBreadData.getVersion() > purebredVersion) {
        
        long nextVersion = m_pureBreadData.getVersion() + 1;
        String nextVersionName = purebredDataClassName + "_v" + purebredVersion;          
        
        if (nextVersion == purebredVersion) {
          nextVersionName = purebredDataClassName;
        }
        
        PurebredData nextPurebredData = (PurebredData)Class.forName(nextVersionName).newInstance();
        nextPurebredData.convertFromPrevious(m_pureBreadData);
        m_pureBreadData = nextPurebredData;
      }      
    } catch (Throwable thr) {  
      LogService.error(this, thr, "Error converting purebred data (root cause)...");
      throw new RanchManagerSystemException(1002, "Error converting purebred versions. Problem version = " + purebredVersion);
    }    
    
    // The purebred fields always come after the version number and before the description.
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

    // Maps each calf id to the first lambing event that names it. Later lambing events for the
    // same calf are collected and dropped after the loop, so the array ends up shorter than the
    // stored count.
    Hashtable calfTable = new Hashtable();
    Vector eventsToRemove = new Vector();

    // Set as soon as an event dates before the one just read; the whole array is then reordered
    // once by fixEventOrder after duplicates are removed.
    boolean eventOrderFixed = false;

    for (int idx = 0;idx < m_animalEventData.length;idx++) {
      String className = file.readUTF();        
      
      // Event class names get the same package rewrite as the purebred class.
      className = className.replaceAll("ranchHand", "ranchManager");      
      
      try {
      	// A failure to create or read any event, including a failed date check, becomes error 1009
      	// and stops the load.
      	AnimalEvent event = (AnimalEvent)Class.forName(className).newInstance();
      	event.readObject(file);
      	m_animalEventData[idx] = event;

        // Only neighbours are compared: for dates 5, 3, 7 the second event triggers the reorder.
        if (idx > 0 && event.getEventDate().isBefore(m_animalEventData[idx - 1].getEventDate())) {
          eventOrderFixed = true;  
        }


        if (DataModel.READING_MODEL) {    	
          if (DataModel.WORKING_HASH.get("SCAT_ANIMAL_EVENTS") == null) {
            DataModel.WORKING_HASH.put("SCAT_ANIMAL_EVENTS", new Hashtable());	    		
          }
          
          if (((Hashtable)DataModel.WORKING_HASH.get("SCAT_ANIMAL_EVENTS")).get(event.getUniqueId()) == null) {
            ((Hashtable)DataModel.WORKING_HASH.get("SCAT_ANIMAL_EVENTS")).put(event.getUniqueId(), "true");
          } else {	    		
            //Uh oh...duplicate id!
            event.setUniqueId(RanchManagerDataModel.getInstance().getNextSubCategoryId("SCAT_ANIMAL_EVENTS"));    		
            m_isDirty = true;
            DataModel.INPLACE_UPDATES = true;

            try {
              throw new Exception();
            } catch (Throwable thr) {
              LogService.error(this, thr, "DUPLICATE ID FOUND!");
            }	    		
          }

          // Duplicate lambing events are only looked for during a full model load.
          if (event instanceof AnimalCalvedEvent) {
            String calfID = ((AnimalCalvedEvent)event).getCalfId();
            
            if (calfTable.get(calfID) != null) {
              eventsToRemove.add(event);
            } else {
              calfTable.put(calfID, "Y");
            }
          }
        }  
      
      } catch (Throwable thr) {          
        throw new RanchManagerSystemException(1009, "Could not load class: " + className);
      }
    }

    // Each removal copies the array one element shorter, skipping the matching event by identity.
    // For events A, B, C with B removed, the result is A, C.
    if (eventsToRemove.size() > 0) {
      for (int idx = 0;idx < eventsToRemove.size();idx ++) {
        AnimalEvent eventToRemove = (AnimalEvent)eventsToRemove.elementAt(idx);

        //a second lambing event for the same calf: rebuild the
        //event array without it.
        AnimalEvent[] oldAnimalEventData = m_animalEventData;      
        m_animalEventData = new AnimalEvent[oldAnimalEventData.length - 1];

        boolean foundEvent = false;

        for (int idx2 = 0;idx2 < m_animalEventData.length;idx2 ++) {
          if (!foundEvent) {
            if (eventToRemove == oldAnimalEventData[idx2]) {
              m_animalEventData[idx2] = oldAnimalEventData[idx2 + 1];
              foundEvent = true;
            } else {
              m_animalEventData[idx2] = oldAnimalEventData[idx2];
            }          
          } else {
            m_animalEventData[idx2] = oldAnimalEventData[idx2 + 1];
          }
        }
      }

      m_isDirty = true;
      DataModel.INPLACE_UPDATES = true;

      try {
        throw new Exception();
      } catch (Throwable thr) {
        LogService.error(this, thr, "DUPLICATE ID FOUND!");
      }	    		
    }

    if (eventOrderFixed) {
      fixEventOrder();        
    }    
    
    // ID records follow the events and use their own id category.
    int animalIDRecordSize = file.readInt();
    m_animalIDRecordData = new AnimalIDRecord[animalIDRecordSize];
    for (int idx = 0;idx < m_animalIDRecordData.length;idx++) {
      AnimalIDRecord animalIDRecord = new AnimalIDRecord();
      animalIDRecord.readObject(file);
      m_animalIDRecordData[idx] = animalIDRecord;

      if (DataModel.READING_MODEL) {    	
        if (DataModel.WORKING_HASH.get("SCAT_ANIMAL_EID") == null) {
          DataModel.WORKING_HASH.put("SCAT_ANIMAL_EID", new Hashtable());	    		
        }
        
        if (((Hashtable)DataModel.WORKING_HASH.get("SCAT_ANIMAL_EID")).get(animalIDRecord.getUniqueId()) == null) {
          ((Hashtable)DataModel.WORKING_HASH.get("SCAT_ANIMAL_EID")).put(animalIDRecord.getUniqueId(), "true");
        } else {	    		
          //Uh oh...duplicate id!
          animalIDRecord.setUniqueId(RanchManagerDataModel.getInstance().getNextSubCategoryId("SCAT_ANIMAL_EID"));    		
          m_isDirty = true;
          DataModel.INPLACE_UPDATES = true;

          try {
            throw new Exception();
          } catch (Throwable thr) {
            LogService.error(this, thr, "DUPLICATE ID FOUND!");
          }	    		
        }
      }    
    }
    m_isTwin = file.readBoolean();
    m_markings = file.readUTF();
    m_isTriplet = file.readBoolean();
    m_isQuadruplet = file.readBoolean();
    
    m_scrapieGenotype = file.readUTF();
    
    m_isStocker = file.readBoolean();
    
    m_surrogateDamId = file.readUTF();
    m_breederId = file.readUTF();
    
    //LET'S CHECK FOR VIOLATIONS!!!
    if (m_uniqueId.equals(m_sireId)) {
      LogService.error(this, m_displayName + " has a parent violoation against the sire! Clearing the sire");
      m_sireId = "-1";
    }
    
    if (m_uniqueId.equals(m_damId)) {
      LogService.error(this, m_displayName + " has a parent violoation against the dam! Clearing the dam");
      m_damId = "-1";
    }
    
    //feed records
    int feedRecordsSize = file.readInt();
    m_feedEvents = new FeedApplicationEvent[feedRecordsSize];
    for (int idx = 0;idx < m_feedEvents.length;idx ++) {      
      FeedApplicationEvent feedEvent = new FeedApplicationEvent();
      feedEvent.readObject(file);

      if (DataModel.READING_MODEL) {
        if (DataModel.WORKING_HASH.get("SCAT_FENCED_LOCATION_EVENTS") == null) {
          DataModel.WORKING_HASH.put("SCAT_FENCED_LOCATION_EVENTS", new Hashtable());
        }

        if (((Hashtable)DataModel.WORKING_HASH.get("SCAT_FENCED_LOCATION_EVENTS")).get(feedEvent.getUniqueId()) == null) {
          ((Hashtable)DataModel.WORKING_HASH.get("SCAT_FENCED_LOCATION_EVENTS")).put(feedEvent.getUniqueId(), "true");
        } else {
          //Uh oh...duplicate id!
          feedEvent.setUniqueId(RanchManagerDataModel.getInstance().getNextSubCategoryId("SCAT_FENCED_LOCATION_EVENTS") + " - pr");
          m_isDirty = true;
          DataModel.INPLACE_UPDATES = true;

          try {
            throw new Exception();
          } catch (Throwable thr) {
            LogService.error(this, thr, "DUPLICATE ID FOUND!");
          }
        }
      }
      m_feedEvents[idx] = feedEvent;
    }
    
    //worksheet info, keyed by date
    int worksheetDataSize = file.readInt();
    // Worksheet entries are keyed by the string form of their date. Two entries with the same date
    // keep only the last one read.
    m_worksheetData = new Hashtable();
    for (int idx = 0;idx < worksheetDataSize;idx ++) {
    	WorksheetEvent wsheetEvent = new WorksheetEvent();
    	wsheetEvent.readObject(file);
    	m_worksheetData.put(wsheetEvent.getDate().toString(), wsheetEvent);    	
    }
    
    m_group = file.readUTF();
    
    // Change history is the last item in the stream.
    m_changeHistory = new ChangeHistory();
    m_changeHistory.readObject(file);
    
    // Reading always ends with the animal marked clean, so the in-place update signal for repaired
    // ids is DataModel.INPLACE_UPDATES, not this flag.
    m_isDirty = false;
  }

	/**
	 * Serializes the animal; list elements that are new ("-1" id) are recorded as inserted (0),
	 * dirty ones as modified (1) in the change history.
	 */
	@Override
	public void writeObject(DataStream s) throws IOException {
		// The purebred data's runtime class name is written first so a reader can create the right
		// subclass before reading it. m_pureBreadData starts as null, so it must be set before
		// writing, or this line throws a NullPointerException.
		s.writeUTF(m_pureBreadData.getClass().getName());
		
		s.writeUTF(m_uniqueId);
		s.writeBoolean(m_markAnimal);
		s.writeUTF(m_displayName);
		s.writeUTF(m_brisketTag);
		s.writeUTF(m_tattoo);
		s.writeUTF(m_microchip);
		s.writeUTF(m_height);
		s.writeUTF(m_brand);
		s.writeUTF(m_passport);
		s.writeUTF(m_regNo2);
		s.writeUTF(m_regNo3);
		s.writeUTF(m_regNo4);
		s.writeUTF(m_plasticEarTag);
		s.writeUTF(m_metalEarTag);
		s.writeUTF(m_name);
		s.writeUTF(m_breed);
		m_birthDate.writeObject(s);
		s.writeUTF(m_birthWeight);
		s.writeInt(m_status);
		// Each list is written as its length and then its elements. The element count and the read
		// order must match exactly, or every later field is misaligned.
		s.writeInt(m_notes.length);
		for (int x=0; x < m_notes.length; x++) {
			// Elements whose id is still "-1" are new. Their insert record (type 0) is pushed only
			// after the element is written, so it carries the id the element holds once written.
			boolean insertChangeHist = false;
			if (m_notes[x].getUniqueId().equals("-1")) {
				insertChangeHist = true;
			}
			else if (m_notes[x].isDirty()) {
				// A dirty element that already has an id gets a modify record (type 1). It is
				// pushed before writing, while the dirty state still holds.
				m_changeHistory.pushChange(new ListElementChangeRecord(this.m_uniqueId, "m_notes", 
																	  m_notes[x].getUniqueId(), 
																	  ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE, 
																	  m_notes[x].getDate().toString()));
			}
			m_notes[x].writeObject(s);
			if (insertChangeHist) {
				m_changeHistory.pushChange(new ListElementChangeRecord(this.m_uniqueId, "m_notes", 
																	  m_notes[x].getUniqueId(), 
																	  ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT, 
																	  m_notes[x].getDate().toString()));
			}
		}
		s.writeInt(m_gender);
		s.writeUTF(m_birthEase);
		s.writeInt(m_horns);
		s.writeInt(m_gestationData.length);
		for (int x=0; x < m_gestationData.length; x++) {
			boolean insertChangeHist = false;
			if (m_gestationData[x].getUniqueId().equals("-1")) {
				insertChangeHist = true;
			}
			else if (m_gestationData[x].isDirty()) {
				m_changeHistory.pushChange(new ListElementChangeRecord(this.m_uniqueId, "m_gestationData", 
																	  m_gestationData[x].getUniqueId(), 
																	  ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE,
																	  m_gestationData[x].getBreedDate().toString()));
			}
			m_gestationData[x].writeObject(s);
			if (insertChangeHist) {
				m_changeHistory.pushChange(new ListElementChangeRecord(this.m_uniqueId, "m_gestationData", 
																	  m_gestationData[x].getUniqueId(), 
																	  ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT,
																	  m_gestationData[x].getBreedDate().toString()));
			}
		}
		s.writeUTF(m_damId);
		s.writeUTF(m_sireId);
		s.writeInt(m_imageFiles.length);
		for (int x=0; x < m_imageFiles.length; x++) {
			// Only the image name derived by the helper is stored, not the full path. The helper
			// may also update image folders as a side effect.
			String imageFile = RanchCalculator.getImageNameFromPathAndUpdateImageFolders(m_imageFiles[x]);
			s.writeUTF(imageFile);
		}
		s.writeInt(m_imageIndex);
		s.writeBoolean(m_pureBread);
		// The purebred data version is written just before its body, so the reader can tell which
		// layout follows.
		s.writeLong(m_pureBreadData.getVersion());
		m_pureBreadData.writeObject(s);
		s.writeUTF(m_description);
		s.writeBoolean(m_raised);
		m_weaningDate.writeObject(s);
		m_yearlingDate.writeObject(s);
		s.writeUTF(m_weaningWeight);
		s.writeUTF(m_yearlingWeight);
		s.writeBoolean(m_markForSale);
		s.writeUTF(m_color);
		s.writeInt(m_animalEventData.length);
		for (int x=0; x < m_animalEventData.length; x++) {
			boolean insertChangeHist = false;
			if (m_animalEventData[x].getUniqueId().equals("-1")) {
				insertChangeHist = true;
			}
			else if (m_animalEventData[x].isDirty()) {
				m_changeHistory.pushChange(new ListElementChangeRecord(this.m_uniqueId, "m_animalEventData", 
																	  m_animalEventData[x].getUniqueId(), 
																	  ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE,
																	  "" + m_animalEventData[x].getEventType() + 
																	  " on " + m_animalEventData[x].getEventDate().toString()));
			}
			// Each event's class name comes before its data so the reader can instantiate the
			// matching event subclass.
			s.writeUTF(m_animalEventData[x].getEventClassName());
			m_animalEventData[x].writeObject(s);
			if (insertChangeHist) {
				m_changeHistory.pushChange(new ListElementChangeRecord(this.m_uniqueId, "m_animalEventData", 
																	  m_animalEventData[x].getUniqueId(), 
																	  ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT,
																	  "" + m_animalEventData[x].getEventType() + 
																	  " on " + m_animalEventData[x].getEventDate().toString()));
			}
		}
		s.writeInt(m_animalIDRecordData.length);
		for (int x=0; x < m_animalIDRecordData.length; x++) {
			boolean insertChangeHist = false;
			if (m_animalIDRecordData[x].getUniqueId().equals("-1")) {
				insertChangeHist = true;
			}
			else if (m_animalIDRecordData[x].isDirty()) {
				m_changeHistory.pushChange(new ListElementChangeRecord(this.m_uniqueId, "m_animalIDRecordData", 
																	  m_animalIDRecordData[x].getUniqueId(), 
																	  ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE,
																	  "" + m_animalIDRecordData[x].getID() + " inserted on " + m_animalIDRecordData[x].getStartDate()));
			}
			// ID record change labels use "inserted on" even for modify records (type 1).
			m_animalIDRecordData[x].writeObject(s);
			if (insertChangeHist) {
				m_changeHistory.pushChange(new ListElementChangeRecord(this.m_uniqueId, "m_animalIDRecordData", 
																	  m_animalIDRecordData[x].getUniqueId(), 
																	  ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT,
																	  "" + m_animalIDRecordData[x].getID() + " inserted on " + m_animalIDRecordData[x].getStartDate()));
			}
		}
		s.writeBoolean(m_isTwin);
		s.writeUTF(m_markings);
		s.writeBoolean(m_isTriplet);
		s.writeBoolean(m_isQuadruplet);
		s.writeUTF(m_scrapieGenotype);
		s.writeBoolean(m_isStocker);
		s.writeUTF(m_surrogateDamId);
		s.writeUTF(m_breederId);
		s.writeInt(m_feedEvents.length);
		for (int x=0; x < m_feedEvents.length; x++) {
			boolean insertChangeHist = false;
			if (m_feedEvents[x].getUniqueId().equals("-1")) {
				insertChangeHist = true;
			}
			else if (m_feedEvents[x].isDirty()) {
				m_changeHistory.pushChange(new ListElementChangeRecord(this.m_uniqueId, "m_feedEvents", 
																	  m_feedEvents[x].getUniqueId(), 
																	  ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE,
																	  "" + m_feedEvents[x].getFeedType() + " on " + m_feedEvents[x].getEventDate().toString()));
			}
			m_feedEvents[x].writeObject(s);
			if (insertChangeHist) {
				m_changeHistory.pushChange(new ListElementChangeRecord(this.m_uniqueId, "m_feedEvents", 
																	  m_feedEvents[x].getUniqueId(), 
																	  ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT,
																	  "" + m_feedEvents[x].getFeedType() + " on " + m_feedEvents[x].getEventDate().toString()));
			}
		}
		// Worksheet events are written in Hashtable enumeration order. That order is arbitrary, so
		// a reader must not rely on position.
		s.writeInt(m_worksheetData.size());
		// Only the values are written, not the Hashtable keys. A reader must rebuild the keys from
		// the events themselves.
		Enumeration worksheetEvents = m_worksheetData.elements();
		while (worksheetEvents.hasMoreElements()) {
			WorksheetEvent we = (WorksheetEvent) worksheetEvents.nextElement();
			boolean insertChangeHist = false;
			if (we.getUniqueId().equals("-1")) {
				insertChangeHist = true;
			}
			else if (we.isDirty()) {
				m_changeHistory.pushChange(new ListElementChangeRecord(this.m_uniqueId, "m_worksheetData", 
																	   we.getUniqueId(), 
																	   ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE,
																	   we.getDate().toString()));
			}
			we.writeObject(s);
			if (insertChangeHist) {
				m_changeHistory.pushChange(new ListElementChangeRecord(this.m_uniqueId, "m_worksheetData", 
																	   we.getUniqueId(), 
																	   ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT,
																	   we.getDate().toString()));
			}
		}
		s.writeUTF(m_group);
		// The change history is written last, so it includes every record pushed during this call.
		// Each save adds new records to it.
		m_changeHistory.writeObject(s);
		// Reached only when no write above threw. On an IOException the animal stays dirty, but
		// any records already pushed remain in the history.
		m_isDirty = false;
	}
	
	/**
	 * Write the content of the animal as XML.
	 * @param s The XML file to write to.
	 * @throws IOException Throw an IOException in case there is a failure when writing the data.
	 */
	@Override
	public void writeXML(RMXMLFile s) throws IOException {
		// XML form: scalar fields become attributes, and purebred data and the lists follow as
		// child content.
		s.writeStartToken("EquineAnimal");
		s.writeAttrStart();
		s.writeAttribute("m_uniqueId", m_uniqueId);
		s.writeAttribute("m_markAnimal", m_markAnimal);
		s.writeAttribute("m_displayName", m_displayName);
		s.writeAttribute("m_brisketTag", m_brisketTag);
		s.writeAttribute("m_tattoo", m_tattoo);
		s.writeAttribute("m_microchip", m_microchip);
		s.writeAttribute("m_height", m_height);
		s.writeAttribute("m_brand", m_brand);
		s.writeAttribute("m_passport", m_passport);
		s.writeAttribute("m_regNo2", m_regNo2);
		s.writeAttribute("m_regNo3", m_regNo3);
		s.writeAttribute("m_regNo4", m_regNo4);
		s.writeAttribute("m_plasticEarTag", m_plasticEarTag);
		s.writeAttribute("m_metalEarTag", m_metalEarTag);
		s.writeAttribute("m_name", m_name);
		s.writeAttribute("m_breed", m_breed);
		s.writeAttribute("m_birthDate", m_birthDate);
		s.writeAttribute("m_birthWeight", m_birthWeight);
		s.writeAttribute("m_status", m_status);
		s.writeAttribute("m_gender", m_gender);
		s.writeAttribute("m_birthEase", m_birthEase);
		s.writeAttribute("m_horns", m_horns);
		s.writeAttribute("m_damId", m_damId);
		s.writeAttribute("m_sireId", m_sireId);
		s.writeAttribute("m_pureBread", m_pureBread);
		s.writeAttribute("m_description", m_description);
		s.writeAttribute("m_raised", m_raised);
		s.writeAttribute("m_weaningDate", m_weaningDate);
		s.writeAttribute("m_yearlingDate", m_yearlingDate);
		s.writeAttribute("m_weaningWeight", m_weaningWeight);
		s.writeAttribute("m_yearlingWeight", m_yearlingWeight);
		s.writeAttribute("m_markForSale", m_markForSale);
		s.writeAttribute("m_color", m_color);
		s.writeAttribute("m_isTwin", m_isTwin);
		s.writeAttribute("m_isStocker", m_isStocker);
		s.writeAttribute("m_surrogateDamId", m_surrogateDamId);
		s.writeAttribute("m_breederId", m_breederId);
		s.writeAttribute("m_markings", m_markings);
		s.writeAttribute("m_isTriplet", m_isTriplet);
		s.writeAttribute("m_isQuadruplet", m_isQuadruplet);
		s.writeAttribute("m_scrapieGenotype", m_scrapieGenotype);
		s.writeAttribute("m_group", m_group);
		// Reads the registration number from m_pureBreadData, so this also fails if it is null.
		s.writeAttribute("m_registrationNumber", m_pureBreadData.getRegistrationNumber());
		s.writeAttribute("m_imageIndex", m_imageIndex);
		StringBuffer bf = new StringBuffer();
		// Image names are packed into one attribute value as a count followed by ImageFile
		// elements, not as a separate list.
		bf.append("<m_count>" + m_imageFiles.length + "</m_count>\n");
		for (int x=0; x < m_imageFiles.length; x++) {
			String imageFile = RanchCalculator.getImageNameFromPathAndUpdateImageFolders(m_imageFiles[x]);
			bf.append("<ImageFile>" + imageFile + "</ImageFile>\n");
		}
		// The names go into the markup unescaped, so any markup characters in a name end up in
		// this value as they are.
		s.writeAttribute("m_imageFiles", bf.toString());
		s.writeAttrEnd();
		// Written after the attribute section is closed because this is nested content, not an
		// attribute.
		s.writeAttribute("m_pureBreadData", m_pureBreadData);
		s.writeList("m_notes", this.m_notes);
		s.writeList("m_gestationData", this.m_gestationData);
		s.writeList("m_animalEventData", this.m_animalEventData);
		s.writeList("m_animalIDRecordData", this.m_animalIDRecordData);
		s.writeList("m_feedEvents", this.m_feedEvents);
		// Passes the whole Hashtable rather than an array, unlike the other lists.
		s.writeList("m_worksheetData", this.m_worksheetData);
		s.writeEndToken("EquineAnimal");
	}
	
	
	
	@Override
	public void readXML(RMXMLFile file) throws IOException 
	{
		// All scalar fields are read from the opening element's attributes before any child
		// element is read.
		String attributes = file.readAttributes();
		// ID fields start as the string "-1", which stands for no linked record until a value is
		// read.
		m_uniqueId = RMXMLFile.getIDAttribute(attributes, "m_uniqueId");
		m_markAnimal = RMXMLFile.getBooleanAttribute(attributes, "m_markAnimal");
		m_displayName = RMXMLFile.getStringAttribute(attributes, "m_displayName");
		m_brisketTag = RMXMLFile.getStringAttribute(attributes, "m_brisketTag");
		m_tattoo = RMXMLFile.getStringAttribute(attributes, "m_tattoo");
		m_microchip = RMXMLFile.getStringAttribute(attributes, "m_microchip");
		m_height = RMXMLFile.getStringAttribute(attributes, "m_height");
		m_brand = RMXMLFile.getStringAttribute(attributes, "m_brand");
		m_passport = RMXMLFile.getStringAttribute(attributes, "m_passport");
		m_regNo2 = RMXMLFile.getStringAttribute(attributes, "m_regNo2");
		m_regNo3 = RMXMLFile.getStringAttribute(attributes, "m_regNo3");
		m_regNo4 = RMXMLFile.getStringAttribute(attributes, "m_regNo4");
		m_plasticEarTag = RMXMLFile.getStringAttribute(attributes, "m_plasticEarTag");
		m_metalEarTag = RMXMLFile.getStringAttribute(attributes, "m_metalEarTag");
		m_name = RMXMLFile.getStringAttribute(attributes, "m_name");
		m_breed = RMXMLFile.getIDAttribute(attributes, "m_breed");
		// Dates are filled in place on the existing Date objects instead of being replaced with
		// new ones.
		RMXMLFile.getAttribute(attributes, "m_birthDate", m_birthDate);
		m_birthWeight = RMXMLFile.getStringAttribute(attributes, "m_birthWeight");
		m_status = RMXMLFile.getIntAttribute(attributes, "m_status");
		m_gender = RMXMLFile.getIntAttribute(attributes, "m_gender");
		m_birthEase = RMXMLFile.getStringAttribute(attributes, "m_birthEase");
		m_horns = RMXMLFile.getIntAttribute(attributes, "m_horns");
		m_damId = RMXMLFile.getIDAttribute(attributes, "m_damId");
		m_sireId = RMXMLFile.getIDAttribute(attributes, "m_sireId");
		m_pureBread = RMXMLFile.getBooleanAttribute(attributes, "m_pureBread");
		m_description = RMXMLFile.getStringAttribute(attributes, "m_description");
		m_raised = RMXMLFile.getBooleanAttribute(attributes, "m_raised");
		RMXMLFile.getAttribute(attributes, "m_weaningDate", m_weaningDate);
		RMXMLFile.getAttribute(attributes, "m_yearlingDate", m_yearlingDate);
		m_weaningWeight = RMXMLFile.getStringAttribute(attributes, "m_weaningWeight");
		m_yearlingWeight = RMXMLFile.getStringAttribute(attributes, "m_yearlingWeight");
		m_markForSale = RMXMLFile.getBooleanAttribute(attributes, "m_markForSale");
		m_color = RMXMLFile.getStringAttribute(attributes, "m_color");
		m_isTwin = RMXMLFile.getBooleanAttribute(attributes, "m_isTwin");
		m_isStocker = RMXMLFile.getBooleanAttribute(attributes,"m_isStocker");
		m_surrogateDamId = RMXMLFile.getIDAttribute(attributes, "m_surrogateDamId");
		m_breederId = RMXMLFile.getIDAttribute(attributes, "m_breederId");
		m_group = RMXMLFile.getStringAttribute(attributes, "m_group");
		
		m_markings = RMXMLFile.getStringAttribute(attributes, "m_markings");
		m_isTriplet = RMXMLFile.getBooleanAttribute(attributes, "m_isTriplet");
		m_isQuadruplet = RMXMLFile.getBooleanAttribute(attributes, "m_isQuadruplet");
		m_scrapieGenotype = RMXMLFile.getStringAttribute(attributes, "m_scrapieGenotype");
		
		m_imageIndex = RMXMLFile.getIntAttribute(attributes, "m_imageIndex");
		
		
		// Image file names are packed into a single attribute as a nested list. A null, empty or
		// all-blank value leaves m_imageFiles as it was, which is an empty array on a new object.
		String imageFileData = RMXMLFile.getStringAttribute(attributes, "m_imageFiles");
		
		
		if (imageFileData != null && !imageFileData.trim().equals(""))
		{
			RMXMLBuffer imageBuffer = new RMXMLBuffer(imageFileData);
			int imageCount = imageBuffer.readThroughListCount();
			
			
			// The array is sized from the list count read from the buffer, so it holds exactly one
			// name per ImageFile element.
			m_imageFiles = new String[imageCount];
			
			for (int idx = 0; idx < imageCount; idx++)
			{
				m_imageFiles[idx] = RMXMLBuffer.getStringAttribute(imageBuffer.readThrough("ImageFile"), "ImageFile");
			}
			
			
		}
		
		
		
		{ //scope purebred data
  	      	// The registration number is taken from the animal's own attributes and applied after
  	      	// the purebred data is loaded, so a value inside the purebred element does not
  	      	// override it.
  	      	String regNo = RMXMLFile.getStringAttribute(attributes, "m_registrationNumber");
  	      	
  	      	// Purebred data is read into its own buffer, so its type attribute can be inspected
  	      	// before a concrete class is built.
  	      	String purebredData = file.readThrough("PurebredData");
  	      	
  	      	RMXMLBuffer xmlBuffer = new RMXMLBuffer(purebredData);
  	      	String typeAttrs = xmlBuffer.readAttributes();
  	      	
  	      	String mouduleType = RMXMLBuffer.getStringAttribute(typeAttrs, "m_moduleType");
  	      
  	      	// A DefaultPurebredData is created only for that module type. For any other type the
  	      	// field keeps whatever value it held before this call.
  	      	if (mouduleType.equals("DefaultPurebredData"))
            { 
  	      		DefaultPurebredData newData = new DefaultPurebredData();
                newData.readXML(purebredData);
                
                m_pureBreadData = newData;
            }
  	      	//the registration number is stored as an attribute of the animal
          	m_pureBreadData.setRegistrationNumber(regNo);
            
		}
        
		{ //scope notes
			// The child sections must be read in this order: notes, gestation data, events, ID
			// records, feed events, worksheet data. Each list is read from the shared file cursor,
			// so moving a block reads the wrong elements.
			int count = file.readThroughListCount();
	        
	        m_notes = new JournalEntry[count];
	        
	        for (int idx = 0; idx < count; idx++)
	        {
	        	m_notes[idx] = new JournalEntry();
	        	m_notes[idx].readXML(file);
	        }
	        // Each list ends by reading through its closing wrapper, which places the cursor at
	        // the start of the next list.
	        file.readThrough("m_notes");
		}
         
         { //scope gestation data
        	 int count = file.readThroughListCount();
             m_gestationData = new GestationData[count];
             
             for (int idx = 0; idx < count; idx++)
             {
            	 m_gestationData[idx] = new GestationData();
            	 m_gestationData[idx].readXML(file);
             }
             file.readThrough("m_gestationData");
         }         
         
         {
	         int count = file.readThroughListCount();
	         int skipped = 0;
	         
	         m_animalEventData = new AnimalEvent[count];
	         
	         
	         for (int idx = 0;idx < count;idx++)
	         {
	        	 // Each event is read through its own element first, so an event type with no
	        	 // branch, or one that is skipped, still consumes its XML and leaves the file
	        	 // positioned at the next event.
	        	 String eventData = file.readThrough("AnimalEvent");
	        	 
	        	 
	        	 RMXMLBuffer xmlBuffer = new RMXMLBuffer(eventData);
	        	 String eventAttrs = xmlBuffer.readAttributes();
	        	 
	        	 // The element name is always AnimalEvent, so the concrete class is chosen from
	        	 // the m_eventClassType attribute. An unmatched type is neither stored nor counted
	        	 // in skipped, so its slot stays null.
	        	 String eventType = RMXMLBuffer.getStringAttribute(eventAttrs, "m_eventClassType");
	        	 
	        	 if(eventType.equals("AIAnimalEvent"))
	        	 {
	        		 AIAnimalEvent newEvent = new AIAnimalEvent();
	        		 newEvent.readXML(eventData);
	        		 m_animalEventData[idx - skipped] = newEvent;
	        	 }
	        	 else if(eventType.equals("AnimalCalvedEvent"))
	        	 {
	        		 // Calved and drafted events are kept only when SYNCH_MODE is 1. Otherwise
	        		 // they are counted in skipped, and every later event shifts one slot lower.
	        		 if (RMSynchManager.SYNCH_MODE == 1)
	    	    	 {
	        			 AnimalCalvedEvent newEvent = new AnimalCalvedEvent();
	        			 newEvent.readXML(eventData);
	        			 // With nothing skipped yet, idx and idx - skipped name the same slot, so
	        			 // both stores land on one entry.
	        			 m_animalEventData[idx] = newEvent;
	        			 m_animalEventData[idx - skipped] = newEvent;
	    	    	 }
	    	    	 else
	    	    	 {
	    	    		 skipped++;
	    	    	 }
	        	 }
	        	 else if(eventType.equals("AnimalDeathEvent"))
	        	 {
	        		 AnimalDeathEvent newEvent = new AnimalDeathEvent();
	        		 newEvent.readXML(eventData);
	        		 m_animalEventData[idx - skipped] = newEvent;
	        	 }
	        	 else if(eventType.equals("AnimalDraftedEvent"))
	        	 {
	        		 if (RMSynchManager.SYNCH_MODE == 1)
	    	    	 {
	        			 AnimalDraftedEvent newEvent = new AnimalDraftedEvent();
		        		 newEvent.readXML(eventData);
		        		 m_animalEventData[idx] = newEvent;
	        			 m_animalEventData[idx - skipped] = newEvent;
	    	    	 }
	    	    	 else
	    	    	 {
	    	    		 skipped++;
	    	    	 }
	        	 }
	        	 else if(eventType.equals("CustomAnimalEvent"))
	        	 {
	        		 CustomAnimalEvent newEvent = new CustomAnimalEvent();
	        		 newEvent.readXML(eventData);
	        		 m_animalEventData[idx - skipped] = newEvent;
	        	 }
	        	 else if(eventType.equals("EmbryoTransplantEvent"))
	        	 {
	        		 EmbryoTransplantEvent newEvent = new EmbryoTransplantEvent();
	        		 newEvent.readXML(eventData);
	        		 m_animalEventData[idx - skipped] = newEvent;
	        	 }
	        	 else if(eventType.equals("InitialAnimalEvent"))
	        	 {
	        		 InitialAnimalEvent newEvent = new InitialAnimalEvent();
	        		 newEvent.readXML(eventData);
	        		 m_animalEventData[idx - skipped] = newEvent;
	        	 }
	        	 else if(eventType.equals("TrainAnimalEvent"))
	        	 {
	        		 TrainAnimalEvent newEvent = new TrainAnimalEvent();
	        		 newEvent.readXML(eventData);
	        		 m_animalEventData[idx - skipped] = newEvent;
	        	 }
	        	 else if(eventType.equals("PregCheckAnimalEvent"))
	        	 {
	        		 PregCheckAnimalEvent newEvent = new PregCheckAnimalEvent();
	        		 newEvent.readXML(eventData);
	        		 m_animalEventData[idx - skipped] = newEvent;
	        	 }
	        	 else if(eventType.equals("PurchaseAnimalEvent"))
	        	 {
	        		 PurchaseAnimalEvent newEvent = new PurchaseAnimalEvent();
	        		 newEvent.readXML(eventData);
	        		 m_animalEventData[idx - skipped] = newEvent;
	        	 }
	        	 else if(eventType.equals("ScoreAnimalEvent"))
	        	 {
	        		 ScoreAnimalEvent newEvent = new ScoreAnimalEvent();
	        		 newEvent.readXML(eventData);
	        		 m_animalEventData[idx - skipped] = newEvent;
	        	 }
	        	 else if(eventType.equals("SellAnimalEvent"))
	        	 {
	        		 SellAnimalEvent newEvent = new SellAnimalEvent();
	        		 newEvent.readXML(eventData);
	        		 m_animalEventData[idx - skipped] = newEvent;
	        	 }
	        	 else if(eventType.equals("ShowAnimalEvent"))
	        	 {
	        		 ShowAnimalEvent newEvent = new ShowAnimalEvent();
	        		 newEvent.readXML(eventData);
	        		 m_animalEventData[idx - skipped] = newEvent;
	        	 }
	        	 else if(eventType.equals("TreatAnimalEvent"))
	        	 {
	        		 TreatAnimalEvent newEvent = new TreatAnimalEvent();
	        		 newEvent.readXML(eventData);
	        		 m_animalEventData[idx - skipped] = newEvent;
	        	 }
	        	 else if(eventType.equals("ParasiteTestsEvent"))
	        	 {
	        		 ParasiteTestsEvent newEvent = new ParasiteTestsEvent();
	        		 newEvent.readXML(eventData);
	        		 m_animalEventData[idx - skipped] = newEvent;
	        	 }
	        	 else if(eventType.equals("ReminderEvent"))
	        	 {
	        		 ReminderEvent newEvent = new ReminderEvent();
	        		 newEvent.readXML(eventData);
	        		 m_animalEventData[idx - skipped] = newEvent;
	        	 }
	        	 else if(eventType.equals("WeighAnimalEvent"))
	        	 {
	        		 WeighAnimalEvent newEvent = new WeighAnimalEvent();
	        		 newEvent.readXML(eventData);
	        		 m_animalEventData[idx - skipped] = newEvent;
	        	 }
	         }
	         
	         //drop the slots left over by skipped events
	         if (skipped > 0)
	         {
	        	 AnimalEvent[] newEvents = new AnimalEvent[m_animalEventData.length - skipped];
	        	 
	        	 for (int idx = 0; idx < newEvents.length; idx++)
	        	 {
	        		 newEvents[idx] = m_animalEventData[idx];
	        	 }
	        	 m_animalEventData = newEvents;
	         }
	         
	         //reorder the events that were read in
	         fixEventOrder();
	        
	         file.readThrough("m_animalEventData");
         }
         
         {
        	 int count = file.readThroughListCount();
	         
	         m_animalIDRecordData = new AnimalIDRecord[count];
	         
	         for (int idx = 0;idx < count;idx++)
	         {
	        	 m_animalIDRecordData[idx] = new AnimalIDRecord();
	        	 m_animalIDRecordData[idx].readXML(file);
	         }
	         file.readThrough("m_animalIDRecordData");
         }
         
         {
        	 int count = file.readThroughListCount();
	         
	         m_feedEvents = new FeedApplicationEvent[count];
	         
	         for (int idx = 0;idx < count;idx++)
	         {
	        	 m_feedEvents[idx] = new FeedApplicationEvent();
	        	 m_feedEvents[idx].readXML(file);
	         }
	         file.readThrough("m_feedEvents");
         }
         
         {
        	 int count = file.readThroughListCount();
	        
	         // A new table is created here rather than cleared, so records from an earlier read
	         // never carry over.
	         m_worksheetData = new Hashtable();
	         for (int idx = 0; idx < count; idx++)
	         {
	        	 WorksheetEvent record = new WorksheetEvent();
	        	 record.readXML(file);
	        	 
	        	 // Worksheet records are keyed by the string form of their date. A later record
	        	 // with the same date replaces the earlier one, so the map can hold fewer entries
	        	 // than count.
	        	 m_worksheetData.put(record.getDate().toString(), record);
	         }
	         file.readThrough("m_worksheetData");
         }
         
         // Reading through the closing EquineAnimal element leaves the file ready for whatever
         // element follows this animal.
         file.readThrough("EquineAnimal");  
         
	}

	@Override
	public void readXML(String data) 
	{
	}

	
	
	/**
	 * Process incoming changes about this entity from an xml file and apply them locally.
	 * 
	 * - Conflicting local changes are resolved through the change history and reported.
	 * 
	 * Parameters
	 *   RMXMLFile file                  - the file to read the change records from.
	 *   String originDevice             - the unique id or name of the device that originated the changes.  
	 *   String originObjectDescription  - a user recognizable description of the source for dialog messages etc.
	 * 
	 * Returns true when all changes were applied, false when an error occurred.
	 */
	@Override
	public boolean processChangesXML(RMXMLFile file, String originDevice, String originObjectDescription) throws IOException
	{
		
		try
		{
			// The entity is marked dirty at the start, so even a run that fails partway leaves it
			// flagged for saving with whatever changes were already applied.
			m_isDirty = true;
			
			String attributeData = null;
			int changeCount = 0;
	
			
			attributeData = file.readAttributes();
			// m_changeCount decides how many EntityChangeRecord elements are read; a count of 0
			// reads none and goes straight to the closing EquineAnimal tag.
			changeCount = file.getIntAttribute( attributeData, "m_changeCount");
			
			
			// - Apply each change record in turn.
			for(int changeIdx=0; changeIdx < changeCount; changeIdx++)
			{
				file.readToNext("EntityChangeRecord");
				attributeData = file.readAttributes();
				int recordType = file.getIntAttribute(attributeData, "m_recordType");
				long stamp = file.getLongAttribute(attributeData, "m_synchIndexStamp");
				String attrId = file.getStringAttribute( attributeData, "m_attributeId");
	
				// Record type 0 is a single attribute update; any other type is treated as a list
				// element change and carries a change type, element id and description.
				if (recordType == 0)
				{
					// The decision is fetched before the master pushes its own record for this
					// attribute below, so the new record cannot affect the decision about itself.
					ChangeHistoryMergeDecision dec = m_changeHistory.getElementMergeDecision(stamp, m_uniqueId, attrId);
					String data = file.readThrough("Value");
					
					// Only the master device records incoming changes in its own history, tagged
					// with the originating device, so they can be passed on to other devices
					// later.
					if( RanchManagerDataModel.getInstance().getIsMaster() )
					{
						ElementChangeRecord localRecord = new ElementChangeRecord(m_uniqueId, attrId);
						localRecord.setDeviceId( originDevice );
						m_changeHistory.pushChange( localRecord );
					}
					
					// - Element update of an entity.
					if (attrId.equals("m_markAnimal"))
					{				
						boolean newValue = file.getBooleanAttribute( data, "m_markAnimal");
						// Code 1 means a local change to this attribute conflicts with the
						// incoming one. A message is sent only when the values really differ, but
						// the incoming value always wins.
						if (dec.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
						{
							if (m_markAnimal != newValue)
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "Mark Animal Indicator", originDevice, dec.impactedDeviceId );
							}
						}
	
						// The incoming value is applied whatever the decision code, so element
						// updates never lose to local edits.
						m_markAnimal = newValue;
					}
					else if (attrId.equals("m_displayName"))
					{				
						String newValue = file.getStringAttribute( data, "m_displayName").trim();
						if (dec.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
						{
							if (!m_displayName.equals(newValue))
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "Display Name", originDevice, dec.impactedDeviceId );
							}
						}
						m_displayName = newValue;
					}
					else if (attrId.equals("m_brisketTag"))
					{				
						String newValue = file.getStringAttribute( data, "m_brisketTag").trim();
						if (dec.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
						{
							if (!m_brisketTag.equals(newValue))
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "Other ID", originDevice, dec.impactedDeviceId );
							}
						}
						m_brisketTag = newValue;
					}
					else if (attrId.equals("m_tattoo"))
					{				
						String newValue = file.getStringAttribute( data, "m_tattoo").trim();
						if (dec.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
						{
							if (!m_tattoo.equals(newValue))
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "Tattoo", originDevice, dec.impactedDeviceId );
							}
						}
						m_tattoo = newValue;
					}
					else if (attrId.equals("m_microchip"))
					{				
						String newValue = file.getStringAttribute( data, "m_microchip").trim();
						if (dec.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
						{
							if (!m_microchip.equals(newValue))
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "Microchip", originDevice, dec.impactedDeviceId );
							}
						}
						m_microchip = newValue;
					}
					else if (attrId.equals("m_height"))
					{				
						String newValue = file.getStringAttribute( data, "m_height").trim();
						if (dec.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
						{
							if (!m_height.equals(newValue))
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "Height", originDevice, dec.impactedDeviceId );
							}
						}
						m_height = newValue;
					}
					else if (attrId.equals("m_brand"))
					{				
						String newValue = file.getStringAttribute( data, "m_brand").trim();
						if (dec.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
						{
							if (!m_brand.equals(newValue))
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "Brand", originDevice, dec.impactedDeviceId );
							}
						}
						m_brand = newValue;
					}
					else if (attrId.equals("m_passport"))
					{				
						String newValue = file.getStringAttribute( data, "m_passport").trim();
						if (dec.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
						{
							if (!m_passport.equals(newValue))
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "Passport", originDevice, dec.impactedDeviceId );
							}
						}
						m_passport = newValue;
					}
					else if (attrId.equals("m_regNo2"))
					{				
						String newValue = file.getStringAttribute( data, "m_regNo2").trim();
						if (dec.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
						{
							if (!m_regNo2.equals(newValue))
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "Registration Number 2", originDevice, dec.impactedDeviceId );
							}
						}
						m_regNo2 = newValue;
					}
					else if (attrId.equals("m_regNo3"))
					{				
						String newValue = file.getStringAttribute( data, "m_regNo3").trim();
						if (dec.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
						{
							if (!m_regNo3.equals(newValue))
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "Registration Number 3", originDevice, dec.impactedDeviceId );
							}
						}
						m_regNo3 = newValue;
					}
					else if (attrId.equals("m_regNo4"))
					{				
						String newValue = file.getStringAttribute( data, "m_regNo4").trim();
						if (dec.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
						{
							if (!m_regNo4.equals(newValue))
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "Registration Number 4", originDevice, dec.impactedDeviceId );
							}
						}
						m_regNo4 = newValue;
					}
					else if (attrId.equals("m_plasticEarTag"))
					{				
						String newValue = file.getStringAttribute( data, "m_plasticEarTag").trim();
						if (dec.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
						{
							if (!m_plasticEarTag.equals(newValue))
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "Plastic Tag", originDevice, dec.impactedDeviceId );
							}
						}
						m_plasticEarTag = newValue;
					}
					else if (attrId.equals("m_metalEarTag"))
					{				
						String newValue = file.getStringAttribute( data, "m_metalEarTag").trim();
						if (dec.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
						{
							if (!m_metalEarTag.equals(newValue))
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "Metal Tag", originDevice, dec.impactedDeviceId );
							}
						}
						m_metalEarTag = newValue;
					}
					else if (attrId.equals("m_name"))
					{				
						String newValue = file.getStringAttribute( data, "m_name").trim();
						if (dec.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
						{
							if (!m_name.equals(newValue))
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "Name", originDevice, dec.impactedDeviceId );
							}
						}
						m_name = newValue;
					}
					else if (attrId.equals("m_breed"))
					{
						// ID-valued attributes such as breed, dam and sire are read with
						// getIDAttribute rather than getStringAttribute.
						String newValue = file.getIDAttribute( data, "m_breed").trim();
						if (dec.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
						{
							if (!m_breed.equals(newValue))
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "Breed", originDevice, dec.impactedDeviceId );
							}
						}
						m_breed = newValue;
					}
					else if (attrId.equals("m_birthDate"))
					{
						// A fresh Date is filled from the file, so the stored date is replaced
						// rather than changed in place.
						Date newValue = new Date();
						file.getAttribute( data, "m_birthDate", newValue);
						if (dec.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
						{
							if (!m_birthDate.equals(newValue))
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "Birth Date", originDevice, dec.impactedDeviceId );
							}
						}
						m_birthDate = newValue;
					}
					else if (attrId.equals("m_birthWeight"))
					{				
						String newValue = file.getStringAttribute( data, "m_birthWeight").trim();
						if (dec.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
						{
							if (!m_birthWeight.equals(newValue))
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "Birth Weight", originDevice, dec.impactedDeviceId );
							}
						}
						m_birthWeight = newValue;
					}
					else if (attrId.equals("m_status"))
					{				
						int newValue = file.getIntAttribute( data, "m_status");
						if (dec.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
						{
							if (m_status != newValue)
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "Status", originDevice, dec.impactedDeviceId );
							}
						}
						m_status = newValue;
					}
					else if (attrId.equals("m_gender"))
					{
						int newValue = file.getIntAttribute( data, "m_gender");
						if (dec.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
						{
							if (m_gender != newValue)
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "Gender", originDevice, dec.impactedDeviceId );
							}
						}
						m_gender = newValue;
					}
					else if (attrId.equals("m_birthEase"))
					{				
						String newValue = file.getStringAttribute( data, "m_birthEase").trim();
						if (dec.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
						{
							if (!m_birthEase.equals(newValue))
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "Birth Ease", originDevice, dec.impactedDeviceId );
							}
						}
						m_birthEase = newValue;
					}
					else if (attrId.equals("m_horns"))
					{
						int newValue = file.getIntAttribute( data, "m_horns");
						if (dec.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
						{
							if (m_horns != newValue)
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "Horns", originDevice, dec.impactedDeviceId );
							}
						}
						m_horns = newValue;
					}
					else if (attrId.equals("m_damId"))
					{
						String newValue = file.getIDAttribute( data, "m_damId").trim();
						if (dec.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
						{
							if (!m_damId.equals(newValue))
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "Dam", originDevice, dec.impactedDeviceId );
							}
						}
						m_damId = newValue;
					}
					else if (attrId.equals("m_sireId"))
					{
						String newValue = file.getIDAttribute( data, "m_sireId").trim();
						if (dec.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
						{
							if (!m_sireId.equals(newValue))
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "Sire", originDevice, dec.impactedDeviceId );
							}
						}
						m_sireId = newValue;
					}
					else if (attrId.equals("m_pureBread"))
					{				
						boolean newValue = file.getBooleanAttribute( data, "m_pureBread");
						if (dec.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
						{
							if (m_pureBread != newValue)
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "Purebred Indicator", originDevice, dec.impactedDeviceId );
							}
						}
						m_pureBread = newValue;
					}
					else if (attrId.equals("m_description"))
					{				
						String newValue = file.getStringAttribute( data, "m_description").trim();
						if (dec.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
						{
							if (!m_description.equals(newValue))
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "Description", originDevice, dec.impactedDeviceId );
							}
						}
						m_description = newValue;
					}
					else if (attrId.equals("m_raised"))
					{				
						boolean newValue = file.getBooleanAttribute( data, "m_raised");
						if (dec.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
						{
							if (m_raised != newValue)
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "Raised Indicator", originDevice, dec.impactedDeviceId );
							}
						}
						m_raised = newValue;
					}
					else if (attrId.equals("m_weaningDate"))
					{
						Date newValue = new Date();
						file.getAttribute( data, "m_weaningDate", newValue);
						if (dec.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
						{
							if (!m_weaningDate.equals(newValue))
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "1st Weight Date", originDevice, dec.impactedDeviceId );
							}
						}
						m_weaningDate = newValue;
					}
					else if (attrId.equals("m_yearlingDate"))
					{
						Date newValue = new Date();
						file.getAttribute( data, "m_yearlingDate", newValue);
						if (dec.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
						{
							if (!m_yearlingDate.equals(newValue))
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "2nd Weight Date", originDevice, dec.impactedDeviceId );
							}
						}
						m_yearlingDate = newValue;
					}
					else if (attrId.equals("m_weaningWeight"))
					{				
						String newValue = file.getStringAttribute( data, "m_weaningWeight").trim();
						if (dec.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
						{
							if (!m_weaningWeight.equals(newValue))
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "1st Weight", originDevice, dec.impactedDeviceId );
							}
						}
						m_weaningWeight = newValue;
					}
					else if (attrId.equals("m_yearlingWeight"))
					{				
						String newValue = file.getStringAttribute( data, "m_yearlingWeight").trim();
						if (dec.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
						{
							if (!m_yearlingWeight.equals(newValue))
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "2nd Weight", originDevice, dec.impactedDeviceId );
							}
						}
						m_yearlingWeight = newValue;
					}
					else if (attrId.equals("m_markForSale"))
					{				
						boolean newValue = file.getBooleanAttribute( data, "m_markForSale");
						if (dec.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
						{
							if (m_markForSale != newValue)
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "Mark for Sale Indicator", originDevice, dec.impactedDeviceId );
							}
						}
						m_markForSale = newValue;
					}
					else if (attrId.equals("m_color"))
					{				
						String newValue = file.getStringAttribute( data, "m_color").trim();
						if (dec.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
						{
							if (!m_color.equals(newValue))
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "Color", originDevice, dec.impactedDeviceId );
							}
						}
						m_color = newValue;
					}
					else if (attrId.equals("m_isTwin"))
					{				
						boolean newValue = file.getBooleanAttribute( data, "m_isTwin");
						if (dec.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
						{
							if (m_isTwin != newValue)
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "Twin Indicator", originDevice, dec.impactedDeviceId );
							}
						}
						m_isTwin = newValue;
					}
					else if (attrId.equals("m_isStocker"))
					{				
						boolean newValue = file.getBooleanAttribute( data, "m_isStocker");
						if (dec.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
						{
							if (m_isStocker != newValue)
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "Mark as Feeder Indicator", originDevice, dec.impactedDeviceId );
							}
						}
						m_isStocker = newValue;
					}
					else if (attrId.equals("m_surrogateDamId"))
					{
						String newValue = file.getIDAttribute( data, "m_surrogateDamId").trim();
						if (dec.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
						{
							if (!m_surrogateDamId.equals(newValue))
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "Surrogate Dam", originDevice, dec.impactedDeviceId );
							}
						}
						m_surrogateDamId = newValue;
					}
					else if (attrId.equals("m_breederId"))
					{
						String newValue = file.getIDAttribute( data, "m_breederId").trim();
						if (dec.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
						{
							if (!m_breederId.equals(newValue))
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "Breeder", originDevice, dec.impactedDeviceId );
							}
						}
						m_breederId = newValue;
					}
					else if (attrId.equals("m_group"))
					{				
						String newValue = file.getStringAttribute( data, "m_group").trim();
						if (dec.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
						{
							if (!m_group.equals(newValue))
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "Group", originDevice, dec.impactedDeviceId );
							}
						}
						m_group = newValue;
					}
					else if (attrId.equals("m_markings"))
					{				
						String newValue = file.getStringAttribute( data, "m_markings").trim();
						if (dec.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
						{
							if (!m_markings.equals(newValue))
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "Markings", originDevice, dec.impactedDeviceId );
							}
						}
						m_markings = newValue;
					}
					else if (attrId.equals("m_isTriplet"))
					{				
						boolean newValue = file.getBooleanAttribute( data, "m_isTriplet");
						if (dec.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
						{
							if (m_isTriplet != newValue)
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "Triplet Indicator", originDevice, dec.impactedDeviceId );
							}
						}
						m_isTriplet = newValue;
					}
					else if (attrId.equals("m_isQuadruplet"))
					{				
						boolean newValue = file.getBooleanAttribute( data, "m_isQuadruplet");
						if (dec.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
						{
							if (m_isQuadruplet != newValue)
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "Quadruplet Indicator", originDevice, dec.impactedDeviceId );
							}
						}
						m_isQuadruplet = newValue;
					}
					else if (attrId.equals("m_scrapieGenotype"))
					{				
						String newValue = file.getStringAttribute( data, "m_scrapieGenotype").trim();
						if (dec.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
						{
							if (!m_scrapieGenotype.equals(newValue))
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "Scarpie Genotype", originDevice, dec.impactedDeviceId );
							}
						}
						m_scrapieGenotype = newValue;
					}
					else if (attrId.equals("m_registrationNumber"))
					{				
						String newValue = file.getStringAttribute( data, "m_registrationNumber").trim();
						// This comparison and the setter below both go through m_pureBreadData
						// directly.
						if (dec.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
						{
							if (!m_pureBreadData.getRegistrationNumber().equals(newValue))
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "Registration Number", originDevice, dec.impactedDeviceId );
							}
						}
						m_pureBreadData.setRegistrationNumber(newValue);
					}
					else if (attrId.equals("m_imageIndex"))
					{
						int newValue = file.getIntAttribute( data, "m_imageIndex");
						if (dec.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
						{
							if (m_imageIndex != newValue)
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "Image Index", originDevice, dec.impactedDeviceId );
							}
						}
						m_imageIndex = newValue;
					}
					else if (attrId.equals("m_imageFiles"))
					{
						// The image list is replaced as a whole, so any conflict is reported
						// without comparing the old and new lists.
						if (dec.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
						{
							RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "Image Files", originDevice, dec.impactedDeviceId );
						}
						
						String imageFileData = file.getStringAttribute( data, "m_imageFiles");
						RMXMLBuffer parser = new RMXMLBuffer(imageFileData);
						// The list count comes first in the nested data and sizes the new array;
						// each ImageFile entry is then read in order.
						int imageCount = parser.readThroughListCount();
						m_imageFiles = new String[imageCount];
						for(int idx=0; idx < imageCount; idx++)
						{
							String image = parser.readThrough("ImageFile");
							m_imageFiles[idx] = parser.getStringAttribute( image, "ImageFile");
						}
					}
					else if (attrId.equals("m_pureBreadData"))
					{
						String purebredData = file.getAttribute( data, "m_pureBreadData");
						RMXMLBuffer parser = new RMXMLBuffer(purebredData);
						String attribData = parser.readAttributes();
						String classType = parser.getStringAttribute(attribData, "m_moduleType");
						
						// - Find the correct breed data class that can read in the file.
						if (classType.equals("DefaultPurebredData"))
						{
							DefaultPurebredData pbData = new DefaultPurebredData();
							pbData.readXML(purebredData);
							m_pureBreadData = pbData;
						}
						
						if (dec.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
						{
							RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "Purebred Data", originDevice, dec.impactedDeviceId );
						}
					}
					// After a conflict the local change record is reassigned to the originating
					// device, so the winning value is attributed to that device in the history.
					if (dec.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
					{
						dec.localChangeRecord.setDeviceId(originDevice);
					}
				}
				else
				{
					// List change types used below: 0 inserts, 1 updates and 2 deletes an element.
					int changeType = file.getIntAttribute(attributeData, "m_listChangeType");
					String elementId = file.getIDAttribute( attributeData, "m_uniqueId" );
					String objectDesc = file.getStringAttribute( attributeData, "m_objectDesc" );
					// The reader is placed at the Value element so the readThrough or readXML call
					// in each branch starts from the element's data.
					file.readToNext( "Value");
		
					if (attrId.equals("m_notes"))
					{
						JournalEntry obj = getNoteById(elementId);
						// The merge decision is taken before the list is modified, so it compares
						// against local history as it stood before this record.
						ChangeHistoryMergeDecision dec = m_changeHistory.getListElementMergeDecision(stamp, m_uniqueId, attrId, elementId, changeType);
						// Decision codes 0 and 1 apply the incoming change; 1 additionally means a
						// local change is being overwritten and is reported. Any other code
						// discards the incoming change.
						if (dec.decisionCode == ChangeHistory.MERGE_ACTION_ACCEPT || dec.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
						{
							if (changeType == 2)
							{								
								if (obj != null)
								{
									JournalEntry newArray[] = new JournalEntry[m_notes.length - 1];
									boolean gotOne = false;
									// Removal copies into an array one shorter, shifting every
									// entry after the match down by one. The loop stops one short
									// of the end, so a match in the final slot is never seen here
									// and is caught by the checks below. Example: notes A,B,C with
									// B removed gives newArray A,C, since idx 1 takes m_notes[2].
									for(int idx=0; idx < m_notes.length - 1; idx++)
									{
										if (m_notes[idx].getUniqueId().equals(elementId))
										{
											gotOne = true;
											newArray[idx] = m_notes[idx+1];
										}
										else
										{
											if (gotOne)
											{
												newArray[idx] = m_notes[idx+1];
											}
											else
											{
												newArray[idx] = m_notes[idx];
											}
										}
									}
									// A one-element list never enters the loop above, so its only
									// entry is matched here. The new zero-length array then
									// becomes the list.
									if (m_notes.length == 1 && m_notes[0].getUniqueId().equals(elementId))
									{
										gotOne = true;
									}
									// The final slot is outside the loop's range; a match there
									// leaves newArray holding the first length-1 entries
									// unchanged, which is exactly the list without it.
									if (m_notes.length > 1 && m_notes[m_notes.length - 1].getUniqueId().equals(elementId))
									{
										gotOne = true;
									}
									// The array is replaced only when the id was actually present,
									// so a delete for an element this device no longer has leaves
									// the list untouched and records no change.
									if (gotOne)
									{
										m_notes = newArray;
										if (dec.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
										{
											RanchManagerDataModel.sendEntityDeleteOverwriteMessage(  "A Note from " + objectDesc + " within " + getUniqueDisplayName() + " in the" + originObjectDescription + " Module", originDevice, dec.impactedDeviceId );
											dec.localChangeRecord.setDeviceId(originDevice);
										}
										
										if( RanchManagerDataModel.getInstance().getIsMaster() )
										{
											ListElementChangeRecord record = new ListElementChangeRecord(m_uniqueId, "m_notes", elementId, ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, objectDesc);
											record.setDeviceId( originDevice );
											m_changeHistory.pushChange( record );
										}
									}
								}
							}
							else if (obj == null)
							{
								obj = new JournalEntry();
								String data = file.readThrough("Value");
								// An insert whose Value block holds no EventEntry element is
								// dropped; the block has been read either way, so the file
								// position stays aligned.
								if (data.indexOf( "EventEntry" ) != -1 )
								{
									obj.readXML( data );
								
									JournalEntry newArray[] = new JournalEntry[m_notes.length + 1];
									for(int idx=0; idx < m_notes.length; idx++)
									{
										newArray[idx] = m_notes[idx];
									}
									newArray[m_notes.length] = obj;
									m_notes = newArray;
								
									if (dec.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
									{
										RanchManagerDataModel.sendEntityInsertConflictMessage(  "A Note from " + objectDesc + " within " + getUniqueDisplayName() + " in the" + originObjectDescription + " Module", originDevice, dec.impactedDeviceId );
										dec.localChangeRecord.setDeviceId(originDevice);
									}
									
									if( RanchManagerDataModel.getInstance().getIsMaster() )
									{
										ListElementChangeRecord record = new ListElementChangeRecord(m_uniqueId, "m_notes", elementId, ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT, objectDesc);
										record.setDeviceId( originDevice );
										m_changeHistory.pushChange( record );
									}
								}
							}
							else
							{
								// Updates read straight from the file into the existing note, so
								// its identity and position in the array are kept.
								obj.readXML(file);
								if (dec.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
								{
									RanchManagerDataModel.sendEntityUpdateConflictMessage(  "A Note from " + objectDesc + " within " + getUniqueDisplayName() + " in the" + originObjectDescription + " Module", originDevice, dec.impactedDeviceId );
									dec.localChangeRecord.setDeviceId(originDevice);
								}
										
								if( RanchManagerDataModel.getInstance().getIsMaster() )
								{
									ListElementChangeRecord record = new ListElementChangeRecord(m_uniqueId, "m_notes", elementId, ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE, objectDesc);
									record.setDeviceId( originDevice );
									m_changeHistory.pushChange( record );
								}
							}
						}
					}
					else if (attrId.equals("m_gestationData"))
					{
						GestationData obj = getGestationRecordById(elementId);
						ChangeHistoryMergeDecision dec = m_changeHistory.getListElementMergeDecision(stamp, m_uniqueId, attrId, elementId, changeType);
						if (dec.decisionCode == ChangeHistory.MERGE_ACTION_ACCEPT || dec.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
						{
							if (changeType == 2)
							{								
								// Gestation deletes are not guarded by a lookup like the note
								// branch. An empty list yields an empty array and nothing is removed.
								GestationData newArray[] = new GestationData[Math.max(m_gestationData.length - 1, 0)];
								boolean gotOne = false;
								for(int idx=0; idx < m_gestationData.length - 1; idx++)
								{
									if (m_gestationData[idx].getUniqueId().equals(elementId))
									{
										gotOne = true;
										newArray[idx] = m_gestationData[idx+1];
									}
									else
									{
										if (gotOne)
										{
											newArray[idx] = m_gestationData[idx+1];
										}
										else
										{
											newArray[idx] = m_gestationData[idx];
										}
									}
								}
								if (m_gestationData.length == 1 && m_gestationData[0].getUniqueId().equals(elementId))
								{
									gotOne = true;
								}
								if (m_gestationData.length > 1 && m_gestationData[m_gestationData.length - 1].getUniqueId().equals(elementId))
								{
									gotOne = true;
								}
								if (gotOne)
								{
									m_gestationData = newArray;
									if (dec.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
									{
										RanchManagerDataModel.sendEntityDeleteOverwriteMessage(  "A Gestation Record from " + objectDesc + " within " + getUniqueDisplayName() + " in the" + originObjectDescription + " Module", originDevice, dec.impactedDeviceId );		
										dec.localChangeRecord.setDeviceId(originDevice);
									}
									
									if( RanchManagerDataModel.getInstance().getIsMaster() )
									{
										ListElementChangeRecord record = new ListElementChangeRecord(m_uniqueId, "m_gestationData", elementId, ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, objectDesc);
										record.setDeviceId( originDevice );
										m_changeHistory.pushChange( record );
									}
								}
							}
							else if (obj == null)
							{
								obj = new GestationData();
								String data = file.readThrough("Value");
								// Same guard as for notes: the record is added only when the Value
								// block holds a GestationData element.
								if (data.indexOf( "GestationData" ) != -1 )
								{
									obj.readXML( data );
								
									GestationData newArray[] = new GestationData[m_gestationData.length + 1];
									for(int idx=0; idx < m_gestationData.length; idx++)
									{
										newArray[idx] = m_gestationData[idx];
									}
									newArray[m_gestationData.length] = obj;
									m_gestationData = newArray;
									if (dec.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
									{
										RanchManagerDataModel.sendEntityInsertConflictMessage(  "A Gestation Record from " + objectDesc + " within " + getUniqueDisplayName() + " in the" + originObjectDescription + " Module", originDevice, dec.impactedDeviceId );
										dec.localChangeRecord.setDeviceId(originDevice);
									}
									
									if( RanchManagerDataModel.getInstance().getIsMaster() )
									{
										ListElementChangeRecord record = new ListElementChangeRecord(m_uniqueId, "m_gestationData", elementId, ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT, objectDesc);
										record.setDeviceId( originDevice );
										m_changeHistory.pushChange( record );
									}
								}
							}
							else
							{
								obj.readXML(file);
								if (dec.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
								{
									RanchManagerDataModel.sendEntityUpdateConflictMessage(  "A Gestation Record from " + objectDesc + " within " + getUniqueDisplayName() + " in the" + originObjectDescription + " Module", originDevice, dec.impactedDeviceId );		
									dec.localChangeRecord.setDeviceId(originDevice);
								}
								
								if( RanchManagerDataModel.getInstance().getIsMaster() )
								{
									ListElementChangeRecord record = new ListElementChangeRecord(m_uniqueId, "m_gestationData", elementId, ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE, objectDesc);
									record.setDeviceId( originDevice );
									m_changeHistory.pushChange( record );
								}
							}
						}
					}
					else if (attrId.equals("m_animalEventData"))
					{
						AnimalEvent obj = getAnimalEventById(elementId);
						ChangeHistoryMergeDecision dec = m_changeHistory.getListElementMergeDecision(stamp, m_uniqueId, attrId, elementId, changeType);
						if (dec.decisionCode == ChangeHistory.MERGE_ACTION_ACCEPT || dec.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
						{
							if (changeType == 2)
							{								
								// As with gestation records, an empty event list yields an empty
								// array and nothing is removed.
								AnimalEvent newArray[] = new AnimalEvent[Math.max(m_animalEventData.length - 1, 0)];
								boolean gotOne = false;
								for(int idx=0; idx < m_animalEventData.length - 1; idx++)
								{
									if (m_animalEventData[idx].getUniqueId().equals(elementId))
									{
										gotOne = true; 
										newArray[idx] = m_animalEventData[idx+1];
									}
									else
									{
										if (gotOne)
										{
											newArray[idx] = m_animalEventData[idx+1];
										}
										else
										{
											newArray[idx] = m_animalEventData[idx];
										}
									}
								}
								if (m_animalEventData.length == 1 && m_animalEventData[0].getUniqueId().equals(elementId))
								{
									gotOne = true;
								}
								if (m_animalEventData.length > 1 && m_animalEventData[m_animalEventData.length - 1].getUniqueId().equals(elementId))
								{
									gotOne = true;
								}
								if (gotOne)
								{
									m_animalEventData = newArray;
									if (dec.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
									{
										RanchManagerDataModel.sendEntityDeleteOverwriteMessage(  objectDesc + " within " + getUniqueDisplayName() + " in the" + originObjectDescription + " Module", originDevice, dec.impactedDeviceId );		
										dec.localChangeRecord.setDeviceId(originDevice);
									}
									
									if( RanchManagerDataModel.getInstance().getIsMaster() )
									{
										ListElementChangeRecord record = new ListElementChangeRecord(m_uniqueId, "m_animalEventData", elementId, ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, objectDesc);
										record.setDeviceId( originDevice );
										m_changeHistory.pushChange( record );
									}
								}
							}
							else if (obj == null && changeType == 0)
							{
								String eventData = file.readThrough("Value");
								// The Value block has already been consumed here, so a block
								// without an AnimalEvent element is only logged and the record is
								// skipped.
								if (eventData.indexOf( "AnimalEvent" ) == -1)
								{
									LogService.warning(this, "Could not find AnimalEvent to insert while doing an processChangesFromCloud. Object Description: " + objectDesc);
									// Skipping here also skips the closing readThrough of
									// EntityChangeRecord at the end of the loop body, so the next
									// iteration's readToNext has to find the following record on
									// its own.
									continue;
								}
								RMXMLBuffer parser = new RMXMLBuffer(eventData);
								String attribs = parser.readAttributes();
								String classObj = parser.getStringAttribute( attribs, "m_eventClassType" );
								
								obj = null;
								if (classObj.equals("AIAnimalEvent"))
								{
									obj = new AIAnimalEvent();
									obj.readXML( eventData );
								}
								else if (classObj.equals("AnimalCalvedEvent"))
								{
									// The class name "AnimalCalvedEvent" in the file is read into
									// an AnimalCalvedEvent object.
									obj = new AnimalCalvedEvent();
									obj.readXML( eventData );
								}
								else if (classObj.equals("AnimalDeathEvent"))
								{
									obj = new AnimalDeathEvent();
									obj.readXML( eventData );
								}
								else if (classObj.equals("AnimalDraftedEvent"))
								{
									obj = new AnimalDraftedEvent();
									obj.readXML( eventData );
								}
								else if (classObj.equals("CustomAnimalEvent"))
								{
									obj = new CustomAnimalEvent();
									obj.readXML( eventData );
								}
								else if (classObj.equals("EmbryoTransplantEvent"))
								{
									obj = new EmbryoTransplantEvent();
									obj.readXML( eventData );
								}
								else if (classObj.equals("InitialAnimalEvent"))
								{
									obj = new InitialAnimalEvent();
									obj.readXML( eventData );
								}
								else if (classObj.equals("TrainAnimalEvent"))
								{
									obj = new TrainAnimalEvent();
									obj.readXML( eventData );
								}
								else if (classObj.equals("PregCheckAnimalEvent"))
								{
									obj = new PregCheckAnimalEvent();
									obj.readXML( eventData );
								}
								else if (classObj.equals("PurchaseAnimalEvent"))
								{
									obj = new PurchaseAnimalEvent();
									obj.readXML( eventData );
								}
								else if (classObj.equals("ScoreAnimalEvent"))
								{
									obj = new ScoreAnimalEvent();
									obj.readXML( eventData );
								}
								else if (classObj.equals("SellAnimalEvent"))
								{
									obj = new SellAnimalEvent();
									obj.readXML( eventData );
								}
								else if (classObj.equals("ShowAnimalEvent"))
								{
									obj = new ShowAnimalEvent();
									obj.readXML( eventData );
								}
								else if (classObj.equals("TreatAnimalEvent"))
								{
									obj = new TreatAnimalEvent();
									obj.readXML( eventData );
								}
								else if (classObj.equals("ParasiteTestsEvent"))
								{
									obj = new ParasiteTestsEvent();
									obj.readXML( eventData );
								}
								else if (classObj.equals("ReminderEvent"))
								{
									obj = new ReminderEvent();
									obj.readXML( eventData );
								}
								else if (classObj.equals("WeighAnimalEvent"))
								{
									obj = new WeighAnimalEvent();
									obj.readXML( eventData );
								}
								
								// An unrecognised m_eventClassType leaves obj null, so the event
								// is dropped without a warning and no change is recorded.
								if (obj != null)
								{
									AnimalEvent newArray[] = new AnimalEvent[m_animalEventData.length + 1];
									for(int idx=0; idx < m_animalEventData.length; idx++)
									{
										newArray[idx] = m_animalEventData[idx];
									}
									newArray[m_animalEventData.length] = obj;
									m_animalEventData = newArray;
									if (dec.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
									{
										RanchManagerDataModel.sendEntityInsertConflictMessage( objectDesc + " within " + getUniqueDisplayName() + " in the" + originObjectDescription + " Module", originDevice, dec.impactedDeviceId );
										dec.localChangeRecord.setDeviceId(originDevice);
									}
									
									if( RanchManagerDataModel.getInstance().getIsMaster() )
									{
										ListElementChangeRecord record = new ListElementChangeRecord(m_uniqueId, "m_animalEventData", elementId, ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT, objectDesc);
										record.setDeviceId( originDevice );
										m_changeHistory.pushChange( record );
									}
								}
							}
							else if (obj != null)
							{
								// Existing events are updated in place from the file, keeping
								// their concrete event class.
								obj.readXML(file);
								if (dec.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
								{
									RanchManagerDataModel.sendEntityUpdateConflictMessage( objectDesc + " within " + getUniqueDisplayName() + " in the" + originObjectDescription + " Module", originDevice, dec.impactedDeviceId );
									dec.localChangeRecord.setDeviceId(originDevice);
								}
										
								if( RanchManagerDataModel.getInstance().getIsMaster() )
								{
									ListElementChangeRecord record = new ListElementChangeRecord(m_uniqueId, "m_animalEventData", elementId, ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE, objectDesc);
									record.setDeviceId( originDevice );
									m_changeHistory.pushChange( record );
								}
							}
						}
					}
					else if (attrId.equals("m_animalIDRecordData"))
					{
						AnimalIDRecord obj = getAnimalIDRecordById(elementId);
						ChangeHistoryMergeDecision dec = m_changeHistory.getListElementMergeDecision(stamp, m_uniqueId, attrId, elementId, changeType);
						if (dec.decisionCode == ChangeHistory.MERGE_ACTION_ACCEPT || dec.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
						{
							if (changeType == 2)
							{								
								// As with gestation records, an empty ID record list yields an
								// empty array and nothing is removed.
								AnimalIDRecord newArray[] = new AnimalIDRecord[Math.max(m_animalIDRecordData.length - 1, 0)];
								boolean gotOne = false;
								for(int idx=0; idx < m_animalIDRecordData.length - 1; idx++)
								{
									if (m_animalIDRecordData[idx].getUniqueId().equals(elementId))
									{
										gotOne = true;
										newArray[idx] = m_animalIDRecordData[idx+1];
									}
									else
									{
										if (gotOne)
										{
											newArray[idx] = m_animalIDRecordData[idx+1];
										}
										else
										{
											newArray[idx] = m_animalIDRecordData[idx];
										}
									}
								}
								if (m_animalIDRecordData.length == 1 && m_animalIDRecordData[0].getUniqueId().equals(elementId))
								{
									gotOne = true;
								}
								if (m_animalIDRecordData.length > 1 && m_animalIDRecordData[m_animalIDRecordData.length - 1].getUniqueId().equals(elementId))
								{
									gotOne = true;
								}
								if (gotOne)
								{
									m_animalIDRecordData = newArray;
									if (dec.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
									{
										RanchManagerDataModel.sendEntityDeleteOverwriteMessage( "An Animal ID Record: " + objectDesc + " within " + getUniqueDisplayName() + " in the" + originObjectDescription + " Module", originDevice, dec.impactedDeviceId );
										dec.localChangeRecord.setDeviceId(originDevice);
									}
									
									if( RanchManagerDataModel.getInstance().getIsMaster() )
									{
										ListElementChangeRecord record = new ListElementChangeRecord(m_uniqueId, "m_animalIDRecordData", elementId, ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, objectDesc);
										record.setDeviceId( originDevice );
										m_changeHistory.pushChange( record );
									}
								}
							}
							else if (obj == null)
							{
								obj = new AnimalIDRecord();
								// ID records read their data directly from the file, with no check
								// of the Value block contents before they are added.
								obj.readXML(file);
								
								AnimalIDRecord newArray[] = new AnimalIDRecord[m_animalIDRecordData.length + 1];
								for(int idx=0; idx < m_animalIDRecordData.length; idx++)
								{
									newArray[idx] = m_animalIDRecordData[idx];
								}
								newArray[m_animalIDRecordData.length] = obj;
								m_animalIDRecordData = newArray;
								if (dec.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
								{
									RanchManagerDataModel.sendEntityInsertConflictMessage( "An Animal ID Record: " + objectDesc + " within " + getUniqueDisplayName() + " in the" + originObjectDescription + " Module", originDevice, dec.impactedDeviceId );
									dec.localChangeRecord.setDeviceId(originDevice);
								}
								
								if( RanchManagerDataModel.getInstance().getIsMaster() )
								{
									ListElementChangeRecord record = new ListElementChangeRecord(m_uniqueId, "m_animalIDRecordData", elementId, ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT, objectDesc);
									record.setDeviceId( originDevice );
									m_changeHistory.pushChange( record );
								}
							}
							else
							{
								obj.readXML(file);
								if (dec.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
								{
									RanchManagerDataModel.sendEntityUpdateConflictMessage( "An Animal ID Record: " + objectDesc + " within " + getUniqueDisplayName() + " in the" + originObjectDescription + " Module", originDevice, dec.impactedDeviceId );
									dec.localChangeRecord.setDeviceId(originDevice);
								}

								if( RanchManagerDataModel.getInstance().getIsMaster() )
								{
									ListElementChangeRecord record = new ListElementChangeRecord(m_uniqueId, "m_animalIDRecordData", elementId, ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE, objectDesc);
									record.setDeviceId( originDevice );
									m_changeHistory.pushChange( record );
								}
							}
						}
					}
					else if (attrId.equals("m_feedEvents"))
					{
						FeedApplicationEvent obj = getFeedEventById(elementId);
						ChangeHistoryMergeDecision dec = m_changeHistory.getListElementMergeDecision(stamp, m_uniqueId, attrId, elementId, changeType);
						if (dec.decisionCode == ChangeHistory.MERGE_ACTION_ACCEPT || dec.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
						{
							if (changeType == 2)
							{								
								// As with gestation records, an empty feed event list yields an
								// empty array and nothing is removed.
								FeedApplicationEvent newArray[] = new FeedApplicationEvent[Math.max(m_feedEvents.length - 1, 0)];
								boolean gotOne = false;
								for(int idx=0; idx < m_feedEvents.length - 1; idx++)
								{
									if (m_feedEvents[idx].getUniqueId().equals(elementId))
									{
										gotOne = true;
										newArray[idx] = m_feedEvents[idx+1];
									}
									else
									{
										if (gotOne)
										{
											newArray[idx] = m_feedEvents[idx+1];
										}
										else
										{
											newArray[idx] = m_feedEvents[idx];
										}
									}
								}
								if (m_feedEvents.length == 1 && m_feedEvents[0].getUniqueId().equals(elementId))
								{
									gotOne = true;
								}
								if (m_feedEvents.length > 1 && m_feedEvents[m_feedEvents.length - 1].getUniqueId().equals(elementId))
								{
									gotOne = true;
								}
								if (gotOne)
								{
									m_feedEvents = newArray;
									if (dec.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
									{
										RanchManagerDataModel.sendEntityDeleteOverwriteMessage( "Feed Appliation Event: " + objectDesc + " within " + getUniqueDisplayName() + " in the" + originObjectDescription + " Module", originDevice, dec.impactedDeviceId );
										dec.localChangeRecord.setDeviceId(originDevice);
									}
									
									if( RanchManagerDataModel.getInstance().getIsMaster() )
									{
										ListElementChangeRecord record = new ListElementChangeRecord(m_uniqueId, "m_feedEvents", elementId, ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, objectDesc);
										record.setDeviceId( originDevice );
										m_changeHistory.pushChange( record );
									}
								}
							}
							else if (obj == null)
							{
								obj = new FeedApplicationEvent();
								// Feed events, like ID records, read directly from the file and
								// are appended without a content check.
								obj.readXML(file);
								
								FeedApplicationEvent newArray[] = new FeedApplicationEvent[m_feedEvents.length + 1];
								for(int idx=0; idx < m_feedEvents.length; idx++)
								{
									newArray[idx] = m_feedEvents[idx];
								}
								newArray[m_feedEvents.length] = obj;
								m_feedEvents = newArray;
								if (dec.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
								{
									RanchManagerDataModel.sendEntityInsertConflictMessage( "Feed Appliation Event: " + objectDesc + " within " + getUniqueDisplayName() + " in the" + originObjectDescription + " Module", originDevice, dec.impactedDeviceId );
									dec.localChangeRecord.setDeviceId(originDevice);
								}

								if( RanchManagerDataModel.getInstance().getIsMaster() )
								{
									ListElementChangeRecord record = new ListElementChangeRecord(m_uniqueId, "m_feedEvents", elementId, ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT, objectDesc);
									record.setDeviceId( originDevice );
									m_changeHistory.pushChange( record );
								}
							}
							else
							{
								obj.readXML(file);

								if (dec.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
								{
									RanchManagerDataModel.sendEntityUpdateConflictMessage( "Feed Appliation Event: " + objectDesc + " within " + getUniqueDisplayName() + " in the" + originObjectDescription + " Module", originDevice, dec.impactedDeviceId );
									dec.localChangeRecord.setDeviceId(originDevice);
								}
								
								if( RanchManagerDataModel.getInstance().getIsMaster() )
								{
									ListElementChangeRecord record = new ListElementChangeRecord(m_uniqueId, "m_feedEvents", elementId, ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE, objectDesc);
									record.setDeviceId( originDevice );
									m_changeHistory.pushChange( record );
								}
							}
						}
					}
					else if (attrId.equals("m_worksheetData"))
					{
						WorksheetEvent obj = getWorksheetEventById(elementId);
						ChangeHistoryMergeDecision dec = m_changeHistory.getListElementMergeDecision(stamp, m_uniqueId, attrId, elementId, changeType);
						if (dec.decisionCode == ChangeHistory.MERGE_ACTION_ACCEPT || dec.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
						{
							if (changeType == 2)
							{								
								// Worksheet entries live in a Hashtable keyed by date string, so
								// deletion rebuilds the table without the matching entry instead
								// of shifting an array.
								Hashtable table = new Hashtable();
								boolean gotOne = false;
								Enumeration en = m_worksheetData.keys();
								while( en.hasMoreElements() )
								{
									String key = (String)en.nextElement();
									if ( ((WorksheetEvent)m_worksheetData.get(key)).getUniqueId().equals(elementId) )
									{
										gotOne = true;							
									}
									else
									{
										table.put(key, m_worksheetData.get(key));
									}
								}
								if (gotOne)
								{
									m_worksheetData = table;
									if (dec.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
									{
										RanchManagerDataModel.sendEntityDeleteOverwriteMessage( "Worksheet Event on: " + objectDesc + " within " + getUniqueDisplayName() + " in the" + originObjectDescription + " Module", originDevice, dec.impactedDeviceId );
										dec.localChangeRecord.setDeviceId(originDevice);
									}
									
									if( RanchManagerDataModel.getInstance().getIsMaster() )
									{
										ListElementChangeRecord record = new ListElementChangeRecord(m_uniqueId, "m_worksheetData", elementId, ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, objectDesc);
										record.setDeviceId( originDevice );
										m_changeHistory.pushChange( record );
									}
								}
							}
							else if (obj == null)
							{
								obj = new WorksheetEvent();
								obj.readXML(file);
								
								// New worksheet entries are keyed by their date string, so an
								// incoming entry with the same date as an existing one replaces it
								// in the table.
								m_worksheetData.put( obj.getDate().toString(), obj);
								if (dec.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
								{
									RanchManagerDataModel.sendEntityInsertConflictMessage( "Worksheet Event on: " + objectDesc + " within " + getUniqueDisplayName() + " in the" + originObjectDescription + " Module", originDevice, dec.impactedDeviceId );
									dec.localChangeRecord.setDeviceId(originDevice);
								}
	
								if( RanchManagerDataModel.getInstance().getIsMaster() )
								{
									ListElementChangeRecord record = new ListElementChangeRecord(m_uniqueId, "m_worksheetData", elementId, ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT, objectDesc);
									record.setDeviceId( originDevice );
									m_changeHistory.pushChange( record );
								}
							}
							else
							{
								// An existing worksheet entry is updated in place; its key in the
								// table stays the date string it was stored under.
								obj.readXML(file);
								
								if (dec.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
								{
									RanchManagerDataModel.sendEntityUpdateConflictMessage( "Worksheet Event on: " + objectDesc + " within " + getUniqueDisplayName() + " in the" + originObjectDescription + " Module", originDevice, dec.impactedDeviceId );
									dec.localChangeRecord.setDeviceId(originDevice);
								}
	
								if( RanchManagerDataModel.getInstance().getIsMaster() )
								{
									ListElementChangeRecord record = new ListElementChangeRecord(m_uniqueId, "m_worksheetData", elementId, ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE, objectDesc);
									record.setDeviceId( originDevice );
									m_changeHistory.pushChange( record );
								}
							}
						}
					}
				}

				// Each record is read through its closing tag so the next iteration starts at the
				// following record whatever the branch consumed.
				file.readThrough("EntityChangeRecord");
			}
			
			// Reading through the closing EquineAnimal tag leaves the file positioned after this
			// entity for the caller.
			file.readThrough("EquineAnimal");

		}
		catch(Throwable t)
		{
			RanchManagerErrorDialog.displayError( LogService.error( this, t, t.getMessage() ) );
			return false;
		}
		return true;
	}

    private EquineAnimalTypeManager m_entityTypeManager = null;



	
    /**
     * Writes one EntityChangeRecord per recorded change since synchStamp, each followed by the
     * data that change refers to. Returns true only when the whole block is written.
     */
    public boolean writeChangesXML(RMXMLFile xmlFile, long synchStamp, String buildString)
        throws IOException
    {
		try
		{
			Vector changes = m_changeHistory.getChanges(synchStamp, buildString);
			xmlFile.writeStartToken("EquineAnimal");
			xmlFile.writeAttrStart();
			// The count is taken from the full vector returned by getChanges, before the
			// per-record stamp filter in the loop below.
			xmlFile.writeAttribute("m_changeCount", changes.size());
			xmlFile.writeAttrEnd();
			int idx;
			EntityChangeRecord changeRecord;
        	JournalEntry currentJournalEntry;
        	GestationData currentGestationRecord;
        	AnimalIDRecord tmpAnimalIDRecord;
        	FeedApplicationEvent tmpFeedEvent;
        	WorksheetEvent tmpWorksheetEvent;
			
			int changeTypeId;

			for (idx=0;idx < changes.size(); idx++)
			{
				changeRecord = (EntityChangeRecord)changes.elementAt(idx);
				// Change records below the sync stamp are skipped even though getChanges was given
				// the same stamp, so m_changeCount in the header can be larger than the number of
				// EntityChangeRecord elements written.
				if (changeRecord.getSynchIndexStamp() < synchStamp) continue;	// Skip this one
				xmlFile.writeStartToken("EntityChangeRecord");
				changeRecord.writeAttributesXML(xmlFile);
				xmlFile.writeStartToken("Value");

				changeTypeId = changeRecord.getRecordType();
				// Record type 0 is an attribute change and writes the field's current value, not
				// the value it had when the change was pushed. Any other type is cast to
				// ListElementChangeRecord in the else branch.
				if (changeTypeId == 0)	// Attribute change
				{
					if (changeRecord.getAttributeId().equals("m_markAnimal")) xmlFile.writeAttribute("m_markAnimal", m_markAnimal);
					else
					if (changeRecord.getAttributeId().equals("m_displayName")) xmlFile.writeAttribute("m_displayName", m_displayName);
					else
					if (changeRecord.getAttributeId().equals("m_brisketTag")) xmlFile.writeAttribute("m_brisketTag", m_brisketTag);
					else
					if (changeRecord.getAttributeId().equals("m_tattoo")) xmlFile.writeAttribute("m_tattoo", m_tattoo);
					else
					if (changeRecord.getAttributeId().equals("m_microchip")) xmlFile.writeAttribute("m_microchip", m_microchip);
					else
					if (changeRecord.getAttributeId().equals("m_height")) xmlFile.writeAttribute("m_height", m_height);
					else
					if (changeRecord.getAttributeId().equals("m_brand")) xmlFile.writeAttribute("m_brand", m_brand);
					else
					if (changeRecord.getAttributeId().equals("m_passport")) xmlFile.writeAttribute("m_passport", m_passport);
					else
					if (changeRecord.getAttributeId().equals("m_regNo2")) xmlFile.writeAttribute("m_regNo2", m_regNo2);
					else
					if (changeRecord.getAttributeId().equals("m_regNo3")) xmlFile.writeAttribute("m_regNo3", m_regNo3);
					else
					if (changeRecord.getAttributeId().equals("m_regNo4")) xmlFile.writeAttribute("m_regNo4", m_regNo4);
					else
					if (changeRecord.getAttributeId().equals("m_plasticEarTag")) xmlFile.writeAttribute("m_plasticEarTag", m_plasticEarTag);
					else
					if (changeRecord.getAttributeId().equals("m_metalEarTag")) xmlFile.writeAttribute("m_metalEarTag", m_metalEarTag);
					else
					if (changeRecord.getAttributeId().equals("m_name")) xmlFile.writeAttribute("m_name", m_name);
					else
					if (changeRecord.getAttributeId().equals("m_breed")) xmlFile.writeAttribute("m_breed", m_breed);
					else
					if (changeRecord.getAttributeId().equals("m_birthDate")) xmlFile.writeAttribute("m_birthDate", m_birthDate);
					else
					if (changeRecord.getAttributeId().equals("m_birthWeight")) xmlFile.writeAttribute("m_birthWeight", m_birthWeight);
					else
					if (changeRecord.getAttributeId().equals("m_status")) xmlFile.writeAttribute("m_status", m_status);
					else
					if (changeRecord.getAttributeId().equals("m_gender")) xmlFile.writeAttribute("m_gender", m_gender);
					else
					if (changeRecord.getAttributeId().equals("m_birthEase")) xmlFile.writeAttribute("m_birthEase", m_birthEase);
					else
					if (changeRecord.getAttributeId().equals("m_horns")) xmlFile.writeAttribute("m_horns", m_horns);
					else
					if (changeRecord.getAttributeId().equals("m_damId")) xmlFile.writeAttribute("m_damId", m_damId);
					else
					if (changeRecord.getAttributeId().equals("m_sireId")) xmlFile.writeAttribute("m_sireId", m_sireId);
					else
					if (changeRecord.getAttributeId().equals("m_pureBread")) xmlFile.writeAttribute("m_pureBread", m_pureBread);
					else
					if (changeRecord.getAttributeId().equals("m_description")) xmlFile.writeAttribute("m_description", m_description);
					else
					if (changeRecord.getAttributeId().equals("m_raised")) xmlFile.writeAttribute("m_raised", m_raised);
					else
					if (changeRecord.getAttributeId().equals("m_weaningDate")) xmlFile.writeAttribute("m_weaningDate", m_weaningDate);
					else
					if (changeRecord.getAttributeId().equals("m_yearlingDate")) xmlFile.writeAttribute("m_yearlingDate", m_yearlingDate);
					else
					if (changeRecord.getAttributeId().equals("m_weaningWeight")) xmlFile.writeAttribute("m_weaningWeight", m_weaningWeight);
					else
					if (changeRecord.getAttributeId().equals("m_yearlingWeight")) xmlFile.writeAttribute("m_yearlingWeight", m_yearlingWeight);
					else
					if (changeRecord.getAttributeId().equals("m_markForSale")) xmlFile.writeAttribute("m_markForSale", m_markForSale);
					else
					if (changeRecord.getAttributeId().equals("m_color")) xmlFile.writeAttribute("m_color", m_color);
					else
					if (changeRecord.getAttributeId().equals("m_isTwin")) xmlFile.writeAttribute("m_isTwin", m_isTwin);
					else
					if (changeRecord.getAttributeId().equals("m_isStocker")) xmlFile.writeAttribute("m_isStocker", m_isStocker);
					else
					if (changeRecord.getAttributeId().equals("m_surrogateDamId")) xmlFile.writeAttribute("m_surrogateDamId", m_surrogateDamId);
					else
					if (changeRecord.getAttributeId().equals("m_breederId")) xmlFile.writeAttribute("m_breederId", m_breederId);
                    else
                    if (changeRecord.getAttributeId().equals("m_group")) xmlFile.writeAttribute("m_group", m_group);
					
					
					else
					if (changeRecord.getAttributeId().equals("m_markings")) xmlFile.writeAttribute("m_markings", m_markings);
					else
					if (changeRecord.getAttributeId().equals("m_isTriplet")) xmlFile.writeAttribute("m_isTriplet", m_isTriplet);
					else
					if (changeRecord.getAttributeId().equals("m_isQuadruplet")) xmlFile.writeAttribute("m_isQuadruplet", m_isQuadruplet);
					else
					if (changeRecord.getAttributeId().equals("m_scrapieGenotype")) xmlFile.writeAttribute("m_scrapieGenotype", m_scrapieGenotype);
					else
					if (changeRecord.getAttributeId().equals("m_registrationNumber")) xmlFile.writeAttribute("m_registrationNumber", m_pureBreadData.getRegistrationNumber());
					else	// Purebred data
					if (changeRecord.getAttributeId().equals("m_pureBreadData")) xmlFile.writeAttribute("m_pureBreadData", m_pureBreadData);
					else	// Images and image-index
					if (changeRecord.getAttributeId().equals("m_imageIndex")) xmlFile.writeAttribute("m_imageIndex", m_imageIndex);
					else
					if (changeRecord.getAttributeId().equals("m_imageFiles"))
					{
						// Image files are written as an inline block with a count followed by one
						// ImageFile element per entry. Each entry is reduced to an image name by
						// RanchCalculator before it is written.
						StringBuffer buf = new StringBuffer();
						buf.append("<m_count>" + m_imageFiles.length + "</m_count>\n");
						for (int imageIdx=0;imageIdx < m_imageFiles.length; imageIdx++)
						{
							buf.append("<ImageFile>" + RanchCalculator.getImageNameFromPathAndUpdateImageFolders(m_imageFiles[imageIdx]) + "</ImageFile>\n");
						}
						xmlFile.writeAttribute("m_imageFiles", buf.toString());
					}
				}
				else	// Vector(list) element change, write the element to the xml we are building
				{
					// Removed elements (list change type 2) have nothing to write
					if (changeRecord.getAttributeId().equals("m_notes"))
					{
						if (((ListElementChangeRecord)changeRecord).getListChangeType() != ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE)
						{
							currentJournalEntry = getNoteById(((ListElementChangeRecord)changeRecord).getUniqueId());
							if (currentJournalEntry != null) currentJournalEntry.writeXML(xmlFile);
						}
					}
					else
					if (changeRecord.getAttributeId().equals("m_gestationData"))
					{
						if (((ListElementChangeRecord)changeRecord).getListChangeType() != ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE)
						{
							currentGestationRecord = getGestationRecordById(((ListElementChangeRecord)changeRecord).getUniqueId());
							if (currentGestationRecord != null) currentGestationRecord.writeXML(xmlFile);
						}
					}
					else
					if (changeRecord.getAttributeId().equals("m_animalEventData"))
					{
						if (((ListElementChangeRecord)changeRecord).getListChangeType() != ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE)
						{
							AnimalEvent tmpEvent = getAnimalEventById(((ListElementChangeRecord)changeRecord).getUniqueId());
							if (tmpEvent != null) tmpEvent.writeXML(xmlFile);
						}
					}
					else
					if (changeRecord.getAttributeId().equals("m_animalIDRecordData"))
					{
						if (((ListElementChangeRecord)changeRecord).getListChangeType() != ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE)
						{
							tmpAnimalIDRecord = getAnimalIDRecordById(((ListElementChangeRecord)changeRecord).getUniqueId());
							if (tmpAnimalIDRecord != null) tmpAnimalIDRecord.writeXML(xmlFile);
						}
					}
					else
					if (changeRecord.getAttributeId().equals("m_feedEvents"))
					{
						if (((ListElementChangeRecord)changeRecord).getListChangeType() != ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE)
						{
							tmpFeedEvent = getFeedEventById(((ListElementChangeRecord)changeRecord).getUniqueId());
							if (tmpFeedEvent != null) tmpFeedEvent.writeXML(xmlFile);
						}
					}
					else // Hashtable
					if (changeRecord.getAttributeId().equals("m_worksheetData"))
					{
						if (((ListElementChangeRecord)changeRecord).getListChangeType() != ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE)
						{
							tmpWorksheetEvent = getWorksheetEventById(((ListElementChangeRecord)changeRecord).getUniqueId());
							if (tmpWorksheetEvent != null) tmpWorksheetEvent.writeXML(xmlFile);
						}
					}
				}
				xmlFile.writeEndToken("Value");
				xmlFile.writeEndToken("EntityChangeRecord");
			}
			xmlFile.writeEndToken("EquineAnimal");
			return true;
		}
		catch(Throwable t)
		{
            RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
		}
		return false;
    }

    /**
     * Linear search by unique id that returns the first match, or null if none matches. Every
     * element must be non-null. The same rule holds for the other getXById lookups below.
     */
    public JournalEntry getNoteById(String id)
    {
        for (int idx=0;idx < m_notes.length; idx++)
        {
            if (m_notes[idx].getUniqueId().equals(id)) return m_notes[idx];
        }
        return null;
    }
    
    public AnimalEvent getAnimalEventById(String id)
    {
        for (int idx=0;idx < m_animalEventData.length; idx++)
        {
            if (m_animalEventData[idx].getUniqueId().equals(id)) return m_animalEventData[idx];
        }
        return null;
    }
    
    public GestationData getGestationRecordById(String id)
    {
        for (int idx=0;idx < m_gestationData.length; idx++)
        {
            if (m_gestationData[idx].getUniqueId().equals(id)) return m_gestationData[idx];
        }
        return null;
    }

    public FeedApplicationEvent getFeedEventById(String id)
    {
        for (int idx=0;idx < m_feedEvents.length; idx++)
        {
            if (m_feedEvents[idx].getUniqueId().equals(id)) return m_feedEvents[idx];
        }
        return null;
    }
    
    public AnimalIDRecord getAnimalIDRecordById(String id)
    {
        for (int idx=0;idx < m_animalIDRecordData.length; idx++)
        {
            if (m_animalIDRecordData[idx].getUniqueId().equals(id)) return m_animalIDRecordData[idx];
        }
        return null;
    }

    /**
     * Worksheet events are stored in a hashtable keyed by something other than the unique id, so
     * every value is scanned. The first match in enumeration order is returned.
     */
    public WorksheetEvent getWorksheetEventById(String id)
    {
    	Enumeration keys = m_worksheetData.keys();
    	while (keys.hasMoreElements())
    	{
    		String key = (String)keys.nextElement();
    		if (((WorksheetEvent)m_worksheetData.get(key)).getUniqueId().equals(id)) return (WorksheetEvent)m_worksheetData.get(key);
    	}
        return null;
    }

    /**
     * Clearing the history still marks the entity dirty, so the cleared state is saved.
     */
    public void clearChangeHistory()
    {
        m_changeHistory.clearChanges();
        m_isDirty = true;
    }
    
    public int getChangeCount(long synchIndex, String systemId)
    {
        return m_changeHistory.getChangeCount(synchIndex, systemId);
    }

    /**
     * Attempt to remove a reference to the object we are deleting from a different object type.
     * Returns true if any reference in this entity or its child records was changed.
     */
    public boolean removeReferences(String referenceTypeId, String referenceId, String replacementId) throws EntityValidationException
    {
        // An animal that is itself the one being deleted keeps its own references untouched and
        // reports no change.
        if ((referenceTypeId.equals("EquineAnimalCategory")) && (m_uniqueId.equals(referenceId))) return false;
		boolean retVal = false;
        if (referenceTypeId.equals("EquineBreedCategory"))
        {
            if (m_breed.equals(referenceId))
            {
                m_breed = replacementId;
                retVal = true;
            }
        }
		else if (referenceTypeId.equals("OwnerCategory"))
		{
            if (m_breederId.equals(referenceId))
            {
                m_breederId = replacementId;
                retVal = true;
            }
		}
        else if (referenceTypeId.equals("EquineAnimalCategory"))
        {
            // A deleted dam, sire or surrogate dam is always reset to "-1" and replacementId is
            // ignored, unlike breed and breeder, which take the replacement.
            if (m_damId.equals(referenceId))
            {
                m_damId = "-1";
                retVal = true;
            }
            if (m_sireId.equals(referenceId))
            {
                m_sireId = "-1";
                retVal = true;
            }
            if (m_surrogateDamId.equals(referenceId))
            {
                m_surrogateDamId = "-1";
                retVal = true;
            }
        }

		// Owner references are also passed to animal events, ID records and feed events. Animal
		// references go to animal events and gestation records. Breed references go to no child
		// records.
		if (referenceTypeId.equals("OwnerCategory") || referenceTypeId.equals("EquineAnimalCategory") )
		{
			for (int idx=0;idx < m_animalEventData.length; idx++)
			{
				// The loop does not stop early, so every child record is updated even after one
				// reports a change.
				if (m_animalEventData[idx].removeReferences(referenceTypeId, referenceId, replacementId) == true) retVal = true;
			}
			if (referenceTypeId.equals("OwnerCategory"))
			{
				for (int idx=0;idx < m_animalIDRecordData.length; idx++)
				{
					if (m_animalIDRecordData[idx].removeReferences(referenceTypeId, referenceId, replacementId) == true) retVal = true;
				}
				for (int idx=0;idx < m_feedEvents.length; idx++)
				{
					if (m_feedEvents[idx].removeReferences(referenceTypeId, referenceId, replacementId) == true) retVal = true;
				}
			}
			else
			{
				for (int idx=0;idx < m_gestationData.length; idx++)
				{
					if (m_gestationData[idx].removeReferences(referenceTypeId, referenceId, replacementId) == true) retVal = true;
				}
			}
		}
		return retVal;
    }

	/**
	 * Pushes a display-name change without changing the field itself, so the next sync resends the
	 * current display name.
	 */
	public void pushDisplayNameChangeRecord()
    {
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_displayName"));
        m_isDirty = true;
    }

    public EntityTypeManager getEntityTypeManager()
    {
        return m_entityTypeManager;
    }

    public void setEntityTypeManager(EntityTypeManager entityTypeManager)
    {
        // The manager passed in must be a EquineAnimalTypeManager, or the cast throws
        // ClassCastException.
        this.m_entityTypeManager = (EquineAnimalTypeManager)entityTypeManager;
    }

	public void validateEntityInternal() throws EntityValidationException{}
    
    
	public boolean isDirty()
	{
        // The dirty flag is sticky: once the birth date or purebred data reports dirty, the flag
        // stays true until it is reset somewhere else. m_pureBreadData must be non-null here.
        m_isDirty = m_isDirty || m_birthDate.isDirty();
        // Doesn't look at lists
        m_isDirty = m_isDirty || m_pureBreadData.isDirty();
		return m_isDirty;
	}
	
    public long getTimeStamp()
    {
        return m_timeStamp;
    }

	public String getImageFile()
	{
		// Returns "" when the index is outside the list, including when there are no images.
		if ( (m_imageIndex >= 0)  && (m_imageIndex < m_imageFiles.length) )  return m_imageFiles[m_imageIndex];
		return "";
	}
	public String[] getImageFiles()
	{
		return m_imageFiles;
	}
	public void setImageFiles(String imageFiles[])
	{
		// First determine if we are really changing something
		boolean change = false;
		// The arrays are compared element by element, so the same names in a different order count
		// as a change. The array passed in is stored, not copied.
		if (imageFiles.length != m_imageFiles.length) change = true;
		else
		{   // check all of the indexes
			for (int idx=0;idx < imageFiles.length; idx++)
			{
				if (imageFiles[idx].equals(m_imageFiles[idx]) == false)
				{
					change = true;
					break;
				}
			}
		}
		if (change == false) return;
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_imageFiles"));
		m_imageFiles = imageFiles;
        m_isDirty = true;
	}
	
	public int getImageIndex()
	{
		// Reading the index repairs it: an index past the end, or a negative one, is reset to 0
		// and the entity is marked dirty. With no images the index becomes 0.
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
	public void setImageIndex(int imageIndex)
	{
		// The change is recorded before a negative value is clamped to 0. For example, setting -3
		// records a change and stores 0.
		if (m_imageIndex == imageIndex) return;
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_imageIndex"));
		m_imageIndex = imageIndex;
		if (m_imageIndex < 0) m_imageIndex = 0;
        m_isDirty = true;
	}
	
	/**
	 * Always get the purebred data, even if we are not flagged as purebred
	 */
    public PurebredData getPurebredData()
    {
    	// The purebred data is created the first time it is needed, whether or not m_pureBread is
    	// set.
    	if (m_pureBreadData == null) m_pureBreadData = createPurebredData();
        return m_pureBreadData;
    }
    
    public void setPurebredData(PurebredData purebredData)
    {
        // Replacing the purebred data pushes no change record and does not mark the entity dirty.
        m_pureBreadData = purebredData;
    }

	public void pushPurebredDataChange(boolean isRegNumberChange)
	{
        // A registration number change pushes two records, the number itself and the whole
        // purebred data, so both are sent on the next sync.
        if (isRegNumberChange) m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_registrationNumber"));
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_pureBreadData"));
	}
	
	public String getDescription()
	{
		return m_description;
	}
	public void setDescription(String description)
	{
		if (m_description.equals(description)) return;
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_description"));
        m_isDirty = true;
		m_description = description;
	}
	
	/**
	 * Was this animal born here or purchased
	 */
	public boolean isRaised()
	{
		return m_raised;
	}
	public void setRaised(boolean isRaised)
	{
		if (m_raised == isRaised) return;
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_raised"));
        m_isDirty = true;
		m_raised = isRaised;
	}
    public String getGroup()
    {
        return m_group;
    }
    public void setGroup(String group)
    {
        if (m_group.equals(group)) return;
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_group"));
        m_group = group;
        m_isDirty = true;
    }

	public Owner getLastManagedOwnerForDate(Date date)
	{
		int idx;
		Owner owner = null;
		// Walks the animal events from last to first, so an event later in the array takes
		// priority. The result depends on the array's order, not on the event dates.
		for (idx = (m_animalEventData.length - 1); idx >= 0; idx--)
		{	// If we are now within the date and purchased then we are there
			// A purchase counts on its own date (isOnOrBefore), but a sale counts only when it is
			// strictly before the date.
			if ((m_animalEventData[idx].getEventDate().isOnOrBefore(date) == true) && (m_animalEventData[idx] instanceof PurchaseAnimalEvent))
			{
				owner = ((PurchaseAnimalEvent)m_animalEventData[idx]).getOwner();
				// An owner that is not managed is skipped and the search goes on to earlier
				// events. The owner of a matching event must be non-null.
				if (owner.isManaged()) return owner;
			}
				
			// Sold before this date: use the selling owner if managed
			if ((m_animalEventData[idx].getEventDate().isBefore(date) == true) && (m_animalEventData[idx] instanceof SellAnimalEvent))
			{
				owner = ((SellAnimalEvent)m_animalEventData[idx]).getOwner();
				if (owner.isManaged()) return owner;
			}
			
		}

		// When no matching event has a managed owner, the animal's current owner is returned.
		return getOwner();
	}

	/**
	 * Get the owner of the animal on the specified date.
	 * @param date The target date.
	 * @return Owner from the latest purchase/sale before the date, or
	 * the current owner if there is none.
	 */
	public Owner getOwnerForDate(Date date) {
		// This walks the events newest first, relying on the date order kept by insertEvent. A
		// purchase counts on its own date, but a sale only from the next day. On the day of a
		// sale, an earlier purchase or sale decides the owner.
		for (int i = m_animalEventData.length - 1; i >= 0; i--) {
			// A purchase on or before the date gives the owner
			if (m_animalEventData[i].getEventDate().isOnOrBefore(date)
					&& m_animalEventData[i] instanceof PurchaseAnimalEvent) {
				return ((PurchaseAnimalEvent)m_animalEventData[i]).getOwner();
			}

			// A sale strictly before the date gives the owner
			if (m_animalEventData[i].getEventDate().isBefore(date)
					&& m_animalEventData[i] instanceof SellAnimalEvent) {
				return ((SellAnimalEvent)m_animalEventData[i]).getOwner();
			}
		}

		return getOwner();
	}

	/**
	 * Get the next sale event for this animal after the 
	 * specified start event.
	 * @param event The base/start event.
	 * @return SaleEvent or null (if none)
	 */
	public SaleEvent getNextSaleEvent(AnimalEvent event) {
		// The start event is matched by identity, not by equals. If it is not in the list, the
		// result is null.
		boolean foundStartEvent = false;

		for (int i = 0; i < m_animalEventData.length; i++) {
			// Have we found the base/start event yet?
			if (!foundStartEvent) {
				// No, keep looking
				if (m_animalEventData[i] == event) {
					foundStartEvent = true;
				}
			} else {
				// Is this a sale?
				if (m_animalEventData[i] instanceof SaleEvent) {
					return (SaleEvent)m_animalEventData[i];
				}
			}
		}

		return null;
	}

	/**
	 * Get the list of owners for the animal during the
	 * specified year.
	 * @param year The target year.
	 * @return Owner[], holding only the current owner if none found.
	 */
	public Owner[] getOwnersForYear(int year) {
		// Create storage for the found owners
		Vector owners = new Vector(3, 1);
		SaleEvent earliestEvent = null;
		boolean foundLatestOwner = false;

		// Now find the owner for the last purchase or sale before the end of the year.
		for (int i = m_animalEventData.length - 1; i >= 0; i--) {
			// Is this a sale event?
			if (m_animalEventData[i].getEventDate().getYear() <= year && m_animalEventData[i] instanceof SaleEvent) {
				// Is this before or after the most recent owner?
				if (!foundLatestOwner) {
					// Get the latest owner
					owners.add(((SaleEvent)m_animalEventData[i]).getBuyer());

					// Is it also of same year?
					if (m_animalEventData[i].getEventDate().getYear() == year) {
						owners.add(((SaleEvent)m_animalEventData[i]).getSeller());
					}
					
					// Check for new earliest date
					if (earliestEvent == null || m_animalEventData[i].getEventDate().isBefore(earliestEvent.getEventDate())) {
						earliestEvent = (SaleEvent)m_animalEventData[i];
					}

					// Flip the flag
					foundLatestOwner = true;
				} else if (m_animalEventData[i].getEventDate().getYear() == year) {
					// Get the latest owner
					owners.add(((SaleEvent)m_animalEventData[i]).getBuyer());
					owners.add(((SaleEvent)m_animalEventData[i]).getSeller());
					
					// Check for new earliest date
					if (earliestEvent == null || m_animalEventData[i].getEventDate().isBefore(earliestEvent.getEventDate())) {
						earliestEvent = (SaleEvent)m_animalEventData[i];
					}
				}
			}
		}

		
		// If the earliest sale happened in this year, the current owner
		// needs to go on the end of the owner list.
		boolean addInitialOwner = (earliestEvent != null
				&& earliestEvent.getEventDate().getYear() == year);
		
		// Build a new array to hold the owners we found.
		Owner[] result = addInitialOwner ? new Owner[owners.size() + 1] : new Owner[owners.size()];
		for (int i = 0; i < owners.size(); i++) {
			// Store the owner
			result[i] = (Owner)owners.get(i);
		}
		
		// Do we have to add the initial owner?
		if (addInitialOwner) {
			result[result.length - 1] = getOwner();
		}

		// Check for empty.
		if (result.length == 0) {
			// Create new array
			result = new Owner[1];

			// Store the current owner
			result[0] = getOwner();
		}

		return result;
	}

	/**
	 * Get the owner of the animal for the specified year.
	 * @param year The target year.
	 * @return Owner, the buyer of the latest sale up to that year or the
	 * current owner if there is none.
	 */
	public Owner getOwnerForYear(int year) {
		SaleEvent currentEvent = null;

		for (int i = m_animalEventData.length - 1; i >= 0; i--) {
			// Is this a sale event up to the target year?
			if (m_animalEventData[i].getEventDate().getYear() <= year && m_animalEventData[i] instanceof SaleEvent) {
				SaleEvent event = (SaleEvent)m_animalEventData[i];

				// Keep the latest one
				if (currentEvent == null || event.getEventDate().isOnOrAfter(currentEvent.getEventDate())) {
					currentEvent = event;
				}
			}
		}

		return currentEvent == null ? getOwner() : currentEvent.getBuyer();
	}

	/**
	 * Get the managed owner of the animal for the specified year.
	 * @param year The target year.
	 * @return Owner, the first managed owner of the year or the
	 * owner for the year if none is managed.
	 */
	public Owner getManagedOwnerForYear(int year) {
		// The first managed owner in getOwnersForYear order wins, so the newest sale's buyer is
		// checked first.
		Owner[] owners = getOwnersForYear(year);

		for (int i = 0; i < owners.length; i++) {
			if (owners[i].isManaged()) {
				return owners[i];
			}
		}

		return getOwnerForYear(year);
	}

	/**
	 * Check to see if the animal was alive during the
	 * specified year.
	 * @param year The target year.
	 * @return true yes, false no
	 */
	public boolean isAlive(int year) {
		// If we have ANY death records then base it on those
		for (int i = 0; i < m_animalEventData.length; i++) {
			if (m_animalEventData[i] instanceof AnimalDeathEvent &&
				m_animalEventData[i].getEventDate().getYear() < year) {
				return false;
			}
		}

		// If the animal doesn't have a birthdate
		if (m_birthDate.getYear() == 0) {
			// Get the estimated birth date
			Date estBirthDate = EquineAnimalTypeManager.getEstimatedBirthDateFor(this);

			// Do we have a valid estimate?
			if (estBirthDate == null || estBirthDate.getYear() == 0) {
				// NO, we can't determine otherwise
			} else if (estBirthDate.getYear() + 25 < year) {
				// Then it will be dead
				return false;
			} else if (estBirthDate.getYear() > year) {
				// Not born yet
				return false;
			}
		} else if (m_birthDate.getYear() + 25 < year) {
			// Then it will be dead
			return false;
		} else if (m_birthDate.getYear() > year) {
			// Not born yet
			return false;
		}

		return true;
	}

	/**
	 * Return the death event for this animal if it has one.
	 * @return AnimalDeathEvent or null
	 */
	public AnimalDeathEvent getDeathEvent() {
		for (int i = 0; i < m_animalEventData.length; i++) {
			if (m_animalEventData[i] instanceof AnimalDeathEvent) {
				return (AnimalDeathEvent)m_animalEventData[i];
			}
		}

		return null;
	}

	/**
	 * Insert a new event into the data set. This will resize the list and
	 * properly insert it into the list.
	 * @param newEvent The new event.
	 * @return true yes, false no
	 */
	public boolean insertEvent(AnimalEvent newEvent) {
		AnimalEvent[] animalEventData = m_animalEventData;
		// The array is replaced before the copy, so every other method sees the new length at
		// once. The old array is kept to restore it if nothing gets inserted.
		m_animalEventData = new AnimalEvent[m_animalEventData.length + 1];

		boolean newEventInserted = false;
		// Keeps the list ordered by date. The new event goes before the first event with a
		// strictly later date, so it follows any events on the same date. For example, old dates
		// [Jan, Mar, Mar] plus a new Mar event give [Jan, Mar, Mar, new Mar].
		for (int i = 0; i < m_animalEventData.length; i++) {
			if (newEventInserted) {
				// Copy from orig list
				m_animalEventData[i] = animalEventData[i - 1];
			} else {
				// Have we reached the end yet?
				if (i >= animalEventData.length) {
					// Insert element into list
					m_animalEventData[i] = newEvent;

					// Flip the flag
					newEventInserted = true;
				} else {
					// Check the dates
					if (newEvent.getEventDate().isBefore(animalEventData[i].getEventDate())) {
						// Insert element into list
						m_animalEventData[i] = newEvent;

						// Flip the flag
						newEventInserted = true;
					} else {
						// Copy from original list
						m_animalEventData[i] = animalEventData[i];
					}
				}
			}
		}

		// Check for failure
		if (!newEventInserted) {
			// Restore from original
			m_animalEventData = animalEventData;
			return false;
		}

		// Checking to see if the user inserted a sale event so that we
		// can correct any events after this one to get the seller correct.
		if (newEvent instanceof SaleEvent) {
			// We need to check for these.
			fixSaleEvents();
		}

		// Flip the flag
		m_isDirty = true;
		
		// OK
		return true;
	}

	/**
	 * Insert a new note into the data set. This will resize the list and
	 * properly insert it into the list.
	 * @param newEvent The new note.
	 * @return true yes, false no
	 */
	public boolean insertNote(JournalEntry newEvent) {
		JournalEntry[] animalEventData = m_notes;
		m_notes = new JournalEntry[m_notes.length + 1];

		boolean newEventInserted = false;
		// Same ordered insert as insertEvent, keyed on the note date. A note with an equal date
		// goes after the existing ones.
		for (int i = 0; i < m_notes.length; i++) {
			if (newEventInserted) {
				// Copy from orig list
				m_notes[i] = animalEventData[i - 1];
			} else {
				// Have we reached the end yet?
				if (i >= animalEventData.length) {
					// Insert element into list
					m_notes[i] = newEvent;

					// Flip the flag
					newEventInserted = true;
				} else {
					// Check the dates
					if (newEvent.getDate().isBefore(animalEventData[i].getDate())) {
						// Insert element into list
						m_notes[i] = newEvent;

						// Flip the flag
						newEventInserted = true;
					} else {
						// Copy from original list
						m_notes[i] = animalEventData[i];
					}
				}
			}
		}

		// Check for failure
		if (!newEventInserted) {
			// Restore from original
			m_notes = animalEventData;
			return false;
		}

		// Flip the flag
		m_isDirty = true;
		
		// OK
		return true;
	}

	/**
	 * Fix up any sale events if a new sale event is inserted or deleted.
	 * Fixes up the buyer/seller for correcting in herd durations.
	 */
	protected void fixSaleEvents() {
		// Only initial and sale events take part. Each sale's seller is rebuilt from the event
		// just before it in date order, so callers must run this after any add or removal of a
		// sale.
		SortedVector sortedList = new SortedVector(0);

		for (int i = 0; i < m_animalEventData.length; i++) {
			if (m_animalEventData[i] instanceof InitialAnimalEvent) {
				sortedList.addSortedElement(m_animalEventData[i]);
			} else if (m_animalEventData[i] instanceof SaleEvent) {
				sortedList.addSortedElement(m_animalEventData[i]);
			}
		}

		// Do we have enough to analyze
		if (sortedList.size() < 2) {
			// NO, nothing to do.
			return;
		}

		// Now we fix things up
		AnimalEvent previous = (AnimalEvent)sortedList.get(0);

		// Now we find and fix any sale events if needed
		for (int i = 1; i < sortedList.size(); i++) {
			AnimalEvent current = (AnimalEvent)sortedList.get(i);

			// Is this an event to check?
			if (current instanceof SaleEvent) {
				// Check the seller to see if it needs to change
				if (previous instanceof InitialAnimalEvent) {
					// Set the seller to the owner of the initial entry
					((SaleEvent)current).setSeller(((InitialAnimalEvent)previous).getOwnerId());
				} else {
					// Set the seller to the buyer of the previous sale
					((SaleEvent)current).setSeller(((SaleEvent)previous).getBuyerId());
				}

				// Force a data save - it's needed
				m_isDirty = true;
			}

			previous = current;
		}
	}

	/**
	 * Re-sort the events by their order.
	 */
	protected void fixEventOrder() {
		// This rebuilds the order in place. The array length stays the same, so the copy loop
		// below is bounded by it.
		SortedVector sortedList = new SortedVector(0);

		for (int i = 0; i < m_animalEventData.length; i++) {
			sortedList.addSortedElement(m_animalEventData[i]);
		}

		// Copy into the event array.
		for (int i = 0; i < m_animalEventData.length; i++) {
			m_animalEventData[i] = (AnimalEvent)sortedList.elementAt(i);
		}
	}

	/**
	 * Delete an animal tracking record.
	 * @param record The desired record.
	 */
	public void deleteAnimalTrackingRecord(AnimalIDRecord record) {
		AnimalIDRecord[] original = m_animalIDRecordData;
		// Assumes the record is present: an empty array throws on the negative length, and a
		// missing record drops the last element instead.
		m_animalIDRecordData = new AnimalIDRecord[original.length - 1];

		boolean found = false;
		for (int i = 0; i < m_animalIDRecordData.length; i++) {
			// Have we already found it yet?
			if (!found) {
				// Is this the current index?
				if (record == original[i]) {
					// Skip
					m_animalIDRecordData[i] = original[i + 1];

					// Flip the flag
					found = true;
				} else {
					// Copy
					m_animalIDRecordData[i] = original[i];
				}
			} else {
				// Copy with offset since we passed the
				// record to be deleted.
				m_animalIDRecordData[i] = original[i + 1];
			}
		}

		// Mark the record as dirty.
		m_isDirty = true;
	}

	/**
	 * Delete a gestation record.
	 * @param record The desired record.
	 */
	public void deleteGestationRecord(GestationData record) {
		GestationData[] original = m_gestationData;
		// Assumes the record is present: an empty array throws on the negative length, and a
		// missing record drops the last element instead.
		m_gestationData = new GestationData[original.length - 1];

		boolean found = false;
		for (int i = 0; i < m_gestationData.length; i++) {
			// Have we already found it yet?
			if (!found) {
				// Is this the current index?
				if (record == original[i]) {
					// Skip
					m_gestationData[i] = original[i + 1];

					// Flip the flag
					found = true;
				} else {
					// Copy
					m_gestationData[i] = original[i];
				}
			} else {
				// Copy with offset since we passed the
				// record to be deleted.
				m_gestationData[i] = original[i + 1];
			}
		}

		// Mark the record as dirty.
		m_isDirty = true;
	}

	/**
	 * Delete a specific animal event.
	 * @param event The event to delete.
	 */
	public void deleteEvent(AnimalEvent event) {
		// Save the current list and allocate the new list
		AnimalEvent[] animalEventData = m_animalEventData;
		// Assumes the event is present and the array is not empty: an empty array makes the new
		// length negative and throws. If the event is absent, the last old element is dropped and
		// the list is still one shorter.
		m_animalEventData = new AnimalEvent[animalEventData.length - 1];

		boolean found = false;
		for (int i = 0; i < m_animalEventData.length; i++) {
			// Have we already found it yet?
			if (!found) {
				// Is this the current index?
				if (event == animalEventData[i]) {
					// Skip
					m_animalEventData[i] = animalEventData[i + 1];

					// Flip the flag
					found = true;
				} else {
					// Copy
					m_animalEventData[i] = animalEventData[i];
				}
			} else {
				// Copy with offset since we passed the
				// record to be deleted.
				m_animalEventData[i] = animalEventData[i + 1];
			}
		}

		// Do we need to fix up sale events?
		if (event instanceof SaleEvent) {
			// We need to check for these.
			fixSaleEvents();
		}

		// Mark the record as dirty.
		m_isDirty = true;
	}

	/**
	 * Get all events of a specific type during the
	 * specified date.
	 * @param eventType The event class to look for.
	 * @param eventDate The date to find the events.
	 * @return Vector (empty if none)
	 */
	public Vector getEvents(Class eventType, Date eventDate) {
		Vector events = new Vector(3, 2);
		for (int i = 0; i < m_animalEventData.length; i++) {
			// Check the date
			if (eventDate.equals(m_animalEventData[i].getEventDate())) {
				// Check the class
				if (m_animalEventData[i].getClass().getName().equals(eventType.getName())) {
					// Add the record
					events.add(m_animalEventData[i]);
				}
			}
		}

		return events;
	}

	/**
	 * Check to see if the animal was purchased during the specified
	 * year.
	 * @param year The target year.
	 * @return true yes, false no
	 */
	public boolean isPurchasedInYear(int year) {
		for (int i = 0; i < m_animalEventData.length; i++) {
			// Is this a purchase event?
			if (m_animalEventData[i] instanceof PurchaseAnimalEvent) {
				PurchaseAnimalEvent event = (PurchaseAnimalEvent)m_animalEventData[i];
				
				// Check the year
				if (event.getEventDate().getYear() == year) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Check to see if the animal was sold on or after the
	 * specified year.
	 * @param year The target year.
	 * @return true yes, false no
	 */
	public boolean isSoldOnOrAfterYear(int year) {
		for (int i = 0; i < m_animalEventData.length; i++) {
			// Is this a sell event?
			if (m_animalEventData[i] instanceof SellAnimalEvent) {
				SellAnimalEvent event = (SellAnimalEvent)m_animalEventData[i];

				// Check the year
				if (event.getEventDate().getYear() >= year) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Check to see if the animal was sold during the specified
	 * year.
	 * @param year The target year.
	 * @return true yes, false no
	 */
	public boolean isSoldInYear(int year) {
		for (int i = 0; i < m_animalEventData.length; i++) {
			// Is this a sell event?
			if (m_animalEventData[i] instanceof SellAnimalEvent) {
				SellAnimalEvent event = (SellAnimalEvent)m_animalEventData[i];
				
				// Check the year
				if (event.getEventDate().getYear() == year) {
					// Only count sales to a buyer that isn't managed.
					if (!event.getBuyer().isManaged()) {
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * Check to see if the animal died during the specified
	 * year.
	 * @param year The target year.
	 * @return true yes, false no
	 */
	public boolean hasDiedInYear(int year) {
		for (int i = 0; i < m_animalEventData.length; i++) {
			// Is this a death event?
			if (m_animalEventData[i] instanceof AnimalDeathEvent) {
				AnimalDeathEvent event = (AnimalDeathEvent)m_animalEventData[i];
				
				// Check the year
				if (event.getEventDate().getYear() == year) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Check to see if the animal was treated/vaccinated during the
	 * specified year.
	 * @param year The target year.
	 * @return true yes, false no
	 */
	public boolean wasTreatedInYear(int year) {
		for (int i = 0; i < m_animalEventData.length; i++) {
			// Is this a Treatment event?
			if (m_animalEventData[i] instanceof TreatAnimalEvent) {
				TreatAnimalEvent event = (TreatAnimalEvent)m_animalEventData[i];
				
				// Check the year
				if (event.getEventDate().getYear() == year) {
					return true;
				}
			}
		}

		return false;
	}
	/**
	 * Check to see if the animal was sold by a managed owner during the
	 * specified year and return an array of any/all sell events.
	 * @param year The target year.
	 * @return SaleEvent[]
	 */
	public SaleEvent[] getSoldEventsForYear(int year) {
		Vector events = new Vector(2, 1);

		for (int i = 0; i < m_animalEventData.length; i++) {
			// Is this a sell event?
			if (m_animalEventData[i] instanceof SellAnimalEvent) {
				SaleEvent event = (SaleEvent)m_animalEventData[i];
				
				// Check the year
				if (event.getEventDate().getYear() == year && event.getSeller() != null && event.getSeller().isManaged()) {
					events.add(event);
				}
			}
		}

		// Copy data into new array then return results.
		SellAnimalEvent[] results = new SellAnimalEvent[events.size()];
		events.copyInto(results);

		return results;
	}

	/**
	 * Check to see if the animal was purchased by a managed owner during the
	 * specified year and return an array of any/all purchase events.
	 * @param year The target year.
	 * @return PurchaseAnimalEvent[]
	 */
	public SaleEvent[] getPurchaseEventsForYear(int year) {
		Vector events = new Vector(2, 1);

		for (int i = 0; i < m_animalEventData.length; i++) {
			// Is this a purchase event?
			if (m_animalEventData[i] instanceof PurchaseAnimalEvent) {
				SaleEvent event = (SaleEvent)m_animalEventData[i];
				
				// Check the year
				if (event.getEventDate().getYear() == year && event.getBuyer() != null && event.getBuyer().isManaged()) {
					events.add(event);
				}
			}
		}

		// Copy data into new array then return results.
		PurchaseAnimalEvent[] results = new PurchaseAnimalEvent[events.size()];
		events.copyInto(results);

		return results;
	}

	/**
	 * Get all sale events of the animal during the specified
	 * year.
	 * @param year The target year.
	 * @return SaleEvent[]
	 */
	public SaleEvent[] getSaleEventsForYear(int year) {
		Vector events = new Vector(2, 1);

		for (int i = 0; i < m_animalEventData.length; i++) {
			// Is this a sale event?
			if (m_animalEventData[i] instanceof SaleEvent) {
				SaleEvent event = (SaleEvent)m_animalEventData[i];
				
				// Check the year
				if (event.getEventDate().getYear() == year) {
					events.add(event);
				}
			}
		}
		
		// Setup a new array
		SaleEvent[] result = new SaleEvent[events.size()];
		
		// Transfer
		events.copyInto(result);

		return result;
	}

	/**
	 * Check to see if the animal lambed sometime during the
	 * specified year.
	 * @param year The target year.
	 * @return true yes, false no
	 */
	public boolean hasCalvedInYear(int year) {
		for (int i = 0; i < m_animalEventData.length; i++) {
			// Is this a lamb event?
			if (m_animalEventData[i] instanceof AnimalCalvedEvent) {
				AnimalCalvedEvent event = (AnimalCalvedEvent)m_animalEventData[i];
				
				// Check the year
				if (event.getEventDate().getYear() == year) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Was this animal scored in a given year
	 * @return boolean
	 */
	public boolean wasScoredInYear(int year) {
		for (int loop = 0; loop < m_animalEventData.length; loop++) {
			// Look for a score event
			if (m_animalEventData[loop] instanceof ScoreAnimalEvent)
				if (m_animalEventData[loop].getEventDate().getYear() == year)
					return true;
		}
		return false;
	}

	/**
	 * The year the animal was born in.
	 * @return the year of the birth date
	 */
	public int getBirthYear() {
		return m_birthDate.getYear();
	}

	/**
	 * Check to see if the animal has been AIed in the specified
	 * year.
	 * @param year The target year.
	 * @return true yes, false no
	 */
	public boolean wasAIedInYear(int year) {
		for (int i = 0; i < m_animalEventData.length; i++) {
			// Is this an AI event?
			if (m_animalEventData[i] instanceof AIAnimalEvent
			    && m_animalEventData[i].getEventDate().getYear() == year) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Check to see if the animal received an embryo transplant in the specified
	 * year.
	 * @param year The target year.
	 * @return true yes, false no
	 */
	public boolean receivedEmbryoInYear(int year) {
		for (int i = 0; i < m_animalEventData.length; i++) {
			// Is this an embryo transplant event?
			if (m_animalEventData[i] instanceof EmbryoTransplantEvent
			    && m_animalEventData[i].getEventDate().getYear() == year) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Check to see if this animal is the product of an inbred mating.
	 * @return true yes, false no
	 */
	public boolean isInbred() {
		// If the sire/dam are uninitialized then we can't
		// determine inbreeding.
		if ((m_sireId.equals("-1")) || (m_damId.equals("-1"))) {
			// "-1" is the unset marker given to both parent ids at construction.
			return false;
		}

		// Check for inbreeding
		if (RanchCalculator.checkForInbreeding(getDam(), getSire()) != null) {
			return true;
		}

		return false;
	}

	/**
	 * Check to see if the animal is in the herd during
	 * the target year.
	 * @param year The target year.
	 * @return true yes, false no
	 */
	public boolean isInHeard(int year) {
		// Get the estimated birth date
		Date estBirthDate = EquineAnimalTypeManager.getEstimatedBirthDateFor(this);

		// Was the animal born yet?
		if (m_birthDate.getYear() == 0) {
			// Do we have a valid estimate?
			if (estBirthDate == null || estBirthDate.getYear() == 0) {
				// Go on.  We can't use it yet.
			} else if (estBirthDate.getYear() > year) {
				// Not born yet
				return false;
			}
		} else if (m_birthDate.getYear() > year) {
			// Not born yet
			return false;
		}

		// Start at the latest event that brought the animal into
		// the herd up to the target year.
		int startEvent = 0;
		// Starts at the newest herd entry up to the year. With no such entry it starts at index 0.
		// Exits are then counted only if strictly before the year.
		for (int i = m_animalEventData.length - 1; i >= 0; i--) {
			// Is this an EnterHerd event?
			if (m_animalEventData[i] instanceof EnterHerdEvent &&
				m_animalEventData[i].getEventDate().getYear() <= year) {
				startEvent = i;
				break;
			}
		}

		// Loop from this point forward
		for (int i = startEvent; i < m_animalEventData.length; i++) {
			// Is this a ExitHerd event?
			if (m_animalEventData[i] instanceof ExitHerdEvent &&
				m_animalEventData[i].getEventDate().getYear() < year) {
				// Is this a sale?  It stays in the herd only when sold to a managed owner.
				if (m_animalEventData[i] instanceof SaleEvent) {
					SaleEvent sellEvent = (SaleEvent)m_animalEventData[i];

					// A null buyer also counts as leaving the herd.
					if (sellEvent.getBuyer() == null || !sellEvent.getBuyer().isManaged()) {
						return false;
					}
				} else {
					// It left the herd.
					return false;
				}
			}
		}

		// Ok, we see if the animal is probably in the herd
		// based on the above information and it's age.
		if (m_birthDate.getYear() == 0) {
			// Do we have a valid estimate?
			if (estBirthDate == null || estBirthDate.getYear() == 0) {
				// Go on.  We can't use it yet.
			} else if (estBirthDate.getYear() + 25 < year) {
				// Then it will be dead
				return false;
			}
		} else if (m_birthDate.getYear() + 25 < year) {
			// Then it will be dead
			return false;
		}

		return true;
	}

	/**
	 * Add or replace a worksheet event.
	 * @param event The desired event.
	 */
	public void updateWorksheetEvent(WorksheetEvent event) {
		// Flag the data as changed
		m_isDirty = true;
		// Events are keyed by the date's string form, so a second event on the same date replaces
		// the first.
		m_worksheetData.put(event.getDate().toString(), event);
	}

	/**
	 * Delete a worksheet event.
	 * @param date The date of the event to delete.
	 */
	public void removeWorksheetEvent(Date date) {
		// Flag the data as changed
		m_isDirty = true;
		// Removes the entry by the same date string key used in updateWorksheetEvent.
		m_worksheetData.remove(date.toString());
	}

	/**
	 * Get a worksheet event.
	 * @param date The date of the event.
	 * @return WorksheetEvent or null
	 */
	public WorksheetEvent getWorksheetEvent(Date date) {
		// Looks the event up by the same date string key, and gives null if none is stored.
		return (WorksheetEvent)m_worksheetData.get(date.toString());
	}

	@Override
	public Entity cloneEntity() {
		EquineAnimal cloneAnimal = new EquineAnimal();
		cloneAnimal.m_uniqueId = m_uniqueId;
		cloneAnimal.m_markAnimal = m_markAnimal;
		cloneAnimal.m_displayName = m_displayName;
		cloneAnimal.m_brisketTag = m_brisketTag;
		cloneAnimal.m_tattoo = m_tattoo;
		cloneAnimal.m_microchip = m_microchip;
		cloneAnimal.m_height = m_height;
		cloneAnimal.m_brand = m_brand;
		cloneAnimal.m_passport = m_passport;
		cloneAnimal.m_regNo2 = m_regNo2;
		cloneAnimal.m_regNo3 = m_regNo3;
		cloneAnimal.m_regNo4 = m_regNo4;
		cloneAnimal.m_plasticEarTag = m_plasticEarTag;
		cloneAnimal.m_metalEarTag = m_metalEarTag;
		cloneAnimal.m_name = m_name;
		cloneAnimal.m_breed = m_breed; // don't clone
		cloneAnimal.m_birthDate = m_birthDate.cloneDate();
		cloneAnimal.m_birthWeight = m_birthWeight;
		cloneAnimal.m_status = m_status;
		cloneAnimal.m_notes = new JournalEntry[m_notes.length];
		for(int i = 0; i < m_notes.length; i++) {
			cloneAnimal.m_notes[i] = (JournalEntry)m_notes[i].cloneEntry();
		}
		cloneAnimal.m_gender = m_gender;
		cloneAnimal.m_birthEase = m_birthEase;
		cloneAnimal.m_horns = m_horns;
		cloneAnimal.m_gestationData = new GestationData[m_gestationData.length];
		for(int i = 0; i < m_gestationData.length; i++) {
			cloneAnimal.m_gestationData[i] = m_gestationData[i].cloneGestationData();
		}
		// Related animals, breed, breeder and surrogate dam are held as id strings, so the clone
		// shares the same referenced entities instead of copying them; reference counts are not
		// changed here.
		cloneAnimal.m_damId = m_damId; // don't clone
		cloneAnimal.m_sireId = m_sireId; // don't clone
		cloneAnimal.m_pureBread = m_pureBread;
		// A null purebred record would throw here, so cloning assumes m_pureBreadData was set by
		// conversion or creation beforehand.
		cloneAnimal.m_pureBreadData = m_pureBreadData.clonePurebredData();
		cloneAnimal.m_imageFiles = new String[m_imageFiles.length];
		for(int i = 0; i < m_imageFiles.length; i++) {
			cloneAnimal.m_imageFiles[i] = m_imageFiles[i];
		}
		cloneAnimal.m_imageIndex = m_imageIndex;
		cloneAnimal.m_description = m_description;
		cloneAnimal.m_raised = m_raised;
		cloneAnimal.m_isDirty = m_isDirty;
		cloneAnimal.m_timeStamp = m_timeStamp;
		cloneAnimal.m_entityTypeManager = m_entityTypeManager;
		cloneAnimal.m_weaningDate = m_weaningDate.cloneDate();
		cloneAnimal.m_yearlingDate = m_yearlingDate.cloneDate();
		cloneAnimal.m_weaningWeight = m_weaningWeight;
		cloneAnimal.m_yearlingWeight = m_yearlingWeight;
		cloneAnimal.m_markForSale = m_markForSale;
		cloneAnimal.m_color = m_color ;
		cloneAnimal.m_animalEventData = new AnimalEvent[m_animalEventData.length];
		for(int i = 0; i < m_animalEventData.length; i++) {
			cloneAnimal.m_animalEventData[i] = m_animalEventData[i].cloneAnimalEvent();
		}		
		cloneAnimal.m_animalIDRecordData = new AnimalIDRecord[m_animalIDRecordData.length];
		for(int i = 0; i < m_animalIDRecordData.length; i++) {
			cloneAnimal.m_animalIDRecordData[i] = m_animalIDRecordData[i].cloneAnimalIDRecord();
		}		
		cloneAnimal.m_isTwin = m_isTwin;
		cloneAnimal.m_markings = m_markings;
		cloneAnimal.m_isTriplet = m_isTriplet;
		cloneAnimal.m_isQuadruplet = m_isQuadruplet;
		cloneAnimal.m_scrapieGenotype = m_scrapieGenotype;
		cloneAnimal.m_isStocker = m_isStocker;
		cloneAnimal.m_surrogateDamId = m_surrogateDamId; // don't clone
		cloneAnimal.m_breederId = m_breederId; // don't clone
		cloneAnimal.m_feedEvents = new FeedApplicationEvent[m_feedEvents.length];
		for(int i = 0; i < m_feedEvents.length; i++) {
			cloneAnimal.m_feedEvents[i] = (FeedApplicationEvent)m_feedEvents[i].cloneFencedLocationEvent();
		}		
		// Worksheet events are re-keyed by each event's date string rather than copied with the
		// source keys, so the clone's keys follow getDate().toString() of every stored event.
		Enumeration keys = m_worksheetData.elements();
		cloneAnimal.m_worksheetData = new Hashtable();
		while(keys.hasMoreElements()) {
			WorksheetEvent we = (WorksheetEvent)keys.nextElement();
			cloneAnimal.m_worksheetData.put(we.getDate().toString(), we.cloneWorksheetEvent());
		}
		cloneAnimal.m_group = m_group;
		cloneAnimal.m_changeHistory = m_changeHistory.cloneChangeHistory();
		cloneAnimal.m_isDirty = m_isDirty;
		return cloneAnimal;
	}
	
	@Override
	public void convertFromPrevious(ParentEntity prevEntity) {
		// Only a EquineAnimal_v16 is accepted; any other ParentEntity fails the cast with a
		// ClassCastException.
		EquineAnimal_v16 prevEquine = (EquineAnimal_v16)prevEntity;
		// Appending "" turns the older id value into its string form, so an id of -1 becomes "-1",
		// matching the "-1" default used for unset references.
		m_uniqueId = prevEquine.m_uniqueId+"";
		m_markAnimal = prevEquine.m_markAnimal;
		m_displayName = prevEquine.m_displayName;
		m_brisketTag = prevEquine.m_brisketTag;
		m_tattoo = prevEquine.m_tattoo;
		m_microchip = prevEquine.m_microchip;
		m_height = prevEquine.m_height;
		m_brand = prevEquine.m_brand;
		m_passport = prevEquine.m_passport;
		m_regNo2 = prevEquine.m_regNo2;
		m_regNo3 = prevEquine.m_regNo3;
		m_regNo4 = prevEquine.m_regNo4;
		m_name = prevEquine.m_name;
		m_breed = prevEquine.m_breed+"";
		m_birthDate = prevEquine.m_birthDate;
		m_birthWeight = prevEquine.m_birthWeight;
		m_status = prevEquine.m_status;
		m_notes = prevEquine.m_notes;
		m_gender = prevEquine.m_gender;
		m_birthEase = prevEquine.m_birthEase;
		m_damId = prevEquine.m_damId+"";
		m_sireId = prevEquine.m_sireId+"";
		m_pureBread = prevEquine.m_pureBread;
		// Purebred data still in the v1 layout is upgraded through a new DefaultPurebredData; any
		// other type is carried over as the same object.
		if(prevEquine.m_pureBreadData instanceof DefaultPurebredData_v1) {
			m_pureBreadData = new DefaultPurebredData();
			m_pureBreadData.convertFromPrevious(prevEquine.m_pureBreadData);
		}
		else {
			m_pureBreadData = prevEquine.m_pureBreadData;
		}
		m_markForSale = prevEquine.m_markForSale;
		m_description = prevEquine.m_description;
		m_raised = prevEquine.m_raised;
		m_weaningDate = prevEquine.m_weaningDate;
		m_yearlingDate = prevEquine.m_yearlingDate;
		m_weaningWeight = prevEquine.m_weaningWeight;
		m_yearlingWeight = prevEquine.m_yearlingWeight;
		m_gestationData = prevEquine.m_gestationData;
		m_color = prevEquine.m_color;
		m_animalEventData = prevEquine.m_animalEventData;
		m_animalIDRecordData = prevEquine.m_animalIDRecordData;
		m_isTwin = prevEquine.m_isTwin;
		m_markings = prevEquine.m_markings;
		m_surrogateDamId = prevEquine.m_surrogateDamId+"";
		m_breederId = prevEquine.m_breederId+"";
		m_feedEvents = prevEquine.m_feedEvents;
		m_imageFiles = prevEquine.m_imageFiles;
		m_imageIndex = prevEquine.m_imageIndex;
		// Each stored worksheet event is assumed to be a WorksheetEvent_v1 and is converted under
		// its original key.
		Enumeration keys = prevEquine.m_worksheetData.keys();
		m_worksheetData = new Hashtable();
		while(keys.hasMoreElements()) {
			WorksheetEvent we = new WorksheetEvent();
			String key01 = (String)keys.nextElement();
			we.convertFromPrevious((WorksheetEvent_v1)prevEquine.m_worksheetData.get(key01));
			m_worksheetData.put(key01, we);
		}
		// Group and change history did not exist in the previous layout, so they start empty.
		m_group = "";
		m_changeHistory = new ChangeHistory();
		// Sale events are adjusted only after every event array has been copied in.
		fixSaleEvents();
		// The converted animal is marked dirty so it gets written back in the current layout.
		m_isDirty = true;
		m_entityTypeManager = new EquineAnimalTypeManager();
	}
	
	@Override
	public void decrementReferencedEntities() {
		if(getSire() != null) {
			getSire().decrementCount();
		}
		if(getSurrogateDam() != null) {
			getSurrogateDam().decrementCount();
		}
		if(getBreeder() != null) {
			getBreeder().decrementCount();
		}
		if(getDam() != null) {
			getDam().decrementCount();
		}
		if(getBreed() != null) {
			getBreed().decrementCount();
		}
		for(int i = 0; i < m_animalEventData.length; i++) {
			m_animalEventData[i].decrementReferencedEntities();
		}
		for(int i = 0; i < m_animalIDRecordData.length; i++) {
			if(m_animalIDRecordData[i].getOwner() != null) {
				m_animalIDRecordData[i].getOwner().decrementCount();
			}
		}
		// Gestation sires are decremented here but have no matching increment in
		// incrementReferencedEntities, so a pair of calls lowers each gestation sire's count by
		// one.
		for(int i = 0; i < m_gestationData.length; i++) {
			if(m_gestationData[i].getSire() != null) {
				m_gestationData[i].getSire().decrementCount();
			}
		}
	}
	
	@Override
	public void incrementReferencedEntities() {
		if(getSire() != null) {
			getSire().incrementCount();
		}
		if(getSurrogateDam() != null) {
			getSurrogateDam().incrementCount();
		}
		if(getBreeder() != null) {
			getBreeder().incrementCount();
		}
		if(getDam() != null) {
			getDam().incrementCount();
		}
		if(getBreed() != null) {
			getBreed().incrementCount();
		}
		for(int i = 0; i < m_animalEventData.length; i++) {
			m_animalEventData[i].incrementReferencedEntities();
		}
		for(int i = 0; i < m_animalIDRecordData.length; i++) {
			if(m_animalIDRecordData[i].getOwner() != null) {
				m_animalIDRecordData[i].getOwner().incrementCount();
			}
		}
	}
	
	/**
	 * Without a breed the generic purebred layout is used; otherwise the breed decides which
	 * purebred data type to create.
	 */
	private PurebredData createPurebredData() {
		if(getBreed() ==  null) {
			return new DefaultPurebredData();
		}
		else {
			return getBreed().createPurebredData();
		}
	}
	
	@Override
	public void addCalendarEventsForMonth(TransientEventHolder events, int year, int month) {
		//find notes
		for(int i = 0; i < m_notes.length; i++) {
			if(m_notes[i].getDate().getYear() == year && m_notes[i].getDate().getMonth() == month) {
				events.add(new NoteCalendarEvent(this, m_notes[i]));
			}
		}
		//birth date
		if(m_birthDate.getYear() == year && m_birthDate.getMonth() == month) {
			events.add(new CalveCalendarEvent(m_birthDate, m_displayName));
		}
		//first day of the following month; skip animals not yet born by then or born more than 25 years earlier
		Date oneYearAfterDate = new Date();
		oneYearAfterDate.setYear(year);
		// December rolls over to January of the next year, so a December 2023 query uses 1 Jan
		// 2024 as its cutoff.
		oneYearAfterDate.setMonth(month+1);
		if(month ==  12) {
			oneYearAfterDate.setYear(year+1);
			oneYearAfterDate.setMonth(1);
		}
		oneYearAfterDate.setDay(1);
		// A birth year of 0 means no birth date is set, and such animals are never skipped by the
		// age checks.
		if(m_birthDate.getYear() != 0 && m_birthDate.isOnOrAfter(oneYearAfterDate)) {
			return;
		}
		// With a birth year of 2000, months in 2026 and later are skipped; 2025 is still shown.
		if(m_birthDate.getYear() != 0 && m_birthDate.getYear()+25 < year) {
			return;
		}
		for(int i = 0; i < m_animalEventData.length; i++) {
			// A failure on one event is logged and the loop carries on, so one bad record cannot
			// stop the rest of the calendar from filling.
			try {
				AnimalEvent event = m_animalEventData[i];
				if(event.getEventDate().getMonth() == month && event.getEventDate().getYear() == year) {
					// Only the listed event types produce calendar entries; any other AnimalEvent
					// subclass in the month is silently ignored.
					if(event instanceof SellAnimalEvent) {
						events.add(new SellCalendarEvent(this, (SellAnimalEvent)event));
					}
					else if(event instanceof PurchaseAnimalEvent) {
						events.add(new BuyCalendarEvent(this, (PurchaseAnimalEvent)event));
					}
					else if(event instanceof AnimalDeathEvent) {
						events.add(new DeathCalendarEvent(event.getEventDate(), getDisplayName()));
					}
					else if(event instanceof TreatAnimalEvent) {
						events.add(new TreatCalendarEvent(this, (TreatAnimalEvent)event));
					}
					else if(event instanceof ParasiteTestsEvent) {
						events.add(new ParasiteCalendarEvent(this, (ParasiteTestsEvent)event));
					}
					else if(event instanceof ReminderEvent) {
						events.add(new AnimalReminderCalendarEvent(this, (ReminderEvent)event));
					}
					else if(event instanceof AIAnimalEvent) {
						events.add(new AICalendarEvent(this, (AIAnimalEvent)event));
					}
					else if(event instanceof EmbryoTransplantEvent) {
						events.add(new EmbryoTransplantCalendarEvent(this, (EmbryoTransplantEvent)event));
					}
					else if(event instanceof CustomAnimalEvent) {
						events.add(new AnimalEventCalendarEvent(this, (CustomAnimalEvent)event));
					}
				}
			}
			catch(Throwable t) {
				LogService.error(this, t, "Error generating Calendar Event Entries (Root Cause)...continueing...");	
			}
		}

		//estimate due date
		for(int i = 0; i < m_gestationData.length; i++) {
			// An actual birth year of 0 marks a pregnancy that has not delivered; only those get
			// an expected-date reminder.
			if(m_gestationData[i].getActualCalveDate().getYear() == 0) {
				try {
					// Values are recalculated on every call so the estimate follows the current
					// breed.
					m_gestationData[i].calculateValues(this, getBreed());
					Date estimatedDate = m_gestationData[i].getEstimatedCalveDate();
					if(estimatedDate.getMonth() == month && estimatedDate.getYear() == year) {
						String text = UIConstants.loadString("S_EXPECTED_TO_CALVE_SUBTEXT", getDisplayName());
						events.add(new ReminderCalendarEvent(estimatedDate, text));
					}
				}
				catch(Throwable t) {
					LogService.error(this, t, "Error calculating gestation reminders (Root Cause)...continueing...");	
				}
			}
		}

	}
	
	/**
	 * Case-insensitive substring match across all searchable text; a null query never matches.
	 */
	public boolean containsString(String value) {
		if(value ==  null) {
			return false;
		}
		if(createSearchString().indexOf(value.toLowerCase()) != -1) {
			return true;
		}
		return false;
	}
	
	/**
	 * Fields are concatenated with no separator, so a query can match across the boundary of two
	 * neighbouring fields.
	 */
	protected String createSearchString() {
		StringBuffer buff = new StringBuffer();
		buff.append(m_displayName)
			.append(m_brisketTag)
			.append(m_tattoo)
			.append(m_plasticEarTag)
			.append(m_metalEarTag)
			.append(m_name)
			.append(getBreed() == null ? "" : getBreed().getDisplayName())
			.append(RanchCalculator.getDateString(m_birthDate))
			.append(m_birthWeight)
			.append(UIConstants.loadGenderString(m_gender))
			.append(m_birthEase)
			.append(UIConstants.loadHornsString(m_horns))
			.append(m_description)
			.append(RanchCalculator.getDateString(m_weaningDate))
			.append(m_weaningWeight)
			.append(RanchCalculator.getDateString(m_yearlingDate))
			.append(m_yearlingWeight)
			.append(m_color);
		if(m_isTwin) {
			// The flag words are fixed English, so they match the same query whatever UI language
			// is in use.
			buff.append("twin"); //language-indpendent
		}
		if(m_pureBread) {
			buff.append("purebred"); //language-indpendent
		}
		if(m_raised) {
			buff.append("raised"); //language-indpendent
		}
		if(m_markForSale) {
			buff.append("marked for sale"); //language-indpendent
		}
		for(int i = 0; i < m_notes.length; i++) {
			buff.append(m_notes[i].getSubject())
				.append(m_notes[i].getText())
				.append(RanchCalculator.getDateString(m_notes[i].getDate()));
		}
		
		for(int i = 0; i < m_animalEventData.length; i++) {
			buff.append(m_animalEventData[i].createSearchString());
		}

		for(int i = 0; i < m_animalIDRecordData.length; i++) {
			buff.append(m_animalIDRecordData[i].getCountry())
				.append(m_animalIDRecordData[i].getID())
				.append(m_animalIDRecordData[i].getNormalizedID());
			if(m_animalIDRecordData[i].getOwner() != null) {
				buff.append(m_animalIDRecordData[i].getOwner().getDisplayName());
			}
			buff.append(RanchCalculator.getDateString(m_animalIDRecordData[i].getEndDate()))
			.append(RanchCalculator.getDateString(m_animalIDRecordData[i].getStartDate()))
				;
					
		}
		EquineAnimal sire = getSire();
		if(sire != null) {
			buff.append(sire.getDisplayName());
		}
		EquineAnimal dam = getDam();
		if(dam != null) {
			buff.append(dam.getDisplayName());
		}
		// Lowercased here so containsString only needs to lowercase the query.
		return buff.toString().toLowerCase();
	}
	
	@Override
	public void appendImageNames(Vector<String> list) {
		for(int i = 0; i < m_imageFiles.length; i++) {
			list.add(m_imageFiles[i]);
		}
	}
	
	@Override
	public void appendMissingImageNames(Vector<String> list) {
		for(int i = 0; i < m_imageFiles.length; i++) {
			// An empty full path is treated as a missing image file.
			if(RanchCalculator.getFullImagePath(m_imageFiles[i]).equals("")) {
				list.add(m_imageFiles[i]);
			}
		}
	}
   
    
}
