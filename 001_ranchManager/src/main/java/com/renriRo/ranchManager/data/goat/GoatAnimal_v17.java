package com.renriRo.ranchManager.data.goat;

import com.renriRo.ranchManager.data.goat.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.goat.purebred.DefaultPurebredData_v1;
import com.renriRo.ranchManager.data.goat.purebred.PurebredData;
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

/**
 * This class represents an individual goat.
 *
 */
public class GoatAnimal_v17 implements AnimalType {

	public static final int MAX_AGE = 25;
	
	public static final int CID_DISPLAY_NAME 			= 0;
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
	public static final int CID_FIRST_WEIGHT_DATE 		= 20;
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
	public static final int CID_DAMS_AGE 				= 37;
	public static final int CID_AGE 					= 38;
	public static final int CID_BREEDER 				= 39;
	public static final int CID_PURCHASE_DATE			= 41;
	public static final int CID_PURCHASE_PRICE			= 42;
	public static final int CID_SALE_DATE				= 43;
	public static final int CID_SALE_PRICE				= 44;
	public static final int CID_DATE_DIED				= 45;
	
	
    long m_ownerId = -1;
    AnimalEvent_v1[] m_animalEventData = {};

	/**
	 * The unique identifier
	 */
	long m_uniqueId = -1;
	
	/**
	 * Attribute indicating whether we want to mark this animal
	 */
	boolean m_markAnimal = false;
	
	/**
	 * The name the user sees
	 */
	String m_displayName = "";
	
	/**
	 * The Brisket Tag
	 */
	String m_brisketTag = "";
	
	/**
	 * The tattoo number
	 */
	String m_tattoo = "";
	
	/**
	 * The plastic tag identification
	 */
	String m_plasticEarTag = "";
	
	/**
	 * The metal tag identification
	 */
	String m_metalEarTag = "";
	
	/**
	 * The colloquial name 
	 */
	String m_name = "";
	
	/**
	 * The breed unique id
	 */
	long m_breed = -1;
	
	/**
	 * The birth date
	 */
	Date m_birthDate = new Date();
	
	/**
	 * The birth weight
	 */
	String m_birthWeight = "";

	/**
	 * The animal's current status
	 */
	int m_status = 2;
	
	
	/**
	 * The observation notes for this animal
	 */
	JournalEntry_v1[] m_notes = {};
	
	/**
	 * The animal's gender
	 */
	int m_gender = 1;
	
	/**
	 * Describes the ease of the birth
	 */
	String m_birthEase = "";
	
	/**
	 * Describes the animal's horn personality
	 */
	int m_horns = 2;
	
	/**
	 * Gestation data
	 */
	GestationData_v1[] m_gestationData = {};
	
	/**
	 * A bit to store which twin this animal is
	 */
	boolean m_isTwin = false;
	
	/**
	 * The markings
	 */
	String m_markings = "";
	
	/**
	 * An indicator of whether this animal was a triplet.
	 */
	boolean m_isTriplet = false;
	
	/**
	 * An indicator of whether this animal was a quadruplet.
	 */
	boolean m_isQuadruplet = false;
	
	/**
	 * An indicator of whether this animal is a stocker.
	 */
	boolean m_isStocker = false;
	
	
	/**
	 * The dam's unique id
	 */
	long m_damId = -1;
	
	/**
	 * The sire's unique id
	 */
	long m_sireId = -1;
	
	/**
	 * The color
	 */
	String m_color = "";
	
	/**
	 * A small image of the animal
	 */
	String []m_imageFiles = {};
	
	/**
	 * Indicates the currently selected image index
	 */
	int m_imageIndex = 0;
	
	/**
	 * Whether this animal is purebread
	 */
	boolean m_pureBread = false;
	
	/**
	 * The purebread data
	 */
	PurebredData m_pureBreadData = new DefaultPurebredData();
	
	/**
	 * Attribute indicating whether this animal is marked for sale
	 */
	boolean m_markForSale = false;
	
	/**
	 * Description
	 */
	String m_description = "";
	
	/**
	 * Whether this animal was raised on the ranch or purchased
	 */
	boolean m_raised = true;
	
	/**
	 * The weaning date
	 */
	Date m_weaningDate = new Date();
	
	/**
	 * The yearling date
	 */
	Date m_yearlingDate = new Date();
	
	/**
	 * The weaning weight
	 */
	String m_weaningWeight = "";
	
	/**
	 * The yearling weight
	 */
	String m_yearlingWeight = "";
	
	/**
	 * An array list of ear tags and other id records
	 */
	AnimalIDRecord_v2[] m_animalIDRecordData = {};
	
	/**
	 * The surrogate dam unique id
	 */
	long m_surrogateDamId = -1;
	
	/**
	 * The breeder
	 */
	long m_breederId = -1;
	
	/**
	 * Feeding events
	 */
	FeedApplicationEvent_v1[] m_feedEvents = {}; 
	
	
	/**
	 * Contains the last modification time for the entity in millis
	 */
	long m_timeStamp=0;
	
	/**
	 * Indicates that the contents are dirty - needing to be saved
	 */
	boolean m_isDirty = true;
	
	
	/**
	 * The entity type manager
	 */
	GoatAnimalTypeManager m_entityTypeManager = null;
	
	/**
	 * Temporarily cached owner indicator. This is used to allow transfer to
	 * a different model. 
	 */
	long m_tempOwner = -1;
	
	
	public void writeLocationsXML(RMXMLFile outputFile) throws IOException{
		
	}	

	
	/**
	 * Constructor
	 */
	public GoatAnimal_v17 (){
		
		/**
		 * Record the creation time
		 */
		java.util.Date date= new java.util.Date();
		// The timestamp records creation time in milliseconds since the epoch.
		m_timeStamp = date.getTime();	
	}

	/**
	 * Set unique id
	 */
	public void setUniqueId(String uniqueID) {
		
	}

	
	public void appendMissingImageNames(Vector<String> list) {
	}

	

	/**
	 * Constructor
	 */
	public GoatAnimal_v17 (long uniqueID){	
		this.m_uniqueId = uniqueID;
		
		/**
		 * Record the creation time
		 */
		java.util.Date date= new java.util.Date();
		m_timeStamp = date.getTime();	
	}


	/**
	 * This method provides a hook for moving
	 * data from one model to another
	 */
	public void convertFromPrevious(ParentEntity previousVersion) {
		// Migration from the previous record layout; the argument must be a GoatAnimal_v16,
		// otherwise the cast throws ClassCastException.
		GoatAnimal_v16 v16 = (GoatAnimal_v16)previousVersion;
		
		/**
		 * The unique identifier
		 */
		m_uniqueId = v16.m_uniqueId;
		
		/**
		 * Attribute indicating whether we want to mark this animal
		 */
		m_markAnimal = v16.m_markAnimal;
		
		/**
		 * The name the user sees
		 */
		m_displayName = v16.m_displayName;
		
		/**
		 * The brisket tag
		 */
		m_brisketTag = v16.m_brisketTag;
		
		/**
		 * The tattoo number
		 */
		m_tattoo = v16.m_tattoo;
		
		/**
		 * The plastic tag identification
		 */
		m_plasticEarTag = v16.m_plasticEarTag;
		
		/**
		 * The metal tag identification
		 */
		m_metalEarTag = v16.m_metalEarTag;
		
		/**
		 * The colloquial name 
		 */
		m_name = v16.m_name;
		
		/**
		 * The breed
		 */
		m_breed = v16.m_breed;
		
		/**
		 * The birth date
		 */
		m_birthDate = v16.m_birthDate;
		
		/**
		 * The birth weight
		 */
		m_birthWeight = v16.m_birthWeight;
		

		/**
		 * The animal's current status
		 */
		m_status = v16.m_status;
		
		
		/**
		 * The observation notes for this animal
		 */
		m_notes = new JournalEntry_v1[v16.m_notes.length];
		// Notes are copied into a new array, but the entries themselves are shared with the v16
		// object.
		for (int i=0; i<v16.m_notes.length; i++){
			m_notes[i] = v16.m_notes[i];
		}
		
		/**
		 * The animal's gender
		 */
		m_gender = v16.m_gender;
		
		/**
		 * Describes the ease of the birth
		 */
		m_birthEase = v16.m_birthEase;
		
		/**
		 * Describes the animal's horn personality
		 */
		m_horns = v16.m_horns;
		
		/**
		 * The dam's unique id
		 */
		m_damId = v16.m_damId;
				
		/**
		 * The sire's unique id
		 */
		m_sireId = v16.m_sireId;
		
		/**
		 * Whether this animal is purebread
		 */
		m_pureBread = v16.m_pureBread;
		
		/**
		 * Set up the purebread data
		 */
		if (v16.m_pureBreadData instanceof DefaultPurebredData_v1){
			// Purebred data in the DefaultPurebredData_v1 layout is upgraded to
			// DefaultPurebredData; any other kind is cloned as it is.
			m_pureBreadData = new DefaultPurebredData(); 
			m_pureBreadData.convertFromPrevious(v16.m_pureBreadData);
		}
		else {
			// This branch also runs when the previous purebred data is null, which throws
			// NullPointerException.
			m_pureBreadData = v16.m_pureBreadData.clonePurebredData();
		}
		
		
		/**
		 * Attribute indicating whether this animal is marked for sale
		 */
		m_markForSale = v16.m_markForSale;
		
		/**
		 * Description
		 */
		m_description = v16.m_description;
		

		/**
		 * Whether this animal was raised on the ranch or purchased
		 */
		m_raised = v16.m_raised;
		
		/**
		 * The weaning date
		 */
		m_weaningDate = v16.m_weaningDate;
	
		/**
		 * The yearling date
		 */
		m_yearlingDate = v16.m_yearlingDate;
	
		
		/**
		 * The weaning weight
		 */
		m_weaningWeight = v16.m_weaningWeight;
	
		/**
		 * The yearling weight
		 */
		m_yearlingWeight = v16.m_yearlingWeight;
	
		
		/**
		 * Gestation data
		 */
		m_gestationData  = new GestationData_v1[0];
		// Gestation entries are shared with the v16 object, as with the notes.
		m_gestationData = new GestationData_v1[v16.m_gestationData.length];		
		for (int i=0; i<v16.m_gestationData.length; i++){
			m_gestationData[i] = v16.m_gestationData[i];
		}
		
		/**
		 * The color
		 */
		m_color = v16.m_color;
		
		/**
		 * The animal event data
		 */
		m_animalEventData = new AnimalEvent_v1[v16.m_animalEventData.length];
		
		/**
		 * Loop through and compress, dropping null entries
		 */
		int nullCount =0;
		// Null events are dropped by shifting later entries left by the number of nulls seen so
		// far. Example: five entries with nulls at 1 and 3 place the three others at 0, 1 and 2.
		for (int i=0; i<v16.m_animalEventData.length; i++){
			if (v16.m_animalEventData[i] == null){
				nullCount++;
				continue;
			} 
			this.m_animalEventData[i-nullCount] = v16.m_animalEventData[i];
		}//End of for (int i=0; i<v16.m_animalEventData.length; i++)
		
		//Use the shorter animalEventData array
		if (nullCount > 0){
			// After compaction the tail slots are empty; in the example above the array is cut
			// from length 5 to 3.
			AnimalEvent_v1[] temp = m_animalEventData;
			m_animalEventData = new AnimalEvent_v1[temp.length-nullCount];
			for (int i=0; i<m_animalEventData.length; i++){
				m_animalEventData[i] = temp[i];
			}
		}
		
		/**
		 * Copy over the animal ids
		 */
		m_animalIDRecordData = new AnimalIDRecord_v2[v16.m_animalIDRecordData.length];
		for (int i=0; i< v16.m_animalIDRecordData.length; i++){
			m_animalIDRecordData[i] = v16.m_animalIDRecordData[i];
		}
		
		/**
		 * A bit to store which twin this animal is
		 */
		m_isTwin = v16.m_isTwin;
		
		/**
		 * Store the markings
		 */
		m_markings = v16.m_markings;
		
		/**
		 * An indicator of whether this animal was a triplet.
		 */
		m_isTriplet = v16.m_isTriplet;
		
		/**
		 * An indicator of whether this animal was a quadruplet.
		 */
		m_isQuadruplet = v16.m_isQuadruplet;
		
		/**
		 * An indicator of whether this animal was a stocker.
		 */
		m_isStocker = v16.m_isStocker;
		
		/**
		 * The surrogate dam unique id
		 */
		m_surrogateDamId = v16.m_surrogateDamId;
		
		/**
		 * The breeder
		 */
		m_breederId = v16.m_breederId;
		
		
		/**
		 * Start with no feeding events
		 */
		m_feedEvents = new FeedApplicationEvent_v1[0];
				
		/**
		 * A small image of the animal
		 */
		if (v16.m_imageFile.trim().equals("")){
			m_imageFiles = new String[0];
		}
		else {
			m_imageFiles = new String[]{v16.m_imageFile};
		}
		// The selection always starts at the first image, or at 0 when the list is empty.
		m_imageIndex = 0;
		
		/**
		 * Record the fact that we converted since we converted to a 
		 * basically new class (with the same class name)
		 */
		m_isDirty = true;

		/**
		 * Set up the entity type manager 
		 */
		m_entityTypeManager = new GoatAnimalTypeManager();

	}
	
	
	/**
	 * This function reads an object from the passed DataStream.
	 * 
	 * @param inStream the instream from which the object is read.
	 * @throws IOException a problem reading the stream
	 */
	public void readObject(DataStream inStream) throws IOException{
		
		// The class name written first is the runtime class of the purebred data; older files may
		// carry the former package name, so it is rewritten before any class lookup.
		String className = inStream.readUTF();
		className = className.replaceAll("ranchHand", "ranchManager");
				
		/*
		 * Read the unique identifier
		 */
		this.m_uniqueId = inStream.readLong();
		
		/**
		 * Indicator to say we want to mark this animal
		 */
		m_markAnimal = inStream.readBoolean();
		
		/**
		 * The displayed name
		 */
		m_displayName = inStream.readUTF();
		// Display names are trimmed on read, so a name saved with surrounding spaces comes back
		// without them.
		m_displayName = m_displayName.trim();
		
		/**
		 * The brisket tag
		 */
		m_brisketTag = inStream.readUTF();
				
		/**
		 * The tattoo number
		 */
		m_tattoo = inStream.readUTF();
		
		/**
		 * The plastic tag identification
		 */
		m_plasticEarTag = inStream.readUTF();
		
		/**
		 * The metal tag identification
		 */
		m_metalEarTag = inStream.readUTF();
		
		/**
		 * The colloquial name 
		 */
		m_name = inStream.readUTF();
		
		/**
		 * The breed
		 */
		m_breed = inStream.readLong();
		
		/**
		 * The birth date
		 */
		m_birthDate = new Date();
		// Fields must be read in exactly the order writeObject writes them; the stream carries no
		// field tags, so any reordering or insertion on one side shifts every later read.
		this.m_birthDate.readObject(inStream);
		
		/*
		 * The birth weight
		 */
		m_birthWeight = inStream.readUTF();
		
		/**
		 * The animal's current status
		 */
		m_status = inStream.readInt();
		
		/**
		 * The observation notes for this animal
		 */
		int noteCount = inStream.readInt();
		// The stored count sizes the array directly; a count of zero yields an empty array rather
		// than null.
		m_notes = new JournalEntry_v1[noteCount];
		for (int i=0; i< noteCount; i++){
			m_notes[i] = new JournalEntry_v1();
			m_notes[i].readObject(inStream);	
		}
		
		/*
		 * The gender
		 */
		m_gender = inStream.readInt();
		
		/*
		 * The birth ease
		 */
		m_birthEase = inStream.readUTF();
		
		/*
		 * Whether the animal is horned
		 */
		m_horns = inStream.readInt();
		
		/**
		 * Read the gestation data
		 */
		int gLength = inStream.readInt();
		m_gestationData = new GestationData_v1[gLength];
		for (int i=0; i<gLength; i++){
			//Read in the value objects
			m_gestationData[i] = new GestationData_v1();
			m_gestationData[i].readObject(inStream);
		}//End of for (int i=0; i<gLength; i++)

		
		/**
		 * The dam's unique id
		 */
		this.m_damId = inStream.readLong();
		
		/**
		 * The sire's unique id
		 */
		this.m_sireId = inStream.readLong();
		
		// The image list is a count followed by that many strings, then the selected index,
		// mirroring writeObject.
		m_imageFiles = new String[inStream.readInt()];
		for (int idx=0; idx<m_imageFiles.length; idx++){
			m_imageFiles[idx] = inStream.readUTF();
		}
		m_imageIndex = inStream.readInt();
		
		/*
		 * Whether the animal is purebread
		 */
		m_pureBread = inStream.readBoolean();
		
		/**
		 * Read the pure bread data
		 */
		try
		{
			// The purebred data is created from the class name stored at the start of the record,
			// so that class must stay loadable under its stored (rewritten) name.
			m_pureBreadData = newInstanceOf(className, PurebredData.class);
		}
		catch (Throwable error)
		{
			// Any failure to load or create the purebred class is reported as a system error with
			// code 1002 instead of leaving the field unset.
			throw new RanchManagerSystemException(
					1002, 
					"Could not load class: " + className);
		}
		
		//Retrieve the purebred version
		long version = inStream.readLong();
		
		// The stored version is compared with the version of the freshly created instance to
		// decide whether conversion is needed; conversion classes are found by appending a version
		// suffix to the stored class name, so those classes must stay loadable for files written
		// with them.
		long currentVersion = m_pureBreadData.getVersion();
		/*
		 * If the file was saved using an older version of the purebred code, a conversion 
		 * exists that can make it current. So we read in the old version and then add
		 * the new fields that came along with the new version. Converters should always 
		 * be preserved if they are required for reading the file!
		 */
		
		//Convert old model to new

		try {
			if (currentVersion < version){
				String className2 = className + "_v" + version;
				m_pureBreadData = newInstanceOf(className2, PurebredData.class);
			}
			
			while (m_pureBreadData.getVersion() > version){

				//Throws an exception if the current version is unknown
				long temp = m_pureBreadData.getVersion()+1;
				
				String className2 = className + "_v" + version;
				
				//The current version shouldn't have the version tag
				if (temp == version)
					className2 = className;
				
				PurebredData oldData = newInstanceOf(className2, PurebredData.class);
				oldData.convertFromPrevious(m_pureBreadData);
				this.m_pureBreadData = oldData;
				
			}//End of while (m_pureBreadData.getVersion() > version)

		}catch(Throwable x){
			// The root cause is logged before being replaced, since the thrown exception carries
			// only the stored version number.
			LogService.error(this, x, "Error converting purebred data (root cause)...");
			throw new RanchManagerSystemException(
					1002, 
					"Error converting purebred versions. Problem version = " + version);
		}
		
		//Read the raw data
		m_pureBreadData.readObject(inStream);
		
		/**
		 * Description
		 */
		m_description = inStream.readUTF();
		
		/**
		 * The animal's origins (raised vs. purchased)
		 */
		m_raised = inStream.readBoolean();
		
		/**
		 * The weaning date
		 */
		m_weaningDate = new Date();
		this.m_weaningDate.readObject(inStream);
		
		/**
		 * The yearling date
		 */
		m_yearlingDate = new Date();
		this.m_yearlingDate.readObject(inStream);
		
		/**
		 * The weaning weight
		 */
		m_weaningWeight = inStream.readUTF();
		
		/**
		 * The yearling weight
		 */
		m_yearlingWeight = inStream.readUTF();
		
		/**
		 * Whether the animal is marked for sale
		 */
		m_markForSale = inStream.readBoolean();
		
		/**
		 * The animal's color
		 */
		m_color = inStream.readUTF();
		
		/**
		 * The animal events count
		 */
		int eventCount = inStream.readInt();
		// Each event is preceded by its class name, so events of different subclasses can share
		// one list.
		this.m_animalEventData = new AnimalEvent_v1[eventCount];
		for (int i=0; i<eventCount; i++){
			String eventClass = inStream.readUTF();			
			// Stored event names carry no version suffix; purchase and sell events map to their
			// _v2 classes and every other event to _v1. The test uses indexOf > 0, so a name that
			// starts with the marker text does not match.
			eventClass = eventClass.replaceAll("ranchHand", "ranchManager");
			try
			{
				
				/**
				 * Correct the className if needed
				 */
				if (eventClass.indexOf("PurchaseAnimalEvent") > 0)
					eventClass += "_v2";
				else if (eventClass.indexOf("SellAnimalEvent") > 0)
					eventClass += "_v2";
				else
					eventClass += "_v1";
				
				
				//Instantiate the class and read it in, setting it in the storage array
				m_animalEventData[i] = newInstanceOf(eventClass, AnimalEvent_v1.class);
				this.m_animalEventData[i].readObject(inStream);

			}
			catch (Throwable error)
			{
				// A single unloadable event class aborts the whole read with code 1009.
				throw new RanchManagerSystemException(
						1009, 
						"Could not load class: " + eventClass);
			}
		}

		/**
		 * Read the animal IDs
		 */
		int idCount = inStream.readInt();
		this.m_animalIDRecordData = new AnimalIDRecord_v2[idCount];
		for (int x=0; x<idCount; x++){
			AnimalIDRecord_v2 animalID = new AnimalIDRecord_v2();
			animalID.readObject(inStream);
			this.m_animalIDRecordData[x] = animalID;			
		}
		
		/**
		 * A bit to store which twin this animal is
		 */
		m_isTwin = inStream.readBoolean();
		
		/**
		 * Save the markings
		 */
		m_markings = inStream.readUTF();
		
		/**
		 * An indicator of whether this animal was a triplet.
		 */
		m_isTriplet = inStream.readBoolean();
		
		/**
		 * An indicator of whether this animal was a quadruplet.
		 */
		m_isQuadruplet = inStream.readBoolean();;
		
		/**
		 * An indicator of whether this animal was a stocker.
		 */
		m_isStocker = inStream.readBoolean();
		
		/**
		 * The surrogate dam unique id
		 */
		this.m_surrogateDamId = inStream.readLong();
		
		/**
		 * The breeder
		 */
		this.m_breederId = inStream.readLong();

		/**
		 * Feeding events
		 */
		int j = inStream.readInt();
		// Feed events are read last; they must stay last in writeObject as well.
		m_feedEvents = new FeedApplicationEvent_v1[j];
		
		for (int i=0; i<m_feedEvents.length; i++){
			m_feedEvents[i] = new FeedApplicationEvent_v1();
			m_feedEvents[i].readObject(inStream);
		}

		
		//Indicate that these contents are clean
		m_isDirty = false;


	}//End of public void readObject(DataStream inStream) throws IOException

	/**
	 * Loads the named class without initializing it, verifies that it is of the
	 * expected type and only then creates an instance of it.
	 */
	private static <T> T newInstanceOf(String name, Class<T> type) throws Exception {
		// The class is loaded without running its static initialisers, and asSubclass rejects a
		// type outside the expected hierarchy before any instance is created.
		Class<?> cls = Class.forName(name, false, GoatAnimal_v17.class.getClassLoader());
		return cls.asSubclass(type).newInstance();
	}
	 


	/**
	 * This function writes an object to the passed file.
	 * @param outputFile
	 * @throws IOException
	 */
	public void writeObject(DataStream outputFile) throws IOException{
		String className = null;
		
		/**
		 * Save the object's class name
		 */
		className = this.m_pureBreadData.getClass().getName();
		// The class name of the purebred data is written first because readObject needs it to
		// create the purebred object before reading any other field.
		outputFile.writeUTF(className);	
		
		/*
		 * Save the unique identifier
		 */
		outputFile.writeLong(this.m_uniqueId);
		
		/**
		 * Save whether we are marking this animal
		 */
		outputFile.writeBoolean(m_markAnimal);
		
		/**
		 * Save the display name
		 */
		outputFile.writeUTF(m_displayName);
		
		/**
		 * Save the Brisket Tag
		 */
		outputFile.writeUTF(m_brisketTag);
		
		/**
		 * Save the tattoo number
		 */
		outputFile.writeUTF(m_tattoo);
		
		/**
		 * Save the plastic tag identification
		 */
		outputFile.writeUTF(m_plasticEarTag);
		
		/**
		 * Save the metal tag identification
		 */
		outputFile.writeUTF(m_metalEarTag);
		
		/**
		 * The colloquial name 
		 */
		outputFile.writeUTF(m_name);
		
		/**
		 * Save the breed
		 */
		outputFile.writeLong(this.m_breed);
		
		/**
		 * Save the birth date
		 */
		m_birthDate.writeObject(outputFile);
		
		/*
		 * Save the birth weight
		 */
		outputFile.writeUTF(m_birthWeight);
		
		
		/**
		 * Save the animal's status
		 */
		outputFile.writeInt(m_status);
		
		/*
		 * Write the observation notes
		 */
		outputFile.writeInt(m_notes.length);
		for (int i=0; i<m_notes.length; i++){
			// Every note, gestation entry, event, ID record and feed event must be non-null here,
			// or writing fails partway and leaves a truncated record.
			m_notes[i].writeObject(outputFile);
		}
		
		/*
		 * The gender
		 */
		outputFile.writeInt(m_gender);
		
		/**
		 * Save the birth ease
		 */
		outputFile.writeUTF(m_birthEase);
		
		/*
		 * Whether the animal is horned
		 */
		outputFile.writeInt(m_horns);
		
		/**
		 * Save the gestation data
		 */
		outputFile.writeInt(m_gestationData.length);
		GestationData_v1 gEvent = null;
		for (int i=0; i<m_gestationData.length; i++){
			gEvent = m_gestationData[i];
			gEvent.writeObject(outputFile);
		}
		
		/**
		 * Save the dam's unique id
		 */
		outputFile.writeLong(this.m_damId);
		
		/**
		 * Save the sirs' unique id
		 */
		outputFile.writeLong(this.m_sireId);
		
		// The image count is written before the names so the reader can size its array.
		outputFile.writeInt(m_imageFiles.length);
		for (int idx=0; idx<m_imageFiles.length; idx++){
			outputFile.writeUTF(m_imageFiles[idx]);
		}
		outputFile.writeInt(m_imageIndex);
		
		
		/**
		 * Save whether the animal is purebread
		 */
		outputFile.writeBoolean(m_pureBread);
		
		
		/**
		 * Write out the version number
		 */
		outputFile.writeLong(m_pureBreadData.getVersion());
		
		/**
		 * Save the pure bread data
		 */
		m_pureBreadData.writeObject(outputFile);
		
		/**
		 * Notes about the animal
		 */
		outputFile.writeUTF(m_description);		
		
		
		/**
		 * The animal's origins
		 */
		outputFile.writeBoolean(m_raised);		
		
		/**
		 * The weaning date
		 */
		m_weaningDate.writeObject(outputFile);
		
		/**
		 * The yearling date
		 */
		m_yearlingDate.writeObject(outputFile);
		
		/**
		 * The weaning weight
		 */
		outputFile.writeUTF(m_weaningWeight);
		
		/**
		 * The yearling weight
		 */
		outputFile.writeUTF(m_yearlingWeight);
		
		/**
		 * Save whether the animal is marked for sale
		 */
		outputFile.writeBoolean(m_markForSale);
		
		/**
		 * The animal's color
		 */
		outputFile.writeUTF(m_color);
		
		/**
		 * Write the data out to file
		 */
		AnimalEvent_v1[] animalEvents = m_animalEventData;
		outputFile.writeInt(animalEvents.length);
		for (int i=0; i<animalEvents.length; i++){
			AnimalEvent_v1 animalEvent = animalEvents[i];
			
			/**
			 * Retrieve the animal event class name and store it
			 */
			outputFile.writeUTF(animalEvent.getEventClassName());
			// Each event's class name comes before its data; readObject appends a version suffix
			// to this name, so it must be written without one.
			animalEvent.writeObject(outputFile);
		}//for (int i=0; i<animalEvents.length; i++)
		
		
		/**
		 * Write the animal IDs
		 */
		AnimalIDRecord_v2[] animalIds = m_animalIDRecordData;
		outputFile.writeInt(animalIds.length);
		for (int x=0; x<animalIds.length; x++){
			animalIds[x].writeObject(outputFile);
		}//End of for (int x=0; x<animalIds.length; x++)
		
		
		/**
		 * A bit to store which twin this animal is
		 */
		outputFile.writeBoolean(m_isTwin);
		
		
		/**
		 * Save the markings
		 */
		outputFile.writeUTF(m_markings);
		
		/**
		 * An indicator of whether this animal was a triplet.
		 */
		outputFile.writeBoolean(m_isTriplet);
		
		/**
		 * An indicator of whether this animal was a quadruplet.
		 */
		outputFile.writeBoolean(m_isQuadruplet);
		
		/**
		 * An indicator of whether this animal was a stocker.
		 */
		outputFile.writeBoolean(m_isStocker);
		
		
		/**
		 * The surrogate dam unique id
		 */
		outputFile.writeLong(this.m_surrogateDamId);
		
		/**
		 * The breeder
		 */
		outputFile.writeLong(this.m_breederId);
		
		/**
		 * Feeding events
		 */
		outputFile.writeInt(m_feedEvents.length);
		for (int i=0; i<m_feedEvents.length; i++){
			// Feed events close the record; a new field added after them must be read after them
			// too.
			m_feedEvents[i].writeObject(outputFile);
		}

		//Indicate that these contents are clean
		m_isDirty = false;

		
	}//End of writeObject




	

	
	public GenericPedigreePanel createGenericPedigreePanel() {
		return null;
	}

	public String getAttributeText(int attributeID, int beginYear) {
		return null;
	}

	public Date getBirthDate() {
		return null;
	}

	public String getDamId() {
		return null;
	}

	public int getDaysToAdult() {
		return 0;
	}

	public int getGender() {
		return 0;
	}

	public AnimalType getGenericDam() {
		return null;
	}

	public AnimalType getGenericSire() {
		return null;
	}

	public AnimalType[] getOffspringForYear(int year) {
		return null;
	}

	public String getSireId() {
		return null;
	}

	public InbreedResultNode getRootInbredResultNode(AnimalType[] dams, AnimalType[] sires, boolean discardEmptyNodes) {
		return null;
	}

	public boolean isManagedOn(Date date) {
		return false;
	}

	public void addCalendarEventsForMonth(TransientEventHolder holder, int year, int month) {
	}

	/**
	 * Clears the change history tracking
	 */
	public void clearChangeHistory() {
		
	}

	public void decrementReferencedEntities() {
	}

	public Object getAttributeValue(int attributeID, int endYear) {
		return null;
	}

	public int getChangeCount(long synchStamp, String deviceID) {
		return 0;
	}

	/**
	 * @see Entity#getEntityTypeManager()
	 */
	public EntityTypeManager getEntityTypeManager() {
		return null;
	}

	public long getTimeStamp() {
		return 0;
	}

	public String getUniqueDisplayName() {
		return null;
	}

	public void incrementReferencedEntities() {
	}

	public boolean isDirty() {
		return false;
	}

	public void pushDisplayNameChangeRecord() {
	}

	public boolean removeReferences(String sourceCategoryId, String entityId, String replacementId) throws EntityValidationException {
		return false;
	}

	public void setEntityTypeManager(EntityTypeManager a_entityTypeManager) {
	}

	public void validateEntityInternal() throws EntityValidationException {
	}

	public boolean processChangesXML(RMXMLFile xmlFile, String incomingDevice, String incomingObjectId) throws IOException {
		return false;
	}

	public void readXML(RMXMLFile xmlFile) throws IOException {
	}

	public void readXML(String data) {
	}

	public boolean writeChangesXML(RMXMLFile xmlFile, long synchStamp, String targetDevice) throws IOException {
		return false;
	}

	public void writeXML(RMXMLFile xmlFile) throws IOException {
	}

	public void appendImageNames(Vector<String> list) {
	}

	public Entity cloneEntity() {
		return null;
	}

	public void decrementCount() {
	}

	public String getDisplayName() {
		return null;
	}

	public int getCount() {
		return 0;
	}

	public String getUniqueId() {
		return null;
	}

	public void incrementCount() {
	}
}//End of public class GoatAnimal_v17
