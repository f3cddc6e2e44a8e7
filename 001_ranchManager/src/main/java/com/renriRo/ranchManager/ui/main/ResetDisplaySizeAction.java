/*
 * Resets the stored display size setting to "U" and the font display factor to 100, saves the
 * configuration and tells the user a restart is needed, since nothing on screen is rebuilt here.
 */
package com.renriRo.ranchManager.ui.main;

import com.renriRo.ranchManager.data.fileSystem.RanchManagerConfigurationInfo;
import com.renriRo.ranchManager.data.fileSystem.RanchManagerFileSystem;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ResetDisplaySizeAction extends AbstractAction
{
	public ResetDisplaySizeAction()
	{
		super("Reset Display Size...");
		this.putValue( AbstractAction.MNEMONIC_KEY, new Integer(114));
	}
	
	public void actionPerformed(ActionEvent evt) 
	{
		RanchManagerApplication.getConfigurationInfo();
		RanchManagerConfigurationInfo.setDisplaySize("U");
		RanchManagerApplication.getConfigurationInfo();
		RanchManagerConfigurationInfo.setFontDisplayFactor(100);

		RanchManagerFileSystem.getInstance();
		// Saved now so the reset values are what the next start reads.
		RanchManagerFileSystem.storeConfigurationInfo(RanchManagerApplication.getConfigurationInfo());
		
		RanchManagerMessageDialog.displayMessage("You must restart Ranch Manager for this change to take affect.");
	}	
}
