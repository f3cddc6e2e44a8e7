package com.renriRo.ranchManager.data.fileSystem;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;

import java.io.IOException;
import java.util.Vector;

/**
 * Version 9 of the stored configuration, adding the automatic sync flag for new devices as the
 * last field. Field order in readObject and writeObject is the file layout.
 */
public class RanchManagerConfigurationInfo_v9 implements ConfigurationInfo {

	/**
	 * Upgrades a version 8 configuration; any other type throws ClassCastException from the cast.
	 */
	public void convertFromPrevious(ConfigurationInfo previousVersion) {
		//  copy over all the configuration info from the last version.
		RanchManagerConfigurationInfo_v8 old = (RanchManagerConfigurationInfo_v8)previousVersion;
		m_installationDirectory = old.getInstallationDirectory();
		m_previouslyLoadedProject = old.getPreviouslyLoadedProject();
		// Collections and registration info are shared by reference with the old object.
		m_registrationCategories = old.getRegistrationCategories();
		m_registrationInfo = old.getRegistrationInfo();
		m_purebredModules = old.getPurebredModules();
		m_archiveStamp = old.getArchiveStamp();
		m_checkUpdatesStamp = old.getCheckUpdateStamp();
		m_isTrialReset = old.isTrialReset();
		m_deviceId = old.getDeviceId();
		m_isMaster = old.isMaster();
		m_synchLicenseNo = old.getSynchLicenseNo();
		m_licensedForHD = old.isLicensedForHD();
		// Both classes keep display size in a static field, so the value comes from the version 8
		// class and not from the old instance.
		m_displaySize = RanchManagerConfigurationInfo_v8.getDisplaySize();
		// Version 8 has no such flag, so upgraded files turn automatic sync on, the same as the
		// field default.
		m_autoSynchNewDevices = true;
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
	private boolean m_licensedForHD = false;
	/**
	 * Static: one display size per process, shared by all version 9 instances and separate from
	 * the version 8 class.
	 */
	private static String m_displaySize = "U";
	private boolean m_autoSynchNewDevices = true;
	
	
	/**
	 * @return the autoSynchNewDevices
	 */
	public boolean shouldAutoSynchNewDevices() {
		return m_autoSynchNewDevices;
	}
	/**
	 * @param autoSynchNewDevices the autoSynchNewDevices to set
	 */
	public void setAutoSynchNewDevices(boolean autoSynchNewDevices) {
		this.m_autoSynchNewDevices = autoSynchNewDevices;
	}
	
	/**
	 * @return Returns the archiveStamp.
	 */
	public long getArchiveStamp() {
		return m_archiveStamp;
	}
	/**
	 * @param value The archiveStamp to set.
	 */
	public void setArchiveStamp(long value) {
		m_archiveStamp = value;
	}
	
	/**
	 * @return Returns the checkUpdateStamp.
	 */
	public long getCheckUpdateStamp() {
		return m_checkUpdatesStamp;
	}
	/**
	 * @param value The checkUpdateStamp to set.
	 */
	public void setCheckUpdateStamp(long value) {
		m_checkUpdatesStamp = value;
	}
	
	/**
	 * @return Returns the isTrialReset.
	 */
	public boolean isTrialReset() {
		return m_isTrialReset;
	}
	/**
	 * @param value The isTrialReset to set.
	 */
	public void setTrialReset(boolean value) {
		m_isTrialReset = value;
	}
	
	/**
	 * @return Returns the registrationInfo.
	 */
	public RanchManagerRegistrationInfo getRegistrationInfo() {
		return m_registrationInfo;
	}
	/**
	 * @param registrationInfo The registrationInfo to set.
	 */
	public void setRegistrationInfo(RanchManagerRegistrationInfo registrationInfo) {
		this.m_registrationInfo = registrationInfo;
	}
	
	private Vector m_registrationCategories = new Vector();
	/**
	 * @return Returns the registrationCategories.
	 */
	public Vector getRegistrationCategories() {
		return m_registrationCategories;
	}
	/**
	 * @param registrationCategories The registrationCategories to set.
	 */
	public void setRegistrationCategories(Vector registrationCategories) {
		m_registrationCategories = registrationCategories;
	}
	
	/**
	 * @return Returns the m_previouslyLoadedProject.
	 */
	public String getPreviouslyLoadedProject() {
		return m_previouslyLoadedProject;
	}
	/**
	 * @param previouslyLoadedProject The m_previouslyLoadedProject to set.
	 */
	public void setPreviouslyLoadedProject(String previouslyLoadedProject) {
		m_previouslyLoadedProject = previouslyLoadedProject;
	}
	/**
	 * @return Returns the installationDirectory.
	 */
	public String getInstallationDirectory() {
		return m_installationDirectory;
	}
	/**
	 * @param installationDirector The installationDirector to set.
	 */
	public void setInstallationDirectory(String installationDirector) {
		m_installationDirectory = installationDirector;
	}
	
	/**
	 * @return the purebredModules
	 */
	public PurebredModule[] getPurebredModules() {
		return m_purebredModules;
	}
	/**
	 * @param value the purebredModules to set
	 */
	public void setPurebredModules(PurebredModule[] value) {
		m_purebredModules = value;
	}
	
	/**
	 * @return the deviceId
	 */
	public String getDeviceId() {
		return m_deviceId;
	}
	/**
	 * @param value the deviceId to set
	 */
	public void setDeviceId(String value) {
		m_deviceId = value;
		// The device id does not change that often but an issue arose because updates happen to this object prior to the data model objects
		// being created (so the device id is unknown when the collections are being initialized).  In order to overcome this issue, the device
		// id will be set automatically on the data model at the time it is changed.
		RanchManagerDataModel.getInstance().setDeviceId(m_deviceId);
	}
	
	/**
	 * @return the isMaster
	 */
	public boolean isMaster() {
		return m_isMaster;
	}
	/**
	 * @param value the isMaster to set
	 */
	public void setMaster(boolean value) {
		m_isMaster = value;
	    // The device's status does not change that often but an issue arose because updates happen to this object prior to the data model objects
	    // being created (so sync status is unknown when the collections are being initialized).  In order to overcome this issue, the sync status will 
		// be set automatically on the data model at the time it is changed.
		RanchManagerDataModel.getInstance().setIsMaster(m_isMaster);
	}
	
	/**
	 * @return the synchLicenseNo
	 */
	public String getSynchLicenseNo() {
		return m_synchLicenseNo;
	}
	/**
	 * @param value the synchLicenseNo to set
	 */
	public void setSynchLicenseNo(String value) {
		// Stored upper case. A null value throws NullPointerException.
		m_synchLicenseNo = value.toUpperCase();
	}
	
	/**
	 * @return the licensedForHD
	 */
	public boolean isLicensedForHD() {
		return m_licensedForHD;
	}
	/**
	 * @param value the licensedForHD to set
	 */
	public void setLicensedForHD(boolean value) {
		m_licensedForHD = value;
	}

	/**
	 * @return the displaySize
	 */
	public static String getDisplaySize() {
		return m_displaySize;
	}
	/**
	 * @param value the displaySize to set
	 */
	public static void setDisplaySize(String value) {
		m_displaySize = value;
	}
	
	/**
	 * Must match writeObject field for field; the automatic sync flag is read last.
	 */
	public void readObject(DataStream file) throws IOException {
		m_registrationInfo.readObject(file);
		m_previouslyLoadedProject = file.readUTF();
		m_installationDirectory = file.readUTF();
		int numberOfCategories = file.readInt();
		for (int idx = 0; idx < numberOfCategories; idx++)
		{
			RanchManagerCategory category = new RanchManagerCategory();
			category.readObject(file);
			// Appends to the existing vector, so a second read doubles the categories.
			m_registrationCategories.add(category);
		}
		int numberOfPurebredModules = file.readInt();
		// A zero count gives an empty array; a negative count throws NegativeArraySizeException.
		m_purebredModules = new PurebredModule[numberOfPurebredModules];
		for (int idx = 0; idx < numberOfPurebredModules; idx++)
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
		m_licensedForHD = file.readBoolean();
		// Overwrites the static display size for all instances.
		m_displaySize = file.readUTF();			
		m_autoSynchNewDevices = file.readBoolean(); 

		// See setDeviceId for an explanation as to why this is here.
		RanchManagerDataModel.updateSynchSatus(m_deviceId, m_isMaster);
	}
	
	/**
	 * Throws NullPointerException if the module array is still null.
	 */
	public void writeObject(DataStream file) throws IOException {
		m_registrationInfo.writeObject(file);
		file.writeUTF(m_previouslyLoadedProject);
		file.writeUTF(m_installationDirectory);
		file.writeInt(m_registrationCategories.size());
		for (int idx = 0; idx < m_registrationCategories.size(); idx++)
		{
			((RanchManagerCategory)m_registrationCategories.elementAt(idx)).writeObject(file);
		}
		file.writeInt(m_purebredModules.length);
		for (int idx = 0; idx < m_purebredModules.length; idx++)
		{
			m_purebredModules[idx].writeObject(file);
		}
		file.writeLong(m_archiveStamp);
		file.writeLong(m_checkUpdatesStamp);
		file.writeBoolean(m_isTrialReset);
		file.writeUTF(m_deviceId);
		file.writeBoolean(m_isMaster);
		file.writeUTF(m_synchLicenseNo);
		file.writeBoolean(m_licensedForHD);
		file.writeUTF(m_displaySize);
		// New field at the end, so everything before it keeps the same position as in version 8.
		file.writeBoolean(m_autoSynchNewDevices);
	}

}
