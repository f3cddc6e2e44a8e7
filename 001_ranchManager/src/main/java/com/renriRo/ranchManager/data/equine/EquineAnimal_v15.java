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

public class EquineAnimal_v15 implements AnimalType
{
	public static final int MAX_AGE = 35;
	public final static int CID_DISPLAY_NAME = 0;
	public final static int CID_NAME = 1;
	public final static int CID_HEIGHT = 2;
	public final static int CID_MICROCHIP = 3;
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
	public final static int CID_MARKINGS = 14;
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
	public final static int CID_DUE_DATE = 33;
	public final static int CID_START_DUE_DATE = 34;
	public final static int CID_END_DUE_DATE = 35;
	public final static int CID_SIRE_EXPOSURE = 36;
	public final static int CID_DAMS_AGE = 37;
	public final static int CID_AGE = 38;
	public final static int CID_BREEDER = 39;
	public final static int CID_FRAME_SCORE = 40;
	public final static int CID_PURCHASE_DATE = 41;
	public final static int CID_PURCHASE_PRICE = 42;
	public final static int CID_SALE_DATE = 43;
	public final static int CID_SALE_PRICE = 44;
	public final static int CID_BRAND = 45;
	public final static int CID_PASSPORT = 46;
	public final static int CID_REG_NO_2 = 47;
	public final static int CID_REG_NO_3 = 48;
	public final static int CID_REG_NO_4 = 49;
	
	@Override
	public GenericPedigreePanel createGenericPedigreePanel() { return null;}
	
	@Override
	public void setUniqueId(String uniqueId) { }

	public EquineAnimal_v15()
	{
		// Get a reference to the current date.
		java.util.Date today = new java.util.Date();
		m_timeStamp = today.getTime();
	}

	public EquineAnimal_v15(long lUniqueId)
	{
		m_uniqueId = lUniqueId;
		
		// Get a reference to the current date.
		java.util.Date today = new java.util.Date();
		m_timeStamp = today.getTime();
	}

	@Override
	public void appendImageNames(Vector<String> collectionToFill) { }

	@Override
	public void appendMissingImageNames(Vector<String> collectionToFill) { }

	/**
	 * Reads/recreates the Animal object from the data input stream
	 */
	public void readObject(DataStream dStream) throws IOException
	{
		// Get the name of the purebredData class the stream has encoded.
		String purebredDataClassName = dStream.readUTF();

		// Map the legacy package name to the current one.
		purebredDataClassName = purebredDataClassName.replaceAll("ranchHand", "ranchManager");
		
		// Read the data from the stream for all the fields of the AnimalType class.
		m_uniqueId = dStream.readLong();
		m_markAnimal = dStream.readBoolean();
		m_displayName = dStream.readUTF();		
		m_displayName = m_displayName.trim();	// Trim the display name.
		m_brisketTag = dStream.readUTF();
		m_tattoo = dStream.readUTF();
		m_markings = dStream.readUTF();
		m_microchip = dStream.readUTF();
		m_name = dStream.readUTF();
		m_breed = dStream.readLong();
		m_birthDate = new Date();
		m_birthDate.readObject(dStream);
		m_birthWeight = dStream.readUTF();
		m_status = dStream.readInt();

		// Read the notes (journal entries) for this animal.
		int size = dStream.readInt();
		m_notes = new JournalEntry_v1[size];
		for (int index = 0; index < size; index++)
		{
			m_notes[index] = new JournalEntry_v1();
			m_notes[index].readObject(dStream);
		}

		m_gender = dStream.readInt();
		m_birthEase = dStream.readUTF();
		m_height = dStream.readUTF();

		// Read GestationData* array off stream
		size = dStream.readInt();
		m_gestationData = new GestationData_v1[size];
		for (int index = 0; index < size; index++)
		{
			m_gestationData[index] = new GestationData_v1();
			m_gestationData[index].readObject(dStream);
		}

		m_damId = dStream.readLong();
		m_sireId = dStream.readLong();

		// Read in the images for this animal.
		m_imageFiles = new String[dStream.readInt()];
		for (int i=0; i < m_imageFiles.length; i++)
			m_imageFiles[i] = dStream.readUTF();
		m_imageIndex = dStream.readInt();

		// Read in whether this is a purebread animal.
		m_pureBread = dStream.readBoolean();

		// Use reflection to create an object of the correct 
		// version of the class.
		try
		{
			m_pureBreadData = 
				(PurebredData)Class.forName(purebredDataClassName).newInstance();		     
		}
		catch (Throwable t)
		{
			throw new RanchManagerSystemException(1002, "Could not load class: " + purebredDataClassName);
		}

		// Get the version number of the purebred data.
		long purebredDataVersionNumber = dStream.readLong();		
		
		// Check the version numbers to see if we need to convert the old purebred data to the current version.
		long currentClassVersionNumber = m_pureBreadData.getVersion();
		
		try
		{
			if (currentClassVersionNumber < purebredDataVersionNumber)
			{
				// Create an instance of the stored version of purebred data.
				String oldVersionName = purebredDataClassName + "_v" + purebredDataVersionNumber;
				m_pureBreadData = (PurebredData)Class.forName(oldVersionName).newInstance();
			}
				
			// Convert one version at a time while the purebred data version is above the stored version.
			while (m_pureBreadData.getVersion() > purebredDataVersionNumber)
			{
				long sourceVersionNumber = m_pureBreadData.getVersion();
				
				// Pick the target class name; the untagged class name is used for the last step.
				String targetClassName = purebredDataClassName + "_v" + purebredDataVersionNumber;
				if (sourceVersionNumber + 1 == purebredDataVersionNumber)
					targetClassName = purebredDataClassName;
				
				// Create an empty instance of this class.
				PurebredData targetPurebredData = (PurebredData)Class.forName(targetClassName).newInstance();
			
				// Convert the source to the target.
				targetPurebredData.convertFromPrevious(m_pureBreadData);
			
				// Reset the source to the target so we now convert from the target to it's target.
				m_pureBreadData = targetPurebredData;
			}
		}
		catch (Throwable t)
		{
			LogService.error(this, t, "Error converting purebred data (root cause)...");
			throw new RanchManagerSystemException(1002, "Error converting purebred versions. Problem version = " + purebredDataVersionNumber);
		}
		
		// Read in the purebred data for this animal.
		m_pureBreadData.readObject(dStream);

		// Read in the other remaining data not read and set above.
		m_description = dStream.readUTF();
		m_raised = dStream.readBoolean();
		m_weaningDate = new Date();
		m_weaningDate.readObject(dStream);
		m_yearlingDate = new Date();
		m_yearlingDate.readObject(dStream);
		m_weaningWeight = dStream.readUTF();
		m_yearlingWeight = dStream.readUTF();
		m_markForSale = dStream.readBoolean();
		m_color = dStream.readUTF();

		// Read the animal event data.
		size = dStream.readInt();
		m_animalEventData = new AnimalEvent_v1[size];
		for (int index = 0; index < size; index++)
		{
			String strPrintableClassName = dStream.readUTF();

			// Map the legacy package name to the current one.
			strPrintableClassName = strPrintableClassName.replaceAll("ranchHand", "ranchManager");
			
			try
			{
				// Create the correct animal event version based on class name.
				if (strPrintableClassName.indexOf("PurchaseAnimalEvent") > 0)
					strPrintableClassName += "_v2";
				else
					if (strPrintableClassName.indexOf("SellAnimalEvent") > 0)
						strPrintableClassName += "_v2";
					else
						strPrintableClassName += "_v1";
				
				AnimalEvent_v1 nextEvent = (AnimalEvent_v1)Class.forName(strPrintableClassName).newInstance();
				nextEvent.readObject(dStream);
				m_animalEventData[index] = nextEvent;
			}
			catch (Throwable t)
			{
				throw new RanchManagerSystemException(1009, "Could not load class: " + strPrintableClassName);
			}
		}

		// Read the animal record ID data.
		size = dStream.readInt();
		m_animalIDRecordData = new AnimalIDRecord_v2[size];
		for (int index = 0; index < size; index++)
		{
			AnimalIDRecord_v2 r = new AnimalIDRecord_v2();
			r.readObject(dStream);
			m_animalIDRecordData[index] = r;
		}

		// Read in whether this animal is a twin.
		m_isTwin = dStream.readBoolean();

		// Read in the worksheet data for this animal.
		size = dStream.readInt();
		m_worksheetData = new Hashtable();

		for (int i=0; i < size; i++)
		{
			// Create an worksheet and populate it with data from the stream.
			WorksheetEvent_v1 w = new WorksheetEvent_v1();
			w.readObject(dStream);

			// Add this to the worksheet table.
			m_worksheetData.put(w.getDate().toString(), w);
		}

		// Read in the breeder id for this animal.
		m_breederId = dStream.readLong();
		
		// Read in the surrogate dam id for this animal.
		m_surrogateDamId = dStream.readLong();
		
		// Read the feed events.
		size = dStream.readInt();
		m_feedEvents = new FeedApplicationEvent_v1[size];
		for (int index = 0; index < size; index++)
		{
			FeedApplicationEvent_v1 nextEvent = new FeedApplicationEvent_v1();
			nextEvent.readObject(dStream);
			m_feedEvents[index] = nextEvent;
		}
		
		m_brand = dStream.readUTF();
		m_passport = dStream.readUTF();
		m_regNo2 = dStream.readUTF();
		m_regNo3 = dStream.readUTF();
		m_regNo4 = dStream.readUTF();

		// The animal is not dirty since we just read it from stream.
		m_isDirty = false;
	}

	/**
	 * Writes the Animal object to the data output stream
	 */
	public void writeObject(DataStream dStream) throws IOException
	{
		// Write out the class name of purebred data so we can create the right 
		// version of purebred data when we read the data back in.
		dStream.writeUTF(m_pureBreadData.getClass().getName());

		// Write the data out for all the fields of the AnimalType class.
		dStream.writeLong(m_uniqueId);
		dStream.writeBoolean(m_markAnimal);
		dStream.writeUTF(m_displayName);
		dStream.writeUTF(m_brisketTag);
		dStream.writeUTF(m_tattoo);
		dStream.writeUTF(m_markings);
		dStream.writeUTF(m_microchip);
		dStream.writeUTF(m_name);
		dStream.writeLong(m_breed);
		m_birthDate.writeObject(dStream);
		dStream.writeUTF(m_birthWeight);
		dStream.writeInt(m_status);

		dStream.writeInt(m_notes.length);
		for (int index = 0; index < m_notes.length; index++)
		{
			m_notes[index].writeObject(dStream);
		}

		dStream.writeInt(m_gender);
		dStream.writeUTF(m_birthEase);
		dStream.writeUTF(m_height);

		// Write out GestationData* array
		dStream.writeInt(m_gestationData.length);
		for (int index = 0; index < m_gestationData.length; index++)
		{
			m_gestationData[index].writeObject(dStream);
		}

		dStream.writeLong(m_damId);
		dStream.writeLong(m_sireId);

		// Write out the images for this animal.
		dStream.writeInt(m_imageFiles.length);
		for (int i=0; i < m_imageFiles.length; i++)
			dStream.writeUTF(m_imageFiles[i]);		
		dStream.writeInt(m_imageIndex);

		// Write out whether this is a purebread animal.
		dStream.writeBoolean(m_pureBread);

		// Write out the purebred data version number.
		dStream.writeLong(m_pureBreadData.getVersion());
		
		// Write out the purebred data for this animal.
		m_pureBreadData.writeObject(dStream);

		dStream.writeUTF(m_description);
		dStream.writeBoolean(m_raised);
		m_weaningDate.writeObject(dStream);
		m_yearlingDate.writeObject(dStream);
		dStream.writeUTF(m_weaningWeight);
		dStream.writeUTF(m_yearlingWeight);
		dStream.writeBoolean(m_markForSale);
		dStream.writeUTF(m_color);

		// Write the animal event data.
		dStream.writeInt(m_animalEventData.length);
		for (int index = 0; index < m_animalEventData.length; index++)
		{
			dStream.writeUTF(m_animalEventData[index].getEventClassName());
			m_animalEventData[index].writeObject(dStream);
		}

		// Write the animal record ID data.
		dStream.writeInt(m_animalIDRecordData.length);
		for (int index = 0; index < m_animalIDRecordData.length; index++)
		{
			m_animalIDRecordData[index].writeObject(dStream);
		}
		
		// Write whether this animal is a twin.
		dStream.writeBoolean(m_isTwin);

		// Write out the worksheet data for this animal.
		int size = m_worksheetData.size();
		dStream.writeInt(size);
		Enumeration e = m_worksheetData.elements();

		while (e.hasMoreElements())
		{
			WorksheetEvent_v1 w = (WorksheetEvent_v1)e.nextElement();
			w.writeObject(dStream);
		}

		// Write the breeder id for this animal.
		dStream.writeLong(m_breederId);
		
		// Write the surrogate dam id for this animal.
		dStream.writeLong(m_surrogateDamId);
		
		// Write the feed events.
		dStream.writeInt(m_feedEvents.length);
		for (int index = 0; index < m_feedEvents.length; index++)
		{
			m_feedEvents[index].writeObject(dStream);
		}
		
		dStream.writeUTF(m_brand);
		dStream.writeUTF(m_passport);
		dStream.writeUTF(m_regNo2);
		dStream.writeUTF(m_regNo3);
		dStream.writeUTF(m_regNo4);
		
		m_isDirty = false;
	}

	/**
	 * Copy the previous version (v14) onto this version.
	 * @param previousVersion parent class that is the previous version.
	 */
	public void convertFromPrevious(ParentEntity previousVersion)
	{
		// Cast to the previous version.
		EquineAnimal_v14 prev = (EquineAnimal_v14)previousVersion;

		// Copy the member data.
		m_uniqueId = prev.m_uniqueId;
		m_markAnimal = prev.m_markAnimal;
		m_displayName = prev.m_displayName;
		m_brisketTag = prev.m_brisketTag;
		m_tattoo = prev.m_tattoo;
		m_markings = prev.m_markings;
		m_microchip = prev.m_metalEarTag;
		m_name = prev.m_name;
		m_breed = prev.m_breed;
		m_birthDate = prev.m_birthDate;
		m_birthWeight = prev.m_birthWeight;
		m_status = prev.m_status;
		m_notes = prev.m_notes;
		m_gender = prev.m_gender;
		m_birthEase = prev.m_birthEase;
		m_height = "";	// New member variable in v15
		m_damId = prev.m_damId;
		m_sireId = prev.m_sireId;
		m_pureBread = prev.m_pureBread;
		
		// Properly handle a purebred data update with the new version number.
		if (prev.m_pureBreadData instanceof DefaultPurebredData_v1)
		{
			m_pureBreadData = new DefaultPurebredData();
			m_pureBreadData.convertFromPrevious(prev.m_pureBreadData);
		}
		else
			m_pureBreadData = prev.m_pureBreadData;
		
		m_markForSale = prev.m_markForSale;
		m_description = prev.m_description;
		m_raised = prev.m_raised;
		m_weaningDate = prev.m_weaningDate;
		m_yearlingDate = prev.m_yearlingDate;
		m_weaningWeight = prev.m_weaningWeight;
		m_yearlingWeight = prev.m_yearlingWeight;
		m_worksheetData = prev.m_worksheetData;
		m_gestationData = prev.m_gestationData;
		m_color = prev.m_color;
		m_animalEventData = prev.m_animalEventData;
		m_animalIDRecordData = prev.m_animalIDRecordData;
		m_isTwin = prev.m_isTwin;
		m_surrogateDamId = prev.m_surrogateDamId;
		m_breederId = prev.m_breederId;
		m_imageFiles = prev.m_imageFiles;
		m_imageIndex = prev.m_imageIndex;
		m_feedEvents = prev.m_feedEvents;
		m_brand = ""; // new member variable (see above)
		m_passport = ""; // new member variable
		m_regNo2 = ""; // new member variable
		m_regNo3 = ""; // new member variable
		m_regNo4 = ""; // new member variable
		
		// Mark this new object as dirty.
		m_isDirty = true;
		
		// Create the updated entity type manager
	    m_entityTypeManager = new EquineAnimalTypeManager();
	}

	@Override
	public String getAttributeText(int columnID, int year) { return null; }

	@Override
	public Date getBirthDate() { return null; }

	@Override
	public String getDamId() { return null; }

	@Override
	public int getDaysToAdult() { return 0; }

	@Override
	public int getGender() { return 0; }

	@Override
	public AnimalType getGenericDam() { return null; }

	@Override
	public AnimalType getGenericSire() { return null; }

	@Override
	public AnimalType[] getOffspringForYear(int year) { return null; }

	@Override
	public InbreedResultNode getRootInbredResultNode(AnimalType[] dams, AnimalType[] sires, boolean discardEmptyNodes) { return null; }

	@Override
	public String getSireId() { return null; }

	@Override
	public boolean isManagedOn(Date date) { return false; }

	@Override
	public void addCalendarEventsForMonth(TransientEventHolder holder, int year, int month) { }

	@Override
	public Object getAttributeValue(int columnID, int currentYear) { return null; }

	@Override
	public boolean isDirty()
	{
		return false;
	}

	@Override
	public long getTimeStamp() { return 0L; }

	@Override
	public int getCount() { return 0; }
	
	@Override
	public String getUniqueDisplayName() { return null; }

	@Override
	public String getDisplayName() { return null; }

	@Override
	public String getUniqueId() { return null; }

	@Override
	public void setEntityTypeManager(EntityTypeManager etManager) {	}

	@Override
	public EntityTypeManager getEntityTypeManager() {	return null; }

	@Override
	public void incrementCount() { }

	@Override
	public void decrementCount() { }

	@Override
	public void incrementReferencedEntities() {	}

	@Override
	public void decrementReferencedEntities() {	}

	@Override
	public void clearChangeHistory() { }

	@Override
	public int getChangeCount(long timeStamp, String deviceId) { return 0; }

	@Override
	public boolean processChangesXML(RMXMLFile fileObject, String operation, String deviceId) throws IOException { return false; }

	@Override
	public void pushDisplayNameChangeRecord() {	}

	@Override
	public boolean removeReferences(String entityType, String removedUid, String replaceUid)  throws EntityValidationException { return false; }

	@Override
	public boolean writeChangesXML(RMXMLFile fileObject, long timeStamp, String deviceId) throws IOException { return false; }

	@Override
	public void readXML(RMXMLFile fileObject) throws IOException { }

	@Override
	public void readXML(String data) { }

	@Override
	public void writeXML(RMXMLFile fileObject) throws IOException {	}

	public void writeLocationsXML(RMXMLFile fileObject) throws IOException { }

	@Override
	public Entity cloneEntity() { return null; }

	@Override
	public void validateEntityInternal() throws EntityValidationException { }

	/**
	 * Holds the unique id of this animal.
	 */
	long m_uniqueId = -1L;

	/**
	 * Is this animal marked for selecting it in the UI?
	 */
	boolean m_markAnimal = false;

	/**
	 * Holds the display name of this animal.
	 */
	String m_displayName = "";

	/**
	 * Holds the the brisket tag number of this animal.
	 */
	String m_brisketTag = "";

	/**
	 * Holds the tattoo of this animal.
	 */
	String m_tattoo = "";

	/**
	 * Holds the markings of this animal.
	 */
	String m_markings = "";

	/**
	 * Holds the microchip number of this animal.
	 */
	String m_microchip = "";

	/**
	 * Holds the name of this animal.
	 */
	String m_name = "";

	/**
	 * Holds a reference to the breed of this animal.
	 */
	long m_breed = -1L;

	/**
	 * Holds the birth date of this Animal.
	 */
	Date m_birthDate = new Date();

	/**
	 * Holds the birth weight of this animal.
	 */
	String m_birthWeight = "";

	/**
	 * Holds the status of this animal.
	 */
	int m_status = 2;

	/**
	 * An array of notes/(journal entries) about this animal.
	 */
	JournalEntry_v1[] m_notes = new JournalEntry_v1[0];

	/**
	 * Holds the gender of this animal.
	 */
	int m_gender = 1;

	/**
	 * Holds a reference to the birth ease of this animal.
	 */
	String m_birthEase = "";

	/**
	 * Holds the height of this animal.
	 */
	String m_height = "";
	
	/**
	 * An array of gestation data for this animal.
	 */
	GestationData_v1[] m_gestationData = new GestationData_v1[0];

	/**
	 * Holds the uniqueId of the owner of this animal.
	 */
	long m_ownerId = -1L;

	/**
	 * Holds the link to this animal's dam.
	 */
	long m_damId = -1L;

	/**
	 * Holds the link to this animal's sire
	 */
	long m_sireId = -1L;

	/**
	 * Set if this animal is purebred or not.
	 */
	boolean m_pureBread = false;
	
	/**
	 * Holds the purebred data if this animal is purebred.
	 */
	PurebredData m_pureBreadData = new DefaultPurebredData();

	/**
	 * Is this animal marked for selling?
	 */
	boolean m_markForSale = false;

	/**
	 * Holds a general description of the animal.
	 */
	String m_description = "";

	/**
	 * Identifies if this animal was raised by us.
	 */
	boolean m_raised = true;

	/**
	 * The date the animal was weaned.
	 */
	Date m_weaningDate = new Date();

	/**
	 * The yearling date of this animal.
	 */
	Date m_yearlingDate = new Date();

	/**
	 * The weaning weight of this animal.
	 */
	String m_weaningWeight = "";

	/**
	 * The yearling weight of this animal.
	 */
	String m_yearlingWeight = "";

	/**
	 * The color of this animal.
	 */
	String m_color = "";

	/**
	 * The event data for the state changes on animals. If this is empty, then there have been no 
	 * states changes.
	 */
	AnimalEvent_v1[] m_animalEventData = new AnimalEvent_v1[0];

	/**
	 * The animal record ID data. This holds the tag information associated with the animal
	 * during the course of it's life.
	 */
	AnimalIDRecord_v2[] m_animalIDRecordData = new AnimalIDRecord_v2[0];

	/**
	 * Is this a twin? If not, this is a singleton.
	 */
	boolean m_isTwin  = false;

	/**
	 * A hash table of all animals worksheet data.
	 */
	Hashtable m_worksheetData = new Hashtable();
	
	/**
	 * Surrogate dam ID.
	 */
	long m_surrogateDamId = -1L;
	
	/**
	 * Breeder of animal ID.
	 */
	long m_breederId = -1L;
	
	/**
	 * The feeding data for the animal.
	 */
	FeedApplicationEvent_v1[] m_feedEvents = new FeedApplicationEvent_v1[0];
	
	/** 
	 * The names of the images related to this animal.
	 */
	String []m_imageFiles = new String[0];
	
	/**
	 * The index indicating which image in the m_imageFiles array to show.
	 */
	int m_imageIndex = 0;
	
	/**
	 * The brand of this animal.
	 */
	String m_brand = "";

	/**
	 * The passport number for the animal.
	 */
	String m_passport = "";

	/**
	 * Continuation of primary breed registration number.
	 */
	String m_regNo2 = "";
	
	/**
	 * Continuation of primary breed registration number.
	 */
	String m_regNo3 = "";
	
	/**
	 * Continuation of primary breed registration number.
	 */
	String m_regNo4 = "";
	
	/**
	 * Time in milliseconds of the last update.
	 */
	long m_timeStamp = 0L;

	/**
	 * Is this object dirty; has it changed since it was last written?
	 */
	boolean m_isDirty = true;

	/**
	 * Defines the entity type manager for this entity.
	 */
	EquineAnimalTypeManager m_entityTypeManager = null;

	/**
	 * Temporary owner id of this animal.
	 */
	long m_tempOwner = -1L;
}
