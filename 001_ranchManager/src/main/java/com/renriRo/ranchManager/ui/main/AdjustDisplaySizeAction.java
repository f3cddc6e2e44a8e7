/*
 * Menu action that asks AdjustDisplaySizeDialog for a display size and a font size. When the user
 * confirms, both go into the shared configuration info, which is stored, and the user is told to
 * restart.
 */
package com.renriRo.ranchManager.ui.main;

import com.renriRo.ranchManager.data.fileSystem.RanchManagerFileSystem;
import com.renriRo.ranchManager.ui.main.dialogs.AdjustDisplaySizeDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class AdjustDisplaySizeAction extends AbstractAction {
	
	public AdjustDisplaySizeAction() {
		super("Adjust Display Size..."); 
		this.putValue(Action.MNEMONIC_KEY, Integer.valueOf('a'));
	}

	public void actionPerformed(ActionEvent e) {
		AdjustDisplaySizeDialog d = new AdjustDisplaySizeDialog();
		if(!d.isCancelled()) {
			// Both values are set before storeConfigurationInfo, so they are written in one save.
			// The notice points to 'Reset Display Size' in case the new size is unusable.
			RanchManagerApplication.getConfigurationInfo().setDisplaySize(d.getSelectedSize());
			RanchManagerApplication.getConfigurationInfo().setFontDisplayFactor(d.getSelectedFontSize());
			RanchManagerFileSystem.getInstance().storeConfigurationInfo(RanchManagerApplication.getConfigurationInfo());
			RanchManagerMessageDialog.displayMessage("You must restart Ranch Manager for this change to take affect. \n\nIMPORTANT: If the adjustment is too extreme, you can use the 'File' menu to 'Reset Display Size'.");
		}
	}
}
