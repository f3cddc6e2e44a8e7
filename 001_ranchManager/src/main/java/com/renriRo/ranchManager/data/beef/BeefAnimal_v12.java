/*
 * Reads and writes one beef animal record as a fixed sequence of fields on a DataStream, and
 * builds the same record from a BeefAnimal_v11 instance. readObject and writeObject must handle
 * the fields in the same order. The stream also carries the class names of the purebred data and
 * of each animal event. readObject resolves these through loadTypedClass and reflection after
 * replacing "ranchHand" with "ranchManager" and, for events, appending a version suffix. When the
 * stored purebred version differs from that of the loaded class, other versioned classes and
 * conversions are tried before the purebred payload itself is read. The remaining AnimalType
 * methods return fixed values or do nothing.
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

public class BeefAnimal_v12 implements AnimalType { 
	//empty stubs to satisfy interface requirements...
	@Override
	public void setUniqueId(String idValue) {}
	@Override
	public void appendImageNames(Vector<String> imageNames) {}
	@Override
	public void appendMissingImageNames(Vector<String> imageNames) {}
	public void writeLocationsXML(RMXMLFile rmXMLFile) throws IOException {}

    public static final int MAX_AGE = 25;
         
    /**
     * Stamps m_timeStamp with the current time in milliseconds since the epoch; neither readObject
     * nor convertFromPrevious changes it afterwards.
     */
    public BeefAnimal_v12() {
        java.util.Date now = new java.util.Date();
        m_timeStamp = now.getTime();
    }

    /**
     * Uses this class's loader and passes false so static initializers do not run yet. asSubclass
     * throws ClassCastException when the named class is not a subtype of the given type. Callers
     * catch Throwable, so that and ClassNotFoundException both end up as
     * RanchManagerSystemException.
     */
    private static <T> Class<? extends T> loadTypedClass(String className, Class<T> type) throws ClassNotFoundException {
        return Class.forName(className, false, BeefAnimal_v12.class.getClassLoader()).asSubclass(type);
    }

    /**
     * Fills every field in exactly the order writeObject emits them; a change to the order or the
     * primitive types in one method must be mirrored in the other, or every later field is read
     * from the wrong bytes. Class-loading failures are reported as error 1002 for purebred data
     * and 1009 for events.
     */
    @Override
    public void readObject(DataStream file) throws IOException {  
    	//first read in the name of the pure bread data structure as this is variable...
		String pureBreadDataClassName = file.readUTF();
		// The class name comes first because the purebred type varies per record. replaceAll takes
		// a regular expression, but this pattern has no special characters, so it matches
		// literally.
		pureBreadDataClassName = pureBreadDataClassName.replaceAll("ranchHand", "ranchManager");
		// continue with normal processing
		m_uniqueId = file.readLong();
		m_markAnimal = file.readBoolean();
		m_displayName = file.readUTF();
		// Trimming happens only on read, so surrounding spaces in a stored name are dropped on the
		// next load and not written back.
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
		int noteCount = file.readInt();
		// A count of zero gives an empty array; a negative count makes the allocation throw
		// NegativeArraySizeException. The same holds for every counted array below.
		m_notes = new JournalEntry_v1[noteCount];
		for (int index = 0; index < noteCount; index++){
			m_notes[index] = new JournalEntry_v1();
			m_notes[index].readObject(file); 
		}
		m_gender = file.readInt();
		m_birthEase = file.readUTF();
		m_horns = file.readInt();
		int gestationCount = file.readInt();
		m_gestationData =  new GestationData_v1[gestationCount];
		for (int index = 0; index < gestationCount; index++){
			m_gestationData[index] = new GestationData_v1();
			m_gestationData[index].readObject(file);
		}
		m_damId = file.readLong();
		m_sireId = file.readLong();
		m_imageFile = file.readUTF();
		m_pureBread = file.readBoolean();	
		
		Class<?> loadedClass;
		try {
			//read in the PureBreadData, with conversion...
			loadedClass = loadTypedClass(pureBreadDataClassName, PurebredData.class);
			m_pureBreadData = (PurebredData) loadedClass.newInstance();
		} catch (Throwable t) {
			throw new RanchManagerSystemException(
					1002,
					"Could not load class: " + pureBreadDataClassName
			);
		}
		
		// The version of the purebred data sits between the m_pureBread flag and its payload, and
		// is compared with the version the freshly built instance reports.
		long pureBreadDataVersionRead = file.readLong();
		long pureBreadCurrentVersion = m_pureBreadData.getVersion();
		try {
			//read (and convert) up to file available version...
			if (pureBreadCurrentVersion < pureBreadDataVersionRead){
				String currentVersionName = pureBreadDataClassName + "_v" + pureBreadDataVersionRead;
				loadedClass = loadTypedClass(currentVersionName, PurebredData.class);
				m_pureBreadData = (PurebredData) loadedClass.newInstance();
			}	
			while (m_pureBreadData.getVersion() > pureBreadDataVersionRead){
				String nextClassName = pureBreadDataClassName;
				long nextVersion = m_pureBreadData.getVersion() + 1;
				if (nextVersion != pureBreadDataVersionRead){
					nextClassName = pureBreadDataClassName + "_v" + pureBreadDataVersionRead;
				}
				loadedClass = loadTypedClass(nextClassName, PurebredData.class);
				PurebredData nextPurebredData = (PurebredData) loadedClass.newInstance();
				nextPurebredData.convertFromPrevious(m_pureBreadData);
				m_pureBreadData = nextPurebredData;
			}
		} catch(Throwable t ){
			// Any failure while picking or converting versions is logged with its cause and then
			// reported as error 1002 carrying the stored version.
			LogService.error(this, t,  "Error converting purebred data (root cause)...");
			throw new RanchManagerSystemException(
					1002,
					"Error converting purebred versions. Problem version = " + pureBreadDataVersionRead
			);			
		}
		// The purebred payload is read from the stream here, once, after any class selection or
		// conversion.
		m_pureBreadData.readObject(file);
		
		//rest of data fields...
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

		//special animal event processing
		int eventDataCount = file.readInt();
		// Each event is stored as a class name followed by its payload, so the name must be
		// resolved to a class before the payload can be parsed. If one event fails, the new array
		// stays partly filled with nulls when the exception leaves.
		m_animalEventData = new AnimalEvent_v1[eventDataCount];
		for (int index = 0; index < eventDataCount; index++){
			String name = file.readUTF();
			name = name.replaceAll("ranchHand", "ranchManager");
			try {
				//special check for purchase event which has an override of the standard reade...
				if (name.indexOf("PurchaseAnimalEvent") > 0){
					name = name + "_v2";
				}
				else if (name.indexOf("SellAnimalEvent") > 0){
					name = name + "_v2";
				}
				else{ //standard AnimalEvent_v1 file version....
					name = name + "_v1";
				}
				// The resolved class must extend AnimalEvent_v1; failure is reported as error 1009
				// with the suffixed name.
				loadedClass = loadTypedClass(name, AnimalEvent_v1.class);
				AnimalEvent_v1 loadEvent = (AnimalEvent_v1) loadedClass.newInstance();
				loadEvent.readObject(file);
				m_animalEventData[index] = loadEvent;
			} catch(Throwable t ){
				throw new RanchManagerSystemException(
					1009,
					"Could not load class: " + name
				);
			}
		}

		int animalIDRecordDataCount = file.readInt();
		// ID records carry no class name in the stream and are always built as AnimalIDRecord_v2.
		m_animalIDRecordData = new AnimalIDRecord_v2[animalIDRecordDataCount];
		for (int index = 0; index < animalIDRecordDataCount; index++){
		    AnimalIDRecord_v2 animalIDRecord = new AnimalIDRecord_v2();
		    animalIDRecord.readObject(file);
		    m_animalIDRecordData[index] = animalIDRecord;
		}		
		
		
		m_isTwin = file.readBoolean();
		// The fields now match the stream just read, so the record starts clean.
		m_isDirty = false;
    }
		
	/**
	 * Emits the sequence readObject consumes. The purebred class name goes first so the reader can
	 * pick the class before anything else, while its version and payload come in the middle, right
	 * after m_pureBread.
	 */
	@Override
	public void writeObject(DataStream file) throws IOException {  
		//first write the name of the pure bread data structure as this will be variable...
		file.writeUTF(m_pureBreadData.getClass().getName());
		//continue with normal processing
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
		// Each array is written as its length followed by its elements; a null element here throws
		// NullPointerException and leaves the stream partly written.
		file.writeInt(m_notes.length);
		for (int index = 0; index < m_notes.length; index++){
			m_notes[index].writeObject(file);
		}
		file.writeInt(m_gender);
		file.writeUTF(m_birthEase);
		file.writeInt(m_horns);
		file.writeInt(m_gestationData.length);
		for (int index = 0; index < m_gestationData.length; index++){
			m_gestationData[index].writeObject(file);
		}
		file.writeLong(m_damId);
		file.writeLong(m_sireId);
		file.writeUTF(m_imageFile);
		file.writeBoolean(m_pureBread);
		// This is the value readObject compares against the loaded class's getVersion.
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

	    //special animal event processing
		file.writeInt(m_animalEventData.length);
		for (int index = 0; index < m_animalEventData.length; index++){
			// The event's class name precedes its payload; readObject rewrites this name and
			// appends _v1 or _v2 before loading.
			file.writeUTF(m_animalEventData[index].getEventClassName());
			m_animalEventData[index].writeObject(file);
		}
		
		file.writeInt(m_animalIDRecordData.length);
		for (int index = 0; index < m_animalIDRecordData.length; index++){
		    m_animalIDRecordData[index].writeObject(file);
		}		

		file.writeBoolean(m_isTwin);
		// Everything held is now in the stream, so the dirty flag is cleared.
		m_isDirty = false;
	}

    /**
     * Accepts only a BeefAnimal_v11; any other ParentEntity fails the cast with
     * ClassCastException. Scalars and strings are copied and dates are duplicated with cloneDate.
     * The arrays are new, but they hold the same note, gestation, event and ID record objects as
     * the old record, so a change to one element is seen through both.
     */
    @Override
    public void convertFromPrevious(ParentEntity oldEntity){
    	BeefAnimal_v11 old = (BeefAnimal_v11) oldEntity;
    	this.m_uniqueId = old.m_uniqueId;
    	this.m_markAnimal = old.m_markAnimal;
    	this.m_displayName = old.m_displayName;
    	this.m_brisketTag = old.m_brisketTag;
    	this.m_tattoo = old.m_tattoo;
    	this.m_plasticEarTag = old.m_plasticEarTag;
    	this.m_metalEarTag = old.m_metalEarTag;
    	this.m_name = old.m_name;
    	this.m_breed = old.m_breed;
    	this.m_birthDate = old.m_birthDate.cloneDate(); 
    	this.m_birthWeight = old.m_birthWeight;
    	this.m_status = old.m_status;
    	this.m_notes = new JournalEntry_v1[old.m_notes.length];
		int length = old.m_notes.length;
		for (int index = 0; index < length; index++){
			this.m_notes[index] = old.m_notes[index];
		}
		this.m_gender = old.m_gender;
		this.m_birthEase = old.m_birthEase;
		this.m_horns = old.m_horns;
		this.m_damId = old.m_damId;
		this.m_sireId = old.m_sireId;
		this.m_imageFile = old.m_imageFile;
		this.m_pureBread = old.m_pureBread;
		
		// Purebred data of type DefaultPurebredData_v1 is upgraded into a new DefaultPurebredData;
		// any other purebred object is shared with the old record unchanged.
		if (old.m_pureBreadData instanceof DefaultPurebredData_v1){
			this.m_pureBreadData = new DefaultPurebredData();
			this.m_pureBreadData.convertFromPrevious(old.m_pureBreadData);
		}
		else{
			this.m_pureBreadData = old.m_pureBreadData;
		}
		this.m_raised = old.m_raised;
		this.m_markForSale = old.m_markForSale;
		this.m_description = old.m_description;
		this.m_weaningDate = old.m_weaningDate.cloneDate(); 
		this.m_yearlingDate = old.m_yearlingDate.cloneDate(); 
		this.m_weaningWeight = old.m_weaningWeight;
		this.m_yearlingWeight = old.m_yearlingWeight;
		this.m_gestationData = new GestationData_v1[0];
		this.m_gestationData = new GestationData_v1[old.m_gestationData.length];
		length = old.m_gestationData.length;
		for (int index = 0; index < length; index++){
			this.m_gestationData[index] = old.m_gestationData[index];
		}
		this.m_color = old.m_color;
		
		
		this.m_animalEventData = new AnimalEvent_v1[old.m_animalEventData.length];;
		for (int index = 0; index < old.m_animalEventData.length; index++){
			this.m_animalEventData[index] = old.m_animalEventData[index];
		}	
		
		this.m_animalIDRecordData = new AnimalIDRecord_v2[old.m_animalIDRecordData.length];;
		for (int index = 0; index < old.m_animalIDRecordData.length; index++){
			this.m_animalIDRecordData[index] = old.m_animalIDRecordData[index];
		}	

		this.m_isTwin = old.m_isTwin;

    	// Unlike a record produced by readObject, a converted one starts dirty, and it gets its
    	// own BeefAnimalTypeManager.
    	this.m_isDirty = true;
    	m_entityTypeManager = new BeefAnimalTypeManager();
    }	
	
	/**
	 * From here to the last method, each override returns a fixed null, false or zero, or does
	 * nothing. Callers get record data from this class only through readObject, writeObject and
	 * convertFromPrevious.
	 */
	@Override
	public String getUniqueDisplayName() {
		return null;
	}

	@Override
	public boolean isDirty() {
		return false;
	}

	@Override
	public long getTimeStamp() {
		return 0;
	}

	@Override
	public EntityTypeManager getEntityTypeManager() {
		return null;
	}

	@Override
	public void validateEntityInternal() throws EntityValidationException {}

	@Override
	public void incrementReferencedEntities() {}

	@Override
	public void decrementReferencedEntities() {}

	@Override
	public void setEntityTypeManager(EntityTypeManager dataManager) {}
	
	@Override
	public Entity cloneEntity() {
		return null;
	}

	@Override
	public void pushDisplayNameChangeRecord() {}
	
	@Override
	public void readXML(RMXMLFile in) throws IOException {}

	@Override
	public void writeXML(RMXMLFile out) throws IOException { }

	@Override
	public void readXML(String elementData) {}
	
	@Override
	public boolean processChangesXML(RMXMLFile rmXMLFile, String currentTargetDevice, String syncSessionId) throws IOException {
		return false;
	}

	@Override
	public void clearChangeHistory() {
	}

	@Override
	public int getChangeCount(long startDeviceTimeStamp, String source) {
		return 0;
	}

	@Override
	public boolean writeChangesXML(final RMXMLFile outFile, final long deviceTimeStamp, final String targetDevice) throws IOException {
		return false;
	}

	@Override
	public void decrementCount() {
	}

	@Override
	public void incrementCount() {
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public String getDisplayName() {
		return null;
	}

	@Override
	public boolean removeReferences(String entityClass, String entityUniqueId,
			String entityDisplayname) throws EntityValidationException {
		return false;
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
	public boolean isManagedOn(Date testDate) {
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
	public AnimalType getGenericDam() {
		return null;
	}

	@Override
	public AnimalType getGenericSire() {
		return null;
	}

	@Override
	public String getUniqueId() {
		return null;
	}

	@Override
	public int getGender() {
		return 0;
	}

	@Override
	public Object getAttributeValue(int columnIndex, int currentYear) {
		return null;
	}
	
	@Override
	public String getAttributeText(int columnIndex, int currentYear) {
		return null;
	}	
	
	@Override
	public void addCalendarEventsForMonth(
			final TransientEventHolder eventHolder, int year, final int month){
	}

	@Override
	public AnimalType[] getOffspringForYear(int year){
		return null;
	}
	
	@Override
	public InbreedResultNode getRootInbredResultNode(final AnimalType[] damOptions,
			final AnimalType[] sireOptions, boolean showNamedLineage){
		return null;
	}
	
	@Override
	public GenericPedigreePanel createGenericPedigreePanel(){
		return null;
	}
	
    /**
     * Fields are package-private so same-package code can copy them directly, as
     * convertFromPrevious does with BeefAnimal_v11. The -1 ids stay in place until a read or a
     * conversion replaces them.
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
     * Dates start as new objects so writeObject can call writeObject on them even on a record that
     * was never read or converted.
     */
    Date m_birthDate = new Date();
    String m_birthWeight = "";
    int m_status = BeefAnimalStatus.LIVE;
    /**
     * Arrays default to empty so a fresh record writes a count of zero and no elements.
     */
    JournalEntry_v1[] m_notes = new JournalEntry_v1[0];
    int m_gender = 1;
    String m_birthEase = "";
    int m_horns = 0;
    GestationData_v1[] m_gestationData = new GestationData_v1[0];
    long m_ownerId = -1;
    long m_damId = -1;
    long m_sireId = -1;
    
    private long m_tempOwner = -1;
    
    boolean m_pureBread = false;
    /**
     * A default purebred instance lets writeObject call getClass and getVersion on a record that
     * was never read.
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

	//creation time of this entity
	private long m_timeStamp = 0;

	//dirty flag marking unsaved changes; initially true, cleared on read and write
	private boolean m_isDirty = true;		
    
    //create a manager to deal with entity type specifics...
    private BeefAnimalTypeManager m_entityTypeManager = null;
}
