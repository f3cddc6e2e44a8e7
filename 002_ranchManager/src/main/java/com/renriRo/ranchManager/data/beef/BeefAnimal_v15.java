/*
 * Stores one version of a beef animal record and moves it to and from a DataStream, field by field
 * in a fixed order. readObject and writeObject mirror each other: the purebred data class name
 * comes first, then identity, tags, birth data, notes, gestation records, parent ids, a
 * version-tagged purebred block, weights and dates, events each preceded by a class name, ID
 * records and trailing flags. While reading, the purebred block can be matched to a versioned
 * class or converted through convertFromPrevious, and each event is loaded by a versioned class
 * name. convertFromPrevious fills this object from a BeefAnimal_v14 instead of from a stream.
 */
package com.renriRo.ranchManager.data.beef;

import com.renriRo.ranchManager.data.beef.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.beef.purebred.DefaultPurebredData_v1;
import com.renriRo.ranchManager.data.beef.purebred.PurebredData;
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

public class BeefAnimal_v15 implements AnimalType
{
	/**
	 * Stamps m_timeStamp with the current time in milliseconds; m_uniqueId keeps its field default
	 * of -1.
	 */
	public BeefAnimal_v15()
	{
		java.util.Date currentDate = new java.util.Date();
		m_timeStamp = currentDate.getTime();
	}
	
	/**
	 * Same time stamp as the no-argument constructor, but with the given id.
	 */
	public BeefAnimal_v15( long uniqueId )
	{
		m_uniqueId = uniqueId;
		
		java.util.Date currentDate = new java.util.Date();
		m_timeStamp = currentDate.getTime();
	}
	
	/**
	 * Reads fields in exactly the order writeObject writes them, so a change to one must be made
	 * in both. The purebred class name is read first because the purebred block later needs it to
	 * choose the class to instantiate.
	 */
	public void readObject( DataStream file ) throws java.io.IOException
	{
		// Class names written by older releases still carry the legacy package name
		String purebredDataClassName = file.readUTF();
		// replaceAll changes every occurrence, so "com.renriRo.ranchHand.data.X" becomes
		// "com.renriRo.ranchManager.data.X".
		purebredDataClassName = purebredDataClassName.replaceAll( "ranchHand", "ranchManager" );
		m_uniqueId = file.readLong();
		m_markAnimal = file.readBoolean();
		m_displayName = file.readUTF();
		// Leading and trailing whitespace is dropped from the display name on every load.
		m_displayName = m_displayName.trim();
		m_brisketTag = file.readUTF();
		m_tattoo = file.readUTF();
		m_plasticEarTag = file.readUTF();
		m_metalEarTag = file.readUTF();
		m_name = file.readUTF();
		m_breed = file.readLong();
		m_birthDate = new Date();
		m_birthDate.readObject( file );
		m_birthWeight = file.readUTF();
		m_status = file.readInt();
		// A stored count of zero gives an empty array, and a negative count makes the array
		// allocation throw NegativeArraySizeException.
		int notesSize = file.readInt();
		m_notes = new JournalEntry_v1[ notesSize ];
		for ( int idx = 0; idx < notesSize; idx++ )
		{
			m_notes[ idx ] = new JournalEntry_v1();
			m_notes[ idx ].readObject( file );
		}
		
		m_gender = file.readInt();
		m_birthEase = file.readUTF();
		m_horns = file.readInt();
		int gestationDataSize = file.readInt();
		m_gestationData = new GestationData_v1[ gestationDataSize ];
		for ( int idx = 0; idx < gestationDataSize; idx++ )
		{
			m_gestationData[ idx ] = new GestationData_v1();
			m_gestationData[ idx ].readObject( file );
		}
		
		m_damId = file.readLong();
		m_sireId = file.readLong();
		m_imageFile = file.readUTF();
		m_pureBread = file.readBoolean();
		
		try
		{
			// newInstance needs an accessible no-argument constructor; any failure, including a
			// missing class, is reported as a RanchManagerSystemException with code 1002.
			m_pureBreadData = (PurebredData)Class.forName( purebredDataClassName).newInstance();
		}
		catch ( Throwable exc )
		{
			throw new RanchManagerSystemException( 1002, "Could not load class: " + purebredDataClassName );
		}
		// Bring purebred data stored in another version up to the current class
		long purebredVersion = file.readLong();
		long newVersion = m_pureBreadData.getVersion();
		try
		{
			// When the stream is newer than the class, the suffixed class reads the block instead;
			// for example, base name "X" at version 1 with a stored version of 2 loads "X_v2".
			if ( newVersion < purebredVersion )
			{
				String currentVersionName = purebredDataClassName + "_v" + purebredVersion;
				m_pureBreadData = (PurebredData)Class.forName( currentVersionName ).newInstance();
				m_pureBreadData.readObject( file );
			}
			
			// Each pass builds the class named by nextVersionName and lets it convertFromPrevious
			// from the object held so far; the loop stops once the held object's version is no
			// greater than purebredVersion.
			while ( m_pureBreadData.getVersion() > purebredVersion )
			{
				long nextVersion = m_pureBreadData.getVersion() + 1;
				String nextVersionName = purebredDataClassName + "_v" + purebredVersion;
				if ( nextVersion == purebredVersion )
				{
					nextVersionName = purebredDataClassName;
				}
				
				PurebredData nextPurebredData = (PurebredData)Class.forName( nextVersionName ).newInstance();
				nextPurebredData.convertFromPrevious( m_pureBreadData );
				m_pureBreadData = nextPurebredData;
			}
		}
		catch ( Throwable exc )
		{
			// Every failure in the version handling is logged with its root cause, then rethrown
			// as code 1002 carrying the stored version.
			LogService.error( this, exc, "Error converting purebred data (root cause)..." );
			throw new RanchManagerSystemException( 1002, "Error converting purebred versions. Problem version = " + purebredVersion );
		}

		// This condition is the complement of the one guarding the read above, so the purebred
		// block is consumed from the stream exactly once on either path.
		if ( newVersion >= purebredVersion )
		{
			m_pureBreadData.readObject( file );
		}
		
		m_description = file.readUTF();
		m_raised = file.readBoolean();
		// Each date is read into a new Date instance created just before its readObject call.
		m_weaningDate = new Date();
		m_weaningDate.readObject( file );
		m_yearlingDate = new Date();
		m_yearlingDate.readObject( file );
		m_weaningWeight = file.readUTF();
		m_yearlingWeight = file.readUTF();
		m_markForSale = file.readBoolean();
		m_color = file.readUTF();
		
		int animalEventDataSize = file.readInt();
		m_animalEventData = new AnimalEvent_v1[ animalEventDataSize ];
		// idx advances only after an event loads; any failure throws, so the loop cannot repeat a
		// slot.
		for ( int idx = 0; idx < animalEventDataSize; )
		{
			String className = file.readUTF();
			className = className.replaceAll( "ranchHand", "ranchManager" );
			
			try
			{
				// Events are loaded through their versioned class names
				if ( className.indexOf( "PurchaseAnimalEvent" ) > 0 )
				{
					className += "_v2";
				}
				else if ( className.indexOf( "SellAnimalEvent" ) > 0 )
				{
					className += "_v2";
				}
				else
				{
					className += "_v1";
				}
				
				// The cast means every event class loaded here must be a subtype of
				// AnimalEvent_v1.
				AnimalEvent_v1 event = (AnimalEvent_v1)Class.forName( className ).newInstance();
				event.readObject( file );
				m_animalEventData[ idx ] = event;
				idx++;
			}
			catch ( Throwable exc )
			{
				// Event class failures use code 1009, apart from the 1002 used for purebred data.
				throw new RanchManagerSystemException( 1009, "Could not load class: " + className );
			}
		}
		int animalIDRecordSize = file.readInt();
		m_animalIDRecordData = new AnimalIDRecord_v2[ animalIDRecordSize ];
		for ( int idx = 0; idx < animalIDRecordSize; idx++ )
		{
			AnimalIDRecord_v2 record = new AnimalIDRecord_v2();
			record.readObject( file );
			m_animalIDRecordData[ idx ] = record;
		}
		m_isTwin = file.readBoolean();
		m_isStocker = file.readBoolean();
		m_surrogateDamId = file.readLong();
		m_breederId = file.readLong();
		m_ageVerified = file.readBoolean();
		// A freshly loaded record starts out not dirty.
		m_isDirty = false;
	}

	/**
	 * Writes the same sequence readObject consumes; the runtime class name of the purebred data
	 * goes first and becomes the base name readObject uses.
	 */
	public void writeObject( DataStream file ) throws java.io.IOException
	{
		file.writeUTF( m_pureBreadData.getClass().getName() );
		file.writeLong( m_uniqueId );
		file.writeBoolean( m_markAnimal );
		file.writeUTF( m_displayName );
		file.writeUTF( m_brisketTag );
		file.writeUTF( m_tattoo );
        file.writeUTF( m_plasticEarTag );
        file.writeUTF( m_metalEarTag );
        file.writeUTF( m_name );
        file.writeLong( m_breed );
        m_birthDate.writeObject( file );
        file.writeUTF( m_birthWeight );
        file.writeInt( m_status );
        file.writeInt( m_notes.length );
        for ( int idx = 0; idx < m_notes.length; idx++ )
        {
        	m_notes[ idx ].writeObject( file );
        }
        
        file.writeInt( m_gender );
        file.writeUTF( m_birthEase );
        file.writeInt( m_horns );
        file.writeInt( m_gestationData.length );
        for ( int idx = 0; idx < m_gestationData.length; idx++ )
        {
        	m_gestationData[ idx ].writeObject( file );
        }
        
        file.writeLong( m_damId );
        file.writeLong( m_sireId );
        file.writeUTF( m_imageFile );
        file.writeBoolean( m_pureBread );

        // The version goes before the block so a reader can choose or convert the class before
        // reading it.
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
        for ( int idx = 0; idx < m_animalEventData.length; idx++ )
        {
        	// readObject appends "_v1" or "_v2" to this name before loading the class, so the name
        	// is written without a suffix.
        	file.writeUTF( m_animalEventData[ idx ].getEventClassName() );
        	m_animalEventData[ idx ].writeObject( file );
        }
        
        file.writeInt( m_animalIDRecordData.length );
        for ( int idx = 0; idx < m_animalIDRecordData.length; idx++ )
        {
        	m_animalIDRecordData[ idx ].writeObject( file );
        }
        
        file.writeBoolean( m_isTwin );
        file.writeBoolean( m_isStocker );
        file.writeLong( m_surrogateDamId );
        file.writeLong( m_breederId );
        file.writeBoolean( m_ageVerified );
        // Writing the record also clears its dirty flag.
        m_isDirty = false;
	}
	
	/**
	 * previousVersion must be a BeefAnimal_v14, or the cast throws ClassCastException. Dates are
	 * copied with cloneDate, but the notes, gestation, event and ID record arrays are new arrays
	 * that hold the same element objects as v14.
	 */
	public void convertFromPrevious( ParentEntity previousVersion )
	{
		BeefAnimal_v14 v14 = (BeefAnimal_v14)previousVersion;
		m_uniqueId = v14.m_uniqueId;
		m_markAnimal = v14.m_markAnimal;
		m_displayName = v14.m_displayName;
		m_brisketTag = v14.m_brisketTag;
		m_tattoo = v14.m_tattoo;
		m_plasticEarTag = v14.m_plasticEarTag;
		m_metalEarTag = v14.m_metalEarTag;
		m_name = v14.m_name;
		m_breed = v14.m_breed;
		m_birthDate = v14.m_birthDate.cloneDate();
		m_birthWeight = v14.m_birthWeight;
		m_status = v14.m_status;
        
		m_notes = new JournalEntry_v1[ v14.m_notes.length ];
		int sizeValue = v14.m_notes.length;
		for ( int idx = 0; idx < sizeValue; idx++ )
		{
			m_notes[ idx ] = v14.m_notes[ idx ];
		}
		
		m_gender = v14.m_gender;
        
		m_birthEase = v14.m_birthEase;
		m_horns = v14.m_horns;
		m_damId = v14.m_damId;
		m_sireId = v14.m_sireId;
		m_imageFile = v14.m_imageFile;
		m_pureBread = v14.m_pureBread;
		// Only a DefaultPurebredData_v1 block is converted into a new DefaultPurebredData; any
		// other purebred object is shared with v14 as it is.
		if ( v14.m_pureBreadData instanceof DefaultPurebredData_v1 )
		{
			m_pureBreadData = new DefaultPurebredData();
			m_pureBreadData.convertFromPrevious( v14.m_pureBreadData );
		}
		else
		{
			m_pureBreadData = v14.m_pureBreadData;
		}
		
		m_raised = v14.m_raised;
		m_markForSale = v14.m_markForSale;
		m_description = v14.m_description;
		m_weaningDate = v14.m_weaningDate.cloneDate();
		m_yearlingDate = v14.m_yearlingDate.cloneDate();
		m_weaningWeight = v14.m_weaningWeight;
		m_yearlingWeight = v14.m_yearlingWeight;
		
		m_gestationData = new GestationData_v1[ 0 ];
		m_gestationData = new GestationData_v1[ v14.m_gestationData.length ];
		sizeValue = v14.m_gestationData.length;
		for ( int idx = 0; idx < sizeValue; idx++ )
		{
			m_gestationData[ idx ] = v14.m_gestationData[ idx ];
		}
		
		m_color = v14.m_color;
		
		m_animalEventData = new AnimalEvent_v1[ v14.m_animalEventData.length ];
		for ( int idx = 0; idx < v14.m_animalEventData.length; idx++ )
		{
			m_animalEventData[ idx ] = v14.m_animalEventData[ idx ];
		}
		
		m_animalIDRecordData = new AnimalIDRecord_v2[ v14.m_animalIDRecordData.length ];
		for ( int idx = 0; idx < v14.m_animalIDRecordData.length; idx++ )
		{
			m_animalIDRecordData[ idx ] = v14.m_animalIDRecordData[ idx ];
		}
		
		m_isTwin = v14.m_isTwin;
		m_isStocker = v14.m_isStocker;
		m_surrogateDamId = v14.m_surrogateDamId;
		m_breederId = v14.m_breederId;
		// m_ageVerified is not copied from v14 and always starts false here.
		m_ageVerified = false;
		// The converted record is marked dirty and gets a new BeefAnimalTypeManager.
		m_isDirty = true;
		m_entityTypeManager = new BeefAnimalTypeManager();
	}

	public Entity cloneEntity()
	{
		return null;
	}

	public void incrementReferencedEntities() {}
	
	public void decrementReferencedEntities() {}

	public void validateEntityInternal() throws EntityValidationException {}

	public boolean isDirty() 
	{
		return false;
	}

	public Object getAttributeValue( int columnID, int currentYear )
	{
		return null;
	}

	public String getAttributeText( int columnID, int currentYear )
	{
		return null;
	}

	public EntityTypeManager getEntityTypeManager()
	{
		return null;
	}
	
	public void setEntityTypeManager( EntityTypeManager entityTypeManager ) {}

	public Date getBirthDate()
	{
		return null;
	}

	public int getDaysToAdult()
	{
		return 0;
	}

	public String getUniqueDisplayName()
	{
		return null;
	}

	public int getGender()
	{
		return 0;
	}

	public boolean isManagedOn( Date currentDate )
	{
		return false;
	}

	public AnimalType getGenericDam()
	{
		return null;
	}

	public AnimalType getGenericSire()
	{
		return null;
	}

	public GenericPedigreePanel createGenericPedigreePanel()
	{
		return null;
	}
	
	public AnimalType[] getOffspringForYear( int selectedYear )
	{	
		return null;	
	}

	public InbreedResultNode getRootInbredResultNode( AnimalType[] damsArray, AnimalType[] siresArray, boolean excludeEmpty )
	{
		return null;
	}

	public void addCalendarEventsForMonth( TransientEventHolder holder, int year, int month )
	{
		
	}

	public String getDisplayName()
	{
		return null;
	}

	public void decrementCount() {

	}

	public int getCount()
	{
		return 0;
	}

	public void incrementCount()
	{

	}
	
	public long getTimeStamp()
	{
		return 0L;
	}


	/**
	 * Ids default to -1 until the id constructor, readObject or convertFromPrevious sets them.
	 */
	long m_uniqueId = -1;
	boolean m_markAnimal = false;
	String m_displayName = "";
	String m_brisketTag = "";
	String m_tattoo = "";
	String m_plasticEarTag = "";
	String m_metalEarTag = "";
	String m_name = "";
	long m_breed = -1;
	Date m_birthDate = new Date();
	String m_birthWeight = "";
	int m_status = 2;
	JournalEntry_v1[] m_notes = new JournalEntry_v1[ 0 ];
	int m_gender = 1;
	String m_birthEase = "";
	int m_horns = 0;
	GestationData_v1[] m_gestationData = new GestationData_v1[ 0 ];
	long m_ownerId = -1;
	long m_damId = -1;
	long m_sireId = -1;
	boolean m_pureBread = false;
	/**
	 * The default purebred object's class name is what writeObject records for a record whose
	 * purebred data was never replaced.
	 */
	PurebredData m_pureBreadData = new DefaultPurebredData();
	String m_imageFile = "";
	boolean m_markForSale = false;
	String m_description = "";
	boolean m_raised = true;
	Date m_weaningDate = new Date();
	Date m_yearlingDate = new Date();
	String m_weaningWeight = "";
	String m_yearlingWeight = "";
	String m_color = "";
	AnimalEvent_v1[] m_animalEventData = new AnimalEvent_v1[ 0 ];
	AnimalIDRecord_v2[] m_animalIDRecordData = new AnimalIDRecord_v2[ 0 ];
	boolean m_isTwin = false;
	boolean m_isStocker = false;
	long m_surrogateDamId = -1;
	long m_breederId = -1;
	boolean m_ageVerified = false;
	/**
	 * Set only by the constructors and not part of the stream format.
	 */
	long m_timeStamp = 0L;
	/**
	 * True for newly built objects; readObject and writeObject clear it, and convertFromPrevious
	 * sets it.
	 */
	boolean m_isDirty = true;
	/**
	 * Assigned only in convertFromPrevious and otherwise stays null.
	 */
	BeefAnimalTypeManager m_entityTypeManager = null;
	long m_tempOwner = -1;
	public boolean LOAD_FAILED = false;

	public String getUniqueId() {
		return null;
	}

	public String getDamId()
	{
		return null;
	}
	public String getSireId()
	{
		return null;
	}

	public void appendImageNames(Vector<String> imageNameList) {
		
	}

	public void appendMissingImageNames(Vector<String> imageNameList) {
		
	}

	public void pushDisplayNameChangeRecord()
	{
		
	}

	public void readXML(String entity) {
		
	}

	public boolean removeReferences(String referencedFieldName,
			String referenceValue, String replacementValue) throws EntityValidationException {
		return false;
	}
	
    public boolean processChangesXML(RMXMLFile xmlFile, String source, String revision) throws java.io.IOException
    {
    	return false;
    }
    
    public boolean writeChangesXML(RMXMLFile xmlFile, long revision, String tgtPackage) throws java.io.IOException
    {
    	return false;
    }

    public void clearChangeHistory() {}
    
    public int getChangeCount(long startTime, String deviceName)
    {
    	return 0;
    }

	public void readXML(com.renriRo.ranchManager.data.synchronization.RMXMLFile xmlFile) throws IOException {
		
	}

	public void writeXML(com.renriRo.ranchManager.data.synchronization.RMXMLFile xmlFile) throws IOException {
		
	}
}
