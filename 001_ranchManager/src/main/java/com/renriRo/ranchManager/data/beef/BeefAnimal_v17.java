/*
 * Holds one beef animal's record (identifiers, birth data, notes, gestation data, parentage,
 * purebred data, events, ID records, feed events and image names) and moves it to and from a
 * DataStream as a fixed sequence of fields. writeObject and readObject must list the fields in the
 * same order, because readObject has no field markers and relies on position alone. readObject
 * also picks the purebred data class and each event class by the names stored in the stream, then
 * loads them by reflection through instantiate. convertFromPrevious builds this layout from a
 * BeefAnimal_v16 and then calls fixSaleEvents to fill in the seller on each sale event. The dirty
 * flag is cleared after every read or write and set after a conversion or a seller fix.
 */
package com.renriRo.ranchManager.data.beef;

import com.renriRo.ranchManager.data.beef.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.beef.purebred.DefaultPurebredData_v1;
import com.renriRo.ranchManager.data.beef.purebred.PurebredData;
import com.renriRo.ranchManager.data.location.FeedApplicationEvent_v1;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.JournalEntry_v1;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.main.GenericPedigreePanel;
import com.renriRo.ranchManager.ui.main.InbreedResultNode;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.SortedVector;

import java.io.IOException;
import java.util.Vector;

/**
 * Beef animal implementation
 *
 *         License tag example - 10401BY04
 *         Plastic Ear Tag - 1234 	Metal Ear Tag - Y234		
 *         Registration # - 345		Tracking # - 567
 *         Name - Bettie				Gender - Male
 *         Sire - Sire1				Surrogate Dam - Dam1
 *         Birth Date - 8/4/2004		Weight - 799
 *         Color - Black
 */
public class BeefAnimal_v17 implements AnimalType
{
    //---------------------------------------
    //	Short Term Constants
    //---------------------------------------		
    public static final int MAX_AGE = 25;  //maximum age of animals

    //---------------------------------------
    //	Column Identifiers
    //---------------------------------------			
    public static final int CID_DISPLAY_NAME 			= 0;
    /**
     * The column identifiers run consecutively from 0 (display name) to 44 (sale price), with no
     * gaps or repeated values.
     */
    public static final int CID_NAME 					= 1;
    public static final int CID_PLASTIC_TAG 			= 2;
    public static final int CID_METAL_TAG 				= 3;
    public static final int CID_OTHER_ID 				= 4;
    public static final int CID_TATTOO 					= 5;
    public static final int CID_REGISTRATION_NUMBER 	= 6;
    public static final int CID_TRACKING_NUMBER 		= 7;
    public static final int CID_COUNTRY 				= 8;
    public static final int CID_GENDER 					= 9;
    public static final int CID_SIRE 					= 10;
    public static final int CID_DAM 					= 11;
    public static final int CID_SURROGATE_DAM 			= 12;
    public static final int CID_BREED 					= 13;
    public static final int CID_HORNS 					= 14;
    public static final int CID_BIRTH_DATE 				= 15;
    public static final int CID_BIRTH_WEIGHT 			= 16;
    public static final int CID_BIRTH_EASE 				= 17; 
    public static final int CID_COLOR 					= 18;        
    public static final int CID_NOTES 					= 19;
    public static final int CID_FIRST_WEIGHT_DATE	 	= 20;     
    public static final int CID_FIRST_WEIGHT 			= 21;
    public static final int CID_SECOND_WEIGHT_DATE 		= 22;
    public static final int CID_SECOND_WEIGHT 			= 23;  
    public static final int CID_FIRST_ADJ_WEIGHT 		= 24;
    public static final int CID_FIRST_ADG 				= 25;
    public static final int CID_SECOND_ADJ_WEIGHT 		= 26;
    public static final int CID_SECOND_ADG 				= 27;    
    public static final int CID_OWNER 					= 28;
    public static final int CID_LETTER_YEAR 			= 29;      
    public static final int CID_CURRENT_LOCATION 		= 30;    
    public static final int CID_CURRENT_WEIGHT 			= 31;   
    public static final int CID_CURRENT_WEIGHT_DATE 	= 32;      
    public static final int CID_DUE_DATE 				= 33;
    public static final int CID_START_DUE_DATE 			= 34;
    public static final int CID_END_DUE_DATE 			= 35;
    public static final int CID_SIRE_EXPOSURE 			= 36;
    public static final int CID_DAMS_AGE	 			= 37;      
    public static final int CID_AGE						= 38;
    public static final int CID_BREEDER					= 39; 
    public static final int CID_FRAME_SCORE				= 40;
    public static final int CID_PURCHASE_DATE			= 41;
    public static final int CID_PURCHASE_PRICE			= 42;
    public static final int CID_SALE_DATE				= 43;
    public static final int CID_SALE_PRICE				= 44;
    
    //---------------------------------------
    //	Instance Data
    //---------------------------------------		
    long 			m_uniqueId = -1;    
    /**
     * Every field from here down to m_feedEvents is part of the stream layout, except m_ownerId.
     * m_ownerId is neither written nor read, so a loaded animal keeps -1 there.
     */
    boolean			m_markAnimal = false;
    
    // public identifiers
    String 			m_displayName = "";
    String 			m_brisketTag = "";
    String			m_tattoo = "";
    String 			m_plasticEarTag = "";
    String			m_metalEarTag = "";
    String 			m_name = "";
    
    
    // breed
    long 			m_breed = -1;

    // birth data
    Date 			m_birthDate = new Date();
    String 			m_birthWeight = "";
    int 			m_status = BeefAnimalStatus.LIVE;
    /**
     * Arrays start empty rather than null, so the length-prefixed loops in writeObject write a
     * count of 0 for a new animal instead of failing.
     */
    JournalEntry_v1 		m_notes[] = new JournalEntry_v1[0];
    
    // other attributes
    int 			m_gender = 1;
    String			m_birthEase = "";
    int				m_horns = 0;
    GestationData_v1	m_gestationData[] = new GestationData_v1[0];
    
    // parentage
    long 			m_ownerId = -1;
    /**
     * Dam, sire, surrogate dam and breeder ids stay at -1 until readObject or convertFromPrevious
     * assigns them.
     */
    long 			m_damId = -1;					
    long 			m_sireId = -1;

    boolean 		m_pureBread = false;
    /**
     * writeObject writes this object's class name first. A new animal therefore serializes with
     * the DefaultPurebredData class name, and readObject later loads that class again by name.
     */
    PurebredData	m_pureBreadData = new DefaultPurebredData();
    
    boolean 		m_markForSale = false;     

    String 			m_description = "";		
    
    boolean 		m_raised = true;	
    Date 			m_weaningDate = new Date();
    Date 			m_yearlingDate = new Date();
    String 			m_weaningWeight = "";
    String 			m_yearlingWeight = "";  
    String 			m_color = "";
    
    AnimalEvent_v1	m_animalEventData[] = new AnimalEvent_v1[0];
    
    AnimalIDRecord_v2 m_animalIDRecordData[] = new AnimalIDRecord_v2[0];   
    
    boolean 		m_isTwin = false;
    boolean 		m_isStocker = false;   
    long 			m_surrogateDamId = -1;
    long			m_breederId = -1;
    
    boolean			m_ageVerified = false;
    
    int m_birthYear = 0;
    
    FeedApplicationEvent_v1 m_feedEvents[] = new FeedApplicationEvent_v1[0]; 
    /**
     * m_imageFiles holds the image names in stored order, and m_imageIndex is an int saved and
     * restored alongside them.
     */
    String m_imageFiles[] = new String[0];
    
    int m_imageIndex = 0;
    
    // working data
    private long m_timeStamp = 0;
    /**
     * Starts true, so a newly built animal counts as changed. readObject and writeObject clear it,
     * and convertFromPrevious and fixSaleEvents set it.
     */
    private boolean m_isDirty = true;
    /**
     * In the code shown, only convertFromPrevious assigns this field; it stays null after the
     * constructors and after readObject.
     */
    private BeefAnimalTypeManager m_entityTypeManager = null;
    private long m_tempOwner = -1;
    public boolean LOAD_FAILED = false;
    
    /**
     * Constructor
     *
     */
    public BeefAnimal_v17()
    {	
    	// The creation time is recorded in milliseconds since the epoch.
    	java.util.Date rightNow = new java.util.Date();
        m_timeStamp = rightNow.getTime();
    }

	/**
	 * @param id
	 */
	public BeefAnimal_v17(long id)
	{
		// Takes the given id as the unique id and records the creation time the same way the
		// no-argument constructor does.
		this.m_uniqueId = id;
		java.util.Date rightNow = new java.util.Date();
        m_timeStamp = rightNow.getTime();
	}

	@Override
	public void appendImageNames(Vector<String> images) 
	{		
	}

	@Override
	public void appendMissingImageNames(Vector<String> missingImages) 
	{		
	}	

	/**
	 * Loads the class by name through this class's loader without running its static initializers
	 * (false), checks that it is a subtype of type (asSubclass throws ClassCastException if not)
	 * and calls its no-argument constructor. Callers catch Throwable and rethrow it as
	 * RanchManagerSystemException, so a missing class or constructor never escapes in raw form.
	 */
	private static <T> T instantiate( String className, Class<T> type ) throws Exception
	{
		Class<?> cls = Class.forName( className, false, BeefAnimal_v17.class.getClassLoader() );
		return cls.asSubclass( type ).newInstance();
	}

	protected void fixSaleEvents()
	{
		// Only ownership-changing records are gathered: the initial event and the sale events.
		// They are kept in the ordering SortedVector applies, so that each sale can follow the
		// record before it.
		SortedVector ownerRecords = new SortedVector( 0 );
		for ( int i=0; i<m_animalEventData.length; i++ )
		{
			if ( m_animalEventData[i] instanceof InitialAnimalEvent_v1 )
				ownerRecords.addSortedElement( m_animalEventData[i] );
			else if ( m_animalEventData[i] instanceof SaleEvent_v1 )
				ownerRecords.addSortedElement( m_animalEventData[i] );
		}
		
		// With fewer than two records there is no earlier owner to chain from, so nothing is
		// changed.
		if ( ownerRecords.size() < 2 )
			return;
		AnimalEvent_v1 prior = (AnimalEvent_v1) ownerRecords.get(0);
		for ( int i=1; i<ownerRecords.size(); i++ )
		{
			AnimalEvent_v1 cur = (AnimalEvent_v1) ownerRecords.get(i);
			if ( cur instanceof SaleEvent_v1 )
			{
				// The seller of a sale is the previous owner. That is the initial event's owner if
				// the prior record is the initial event, or otherwise the buyer of the prior sale.
				// Example: initial owner 5, then sales to buyers 8 and 12, gives sellers 5 and 8.
				if ( prior instanceof InitialAnimalEvent_v1 )
					((SaleEvent_v1)cur).setSeller( ((InitialAnimalEvent_v1)prior).getOwnerId() );
				else
					((SaleEvent_v1)cur).setSeller( ((SaleEvent_v1)prior).getBuyerId());
				// Marks the record as changed even when the seller already held the same value.
				m_isDirty = true;
			}
			// Non-sale records can only be the initial event here, so they still become the prior
			// record for the next sale.
			prior = cur;
		}
	}
	@Override
    public void readObject(DataStream file) throws IOException 
    {
    	// The first string in the stream is the purebred data class name, matching what
    	// writeObject writes first. Replacing "ranchHand" with "ranchManager" lets names stored
    	// under that package resolve to classes in this one.
    	String purebreadClassName = file.readUTF();
    	
    	purebreadClassName = purebreadClassName.replaceAll("ranchHand", "ranchManager");
    	
        m_uniqueId = file.readLong();
        m_markAnimal = file.readBoolean();                
        
        // public identifiers
        m_displayName = file.readUTF();                
        // The display name is trimmed on load, so surrounding spaces written earlier are dropped.
        m_displayName = m_displayName.trim();
        m_brisketTag = file.readUTF();
        m_tattoo = file.readUTF();                
        m_plasticEarTag = file.readUTF();                
        m_metalEarTag = file.readUTF();
        m_name = file.readUTF();                

        // breed
        m_breed = file.readLong();        

        // birth data
        m_birthDate = new Date();
        m_birthDate.readObject( file );
        m_birthWeight = file.readUTF();
        m_status = file.readInt();
        // Each array is stored as an int count followed by that many elements, and each element
        // reads its own fields. A negative count throws NegativeArraySizeException.
        int size = file.readInt();
        this.m_notes = new JournalEntry_v1[size];
        for ( int i=0; i<size; i++ )
        {
        	m_notes[i] = new JournalEntry_v1();
        	m_notes[i].readObject( file );
        }                

        // other attributes
        m_gender = file.readInt();
        m_birthEase = file.readUTF();                
        m_horns = file.readInt();
        
        // gestation data
        int gestationDataSize = file.readInt();
        m_gestationData = new GestationData_v1[gestationDataSize];
        for ( int i=0; i<gestationDataSize; i++ )
        {
        	m_gestationData[i] = new GestationData_v1();
        	m_gestationData[i].readObject( file );
        }                
        
        // parentage
        m_damId = file.readLong();
        m_sireId = file.readLong();
        
        // read image file names
        m_imageFiles = new String[file.readInt()];
        for( int i=0; i<m_imageFiles.length; i++ )
        	m_imageFiles[i] = file.readUTF();
        m_imageIndex = file.readInt();

        // The purebred flag comes after the image data. The purebred class is instantiated only
        // now, because its fields follow the version number stored next.
        m_pureBread = file.readBoolean();    
        try
        {
        	m_pureBreadData = instantiate( purebreadClassName, PurebredData.class );
        }
        catch( Throwable t )
        {
        	// Any failure to load or construct the named class, including a wrong type, is
        	// reported with code 1002 and the class name.
        	throw new RanchManagerSystemException( 1002, "Could not load class: " + purebreadClassName );
        }
    	// eventVersion is the version written by writeObject from getVersion, and dataVersion is
    	// the version of the class just loaded. If the class is older than the stored data, the
    	// class named with a "_v" suffix is loaded instead. Example: name X, stored version 3, X
    	// reports 2, so "X_v3" is loaded.
    	long eventVersion = file.readLong();
    	long dataVersion = m_pureBreadData.getVersion();        	
    	try
    	{
	        if ( dataVersion < eventVersion )
	        {        	
	        	String currentVersionClassName = purebreadClassName + "_v" + eventVersion;
	        	m_pureBreadData = instantiate( currentVersionClassName, PurebredData.class );
	        }
	        
	        // Each pass replaces the purebred object with a fresh instance that converts from the
	        // one before. This repeats until the version no longer exceeds the stored one.
	        while ( m_pureBreadData.getVersion() > eventVersion )
	        {
	        	long nextVersion = m_pureBreadData.getVersion() + 1;
	        	String nextVersionClassName = purebreadClassName + "_v" + eventVersion;
	        	if ( nextVersion == eventVersion )
	        		nextVersionClassName = purebreadClassName;
	        	
	        	PurebredData nextPurebredData = instantiate( nextVersionClassName, PurebredData.class );
	        	nextPurebredData.convertFromPrevious( m_pureBreadData );
	        	m_pureBreadData = nextPurebredData;
	        }
    	}
    	catch( Throwable t )
    	{
    		// The root cause is logged before the rethrow, because the new exception carries only
    		// code 1002 and the stored version.
    		LogService.error( this, t, "Error converting purebred data (root cause)..." );
    		throw new RanchManagerSystemException( 1002,
    				"Error converting purebred versions. Problem version = " + eventVersion );
    	}
    	
    	
        // The purebred object reads its own fields only after its class has been settled, since
        // the field layout depends on the class.
        m_pureBreadData.readObject( file );        

        m_description = file.readUTF();        

        m_raised = file.readBoolean();
        m_weaningDate = new Date();
        m_weaningDate.readObject( file );
        m_yearlingDate = new Date();
        m_yearlingDate.readObject( file );
        
        m_weaningWeight = file.readUTF();
        m_yearlingWeight = file.readUTF();
        m_markForSale = file.readBoolean();        
        m_color = file.readUTF();
        
        // Each event is stored as its class name followed by its fields, so the class must be
        // loaded before the event can be read.
        int eventArraySize = file.readInt();
        m_animalEventData = new AnimalEvent_v1[eventArraySize];
        for( int i=0; i<eventArraySize; i++ )
        {
        	String className = file.readUTF();
        	// A version suffix is appended to the stored name: "_v2" for names containing
        	// PurchaseAnimalEvent or SellAnimalEvent, and "_v1" for all others. Because of this,
        	// getEventClassName must supply a name with no suffix for the round trip to find the
        	// class. The check indexOf > 0 expects a package-qualified name, not one that starts
        	// with the match.
        	className = className.replaceAll( "ranchHand", "ranchManager" );
            try
            {
            	// append the version suffix of the matching event class
                if ( className.indexOf( "PurchaseAnimalEvent" ) > 0 )
                	className += "_v2";
                else if ( className.indexOf( "SellAnimalEvent" ) > 0 )
                	className += "_v2";            	
                else
                	className += "_v1";
                
            	AnimalEvent_v1 event = instantiate( className, AnimalEvent_v1.class );
            	event.readObject( file );
            	m_animalEventData[i] = event;
            }
            catch( Throwable t )
            {
            	// An unloadable event class aborts the whole read with code 1009, so no partly
            	// filled event array is kept.
            	throw new RanchManagerSystemException( 1009, "Could not load class: " + className );
            }
        }
        
        int animalIDRecordArraySize = file.readInt();
        m_animalIDRecordData = new AnimalIDRecord_v2[animalIDRecordArraySize];
        for( int i=0; i<animalIDRecordArraySize; i++ )
        {
        	AnimalIDRecord_v2 record = new AnimalIDRecord_v2();
        	record.readObject( file );        	
        	m_animalIDRecordData[i] = record;
        }
        
        m_isTwin = file.readBoolean();
        m_isStocker = file.readBoolean();        
        m_surrogateDamId = file.readLong();
        m_breederId = file.readLong();
        m_ageVerified = file.readBoolean();
        // m_birthYear is stored as its own int, separately from m_birthDate.
        m_birthYear = file.readInt();
        
        int feedRecordArraySize = file.readInt();
        m_feedEvents = new FeedApplicationEvent_v1[feedRecordArraySize];
        for( int i=0; i<feedRecordArraySize; i++ )
        {
        	FeedApplicationEvent_v1 record = new FeedApplicationEvent_v1();
        	record.readObject( file );        	
        	m_feedEvents[i] = record;
        }
        
        
        // After a full read, the in-memory state matches the stream, so the record is not dirty.
        m_isDirty = false;
    }

    @Override
    public void writeObject(DataStream file) throws IOException 
    {
    	// Fields are written in exactly the order readObject consumes them. Adding, removing or
    	// reordering a field here without the same change there shifts every later field on
    	// reading.
    	file.writeUTF( m_pureBreadData.getClass().getName() );
    	
        file.writeLong( m_uniqueId );
        file.writeBoolean(m_markAnimal);                
        
        // public identifiers
        file.writeUTF( m_displayName );
        file.writeUTF( m_brisketTag );
        file.writeUTF( m_tattoo );                
        file.writeUTF( m_plasticEarTag );                
        file.writeUTF( m_metalEarTag );
        file.writeUTF( m_name );                

        // breed
        file.writeLong( m_breed );        
        
        // birth data
        m_birthDate.writeObject( file );
        file.writeUTF( m_birthWeight );
        file.writeInt( m_status );
        file.writeInt( m_notes.length );
        for ( int i=0; i<m_notes.length; i++ )
        	m_notes[i].writeObject(file);

        // other attributes
        file.writeInt( m_gender );
        file.writeUTF( m_birthEase );                
        file.writeInt( m_horns );            
        
        // gestation data        
        file.writeInt( m_gestationData.length );
        for ( int i=0; i<m_gestationData.length; i++ )
        	m_gestationData[i].writeObject( file );
        
        // parentage
        file.writeLong( m_damId );
        file.writeLong( m_sireId );
        
        // write image file names
        file.writeInt( m_imageFiles.length );
        for ( int i=0; i<m_imageFiles.length; i++ )
        	file.writeUTF( m_imageFiles[i] );
        file.writeInt( m_imageIndex );
                
        file.writeBoolean( m_pureBread );
        // The version is written between the purebred flag and the purebred fields, which is where
        // readObject expects it when choosing and converting the class.
        file.writeLong( m_pureBreadData.getVersion() );
        m_pureBreadData.writeObject( file );

        file.writeUTF( m_description );

        file.writeBoolean( m_raised );
        m_weaningDate.writeObject( file );
        m_yearlingDate.writeObject( file );
        file.writeUTF( m_weaningWeight );
        file.writeUTF( m_yearlingWeight );
        file.writeBoolean( m_markForSale );        
        file.writeUTF( m_color );
        file.writeInt( m_animalEventData.length );
        for( int i=0; i<m_animalEventData.length; i++ )
        {
        	// The event class name comes before each event's fields, so readObject can construct
        	// the right subtype.
        	file.writeUTF( m_animalEventData[i].getEventClassName() );
        	m_animalEventData[i].writeObject( file );
        }
        
        file.writeInt( m_animalIDRecordData.length );
        for ( int i=0; i<m_animalIDRecordData.length; i++ )
        	m_animalIDRecordData[i].writeObject( file );

        file.writeBoolean( m_isTwin );
        file.writeBoolean( m_isStocker );                
        file.writeLong( m_surrogateDamId );
        file.writeLong( m_breederId );
        file.writeBoolean( m_ageVerified );
        file.writeInt( m_birthYear );
        file.writeInt( m_feedEvents.length );
        for ( int i=0; i<m_feedEvents.length; i++ )
        	m_feedEvents[i].writeObject( file );
        
        // Once the record is written, it counts as unchanged.
        m_isDirty = false;
    }

	@Override
	public void convertFromPrevious(ParentEntity entity) 
	{
    	// The argument must be a BeefAnimal_v16; any other entity fails this cast with
    	// ClassCastException.
    	BeefAnimal_v16 previous = (BeefAnimal_v16) entity;
    	// handle the easy ones first
    	this.m_uniqueId = previous.m_uniqueId;
    	this.m_markAnimal = previous.m_markAnimal;
    	this.m_displayName = previous.m_displayName;
    	this.m_brisketTag = previous.m_brisketTag;
    	this.m_tattoo = previous.m_tattoo;
    	this.m_plasticEarTag = previous.m_plasticEarTag;
    	this.m_metalEarTag = previous.m_metalEarTag;
    	this.m_name = previous.m_name;        
    	this.m_breed = previous.m_breed;

    	// Dates are cloned so that the new record does not share a mutable Date with the previous
    	// one.
    	this.m_birthDate = previous.m_birthDate.cloneDate();
    	this.m_birthWeight = previous.m_birthWeight;
    	this.m_status = previous.m_status;
    	
        // Notes, gestation data, events and ID records get new arrays, but the element objects are
        // shared with the previous record, not copied.
        m_notes = new JournalEntry_v1[ previous.m_notes.length ];
        for ( int i=0, isize = previous.m_notes.length; i<isize; i++ )
        {
        	m_notes[i] =  previous.m_notes[i];
        }
        
        this.m_gender = previous.m_gender;
    	this.m_birthEase = previous.m_birthEase;
    	this.m_horns = previous.m_horns;

        this.m_damId = previous.m_damId;
    	this.m_sireId = previous.m_sireId;
    	
    	this.m_pureBread = previous.m_pureBread;    
    	// Purebred data in the DefaultPurebredData_v1 layout is converted into a new
    	// DefaultPurebredData. Any other purebred object is carried over by reference.
    	if ( previous.m_pureBreadData instanceof DefaultPurebredData_v1 )
    	{
    		m_pureBreadData = new DefaultPurebredData();
    		m_pureBreadData.convertFromPrevious(previous.m_pureBreadData);
    	}
    	else
    	{
    		this.m_pureBreadData = previous.m_pureBreadData;
    	}        

    	this.m_raised = previous.m_raised;

    	this.m_markForSale = previous.m_markForSale;     

    	this.m_description = previous.m_description;		
        
    	this.m_weaningDate = previous.m_weaningDate.cloneDate();
    	this.m_yearlingDate = previous.m_yearlingDate.cloneDate();
    	this.m_weaningWeight = previous.m_weaningWeight;
    	this.m_yearlingWeight = previous.m_yearlingWeight;
    	
    	// gestation data translation
    	this.m_gestationData = new GestationData_v1[0];
    	m_gestationData = new GestationData_v1[ previous.m_gestationData.length ];
        for ( int i=0, size = previous.m_gestationData.length; i<size; i++ )
        {
        	m_gestationData[i] =  previous.m_gestationData[i];
        }
        this.m_color = previous.m_color;
        
        this.m_animalEventData = new AnimalEvent_v1[ previous.m_animalEventData.length ];
        for ( int i=0, size=previous.m_animalEventData.length; i<size; i++ )
        {
        	m_animalEventData[i] = previous.m_animalEventData[i];
        }
        
        this.m_animalIDRecordData = new AnimalIDRecord_v2[ previous.m_animalIDRecordData.length ];
        for ( int i=0, size=previous.m_animalIDRecordData.length; i<size; i++ )
        {
        	m_animalIDRecordData[i] = previous.m_animalIDRecordData[i];
        }
        
        this.m_isTwin = previous.m_isTwin;
        this.m_isStocker = previous.m_isStocker;                
        this.m_surrogateDamId = previous.m_surrogateDamId;
        this.m_breederId =previous.m_breederId;
        this.m_ageVerified = previous.m_ageVerified;
        this.m_birthYear = previous.m_birthYear;
        
        // Feed events always start empty after a conversion.
        m_feedEvents = new FeedApplicationEvent_v1[0];
        // The single image name becomes a one-element array, or an empty array when it is blank
        // after trimming. Example: "cow.jpg" becomes ["cow.jpg"], and "  " becomes an empty array.
        // The untrimmed name is the one stored.
        if ( previous.m_imageFile.trim().equals( "" ) )
        	m_imageFiles = new String[0];
        else
        {
        	m_imageFiles = new String[1];
        	m_imageFiles[0] = previous.m_imageFile;
        }
        // The image index is reset to 0, which is the position of the only image, if there is one.
        m_imageIndex = 0;
        
        // This must run after the events are copied, since it reads m_animalEventData. Because the
        // event objects are shared, the sellers it sets also appear in the previous record's
        // events.
        fixSaleEvents();
        // The converted record counts as changed, whether or not fixSaleEvents altered anything.
        m_isDirty = true;
        m_entityTypeManager = new BeefAnimalTypeManager();
        
	}

	@Override
	public void readXML(RMXMLFile file) throws IOException {
		
	}

	@Override
	public void writeXML(RMXMLFile file) throws IOException {
		
	}

	public void writeLocationsXML(RMXMLFile file) throws IOException {
		
	}

	@Override
	public String getSireId() {
		return null;
	}

	@Override
	public String getDamId() {
		return null;
	}

	@Override
	public InbreedResultNode getRootInbredResultNode(AnimalType[] arrayAniMaleAnimals,
			AnimalType[] arrayAniFemaleAnimals, boolean requiresSharedAncestor) {
		return null;
	}

	@Override
	public int getGender() {
		return 0;
	}

	@Override
	public AnimalType[] getOffspringForYear(int selectedYear) {
		return null;
	}

	@Override
	public GenericPedigreePanel createGenericPedigreePanel() {
		return null;
	}

	@Override
	public int getDaysToAdult() {
		return 0;
	}

	@Override
	public String getAttributeText(int column, int selectedYear) {
		return null;
	}

	@Override
	public Object getAttributeValue(int column, int selectedYear) {
		return null;
	}

	@Override
	public void validateEntityInternal() throws EntityValidationException {
		
	}

	@Override
	public void clearChangeHistory() {
		
	}

	@Override
	public int getChangeCount(long synchMarker, String deviceID) {
		return 0;
	}

	@Override
	public boolean processChangesXML(RMXMLFile changeFile, String deviceID, String synchMarker) throws IOException {
		return false;
	}

	@Override
	public boolean writeChangesXML(RMXMLFile changeFile, long synchMarker, String deviceID) throws IOException {
		return false;
	}

	@Override
	public boolean removeReferences(String entityToDeleteID, String selectedOtherEntityID, String newOtherEntityID) throws EntityValidationException {
		return false;
	}

	@Override
	public void incrementReferencedEntities() {
		
	}

	@Override
	public void decrementReferencedEntities() {
		
	}

	@Override
	public void readXML(String String) 
	{
		
	}

	@Override
	public boolean isDirty() {
		return false;
	}

	@Override
	public String getUniqueDisplayName() {
		return null;
	}

	@Override
	public void addCalendarEventsForMonth(TransientEventHolder holder, int selectedYear, int selectedMonth) 
	{
		
	}

	@Override
	public void decrementCount() 
	{
		
	}

	@Override
	public Date getBirthDate() {
		return null;
	}

	@Override
	public long getTimeStamp() {
		return 0;
	}

	@Override
	public boolean isManagedOn(Date startDate) 
	{
		return false;
	}

	@Override
	public Entity cloneEntity() {
		return null;
	}

	@Override
	public AnimalType getGenericDam() 
	{
		return null;
	}

	@Override
	public AnimalType getGenericSire() {
		return null;
	}

	@Override
	public String getUniqueId() 
	{
		return null;
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public void incrementCount() 
	{
		
	}

	@Override
	public void pushDisplayNameChangeRecord() 
	{
		
	}

	@Override
	public void setUniqueId(String correctedUniqueID) 
	{
		
	}

	@Override
	public String getDisplayName() 
	{
		return null;
	}

	@Override
	public EntityTypeManager getEntityTypeManager() 
	{
		return null;
	}

	@Override
	public void setEntityTypeManager(EntityTypeManager manager) 
	{
		
	}
}
