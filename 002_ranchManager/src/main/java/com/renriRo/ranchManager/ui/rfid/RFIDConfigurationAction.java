package com.renriRo.ranchManager.ui.rfid;

import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerPresentationDetails;
import com.renriRo.ranchManager.data.rfid.RFIDWandConfiguration;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The <b><code> RFIDConfigurationAction </code></b> class is an action handler
 * that will provide the ability to collect RFID wand configuration information.
 * 
 */

public class RFIDConfigurationAction extends AbstractAction
{
	public RFIDConfigurationAction()
	{
		// The same string serves as the menu text and, below, as the tooltip.
		super(UIConstants.loadString("S_RFID_CONFIGURATION_LABEL"), UIConstants.loadImage("I_RFID_WAND"));
		putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_RFID_CONFIGURATION_LABEL"));
	}
	
	/**
	 * Utilize the RFIDConfigurationDialog to collect configuration information.
	 * Then store it in the presentation details.
	 */
	public void actionPerformed(ActionEvent event)
	{
		try
		{
			// The cast assumes the model's presentation details are always of this concrete type.
			RanchManagerPresentationDetails presDetails = (RanchManagerPresentationDetails)RanchManagerDataModel.getInstance().getPresentationDetails();
			RFIDWandConfiguration rfidConfig = presDetails.getRFIDWandConfiguration();
			// The dialog is modal and blocks inside its constructor, so it has been closed by the
			// time the next line runs.
			RFIDConfigurationDialog dialog = new RFIDConfigurationDialog(rfidConfig);
			if (!dialog.isCancelled())
			{
				// The stored configuration is replaced only on OK. On cancel, the dialog worked on
				// a clone, so the current configuration is untouched.
				presDetails.setRFIDWandConfiguration(dialog.getConfigurationInfo());
			}
		}
		catch (Throwable exc)
		{
			// The cursor is reset because a failure could leave a wait cursor showing on the
			// frame.
			RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
}
