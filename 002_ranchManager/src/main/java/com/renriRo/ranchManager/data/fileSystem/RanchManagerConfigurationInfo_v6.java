/*
 * Holds the configuration version after RanchManagerConfigurationInfo_v5, adding a string device
 * id to the fields carried over. convertFromPrevious copies every v5 value, sharing the category
 * vector, registration object and module array, and sets the device id to the empty string.
 * readObject and writeObject agree on one layout. It runs registration info, last project,
 * installation directory, categories, purebred modules, archive stamp, check-updates stamp and
 * trial-reset flag, and ends with the device id. Each list is written as an int count and then
 * that many records.
 */
package com.renriRo.ranchManager.data.fileSystem;

import com.renriRo.ranchManager.data.model.DataStream;

import java.io.IOException;
import java.util.Vector;

public class RanchManagerConfigurationInfo_v6 implements ConfigurationInfo {
    public void convertFromPrevious(ConfigurationInfo previousVersion) {
        // Only a RanchManagerConfigurationInfo_v5 is accepted, and any other type throws
        // ClassCastException here. The vector, registration object and module array are shared
        // with the old object, not copied.
        RanchManagerConfigurationInfo_v5 old = (RanchManagerConfigurationInfo_v5) previousVersion;
        m_installationDirectory = old.getInstallationDirectory();
        m_previouslyLoadedProject = old.getPreviouslyLoadedProject();
        m_registrationCategories = old.getRegistrationCategories();
        m_registrationInfo = old.getRegistrationInfo();
        m_purebredModules = old.getPurebredModules();

        m_archiveStamp = old.getArchiveStamp();
        m_checkUpdatesStamp = old.getCheckUpdateStamp();
        m_isTrialReset = old.isTrialReset();
        // Version 5 has no device id, so it is set to the empty string, matching the field
        // initializer.
        m_deviceId = "";
    }

    public long getArchiveStamp() {
        return m_archiveStamp;
    }

    public void setArchiveStamp(long value) {
        m_archiveStamp = value;
    }

    public long getCheckUpdateStamp() {
        return m_checkUpdatesStamp;
    }

    public void setCheckUpdateStamp(long value) {
        m_checkUpdatesStamp = value;
    }

    public boolean isTrialReset() {
        return m_isTrialReset;
    }

    public void setTrialReset(boolean value) {
        m_isTrialReset = value;
    }

    public RanchManagerRegistrationInfo getRegistrationInfo() {
        return m_registrationInfo;
    }

    public void setRegistrationInfo(RanchManagerRegistrationInfo registrationInfo) {
        m_registrationInfo = registrationInfo;
    }

    public Vector getRegistrationCategories() {
        return m_registrationCategories;
    }

    public void setRegistrationCategories(Vector registrationCategories) {
        m_registrationCategories = registrationCategories;
    }

    public String getPreviouslyLoadedProject() {
        return m_previouslyLoadedProject;
    }

    public void setPreviouslyLoadedProject(String previouslyLoadedProject) {
        m_previouslyLoadedProject = previouslyLoadedProject;
    }
    public String getInstallationDirectory() {
        return m_installationDirectory;
    }
    public void setInstallationDirectory(String installationDirector) {
        m_installationDirectory = installationDirector;
    }

    public PurebredModule[] getPurebredModules() {
        return m_purebredModules;
    }

    public void setPurebredModules(PurebredModule[] value) {
        m_purebredModules = value;
    }

    public String getDeviceId() {
        return m_deviceId;
    }

    public void setDeviceId(String value) {
        m_deviceId = value;
    }

    /**
     * The registration record is read into the object already held by m_registrationInfo, which
     * the field initializer supplies.
     */
    public void readObject(DataStream file) throws IOException {
        m_registrationInfo.readObject(file);
        m_previouslyLoadedProject = file.readUTF();
        m_installationDirectory = file.readUTF();
        // Categories are appended to the existing vector; a count of 2 means the int 2 is followed
        // by two category records.
        int numberOfCategories = file.readInt();
        for(int idx=0; idx<numberOfCategories; idx++) {
            RanchManagerCategory category = new RanchManagerCategory();
            category.readObject(file);
            m_registrationCategories.add(category);
        }

        int numberOfPurebredModules = file.readInt();
        // Replaces the module array with one sized to the stored count; a count of 0 gives an
        // empty, non-null array.
        m_purebredModules = new PurebredModule[numberOfPurebredModules];
        for(int idx=0; idx<numberOfPurebredModules; idx++) {
            PurebredModule module = new PurebredModule();
            module.readObject(file);
            m_purebredModules[idx] = module;
        }

        // After the module list come the archive stamp, check-updates stamp, trial-reset flag and
        // device id, in that order.
        m_archiveStamp = file.readLong();
        m_checkUpdatesStamp = file.readLong();
        m_isTrialReset = file.readBoolean();
        m_deviceId = file.readUTF();
    }

    public void writeObject(DataStream file) throws IOException {
        m_registrationInfo.writeObject(file);
        file.writeUTF(m_previouslyLoadedProject);
        file.writeUTF(m_installationDirectory);
        file.writeInt(m_registrationCategories.size());
        for(int idx=0; idx<m_registrationCategories.size(); idx++) {
            RanchManagerCategory category = (RanchManagerCategory) m_registrationCategories.elementAt(idx);
            category.writeObject(file);
        }
        // Needs m_purebredModules to be non-null, so readObject, convertFromPrevious or
        // setPurebredModules must run before writeObject.
        file.writeInt(m_purebredModules.length);
        for(int idx=0; idx<m_purebredModules.length; idx++) {
            PurebredModule module = m_purebredModules[idx];
            module.writeObject(file);
        }

        // These four trailing writes must keep the order used by readObject, with the device id
        // last.
        file.writeLong(m_archiveStamp);
        file.writeLong(m_checkUpdatesStamp);
        file.writeBoolean(m_isTrialReset);
        file.writeUTF(m_deviceId);
    }

    private RanchManagerRegistrationInfo m_registrationInfo = new RanchManagerRegistrationInfo();
    private String m_previouslyLoadedProject = "none";
    private String m_installationDirectory = ".";
    /**
     * Null until readObject, convertFromPrevious or setPurebredModules assigns it.
     */
    private PurebredModule[] m_purebredModules = null;
    private long m_archiveStamp = 0L;
    private long m_checkUpdatesStamp = 0L;
    private boolean m_isTrialReset = false;
    /**
     * Empty both by default and after conversion from v5.
     */
    private String m_deviceId = "";

    private Vector m_registrationCategories = new Vector();
}
