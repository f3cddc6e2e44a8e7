package com.renriRo.ranchManager.data.fileSystem;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;

import java.io.IOException;
import java.util.Vector;

/**
 * Application configuration holding registration, categories, modules, stamps and synchronization
 * identity.
 */
public class RanchManagerConfigurationInfo implements ConfigurationInfo {
	
	/**
	 * This method returns the archive time stamp
	 * @return the archive time stamp
	 */
	public long getArchiveStamp(){	return m_archiveStamp; }
	public void setArchiveStamp(final long value){ m_archiveStamp = value; }

	public long getCheckUpdateStamp(){	return m_checkUpdatesStamp; }
	public void setCheckUpdateStamp(final long value){ m_checkUpdatesStamp = value; }

	public boolean isTrialReset(){	return m_isTrialReset; }
	public void setTrialReset(final boolean value){ m_isTrialReset = value; }
	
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
		System.out.println("Returning Prev Loaded Project: " + m_previouslyLoadedProject);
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
	 * This method gets the list of purebred modules
	 * @return the list of purebred modules
	 */
	public PurebredModule[] getPurebredModules()
	{
		return m_purebredModules;
	}
	
	/**
	 * This method sets the list of purebred modules
	 * @param value the list of purebred modules
	 */
	public void setPurebredModules(final PurebredModule[] value)
	{
		m_purebredModules = value;
	}
	
	/**
	 * This method returns the unique device ID
	 * @return the unique device Id
	 */
	public String getDeviceId()
	{
		return m_deviceId;		
	}

	
	/**
	 * This method sets the unique device ID
	 * @param value the unique device ID
	 */
	public void setDeviceId(final String value)
	{
		// The device ID and master flag are also pushed into the data model singleton so it stays
		// in step with this configuration.
		m_deviceId = value;	
		RanchManagerDataModel.getInstance().setDeviceId(m_deviceId);
	}

	/**
	 * This method returns the master/Slave flag
	 * @return the master/Slave flag
	 */
	public boolean isMaster()
	{
		return m_isMaster;		
	}
	
	
	/**
	 * This method sets the master/Slave flag
	 * @param value the master/Slave flag
	 */
	public void setMaster(final boolean value)
	{
		m_isMaster = value;	
		RanchManagerDataModel.getInstance().setIsMaster(m_isMaster);
	}

	/**
	 * This method returns the synchronization license number for this device
	 * @return the synchLicenseNo
	 */
	public String getSynchLicenseNo() {
		return m_synchLicenseNo;
	}

	/**
	 * This method sets the synchronization license number for this device
	 * @param value the synchLicenseNo
	 */
	public void setSynchLicenseNo(final String value) {
		// Stored uppercase so that license numbers compare the same whatever case was entered; a
		// null value throws NullPointerException.
		m_synchLicenseNo = value.toUpperCase();
	}

	/**
	 * Upgrade from the v6 layout: values it holds are copied, and the synchronization fields it
	 * lacks get defaults of master set to true and an empty license.
	 */
	public void convertFromPrevious(ConfigurationInfo previousVersion)
	{
		RanchManagerConfigurationInfo_v6 old = (RanchManagerConfigurationInfo_v6)previousVersion;
		m_installationDirectory = old.getInstallationDirectory();
		m_previouslyLoadedProject = old.getPreviouslyLoadedProject();
		m_registrationCategories = old.getRegistrationCategories();
		m_registrationInfo = old.getRegistrationInfo();
		m_purebredModules = old.getPurebredModules();
		m_archiveStamp = old.getArchiveStamp();
		m_checkUpdatesStamp = old.getCheckUpdateStamp();
		m_isTrialReset = old.isTrialReset();
		m_deviceId = old.getDeviceId();
		m_isMaster = true;
		m_synchLicenseNo = "";
	}

	/**
	 * This method reads in the object's data from the file
	 * @param file the file from which the data is going to be read
	 * @exception IOException thrown if the read fails for some reason
	 */
	public void readObject(final DataStream file) throws IOException 
	{
		// Each field is read in the exact order writeObject writes it, and each field's size
		// depends on the ones before it, so the two methods must change together.
		m_registrationInfo.readObject(file);
		
		m_previouslyLoadedProject = file.readUTF();
		m_installationDirectory = file.readUTF();

		final int numberOfCategories = file.readInt();
		for(int idx = 0; idx < numberOfCategories; idx++)
		{
			final RanchManagerCategory category = new RanchManagerCategory();
			category.readObject(file);
			// Categories are appended to the existing Vector, so reading twice into one instance
			// gives duplicates.
			m_registrationCategories.add(category);
		}

		final int numberOfPurebredModules = file.readInt();
		// Unlike the categories, the module array is replaced; a count of zero leaves an empty
		// array, not null.
		m_purebredModules = new PurebredModule[numberOfPurebredModules];
		for(int idx = 0; idx < numberOfPurebredModules; idx++)
		{
			PurebredModule module = new PurebredModule();
			module.readObject(file);
			m_purebredModules[idx] = module;	
		}
		
		m_archiveStamp = file.readLong();
		m_checkUpdatesStamp = file.readLong();
		m_isTrialReset = file.readBoolean();
		m_deviceId = file.readUTF();
		m_isMaster = file.readBoolean();
		m_synchLicenseNo = file.readUTF();
		// The loaded identity is published to the data model here because the fields are set
		// directly and the setters are bypassed.
		RanchManagerDataModel.updateSynchSatus(m_deviceId, m_isMaster);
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
		for(int idx = 0; idx < m_registrationCategories.size(); idx++)
		{
			final RanchManagerCategory category = (RanchManagerCategory)m_registrationCategories.elementAt(idx);
			category.writeObject(file);
		}

		// Writing throws NullPointerException if the module array is still the null default and
		// was never read or set.
		file.writeInt(m_purebredModules.length);
		for(int idx = 0; idx < m_purebredModules.length; idx++)
		{
			m_purebredModules[idx].writeObject(file);
		}

		file.writeLong(m_archiveStamp);
		file.writeLong(m_checkUpdatesStamp);
		file.writeBoolean(m_isTrialReset);
		file.writeUTF(m_deviceId);
		file.writeBoolean(m_isMaster);
		file.writeUTF(m_synchLicenseNo);
	}	

	private RanchManagerRegistrationInfo m_registrationInfo = new RanchManagerRegistrationInfo();
	private String m_previouslyLoadedProject = "none";
	private String m_installationDirectory = ".";
	private PurebredModule[] m_purebredModules = null;
	private long m_archiveStamp = 0;
	private long m_checkUpdatesStamp = 0;
	private boolean m_isTrialReset = false;
	private String m_deviceId = "";
	private boolean m_isMaster = true;
	private String m_synchLicenseNo = "";
	private Vector m_registrationCategories = new Vector();
}
