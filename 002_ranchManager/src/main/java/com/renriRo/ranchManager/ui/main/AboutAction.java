/*
 * Menu action labelled from the S_ABOUT string; when fired, it opens the about dialog with the
 * registration code read from the application's configuration info.
 */
package com.renriRo.ranchManager.ui.main;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class AboutAction extends AbstractAction {

    public AboutAction() {
        super(UIMainConstants.loadString("S_ABOUT"));
        putValue(MNEMONIC_KEY,new Integer(97));
    }

    /**
     * Invoked when an action occurs.
     */
    public void actionPerformed(ActionEvent e) {
        RanchManagerAboutDialog.showAboutDialog(RanchManagerApplication.getConfigurationInfo().getRegistrationInfo().getRegistrationCode());
    }

}
