/*
 * Menu action that builds AddRemoveModulesDialog on the shared configuration info; unless the user
 * cancels, it writes that configuration through RanchManagerFileSystem and tells the user to
 * restart.
 */
package com.renriRo.ranchManager.ui.main;

import com.renriRo.ranchManager.data.fileSystem.RanchManagerFileSystem;
import com.renriRo.ranchManager.ui.main.dialogs.AddRemoveModulesDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class AddRemoveModulesAction extends AbstractAction {
	
	public AddRemoveModulesAction() {
		super("Add/Remove Modules..."); 
		this.putValue(Action.MNEMONIC_KEY, Integer.valueOf('a'));
	}

	public void actionPerformed(ActionEvent e) {
		AddRemoveModulesDialog d = new AddRemoveModulesDialog(RanchManagerApplication.getConfigurationInfo());
		// isCancelled is read as soon as the constructor returns. A cancelled dialog stores
		// nothing and shows no notice.
		if(!d.isCancelled()) {
			RanchManagerFileSystem.getInstance().storeConfigurationInfo(RanchManagerApplication.getConfigurationInfo());
			RanchManagerMessageDialog.displayMessage("You must restart Ranch Manager for this change to take affect.");
		}
	}
}
