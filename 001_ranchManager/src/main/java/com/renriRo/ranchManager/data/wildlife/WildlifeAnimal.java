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
import com.renriRo.ranchManager.data.conduit.RMConduitConfiguration;
import com.renriRo.ranchManager.data.conduit.wildlife.AIAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.wildlife.AnimalCalvedEventPDA;
import com.renriRo.ranchManager.data.conduit.wildlife.AnimalDeathEventPDA;
import com.renriRo.ranchManager.data.conduit.wildlife.AnimalDraftedEventPDA;
import com.renriRo.ranchManager.data.conduit.wildlife.CustomAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.wildlife.EmbryoTransplantEventPDA;
import com.renriRo.ranchManager.data.conduit.wildlife.InitialAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.wildlife.PurchaseAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.wildlife.ScoreAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.wildlife.SellAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.wildlife.TreatAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.wildlife.WeighAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.wildlife.WildlifeAnimalPDA;
import com.renriRo.ranchManager.data.journal.calendarEvents.ReminderCalendarEvent;
import com.renriRo.ranchManager.data.location.FeedApplicationEvent;
import com.renriRo.ranchManager.data.location.FeedSummary;
import com.renriRo.ranchManager.data.location.LocationEntityTypeManager;
import com.renriRo.ranchManager.data.location.Resident;
import com.renriRo.ranchManager.data.location.ResidentID;
import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.ChangeHistoryMergeDecision;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.DataModel;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.ElementChangeRecord;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityChangeRecord;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.ListElementChangeRecord;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.model.calendarEvents.NoteCalendarEvent;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.synchronization.RMSynchManager;
import com.renriRo.ranchManager.data.synchronization.RMXMLBuffer;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.data.wildlife.calendarEvents.AICalendarEvent;
import com.renriRo.ranchManager.data.wildlife.calendarEvents.AnimalEventCalendarEvent;
import com.renriRo.ranchManager.data.wildlife.calendarEvents.AnimalReminderCalendarEvent;
import com.renriRo.ranchManager.data.wildlife.calendarEvents.BuyCalendarEvent;
import com.renriRo.ranchManager.data.wildlife.calendarEvents.CalveCalendarEvent;
import com.renriRo.ranchManager.data.wildlife.calendarEvents.DeathCalendarEvent;
import com.renriRo.ranchManager.data.wildlife.calendarEvents.EmbryoTransplantCalendarEvent;
import com.renriRo.ranchManager.data.wildlife.calendarEvents.ParasiteCalendarEvent;
import com.renriRo.ranchManager.data.wildlife.calendarEvents.SellCalendarEvent;
import com.renriRo.ranchManager.data.wildlife.calendarEvents.TreatCalendarEvent;
import com.renriRo.ranchManager.data.wildlife.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.wildlife.purebred.DefaultPurebredData_v1;
import com.renriRo.ranchManager.data.wildlifeBreed.Breed;
import com.renriRo.ranchManager.elkModule.data.ElkWildlifeData;
import com.renriRo.ranchManager.redDeerModule.data.RedDeerWildlifeData;
import com.renriRo.ranchManager.ui.main.GenericPedigreePanel;
import com.renriRo.ranchManager.ui.main.InbreedResultNode;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.wildlife.UIConstants;
import com.renriRo.ranchManager.ui.wildlife.breedingPlanner.RootResultNode;
import com.renriRo.ranchManager.ui.wildlife.editor.PedigreePanel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.whiteTailModule.data.WhiteTailWildlifeData;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;

/**
 * Animal record whose attributes are read by numeric column ID and whose cost totals are built
 * from its event list and feed history.
 *
 * wildlife animal.
 *
 * Wildlife animal record that reads and writes itself to a DataStream in one fixed field order.
 * readObject and writeObject must stay in step: any field added, removed or moved in one must be
 * changed the same way in the other, or every later field is read from the wrong bytes.
 *
 * Wildlife animal record that writes and reads itself as one "WildlifeAnimal" XML element. Its
 * attribute order, nested element order and list order are shared by writeXML and readXML and must
 * change together in both.
 *
 * A wildlife animal synchronised field by field and list element by list element through XML
 * change records. Merges are decided by its change history.
 *
 * Wildlife animal entity. Every tracked setter pushes an ElementChangeRecord naming the field, so
 * writeChangesXML can write only the attributes changed since a given save stamp.
 */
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
    private boolean m_markAnimal = false;
    private String m_displayName = "";
    private String m_brisketTag = "";
    private String m_tattoo = "";
    private String m_plasticEarTag = "";
    private String m_metalEarTag = "";
    private String m_name = "";
    String m_breed = "-1";
    private int m_status = 2;
    private int m_gender = 1;
    private String m_birthEase = "";
    private int m_horns = 0;
    private GestationData[] m_gestationData = new GestationData[0];
    String m_damId = "-1";
    String m_sireId = "-1";
    private boolean m_pureBread = false;
    private boolean m_markForSale = false;
    private String m_description = "";
    private boolean m_raised = true;
    private String m_color = "";
    private AnimalIDRecord[] m_animalIDRecordData = new AnimalIDRecord[0];
    private boolean m_isTwin = false;
    private boolean m_isStocker = false;
    String m_surrogateDamId = "-1";
    private String m_breederId = "-1";
    private FeedApplicationEvent[] m_feedEvents = new FeedApplicationEvent[0];

    private String[] m_imageFiles = new String[0];
    private int m_imageIndex = 0;

    String m_group = "";

    ChangeHistory m_changeHistory = new ChangeHistory();
    private boolean m_isDirty = true;

    private WildlifeAnimalTypeManager m_entityTypeManager = null;

    public boolean writeChangesXML(
        RMXMLFile file,
        long lastSaveStamp,
        String targetDevice)
        throws IOException
    {
        try
        {
            // The count attribute is the full size of this vector. Records below are written only
            // if their synch stamp is at or after lastSaveStamp.
            Vector<EntityChangeRecord> changes =
                m_changeHistory.getChanges(lastSaveStamp, targetDevice);
            file.writeStartToken("WildlifeAnimal");
            file.writeAttrStart();
            file.writeAttribute("m_changeCount", changes.size());
            file.writeAttrEnd();
            for (int index = 0; index < changes.size(); index++)
            {
                EntityChangeRecord changeRecord = changes.elementAt(index);
                // Only records stamped at or after lastSaveStamp get an EntityChangeRecord
                // element.
                if (changeRecord.getSynchIndexStamp() >= lastSaveStamp)
                {
                    file.writeStartToken("EntityChangeRecord");
                    changeRecord.writeAttributesXML(file);
                    // Each attribute change writes the field's current value, not its value at the
                    // time of the change. Two records for the same attribute therefore carry the
                    // same value.
                    file.writeStartToken("Value");
                    // record type 0: a plain attribute change
                    if (changeRecord.getRecordType() == 0)
                    {
                        if (changeRecord
                            .getAttributeId()
                            .equals("m_markAnimal"))
                        {
                            file.writeAttribute("m_markAnimal", m_markAnimal);
                        }
                        else if (
                            changeRecord.getAttributeId().equals(
                                "m_displayName"))
                        {
                            file.writeAttribute(
                                "m_displayName",
                                m_displayName);
                        }
                        else if (
                            changeRecord.getAttributeId().equals(
                                "m_brisketTag"))
                        {
                            file.writeAttribute("m_brisketTag", m_brisketTag);
                        }
                        else if (
                            changeRecord.getAttributeId().equals("m_tattoo"))
                        {
                            file.writeAttribute("m_tattoo", m_tattoo);
                        }
                        else if (
                            changeRecord.getAttributeId().equals(
                                "m_plasticEarTag"))
                        {
                            file.writeAttribute(
                                "m_plasticEarTag",
                                m_plasticEarTag);
                        }
                        else if (
                            changeRecord.getAttributeId().equals(
                                "m_metalEarTag"))
                        {
                            file.writeAttribute("m_metalEarTag", m_metalEarTag);
                        }
                        else if (changeRecord.getAttributeId().equals("m_name"))
                        {
                            file.writeAttribute("m_name", m_name);
                        }
                        else if (
                            changeRecord.getAttributeId().equals("m_breed"))
                        {
                            file.writeAttribute("m_breed", m_breed);
                        }
                        else if (
                            changeRecord.getAttributeId().equals("m_birthDate"))
                        {
                            file.writeAttribute("m_birthDate", m_birthDate);
                        }
                        else if (
                            changeRecord.getAttributeId().equals(
                                "m_birthWeight"))
                        {
                            file.writeAttribute("m_birthWeight", m_birthWeight);
                        }
                        else if (
                            changeRecord.getAttributeId().equals("m_status"))
                        {
                            file.writeAttribute("m_status", m_status);
                        }
                        else if (
                            changeRecord.getAttributeId().equals("m_gender"))
                        {
                            file.writeAttribute("m_gender", m_gender);
                        }
                        else if (
                            changeRecord.getAttributeId().equals("m_birthEase"))
                        {
                            file.writeAttribute("m_birthEase", m_birthEase);
                        }
                        else if (
                            changeRecord.getAttributeId().equals("m_horns"))
                        {
                            file.writeAttribute("m_horns", m_horns);
                        }
                        else if (
                            changeRecord.getAttributeId().equals("m_damId"))
                        {
                            file.writeAttribute("m_damId", m_damId);
                        }
                        else if (
                            changeRecord.getAttributeId().equals("m_sireId"))
                        {
                            file.writeAttribute("m_sireId", m_sireId);
                        }
                        else if (
                            changeRecord.getAttributeId().equals("m_pureBread"))
                        {
                            file.writeAttribute("m_pureBread", m_pureBread);
                        }
                        else if (
                            changeRecord.getAttributeId().equals("m_description"))
                        {
                            file.writeAttribute("m_description", m_description);
                        }
                        else if (
                            changeRecord.getAttributeId().equals("m_raised"))
                        {
                            file.writeAttribute("m_raised", m_raised);
                        }
                        else if (
                            changeRecord.getAttributeId().equals("m_weaningDate"))
                        {
                            file.writeAttribute("m_weaningDate", m_weaningDate);
                        }
                        else if (
                            changeRecord.getAttributeId().equals("m_yearlingDate"))
                        {
                            file.writeAttribute("m_yearlingDate", m_yearlingDate);
                        }
                        else if (
                            changeRecord.getAttributeId().equals(
                                "m_weaningWeight"))
                        {
                            file.writeAttribute(
                                "m_weaningWeight",
                                m_weaningWeight);
                        }
                        else if (
                            changeRecord.getAttributeId().equals(
                                "m_yearlingWeight"))
                        {
                            file.writeAttribute(
                                "m_yearlingWeight",
                                m_yearlingWeight);
                        }
                        else if (
                            changeRecord.getAttributeId().equals(
                                "m_markForSale"))
                        {
                            file.writeAttribute("m_markForSale", m_markForSale);
                        }
                        else if (changeRecord.getAttributeId().equals("m_color"))
                        {
                            file.writeAttribute("m_color", m_color);
                        }
                        else if (
                            changeRecord.getAttributeId().equals("m_isTwin"))
                        {
                            file.writeAttribute("m_isTwin", m_isTwin);
                        }
                        else if (
                            changeRecord.getAttributeId().equals("m_isStocker"))
                        {
                            file.writeAttribute("m_isStocker", m_isStocker);
                        }
                        else if (
                            changeRecord.getAttributeId().equals(
                                "m_surrogateDamId"))
                        {
                            file.writeAttribute(
                                "m_surrogateDamId",
                                m_surrogateDamId);
                        }
                        else if (
                            changeRecord.getAttributeId().equals("m_breederId"))
                        {
                            file.writeAttribute("m_breederId", m_breederId);
                        }
                        else if (
                            changeRecord.getAttributeId().equals("m_group"))
                        {
                            file.writeAttribute("m_group", m_group);
                        }
                        else if (
                            changeRecord
                                .getAttributeId()
                                .equals("m_registrationNumber"))
                        {
                            // The registration number comes from m_pureBreadData, so that object
                            // must be set when this record exists. pushPurebredDataChange is what
                            // adds the record.
                            file.writeAttribute(
                                "m_registrationNumber",
                                m_pureBreadData.getRegistrationNumber());
                        }
                        else if (
                            changeRecord.getAttributeId().equals(
                                "m_pureBreadData"))
                        {
                            file.writeAttribute(
                                "m_pureBreadData",
                                m_pureBreadData);
                        }
                        else if (
                            changeRecord.getAttributeId().equals(
                                "m_imageIndex"))
                        {
                            file.writeAttribute("m_imageIndex", m_imageIndex);
                        }
                        else if (
                            changeRecord.getAttributeId().equals("m_imageFiles"))
                        {
                            // The list is written as one text value: a count, then one ImageFile
                            // element per entry. For example, two paths give
                            // "<m_count>2</m_count>" followed by two ImageFile lines.
                            StringBuffer imageData = new StringBuffer();
                            String imageName = "";
                            imageData.append(
                                "<m_count>"
                                    + m_imageFiles.length
                                    + "</m_count>\n");
                            for (int i = 0; i < m_imageFiles.length; i++)
                            {
                                // Each entry is written as the name RanchCalculator derives from
                                // the stored path, not as the path itself.
                                imageName =
                                    RanchCalculator
                                        .getImageNameFromPathAndUpdateImageFolders(
                                        m_imageFiles[i]);
                                imageData.append(
                                    "<ImageFile>"
                                        + imageName
                                        + "</ImageFile>\n");
                            }
                            file.writeAttribute("m_imageFiles", imageData.toString());
                        }

                    }
                    else
                    {
                        // list element changes; change type 2 has no element to write
                        if (changeRecord
                            .getAttributeId()
                            .equals("m_notes"))
                        {
                            // The element is looked up by its unique id in the current list. If it
                            // is no longer present, the Value element is written empty.
                            if (((ListElementChangeRecord)changeRecord).getListChangeType() != ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE)
                            {
                                JournalEntry note =
                                    getNoteById(
                                        ((ListElementChangeRecord)changeRecord)
                                            .getUniqueId());
                                if (note != null){ note.writeXML(file);}
                            }
                        }
                        else if (
                            changeRecord.getAttributeId().equals(
                                "m_gestationData"))
                        {
                            if (((ListElementChangeRecord)changeRecord).getListChangeType() != ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE)
                            {
                                GestationData record =
                                    getGestationRecordById(
                                        ((ListElementChangeRecord)changeRecord)
                                            .getUniqueId());

                                if (record != null){ record.writeXML(file);}
                            }
                        }
                        else if (
                            changeRecord.getAttributeId().equals(
                                "m_animalEventData"))
                        {
                            if (((ListElementChangeRecord)changeRecord).getListChangeType() != ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE)
                            {

                                AnimalEvent record =
                                    getAnimalEventById(
                                        ((ListElementChangeRecord)changeRecord)
                                            .getUniqueId());

                                if (record != null){ record.writeXML(file);}
                            }
                        }
                        else if (
                            changeRecord.getAttributeId().equals(
                                "m_animalIDRecordData"))
                        {
                            if (((ListElementChangeRecord)changeRecord).getListChangeType() != ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE)
                            {
                                AnimalIDRecord record =
                                    getAnimalIDRecordById(
                                        ((ListElementChangeRecord)changeRecord)
                                            .getUniqueId());
                                if (record != null){ record.writeXML(file);}
                            }
                        }
                        else if (
                            changeRecord.getAttributeId().equals(
                                "m_feedEvents"))
                        {
                            if (((ListElementChangeRecord)changeRecord).getListChangeType() != ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE)
                            {

                                FeedApplicationEvent record =
                                    getFeedEventById(
                                        ((ListElementChangeRecord)changeRecord)
                                            .getUniqueId());
                                if (record != null){ record.writeXML(file);}
                            }
                        }
                    }
                    file.writeEndToken("Value");
                    file.writeEndToken("EntityChangeRecord");
                }
            }
            file.writeEndToken("WildlifeAnimal");
            return true;
        }
        catch (Throwable exc)
        {
            // Any failure, including runtime errors, is reported in a dialog and signalled by
            // returning false. Tokens already written to the file stay in it.
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            return false;
        }
    }

    /**
     * Linear scan that returns the first entry with a matching id, or null if none matches. The
     * four lookups below work the same way.
     */
    public JournalEntry getNoteById(String uniqueId)
    {
        for (int i = 0; i < m_notes.length; i++)
        {
            if (m_notes[i].getUniqueId().equals(uniqueId))
                return m_notes[i];
        }
        return null;
    }
    public AnimalEvent getAnimalEventById(String uniqueId)
    {
        for (int i = 0; i < m_animalEventData.length; i++)
        {
            if (m_animalEventData[i].getUniqueId().equals(uniqueId))
                return m_animalEventData[i];
        }
        return null;
    }
    public GestationData getGestationRecordById(String uniqueId)
    {
        for (int i = 0; i < m_gestationData.length; i++)
        {
            if (m_gestationData[i].getUniqueId().equals(uniqueId))
                return m_gestationData[i];
        }
        return null;
    }
    public FeedApplicationEvent getFeedEventById(String uniqueId)
    {
        for (int i = 0; i < m_feedEvents.length; i++)
        {
            if (m_feedEvents[i].getUniqueId().equals(uniqueId))
                return m_feedEvents[i];
        }
        return null;
    }
    public AnimalIDRecord getAnimalIDRecordById(String uniqueId)
    {
        for (int i = 0; i < m_animalIDRecordData.length; i++)
        {
            if (m_animalIDRecordData[i].getUniqueId().equals(uniqueId))
                return m_animalIDRecordData[i];
        }
        return null;
    }
    public void clearChangeHistory()
    {
        // The object is marked dirty after the history is cleared, so the cleared state gets
        // saved.
        m_changeHistory.clearChanges();
        m_isDirty = true;
    }
    public int getChangeCount(long lastSaveStamp, String targetDevice)
    {
        return m_changeHistory.getChangeCount(lastSaveStamp, targetDevice);
    }
    public boolean removeReferences(String categoryId,
        String deletedUniqueId,
        String replacedWithId)
        throws EntityValidationException
    {
        // An animal whose own id is being deleted keeps its references unchanged and reports no
        // change.
        if ((categoryId.equals("WildlifeAnimalCategory"))
            && (m_uniqueId.equals(deletedUniqueId)))
        {
            return false;
        }

        boolean value = false;
        if (categoryId.equals("WildlifeBreedCategory"))
        {
            // Breed and breeder references are redirected to the replacement id.
            if (m_breed.equals(deletedUniqueId))
            {
                m_breed = replacedWithId;
                value = true;
            }
        }
        else if (categoryId.equals("OwnerCategory"))
        {
            if (m_breederId.equals(deletedUniqueId))
            {
                m_breederId = replacedWithId;
                value = true;
            }
        }
        else if (categoryId.equals("WildlifeAnimalCategory"))
        {
            // Parent links are reset to "-1" rather than set to replacedWithId. One deleted id can
            // clear several of these links at once.
            if (m_damId.equals(deletedUniqueId))
            {
                m_damId = "-1";
                value = true;
            }
            if (m_sireId.equals(deletedUniqueId))
            {
                m_sireId = "-1";
                value = true;
            }
            if (m_surrogateDamId.equals(deletedUniqueId))
            {
                m_surrogateDamId = "-1";
                value = true;
            }
        }
        // The change is passed on to child records. Events handle both owner and animal deletions,
        // ID records and feed events handle only owner deletions, and gestation records handle
        // only animal deletions.
        if (categoryId.equals("OwnerCategory")
            || categoryId.equals("WildlifeAnimalCategory"))
        {
            for (int i = 0; i < m_animalEventData.length; i++)
            {
                if (m_animalEventData[i].removeReferences(
                    categoryId,
                    deletedUniqueId,
                    replacedWithId))
                {
                    value = true;
                }
            }
            if (categoryId.equals("OwnerCategory"))
            {
                for (int i = 0; i < m_animalIDRecordData.length; i++)
                {
                    if (m_animalIDRecordData[i].removeReferences(
                        categoryId,
                        deletedUniqueId,
                        replacedWithId))
                    {
                        value = true;
                    }
                }
                for (int i = 0; i < m_feedEvents.length; i++)
                {
                    if (m_feedEvents[i].removeReferences(
                        categoryId,
                        deletedUniqueId,
                        replacedWithId))
                    {
                        value = true;
                    }
                }
            }
            else
            {
                for (int i = 0; i < m_gestationData.length; i++)
                {
                    if (m_gestationData[i].removeReferences(
                        categoryId,
                        deletedUniqueId,
                        replacedWithId))
                    {
                        value = true;
                    }
                }
            }
        }
        // This is true if this animal or any child record changed a reference.
        return value;
    }
    public EntityTypeManager getEntityTypeManager()
    {
        return m_entityTypeManager;
    }
    public void setEntityTypeManager(EntityTypeManager entityTypeManager)
    {
        // The cast throws ClassCastException for any manager that is not a
        // WildlifeAnimalTypeManager.
        m_entityTypeManager =
            (WildlifeAnimalTypeManager)entityTypeManager;
    }
    public void validateEntityInternal() throws EntityValidationException
    {

    }
    public boolean isDirty()
    {
        // The dirty flags of the birth date and the purebred data are folded into this flag. Once
        // set, it stays true here; no code in this class clears it.
        m_isDirty = m_isDirty	|| m_birthDate.isDirty();
        m_isDirty = m_isDirty	|| (m_pureBreadData != null && m_pureBreadData.isDirty());
        return m_isDirty;
    }
    public long getTimeStamp()
    {
        return m_timeStamp;
    }
    public String getImageFile()
    {
        // An index outside the list gives "" instead of an exception. An empty list also gives "".
        if((m_imageIndex >= 0) && (m_imageIndex < m_imageFiles.length))
        {
            return m_imageFiles[m_imageIndex];
        }
        return "";
    }
    public String[] getImageFiles()
    {
        return m_imageFiles;
    }
    public void setImageFiles(String[] imageFiles)
    {
        boolean fireChangeRecord = false;
        // A change is recorded only if the length differs or some entry differs by equals. Null
        // entries in either array throw here.
        if (imageFiles.length == m_imageFiles.length)
        {
            for (int index = 0; index < imageFiles.length; index++)
            {
                if (!imageFiles[index].equals(m_imageFiles[index]))
                {
                    fireChangeRecord = true;
                    break;
                }
            }
        }
        else
        {
            fireChangeRecord = true;
        }
        if (!fireChangeRecord)
        {
            return;
        }
        m_changeHistory.pushChange(
            new ElementChangeRecord(m_uniqueId, "m_imageFiles"));
        // The caller's array is stored as given.
        m_imageFiles = imageFiles;
        m_isDirty = true;
    }
    public int getImageIndex()
    {
        // Out-of-range indexes are corrected to 0 when read and mark the object dirty. No change
        // record is pushed for this correction.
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
    public void setImageIndex(int value)
    {
        if (m_imageIndex == value)
            return;
        // The change record is pushed before clamping. Only negative values are clamped to 0;
        // values too large are corrected later in getImageIndex.
        m_changeHistory.pushChange(
            new ElementChangeRecord(m_uniqueId, "m_imageIndex"));
        m_imageIndex = value;
        if (m_imageIndex < 0)
            m_imageIndex = 0;
        m_isDirty = true;
    }
    public PurebredData getPurebredData()
    {
        // Purebred data is created on first access, so this getter never returns null.
        if (m_pureBreadData == null)
        {
            m_pureBreadData = createPurebredData();
        }
        return m_pureBreadData;
    }
    public void setPurebredData(PurebredData pureBreadData)
    {
        // Setting the purebred data records no change and does not set the dirty flag. isDirty
        // still reflects the new object's own flag.
        m_pureBreadData = pureBreadData;
    }
    public void pushPurebredDataChange(boolean registrationNumberChanged)
    {
        // The registration number record is pushed before the general purebred record. The general
        // record is always pushed.
        if (registrationNumberChanged)
            m_changeHistory.pushChange(
                new ElementChangeRecord(
                    m_uniqueId,
                    "m_registrationNumber"));
        m_changeHistory.pushChange(
            new ElementChangeRecord(m_uniqueId, "m_pureBreadData"));
    }
    public String getDescription()
    {
        return m_description;
    }
    public void setDescription(String value)
    {
        // The comparison is made against the current value, and the change record is pushed before
        // the assignment. A null current value would throw. The setters below follow the same
        // order.
        if (m_description.equals(value))
            return;
        m_changeHistory.pushChange(
            new ElementChangeRecord(m_uniqueId, "m_description"));
        m_isDirty = true;
        m_description = value;
    }
    public boolean isRaised()
    {
        return m_raised;
    }
    public void setRaised(boolean value)
    {
        if (m_raised == value)
            return;
        m_changeHistory.pushChange(
            new ElementChangeRecord(m_uniqueId, "m_raised"));
        m_isDirty = true;
        m_raised = value;
    }
    public String getGroup()
    {
        return m_group;
    }
    public void setGroup(String value)
    {
        if (m_group.equals(value))
            return;
        m_changeHistory.pushChange(
            new ElementChangeRecord(m_uniqueId, "m_group"));
        m_group = value;
        m_isDirty = true;
    }
    public Owner getLastManagedOwnerForDate(Date date)
    {
        // The scan runs from the last array entry to the first, so later entries win. Results only
        // follow dates if events are kept in date order.
        for (int i = m_animalEventData.length - 1; i >= 0; i--)
        {
            // A purchase on or before the date gives the owner at that time.
            if (m_animalEventData[i]
                .getEventDate()
                .isOnOrBefore(date)
                && m_animalEventData[i] instanceof PurchaseAnimalEvent)
            {
                Owner value =
                    ((PurchaseAnimalEvent)m_animalEventData[i]).getOwner();
                // Owners that are not managed are skipped and the scan goes on to earlier events.
                if (value.isManaged())
                {
                    return value;
                }
            }

            // A sale before the date gives the owner at that time.
            if (m_animalEventData[i]
                .getEventDate()
                .isBefore(date)
                && m_animalEventData[i] instanceof SellAnimalEvent)
            {
                Owner value =
                    ((SellAnimalEvent)m_animalEventData[i]).getOwner();
                if (value.isManaged())
                {
                    return value;
                }
            }

        }
        // If no managed owner is found, this falls back to the current owner.
        return getOwner();
    }
    /**
     * Same scan as getLastManagedOwnerForDate, but it returns the first matching event's owner
     * whether or not that owner is managed.
     */
    public Owner getOwnerForDate(Date date)
    {
        for (int i = m_animalEventData.length - 1; i >= 0; i--)
        {
            // A purchase on or before the date gives the owner at that time.
            if (m_animalEventData[i]
                .getEventDate()
                .isOnOrBefore(date)
                && m_animalEventData[i] instanceof PurchaseAnimalEvent)
            {
                return ((PurchaseAnimalEvent)m_animalEventData[i]).getOwner();
            }

            // A sale before the date gives the owner at that time.
            if (m_animalEventData[i]
                .getEventDate()
                .isBefore(date)
                && m_animalEventData[i] instanceof SellAnimalEvent)
            {
                return ((SellAnimalEvent)m_animalEventData[i]).getOwner();
            }

        }
        return getOwner();
    }
    /**
     * Returns the first SaleEvent placed after the given event in the array. The event is matched
     * by identity, not equals. Returns null if the event is absent or no SaleEvent follows it.
     */
    public SaleEvent getNextSaleEvent(AnimalEvent animalEvent)
    {
        boolean findFlag = false;
        for (int i = 0; i < m_animalEventData.length; i++)
        {
            if (!findFlag)
            {
                if (m_animalEventData[i] == animalEvent)
                {
                    findFlag = true;
                }
            }
            else if (m_animalEventData[i] instanceof SaleEvent)
            {
                return (SaleEvent)m_animalEventData[i];
            }

        }
        return null;
    }


    /**
     * Scans from latest to earliest. The latest sale on or before year supplies its buyer; its
     * seller is added only when that sale falls in year. Earlier sales contribute buyer and seller
     * only when they fall in year. Duplicates are not removed.
     */
    public Owner[] getOwnersForYear(int year) {
        Vector owners = new Vector(3, 1);

        SaleEvent earliestEvent = null;

        boolean foundLatestOwner = false;

        for (int idx = this.m_animalEventData.length - 1; idx >= 0; idx--) {
            if (this.m_animalEventData[idx].getEventDate().getYear() <= year) {
                if (this.m_animalEventData[idx] instanceof SaleEvent) {
                    if (!foundLatestOwner) {
                        owners.add(((SaleEvent)this.m_animalEventData[idx]).getBuyer());
                        if (this.m_animalEventData[idx].getEventDate().getYear() == year) {
                            owners.add(((SaleEvent)this.m_animalEventData[idx]).getSeller());
                        }

                        // Track the earliest sale event seen.

                        if (earliestEvent == null) {
                            earliestEvent = ((SaleEvent)this.m_animalEventData[idx]);
                        }
                        else if (this.m_animalEventData[idx].getEventDate().isBefore(earliestEvent.getEventDate())) {
                            earliestEvent = ((SaleEvent)this.m_animalEventData[idx]);
                        }

                        foundLatestOwner = true;
                    }
                    else {
                        if (this.m_animalEventData[idx].getEventDate().getYear() == year) {
                            owners.add(((SaleEvent)this.m_animalEventData[idx]).getBuyer());
                            owners.add(((SaleEvent)this.m_animalEventData[idx]).getSeller());

                            // Track the earliest sale event seen.

                            if (earliestEvent == null) {
                                earliestEvent = ((SaleEvent)this.m_animalEventData[idx]);
                            }
                            else if (this.m_animalEventData[idx].getEventDate().isBefore(earliestEvent.getEventDate())) {
                                earliestEvent = ((SaleEvent)this.m_animalEventData[idx]);
                            }
                        }
                    }
                }
            }
        }

        // When the earliest counted sale is in year, getOwner() is appended as a further owner at
        // the end.
        boolean addInitialOwner = earliestEvent != null && earliestEvent.getEventDate().getYear() == year;

        Owner[] result = addInitialOwner ? new Owner[owners.size() + 1] : new Owner[owners.size()];

        for (int idx = 0; idx < owners.size(); idx++) {
            result[idx] = (Owner)owners.get(idx);
        }

        if (addInitialOwner) {
            result[result.length - 1]= getOwner();
        }

        // Provide the owner of the animal if no owners can be determined.

        if (result.length == 0) {
            result = new Owner[1];
            result[0] = getOwner();
        }

        return result;
    }

    // Returns the buyer of the latest sale event on or before year, or the owner of the animal
    // if there is no such sale event.

    public Owner getOwnerForYear(int year) {
        SaleEvent currentEvent = null;

        for (int idx = this.m_animalEventData.length - 1; idx >= 0; idx--) {
            if (this.m_animalEventData[idx].getEventDate().getYear() <= year) {
                if (this.m_animalEventData[idx] instanceof SaleEvent) {
                    SaleEvent event = (SaleEvent)this.m_animalEventData[idx];

                    // isOnOrAfter lets a later-indexed sale with an equal date win, but because
                    // the scan runs backwards the first one seen is kept only when dates tie and
                    // it was seen first.
                    if (currentEvent == null || event.getEventDate().isOnOrAfter(currentEvent.getEventDate())) {
                        currentEvent = event;
                    }
                }
            }
        }

        return currentEvent == null ? getOwner() : currentEvent.getBuyer();
    }

    public Owner getManagedOwnerForYear(int year) {
        Owner owners[] = getOwnersForYear(year);

        // Returns the first managed owner in getOwnersForYear order, which puts the latest buyer
        // first.
        for (int idx = 0; idx < owners.length; idx++) {
            if (owners[idx].isManaged()) {
                return owners[idx];
            }
        }

        return getOwnerForYear(year);
    }

    public boolean isAlive(int year) {
        for (int idx = 0; idx < this.m_animalEventData.length; idx++) {
            if (this.m_animalEventData[idx] instanceof AnimalDeathEvent) {
                // Death counts only from the following year, so an animal that died in year is
                // still alive in year.
                if (this.m_animalEventData[idx].getEventDate().getYear() < year) {
                    return false;
                }
            }
        }

        // A birth year of 0 means no recorded birth date; the estimate is used instead, and if it
        // is also missing or 0 the age checks are skipped.
        if (m_birthDate.getYear() == 0) {
            // Use the most likely birth year estimate to determine life cycle period.

            Date estBirthDate = WildlifeAnimalTypeManager.getEstimatedBirthDateFor(this);

            if (estBirthDate != null && estBirthDate.getYear() != 0) {
                // The age limit is 25 years inclusive. Example: born 2000, alive through 2025 and
                // not in 2026.
                if ((estBirthDate.getYear() + MAX_AGE) < year) {
                    return false;
                }

                if (estBirthDate.getYear() > year) {
                    return false;
                }
            }
        }
        else {
            // The animal has an actual recorded birth year.

            if ((m_birthDate.getYear() + MAX_AGE) < year) {
                return false;
            }

            if (m_birthDate.getYear() > year) {
                return false;
            }
        }

        return true;
    }

    public AnimalDeathEvent getDeathEvent() {
        // Returns the first death event in array order, or null when there is none.
        for (int idx = 0; idx < this.m_animalEventData.length; idx++) {
            if (this.m_animalEventData[idx] instanceof AnimalDeathEvent) {
                return (AnimalDeathEvent)this.m_animalEventData[idx];
            }
        }

        return null;
    }

    /** Insert an event into the animal's event data, keep the events sorted chronologically.
     *  Newly inserted events maintain order of events if they have the same date as another event.
     */

    public boolean insertEvent(AnimalEvent event) {
        AnimalEvent eventData[] = this.m_animalEventData;

        this.m_animalEventData = new AnimalEvent[eventData.length + 1];

        boolean inserted = false;

        for (int idx = 0; idx < this.m_animalEventData.length; idx++) {
            if (!inserted) {
                // The strict isBefore test sends an event with the same date past every existing
                // one of that date, so equal-dated events keep insertion order. idx >=
                // eventData.length catches the last slot, so in practice inserted ends true
                // whenever the loop runs.
                if (idx >= eventData.length || event.getEventDate().isBefore(eventData[idx].getEventDate())) {
                    this.m_animalEventData[idx] = event;

                    inserted = true;
                }
                else {
                    this.m_animalEventData[idx] = eventData[idx];
                }
            }
            else {
                this.m_animalEventData[idx] = eventData[idx - 1];
            }
        }

        if (event instanceof SaleEvent) {
            // Runs after the array is rebuilt so seller ids are recomputed against the new event
            // order; it may set m_isDirty even on the false return path.
            fixSaleEvents();
        }

        if (!inserted) {
            // Restores the previous array if no slot was chosen, leaving the event list unchanged.
            this.m_animalEventData = eventData;

            return false;
        }
        else {
            this.m_isDirty = true;

            return true;
        }
    }

    /** Insert a note into the animals history, keep the notes sorted chronologically.
     */

    public boolean insertNote(JournalEntry note) {
        JournalEntry eventData[] = this.m_notes;

        this.m_notes = new JournalEntry[eventData.length + 1];

        boolean inserted = false;

        for (int idx = 0; idx < this.m_notes.length; idx++) {
            if (!inserted) {
                // Same rule as insertEvent: a note dated the same as existing notes goes after
                // them.
                if (idx >= eventData.length || note.getDate().isBefore(eventData[idx].getDate())) {
                    this.m_notes[idx] = note;

                    inserted = true;
                }
                else {
                    this.m_notes[idx] = eventData[idx];
                }
            }
            else {
                this.m_notes[idx] = eventData[idx - 1];
            }
        }

        if (!inserted) {
            this.m_notes = eventData;

            return false;
        }
        else {
            this.m_isDirty = true;

            return true;
        }
    }

    /** Purpose of this method is to make sure all initialAnimalEvent and saleEvents
     *  have one to one mapping.  That is, no animal will have a sale event that
     *  does not go from one owner to another.
     */

    protected void fixSaleEvents() {
        // Only InitialAnimalEvent and SaleEvent entries are collected, ordered by the
        // SortedVector's ordering, so the seller chain follows that ordering rather than array
        // position.
        SortedVector theEvents = new SortedVector(SortedVector.ASCENDING);

        for (int idx = 0; idx < this.m_animalEventData.length; idx++) {
            if (this.m_animalEventData[idx] instanceof InitialAnimalEvent) {
                theEvents.addSortedElement(this.m_animalEventData[idx]);
            }
            else if (this.m_animalEventData[idx] instanceof SaleEvent) {
                theEvents.addSortedElement(this.m_animalEventData[idx]);
            }
        }

        // With fewer than two ownership events there is no predecessor to take a seller from.
        if (theEvents.size() < 2) {
            return;
        }

        // At least two ownership events occurred.

        AnimalEvent previousEvent = (AnimalEvent)theEvents.get(0);

        for (int idx = 1; idx < theEvents.size(); idx++) {
            AnimalEvent thisEvent = (AnimalEvent)theEvents.get(idx);

            if (thisEvent instanceof SaleEvent) {
                // Each sale's seller becomes the owner of the preceding ownership event: the
                // initial owner for the first sale, otherwise the previous sale's buyer. Example:
                // initial owner A, sales to B then C gives sellers A then B.
                if (previousEvent instanceof InitialAnimalEvent) {
                    ((SaleEvent)thisEvent).setSeller(((InitialAnimalEvent)previousEvent).getOwnerId());
                }
                else {
                    ((SaleEvent)thisEvent).setSeller(((SaleEvent)previousEvent).getBuyerId());
                }

                this.m_isDirty = true;
            }

            // Any event type advances the predecessor, including a SaleEvent whose seller was just
            // rewritten.
            previousEvent = thisEvent;
        }
    }

    protected void fixEventOrder() {
        SortedVector theEvents = new SortedVector(SortedVector.ASCENDING);

        for (int idx = 0; idx < this.m_animalEventData.length; idx++) {
            theEvents.addSortedElement(this.m_animalEventData[idx]);
        }

        // Writes back in place; the array length is unchanged because every event was added to
        // theEvents.
        for (int idx = 0; idx < this.m_animalEventData.length; idx++) {
            this.m_animalEventData[idx] = (AnimalEvent)theEvents.elementAt(idx);
        }
    }

    public void deleteAnimalTrackingRecord(AnimalIDRecord deleteRecord) {
        AnimalIDRecord oldArray[] = this.m_animalIDRecordData;

        // Precondition: the array is non-empty. If deleteRecord is absent the last element is
        // dropped, and if it is the last element it is removed by falling off the end of the copy
        // loop.
        this.m_animalIDRecordData = new AnimalIDRecord[oldArray.length - 1];

        boolean removed = false;

        for (int idx = 0; idx < this.m_animalIDRecordData.length; idx++) {
            if (!removed) {
                if (deleteRecord == oldArray[idx]) {
                    // Once the match is found every later slot shifts left by one, so the result
                    // keeps the original order.
                    this.m_animalIDRecordData[idx] = oldArray[idx + 1];
                    removed = true;
                }
                else {
                    this.m_animalIDRecordData[idx] = oldArray[idx];
                }
            }
            else {
                this.m_animalIDRecordData[idx] = oldArray[idx + 1];
            }
        }

        this.m_isDirty = true;
    }

    public void deleteGestationRecord(GestationData deleteRecord) {
        GestationData oldArray[] = this.m_gestationData;

        // Same removal rule as deleteAnimalTrackingRecord: removal is by reference and the array
        // must be non-empty.
        this.m_gestationData = new GestationData[oldArray.length - 1];

        boolean removed = false;

        for (int idx = 0; idx < this.m_gestationData.length; idx++) {
            if (!removed) {
                if (deleteRecord == oldArray[idx]) {
                    this.m_gestationData[idx] = oldArray[idx + 1];
                    removed = true;
                }
                else {
                    this.m_gestationData[idx] = oldArray[idx];
                }
            }
            else {
                this.m_gestationData[idx] = oldArray[idx + 1];
            }
        }

        this.m_isDirty = true;
    }

    public void deleteEvent(AnimalEvent deleteEvent) {
        AnimalEvent oldArray[] = this.m_animalEventData;

        // Same removal rule as the record deletes. A deleted sale then has its neighbours' sellers
        // re-chained.
        this.m_animalEventData = new AnimalEvent[oldArray.length - 1];

        boolean removed = false;

        for (int idx = 0; idx < this.m_animalEventData.length; idx++) {
            if (!removed) {
                if (deleteEvent == oldArray[idx]) {
                    this.m_animalEventData[idx] = oldArray[idx + 1];
                    removed = true;
                }
                else {
                    this.m_animalEventData[idx] = oldArray[idx];
                }
            }
            else {
                this.m_animalEventData[idx] = oldArray[idx + 1];
            }
        }

        if (deleteEvent instanceof SaleEvent) {
            fixSaleEvents();
        }

        this.m_isDirty = true;
    }

    /** Returns a Vector that contains all events of eventType on date eventDate.
     */

    public Vector getEvents(Class eventType, Date eventDate) {
        Vector events = new Vector(3, 2);

        for (int idx = 0; idx < this.m_animalEventData.length; idx++) {
             // The date must be equal and the class must match exactly by name, so subclasses of
             // eventType are not included.
             if (eventDate.equals(this.m_animalEventData[idx].getEventDate())) {
                 if (this.m_animalEventData[idx].getClass().getName().equals(eventType.getName())) {
                     events.add(this.m_animalEventData[idx]);
                 }
             }
        }

        return events;
    }

    /** Returns true if this animal was purchased in year.
     */

    public boolean isPurchasedInYear(int year) {
        for (int idx = 0; idx < this.m_animalEventData.length; idx++) {
            if (this.m_animalEventData[idx] instanceof PurchaseAnimalEvent) {
                PurchaseAnimalEvent event = (PurchaseAnimalEvent)this.m_animalEventData[idx];

                if (event.getEventDate().getYear() == year) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean isSoldOnOrAfterYear(int year) {
        for (int idx = 0; idx < this.m_animalEventData.length; idx++) {
            if (this.m_animalEventData[idx] instanceof SellAnimalEvent) {
                SellAnimalEvent event = (SellAnimalEvent)this.m_animalEventData[idx];

                if (event.getEventDate().getYear() >= year) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean isSoldInYear(int year) {
        for (int idx = 0; idx < this.m_animalEventData.length; idx++) {
            if (this.m_animalEventData[idx] instanceof SellAnimalEvent) {
                SellAnimalEvent event = (SellAnimalEvent)this.m_animalEventData[idx];

                // A sale to a managed buyer is not counted as sold. getBuyer() must not be null
                // here.
                if (event.getEventDate().getYear() == year && !event.getBuyer().isManaged()) return true;
            }
        }

        return false;
    }

    public boolean hasDiedInYear(int year) {
        for (int idx = 0; idx < this.m_animalEventData.length; idx++) {
            if (this.m_animalEventData[idx] instanceof AnimalDeathEvent) {
                AnimalDeathEvent event = (AnimalDeathEvent)this.m_animalEventData[idx];

                if (event.getEventDate().getYear() == year) return true;
            }
        }

        return false;
    }

    public boolean wasTreatedInYear(int year) {
        for (int idx = 0; idx < this.m_animalEventData.length; idx++) {
            if (this.m_animalEventData[idx] instanceof TreatAnimalEvent) {
                TreatAnimalEvent event = (TreatAnimalEvent)this.m_animalEventData[idx];

                if (event.getEventDate().getYear() == year) return true;
            }
        }

        return false;
    }

    public SaleEvent[] getSoldEventsForYear(int year) {
        Vector intermediateResult = new Vector(2, 1);

        for (int idx = 0; idx < this.m_animalEventData.length; idx++) {
            if (this.m_animalEventData[idx] instanceof SellAnimalEvent) {
                SaleEvent event = (SaleEvent)this.m_animalEventData[idx];

                // Only sales by a managed seller count; a null seller is skipped.
                if (event.getEventDate().getYear() == year && event.getSeller() != null) {
                    if (event.getSeller().isManaged()) {
                        intermediateResult.add(event);
                    }
                }
            }
        }

        // copyInto needs every collected element to be a SellAnimalEvent, which the instanceof
        // filter guarantees.
        SellAnimalEvent result[] = new SellAnimalEvent[intermediateResult.size()];

        intermediateResult.copyInto(result);

        return result;
    }

    public SaleEvent[] getPurchaseEventsForYear(int year) {
        Vector intermediateResult = new Vector(2, 1);

        for (int idx = 0; idx < this.m_animalEventData.length; idx++) {
            if (this.m_animalEventData[idx] instanceof PurchaseAnimalEvent) {
                SaleEvent event = (SaleEvent)this.m_animalEventData[idx];

                // Only purchases by a managed buyer count; a null buyer is skipped.
                if (event.getEventDate().getYear() == year && event.getBuyer() != null) {
                    if (event.getBuyer().isManaged()) {
                        intermediateResult.add(event);
                    }
                }
            }
        }

        PurchaseAnimalEvent result[] = new PurchaseAnimalEvent[intermediateResult.size()];

        intermediateResult.copyInto(result);

        return result;
    }

    // Returns all sale events this year.

    public SaleEvent[] getSaleEventsForYear(int year) {
        Vector intermediateResult = new Vector(2, 1);

        for (int idx = 0; idx < this.m_animalEventData.length; idx++) {
            if (this.m_animalEventData[idx] instanceof SaleEvent) {
                SaleEvent event = (SaleEvent)this.m_animalEventData[idx];

                if (event.getEventDate().getYear() == year) {
                    intermediateResult.add(event);
                }
            }
        }

        SaleEvent result[] = new SaleEvent[intermediateResult.size()];

        intermediateResult.copyInto(result);

        return result;
    }

    public boolean hasBirthedInYear(int year) {
        for (int idx = 0; idx < this.m_animalEventData.length; idx++) {
            if (this.m_animalEventData[idx] instanceof AnimalCalvedEvent) {
                AnimalCalvedEvent event = (AnimalCalvedEvent)this.m_animalEventData[idx];

                if (event.getEventDate().getYear() == year) return true;
            }
        }

        return false;
    }

    public boolean wasAIedInYear(int year) {
        for (int idx = 0; idx < this.m_animalEventData.length; idx++) {
            if (this.m_animalEventData[idx] instanceof AIAnimalEvent) {
                if (this.m_animalEventData[idx].getEventDate().getYear() == year) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean receivedEmbryoInYear(int year) {
        for (int idx = 0; idx < this.m_animalEventData.length; idx++) {
            if (this.m_animalEventData[idx] instanceof EmbryoTransplantEvent) {
                if (this.m_animalEventData[idx].getEventDate().getYear() == year) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean wasScoredInYear(int year) {
        for (int idx = 0; idx < this.m_animalEventData.length; idx++) {
            if (this.m_animalEventData[idx] instanceof ScoreAnimalEvent) {
                if (this.m_animalEventData[idx].getEventDate().getYear() == year) {
                    return true;
                }
            }
        }

        return false;
    }

    /** Determine if this animal contains inbreeding in it's parentage.
     *  An animal with an unspecified sire or dam is never reported as inbred.
     */

    public boolean isInbred() {
        // "-1" marks an unset parent, matching the field defaults.
        if (m_sireId.equals("-1") || m_damId.equals("-1")) {
            return false;
        }

        if (RanchCalculator.checkForInbreeding(getDam(), getSire()) != null) {
            return true;
        }

        return false;
    }

    /** Returns true if this animal is in the herd during year: it has been born by then,
     *  has not left the herd before then, and is no older than 25 years.
     */

    public boolean isInHeard(int year) {
        // The animal must be born on or before year.

        final Date estBirthDate = WildlifeAnimalTypeManager.getEstimatedBirthDateFor(this);

        // Birth check: recorded year first, else the estimate. With neither available, the animal
        // is not excluded here.
        if (m_birthDate.getYear() == 0) {
            if (estBirthDate != null) {
                if (estBirthDate.getYear() != 0) {
                    if (estBirthDate.getYear() > year) {
                        return false;
                    }
                }
            }
        }
        else if (m_birthDate.getYear() > year) {
            return false;
        }

        int pos = 0;

        // Finds the latest EnterHerdEvent on or before year. If none is found, pos stays 0 and
        // every exit event is checked.
        for (int idx2 = this.m_animalEventData.length - 1; idx2 >= 0; idx2--) {
            if (this.m_animalEventData[idx2] instanceof EnterHerdEvent) {
                if (this.m_animalEventData[idx2].getEventDate().getYear() <= year) {
                    // Only exit herd events from the last enter herd event on are checked.

                    pos = idx2;

                    break;
                }
            }
        }

        for (int idx2 = pos; idx2 < this.m_animalEventData.length; idx2++) {
            if (this.m_animalEventData[idx2] instanceof ExitHerdEvent) {
                // Exits count only before year, so an animal that left during year still counts as
                // in the herd for that year.
                if (this.m_animalEventData[idx2].getEventDate().getYear() < year) {
                    if (!(this.m_animalEventData[idx2] instanceof SaleEvent)) {
                        return false;
                    }

                    // If the sale was to a managed owner, assume this animal didn't leave the herd.

                    SaleEvent e = (SaleEvent)this.m_animalEventData[idx2];

                    // A sale keeps the animal in the herd only when the buyer is managed; a null
                    // buyer counts as leaving.
                    if (e.getBuyer() == null || !e.getBuyer().isManaged()) {
                        return false;
                    }
                }
            }
        }

        // Same 25-year limit as isAlive.
        if (m_birthDate.getYear() == 0) {
            if (estBirthDate != null) {
                if (estBirthDate.getYear() != 0) {
                    if ((estBirthDate.getYear() + MAX_AGE) < year) {
                        return false;
                    }
                }
            }
        }
        else if ((m_birthDate.getYear() + MAX_AGE) < year) {
            return false;
        }

        return true;
    }

	/**
	 * Does a deep creation of an Animal object.
	 */
	@Override
    public Entity cloneEntity()
	{
		WildlifeAnimal newAnimal = new WildlifeAnimal();
		
		// The copy keeps the same unique id, timestamp and dirty flag, so it stands for the same
		// stored animal.
		newAnimal.m_uniqueId = this.m_uniqueId;
		newAnimal.m_markAnimal = this.m_markAnimal;
		newAnimal.m_displayName = this.m_displayName;
		newAnimal.m_brisketTag = this.m_brisketTag;
		newAnimal.m_tattoo = this.m_tattoo;
		newAnimal.m_plasticEarTag = this.m_plasticEarTag;
		newAnimal.m_metalEarTag = this.m_metalEarTag;
		newAnimal.m_name = this.m_name;
		newAnimal.m_breed = this.m_breed;
		newAnimal.m_birthDate = this.m_birthDate.cloneDate();
		newAnimal.m_birthWeight = this.m_birthWeight;
		newAnimal.m_status = this.m_status;
		newAnimal.m_notes = new JournalEntry[this.m_notes.length];
		for (int i = 0; i < this.m_notes.length; i++)
			newAnimal.m_notes[i] = (JournalEntry) this.m_notes[i].cloneEntry();
		
		newAnimal.m_gender = m_gender;
		
		newAnimal.m_birthEase = this.m_birthEase;
		newAnimal.m_horns = this.m_horns;
		newAnimal.m_gestationData = new GestationData[this.m_gestationData.length];
		for (int i = 0; i < this.m_gestationData.length; i++)
			newAnimal.m_gestationData[i] = this.m_gestationData[i].cloneGestationData();
		
		newAnimal.m_damId = this.m_damId;
		newAnimal.m_sireId = this.m_sireId;
		
		newAnimal.m_pureBread = this.m_pureBread;
		newAnimal.m_pureBreadData = this.m_pureBreadData.clonePurebredData();
		newAnimal.m_imageFiles = new String[this.m_imageFiles.length];
		for (int i = 0; i < this.m_imageFiles.length; i++)
			newAnimal.m_imageFiles[i] = this.m_imageFiles[i];
		newAnimal.m_imageIndex = this.m_imageIndex;

		newAnimal.m_description = this.m_description;
		newAnimal.m_raised = m_raised;
		newAnimal.m_isDirty = this.m_isDirty;
		newAnimal.m_timeStamp = m_timeStamp;
		// The type manager is shared with the copy, not duplicated.
		newAnimal.m_entityTypeManager = this.m_entityTypeManager;
		
		newAnimal.m_weaningDate = this.m_weaningDate.cloneDate();
		newAnimal.m_yearlingDate = this.m_yearlingDate.cloneDate();
		newAnimal.m_weaningWeight = this.m_weaningWeight;
		newAnimal.m_yearlingWeight = this.m_yearlingWeight;
		newAnimal.m_markForSale = this.m_markForSale;
		newAnimal.m_color = this.m_color;
		
		newAnimal.m_animalEventData = new AnimalEvent[this.m_animalEventData.length];
		for (int i = 0; i < this.m_animalEventData.length; i++)
			newAnimal.m_animalEventData[i] = this.m_animalEventData[i].cloneAnimalEvent();

		newAnimal.m_animalIDRecordData = new AnimalIDRecord[this.m_animalIDRecordData.length];

		for (int i = 0; i < this.m_animalIDRecordData.length; i++)
			newAnimal.m_animalIDRecordData[i] = this.m_animalIDRecordData[i].cloneAnimalIDRecord();
		
		newAnimal.m_isTwin = this.m_isTwin;
		newAnimal.m_isStocker = this.m_isStocker;
		newAnimal.m_surrogateDamId = this.m_surrogateDamId;
		newAnimal.m_breederId = this.m_breederId;
		
		newAnimal.m_feedEvents = new FeedApplicationEvent[this.m_feedEvents.length];

		for (int i = 0; i < this.m_feedEvents.length; i++)
			newAnimal.m_feedEvents[i] = (FeedApplicationEvent) this.m_feedEvents[i].cloneFencedLocationEvent();
		
		newAnimal.m_group = this.m_group;
		
		newAnimal.m_changeHistory = this.m_changeHistory.cloneChangeHistory();
		newAnimal.m_isDirty = this.m_isDirty;

		return newAnimal;
	}
	

	/**
	 * Pulls in the values of the parent entity into this entity.  This is used for converting
	 * entities of different versions into others.
	 * @param previousVersion the entity to take values from.
	 */
	public void convertFromPrevious(ParentEntity previousVersion)
	{
		// The caller must pass a WildlifeAnimal_v16; any other type fails the cast with a
		// ClassCastException.
		WildlifeAnimal_v16 othAnimal = (WildlifeAnimal_v16) previousVersion;
		// Concatenating with "" turns a null id into the text "null" instead of leaving the field
		// null.
		m_uniqueId = "" + othAnimal.m_uniqueId;
		m_markAnimal = othAnimal.m_markAnimal;
		m_displayName = othAnimal.m_displayName;
		m_brisketTag = othAnimal.m_brisketTag;
		m_tattoo = othAnimal.m_tattoo;
		m_plasticEarTag = othAnimal.m_plasticEarTag;
		m_metalEarTag = othAnimal.m_metalEarTag;
		m_name = othAnimal.m_name;
		m_breed = "" + othAnimal.m_breed;
		m_birthDate = othAnimal.m_birthDate;
		m_birthWeight = othAnimal.m_birthWeight;
		m_status = othAnimal.m_status;
		// Unlike cloneEntity, arrays and dates here are shared with the previous version, not
		// copied.
		m_notes = othAnimal.m_notes;
		m_gender = othAnimal.m_gender;
		m_birthEase = othAnimal.m_birthEase;
		m_horns = othAnimal.m_horns;
		m_damId = "" + othAnimal.m_damId;
		m_sireId = "" + othAnimal.m_sireId;
		m_pureBread = othAnimal.m_pureBread;
		// Purebred data still in the v1 format is upgraded into a new DefaultPurebredData; any
		// other kind is kept as the same object.
		if (othAnimal.m_pureBreadData instanceof DefaultPurebredData_v1)
		{
			m_pureBreadData = new DefaultPurebredData();
			m_pureBreadData.convertFromPrevious(othAnimal.m_pureBreadData);
		}
		else
			m_pureBreadData = othAnimal.m_pureBreadData;
		m_markForSale = othAnimal.m_markForSale;
		m_description = othAnimal.m_description;
		m_raised = othAnimal.m_raised;
		m_weaningDate = othAnimal.m_weaningDate;
		m_yearlingDate = othAnimal.m_yearlingDate;
		m_weaningWeight = othAnimal.m_weaningWeight;
		m_yearlingWeight = othAnimal.m_yearlingWeight;
		m_gestationData = othAnimal.m_gestationData;
		m_color = othAnimal.m_color;
		
		m_animalEventData = othAnimal.m_animalEventData;
		m_animalIDRecordData = othAnimal.m_animalIDRecordData;
		m_isTwin = othAnimal.m_isTwin;
		m_isStocker = othAnimal.m_isStocker;
		m_surrogateDamId = "" + othAnimal.m_surrogateDamId;
		m_breederId = "" + othAnimal.m_breederId;
		m_feedEvents = othAnimal.m_feedEvents;
		m_imageFiles = othAnimal.m_imageFiles;
		m_imageIndex = othAnimal.m_imageIndex;
		
		// Called after the event data has been taken over so it works on this animal's events.
		fixSaleEvents();
		// The previous version has no group or change history, so they start empty. The animal is
		// marked dirty so the converted record gets saved.
		m_group = "";
		m_changeHistory = new ChangeHistory();
		m_isDirty = true;
		m_entityTypeManager = new WildlifeAnimalTypeManager();
	}

	/**
	 * Goes through and referenced objects and decrements their internal reference counts.
	 */
	public void decrementReferencedEntities()
	{
		if (getSire() != null)
			getSire().decrementCount();
		if (getDam() != null)
			getDam().decrementCount();
		if (getBreed() != null)
			getBreed().decrementCount();
		for (int i = 0; i < m_animalEventData.length; i++)
			m_animalEventData[i].decrementReferencedEntities();
		for (int i = 0; i < m_animalIDRecordData.length; i++)
			if (m_animalIDRecordData[i].getOwner() != null)
				m_animalIDRecordData[i].getOwner().decrementCount();
		for (int i = 0; i < m_gestationData.length; i++)
			if (m_gestationData[i].getSire() != null)
				m_gestationData[i].getSire().decrementCount();
	}

	/**
	 * Goes through and referenced objects and increments their internal reference counts.
	 */
	public void incrementReferencedEntities()
	{
		if (getSire() != null)
			getSire().incrementCount();
		if (getDam() != null)
			getDam().incrementCount();
		if (getBreed() != null)
			getBreed().incrementCount();
		for (int i = 0; i < m_animalEventData.length; i++)
			m_animalEventData[i].incrementReferencedEntities();
		for (int i = 0; i < m_animalIDRecordData.length; i++)
			if (m_animalIDRecordData[i].getOwner() != null)
				m_animalIDRecordData[i].getOwner().incrementCount();
		for (int i = 0; i < m_gestationData.length; i++)
			if (m_gestationData[i].getSire() != null)
				m_gestationData[i].getSire().incrementCount();
	}

	/**
	 * When the animal has no breed, it falls back to the default purebred data.
	 */
	private PurebredData createPurebredData()
	{
		if (getBreed() == null)
			return new DefaultPurebredData();
		return getBreed().createPurebredData();
	}

	/**
	 * Adds the calendar events of this animal (notes, birth, animal events and
	 * expected calvings) that fall in the given month to the holder.
	 * @param holder the holder the events are added to.
	 * @param year the year of the month.
	 * @param month the month (1 to 12).
	 */
	@Override
    public void addCalendarEventsForMonth(TransientEventHolder holder, int year, int month)
	{
		for (int i = 0; i < m_notes.length; i++)
		{
			if (m_notes[i].getDate().getYear() == year && m_notes[i].getDate().getMonth() == month)
				holder.add(new NoteCalendarEvent(this, m_notes[i]));
		}
		if (m_birthDate.getYear() == year && m_birthDate.getMonth() == month)
			holder.add(new CalveCalendarEvent(m_birthDate, m_displayName));

		Date nextMonth = new Date();
		nextMonth.setYear(year);
		nextMonth.setMonth(month + 1);
		// December wraps to January of the next year, so the month after 12/2023 is 1/2024 rather
		// than month 13.
		if (month == 12)
		{
			nextMonth.setYear(year + 1);
			nextMonth.setMonth(1);
		}
		nextMonth.setDay(1);
		
		// An animal born on or after the first day of the following month has no events to show
		// yet. A birth year of 0 means the birth date was never set, so the check is skipped.
		if (m_birthDate.getYear() != 0 && m_birthDate.isOnOrAfter(nextMonth))
			return;
		// Animals born more than 25 years before the requested year are treated as dead and get no
		// event, note-independent or gestation entries. For example, an animal born in 1990 is
		// skipped from 2016 on. Notes and the birth event above are still added.
		if (m_birthDate.getYear() != 0 && m_birthDate.getYear() + MAX_AGE < year) 
			 return; //assume the animal is dead
		
		for (int i = 0; i < m_animalEventData.length; i++)
		{
			// Each event is converted on its own, so one failing event is logged and skipped
			// without losing the rest of the month.
			try
			{
				AnimalEvent aniEvent = m_animalEventData[i];
	
				if (aniEvent.getEventDate().getMonth() == month && aniEvent.getEventDate().getYear() == year)
				{
					// Order matters only if one event class extends another: the first matching
					// instanceof wins. Event types not listed here produce no calendar entry.
					if (aniEvent instanceof SellAnimalEvent)
						holder.add(new SellCalendarEvent(this, (SellAnimalEvent) aniEvent));
					else if (aniEvent instanceof PurchaseAnimalEvent)
						holder.add(new BuyCalendarEvent(this, (PurchaseAnimalEvent) aniEvent));
					else if (aniEvent instanceof AnimalDeathEvent)
						holder.add(new DeathCalendarEvent(aniEvent.getEventDate(), this.getDisplayName()));
					else if (aniEvent instanceof TreatAnimalEvent)
						holder.add(new TreatCalendarEvent(this, (TreatAnimalEvent) aniEvent));
					else if (aniEvent instanceof ParasiteTestsEvent)
						holder.add(new ParasiteCalendarEvent(this, (ParasiteTestsEvent) aniEvent));
					else if (aniEvent instanceof ReminderEvent)
						holder.add(new AnimalReminderCalendarEvent(this, (ReminderEvent) aniEvent));
					else if (aniEvent instanceof AIAnimalEvent)
						holder.add(new AICalendarEvent(this, (AIAnimalEvent) aniEvent));
					else if (aniEvent instanceof EmbryoTransplantEvent)
						holder.add(new EmbryoTransplantCalendarEvent(this, (EmbryoTransplantEvent) aniEvent));
					else if (aniEvent instanceof CustomAnimalEvent)
						holder.add(new AnimalEventCalendarEvent(this, (CustomAnimalEvent) aniEvent));
				}
			}
			catch (Throwable e)
			{
				LogService.error(this, e, "Error generating Calendar Event Entries (Root Cause)...continueing...");
			}
		}
			
		for (int i = 0; i < m_gestationData.length; i++)
		{
			if (m_gestationData[i].getActualCalveDate().getYear() == 0)
			{
				// Only gestations with no recorded calving (actual calve date year 0) get an
				// expected-calving reminder; the estimate is recalculated from this animal and its
				// breed each time.
				try
				{
					m_gestationData[i].calculateValues(this, getBreed());
					Date estCalveDate = m_gestationData[i].getEstimatedCalveDate();
					if (estCalveDate.getMonth() == month && estCalveDate.getYear() == year)
					{
						String secondaryText = UIConstants.loadString("S_EXPECTED_TO_CALVE_SUBTEXT", getDisplayName());
						holder.add(new ReminderCalendarEvent(estCalveDate, secondaryText));
					}
				}
				catch (Throwable e)
				{
					LogService.error(this, e, "Error calculating gestation reminders (Root Cause)...continueing...");
				}
			}
		}
	}

	/**
	 * Determines whether the search string is contained by this animal.
	 * @param search the searching string.
	 * @return true if this object meets the search criteria false otherwise.
	 */
    public boolean containsString(String search)
	{
		// A null search never matches. Both sides are lower-cased, so matching ignores case.
		if (search == null)
			return false;
		String searchIn = createSearchString();
		if (searchIn.indexOf(search.toLowerCase()) != -1)
			return true;
		return false;
	}

	/**
	 * Fields are joined with no separator, so a search can match across the boundary of two
	 * adjacent values. getBreed() must not be null here, or this throws a NullPointerException.
	 */
	protected String createSearchString()
	{
		StringBuffer search = new StringBuffer();
		search.append(m_displayName);
		search.append(m_brisketTag);
		search.append(m_tattoo);
		search.append(m_plasticEarTag);
		search.append(m_metalEarTag);
		search.append(m_name);
		search.append(getBreed().getDisplayName());
		search.append(RanchCalculator.getDateString(m_birthDate));
		search.append(m_birthWeight);
		search.append(UIConstants.loadGenderString(m_gender));
		search.append(m_birthEase);
		search.append(UIConstants.loadHornsString(m_horns));
		search.append(m_description);
		
		search.append(RanchCalculator.getDateString(m_weaningDate));
		search.append(m_weaningWeight);
		search.append(RanchCalculator.getDateString(m_yearlingDate));
		search.append(m_yearlingWeight);

		
		search.append(m_color);
		if (m_isTwin)
			search.append("twin");
		if (m_pureBread)
			search.append("purebred");
		if (m_raised)
			search.append("raised");
		if (m_markForSale)
			search.append("marked for sale");
		for (int i = 0; i < m_notes.length; i++)
		{
			search.append(m_notes[i].getSubject());
			search.append(m_notes[i].getText());
			search.append(RanchCalculator.getDateString(m_notes[i].getDate()));
		}
		
		for (int i = 0; i < m_animalEventData.length; i++)
			search.append(m_animalEventData[i].createSearchString());
		
		for (int i = 0; i < m_animalIDRecordData.length; i++)
		{
			search.append(m_animalIDRecordData[i].getCountry());
			search.append(m_animalIDRecordData[i].getID());
			search.append(m_animalIDRecordData[i].getNormalizedID());
			if (m_animalIDRecordData[i].getOwner() != null)
				search.append(m_animalIDRecordData[i].getOwner().getDisplayName());
			search.append(RanchCalculator.getDateString(m_animalIDRecordData[i].getEndDate()));
			search.append(RanchCalculator.getDateString(m_animalIDRecordData[i].getStartDate()));
		}
		
		WildlifeAnimal otherAni = getSire();
		
		if (otherAni != null)
			search.append(otherAni.getDisplayName());
		otherAni = getDam();
		if (otherAni != null)
			search.append(otherAni.getDisplayName());
		
		return search.toString().toLowerCase();

	}

	/**
	 * @see AnimalType.getDaysToAdult
	 */
	@Override
    public int getDaysToAdult()
	{
		Breed breed = getBreed();
		
		// When no breed is set, 365 days is used as the period to adulthood.
		if (breed == null)
			return 365;
		else
			return breed.getYearlingPeriod();
	}

	/**
	 * @see AnimalType.appendImageNames
	 */
	@Override
    public void appendImageNames(Vector<String> images)
	{
		for (int i = 0; i < m_imageFiles.length; i++)
			images.add(m_imageFiles[i]);
	}

	/**
	 * @see AnimalType.appendMissingImageNames
	 */
	@Override
    public void appendMissingImageNames(Vector<String> images)
	{
		for (int i = 0; i < m_imageFiles.length; i++)
		{
			// An empty full path marks an image file that cannot be found.
			if (RanchCalculator.getFullImagePath(m_imageFiles[i]).equals(""))
				images.add(m_imageFiles[i]);
		}
	}
	String m_ownerId = "-1";
	
	private String m_tempOwner = "-1";

	 /**
	   * call this method for the attribute to be returned as a text string.
	   * @param columnID  -  enumeration of the column to return.
	   * @param currentYear  -  the year for year dependent attributes.
	   * @return the attribute value in the form of a String object, or "error" for an unknown column.
	   */
	  @Override
	  public String getAttributeText(int columnID, int currentYear) {
	    // Today's date limits the location lookup in column 30, so the same animal can show a
	    // different location on a different day.
	    Date today = RanchCalculator.calendarToDate(new GregorianCalendar());
	    // Keeps at most two decimals and drops trailing zeros, so 512.456 becomes "512.46" and
	    // 500.0 becomes "500".
	    NumberFormat numFormat = new DecimalFormat("#.##");
	    
	    // Column IDs must stay in step with getAttributeValue. Column 40 and any ID not listed
	    // fall through to "error".
	    switch (columnID) {
	    case CID_DISPLAY_NAME:
	      return this.getDisplayName();
	    case CID_NAME:
	      return this.getName();
	    case CID_PLASTIC_TAG:
	      return this.getPlasticEarTag();
	    case CID_METAL_TAG:
	      return this.getMetalEarTag();
	    case CID_OTHER_ID:
	      return this.getBrisketTag();
	    case CID_TATTOO:
	      return this.getTattoo();
	    case CID_REGISTRATION_NUMBER:
	      return this.getPurebredData().getRegistrationNumber();
	    case CID_TRACKING_NUMBER:
	      return (this.getLatestAnimalIDRecord() == null) ? "" : this.getLatestAnimalIDRecord().getID();
	    case CID_COUNTRY:
	      return (this.getLatestAnimalIDRecord() == null) ? "" : this.getLatestAnimalIDRecord().getCountry();
	    case CID_GENDER:
	    	// Gender 0 maps to "M" and 1 maps to "F". Any other value maps to "O".
	    	if (this.getGender() == 0)
	    		return "M";
	    	else if (this.getGender() == 1)
	    		return "F";
	    	else	    	
	    		return "O";
	    case CID_SIRE:
	      return (this.getSire() == null) ? "" : this.getSire().getDisplayName();
	    case CID_DAM:
	        return (this.getDam() == null) ? "" : this.getDam().getDisplayName();
		      case CID_SURROGATE_DAM:
		    	  return (this.getSurrogateDam() == null) ? "" : this.getSurrogateDam().getDisplayName();
		      case CID_BREED:
		    	  return (this.getBreed() == null) ? "" : this.getBreed().getDisplayName();
	    case CID_HORNS:
	      return UIConstants.loadHornsString(this.getHorns());
	    case CID_BIRTH_DATE:
	      return RanchCalculator.getDateString(this.getBirthDate());
	    case CID_BIRTH_WEIGHT:
	      return this.getBirthWeight();
	    case CID_BIRTH_EASE:
	      return this.getBirthEase();
	    case CID_COLOR:
		      return this.getColor();
		    case CID_NOTES:
		      return this.getNoteMask(currentYear);
		    case CID_FIRST_WEIGHT_DATE:
		        return RanchCalculator.getDateString(this.getWeaningDate());
		      case CID_FIRST_WEIGHT:
		          return this.getWeaningWeight();
		      case CID_SECOND_WEIGHT_DATE:
		          return RanchCalculator.getDateString(this.getYearlingDate());
		      case CID_SECOND_WEIGHT:
		          return this.getYearlingWeight();
		      case CID_FIRST_ADJ_WEIGHT:
		          return this.getAdjustedWeaningWeight();
		      case CID_FIRST_ADG:
		          return this.getWeaningADG();
		      case CID_SECOND_ADJ_WEIGHT:
		          return this.getAdjustedYearlingWeight();
		      case CID_SECOND_ADG:
		          return this.getYearlingADG();
		      case CID_OWNER:
		          return this.getOwnerForYear(currentYear).getDisplayName();
	    case CID_LETTER_YEAR :
	        return RanchCalculator.getWildlifeLetterForYear(this.getBirthDate().getYear());
	        
	    case CID_CURRENT_LOCATION :
	    	ResidentID location = getCurrentLocation(today);
	    	StringBuffer buffer = new StringBuffer(100);
	    	if(location != null){
	    		// Produces "location/fenced location". When the animal has no current location,
	    		// "N/A" is returned instead.
	    		buffer.append(location.getLocation().getDisplayName()).append("/").append(location.getFencedLocation());
	    	}else{
	    		buffer.append("N/A");
	    	}
	        return buffer.toString();
	        
	    case CID_CURRENT_WEIGHT :
	    	double weight = getCurrentWeight();
	    	// A negative weight shows as "-" instead of a number.
	    	if(weight < 0)
	    		return "-";
	    	return numFormat.format(getCurrentWeight());
	    	
	    case CID_CURRENT_WEIGHT_DATE :
	    	return RanchCalculator.getDateString(getCurrentWeightDate());
	    	
		case CID_DUE_DATE :
			return RanchCalculator.getDateString(this.getDueDate(currentYear));
			
		case CID_START_DUE_DATE :
			return RanchCalculator.getDateString(getStartDueDate(currentYear));
			
		case CID_END_DUE_DATE :
			return RanchCalculator.getDateString(this.getEndDueDate(currentYear));
	
		case CID_SIRE_EXPOSURE :
			return this.getSireExposure(currentYear);
			
		case CID_DAMS_AGE :
			// When there is no dam, the text is "N/A", while getAttributeValue returns
			// Integer.MAX_VALUE for the same case.
			return getDam() == null ? "N/A" : "" + getDam().getAgeForYear(currentYear);
			
		case CID_AGE:
			return ""+ this.getAgeForYear(currentYear);
			
		case CID_BREEDER :
			return getBreeder() == null ? "" : getBreeder().getDisplayName();
			
		case CID_PURCHASE_DATE:
			return RanchCalculator.getDateString(getLastPurchaseDate());
			
		case CID_PURCHASE_PRICE:
			return getLastPurchasePrice();
		case CID_SALE_DATE:
			return RanchCalculator.getDateString(getLastSaleDate());
			
		case CID_SALE_PRICE:
			return getLastSalePrice();
			
		case CID_LAST_BIRTHING_DATE:
			return RanchCalculator.getDateString(getLastBirthingDate());
			
	    }
	    
	    // Reached for every column ID that has no case above.
	    return "error";
	  }

	  /**
	   * call this method for the attribute to be returned as an Object.
	   * @param columnID  -  enumeration of the column to return.
	   * @param currentYear  -  the year for year dependent attributes.
	   * @return the attribute value in the form of an Object, or "error" for an unknown column.
	   */
	  @Override
	  public Object getAttributeValue(int columnID, int currentYear) {
		    GregorianCalendar calendar = new GregorianCalendar();
		    Date today = RanchCalculator.calendarToDate(calendar);
		    // This returns raw objects, such as Dates, the animal itself and numbers, so a caller
		    // can compare them; the text form is in getAttributeText. Unknown IDs return the
		    // String "error".
		    switch (columnID) {
		    case CID_DISPLAY_NAME:
		      // Column 0 returns the animal itself, not its display name.
		      return this;
		    case CID_NAME:
		      return this.getName();
		    case CID_PLASTIC_TAG:
		      return this.getPlasticEarTag();
		    case CID_METAL_TAG:
		        return this.getMetalEarTag();
		    case CID_OTHER_ID:
			      return this.getBrisketTag();
				    case CID_TATTOO:
				      return this.getTattoo();
					    case CID_REGISTRATION_NUMBER:
					      return this.getPurebredData().getRegistrationNumber();
					    case CID_TRACKING_NUMBER:
						      return (this.getLatestAnimalIDRecord() == null) ? "" : this.getLatestAnimalIDRecord().getID();
						    case CID_COUNTRY:
						      return (this.getLatestAnimalIDRecord() == null) ? "" : this.getLatestAnimalIDRecord().getCountry();
							    case CID_GENDER:
							      return new Integer(this.getGender()); 
							    case CID_SIRE:
							      return this.getSire();
							    case CID_DAM:
							        return this.getDam();
							      case CID_SURROGATE_DAM:
							        return this.getSurrogateDam();
							      case CID_BREED:
							        return this.getBreed();
							    case CID_HORNS:
							      // Unlike the other columns here, horns are returned as display
							      // text.
							      return UIConstants.loadHornsString(this.getHorns());
							    case CID_BIRTH_DATE:
							      return this.getBirthDate();
							    case CID_BIRTH_WEIGHT:
							      return this.getBirthWeight();
							    case CID_BIRTH_EASE:
							      return this.getBirthEase();
							    case CID_COLOR:
								      return this.getColor();
								    case CID_NOTES:
								      return this.getNoteMask(currentYear);
								    case CID_FIRST_WEIGHT_DATE:
								        return this.getWeaningDate();
								      case CID_FIRST_WEIGHT:
								          return this.getWeaningWeight();
								      case CID_SECOND_WEIGHT_DATE:
								          return this.getYearlingDate();
								      case CID_SECOND_WEIGHT:
								          return this.getYearlingWeight();
								      case CID_FIRST_ADJ_WEIGHT:
								          return this.getAdjustedWeaningWeight();
								      case CID_FIRST_ADG:
								          return this.getWeaningADG();
								      case CID_SECOND_ADJ_WEIGHT:
								          return this.getAdjustedYearlingWeight();
								      case CID_SECOND_ADG:
								          return this.getYearlingADG();
								      case CID_OWNER:
								          return this.getOwnerForYear(currentYear);
		    case CID_LETTER_YEAR :
		        return RanchCalculator.getWildlifeLetterForYear(this.getBirthDate().getYear());
		    case CID_CURRENT_LOCATION :
		    	ResidentID location = getCurrentLocation(today);
		    	StringBuffer buffer = new StringBuffer(100);
		    	if(location != null){
		    		buffer.append(location.getLocation().getDisplayName()).append("/").append(location.getFencedLocation());
		    	}else{
		    		buffer.append("N/A");
		    	}
		    	return buffer.toString();

		    case CID_CURRENT_WEIGHT :
		    	double  weight = getCurrentWeight();
		    	// The result can be the String "-" or a Double, so a caller comparing this column
		    	// must handle both types.
		    	if(weight < 0)
		    		return "-";
		    	return new Double(getCurrentWeight());
		    	 
		    	 
		    case CID_CURRENT_WEIGHT_DATE:
		    	return getCurrentWeightDate();
		    	
			case CID_DUE_DATE :
				return this.getDueDate(currentYear);
				
			case CID_START_DUE_DATE :
				return this.getStartDueDate(currentYear);
				
			case CID_END_DUE_DATE :
				return this.getEndDueDate(currentYear);
		
			case CID_SIRE_EXPOSURE :
				return this.getSireExposure(currentYear);
			case CID_DAMS_AGE :
				// animals without a dam sort last
				return getDam() == null ?
						new Long(Integer.MAX_VALUE) :
							new Long(getDam().getAgeForYear(currentYear));
			case CID_AGE :
				
				// Boxed as Long, like column 37, so the two age columns hold values of the same
				// type.
				return new Long(this.getAgeForYear(currentYear));
			case CID_BREEDER :
				return this.getBreeder();
				
			case CID_PURCHASE_DATE:
				return getLastPurchaseDate();
				
			case CID_PURCHASE_PRICE:
				return getLastPurchasePrice();
			case CID_SALE_DATE:
				return getLastSaleDate();
				
			case CID_SALE_PRICE:
				return getLastSalePrice();
				
			case CID_LAST_BIRTHING_DATE:
				return getLastBirthingDate();
		    
		    }
		    return "error";
		  }

	 /**
	   * Get the total estimated expenses for a wildlifeAnimal, take into account only those costs that correspond
	   * to a primary or secondary ownership.
	   *
	   * @param owner The owner for which we check expenses.
	   * @param year The year for which we check expenses.
	   * @param includeFeed if true, include expenses within the FeedHistory.
	   *
	   * @returns a double.
	   */
	  public double getExpensesRelativeToOwner(Owner owner, int year,
	    boolean includeFeed) {
	    // Any Throwable thrown while summing is logged, and the method then returns 0, so a
	    // failure looks the same as having no expenses.
	    try {
	      String ownerID = owner.getUniqueId();
	      Date today = RanchCalculator.calendarToDate(new GregorianCalendar());
	      double total = 0.;
	      // An animal born after the requested year has no expenses for that year.
	      if (getBirthDate().getYear() > year)
	        return total;
	      for (int eventIndex = 0; eventIndex < m_animalEventData.length;
	        eventIndex++) {
	        // An event counts only if it falls in or before the requested year and is not later
	        // than today.
	        if (m_animalEventData[eventIndex].getEventDate().getYear() > year
	          ||
	          m_animalEventData[eventIndex].getEventDate().isAfter(today))
	          continue;
	        // A matching initial event adds nothing to the total.
	        if (m_animalEventData[eventIndex] instanceof InitialAnimalEvent) {
	          if (owner.getUniqueId().equals(((InitialAnimalEvent)
	            m_animalEventData[eventIndex]).getOwner().getUniqueId())) {
	          }
	        }
	        else if (m_animalEventData[eventIndex] instanceof SaleEvent) {
	          SaleEvent event = (SaleEvent) m_animalEventData[eventIndex];
	          // The sale price counts only when this owner is the buyer. The sale cost counts
	          // whenever the event has any cost owner.
	          if (event.getBuyer() != null &&
	            event.getBuyer().getUniqueId().equals(ownerID)) {
	            total += RanchCalculator.getDoubleFromString(event.getSalePrice());
	          }
	          if (event.getCostOwner() != null) {
	            total += RanchCalculator.getDoubleFromString(event.getSaleCost());
	          }
	        }
	        else if (m_animalEventData[eventIndex] instanceof AIAnimalEvent) {
	          AIAnimalEvent event = (AIAnimalEvent) m_animalEventData[
	            eventIndex];
	          // From here on, each cost counts whenever a cost owner is set, whichever owner that
	          // is, not only the owner passed in.
	          if (event.getCostOwner() != null) {
	            total += RanchCalculator.getDoubleFromString(event.getAICost());
	          }
	        }
	        else if (m_animalEventData[eventIndex] instanceof
	          EmbryoTransplantEvent) {
	          EmbryoTransplantEvent event = (EmbryoTransplantEvent)
	            m_animalEventData[
	            eventIndex];
	          if (event.getCostOwner() != null) {
	            total += RanchCalculator.getDoubleFromString(event.
	              getTransplantCost());
	          }
	        }
	        else if (m_animalEventData[eventIndex] instanceof
	          CustomAnimalEvent) {
	          CustomAnimalEvent event = (CustomAnimalEvent) m_animalEventData[
	            eventIndex];
	          if (event.getCostOwner() != null) {
	            total += RanchCalculator.getDoubleFromString(event.getCost());
	          }
	        }
	        else if (m_animalEventData[eventIndex] instanceof
	          TreatAnimalEvent) {
	          TreatAnimalEvent event = (TreatAnimalEvent) m_animalEventData[
	            eventIndex];
	          if (event.getCostOwner() != null) {
	            total += RanchCalculator.getDoubleFromString(event.
	              getTreatmentCost());
	          }
	        }
	        else if (m_animalEventData[eventIndex] instanceof
	          ParasiteTestsEvent) {
	          ParasiteTestsEvent event = (ParasiteTestsEvent)
	            m_animalEventData[
	            eventIndex];
	          if (event.getCostOwner() != null) {
	            total += RanchCalculator.getDoubleFromString(event.getTestCost());
	          }
	        }
	        else if (m_animalEventData[eventIndex] instanceof
	          ScoreAnimalEvent) {
	          ScoreAnimalEvent event = (ScoreAnimalEvent) m_animalEventData[
	            eventIndex];
	          if (event.getCostOwner() != null) {
	            total += RanchCalculator.getDoubleFromString(event.getScoreCost());
	          }
	        }
	        else if (m_animalEventData[eventIndex] instanceof
	          WeighAnimalEvent) {
	          WeighAnimalEvent event = (WeighAnimalEvent) m_animalEventData[
	            eventIndex];
	          if (event.getCostOwner() != null) {
	            total += RanchCalculator.getDoubleFromString(event.getWeighCost());
	          }
	        }
	      }
	      // Feed costs come from two places: the location-level feeding history and this animal's
	      // own feed events. Both use the same year and today limits.
	      if (includeFeed) { // account for feed costs.
	        FeedSummary[] feedSummary = LocationEntityTypeManager.
	          getFeedingHistoryForAnimal(m_uniqueId,
	          "WildlifeAnimalCategory");
	        for (int i = 0; i < feedSummary.length; i++) {
	          if (feedSummary[i].getDate().getYear() <= year &&
	              feedSummary[i].getDate().isOnOrBefore(today)) {
	            total += feedSummary[i].getCost();
	          }
	        }
	        for (int i = 0; i < m_feedEvents.length; i++) {
	          if (m_feedEvents[i].getEventDate().getYear() <= year &&
	              m_feedEvents[i].getEventDate().isOnOrBefore(today)) {
	            try {
	              // A feed cost that does not parse as a number is skipped, and the rest of the
	              // total is kept.
	              total += Double.parseDouble(m_feedEvents[i].getCost());
	            }
	            catch (Throwable exc) {}
	          }
	        }
	      }
	      return total;
	    }
	    catch (Throwable exc) {
	      LogService.error(this, exc, "error calculating expenses relative to owner.");
	    }
	    return 0;
	  }

	  /**
	   * Get the total estimated expenses for a wildlifeAnimal, take into account only those costs that correspond
	   * to a primary or secondary ownership and occur between startDate and endDate.
	   *
	   * @param owner The owner for which we check expenses.
	   * @param startDate the start of the interval for which we check expenses.
	   * @param endDate the end of the interval for which we check expenses.
	   * @param includeFeed if true, include expenses within the FeedHistory.
	   *
	   * @returns a double.
	   */
	  public double getExpensesRelativeToOwner(Owner owner, Date startDate, Date endDate,
	    boolean includeFeed) {
	    try {
	      String ownerID = owner.getUniqueId();
	      Date today = RanchCalculator.calendarToDate(new GregorianCalendar());
	      double total = 0.;
	      // This is a quick exit on the birth year only. The event and feed filters below are
	      // inclusive at both startDate and endDate.
	      if (getBirthDate().getYear() > endDate.getYear())
	        return total;
	      for (int eventIndex = 0; eventIndex < m_animalEventData.length;
	        eventIndex++) {
	        // Unlike the yearly overload, events are not limited to today, so future-dated events
	        // inside the interval are counted.
	        if (! m_animalEventData[eventIndex].getEventDate().isOnOrAfter(startDate)
	          ||
	          ! m_animalEventData[eventIndex].getEventDate().isOnOrBefore(endDate))
	          continue;
	        if (m_animalEventData[eventIndex] instanceof InitialAnimalEvent) {
	          if (owner.getUniqueId().equals(((InitialAnimalEvent)
	            m_animalEventData[eventIndex]).getOwner().getUniqueId())) {
	          }
	        }
	        else if (m_animalEventData[eventIndex] instanceof SaleEvent) {
	          SaleEvent event = (SaleEvent) m_animalEventData[eventIndex];
	          if (event.getBuyer() != null &&
	            event.getBuyer().getUniqueId().equals(ownerID)) {
	            total += RanchCalculator.getDoubleFromString(event.getSalePrice());
	          }
	          if (event.getCostOwner() != null) {
	            total += RanchCalculator.getDoubleFromString(event.getSaleCost());
	          }
	        }
	        else if (m_animalEventData[eventIndex] instanceof AIAnimalEvent) {
	          AIAnimalEvent event = (AIAnimalEvent) m_animalEventData[
	            eventIndex];
	          if (event.getCostOwner() != null) {
	            total += RanchCalculator.getDoubleFromString(event.getAICost());
	          }
	        }
	        else if (m_animalEventData[eventIndex] instanceof
	          EmbryoTransplantEvent) {
	          EmbryoTransplantEvent event = (EmbryoTransplantEvent)
	            m_animalEventData[
	            eventIndex];
	          if (event.getCostOwner() != null) {
	            total += RanchCalculator.getDoubleFromString(event.
	              getTransplantCost());
	          }
	        }
	        else if (m_animalEventData[eventIndex] instanceof
	          CustomAnimalEvent) {
	          CustomAnimalEvent event = (CustomAnimalEvent) m_animalEventData[
	            eventIndex];
	          if (event.getCostOwner() != null) {
	            total += RanchCalculator.getDoubleFromString(event.getCost());
	          }
	        }
	        else if (m_animalEventData[eventIndex] instanceof
	          TreatAnimalEvent) {
	          TreatAnimalEvent event = (TreatAnimalEvent) m_animalEventData[
	            eventIndex];
	          if (event.getCostOwner() != null) {
	            total += RanchCalculator.getDoubleFromString(event.
	              getTreatmentCost());
	          }
	        }
	        else if (m_animalEventData[eventIndex] instanceof
	          ParasiteTestsEvent) {
	          ParasiteTestsEvent event = (ParasiteTestsEvent)
	            m_animalEventData[
	            eventIndex];
	          if (event.getCostOwner() != null) {
	            total += RanchCalculator.getDoubleFromString(event.getTestCost());
	          }
	        }
	        else if (m_animalEventData[eventIndex] instanceof
	          ScoreAnimalEvent) {
	          ScoreAnimalEvent event = (ScoreAnimalEvent) m_animalEventData[
	            eventIndex];
	          if (event.getCostOwner() != null) {
	            total += RanchCalculator.getDoubleFromString(event.getScoreCost());
	          }
	        }
	        else if (m_animalEventData[eventIndex] instanceof
	          WeighAnimalEvent) {
	          WeighAnimalEvent event = (WeighAnimalEvent) m_animalEventData[
	            eventIndex];
	          if (event.getCostOwner() != null) {
	            total += RanchCalculator.getDoubleFromString(event.getWeighCost());
	          }
	        }
	      }
	      if (includeFeed) { // account for feed costs.
	        FeedSummary[] feedSummary = LocationEntityTypeManager.
	          getFeedingHistoryForAnimal(m_uniqueId,
	          "WildlifeAnimalCategory");
	        for (int i = 0; i < feedSummary.length; i++) {
	          // Feed is filtered by the same inclusive interval and is not limited to today.
	          if (feedSummary[i].getDate().isOnOrAfter(startDate) &&
	              feedSummary[i].getDate().isOnOrBefore(endDate)) {
	            total += feedSummary[i].getCost();
	          }
	        }
	        for (int i = 0; i < m_feedEvents.length; i++) {
	          if (m_feedEvents[i].getEventDate().isOnOrAfter(startDate) &&
	              m_feedEvents[i].getEventDate().isOnOrBefore(endDate)) {
	            try {
	              total += Double.parseDouble(m_feedEvents[i].getCost());
	            }
	            catch (Throwable exc) {}
	          }
	        }
	      }
	      return total;
	    }
	    catch (Throwable exc) {
	    	  LogService.error(this, exc, "error calculating expenses relative to owner.");
	    }
	    return 0;
	  }

	  /**
	   * Returns one summary per feed event, in the same order as m_feedEvents. The result is empty
	   * when there are no feed events.
	   */
	  public FeedSummary[] getFeedSummary() {
	      FeedSummary[] result = new FeedSummary[m_feedEvents.length];
	      for (int i = 0; i < m_feedEvents.length; i++)
	          result[i] = new WildlifeFeedSummary(m_feedEvents[i]);
	      return result;
	  }

	  /**
	   * add an array of FeedApplicationEvents to this wildlife animal.
	   */
	  public void addFeedEvents(FeedApplicationEvent[] feedEvents) {
	    FeedApplicationEvent[] oldEvents = m_feedEvents;
	    m_feedEvents = new FeedApplicationEvent[oldEvents.length + feedEvents.length];
	    // Indexes below oldEvents.length copy the old events. Higher indexes take from feedEvents,
	    // shifted down by oldEvents.length.
	    for (int i = 0; i < oldEvents.length + feedEvents.length; i++) {
	      if (i < oldEvents.length)
			m_feedEvents[i] = oldEvents[i];
	      else
			m_feedEvents[i] = feedEvents[i - oldEvents.length];
	    }
	    m_isDirty = true;
	  }

	  /**
	   * remove a specific feed event for a given year, month, feed type and units.
	   * This method does not verify that such a feed event exists within the animal and
	   * will ignore the feed event if it doesn't exist.
	   */
	  public void removeFeedEvents(int year, int month, String feedType, String units) {
	    // Rebuilds the list, keeping every event that differs from the given year, month, feed
	    // type or units. All events that match are removed.
	    Vector newEventVector = new Vector(m_feedEvents.length, 2);
	    for (int i = 0; i < m_feedEvents.length; i++) {
	      if (m_feedEvents[i].getEventDate().getYear() != year ||
	          m_feedEvents[i].getEventDate().getMonth() != month ||
	          ! m_feedEvents[i].getFeedType().equals(feedType) ||
	          ! m_feedEvents[i].getFeedUnits().equals(units))
	        newEventVector.add(m_feedEvents[i]);
	      else {
	        // An event still carrying the default "-1" ID is dropped with no change record. Any
	        // other removed event is logged with change type 2.
	        if (! m_feedEvents[i].getUniqueId().equals("-1"))
	        m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId,
	          "m_feedEvents", m_feedEvents[i].getUniqueId(),
	          ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, m_feedEvents[i].getFeedType() +
	          " on " + m_feedEvents[i].getEventDate().toString()));
	      }
	    }
	    // The array is replaced, not edited in place, so callers holding the old array still see
	    // the removed events.
	    m_feedEvents = new FeedApplicationEvent[newEventVector.size()];
	    newEventVector.copyInto(m_feedEvents);
	    m_isDirty = true;
	  }

	  /**
	   * remove a specific feed event for a given date, feed type and units.
	   * This method does not verify that such a feed event exists within the animal and
	   * will ignore the feed event if it doesn't exist.
	   */
	  public void removeFeedEvents(Date date, String feedType, String units) {
	    // Same as the year-and-month overload, except that an event must match the exact date to
	    // be removed.
	    Vector newEventVector = new Vector(m_feedEvents.length, 2);
	    for (int i = 0; i < m_feedEvents.length; i++) {
	      if (! m_feedEvents[i].getEventDate().equals(date) ||
	          ! m_feedEvents[i].getFeedType().equals(feedType) ||
	          ! m_feedEvents[i].getFeedUnits().equals(units))
	        newEventVector.add(m_feedEvents[i]);
	      else {
	        if (! m_feedEvents[i].getUniqueId().equals("-1"))
	        m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId,
	          "m_feedEvents", m_feedEvents[i].getUniqueId(),
	          ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, m_feedEvents[i].getFeedType() +
	          " on " + m_feedEvents[i].getEventDate().toString()));
	      }
	    }
	    m_feedEvents = new FeedApplicationEvent[newEventVector.size()];
	    newEventVector.copyInto(m_feedEvents);
	    m_isDirty = true;
	  }

	  /**
	   * Get the total inputs for a wildlifeAnimal, take into account only those costs and feed inputs that correspond
	   * to either a primary or secondary ownership.
	   *
	   * @param owner The owner of this animal.
	   * @returns a double.
	   */
	  public double getTotalInputsRelativeToOwner(Owner owner) {

	    // Integer.MAX_VALUE lets every year pass the year filter, so the only limit is "not after
	    // today".
	    return getExpensesRelativeToOwner(owner, Integer.MAX_VALUE, true);
	  }


	  /**
	   * Get the total inputs for a wildlifeAnimal, take into account only those costs and feed inputs that correspond
	   * to either a primary or secondary ownership and occur between startDate and endDate.
	   *
	   * @param owner The owner of this animal.
	   * @param startDate the startDate of the interval to calculate input costs.
	   * @param endDate the endDate of the interval to calculate input costs.
	   *
	   * @returns a double.
	   */
	  public double getTotalInputsRelativeToOwner(Owner owner, Date startDate, Date endDate) {

	    // Feed costs are always included. The interval is inclusive at both ends.
	    return getExpensesRelativeToOwner(owner, startDate, endDate, true);
	  }

	  /**
	   * Get the date that this animal was sold by a particular owner.  There may be
	   * multiple "Sell" events, so we just take the latest one.
	   *
	   * @param owner the Owner we are interested in.
	   */
	  public Date getSaleDateRelativeToOwner(Owner owner) {
	    // Returns null when this owner never sold the animal.
	    Date saleDate = null;
	    SellAnimalEvent lastSellEvent = null;

	    // determine which Sell event is most recent.
	    for (int i = 0; i < m_animalEventData.length; i++) {
	      if (m_animalEventData[i] instanceof SellAnimalEvent) {
	        // The date test runs before the seller test. When two sells by this owner share a
	        // date, the first one in the list is kept.
	        if (lastSellEvent == null || m_animalEventData[i].getEventDate().
	            isAfter(lastSellEvent.getEventDate()))
	          if (((SellAnimalEvent) m_animalEventData[i]).getSeller().getUniqueId().
	              equals(owner.getUniqueId()))
	            lastSellEvent = (SellAnimalEvent) m_animalEventData[i];
	      }
	    }

	    if (lastSellEvent != null) {
	      saleDate = lastSellEvent.getEventDate();
	    }
	    return saleDate;
	  }


	/**
	 * Get Sale price by owner
	 * @param Owner owner
	 * @return the price that the seller recieved selling the animal to this owner
	 */
	public double getSalePriceRelativeToOwner(final Owner owner) {
		double salePrice = -1d;

		// get last sold event as this animal may have been recalled/re-purchased.
		SellAnimalEvent lastSellEvent = null;
		// Among sell events where the given owner was the seller, the latest date wins; the date
		// check runs before the seller check, so only a later event can replace the current one.
		// Returns -1 when there is none.
		for (int idx = 0; idx < m_animalEventData.length; idx++) {
			if (m_animalEventData[idx] instanceof SellAnimalEvent) {
				if (lastSellEvent == null || (m_animalEventData[idx].getEventDate().isAfter(lastSellEvent.getEventDate()))) {
					if (((SellAnimalEvent) m_animalEventData[idx]).getSeller().getUniqueId().equals(owner.getUniqueId())) {
						lastSellEvent = (SellAnimalEvent) m_animalEventData[idx];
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
	 * Get Sale weight by owner
	 * @param Owner owner
	 * @return the weight that the seller recieved selling the animal to this owner
	 */
	public double getSaleWeightRelativeToOwner(final Owner owner) {
		double saleWeight = -1d;

		// get last sold event as this animal may have been recalled/re-purchased.
		SellAnimalEvent lastSellEvent = null;
		for (int idx = 0; idx < m_animalEventData.length; idx++) {
			if (m_animalEventData[idx] instanceof SellAnimalEvent) {
				if (lastSellEvent == null || (m_animalEventData[idx].getEventDate().isAfter(lastSellEvent.getEventDate()))) {
					if (((SellAnimalEvent) m_animalEventData[idx]).getSeller().getUniqueId().equals(owner.getUniqueId())) {
						lastSellEvent = (SellAnimalEvent) m_animalEventData[idx];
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
	 *
	 * @param Owner owner
	 * @return the last weight that is not the sale weight
	 */
	public double getLastNonSaleWeight(final Owner owner) {
		double weight = -1d;
		double saleWeight = getSaleWeightRelativeToOwner(owner);

		Date lastWeighDate = getBirthDate();
		if (!m_birthWeight.trim().equals("")) {
			weight = RanchCalculator.getDoubleFromString(m_birthWeight);
		}

		if (!m_weaningWeight.trim().equals("")) {
			// A weaning or yearling weight equal to the sale weight is taken to be that sale
			// weighing, so it is skipped.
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

		// later weights from purchase, score and weigh events
		for (int idx = 0; idx < m_animalEventData.length; idx++) {
			// Only events after the current weigh date count, and each match advances that date,
			// so an earlier event seen later in the array is ignored.
			if (m_animalEventData[idx].getEventDate().isAfter(lastWeighDate)) {
				// Purchase weights count only when the given owner was the buyer.
				if (m_animalEventData[idx] instanceof SaleEvent
						&& ((SaleEvent) m_animalEventData[idx]).getBuyer().getUniqueId().equals(owner.getUniqueId())
						&& !((SaleEvent) m_animalEventData[idx]).getSaleWeight().trim().equals("")) {
					lastWeighDate = m_animalEventData[idx].getEventDate();
					weight = RanchCalculator.getDoubleFromString(((SaleEvent) m_animalEventData[idx]).getSaleWeight());
				}
				if (m_animalEventData[idx] instanceof ScoreAnimalEvent
						&& !((ScoreAnimalEvent) m_animalEventData[idx]).getAnimalWeight().trim().equals("")) {
					lastWeighDate = m_animalEventData[idx].getEventDate();
					weight = RanchCalculator.getDoubleFromString(((ScoreAnimalEvent) m_animalEventData[idx]).getAnimalWeight());
				}
				if (m_animalEventData[idx] instanceof WeighAnimalEvent
						&& !((WeighAnimalEvent) m_animalEventData[idx]).getAnimalWeight().trim().equals("")) {
					lastWeighDate = m_animalEventData[idx].getEventDate();
					weight = RanchCalculator.getDoubleFromString(((WeighAnimalEvent) m_animalEventData[idx]).getAnimalWeight());
				}
			}
		}

		return weight;
	}

	/**
	 * Get the date of the last non-sale weighing
	 * @param Owner owner
	 * @return Date of the last (non-sale) weighing.
	 */
	public Date getLastNonSaleDate(final Owner owner) {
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

		for (int idx = 0; idx < m_animalEventData.length; idx++) {
			if (m_animalEventData[idx].getEventDate().isAfter(lastWeighDate)) {
				if (m_animalEventData[idx] instanceof SaleEvent
						&& ((SaleEvent) m_animalEventData[idx]).getBuyer().getUniqueId().equals(owner.getUniqueId())
						&& !((SaleEvent) m_animalEventData[idx]).getSaleWeight().trim().equals("")) {
					lastWeighDate = m_animalEventData[idx].getEventDate();
				}
				if (m_animalEventData[idx] instanceof ScoreAnimalEvent
						&& !((ScoreAnimalEvent) m_animalEventData[idx]).getAnimalWeight().trim().equals("")) {
					lastWeighDate = m_animalEventData[idx].getEventDate();
				}
				if (m_animalEventData[idx] instanceof WeighAnimalEvent
						&& !((WeighAnimalEvent) m_animalEventData[idx]).getAnimalWeight().trim().equals("")) {
					lastWeighDate = m_animalEventData[idx].getEventDate();
				}
			}
		}

		return lastWeighDate;
	}

	/**
	 * Get sire exposure data for the given year.
	 * @param int year
	 * @return SireExposureData sire exposure data for the given year.
	 */
	public SireExposureData getSireExposureData(final int year) {
		// Exposure window is the calendar year shifted back by gestation, so it covers matings
		// that lead to births in that year.
		int gestationPeriod = getBreed().getGestationPeriod();
		Date startDate = new Date();
		startDate.setDay(1);
		startDate.setMonth(1);
		startDate.setYear(year);
		GregorianCalendar startCalendar = RanchCalculator.dateToCalendar(startDate);
		startCalendar.add(Calendar.DAY_OF_YEAR, gestationPeriod * -1);
		startDate = RanchCalculator.calendarToDate(startCalendar);

		Date endDate = new Date();
		endDate.setDay(31);
		endDate.setMonth(12);
		endDate.setYear(year);
		GregorianCalendar endCalendar = RanchCalculator.dateToCalendar(endDate);
		endCalendar.add(Calendar.DAY_OF_YEAR, gestationPeriod * -1);
		endDate = RanchCalculator.calendarToDate(endCalendar);

		SireExposureData result = new SireExposureData();
		result.targetAnimal = this;

		Resident[] residentHistory = LocationEntityTypeManager.getResidentHistoryForAnimal(m_uniqueId, "WildlifeAnimalCategory");
		for (int idx = 0; idx < residentHistory.length; idx++) {
			// An end date with year 0 means the stay is still open and overlaps every later
			// window.
			if ((residentHistory[idx].getEndDate().getYear() == 0 || residentHistory[idx].getEndDate().isOnOrAfter(startDate)) &&
					(residentHistory[idx].getStartDate().isOnOrBefore(endDate))) {

				Resident[] sireExposure = residentHistory[idx].getSireExposure();
				if (sireExposure.length > 0) {
					for (int idx1 = 0; idx1 < sireExposure.length; idx1++) {
						if ((sireExposure[idx1].getEndDate().getYear() == 0 || sireExposure[idx1].getEndDate().isOnOrAfter(startDate)) &&
								(sireExposure[idx1].getStartDate().isOnOrBefore(endDate))) {
							Date dueStart = null;
							// Earliest possible due date is gestation after the later of entering
							// the location and the sire's arrival.
							if (residentHistory[idx].getStartDate().isAfter(sireExposure[idx1].getStartDate())) {
								dueStart = RanchCalculator.addDays(gestationPeriod, residentHistory[idx].getStartDate());
							} else {
								dueStart = RanchCalculator.addDays(gestationPeriod, sireExposure[idx1].getStartDate());
							}

							// When both the dam's stay and the sire's exposure are open, the end
							// is set to year 0 to mark it as unbounded.
							if (sireExposure[idx1].getEndDate().getYear() == 0 && residentHistory[idx].getEndDate().getYear() == 0) {
								result.endDate.setDay(1);
								result.endDate.setMonth(1);
								result.endDate.setYear(0);
							} else if (sireExposure[idx1].getEndDate().getYear() == 0 && residentHistory[idx].getEndDate().getYear() != 0) {
								Date dueEnd = RanchCalculator.addDays(gestationPeriod, residentHistory[idx].getEndDate());
								// Each later overlap can only push the end date out, never pull it
								// in.
								if (result.endDate.isBefore(dueEnd)) {
									result.endDate = dueEnd;
								}
							} else if (sireExposure[idx1].getEndDate().isAfter(residentHistory[idx].getEndDate()) && residentHistory[idx].getEndDate().getYear() != 0) {
								Date dueEnd = RanchCalculator.addDays(gestationPeriod, residentHistory[idx].getEndDate());
								if (result.endDate.isBefore(dueEnd)) {
									result.endDate = dueEnd;
								}
							} else {
								Date dueEnd = RanchCalculator.addDays(gestationPeriod, sireExposure[idx1].getEndDate());
								if (result.endDate.isBefore(dueEnd)) {
									result.endDate = dueEnd;
								}
							}

							// compare start dates
							if (result.startDate.getYear() == 0 || result.startDate.isAfter(dueStart)) {
								result.startDate = dueStart;
							}

							AnimalType sire = sireExposure[idx1].getAnimal();
							boolean found = false;
							// Sires are matched by unique ID so a sire met more than once is
							// listed once.
							for (int idx2 = 0; idx2 < result.sires.size(); idx2++) {
								if (sire.getUniqueId().equals(((AnimalType) result.sires.get(idx2)).getUniqueId())) {
									found = true;
									break;
								}
							}

							if (!found) {
								result.sires.add(sire);
							}
						}
					}
				}
			}
		}

		return result;
	}

	/**
	 * Gets this animals current location as of some date.
	 * @param Date date
	 * @return ResidentID resident ID representing the current location
	 */
	public ResidentID getCurrentLocation(final Date date) {
		Resident[] residentHistory = LocationEntityTypeManager.getResidentHistoryForAnimal(m_uniqueId, "WildlifeAnimalCategory");
		for (int idx = 0; idx < residentHistory.length; idx++) {
			// Returns the first stay covering the date, where the start is inclusive and the end
			// exclusive; null when none covers it.
			if (residentHistory[idx].getStartDate().isOnOrBefore(date) &&
					(residentHistory[idx].getEndDate().getYear() == 0 || residentHistory[idx].getEndDate().isAfter(date))) {
				return residentHistory[idx].getCurrentLocation();
			}
		}
		return null;
	}

	/**
	 * Get the weaning weight adjusted to the breed's weaning period, or "N/A".
	 */
	public String getAdjustedWeaningWeight() {
		// Any parse or calculation failure, such as a blank weight, gives "N/A" instead of an
		// exception.
		try {
			Date birthDate = getBirthDate();
			Date weaningDate = getWeaningDate();
			double birthWeight = Double.parseDouble(getBirthWeight());
			double weaningWeight = Double.parseDouble(getWeaningWeight());
			// weight adjusted to the weaning period
			double adjWeight200D = RanchCalculator.getAdjustedWeight(getBreed().getWeaningPeriod(), birthWeight, birthDate, weaningWeight, weaningDate);

			DecimalFormat adjFormat = new DecimalFormat();
			adjFormat.setMaximumFractionDigits(2);
			adjFormat.setMinimumFractionDigits(2);
			return adjFormat.format(adjWeight200D);
		} catch (Throwable exc) {
			return "N/A";
		}
	}

	/**
	 * Get wean adg
	 */
	public String getWeaningADG() {
		try {
			Date birthDate = getBirthDate();
			Date weaningDate = getWeaningDate();
			double birthWeight = Double.parseDouble(getBirthWeight());
			double weaningWeight = Double.parseDouble(getWeaningWeight());
			// weight adjusted to the weaning period
			double adjWeight200D = RanchCalculator.getAdjustedWeight(getBreed().getWeaningPeriod(), birthWeight, birthDate, weaningWeight, weaningDate);

			// Daily gain runs from birth to the breed's weaning day, using the adjusted weight for
			// that day.
			Date date200D = RanchCalculator.addDays(getBreed().getWeaningPeriod(), birthDate);

			// get adg
			double adg = RanchCalculator.getAverageDailyGain(birthWeight, birthDate, adjWeight200D, date200D);

			DecimalFormat adgFormat = new DecimalFormat();
			adgFormat.setMaximumFractionDigits(3);
			adgFormat.setMinimumFractionDigits(3);
			return adgFormat.format(adg);
		} catch (Throwable exc) {
			return "N/A";
		}
	}

	/** Get the first sale date for this animal. It is possible that it may have been sold multiple times.
	 * If it has not been sold, returns null.
	 *
	 * @return SellAnimalEvent the event data for the first sold event.
	 */
	public SellAnimalEvent getFirstSellEvent() {
		// Earliest sell event; on equal dates the first in the array is kept. Null when never
		// sold.
		Date earliestDate = null;
		SellAnimalEvent result = null;
		for (int idx = 0; idx < m_animalEventData.length; idx++) {
			if (m_animalEventData[idx] instanceof SellAnimalEvent) {
				if (earliestDate == null) {
					result = (SellAnimalEvent) m_animalEventData[idx];
					earliestDate = m_animalEventData[idx].getEventDate();
				} else if (m_animalEventData[idx].getEventDate().isBefore(earliestDate)) {
					result = (SellAnimalEvent) m_animalEventData[idx];
					earliestDate = m_animalEventData[idx].getEventDate();
				}
			}
		}
		return result;
	}

	/**
	 * Get a (compatible) generic pedgree panel
	 *
	 * @return GenericPedigreePanel
	 */
	@Override
	public GenericPedigreePanel createGenericPedigreePanel() {
		return new PedigreePanel();
	}

	/**
	 * This method will return a root node that associates the given dams with the given sires for the
	 * inbreeding calculation. On error an empty root node is returned.
	 * @param dams array of potentially gestating AnimalTypes. Indicates the dams included in the calculation.
	 * @param sires array of potential sires.  Designates the sires included in the calculation.
	 * @param discardEmptyNodes boolean if true, empty result nodes will not be included in the returned tree.
	 */
	@Override
	public InbreedResultNode getRootInbredResultNode(final AnimalType[] dams,
			final AnimalType[] sires, final boolean discardEmptyNodes) {
		// Any failure while reading IDs is logged and gives an empty root node.
		try {
			String[] damIds = new String[dams.length];
			for (int idx = 0; idx < dams.length; idx++) {
				damIds[idx] = dams[idx].getUniqueId();
			}
			String[] sireIds = new String[sires.length];
			for (int idx = 0; idx < sires.length; idx++) {
				sireIds[idx] = sires[idx].getUniqueId();
			}
			return new RootResultNode(damIds, sireIds, discardEmptyNodes);
		} catch (Throwable exc) {
			LogService.error(this, exc, "Error creating InbreedResultNode.");
			return new RootResultNode();
		}
	}

	/**
	 * For internal use only!
	 *
	 * @param value String
	 */
	public void setTempOwner(String value) {
		m_tempOwner = value;
	}

	/**
	 * For internal use only
	 *
	 * @return String
	 */
	public String getTempOwner() {
		return m_tempOwner;
	}

	/**
	 * Get the offspring born in the given year
	 *
	 * @param year int
	 * @return AnimalType[] offspring born in the year
	 */
	@Override
	public AnimalType[] getOffspringForYear(final int year) {
		DataCategory wildlifeCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory");
		// Child IDs come from the offspring index; a child that fails to load is logged and
		// skipped, so the result may be shorter than the index entry.
		Vector childrenIds = (Vector)((WildlifeAnimalTypeManager)wildlifeCategory.getEntityTypeManager()).getOffspringIndex().get(m_uniqueId);
		Vector offspring = new Vector();
		if (childrenIds != null) {
			for (int idx = 0; idx < childrenIds.size(); idx++) {
				try {
					String key = (String)childrenIds.get(idx);
					WildlifeAnimal child = (WildlifeAnimal)wildlifeCategory.loadEntity(key);
					if (child.getBirthDate().getYear() == year) {
						offspring.add(child);
					}
				} catch (Throwable exc) {
					LogService.error(this, exc, "Error loading offspring for WildlifeAnimal.");
				}
			}
		}
		AnimalType[] result = new AnimalType[offspring.size()];
		offspring.copyInto(result);
		return result;
	}

	/**
	 * Get offspring for date
	 * @param date
	 * @return AnimalType[] offspring born on or before the date that are not yet adult
	 */
	public AnimalType[] getOffspringForDate(final Date date) {
		DataCategory wildlifeCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory");
		Vector childrenIds = (Vector)((WildlifeAnimalTypeManager)wildlifeCategory.getEntityTypeManager()).getOffspringIndex().get(m_uniqueId);
		Vector offspring = new Vector();
		if (childrenIds != null) {
			for (int idx = 0; idx < childrenIds.size(); idx++) {
				try {
					String key = (String)childrenIds.get(idx);
					WildlifeAnimal child = (WildlifeAnimal)wildlifeCategory.loadEntity(key);
					// Includes children born on or before the date that are not adults on that
					// date.
					if (child.getBirthDate().isOnOrBefore(date) && !child.isAdult(date)) {
						offspring.add(child);
					}
				} catch (Throwable exc) {
					LogService.error(this, exc, "Error loading offspring for WildlifeAnimal.");
				}
			}
		}
		AnimalType[] result = new AnimalType[offspring.size()];
		offspring.copyInto(result);
		return result;
	}

	/**
	 * Get note mask.
	 * @param year int
	 * @return String
	 */
	public String getNoteMask(final int year) {
		Date today = new Date();
		today.initializeToToday();
		// Death flag is 1 when the birth year plus 25 is before year + 1, i.e. the animal would be
		// over 25 by the end of the year; e.g. born 1990, year 2016 gives 2015 < 2017, so 1.
		int death = (m_birthDate.getYear() + MAX_AGE < year + 1) ? 1:0;

		// With no recorded birth year the age rule above is meaningless, so an estimated birth
		// date is used instead, and with no estimate either the flag starts at 0.
		if (m_birthDate.getYear() == 0) {
			// get est birth date
			Date estBirthDate = WildlifeAnimalTypeManager.getEstimatedBirthDateFor(this);

			if (estBirthDate != null && estBirthDate.getYear() != 0) {
				death = ((estBirthDate.getYear() + MAX_AGE) < year + 1) ? 1:0;
			} else {
				death = 0;
			}
		}

		int inbred = isInbred() ? 1:0;
		int calve = 0;
		int treat = 0;
		int ai = 0;
		int buy = 0;
		int sell = 0;
		int check = getMarkAnimal() ? 1:0;
		int twin = isTwin() ? 1:0;
		int mark4Sale = getMarkForSale() ? 1:0;
		int scored = 0;
		int measured = 0;
		int transplant = 0;
		int reminder = 0;

		for (int idx = 0; idx < m_animalEventData.length; idx++) {
			// A death event in or before the given year sets the flag; once it is 1, from age or
			// an earlier event, it is not checked again.
			if (m_animalEventData[idx].getEventDate().getYear() < year + 1 && death == 0) {
				if (m_animalEventData[idx] instanceof AnimalDeathEvent) {
					death = 1;
				}
			}

			if (m_animalEventData[idx].getEventDate().getYear() == year) {

				if (calve == 0 && m_animalEventData[idx] instanceof AnimalCalvedEvent) {
					calve = 1;
				}

				if (m_animalEventData[idx] instanceof TreatAnimalEvent) {
					// Treatments are counted, not flagged, so 10 or more treatments in a year make
					// this field two characters and shift every later position in the mask.
					treat++;
				}

				if (ai == 0 && m_animalEventData[idx] instanceof AIAnimalEvent) {
					ai = 1;
				}

				if (transplant == 0 && m_animalEventData[idx] instanceof EmbryoTransplantEvent) {
					transplant = 1;
				}

				if (buy == 0 && m_animalEventData[idx] instanceof PurchaseAnimalEvent) {
					buy = 1;
				}

				if (sell == 0 && m_animalEventData[idx] instanceof SellAnimalEvent) {
					sell = 1;
				}

				if (scored == 0 && m_animalEventData[idx] instanceof ScoreAnimalEvent) {
					scored = 1;
				}

				if (measured == 0  && m_animalEventData[idx] instanceof MeasureAnimalEvent) {
					measured = 1;
				}
			}

			// if current date, check for reminders
			if (today.getYear() == year) {
				if (m_animalEventData[idx] instanceof ReminderEvent) {
					// before or after current date?
					if (m_animalEventData[idx].getEventDate().isOnOrBefore(today)) {
						// past reminder
						if (RanchCalculator.getDaysBetween(m_animalEventData[idx].getEventDate(), today) < 10) {
							// within the last 10 days.
							if (reminder < 2) {
								reminder = 2;
							}
						} else {
							reminder = 3;
						}
					} else if (m_animalEventData[idx].getEventDate().isAfter(today)) {
						// upcoming reminder: soft reminder if within 10 days
						if (RanchCalculator.getDaysBetween(today, m_animalEventData[idx].getEventDate()) < 10) {
							// within the next 10 days.
							if (reminder < 1) {
								// An upcoming reminder under 10 days away gives 1 only while
								// nothing higher has been found.
								reminder = 1;
							}
						}
					}
				}
			}
		}

		// Each field is concatenated in a fixed order, and readers of the mask depend on that
		// order and on each field being one digit; e.g. dead, not inbred, calved, 2 treatments and
		// no other flags give "10120000000000".
		return "" + death + inbred + calve + treat + ai + buy + sell + check + twin + mark4Sale + scored + measured + transplant + reminder;
	}

	/**
	 * Get the reminder events dated before ten days from today.
	 *
	 * @return Vector of current reminder events. If none, empty Vector;
	 */
	public Vector<ReminderEvent> getCurrentReminders() {
		Vector<ReminderEvent> result = new Vector<ReminderEvent>(5, 2);

		Date compareDate = new Date();
		compareDate.initializeToToday();
		// Cutoff is 10 days past today, so overdue reminders and those due within 10 days are
		// returned.
		compareDate = RanchCalculator.addDays(10, compareDate);

		for (int idx = 0; idx < m_animalEventData.length; idx++) {
			if (m_animalEventData[idx] instanceof ReminderEvent && m_animalEventData[idx].getEventDate().isBefore(compareDate)) {
				result.add((ReminderEvent)m_animalEventData[idx]);
			}
		}
		return result;
	}
	
	/**
	 * Builds one year's performance summary for this animal under the given owner. It covers this
	 * animal's own sales and expenses, and then each child's sales, expenses, herd membership and
	 * unassisted births.
	 */
	public AnimalPerformanceData getPerformanceData(Owner owner, int year)
	{
		AnimalPerformanceData result = new AnimalPerformanceData();
		result.animalID = m_uniqueId;
		result.totalExpenses += getExpensesRelativeToOwner(owner, year, true);
		result.totalSales += getSalesRelativeToOwner(owner, year);
		
		String[] childIDs = WildlifeAnimalTypeManager.getChildrenFor(m_uniqueId);
		result.totalOffspring = childIDs.length;
		
		// go through children, counting up sales 
		for (int i = 0; i < childIDs.length; i++)
		{
			WildlifeAnimal child = (WildlifeAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").loadEntity(childIDs[i]);
			// A birth year of 0 marks an unset birth date; such offspring, and those born after
			// the report year, add nothing to the totals.
			if (child.getBirthDate().getYear() != 0 && child.getBirthDate().getYear() <= year)
			{
				// offspring of gender 2 count expenses up to this year; others only up to the year after birth
				int expenseYear;
				// Offspring with gender 2, or born within a year of the report year, are charged
				// expenses through the report year. Others stop at birth year + 1. For example, a
				// child born in 2018 and reported for 2021 is charged only through 2019.
				if (child.getGender() == 2 || child.getBirthDate().getYear() + 1 >= year)
					expenseYear = year;
				else
					expenseYear = child.getBirthDate().getYear() + 1;
				double saleAmount = child.getSalesRelativeToOwner(owner, year);
				// Passing false here for children, and true for this animal, controls how
				// getExpensesRelativeToOwner counts expenses for a parent versus its offspring.
				result.totalExpenses += child.getExpensesRelativeToOwner(owner, expenseYear, false);
				// Sale count and weight stats only include children that earned some sale income
				// for this owner, so children with no sales leave totalSalesCount unchanged.
				if (saleAmount > 0.0)
				{
					result.totalSales += saleAmount;
					result.totalSalesCount++;
					child.getSaleWeightStats(result, owner, year);
				}
				if (child.isInOwnersHerdForYear(owner, year))
					result.offspringInHerd++;
				// Birth ease is compared with the localized UI string, so a child counts only when
				// its stored value matches the text of the current locale.
				if (child.getBirthEase().equals(UIConstants.loadString("S_UNASSISTED")))
					result.unassistedBirths++;
			}
		}
		return result;
	}
	
	public double getProfitRelativeToOwner(Owner owner, int year)
	{
		return getSalesRelativeToOwner(owner, year) - getExpensesRelativeToOwner(owner, year, true);		
	}
	
	/**
	 * Adds weight, price and count to data for each sale by this owner up to the year where the
	 * sale weight parses to a positive number. Any exception is logged and leaves whatever was
	 * already added in place.
	 */
	public void getSaleWeightStats(AnimalPerformanceData data, Owner owner, int year) 
	{
		try
		{
			String ownerID = owner.getUniqueId();
			if (getBirthDate().getYear() > year)
				return;
			for (int i = 0; i < m_animalEventData.length; i++)
			{
				// if date of this event is greater than the year, skip it.
				if (m_animalEventData[i].getEventDate().getYear() > year)
					continue;
				if (!(m_animalEventData[i] instanceof SaleEvent))
					continue;
				SaleEvent event = (SaleEvent) m_animalEventData[i];
				if (event.getSeller() == null || !event.getSeller().getUniqueId().equals(ownerID))
					continue;
				int saleWeight = RanchCalculator.getIntegerFromString(event.getSaleWeight());
				if (saleWeight > 0)
				{
					data.totalSaleWeight += saleWeight;
					data.totalSaleWeightSales += RanchCalculator.getDoubleFromString(event.getSalePrice());
					data.totalSaleWeightCount++;  
				}
			}
		}
		catch (Throwable exc)
		{
			LogService.error(this, exc, "error calculating sale weight performance relative to owner.");
		}
	}
	
	/**
	 * Totals the sale prices of sale events up to the year in which this owner was the seller. Any
	 * exception is logged and the result is 0.0.
	 */
	public double getSalesRelativeToOwner(Owner owner, int year)
	{
		try
		{
			String ownerID = owner.getUniqueId();
			double expenses = 0.0;
			// An animal born after the report year has no sales for that year.
			if (getBirthDate().getYear() > year)
				return expenses;
			for (int i = 0; i < m_animalEventData.length; i++)
			{
				// if date of this event is greater than the year, skip it.
				if (m_animalEventData[i].getEventDate().getYear() > year)
					continue;
				if (!(m_animalEventData[i] instanceof SaleEvent))
					continue;
				SaleEvent event = (SaleEvent) m_animalEventData[i];
				if (event.getSeller() == null || !event.getSeller().getUniqueId().equals(ownerID))
					continue;
				expenses += RanchCalculator.getDoubleFromString(event.getSalePrice());
			}
			return expenses;
		}
		catch (Throwable exc)
		{
			LogService.error(this, exc, "error calculating expenses relative to owner.");
			return 0.0;
		}
	}
	
	/**
	 * determine if animal is in owner's herd for year and had not died by then
	 * 
	 * @param owner
	 * @param year
	 * @return boolean
	 */
	public boolean isInOwnersHerdForYear(Owner owner, int year)
	{
		try
		{
			if (owner == null)
				return false;
			if (getOwnerForYear(year) != null && getOwnerForYear(year).getUniqueId().equals(owner.getUniqueId()))
				if (getDeathEvent() == null || getDeathEvent().getEventDate().getYear() > year)
					return true;
			return false;
		}
		catch (Throwable exc)
		{
			LogService.error(this, exc, "error in isCurrentlyInOwnersHerd");
		}
		return false;
	}
	
	public boolean hasTrackingNumber(String trackingNumber)
	{
		// Both sides are compared in normalized form, so formatting differences in the ID do not
		// stop a match.
		trackingNumber = AnimalIDRecord.normalizeID(trackingNumber);
		for (int i = 0; i < m_animalIDRecordData.length; i++)
			if (m_animalIDRecordData[i].getNormalizedID().equals(trackingNumber))
				return true;
		return false;
	}
	
	/**
	 * Returns the record for this owner that ends exactly on startDate, meaning the record that
	 * hands the animal over at that date.
	 */
	public AnimalIDRecord getStartingTrackingRecord(Owner owner,Date startDate) {
	    for (int i = 0; i < m_animalIDRecordData.length; i++) {
            if (m_animalIDRecordData[i].getOwner() != null
                    && m_animalIDRecordData[i].getOwner().getUniqueId().equals(owner.getUniqueId())
                    && m_animalIDRecordData[i].getEndDate().equals(startDate))
                return m_animalIDRecordData[i];
        }
        return null;
	}
	
	/**
	 * Returns the record for this owner that starts exactly on endDate, meaning the record that
	 * takes the animal over at that date.
	 */
	public AnimalIDRecord getEndingTrackingRecord(Owner owner,Date endDate) {
        for (int i = 0; i < m_animalIDRecordData.length; i++) {
            if (m_animalIDRecordData[i].getOwner() != null
                    && m_animalIDRecordData[i].getOwner().getUniqueId().equals(owner.getUniqueId())
                    && m_animalIDRecordData[i].getStartDate().equals(endDate))
                return m_animalIDRecordData[i];
        }
        return null;
    }
	
	public GestationData getGestationRecord(Date breedDate)
	{
		for (int i = 0; i < m_gestationData.length; i++)
		    if (m_gestationData[i].getBreedDate().equals(breedDate))
		        return m_gestationData[i];
		return null;
	}
	
    /**
     * Finds the most recent gestation record without a calf whose breed date lies in (endDate -
     * gestation period, endDate]. The period is 280 days when no breed is set. With a 280-day
     * period and an endDate of day 300, breed dates on days 21 to 300 qualify.
     */
    public GestationData getPastGestationRecordForDate(Date endDate) {
        // get earliest breed date for a birth on endDate.
        Date startDate = null;
        if (getBreed() == null)
            startDate = RanchCalculator.addDays(-Breed.DEFAULT_GESTATION_PERIOD, endDate);
        else
            startDate = RanchCalculator.addDays(-1 * getBreed().getGestationPeriod(), endDate);
        // This walks from the end of the array, so the last matching record in array order is
        // returned, not the one with the latest breed date.
        for (int i = m_gestationData.length - 1; i >= 0; i--)
            if (m_gestationData[i].getBreedDate().isAfter(startDate) && m_gestationData[i].getBreedDate().isOnOrBefore(endDate))
                if (!m_gestationData[i].hasCalf())
                    return m_gestationData[i];
        return null;
    }	
	
	/**
	 * Picks the record with the latest start date on or before the given date. It is returned only
	 * if still open (end year 0) or ending on or after that date; otherwise the result is null.
	 */
	public AnimalIDRecord getAnimalIDForDate(Date date)
	{
		AnimalIDRecord currentRecord = null;
		for (int i =0; i < m_animalIDRecordData.length; i++)
		    if (m_animalIDRecordData[i].getStartDate().isOnOrBefore(date))
		        if (currentRecord != null)
		        {
		            // Strict isAfter keeps the first of several records that share a start date.
		            if (m_animalIDRecordData[i].getStartDate().isAfter(currentRecord.getStartDate()))
		                currentRecord = m_animalIDRecordData[i];
		        }
		        else
		            currentRecord = m_animalIDRecordData[i];
		if (currentRecord != null && (currentRecord.getEndDate().getYear() == 0 || currentRecord.getEndDate().isOnOrAfter(date)))
			    return currentRecord;
		return null;
	}
	
    /**
     * isOnOrBefore makes ties go to the later array entry, so among records sharing a start date
     * the last inserted wins.
     */
    public AnimalIDRecord getLatestAnimalIDRecord() {
        AnimalIDRecord result = null;
        for (int i = 0; i < m_animalIDRecordData.length; i++) {
            if (result == null)
                result = m_animalIDRecordData[i];
            else if (result.getStartDate().isOnOrBefore(m_animalIDRecordData[i].getStartDate()))
                result = m_animalIDRecordData[i];
        }
        return result;
    }
	
    /**
     * Rebuilds tracking records from the event list in array order: one record per initial event
     * or sale, each starting at that event and owned by the new owner. Each sale closes the
     * previous record at the sale date.
     */
    public void cascadeTrackingInfo(String trackingID, String country) {
        AnimalIDRecord lastRecord = null;
        AnimalIDRecord currentRecord = new AnimalIDRecord();
        currentRecord.setCountry(country);
        currentRecord.setID(trackingID);
        for (int i = 0; i < m_animalEventData.length; i++) {
            if (m_animalEventData[i] instanceof InitialAnimalEvent) {
                InitialAnimalEvent initialEvent = (InitialAnimalEvent) m_animalEventData[i];
                currentRecord.setStartDate(initialEvent.getEventDate().cloneDate());
                currentRecord.setOwner(initialEvent.getOwner().getUniqueId());
                currentRecord.setFederalPremiseID(initialEvent.getOwner().getFederalPremiseID());
                currentRecord.setLocalPremiseID(initialEvent.getOwner().getLocalPremiseID());
                lastRecord = currentRecord;
                insertAnimalIDRecord(currentRecord);
                // The record just inserted is stored by reference, so a clone is taken before the
                // next event's fields overwrite it.
                currentRecord = currentRecord.cloneAnimalIDRecord();
            } else if (m_animalEventData[i] instanceof SaleEvent) {
                SaleEvent saleEvent = (SaleEvent) m_animalEventData[i];
                currentRecord.setStartDate(saleEvent.getEventDate().cloneDate());
                currentRecord.setOwner(saleEvent.getBuyer().getUniqueId());
                currentRecord.setFederalPremiseID(saleEvent.getBuyer().getFederalPremiseID());
                currentRecord.setLocalPremiseID(saleEvent.getBuyer().getLocalPremiseID());
                // This step needs an initial event to come before any sale in m_animalEventData;
                // otherwise lastRecord is still null here.
                lastRecord.setEndDate(saleEvent.getEventDate().cloneDate());
                lastRecord = currentRecord;
                insertAnimalIDRecord(currentRecord);
                currentRecord = currentRecord.cloneAnimalIDRecord();
            }
        }
    }

	
	/**
	 * add tracking record to animal
	 * 
	 * @param record - tracking record to add.
	 */
	public void insertAnimalIDRecord(AnimalIDRecord record)
	{
		// no numbers to add.
		if (record == null)
		    return;
		// The array is replaced by a copy one element longer; references to the old array keep the
		// old contents.
		AnimalIDRecord[] newData = new AnimalIDRecord[m_animalIDRecordData.length + 1];
		for (int i = 0; i < m_animalIDRecordData.length; i++ )
			newData[i] = m_animalIDRecordData[i];
		newData[m_animalIDRecordData.length] = record;
		m_animalIDRecordData = newData;
		m_isDirty = true;
	}
	
	public void setAnimalDirty()
	{
		m_isDirty = true;
	}
	
	/**
	 * sell animal; only marks the animal dirty.
	 * 
	 * @param saleInfo - informaton about the sale of the animal.
	 */
	public void sell(SaleInfo saleInfo)  
	{
		m_isDirty = true;
	}
	
	/**
	 * get unique name combining display name with the letter of the birth year
	 */
	public String getCombinedDisplayName()
	{
		// The birth year is turned into a letter and appended in parentheses to tell apart animals
		// that share a display name.
		String letterYear = RanchCalculator.getWildlifeLetterForYear(getBirthDate().getYear());
		return getDisplayName() + "(" + letterYear + ")";
	}
		
	/*
	 * get brisket tag.
	 */
	public String getBrisketTag()
	{
		return m_brisketTag;
	}
	
	/**
	 * set brisket tag
	 */
	public void setBrisketTag(String value)
	{
		// Each setter returns early on an unchanged value, so no change record is pushed and the
		// dirty flag is left as it was.
		if (m_brisketTag.equals(value))
			return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_brisketTag"));
		m_isDirty = true;
		m_brisketTag = value;
	}
	
		
	/**
	 * get breed
	 * 
	 * @return Breed
	 */
	public Breed getBreed()
	{
		// "-1" means no breed is set, so no load is attempted.
		if (m_breed.equals("-1"))
			return null;
		try
		{
			return (Breed) RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeBreedCategory").loadEntity(m_breed);
		}
		catch (RanchManagerSystemException exc)
		{
			// Reason code 1007 is handled here by substituting an "Unknown" breed that keeps this
			// animal's breed ID; any other reason code is rethrown to the caller.
			if (exc.getReasonCode() == 1007)
			{
				// search for default unknown breed, by name if breed was deleted..
				Breed newBreed = new Breed();
                newBreed.setUniqueId(m_breed);
                newBreed.setName("Unknown");
                // A lookup result of "-1" means no matching breed exists, so one is added;
                // otherwise m_breed is repointed to the found ID and the animal is marked dirty so
                // the new ID gets saved.
                String lookupID = RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeBreedCategory").lookupIDByEntity(newBreed);
                // failed to find unknown breed, create it.
                if (lookupID.equals("-1"))
                {
                	try
                	{
						RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeBreedCategory").addEntity(newBreed);
						LogService.warning(this, "Had to create new Unknown wildlife breed to replace deleted one.");
						return newBreed;
					}
                	catch (Throwable exc2)
					{
                		LogService.error(this, exc, "Failed to create unknown wildlife breed");
						return null;
					}
                }
                else
                {
                	m_breed = lookupID;
                	m_isDirty = true;
                	LogService.warning(this, "Had to lookup Unknown wildlife breed to replace deleted one.");
                	return (Breed) RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeBreedCategory").loadEntity(m_breed);
                }
			}
			else
				throw exc;
		}
	}
	
	/**
	 * get breeder owner; clears the breeder if it can no longer be loaded.
	 */
	public Owner getBreeder()
	{
	    try
	    {
			if (m_breederId.equals("-1"))
				return null;
			else
				return (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(m_breederId);
	    }
	    catch (RanchManagerSystemException exc)
	    {
			// A breeder that cannot be loaded is cleared to "-1" and the animal is marked dirty,
			// so the cleared link gets saved.
			m_breederId = "-1";
			m_isDirty = true;
	    }
	    return null;
	}
	
	/**
	 * get breeder Id
	 * 
	 * @return String
	 */
	public String getBreederId() {
	    return m_breederId;
    }
	
	public boolean willPurebredDataChange(String breedId)
	{
		Breed newBreed = (Breed) RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeBreedCategory").loadEntity(breedId);
		PurebredData newData = newBreed.createPurebredData();
		// A change is reported only when existing purebred data would be replaced by a different
		// class; with no current data the answer is false.
		if (m_pureBreadData == null || m_pureBreadData.getClass().getName().equals(newData.getClass().getName()))
		    return false;
		else
		    return true;
	}

	
	/**
	 * set breed
	 * 
	 * @param value The new breed of this animal
	 */
	public void setBreed(String value)
	{
		if (m_breed.equals(value))
			return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_breed"));
		m_isDirty = true;
		m_breed = value;
	}
	
	/**
	 * set Breeder
	 * 
	 * @param value - The new breeder for this animal
	 */
	public void setBreeder(String value)
	{
		if (m_breederId.equals(value))
		    return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_breederId"));
		m_isDirty = true;
		m_breederId = value;
	}
	
	/**
	 * get tattoo
	 * 
	 * @return String
	 */
	public String getTattoo()
	{
		return m_tattoo;
	}
	/**
	 * set tattoo
	 * 
	 * @param value The new tattoo of this animal
	 */
	public void setTattoo(String value)
	{
		if (m_tattoo.equals(value))
			return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_tattoo"));
		m_isDirty = true;
		m_tattoo = value;
	}
	
	/**
	 * get plastic ear tag
	 * 
	 * @return String
	 */
	public String getPlasticEarTag()
	{
		return m_plasticEarTag;
	}
	/**
	 * set  plasticTag
	 * 
	 * @param value The new plastic tag of this animal
	 */
	public void setPlasticEarTag(String value)
	{
		if (m_plasticEarTag.equals(value))
		    return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_plasticEarTag"));
		m_isDirty = true;
		m_plasticEarTag = value;
	}
	/**
	 * get metal ear tag
	 * 
	 * @return String
	 */
	public String getMetalEarTag()
	{
		return m_metalEarTag;
	}
	
	/**
	 * set metal ear tag
	 * 
	 * @param value
	 */
	public void setMetalEarTag(String value)
	{
		if (m_metalEarTag.equals(value))
			return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_metalEarTag"));
		m_isDirty = true;
		m_metalEarTag = value;
	}
	
	/**
	 * get name
	 * 
	 * @return String
	 */
	public String getName()
	{
		return m_name;
	}
	
	/**
	 * set name
	 * 
	 * @param value The new name of this animal
	 */
	public void setName(String value)
	{
		if (m_name.equals(value))
			return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_name"));
		m_isDirty = true;
		m_name = value;
	}
	
	/**
	 * get birthdate
	 * 
	 * @return date
	 */
	@Override
	public Date getBirthDate()
	{
		return m_birthDate;
	}
	/**
	 * set birthdate
	 * 
	 * @param value - date
	 */
	public void setBirthDate(Date value)
	{
		if (m_birthDate.equals(value))
			return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_birthDate"));
		m_isDirty = true;
		// The new birth date object is stored as given, while each initial event receives its own
		// clone.
		m_birthDate = value;
		// keep the initial event's date in step with the birth date.
		for (int i = 0; i < m_animalEventData.length; i++)
			if (m_animalEventData[i] instanceof InitialAnimalEvent)
			{
				InitialAnimalEvent initialEvent = (InitialAnimalEvent) m_animalEventData[i];
				initialEvent.setEventDate(value.cloneDate());
				// An initial event with ID "-1" has not been stored yet, so no list change record
				// is pushed for it.
				if (!initialEvent.getUniqueId().equals("-1"))
					m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_animalEventData", initialEvent.getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE, m_animalEventData[i].getEventType() + " on " + m_animalEventData[i].getEventDate().toString()));
			}
	}
	
	/**
	 * get birthWeight
	 * 
	 * 
	 * @return String
	 */
	public String getBirthWeight()
	{
		return m_birthWeight;
	}
		
	/**
	 * set birthWeight
	 * 
	 * @param value - birthWeight
	 */
	public void setBirthWeight(String value)
	{
		if (m_birthWeight.equals(value))
			return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_birthWeight"));
		m_isDirty = true;
		m_birthWeight = value;
	}
	
	public int getAgeForYear(int year)
	{
		// An unset birth year (0) gives Integer.MAX_VALUE, so age limits treat the animal as older
		// than any bound.
		if (m_birthDate.getYear() == 0)
			return Integer.MAX_VALUE;
		return year - m_birthDate.getYear();
	}
	
	/**
	 * get status
	 * 
	 * @return int
	 */
	public int getStatus()
	{
		return m_status;
	}
	
	/**
	 * set status
	 * 
	 * @param value - new status
	 */
	public void setStatus(int value)
	{
		if (m_status == value)
		    return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_status"));
		m_isDirty = true;
		m_status = value;
	}
	
	public WildlifeAnimal getDam()
	{
		if (m_damId.equals("-1"))
			return null;
		
		try
		{
			// Any load failure is swallowed and reported as no dam.
			return (WildlifeAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").loadEntity(m_damId);
		}
		catch (Throwable exc)
		{
			return null;
		}
	}
	

    /*
	 * get surrogate dam
	 */
	public WildlifeAnimal getSurrogateDam()
	{
		if (m_surrogateDamId.equals("-1"))
			return null;
		
		try
		{
			// Any load failure is swallowed and reported as no surrogate dam.
			return (WildlifeAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").loadEntity(m_surrogateDamId);
		}
		catch (Throwable exc)
		{
			return null;
		}
	}
	
	public String getSurrogateDamId() {
	    return m_surrogateDamId;
    }
	
	public void setSurrogateDam(String value)
	{
		if (m_surrogateDamId.equals(value))
			return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_surrogateDamId"));
		m_isDirty = true;
		m_surrogateDamId = value;
	}
	
	@Override
	public AnimalType getGenericDam()
	{
		return getDam();
	}
	
    @Override
    public String getDamId()
    {
        return m_damId;
    }
    
    @Override
    public String getSireId() {
        return m_sireId;
    }
	
	/**
	 * set dam
	 * 
	 * @param damId - unique ID of the dam
	 */
	public void setDam(String damId)
	{
		if (m_damId.equals(damId))
			return;
		
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_damId"));
		m_isDirty = true;
		m_damId = damId;
	}
	
	/**
	 * get managed status
	 * 
	 * @return boolean
	 */
	public boolean isManaged()
	{
		// Status 3 never counts as managed, whatever the owner's setting.
		if (getStatus() == 3)
			return false;
		if (getOwner() == null)
			return false;
		return getOwner().isManaged();
	}
	
	/**
	 * get managed status for year
	 * 
	 * @return boolean
	 */
	public boolean isManagedForYear(int year)
	{
		if (getStatus() == 3)
			return false;
		if (getOwnerForYear(year) == null)
			return false;
		// The animal is managed for the year if any of that year's owners is managed, not just the
		// one returned by getOwnerForYear.
		Owner[] owners = getOwnersForYear(year);
		for (int i = 0; i < owners.length; i++)
			if (owners[i].isManaged())
				return true;
		return false;
	}
	
	public WildlifeAnimal getSire()
	{
		if (m_sireId.equals("-1"))
			return null;
		
		try
		{
			// Any load failure is swallowed and reported as no sire.
			return (WildlifeAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").loadEntity(m_sireId);
		}
		catch (Throwable exc)
		{
			return null;
		}
	}
	
	@Override
	public AnimalType getGenericSire()
	{
		return getSire();
	}
	
	public void setSire(String sireId)
	{
		if (m_sireId.equals(sireId))
			return;
		
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_sireId"));
		m_isDirty = true;
		m_sireId = sireId;
	}
	
	/**
	 * get Gestation Data
	 * 
	 * @return GestationData[]
	 */
	public GestationData[] getGestationData()
	{
		// This returns the internal array itself, so changes made by callers change this animal's
		// data.
		return m_gestationData;
	}
	
	public GestationData getGestationRecordForYear(int year)
	{
		GestationData currentRecord = null;

		for(int idx=0; idx < m_gestationData.length; idx++)
		{
			// The estimated calve date depends on the breed, so it is recomputed before every
			// comparison rather than trusted from an earlier call.
			m_gestationData[idx].calculateEstDate(getBreed());

			// Operator precedence groups this as "year == Y" OR ("year == Y-1" AND month 12), so a
			// record whose estimated calve date falls in December of the prior year also counts
			// for the given year.
			if(	(m_gestationData[idx].getEstimatedCalveDate().getYear() == year) ||
				(m_gestationData[idx].getEstimatedCalveDate().getYear() == year - 1) &&
				(m_gestationData[idx].getEstimatedCalveDate().getMonth() == 12))		
			{
				if(currentRecord == null)
				{
					currentRecord = m_gestationData[idx];
				}
				else
				{
					// When several records match the year, the one with the latest breed date
					// wins; on equal breed dates the earlier array entry is kept.
					if(currentRecord.getBreedDate().isBefore(m_gestationData[idx].getBreedDate()))
					{
						currentRecord = m_gestationData[idx];
					}	
				}
			}
		}

		return(currentRecord);
	}
	
	public GestationData getGestationRecordForDate(Date birthDate)
	{
		GestationData currentRecord = null;
		
		// The scan runs from the end, so when more than one record accepts the birth date, the
		// last one in the array is returned.
		for(int idx=m_gestationData.length - 1; idx >= 0; idx--)
		{
			m_gestationData[idx].calculateEstDate(getBreed());
	
			if(m_gestationData[idx].isValidCalveDateForRecord(birthDate))
			{
				currentRecord = m_gestationData[idx];
				break;
			}
		}
	
		return(currentRecord);
	}

	/**
	 * Keeps the array ordered by breed date, assuming it was already ordered; a null record throws
	 * before the array is fully filled.
	 */
	public void insertGestationRecord(GestationData record)
	{
		GestationData[] oldGestationData = m_gestationData;
		m_gestationData = new GestationData[m_gestationData.length + 1];
		boolean inserted = false;

		for(int idx=0; idx < m_gestationData.length; idx++)
		{
			if(inserted == true)
			{
				// Once the record is placed, every remaining old entry shifts right by one slot.
				m_gestationData[idx] = oldGestationData[idx - 1];
				continue;
			}

			// Old entries are copied across while the new record's breed date is strictly after
			// theirs; the record goes in front of the first entry with an equal or later breed
			// date, so equal dates place the new one first.
			if((idx < oldGestationData.length) &&
			   (record.getBreedDate().isOnOrBefore(oldGestationData[idx].getBreedDate()) == false))
			{
				m_gestationData[idx] = oldGestationData[idx];
				continue;
			}

			// When no old entry has a later or equal breed date, this slot is the last one and the
			// record is appended.
			m_gestationData[idx] = record;
			inserted = true;
		}
		m_isDirty = true;
	}

	public void setGestationData(GestationData[] value)
	{
		// Removals are only recorded when the new array is shorter; a replacement of equal or
		// greater length that drops an old entry pushes no change record.
		if(value.length < m_gestationData.length)
		{
			for(int idx=0; idx < m_gestationData.length; idx++)
			{
				boolean found = false;
				for(int idx1=0; idx1 < value.length; idx1++)
				{
					if(m_gestationData[idx].getUniqueId().equals(value[idx1].getUniqueId()))
					{
						found = true;
						break;
					}
				}
				if(found == false)
				{
					// The 2 marks a removed list element; setOwner uses 1 for added or changed
					// elements.
					m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId,"m_gestationData",m_gestationData[idx].getUniqueId(),ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, m_gestationData[idx].getBreedDate().toString()));
				}
			}
		}
		
		m_isDirty = true;
		m_gestationData = value;
	}

	public JournalEntry[] getNotes()
	{
		return(m_notes);
	}

	public void setNotes(JournalEntry[] notes)
	{
		if(m_notes.length > 0)
		{
			for(int idx=0; idx < m_notes.length; idx++)
			{
				boolean found = false;
				for(int idx1=0; idx1 < notes.length; idx1++)
				{
					if(m_notes[idx].getUniqueId().equals(notes[idx1].getUniqueId()))
					{
						found = true;
						break;
					}
				}
				if(found == false)
				{
					m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId,"m_notes",m_notes[idx].getUniqueId(),ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, m_notes[idx].getDate().toString()));
				}
			}
		}
		
		m_isDirty = true;
		m_notes = notes;
	}

	@Override
	public void incrementCount()
	{
		// Reference counts live in the data category keyed by this animal's id, not in the object,
		// so changing the id moves the count.
		RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").incrementEntityRefCount(m_uniqueId);
	}

	@Override
	public void decrementCount()
	{
		RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").decrementEntityRefCount(m_uniqueId);
	}

	@Override
	public int getCount()
	{
		return((int)RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").getEntityRefCount(m_uniqueId));
	}

	@Override
	public int getGender()
	{
		return(m_gender);
	}

	public void setGender(int gender)
	{
		if(m_gender == gender)
		{
			return;
		}		
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,"m_gender"));
		m_isDirty = true;
		m_gender = gender;		
	}

	public String getBirthEase()
	{
		return(m_birthEase);
	}

	public void setBirthEase(String birthEase)
	{
		if(m_birthEase.equals(birthEase))
		{
			return;
		}		
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,"m_birthEase"));
		m_isDirty = true;
		m_birthEase = birthEase;		
	}

	public int getHorns()
	{
		return(m_horns);
	}

	public void setHorns(int horns)
	{
		if(m_horns == horns)
		{
			return;
		}		
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,"m_horns"));
		m_isDirty = true;
		m_horns = horns;		
	}

	@Override
	public String getUniqueId()
	{
		return(m_uniqueId);
	}

	@Override
	public void setUniqueId(String uniqueId)
	{
		m_uniqueId = uniqueId;
	}

	@Override
	public String getUniqueDisplayName()
	{
		// A birth year of 0 means no birth date is known, so a localized "not available" label is
		// shown instead.
		String birthYear = (m_birthDate.getYear() == 0 ? UIConstants.loadString("S_NA_LABEL") : "" + m_birthDate.getYear());

		return(m_displayName + " (" + UIConstants.loadString("S_BORN_LABEL") +  ": " + birthYear + ")");
	}

	@Override
	public String getDisplayName()
	{
		return(m_displayName);
	}

	public void setDisplayName(String displayName)
	{
		// The comparison and the stored value both use the trimmed name, so setting the same name
		// with extra spaces records no change.
		if(m_displayName.equals(displayName.trim()))
		{
			return;
		}		
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,"m_displayName"));
		m_isDirty = true;
		m_displayName = displayName.trim();
	}

	@Override
	public void pushDisplayNameChangeRecord()
	{
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,"m_displayName"));
		m_isDirty = true;		
	}

	public boolean isOwnerSet()
	{
		try
		{
			// Fast path assumes the initial event is first; an empty event array throws
			// ArrayIndexOutOfBoundsException here, which is not caught.
			InitialAnimalEvent event = (InitialAnimalEvent)m_animalEventData[0];
			// An owner id of "-1" means no owner has been chosen.
			if(event.getOwnerId().equals("-1") == false)
			{
				return(true);
			}
			else
			{
				return(false);
			}
		}
		catch(ClassCastException exc)
		{
			//
			// The initial event is not first in the list; search for it.
			//
			InitialAnimalEvent event = null;
			for(int idx=0; idx < m_animalEventData.length; idx++)
			{
				if(m_animalEventData[idx] instanceof InitialAnimalEvent)
				{	
					event = (InitialAnimalEvent)m_animalEventData[idx];
					break;
				}				
			}
			if((event != null) && (event.getOwnerId().equals("-1") == false))
			{
				return(true);
			}
			else
			{
				return(false);
			}				
		}
	}

	public Owner getOwner()
	{
		// An animal with no events gets an initial event with owner "0" so the cast below has an
		// element to work on.
		if(m_animalEventData.length == 0)
		{
			setOwner("0");
			m_isDirty = true;
		}
		
		try
		{
			InitialAnimalEvent event = (InitialAnimalEvent)m_animalEventData[0];
			if(event.getOwner() == null)
			{
				return(null);
			}
			else
			{
				return(event.getOwner());
			}
		}
		catch(ClassCastException exc)
		{
			//
			// The initial event is not first in the list; search for it and
			// create one if none exists.
			//
			InitialAnimalEvent event = null;
			for(int idx=0; idx < m_animalEventData.length; idx++)
			{
				if(m_animalEventData[idx] instanceof InitialAnimalEvent)
				{	
					event = (InitialAnimalEvent)m_animalEventData[idx];
					break;
				}				
			}
			if((event != null) && (event.getOwner() != null))
			{
				return(event.getOwner());
			}
			else
			{
				InitialAnimalEvent initEvent = new InitialAnimalEvent();
				initEvent.setEventDate(getBirthDate());
				// Called for its side effect on the new event; the returned owner is discarded.
				initEvent.getOwner();
				
				insertEvent(initEvent);

				try
				{
					// Persists the newly inserted initial event; if saving fails, null is returned
					// even though the event stays in memory.
					RanchManagerDataModel.getInstance().
						retrieveDataCategory("WildlifeAnimalCategory").updateEntity(this);
				}
				catch(Throwable exc1)
				{
					return(null);
				}

				return(initEvent.getOwner());
			}
		}
	}

	public void setOwner(String ownerId)
	{
		// Marked dirty even when the owner id is unchanged.
		m_isDirty = true;

		if(m_animalEventData.length == 0)
		{
			m_animalEventData = new AnimalEvent[1];			
			InitialAnimalEvent event = new InitialAnimalEvent();
			event.setEventDate(m_birthDate.cloneDate());
			// A change record is only pushed once the event has a real id; an event with id "-1"
			// is not logged.
			if(event.getUniqueId().equals("-1") == false)
			{
				m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId,
					"m_animalEventData",event.getUniqueId(),
					ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE,
					event.getEventType() + " on " + event.getEventDate().toString()));
			}
			m_animalEventData[0] = event;			
		}

		int idx = 0;
		// Only the first initial event found receives the owner; if none exists the method returns
		// without setting any owner.
		for(; idx < m_animalEventData.length; idx++)
		{
			if(m_animalEventData[idx] instanceof InitialAnimalEvent)
			{
				InitialAnimalEvent event = (InitialAnimalEvent)m_animalEventData[idx];
				event.setOwner(ownerId);
				if(event.getUniqueId().equals("-1") == false)
				{
					m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId,
						"m_animalEventData",event.getUniqueId(),
						ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE,
						event.getEventType() + " on " + event.getEventDate().toString()));
				}
				return;
			}
		}
	}

	public boolean isPurebred()
	{
		return(m_pureBread);
	}

	public void setPurebred(boolean pureBread)
	{
		if(m_pureBread == pureBread)
		{
			return;
		}		
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,"m_pureBread"));
		m_isDirty = true;
		m_pureBread = pureBread;
	}

	public boolean getMarkAnimal()
	{
		return(m_markAnimal);
	}

	public void setMarkAnimal(boolean value)
	{
		if(m_markAnimal == value)
		{
			return;
		}			
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,"m_markAnimal"));		
		m_isDirty = true;
		m_markAnimal = value;		
	}

	public boolean getMarkForSale()
	{
		return(m_markForSale);
	}

	public void setMarkForSale(boolean value)
	{
		if(m_markForSale == value)
		{
			return;
		}			
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,"m_markForSale"));		
		m_isDirty = true;
		m_markForSale = value;		
	}

	public Date getWeaningDate()
	{
		return(m_weaningDate);
	}

	public void setWeaningDate(Date value)
	{
		if(m_weaningDate.equals(value))
		{
			return;
		}			
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,"m_weaningDate"));		
		m_isDirty = true;
		m_weaningDate = value;		
	}

	public Date getYearlingDate()
	{
		return(m_yearlingDate);  
	}

	public void setYearlingDate(Date value)
	{
		if(m_yearlingDate.equals(value))
		{
			return;
		}			
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,"m_yearlingDate"));		
		m_isDirty = true;
		m_yearlingDate = value;		
	}

	public String getWeaningWeight()
	{
		return(m_weaningWeight);
	}

	public void setWeaningWeight(String value)
	{
		if(m_weaningWeight.equals(value))
		{
			return;
		}			
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,"m_weaningWeight"));		
		m_isDirty = true;
		m_weaningWeight = value;		
	}

	public String getYearlingWeight()
	{
		return(m_yearlingWeight);
	}

	public void setYearlingWeight(String value)
	{
		if(m_yearlingWeight.equals(value))
		{
			return;
		}			
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,"m_yearlingWeight"));		
		m_isDirty = true;
		m_yearlingWeight = value;		
	}

	public String getColor()
	{
		return(m_color);
	}

	public void setColor(String value)
	{
		if(m_color.equals(value))
		{
			return;
		}			
		// Unlike most setters, the value is stored before the dirty flag is set; the order has no
		// effect here.
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,"m_color"));
		m_color = value;		
		m_isDirty = true;
	}

	public AnimalEvent[] getAnimalEventData()
	{
		//
		// Make sure the initial event is first in the list, moving it there
		// or creating one if none exists.
		//
		if((m_animalEventData.length > 0) &&
		   !(m_animalEventData[0] instanceof InitialAnimalEvent))
		{
		 	int initIndex = -1;	
			for(int idx=0; idx < m_animalEventData.length; idx++)
			{
				if(m_animalEventData[idx] instanceof InitialAnimalEvent)
				{	
					initIndex = idx;
					break;
				}				
			}
			
			// initIndex is never 0 here because element 0 was already checked, so -1 alone leads
			// to creating a new event.
			if(initIndex > 0)
			{
				AnimalEvent[] oldEvents = m_animalEventData;
				m_animalEventData = new AnimalEvent[oldEvents.length];
				// Example: with events [A, B, Init, C], initIndex is 2 and the result is [Init, A,
				// B, C]; earlier events shift right by one and later ones keep their slot.
				m_animalEventData[0] = oldEvents[initIndex];
				for(int idx=0; idx < oldEvents.length; idx++)
				{
					if(idx < initIndex)
					{
						m_animalEventData[idx + 1] = oldEvents[idx];
						continue;
					}
					if(idx > initIndex)
					{
						m_animalEventData[idx] = oldEvents[idx];
						continue;
					}
				}
			}
			else
			{
				// No initial event exists, so one dated at the birth date is placed in front and
				// all existing events shift right by one.
				AnimalEvent[] oldEvents = m_animalEventData;
				m_animalEventData = new AnimalEvent[oldEvents.length + 1];
				m_animalEventData[0] = new InitialAnimalEvent();
				m_animalEventData[0].setEventDate(getBirthDate());
				((InitialAnimalEvent)m_animalEventData[0]).getOwner();
				for(int idx=1; idx < m_animalEventData.length; idx++)
				{
					m_animalEventData[idx] = oldEvents[idx - 1];
				}
			}
			// A failed save is ignored; the reordered array is still returned and kept in memory.
			try
			{
				RanchManagerDataModel.getInstance().
					retrieveDataCategory("WildlifeAnimalCategory").updateEntity(this);
			}
			catch(Throwable exc)
			{
			}
		}
		
		return(m_animalEventData);
	}

	public void setAnimalEventData(AnimalEvent[] value)
	{
		// As with the other list setters, removals are only logged when the new array is shorter.
		if(value.length < m_animalEventData.length)
		{
			for(int idx=0; idx < m_animalEventData.length; idx++)
			{
				boolean found = false;
				for(int idx1=0; idx1 < value.length; idx1++)
				{
					if(m_animalEventData[idx].getUniqueId().equals(value[idx1].getUniqueId()))
					{
						found = true;
						break;
					}
				}
				if(found == false)
				{
					m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId,
						"m_animalEventData",m_animalEventData[idx].getUniqueId(),
						ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, m_animalEventData[idx].getEventType()
							+ " on " + m_animalEventData[idx].getEventDate().toString()));
				}
			}
		}

		m_animalEventData = value;
		
		// Sale events are adjusted after the new array is in place, so they see the replacement
		// events.
		fixSaleEvents();
		
		m_isDirty = true;

	}
	
	public AnimalIDRecord[] getAnimalIDRecordData()
	{
		return(m_animalIDRecordData);
	}

	public void setAnimalIDRecordData(AnimalIDRecord[] value)
	{
		if(value.length < m_animalIDRecordData.length)
		{
			for(int idx=0; idx < m_animalIDRecordData.length; idx++)
			{
				boolean found = false;
				for(int idx1=0; idx1 < value.length; idx1++)
				{
					if(m_animalIDRecordData[idx].getUniqueId().equals(value[idx1].getUniqueId()))
					{
						found = true;
						break;
					}
				}
				if(found == false)
				{
					m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId,
						"m_animalIDRecordData",m_animalIDRecordData[idx].getUniqueId(),
						ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, m_animalIDRecordData[idx].getID()
							+ " inserted on " + m_animalIDRecordData[idx].getStartDate()));			
				}
			}
		}
		
		m_animalIDRecordData = value;
		m_isDirty = true;
	}

	public boolean isTwin()
	{
		return(m_isTwin);
	}

	public void setTwin(boolean value)
	{
		if(m_isTwin == value)
		{
			return;
		}			
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,"m_isTwin"));
		m_isTwin = value;
		m_isDirty = true;
	}

	public boolean isStocker()
	{
		return(m_isStocker);
	}

	public void setStocker(boolean value)
	{
		if(m_isStocker == value)
		{
			return;
		}			
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,"m_isStocker"));
		m_isStocker = value;
		m_isDirty = true;
	}

	public boolean isYearlingForYear(int year)
	{
		// With no recorded birth year, an estimated birth date is used; a missing estimate or one
		// with year 0 gives false.
		if(m_birthDate.getYear() == 0)
		{
			Date estBirthDate = WildlifeAnimalTypeManager.getEstimatedBirthDateFor(this);
			if((estBirthDate != null) && (estBirthDate.getYear() != 0) && 
			   ((year - estBirthDate.getYear()) == 1))
			{
				return(true);
			}
		}
		else
			if((year - m_birthDate.getYear()) == 1)
			{
				return(true);

			}
			else
			{
				return(false);
			}
		return(false);
	}

	public boolean isBornInYear(int year)
	{
		if(m_birthDate.getYear() == 0)
		{
			Date estBirthDate = WildlifeAnimalTypeManager.getEstimatedBirthDateFor(this);
			if((estBirthDate != null) && (estBirthDate.getYear() != 0) && 
			   ((year - estBirthDate.getYear()) == 0))
			{
				return(true);
			}
		}
		else
			if((year - m_birthDate.getYear()) == 0)
			{
				return(true);

			}
			else
			{
				return(false);
			}
		return(false);
	}

	public boolean isHeiferForYear(int year)
	{
		if(m_gender != 1)
		{
			return(false);
		}

		if(m_birthDate.getYear() == 0)
		{
			Date estBirthDate = WildlifeAnimalTypeManager.getEstimatedBirthDateFor(this);
			if((estBirthDate != null) && (estBirthDate.getYear() != 0) && 
			   ((year - estBirthDate.getYear()) == 2))
			{
				return(true);
			}
		}
		else
			if((year - m_birthDate.getYear()) == 2)
			{
				return(true);

			}
			else
			{
				return(false);
			}
		return(false);
	}

	/**
	 * Releases one owner reference for each initial, sale and purchase event that has an owner;
	 * calling it twice decrements twice.
	 */
	public void deleteOwnerRefCounts()
	{
		for(int idx=0; idx < m_animalEventData.length; idx++)
		{
			if(m_animalEventData[idx] instanceof InitialAnimalEvent)
			{
				Owner owner = ((InitialAnimalEvent)m_animalEventData[idx]).getOwner();
				if(owner != null)
				{
					owner.decrementCount();
				}
			}
			else
				if(m_animalEventData[idx] instanceof SellAnimalEvent)
				{
					Owner owner = ((SellAnimalEvent)m_animalEventData[idx]).getOwner();
					if(owner != null)
					{
						owner.decrementCount();
					}
				}
				else
					if(m_animalEventData[idx] instanceof PurchaseAnimalEvent)
					{
						Owner owner = ((PurchaseAnimalEvent)m_animalEventData[idx]).getOwner();
						if(owner != null)
						{
							owner.decrementCount();
						}
					}
		}
	}

	/***********************************************************************
	* update the wildlife animal from the animal record from the PDA.
	***********************************************************************/
	public void updateFromPDA(WildlifeAnimalPDA animalPDA) 
	{
		// When the PDA record is not active, every field is left unchanged, but the timestamp and
		// dirty flag below are still set.
		if (animalPDA.m_isActiveAnimal) {
			m_markAnimal = animalPDA.m_markAnimal;
			m_displayName = animalPDA.m_displayName;
			m_brisketTag  = animalPDA.m_brisketTag;
			m_tattoo = animalPDA.m_tattoo;
			m_plasticEarTag = animalPDA.m_plasticEarTag;
			m_metalEarTag = animalPDA.m_metalEarTag;
			m_name = animalPDA.m_name;
			m_breed = String.valueOf(animalPDA.m_breed);
			//== ids below -1 are looked up in the mapping table ==
			if (Long.parseLong(m_breed) < -1) {
				// The lookup key is the string form of the PDA value, so the map must be keyed by
				// String, not Long. A missing key makes the cast yield null, and longValue() then
				// throws NullPointerException part way through the update, leaving some fields
				// already overwritten.
				m_breed = String.valueOf(
					((Long) RMConduitConfiguration.m_wildlifeBreedHash.get(m_breed)).longValue ());
			}
			m_breederId = String.valueOf(animalPDA.m_breederId);
			//== ids below -1 are looked up in the mapping table ==
			if (Long.parseLong(m_breederId) < -1) {
				// Breeder ids resolve through the owner table, not a separate breeder table.
				m_breederId = String.valueOf (
					((Long) RMConduitConfiguration.m_ownerHash.get(m_breederId)).longValue ());
			}
			// Each date is built as a new Date from the PDA value, so this object never shares a
			// Date with the PDA record.
			m_birthDate = new Date(animalPDA.m_birthDate);
			m_birthWeight = animalPDA.m_birthWeight;
			m_gender = animalPDA.m_gender;
			m_birthEase = animalPDA.m_birthEase;
			m_horns = animalPDA.m_horns;
			m_ownerId = String.valueOf(animalPDA.m_ownerId);
			//== ids below -1 are looked up in the mapping table ==
			if (Long.parseLong(m_ownerId) < -1) {
				m_ownerId = String.valueOf(
					((Long) RMConduitConfiguration.m_ownerHash.get(m_ownerId)).longValue ());
			}
			m_damId = String.valueOf(animalPDA.m_damId);
			//== ids below -1 are looked up in the mapping table ==
			if (Long.parseLong(m_damId) < -1) {
				// Dam, sire and surrogate dam ids map through the animal table, because they refer
				// to other animals.
				m_damId = String.valueOf(
					((Long) RMConduitConfiguration.m_wildlifeHash.get(m_damId)).longValue ());
			}
			m_sireId = String.valueOf(animalPDA.m_sireId);
			//== ids below -1 are looked up in the mapping table ==
			if (Long.parseLong(m_sireId) < -1) {
				m_sireId = String.valueOf(
					((Long) RMConduitConfiguration.m_wildlifeHash.get(m_sireId)).longValue ());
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
			
			m_surrogateDamId = String.valueOf(animalPDA.m_surrogateDamId);
			// Unlike the other id fields, this one has no comment, but it follows the same rule:
			// values below -1 are replaced through m_wildlifeHash, keyed by the string form. For
			// example, -5 is looked up as "-5". A missing key gives null, and the unboxing then
			// throws NullPointerException.
			if (Long.parseLong(m_surrogateDamId) < -1) {
				m_surrogateDamId = String.valueOf(
					((Long) RMConduitConfiguration.m_wildlifeHash.get(m_surrogateDamId)).longValue ());
			}
			// getPurebredData() is called on this object, so the registration number is only
			// written if that call returns a non-null record.
			getPurebredData().setRegistrationNumber(animalPDA.m_registrationNumber);

			//== make the notes() array match the PDA ==
			m_notes = new JournalEntry[animalPDA.m_notes.length];
			for (int idx = 0; idx < animalPDA.m_notes.length; idx++) {
				m_notes[idx] = new JournalEntry();
				m_notes[idx].setDate(new Date(animalPDA.m_notes[idx].getDate()));
				// Notes coming from the PDA always arrive visible, whatever their earlier hidden
				// state here.
				m_notes[idx].setHidden(false);
				m_notes[idx].setSubject(animalPDA.m_notes[idx].getSubject());
				m_notes[idx].setText(animalPDA.m_notes[idx].getText());
			}
			//== make the ID records array match the PDA ==
			m_animalIDRecordData = new AnimalIDRecord[animalPDA.m_animalIDRecordData.length];
			for (int idx = 0; idx < animalPDA.m_animalIDRecordData.length; idx++) {
				m_animalIDRecordData[idx] = new AnimalIDRecord();
				m_animalIDRecordData[idx].setAltID(animalPDA.m_animalIDRecordData[idx].getAltID());
				m_animalIDRecordData[idx].setCountry(animalPDA.m_animalIDRecordData[idx].getCountry());
				m_animalIDRecordData[idx].setEndDate(new Date(animalPDA.m_animalIDRecordData[idx].getEndDate()));
				m_animalIDRecordData[idx].setFederalPremiseID(animalPDA.m_animalIDRecordData[idx].getFederalPremiseID());
				m_animalIDRecordData[idx].setID(animalPDA.m_animalIDRecordData[idx].getID());
				m_animalIDRecordData[idx].setLocalPremiseID(animalPDA.m_animalIDRecordData[idx].getLocalPremiseID());
				m_animalIDRecordData[idx].setOwner(String.valueOf(animalPDA.m_animalIDRecordData[idx].getOwnerId()));
				//== ids below -1 are looked up in the mapping table ==
				if (Long.parseLong(m_animalIDRecordData[idx].getOwnerId()) < -1) {
					m_animalIDRecordData[idx].setOwner(String.valueOf(
						((Long) RMConduitConfiguration.m_ownerHash.get(m_animalIDRecordData[idx].getOwnerId())).longValue ()));
				}
				m_animalIDRecordData[idx].setStartDate(new Date(animalPDA.m_animalIDRecordData[idx].getStartDate()));
			}
			// The event array keeps the PDA length. An event whose class matches none of the tests
			// below leaves a null slot at that index.
			m_animalEventData = new AnimalEvent[animalPDA.m_animalEventData.length];
			for (int idx = 0; idx < animalPDA.m_animalEventData.length; idx++) {
				// The order of these tests matters if any PDA event class extends another one
				// listed here: the first match wins.
				if (animalPDA.m_animalEventData[idx] instanceof InitialAnimalEventPDA) {
					m_animalEventData[idx] = new InitialAnimalEvent(animalPDA.m_animalEventData[idx]);
				} else if (animalPDA.m_animalEventData[idx] instanceof CustomAnimalEventPDA) {
					m_animalEventData[idx] = new CustomAnimalEvent(animalPDA.m_animalEventData[idx]);
				} else if (animalPDA.m_animalEventData[idx] instanceof EmbryoTransplantEventPDA) {
					m_animalEventData[idx] = new EmbryoTransplantEvent(animalPDA.m_animalEventData[idx]);
				} else if (animalPDA.m_animalEventData[idx] instanceof AIAnimalEventPDA) {
					m_animalEventData[idx] = new AIAnimalEvent(animalPDA.m_animalEventData[idx]);
				} else if (animalPDA.m_animalEventData[idx] instanceof PurchaseAnimalEventPDA) {
					m_animalEventData[idx] = new PurchaseAnimalEvent(animalPDA.m_animalEventData[idx]);
				} else if (animalPDA.m_animalEventData[idx] instanceof ScoreAnimalEventPDA) {
					m_animalEventData[idx] = new ScoreAnimalEvent(animalPDA.m_animalEventData[idx]);
				} else if (animalPDA.m_animalEventData[idx] instanceof SellAnimalEventPDA) {
					m_animalEventData[idx] = new SellAnimalEvent(animalPDA.m_animalEventData[idx]);
				} else if (animalPDA.m_animalEventData[idx] instanceof TreatAnimalEventPDA) {
					m_animalEventData[idx] = new TreatAnimalEvent(animalPDA.m_animalEventData[idx]);
				} else if (animalPDA.m_animalEventData[idx] instanceof WeighAnimalEventPDA) {
					m_animalEventData[idx] = new WeighAnimalEvent(animalPDA.m_animalEventData[idx]);
				} else if (animalPDA.m_animalEventData[idx] instanceof AnimalCalvedEventPDA) {
					m_animalEventData[idx] = new AnimalCalvedEvent(animalPDA.m_animalEventData[idx]);
				} else if (animalPDA.m_animalEventData[idx] instanceof AnimalDraftedEventPDA) {
					m_animalEventData[idx] = new AnimalDraftedEvent(animalPDA.m_animalEventData[idx]);
				} else if (animalPDA.m_animalEventData[idx] instanceof AnimalDeathEventPDA) {
					m_animalEventData[idx] = new AnimalDeathEvent(animalPDA.m_animalEventData[idx]);
				}
			}
		}
		//== update the timestamp and the dirty flag ==
		m_timeStamp = (new GregorianCalendar()).getTimeInMillis ();
		// Setting the dirty flag marks this animal as changed, even when the PDA record was
		// inactive and no fields were copied.
		m_isDirty = true;
	}
    
    @Override
    public void readObject(DataStream file) throws IOException
    {
    	
    	// The purebred data class name comes first in the stream because writeObject writes it
    	// first. It is needed before the rest of the record so the matching PurebredData class can
    	// be created later. Names stored under the older "ranchHand" package are remapped to
    	// "ranchManager" so they still resolve.
    	String purebredDataClassName = file.readUTF();
    	purebredDataClassName = purebredDataClassName.replaceAll("ranchHand", "ranchManager");
    	
        m_uniqueId              = file.readUTF();
        m_markAnimal            = file.readBoolean();
        m_displayName           = file.readUTF();
        m_displayName           = m_displayName.trim();
        m_brisketTag            = file.readUTF();
        m_tattoo                = file.readUTF();
        m_plasticEarTag         = file.readUTF();
        m_metalEarTag           = file.readUTF();
        m_name                  = file.readUTF();
        m_breed                 = file.readUTF();
        m_birthDate             = new Date();
        m_birthDate.readObject(file);
        m_birthWeight           = file.readUTF();
        m_status                = file.readInt();
        int notesSize           = file.readInt();
        m_notes                 = new JournalEntry[notesSize];

        for (int idx = 0; idx < notesSize; idx++)
        {
            m_notes[idx] = new JournalEntry();
            m_notes[idx].readObject(file);
            
            // Duplicate id checks run only while the whole model is being read. WORKING_HASH keeps
            // one table per category key, shared by every animal read in that pass. An id already
            // seen in any animal gets a fresh sub-category id, and INPLACE_UPDATES is raised so
            // the model knows stored data was changed while loading.
            if (DataModel.READING_MODEL) {
            	if (DataModel.WORKING_HASH.get("SCAT_NOTES") == null) {
            		DataModel.WORKING_HASH.put("SCAT_NOTES", new Hashtable());
            	}
            	if (((Hashtable) DataModel.WORKING_HASH.get("SCAT_NOTES")).get(m_notes[idx].getUniqueId()) == null) {
            		((Hashtable) DataModel.WORKING_HASH.get("SCAT_NOTES")).put(m_notes[idx].getUniqueId(), "true");
            	} else {
            		// Duplicate ID. 
            		m_notes[idx].setUniqueId(RanchManagerDataModel.getInstance().getNextSubCategoryId("SCAT_NOTES"));
            		m_isDirty = true;
            		DataModel.INPLACE_UPDATES = true;
            		// The exception is thrown and caught at once so the log entry carries a stack
            		// trace showing where the duplicate was found.
            		try {
            			throw new Exception();
            		} catch (Throwable e) {
            			LogService.error(this, e, "DUPLICATE ID FOUND!");
            		}
            	}
            }
        }


        m_gender                = file.readInt();
        m_birthEase             = file.readUTF();
        m_horns                 = file.readInt();
        
        int gestationDataSize   = file.readInt();
        m_gestationData         = new GestationData[gestationDataSize];

        for (int idx = 0; idx < gestationDataSize; idx++)
        {
            m_gestationData[idx] = new GestationData();
            m_gestationData[idx].readObject(file);
            
            if (DataModel.READING_MODEL) {
            	if (DataModel.WORKING_HASH.get("SCAT_ANIMAL_GESTATION") == null) {
            		DataModel.WORKING_HASH.put("SCAT_ANIMAL_GESTATION", new Hashtable());
            	}
            	if (((Hashtable) DataModel.WORKING_HASH.get("SCAT_ANIMAL_GESTATION")).get(m_gestationData[idx].getUniqueId()) == null) {
            		((Hashtable) DataModel.WORKING_HASH.get("SCAT_ANIMAL_GESTATION")).put(m_gestationData[idx].getUniqueId(), "true");
            	} else {
            		// Duplicate ID. 
            		m_gestationData[idx].setUniqueId(RanchManagerDataModel.getInstance().getNextSubCategoryId("SCAT_ANIMAL_GESTATION"));
            		m_isDirty = true;
            		DataModel.INPLACE_UPDATES = true;
            		try {
            			throw new Exception();
            		} catch (Throwable e) {
            			LogService.error(this, e, "DUPLICATE ID FOUND!");
            		}
            	}
            }
        }

        m_damId                 = file.readUTF();
        m_sireId                = file.readUTF();
       
        m_imageFiles            = new String[file.readInt()];

        for (int idx = 0; idx < m_imageFiles.length; idx++)
        {
            m_imageFiles[idx] = file.readUTF();
        }

        
        m_imageIndex            = file.readInt();
        
        m_pureBread             = file.readBoolean();
        
        try
        {
        	// The current PurebredData class is created before the stored version is read, so its
        	// getVersion() can be compared with the version in the stream. Any failure to load or
        	// create the class is reported as error 1002.
        	m_pureBreadData         = newInstanceOf(purebredDataClassName, PurebredData.class);
        }
        catch (Throwable e)
        {
            throw new RanchManagerSystemException
                (1002, "Could not load class: " + purebredDataClassName);
        }

        // writeObject writes this version just before the purebred payload, so it must be read at
        // this point.
        long purebredVersion = file.readLong();
        long newVersion = m_pureBreadData.getVersion();
        try 
        {
        	
            // When the stored version is newer than the loaded class, a class named with the plain
            // name plus "_v" and the stored version is created instead; it is read once, below.
            if (newVersion < purebredVersion)  
            {
            	String currentVersionName = purebredDataClassName + "_v" + purebredVersion;
                m_pureBreadData = newInstanceOf(currentVersionName, PurebredData.class);
            }
            
            
            
            // While the instance in hand is newer than the stored version, each pass builds
            // another instance and fills it through convertFromPrevious from the current one. When
            // the stored and class versions are equal, no pass runs.
            while (m_pureBreadData.getVersion() > purebredVersion) {
            	PurebredData nextPurebredData = null;
	            long nextVersion = m_pureBreadData.getVersion()+1;
	            String nextVersionName = purebredDataClassName + "_v" + purebredVersion;
	            if (nextVersion == purebredVersion) {
	            	nextVersionName = purebredDataClassName;
	            }
	            nextPurebredData = newInstanceOf(nextVersionName, PurebredData.class);
	            nextPurebredData.convertFromPrevious(m_pureBreadData);
	            m_pureBreadData = nextPurebredData; 
            }
        }
        catch (Throwable e)
        {
        	LogService.error(this, e, "Error converting purebred data (root cause)...");
            throw new RanchManagerSystemException
                (1002, "Error converting purebred versions. Problem version = " + purebredVersion);
        }

        // The purebred payload is read only after any version switch or conversion, into whichever
        // instance is current at that point.
        m_pureBreadData.readObject(file);             
        m_description           = file.readUTF();
        m_raised                = file.readBoolean();
        m_weaningDate           = new Date();
        m_weaningDate.readObject(file);
        m_yearlingDate          = new Date();
        m_yearlingDate.readObject(file);
        m_weaningWeight         = file.readUTF();
        m_yearlingWeight        = file.readUTF();
        m_markForSale           = file.readBoolean();
        m_color                 = file.readUTF();

        int animalEventDataSize	= file.readInt();
        m_animalEventData       = new AnimalEvent[animalEventDataSize];
        // calfTable tracks calf ids across this animal's calved events. While the model is being
        // read, the second and any later calved event for the same calf id is queued for removal.
        // The first one is kept.
        Hashtable calfTable = new Hashtable();
        Vector eventsToRemove = new Vector();
        boolean eventOrderFixed = false;
        
        for (int idx = 0; idx < animalEventDataSize; idx++)
        {
            String className = file.readUTF();
            className = className.replaceAll("ranchHand", "ranchManager");            
            try
            {
            	AnimalEvent event = newInstanceOf(className, AnimalEvent.class);
            	event.readObject(file);
            	m_animalEventData[idx] = event;
                // An event dated earlier than the one just before it means the stored list is out
                // of date order. The list is re-sorted once, after all events are read and
                // duplicates removed.
                if (idx > 0 && event.getEventDate().isBefore(m_animalEventData[idx-1].getEventDate())) {
                	eventOrderFixed = true;
                }
            	
                if (DataModel.READING_MODEL) {
                	
                	if (DataModel.WORKING_HASH.get("SCAT_ANIMAL_EVENTS") == null) {
                		DataModel.WORKING_HASH.put("SCAT_ANIMAL_EVENTS", new Hashtable());
                	}
                	if (((Hashtable) DataModel.WORKING_HASH.get("SCAT_ANIMAL_EVENTS")).get(event.getUniqueId()) == null) {
                		((Hashtable) DataModel.WORKING_HASH.get("SCAT_ANIMAL_EVENTS")).put(event.getUniqueId(), "true");
                	} else {
                		// Duplicate ID.
                		event.setUniqueId(RanchManagerDataModel.getInstance().getNextSubCategoryId("SCAT_ANIMAL_EVENTS"));
                		m_isDirty = true;
                		DataModel.INPLACE_UPDATES = true;
                		try {
                			throw new Exception();
                		} catch (Throwable e) {
                			LogService.error(this, e, "DUPLICATE ID FOUND!");
                		}
                	}
                	if (event instanceof AnimalCalvedEvent) {
                		String calfID = ((AnimalCalvedEvent) event).getCalfId();
                		if (calfTable.get(calfID) != null) {
                			eventsToRemove.add(event);
                		} else {
                			calfTable.put(calfID, "Y");
                		}
                	}                	
                }
            	
            	
            	// Measure events are linked back to this animal. This works because m_uniqueId was
            	// read at the start of the record.
            	if (event instanceof MeasureAnimalEvent) 
            	{
            		((MeasureAnimalEvent) event).setAnimal(m_uniqueId);
            	}
            }
            catch (Throwable e)
            {
                throw new RanchManagerSystemException
                    (1009,
                        "Could not load class: " + className);
            }
        }

        // Each queued event is removed by reference, not by id, and the array is rebuilt one
        // element shorter each time. For example, removing the second of four events [a,b,c,d]
        // gives [a,c,d]. Every queued event is still in the array at this point, so each rebuild
        // finds its match.
        if (eventsToRemove.size() > 0) {
        	for (int cnt = 0; cnt < eventsToRemove.size(); cnt++) {
        		AnimalEvent event = (AnimalEvent) eventsToRemove.elementAt(cnt);
        		AnimalEvent[] oldEventData = m_animalEventData;
        		m_animalEventData       = new AnimalEvent[oldEventData.length-1];
        		boolean deleted = false;
                for (int idx = 0; idx < m_animalEventData.length; idx++) {
                	if (!deleted) {
                		if (event == oldEventData[idx]) {
                			m_animalEventData[idx] = oldEventData[idx+1];
                			deleted = true;
                		} else {
                			m_animalEventData[idx] = oldEventData[idx];
                		}
                	} else {
                		m_animalEventData[idx] = oldEventData[idx+1];
                	}
                }
        	}
            m_isDirty = true;
            DataModel.INPLACE_UPDATES = true;
            try {
                throw new Exception();
            } catch (Throwable e) {
                LogService.error(this, e, "DUPLICATE ID FOUND!");
            }
        }
        // Sorting runs after duplicate removal, so removed events are never sorted.
        if (eventOrderFixed) {
        	fixEventOrder();
        }
        
        int animalIDRecordSize  = file.readInt();
        m_animalIDRecordData    = new AnimalIDRecord[animalIDRecordSize];

        for (int idx = 0; idx < animalIDRecordSize; idx++)
        {
            AnimalIDRecord record   = new AnimalIDRecord();
            record.readObject(file);
            m_animalIDRecordData[idx] = record;

            if (DataModel.READING_MODEL) {
            	if (DataModel.WORKING_HASH.get("SCAT_ANIMAL_EID") == null) {
            		DataModel.WORKING_HASH.put("SCAT_ANIMAL_EID", new Hashtable());
            	}
            	if (((Hashtable) DataModel.WORKING_HASH.get("SCAT_ANIMAL_EID")).get(record.getUniqueId()) == null) {
            		((Hashtable) DataModel.WORKING_HASH.get("SCAT_ANIMAL_EID")).put(record.getUniqueId(), "true");
            	} else {
            		// Duplicate ID. 
            		record.setUniqueId(RanchManagerDataModel.getInstance().getNextSubCategoryId("SCAT_ANIMAL_EID"));
            		m_isDirty = true;
            		DataModel.INPLACE_UPDATES = true;
            		try {
            			throw new Exception();
            		} catch (Throwable e) {
            			LogService.error(this, e, "DUPLICATE ID FOUND!");
            		}
            	}
            }
        }

        m_isTwin                = file.readBoolean();
        m_isStocker             = file.readBoolean();
        m_surrogateDamId      	= file.readUTF();
    	m_breederId				= file.readUTF();

        int feedRecordsSize    	= file.readInt();
        m_feedEvents          = new FeedApplicationEvent[feedRecordsSize];

        for (int idx = 0; idx < feedRecordsSize; idx++)
        {
        	FeedApplicationEvent record   = new FeedApplicationEvent();
            record.readObject(file);
            
            if (DataModel.READING_MODEL) {
            	if (DataModel.WORKING_HASH.get("SCAT_FENCED_LOCATION_EVENTS") == null) {
            		DataModel.WORKING_HASH.put("SCAT_FENCED_LOCATION_EVENTS", new Hashtable());
            	}
            	if (((Hashtable) DataModel.WORKING_HASH.get("SCAT_FENCED_LOCATION_EVENTS")).get(record.getUniqueId()) == null) {
            		((Hashtable) DataModel.WORKING_HASH.get("SCAT_FENCED_LOCATION_EVENTS")).put(record.getUniqueId(), "true");
            	} else {
            		// Duplicate ID. 
            		record.setUniqueId(RanchManagerDataModel.getInstance().getNextSubCategoryId("SCAT_FENCED_LOCATION_EVENTS")+ " - pr");
            		m_isDirty = true;
            		DataModel.INPLACE_UPDATES = true;
            		try {
            			throw new Exception();
            		} catch (Throwable e) {
            			LogService.error(this, e, "DUPLICATE ID FOUND!");
            		}
            	}
            }            
            
            m_feedEvents[idx] = record;
        }
    	m_group	= file.readUTF();

        m_changeHistory = new ChangeHistory();
        m_changeHistory.readObject(file);   
        m_isDirty = false;
        
    }


    @Override
    public void writeObject(DataStream file) throws IOException
    {
    	// The exact runtime class name is stored so readObject can create the same PurebredData
    	// subclass.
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

        for (int idx = 0; idx < m_notes.length; idx++)
        {
        	// An id of "-1" marks an element that is new since the last save. Its insert record
        	// (type 0) is pushed only after its writeObject call, so the record uses the id the
        	// element has after writing. Existing elements that are dirty get an update record
        	// (type 1), pushed before writing.
        	boolean insertChangeHist = false;
            if (m_notes[idx].getUniqueId().equals("-1")) {
            	insertChangeHist = true;
            } else if (m_notes[idx].isDirty()) {
            	m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_notes", m_notes[idx].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE, m_notes[idx].getDate().toString()));                	
            }
            m_notes[idx].writeObject(file);
            if (insertChangeHist) {
            	m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_notes", m_notes[idx].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT, m_notes[idx].getDate().toString()));            
            }
        }


    
        file.writeInt(m_gender);
        file.writeUTF(m_birthEase);
        file.writeInt(m_horns);

        file.writeInt(m_gestationData.length);
        
        for (int idx = 0; idx < m_gestationData.length; idx++)
        {
        	boolean insertChangeHist = false;
            if (m_gestationData[idx].getUniqueId().equals("-1")) {
            	insertChangeHist = true;
            } else if (m_gestationData[idx].isDirty()) {
            	m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_gestationData", m_gestationData[idx].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE, m_gestationData[idx].getBreedDate().toString()));                	
            }
        	
            m_gestationData[idx].writeObject(file);
            
            if (insertChangeHist) {
            	m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_gestationData", m_gestationData[idx].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT, m_gestationData[idx].getBreedDate().toString()));            
            }
        }

        file.writeUTF(m_damId);
        file.writeUTF(m_sireId);
        
        file.writeInt(m_imageFiles.length);
        for (int idx = 0; idx < m_imageFiles.length; idx++)
        {
            // Images are stored by name as returned by RanchCalculator, not by full path. That
            // call also updates the image folders as a side effect of saving.
            file.writeUTF(RanchCalculator.getImageNameFromPathAndUpdateImageFolders(m_imageFiles[idx]));
        }
        file.writeInt(m_imageIndex);
        
        file.writeBoolean(m_pureBread);
        // The version is written just ahead of the payload so readObject can tell whether the
        // stored payload must be converted.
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
        for (int idx = 0; idx < m_animalEventData.length; idx++)
        {
        	boolean insertChangeHist = false;
            if (m_animalEventData[idx].getUniqueId().equals("-1")) {
            	insertChangeHist = true;
            } else if (m_animalEventData[idx].isDirty()) {
            	m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_animalEventData", m_animalEventData[idx].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE, m_animalEventData[idx].getEventType() +" on " + m_animalEventData[idx].getEventDate().toString()));                	
            }
            
            // The event's class name goes before its data so readObject can create the right
            // AnimalEvent subclass before reading it.
            file.writeUTF(m_animalEventData[idx].getEventClassName());
            m_animalEventData[idx].writeObject(file);
            
            if (insertChangeHist) {
            	m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_animalEventData", m_animalEventData[idx].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT, m_animalEventData[idx].getEventType()+" on " + m_animalEventData[idx].getEventDate().toString()));            
            }            
        }

        file.writeInt(m_animalIDRecordData.length);
        for (int idx = 0; idx < m_animalIDRecordData.length; idx++)
        {
        	boolean insertChangeHist = false;
            if (m_animalIDRecordData[idx].getUniqueId().equals("-1")) {
            	insertChangeHist = true;
            } else if (m_animalIDRecordData[idx].isDirty()) {
            	m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_animalIDRecordData", m_animalIDRecordData[idx].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE, m_animalIDRecordData[idx].getID()+" inserted on " + m_animalIDRecordData[idx].getStartDate()));                	
            }
            m_animalIDRecordData[idx].writeObject(file);
            if (insertChangeHist) {
            	m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_animalIDRecordData", m_animalIDRecordData[idx].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT, m_animalIDRecordData[idx].getID()+" inserted on " + m_animalIDRecordData[idx].getStartDate()));            
            }            
        }

        file.writeBoolean(m_isTwin);
        file.writeBoolean(m_isStocker);
        file.writeUTF(m_surrogateDamId);
        file.writeUTF(m_breederId);

        file.writeInt(m_feedEvents.length);
        for (int idx = 0; idx < m_feedEvents.length; idx++)
        {
        	boolean insertChangeHist = false;
            if (m_feedEvents[idx].getUniqueId().equals("-1")) {
            	insertChangeHist = true;
            } else if (m_feedEvents[idx].isDirty()) {
            	m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_feedEvents", m_feedEvents[idx].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE, m_feedEvents[idx].getFeedType()+" on " + m_feedEvents[idx].getEventDate().toString()));                	
            }
        	m_feedEvents[idx].writeObject(file);
            if (insertChangeHist) {
            	m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_feedEvents", m_feedEvents[idx].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT,  m_feedEvents[idx].getFeedType()+" on " + m_feedEvents[idx].getEventDate().toString()));            
            }            
        }
 	       file.writeUTF(m_group);
        // Change history is written last, after every pushChange above, so the records from this
        // save are stored with it.
        m_changeHistory.writeObject(file);
        m_isDirty = false;
    }

    /**
     * Loads a class by name without running its static initialisers (initialize is false).
     * asSubclass fails if the class is not of the expected type, and newInstance needs an
     * accessible no-argument constructor. All of these failures reach the caller as exceptions.
     */
    private static <T> T newInstanceOf(String className, Class<T> type) throws Exception
    {
        Class<? extends T> cls = Class.forName(className, false, WildlifeAnimal.class.getClassLoader()).asSubclass(type);
        return cls.newInstance();
    }


  @Override
  public void writeXML(RMXMLFile file) throws IOException {
    file.writeStartToken("WildlifeAnimal");
    file.writeAttrStart();

    file.writeAttribute("m_uniqueId", m_uniqueId);
    file.writeAttribute("m_markAnimal", m_markAnimal);
    file.writeAttribute("m_displayName", m_displayName);
    file.writeAttribute("m_brisketTag", m_brisketTag);
    file.writeAttribute("m_tattoo", m_tattoo);
    file.writeAttribute("m_plasticEarTag", m_plasticEarTag);
    file.writeAttribute("m_metalEarTag", m_metalEarTag);
    file.writeAttribute("m_name", m_name);
    file.writeAttribute("m_breed", m_breed);
    file.writeAttribute("m_birthDate", m_birthDate);
    file.writeAttribute("m_birthWeight", m_birthWeight);
    file.writeAttribute("m_status", m_status);
    file.writeAttribute("m_gender", m_gender);
    file.writeAttribute("m_birthEase", m_birthEase);
    file.writeAttribute("m_horns", m_horns);
    file.writeAttribute("m_damId", m_damId);
    file.writeAttribute("m_sireId", m_sireId);
    file.writeAttribute("m_pureBread", m_pureBread);
    file.writeAttribute("m_description", m_description);
    file.writeAttribute("m_raised", m_raised);
    file.writeAttribute("m_weaningDate", m_weaningDate);
    file.writeAttribute("m_yearlingDate", m_yearlingDate);
    file.writeAttribute("m_weaningWeight", m_weaningWeight);
    file.writeAttribute("m_yearlingWeight", m_yearlingWeight);
    file.writeAttribute("m_markForSale", m_markForSale);
    file.writeAttribute("m_color", m_color);
    file.writeAttribute("m_isTwin", m_isTwin);
    file.writeAttribute("m_isStocker", m_isStocker);
    file.writeAttribute("m_surrogateDamId", m_surrogateDamId);
    file.writeAttribute("m_breederId", m_breederId);
    file.writeAttribute("m_group", m_group);
    // The registration number is also saved as a plain attribute. readXML reapplies it to
    // whichever PurebredData subclass it builds.
    file.writeAttribute("m_registrationNumber", m_pureBreadData.getRegistrationNumber());

    /******************************************************************/
    file.writeAttribute("m_imageIndex", m_imageIndex);

    //save out the image files
    StringBuffer imageData = new StringBuffer();
    // The image list is packed into a single attribute value: a count, then one ImageFile element
    // per path. For example, two images give "<m_count>2</m_count>" followed by two ImageFile
    // lines. The reader parses this with readThroughListCount and readThrough("ImageFile").
    imageData.append("<m_count>" + m_imageFiles.length + "</m_count>\n");
    for (int idx = 0; idx < m_imageFiles.length; idx++) {
      // Only the name returned by RanchCalculator is stored, not the full path held in
      // m_imageFiles.
      imageData.append("<ImageFile>" +
                       RanchCalculator.getImageNameFromPathAndUpdateImageFolders(
          m_imageFiles[idx]) + "</ImageFile>\n");
    }

    file.writeAttribute("m_imageFiles", imageData.toString());
    /******************************************************************/

    file.writeAttrEnd();
    // Written after writeAttrEnd, so the purebred data comes out as its own nested element ahead
    // of the lists. readXML relies on this position when it calls readThrough("PurebredData")
    // right after the attributes.
    file.writeAttribute("m_pureBreadData", m_pureBreadData);

    // List order here must match the read order in readXML: notes, gestation, events, ID records,
    // feed events.
    file.writeList("m_notes", m_notes);
    file.writeList("m_gestationData", m_gestationData);
    file.writeList("m_animalEventData", m_animalEventData);
    file.writeList("m_animalIDRecordData", m_animalIDRecordData);
    file.writeList("m_feedEvents", m_feedEvents);
    file.writeEndToken("WildlifeAnimal");
  }

  /**
   * The String overload does nothing; this class is only read from an RMXMLFile stream.
   */
  @Override
  public void readXML(String data) {}

  @Override
  public void readXML(RMXMLFile file) throws IOException {
    String attributes = file.readAttributes();

    // ID-type fields are read with getIDAttribute and default to "-1" in the field declarations.
    m_uniqueId = RMXMLFile.getIDAttribute(attributes, "m_uniqueId");
    m_markAnimal = RMXMLFile.getBooleanAttribute(attributes, "m_markAnimal");
    m_displayName = RMXMLFile.getStringAttribute(attributes, "m_displayName");

    m_brisketTag = RMXMLFile.getStringAttribute(attributes, "m_brisketTag");
    m_tattoo = RMXMLFile.getStringAttribute(attributes, "m_tattoo");
    m_plasticEarTag = RMXMLFile.getStringAttribute(attributes, "m_plasticEarTag");
    m_metalEarTag = RMXMLFile.getStringAttribute(attributes, "m_metalEarTag");
    m_name = RMXMLFile.getStringAttribute(attributes, "m_name");
    m_breed = RMXMLFile.getIDAttribute(attributes, "m_breed");
    // Dates are filled into the existing Date objects, not reassigned, so these fields keep their
    // object identity.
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
    m_isStocker = RMXMLFile.getBooleanAttribute(attributes, "m_isStocker");
    m_surrogateDamId = RMXMLFile.getIDAttribute(attributes, "m_surrogateDamId");
    m_breederId = RMXMLFile.getIDAttribute(attributes, "m_breederId");
    m_group = RMXMLFile.getStringAttribute(attributes, "m_group");
    m_imageIndex = RMXMLFile.getIntAttribute(attributes, "m_imageIndex");

    /******************************************************************/
    //Read in the image files
    String imageFileData = RMXMLFile.getStringAttribute(attributes, "m_imageFiles");
    // A missing or blank attribute leaves m_imageFiles as it was before the call, which is an
    // empty array on a new object.
    if (imageFileData != null && !imageFileData.trim().equals("")) { //we have image files
      RMXMLBuffer imageBuffer = new RMXMLBuffer(imageFileData);
      int imageCount = imageBuffer.readThroughListCount();
      m_imageFiles = new String[imageCount];
      for (int idx = 0; idx < imageCount; idx++) {
        m_imageFiles[idx] = RMXMLBuffer.getStringAttribute(imageBuffer.
            readThrough("ImageFile"), "ImageFile");
      }
    }
    /******************************************************************/

    //we need to read this here because we defined the PurebredData tag like an attribute tag, not a wrapper tag.
    String regNo = RMXMLFile.getStringAttribute(attributes, "m_registrationNumber");
    // Reads the whole nested purebred element as text so its type attribute can be checked before
    // an object is created.
    String purebredData = file.readThrough("PurebredData");
    //now we have to determine _what type_ of PurebredData implementation this thing is!!!
    RMXMLBuffer xmlBuffer = new RMXMLBuffer(purebredData);
    // The m_moduleType attribute of the nested element picks the PurebredData subclass. A new
    // subclass needs its own branch here to be rebuilt.
    String typeAttrs = xmlBuffer.readAttributes();
    String mouduleType = RMXMLBuffer.getStringAttribute(typeAttrs, "m_moduleType");
    if (mouduleType.equals("DefaultPurebredData")) {
      DefaultPurebredData newData = new DefaultPurebredData();
      newData.readXML(purebredData);
      m_pureBreadData = newData;
    }
    else if (mouduleType.equals("ElkWildlifeData")) {
      ElkWildlifeData newData = new ElkWildlifeData();
      newData.readXML(purebredData);
      m_pureBreadData = newData;
    }
    else if (mouduleType.equals("WhiteTailWildlifeData")) {
      WhiteTailWildlifeData newData = new WhiteTailWildlifeData();
      newData.readXML(purebredData);
      m_pureBreadData = newData;
    }
    else if (mouduleType.equals("RedDeerWildlifeData")) {
      RedDeerWildlifeData newData = new RedDeerWildlifeData();
      newData.readXML(purebredData);
      m_pureBreadData = newData;
    }
    // Applied after the subclass's own readXML, so the attribute value overwrites any registration
    // number read from the nested purebred element.
    m_pureBreadData.setRegistrationNumber(regNo);

    // Each list is read as a count, then that many items, then the list's closing tag via
    // readThrough.
    int count = file.readThroughListCount();
    m_notes = new JournalEntry[count];
    for (int idx = 0; idx < count; idx++) {
      m_notes[idx] = new JournalEntry();
      m_notes[idx].readXML(file);
    }
    file.readThrough("m_notes");

    count = file.readThroughListCount();
    m_gestationData = new GestationData[count];
    for (int idx = 0; idx < count; idx++) {
      m_gestationData[idx] = new GestationData();
      m_gestationData[idx].readXML(file);
    }
    file.readThrough("m_gestationData");
    /******************************************************************/
    count = file.readThroughListCount();

    // Counts events left out of the array while reading. For example, with 5 stored events of
    // which 2 are calved events and SYNCH_MODE is not 1, skipped ends at 2 and the array is
    // trimmed from 5 slots to 3.
    int skipped = 0; /*calved and drafted events are skipped outside synch mode 1 */
    m_animalEventData = new AnimalEvent[count];

    for (int idx = 0; idx < count; idx++) {
      //Each event is read by its stored class type. For every skipped event the skipped index is
      //incremented, so later events move down; the array is trimmed after the loop.
      String eventData = file.readThrough("AnimalEvent");
      // xmlBuffer is reused here for each event's text, so its earlier purebred content is no
      // longer available after this point.
      xmlBuffer = new RMXMLBuffer(eventData);
      String eventAttrs = xmlBuffer.readAttributes();
      String eventType = RMXMLBuffer.getStringAttribute(eventAttrs, "m_eventClassType");

      if (eventType.equals("AIAnimalEvent")) {
        AIAnimalEvent newEvent = new AIAnimalEvent();
        newEvent.readXML(eventData);
        // Writing at idx - skipped keeps the kept events packed at the front of the array, in
        // stored order, so the trim below can copy a plain prefix.
        m_animalEventData[idx - skipped] = newEvent;
      }
      else if (eventType.equals("AnimalCalvedEvent")) {
        // Calved events are kept only when RMSynchManager.SYNCH_MODE is 1. Otherwise their XML is
        // still consumed by readThrough above, so the stream position stays correct.
        if (RMSynchManager.SYNCH_MODE == 1) {
          AnimalCalvedEvent newEvent = new AnimalCalvedEvent();
          newEvent.readXML(eventData);
          m_animalEventData[idx] = newEvent;
          m_animalEventData[idx - skipped] = newEvent;
        }
        else {
          skipped++;
        }
      }
      else if (eventType.equals("AnimalDeathEvent")) {
        AnimalDeathEvent newEvent = new AnimalDeathEvent();
        newEvent.readXML(eventData);
        m_animalEventData[idx - skipped] = newEvent;
      }
      else if (eventType.equals("AnimalDraftedEvent")) {
        // Drafted events follow the same SYNCH_MODE rule as calved events.
        if (RMSynchManager.SYNCH_MODE == 1) {
          AnimalDraftedEvent newEvent = new AnimalDraftedEvent();
          newEvent.readXML(eventData);
          m_animalEventData[idx] = newEvent;
          m_animalEventData[idx - skipped] = newEvent;
        }
        else {
          skipped++;
        }
      }
      else if (eventType.equals("CustomAnimalEvent")) {
        CustomAnimalEvent newEvent = new CustomAnimalEvent();
        newEvent.readXML(eventData);
        m_animalEventData[idx - skipped] = newEvent;
      }
      else if (eventType.equals("EmbryoTransplantEvent")) {
        EmbryoTransplantEvent newEvent = new EmbryoTransplantEvent();
        newEvent.readXML(eventData);
        m_animalEventData[idx - skipped] = newEvent;
      }
      else if (eventType.equals("InitialAnimalEvent")) {
        InitialAnimalEvent newEvent = new InitialAnimalEvent();
        newEvent.readXML(eventData);
        m_animalEventData[idx - skipped] = newEvent;
      }
      else if (eventType.equals("MeasureAnimalEvent")) {
        MeasureAnimalEvent newEvent = new MeasureAnimalEvent();
        newEvent.readXML(eventData);
        m_animalEventData[idx - skipped] = newEvent;
      }
      else if (eventType.equals("PurchaseAnimalEvent")) {
        PurchaseAnimalEvent newEvent = new PurchaseAnimalEvent();
        newEvent.readXML(eventData);
        m_animalEventData[idx - skipped] = newEvent;
      }
      else if (eventType.equals("ScoreAnimalEvent")) {
        ScoreAnimalEvent newEvent = new ScoreAnimalEvent();
        newEvent.readXML(eventData);
        m_animalEventData[idx - skipped] = newEvent;
      }
      else if (eventType.equals("SellAnimalEvent")) {
        SellAnimalEvent newEvent = new SellAnimalEvent();
        newEvent.readXML(eventData);
        m_animalEventData[idx - skipped] = newEvent;
      }
      else if (eventType.equals("TreatAnimalEvent")) {
        TreatAnimalEvent newEvent = new TreatAnimalEvent();
        newEvent.readXML(eventData);
        m_animalEventData[idx - skipped] = newEvent;
      }
      else if (eventType.equals("ParasiteTestsEvent")) {
        ParasiteTestsEvent newEvent = new ParasiteTestsEvent();
        newEvent.readXML(eventData);
        m_animalEventData[idx - skipped] = newEvent;
      }
      else if (eventType.equals("ReminderEvent")) {
        ReminderEvent newEvent = new ReminderEvent();
        newEvent.readXML(eventData);
        m_animalEventData[idx - skipped] = newEvent;
      }
      else if (eventType.equals("WeighAnimalEvent")) {
        WeighAnimalEvent newEvent = new WeighAnimalEvent();
        newEvent.readXML(eventData);
        m_animalEventData[idx - skipped] = newEvent;
      }
    }
    /*trim the array to drop the slots left by skipped events*/
    if (skipped > 0) {
      // The new length is count - skipped, and only the leading slots are copied. This works
      // because every kept event was stored at idx - skipped, so the trailing slots are the ones
      // vacated by skipped events.
      AnimalEvent[] newEvents = new AnimalEvent[m_animalEventData.length -
                                                skipped];
      for (int idx = 0; idx < newEvents.length; idx++) {
        newEvents[idx] = m_animalEventData[idx];
      }
      m_animalEventData = newEvents;

    }

    // Runs on the trimmed array, after all events are placed and before the closing
    // "m_animalEventData" tag is consumed.
    fixEventOrder();
    file.readThrough("m_animalEventData");
    count = file.readThroughListCount();
    m_animalIDRecordData = new AnimalIDRecord[count];
    for (int idx = 0; idx < count; idx++) {
      m_animalIDRecordData[idx] = new AnimalIDRecord();
      m_animalIDRecordData[idx].readXML(file);
    }
    file.readThrough("m_animalIDRecordData");

    count = file.readThroughListCount();
    m_feedEvents = new FeedApplicationEvent[count];
    for (int idx = 0; idx < count; idx++) {
      m_feedEvents[idx] = new FeedApplicationEvent();
      m_feedEvents[idx].readXML(file);
    }
    file.readThrough("m_feedEvents");
    // Consumes the closing tag so the stream is positioned after this animal for the next reader.
    file.readThrough("WildlifeAnimal");
  }
    
    
    ////////////////////// Begin AnimalType Abstract Interface Implementation ////////////////////////
    

    // Applies incoming change records from synchronised XML to this animal, reporting
    // conflicts where an incoming change overwrites a local one.
    @Override
    public boolean processChangesXML(RMXMLFile xmlFile, String incomingDevice, String desc) 
        throws IOException
    {
        try
        {
            
            // The animal is marked dirty as soon as processing starts. This happens before any
            // record is read, so it stays dirty even when a later record throws.
            m_isDirty = true;
            
            String              attributes;
            
            attributes = xmlFile.readAttributes();
            // m_changeCount fixes how many EntityChangeRecord elements are read. A count of zero
            // reads none and only consumes the closing tag.
            int count = RMXMLFile.getIntAttribute(attributes, "m_changeCount");
            
            // Each iteration handles one EntityChangeRecord. The readToNext skips anything before
            // it.
            for (int changeIdx = 0; changeIdx < count; changeIdx++)
            {
                xmlFile.readToNext("EntityChangeRecord");
                
                attributes = xmlFile.readAttributes();
                   
                // The record's type, its sync stamp and the attribute it targets come from the
                // record's own attributes. The stamp is used to decide whether the change
                // conflicts with a local one.
                int     changeRecordType = RMXMLFile.getIntAttribute(attributes, "m_recordType");
                long    synchIndexStamp = RMXMLFile.getLongAttribute(attributes, "m_synchIndexStamp");
                String  attributeId = RMXMLFile.getStringAttribute(attributes, "m_attributeId");
                
                // Record type 0 is a change to a single field of this animal. Any other type is
                // treated as a change to an element of one of its lists.
                if (changeRecordType == 0)
                {
                    // decision code 1: the incoming value overwrites a local change
                    ChangeHistoryMergeDecision decision =
                              m_changeHistory.getElementMergeDecision(synchIndexStamp, m_uniqueId, attributeId);
                    
                    // The whole Value element is consumed here, before the attribute is matched.
                    // This way an unrecognised attributeId still advances the stream past its
                    // value.
                    String value = xmlFile.readThrough("Value");
                    
                    // Only the master device records each incoming field change in its own
                    // history, stamped with the sending device. Non-master devices apply the value
                    // without recording it.
                    if (RanchManagerDataModel.getInstance().getIsMaster() == true)
                    {
                        ElementChangeRecord     cr = new ElementChangeRecord(m_uniqueId, attributeId);
                        
                        cr.setDeviceId(incomingDevice);
                        m_changeHistory.pushChange(cr);
                    }
                    
                    
                    if (attributeId.equals("m_markAnimal"))
                    {
                        boolean newValue = RMXMLFile.getBooleanAttribute(value, "m_markAnimal");
                        
                        // An overwrite message is sent only when the decision marks a conflict and
                        // the value actually differs. The incoming value is applied either way.
                        if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) &&
                            (m_markAnimal != newValue))
                        {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(
                                                getUniqueDisplayName() + " from " + desc, "Mark Animal Indicator", 
                                                incomingDevice, decision.impactedDeviceId);
                        }
                        
                        m_markAnimal = newValue;
                        
                    }
                    else if (attributeId.equals("m_displayName"))
                    {
                        String newValue = RMXMLFile.getStringAttribute(value, "m_displayName");
                        // Incoming strings are trimmed before comparison and storage. A value
                        // differing from the local one only by surrounding spaces counts as equal
                        // and triggers no message.
                        newValue = newValue.trim();
                        
                        if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) &&
                            (m_displayName.equals(newValue) == false))
                        {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(
                                                getUniqueDisplayName() + " from " + desc, "Display Name", 
                                                incomingDevice, decision.impactedDeviceId);
                        }
                        
                        m_displayName = newValue;
                        
                    }
                    else if (attributeId.equals("m_brisketTag"))
                    {
                        String newValue = RMXMLFile.getStringAttribute(value, "m_brisketTag");
                        newValue = newValue.trim();
                        
                        if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) &&
                            (m_brisketTag.equals(newValue) == false))
                        {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(
                                                getUniqueDisplayName() + " from " + desc, "Brisket Tag", 
                                                incomingDevice, decision.impactedDeviceId);
                        }
                        
                        m_brisketTag = newValue;
                        
                    }
                    else if (attributeId.equals("m_tattoo"))
                    {
                        String newValue = RMXMLFile.getStringAttribute(value, "m_tattoo");
                        newValue = newValue.trim();
                        
                        if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) &&
                            (m_tattoo.equals(newValue) == false))
                        {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(
                                                getUniqueDisplayName() + " from " + desc, "Tattoo", 
                                                incomingDevice, decision.impactedDeviceId);
                        }
                        
                        m_tattoo = newValue;
                        
                    }
                    else if (attributeId.equals("m_plasticEarTag"))
                    {
                        String newValue = RMXMLFile.getStringAttribute(value, "m_plasticEarTag");
                        newValue = newValue.trim();
                        
                        if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) &&
                            (m_plasticEarTag.equals(newValue) == false))
                        {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(
                                                getUniqueDisplayName() + " from " + desc, "Plastic Tag", 
                                                incomingDevice, decision.impactedDeviceId);
                        }
                        
                        m_plasticEarTag = newValue;
                        
                    }
                    else if (attributeId.equals("m_metalEarTag"))
                    {
                        String newValue = RMXMLFile.getStringAttribute(value, "m_metalEarTag");
                        newValue = newValue.trim();
                        
                        if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) &&
                            (m_metalEarTag.equals(newValue) == false))
                        {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(
                                                getUniqueDisplayName() + " from " + desc, "Metal Tag", 
                                                incomingDevice, decision.impactedDeviceId);
                        }
                        
                        m_metalEarTag = newValue;
                        
                    }
                    else if (attributeId.equals("m_name"))
                    {
                        String newValue = RMXMLFile.getStringAttribute(value, "m_name");
                        newValue = newValue.trim();
                        
                        if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) &&
                            (m_name.equals(newValue) == false))
                        {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(
                                                getUniqueDisplayName() + " from " + desc, "Name", 
                                                incomingDevice, decision.impactedDeviceId);
                        }
                        
                        m_name = newValue;
                        
                    }
                    else if (attributeId.equals("m_breed"))
                    {
                        // Breed and the parent and breeder ids are read with getIDAttribute rather
                        // than as plain strings, then trimmed and compared the same way.
                        String newValue = RMXMLFile.getIDAttribute(value, "m_breed");
                        newValue = newValue.trim();
                        
                        if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) &&
                            (m_breed.equals(newValue) == false))
                        {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(
                                                getUniqueDisplayName() + " from " + desc, "Breed", 
                                                incomingDevice, decision.impactedDeviceId);
                        }
                        
                        m_breed = newValue;
                        
                    }
                    else if (attributeId.equals("m_birthDate"))
                    {
                        // Dates are read into a fresh Date that getAttribute fills in. The field
                        // is then replaced by that new object rather than mutated.
                        Date    newValue = new Date();
                        
                        RMXMLFile.getAttribute(value, "m_birthDate", newValue);
                        
                        if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) &&
                            (m_birthDate.equals(newValue) == false))
                        {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(
                                                getUniqueDisplayName() + " from " + desc, "Birth Date", 
                                                incomingDevice, decision.impactedDeviceId);
                        }
                        
                        m_birthDate = newValue;
                        
                    }
                    else if (attributeId.equals("m_birthWeight"))
                    {
                        String newValue = RMXMLFile.getStringAttribute(value, "m_birthWeight");
                        newValue = newValue.trim();
                        
                        if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) &&
                            (m_birthWeight.equals(newValue) == false))
                        {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(
                                                getUniqueDisplayName() + " from " + desc, "Birth Weight", 
                                                incomingDevice, decision.impactedDeviceId);
                        }
                        
                        m_birthWeight = newValue;
                        
                    }
                    else if (attributeId.equals("m_status"))
                    {
                        // Integer and boolean fields are compared directly with != since they are
                        // not trimmed.
                        int newValue = RMXMLFile.getIntAttribute(value, "m_status");
                        
                        if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) &&
                            (m_status != newValue))
                        {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(
                                                getUniqueDisplayName() + " from " + desc, "Status", 
                                                incomingDevice, decision.impactedDeviceId);
                        }
                        
                        m_status = newValue;
                        
                    }
                    else if (attributeId.equals("m_gender"))
                    {
                        int newValue = RMXMLFile.getIntAttribute(value, "m_gender");
                        
                        if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) &&
                            (m_gender != newValue))
                        {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(
                                                getUniqueDisplayName() + " from " + desc, "Gender", 
                                                incomingDevice, decision.impactedDeviceId);
                        }
                        
                        m_gender = newValue;
                        
                    }
                    else if (attributeId.equals("m_birthEase"))
                    {
                        String newValue = RMXMLFile.getStringAttribute(value, "m_birthEase");
                        newValue = newValue.trim();
                        
                        if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) &&
                            (m_birthEase.equals(newValue) == false))
                        {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(
                                                getUniqueDisplayName() + " from " + desc, "Birth Ease", 
                                                incomingDevice, decision.impactedDeviceId);
                        }
                        
                        m_birthEase = newValue;
                        
                    }
                    else if (attributeId.equals("m_horns"))
                    {
                        int newValue = RMXMLFile.getIntAttribute(value, "m_horns");
                        
                        if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) &&
                            (m_horns != newValue))
                        {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(
                                                getUniqueDisplayName() + " from " + desc, "Horns", 
                                                incomingDevice, decision.impactedDeviceId);
                        }
                        
                        m_horns = newValue;
                        
                    }
                    else if (attributeId.equals("m_damId"))
                    {
                        String newValue = RMXMLFile.getIDAttribute(value, "m_damId");
                        newValue = newValue.trim();
                        
                        if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) &&
                            (m_damId.equals(newValue) == false))
                        {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(
                                                getUniqueDisplayName() + " from " + desc, "Dam", 
                                                incomingDevice, decision.impactedDeviceId);
                        }
                        
                        m_damId = newValue;
                        
                    }
                    else if (attributeId.equals("m_sireId"))
                    {
                        String newValue = RMXMLFile.getIDAttribute(value, "m_sireId");
                        newValue = newValue.trim();
                        
                        if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) &&
                            (m_sireId.equals(newValue) == false))
                        {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(
                                                getUniqueDisplayName() + " from " + desc, "Sire", 
                                                incomingDevice, decision.impactedDeviceId);
                        }
                        
                        m_sireId = newValue;
                        
                    }
                    else if (attributeId.equals("m_pureBread"))
                    {
                        boolean newValue = RMXMLFile.getBooleanAttribute(value, "m_pureBread");
                        
                        if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) &&
                            (m_pureBread != newValue))
                        {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(
                                                getUniqueDisplayName() + " from " + desc, "Purebred Indicator", 
                                                incomingDevice, decision.impactedDeviceId);
                        }
                        
                        m_pureBread = newValue;
                        
                    }
                    else if (attributeId.equals("m_description"))
                    {
                        String newValue = RMXMLFile.getStringAttribute(value, "m_description");
                        newValue = newValue.trim();
                        
                        if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) &&
                            (m_description.equals(newValue) == false))
                        {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(
                                                getUniqueDisplayName() + " from " + desc, "Description", 
                                                incomingDevice, decision.impactedDeviceId);
                        }
                        
                        m_description = newValue;
                        
                    }
                    else if (attributeId.equals("m_raised"))
                    {
                        boolean newValue = RMXMLFile.getBooleanAttribute(value, "m_raised");
                        
                        if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) &&
                            (m_raised != newValue))
                        {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(
                                                getUniqueDisplayName() + " from " + desc, "Raised Indicator", 
                                                incomingDevice, decision.impactedDeviceId);
                        }
                        
                        m_raised = newValue;
                        
                    }
                    else if (attributeId.equals("m_weaningDate"))
                    {
                        Date    newValue = new Date();
                        RMXMLFile.getAttribute(value, "m_weaningDate", newValue);
                        
                        if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) &&
                            (m_weaningDate.equals(newValue) == false))
                        {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(
                                                getUniqueDisplayName() + " from " + desc, "Weaning Date", 
                                                incomingDevice, decision.impactedDeviceId);
                        }
                        
                        m_weaningDate = newValue;
                        
                    }
                    else if (attributeId.equals("m_yearlingDate"))
                    {
                        Date    newValue = new Date();
                        
                        RMXMLFile.getAttribute(value, "m_yearlingDate", newValue);
                        
                        if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) &&
                            (m_yearlingDate.equals(newValue) == false))
                        {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(
                                                getUniqueDisplayName() + " from " + desc, "Yearling Date", 
                                                incomingDevice, decision.impactedDeviceId);
                        }
                        
                        m_yearlingDate = newValue;
                        
                    }
                    else if (attributeId.equals("m_weaningWeight"))
                    {
                        String newValue = RMXMLFile.getStringAttribute(value, "m_weaningWeight");
                        newValue = newValue.trim();
                        
                        if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) &&
                            (m_weaningWeight.equals(newValue) == false))
                        {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(
                                                getUniqueDisplayName() + " from " + desc, "Weaning Weight", 
                                                incomingDevice, decision.impactedDeviceId);
                        }
                        
                        m_weaningWeight = newValue;
                        
                    }
                    else if (attributeId.equals("m_yearlingWeight"))
                    {
                        String newValue = RMXMLFile.getStringAttribute(value, "m_yearlingWeight");
                        newValue = newValue.trim();
                        
                        if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) &&
                            (m_yearlingWeight.equals(newValue) == false))
                        {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(
                                                getUniqueDisplayName() + " from " + desc, "Yearling Weight", 
                                                incomingDevice, decision.impactedDeviceId);
                        }
                        
                        m_yearlingWeight = newValue;
                        
                    }
                    else if (attributeId.equals("m_markForSale"))
                    {
                        boolean newValue = RMXMLFile.getBooleanAttribute(value, "m_markForSale");
                        
                        if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) &&
                            (m_markForSale != newValue))
                        {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(
                                                getUniqueDisplayName() + " from " + desc, "Mark for Sale Indicator", 
                                                incomingDevice, decision.impactedDeviceId);
                        }
                        
                        m_markForSale = newValue;
                        
                    }
                    else if (attributeId.equals("m_color"))
                    {
                        String newValue = RMXMLFile.getStringAttribute(value, "m_color");
                        newValue = newValue.trim();
                        
                        if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) &&
                            (m_color.equals(newValue) == false))
                        {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(
                                                getUniqueDisplayName() + " from " + desc, "Color", 
                                                incomingDevice, decision.impactedDeviceId);
                        }
                        
                        m_color = newValue;
                        
                    }
                    else if (attributeId.equals("m_isTwin"))
                    {
                        boolean newValue = RMXMLFile.getBooleanAttribute(value, "m_isTwin");
                        
                        if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) &&
                            (m_isTwin != newValue))
                        {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(
                                                getUniqueDisplayName() + " from " + desc, "Twin Indicator", 
                                                incomingDevice, decision.impactedDeviceId);
                        }
                        
                        m_isTwin = newValue;
                        
                    }
                    else if (attributeId.equals("m_isStocker"))
                    {
                        boolean newValue = RMXMLFile.getBooleanAttribute(value, "m_isStocker");
                        
                        if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) &&
                            (m_isStocker != newValue))
                        {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(
                                                getUniqueDisplayName() + " from " + desc, "Mark as Feeder Indicator", 
                                                incomingDevice, decision.impactedDeviceId);
                        }
                        
                        m_isStocker = newValue;
                        
                    }
                    else if (attributeId.equals("m_surrogateDamId"))
                    {
                        String newValue = RMXMLFile.getIDAttribute(value, "m_surrogateDamId");
                        newValue = newValue.trim();
                        
                        if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) &&
                            (m_surrogateDamId.equals(newValue) == false))
                        {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(
                                                getUniqueDisplayName() + " from " + desc, "Surrogate Dam", 
                                                incomingDevice, decision.impactedDeviceId);
                        }
                        
                        m_surrogateDamId = newValue;
                        
                    }
                    else if (attributeId.equals("m_breederId"))
                    {
                        String newValue = RMXMLFile.getIDAttribute(value, "m_breederId");
                        newValue = newValue.trim();
                        
                        if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) &&
                            (m_breederId.equals(newValue) == false))
                        {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(
                                                getUniqueDisplayName() + " from " + desc, "Breeder", 
                                                incomingDevice, decision.impactedDeviceId);
                        }
                        
                        m_breederId = newValue;
                        
                    }
                    else if (attributeId.equals("m_group"))
                    {
                        String newValue = RMXMLFile.getStringAttribute(value, "m_group");
                        newValue = newValue.trim();
                        
                        if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) &&
                            (m_group.equals(newValue) == false))
                        {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(
                                                getUniqueDisplayName() + " from " + desc, "Group", 
                                                incomingDevice, decision.impactedDeviceId);
                        }
                        
                        m_group = newValue;
                        
                    }
                    else if (attributeId.equals("m_registrationNumber"))
                    {
                        String newValue = RMXMLFile.getStringAttribute(value, "m_registrationNumber");
                        newValue = newValue.trim();
                        
                        // Registration number lives inside the purebred data object rather than on
                        // this class, so it is compared and set through that object.
                        if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) &&
                            (m_pureBreadData.getRegistrationNumber().equals(newValue) == false))
                        {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(
                                                getUniqueDisplayName() + " from " + desc, "Registration Number", 
                                                incomingDevice, decision.impactedDeviceId);
                        }
                        
                        m_pureBreadData.setRegistrationNumber(newValue);
                        
                    }
                    else if (attributeId.equals("m_imageIndex"))
                    {
                        int newValue = RMXMLFile.getIntAttribute(value, "m_imageIndex");
                        
                        if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) &&
                            (m_imageIndex != newValue))
                        {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(
                                                getUniqueDisplayName() + " from " + desc, "Image Index", 
                                                incomingDevice, decision.impactedDeviceId);
                        }
                        
                        m_imageIndex = newValue;
                       
                    }
                    else if (attributeId.equals("m_imageFiles"))
                    {
                        // The image file list is reported on every overwrite, without comparing
                        // old and new lists, unlike the scalar fields.
                        if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
                        {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(
                                                getUniqueDisplayName() + " from " + desc, "Image Files", 
                                                incomingDevice, decision.impactedDeviceId);
                        }
                        
                        String                  imageFileData = 
                                                    RMXMLFile.getStringAttribute(value, "m_imageFiles");
                        // The image list is itself XML inside the attribute. The count is read
                        // first, then exactly that many ImageFile entries, replacing the whole
                        // array. A count of zero leaves an empty array.
                        RMXMLBuffer             imageBuffer = new RMXMLBuffer(imageFileData);
                        int                     imageCount = imageBuffer.readThroughListCount();
                        
                        m_imageFiles = new String[imageCount];
                        
                        for (int idx = 0; idx < imageCount; idx++)
                        {
                            m_imageFiles[idx] = RMXMLBuffer.getStringAttribute(
                                                        imageBuffer.readThrough("ImageFile"), "ImageFile");
                        }
                       
                    }
                    else if (attributeId.equals("m_pureBreadData"))
                    {
                        // Purebred data arrives as nested XML whose m_moduleType selects the
                        // concrete class. Each branch builds a fresh object and replaces the
                        // field.
                        String purebredData = RMXMLFile.getAttribute(value, "m_pureBreadData");
                        
                        RMXMLBuffer         xmlBuffer = new RMXMLBuffer(purebredData);
                        String              typeAttrs = xmlBuffer.readAttributes();
                        String              mouduleType = RMXMLBuffer.getStringAttribute(typeAttrs, "m_moduleType");
                        
                        // An unrecognised module type matches no branch, so the existing purebred
                        // data is kept. The overwrite message below is still sent on code 1.
                        if (mouduleType.equals("DefaultPurebredData"))
                        {
                            DefaultPurebredData         newData = new DefaultPurebredData();
                            
                            newData.readXML(purebredData);
                            
                            m_pureBreadData = newData;
                            
                        }
                        else if (mouduleType.equals("ElkWildlifeData"))
                        {
                            ElkWildlifeData     newData = new ElkWildlifeData();
                            
                            newData.readXML(purebredData);
                            
                            m_pureBreadData = newData;
                            
                        }
                        else if (mouduleType.equals("WhiteTailWildlifeData"))
                        {
                            WhiteTailWildlifeData     newData = new WhiteTailWildlifeData();
                            
                            newData.readXML(purebredData);
                            
                            m_pureBreadData = newData;
                            
                        }
                        else if (mouduleType.equals("RedDeerWildlifeData"))
                        {
                            RedDeerWildlifeData     newData = new RedDeerWildlifeData();
                            
                            newData.readXML(purebredData);
                            
                            m_pureBreadData = newData;
                            
                        }
                        
                        // The overwrite is reported after the data is replaced and without
                        // comparing values, so a code 1 always produces a message here.
                        if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
                        {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(
                                                getUniqueDisplayName() + " from " + desc, "Purebred Data", 
                                                incomingDevice, decision.impactedDeviceId);
                        }
                       
                    }
                    
                    
                    // On an overwrite, the local change record is reassigned to the incoming
                    // device after the field has been updated. It then no longer counts as a
                    // pending change from the impacted device.
                    if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
                    {
                        decision.localChangeRecord.setDeviceId(incomingDevice);
                    }
                }
                else
                {
                    // list change types: 0 insert, 1 update, 2 delete
                    int         listChangeType = 
                                    RMXMLFile.getIntAttribute(attributes, "m_listChangeType");
                    // For list changes, the element id and a description used in conflict messages
                    // come from the record attributes, not from the Value.
                    String      uniqueId = 
                                    RMXMLFile.getIDAttribute(attributes, "m_uniqueId");
                    String      objectDesc = 
                                    RMXMLFile.getStringAttribute(attributes, "m_objectDesc"); 
                    
                    // The stream is positioned at the Value element but does not consume it. Each
                    // branch below either reads it as a string with readThrough or lets a record
                    // parse itself directly from xmlFile. Deletes leave it unread, and the closing
                    // readThrough of the record skips it.
                    xmlFile.readToNext("Value");
                
                    if (attributeId.equals("m_notes"))
                    {
                        // The local element is looked up before the decision, so the branches
                        // below can tell insert from update by whether it exists.
                        JournalEntry        note = this.getNoteById(uniqueId);
                        
                        ChangeHistoryMergeDecision  decision =
                                m_changeHistory.getListElementMergeDecision(synchIndexStamp, m_uniqueId, 
                                        attributeId, uniqueId, listChangeType);
                        
                        // Only decision codes 0 and 1 apply the incoming list change. Code 1
                        // additionally reports the conflict. Any other code ignores the change,
                        // and the Value is skipped by the closing readThrough.
                        if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_ACCEPT) || (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT))
                        {
                            if (listChangeType == ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE)
                            {
                                // A delete is applied to notes only when a note with that id
                                // exists locally. This also keeps the length - 1 allocation below
                                // from running on an empty list.
                                if (note != null)
                                {
                                    JournalEntry        newNotes[] = 
                                                                new JournalEntry[Math.max(m_notes.length - 1, 0)];
                                    boolean             found = false;
                                    
                                    // The loop stops one short of the last element because the new
                                    // array has only length - 1 slots. The last element is
                                    // therefore never compared here; the two checks after the loop
                                    // cover it.
                                    for (int idx = 0; idx < m_notes.length - 1; idx++)
                                    {
                                        // Deletion copies every element except the one whose id
                                        // matches into an array one shorter. Once the match is
                                        // passed, each slot takes the element one place further
                                        // on. For example, deleting B from [A, B, C] gives slot 0
                                        // = A (no match yet), then slot 1 = C (B matches, so it
                                        // shifts from index 2), leaving [A, C].
                                        if (m_notes[idx].getUniqueId().equals(uniqueId) == true)
                                        {
                                            found = true;
                                            newNotes[idx] = m_notes[idx + 1];
                                        }
                                        else
                                        {
                                            if (found == true)
                                            {
                                                newNotes[idx] = m_notes[idx + 1];
                                            }
                                            else
                                            {
                                                newNotes[idx] = m_notes[idx];
                                            }
                                        }
                                        
                                    }
                                    
                                    // With a single note the loop body never runs, so a match can
                                    // only be detected here. The empty newNotes array then
                                    // replaces the list.
                                    if ( (m_notes.length == 1) &&
                                         (m_notes[0].getUniqueId().equals(uniqueId) == true) )
                                    {
                                        found = true;
                                        
                                    }
                                    
                                    // The last element is outside the loop's range, so a match on
                                    // it is caught here. The loop has already copied the first
                                    // length - 1 notes unchanged, which is exactly the list minus
                                    // the last one.
                                    if ((m_notes.length > 1) && (m_notes[m_notes.length - 1].
                                                            getUniqueId().equals(uniqueId) == true) )
                                    {
                                        found = true;
                                    }
                                    
                                    
                                    // The shorter array is adopted only when a match was seen.
                                    // Otherwise newNotes is dropped and m_notes stays as it was,
                                    // so deleting an id that is not present changes nothing and
                                    // records nothing.
                                    if (found == true)
                                    {
                                        m_notes = newNotes;
                                        
                                        // Code 1 means the incoming delete replaces a local
                                        // change. The impacted device is told, and the local
                                        // change record is reassigned to the incoming device.
                                        if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
                                        {
                                            RanchManagerDataModel.sendEntityDeleteOverwriteMessage(
                                                              "A Note from " + objectDesc + " within " +
                                                              getUniqueDisplayName() + " in the" + desc +
                                                              " Module", incomingDevice, decision.impactedDeviceId);
                                            
                                            decision.localChangeRecord.setDeviceId(incomingDevice);
                                        }
                                        
                                        
                                        // On the master, an applied delete is re-recorded with
                                        // change type 2 and the incoming device id, so the history
                                        // shows who removed the note.
                                        if (RanchManagerDataModel.getInstance().getIsMaster() == true)
                                        {
                                            ListElementChangeRecord     cr = 
                                                    new ListElementChangeRecord(m_uniqueId, "m_notes",
                                                            uniqueId, ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, objectDesc);
                                            
                                            cr.setDeviceId(incomingDevice);
                                            
                                            m_changeHistory.pushChange(cr);
                                        }
                                    }
                                }
                                
                            }
                            else if (note == null)
                            {
                                JournalEntry        newNote = new JournalEntry();
                                
                                String value = xmlFile.readThrough("Value");
                                
                                // The note is built only when the Value text contains an
                                // EventEntry element. Otherwise the change is dropped with no list
                                // change, message or change record.
                                if (value.indexOf("EventEntry") != -1)
                                {
                                    newNote.readXML(value);
                                
                                    // The list is grown by copying into an array one longer and
                                    // appending the new note at the end. Existing order is kept.
                                    JournalEntry    newNotes[] = new JournalEntry[m_notes.length + 1];
                                    
                                    for (int idx = 0; idx < m_notes.length; idx++)
                                    {
                                        newNotes[idx] = m_notes[idx];
                                    }
                                    
                                    newNotes[m_notes.length] = newNote;
                                    
                                    m_notes = newNotes;
                                    
                                    // Code 1 on an insert reports an insert conflict rather than
                                    // an overwrite.
                                    if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
                                    {
                                        RanchManagerDataModel.sendEntityInsertConflictMessage(
                                                          "A Note from " + objectDesc + " within " +
                                                          getUniqueDisplayName() + " in the" + desc +
                                                          " Module", incomingDevice, decision.impactedDeviceId);
                                        
                                        decision.localChangeRecord.setDeviceId(incomingDevice);
                                        
                                    }
                                        
                                    // On the master, an applied insert is recorded with change
                                    // type 0 under the same element id and object description.
                                    if (RanchManagerDataModel.getInstance().getIsMaster() == true)
                                    {
                                        ListElementChangeRecord     cr = 
                                                new ListElementChangeRecord(m_uniqueId, "m_notes",
                                                        uniqueId, ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT, objectDesc);
                                        
                                        cr.setDeviceId(incomingDevice);
                                        
                                        m_changeHistory.pushChange(cr);
                                    }
                                }
                            }
                            else
                            {
                                // A note that already exists is updated in place by reading
                                // straight from the stream at the Value position. Its identity in
                                // the array is unchanged.
                                note.readXML(xmlFile);
                                        
                                // Code 1 on an update reports an update conflict to the impacted
                                // device.
                                if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
                                {
                                    RanchManagerDataModel.sendEntityUpdateConflictMessage(
                                                          "A Note from " + objectDesc + " within " +
                                                          getUniqueDisplayName() + " in the" + desc +
                                                          " Module", incomingDevice, decision.impactedDeviceId);
                                    
                                    decision.localChangeRecord.setDeviceId(incomingDevice);
                                }
                                        
                                // On the master, an applied update is recorded with change type 1.
                                if (RanchManagerDataModel.getInstance().getIsMaster() == true)
                                {
                                    ListElementChangeRecord     cr = 
                                            new ListElementChangeRecord(m_uniqueId, "m_notes",
                                                    uniqueId, ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE, objectDesc);
                                    
                                    cr.setDeviceId(incomingDevice);
                                    
                                    m_changeHistory.pushChange(cr);
                                }
                            }
                        }
                    }
                    else if (attributeId.equals("m_gestationData"))
                    {
                        GestationData        record = this.getGestationRecordById(uniqueId);
                        
                        ChangeHistoryMergeDecision  decision =
                                m_changeHistory.getListElementMergeDecision(synchIndexStamp, m_uniqueId, 
                                        attributeId,uniqueId, listChangeType);
                        
                        // As with notes, only decision codes 0 and 1 let the incoming gestation
                        // change take effect.
                        if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_ACCEPT) || (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT))
                        {
                            if (listChangeType == ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE)
                            {
                                GestationData        newRecords[] = 
                                                                new GestationData[Math.max(m_gestationData.length - 1, 0)];
                                boolean             found = false;
                                
                                // Same shift-down removal as for notes. For example, deleting the
                                // first of [G1, G2, G3] gives [G2, G3], because every slot reads
                                // one place further on once the match is found at index 0.
                                for (int idx = 0; idx < m_gestationData.length - 1; idx++)
                                {
                                    if (m_gestationData[idx].getUniqueId().equals(uniqueId) == true)
                                    {
                                        found = true;
                                        newRecords[idx] = m_gestationData[idx + 1];
                                    }
                                    else
                                    {
                                        if (found == true)
                                        {
                                            newRecords[idx] = m_gestationData[idx + 1];
                                        }
                                        else
                                        {
                                            newRecords[idx] = m_gestationData[idx];
                                        }
                                    }
                                        
                                }
                                    
                                // A single gestation record is never visited by the loop, so its
                                // match is tested here.
                                if ( (m_gestationData.length == 1) &&
                                     (m_gestationData[0].getUniqueId().equals(uniqueId) == true) )
                                {
                                    found = true;
                                        
                                }
                                    
                                // The last gestation record lies beyond the loop's range, so a
                                // match on it is detected here.
                                if ((m_gestationData.length > 1) && (m_gestationData[m_gestationData.length - 1].
                                                            getUniqueId().equals(uniqueId) == true) )
                                {
                                    found = true;
                                }
                                
                                
                                
                                // The gestation list is replaced only when the id was actually
                                // seen; otherwise the shortened copy is discarded.
                                if (found == true)
                                {
                                    m_gestationData = newRecords;
                                    
                                    if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
                                    {
                                        RanchManagerDataModel.sendEntityDeleteOverwriteMessage(
                                                          "A Gestation Record from " + objectDesc + " within " +
                                                          getUniqueDisplayName() + " in the" + desc +
                                                          " Module", incomingDevice, decision.impactedDeviceId);

                                        decision.localChangeRecord.setDeviceId(incomingDevice);
                                    }
                                    
                                    
                                    if (RanchManagerDataModel.getInstance().getIsMaster() == true)
                                    {
                                        ListElementChangeRecord     cr = 
                                                new ListElementChangeRecord(m_uniqueId, "m_gestationData",
                                                        uniqueId, ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, objectDesc);
                                        
                                        cr.setDeviceId(incomingDevice);
                                        
                                        m_changeHistory.pushChange(cr);
                                    }
                                }
                                
                            }
                            else if (record == null)
                            {
                                record = new GestationData();
                                
                                String  value = xmlFile.readThrough("Value");
                                
                                // The record is inserted only when the Value text contains a
                                // GestationData element; otherwise the change has no effect.
                                if (value.indexOf("GestationData") != -1)
                                {
                                    record.readXML(value);
                                
                                    GestationData    newRecords[] = 
                                                            new GestationData[m_gestationData.length + 1];
                                    
                                    for (int idx = 0; idx < m_gestationData.length; idx++)
                                    {
                                        newRecords[idx] = m_gestationData[idx];
                                    }
                                    
                                    newRecords[m_gestationData.length] = record;
                                    
                                    m_gestationData = newRecords;
                                    
                                    if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
                                    {
                                        RanchManagerDataModel.sendEntityInsertConflictMessage(
                                                          "A Gestation Record from " + objectDesc + " within " +
                                                          getUniqueDisplayName() + " in the" + desc +
                                                          " Module", incomingDevice, decision.impactedDeviceId);
                                        
                                        decision.localChangeRecord.setDeviceId(incomingDevice);
                                    }
                                        
                                    if (RanchManagerDataModel.getInstance().getIsMaster() == true)
                                    {
                                        ListElementChangeRecord     cr = 
                                                new ListElementChangeRecord(m_uniqueId, "m_gestationData",
                                                        uniqueId, ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT, objectDesc);
                                        
                                        cr.setDeviceId(incomingDevice);
                                        
                                        m_changeHistory.pushChange(cr);
                                    }
                                }
                            }
                            else
                            {
                                // An existing gestation record is overwritten in place from the
                                // stream.
                                record.readXML(xmlFile);
                                        
                                if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
                                {
                                    RanchManagerDataModel.sendEntityUpdateConflictMessage(
                                                          "A Gestation Record from " + objectDesc + " within " +
                                                          getUniqueDisplayName() + " in the" + desc +
                                                          " Module", incomingDevice, decision.impactedDeviceId);
                                    
                                    decision.localChangeRecord.setDeviceId(incomingDevice);
                                }
                                        
                                if (RanchManagerDataModel.getInstance().getIsMaster() == true)
                                {
                                    ListElementChangeRecord     cr = 
                                            new ListElementChangeRecord(m_uniqueId, "m_gestationData",
                                                    uniqueId, ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE, objectDesc);
                                    
                                    cr.setDeviceId(incomingDevice);
                                    
                                    m_changeHistory.pushChange(cr);
                                }
                            }
                        }
                    }
                    else if (attributeId.equals("m_animalEventData"))
                    {
                        AnimalEvent        record = this.getAnimalEventById(uniqueId);
                        
                        ChangeHistoryMergeDecision  decision =
                                m_changeHistory.getListElementMergeDecision(synchIndexStamp, m_uniqueId, 
                                        attributeId, uniqueId, listChangeType);
                        
                        // As with notes, only decision codes 0 and 1 let the incoming event change
                        // take effect.
                        if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_ACCEPT) || (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT))
                        {
                            if (listChangeType == ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE)
                            {
                                AnimalEvent        newRecords[] =
                                                                new AnimalEvent[Math.max(m_animalEventData.length - 1, 0)];
                                boolean             found = false;
                                
                                // Same shift-down removal as for notes, applied to animal events.
                                for (int idx = 0; idx < m_animalEventData.length - 1; idx++)
                                {
                                    if (m_animalEventData[idx].getUniqueId().equals(uniqueId) == true)
                                    {
                                        found = true;
                                        newRecords[idx] = m_animalEventData[idx + 1];
                                    }
                                    else
                                    {
                                        if (found == true)
                                        {
                                            newRecords[idx] = m_animalEventData[idx + 1];
                                        }
                                        else
                                        {
                                            newRecords[idx] = m_animalEventData[idx];
                                        }
                                    }
                                        
                                }
                            
                                // A single event is never visited by the loop, so a match on it is
                                // detected here.
                                if ( (m_animalEventData.length == 1) &&
                                     (m_animalEventData[0].getUniqueId().equals(uniqueId) == true) )
                                {
                                    found = true;
                                        
                                }
                                
                                // The last event is beyond the loop's range, so a match on it is
                                // detected here.
                                if ((m_animalEventData.length > 1) &&
                                    (m_animalEventData[m_animalEventData.length - 1].
                                                            getUniqueId().equals(uniqueId) == true) )
                                {
                                    found = true;
                                }
                            
                                // The event list changes, and a change record is pushed, only when
                                // the deleted id was found.
                                if (found == true)
                                {
                                    m_animalEventData = newRecords;
                                    if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
                                    {
                                        RanchManagerDataModel.sendEntityDeleteOverwriteMessage(
                                                          objectDesc + " within " +
                                                          getUniqueDisplayName() + " in the" + desc +
                                                          " Module", incomingDevice, decision.impactedDeviceId);
                                        
                                        decision.localChangeRecord.setDeviceId(incomingDevice);
                                    }
                                    
                                    
                                    if (RanchManagerDataModel.getInstance().getIsMaster() == true)
                                    {
                                        ListElementChangeRecord     cr = 
                                                new ListElementChangeRecord(m_uniqueId, "m_animalEventData",
                                                        uniqueId, ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, objectDesc);
                                        
                                        cr.setDeviceId(incomingDevice);
                                        
                                        m_changeHistory.pushChange(cr);
                                    }
                                }
                                
                            }
                            else if ((record == null) && (listChangeType == ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT))
                            {
                                
                                String  value = xmlFile.readThrough("Value");
                                
                                // A Value without an AnimalEvent element is logged and the loop
                                // moves on to the next counted record.
                                if (value.indexOf("AnimalEvent") == -1)
                                {
                                    LogService.warning(this, "Could not find AnimalEvent to insert while doing an "
                                                 + "processChangesFromCloud. Object Description: " + objectDesc);
                                    
                                    continue;
                                }
                                
                                
                                // The concrete event class is chosen from m_eventClassType, read
                                // from the Value's own attributes before the full parse.
                                RMXMLBuffer         xmlBuffer = new RMXMLBuffer(value);
                                String              eventAttrs = xmlBuffer.readAttributes();
                                String              eventType = RMXMLBuffer.getStringAttribute(
                                                                eventAttrs, "m_eventClassType");
                                 
                                AnimalEvent     newEvent = null;
                                
                                // Each known class name maps to its subclass, which then parses
                                // the full Value. The names must match m_eventClassType exactly.
                                if (eventType.equals("AIAnimalEvent") == true)
                                {
                                    newEvent = new AIAnimalEvent();
                                    
                                    newEvent.readXML(value);
                                }
                                else if (eventType.equals("AnimalCalvedEvent") == true)
                                {
                                     newEvent = new AnimalCalvedEvent();
                                    
                                     newEvent.readXML(value);
                                }
                                else if (eventType.equals("AnimalDeathEvent") == true)
                                {
                                    newEvent = new AnimalDeathEvent();
                                    
                                    newEvent.readXML(value);
                                }
                                else if (eventType.equals("AnimalDraftedEvent") == true)
                                {
                                    newEvent = new AnimalDraftedEvent();
                                    
                                    newEvent.readXML(value);
                                }
                                else if (eventType.equals("CustomAnimalEvent") == true)
                                {
                                    newEvent = new CustomAnimalEvent();
                                    
                                    newEvent.readXML(value);
                                }
                                else if (eventType.equals("EmbryoTransplantEvent") == true)
                                {
                                    newEvent = new EmbryoTransplantEvent();
                                    
                                    newEvent.readXML(value);
                                }
                                else if (eventType.equals("InitialAnimalEvent") == true)
                                {
                                    newEvent = new InitialAnimalEvent();
                                    
                                    newEvent.readXML(value);
                                }
                                else if (eventType.equals("MeasureAnimalEvent") == true)
                                {
                                    newEvent = new MeasureAnimalEvent();
                                    
                                    newEvent.readXML(value);
                                }
                                else if (eventType.equals("PurchaseAnimalEvent") == true)
                                {
                                    newEvent = new PurchaseAnimalEvent();
                                    
                                    newEvent.readXML(value);
                                }
                                else if (eventType.equals("ScoreAnimalEvent") == true)
                                {
                                    newEvent = new ScoreAnimalEvent();
                                    
                                    newEvent.readXML(value);
                                }
                                else if (eventType.equals("SellAnimalEvent") == true)
                                {
                                    newEvent = new SellAnimalEvent();
                                    
                                    newEvent.readXML(value);
                                }
                                else if (eventType.equals("TreatAnimalEvent") == true)
                                {
                                    newEvent = new TreatAnimalEvent();
                                    
                                    newEvent.readXML(value);
                                }
                                else if (eventType.equals("ParasiteTestsEvent") == true)
                                {
                                    newEvent = new ParasiteTestsEvent();
                                    
                                    newEvent.readXML(value);
                                }
                                else if (eventType.equals("ReminderEvent") == true)
                                {
                                    newEvent = new ReminderEvent();
                                    
                                    newEvent.readXML(value);
                                }
                                else  if (eventType.equals("WeighAnimalEvent") == true)
                                {
                                    newEvent = new WeighAnimalEvent();
                                    
                                    newEvent.readXML(value);
                                }
                                
                                // An unrecognised event class leaves newEvent null. The event is
                                // then not inserted, and no conflict message or change record is
                                // produced.
                                if (newEvent != null)
                                {
                                    AnimalEvent    newRecords[] =
                                                            new AnimalEvent[m_animalEventData.length + 1];
                                    
                                    for (int idx = 0; idx < m_animalEventData.length; idx++)
                                    {
                                        newRecords[idx] = m_animalEventData[idx];
                                    }
                                    
                                    newRecords[m_animalEventData.length] = newEvent;
                                    
                                    m_animalEventData = newRecords;
                                    
                                    if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
                                    {
                                        RanchManagerDataModel.sendEntityInsertConflictMessage(
                                                          objectDesc + " within " +
                                                          getUniqueDisplayName() + " in the" + desc +
                                                          " Module", incomingDevice, decision.impactedDeviceId);
                                        
                                        decision.localChangeRecord.setDeviceId(incomingDevice);
                                    }
                                        
                                    if (RanchManagerDataModel.getInstance().getIsMaster() == true)
                                    {
                                        ListElementChangeRecord     cr = 
                                                new ListElementChangeRecord(m_uniqueId, "m_animalEventData",
                                                        uniqueId, ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT, objectDesc);
                                        
                                        cr.setDeviceId(incomingDevice);
                                        
                                        m_changeHistory.pushChange(cr);
                                    }
                                }
                             
                            }
                            else if (record != null)
                            {
                                record.readXML(xmlFile);
                                        
                                if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
                                {
                                    RanchManagerDataModel.sendEntityUpdateConflictMessage(
                                                          objectDesc + " within " +
                                                          getUniqueDisplayName() + " in the" + desc +
                                                          " Module", incomingDevice, decision.impactedDeviceId);
                                    
                                    decision.localChangeRecord.setDeviceId(incomingDevice);
                                }
                                        
                                if (RanchManagerDataModel.getInstance().getIsMaster() == true)
                                {
                                    ListElementChangeRecord     cr = 
                                            new ListElementChangeRecord(m_uniqueId, "m_animalEventData",
                                                    uniqueId, ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE, objectDesc);
                                    
                                    cr.setDeviceId(incomingDevice);
                                    
                                    m_changeHistory.pushChange(cr);
                                }
                            }
                        }
                    }
                    else if (attributeId.equals("m_animalIDRecordData"))
                    {
                        AnimalIDRecord        record = this.getAnimalIDRecordById(uniqueId);
                        
                        ChangeHistoryMergeDecision  decision =
                                m_changeHistory.getListElementMergeDecision(synchIndexStamp, m_uniqueId, 
                                        attributeId, uniqueId, listChangeType);
                        
                        // Only decision codes 0 and 1 let the incoming ID record change take
                        // effect.
                        if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_ACCEPT) || (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT))
                        {
                            if (listChangeType == ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE)
                            {
                                AnimalIDRecord        newRecords[] = 
                                                                new AnimalIDRecord[Math.max(m_animalIDRecordData.length - 1, 0)];
                                boolean             found = false;
                                
                                // Same shift-down removal as for notes, applied to ID records.
                                for (int idx = 0; idx < m_animalIDRecordData.length - 1; idx++)
                                {
                                    if (m_animalIDRecordData[idx].
                                                         getUniqueId().equals(uniqueId) == true)
                                    {
                                        found = true;
                                        newRecords[idx] = m_animalIDRecordData[idx + 1];
                                    }
                                    else
                                    {
                                        if (found == true)
                                        {
                                            newRecords[idx] = m_animalIDRecordData[idx + 1];
                                        }
                                        else
                                        {
                                            newRecords[idx] = m_animalIDRecordData[idx];
                                        }
                                    }
                                        
                                }
                            
                                // A lone ID record is matched here because the loop does not run
                                // for length 1.
                                if ( (m_animalIDRecordData.length == 1) &&
                                     (m_animalIDRecordData[0].
                                                         getUniqueId().equals(uniqueId) == true) )
                                {
                                    found = true;
                                        
                                }
                                    
                                // The final ID record is outside the loop, so a match on it is
                                // detected here.
                                if ((m_animalIDRecordData.length > 1) && (m_animalIDRecordData[m_animalIDRecordData.length - 1].
                                                            getUniqueId().equals(uniqueId) == true) )
                                {
                                    found = true;
                                }
                                
                                
                                
                                // The ID record list is replaced only when the id was present.
                                if (found == true)
                                {
                                    m_animalIDRecordData = newRecords;
                                    
                                    if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
                                    {
                                        RanchManagerDataModel.sendEntityDeleteOverwriteMessage(
                                                          "An Animal ID Record: " + objectDesc + " within " +
                                                          getUniqueDisplayName() + " in the" + desc +
                                                          " Module", incomingDevice, decision.impactedDeviceId);

                                        decision.localChangeRecord.setDeviceId(incomingDevice);
                                    }
                                    
                                    
                                    if (RanchManagerDataModel.getInstance().getIsMaster() == true)
                                    {
                                        ListElementChangeRecord     cr = 
                                                new ListElementChangeRecord(m_uniqueId, "m_animalIDRecordData",
                                                        uniqueId, ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, objectDesc);
                                        
                                        cr.setDeviceId(incomingDevice);
                                        
                                        m_changeHistory.pushChange(cr);
                                    }
                                }
                                
                            }
                            else if (record == null)
                            {
                                record = new AnimalIDRecord();
                                record.readXML(xmlFile);
                                
                                AnimalIDRecord    newRecords[] = 
                                                        new AnimalIDRecord[m_animalIDRecordData.length + 1];
                                    
                                for (int idx = 0; idx < m_animalIDRecordData.length; idx++)
                                {
                                    newRecords[idx] = m_animalIDRecordData[idx];
                                }
                                    
                                newRecords[m_animalIDRecordData.length] = record;
                                    
                                m_animalIDRecordData = newRecords;
                                
                                if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
                                {
                                    RanchManagerDataModel.sendEntityInsertConflictMessage(
                                                          "An Animal ID Record: " + objectDesc + " within " +
                                                          getUniqueDisplayName() + " in the" + desc +
                                                          " Module", incomingDevice, decision.impactedDeviceId);
                                    
                                    decision.localChangeRecord.setDeviceId(incomingDevice);
                                }
                                        
                                if (RanchManagerDataModel.getInstance().getIsMaster() == true)
                                {
                                    ListElementChangeRecord     cr = 
                                            new ListElementChangeRecord(m_uniqueId, "m_animalIDRecordData",
                                                    uniqueId, ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT, objectDesc);
                                    
                                    cr.setDeviceId(incomingDevice);
                                    
                                    m_changeHistory.pushChange(cr);
                                }
                            }
                            else
                            {
                                // An existing ID record is overwritten in place from the stream.
                                record.readXML(xmlFile);
                                        
                                if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
                                {
                                    RanchManagerDataModel.sendEntityUpdateConflictMessage(
                                                          "An Animal ID Record: " + objectDesc + " within " +
                                                          getUniqueDisplayName() + " in the" + desc +
                                                          " Module", incomingDevice, decision.impactedDeviceId);
                                    
                                    decision.localChangeRecord.setDeviceId(incomingDevice);
                                }
                                        
                                if (RanchManagerDataModel.getInstance().getIsMaster() == true)
                                {
                                    ListElementChangeRecord     cr = 
                                            new ListElementChangeRecord(m_uniqueId, "m_animalIDRecordData",
                                                    uniqueId, ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE, objectDesc);
                                    
                                    cr.setDeviceId(incomingDevice);
                                    
                                    m_changeHistory.pushChange(cr);
                                }
                            }
                        }
                    }
                    else if (attributeId.equals("m_feedEvents"))
                    {
                        FeedApplicationEvent        record = this.getFeedEventById(uniqueId);
                        
                        ChangeHistoryMergeDecision  decision =
                                m_changeHistory.getListElementMergeDecision(synchIndexStamp, m_uniqueId, 
                                        attributeId, uniqueId, listChangeType);
                        
                        // Only decision codes 0 and 1 let the incoming feed event change take
                        // effect.
                        if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_ACCEPT) || (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT))
                        {
                            if (listChangeType == ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE)
                            {
                                FeedApplicationEvent        newRecords[] = 
                                                                new FeedApplicationEvent[Math.max(m_feedEvents.length - 1, 0)];
                                boolean                     found = false;
                                 
                                // Same shift-down removal as for notes, applied to feed events.
                                for (int idx = 0; idx < m_feedEvents.length - 1; idx++)
                                {
                                    if (m_feedEvents[idx].
                                                         getUniqueId().equals(uniqueId) == true)
                                    {
                                        found = true;
                                        newRecords[idx] = m_feedEvents[idx + 1];
                                    }
                                    else
                                    {
                                        if (found == true)
                                        {
                                            newRecords[idx] = m_feedEvents[idx + 1];
                                        }
                                        else
                                        {
                                            newRecords[idx] = m_feedEvents[idx];
                                        }
                                    }
                                        
                                }
                            
                                // A lone feed event is matched here because the loop does not run
                                // for length 1.
                                if ( (m_feedEvents.length == 1) &&
                                     (m_feedEvents[0].
                                                         getUniqueId().equals(uniqueId) == true) )
                                {
                                    found = true;
                                        
                                }
                                    
                                // The final feed event is outside the loop, so a match on it is
                                // detected here.
                                if ((m_feedEvents.length > 1) && (m_feedEvents[m_feedEvents.length - 1].
                                                            getUniqueId().equals(uniqueId) == true) )
                                {
                                    found = true;
                                }
                                
                                
                                
                                // The feed event list is replaced only when the id was present.
                                if (found == true)
                                {
                                    m_feedEvents = newRecords;
                                    
                                    if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
                                    {
                                        RanchManagerDataModel.sendEntityDeleteOverwriteMessage(
                                                          "Feed Appliation Event: " + objectDesc + " within " +
                                                          getUniqueDisplayName() + " in the" + desc +
                                                          " Module", incomingDevice, decision.impactedDeviceId);
                                    
                                        decision.localChangeRecord.setDeviceId(incomingDevice);
                                    }
                                    
                                    
                                    if (RanchManagerDataModel.getInstance().getIsMaster() == true)
                                    {
                                       ListElementChangeRecord     cr = 
                                                new ListElementChangeRecord(m_uniqueId, "m_feedEvents",
                                                        uniqueId, ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, objectDesc);
                                        
                                        cr.setDeviceId(incomingDevice);
                                        
                                        m_changeHistory.pushChange(cr);
                                    }
                                }
                                
                            }
                            else if (record == null)
                            {
                                record = new FeedApplicationEvent();
                                record.readXML(xmlFile);
                                
                                FeedApplicationEvent    newRecords[] = 
                                                        new FeedApplicationEvent[m_feedEvents.length + 1];
                                    
                                for (int idx = 0; idx < m_feedEvents.length; idx++)
                                {
                                    newRecords[idx] = m_feedEvents[idx];
                                }
                                    
                                newRecords[m_feedEvents.length] = record;
                                    
                                m_feedEvents = newRecords;
                                
                                if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
                                {
                                    RanchManagerDataModel.sendEntityInsertConflictMessage(
                                                          "Feed Appliation Event: " + objectDesc + " within " +
                                                          getUniqueDisplayName() + " in the" + desc +
                                                          " Module", incomingDevice, decision.impactedDeviceId);
                                    
                                    decision.localChangeRecord.setDeviceId(incomingDevice);
                                }
                                        
                                if (RanchManagerDataModel.getInstance().getIsMaster() == true)
                                {
                                    ListElementChangeRecord     cr = 
                                            new ListElementChangeRecord(m_uniqueId, "m_feedEvents",
                                                    uniqueId, ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT, objectDesc);
                                    
                                    cr.setDeviceId(incomingDevice);
                                    
                                    m_changeHistory.pushChange(cr);
                                }
                            }
                            else
                            {
                                // An existing feed event is overwritten in place from the stream.
                                record.readXML(xmlFile);
                                        
                                if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
                                {
                                    RanchManagerDataModel.sendEntityUpdateConflictMessage(
                                                          "Feed Appliation Event: " + objectDesc + " within " +
                                                          getUniqueDisplayName() + " in the" + desc +
                                                          " Module", incomingDevice, decision.impactedDeviceId);
                                    
                                    decision.localChangeRecord.setDeviceId(incomingDevice);
                                }
                                        
                                if (RanchManagerDataModel.getInstance().getIsMaster() == true)
                                {
                                    ListElementChangeRecord     cr = 
                                            new ListElementChangeRecord(m_uniqueId, "m_feedEvents",
                                                    uniqueId, ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE, objectDesc);
                                    
                                    cr.setDeviceId(incomingDevice);
                                    
                                    m_changeHistory.pushChange(cr);
                                }
                            }
                        }
                    }
                }

                // Every change record is consumed through its closing tag. Whether its Value was
                // read as a string, parsed in place, or skipped for a delete, the next iteration's
                // readToNext then starts past this record.
                xmlFile.readThrough("EntityChangeRecord");
                    
            
            }
            
            // After all counted records, the stream is advanced past the enclosing WildlifeAnimal
            // element, so the caller resumes after this animal.
            xmlFile.readThrough("WildlifeAnimal");
            
            // True means every counted record was read and the enclosing element consumed.
            return(true);
        }
        catch (Throwable exc)
        {
            // Any Throwable, including runtime errors from malformed data, is logged and shown in
            // an error dialog. False is returned, and fields already applied before the failure
            // stay changed.
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            
            return(false);
        }
    }
	
}
