/*
 * Holds one beef animal's record and moves it to and from a DataStream as a fixed sequence of
 * binary fields, and builds it from a BeefAnimal_v17 record in convertFromPrevious. readObject
 * must consume exactly what writeObject produces, in the same order and with the same types,
 * because the stream has no field tags and one misaligned read shifts every later value. Stored
 * class names for purebred data and animal events are remapped from ranchHand to ranchManager and
 * then created by reflection through instantiateStoredClass. The remaining AnimalType methods
 * return constant values or do nothing.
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

import java.io.IOException;
import java.util.Vector;

public class BeefAnimal_v18 implements AnimalType {

	public static final int  MAX_AGE 						= 25;	
	/**
	 * Column ids run consecutively from 0 through 49 with no gaps or repeats, so a new id added
	 * after CID_LAST_BIRTHING_DATE would take 50.
	 */
	public static final int  CID_DISPLAY_NAME				= 0;
	public static final int  CID_NAME						= 1;
	public static final int  CID_PLASTIC_TAG				= 2;
	public static final int  CID_METAL_TAG					= 3;
	public static final int  CID_OTHER_ID					= 4;
	public static final int  CID_TATTOO		 				= 5;
	public static final int  CID_REGISTRATION_NUMBER		= 6;
	public static final int  CID_TRACKING_NUMBER			= 7;
	public static final int  CID_COUNTRY					= 8;
	public static final int  CID_GENDER						= 9;
	public static final int  CID_SIRE						= 10;
	public static final int  CID_DAM						= 11;
	public static final int  CID_SURROGATE_DAM				= 12;
	public static final int  CID_BREED						= 13;
	public static final int  CID_HORNS						= 14;
	public static final int  CID_BIRTH_DATE					= 15;
	public static final int  CID_BIRTH_WEIGHT				= 16;
	public static final int  CID_BIRTH_EASE					= 17;
	public static final int  CID_COLOR						= 18;
	public static final int  CID_NOTES						= 19;
	
	public static final int  CID_FIRST_WEIGHT_DATE			= 20;
	public static final int  CID_FIRST_WEIGHT				= 21;
	public static final int  CID_SECOND_WEIGHT_DATE			= 22;
	public static final int  CID_SECOND_WEIGHT				= 23;
	public static final int  CID_FIRST_ADJ_WEIGHT			= 24;
	public static final int  CID_FIRST_ADG					= 25;
	public static final int  CID_SECOND_ADJ_WEIGHT			= 26;
	public static final int  CID_SECOND_ADG					= 27;
	public static final int  CID_OWNER						= 28;
	public static final int  CID_LETTER_YEAR				= 29;
	public static final int  CID_CURRENT_LOCATION			= 30;
	
    public static final int  CID_CURRENT_WEIGHT				= 31;
    public static final int  CID_CURRENT_WEIGHT_DATE		= 32;
	public static final int  CID_DUE_DATE					= 33;
    public static final int  CID_START_DUE_DATE				= 34;
    public static final int  CID_END_DUE_DATE				= 35;
    public static final int  CID_SIRE_EXPOSURE				= 36;
	public static final int  CID_DAMS_AGE					= 37;

    public static final int  CID_AGE						= 38;
    public static final int  CID_BREEDER					= 39;
    public static final int  CID_FRAME_SCORE				= 40;
    
    public static final int  CID_PURCHASE_DATE				= 41;
    public static final int  CID_PURCHASE_PRICE				= 42;
    public static final int  CID_SALE_DATE					= 43;
    public static final int  CID_SALE_PRICE					= 44;
    public static final int  CID_WITHDRAWAL_DATE			= 45;
    
    public static final int  CID_MPPA						= 46;
    public static final int  CID_DAYS_OLD					= 47;
    public static final int  CID_MONTHS_OLD					= 48;
    public static final int  CID_LAST_BIRTHING_DATE			= 49;
   
	/**
	 * Records the creation moment as milliseconds since the epoch, taken from
	 * java.util.Date.getTime(). m_uniqueId keeps its default of -1 until readObject or
	 * convertFromPrevious sets it.
	 */
	public BeefAnimal_v18() {
		// When an animal is created, set the time stamp and record when the animal was created.
		java.util.Date currentDate = new java.util.Date();
		m_timeStamp = currentDate.getTime();
	}
	
	/**
	 * Same timestamp rule as the no-argument constructor, but the caller supplies the id, so the
	 * record has an identity before anything is read into it.
	 */
	public BeefAnimal_v18(long uniqueId) {
		
		// Set the unique id for this animal.
		m_uniqueId = uniqueId;

		// When an animal is created, set the time stamp and record when the animal was created.
		java.util.Date currentDate = new java.util.Date();
		m_timeStamp = currentDate.getTime();

	}
	
	public String getUniqueId() {
		return null;
	}


    @Override
    public void readObject(DataStream file) throws IOException
    {
    	// The stored class name may use the old ranchHand package; remap it to ranchManager.
    	String purebredDataClassName = file.readUTF();
    	// Maps stored names such as "com.renriRo.ranchHand.data.beef.purebred.X" to
    	// "com.renriRo.ranchManager.data.beef.purebred.X". replaceAll takes a regular expression,
    	// which is harmless here because "ranchHand" has no special characters.
    	purebredDataClassName = purebredDataClassName.replaceAll("ranchHand", "ranchManager");
   	
    	// From here on, the reads must follow the write order in writeObject step for step. The
    	// purebred class name read above is the first item in the stream; writeObject writes it
    	// first too.
    	m_uniqueId	  		 = file.readLong();
    	m_markAnimal   		 = file.readBoolean();
		m_displayName  		 = file.readUTF();
		// The name is trimmed after reading, so a name written with leading or trailing spaces
		// comes back without them, and a write-then-read does not return exactly what was written.
		m_displayName        = m_displayName.trim();
		m_brisketTag		 = file.readUTF();
		m_tattoo			 = file.readUTF();
		m_plasticEarTag		 = file.readUTF();
		m_metalEarTag		 = file.readUTF();
		m_name 				 = file.readUTF();
		m_breed				 = file.readLong();
		// Each Date reads itself from the stream, so a fresh instance is made first and then
		// filled by its own readObject.
		m_birthDate			 = new Date();
		m_birthDate			.readObject(file);
		m_birthWeight		 = file.readUTF();   
		m_status			 = file.readInt();
		
		// Every array in the stream is a count followed by that many items. A count of 0 gives an
		// empty array. A negative count makes Java throw NegativeArraySizeException before any
		// item is read.
		int notesSize		 = file.readInt();
		m_notes				 = new JournalEntry_v1[notesSize];
		for (int idx=0;idx<notesSize;idx++) {
			m_notes[idx]	 = new JournalEntry_v1();
			m_notes[idx].readObject(file);
		}
		
		m_gender			 = file.readInt();
		m_birthEase			 = file.readUTF();
		m_horns				 = file.readInt();

		int gestationDataSize = file.readInt();
		m_gestationData		  = new GestationData_v1[gestationDataSize];
		for (int idx=0;idx<gestationDataSize;idx++) {
			m_gestationData[idx] = new GestationData_v1();
			m_gestationData[idx].readObject(file);
		}
		
		m_damId				 = file.readLong();
		m_sireId			 = file.readLong();
		
		// The image array is sized straight from the stored count, and each entry is a single UTF
		// string.
		m_imageFiles		 = new String[file.readInt()];
		for (int idx=0;idx<m_imageFiles.length;idx++) {
			m_imageFiles[idx] = file.readUTF();
		}
		
		m_imageIndex		 = file.readInt();
		
		// Read in all purebred data...
		m_pureBread			 = file.readBoolean();
	   	// Any failure in creating the object becomes error 1002 naming the remapped class. That
	   	// includes a missing class, a class that does not implement PurebredData, or one without a
	   	// usable no-argument constructor.
	   	try {
			m_pureBreadData	 = instantiateStoredClass(purebredDataClassName, PurebredData.class);
	   	}catch (Throwable exc) {
	     	throw new RanchManagerSystemException(1002, "Could not load class: " + purebredDataClassName);
	   	} 
	   	
		// Compares the version written with the data against the version of the class just loaded.
		// Example: the loaded class reports 3 and the stream says 4. The first branch then loads
		// the remapped name plus "_v4" and reads the data into that instance right away.
		long purebredVersion = file.readLong();
		long newVersion = m_pureBreadData.getVersion();
		
		// Any exception in the version handling is logged with its root cause and rethrown as
		// error 1002, carrying the stored version number.
		try {
			// If the stored version is newer than the loaded class, load the versioned class instead.
			if (newVersion < purebredVersion) {
				String currentVersionName = purebredDataClassName + "_v" + purebredVersion;
				m_pureBreadData = instantiateStoredClass(currentVersionName, PurebredData.class);
				m_pureBreadData.readObject(file);
			}
			
			// Now, convert this old purebred data class to the newest version...
			while (m_pureBreadData.getVersion() > purebredVersion) {
				long nextVersion = m_pureBreadData.getVersion() + 1;
				
				// We need to find the next class name so we can instantiate it.
				String nextVersionName = purebredDataClassName + "_v" + purebredVersion;
				
				if (nextVersion == purebredVersion) {
					nextVersionName = purebredDataClassName;
				}
				
				PurebredData nextPurebredData = instantiateStoredClass(nextVersionName, PurebredData.class);
				nextPurebredData.convertFromPrevious(m_pureBreadData);
				m_pureBreadData = nextPurebredData;
			}
		}catch (Throwable exc) {
			LogService.error(this, exc, "Error converting purebred data (root cause)...");
			throw new RanchManagerSystemException(1002, "Error converting purebred versions. Problem version = " + purebredVersion);
		}
		
		// The purebred data bytes come last in this block, after the version, matching the order
		// in writeObject. A newer stored version was already read above.
		if (newVersion >= purebredVersion) {
			m_pureBreadData.readObject(file);
		}

		// The fields after the purebred block follow writeObject's order exactly. The weaning and
		// yearling dates are again built empty and then filled from the stream.
		m_description		= file.readUTF();
		m_raised			= file.readBoolean();
		m_weaningDate		= new Date();
		m_weaningDate		.readObject(file);
		m_yearlingDate		= new Date();
		m_yearlingDate		.readObject(file);
		m_weaningWeight		= file.readUTF();
		m_yearlingWeight	= file.readUTF();
	    m_markForSale		= file.readBoolean();
	    m_color				= file.readUTF();
			
	    // Each animal event is stored with its class name, followed by its data.
	    int animalEventDataSize = file.readInt();
	    m_animalEventData		= new AnimalEvent_v1[animalEventDataSize];
	    
	    for (int idx=0;idx<animalEventDataSize;idx++) {

	    	// First read the class name so that we can instantiate the correct class.
			String className = file.readUTF();
			// The same package remapping is applied as for the purebred class name. It runs before
			// the suffix is appended.
			className 		 = className.replaceAll("ranchHand", "ranchManager");

	    	
			try {
				// The suffix picks the concrete class. A stored
				// "com.renriRo.ranchManager.data.beef.TreatAnimalEvent" becomes
				// "...TreatAnimalEvent_v2", and "...WeanAnimalEvent" becomes
				// "...WeanAnimalEvent_v1". The test is "> 0", not ">= 0", so a bare name that
				// starts with the event name gets "_v1".
				if (className.indexOf("TreatAnimalEvent") > 0) {
					className = className + "_v2";
				}else if (className.indexOf("PurchaseAnimalEvent") > 0) {
					className = className + "_v2";
				}else if (className.indexOf("SellAnimalEvent") > 0) {
					className = className + "_v2";
				}else {
					className = className + "_v1";
				}
	   		
	    		// Now instantiate the class.
	    		AnimalEvent_v1 event = instantiateStoredClass(className, AnimalEvent_v1.class);
	    		// The event reads its own fields straight after its class name. If it consumes the
	    		// wrong number of bytes, every later event and field in the stream is misread.
	    		event.readObject(file);
	    		m_animalEventData[idx] = event;
	    	}catch (Throwable exc) {
	    		throw new RanchManagerSystemException(1009, "Could not load class: " + className);
	    	}
	    }
	    
	    // ID records and feed events are always read as one fixed class, AnimalIDRecord_v2 and
	    // FeedApplicationEvent_v1, so no class name is stored for them.
	    int animalIDRecordSize = file.readInt();
	    m_animalIDRecordData   = new AnimalIDRecord_v2[animalIDRecordSize];
	    for (int idx=0;idx< animalIDRecordSize;idx++) {
	    	AnimalIDRecord_v2 record = new AnimalIDRecord_v2();
	    	record.readObject(file);	
	    	m_animalIDRecordData[idx] = record;
	    }

	    // These scalar fields are read in the order writeObject uses: twin flag, stocker flag,
	    // surrogate dam id, breeder id, age-verified flag, birth year.
	    m_isTwin = file.readBoolean();
	    m_isStocker = file.readBoolean();
	    m_surrogateDamId = file.readLong();
	    m_breederId = file.readLong();
	    
	    m_ageVerified = file.readBoolean();
	    m_birthYear = file.readInt();
	    
	    int feedRecordsSize = file.readInt();
	    m_feedEvents = new FeedApplicationEvent_v1[feedRecordsSize];
	    for (int idx=0;idx<feedRecordsSize;idx++) {
	    	FeedApplicationEvent_v1 record = new FeedApplicationEvent_v1();
	    	record.readObject(file);	
	    	m_feedEvents[idx] = record;
	    }

		// Set the transient instance variables of the object.
		m_isDirty = false;
    }	

    // Loads the named class without initializing it and instantiates it only if it is of the expected type.
    private static <T> T instantiateStoredClass(String className, Class<T> baseType) throws Exception {
    	// Passing false to Class.forName finds the class without running its static initializers.
    	// Initialization happens only when newInstance actually creates the object.
    	Class<?> storedClass = Class.forName(className, false, BeefAnimal_v18.class.getClassLoader());
    	// asSubclass throws ClassCastException if the loaded class is not a subtype of baseType,
    	// so no object of the wrong type is ever created. newInstance needs an accessible
    	// no-argument constructor, and any failure propagates as the declared Exception for the
    	// caller to wrap.
    	return storedClass.asSubclass(baseType).newInstance();
    }
	
	   
    
	@Override
	public void writeObject(DataStream file) throws IOException {

    	// The concrete runtime class name of the purebred data is written first. readObject reads
    	// it back, remaps it and loads it before any other field.
    	file.writeUTF(m_pureBreadData.getClass().getName());
		// Each later write pairs with one read in readObject, in the same position and with the
		// same type. Adding, removing or reordering a field means changing both methods together.
		file.writeLong(m_uniqueId);
		file.writeBoolean(m_markAnimal);
		file.writeUTF(m_displayName);
		file.writeUTF(m_brisketTag);
		file.writeUTF(m_tattoo);
		file.writeUTF(m_plasticEarTag);
		file.writeUTF(m_metalEarTag);
		file.writeUTF(m_name);
		file.writeLong(m_breed);
		m_birthDate.writeObject(file);
		file.writeUTF(m_birthWeight);
		file.writeInt(m_status);
		
		// Arrays are written as their length followed by each element. The elements serialize
		// themselves, so a null entry in any array makes this method fail.
		file.writeInt(m_notes.length);
		for (int idx=0;idx<m_notes.length;idx++) {
			m_notes[idx].writeObject(file);
		}

		file.writeInt(m_gender);
		file.writeUTF(m_birthEase);
		file.writeInt(m_horns);
		
		file.writeInt(m_gestationData.length);
		for (int idx=0;idx<m_gestationData.length;idx++) {
			m_gestationData[idx].writeObject(file);
		}
		
		file.writeLong(m_damId);
		file.writeLong(m_sireId);			
		file.writeInt(m_imageFiles.length);
		for (int idx=0;idx<m_imageFiles.length;idx++) {
			file.writeUTF(m_imageFiles[idx]);
		}
	
		file.writeInt(m_imageIndex);
		file.writeBoolean(m_pureBread);
		// The version goes ahead of the purebred data bytes. readObject uses it to decide which
		// class reads those bytes, so the two writes must stay in this order.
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
	    for (int idx=0;idx<m_animalEventData.length;idx++) {
	    	// Each event writes its class name before its data. On reading, readObject remaps that
	    	// name, appends a version suffix and creates the class before calling the event's own
	    	// readObject.
	    	file.writeUTF(m_animalEventData[idx].getEventClassName());
	    	m_animalEventData[idx].writeObject(file);
	    }

	    // ID records and feed events are written without class names, matching the fixed classes
	    // readObject creates for them.
	    file.writeInt(m_animalIDRecordData.length);
	    for (int idx=0;idx<m_animalIDRecordData.length;idx++) {
	    	m_animalIDRecordData[idx].writeObject(file);
	    }
	    
	    file.writeBoolean(m_isTwin);
	    file.writeBoolean(m_isStocker);
	    file.writeLong(m_surrogateDamId);
	    file.writeLong(m_breederId);
	    file.writeBoolean(m_ageVerified);
	    file.writeInt(m_birthYear);
	    
	    file.writeInt(m_feedEvents.length);
	    for (int idx=0;idx<m_feedEvents.length;idx++) {
	    	m_feedEvents[idx].writeObject(file);
	    }
	    
		// Once an animal is written out, it is no longer dirty.
    	m_isDirty = false;
	}

	@Override
	public void decrementReferencedEntities() {
	}  
	
	/**
	 * The cast throws ClassCastException for anything other than a BeefAnimal_v17. Scalar fields
	 * and strings are assigned directly.
	 */
	public void convertFromPrevious(ParentEntity previousVersion) {
		
		 BeefAnimal_v17 v17 		= (BeefAnimal_v17) previousVersion;
		 
	     m_uniqueId	 			= v17.m_uniqueId;
	     m_markAnimal   		= v17.m_markAnimal;
		 m_displayName			= v17.m_displayName;
		 m_brisketTag			= v17.m_brisketTag;
		 m_tattoo				= v17.m_tattoo;
		 m_plasticEarTag		= v17.m_plasticEarTag;
		 m_metalEarTag			= v17.m_metalEarTag;
		 m_name 				= v17.m_name;
		 m_breed				= v17.m_breed;
		 // Dates are copied with cloneDate, so later changes to a v17 date do not reach this
		 // record. The arrays below are new, but their entries are the same objects the v17 record
		 // holds.
		 m_birthDate			= v17.m_birthDate.cloneDate();
		 m_birthWeight			= v17.m_birthWeight;
		 m_status				= v17.m_status;
			
		m_notes	= new JournalEntry_v1[v17.m_notes.length];
		int sizeValue = v17.m_notes.length;
		for (int idx=0;idx<sizeValue;idx++) {
			m_notes[idx]	= v17.m_notes[idx];
		}
			
		m_gender			= v17.m_gender;
		m_birthEase			= v17.m_birthEase;
		m_horns				= v17.m_horns;

		m_damId				 = v17.m_damId;
		m_sireId			 = v17.m_sireId;
			
		// Convert the purebred data...
		m_pureBread			 = v17.m_pureBread;
		// Purebred data that is still DefaultPurebredData_v1 is upgraded by a new
		// DefaultPurebredData converting from it. Any other purebred object is reused as it is,
		// shared with v17.
		if (v17.m_pureBreadData instanceof DefaultPurebredData_v1) {
			m_pureBreadData	 = new DefaultPurebredData();
			m_pureBreadData.convertFromPrevious(v17.m_pureBreadData);
		}else {
			m_pureBreadData	 = v17.m_pureBreadData;
		}
			
		m_raised			= v17.m_raised;
		m_markForSale		= v17.m_markForSale;
		m_description		= v17.m_description;
		m_weaningDate		= v17.m_weaningDate.cloneDate();
		m_yearlingDate		= v17.m_yearlingDate.cloneDate();
		m_weaningWeight		= v17.m_weaningWeight;
		m_yearlingWeight	= v17.m_yearlingWeight;

		m_gestationData = new GestationData_v1[0];
		m_gestationData = new GestationData_v1[v17.m_gestationData.length];
		sizeValue = v17.m_gestationData.length;
		for (int idx=0;idx<sizeValue;idx++) {
				m_gestationData[idx] = v17.m_gestationData[idx];
			
		}
		m_color 			= v17.m_color;
		
		// Treat events are converted to the v2 class; all other events are copied as they are.
		m_animalEventData = new AnimalEvent_v1[v17.m_animalEventData.length];
		sizeValue = v17.m_animalEventData.length;
		for (int idx=0;idx<sizeValue;idx++) {
			
			 // Only TreatAnimalEvent_v1 entries are rebuilt, as TreatAnimalEvent_v2 through its
			 // own convertFromPrevious. Every other event keeps its v17 object at the same index,
			 // so the event order is preserved.
			 if (v17.m_animalEventData[idx] instanceof TreatAnimalEvent_v1) {
				 TreatAnimalEvent_v2 treatmentEvent = new TreatAnimalEvent_v2();
				 treatmentEvent.convertFromPrevious((TreatAnimalEvent_v1) v17.m_animalEventData[idx]);
				 m_animalEventData[idx] = treatmentEvent;
			 }else {
				 m_animalEventData[idx] = v17.m_animalEventData[idx];
			 }
		}
		
	    // ID records, feed events and image names are copied entry by entry into arrays of the
	    // same length. An empty v17 array gives an empty array here.
	    m_animalIDRecordData = new AnimalIDRecord_v2[v17.m_animalIDRecordData.length];
	    for (int idx=0;idx<v17.m_animalIDRecordData.length;idx++) {
	    	m_animalIDRecordData[idx] = v17.m_animalIDRecordData[idx];
	    }
	    
	    m_isTwin 					= v17.m_isTwin;
	    m_isStocker 				= v17.m_isStocker;
	    m_surrogateDamId 			= v17.m_surrogateDamId;
	    m_breederId 				= v17.m_breederId;
	    m_ageVerified 				= v17.m_ageVerified;
	    m_birthYear 				= v17.m_birthYear;
	    
	    m_feedEvents = new FeedApplicationEvent_v1[v17.m_feedEvents.length];
	    for (int idx=0;idx<v17.m_feedEvents.length;idx++) {
	    	m_feedEvents[idx] = v17.m_feedEvents[idx];
	    }
	    
	    m_imageFiles		= new String[v17.m_imageFiles.length];
	    for (int idx=0;idx<v17.m_imageFiles.length;idx++) {
	    	m_imageFiles[idx] = v17.m_imageFiles[idx];
	    }
	    
	    m_imageIndex 			= v17.m_imageIndex;

	    // The converted record is flagged as changed and given a new BeefAnimalTypeManager.
	    // readObject and writeObject both clear this flag again.
	    m_isDirty = true;
	    m_entityTypeManager = new BeefAnimalTypeManager();
	}

	   @Override
	public void readXML(RMXMLFile file) throws IOException {
	    	return;
	    }
	   
	@Override
	public void readXML(String inboundXML) {
		return;
	}
	
	@Override
	public void writeXML(RMXMLFile file) throws IOException {
	    	return;
	    }
	
	@Override
	public boolean isDirty() {
		return false;
	}

	@Override
	public Entity cloneEntity() {
		return null;
	}
	
	@Override
	public String getDisplayName() {
		return null;
	}
	
	@Override
	public EntityTypeManager getEntityTypeManager() {
		return null;
	}
	
    @Override
	public long getTimeStamp() {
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
	public String getDamId() {
		return null;
	}
	
	@Override
	public String getSireId() {
		return null;
	}

	@Override
	public GenericPedigreePanel createGenericPedigreePanel() {
		return null;
	}

	@Override
	public boolean processChangesXML(RMXMLFile file, String transactionHandle, String deviceID) throws IOException {
		return false;
	}

	@Override
	public void clearChangeHistory() {
		
    }
	
	
	@Override
	public boolean writeChangesXML(RMXMLFile file, long synchTimeStamp, String deviceID) throws IOException {
		return false;
	}

	@Override
	public int getChangeCount(long synchTimeStamp, String deviceID) {
		return 0;
	}
	
	@Override
	public AnimalType[] getOffspringForYear(int year) {
		return null;				
	}

	@Override
	public void addCalendarEventsForMonth(TransientEventHolder holder, int year, int month) {

	}

	@Override
	public void incrementCount() {	
	}

	@Override
	public void decrementCount() {
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public void setEntityTypeManager(EntityTypeManager entityTypeManager) {
	}

	@Override
	public void validateEntityInternal() throws EntityValidationException {
	}
	
	@Override
	public void incrementReferencedEntities() {
	}

	@Override
	public InbreedResultNode getRootInbredResultNode(AnimalType[] damsToFind, AnimalType[] targetsToSearch, boolean purRequired) {
		return null;
	}

	@Override
	public int getDaysToAdult() {
		return 0;
	}

	@Override
	public Object getAttributeValue(int attributeID, int year) {
		return null;
	}

	@Override
	public String getAttributeText(int attributeID, int year) {
		return null;
	}

	@Override
	public int getGender() {
		return 0;
	}

	@Override
	public Date getBirthDate() {
		return null;
	}

	@Override
	public boolean isManagedOn(Date currentDate) {
		return false;
	}

	@Override
	public void pushDisplayNameChangeRecord() {
		return;
	}

	@Override
	public boolean removeReferences(String id, String displayName,	String replacementID) throws EntityValidationException {
		return false;
	}

	@Override
	public String getUniqueDisplayName() {
		return null;
	}

	@Override
	public void appendImageNames(Vector<String> fileNames) {
		
	}

	@Override
	public void appendMissingImageNames(Vector<String> fileNames) {
		
	}
	

	/**
	 * Defaults that readObject and convertFromPrevious overwrite. The ids start at -1 until a
	 * value is read or copied, and the arrays start empty so writeObject can write a length of 0
	 * without a null check.
	 */
	long					m_uniqueId							= -1;
	boolean 				m_markAnimal						= false;
	String 					m_displayName						= "";  
	String					m_brisketTag				    	= "";
	String					m_tattoo							= "";
	String 					m_plasticEarTag						= "";
	String					m_metalEarTag						= "";
	String 					m_name	 							= "";
	long					m_breed			 					= -1;
	Date					m_birthDate	 						= new Date();
	String					m_birthWeight				     	= "";   
	int						m_status							= 2;
	JournalEntry_v1[]		m_notes	 							= new JournalEntry_v1[0];
	
	int						m_gender							= 1;
	String					m_birthEase		 				 	= "";
	int						m_horns								= 0;
	GestationData_v1[]		m_gestationData				 		= new GestationData_v1[0];

	/**
	 * m_ownerId is set neither by readObject nor by convertFromPrevious, and writeObject does not
	 * write it.
	 */
	long					m_ownerId							= -1;	
	long					m_damId								= -1;
	long					m_sireId							= -1;

	boolean					m_pureBread							= false;
	/**
	 * An empty DefaultPurebredData until readObject or convertFromPrevious sets it, so writeObject
	 * always has it.
	 */
	PurebredData			m_pureBreadData						= new DefaultPurebredData();
	
	boolean					m_markForSale						= false;
	String					m_description						= "";
	boolean					m_raised							= true;
	Date					m_weaningDate						= new Date();
	Date					m_yearlingDate						= new Date();
	String 					m_weaningWeight						= "";
	String 					m_yearlingWeight					= "";
	String					m_color								= "";
	
	/**
	 * Events hold different AnimalEvent_v1 subtypes, so the stream stores a class name for each
	 * entry. ID records are all AnimalIDRecord_v2, so none is stored for them.
	 */
	AnimalEvent_v1[]	 	m_animalEventData					= new AnimalEvent_v1[0];
	AnimalIDRecord_v2[] 	m_animalIDRecordData				= new AnimalIDRecord_v2[0];
	
	boolean					m_isTwin							= false;
	boolean					m_isStocker						    = false;
	long					m_surrogateDamId					= -1;
	long					m_breederId							= -1;
	boolean					m_ageVerified						= false;
	int						m_birthYear							= 0;
	FeedApplicationEvent_v1[] m_feedEvents						= new FeedApplicationEvent_v1[0];
	String[]				m_imageFiles						= new String[0];
	int						m_imageIndex						= 0;


	/**
	 * Set only by the constructors, to creation time in milliseconds. It is not part of the
	 * stream.
	 */
	private long			m_timeStamp							= 0;
	/**
	 * Starts true for a new object. readObject and writeObject set it to false, and
	 * convertFromPrevious sets it to true.
	 */
	private boolean			m_isDirty							= true;
	private BeefAnimalTypeManager m_entityTypeManager			= null;
	private long			m_tempOwner							= -1;
	public boolean			LOAD_FAILED							= false;

}
