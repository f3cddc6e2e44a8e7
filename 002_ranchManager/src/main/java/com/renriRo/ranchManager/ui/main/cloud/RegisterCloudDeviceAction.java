/*
 * Saves the open project and then runs a three-page guide (instructions, device choice, result)
 * that registers this installation with the cloud as a master or a child device. The constructor
 * turns the action off for trial registrations. After the guide closes, the cloud menu items are
 * switched on only if it was not cancelled. A read-only notice is shown whatever the outcome.
 */
package com.renriRo.ranchManager.ui.main.cloud;

import com.renriRo.ranchManager.data.fileSystem.RanchManagerFileSystem;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Action to register this device for the cloud, either as master or as child device.
 */
public class RegisterCloudDeviceAction extends AbstractAction {
        /**
         * Whether the action is enabled is decided here, once, from the registration info present
         * at construction.
         */
        public RegisterCloudDeviceAction() {
                super(UIMainConstants.loadString("S_REGISTER_DEVICE_FOR_CLOUD"));
                this.putValue(Action.MNEMONIC_KEY, new Integer(114));
                if (RanchManagerApplication.getConfigurationInfo().getRegistrationInfo().isTrial()) {
                        this.setEnabled(false);
                }
        }

        public void actionPerformed(ActionEvent e) {
                //If not saved, go no further
                if (!RanchManagerApplication.getApplicationFrame().saveOrCancel(true)) return;
                //Be sure the project is saved
                RanchManagerApplication.getApplicationFrame().enableWaitCursor();
                
                //Save the file if it has changed
                RanchManagerFileSystem.getInstance().saveProject(RanchManagerApplication.getProjectFileName());
                
                RanchManagerApplication.getApplicationFrame().disableWaitCursor();
                // The pages are added in this order. The selection page writes the master flag,
                // the device id and the license number onto this book from its isComplete.
                RegisterCloudGuideBook theBook = new RegisterCloudGuideBook(RanchManagerApplication.getApplicationFrame());
                RegisterCloudInstructionsPage instrPage = new RegisterCloudInstructionsPage(theBook);
                theBook.addPage(instrPage);
                RegisterCloudSelectDevicePage selectDevPage = new RegisterCloudSelectDevicePage(theBook);
                theBook.addPage(selectDevPage);
                RegisterCloudResultPage resultsPage = new RegisterCloudResultPage(theBook);
                theBook.addPage(resultsPage);
                theBook.show();
                
                // The outcome is read as soon as show returns. A cancelled guide leaves the cloud
                // menu items as they were.
                if (!theBook.isCancelled()) {
                        RanchManagerApplication.getApplicationFrame().enableCloudMenuItems(true);
                }
                
                //If the project is in a read-only state, notify
                if (RanchManagerApplication.isProjectReadOnly()) {
                        // This runs after the guide whether or not it was cancelled.
                        RanchManagerMessageDialog.displayMessage(UIMainConstants.loadString("S_PROJECT_IS_READ_ONLY"));
                }
        }
}
