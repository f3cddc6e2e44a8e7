/*
 * Holds one beef animal's record and moves it to and from a binary DataStream, field by field, in
 * a fixed order that readObject and writeObject must share exactly. Reading the breed-specific
 * block loads its class by name through reflection and checks the stored version number against
 * that class's version. Each animal event is likewise re-created from a class name written just
 * before its data. convertFromPrevious builds this record from a BeefAnimal_v19: it copies the
 * fields, upgrades some nested objects, and starts the fields that v19 lacks out empty. Dirty
 * tracking combines this object's own flag with those of its birth date and purebred data.
 */
package com.renriRo.ranchManager.data.beef;

import com.renriRo.ranchManager.data.beef.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.beef.purebred.DefaultPurebredData_v1;
import com.renriRo.ranchManager.data.beef.purebred.PurebredData;
import com.renriRo.ranchManager.data.conduit.beef.BeefAnimalPDA;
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
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.main.GenericPedigreePanel;
import com.renriRo.ranchManager.ui.main.InbreedResultNode;
import com.renriRo.ranchManager.utils.LogService;

import java.io.IOException;
import java.util.Vector;

public class BeefAnimal_v20 implements AnimalType
{
	/* -----------------------------------------------------
	 * Member data
	 * ----------------------------------------------------- */
	// Unique id of the animal, -1 when not assigned
	long m_uniqueId = -1;

	// Whether the animal is marked
	boolean m_markAnimal = false;

	// Short ID of the animal (left ear tag typically)
	String m_displayName = "";
	// Long ID (4 names are for this).  Typically a brisket tag
	String m_brisketTag = "";
	// Long ID (4 names are for this).  Typically a tattoo
	String m_tattoo = "";
	// Long ID (4 names are for this).  Typically a plastic ear tag (usually on right ear)
	String m_plasticEarTag = "";
	// Long ID (4 names are for this).  Typically a metal ear tag (usually on left ear)
	String m_metalEarTag = "";
	String m_name = "";
	/**
	 * Breed id; like the other long ids here it defaults to -1.
	 */
	long m_breed = -1;
	Date m_birthDate = new Date();
	String m_birthWeight = "";
	/**
	 * Default status code, written and read as an int.
	 */
	int m_status = 2;
	/**
	 * Journal notes; the stream holds a count followed by that many entries.
	 */
	JournalEntry_v1[] m_notes = new JournalEntry_v1[0];
	int m_gender = 1;
	String m_birthEase = "";
	int m_horns = 0;
	GestationData_v1 [] m_gestationData = new GestationData_v1[0];
	long   m_ownerId = -1;
	/**
	 * Parent ids, stored as longs and written right after the gestation data.
	 */
	long   m_damId = -1;
	long   m_sireId = -1;

	/**
	 * Flag kept apart from m_pureBreadData; both are written, the flag first and then the class
	 * name, version and data of the object.
	 */
	boolean m_pureBread = false;
	// Breed-specific information; each breed organization may
	// have its own fields, so this is held as a pluggable object
	PurebredData m_pureBreadData = new DefaultPurebredData();

	boolean m_markForSale = false;

	String m_description = "";
	boolean m_raised = true;
	Date m_weaningDate = new Date();
	Date m_yearlingDate = new Date();
	String m_weaningWeight = "";
	String m_yearlingWeight = "";
	String m_color = "";

	AnimalEvent_v1[] m_animalEventData = new AnimalEvent_v1[0];
	AnimalIDRecord_v2[]	m_animalIDRecordData = new AnimalIDRecord_v2[0];
	boolean m_isTwin = false;

	// Stocker cattle are those that are purchased
	// after weaning and sold typically at 18 months older
	boolean m_isStocker = false;

	/**
	 * Id of the surrogate dam, -1 by default, written after the twin and stocker flags.
	 */
	long m_surrogateDamId = -1;
	long m_breederId = -1;
	boolean m_ageVerified = false;
	/**
	 * Birth year as an int, held apart from m_birthDate; getUniqueDisplayName reads the year from
	 * m_birthDate, not from this field.
	 */
	int m_birthYear = 0;

	FeedApplicationEvent_v1 [] m_feedEvents = new FeedApplicationEvent_v1[0];

	/**
	 * Image file names, written as a count followed by one UTF string each; m_imageIndex is
	 * written after the list.
	 */
	String [] m_imageFiles = new String[0];
	int    m_imageIndex = 0;

	String m_group = "";

	/**
	 * Lactation records; convertFromPrevious starts this array empty rather than copying it.
	 */
	LactationRecord_v1[] m_lactationRecords = new LactationRecord_v1[0];

	// Show, production and linear appraisal fields
	String m_showTitle = "";
	String m_productionTitle = "";

	/**
	 * Unlike the other dates, readObject fills this Date in place instead of creating a new one.
	 */
	Date m_linearAppraisalDate = new Date();
	String m_linearAppraisalScore = "";
	String m_generalAppearanceScore = "";
	String m_bodyCapacityScore = "";
	String m_mammaryScore = "";
	String m_dairyCharacterScore = "";

	/* -----------------------------------------------------
	 * Private properties
	 * ----------------------------------------------------- */
	private long m_timeStamp = 0;
	/**
	 * Starts true so a newly built animal counts as unsaved; readObject and writeObject clear it.
	 */
	private boolean m_isDirty = true;
	/**
	 * Set through setEntityTypeManager, which casts the argument to BeefAnimalTypeManager.
	 */
	private BeefAnimalTypeManager m_entityTypeManager = null;

	// Temporary owner id
	private long m_tempOwner = -1;

	public String getDamId()
	{
		return null;
	}

	public String getDisplayName()
	{
		return m_displayName;
	}

	public String getSireId()
	{
		return null;
	}

	public String getUniqueDisplayName()
	{
		// A birth year of 0 counts as unset and shows the localized N/A label; for example,
		// display name "A12" with year 0 gives "A12 (" + born label + ": " + N/A label + ")".
		String vBirthYear = m_birthDate.getYear() == 0 ? UIConstants.loadString( "S_NA_LABEL" ) : "" + m_birthDate.getYear();
		return m_displayName + " (" + UIConstants.loadString( "S_BORN_LABEL" ) + ": " + vBirthYear + ")";
	}

	public String getUniqueId()
	{
		// Turns the long into a string, so an unassigned id comes out as "-1".
		return "" + m_uniqueId;
	}

	public void setUniqueId( long uniqueId )
	{
		m_uniqueId = uniqueId;
	}

	public boolean LOAD_FAILED = false;

	public static final int MAX_AGE = 25;  // max age (yrs) animals *should* be on a ranch

	/**
	 * Loads the class through this class's loader without initializing it, checks with asSubclass
	 * that it is a _type, then calls its no-argument constructor; a missing class, a wrong type or
	 * a failing constructor all throw, and the callers turn that into a
	 * RanchManagerSystemException.
	 */
	private static <T> T newInstanceOf( String _className, Class<T> _type ) throws Exception {
		Class<?> vClass = Class.forName( _className, false, BeefAnimal_v20.class.getClassLoader() );
		return vClass.asSubclass( _type ).newInstance();
	}

	/* -----------------------------------------------------
	 * Public core methods
	 * ----------------------------------------------------- */
	public BeefAnimal_v20()
	{
		// The time stamp is taken from the system clock in milliseconds.
		super();
		// Have to do this since there is no referenced object
		// passed into the constructor...
		java.util.Date date = new java.util.Date();
		m_timeStamp = date.getTime();
	}

	public BeefAnimal_v20( long entityID ) {
		super();
		// Same as the no-argument constructor, but with the unique id preset.
		m_uniqueId = entityID;
		// Have to do this since there is no referenced object
		// passed into the constructor...
		java.util.Date date = new java.util.Date();
		m_timeStamp = date.getTime();
	}


	public void updateFromPDA( BeefAnimalPDA _pda ) {
	}

	/* -----------------------------------------------------
	 * Column IDs where entities can display their own information in the table view
	 * ----------------------------------------------------- */
	public static final int CID_DISPLAY_NAME = 0;
	/**
	 * The column constants run from 0 to 59 with no gaps.
	 */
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
	public static final int CID_FRAME_SCORE = 40;

	public static final int CID_PURCHASE_DATE = 41;
	public static final int CID_PURCHASE_PRICE = 42;
	public static final int CID_SALE_DATE = 43;
	public static final int CID_SALE_PRICE = 44;
	public static final int CID_WITHDRAWAL_DATE = 45;
	public static final int CID_MPPA = 46;
	public static final int CID_DAYS_OLD = 47;
	public static final int CID_MONTHS_OLD = 48;
	public static final int CID_LAST_BIRTHING_DATE = 49;
	public static final int CID_GROUP = 50;

	public static final int CID_WEANING_OVER_BIRTH = 51;
	public static final int CID_WEANING_OVER_DAM_WEIGHT = 52;
	public static final int CID_TOTAL_EXPENSES = 53;
	public static final int CID_YEARLY_EXPENSES = 54;
	public static final int CID_ADJ_WEANING_OVER_BIRTH = 55;
	public static final int CID_ADJ_WEANING_OVER_DAM_WEIGHT = 56;

	public static final int CID_PREVIOUS_WEIGHT = 57;
	public static final int CID_PREVIOUS_WEIGHT_DATE = 58;
	public static final int CID_CURRENT_ADG = 59;

	/**
	 * Reads the fields in exactly the order writeObject writes them; if one step goes out of line,
	 * every later read decodes the wrong bytes, so any field added must be placed at the same spot
	 * in both methods.
	 */
	public void readObject( DataStream theFile ) throws IOException {
		// The first value is the class name of the purebred data object, written as the first item
		// by writeObject.
		String vObjectClassName = theFile.readUTF();
		// Any "ranchHand" in the stored class name becomes "ranchManager" before the class is
		// loaded.
		vObjectClassName = vObjectClassName.replaceAll("ranchHand", "ranchManager");
		m_uniqueId = theFile.readLong();
		m_markAnimal = theFile.readBoolean();
		m_displayName = theFile.readUTF();
		// Surrounding spaces are trimmed on load, so reading and then writing a record can change
		// the stored name.
		m_displayName = m_displayName.trim();
		m_brisketTag = theFile.readUTF();
		m_tattoo = theFile.readUTF();
		m_plasticEarTag = theFile.readUTF();
		m_metalEarTag = theFile.readUTF();
		m_name = theFile.readUTF();
		m_breed = theFile.readLong();
		// Each date gets a new Date object that then reads its own data from the stream.
		m_birthDate = new Date();
		m_birthDate.readObject( theFile );
		m_birthWeight = theFile.readUTF();
		m_status = theFile.readInt();
		// Arrays are stored as an int count and then the elements; a count of 0 gives an empty
		// array, and a negative count makes the array allocation throw NegativeArraySizeException.
		int vNumObjects = theFile.readInt();
		m_notes = new JournalEntry_v1[ vNumObjects ];
		for( int i=0; i<vNumObjects; i++ )
		{
			m_notes[ i ] = new JournalEntry_v1();
			m_notes[ i ].readObject( theFile );
		}

		m_gender = theFile.readInt();
		m_birthEase = theFile.readUTF();
		m_horns = theFile.readInt();
		m_gestationData = new GestationData_v1[ theFile.readInt() ];
		for( int i = 0; i < m_gestationData.length; i++ ) {
			m_gestationData[i] = new GestationData_v1();
			m_gestationData[i].readObject( theFile );
		}
		m_damId = theFile.readLong();
		m_sireId = theFile.readLong();
		m_imageFiles = new String[ theFile.readInt() ];
		for( int i = 0; i < m_imageFiles.length; i++ ) {
			m_imageFiles[i] = theFile.readUTF();
		}
		m_imageIndex = theFile.readInt();
		m_pureBread = theFile.readBoolean();

		// Set the purebred data to the initial default
		try {
			// Loads the class named by the stored name as the current purebred class; any failure
			// becomes error 1002 carrying the class name.
			m_pureBreadData = newInstanceOf( vObjectClassName, PurebredData.class );
		} catch( Throwable t ) {
			throw new RanchManagerSystemException( 1002, "Could not load class: " + vObjectClassName );
		}

		// Now check the version against the object, convert if necessary
		long vStoredObjectVersion = theFile.readLong();
		long vLatestVersion = m_pureBreadData.getVersion();
		try {
			// This goal here is to instantiate the PREVIOUS class
			// read the data in, then call convert
			// keep calling convert until version == current version
			if( vLatestVersion < vStoredObjectVersion ) {
				String vStoredClassName = vObjectClassName + "_v" + vStoredObjectVersion;
				m_pureBreadData = newInstanceOf( vStoredClassName, PurebredData.class );
				// Now, read the object from the file
				m_pureBreadData.readObject( theFile );
			}
			// Loops while the current object's version is above the stored one, each time handing
			// the current object to a new instance's convertFromPrevious and keeping that
			// instance.
			while( m_pureBreadData.getVersion() > vStoredObjectVersion ) {
				// We will have captured the currect version of the object, but now need to "step down"
				// to the next version
				long vNextUpVersion = m_pureBreadData.getVersion()+1;
				String vNextUpClassName = vObjectClassName + "_v" + vStoredObjectVersion;
				if( vNextUpVersion == vStoredObjectVersion ) {
					// IF the next one "up" is the latest version, use no version number
					vNextUpClassName = vObjectClassName;
				}
				PurebredData vNextUpData = newInstanceOf( vNextUpClassName, PurebredData.class );
				vNextUpData.convertFromPrevious( m_pureBreadData );
				m_pureBreadData = vNextUpData;
			}
		} catch( Throwable t ) {
			// Any error while picking or converting versions is logged with its cause and then
			// thrown again as error 1002, with the stored version in the message.
			LogService.error( this, t, "Error converting purebred data (root cause)..." );
			throw new RanchManagerSystemException( 1002, "Error converting purebred versions. Problem version = " + vStoredObjectVersion );
		}
		// !!!!!!!!! IMPORTANT, MUST "READ" the object after construction, unless read above
		if( vLatestVersion >= vStoredObjectVersion ) {
			m_pureBreadData.readObject( theFile );
		}

		m_description = theFile.readUTF();
		m_raised = theFile.readBoolean();
		m_weaningDate = new Date();
		m_weaningDate.readObject( theFile );
		m_yearlingDate = new Date();
		m_yearlingDate.readObject( theFile );
		m_weaningWeight = theFile.readUTF();
		m_yearlingWeight = theFile.readUTF();
		m_markForSale = theFile.readBoolean();
		m_color = theFile.readUTF();

		// Go fetch the animal event data
		vNumObjects = theFile.readInt();
		m_animalEventData = new AnimalEvent_v1[ vNumObjects ];
		for( int i = 0; i < vNumObjects; i++ ) {
			String vTempClassName = theFile.readUTF();
			vTempClassName = vTempClassName.replaceAll("ranchHand", "ranchManager");
			try {
				// Append the version suffix of the event class to load
				// NOTE!!!
				// The running through the conversions should not be done here UNLESS the
				// method getEventClassName is also overridden in the sublcass
				if( vTempClassName.indexOf("TreatAnimalEvent") > 0 ) {
					vTempClassName += "_v2";
				} else if( vTempClassName.indexOf("PurchaseAnimalEvent") > 0 ) {
					vTempClassName += "_v2";
				} else if( vTempClassName.indexOf("SellAnimalEvent") > 0 ) {
					vTempClassName += "_v2";
				} else {
					vTempClassName += "_v1";
				}
				// The class must be an AnimalEvent_v1; any failure here becomes error 1009
				// carrying the name with its suffix.
				AnimalEvent_v1 vTempEvent = newInstanceOf( vTempClassName, AnimalEvent_v1.class );
				vTempEvent.readObject( theFile );
				m_animalEventData[ i ] = vTempEvent;
			} catch( Throwable t ) {
				throw new RanchManagerSystemException( 1009, "Could not load class: " + vTempClassName );
			}
		}

		vNumObjects = theFile.readInt();
		m_animalIDRecordData = new AnimalIDRecord_v2[ vNumObjects ];
		for( int i = 0; i < vNumObjects; i++ )
		{
			// ID records carry no class name in the stream and are always read as
			// AnimalIDRecord_v2.
			AnimalIDRecord_v2 vTempID = new AnimalIDRecord_v2();
			vTempID.readObject( theFile );
			m_animalIDRecordData[ i ] = vTempID;
		}
		m_isTwin = theFile.readBoolean();
		m_isStocker = theFile.readBoolean();
		m_surrogateDamId = theFile.readLong();
		m_breederId = theFile.readLong();
		m_ageVerified = theFile.readBoolean();
		m_birthYear = theFile.readInt();

		vNumObjects = theFile.readInt();
		m_feedEvents = new FeedApplicationEvent_v1[ vNumObjects ];
		for( int i = 0; i < vNumObjects; i++ )
		{
			// Feed events, too, are read with one fixed class.
			FeedApplicationEvent_v1 vFeedEvent = new FeedApplicationEvent_v1();
			vFeedEvent.readObject( theFile );
			m_feedEvents[ i ] = vFeedEvent;
		}

		m_group = theFile.readUTF();

		int vLacts = theFile.readInt();
		m_lactationRecords = new LactationRecord_v1[ vLacts ];
		for( int i = 0; i < m_lactationRecords.length; i++ ) {
			m_lactationRecords[ i ] = new LactationRecord_v1();
			m_lactationRecords[ i ].readObject( theFile );
		}

		// Show, production and linear appraisal data
		m_showTitle = theFile.readUTF();
		m_productionTitle = theFile.readUTF();
		// Makes sure an object exists before the in-place read below.
		if( m_linearAppraisalDate == null ) {
			m_linearAppraisalDate = new Date();
		}
		m_linearAppraisalDate.readObject( theFile );
		m_generalAppearanceScore = theFile.readUTF();
		m_bodyCapacityScore = theFile.readUTF();
		m_mammaryScore = theFile.readUTF();
		m_dairyCharacterScore = theFile.readUTF();
		m_linearAppraisalScore = theFile.readUTF();


		// A record just loaded matches its stored form, so it starts out clean.
		m_isDirty = false;
	}

	/**
	 * Writes the fields in the order readObject expects; arrays go out as a length followed by
	 * their elements, and nested objects write themselves.
	 */
	public void writeObject( DataStream theOutput ) throws IOException {
		// Writing the runtime class name lets readObject re-create the same purebred class.
		theOutput.writeUTF( m_pureBreadData.getClass().getName() );
		theOutput.writeLong( m_uniqueId );
		theOutput.writeBoolean( m_markAnimal );
		theOutput.writeUTF( m_displayName );
		theOutput.writeUTF( m_brisketTag );
		theOutput.writeUTF( m_tattoo );
		theOutput.writeUTF( m_plasticEarTag );
		theOutput.writeUTF( m_metalEarTag );
		theOutput.writeUTF( m_name );
		theOutput.writeLong( m_breed );
		m_birthDate.writeObject( theOutput );
		theOutput.writeUTF( m_birthWeight );
		theOutput.writeInt( m_status );
		theOutput.writeInt( m_notes.length );
		for( int i=0; i<m_notes.length; i++ )
		{
			m_notes[ i ].writeObject( theOutput );
		}

		theOutput.writeInt( m_gender );
		theOutput.writeUTF( m_birthEase );
		theOutput.writeInt( m_horns );
		theOutput.writeInt( m_gestationData.length );
		for( int i = 0; i < m_gestationData.length;i++ ) {
			m_gestationData[i].writeObject( theOutput );
		}
		theOutput.writeLong( m_damId );
		theOutput.writeLong( m_sireId );
		theOutput.writeInt( m_imageFiles.length );
		for( int i=0;i<m_imageFiles.length;i++ ) {
			theOutput.writeUTF( m_imageFiles[i] );
		}
		theOutput.writeInt( m_imageIndex );
		theOutput.writeBoolean( m_pureBread );

		// Store the ID of the purebred object's version
		theOutput.writeLong( m_pureBreadData.getVersion() );
		m_pureBreadData.writeObject( theOutput );

		theOutput.writeUTF( m_description );
		theOutput.writeBoolean( m_raised );
		m_weaningDate.writeObject( theOutput );
		m_yearlingDate.writeObject( theOutput );
		theOutput.writeUTF( m_weaningWeight );
		theOutput.writeUTF( m_yearlingWeight );
		theOutput.writeBoolean( m_markForSale );
		theOutput.writeUTF( m_color );

		// Write the animal event data
		theOutput.writeInt( m_animalEventData.length );
		for( int i=0;i<m_animalEventData.length;i++ ) {
			// The event's own class name is written; readObject adds a "_v1" or "_v2" suffix to
			// it, so that name must fit that scheme.
			theOutput.writeUTF( m_animalEventData[ i ].getEventClassName() );
			m_animalEventData[ i ].writeObject( theOutput );
		}

		theOutput.writeInt( m_animalIDRecordData.length );
		for( int i=0;i<m_animalIDRecordData.length;i++ ) {
			m_animalIDRecordData[ i ].writeObject( theOutput );
		}
		theOutput.writeBoolean( m_isTwin );
		theOutput.writeBoolean( m_isStocker );
		theOutput.writeLong( m_surrogateDamId );
		theOutput.writeLong( m_breederId );
		theOutput.writeBoolean( m_ageVerified );
		theOutput.writeInt( m_birthYear );
		theOutput.writeInt( m_feedEvents.length );
		for( int i=0;i<m_feedEvents.length;i++ )
		{
			m_feedEvents[ i ].writeObject( theOutput );
		}
		theOutput.writeUTF( m_group );

		theOutput.writeInt( m_lactationRecords.length );
		for( int i=0; i< m_lactationRecords.length; i++ ) {
			m_lactationRecords[ i ].writeObject( theOutput );
		}

		// Show, production and linear appraisal data
		theOutput.writeUTF( m_showTitle );
		theOutput.writeUTF( m_productionTitle );
		m_linearAppraisalDate.writeObject( theOutput );
		theOutput.writeUTF( m_generalAppearanceScore );
		theOutput.writeUTF( m_bodyCapacityScore );
		theOutput.writeUTF( m_mammaryScore );
		theOutput.writeUTF( m_dairyCharacterScore );
		theOutput.writeUTF( m_linearAppraisalScore );


		// The stored form now matches memory, so the record is clean.
		m_isDirty = false;

	}



	public long getTimeStamp() {
		return 0;
	}

	public EntityTypeManager getEntityTypeManager() {
		return m_entityTypeManager;
	}

	/**
	 * The flag only moves toward true: once the birth date or purebred data reports dirty, it
	 * stays true until the next read or write. Because || short-circuits, the child objects are
	 * not asked when the flag is already true.
	 */
	public boolean isDirty() {
		m_isDirty = m_isDirty || m_birthDate.isDirty();
		m_isDirty = m_isDirty || m_pureBreadData.isDirty();
		return m_isDirty;
	}

	public void setEntityTypeManager(EntityTypeManager theManager) {
		// Any manager that is not a BeefAnimalTypeManager throws ClassCastException here.
		m_entityTypeManager = (BeefAnimalTypeManager) theManager;
	}

	public void validateEntityInternal() throws EntityValidationException {
		return;
	}

	// ---------------------------------------------------------
	// Conversions
	public void convertFromPrevious( ParentEntity theTypeBefore )
	{
		// The argument must be a BeefAnimal_v19, or the cast throws ClassCastException.
		BeefAnimal_v19 vBefore = (BeefAnimal_v19) theTypeBefore;
		this.m_uniqueId = vBefore.m_uniqueId;

		this.m_markAnimal = vBefore.m_markAnimal;
		this.m_displayName = vBefore.m_displayName;
		this.m_brisketTag = vBefore.m_brisketTag;
		this.m_tattoo = vBefore.m_tattoo;
		this.m_plasticEarTag = vBefore.m_plasticEarTag;
		this.m_metalEarTag = vBefore.m_metalEarTag;
		this.m_name = vBefore.m_name;
		this.m_breed = vBefore.m_breed;
		// Dates are cloned so the old and new records do not share Date objects; the arrays below
		// are new, but their elements are the same objects.
		this.m_birthDate = vBefore.m_birthDate.cloneDate();
		this.m_birthWeight = vBefore.m_birthWeight;
		this.m_status = vBefore.m_status;
		m_notes = new JournalEntry_v1[ vBefore.m_notes.length ];
		for( int i = 0, vMax = vBefore.m_notes.length; i < vMax; i++ )	{
			this.m_notes[ i ] = vBefore.m_notes[ i ];
		}
		this.m_gender = vBefore.m_gender;
		this.m_birthEase = vBefore.m_birthEase;
		this.m_horns = vBefore.m_horns;
		this.m_damId = vBefore.m_damId;
		this.m_sireId = vBefore.m_sireId;
		this.m_pureBread = vBefore.m_pureBread;
		// Purebred data of type DefaultPurebredData_v1 is upgraded through
		// DefaultPurebredData.convertFromPrevious; any other purebred object is carried over
		// unchanged.
		if( vBefore.m_pureBreadData instanceof DefaultPurebredData_v1 ) {
			this.m_pureBreadData = new DefaultPurebredData();
			this.m_pureBreadData.convertFromPrevious( vBefore.m_pureBreadData );
		} else {
			this.m_pureBreadData = vBefore.m_pureBreadData;
		}
		this.m_raised = vBefore.m_raised;
		this.m_markForSale = vBefore.m_markForSale;
		this.m_description = vBefore.m_description;
		this.m_weaningDate = vBefore.m_weaningDate.cloneDate();
		this.m_yearlingDate = vBefore.m_yearlingDate.cloneDate();
		this.m_weaningWeight = vBefore.m_weaningWeight;
		this.m_yearlingWeight = vBefore.m_yearlingWeight;
		this.m_gestationData = new GestationData_v1[ 0 ];
		this.m_gestationData = new GestationData_v1[ vBefore.m_gestationData.length ];
		for( int i = 0, vMax = vBefore.m_gestationData.length; i < vMax; i++ ) {
			this.m_gestationData[ i ] = vBefore.m_gestationData[ i ];
		}
		this.m_color = vBefore.m_color;
		// Now go fetch the animal event data
		this.m_animalEventData = new AnimalEvent_v1[ vBefore.m_animalEventData.length ];
		for( int i = 0, vMax = vBefore.m_animalEventData.length; i < vMax; i++ ) {
			// Convert entry if needed
			// NOTE!!!
			// The running through the conversions should not be done here UNLESS the
			// method getEventClassName is also overridden in the sublcass
			if( vBefore.m_animalEventData[ i ] instanceof TreatAnimalEvent_v1 ) {
				TreatAnimalEvent_v2 vTreatmentEvent = new TreatAnimalEvent_v2();
				vTreatmentEvent.convertFromPrevious( ((TreatAnimalEvent_v1) vBefore.m_animalEventData[ i ] ) );
				this.m_animalEventData[ i ] = vTreatmentEvent;
			} else {
				this.m_animalEventData[ i ] = vBefore.m_animalEventData[ i ];
			}
		}

		// ID records are copied element by element into a new array of the same length.
		this.m_animalIDRecordData = new AnimalIDRecord_v2[ vBefore.m_animalIDRecordData.length ];
		for( int i = 0; i < vBefore.m_animalIDRecordData.length; i++ ) {
			this.m_animalIDRecordData[ i ] = vBefore.m_animalIDRecordData[ i ];
		}
		this.m_isTwin = vBefore.m_isTwin;
		this.m_isStocker = vBefore.m_isStocker;
		this.m_surrogateDamId = vBefore.m_surrogateDamId;
		this.m_breederId = vBefore.m_breederId;
		this.m_ageVerified = vBefore.m_ageVerified;
		this.m_birthYear = vBefore.m_birthYear;

		this.m_feedEvents = new FeedApplicationEvent_v1[vBefore.m_feedEvents.length];
		for( int i = 0; i < vBefore.m_feedEvents.length; i++ ) {
			this.m_feedEvents[ i ] = vBefore.m_feedEvents[ i ];
		}

		// Image names and the selected index carry over as they are.
		this.m_imageFiles = new String[ vBefore.m_imageFiles.length ];
		for( int i = 0; i < vBefore.m_imageFiles.length; i++ ) {
			this.m_imageFiles[ i ] = vBefore.m_imageFiles[ i ];
		}
		this.m_imageIndex = vBefore.m_imageIndex;
		this.m_group = vBefore.m_group;

		this.m_lactationRecords = new LactationRecord_v1[ 0 ];

		// New fields start out empty
		this.m_showTitle = "";
		this.m_productionTitle = "";
		this.m_linearAppraisalDate = new Date();
		this.m_generalAppearanceScore = "";
		this.m_bodyCapacityScore = "";
		this.m_mammaryScore = "";
		this.m_dairyCharacterScore = "";
		this.m_linearAppraisalScore = "";

		// Marked dirty so the converted record counts as unsaved.
		this.m_isDirty = true;
		// The converted record gets its own new BeefAnimalTypeManager.
		this.m_entityTypeManager = new BeefAnimalTypeManager();
	}

	public Entity cloneEntity() {
		// Not implemented for this version; returns null
		return null;
	}

	public AnimalType getGenericDam() {
		return null;
	}

	public AnimalType getGenericSire() {
		return null;
	}

	public int getCount() {
		return 0;
	}

	public int getGender() {
		return 0;
	}

	public Date getBirthDate() {
		return null;
	}

	public int getDaysToAdult() {
		return 0;
	}

	public void pushDisplayNameChangeRecord(){ }

	public boolean removeReferences( String _categoryName, String _animalId, String _animalName ) throws EntityValidationException {
		return false;
	}

	public void addCalendarEventsForMonth( TransientEventHolder theHolder, int theYear, int theMonth ) {

	}

	public boolean processChangesXML( RMXMLFile _contents, String _type, String _id ) throws IOException {
		return false;
	}

	public boolean writeChangesXML( RMXMLFile _contents, long _lastStamp, String _ignoreList ) throws IOException {
		return false;
	}

	public void clearChangeHistory() {}

	public int getChangeCount( long _lastStamp, String _ignoreList ) {
		return 0;
	}

	public boolean isManagedOn( Date _when ) {
		return false;
	}

	public void readXML(RMXMLFile _xmlData) throws IOException {}
	public String getAttributeText(int _valueID, int _year) {
		return null;
	}
	public Object getAttributeValue(int _valueID, int _year) {
		return null;
	}
	public void writeXML(RMXMLFile _xmlData) throws IOException {}
	public InbreedResultNode getRootInbredResultNode(AnimalType[] ancestorsOfDam, AnimalType[] ancestorsOfSire,
			boolean discardEmptyNodes) {
		return null;
	}
	public AnimalType[] getOffspringForYear(int _yearID) {
		return null;
	}
	public GenericPedigreePanel createGenericPedigreePanel() {
		return null;
	}
	public void incrementCount() {}
	public void decrementCount() {}

	public void appendImageNames( Vector<String> _remainder ) {}
	public void appendMissingImageNames( Vector<String> _remainder ) {}

	public void incrementReferencedEntities() {}
	public void decrementReferencedEntities() {}
	public void readXML(String _filePath) {};
}
