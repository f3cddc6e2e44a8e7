/*
 * Holds one equine animal record and moves it to and from a binary DataStream, field by field, in
 * one fixed order that readObject and writeObject must keep in step. Reading also upgrades nested
 * data. Package names inside stored class names are rewritten, the purebred data object is loaded
 * by name and passed through convertFromPrevious steps according to its stored version, and each
 * animal event is loaded by name with a version suffix chosen from its class name.
 * convertFromPrevious builds the record from an EquineAnimal_v13 instead of from a stream. Reading
 * and writing leave the record clean, while conversion leaves it dirty.
 */
package com.renriRo.ranchManager.data.equine;

import com.renriRo.ranchManager.data.equine.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.equine.purebred.DefaultPurebredData_v1;
import com.renriRo.ranchManager.data.equine.purebred.PurebredData;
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
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class EquineAnimal_v14 implements AnimalType
{
	public static final int MAX_AGE = 35;
	
	/**
	 * Column identifiers taken by the columnID parameter of the attribute getters; the values run
	 * 0 to 30 and then 33 to 44, so 31 and 32 are not assigned in this class and a new column must
	 * not reuse a value already taken.
	 */
	public static final int CID_DISPLAY_NAME = 0;
	public static final int CID_NAME = 1;
	public static final int CID_HEIGHT = 2;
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
	public static final int CID_MARKINGS = 14;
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
	public static final int CID_DUE_DATE = 33;
	public static final int CID_START_DUE_DATE = 34;
	public static final int CID_END_DUE_DATE = 35;
	public static final int CID_SIRE_EXPOSURE = 36;
	public static final int CID_DAMS_AGE = 37;
	public static final int CID_AGE = 38;
	public static final int CID_BREEDER = 39;
	public static final int CID_FRAME_SCORE = 40;
	public static final int CID_PURCHASE_DATE = 41;
	public static final int CID_PURCHASE_PRICE = 42;
	public static final int CID_SALE_DATE = 43;
	public static final int CID_SALE_PRICE = 44;
	

	public void writeLocationsXML(RMXMLFile outFile) throws IOException {
	}

	/**
	 * Stamps the creation time in milliseconds since the epoch; the unique id keeps its -1 default
	 * until readObject or convertFromPrevious fills it.
	 */
	public EquineAnimal_v14()
	{
		java.util.Date anDate = new java.util.Date();
		m_timeStamp = anDate.getTime();
	}
	
	public void setUniqueId(String newId)
	{
		
	}
	
	/**
	 * Same timestamp rule as the no-argument constructor, with the id given directly.
	 */
	public EquineAnimal_v14(long anId)
	{
		m_uniqueId = anId;
		java.util.Date anDate = new java.util.Date();
		m_timeStamp = anDate.getTime();
	}
	
	public void appendImageNames(java.util.Vector<String> fileNameList)
	{
	}
	
	public void appendMissingImageNames(Vector<String> imageNames)
	{
	}
	
	/**
	 * Fills every persisted field in exactly the order writeObject emits them; one field added,
	 * dropped or moved on only one side misaligns every later read. Each array or map is preceded
	 * by an int count, so a count of zero gives an empty array or map rather than null.
	 */
	public void readObject(DataStream aFile) throws IOException
	{
		String purebredClassName = aFile.readUTF();
		// Every occurrence of 'ranchHand' is replaced before Class.forName sees the name, so
		// com.renriRo.ranchHand.X loads as com.renriRo.ranchManager.X; the same rewrite is applied
		// to event class names below.
		purebredClassName = purebredClassName.replaceAll("ranchHand", "ranchManager");
		m_uniqueId = aFile.readLong();
		m_markAnimal = aFile.readBoolean();
		m_displayName = aFile.readUTF();
		// Trimmed on read, so leading or trailing spaces that writeObject stored do not survive a
		// round trip.
		m_displayName = m_displayName.trim();
		
		m_brisketTag = aFile.readUTF();
		m_tattoo = aFile.readUTF();
		m_markings = aFile.readUTF();
		m_metalEarTag = aFile.readUTF();
		m_name = aFile.readUTF();
		m_breed = aFile.readLong();
		
		m_birthDate = new Date();
		m_birthDate.readObject(aFile);
		
		m_birthWeight = aFile.readUTF();
		m_status = aFile.readInt();
		int notesSize = aFile.readInt();
		m_notes = new JournalEntry_v1[notesSize];
		for(int i = 0; i < notesSize; i++)
		{
			m_notes[i] = new JournalEntry_v1();
			m_notes[i].readObject(aFile);
		}
		m_gender = aFile.readInt();
		m_birthEase = aFile.readUTF();
		m_height = aFile.readUTF();
		int gestationDataSize = aFile.readInt();
		m_gestationData = new GestationData_v1[gestationDataSize];
		for(int i = 0; i < gestationDataSize; i++)
		{
			m_gestationData[i] = new GestationData_v1();
			m_gestationData[i].readObject(aFile);
		}
		m_damId = aFile.readLong();
		m_sireId = aFile.readLong();

		// The count read here is the image array length; m_imageIndex follows the names and is
		// read on its own.
		int imgIndex = aFile.readInt();
		m_imageFiles = new String[imgIndex];
		for(int i = 0; i < m_imageFiles.length; i++)
		{
			m_imageFiles[i] = aFile.readUTF();
		}
		m_imageIndex = aFile.readInt();
		
		m_pureBread = aFile.readBoolean();
		
		try
		{
			// The purebred object is created reflectively through its no-argument constructor; any
			// failure, including a missing class or a failed cast, becomes system error 1002
			// naming the class.
			m_pureBreadData = (PurebredData) Class.forName(purebredClassName).newInstance();
		}
		catch(Throwable t)
		{
			throw new RanchManagerSystemException(1002, "Could not load class: " + purebredClassName);
		}
		
		// The stored version comes after the class name and the animal fields but before the
		// purebred payload, matching writeObject, which writes getVersion() just before the
		// purebred data.
		long version = aFile.readLong();
		
		long classVersion = m_pureBreadData.getVersion();
		try
		{
			// When the loaded class reports a lower version than the stored one, the class named
			// by appending '_v' and the stored version is loaded instead; for base name X and
			// stored version 3 that is X_v3.
			if(classVersion < version)
			{
				String currentVersionName = purebredClassName + "_v" + version;
				m_pureBreadData = (PurebredData)Class.forName(currentVersionName).newInstance();
			}
		
			// Each pass names a class from the base name, adding '_v' and the stored version
			// unless the current version plus one equals the stored version. It creates that
			// class, lets it convertFromPrevious the current object, and replaces m_pureBreadData
			// with the result.
			while(m_pureBreadData.getVersion() > version)
			{
				long nextVersion = m_pureBreadData.getVersion() + 1;
				String nextVersionName = purebredClassName;
				if(nextVersion != version)
				{
					nextVersionName += "_v";
					nextVersionName += version;
				}
				PurebredData nextVersionData = (PurebredData)Class.forName(nextVersionName).newInstance();
				nextVersionData.convertFromPrevious(m_pureBreadData);
				m_pureBreadData = nextVersionData;
			}
		}
		catch(Throwable t)
		{
			// Any failure while choosing or converting versions is logged with its root cause and
			// then rethrown as error 1002 carrying the stored version.
			LogService.error(this, t, "Error converting purebred data (root cause)...");
			throw new RanchManagerSystemException(1002, "Error converting purebred versions. Problem version = " + version);
		}
		
		// The payload is read only after the final purebred object is chosen, so that object's own
		// readObject decides how these bytes are laid out.
		m_pureBreadData.readObject(aFile);
		
		m_description = aFile.readUTF();
		m_raised = aFile.readBoolean();
		
		m_weaningDate = new Date();
		m_weaningDate.readObject(aFile);
		m_yearlingDate = new Date();
		m_yearlingDate.readObject(aFile);
		
		m_weaningWeight = aFile.readUTF();
		m_yearlingWeight = aFile.readUTF();
		m_markForSale = aFile.readBoolean();
		m_color = aFile.readUTF();
		// Each event is preceded by the class name that writeObject took from getEventClassName().
		int size = aFile.readInt();
		m_animalEventData = new AnimalEvent_v1[size];
		for(int i = 0; i < size; i++)
		{
			String className = aFile.readUTF();
			className = className.replaceAll("ranchHand", "ranchManager");
			
			try
			{
				
				// The stored name has no version suffix; purchase and sell events get '_v2' and
				// all others '_v1', so ...PurchaseAnimalEvent loads as ...PurchaseAnimalEvent_v2.
				// The test indexOf > 0 needs the match to start past the first character, which
				// holds for any package-qualified name.
				if(className.indexOf("PurchaseAnimalEvent") > 0)
				{
					className += "_v2";
				}
				else if(className.indexOf("SellAnimalEvent") > 0)
				{
					className += "_v2";
				}
				else
				{
					className += "_v1";
				}
				AnimalEvent_v1 eventObj = (AnimalEvent_v1)Class.forName(className).newInstance();
				eventObj.readObject(aFile);
				m_animalEventData[i] = eventObj;
			}
			catch(Throwable t)
			{
				// If the class cannot be loaded or cast to AnimalEvent_v1, or its readObject
				// fails, the whole record fails with error 1009.
				throw new RanchManagerSystemException(1009, "Could not load class: " + className);
			}
		}

		size = aFile.readInt();
		m_animalIDRecordData = new AnimalIDRecord_v2[size];
		for(int i = 0; i < size; i++)
		{
			AnimalIDRecord_v2 idRecord = new AnimalIDRecord_v2();
			idRecord.readObject(aFile);
			m_animalIDRecordData[i] = idRecord;
		}
		m_isTwin = aFile.readBoolean();
		
		size = aFile.readInt();
		// Worksheet events are keyed by their date's toString. When two stored events print the
		// same date, only the later one stays, and the map then holds fewer entries than the
		// stored count.
		m_worksheetData = new Hashtable();
		for(int i = 0; i < size; i++)
		{
			WorksheetEvent_v1 worksheetEvent = new WorksheetEvent_v1();
			worksheetEvent.readObject(aFile);
			m_worksheetData.put(worksheetEvent.getDate().toString(), worksheetEvent);
		}
		m_breederId = aFile.readLong();
		m_surrogateDamId = aFile.readLong();
		// Feed events come last in the stream, after the breeder and surrogate dam ids.
		m_feedEvents = new FeedApplicationEvent_v1[aFile.readInt()];
		for(int i = 0; i < m_feedEvents.length; i++)
		{
			m_feedEvents[i] = new FeedApplicationEvent_v1();
			m_feedEvents[i].readObject(aFile);
		}
		
		// A freshly loaded record matches its stored form, so it starts clean.
		m_isDirty = false;
		
	}
	
	/**
	 * Writes the runtime class name of the purebred object first and its getVersion() later, just
	 * before its payload; readObject uses these two values to choose and convert the purebred
	 * class.
	 */
	public void writeObject(DataStream aFile) throws java.io.IOException
	{
		aFile.writeUTF(m_pureBreadData.getClass().getName());
		aFile.writeLong(m_uniqueId);
		aFile.writeBoolean(m_markAnimal);
		aFile.writeUTF(m_displayName);
		aFile.writeUTF(m_brisketTag);
		aFile.writeUTF(m_tattoo);
		aFile.writeUTF(m_markings);
		aFile.writeUTF(m_metalEarTag);
		aFile.writeUTF(m_name);
		aFile.writeLong(m_breed);
		
		m_birthDate.writeObject(aFile);
		
		aFile.writeUTF(m_birthWeight);
		aFile.writeInt(m_status);
		aFile.writeInt(m_notes.length);
		for(int i = 0; i < m_notes.length; i++)
		{
			m_notes[i].writeObject(aFile);
		}
		aFile.writeInt(m_gender);
		aFile.writeUTF(m_birthEase);
		aFile.writeUTF(m_height);
		aFile.writeInt(m_gestationData.length);
		for(int i = 0; i < m_gestationData.length; i++)
		{
			m_gestationData[i].writeObject(aFile);
		}
		
		aFile.writeLong(m_damId);
		aFile.writeLong(m_sireId);
		aFile.writeInt(m_imageFiles.length);
		for(int i = 0; i < m_imageFiles.length; i++)
		{
			aFile.writeUTF(m_imageFiles[i]);
		}
		aFile.writeInt(m_imageIndex);
		aFile.writeBoolean(m_pureBread);
		aFile.writeLong(m_pureBreadData.getVersion());
		m_pureBreadData.writeObject(aFile);
		aFile.writeUTF(m_description);
		aFile.writeBoolean(m_raised);
		m_weaningDate.writeObject(aFile);
		m_yearlingDate.writeObject(aFile);
		aFile.writeUTF(m_weaningWeight);
		aFile.writeUTF(m_yearlingWeight);
		aFile.writeBoolean(m_markForSale);
		aFile.writeUTF(m_color);
		// Each event is written with its class name from getEventClassName(); readObject adds a
		// version suffix to that name before loading it.
		aFile.writeInt(m_animalEventData.length);
		for(int i = 0; i < m_animalEventData.length; i++)
		{
			aFile.writeUTF(m_animalEventData[i].getEventClassName());
			m_animalEventData[i].writeObject(aFile);
		}
		
		aFile.writeInt(m_animalIDRecordData.length);
		for(int i = 0; i < m_animalIDRecordData.length; i++)
		{
			m_animalIDRecordData[i].writeObject(aFile);
		}
		aFile.writeBoolean(m_isTwin);
		// Worksheet events go out in Hashtable enumeration order, which is neither insertion nor
		// date order; readObject rebuilds the map by key, so the order is not needed there.
		aFile.writeInt(m_worksheetData.size());
		Enumeration worksheetEvents = m_worksheetData.elements();
		while(worksheetEvents.hasMoreElements())
		{
			WorksheetEvent_v1 worksheetEvent = (WorksheetEvent_v1)worksheetEvents.nextElement();
			worksheetEvent.writeObject(aFile);
		}
		aFile.writeLong(m_breederId);
		aFile.writeLong(m_surrogateDamId);
		
		aFile.writeInt(m_feedEvents.length);
		for(int i = 0; i < m_feedEvents.length; i++)
		{
			m_feedEvents[i].writeObject(aFile);
		}
		
		// Writing marks the record clean, as reading does.
		m_isDirty = false;
	}

	/**
	 * Assigns the old object's references rather than copying them, so afterwards the arrays,
	 * dates, notes and worksheet map are shared with the EquineAnimal_v13 instance.
	 */
	public void convertFromPrevious(ParentEntity anEntity)
	{
		EquineAnimal_v13 oldObj = (EquineAnimal_v13)anEntity;
		m_uniqueId = oldObj.m_uniqueId;
		m_markAnimal = oldObj.m_markAnimal;
		m_displayName = oldObj.m_displayName;
		m_brisketTag = oldObj.m_brisketTag;
		m_tattoo = oldObj.m_tattoo;
		m_markings = oldObj.m_markings;
		m_metalEarTag = oldObj.m_metalEarTag;
		m_name = oldObj.m_name;
		m_breed = oldObj.m_breed;
		m_birthDate = oldObj.m_birthDate;
		m_birthWeight = oldObj.m_birthWeight;
		m_status = oldObj.m_status;
		m_notes = oldObj.m_notes;
		m_gender = oldObj.m_gender;
		m_birthEase = oldObj.m_birthEase;
		// Height is not taken from the old record and starts empty; feed events likewise start as
		// an empty array below.
		m_height = "";
		m_damId = oldObj.m_damId;
		m_sireId = oldObj.m_sireId;
		m_pureBread = oldObj.m_pureBread;
		
		// Old DefaultPurebredData_v1 data is converted into a new DefaultPurebredData; any other
		// purebred type is reused as the same object.
		if(oldObj.m_pureBreadData instanceof DefaultPurebredData_v1)
		{
			m_pureBreadData = new DefaultPurebredData();
			m_pureBreadData.convertFromPrevious(oldObj.m_pureBreadData);
		}
		else
			m_pureBreadData = oldObj.m_pureBreadData;
		
		m_markForSale = oldObj.m_markForSale;
		m_description = oldObj.m_description;
		m_raised = oldObj.m_raised;
		m_weaningDate = oldObj.m_weaningDate;
		m_yearlingDate = oldObj.m_yearlingDate;
		m_weaningWeight = oldObj.m_weaningWeight;
		m_yearlingWeight = oldObj.m_yearlingWeight;
		m_worksheetData = oldObj.m_worksheetData;
		m_gestationData = oldObj.m_gestationData;
		m_color = oldObj.m_color;
		m_animalEventData = oldObj.m_animalEventData;
		m_animalIDRecordData = oldObj.m_animalIDRecordData;
		m_isTwin = oldObj.m_isTwin;
		m_surrogateDamId = oldObj.m_surrogateDamId;
		m_breederId = oldObj.m_breederId;
		m_feedEvents = new FeedApplicationEvent_v1[0];
		// The single old image name becomes a one-element array, or an empty array when it is
		// blank after trimming. The untrimmed name is stored, so ' a.jpg' stays ' a.jpg'.
		if(oldObj.m_imageFile.trim().equals(""))
			m_imageFiles = new String[0];
		else
		{
			m_imageFiles = new String[1];
			m_imageFiles[0] = oldObj.m_imageFile;
		}
		m_imageIndex = 0;
		// Unlike after readObject or writeObject, the converted record is left dirty, and it gets
		// a new EquineAnimalTypeManager.
		m_isDirty = true;
		m_entityTypeManager = new EquineAnimalTypeManager();
	}
	
	public void decrementReferencedEntities(){}
	public Date getBirthDate(){return null;}
	public void incrementReferencedEntities(){}
	public boolean isDirty(){return false;}
	public void pushDisplayNameChangeRecord(){}
	public void validateEntityInternal() throws EntityValidationException{}
	public Entity cloneEntity(){return null;}
	public EntityTypeManager getEntityTypeManager(){return null;}
	public String getDisplayName(){return null;}
	public String getUniqueId(){return null;}
	public GenericPedigreePanel createGenericPedigreePanel(){return null;}
	public String getAttributeText(int columnID, int currentYear){return null;}
	public void setEntityTypeManager(EntityTypeManager theManager){}
	public void addCalendarEventsForMonth(TransientEventHolder eventHolder, int year, int month){}
	public boolean removeReferences(String objectClass, String objectToRemoveId, String replaceId) throws EntityValidationException{return false;}
	public void clearChangeHistory(){}
	public boolean processChangesXML(RMXMLFile xmlFile, String deviceID, String user) throws java.io.IOException{return false;}
	public Object getAttributeValue(int columnID, int currentYear){return null;}
	public int getChangeCount(long timeStamp, String deviceId){return 0;}
	public void writeXML(RMXMLFile xmlFile)throws java.io.IOException{}
	public String getDamId(){return null;}
	public int getGender(){return 0;}
	public void readXML(RMXMLFile xmlFile)throws java.io.IOException{}
	public AnimalType getGenericDam(){return null;}
	public AnimalType getGenericSire(){return null;}
	public void readXML(String xmlString){}
	public int getDaysToAdult(){return 0;}
	public AnimalType[] getOffspringForYear(int year){return null;}
	public String getSireId(){return null;}
	public boolean writeChangesXML(RMXMLFile xmlFile, long timeStamp, String deviceId) throws java.io.IOException{return false;}
	public boolean isManagedOn(Date onDate){return false;}
	public InbreedResultNode getRootInbredResultNode(AnimalType[] dams, AnimalType[] sires, boolean noSame){return null;}
	public long getTimeStamp(){return 0;}
	public String getUniqueDisplayName(){return null;}
	public int getCount(){return 0;}
	public void incrementCount(){}
	public void decrementCount(){}
	
	/**
	 * The defaults below hold until readObject or convertFromPrevious overwrites them; the id
	 * fields default to -1.
	 */
	long					m_uniqueId = -1;
	boolean					m_markAnimal = false;
	String					m_displayName = "";
	String					m_brisketTag = "";
	String					m_tattoo = "";
	String 					m_markings = "";
	String					m_metalEarTag = "";
	String					m_name = "";
	long					m_breed = -1;
	Date					m_birthDate = new Date();
	String					m_birthWeight = "";
	int                     m_status = 2;
	JournalEntry_v1				m_notes[] = new JournalEntry_v1[0];
	int						m_gender = 1;
	String 					m_birthEase = "";
	String 					m_height = "";
	GestationData_v1		m_gestationData[] = new GestationData_v1[0];
	long 					m_ownerId = -1;
	long					m_damId = -1;
	long					m_sireId = -1;
	boolean					m_pureBread = false;
	/**
	 * Replaced in readObject by an instance of the class named in the stream.
	 */
	PurebredData			m_pureBreadData = new DefaultPurebredData();
	boolean					m_markForSale = false;
	String 					m_description = "";
	boolean 				m_raised = true;
	Date					m_weaningDate = new Date();
	Date					m_yearlingDate = new Date();
	String					m_weaningWeight = "";
	String					m_yearlingWeight = "";
	String					m_color = "";
	AnimalEvent_v1			m_animalEventData[] = new AnimalEvent_v1[0];
	AnimalIDRecord_v2 		m_animalIDRecordData[] = new AnimalIDRecord_v2[0];
	boolean					m_isTwin = false;
	/**
	 * Maps a date's toString to its WorksheetEvent_v1; because the Hashtable is raw, writeObject
	 * casts each value back.
	 */
	Hashtable				m_worksheetData = new Hashtable();
	long					m_surrogateDamId = -1;
	long					m_breederId = -1;
	FeedApplicationEvent_v1	m_feedEvents[] = new FeedApplicationEvent_v1[0];
	String					m_imageFiles[] = new String[0];
	int						m_imageIndex = 0;
	/**
	 * Set only by the constructors. Neither this field nor any field after it is read from or
	 * written to the stream, although m_isDirty and m_entityTypeManager are set by the methods
	 * above.
	 */
	long					m_timeStamp = 0;
	boolean					m_isDirty = true;
	EquineAnimalTypeManager 		m_entityTypeManager = null;
	long					m_tempOwner = -1;
}
