/*
 * Holds one version of the ranch manager configuration (registration details, last loaded project,
 * installation directory, registration categories and purebred modules) and moves it to and from a
 * DataStream. An instance is filled in one of two ways. readObject parses a stored record, and
 * convertFromPrevious takes over the state of a RanchManagerConfigurationInfo_v1 and adds one
 * default purebred module. writeObject then emits the fields as registration info, project,
 * directory, categories and modules, with each list stored as an int count followed by its
 * records.
 */
package com.renriRo.ranchManager.data.fileSystem;

import com.renriRo.ranchManager.data.model.DataStream;

import java.io.IOException;
import java.util.Vector;

public class RanchManagerConfigurationInfo_v2 implements ConfigurationInfo {
    /**
     * Accepts only a RanchManagerConfigurationInfo_v1; any other ConfigurationInfo fails the cast
     * with ClassCastException. The category vector and registration object are taken by reference,
     * not copied, so later edits through either object show up in both.
     */
    public void convertFromPrevious(ConfigurationInfo previousVersion) {
        RanchManagerConfigurationInfo_v1 old = (RanchManagerConfigurationInfo_v1) previousVersion;
        m_installationDirectory = old.getInstallationDirectory();
        m_previouslyLoadedProject = old.getPreviouslyLoadedProject();
        m_registrationCategories = old.getRegistrationCategories();
        m_registrationInfo = old.getRegistrationInfo();

        // The older version carries no module list, so a one-element array naming the default
        // manager class is built here; this also leaves the array non-null for writeObject.
        m_purebredModules = new PurebredModule[1];
        m_purebredModules[0] = new PurebredModule("Default Purebred Module",
                "com.renriRo.ranchManager.ui.purebred.DefaultPurebredManager");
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
     * The registration block is parsed in the v1 layout into a temporary object, and its five
     * values are then copied one by one into the existing current-format registration object.
     */
    public void readObject(DataStream file) throws IOException {
        RanchManagerRegistrationInfo_v1 oldRegInfo = new RanchManagerRegistrationInfo_v1();
        oldRegInfo.readObject(file);

        m_registrationInfo.setBusinessName(oldRegInfo.getBusinessName());
        m_registrationInfo.setCdVerification(oldRegInfo.getCdVerification());
        m_registrationInfo.setLastVerificationStamp(oldRegInfo.getLastVerificationStamp());
        m_registrationInfo.setOwnerName(oldRegInfo.getOwnerName());
        m_registrationInfo.setRegistrationCode(oldRegInfo.getRegistrationCode());

        m_previouslyLoadedProject = file.readUTF();
        m_installationDirectory = file.readUTF();
        // Categories are appended to whatever the vector already holds; a count of 2 means the int
        // 2 is followed by two category records.
        int numberOfCategories = file.readInt();
        for(int idx=0; idx<numberOfCategories; idx++) {
            RanchManagerCategory category = new RanchManagerCategory();
            category.readObject(file);
            m_registrationCategories.add(category);
        }

        int numberOfPurebredModules = file.readInt();
        // The array is replaced by one sized to the stored count, so a count of 0 gives an empty,
        // non-null array.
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
        for(int idx=0, sizeValue = m_registrationCategories.size(); idx<sizeValue; idx++) {
            RanchManagerCategory category = (RanchManagerCategory) m_registrationCategories.elementAt(idx);
            category.writeObject(file);
        }
        // This needs m_purebredModules to be non-null, which readObject, convertFromPrevious or
        // setPurebredModules must arrange first.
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
     * Stays null until readObject, convertFromPrevious or setPurebredModules assigns it.
     */
    private PurebredModule[] m_purebredModules = null;

    private Vector m_registrationCategories = new Vector();
}
