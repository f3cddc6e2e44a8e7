/*
 * Holds the configuration version after RanchManagerConfigurationInfo_v3 and adds a long archive
 * stamp to the fields carried over. convertFromPrevious copies the v3 fields by reference and sets
 * the stamp to 0. readObject and writeObject use the v3 record layout, with the stamp appended as
 * the final long. The two methods must keep the same order: registration info, project, directory,
 * category list, module list, archive stamp.
 */
package com.renriRo.ranchManager.data.fileSystem;

import com.renriRo.ranchManager.data.model.DataStream;

import java.io.IOException;
import java.util.Vector;

public class RanchManagerConfigurationInfo_v4 implements ConfigurationInfo {
    public void convertFromPrevious(ConfigurationInfo previousVersion) {
        // Only a RanchManagerConfigurationInfo_v3 passes this cast, and anything else throws
        // ClassCastException. The shared vector, registration object and module array are the same
        // objects held by the old instance.
        RanchManagerConfigurationInfo_v3 old = (RanchManagerConfigurationInfo_v3) previousVersion;
        m_installationDirectory = old.getInstallationDirectory();
        m_previouslyLoadedProject = old.getPreviouslyLoadedProject();
        m_registrationCategories = old.getRegistrationCategories();
        m_registrationInfo = old.getRegistrationInfo();
        m_purebredModules = old.getPurebredModules();

        // Version 3 has no archive stamp, so it starts at 0, which matches the field initializer.
        m_archiveStamp = 0;
    }

    public long getArchiveStamp() {
        return m_archiveStamp;
    }

    public void setArchiveStamp(long value) {
        m_archiveStamp = value;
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
        m_registrationInfo.readObject(file);
        m_previouslyLoadedProject = file.readUTF();
        m_installationDirectory = file.readUTF();
        // A count of 2 here means the int 2 is followed by two category records, each appended to
        // the existing vector.
        int numberOfCategories = file.readInt();
        for(int idx=0; idx<numberOfCategories; idx++) {
            RanchManagerCategory category = new RanchManagerCategory();
            category.readObject(file);
            m_registrationCategories.add(category);
        }

        int numberOfPurebredModules = file.readInt();
        // The array is rebuilt to the stored length, so a count of 0 leaves an empty array rather
        // than null.
        m_purebredModules = new PurebredModule[numberOfPurebredModules];
        for(int idx=0; idx<numberOfPurebredModules; idx++) {
            PurebredModule module = new PurebredModule();
            module.readObject(file);
            m_purebredModules[idx] = module;
        }

        // The archive stamp is the last value of the record, read after the module list as a long
        // to match writeObject.
        m_archiveStamp = file.readLong();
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
        // A null module array here would throw NullPointerException, so one of readObject,
        // convertFromPrevious or setPurebredModules must have run first.
        file.writeInt(m_purebredModules.length);
        for(int idx=0; idx<m_purebredModules.length; idx++) {
            PurebredModule module = m_purebredModules[idx];
            module.writeObject(file);
        }

        // Written last so it lines up with the final readLong in readObject.
        file.writeLong(m_archiveStamp);
    }

    private RanchManagerRegistrationInfo m_registrationInfo = new RanchManagerRegistrationInfo();
    private String m_previouslyLoadedProject = "none";
    private String m_installationDirectory = ".";
    /**
     * Null until readObject, convertFromPrevious or setPurebredModules assigns it.
     */
    private PurebredModule[] m_purebredModules = null;
    /**
     * Zero both by default and after conversion from v3.
     */
    private long m_archiveStamp = 0L;

    private Vector m_registrationCategories = new Vector();
}
