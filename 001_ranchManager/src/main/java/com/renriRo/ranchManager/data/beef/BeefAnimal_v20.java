/*
 * Holds one beef animal record at layout version 20 and moves it between three forms.
 * convertFromPrevious builds it from a BeefAnimal_v19, readObject fills it from a DataStream, and
 * writeObject writes it back in exactly the field order readObject expects. Nested records (notes,
 * gestation data, events, ID records, feed events, lactation records, dates and purebred data)
 * read and write themselves, and each array is preceded by its count. Class names stored in the
 * stream decide which purebred and event classes are instantiated, and a stored purebred version
 * number drives conversion between purebred classes. The dirty flag is set by conversion and
 * cleared after a read or write, and it is combined with the birth date's and purebred data's own
 * flags to report unsaved changes.
 */
package com.renriRo.ranchManager.data.beef;

import com.renriRo.ranchManager.data.beef.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.beef.purebred.DefaultPurebredData_v1;
import com.renriRo.ranchManager.data.beef.purebred.PurebredData;
import com.renriRo.ranchManager.data.conduit.beef.BeefAnimalPDA;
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
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.main.GenericPedigreePanel;
import com.renriRo.ranchManager.ui.main.InbreedResultNode;
import com.renriRo.ranchManager.utils.LogService;

import java.io.IOException;
import java.util.Vector;

public class BeefAnimal_v20 implements AnimalType
{
	public static final int MAX_AGE = 25;

	@Override
	public void convertFromPrevious(ParentEntity previousVersion)
	{
		// The cast throws ClassCastException if the caller passes any type other than
		// BeefAnimal_v19, so this method only upgrades from the version directly before it.
		BeefAnimal_v19 v19 = (BeefAnimal_v19) previousVersion;
		
		m_uniqueId = v19.m_uniqueId;
		m_markAnimal = v19.m_markAnimal;
		
		m_displayName = v19.m_displayName;
		m_brisketTag = v19.m_brisketTag;
		m_tattoo = v19.m_tattoo;
		m_plasticEarTag = v19.m_plasticEarTag;
		m_metalEarTag = v19.m_metalEarTag;
		m_name = v19.m_name;
		m_breed		= v19.m_breed;
		// The dates are copied with cloneDate, so later edits to this record's dates do not reach
		// the v19 object; plain values, strings and ids are simply assigned.
		m_birthDate	= v19.m_birthDate.cloneDate();
		m_birthWeight	= v19.m_birthWeight;
		m_status	= v19.m_status;
	
		// Each array in this method is rebuilt at the same length, but the element objects
		// themselves are shared with v19 unless they are explicitly converted.
		m_notes = new JournalEntry_v1[v19.m_notes.length];
		for(int i = 0, length = v19.m_notes.length; i < length; i++)
			m_notes[i] = v19.m_notes[i];
		
		m_gender	= v19.m_gender;
		m_birthEase	= v19.m_birthEase;
		m_horns		= v19.m_horns;
	
		m_damId		= v19.m_damId;
		m_sireId	= v19.m_sireId;
	
		m_pureBread	= v19.m_pureBread;
		// Only DefaultPurebredData_v1 is rebuilt into the current DefaultPurebredData; any other
		// purebred implementation is carried over as the same object.
		if (v19.m_pureBreadData instanceof DefaultPurebredData_v1)
		{
			m_pureBreadData	= new DefaultPurebredData();
			m_pureBreadData.convertFromPrevious(v19.m_pureBreadData);
		}
		else
			m_pureBreadData	= v19.m_pureBreadData;
		m_raised	= v19.m_raised;
		m_markForSale = v19.m_markForSale;
		
		m_description	= v19.m_description;
		m_weaningDate	= v19.m_weaningDate.cloneDate();
		m_yearlingDate	= v19.m_yearlingDate.cloneDate();
		m_weaningWeight		= v19.m_weaningWeight;
		m_yearlingWeight	= v19.m_yearlingWeight;
	
		m_gestationData = new GestationData_v1[0];
	
		m_gestationData = new GestationData_v1[v19.m_gestationData.length];
	
		for(int i = 0, length = v19.m_gestationData.length; i < length; i++)
			m_gestationData[i] = v19.m_gestationData[i];
	
		m_color = v19.m_color;
	
		// treatment events are upgraded to the current version, others are copied as is
		m_animalEventData = new AnimalEvent_v1[v19.m_animalEventData.length];
		for(int i = 0, length = v19.m_animalEventData.length; i < length; i++)
		{
			if (v19.m_animalEventData[i] instanceof TreatAnimalEvent_v1)
			{
				// The upgraded event is stored at the same index i, so the order of events is the
				// same as in v19.
				TreatAnimalEvent_v2 treatmentEvent = new TreatAnimalEvent_v2();
				treatmentEvent.convertFromPrevious((TreatAnimalEvent_v1)v19.m_animalEventData[i]);
				m_animalEventData[i] = treatmentEvent;
			}
			else
				m_animalEventData[i] = v19.m_animalEventData[i];
		}
	
		m_animalIDRecordData = new AnimalIDRecord_v2[v19.m_animalIDRecordData.length];
		for(int i = 0, length = v19.m_animalIDRecordData.length; i < length; i++)
			m_animalIDRecordData[i] = v19.m_animalIDRecordData[i];
	
		m_isTwin = v19.m_isTwin;
		m_isStocker = v19.m_isStocker;
		m_surrogateDamId = v19.m_surrogateDamId;
		m_breederId = v19.m_breederId;
		m_ageVerified = v19.m_ageVerified;
		m_birthYear = v19.m_birthYear;
		m_feedEvents = new FeedApplicationEvent_v1[v19.m_feedEvents.length];
		for(int i = 0; i < v19.m_feedEvents.length; i++)
			m_feedEvents[i] = v19.m_feedEvents[i];

		m_imageFiles = new String[v19.m_imageFiles.length];
		for(int i = 0; i < v19.m_imageFiles.length; i++)
			m_imageFiles[i] = v19.m_imageFiles[i];
		
		m_imageIndex = v19.m_imageIndex;
		m_group = v19.m_group;
		// The lactation, title and appraisal fields are not copied from v19; they start empty
		// here, with an empty array, empty strings and a fresh Date.
		m_lactationRecords = new LactationRecord_v1[0];
		m_showTitle = "";
		m_productionTitle = "";
		m_linearAppraisalDate = new Date();
		m_generalAppearanceScore = "";
		m_bodyCapacityScore = "";
		m_mammaryScore = "";
		m_dairyCharacterScore = "";
		m_linearAppraisalScore = "";
		
		
		// Marking the converted record dirty makes isDirty report it as changed until the next
		// readObject or writeObject clears the flag, and the record gets its own new type manager
		// instead of v19's.
		m_isDirty = true;
		m_entityTypeManager = new BeefAnimalTypeManager();
	}

	public void addCalendarEventsForMonth(TransientEventHolder calendarEvents,	int year, int month)
	{
		// not implemented
		
	}

	public void appendImageNames(Vector<String> fileNames)
	{
		// not implemented
		
	}

	public void appendMissingImageNames(Vector<String> missingFileNames)
	{
		// not implemented
		
	}

	public AnimalType[] getOffspringForYear(int year)
	{
		// not implemented
		return null;
	}

	public InbreedResultNode getRootInbredResultNode(AnimalType[] newDams, AnimalType[] newSires,
			boolean showFullPedigree)
	{
		// not implemented
		return null;
	}

	public boolean isManagedOn(Date date)
	{
		// not implemented
		return false;
	}

	public String getAttributeText(int columnID, int year)
	{
		// not implemented
		return null;
	}
	
	
	public Date getBirthDate()
	{
		// not implemented
		return null;
	}

	public int getDaysToAdult()
	{
		// not implemented
		return 0;
	}

	public int getGender()
	{
		// not implemented
		return 0;
	}

	public AnimalType getGenericDam()
	{
		// not implemented
		return null;
	}

	public AnimalType getGenericSire()
	{
		// not implemented
		return null;
	}
	
	public GenericPedigreePanel createGenericPedigreePanel()
	{
		// not implemented
		return null;
	}

	/**
	 * The column ids run from 0 to 59 with no gaps or repeats, so a new id would take 60.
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
	public static final int CID_WITHDRAWAL_DATE = 45;
	public static final int CID_MPPA = 46;
	public static final int CID_DAYS_OLD = 47;
	public static final int CID_MONTHS_OLD = 48;
	public static final int CID_LAST_BIRTHING_DATE = 49;
	public static final int CID_GROUP = 50;
	public static final int CID_WEANING_OVER_BIRTH = 51;
	public static final int CID_WEANING_OVER_DAM_WEIGHT = 52;
	public static final int CID_TOTAL_EXPENSES = 53;
	public static final int CID_YEARLY_EXPENSES = 54;
	public static final int CID_ADJ_WEANING_OVER_BIRTH = 55;
	public static final int CID_ADJ_WEANING_OVER_DAM_WEIGHT = 56;
	public static final int CID_PREVIOUS_WEIGHT = 57;
	public static final int CID_PREVIOUS_WEIGHT_DATE= 58;
	public static final int CID_CURRENT_ADG = 59;

	/**
	 * Link fields such as the unique, breed, owner, dam, sire, surrogate dam and breeder ids are
	 * longs that default to -1; m_ownerId is not assigned by convertFromPrevious and is not read
	 * or written by the stream methods, so it keeps this default there.
	 */
	long				m_uniqueId	= -1;
	boolean				m_markAnimal= false;

	String				m_displayName	= "";

	// Brisket tag number
	String				m_brisketTag	= "";

	// Tattoo
	String m_tattoo = "";

	// plastic tag
	String m_plasticEarTag = "";

	// metal tag
	String m_metalEarTag = "";

	String m_name = "";

	// Breed (link) BEEF_BREED
	long m_breed = -1;

	// birth date BIRTH_DATE
	Date m_birthDate = new Date();

	// birth weight
	String m_birthWeight = "";

	// status
	int m_status = BeefAnimalStatus.LIVE;

	// NOTES
	JournalEntry_v1[]	m_notes	= new JournalEntry_v1[0];

	// gender
	int m_gender = 1;

	// birth ease (well the value of the enum)
	String m_birthEase = "";

	// horns
	int m_horns	= 0;


	// gestation data
	GestationData_v1[] m_gestationData	= new GestationData_v1[0];

	// owner
	long m_ownerId	= -1;

	// dam
	long m_damId	= -1;

	// sire
	long m_sireId	= -1;


	boolean m_pureBread = false;

	// purebred data
	PurebredData m_pureBreadData = new DefaultPurebredData();

	boolean m_markForSale	= false;

	// description - Description
	String m_description = "";

	// raised
	boolean m_raised = true;

	// weaning date
	Date m_weaningDate = new Date();

	// yearling date
	Date m_yearlingDate = new Date();

	// weaning weight
	String m_weaningWeight = "";

	// yearling weight
	String m_yearlingWeight = "";

	// current color BEEF_COLOR.TYPE
	String m_color = "";

	// event data
	AnimalEvent_v1[] m_animalEventData = new AnimalEvent_v1[0];

	AnimalIDRecord_v2[] m_animalIDRecordData = new AnimalIDRecord_v2[0];

	// twin flag
	boolean m_isTwin = false;

	// stocker
	boolean m_isStocker = false;

	// surrogate dam
	long m_surrogateDamId = -1;

	// breeder
	long m_breederId = -1;

	// age verified
	boolean m_ageVerified = false;

	// birth year
	int 	m_birthYear = 0;

	// feed events
	FeedApplicationEvent_v1[] m_feedEvents = new FeedApplicationEvent_v1[0];

	String m_imageFiles[] = new String[0];

	int m_imageIndex = 0;

	String m_group = "";

	LactationRecord_v1[] m_lactationRecords = new LactationRecord_v1[0];

	String m_showTitle = "";

	String m_productionTitle = "";

	Date m_linearAppraisalDate = new Date();

	String m_linearAppraisalScore = "";
	String m_generalAppearanceScore = "";
	String m_bodyCapacityScore = "";
	String m_mammaryScore = "";
	String m_dairyCharacterScore = "";

	/**
	 * Set from the wall clock in both constructors.
	 */
	private long m_timeStamp = 0;

	/**
	 * True for a new or converted record, false right after readObject or writeObject; isDirty can
	 * latch it back to true.
	 */
	private boolean	m_isDirty	= true;
	/**
	 * Stays null until convertFromPrevious or setEntityTypeManager assigns it.
	 */
	private BeefAnimalTypeManager m_entityTypeManager = null;

	@Override
	public String getDamId()
	{
		// not implemented
		return null;
	}

	@Override
	public String getSireId()
	{
		// not implemented
		return null;
	}

	@Override
	public String getUniqueId()
	{
		// The long id becomes its decimal text, so the default id gives "-1".
		return ""+m_uniqueId;
	}

	@Override
	public void setUniqueId(String dataFromAnimalTypeManager)
	{
	}

	public void setUniqueId(long uniqueId)
	{
		m_uniqueId = uniqueId;
	}

	public void writeLocationsXML(RMXMLFile file) throws IOException
	{
		// not implemented
		
	}


	private long m_tempOwner = -1;

	public boolean LOAD_FAILED = false;

	@Override
	public void readXML(RMXMLFile primaryRecord) throws IOException
	{
		// not implemented
		
	}

	@Override
	public void readXML(String xmlStringData)
	{
		// not implemented
		
	}

	@Override
	public void writeXML(RMXMLFile primaryRecord)throws IOException
	{
		// not implemented
		
	}

	@Override
	public boolean removeReferences(String objectCategoryID, String idToSearchFor, String replacementID) throws 	EntityValidationException
	{
		// not implemented
		return false;
	}

	@Override
	public void pushDisplayNameChangeRecord()
	{
		// not implemented
		
	}

	@Override
	public boolean processChangesXML(RMXMLFile xmlDoc, String deviceFrom,	String idOffset) throws IOException
	{
		// not implemented
		return false;
	}

	@Override
	public boolean writeChangesXML(RMXMLFile xmlHandlerboolean, long lastSynchTime, String deviceTo) throws IOException
	{
		// not implemented
		return false;
	}

	@Override
	public void clearChangeHistory()
	{
		// not implemented
		
	}

	@Override
	public int getChangeCount(long lastSynchTime, String deviceTo)
	{
		// not implemented
		return 0;
	}

	public String getUniqueDisplayName()
	{
		// A birth year of 0 is shown as the loaded NA label instead of a number; for example
		// display name "Red 12" with year 0 yields "Red 12 (" plus the born label, ": ", the NA
		// label and ")".
		String dob = (m_birthDate.getYear() == 0) ? UIConstants.loadString("S_NA_LABEL") : (m_birthDate.getYear()+"");
		return m_displayName+" ("+UIConstants.loadString("S_BORN_LABEL") +": "+ dob + ")";
	}


	@Override
	public String getDisplayName()
	{
		return m_displayName;
	}






		public BeefAnimal_v20()
		{
			// Both constructors stamp creation time in milliseconds since the epoch; the id-taking
			// constructor also sets the unique id.
			java.util.Date currentDate = new java.util.Date();
			m_timeStamp = currentDate.getTime();
		}

		/*
		 * constructor
		 */
		public BeefAnimal_v20(long uniqueID)
		{
			m_uniqueId		= uniqueID;
			java.util.Date currentDate = new java.util.Date();
			m_timeStamp = currentDate.getTime();
		}


		public void updateFromPDA(BeefAnimalPDA animalPDA)
		{
			// not implemented
			
		}

		public void readObject(DataStream file) throws IOException
		{
			// The purebred class name comes first in the stream, ahead of the animal's own fields,
			// because writeObject puts it there; it is kept until the purebred data itself is
			// reached further down.
			String puredClass = file.readUTF();
			// Every "ranchHand" in the stored name is rewritten to "ranchManager" before the name
			// is passed to Class.forName; event class names get the same rewrite below.
			puredClass = puredClass.replaceAll("ranchHand", "ranchManager");


			// unique id
			m_uniqueId = file.readLong();
			m_markAnimal = file.readBoolean();
			m_displayName = file.readUTF();
			// The display name is trimmed on read, so leading or trailing spaces do not survive a
			// write and reread.
			m_displayName = m_displayName.trim();

			// Brisket tag number
			m_brisketTag = file.readUTF();

			// Tattoo
			m_tattoo	= file.readUTF();

			// plastic ear tag
			m_plasticEarTag = file.readUTF();
			m_metalEarTag	= file.readUTF();

			m_name	= file.readUTF();

			// Breed link BEEF_BREED
			m_breed = file.readLong();

			// birth date BIRTH_DATE
			m_birthDate = new Date();
			m_birthDate.readObject(file);

			// birth weight
			m_birthWeight = file.readUTF();

			// status
			m_status	= file.readInt();

			// notes
			int length			= file.readInt();
			// Each count read from the stream sizes a new array, whose elements are then read one
			// by one; a count of 0 leaves an empty array, and a negative count makes Java throw
			// NegativeArraySizeException.
			m_notes	= new JournalEntry_v1[length];

			for (int i = 0; i < length; i++)
			{
				m_notes[i] = new JournalEntry_v1();
				m_notes[i].readObject(file);
			}

			// gender
			m_gender = file.readInt();

			// birth ease (well the value of the enum)
			m_birthEase	= file.readUTF();

			// horns
			m_horns = file.readInt();

			// gestation data
			length = file.readInt();
			m_gestationData = new GestationData_v1[length];
			for(int i = 0; i < length; i++)
			{
				m_gestationData[i] = new GestationData_v1();
				m_gestationData[i].readObject(file);
			}

			// dam
			m_damId		= file.readLong();

			// sire
			m_sireId	= file.readLong();

			// Images
			m_imageFiles = new String[file.readInt()];
			for(int i = 0; i < m_imageFiles.length; i++)
				m_imageFiles[i] = file.readUTF();

			m_imageIndex = file.readInt();

			m_pureBread = file.readBoolean();

			try
			{
				// Any failure to find or create the stored class, including a class that is not a
				// PurebredData, is reported as RanchManagerSystemException 1002 with the class
				// name.
				m_pureBreadData	= (PurebredData) Class.forName(puredClass).newInstance();
			}
			catch(Throwable exc)
			{
				throw new RanchManagerSystemException(1002, "Could not load class: "+puredClass);
			}

			// fix the version
			long dataVersion = file.readLong();  // this is the purebred data version in the file
			// The purebred version written by writeObject sits just before the purebred data, so
			// it is compared with the version of the freshly created instance.
			long currentVer = m_pureBreadData.getVersion();
			try
			{
			// If the stream's version is newer than the created class, the class named by
			// appending "_v" and that version is loaded instead. When the created class already
			// has the stream's version, this branch and the loop below are both skipped and the
			// data is read straight into it.
			if (currentVer < dataVersion)
			{
				// load the class named after the version found in the file
				String lastVersionName = puredClass+"_v"+dataVersion;
				m_pureBreadData	= (PurebredData) Class.forName(lastVersionName).newInstance();
			}

			// run conversions while the loaded version differs from the file version
			while(m_pureBreadData.getVersion() > dataVersion)
			{
				// Each pass picks the class to convert to: the name with "_v" and the stream
				// version, or the plain stored name when the next version equals the stream
				// version. It creates that template, lets it convert from the current data and
				// keeps the result.
				long nextVersion = m_pureBreadData.getVersion() + 1;

				String versionClassName = puredClass+"_v"+dataVersion;
				if (nextVersion == dataVersion)
					versionClassName = puredClass;
				PurebredData pbTemplateForConversion = (PurebredData) Class.forName(versionClassName).newInstance();

				pbTemplateForConversion.convertFromPrevious(m_pureBreadData);

				m_pureBreadData = pbTemplateForConversion;
			}
			}
			catch(Throwable exc)
			{
				// Any failure during the version handling, such as a missing versioned class, is
				// logged with its cause and then rethrown as error 1002 naming the stream version.
				LogService.error(this, exc, "Error converting purebred data (root cause)...");
				throw new RanchManagerSystemException(1002, "Error converting purebred versions. Problem version = " + dataVersion);
			}

			// The purebred fields are read only after the final class is chosen, so they are read
			// by that instance's own readObject.
			m_pureBreadData.readObject(file);

			// description
			m_description = file.readUTF();

			// raised
			m_raised = file.readBoolean();

			// weaning date
			m_weaningDate = new Date();
			m_weaningDate.readObject(file);

			// yearling date
			m_yearlingDate = new Date();
			m_yearlingDate.readObject(file);


			// weaning weight
			m_weaningWeight = file.readUTF();

			// yearling weight
			m_yearlingWeight = file.readUTF();

			m_markForSale	= file.readBoolean();

			// current color BEEF_COLOR.TYPE
			m_color = file.readUTF();

			// event data
			int eventlength	= file.readInt();
			m_animalEventData = new AnimalEvent_v1[eventlength];

			for (int i = 0; i < eventlength; i++)
			{
				// Each event is preceded by its class name. A name that contains TreatAnimalEvent,
				// PurchaseAnimalEvent or SellAnimalEvent after position 0 gets "_v2" appended; any
				// other name gets "_v1". For example
				// "com.renriRo.ranchManager.data.beef.TreatAnimalEvent" becomes
				// "com.renriRo.ranchManager.data.beef.TreatAnimalEvent_v2".
				String classname = file.readUTF();
				classname = classname.replaceAll("ranchHand", "ranchManager");

				try
				{
					if (classname.indexOf("TreatAnimalEvent") > 0)
						classname = classname+"_v2";
					else if (classname.indexOf("PurchaseAnimalEvent") > 0)
						classname = classname+"_v2";
					else if (classname.indexOf(("SellAnimalEvent")) > 0)
						classname = classname+"_v2";
					else 
						classname = classname+"_v1";

					// The class must be an AnimalEvent_v1 or a subclass of it. If loading, casting
					// or reading fails, error 1009 is thrown and the remaining fields are not
					// read.
					AnimalEvent_v1 eventData = (AnimalEvent_v1) Class.forName(classname).newInstance();
					eventData.readObject(file);
					m_animalEventData[i] = eventData;
				}
				catch(Throwable exc)
				{
					throw new RanchManagerSystemException(1009, "Could not load class: "+classname);
				}
			} // end events

			int idRecordsLength = file.readInt();
			m_animalIDRecordData = new AnimalIDRecord_v2[idRecordsLength];
			for(int i = 0; i < idRecordsLength; i++)
			{
				AnimalIDRecord_v2 idRecord = new AnimalIDRecord_v2();
				idRecord.readObject(file);
				m_animalIDRecordData[i] = idRecord;
			}

			m_isTwin = file.readBoolean();
			m_isStocker = file.readBoolean();
			m_surrogateDamId = file.readLong();
			m_breederId = file.readLong();
			m_ageVerified = file.readBoolean();
			m_birthYear = file.readInt();

			int feedRecordsLength = file.readInt();
			m_feedEvents = new FeedApplicationEvent_v1[feedRecordsLength];
			for(int i = 0; i < feedRecordsLength; i++)
			{
				FeedApplicationEvent_v1 feedRecord = new FeedApplicationEvent_v1();
				feedRecord.readObject(file);
				m_feedEvents[i] = feedRecord;
			}

			m_group = file.readUTF();
			int lactationRecordsLength = file.readInt();
			m_lactationRecords = new LactationRecord_v1[lactationRecordsLength];
			for(int i = 0; i < m_lactationRecords.length;i++)
			{
				m_lactationRecords[i] = new LactationRecord_v1();
				m_lactationRecords[i].readObject(file);
			}
			m_showTitle = file.readUTF();
			m_productionTitle = file.readUTF();
			
				// Unlike the birth, weaning and yearling dates, the appraisal date object already
				// held is reused and overwritten rather than replaced with a new Date.
				if (m_linearAppraisalDate == null)
					m_linearAppraisalDate = new Date();
				m_linearAppraisalDate.readObject(file);
				m_generalAppearanceScore = file.readUTF();
				m_bodyCapacityScore = file.readUTF();
				m_mammaryScore = file.readUTF();
				m_dairyCharacterScore = file.readUTF();
				m_linearAppraisalScore = file.readUTF();

			// A freshly read record matches its stream, so it starts clean.
			m_isDirty = false;
		}

		/**
		 * The purebred data's runtime class name is written first so readObject can instantiate
		 * the same class, and its version is written right before its fields so a reader can
		 * convert them. Every later field must stay in the same order and type as in readObject,
		 * or the reader will misread everything after the first difference.
		 */
		public void writeObject(DataStream file) throws IOException
		{
			// purebred data class name
			file.writeUTF(this.m_pureBreadData.getClass().getName());

			// unique id
			file.writeLong(m_uniqueId);
			file.writeBoolean(m_markAnimal);
			file.writeUTF(m_displayName);

			// Brisket tag number
			file.writeUTF(m_brisketTag);

			// Tattoo
			file.writeUTF(m_tattoo);

			// plastic
			file.writeUTF(m_plasticEarTag);
			file.writeUTF(m_metalEarTag);
			file.writeUTF(m_name);
			// Breed (link) BEEF_BREED
			file.writeLong(m_breed);

			// birth date BIRTH_DATE
			m_birthDate.writeObject(file);

			// birth weight
			file.writeUTF(m_birthWeight);

			// status
			file.writeInt(m_status);

			// notes
			file.writeInt(m_notes.length);
			for (int i = 0; i < m_notes.length; i++)
				m_notes[i].writeObject(file);

			// gender
			file.writeInt(m_gender);

			// birth ease (well the value of the enum/string)
			file.writeUTF(m_birthEase);

			// horns
			file.writeInt(m_horns);

			// gestation data
			file.writeInt(m_gestationData.length);
			for (int i = 0; i < m_gestationData.length; i++)
				m_gestationData[i].writeObject(file);

			// dam
			file.writeLong(m_damId);

			// sire
			file.writeLong(m_sireId);
			file.writeInt(m_imageFiles.length);
			for(int i = 0;i < m_imageFiles.length; i++)
				file.writeUTF(m_imageFiles[i]);

			file.writeInt(m_imageIndex);
			// pureBread
			file.writeBoolean(m_pureBread);

			// write out pb version first
			file.writeLong(m_pureBreadData.getVersion());

			// The purebred data writes its own fields, right after the version number above.
			m_pureBreadData.writeObject(file);

			// description
			file.writeUTF(m_description);

			// raised
			file.writeBoolean(m_raised);

			// weaning date
			m_weaningDate.writeObject(file);
			m_yearlingDate.writeObject(file);

			// weaning weight
			file.writeUTF(m_weaningWeight);
			file.writeUTF(m_yearlingWeight);

			file.writeBoolean(m_markForSale);

			// current color BEEF_COLOR.TYPE
			file.writeUTF(m_color);

			// event data
			file.writeInt(m_animalEventData.length);
			for (int i = 0; i < m_animalEventData.length; i++)
			{
				// The event's reported class name goes before its data so readObject can choose
				// the class to create; readObject then appends a version suffix to that name.
				file.writeUTF(m_animalEventData[i].getEventClassName());
				m_animalEventData[i].writeObject(file);
			}

			file.writeInt(m_animalIDRecordData.length);
			for(int i = 0; i < m_animalIDRecordData.length;i++)
				m_animalIDRecordData[i].writeObject(file);

			file.writeBoolean(m_isTwin);
			file.writeBoolean(m_isStocker);
			file.writeLong(m_surrogateDamId);
			file.writeLong(m_breederId);
			file.writeBoolean(m_ageVerified);
			file.writeInt(m_birthYear);
			file.writeInt(m_feedEvents.length);
			for(int i = 0; i < m_feedEvents.length;i++)
				m_feedEvents[i].writeObject(file);

			file.writeUTF(m_group);
			file.writeInt(m_lactationRecords.length);
			for(int i = 0; i < m_lactationRecords.length;i++)
				m_lactationRecords[i].writeObject(file);
			file.writeUTF(m_showTitle);
			file.writeUTF(m_productionTitle);
			
			m_linearAppraisalDate.writeObject(file);
			file.writeUTF(m_generalAppearanceScore);
			file.writeUTF(m_bodyCapacityScore);
			file.writeUTF(m_mammaryScore);
			file.writeUTF(m_dairyCharacterScore);
			file.writeUTF(m_linearAppraisalScore);
		

			// After a successful write the record matches its stream, so it is marked clean; if a
			// write throws IOException partway, the flag stays as it was.
			m_isDirty = false;
		}

		public int getCount()
		{
			// not implemented
			return 0;
		}

		public void incrementCount()
		{
			// not implemented
			
		}

		public void decrementCount()
		{
			// not implemented
			
		}

		public EntityTypeManager getEntityTypeManager()
		{
			return m_entityTypeManager;
		}

		public void setEntityTypeManager(EntityTypeManager entityTypeManager)
		{
			// The cast throws ClassCastException for any manager that is not a
			// BeefAnimalTypeManager.
			m_entityTypeManager = (BeefAnimalTypeManager) entityTypeManager;
			
		}


		public void validateEntityInternal() throws EntityValidationException
		{
			// not implemented
			
		}



		public boolean isDirty()
		{
			// Only the birth date and purebred data are checked here. Once either reports dirty,
			// the result is stored in m_isDirty, so this record stays dirty even if that child's
			// flag is later cleared, until readObject or writeObject resets it.
			m_isDirty = m_isDirty || m_birthDate.isDirty();
			m_isDirty = m_isDirty || m_pureBreadData.isDirty();

			return m_isDirty;
		}

		public Entity cloneEntity()
		{
			// not implemented
			return null;
		}

		public Object getAttributeValue(int columnID, int currentYearFilter)
		{
			// not implemented
			return null;
		}

		@Override
		public long getTimeStamp()
		{
			// not implemented
			return 0;
		}

		@Override
		public void decrementReferencedEntities()
		{
			// not implemented
			
		}

		@Override
		public void incrementReferencedEntities()
		{
			// not implemented
			
		}

}
