/*
 * Holds one goat record as package-visible fields and moves it to and from a DataStream in one
 * fixed field order. writeObject emits each field in sequence, and readObject consumes them in the
 * same sequence, so the two must change together. Nested parts (purebred data, journal entries,
 * gestation data, events and ID records) each read and write their own payload. Purebred data and
 * events are rebuilt by loading, through reflection, a class named in the stream.
 * convertFromPrevious fills a fresh instance from a GoatAnimal_v12 object, compacts its event list
 * and sets defaults for the markings and multiple-birth flags.
 */
package com.renriRo.ranchManager.data.goat;

import com.renriRo.ranchManager.data.goat.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.goat.purebred.DefaultPurebredData_v1;
import com.renriRo.ranchManager.data.goat.purebred.PurebredData;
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

public class GoatAnimal_v13 
	implements AnimalType  {

	public static final int MAX_AGE = 25;

	public void writeLocationsXML(RMXMLFile file)
		throws IOException
	{
		// no loactions on goat
	}

	@Override
	public Entity cloneEntity() {
		return null;
	}

	@Override
	public GenericPedigreePanel createGenericPedigreePanel() {
		return null;
	}

	@Override
	public void decrementCount() {
	}

	@Override
	public void decrementReferencedEntities() {
	
	}

	@Override
	public void clearChangeHistory() {
		
	}

	@Override
	public int getChangeCount(long synchStamp, String targetDeviceID) {
		return 0;
	}

	@Override
	public Date getBirthDate() {
		return null;
	}

	@Override
	public int getCount() {
		return 0;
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
	public String getDisplayName() {
		return null;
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
	public InbreedResultNode getRootInbredResultNode(AnimalType[] animalData,
			AnimalType[] excludedAnimalData, boolean calcPercentRelated) {
		return null;
	}

	@Override
	public String getSireId() {
		return null;
	}

	@Override
	public String getUniqueId() {
		return null;
	}

	@Override
	public void incrementCount() {
	}

	@Override
	public void incrementReferencedEntities() {
	}

	@Override
	public boolean isManagedOn(Date date) {
		return false;
	}

	@Override
	public boolean removeReferences(String sourceCategoryID,
			String objectID, String targetID) throws EntityValidationException {
		return false;
	}

	@Override
	public void setUniqueId(String inStr){}

	@Override
	public void validateEntityInternal() throws EntityValidationException {
	}

	@Override
	public void appendImageNames(Vector<String> images) {
	}

	@Override
	public void appendMissingImageNames(Vector<String> missingImages) {
		
	}

	@Override
	public void pushDisplayNameChangeRecord() {
	}

	@Override
	public void addCalendarEventsForMonth(
			TransientEventHolder transientEventHolder, int year, int month) {
		return;
	}

	// ========================================
	// evaluator method
	// ========================================

	@Override
	public String getAttributeText(int columnID, int currentYear) {

		return "";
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
	public void setEntityTypeManager(EntityTypeManager manager) {
	}

	@Override
	public String getUniqueDisplayName() {
		return null;
	}
	
	/**
	 * Stamps the new record with the current time in milliseconds since the epoch; m_uniqueId
	 * keeps its -1L default.
	 */
	public GoatAnimal_v13() {
		java.util.Date now = new java.util.Date();
		m_timeStamp = now.getTime();
	}

	/**
	 * Same as the no-argument form, but the ID comes from the caller instead of the -1L default.
	 */
	public GoatAnimal_v13(long uniqueId) {
		m_uniqueId = uniqueId;
		java.util.Date now = new java.util.Date();
		m_timeStamp = now.getTime();
	}
		
	/**
	 * convertFromPrevious reads the same-named fields of a GoatAnimal_v12 directly. The -1L
	 * defaults on the ID fields stand until a constructor, readObject or convertFromPrevious sets
	 * them.
	 */
	long m_uniqueId = -1L;
	boolean m_markAnimal = false;
	String m_displayName = "";
	String m_brisketTag = "";
	String m_tattoo = "";
	String m_plasticEarTag = "";
	String m_metalEarTag = "";
	String m_name = "";
	long m_breed = -1L;
	Date m_birthDate = new Date();
	String m_birthWeight = "";
	int m_status = 2;
	JournalEntry_v1[] m_notes = new JournalEntry_v1[0];
	int m_gender = 1;
	String m_birthEase = "";
	int m_horns = 2;
	GestationData_v1[] m_gestationData = new GestationData_v1[0];
	long m_ownerId = -1L;
	long m_damId = -1L;
	long m_sireId = -1L;	
	boolean m_pureBread = false; 
	/**
	 * Starts as a DefaultPurebredData. readObject replaces it with the class named in the stream,
	 * and convertFromPrevious replaces it with a converted or cloned instance.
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
	/**
	 * Milliseconds from java.util.Date.getTime(), taken when either constructor runs.
	 */
	long m_timeStamp = 0L;
	/**
	 * Set to false after readObject or writeObject completes, and to true after
	 * convertFromPrevious.
	 */
	boolean m_isDirty = true;
	GoatAnimalTypeManager m_entityTypeManager = null;
	long m_tempOwner = -1L;
	String m_markings = "";

	// this boolean is responsible for determining if this animal is
	// triplet related or not
	boolean m_isTriplet = false;

	// this boolean is responsible for determining if this animal is
	// quadruplet related or not
	boolean m_isQuadruplet = false;	

	/**
	 * Reads fields in exactly the order writeObject emits them. Counts and class names read from
	 * the stream decide how many nested objects follow and which classes they use, so one
	 * misplaced read shifts every later field.
	 */
	@Override
	public void readObject(DataStream dataStream) throws IOException {
		
		// The first string is the purebred data class name, which writeObject writes before the
		// ID. Any "ranchHand" text in it is rewritten to "ranchManager" before the class is
		// loaded.
		String className = dataStream.readUTF();
		className = className.replaceAll("ranchHand","ranchManager");
		m_uniqueId = dataStream.readLong();
		m_markAnimal = dataStream.readBoolean();
		m_displayName = dataStream.readUTF();
		// Only the display name is trimmed on read; the other strings are kept exactly as stored.
		m_displayName = m_displayName.trim();
		m_brisketTag = dataStream.readUTF();
		m_tattoo = dataStream.readUTF();
		m_plasticEarTag = dataStream.readUTF();
		m_metalEarTag = dataStream.readUTF(); 
		m_name = dataStream.readUTF();
		m_breed = dataStream.readLong();
		m_birthDate = new Date();
		m_birthDate.readObject(dataStream);
		m_birthWeight = dataStream.readUTF();
		m_status = dataStream.readInt();
		// Each array is sized by a count read just before it, so a zero count gives an empty array
		// and no element reads.
		int length = dataStream.readInt();
		m_notes = new JournalEntry_v1[length];
		for (int c = 0; c < length; c++) {
			m_notes[c] = new JournalEntry_v1();
			m_notes[c].readObject(dataStream);
		}
		m_gender = dataStream.readInt();
		m_birthEase = dataStream.readUTF();
		m_horns = dataStream.readInt();
		int dataLength = dataStream.readInt();
		m_gestationData = new GestationData_v1[dataLength];
		for (int c = 0; c < dataLength; c++) {
			m_gestationData[c] = new GestationData_v1();
			m_gestationData[c].readObject(dataStream);
		}
		m_damId = dataStream.readLong();
		m_sireId = dataStream.readLong();
		m_imageFile = dataStream.readUTF();
		m_pureBread = dataStream.readBoolean();		
		
		try {
			// Any failure to load, instantiate or cast the named class, including a class that is
			// not a PurebredData, is reported as error 1002 with the class name.
			m_pureBreadData = (PurebredData) Class.forName(className).newInstance();
		} catch (Throwable t) {
			throw new RanchManagerSystemException(
					1002, "Could not load class: " + className);
		}

		// Compares the version stored in the stream with the version reported by the freshly
		// created object to decide whether another class must be loaded.
		long pureBredDataVersion = dataStream.readLong();
		long newVersion = m_pureBreadData.getVersion();

		try {

			// When the stored version is higher, the class named className plus "_v" plus that
			// version is loaded instead. For example, a stored 4 with a base name ending in
			// DefaultPurebredData loads DefaultPurebredData_v4.
			if (newVersion < pureBredDataVersion) {
				String classNameV = className + "_v" + pureBredDataVersion;
				m_pureBreadData = (PurebredData) Class.forName(classNameV).newInstance();
			}

			// While the held object reports a version above the stored one, each pass loads
			// className_vN, where N is the stored version. It loads the bare className instead
			// when the held version plus one equals the stored version. The new object then runs
			// convertFromPrevious on the held one, and the loop ends once a loaded object reports
			// a version no higher than the stored one.
			while (m_pureBreadData.getVersion() > pureBredDataVersion) {

				long nextVersion = m_pureBreadData.getVersion() + 1;
				String prevClassName = className + "_v" + pureBredDataVersion;
				if (nextVersion == pureBredDataVersion)
					prevClassName = className;

				PurebredData newPurebredData = (PurebredData) Class.forName(prevClassName).newInstance();

				newPurebredData.convertFromPrevious(m_pureBreadData);
				m_pureBreadData = newPurebredData;
			}
		} catch (Throwable t) { 
			// Any failure during the version handling is logged with its root cause and rethrown
			// as error 1002 carrying the stored version.
			LogService.error(this, t, "Error converting purebred data (root cause)...");
			throw new RanchManagerSystemException(
					1002,
					"Error converting purebred versions. Problem version = " + pureBredDataVersion);
		}
		
		// The chosen object reads its own payload only after its class is settled, so its read
		// format must match what the writer of that stored version emitted.
		m_pureBreadData.readObject(dataStream);
		m_description = dataStream.readUTF();
		m_raised = dataStream.readBoolean();
		m_weaningDate = new Date();
		m_weaningDate.readObject(dataStream);
		m_yearlingDate = new Date();
		m_yearlingDate.readObject(dataStream);
		m_weaningWeight = dataStream.readUTF();
		m_yearlingWeight = dataStream.readUTF();
		m_markForSale= dataStream.readBoolean();
		m_color = dataStream.readUTF();
		length = dataStream.readInt();		
		m_animalEventData = new AnimalEvent_v1[length];		
		
		
		// Each event is preceded by its class name, and the reader appends a suffix before
		// loading. Names containing PurchaseAnimalEvent or SellAnimalEvent after position 0 get
		// "_v2", and all others get "_v1". For example,
		// com.renriRo.ranchManager.data.goat.SellAnimalEvent loads SellAnimalEvent_v2.
		for (int c = 0; c < length; c++) {
			className = dataStream.readUTF();
			className = className.replaceAll("ranchHand","ranchManager");	
			try {
				
				if (className.indexOf("PurchaseAnimalEvent") > 0)
					className += "_v2";
				else if ( className.indexOf("SellAnimalEvent") > 0)
						className += "_v2";
					else
						className+="_v1"; 

				// The loaded class must be assignable to AnimalEvent_v1; a load or cast failure
				// surfaces as error 1009 naming the suffixed class.
				AnimalEvent_v1 event = (AnimalEvent_v1) Class.forName(className).newInstance();
				event.readObject(dataStream);
				m_animalEventData[c] = event;
				
			} catch (Throwable t) {
				throw new RanchManagerSystemException(
						1009, "Could not load class: " + className);
			}
		}
// animal id records			
		length = dataStream.readInt();
		// ID records carry no class name in the stream, unlike events, and are read as
		// AnimalIDRecord_v2.
		m_animalIDRecordData = new AnimalIDRecord_v2[length];
		for (int c = 0; c < length; c++) {
			AnimalIDRecord_v2 rec = new AnimalIDRecord_v2();
			rec.readObject(dataStream);
			m_animalIDRecordData[c] = rec;
		}
		
		m_isTwin = dataStream.readBoolean();
		m_markings = dataStream.readUTF();
		m_isTriplet = dataStream.readBoolean();
		m_isQuadruplet = dataStream.readBoolean();		
		
		// A freshly read record matches its stored form, so it starts clean.
		m_isDirty = false;
		
	}

	/**
	 * Writes the purebred class name first, then every field in the order readObject expects. The
	 * version written is the one the purebred object reports, which readObject later compares
	 * against the class it loads.
	 */
	@Override
	public void writeObject(DataStream dataStream) throws IOException {

		dataStream.writeUTF(m_pureBreadData.getClass().getName());

		dataStream.writeLong(m_uniqueId);
		dataStream.writeBoolean(m_markAnimal);
		dataStream.writeUTF(m_displayName);
		dataStream.writeUTF(m_brisketTag);
		dataStream.writeUTF(m_tattoo);
		dataStream.writeUTF(m_plasticEarTag);
		dataStream.writeUTF(m_metalEarTag);
		dataStream.writeUTF(m_name);
		dataStream.writeLong(m_breed);
		m_birthDate.writeObject(dataStream);
		dataStream.writeUTF(m_birthWeight);
		dataStream.writeInt(m_status);
		dataStream.writeInt(m_notes.length);
		for (int c = 0; c < m_notes.length; c++) {
			m_notes[c].writeObject(dataStream);
		}
		dataStream.writeInt(m_gender);
		dataStream.writeUTF(m_birthEase);
		dataStream.writeInt(m_horns);
		dataStream.writeInt(m_gestationData.length);
		for (int c = 0; c < m_gestationData.length; c++) {
			m_gestationData[c].writeObject(dataStream);
		}
		dataStream.writeLong(m_damId);
		dataStream.writeLong(m_sireId);
		dataStream.writeUTF(m_imageFile);
		dataStream.writeBoolean(m_pureBread);		

		dataStream.writeLong(m_pureBreadData.getVersion());
		m_pureBreadData.writeObject(dataStream);
		dataStream.writeUTF(m_description);
		dataStream.writeBoolean(m_raised);
		m_weaningDate.writeObject(dataStream);
		m_yearlingDate.writeObject(dataStream);
		dataStream.writeUTF(m_weaningWeight);
		dataStream.writeUTF(m_yearlingWeight);
		dataStream.writeBoolean(m_markForSale);
		dataStream.writeUTF(m_color);
		dataStream.writeInt(m_animalEventData.length);
		for (int c = 0; c < m_animalEventData.length; c++) {
			// Each event is written as its getEventClassName() string followed by its payload.
			// readObject appends a version suffix to that name before loading, so the written name
			// must resolve to a class once the suffix is added.
			dataStream.writeUTF(m_animalEventData[c].getEventClassName());
			m_animalEventData[c].writeObject(dataStream);			
		}

		dataStream.writeInt(m_animalIDRecordData.length);
		for (int c = 0; c < m_animalIDRecordData.length; c++)
			m_animalIDRecordData[c].writeObject(dataStream);

		dataStream.writeBoolean(m_isTwin);
		
		dataStream.writeUTF(m_markings);
		dataStream.writeBoolean(m_isTriplet);	
		dataStream.writeBoolean(m_isQuadruplet);			
	
		// Clears the dirty flag once the whole record has been written.
		m_isDirty = false;		

	}

	@Override
	public void readXML(RMXMLFile inputFile) throws IOException {
		
	}

	@Override
	public void readXML(String inputString) {
		
	}

	/**
	 * Expects a GoatAnimal_v12, and any other ParentEntity fails at the cast with
	 * ClassCastException. Scalars and Date objects are assigned directly, so the dates are shared
	 * with the old object. Notes, gestation data, events and ID records get new arrays that hold
	 * the same element references.
	 */
	@Override
	public void convertFromPrevious(ParentEntity entity) {
		
		GoatAnimal_v12 old = (GoatAnimal_v12)entity;
		
		m_uniqueId = old.m_uniqueId;
		m_markAnimal = old.m_markAnimal;
		m_displayName = old.m_displayName;
		m_brisketTag = old.m_brisketTag;
		m_tattoo = old.m_tattoo;
		m_plasticEarTag = old.m_plasticEarTag;
		m_metalEarTag = old.m_metalEarTag;
		m_name = old.m_name;
		m_breed = old.m_breed;
		m_birthDate = old.m_birthDate;		
		m_birthWeight = old.m_birthWeight;
		m_status = old.m_status;		
		m_notes = new JournalEntry_v1[old.m_notes.length];		
		for (int c = 0; c < old.m_notes.length; c++)
			m_notes[c] = old.m_notes[c];
		m_gender = old.m_gender;
		m_birthEase = old.m_birthEase;
		m_horns = old.m_horns;
		m_damId = old.m_damId;
		m_sireId = old.m_sireId;
		m_imageFile = old.m_imageFile;
		m_pureBread = old.m_pureBread;

		// A DefaultPurebredData_v1 is converted into a new DefaultPurebredData; any other purebred
		// type is taken through clonePurebredData().
		if (old.m_pureBreadData instanceof DefaultPurebredData_v1) {
			m_pureBreadData = new DefaultPurebredData();
			m_pureBreadData.convertFromPrevious(old.m_pureBreadData);
		} else
			m_pureBreadData = old.m_pureBreadData.clonePurebredData();

		m_markForSale = old.m_markForSale;
		m_description = old.m_description;
		m_raised = old.m_raised;
		m_weaningDate = old.m_weaningDate;
		m_yearlingDate = old.m_yearlingDate;
		m_weaningWeight = old.m_weaningWeight;
		m_yearlingWeight = old.m_yearlingWeight;
		m_gestationData = new GestationData_v1[0];
		m_gestationData = new GestationData_v1[old.m_gestationData.length];
		for (int c = 0; c < old.m_gestationData.length; c++)
			m_gestationData[c] = old.m_gestationData[c];
		m_color = old.m_color;
		
		// copy events, skipping null entries
		m_animalEventData = new AnimalEvent_v1[old.m_animalEventData.length];		
		// nullCount shifts each kept event left past the nulls seen so far. For [a, null, b], a
		// lands at 0, nullCount becomes 1, and b lands at 2 - 1 = 1.
		int nullCount = 0;
		for (int c = 0; c < old.m_animalEventData.length; c++) {
			if (old.m_animalEventData[c] == null)
				nullCount ++;
			else
				m_animalEventData[c - nullCount] = old.m_animalEventData[c];
		}

		// Trims the unused trailing slots left by skipped nulls, so in the example the length-3
		// array becomes length 2 holding a and b. With no nulls, the first array is kept as is.
		if (nullCount > 0) {
			AnimalEvent_v1[] temp = m_animalEventData;
			m_animalEventData = new AnimalEvent_v1[temp.length - nullCount];
			for (int c = 0; c < m_animalEventData.length; c++)
				m_animalEventData[c] = temp[c];
		}
				
		m_animalIDRecordData = new AnimalIDRecord_v2[old.m_animalIDRecordData.length];
		for (int c = 0; c < old.m_animalIDRecordData.length; c++)
			m_animalIDRecordData[c] = old.m_animalIDRecordData[c];
		m_isTwin = old.m_isTwin;
		// These three fields are not taken from the old object; they start empty and false.
		m_markings = "";
		m_isTriplet = false;
		m_isQuadruplet = false;

		// Marked dirty, unlike after readObject, and given a new GoatAnimalTypeManager rather than
		// one taken from the old object.
		m_isDirty = true;
		m_entityTypeManager = new GoatAnimalTypeManager();

	}

	@Override
	public void writeXML(RMXMLFile outputFile) throws IOException {
		
	}

	@Override
	public long getTimeStamp() {
		return 0L;
	}

	@Override
	public boolean isDirty() {
		return false;
	}

	@Override
	public boolean processChangesXML(RMXMLFile inputFile, String sourceDeviceID, String sourceObjectID)
			throws IOException {
		return false;
	}

	@Override
	public boolean writeChangesXML(RMXMLFile outputFile, long lastSynchStamp, String destinationDeviceID)
			throws IOException {
		return false;
	}
}
