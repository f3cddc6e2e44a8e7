package com.renriRo.ranchManager.data.location;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.RandomIOCapable;

import java.io.IOException;
import java.io.Serializable;

/**
 *  Previous version of the resident reference, using numeric ids.
 */
public class ResidentID_v1 implements Serializable, RandomIOCapable{
	/**
	 * Set the current location and fenced location.
	 */
	public void setFencedLocation(long locationID, long fencedLocationID){
		// -1 in any id field means unset.
		m_locationID = locationID;
		m_fencedLocationID = fencedLocationID;
		m_isDirty = true;
	}
	/**
	 * Get the fenced location id for the associated location (current).
	 * @return
	 */ 
	public long getFencedLocationID(){
		return(m_fencedLocationID);
	}
	/**
	 * Set the fenced location that the reference is in.
	 * @param value
	 */
	public void setFencedLocationID(long value){
		m_fencedLocationID = value;
		m_isDirty = true;
	}
	/**
	 * Get the location id for the associated location (current).
	 * @return
	 */
	public long getLocationID(){
		return(m_locationID);
	}
	/**
	 * Set the location that the reference is in.
	 * @param value
	 */
	public void setLocationID(long value){
		m_locationID = value;
		m_isDirty = true;
	}
	/**
	 * Get the resident id for this resident.
	 * @return The resident id.
	 */
	public long getResidentID(){
		return(m_residentID);
	}

	/**
	 * Sets the resident id for this resident reference object.
	 * @param value The resident ID to set.
	 */
	public void setResidentID(long value){
		// The dirty flag is not set here, as in the current version.
		m_residentID = value;
	}
	
	/**
	 * Clone a resident ID reference.
	 * @return The cloned reference.
	 */
	public ResidentID_v1 cloneResidentID(){
		ResidentID_v1 retValue;
		retValue = new ResidentID_v1();
		retValue.m_fencedLocationID = m_fencedLocationID;
		retValue.m_locationID = m_locationID;
		retValue.m_residentID = m_residentID;
		retValue.m_isDirty = m_isDirty;
		return(retValue);
	}
	
	// Data declarations
	protected long m_locationID = -1;				// The location id where this resident currently resides.
	protected long m_fencedLocationID = -1;			// The fenced location id where this resident currently resides.
	protected long m_residentID = -1;				// The resident id of this resident.

	protected boolean m_isDirty= false;				// Flag to determine if the object is dirty

	/**
	 * Reads an object from a stream.
	 * @param file The data stream to read from.
	 */
	public void readObject(DataStream file) throws IOException{
		// The field order must match writeObject, with three longs read in turn.
		m_locationID = file.readLong();
		m_fencedLocationID = file.readLong();
		m_residentID = file.readLong();
		m_isDirty = false;
	}

	/**
	 * Writes an object to a stream.
	 * @param file The data stream to write data to.
	 */
	public void writeObject(DataStream file) throws IOException {
		// This layout is the old stored format and is read back by readObject.
		file.writeLong(m_locationID);
		file.writeLong(m_fencedLocationID);
		file.writeLong(m_residentID);


		m_isDirty = false;
	}
}
