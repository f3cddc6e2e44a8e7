/*
 * Holds a second-version canine record that can be read from and written to a binary DataStream,
 * or built from a first-version record. readObject and writeObject walk one fixed field order, so
 * every value written must be read back at the same position. Nested records (notes, gestation
 * data, events, ID records and feed events) are stored as a count followed by each element's own
 * serialization. Purebred data and animal events are recreated by class name through reflection,
 * with the stored package root remapped. All the overridden AnimalType and Entity methods return
 * null, zero or false, or do nothing, so an instance serves only to read and convert stored data.
 */
package com.renriRo.ranchManager.data.canine;

import com.renriRo.ranchManager.data.canine.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.canine.purebred.DefaultPurebredData_v1;
import com.renriRo.ranchManager.data.canine.purebred.PurebredData;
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

import java.io.IOException;
import java.util.Vector;

public class CanineAnimal_v2 implements AnimalType
{
public static final int MAX_AGE = 25;
	
    /**
     * Column identifiers numbered with gaps (2, 3, 14, 17, 20 to 27 and 40 are unused here), so
     * they cannot be treated as contiguous array indexes.
     */
    public static final int CID_DISPLAY_NAME = 0;
    public static final int CID_NAME = 1;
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
    public static final int CID_BIRTH_DATE = 15;
    public static final int CID_BIRTH_WEIGHT = 16;
    public static final int CID_COLOR = 18;
    public static final int CID_NOTES = 19;
   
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
    //For purchased animals
    public static final int CID_PURCHASE_DATE = 41;
    public static final int CID_PURCHASE_PRICE = 42;
    public static final int CID_SALE_DATE = 43;
    public static final int CID_SALE_PRICE = 44;
    public static final int CID_LITTER_SIZE = 45;
    public static final int CID_PRE_TITLES = 46;
    public static final int CID_POST_TITLES = 47;
    public static final int CID_TESTS   = 48;
    
    /**
     * Does nothing, so no location data is written for this record.
     */
    public void writeLocationsXML( RMXMLFile file) throws IOException {}
    
    public CanineAnimal_v2()
    {
    	// Stamps creation time in milliseconds since the epoch, using java.util.Date rather than
    	// the model Date type imported above.
    	java.util.Date currentDate = new java.util.Date();
    	m_timeStamp = currentDate.getTime();
    }
    
    /**
     * Ignores its argument; the id is set only by the long constructor, readObject or
     * convertFromPrevious.
     */
    public void setUniqueId( String id) {}

    public CanineAnimal_v2( long uniqueId)
    {
    	// Keeps the caller's id instead of the default -1, then stamps creation time the same way
    	// as the no-argument constructor.
    	m_uniqueId = uniqueId;
    	java.util.Date currentDate = new java.util.Date();
    	m_timeStamp = currentDate.getTime();
    }
    
    /*
     * Memory only method...does not recurse
     */
    public void appendImageNames( Vector<String> nameList) {}
    public void appendMissingImageNames( Vector<String> nameList) {}    
    /*
     * I/O methods
     */
    public void readObject( DataStream file) throws IOException
    {
    	// The purebred class name comes first in the stream so the matching class can be
    	// instantiated before its version and data are reached.
    	String purebredDataClassName = file.readUTF();
    	// replaceAll takes a regular expression, but this pattern has no metacharacters, so every
    	// literal occurrence in the name is replaced.
    	purebredDataClassName = purebredDataClassName.replaceAll( "ranchHand", "ranchManager"); //map the old package root onto the current one
    	m_uniqueId = file.readLong();
    	m_markAnimal = file.readBoolean();
    	m_displayName = file.readUTF();
    	
    	// Whitespace is trimmed on load, so a later writeObject stores the trimmed text rather
    	// than what was read.
    	m_displayName = m_displayName.trim();
    	
    	m_brisketTag = file.readUTF();
    	m_tattoo = file.readUTF();
    	m_name = file.readUTF();
    	m_breed = file.readLong();

    	m_birthDate = new Date();
    	m_birthDate.readObject( file);
    	
    	m_birthWeight = file.readUTF();
    	m_status = file.readInt();
    	
    	// The array is sized from the stored count; a count of zero yields an empty array, and a
    	// negative count makes the array allocation throw NegativeArraySizeException.
    	int notesSize = file.readInt();
    	m_notes = new JournalEntry_v1[ notesSize];
    	
    	for ( int idx = 0; idx < notesSize; idx++)
    	{
    		m_notes[ idx] = new JournalEntry_v1();
    		m_notes[ idx].readObject( file);
    	}
    	
    	m_gender = file.readInt();
    	int gestationDataSize = file.readInt();
    	m_gestationData = new GestationData_v1[ gestationDataSize];
    	
    	for ( int idx = 0; idx < gestationDataSize; idx++)
    	{
    		m_gestationData[ idx] = new GestationData_v1();
    		m_gestationData[ idx].readObject( file);
    	}
    	
    	m_damId = file.readLong();
    	m_sireId = file.readLong();
    	int numImageFiles = file.readInt();
    	m_imageFiles = new String[ numImageFiles];
    	
    	// Bounded by the array length, which equals numImageFiles, so exactly that many strings
    	// are consumed.
    	for ( int idx = 0; idx < m_imageFiles.length; idx++)
    	{
    		m_imageFiles[ idx] = file.readUTF();
    	}
    	
    	m_imageIndex = file.readInt();
    	m_pureBread = file.readBoolean();

    	try
    	{
    		// newInstance needs a public no-argument constructor; any Throwable here, including a
    		// missing class, becomes RanchManagerSystemException code 1002 naming the class.
    		m_pureBreadData = ( PurebredData) Class.forName( purebredDataClassName).newInstance();
    	}
    	catch ( Throwable exc)
    	{
    		throw new RanchManagerSystemException( 1002, "Could not load class: " + purebredDataClassName);
    	}
    	
    	/*
    	 * Convert purebred data as necessary to current version format and class
    	 */
    	long purebredVersion = file.readLong();
    	// Version of the class named in the stream, compared below with the version number stored
    	// alongside its data.
    	long newVersion = m_pureBreadData.getVersion();
    	
    	try
    	{
	    	// Example: if the named class reports version 2 and the stream says 3, the name with
	    	// "_v3" appended is loaded instead.
	    	if ( newVersion < purebredVersion)
	    	{
	    		//stored purebred data is newer than this class...create an instance of the stored version's class; it is read once, below
	    		String currentVersionName = purebredDataClassName + "_v" + purebredVersion;
	    		m_pureBreadData = ( PurebredData) Class.forName( currentVersionName).newInstance();
	    	}	    		
	
	    	while ( m_pureBreadData.getVersion() > purebredVersion)
	    	{
	    		long nextVersion = m_pureBreadData.getVersion() + 1;
	    		
	    		String nextVersionName = purebredDataClassName + "_v" + purebredVersion;
	    		
	    		if ( nextVersion == purebredVersion)
	    			nextVersionName = purebredDataClassName;
	    		
	    		PurebredData nextPurebredData = ( PurebredData) Class.forName( nextVersionName).newInstance();
	    		nextPurebredData.convertFromPrevious( m_pureBreadData);
	    		m_pureBreadData = nextPurebredData;
	    	}
    	}
    	catch ( Throwable exc)
    	{
    		// Any failure while building or converting the purebred object is logged with its root
    		// cause and rethrown as code 1002 naming the stored version.
    		LogService.error( this, exc, "Error converting purebred data (root cause)...");
    		throw new RanchManagerSystemException( 1002, "Error converting purebred versions. Problem version = " + purebredVersion);
    	}

    	/*
    	 * Load data
    	 */
    	m_pureBreadData.readObject( file);
    	// Read only after the purebred data, because writeObject places the description right
    	// after that block.
    	m_description = file.readUTF();
    	m_raised = file.readBoolean();
    	
    	m_markForSale = file.readBoolean();
    	// Each event is stored as its class name followed by its own data, so the count tells how
    	// many name and data pairs follow.
    	int animalEventDataSize = file.readInt();
    	m_animalEventData = new AnimalEvent_v1[ animalEventDataSize];
    	
    	for ( int idx = 0; idx < animalEventDataSize; idx++)
    	{
    		//Class type loaded as first member of data
    		String className = file.readUTF();
    		// Same package-root remapping as the purebred class name at the start of the stream.
    		className = className.replaceAll( "ranchHand", "ranchManager"); //map the old package root onto the current one
    		try
    		{
    			//Stored names carry no version suffix...append the one to read with
    			if ( className.indexOf( "PurchaseAnimalEvent") > 0)
    				className += "_v2";
    			else if ( className.indexOf( "SellAnimalEvent") > 0)
    				className += "_v2";
    			else
    				className += "_v1";
    			
    			// The loaded class must be assignable to AnimalEvent_v1 for the cast and the array
    			// store to succeed; example: a name ending in "SellAnimalEvent" gets "_v2"
    			// appended, while any other event name gets "_v1".
    			AnimalEvent_v1 event = ( AnimalEvent_v1) Class.forName( className).newInstance();
    			event.readObject( file);
    			m_animalEventData[ idx] = event;
    		}
    		catch ( Throwable t)
    		{
    			// The try also covers the event's readObject, so an I/O error while reading its
    			// data is reported here as code 1009 too.
    			throw new RanchManagerSystemException( 1009, "Could not load class: " + className);
    		}
    	}
    	
    	//AnimalIDRecord has its own version tracking
    	int animalIDRecordSize = file.readInt();
    	// Each element reads its own data with no class name before it, unlike the events above.
    	m_animalIDRecordData = new AnimalIDRecord_v2[ animalIDRecordSize];
    	
    	for ( int idx = 0; idx < animalIDRecordSize; idx++)
    	{
    		AnimalIDRecord_v2 record = new AnimalIDRecord_v2();
    		record.readObject( file);
    		m_animalIDRecordData[ idx] = record;
    	}
    	
    	// Surrogate dam and breeder ids are single longs, matching the writeLong calls in
    	// writeObject.
    	m_surrogateDamId = file.readLong();
    	m_breederId = file.readLong();
    	m_litterSize = file.readUTF();
    	m_color = file.readUTF();
    	
    	// Feed records follow the same count then elements layout as the other arrays.
    	int feedRecordsSize = file.readInt();
    	m_feedEvents = new FeedApplicationEvent_v1[ feedRecordsSize];
    	
        for ( int idx = 0; idx < feedRecordsSize; idx++)
        {
        	FeedApplicationEvent_v1 record = new FeedApplicationEvent_v1();
        	record.readObject( file);
        	m_feedEvents[ idx] = record;
        }
        
        // The three strings that CanineAnimal_v1 lacks sit at the very end of the stream, after
        // all the fields the two versions share.
        m_preTitles = file.readUTF();
        m_postTitles = file.readUTF();
        m_tests = file.readUTF();
    	
    	// A freshly loaded record matches its stored form, so it starts out not dirty.
    	m_isDirty = false;
    }
        
    /**
     * Must stay in exact step with readObject; inserting, removing or reordering a write breaks
     * reading of every later field.
     */
    public void writeObject( DataStream file) throws IOException
    {
    	/*
    	 * We have to remember what purebred object class we have for object conversion
    	 */
    	file.writeUTF( m_pureBreadData.getClass().getName());
    	// Everything after the class name mirrors readObject one call at a time, starting with the
    	// unique id.
    	file.writeLong( m_uniqueId);
    	file.writeBoolean( m_markAnimal);
    	file.writeUTF( m_displayName);
    	file.writeUTF( m_brisketTag);
    	file.writeUTF( m_tattoo);
    	file.writeUTF( m_name);
    	file.writeLong( m_breed);
    	// The model Date serializes itself inline, matching the new Date().readObject call on
    	// read.
    	m_birthDate.writeObject( file);
    	file.writeUTF( m_birthWeight);
    	file.writeInt( m_status);
    	
    	// Counts go before elements so the reader can size each array before filling it.
    	file.writeInt( m_notes.length);
    	for ( int idx = 0; idx < m_notes.length; idx++)
    	{
    		m_notes[idx].writeObject( file);
    	}
    	
    	file.writeInt( m_gender);
    	
    	file.writeInt( m_gestationData.length);
    	for ( int idx = 0; idx < m_gestationData.length; idx++)
    	{
    		m_gestationData[idx].writeObject( file);
    	}
    	
    	file.writeLong( m_damId);
    	file.writeLong( m_sireId);
    	
    	file.writeInt( m_imageFiles.length);
    	for ( int idx = 0; idx < m_imageFiles.length; idx++)
    	{
    		file.writeUTF( m_imageFiles[idx]);
    	}
    	
    	file.writeInt( m_imageIndex);
    	file.writeBoolean( m_pureBread);
    	// The version goes after the purebred flag and before the purebred data, so the reader can
    	// pick or convert a class before reading that data.
    	file.writeLong( m_pureBreadData.getVersion());
    	m_pureBreadData.writeObject( file);
    	file.writeUTF( m_description);
    	file.writeBoolean( m_raised);
    	
    	file.writeBoolean( m_markForSale);
    	file.writeInt( m_animalEventData.length);
    	for ( int idx = 0; idx < m_animalEventData.length; idx++)
    	{
    		//Class type stored so we can recreate correct class on read
    		//all animal events implement this interface
    		file.writeUTF( m_animalEventData[idx].getEventClassName());
    		m_animalEventData[idx].writeObject( file);
    	}
    	
    	//AnimalIDRecord has its own version tracking so size is all we need here
    	file.writeInt( m_animalIDRecordData.length);
    	for ( int idx = 0; idx < m_animalIDRecordData.length; idx++)
    	{
    		// No class name is written per record, since readObject always builds
    		// AnimalIDRecord_v2 for these.
    		m_animalIDRecordData[idx].writeObject( file);
    	}
    	
    	file.writeLong( m_surrogateDamId);
    	file.writeLong( m_breederId);
    	file.writeUTF( m_litterSize);
    	file.writeUTF( m_color);
    	
    	file.writeInt( m_feedEvents.length);
        for ( int idx = 0; idx < m_feedEvents.length; idx++)
        {
        	m_feedEvents[ idx].writeObject( file);
        }
        
        file.writeUTF( m_preTitles);
        file.writeUTF( m_postTitles);
        file.writeUTF( m_tests);
    	
    	// After a full write the in-memory record matches its stored form, so it is marked clean.
    	m_isDirty = false;
    }

    public void convertFromPrevious( ParentEntity previousVersion)
    {
    	// A previousVersion that is not a CanineAnimal_v1 makes this cast throw ClassCastException
    	// before any field is copied.
    	CanineAnimal_v1 v1 = ( CanineAnimal_v1) previousVersion;
    	
    	m_uniqueId = v1.m_uniqueId;
    	m_markAnimal = v1.m_markAnimal;
    	m_displayName = v1.m_displayName;
    	m_brisketTag = v1.m_brisketTag;
    	m_tattoo = v1.m_tattoo;
    	m_name = v1.m_name;
    	m_breed = v1.m_breed;
    	// Objects and arrays are assigned by reference, so the v1 and v2 records share the same
    	// Date, notes, events and other arrays afterward.
    	m_birthDate = v1.m_birthDate;
    	m_birthWeight = v1.m_birthWeight;
    	m_status = v1.m_status;
    	m_notes = v1.m_notes;
    	m_gender = v1.m_gender;
    	m_damId = v1.m_damId;
    	m_sireId = v1.m_sireId;
    	m_pureBread = v1.m_pureBread;
    	//Cast for split versions
    	if ( v1.m_pureBreadData instanceof DefaultPurebredData_v1)
    	{
    		// Only DefaultPurebredData_v1 is rebuilt as DefaultPurebredData; any other purebred
    		// type is carried over as the same object.
    		m_pureBreadData = new DefaultPurebredData();
    		m_pureBreadData.convertFromPrevious( v1.m_pureBreadData);
    	}
    	else
    	{
    		m_pureBreadData = v1.m_pureBreadData;
    	}
    	
    	m_markForSale = v1.m_markForSale;
    	m_description = v1.m_description;
    	m_raised = v1.m_raised;
    	m_gestationData = v1.m_gestationData;
    	m_animalEventData = v1.m_animalEventData;
    	m_animalIDRecordData = v1.m_animalIDRecordData;
    	m_surrogateDamId = v1.m_surrogateDamId;
    	m_breederId = v1.m_breederId;
    	m_imageFiles = v1.m_imageFiles;
    	m_imageIndex = v1.m_imageIndex;
    	m_litterSize = v1.m_litterSize;
    	m_color = v1.m_color;
    	m_feedEvents = v1.m_feedEvents;
    	//new pv
    	m_preTitles = "";  //There is no V1 data for these
        // These fields have no v1 source, so they are set to empty text and are written as empty
        // strings.
        m_postTitles = "";
        m_tests = "";
    	
    	//must set these
    	m_isDirty = true;
    	
    	// Conversion is the only path shown that sets a type manager; records made by the
    	// constructors or readObject keep null.
    	m_entityTypeManager = new CanineAnimalTypeManager();
    }
    
    /*
     * Data members
     */
    long m_uniqueId = -1L;
    boolean m_markAnimal = false;
    String m_displayName = "";
    String m_brisketTag = "";
    String m_tattoo = "";
    String m_name = "";
    long m_breed = -1L;
    Date m_birthDate = new Date();
    String m_birthWeight = "";
    int m_status = 2;
    JournalEntry_v1[] m_notes = new JournalEntry_v1[ 0];
    int m_gender = 1;
    GestationData_v1[] m_gestationData = new GestationData_v1[ 0];
    /**
     * Neither readObject nor writeObject touches this field, so it stays -1 across a read, a write
     * or a conversion.
     */
    long m_ownerId = -1;
    long m_damId = -1L;
    long m_sireId = -1L;
    boolean m_pureBread = false;
    /**
     * A new record defaults to DefaultPurebredData, so that class name is what writeObject stores
     * first for it.
     */
    PurebredData m_pureBreadData = new DefaultPurebredData();
    /**
     * Arrays default to empty rather than null, so writeObject can take their lengths and write a
     * count of zero without a null check.
     */
    String [] m_imageFiles = new String[ 0];
    int m_imageIndex = 0;
    boolean m_markForSale = false;
    String m_description = "";
    boolean m_raised = true;
    AnimalEvent_v1[] m_animalEventData = new AnimalEvent_v1[ 0];
    AnimalIDRecord_v2[] m_animalIDRecordData = new AnimalIDRecord_v2[ 0];
    long m_surrogateDamId = -1L;
    long m_breederId = -1L;
    String m_litterSize = "";
    String m_color = "";
    FeedApplicationEvent_v1[] m_feedEvents = new FeedApplicationEvent_v1[ 0];
    String m_preTitles = "";  //There is no V1 data for these
    String m_postTitles = "";
    String m_tests = "";

    //Entity type support
    long m_timeStamp = 0L;
  	/**
  	 * True for a new record, false after readObject or writeObject, and true again after
  	 * convertFromPrevious.
  	 */
  	boolean m_isDirty = true;
  	CanineAnimalTypeManager m_entityTypeManager = null; 
  	
  	/**
  	 * Not read, written or copied anywhere in this class, so it keeps -1.
  	 */
  	long m_tempOwner = -1L;

  	/*
  	 * Pure virtual stubs (not implemented or needed in this version)
  	 */
	@Override
	public GenericPedigreePanel createGenericPedigreePanel() {
		return null;
	}

	/**
	 * getAttributeText returns null for every column id and year, so none of the CID constants
	 * produce text from this record.
	 */
	@Override
	public String getAttributeText(int columnId, int currentYear) {
		return null;
	}

	@Override
	public Date getBirthDate() {
		// Returns null even after readObject has filled m_birthDate, so callers get no birth date
		// from this record.
		return null;
	}

	@Override
	public String getDamId() {
		return null;
	}

	@Override
	public int getDaysToAdult() {
		return 0;
	}

	@Override
	public int getGender() {
		return 0;
	}

	@Override
	public AnimalType getGenericDam() {
		return null;
	}

	@Override
	public AnimalType getGenericSire() {
		return null;
	}

	@Override
	public AnimalType[] getOffspringForYear(int season) {
		// No offspring array is built; callers receive null rather than an empty array.
		return null;
	}

	@Override
	public InbreedResultNode getRootInbredResultNode(
			AnimalType[] dams, AnimalType[] sires,
			boolean discardEmptyNodes) {
		// Returns null for any dam and sire arrays, so no inbreeding tree comes from this record.
		return null;
	}

	@Override
	public String getSireId() {
		return null;
	}

	@Override
	public boolean isManagedOn(Date d) {
		return false;
	}

	@Override
	public void addCalendarEventsForMonth(TransientEventHolder container,
			int year, int month) {
	}

    /*
     *  Pure virtual overrides
     */

    @Override
    public void decrementReferencedEntities()
    {
        //system object
    }
    
    /**
     * Like getAttributeText, returns null for every column id.
     */
    @Override
	public Object getAttributeValue(int columnId, int currentYear) 
	{
		return null;
	}    
    
	@Override
	public EntityTypeManager getEntityTypeManager() 
	{
		return null;
	}

	@Override
	public long getTimeStamp() 
	{
		return 0L;
	}

	@Override
	public String getUniqueDisplayName() 
	{
		return null;
	}

	@Override
	public void incrementReferencedEntities() 
	{
		//system object
	}
	
	@Override
	public boolean isDirty() 
	{
		return false;
	}
	
	@Override
	public void setEntityTypeManager(EntityTypeManager ranchEntityTypeManager) 
	{
	}

	@Override
	public void validateEntityInternal() throws EntityValidationException 
	{
		//nothing to do here
	}

	@Override
	public Entity cloneEntity() 
	{
		return null;  //These records are not editable by the user...they do not need this
	}

	@Override
	public String getDisplayName() 
	{
		return null;
	}

	@Override
	public String getUniqueId() 
	{
		// Returns null even though m_uniqueId holds a numeric id after readObject or conversion.
		return null;
	}

	@Override
	public void decrementCount()
	{
	}

	@Override
	public int getCount()
	{
		return 0;
	}

	@Override
	public void incrementCount()
	{
	}
	
	public void clearChangeHistory()
	{
		
	}

	@Override
    public int getChangeCount( long synchStamp, String syncTarget)
	{
		return 0;
	}

	@Override
	public void pushDisplayNameChangeRecord() 
	{
	}

	@Override
	public boolean removeReferences( String entityTypeId, String fromUniqueId, String toUniqueId) throws EntityValidationException 
	{
		// Reports false and leaves the stored sire, dam and breeder ids unchanged for any ids
		// passed in.
		return false;
	}
	
	/*****************************************
	 * This does not work...it is not used for old records
	 */
	@Override
    public boolean processChangesXML( RMXMLFile xmlFile, String sourceDeviceID, String timeStamp) throws IOException 
    {
    	return false;

    }

	/*
	 * XML I/O is not a feature of old records...all reading is done binary
	 */
	@Override
    public boolean writeChangesXML( RMXMLFile xmlFile, long timeStamp, String syncTarget) throws IOException 
    {
		// Writes nothing and reports false for any timestamp and target.
		return false;
	}

	/**
	 * Both readXML overloads and writeXML do nothing, so this record's fields move only through
	 * the binary readObject and writeObject pair.
	 */
	@Override
    public void readXML( RMXMLFile xmlFile) throws IOException 
	{
	}

	@Override
	public void readXML(String data) 
	{
	}
	
	@Override
	public void writeXML( RMXMLFile xmlFile) throws IOException 
	{
	}
}
