/*
 * Menu action, enabled only on the master install, that explains the purchase step in a message
 * and then opens the cloud device management page in the system browser. The address carries the
 * registration code and an action=addDev parameter. The launch follows ManageRMCloudDevicesAction
 * apart from the message and the added parameter.
 */
package com.renriRo.ranchManager.ui.main.cloud;

import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class PurchaseChildDeviceAction extends AbstractAction {

    public PurchaseChildDeviceAction() {
        super("Purchase Child License...");
        putValue(AbstractAction.MNEMONIC_KEY, new Integer(112));
        if (!RanchManagerApplication.getConfigurationInfo().isMaster())
            setEnabled(false);
    }

    public void actionPerformed(ActionEvent evt) {
		try {
            // The message is shown before the browser launch, so it appears even if the launch
            // then fails and the error message follows.
            RanchManagerMessageDialog.displayMessage("You are about to be redirected to the RM Cloud Management web page, where you can add devices to your RM Cloud subscription.\n\nOnce you purchase the license you will be able to register it on the Child Device and then synch with that device.");
            String licenseNo = RanchManagerApplication.getConfigurationInfo().getRegistrationInfo().getRegistrationCode();
			// rundll32 with url.dll's FileProtocolHandler opens the address on Windows; elsewhere
			// the open command receives it as one argument.
			if (RanchManagerApplication.isWindows()) {
                String[] command = new String[3];
                command[0] = "rundll32";
				command[1] = "url.dll,FileProtocolHandler";
                command[2] = CLOUD_SITE_URL + "/manage-rm-cloud.php?LICENSE_NO="+licenseNo+"&action=addDev";
				Runtime.getRuntime().exec(command);
			} else {
                String[] command = new String[2];
                command[0] = "open";
                command[1] = CLOUD_SITE_URL + "/manage-rm-cloud.php?LICENSE_NO="+licenseNo+"&action=addDev";
				Runtime.getRuntime().exec (command);
			}
        } catch (Throwable exc) {
             RanchManagerMessageDialog.displayMessage("Ooops! Could not launch a web browser to access your subscriptions.");
			LogService.error(this, exc, "Error luanching browser for Renew Button!");
        }
    }

    /**
     * The RM Cloud web site holding the device management page: the system property
     * ranchManager.cloudSiteUrl (the cloud stand-in in stubs/ serves the page), or the vendor's site.
     */
    static final String CLOUD_SITE_URL = System.getProperty("ranchManager.cloudSiteUrl", "http://www.herd-tools.example");
}
