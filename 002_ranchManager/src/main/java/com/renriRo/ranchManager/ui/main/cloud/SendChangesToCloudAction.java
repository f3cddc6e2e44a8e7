package com.renriRo.ranchManager.ui.main.cloud;

import com.renriRo.ranchManager.data.fileSystem.RanchManagerFileSystem;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerPresentationDetails;
import com.renriRo.ranchManager.data.synchronization.RMSynchManager;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Action for syncing with the cloud
 */
public class SendChangesToCloudAction extends AbstractAction {
        public SendChangesToCloudAction() {
                super(UIConstants.loadString("S_SEND_CHANGES_TO_CLOUD_ACTION"));
                this.putValue(Action.MNEMONIC_KEY, new Integer(120));
                if (RanchManagerApplication.getConfigurationInfo().getRegistrationInfo().isTrial()) {
                        this.setEnabled(false);
                }
		else if (RanchManagerApplication.getConfigurationInfo().getSynchLicenseNo().equals("")) {
			this.setEnabled(false);
		}
        }
        
        /**
         * Handle synch event based on user type
         */
        public void actionPerformed(ActionEvent e) {
                // The master/child role comes from the data model, not from the registration
                // wizard.
                if (RanchManagerDataModel.getInstance().getIsMaster()) {
                        processMaster();
                }
                else {
                        processDevice();
                }

		// Images are refreshed after either path, including when the user cancelled or the save
		// was declined.
		RMSynchManager.refreshProjectImages();
        }
        
        /**
         * Send the changes from the master to the selected devices
         */
        public void processMaster() {
		//If not saved, go no further
                if (!RanchManagerApplication.getApplicationFrame().saveOrCancel(true)) return;
                //We are in master mode here
                //Be sure the project is saved
                RanchManagerApplication.getApplicationFrame().enableWaitCursor();
                
                //Save the file if it has changed
                RanchManagerFileSystem.getInstance().saveProject(RanchManagerApplication.getProjectFileName());
                
                RanchManagerApplication.getApplicationFrame().disableWaitCursor();
		SendChangesToDeviceGuideBook guideBook = new SendChangesToDeviceGuideBook(RanchManagerApplication.getApplicationFrame());
		SendChangesToDeviceSelectDevicePage selectDevPage = new SendChangesToDeviceSelectDevicePage(guideBook);
		guideBook.addPage(selectDevPage);
		SendChangesToDeviceResultPage resultsPage = new SendChangesToDeviceResultPage(guideBook);
		guideBook.addPage(resultsPage);
		guideBook.show();

		RMSynchManager manager = new RMSynchManager();
		// The selection page alone sends nothing. Changes exist in the cloud only once the result
		// page has run, so only then are they removed.
		if (guideBook.isCancelled()) {
			//Cancel the synch if it has been done
			if (resultsPage.wasPageVisited()) {
				//We must reload the project in order to get the synch index stamp
				manager.reloadProject();
				Vector<String> selectedDevices = guideBook.getSelectedIds();
				RanchManagerPresentationDetails details = (RanchManagerPresentationDetails)RanchManagerDataModel.getInstance().getPresentationDetails();
				for (int idx = 0; idx < selectedDevices.size(); idx++) {
					manager.deleteChangesFromCloud(details.getDeviceSyncIndexStamp(selectedDevices.elementAt(idx)), 0, "TRANSMIT_CHANGES_TO_DEVICE", selectedDevices.elementAt(idx));
				}
			}
		}
		else {
			//Save the file if it has changed
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
			RanchManagerFileSystem.getInstance().saveProject(RanchManagerApplication.getProjectFileName());
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
		}
        }
        
        /**
         * Send the changes from this device to the master device
         */
        public void processDevice() {
		//If not saved, go no further
                if (!RanchManagerApplication.getApplicationFrame().saveOrCancel(true)) return;
                //Be sure the project is saved
                RanchManagerApplication.getApplicationFrame().enableWaitCursor();
                
                //Save the file if it has changed
                RanchManagerFileSystem.getInstance().saveProject(RanchManagerApplication.getProjectFileName());
                RanchManagerApplication.getApplicationFrame().disableWaitCursor();
		SendChangesToMasterGuideBook theBook = new SendChangesToMasterGuideBook(RanchManagerApplication.getApplicationFrame());
		SendChangesToMasterResultPage resultsPage = new SendChangesToMasterResultPage(theBook);
		theBook.addPage(resultsPage);
		theBook.show();

		//If we cancelled, restore the cloud index
		RMSynchManager synchManager = new RMSynchManager();
		// On cancel, the project is reloaded to restore the saved indices, then this device's
		// changes are deleted from the cloud from that major/minor index.
		if (theBook.isCancelled()) {
			synchManager.reloadProject();
			RanchManagerPresentationDetails details = (RanchManagerPresentationDetails)RanchManagerDataModel.getInstance().getPresentationDetails();
			synchManager.deleteChangesFromCloud(details.getSynchIndex(), details.getMinorSynchIndex(), "TRANSMIT_CHANGES_TO_MASTER", RanchManagerApplication.getConfigurationInfo().getDeviceId());
		}
		else {
			//Save the file if it has changed
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
			RanchManagerFileSystem.getInstance().saveProject(RanchManagerApplication.getProjectFileName());
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
		}
        }
}
