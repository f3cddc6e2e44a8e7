package com.renriRo.ranchManager.data.location;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.data.model.RandomIOCapable;
import com.renriRo.ranchManager.data.model.XMLSerializable;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;

import java.io.IOException;
import java.io.Serializable;

/**
 *  Reference to a resident by its location, fenced location and resident ids.
 */
public class ResidentID implements Serializable, RandomIOCapable, XMLSerializable{
	/**
	 * Get the current location object.
	 */
	public Location getLocation(){
		// "-1" means no location is set, so no lookup is made.
		if(m_locationID.equals("-1")){
			return null;
		}
		Location loc = null;
		try{
			loc = (Location)RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").loadEntity(m_locationID);
		}
		catch(RanchManagerSystemException exc){
			// A failed lookup clears both the location and the fenced location ids and marks the
			// reference dirty, so it turns into an empty reference.
			m_locationID = "-1";
			m_fencedLocationID = "-1";
			m_isDirty = true;
			loc = null;
		}
		return loc;
	}
	/**
	 * Get the current fenced location object that the resident occupies.
	 * @return The fenced location, or null if there is no location.
	 */
	public FencedLocation getFencedLocation(){
		Location location = getLocation();
		if(location != null){
			// The fenced location id is looked up within the location found above.
			return(location.getFencedLocation(m_fencedLocationID));
		}
		return null;
	}

	/**
	 * Set the current location and fenced location.
	 */
	public void setFencedLocation(String locationID, String fencedLocationID){
		m_locationID = locationID;
		m_fencedLocationID = fencedLocationID;
		m_isDirty = true;
	}
	/**
	 * Get the fenced location id for the associated location (current).
	 * @return
	 */ 
	public String getFencedLocationID(){
		return(m_fencedLocationID);
	}
	/**
	 * Set the fenced location that the reference is in.
	 * @param value
	 */
	public void setFencedLocationID(String value){
		m_fencedLocationID = value;
		m_isDirty = true;
	}
	/**
	 * Get the location id for the associated location (current).
	 * @return
	 */
	public String getLocationID(){
		return(m_locationID);
	}
	/**
	 * Set the location that the reference is in.
	 * @param value
	 */
	public void setLocationID(String value){
		m_locationID = value;
		m_isDirty = true;
	}
	/**
	 * Get the resident id for this resident.
	 * @return The resident id.
	 */
	public String getResidentID(){
		return(m_residentID);
	}

	/**
	 * Sets the resident id for this resident reference object.
	 * @param value The resident ID to set.
	 */
	public void setResidentID(String value){
		// Unlike the other setters, this one does not set the dirty flag.
		m_residentID = value;
	}

	/**
	 * Gets the associated resident object based on the resident id.
	 * @return The resident object for the associated resident.
	 */
	public Resident getResident(){
		FencedLocation location = null;
		location = getFencedLocation();
		if(location != null){
			return(location.getResident(m_residentID));
		}
		return(null);
	}
	/**
	 * Clone a resident ID reference.
	 * @return The cloned reference.
	 */
	public ResidentID cloneResidentID(){
		ResidentID retValue;
		retValue = new ResidentID();
		retValue.m_fencedLocationID = m_fencedLocationID;
		retValue.m_locationID = m_locationID;
		retValue.m_residentID = m_residentID;
		// The copy keeps the dirty flag of the source.
		retValue.m_isDirty = m_isDirty;
		return(retValue);
	}
	/**
	 * Converts from previous version to current version.
	 * @param previous
	 */
	public void convertFromPrevious(ResidentID_v1 previous){
		m_locationID = previous.m_locationID+"";
		// The location id is compared as a long, before mapping. A location of -1 keeps the fenced
		// location at "-1" rather than mapping it.
		if(previous.m_locationID == -1){
			m_fencedLocationID = "-1";
		}
		else{
			m_fencedLocationID = RanchManagerDataModel.getInstance().getMappedSubCategoryId("SCAT_FENCED_LOCATION",previous.m_fencedLocationID);
		}
		// The resident id is always mapped, even when it is -1.
		m_residentID = RanchManagerDataModel.getInstance().getMappedSubCategoryId("SCAT_LOCATION_RESIDENTS", previous.m_residentID);
		m_isDirty = true;
	}
	// Data declarations
	protected String m_locationID = "-1";				// The location id where this resident currently resides.
	protected String m_fencedLocationID = "-1";			// The fenced location id where this resident currently resides.
	protected String m_residentID = "-1";				// The resident id of this resident.		

	protected boolean m_isDirty= false;					// Flag to determine if the object is dirty
	
	/**
	 * Reads an object from a stream.
	 * @param file The data stream to read from.
	 */
	public void readObject(DataStream file) throws IOException{
		// The read order must match writeObject: location, then fenced location, then resident.
		m_locationID = file.readUTF();
		m_fencedLocationID = file.readUTF();
		m_residentID = file.readUTF();
		m_isDirty = false;
	}

	/**
	 * Writes an object to a stream.
	 * @param file The data stream to write data to.
	 */
	public void writeObject(DataStream file) throws IOException {
		file.writeUTF(m_locationID);
		file.writeUTF(m_fencedLocationID);
		file.writeUTF(m_residentID);
		m_isDirty = false;
	}
	/**
	 * Writes an object to an XML File.
	 * @param file XML file object to write to.
	 */
	public void writeXML(RMXMLFile file) throws IOException {
		file.writeStartToken("ResidentID");
		file.writeAttrStart();

		file.writeAttribute("m_locationID", m_locationID);
		file.writeAttribute("m_fencedLocationID", m_fencedLocationID);
		file.writeAttribute("m_residentID", m_residentID);
		
		file.writeAttrEnd();
		file.writeEndToken("ResidentID");
	}
	/**
	 * Reads an object from a stream.
	 * @param file XML file stream to read from.
	 */
	public void readXML(RMXMLFile file) throws IOException{
		readXML(file.readThrough("ResidentID"));
	}
	/**
	 * Read the XML.
	 */
	public void readXML(String data) {
		m_locationID = RMXMLFile.getIDAttribute(data, "m_locationID");
		m_fencedLocationID = RMXMLFile.getIDAttribute(data, "m_fencedLocationID");
		m_residentID = RMXMLFile.getIDAttribute(data, "m_residentID");
	}
	@Override
	public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId) throws IOException {
		return false;
	}
	@Override
	public boolean writeChangesXML(RMXMLFile changesFile, long synchStamp, String targetDevice) throws IOException {
		return false;
	}
}
