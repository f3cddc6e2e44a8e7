/*
 * Holds one sheep record in a fixed, versioned binary layout and moves it between a DataStream and
 * memory. readObject and writeObject walk the same sequence of fields, so the two must change
 * together. Nested purebred data and animal events are recreated by class name through the
 * reflective helper newInstanceOf. Purebred data may also be swapped for a versioned class or
 * passed through chained convertFromPrevious calls before its body is read. convertFromPrevious
 * builds this layout by copying the fields of a SheepAnimal_v14 instance.
 */
package com.renriRo.ranchManager.data.sheep;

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
import com.renriRo.ranchManager.data.sheep.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.sheep.purebred.DefaultPurebredData_v2;
import com.renriRo.ranchManager.data.sheep.purebred.PurebredData;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.main.GenericPedigreePanel;
import com.renriRo.ranchManager.ui.main.InbreedResultNode;
import com.renriRo.ranchManager.utils.LogService;

import java.io.IOException;
import java.util.Vector;

public class SheepAnimal_v15 implements AnimalType
{

	public void writeLocationsXML (RMXMLFile file) throws IOException {
		
	}

	/**
	 * Both constructors stamp m_timeStamp with the current time in milliseconds since the epoch;
	 * this one leaves m_uniqueId at -1.
	 */
	public SheepAnimal_v15() {
		java.util.Date currentDate = new java.util.Date();
		m_timeStamp = currentDate.getTime();
	}

	
	/**
	 * Ignores its argument; m_uniqueId is set only by the long constructor, readObject or
	 * convertFromPrevious.
	 */
	public void setUniqueId (String uniqueId) {
		return;
	}
	/**
	 * A constructor that sets the unique id for the object.
	 * @param uniqueId The unique id for the object.
	 */

	public SheepAnimal_v15(long uniqueId) {
		m_uniqueId = uniqueId;
		java.util.Date currentDate = new java.util.Date();
		m_timeStamp = currentDate.getTime();
	}

	// Shared Interface

	public void appendImageNames (Vector<String> imageNames) {
		return;
	}

	public void appendMissingImageNames (Vector<String> imageNames) {
		return;
	}

	// End Shared Interface
	public void readObject (DataStream in) throws IOException {

		// The first value in the stream is the purebred data class name, which writeObject also
		// writes first; it is held here until the fields before the purebred block have been read.
		String classToLoad = in.readUTF();
		// replaceAll treats "ranchHand" as a regular expression and rewrites every occurrence, so
		// stored names with ranchHand in their package path resolve under ranchManager.
		classToLoad = classToLoad.replaceAll ("ranchHand", "ranchManager");

		m_uniqueId = in.readLong();
		m_markAnimal = in.readBoolean();
		m_displayName = in.readUTF();
		// Surrounding whitespace is stripped on read, so the next writeObject stores the trimmed
		// name.
		m_displayName = m_displayName.trim();
		m_brisketTag = in.readUTF();
		m_tattoo = in.readUTF();
		m_plasticEarTag = in.readUTF();
		m_metalEarTag = in.readUTF();
		m_name = in.readUTF();
		m_breed = in.readLong();
		m_birthDate = new Date();
		m_birthDate.readObject (in);
		m_birthWeight = in.readUTF();


		m_status = in.readInt();
		// Read journal objects
		int vectorLength = in.readInt();
		// Each array is sized from the count written just before it; a count of 0 gives an empty
		// array, and each element then reads its own fields from the stream in order.
		m_notes = new JournalEntry_v1[vectorLength];
		for (int j = 0; j < vectorLength; j++)
		{
			m_notes[j] = new JournalEntry_v1();
			m_notes[j].readObject (in);
		}
		// End Journal objects
		m_gender = in.readInt();
		m_birthEase = in.readUTF();
		m_horns = in.readInt();
		// Read gestationData objects
		vectorLength = in.readInt();
		m_gestationData = new GestationData_v1[vectorLength];
		for (int j = 0; j < vectorLength; j++)
		{
			m_gestationData[j] = new GestationData_v1();
			m_gestationData[j].readObject (in);
		}
		// End gestationData objects
		m_damId = in.readLong();
		m_sireId = in.readLong();

		m_imageFile = in.readUTF();
		m_pureBread = in.readBoolean();
		// Read the Purebred object. This requires a read of the class
		// name to load the proper objects from the binary file.

		try {
			// Any failure, such as a missing class, a class that is not a PurebredData or one
			// without an accessible no-argument constructor, becomes RanchManagerSystemException
			// code 1002.
			m_pureBreadData = newInstanceOf (classToLoad, PurebredData.class);
		} catch (Throwable t) {
			throw new RanchManagerSystemException (1002, "Could not load class: " + classToLoad);
		} // end catch.

		// The version of the data to read
		long inputVersion = in.readLong();
		// The loaded instance's version is compared with the stored version, which writeObject
		// places immediately before the purebred body.
		long currentVersion = m_pureBreadData.getVersion();
		/**
		 * Check to see if there is a new (more current) version of the
		 * object (or a version that this object understands).
		 */
		try {
			// A stored version newer than the loaded class selects a suffixed class instead; for
			// example, with a current version of 2 and a stored version of 3, classToLoad + "_v3"
			// is loaded.
			if (currentVersion < inputVersion) {
				/**
				 * if there is a version to read, load the appropriate
				 * class; the object is read in once, below.
				 */

				String versionClassToLoad = classToLoad + "_v" + inputVersion;
				m_pureBreadData = newInstanceOf (versionClassToLoad, PurebredData.class);
			} // end if
			// While the instance reports a version above the stored one, each pass creates another
			// PurebredData by name, has it convertFromPrevious the current instance and makes it
			// the current one.
			while (m_pureBreadData.getVersion() > inputVersion) {
				// Upgrade the object to the next version
				long nextInputVersion = m_pureBreadData.getVersion() + 1;
				String nextClassToLoad = classToLoad + "_v" + inputVersion;
				// When the computed next version equals the stored version, the unsuffixed class
				// name is used.
				if (nextInputVersion == inputVersion) {
					nextClassToLoad = classToLoad;
				}
				PurebredData nextVersionObject =
					newInstanceOf (nextClassToLoad, PurebredData.class);
				nextVersionObject.convertFromPrevious (m_pureBreadData);
				m_pureBreadData = nextVersionObject;
			}
		} // end try
		catch (Throwable t) {
			// The root cause is logged here because the thrown exception carries only the stored
			// version number.
			LogService.error (this, t, "Error converting purebred data (root cause)...");
			throw new RanchManagerSystemException (1002,
				"Error converting purebred versions. Problem version = " + inputVersion);
		} // end catch.
		// The purebred body is read once, into whichever instance the version handling left in
		// place, so the stream stays aligned whatever class was chosen.
		m_pureBreadData.readObject (in);
		// End PurebredData object
		m_description = in.readUTF();
		m_raised = in.readBoolean();
		m_weaningDate = new Date();
		m_weaningDate.readObject (in);
		m_yearlingDate = new Date();
		m_yearlingDate.readObject (in);
		m_weaningWeight = in.readUTF();
		m_yearlingWeight = in.readUTF();
		m_markForSale = in.readBoolean();
		m_color = in.readUTF();
		// Read animalEvent objects
		vectorLength = in.readInt();
		m_animalEventData = new AnimalEvent_v1[vectorLength];

		for (int j = 0; j < vectorLength; j++)
		{
			// Every event is prefixed by its own class name, and this loop reuses classToLoad, so
			// the purebred class name read at the start is overwritten from here on.
			classToLoad = in.readUTF();
			classToLoad = classToLoad.replaceAll ("ranchHand", "ranchManager");
			try {
				// Names containing PurchaseAnimalEvent or SellAnimalEvent get the "_v2" suffix and
				// all others get "_v1"; indexOf must be greater than 0, so a match at the very
				// start of the name does not count.
				if (classToLoad.indexOf ("PurchaseAnimalEvent") > 0) {
					classToLoad = classToLoad + "_v2";
				} else if (classToLoad.indexOf ("SellAnimalEvent") > 0) {
					classToLoad = classToLoad + "_v2";
				} else {
					classToLoad = classToLoad + "_v1";
				} // end else
				AnimalEvent_v1 animalEvent = newInstanceOf (classToLoad, AnimalEvent_v1.class);
				animalEvent.readObject (in);
				m_animalEventData[j] = animalEvent;

			} catch (Throwable e)
			{
				// Any failure to create or read an event is reported as code 1009 with the
				// suffixed class name.
				throw new RanchManagerSystemException (1009,
					"Could not load class: " + classToLoad);
			}
		}
		// End animalEvent objects

		// Read animalIDRecord objects
		vectorLength = in.readInt();
		// ID records carry no class name in the stream; each is always read as AnimalIDRecord_v2.
		m_animalIDRecordData = new AnimalIDRecord_v2[vectorLength];

		for (int j = 0; j < vectorLength; j++) {
			AnimalIDRecord_v2 animalIDRecord = new AnimalIDRecord_v2();
			animalIDRecord.readObject (in);
			m_animalIDRecordData[j] = animalIDRecord;
		}
		// End animalIDRecord objects
		m_isTwin = in.readBoolean();
		m_markings = in.readUTF();
		m_isTriplet = in.readBoolean();
		m_isQuadruplet = in.readBoolean();
		m_scrapieGenotype = in.readUTF();
		m_isStocker = in.readBoolean();

		// An animal listed as its own sire or dam is logged and has that link reset to -1; the
		// check runs after the last read, so the stream position is unaffected.
		if (m_uniqueId == m_sireId) {
			LogService.error (
				this,
				m_displayName
					+ " has a parent violoation against the sire! Clearing the sire");
			m_sireId = -1;
		}
		if (m_uniqueId == m_damId) {
			LogService.error (
				this,
				m_displayName
					+ " has a parent violoation against the dam! Clearing the dam");
			m_damId = -1;
		}
		// The instance now matches what is stored, so it starts clean.
		m_isDirty = false;

	}

	/**
	 * Looks the class up through this class's loader with initialization deferred until
	 * newInstance, checks it with asSubclass (ClassCastException if it is not a baseType), then
	 * creates it with its no-argument constructor; callers catch Throwable and wrap any failure in
	 * RanchManagerSystemException.
	 */
	private static <T> T newInstanceOf (String className, Class<T> baseType) throws Exception {
		Class<? extends T> loaded = Class.forName (className, false,
			SheepAnimal_v15.class.getClassLoader()).asSubclass (baseType);
		return loaded.newInstance();
	}

	/**
	 * Writes fields in exactly the order readObject reads them; adding, removing or reordering a
	 * write without the matching read shifts every later value in the stream.
	 */
	public void writeObject (DataStream out) throws IOException {

		// m_pureBreadData starts as an empty DefaultPurebredData, so an instance can be written
		// before it has been read or converted.
		out.writeUTF (m_pureBreadData.getClass().getName());
		out.writeLong (m_uniqueId);
		out.writeBoolean (m_markAnimal);
		out.writeUTF (m_displayName);
		out.writeUTF (m_brisketTag);
		out.writeUTF (m_tattoo);
		out.writeUTF (m_plasticEarTag);
		out.writeUTF (m_metalEarTag);
		out.writeUTF (m_name);
		out.writeLong (m_breed);
		m_birthDate.writeObject (out);
		out.writeUTF (m_birthWeight);
		out.writeInt (m_status);
		// Write Journal objects
		out.writeInt (m_notes.length);
		for (int j = 0; j < m_notes.length; j++)
		{
			m_notes[j].writeObject (out);
		}
		// End Journal objects
		out.writeInt (m_gender);
		out.writeUTF (m_birthEase);
		out.writeInt (m_horns);
		// Write gestationData objects
		out.writeInt (m_gestationData.length);
		for (int j = 0; j < m_gestationData.length; j++)
		{
			m_gestationData[j].writeObject (out);
		}
		// End gestationData objects
		out.writeLong (m_damId);
		out.writeLong (m_sireId);
		out.writeUTF (m_imageFile);
		out.writeBoolean (m_pureBread);
		// The version goes before the body so readObject can pick or upgrade the purebred class
		// before reading it.
		out.writeLong (m_pureBreadData.getVersion());
		m_pureBreadData.writeObject (out);
		out.writeUTF (m_description);
		out.writeBoolean (m_raised);
		m_weaningDate.writeObject (out);
		m_yearlingDate.writeObject (out);
		out.writeUTF (m_weaningWeight);
		out.writeUTF (m_yearlingWeight);
		out.writeBoolean (m_markForSale);
		out.writeUTF (m_color);
		// Write animalEvent objects

		out.writeInt (m_animalEventData.length);

		for (int j = 0; j < m_animalEventData.length; j++)
		{
			// Each event is preceded by the name from getEventClassName, which readObject looks up
			// after appending its own version suffix.
			out.writeUTF (m_animalEventData[j].getEventClassName());
			m_animalEventData[j].writeObject (out);
		}
		// End animalEvent objects

		// Write animalIDRecord objects
		out.writeInt (m_animalIDRecordData.length);

		for (int j = 0; j < m_animalIDRecordData.length; j++) {
			// ID records are written without a class name, matching the fixed AnimalIDRecord_v2
			// read.
			m_animalIDRecordData[j].writeObject (out);
		}
		// End animalIDRecord objects
		out.writeBoolean (m_isTwin);
		out.writeUTF (m_markings);
		out.writeBoolean (m_isTriplet);
		out.writeBoolean (m_isQuadruplet);
		out.writeUTF (m_scrapieGenotype);
		out.writeBoolean (m_isStocker);
		// After a write, the in-memory state matches the stream, so the dirty flag is cleared.
		m_isDirty = false;
	}

	/**
	 * Expects a SheepAnimal_v14 and throws ClassCastException for anything else. Date objects are
	 * shared with the old instance rather than copied; the arrays are new but hold the same
	 * element objects.
	 */
	public void convertFromPrevious (ParentEntity previous) {
		SheepAnimal_v14 originalObject = (SheepAnimal_v14)previous;
		m_uniqueId = originalObject.m_uniqueId;
		m_markAnimal = originalObject.m_markAnimal;
		m_displayName = originalObject.m_displayName;
		m_brisketTag = originalObject.m_brisketTag;
		m_tattoo = originalObject.m_tattoo;
		m_plasticEarTag = originalObject.m_plasticEarTag;
		m_metalEarTag = originalObject.m_metalEarTag;
		m_name = originalObject.m_name;
		m_breed = originalObject.m_breed;
		m_birthDate = originalObject.m_birthDate;
		m_birthWeight = originalObject.m_birthWeight;
		m_status = originalObject.m_status;
		// Moves array of journal objects
		m_notes = new JournalEntry_v1[originalObject.m_notes.length];
		for (int l = 0; l < originalObject.m_notes.length; l++) {
			m_notes[l] = originalObject.m_notes[l];
		} // end for loop
		m_gender = originalObject.m_gender;
		m_birthEase = originalObject.m_birthEase;
		m_horns = originalObject.m_horns;
		m_damId = originalObject.m_damId;
		m_sireId = originalObject.m_sireId;
		m_imageFile = originalObject.m_imageFile;
		m_pureBread = originalObject.m_pureBread;
		// DefaultPurebredData_v2 data is converted into a fresh DefaultPurebredData; any other
		// purebred type is duplicated with clonePurebredData.
		if (originalObject.m_pureBreadData instanceof DefaultPurebredData_v2) {
			m_pureBreadData = new DefaultPurebredData();
			m_pureBreadData.convertFromPrevious (originalObject.m_pureBreadData);
		} else {
			m_pureBreadData = originalObject.m_pureBreadData.clonePurebredData();
		}
		m_markForSale = originalObject.m_markForSale;
		m_description = originalObject.m_description;
		m_raised = originalObject.m_raised;
		m_weaningDate = originalObject.m_weaningDate;
		m_yearlingDate = originalObject.m_yearlingDate;
		m_weaningWeight = originalObject.m_weaningWeight;
		m_yearlingWeight = originalObject.m_yearlingWeight;
		m_gestationData = new GestationData_v1[0];
		// Adds array of Gestation objects
		m_gestationData = new GestationData_v1[originalObject.m_gestationData.length];
		for (int l = 0; l < originalObject.m_gestationData.length; l++) {
			m_gestationData[l] = originalObject.m_gestationData[l];
		} // end for loop
		m_color = originalObject.m_color;
		// Moves array of animal event objects, skipping null entries
		m_animalEventData = new AnimalEvent_v1[originalObject.m_animalEventData.length];
		// Null events are dropped by shifting later ones down; for [a, null, b], numWipedAE ends
		// at 1 and the array holds [a, b, null] before the trim.
		int numWipedAE = 0;
		for (int k = 0; k < originalObject.m_animalEventData.length; k++) {
			if (originalObject.m_animalEventData[k] == null){
				numWipedAE++;
			} else {
				m_animalEventData[k-numWipedAE] = originalObject.m_animalEventData[k];
			}
		}
		// Shorten event array to account for wiped events
		if (numWipedAE>0){
			AnimalEvent_v1[] tempAE = m_animalEventData;
			m_animalEventData = new AnimalEvent_v1[tempAE.length-numWipedAE];
			for (int n=0; n<m_animalEventData.length; n++){
				m_animalEventData[n] = tempAE[n];
			}
		}
		// End animalEvent objects
		
		// Adds array of animalIDRecord objects
		m_animalIDRecordData = new AnimalIDRecord_v2[originalObject.m_animalIDRecordData.length];
		for (int l = 0; l < originalObject.m_animalIDRecordData.length; l++) {
			m_animalIDRecordData[l] = originalObject.m_animalIDRecordData[l];
		} // end for loop
		m_isTwin = originalObject.m_isTwin;
		m_markings = originalObject.m_markings;
		m_isTriplet = originalObject.m_isTriplet;
		m_isQuadruplet = originalObject.m_isQuadruplet;
		m_scrapieGenotype = originalObject.m_scrapieGenotype;
		// The stocker flag is not taken from the old record and always starts false here.
		m_isStocker = false;
		// Converted data differs from what is stored, so the instance is marked dirty; it also
		// gets its own SheepAnimalTypeManager, while m_timeStamp keeps the value its constructor
		// set.
		m_isDirty = true;
		m_entityTypeManager = new SheepAnimalTypeManager();
	}

	/**
	 * This and the AnimalType methods that follow return a constant or do nothing; none of them
	 * reads the fields that readObject fills.
	 */
	public int getSexualMaturity() {
		return 0;
	}

	public GenericPedigreePanel createGenericPedigreePanel() {
		return null;
	}

	public String getAttributeText (int currentColumn, int forYear) {
		return null;
	}

	public Date getBirthDate() {
		return null;
	}

	public String getDamId() {
		return null;
	}

	public int getDaysToAdult() {
		return 0;
	}

	public int getGender() {
		return 0;
	}

	public AnimalType getGenericDam() {
		return null;
	}

	public AnimalType getGenericSire() {
		return null;
	}

	public AnimalType[] getOffspringForYear (int forYear) {
		return null;
	}

	public InbreedResultNode getRootInbredResultNode (AnimalType[] dams, AnimalType[] sires,
		boolean discardEmptyNodes) {
		return null;
	}

	public String getSireId() {
		return null;
	}

	public boolean isManagedOn (Date on) {
		return false;
	}

	public void addCalendarEventsForMonth (TransientEventHolder eventHolder, int year, int month) {

	}

	public void decrementReferencedEntities() {

	}

	public Object getAttributeValue (int columnId, int year) {
		return null;
	}

	public EntityTypeManager getEntityTypeManager() {
		return null;
	}

	public long getTimeStamp() {
		return 0;
	}

	public String getUniqueDisplayName() {
		return null;
	}

	public void incrementReferencedEntities() {

	}

	public boolean isDirty() {
		return false;
	}

	public void setEntityTypeManager (EntityTypeManager manager) {

	}

	public void validateEntityInternal() throws EntityValidationException {

	}

	public Entity cloneEntity() {
		return null;
	}

	public String getDisplayName() {
		return null;
	}

	public String getUniqueId() {
		return null;
	}

	public void decrementCount() {
		
	}

	public int getCount() {
		return 0;
	}

	public void incrementCount() {
		
	}
	/**
	 * Fields have package access, so other classes in this package can read them directly, as
	 * convertFromPrevious does with SheepAnimal_v14. Their initial values are what writeObject
	 * emits for an instance that was never read or converted.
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
	 * Date fields start as new Date objects, so writeObject can call writeObject on them for a
	 * fresh instance.
	 */
	Date m_birthDate = new Date();
	String m_birthWeight = "";
	int m_status = 2;
	/**
	 * Arrays start empty rather than null, so the length writes in writeObject work on a fresh
	 * instance.
	 */
	JournalEntry_v1 m_notes[] = new JournalEntry_v1[0];
	int m_gender = 1;
	String m_birthEase = "";
	int m_horns = 0;
	GestationData_v1 m_gestationData[] = new GestationData_v1[0];
	long m_ownerId = -1;
	/**
	 * -1 is also the value readObject assigns when it clears a parent that points back at the
	 * animal itself.
	 */
	long m_damId = -1;
	long m_sireId = -1;
	boolean m_pureBread = false;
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
	AnimalEvent_v1 m_animalEventData[] = new AnimalEvent_v1[0];
	AnimalIDRecord_v2 m_animalIDRecordData[] = new AnimalIDRecord_v2[0];
	boolean m_isTwin = false;
	String m_markings = "";
	boolean m_isTriplet = false;
	boolean m_isQuadruplet = false;
	String m_scrapieGenotype = "";
	boolean m_isStocker = false;
	/**
	 * Set from the clock by both constructors; readObject and convertFromPrevious leave it
	 * unchanged.
	 */
	long m_timeStamp = 0;
	/**
	 * Starts true, is cleared by readObject and writeObject, and is set again by
	 * convertFromPrevious.
	 */
	boolean m_isDirty = true;
	SheepAnimalTypeManager m_entityTypeManager = null;

	public static final int MAX_AGE = 25;

	long m_tempOwner = -1;

	/**
	 * The change-history and XML methods from here on also do nothing or return a fixed false or
	 * 0.
	 */
	public void clearChangeHistory() {
		
	}

	public int getChangeCount (long timeStamp, String computer) {
		return 0;
	}

	public void pushDisplayNameChangeRecord() {
		
	}

	public boolean removeReferences (String categoryId, String entityName, String renameUidTo)
		throws EntityValidationException {
		return false;
	}

	public boolean processChangesXML (RMXMLFile toParse, String computerName, String ancestorUniqueId)
		throws IOException {
		return false;
	}

	public void readXML (RMXMLFile toParse) throws IOException {
		
	}

	public void readXML (String xml) {
		
	}

	public boolean writeChangesXML (RMXMLFile thisElement, long timeStamp, String computerName)
		throws IOException {
		return false;
	}

	public void writeXML (RMXMLFile theFile) throws IOException {
		
	}


}
