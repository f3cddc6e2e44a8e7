package com.renriRo.ranchManager.data.fileSystem;

import com.renriRo.ranchManager.data.model.DataStream;

import java.io.IOException;
import java.util.Vector;

/**
 * Version 1 layout: registration info, project name, install directory and categories only.
 */
public class RanchManagerConfigurationInfo_v1 implements ConfigurationInfo {
	
	/**
	 * Nothing to convert, as there is no earlier layout.
	 */
	public void convertFromPrevious(ConfigurationInfo previousVersion)
	{
		
	}
	
	/**
	 * This method returns the current registration information
	 * @return the registration information
	 */
	public RanchManagerRegistrationInfo getRegistrationInfo()
	{
		return m_registrationInfo;
	}

	/**
	 * This method sets the current registration information
	 * @param registrationInfo the current registration information
	 */
	public void setRegistrationInfo(RanchManagerRegistrationInfo registrationInfo)
	{
		m_registrationInfo = registrationInfo;
	}

	/**
	 * This method returns the current set of registration categories
	 * @return the categories
	 */
	public Vector getRegistrationCategories()
	{
		return m_registrationCategories;
	}

	/**
	 * This method sets the current set of registration categories
	 */
	public void setRegistrationCategories(Vector registrationCategories)
	{
		m_registrationCategories = registrationCategories;
	}

	/**
	 * This method gets the name of the previously loaded project
	 * @return the previously loaded project name
	 */
	public String getPreviouslyLoadedProject()
	{
		return m_previouslyLoadedProject;
	}
	
	/**
	 * This method sets the name of the previously loaded project
	 * @param previouslyLoadedProject the previously loaded project name
	 */
	public void setPreviouslyLoadedProject(final String previouslyLoadedProject)
	{
		m_previouslyLoadedProject = previouslyLoadedProject;
	}

	/**
	 * This method gets the installation directory
	 * @return the installation directory
	 */
	public String getInstallationDirectory()
	{
		return m_installationDirectory;
	}
	
	/**
	 * This method sets the installation directory
	 * @param installationDirector the installation directory
	 */
	public void setInstallationDirectory(final String installationDirector)
	{
		m_installationDirectory = installationDirector;
	}


	/**
	 * This method reads in the object's data from the file
	 * @param file the file from which the data is going to be read
	 * @exception IOException thrown if the read fails for some reason
	 */
	public void readObject(final DataStream file) throws IOException 
	{
		// Read order matches writeObject: registration info, two UTF strings, then a count and
		// that many categories.
		m_registrationInfo.readObject(file);
		
		m_previouslyLoadedProject = file.readUTF();
		m_installationDirectory = file.readUTF();

		final int numberOfCategories = file.readInt();
		for(int idx = 0; idx < numberOfCategories; idx++)
		{
			final RanchManagerCategory category = new RanchManagerCategory();
			category.readObject(file);
			// Categories are appended to whatever the Vector already holds, not replacing it.
			m_registrationCategories.add(category);
		}
	}

	/**
	 * This method writes out the object's data to the file
	 * @param file the file to which the data is going to be written
	 * @exception IOException thrown if the write fails for some reason
	 */
	public void writeObject(final DataStream file) throws IOException 
	{
		m_registrationInfo.writeObject(file);		
		
		file.writeUTF(m_previouslyLoadedProject); 
		file.writeUTF(m_installationDirectory); 

		file.writeInt(m_registrationCategories.size());
		// The count is taken once; the Vector must not change during the write, or the count
		// already written will not match the categories that follow.
		final int sizeValue = m_registrationCategories.size();
		for(int idx = 0; idx < sizeValue; idx++)
		{
			final RanchManagerCategory category = (RanchManagerCategory)m_registrationCategories.elementAt(idx);
			category.writeObject(file);
		}
	}	

	private RanchManagerRegistrationInfo m_registrationInfo = new RanchManagerRegistrationInfo();
	private String m_previouslyLoadedProject = "none";
	private String m_installationDirectory = ".";
	private Vector m_registrationCategories = new Vector();
}
