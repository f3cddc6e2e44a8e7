package com.renriRo.ranchManager.data.fileSystem;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.RandomIOCapable;

import java.io.IOException;

/**
 * A registered category, stored as its ID, the type manager's class name, the entity's class name
 * and a version.
 */
public class RanchManagerCategory implements RandomIOCapable {
	/**
	 * Constructor for the RanchManagerCategory object
	 */
	public RanchManagerCategory() {
	}

	/**
	 * This method returns the category's Unique ID
	 * @return the category's unique ID
	 */
	public String getCategoryId() {
		return m_categoryId;
	}

	/**
	 * This method sets the category's Unique ID
	 * @param categoryId the category's unique ID
	 */
	public void setCategoryId(final String categoryId) {
		m_categoryId = categoryId;
	}

	/**
	 * This method returns the entity type manager's class name
	 * @return the entity type manager's class name
	 */
	public String getEntityTypeManagerClassName()
	{
		return m_entityTypeManagerClassName;
	}
	/**
	 * This method sets the entity type manager's class name
	 * @param entityTypeManagerClassName the entity type manager's class name
	 */
	public void setEntityTypeManagerClassName(final String entityTypeManagerClassName)
	{
		m_entityTypeManagerClassName = entityTypeManagerClassName;
	}

	/**
	 * This method returns the entity's class name
	 * @return the entity's class name
	 */
	public String getEntityClassName()
	{
		return m_entityClassName;
	}

	/**
	 * This method sets the entity's class name
	 * @param entityClassName the entity's class name
	 */
	public void setEntityClassName(final String entityClassName)
	{
		m_entityClassName = entityClassName;
	}

	/**
	 * This method returns the entity's version number (aka the highest known version).
	 * @return the default version
	 */
	public long getVersion() {return m_version;}

	/**
	 * This method sets the entity's version number (aka the highest known version).
	 * @param value the new version
	 */
	public void setVersion(final long value) {m_version = value;}

	/**
	 * This method reads in the object's data from the file
	 * @param file the file from which the data is going to be read
	 * @exception IOException thown if the read fails for some reason
	 */
	public void readObject(final DataStream file) throws IOException 
	{
		// Field order must match writeObject: ID, manager class, entity class, then the long
		// version.
		m_categoryId = file.readUTF();

		m_entityTypeManagerClassName = file.readUTF();
		// Class names stored under the "ranchHand" package are rewritten to "ranchManager" so they
		// still resolve. replaceAll takes a regex, which is harmless for these literal letters.
		// Names are written back already rewritten.
		m_entityTypeManagerClassName = m_entityTypeManagerClassName.replaceAll("ranchHand","ranchManager");
		m_entityClassName = file.readUTF();
		m_entityClassName = m_entityClassName.replaceAll("ranchHand","ranchManager");
		m_version = file.readLong();
	}

	/**
	 * This method writes out the object's data to the file
	 * @param file the file to which the data is going to be written
	 * @exception IOException thown if the write fails for some reason
	 */
	public void writeObject(final DataStream file) throws IOException 
	{
		file.writeUTF(m_categoryId); 

		file.writeUTF(m_entityTypeManagerClassName);
		file.writeUTF(m_entityClassName);
		file.writeLong(m_version);
	}	

	private String m_categoryId = "";
	private String m_entityTypeManagerClassName ="";
	private String m_entityClassName ="";
	private long m_version = 0;
}
