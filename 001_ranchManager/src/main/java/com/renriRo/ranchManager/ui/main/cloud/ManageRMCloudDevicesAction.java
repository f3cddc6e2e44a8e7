/*
 * Menu action, enabled only on the master install, that opens the device management page of the
 * cloud web site in the system browser. It passes the registration code as the LICENSE_NO query
 * parameter. Any failure to launch is caught, reported to the user and logged.
 */
package com.renriRo.ranchManager.ui.main.cloud;

import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ManageRMCloudDevicesAction extends AbstractAction {

    public ManageRMCloudDevicesAction() {
        super("Manage Your RM Cloud Devices");
        putValue(AbstractAction.MNEMONIC_KEY, new Integer(109));
        if (!RanchManagerApplication.getConfigurationInfo().isMaster())
            setEnabled(false);
    }

    public void actionPerformed(ActionEvent evt) {
		try {
            String licenseNo = RanchManagerApplication.getConfigurationInfo().getRegistrationInfo().getRegistrationCode();
			// Windows opens the address through rundll32 with url.dll's FileProtocolHandler; other
			// systems run the open command with the address as its single argument.
			if (RanchManagerApplication.isWindows()) {
                // Passing the command as an array gives each element to the process as one
                // argument, with no splitting on spaces.
                String[] command = new String[3];
                command[0] = "rundll32";
				command[1] = "url.dll,FileProtocolHandler";
                command[2] = CLOUD_SITE_URL + "/manage-rm-cloud.php?LICENSE_NO="+licenseNo;
				Runtime.getRuntime().exec(command);
			} else {
                String[] command = new String[2];
                command[0] = "open";
                command[1] = CLOUD_SITE_URL + "/manage-rm-cloud.php?LICENSE_NO="+licenseNo;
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
