package com.renriRo.ranchManager.data.model;

import com.renriRo.ranchManager.data.synchronization.RMXMLFile;

import java.io.IOException;

/**
 * An object that can be written to and read from the XML files exchanged
 * when projects are shared and devices are synchronized.
 */
public interface XMLSerializable {

	/**
	  * Writes this object to the passed <b>RMXMLFile</b>.
	  *
	  * @param file		An <b>RMXMLFile</b> object.
	  * @exception IOException	If an I/O error occurs.
	  */
	public void writeXML(RMXMLFile file) throws IOException;

	/**
	  * Reads this object from the passed <b>RMXMLFile</b>.
	  *
	  * @param file		An <b>RMXMLFile</b> object.
	  * @exception IOException	If an I/O error occurs.
	  */
	public void readXML(RMXMLFile file) throws IOException;

	/**
	  * Reads this object from the passed attribute <b>String</b>.
	  *
	  * @param data		The attribute data.
	  */
	public void readXML(String data);

	/**
	  * Writes the changes made to this object since the specified synch stamp
	  * to the passed <b>RMXMLFile</b>.
	  *
	  * @param file			An <b>RMXMLFile</b> object.
	  * @param synchStamp	The time stamp of the last synch.
	  * @param targetDevice	The device we are writing changes for.
	  * @return <b>true</b> If the write is successful.
	  * @exception IOException	If an I/O error occurs.
	  */
	public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice) throws IOException;

	/**
	  * Processes the changes read from the passed <b>RMXMLFile</b>.
	  *
	  * @param file				An <b>RMXMLFile</b> object.
	  * @param incomingDevice	The device the changes originated on.
	  * @param incomingObjectId	The id of the object the changes apply to.
	  * @return <b>true</b> If processing is successful.
	  * @exception IOException	If an I/O error occurs.
	  */
	public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId) throws IOException;

} // XMLSerializable
