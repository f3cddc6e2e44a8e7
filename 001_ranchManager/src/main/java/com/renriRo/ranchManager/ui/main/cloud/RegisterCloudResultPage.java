/*
 * Runs the cloud registration when the final wizard page is shown, and writes the outcome into a
 * read-only text area. It reads the master or child choice, the licence number and the device id
 * from the RegisterCloudGuideBook, where the device selection page stored them. On the master path
 * it checks the registration code and registers it if the service reports it is not licensed. It
 * then makes this configuration master, stores it, turns on change tracking and saves the project.
 * On the child path it checks the device licence and, on success, switches a master configuration
 * to child; failures show a message and disable Finish.
 */
package com.renriRo.ranchManager.ui.main.cloud;

import com.renriRo.ranchManager.data.fileSystem.RanchManagerFileSystem;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerPresentationDetails;
import com.renriRo.ranchManager.data.synchronization.RMSynchManager;
import com.renriRo.ranchManager.ui.guides.GuideBook;
import com.renriRo.ranchManager.ui.guides.GuidePage;
import com.renriRo.ranchManager.ui.guides.MessageHolder;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerFrame;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;

import java.awt.GridBagConstraints;

import javax.swing.JPanel;
import javax.swing.JTextArea;

public class RegisterCloudResultPage extends GuidePage
{
    /**
     * Constructor.
     * @param guideBook The parent guide book. This is a wizard and may go both forward and backward.
     */
    public RegisterCloudResultPage(GuideBook guideBook)
    {
        super(guideBook, UIConstants.loadString("S_SUMMARY"), "");
        
        JPanel contentPanel = getContentPanel();
        contentPanel.setLayout(new RanchManagerGridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
                
        JTextArea description = new JTextArea();
        description.setLineWrap(true);
        description.setFont(RanchManagerFrame.getTextAreaFont());
        description.setWrapStyleWord(true);
        description.setBorder(null);
        description.setOpaque(false);
        description.setEditable(false);
        // Starts empty; pageSelected replaces it with the result message.
        description.setText("");
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.insets = new RMInsets(2,2,2,2);
        gc.anchor = GridBagConstraints.NORTHWEST;
        contentPanel.add(description,gc);
        gc.gridx = 0;
        gc.gridy = 1;
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        contentPanel.add(new JPanel(),gc); // filler
        
        // Kept so that pageSelected can set the result text after the page is built.
        m_description = description;
    }

    /**
     * Always true: this page never blocks Finish itself; a failure calls disableFinishButton in
     * pageSelected instead.
     */
    public boolean isComplete(MessageHolder messageHolder)
    {
        return true;
    }

    /**
     * Runs the network checks on the calling thread each time the page is selected, with the wait
     * cursor shown around them. The licence number and device id are only used on the child path.
     */
    public void pageSelected()
    {
        boolean isMaster = ((RegisterCloudGuideBook)m_guideBook).isMaster();
        String licenseNo = ((RegisterCloudGuideBook)m_guideBook).getLicenseNo();
        String deviceId = ((RegisterCloudGuideBook)m_guideBook).getDeviceId();
        
        m_guideBook.enableWaitCursor();
        if (isMaster)
        {
            RMSynchManager rmSynchMgr = new RMSynchManager();
            String result = rmSynchMgr.checkMasterLicense(RanchManagerApplication.getConfigurationInfo().getRegistrationInfo().getRegistrationCode());
            // The reply is tested for "not licensed" ignoring case, and only then is the code
            // registered. Otherwise a reply containing CLOUD_UNAVAILABLE is an error, and any
            // other reply counts as an existing master registration.
            if (result.toLowerCase().indexOf("not licensed") >= 0)
            {
                if (!rmSynchMgr.registerMaster(
                    RanchManagerApplication.getConfigurationInfo().getRegistrationInfo().getRegistrationCode(), 
                    RanchManagerApplication.getConfigurationInfo().getRegistrationInfo().getBusinessName(), 
                    RanchManagerApplication.getConfigurationInfo().getRegistrationInfo().getOwnerName()))
                {
                    // The early return after a failed registration skips the cursor reset and the
                    // visited flag at the end of the method, so the cursor is reset here and the
                    // page stays not visited.
                    m_description.setText(UIConstants.loadString("S_CLOUD_UNAVAILABLE"));
                    m_guideBook.disableFinishButton();
                    m_guideBook.disableWaitCursor();
                    return;
                }
                // A child that becomes master has its device id cleared and takes the registration
                // code as its synch licence number. An existing master only updates the licence
                // number. Both branches store the configuration.
                if (!RanchManagerApplication.getConfigurationInfo().isMaster())
                {
                    RanchManagerApplication.getConfigurationInfo().setMaster(true);
                    RanchManagerApplication.getConfigurationInfo().setDeviceId("");
                    RanchManagerApplication.getConfigurationInfo().setSynchLicenseNo(RanchManagerApplication.getConfigurationInfo().getRegistrationInfo().getRegistrationCode());
                    RanchManagerFileSystem.storeConfigurationInfo(RanchManagerApplication.getConfigurationInfo());
                }
                else
                {
                    RanchManagerApplication.getConfigurationInfo().setSynchLicenseNo(RanchManagerApplication.getConfigurationInfo().getRegistrationInfo().getRegistrationCode());
                    RanchManagerFileSystem.storeConfigurationInfo(RanchManagerApplication.getConfigurationInfo());
                }
                ((RanchManagerPresentationDetails)RanchManagerDataModel.getInstance().getPresentationDetails()).setTrackingChanges(true);
                // The project is saved after change tracking is switched on in the presentation
                // details.
                RanchManagerFileSystem.getInstance().saveProject(RanchManagerApplication.getProjectFileName());
                m_description.setText(UIConstants.loadString("S_SUCCESS_MASTER"));
            }
            else if (result.indexOf("CLOUD_UNAVAILABLE") >= 0)
            {
                m_description.setText(UIConstants.loadString("S_CLOUD_UNAVAILABLE"));
                m_guideBook.disableFinishButton();
            }
            else
            {
                // already registered...
                if (!RanchManagerApplication.getConfigurationInfo().isMaster())
                {
                    RanchManagerApplication.getConfigurationInfo().setMaster(true);
                    RanchManagerApplication.getConfigurationInfo().setDeviceId("");
                    RanchManagerApplication.getConfigurationInfo().setSynchLicenseNo(RanchManagerApplication.getConfigurationInfo().getRegistrationInfo().getRegistrationCode());
                    RanchManagerFileSystem.storeConfigurationInfo(RanchManagerApplication.getConfigurationInfo());
                }
                else
                {
                    RanchManagerApplication.getConfigurationInfo().setSynchLicenseNo(RanchManagerApplication.getConfigurationInfo().getRegistrationInfo().getRegistrationCode());
                    RanchManagerFileSystem.storeConfigurationInfo(RanchManagerApplication.getConfigurationInfo());
                }
                ((RanchManagerPresentationDetails)RanchManagerDataModel.getInstance().getPresentationDetails()).setTrackingChanges(true);
                ((RanchManagerPresentationDetails)RanchManagerDataModel.getInstance().getPresentationDetails()).clearDeviceSynchTable();
                // Unlike a fresh registration, an existing one also clears the device synch table
                // before the project is saved.
                RanchManagerFileSystem.getInstance().saveProject(RanchManagerApplication.getProjectFileName());
                // The service reply is inserted as is between the two parts of the message.
                m_description.setText(UIConstants.loadString("S_CLOUD_ALREADY_REGISTERED")+result+UIConstants.loadString("S_CLOUD_ALREADY_REGISTERED_P2"));
            }
        }
        else
        {
            RMSynchManager rmSynchMgr = new RMSynchManager();
            String oldLicenseValue = RanchManagerApplication.getConfigurationInfo().getSynchLicenseNo();
            // The entered licence number is set on the configuration before checkDeviceLicense
            // runs. It is put back to the previous value when the check fails, so a failed check
            // leaves the licence unchanged.
            RanchManagerApplication.getConfigurationInfo().setSynchLicenseNo(licenseNo);
            
            // Status 0 means licensed, 1 gives the expired message and 2 gives the not-registered
            // message; any other value, such as 3, is shown as cloud unavailable.
            int licenseStatus = rmSynchMgr.checkDeviceLicense(deviceId);
            if (licenseStatus != 0)
            {
                RanchManagerApplication.getConfigurationInfo().setSynchLicenseNo(oldLicenseValue);
                if (licenseStatus == 1)
                {
                    m_description.setText(UIConstants.loadString("S_FAIL_CHILD_EXPIRED"));
                }
                else if (licenseStatus == 2)
                {
                    m_description.setText(UIConstants.loadString("S_FAIL_CHILD_NOT_REGISTERED"));
                }
                else
                {
                    m_description.setText(UIConstants.loadString("S_CLOUD_UNAVAILABLE"));
                }
                m_guideBook.disableFinishButton();
            }
            else
            {
                // Was master on start; switch to a child device
                if (RanchManagerApplication.getConfigurationInfo().isMaster())
                {
                    // Only a configuration that was master is rewritten and stored here. For a
                    // device that is already a child, the entered licence number stays set in
                    // memory from above, but the device id is not changed and nothing is stored.
                    RanchManagerApplication.getConfigurationInfo().setMaster(false);
                    RanchManagerApplication.getConfigurationInfo().setSynchLicenseNo(licenseNo);
                    RanchManagerApplication.getConfigurationInfo().setDeviceId(deviceId);
                    RanchManagerDataModel.getInstance().setDeviceId(deviceId);
                    RanchManagerFileSystem.storeConfigurationInfo(RanchManagerApplication.getConfigurationInfo());
                }
                m_description.setText(UIConstants.loadString("S_SUCCESS_CHILD"));
            }
            
        }
        
        // Lays the page out again so that the new message is shown at its wrapped size.
        invalidate();
        validate();
        repaint();
        
        m_guideBook.disableWaitCursor();
        
        // Reached only when the master registration did not fail.
        m_pageVisited = true;
    }

    public boolean pageMustBeVisited()
    {
        return true;
    }

    public boolean wasPageVisited()
    {
        return m_pageVisited;
    }
    

    protected boolean m_pageVisited = false;
    protected JTextArea m_descriptionValue = null;
}
