/*
 * Holds one beef animal's record in its seventeenth layout and moves it to and from a binary
 * DataStream, where readObject must consume fields in exactly the order writeObject produces them.
 * Reading also rebuilds polymorphic parts (purebred data and animal events) by loading classes
 * named in the stream, with package renaming and version suffixes applied on the way.
 * convertFromPrevious upgrades a BeefAnimal_v16 field by field, then calls fixSaleEvents to
 * re-derive each sale's seller from the preceding ownership event. The dirty flag is cleared after
 * a read or write and set whenever conversion or seller repair changes data.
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
import com.renriRo.ranchManager.utils.SortedVector;

import java.io.IOException;
import java.util.Vector;

public class BeefAnimal_v17 implements AnimalType
{
	// constants...
	public static final int MAX_AGE = 25;											// oldest possible birth on animal we are willing to consider

	/**
	 * Consecutive column identifiers numbered from 0 through 44, one per displayable attribute of
	 * the animal.
	 */
	public static final int CID_DISPLAY_NAME = 0;
	public static final int CID_NAME = 1;
	public static final int CID_PLASTIC_TAG = 2;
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
	public static final int CID_FRAME_SCORE = 40;
	public static final int CID_PURCHASE_DATE = 41;
	public static final int CID_PURCHASE_PRICE = 42;
	public static final int CID_SALE_DATE = 43;
	public static final int CID_SALE_PRICE = 44;


  /**
   * Stamps the new record with the current time in milliseconds since the epoch; the unique id
   * keeps its default of -1.
   */
  public BeefAnimal_v17()
  {
    super();

    // create our initial time stamp...
    java.util.Date currentDate = new java.util.Date();
    m_timeStamp = currentDate.getTime();
  }


	/**
	 * Same as the no-argument constructor, but assigns the given unique id before taking the time
	 * stamp.
	 */
	public BeefAnimal_v17(long uniqueID)
	{
		super();

		m_uniqueId = uniqueID;

		// create our initial time stamp...
		java.util.Date currentDate = new java.util.Date();
		m_timeStamp = currentDate.getTime();
	}


  /**
   * Only InitialAnimalEvent_v1 and SaleEvent_v1 entries take part, added in the order SortedVector
   * keeps them. Each sale after the first entry gets as seller the owner of a preceding initial
   * event, or the buyer of a preceding sale. For example, an initial event with owner 5, then a
   * sale to buyer 9, then a second sale, sets the first sale's seller to 5 and the second's to 9.
   */
  protected void fixSaleEvents()
  {
    SortedVector eventList = new SortedVector(0);

    for (int idx = 0; idx < m_animalEventData.length; idx++)
    {
      if (m_animalEventData[idx] instanceof InitialAnimalEvent_v1)
        eventList.addSortedElement(m_animalEventData[idx]);

      else if (m_animalEventData[idx] instanceof SaleEvent_v1)
        eventList.addSortedElement(m_animalEventData[idx]);
    }

    // With zero or one matching event there is no predecessor to copy a seller from, so nothing
    // changes and the dirty flag is left alone.
    if (eventList.size() < 2)
      return;

    AnimalEvent_v1 prevEvent = (AnimalEvent_v1) eventList.get(0);

    // Starts at 1 because the first sorted entry has no predecessor; if that entry is itself a
    // sale, its seller is left as it was.
    for (int idx = 1; idx < eventList.size(); idx++)
    {
      AnimalEvent_v1 currentEvent = (AnimalEvent_v1) eventList.get(idx);

      if (currentEvent instanceof SaleEvent_v1)
      {
        if (prevEvent instanceof InitialAnimalEvent_v1)
          ((SaleEvent_v1) currentEvent).setSeller(((InitialAnimalEvent_v1) prevEvent).getOwnerId());

        else
          ((SaleEvent_v1) currentEvent).setSeller(((SaleEvent_v1) prevEvent).getBuyerId());

        // Set inside the sale branch, so the record is marked changed only when at least one
        // seller was rewritten.
        m_isDirty = true;
      }

      prevEvent = currentEvent;
    }
  }


	/**
	 * Every read here must match a write in writeObject in both type and position; reordering,
	 * adding or removing one field on only one side misaligns every later read. Nested objects
	 * (dates, notes, gestation data, events, ID records, feed records) each consume their own
	 * bytes through their readObject.
	 */
	public void readObject(DataStream file) throws IOException
	{
    	// read in the purebred class name first as this keeps us from having to deal with normal object versioning...
    	String purebredDataClassName = file.readUTF();
    	purebredDataClassName = purebredDataClassName.replaceAll("ranchHand", "ranchManager");                                      // rename missing subclass...

    	// read in all the data from the stream...
    	m_uniqueId = file.readLong();
		m_markAnimal = file.readBoolean();
		m_displayName = file.readUTF();
		// Stored names are trimmed on load, so leading or trailing spaces never survive a round
		// trip.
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

		// Each collection is stored as an int count followed by that many items; a count of zero
		// yields an empty array, never null.
		int notesSize = file.readInt();
		m_notes = new JournalEntry_v1[notesSize];
                for (int idx = 0; idx < notesSize; idx++)
        {
                        m_notes[idx] = new JournalEntry_v1();
            m_notes[idx].readObject(file);
        }

		m_gender = file.readInt();
		m_birthEase = file.readUTF();
		m_horns = file.readInt();

		int gestationDataSize = file.readInt();
		m_gestationData = new GestationData_v1[gestationDataSize];
                for (int idx = 0; idx < gestationDataSize; idx++)
        {
                    m_gestationData[idx] = new GestationData_v1();
                    m_gestationData[idx].readObject(file);
        }

		m_damId = file.readLong();
		m_sireId = file.readLong();

        int numImages = file.readInt();
		m_imageFiles = new String[numImages];
       	for (int idx = 0; idx < m_imageFiles.length; idx++)
            m_imageFiles[idx] = file.readUTF();

		m_imageIndex = file.readInt();
		m_pureBread = file.readBoolean();

		// CREATE THE PUREBRED DATA OBJECT...
		try
		{
			// Instantiated by reflection through a no-argument constructor, so the class named in
			// the stream must be loadable and must implement PurebredData.
			m_pureBreadData = (PurebredData) Class.forName(purebredDataClassName).newInstance();
		}
		catch(Throwable exc)
		{
		   // Any failure to create the purebred object, including a missing class or missing
		   // constructor, becomes error 1002 with the class name.
		   throw new RanchManagerSystemException(1002,
		                                  "Could not load class: " + purebredDataClassName);
		}

		// NEXT READ IN THE VERSION OF THE PUREBRED DATA OBJECT...
		long purebredVersion = file.readLong();
		long newVersion = m_pureBreadData.getVersion();
		
		try
		{
		  // if the thing we created is an older version than what is on disk...
		  if (newVersion < purebredVersion)
		  {
		  	String currentVersionName = purebredDataClassName + "_v" + purebredVersion; 
		  	m_pureBreadData = (PurebredData) Class.forName(currentVersionName).newInstance();
            m_pureBreadData.readObject(file);
		  	
		  }			  	

	      // Runs only while the object in hand reports a higher version than the stored one.
	      while (m_pureBreadData.getVersion() > purebredVersion)
	      {	
	      	long nextVersion = m_pureBreadData.getVersion() + 1;
	      	
	        String nextVersionName = purebredDataClassName + "_v" + purebredVersion;  

	        if (nextVersion == purebredVersion)
	        	nextVersionName = purebredDataClassName;

	        PurebredData nextPurebredData = (PurebredData) Class.forName(nextVersionName).newInstance();
	        nextPurebredData.convertFromPrevious(m_pureBreadData);
	        m_pureBreadData = nextPurebredData;
	      }
		}
		catch(Throwable exc)
		{
		  // The root cause is logged before it is replaced by error 1002 that carries the stored
		  // version number.
		  LogService.error(this, exc, "Error converting purebred data (root cause)...");	
		  throw new RanchManagerSystemException(1002,
		                                 "Error converting purebred versions. Problem version = " + purebredVersion);
		}  

		// OK, NOW WE CAN READ IN THE REMAINDER OF THE PUREBRED DATA OBJECT...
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

		// READ IN OUR ANIMAL EVENT DATA...
		int animalEventDataSize = file.readInt();
		m_animalEventData = new AnimalEvent_v1[animalEventDataSize];
		for (int idx=0; idx<animalEventDataSize; idx++)
		{
		  // Each event is preceded by its class name, which is renamed the same way as the
		  // purebred class name.
		  String className = file.readUTF();
		  className = className.replaceAll("ranchHand", "ranchManager"); 
			  
		  try
		  {
		  	// ADDING A SPECIAL EVENT TYPE CLASS NOW REQUIRES THE FOLLOWING EDIT...
            if (className.indexOf("PurchaseAnimalEvent") > 0)
                className = className + "_v2";

            else if (className.indexOf("SellAnimalEvent") > 0)
                className = className + "_v2";

          	else
	  	        className = className + "_v1";

		  	AnimalEvent_v1 event = (AnimalEvent_v1) Class.forName(className).newInstance();
		  	event.readObject(file);
		  	m_animalEventData[idx] = event;
		  }
		  catch(Throwable exc)
		  {
		    // A failure to create or read an event becomes error 1009, naming the suffixed class
		    // that was tried.
		    throw new RanchManagerSystemException(1009,
	                                      "Could not load class: " + className);
		  }
	    }

	    // READ IN OUR ANIMAL ID RECORD DATA (VERSION 2 OF THE CLASS)...
        int animalIDRecordSize = file.readInt();
        m_animalIDRecordData = new AnimalIDRecord_v2[animalIDRecordSize];
        for (int idx=0; idx<animalIDRecordSize; idx++)
        {
            AnimalIDRecord_v2 record = new AnimalIDRecord_v2();
            record.readObject(file);
            m_animalIDRecordData[idx] = record;
        }

        // read in the twin flag
		m_isTwin = file.readBoolean();

		// read in the stocker flag
    	m_isStocker = file.readBoolean();

		// read in the surrogate dam id
        m_surrogateDamId = file.readLong();

        // read in the breeder id
        m_breederId = file.readLong();

        // read in the age verified flag
        m_ageVerified = file.readBoolean();

		// read in our birth year
		m_birthYear = file.readInt();

		// read in our feed records
		int feedRecordsSize = file.readInt();
		m_feedEvents = new FeedApplicationEvent_v1[feedRecordsSize];
		for (int idx=0; idx<feedRecordsSize; idx++)
		{
			FeedApplicationEvent_v1 record = new FeedApplicationEvent_v1();
			record.readObject(file);
			m_feedEvents[idx] = record;
		}

        // A freshly loaded record matches its stored form, so it starts clean.
        m_isDirty = false;
	}


	/**
	 * Mirror image of readObject: every write here needs a read at the same position there. The
	 * time stamp, owner id, temporary owner and load-failed flag are not written.
	 */
	public void writeObject(DataStream file) throws IOException
   	{
      // first write out our purebred data class name...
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
              for (int idx = 0; idx < m_notes.length; idx++)
      {
	 		m_notes[idx].writeObject(file);
      }

	  file.writeInt(m_gender);
	  file.writeUTF(m_birthEase);
	  file.writeInt(m_horns);
	  file.writeInt(m_gestationData.length);
    		for (int idx = 0; idx < m_gestationData.length; idx++)
      {
			m_gestationData[idx].writeObject(file);
      }

	  file.writeLong(m_damId);
	  file.writeLong(m_sireId);

	  file.writeInt(m_imageFiles.length);
      for (int idx = 0; idx < m_imageFiles.length; idx++)
        file.writeUTF(m_imageFiles[idx]);

	  file.writeInt(m_imageIndex);
	  file.writeBoolean(m_pureBread);
	  file.writeLong(m_pureBreadData.getVersion());			// CAREFULL: THIS VALUE MUST ALWAYS MATCH THE VERSION # OF THE CURRENT PUREBRED DATA OBJECT
	  m_pureBreadData.writeObject(file);
 	  file.writeUTF(m_description);
	  file.writeBoolean(m_raised);
	  m_weaningDate.writeObject(file);
	  m_yearlingDate.writeObject(file);
	  file.writeUTF(m_weaningWeight);
	  file.writeUTF(m_yearlingWeight);
	  file.writeBoolean(m_markForSale);
	  file.writeUTF(m_color);

	  // our animal events..
      file.writeInt(m_animalEventData.length);
	  for (int idx = 0; idx < m_animalEventData.length; idx++)
	  {
        // The class name goes ahead of each event so readObject can rebuild the right subclass; it
        // appends a version suffix to this name.
        file.writeUTF(m_animalEventData[idx].getEventClassName());
        m_animalEventData[idx].writeObject(file);
	  }

	  file.writeInt(m_animalIDRecordData.length);
	  for (int idx = 0; idx < m_animalIDRecordData.length; idx++)
        m_animalIDRecordData[idx].writeObject(file);

	  file.writeBoolean(m_isTwin);
	  file.writeBoolean(m_isStocker);
	  file.writeLong(m_surrogateDamId);
	  file.writeLong(m_breederId);
	  file.writeBoolean(m_ageVerified);
	  file.writeInt(m_birthYear);
	  file.writeInt(m_feedEvents.length);
	  for (int idx = 0; idx < m_feedEvents.length; idx++)
		m_feedEvents[idx].writeObject(file);

	  // After a full write the in-memory record matches what was stored, so it is marked clean.
	  m_isDirty = false;
	}


  	/**
  	 * The argument must be a BeefAnimal_v16; any other ParentEntity fails at the cast. Dates are
  	 * cloned, while collections get new arrays that share the v16 element objects.
  	 */
  	public void convertFromPrevious(ParentEntity previousVersion)
  	{
  		BeefAnimal_v16 v16 = (BeefAnimal_v16) previousVersion;

  		m_uniqueId = v16.m_uniqueId;
  		m_markAnimal = v16.m_markAnimal;
  		m_displayName = v16.m_displayName;
		m_brisketTag = v16.m_brisketTag;
		m_tattoo = v16.m_tattoo;
		m_plasticEarTag = v16.m_plasticEarTag;
		m_metalEarTag = v16.m_metalEarTag;
		m_name = v16.m_name;
		m_breed = v16.m_breed;
  	    // Dates are cloned so later edits to this record cannot change the v16 object's dates.
  	    m_birthDate = v16.m_birthDate.cloneDate();
        m_birthWeight = v16.m_birthWeight;
        m_status = v16.m_status;

        // A new array is built, but each journal entry object is shared with the v16 record, not
        // copied.
        m_notes = new JournalEntry_v1[v16.m_notes.length];
              	for (int idx = 0, sizeValue = v16.m_notes.length; idx < sizeValue; idx++)
			m_notes[idx] = v16.m_notes[idx];

    	m_gender = v16.m_gender;
        m_birthEase = v16.m_birthEase;
        m_horns = v16.m_horns;
        m_damId = v16.m_damId;
        m_sireId = v16.m_sireId;
        m_pureBread = v16.m_pureBread;

        // legacy default purebred data is converted into the current default purebred data class
        if (v16.m_pureBreadData instanceof DefaultPurebredData_v1)
        {
        	m_pureBreadData = new DefaultPurebredData();
        	m_pureBreadData.convertFromPrevious(v16.m_pureBreadData);
        }

        else
        {
        	m_pureBreadData = v16.m_pureBreadData;
        }

	    m_raised = v16.m_raised;
	    m_markForSale = v16.m_markForSale;
	    m_description = v16.m_description;
		m_weaningDate = v16.m_weaningDate.cloneDate();
	    m_yearlingDate = v16.m_yearlingDate.cloneDate();

	    m_weaningWeight = v16.m_weaningWeight;
	    m_yearlingWeight = v16.m_yearlingWeight;

        m_gestationData = new GestationData_v1[0];
        m_gestationData = new GestationData_v1[v16.m_gestationData.length];
        	for (int idx = 0, sizeValue = v16.m_gestationData.length; idx < sizeValue; idx++)
			m_gestationData[idx] = v16.m_gestationData[idx];

      	m_color = v16.m_color;

    	m_animalEventData = new AnimalEvent_v1[v16.m_animalEventData.length];
    	for (int idx=0; idx<v16.m_animalEventData.length; idx++)
        	m_animalEventData[idx] = v16.m_animalEventData[idx];

        m_animalIDRecordData = new AnimalIDRecord_v2[v16.m_animalIDRecordData.length];
    	for (int idx=0; idx<v16.m_animalIDRecordData.length; idx++)
        	m_animalIDRecordData[idx] = v16.m_animalIDRecordData[idx];

    	m_isTwin = v16.m_isTwin;
    	m_isStocker = v16.m_isStocker;
        m_surrogateDamId = v16.m_surrogateDamId;
        m_breederId = v16.m_breederId;
        m_ageVerified = v16.m_ageVerified;
        m_birthYear = v16.m_birthYear;
        // The converted record starts with no feed events, and the owner id is not copied, so it
        // keeps its default of -1.
        m_feedEvents = new FeedApplicationEvent_v1[0];

        // convert over the image file array...
        if (v16.m_imageFile.trim().equals(""))
    	{
			m_imageFiles = new String[0];
    	}

    	else
    	{
    		m_imageFiles = new String[1];
    		m_imageFiles[0] = v16.m_imageFile;
    	}

    	m_imageIndex = 0;

        // reset each sale event's seller from the event that precedes it...
        fixSaleEvents();

		// The converted record differs from anything on disk, so it is marked dirty, and it gets
		// its own type manager.
		m_isDirty = true;
		m_entityTypeManager = new BeefAnimalTypeManager();
	}




	public Date getBirthDate()
    {
      return null;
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

    public InbreedResultNode getRootInbredResultNode(AnimalType[] dams, AnimalType[] sires,
                                                     boolean discardEmptyNodes)
    {
      return null;
    }

    public boolean isManagedOn(Date date)
    {
      return false;
    }

    public void addCalendarEventsForMonth(TransientEventHolder eventHolder, int year, int month)
    {
    }

    public void decrementReferencedEntities() { }
    public Object getAttributeValue(int idNumber, int year)  { return null; }
    public String getAttributeText(int idNumber, int year)  { return null; }
    public EntityTypeManager getEntityTypeManager() { return null; }
    public long getTimeStamp() { return 0; }
    public String getUniqueDisplayName() { return null; }
    public void incrementReferencedEntities() { }
    public boolean isDirty() { return false; }
    public void setEntityTypeManager(EntityTypeManager newManager) { }
    public void validateEntityInternal() throws EntityValidationException { }
    public Entity cloneEntity() { return null; }
    public String getDisplayName() { return null; }

    public void decrementCount() { }
    public int getCount() { return 0; }
    public void incrementCount() { }

    public GenericPedigreePanel createGenericPedigreePanel()  { return null; }
    public AnimalType[] getOffspringForYear(int year)  { return null; }

    public void readXML(RMXMLFile input) throws IOException {}
	public void writeXML(RMXMLFile output) throws IOException {}

    public String getUniqueId()  { return null; }
	public String getDamId()  { return null; }
	public String getSireId()  {  return null; }

    public int getDaysToAdult()  { return 0; }

	public void readXML(String xmlText) { }
    public boolean processChangesXML(RMXMLFile file, String childId, String date) throws IOException { return false; }
    public boolean removeReferences(String mainObject, String objectType, String newId) throws EntityValidationException { return false; }
    public boolean writeChangesXML(RMXMLFile file, long stamp, String childId) throws IOException { return false; }
    public void clearChangeHistory() { };
    public int getChangeCount(long stamp, String childId) { return 0; };
	public void pushDisplayNameChangeRecord() { }
	public void appendImageNames(Vector<String> nameList) { }
	public void appendMissingImageNames(Vector<String> nameList) { }

	/**
	 * Default -1 is kept until an id is passed to the constructor, read or converted; the same -1
	 * default applies to the other id fields below.
	 */
	long m_uniqueId = -1;							// unique identifier for this animal
	boolean m_markAnimal = false;
	String m_displayName = "";
	String m_brisketTag = "";
	String m_tattoo = "";
	String m_plasticEarTag = "";
	String m_metalEarTag = "";
	String m_name = "";
	long m_breed = -1;								// id of breed this animal belongs to
	Date m_birthDate = new Date();
	String m_birthWeight = "";
	/**
	 * Status defaults to 2 and gender to 1 until they are read or converted.
	 */
	int m_status = 2;								// status of animal

	JournalEntry_v1[] m_notes = new JournalEntry_v1[0];
	int m_gender = 1;

	String m_birthEase = "";						// calving ease of dam during birth
	int m_horns = 0;

	GestationData_v1[] m_gestationData = new GestationData_v1[0];

	long m_ownerId = -1;
	long m_damId = -1;								// id of dam
	long m_sireId = -1;								// id of sire
	boolean m_pureBread = false;					// is the animal a purebred
	/**
	 * Placeholder purebred object; readObject replaces it with the class named in the stream, and
	 * its getVersion result is what writeObject stores.
	 */
	PurebredData m_pureBreadData = new DefaultPurebredData();

	boolean m_markForSale = false;
	String m_description = "";						// gestalt description of animal
	boolean m_raised = true;						// was the animal raised or purchased
	Date m_weaningDate = new Date();
	Date m_yearlingDate = new Date();
	String m_weaningWeight = "";
	String m_yearlingWeight = "";
	String m_color = "";
	/**
	 * Events may be of any AnimalEvent_v1 subclass; fixSaleEvents and the serialization code rely
	 * on that base type.
	 */
	AnimalEvent_v1[] m_animalEventData = new AnimalEvent_v1[0];
	AnimalIDRecord_v2[] m_animalIDRecordData = new AnimalIDRecord_v2[0];

	boolean m_isTwin = false;
	boolean m_isStocker = false;
	long m_surrogateDamId = -1;
	long m_breederId = -1;
	boolean m_ageVerified = false;
	/**
	 * Stored as a plain int separately from the birth date, defaulting to 0.
	 */
	int m_birthYear = 0;
	FeedApplicationEvent_v1[] m_feedEvents = new FeedApplicationEvent_v1[0];		// all the feed records for this animal

    /**
     * Replaces the single image name of version 16, and m_imageIndex selects one entry in it.
     */
    String[] m_imageFiles = new String[0];
	int m_imageIndex = 0;
	/**
	 * Set only by the constructors and never serialized, so it shows when this object was created,
	 * not when the animal was recorded.
	 */
	private long m_timeStamp = 0;
	/**
	 * Starts true for new objects; readObject and writeObject clear it, and convertFromPrevious
	 * and fixSaleEvents set it.
	 */
	private boolean m_isDirty = true;
	private BeefAnimalTypeManager m_entityTypeManager = null;
	/**
	 * Neither this field nor m_ownerId is read or written by the stream methods.
	 */
	private long m_tempOwner = -1;
  public boolean LOAD_FAILED = false;

}
