/*
 * Holds one beef animal record in its stored version-15 layout and moves it between a DataStream
 * and its fields. writeObject emits the fields in a fixed order, and readObject consumes them in
 * exactly that order, so any field added, removed or reordered in one must be mirrored in the
 * other. Purebred data and each animal event are stored behind a class name, and readObject turns
 * those names into objects by reflection through createInstance, bringing the purebred object to
 * the version recorded in the stream. convertFromPrevious builds this record from a BeefAnimal_v14
 * already in memory. Apart from these, the AnimalType methods here keep no state and return null,
 * zero or false.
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
	//Constructor
	public BeefAnimal_v15()
	{
		super();
		// Records the creation time in milliseconds since the epoch; readObject and
		// convertFromPrevious leave this value as it is, and writeObject does not store it.
		m_timeStamp = new java.util.Date().getTime();
	}
	public void writeLocationsXML(RMXMLFile writer) throws IOException {
	}
	//Methods required by implementing interface
	@Override
	public void setUniqueId(String id) {}
	
	//Constructor
	public BeefAnimal_v15(final long uniqueId)
	{
		// Only the id and the timestamp are set here; every other field keeps its declared default
		// until readObject or convertFromPrevious fills it.
		m_uniqueId = uniqueId;
		m_timeStamp = new java.util.Date().getTime();
	}
	public void appendImageNames(Vector<String> existingNamesList) {}
	
	public void appendMissingImageNames(Vector<String> existingNamesList) {}
	/**
	 * Reads a record written by writeObject, field by field in the same order; a field skipped or
	 * read out of order shifts every later read. A failure while building the purebred or event
	 * objects is rethrown as RanchManagerSystemException, while an IOException from the plain
	 * fields outside those blocks passes through unchanged.
	 */
	public void readObject(DataStream aStream) throws IOException
	{	
		// This first string is the purebred data class name that writeObject stores ahead of
		// everything else; it is used further down to create m_pureBreadData.
		String animalName = aStream.readUTF();
		animalName = animalName.replaceAll("ranchHand", "ranchManager");//Update to new package names
		
		//Animal information
		m_uniqueId = aStream.readLong();			
		m_markAnimal = aStream.readBoolean();
		m_displayName = aStream.readUTF();
		// Surrounding whitespace is dropped on load, so the next writeObject stores the trimmed
		// name.
		m_displayName = m_displayName.trim();
		m_brisketTag = aStream.readUTF();
		m_tattoo = aStream.readUTF();
		m_plasticEarTag = aStream.readUTF();
		m_metalEarTag = aStream.readUTF();
		m_name = aStream.readUTF();
		m_breed = aStream.readLong();
		
		//DateOfBirth
		m_birthDate = new Date();
		m_birthDate.readObject(aStream);
		
		m_birthWeight = aStream.readUTF();
		m_status = aStream.readInt();
		
		// Count prefix: an array of exactly this many entries is built, and each entry reads its
		// own fields from the stream. A count of zero gives an empty array, never null, and a
		// negative count throws NegativeArraySizeException.
		int iNotesCount = aStream.readInt();
		m_notes = new JournalEntry_v1[iNotesCount];
		for (int x = 0; x < iNotesCount; x++)
		{
			m_notes[x] = new JournalEntry_v1();
			m_notes[x].readObject(aStream);
		}
		m_gender = aStream.readInt();
		m_birthEase = aStream.readUTF();
		m_horns = aStream.readInt();
		
		//Gestation data
		int iGestationDataCount = aStream.readInt();
		m_gestationData = new GestationData_v1[iGestationDataCount];
		for (int x = 0; x < iGestationDataCount; x++)
		{
			m_gestationData[x] = new GestationData_v1();
			m_gestationData[x].readObject(aStream);
		}
		m_damId = aStream.readLong();
		m_sireId = aStream.readLong();
		m_imageFile = aStream.readUTF();
		
		//Pure bred data
		m_pureBread = aStream.readBoolean();	
		try
		{
			// The purebred object is created by name before the stored version is read, because
			// its own getVersion is compared with that stored version next.
			m_pureBreadData = createInstance(animalName, PurebredData.class);
		}
		catch (Throwable t)
		{
			throw new RanchManagerSystemException(1002,
					"Could not load class: " + animalName);
		}
		long currentVersion = m_pureBreadData.getVersion();
		long requiredVersion = aStream.readLong();
		try
		{
			// Example: if the class named by animalName reports version 1 and the stream holds 2,
			// the class named animalName plus "_v2" is loaded instead.
			if(currentVersion < requiredVersion)
			{
				//Version Needs to be updated.... get the correct class name
				String versionName = animalName + "_v" + requiredVersion;
				m_pureBreadData = createInstance(versionName, PurebredData.class);
			}//Convert through all possible versions to arrive at the correct one...
			// Runs while the current object reports a version above the stored one. Each pass
			// creates the class named animalName plus the stored version suffix, or bare
			// animalName when currentVersion equals requiredVersion, and fills it from the current
			// object through convertFromPrevious. The loop stops as soon as getVersion is no
			// longer above requiredVersion.
			while (m_pureBreadData.getVersion() > requiredVersion)
			{
				currentVersion = m_pureBreadData.getVersion() + 1;
				//Set the object's name to the next version...						
				String className = animalName + "_v" + requiredVersion;
				if (currentVersion == requiredVersion)
					className = animalName;
				PurebredData newEntry = createInstance(className, PurebredData.class);
				newEntry.convertFromPrevious(m_pureBreadData);
				m_pureBreadData = newEntry;
			}//while version is wrong....
		}
		catch (Throwable t)
		{
			// The root cause is logged here because the exception thrown next carries only the
			// stored version number.
			LogService.error(this, t, "Error converting purebred data (root cause)...");
			throw new RanchManagerSystemException(1002,
					"Error converting purebred versions. Problem version = " + requiredVersion);
		}
		//Whatever version we have, read from stream		
		m_pureBreadData.readObject(aStream);
		
		m_description = aStream.readUTF();
		m_raised = aStream.readBoolean();
		m_weaningDate = new Date();	//Weaning Date
		m_weaningDate.readObject(aStream);
		m_yearlingDate = new Date();	//Yearling Date
		m_yearlingDate.readObject(aStream);
		m_weaningWeight = aStream.readUTF();
		m_yearlingWeight = aStream.readUTF();
		m_markForSale = aStream.readBoolean();
		m_color = aStream.readUTF();
				
		//Animal events processing...
		int iNumberOfEvents = aStream.readInt();
		m_animalEventData = new AnimalEvent_v1[iNumberOfEvents];
		for (int x=0; x<iNumberOfEvents; x++)
		{			
			// Each event is preceded by its class name, which writeObject takes from
			// getEventClassName.
			String eventName = aStream.readUTF();
			eventName = eventName.replaceAll("ranchHand", "ranchManager");
			try
			{
				//Account for version info
				if (eventName.indexOf("PurchaseAnimalEvent") > 0)
					eventName = eventName + "_v2";
				else if (eventName.indexOf("SellAnimalEvent") > 0)
					eventName = eventName + "_v2";
				else
					eventName = eventName + "_v1";
				// By now the name carries a version suffix. It gets _v2 when PurchaseAnimalEvent
				// or SellAnimalEvent appears after the first character, as in a package-qualified
				// name, and _v1 otherwise; a name ending in SellAnimalEvent, for example, becomes
				// that name plus _v2. A missing class, a class that is not an AnimalEvent_v1, or a
				// read error inside the event is all reported as RanchManagerSystemException
				// naming the suffixed class.
				AnimalEvent_v1 event = createInstance(eventName, AnimalEvent_v1.class);
				event.readObject(aStream);
				m_animalEventData[x] = event;
			}
			catch (Throwable t)
			{
				throw new RanchManagerSystemException(1009,
						"Could not load class: " + eventName);
			}
		}//All events read...
		
		// Load the animal ID record data
		int iAnimalIDRecordCount = aStream.readInt();
		// ID records have no class name prefix and are always read as AnimalIDRecord_v2.
		m_animalIDRecordData = new AnimalIDRecord_v2[iAnimalIDRecordCount];
		for (int x = 0; x < iAnimalIDRecordCount; x++)
		{
			AnimalIDRecord_v2 record = new AnimalIDRecord_v2();
			record.readObject(aStream);
			m_animalIDRecordData[x] = record;
		}//All animal ID records read in...
		
		//Twin flag...
		m_isTwin = aStream.readBoolean();
		//Stocker flag...
		m_isStocker = aStream.readBoolean();
		//Surrogate Dam
		m_surrogateDamId = aStream.readLong();
		//Breeder id
		m_breederId = aStream.readLong();
		//Age verified flag...
		m_ageVerified = aStream.readBoolean();
		//Mark the animal as NOT dirty...
		m_isDirty = false;
	}//Method
	/**
	 * Looks the class up through this class's loader without initializing it at lookup, checks
	 * that it is a subtype of type (ClassCastException otherwise) and calls its no-argument
	 * constructor. Every class named in a stream therefore needs an accessible no-argument
	 * constructor.
	 */
	private static <T> T createInstance(String className, Class<T> type) throws Exception
	{
		Class<?> cls = Class.forName(className, false, BeefAnimal_v15.class.getClassLoader());
		return cls.asSubclass(type).newInstance();
	}
	/**
	 * Writes the record in the order readObject expects, starting with the purebred class name
	 * that readObject reads first. Every array field and m_pureBreadData must be non-null, and
	 * m_timeStamp and m_entityTypeManager are not stored. Afterwards m_isDirty is false, since the
	 * object now matches what was written.
	 */
	public void writeObject(DataStream aStream) throws IOException
	{
		//Write the classname
		aStream.writeUTF(m_pureBreadData.getClass().getName());
		//Animal information
		aStream.writeLong(m_uniqueId);
		aStream.writeBoolean(m_markAnimal);
		aStream.writeUTF(m_displayName);
		aStream.writeUTF(m_brisketTag);
		aStream.writeUTF(m_tattoo);
		aStream.writeUTF(m_plasticEarTag);
		aStream.writeUTF(m_metalEarTag);
		aStream.writeUTF(m_name);
		aStream.writeLong(m_breed);
		
		//Date oF Birth
		m_birthDate.writeObject(aStream);
		
		aStream.writeUTF(m_birthWeight);
		aStream.writeInt(m_status);
		
		//Notes
		aStream.writeInt(m_notes.length);
		for (int x=0; x<m_notes.length; x++)
		{
			m_notes[x].writeObject(aStream);
		}
		aStream.writeInt(m_gender);
		aStream.writeUTF(m_birthEase);
		aStream.writeInt(m_horns);
		
		aStream.writeInt(m_gestationData.length);
		for (int x=0; x<m_gestationData.length; x++)
		{
			m_gestationData[x].writeObject(aStream);
		}
		aStream.writeLong(m_damId);
		aStream.writeLong(m_sireId);
		aStream.writeUTF(m_imageFile);
		
		//Pure Bread Data
		aStream.writeBoolean(m_pureBread);	
		// The version goes before the purebred data so that readObject can pick or convert the
		// purebred class before reading its contents.
		aStream.writeLong(m_pureBreadData.getVersion());
		m_pureBreadData.writeObject(aStream);
		
		aStream.writeUTF(m_description);
		aStream.writeBoolean(m_raised);
		
		m_weaningDate.writeObject(aStream);
		m_yearlingDate.writeObject(aStream);
		aStream.writeUTF(m_weaningWeight);
		aStream.writeUTF(m_yearlingWeight);
		aStream.writeBoolean(m_markForSale);
		aStream.writeUTF(m_color);
		
		//Animal events...
		aStream.writeInt(m_animalEventData.length);
		for (int x=0; x<m_animalEventData.length; x++)
		{
			// readObject appends _v1 or _v2 to the name written here before loading the class.
			aStream.writeUTF(m_animalEventData[x].getEventClassName());
			m_animalEventData[x].writeObject(aStream);
		}//All events written to stream successfully
		// Update the animal ID record data
		aStream.writeInt(m_animalIDRecordData.length);
		for (int x = 0; x < m_animalIDRecordData.length; x++)
		{
			m_animalIDRecordData[x].writeObject(aStream);
		}//All animal ID record written to stream successfully
		
		aStream.writeBoolean(m_isTwin);
		aStream.writeBoolean(m_isStocker);
		aStream.writeLong(m_surrogateDamId);
		aStream.writeLong(m_breederId);
		aStream.writeBoolean(m_ageVerified);
		//Mark the object as clean.... 
		m_isDirty = false;
		
	}//Method
	/**
	 * These interface methods keep no state: getters return null, 0 or false, and setters and
	 * counters do nothing.
	 */
	public EntityTypeManager getEntityTypeManager() {return null;}
	public void setEntityTypeManager(EntityTypeManager manager){}
	public String getUniqueDisplayName()
	{
		return null;
	}
	public boolean isDirty()
	{
		return false;
	}
	public String getDisplayName()
	{
		return null;
	}
	public void decrementCount() {}

	public int getCount() {return 0;}
	public void incrementCount() {}
	public long getTimeStamp() {		return 0;}
	public void readXML(RMXMLFile reader) throws IOException {}
	public void readXML(String parmXMLData) {}
	public void writeXML(RMXMLFile writer) throws IOException {}
	public void incrementReferencedEntities(){}
	public void decrementReferencedEntities(){}
	public void pushDisplayNameChangeRecord() {}
	/**
	 * Convert the current entity into another of the same type.
	 * Used to update entities created under previous software versions
	 * to one supported by the current software version.
	 * @param previousVersion
	 */
	public void convertFromPrevious(ParentEntity previousVersion){	
		// Throws ClassCastException unless previousVersion is a BeefAnimal_v14; the source's
		// package-visible fields are read directly.
		final BeefAnimal_v14 animal = (BeefAnimal_v14) previousVersion;
		m_uniqueId = animal.m_uniqueId;
		m_markAnimal = animal.m_markAnimal;
		m_displayName = animal.m_displayName;
		m_brisketTag = animal.m_brisketTag;
		m_tattoo = animal.m_tattoo;
		m_plasticEarTag = animal.m_plasticEarTag;
		m_metalEarTag = animal.m_metalEarTag;
		m_name = animal.m_name;
		m_breed = animal.m_breed;
		// Dates are copied with cloneDate, so the new record does not share Date objects with the
		// source.
		m_birthDate = animal.m_birthDate.cloneDate();
		m_birthWeight = animal.m_birthWeight;
		m_status = animal.m_status;
		int count = 0;
		//Copy the notes...
		m_notes = new JournalEntry_v1[animal.m_notes.length];
		count = animal.m_notes.length;
		for (int x=0; x<count; x++)
			m_notes[x] = animal.m_notes[x];
		m_gender = animal.m_gender;
		m_birthEase = animal.m_birthEase;
		m_horns = animal.m_horns;
		m_damId = animal.m_damId;
		m_sireId = animal.m_sireId;
		m_pureBread = animal.m_pureBread;
		// Only DefaultPurebredData_v1 is upgraded, into a new DefaultPurebredData; any other
		// purebred object is shared with the source as it is.
		if (animal.m_pureBreadData instanceof DefaultPurebredData_v1){
			m_pureBreadData = new DefaultPurebredData();
			m_pureBreadData.convertFromPrevious(animal.m_pureBreadData);
		}
		else
			m_pureBreadData = animal.m_pureBreadData;
		m_imageFile = animal.m_imageFile;
		m_raised = animal.m_raised;
		m_markForSale = animal.m_markForSale;
		m_description = animal.m_description;
		//Add dates....
		m_weaningDate = animal.m_weaningDate.cloneDate();
		m_yearlingDate = animal.m_yearlingDate.cloneDate();
		m_weaningWeight = animal.m_weaningWeight;
		m_yearlingWeight = animal.m_yearlingWeight;
		//Gestation data....
		m_gestationData = new GestationData_v1[0];
		m_gestationData = new GestationData_v1[animal.m_gestationData.length];
		count = animal.m_gestationData.length;
		for (int x=0; x<count; x++)
		{
			m_gestationData[x] = animal.m_gestationData[x];			
		}//All gestation data updated in accordance...
		m_color = animal.m_color;
		m_animalEventData = new AnimalEvent_v1[animal.m_animalEventData.length];
		for (int x = 0; x < animal.m_animalEventData.length; x++)
		{
			m_animalEventData[x] = animal.m_animalEventData[x];
		}
		//Copy ID records
		m_animalIDRecordData = new AnimalIDRecord_v2[animal.m_animalIDRecordData.length];
		for (int x = 0; x < animal.m_animalIDRecordData.length; x++)
		{
			m_animalIDRecordData[x] = animal.m_animalIDRecordData[x];
		}//All recods copied over
		
		m_isTwin = animal.m_isTwin;
		
		//Copy new flagss
		m_isStocker = animal.m_isStocker;
		// m_timeStamp is not copied and keeps the value set when this object was constructed.
		m_surrogateDamId = animal.m_surrogateDamId;
		m_breederId = animal.m_breederId;
		//Set default value for new attribute
		m_ageVerified = false;
		// Marked dirty so the converted record counts as changed, unlike a record just read by
		// readObject, which is left clean.
		m_isDirty = true;
		// A new BeefAnimalTypeManager is created rather than taken from the source.
		m_entityTypeManager = new BeefAnimalTypeManager();
		//No base class state update required.... absolute root of inheritance tree.
	}
	/**
	 * Updates references held by this entity to another entity.
	 * @param entityTypeName
	 * @param oldId
	 * @param newId
	 * @return true if the entity was updated (changed), false otherwise.
	 * @throws EntityValidationException 
	 */
	public boolean removeReferences(String entityTypeName, String oldId, String newId) throws EntityValidationException
	{
		return false;
	}
	public GenericPedigreePanel createGenericPedigreePanel() {return null;}
	public InbreedResultNode getRootInbredResultNode(AnimalType[] dams, AnimalType[] sires,boolean discardEmptyNodes){return null;}
	public AnimalType[] getOffspringForYear(int year){return null;}
	public int getDaysToAdult() {return 0;}
	public com.renriRo.ranchManager.data.model.Date getBirthDate(){return null;}
	public int getGender() {return 0;}
	public AnimalType getGenericDam(){return null;}
	public AnimalType getGenericSire(){return null;} 
	public String getDamId() {	return null;}
	public String getSireId() {return null;}
	public String getAttributeText(int theColumn, int theYear) {	return null;}
	public Object getAttributeValue(int theColumn, int theYear) {	return null;}
	public String getUniqueId() {return null;}	
	//Overridable methods		
	public boolean isManagedOn(Date date){return false;}
	public void addCalendarEventsForMonth(TransientEventHolder holder, int year, int month){}			
	/**
	 * This method validates the object contents and throws a validation
	 * exception if errors are detected.
	 */
	public void validateEntityInternal() throws EntityValidationException {}
	public Entity cloneEntity()
	{	
		return (null);
	}//Method	
	
	//Sync methods for merge process
	public boolean processChangesXML(RMXMLFile reader, String tag, String id) throws IOException
	{
		return false;
	}
	public boolean writeChangesXML(RMXMLFile writer, long lastSyncStamp, String deviceID) throws IOException
	{
		return false;
	}	
	public void clearChangeHistory() {}
	public int getChangeCount(long syncTimestamp, String deviceID) {return 0;}		
	//Instance variables
	long m_uniqueId = -1;	
	/**
	 * Fields are package-visible, which convertFromPrevious relies on when reading the
	 * BeefAnimal_v14 fields of the same names; the initial values are what writeObject stores for
	 * a record that was never loaded or converted.
	 */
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
	int m_status = BeefAnimalStatus.LIVE;
	JournalEntry_v1[] m_notes = new JournalEntry_v1[0];
	int m_gender = 1;
	String m_birthEase = "";
	int m_horns = 0;
	GestationData_v1[] m_gestationData = new GestationData_v1[0];
	long m_ownerId = -1;
	long m_damId = -1;
	long m_sireId = -1;
	boolean m_pureBread = false;
	/**
	 * Replaced during readObject by the class named in the stream, so this default matters only
	 * for an object written before it has been loaded.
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
	
	/**
	 * Kept as empty arrays rather than null because writeObject and convertFromPrevious read their
	 * length.
	 */
	AnimalEvent_v1[] m_animalEventData = new AnimalEvent_v1[0];
	AnimalIDRecord_v2[] m_animalIDRecordData = new AnimalIDRecord_v2[0];
	
	boolean m_isTwin = false;
	boolean m_isStocker = false;
	long m_surrogateDamId = -1;
	long m_breederId = -1;
	boolean m_ageVerified = false;
		
	//housekeeping data
	long m_timeStamp = 0;
	/**
	 * Starts true for a new object; readObject and writeObject clear it, and convertFromPrevious
	 * sets it.
	 */
	boolean m_isDirty = true;
	//Entity type manager...
	BeefAnimalTypeManager m_entityTypeManager = null;
	long m_tempOwner = -1;
	public boolean LOAD_FAILED = false;
}//End of class
