/*
 * Saves and loads one animal record as a fixed sequence of binary fields through a DataStream, and
 * builds a record from a WildlifeAnimal_v15 held in memory. readObject and writeObject must stay
 * in step: each scalar, counted array and nested object is written in the same order and with the
 * same type in which it is read. The purebred data and each animal event are stored after their
 * class name, so that readObject can create the right class by reflection through createInstance
 * before that object reads its own fields. convertFromPrevious copies the older record field by
 * field and rebuilds the nested arrays with new objects, turning known older event types into
 * their current classes. Reading and writing both clear the dirty flag, and conversion sets it.
 */
package com.renriRo.ranchManager.data.wildlife;

import com.renriRo.ranchManager.data.location.FeedApplicationEvent;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.data.wildlife.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.wildlife.purebred.DefaultPurebredData_v1;
import com.renriRo.ranchManager.data.wildlife.purebred.PurebredData;
import com.renriRo.ranchManager.ui.main.GenericPedigreePanel;
import com.renriRo.ranchManager.ui.main.InbreedResultNode;
import com.renriRo.ranchManager.utils.LogService;

import java.io.IOException;
import java.util.Vector;

/**
 * Holds one animal's identity, tags, birth, parentage, purebred, weaning and yearling, event, ID
 * record and feed data, together with the binary persistence for those fields.
 */
public class WildlifeAnimal_v16 implements AnimalType
{

	public static final int    MAX_AGE         = 25;

	/**
	 * Column identifiers run from 0 to 44, but no constant takes the value 40, so code that uses
	 * them as array indexes cannot assume every value in that range has a name.
	 */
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
	public static final int CID_PURCHASE_DATE = 41;
	public static final int CID_PURCHASE_PRICE = 42;
	public static final int CID_SALE_DATE = 43;
	public static final int CID_SALE_PRICE = 44;

	public WildlifeAnimal_v16() {
	}

	@Override
	public void setUniqueId( String value ) {
	}

	public WildlifeAnimal_v16( String uniqueId ) {
	}

	@Override
	public void appendImageNames( Vector<String> imageNameVector ) {
	}

	@Override
	public void appendMissingImageNames( Vector<String> imageNameVector ) {
	}

	/**
	 * Every persisted field is filled from the stream in the exact order writeObject emits them,
	 * and a single mismatch in order or type shifts every read that follows. Each array arrives as
	 * an int count followed by that many elements, so a count of 0 gives an empty array and never
	 * null. A class that cannot be created aborts the read with RanchManagerSystemException, code
	 * 1002 for purebred data and 1009 for an event, and the stream is left partway through the
	 * record.
	 */
	@Override
	public void readObject(DataStream file) throws IOException
	{
		// Read the purebred data (this will load the correct object)
		String purebredDataClassName = file.readUTF();
		//This is a cheap (but effective) trick to allow support for the rename
		purebredDataClassName = purebredDataClassName.replaceAll("ranchHand", "ranchManager");
		// The purebred class name has already been taken from the stream before the unique id
		// because writeObject emits it first. It is held until the purebred version and body are
		// reached further on.
		m_uniqueId = file.readUTF();
		m_markAnimal = file.readBoolean();
		m_displayName = file.readUTF();
		// Trimming means a round trip can change the stored text: a saved display name of " Bess "
		// reads back as "Bess".
		m_displayName = m_displayName.trim();
		m_brisketTag = file.readUTF();
		m_tattoo = file.readUTF();
		m_plasticEarTag = file.readUTF();
		m_metalEarTag = file.readUTF();
    	m_name = file.readUTF();
		m_breed = file.readUTF();
		// A new Date is created and then filled from the stream, which replaces the default
		// instance set at field initialisation rather than reusing it.
		m_birthDate = new Date();
		m_birthDate.readObject(file);
    	m_birthWeight = file.readUTF();
    	m_status = file.readInt();
    	// Read the notes
    	int arrayWriteSize = file.readInt();
    	// The array is sized straight from the stream count, so a negative count throws
    	// NegativeArraySizeException before any note is read.
    	m_notes = new JournalEntry[ arrayWriteSize ];
    	for ( int index = 0; index < arrayWriteSize; index++ ) {
    		// Create a new note
    		m_notes[ index ] = new JournalEntry();
    		// Read it
    		m_notes[ index ].readObject(file);
    	}
    	// Gender, birth ease and horns follow the notes in the stream, in the same place where
    	// writeObject puts them.
    	m_gender = file.readInt();
		m_birthEase = file.readUTF();
    	m_horns = file.readInt();
    	// Read the gestation data
    	arrayWriteSize = file.readInt();
    	// Gestation entries are created empty and then read, one per counted element, in saved
    	// order.
    	m_gestationData = new GestationData[ arrayWriteSize ];
    	for ( int index = 0; index < arrayWriteSize; index++ ) {
    		//Create a new element
    		m_gestationData[ index ] = new GestationData();
    		// Read it
    		m_gestationData[ index ].readObject( file );
    	}
    	// The dam id comes before the sire id here and in writeObject, and swapping them in one
    	// method only would exchange the parents silently.
    	m_damId = file.readUTF();
    	m_sireId = file.readUTF();
    	// Read the images
    	m_imageFiles = new String[ file.readInt() ];
    	for ( int index = 0; index < m_imageFiles.length; index++ ) {
    		m_imageFiles[ index ] = file.readUTF();
    	}
    	m_imageIndex = file.readInt();
    	m_pureBread = file.readBoolean();
    	
    	// Load the default purebred data
        try {
          // The class named in the stream, after the package rename, must be a PurebredData
          // subtype with a usable no-arg constructor. Any Throwable from loading, casting or
          // constructing it is reported as code 1002 together with the class name.
          m_pureBreadData = createInstance( purebredDataClassName, PurebredData.class );
        } catch ( Throwable error ) {
        	throw new RanchManagerSystemException( 1002, "Could not load class: " + purebredDataClassName );          
        }
        
        // Read the saved version
        long purebredVersion = file.readLong();
        // The saved version lies between the pureBread flag and the purebred body, so it is read
        // before the body and compared with the version that the newly created object reports.
        long newVersion = m_pureBreadData.getVersion();
        // If the loaded version is older than the saved version, then load the saved version
       try {
        if ( newVersion < purebredVersion )  {
        	// The name is the base class name, "_v", and the saved number. For a saved
        	// version of 3 it is the base name followed by "_v3".
        	String currentVersionName = purebredDataClassName + "_v" + purebredVersion;
            m_pureBreadData = createInstance( currentVersionName, PurebredData.class );
            // The saved purebred data is read once, below
        }
        
        // Upgrade the purebred version, if necessary
        while ( m_pureBreadData.getVersion() > purebredVersion )  {
        	// Get the next version up
        	long nextVersion = m_pureBreadData.getVersion() + 1;
        	// This name uses a "_v" suffix and the saved version number, not nextVersion.
        	String nextVersionName = purebredDataClassName + "_v" + purebredVersion;
        	// If the next version is the current version, then load the base class
        	if ( nextVersion == purebredVersion ) {
        		nextVersionName = purebredDataClassName;
        	}
        	// Create the next version
        	PurebredData nextPurebredData = createInstance( nextVersionName, PurebredData.class );
        	nextPurebredData.convertFromPrevious( m_pureBreadData );
        	// Set the current version to the next version
        	m_pureBreadData = nextPurebredData;
        }
      } catch ( Throwable error ) {
    	  // Any failure while choosing or converting purebred classes is logged with its cause and
    	  // then rethrown as code 1002, with the saved version number in the message.
    	  LogService.error( this, error, "Error converting purebred data (root cause)..." );
          throw new RanchManagerSystemException( 1002, "Error converting purebred versions. Problem version = " + purebredVersion );          
      }

        
    	// The purebred body is read only after its class has been settled, because the fields it
    	// consumes depend on the concrete PurebredData class chosen above.
    	m_pureBreadData.readObject(file);
    	m_description = file.readUTF();
		m_raised = file.readBoolean();
		// Weaning and yearling dates are each read into a new Date, in that order, and their
		// weights follow as strings.
		m_weaningDate = new Date();
		m_weaningDate.readObject( file );
		m_yearlingDate = new Date();
		m_yearlingDate.readObject( file );
		m_weaningWeight = file.readUTF();
		m_yearlingWeight = file.readUTF();
		m_markForSale = file.readBoolean();
		m_color = file.readUTF();
		// Read the animal events
		arrayWriteSize = file.readInt();
		// Initialize the array
		m_animalEventData = new AnimalEvent[ arrayWriteSize ];
		// Each event is stored as its class name followed by its own fields, and the same package
		// rename is applied to the name. One class that cannot be loaded stops the whole read with
		// code 1009, and the events after it stay unread.
		for ( int index = 0; index < arrayWriteSize; index++ ) {
            // Get the class name to instaniate
            String className = file.readUTF();
    		//This is a cheap (but effective) trick to allow support for the rename
    		className = className.replaceAll("ranchHand", "ranchManager");
            //Load the class
			try {
				// The event object reads its own fields, so the byte layout of each event belongs
				// to its class and not to this record.
				AnimalEvent event = createInstance( className, AnimalEvent.class );
				// Read the object
				event.readObject( file );
	            // Store it
                m_animalEventData[ index ] = event;
			} catch (  Throwable error  ) {
				throw new RanchManagerSystemException( 1009, "Could not load class: " + className );          

			}
		}

		//Read the animal ID records
		arrayWriteSize = file.readInt();
		// Initialize the array
		m_animalIDRecordData = new AnimalIDRecord[ arrayWriteSize ];
		// ID records are always AnimalIDRecord and have no class-name prefix, unlike the events
		// above.
		for (int index = 0; index < arrayWriteSize; index++ ) {
			AnimalIDRecord animalIDRecord = new AnimalIDRecord();
			animalIDRecord.readObject( file );
			m_animalIDRecordData[ index ] = animalIDRecord;
		}
		// The twin and stocker flags and the surrogate dam and breeder ids follow the ID records,
		// mirroring writeObject.
		m_isTwin = file.readBoolean();
		m_isStocker = file.readBoolean();
		m_surrogateDamId = file.readUTF();
		m_breederId = file.readUTF();
		//Read the feed application events
		arrayWriteSize = file.readInt();
		// Feed events are likewise of one fixed class and are read without a class-name prefix.
		m_feedEvents = new FeedApplicationEvent[ arrayWriteSize ];
		for ( int index = 0; index < arrayWriteSize; index++ ) {
			//Create a new event
			FeedApplicationEvent feedEvent = new FeedApplicationEvent();
			//Read the event
			feedEvent.readObject( file );
			m_feedEvents[ index ] = feedEvent;
		}
		
        // Once loaded, the fields match the stream exactly, so the record is marked clean.
        m_isDirty = false;

	}

	/**
	 * Loads the named class through this class's loader without initialising it at that point,
	 * checks that it is a subtype of baseType, and builds it with its no-arg constructor.
	 * asSubclass throws ClassCastException for an unrelated class, and newInstance fails for an
	 * abstract class or one without an accessible no-arg constructor. Class initialisation still
	 * runs when newInstance is called. Callers catch Throwable and turn all these failures into
	 * their own errors.
	 */
	private static <T> T createInstance( String className, Class<T> baseType ) throws Exception {
		Class<?> loadedClass = Class.forName( className, false, WildlifeAnimal_v16.class.getClassLoader() );
		return loadedClass.asSubclass( baseType ).newInstance();
	}
	
	/**
	 * Writes the fields in the order readObject expects. Each element of the notes, gestation,
	 * event, ID record and feed arrays is dereferenced, so none of those arrays may hold null
	 * entries when this runs.
	 */
	@Override
	public void writeObject(DataStream file) throws IOException {
		//Write the class type
		file.writeUTF( m_pureBreadData.getClass().getName() );
		file.writeUTF( m_uniqueId );
		file.writeBoolean( m_markAnimal );
		file.writeUTF( m_displayName );
		file.writeUTF( m_brisketTag );
		file.writeUTF( m_tattoo );
		file.writeUTF( m_plasticEarTag );
		file.writeUTF( m_metalEarTag );
    	file.writeUTF( m_name );
		file.writeUTF( m_breed );
		// Write the birthdate
		m_birthDate.writeObject( file );
		file.writeUTF( m_birthWeight );
		file.writeInt( m_status );
		// Write the animal notes
		file.writeInt( m_notes.length );
		for ( int index = 0; index < m_notes.length; index++ ) {
			m_notes[ index ].writeObject( file );
		}
		file.writeInt( m_gender );
		file.writeUTF( m_birthEase );
    	file.writeInt( m_horns );
    	// Write the gestation data
    	file.writeInt( m_gestationData.length );
    	for ( int index = 0; index < m_gestationData.length; index++ ) {
    		m_gestationData[ index ].writeObject( file );
    	}
    	file.writeUTF( m_damId );
    	file.writeUTF( m_sireId );
    	// Write the images
    	file.writeInt( m_imageFiles.length );
    	for ( int index = 0; index < m_imageFiles.length; index++ ) {
    		file.writeUTF( m_imageFiles[ index ]);
    	}
    	file.writeInt( m_imageIndex );
		file.writeBoolean( m_pureBread );
		// The version is taken from the live purebred object and written just before its body,
		// where readObject reads it with readLong.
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
		// Write the animal events
		file.writeInt( m_animalEventData.length );
		for ( int index = 0; index < m_animalEventData.length; index++ ) {
			// Write the class name (for future loading)
			file.writeUTF( m_animalEventData[ index ].getEventClassName() );
			m_animalEventData[ index ].writeObject( file );
		}
		// Write the ID records
		file.writeInt( m_animalIDRecordData.length );
		for (int index = 0; index < m_animalIDRecordData.length; index++ ) {
			// ID records are written without a class name because readObject always builds
			// AnimalIDRecord for them.
			m_animalIDRecordData[ index ].writeObject(file);
		}
		file.writeBoolean( m_isTwin );
		file.writeBoolean( m_isStocker );
		file.writeUTF( m_surrogateDamId );
		file.writeUTF( m_breederId );
		// Write the feed application events
		file.writeInt( m_feedEvents.length );
		for ( int index = 0; index < m_feedEvents.length; index++ ) {
			m_feedEvents[ index ].writeObject(file);
		}
    	// After a full write the saved form matches memory, so the dirty flag is cleared here as
    	// well.
    	m_isDirty = false;
	}

	public void writeLocationsXML(RMXMLFile destinationFile) throws IOException {
	}

	@Override
	public Entity cloneEntity() {
		return null;
	}

	/**
	 * The argument is cast to WildlifeAnimal_v15, so any other type throws ClassCastException
	 * before a field is copied. Strings and dates are copied as references, while notes, gestation
	 * data, events, ID records and feed events are rebuilt as new objects. For fields built as ""
	 * + value, a null source becomes the four-character string "null" and not null.
	 */
	@Override
	public void convertFromPrevious(ParentEntity previousVersion) {
		// For converting in to the new database format
		WildlifeAnimal_v15 sourceAnimal = (WildlifeAnimal_v15)previousVersion;
		m_uniqueId = "" + sourceAnimal.m_uniqueId;
		m_markAnimal = sourceAnimal.m_markAnimal;
		m_displayName = sourceAnimal.m_displayName;
		m_brisketTag = sourceAnimal.m_brisketTag;
		m_tattoo = sourceAnimal.m_tattoo;
		m_plasticEarTag = sourceAnimal.m_plasticEarTag;
		m_metalEarTag = sourceAnimal.m_metalEarTag;
    	m_name = sourceAnimal.m_name;
		m_breed = "" + sourceAnimal.m_breed;
		// The birth, weaning and yearling dates are shared with the source record, so changing one
		// of those Date objects changes it in both records.
		m_birthDate = sourceAnimal.m_birthDate;
    	m_birthWeight = sourceAnimal.m_birthWeight;
    	m_status = sourceAnimal.m_status;
    	// Copy the notes
		m_notes = new JournalEntry[ sourceAnimal.m_notes.length ];
		int sizeValue = sourceAnimal.m_notes.length;
		for ( int index = 0; index < sizeValue; index++ ) {
			m_notes[ index ] = new JournalEntry();
			m_notes[ index ].convertFromPrevious( sourceAnimal.m_notes[ index ]);
		}
    	m_gender = sourceAnimal.m_gender;
		m_birthEase = sourceAnimal.m_birthEase;
    	m_horns = sourceAnimal.m_horns;
    	m_damId = "" + sourceAnimal.m_damId;
    	m_sireId = "" + sourceAnimal.m_sireId;
    	m_pureBread = sourceAnimal.m_pureBread;
		// Only DefaultPurebredData_v1 is turned into a new DefaultPurebredData. Any other purebred
		// object is shared with the source as it is.
		if ( sourceAnimal.m_pureBreadData instanceof DefaultPurebredData_v1 ) {
			m_pureBreadData = new DefaultPurebredData();
			m_pureBreadData.convertFromPrevious( sourceAnimal.m_pureBreadData );
		}
		else {
			m_pureBreadData = sourceAnimal.m_pureBreadData;
		}
		m_markForSale = sourceAnimal.m_markForSale;
		m_description = sourceAnimal.m_description;
		m_raised = sourceAnimal.m_raised;
		m_weaningDate = sourceAnimal.m_weaningDate;
		m_yearlingDate = sourceAnimal.m_yearlingDate;
		m_weaningWeight = sourceAnimal.m_weaningWeight;
		m_yearlingWeight = sourceAnimal.m_yearlingWeight;
		// Copy the gestation data
		m_gestationData = new GestationData[ sourceAnimal.m_gestationData.length];
		sizeValue = sourceAnimal.m_gestationData.length;
		for ( int index = 0; index < sizeValue; index++ ) {
			m_gestationData[ index ] = new GestationData();
			m_gestationData[ index ].convertFromPrevious( sourceAnimal.m_gestationData[ index ]);
		}
		m_color = sourceAnimal.m_color;
    	// Build the animal events
		sizeValue = sourceAnimal.m_animalEventData.length;
		// The new array has the same length as the source. Each slot is filled only when its
		// source element matches one of the listed older types, and an element that matches none
		// of them leaves its slot null.
		m_animalEventData = new AnimalEvent[ sourceAnimal.m_animalEventData.length ];
    	for ( int index = 0; index < sizeValue; index++ ) {
        	if ( sourceAnimal.m_animalEventData[ index ] instanceof AIAnimalEvent_v1 ) {
        		AIAnimalEvent animalEvent = new AIAnimalEvent();
        		animalEvent.convertFromPrevious( (AIAnimalEvent_v1)sourceAnimal.m_animalEventData[ index ]);
        		m_animalEventData[ index ] = animalEvent;
        	}
        	else if ( sourceAnimal.m_animalEventData[ index ] instanceof AnimalCalvedEvent_v1 ) {
        		AnimalCalvedEvent animalEvent = new AnimalCalvedEvent();
        		animalEvent.convertFromPrevious( (AnimalCalvedEvent_v1)sourceAnimal.m_animalEventData[ index ]);
        		m_animalEventData[ index ] = animalEvent;
        	}
        	else if ( sourceAnimal.m_animalEventData[ index ] instanceof AnimalDeathEvent_v1 ) {
        		AnimalDeathEvent animalEvent = new AnimalDeathEvent();
        		animalEvent.convertFromPrevious( (AnimalDeathEvent_v1)sourceAnimal.m_animalEventData[ index ]);
        		m_animalEventData[ index ] = animalEvent;
        	}
        	else if ( sourceAnimal.m_animalEventData[ index ] instanceof AnimalDraftedEvent_v1 ) {
        		AnimalDraftedEvent animalEvent = new AnimalDraftedEvent();
        		animalEvent.convertFromPrevious( (AnimalDraftedEvent_v1)sourceAnimal.m_animalEventData[ index ]);
        		m_animalEventData[ index ] = animalEvent;
        	}
        	else if ( sourceAnimal.m_animalEventData[ index ] instanceof CustomAnimalEvent_v1 ) {
        		CustomAnimalEvent animalEvent = new CustomAnimalEvent();
        		animalEvent.convertFromPrevious( (CustomAnimalEvent_v1)sourceAnimal.m_animalEventData[ index ]);
        		m_animalEventData[ index ] = animalEvent;
        	}
        	else if ( sourceAnimal.m_animalEventData[ index ] instanceof EmbryoTransplantEvent_v1 ) {
        		EmbryoTransplantEvent animalEvent = new EmbryoTransplantEvent();
        		animalEvent.convertFromPrevious( (EmbryoTransplantEvent_v1)sourceAnimal.m_animalEventData[ index ]);
        		m_animalEventData[ index ] = animalEvent;
        	}
        	else if ( sourceAnimal.m_animalEventData[ index ] instanceof InitialAnimalEvent_v1 ) {
        		InitialAnimalEvent animalEvent = new InitialAnimalEvent();
        		animalEvent.convertFromPrevious( (InitialAnimalEvent_v1)sourceAnimal.m_animalEventData[ index ]);
        		m_animalEventData[ index ] = animalEvent;
        	}
        	else if ( sourceAnimal.m_animalEventData[ index ] instanceof MeasureAnimalEvent_v1 ) {
        		MeasureAnimalEvent animalEvent = new MeasureAnimalEvent();
        		animalEvent.convertFromPrevious( (MeasureAnimalEvent_v1)sourceAnimal.m_animalEventData[ index ]);
        		m_animalEventData[ index ] = animalEvent;
        	}
        	else if ( sourceAnimal.m_animalEventData[ index ] instanceof PurchaseAnimalEvent_v2 ) {
        		PurchaseAnimalEvent animalEvent = new PurchaseAnimalEvent();
        		animalEvent.convertFromPrevious( (PurchaseAnimalEvent_v2)sourceAnimal.m_animalEventData[ index ]);
        		m_animalEventData[ index ] = animalEvent;
        	}
        	else if ( sourceAnimal.m_animalEventData[ index ] instanceof ScoreAnimalEvent_v1 ) {
        		ScoreAnimalEvent animalEvent = new ScoreAnimalEvent();
        		animalEvent.convertFromPrevious( (ScoreAnimalEvent_v1)sourceAnimal.m_animalEventData[ index ]);
        		m_animalEventData[ index ] = animalEvent;
        	}
        	else if ( sourceAnimal.m_animalEventData[ index ] instanceof SellAnimalEvent_v2 ) {
        		SellAnimalEvent animalEvent = new SellAnimalEvent();
        		animalEvent.convertFromPrevious( (SellAnimalEvent_v2)sourceAnimal.m_animalEventData[ index ]);
        		m_animalEventData[ index ] = animalEvent;
        	}
        	else if ( sourceAnimal.m_animalEventData[ index ] instanceof TreatAnimalEvent_v1 ) {
        		TreatAnimalEvent animalEvent = new TreatAnimalEvent();
        		animalEvent.convertFromPrevious( (TreatAnimalEvent_v1)sourceAnimal.m_animalEventData[ index ]);
        		m_animalEventData[ index ] = animalEvent;
        	}
        	else if ( sourceAnimal.m_animalEventData[ index ] instanceof WeighAnimalEvent_v1 ) {
        		WeighAnimalEvent animalEvent = new WeighAnimalEvent();
        		animalEvent.convertFromPrevious( (WeighAnimalEvent_v1)sourceAnimal.m_animalEventData[ index ]);
        		m_animalEventData[ index ] = animalEvent;
        	}
    	}
		// ID records are rebuilt one for one through AnimalIDRecord.convertFromPrevious, and their
		// source order is kept.
		m_animalIDRecordData = new AnimalIDRecord[ sourceAnimal.m_animalIDRecordData.length  ];
		for ( int index = 0; index < sourceAnimal.m_animalIDRecordData.length; index++ ) {
			m_animalIDRecordData[ index ] = new AnimalIDRecord();
			m_animalIDRecordData[ index ].convertFromPrevious( sourceAnimal.m_animalIDRecordData[ index ]);
		}
		m_isTwin = sourceAnimal.m_isTwin;
		m_isStocker = sourceAnimal.m_isStocker;
		m_surrogateDamId = "" + sourceAnimal.m_surrogateDamId;
		m_breederId = "" + sourceAnimal.m_breederId;
		// Copy the feed application event
		m_feedEvents = new FeedApplicationEvent[ sourceAnimal.m_feedEvents.length ];
		for ( int index = 0; index < sourceAnimal.m_feedEvents.length; index++ ) {
			m_feedEvents[ index ] = new FeedApplicationEvent();
			m_feedEvents[ index ].convertFromPrevious( sourceAnimal.m_feedEvents[ index ] );
		}
		// Share the image file names with the previous version
		m_imageFiles = sourceAnimal.m_imageFiles;
		m_imageIndex = sourceAnimal.m_imageIndex;
		// set the dirty flag
		m_isDirty = true;
		// Set the type manager
	    m_entityTypeManager = new WildlifeAnimalTypeManager();
	}

	

	@Override
	public void clearChangeHistory() {
	}

	@Override
	public boolean processChangesXML(RMXMLFile xmlFile, String deviceId, String transactionId)
			throws IOException 
	{
		return false;
	}

	@Override
	public boolean writeChangesXML(RMXMLFile destinationFile, long fromTimeStamp, String targetDeviceId)
			throws IOException {
		return false;
	}

	@Override
	public void validateEntityInternal() throws EntityValidationException {
	}

	@Override
	public void readXML(RMXMLFile xmlFile) throws IOException {
	}

	@Override
	public void writeXML(RMXMLFile destinationFile) throws IOException {
	}

	@Override
	public EntityTypeManager getEntityTypeManager() {
		return null;
	}

	@Override
	public void setEntityTypeManager(EntityTypeManager typeManager) {
	}

	@Override
	public String getUniqueDisplayName() {
		return null;
	}

	@Override
	public String getUniqueId() {
		return null;
	}

	@Override
	public long getTimeStamp() {
		return 0;
	}

	@Override
	public boolean isDirty() {
		return false;
	}

	@Override
	public String getDisplayName() {
		return null;
	}

	@Override
	public void decrementReferencedEntities() {
	}

	@Override
	public void incrementReferencedEntities() {
	}

	@Override
	public boolean removeReferences(String entityTypeId, String sourceId, String destId)
			throws EntityValidationException {
		return false;
	}

	@Override
	public void readXML(String xmlString) {
	}

	@Override
	public void decrementCount() {
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public void incrementCount() {
	}

	@Override
	public int getChangeCount(long fromTimeStamp, String targetDeviceId) {
		return 0;
	}

	@Override
	public void pushDisplayNameChangeRecord() {
	}

	@Override
	public String getAttributeText(int attributeID, int year) {
		return null;
	}

	@Override
	public Object getAttributeValue(int attributeID, int year) {
		return null;
	}

	@Override
	public boolean isManagedOn(Date checkDate) {
		return false;
	}

	@Override
	public Date getBirthDate() {
		return null;
	}

	@Override
	public int getDaysToAdult() {
		return 0;
	}

	@Override
	public GenericPedigreePanel createGenericPedigreePanel() {
		return null;
	}

	@Override
	public InbreedResultNode getRootInbredResultNode(AnimalType[] upPedigree, AnimalType[] downPedigree,
			boolean includeEmptyNodes) {
		return null;
	}

	@Override
	public void addCalendarEventsForMonth(TransientEventHolder eventHolder, int year, int month) {
	}

	@Override
	public AnimalType[] getOffspringForYear(int year) {
		return null;
	}

	@Override
	public int getGender() {
		return 0;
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
	public AnimalType getGenericSire() {
		return null;
	}

	@Override
	public AnimalType getGenericDam() {
		return null;
	}

	/**
	 * These defaults describe a new record until readObject or convertFromPrevious replaces them.
	 * Id-like fields start at "-1", and the arrays start empty so that the write loops run zero
	 * times for a fresh record.
	 */
	String m_uniqueId = "-1";
	boolean m_markAnimal = false;
    String m_displayName = "";
	String m_brisketTag = "";
	String m_tattoo = "";
	String m_plasticEarTag = "";
	String m_metalEarTag = "";
    String m_name = "";
    /**
     * The breed starts at "-1", in the same form as the id fields.
     */
    String m_breed = "-1";
    Date m_birthDate = new Date();
    String m_birthWeight = "";
    /**
     * The status and gender defaults are the numbers 2 and 1, which readObject and writeObject
     * carry unchanged as ints.
     */
    int m_status = 2;
    JournalEntry[] m_notes = new JournalEntry[ 0 ];
    int m_gender = 1;
    String m_birthEase = "";
    int m_horns = 0;
    GestationData[] m_gestationData = new GestationData[ 0 ];
    String m_ownerId = "-1";
    String m_damId = "-1";
    String m_sireId = "-1";
    boolean m_pureBread = false;
    /**
     * This field starts as an empty DefaultPurebredData, so writeObject works before readObject or
     * convertFromPrevious has set it.
     */
    PurebredData m_pureBreadData = new DefaultPurebredData();
    boolean m_markForSale = false;
    String m_description = "";
    /**
     * Unlike the other flags, m_raised starts true.
     */
    boolean m_raised = true;
    Date m_weaningDate = new Date();
    Date m_yearlingDate = new Date();
    String m_weaningWeight = "";
    String m_yearlingWeight = "";
    String m_color = "";
    AnimalEvent[] m_animalEventData = new AnimalEvent[ 0 ];
    AnimalIDRecord[] m_animalIDRecordData = new AnimalIDRecord[ 0 ];
    boolean m_isTwin = false;
    boolean m_isStocker = false;
    String m_surrogateDamId = "-1";
    String m_breederId= "-1";
    FeedApplicationEvent[] m_feedEvents = new FeedApplicationEvent[ 0 ];
    /**
     * The image list starts empty, and m_imageIndex starts at 0.
     */
    String[] m_imageFiles = new String[ 0 ];
    int m_imageIndex = 0;
    long m_timeStamp = 0l;
    /**
     * A new record starts dirty and stays so until readObject or writeObject clears the flag.
     * convertFromPrevious sets it again.
     */
    boolean m_isDirty = true;
    /**
     * The type manager stays null until convertFromPrevious assigns a new
     * WildlifeAnimalTypeManager. Neither readObject nor writeObject sets it.
     */
    WildlifeAnimalTypeManager m_entityTypeManager = null;
    String m_tempOwner = "-1";


}
