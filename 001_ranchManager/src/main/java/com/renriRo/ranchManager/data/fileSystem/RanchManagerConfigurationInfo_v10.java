/*
 * Holds the configuration settings in the layout that RanchManagerConfigurationInfo upgrades from.
 * It stores them through paired readObject and writeObject methods, which must always handle the
 * same fields in the same order, and the layout ends with the last contribution date.
 * convertFromPrevious builds this layout from a v9 object and gives it a newly constructed
 * contribution date. Setting the device id or the master flag, and loading from a stream, pass
 * those sync values to RanchManagerDataModel. Display size is static and shared by all instances.
 */
package com.renriRo.ranchManager.data.fileSystem;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.io.IOException;
import java.util.Vector;

public class 
RanchManagerConfigurationInfo_v10
implements ConfigurationInfo
{
	public void 
	convertFromPrevious(ConfigurationInfo previousVersion)
	{
		// Expects a RanchManagerConfigurationInfo_v9; any other type fails the cast with
		// ClassCastException. Reference fields are shared with the old object, not copied.
		RanchManagerConfigurationInfo_v9 old = (RanchManagerConfigurationInfo_v9)previousVersion;
		this.m_installationDirectory = old.getInstallationDirectory();
		this.m_previouslyLoadedProject = old.getPreviouslyLoadedProject();
		this.m_registrationCategories = old.getRegistrationCategories();
		this.m_registrationInfo = old.getRegistrationInfo();
		this.m_purebredModules = old.getPurebredModules();
		
		this.m_archiveStamp = old.getArchiveStamp();
		this.m_checkUpdatesStamp = old.getCheckUpdateStamp();
		this.m_isTrialReset = old.isTrialReset();
		
		this.m_deviceId = old.getDeviceId();
		this.m_isMaster = old.isMaster();
		this.m_synchLicenseNo = old.getSynchLicenseNo();
		this.m_licensedForHD = old.isLicensedForHD();
		// Display size is static in both classes, so the value comes from the v9 class rather than
		// the old instance.
		this.m_displaySize = RanchManagerConfigurationInfo_v9.getDisplaySize();
		this.m_autoSynchNewDevices = old.shouldAutoSynchNewDevices();
		// The v9 layout has no contribution date, so upgraded settings get a newly constructed
		// Date, and that Date is what hasAccessToPremiumFeatures then measures from.
		this.m_lastContributionDate = new Date();
	}
	
	public Date 
	getLastContribution()
	{
		return m_lastContributionDate;
	}

	public void 
	setLastContribution(Date value) 
	{
		m_lastContributionDate = value;
	}
	
	/**
	 * Returns true while the last contribution is at most 365 days before today, as counted by
	 * RanchCalculator.getDaysBetween; for example, 365 days gives true and 366 gives false.
	 */
	public boolean
	hasAccessToPremiumFeatures()
	{
		Date	today = new Date();
		today.initializeToToday();
		
		if( RanchCalculator.getDaysBetween(m_lastContributionDate, today) > 365 )
			return false;
		else
			return true;
	}
	
	public boolean 
	shouldAutoSynchNewDevices()
	{
		return m_autoSynchNewDevices;
	}

	public void 
	setAutoSynchNewDevices(boolean autoSynchNewDevices) 
	{
		m_autoSynchNewDevices = autoSynchNewDevices;
	}

	public long 
	getArchiveStamp()
	{
		return m_archiveStamp;
	}

	public void 
	setArchiveStamp(long value) 
	{
		m_archiveStamp = value;
	}
	
	public long 
	getCheckUpdateStamp()
	{
		return m_checkUpdatesStamp;
	}

	public void 
	setCheckUpdateStamp(long value) 
	{
		m_checkUpdatesStamp = value;
	}
	
	public boolean 
	isTrialReset()
	{
		return m_isTrialReset;
	}
	
	public void 
	setTrialReset(boolean value)
	{
		m_isTrialReset = value;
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
	
	public String
	getDeviceId()
	{
		return m_deviceId;
	}
	
	public void
	setDeviceId(String value)
	{
		m_deviceId = value;
		
		// Forwards the new id to the data model singleton so the running model matches the stored
		// settings.
		RanchManagerDataModel.getInstance().setDeviceId(m_deviceId);
	}
	
	public boolean
	isMaster()
	{
		return m_isMaster;
	}
	
	public void
	setMaster(boolean value)
	{
		m_isMaster = value;
		
		// The master flag is mirrored to the data model singleton in the same way.
		RanchManagerDataModel.getInstance().setIsMaster(m_isMaster);
	}
	
	public String
	getSynchLicenseNo()
	{
		return m_synchLicenseNo;
	}
	
	public void
	setSynchLicenseNo(String value)
	{
		// Stored upper-cased; a null value throws NullPointerException and leaves the field
		// unchanged.
		m_synchLicenseNo = value.toUpperCase();
	}
	
	public boolean
	isLicensedForHD()
	{
		return m_licensedForHD;
	}
	
	public void
	setLicensedForHD(boolean value)
	{
		m_licensedForHD = value;
	}
	
	/**
	 * Static, so it returns the value most recently set or loaded by any instance.
	 */
	public static String
	getDisplaySize()
	{
		return m_displaySize;
	}
	
	public static void
	setDisplaySize(String value)
	{
		m_displaySize = value;
	}

	/**
	 * The fields are read in exactly the order writeObject writes them, because the stream has no
	 * field tags. The registration info object is filled in place.
	 */
	public void 
	readObject(DataStream file) 
	throws IOException
	{
		m_registrationInfo.readObject(file);

		m_previouslyLoadedProject = file.readUTF();
		m_installationDirectory = file.readUTF();
		
		int numberOfCategories = file.readInt();
		for(int idx=0;idx<numberOfCategories;idx++)
		{
			RanchManagerCategory	category = new RanchManagerCategory();
			category.readObject(file);
			
			// Categories are appended to the existing vector, so earlier entries are kept rather
			// than replaced.
			m_registrationCategories.add(category);
		}
		
		int numberOfPurebredModules = file.readInt();
		// The stored count sizes the array; a count of zero gives an empty, non-null array.
		m_purebredModules = new PurebredModule[numberOfPurebredModules];
		for(int idx=0;idx<numberOfPurebredModules;idx++)
		{
			PurebredModule  module = new PurebredModule();
			module.readObject(file);
			m_purebredModules[idx] = module;
		}
		
		m_archiveStamp = file.readLong();
		m_checkUpdatesStamp = file.readLong();
		m_isTrialReset = file.readBoolean();
		
		m_deviceId = file.readUTF();
		m_isMaster = file.readBoolean();
		m_synchLicenseNo = file.readUTF();
		m_licensedForHD = file.readBoolean();
		m_displaySize = file.readUTF();
		m_autoSynchNewDevices = file.readBoolean();
		
		// A new Date is created first because its readObject fills an existing instance.
		m_lastContributionDate = new Date();
		m_lastContributionDate.readObject(file);
		
		// pass the loaded synch settings on to the data model
		RanchManagerDataModel.updateSynchSatus(m_deviceId, m_isMaster);
	}

	/**
	 * A null module array is written as an empty one. Null strings stop the write partway through.
	 */
	public void 
	writeObject(DataStream file) 
	throws IOException
	{
		m_registrationInfo.writeObject(file);
		
		file.writeUTF(m_previouslyLoadedProject);
		file.writeUTF(m_installationDirectory);
		
		// The count is written first so readObject knows how many category records follow. Each
		// element must be a RanchManagerCategory or the cast throws partway through the write.
		file.writeInt(m_registrationCategories.size());
		for(int idx=0;idx<m_registrationCategories.size();idx++)
			((RanchManagerCategory)m_registrationCategories.elementAt(idx)).writeObject(file);
		
		int numberOfPurebredModules = (m_purebredModules == null) ? 0 : m_purebredModules.length;
		file.writeInt(numberOfPurebredModules);
		for(int idx=0;idx<numberOfPurebredModules;idx++)
			m_purebredModules[idx].writeObject(file);
		
		// The stamps and trial flag follow the modules, matching the order of the reads.
		file.writeLong(m_archiveStamp);
		file.writeLong(m_checkUpdatesStamp);
		file.writeBoolean(m_isTrialReset);
		
		file.writeUTF(m_deviceId);
		file.writeBoolean(m_isMaster);
		file.writeUTF(m_synchLicenseNo);
		file.writeBoolean(m_licensedForHD);
		file.writeUTF(m_displaySize);
		file.writeBoolean(m_autoSynchNewDevices);

		// The contribution date is the final field in this layout; a null date throws after every
		// earlier field has been written.
		m_lastContributionDate.writeObject(file);
	}

	/**
	 * Created up front because readObject fills it in place instead of assigning a new object.
	 */
	private RanchManagerRegistrationInfo 	m_registrationInfo = new RanchManagerRegistrationInfo();
	private String 												m_previouslyLoadedProject = "none";
	private String 												m_installationDirectory = ".";
	private PurebredModule[]	 						m_purebredModules = null;
	
	private long 													m_archiveStamp = 0;
	private long 													m_checkUpdatesStamp = 0;
	private boolean 											m_isTrialReset = false;
	
	private String 			m_deviceId="";
	private boolean 		m_isMaster=true;
	private String 			m_synchLicenseNo="";
	private boolean 		m_licensedForHD=false;
	/**
	 * Static, with a default of "U", so one display size is shared by every instance.
	 */
	private static String 	m_displaySize="U";
	private boolean 		m_autoSynchNewDevices=true;
	/**
	 * The default Date is used by hasAccessToPremiumFeatures until a value is set or loaded.
	 */
	private Date 			m_lastContributionDate = new Date();
	
	/**
	 * Starts empty, so a first readObject yields only the stored categories.
	 */
	private Vector m_registrationCategories = new Vector();
}
