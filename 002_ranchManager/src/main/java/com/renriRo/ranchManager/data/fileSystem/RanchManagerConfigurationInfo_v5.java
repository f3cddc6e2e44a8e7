/*
 * Holds the configuration version after RanchManagerConfigurationInfo_v4, adding a long
 * check-updates stamp and a boolean trial-reset flag. convertFromPrevious takes every v4 field,
 * including the archive stamp, and gives the two new fields their zero values. readObject and
 * writeObject share one layout: registration info, project, directory, category list, module list,
 * then archive stamp, check-updates stamp and trial-reset flag. Each list is stored as an int
 * count followed by its records.
 */
package com.renriRo.ranchManager.data.fileSystem;

import com.renriRo.ranchManager.data.model.DataStream;

import java.io.IOException;
import java.util.Vector;

public class RanchManagerConfigurationInfo_v5 implements ConfigurationInfo {
    public void convertFromPrevious(ConfigurationInfo previousVersion) {
        // Accepts only a RanchManagerConfigurationInfo_v4, otherwise the cast throws
        // ClassCastException. Copied references mean the vector, registration object and module
        // array stay shared with the old object.
        RanchManagerConfigurationInfo_v4 old = (RanchManagerConfigurationInfo_v4) previousVersion;
        m_installationDirectory = old.getInstallationDirectory();
        m_previouslyLoadedProject = old.getPreviouslyLoadedProject();
        m_registrationCategories = old.getRegistrationCategories();
        m_registrationInfo = old.getRegistrationInfo();
        m_purebredModules = old.getPurebredModules();

        m_archiveStamp = old.getArchiveStamp();
        // The two fields new in this version start at 0 and false, the same as their initializers.
        m_checkUpdatesStamp = 0;
        m_isTrialReset = false;
    }

    public long getArchiveStamp() {
        return m_archiveStamp;
    }

    public void setArchiveStamp(long value) {
        m_archiveStamp = value;
    }

    /**
     * Reads m_checkUpdatesStamp; the accessor name drops the plural.
     */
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

    /**
     * The category vector is appended to, not cleared, and the module array is replaced, before
     * the three trailing values are read.
     */
    public void readObject(DataStream file) throws IOException {
        m_registrationInfo.readObject(file);
        m_previouslyLoadedProject = file.readUTF();
        m_installationDirectory = file.readUTF();
        int numberOfCategories = file.readInt();
        for(int idx=0; idx<numberOfCategories; idx++) {
            RanchManagerCategory category = new RanchManagerCategory();
            category.readObject(file);
            m_registrationCategories.add(category);
        }

        int numberOfPurebredModules = file.readInt();
        // Sized from the stored count, so a count of 0 gives an empty array.
        m_purebredModules = new PurebredModule[numberOfPurebredModules];
        for(int idx=0; idx<numberOfPurebredModules; idx++) {
            PurebredModule module = new PurebredModule();
            module.readObject(file);
            m_purebredModules[idx] = module;
        }

        // Three trailing values follow the module list in this order: archive stamp, check-updates
        // stamp, trial-reset flag; writeObject emits them in the same order.
        m_archiveStamp = file.readLong();
        m_checkUpdatesStamp = file.readLong();
        m_isTrialReset = file.readBoolean();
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
        // m_purebredModules must be non-null by this point, or this line throws
        // NullPointerException.
        file.writeInt(m_purebredModules.length);
        for(int idx=0; idx<m_purebredModules.length; idx++) {
            PurebredModule module = m_purebredModules[idx];
            module.writeObject(file);
        }

        // These three writes must stay in the same order as the reads in readObject.
        file.writeLong(m_archiveStamp);
        file.writeLong(m_checkUpdatesStamp);
        file.writeBoolean(m_isTrialReset);
    }

    private RanchManagerRegistrationInfo m_registrationInfo = new RanchManagerRegistrationInfo();
    private String m_previouslyLoadedProject = "none";
    private String m_installationDirectory = ".";
    /**
     * Null until readObject, convertFromPrevious or setPurebredModules assigns it.
     */
    private PurebredModule[] m_purebredModules = null;
    private long m_archiveStamp = 0L;
    /**
     * Zero after conversion from v4 and by default.
     */
    private long m_checkUpdatesStamp = 0L;
    private boolean m_isTrialReset = false;

    private Vector m_registrationCategories = new Vector();
}
