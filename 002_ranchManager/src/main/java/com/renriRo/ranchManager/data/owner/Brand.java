/*
 * Holds an owner's brand: an integer location, a shape collection and a name. The binary form is
 * written and read as location, then shapes, then name. The XML form is a single "Brand" element
 * that stores these three values as attributes. The name travels under the XML key "m_brandName",
 * not "m_name". cloneBrand builds an independent copy, so editing the copy's shapes does not go
 * through the original's collection reference.
 */
package com.renriRo.ranchManager.data.owner;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.RandomIOCapable;
import com.renriRo.ranchManager.data.model.XMLSerializable;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.owner.RHShapeCollection;

import java.io.IOException;
import java.io.Serializable;

public class Brand implements Serializable, RandomIOCapable, XMLSerializable {
	
	
	public Brand()
	{
		
	}
	
	public int getLocation()
	{
		return m_location;
	}
	
	public void setLocation(int location)
	{
		m_location = location;
	}
	
	public RHShapeCollection getBrand()
	{
		return m_shapes;
	}
	
	public void setBrand(RHShapeCollection brand)
	{
		m_shapes = brand;
	}

	public String getName() {
		return m_name;
	}

	public void setName(String brandName) {
		this.m_name = brandName;
	}
	private int m_location = 5;
	private RHShapeCollection m_shapes = new RHShapeCollection();
	private String m_name = "";
	/**
	 * Must read in exactly the order writeObject writes. A new RHShapeCollection replaces the
	 * current one before its contents are read.
	 */
	public void readObject(DataStream file) throws IOException {
		m_location = file.readInt();
		m_shapes = new RHShapeCollection();
		m_shapes.readObject(file);
		m_name = file.readUTF();
	}
	public void writeObject(DataStream file) throws IOException {
		file.writeInt(m_location);
		m_shapes.writeObject(file);
		file.writeUTF(m_name);
	}
	public void writeXML(RMXMLFile file) throws IOException {
		file.writeStartToken("Brand");
		file.writeAttrStart();
		file.writeAttribute("m_location", m_location);
		// The XML key for the name is "m_brandName", and readXML(String) reads it back under the
		// same key.
		file.writeAttribute("m_brandName", m_name);
		file.writeAttribute("m_shapes", m_shapes);
		file.writeAttrEnd();
		file.writeEndToken("Brand");
		
	}

	public void readXML(RMXMLFile file) throws IOException {
		readXML(file.readThrough("Brand"));
	}

	public void readXML(String data) {
		m_location = RMXMLFile.getIntAttribute(data, "m_location");
		m_name = RMXMLFile.getStringAttribute(data, "m_brandName");
		// The existing m_shapes object is passed in here, whereas readObject creates a new
		// collection before reading.
		RMXMLFile.getAttribute(data, "m_shapes", m_shapes);
		
	}

	/**
	 * Both change-sync methods return false without touching the file.
	 */
	public boolean processChangesXML(RMXMLFile file, String id, String baseXMLTag) throws IOException {
		return false;
	}

	public boolean writeChangesXML(RMXMLFile file, long asOfStamp, String baseXMLTag) throws IOException {
		return false;
	}
	
	// copies the location, a clone of the shapes and the name into a new Brand
	public Brand cloneBrand()
	{
		Brand result = new Brand();
		
		result.m_location = m_location;
		result.m_shapes = (RHShapeCollection) m_shapes.cloneShape();
		result.m_name = m_name;
		
		return result;
	}
}
