/*
 * Holds one beef animal record in the version-19 layout, so records saved in that layout can be
 * loaded and carried forward to newer versions. readObject and writeObject walk the fields in one
 * fixed order, with a count before each array, so any change to one must be made to the other at
 * the same position. Purebred data and animal events are created by reflection from class names
 * stored in the stream, and purebred data is upgraded through its versions before its own fields
 * are read. convertFromPrevious builds this version from a BeefAnimal_v18, copying most fields and
 * upgrading purebred data and treatment events on the way.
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
import com.renriRo.ranchManager.ui.main.GenericPedigreePanel;
import com.renriRo.ranchManager.ui.main.InbreedResultNode;
import com.renriRo.ranchManager.utils.LogService;

import java.io.IOException;
import java.util.Vector;

public class BeefAnimal_v19 implements AnimalType {
    @Override
	public String getUniqueId() {
		return null;
	}


	@Override
	public String getDamId() {
		return null;
	}


	@Override
	public String getSireId() {
		return null;
	}


	public static final int MAX_AGE = 25;	// max age cattle can get to

	
	/**
	 * Column ids, numbered one apart from 0 for the display name to 54 for yearly expenses, with
	 * no gaps or repeats.
	 */
	public static final int CID_DISPLAY_NAME           = 0;
	public static final int CID_NAME                   = 1;
	public static final int CID_PLASTIC_TAG            = 2;
	public static final int CID_METAL_TAG              = 3;
	public static final int CID_OTHER_ID               = 4;
	public static final int CID_TATTOO                 = 5;
	public static final int CID_REGISTRATION_NUMBER    = 6;
	public static final int CID_TRACKING_NUMBER        = 7;
	public static final int CID_COUNTRY                = 8;
	public static final int CID_GENDER                 = 9;
	public static final int CID_SIRE                   = 10;
	public static final int CID_DAM                    = 11;
	public static final int CID_SURROGATE_DAM          = 12;
	public static final int CID_BREED                  = 13;
	public static final int CID_HORNS                  = 14;
	public static final int CID_BIRTH_DATE             = 15;
	public static final int CID_BIRTH_WEIGHT           = 16;
	public static final int CID_BIRTH_EASE             = 17;
	public static final int CID_COLOR                  = 18;
	public static final int CID_NOTES                  = 19;
	public static final int CID_FIRST_WEIGHT_DATE      = 20;
	public static final int CID_FIRST_WEIGHT           = 21;
	public static final int CID_SECOND_WEIGHT_DATE     = 22;
	public static final int CID_SECOND_WEIGHT          = 23;
	public static final int CID_FIRST_ADJ_WEIGHT       = 24;
	public static final int CID_FIRST_ADG              = 25;
	public static final int CID_SECOND_ADJ_WEIGHT      = 26;
	public static final int CID_SECOND_ADG             = 27;
	public static final int CID_OWNER                  = 28;
	public static final int CID_LETTER_YEAR            = 29;
	public static final int CID_CURRENT_LOCATION       = 30;
	public static final int CID_CURRENT_WEIGHT         = 31;
	public static final int CID_CURRENT_WEIGHT_DATE    = 32;
	public static final int CID_DUE_DATE               = 33;
	public static final int CID_START_DUE_DATE         = 34;
	public static final int CID_END_DUE_DATE           = 35;
	public static final int CID_SIRE_EXPOSURE          = 36;
	public static final int CID_DAMS_AGE               = 37;
	public static final int CID_AGE                    = 38;
	public static final int CID_BREEDER                = 39;
	public static final int CID_FRAME_SCORE            = 40;
	public static final int CID_PURCHASE_DATE          = 41;
	public static final int CID_PURCHASE_PRICE         = 42;
	public static final int CID_SALE_DATE              = 43;
	public static final int CID_SALE_PRICE             = 44;
	public static final int CID_WITHDRAWAL_DATE        = 45;
	public static final int CID_MPPA                   = 46;
	public static final int CID_DAYS_OLD               = 47;
	public static final int CID_MONTHS_OLD             = 48;
	public static final int CID_LAST_BIRTHING_DATE     = 49;
	public static final int CID_GROUP                  = 50;
	public static final int CID_WEANING_OVER_BIRTH	   = 51;
	public static final int CID_WEANING_OVER_DAM_WEIGHT= 52;
	public static final int CID_TOTAL_EXPENSES         = 53;
	public static final int CID_YEARLY_EXPENSES        = 54;


	/**
	 * The unique id keeps its initial -1 here; only the other constructor or readObject and
	 * convertFromPrevious set it.
	 */
	public BeefAnimal_v19() {
		// determine our timestamp
		java.util.Date now = new java.util.Date();
		// Records the creation moment in milliseconds since the epoch; readObject and
		// convertFromPrevious do not change it, so a loaded or converted record keeps the time it
		// was built.
		m_timeStamp = now.getTime();
	}														    

	/**
	 * Same as the no-argument constructor, except that the caller supplies the unique id.
	 */
	public BeefAnimal_v19(long uniqueId) {
		m_uniqueId = uniqueId;

		// determine our timestamp
		java.util.Date now = new java.util.Date();
		m_timeStamp = now.getTime();
	}

													    
	long       m_uniqueId = -1;							// unique id for this record
	boolean    m_markAnimal = false;					// mark animal on calendar while being managed
	String     m_displayName = "";						// name that we should show on the screen
	String     m_brisketTag = "";						// brisket tag
	String     m_tattoo = "";							// cattle tattoo
	String     m_plasticEarTag = "";					// plastic ear tag #
	String     m_metalEarTag = "";						// metal ear tag #'s and characters 
	String     m_name = "";								// cattle given name
	long       m_breed = -1;						    // breed id of this cattle
	Date     m_birthDate = new Date();					// date born
	String     m_birthWeight = "";						// birth weight
	int        m_status = BeefAnimalStatus.LIVE;							// cattle status
	JournalEntry_v1[] m_notes = new JournalEntry_v1[0];		// important notes (food allergies, predispositions, etc...)
	int        m_gender = 1;							// cattle's gender
	String     m_birthEase = "";						// birth ease score
	int        m_horns = 0;								// are they horned or polled
    /**
     * Stored as a count followed by each entry's own serialized form; convertFromPrevious copies
     * the entries by reference into a new array.
     */
    GestationData_v1[] m_gestationData = new GestationData_v1[0];
	long       m_ownerId = -1;							// who owns the cattle?
	long       m_damId = -1;							// unique id of the dam of this cattle
	long       m_sireId = -1;							// unique id of the sire of this cattle

	boolean    m_pureBread = false;						// pure breed?
	/**
	 * readObject replaces this default with an instance created from the class name at the head of
	 * the stream, brought to the saved version.
	 */
	PurebredData m_pureBreadData = new DefaultPurebredData();            // purebred specific data

	boolean    m_markForSale = false;	          		// flag signifies if we wish to mark this animal for sale
	String     m_description = "";						// long form description for the ad
																													
	boolean m_raised = true;                           // true if this animal raised (as opposed to purchased from another ranch)

	Date    m_weaningDate = new Date();				// when weaned
	Date    m_yearlingDate = new Date();               // when they were a year
																													
	String     m_weaningWeight = "";					// weaning weight
	String     m_yearlingWeight = "";					// yearling weight

	String     m_color = "";					        // color of animal

	AnimalEvent_v1[] m_animalEventData = new AnimalEvent_v1[0];	// flexible data describing an event that happened to
																// this animal such as treatment, location change,
																// auction, etc...

	AnimalIDRecord_v2[] m_animalIDRecordData = new AnimalIDRecord_v2[0];		// defines collection of ID "namespaces" that may be used to identify this animal
	
	/**
	 * Twin, stocker, surrogate dam, breeder, age-verified and birth-year fields follow the ID
	 * records in the stream, in the order they are declared here.
	 */
	boolean    m_isTwin = false;
	
	boolean    m_isStocker = false;

	/**
	 * Starts at -1, like the other id fields in this class.
	 */
	long m_surrogateDamId = -1;

	long m_breederId = -1;
	
	boolean m_ageVerified = false;

	int      m_birthYear = 0;
	
	/**
	 * Read and written after the birth year as a count and then each event's own serialized form.
	 */
	FeedApplicationEvent_v1[] m_feedEvents = new FeedApplicationEvent_v1[0];

	String[] m_imageFiles = new String[0];			// list of relative image file names

	int m_imageIndex = 0;							// currently selected image (0 = first one, etc...)

	/**
	 * The last field in the stream; convertFromPrevious sets it to an empty string because the
	 * version-18 record it copies from has no group.
	 */
	String m_group = "";							// breeding group

	// internal data
	private long m_timeStamp = 0;					// timestamp of last change
	/**
	 * Cleared by readObject and writeObject because memory then matches the stored copy; left true
	 * after construction and set true again by convertFromPrevious.
	 */
	private boolean m_isDirty = true;				// flag on whether we have changed since the last database commit

	/**
	 * Only convertFromPrevious assigns this; it stays null after construction or readObject.
	 */
	private BeefAnimalTypeManager m_entityTypeManager = null;

	// temporary owner holder for conversions
    private long m_tempOwner = -1;

	public boolean LOAD_FAILED = false;	// did the load fail?

    @Override
    public void setUniqueId( String uniqueId) {
    }


	  //***********************************************************************
    /*																	         *
	 * Function:      writeLocationsXML(RMXMLFile writer)
	 * Description:   go ask our locations to write themselves
	 *                                                                       *
	 *************************************************************************
	 */    
	public void writeLocationsXML(RMXMLFile writer) throws IOException {

	} // end writeLocationsXML()

	@Override
	public void appendImageNames(Vector<String> v)
	{

	}

	@Override
	public void appendMissingImageNames(Vector<String> v)
	{

	}

	/*************************************************************************
	 *																	     *
	 * Function:      updateFromPDA(BeefAnimalPDA pda)
	 * Description:   update our contents with values from the supplied PDA
	 *                                                                       *
	 *************************************************************************
	 */
	public void updateFromPDA(BeefAnimalPDA pda) {

	} // end updateFromPDA()


	//*************************************************************************
	/*																	     *
	 * Function:      readObject(DataStream file)
	 * Description:   read the object from a file stream
	 *                                                                       *
	 *************************************************************************
	 */
	public void readObject(DataStream file)
	throws IOException
	{
		// The purebred class name comes first in the stream so an instance of the right class can
		// be made before the purebred fields are reached later on.
		String purebreadDataClassName = file.readUTF();
		// adjust package name
		purebreadDataClassName = purebreadDataClassName.replaceAll("ranchHand", "ranchManager");
		
		m_uniqueId = file.readLong();
		m_markAnimal = file.readBoolean();
		m_displayName = file.readUTF();
		// Only the in-memory copy is trimmed; writeObject stores whatever is held, so spaces
		// around the name vanish after the next save and reload.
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
		// Each array in the stream is a count followed by that many entries; a negative count
		// makes the array allocation throw before any entry is read.
		int size = file.readInt();
		m_notes = new JournalEntry_v1[size];
		for ( int x = 0 ; x < size ; x++)
		{
			m_notes[x] = new JournalEntry_v1();
			m_notes[x].readObject(file);
		}
		m_gender = file.readInt();
		m_birthEase = file.readUTF();
		m_horns = file.readInt();
		size = file.readInt();
		m_gestationData = new GestationData_v1[size];
		for ( int x = 0 ; x < size ; x++)
		{
            m_gestationData[x] = new GestationData_v1();
			m_gestationData[x].readObject(file);
		}
		m_damId = file.readLong();
		m_sireId = file.readLong();

		// Image names use the same count-then-entries pattern, and the selected index is read
		// right after them.
		m_imageFiles = new String[file.readInt()];
		for (int x = 0; x < m_imageFiles.length; x++)
		{
			m_imageFiles[x] = file.readUTF();
		}
		
		m_imageIndex = file.readInt();

		m_pureBread = file.readBoolean();
		
		// try to load our purebred data
		try {
		    // The class must have a public no-argument constructor and implement PurebredData; a
		    // missing class, a failed constructor or a failed cast all end up as error 1002.
		    m_pureBreadData = (PurebredData)Class.forName(purebreadDataClassName).newInstance();
		} catch (Throwable t) {
		    throw new RanchManagerSystemException(1002, "Could not load class: " + purebreadDataClassName);
		}
		// The version saved with the purebred data is compared with the version reported by a
		// fresh instance of the stored class.
		long savedVersion = file.readLong();
		long currentVersion = m_pureBreadData.getVersion();
		
		// validate our version
        try {
            // When the stored class is older than the saved data, the name gains a version suffix,
            // e.g. saved version 3 turns "DefaultPurebredData" into "DefaultPurebredData_v3".
            if (currentVersion < savedVersion) {
                // we need to bring it forward before we read...
                String oldPurebredClassName = purebreadDataClassName + "_v" + savedVersion;
                m_pureBreadData = (PurebredData)Class.forName(oldPurebredClassName).newInstance();
            }
            // now walk up until we are compatible
            while (m_pureBreadData.getVersion() > savedVersion) {
                long newerVersion = m_pureBreadData.getVersion() + 1;
                String ourPurebredClassName = purebreadDataClassName + "_v" + savedVersion;
                if (newerVersion == savedVersion) {
                    ourPurebredClassName = purebreadDataClassName;
                }
                PurebredData newPurebredData = (PurebredData)Class.forName(ourPurebredClassName).newInstance();
                newPurebredData.convertFromPrevious(m_pureBreadData);
                m_pureBreadData = newPurebredData;
            } // end version fixup
        } catch (Throwable t) {
            LogService.error(this, t, "Error converting purebred data (root cause)...");
            throw new RanchManagerSystemException(1002, "Error converting purebred versions. Problem version = " + savedVersion);
        } // end version converting
        
		// The purebred instance reads its own fields straight after the version long, so the
		// stream must be positioned there and the instance must match the layout that was saved.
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
		
		size = file.readInt();
		m_animalEventData = new AnimalEvent_v1[size];
		// Each event is preceded by its class name, the value writeObject takes from
		// getEventClassName.
		for (int x = 0; x < size; x++)
		{
		    // time to allocate a new object instance to read our type into
		    String className = file.readUTF();
		    
		    // Uses the same package renaming as the purebred class name above.
		    className = className.replaceAll("ranchHand", "ranchManager");
		    try {
		        // crude version management
    		        if (className.indexOf("TreatAnimalEvent") > 0)
    		        {
    		        // indexOf greater than zero requires the simple name to appear after the first
    		        // character, which holds for package-qualified names; e.g.
    		        // "com.renriRo.ranchManager.data.beef.TreatAnimalEvent" becomes
    		        // "...TreatAnimalEvent_v2".
    		        className = className + "_v2";
    		    } else if (className.indexOf("PurchaseAnimalEvent") > 0) {
                // bump version up
                className = className + "_v2";
    		        } else if (className.indexOf("SellAnimalEvent") > 0)
    		        {
    		        className = className + "_v2";
    		    } else {
    		        // Any event name not matching the treat, purchase or sell checks gets the
    		        // "_v1" suffix.
    		        className = className + "_v1";
    		    }
		        // The suffixed class must extend AnimalEvent_v1 and have a public no-argument
		        // constructor; otherwise error 1009 stops the load with the rest of the stream
		        // unread.
		        AnimalEvent_v1 event = (AnimalEvent_v1)Class.forName(className).newInstance();
		        
    		    // read it in...
    		    event.readObject(file);
    		    // Each event reads its own fields before the slot is filled, so the next iteration
    		    // starts at the next class name.
    		    m_animalEventData[x] = event;		// add to our list
		    } catch (Throwable t) {
		        throw new RanchManagerSystemException(1009, "Could not load class: " + className);
		    }
		} // end event loading

		size = file.readInt();
		m_animalIDRecordData = new AnimalIDRecord_v2[size];
		for (int x = 0; x < size; x++)
		{
		    // ID records are always AnimalIDRecord_v2, so no class name precedes them in the
		    // stream.
		    AnimalIDRecord_v2 record = new AnimalIDRecord_v2();
		    record.readObject(file);
		    m_animalIDRecordData[x] = record;
		}

		m_isTwin = file.readBoolean();
		m_isStocker = file.readBoolean();

		m_surrogateDamId = file.readLong();
		m_breederId = file.readLong();
		m_ageVerified = file.readBoolean();
		m_birthYear = file.readInt();
		
		size = file.readInt();
		m_feedEvents = new FeedApplicationEvent_v1[size];
		for (int x = 0; x < size; x++)
		{
		    FeedApplicationEvent_v1 record = new FeedApplicationEvent_v1();
		    record.readObject(file);
		    m_feedEvents[x] = record;
		}
		
		m_group = file.readUTF();
		
		// The in-memory record now matches what was read, so it is not marked as changed.
		m_isDirty = false;
		
	} // end readObject

	//*************************************************************************
	/*																	     *
	 * Function:      writeObject(DataStream file)
	 * Description:   write the object to a file stream
	 *                                                                       *
	 *************************************************************************
	 */
	public void writeObject(DataStream file)
	throws IOException
	{
		// write purebred class for walking up versions..
		file.writeUTF(m_pureBreadData.getClass().getName());
		// From here every value must be written in exactly the order readObject reads it back; the
		// purebred class name just above is the first value.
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
		for (int x = 0; x < m_notes.length; x++)
		{
			m_notes[x].writeObject(file);
		}
		file.writeInt(m_gender);
		file.writeUTF(m_birthEase);
		file.writeInt(m_horns);
		file.writeInt(m_gestationData.length);
		for (int x = 0; x < m_gestationData.length; x++) {
		    m_gestationData[x].writeObject(file);
		}
		file.writeLong(m_damId);
		file.writeLong(m_sireId);

		// Image names go out as a count followed by each name, then the selected index.
		file.writeInt(m_imageFiles.length);
		for (int x = 0; x < m_imageFiles.length; x++)
		{
			file.writeUTF(m_imageFiles[x]);
		}

		file.writeInt(m_imageIndex);

		// The flag precedes the purebred version, and the version precedes the purebred fields,
		// which is the order readObject needs to pick and upgrade the class before reading its
		// data.
		file.writeBoolean(m_pureBread);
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

		file.writeInt(m_animalEventData.length);	// # of events
		for(int x = 0; x < m_animalEventData.length; x++)
		{
		    // The event class name goes first so readObject can pick the class, add a version
		    // suffix and create an instance before reading the event.
		    file.writeUTF(m_animalEventData[x].getEventClassName());
		    m_animalEventData[x].writeObject(file);
		}
		
		file.writeInt(m_animalIDRecordData.length);	// # of identifier records
		for (int x = 0; x < m_animalIDRecordData.length; x++)
		{
		    // ID records carry no class name since readObject always creates AnimalIDRecord_v2 for
		    // them.
		    m_animalIDRecordData[x].writeObject(file);
		}

		file.writeBoolean(m_isTwin);
		file.writeBoolean(m_isStocker);
		file.writeLong(m_surrogateDamId);
		file.writeLong(m_breederId);
		file.writeBoolean(m_ageVerified);
		file.writeInt(m_birthYear);
		file.writeInt(m_feedEvents.length);
		for (int x = 0; x < m_feedEvents.length; x++)
		{
		    m_feedEvents[x].writeObject(file);
		}
		
		// The group is the last value written, matching the last value readObject reads.
		file.writeUTF(m_group);	// write group id
		
		// Saving brings the stored copy in line with memory, so the record is no longer marked as
		// changed.
		m_isDirty = false;
	} // end writeObject()

	@Override
	public EntityTypeManager getEntityTypeManager() {
		return null;
	}

	@Override
	public void incrementReferencedEntities() {

	}

	@Override
	public void decrementReferencedEntities() {

	}

	@Override
	public Object getAttributeValue(int columnID, int currentYear) {
		return null;
	}

	@Override
	public String getUniqueDisplayName() {
		return null;
	}

	@Override
	public long getTimeStamp() {
		return 0;
	}

	@Override
	public boolean isDirty() {
		return false;
	}

	@Override
	public boolean writeChangesXML(RMXMLFile writer, long lastSyncTimestamp, String deviceID) throws IOException {
		return false;
	}

	@Override
	public void clearChangeHistory() {

	}

	/**
	 * Old versions keep no change history, so there is nothing to count.
	 */
	@Override
	public int getChangeCount(long synchStamp, String deviceId) {
		return 0;
	}

	@Override
	public String getAttributeText(int columnID, int year) {
		return null;
	}

	@Override
	public void writeXML(RMXMLFile writer) throws IOException {

	}

	@Override
	public Entity cloneEntity() {
		return null;
	}

	@Override
	public void validateEntityInternal() throws EntityValidationException {

	}

	@Override
	public void readXML(RMXMLFile reader) throws IOException {

	}

	@Override
	public void readXML(String data) {

	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public void decrementCount() {

	}

	@Override
	public void incrementCount() {

	}

	@Override
	public void pushDisplayNameChangeRecord() {

	}

	@Override
	public boolean processChangesXML(RMXMLFile reader, String deviceID, String fileName) throws IOException {
		return false;
	}

	@Override
	public void convertFromPrevious(ParentEntity parent) {
		// The parent must be a BeefAnimal_v18; any other type throws ClassCastException at this
		// cast.
		BeefAnimal_v18 previousVersion = (BeefAnimal_v18)parent;
		m_uniqueId = previousVersion.m_uniqueId;
		m_markAnimal = previousVersion.m_markAnimal;
		m_displayName = previousVersion.m_displayName;
		m_brisketTag = previousVersion.m_brisketTag;
		m_tattoo = previousVersion.m_tattoo;
		m_plasticEarTag = previousVersion.m_plasticEarTag;
		m_metalEarTag = previousVersion.m_metalEarTag;
		m_name = previousVersion.m_name;
		m_breed = previousVersion.m_breed;
		// Dates are cloned, so later edits to the dates of either record do not affect the other.
		m_birthDate = previousVersion.m_birthDate.cloneDate();
		m_birthWeight = previousVersion.m_birthWeight;
		m_status = previousVersion.m_status;
		// The notes array is new, but its entries are the same objects the version-18 record
		// holds; the gestation, ID record, feed event and image name arrays below are copied the
		// same way.
		m_notes = new JournalEntry_v1[previousVersion.m_notes.length];
		int size = previousVersion.m_notes.length;
		for (int x = 0; x < size; x++)
		{
			m_notes[x] = previousVersion.m_notes[x];
		}
		m_gender = previousVersion.m_gender;
		m_birthEase = previousVersion.m_birthEase;
		m_horns = previousVersion.m_horns;
		m_damId = previousVersion.m_damId;
		m_sireId = previousVersion.m_sireId;
		m_pureBread = previousVersion.m_pureBread;

		// make purebred data
		if (previousVersion.m_pureBreadData instanceof DefaultPurebredData_v1) {
            m_pureBreadData = new DefaultPurebredData();
            m_pureBreadData.convertFromPrevious(previousVersion.m_pureBreadData);
		} else {
		    m_pureBreadData = previousVersion.m_pureBreadData;
		}
		
		m_raised = previousVersion.m_raised;
		m_markForSale = previousVersion.m_markForSale;
		m_description = previousVersion.m_description;
		
		m_weaningDate = previousVersion.m_weaningDate.cloneDate();
		m_yearlingDate = previousVersion.m_yearlingDate.cloneDate();
		m_weaningWeight =  previousVersion.m_weaningWeight;
		m_yearlingWeight = previousVersion.m_yearlingWeight;
		
		m_gestationData = new GestationData_v1[0];
		GestationData_v1[] gestationData = new GestationData_v1[previousVersion.m_gestationData.length];
		size = previousVersion.m_gestationData.length;
		for (int x = 0; x < size; x++)
		{
			gestationData[x] = previousVersion.m_gestationData[x];
		}
		m_gestationData = gestationData;
		
		m_color = previousVersion.m_color;
		m_animalEventData = new AnimalEvent_v1[previousVersion.m_animalEventData.length];
		size = previousVersion.m_animalEventData.length;
		for (int x = 0; x < size; x++)
		{
		    // fix up treatment events
		    if (previousVersion.m_animalEventData[x] instanceof TreatAnimalEvent_v1) {
		        // convert ourselves from the previous version
		        TreatAnimalEvent_v2 newVersion = new TreatAnimalEvent_v2();
		        newVersion.convertFromPrevious((TreatAnimalEvent_v1)previousVersion.m_animalEventData[x]);
		        m_animalEventData[x] = newVersion;
		    } else {	// is not a treatment event, so add directly
		        m_animalEventData[x] = previousVersion.m_animalEventData[x];	// add to our list
		    }
		}
		
		m_animalIDRecordData = new AnimalIDRecord_v2[previousVersion.m_animalIDRecordData.length];
		for (int x = 0; x < previousVersion.m_animalIDRecordData.length; x++)
		{
		    m_animalIDRecordData[x] = previousVersion.m_animalIDRecordData[x];
		}
		
		m_isTwin = previousVersion.m_isTwin;
		m_isStocker = previousVersion.m_isStocker;

		m_surrogateDamId = previousVersion.m_surrogateDamId;
		m_breederId = previousVersion.m_breederId;

		m_ageVerified = previousVersion.m_ageVerified;
		m_birthYear = previousVersion.m_birthYear;
		
		m_feedEvents = new FeedApplicationEvent_v1[previousVersion.m_feedEvents.length];
		for (int x = 0; x < previousVersion.m_feedEvents.length; x++)
		{
		    m_feedEvents[x] = previousVersion.m_feedEvents[x];
		}
		
		m_imageFiles = new String[previousVersion.m_imageFiles.length];
		for (int x = 0; x < previousVersion.m_imageFiles.length; x++)
		{
		    m_imageFiles[x] = previousVersion.m_imageFiles[x];
		}
		// The selected image index is copied unchanged, so it still refers to the same position in
		// the copied name list.
		m_imageIndex = previousVersion.m_imageIndex;
		
		// Version 18 has no group, so converted records start with an empty one.
		m_group = "";
		
		// A converted record has not been stored in this layout yet, so it is marked as changed.
		m_isDirty = true;
		
		// create an entity manager...
		m_entityTypeManager = new BeefAnimalTypeManager();
	} // end convertFromPrevious()

	@Override
	public void setEntityTypeManager(EntityTypeManager mgr) {

    }

	@Override
	public boolean removeReferences(String sourceCategoryId, String entityId, String replacementId) throws EntityValidationException {
		return false;
	}

	@Override
	public GenericPedigreePanel createGenericPedigreePanel() {
		return null;
	}

	@Override
	public String getDisplayName() {
		return null;
	}

	@Override
	public InbreedResultNode getRootInbredResultNode(AnimalType[] inbredDams, AnimalType[] inbredSires, boolean discardEmptyNodes) {
		return null;
	}

	@Override
	public void addCalendarEventsForMonth(TransientEventHolder eventHolder, int year, int month) {

	}

	@Override
	public boolean isManagedOn(Date date) {
		return false;
	}

	@Override
	public Date getBirthDate() {
		return null;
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
	public int getDaysToAdult() {
		return 0;
	}

	@Override
	public int getGender() {
		return 0;
	}

	@Override
	public AnimalType[] getOffspringForYear(int forYear) {
		return null;
	}

} // end BeefAnimal_v19
