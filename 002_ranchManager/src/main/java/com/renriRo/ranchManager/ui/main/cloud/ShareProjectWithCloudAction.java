package com.renriRo.ranchManager.ui.main.cloud;

import com.renriRo.ranchManager.data.fileSystem.RanchManagerFileSystem;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.synchronization.RMSynchManager;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;

/**
 *
 * ShareProjectWithCloudAction is the action associated with sharing a project with the cloud
 * If the current project is the master, the project is shared with the selected devices
 * Otherwise the project changes are shared with the master
 */
public class  ShareProjectWithCloudAction extends AbstractAction
{
	/**
	 * Constructs the action.
	 */
	public ShareProjectWithCloudAction()
	{
		super(UIConstants.loadString("S_SHARE_WITH_CLOUD_ACTION"));
		putValue(MNEMONIC_KEY, new Integer('d'));
		// Trial registrations never get the action enabled, whatever the synch license holds.
		if (RanchManagerApplication.getConfigurationInfo().getRegistrationInfo().isTrial())
			setEnabled(false);
		else
		{
			// An empty synch license number leaves the action disabled; any non-empty value keeps
			// the default enabled state.
			if (RanchManagerApplication.getConfigurationInfo().getSynchLicenseNo().equals(""))
				setEnabled(false);
		}
	}

	/**
	 * This method implements the actionPerformed method of the ActionListener interface.
	 *
	 * @param ae    ActionEvent generated.
	 */
	public void actionPerformed(ActionEvent ae)
	{
		if (RanchManagerDataModel.getInstance().getIsMaster())
			processMaster();
		else
			processDevice();
		// Runs after either branch, including the cancelled and early-return paths.
		RMSynchManager.refreshProjectImages();

	}



	/**
	 * Saves, runs the share-with-device guide, then removes "TRANSMIT_TO_DEVICE" entries for the
	 * chosen devices on cancel or "TRANSMIT_CHANGES_TO_DEVICE" entries on finish.
	 */
	public void processMaster()
	{
		// When the save is declined or fails, the in-memory project is reloaded so unsaved edits
		// are dropped before returning.
		if (!RanchManagerApplication.getApplicationFrame().saveOrCancel(true))
		{ //save was cancelled or failed
			RMSynchManager synchManger = new RMSynchManager();
			synchManger.reloadProject();
			return;
		}
		// Save the project before sharing
		RanchManagerApplication.getApplicationFrame().enableWaitCursor();
		RanchManagerFileSystem.getInstance().saveProject(RanchManagerApplication.getProjectFileName());
		RanchManagerApplication.getApplicationFrame().disableWaitCursor();
		ShareWithDeviceGuideBook guideBook =
			new ShareWithDeviceGuideBook(RanchManagerApplication.getApplicationFrame());
		ShareWithDeviceSelectDevicePage pg1 = new ShareWithDeviceSelectDevicePage(guideBook);
		guideBook.addPage(pg1);
		ShareWithDeviceResultPage pg2 = new ShareWithDeviceResultPage(guideBook);
		guideBook.addPage(pg2);
		guideBook.show();
		RMSynchManager synchManager = new RMSynchManager();
		// Cloud entries are removed only if the result page was reached, because only then were
		// devices selected.
		if (guideBook.isCancelled())
		{ //delete the project from the cloud
			if (pg2.wasPageVisited())
			{
				// Reload comes before the deletes so the project returns to its saved state after
				// a cancelled share.
				synchManager.reloadProject();
				Vector<String> selectedDevices = guideBook.getSelectedIds();
				for (int idx = 0; idx < selectedDevices.size(); idx++)
				{
					synchManager.deleteProjectFromCloud("TRANSMIT_TO_DEVICE", selectedDevices.elementAt(idx));
				}
			}
			return;
		}
		else
		{ //delete the project from the cloud
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
			if (pg2.wasPageVisited())
			{
				Vector<String> selectedDevices = guideBook.getSelectedIds();
				for (int idx = 0; idx < selectedDevices.size(); idx++)
				{
					synchManager.deleteProjectFromCloud("TRANSMIT_CHANGES_TO_DEVICE", selectedDevices.elementAt(idx));
				}
			}
			// The project is saved again after the deletes so the file on disk reflects any
			// changes made while sharing.
			RanchManagerFileSystem.getInstance().saveProject(RanchManagerApplication.getProjectFileName());
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			return;
		}
	}
	/**
	 * Same flow as processMaster for a non-master copy, using this device's id instead of a
	 * selected list.
	 */
	public void processDevice()
	{
		if (!RanchManagerApplication.getApplicationFrame().saveOrCancel(true))
		{ //save was cancelled or failed
			RMSynchManager synchManger = new RMSynchManager();
			synchManger.reloadProject();
			return;
		}

		// Save the project before sharing
		RanchManagerApplication.getApplicationFrame().enableWaitCursor();
		// The wait cursor is turned off once the save completes, before the guide is shown.
		RanchManagerFileSystem.getInstance().saveProject(RanchManagerApplication.getProjectFileName());
		RanchManagerApplication.getApplicationFrame().disableWaitCursor();

		ShareWithMasterGuideBook guideBook =
			new ShareWithMasterGuideBook(RanchManagerApplication.getApplicationFrame());
		ShareWithMasterResultPage pg1 = new ShareWithMasterResultPage(guideBook);
		guideBook.addPage(pg1);
		guideBook.show();
		RMSynchManager synchManager = new RMSynchManager();
		if (guideBook.isCancelled())
		{ //delete the project from the cloud
			synchManager.reloadProject();
			// On cancel the entry keyed "ACTIVITY_TRANSMIT_TO_MASTER" is removed, not the
			// "TRANSMIT_CHANGES_TO_MASTER" one used on finish.
			synchManager.deleteProjectFromCloud("ACTIVITY_TRANSMIT_TO_MASTER", RanchManagerApplication.getConfigurationInfo().getDeviceId());
		}
		else
		{ //delete the project from the cloud
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
			synchManager.deleteProjectFromCloud("TRANSMIT_CHANGES_TO_MASTER", RanchManagerApplication.getConfigurationInfo().getDeviceId());
			RanchManagerFileSystem.getInstance().saveProject(RanchManagerApplication.getProjectFileName());
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
		}
	}



}
