package com.renriRo.ranchManager.data.wildlife;
import com.renriRo.ranchManager.data.location.SireExposureData;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.NoteEventSearchCriteria;
import com.renriRo.ranchManager.data.wildlife.purebred.PurebredData;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;
import java.text.DecimalFormat;
import java.util.Vector;

public class WildlifeAnimal implements AnimalType
{
	
	private String				m_uniqueId   			= "-1";
	private Date				m_birthDate				= new Date();
	private String				m_birthWeight			= "";
	private JournalEntry[]		m_notes					= new JournalEntry[0];
	private PurebredData        m_pureBreadData         = null;

	private Date				m_weaningDate   		= new Date();
	private Date				m_yearlingDate   		= new Date();
	private String  			m_weaningWeight  		= "";
	private String				m_yearlingWeight 		= "";

	private AnimalEvent[]		m_animalEventData       = new AnimalEvent[0];

	private long				m_timeStamp				= 0;

	
	public static final int   MAX_AGE         		= 25;

	// column identifiers
	public static final int   CID_DISPLAY_NAME		 	=  0;
	public static final int   CID_NAME					=  1;
	public static final int   CID_PLASTIC_TAG			=  2;
	public static final int   CID_METAL_TAG				=  3;
	public static final int   CID_OTHER_ID				=  4;
	public static final int   CID_TATTOO				=  5;
	public static final int   CID_REGISTRATION_NUMBER	=  6;
	public static final int   CID_TRACKING_NUMBER		=  7;
	public static final int   CID_COUNTRY				=  8;		
	public static final int   CID_GENDER            	=  9;
	public static final int   CID_SIRE              	= 10;
	public static final int   CID_DAM               	= 11;
	public static final int   CID_SURROGATE_DAM     	= 12;
	public static final int   CID_BREED             	= 13;
	public static final int   CID_HORNS             	= 14;
	public static final int   CID_BIRTH_DATE        	= 15;
	public static final int   CID_BIRTH_WEIGHT      	= 16;
	public static final int   CID_BIRTH_EASE        	= 17;
	public static final int   CID_COLOR             	= 18;
	public static final int   CID_NOTES             	= 19;
	public static final int   CID_FIRST_WEIGHT_DATE  	= 20;
	public static final int   CID_FIRST_WEIGHT      	= 21;		
	public static final int   CID_SECOND_WEIGHT_DATE 	= 22;
	public static final int   CID_SECOND_WEIGHT     	= 23;
	public static final int   CID_FIRST_ADJ_WEIGHT    	= 24;
	public static final int   CID_FIRST_ADG       		= 25;

	public static final int   CID_SECOND_ADJ_WEIGHT     = 26;
	public static final int   CID_SECOND_ADG            = 27;
	
	public static final int   CID_OWNER              = 28;
	public static final int   CID_LETTER_YEAR        = 29;
	
	public static final int   CID_CURRENT_LOCATION   = 30;
	public static final int   CID_CURRENT_WEIGHT     = 31;
	public static final int   CID_CURRENT_WEIGHT_DATE= 32;
	
	public static final int   CID_DUE_DATE           = 33;
	public static final int   CID_START_DUE_DATE     = 34;
	public static final int   CID_END_DUE_DATE       = 35;
	public static final int   CID_SIRE_EXPOSURE      = 36;
	public static final int   CID_DAMS_AGE           = 37;
	public static final int   CID_AGE                = 38;
	public static final int   CID_BREEDER            = 39;

	public static final int   CID_PURCHASE_DATE      = 41;
	public static final int   CID_PURCHASE_PRICE     = 42;
	public static final int   CID_SALE_DATE          = 43;
	public static final int   CID_SALE_PRICE         = 44;
	public static final int   CID_LAST_BIRTHING_DATE = 45;

	
	public WildlifeAnimal()
	{
		super();
		// Purebred data is created in both constructors, so it is never null after construction
		// unless createPurebredData returns null.
		m_pureBreadData = createPurebredData();
		java.util.Date currentDate = new java.util.Date();
		// The time stamp records the creation time in epoch milliseconds.
		m_timeStamp = currentDate.getTime();
	}
	
	
	public WildlifeAnimal(String uniqueId)
	{
		super();
		m_pureBreadData = createPurebredData();
		m_uniqueId = uniqueId;
		java.util.Date currentDate = new java.util.Date();
		m_timeStamp = currentDate.getTime();
	}

	
	
	/**
	 * This method searches this animal for matches for the search criteria
	 *
	 *
	 * @param: Vector searchCriteria - the search criteria for this search
	 * <br><b>pre: Vector must contain a list of NoteEventSearchCriteria objects</b>
	 * <br><b>post: Vector will be unmodified</b>
	 * 
	 * @return: boolean(true if the animal has matches for all the criteria,
	 * false if any one of the criteria has no matches)
	 * <br><b>pre: None</b>
	 * <br><b>post: None</b>
	 */
    public boolean performNoteEventSearch( Vector searchCriteria ) 
    {
		for( int idx=0; idx<searchCriteria.size(); idx++ ) 
	{			
			NoteEventSearchCriteria currentCriteria = ( NoteEventSearchCriteria )searchCriteria.get( idx );
			boolean match = false;

			// Types 0 and 1 check notes first. A note match satisfies this criterion and moves on
			// to the next one. Other types skip notes entirely.
			if( ( currentCriteria.getSearchType() == 0 ) ||
		( currentCriteria.getSearchType() == 1 ) )
			{
				for( int idx1=0; idx1<m_notes.length; idx1++ )
		{
			// A note matches when its date falls within the criteria range, inclusive at both
			// ends, and either the search term is empty or the term occurs in the note's search
			// string, ignoring case.
			if( m_notes[ idx1 ].getDate().isOnOrAfter( currentCriteria.getStartDate() ) &&
				m_notes[ idx1 ].getDate().isOnOrBefore( currentCriteria.getEndDate() ) &&
				( ( currentCriteria.getSearchTerm().equals( "" ) ) ||
			( m_notes[ idx1 ].createSearchString().toLowerCase().
			  indexOf( currentCriteria.getSearchTerm().toLowerCase() ) != -1 ) ) )
			{
				match = true;
				break;
			}
		}
				if( match )
		{
			continue;
		}
			}
			
			// search type 1 covers notes only
			if( currentCriteria.getSearchType() == 1 )
	{
		return( false );
	}
			
			// Events are reached for type 0 after no note matched, and for every other type. An
			// event must fall within the date range, inclusive at both ends, before its type is
			// checked.
			for( int idx1=0; idx1<m_animalEventData.length; idx1++ )
	{
		if( m_animalEventData[ idx1 ].getEventDate().isOnOrAfter( currentCriteria.getStartDate() ) &&
			 m_animalEventData[ idx1 ].getEventDate().isOnOrBefore( currentCriteria.getEndDate() ) )
		{
			
			boolean matchType = false;
				    
			// Type 0 accepts any event class. Each other code accepts only the listed classes, and
			// type 3 accepts both calved and drafted events. A code not listed here never matches
			// an event, so such a criterion always fails the search.
			if( currentCriteria.getSearchType() == 0 )
		    {
			matchType = true;
		    }
			else if( currentCriteria.getSearchType() == 2 )
		    {
			if( m_animalEventData[ idx1 ] instanceof InitialAnimalEvent )
			{
			    matchType = true;
			}
		    }
			else if( currentCriteria.getSearchType() == 17 )
		    {
			if( m_animalEventData[ idx1 ] instanceof AIAnimalEvent )
			{
			    matchType = true;
			}
		    }
			else if( currentCriteria.getSearchType() == 4 )
		    {
			if( m_animalEventData[ idx1 ] instanceof CustomAnimalEvent )
			{
			    matchType = true;
			}
		    }
			else if( currentCriteria.getSearchType() == 5 )
		    {
			if( m_animalEventData[ idx1 ] instanceof AnimalDeathEvent )
			{
			    matchType = true;
			}
		    }
			else if( currentCriteria.getSearchType() == 6 )
		    {
			if( m_animalEventData[ idx1 ] instanceof EmbryoTransplantEvent )
			{
			    matchType = true;
			}
		    }
			else if( currentCriteria.getSearchType() == 3 )
		    {
			if( ( m_animalEventData[ idx1 ] instanceof AnimalCalvedEvent ) ||
			    ( m_animalEventData[ idx1 ] instanceof AnimalDraftedEvent ) )
			{
			    matchType = true;
			}
		    }
			else if( currentCriteria.getSearchType() == 7 )
		    {
			if( m_animalEventData[ idx1 ] instanceof MeasureAnimalEvent )
			{
			    matchType = true;
			}
		    }
			else if( currentCriteria.getSearchType() == 9 )
		    {
			if( m_animalEventData[ idx1 ] instanceof PurchaseAnimalEvent )
			{
			    matchType = true;
			}
		    }
			else if( currentCriteria.getSearchType() == 11 )
		    {
			if( m_animalEventData[ idx1 ] instanceof ScoreAnimalEvent )
			{
			    matchType = true;
			}
		    }
			else if( currentCriteria.getSearchType() == 10 )
		    {
			if( m_animalEventData[ idx1 ] instanceof SellAnimalEvent )
			{
			    matchType = true;
			}
		    }
			else if( currentCriteria.getSearchType() == 13 )
		    {
			if( m_animalEventData[ idx1 ] instanceof TreatAnimalEvent )
			{
			    matchType = true;
			}
		    }
			else if( currentCriteria.getSearchType() == 14 )
		    {
			if( m_animalEventData[ idx1 ] instanceof WeighAnimalEvent )
			{
			    matchType = true;
			}
		    }
			    				    
			// An empty search term matches any event of the right type. Otherwise the term is
			// matched as a case-insensitive substring.
			if( matchType && ( ( currentCriteria.getSearchTerm().equals( "" ) ) ||
					   ( m_animalEventData[ idx1 ].createSearchString().toLowerCase().
			indexOf( currentCriteria.getSearchTerm().toLowerCase() ) != -1 ) ) ) 
			{
			    match = true;
			    break;
			}
		}
	}
			if( match )
	{
		continue;
	}
			// All criteria must match (AND). The first criterion with no note or event match ends
			// the search with false. An empty criteria vector returns true.
			return( false );
	}
		return( true );
    }

    
	public boolean isManagedOn( Date date )
	{
		// A status of 3 excludes the animal no matter which date is asked about.
		if( getStatus() == 3 )
		{
			return( false );
		}
		
		if( m_birthDate.isAfter( date ) )
		{
			return( false );
		}
		
		// When the birth year is 0, the birth date gives no check, so life is judged by year
		// through isAlive instead.
		if( ( m_birthDate.getYear() == 0 ) &&
			( !isAlive( date.getYear() ) ) )
		{
			return( false );
		}

		if( !getOwnerForDate( date ).isManaged() )
		{
			return( false );
		}
		
		// A death event on or before the date ends management, even if later events exist.
		for( int idx=0; idx<m_animalEventData.length; idx++ )
		{
			if( m_animalEventData[ idx ] instanceof AnimalDeathEvent )
			{
				AnimalDeathEvent event = ( AnimalDeathEvent )m_animalEventData[ idx ];
				if( event.getEventDate().isOnOrBefore( date ) )
				{
					return( false );
				}
			}
		}
		
		return( true );
	}
	
	
	public InitialAnimalEvent getInitialEvent( )
	{
		for( int idx=0; idx<m_animalEventData.length; idx++ )
		{
			if( m_animalEventData[ idx ] instanceof InitialAnimalEvent )
			{
				return( ( InitialAnimalEvent )m_animalEventData[ idx ] );
			}
		}		
		return( null );
	}
	
	
	public WildlifeAnimal getDescendant( String identifier )
	{
		WildlifeAnimal workingAnimal = this;
		// Each 'S' steps to the sire, and any other character steps to the dam. So "SD" is the
		// sire's dam. An empty identifier returns this animal, and a missing link anywhere returns
		// null.
		for( int idx=0; idx<identifier.length(); idx++ )
		{
			if( identifier.charAt( idx ) == 'S' )
			{
				workingAnimal = workingAnimal.getSire();
			}
			else
			{
				workingAnimal = workingAnimal.getDam();
			}
			if( workingAnimal == null )
			{
				return( null );
			}
		}
		return( workingAnimal );		
	}
	
	
	public Date getDueDate( int currentYear )
	{
		// Only gender 1 has due dates. Other genders get an empty Date.
		if( getGender() != 1 )
		{
			return( new Date() );
		}
		
		GestationData gestRecord = getGestationRecordForYear( currentYear );
		if( gestRecord != null )
		{
			gestRecord.calculateValues( this, getBreed() );
		}
		
		// An estimate is returned only while the actual calve date's year is still 0. Once an
		// actual date is recorded, an empty Date is returned. calculateValues is run first so the
		// estimate reflects this animal and its breed.
		if( ( gestRecord != null ) && ( gestRecord.getActualCalveDate().getYear() == 0 ) )
		{
			return( gestRecord.getEstimatedCalveDate() );
		}
		else
		{
			return( new Date() );
		}
	}
	
	
	public boolean isAdult( Date date )
	{
		// A birth year of 0 counts as adult on any date.
		if( m_birthDate.getYear() == 0 )
		{
			return( true );
		}
		
		// The animal is adult from birth plus getDaysToAdult() days onward, with that day
		// included.
		return( RanchCalculator.addDays( getDaysToAdult(), m_birthDate ).isOnOrBefore( date ) );		
	}

	
	public Date getLastSaleDate( )
	{
		// The scan starts from an empty Date and keeps the latest sale strictly after the current
		// best. Among sales on the same date, the first one in array order wins. With no sale, the
		// empty Date is returned.
		Date date = new Date();
		for( int idx=0; idx<m_animalEventData.length; idx++ )
		{
			if( m_animalEventData[ idx ].getEventDate().isAfter( date ) )
			{
				if( m_animalEventData[ idx ] instanceof SellAnimalEvent )
				{
					date = m_animalEventData[ idx ].getEventDate();
				}
			}
		}
		return( date );
	}
	
	
	public Date getLastBirthingDate( )
	{
		Date date = new Date();
		for( int idx=0; idx<m_animalEventData.length; idx++ )
		{
			if( m_animalEventData[ idx ].getEventDate().isAfter( date ) )
			{
				if( m_animalEventData[ idx ] instanceof AnimalCalvedEvent )
				{
					date = m_animalEventData[ idx ].getEventDate();
				}
			}
		}
		return( date );
	}
	
	
	public String getLastSalePrice( ) 
	{
		Date date = new Date();
		// "-" is returned when there is no sale event. The price comes from the same event that
		// sets the latest date.
		String price = "-";
		for( int idx=0; idx<m_animalEventData.length; idx++ )
		{
			if( m_animalEventData[ idx ].getEventDate().isAfter( date ) )
			{
				if( m_animalEventData[ idx ] instanceof SellAnimalEvent )
				{
					date = m_animalEventData[ idx ].getEventDate();
					price = ((SellAnimalEvent)m_animalEventData[ idx ]).getSalePrice();
				}
			}
		}
		return( price );
	}
	
	
	public Date getLastPurchaseDate()
	{
		Date date = new Date();
		for( int idx=0; idx<m_animalEventData.length; idx++ )
		{
			if( m_animalEventData[ idx ].getEventDate().isAfter( date ) )
			{
				if( m_animalEventData[ idx ] instanceof PurchaseAnimalEvent )
				{
					date = m_animalEventData[ idx ].getEventDate();
				}
			}
		}
		return( date );
	}

	public String getLastPurchasePrice()
	{
		Date date = new Date();
		// The purchase price is read through getSalePrice on the purchase event. "-" is returned
		// when there is no purchase.
		String price = "-";
		for( int idx=0; idx<m_animalEventData.length; idx++ )
		{
			if( m_animalEventData[ idx ].getEventDate().isAfter( date ) )
			{
				if( m_animalEventData[ idx ] instanceof PurchaseAnimalEvent )
				{
					date = m_animalEventData[ idx ].getEventDate();
					price = ((PurchaseAnimalEvent)m_animalEventData[ idx ]).getSalePrice();
				}
			}
		}
		return( price );
	}

	
	public Date getStartDueDate( int currentYear )
	{
		if( getGender() != 1 )
		{
			return( new Date() );
		}
		else
		{
			SireExposureData data = getSireExposureData( currentYear );
			// Gender 1 returns the exposure window's start date straight from getSireExposureData
			// for that year.
			return( data.startDate );
		}
	}
	
	
	public Date getEndDueDate( int currentYear )
	{
		if( getGender() != 1 )
		{
			return( new Date() );
		}
		else
		{
			SireExposureData data = getSireExposureData( currentYear );
			return( data.endDate );
		}
	}
	
	
	public String getSireExposure( int currentYear )
	{
		if( getGender() != 1 )
		{
			// Non-female animals report "N/A" rather than "-".
			return( "N/A" );
		}
		
		GestationData gestRecord = getGestationRecordForYear( currentYear );

		WildlifeAnimal sire = null;
		if( gestRecord != null )
		{
			sire = gestRecord.getSire();
		}
		
		// Names are kept without duplicates: exposure sires first, then the gestation record's
		// sire if it is new. The output is a comma-joined list with no spaces, or "-" when there
		// are none.
		SortedVector sires = new SortedVector();
		SireExposureData data = getSireExposureData( currentYear );
		for( int idx=0; idx<data.sires.size(); idx++ )
		{
			if( !sires.contains( ( ( AnimalType)data.sires.get( idx ) ).getDisplayName() ) )
			{
				sires.add( ( ( AnimalType)data.sires.get( idx ) ).getDisplayName() );
			}
		}

		if( ( sire != null ) && ( !sires.contains( sire.getDisplayName() ) ) )
		{
			sires.add( sire.getDisplayName() );	
		}
		
		if( sires.size() == 0 )
		{
			return( "-" );
		}
		
		StringBuffer buffer = new StringBuffer();
		for( int idx=0; idx<sires.size(); idx++ )
		{
			buffer.append( sires.get( idx ).toString() );
			if( idx+1 < sires.size() )
			{
				buffer.append( "," );
			}
		}
		return( buffer.toString() );
	}
	
	public String getAdjustedYearlingWeight()
	{
		try
		{
			Date	 birthDate 	 	  = getBirthDate();
			Date	 yearlingDate 	  = getYearlingDate();

			// A blank or non-numeric weight, or a missing breed or date, throws. The catch turns
			// any such failure into "N/A".
			double birthWeight       = Double.parseDouble( getBirthWeight() );
			double yearlingWeight    = Double.parseDouble( getYearlingWeight() );

			// The weight is adjusted to the breed's yearling period in days. For example, a period
			// of 365 projects the weight to birth plus 365 days.
			double adjWeight200D = RanchCalculator.getAdjustedWeight( getBreed().getYearlingPeriod(), 
										birthWeight, birthDate, yearlingWeight, yearlingDate );

			DecimalFormat adjFormat = new DecimalFormat();
			adjFormat.setMaximumFractionDigits( 2 );
			adjFormat.setMinimumFractionDigits( 2 );
			return( adjFormat.format( adjWeight200D ) );
		}
		catch( Throwable exc )
		{
			return( "N/A" );			
		}
	}
	
	public String getYearlingADG()
	{
		try
		{
			Date	 birthDate 	 	  = getBirthDate();
			Date	 yearlingDate 	  = getYearlingDate();

			double birthWeight       = Double.parseDouble( getBirthWeight() );
			double yearlingWeight    = Double.parseDouble( getYearlingWeight() );

			double adjWeight200D = RanchCalculator.getAdjustedWeight( getBreed().getYearlingPeriod(), 
										birthWeight, birthDate, yearlingWeight, yearlingDate );

			// ADG is measured from birth to the adjusted date, using the adjusted weight, so it is
			// independent of the actual weigh date.
			Date date200D = RanchCalculator.addDays( getBreed().getYearlingPeriod(), birthDate );

			double adg = RanchCalculator.getAverageDailyGain( birthWeight, birthDate, adjWeight200D, date200D );

			DecimalFormat adgFormat = new DecimalFormat();
			// ADG is shown with exactly three decimals, for example 1.250. The adjusted weight is
			// shown with two.
			adgFormat.setMaximumFractionDigits( 3 );
			adgFormat.setMinimumFractionDigits( 3 );
			return( adgFormat.format( adg ) );
		}
		catch( Throwable exc )
		{
			return( "N/A" );			
		}
	}

	public double getCurrentWeight()
	{
		// -1.0 means no weight is recorded. Later sources replace earlier ones: birth, then
		// weaning, then yearling, then events.
		double weight = -1.0;
		Date lastWeighDate = getBirthDate();
		if( !m_birthWeight.trim().equals( "" ) )
		{
			weight = RanchCalculator.getDoubleFromString( m_birthWeight );
		}
		if( !m_weaningWeight.trim().equals( "" ) )
		{
			lastWeighDate = m_weaningDate;
			weight        = RanchCalculator.getDoubleFromString( m_weaningWeight );
		}
		if( !m_yearlingWeight.trim().equals( "" ) )
		{
			lastWeighDate = m_yearlingDate;
			weight        = RanchCalculator.getDoubleFromString( m_yearlingWeight );
		}
		for( int idx=0; idx<m_animalEventData.length; idx++ )
		{
			// Only events strictly after the latest weigh date so far are used. Because
			// lastWeighDate moves forward, an event earlier in the array can block a later-dated
			// one only if it is dated later. Events at the same date as the current best are
			// ignored.
			if( m_animalEventData[ idx ].getEventDate().isAfter( lastWeighDate ) )
			{
				// A single event may pass several of these instanceof checks. The last matching
				// check with a non-blank weight wins.
				if( m_animalEventData[ idx ] instanceof SaleEvent )
				{
					if( !((SaleEvent)m_animalEventData[ idx ]).getSaleWeight().trim().equals( "" ) )
					{
						lastWeighDate  = m_animalEventData[ idx ].getEventDate();
						weight = RanchCalculator.getDoubleFromString( ((SaleEvent)m_animalEventData[ idx ]).getSaleWeight() );
					}
				}
				if( m_animalEventData[ idx ] instanceof ScoreAnimalEvent )
				{
					if( !((ScoreAnimalEvent)m_animalEventData[ idx ]).getAnimalWeight().trim().equals( "" ) )
					{
						lastWeighDate  = m_animalEventData[ idx ].getEventDate();
						weight = RanchCalculator.getDoubleFromString( ((ScoreAnimalEvent)m_animalEventData[ idx ]).getAnimalWeight() );
					}
				}
				if( m_animalEventData[ idx ] instanceof WeighAnimalEvent )
				{
					if( !((WeighAnimalEvent)m_animalEventData[ idx ]).getAnimalWeight().trim().equals( "" ) )
					{
						lastWeighDate  = m_animalEventData[ idx ].getEventDate();
						weight = RanchCalculator.getDoubleFromString( ((WeighAnimalEvent)m_animalEventData[ idx ]).getAnimalWeight() );
					}
				}
			}
		}
		return( weight );
	}

	public Date getCurrentWeightDate()
	{
		// This mirrors getCurrentWeight's date logic so the weight and its date stay in step.
		// Birth weight is not tested here, so the birth date is returned even when no birth weight
		// exists.
		Date lastWeighDate = getBirthDate();
		if( !m_weaningWeight.trim().equals( "" ) )
		{
			lastWeighDate = m_weaningDate;
		}
		if( !m_yearlingWeight.trim().equals( "" ) )
		{
			lastWeighDate = m_yearlingDate;
		}
		for( int idx=0; idx<m_animalEventData.length; idx++ )
		{
			if( m_animalEventData[ idx ].getEventDate().isAfter( lastWeighDate ) )
			{
				if( m_animalEventData[ idx ] instanceof SaleEvent )
				{
					if( !((SaleEvent)m_animalEventData[ idx ]).getSaleWeight().trim().equals( "" ) )
					{
						lastWeighDate  = m_animalEventData[ idx ].getEventDate();
					}
				}
				if( m_animalEventData[ idx ] instanceof ScoreAnimalEvent )
				{
					if( !((ScoreAnimalEvent)m_animalEventData[ idx ]).getAnimalWeight().trim().equals( "" ) )
					{
						lastWeighDate  = m_animalEventData[ idx ].getEventDate();
					}
				}
				if( m_animalEventData[ idx ] instanceof WeighAnimalEvent )
				{
					if( !((WeighAnimalEvent)m_animalEventData[ idx ]).getAnimalWeight().trim().equals( "" ) )
					{
						lastWeighDate  = m_animalEventData[ idx ].getEventDate();
					}
				}
			}
		}
		return( lastWeighDate );
	}
	
}
