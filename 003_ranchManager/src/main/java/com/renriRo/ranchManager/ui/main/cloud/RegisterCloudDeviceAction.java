package com.renriRo.ranchManager.ui.main.cloud;

import com.renriRo.ranchManager.data.fileSystem.RanchManagerFileSystem;
import com.renriRo.ranchManager.ui.guides.GuidePage;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Used to handle the "Register Device for Cloud" action.
 */
public class RegisterCloudDeviceAction extends AbstractAction {
	
	/**
	 * Creates a RegisterCloudDeviceAction.
	 */
	public RegisterCloudDeviceAction() {
		// Registration is offered only while the license is a trial; otherwise the action keeps
		// its default enabled state.
		super(UIMainConstants.loadString("S_REGISTER_DEVICE_FOR_CLOUD")); //$NON-NLS-1$
		// Set Mnemonic
		this.putValue(Action.MNEMONIC_KEY, new Integer(114));
		//	Global Initialisation
		if (RanchManagerApplication.getConfigurationInfo().getRegistrationInfo().isTrial()) {
			setEnabled(true);
		}
	}
	/**
	 * Handles action
	 */
	public void actionPerformed(ActionEvent ev) {
		//	Save in case dirty
        if (!RanchManagerApplication.getApplicationFrame().saveOrCancel(true))  {
            // Returning when saveOrCancel is false stops registration before any save or dialog
            // happens.
            return;
        }
        //	Save project before dialing for the cloud
        RanchManagerApplication.getApplicationFrame().enableWaitCursor();
		// The project is saved to disk before the guide opens, so registration works from the
		// stored file.
		RanchManagerFileSystem.getInstance().saveProject(RanchManagerApplication.getProjectFileName());
        RanchManagerApplication.getApplicationFrame().disableWaitCursor();
		//	REGISTER FOR CLOUD SYNCHING
		RegisterCloudGuideBook rcgb = new RegisterCloudGuideBook(RanchManagerApplication.getApplicationFrame());
		//	Instructions Page
		GuidePage page = new RegisterCloudInstructionsPage(rcgb);
		// The pages are shown in the order they are added: instructions, then device selection,
		// then result.
		rcgb.addPage(page);
		//	Cloud device
		page = new RegisterCloudSelectDevicePage(rcgb);
		rcgb.addPage(page);
		//	Result Page
		page = new RegisterCloudResultPage(rcgb);
		rcgb.addPage(page);
        //	Show GuideBook
		rcgb.show();
		// Cloud menu items are turned on only when the guide ends without being cancelled.
		if (!rcgb.isCancelled())  {
			//	Enable Cloud Menu Items
			RanchManagerApplication.getApplicationFrame().enableCloudMenuItems(true);
		}

		// The read-only notice is shown after the guide whether or not it was cancelled.
		if (RanchManagerApplication.isProjectReadOnly()) {
			RanchManagerMessageDialog.displayMessage(UIMainConstants.loadString("S_PROJECT_IS_READ_ONLY")); //$NON-NLS-1$
		}
	}
}
