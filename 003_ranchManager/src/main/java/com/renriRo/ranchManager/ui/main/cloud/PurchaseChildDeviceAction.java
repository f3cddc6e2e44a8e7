package com.renriRo.ranchManager.ui.main.cloud;

import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class PurchaseChildDeviceAction extends AbstractAction {

	/**
	 * Creates a PurchaseChildDeviceAction.
	 */
	public PurchaseChildDeviceAction() {
		// The mnemonic and the enabled state are fixed here, when the action is built.
		super("Purchase Child License..."); //$NON-NLS-1$
		// Set Mnemonic
		this.putValue(Action.MNEMONIC_KEY, new Integer(112));
		// Can only be executed on master
		if (!RanchManagerApplication.getConfigurationInfo().isMaster()) {
			// The action is disabled on any device that is not the master, so child devices cannot
			// start a purchase.
			setEnabled(false);
		}
	}

	/**
	 * Handles action
	 */
	public void actionPerformed(ActionEvent ev) {
		try {
			//			Notify user
			RanchManagerMessageDialog.displayMessage(
					"You are about to be redirected to the RM Cloud Management web page, where you can add devices to your RM Cloud subscription.\n\n" +
					"Once you purchase the license you will be able to register it on the Child Device and then synch with that device."
					);
			//	Launch Web Page
			String licenseNo = RanchManagerApplication.getConfigurationInfo().getRegistrationInfo().getRegistrationCode();
			// Windows opens the URL through rundll32's protocol handler; every other platform is
			// assumed to have an "open" command.
			if (RanchManagerApplication.isWindows()) {
				String[] callArgs = new String[3];
				callArgs[0] = "rundll32";
				callArgs[1] = "url.dll,FileProtocolHandler";
				// The registration code is placed into the query string as it is, with no URL
				// encoding.
				callArgs[2] = CLOUD_SITE_URL + "/manage-rm-cloud.php?LICENSE_NO="+licenseNo+"&action=addDev";
				Runtime.getRuntime().exec(callArgs);
			}
			else {
				String[] callArgs = new String[2];
				callArgs[0] = "open";
				callArgs[1] = CLOUD_SITE_URL + "/manage-rm-cloud.php?LICENSE_NO="+licenseNo+"&action=addDev";
				Runtime.getRuntime().exec(callArgs);
			}
			
		} catch (Throwable exc) {
			//			Could not launch browser for some reason
			RanchManagerMessageDialog.displayMessage("Ooops! Could not launch a web browser to access your subscriptions.");
			// Throwable is caught so that a failure to start the external process only shows a
			// message and is logged.
			LogService.error(this, exc, "Error luanching browser for Renew Button!");
		}

	}

	/**
	 * The RM Cloud web site holding the device management page: the system property
	 * ranchManager.cloudSiteUrl (the cloud stand-in in stubs/ serves the page), or the vendor's site.
	 */
	static final String CLOUD_SITE_URL = System.getProperty("ranchManager.cloudSiteUrl", "https://www.vendor-site.example");
}
