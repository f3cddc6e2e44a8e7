package com.renriRo.ranchManager.data.fileSystem;

import com.renriRo.ranchManager.data.model.DataStream;

import java.io.IOException;
import java.util.Vector;

/**
 * Initial layout: registration info, previous project, installation directory, then a count
 * followed by that many categories.
 */
public class RanchManagerConfigurationInfo_v1
	implements ConfigurationInfo
{
	/**
	 * There is no older layout, so this leaves the defaults untouched.
	 */
	public void convertFromPrevious(ConfigurationInfo previousVersion)
	{
		// nothing to do for the initial version
	}
	
	/**
	 * Accessor method for property registrationInfo
	 * 
	 * @return Value of property registrationInfo
	 */
	public RanchManagerRegistrationInfo 
	getRegistrationInfo()
	{
		return m_registrationInfo;
	}

	/**
	 * Modifier method for property registrationInfo
	 * 
	 * @param registrationInfo
	 *          value to be assigned to property registrationInfo
	 */
	public void 
	setRegistrationInfo(RanchManagerRegistrationInfo registrationInfo) 
	{
		m_registrationInfo = registrationInfo;
	}

	/**
	 * Accessor method for property registrationCategories
	 * 
	 * @return Value of property registrationCategories
	 */
	public Vector 
	getRegistrationCategories()
	{
		return m_registrationCategories;
	}

	/**
	 * Modifier method for property registrationCategories
	 * 
	 * @param registrationCategories
	 *          value to be assigned to property registrationCategories
	 */
	public void 
	setRegistrationCategories(Vector registrationCategories) 
	{
		m_registrationCategories = registrationCategories;
	}

	/**
	 * Accessor method for property previouslyLoadedProject
	 * 
	 * @return Value of property previouslyLoadedProject
	 */
	public String 
	getPreviouslyLoadedProject()
	{
		return m_previouslyLoadedProject;
	}

	/**
	 * Modifier method for property previouslyLoadedProject
	 * 
	 * @param previouslyLoadedProject
	 *          value to be assigned to property previouslyLoadedProject
	 */
	public void 
	setPreviouslyLoadedProject(String previouslyLoadedProject) 
	{
		m_previouslyLoadedProject = previouslyLoadedProject;
	}
	
	/**
	 * Accessor method for property installationDirectory
	 * 
	 * @return Value of property installationDirectory
	 */
	public String 
	getInstallationDirectory() 
	{
		return m_installationDirectory;
	}

	/**
	 * Modifier method for property installationDirectory
	 * 
	 * @param installationDirector
	 *          value to be assigned to property installationDirectory
	 */
	public void 
	setInstallationDirectory(String installationDirector) 
	{
		m_installationDirectory = installationDirector;
	}

	/**
	 * Categories are added to the current vector rather than replacing it, so a second read on the
	 * same instance doubles the list.
	 */
	public void 
	readObject(DataStream file) 
	throws IOException
	{
		m_registrationInfo.readObject(file);

		m_previouslyLoadedProject = file.readUTF();
		m_installationDirectory = file.readUTF();
		
		// The count comes straight from the stream, and zero or a negative value reads no
		// categories.
		int numberOfCategories = file.readInt();
		for(int idx=0;idx<numberOfCategories;idx++)
		{
			RanchManagerCategory	category = new RanchManagerCategory();
			category.readObject(file);
			
			m_registrationCategories.add(category);
		}
	}

	/**
	 * The write order must match readObject exactly: registration info, two strings, a category
	 * count, then the categories.
	 */
	public void 
	writeObject(DataStream file) 
	throws IOException
	{
		m_registrationInfo.writeObject(file);
		
		file.writeUTF(m_previouslyLoadedProject);
		file.writeUTF(m_installationDirectory);
		
		// Every element must be a RanchManagerCategory, or the cast throws ClassCastException.
		file.writeInt(m_registrationCategories.size());
		int sizeValue = m_registrationCategories.size();
		for(int idx=0;idx<sizeValue;idx++)
			((RanchManagerCategory)m_registrationCategories.elementAt(idx)).writeObject(file);
	}

	private RanchManagerRegistrationInfo 	m_registrationInfo = new RanchManagerRegistrationInfo();
	private String 												m_previouslyLoadedProject = "none";
	private String 												m_installationDirectory = ".";
	private Vector 												m_registrationCategories = new Vector();
}
