/*
 * Saves the open project to its current file when invoked from a menu or toolbar. The data model's
 * saveOrCancel(true) decides whether the save goes ahead. On true, the frame's current width and
 * height are copied into its presentation details before the file system writes the project under
 * the application's project file name, with a wait cursor shown meanwhile.
 */
package com.renriRo.ranchManager.ui.main;

import com.renriRo.ranchManager.data.fileSystem.RanchManagerFileSystem;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerPresentationDetails;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class SaveProjectAction extends AbstractAction 
{
	public SaveProjectAction()
	{
		super( UIMainConstants.loadString("S_SAVE"), UIMainConstants.loadImage("I_SAVE_FILE"));
		putValue(MNEMONIC_KEY, new Integer('s'));
		putValue(SHORT_DESCRIPTION, UIMainConstants.loadString("S_SAVE_PROJECT_TIP"));
	}
	
	public void actionPerformed(ActionEvent e)
	{
        try
        {
        	// When this returns false nothing is written and the wait cursor is never turned on.
        	if (RanchManagerDataModel.getInstance().saveOrCancel(true))
        	{
        		RanchManagerApplication.getApplicationFrame().enableWaitCursor();
				// update presentation details objects
				Dimension d = RanchManagerApplication.getApplicationFrame().getSize();
				RanchManagerPresentationDetails presDetails = RanchManagerApplication.getApplicationFrame().getPresentationDetails();
				presDetails.setWindowHeight(d.height);
				presDetails.setWindowWidth(d.width);
        		RanchManagerFileSystem.getInstance().saveProject(RanchManagerApplication.getProjectFileName());
        		RanchManagerApplication.getApplicationFrame().disableWaitCursor();
        	}
        }
        catch (Throwable eThrow)
        {
        	// The cursor is reset here too, because an exception from saveProject skips the
        	// disable call inside the try block.
        	RanchManagerApplication.getApplicationFrame().disableWaitCursor();
        	RanchManagerErrorDialog.displayError(LogService.error(this, eThrow, eThrow.getMessage()));
        }
	}
}
