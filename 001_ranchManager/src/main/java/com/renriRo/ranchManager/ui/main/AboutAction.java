/*
 * Menu action labelled from the S_ABOUT string, with mnemonic 'a'; performing it constructs an
 * RMAboutDialog from the configured registration code and a false flag.
 */
package com.renriRo.ranchManager.ui.main;

import com.renriRo.ranchManager.ui.main.dialogs.RMAboutDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class AboutAction extends AbstractAction {

	public AboutAction() {
		super(UIMainConstants.loadString("S_ABOUT")); //$NON-NLS-1$
		this.putValue(Action.MNEMONIC_KEY, Integer.valueOf('a'));
	}

	public void actionPerformed(ActionEvent e) {
		new RMAboutDialog(RanchManagerApplication.getConfigurationInfo().getRegistrationInfo().getRegistrationCode(),false);
	}
}
