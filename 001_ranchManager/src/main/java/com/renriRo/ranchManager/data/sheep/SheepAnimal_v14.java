/*
 * Holds one sheep's record and moves it between the binary DataStream form and the previous record
 * version. The record covers tags, birth and weaning data, parentage, purebred details, notes,
 * gestation data, events and ID records. readObject and writeObject walk the same fixed field
 * sequence, so a field added to one must go at the same position in the other. Purebred data and
 * each animal event are stored behind class names and rebuilt by reflection on read, after package
 * renaming and version suffixes are applied. convertFromPrevious copies a SheepAnimal_v13 field by
 * field and drops null events; the other methods return null, zero or false, or have empty bodies.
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

/**
 * Fields are package-private, and convertFromPrevious relies on the same package access to read
 * SheepAnimal_v13's fields directly.
 */
public class SheepAnimal_v14 implements AnimalType {
	
	@Override
	public void appendImageNames(Vector<String> imageNames) {
		
	}

	@Override
	public void appendMissingImageNames(Vector<String> missingImageNames) {
		
	}

	@Override
	public void convertFromPrevious(ParentEntity oldVersionEntity) {
		
		// The cast throws ClassCastException for anything but a SheepAnimal_v13, so only the
		// immediately previous version can be converted here.
		SheepAnimal_v13 prev = (SheepAnimal_v13)oldVersionEntity;
		m_uniqueId = prev.m_uniqueId;
		m_markAnimal = prev.m_markAnimal;
		m_displayName = prev.m_displayName;
		m_brisketTag = prev.m_brisketTag;
		m_tattoo = prev.m_tattoo;
		m_plasticEarTag = prev.m_plasticEarTag;
		m_metalEarTag = prev.m_metalEarTag;
		m_name = prev.m_name;
		m_breed = prev.m_breed;
		m_birthDate = prev.m_birthDate;
		m_birthWeight = prev.m_birthWeight;
		m_status = prev.m_status;
		// Notes, gestation data and ID records get new arrays of the same length, but the element
		// objects are shared with prev, so a change to an element shows in both records.
		m_notes = new JournalEntry_v1[prev.m_notes.length];
		for (int x=0; x<prev.m_notes.length; x++) {
			m_notes[x] = prev.m_notes[x];
		}
		m_gender = prev.m_gender;
		m_birthEase = prev.m_birthEase;
		m_horns = prev.m_horns;
		m_damId = prev.m_damId;
		m_sireId = prev.m_sireId;
		m_imageFile = prev.m_imageFile;
		m_pureBread = prev.m_pureBread;
		
		// Only a DefaultPurebredData_v2 is upgraded here, by handing it to a new
		// DefaultPurebredData's convertFromPrevious; every other purebred type goes through
		// clonePurebredData.
		if (prev.m_pureBreadData instanceof DefaultPurebredData_v2) {
			m_pureBreadData = new DefaultPurebredData();
			m_pureBreadData.convertFromPrevious(prev.m_pureBreadData);
		}
		else {
			m_pureBreadData = prev.m_pureBreadData.clonePurebredData();
		}
		
		m_markForSale = prev.m_markForSale;
		m_description = prev.m_description;
		m_raised = prev.m_raised;
		m_weaningDate = prev.m_weaningDate;
		m_yearlingDate = prev.m_yearlingDate;
		m_weaningWeight = prev.m_weaningWeight;
		m_yearlingWeight = prev.m_yearlingWeight;
		
		m_gestationData = new GestationData_v1[0];
		m_gestationData = new GestationData_v1[prev.m_gestationData.length];
		for (int x=0; x<prev.m_gestationData.length; x++) {
			m_gestationData[x] = prev.m_gestationData[x];
		}
		
		m_color = prev.m_color;
		
		//the previous event array may contain empty entries; they are dropped here so that
		//the converted array only holds records containing meaningful data.
		m_animalEventData = new AnimalEvent_v1[prev.m_animalEventData.length];
		int counter = 0;
		for (int x=0; x<prev.m_animalEventData.length; x++) {
			if (prev.m_animalEventData[x] == null) {
				counter++;
			}
			else {
				// x-counter is the next free slot: for prev events [A, null, B, null], A lands at
				// 0, B lands at 1 (x=2, counter=1), and counter ends at 2.
				m_animalEventData[x-counter]= prev.m_animalEventData[x];
			}
		}
		
		// The trailing slots left by skipped nulls are cut off by copying into an array shortened
		// by counter; in the example above, length 4 becomes 2 holding A and B, so writeObject,
		// which dereferences every event, gets no null from this conversion.
		if (counter > 0) {
			AnimalEvent_v1[] cache = m_animalEventData;
			m_animalEventData = new AnimalEvent_v1[cache.length-counter];
			for (int x=0; x<m_animalEventData.length; x++) {
				m_animalEventData[x] = cache[x];
			}
		}
		
		m_animalIDRecordData = new AnimalIDRecord_v2[prev.m_animalIDRecordData.length];
		for (int x=0; x<prev.m_animalIDRecordData.length; x++) {
			m_animalIDRecordData[x] = prev.m_animalIDRecordData[x];
		}

		m_isTwin = prev.m_isTwin;
		m_markings = prev.m_markings;
		m_isTriplet = prev.m_isTriplet;
		m_isQuadruplet = prev.m_isQuadruplet;
		m_scrapieGenotype = "";
		
		// A converted record is flagged dirty, unlike after readObject and writeObject, which both
		// clear the flag.
		m_isDirty = true;
		
		// A new SheepAnimalTypeManager is created rather than taken over from prev.
		m_entityTypeManager = new com.renriRo.ranchManager.data.sheep.SheepAnimalTypeManager();
		
	}
	@Override
	public String getAttributeText(int key, int currentYear) {
		
		return null;
	}
	@Override
	public Object getAttributeValue(int key, int currentYear) {
		
		return null;
	}

	@Override
	public Date getBirthDate() {
		
		return null;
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
	public EntityTypeManager getEntityTypeManager() {
		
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
	public InbreedResultNode getRootInbredResultNode(AnimalType[] allAnimals,
													 AnimalType[] rootParents,
													 boolean retainAll) {
		
		return null;
	}

	public int getSexualMaturity() {
		
		return 0;
	}

	@Override
	public String getSireId() {
		
		return null;
	}

	@Override
	public long getTimeStamp() {
		
		return 0;
	}

	@Override
	public void incrementReferencedEntities() {
		
	}

	@Override
	public boolean isDirty() {
		
		return false;
	}

	@Override
	public boolean isManagedOn(Date date) {
		
		return false;
	}

	@Override
	public void readObject(DataStream inputStream) throws IOException {
		
		// The purebred class name comes first because writeObject stores it first; the instance
		// built from it is needed before its data can be read further down.
		String purebredClassName = inputStream.readUTF();
		//older files carry the previous package name
		purebredClassName = purebredClassName.replaceAll("ranchHand", "ranchManager");
		// Each read below must match the type and position of the corresponding write in
		// writeObject; reading one field out of order shifts every later field.
		m_uniqueId = inputStream.readLong();
		m_markAnimal = inputStream.readBoolean();
		m_displayName = inputStream.readUTF();
		// Only the display name is trimmed on read, so the next writeObject stores the trimmed
		// value.
		m_displayName = m_displayName.trim();
		m_brisketTag = inputStream.readUTF();
		m_tattoo = inputStream.readUTF();
		m_plasticEarTag = inputStream.readUTF();
		m_metalEarTag = inputStream.readUTF();
		m_name = inputStream.readUTF();
		m_breed = inputStream.readLong();
		m_birthDate = new Date();
		m_birthDate.readObject(inputStream);
		m_birthWeight = inputStream.readUTF();
		m_status = inputStream.readInt();
		// Counts read from the stream size the arrays directly; a count of zero gives an empty
		// array and skips the loop.
		int notesSize = inputStream.readInt();
		m_notes = new JournalEntry_v1[notesSize];
		for (int x=0; x<notesSize; x++) {
			m_notes[x] = new JournalEntry_v1();
			m_notes[x].readObject(inputStream);
		}
		m_gender = inputStream.readInt();
		m_birthEase = inputStream.readUTF();
		m_horns = inputStream.readInt();
		int gestationSize = inputStream.readInt();
		m_gestationData = new GestationData_v1[gestationSize];
		for (int x=0; x<gestationSize; x++) {
			m_gestationData[x] = new GestationData_v1();
			m_gestationData[x].readObject(inputStream);
		}
		m_damId = inputStream.readLong();
		m_sireId = inputStream.readLong();
		m_imageFile = inputStream.readUTF();
		m_pureBread = inputStream.readBoolean();
		
		try {
			// Any failure to find or instantiate the class, including a class that isn't a
			// PurebredData, is turned into a RanchManagerSystemException with code 1002.
			m_pureBreadData = (PurebredData)Class.forName(purebredClassName).newInstance();
		}
		catch (Throwable exc) {
			throw new RanchManagerSystemException(1002, "Could not load class: " + purebredClassName);
		}
		
		//the stored purebred data may be of another version than the current class
		long storedVersion = inputStream.readLong();
		long currentVersion = m_pureBreadData.getVersion();
		try {
			// When the stored version is higher than the class's own version, the instance is
			// replaced by the class whose name carries that version as a suffix, e.g. a stored
			// version 3 selects the name plus "_v3".
			if (currentVersion < storedVersion) {
				String versionClassName = purebredClassName + "_v" + storedVersion;
				m_pureBreadData = (PurebredData)Class.forName(versionClassName).newInstance();
			}
			while (m_pureBreadData.getVersion() > storedVersion) {
				long nextVersion = m_pureBreadData.getVersion() + 1;
				String nextClassName = purebredClassName + "_v" + storedVersion;
				if (nextVersion == storedVersion) {
					nextClassName = purebredClassName;
				}
				PurebredData nextData = (PurebredData)Class.forName(nextClassName).newInstance();
				nextData.convertFromPrevious(m_pureBreadData);
				m_pureBreadData = nextData;
			}
		}
		catch (Throwable exc) {
			// The cause is logged before being replaced by a code 1002 exception that reports the
			// stored version.
			LogService.error(this, exc, "Error converting purebred data (root cause)...");
			throw new RanchManagerSystemException(1002, "Error converting purebred versions. Problem version = " + storedVersion);
		}
		// The purebred fields are read into whichever instance the version handling above left in
		// place.
		m_pureBreadData.readObject(inputStream);
		
		m_description = inputStream.readUTF();
		m_raised = inputStream.readBoolean();
		m_weaningDate = new Date();
		m_weaningDate.readObject(inputStream);
		m_yearlingDate = new Date();
		m_yearlingDate.readObject(inputStream);
		m_weaningWeight = inputStream.readUTF();
		m_yearlingWeight = inputStream.readUTF();
		m_markForSale = inputStream.readBoolean();
		m_color = inputStream.readUTF();
		
		int eventSize = inputStream.readInt();
		m_animalEventData = new AnimalEvent_v1[eventSize];
		int x = 0;
		while (x < eventSize) {
			// Each event is preceded by its class name, which writeObject takes from
			// getEventClassName.
			String className = inputStream.readUTF();
			className = className.replaceAll("ranchHand", "ranchManager");
			try {
				//map the stored event class name onto its versioned class
				if (className.indexOf("PurchaseAnimalEvent") > 0) {
					// indexOf > 0 needs the match after the first character, which holds for
					// package-qualified names; PurchaseAnimalEvent and SellAnimalEvent names get
					// _v2, every other event _v1.
					className = className + "_v2";
				}
				else if (className.indexOf("SellAnimalEvent") > 0) {
					className = className + "_v2";
				}
				else {
					className = className + "_v1";
				}
				// The created class must be an AnimalEvent_v1 or the cast fails; x only advances
				// after a successful read, and any failure ends the whole read with code 1009.
				AnimalEvent_v1 event = (AnimalEvent_v1)Class.forName(className).newInstance();
				event.readObject(inputStream);
				m_animalEventData[x] = event;
				x++;
			}
			catch (Throwable exc) {
				throw new RanchManagerSystemException(1009, "Could not load class: " + className);
			}
		}
		
		int idRecordSize = inputStream.readInt();
		m_animalIDRecordData = new AnimalIDRecord_v2[idRecordSize];
		// ID records always use AnimalIDRecord_v2, so no class name precedes them in the stream.
		for (int y=0; y<idRecordSize; y++) {
			AnimalIDRecord_v2 record = new AnimalIDRecord_v2();
			record.readObject(inputStream);
			m_animalIDRecordData[y] = record;
		}
		m_isTwin = inputStream.readBoolean();
		m_markings = inputStream.readUTF();
		m_isTriplet = inputStream.readBoolean();
		m_isQuadruplet = inputStream.readBoolean();
		// The scrapie genotype is the last field, matching its position at the end of writeObject.
		m_scrapieGenotype = inputStream.readUTF();
		
		//an animal can not be its own parent
		if (m_uniqueId == m_sireId) {
			LogService.error(this, m_displayName + " has a parent violoation against the sire! Clearing the sire");
			// -1L is the same "no parent" value the parent id fields start with.
			m_sireId = -1L;
		}
		if (m_uniqueId == m_damId) {
			LogService.error(this, m_displayName + " has a parent violoation against the dam! Clearing the dam");
			m_damId = -1L;
		}
		
		// A freshly read record matches its stored form, so it is not dirty.
		m_isDirty = false;
	}

	@Override
	public void setEntityTypeManager(EntityTypeManager entityTypeManager) {
		
	}

	@Override
	public void validateEntityInternal() throws EntityValidationException {
		
	}

	@Override
	public void writeObject(DataStream outputStream) throws IOException {
		
		// The purebred class name leads the record so readObject can instantiate it before
		// anything else; the order of every write below is the layout readObject expects.
		outputStream.writeUTF(m_pureBreadData.getClass().getName());
		outputStream.writeLong(m_uniqueId);
		outputStream.writeBoolean(m_markAnimal);
		outputStream.writeUTF(m_displayName);
		outputStream.writeUTF(m_brisketTag);
		outputStream.writeUTF(m_tattoo);
		outputStream.writeUTF(m_plasticEarTag);
		outputStream.writeUTF(m_metalEarTag);
		outputStream.writeUTF(m_name);
		outputStream.writeLong(m_breed);
		m_birthDate.writeObject(outputStream);
		outputStream.writeUTF(m_birthWeight);
		outputStream.writeInt(m_status);
		outputStream.writeInt(m_notes.length);
		for (int x=0; x<m_notes.length; x++) {
			m_notes[x].writeObject(outputStream);
		}
		outputStream.writeInt(m_gender);
		outputStream.writeUTF(m_birthEase);
		outputStream.writeInt(m_horns);
		outputStream.writeInt(m_gestationData.length);
		for (int x=0; x<m_gestationData.length; x++) {
			m_gestationData[x].writeObject(outputStream);
		}
		outputStream.writeLong(m_damId);
		outputStream.writeLong(m_sireId);
		outputStream.writeUTF(m_imageFile);
		outputStream.writeBoolean(m_pureBread);
		// The version is written just before the purebred data so readObject can choose the class
		// for that version before reading the data.
		outputStream.writeLong(m_pureBreadData.getVersion());
		m_pureBreadData.writeObject(outputStream);
		outputStream.writeUTF(m_description);
		outputStream.writeBoolean(m_raised);
		m_weaningDate.writeObject(outputStream);
		m_yearlingDate.writeObject(outputStream);
		outputStream.writeUTF(m_weaningWeight);
		outputStream.writeUTF(m_yearlingWeight);
		outputStream.writeBoolean(m_markForSale);
		outputStream.writeUTF(m_color);
		outputStream.writeInt(m_animalEventData.length);
		for (int x=0; x<m_animalEventData.length; x++) {
			// Each event carries its own class name because the array can hold different
			// AnimalEvent_v1 subclasses.
			outputStream.writeUTF(m_animalEventData[x].getEventClassName());
			m_animalEventData[x].writeObject(outputStream);
		}
		outputStream.writeInt(m_animalIDRecordData.length);
		for (int x=0; x<m_animalIDRecordData.length; x++) {
			m_animalIDRecordData[x].writeObject(outputStream);
		}
		outputStream.writeBoolean(m_isTwin);
		outputStream.writeUTF(m_markings);
		outputStream.writeBoolean(m_isTriplet);
		outputStream.writeBoolean(m_isQuadruplet);
		outputStream.writeUTF(m_scrapieGenotype);
		
		// Saving clears the dirty flag.
		m_isDirty = false;
	}
	
	public SheepAnimal_v14() {
		// java.util.Date is written in full because Date in this class refers to the model type;
		// getTime gives the creation stamp in milliseconds since the epoch.
		java.util.Date date = new java.util.Date();
		m_timeStamp = date.getTime();
	}

	@Override
	public void addCalendarEventsForMonth(TransientEventHolder thEventHldr,
			int year, int monthId) {
		
	}

	@Override
	public void decrementReferencedEntities() {
		
	}

	@Override
	public Entity cloneEntity() {
		
		return null;
	}

	@Override
	public String getUniqueDisplayName() {
		
		return null;
	}

	@Override
	public int getChangeCount(long synchStamp, String deviceId) {
		
		return 0;
	}

	@Override
	public boolean removeReferences(String sourceCategoryId, String entityId, String replacementId)
			throws EntityValidationException {
		
		return false;
	}

	@Override
	public boolean processChangesXML(RMXMLFile rMXMLFile, String strDeviceId, String strSyncId) throws IOException {
		
		return false;
	}

	@Override
	public void readXML(RMXMLFile rMXMLFile) throws IOException {
		
	}

	@Override
	public void readXML(String line) {
		
	}

	@Override
	public boolean writeChangesXML(RMXMLFile outputFile, long date, String devId) throws IOException {
		
		return false;
	}

	public void writeLocationsXML(RMXMLFile outputFile) throws IOException {
	}
	
	
	@Override
	public String getDisplayName() {
		
		return null;
	}

	@Override
	public String getUniqueId() {
		
		return null;
	}

	@Override
	public void writeXML(RMXMLFile outputFile) throws IOException {
		
	}

	@Override
	public GenericPedigreePanel createGenericPedigreePanel() {
		
		return null;
	}

	@Override
	public void clearChangeHistory() {
		
	}

	@Override
	public void decrementCount() {
		
	}

	@Override
	public int getCount() {
		
		return 0;
	}

	@Override
	public void incrementCount() {
		
	}

	@Override
	public void pushDisplayNameChangeRecord() {
		
	}

	@Override
	public void setUniqueId(String uniqueId) {
		
	}
	
	public static final int MAX_AGE = 25;
	
	/**
	 * Works like the no-argument constructor but sets the id; readObject later overwrites the id
	 * but leaves the timestamp.
	 */
	public SheepAnimal_v14(long uniqueId) {
		m_uniqueId = uniqueId;
		java.util.Date date = new java.util.Date();
		m_timeStamp = date.getTime();
	}
	
    /**
     * -1L marks an unset id; readObject compares this value with m_damId and m_sireId to reject an
     * animal being its own parent.
     */
    long m_uniqueId = -1L;
    boolean m_markAnimal=false;
    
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

    JournalEntry_v1  [] m_notes = new JournalEntry_v1[0];

    int m_gender = 1;

    String m_birthEase = "";
    int m_horns = 0;
    GestationData_v1 [] m_gestationData = new GestationData_v1[0];
    long m_ownerId = -1L;
    long m_damId = -1L;
    long m_sireId = -1L;
    boolean m_pureBread = false;
    /**
     * Starts with a DefaultPurebredData so writeObject has a class name and version to store even
     * for a record that was never read.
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
    AnimalEvent_v1 [] m_animalEventData = new AnimalEvent_v1[0];

    AnimalIDRecord_v2[] m_animalIDRecordData = new AnimalIDRecord_v2[0];
    boolean m_isTwin = false;
    String m_markings = "";
    boolean m_isTriplet = false;
    boolean m_isQuadruplet = false;
    String m_scrapieGenotype = "";
    
    long m_timeStamp = 0;
    
    /**
     * True for new records; readObject and writeObject set it false and convertFromPrevious sets
     * it true.
     */
    boolean m_isDirty = true;
    
    /**
     * Stays null unless convertFromPrevious creates one.
     */
    SheepAnimalTypeManager m_entityTypeManager = null;
    
    long m_tempOwner = -1L;

}
