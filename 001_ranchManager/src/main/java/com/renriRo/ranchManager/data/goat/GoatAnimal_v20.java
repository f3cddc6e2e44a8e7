/*
 * Holds one goat's stored record in format version 20 and moves it to and from a DataStream.
 * readObject and writeObject handle the fields in one fixed order, so a record written by
 * writeObject can be read back by readObject only if both keep that order. While reading, the
 * purebred data and each animal event are created from class names found in the stream, and the
 * purebred data is brought into line with the version number stored beside it. convertFromPrevious
 * builds this record from a GoatAnimal_v19 by copying its fields and giving empty values to the
 * show, production and linear appraisal fields, which it does not copy.
 */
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

public class GoatAnimal_v20 implements AnimalType {

	/**
	 * Column identifiers are the int values that callers pass as columnID to getAttributeText and
	 * getAttributeValue; the numbering goes from 39 to 41, so 40 is not assigned to any column.
	 */
	public final static int MAX_AGE = 25;		
	public final static int CID_DISPLAY_NAME = 0;
	public final static int CID_NAME = 1;
	public final static int CID_PLASTIC_TAG = 2;
	public final static int CID_METAL_TAG = 3;	
	public final static int CID_OTHER_ID = 4;
	public final static int CID_TATTOO = 5;
	public final static int CID_REGISTRATION_NUMBER = 6;
	public final static int CID_TRACKING_NUMBER = 7;
	public final static int CID_COUNTRY = 8;
	public final static int CID_GENDER = 9;
	public final static int CID_SIRE = 10;
	public final static int CID_DAM = 11;
	public final static int CID_SURROGATE_DAM = 12;
	public final static int CID_BREED = 13;
	public final static int CID_HORNS = 14;
	public final static int CID_BIRTH_DATE = 15;
	public final static int CID_BIRTH_WEIGHT = 16;
	public final static int CID_BIRTH_EASE = 17;
	public final static int CID_COLOR = 18;
	public final static int CID_NOTES = 19;
	public final static int CID_FIRST_WEIGHT_DATE = 20;
	public final static int CID_FIRST_WEIGHT = 21;
	public final static int CID_SECOND_WEIGHT_DATE = 22;
	public final static int CID_SECOND_WEIGHT = 23;
	public final static int CID_FIRST_ADJ_WEIGHT = 24;
	public final static int CID_FIRST_ADG = 25;
	public final static int CID_SECOND_ADJ_WEIGHT = 26;
	public final static int CID_SECOND_ADG = 27;
	public final static int CID_OWNER = 28;
	public final static int CID_LETTER_YEAR = 29;
	public final static int CID_CURRENT_LOCATION = 30;
	public final static int CID_CURRENT_WEIGHT = 31;
	public final static int CID_CURRENT_WEIGHT_DATE = 32;
	public final static int CID_DUE_DATE = 33;
	public final static int CID_START_DUE_DATE = 34;
	public final static int CID_END_DUE_DATE = 35;
	public final static int CID_SIRE_EXPOSURE = 36;
	public final static int CID_DAMS_AGE = 37;
	public final static int CID_AGE = 38;
	public final static int CID_BREEDER = 39;
	public final static int CID_PURCHASE_DATE = 41;
	public final static int CID_PURCHASE_PRICE = 42;
	public final static int CID_SALE_DATE = 43;
	public final static int CID_SALE_PRICE = 44;
	public final static int CID_DATE_DIED = 45;
	public final static int CID_MICROCHIP = 46;
	public final static int CID_GROUP = 47;
	public final static int CID_DAYS_OLD = 48;
	public final static int CID_MONTHS_OLD = 49;
	public final static int CID_PREVIOUS_WEIGHT = 50;
	public final static int CID_PREVIOUS_WEIGHT_DATE = 51;
	public final static int CID_CURRENT_ADG = 52;
	
// Persistent Data
	
	long m_uniqueId = -1;
	
	boolean m_markAnimal = false;
	
	String m_displayName = "";	

// Identification Info
	String m_brisketTag = "";	
	String m_tattoo = "";
	String m_plasticEarTag = "";
	String m_metalEarTag = "";	
	String m_name = "";

	long m_breed = -1;
	
// Birth Info
	Date m_birthDate = new Date();
	/**
	 * Kept as text rather than a number, and written and read with writeUTF/readUTF like the other
	 * weights and scores.
	 */
	String m_birthWeight = "";	
	/**
	 * Defaults to 2 for a newly constructed record and is stored as a plain int.
	 */
	int m_status = 2;
	/**
	 * Both writeObject and readObject walk this array, so it must never hold a null element.
	 */
	JournalEntry_v1[] m_notes = new JournalEntry_v1[0];

	int m_gender = 1;

	String m_birthEase = "";
	int m_horns = 2;
	
	GestationData_v1[] m_gestationData = new GestationData_v1[0];

	long m_ownerId = -1;
	
	long m_damId = -1;

	long m_sireId = -1;
	
	boolean m_pureBread = false;

	/**
	 * Its runtime class name is the first value in the stream, and readObject uses that name to
	 * create the matching instance.
	 */
	PurebredData m_pureBreadData = new DefaultPurebredData();
	
	boolean m_markForSale = false;	
	
	String m_description = "";
	
	boolean m_raised = true;			// used to determine if bought or raised
	
	Date m_weaningDate = new Date(); 		
	Date m_yearlingDate = new Date();	
		
	String m_weaningWeight = "";
	String m_yearlingWeight = "";
	
	String m_color = "";
	
	/**
	 * Each element is written as its event class name followed by its own data.
	 */
	AnimalEvent_v1[] m_animalEventData = new AnimalEvent_v1[0];
	

	AnimalIDRecord_v2[] m_animalIDRecordData = new AnimalIDRecord_v2[0];

	boolean m_isTwin = false;	
	
	/**
	 * Milliseconds since the epoch, taken when the object is constructed.
	 */
	long m_timeStamp = 0;

	/**
	 * Starts true. readObject and writeObject clear it, and convertFromPrevious sets it again.
	 */
	boolean m_isDirty = true;				

	/**
	 * Stays null until convertFromPrevious creates a GoatAnimalTypeManager.
	 */
	GoatAnimalTypeManager m_entityTypeManager = null;
	
	long m_tempOwner = -1;	
	
	String m_markings = "";	
		
	boolean m_isTriplet = false;	

	boolean m_isQuadruplet = false;
	
	
	boolean m_isStocker = false;
	
	
	long m_surrogateDamId = -1;
	
	long m_breederId = -1;
	
	FeedApplicationEvent_v1[] m_feedEvents = new FeedApplicationEvent_v1[0];
	
	String[] m_imageFiles = new String[0];
	
	int m_imageIndex = 0;
	
	String m_microchip = "";
	
	String m_group = "";
	
	LactationRecord_v1[] m_lactationRecords = new LactationRecord_v1[0];
	
	String m_showTitle = "";
	
	String m_productionTitle = "";

	/**
	 * This field and the score fields below are read and written after the production title.
	 * convertFromPrevious resets them instead of copying them from the older record.
	 */
	Date m_linearAppraisalDate = new Date();

	String m_linearAppraisalScore = "";	
	
	String m_generalAppearanceScore = "";	
	
	String m_bodyCapacityScore = "";	
	
	String m_mammaryScore = "";	
	
	String m_dairyCharacterScore = "";	
	
	public void clearChangeHistory() {
		
	}

	public Entity cloneEntity() {
		return null;
	}

	public void decrementCount() {
		
	}

	public void incrementCount() {
		
	}

	public int getCount() {
		return 0;
	}

	public String getDisplayName() {
		return null;
	}

	public int getChangeCount(long synchStamp, String deviceId) {
		return 0;
	}

	public String getUniqueId() {
		return null;
	}

	public void pushDisplayNameChangeRecord() {
		
	}

	public boolean removeReferences(String sourceCategoryId, String entityId, String replacementId)
		throws EntityValidationException {
		return false;
	}

	public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice)
		throws IOException {
		return false;
	}

	public void writeXML(RMXMLFile file) throws IOException {
		
	}

	public void writeLocationsXML(RMXMLFile file) throws IOException {
	}	
	
	/**
	 * Stamps the record with the current time. m_uniqueId keeps its default of -1.
	 */
	public GoatAnimal_v20() {
		java.util.Date currentDate = new java.util.Date();
		m_timeStamp = currentDate.getTime();
	}
	
	public void setUniqueId(String value) {	
	}	
		
	/**
	 * Same as the no-argument constructor, but the caller provides the unique id.
	 */
	public GoatAnimal_v20(long uniqueId) {
		m_uniqueId = uniqueId;
		java.util.Date currentDate = new java.util.Date();
		m_timeStamp = currentDate.getTime();

	}
	
	public void appendImageNames( Vector<String> list ) {

	}
		
	public void appendMissingImageNames( Vector<String> list ){

	}

	public void readObject(DataStream file) throws IOException {
		
		// The stored purebred class name is read first because it comes first in the stream. Every
		// "ranchHand" in it becomes "ranchManager" before Class.forName sees it, e.g.
		// "com.renriRo.ranchHand.X" is read as "com.renriRo.ranchManager.X".
		String purebredDataClassName = file.readUTF();
		purebredDataClassName = purebredDataClassName.replaceAll("ranchHand", "ranchManager");		
		
		m_uniqueId = file.readLong();
		
		m_markAnimal = file.readBoolean();
		
		m_displayName = file.readUTF();

		// Leading and trailing blanks are removed from the display name, so a value that is read,
		// changed and saved again is written without them.
		m_displayName = m_displayName.trim();		
		
		m_brisketTag = file.readUTF();
		m_tattoo = file.readUTF();
		m_plasticEarTag = file.readUTF();
		m_metalEarTag = file.readUTF();
		m_name = file.readUTF();
		
		m_breed = file.readLong();
	
		m_birthDate = new Date();
		// A new Date is created and then filled in place from the stream. The other Date fields
		// are read the same way.
		m_birthDate.readObject(file);
		m_birthWeight = file.readUTF();
	
		m_status = file.readInt();
		
		// Each variable-length list is stored as an int count followed by that many entries. A
		// count of 0 gives an empty array, and a negative count makes the array allocation throw.
		int noteLength = file.readInt();
		
		m_notes = new JournalEntry_v1[noteLength];
		
		for(int idx = 0; idx < noteLength; idx++) {
			m_notes[idx] = new JournalEntry_v1();
			m_notes[idx].readObject(file);
		}
		
		m_gender = file.readInt();

		m_birthEase = file.readUTF();
		m_horns = file.readInt();	
		
		int gestationDataSize = file.readInt();
		
		m_gestationData = new GestationData_v1[gestationDataSize];
		
		for ( int gestationIndex = 0; gestationIndex < gestationDataSize; gestationIndex++ ) {			
			m_gestationData[gestationIndex] = new GestationData_v1();
			m_gestationData[gestationIndex].readObject(file);			
		}		
		
		m_damId = file.readLong();		
		
		
		m_sireId = file.readLong();
		
		// Image file names are stored as bare strings with no per-entry header, and the selected
		// index follows right after them.
		int imageFilesTotal = file.readInt();
		
		m_imageFiles = new String[imageFilesTotal];
		
		for ( int imageFileCount = 0; imageFileCount < m_imageFiles.length; imageFileCount++ ) {
			m_imageFiles[imageFileCount] = file.readUTF();
		}	
			
		m_imageIndex = file.readInt();
		
		m_pureBread = file.readBoolean();
		

		
		try {
			// The purebred class must have a public no-argument constructor and implement
			// PurebredData. Any failure here, including a cast failure, is reported as code 1002
			// with the class name.
			m_pureBreadData = (PurebredData)Class.forName( purebredDataClassName ).newInstance();
		}
		catch( Throwable t ) {
			throw new RanchManagerSystemException(1002,"Could not load class: " + purebredDataClassName);
		}
		
		// The stored version sits between the purebred flag and the purebred payload, matching the
		// order in which writeObject writes them.
		long purebredVersion = file.readLong();
		long newVersion = m_pureBreadData.getVersion();
		String currentVersionName;
		
		try {
			//
			// Check to see if the version of the data read is newer than the 
			// memory version we have
			//
			if ( newVersion < purebredVersion ) {
				// The class named in the stream is older than the version stored with it, so the
				// class for that version is loaded by adding a suffix. Example: class version 1
				// with stored version 3 loads the class name plus "_v3".
				currentVersionName = purebredDataClassName +
									"_v" + purebredVersion;
				
				m_pureBreadData = 
					(PurebredData)Class.forName(currentVersionName).newInstance();
			}
	
			// On each pass, the class named by currentVersionName is created, the current instance
			// is handed to its convertFromPrevious, and the result replaces m_pureBreadData.
			while( m_pureBreadData.getVersion() > purebredVersion ) {
				long currentVersion = m_pureBreadData.getVersion() + 1;
				currentVersionName = purebredDataClassName +
									"_v" + purebredVersion;
	
				if ( currentVersion == purebredVersion ) {
					currentVersionName = purebredDataClassName;
				}
	
				PurebredData newerPurebredData =
					(PurebredData)Class.forName(currentVersionName).newInstance();
	
				newerPurebredData.convertFromPrevious( m_pureBreadData );
				
				m_pureBreadData = newerPurebredData;
			}
		}
		catch ( Throwable t ) {
			
			// The original throwable is logged before being wrapped, because the exception thrown
			// next carries only the stored version number.
			LogService.error(this,t,"Error converting purebred data (root cause)...");
			
			throw new RanchManagerSystemException(1002,"Error converting purebred versions. Problem version = " + purebredVersion);
		}
		
		// The purebred payload is read by whichever instance the version handling above ended
		// with, so the stream has to match that class's layout.
		m_pureBreadData.readObject( file );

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

		int eventDataTotal = file.readInt();
		
		m_animalEventData = new AnimalEvent_v1[eventDataTotal];
		
		for ( int animalEventCount = 0; animalEventCount < eventDataTotal; animalEventCount++ ) {
			// Each event starts with its class name, written by writeObject from
			// getEventClassName(). The same "ranchHand" to "ranchManager" rename is applied here.
			String className = file.readUTF();
			
			className = className.replaceAll("ranchHand", "ranchManager");
			
			
			try {

				// The suffix depends on what the name contains. A name with "PurchaseAnimalEvent"
				// or "SellAnimalEvent" after its first character gets "_v2", e.g.
				// "x.SellAnimalEvent" loads "x.SellAnimalEvent_v2". Every other name, including
				// one that starts with those words, gets "_v1".
				if ( className.indexOf("PurchaseAnimalEvent") > 0 ) {
					className = className + "_v2";
				}
				else if ( className.indexOf("SellAnimalEvent") > 0 ) {
					className = className + "_v2";
				}
				else {
					className = className + "_v1";
				}
				
				AnimalEvent_v1 animalEvent =
					(AnimalEvent_v1)Class.forName( className ).newInstance();
			
				animalEvent.readObject( file );
				
				m_animalEventData[animalEventCount] = animalEvent;
			}
			catch( Throwable t ) {
				// The catch block also covers the event's own readObject, so an IOException while
				// reading an event surfaces as code 1009 naming the suffixed class, not as an
				// IOException.
				throw new RanchManagerSystemException(1009,"Could not load class: " + className);
			}	
		}
		
		int totalIDRecords = file.readInt();
		
		m_animalIDRecordData = new AnimalIDRecord_v2[totalIDRecords];
		
		for ( int recordCount = 0; recordCount < totalIDRecords; recordCount++ ) {
			AnimalIDRecord_v2 record = new AnimalIDRecord_v2();
			record.readObject(file);
			m_animalIDRecordData[recordCount] = record;			
		}

		// From here on the fields are read in the fixed order that writeObject uses, with no
		// counts or markers between the single values.
		m_isTwin = file.readBoolean();
		m_markings = file.readUTF();
		m_isTriplet = file.readBoolean();
		m_isQuadruplet = file.readBoolean();
		m_isStocker = file.readBoolean();
		m_surrogateDamId = file.readLong();
		
		m_breederId = file.readLong();
		
		int feedRecords = file.readInt();
		
		m_feedEvents = new FeedApplicationEvent_v1[feedRecords];
		
		for ( int recordCount = 0; recordCount < feedRecords; recordCount++ ) {
			FeedApplicationEvent_v1 record = new FeedApplicationEvent_v1();
			record.readObject(file);
			m_feedEvents[recordCount] = record;
		}
		
		m_microchip = file.readUTF();
		m_group = file.readUTF();
		
		int lactationRecordsTotal = file.readInt();
		
		m_lactationRecords = new LactationRecord_v1[lactationRecordsTotal];
		
		for ( int recordCount = 0; recordCount < m_lactationRecords.length; recordCount++ ) {
			m_lactationRecords[ recordCount ] = new LactationRecord_v1();
			m_lactationRecords[ recordCount ].readObject( file );
		}
		
		m_showTitle = file.readUTF(); 
		
		m_productionTitle = file.readUTF();

		
		// A new Date is created only if the field is null. Otherwise the existing Date object is
		// overwritten in place.
		if ( m_linearAppraisalDate == null ) {
			m_linearAppraisalDate = new Date();
		}
		
		m_linearAppraisalDate.readObject(file);
		
		// The appraisal total is stored last, after the four part scores. Reading it earlier would
		// swap values.
		m_generalAppearanceScore = file.readUTF();
		m_bodyCapacityScore = file.readUTF();
		m_mammaryScore = file.readUTF();
		m_dairyCharacterScore = file.readUTF();
		m_linearAppraisalScore = file.readUTF();
		
		// After a complete read, the object matches what is stored, so it is marked clean.
		m_isDirty = false;			
		
	}

	public void writeObject(DataStream file) throws IOException {
		
		// m_pureBreadData starts as default purebred data, so a record that was only constructed
		// can be written too.
		file.writeUTF(m_pureBreadData.getClass().getName());
		
		// Everything from here must follow readObject's order exactly. Adding, removing or moving
		// a field without doing the same in readObject breaks every record read after that point.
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
		
		// Lists are written as a count followed by their entries. A null element in any of these
		// arrays stops the write partway through with a NullPointerException.
		file.writeInt(m_notes.length);
		
		for ( int index = 0; index < m_notes.length; index++ ) {
			m_notes[index].writeObject(file);
		}
		
		file.writeInt(m_gender);
		
		file.writeUTF(m_birthEase);
		file.writeInt(m_horns);
		
		file.writeInt(m_gestationData.length);

		for ( int index = 0; index < m_gestationData.length; index++ ) {
			m_gestationData[index].writeObject(file);
		}	
				
		
		file.writeLong(m_damId);
		file.writeLong(m_sireId);
		
		
		file.writeInt(m_imageFiles.length);
		
		for ( int index = 0; index < m_imageFiles.length; index++ ) {
			file.writeUTF( m_imageFiles[ index ] );
		}
		
		file.writeInt(m_imageIndex);
		
		
		file.writeBoolean(m_pureBread);
						
		// The version is taken from the instance actually held, so readObject can tell whether it
		// needs to load a different versioned class before reading the payload.
		file.writeLong( m_pureBreadData.getVersion() );
		
		m_pureBreadData.writeObject( file );
			
		
		file.writeUTF(m_description);
		
		file.writeBoolean(m_raised);

		m_weaningDate.writeObject(file);
		m_yearlingDate.writeObject(file);
		
		file.writeUTF(m_weaningWeight);
		file.writeUTF(m_yearlingWeight);

		file.writeBoolean( m_markForSale );
		
		file.writeUTF(m_color);
						
		file.writeInt(m_animalEventData.length);
		
		for ( int index = 0; index < m_animalEventData.length; index++ ) {
			// Only the event class name is written. readObject adds the "_v1" or "_v2" suffix when
			// it reads the name back.
			file.writeUTF( m_animalEventData[index].getEventClassName() );
			m_animalEventData[index].writeObject( file );
		}
		
		file.writeInt(m_animalIDRecordData.length);
		
		for ( int index = 0; index < m_animalIDRecordData.length; index++ ) {
			m_animalIDRecordData[index].writeObject(file);
		}

		file.writeBoolean(m_isTwin);
		
		file.writeUTF(m_markings);
		file.writeBoolean(m_isTriplet);
		file.writeBoolean(m_isQuadruplet);
		file.writeBoolean(m_isStocker);
		file.writeLong(m_surrogateDamId);
		
		file.writeLong(m_breederId);
		
		file.writeInt(m_feedEvents.length);
		
		for ( int index = 0; index < m_feedEvents.length; index++ ) {
			m_feedEvents[index].writeObject(file);
		}
		
		file.writeUTF(m_microchip);
		
		file.writeUTF(m_group);
		
		file.writeInt(m_lactationRecords.length);
		
		for ( int index = 0; index < m_lactationRecords.length; index++ ) {
			m_lactationRecords[index].writeObject(file);
		}
		
		file.writeUTF(m_showTitle);
		file.writeUTF(m_productionTitle);
		
		m_linearAppraisalDate.writeObject(file);
		
		file.writeUTF(m_generalAppearanceScore);
		file.writeUTF(m_bodyCapacityScore);
		file.writeUTF(m_mammaryScore);
		file.writeUTF(m_dairyCharacterScore);
		file.writeUTF(m_linearAppraisalScore);
		
		// Writing brings the stored copy up to date, so the object is no longer dirty.
		m_isDirty = false;
		
	}
		
	/*
	 * if the newer version has new purebred data classes, convert other formats to the new format
	 */
	public void convertFromPrevious( ParentEntity genericOldValue ) {
		// Only a GoatAnimal_v19 is accepted. Any other ParentEntity makes this cast throw
		// ClassCastException.
		GoatAnimal_v19 oldValue = (GoatAnimal_v19)genericOldValue;
		
		m_uniqueId = oldValue.m_uniqueId;
		
		m_markAnimal = oldValue.m_markAnimal;
		
		m_displayName = oldValue.m_displayName;	

		m_brisketTag = oldValue.m_brisketTag;	
		m_tattoo = oldValue.m_tattoo;
		m_plasticEarTag = oldValue.m_plasticEarTag;
		m_metalEarTag = oldValue.m_metalEarTag;	
		m_name = oldValue.m_name;

		m_breed = oldValue.m_breed;
		
		// Dates and the elements of the copied arrays are shared by reference with the old record.
		// Only the arrays themselves are new.
		m_birthDate = oldValue.m_birthDate;
		m_birthWeight = oldValue.m_birthWeight;	

		m_status = oldValue.m_status;
		
		m_notes = new JournalEntry_v1[oldValue.m_notes.length];
		
		for ( int index = 0; index < oldValue.m_notes.length; index++ ) {
			m_notes[ index ] = oldValue.m_notes[ index ];
		}		
		
		m_gender = oldValue.m_gender;		
		m_birthEase = oldValue.m_birthEase;
		m_horns = oldValue.m_horns;

		m_damId = oldValue.m_damId;			
		m_sireId = oldValue.m_sireId;
		
		m_pureBread = oldValue.m_pureBread;
		
		// Default purebred data of the older kind is converted into a new DefaultPurebredData.
		// Every other kind is copied through its own clonePurebredData.
		if ( oldValue.m_pureBreadData instanceof DefaultPurebredData_v1 ) {
			m_pureBreadData = new DefaultPurebredData();
			m_pureBreadData.convertFromPrevious( oldValue.m_pureBreadData );
		}
		else {
			m_pureBreadData = oldValue.m_pureBreadData.clonePurebredData();
		}
		
		
		m_markForSale = oldValue.m_markForSale;		
		
		m_description = oldValue.m_description;
		
		m_raised = oldValue.m_raised;
		
		m_weaningDate = oldValue.m_weaningDate;		
		m_yearlingDate = oldValue.m_yearlingDate;		
			
		m_weaningWeight = oldValue.m_weaningWeight;
		m_yearlingWeight = oldValue.m_yearlingWeight;
		
		m_gestationData = new GestationData_v1[0];		
		
		// This replaces the empty array created on the previous line with one sized to the old
		// gestation list.
		m_gestationData = new GestationData_v1[oldValue.m_gestationData.length];
		
		for ( int index = 0; index < oldValue.m_gestationData.length; index++ ) {
			m_gestationData[index] = oldValue.m_gestationData[index];
		}		
		
		m_color = oldValue.m_color;
		
		m_animalEventData = new AnimalEvent_v1[oldValue.m_animalEventData.length];
		
		// Null events are dropped and the rest are moved up to close the gaps. Example: old [A,
		// null, B] fills [A, B, null] with totalToSkip 1, and the result is then cut to [A, B].
		int totalToSkip = 0;
		
		for ( int index = 0; index < oldValue.m_animalEventData.length; index++ ) {	
			if ( oldValue.m_animalEventData[index] == null ) {
				totalToSkip++;
			}
			else {
				m_animalEventData[index - totalToSkip] = oldValue.m_animalEventData[index];
			}
		}
		
		// The array is shrunk only when something was skipped, so a list with no nulls keeps the
		// array built above.
		if ( totalToSkip > 0 ) {
			AnimalEvent_v1[] tempAnimalEventData = m_animalEventData;
			
			m_animalEventData =
				new AnimalEvent_v1[ tempAnimalEventData.length -  totalToSkip ];
			
			for ( int index = 0; index < m_animalEventData.length; index++ ) {
				m_animalEventData[index] = tempAnimalEventData[index];
			}
		}

		m_animalIDRecordData = new AnimalIDRecord_v2[oldValue.m_animalIDRecordData.length];
		
		for ( int index = 0; index < oldValue.m_animalIDRecordData.length; index++ ) {
			m_animalIDRecordData[index] = oldValue.m_animalIDRecordData[index];
		}

		m_isTwin = oldValue.m_isTwin;
		
		m_markings = oldValue.m_markings;
		m_isTriplet = oldValue.m_isTriplet;
		m_isQuadruplet = oldValue.m_isQuadruplet;
		m_isStocker = oldValue.m_isStocker;
		
		m_surrogateDamId = oldValue.m_surrogateDamId;
		
		m_breederId = oldValue.m_breederId;

		m_feedEvents = new FeedApplicationEvent_v1[oldValue.m_feedEvents.length];
		
		for ( int index = 0; index < oldValue.m_feedEvents.length; index++ ) {
			m_feedEvents[index] = oldValue.m_feedEvents[index];
		}
		
		m_imageFiles = new String[oldValue.m_imageFiles.length];
		
		for ( int index = 0; index < oldValue.m_imageFiles.length; index++ ) {
			m_imageFiles[index] = oldValue.m_imageFiles[index];
		}		
		
		m_imageIndex = oldValue.m_imageIndex;
		
		m_microchip = oldValue.m_microchip;
		
		m_group = oldValue.m_group;
		
		m_lactationRecords = new LactationRecord_v1[oldValue.m_lactationRecords.length];
		
		for ( int index = 0; index < oldValue.m_lactationRecords.length; index++ ) {
			m_lactationRecords[index] = oldValue.m_lactationRecords[index];
		}
		
		// The older record has none of these fields, so they start empty and the appraisal date
		// starts as a new Date.
		m_showTitle = "";
		m_productionTitle = "";
		
		m_linearAppraisalDate = new Date();
		
		m_generalAppearanceScore = "";
		m_bodyCapacityScore = "";
		m_mammaryScore = "";
		m_dairyCharacterScore = "";
		m_linearAppraisalScore = "";
		
		// A converted record has not been stored in this format yet, so it is marked dirty.
		m_isDirty = true;
		
		// The new record gets its own GoatAnimalTypeManager, which is otherwise left null until
		// set.
		m_entityTypeManager = new GoatAnimalTypeManager();
	}

	public long getTimeStamp() {

		return 0;
	}

	public boolean isDirty() {
		return false;
	}

	public void setEntityTypeManager(EntityTypeManager entityTypeManager) {
		
	}

	public void validateEntityInternal() throws EntityValidationException {
		
	}

	public boolean processChangesXML(RMXMLFile file, String incomingDevice,
			String incomingObjectId) throws IOException {
		return false;
	}

	public String getAttributeText(int columnID, int year) {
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

	public GenericPedigreePanel createGenericPedigreePanel() {
		return null;
	}

	public AnimalType[] getOffspringForYear(int year) {
		return null;
	}

	public InbreedResultNode getRootInbredResultNode(AnimalType[] dams,
			AnimalType[] sires, boolean discardEmptyNodes) {
		return null;
	}

	public String getSireId() {
		return null;
	}

	public String getUniqueDisplayName() {
		return null;
	}

	public boolean isManagedOn(Date date) {
		return false;
	}

	public void addCalendarEventsForMonth(TransientEventHolder holder,
			int year, int month) {
		
	}

	public void decrementReferencedEntities() {
		
	}

	public void incrementReferencedEntities() {
		
	}

	public void readXML(String data) {
		
	}

	public void readXML(RMXMLFile file) throws IOException {
		
	}

	public EntityTypeManager getEntityTypeManager() {
		return null;
	}

	public Object getAttributeValue(int columnID, int currentYear) {
		return null;
	}
	
}
