/*
 * Reads and writes one beef animal record as a fixed sequence of binary fields on a DataStream,
 * and builds one from a BeefAnimal_v13 record. readObject consumes fields in exactly the order
 * writeObject emits them, so both methods and the field list must change together. The purebred
 * data object and each animal event are created by reflection from class names stored in the
 * stream, and the purebred data is matched to its stored version number before use. Both
 * serialization methods clear m_isDirty when they finish, while convertFromPrevious sets it.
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

public class BeefAnimal_v14 implements AnimalType {
	/**
	 * Stamps the new record with the current time in milliseconds since the epoch; every other
	 * field keeps its declared default.
	 */
	public BeefAnimal_v14() {
		java.util.Date currentDate = new java.util.Date();
		m_timeStamp = currentDate.getTime();
	}
	
	public String getAttributeText(int columnID, int currentYear)
	{
		return "";
	}

	/**
	 * Same as the no-argument constructor, but also sets the record's unique id.
	 */
	public BeefAnimal_v14(long uniqueId) {
		m_uniqueId = uniqueId;
		java.util.Date currentDate = new java.util.Date();
		m_timeStamp = currentDate.getTime();
	}


	/**
	 * The order of reads must mirror writeObject field by field; reading one field out of place
	 * shifts every later read and corrupts or fails the whole load.
	 */
	public void readObject(DataStream file) throws java.io.IOException {
		file.getFilePointer();
		// The purebred data class name is the first thing in a record, because writeObject writes
		// it first so the right class can be instantiated later.
		String purebredDataClassName = file.readUTF();
		// Rewrites every "ranchHand" segment of the stored class name to "ranchManager" so the
		// name resolves to a class in this package tree.
		purebredDataClassName = purebredDataClassName.replaceAll("ranchHand", "ranchManager");
		m_uniqueId = file.readLong();
		m_markAnimal = file.readBoolean();
		m_displayName = file.readUTF();
		m_displayName = m_displayName.trim();
		m_brisketTag = file.readUTF();
		m_tattoo = file.readUTF();
		m_plasticEarTag = file.readUTF();
		m_metalEarTag = file.readUTF();
		m_name = file.readUTF();
		m_breed = file.readLong();
		m_birthDate = new Date();
		m_birthDate.readObject(file);
		m_birthWeight = file.readUTF();
		m_status = file.readInt();
		// Each collection is stored as an int count followed by that many entries; a negative
		// count makes the array allocation throw NegativeArraySizeException.
		int notesSize = file.readInt();
		m_notes = new JournalEntry_v1[notesSize];
		for(int idx=0;idx<notesSize;idx++){
			m_notes[idx] = new JournalEntry_v1();
			m_notes[idx].readObject(file);
		}
		m_gender = file.readInt();
		m_birthEase = file.readUTF();
		m_horns = file.readInt();
		int gestationDataSize = file.readInt();
		m_gestationData = new GestationData_v1[gestationDataSize];
		for(int idx=0;idx<gestationDataSize;idx++){
			m_gestationData[idx] = new GestationData_v1();
			m_gestationData[idx].readObject(file);
		}
		m_damId = file.readLong();
		m_sireId = file.readLong();
		m_imageFile = file.readUTF();
		m_pureBread = file.readBoolean();
		try{
			// Any failure to load or instantiate the named class is reported as system error 1002
			// carrying the class name.
			m_pureBreadData = (PurebredData)Class.forName(purebredDataClassName).newInstance();
		} catch(Throwable throwable){
			throw new RanchManagerSystemException(1002, "Could not load class: "+purebredDataClassName);
		}
		long purebredVersion = file.readLong();
		long newVersion = m_pureBreadData.getVersion();
		try {
			// When the stream holds a newer purebred version than the loaded class reports, the
			// versioned class is loaded instead and its payload is read here. Example: stored name
			// X, stored version 3, instance version 2, so class X_v3 is created and reads the
			// data.
			if(newVersion < purebredVersion){
				String currentVersionName = purebredDataClassName+"_v"+purebredVersion;
				m_pureBreadData = (PurebredData)Class.forName(currentVersionName).newInstance();
				m_pureBreadData.readObject(file);
			}
			// While the current purebred object reports a higher version than the stored one, a
			// class is loaded by name, given the current object through convertFromPrevious, and
			// then replaces it.
			while (m_pureBreadData.getVersion() > purebredVersion) {
				long nextVersion = m_pureBreadData.getVersion() + 1;
				String nextVersionName = purebredDataClassName + "_v" + purebredVersion;
				if (nextVersion == (purebredVersion))
					nextVersionName = purebredDataClassName;
				PurebredData nextPurebredData = (PurebredData)Class.forName(nextVersionName).newInstance();
				nextPurebredData.convertFromPrevious(m_pureBreadData);
				m_pureBreadData = nextPurebredData;
			}
		} catch(Throwable exc){
			// Any reflection or conversion failure in this block is logged with its root cause and
			// rethrown as error 1002 naming the stored version.
			LogService.error(this,exc,"Error converting purebred data (root cause)...");
			throw new RanchManagerSystemException(1002,"Error converting purebred versions. Problem version = "+purebredVersion);
		}

		// The purebred payload comes right after its version number, matching writeObject, which
		// writes getVersion() and then the data. A newer stored version was already read above.
		if (newVersion >= purebredVersion)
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
		// Each event is stored as its class name followed by its own payload, so the class must be
		// resolved before its data can be read.
		int animalEventDataSize = file.readInt();
		m_animalEventData = new AnimalEvent_v1[animalEventDataSize];
		for(int idx=0;idx<animalEventDataSize;idx++){
			String className = file.readUTF();
			className = className.replaceAll("ranchHand", "ranchManager");
			try{
				//Map the stored event class name to its versioned class.
				if(className.indexOf("PurchaseAnimalEvent")>0)
					className = className+"_v2";
				else if(className.indexOf("SellAnimalEvent")>0)
					className = className+"_v2";
				else
					className=className+"_v1";
				AnimalEvent_v1 event = (AnimalEvent_v1) Class.forName(className).newInstance();
				event.readObject(file);
				m_animalEventData[idx] = event;
			}catch(Throwable throwable){
				// Any failure to build or read one event aborts the whole load with error 1009
				// naming the resolved class.
				throw new RanchManagerSystemException(1009, "Could not load class: "+className);
			}
		}
		int animalIDRecordSize = file.readInt();
		m_animalIDRecordData = new AnimalIDRecord_v2[animalIDRecordSize];
		for(int idx=0;idx<animalIDRecordSize;idx++){
			AnimalIDRecord_v2 record = new AnimalIDRecord_v2();
			record.readObject(file);
			m_animalIDRecordData[idx] = record;
		}
		// These four fields come last in the record, so they are read after the ID records.
		m_isTwin = file.readBoolean();
		m_isStocker = file.readBoolean();
		m_surrogateDamId = file.readLong();
		m_breederId = file.readLong();
		
		// A freshly loaded record matches its stored form, so it starts out not dirty.
		m_isDirty = false;
	}

	/**
	 * Every array field and m_pureBreadData must be non-null here; the field defaults and
	 * readObject both supply empty arrays or a default purebred object.
	 */
	public void writeObject(DataStream file) throws java.io.IOException 
	{
		// Writes the runtime class of the purebred data, not a fixed name, so readObject can
		// recreate that same subclass.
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
		m_birthDate.writeObject(file);
		file.writeUTF(m_birthWeight);
		file.writeInt(m_status);
		file.writeInt(m_notes.length); //NUMBER OF JOURNAL ENTRIES
		for(int idx=0;idx<m_notes.length;idx++){ //Repeated according to JOURNAL ENTRY COUNT
			m_notes[idx].writeObject(file);
		}
		file.writeInt(m_gender);
		file.writeUTF(m_birthEase);
		file.writeInt(m_horns);
		file.writeInt(m_gestationData.length); //NUMBER OF GESTATION ENTRIES
		for(int idx=0;idx<m_gestationData.length;idx++){ //Repeated according to GESTATION ENTRY COUNT
			m_gestationData[idx].writeObject(file);
		}
		file.writeLong(m_damId);
		file.writeLong(m_sireId);
		file.writeUTF(m_imageFile);
		file.writeBoolean(m_pureBread);
		// The version goes before the payload so readObject can choose and reconcile the purebred
		// class before reading it.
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
		//Animal Events
		file.writeInt(m_animalEventData.length);
		for(int idx=0;idx<m_animalEventData.length;idx++){
			// The event's class name precedes its payload; readObject needs it to pick the class
			// that reads the payload.
			file.writeUTF(m_animalEventData[idx].getEventClassName());
			m_animalEventData[idx].writeObject(file);
		}
		//Animal IDs
		file.writeInt(m_animalIDRecordData.length);
		for(int idx=0;idx<m_animalIDRecordData.length;idx++){
			m_animalIDRecordData[idx].writeObject(file);
		}
		file.writeBoolean(m_isTwin);
		file.writeBoolean(m_isStocker);
		file.writeLong(m_surrogateDamId);
		file.writeLong(m_breederId);
		
		// After a successful write the in-memory record matches the stream, so the dirty flag is
		// cleared.
		m_isDirty = false;
	}
	
	/**
	 * The argument must be a BeefAnimal_v13, or the cast throws ClassCastException.
	 */
	public void convertFromPrevious(ParentEntity previousVersion){
		BeefAnimal_v13 v13 = (BeefAnimal_v13)previousVersion;
		m_uniqueId = v13.m_uniqueId;
		m_markAnimal = v13.m_markAnimal;
		m_displayName = v13.m_displayName;
		m_brisketTag = v13.m_brisketTag;
		m_tattoo = v13.m_tattoo;
		m_plasticEarTag = v13.m_plasticEarTag;
		m_metalEarTag = v13.m_metalEarTag;
		m_name = v13.m_name;
		m_breed = v13.m_breed;
		// Dates are duplicated with cloneDate, but the loops below copy element references, so
		// journal entries, gestation data, events and ID records are shared with the v13 object.
		m_birthDate = v13.m_birthDate.cloneDate();
		m_birthWeight = v13.m_birthWeight;
		m_status = v13.m_status;
		m_notes = new JournalEntry_v1[v13.m_notes.length];
		int sizeValue = v13.m_notes.length;
		for(int idx=0;idx<sizeValue;idx++)
			m_notes[idx] = v13.m_notes[idx];
		m_gender = v13.m_gender;
		m_birthEase = v13.m_birthEase;
		m_horns = v13.m_horns;
		m_damId = v13.m_damId;
		m_sireId = v13.m_sireId;
		m_imageFile = v13.m_imageFile;
		m_pureBread = v13.m_pureBread;
		// DefaultPurebredData_v1 is upgraded into a new DefaultPurebredData through its
		// convertFromPrevious; any other purebred type is reused as it is.
		if(v13.m_pureBreadData instanceof DefaultPurebredData_v1){
			m_pureBreadData = new DefaultPurebredData();
			m_pureBreadData.convertFromPrevious(v13.m_pureBreadData);
		} else
		m_pureBreadData = v13.m_pureBreadData;
		m_raised = v13.m_raised;
		m_markForSale = v13.m_markForSale;
		m_description = v13.m_description;
		m_weaningDate = v13.m_weaningDate.cloneDate();
		m_yearlingDate = v13.m_yearlingDate.cloneDate();
		m_weaningWeight = v13.m_weaningWeight;
		m_yearlingWeight = v13.m_yearlingWeight;
		// This empty array is replaced by the next line, which sizes the array to the v13
		// gestation data.
		m_gestationData = new GestationData_v1[0];
		m_gestationData = new GestationData_v1[v13.m_gestationData.length];
		sizeValue = v13.m_gestationData.length;
		for(int idx=0;idx<sizeValue;idx++)
			m_gestationData[idx] = v13.m_gestationData[idx];
		m_color = v13.m_color;
		
		m_animalEventData = new  AnimalEvent_v1[v13.m_animalEventData.length];
		for(int idx=0;idx<v13.m_animalEventData.length;idx++){
				m_animalEventData[idx] = v13.m_animalEventData[idx];
		}
		m_animalIDRecordData = new AnimalIDRecord_v2[v13.m_animalIDRecordData.length];
		for(int idx=0;idx<v13.m_animalIDRecordData.length;idx++){
			m_animalIDRecordData[idx] = v13.m_animalIDRecordData[idx];
		}
		m_isTwin = v13.m_isTwin;
		m_isStocker = v13.m_isStocker;
		// These two ids are not copied from v13 and take -1, the same value their field
		// initialisers use.
		m_surrogateDamId = -1;
		m_breederId = -1;
		// The converted record differs from what is stored, so it is marked dirty.
		m_isDirty = true;
		m_entityTypeManager = new BeefAnimalTypeManager();
	}
	
	public String getSireId()
	{
		return null;
	}

	public String getDamId()
	{
		return null;
	}

	public String getUniqueId()
	{
		return null;
	}

	public void readXML(RMXMLFile file)
	throws IOException
	{
	
	}

	public void writeXML(RMXMLFile file)
	throws IOException
	{
	
	}

	public GenericPedigreePanel createGenericPedigreePanel()
	{
		return null;
	}

	public Date getBirthDate()
	{
		return null;
	}

	public int getDaysToAdult()
	{
		return 0;
	}

	public int getGender()
	{
		return 0;
	}

	public AnimalType getGenericDam()
	{
		return null;
	}

	public AnimalType getGenericSire()
	{
		return null;
	}

	public AnimalType[] getOffspringForYear(int year)
	{
		return null;
	}

	public InbreedResultNode getRootInbredResultNode(
			AnimalType dams[], AnimalType sires[], boolean discardEmptyNodes)
	{
		return null;
	}

	public boolean isManagedOn(Date date)
	{
		return false;
	}

	public void readXML(String data)
	{
	
	}

	public void addCalendarEventsForMonth(TransientEventHolder eventHolder, int year, int month)
	{
	
	}

	public void decrementReferencedEntities()
	{
	
	}

	public Object getAttributeValue(int columnID, int currentYear)
	{
		return null;
	}

	public EntityTypeManager getEntityTypeManager()
	{
		return null;
	}

	public long getTimeStamp()
	{
		return 0;
	}

	public String getUniqueDisplayName()
	{
		return null;
	}

	public void incrementReferencedEntities()
	{
	
	}

	public boolean isDirty()
	{
		return false;
	}

	public void setEntityTypeManager(EntityTypeManager entityTypeManager)
	{
	
	}

	public void validateEntityInternal()
	throws EntityValidationException
	{
	
	}

	public Entity cloneEntity()
	{
		return null;
	}

	public String getDisplayName()
	{
		return null;
	}

	public void decrementCount()
	{
	
	}

	public int getCount()
	{
		return 0;
	}

	public void incrementCount()
	{
	
	}

	public void pushDisplayNameChangeRecord()
	{
	
	}

	public boolean removeReferences(String sourceCategoryId, String entityId, String replacementId)
	throws EntityValidationException
	{
		return false;
	}

	public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId)
	throws IOException
	{
		return false;
	}

	public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice)
	throws IOException
	{
		return false;
	}

	public void clearChangeHistory()
	{
	
	}

	public int getChangeCount(long synchStamp, String deviceId)
	{
		return 0;
	}

	public void appendImageNames(Vector<String> list)
	{
	
	}

	public void appendMissingImageNames(Vector<String> list)
	{
	
	}

	static final public int MAX_AGE = 25;

	/**
	 * Column IDs are chained by adding one to the previous constant, so CID_DISPLAY_NAME is 0,
	 * CID_NAME 1, CID_GENDER 9 and CID_FRAME_SCORE 40; putting a new constant in the middle shifts
	 * every value after it.
	 */
	public static final int CID_DISPLAY_NAME = 0;

	public static final int CID_NAME = CID_DISPLAY_NAME + 1;

	public static final int CID_PLASTIC_TAG = CID_NAME + 1;

	public static final int CID_METAL_TAG = CID_PLASTIC_TAG + 1;

	public static final int CID_OTHER_ID = CID_METAL_TAG + 1;

	public static final int CID_TATTOO = CID_OTHER_ID + 1;

	public static final int CID_REGISTRATION_NUMBER = CID_TATTOO + 1;

	public static final int CID_TRACKING_NUMBER= CID_REGISTRATION_NUMBER + 1;

	public static final int CID_COUNTRY = CID_TRACKING_NUMBER + 1;

	public static final int CID_GENDER = CID_COUNTRY + 1;

	public static final int CID_SIRE = CID_GENDER + 1;

	public static final int CID_DAM = CID_SIRE + 1;

	public static final int CID_SURROGATE_DAM = CID_DAM + 1;

    public static final int CID_BREED = CID_SURROGATE_DAM + 1;

    public static final int CID_HORNS = CID_BREED + 1;

    public static final int CID_BIRTH_DATE = CID_HORNS + 1;

    public static final int CID_BIRTH_WEIGHT = CID_BIRTH_DATE + 1;

    public static final int CID_BIRTH_EASE = CID_BIRTH_WEIGHT + 1;

    public static final int CID_COLOR = CID_BIRTH_EASE + 1;

    public static final int CID_NOTES = CID_COLOR + 1;

    public static final int CID_FIRST_WEIGHT_DATE = CID_NOTES + 1;

    public static final int CID_FIRST_WEIGHT = CID_FIRST_WEIGHT_DATE + 1;

    public static final int CID_SECOND_WEIGHT_DATE = CID_FIRST_WEIGHT + 1;

    public static final int CID_SECOND_WEIGHT = CID_SECOND_WEIGHT_DATE + 1;

    public static final int CID_FIRST_ADJ_WEIGHT = CID_SECOND_WEIGHT + 1;

    public static final int CID_FIRST_ADG = CID_FIRST_ADJ_WEIGHT + 1;

    public static final int CID_SECOND_ADJ_WEIGHT = CID_FIRST_ADG + 1;

    public static final int CID_SECOND_ADG =  CID_SECOND_ADJ_WEIGHT + 1;

    public static final int CID_OWNER = CID_SECOND_ADG + 1;

    public static final int CID_LETTER_YEAR = CID_OWNER + 1;

    public static final int CID_CURRENT_LOCATION = CID_LETTER_YEAR + 1;

    public static final int CID_CURRENT_WEIGHT = CID_CURRENT_LOCATION + 1;

    public static final int CID_CURRENT_WEIGHT_DATE = CID_CURRENT_WEIGHT + 1;

    public static final int CID_DUE_DATE = CID_CURRENT_WEIGHT_DATE + 1;

    public static final int CID_START_DUE_DATE = CID_DUE_DATE + 1;

    public static final int CID_END_DUE_DATE = CID_START_DUE_DATE + 1;

    public static final int CID_SIRE_EXPOSURE = CID_END_DUE_DATE + 1;

    public static final int CID_DAMS_AGE = CID_SIRE_EXPOSURE + 1;

    public static final int CID_AGE = CID_DAMS_AGE + 1;

    public static final int CID_BREEDER = CID_AGE + 1;

    public static final int CID_FRAME_SCORE = CID_BREEDER + 1;
	
	/**
	 * Id fields use -1 by default, and readObject and convertFromPrevious fill them from the
	 * stream or the v13 record.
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
	/**
	 * Date fields start as new Date objects, so writeObject can call writeObject on them before
	 * any load.
	 */
	Date m_birthDate = new Date();
	String m_birthWeight = "";
	int m_status = 2;
	JournalEntry_v1[] m_notes = new JournalEntry_v1[0];
	int m_gender = 1;
	String m_birthEase = "";
	int m_horns = 0;
	GestationData_v1[] m_gestationData = new GestationData_v1[0];
	/**
	 * m_ownerId is neither written nor read by the binary methods, so its value does not survive a
	 * round trip.
	 */
	long m_ownerId = -1;
	long m_damId = -1;
	long m_sireId = -1;
	boolean m_pureBread = false;
	/**
	 * The default purebred object gives writeObject a class name and version to record even if no
	 * data was ever loaded.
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
	AnimalEvent_v1[] m_animalEventData = new AnimalEvent_v1[0];
	AnimalIDRecord_v2[] m_animalIDRecordData = new AnimalIDRecord_v2[0];
	boolean m_isTwin = false;
	boolean m_isStocker = false;
	long m_surrogateDamId = -1;
	long m_breederId = -1;
	
	
	/**
	 * Set only by the constructors and not part of the binary layout.
	 */
	private long					m_timeStamp		= 0l;
	private boolean					m_isDirty		= true;
	private BeefAnimalTypeManager	m_entityTypeManager	= null;

	private long 					m_tempOwner = -1;

	public boolean LOAD_FAILED = false;

}
