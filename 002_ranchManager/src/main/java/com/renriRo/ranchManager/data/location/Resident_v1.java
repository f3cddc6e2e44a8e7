package com.renriRo.ranchManager.data.location;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RandomIOCapable;

import java.io.IOException;
import java.io.Serializable;

/**
 *  Previous version of the resident, using numeric ids.  It associates an animal with a
 *  fenced location for a time period, with references to the current, previous and next locations.
 */
public class Resident_v1 implements Serializable, RandomIOCapable{

	/**
	 * Blank constructor for Resident_v1.
	 */
	public Resident_v1(){
		// Every new object takes an id from the model, even one that is about to be filled by
		// readObject or cloneResident.
		m_uniqueId = RanchManagerDataModel.getNextUniqueId();
	}
	/**
	 * Get the resident's unique id.
	 * @return The unique id for this resident.
	 */
	public long getUniqueId(){
		return(m_uniqueId);
	}

	/**
	 * Get the id of the associated animal.
	 * @return Id of the associated animal.
	 */
	public long getAnimalId(){
		return(m_animalId);
	}
	
	/**
	 * Retrieve the animal type of the associate animal.
	 * @return The animal type of the associated animal.
	 */
	public String getAnimalType(){
		return(RanchManagerDataModel.getInstance().retrieveDataCategory(m_residentType).getEntityTypeManager().getTypeString());
	}

	/**
	 * Set the associated animal by unique ID.
	 * @param id The unique id of the animal to set.
	 */
	public void setAnimal(long id, String residentType){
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
			Resident_v1 targetRes = ((Resident_v1)targetObject);
			// Ids are compared as primitive longs, so == compares values.
			if(targetRes.m_uniqueId == m_uniqueId){
				return(true);
			}
			else
			{
				return(false);
			}
		}
		catch(Throwable exc){
			return(false);
		}
	}

	@Override
	public String toString(){
		return(m_startDate.toString()+"-"+m_endDate.toString()+"-"+m_animalId);
	}
	// Data declarations
	long m_uniqueId = -1, m_animalId=-1;
	Date m_startDate = new Date(),m_endDate=new Date();  

	ResidentID_v1 m_currentLocationId = new ResidentID_v1();				// Current location reference
	ResidentID_v1 m_nextLocationId = new ResidentID_v1();					// Next location reference
	ResidentID_v1 m_prevLocationId = new ResidentID_v1();					// Previous location reference
	String m_residentType="GoatAnimalCategory";

	private boolean m_isDirty = false;

	public void readObject(DataStream file) throws IOException {
		// The order must match writeObject: two longs, two dates, the type string, then the
		// current, previous and next references.
		m_uniqueId = file.readLong();
		m_animalId = file.readLong();
		m_startDate.readObject(file);
		m_endDate.readObject(file);
		m_residentType = file.readUTF();

		m_currentLocationId = new ResidentID_v1();
		m_currentLocationId.readObject(file);
		m_prevLocationId = new ResidentID_v1();
		m_prevLocationId.readObject(file);
		m_nextLocationId = new ResidentID_v1();
		m_nextLocationId.readObject(file);

		m_isDirty = false;
	}

	public void writeObject(DataStream file) throws IOException {
		file.writeLong(m_uniqueId);
		file.writeLong(m_animalId);
		m_startDate.writeObject(file);
		m_endDate.writeObject(file);
		file.writeUTF(m_residentType);

		m_currentLocationId.writeObject(file);
		m_prevLocationId.writeObject(file);
		m_nextLocationId.writeObject(file);

		m_isDirty = false;
	}

	/**
	 * Method to clone a resident object.
	 * @return The cloned resident.
	 */
	public Resident_v1 cloneResident(){
		Resident_v1 retValue; 
		// Creating the copy draws a fresh id from the model, which is then overwritten by the
		// source id.
		retValue = new Resident_v1();
		retValue.m_uniqueId = m_uniqueId;
		retValue.m_animalId = m_animalId;
		retValue.m_startDate = m_startDate.cloneDate();
		retValue.m_endDate = m_endDate.cloneDate();
		retValue.m_nextLocationId = m_nextLocationId.cloneResidentID();
		retValue.m_prevLocationId = m_prevLocationId.cloneResidentID();
		retValue.m_currentLocationId = m_currentLocationId.cloneResidentID();
		retValue.m_residentType = m_residentType;
		retValue.m_isDirty = m_isDirty;
		return(retValue);
	}

	/**
	 * Does nothing in this previous version.
	 */
	public void incrementReferencedEntities(){
	}

	/**
	 * Does nothing in this previous version.
	 */
	public void decrementReferencedEntities(){
	}
	/**
	 * Method to get the identifier for the resident.
	 * @return The animal id and resident type joined by a slash.
	 */
	public String getResidentID(){
		// Combined key, for example animal 12 with "GoatAnimalCategory" gives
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
	public static String getResidentID(long animalID, String residentType){
		return(animalID+"/"+residentType);
	}

}
