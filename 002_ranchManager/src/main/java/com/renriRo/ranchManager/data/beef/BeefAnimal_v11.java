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

// Reads the AnimalIDRecord_v1 (old A-records) data
// and converts it to AnimalIDRecord_v2 (new A-records)
public class BeefAnimal_v11 implements AnimalType {

	public static final int MAX_AGE = 25;

	public BeefAnimal_v11() {
		// Capture the current date/time as a unique value of when this object was first created
		java.util.Date date = new java.util.Date();
		// Milliseconds since the epoch when this object was created.
		m_timeStamp = date.getTime();		// Set a timestamp to capture the time the entity was instantiated
	}
	
    @Override
	public void appendImageNames(Vector<String> table) {
	}
 
    @Override
	public void appendMissingImageNames(Vector<String> table) {
	}
    
    @Override
	public void validateEntityInternal() throws EntityValidationException {
	}
	
    @Override
	public void readObject(DataStream file) throws IOException {
		// Read the className used to store the purebred data
		String purebredDataClassName = file.readUTF();
		// Stored class names may use the ranchHand package path; they are rewritten to
		// ranchManager before Class.forName is called.
		purebredDataClassName = purebredDataClassName.replaceAll("ranchHand","ranchManager");
		
		m_uniqueId = file.readLong();
		m_markAnimal = file.readBoolean();
		m_displayName = file.readUTF();
		// Surrounding white space is removed from the display name on read, so writing it back can
		// differ from the original bytes.
		m_displayName = m_displayName.trim();			// Just trim any white space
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
		
		// Read the notes
		int numNotes = file.readInt();
		// A count of zero gives an empty array; the count is not checked, so a negative value
		// makes array creation throw.
		m_notes = new JournalEntry_v1[numNotes];
		for( int i = 0; i < numNotes; i++ ) {
			m_notes[i] = new JournalEntry_v1();
			m_notes[i].readObject( file );
		}	
		m_gender = file.readInt();
		m_birthEase = file.readUTF();
		m_horns = file.readInt();

		// Now read all the gestation records for this animal	
		int numGestationDataRecords = file.readInt();
	    m_gestationData = new GestationData_v1[numGestationDataRecords];
	    for( int i = 0; i < numGestationDataRecords; i++ ) {
	    	m_gestationData[i] = new GestationData_v1();
	        m_gestationData[i].readObject( file );
		}	
		m_damId = file.readLong();
		m_sireId = file.readLong();
		m_imageFile = file.readUTF();
		m_pureBread = file.readBoolean();
		// *************************************************************************************
		// ****************************** Deal with purebred versions  *************************
		// *************************************************************************************
		
		// Instantiate the right object
		try {
			// The name read from the stream is the class that wrote the purebred data; it must
			// have a public no-arg constructor, and any failure to load or instantiate it,
			// including a cast failure, is reported as error 1002.
			m_pureBreadData = (PurebredData)Class.forName(purebredDataClassName).newInstance();
		}
		catch( java.lang.Throwable exc ) {
			throw new RanchManagerSystemException( 1002,"Could not load class: ".concat(purebredDataClassName) );				
		}
		
		// Read the version of the object and see if there is a newer version to be read
		long purebredVersion = file.readLong();
		long newVersion = m_pureBreadData.getVersion();
		
		// Handle the case where this class is older than the persisted data
		try {
			// Only when the stored version is higher than the loaded class's version is a class
			// with that version suffix loaded and the purebred data read here; its bytes are
			// consumed before the conversion loop runs.
			if (newVersion < purebredVersion) {		
				// Build the short versioned class name
				String currentVersionName = purebredDataClassName + "_v" + purebredVersion;
				
				// The object that was loaded is newer than the class that loads it.
				// Instantiate an object using the Class.forName method
				m_pureBreadData = (PurebredData)Class.forName(currentVersionName).newInstance();
				
				// Read the old form of the field
				m_pureBreadData.readObject( file );
			}	
			
			// Convert between versions until the loaded version is reached
			while (m_pureBreadData.getVersion() > purebredVersion) {		
				PurebredData nextPurebredData;

				// The next version is one above the current object's version, so while the current
				// version exceeds the stored version it never equals the stored version; the same
				// class name is then built on every pass.
				long nextVersion = m_pureBreadData.getVersion()+1;
				String shortVersionName = purebredDataClassName + "_v" + purebredVersion;
				if (nextVersion == purebredVersion) {
					shortVersionName = purebredDataClassName;
				}			
				// Instantiate an object using the Class.forName method
				nextPurebredData = (PurebredData)Class.forName(shortVersionName).newInstance();
				// The new object is filled from the current one and replaces it; the loop ends
				// only once getVersion() is no longer above the stored version.
				nextPurebredData.convertFromPrevious(m_pureBreadData);
				m_pureBreadData = nextPurebredData;
			}
		}
		catch(Throwable exc) {
			LogService.error( this, exc, "Error converting purebred data (root cause)...");
			// Any failure while loading, reading or converting is logged with its cause and
			// rethrown as error 1002 carrying the stored version number.
			throw new RanchManagerSystemException( 1002,"Error converting purebred versions. Problem version = ".concat(String.valueOf(purebredVersion)) );				
		}		
		// Read the purebred data for this animal into the purebred object, unless it was already read above
		if (newVersion >= purebredVersion) {
			m_pureBreadData.readObject( file );	
		}
	
		// *************************************************************************************
		// ***************** Deal with remaining version components  ***************************
		// *************************************************************************************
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
		
		// Read the animal events for this animal
		int numAnimalEvents = file.readInt();
		m_animalEventData = new AnimalEvent_v1[numAnimalEvents];
		for( int i = 0; i < numAnimalEvents; i++ ) {
			String className = file.readUTF();
			// Event class names get the same package rewrite as the purebred class name before a
			// version suffix is appended.
			className = className.replaceAll("ranchHand","ranchManager");
			try {
				// Purchase and Sell events are read as v2 objects, all others as v1
				if (className.indexOf("PurchaseAnimalEvent") > 0) {
					className += "_v2";
				}
				else if (className.indexOf("SellAnimalEvent") > 0) {
					className += "_v2";
				}
				else {
					className += "_v1";
				}
				// Every event class must be castable to AnimalEvent_v1, including the _v2 classes;
				// any load, cast or read failure becomes error 1009 naming the class.
				AnimalEvent_v1 animalEvent = (AnimalEvent_v1)Class.forName(className).newInstance();
				animalEvent.readObject( file );
				m_animalEventData[i] = animalEvent;
			}
			catch( java.lang.Throwable exc ) {
				throw new RanchManagerSystemException(1009,"Could not load class: ".concat(className) );				
			}
		}

		// Read the animal ID records for this animal
		int numA_Records = file.readInt();
		// The stream holds old-style A-records; each one is read as AnimalIDRecord_v1 and
		// converted, so only converted records are kept.
		m_animalIDRecordData = new AnimalIDRecord_v2[numA_Records];
		for( int i = 0; i < numA_Records; i++ ) {
			AnimalIDRecord_v2 temp_a_record = new AnimalIDRecord_v2();
			AnimalIDRecord_v1 v1_a_record = new AnimalIDRecord_v1();
			v1_a_record.readObject( file );
			temp_a_record.convertFromPrevious(v1_a_record);
			m_animalIDRecordData[i] = temp_a_record;
		}	
		m_isTwin = file.readBoolean();	
		// Freshly read data matches what is stored, so it is not marked as having unsaved changes.
		m_isDirty = false;
	}
	
    @Override
	public void writeObject(DataStream file) throws IOException
	{
		// Write out the purebred data class name
		file.writeUTF(m_pureBreadData.getClass().getName());
		
		file.writeLong(m_uniqueId);
		file.writeBoolean(m_markAnimal);
		file.writeUTF(m_displayName);
		file.writeUTF(m_brisketTag);
		file.writeUTF(m_tattoo);
		file.writeUTF(m_plasticEarTag);
		file.writeUTF(m_metalEarTag);
		file.writeUTF(m_name);
		file.writeLong(m_breed);
		m_birthDate.writeObject( file );
		file.writeUTF(m_birthWeight);
		file.writeInt(m_status);
		
		// Write the notes data
		file.writeInt(m_notes.length);
		for( int i = 0; i < m_notes.length; i++ ) {
			m_notes[i].writeObject( file );
		}
		file.writeInt(m_gender);
		file.writeUTF(m_birthEase);
		file.writeInt(m_horns);
		
		// Write out all the gestation records this animal
		file.writeInt(m_gestationData.length);
		for( int i = 0; i < m_gestationData.length; i++ ) {
			m_gestationData[i].writeObject( file );
		}	
		file.writeLong(m_damId);
		file.writeLong(m_sireId);
		file.writeUTF(m_imageFile);
		file.writeBoolean(m_pureBread);
		
		// Write the version of the purebred data
		file.writeLong(m_pureBreadData.getVersion());
		m_pureBreadData.writeObject( file );
		
		// Write out the remaining information
		file.writeUTF(m_description);
		file.writeBoolean(m_raised);
		m_weaningDate.writeObject(file);
		m_yearlingDate.writeObject(file);
		file.writeUTF(m_weaningWeight);
		file.writeUTF(m_yearlingWeight);
		file.writeBoolean(m_markForSale);
		file.writeUTF(m_color);
		
		// Write the animal events for this animal
		file.writeInt(m_animalEventData.length);
		for( int i = 0; i < m_animalEventData.length; i++ ) {
			// Each event is preceded by its class name so the reader can create the right event
			// type.
			file.writeUTF(m_animalEventData[i].getEventClassName());		
			m_animalEventData[i].writeObject( file );
		}

		// Write all A-records associated with this animal
		// Write the number of records followed by each record
		file.writeInt(m_animalIDRecordData.length);
		for( int i = 0; i < m_animalIDRecordData.length; i++ ) {
			m_animalIDRecordData[i].writeObject( file );
		}
		file.writeBoolean(m_isTwin);
		
		// Make sure this flag is off if it was turned on previously
		m_isDirty = false;
	}

	// *******************************************************************************************
	// ************************************* getGenericSire ***************************************
	// *******************************************************************************************
	public AnimalType getGenericSire() {
		return null;
	}

	// *******************************************************************************************
	// ************************************* getGenericDam ***************************************
	// *******************************************************************************************
	public AnimalType getGenericDam() {
		return null;
	}

	// *******************************************************************************************
	// ************************************* getDamId ***************************************
	// *******************************************************************************************
	public String getDamId() {
		return "";
	}
	
	// *******************************************************************************************
	// ************************************* getSireId ***************************************
	// *******************************************************************************************
	public String getSireId() {
		return "";
	}

	// *********************************************************************************************
	// ******************************* incrementCount **********************************
	// *********************************************************************************************
	public void incrementCount() {
	}
	
	// *********************************************************************************************
	// ******************************* getAttributeValue **********************************
	// *********************************************************************************************
	/**
	 * Not implemented for this version.
	 * @param attributeId int
	 * @param year int
	 * @return Object always null
	 */
	public Object getAttributeValue( int attributeId, int year ) {
		return null;
	}
	
	// *********************************************************************************************
	// ******************************* getAttributeText **********************************
	// *********************************************************************************************
	/**
	 * Not implemented for this version.
	 * @param attributeId int
	 * @param year int
	 * @return String always null
	 */
	public String getAttributeText( int attributeId, int year ) {
		return null;
	}

	// *********************************************************************************************
	// ******************************* cloneEntity **********************************
	// *********************************************************************************************
	/**
	 * Cloning is not yet supported.
	 * @return Entity
	 */
	public Entity cloneEntity() {
		return null;
	}

	// *********************************************************************************************
	// ***************************************** convertFromPrevious *******************************
	// *********************************************************************************************
    /**
     * Given an older version of this object, initialize itself with the data from the
     * previous version.
     * @param previousVersion The object containing the information to initialize.
     */
    @Override
	public void convertFromPrevious(ParentEntity previousVersion)
    {
		// The argument must be a BeefAnimal_v10; anything else throws ClassCastException.
		BeefAnimal_v10 previous = (BeefAnimal_v10)previousVersion;
    	
		m_uniqueId = previous.m_uniqueId;
		m_markAnimal = previous.m_markAnimal;
		m_displayName = previous.m_displayName;
		m_brisketTag = previous.m_brisketTag;
		m_tattoo = previous.m_tattoo;
		m_plasticEarTag = previous.m_plasticEarTag;
		m_metalEarTag = previous.m_metalEarTag;
		m_name = previous.m_name;
		m_breed = previous.m_breed;
		// Dates are copied through cloneDate, while notes, gestation records and events below
		// share the same element objects as the previous version.
		m_birthDate = previous.m_birthDate.cloneDate( );
		m_birthWeight = previous.m_birthWeight;
		m_status = previous.m_status;
		
		// Copy the notes
		int size = previous.m_notes.length;
		m_notes = new JournalEntry_v1[size];
		for( int i = 0; i < size; i++ ) {
			m_notes[i] = previous.m_notes[i];
		}	
		m_gender = previous.m_gender;
		m_birthEase = previous.m_birthEase;
		m_horns = previous.m_horns;
		m_damId = previous.m_damId;
		m_sireId = previous.m_sireId;
		m_imageFile = previous.m_imageFile;
		m_pureBread = (boolean) previous.m_pureBread;

		// Old default purebred data is converted into a new instance;
		// any other purebred data reference is copied as is.
		if (previous.m_pureBreadData instanceof DefaultPurebredData_v1) {
			m_pureBreadData = new DefaultPurebredData();
			m_pureBreadData.convertFromPrevious( previous.m_pureBreadData );
		}
		else {
			m_pureBreadData = previous.m_pureBreadData;
		}
		m_raised = previous.m_raised;
		m_markForSale = previous.m_markForSale;
		m_description = previous.m_description;
		m_weaningDate = previous.m_weaningDate.cloneDate( );
		m_yearlingDate = previous.m_yearlingDate.cloneDate( );
		m_weaningWeight = previous.m_weaningWeight;
		m_yearlingWeight =  previous.m_yearlingWeight;

		// Copy all the gestation records for this animal	
		m_gestationData = new GestationData_v1[0];
		size = previous.m_gestationData.length;
		// This replaces the empty array created just above, so the result always has the previous
		// record count.
		m_gestationData = new GestationData_v1[size];
		for( int i = 0; i < size; i++ ) {
			m_gestationData[i] = previous.m_gestationData[i];
		}	
		m_color = previous.m_color;

		// Save the animal events for this animal
		m_animalEventData = new AnimalEvent_v1[previous.m_animalEventData.length];
		for( int i = 0; i < previous.m_animalEventData.length; i++ ) {
			m_animalEventData[i] = previous.m_animalEventData[i];
		}

		// Save the A-records for this animal
		m_animalIDRecordData = new AnimalIDRecord_v2[previous.m_animalIDRecordData.length];
		for( int i = 0; i < previous.m_animalIDRecordData.length; i++ ) {
			m_animalIDRecordData[i] = new AnimalIDRecord_v2();
			// Each older A-record is converted into a new AnimalIDRecord_v2 rather than shared.
			m_animalIDRecordData[i].convertFromPrevious( previous.m_animalIDRecordData[i] );
		}
		m_isTwin = previous.m_isTwin;	
		
		// The converted entity has not been saved yet
		m_isDirty = true;
		
		// Set the type manager that is unique to this top-level entity
		m_entityTypeManager = new BeefAnimalTypeManager();
		
	}

             
	// Various data elements for the animal. Initialize to defaults including the notes
	long m_uniqueId = -1;
	boolean m_markAnimal = false;
	String m_displayName = "";	
	String m_brisketTag = "";	
	String m_tattoo = "";
	String m_plasticEarTag = "";
	String m_metalEarTag = "";
	String m_name = "";
	long   m_breed = -1L;
	Date m_birthDate = new Date();
	String  m_birthWeight = "";		
	/**
	 * Defaults for a new animal: status 2, gender 1 and no horns until data is read.
	 */
	int m_status = 2;
	JournalEntry_v1[] m_notes = new JournalEntry_v1[0];
	int m_gender = 1;
	String m_birthEase = "";
	int m_horns = 0;	
	GestationData_v1[] m_gestationData = new GestationData_v1[0];
	long m_ownerId = -1L;
	long m_damId = -1L;
	long m_sireId = -1L;
	boolean m_pureBread = false;
	/**
	 * An empty DefaultPurebredData until readObject or convertFromPrevious sets it, so writeObject
	 * always has it.
	 */
	PurebredData m_pureBreadData = new DefaultPurebredData();
	String m_imageFile = "";
	boolean  m_markForSale = false;

	// Additional beef information	
	String m_description = "";
	boolean m_raised = true;
	Date m_weaningDate = new Date();
	Date m_yearlingDate = new Date();
	String m_weaningWeight = "";
	String  m_yearlingWeight = "";
	String m_color = "";
	AnimalEvent_v1[] m_animalEventData = new AnimalEvent_v1[0];
	AnimalIDRecord_v2[] m_animalIDRecordData = new AnimalIDRecord_v2[0];
	boolean m_isTwin = false;

	/**
	 * Not implemented for this version.
	 * @return String always null
	 */
    @Override
	public String getUniqueDisplayName( ) {
    	return null;
    }

	/** Time at which this instance was created */
    private long m_timeStamp = 0;
    
    /**
     * Whether the entity has changes that have not been written out.
     */
    private boolean m_isDirty = true;
	/**
	 * The class manager implementation which defines the valid types within this class.
	 */
    private BeefAnimalTypeManager m_entityTypeManager = null;
	private long m_tempOwner = -1;	

    /**
     * Not implemented for this version.
     * @return EntityTypeManager always null
     */
    @Override
	public EntityTypeManager getEntityTypeManager() {
    	return null;
    }    

    public void setEntityTypeManager(EntityTypeManager entityTypeManager) {}

    public void incrementReferencedEntities() {}

    public void decrementReferencedEntities() {}
    
	/**
	 * Not implemented for this version.
	 * @return int always 0
	 */
	public int getDaysToAdult() {
		return 0;
	}
    
	/**
	 * Not implemented for this version.
	 * @return boolean always false
	 */
	public boolean isManagedOn( Date date ) {
		return false;
	}
    
    public void pushDisplayNameChangeRecord() {
    }
    
	// *********************************************************************************************
	// ***************************** getGender *************************************************************
	// *********************************************************************************************
	/**
	 * Not implemented for this version.
	 * @return int always 0
	 */
    @Override
	public int getGender( ) {
		return 0;
	}
	/**
	 * Not implemented for this version.
	 * @param year int
	 * @return AnimalType[] always null
	 */
    @Override
	public AnimalType[] getOffspringForYear( int year ) {
		// Not implemented for this version
		return null;
	}    
	
	public InbreedResultNode getRootInbredResultNode(AnimalType[] damOffspringMappings, AnimalType[] sireOffspringMappings, boolean isIsIndexed) {
		// Not implemented for this version
    	return null;
    }
	
	/**
	 * Not implemented for this version.
	 * @param entityCategoryId String
	 * @param entityId String
	 * @param replacementId String
	 * @return boolean always false
	 * @throws EntityValidationException
	 */
	public boolean removeReferences( String entityCategoryId, String entityId, String replacementId ) throws EntityValidationException {
		return false;
	}

	/**
	 * Not implemented for this version.
	 * @return boolean always false
	 */
	@Override
	public boolean isDirty() {
		return false;
	}
	
	/**
	 * Not implemented for this version.
	 * @return long always 0
	 */
	@Override
	public long getTimeStamp() {
		return 0L;
	}
	
	/**
	 * Not implemented for this version.
	 * @return String always null
	 */
	public String getDisplayName() {
		return null;
	}
	/**
	 * Not implemented for this version.
	 * @return String always empty
	 */
	@Override
	public String getUniqueId() {
		return "";
	}

	/**
	 * Not implemented for this version.
	 * @return Date always null
	 */
    @Override
	public Date getBirthDate()
    {
        return null;
    }

    @Override
	public void decrementCount( ) {}
    
	/**
	 * Not implemented for this version.
	 * @return int always 0
	 */
    @Override
	public int getCount(){
        return 0;
    }

    /**
	 * Not implemented for this version.
	 * @param xml_file RMXMLFile
	 * @param device_id String
	 * @param entry_id String
	 * @return boolean always false
	 * @throws IOException
	 */
    @Override
	public boolean processChangesXML( RMXMLFile xml_file, String device_id, String entry_id ) throws IOException {
        return false;
    }

	/**
	 * Not implemented for this version.
	 * @return GenericPedigreePanel always null
	 */
    @Override
	public GenericPedigreePanel createGenericPedigreePanel() {
        return null;
    }
    
    @Override
	public void addCalendarEventsForMonth( TransientEventHolder calendar_events, int year, int month_index ) {}

    @Override
	public void clearChangeHistory() {}

	/**
	 * Not implemented for this version.
	 * @return int always 0
	 */
    @Override
	public int getChangeCount( long time_of_last_write, String target_device_id ) {
        return 0;
    }
	/**
	 * Not implemented for this version.
	 * @param xml_file RMXMLFile
	 * @param since long
	 * @param deviceId String
	 * @return boolean always false
	 * @throws IOException
	 */
    @Override
	public boolean writeChangesXML(RMXMLFile xml_file, long since, String deviceId) throws IOException
    {                                                                               
    	return false;
    }

    @Override
	public void readXML(RMXMLFile xml_file) throws IOException {}

    @Override
	public void readXML(String encoding) {}

    @Override
	public void writeXML(RMXMLFile xml_file) throws IOException {}


}
