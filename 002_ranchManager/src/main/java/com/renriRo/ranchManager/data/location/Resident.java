package com.renriRo.ranchManager.data.location;

import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.data.model.RandomIOCapable;
import com.renriRo.ranchManager.data.model.XMLSerializable;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.io.IOException;
import java.io.Serializable;

/**
 *  Resident class associates an animal with a specific fenced location for a specific time period.
 *  It keeps references to the current, previous and next locations of the resident.
 */
public class Resident implements Serializable, RandomIOCapable, XMLSerializable {

	/**
	 * Blank constructor for Resident.
	 */
	public Resident(){
		// "-1" marks a resident that has no id yet; setUniqueIdFromModel only assigns a real id
		// while the value is still "-1".
		m_uniqueId = "-1";
	}
	/**
	 * Set the unique id for this resident.
	 * @param value Id to set.
	 */
	public void setUniqueId(String value){
		m_uniqueId = value;
		m_isDirty = true;
	}
	/**
	 * Get the resident's unique id.
	 * @return The unique id for this resident.
	 */
	public String getUniqueId(){
		return(m_uniqueId);
	}

	/**
	 * Get the id of the associated animal.
	 * @return Id of the associated animal.
	 */
	public String getAnimalId(){
		return(m_animalId);
	}

	/**
	 * Get the animal object for the currently selected resident.
	 * @return The animal object for the associated animal.
	 */
	public AnimalType getAnimal(){
		// "-1" means no animal is set, so no lookup is tried. The loaded entity is cast to
		// AnimalType without a check.
		if(m_animalId.equals("-1")){return(null);}
		// The animal is looked up in the data category named by the resident type, so the type
		// must be set to match the animal's category.
		return((AnimalType)RanchManagerDataModel.getInstance().retrieveDataCategory(m_residentType).loadEntity(m_animalId));
	}

	/**
	 * Retrieve the animal type of the associate animal.
	 * @return The animal type of the associated animal.
	 */
	public String getAnimalType(){
		return(RanchManagerDataModel.getInstance().retrieveDataCategory(m_residentType).getEntityTypeManager().getTypeString());
	}

	/**
	 * Get the sire exposure of the current fenced location for the time span that this animal
	 * was resident there, once the animal had reached adulthood.
	 * @return An array of residents that overlap the time this animal resided in the location.
	 */
	public Resident[] getSireExposure () {
		try{
			// A missing location gives a null fenced location and an empty result, but a null
			// animal from getAnimal would throw here rather than be caught.
			FencedLocation fencedLocation = getCurrentLocation().getFencedLocation();
			AnimalType animal = getAnimal();
			Date adultDate = animal.getBirthDate();
			// The adult date is the birth date plus the days to adulthood, for example a birth
			// date of 1 March with 60 days to adulthood gives an adult date of 30 April.
			adultDate = RanchCalculator.addDays(animal.getDaysToAdult(), adultDate);
			Date today = new Date();
			today.initializeToToday();
			// An end date with year 0 is taken as an open stay that is still running, so today is
			// used as the limit in place of the end date.
			if((fencedLocation != null) && ( adultDate.isBefore(m_endDate) || ((m_endDate.getYear() == 0) && adultDate.isBefore(today)))){
				return(fencedLocation.getSireExposure(m_residentType, m_startDate.isBefore(adultDate) ? adultDate : m_startDate, m_endDate));
			}
		}
		catch(RanchManagerSystemException exc){ // Return a blank list on failure.
			// Only RanchManagerSystemException is caught; any other failure still reaches the
			// caller.
			return(new Resident[0]);
		}
				
		return(new Resident[0]);
	}
	/**
	 * Set the associated animal by unique ID.
	 * @param id The unique id of the animal to set.
	 */
	public void setAnimal(String id, String residentType){
		m_animalId=id;
		m_residentType = residentType;
		m_isDirty = true;
	}

	/**
	 * Get the start date of when this animal went into the location.
	 * @return The start date of the location.
	 */
	public Date getStartDate(){
		return(m_startDate);
	}

	/**
	 * Set the start date that the animal went into the location.
	 * @param date The date that the animal went into the location.
	 */
	public void setStartDate(Date date){
		m_startDate = date;
		m_isDirty = true;
	}
	/**
	 * Get the end date in which the animal left the location.
	 * @return The end date in which the animal left the location.
	 */
	public Date getEndDate(){
		return(m_endDate);
	}
	/**
	 * Sets the end date that the animal was resident in the location.
	 * @param date The end date that the animal was resident in the location.
	 */
	public void setEndDate(Date date){
		m_endDate = date;
		m_isDirty=true;
	}
	/**
	 * Gets the current location reference.  If it has no resident id yet,
	 * this resident's unique id is assigned to it.
	 * @return The current location reference.
	 */
	public ResidentID getCurrentLocation(){
		// The id is filled in lazily, because the reference may have been made before this
		// resident got its unique id.
		if(m_currentLocationId.m_residentID.equals("-1")){
			m_currentLocationId.m_residentID = m_uniqueId;
		}
		return(m_currentLocationId);
	}
	/**
	 * Sets the current location reference to a copy of the given one.
	 * @param value The current location reference.
	 */
	public void setCurrentLocation(ResidentID value){
		// A copy is stored so that later changes to the caller's reference do not touch this
		// resident, and its resident id is then tied to this resident.
		m_currentLocationId=value.cloneResidentID();
		m_currentLocationId.setResidentID(m_uniqueId);
		m_isDirty = true;
	}
	/**
	 * Get the reference to the previous location.  
	 * @return Reference to the previous location.
	 */
	public ResidentID getPreviousLocation(){
		return(m_prevLocationId);
	}

	/**
	 * Sets the previous location reference.
	 * @param value The reference to the previous location.
	 */
	public void setPreviousLocation(ResidentID value){
		// This is stored as a copy, and unlike the current location its resident id is left as it
		// was given.
		m_prevLocationId = value.cloneResidentID();
		m_isDirty = true;
	}

	/**
	 * Get the reference to the next location.
	 * @return The reference to the next location.
	 */
	public ResidentID getNextLocation(){
		return(m_nextLocationId);		
	}
	/**
	 * Sets the next location reference.
	 * @param value The reference to the next location.
	 */
	public void setNextLocation(ResidentID value){
		m_nextLocationId = value.cloneResidentID();
		m_isDirty = true;
	}	

	/**
	* The resident type to distinguish between male and female resident.
	*/
	public String getResidentType(){
		return(m_residentType);
	}

	/**
	* The resident type to distinguish between male and female resident.
	*/
	public void setResidentType(String value){
		m_residentType = value;
		m_isDirty = true;
	}
	/**
	 * Method to determine if an object is dirty.
	 * @return true if the object is dirty;
	 */
	public boolean isDirty(){
		return(m_isDirty);
	}

	/**
	 *  Compares two resident objects by the unique id.
	 *  @return returns true if the two objects are equal.
	 */
	@Override
	public boolean equals(Object targetObject){
		try{
			Resident targetRes = ((Resident)targetObject);
			// Equality rests only on the unique id, so two residents that both still have "-1"
			// count as equal. A null or an object of another class gives false.
			return(targetRes.m_uniqueId.equals(m_uniqueId));
		}
		catch(Throwable exc){
			return(false);
		}
	}

	@Override
	public String toString(){
		// This throws if either date or the animal id has been set to null.
		return(m_startDate.toString()+"-"+m_endDate.toString()+"-"+m_animalId);
	}
	// Private data declarations
	private String m_uniqueId = "-1", m_animalId="-1";
	private Date m_startDate = new Date(),m_endDate=new Date();  


	private ResidentID m_currentLocationId = new ResidentID();				// Current location reference
	private ResidentID m_nextLocationId = new ResidentID();					// Next location reference
	private ResidentID m_prevLocationId = new ResidentID();					// Previous location reference
	/**
	 * New residents default to this category until setAnimal or setResidentType changes it.
	 */
	private String m_residentType="GoatAnimalCategory";

	private boolean m_isDirty = false;

	/**
	 * The read order must match writeObject field for field: ids, the two dates, the type, then
	 * the current, previous and next references.
	 */
	public void readObject(DataStream file) throws IOException {
		m_uniqueId = file.readUTF();
		m_animalId = file.readUTF();
		m_startDate.readObject(file);
		m_endDate.readObject(file);
		m_residentType = file.readUTF();

		m_currentLocationId = new ResidentID();
		m_currentLocationId.readObject(file);
		m_prevLocationId = new ResidentID();
		m_prevLocationId.readObject(file);
		m_nextLocationId = new ResidentID();
		m_nextLocationId.readObject(file);

		m_isDirty = false;
	}
	
	/**
	 * Set the next unique ID from the data model.
	 */
	public void setUniqueIdFromModel(){
		// The id is fetched only once, so writing the same resident again keeps its id. The
		// current location reference is kept in step with it.
		if(m_uniqueId.equals("-1")){
			m_uniqueId = RanchManagerDataModel.getInstance().getNextSubCategoryId("SCAT_LOCATION_RESIDENTS")+"";
			m_currentLocationId.setResidentID(m_uniqueId);
		}
	}

	public void writeObject(DataStream file) throws IOException {
		// An id is assigned before writing so that a stored resident never holds "-1".
		setUniqueIdFromModel();
		
		file.writeUTF(m_uniqueId);
		file.writeUTF(m_animalId);
		m_startDate.writeObject(file);
		m_endDate.writeObject(file);
		file.writeUTF(m_residentType);

		m_currentLocationId.writeObject(file);
		m_prevLocationId.writeObject(file);
		m_nextLocationId.writeObject(file);

		// The object counts as saved once it has been written.
		m_isDirty = false;
	}

	@Override
	public void writeXML(RMXMLFile file) throws IOException {
		file.writeStartToken("Resident");
		file.writeAttrStart();

		file.writeAttribute("m_uniqueId", m_uniqueId);
		file.writeAttribute("m_animalId", m_animalId);
		file.writeAttribute("m_startDate", m_startDate);
		file.writeAttribute("m_endDate", m_endDate);
		file.writeAttribute("m_residentType", m_residentType);
		file.writeAttribute("m_currentLocationId", m_currentLocationId);
		file.writeAttribute("m_prevLocationId", m_prevLocationId);
		file.writeAttribute("m_nextLocationId", m_nextLocationId);

		file.writeAttrEnd();
		file.writeEndToken("Resident");
	}

	@Override
	public void readXML(RMXMLFile file) throws IOException {
		readXML(file.readThrough("Resident"));
	}

	@Override
	public void readXML(String data) {
		// Unlike readObject, reading from XML leaves the dirty flag as it was.
		m_uniqueId = RMXMLFile.getIDAttribute(data, "m_uniqueId");
		m_animalId = RMXMLFile.getIDAttribute(data, "m_animalId");
		// The dates and the location references are filled in place rather than replaced.
		RMXMLFile.getAttribute(data,"m_startDate",  m_startDate);
		RMXMLFile.getAttribute(data, "m_endDate", m_endDate);
		m_residentType = RMXMLFile.getStringAttribute(data, "m_residentType");
		RMXMLFile.getAttribute(data,"m_currentLocationId", m_currentLocationId);
		RMXMLFile.getAttribute(data, "m_prevLocationId", m_prevLocationId);
		RMXMLFile.getAttribute(data, "m_nextLocationId", m_nextLocationId);
	}
	@Override
	public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId) throws IOException {
		return false;
	}
	@Override
	public boolean writeChangesXML(RMXMLFile changesFile, long synchStamp, String targetDevice) throws IOException {
		return false;
	}

	/**
	 * Method to clone a resident object.
	 * @return The cloned resident.
	 */
	public Resident cloneResident(){
		Resident retValue; 
		retValue = new Resident();
		retValue.m_uniqueId = m_uniqueId;
		retValue.m_animalId = m_animalId;
		retValue.m_startDate = m_startDate.cloneDate();
		retValue.m_endDate = m_endDate.cloneDate();
		retValue.m_nextLocationId = m_nextLocationId.cloneResidentID();
		retValue.m_prevLocationId = m_prevLocationId.cloneResidentID();
		retValue.m_currentLocationId = m_currentLocationId.cloneResidentID();
		retValue.m_residentType = m_residentType;
		// The copy shares the unique id, so it equals the source under equals.
		retValue.m_isDirty = m_isDirty;
		return(retValue);
	}

	/**
	 * Converts from the previous serializable object to the current serializable object.
	 * @param previousResidentObject The previous object to get the information from.
	 */
	public void convertFromPrevious(Resident_v1 previousResidentObject){
		// Old numeric ids are mapped to the new string ids through the data model's sub-category
		// map.
		m_uniqueId = RanchManagerDataModel.getInstance().getMappedSubCategoryId("SCAT_LOCATION_RESIDENTS",previousResidentObject.getUniqueId());
		// The animal id is turned straight into a string, so -1 becomes "-1" and still means no
		// animal.
		m_animalId = previousResidentObject.getAnimalId()+"";
		m_startDate = previousResidentObject.getStartDate().cloneDate();
		m_endDate = previousResidentObject.getEndDate().cloneDate();
		m_nextLocationId = new ResidentID();
		m_nextLocationId.convertFromPrevious(previousResidentObject.m_nextLocationId);
		
		m_prevLocationId = new ResidentID();
		m_prevLocationId.convertFromPrevious(previousResidentObject.m_prevLocationId);
		
		m_currentLocationId = new ResidentID();
		m_currentLocationId.convertFromPrevious(previousResidentObject.m_currentLocationId);

		m_residentType = previousResidentObject.m_residentType;
	}

	/**
	 * This will increment the references to an entity as indicated by this entity.
	 */
	public void incrementReferencedEntities(){
		try{
			ParentEntity animal = getAnimal();
			if(animal != null) // Only increment the referenced animal if it exists.
				animal.incrementCount();
		}
		catch(RanchManagerSystemException exc){
			// Reason code 1007 is ignored; any other system failure is thrown again.
			if(exc.getReasonCode() != 1007){
				throw exc;
			}
		}
	}

	/**
	 * This will decrement the references to an entity as indicated by this entity.
	 */
	public void decrementReferencedEntities(){
		try{
			ParentEntity animal = getAnimal();
			if(animal != null) // Only decrement the reference if the animal exists.
				animal.decrementCount();
		}
		catch(RanchManagerSystemException exc){
			// This is the same 1007 rule as in incrementReferencedEntities, so the two counts stay
			// symmetric.
			if(exc.getReasonCode() != 1007){
				throw exc;
			}
		}
	}
	/**
	 * Method to get the identifier for the resident.
	 * @return The animal id and resident type joined by a slash.
	 */
	public String getResidentID(){
		// Combined key, for example animal "12" with type "GoatAnimalCategory" gives
		// "12/GoatAnimalCategory".
		return(m_animalId+"/"+m_residentType);
	}
	/**
	 * Method to get the identifier for the resident.
	 * @return The animal's unique id and resident type joined by a slash.
	 */
	public static String getResidentID(ParentEntity animal, String residentType){
		return(animal.getUniqueId()+"/"+residentType);
	}
	/**
	 * Method to get the resident id from the animal id and the resident type.
	 * @param animalID
	 * @param residentType
	 * @return The animal id and resident type joined by a slash.
	 */
	public static String getResidentID(String animalID, String residentType){
		return(animalID+"/"+residentType);
	}

}
