package com.renriRo.ranchManager.data.sheep;
import com.renriRo.ranchManager.data.location.SireExposureData;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.ElementChangeRecord;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.NoteEventSearchCriteria;
import com.renriRo.ranchManager.data.sheep.purebred.PurebredData;
import com.renriRo.ranchManager.ui.sheep.UIConstants;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;
import java.util.Vector;

public class SheepAnimal implements AnimalType
{
	private String           	m_uniqueId       		= "-1";
	private Date				m_birthDate				= new Date();
	private String				m_birthWeight			= "";
	private JournalEntry []		m_notes					= new JournalEntry[0];
	private PurebredData		m_pureBreadData	= null;
	private Date				m_weaningDate				= new Date();
	private Date				m_yearlingDate				= new Date();
	private String				m_weaningWeight				= "";
	private String				m_yearlingWeight				= "";
	private AnimalEvent []		m_animalEventData			= new AnimalEvent[0];
	private boolean				m_isTwin = false;
	private boolean				m_isTriplet = false;
	private boolean				m_isQuadruplet = false;
	String						m_showTitle					= "";
	String						m_productionTitle			= "";
	Date				m_linearAppraisalDate		= new Date();
	String						m_linearAppraisalScore		= "";
	String						m_generalAppearanceScore	= "";
	String						m_bodyCapacityScore			= "";
	String						m_mammaryScore				= "";
	String						m_dairyCharacterScore		= "";
	ChangeHistory				m_changeHistory				= new ChangeHistory();
	private long				m_timeStamp = 0;
	private boolean 			m_isDirty = true;
	
	public static final int		MAX_AGE					= 25;	
	
	// column identifiers for header and data retrieval
	public static final int     CID_DISPLAY_NAME 		= 0;
	public static final int     CID_NAME	  			= 1;
	public static final int     CID_PLASTIC_TAG  			= 2;
	public static final int     CID_METAL_TAG  			= 3;
	public static final int     CID_OTHER_ID	  			= 4;
	public static final int     CID_TATTOO		  			= 5;
	public static final int     CID_REGISTRATION_NUMBER  	= 6;
	public static final int     CID_TRACKING_NUMBER 		= 7;
	public static final int     CID_COUNTRY	  			= 8;
	public static final int     CID_GENDER			  		= 9;
	public static final int     CID_SIRE 	  				= 10;
	public static final int     CID_DAM		  				= 11;
	public static final int     CID_SURROGATE_DAM		  	= 12;
	public static final int		CID_BREED 	  				= 13;
	public static final int     CID_HORNS  	  				= 14;
	public static final int     CID_BIRTH_DATE  			= 15;
	public static final int     CID_BIRTH_WEIGHT	  		= 16;
	public static final int     CID_BIRTH_EASE		  		= 17;
	public static final int     CID_COLOR 		  			= 18;
	public static final int     CID_NOTES		  			= 19;
	public static final int     CID_FIRST_WEIGHT_DATE	  	= 20;
	public static final int     CID_FIRST_WEIGHT  	  		= 21;
	public static final int     CID_SECOND_WEIGHT_DATE	  	= 22;
	public static final int     CID_SECOND_WEIGHT		  	= 23;
	public static final int     CID_FIRST_ADJ_WEIGHT	  	= 24;
	public static final int     CID_FIRST_ADG 	  			= 25;
	public static final int     CID_SECOND_ADJ_WEIGHT	  	= 26;
	public static final int     CID_SECOND_ADG	  			= 27;
	public static final int     CID_OWNER		  			= 28;
	public static final int     CID_LETTER_YEAR	  			= 29;
	public static final int     CID_CURRENT_LOCATION	  	= 30;
	public static final int     CID_CURRENT_WEIGHT	  		= 31;
	public static final int     CID_CURRENT_WEIGHT_DATE	  	= 32;
	public static final int     CID_DUE_DATE 				= 33;
	public static final int     CID_START_DUE_DATE	  		= 34;
	public static final int     CID_END_DUE_DATE 	  		= 35;
	public static final int     CID_SIRE_EXPOSURE	 	 	= 36;
	public static final int     CID_DAMS_AGE	  			= 37;
	public static final int     CID_AGE			  			= 38;
	public static final int     CID_BREEDER	  				= 39;
	public static final int     CID_SCRAPIE_GENOTYPE	  	= 40;
	public static final int     CID_PURCHASE_DATE	  		= 41;
	public static final int     CID_PURCHASE_PRICE			= 42;
	public static final int     CID_SALE_DATE		 	 	= 43;
	public static final int     CID_SALE_PRICE 	  			= 44;
	public static final int     CID_ASSESSED_VALUE		  	= 45;
	public static final int     CID_GROUP					= 46;
	public static final int     CID_BIRTH_TYPE				= 47;
	public static final int     CID_DAYS_OLD				= 48;
	public static final int     CID_MONTHS_OLD				= 49;
	public static final int     CID_LAST_BIRTHING_DATE				= 50;// date of last birthing event
	public static final int     CID_WITHDRAWAL_DATE				= 51;// date of last treatment event
	public static final int     CID_TOTAL_EXPENSES					= 52;// total expenses
	public static final int     CID_YEARLY_EXPENSES					= 53;// yearly expenses	
	
	
	/**
	 * The timestamp is the creation time in milliseconds since the epoch. The id stays "-1" until
	 * one is given.
	 */
	public SheepAnimal()
	{
		m_pureBreadData    = createPurebredData();
		
		java.util.Date currentDate = new java.util.Date();
		m_timeStamp = currentDate.getTime();
	}
	
	public SheepAnimal( String unique_id )
	{
		m_pureBreadData    = createPurebredData();
		m_uniqueId       = unique_id;
		
		java.util.Date currentDate = new java.util.Date();
		m_timeStamp = currentDate.getTime();
	}
	
	public String getShowTitle( )
	{
		return( m_showTitle );
	}
	/**
	 * An unchanged value returns early so no change record is pushed and the dirty flag stays as
	 * it is. The old value is recorded before assignment.
	 */
	public void setShowTitle( String value )
	{
		// check for no change
		if(m_showTitle.equals(value))
			return;
		
		// make change
		m_changeHistory.pushChange( new ElementChangeRecord( m_uniqueId, "m_showTitle" ) );
		m_showTitle = value;
		m_isDirty = true;
	}
	public String getProductionTitle( )
	{
		return( m_productionTitle );
	}
	public void setProductionTitle( String value )
	{
		// check for no change
		if(m_productionTitle.equals(value))
			return;
		
		// make change
		m_changeHistory.pushChange( new ElementChangeRecord( m_uniqueId, "m_productionTitle" ) );
		m_productionTitle = value;
		m_isDirty = true;
	}
	public Date getLinearAppraisalDate( )
	{
		return( m_linearAppraisalDate );
	}
	/**
	 * Date.equals decides no-change here, so an equal but separate Date instance pushes no record.
	 */
	public void setLinearAppraisalDate( Date value )
	{
		// check for no change
		if(m_linearAppraisalDate.equals(value))
			return;
		
		// make change
		m_changeHistory.pushChange( new ElementChangeRecord( m_uniqueId, "m_linearAppraisalDate" ) );
		m_linearAppraisalDate = value;
		m_isDirty = true;
	}
	public String getLinearAppraisalScore( )
	{	
		return( m_linearAppraisalScore );
	}
	public void setLinearAppraisalScore( String value )
	{
		// check for no change
		if(m_linearAppraisalScore.equals(value))
			return;
		
		// make change
		m_changeHistory.pushChange( new ElementChangeRecord( m_uniqueId, "m_linearAppraisalScore" ) );
		m_linearAppraisalScore = value;
		m_isDirty = true;
	}
	public String getGeneralAppearanceScore( )
	{
		return( m_generalAppearanceScore );
	}
	public void setGeneralAppearanceScore( String value )
	{
		// check for no change
		if(m_generalAppearanceScore.equals(value))
			return;
		
		// make change
		m_changeHistory.pushChange( new ElementChangeRecord( m_uniqueId, "m_generalAppearanceScore" ) );
		m_generalAppearanceScore = value;
		m_isDirty = true;
	}
	public String getBodyCapacityScore( )
	{
		return( m_bodyCapacityScore );
	}
	public void setBodyCapacityScore( String value )
	{
		// check for no change
		if(m_bodyCapacityScore.equals(value))
			return;
		
		// make change
		m_changeHistory.pushChange( new ElementChangeRecord( m_uniqueId, "m_bodyCapacityScore" ) );
		m_bodyCapacityScore = value;
		m_isDirty = true;
	}
	public String getMammaryScore( )
	{
		return( m_mammaryScore );
	}
	public void setMammaryScore( String value )
	{
		// check for no change
		if(m_mammaryScore.equals(value))
			return;
		
		// make change
		m_changeHistory.pushChange( new ElementChangeRecord( m_uniqueId, "m_mammaryScore" ) );
		m_mammaryScore = value;
		m_isDirty = true;
	}
	public String getDairyCharacterScore( )
	{
		return( m_dairyCharacterScore );
	}
	public void setDairyCharacterScore( String value )
	{
		// check for no change
		if(m_dairyCharacterScore.equals(value))
			return;
		
		// make change
		m_changeHistory.pushChange( new ElementChangeRecord( m_uniqueId, "m_dairyCharacterScore" ) );
		m_dairyCharacterScore = value;
		m_isDirty = true;
	}
	
	/**
	 * Returns true only when every criterion matches at least one note or event; an empty vector
	 * returns true. Types 0 and 1 search notes, 1 stops there, and any other type searches events
	 * only.
	 */
	public boolean performNoteEventSearch(Vector searches)
	{
		boolean match = false;
		// go through searches
		for(int i=0;i<searches.size();i++)
		{
			NoteEventSearchCriteria cri = (NoteEventSearchCriteria)searches.get(i);
			
			// Reset per criterion so a hit on an earlier criterion cannot carry over to this one.
			match = false;
			// do journal search
			if(cri.getSearchType() == 0 || cri.getSearchType() == 1) // 0=all, 1=journal entries only
			{
				for(int j=0;j<m_notes.length;j++)
				{
					// if date is good
					if(m_notes[j].getDate().isOnOrAfter(cri.getStartDate()) &&
						m_notes[j].getDate().isOnOrBefore(cri.getEndDate()))
					{
						// if criteria is blank or search term is found
						if( cri.getSearchTerm().equals("") == true ||
							(m_notes[j].createSearchString().toLowerCase().indexOf(cri.getSearchTerm().toLowerCase()) != -1))
						{
							match = true;
							break;
						}
					}
				}
				
				// A note match satisfies this criterion, so events are not checked for it.
				if(match == true)
					continue;
			}
			// do event search
			if(cri.getSearchType() == 1) // journal entries only
				return(false);
			
			
			for(int j=0;j<m_animalEventData.length;j++)
			{
				// check date
				if(m_animalEventData[j].getEventDate().isOnOrAfter(cri.getStartDate()) &&
					m_animalEventData[j].getEventDate().isOnOrBefore(cri.getEndDate()))
				{
					boolean typeMatch = false;
					// check type
					if(cri.getSearchType() == 0) // all
					{
						typeMatch = true;
					}
					else if(cri.getSearchType() == 2) // birth
					{
						if(m_animalEventData[j] instanceof InitialAnimalEvent)
							typeMatch = true;
					}
					else if( cri.getSearchType() == 17 ) // artificial insemination
					{
						if( m_animalEventData[j] instanceof AIAnimalEvent )
							typeMatch = true;
					}
					else if( cri.getSearchType() == 15 ) // shearing
					{
						if( m_animalEventData[j] instanceof ShearAnimalEvent )
							typeMatch = true;
					}
					else if(cri.getSearchType() == 4) // custom
					{
						if(m_animalEventData[j] instanceof CustomAnimalEvent)
							typeMatch = true;
					}
					else if(cri.getSearchType() == 5) // death
					{
						if(m_animalEventData[j] instanceof AnimalDeathEvent)
							typeMatch = true;
					}
					else if(cri.getSearchType() == 6) // ET
					{
						if(m_animalEventData[j] instanceof EmbryoTransplantEvent)
							typeMatch = true;
					}
					else if(cri.getSearchType() == 3) // lambing
					{
						if(m_animalEventData[j] instanceof AnimalLambedEvent ||
							m_animalEventData[j] instanceof AnimalDraftedEvent)
							typeMatch = true;
					}
					else if(cri.getSearchType() == 8) // pregnancy
					{
						if(m_animalEventData[j] instanceof PregCheckAnimalEvent)
							typeMatch = true;
					}
					else if(cri.getSearchType() == 9) // purchase
					{
						if(m_animalEventData[j] instanceof PurchaseAnimalEvent)
							typeMatch = true;
					}
					else if(cri.getSearchType() == 11) // scoring
					{
						if(m_animalEventData[j] instanceof ScoreAnimalEvent)
							typeMatch = true;
					}
					else if(cri.getSearchType() == 10) // sale
					{
						if(m_animalEventData[j] instanceof SellAnimalEvent)
							typeMatch = true;
					}
					else if(cri.getSearchType() == 12) // show
					{
						if(m_animalEventData[j] instanceof ShowAnimalEvent)
							typeMatch = true;
					}
					else if(cri.getSearchType() == 13) // treatment
					{
						if(m_animalEventData[j] instanceof TreatAnimalEvent)
							typeMatch = true;
					}
					else if(cri.getSearchType() == 14) // weigh
					{
						if(m_animalEventData[j] instanceof WeighAnimalEvent)
							typeMatch = true;
					}
					
					if(typeMatch == true)
					{
						// if criteria is blank or search term is found
						if( cri.getSearchTerm().equals("") == true ||
							(m_animalEventData[j].createSearchString().toLowerCase().indexOf(cri.getSearchTerm().toLowerCase()) != -1))
						{
							match = true;
							break;
						}
					}

				}
			}
			
			if(match == true)
				continue;
			
			
			// No note or event satisfied this criterion; criteria are ANDed, so one failure ends
			// the search.
			return(false);
			
		}
		
		
		return( true );
	}

	/**
	 * The flags are checked in order twin, triplet, quadruplet, so the first flag set decides.
	 * With no flag set the label is single.
	 */
	public String getBirthType( )
	{
		if( m_isTwin == true )
			return( UIConstants.loadString( "S_TWIN_LABEL" ) );
		if( m_isTriplet == true )
			return( UIConstants.loadString( "S_TRIPLET_LABEL" ) );
		if( m_isQuadruplet == true )
			return( UIConstants.loadString( "S_QUADRUPLET_LABEL" ) );
			
		return( UIConstants.loadString( "S_SINGLE_LABEL" ) );
	}
	
	/*
	 * Returns true if this animal is of an age such that it is an adult on the passed date.
	 */
	
	public boolean isAdult( Date date )
	{
		// Year 0 marks an unknown birth date; such an animal always counts as adult.
		if( m_birthDate.getYear( ) == 0 ) {
			return( true );
		}
		
		// Adult from birth date plus getDaysToAdult() days, inclusive. With 150 days and a birth
		// on 1 March, the animal is adult from 29 July on.
		return( RanchCalculator.addDays( getDaysToAdult(), m_birthDate ).isOnOrBefore( date ) );
	}
	/**
	 * Returns true if an animal should show up on lists for a given date.  I.e., they're alive and on the management plan
	 * on that date.
	 */
	@Override
	public boolean isManagedOn( Date date )
	{
		// if the animal is deleted, can't be managed
		if(getStatus() == 3)
			return(false);
		// if the animal isn't born for this date, not managed
		if( m_birthDate.isAfter( date ) )
			return( false );

		// if it has no birth date and isn't alive in that year, not managed
		if( ( m_birthDate.getYear( ) == 0 ) && ( isAlive( date.getYear( ) ) == false ) ) {
			return( false );
		}

		// if its owner on that date isn't managed, it isn't managed
		if( getOwnerForDate( date ).isManaged( ) == false ) {
			return( false );
		}

		// if it has death event before date, it isn't alive
		for( int i = 0; i < m_animalEventData.length; i++ )
		{
			if( m_animalEventData[i] instanceof AnimalDeathEvent )
			{
				AnimalDeathEvent   event   = (AnimalDeathEvent)m_animalEventData[i];
				
				// date of death is meant to "exclude", thus, date of death, the animal not managed
				if( event.getEventDate( ).isOnOrBefore( date ) )
					return( false );
			}
		}

		return( true );
	}

	/**
	 * Returns the first InitialAnimalEvent in array order, or null if there is none.
	 */
	public InitialAnimalEvent getInitialEvent( ) 
	{
		// look for the initial event
		for ( int i = 0; i < m_animalEventData.length; i++ ) {
			
			if ( m_animalEventData[i] instanceof InitialAnimalEvent ) {
				return( (InitialAnimalEvent) m_animalEventData[i] );
			}
		}
		
		// the initial event wasn't found, return null
		return ( null );
	}
	
	/**
	 * Each 'S' steps to the sire and any other character steps to the dam, so "SD" is the sire's
	 * dam. An empty string returns this animal; a missing parent anywhere along the path returns
	 * null.
	 */
	public SheepAnimal getDescendant( String descendantIdentifier ) {
		SheepAnimal workingAnimal = this;
		
		for ( int i = 0; i < descendantIdentifier.length( ); i++ ) {
			if ( descendantIdentifier.charAt(i) == 'S' ) {
				workingAnimal = workingAnimal.getSire( );
			} else {
				workingAnimal = workingAnimal.getDam( );
			}
			
			if(workingAnimal == null)
				return(null);
		}
		
		return( workingAnimal );
	}
	
	public int getSexualMaturity( ) {
		return( 150 );
	}
	
	/**
	 * Only gender 1 has due dates; all others get an empty Date. The estimate is returned only
	 * while no actual lamb date is recorded (year 0).
	 */
	public Date getDueDate( int year ) {
		if( getGender( ) != 1 ) {
			return( new Date( ) );
		}

		GestationData   gestationRecord   = getGestationRecordForYear( year );
		// calculateValues runs before the actual and estimated lamb dates are read so they reflect
		// this animal and its breed.
		if(gestationRecord != null)
			gestationRecord.calculateValues( this, getBreed( ) );
		
		if( ( gestationRecord != null ) && gestationRecord.getActualLambDate( ).getYear( ) == 0 ) { 
			return( gestationRecord.getEstimatedLambDate( ) );
		} else {
			return( new Date( ) );
		}		
	}
	
	public Date getStartDueDate( int year ) {
		if( getGender( ) != 1 ) {
			return( new Date( ) );
		}
		
		return( getSireExposureData( year ).startDate );
	}
	
	public Date getEndDueDate( int year ) {
		if( getGender( ) != 1 ) {
			return( new Date( ) );
		}
		
		return( getSireExposureData( year ).endDate );
	}
	
	/**
	 * Lists exposed sires plus the gestation record's sire, without duplicate display names, in
	 * SortedVector order. Returns "N/A" for other genders and "-" when there are none.
	 */
	public String getSireExposure( int year ) {
		if( getGender( ) != 1 ) {
			return( "N/A" );
		}

		GestationData	gestationRecord = getGestationRecordForYear( year );
		SheepAnimal			animal			= null;
		
		if(gestationRecord != null)
			animal = gestationRecord.getSire( );
		
		// create sorted vector with the sires
		SortedVector   sires   = new SortedVector( );
		SireExposureData	exposureData = getSireExposureData( year );
		
		for( int i = 0; i < exposureData.sires.size(); i++ ) {
			
			if( sires.contains( ((AnimalType) exposureData.sires.get(i)).getDisplayName( ) ) == false ) {
				sires.add( ((AnimalType) exposureData.sires.get(i)).getDisplayName( ) );
			}
		}
		if( ( animal != null ) && ( sires.contains( animal.getDisplayName( ) ) == false ) ) {
			sires.add( animal.getDisplayName( ) );
		}

		if( sires.size( ) == 0 ) {
			return( "-" );
		}

		// put them together as a comma separated list
		StringBuffer   buffer   = new StringBuffer( );
		for( int i = 0; i < sires.size( ); i++ ) {
			buffer.append( sires.get( i ).toString( ) );

			// Commas go only between names, so one sire gives "A" and two give "A,B".
			if( ( i + 1 ) < sires.size( ) ) { 
				buffer.append( "," );
			}
		}
		
		return( buffer.toString( ) );
	}

	/**
	 * Starts from an empty Date and keeps the latest SellAnimalEvent date. Returns the empty Date
	 * when the animal has no sale.
	 */
	public Date getLastSaleDate( ) {
		Date   date   = new Date( );
		
		// look for the last sale event
		for( int i = 0; i < m_animalEventData.length; i++ ) {
			if(	m_animalEventData[i].getEventDate( ).isAfter( date ) &&
				(m_animalEventData[i] instanceof SellAnimalEvent )) {
				date = m_animalEventData[i].getEventDate( );
			}	
		}
		
		return( date );
	}
	
	/**
	 * Withdrawal ends at the treatment date plus its withdrawal period; the latest such end across
	 * all treatments is returned. A treatment on 1 May with a 10-day period gives 11 May.
	 */
	public Date getWithdrawalDate( ) {
		Date   date   = new Date( );
		
		for( int i = 0; i < m_animalEventData.length; i++ ) {
			if ( m_animalEventData[i] instanceof TreatAnimalEvent ) {
				TreatAnimalEvent   event   = (TreatAnimalEvent) m_animalEventData[i];
				Date			 withDate = RanchCalculator.addDays( event.getWithdrawalPeriod( ), event.getEventDate( ) );
				
				if ( withDate.isAfter( date )  ) {
					date = withDate;
				}
			}
		}
		
		return( date );
	}
	
	public Date getLastBirthingDate( ) {
		Date   date   = new Date( );
		
		// look for the last lambing event
		for( int i = 0; i < m_animalEventData.length; i++ ) {
			if(	m_animalEventData[i].getEventDate( ).isAfter( date ) &&
				(m_animalEventData[i] instanceof AnimalLambedEvent )) {
				date = m_animalEventData[i].getEventDate( );
			}	
		}
		
		return( date );
	}
	
	/**
	 * The price belongs to the latest-dated sale; "-" when there is none. Among sales on the same
	 * date the first in the array wins because isAfter is strict.
	 */
	public String getLastSalePrice( ) {
		Date   date   = new Date( );
		String price = "-";
		
		// look for the last sale event
		for( int i = 0; i < m_animalEventData.length; i++ ) {
			if(	m_animalEventData[i].getEventDate( ).isAfter( date ) &&
				(m_animalEventData[i] instanceof SellAnimalEvent )) {
				date = m_animalEventData[i].getEventDate( );
				
				SellAnimalEvent   event   = (SellAnimalEvent)m_animalEventData[i];
				price = event.getSalePrice( );
			}	
		}
		
		return( price );
		
	}
	
	public Date getLastPurchaseDate( ) {
		Date   date   = new Date( );
		
		// look for the last purchase event
		for( int i = 0; i < m_animalEventData.length; i++ ) {
			if(	m_animalEventData[i].getEventDate( ).isAfter( date ) &&
				(m_animalEventData[i] instanceof PurchaseAnimalEvent )) {
				date = m_animalEventData[i].getEventDate( );
			}	
		}
		
		return( date );
	}
	/**
	 * Same rule as for the sale price, using the latest PurchaseAnimalEvent.
	 */
	public String getLastPurchasePrice( ) {
		Date   date   = new Date( );
		String price = "-";
		
		// look for the last purchase event
		for( int i = 0; i < m_animalEventData.length; i++ ) {
			if(	m_animalEventData[i].getEventDate( ).isAfter( date ) &&
				(m_animalEventData[i] instanceof PurchaseAnimalEvent )) {
				date = m_animalEventData[i].getEventDate( );
				
				PurchaseAnimalEvent   event   = (PurchaseAnimalEvent)m_animalEventData[i];
				price = event.getSalePrice( );
			}	
		}
		
		return( price );
		
	}
	
	/**
	 * Takes the most recent non-blank weight: yearling over weaning over birth, then any later
	 * sale, score or weigh event. Returns -1 if no weight is recorded anywhere.
	 */
	public double getCurrentWeight( ) {
		// start with the birth weight, if any
		double   weight   = -1;
		Date	 lastWeighDate	= getBirthDate( );
		
		if( m_birthWeight.trim( ).equals( "" ) == false ) {
			weight = RanchCalculator.getDoubleFromString( m_birthWeight );
		}
		
		if( m_weaningWeight.trim( ).equals( "" ) == false ) {
			lastWeighDate = m_weaningDate;
			weight		  = RanchCalculator.getDoubleFromString( m_weaningWeight );
		}
		
		if( m_yearlingWeight.trim( ).equals( "" ) == false ) {
			lastWeighDate = m_yearlingDate;
			weight		  = RanchCalculator.getDoubleFromString( m_yearlingWeight );
		}
		
		for( int i = 0; i < m_animalEventData.length; i++ ) {
			// Events are compared against the latest weigh date found so far, so the array need
			// not be sorted by date. An event exactly on the last weigh date is ignored because
			// isAfter is strict.
			if( m_animalEventData[i].getEventDate( ).isAfter( lastWeighDate ) ) {
				// Each type check is separate; one event matching more than one type ends up with
				// the value of the last check.
				if( ( m_animalEventData[i] instanceof SaleEvent ) && 
					( ( (SaleEvent) m_animalEventData[i] ).getSaleWeight( ).trim( ).equals( "" ) == false ) ) {
						lastWeighDate = m_animalEventData[i].getEventDate( );
						weight		  = RanchCalculator.getDoubleFromString( ( (SaleEvent) m_animalEventData[i] ).getSaleWeight( ) );
				}
				
				if( ( m_animalEventData[i] instanceof ScoreAnimalEvent ) && 
					( ( (ScoreAnimalEvent) m_animalEventData[i] ).getAnimalWeight( ).trim( ).equals( "" ) == false ) ) {
						lastWeighDate = m_animalEventData[i].getEventDate( );
						weight		  = RanchCalculator.getDoubleFromString( ( (ScoreAnimalEvent) m_animalEventData[i] ).getAnimalWeight( ) );
				}
				
				if( ( m_animalEventData[i] instanceof WeighAnimalEvent ) && 
					( ( (WeighAnimalEvent) m_animalEventData[i] ).getAnimalWeight( ).trim( ).equals( "" ) == false ) ) {
						lastWeighDate = m_animalEventData[i].getEventDate( );
						weight		  = RanchCalculator.getDoubleFromString( ( (WeighAnimalEvent) m_animalEventData[i] ).getAnimalWeight( ) );
				}
			}
		}
		
		
		return( weight );
	}
	
}
