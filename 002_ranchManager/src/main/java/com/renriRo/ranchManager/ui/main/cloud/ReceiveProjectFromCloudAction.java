/*
 * Replaces the open project with a full copy received through the cloud, using a master or device
 * wizard chosen by the data model's master flag. Each flow saves pending edits first, then shows a
 * two-page guide book made of a file selection page and a result page. Cancelling reloads the
 * project, and missing images are fetched from the cloud afterwards.
 */
package com.renriRo.ranchManager.ui.main.cloud;

import com.renriRo.ranchManager.data.fileSystem.RanchManagerFileSystem;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.synchronization.RMSynchManager;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;

public class ReceiveProjectFromCloudAction extends AbstractAction 
{
	public ReceiveProjectFromCloudAction()
	{
		super(UIConstants.loadString("S_RECEIVE_PROJECT_FROM_CLOUD_ACTION"));
		putValue(MNEMONIC_KEY, new Integer('m'));
		// Uses the same licensing rule as ReceiveChangesFromCloudAction: a trial registration or
		// an empty synch licence number disables the action.
		if (RanchManagerApplication.getConfigurationInfo().getRegistrationInfo().isTrial())
			this.setEnabled(false);
		else if (RanchManagerApplication.getConfigurationInfo().getSynchLicenseNo().equals(""))
			this.setEnabled(false);
	}
	
	public void actionPerformed(ActionEvent e)
	{
		if (RanchManagerDataModel.getInstance().getIsMaster())
			processMaster();
		else
			processDevice();
		// Runs after either flow, including one that returned early when saveOrCancel declined.
		RMSynchManager.loadMissingImagesFromCloud();
	}
	
	public void processMaster()
	{
		if (!RanchManagerApplication.getApplicationFrame().saveOrCancel(true))
			return;
		RanchManagerApplication.getApplicationFrame().enableWaitCursor();
		// save the current project before receiving
		RanchManagerFileSystem.getInstance().saveProject(RanchManagerApplication.getProjectFileName());
		RanchManagerApplication.getApplicationFrame().disableWaitCursor();

		ReceiveProjectFromDeviceGuideBook GuideBook = new ReceiveProjectFromDeviceGuideBook(RanchManagerApplication.getApplicationFrame());

		ReceiveProjectFromDeviceSelectFilePage pg1 = new ReceiveProjectFromDeviceSelectFilePage(GuideBook);
		GuideBook.addPage(pg1);
		
		ReceiveProjectFromDeviceResultPage pg2 = new ReceiveProjectFromDeviceResultPage(GuideBook);
		GuideBook.addPage(pg2);
		
		GuideBook.show();
		
		if (GuideBook.isCancelled())
		{
			RMSynchManager synchManger = new RMSynchManager();
			// A cancel reloads the project, the same step ReceiveChangesFromCloudAction takes
			// after a cancelled wizard.
			synchManger.reloadProject();
		}
		else
		{
			// delete the project file if it exists
			String projectPath = RanchManagerApplication.getProjectFileName();
			File projectFile = new File(projectPath);
			if (projectFile.exists())
			{
				// The existing file is removed before the save, so the received data is written as
				// a new file at the same path.
				projectFile.delete();
			}
			// Save down the data from the device to the hard drive.
			RanchManagerFileSystem.getInstance().saveProject(projectPath);
		}
	}
	
	public void processDevice()
	{
		if (!RanchManagerApplication.getApplicationFrame().saveOrCancel(true))
			return;
		RanchManagerApplication.getApplicationFrame().enableWaitCursor();
		// save the current project before receiving
		RanchManagerFileSystem.getInstance().saveProject(RanchManagerApplication.getProjectFileName());
		RanchManagerApplication.getApplicationFrame().disableWaitCursor();

		ReceiveProjectFromMasterGuideBook GuideBook = new ReceiveProjectFromMasterGuideBook(RanchManagerApplication.getApplicationFrame());

		ReceiveProjectFromMasterSelectFilePage pg1 = new ReceiveProjectFromMasterSelectFilePage(GuideBook);
		GuideBook.addPage(pg1);
		
		ReceiveProjectFromMasterResultPage pg2 = new ReceiveProjectFromMasterResultPage(GuideBook);
		GuideBook.addPage(pg2);
		
		GuideBook.show();
		
		// Unlike processMaster, a completed device wizard leads to no save here; only the cancel
		// case does further work.
		if (GuideBook.isCancelled())
		{
			RMSynchManager synchManger = new RMSynchManager();
			synchManger.reloadProject();
		}
	}
}
