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
import com.renriRo.ranchManager.data.conduit.RMConduitConfiguration;
import com.renriRo.ranchManager.data.conduit.sheep.AIAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.sheep.AnimalDeathEventPDA;
import com.renriRo.ranchManager.data.conduit.sheep.AnimalDraftedEventPDA;
import com.renriRo.ranchManager.data.conduit.sheep.AnimalLambedEventPDA;
import com.renriRo.ranchManager.data.conduit.sheep.CustomAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.sheep.EmbryoTransplantEventPDA;
import com.renriRo.ranchManager.data.conduit.sheep.InitialAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.sheep.PragCheckAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.sheep.PurchaseAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.sheep.ScoreAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.sheep.SellAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.sheep.ShearAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.sheep.SheepAnimalPDA;
import com.renriRo.ranchManager.data.conduit.sheep.ShowAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.sheep.TreatAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.sheep.WeighAnimalEventPDA;
import com.renriRo.ranchManager.data.journal.calendarEvents.ReminderCalendarEvent;
import com.renriRo.ranchManager.data.location.FeedApplicationEvent;
import com.renriRo.ranchManager.data.location.FeedSummary;
import com.renriRo.ranchManager.data.location.LocationEntityTypeManager;
import com.renriRo.ranchManager.data.location.Resident;
import com.renriRo.ranchManager.data.location.ResidentID;
import com.renriRo.ranchManager.data.model.ChangeHistoryMergeDecision;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.DataModel;
import com.renriRo.ranchManager.data.model.DataStream;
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
import com.renriRo.ranchManager.data.sheep.calendarEvents.AICalendarEvent;
import com.renriRo.ranchManager.data.sheep.calendarEvents.AnimalEventCalendarEvent;
import com.renriRo.ranchManager.data.sheep.calendarEvents.AnimalReminderCalendarEvent;
import com.renriRo.ranchManager.data.sheep.calendarEvents.BuyCalendarEvent;
import com.renriRo.ranchManager.data.sheep.calendarEvents.DeathCalendarEvent;
import com.renriRo.ranchManager.data.sheep.calendarEvents.EmbryoTransplantCalendarEvent;
import com.renriRo.ranchManager.data.sheep.calendarEvents.LambCalendarEvent;
import com.renriRo.ranchManager.data.sheep.calendarEvents.ParasiteCalendarEvent;
import com.renriRo.ranchManager.data.sheep.calendarEvents.SellCalendarEvent;
import com.renriRo.ranchManager.data.sheep.calendarEvents.TreatCalendarEvent;
import com.renriRo.ranchManager.data.sheep.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.sheep.purebred.DefaultPurebredData_v2;
import com.renriRo.ranchManager.data.sheepBreed.Breed;
import com.renriRo.ranchManager.data.synchronization.RMSynchManager;
import com.renriRo.ranchManager.data.synchronization.RMXMLBuffer;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.main.GenericPedigreePanel;
import com.renriRo.ranchManager.ui.main.InbreedResultNode;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.sheep.breedingPlanner.RootResultNode;
import com.renriRo.ranchManager.ui.sheep.editor.PedigreePanel;
import com.renriRo.ranchManager.utils.LogService;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.GregorianCalendar;
import java.util.Hashtable;

/**
 * Animal class for sheep
 *
 * A sheep record with binary (writeObject) and XML (writeXML) forms. Ids that are not set hold
 * "-1", text fields default to "", and collections default to empty arrays, so the loops below run
 * zero times rather than meeting null.
 *
 * Animal record for a sheep, filled from the synchronization XML by readXML(RMXMLFile); fields
 * keep their defaults ("-1" ids, empty strings, empty arrays) when nothing has been read.
 */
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
			NoteEventSearchCriteria currentCriteria = (NoteEventSearchCriteria)searches.get(i);
			
			// Reset per criterion so a hit on an earlier criterion cannot carry over to this one.
			match = false;
			// do journal search
			if(currentCriteria.getSearchType() == 0 || currentCriteria.getSearchType() == 1) // 0=all, 1=journal entries only
			{
				for(int j=0;j<m_notes.length;j++)
				{
					// if date is good
					if(m_notes[j].getDate().isOnOrAfter(currentCriteria.getStartDate()) &&
						m_notes[j].getDate().isOnOrBefore(currentCriteria.getEndDate()))
					{
						// if criteria is blank or search term is found
						if( currentCriteria.getSearchTerm().equals("") == true ||
							(m_notes[j].createSearchString().toLowerCase().indexOf(currentCriteria.getSearchTerm().toLowerCase()) != -1))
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
			if(currentCriteria.getSearchType() == 1) // journal entries only
				return(false);
			
			
			for(int j=0;j<m_animalEventData.length;j++)
			{
				// check date
				if(m_animalEventData[j].getEventDate().isOnOrAfter(currentCriteria.getStartDate()) &&
					m_animalEventData[j].getEventDate().isOnOrBefore(currentCriteria.getEndDate()))
				{
					boolean typeMatch = false;
					// check type
					if(currentCriteria.getSearchType() == 0) // all
					{
						typeMatch = true;
					}
					else if(currentCriteria.getSearchType() == 2) // birth
					{
						if(m_animalEventData[j] instanceof InitialAnimalEvent)
							typeMatch = true;
					}
					else if( currentCriteria.getSearchType() == 17 ) // artificial insemination
					{
						if( m_animalEventData[j] instanceof AIAnimalEvent )
							typeMatch = true;
					}
					else if( currentCriteria.getSearchType() == 15 ) // shearing
					{
						if( m_animalEventData[j] instanceof ShearAnimalEvent )
							typeMatch = true;
					}
					else if(currentCriteria.getSearchType() == 4) // custom
					{
						if(m_animalEventData[j] instanceof CustomAnimalEvent)
							typeMatch = true;
					}
					else if(currentCriteria.getSearchType() == 5) // death
					{
						if(m_animalEventData[j] instanceof AnimalDeathEvent)
							typeMatch = true;
					}
					else if(currentCriteria.getSearchType() == 6) // ET
					{
						if(m_animalEventData[j] instanceof EmbryoTransplantEvent)
							typeMatch = true;
					}
					else if(currentCriteria.getSearchType() == 3) // lambing
					{
						if(m_animalEventData[j] instanceof AnimalLambedEvent ||
							m_animalEventData[j] instanceof AnimalDraftedEvent)
							typeMatch = true;
					}
					else if(currentCriteria.getSearchType() == 8) // pregnancy
					{
						if(m_animalEventData[j] instanceof PregCheckAnimalEvent)
							typeMatch = true;
					}
					else if(currentCriteria.getSearchType() == 9) // purchase
					{
						if(m_animalEventData[j] instanceof PurchaseAnimalEvent)
							typeMatch = true;
					}
					else if(currentCriteria.getSearchType() == 11) // scoring
					{
						if(m_animalEventData[j] instanceof ScoreAnimalEvent)
							typeMatch = true;
					}
					else if(currentCriteria.getSearchType() == 10) // sale
					{
						if(m_animalEventData[j] instanceof SellAnimalEvent)
							typeMatch = true;
					}
					else if(currentCriteria.getSearchType() == 12) // show
					{
						if(m_animalEventData[j] instanceof ShowAnimalEvent)
							typeMatch = true;
					}
					else if(currentCriteria.getSearchType() == 13) // treatment
					{
						if(m_animalEventData[j] instanceof TreatAnimalEvent)
							typeMatch = true;
					}
					else if(currentCriteria.getSearchType() == 14) // weigh
					{
						if(m_animalEventData[j] instanceof WeighAnimalEvent)
							typeMatch = true;
					}
					
					if(typeMatch == true)
					{
						// if criteria is blank or search term is found
						if( currentCriteria.getSearchTerm().equals("") == true ||
							(m_animalEventData[j].createSearchString().toLowerCase().indexOf(currentCriteria.getSearchTerm().toLowerCase()) != -1))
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
	private String m_markings = "";
	private String m_scrapieGenotype = "";
	private boolean m_isStocker = false;
	String m_surrogateDamId = "-1";
	String m_breederId = "-1";
	private FeedApplicationEvent[] m_feedEvents = new FeedApplicationEvent[0];
	private String[] m_imageFiles = new String[0];
	private int m_imageIndex = 0;
	private String m_assessedValue = "";
	private String m_group = "";
	LactationRecord[] m_lactationRecords = new LactationRecord[0];

	/**
	 * Reads one animal in a fixed order: attributes first, then PurebredData, then the lists
	 * notes, gestation data, events, ID records, feed events and lactation records, each followed
	 * by its closing tag. Reordering any step shifts the file position and misreads every later
	 * section.
	 */
	@Override
	public void readXML(RMXMLFile file) throws IOException {
		String buffer = file.readAttributes();

		// Read attributes from the buffer
	        m_uniqueId = RMXMLFile.getIDAttribute(buffer, "m_uniqueId");
		m_markAnimal = RMXMLFile.getBooleanAttribute(buffer, "m_markAnimal");
		m_displayName = RMXMLFile.getStringAttribute(buffer, "m_displayName");
		m_brisketTag = RMXMLFile.getStringAttribute(buffer, "m_brisketTag");
		m_tattoo = RMXMLFile.getStringAttribute(buffer, "m_tattoo");
		m_plasticEarTag = RMXMLFile.getStringAttribute(buffer, "m_plasticEarTag");
		m_metalEarTag = RMXMLFile.getStringAttribute(buffer, "m_metalEarTag");
		m_name = RMXMLFile.getStringAttribute(buffer, "m_name");
		m_breed = RMXMLFile.getIDAttribute(buffer, "m_breed");
		// Dates are filled in place on the existing Date objects rather than replaced, so the
		// defaults created at field initialization must stay non-null.
		RMXMLFile.getAttribute(buffer, "m_birthDate",  m_birthDate);
		m_birthWeight = RMXMLFile.getStringAttribute(buffer, "m_birthWeight");
		m_status = RMXMLFile.getIntAttribute(buffer, "m_status");
		m_gender = RMXMLFile.getIntAttribute(buffer, "m_gender");
		m_birthEase = RMXMLFile.getStringAttribute(buffer, "m_birthEase");
		m_horns = RMXMLFile.getIntAttribute(buffer, "m_horns");
		m_damId = RMXMLFile.getIDAttribute(buffer, "m_damId");
		m_sireId = RMXMLFile.getIDAttribute(buffer, "m_sireId");
		m_pureBread = RMXMLFile.getBooleanAttribute(buffer, "m_pureBread");
		m_description = RMXMLFile.getStringAttribute(buffer, "m_description");
		m_raised = RMXMLFile.getBooleanAttribute(buffer, "m_raised");
		RMXMLFile.getAttribute(buffer, "m_weaningDate", m_weaningDate);
		RMXMLFile.getAttribute(buffer, "m_yearlingDate", m_yearlingDate);
		m_weaningWeight = RMXMLFile.getStringAttribute(buffer, "m_weaningWeight");
		m_yearlingWeight = RMXMLFile.getStringAttribute(buffer, "m_yearlingWeight");
		m_markForSale = RMXMLFile.getBooleanAttribute(buffer, "m_markForSale");
		m_color = RMXMLFile.getStringAttribute(buffer, "m_color");
		m_isTwin = RMXMLFile.getBooleanAttribute(buffer, "m_isTwin");
		m_isStocker = RMXMLFile.getBooleanAttribute(buffer, "m_isStocker");
		m_surrogateDamId = RMXMLFile.getIDAttribute(buffer, "m_surrogateDamId");
		m_breederId = RMXMLFile.getIDAttribute(buffer, "m_breederId");
		m_group = RMXMLFile.getStringAttribute(buffer, "m_group");
		m_showTitle = RMXMLFile.getStringAttribute(buffer, "m_showTitle");
                m_productionTitle = RMXMLFile.getStringAttribute(buffer, "m_productionTitle");
		// These pertain to dairy sheep:
                RMXMLFile.getAttribute(buffer, "m_linearAppraisalDate", m_linearAppraisalDate);
                m_generalAppearanceScore = RMXMLFile.getStringAttribute(buffer, "m_generalAppearanceScore");
                m_bodyCapacityScore = RMXMLFile.getStringAttribute(buffer, "m_bodyCapacityScore");
                m_mammaryScore = RMXMLFile.getStringAttribute(buffer, "m_mammaryScore");
                m_dairyCharacterScore = RMXMLFile.getStringAttribute(buffer, "m_dairyCharacterScore");
                m_linearAppraisalScore = RMXMLFile.getStringAttribute(buffer, "m_linearAppraisalScore");
		m_assessedValue = RMXMLFile.getStringAttribute(buffer, "m_assessedValue");

		m_markings = RMXMLFile.getStringAttribute(buffer, "m_markings");
		m_isTriplet = RMXMLFile.getBooleanAttribute(buffer, "m_isTriplet");
		m_isQuadruplet = RMXMLFile.getBooleanAttribute(buffer, "m_isQuadruplet");
		m_scrapieGenotype = RMXMLFile.getStringAttribute(buffer, "m_scrapieGenotype");

		m_imageIndex = RMXMLFile.getIntAttribute(buffer, "m_imageIndex");

		// Read String[] from stored XML in the buffer - m_imageFiles ===
		String imageFileData = RMXMLFile.getStringAttribute(buffer, "m_imageFiles");
		// An absent or blank m_imageFiles attribute leaves m_imageFiles as it was, the empty array
		// by default; otherwise the attribute holds a nested list whose count sizes the array.
		if(imageFileData!=null && !imageFileData.trim().equals("")){
                                RMXMLBuffer imageBuffer = new RMXMLBuffer(imageFileData);
                                int count = imageBuffer.readThroughListCount();
                                m_imageFiles = new String[count];
                                for(int idx=0;idx<m_imageFiles.length;idx++){
                                        String imageEntry = imageBuffer.readThrough("ImageFile");
                                        m_imageFiles[idx] = RMXMLBuffer.getStringAttribute(imageEntry, "ImageFile");
                                }

		}
		// === End Read String[] from stored XML ===

		String regNumber = RMXMLFile.getStringAttribute(buffer, "m_registrationNumber");
		// The PurebredData section follows the attributes. The registration number comes from the
		// animal's attributes and is pushed into the purebred data after it is built.
		String purebredData = file.readThrough("PurebredData");
		// Start m_pureBreadData Reading attributes from the buffer ==
		RMXMLBuffer xmlBuffer = new RMXMLBuffer(purebredData);
		String attrs = xmlBuffer.readAttributes();
		String moduleType = RMXMLBuffer.getStringAttribute(attrs, "m_moduleType");
		// Only the module type "DefaultPurebredData" is built here; with any other type
		// m_pureBreadData keeps its prior value, which is null on a fresh object, and the
		// setRegistrationNumber call below depends on it being set.
		if(moduleType.equals("DefaultPurebredData")){
			DefaultPurebredData newData = new DefaultPurebredData();
			newData.readXML(purebredData);
			m_pureBreadData = newData;
		}
		// End  m_pureBreadData Reading attributes from the buffer ==
		m_pureBreadData.setRegistrationNumber(regNumber);
		

		// Read JournalEntry[] from stored XML in the buffer ===
		int count = file.readThroughListCount();
		// Each list section starts with its element count and ends with a closing tag that must be
		// consumed before the next section is read.
		m_notes = new JournalEntry[count];
		for(int idx=0;idx<m_notes.length;idx++){
			m_notes[idx] = new JournalEntry();
			m_notes[idx].readXML(file);
		}
		// === End Read JournalEntry[] from stored XML ===
		file.readThrough("m_notes");

		// Read GestationData[] from stored XML in the buffer ===
		count = file.readThroughListCount();
		m_gestationData = new GestationData[count];
		for(int idx=0;idx<count;idx++){
			m_gestationData[idx] = new GestationData();
			m_gestationData[idx].readXML(file);
		}
		// === End GestationData[] XML ===
		file.readThrough("m_gestationData");


		// Read AnimalEvent[] from stored XML in the buffer ===
		count = file.readThroughListCount();
		// number of events left out; the array is shrunk by this amount afterwards
		int missed = 0;
		// Events are compacted as they are read: idx-missed is the next free slot, so skipped
		// events leave no gaps. For example, with 5 events where the 2nd is skipped, events 1, 3,
		// 4 and 5 land in slots 0 to 3 and slot 4 stays empty until trimmed.
		m_animalEventData = new AnimalEvent[count];
		for(int idx=0;idx<count;idx++){

			// Each event is read as a separate buffer and dispatched on m_eventClassType; an
			// unlisted type is neither stored nor counted in missed, so its slot stays null and is
			// kept after trimming.
			String eventData = file.readThrough("AnimalEvent");
			xmlBuffer = new RMXMLBuffer(eventData);
			attrs = xmlBuffer.readAttributes();
			moduleType = RMXMLBuffer.getStringAttribute(attrs, "m_eventClassType");
			if(moduleType.equals("AIAnimalEvent")){
				AIAnimalEvent newEvent = new AIAnimalEvent();
				newEvent.readXML(eventData);
				m_animalEventData[idx-missed] = newEvent;
			}
			else if(moduleType.equals("AnimalCalvedEvent")){
				// lambed and drafted events are only kept in sync mode 1
				if(RMSynchManager.SYNCH_MODE==1){
					AnimalLambedEvent newEvent = new AnimalLambedEvent();
					newEvent.readXML(eventData);
					// Writing to idx as well as idx-missed puts the same event in both slots when
					// earlier events were skipped; the idx slot is later overwritten by a
					// following event or cut off by the trim.
					m_animalEventData[idx] = newEvent;
					m_animalEventData[idx-missed] = newEvent;
				}
				else missed++;
			}
			else if(moduleType.equals("AnimalDeathEvent")){
				AnimalDeathEvent newEvent = new AnimalDeathEvent();
				newEvent.readXML(eventData);
				m_animalEventData[idx-missed] = newEvent;
			}
			else if(moduleType.equals("AnimalDraftedEvent")){
				if(RMSynchManager.SYNCH_MODE==1){
					AnimalDraftedEvent newEvent = new AnimalDraftedEvent();
					newEvent.readXML(eventData);
					m_animalEventData[idx] = newEvent;
					m_animalEventData[idx-missed] = newEvent;
				}
				else missed++;
			}
			else if(moduleType.equals("CustomAnimalEvent")){
				CustomAnimalEvent newEvent = new CustomAnimalEvent();
				newEvent.readXML(eventData);
				m_animalEventData[idx-missed] = newEvent;
			}
			else if(moduleType.equals("EmbryoTransplantEvent")){
				EmbryoTransplantEvent newEvent = new EmbryoTransplantEvent();
				newEvent.readXML(eventData);
				m_animalEventData[idx-missed] = newEvent;
			}
			else if(moduleType.equals("InitialAnimalEvent")){
				InitialAnimalEvent newEvent = new InitialAnimalEvent();
				newEvent.readXML(eventData);
				m_animalEventData[idx-missed] = newEvent;
			}
			else if(moduleType.equals("ShearAnimalEvent")){
				ShearAnimalEvent newEvent = new ShearAnimalEvent();
				newEvent.readXML(eventData);
				m_animalEventData[idx-missed] = newEvent;
			}
			else if(moduleType.equals("PregCheckAnimalEvent")){
				PregCheckAnimalEvent newEvent = new PregCheckAnimalEvent();
				newEvent.readXML(eventData);
				m_animalEventData[idx-missed] = newEvent;
			}
			else if(moduleType.equals("PurchaseAnimalEvent")){
				PurchaseAnimalEvent newEvent = new PurchaseAnimalEvent();
				newEvent.readXML(eventData);
				m_animalEventData[idx-missed] = newEvent;
			}
			else if(moduleType.equals("ScoreAnimalEvent")){
				ScoreAnimalEvent newEvent = new ScoreAnimalEvent();
				newEvent.readXML(eventData);
				m_animalEventData[idx-missed] = newEvent;
			}
			else if(moduleType.equals("SellAnimalEvent")){
				SellAnimalEvent newEvent = new SellAnimalEvent();
				newEvent.readXML(eventData);
				m_animalEventData[idx-missed] = newEvent;
			}
			else if(moduleType.equals("ShowAnimalEvent")){
				ShowAnimalEvent newEvent = new ShowAnimalEvent();
				newEvent.readXML(eventData);
				m_animalEventData[idx-missed] = newEvent;
			}
			else if(moduleType.equals("TreatAnimalEvent")){
				TreatAnimalEvent newEvent = new TreatAnimalEvent();
				newEvent.readXML(eventData);
				m_animalEventData[idx-missed] = newEvent;
			}
			else if(moduleType.equals("ReminderEvent")){
				ReminderEvent newEvent = new ReminderEvent();
				newEvent.readXML(eventData);
				m_animalEventData[idx-missed] = newEvent;
			}
                        else if(moduleType.equals("ParasiteTestsEvent")){
                                ParasiteTestsEvent newEvent = new ParasiteTestsEvent();
                                newEvent.readXML(eventData);
                                m_animalEventData[idx-missed] = newEvent;
                        }
                        else if(moduleType.equals("WeighAnimalEvent")){
                                WeighAnimalEvent newEvent = new WeighAnimalEvent();
                                newEvent.readXML(eventData);
                                m_animalEventData[idx-missed] = newEvent;
                        }

		}
		// === END AnimalEvent[] XML ===
		if(missed>0){
			// Trims the array by the number of dropped events, keeping the compacted front part.
			// With 5 read and 1 missed, the new array holds the first 4 slots.
			AnimalEvent[] events = new AnimalEvent[m_animalEventData.length-missed];
			for(int idx=0;idx<events.length;idx++){
				events[idx] = m_animalEventData[idx];
			}
			m_animalEventData = events;

		}

		// == check to make sure the events are in a non-conflicting order ==
		fixEventOrder();
		file.readThrough("m_animalEventData");

		// Read AnimalIDRecord[] from stored XML in the buffer ===
		count = file.readThroughListCount();
		m_animalIDRecordData = new AnimalIDRecord[count];
		for(int idx=0;idx<count;idx++){
			m_animalIDRecordData[idx] = new AnimalIDRecord();
			m_animalIDRecordData[idx].readXML(file);
		}
		// === END AnimalIDRecord[] XML ===
		file.readThrough("m_animalIDRecordData");

		// Read FeedApplicationEvent[] from stored XML in the buffer ===
		count = file.readThroughListCount();
		m_feedEvents = new FeedApplicationEvent[count];
		for(int idx=0;idx<count;idx++){
			m_feedEvents[idx] = new FeedApplicationEvent();
			m_feedEvents[idx].readXML(file);
		}
		// === END FeedApplicationEvent[] XML ===
		file.readThrough("m_feedEvents");

		// Read LactationRecord[] from stored XML in the buffer ===
                count = file.readThroughListCount();
                m_lactationRecords = new LactationRecord[count];
                for(int idx=0;idx<m_lactationRecords.length;idx++){
			m_lactationRecords[idx] = new LactationRecord();
                        m_lactationRecords[idx].readXML(file);
                }
                // === END LactationRecord[] XML ===
                file.readThrough("m_lactationRecords");


		// Consumes the closing SheepAnimal tag so the caller's next read starts at the following
		// record.
		file.readThrough("SheepAnimal");

	}

	/**
	 * The string-based form reads nothing; this class loads only through readXML(RMXMLFile).
	 */
	@Override
	public void readXML(String data) {}


    /**
     * Method used to alter the contents of this class by reading XML values from a file rather than a buffer. It reads
     * the changes from the given file which could be a local change file or from a synchronization folder. It will
     * notify the user if any attribute changes are being overwritten.
     *
     * @param changesFile - contains the information needed to update the state of this class
     * @param incomingDeviceId - the name of the device that originated the changes file
     * @param incomingObjectName - a string that describes the originating module instantiation
     * @return false if the information in the changes file is malformed or cannot be applied to the current state of
     *         this entity
     */
    @Override
    public boolean processChangesXML(RMXMLFile changesFile, String incomingDeviceId, String incomingObjectName) throws IOException {
        try {
            // The entity is flagged dirty before any parsing, so it stays dirty even when a later
            // record fails and the method returns false with some fields already changed.
            m_isDirty = true;
            // read in the change history and process the change record in it
            String recordAttributes = changesFile.readAttributes();
            // The number of change records comes from the opening attributes. When it is zero, no
            // record is read and the method goes straight to consuming the closing SheepAnimal
            // tag.
            int changeCount = RMXMLFile.getIntAttribute(recordAttributes, "m_changeCount");
            for (int abc = 0; abc < changeCount; ++abc) {
                // Each record is found by tag name rather than by position, so any content left
                // unread from the previous record is skipped over.
                changesFile.readToNext("EntityChangeRecord");
                recordAttributes = changesFile.readAttributes();
                int changeRecordType = RMXMLFile.getIntAttribute(recordAttributes, "m_recordType");
                long incomingSynchIndex = RMXMLFile.getLongAttribute(recordAttributes, "m_synchIndexStamp");
                String uniqueId = RMXMLFile.getStringAttribute(recordAttributes, "m_attributeId");

                // retrieve the merge decision object for an attribute or list by unique id based on the record type
                if (changeRecordType == 0) {

                    // The merge decision is taken before this record is pushed into the history on
                    // a master. It is therefore computed against the history as it stood before
                    // the incoming change.
                    ChangeHistoryMergeDecision mergeDecision = m_changeHistory.getElementMergeDecision(
                                                               incomingSynchIndex, m_uniqueId, uniqueId);
                    // retrieve the new attribute value and apply it to based on merge decision
                    String incomingValueStr = changesFile.readThrough("Value");
                    // Only the master records incoming attribute changes in its own history. It
                    // tags them with the originating device so later merges can name that device.
                    if (RanchManagerDataModel.getInstance().getIsMaster()) {
                        ElementChangeRecord elemChangeRecord = new ElementChangeRecord(m_uniqueId, uniqueId);
                        elemChangeRecord.setDeviceId(incomingDeviceId);
                        m_changeHistory.pushChange(elemChangeRecord);
                    }

                    if (uniqueId.equals("m_markAnimal")) {
                        boolean incomingMarkAnimal = RMXMLFile.getBooleanAttribute(incomingValueStr, "m_markAnimal");
                        // Every attribute branch below assigns the incoming value whatever the
                        // decision code is. Decision code 1 only adds a user notice, and only when
                        // the local value actually differs.
                        if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT
                                                          && m_markAnimal != incomingMarkAnimal) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Mark Animal Indicator", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_markAnimal = incomingMarkAnimal;
                    } else if (uniqueId.equals("m_displayName")) {
                        // Text values are trimmed before comparison and storage. Values differing
                        // only in surrounding whitespace therefore raise no notice.
                        String incomingDisplayName = RMXMLFile.getStringAttribute(incomingValueStr, "m_displayName").trim();
                        if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT
                                                          && !m_displayName.equals(incomingDisplayName)) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Display Name", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_displayName = incomingDisplayName;
                    } else if (uniqueId.equals("m_brisketTag")) {
                        String incomingBrisketTag = RMXMLFile.getStringAttribute(incomingValueStr, "m_brisketTag").trim();
                        if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT
                                                          && !m_brisketTag.equals(incomingBrisketTag)) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Brisket Tag", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_brisketTag = incomingBrisketTag;
                    } else if (uniqueId.equals("m_tattoo")) {
                        String incomingTattoo = RMXMLFile.getStringAttribute(incomingValueStr, "m_tattoo").trim();
                        if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT
                                                          && !m_tattoo.equals(incomingTattoo)) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Tattoo", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_tattoo = incomingTattoo;
                    } else if (uniqueId.equals("m_plasticEarTag")) {
                        String incomingPlasticTag = RMXMLFile.getStringAttribute(incomingValueStr, "m_plasticEarTag").trim();
                        if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT
                                                          && !m_plasticEarTag.equals(incomingPlasticTag)) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Plastic Tag", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_plasticEarTag = incomingPlasticTag;
                    } else if (uniqueId.equals("m_metalEarTag")) {
                        String incomingMetalEarTag = RMXMLFile.getStringAttribute(incomingValueStr, "m_metalEarTag").trim();
                        if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT
                                                          && !m_metalEarTag.equals(incomingMetalEarTag)) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Metal Tag", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_metalEarTag = incomingMetalEarTag;
                    } else if (uniqueId.equals("m_name")) {
                        String incomingName = RMXMLFile.getStringAttribute(incomingValueStr, "m_name").trim();
                        if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT
                                                          && !m_name.equals(incomingName)) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Name", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_name = incomingName;
                    } else if (uniqueId.equals("m_breed")) {
                        // Breed, dam, sire, surrogate dam and breeder are read with
                        // getIDAttribute, unlike the plain text fields.
                        String incomingBreed = RMXMLFile.getIDAttribute(incomingValueStr, "m_breed").trim();
                        if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT
                                                          && !m_breed.equals(incomingBreed)) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Breed", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_breed = incomingBreed;
                    } else if (uniqueId.equals("m_birthDate")) {
                        // The Date is filled in through the out-parameter. A fresh instance is
                        // needed so the stored date is not altered before the comparison.
                        Date incomingBirthDate = new Date();
                        RMXMLFile.getAttribute(incomingValueStr, "m_birthDate", incomingBirthDate);
                        if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT
                                                          && !m_birthDate.equals(incomingBirthDate)) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Birth Date", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_birthDate = incomingBirthDate;
                    } else if (uniqueId.equals("m_birthWeight")) {
                        String incomingBirthWeightStr = RMXMLFile.getStringAttribute(incomingValueStr, "m_birthWeight").trim();
                        if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT
                                                          && !m_birthWeight.equals(incomingBirthWeightStr)) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Birth Weight", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_birthWeight = incomingBirthWeightStr;
                    } else if (uniqueId.equals("m_status")) {
                        // Status, gender, horns and image index are compared and stored as raw
                        // integers. No range is checked here.
                        int incomingStatus = RMXMLFile.getIntAttribute(incomingValueStr, "m_status");
                        if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT
                                                          && m_status != incomingStatus) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Status", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_status = incomingStatus;
                    } else if (uniqueId.equals("m_gender")) {
                        int incomingGender = RMXMLFile.getIntAttribute(incomingValueStr, "m_gender");
                        if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT
                                                          && m_gender != incomingGender) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Gender", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_gender = incomingGender;
                    } else if (uniqueId.equals("m_birthEase")) {
                        String incomingBirthEase = RMXMLFile.getStringAttribute(incomingValueStr, "m_birthEase").trim();
                        if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT
                                                          && !m_birthEase.equals(incomingBirthEase)) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Birth Ease", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_birthEase = incomingBirthEase;
                    } else if (uniqueId.equals("m_horns")) {
                        int incomingHorns = RMXMLFile.getIntAttribute(incomingValueStr, "m_horns");
                        if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT
                                                          && m_horns != incomingHorns) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Horns", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_horns = incomingHorns;
                    } else if (uniqueId.equals("m_damId")) {
                        String incomingDamId = RMXMLFile.getIDAttribute(incomingValueStr, "m_damId").trim();
                        if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT
                                                          && !m_damId.equals(incomingDamId)) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Dam", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_damId = incomingDamId;
                    } else if (uniqueId.equals("m_sireId")) {
                        String incomingSireId = RMXMLFile.getIDAttribute(incomingValueStr, "m_sireId").trim();
                        if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT
                                                          && !m_sireId.equals(incomingSireId)) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Sire", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_sireId = incomingSireId;
                    } else if (uniqueId.equals("m_pureBread")) {
                        boolean incomingPureBread = RMXMLFile.getBooleanAttribute(incomingValueStr, "m_pureBread");
                        if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT
                                                          && m_pureBread != incomingPureBread) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Purebred Indicator", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_pureBread = incomingPureBread;
                    } else if (uniqueId.equals("m_description")) {
                        String incomingDescription = RMXMLFile.getStringAttribute(incomingValueStr, "m_description").trim();
                        if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT
                                                          && !m_description.equals(incomingDescription)) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Description", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_description = incomingDescription;
                    } else if (uniqueId.equals("m_raised")) {
                        boolean incomingRaised = RMXMLFile.getBooleanAttribute(incomingValueStr, "m_raised");
                        if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT
                                                          && m_raised != incomingRaised) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Raised Indicator", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_raised = incomingRaised;
                    } else if (uniqueId.equals("m_weaningDate")) {
                        Date incomingWeaningDate = new Date();
                        RMXMLFile.getAttribute(incomingValueStr, "m_weaningDate", incomingWeaningDate);
                        if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT
                                                          && !m_weaningDate.equals(incomingWeaningDate)) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Weaning Date", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_weaningDate = incomingWeaningDate;
                    } else if (uniqueId.equals("m_yearlingDate")) {
                        Date incomingYearlingDate = new Date();
                        RMXMLFile.getAttribute(incomingValueStr, "m_yearlingDate", incomingYearlingDate);
                        if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT
                                                          && !m_yearlingDate.equals(incomingYearlingDate)) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Yearling Date", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_yearlingDate = incomingYearlingDate;
                    } else if (uniqueId.equals("m_weaningWeight")) {
                        String incomingWeaningWeightStr = RMXMLFile.getStringAttribute(incomingValueStr, "m_weaningWeight").trim();
                        if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT
                                                          && !m_weaningWeight.equals(incomingWeaningWeightStr)) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Weaning Weight", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_weaningWeight = incomingWeaningWeightStr;
                    } else if (uniqueId.equals("m_yearlingWeight")) {
                        String incomingYearlingWeightStr = RMXMLFile.getStringAttribute(incomingValueStr, "m_yearlingWeight").trim();
                        if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT
                                                          && !m_yearlingWeight.equals(incomingYearlingWeightStr)) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Yearling Weight", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_yearlingWeight = incomingYearlingWeightStr;
                    } else if (uniqueId.equals("m_markForSale")) {
                        boolean incomingMarkForSale = RMXMLFile.getBooleanAttribute(incomingValueStr, "m_markForSale");
                        if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT
                                                          && m_markForSale != incomingMarkForSale) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Mark for Sale Indicator", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_markForSale = incomingMarkForSale;
                    } else if (uniqueId.equals("m_color")) {
                        String incomingColor = RMXMLFile.getStringAttribute(incomingValueStr, "m_color").trim();
                        if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT
                                                          && !m_color.equals(incomingColor)) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Color", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_color = incomingColor;
                    } else if (uniqueId.equals("m_isTwin")) {
                        boolean incomingIsTwin = RMXMLFile.getBooleanAttribute(incomingValueStr, "m_isTwin");
                        if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT
                                                          && m_isTwin != incomingIsTwin) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Twin Indicator", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_isTwin = incomingIsTwin;
                    } else if (uniqueId.equals("m_isStocker")) {
                        boolean incomingIsStocker = RMXMLFile.getBooleanAttribute(incomingValueStr, "m_isStocker");
                        if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT
                                                          && m_isStocker != incomingIsStocker) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Mark as Feeder Indicator", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_isStocker = incomingIsStocker;
                    } else if (uniqueId.equals("m_surrogateDamId")) {
                        String incomingSurrogateDamId = RMXMLFile.getIDAttribute(incomingValueStr, "m_surrogateDamId").trim();
                        if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT
                                                          && !m_surrogateDamId.equals(incomingSurrogateDamId)) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Surrogate Dam", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_surrogateDamId = incomingSurrogateDamId;
                    } else if (uniqueId.equals("m_breederId")) {
                        String incomingBreederId = RMXMLFile.getIDAttribute(incomingValueStr, "m_breederId").trim();
                        if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT
                                                          && !m_breederId.equals(incomingBreederId)) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Breeder", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_breederId = incomingBreederId;
                    } else if (uniqueId.equals("m_group")) {
                        String incomingGroup = RMXMLFile.getStringAttribute(incomingValueStr, "m_group").trim();
                        if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT
                                                          && !m_group.equals(incomingGroup)) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Group", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_group = incomingGroup;
                    } else if (uniqueId.equals("m_showTitle")) {
                        String incomingShowTitle = RMXMLFile.getStringAttribute(incomingValueStr, "m_showTitle").trim();
                        if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT
                                                          && !m_showTitle.equals(incomingShowTitle)) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Show Title", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_showTitle = incomingShowTitle;
                    } else if (uniqueId.equals("m_productionTitle")) {
                        String incomingProductionTitle = RMXMLFile.getStringAttribute(incomingValueStr, "m_productionTitle").trim();
                        if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT
                                                          && !m_productionTitle.equals(incomingProductionTitle)) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Production Title", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_productionTitle = incomingProductionTitle;
                    } else if (uniqueId.equals("m_linearAppraisalDate")) {
                        Date incomingLinearAppraisalDate = new Date();
                        RMXMLFile.getAttribute(incomingValueStr, "m_linearAppraisalDate", incomingLinearAppraisalDate);
                        if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT
                                                          && !m_linearAppraisalDate.equals(incomingLinearAppraisalDate)) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Linear Appraisal Date", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_linearAppraisalDate = incomingLinearAppraisalDate;
                    } else if (uniqueId.equals("m_generalAppearanceScore")) {
                        String incomingGeneralAppearanceScore = RMXMLFile.getStringAttribute(incomingValueStr, "m_generalAppearanceScore").trim();
                        if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT
                                                          && !m_generalAppearanceScore.equals(incomingGeneralAppearanceScore)) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "General Appearance Score", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_generalAppearanceScore = incomingGeneralAppearanceScore;
                    } else if (uniqueId.equals("m_bodyCapacityScore")) {
                        String incomingBodyCapacityScore = RMXMLFile.getStringAttribute(incomingValueStr, "m_bodyCapacityScore").trim();
                        if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT
                                                          && !m_bodyCapacityScore.equals(incomingBodyCapacityScore)) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Body Capacity Score", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_bodyCapacityScore = incomingBodyCapacityScore;
                    } else if (uniqueId.equals("m_mammaryScore")) {
                        String incomingMammaryScore = RMXMLFile.getStringAttribute(incomingValueStr, "m_mammaryScore").trim();
                        if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT
                                                          && !m_mammaryScore.equals(incomingMammaryScore)) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Mammary Score", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_mammaryScore = incomingMammaryScore;
                    } else if (uniqueId.equals("m_dairyCharacterScore")) {
                        String incomingDairyCharacterScore = RMXMLFile.getStringAttribute(incomingValueStr, "m_dairyCharacterScore").trim();
                        if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT
                                                          && !m_dairyCharacterScore.equals(incomingDairyCharacterScore)) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Dairy Character Score", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_dairyCharacterScore = incomingDairyCharacterScore;
                    } else if (uniqueId.equals("m_linearAppraisalScore")) {
                        String incomingLinearAppraisalScore = RMXMLFile.getStringAttribute(incomingValueStr, "m_linearAppraisalScore").trim();
                        if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT
                                                          && !m_linearAppraisalScore.equals(incomingLinearAppraisalScore)) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Linear Appraisal Score", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_linearAppraisalScore = incomingLinearAppraisalScore;
                    } else if (uniqueId.equals("m_assessedValue")) {
                        String incomingAssessedValue = RMXMLFile.getStringAttribute(incomingValueStr, "m_assessedValue").trim();
                        if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT
                                                          && !m_assessedValue.equals(incomingAssessedValue)) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Assessed Value", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_assessedValue = incomingAssessedValue;
                    } else if (uniqueId.equals("m_markings")) {
                        String incomingMarkings = RMXMLFile.getStringAttribute(incomingValueStr, "m_markings").trim();
                        if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT
                                                          && !m_markings.equals(incomingMarkings)) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Markings", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_markings = incomingMarkings;
                    } else if (uniqueId.equals("m_isTriplet")) {
                        boolean incomingIsTriplet = RMXMLFile.getBooleanAttribute(incomingValueStr, "m_isTriplet");
                        if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT
                                                          && m_isTriplet != incomingIsTriplet) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Triplet Indicator", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_isTriplet = incomingIsTriplet;
                    } else if (uniqueId.equals("m_isQuadruplet")) {
                        boolean incomingIsQuadruplet = RMXMLFile.getBooleanAttribute(incomingValueStr, "m_isQuadruplet");
                        if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT
                                                          && m_isQuadruplet != incomingIsQuadruplet) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Quadruplet Indicator", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_isQuadruplet = incomingIsQuadruplet;
                    } else if (uniqueId.equals("m_scrapieGenotype")) {
                        String incomingScrapieGenotype = RMXMLFile.getStringAttribute(incomingValueStr, "m_scrapieGenotype").trim();
                        if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT
                                                          && !m_scrapieGenotype.equals(incomingScrapieGenotype)) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Scrapie Genotype", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_scrapieGenotype = incomingScrapieGenotype;
                    } else if (uniqueId.equals("m_registrationNumber")) {
                        String incomingRegNumberStr = RMXMLFile.getStringAttribute(incomingValueStr, "m_registrationNumber").trim();
                        if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT
                                                          && !m_pureBreadData.getRegistrationNumber().equals(incomingRegNumberStr)) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Registration Number", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        // The registration number lives in the purebred data object, not in a
                        // field of this class.
                        m_pureBreadData.setRegistrationNumber(incomingRegNumberStr);
                    } else if (uniqueId.equals("m_imageIndex")) {
                        int incomingImageIndex = RMXMLFile.getIntAttribute(incomingValueStr, "m_imageIndex");
                        if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT
                                                          && m_imageIndex != incomingImageIndex) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Image Index", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        m_imageIndex = incomingImageIndex;
                    } else if (uniqueId.equals("m_imageFiles")) {
                        // Image files raise the overwrite notice on every decision code 1, without
                        // comparing the old and new lists.
                        if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Image Files", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                        // reading the list directly out of the buffer
                        String imageFiles = RMXMLFile.getStringAttribute(incomingValueStr, "m_imageFiles");
                        // The image list is nested XML held inside one attribute, so it is parsed
                        // from a separate buffer rather than from the file.
                        RMXMLBuffer imageFilesBuffer = new RMXMLBuffer(imageFiles);
                        int numImages = imageFilesBuffer.readThroughListCount();
                        // The image array is replaced wholesale and sized by the list count. A
                        // count of zero leaves an empty array.
                        m_imageFiles = new String[numImages];
                        for (int idx = 0; idx < numImages; ++idx) {
                            String imageFile = RMXMLBuffer.getStringAttribute(imageFilesBuffer.readThrough("ImageFile"), "ImageFile");
                            m_imageFiles[idx] = imageFile;
                        }
                    } else if (uniqueId.equals("m_pureBreadData")) {
                        // reading the purebred data into the proper class type
                        String pureBreadDataStr = RMXMLFile.getAttribute(incomingValueStr, "m_pureBreadData");
                        RMXMLBuffer pureBreadBuffer = new RMXMLBuffer(pureBreadDataStr);
                        String pureBreadDataAttr = pureBreadBuffer.readAttributes();
                        String moduleType = RMXMLBuffer.getStringAttribute(pureBreadDataAttr, "m_moduleType");
                        // Only the DefaultPurebredData module type is rebuilt. Any other type
                        // leaves the current purebred data unchanged, yet the notice below is
                        // still sent.
                        if (moduleType.equals("DefaultPurebredData")) {
                            DefaultPurebredData pureBreadData = new DefaultPurebredData();
                            pureBreadData.readXML(pureBreadDataStr);
                            m_pureBreadData = pureBreadData;
                        }
                        if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from "
                                                 + incomingObjectName, "Purebred Data", incomingDeviceId,
                                                 mergeDecision.impactedDeviceId);
                        }
                    }
                    // On an overwrite, the local change record is re-attributed to the incoming
                    // device. Later merges then treat the incoming change as the latest one for
                    // this attribute.
                    if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
                        mergeDecision.localChangeRecord.setDeviceId(incomingDeviceId);
                    }

                } else {
                    // List change types, as used in the history records pushed below, are 0
                    // insert, 1 update and 2 delete.
                    int listChangeType = RMXMLFile.getIntAttribute(recordAttributes, "m_listChangeType");
                    String elementUniqueId = RMXMLFile.getIDAttribute(recordAttributes, "m_uniqueId");
                    String elementDesc = RMXMLFile.getStringAttribute(recordAttributes, "m_objectDesc");
                    // This positions the file at the element's Value. Inserts that need the text
                    // as a string call readThrough("Value"). Updates and some inserts read
                    // straight from the file instead.
                    changesFile.readToNext("Value");
                    if (uniqueId.equals("m_notes")) {
                        JournalEntry element = getNoteById(elementUniqueId);
                        ChangeHistoryMergeDecision mergeDecision = m_changeHistory.getListElementMergeDecision(incomingSynchIndex, m_uniqueId,
                                                                   uniqueId, elementUniqueId, listChangeType);
                        // Only decision codes 0 and 1 apply a list change. Any other code skips
                        // the element entirely, and the record is still closed by the readThrough
                        // at the end of the loop.
                        if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_ACCEPT
                                                          || mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
                            if (listChangeType == ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE) {
                                // handle a delete case. Remove the element from the array if it exists.
                                if (element != null) {
                                    // Delete works by shifting. The loop fills the new array, one
                                    // slot shorter, from the first length-1 entries. Once the
                                    // match is seen, each slot takes its right-hand neighbour.
                                    // Example: deleting B from [A,B,C] gives idx0=A, then idx1
                                    // finds B and takes C, so the result is [A,C]. If no id
                                    // matches, the new array is thrown away and the list stays as
                                    // it was.
                                    JournalEntry[] newNotes = new JournalEntry[m_notes.length - 1];
                                    boolean objectFound = false;
                                    for (int idx = 0; idx < m_notes.length - 1; ++idx) {
                                        if (m_notes[idx].getUniqueId().equals(elementUniqueId)) {
                                            objectFound = true;
                                            newNotes[idx] = m_notes[idx + 1];
                                        } else {
                                            if (objectFound) {
                                                newNotes[idx] = m_notes[idx + 1];
                                            } else {
                                                newNotes[idx] = m_notes[idx];
                                            }
                                        }
                                    }
                                    // A one-element list makes the loop run zero times. This check
                                    // is what marks the lone entry as found, so the empty
                                    // replacement array is used.
                                    if (m_notes.length == 1 && m_notes[0].getUniqueId().equals(elementUniqueId)) {
                                        objectFound = true;
                                    }
                                    // The loop above never looks at the last slot. A match there
                                    // is detected only here, and the loop has already copied
                                    // everything before it. Example: deleting C from [A,B,C]
                                    // copies A,B, then sets objectFound.
                                    if (m_notes.length > 1 && m_notes[m_notes.length - 1].getUniqueId().equals(elementUniqueId)) {
                                        objectFound = true;
                                    }
                                    if (objectFound) {
                                        m_notes = newNotes;
                                        if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
                                            RanchManagerDataModel.sendEntityDeleteOverwriteMessage("A Note from " + elementDesc
                                                                 + " within " + getUniqueDisplayName()
                                                                 + " in the" + incomingObjectName + " Module",
                                                                 incomingDeviceId, mergeDecision.impactedDeviceId);
                                            mergeDecision.localChangeRecord.setDeviceId(incomingDeviceId);
                                        }
                                        if (RanchManagerDataModel.getInstance().getIsMaster()) {
                                            ListElementChangeRecord listElemCR = new ListElementChangeRecord(
                                                                                 m_uniqueId, "m_notes", elementUniqueId,
                                                                                 ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, elementDesc);
                                            listElemCR.setDeviceId(incomingDeviceId);
                                            m_changeHistory.pushChange(listElemCR);
                                        }
                                    }
                                }
                            } else {
                                // handle insert and update commands
                                if (element == null) {
                                    // handle a not found insert case
                                    element = new JournalEntry();
                                    String xmlString = changesFile.readThrough("Value");
                                    // A note is inserted only when the Value text contains an
                                    // EventEntry tag. Otherwise nothing is added and no history
                                    // record is pushed.
                                    if (xmlString.indexOf("EventEntry") != -1) {
                                        element.readXML(xmlString);
                                        JournalEntry[] newNotes = new JournalEntry[m_notes.length + 1];
                                        for (int idx = 0; idx < m_notes.length; ++idx) {
                                            newNotes[idx] = m_notes[idx];
                                        }
                                        newNotes[m_notes.length] = element;
                                        m_notes = newNotes;
                                        if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
                                            RanchManagerDataModel.sendEntityInsertConflictMessage("A Note from " + elementDesc
                                                                 + " within " + getUniqueDisplayName()
                                                                 + " in the" + incomingObjectName + " Module",
                                                                 incomingDeviceId, mergeDecision.impactedDeviceId);
                                            mergeDecision.localChangeRecord.setDeviceId(incomingDeviceId);
                                        }
                                        if (RanchManagerDataModel.getInstance().getIsMaster()) {
                                            ListElementChangeRecord listElemCR = new ListElementChangeRecord(
                                                                                 m_uniqueId, "m_notes", elementUniqueId,
                                                                                 ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT, elementDesc);
                                            listElemCR.setDeviceId(incomingDeviceId);
                                            m_changeHistory.pushChange(listElemCR);
                                        }
                                    }
                                } else {
                                    // handle a found update case
                                    element.readXML(changesFile);
                                    if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
                                        RanchManagerDataModel.sendEntityUpdateConflictMessage("A Note from " + elementDesc
                                                             + " within " + getUniqueDisplayName()
                                                             + " in the" + incomingObjectName + " Module",
                                                             incomingDeviceId, mergeDecision.impactedDeviceId);
                                        mergeDecision.localChangeRecord.setDeviceId(incomingDeviceId);
                                    }
                                    if (RanchManagerDataModel.getInstance().getIsMaster()) {
                                        ListElementChangeRecord listElemCR = new ListElementChangeRecord(
                                                                             m_uniqueId, "m_notes", elementUniqueId,
                                                                             ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE, elementDesc);
                                        listElemCR.setDeviceId(incomingDeviceId);
                                        m_changeHistory.pushChange(listElemCR);
                                    }
                                }
                            }
                        }
                    } else if (uniqueId.equals("m_gestationData")) {
                        GestationData element = getGestationRecordById(elementUniqueId);
                        ChangeHistoryMergeDecision mergeDecision = m_changeHistory.getListElementMergeDecision(incomingSynchIndex, m_uniqueId,
                                                                   uniqueId, elementUniqueId, listChangeType);
                        if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_ACCEPT
                                                          || mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
                            if (listChangeType == ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE) {
                                // handle a delete case. Remove the element from the array if it exists.
                                GestationData[] newGestationRecords = new GestationData[Math.max(m_gestationData.length - 1, 0)];
                                boolean objectFound = false;
                                for (int idx = 0; idx < m_gestationData.length - 1; ++idx) {
                                    if (m_gestationData[idx].getUniqueId().equals(elementUniqueId)) {
                                        objectFound = true;
                                        newGestationRecords[idx] = m_gestationData[idx + 1];
                                    } else {
                                        if (objectFound) {
                                            newGestationRecords[idx] = m_gestationData[idx + 1];
                                        } else {
                                            newGestationRecords[idx] = m_gestationData[idx];
                                        }
                                    }
                                }
                                if (m_gestationData.length == 1 && m_gestationData[0].getUniqueId().equals(elementUniqueId)) {
                                    // handle a one element list case
                                    objectFound = true;
                                }
                                if (m_gestationData.length > 1 && m_gestationData[m_gestationData.length - 1].getUniqueId().equals(elementUniqueId)) {
                                    objectFound = true;
                                }
                                if (objectFound) {
                                    m_gestationData = newGestationRecords;
                                    if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
                                        RanchManagerDataModel.sendEntityDeleteOverwriteMessage("A Gestation Record from " + elementDesc
                                                             + " within " + getUniqueDisplayName()
                                                             + " in the" + incomingObjectName + " Module",
                                                             incomingDeviceId, mergeDecision.impactedDeviceId);
                                        mergeDecision.localChangeRecord.setDeviceId(incomingDeviceId);
                                    }
                                    if (RanchManagerDataModel.getInstance().getIsMaster()) {
                                        ListElementChangeRecord listElemCR = new ListElementChangeRecord(
                                                                             m_uniqueId, "m_gestationData", elementUniqueId,
                                                                             ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, elementDesc);
                                        listElemCR.setDeviceId(incomingDeviceId);
                                        m_changeHistory.pushChange(listElemCR);
                                    }
                                }
                            } else {
                                // handle insert and update commands
                                if (element == null) {
                                    // handle a not found insert case
                                    element = new GestationData();
                                    String xmlString = changesFile.readThrough("Value");
                                    // A gestation record is inserted only when the Value text
                                    // names GestationData. Otherwise the record is dropped without
                                    // a history entry.
                                    if (xmlString.indexOf("GestationData") != -1) {
                                        element.readXML(xmlString);
                                        GestationData[] newGestationRecords = new GestationData[m_gestationData.length + 1];
                                        for (int idx = 0; idx < m_gestationData.length; ++idx) {
                                            newGestationRecords[idx] = m_gestationData[idx];
                                        }
                                        newGestationRecords[m_gestationData.length] = element;
                                        m_gestationData = newGestationRecords;
                                        if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
                                            RanchManagerDataModel.sendEntityInsertConflictMessage("A Gestation Record from " + elementDesc
                                                                 + " within " + getUniqueDisplayName()
                                                                 + " in the" + incomingObjectName + " Module",
                                                                 incomingDeviceId, mergeDecision.impactedDeviceId);
                                            mergeDecision.localChangeRecord.setDeviceId(incomingDeviceId);
                                        }
                                        if (RanchManagerDataModel.getInstance().getIsMaster()) {
                                            ListElementChangeRecord listElemCR = new ListElementChangeRecord(
                                                                                 m_uniqueId, "m_gestationData", elementUniqueId,
                                                                                 ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT, elementDesc);
                                            listElemCR.setDeviceId(incomingDeviceId);
                                            m_changeHistory.pushChange(listElemCR);
                                        }
                                    }
                                } else {
                                    // handle a found update case
                                    element.readXML(changesFile);
                                    if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
                                        RanchManagerDataModel.sendEntityUpdateConflictMessage("A Gestation Record from " + elementDesc
                                                             + " within " + getUniqueDisplayName()
                                                             + " in the" + incomingObjectName + " Module",
                                                             incomingDeviceId, mergeDecision.impactedDeviceId);
                                        mergeDecision.localChangeRecord.setDeviceId(incomingDeviceId);
                                    }
                                    if (RanchManagerDataModel.getInstance().getIsMaster()) {
                                        ListElementChangeRecord listElemCR = new ListElementChangeRecord(
                                                                             m_uniqueId, "m_gestationData", elementUniqueId,
                                                                             ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE, elementDesc);
                                        listElemCR.setDeviceId(incomingDeviceId);
                                        m_changeHistory.pushChange(listElemCR);
                                    }
                                }
                            }
                        }
                    } else if (uniqueId.equals("m_animalEventData")) {
                        AnimalEvent element = getAnimalEventById(elementUniqueId);
                        ChangeHistoryMergeDecision mergeDecision = m_changeHistory.getListElementMergeDecision(incomingSynchIndex, m_uniqueId,
                                                                   uniqueId, elementUniqueId, listChangeType);
                        if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_ACCEPT
                                                          || mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
                            if (listChangeType == ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE) {
                                // handle a delete case. Remove the element from the array if it exists.
                                AnimalEvent[] newEvents = new AnimalEvent[Math.max(m_animalEventData.length - 1, 0)];
                                boolean objectFound = false;
                                for (int idx = 0; idx < m_animalEventData.length - 1; ++idx) {
                                    if (m_animalEventData[idx].getUniqueId().equals(elementUniqueId)) {
                                        objectFound = true;
                                        newEvents[idx] = m_animalEventData[idx + 1];
                                    } else {
                                        if (objectFound) {
                                            newEvents[idx] = m_animalEventData[idx + 1];
                                        } else {
                                            newEvents[idx] = m_animalEventData[idx];
                                        }
                                    }
                                }
                                if (m_animalEventData.length == 1 && m_animalEventData[0].getUniqueId().equals(elementUniqueId)) {
                                    // handle a one element list case
                                    objectFound = true;
                                }
                                if (m_animalEventData.length > 1 && m_animalEventData[m_animalEventData.length - 1].getUniqueId().equals(elementUniqueId)) {
                                    objectFound = true;
                                }
                                if (objectFound) {
                                    m_animalEventData = newEvents;
                                    if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
                                        RanchManagerDataModel.sendEntityDeleteOverwriteMessage(elementDesc
                                                             + " within " + getUniqueDisplayName()
                                                             + " in the" + incomingObjectName + " Module",
                                                             incomingDeviceId, mergeDecision.impactedDeviceId);
                                        mergeDecision.localChangeRecord.setDeviceId(incomingDeviceId);
                                    }
                                    if (RanchManagerDataModel.getInstance().getIsMaster()) {
                                        ListElementChangeRecord listElemCR = new ListElementChangeRecord(
                                                                             m_uniqueId, "m_animalEventData", elementUniqueId,
                                                                             ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, elementDesc);
                                        listElemCR.setDeviceId(incomingDeviceId);
                                        m_changeHistory.pushChange(listElemCR);
                                    }
                                }
                            } else {
                                // handle insert and update commands
                                if (element == null && listChangeType == ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT) {
                                    // handle a not found insert case
                                    String xmlString = changesFile.readThrough("Value");
                                    // The Value text must contain AnimalEvent. If it does not, a
                                    // warning is logged and the record is skipped.
                                    if (xmlString.indexOf("AnimalEvent") != -1) {
                                        RMXMLBuffer eventBuffer = new RMXMLBuffer(xmlString);
                                        String eventAttr = eventBuffer.readAttributes();
                                        // The concrete event class is chosen from
                                        // m_eventClassType. An unrecognised type leaves element
                                        // null, so nothing is appended and no history is pushed.
                                        String classType = RMXMLBuffer.getStringAttribute(eventAttr, "m_eventClassType");
                                        if (classType.equals("AIAnimalEvent")) {
                                            element = new AIAnimalEvent();
                                            element.readXML(xmlString);
                                        } else if (classType.equals("AnimalCalvedEvent")) {
                                            // The class tag "AnimalCalvedEvent" is read into an
                                            // AnimalLambedEvent. Renaming either side breaks files
                                            // that carry the tag.
                                            element = new AnimalLambedEvent();
                                            element.readXML(xmlString);
                                        } else if (classType.equals("AnimalDeathEvent")) {
                                            element = new AnimalDeathEvent();
                                            element.readXML(xmlString);
                                        } else if (classType.equals("AnimalDraftedEvent")) {
                                            element = new AnimalDraftedEvent();
                                            element.readXML(xmlString);
                                        } else if (classType.equals("CustomAnimalEvent")) {
                                            element = new CustomAnimalEvent();
                                            element.readXML(xmlString);
                                        } else if (classType.equals("EmbryoTransplantEvent")) {
                                            element = new EmbryoTransplantEvent();
                                            element.readXML(xmlString);
                                        } else if (classType.equals("InitialAnimalEvent")) {
                                            element = new InitialAnimalEvent();
                                            element.readXML(xmlString);
                                        } else if (classType.equals("ShearAnimalEvent")) {
                                            element = new ShearAnimalEvent();
                                            element.readXML(xmlString);
                                        } else if (classType.equals("PregCheckAnimalEvent")) {
                                            element = new PregCheckAnimalEvent();
                                            element.readXML(xmlString);
                                        } else if (classType.equals("PurchaseAnimalEvent")) {
                                            element = new PurchaseAnimalEvent();
                                            element.readXML(xmlString);
                                        } else if (classType.equals("ScoreAnimalEvent")) {
                                            element = new ScoreAnimalEvent();
                                            element.readXML(xmlString);
                                        } else if (classType.equals("SellAnimalEvent")) {
                                            element = new SellAnimalEvent();
                                            element.readXML(xmlString);
                                        } else if (classType.equals("ShowAnimalEvent")) {
                                            element = new ShowAnimalEvent();
                                            element.readXML(xmlString);
                                        } else if (classType.equals("TreatAnimalEvent")) {
                                            element = new TreatAnimalEvent();
                                            element.readXML(xmlString);
                                        } else if (classType.equals("ReminderEvent")) {
                                            element = new ReminderEvent();
                                            element.readXML(xmlString);
                                        } else if (classType.equals("ParasiteTestsEvent")) {
                                            element = new ParasiteTestsEvent();
                                            element.readXML(xmlString);
                                        } else if (classType.equals("WeighAnimalEvent")) {
                                            element = new WeighAnimalEvent();
                                            element.readXML(xmlString);
                                        }
                                        // The event is appended only when the class type matched,
                                        // which is what makes element non-null here.
                                        if (element != null) {
                                            AnimalEvent[] newEvents = new AnimalEvent[m_animalEventData.length + 1];
                                            for (int idx = 0; idx < m_animalEventData.length; ++idx) {
                                                newEvents[idx] = m_animalEventData[idx];
                                            }
                                            newEvents[m_animalEventData.length] = element;
                                            m_animalEventData = newEvents;
                                            if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
                                                RanchManagerDataModel.sendEntityInsertConflictMessage(elementDesc
                                                                     + " within " + getUniqueDisplayName()
                                                                     + " in the" + incomingObjectName + " Module",
                                                                          incomingDeviceId, mergeDecision.impactedDeviceId);
                                                mergeDecision.localChangeRecord.setDeviceId(incomingDeviceId);
                                            }
                                            if (RanchManagerDataModel.getInstance().getIsMaster()) {
                                                ListElementChangeRecord listElemCR = new ListElementChangeRecord(
                                                                                     m_uniqueId, "m_animalEventData", elementUniqueId,
                                                                                     ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT, elementDesc);
                                                listElemCR.setDeviceId(incomingDeviceId);
                                                m_changeHistory.pushChange(listElemCR);
                                            }
                                        }
                                    } else {
                                        LogService.warning(this, "Could not find AnimalEvent to insert while doing an processChangesFromCloud. Object Description: " + elementDesc);
                                        // The continue skips the closing readThrough for this
                                        // record. The next iteration's readToNext then searches
                                        // forward past the leftover content.
                                        continue;
                                    }
                                } else if (element != null) {
                                    // handle a found update case
                                    element.readXML(changesFile);
                                    if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
                                        RanchManagerDataModel.sendEntityUpdateConflictMessage(elementDesc
                                                             + " within " + getUniqueDisplayName()
                                                             + " in the" + incomingObjectName + " Module",
                                                             incomingDeviceId, mergeDecision.impactedDeviceId);
                                        mergeDecision.localChangeRecord.setDeviceId(incomingDeviceId);
                                    }
                                    if (RanchManagerDataModel.getInstance().getIsMaster()) {
                                        ListElementChangeRecord listElemCR = new ListElementChangeRecord(
                                                                             m_uniqueId, "m_animalEventData", elementUniqueId,
                                                                             ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE, elementDesc);
                                        listElemCR.setDeviceId(incomingDeviceId);
                                        m_changeHistory.pushChange(listElemCR);
                                    }
                                }
                            }
                        }
                    } else if (uniqueId.equals("m_animalIDRecordData")) {
                        AnimalIDRecord element = getAnimalIDRecordById(elementUniqueId);
                        ChangeHistoryMergeDecision mergeDecision = m_changeHistory.getListElementMergeDecision(incomingSynchIndex, m_uniqueId,
                                                                   uniqueId, elementUniqueId, listChangeType);
                        if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_ACCEPT
                                                          || mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
                            if (listChangeType == ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE) {
                                // handle a delete case. Remove the element from the array if it exists.
                                AnimalIDRecord[] newIDRecords = new AnimalIDRecord[Math.max(m_animalIDRecordData.length - 1, 0)];
                                boolean objectFound = false;
                                for (int idx = 0; idx < m_animalIDRecordData.length - 1; ++idx) {
                                    if (m_animalIDRecordData[idx].getUniqueId().equals(elementUniqueId)) {
                                        objectFound = true;
                                        newIDRecords[idx] = m_animalIDRecordData[idx + 1];
                                    } else {
                                        if (objectFound) {
                                            newIDRecords[idx] = m_animalIDRecordData[idx + 1];
                                        } else {
                                            newIDRecords[idx] = m_animalIDRecordData[idx];
                                        }
                                    }
                                }
                                if (m_animalIDRecordData.length == 1 && m_animalIDRecordData[0].getUniqueId().equals(elementUniqueId)) {
                                    // handle a one element list case
                                    objectFound = true;
                                }
                                if (m_animalIDRecordData.length > 1 && m_animalIDRecordData[m_animalIDRecordData.length - 1].getUniqueId().equals(elementUniqueId)) {
                                    objectFound = true;
                                }
                                if (objectFound) {
                                    m_animalIDRecordData = newIDRecords;
                                    if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
                                        RanchManagerDataModel.sendEntityDeleteOverwriteMessage("An Animal ID Record: " + elementDesc
                                                             + " within " + getUniqueDisplayName()
                                                             + " in the" + incomingObjectName + " Module",
                                                             incomingDeviceId, mergeDecision.impactedDeviceId);
                                        mergeDecision.localChangeRecord.setDeviceId(incomingDeviceId);
                                    }
                                    if (RanchManagerDataModel.getInstance().getIsMaster()) {
                                        ListElementChangeRecord listElemCR = new ListElementChangeRecord(
                                                                             m_uniqueId, "m_animalIDRecordData", elementUniqueId,
                                                                             ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, elementDesc);
                                        listElemCR.setDeviceId(incomingDeviceId);
                                        m_changeHistory.pushChange(listElemCR);
                                    }
                                }
                            } else {
                                // handle insert and update commands
                                if (element == null) {
                                    // handle a not found insert case
                                    element = new AnimalIDRecord();
                                    // ID records are read straight from the file with no tag
                                    // check. Any Value content for an unknown id is appended as a
                                    // new record.
                                    element.readXML(changesFile);
                                    AnimalIDRecord[] newIDRecords = new AnimalIDRecord[m_animalIDRecordData.length + 1];
                                    for (int idx = 0; idx < m_animalIDRecordData.length; ++idx) {
                                        newIDRecords[idx] = m_animalIDRecordData[idx];
                                    }
                                    newIDRecords[m_animalIDRecordData.length] = element;
                                    m_animalIDRecordData = newIDRecords;
                                    if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
                                        RanchManagerDataModel.sendEntityInsertConflictMessage("An Animal ID Record: " + elementDesc
                                                             + " within " + getUniqueDisplayName()
                                                             + " in the" + incomingObjectName + " Module",
                                                             incomingDeviceId, mergeDecision.impactedDeviceId);
                                        mergeDecision.localChangeRecord.setDeviceId(incomingDeviceId);
                                    }
                                    if (RanchManagerDataModel.getInstance().getIsMaster()) {
                                        ListElementChangeRecord listElemCR = new ListElementChangeRecord(
                                                                             m_uniqueId, "m_animalIDRecordData", elementUniqueId,
                                                                             ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT, elementDesc);
                                        listElemCR.setDeviceId(incomingDeviceId);
                                        m_changeHistory.pushChange(listElemCR);
                                    }
                                } else {
                                    // handle a found update case
                                    element.readXML(changesFile);
                                    if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
                                        RanchManagerDataModel.sendEntityUpdateConflictMessage("An Animal ID Record: " + elementDesc
                                                             + " within " + getUniqueDisplayName()
                                                             + " in the" + incomingObjectName + " Module",
                                                             incomingDeviceId, mergeDecision.impactedDeviceId);
                                        mergeDecision.localChangeRecord.setDeviceId(incomingDeviceId);
                                    }
                                    if (RanchManagerDataModel.getInstance().getIsMaster()) {
                                        ListElementChangeRecord listElemCR = new ListElementChangeRecord(
                                                                             m_uniqueId, "m_animalIDRecordData", elementUniqueId,
                                                                             ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE, elementDesc);
                                        listElemCR.setDeviceId(incomingDeviceId);
                                        m_changeHistory.pushChange(listElemCR);
                                    }
                                }
                            }
                        }
                    } else if (uniqueId.equals("m_feedEvents")) {
                        FeedApplicationEvent element = getFeedEventById(elementUniqueId);
                        ChangeHistoryMergeDecision mergeDecision = m_changeHistory.getListElementMergeDecision(incomingSynchIndex, m_uniqueId,
                                                                   uniqueId, elementUniqueId, listChangeType);
                        if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_ACCEPT
                                                          || mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
                            if (listChangeType == ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE) {
                                // handle a delete case. Remove the element from the array if it exists.
                                FeedApplicationEvent[] newFeedEvents = new FeedApplicationEvent[Math.max(m_feedEvents.length - 1, 0)];
                                boolean objectFound = false;
                                for (int idx = 0; idx < m_feedEvents.length - 1; ++idx) {
                                    if (m_feedEvents[idx].getUniqueId().equals(elementUniqueId)) {
                                        objectFound = true;
                                        newFeedEvents[idx] = m_feedEvents[idx + 1];
                                    } else {
                                        if (objectFound) {
                                            newFeedEvents[idx] = m_feedEvents[idx + 1];
                                        } else {
                                            newFeedEvents[idx] = m_feedEvents[idx];
                                        }
                                    }
                                }
                                if (m_feedEvents.length == 1 && m_feedEvents[0].getUniqueId().equals(elementUniqueId)) {
                                    // handle a one element list case
                                    objectFound = true;
                                }
                                if (m_feedEvents.length > 1 && m_feedEvents[m_feedEvents.length - 1].getUniqueId().equals(elementUniqueId)) {
                                    objectFound = true;
                                }
                                if (objectFound) {
                                    m_feedEvents = newFeedEvents;
                                    if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
                                        RanchManagerDataModel.sendEntityDeleteOverwriteMessage("Feed Appliation Event: " + elementDesc
                                                             + " within " + getUniqueDisplayName()
                                                             + " in the" + incomingObjectName + " Module",
                                                             incomingDeviceId, mergeDecision.impactedDeviceId);
                                        mergeDecision.localChangeRecord.setDeviceId(incomingDeviceId);
                                    }
                                    if (RanchManagerDataModel.getInstance().getIsMaster()) {
                                        ListElementChangeRecord listElemCR = new ListElementChangeRecord(
                                                                             m_uniqueId, "m_feedEvents", elementUniqueId,
                                                                             ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, elementDesc);
                                        listElemCR.setDeviceId(incomingDeviceId);
                                        m_changeHistory.pushChange(listElemCR);
                                    }
                                }
                            } else {
                                // handle insert and update commands
                                if (element == null) {
                                    // handle a not found insert case
                                    element = new FeedApplicationEvent();
                                    // Feed events, like ID records, are read from the file and
                                    // appended without checking the Value content first.
                                    element.readXML(changesFile);
                                    FeedApplicationEvent[] newFeedEvents = new FeedApplicationEvent[m_feedEvents.length + 1];
                                    for (int idx = 0; idx < m_feedEvents.length; ++idx) {
                                        newFeedEvents[idx] = m_feedEvents[idx];
                                    }
                                    newFeedEvents[m_feedEvents.length] = element;
                                    m_feedEvents = newFeedEvents;
                                    if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
                                        RanchManagerDataModel.sendEntityInsertConflictMessage("Feed Appliation Event: " + elementDesc
                                                             + " within " + getUniqueDisplayName()
                                                             + " in the" + incomingObjectName + " Module",
                                                             incomingDeviceId, mergeDecision.impactedDeviceId);
                                        mergeDecision.localChangeRecord.setDeviceId(incomingDeviceId);
                                    }
                                    if (RanchManagerDataModel.getInstance().getIsMaster()) {
                                        ListElementChangeRecord listElemCR = new ListElementChangeRecord(
                                                                             m_uniqueId, "m_feedEvents", elementUniqueId,
                                                                             ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT, elementDesc);
                                        listElemCR.setDeviceId(incomingDeviceId);
                                        m_changeHistory.pushChange(listElemCR);
                                    }
                                } else {
                                    // handle a found update case
                                    element.readXML(changesFile);
                                    if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
                                        RanchManagerDataModel.sendEntityUpdateConflictMessage("Feed Appliation Event: " + elementDesc
                                                             + " within " + getUniqueDisplayName()
                                                             + " in the" + incomingObjectName + " Module",
                                                             incomingDeviceId, mergeDecision.impactedDeviceId);
                                        mergeDecision.localChangeRecord.setDeviceId(incomingDeviceId);
                                    }
                                    if (RanchManagerDataModel.getInstance().getIsMaster()) {
                                        ListElementChangeRecord listElemCR = new ListElementChangeRecord(
                                                                             m_uniqueId, "m_feedEvents", elementUniqueId,
                                                                             ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE, elementDesc);
                                        listElemCR.setDeviceId(incomingDeviceId);
                                        m_changeHistory.pushChange(listElemCR);
                                    }
                                }
                            }
                        }
                    } else if (uniqueId.equals("m_lactationRecords")) {
                        LactationRecord element = getLactationRecordById(elementUniqueId);
                        ChangeHistoryMergeDecision mergeDecision = m_changeHistory.getListElementMergeDecision(incomingSynchIndex, m_uniqueId,
                                                                   uniqueId, elementUniqueId, listChangeType);
                        if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_ACCEPT
                                                          || mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
                            if (listChangeType == ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE) {
                                // handle a delete case. Remove the element from the array if it exists.
                                LactationRecord[] newLactationRecords = new LactationRecord[Math.max(m_lactationRecords.length - 1, 0)];
                                boolean objectFound = false;
                                for (int idx = 0; idx < m_lactationRecords.length - 1; ++idx) {
                                    if (m_lactationRecords[idx].getUniqueId().equals(elementUniqueId)) {
                                        objectFound = true;
                                        newLactationRecords[idx] = m_lactationRecords[idx + 1];
                                    } else {
                                        if (objectFound) {
                                            newLactationRecords[idx] = m_lactationRecords[idx + 1];
                                        } else {
                                            newLactationRecords[idx] = m_lactationRecords[idx];
                                        }
                                    }
                                }
                                if (m_lactationRecords.length == 1 && m_lactationRecords[0].getUniqueId().equals(elementUniqueId)) {
                                    // handle a one element list case
                                    objectFound = true;
                                }
                                if (m_lactationRecords.length > 1 && m_lactationRecords[m_lactationRecords.length - 1].getUniqueId().equals(elementUniqueId)) {
                                    objectFound = true;
                                }
                                if (objectFound) {
                                    m_lactationRecords = newLactationRecords;
                                    if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
                                        // Lactation notices name the animal with getName, while
                                        // the other lists use getUniqueDisplayName.
                                        RanchManagerDataModel.sendEntityDeleteOverwriteMessage("Lacation #: " + elementDesc
                                                             + " within " + getName()
                                                             + " in the" + incomingObjectName + " Module",
                                                             incomingDeviceId, mergeDecision.impactedDeviceId);
                                        mergeDecision.localChangeRecord.setDeviceId(incomingDeviceId);
                                    }
                                    if (RanchManagerDataModel.getInstance().getIsMaster()) {
                                        ListElementChangeRecord listElemCR = new ListElementChangeRecord(
                                                                             m_uniqueId, "m_lactationRecords", elementUniqueId,
                                                                             ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, elementDesc);
                                        listElemCR.setDeviceId(incomingDeviceId);
                                        m_changeHistory.pushChange(listElemCR);
                                    }
                                }
                            } else {
                                // handle insert and update commands
                                if (listChangeType == ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT) {
                                    // handle an insert case
                                    element = new LactationRecord();
                                    element.readXML(changesFile);
                                    LactationRecord[] newLactationRecords = new LactationRecord[m_lactationRecords.length + 1];
                                    for (int idx = 0; idx < m_lactationRecords.length; ++idx) {
                                        newLactationRecords[idx] = m_lactationRecords[idx];
                                    }
                                    newLactationRecords[m_lactationRecords.length] = element;
                                    m_lactationRecords = newLactationRecords;
                                    if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
                                        RanchManagerDataModel.sendEntityInsertConflictMessage("Lacation #: " + elementDesc
                                                             + " within " + getName()
                                                             + " in the" + incomingObjectName + " Module",
                                                             incomingDeviceId, mergeDecision.impactedDeviceId);
                                        mergeDecision.localChangeRecord.setDeviceId(incomingDeviceId);
                                    }
                                    if (RanchManagerDataModel.getInstance().getIsMaster()) {
                                        ListElementChangeRecord listElemCR = new ListElementChangeRecord(
                                                                             m_uniqueId, "m_lactationRecords", elementUniqueId,
                                                                             ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT, elementDesc);
                                        listElemCR.setDeviceId(incomingDeviceId);
                                        m_changeHistory.pushChange(listElemCR);
                                    }
                                } else {
                                    // handle a found update case
                                    // notice that we use processChangesXML to ensure list elements are being handled properly
                                    if (!element.processChangesXML(changesFile, incomingDeviceId, "Lacation #: " + elementDesc
                                                                       + "within Sheep Animal: " + getUniqueDisplayName()
                                                                       + " from " + incomingObjectName)) {
                                        // A failed nested update aborts the whole file with false.
                                        // Earlier records in this call stay applied, and no
                                        // history record is pushed for this element.
                                        return false;
                                    }
                                    if (RanchManagerDataModel.getInstance().getIsMaster()) {
                                        ListElementChangeRecord listElemCR = new ListElementChangeRecord(
                                                                             m_uniqueId, "m_lactationRecords", elementUniqueId,
                                                                             ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE, elementDesc);
                                        listElemCR.setDeviceId(incomingDeviceId);
                                        m_changeHistory.pushChange(listElemCR);
                                    }
                                }
                            }
                        }
                    }
                }
                // This consumes the rest of the current record, so the next readToNext starts
                // searching after it. The branches that return early or continue do not reach it.
                changesFile.readThrough("EntityChangeRecord");
            }
            // This consumes the closing tag of the whole entity, so the caller's reader is left
            // after this animal.
            changesFile.readThrough("SheepAnimal");
            return true;
        } catch (Throwable e) {
            RanchManagerErrorDialog.displayError(LogService.error(this, e, e.getMessage()));
            return false;
        }
    }

	private SheepAnimalTypeManager m_entityTypeManager = null;
	
	/**
	 * This method writes all changes based on the synch timeStamp and
	 * synch deviceId of the receiver. If no synch consumer is available
	 * then this method should still be able to deliver a meaningful XML
	 * stream that represents the current state of the entity data
	 * 
	 * @param file the RMXMLFile instance representing the XML document.
	 * @param synchStamp the synchronization stamp.
	 * @param targetDevice the synchronization device ID.
	 * @throws IOException if problems with the write.
	 * @return true if successful.
	 */
	@Override
	public boolean writeChangesXML(RMXMLFile file, long synchStamp,
			String targetDevice) throws IOException {
		
		try {
			Vector<EntityChangeRecord> changes = m_changeHistory.getChanges(synchStamp, targetDevice);
			file.writeStartToken("SheepAnimal");
			file.writeAttrStart();
			file.writeAttribute( "m_changeCount", changes.size());
			file.writeAttrEnd();
			for (int i = 0; i < changes.size(); i++) {
				EntityChangeRecord changeRecord = changes.elementAt(i);
				// Changes older than the requested stamp are skipped, yet the m_changeCount
				// written above counts every change returned by the history, so the count can
				// exceed the records written when stale entries come back.
				if (changeRecord.getSynchIndexStamp() >= synchStamp) {
					file.writeStartToken("EntityChangeRecord");
					changeRecord.writeAttributesXML(file);
					file.writeStartToken("Value");
					// Record type 0 is a plain attribute change; others are list element changes.
					if (changeRecord.getRecordType() == 0) {
						if (changeRecord.getAttributeId().equals("m_markAnimal")) {
							file.writeAttribute("m_markAnimal", m_markAnimal);
						} else if (changeRecord.getAttributeId().equals("m_displayName")) {
							file.writeAttribute("m_displayName", m_displayName);
						} else if (changeRecord.getAttributeId().equals("m_brisketTag")) {
							file.writeAttribute("m_brisketTag", m_brisketTag);
						} else if (changeRecord.getAttributeId().equals("m_tattoo")) {
							file.writeAttribute("m_tattoo", m_tattoo);	
						} else if (changeRecord.getAttributeId().equals("m_plasticEarTag")) {
							file.writeAttribute("m_plasticEarTag", m_plasticEarTag);
						} else if (changeRecord.getAttributeId().equals("m_metalEarTag")) {
							file.writeAttribute("m_metalEarTag", m_metalEarTag);
						} else if (changeRecord.getAttributeId().equals("m_name")) {
							file.writeAttribute("m_name", m_name);
						} else if (changeRecord.getAttributeId().equals("m_breed")) {
							file.writeAttribute("m_breed", m_breed);	
						} else if (changeRecord.getAttributeId().equals("m_birthDate")) {
							file.writeAttribute("m_birthDate", m_birthDate);
						} else if (changeRecord.getAttributeId().equals("m_birthWeight")) {
							file.writeAttribute("m_birthWeight", m_birthWeight);
						} else if (changeRecord.getAttributeId().equals("m_status")) {
							file.writeAttribute("m_status", m_status);
						} else if (changeRecord.getAttributeId().equals("m_gender")) {
							file.writeAttribute("m_gender", m_gender);
						} else if (changeRecord.getAttributeId().equals("m_birthEase")) {
							file.writeAttribute("m_birthEase", m_birthEase);	
						} else if (changeRecord.getAttributeId().equals("m_horns")) {
							file.writeAttribute("m_horns", m_horns);
						} else if (changeRecord.getAttributeId().equals("m_damId")) {
							file.writeAttribute("m_damId", m_damId);
						} else if (changeRecord.getAttributeId().equals("m_sireId")) {
							file.writeAttribute("m_sireId", m_sireId);
						} else if (changeRecord.getAttributeId().equals("m_pureBread")) {
							file.writeAttribute("m_pureBread", m_pureBread);
						} else if (changeRecord.getAttributeId().equals("m_description")) {
							file.writeAttribute("m_description", m_description);
						} else if (changeRecord.getAttributeId().equals("m_raised")) {
							file.writeAttribute("m_raised", m_raised);	
						} else if (changeRecord.getAttributeId().equals("m_weaningDate")) {
							file.writeAttribute("m_weaningDate", m_weaningDate);
						} else if (changeRecord.getAttributeId().equals("m_yearlingDate")) {
							file.writeAttribute("m_yearlingDate", m_yearlingDate);
						} else if (changeRecord.getAttributeId().equals("m_weaningWeight")) {
							file.writeAttribute("m_weaningWeight", m_weaningWeight);
						} else if (changeRecord.getAttributeId().equals("m_yearlingWeight")) {
							file.writeAttribute("m_yearlingWeight", m_yearlingWeight);
						} else if (changeRecord.getAttributeId().equals("m_markForSale")) {
							file.writeAttribute("m_markForSale", m_markForSale);	
						} else if (changeRecord.getAttributeId().equals("m_color")) {
							file.writeAttribute("m_color", m_color);
						} else if (changeRecord.getAttributeId().equals("m_isTwin")) {
							file.writeAttribute("m_isTwin", m_isTwin);
						} else if (changeRecord.getAttributeId().equals("m_isStocker")) {
							file.writeAttribute("m_isStocker", m_isStocker);
						} else if (changeRecord.getAttributeId().equals("m_surrogateDamId")) {
							file.writeAttribute("m_surrogateDamId", m_surrogateDamId);
						} else if (changeRecord.getAttributeId().equals("m_breederId")) {
							file.writeAttribute("m_breederId", m_breederId);	
						} else if (changeRecord.getAttributeId().equals("m_group")) {
							file.writeAttribute("m_group", m_group);
						} else if (changeRecord.getAttributeId().equals("m_showTitle")) {
							file.writeAttribute("m_showTitle", m_showTitle);
						} else if (changeRecord.getAttributeId().equals("m_productionTitle")) {
							file.writeAttribute("m_productionTitle", m_productionTitle);
						} else if (changeRecord.getAttributeId().equals("m_linearAppraisalDate")) {
							file.writeAttribute("m_linearAppraisalDate", m_linearAppraisalDate);	
						} else if (changeRecord.getAttributeId().equals("m_generalAppearanceScore")) {
							file.writeAttribute("m_generalAppearanceScore", m_generalAppearanceScore);
						} else if (changeRecord.getAttributeId().equals("m_bodyCapacityScore")) {
							file.writeAttribute("m_bodyCapacityScore", m_bodyCapacityScore);
						} else if (changeRecord.getAttributeId().equals("m_mammaryScore")) {
							file.writeAttribute("m_mammaryScore", m_mammaryScore);
						} else if (changeRecord.getAttributeId().equals("m_dairyCharacterScore")) {
							file.writeAttribute("m_dairyCharacterScore", m_dairyCharacterScore);	
						} else if (changeRecord.getAttributeId().equals("m_linearAppraisalScore")) {
							file.writeAttribute("m_linearAppraisalScore", m_linearAppraisalScore);
						} else if (changeRecord.getAttributeId().equals("m_assessedValue")) {
							file.writeAttribute("m_assessedValue", m_assessedValue);
						} else if (changeRecord.getAttributeId().equals("m_markings")) {
							file.writeAttribute("m_markings", m_markings);
						} else if (changeRecord.getAttributeId().equals("m_isTriplet")) {
							file.writeAttribute("m_isTriplet", m_isTriplet);	
						} else if (changeRecord.getAttributeId().equals("m_isQuadruplet")) {
							file.writeAttribute("m_isQuadruplet", m_isQuadruplet);
						} else if (changeRecord.getAttributeId().equals("m_scrapieGenotype")) {
							file.writeAttribute("m_scrapieGenotype", m_scrapieGenotype);
						} else if (changeRecord.getAttributeId().equals("m_registrationNumber")) {
							// Assumes m_pureBreadData is set; a registration change recorded while
							// it is null throws here, and the catch below turns that into an error
							// dialog and a false result.
							file.writeAttribute("m_registrationNumber", m_pureBreadData.getRegistrationNumber());
						} else if (changeRecord.getAttributeId().equals("m_pureBreadData")) {
							file.writeAttribute("m_pureBreadData", m_pureBreadData);
						} else if (changeRecord.getAttributeId().equals("m_imageIndex")) {
							file.writeAttribute("m_imageIndex", m_imageIndex);
						} else if (changeRecord.getAttributeId().equals("m_imageFiles")) {
							// The image list is written as an embedded fragment: a count element
							// followed by one ImageFile element per entry, so two files give
							// "<m_count>2</m_count>" and two ImageFile lines.
							StringBuffer imageData = new StringBuffer();
							imageData.append("<m_count>" + m_imageFiles.length + "</m_count>\n");
							for (int j = 0; j < m_imageFiles.length; j++) {
								// Only the name derived from each path is written, and this call
								// may also update the image folders as a side effect of
								// serializing.
								imageData.append("<ImageFile>" + RanchCalculator.getImageNameFromPathAndUpdateImageFolders(m_imageFiles[j]) + "</ImageFile>\n");
							}
							file.writeAttribute("m_imageFiles", imageData.toString());
						}
					} else {
						// List change type 2 is a removal; 0 an addition and 1 an update.
						if (changeRecord.getAttributeId().equals("m_notes")) {
							// Removals write nothing inside Value; the receiver has only the
							// record's unique id from the change record's attributes.
							if (((ListElementChangeRecord)changeRecord).getListChangeType() != ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE) {
								JournalEntry note = getNoteById(((ListElementChangeRecord)changeRecord).getUniqueId());
								// A change may point to an element that has since been removed
								// from the array; such a record is written with an empty Value.
								if (note != null) {
									note.writeXML(file);
								}
							}
						} else if (changeRecord.getAttributeId().equals("m_gestationData")) {
							if (((ListElementChangeRecord)changeRecord).getListChangeType() != ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE) {
								GestationData record = getGestationRecordById(((ListElementChangeRecord)changeRecord).getUniqueId());
								if (record != null) {
									record.writeXML(file);
								}
							}
						} else if (changeRecord.getAttributeId().equals("m_animalEventData")) {
							if (((ListElementChangeRecord)changeRecord).getListChangeType() != ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE) {
								AnimalEvent record = getAnimalEventById(((ListElementChangeRecord)changeRecord).getUniqueId());
								if (record != null) {
									record.writeXML(file);
								}
							}
						} else if (changeRecord.getAttributeId().equals("m_animalIDRecordData")) {
							if (((ListElementChangeRecord)changeRecord).getListChangeType() != ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE) {
								AnimalIDRecord record = getAnimalIDRecordById(((ListElementChangeRecord)changeRecord).getUniqueId());
								if (record != null) {
									record.writeXML(file);
								}
							}
						} else if (changeRecord.getAttributeId().equals("m_feedEvents")) {
							if (((ListElementChangeRecord)changeRecord).getListChangeType() != ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE) {
								FeedApplicationEvent record = getFeedEventById(((ListElementChangeRecord)changeRecord).getUniqueId());
								if (record != null) {
									record.writeXML(file);
								}
							}
						} else if (changeRecord.getAttributeId().equals("m_lactationRecords")) {
							// Lactation records differ from the other lists: an addition writes
							// the whole record, an update writes only that record's own change
							// log, and a removal writes nothing.
							if (((ListElementChangeRecord)changeRecord).getListChangeType() == ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT) {
								LactationRecord record = getLactationRecordById(((ListElementChangeRecord)changeRecord).getUniqueId());
								if (record != null) {
									record.writeXML(file);
								} 
							} else if (((ListElementChangeRecord)changeRecord).getListChangeType() == ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE) {
								LactationRecord record = getLactationRecordById(((ListElementChangeRecord)changeRecord).getUniqueId());
								if (record != null) {
									// A failed nested write ends this method at once without
									// closing the open Value, EntityChangeRecord and SheepAnimal
									// tokens, so the file is left incomplete.
									if (!record.writeChangesXML(file, synchStamp, targetDevice)) {
										return false;
									}
								}								
							}
						}
					}
					file.writeEndToken("Value");
					file.writeEndToken("EntityChangeRecord");
				}
			}
			file.writeEndToken("SheepAnimal");
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(  LogService.error(this, exc, exc.getMessage()) );
			return false;
		}
		return true;
	}

	/**
	 * Linear search by unique id; returns the first match, or null when nothing matches or the
	 * array is empty. Every element must have a non-null unique id, otherwise the comparison
	 * throws.
	 */
	public JournalEntry getNoteById( String uniqueId) {
		
		for (int i = 0; i < m_notes.length; i++) {
			if (m_notes[i].getUniqueId().equals(uniqueId)) {
				return m_notes[i];
			}
		}
		return null;
	}

	public LactationRecord getLactationRecordById( String uniqueId) {
		
		for (int i = 0; i < m_lactationRecords.length; i++) {
			if (m_lactationRecords[i].getUniqueId().equals(uniqueId)) {
				return m_lactationRecords[i];
			}
		}
		return null;
	}

	public AnimalEvent getAnimalEventById( String uniqueId) {
		
		for (int i = 0; i < m_animalEventData.length; i++) {
			if (m_animalEventData[i].getUniqueId().equals(uniqueId)) {
				return m_animalEventData[i];
			}
		}
		return null;
	}

	public GestationData getGestationRecordById( String uniqueId) {
		
		for (int i = 0; i < m_gestationData.length; i++) {
			if (m_gestationData[i].getUniqueId().equals(uniqueId)) {
				return m_gestationData[i];
			}
		}
		return null;
	}
	
	public FeedApplicationEvent getFeedEventById( String uniqueId) {
		
		for (int i = 0; i < m_feedEvents.length; i++) {
			if (m_feedEvents[i].getUniqueId().equals(uniqueId)) {
				return m_feedEvents[i];
			}
		}
		return null;
	}

	public AnimalIDRecord getAnimalIDRecordById( String uniqueId) {
		
		for (int i = 0; i < m_animalIDRecordData.length; i++) {
			if (m_animalIDRecordData[i].getUniqueId().equals(uniqueId)) {
				return m_animalIDRecordData[i];
			}
		}
		return null;
	}


	/**
	 * This method has the system clear all change history of this entity.
	 */
	@Override
	public void clearChangeHistory() {
		
		// Lactation records keep their own change history, so they have to be cleared along with
		// the animal's own history.
		for (int i = 0; i < m_lactationRecords.length; i++) {
			m_lactationRecords[i].clearChangeHistory();
		}
		m_changeHistory.clearChanges();
		// Clearing the history counts as a change to the entity, so it is marked dirty to get it
		// persisted again.
		m_isDirty = true;
	}

	/**
	 * This method has the system return the number of changes done to this
	 * entity since the given timeStamp and deviceId.
	 * 
	 * @param lastSynch the time of the last synchronization.
	 * @param deviceId the device to consider for previous syncrhonizations.
	 * @return the number of changes.
	 */
	@Override
	public int getChangeCount(long lastSynch, String deviceId) {
		
		return m_changeHistory.getChangeCount(lastSynch, deviceId);
	}


	/**
	 * This method is used internally by the system controller. When a referenced entity
	 * is removed, its references are removed from this animal or replaced by the given
	 * new id.
	 * 
	 * @param entityType The entity type (data from the category id).
	 * @param entityId the unique id of the entity that should be removed from this entity.
	 * @param newId the new id to replace the old one.
	 * @return true if any reference was changed.
	 */
	@Override
	public boolean removeReferences(String entityType, String entityId, String newId) throws EntityValidationException {
		
		// An animal is never asked to drop references to itself; this returns before any parent id
		// could be reset.
		if (entityType.equals("SheepAnimalCategory") && m_uniqueId.equals(entityId)) {
			return false;
		}
		boolean changed = false;
		// Breed and breeder references are replaced by newId, while dam, sire and surrogate dam
		// references are always reset to "-1" and newId is ignored for them.
		if (entityType.equals("SheepBreedCategory")) {
			if (m_breed.equals(entityId)) {
				m_breed = newId;
				changed = true;
			}
		} else if (entityType.equals("OwnerCategory")) {
			if (m_breederId.equals(entityId)) {
				m_breederId = newId;
				changed = true;
			}
		} else if (entityType.equals("SheepAnimalCategory")) {
			if (m_damId.equals(entityId)) {
				m_damId = "-1";
				changed = true;
			}
			if (m_sireId.equals(entityId)) {
				m_sireId = "-1";
				changed = true;
			}	
			if (m_surrogateDamId.equals(entityId)) {
				m_surrogateDamId = "-1";
				changed = true;
			}	
		}
		
		// Owner references are passed on to events, ID records, feed events and lactation records;
		// animal references go only to events and gestation data. Breed changes never reach the
		// nested lists.
		if (entityType.equals("OwnerCategory") ||
			entityType.equals("SheepAnimalCategory") ) {
			for (int i = 0; i < m_animalEventData.length; i++) {
				// Every element is visited even after a change is found, so all references are
				// updated, not just the first.
				if (m_animalEventData[i].removeReferences(entityType, entityId, newId)) {
					changed = true;
				}
			}
			if (entityType.equals("OwnerCategory")) {
				for (int i = 0; i < m_animalIDRecordData.length; i++) {
					if (m_animalIDRecordData[i].removeReferences(entityType, entityId, newId)) {
						changed = true;
					}
				}
				for (int i = 0; i < m_feedEvents.length; i++) {
					if (m_feedEvents[i].removeReferences(entityType, entityId, newId)) {
						changed = true;
					}
				}
				for (int i = 0; i < m_lactationRecords.length; i++) {
					if (m_lactationRecords[i].removeReferences(entityType, entityId, newId)) {
						changed = true;
					}
				}
			} else {
				for (int i = 0; i < m_gestationData.length; i++) {
					if (m_gestationData[i].removeReferences(entityType, entityId, newId)) {
						changed = true;
					}
				}
			}
		}
		return changed;
	}

	/**
	 * Returns the entity type manager associated with the given animal, if any.
	 * 
	 * @return the entity type manager.
	 */
	@Override
	public EntityTypeManager getEntityTypeManager() {
		return m_entityTypeManager;
	}

	/**
	 * Sets the entity type manager associated with the given animal.
	 * 
	 * @param entityTypeManager the entity type manager.
	 */
	@Override
	public void setEntityTypeManager(EntityTypeManager entityTypeManager) {
		// Only a SheepAnimalTypeManager is accepted; any other manager type fails here with a
		// ClassCastException.
		m_entityTypeManager = (SheepAnimalTypeManager)entityTypeManager;
	}


	/**
	 * This method enables the data type to determine whether the values set for this entity
	 * are valid or not. If the data set is invalid, then this method is expected to throw
	 * a New EntityValidationException instance with the appropriate message set. If no
	 * validation takes place, then this method is expected to do nothing.
	 * 
	 * @throws EntityValidationException
	 */
	@Override
	public void validateEntityInternal() throws EntityValidationException {
	}


	/**
	 * This method returns true if the object has had its state changed since
	 * it was created. If this is not maintained by the data itself, then this
	 * method should simply return true. If the data supports change monitoring,
	 * then this method should return the true state of the entity.
	 * 
	 * @return true if the entity has changed. If no change tracking then return true.
	 */
	@Override
	public boolean isDirty() {
		
		// The dirty flag stays set once the birth date or purebred data is found dirty, so a later
		// reset of those parts does not clear it.
		m_isDirty = m_isDirty || m_birthDate.isDirty();
		// Purebred data is only checked when it exists; it is created lazily by getPurebredData.
		m_isDirty = m_isDirty || (m_pureBreadData != null && m_pureBreadData.isDirty());
		return m_isDirty;
	}


	/**
	 * Returns the last time this entity was persisted in the local device.
	 * 
	 * @return the last time persisted or 0 if never persisted.	 */
	@Override
	public long getTimeStamp() {
		return m_timeStamp;
	}




	/**
	 * This method has the system return the name of the image file associated
	 * with this animal.
	 * 
	 * @return the name of the image file associated with the animal.
	 */
	public String getImageFile() {
	
		// An index outside the image array returns an empty string instead of throwing, and the
		// stored index is left as it is.
		if (m_imageIndex >= 0 && m_imageIndex < m_imageFiles.length) {
			return m_imageFiles[m_imageIndex];
		}
		return "";
	}


	/**
	 * This method has the system return the names of the image files associated
	 * with this animal.
	 * 
	 * @return the names of the image files associated with the animal.
	 */
	public String[] getImageFiles() {
	
		// The internal array itself is returned; writing into it bypasses the change history and
		// the dirty flag.
		return m_imageFiles;
	}


	/**
	 * This method has the system change the image files associated with this
	 * animal.
	 * 
	 * @param imageFiles the image files to set the animal to 
	 */
	public void setImageFiles(String[] imageFiles) {
	
		boolean different = false;
		// Arrays are compared entry by entry, so the same names in the same order record no
		// change. Neither array may hold null entries, and the argument itself must not be null.
		if (imageFiles.length == m_imageFiles.length) {
			for (int i = 0; i < imageFiles.length; i++) {
				if (! imageFiles[i].equals(m_imageFiles[i])) {
					different = true;
					break;
				}
			}
		} else {
			different = true;
		}
		if (!different) {
			return;
		}
		
		// The change is recorded before the new array is stored; the XML writer later reads the
		// current array, not a snapshot.
		m_changeHistory.pushChange(
				new ElementChangeRecord(m_uniqueId, "m_imageFiles"));
		
		m_imageFiles = imageFiles;
		m_isDirty = true;
	}


	/**
	 * This method has the system return the index of the image file associated
	 * with this animal.
	 * 
	 * @return the index of the image file associated with the animal.
	 */
	public int getImageIndex() {
	
		// An index left out of range, for example after the image list shrinks from 3 to 1 while
		// the index stays at 2, is reset to 0 on read and marked dirty without a change record.
		if (m_imageIndex >= m_imageFiles.length) {
			m_imageIndex = 0;
			m_isDirty = true;
		}
		if (m_imageIndex < 0) {
			m_imageIndex = 0;
			m_isDirty = true;
		}
		return m_imageIndex;
	}


	/**
	 * This method has the system configure the index of the image file associated
	 * with this animal.
	 * 
	 * @param imageIndex the index of the image file associated with the animal.
	 */
	public void setImageIndex(int imageIndex) {	
	
		// This compares the raw argument, so setting -1 when the index is already 0 still records
		// a change even though 0 is stored.
		if (m_imageIndex == imageIndex) {
			return;
		}
		
		m_changeHistory.pushChange(
				new ElementChangeRecord(m_uniqueId, "m_imageIndex"));
		
		m_imageIndex = imageIndex;
		
		// Negative indexes are stored as 0; an index past the end is kept and only corrected in
		// getImageIndex.
		if (m_imageIndex < 0) {
			m_imageIndex = 0;
		}
		m_isDirty = true;
	}


	public PurebredData getPurebredData() {
		// Created on first access, so this getter never returns null, but the direct field can
		// still be null until it is called.
		if (m_pureBreadData == null) {
			m_pureBreadData = createPurebredData();
		}
		return m_pureBreadData;
	}


	/**
	 * Replacing the purebred data records no change and does not mark the entity dirty; callers
	 * use pushPurebredDataChange for that.
	 */
	public void setPurebredData(PurebredData pureBreadData) {
		
		m_pureBreadData = pureBreadData;
	}

	/**
	 * When the registration number changed, it is recorded as a separate attribute change, so
	 * receivers get the number and the full purebred data as two records.
	 */
	public void pushPurebredDataChange( boolean regChanged) {
		
		if (regChanged) {
			m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_registrationNumber"));
		}
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_pureBreadData"));
	}


	/**
	 * Returns the description of this animal.
	 * 
	 * @return the description of this animal.
	 */
	public String getDescription() {
		
		return m_description;
	}
/*##########################################################################*/
/* save the change history
/*##########################################################################*/
	public void setDescription(String value) {
		if (m_description.equals(value) )
			return;
			
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_description"));
		m_isDirty = true;
		m_description = value;
	}
	
	public boolean isRaised() {
		return m_raised;
	}

	public void setRaised(boolean value) {
		if (m_raised == value)
			return;
			
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_raised"));
		m_isDirty = true;
		m_raised = value;
		
	}
	
/*##########################################################################*/
/* this method finds the last managed owner from the purchase events and sell events in the
/* animal event array.  A purchase on the date that is passed in as a parameter
/* is recognized, a sale only if it occurred before that date
/*##########################################################################*/
	public Owner getLastManagedOwnerForDate(Date date) {
		// The scan runs from the newest event back, so the first managed owner found is the latest
		// one on or before the date.
		for (int idx = m_animalEventData.length-1; idx >= 0; idx--) {
			// A purchase counts on the date itself, because isOnOrBefore includes it.
			if (m_animalEventData[idx].getEventDate().isOnOrBefore(date)) {
				if (m_animalEventData[idx] instanceof PurchaseAnimalEvent) {
					Owner value = ((PurchaseAnimalEvent)m_animalEventData[idx]).getOwner();
					if (value.isManaged())
						return value;
				}
			}

			// A sale counts only when strictly before the date, so on the sale day the earlier
			// owner still applies.
			if (m_animalEventData[idx].getEventDate().isBefore(date)) {
				if (m_animalEventData[idx] instanceof SellAnimalEvent) {
					Owner value = ((SellAnimalEvent)m_animalEventData[idx]).getOwner();
					if (value.isManaged())
						return value;
				}
			}
				
		}
		// With no matching event, or none with a managed owner, this falls back to getOwner().
		return getOwner();
	}
/*##########################################################################*/
/* this method finds the last owner from the purchase events and sell events in the
/* animal event array.  A purchase on the date that is passed in as a parameter
/* is recognized, a sale only if it occurred before that date
/*##########################################################################*/
	public Owner getOwnerForDate(Date date) {
		// This is the same backward scan as getLastManagedOwnerForDate, but it returns the owner
		// of the first match whether or not that owner is managed.
		for (int idx = m_animalEventData.length-1; idx >= 0; idx--) {
			if (m_animalEventData[idx].getEventDate().isOnOrBefore(date)) {
				if (m_animalEventData[idx] instanceof PurchaseAnimalEvent) {
					return ((PurchaseAnimalEvent)m_animalEventData[idx]).getOwner();
				}
			}

			if (m_animalEventData[idx].getEventDate().isBefore(date)) {
				if (m_animalEventData[idx] instanceof SellAnimalEvent) {
					return ((SellAnimalEvent)m_animalEventData[idx]).getOwner();
				}
			}
				
		}
		return getOwner();
	}
/*##########################################################################*/
/* this method returns the first sale event that follows the given event
/*##########################################################################*/
	public SaleEvent getNextSaleEvent(AnimalEvent event) {
		// Events are compared by reference, so only an event held in this array can act as the
		// start point. If it is not found, or no SaleEvent follows it, the result is null.
		boolean foundStartEvent = false;
		for (int idx = 0; idx < m_animalEventData.length; idx++) {
			if (!foundStartEvent) {
				if (m_animalEventData[idx] == event) {
					foundStartEvent = true;
				}
			}
			else {
				if (m_animalEventData[idx] instanceof SaleEvent)
					return (SaleEvent)m_animalEventData[idx];
			}
				
		}
		return null;
	}
/*##########################################################################*/
/* this method get owners per year
/*##########################################################################*/
	public Owner[] getOwnersForYear(int year) { 
		// Collects the owners that held the animal during the year. The newest sale on or before
		// the year gives the owner coming into the year, and every other sale in the year adds
		// both its buyer and seller.
		Vector owners = new Vector(3,1);
		SaleEvent earliestEvent = null;
		boolean foundLatestOwner = false;
		// Scans newest first, so the first SaleEvent met is the latest one up to the end of the
		// year.
		for (int idx = m_animalEventData.length-1; idx >= 0; idx--) {
			if (m_animalEventData[idx].getEventDate().getYear() <= year) {
			
				if (m_animalEventData[idx] instanceof SaleEvent) {
					if (!foundLatestOwner) {
						owners.add(((SaleEvent)m_animalEventData[idx]).getBuyer());
						// The seller is added only when that latest sale falls inside the year. A
						// sale in an earlier year means its buyer held the animal for the whole
						// year.
						if (m_animalEventData[idx].getEventDate().getYear() == year)
							owners.add(((SaleEvent)m_animalEventData[idx]).getSeller());
					
						if ((earliestEvent == null) ||
							m_animalEventData[idx].getEventDate().isBefore(earliestEvent.getEventDate()))
							earliestEvent = (SaleEvent)m_animalEventData[idx];

						// Later matches are limited to sales inside the year, which keeps older
						// sales from adding owners.
						foundLatestOwner = true;
					}
					else if (m_animalEventData[idx].getEventDate().getYear() == year) {
						owners.add(((SaleEvent)m_animalEventData[idx]).getBuyer());
						owners.add(((SaleEvent)m_animalEventData[idx]).getSeller());
						if ((earliestEvent == null) ||
							m_animalEventData[idx].getEventDate().isBefore(earliestEvent.getEventDate()))
							earliestEvent = (SaleEvent)m_animalEventData[idx];
					}
					
				}
			}
				
		}

		Owner[] result;
		// When the earliest sale counted falls in this year, getOwner() is appended as the holder
		// before it. For example, with one sale in 2010 and year 2010, the result is buyer,
		// seller, getOwner(). With year 2011 it is just the buyer.
		boolean addInitialOwner = (earliestEvent != null) && (earliestEvent.getEventDate().getYear() == year);
		
		if (addInitialOwner)
			result = new Owner[owners.size() + 1];
		else
			result = new Owner[owners.size()];
			
		for (int idx = 0; idx < owners.size(); idx++)
			result[idx] = (Owner)owners.get(idx);
			
		if (addInitialOwner)
			result[result.length - 1] = getOwner();		
			
		// Never returns an empty array. With no sales up to the year it holds getOwner() alone.
		if (result.length == 0) {
			result = new Owner[1];
			result[0] = getOwner();
		}
			
		return result;
	}
/*##########################################################################*/
/* this method returns the buyer of the latest sale event up to the given year,
/* or the current owner if there is none
/*##########################################################################*/
	public Owner getOwnerForYear(int year) {
		SaleEvent currentEvent = null;
		// Keeps the sale with the latest date up to the end of the year. isOnOrAfter lets the
		// later-scanned, earlier-stored event win a tie on the date.
		for (int idx = m_animalEventData.length-1; idx >= 0; idx--) {
			if (m_animalEventData[idx].getEventDate().getYear() <= year) {
				if (m_animalEventData[idx] instanceof SaleEvent) {
					SaleEvent event = (SaleEvent)m_animalEventData[idx];
					if ((currentEvent == null) ||
						event.getEventDate().isOnOrAfter(currentEvent.getEventDate())) {
						currentEvent = event;
					}
				}
			}
				
		}
		
		return (currentEvent == null)? getOwner(): currentEvent.getBuyer();
	}
    /**
     * Returns the first managed owner from getOwnersForYear. If none is managed, it returns the
     * single owner given by getOwnerForYear.
     */
    public Owner getManagedOwnerForYear(int year) {
        Owner[] owners = getOwnersForYear(year);
        for (int idx = 0; idx < owners.length; idx++) {
            if (owners[idx].isManaged())
                return owners[idx];
        }
        return getOwnerForYear(year);
    }
/*##########################################################################*/
/* this method checks that the animal did not die before the given year, was born
/* by that year and is not more than 25 years old in it
/*##########################################################################*/
	public boolean isAlive(int year) {
		// A death in an earlier year rules the animal out, but it still counts as alive in the
		// year it died.
		for (int idx = 0; idx < m_animalEventData.length; idx++) {
			if (m_animalEventData[idx] instanceof AnimalDeathEvent) {
				if (m_animalEventData[idx].getEventDate().getYear() < year)
					return false;
			}
		}
	
		// A birth year of 0 means the birth date is not set, so the estimate is used. If there is
		// no usable estimate, age is not checked.
		if (m_birthDate.getYear() == 0) {
			Date estBirthDate = SheepAnimalTypeManager.getEstimatedBirthDateFor(this);	
			if ((estBirthDate != null) && (estBirthDate.getYear() != 0)) {
				// Allows up to 25 years of age. For example, born 2000 is alive in 2025 but not in
				// 2026.
				if ((estBirthDate.getYear() + MAX_AGE) < year)
					return false;
				if (estBirthDate.getYear() > year)
					return false;
			}
		}	
		else {
			if ((m_birthDate.getYear() + MAX_AGE) < year)
				return false;
			if (m_birthDate.getYear() > year)
				return false;
		}	
	
		return true;
	}
/*##########################################################################*/
/* this method gets the first Death Event for the animal.  This event should be recognized
	as an event unique to the AnimalDeathEvent class
/*##########################################################################*/
	public AnimalDeathEvent getDeathEvent() {
		for (int idx = 0; idx < m_animalEventData.length; idx++) {
			if (m_animalEventData[idx] instanceof AnimalDeathEvent)
				return (AnimalDeathEvent)m_animalEventData[idx];
		}
		return null;
	}	
/*##########################################################################*/
/* this method inserts an event into the events, keeping them in date order
/*##########################################################################*/
	public boolean insertEvent(AnimalEvent event) {
	
		// Builds a new array one longer. An event is placed after any existing event with the same
		// date, so insertion order is kept among equal dates.
		AnimalEvent[] oldEventData = m_animalEventData;
		m_animalEventData = new AnimalEvent[oldEventData.length + 1];
		boolean inserted = false;

		for (int idx = 0; idx < m_animalEventData.length; idx++) {
			if (!inserted) {
				// Copies old events until the first one dated after the new event. The new event
				// goes in that slot, and the rest shift up by one.
				if ((idx < oldEventData.length) && !event.getEventDate().isBefore(oldEventData[idx].getEventDate()))
					m_animalEventData[idx] = oldEventData[idx];
				else { 
					m_animalEventData[idx] = event;
					inserted = true;
				}
			}
			else 
				m_animalEventData[idx] = oldEventData[idx - 1];
		}
		
		if (!inserted) {
			m_animalEventData = oldEventData;
			return false;
		}

		// The sellers of sale events depend on their order, so adding a SaleEvent re-derives them.
		if (event instanceof SaleEvent)
			fixSaleEvents();
		m_isDirty = true;
		return true;
	}
/*##########################################################################*/
/* this method inserts a note into the notes, keeping them in date order
/*##########################################################################*/
	public boolean insertNote(JournalEntry note) {
	
		// Same ordered insert as insertEvent, applied to notes by their date. A note with an equal
		// date goes after existing ones.
		JournalEntry[] oldEventData = m_notes;
		m_notes = new JournalEntry[oldEventData.length + 1];
		boolean inserted = false;

		for (int idx = 0; idx < m_notes.length; idx++) {
			if (!inserted) {
				if ((idx < oldEventData.length) && !note.getDate().isBefore(oldEventData[idx].getDate()))
					m_notes[idx] = oldEventData[idx];
				else { 
					m_notes[idx] = note;
					inserted = true;
				}
			}
			else 
				m_notes[idx] = oldEventData[idx - 1];
		}
		
		if (!inserted) {
			m_notes = oldEventData;
			return false;
		}
		
		m_isDirty = true;
		return true;
	}
/*##########################################################################*/
/* this method sets the seller of each sale event to the owner before it
/*##########################################################################*/
	protected void fixSaleEvents() {
		// Only InitialAnimalEvent and SaleEvent take part in setting sellers. SortedVector orders
		// them by its own rule.
		SortedVector eventList = new SortedVector(0);
		for (int idx = 0; idx < m_animalEventData.length; idx++) {
			if (m_animalEventData[idx] instanceof InitialAnimalEvent)
				eventList.addSortedElement(m_animalEventData[idx]);
			else if (m_animalEventData[idx] instanceof SaleEvent)
				eventList.addSortedElement(m_animalEventData[idx]);
		}
			
		// With fewer than two such events there is no earlier owner to take a seller from.
		if (eventList.size() < 2) 
			return;
		
		AnimalEvent prevEvent = (AnimalEvent)eventList.get(0);
		AnimalEvent currentEvent;
		// Each sale's seller becomes the owner just before it: the initial owner for the first
		// sale, otherwise the previous sale's buyer. This assumes the first sorted element is an
		// InitialAnimalEvent or a SaleEvent, which holds because the list contains only those.
		for (int idx = 1; idx < eventList.size(); idx++) {
			currentEvent = (AnimalEvent)eventList.get(idx);
			if (currentEvent instanceof SaleEvent) {
				if (prevEvent instanceof InitialAnimalEvent)
					((SaleEvent)currentEvent).setSeller(((InitialAnimalEvent)prevEvent).getOwnerId());
				else
					((SaleEvent)currentEvent).setSeller(((SaleEvent)prevEvent).getBuyerId());
				m_isDirty = true;
			}
			
			prevEvent = currentEvent;
		}
	}
/*##########################################################################*/
/* this method re-sorts the events
/*##########################################################################*/
	protected void fixEventOrder() {
		SortedVector eventList = new SortedVector(0);
		for (int idx = 0; idx < m_animalEventData.length; idx++)
			eventList.addSortedElement(m_animalEventData[idx]);
			
		// Writes the sorted events back in place, so the array length and identity stay the same.
		for (int idx = 0; idx < m_animalEventData.length; idx++)
			m_animalEventData[idx] = (AnimalEvent)eventList.elementAt(idx);
		
	}
/*##########################################################################*/
/* this method removes a tracking record from the array 
/*##########################################################################*/
	public void deleteAnimalTrackingRecord(AnimalIDRecord record) {
		// The array shrinks by one before the search, so the record must be present. Matching is
		// by reference, and the first match is removed.
		AnimalIDRecord[] oldIDData = m_animalIDRecordData;
		m_animalIDRecordData = new AnimalIDRecord[oldIDData.length - 1];
		boolean deleted = false;

		for (int idx = 0; idx < m_animalIDRecordData.length; idx++) {
			if (!deleted) {
				if (record == oldIDData[idx]) {
					m_animalIDRecordData[idx] = oldIDData[idx+1];
					deleted = true;
				}
				else
					m_animalIDRecordData[idx] = oldIDData[idx];
			}
			else 
				m_animalIDRecordData[idx] = oldIDData[idx + 1];
		}
	
		m_isDirty = true;
	}
/*##########################################################################*/
/* this method removes a gestation record from the array 
/*##########################################################################*/
	public void deleteGestationRecord(GestationData record) {
		// Same removal pattern as deleteAnimalTrackingRecord. The record must be present and is
		// matched by reference.
		GestationData[] oldData = m_gestationData;
		m_gestationData = new GestationData[oldData.length - 1];
		boolean deleted = false;

		for (int idx = 0; idx < m_gestationData.length; idx++) {
			if (!deleted) {
				if (record == oldData[idx]) {
					m_gestationData[idx] = oldData[idx+1];
					deleted = true;
				}
				else
					m_gestationData[idx] = oldData[idx];
			}
			else 
				m_gestationData[idx] = oldData[idx + 1];
		}
	
		m_isDirty = true;
	}
/*##########################################################################*/
/* this method removes an event from the array 
/*##########################################################################*/
	public void deleteEvent(AnimalEvent event) {
		// Same removal pattern. The event must be present and is matched by reference.
		AnimalEvent[] oldEventData = m_animalEventData;
		m_animalEventData = new AnimalEvent[oldEventData.length - 1];
		boolean deleted = false;

		for (int idx = 0; idx < m_animalEventData.length; idx++) {
			if (!deleted) {
				if (event == oldEventData[idx]) {
					m_animalEventData[idx] = oldEventData[idx+1];
					deleted = true;
				}
				else
					m_animalEventData[idx] = oldEventData[idx];
			}
			else 
				m_animalEventData[idx] = oldEventData[idx + 1];
		}
	
		// Removing a sale changes who sold later sales, so sellers are re-derived.
		if (event instanceof SaleEvent)
			fixSaleEvents();
		m_isDirty = true;
	}

	public Vector getEvents(Class eventType, Date eventDate) {
		Vector results = new Vector(3, 2);
		for (int idx = 0; idx < m_animalEventData.length; idx++) {
			// Matches the exact runtime class by name, so subclasses of eventType are not
			// returned.
			if (eventDate.equals(m_animalEventData[idx].getEventDate()) &&
				m_animalEventData[idx].getClass().getName().equals(eventType.getName())) {
				results.add(m_animalEventData[idx]);
			}
		}
		return results;
	}

	public boolean isPurchasedInYear(int year) {
		for (int idx = 0; idx < m_animalEventData.length; idx++) {
			if (m_animalEventData[idx] instanceof PurchaseAnimalEvent) {
				PurchaseAnimalEvent event = (PurchaseAnimalEvent)m_animalEventData[idx];
				if (event.getEventDate().getYear() == year)
					return true;
			}
		}
		return false;
	}

	public boolean isSoldOnOrAfterYear(int year) {
		for (int idx = 0; idx < m_animalEventData.length; idx++) {
			if (m_animalEventData[idx] instanceof SellAnimalEvent) {
				SellAnimalEvent event = (SellAnimalEvent)m_animalEventData[idx];
				if (event.getEventDate().getYear() >= year)
					return true;
			}
		}
		return false;
	}

	public boolean isSoldInYear(int year) {
		for (int idx = 0; idx < m_animalEventData.length; idx++) {
			if (m_animalEventData[idx] instanceof SellAnimalEvent) {
				SellAnimalEvent event = (SellAnimalEvent)m_animalEventData[idx];
				if (event.getEventDate().getYear() == year) {
					// Only sales to an unmanaged buyer count as sold. Transfers between managed
					// owners are skipped.
					if (!event.getBuyer().isManaged())
						return true;
					}
			}
		}
		return false;
	}

	public boolean hasDiedInYear(int year) {
		for (int idx = 0; idx < m_animalEventData.length; idx++) {
			if (m_animalEventData[idx] instanceof AnimalDeathEvent) {
				AnimalDeathEvent event = (AnimalDeathEvent)m_animalEventData[idx];
				if (event.getEventDate().getYear() == year)
					return true;
			}
		}
		return false;
	}

	public boolean wasTreatedInYear(int year) {
		for (int idx = 0; idx < m_animalEventData.length; idx++) {
			if (m_animalEventData[idx] instanceof TreatAnimalEvent) {
				TreatAnimalEvent event = (TreatAnimalEvent)m_animalEventData[idx];
				if (event.getEventDate().getYear() == year)
					return true;
			}
		}
		return false;
	}

	public com.renriRo.ranchManager.data.sheep.SaleEvent[] getSoldEventsForYear(int year) {
		Vector events = new Vector(2,1);
		for (int idx = 0; idx < m_animalEventData.length; idx++) {
			if (m_animalEventData[idx] instanceof SellAnimalEvent) {
				// Keeps only sales made by a managed seller. A null seller is skipped.
				SaleEvent event = (SaleEvent)m_animalEventData[idx];
				if (event.getEventDate().getYear() == year)
                    if ((event.getSeller() != null) && event.getSeller().isManaged()) 
					    events.add (event);
			}
		}
		SellAnimalEvent[] result = new SellAnimalEvent[events.size()];
		events.copyInto(result);
		return result;
	}

	public com.renriRo.ranchManager.data.sheep.SaleEvent[] getPurchaseEventsForYear(int year) {
		Vector events = new Vector(2,1);
		for (int idx = 0; idx < m_animalEventData.length; idx++) {
			if (m_animalEventData[idx] instanceof PurchaseAnimalEvent) {
				// Keeps only purchases by a managed buyer. A null buyer is skipped.
				SaleEvent event = (SaleEvent)m_animalEventData[idx];
				if (event.getEventDate().getYear() == year)
                    if ((event.getBuyer() != null) && event.getBuyer().isManaged()) 
					    events.add (event);
			}
		}
		PurchaseAnimalEvent[] result = new PurchaseAnimalEvent[events.size()];
		events.copyInto(result);
		return result;
	}

	public SaleEvent[] getSaleEventsForYear(int year) {
		Vector events = new Vector(2,1);
		for (int idx = 0; idx < m_animalEventData.length; idx++) {
			if (m_animalEventData[idx] instanceof SaleEvent) {
				SaleEvent event = (SaleEvent)m_animalEventData[idx];
				if (event.getEventDate().getYear() == year)
					events.add (event);
			}
		}
		SaleEvent[] result = new SaleEvent[events.size()];
		events.copyInto(result);
		return result;
	}

	public boolean hasLambedInYear(int year) {
		for (int idx = 0; idx < m_animalEventData.length; idx++) {
			if (m_animalEventData[idx] instanceof AnimalLambedEvent) {
				AnimalLambedEvent event = (AnimalLambedEvent)m_animalEventData[idx];
				if (event.getEventDate().getYear() == year)
					return true;
			}
		}
		return false;
	}

	public boolean wasAIedInYear(int year) {
		for (int idx = 0; idx < m_animalEventData.length; idx++) {
			if (m_animalEventData[idx] instanceof AIAnimalEvent) {
				if (m_animalEventData[idx].getEventDate().getYear() == year)
					return true;
			}
		}
		return false;
	}

	public boolean receivedEmbryoInYear(int year) {
		for (int idx = 0; idx < m_animalEventData.length; idx++) {
			if (m_animalEventData[idx] instanceof EmbryoTransplantEvent) {
				if (m_animalEventData[idx].getEventDate().getYear() == year)
					return true;
			}
		}
		return false;
	}

	public boolean isInbred() {
		// "-1" marks an unset parent, and without both parents no inbreeding check is made.
		if (m_sireId.equals("-1") || m_damId.equals("-1"))
			return false;

		if (com.renriRo.ranchManager.utils.RanchCalculator.checkForInbreeding(getDam(), getSire()) != null)
			return true;
			
		return false;
	}
/*##########################################################################*/
/* this method checks that the animal was born by the given year, did not leave the
/* herd before it (unless sold to a managed owner) and is not more than 25 years old
/*##########################################################################*/
	public boolean isInHeard(int year) {
		// The estimate is fetched once here and reused for the age check below.
		Date estBirthDate = SheepAnimalTypeManager.getEstimatedBirthDateFor(this);
		if (m_birthDate.getYear() == 0) {
			if ((estBirthDate != null) && (estBirthDate.getYear() != 0)) {
					if (estBirthDate.getYear() > year)
						return false;
			}
		}
		else if (m_birthDate.getYear() > year)
			return false;
			
			
		// Exit events are checked only from the latest EnterHerdEvent up to the year, so a
		// re-entry clears earlier exits. With no such entry, checking starts from the first event.
		int startIndex = 0;	
		for (int idx = m_animalEventData.length-1; idx >= 0; idx--) {
			if (m_animalEventData[idx] instanceof EnterHerdEvent) {
				if (m_animalEventData[idx].getEventDate().getYear() <= year) {
					startIndex = idx;
					break;
				}
			}
		}				
		
		for (int idx = startIndex; idx < m_animalEventData.length; idx++) {
			if (m_animalEventData[idx] instanceof ExitHerdEvent) {
				// Leaving counts only from the following year onward. A sale to a managed buyer
				// keeps the animal in the herd.
				if (m_animalEventData[idx].getEventDate().getYear() < year) {
					if (m_animalEventData[idx] instanceof SaleEvent) {
						SaleEvent sellEvent = (SaleEvent)m_animalEventData[idx];
						if ((sellEvent.getBuyer() == null) || !sellEvent.getBuyer().isManaged())
							return false;
					}
					else
							return false;
				}
			}
		}
		
		// Uses the same 25-year limit as isAlive, skipped when no birth year is known.
		if (m_birthDate.getYear() == 0) {
			if ((estBirthDate != null) && (estBirthDate.getYear() != 0)) {
					if ((estBirthDate.getYear() + MAX_AGE) < year)
						return false;
			}
		}
		else if ((m_birthDate.getYear() + MAX_AGE) < year)
			return false;
			
		return true;
	}

    /**
     * The id for the owner
     */
    String m_ownerId = "-1";

    /**
     * The temporary owner id
     */
    private String m_tempOwner = "-1";


    /**
     * Creates a copy of this animal
     * @return Object the cloned entry
     */
    @Override
    public Entity cloneEntity() {
        // This copies every listed field. Arrays, dates, journal entries, events, records,
        // purebred data and change history are cloned, so edits to the copy do not reach this
        // animal. Strings are shared because they are immutable, and the type manager is shared by
        // reference.
        SheepAnimal clone = new SheepAnimal();
        clone.m_uniqueId = m_uniqueId;
        clone.m_markAnimal = m_markAnimal;
        clone.m_displayName = m_displayName;
        clone.m_brisketTag = m_brisketTag;
        clone.m_tattoo = m_tattoo;
        clone.m_plasticEarTag = m_plasticEarTag;
        clone.m_metalEarTag = m_metalEarTag;
        clone.m_name = m_name;
        clone.m_breed = m_breed;
        clone.m_birthDate = m_birthDate.cloneDate();
        clone.m_birthWeight = m_birthWeight;
        clone.m_status = m_status;
        // Notes are deep-copied entry by entry; a null element would fail here.
        clone.m_notes = new JournalEntry[m_notes.length];
        for (int i = 0; i < m_notes.length; i++) {
            clone.m_notes[i] = (JournalEntry) m_notes[i].cloneEntry();
        }
        clone.m_gender = m_gender;
        clone.m_birthEase = m_birthEase;
        clone.m_horns = m_horns;
        clone.m_gestationData = new GestationData[m_gestationData.length];
        for (int i = 0; i < m_gestationData.length; i++) {
            clone.m_gestationData[i] = m_gestationData[i].cloneGestationData();
        }
        clone.m_damId = m_damId;
        clone.m_sireId = m_sireId;
        clone.m_pureBread = m_pureBread;
        // The purebred data is cloned unconditionally, so it must be non-null before cloning.
        clone.m_pureBreadData = m_pureBreadData.clonePurebredData();
        clone.m_imageFiles = new String[m_imageFiles.length];
        for (int i = 0; i < m_imageFiles.length; i++) {
            clone.m_imageFiles[i] = m_imageFiles[i];
        }
        clone.m_imageIndex = m_imageIndex;
        clone.m_description = m_description;
        clone.m_raised = m_raised;
        clone.m_isDirty = m_isDirty;
        clone.m_timeStamp = m_timeStamp;
        clone.m_entityTypeManager = m_entityTypeManager;
        clone.m_weaningDate = m_weaningDate.cloneDate();
        clone.m_yearlingDate = m_yearlingDate.cloneDate();
        clone.m_weaningWeight = m_weaningWeight;
        clone.m_yearlingWeight = m_yearlingWeight;
        clone.m_markForSale = m_markForSale;
        clone.m_color = m_color;
        clone.m_animalEventData = new AnimalEvent[m_animalEventData.length];

        for (int i = 0; i < m_animalEventData.length; i++) {
            clone.m_animalEventData[i] = m_animalEventData[i].cloneAnimalEvent();
        }
        clone.m_animalIDRecordData = new AnimalIDRecord[m_animalIDRecordData.length];
        for (int i = 0; i < m_animalIDRecordData.length; i++) {
            clone.m_animalIDRecordData[i] = m_animalIDRecordData[i].cloneAnimalIDRecord();
        }
        clone.m_isTwin = m_isTwin;
        clone.m_markings = m_markings;
        clone.m_isTriplet = m_isTriplet;
        clone.m_isQuadruplet = m_isQuadruplet;
        clone.m_scrapieGenotype = m_scrapieGenotype;
        clone.m_isStocker = m_isStocker;
        clone.m_surrogateDamId = m_surrogateDamId;
        clone.m_breederId = m_breederId;
        clone.m_feedEvents = new FeedApplicationEvent[m_feedEvents.length];
        for (int i = 0; i < m_feedEvents.length; i++) {
            clone.m_feedEvents[i] = (FeedApplicationEvent) m_feedEvents[i].cloneFencedLocationEvent();
        }
        clone.m_assessedValue = m_assessedValue;
        clone.m_group = m_group;
        clone.m_lactationRecords = new LactationRecord[m_lactationRecords.length];
        for (int i = 0; i < m_lactationRecords.length; i++) {
            clone.m_lactationRecords[i] = m_lactationRecords[i].cloneLactationRecord();
        }
        clone.m_showTitle = m_showTitle;
        clone.m_productionTitle = m_productionTitle;
        clone.m_linearAppraisalDate = m_linearAppraisalDate.cloneDate();
        clone.m_generalAppearanceScore = m_generalAppearanceScore;
        clone.m_bodyCapacityScore = m_bodyCapacityScore;
        clone.m_mammaryScore = m_mammaryScore;
        clone.m_dairyCharacterScore = m_dairyCharacterScore;
        clone.m_linearAppraisalScore = m_linearAppraisalScore;
        clone.m_changeHistory = m_changeHistory.cloneChangeHistory();
        // The dirty flag is assigned twice with the same value; the copy keeps this animal's dirty
        // state.
        clone.m_isDirty = m_isDirty;

        return clone;
    }

    //---------------------------------------------------------------------
    //------                   O V E R R I D E                      -------
    //----- C A L L E D  O N L Y  W H E N  C O N V E R T I N G  F I L E ----
    //---------------------------------------------------------------------

    @Override
    public void convertFromPrevious(ParentEntity pPreviousVersion) {

        // The previous version must be a SheepAnimal_v22; any other type fails on this cast.
        SheepAnimal_v22 old = (SheepAnimal_v22) pPreviousVersion;

        // The empty-string concatenation always yields a String from the previous id field. A null
        // previous value becomes the text "null" rather than null.
        m_uniqueId = "" + old.m_uniqueId;
        m_markAnimal = old.m_markAnimal;
        m_displayName = old.m_displayName;
        m_brisketTag = old.m_brisketTag;
        m_tattoo = old.m_tattoo;
        m_plasticEarTag = old.m_plasticEarTag;
        m_metalEarTag = old.m_metalEarTag;
        m_name = old.m_name;
        m_breed = "" + old.m_breed;
        m_birthDate = old.m_birthDate;
        m_birthWeight = old.m_birthWeight;
        m_status = old.m_status;
        // Unlike cloneEntity, notes, dates, gestation data, events, id records and feed events
        // here are shared with the previous object, not copied.
        m_notes = old.m_notes;
        m_gender = old.m_gender;
        m_birthEase = old.m_birthEase;
        m_horns = old.m_horns;
        m_damId = "" + old.m_damId;
        m_sireId = "" + old.m_sireId;
        m_pureBread = old.m_pureBread;

        // older purebred data is converted, anything else is copied
        if (old.m_pureBreadData instanceof DefaultPurebredData_v2) {
            m_pureBreadData = new DefaultPurebredData();
            m_pureBreadData.convertFromPrevious(old.m_pureBreadData);
        } else {
            m_pureBreadData = old.m_pureBreadData.clonePurebredData();
        }

        m_markForSale = old.m_markForSale;
        m_description = old.m_description;
        m_raised = old.m_raised;
        m_weaningDate = old.m_weaningDate;
        m_yearlingDate = old.m_yearlingDate;
        m_weaningWeight = old.m_weaningWeight;
        m_yearlingWeight = old.m_yearlingWeight;
        m_gestationData = old.m_gestationData;
        m_color = old.m_color;
        m_animalEventData = new AnimalEvent[old.m_animalEventData.length];
        m_animalEventData = old.m_animalEventData;
        m_animalIDRecordData = old.m_animalIDRecordData;
        m_isTwin = old.m_isTwin;
        m_markings = old.m_markings;
        m_isTriplet = old.m_isTriplet;
        m_isQuadruplet = old.m_isQuadruplet;
        m_scrapieGenotype = old.m_scrapieGenotype;
        m_isStocker = old.m_isStocker;
        m_surrogateDamId = "" + old.m_surrogateDamId;
        m_breederId = "" + old.m_breederId;
        m_feedEvents = old.m_feedEvents;
        m_imageIndex = old.m_imageIndex;
        m_imageFiles = new String[old.m_imageFiles.length];
        for (int i = 0; i < old.m_imageFiles.length; i++) {
            m_imageFiles[i] = old.m_imageFiles[i];
        }

        // repair the sale events
        fixSaleEvents();
        m_assessedValue = old.m_assessedValue;
        m_group = old.m_group;
        m_lactationRecords = new LactationRecord[old.m_lactationRecords.length];
        for (int i = 0; i < old.m_lactationRecords.length; i++) {
            // Each lactation record is converted from its previous form, not shared.
            m_lactationRecords[i] = new LactationRecord();
            m_lactationRecords[i].convertFromPrevious(old.m_lactationRecords[i]);
        }

        m_showTitle = old.m_showTitle;
        m_productionTitle = old.m_productionTitle;
        m_linearAppraisalDate = old.m_linearAppraisalDate.cloneDate();
        m_generalAppearanceScore = old.m_generalAppearanceScore;
        m_bodyCapacityScore = old.m_bodyCapacityScore;
        m_mammaryScore = old.m_mammaryScore;
        m_dairyCharacterScore = old.m_dairyCharacterScore;
        m_linearAppraisalScore = old.m_linearAppraisalScore;
        // Converted animals start with an empty change history, are marked dirty and get a new
        // type manager.
        m_changeHistory = new ChangeHistory();

        m_isDirty = true;
        m_entityTypeManager = new SheepAnimalTypeManager();
    }

    //---------------------------------------------------------------------
    //---------------------------------------------------------------------

    @Override
    public void decrementReferencedEntities() {
        // This releases one reference count on each linked sire, surrogate dam, breeder, dam and
        // breed. It also does the same for each event's references, each id record's owner and
        // each gestation sire. Missing links are skipped.
        if (getSire() != null) {
            getSire().decrementCount();
        }
        if (getSurrogateDam() != null) {
            getSurrogateDam().decrementCount();
        }
        if (getBreeder() != null) {
            getBreeder().decrementCount();
        }
        if (getDam() != null) {
            getDam().decrementCount();
        }
        if (getBreed() != null) {
            getBreed().decrementCount();
        }
        for (int i = 0; i < m_animalEventData.length; i++) {
            m_animalEventData[i].decrementReferencedEntities();
        }
        for (int i = 0; i < m_animalIDRecordData.length; i++) {
            if (m_animalIDRecordData[i].getOwner() != null) {
                m_animalIDRecordData[i].getOwner().decrementCount();
            }
        }
        for (int i = 0; i < m_gestationData.length; i++) {
            if (m_gestationData[i].getSire() != null) {
                m_gestationData[i].getSire().decrementCount();
            }
        }
    }

    //---------------------------------------------------------------------
    //---------------------------------------------------------------------

    @Override
    public void incrementReferencedEntities() {
        // This adds one reference count to the same linked entities, the event references and the
        // id record owners. Missing links are skipped.
        if (getSire() != null) {
            getSire().incrementCount();
        }
        if (getSurrogateDam() != null) {
            getSurrogateDam().incrementCount();
        }
        if (getBreeder() != null) {
            getBreeder().incrementCount();
        }
        if (getDam() != null) {
            getDam().incrementCount();
        }
        if (getBreed() != null) {
            getBreed().incrementCount();
        }
        for (int i = 0; i < m_animalEventData.length; i++) {
            m_animalEventData[i].incrementReferencedEntities();
        }
        for (int i = 0; i < m_animalIDRecordData.length; i++) {
            if (m_animalIDRecordData[i].getOwner() != null) {
                m_animalIDRecordData[i].getOwner().incrementCount();
            }
        }
    }


    /**
     * Creates and initializes the purebred data
     * @return PurebredData
     */
    private PurebredData createPurebredData() {
        // If the breed is unset, or it throws while creating its data, the default purebred data
        // is used, so a PurebredData is always returned.
        try {
            if (getBreed() == null) {
                return new DefaultPurebredData();
            } else {
                return getBreed().createPurebredData();
            }
        } catch (Throwable any) {
            return new DefaultPurebredData();
        }
    }


    //---------------------------------------------------------------------
    //------------------------- M I S C .  I S  ---------------------------
    //---------------------------------------------------------------------

    @Override
    public void addCalendarEventsForMonth(TransientEventHolder pHolder, int pYear, int pMonth) {
        // Notes and the birth event are matched by year and month only, before the birth-date and
        // age cutoffs below.
        for (int i = 0; i < m_notes.length; i++) {
            if ((m_notes[i].getDate().getYear() == pYear) && (m_notes[i].getDate().getMonth() == pMonth)) {
                pHolder.add(new NoteCalendarEvent(this, m_notes[i]));
            }
        }
        if ((m_birthDate.getYear() == pYear) && (m_birthDate.getMonth() == pMonth)) {
            pHolder.add(new LambCalendarEvent(m_birthDate, m_displayName));
        }

//filter by date here
        Date yearParam = new Date();
        yearParam.setYear(pYear);
        // Build the first day of the month after the requested one; the birth-date check below
        // compares against it. For example, pYear Y and pMonth 3 give day 1 of month 4 of Y.
        yearParam.setMonth(pMonth + 1);
        // December rolls over into month 1 of the next year. For example, pYear Y and pMonth 12
        // give day 1 of month 1 of Y+1.
        if (pMonth == 12) {
            yearParam.setYear(pYear + 1);
            yearParam.setMonth(1);
        }
        yearParam.setDay(1);

        // A birth year of 0 means the birth date is unknown, so no cutoff applies. An animal born
        // on or after the first day of the following month cannot have events or gestations in
        // this month, so the method stops here. Notes and the lamb event were already added above,
        // so they are never filtered out by this check.
        if (m_birthDate.getYear() != 0) {
            if (m_birthDate.isOnOrAfter(yearParam)) {
                return;
            }
        }

        if (m_birthDate.getYear() != 0) {
            // Animals born more than 25 years before the requested year are skipped. For example,
            // an animal born in year Y still gets entries in Y+25 but not in Y+26. An unknown
            // birth year never triggers this.
            if ((m_birthDate.getYear() + MAX_AGE) < pYear) {
                return;
            }
        }

        for (int i = 0; i < m_animalEventData.length; i++) {
            // Each event is guarded on its own, so one failing event is logged and skipped while
            // the remaining events are still added.
            try {
                AnimalEvent event = m_animalEventData[i];
                if (event.getEventDate().getMonth() == pMonth && event.getEventDate().getYear() == pYear) {
                    // Only the listed event types produce calendar entries; any other subclass is
                    // silently ignored. Because this is an instanceof chain, a subclass of an
                    // earlier type matches the first branch it fits.
                    if (event instanceof SellAnimalEvent) {
                        pHolder.add(new SellCalendarEvent(this, (SellAnimalEvent) event));
                    } else if (event instanceof PurchaseAnimalEvent) {
                        pHolder.add(new BuyCalendarEvent(this, (PurchaseAnimalEvent) event));
                    } else if (event instanceof AnimalDeathEvent) {
                        pHolder.add(new DeathCalendarEvent(event.getEventDate(), getDisplayName()));
                    } else if (event instanceof TreatAnimalEvent) {
                        pHolder.add(new TreatCalendarEvent(this, (TreatAnimalEvent) event));
                    } else if (event instanceof ParasiteTestsEvent) {
                        pHolder.add(new ParasiteCalendarEvent(this, (ParasiteTestsEvent) event));
                    } else if (event instanceof ReminderEvent) {
                        pHolder.add(new AnimalReminderCalendarEvent(this, (ReminderEvent) event));
                    } else if (event instanceof AIAnimalEvent) {
                        pHolder.add(new AICalendarEvent(this, (AIAnimalEvent) event));
                    } else if (event instanceof EmbryoTransplantEvent) {
                        pHolder.add(new EmbryoTransplantCalendarEvent(this, (EmbryoTransplantEvent) event));
                    } else if (event instanceof CustomAnimalEvent) {
                        pHolder.add(new AnimalEventCalendarEvent(this, (CustomAnimalEvent) event));
                    }
                }
            } catch (Throwable any) {
                LogService.error(this, any, "Error generating Calendar Event Entries (Root Cause)...continueing...");
            }
        }

//only gestations without an actual lamb date get an expected date reminder
        for (int i = 0; i < m_gestationData.length; i++) {
            // An actual lamb date with year 0 means the ewe has not lambed yet. Only those
            // gestations get an expected-date reminder.
            if (m_gestationData[i].getActualLambDate().getYear() == 0) {
                try {
                    // The estimated lamb date is read only after calculateValues, using this
                    // animal and its breed. A failure here is logged and that gestation is
                    // skipped.
                    m_gestationData[i].calculateValues(this, getBreed());
                    Date d = m_gestationData[i].getEstimatedLambDate();
                    if ((d.getMonth() == pMonth)) {
                        if (d.getYear() == pYear) {
                            String text = UIConstants.loadString("S_EXPECTED_TO_CALVE_SUBTEXT", getDisplayName());
                            pHolder.add(new ReminderCalendarEvent(d, text));
                        }
                    }
                } catch (Throwable any) {
                    LogService.error(this, any, "Error calculating gestation reminders (Root Cause)...continueing...");
                }
            }
        }
    }

    /**
     * Checks to see if the entry contains the passed in string. Doing this on the bean allows us to add
     * time fields, etc.
     * @param pString
     * @return
     */
    public boolean containsString(String pString) {
        // A null query never matches. The query is lowercased and the search string is lowercased
        // when built, so the match ignores case.
        if (pString == null) {
            return false;
        } else {

            // The search string is rebuilt on every call, including breed, parent and event text,
            // so later changes are reflected.
            String checkMe = createSearchString();

            String srcString = pString.toLowerCase();
            if (checkMe.indexOf(srcString) != -1) {
                return true;
            }
        }
        return false;
    }


    /**
     * This builds the text used for searching: names, tags, breed, dates, weights, flags, notes,
     * events, id records and parent names. Fields are joined with no separator, so a query may
     * match text that spans two adjacent fields. Flags add fixed English words such as "twin" or
     * "purebred" only when set. Triplet, quadruplet, stocker, markings and genotype are not
     * included.
     */
    protected String createSearchString() {
        StringBuffer sb = new StringBuffer();

        sb.append(m_displayName);
        sb.append(m_brisketTag);
        sb.append(m_tattoo);
        sb.append(m_plasticEarTag);
        sb.append(m_metalEarTag);
        sb.append(m_name);
        // Breed, owner, sire and dam are looked up each time and appended only when present.
        if (getBreed() != null) {
            sb.append(getBreed().getDisplayName());
        }

        sb.append(RanchCalculator.getDateString(m_birthDate));
        sb.append(m_birthWeight);
        sb.append(UIConstants.loadGenderString(m_gender));

        sb.append(m_birthEase);
        sb.append(UIConstants.loadHornsString(m_horns));
        sb.append(m_description);
        sb.append(RanchCalculator.getDateString(m_weaningDate));
        sb.append(m_weaningWeight);
        sb.append(RanchCalculator.getDateString(m_yearlingDate));
        sb.append(m_yearlingWeight);
        sb.append(m_color);

        if (m_isTwin) {
            sb.append("twin");
        }
        if (m_pureBread) {
            sb.append("purebred");
        }
        if (m_raised) {
            sb.append("raised");
        }
        if (m_markForSale) {
            sb.append("marked for sale");
        }

        for (int i = 0; i < m_notes.length; i++) {
            sb.append(m_notes[i].getSubject());
            sb.append(m_notes[i].getText());
            sb.append(RanchCalculator.getDateString(m_notes[i].getDate()));
        }
        for (int i = 0; i < m_animalEventData.length; i++) {
            sb.append(m_animalEventData[i].createSearchString());
        }
        for (int i = 0; i < m_animalIDRecordData.length; i++) {
            sb.append(m_animalIDRecordData[i].getCountry());
            sb.append(m_animalIDRecordData[i].getID());
            sb.append(m_animalIDRecordData[i].getNormalizedID());
            if (m_animalIDRecordData[i].getOwner() != null) {
                sb.append(m_animalIDRecordData[i].getOwner().getDisplayName());
            }
            sb.append(RanchCalculator.getDateString(m_animalIDRecordData[i].getEndDate()));
            sb.append(RanchCalculator.getDateString(m_animalIDRecordData[i].getStartDate()));
        }
        SheepAnimal sire = getSire();
        if (sire != null) {
            sb.append(sire.getDisplayName());
        }
        SheepAnimal dam = getDam();
        if (dam != null) {
            sb.append(dam.getDisplayName());
        }

        return sb.toString().toLowerCase();
    }

    @Override
    public void appendImageNames(Vector<String> pNames) {
        // This appends every image name, including duplicates, in array order.
        for (int i = 0; i < m_imageFiles.length; i++) {
            pNames.add(m_imageFiles[i]);
        }
    }

    @Override
    public void appendMissingImageNames(Vector<String> pNames) {
        for (int i = 0; i < m_imageFiles.length; i++) {
            // An empty full path is treated as a missing image file, and that name is appended.
            if (RanchCalculator.getFullImagePath(m_imageFiles[i]).equals("")) {
                pNames.add(m_imageFiles[i]);
            }
        }
    }

	/**
	 * Provide the date that the current weight occured.
	 */
	public Date getCurrentWeightDate()
	{
		// Weight dates go in order of precedence: birth, then weaning if a weaning weight was
		// recorded, then yearling if a yearling weight was recorded. The yearling date wins over
		// the weaning date whenever its weight is filled in, even if it is the earlier date.
		Date lastWeighDate = getBirthDate();
		if (!m_weaningWeight.trim().equals(""))
			lastWeighDate = m_weaningDate;

		if (!m_yearlingWeight.trim().equals(""))
			lastWeighDate = m_yearlingDate;

		// Only events strictly after the best date so far can replace it, and only sale, score or
		// weigh events with a non-blank weight count. Events may come in any order; a later one
		// found earlier is kept because older ones fail the isAfter test.
		for (int idx = 0; idx < m_animalEventData.length; idx++)
		{
			if (m_animalEventData[idx].getEventDate().isAfter(lastWeighDate))
			{
				if (m_animalEventData[idx] instanceof SaleEvent && !((SaleEvent)m_animalEventData[idx]).getSaleWeight().trim().equals(""))
					lastWeighDate = m_animalEventData[idx].getEventDate();

				if (m_animalEventData[idx] instanceof ScoreAnimalEvent && !((ScoreAnimalEvent)m_animalEventData[idx]).getAnimalWeight().trim().equals(""))
					lastWeighDate = m_animalEventData[idx].getEventDate();

				if (m_animalEventData[idx] instanceof WeighAnimalEvent && !((WeighAnimalEvent)m_animalEventData[idx]).getAnimalWeight().trim().equals(""))
					lastWeighDate = m_animalEventData[idx].getEventDate();
			}
		}

		return lastWeighDate;
	}

	/**
	 * Provide an adjusted yearling weight.
	 * @return an adjusted yearling weight or N/A if it cannot be calculated.
	 */
	public String getAdjustedYearlingWeight()
	{
		// Any failure, such as a blank or non-numeric birth or yearling weight, a missing breed or
		// an error inside the calculator, gives "N/A" instead of a number.
		try
		{
			Date birthDate = getBirthDate();
			Date yearlingDate = getYearlingDate();
			double birthWeight = Double.parseDouble(getBirthWeight());
			double yearlingWeight = Double.parseDouble(getYearlingWeight());
			// The weight is adjusted to the breed's yearling period counted from birth. The local
			// name says 200D, but the period comes from the breed.
			double adjWeight200D = RanchCalculator.getAdjustedWeight(getBreed().getYearlingPeriod(), birthWeight, birthDate, yearlingWeight, yearlingDate);

			DecimalFormat adjFormat = new DecimalFormat();
			adjFormat.setMaximumFractionDigits(2);
			adjFormat.setMinimumFractionDigits(2);
				
			return adjFormat.format(adjWeight200D);
		}
		catch (Throwable exc) {return "N/A";}
	}

	/**
	 * Provide an yearling average daily gain (ADG).
	 * @return a valid value or N/A if it cannot be calculated.
	 */
	public String getYearlingADG()
	{
		// Same inputs as getAdjustedYearlingWeight, so both columns show "N/A" in the same cases.
		try
		{
			Date birthDate = getBirthDate();
			Date yearlingDate = getYearlingDate();
			double birthWeight = Double.parseDouble(getBirthWeight());
			double yearlingWeight = Double.parseDouble(getYearlingWeight());
			double adjWeight200D = RanchCalculator.getAdjustedWeight(getBreed().getYearlingPeriod(), birthWeight, birthDate, yearlingWeight, yearlingDate);

			// The gain runs from birth weight at birth date to the adjusted weight at birth date
			// plus the yearling period. For example, birth 4.0, adjusted weight 40.0 and a 360-day
			// period give 36.0 / 360, shown as "0.100" with three fixed decimals.
			Date date200D = RanchCalculator.addDays(getBreed().getYearlingPeriod(), birthDate);
			double adg = RanchCalculator.getAverageDailyGain(birthWeight,birthDate, adjWeight200D, date200D);

			DecimalFormat adgFormat = new DecimalFormat();
			adgFormat.setMaximumFractionDigits(3);
			adgFormat.setMinimumFractionDigits(3);
			
			return adgFormat.format(adg);
		}
		catch (Throwable exc) {return "N/A";}
	}

	/**
	 * Provide a uniform interface for all of the different animal object to return
	 * data to the animal table.
	 */
	@Override
	public Object getAttributeValue(int columnID, int currentYear)
	{
		// Taken once per call, so every row value below that needs "today" (location, age,
		// lifetime expenses) uses the same instant.
		Date today = RanchCalculator.calendarToDate(new GregorianCalendar());

		// Column numbers must match those in getAttributeText. Typed values (Integer, Long,
		// Double, Date) are returned here so the table can sort them, while getAttributeText
		// formats the same columns for display.
		switch (columnID)
		{
			// Column 0 returns the animal itself rather than a name, so a renderer or editor can
			// reach the whole record.
			case CID_DISPLAY_NAME: return this;
			case CID_NAME: return getName();
			case CID_PLASTIC_TAG: return getPlasticEarTag();
			case CID_METAL_TAG: return getMetalEarTag();
			case CID_OTHER_ID: return getBrisketTag();
			case CID_TATTOO: return getTattoo();
			case CID_REGISTRATION_NUMBER: return getPurebredData().getRegistrationNumber();
			case CID_TRACKING_NUMBER: return getLatestAnimalIDRecord() == null ? "" : getLatestAnimalIDRecord().getID();
			case CID_COUNTRY: return getLatestAnimalIDRecord() == null ? "" : getLatestAnimalIDRecord().getCountry();
			case CID_GENDER: return new Integer(getGender());
			case CID_SIRE: return getSire();
			case CID_DAM: return getDam();
			case CID_SURROGATE_DAM: return getSurrogateDam();
			case CID_BREED: return getBreed();
			case CID_HORNS: return UIConstants.loadHornsString(getHorns());
			case CID_BIRTH_DATE: return getBirthDate();
			case CID_BIRTH_WEIGHT: return getBirthWeight();
			case CID_BIRTH_EASE: return getBirthEase();
			case CID_COLOR: return getColor();
			case CID_NOTES: return getNoteMask(currentYear);
			case CID_FIRST_WEIGHT_DATE: return getWeaningDate();
			case CID_FIRST_WEIGHT: return getWeaningWeight();
			case CID_SECOND_WEIGHT_DATE: return getYearlingDate();
			case CID_SECOND_WEIGHT: return getYearlingWeight();
			case CID_FIRST_ADJ_WEIGHT: return getAdjustedWeaningWeight();
			case CID_FIRST_ADG: return getWeaningADG();
			case CID_SECOND_ADJ_WEIGHT: return getAdjustedYearlingWeight();
			case CID_SECOND_ADG: return getYearlingADG();
			case CID_OWNER: return getOwnerForYear(currentYear);
			case CID_LETTER_YEAR: return RanchCalculator.getSheepLetterForYear(getBirthDate().getYear());
			case CID_CURRENT_LOCATION: 
			{
				ResidentID location = getCurrentLocation(today);
				StringBuffer buffer = new StringBuffer(100);
				if (location != null)
					buffer.append(location.getLocation().getDisplayName()).append("/").append(location.getFencedLocation());
				else
					buffer.append("N/A");
				
				return buffer.toString();
			}
			case CID_CURRENT_WEIGHT: 
			{
				double weight = getCurrentWeight();
				// A negative current weight means none is known. The column then holds the string
				// "-" and not a Double, so anything reading it must handle both types.
				if (weight < 0)
					return "-";
				else
					return new Double(getCurrentWeight());
			}
			case CID_CURRENT_WEIGHT_DATE: return getCurrentWeightDate();
			case CID_DUE_DATE: return getDueDate(currentYear);
			case CID_START_DUE_DATE: return getStartDueDate(currentYear);
			case CID_END_DUE_DATE: return getEndDueDate(currentYear);
			case CID_SIRE_EXPOSURE: return getSireExposure(currentYear);
			// With no dam, Integer.MAX_VALUE is used as the dam's age, so animals without a dam
			// sort after every real age.
			case CID_DAMS_AGE: return getDam() == null ? new Long(Integer.MAX_VALUE) : new Long(getDam().getAgeForYear(currentYear));
			case CID_AGE: return new Long(getAgeForYear(currentYear));
			case CID_BREEDER: return getBreeder();
			case CID_SCRAPIE_GENOTYPE: return getScrapieGenotype();
			case CID_PURCHASE_DATE: return getLastPurchaseDate();
			case CID_PURCHASE_PRICE: return getLastPurchasePrice();
			case CID_SALE_DATE: return getLastSaleDate();
			case CID_SALE_PRICE: return getLastSalePrice();
			case CID_ASSESSED_VALUE: return getAssessedValue();
			case CID_GROUP: return getGroup();
			case CID_BIRTH_TYPE: return getBirthType();
			// Ages for columns 48 and 49 use today's year, not the selected currentYear.
			case CID_DAYS_OLD: return new Long(getAgeInDays(today.getYear()));
			case CID_MONTHS_OLD: return new Long(getAgeInMonths(today.getYear()));
			case CID_LAST_BIRTHING_DATE: return getLastBirthingDate();
			case CID_WITHDRAWAL_DATE: return getWithdrawalDate();
			case CID_TOTAL_EXPENSES:
			{
				try
				{
					// Column 52 totals lifetime expenses, from birth to today, for the last
					// managing owner. It includes feed.
					double expenses = getExpensesRelativeToOwner(getLastManagedOwnerForDate(today), getBirthDate(), today, true);
					// Any error or a negative total shows "-" rather than a number.
					if (expenses < 0)
						return "-";
					else
						return new Double(expenses);
				}
				catch (Throwable exc)
				{
					return "-";
				}
			}
			case CID_YEARLY_EXPENSES:
			{
				try
				{
					// Column 53 covers the whole selected year, from January 1 to December 31, for
					// the owner of that year. The day is set before the month on the start date
					// and after it on the end date; both orders give valid dates here.
					Date start = new Date();
					start.setYear(currentYear);
					start.setDay(1);
					start.setMonth(1);

					Date end = new Date();
					end.setYear(currentYear);
					end.setMonth(12);
					end.setDay(31);

					double expenses = getExpensesRelativeToOwner(getOwnerForYear(currentYear), start, end, true);
					if (expenses < 0)
						return "-";
					else
						return new Double(expenses);
				}
				catch (Throwable exc)
				{
					return "-";
				}
			}
			default: return "error";
		}
	}

	/**
	 * Provide a uniform interface for all of the different animal object to return
	 * data to the animal table.
	 * @param currentYear is the current date year.
	 * @return a string representation for the the value in this column.
	 */
	@Override
	public String getAttributeText(int columnID, int currentYear)
	{
		Date today = RanchCalculator.calendarToDate(new GregorianCalendar());
		NumberFormat numFormat = DecimalFormat.getNumberInstance();
		// Current weight is shown with at most three decimals. Currency uses the default locale.
		numFormat.setMaximumFractionDigits(3);

		NumberFormat currencyFormat = DecimalFormat.getCurrencyInstance();

		switch (columnID)
		{
			case CID_DISPLAY_NAME: return getDisplayName();
			case CID_NAME: return getName();
			case CID_PLASTIC_TAG: return getPlasticEarTag();
			case CID_METAL_TAG: return getMetalEarTag();
			case CID_OTHER_ID: return getBrisketTag();
			case CID_TATTOO: return getTattoo();
			case CID_REGISTRATION_NUMBER: return getPurebredData().getRegistrationNumber();
			case CID_TRACKING_NUMBER: return getLatestAnimalIDRecord() == null ? "" : getLatestAnimalIDRecord().getID();
			case CID_COUNTRY: return getLatestAnimalIDRecord() == null ? "" : getLatestAnimalIDRecord().getCountry();
			case CID_GENDER: 
				  // Gender codes: 0 shows as M, 1 as F, any other value as O.
				  if (getGender() == 0)
				      return "M";
			      else if (getGender() == 1)
				      return "F";
			      else 
			          return "O";
			case CID_SIRE: return (getSire() == null ? "" : getSire().getDisplayName());
			case CID_DAM: return (getDam() == null ? "" : getDam().getDisplayName());
			case CID_SURROGATE_DAM: return (getSurrogateDam() == null ? "" : getSurrogateDam().getDisplayName());
			case CID_BREED: return (getBreed() == null ? "" : getBreed().getDisplayName());
			case CID_HORNS: return UIConstants.loadHornsString(getHorns());
			case CID_BIRTH_DATE: return RanchCalculator.getDateString(getBirthDate());
			case CID_BIRTH_WEIGHT: return getBirthWeight();
			case CID_BIRTH_EASE: return getBirthEase();
			case CID_COLOR: return getColor();
			case CID_NOTES: return getNoteMask(currentYear);
			case CID_FIRST_WEIGHT_DATE: return RanchCalculator.getDateString(getWeaningDate());
			case CID_FIRST_WEIGHT: return getWeaningWeight();
			case CID_SECOND_WEIGHT_DATE: return RanchCalculator.getDateString(getYearlingDate());
			case CID_SECOND_WEIGHT: return getYearlingWeight();
			case CID_FIRST_ADJ_WEIGHT: return getAdjustedWeaningWeight();
			case CID_FIRST_ADG: return getWeaningADG();
			case CID_SECOND_ADJ_WEIGHT: return getAdjustedYearlingWeight();
			case CID_SECOND_ADG: return getYearlingADG();
			// Unlike the value column, this column calls getDisplayName directly, so an absent
			// owner for the year throws here.
			case CID_OWNER: return getOwnerForYear(currentYear).getDisplayName();
			case CID_LETTER_YEAR: return RanchCalculator.getSheepLetterForYear(getBirthDate().getYear());
			case CID_CURRENT_LOCATION: 
			{
				ResidentID location = getCurrentLocation(today);
				StringBuffer buffer = new StringBuffer(100);
				if (location != null)
					buffer.append(location.getLocation().getDisplayName()).append("/").append(location.getFencedLocation());
				else
					buffer.append("N/A");
				
				return buffer.toString();
			}
			case CID_CURRENT_WEIGHT: 
			{
				double weight = getCurrentWeight();
				if (weight < 0)
					return "-";
				else
					return numFormat.format(getCurrentWeight());
			}
			case CID_CURRENT_WEIGHT_DATE: return RanchCalculator.getDateString(getCurrentWeightDate());
			case CID_DUE_DATE: return RanchCalculator.getDateString(getDueDate(currentYear));
			case CID_START_DUE_DATE: return RanchCalculator.getDateString(getStartDueDate(currentYear));
			case CID_END_DUE_DATE: return RanchCalculator.getDateString(getEndDueDate(currentYear));
			case CID_SIRE_EXPOSURE: return getSireExposure(currentYear);
			case CID_DAMS_AGE: return getDam() == null ? "N/A" : "" + getDam().getAgeForYear(currentYear);
			case CID_AGE: return "" + getAgeForYear(currentYear);
			case CID_BREEDER: return getBreeder() == null ? "" : getBreeder().getDisplayName(); 
			case CID_SCRAPIE_GENOTYPE: return getScrapieGenotype();
			case CID_PURCHASE_DATE: return RanchCalculator.getDateString(getLastPurchaseDate());
			case CID_PURCHASE_PRICE: return getLastPurchasePrice();
			case CID_SALE_DATE: return RanchCalculator.getDateString(getLastSaleDate());
			case CID_SALE_PRICE: return getLastSalePrice();
			case CID_ASSESSED_VALUE: return getAssessedValue();
			case CID_GROUP: return getGroup();
			case CID_BIRTH_TYPE: return getBirthType();
			case CID_DAYS_OLD: return "" + getAgeInDays(today.getYear());
			case CID_MONTHS_OLD: return "" + getAgeInMonths(today.getYear());
			case CID_LAST_BIRTHING_DATE: return RanchCalculator.getDateString(getLastBirthingDate());
			case CID_WITHDRAWAL_DATE: return RanchCalculator.getDateString(getWithdrawalDate());
			case CID_TOTAL_EXPENSES:
			{
				try
				{
					double expenses = getExpensesRelativeToOwner(getLastManagedOwnerForDate(today), getBirthDate(), today, true);
					if (expenses < 0)
						return "-";
					else
						return currencyFormat.format(expenses);
				}
				catch (Throwable exc)
				{
					return "-";
				}
			}
			case CID_YEARLY_EXPENSES:
			{
				try
				{
					Date start = new Date();
					start.setYear(currentYear);
					start.setDay(1);
					start.setMonth(1);

					Date end = new Date();
					end.setYear(currentYear);
					end.setMonth(12);
					end.setDay(31);

					double expenses = getExpensesRelativeToOwner(getOwnerForYear(currentYear), start, end, true);
					if (expenses < 0)
						return "-";
					else
						return currencyFormat.format(expenses);
				}
				catch (Throwable exc)
				{
					return "-";
				}
			}
			default: return "error";
		}
	}

	/**
	 * Accumulate the animal expenses up to and including the given year.
	 * @param owner relative to which we totalize expenses.
	 * @param year
	 */
	public double getExpensesRelativeToOwner(Owner owner, int year, boolean includeFeed)
	{
		try
		{
			String ownerID = owner.getUniqueId();
			Date today = RanchCalculator.calendarToDate(new GregorianCalendar());
			double total = 0;
			// An animal born after the requested year has no expenses for it.
			if (getBirthDate().getYear() > year)
				return total;

			for (int idx = 0; idx < m_animalEventData.length; idx++)
			{
				// Counts events up to and including the year, and never events dated after today.
				// Future-dated entries are left out even when the year is the current one.
				if (m_animalEventData[idx].getEventDate().getYear() <= year && !m_animalEventData[idx].getEventDate().isAfter(today))
				{
					// the initial event has no costs associated with it.
					if (m_animalEventData[idx] instanceof InitialAnimalEvent)
					{
						InitialAnimalEvent event = (InitialAnimalEvent)m_animalEventData[idx];
						if (!owner.getUniqueId().equals(event.getOwner().getUniqueId()))
                            continue;
					}
					else if (m_animalEventData[idx] instanceof SaleEvent)
					{
						SaleEvent event = (SaleEvent)m_animalEventData[idx];
						// The sale price counts as an expense only for the buyer, since it is what
						// the owner paid. The sale cost is added whenever the event has a cost
						// owner, whoever that owner is.
						if (event.getBuyer() != null && event.getBuyer().getUniqueId().equals(ownerID))
							total += RanchCalculator.getDoubleFromString(event.getSalePrice());

						if (event.getCostOwner() != null)
							total += RanchCalculator.getDoubleFromString(event.getSaleCost());
					}
					else if (m_animalEventData[idx] instanceof AIAnimalEvent)
					{
						AIAnimalEvent event = (AIAnimalEvent)m_animalEventData[idx];
						// For this and the later event types, the cost is added whenever a cost
						// owner is set. The owner's identity is not compared.
						if (event.getCostOwner() != null)
							total += RanchCalculator.getDoubleFromString(event.getAICost());
					}
					else if (m_animalEventData[idx] instanceof EmbryoTransplantEvent)
					{
						EmbryoTransplantEvent event = (EmbryoTransplantEvent)m_animalEventData[idx];
						if (event.getCostOwner() != null)
							total += RanchCalculator.getDoubleFromString(event.getTransplantCost());
					}
					else if (m_animalEventData[idx] instanceof CustomAnimalEvent)
					{
						CustomAnimalEvent event = (CustomAnimalEvent)m_animalEventData[idx];
						if (event.getCostOwner() != null)
							total += RanchCalculator.getDoubleFromString(event.getCost());
					}
					else if (m_animalEventData[idx] instanceof TreatAnimalEvent)
					{
						TreatAnimalEvent event = (TreatAnimalEvent)m_animalEventData[idx];
						if (event.getCostOwner() != null)
							total += RanchCalculator.getDoubleFromString(event.getTreatmentCost());
					}
					else if (m_animalEventData[idx] instanceof ParasiteTestsEvent)
					{
						ParasiteTestsEvent event = (ParasiteTestsEvent)m_animalEventData[idx];
						if (event.getCostOwner() != null)
							total += RanchCalculator.getDoubleFromString(event.getTestCost());
					}
					else if (m_animalEventData[idx] instanceof ShearAnimalEvent)
					{
						ShearAnimalEvent event = (ShearAnimalEvent)m_animalEventData[idx];
						if (event.getCostOwner() != null)
							total += RanchCalculator.getDoubleFromString(event.getShearCost());
					}
					else if (m_animalEventData[idx] instanceof ScoreAnimalEvent)
					{
						ScoreAnimalEvent event = (ScoreAnimalEvent)m_animalEventData[idx];
						if (event.getCostOwner() != null)
							total += RanchCalculator.getDoubleFromString(event.getScoreCost());
					}
					else if (m_animalEventData[idx] instanceof ShowAnimalEvent)
					{
						ShowAnimalEvent event = (ShowAnimalEvent)m_animalEventData[idx];
						if (event.getCostOwner() != null)
							total += RanchCalculator.getDoubleFromString(event.getShowCost());
					}
					else if (m_animalEventData[idx] instanceof WeighAnimalEvent)
					{
						WeighAnimalEvent event = (WeighAnimalEvent)m_animalEventData[idx];
						if (event.getCostOwner() != null)
							total += RanchCalculator.getDoubleFromString(event.getWeighCost());
					}
					else if (m_animalEventData[idx] instanceof PregCheckAnimalEvent)
					{
						PregCheckAnimalEvent event = (PregCheckAnimalEvent)m_animalEventData[idx];
						if (event.getCostOwner() != null)
							total += RanchCalculator.getDoubleFromString(event.getTestCost());
					}
				}
			}

			for (int idx = 0; idx < m_lactationRecords.length; idx++)
			{
				// Lactation records apply their own year and feed rules. Their totals are added
				// whatever the owner is.
				total += m_lactationRecords[idx].getExpenses(year, includeFeed);
			}

			if (includeFeed)
			{
				// Feed comes from two places: the location feeding history for this animal's id,
				// and the feed events stored on the animal. Both are filtered by year and by not
				// being after today.
				FeedSummary[] feedSummary = LocationEntityTypeManager.getFeedingHistoryForAnimal(m_uniqueId, "SheepAnimalCategory");
				for (int idx = 0; idx < feedSummary.length; idx++)
				{
					if (feedSummary[idx].getDate().getYear() <= year && feedSummary[idx].getDate().isOnOrBefore(today))
						total += feedSummary[idx].getCost();
				}

				for (int idx = 0; idx < m_feedEvents.length; idx++)
				{
					if (m_feedEvents[idx].getEventDate().getYear() <= year && m_feedEvents[idx].getEventDate().isOnOrBefore(today))
					{
						try
						{
							// A feed event whose cost is not a number is skipped on its own and
							// does not void the rest of the total.
							total += Double.parseDouble(m_feedEvents[idx].getCost());
						}
						catch (Throwable exc) {}
					}
				}
			}

			return total;
		}
		catch (Throwable exc)
		{
			LogService.error(this, exc, "error calculating expenses relative to owner.");
			return 0;
		}
	}

	/**
	 * Total up any non-meat sales income relative to the owner.
	 * @param owner to use as a reflence point.
	 * @param year for which the totals are reported.
	 * @return any associated income.
	 */
	public double getOtherIncomeRelativeToOwner(Owner owner, int year)
	{
		try
		{
			String ownerID = owner.getUniqueId();
			double total = 0.0;
			if (getBirthDate().getYear() > year)
				return total;

			for (int idx = 0; idx < m_animalEventData.length; idx++)
			{
				// Unlike expenses, income is not limited to dates up to today.
				if (m_animalEventData[idx].getEventDate().getYear() <= year)
				{
					if (m_animalEventData[idx] instanceof ShowAnimalEvent)
					{
						ShowAnimalEvent event = (ShowAnimalEvent)m_animalEventData[idx];
						// Prize money counts only when the show event's cost owner is the given
						// owner.
						if (event.getCostOwner() != null && event.getCostOwner().getUniqueId().equals(ownerID))
							total += RanchCalculator.getDoubleFromString(event.getPrizeMoney());
					}
				}
			}

			return total;
		}
		catch (Throwable exc)
		{
			// Any failure is logged and reported as zero income.
			LogService.error(this, exc, "error calculating expenses relative to owner.");
			return 0;
		}
	}

	public double getExpensesRelativeToOwner(Owner owner, Date startDate, Date endDate, boolean includeFeedingHistory) {
		try {
			double retValue = 0;
			String ownerID = owner.getUniqueId();
			RanchCalculator.calendarToDate(new GregorianCalendar());

			// A birth year after the end year means no event can fall in range, so the scan is
			// skipped; a later birth date in the same year is not caught here.
			if ( getBirthDate().getYear() > endDate.getYear() ) {
				return 0;
			}

			// Only events dated inside the inclusive range [startDate, endDate] count toward the
			// total.
			for(int i=0; i < m_animalEventData.length; i++){
				if (	m_animalEventData[i].getEventDate().isOnOrAfter(startDate) &&
						m_animalEventData[i].getEventDate().isOnOrBefore(endDate))
				{
					// An initial event adds nothing here, even when the owner matches.
					if ( m_animalEventData[i] instanceof InitialAnimalEvent ){
						if ( owner.getUniqueId().equals(((InitialAnimalEvent)m_animalEventData[i]).getOwner().getUniqueId()) ) {
						}

					} else if ( m_animalEventData[i] instanceof SaleEvent ) {
						SaleEvent currEvent = (SaleEvent)m_animalEventData[i];
						// A purchase counts as an expense only when this owner is the buyer, while
						// the sale cost is added whenever any cost owner is set, whoever that is.
						if ( currEvent.getBuyer() != null && currEvent.getBuyer().getUniqueId().equals(ownerID) ) {
							retValue += RanchCalculator.getDoubleFromString(currEvent.getSalePrice());
						}
						if ( currEvent.getCostOwner() != null ){
							retValue += RanchCalculator.getDoubleFromString(currEvent.getSaleCost());
						}
					} else if ( m_animalEventData[i] instanceof AIAnimalEvent ) {
						AIAnimalEvent currEvent = (AIAnimalEvent)m_animalEventData[i];
						// The cost is added whenever a cost owner is set; the owner is not
						// compared with the one passed in.
						if ( currEvent.getCostOwner() != null ) {
							retValue += RanchCalculator.getDoubleFromString(currEvent.getAICost());
						}
					} else if ( m_animalEventData[i] instanceof EmbryoTransplantEvent ) {
						EmbryoTransplantEvent currEvent = (EmbryoTransplantEvent)m_animalEventData[i];
						if ( currEvent.getCostOwner() != null ) {
							retValue += RanchCalculator.getDoubleFromString(currEvent.getTransplantCost());
						}
					} else if ( m_animalEventData[i] instanceof CustomAnimalEvent ) {
						CustomAnimalEvent currEvent = (CustomAnimalEvent)m_animalEventData[i];
						if ( currEvent.getCostOwner() != null ) {
							retValue += RanchCalculator.getDoubleFromString(currEvent.getCost());
						}
					} else if ( m_animalEventData[i] instanceof TreatAnimalEvent ) {
						TreatAnimalEvent currEvent = (TreatAnimalEvent)m_animalEventData[i];
						if ( currEvent.getCostOwner() != null ) {
							retValue += RanchCalculator.getDoubleFromString(currEvent.getTreatmentCost());
						}

					} else if ( m_animalEventData[i] instanceof ParasiteTestsEvent ) {
						ParasiteTestsEvent currEvent = (ParasiteTestsEvent)m_animalEventData[i];
						if ( currEvent.getCostOwner() != null ) {
							retValue += RanchCalculator.getDoubleFromString(currEvent.getTestCost());
						}

					} else if ( m_animalEventData[i] instanceof ShearAnimalEvent ) {
						ShearAnimalEvent currEvent = (ShearAnimalEvent)m_animalEventData[i];
						if ( currEvent.getCostOwner() != null ) {
							retValue += RanchCalculator.getDoubleFromString(currEvent.getShearCost());
						}

					} else if ( m_animalEventData[i] instanceof ScoreAnimalEvent ) {
						ScoreAnimalEvent currEvent = (ScoreAnimalEvent)m_animalEventData[i];
						if ( currEvent.getCostOwner() != null ) {
							retValue += RanchCalculator.getDoubleFromString(currEvent.getScoreCost());
						}

					} else if ( m_animalEventData[i] instanceof WeighAnimalEvent ) {
						WeighAnimalEvent currEvent = (WeighAnimalEvent)m_animalEventData[i];
						if ( currEvent.getCostOwner() != null ) {
							retValue += RanchCalculator.getDoubleFromString(currEvent.getWeighCost());
						}
					} else if ( m_animalEventData[i] instanceof PregCheckAnimalEvent ) {
						PregCheckAnimalEvent currEvent = (PregCheckAnimalEvent)m_animalEventData[i];
						if ( currEvent.getCostOwner() != null ) {
							retValue += RanchCalculator.getDoubleFromString(currEvent.getTestCost());
						}
					}
				}
			}

			// Lactation records apply the same range and feeding flag themselves.
			for ( int i=0; i < m_lactationRecords.length; i++ ) {
				retValue += m_lactationRecords[i].getExpenses(startDate, endDate, includeFeedingHistory);
			}

			// add in feeding costs....
			// retrieve the feed summary for this animal...
			if (includeFeedingHistory) { 
				// Feeding history comes from location records under the "SheepAnimalCategory" key;
				// it is separate from the feed events held on this animal, and both are added.
				FeedSummary[] feedData = LocationEntityTypeManager.getFeedingHistoryForAnimal(m_uniqueId, "SheepAnimalCategory");
				for ( int i=0; i < feedData.length; i++ ) {
					if ( feedData[i].getDate().isOnOrAfter(startDate) && feedData[i].getDate().isOnOrBefore(endDate)) {
						retValue += feedData[i].getCost();
					}		
				}

				for ( int i=0; i < m_feedEvents.length; i++ ) {
					if ( m_feedEvents[i].getEventDate().isOnOrAfter(startDate) && m_feedEvents[i].getEventDate().isOnOrBefore(endDate)) {
						// A feed cost that fails to parse is skipped alone, so one bad entry does
						// not zero the whole total.
						try {
							retValue += Double.parseDouble(m_feedEvents[i].getCost());
						} catch (Throwable t) {
							// ignore
						}
					}		
				}
			}
			return retValue;
		} catch ( Throwable t ) {
			LogService.error(this, t, "error calculating expenses relative to owner.");
			return 0;
		}
	}

	public double getTotalInputsRelativeToOwner(Owner owner) {
		return getExpensesRelativeToOwner(owner, Integer.MAX_VALUE, true);
	}

	public double getTotalInputsRelativeToOwner(Owner owner, Date startDate, Date endDate) {
		return getExpensesRelativeToOwner(owner, startDate, endDate, true);
	}

	public FeedSummary[] getFeedSummary() {
		FeedSummary[] retValue = new FeedSummary[m_feedEvents.length];
		for ( int i=0; i < m_feedEvents.length; i++ ) {
			retValue[i] = new SheepFeedSummary(m_feedEvents[i]);
		}
		return retValue;
	}

	public void addFeedEvents(FeedApplicationEvent[] events) {
		// The new array holds the old events first, then the given ones in order; duplicates are
		// kept.
		FeedApplicationEvent[] newArr = new FeedApplicationEvent[m_feedEvents.length + events.length];
		for ( int i=0; i < (m_feedEvents.length + events.length); i++ ) {
			if ( i < m_feedEvents.length ) {
				newArr[i] = m_feedEvents[i];
			} else {
				newArr[i] = events[i - m_feedEvents.length];
			}
		}
		m_feedEvents = newArr;
		m_isDirty = true;
	}

	/**
	 * Removes every feed event in the given year and month with matching type and unit.
	 */
	public void removeFeedEvents(int year, int month, String feedType,
			String feedUnit) {
		Vector newEventVector = new Vector(m_feedEvents.length, 2);
		for ( int i=0; i < m_feedEvents.length; i++ ) {
			if ( m_feedEvents[i].getEventDate().getYear() == year && m_feedEvents[i].getEventDate().getMonth() == month &&
					m_feedEvents[i].getFeedType().equals(feedType) && m_feedEvents[i].getFeedUnits().equals(feedUnit) ){
				// Events with id "-1" were never saved, so they are dropped without a change
				// record; saved ones are recorded as list removals for the incremental save.
				if ( !m_feedEvents[i].getUniqueId().equals("-1") ) {
					m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_feedEvents", m_feedEvents[i].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, m_feedEvents[i].getFeedType() + " on " + m_feedEvents[i].getEventDate().toString()));
				}
			} else {
				newEventVector.add(m_feedEvents[i]);
			}
		}
		// The array is rebuilt from the kept events, keeping their order.
		m_feedEvents = new FeedApplicationEvent[newEventVector.size()];
		newEventVector.copyInto(m_feedEvents);
		m_isDirty = true;
	}

	/**
	 * Same as the year and month version, but matches only events on the exact date.
	 */
	public void removeFeedEvents(Date date, String feedType,
			String feedUnit) {
		Vector newEventVector = new Vector(m_feedEvents.length, 2);
		for ( int i=0; i < m_feedEvents.length; i++ ) {
			if ( m_feedEvents[i].getEventDate().equals(date) &&
					m_feedEvents[i].getFeedType().equals(feedType) && m_feedEvents[i].getFeedUnits().equals(feedUnit) ){
				if ( !m_feedEvents[i].getUniqueId().equals("-1") ) {
					m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_feedEvents", m_feedEvents[i].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, m_feedEvents[i].getFeedType() + " on " + m_feedEvents[i].getEventDate().toString()));
				}
			} else {
				newEventVector.add(m_feedEvents[i]);
			}
		}
		m_feedEvents = new FeedApplicationEvent[newEventVector.size()];
		newEventVector.copyInto(m_feedEvents);
		m_isDirty = true;
	}

	/**
	 * Retrieve the sale date relative to the specified owner...
	 */
	public Date getSaleDateRelativeToOwner(Owner owner) {
		Date retVal = null;
		SellAnimalEvent lastEvent = null;
		// Loop over every sell event... find the most recent, and pull the necessary data from it.
		for(int i=0; i < m_animalEventData.length; i++){
			if ( m_animalEventData[i] instanceof SellAnimalEvent ){
				// Finds the latest sell event among those this owner sold; a later event by
				// another seller does not replace an earlier match. The result is null if there is
				// none.
				if ( lastEvent == null || m_animalEventData[i].getEventDate().isAfter(lastEvent.getEventDate())) {
					if ( ((SellAnimalEvent)m_animalEventData[i]).getSeller().getUniqueId().equals(owner.getUniqueId())) {
						lastEvent = (SellAnimalEvent)m_animalEventData[i];
					}
				}
			}
		}

		if ( lastEvent != null ) {
			retVal = lastEvent.getEventDate();
		}
		return retVal;
	}

	/**
	 * Retrieve the sale price relative to the specified owner...
	 */
	public double getSalePriceRelativeToOwner(Owner owner) {
		// Stays -1 when this owner has no sell event.
		double retVal = -1;
		SellAnimalEvent lastEvent = null;
		// Loop over every sell event... find the most recent, and pull the necessary data from it.
		for(int i=0; i < m_animalEventData.length; i++){
			if ( m_animalEventData[i] instanceof SellAnimalEvent ){
				if ( lastEvent == null || m_animalEventData[i].getEventDate().isAfter(lastEvent.getEventDate())) {
					if ( ((SellAnimalEvent)m_animalEventData[i]).getSeller().getUniqueId().equals(owner.getUniqueId()) ) {
						lastEvent = (SellAnimalEvent)m_animalEventData[i];
					}
				}
			}
		}

		if ( lastEvent != null ) {
			retVal = RanchCalculator.getDoubleFromString(lastEvent.getSalePrice());
		}
		return retVal;
	}

	/**
	 * Retrieve the sale weight relative to the specified owner...
	 */
	public double getSaleWeightRelativeToOwner(Owner owner) {
		// Stays -1 when this owner has no sell event.
		double retVal = -1;
		SellAnimalEvent lastEvent = null;
		// Loop over every sell event... find the most recent, and pull the necessary data from it.
		for(int i=0; i < m_animalEventData.length; i++){
			if ( m_animalEventData[i] instanceof SellAnimalEvent ){
				if ( lastEvent == null || m_animalEventData[i].getEventDate().isAfter(lastEvent.getEventDate()) ) {
					if ( ((SellAnimalEvent)m_animalEventData[i]).getSeller().getUniqueId().equals(owner.getUniqueId()) ) {
						lastEvent = (SellAnimalEvent)m_animalEventData[i];
					}
				}
			}
		}

		if ( lastEvent != null ) {
			retVal = RanchCalculator.getDoubleFromString(lastEvent.getSaleWeight());
		}
		return retVal;
	}

	/**
	 * Returns the latest weight other than the one this owner sold at, starting from the birth
	 * weight; -1 means no weight is known.
	 */
	public double getLastNonSaleWeight (Owner owner) {
		double retValue = -1;
		Date currentDate = getBirthDate();
		double saleWeight = getSaleWeightRelativeToOwner(owner);

		if ( !m_birthWeight.trim().equals("") ) {
			retValue = RanchCalculator.getDoubleFromString(m_birthWeight);
		}
		// A weaning or yearling weight equal to the sale weight is taken as the sale itself and
		// skipped, so any other record with the same value is skipped as well.
		if ( !m_weaningWeight.trim().equals("") && saleWeight != RanchCalculator.getDoubleFromString(m_weaningWeight) ) {
			currentDate = m_weaningDate;
			retValue = RanchCalculator.getDoubleFromString(m_weaningWeight);
		}
		// The yearling weight replaces the weaning weight whenever it is set, without comparing
		// dates.
		if ( !m_yearlingWeight.trim().equals("") && saleWeight != RanchCalculator.getDoubleFromString(m_yearlingWeight) ) {
			currentDate = m_yearlingDate;
			retValue = RanchCalculator.getDoubleFromString(m_yearlingWeight);
		}

		for ( int i=0; i < m_animalEventData.length; i++ ) {
			// Only events after the current chosen date can replace it; since events are read in
			// array order, an out-of-order array may pass over a later weight.
			if ( m_animalEventData[i].getEventDate().isAfter(currentDate) ) {
				if ( m_animalEventData[i] instanceof SaleEvent ) {
					// If the owner bought the animal, the weight at purchase counts.
					if ( ((SaleEvent)m_animalEventData[i]).getBuyer().getUniqueId().equals(owner.getUniqueId()) &&
							!((SaleEvent)m_animalEventData[i]).getSaleWeight().trim().equals("") ) {
						currentDate = m_animalEventData[i].getEventDate();
						retValue = RanchCalculator.getDoubleFromString(((SaleEvent)m_animalEventData[i]).getSaleWeight());						
					}
				}
				if ( m_animalEventData[i] instanceof ScoreAnimalEvent && !((ScoreAnimalEvent)m_animalEventData[i]).getAnimalWeight().trim().equals("") ) {
					currentDate = m_animalEventData[i].getEventDate();
					retValue = RanchCalculator.getDoubleFromString(((ScoreAnimalEvent)m_animalEventData[i]).getAnimalWeight());						
				}
				if ( m_animalEventData[i] instanceof WeighAnimalEvent && !((WeighAnimalEvent)m_animalEventData[i]).getAnimalWeight().trim().equals("") ) {
					currentDate = m_animalEventData[i].getEventDate();
					retValue = RanchCalculator.getDoubleFromString(((WeighAnimalEvent)m_animalEventData[i]).getAnimalWeight());						
				}
			}
		}
		return retValue;
	}

	/**
	 * Walks the same steps as getLastNonSaleWeight but returns the date, so the two must keep the
	 * same rules to stay paired.
	 */
	public Date getLastNonSaleDate(Owner owner) {
		Date retValue = getBirthDate();
		double saleWeight = getSaleWeightRelativeToOwner(owner);

		if ( !m_weaningWeight.trim().equals("") && saleWeight != RanchCalculator.getDoubleFromString(m_weaningWeight) ) {
			retValue = m_weaningDate;
		}
		if ( !m_yearlingWeight.trim().equals("") && saleWeight != RanchCalculator.getDoubleFromString(m_yearlingWeight) ) {
			retValue = m_yearlingDate;
		}

		for ( int i=0; i < m_animalEventData.length; i++ ) {
			if ( m_animalEventData[i].getEventDate().isAfter(retValue) ) {
				if ( m_animalEventData[i] instanceof SaleEvent ) {
					// If the owner bought the animal, the date of purchase counts.
					if ( ((SaleEvent)m_animalEventData[i]).getBuyer().getUniqueId().equals(owner.getUniqueId()) &&
							!((SaleEvent)m_animalEventData[i]).getSaleWeight().trim().equals("") ) {
						retValue = m_animalEventData[i].getEventDate();					
					}
				}
				if ( m_animalEventData[i] instanceof ScoreAnimalEvent && !((ScoreAnimalEvent)m_animalEventData[i]).getAnimalWeight().trim().equals("") ) {
					retValue = m_animalEventData[i].getEventDate();					
				}
				if ( m_animalEventData[i] instanceof WeighAnimalEvent && !((WeighAnimalEvent)m_animalEventData[i]).getAnimalWeight().trim().equals("") ) {
					retValue = m_animalEventData[i].getEventDate();					
				}
			}
		}
		return retValue;
	}

	/**
	 * Builds the window of service dates whose lambs would fall in the given year: 1 January to 31
	 * December, each moved back by the breed's gestation length. With 147 days and year 2020 this
	 * is 5 August 2019 to 7 August 2020.
	 */
	public SireExposureData getSireExposureData(int year) {
		int gestationLength = getBreed().getGestationPeriod();

		Date startDate = new Date();
		startDate.setDay(1);
		startDate.setMonth(1);
		startDate.setYear(year);
		GregorianCalendar startCal = RanchCalculator.dateToCalendar(startDate);
		startCal.add(GregorianCalendar.DAY_OF_YEAR, gestationLength * -1);
		startDate = RanchCalculator.calendarToDate(startCal);

		Date endDate = new Date();
		endDate.setDay(31);
		endDate.setMonth(12);
		endDate.setYear(year);
		GregorianCalendar endCal = RanchCalculator.dateToCalendar(endDate);
		endCal.add(GregorianCalendar.DAY_OF_YEAR, gestationLength * -1);
		endDate = RanchCalculator.calendarToDate(endCal);

		SireExposureData retValue = new SireExposureData();
		retValue.targetAnimal = this;

		Resident[] residentHist = LocationEntityTypeManager.getResidentHistoryForAnimal(m_uniqueId, "SheepAnimalCategory");

		for ( int i=0; i < residentHist.length; i++ ) {
			// An end year of 0 marks a stay that is still open; such a stay overlaps any window
			// that starts on or before the window end.
			if ( (residentHist[i].getEndDate().getYear() == 0 || residentHist[i].getEndDate().isOnOrAfter(startDate)) &&
					residentHist[i].getStartDate().isOnOrBefore(endDate) ) {
				Resident[] sireExposureData = residentHist[i].getSireExposure();
				if ( sireExposureData.length > 0 ) {
					for ( int j=0; j < sireExposureData.length; j++ ) {
						if ( (sireExposureData[j].getEndDate().getYear() == 0 || sireExposureData[j].getEndDate().isOnOrAfter(startDate)) &&
								sireExposureData[j].getStartDate().isOnOrBefore(endDate) ) {
							// calculate the start date of pregnancy, then the end date....
							Date caclStart = null;
							// Exposure begins at the later of the move-in date and the sire's
							// arrival; adding the gestation length gives the earliest expected
							// lambing.
							if ( residentHist[i].getStartDate().isAfter(sireExposureData[j].getStartDate()) ) {
								caclStart = RanchCalculator.addDays(gestationLength, residentHist[i].getStartDate());
							} else {
								caclStart = RanchCalculator.addDays(gestationLength, sireExposureData[j].getStartDate());
							}

							// When both stays are still open the expected end is unknown, marked
							// with year 0; a later finite range may still replace it, since
							// isBefore is then checked against a year-0 date.
							if ( sireExposureData[j].getEndDate().getYear() == 0 && residentHist[i].getEndDate().getYear() == 0 ){
								// set the end date to unknown...
								retValue.endDate.setDay(1);
								retValue.endDate.setMonth(1);
								retValue.endDate.setYear(0);								
							} else if ( sireExposureData[j].getEndDate().getYear() == 0 && residentHist[i].getEndDate().getYear() != 0 ) {
								Date caclEnd = RanchCalculator.addDays(gestationLength, residentHist[i].getEndDate());
								if (retValue.endDate.isBefore(caclEnd)) {
									retValue.endDate = caclEnd;
								}
							} else if ( sireExposureData[j].getEndDate().isAfter(residentHist[i].getEndDate()) && residentHist[i].getEndDate().getYear() != 0 ) {
								Date caclEnd = RanchCalculator.addDays(gestationLength, residentHist[i].getEndDate());
								if (retValue.endDate.isBefore(caclEnd)) {
									retValue.endDate = caclEnd;
								}
							} else {
								Date caclEnd = RanchCalculator.addDays(gestationLength, sireExposureData[j].getEndDate());
								if (retValue.endDate.isBefore(caclEnd)) {
									retValue.endDate = caclEnd;
								}
							}
							
							// A year of 0 means no start has been set yet, so the first match
							// always sets it; after that the earliest start is kept.
							if (retValue.startDate.getYear() == 0 || retValue.startDate.isAfter(caclStart)) {
								retValue.startDate = caclStart;
							}

							AnimalType currSire = sireExposureData[j].getAnimal();
							boolean found = false;
							// Sires are added once each, matched by unique id, in the order first
							// seen.
							for (int k=0; k < retValue.sires.size(); k++) {
								if (currSire.getUniqueId().equals(((AnimalType)retValue.sires.get(k)).getUniqueId())) {
									found = true;
									break;
								}
							}
							if (!found) {
								retValue.sires.add(currSire);
							}
						}
					}
				}
			}
		}

		return retValue;
	}

	public ResidentID getCurrentLocation(Date forDate) {
		Resident[] residentHist = LocationEntityTypeManager.getResidentHistoryForAnimal(m_uniqueId, "SheepAnimalCategory");

		for ( int i=0; i < residentHist.length; i++ ) {
			// A stay covers the date when it started on or before it and ends after it, or is
			// still open (year 0). The first match in history order is returned, and null if none
			// matches.
			if (
					residentHist[i].getStartDate().isOnOrBefore(forDate) &&
					(residentHist[i].getEndDate().getYear() == 0 || residentHist[i].getEndDate().isAfter(forDate))
			) {
				return residentHist[i].getCurrentLocation();
			}
		}
		return null;
	}

  /**
   * Returns the weight adjusted to the breed's weaning period, with exactly two decimals, such as
   * 45.5 shown as "45.50". It returns "N/A" if any input is missing or cannot be parsed.
   */
  public String getAdjustedWeaningWeight()
  {
    // Throwable is caught on purpose, because blank weights make parseDouble throw and a missing
    // breed makes getBreed() fail. Either case means "no value" here, not an error.
    try
    {
      Date birthDate = getBirthDate();
      Date weaningDate = getWeaningDate();
      double birthWeight = Double.parseDouble(getBirthWeight());
      double weaningWeight = Double.parseDouble(getWeaningWeight());

      double adjWeight200D = RanchCalculator.getAdjustedWeight(getBreed().getWeaningPeriod(), birthWeight, birthDate, weaningWeight, weaningDate);  
      
      // A default DecimalFormat follows the platform locale and groups digits, so 1234.5 may come
      // out as "1,234.50". Callers must not parse this text back as a plain number.
      DecimalFormat adjFormat = new DecimalFormat();
      adjFormat.setMaximumFractionDigits(2);
      adjFormat.setMinimumFractionDigits(2);
      
      return adjFormat.format(adjWeight200D);
    }
    catch(Throwable exc)
    {
      // you would get this exception if you have missing data values, dont care, just go on
    }
    
    return "N/A";
  }
 // end getAdjustedWeaningWeight() method
  
  /**
   * Gives the average daily gain from birth to the end of the breed's weaning period, using the
   * adjusted weaning weight. It has three decimals and returns "N/A" on missing data, like
   * getAdjustedWeaningWeight().
   */
  public String getWeaningADG()
  {
    try
    {
      Date birthDate = getBirthDate();
      Date weaningDate = getWeaningDate();
      double birthWeight = Double.parseDouble(getBirthWeight());
      double weaningWeight = Double.parseDouble(getWeaningWeight());

      double adjWeight200D = RanchCalculator.getAdjustedWeight(getBreed().getWeaningPeriod(), birthWeight, birthDate, weaningWeight, weaningDate);
      
      // now, the first weight
      Date date200D = RanchCalculator.addDays(getBreed().getWeaningPeriod(), birthDate);
      // The gain is measured between the birth weight on the birth date and the adjusted weight on
      // birth date plus the weaning period. The actual weaning date only matters through the
      // adjustment.
      double adg = RanchCalculator.getAverageDailyGain(birthWeight, birthDate, adjWeight200D, date200D);
      
      DecimalFormat adgFormat = new DecimalFormat();
      adgFormat.setMaximumFractionDigits(3);
      adgFormat.setMinimumFractionDigits(3);
      
      return adgFormat.format(adg);
    }
    catch(Throwable exc)
    {
      // you would get this exception if you have missing data values, dont care, just go on
    }
    
    return "N/A";
  }
 // end getWeaningADG() method
  
  /**
   * Returns the sell event with the earliest date, or null if there is none. isBefore is strict,
   * so on equal dates the event that comes first in the array wins.
   */
  public SellAnimalEvent getFirstSellEvent()
  {
    Date earliestDate = null;
    SellAnimalEvent result = null;
    
    for(int idx=0; idx<m_animalEventData.length; idx++)
    {
      if(m_animalEventData[idx] instanceof SellAnimalEvent)
      {
        if(earliestDate == null)
        {
          result = (SellAnimalEvent)m_animalEventData[idx];
          earliestDate = m_animalEventData[idx].getEventDate();
        }
        else if(m_animalEventData[idx].getEventDate().isBefore(earliestDate))
        {
          result = (SellAnimalEvent)m_animalEventData[idx];
          earliestDate = m_animalEventData[idx].getEventDate();
        }
      } // if(m_animalEventData[idx] instanceof SellAnimalEvent)
    } // end for(int idx=0; ...
    
    return result;
  }
  
  @Override
  public String getSireId()
  {
    return m_sireId;
  }
  
  @Override
  public String getDamId()
  {
    return m_damId;
  }
  
  
  @Override
  public int getDaysToAdult()
  {
    return 150;
  }
 // end getDaysToAdult() method
  
  /**
   * Only children whose birth year equals the given year are returned. A child that fails to load
   * is logged and skipped, so the result can be shorter than the offspring index entry.
   */
  @Override
  public AnimalType[] getOffspringForYear(int year)
  {
    DataCategory sheepCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory");
    // The offspring index maps this animal's id to a Vector of child id strings. A null entry
    // means no known children, and the method returns an empty array.
    Vector childrenIds = (Vector)((SheepAnimalTypeManager)sheepCategory.getEntityTypeManager()).getOffspringIndex().get(m_uniqueId);
    
    // now check the birth date for the correct year
    Vector offspring = new Vector();
    
    if(childrenIds != null)
    {
      for(int idx=0; idx<childrenIds.size(); idx++)
      {
        try
        {
          String key = (String)childrenIds.get(idx);
          SheepAnimal child = (SheepAnimal)sheepCategory.loadEntity(key);
          if(child.getBirthDate().getYear() == year)
          {
            offspring.add(child);
          }
        }
        catch(Throwable exc)
        {
          LogService.error(this, exc, "Error loading offspring for SheepAnimal.");
        }
      } // end for(int idx=0; ...
    } // end if(childrenIds != null)
    
    AnimalType[] result = new AnimalType[offspring.size()];
    offspring.copyInto(result);
    return result;
  }
 // end getOffspringForYear() method
  
  /**
   * Returns children born on or before the date who are still not adults on that date, meaning
   * dependent young at that point in time.
   */
  public AnimalType[] getOffspringForDate(Date date)
  {
    DataCategory sheepCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory");
    Vector childrenIds = (Vector)((SheepAnimalTypeManager)sheepCategory.getEntityTypeManager()).getOffspringIndex().get(m_uniqueId);
    
    // now check the birth date for the correct date
    Vector offspring = new Vector();
    
    if(childrenIds != null)
    {
      for(int idx=0; idx<childrenIds.size(); idx++)
      {
        try
        {
          String key = (String)childrenIds.get(idx);
          SheepAnimal child = (SheepAnimal)sheepCategory.loadEntity(key);
          if(child.getBirthDate().isOnOrBefore(date))
          {
            // make sure this child was not an adult
            if(!child.isAdult(date))
            {
              offspring.add(child);
            }
          } // end if(child.getBirthDate().isOnOrBefore(date))
        }
        catch(Throwable exc)
        {
          LogService.error(this, exc, "Error loading offspring for SheepAnimal.");
        }
      } // end for(int idx=0; ...
    } // end if(childrenIds != null)
    
    AnimalType[] result = new AnimalType[offspring.size()];
    offspring.copyInto(result);
    return result;
  }
 // end getOffspringForDate() method
  
  @Override
  public GenericPedigreePanel createGenericPedigreePanel()
  {
    return new PedigreePanel();
  }
 // end createGenericPedigreePanel() method
  
  /**
   * Builds the breeding planner root from the ids of the given dams and sires. If anything fails,
   * such as a null array or element, it logs and returns an empty RootResultNode, so callers
   * always get a node.
   */
  @Override
  public InbreedResultNode getRootInbredResultNode(AnimalType[] dams, AnimalType[] sires, boolean discardEmptyNodes)
  {
    try
    {
      String[] damIds = new String[dams.length];
      for(int idx=0; idx<dams.length; idx++)
      {
        damIds[idx] = dams[idx].getUniqueId();
      }
      
      String[] sireIds = new String[sires.length];
      for(int idx=0; idx<sires.length; idx++)
      {
        sireIds[idx] = sires[idx].getUniqueId();
      }
      return new RootResultNode(damIds, sireIds, discardEmptyNodes);
    }
    catch(Throwable exc)
    {
      LogService.error(this, exc, "Error creating InbreedResultNode.");
    }
    
    return new RootResultNode();
  }
  
  public void setTempOwner(String value)
  {
    m_tempOwner = value;
  }
 // end setTempOwner() method
  
  public String getTempOwner()
  {
    return m_tempOwner;
  }
 // end getTempOwner() method
  
  /**
   *
   * gets a mask of digit flags telling which notes apply to this animal in the given year
   */
  public String getNoteMask(int year)
  {
    Date today = new Date();
    today.initializeToToday();
    
    // An animal is taken as dead once 25 years have passed since birth. Example: born 2000, it
    // counts as dead for year 2025, since 2025 < 2026. A birth year of 0 means the date is unset,
    // and the estimated birth date is used instead.
    int death = (m_birthDate.getYear() + MAX_AGE) < (year + 1) ? 1 : 0;
    if(m_birthDate.getYear() == 0)
    {
      Date estBirthDate = SheepAnimalTypeManager.getEstimatedBirthDateFor(this);
      if(estBirthDate == null || estBirthDate.getYear() == 0)
      {
        // With no usable birth year, age cannot mark death, so only a death event can set it.
        death = 0;
      }
      else
      {
        death = (estBirthDate.getYear() + MAX_AGE) < (year + 1) ? 1 : 0;
      }
    }
    
    int inbred = isInbred() ? 1 : 0;
    int lamb = 0;
    int treat = 0;
    int ai = 0;
    int transplant = 0;
    int buy = 0;
    int sell = 0;
    int check = getMarkAnimal() ? 1 : 0;
    // Later checks override earlier ones, so the digit is 0 for single, 1 for twin, 2 for triplet
    // and 3 for quadruplet. The largest true flag wins.
    int twin = isTwin() ? 1 : 0;
    twin = isTriplet() ? 2 : twin;
    twin = isQuadruplet() ? 3 : twin;
    int mark4Sale = getMarkForSale() ? 1 : 0;
    int pragCheck = 0;  // 1 = pregnant, 2 = open
    int reminder = 0;   // 1 = due soon, 2 = due, 3 = overdue
    int treatCount = 0; // number of treatments in this year
    
    // go through event data
    for(int idx=0; idx<m_animalEventData.length; idx++)
    {
      // find out if this animal had birthed or died during this year
      
      // only check death
      if(m_animalEventData[idx].getEventDate().getYear() < (year + 1))
      {
        // mark the animal dead if it has a death event up to this year
        if(death == 0 && (m_animalEventData[idx] instanceof AnimalDeathEvent))
        {
          death = 1;
        }
      }

      // check to make sure the event is this year now
      if(m_animalEventData[idx].getEventDate().getYear() == year)
      {
        if(lamb == 0 && (m_animalEventData[idx] instanceof AnimalLambedEvent))
        {
          lamb = 1;
        }

        if((m_animalEventData[idx] instanceof TreatAnimalEvent))
        {
          treatCount++;
        }

        if(ai == 0 && (m_animalEventData[idx] instanceof AIAnimalEvent))
        {
          ai = 1;
        }

        if(transplant == 0 && (m_animalEventData[idx] instanceof EmbryoTransplantEvent))
        {
          transplant = 1;
        }

        if(buy == 0 && (m_animalEventData[idx] instanceof PurchaseAnimalEvent))
        {
          buy = 1;
        }

        if(sell == 0 && (m_animalEventData[idx] instanceof SellAnimalEvent))
        {
          sell = 1;
        }
        
        if((m_animalEventData[idx] instanceof PregCheckAnimalEvent))
        {
          // If there are several preg checks in the year, the last one in array order sets the
          // digit, not the latest by date.
          pragCheck = ((PregCheckAnimalEvent)m_animalEventData[idx]).getTestResult() ? 1 : 2;
        }
      } // end check for current year
      
      // Reminders are graded only when the requested year is the current year. They are graded
      // against today and can only move up: 1 for due within 10 days, 2 for up to 9 days past, and
      // 3 for 10 or more days past.
      if(today.getYear() == year && (m_animalEventData[idx] instanceof ReminderEvent))
      {
        if(m_animalEventData[idx].getEventDate().isOnOrBefore(today))
        {
          if(RanchCalculator.getDaysBetween(m_animalEventData[idx].getEventDate(), today) < 10)
          {
            // still due
            if(reminder < 2)
            {
              reminder = 2;
            }
          }
          else
          {
            // old reminder, overdue
            reminder = 3;
          }
        }
        else if(m_animalEventData[idx].getEventDate().isAfter(today))
        {
          if(RanchCalculator.getDaysBetween(today, m_animalEventData[idx].getEventDate()) < 10 && reminder < 1)
          {
            reminder = 1;  // coming up soon
          }
        }
      }
      
    } // end for(int idx=0; ...
    
    if(treatCount > 0)
    {
      treat = 1;
    }
    
    return death + "" + inbred + "" + lamb + "" + treat + "" + ai + "" + buy + "" + sell + "" + check + "" + twin + "" + mark4Sale + "" + transplant + "" + pragCheck + "" + reminder + "" + treatCount;
  }
 // end getNoteMask() method
  
  /**
   * gets all the current reminder events for this animal
   */
  public Vector<ReminderEvent> getCurrentReminders()
  {
    Vector<ReminderEvent> result = new Vector<ReminderEvent>(5, 2);
    Date compareDate = new Date();
    compareDate.initializeToToday();
    // now, add 10 days, if the reminder is not here by 10 days then ignore it
    compareDate = RanchCalculator.addDays(10, compareDate);
    
    // go through the events and look for reminders before compare date
    for(int idx=0; idx<m_animalEventData.length; idx++)
    {
      if(m_animalEventData[idx] instanceof ReminderEvent && m_animalEventData[idx].getEventDate().isBefore(compareDate))
      {
        result.add((ReminderEvent)m_animalEventData[idx]);
      } // end if you have a reminder event
    } // end for(int idx=0; ...
    
    return result;
  }
 // end getCurrentReminders() method
  
  /**
   *
   * returns an object that tells how well this animal is performing for the owner
   *
   * @param owner is the owner we are evaluating this animal's performance
   * @param year is the year we are getting performance data for
   */
  public AnimalPerformanceData getPerformanceData(Owner owner, int year)
  {
    AnimalPerformanceData result = new AnimalPerformanceData();
    result.animalID = m_uniqueId;
    
    result.totalExpenses += getExpensesRelativeToOwner(owner, year);

    result.totalSales += getSalesRelativeToOwner(owner, year) + getOtherIncomeRelativeToOwner(owner, year);

    // now look at all the animals that you are the mom to
    String[] children = SheepAnimalTypeManager.getChildrenFor(m_uniqueId);

    // add to total offspring
    result.totalOffspring = children.length;

    // go through the children now and add totals to the result
    for(int idx=0; idx<children.length; idx++)
    {
      SheepAnimal child = (SheepAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").loadEntity(children[idx]);

      // make sure birth date is set and the child was born by the given year, otherwise just skip this child record
      if(child.getBirthDate().getYear() != 0 && child.getBirthDate().getYear() <= year)
      {
        // for a child whose gender is not 2, only count expenses and other income up to the year after its birth
        int childYear = child.getGender() != 2 && child.getBirthDate().getYear() + 1 < year ? child.getBirthDate().getYear() + 1 : year;
        
        double sales = child.getSalesRelativeToOwner(owner, year);
        result.totalExpenses += child.getExpensesRelativeToOwner(owner, childYear);
        
        // Sale weight stats are collected only for children that produced a positive sale total,
        // so totalSaleWeightCount stays within totalSalesCount.
        if(sales > 0D)
        {
          result.totalSales += sales;
          result.totalSalesCount++;
          
          // check the sale weight
          child.getSaleWeightStats(result, owner, year);
        }

        // other income counts as a sale too
        result.totalSales += child.getOtherIncomeRelativeToOwner(owner, childYear);
        
        if(child.isInOwnersHerdForYear(owner, year))
        {
          result.offspringInHerd++;
        }
        
        // determine if this birth was unassisted
        if(child.getBirthEase().equals(UIConstants.loadString("S_UNASSISTED")))
        {
          result.unassistedBirths++;
        }
      } // end if(child.getBirthDate().getYear() != 0 && child.getBirthDate().getYear() <= year)
    } // end for(int idx=0; ...

    return result;
  }
 // end getPerformanceData() method
  
  /**
   * returns the profit that is relative to this owner, this is equal to the sales and other income minus expenses
   */
  public double getProfitRelativeToOwner(Owner owner, int year)
  {
    return getSalesRelativeToOwner(owner, year) + getOtherIncomeRelativeToOwner(owner, year) - getExpensesRelativeToOwner(owner, year, true);
  }
 // end getProfitRelativeToOwner() method
  
  /**
   * returns the amount of expenses relative to this owner.
   *
   * @param owner is the owner we are checking for relative expenses
   */
  public double getExpensesRelativeToOwner(Owner owner, int year)
  {
    try
    {
      String ownerID = owner.getUniqueId();
      double total = 0D;
      
      // nothing to count if the animal was born after this year
      if(getBirthDate().getYear() > year)
      {
        return total;
      }

      // this will be used in the loop
      AnimalEvent[] animalEventData = m_animalEventData;
      
      // go through all the animal event data for this sheep animal and add up the expenses up to this year
      for(int idx=0; idx<animalEventData.length; idx++)
      {
        // make sure the event happened by the end of this year
        if(animalEventData[idx].getEventDate().getYear() <= year)
        {
          if(animalEventData[idx] instanceof InitialAnimalEvent)
          {
            if(owner.getUniqueId().equals(((InitialAnimalEvent)animalEventData[idx]).getOwner().getUniqueId()))
            {
              // no expenses are counted for the initial event
            }
          } // end if(animalEventData[idx] instanceof InitialAnimalEvent)
          else if(animalEventData[idx] instanceof SaleEvent)
          {
            SaleEvent event = (SaleEvent)animalEventData[idx];
            
            // if the owner is the buyer, add the sale price
            if(event.getBuyer() != null && event.getBuyer().getUniqueId().equals(ownerID))
            {
              total += RanchCalculator.getDoubleFromString(event.getSalePrice());
            }
            
            // if the sale has a cost owner, add the sale cost too
            if(event.getCostOwner() != null)
            {
              total += RanchCalculator.getDoubleFromString(event.getSaleCost());
            }
          } // end if(animalEventData[idx] instanceof SaleEvent)
          else if(animalEventData[idx] instanceof AIAnimalEvent)
          {
            AIAnimalEvent event = (AIAnimalEvent)animalEventData[idx];
            
            // if the event has a cost owner, add the AI cost
            if(event.getCostOwner() != null)
            {
              total += RanchCalculator.getDoubleFromString(event.getAICost());
            }
          } // end if(animalEventData[idx] instanceof AIAnimalEvent)
          else if(animalEventData[idx] instanceof EmbryoTransplantEvent)
          {
            EmbryoTransplantEvent event = (EmbryoTransplantEvent)animalEventData[idx];
            
            // if the event has a cost owner, add the transplant cost
            if(event.getCostOwner() != null)
            {
              total += RanchCalculator.getDoubleFromString(event.getTransplantCost());
            }
          } // end if(animalEventData[idx] instanceof EmbryoTransplantEvent)
          else if(animalEventData[idx] instanceof CustomAnimalEvent)
          {
            CustomAnimalEvent event = (CustomAnimalEvent)animalEventData[idx];
            
            // if the event has a cost owner, add its cost
            if(event.getCostOwner() != null)
            {
              total += RanchCalculator.getDoubleFromString(event.getCost());
            }
          } // end if(animalEventData[idx] instanceof CustomAnimalEvent)
          else if(animalEventData[idx] instanceof TreatAnimalEvent)
          {
            TreatAnimalEvent event = (TreatAnimalEvent)animalEventData[idx];
            
            // if the event has a cost owner, add its cost
            if(event.getCostOwner() != null)
            {
              total += RanchCalculator.getDoubleFromString(event.getTreatmentCost());
            }
          } // end if(animalEventData[idx] instanceof TreatAnimalEvent)
          else if(animalEventData[idx] instanceof ParasiteTestsEvent)
          {
            ParasiteTestsEvent event = (ParasiteTestsEvent)animalEventData[idx];
            
            // if the event has a cost owner, add its cost
            if(event.getCostOwner() != null)
            {
              total += RanchCalculator.getDoubleFromString(event.getTestCost());
            }
          } // end if(animalEventData[idx] instanceof ParasiteTestsEvent)
          else if(animalEventData[idx] instanceof ShearAnimalEvent)
          {
            ShearAnimalEvent event = (ShearAnimalEvent)animalEventData[idx];
            
            // if the event has a cost owner, add its cost
            if(event.getCostOwner() != null)
            {
              total += RanchCalculator.getDoubleFromString(event.getShearCost());
            }
          } // end if(animalEventData[idx] instanceof ShearAnimalEvent)
          else if(animalEventData[idx] instanceof ScoreAnimalEvent)
          {
            ScoreAnimalEvent event = (ScoreAnimalEvent)animalEventData[idx];
            
            // if the event has a cost owner, add its cost
            if(event.getCostOwner() != null)
            {
              total += RanchCalculator.getDoubleFromString(event.getScoreCost());
            }
          } // end if(animalEventData[idx] instanceof ScoreAnimalEvent)
          else if(animalEventData[idx] instanceof WeighAnimalEvent)
          {
            WeighAnimalEvent event = (WeighAnimalEvent)animalEventData[idx];
            
            // if the event has a cost owner, add its cost
            if(event.getCostOwner() != null)
            {
              total += RanchCalculator.getDoubleFromString(event.getWeighCost());
            }
          } // end if(animalEventData[idx] instanceof WeighAnimalEvent)
          else if(animalEventData[idx] instanceof PregCheckAnimalEvent)
          {
            PregCheckAnimalEvent event = (PregCheckAnimalEvent)animalEventData[idx];
            
            // if the event has a cost owner, add its cost
            if(event.getCostOwner() != null)
            {
              total += RanchCalculator.getDoubleFromString(event.getTestCost());
            }
          } // end if(animalEventData[idx] instanceof PregCheckAnimalEvent)
        } // end if(animalEventData[idx].getEventDate().getYear() <= year)
      } // end for(int idx=0; ...
      
      // now get lactation record expenses
      LactationRecord[] lactationRecords = m_lactationRecords;
      // Lactation expenses are filtered by each record's own getExpenses(year), not by the
      // event-date rule above.
      for(int idx=0; idx<lactationRecords.length; idx++)
      {
        total += lactationRecords[idx].getExpenses(year);
      } // end for(int idx=0; ...
      
      return total;
    }
    catch(Throwable exc)
    {
      LogService.error(this, exc, "error calculating expenses relative to owner.");
    }

    return 0D;
  }
 // end getExpensesRelativeToOwner() method
  
  /**
   * adds the sale weight stats for this animal to the given data
   */
  public void getSaleWeightStats(AnimalPerformanceData data, Owner owner, int year)
  {
    try
    {
      String ownerID = owner.getUniqueId();
      
      // nothing to count if the animal was born after this year
      if(getBirthDate().getYear() > year)
      {
        return;
      }

      // this will be used in the loop
      AnimalEvent[] animalEventData = m_animalEventData;
      
      // go through all the animal event data for this sheep animal and see if you find a sale where the owner was the seller
      for(int idx=0; idx<animalEventData.length; idx++)
      {
        // make sure the event happened by the end of this year
        if(animalEventData[idx].getEventDate().getYear() <= year)
        {
          if(animalEventData[idx] instanceof SaleEvent)
          {
            SaleEvent event = (SaleEvent)animalEventData[idx];
            
            // if the owner is the seller, count the sale weight
            if(event.getSeller() != null && event.getSeller().getUniqueId().equals(ownerID))
            {
              int saleWeight = RanchCalculator.getIntegerFromString(event.getSaleWeight());

              // if this animal has a weight, add to sale weight values
              if(saleWeight > 0)
              {
                data.totalSaleWeight += saleWeight;
                data.totalSaleWeightSales += RanchCalculator.getDoubleFromString(event.getSalePrice());
                data.totalSaleWeightCount++;
              } // end if(saleWeight > 0)
            } // end if(event.getSeller() != null && event.getSeller().getUniqueId().equals(ownerID))
          } // end if(animalEventData[idx] instanceof SaleEvent)
        } // end if(animalEventData[idx].getEventDate().getYear() <= year)
      } // end for(int idx=0; ...
      
      return;
    }
    catch(Throwable exc)
    {
      LogService.error(this, exc, "error calculating sale weight performance relative to owner.");
    }
  }
 // end getSaleWeightStats() method
  
  /**
   * returns the amount of money this animal made this owner. this is equal to the sales relative
   * to this owner
   *
   * @param owner is the owner we are checking for relative sales
   */
  public double getSalesRelativeToOwner(Owner owner, int year)
  {
    try
    {
      String ownerID = owner.getUniqueId();
      double total = 0D;
      
      // nothing to count if the animal was born after this year
      if(getBirthDate().getYear() > year)
      {
        return total;
      }

      // this will be used in the loop
      AnimalEvent[] animalEventData = m_animalEventData;
      
      // go through all the animal event data for this sheep animal and see if you find a sale where the owner was the seller
      for(int idx=0; idx<animalEventData.length; idx++)
      {
        // make sure the event happened by the end of this year
        if(animalEventData[idx].getEventDate().getYear() <= year)
        {
          if(animalEventData[idx] instanceof SaleEvent)
          {
            SaleEvent event = (SaleEvent)animalEventData[idx];
            
            // if the owner is the seller, add the sale price
            if(event.getSeller() != null && event.getSeller().getUniqueId().equals(ownerID))
            {
              total += RanchCalculator.getDoubleFromString(event.getSalePrice());
            }
          } // end if(animalEventData[idx] instanceof SaleEvent)
        } // end if(animalEventData[idx].getEventDate().getYear() <= year)
      } // end for(int idx=0; ...
      
      return total;
    }
    catch(Throwable exc)
    {
      LogService.error(this, exc, "error calculating expenses relative to owner.");
    }

    return 0D;
  }
 // end getSalesRelativeToOwner() method
  
  /**
   * returns true if this animal is in the herd of the owner passed in for the given year.
   *
   * @param owner is the owner we are checking the herd for
   */
  public boolean isInOwnersHerdForYear(Owner owner, int year)
  {
    try
    {
      if(owner == null)
      {
        return false;
      }

      // check the owner and the death event
      if(getOwnerForYear(year) != null && getOwnerForYear(year).getUniqueId().equals(owner.getUniqueId()) 
        && (getDeathEvent() == null || getDeathEvent().getEventDate().getYear() > year))
      {
        return true;
      }
      
      return false;
    }
    catch(Throwable exc)
    {
      LogService.error(this, exc, "error in isCurrentlyInOwnersHerd");
    }

    return false;
  }
 // end isInOwnersHerdForYear() method
  
  /**
   * Both sides are compared in normalized form, so the input may use any format that normalizeID
   * accepts.
   */
  public boolean hasTrackingNumber(String trackingNumber)
  {
    trackingNumber = AnimalIDRecord.normalizeID(trackingNumber);
    for(int idx=0; idx<m_animalIDRecordData.length; idx++)
    {
      if(m_animalIDRecordData[idx].getNormalizedID().equals(trackingNumber))
      {
        return true;
      }
    }

    return false;
  }
 // end hasTrackingNumber() method
  
  /**
   *
   * Gets the owner's ID record whose end date equals the given start date.
   * If we cant find it return null
   */
  public AnimalIDRecord getStartingTrackingRecord(Owner owner, Date startDate)
  {
    // this will be used in the loop
    AnimalIDRecord[] animalIDRecords = m_animalIDRecordData;
    
    for(int idx=0; idx<animalIDRecords.length; idx++)
    {
      if(animalIDRecords[idx].getOwner() != null && animalIDRecords[idx].getOwner().getUniqueId().equals(owner.getUniqueId()) && animalIDRecords[idx].getEndDate().equals(startDate))
      {
        return animalIDRecords[idx];
      }
    } // end for(int idx=0; ...
    
    return null;
  }
 // end getStartingTrackingRecord() method
  
  /**
   *
   * Gets the owner's ID record whose start date equals the given end
   * date, otherwise return null
   */
  public AnimalIDRecord getEndingTrackingRecord(Owner owner, Date endDate)
  {
    // this will be used in the loop
    AnimalIDRecord[] animalIDRecords = m_animalIDRecordData;
    
    for(int idx=0; idx<animalIDRecords.length; idx++)
    {
      if(animalIDRecords[idx].getOwner() != null && animalIDRecords[idx].getOwner().getUniqueId().equals(owner.getUniqueId()) && animalIDRecords[idx].getStartDate().equals(endDate))
      {
        return animalIDRecords[idx];
      }
    } // end for(int idx=0; ...
    
    return null;
  }
 // end getEndingTrackingRecord() method
  
  /**
   *
   * gets our gestation record that has the given breed date
   */
  public GestationData getGestationRecord(Date breedDate)
  {
    for(int idx=0; idx<m_gestationData.length; idx++)
    {
      if(m_gestationData[idx].getBreedDate().equals(breedDate))
      {
        return m_gestationData[idx];
      }
    } // end for(int idx=0; ...
    
    return null;
  }
 // end getGestationRecord() method
  
  /**
   *
   * gets the weight event for the given date, if the weight event is not available, this will
   * return null
   */
  public WeighAnimalEvent getWeightEventForDate(Date eventDate)
  {
    for(int idx=0; idx<m_animalEventData.length; idx++)
    {
      if(m_animalEventData[idx] instanceof WeighAnimalEvent && m_animalEventData[idx].getEventDate().equals(eventDate))
      {
        return (WeighAnimalEvent)m_animalEventData[idx];
      } // end if(m_animalEventData[idx] instanceof WeighAnimalEvent)
    } // end for(int idx=0; ...
    
    return null;
  }
 // end getWeightEventForDate() method
  
  /**
   *
   * gets a previous gestation record that does not have a lamb yet.
   *
   * @param endDate is the last breed date to look at
   * @return the latest gestation record bred within one gestation period before the end date, or null
   */
  public GestationData getPastGestationRecordForDate(Date endDate)
  {
    // look back one gestation period, 147 days if the breed is unknown
    Date startDate = null;
    
    if(getBreed() == null)
    {
      startDate = RanchCalculator.addDays(-147, endDate);
    }
    else
    {
      startDate = RanchCalculator.addDays(-1 * getBreed().getGestationPeriod(), endDate);
    }
    
    for(int idx=m_gestationData.length - 1; idx>=0; idx--)
    {
      if(m_gestationData[idx].getBreedDate().isAfter(startDate) && m_gestationData[idx].getBreedDate().isOnOrBefore(endDate) && !m_gestationData[idx].hasCalf())
      {
        return m_gestationData[idx];
      } // end if(m_gestationData[idx].getBreedDate().isAfter(startDate) && ... && !m_gestationData[idx].hasCalf())
    } // end for(int idx=m_gestationData.length - 1 ...

    // no matching gestation record
    return null;
  }
  
  /**
   * Picks the ID record with the latest start date on or before eventDate. It returns that record
   * only if it is still open (end year 0) or ends on or after eventDate; otherwise it returns
   * null, even when an older record would cover the date.
   */
  public AnimalIDRecord getAnimalIDForDate(Date eventDate)
  {
    AnimalIDRecord ret = null;
    for(int count = 0; count < m_animalIDRecordData.length; count++)
    {
      if(m_animalIDRecordData[count].getStartDate().isOnOrBefore(eventDate))
      {
        if(ret != null)
        {
          if(m_animalIDRecordData[count].getStartDate().isAfter(ret.getStartDate()))
          {
            ret = m_animalIDRecordData[count];
          }
        }
        else
        {
          ret = m_animalIDRecordData[count];
        }
      }
    }
    if(ret != null)
    {
      if((ret.getEndDate().getYear() == 0) || (ret.getEndDate().isOnOrAfter(eventDate)))
        return ret;
      else
        return null;
    }
    return null;
  }
  
  /**
   * Uses isOnOrBefore, so among records with equal start dates the one later in the array wins. An
   * empty array gives null.
   */
  public AnimalIDRecord getLatestAnimalIDRecord()
  {
    AnimalIDRecord ret = null;
    for(int count = 0; count < m_animalIDRecordData.length; count++)
    {
      if(ret == null)
        ret = m_animalIDRecordData[count];
      else if (ret.getStartDate().isOnOrBefore(m_animalIDRecordData[count].getStartDate()))
      {
        ret = m_animalIDRecordData[count];
      }
    }
    return ret;
  }
  
  /**
   * Builds one ID record per ownership period from the event list, in array order. The initial
   * event opens the first period, and each sale closes the previous one and opens a new one for
   * the buyer. Existing records are kept and the new ones are appended, not replaced.
   */
  public void cascadeTrackingInfo(String trackingID, String country)
  {
    //Now reset all of the other information so it corresponds to the new number.
    AnimalIDRecord lastRecord = null;
    AnimalIDRecord currRecord = new AnimalIDRecord();
    currRecord.setCountry(country);
    
    currRecord.setID(trackingID);
    
    for(int count = 0; count < m_animalEventData.length; count++)
    {
      if(m_animalEventData[count] instanceof InitialAnimalEvent)
      {
        InitialAnimalEvent event = (InitialAnimalEvent)m_animalEventData[count];
        
        currRecord.setStartDate(event.getEventDate().cloneDate());
        currRecord.setOwner(event.getOwner().getUniqueId());
        currRecord.setFederalPremiseID(event.getOwner().getFederalPremiseID());
        currRecord.setLocalPremiseID(event.getOwner().getLocalPremiseID());
        
        lastRecord = currRecord;
        insertAnimalIDRecord(currRecord);
        
        // The record just inserted is stored by reference, so later events must work on a clone;
        // otherwise the next event would overwrite the start date and owner of the stored record.
        currRecord = currRecord.cloneAnimalIDRecord();
        
      }
      else if(m_animalEventData[count] instanceof SaleEvent)
      {
        SaleEvent event = (SaleEvent)m_animalEventData[count];
        
        currRecord.setStartDate(event.getEventDate().cloneDate());
        currRecord.setOwner(event.getBuyer().getUniqueId());
        currRecord.setFederalPremiseID(event.getBuyer().getFederalPremiseID());
        currRecord.setLocalPremiseID(event.getBuyer().getLocalPremiseID());
        
        // lastRecord is only set by an initial event, so a sale that comes before any initial
        // event in the array has no record to close.
        lastRecord.setEndDate(event.getEventDate().cloneDate());
        
        lastRecord = currRecord;
        insertAnimalIDRecord(currRecord);
        
        currRecord = currRecord.cloneAnimalIDRecord();
      }
    }
  }
  
  /**
   * Grows the array by one on each insert, so inserting n records costs O(n²) copies. A null
   * record is ignored without marking the animal dirty.
   */
  public void insertAnimalIDRecord(AnimalIDRecord idRec)
  {
    if(idRec == null)
      return;
    AnimalIDRecord[] newRecs = new AnimalIDRecord[m_animalIDRecordData.length + 1];
    for(int count = 0; count < m_animalIDRecordData.length; count++)
    {
      newRecs[count] = m_animalIDRecordData[count];
    }
    newRecs[m_animalIDRecordData.length] = idRec;
    m_animalIDRecordData = newRecs;
    m_isDirty = true;
  }
  
  public void setAnimalDirty()
  {
    m_isDirty = true;
  }

  public void sell(SaleInfo sale)
  {
    m_isDirty = true;
  }

  public String getCombinedDisplayName()
  {
    String letter = RanchCalculator.getSheepLetterForYear(getBirthDate().getYear());
    return getDisplayName()+"("+letter+")";
  }

  public String getBrisketTag()
  {
    return m_brisketTag;
  }
  
  public void setBrisketTag(String brisketTag)
  {
    // Like the other setters, this returns early when the value is unchanged, so no change record
    // is pushed and the dirty flag is left alone. A null argument throws here.
    if(m_brisketTag.equals(brisketTag))
      return;
    
    m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_brisketTag"));
    m_isDirty = true;
    m_brisketTag = brisketTag;
  }

  /**
   * Never throws for a stored id of "-1": it returns null when this animal itself is unsaved (id
   * "-1"), and otherwise repairs the reference to an "Unknown" breed. Callers must still handle a
   * null return when every repair step fails.
   */
  public Breed getBreed()
  {
    if(m_breed.equals("-1"))
    {
      if(m_uniqueId.equals("-1"))
        return null;
      
      Breed newBreed = new Breed();
      newBreed.setName("Unknown");
      String id = RanchManagerDataModel.getInstance().retrieveDataCategory("SheepBreedCategory").lookupIDByEntity(newBreed);
      // lookupIDByEntity answers "-1" when no breed matches the entity, so this branch creates a
      // new "Unknown" breed; any other answer reuses the existing one.
      if(id.equals("-1"))
      {
        try
        {
          newBreed.setUniqueId(RanchManagerDataModel.getInstance().retrieveDataCategory("SheepBreedCategory").getNextSequenceNumber());
          RanchManagerDataModel.getInstance().retrieveDataCategory("SheepBreedCategory").addEntity(newBreed);
          m_breed = newBreed.getUniqueId();
          RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").updateEntity(this);
          LogService.warning(this, "Had to create new Unknown sheep breed to replace deleted one.");
          return newBreed;
        }
        catch(Throwable th)
        {
          // Reason code 1006 from addEntity means the new breed could not be added. The recovery
          // below assumes a breed stored under the id "-1" caused it, and moves that breed to a
          // fresh sequence number.
          if((th instanceof RanchManagerSystemException) && ((RanchManagerSystemException)th).getReasonCode() == 1006)
          {
            try
            {
              Breed oldBreed = (Breed)RanchManagerDataModel.getInstance().retrieveDataCategory("SheepBreedCategory").loadEntity("-1");
              
              // Reference counts on the "-1" breed are dropped to zero first, so that deleteEntity
              // can remove it; it is then re-added under a new id.
              while(RanchManagerDataModel.getInstance().retrieveDataCategory("SheepBreedCategory").getEntityRefCount("-1") > 0)
                RanchManagerDataModel.getInstance().retrieveDataCategory("SheepBreedCategory").decrementEntityRefCount("-1");
              
              RanchManagerDataModel.getInstance().retrieveDataCategory("SheepBreedCategory").deleteEntity(oldBreed);
              oldBreed.setUniqueId(RanchManagerDataModel.getInstance().retrieveDataCategory("SheepBreedCategory").getNextSequenceNumber());
              RanchManagerDataModel.getInstance().retrieveDataCategory("SheepBreedCategory").addEntity(oldBreed);
              // This animal then points at the moved breed, and updateEntity persists that so the
              // repair is not lost on reload.
              m_breed = oldBreed.getUniqueId();
              
              RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").updateEntity(this);
              return oldBreed;
            }
            catch(Throwable thInner)
            {
              LogService.error(this, thInner, "Bailed out trying to correct a Unkown breed ID of -1 mess.");
              return null;
            }
          }
          else
          {
            LogService.error(this, th, "Failed to create unknown sheep breed");
            return null;
          }            
        }
      }
      else
      {
        // An existing "Unknown" breed was found, so only the reference changes. The dirty flag is
        // set and the entity is saved; a failed save is only logged.
        m_breed = id;
        m_isDirty = true;
        LogService.warning(this, "Had to lookup Unknown sheep breed to replace deleted one.");
        try
        {
          RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").updateEntity(this);
        }
        catch(Throwable th)
        {
          LogService.error(this, th, "Couldn't update entity after setting breed to an unknown breed.");
        }
        return (Breed)RanchManagerDataModel.getInstance().retrieveDataCategory("SheepBreedCategory").loadEntity(m_breed);
      }
    }
    else
    {
      try
      {
        return (Breed)RanchManagerDataModel.getInstance().retrieveDataCategory("SheepBreedCategory").loadEntity(m_breed);
      }
      catch(RanchManagerSystemException rmse)
      {
        // Reason code 1007 from loadEntity is the case the comment below handles. Any other reason
        // code is rethrown unchanged.
        if(rmse.getReasonCode() == 1007)
        {
          //The breed is missing: replace it with an Unknown breed under the same ID.
          Breed breed = new Breed();
          breed.setUniqueId(m_breed);
          breed.setName("Unknown");
          String id = RanchManagerDataModel.getInstance().retrieveDataCategory("SheepBreedCategory").lookupIDByEntity(breed);
          // Here the replacement keeps the id already stored in m_breed, so no update of this
          // animal is needed when addEntity succeeds.
          if(id.equals("-1"))
          {
            try
            {
              RanchManagerDataModel.getInstance().retrieveDataCategory("SheepBreedCategory").addEntity(breed);
              LogService.warning(this, "Had to create new Unknown sheep breed to replace deleted one.");
              return breed;
            }
            catch(Throwable th)
            {
              if((th instanceof RanchManagerSystemException) && ((RanchManagerSystemException)th).getReasonCode() == 1006)
              {
                try
                {
                  Breed oldBreed = (Breed)RanchManagerDataModel.getInstance().retrieveDataCategory("SheepBreedCategory").loadEntity("-1");
                  
                  while(RanchManagerDataModel.getInstance().retrieveDataCategory("SheepBreedCategory").getEntityRefCount("-1") > 0)
                    RanchManagerDataModel.getInstance().retrieveDataCategory("SheepBreedCategory").decrementEntityRefCount("-1");
                  
                  RanchManagerDataModel.getInstance().retrieveDataCategory("SheepBreedCategory").deleteEntity(oldBreed);
                  oldBreed.setUniqueId(RanchManagerDataModel.getInstance().retrieveDataCategory("SheepBreedCategory").getNextSequenceNumber());
                  RanchManagerDataModel.getInstance().retrieveDataCategory("SheepBreedCategory").addEntity(oldBreed);
                  m_breed = oldBreed.getUniqueId();
                  
                  RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").updateEntity(this);
                  return oldBreed;
                }
                catch(Throwable thInner)
                {
                  LogService.error(this, thInner, "Bailed out trying to correct a Unkown breed ID of -1 mess.");
                  return null;
                }
              }
              else
              {
                LogService.error(this, th, "Failed to create unknown sheep breed");
                return null;
              }            
            }
          }
          else
          {
            // Unlike the m_breed == "-1" path, this path marks the animal dirty but does not call
            // updateEntity.
            m_breed = id;
            m_isDirty = true;
            LogService.warning(this, "Had to lookup Unknown sheep breed to replace deleted one.");
            return (Breed)RanchManagerDataModel.getInstance().retrieveDataCategory("SheepBreedCategory").loadEntity(m_breed);
          }
        }
        throw rmse;
      }
    }
  }

  public Owner getBreeder()
  {
    try
    {
      if(m_breederId.equals("-1"))
        return null;
      else
        return (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(m_breederId);
    }
    catch(RanchManagerSystemException rse)
    {
      // Any failure to load the breeder clears the reference and marks the animal dirty, so a
      // missing owner is dropped for good once the animal is saved.
      m_breederId = "-1";
      m_isDirty = true;
      return null;
    }
  }
  
  public boolean willPurebredDataChange(String newBreedId)
  {
    Breed newBreed = (Breed)RanchManagerDataModel.getInstance().retrieveDataCategory("SheepBreedCategory").loadEntity(newBreedId);
    
    PurebredData newData = newBreed.createPurebredData();
    // Compares class names, so changing between two breeds that produce the same PurebredData type
    // counts as no change. It also returns false when the animal has no purebred data yet.
    if(m_pureBreadData != null && !m_pureBreadData.getClass().getName().equals(newData.getClass().getName()))
    {
      return true;
    }
    else
      return false;
  }

  public void setBreed(String breed)
  {
    if(m_breed.equals(breed))
      return;
    
    m_breed = breed;
    m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_breed"));
    m_isDirty = true;
  }

  public void setBreeder(String breeder)
  {
    if(m_breederId.equals(breeder))
      return;
    
    m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_breederId"));
    m_isDirty = true;
    m_breederId = breeder;
  }
  
  public String getTattoo()
  {
    return m_tattoo;
  }
  
  public void setTattoo(String tattoo)
  {
    if(m_tattoo.equals(tattoo))
      return;
    
    m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_tattoo"));
    m_isDirty = true;
    m_tattoo = tattoo;
  }
  
  public String getPlasticEarTag()
  {
    return m_plasticEarTag;
  }
  
  public void setPlasticEarTag(String plasticEarTag)
  {
    if(m_plasticEarTag.equals(plasticEarTag))
      return;
    
    m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_plasticEarTag"));
    m_isDirty = true;
    m_plasticEarTag = plasticEarTag;
  }
  
  public String getMetalEarTag()
  {
    return m_metalEarTag;
  }
  
  public void setMetalEarTag(String metalEarTag)
  {
    if(m_metalEarTag.equals(metalEarTag))
      return;
    
    m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_metalEarTag"));
    m_isDirty = true;
    m_metalEarTag = metalEarTag;
  }

  public String getName()
  {
    return m_name;
  }
  
  public void setName(String name)
  {
    if(m_name.equals(name))
      return;
    
    m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_name"));
    m_isDirty = true;
    m_name = name;
  }
  
  @Override
  public Date getBirthDate()
  {
    return m_birthDate;
  }

  public void setBirthDate(Date birthDate)
  {
    if(m_birthDate.equals(birthDate))
      return;
    
    m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_birthDate"));
    m_isDirty = true;
    m_birthDate = birthDate;
    
    //When the birth date is set the initial event changes to be in sync.
    for(int count = 0; count < m_animalEventData.length; count++)
    {
      if(m_animalEventData[count] instanceof InitialAnimalEvent)
      {
        InitialAnimalEvent event = (InitialAnimalEvent)m_animalEventData[count];
        
        // Each event gets its own clone, so later edits to birthDate do not change the event date.
        event.setEventDate(birthDate.cloneDate());
        
        if(!event.getUniqueId().equals("-1"))
        {
          m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_animalEventData", event.getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE, m_animalEventData[count].getEventType() + " on " + m_animalEventData[count].getEventDate().toString()));
        }
      }
    }
    
  }
  
  public String getBirthWeight()
  {
    return m_birthWeight;
  }
  
  public void setBirthWeight(String birthWeight)
  {
    if(m_birthWeight.equals(birthWeight))
      return;
    
    m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_birthWeight"));
    m_isDirty = true;
    m_birthWeight = birthWeight;
  }
  
  public int getAgeForYear(int year)
  {
    // A birth year of 0 means the birth date is unknown; every age method then returns
    // Integer.MAX_VALUE.
    if(m_birthDate.getYear() == 0)
      return Integer.MAX_VALUE;
    
    int retVal = year - m_birthDate.getYear();
    
    //now lets get the current date and see if today is before the anniversary of the birth year.
    //if it is then we need to subtract 1 year from the age.
    Date currDate = new Date();
    currDate.initializeToToday();
    // The anniversary correction applies only when year is the current year. For any other year
    // the result is just the year difference; for example, birth 2019 and year 2022 gives 3.
    if(currDate.getYear() == year)
    {
      Date annivDate = m_birthDate.cloneDate();
      annivDate.setYear(year);
      
      if(currDate.isBefore(annivDate))
        retVal--;
    }
    
    return retVal;
  }
  
  public int getAgeInDays(int year)
  {
    if(m_birthDate.getYear() == 0)
      return Integer.MAX_VALUE;
    
    Date currDate = new Date();
    currDate.initializeToToday();
    // For a year before the current one, age is measured to December 31 of that year. For the
    // current or a later year, it is measured to today.
    if(currDate.getYear() > year)
    {
      //for a past year, measure up to the last day of that year.
      Date lastOfYear = new Date();
      lastOfYear.setYear(year);
      lastOfYear.setDay(31);
      lastOfYear.setMonth(12);
      return RanchCalculator.getDaysBetween(m_birthDate, lastOfYear);
    }
    return RanchCalculator.getDaysBetween(m_birthDate, currDate);
  }
  
  public int getAgeInMonths(int year)
  {
    if(m_birthDate.getYear() == 0)
      return Integer.MAX_VALUE;
    
    Date currDate = new Date();
    currDate.initializeToToday();
    if(currDate.getYear() > year)
    {
      //for a past year, measure up to the last day of that year.
      Date lastOfYear = new Date();
      lastOfYear.setYear(year);
      lastOfYear.setDay(31);
      lastOfYear.setMonth(12);
      return RanchCalculator.getMonthsBetween(m_birthDate, lastOfYear);
    }
    return RanchCalculator.getMonthsBetween(m_birthDate, currDate);
  }

  public int getStatus()
  {
    return m_status;
  }
  
  public void setStatus(int animalStatus)
  {
    if(m_status == animalStatus)
      return;
    
    m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_status"));
    m_isDirty = true;
    
    m_status = animalStatus;
  }

  public SheepAnimal getDam()
  {
    if(m_damId.equals("-1"))
      return null;
    
    try
    {
    return (SheepAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").loadEntity(m_damId);
    }
    catch(Throwable th)
    {
      //any failure to load is treated as no dam.
      return null;
    }
  }
  
  public SheepAnimal getSurrogateDam()
  {
    if(m_surrogateDamId.equals("-1"))
      return null;
    
    try
    {
    return (SheepAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").loadEntity(m_surrogateDamId);
    }
    catch(Throwable th)
    {
      //any failure to load is treated as no surrogate dam.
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

  public void setDam(String damId)
  {
    if(m_damId.equals(damId))
      return;
    
    m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_damId"));
    m_isDirty = true;
    m_damId = damId;
  }
  
  public void setSurrogateDam(String damId)
  {
    if(m_surrogateDamId.equals(damId))
      return;
    
    m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_surrogateDamId"));
    m_isDirty = true;
    m_surrogateDamId = damId;
  }

  public boolean isManaged()
  {
    // Status 3 always makes the animal unmanaged, whatever its owner.
    if(getStatus() == 3)
      return false;
    
    if(getOwner() == null)
      return false;
    
    return getOwner().isManaged();
  }
  
  public boolean isManagedForYear(int year)
  {
    if(getStatus() == 3)
      return false;
    
    if(getOwnerForYear(year) == null)
      return false;
    
    // The animal counts as managed for the year if any owner it had during that year is managed,
    // not only the owner that getOwnerForYear returns.
    Owner[] owners = getOwnersForYear(year);
    for(int count = 0; count < owners.length; count++)
    {
      if(owners[count].isManaged())
        return true;
    }
    
    return false;
  }
  
  public SheepAnimal getSire()
  {
    if(m_sireId.equals("-1"))
      return null;
    
    try
    {
    return (SheepAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").loadEntity(m_sireId);
    }
    catch(Throwable th)
    {
      //any failure to load is treated as no sire.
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
    if(m_sireId.equals(sireId))
      return;
    
    m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_sireId"));
    m_isDirty = true;
    m_sireId = sireId;
  }

  public GestationData[] getGestationData()
  {
    return m_gestationData;
  }
  
  public GestationData getGestationRecordForYear(int year)
  {
    GestationData ret = null;
    for(int count = 0; count < m_gestationData.length; count++)
    {
      // Estimated lamb dates are recalculated from the current breed on every call, and each call
      // may trigger the breed repair done in getBreed.
      m_gestationData[count].calculateEstDate(getBreed());
      // A December estimate in the year before counts toward the given year. When several records
      // match, the one with the latest breed date is kept.
      if(m_gestationData[count].getEstimatedLambDate().getYear() == year
        || (m_gestationData[count].getEstimatedLambDate().getYear() == (year-1)
             && m_gestationData[count].getEstimatedLambDate().getMonth() == 12))
      {
        if(ret == null)
        {
          ret = m_gestationData[count];
        }
        else
        {
          if(ret.getBreedDate().isBefore(m_gestationData[count].getBreedDate()))
          {
            ret = m_gestationData[count];
          }
        }
      }
    }
    return ret;
  }
  
  public GestationData getGestationRecordForDate(Date birthDate)
  {
    // Searches from the end of the array, so when several records accept the date, the last one in
    // the array is returned.
    for(int count = m_gestationData.length - 1; count >= 0; count--)
    {
      m_gestationData[count].calculateEstDate(getBreed());
      if(m_gestationData[count].isValidLambDateForRecord(birthDate))
      {
        return m_gestationData[count];
      }
    }
    return null;
  }

    /**
     * Keeps m_gestationData sorted by breed date, oldest first. The new record goes before the
     * first existing record whose breed date is on or after its own, so equal dates place it ahead
     * of the existing one. An empty array yields a single-element array.
     */
    public void insertGestationRecord(GestationData sourceRecord) {
        int i;
        boolean hasBeenInserted = false;
        GestationData[] source = m_gestationData;

        m_gestationData = new GestationData[m_gestationData.length + 1];

        for (i = 0; i < m_gestationData.length; i++) {
            if (hasBeenInserted == false) {
                if ((i < source.length) && (!sourceRecord.getBreedDate().isOnOrBefore(source[i].getBreedDate()))) {
                    m_gestationData[i] = source[i];
                } else {
                    m_gestationData[i] = sourceRecord;
                    hasBeenInserted = true;
                }
            } else {
                m_gestationData[i] = source[i - 1];
            }
        }

        m_isDirty = true;
    }

    /**
     * A shorter array is treated as a deletion. Each missing uniqueId is logged with change code
     * 2. Same-length or longer arrays are taken as given with no history entry. Elements are
     * matched by uniqueId, not position.
     */
    public void setGestationData(GestationData[] aNewVal) {
        if (aNewVal.length < this.m_gestationData.length) {
            // A record has been deleted
            for (int i = 0; i < m_gestationData.length; i++) {
                boolean foundInNewVal = false;

                for (int j = 0; j < aNewVal.length; j++) {
                    if (m_gestationData[i].getUniqueId().equals(aNewVal[j].getUniqueId())) {
                        foundInNewVal = true;
                        break;
                    }
                }

                if (foundInNewVal == false) {
                    ListElementChangeRecord record = new ListElementChangeRecord(m_uniqueId, "m_gestationData", m_gestationData[i].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, m_gestationData[i].getBreedDate().toString());
                    m_changeHistory.pushChange(record);
                }
            }
        }

        m_isDirty = true;

        m_gestationData = aNewVal;
    }

    public JournalEntry[] getNotes() {
        return m_notes;
    }

    /**
     * Logs a delete for each old note missing from the new array, keyed on note uniqueId.
     */
    public void setNotes(JournalEntry[] aNewVal) {
        if (this.m_notes.length > 0) {
            // A note may have been deleted
            for (int i = 0; i < m_notes.length; i++) {
                boolean foundInNewVal = false;

                for (int j = 0; j < aNewVal.length; j++) {
                    if (m_notes[i].getUniqueId().equals(aNewVal[j].getUniqueId())) {
                        foundInNewVal = true;
                        break;
                    }
                }

                if (foundInNewVal == false) {
                    ListElementChangeRecord record = new ListElementChangeRecord(m_uniqueId, "m_notes", m_notes[i].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, m_notes[i].getDate().toString());
                    m_changeHistory.pushChange(record);
                }
            }
        }

        m_isDirty = true;

        m_notes = aNewVal;
    }

    /**
     * Reference counts are kept by the data category keyed on m_uniqueId, not in this object. So
     * the id must be set before these are called.
     */
    public void incrementCount() {
        RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").incrementEntityRefCount(m_uniqueId);
    }

    public void decrementCount() {
        RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").decrementEntityRefCount(m_uniqueId);
    }

    public int getCount() {
        return (int)RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").getEntityRefCount(m_uniqueId);
    }

    public int getGender() {
        return m_gender;
    }

    /**
     * The setters below share one pattern. An unchanged value returns early, so no history entry
     * or dirty flag is recorded. Otherwise an ElementChangeRecord naming the field is pushed
     * before the value is replaced. The String and Date setters call equals on the current value,
     * so a null field throws.
     */
    public void setGender(int aNewVal) {
        if (m_gender == aNewVal) {
            return;
        }

        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_gender"));

        m_isDirty = true;

        m_gender = aNewVal;
    }

    public String getBirthEase() {
        return m_birthEase;
    }

    public void setBirthEase(String aNewVal) {
        if (m_birthEase.equals(aNewVal)) {
            return;
        }

        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_birthEase"));

        m_isDirty = true;

        m_birthEase = aNewVal;
    }

    public int getHorns() {
        return m_horns;
    }

    public void setHorns(int aNewVal) {
        if (m_horns == aNewVal) {
            return;
        }

        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_horns"));

        m_isDirty = true;

        m_horns = aNewVal;
    }

    public String getUniqueId() {
        return m_uniqueId;
    }

    public void setUniqueId(String aNewVal) {
        m_uniqueId = aNewVal;
    }

    /**
     * A birth year of 0 is shown as the localized not-available label.
     */
    public String getUniqueDisplayName() {
        String birthYear  = (m_birthDate.getYear() == 0 ? UIConstants.loadString("S_NA_LABEL") : "" + m_birthDate.getYear());
        return m_displayName + " (" + UIConstants.loadString("S_BORN_LABEL") + ": " + birthYear + ")";
    }

    public String getDisplayName() {
        return m_displayName;
    }

    /**
     * Names are stored trimmed, and a value equal after trimming is a no-op. A null argument
     * throws.
     */
    public void setDisplayName(String aNewVal) {
        if (m_displayName.equals(aNewVal.trim())) {
            return;
        }

        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_displayName"));

        m_isDirty = true;

        m_displayName = aNewVal.trim();
    }

    /**
     * Logs a name change without altering the name. Callers use it when the change is made
     * elsewhere.
     */
    public void pushDisplayNameChangeRecord() {
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_displayName"));

        m_isDirty = true;
    }

    /**
     * The fast path assumes the initial event is at index 0. If that cast fails, the whole array
     * is scanned instead. An owner id of "-1" means no owner is set. An empty event array gives
     * false.
     */
    public boolean isOwnerSet() {
        if (m_animalEventData.length == 0) {
            return false;
        }

        InitialAnimalEvent initEvent;

        try {
            initEvent = (InitialAnimalEvent)m_animalEventData[0];
            if (!initEvent.getOwnerId().equals("-1")) {
                return true;
            }
            return false;
        } catch (ClassCastException ex) {
            initEvent = null;

            for (int i = 0; i < m_animalEventData.length; i++) {
                if (m_animalEventData[i] instanceof InitialAnimalEvent) {
                    initEvent = (InitialAnimalEvent)m_animalEventData[i];
                    break;
                }
            }

            if ((initEvent != null) && (!initEvent.getOwnerId().equals("-1"))) {
                return true;
            }

            return false;
        }
    }

    /**
     * With no events, an initial event with owner "0" is created first so that index 0 exists. If
     * the initial event is not at index 0, one is searched for. If none has an owner, a new one
     * dated at birth is inserted and the entity is re-saved. null is returned when that save
     * throws.
     */
    public Owner getOwner() {
        if (m_animalEventData.length == 0) {
            setOwner("0");
            m_isDirty = true;
        }

        InitialAnimalEvent initEvent;

        try {
            initEvent = (InitialAnimalEvent)m_animalEventData[0];
            if (initEvent.getOwner() == null) {
                return null;
            }
            return initEvent.getOwner();
        } catch (ClassCastException ex) {
            initEvent = null;

            for (int i = 0; i < m_animalEventData.length; i++) {
                if (m_animalEventData[i] instanceof InitialAnimalEvent) {
                    initEvent = (InitialAnimalEvent)m_animalEventData[i];
                    break;
                }
            }

            if ((initEvent != null) && (initEvent.getOwner() != null)) {
                return initEvent.getOwner();
            }

            initEvent = new InitialAnimalEvent();
            initEvent.setEventDate(getBirthDate());
            initEvent.getOwner();   // to initialize it
            this.insertEvent(initEvent);

            try {
                RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").updateEntity(this);
            } catch (Throwable ex2) {
                return null;
            }

            return initEvent.getOwner();
        }
    }

    /**
     * Creates the initial event when the list is empty. The owner is set on the first
     * InitialAnimalEvent found, wherever it sits. A history record with change code 1 is pushed
     * only when the event already has a real uniqueId, meaning not "-1".
     */
    public void setOwner(String ownerId) {
        m_isDirty = true;

        if (m_animalEventData.length == 0) {
            // No events yet: create the initial event dated at birth
            m_animalEventData = new AnimalEvent[1];

            InitialAnimalEvent initEvent = new InitialAnimalEvent();
            initEvent.setEventDate(m_birthDate.cloneDate());

            if (!initEvent.getUniqueId().equals("-1")) {
                m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_animalEventData", initEvent.getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE, initEvent.getEventType() + " on " + initEvent.getEventDate().toString()));
            }

            m_animalEventData[0] = initEvent;
        }

        AnimalEvent animalEvent;
        InitialAnimalEvent initEvent;

        for (int i = 0; i < m_animalEventData.length; i++) {
            animalEvent = m_animalEventData[i];

            if (animalEvent instanceof InitialAnimalEvent) {
                initEvent = (InitialAnimalEvent)animalEvent;
                initEvent.setOwner(ownerId);

                if (!initEvent.getUniqueId().equals("-1")) {
                    m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_animalEventData", initEvent.getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE, initEvent.getEventType() + " on " + initEvent.getEventDate().toString()));
                }

                break;
            }
        }
    }

    public boolean isPurebred() {
        return m_pureBread;
    }

    public void setPurebred(boolean aNewVal) {
        if (m_pureBread == aNewVal) {
            return;
        }

        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_pureBread"));

        m_isDirty = true;

        m_pureBread = aNewVal;
    }

    public boolean getMarkAnimal() {
        return m_markAnimal;
    }

    public void setMarkAnimal(boolean aNewVal) {
        if (m_markAnimal == aNewVal) {
            return;
        }

        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_markAnimal"));

        m_isDirty = true;

        m_markAnimal = aNewVal;
    }

    public boolean getMarkForSale() {
        return m_markForSale;
    }

    public void setMarkForSale(boolean aNewVal) {
        if (m_markForSale == aNewVal) {
            return;
        }

        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_markForSale"));

        m_isDirty = true;

        m_markForSale = aNewVal;
    }

    public Date getWeaningDate() {
        return m_weaningDate;
    }

    public void setWeaningDate(Date aNewVal) {
        if (m_weaningDate.equals(aNewVal)) {
            return;
        }

        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_weaningDate"));

        m_isDirty = true;

        m_weaningDate = aNewVal;
    }

    public Date getYearlingDate() {
        return m_yearlingDate;
    }

    public void setYearlingDate(Date aNewVal) {
        if (m_yearlingDate.equals(aNewVal)) {
            return;
        }

        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_yearlingDate"));

        m_isDirty = true;

        m_yearlingDate = aNewVal;
    }

    public String getWeaningWeight() {
        return m_weaningWeight;
    }

    public void setWeaningWeight(String aNewVal) {
        if (m_weaningWeight.equals(aNewVal)) {
            return;
        }

        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_weaningWeight"));

        m_isDirty = true;

        m_weaningWeight = aNewVal;
    }

    public String getYearlingWeight() {
        return m_yearlingWeight;
    }

    public void setYearlingWeight(String aNewVal) {
        if (m_yearlingWeight.equals(aNewVal)) {
            return;
        }

        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_yearlingWeight"));

        m_isDirty = true;

        m_yearlingWeight = aNewVal;
    }

    public String getAssessedValue() {
        return m_assessedValue;
    }

    public void setAssessedValue(String aNewVal) {
        if (m_assessedValue.equals(aNewVal)) {
            return;
        }

        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_assessedValue"));

        m_assessedValue = aNewVal;
        m_isDirty = true;
    }

    public String getColor() {
        return m_color;
    }

    public void setColor(String aNewVal) {
        if (m_color.equals(aNewVal)) {
            return;
        }

        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_color"));

        m_color = aNewVal;
        m_isDirty = true;
    }

    /**
     * Enforces that index 0 holds the InitialAnimalEvent. If it is elsewhere, it is moved to the
     * front and the events before it shift one place right. If none exists, one dated at the birth
     * date is prepended. Either way the entity is re-saved. Save failures are swallowed so the
     * getter still returns the repaired array.
     */
    public AnimalEvent[] getAnimalEventData() {
        if ((m_animalEventData.length > 0) && (!(m_animalEventData[0] instanceof InitialAnimalEvent))) {
            int initEventIndex = -1;
            int j;

            for (int i = 0; i < m_animalEventData.length; i++) {
                if (m_animalEventData[i] instanceof InitialAnimalEvent) {
                    initEventIndex = i;
                    break;
                }
            }

            // initEventIndex is never 0 here because index 0 was already checked. So -1 means no
            // initial event exists.
            if (initEventIndex > 0) {
                AnimalEvent[] source = m_animalEventData;
                m_animalEventData = new AnimalEvent[source.length];

                m_animalEventData[0] = source[initEventIndex];

                
                // Slots after initEventIndex keep their positions. The earlier slots move up by
                // one to fill the gap the moved event left.
                for (j = 0; j < source.length; j++) {
                    if (j < initEventIndex) {
                        m_animalEventData[j + 1] = source[j];
                    } else if (j > initEventIndex) {
                        m_animalEventData[j] = source[j];
                    }
                }
            } else {
                AnimalEvent[] source = m_animalEventData;
                m_animalEventData = new AnimalEvent[source.length + 1];

                m_animalEventData[0] = new InitialAnimalEvent();
                m_animalEventData[0].setEventDate(getBirthDate());
                ((InitialAnimalEvent)m_animalEventData[0]).getOwner();   // to initialize it
                
                for (j = 1; j < m_animalEventData.length; j++) {
                    m_animalEventData[j] = source[j - 1];
                }
            }

            try {
                RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").updateEntity(this);
            } catch (Throwable ex) { }
        }

        return m_animalEventData;
    }

    /**
     * Deletion detection works as in setGestationData. fixSaleEvents runs after the assignment so
     * it sees the new array.
     */
    public void setAnimalEventData(AnimalEvent[] aNewVal) {
        if (aNewVal.length < this.m_animalEventData.length) {
            // An event has been deleted
            for (int i = 0; i < m_animalEventData.length; i++) {
                boolean foundInNewVal = false;

                for (int j = 0; j < aNewVal.length; j++) {
                    if (m_animalEventData[i].getUniqueId().equals(aNewVal[j].getUniqueId())) {
                        foundInNewVal = true;
                        break;
                    }
                }

                if (foundInNewVal == false) {
                    ListElementChangeRecord record = new ListElementChangeRecord(m_uniqueId, "m_animalEventData", m_animalEventData[i].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, m_animalEventData[i].getEventType() + " on " + m_animalEventData[i].getEventDate().toString());
                    m_changeHistory.pushChange(record);
                }
            }
        }

        m_animalEventData = aNewVal;

        fixSaleEvents();

        m_isDirty = true;
    }

    public AnimalIDRecord[] getAnimalIDRecordData() {
        return m_animalIDRecordData;
    }

    /**
     * A shorter array logs each removed ID record with code 2. The description uses the ID and the
     * start date.
     */
    public void setAnimalIDRecordData(AnimalIDRecord[] aNewVal) {
        if (aNewVal.length < this.m_animalIDRecordData.length) {
            // An ID record has been deleted
            for (int i = 0; i < m_animalIDRecordData.length; i++) {
                boolean foundInNewVal = false;

                for (int j = 0; j < aNewVal.length; j++) {
                    if (m_animalIDRecordData[i].getUniqueId().equals(aNewVal[j].getUniqueId())) {
                        foundInNewVal = true;
                        break;
                    }
                }

                if (foundInNewVal == false) {
                    ListElementChangeRecord record = new ListElementChangeRecord(m_uniqueId, "m_animalIDRecordData", m_animalIDRecordData[i].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, m_animalIDRecordData[i].getID() + " inserted on " + m_animalIDRecordData[i].getStartDate());
                    m_changeHistory.pushChange(record);
                }
            }
        }

        m_animalIDRecordData = aNewVal;

        m_isDirty = true;
    }


    public boolean isTwin() {
        return m_isTwin;
    }

    public void setTwin(boolean aNewVal) {
        if (m_isTwin == aNewVal) {
            return;
        }

        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_isTwin"));

        m_isTwin = aNewVal;

        m_isDirty = true;
    }

    public boolean isStocker() {
        return m_isStocker;
    }

    public void setStocker(boolean aNewVal) {
        if (m_isStocker == aNewVal) {
            return;
        }

        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_isStocker"));

        m_isStocker = aNewVal;

        m_isDirty = true;
    }
 
    public String getMarkings() {
        return m_markings;
    }

    public void setMarkings(String aNewVal) {
        if (m_markings.equals(aNewVal)) {
            return;
        }

        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_markings"));

        m_markings = aNewVal;

        m_isDirty = true;
    }

    public boolean isTriplet() {
        return m_isTriplet;
    }

    public void setTriplet(boolean aNewVal) {
        if (m_isTriplet == aNewVal) {
            return;
        }

        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_isTriplet"));

        m_isTriplet = aNewVal;

        m_isDirty = true;
    }

    public boolean isQuadruplet() {
        return m_isQuadruplet;
    }

    public void setQuadruplet(boolean aNewVal) {
        if (m_isQuadruplet == aNewVal) {
            return;
        }

        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_isQuadruplet"));

        m_isQuadruplet = aNewVal;

        m_isDirty = true;
    }

    public String getScrapieGenotype() {
        return m_scrapieGenotype;
    }

    public void setScrapieGenotype(String aNewVal) {
        if (m_scrapieGenotype.equals(aNewVal)) {
            return;
        }

        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_scrapieGenotype"));

        m_scrapieGenotype = aNewVal;

        m_isDirty = true;
    }

    public boolean hasDairyRecords() {
        if (m_lactationRecords.length > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Follows the same deletion-logging rule. Removed records are described by their lactation
     * number.
     */
    public void setLactationRecords(LactationRecord[] aNewVal) {
        if (aNewVal.length < this.m_lactationRecords.length) {
            // A record has been deleted
            for (int i = 0; i < m_lactationRecords.length; i++) {
                boolean foundInNewVal = false;

                for (int j = 0; j < aNewVal.length; j++) {
                    if (m_lactationRecords[i].getUniqueId().equals(aNewVal[j].getUniqueId())) {
                        foundInNewVal = true;
                        break;
                    }
                }

                if (foundInNewVal == false) {
                    ListElementChangeRecord record = new ListElementChangeRecord(m_uniqueId, "m_lactationRecords", m_lactationRecords[i].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, m_lactationRecords[i].getLactationNumber() + "");
                    m_changeHistory.pushChange(record);
                }
            }
        }

        m_lactationRecords = aNewVal;
        m_isDirty = true;
    }

    public LactationRecord[] getLactationRecords() {
        return m_lactationRecords;
    }

    /**
     * Returns a new SortedVector filled by addSortedElement, so the order follows that class. The
     * stored array is left untouched.
     */
    public Vector getLacationRecords() {
        SortedVector data = new SortedVector();

        for (int j = 0; j < m_lactationRecords.length; j++) {
            data.addSortedElement(m_lactationRecords[j]);
        }

        return data;
    }

    /**
     * Null records are ignored. The target lactation may be newly created and may cause
     * renumbering of later lactations.
     */
    public void insertMilkRecord(MilkRecord record) {
        if (record == null) {
            return;
        }

        LactationRecord lactationRecord = getLactationRecordForNewMilkRecord(record.getDate());

        if (lactationRecord != null) {
            lactationRecord.insertMilkRecord(record);
            m_isDirty = true;
        }
    }

    public void insertMilkTestRecord(MilkTestRecord record) {
        if (record == null) {
            return;
        }

        LactationRecord lactationRecord = getLactationRecordForNewMilkRecord(record.getDate());

        if (lactationRecord != null) {
            lactationRecord.insertTestRecord(record);
            m_isDirty = true;
        }
    }

    /**
     * Finds the lactation a milk record dated recordDate belongs to, creating one if needed.
     * Assumes m_lactationRecords is ordered by date with non-decreasing lactation numbers. Returns
     * null only for a null date. A date before a record whose number equals the expected next
     * number opens a new lactation there. The numbers from that record onward are then shifted up
     * by one.
     */
    public LactationRecord getLactationRecordForNewMilkRecord(Date recordDate) {
        if (recordDate == null) {
            return null;
        }

        LactationRecord lacRecord = null, currRecord;

        int lacNumber = 1;
        boolean insideInsert = false;
        int insertIndex = 0;

        for (int i = 0; i < m_lactationRecords.length; i++) {
            currRecord = m_lactationRecords[i];

            // The records are ordered, so the first record starting after the date ends the
            // search. A gap in numbering means the new lactation fits without renumbering. Only a
            // match with the expected number forces the shift.
            if (recordDate.isBefore(currRecord.getInsideMilkingDate())) {
                if (currRecord.getLactationNumber() == lacNumber) {
                    insideInsert = true;
                    insertIndex = i;
                }

                break;
            }

            if (recordDate.isOnOrAfter(currRecord.getInsideMilkingDate()) && recordDate.isOnOrBefore(currRecord.getOutsideMilkingDate())) {
                lacRecord = currRecord;
                lacNumber = currRecord.getLactationNumber();
                break;
            }

            // Expected number for a new lactation after this record. For example, if the record
            // before has number 2, a date falling after it but before the next record gets 3.
            lacNumber = currRecord.getLactationNumber() + 1;
        }

        if (insideInsert) {
            // The milk record is inserted between existing lactation records.
            for (int i = insertIndex; i < m_lactationRecords.length; i++) {
                m_lactationRecords[i].setLactationNumber(m_lactationRecords[i].getLactationNumber() + 1);

                if (((i + 1) < m_lactationRecords.length) && (m_lactationRecords[i].getLactationNumber() != m_lactationRecords[i + 1].getLactationNumber())) {
                    break;
                }
            }

            m_isDirty = true;
        }

        // Reached both for dates outside every lactation window and after renumbering. The new
        // record takes the freed number lacNumber.
        if (lacRecord == null) {
            // This record is out of the lactation dates. So insert a lactation record with the calculated lactation number.
            lacRecord = new LactationRecord();
            lacRecord.setLactationNumber(lacNumber);
            this.insertLactationRecord(lacRecord);
        }

        return lacRecord;
    }

    
    public void updateLactationNumbers(LactationRecord changedRecord)
    {
        int idx;
        for (idx=0; idx < m_lactationRecords.length; idx++){
            if (m_lactationRecords[idx] == changedRecord ){
                if (idx > 0 && changedRecord.getLactationNumber() == m_lactationRecords[idx-1].getLactationNumber() ){
                    int chIdx;
                    for (chIdx=idx;chIdx > 0; chIdx--){
                        // Walks backward from the changed record, renumbering each earlier record
                        // to one less than its successor, so a duplicate number pushes the run of
                        // earlier records down until a gap is reached. For example, numbers 1,2,3
                        // with the third changed to 2 become 0,1,2, and the fix-up below then
                        // shifts them to 1,2,3.
                        m_lactationRecords[chIdx-1].setLactationNumber(m_lactationRecords[chIdx].getLactationNumber()-1);
                        // Stops once the pair just renumbered no longer matches its predecessor's
                        // number, so only the colliding run is shifted. The chIdx-1 > 0 guard
                        // keeps the check from reading before index 0.
                        if (chIdx-1 > 0 && (m_lactationRecords[chIdx].getLactationNumber() != m_lactationRecords[chIdx-1].getLactationNumber()) ) break;
                    }
                } else if (idx < m_lactationRecords.length-1 && changedRecord.getLactationNumber() ==m_lactationRecords[idx+1].getLactationNumber() ){
                    int chIdx;
                    for (chIdx=idx;chIdx < m_lactationRecords.length; chIdx++){
                        // Walks forward from the changed record, renumbering each later record to
                        // one more than its predecessor. The loop bound lets chIdx reach the last
                        // index, so chIdx+1 can run past the array if the break below is never
                        // taken.
                        m_lactationRecords[chIdx+1].setLactationNumber(m_lactationRecords[chIdx].getLactationNumber()+1);
                        // Stops at the first later record whose number differs from the record
                        // before it, so only the colliding run moves up.
                        if ( (chIdx+1 < m_lactationRecords.length) && (m_lactationRecords[chIdx].getLactationNumber() != m_lactationRecords[chIdx+1].getLactationNumber()) ) break;
                    }
                }
            }
        }
        // ensure that the first lactation number is not <=0
        if (m_lactationRecords[0].getLactationNumber() <= 0 ){
            // Shifts every record by the same amount so the first number becomes 1 and the spacing
            // between records is kept. For example, a first number of -1 gives an increment of 2.
            // This step reads index 0, so the array must not be empty.
            int incrementValue = 1 - m_lactationRecords[0].getLactationNumber();
            for (idx=0; idx < m_lactationRecords.length; idx++){
                m_lactationRecords[idx].setLactationNumber(m_lactationRecords[idx].getLactationNumber()+incrementValue);
            }   
        }
        m_isDirty = true;
    }

    public boolean insertLactationRecord(LactationRecord record)
    {
        LactationRecord  []oldData = m_lactationRecords;
        m_lactationRecords = new LactationRecord[oldData.length+1];
        boolean inserted = false;
        int idx;
        for (idx=0; idx < m_lactationRecords.length; idx++){
            if (!inserted){
                // Records stay ordered by lactation number. Old entries with a lower number are
                // copied across until the new record's slot is found.
                if ( idx < oldData.length && record.getLactationNumber() >= oldData[idx].getLactationNumber() ){
                    if (idx < oldData.length && record.getLactationNumber() != oldData[idx].getLactationNumber() ){
                        m_lactationRecords[idx] = oldData[idx];
                    } else {
                        // When lactation numbers are equal, the first milking date decides the
                        // order. The new record goes before an existing one that starts on the
                        // same day or later.
                        if (record.getFirstMilkingDate().isOnOrBefore(oldData[idx].getFirstMilkingDate())){
                            m_lactationRecords[idx] = record;
                            inserted = true;
                        } else {
                            m_lactationRecords[idx] = oldData[idx];
                        }
                    }
                } else {
                    // This branch is reached either when the new number is lower than the old
                    // entry or when the old array is exhausted, so a record with the highest
                    // number is appended at the end.
                    m_lactationRecords[idx] = record;
                    inserted = true;
                }
            } else {
                // After the insert point, each old entry shifts one slot to the right.
                m_lactationRecords[idx] = oldData[idx-1];
            }
        }
        // With the else branch at the end of the array, inserted is always true here, so this
        // rollback is not reached by the loop as written.
        if (!inserted){
            m_lactationRecords = oldData;
            return false;
        }
        else {
            m_isDirty = true;
            return true;
        }
    }
    
    public boolean deleteLacationRecord(int lactationNumber)
    {
        LactationRecord oldData[] = m_lactationRecords;
        int idx;
        boolean deleted = false;
        // The shrunken array is allocated before the search. An empty record list makes the length
        // -1 here and throws before anything is restored.
        m_lactationRecords = new LactationRecord[oldData.length-1];
        for (idx=0; idx < oldData.length; idx++){
            if (!deleted){
                if (lactationNumber == oldData[idx].getLactationNumber()){
                    // Logs the removal with the record's id and its lactation number as text
                    // before the array is rebuilt. The value 2 is passed as the change kind.
                    m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId,"m_lactationRecords", oldData[idx].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE,""+oldData[idx].getLactationNumber()));
                    // When the match is the last old entry, there is no successor to pull in, and
                    // the shortened array is already full.
                    if (idx != m_lactationRecords.length)
                        m_lactationRecords[idx] = oldData[idx+1];
                    deleted = true;
                } else if (idx < m_lactationRecords.length) {
                    m_lactationRecords[idx] = oldData[idx];
                }
            } else {
                if (idx != m_lactationRecords.length)
                    m_lactationRecords[idx] = oldData[idx+1];
            }
        }
        if (!deleted){
            m_lactationRecords = oldData;
            // A failed delete restores the old array and also clears the dirty flag, which drops
            // any earlier unsaved change marker.
            m_isDirty = false;
            return false;
        }
        else {
            m_isDirty = true;
            return true;
        }
        
    }
    
    public LactationRecord getLactationRecord(int lactationNumber)
    {
        int idx;
        for (idx=0; idx < m_lactationRecords.length; idx++){
            // Only the first record with a matching number is returned; any duplicate numbers
            // after it are never returned.
            if (m_lactationRecords[idx].getLactationNumber() == lactationNumber) return m_lactationRecords[idx];
        }
        return null;
    }
    
    public Date getNextMilkSampleDate()
    {
        if (m_lactationRecords.length == 0) return null;
        // Searches from the newest record backward, so the next date is taken from the most recent
        // lactation that has been tested.
        for (int lastIndex = m_lactationRecords.length-1; lastIndex >= 0; --lastIndex)
        {
            LactationRecord lastRecord = m_lactationRecords[lastIndex];
            Date lastTestDate = lastRecord.getLastTestDate();
            if (lastTestDate != null) return lastRecord.getNextSampleDate(lastTestDate);
        }
        // No lactation has a test yet, so the schedule starts from the first lactation's first
        // sample date.
        return m_lactationRecords[0].getFirstSampleDate();
    }

    public double getMilkSampleWeightForDate(Date sampleDate)
    {
        for (int idx = 0; idx < m_lactationRecords.length; idx++)
        {
            // Uses the first lactation, in array order, whose last milking date is on or after the
            // sample date. When none qualifies, the result is 0.
            if (m_lactationRecords[idx].getLastMilkingDate().isOnOrAfter(sampleDate))
                    return m_lactationRecords[idx].getSampleWeightForDate(sampleDate);
        }
        
        return 0;
    }

    public int getAgeInMonths(Date date)
    {
        // A birth year of 0 means no birth date is recorded. Both that case and a missing date
        // give MAX_VALUE instead of an age.
        if (m_birthDate.getYear() == 0 || date == null) return Integer.MAX_VALUE;
        else {
            // A date before birth also gives MAX_VALUE rather than a negative age.
            if (date.isBefore(m_birthDate)) return Integer.MAX_VALUE;
            return RanchCalculator.getMonthsBetween(m_birthDate,date);
        }
    }

    public int getDaysDry(int lactationNumber)
    {
        /**************************************************************************
         * check the lactation records until the specified record is found
         *   check to see if it has a previous lactation record
         *   if no prev record then return max value
         *   if prev record then return date diff between the last day on the 
         *               prev lactation and the first day on the specified lact
         *************************************************************************/
        LactationRecord currentRecord,previousRecord;
        previousRecord = null;
        currentRecord = null;
        int idx;
        for (idx = 0; idx < m_lactationRecords.length; idx++)
        {
            // The loop does not stop at a match. With duplicate numbers, the last match and the
            // record just before it are the ones used.
            if (m_lactationRecords[idx].getLactationNumber() == lactationNumber){
                currentRecord = m_lactationRecords[idx];
                if (idx > 0){
                    previousRecord = m_lactationRecords[idx-1];                    
                }
            }
        }
        
        // MAX_VALUE marks "no dry period": either there is no such lactation or it is the first
        // one.
        if (currentRecord == null || previousRecord == null) return Integer.MAX_VALUE;
        else{
            Date day1 = currentRecord.getFirstMilkingDate();
            Date day2 = previousRecord.getLastMilkingDate();
            // Overlapping or same-day lactations also give MAX_VALUE rather than zero or a
            // negative count.
            if (day1.isAfter(day2)) return RanchCalculator.getDaysBetween(day2,day1);
            else return Integer.MAX_VALUE;
        }
    }
    
   public int getDaysInMilk(int lactationNumber)
    {
        LactationRecord record = getLactationRecord(lactationNumber);
        // getLactationRecord returns null for an unknown number, so that case throws here.
        return record.getDaysInMilk();
   }
   
   public String getGroup()
   {
       return m_group;
   }
   
   public void setGroup(String value)
   {
       // Only a real change is logged in the history. m_group must not be null, or this comparison
       // throws.
       if (m_group.equals(value)) return;
       m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,"m_group"));
       m_group = value;
   }
   
   public boolean isYearlingForYear(int year)
   {
       if (m_birthDate.getYear() == 0){
           // Without a recorded birth year, an estimated birth date is used. When that estimate is
           // also missing, the result is false.
           Date estBirthDate = SheepAnimalTypeManager.getEstimatedBirthDateFor(this);
           if (estBirthDate != null && estBirthDate.getYear() != 0 && year - estBirthDate.getYear() == 1) return true;
       } else if (year - m_birthDate.getYear() == 1) return true;
       return false;
   }
   
   public boolean isBornInYear(int year)
   {
       if (m_birthDate.getYear() == 0){
           Date estBirthDate = SheepAnimalTypeManager.getEstimatedBirthDateFor(this);
           if (estBirthDate != null && estBirthDate.getYear() != 0 && year - estBirthDate.getYear() == 0) return true;
       } else if (year - m_birthDate.getYear() == 0) return true;
       return false;
   }
   
   public boolean isHeiferForYear(int year)
   {
       // Only gender 1 can qualify. Any animal born in the given year or later counts.
       if (m_gender != 1) return false;
        if (m_birthDate.getYear() == 0){
           Date estBirthDate = SheepAnimalTypeManager.getEstimatedBirthDateFor(this);
           if (estBirthDate != null && estBirthDate.getYear() != 0 && year - estBirthDate.getYear() < 1) return true;
       } else if (year - m_birthDate.getYear() < 1) return true;
       return false;
   }
   
   /**
    * Decrements each owner referenced by an initial, sell or purchase event once per event, so one
    * owner on several events is decremented several times.
    */
   public void deleteOwnerRefCounts()
   {
        Owner owner;
        for (int idx=0; idx < m_animalEventData.length; idx++){
            if (m_animalEventData[idx] instanceof InitialAnimalEvent){
                owner = ((InitialAnimalEvent)m_animalEventData[idx]).getOwner();
                if (owner != null) owner.decrementCount();
            } else if (m_animalEventData[idx] instanceof SellAnimalEvent){
                owner = ((SellAnimalEvent)m_animalEventData[idx]).getOwner();
                if (owner != null) owner.decrementCount();
            } else if (m_animalEventData[idx] instanceof PurchaseAnimalEvent){
                owner = ((PurchaseAnimalEvent)m_animalEventData[idx]).getOwner();
                if (owner != null) owner.decrementCount();
            }
        }
   }
   
   public void updateFromPDA(SheepAnimalPDA animalPDA)
   {
        int idx;
        // An inactive record leaves every field unchanged, but the timestamp and dirty flag below
        // are still updated.
        if (animalPDA.m_isActiveAnimal){
            m_markAnimal = animalPDA.m_markAnimal;
            m_displayName = animalPDA.m_displayName;
            m_brisketTag = animalPDA.m_brisketTag;
            m_tattoo = animalPDA.m_tattoo;
            m_plasticEarTag = animalPDA.m_plasticEarTag;
            m_metalEarTag = animalPDA.m_metalEarTag;
            m_name = animalPDA.m_name;
            m_breed = ""+animalPDA.m_breed;
            // Ids below -1 are temporary ids from the handheld record. They are replaced through
            // the conduit lookup tables with permanent ids; a missing table entry throws when
            // unboxed. The values -1 and above are kept as they are.
            if (Long.parseLong(m_breed) < -1) m_breed = ""+((Long)RMConduitConfiguration.m_sheepBreedHash.get(""+m_breed)).longValue();
            m_breederId = ""+animalPDA.m_breederId;
            if (Long.parseLong(m_breederId) < -1) m_breederId = ""+((Long)RMConduitConfiguration.m_ownerHash.get(""+m_breederId)).longValue();
            m_birthDate = new Date(animalPDA.m_birthDate);
            m_birthWeight = animalPDA.m_birthWeight;
            m_gender = animalPDA.m_gender;
            m_birthEase = animalPDA.m_birthEase;
            m_horns = animalPDA.m_horns;
            m_ownerId = ""+animalPDA.m_ownerId;
            if (Long.parseLong(m_ownerId) < -1) m_ownerId = ""+((Long)RMConduitConfiguration.m_ownerHash.get(""+m_ownerId)).longValue();
            m_damId = ""+animalPDA.m_damId;
            if (Long.parseLong(m_damId) < -1) m_damId = ""+((Long)RMConduitConfiguration.m_sheepHash.get(""+m_damId)).longValue();
            m_sireId = ""+animalPDA.m_sireId;
            if (Long.parseLong(m_sireId) < -1) m_sireId = ""+((Long)RMConduitConfiguration.m_sheepHash.get(""+m_sireId)).longValue();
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
            m_surrogateDamId = ""+animalPDA.m_surrogateDamId;
            if (Long.parseLong(m_surrogateDamId) < -1) m_surrogateDamId = ""+((Long)RMConduitConfiguration.m_sheepHash.get(""+m_surrogateDamId)).longValue();
            
            // getPurebredData is not shown in this file.
            getPurebredData().setRegistrationNumber(animalPDA.m_registrationNumber);

            // Notes, id records and events are rebuilt from scratch, so any local entries not
            // present in the incoming record are discarded. Incoming notes are always made
            // visible.
            m_notes = new JournalEntry[animalPDA.m_notes.length];
            for (idx=0; idx < animalPDA.m_notes.length; idx++){
                m_notes[idx] = new JournalEntry();
                m_notes[idx].setDate(new Date(animalPDA.m_notes[idx].getDate()));
                m_notes[idx].setHidden(false);
                m_notes[idx].setSubject(animalPDA.m_notes[idx].getSubject());
                m_notes[idx].setText(animalPDA.m_notes[idx].getText());
            }
            
            m_animalIDRecordData = new AnimalIDRecord[animalPDA.m_animalIDRecordData.length];
            for (idx=0; idx < animalPDA.m_animalIDRecordData.length; idx++){
                m_animalIDRecordData[idx] = new AnimalIDRecord();
                m_animalIDRecordData[idx].setAltID(animalPDA.m_animalIDRecordData[idx].getAltID());
                m_animalIDRecordData[idx].setCountry(animalPDA.m_animalIDRecordData[idx].getCountry());
                m_animalIDRecordData[idx].setEndDate(new Date(animalPDA.m_animalIDRecordData[idx].getEndDate()));
                m_animalIDRecordData[idx].setFederalPremiseID(animalPDA.m_animalIDRecordData[idx].getFederalPremiseID());
                m_animalIDRecordData[idx].setID(animalPDA.m_animalIDRecordData[idx].getID());
                m_animalIDRecordData[idx].setLocalPremiseID(animalPDA.m_animalIDRecordData[idx].getLocalPremiseID());
                m_animalIDRecordData[idx].setOwner(""+animalPDA.m_animalIDRecordData[idx].getOwnerId());
                if (Long.parseLong(m_animalIDRecordData[idx].getOwnerId()) < -1) m_animalIDRecordData[idx].setOwner(""+((Long)RMConduitConfiguration.m_ownerHash.get(""+m_animalIDRecordData[idx].getOwnerId())).longValue());
                m_animalIDRecordData[idx].setStartDate(new Date(animalPDA.m_animalIDRecordData[idx].getStartDate()));
            }
   
            // An incoming event whose type is not listed below leaves a null slot in the array.
            m_animalEventData = new AnimalEvent[animalPDA.m_animalEventData.length];
            for (idx=0; idx < animalPDA.m_animalEventData.length; idx++)
            {
                if (animalPDA.m_animalEventData[idx] instanceof InitialAnimalEventPDA)
                            m_animalEventData[idx] = new InitialAnimalEvent(animalPDA.m_animalEventData[idx]);
                else if (animalPDA.m_animalEventData[idx] instanceof CustomAnimalEventPDA)
                        m_animalEventData[idx] = new CustomAnimalEvent(animalPDA.m_animalEventData[idx]);
                else if (animalPDA.m_animalEventData[idx] instanceof EmbryoTransplantEventPDA)
                        m_animalEventData[idx] = new EmbryoTransplantEvent(animalPDA.m_animalEventData[idx]);
                else if (animalPDA.m_animalEventData[idx] instanceof AIAnimalEventPDA)
                        m_animalEventData[idx] = new AIAnimalEvent(animalPDA.m_animalEventData[idx]);
                else if (animalPDA.m_animalEventData[idx] instanceof PragCheckAnimalEventPDA)
                        m_animalEventData[idx] = new PregCheckAnimalEvent(animalPDA.m_animalEventData[idx]);
                else if (animalPDA.m_animalEventData[idx] instanceof PurchaseAnimalEventPDA)
                        m_animalEventData[idx] = new PurchaseAnimalEvent(animalPDA.m_animalEventData[idx]);
                else if (animalPDA.m_animalEventData[idx] instanceof ScoreAnimalEventPDA)
                        m_animalEventData[idx] = new ScoreAnimalEvent(animalPDA.m_animalEventData[idx]);
                else if (animalPDA.m_animalEventData[idx] instanceof SellAnimalEventPDA)
                        m_animalEventData[idx] = new SellAnimalEvent(animalPDA.m_animalEventData[idx]);
                else if (animalPDA.m_animalEventData[idx] instanceof ShowAnimalEventPDA)
                        m_animalEventData[idx] = new ShowAnimalEvent(animalPDA.m_animalEventData[idx]);
                else if (animalPDA.m_animalEventData[idx] instanceof TreatAnimalEventPDA)
                        m_animalEventData[idx] = new TreatAnimalEvent(animalPDA.m_animalEventData[idx]);
                else if (animalPDA.m_animalEventData[idx] instanceof ShearAnimalEventPDA)
                        m_animalEventData[idx] = new ShearAnimalEvent(animalPDA.m_animalEventData[idx]);  
                else if (animalPDA.m_animalEventData[idx] instanceof WeighAnimalEventPDA)
                        m_animalEventData[idx] = new WeighAnimalEvent(animalPDA.m_animalEventData[idx]);
                else if (animalPDA.m_animalEventData[idx] instanceof AnimalLambedEventPDA)
                        m_animalEventData[idx] = new AnimalLambedEvent(animalPDA.m_animalEventData[idx]);
                else if (animalPDA.m_animalEventData[idx] instanceof AnimalDraftedEventPDA)
                        m_animalEventData[idx] = new AnimalDraftedEvent(animalPDA.m_animalEventData[idx]);
                else if (animalPDA.m_animalEventData[idx] instanceof AnimalDeathEventPDA)
                        m_animalEventData[idx] = new AnimalDeathEvent(animalPDA.m_animalEventData[idx]);
            }
        }
        
        // The timestamp records when this sync happened and is set even when no fields were
        // copied.
        m_timeStamp = (new GregorianCalendar()).getTimeInMillis();
        m_isDirty = true;
   }

    @Override
    public void readObject(final DataStream file) throws IOException {
        // 1. read the purebred bind class 
        String purebredDataClassName = file.readUTF();

        // map the old package name to the current one
        purebredDataClassName = purebredDataClassName.replaceAll(
                "ranchHand", "ranchManager");

        // 2. read animal identification fields
        m_uniqueId = file.readUTF();
        // Fields are read in a fixed order that must match the writer byte for byte. Inserting,
        // removing or reordering any read shifts every field after it.
        m_markAnimal = file.readBoolean();
        m_displayName = file.readUTF();
        // Leading and trailing spaces are trimmed from the display name when it is loaded.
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

        // 3. retrieve animal notes
        int notesSize = file.readInt();
        m_notes = new JournalEntry[notesSize];
        for (int idx = 0; idx < notesSize; idx++) {
            m_notes[idx] = new JournalEntry();
            m_notes[idx].readObject(file);

            // *** Duplicate ID fix code ***
            // if another sub category object already has this unique ID,
            // assign a new ID and mark the animal dirty so the new ID
            // gets saved.
            if (DataModel.READING_MODEL) {
                if (DataModel.WORKING_HASH.get("SCAT_NOTES") == null) {
                    DataModel.WORKING_HASH.put("SCAT_NOTES", new Hashtable());
                }

                // WORKING_HASH holds one table per sub category key, shared by every object read
                // while READING_MODEL is set, so an ID is a duplicate if any earlier animal
                // already used it, not just this one.
                if (((Hashtable) DataModel.WORKING_HASH.get("SCAT_NOTES")).get(m_notes[idx].getUniqueId()) == null) {
                    ((Hashtable) DataModel.WORKING_HASH.get("SCAT_NOTES")).put(m_notes[idx].getUniqueId(), "true");
                }
                else {
                    // A fresh ID replaces the repeated one, and INPLACE_UPDATES plus m_isDirty
                    // make the model write the new ID back to storage.
                    m_notes[idx].setUniqueId(RanchManagerDataModel.getInstance().getNextSubCategoryId("SCAT_NOTES"));

                    // save the animal object to persist the change
                    m_isDirty = true;
                    DataModel.INPLACE_UPDATES = true;

                    try {
                        // The exception is thrown and caught at once only so that LogService.error
                        // gets a stack trace showing where the duplicate was found; reading goes
                        // on afterwards.
                        throw new Exception();
                    }
                    catch (Throwable exc) {
                        LogService.error(this, exc, "DUPLICATE ID FOUND!");
                    }
                } 
            }
        }
        m_gender = file.readInt();
        m_birthEase = file.readUTF();
        m_horns = file.readInt();

        int gestationDataSize = file.readInt();
        m_gestationData = new GestationData[gestationDataSize];
        for (int idx = 0; idx < gestationDataSize; idx++) {
            m_gestationData[idx] = new GestationData();
            m_gestationData[idx].readObject(file);

            // *** Duplicate ID fix code ***
            // if another sub category object already has this unique ID,
            // assign a new ID and mark the animal dirty so the new ID
            // gets saved.
            if (DataModel.READING_MODEL) {
                if (DataModel.WORKING_HASH.get("SCAT_ANIMAL_GESTATION") == null) {
                    DataModel.WORKING_HASH.put("SCAT_ANIMAL_GESTATION", new Hashtable());
                }

                if (((Hashtable) DataModel.WORKING_HASH.get("SCAT_ANIMAL_GESTATION")).get(m_gestationData[idx].getUniqueId()) == null) {
                    ((Hashtable) DataModel.WORKING_HASH.get("SCAT_ANIMAL_GESTATION")).put(m_gestationData[idx].getUniqueId(), "true");
                }
                else {
                    m_gestationData[idx].setUniqueId(RanchManagerDataModel.getInstance().getNextSubCategoryId("SCAT_ANIMAL_GESTATION"));

                    // save the animal object to persist the change
                    m_isDirty = true;
                    DataModel.INPLACE_UPDATES = true;

                    try {
                        throw new Exception();
                    }
                    catch (Throwable exc) {
                        LogService.error(this, exc, "DUPLICATE ID FOUND!");
                    }
                }
            }
        }
        m_damId = file.readUTF();
        m_sireId = file.readUTF();

        // The image count, and every other count read as an int, sizes its array directly. A count
        // of zero gives an empty array and reads nothing more.
        final int imageFilesSize = file.readInt();
        m_imageFiles = new String[imageFilesSize];
        for (int idx = 0; idx < m_imageFiles.length; idx++) {
            m_imageFiles[idx] = file.readUTF();
        }
        m_imageIndex = file.readInt();

        m_pureBread = file.readBoolean();

        // 4. create & read the purebred properties
        try {
            // The class is created by reflection and needs a public no-argument constructor. Any
            // failure is turned into system error 1002.
            m_pureBreadData = (PurebredData) Class.forName(purebredDataClassName).newInstance();
        }
        catch (Throwable exc) {
            throw new RanchManagerSystemException(1002, "Could not load class: " + purebredDataClassName);
        }

        // 5. check the versions and convert if necessary
        final long purebredVersion = file.readLong(); // load version from file
        // The stored purebred version is compared with the version of the class loaded now, and
        // that comparison picks between reading as is and converting first.
        final long newVersion = m_pureBreadData.getVersion();

        try {
            // 5A. Version changed so load the original version into memory
            if (newVersion < purebredVersion) {
                final String currentVersionName = purebredDataClassName + "_v" + purebredVersion;
                m_pureBreadData = (PurebredData) Class.forName(currentVersionName).newInstance();
            }

            // 6. start the conversion process
            while (m_pureBreadData.getVersion() > purebredVersion) {
                // Each pass creates the class for the next version and converts the current object
                // into it, so the loop only ends once getVersion() is no more than the stored
                // version.
                final long nextVersion = m_pureBreadData.getVersion() + 1;
                // The name first defaults to the "_v" form with the stored version. When
                // nextVersion equals the stored version, the base class name is used instead.
                String nextVersionName = purebredDataClassName + "_v" + purebredVersion; // default to the old version name
                if (nextVersion == purebredVersion) {
                    nextVersionName = purebredDataClassName;
                }

                // convert from the current version to an instance of the next
                // version
                final PurebredData nextPurebredData = (PurebredData) Class.forName(nextVersionName).newInstance();
                nextPurebredData.convertFromPrevious(m_pureBreadData);

                // point the current to the next
                m_pureBreadData = nextPurebredData;
            }
        }
        catch (Throwable exc) {
            LogService.error(this, exc, "Error converting purebred data (root cause)...");
            throw new RanchManagerSystemException(1002, "Error converting purebred versions. Problem version = " + purebredVersion);
        }


        // read the purebred properties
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

        final int animalEventDataSize = file.readInt();
        m_animalEventData = new AnimalEvent[animalEventDataSize];
        final Hashtable calfTable = new Hashtable();
        final Vector eventsToRemove = new Vector();
        boolean eventOrderFixed = false;

        for (int idx = 0; idx < animalEventDataSize; idx++) {
            String className = file.readUTF();

            // map the old package name to the current one
            className = className.replaceAll(
                    "ranchHand", "ranchManager");
            try {
                // Each event stores its own class name first, so a list can hold several event
                // subclasses. Old package names are mapped the same way as the purebred class
                // name.
                final AnimalEvent event = (AnimalEvent) Class.forName(className).newInstance();
                event.readObject(file);

                m_animalEventData[idx] = event;
                // An event dated before the one read just before it means the stored order is
                // broken, and the order is fixed once all events have been read.
                if (idx > 0 &&
                    event.getEventDate().isBefore(m_animalEventData[idx - 1].getEventDate())) {
                    eventOrderFixed = true;
                }

                if (DataModel.READING_MODEL) {
                    // *** Duplicate ID fix code ***
                    // if another sub category object already has this unique ID,
                    // assign a new ID and mark the animal dirty so the new ID
                    // gets saved.
                    if (DataModel.WORKING_HASH.get("SCAT_ANIMAL_EVENTS") == null) {
                        DataModel.WORKING_HASH.put("SCAT_ANIMAL_EVENTS", new Hashtable());
                    }

                    if (((Hashtable) DataModel.WORKING_HASH.get("SCAT_ANIMAL_EVENTS")).get(event.getUniqueId()) == null) {
                        ((Hashtable)DataModel.WORKING_HASH.get(
                                "SCAT_ANIMAL_EVENTS")).
                        put(event.getUniqueId(), "true");
                    }
                    else {
                        event.setUniqueId(RanchManagerDataModel.getInstance().
                                          getNextSubCategoryId(
                                                  "SCAT_ANIMAL_EVENTS"));

                        m_isDirty = true;
                        DataModel.INPLACE_UPDATES = true;

                        try {
                            throw new Exception();
                        }
                        catch (Throwable exc) {
                            LogService.error(this, exc, "DUPLICATE ID FOUND!");
                        }
                    }

                    // A second lambed event for a calf ID already seen is queued for removal, so
                    // each calf keeps only its first lambed event. The test runs only while
                    // READING_MODEL is set.
                    if (event instanceof AnimalLambedEvent) {
                        String calfID = ( (AnimalLambedEvent) event).getCalfId();
                        if (calfTable.get(calfID) != null) {
                            eventsToRemove.add(event);
                        } else {
                            calfTable.put(calfID, "Y");
                        }
                    }
                }
            }
            catch (Throwable exc) {
                throw new RanchManagerSystemException(1009, "Could not load class: " + className);
            }
        }

        // Each removal rebuilds the array one element shorter and drops the first slot holding
        // that exact event object, compared by reference. With 5 events and 2 to remove, the array
        // goes from 5 to 4 to 3. The list only holds events that were stored in the array, so the
        // search always finds a match and idx + 1 stays in range.
        if (eventsToRemove.size() > 0) {
            for (int idx1 = 0; idx1 < eventsToRemove.size(); idx1++) {
                final AnimalEvent event = (AnimalEvent) eventsToRemove.
                                          elementAt(idx1);
                AnimalEvent[] oldEventData = m_animalEventData;
                m_animalEventData = new AnimalEvent[oldEventData.length - 1];

                boolean deleted = false;

                for (int idx = 0; idx < m_animalEventData.length; idx++) {
                    if (!deleted) {
                        if (event == oldEventData[idx]) {
                            m_animalEventData[idx] = oldEventData[idx + 1];
                            deleted = true;
                        }
                        else {
                            m_animalEventData[idx] = oldEventData[idx];
                        }
                    }
                    else {
                        m_animalEventData[idx] = oldEventData[idx + 1];
                    }
                }
            }

            // save the animal
            m_isDirty = true;
            DataModel.INPLACE_UPDATES = true;

            try {
                throw new Exception();
            }
            catch (Throwable exc) {
                LogService.error(this, exc, "DUPLICATE ID FOUND!");
            }
        }

        // The fix runs after duplicates are removed, so it works on the shortened array.
        if (eventOrderFixed) {
            fixEventOrder();
        }

        final int animalIDRecordSize = file.readInt();
        m_animalIDRecordData = new AnimalIDRecord[animalIDRecordSize];
        for (int idx = 0; idx < animalIDRecordSize; idx++) {
            final AnimalIDRecord record = new AnimalIDRecord();
            record.readObject(file);
            m_animalIDRecordData[idx] = record;

            // *** Duplicate ID fix code ***
            // if another sub category object already has this unique ID,
            // assign a new ID and mark the animal dirty so the new ID
            // gets saved.
            if (DataModel.READING_MODEL) {
                if (DataModel.WORKING_HASH.get("SCAT_ANIMAL_EID") == null) {
                    DataModel.WORKING_HASH.put("SCAT_ANIMAL_EID", new Hashtable());
                }

                if (((Hashtable) DataModel.WORKING_HASH.get("SCAT_ANIMAL_EID")).
                    get(record.getUniqueId()) == null) {
                    ( (Hashtable) DataModel.WORKING_HASH.get("SCAT_ANIMAL_EID")).
                            put(
                                    record.getUniqueId(), "true");
                }
                else {
                    record.setUniqueId(RanchManagerDataModel.getInstance().
                                       getNextSubCategoryId("SCAT_ANIMAL_EID"));

                    m_isDirty = true;
                    DataModel.INPLACE_UPDATES = true;

                    try {
                        throw new Exception();
                    }
                    catch (Throwable exc) {
                        LogService.error(this, exc, "DUPLICATE ID FOUND!");
                    }
                }
            }
        }

        // read list of extended fields
        m_isTwin = file.readBoolean();
        m_markings = file.readUTF();
        m_isTriplet = file.readBoolean();
        m_isQuadruplet = file.readBoolean();
        m_scrapieGenotype = file.readUTF();
        m_isStocker = file.readBoolean();
        m_surrogateDamId = file.readUTF();
        m_breederId = file.readUTF();

        // An animal cannot be its own parent. A self reference is cleared back to "-1", which
        // these fields start with and which stands for no parent.
        if (m_uniqueId.equals(m_sireId)) {
            LogService.error(this, m_displayName + " has a parent violoation against the sire! Clearing the sire");
            m_sireId = "-1";
        }

        if (m_uniqueId.equals(m_damId)) {
            LogService.error(this, m_displayName + " has a parent violoation against the dam! Clearing the dam");
            m_damId = "-1";
        }

        int feedRecordsSize = file.readInt();
        m_feedEvents = new FeedApplicationEvent[feedRecordsSize];
        for (int idx = 0; idx < feedRecordsSize; idx++) {
            final FeedApplicationEvent record = new FeedApplicationEvent();
            record.readObject(file);

            // *** Duplicate ID fix code ***
            // if another sub category object already has this unique ID,
            // assign a new ID and mark the animal dirty so the new ID
            // gets saved.
            if (DataModel.READING_MODEL) {
                if (DataModel.WORKING_HASH.get("SCAT_FENCED_LOCATION_EVENTS") == null) {
                    DataModel.WORKING_HASH.put("SCAT_FENCED_LOCATION_EVENTS", new Hashtable());
                }

                if (((Hashtable) DataModel.WORKING_HASH.get("SCAT_FENCED_LOCATION_EVENTS")).get(record.getUniqueId()) == null) {
                    ((Hashtable) DataModel.WORKING_HASH.get("SCAT_FENCED_LOCATION_EVENTS")).put(record.getUniqueId(), "true");
                }
                else {
                    // Unlike the other sub categories, a reassigned feed event ID gets " - pr"
                    // added after the new ID.
                    record.setUniqueId(RanchManagerDataModel.getInstance().getNextSubCategoryId("SCAT_FENCED_LOCATION_EVENTS") + " - pr");

                    // save the animal object to persist the change
                    m_isDirty = true;
                    DataModel.INPLACE_UPDATES = true;

                    try {
                        throw new Exception();
                    }
                    catch (Throwable exc) {
                        LogService.error(this, exc, "DUPLICATE ID FOUND!");
                    }
                }
            }

            // The record is stored only after its ID check, so the array never holds an ID that
            // was left unchecked.
            m_feedEvents[idx] = record;
        }

        m_assessedValue = file.readUTF();

        m_group = file.readUTF();
        final int lactationCount = file.readInt();
        m_lactationRecords = new LactationRecord[lactationCount];
        for (int idx = 0; idx < m_lactationRecords.length; idx++) {
            m_lactationRecords[idx] = new LactationRecord();
            m_lactationRecords[idx].readObject(file);

            // *** Duplicate ID fix code ***
            // if another sub category object already has this unique ID,
            // assign a new ID and mark the animal dirty so the new ID
            // gets saved.
            if (DataModel.READING_MODEL) {
                if (DataModel.WORKING_HASH.get("SCAT_ANIMAL_LACTATION") == null) {
                    DataModel.WORKING_HASH.put("SCAT_ANIMAL_LACTATION", new Hashtable());
                }

                if (((Hashtable)DataModel.WORKING_HASH.get("SCAT_ANIMAL_LACTATION")).
                    get(m_lactationRecords[idx].getUniqueId()) == null) {
                    ( (Hashtable) DataModel.WORKING_HASH.get("SCAT_ANIMAL_LACTATION")).
                            put(
                                    m_lactationRecords[idx].getUniqueId(), "true");
                }
                else {
                    m_lactationRecords[idx].setUniqueId(RanchManagerDataModel.getInstance().
                            getNextSubCategoryId("SCAT_ANIMAL_LACTATION"));

                    m_isDirty = true;
                    DataModel.INPLACE_UPDATES = true;

                    try {
                        throw new Exception();
                    }
                    catch (Throwable exc) {
                        LogService.error(this, exc, "DUPLICATE ID FOUND!");
                    }
                }
            }
        }

        m_showTitle = file.readUTF();
        m_productionTitle = file.readUTF();
        // The field is set when the object is built and is not replaced earlier in this method, so
        // this null check only matters if something else has cleared it.
        if (m_linearAppraisalDate == null) {
            m_linearAppraisalDate = new Date();
        }
        m_linearAppraisalDate.readObject(file);
        m_generalAppearanceScore = file.readUTF();
        m_bodyCapacityScore = file.readUTF();
        m_mammaryScore = file.readUTF();
        m_dairyCharacterScore = file.readUTF();
        m_linearAppraisalScore = file.readUTF();

        m_changeHistory = new ChangeHistory();
        m_changeHistory.readObject(file);

        // Every readObject call above leaves the animal dirty, so the flag is cleared here at the
        // end; only duplicate IDs found in this read and fixed above should force a save.
        m_isDirty = false;
    }
	
	/**
	 * Writes the data out to a file
	 * @param file
	 * @throws IOException
	 */
	@Override
	public void writeObject(DataStream file) throws IOException
	{
		
		// The class name of m_pureBreadData leads the stream so a reader can build the right
		// PurebredData subclass before reading the rest; m_pureBreadData must be non-null here,
		// since its default of null throws NullPointerException on this line.
		file.writeUTF(this.m_pureBreadData.getClass().getName());
		file.writeUTF(m_uniqueId);
		file.writeBoolean(m_markAnimal);
		file.writeUTF(m_displayName);
		file.writeUTF(m_brisketTag);
		file.writeUTF(m_tattoo);
		file.writeUTF(m_plasticEarTag);
		file.writeUTF(m_metalEarTag);
		file.writeUTF(m_name);
		file.writeUTF(m_breed);
		// The binary layout is purely positional: every field is written in a fixed order with no
		// tags, so any reader must consume the same order. Adding, removing or reordering a write
		// breaks files written before the change.
		this.m_birthDate.writeObject(file);
		file.writeUTF(m_birthWeight);
		file.writeInt(m_status);
		// Each array is written as its length followed by its elements, so an empty array writes
		// just 0.
		file.writeInt(m_notes.length);
		for (int idx=0;idx<m_notes.length;idx++)
		{
			boolean insertChangeHist = false;
			// A unique id of "-1" marks an element not yet saved. Its insert record is pushed only
			// after writeObject, so the record carries whatever id that write leaves on the
			// element.
			if (m_notes[idx].getUniqueId().equals("-1"))
			{
				insertChangeHist = true;
			}
			else if (m_notes[idx].isDirty())
			{
				// Already-saved elements push an update record (type 1) only when dirty, and do so
				// before the write, which may clear the dirty flag. Insert records use type 0.
				m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_notes", m_notes[idx].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE, m_notes[idx].getDate().toString()));
			}
			m_notes[idx].writeObject(file);
			if (insertChangeHist)
			{
				m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_notes", m_notes[idx].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT, m_notes[idx].getDate().toString()));
			}			
		}
		file.writeInt(m_gender);
		file.writeUTF(m_birthEase);
		file.writeInt(m_horns);
		file.writeInt(this.m_gestationData.length);
		for (int idx = 0;idx<m_gestationData.length;idx++)
		{
			boolean insertChangeHist = false;
			if (m_gestationData[idx].getUniqueId().equals("-1"))
			{
				insertChangeHist = true;
			}
			else if (m_gestationData[idx].isDirty())
			{
				m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_gestationData", m_gestationData[idx].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE, m_gestationData[idx].getBreedDate().toString()));
			}
			m_gestationData[idx].writeObject(file);
			if (insertChangeHist)
			{
				m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_gestationData", m_gestationData[idx].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT, m_gestationData[idx].getBreedDate().toString()));
			}		

		}
		file.writeUTF(m_damId);
		file.writeUTF(m_sireId);
		file.writeInt(m_imageFiles.length);
		for (int idx=0;idx<m_imageFiles.length;idx++)
		{
			// Only the image name is stored, not the full path. The same call also builds the XML
			// image list, and it is run on every save.
			file.writeUTF(RanchCalculator.getImageNameFromPathAndUpdateImageFolders(m_imageFiles[idx]));
		}
		file.writeInt(m_imageIndex);
		file.writeBoolean(m_pureBread);
		// The purebred data version is written ahead of its body so a reader can tell which layout
		// follows.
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
			if (m_animalEventData[idx].getUniqueId().equals("-1"))
			{
				insertChangeHist = true;				
			}
			else if (m_animalEventData[idx].isDirty())
			{
				m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_animalEventData", m_animalEventData[idx].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE, m_animalEventData[idx].getEventType() + " on " + m_animalEventData[idx].getEventDate().toString()));				
			}
			// Each event's class name goes before its body so a reader can create the right
			// AnimalEvent type; a plain count is not enough for this mixed list.
			file.writeUTF(m_animalEventData[idx].getEventClassName());
			m_animalEventData[idx].writeObject(file);
			if (insertChangeHist)
			{
				m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId,  "m_animalEventData", m_animalEventData[idx].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT, m_animalEventData[idx].getEventType() +  " on " + m_animalEventData[idx].getEventDate().toString()));			
			}		
		}
		file.writeInt(m_animalIDRecordData.length);
		for (int idx=0;idx<m_animalIDRecordData.length;idx++)
		{
			boolean insertChangeHist = false;
			if (m_animalIDRecordData[idx].getUniqueId().equals("-1"))
			{
				insertChangeHist = true;				
			}
			else if (m_animalIDRecordData[idx].isDirty())
			{
				// The text here joins the ID with getStartDate() directly, with no toString(),
				// unlike the other lists.
				m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_animalIDRecordData", m_animalIDRecordData[idx].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE, m_animalIDRecordData[idx].getID()+ " inserted on " + m_animalIDRecordData[idx].getStartDate()));				
			}
			m_animalIDRecordData[idx].writeObject(file);		
			if (insertChangeHist)
			{
				m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId,  "m_animalIDRecordData", m_animalIDRecordData[idx].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT, m_animalIDRecordData[idx].getID() + " inserted on " + m_animalIDRecordData[idx].getStartDate()));			
			}					
		}
		file.writeBoolean(m_isTwin);
		file.writeUTF(m_markings);
		file.writeBoolean(m_isTriplet);
		file.writeBoolean(m_isQuadruplet);
		file.writeUTF(m_scrapieGenotype);
		file.writeBoolean(this.m_isStocker);
		file.writeUTF(m_surrogateDamId);
		file.writeUTF(m_breederId);
		file.writeInt(m_feedEvents.length);
		for (int idx=0;idx<m_feedEvents.length;idx++)
		{
			boolean insertChangeHist = false;
			if (m_feedEvents[idx].getUniqueId().equals("-1"))
			{
				insertChangeHist = true;				
			}
			else if (m_feedEvents[idx].isDirty())
			{
				m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_feedEvents", m_feedEvents[idx].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE, m_feedEvents[idx].getFeedType() +  " on " + m_feedEvents[idx].getEventDate().toString()));				
			}
			
			m_feedEvents[idx].writeObject(file);
			if (insertChangeHist)
			{
				m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_feedEvents", m_feedEvents[idx].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT, m_feedEvents[idx].getFeedType() +  " on " + m_feedEvents[idx].getEventDate().toString()));			
			}		
		}
		file.writeUTF(this.m_assessedValue);
		file.writeUTF(this.m_group);
		file.writeInt(this.m_lactationRecords.length);
		for (int idx=0;idx<m_lactationRecords.length;idx++)
		{
			boolean insertChangeHist = false;
			if (m_lactationRecords[idx].getUniqueId().equals("-1"))
			{
				insertChangeHist = true;				
			}
			else if (m_lactationRecords[idx].isDirty())
			{
				// A lactation record is described only by its lactation number, turned into text
				// by appending "".
				m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_lactationRecords", m_lactationRecords[idx].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE, m_lactationRecords[idx].getLactationNumber() + ""));				
			}
			
			m_lactationRecords[idx].writeObject(file);
			if (insertChangeHist)
			{
				m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_lactationRecords", m_lactationRecords[idx].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT, m_lactationRecords[idx].getLactationNumber() + ""));			
			}			
		}
		file.writeUTF(this.m_showTitle);
		file.writeUTF(this.m_productionTitle);
		// The linear appraisal fields are written in a different order from their declaration: the
		// date first, then the four part scores, and the overall score last.
		this.m_linearAppraisalDate.writeObject(file);
		file.writeUTF(this.m_generalAppearanceScore);
		file.writeUTF(this.m_bodyCapacityScore);
		file.writeUTF(this.m_mammaryScore);
		file.writeUTF(this.m_dairyCharacterScore);
		file.writeUTF(this.m_linearAppraisalScore);
		
		// write this last
		m_changeHistory.writeObject(file);
		// Cleared only after every write succeeded; if an IOException escapes, the animal stays
		// dirty and is saved again next time.
		m_isDirty = false;
	}	
	
	
	/***
	 * Create an XML Representation of an animal
	 */
	@Override
	public void writeXML(RMXMLFile file) throws IOException
	{
		file.writeStartToken("SheepAnimal");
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
		file.writeAttribute("m_showTitle", m_showTitle);
		file.writeAttribute("m_productionTitle", this.m_productionTitle);
		file.writeAttribute("m_linearAppraisalDate", this.m_linearAppraisalDate);
		file.writeAttribute("m_generalAppearanceScore", this.m_generalAppearanceScore);
		file.writeAttribute("m_bodyCapacityScore", this.m_bodyCapacityScore);
		file.writeAttribute("m_mammaryScore", this.m_mammaryScore);
		file.writeAttribute("m_dairyCharacterScore", this.m_dairyCharacterScore);
		file.writeAttribute("m_linearAppraisalScore", this.m_linearAppraisalScore);
		file.writeAttribute("m_assessedValue", this.m_assessedValue);
		file.writeAttribute("m_markings", this.m_markings);
		file.writeAttribute("m_isTriplet", this.m_isTriplet);
		file.writeAttribute("m_isQuadruplet", this.m_isQuadruplet);
		file.writeAttribute("m_scrapieGenotype", this.m_scrapieGenotype);
		// Only the registration number of the purebred data goes in as an attribute; the full
		// object is written after the attribute block closes. This also needs m_pureBreadData to
		// be non-null.
		file.writeAttribute("m_registrationNumber", this.m_pureBreadData.getRegistrationNumber());
		file.writeAttribute("m_imageIndex", this.m_imageIndex);
		StringBuffer imageData = new StringBuffer();
		// The images are packed into a single attribute as a count followed by ImageFile entries,
		// for example "<m_count>2</m_count>" and then two ImageFile lines.
		imageData.append("<m_count>" + m_imageFiles.length + "</m_count>\n");
		for (int idx=0;idx<m_imageFiles.length;idx++)
		{
			imageData.append("<ImageFile>" + RanchCalculator.getImageNameFromPathAndUpdateImageFolders(m_imageFiles[idx]) + "</ImageFile>\n");
		}
		file.writeAttribute("m_imageFiles", imageData.toString());
		file.writeAttrEnd();
		// Written after writeAttrEnd, so it appears as nested content rather than as an attribute.
		file.writeAttribute("m_pureBreadData", m_pureBreadData);
		
		file.writeList("m_notes", m_notes);
		file.writeList("m_gestationData", m_gestationData);
		file.writeList("m_animalEventData", m_animalEventData);
		file.writeList("m_animalIDRecordData", m_animalIDRecordData);
		file.writeList("m_feedEvents", m_feedEvents);
		file.writeList("m_lactationRecords", m_lactationRecords);
		file.writeEndToken("SheepAnimal");
	}
	
}
