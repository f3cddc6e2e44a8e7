/*
 * Menu action that receives a whole project from the cloud. It is disabled from the start for
 * trial registrations or when no synch license number is configured. On a master project it runs
 * the receive-from-device guide; otherwise it runs the receive-from-master guide. Each path lets
 * the user save or cancel, saves the project, shows a two-page guide and reads isCancelled once
 * show returns; a cancel triggers reloadProject. Missing images are then fetched from the cloud in
 * every case, including an early return.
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
		// The mnemonic is stored as the boxed character code of 'm'.
		putValue(MNEMONIC_KEY, new Integer('m'));
		if (RanchManagerApplication.getConfigurationInfo().getRegistrationInfo().isTrial())
		{
			setEnabled(false);
		}
		else
	  		if (RanchManagerApplication.getConfigurationInfo().getSynchLicenseNo().equals(""))
	  		{
	  			setEnabled(false);
	  		}
	}
	
	public void actionPerformed(ActionEvent event)
	{
		// The branch is chosen from the data model's state at the moment the action fires.
		if (RanchManagerDataModel.getInstance().getIsMaster())
		{
			processMaster();
		}
		else
		{
			processDevice();
		}
		// check for missing images
		RMSynchManager.loadMissingImagesFromCloud();
	}
	
	public void processMaster()
	{
	    // Returns without opening the guide when the user cancels the save prompt.
	    if (! RanchManagerApplication.getApplicationFrame().saveOrCancel(true))
	    {
			return;
	    }

	    RanchManagerApplication.getApplicationFrame().enableWaitCursor();
	    // The project file is written before the guide opens, so it matches the state when
	    // reloadProject is called after a cancel.
	    RanchManagerFileSystem.getInstance().saveProject(RanchManagerApplication.getProjectFileName());
	    RanchManagerApplication.getApplicationFrame().disableWaitCursor();
		
		ReceiveProjectFromDeviceGuideBook guideBook = new ReceiveProjectFromDeviceGuideBook(RanchManagerApplication.getApplicationFrame());
		
		ReceiveProjectFromDeviceSelectFilePage pg1 = new ReceiveProjectFromDeviceSelectFilePage(guideBook);
		guideBook.addPage(pg1);
		
		ReceiveProjectFromDeviceResultPage pg2 = new ReceiveProjectFromDeviceResultPage(guideBook);
		guideBook.addPage(pg2);
	
	    guideBook.show();
		
		if (guideBook.isCancelled())
		{
		    RMSynchManager synchManger = new RMSynchManager();
		    synchManger.reloadProject();
		}
		else
		{
			// remove previously saved file
	  		String projectPath = RanchManagerApplication.getProjectFileName();
			File projectFile = new File(projectPath);
	  		if (projectFile.exists())
	  		{
	  			// The result of delete is ignored; saveProject below writes the file whether or
	  			// not the delete succeeded.
	  			projectFile.delete();
	  		}
			// and write the received project again in full, as the restore from the cloud does
			RanchManagerFileSystem.getInstance().saveProject(projectPath);
		}
	}
	
	public void processDevice()
	{
	    // Same save step as the master path before showing this guide.
	    if (! RanchManagerApplication.getApplicationFrame().saveOrCancel(true))
	    {
			return;
	    }

	    RanchManagerApplication.getApplicationFrame().enableWaitCursor();
	    RanchManagerFileSystem.getInstance().saveProject(RanchManagerApplication.getProjectFileName());
	    RanchManagerApplication.getApplicationFrame().disableWaitCursor();
		
		ReceiveProjectFromMasterGuideBook guideBook = new ReceiveProjectFromMasterGuideBook(RanchManagerApplication.getApplicationFrame());
		
		ReceiveProjectFromMasterSelectFilePage pg1 = new ReceiveProjectFromMasterSelectFilePage(guideBook);
		guideBook.addPage(pg1);
		
		ReceiveProjectFromMasterResultPage pg2 = new ReceiveProjectFromMasterResultPage(guideBook);
		guideBook.addPage(pg2);
	
	    guideBook.show();
		
		// Unlike the master path, a finished guide leaves the project file untouched here.
		if (guideBook.isCancelled())
		{
		    RMSynchManager synchManger = new RMSynchManager();
		    synchManger.reloadProject();
		}
	}
	
}
