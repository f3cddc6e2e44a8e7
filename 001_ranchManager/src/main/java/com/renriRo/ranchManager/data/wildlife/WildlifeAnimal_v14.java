/*
 * Holds one wildlife animal record and moves it between memory and a binary DataStream, or builds
 * it from a WildlifeAnimal_v13 record. readObject and writeObject must visit the fields in the
 * same order, because the stream has no field tags, only values one after another. Two parts are
 * polymorphic and are stored with their class name in front: the purebred data (class name first
 * in the record, version just before its own data) and each animal event. readObject rebuilds both
 * by loading classes by name through newInstanceOf. The dirty flag tracks whether memory differs
 * from what was last read or written.
 */
package com.renriRo.ranchManager.data.wildlife;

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
import com.renriRo.ranchManager.data.wildlife.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.wildlife.purebred.DefaultPurebredData_v1;
import com.renriRo.ranchManager.data.wildlife.purebred.PurebredData;
import com.renriRo.ranchManager.ui.main.GenericPedigreePanel;
import com.renriRo.ranchManager.ui.main.InbreedResultNode;
import com.renriRo.ranchManager.utils.LogService;

import java.io.IOException;
import java.util.Vector;

/**
 * The instance fields are the persisted state, and the binary layout is exactly the sequence
 * written by writeObject; adding, removing or reordering a field means changing both stream
 * methods together.
 */
public class WildlifeAnimal_v14 implements AnimalType{

	public static final int MAX_AGE = 25;
	
	/**
	 * Column IDs run from 0 to 39 with no gaps or repeats, one number per attribute; any new
	 * column needs a number not already taken here.
	 */
	public static final int CID_DISPLAY_NAME	= 0;
	public static final int CID_NAME		= 1;
	public static final int CID_PLASTIC_TAG	= 2;
	public static final int CID_METAL_TAG	= 3;
	public static final int CID_OTHER_ID	= 4;
	public static final int CID_TATTOO 		= 5;
	public static final int CID_REGISTRATION_NUMBER 	= 6;
	public static final int CID_TRACKING_NUMBER 		= 7;
	public static final int CID_COUNTRY = 8;
	public static final int CID_GENDER    = 9;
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
	
	/**
	 * Every persisted field has a default, so a record that is constructed but never read still
	 * writes out without nulls.
	 */
	long   m_uniqueId = -1;
	boolean m_markAnimal = false;
	String m_displayName = "";
	String m_brisketTag = "";
	String m_tattoo = "";
	String m_plasticEarTag = "";
	String m_metalEarTag = "";
	String m_name = "";
	long m_breed = -1L;
	Date   m_birthDate = new Date();
	String m_birthWeight = "";
	int    m_status = 2;
	JournalEntry_v1[] m_notes = new JournalEntry_v1[0];
	int    m_gender = 1;
	String m_birthEase = "";
	int    m_horns = 0;
	GestationData_v1[] m_gestationData = new GestationData_v1[0];
	long   m_ownerId = -1L;
	long   m_damId = -1L;
	long   m_sireId = -1L;
	boolean m_pureBread = false;
	/**
	 * This starts as an empty DefaultPurebredData until readObject, convertFromPrevious or a
	 * caller sets it, so writeObject, which dereferences it first, always has it.
	 */
	PurebredData m_pureBreadData = new DefaultPurebredData();
	String m_imageFile = "";
	boolean  m_markForSale = false;
	String m_description = "";
	boolean m_raised = true;
	Date	m_weaningDate = new Date();
	Date	m_yearlingDate = new Date();
	String m_weaningWeight = "";
	String m_yearlingWeight = "";
	String m_color = "";
	AnimalEvent_v1[] m_animalEventData = new AnimalEvent_v1[0];
	AnimalIDRecord_v2[] m_animalIDRecordData = new AnimalIDRecord_v2[0];
	boolean m_isTwin = false;
	boolean m_isStocker = false;
	long   m_surrogateDamId = -1L;
	long   m_breederId = -1L;
	/**
	 * Both constructors set this from wall-clock milliseconds; readObject, writeObject and
	 * convertFromPrevious never touch it, so a loaded or converted record keeps the time it was
	 * constructed.
	 */
	long   m_timeStamp = 0L;
	/**
	 * Starts true and is set true again by convertFromPrevious; readObject and writeObject clear
	 * it once memory and stream agree.
	 */
	boolean m_isDirty = true;
	
	////////////////////////////////////////////////////////////
	// The "m_entityTypeManager" parameter is not persisted. It
	// is used to hold a single instance of an EntityTypeManager
	// in memory 
	////////////////////////////////////////////////////////////
	WildlifeAnimalTypeManager m_entityTypeManager = null;
	
	
	//parameters for transient use
	long m_tempOwner = -1L;
	
	
	/**
	 * Only the timestamp is set; the unique id stays -1 until readObject or convertFromPrevious
	 * fills it.
	 */
	public WildlifeAnimal_v14() {
		java.util.Date currentDate = new java.util.Date();
		m_timeStamp = currentDate.getTime();
	}
	

	/**
	 * Same as the no-argument constructor, but the caller supplies the unique id.
	 */
	public WildlifeAnimal_v14( long uniqueId) {
		m_uniqueId = uniqueId;
		java.util.Date currentDate = new java.util.Date();
		m_timeStamp = currentDate.getTime();
	}


	@Override
	public void appendImageNames(Vector<String> list) {
		
	}


	@Override
	public void appendMissingImageNames(Vector<String> list) {
		
	}


	/**
	 * Reads fields in exactly the order writeObject writes them. It fails with
	 * RanchManagerSystemException code 1002 when the purebred class cannot be loaded or converted,
	 * and code 1009 when an event class cannot be loaded.
	 */
	@Override
	public void readObject(DataStream file) throws IOException {
		
		/////////////////////////////////////////
		// Read purebredDataClassName
		/////////////////////////////////////////
		String purebredDataClassName = file.readUTF();
		// replaceAll treats the first argument as a regex, but "ranchHand" has no special
		// characters, so this is a plain substitution: "com.renriRo.ranchHand.X" becomes
		// "com.renriRo.ranchManager.X".
		purebredDataClassName = purebredDataClassName.replaceAll("ranchHand", "ranchManager");
		
		m_uniqueId = file.readLong();
		m_markAnimal = file.readBoolean();
		m_displayName = file.readUTF();
		// Leading and trailing spaces are removed only on load; writeObject writes the field as it
		// stands, so the next save stores the trimmed name.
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
		// Each array is stored as a count followed by that many entries; a count of 0 gives an
		// empty array, and a negative count makes the array allocation throw
		// NegativeArraySizeException.
		int notesSize = file.readInt();
		m_notes = new JournalEntry_v1[notesSize];
		for (int idx=0; idx<notesSize; idx++) {
			m_notes[idx] = new JournalEntry_v1();
			m_notes[idx].readObject(file);
		}
		m_gender = file.readInt();
		m_birthEase = file.readUTF();
		m_horns = file.readInt();
		int gestationDataSize = file.readInt();
		m_gestationData = new GestationData_v1[gestationDataSize];
		for (int idx=0; idx<gestationDataSize; idx++) {
			m_gestationData[idx] = new  GestationData_v1();
			m_gestationData[idx].readObject(file);
		}		
		m_damId  = file.readLong();
		m_sireId = file.readLong();
		m_imageFile = file.readUTF();
		m_pureBread = file.readBoolean();
		// Any failure here, whether the class is missing, is not a PurebredData or cannot be
		// instantiated, is reported as code 1002 with the class name.
		try {
			m_pureBreadData = newInstanceOf(purebredDataClassName, PurebredData.class);
		} catch (Throwable exc) {
			throw new RanchManagerSystemException(1002,
					"Could not load class: " + purebredDataClassName);
		}

		/////////////////////////////////////////////
		// Retrieve the version number
		/////////////////////////////////////////////
		long purebredVersion = file.readLong();
		long newVersion = m_pureBreadData.getVersion();

		/////////////////////////////////////////////////
		// Convert if the version does not match
		/////////////////////////////////////////////////
		try {
			// When the stream holds a newer version than the loaded class reports, the class with
			// a version suffix is used instead; for example, stored name "P" at version 3 with "P"
			// reporting 2 loads "P_v3".
			if (newVersion < purebredVersion) {
				String currentVersionName = purebredDataClassName + "_v" + purebredVersion;
				m_pureBreadData = newInstanceOf(currentVersionName, PurebredData.class);
			} 
			
			while (m_pureBreadData.getVersion() > purebredVersion) {
				long nextVersion = m_pureBreadData.getVersion() + 1;
				String nextVersionName = purebredDataClassName + "_v" + purebredVersion;
				if (nextVersion == purebredVersion) {
					nextVersionName = purebredDataClassName;
				}
				PurebredData nextPurebredData = newInstanceOf(nextVersionName, PurebredData.class);
				nextPurebredData.convertFromPrevious(m_pureBreadData);
				m_pureBreadData = nextPurebredData;
			}
		} catch (Throwable exc) {
			LogService.error(this, exc, "Error converting purebred data (root cause)...");
			throw new RanchManagerSystemException(1002,
					"Error converting purebred versions. Problem version = " + purebredVersion);
		}
		// The purebred section is read only after the instance type is settled, so its own
		// readObject consumes the layout that matches the class chosen above.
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

		// Each event is stored as its class name followed by its own data.
		int animalEventDataSize = file.readInt();
		m_animalEventData = new AnimalEvent_v1[animalEventDataSize];
		for (int idx=0; idx<animalEventDataSize; idx++) {
			String className = file.readUTF();
			className = className.replaceAll("ranchHand", "ranchManager");
			
			try {
				// The class name gets a version suffix before loading: "...PurchaseAnimalEvent"
				// and "...SellAnimalEvent" get "_v2" and every other name gets "_v1". A match
				// counts only at a position above 0, which a package-qualified name always gives.
				if (className.indexOf("PurchaseAnimalEvent") > 0) {
					className = className + "_v2";
				} else if (className.indexOf("SellAnimalEvent") > 0) {
					className = className + "_v2";
				} else {
					className = className + "_v1";
				}
				AnimalEvent_v1 event = newInstanceOf(className, AnimalEvent_v1.class);
				event.readObject(file);
				m_animalEventData[idx] = event;
			} catch (Throwable exc) {
				throw new RanchManagerSystemException(1009,
						"Could not load class: " + className);
			}	
		}

	
		int animalIDRecordSize = file.readInt();
		m_animalIDRecordData = new AnimalIDRecord_v2[animalIDRecordSize];
		for (int idx=0; idx<animalIDRecordSize; idx++) {
			AnimalIDRecord_v2 record = new AnimalIDRecord_v2();
			record.readObject(file);
			m_animalIDRecordData[idx] = record;
		}
			
		m_isTwin = file.readBoolean();
		m_isStocker = file.readBoolean();
		m_surrogateDamId = file.readLong();
		m_breederId = file.readLong();
		// The object now matches the stream, so it is marked clean.
		m_isDirty = false;
	}


	/**
	 * Loads the class without running its static initializers, using this class's loader.
	 * asSubclass throws ClassCastException if the class is not of the requested type, and creating
	 * the instance needs an accessible no-argument constructor.
	 */
	private static <T> T newInstanceOf(String className, Class<T> type) throws Exception {
		Class<?> cls = Class.forName(className, false, WildlifeAnimal_v14.class.getClassLoader());
		return cls.asSubclass(type).newInstance();
	}

	
	/**
	 * Write order must mirror readObject field by field; m_pureBreadData and every array and Date
	 * must be non-null, because each is dereferenced.
	 */
	@Override
	public void writeObject(DataStream file) throws IOException {
		// The purebred class name leads the record so readObject can create that class before it
		// reaches the purebred section.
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
		file.writeInt(m_notes.length);
		for (int idx=0; idx<m_notes.length; idx++) {
			m_notes[idx].writeObject(file);
		}
		file.writeInt(m_gender);
		file.writeUTF(m_birthEase);
		file.writeInt(m_horns);
		file.writeInt(m_gestationData.length);
		for (int idx=0; idx<m_gestationData.length; idx++) {
			m_gestationData[idx].writeObject(file);
		}
		file.writeLong(m_damId);
		file.writeLong(m_sireId);
		file.writeUTF(m_imageFile);
		file.writeBoolean(m_pureBread);
		
		// The version goes just before the purebred data, which is where readObject reads it for
		// its conversion check.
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
		for (int idx=0; idx<m_animalEventData.length; idx++) {
			// The event class name goes in front of each event; readObject adds a version suffix
			// to this name before it loads the class.
			file.writeUTF(m_animalEventData[idx].getEventClassName());
			m_animalEventData[idx].writeObject(file);
		}
		file.writeInt(m_animalIDRecordData.length);
		for (int idx=0; idx<m_animalIDRecordData.length; idx++) {
			m_animalIDRecordData[idx].writeObject(file);
		}
		file.writeBoolean(m_isTwin);
		file.writeBoolean(m_isStocker);
		file.writeLong(m_surrogateDamId);
		file.writeLong(m_breederId);
		// After a full write the stored copy matches memory, so the record is clean.
		m_isDirty = false;
	}


	@Override
	public void convertFromPrevious(ParentEntity previousVersion) {
		
		// The cast throws ClassCastException if the caller passes anything other than a
		// WildlifeAnimal_v13.
		WildlifeAnimal_v13 v13 = (WildlifeAnimal_v13)previousVersion;
		
		m_uniqueId = v13.m_uniqueId;
		m_markAnimal = v13.m_markAnimal;
		m_displayName = v13.m_displayName;
		m_brisketTag = v13.m_brisketTag;
		m_tattoo = v13.m_tattoo;
		m_plasticEarTag = v13.m_plasticEarTag;
		m_metalEarTag = v13.m_metalEarTag;
		m_name = v13.m_name;
		m_breed = v13.m_breed;
		// Dates, arrays and other objects are shared with the v13 instance by reference, not
		// copied, so changing one of them through either record is seen through the other.
		m_birthDate = v13.m_birthDate;
		m_birthWeight = v13.m_birthWeight;
		m_status = v13.m_status;
		m_notes = v13.m_notes;
		m_gender = v13.m_gender;
		m_birthEase = v13.m_birthEase;
		m_horns = v13.m_horns;
		m_damId = v13.m_damId;
		m_sireId = v13.m_sireId;
		m_imageFile = v13.m_imageFile;
		m_pureBread = v13.m_pureBread;
		
		
		// Purebred data of type DefaultPurebredData_v1 is upgraded into a new DefaultPurebredData;
		// any other purebred object is taken over as the same instance.
		if (v13.m_pureBreadData instanceof DefaultPurebredData_v1) {
			m_pureBreadData = new DefaultPurebredData();
			m_pureBreadData.convertFromPrevious(v13.m_pureBreadData);
		} else {
			m_pureBreadData = v13.m_pureBreadData;
		}
		
		m_markForSale = v13.m_markForSale;
		m_description = v13.m_description;
		m_raised = v13.m_raised;
		m_weaningDate = v13.m_weaningDate;
		m_yearlingDate = v13.m_yearlingDate;
		m_weaningWeight = v13.m_weaningWeight;
		m_yearlingWeight = v13.m_yearlingWeight;
		m_gestationData = v13.m_gestationData;
		m_color = v13.m_color;
		m_animalEventData = v13.m_animalEventData;
		m_animalIDRecordData = v13.m_animalIDRecordData;
		m_isTwin = v13.m_isTwin;
		m_isStocker = v13.m_isStocker;
		m_surrogateDamId = v13.m_surrogateDamId;
		// The breeder is not taken from v13; every converted record starts with breeder id -1.
		m_breederId = -1L;
		// Marked dirty so the converted record is treated as differing from what is stored.
		m_isDirty = true;

		// Only conversion sets the type manager; readObject and the constructors leave it null.
		m_entityTypeManager = new WildlifeAnimalTypeManager();
	}


	@Override
	public GenericPedigreePanel createGenericPedigreePanel() {
		return null;
	}


	@Override
	public String getAttributeText(int columnID, int year) {
		return null;
	}


	@Override
	public Date getBirthDate() {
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
	public AnimalType[] getOffspringForYear(int year) {
		return null;
	}


	@Override
	public InbreedResultNode getRootInbredResultNode(AnimalType[] dams,
			AnimalType[] sires, boolean discardEmptyNodes) {
		return null;
	}


	@Override
	public String getSireId() {
		return null;
	}


	@Override
	public boolean isManagedOn(Date date) {
		return false;
	}


	@Override
	public void addCalendarEventsForMonth(TransientEventHolder holder,
			int currentYear, int month) {
		
	}


	@Override
	public void decrementReferencedEntities() {
		
	}


	@Override
	public Object getAttributeValue(int columnID, int currentYear) {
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
	public String getUniqueDisplayName() {
		return null;
	}


	@Override
	public void incrementReferencedEntities() {
		
	}


	@Override
	public boolean isDirty() {
		return false;
	}


	@Override
	public void setEntityTypeManager(EntityTypeManager entityTypeManager) {
		
	}


	@Override
	public void validateEntityInternal() throws EntityValidationException {
		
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
	public String getUniqueId() {
		return null;
	}


	@Override
	public void clearChangeHistory() {
		
	}


	@Override
	public int getChangeCount(long currentEditCount, String deviceIpAddress) {
		return 0;
	}


	@Override
	public void pushDisplayNameChangeRecord() {
		
	}


	@Override
	public boolean removeReferences(String categoryIdToRemove, String startOfVectorClassName, String parentClassName) throws EntityValidationException {
		return false;
	}


	@Override
	public boolean processChangesXML(RMXMLFile file, String updateDeviceIP, String entityTypeId) throws IOException {
		return false;
	}


	@Override
	public void readXML(RMXMLFile file) throws IOException {
		
	}


	@Override
	public void readXML(String xml) {
		
	}


	@Override
	public boolean writeChangesXML(RMXMLFile file, long currentEditCount, String updateDeviceIP) throws IOException {
		return false;
	}


	@Override
	public void writeXML(RMXMLFile file) throws IOException {
		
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


	public void writeLocationsXML(RMXMLFile file) throws IOException {
		
	}


	@Override
	public void setUniqueId(String uniqueId) {
		
	}
}
