package com.renriRo.ranchManager.data.fileSystem;

import com.renriRo.ranchManager.data.model.DataStream;

import java.io.IOException;
import java.util.Vector;

/**
 * Layout v2 adds a counted list of purebred modules after the v1 fields.
 */
public class 
RanchManagerConfigurationInfo_v2
implements ConfigurationInfo
{	
	/**
	 * Only a v1 instance is accepted. v1 had no modules, so exactly one default module is
	 * installed.
	 */
	public void 
	convertFromPrevious(ConfigurationInfo previousVersion)
	{
		RanchManagerConfigurationInfo_v1 old = (RanchManagerConfigurationInfo_v1)previousVersion;
		this.m_installationDirectory = old.getInstallationDirectory();
		this.m_previouslyLoadedProject = old.getPreviouslyLoadedProject();
		this.m_registrationCategories = old.getRegistrationCategories();
		this.m_registrationInfo = old.getRegistrationInfo();
		
		this.m_purebredModules = new PurebredModule[1];
		this.m_purebredModules[0] = new PurebredModule("Default Purebred Module",
		"com.renriRo.ranchManager.ui.purebred.DefaultPurebredManager");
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
	
	public PurebredModule[]
	getPurebredModules()
	{
		return m_purebredModules;
	}
	
	public void
	setPurebredModules(PurebredModule[] value)
	{
		m_purebredModules = value;
	}
	
	/**
	 * The registration block in this layout uses the v1 registration format, so it is read through
	 * that class and copied into the current registration object.
	 */
	public void 
	readObject(DataStream file) 
	throws IOException
	{
		// registration info is stored in the v1 layout and copied over field by field
		RanchManagerRegistrationInfo_v1 oldRegInfo = new RanchManagerRegistrationInfo_v1();
		oldRegInfo.readObject(file);
		// Only these five properties exist in the v1 registration format. Any other registration
		// properties keep their defaults.
		m_registrationInfo.setBusinessName(oldRegInfo.getBusinessName());
		m_registrationInfo.setCdVerification(oldRegInfo.getCdVerification());
		m_registrationInfo.setLastVerificationStamp(oldRegInfo.getLastVerificationStamp());
		m_registrationInfo.setOwnerName(oldRegInfo.getOwnerName());
		m_registrationInfo.setRegistrationCode(oldRegInfo.getRegistrationCode());

		m_previouslyLoadedProject = file.readUTF();
		m_installationDirectory = file.readUTF();
		
		int numberOfCategories = file.readInt();
		for(int idx=0;idx<numberOfCategories;idx++)
		{
			RanchManagerCategory	category = new RanchManagerCategory();
			category.readObject(file);
			
			m_registrationCategories.add(category);
		}
		
		// Modules follow the categories directly. Zero gives an empty array, and a negative count
		// throws.
		int numberOfPurebredModules = file.readInt();
		m_purebredModules = new PurebredModule[numberOfPurebredModules];
		for(int idx=0;idx<numberOfPurebredModules;idx++)
		{
			PurebredModule  module = new PurebredModule();
			module.readObject(file);
			m_purebredModules[idx] = module;
		}
	}

	/**
	 * This writes registration info in the current format rather than the v1 format that
	 * readObject expects, so the output does not match this class's own reader.
	 */
	public void 
	writeObject(DataStream file) 
	throws IOException
	{
		m_registrationInfo.writeObject(file);
		
		file.writeUTF(m_previouslyLoadedProject);
		file.writeUTF(m_installationDirectory);
		
		file.writeInt(m_registrationCategories.size());
		int sizeValue = m_registrationCategories.size();
		for(int idx=0;idx<sizeValue;idx++)
			((RanchManagerCategory)m_registrationCategories.elementAt(idx)).writeObject(file);
		
		file.writeInt(m_purebredModules.length);
		for(int idx=0;idx<m_purebredModules.length;idx++)
			m_purebredModules[idx].writeObject(file);
	}

	private RanchManagerRegistrationInfo 	m_registrationInfo = new RanchManagerRegistrationInfo();
	private String 												m_previouslyLoadedProject = "none";
	private String 												m_installationDirectory = ".";
	private PurebredModule[]	 						m_purebredModules = null;
	
	private Vector 												m_registrationCategories = new Vector();
}
