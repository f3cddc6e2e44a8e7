/*
 * Holds one sheep record in its twenty-second stored layout and moves it between a binary
 * DataStream and an older SheepAnimal_v21 record. readObject and writeObject walk the same fields
 * in the same fixed order, and each array is preceded by an int count, so a change to one method
 * must be mirrored in the other. Purebred data and animal events are stored behind a class name,
 * which readObject resolves by reflection. For purebred data it also steps through versioned
 * classes until one matches the stored version. convertFromPrevious copies a v21 record field by
 * field and upgrades nested events and purebred data to their current classes. Most interface
 * methods have empty bodies or return a fixed null, zero or false.
 */
package com.renriRo.ranchManager.data.sheep;

import com.renriRo.ranchManager.data.location.FeedApplicationEvent;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.JournalEntry;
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
 * Version 22 of the sheep animal data, kept for reading and converting older data.
 */
public class SheepAnimal_v22 implements AnimalType{
	public static final int MAX_AGE = 25;

	/**
	 * This method and every interface method down to createGenericPedigreePanel has an empty body
	 * or returns a fixed null, zero or false, so callers get no record data from them. The
	 * record's content is filled by readObject and convertFromPrevious and emitted by writeObject.
	 * The fields are package-private, so classes in this package can read them directly.
	 */
	@Override
	public void setUniqueId(String value) {
	}

	@Override
	public void appendMissingImageNames(Vector<String> list){
	}

	@Override
	public void appendImageNames(Vector<String> list){
	}

	/**
	 * Returns null for every column id, including each CID_ value declared below, whatever the
	 * year.
	 */
	@Override
	public Object getAttributeValue(int columnID, int currentYear) {
		return null;
	}

	@Override
	public int getChangeCount(long synchStamp, String deviceId) {
		return 0;
	}

	@Override
	public long getTimeStamp(){
		return 0;
	}

	@Override
	public String getUniqueDisplayName() {
		return null;
	}

	@Override
	public void incrementReferencedEntities() {
	}

	@Override
	public boolean isDirty() {
		return false;
	}

	@Override
	public void pushDisplayNameChangeRecord() {
	}

	@Override
	public boolean removeReferences(String sourceCategoryId, String entityId, String replacementId) throws EntityValidationException {
		return false;
	}

	@Override
	public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId) throws IOException {
		return false;
	}

	@Override
	public void readXML(RMXMLFile file) throws IOException {
	}

	@Override
	public void readXML(String data) {
	}

	@Override
	public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice) throws IOException {
		return false;
	}

	@Override
	public void writeXML(RMXMLFile file) throws IOException {
	}

	public void writeLocationsXML(RMXMLFile file) throws IOException{
	}

	@Override
	public void decrementCount(){
	}

	@Override
	public int getCount(){
		return 0;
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
	public void incrementCount(){
	}

	@Override
	public void addCalendarEventsForMonth(TransientEventHolder holder, int year, int month) {
	}

	@Override
	public void clearChangeHistory() {
	}

	@Override
	public void decrementReferencedEntities() {
	}

	@Override
	public String getAttributeText(int columnID, int year) {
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
    public InbreedResultNode getRootInbredResultNode(AnimalType[] dams, AnimalType[] sires, boolean discardEmptyNodes){
    	return null;
    }

	@Override
	public AnimalType[] getOffspringForYear(int year) {
		return null;
	}

	@Override
	public String getSireId() {
		return null;
	}

	@Override
	public boolean isManagedOn(Date date) {
		return false;
	}

    @Override
    public GenericPedigreePanel createGenericPedigreePanel(){
    	return null;
    }

	/**
	 * Leaves all fields at their declared defaults: "-1" for the ids, empty strings and arrays,
	 * fresh Date objects and a DefaultPurebredData.
	 */
	public SheepAnimal_v22(){
	}

	public SheepAnimal_v22(String uniqueId){
	}

	//Helper methods
	@Override
	public void readObject(DataStream file) throws IOException {
		//Get the class name of the purebred data
		String className = file.readUTF();
    	// Replaces every occurrence of ranchHand in the stored class name so that it names a class
    	// under ranchManager. The same rewrite is applied to each event class name further down.
    	// The name is not resolved yet, because the purebred body it describes comes after the
    	// fixed fields in the stream.
    	className = className.replaceAll("ranchHand", "ranchManager");

    	//Read in the data for this animal.
		m_uniqueId = file.readUTF();
		// From here the fields are read in exactly the order writeObject writes them. Each
		// readUTF, readInt or readBoolean consumes the next value, so moving or dropping one read
		// shifts every later field.
		m_markAnimal = file.readBoolean();
		m_displayName = file.readUTF();
        // The display name is trimmed on load, so surrounding spaces are not kept, and writeObject
        // later writes the trimmed value.
        m_displayName = m_displayName.trim();
		m_brisketTag = file.readUTF();
		m_tattoo = file.readUTF();
		m_plasticEarTag = file.readUTF();
		m_metalEarTag = file.readUTF();
        m_name = file.readUTF();
        m_breed = file.readUTF();
        m_birthDate = new Date();
        m_birthDate.readObject(file);
        m_birthWeight = file.readUTF();
        m_status = file.readInt();
        // Each array below is read as an int count followed by that many elements, each filled by
        // the element's own readObject. A count of zero gives an empty array, which matches the
        // empty-array defaults.
        int size = file.readInt();
        m_notes = new JournalEntry[size];
        for(int i = 0; i < m_notes.length; i++){
        	m_notes[i] = new JournalEntry();
        	m_notes[i].readObject(file);
        }
        m_gender = file.readInt();
        m_birthEase = file.readUTF();
        m_horns = file.readInt();
		size = file.readInt();
		m_gestationData = new GestationData[size];
		for(int i = 0; i < m_gestationData.length; i++){
			m_gestationData[i] = new GestationData();
			m_gestationData[i].readObject(file);
		}
        m_damId = file.readUTF();
        m_sireId = file.readUTF();
        //The image file names
        m_imageFiles = new String[file.readInt()];
        for(int i = 0; i < m_imageFiles.length; i++){
        	m_imageFiles[i] = file.readUTF();
        }

        // The image index and purebred flag are read before the purebred object because
        // writeObject places them ahead of the purebred version number.
        m_imageIndex = file.readInt();
        m_pureBread = file.readBoolean();

    	//Setup the purebred data object (and be aware that it could be a sub class...)
    	try{
    		// Builds the purebred object from the class name read first. The cast requires the
    		// class to implement PurebredData, and newInstance needs an accessible no-argument
    		// constructor. Any failure in loading, instantiating or casting becomes error 1002
    		// with the class name.
    		m_pureBreadData = (PurebredData)Class.forName(className).newInstance();
    	}
    	catch (Throwable t){
    		throw new RanchManagerSystemException(1002, "Could not load class: " + className);
    	}

    	//The purebred data version stored in the stream
    	long versionNumberInFileBeingRead = file.readLong();
		//See what version of purebred data we are reading vs. the latest version
		long currentPurebredDataVersion = m_pureBreadData.getVersion();

		// The stored version decides which class reads the purebred body. If the class reports a
		// lower version than the stream holds, the class named by className plus _v plus the
		// stored number is loaded in its place.
		try{
			if(currentPurebredDataVersion < versionNumberInFileBeingRead){
				//Use the reader class for the version in the stream
				String classToUse = className + "_v" + versionNumberInFileBeingRead;
				m_pureBreadData = (PurebredData)Class.forName(classToUse).newInstance();
			}

			//Convert up the versions...
			while(m_pureBreadData.getVersion() > versionNumberInFileBeingRead){
				// The loop runs while the current object reports a version above the stored one.
				// Each pass builds the class for the stored version, or the plain class name when
				// one above the current version equals the stored version. The new object converts
				// from the current one and then becomes current. For example, with a stored
				// version of 2 and a class X reporting 3, the first pass builds X_v2 from X, and
				// if X_v2 reports 2 the loop stops there.
				long versionToConvertFrom = m_pureBreadData.getVersion() + 1;
				String convertFromVersionClassToUse = className + "_v" + versionNumberInFileBeingRead;
				if(versionToConvertFrom == versionNumberInFileBeingRead){
					convertFromVersionClassToUse = className;
				}

				//Convert to the next version
				PurebredData convertToObj = (PurebredData)Class.forName(convertFromVersionClassToUse).newInstance();
				convertToObj.convertFromPrevious(m_pureBreadData);

				//Make the convertTo the currently used object
				m_pureBreadData = convertToObj;
			}
		}
		catch (Throwable t){
			// Any failure while choosing or converting the class is logged with its cause. It is
			// then rethrown as error 1002 naming the stored version, which ends the read of this
			// record.
			LogService.error(this, t, "Error converting purebred data (root cause)...");
			throw new RanchManagerSystemException(1002, "Error converting purebred versions. Problem version = " + versionNumberInFileBeingRead);
		}

		//Now read in the rest of the purebred data
		m_pureBreadData.readObject(file);
		// The purebred body has now been consumed by the chosen object's own readObject, so the
		// plain fields that follow line up with writeObject again.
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

		//Load in all of the events...
		//Count the events
		size = file.readInt();
		// Events are polymorphic: each one is preceded by its class name, which writeObject takes
		// from getEventClassName, and is rebuilt by reflection. The index advances only after an
		// event reads fully. A failure throws error 1009 instead of retrying the same slot.
		m_animalEventData = new AnimalEvent[size];
		int index = 0;
		while(index < size){
			className = file.readUTF();
	    	className = className.replaceAll("ranchHand", "ranchManager");
			try{
				Class animalEvent = Class.forName(className);
				AnimalEvent tempEvent = (AnimalEvent)animalEvent.newInstance();
				tempEvent.readObject(file);
				m_animalEventData[index] = tempEvent;
				index++;
			}
			catch (Throwable t){
				throw new RanchManagerSystemException(1009, "Could not load class: " + className);
			}
		}

		//Load in all of the animal id records...
		size = file.readInt();
		// ID records all share one fixed class, so no class name precedes them in the stream.
		m_animalIDRecordData = new AnimalIDRecord[size];
		for(int i = 0; i < size; i++){
			AnimalIDRecord temp = new AnimalIDRecord();
			temp.readObject(file);
			m_animalIDRecordData[i] = temp;
		}

		// These flags and strings sit after the id records and before the feed events, the same
		// order writeObject uses.
		m_isTwin = file.readBoolean();
		m_markings = file.readUTF();
		m_isTriplet = file.readBoolean();
		m_isQuadruplet = file.readBoolean();
		m_scrapieGenotype = file.readUTF();
		m_isStocker = file.readBoolean();
		m_surrogateDamId = file.readUTF();
		m_breederId = file.readUTF();

		//An animal can not be its own parent
		if(this.m_uniqueId.equals(m_sireId)){
			// A sire or dam id equal to the animal's own id is logged and replaced by "-1", the
			// default these fields hold when no parent is set. The check reads nothing from the
			// stream, so its position among the reads does not shift later fields.
			LogService.error(this, this.m_displayName + " has a parent violoation against the sire! Clearing the sire");
			m_sireId = "-1";
		}
		if(this.m_uniqueId.equals(m_damId)){
			LogService.error(this, this.m_displayName + " has a parent violoation against the dam! Clearing the dam");
			m_damId = "-1";
		}

		size = file.readInt();
		// Feed events use FeedApplicationEvent's own layout, with a count first as for the other
		// arrays.
		m_feedEvents = new FeedApplicationEvent[size];
		for(int i = 0; i < size; i++){
			FeedApplicationEvent temp = new FeedApplicationEvent();
			temp.readObject(file);
			m_feedEvents[i] = temp;
		}

		m_assessedValue = file.readUTF();
		m_group = file.readUTF();

		size = file.readInt();
		// Lactation records are read with the LactationRecord_v2 layout, which this record version
		// uses for both reading and writing.
		m_lactationRecords = new LactationRecord_v2[size];
		for(int i = 0; i < m_lactationRecords.length; i++){
			m_lactationRecords[i] = new LactationRecord_v2();
			m_lactationRecords[i].readObject(file);
		}

		m_showTitle = file.readUTF();
		m_productionTitle = file.readUTF();

		// The existing Date is reused when present and created only when the field is null. Its
		// readObject then overwrites its contents from the stream.
		if(m_linearAppraisalDate == null){
			m_linearAppraisalDate = new Date();
		}
		m_linearAppraisalDate.readObject(file);
		m_generalAppearanceScore = file.readUTF();
		m_bodyCapacityScore = file.readUTF();
		m_mammaryScore = file.readUTF();
		m_dairyCharacterScore = file.readUTF();
		// The five appraisal scores are the last values of the record. After them the dirty flag
		// is cleared, because the object now matches what was stored.
		m_linearAppraisalScore = file.readUTF();

		//Make sure we are not dirty!
		m_isDirty = false;
	}

	/**
	 * Writes the object to the stream. It is the reverse of readObject.
	 * @param file the file to write to.
	 */
	@Override
	public void writeObject(DataStream file) throws IOException{
		//First write the implemented class name
		file.writeUTF(m_pureBreadData.getClass().getName());
		// The purebred class name written just before this line is the object's runtime class.
		// readObject later instantiates that same class, and when its version equals the stored
		// one no conversion runs.
		file.writeUTF(m_uniqueId);
	    file.writeBoolean(m_markAnimal);
		file.writeUTF(m_displayName);
		file.writeUTF(m_brisketTag);
		file.writeUTF(m_tattoo);
		file.writeUTF(m_plasticEarTag);
		file.writeUTF(m_metalEarTag);
	    file.writeUTF(m_name);
	    file.writeUTF(m_breed);
	    m_birthDate.writeObject(file);
	    file.writeUTF(m_birthWeight);
	    file.writeInt(m_status);
	    // Counts are taken from the array lengths, so every array must be non-null here. The
	    // defaults, readObject and convertFromPrevious all allocate an array, possibly an empty
	    // one.
	    file.writeInt(m_notes.length);
	    for(int i = 0; i < m_notes.length; i++){
	    	m_notes[i].writeObject(file);
	    }
	    file.writeInt(m_gender);
	    file.writeUTF(m_birthEase);
	    file.writeInt(m_horns);
	    file.writeInt(m_gestationData.length);
	    for(int i = 0; i < m_gestationData.length; i++){
	    	m_gestationData[i].writeObject(file);
	    }
	    file.writeUTF(m_damId);
	    file.writeUTF(m_sireId);
	    file.writeInt(m_imageFiles.length);
	    for(int i = 0; i < m_imageFiles.length; i++){
	    	file.writeUTF(m_imageFiles[i]);
	    }

	    file.writeInt(m_imageIndex);
	    file.writeBoolean(m_pureBread);
	    // The version is written before the purebred body so that readObject can pick the matching
	    // reader class before consuming that body.
	    file.writeLong(m_pureBreadData.getVersion());

	    //Always write out the latest version of the data...
	    m_pureBreadData.writeObject(file);

	    file.writeUTF(m_description);
	    file.writeBoolean(m_raised);
	    m_weaningDate.writeObject(file);
	    m_yearlingDate.writeObject(file);
	    file.writeUTF(m_weaningWeight);
	    file.writeUTF(m_yearlingWeight);
	    file.writeBoolean(m_markForSale);
	    file.writeUTF(m_color);

	    //Write out all of the animal's events
	    file.writeInt(m_animalEventData.length);
	    for(int i = 0 ; i < m_animalEventData.length; i++){
	    	// Each event is written as its class name followed by its own body. readObject applies
	    	// the ranchHand rewrite to that name and instantiates it, so the name must resolve to
	    	// an AnimalEvent with an accessible no-argument constructor.
	    	file.writeUTF(m_animalEventData[i].getEventClassName()); //Write out the class name of the implementation
	    	//then write out the implemenation using it's writeObject(...) method
	    	m_animalEventData[i].writeObject(file);
	    }

	    //write out all of the animal id records
	    file.writeInt(m_animalIDRecordData.length);
	    for(int i = 0; i < m_animalIDRecordData.length; i++){
	    	m_animalIDRecordData[i].writeObject(file);
	    }

		file.writeBoolean(m_isTwin);
		file.writeUTF(m_markings);
		file.writeBoolean(m_isTriplet);
		file.writeBoolean(m_isQuadruplet);
		file.writeUTF(m_scrapieGenotype);
		file.writeBoolean(m_isStocker);
		file.writeUTF(m_surrogateDamId);
		file.writeUTF(m_breederId);

		file.writeInt(m_feedEvents.length);
		for(int i = 0 ; i < m_feedEvents.length; i++){
			m_feedEvents[i].writeObject(file);
		}

		file.writeUTF(m_assessedValue);
		file.writeUTF(m_group);
		file.writeInt(m_lactationRecords.length);
		for(int i = 0; i < m_lactationRecords.length; i++){
			m_lactationRecords[i].writeObject(file);
		}

		file.writeUTF(m_showTitle);
		file.writeUTF(m_productionTitle);
		m_linearAppraisalDate.writeObject(file);
		file.writeUTF(m_generalAppearanceScore);
		file.writeUTF(m_bodyCapacityScore);
		file.writeUTF(m_mammaryScore);
		file.writeUTF(m_dairyCharacterScore);
		// Once the last score is written the dirty flag is cleared, since the stored copy now
		// matches memory.
		file.writeUTF(m_linearAppraisalScore);

		//Make sure we are not dirty!
		m_isDirty = false;
	}


	@Override
	public EntityTypeManager getEntityTypeManager() {
		return m_entityTypeManager;
	}

	@Override
	public void setEntityTypeManager(EntityTypeManager entityTypeManager){
		// Narrows the manager to SheepAnimalTypeManager, so passing any other EntityTypeManager
		// throws ClassCastException at this cast.
		m_entityTypeManager = (SheepAnimalTypeManager)entityTypeManager;
	}

	@Override
	public void validateEntityInternal() throws EntityValidationException {
	}

	@Override
	public Entity cloneEntity(){
		return null;
	}

	@Override
	public void convertFromPrevious(ParentEntity previousVersion){
		// Accepts only a SheepAnimal_v21; any other ParentEntity fails this cast with
		// ClassCastException.
		SheepAnimal_v21 oldData = (SheepAnimal_v21)previousVersion;

		//Copy all of the data
		this.m_uniqueId = (new StringBuilder()).append(oldData.m_uniqueId).toString();
		this.m_markAnimal = oldData.m_markAnimal;
		this.m_displayName = oldData.m_displayName;
		this.m_brisketTag = oldData.m_brisketTag;
		this.m_tattoo = oldData.m_tattoo;
		this.m_plasticEarTag = oldData.m_plasticEarTag;
		this.m_metalEarTag = oldData.m_metalEarTag;
		this.m_name = oldData.m_name;
		this.m_breed = (new StringBuilder()).append(oldData.m_breed).toString();
		this.m_birthDate = oldData.m_birthDate;
		this.m_birthWeight = oldData.m_birthWeight;
		this.m_status = oldData.m_status;
		// Each journal entry is a new object converted from its old counterpart, so the array
		// keeps the old length and index order.
		this.m_notes = new JournalEntry[oldData.m_notes.length];
		int arrayClonesize = oldData.m_notes.length;
		for(int index= 0; index< arrayClonesize; index++){
			this.m_notes[index] = new JournalEntry();
			this.m_notes[index].convertFromPrevious(oldData.m_notes[index]);
		}
		this.m_gender = oldData.m_gender;
		this.m_birthEase = oldData.m_birthEase;
		this.m_horns = oldData.m_horns;
		this.m_damId = (new StringBuilder()).append(oldData.m_damId).toString();
		this.m_sireId = (new StringBuilder()).append(oldData.m_sireId).toString();
		this.m_pureBread = oldData.m_pureBread;
		// A DefaultPurebredData_v2 is upgraded into a new DefaultPurebredData. Any other purebred
		// type is copied through clonePurebredData.
		if(oldData.m_pureBreadData instanceof DefaultPurebredData_v2){
			//Convert to the default purebred data
			this.m_pureBreadData = new DefaultPurebredData();
			this.m_pureBreadData.convertFromPrevious(oldData.m_pureBreadData);
		}
		else{
			this.m_pureBreadData = oldData.m_pureBreadData.clonePurebredData();
		}
		this.m_markForSale = oldData.m_markForSale;
		this.m_description = oldData.m_description;
		this.m_raised = oldData.m_raised;
		this.m_weaningDate = oldData.m_weaningDate;
		this.m_yearlingDate = oldData.m_yearlingDate;
		this.m_weaningWeight = oldData.m_weaningWeight;
		this.m_yearlingWeight = oldData.m_yearlingWeight;
		// Gestation data is upgraded element by element in the same way as the notes.
		this.m_gestationData = new GestationData[oldData.m_gestationData.length];
		arrayClonesize = oldData.m_gestationData.length;
		for(int index= 0; index< arrayClonesize; index++){
			this.m_gestationData[index] = new GestationData();
			m_gestationData[index].convertFromPrevious(oldData.m_gestationData[index]);
		}
		this.m_color = oldData.m_color;

		//Convert each of the events to its current version
		m_animalEventData = new AnimalEvent[oldData.m_animalEventData.length];
		this.m_animalEventData = new AnimalEvent[oldData.m_animalEventData.length];
		arrayClonesize = oldData.m_animalEventData.length;
		// Each old event is matched by instanceof against its older class and replaced, at the
		// same index, by a new instance of the current class converted from it.
		for(int index= 0; index< arrayClonesize; index++){
			if(oldData.m_animalEventData[index] instanceof AIAnimalEvent_v1){
				AIAnimalEvent newEvent = new AIAnimalEvent();
				newEvent.convertFromPrevious((AIAnimalEvent_v1)oldData.m_animalEventData[index]);
				m_animalEventData[index] = newEvent;
			}
			else if (oldData.m_animalEventData[index] instanceof AnimalLambedEvent_v1){
				AnimalLambedEvent newEvent = new AnimalLambedEvent();
				newEvent.convertFromPrevious((AnimalLambedEvent_v1)oldData.m_animalEventData[index]);
				m_animalEventData[index] = newEvent;
			}
			else if (oldData.m_animalEventData[index] instanceof AnimalDeathEvent_v1){
				AnimalDeathEvent newEvent = new AnimalDeathEvent();
				newEvent.convertFromPrevious((AnimalDeathEvent_v1)oldData.m_animalEventData[index]);
				m_animalEventData[index] = newEvent;
			}
			else if (oldData.m_animalEventData[index] instanceof AnimalDraftedEvent_v1){
				AnimalDraftedEvent newEvent = new AnimalDraftedEvent();
				newEvent.convertFromPrevious((AnimalDraftedEvent_v1)oldData.m_animalEventData[index]);
				m_animalEventData[index] = newEvent;
			}
			else if (oldData.m_animalEventData[index] instanceof CustomAnimalEvent_v1){
				CustomAnimalEvent newEvent = new CustomAnimalEvent();
				newEvent.convertFromPrevious((CustomAnimalEvent_v1)oldData.m_animalEventData[index]);
				m_animalEventData[index] = newEvent;
			}
			else if (oldData.m_animalEventData[index] instanceof EmbryoTransplantEvent_v1){
				EmbryoTransplantEvent newEvent = new EmbryoTransplantEvent();
				newEvent.convertFromPrevious((EmbryoTransplantEvent_v1)oldData.m_animalEventData[index]);
				m_animalEventData[index] = newEvent;
			}
			else if (oldData.m_animalEventData[index] instanceof InitialAnimalEvent_v1){
				InitialAnimalEvent newEvent = new InitialAnimalEvent();
				newEvent.convertFromPrevious((InitialAnimalEvent_v1)oldData.m_animalEventData[index]);
				m_animalEventData[index] = newEvent;
			}
			else if (oldData.m_animalEventData[index] instanceof ShearAnimalEvent_v1){
				ShearAnimalEvent newEvent = new ShearAnimalEvent();
				newEvent.convertFromPrevious((ShearAnimalEvent_v1)oldData.m_animalEventData[index]);
				m_animalEventData[index] = newEvent;
			}
			else if (oldData.m_animalEventData[index] instanceof PregCheckAnimalEvent_v1){
				PregCheckAnimalEvent newEvent = new PregCheckAnimalEvent();
				newEvent.convertFromPrevious((PregCheckAnimalEvent_v1)oldData.m_animalEventData[index]);
				m_animalEventData[index] = newEvent;
			}
			else if (oldData.m_animalEventData[index] instanceof PurchaseAnimalEvent_v2){
				PurchaseAnimalEvent newEvent = new PurchaseAnimalEvent();
				newEvent.convertFromPrevious((PurchaseAnimalEvent_v2)oldData.m_animalEventData[index]);
				m_animalEventData[index] = newEvent;
			}
			else if (oldData.m_animalEventData[index] instanceof ScoreAnimalEvent_v1){
				ScoreAnimalEvent newEvent = new ScoreAnimalEvent();
				newEvent.convertFromPrevious((ScoreAnimalEvent_v1)oldData.m_animalEventData[index]);
				m_animalEventData[index] = newEvent;
			}
			else if (oldData.m_animalEventData[index] instanceof SellAnimalEvent_v2){
				SellAnimalEvent newEvent = new SellAnimalEvent();
				newEvent.convertFromPrevious((SellAnimalEvent_v2)oldData.m_animalEventData[index]);
				m_animalEventData[index] = newEvent;
			}
			else if (oldData.m_animalEventData[index] instanceof ShowAnimalEvent_v1){
				ShowAnimalEvent newEvent = new ShowAnimalEvent();
				newEvent.convertFromPrevious((ShowAnimalEvent_v1)oldData.m_animalEventData[index]);
				m_animalEventData[index] = newEvent;
			}
			else if (oldData.m_animalEventData[index] instanceof TreatAnimalEvent_v1){
				TreatAnimalEvent newEvent = new TreatAnimalEvent();
				newEvent.convertFromPrevious((TreatAnimalEvent_v1)oldData.m_animalEventData[index]);
				m_animalEventData[index] = newEvent;
			}
			else if (oldData.m_animalEventData[index] instanceof WeighAnimalEvent_v1){
				WeighAnimalEvent newEvent = new WeighAnimalEvent();
				newEvent.convertFromPrevious((WeighAnimalEvent_v1)oldData.m_animalEventData[index]);
				m_animalEventData[index] = newEvent;
			}
		}

		// ID records, feed events and lactation records are each rebuilt as new objects converted
		// from the old ones, with lengths taken from the old arrays.
		this.m_animalIDRecordData = new AnimalIDRecord[oldData.m_animalIDRecordData.length];
		for(int index= 0; index< oldData.m_animalIDRecordData.length; index++){
			this.m_animalIDRecordData[index] = new AnimalIDRecord();
			this.m_animalIDRecordData[index].convertFromPrevious(oldData.m_animalIDRecordData[index]);
		}
		this.m_isTwin = oldData.m_isTwin;
		this.m_markings = oldData.m_markings;
		this.m_isTriplet = oldData.m_isTriplet;
		this.m_isQuadruplet = oldData.m_isQuadruplet;
		this.m_scrapieGenotype = oldData.m_scrapieGenotype;
		this.m_isStocker = oldData.m_isStocker;
		this.m_surrogateDamId = (new StringBuilder()).append(oldData.m_surrogateDamId).toString();
		this.m_breederId = (new StringBuilder()).append(oldData.m_breederId).toString();

		this.m_feedEvents = new FeedApplicationEvent[oldData.m_feedEvents.length];
		for(int index= 0; index< oldData.m_feedEvents.length; index++){
			this.m_feedEvents[index] = new FeedApplicationEvent();
			this.m_feedEvents[index].convertFromPrevious(oldData.m_feedEvents[index]);
		}

		this.m_imageIndex = oldData.m_imageIndex;
		// The image names go into a new array, so later changes to either array do not reach the
		// other. The String elements themselves are shared.
		m_imageFiles = new String[oldData.m_imageFiles.length];
		for(int i = 0; i < oldData.m_imageFiles.length; i++){
			m_imageFiles[i] = oldData.m_imageFiles[i];
		}
		this.m_assessedValue = oldData.m_assessedValue;
		this.m_group = oldData.m_group;
		this.m_lactationRecords = new LactationRecord_v2[oldData.m_lactationRecords.length];
		for(int i = 0; i < oldData.m_lactationRecords.length; i++){
			this.m_lactationRecords[i] = new LactationRecord_v2();
			m_lactationRecords[i].convertFromPrevious(oldData.m_lactationRecords[i]);
		}
		this.m_showTitle = oldData.m_showTitle;
		this.m_productionTitle = oldData.m_productionTitle;
		// The appraisal date is cloned through cloneDate rather than shared, unlike the other
		// dates copied above.
		m_linearAppraisalDate = oldData.m_linearAppraisalDate.cloneDate();
		m_generalAppearanceScore = oldData.m_generalAppearanceScore;
		m_bodyCapacityScore = oldData.m_bodyCapacityScore;
		m_mammaryScore = oldData.m_mammaryScore;
		m_dairyCharacterScore = oldData.m_dairyCharacterScore;
		m_linearAppraisalScore = oldData.m_linearAppraisalScore;

		// The converted record is marked dirty, unlike after readObject or writeObject. It also
		// gets a new SheepAnimalTypeManager, because none is copied from the old record.
		m_isDirty = true;
		m_entityTypeManager = new SheepAnimalTypeManager();
	}

	/**
	 * The internal uniqueId -- in the case of Sheep it should be the uniqueId of Sheep.
	 */
	String m_uniqueId = "-1";
	boolean m_markAnimal = false;
	String m_displayName = "";
	//The body mark on the animal or the tag on a selling / purchasing animal
	String m_brisketTag = "";
	//The animal's tattoo
	String m_tattoo = "";
	//The plastic ear tag id
	String m_plasticEarTag = "";
	//The metal ear tag id
	String m_metalEarTag = "";
	//The animals currently known name
	String m_name = "";
	//The id of the sheep's breed
	String m_breed = "-1";
	//The birth date
	Date m_birthDate = new Date();
	//The lamb's birth weight
	String m_birthWeight = "";
	//The current status of the animal
	int m_status = 2;
	//The journal entries or notes on the sheep...
	JournalEntry m_notes[] = new JournalEntry[0];
	//The gender of the sheep
	int m_gender = 1;
	//The birth ease as a string
	String m_birthEase = "";
	//The horn status
	int m_horns = 0;
	//The gestation data
	GestationData m_gestationData[] = new GestationData[0];
	//The owner's uniqueId
	String m_ownerId = "-1";
	//The dam's uniqueId
	String m_damId = "-1";
	//The sire's uniqueId
	String m_sireId = "-1";
	/**
	 * Column ids run from 0 to 49 with no gaps, the form taken by the columnID parameter of
	 * getAttributeValue and getAttributeText. Both of those return null here for every id.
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
	public static final int CID_SCRAPIE_GENOTYPE = 40;
	public static final int CID_PURCHASE_DATE = 41;
	public static final int CID_PURCHASE_PRICE = 42;
	public static final int CID_SALE_DATE = 43;
	public static final int CID_SALE_PRICE = 44;
	public static final int CID_ASSESSED_VALUE = 45;
	public static final int CID_GROUP = 46;
	public static final int CID_BIRTH_TYPE = 47;
	public static final int CID_DAYS_OLD = 48;
	public static final int CID_MONTHS_OLD = 49;

	//Flag is it is a pureBread or not
	boolean m_pureBread = false;
	//The data specific to this being a purebread
	PurebredData m_pureBreadData = new DefaultPurebredData();
	//Flag to indicate this is for sale
	boolean m_markForSale = false;
	//Description of the animal
	String m_description = "";
	//Flag to indicate this is a lamb that was raised by the ranch
	boolean m_raised = true;
	//Initial Weigning Date -- if any
	Date m_weaningDate = new Date();
	/**
	 * Read and written directly after the weaning date, in the same Date layout.
	 */
	Date m_yearlingDate = new Date();
	//Initial Weaning value -- if any
	String m_weaningWeight = "";
	String m_yearlingWeight = "";
	//A string code for the color
	String m_color = "";
	/**
	 * Holds events of several AnimalEvent subclasses. readObject and writeObject keep each event's
	 * class name next to its body.
	 */
	AnimalEvent[] m_animalEventData = new AnimalEvent[0];
	//The various ids that the animal can have.
	AnimalIDRecord[] m_animalIDRecordData = new AnimalIDRecord[0];
	boolean m_isTwin = false;
	//A general string representing body markings...
	String m_markings = "";
	boolean m_isTriplet = false;
	//Flag to indicate that this is a Quadruplet birth.
	boolean m_isQuadruplet = false;
	//The scrapie genotype
	String m_scrapieGenotype = "";
	//Flag to indicate that this is a stocker animal
	boolean m_isStocker = false;
	//The id of the surrogate dam
	String m_surrogateDamId = "-1";
	//The id of the animal's breeder
	String m_breederId = "-1";
	//The feeding events
	FeedApplicationEvent m_feedEvents[] = new FeedApplicationEvent[0];
	//The sheep images
	String[] m_imageFiles = new String[0];
	/**
	 * Position in m_imageFiles, stored, read and converted as a plain int.
	 */
	int m_imageIndex = 0;
	String m_assessedValue = "";
	String m_group = "";
	/**
	 * Uses the LactationRecord_v2 class for both the stream layout and conversion.
	 */
	LactationRecord_v2 m_lactationRecords[] = new LactationRecord_v2[0];
	String m_showTitle = "";
	String m_productionTitle = "";
	Date m_linearAppraisalDate = new Date();
	String m_linearAppraisalScore = "";
	String m_generalAppearanceScore = "";
	String m_bodyCapacityScore = "";
	String m_mammaryScore = "";
	String m_dairyCharacterScore = "";

	//Timestamp of the data
	long m_timeStamp = 0;
	/**
	 * Starts true for a new object. readObject and writeObject clear it, and convertFromPrevious
	 * sets it.
	 */
	boolean m_isDirty = true;
	/**
	 * Null until setEntityTypeManager or convertFromPrevious assigns one; getEntityTypeManager
	 * returns it unchanged.
	 */
	SheepAnimalTypeManager m_entityTypeManager = null;

	//Temp variables for the change process
	String m_tempOwner = "-1";

}
