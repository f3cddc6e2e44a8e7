/*
 * Holds one beef animal's record and stores it in a binary DataStream. The layout is the same as
 * BeefAnimal_v6's, with the m_markForSale flag appended as a trailing boolean. writeObject and
 * readObject walk the fields in identical order. The stream opens with the purebred data class
 * name, which readObject instantiates by reflection only after reading the m_pureBread flag.
 * convertFromPrevious builds this object from a BeefAnimal_v6, copying every field, including the
 * gestation entries. The stream methods clear m_isDirty, and the conversion sets it.
 */
package com.renriRo.ranchManager.data.beef;

import com.renriRo.ranchManager.data.beef.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.beef.purebred.DefaultPurebredData_v1;
import com.renriRo.ranchManager.data.beef.purebred.PurebredData;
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

import java.io.IOException;

/**
 * This version also persists the mark-for-sale flag of each animal.
 */
public class BeefAnimal_v7 implements ParentEntity {
	/**
	 * This field, m_breed, m_ownerId, m_damId and m_sireId hold -1 until readObject or
	 * convertFromPrevious fills them.
	 */
	long m_uniqueId				= -1;
	
	/**
	 * This flag is used by the UI to allow the user to mark animals on the screen. The flag is persisted
	 * so that animals will be marked across invocations of the program.
	 */
	boolean	m_markAnimal	= false;
	
	/**
	 * This contains whatever string the user has selected to be the "default" display field for this animal.
	 */
	String m_displayName		= "";
	
	/**
	 * This is the tag that is put onto an animal when it is born.
	 */
	String m_brisketTag			= "";
	
	/**
	 * The tattoo of an animal.
	 */
	String m_tattoo				= "";
	
	/**
	 * The UPC code of the animal
	 */
	String m_upcCode			= "";
	
	/**
	 * The attributes that store the Tags of an animal
	 */
	String m_plasticEarTag		= "";
	String m_metalEarTag		= "";
	
	String m_name				= "";
	long m_breed				= -1;
	/**
	 * Every Date field has its own instance from construction, so writeObject works on an animal
	 * that was never read.
	 */
	Date m_birthDate			= new Date();
	
	String m_birthWeight		= "";
	
	int m_status			= 2;
	
	/**
	 * The constructor stores the creation time in milliseconds here; it is not part of the stream.
	 */
	private long m_timeStamp		= 0;
	
	/**
	 * Arrays start empty, never null, so writeObject on a new animal writes a count of 0 for each.
	 */
	JournalEntry_v1 []m_notes			= new JournalEntry_v1[0];
	
	int m_gender			= 0;
	
	String m_birthEase			= "";
	
	/**
	 * This indicates the horn state of an animal, stored as an integer.
	 */
	int m_horns					= 0;
	
	SaleInfo m_saleInfo[]		= new SaleInfo[0];
	GestationData_v1 m_gestationData[] 	= new GestationData_v1[0];
	
	/**
	 * This points to the Profile that owns this animal. 
	 */
	long m_ownerId				= -1;
	long m_damId					= -1;
	long m_sireId					= -1;
	
	boolean m_pureBread			= false;
	PurebredData m_pureBreadData = new DefaultPurebredData();
	String m_imageFile			= "";
	
	/**
	 * Unlike in BeefAnimal_v6, this flag is written and read by the stream methods, as the last
	 * field.
	 */
	boolean m_markForSale		= false;
	
	Date m_deathDate			= new Date();
	
	String m_description		= "";
	
	/**
	 * True for a new object; cleared by readObject and writeObject, and set again by
	 * convertFromPrevious.
	 */
	private boolean m_isDirty	= true;
	
	/**
	 * Assigned only in convertFromPrevious in this class.
	 */
	private BeefAnimalTypeManager m_entityTypeManager = null;
	
	boolean m_raised			= true;
	
	Date m_weaningDate			= new Date();
	Date m_yearlingDate			= new Date();
	
	String m_weaningWeight		= "";
	String m_yearlingWeight		= "";
	

	public BeefAnimal_v7() {
				
		java.util.Date today = new java.util.Date();
		this.m_timeStamp = today.getTime();
	}

	public long getTimeStamp() {
		return 0;
	}

	public String getDisplayName() {
		return null;
	}

	public String getUniqueDisplayName() {
		return null;
	}

	public Entity cloneEntity() {
		return null;
	}

	public boolean isDirty() {
		return false;
	}

	public void readObject(DataStream file) throws IOException {
		// Read first because it is written first, but kept until the purebred object is created
		// after the m_pureBread flag.
		String pureBredDataName = file.readUTF();
		
		/*
		 * Class names stored under the old ranchHand package are mapped to the ranchManager package.
		 */
		pureBredDataName = pureBredDataName.replaceAll("ranchHand", "ranchManager");
		// replaceAll treats "ranchHand" as a regular expression. It has no special characters, so
		// every occurrence is swapped, for example "com.renriRo.ranchHand.x.Y" becomes
		// "com.renriRo.ranchManager.x.Y".
		this.m_uniqueId = file.readLong();
		// The reads below must mirror writeObject field for field in type and order, or every
		// later value lands in the wrong field.
		this.m_markAnimal = file.readBoolean();
		this.m_displayName  = file.readUTF();
		this.m_brisketTag		= file.readUTF();
		this.m_tattoo		= file.readUTF();
		this.m_upcCode		= file.readUTF();
		this.m_plasticEarTag	= file.readUTF();
		this.m_metalEarTag	= file.readUTF();
		this.m_name			= file.readUTF();
		this.m_breed		= file.readLong();
		this.m_birthDate	= new Date();
		this.m_birthDate.readObject(file);
		this.m_birthWeight		= file.readUTF();
		
		this.m_status			= file.readInt();
		
		// Each array is an int count followed by its elements. A count of 0 yields an empty array,
		// and a negative count throws NegativeArraySizeException at allocation.
		int size				= file.readInt();
		this.m_notes			= new JournalEntry_v1[size];
		for(int index = 0; index < size; index++){
			this.m_notes[index] = new JournalEntry_v1();
			this.m_notes[index].readObject(file);
		}
		
		this.m_gender 		= file.readInt();
		this.m_birthEase	= file.readUTF();
		this.m_horns		= file.readInt();
		
		size		= file.readInt();
		this.m_saleInfo	= new SaleInfo[size];
		for(int index = 0; index < size; index++){
			this.m_saleInfo[index] = new SaleInfo();
			this.m_saleInfo[index].readObject(file);
		}
		
		size = file.readInt();
		this.m_gestationData = new GestationData_v1[size];
		for(int index = 0; index < size; index++){
			this.m_gestationData[index] = new GestationData_v1();
			this.m_gestationData[index].readObject(file);
		}
		
		this.m_ownerId		= file.readLong();
		this.m_damId		= file.readLong();
		this.m_sireId		= file.readLong();
		this.m_imageFile	= file.readUTF();
		this.m_pureBread	= file.readBoolean();
		
		try{
			// The named class needs an accessible no-argument constructor. Failing to load it,
			// create it, or cast it to PurebredData all end in RanchManagerSystemException 1002
			// with the class name.
			this.m_pureBreadData = (PurebredData)Class.forName(pureBredDataName).newInstance();
		}catch (Throwable exc){
			throw new RanchManagerSystemException(1002, "Could not load class: " + pureBredDataName);
		}
		
		// The purebred object then reads its own fields from the same stream position.
		this.m_pureBreadData.readObject(file);
		
		this.m_deathDate	= new Date();
		this.m_deathDate.readObject(file);
		
		this.m_description	= file.readUTF();
		this.m_raised 		= file.readBoolean();
		
		this.m_weaningDate = new Date();
		this.m_weaningDate.readObject(file);
		
		this.m_yearlingDate = new Date();
		this.m_yearlingDate.readObject(file);
		
		this.m_weaningWeight = file.readUTF();
		this.m_yearlingWeight = file.readUTF();
		
		// This value is read last because writeObject writes it after the yearling weight. A
		// stream produced by BeefAnimal_v6.writeObject stops before this boolean and does not
		// contain it.
		this.m_markForSale = file.readBoolean();
		
		// Set only when every read succeeded; an exception leaves the previous value.
		this.m_isDirty = false;
		
	}

	/**
	 * m_pureBreadData starts as an empty DefaultPurebredData, so a freshly constructed animal can
	 * be written too; its class name is written first.
	 */
	public void writeObject(DataStream file) throws IOException {
		// The concrete runtime class name is written, for example the fully qualified name of
		// DefaultPurebredData for a new animal, so readObject can pass it to Class.forName.
		file.writeUTF(this.m_pureBreadData.getClass().getName());
		file.writeLong(this.m_uniqueId);
		file.writeBoolean(this.m_markAnimal);
		file.writeUTF(this.m_displayName);
		file.writeUTF(this.m_brisketTag);
		file.writeUTF(this.m_tattoo);
		file.writeUTF(this.m_upcCode);
		file.writeUTF(this.m_plasticEarTag);
		file.writeUTF(this.m_metalEarTag);
		file.writeUTF(this.m_name);
		file.writeLong(this.m_breed);
		this.m_birthDate.writeObject(file);
		file.writeUTF(this.m_birthWeight);
		
		file.writeInt(this.m_status);
		
		file.writeInt(this.m_notes.length);
		// Each element must be non-null, because its writeObject is called directly.
		for(int index = 0; index < this.m_notes.length; index++){
			this.m_notes[index].writeObject(file);
		}
		
		file.writeInt(this.m_gender);
		file.writeUTF(this.m_birthEase);
		file.writeInt(this.m_horns);
		
		file.writeInt(this.m_saleInfo.length);
		for(int index = 0; index < this.m_saleInfo.length; index++){
			this.m_saleInfo[index].writeObject(file);
		}
		
		file.writeInt(this.m_gestationData.length);
		for(int index = 0; index < this.m_gestationData.length; index++){
			this.m_gestationData[index].writeObject(file);
		}
		
		file.writeLong(this.m_ownerId);
		file.writeLong(this.m_damId);
		file.writeLong(this.m_sireId);
		file.writeUTF(this.m_imageFile);
		
		// The flag precedes the purebred object's fields, which is where readObject expects it.
		file.writeBoolean(this.m_pureBread);
		this.m_pureBreadData.writeObject(file);
		
		this.m_deathDate.writeObject(file);
		
		file.writeUTF(this.m_description);
		
		file.writeBoolean(this.m_raised);
		
		this.m_weaningDate.writeObject(file);
		this.m_yearlingDate.writeObject(file);
		
		file.writeUTF(this.m_weaningWeight);
		file.writeUTF(this.m_yearlingWeight);
		
		// This is appended after every field that BeefAnimal_v6.writeObject writes, so the
		// sequence of writes up to here matches that class.
		file.writeBoolean(this.m_markForSale);
		
		// Reached only when every write succeeded.
		this.m_isDirty = false;
	}

	public EntityTypeManager getEntityTypeManager() {
		return null;
	}

	public void readXML(RMXMLFile file) throws IOException {
		
	}

	public void readXML(String data) {
		
	}

	public void writeXML(RMXMLFile file) throws IOException {
		
	}

	public Object getAttributeValue(int columnID, int currentYear) {
		return null;
	}

	public void decrementReferencedEntities() {
		
	}

	public void incrementReferencedEntities() {
		
	}

	public int getCount() {
		return 0;
	}

	public void decrementCount() {
		
	}

	public void incrementCount() {
		
	}

	public String getUniqueId() {
		return null;
	}

	public void pushDisplayNameChangeRecord() {
		
	}

	public boolean removeReferences(String sourceCategoryId, String entityId, String replacementId) throws EntityValidationException {
		return false;
	}

	public void validateEntityInternal() throws EntityValidationException {
		
	}

	public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId) throws IOException {
		return false;
	}

	public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice) throws IOException {
		return false;
	}

	public void clearChangeHistory() {
		
	}

	public int getChangeCount(long synchStamp, String deviceId) {
		return 0;
	}
	
	/* 
	 * Copies the values of the previous version of the entity into this object.
	 */
	public void convertFromPrevious(ParentEntity parentObject){
		// Throws ClassCastException for any ParentEntity that is not a BeefAnimal_v6.
		BeefAnimal_v6 beefAnimal = (BeefAnimal_v6)parentObject;
		
		this.m_uniqueId					= beefAnimal.m_uniqueId;
		this.m_markAnimal				= beefAnimal.m_markAnimal;
		this.m_displayName				= beefAnimal.m_displayName;
		this.m_brisketTag				= beefAnimal.m_brisketTag;
		this.m_tattoo					= beefAnimal.m_tattoo;
		this.m_upcCode					= beefAnimal.m_upcCode;
		this.m_plasticEarTag			= beefAnimal.m_plasticEarTag;
		this.m_metalEarTag				= beefAnimal.m_metalEarTag;
		this.m_name						= beefAnimal.m_name;
		this.m_breed					= beefAnimal.m_breed;
		// The dates go through cloneDate, while strings are assigned directly; sharing the strings
		// is harmless because Java strings are immutable.
		this.m_birthDate					= beefAnimal.m_birthDate.cloneDate();
		this.m_birthWeight				= beefAnimal.m_birthWeight;
		this.m_status					= beefAnimal.m_status;
		
		// A new notes array is built, but it holds the same JournalEntry_v1 objects as the source,
		// so edits to an entry show in both.
		this.m_notes					= new JournalEntry_v1[beefAnimal.m_notes.length];
		for(int index = 0, size = beefAnimal.m_notes.length; index < size; index++){
			this.m_notes[index] = beefAnimal.m_notes[index];
		}
		
		this.m_gender					= beefAnimal.m_gender;
		this.m_birthEase				= beefAnimal.m_birthEase;
		this.m_horns					= beefAnimal.m_horns;
		// The array clone is new, but its SaleInfo elements are the same objects the source holds.
		this.m_saleInfo					= beefAnimal.m_saleInfo.clone();
		this.m_ownerId					= beefAnimal.m_ownerId;
		this.m_damId					= beefAnimal.m_damId;
		this.m_sireId					= beefAnimal.m_sireId;
		this.m_imageFile				= beefAnimal.m_imageFile;
		
		this.m_pureBread				= beefAnimal.m_pureBread;
		/*
		 * Default purebred data of the old version is converted to the current default purebred data;
		 * any other purebred data is kept as it is.
		 */
		if(beefAnimal.m_pureBreadData instanceof DefaultPurebredData_v1){
			this.m_pureBreadData = new DefaultPurebredData();
			this.m_pureBreadData.convertFromPrevious(beefAnimal.m_pureBreadData);
		}else{
			// Purebred data of any other class is shared by reference with the source animal.
			this.m_pureBreadData = beefAnimal.m_pureBreadData;
		}
		
		this.m_raised					= beefAnimal.m_raised;
		this.m_deathDate				= beefAnimal.m_deathDate.cloneDate();
		// BeefAnimal_v6 keeps this flag only in memory; from here on, writeObject persists it.
		this.m_markForSale				= beefAnimal.m_markForSale;
		
		this.m_description				= beefAnimal.m_description;
		this.m_weaningDate				= beefAnimal.m_weaningDate.cloneDate();
		this.m_yearlingDate				= beefAnimal.m_yearlingDate.cloneDate();
		this.m_weaningWeight			= beefAnimal.m_weaningWeight;
		this.m_yearlingWeight			= beefAnimal.m_yearlingWeight;
		
		this.m_gestationData			= new GestationData_v1[0];
		// The new array has the same length as the source's and holds the same GestationData_v1
		// objects; an empty source gives an empty array.
		this.m_gestationData			= new GestationData_v1[beefAnimal.m_gestationData.length];
		for(int index = 0, size = beefAnimal.m_gestationData.length; index < size ;index++){
			this.m_gestationData[index] = beefAnimal.m_gestationData[index];
		}
		
		// The converted animal counts as changed until its next write or read, and it receives a
		// new BeefAnimalTypeManager.
		this.m_isDirty = true;
		this.m_entityTypeManager	= new BeefAnimalTypeManager();
	}

	public void setEntityTypeManager(EntityTypeManager entityTypeManager) {
		
	}

	public void addCalendarEventsForMonth(
			TransientEventHolder holder, int year, int month) {
		
	}
}
