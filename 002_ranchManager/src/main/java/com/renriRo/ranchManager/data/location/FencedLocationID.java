/*
 * Points at one fenced location by pairing the id of its parent Location with the fenced
 * location's own id, both strings in which "-1" means unset. getFencedLocation loads the Location
 * from LocationCategory and asks it for the fenced location. It returns null when the location id
 * is "-1" or no Location is loaded. The pair is stored in binary as two UTF strings and in XML as
 * two attributes on a FencedLocationID element. The change-synchronization methods do nothing and
 * return false.
 */
package com.renriRo.ranchManager.data.location;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RandomIOCapable;
import com.renriRo.ranchManager.data.model.XMLSerializable;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;

import java.io.IOException;
import java.io.Serializable;

public class FencedLocationID implements Serializable, RandomIOCapable, XMLSerializable
{
	public Location getLocation()
	{
		if(m_locationID.equals("-1"))
			return null;
		return (Location)RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").loadEntity(m_locationID);
	}
	public FencedLocation getFencedLocation()
	{
		Location location = getLocation();
		if(location != null)
			return location.getFencedLocation(m_fencedLocationID);
		return null;
	}
	public void setFencedLocation(String locationID, String fencedLocationID)
	{
		m_locationID = locationID;
		m_fencedLocationID = fencedLocationID;
		m_isDirty = true;
	}
	public String getFencedLocationID()
	{
		return m_fencedLocationID;
	}
	public void setFencedLocationID(String value)
	{
		m_fencedLocationID = value;
		m_isDirty = true;
	}
	public String getLocationID()
	{
		return m_locationID;
	}
	public void setLocationID(String value)
	{
		m_locationID = value;
		m_isDirty = true;
	}
	public FencedLocationID cloneFencedLocationID()
	{
		FencedLocationID clone = new FencedLocationID();
		
		clone.m_fencedLocationID = m_fencedLocationID;
		clone.m_locationID = m_locationID;
		// The dirty flag is copied along with the ids, so a clone of an edited id still reports
		// unsaved changes.
		clone.m_isDirty = m_isDirty;
		
		return clone;
	}
	public void convertFromPrevious(FencedLocationID_v1 v1)
	{
		// Only the fenced location id is remapped through the SCAT_FENCED_LOCATION map; the
		// location id becomes its decimal string directly, for example 12 becomes "12". The dirty
		// flag is left as it was.
		m_fencedLocationID = RanchManagerDataModel.getInstance().getMappedSubCategoryId("SCAT_FENCED_LOCATION", v1.m_fencedLocationID);
		m_locationID = "" + v1.m_locationID;
	}
	public void readObject(DataStream file) throws IOException
	{
		// The location id is read before the fenced location id, matching writeObject; reversing
		// only one side would swap the two values on load.
		m_locationID = file.readUTF();
		m_fencedLocationID = file.readUTF();
		m_isDirty = false;
	}
	public void writeObject(DataStream file) throws IOException
	{
		file.writeUTF(m_locationID);
		file.writeUTF(m_fencedLocationID);
		m_isDirty = false;
	}
	public void writeXML(RMXMLFile file) throws IOException
	{
		file.writeStartToken("FencedLocationID");

		file.writeAttrStart();
		file.writeAttribute("m_locationID", m_locationID);
		file.writeAttribute("m_fencedLocationID", m_fencedLocationID);
		file.writeAttrEnd();
	
		file.writeEndToken("FencedLocationID");
	}
	public void readXML(RMXMLFile file) throws IOException
	{
		readXML(file.readThrough("FencedLocationID"));
	}
	public void readXML(String data)
	{
		m_locationID = RMXMLFile.getIDAttribute(data, "m_locationID");
		m_fencedLocationID = RMXMLFile.getIDAttribute(data, "m_fencedLocationID");
	}
	public boolean processChangesXML(RMXMLFile file, String incomingDevice,
			String incomingObjectId) throws IOException {
		return false;
	}
	public boolean writeChangesXML(RMXMLFile file, long synchStamp,
			String targetDevice) throws IOException {
		return false;
	}
	protected String m_locationID = "-1";
	protected String m_fencedLocationID = "-1";
	protected boolean m_isDirty = false;
}
