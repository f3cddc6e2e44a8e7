/*
 * Opens the RFID wand configuration dialog and writes the edited settings back into the shared
 * presentation details. The premium-feature check must pass first. The dialog is modal, so its
 * constructor returns only after the user closes it, and the result is stored only when the dialog
 * was not cancelled. Any failure is logged and shown in an error dialog.
 */
package com.renriRo.ranchManager.ui.rfid;

import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerPresentationDetails;
import com.renriRo.ranchManager.data.rfid.RFIDWandConfiguration;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.dialogs.PremiumFeatureAccessDialog;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The action that allows configuration of an RFID wand.
 */
public class RFIDConfigurationAction extends AbstractAction{

	public RFIDConfigurationAction() {
		super(UIConstants.loadString("S_RFID_CONFIGURATION_LABEL"), UIConstants.loadImage("I_RFID_WAND"));
        putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_RFID_CONFIGURATION_LABEL"));
	}

	public void actionPerformed(ActionEvent e) {
		try {
			if (!PremiumFeatureAccessDialog.hasAccessToPremiumFeatures()) {
				// the account does not currently have access to premium features
				return;
			}
			// get the configuration information from the presentation details
			RanchManagerPresentationDetails presDetails = (RanchManagerPresentationDetails)RanchManagerDataModel.getInstance().getPresentationDetails();
			RFIDWandConfiguration rfidConfig = presDetails.getRFIDWandConfiguration();
			RFIDConfigurationDialog dialog = new RFIDConfigurationDialog(rfidConfig);
			// The constructor above has already blocked until the modal dialog closed; any close
			// other than OK leaves it cancelled, and the stored configuration is left untouched.
			if (!dialog.isCancelled()) {
				presDetails.setRFIDWandConfiguration(dialog.getConfigurationInfo());
			}
		}
		catch (Throwable exc) {
			// Puts the application frame back to the default cursor before the logged error is
			// shown.
			RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

}
