/*
 * Holds the configuration version that follows RanchManagerConfigurationInfo_v2, with the same
 * fields. readObject reads the registration block straight through the current registration type
 * instead of the v1 layout. convertFromPrevious copies every field reference from a v2 instance
 * and adds nothing new. readObject and writeObject walk the fields in one fixed order
 * (registration info, last project, installation directory, categories, purebred modules), so any
 * change to one must be matched in the other.
 */
package com.renriRo.ranchManager.data.fileSystem;

import com.renriRo.ranchManager.data.model.DataStream;

import java.io.IOException;
import java.util.Vector;

public class RanchManagerConfigurationInfo_v3 implements ConfigurationInfo {
    public void convertFromPrevious(ConfigurationInfo previousVersion) {
        // Accepts only a RanchManagerConfigurationInfo_v2, otherwise the cast throws
        // ClassCastException. The vector, registration object and module array are shared with the
        // old instance rather than copied.
        RanchManagerConfigurationInfo_v2 old = (RanchManagerConfigurationInfo_v2) previousVersion;
        m_installationDirectory = old.getInstallationDirectory();
        m_previouslyLoadedProject = old.getPreviouslyLoadedProject();
        m_registrationCategories = old.getRegistrationCategories();
        m_registrationInfo = old.getRegistrationInfo();
        m_purebredModules = old.getPurebredModules();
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

    public void readObject(DataStream file) throws IOException {
        // Reads into the registration object created by the field initializer rather than
        // replacing it.
        m_registrationInfo.readObject(file);
        m_previouslyLoadedProject = file.readUTF();
        m_installationDirectory = file.readUTF();
        // Each category read is appended to the existing vector, so a count of 3 adds three
        // records after any already present.
        int numberOfCategories = file.readInt();
        for(int idx=0; idx<numberOfCategories; idx++) {
            RanchManagerCategory category = new RanchManagerCategory();
            category.readObject(file);
            m_registrationCategories.add(category);
        }

        int numberOfPurebredModules = file.readInt();
        // Sized from the stored count; a count of 0 yields an empty array, which writeObject
        // handles by writing just the 0.
        m_purebredModules = new PurebredModule[numberOfPurebredModules];
        for(int idx=0; idx<numberOfPurebredModules; idx++) {
            PurebredModule module = new PurebredModule();
            module.readObject(file);
            m_purebredModules[idx] = module;
        }
    }

    public void writeObject(DataStream file) throws IOException {
        m_registrationInfo.writeObject(file);
        file.writeUTF(m_previouslyLoadedProject);
        file.writeUTF(m_installationDirectory);
        file.writeInt(m_registrationCategories.size());
        // The size is re-read on each pass; an empty vector writes the count 0 and no records.
        for(int idx=0; idx<m_registrationCategories.size(); idx++) {
            RanchManagerCategory category = (RanchManagerCategory) m_registrationCategories.elementAt(idx);
            category.writeObject(file);
        }
        // Requires a non-null module array, set by readObject, convertFromPrevious or
        // setPurebredModules.
        file.writeInt(m_purebredModules.length);
        for(int idx=0; idx<m_purebredModules.length; idx++) {
            PurebredModule module = m_purebredModules[idx];
            module.writeObject(file);
        }
    }

    private RanchManagerRegistrationInfo m_registrationInfo = new RanchManagerRegistrationInfo();
    private String m_previouslyLoadedProject = "none";
    private String m_installationDirectory = ".";
    /**
     * Null until one of readObject, convertFromPrevious or setPurebredModules assigns it.
     */
    private PurebredModule[] m_purebredModules = null;

    private Vector m_registrationCategories = new Vector();
}
