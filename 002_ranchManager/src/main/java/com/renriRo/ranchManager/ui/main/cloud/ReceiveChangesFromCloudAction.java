/*
 * Pulls synchronized changes from the cloud into the open project, taking one of two wizard flows
 * depending on whether the data model is the master copy. Both flows first save pending edits and
 * the project file, then show a guide book whose result page performs the load. When the wizard
 * completes, they remove the consumed change sets from the cloud, save again and reload the
 * project. Missing images are fetched from the cloud afterwards.
 */
package com.renriRo.ranchManager.ui.main.cloud;

import com.renriRo.ranchManager.data.fileSystem.RanchManagerFileSystem;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.synchronization.RMSynchManager;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;

public class ReceiveChangesFromCloudAction extends AbstractAction 
{
	public ReceiveChangesFromCloudAction()
	{
		super(UIConstants.loadString("S_RECEIVE_CHANGES_FROM_CLOUD_ACTION"));
		putValue(MNEMONIC_KEY, new Integer('i'));
		// Trial registrations and an empty synch licence number both leave the action disabled;
		// otherwise it keeps AbstractAction's default enabled state.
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
		// This runs even when the chosen flow returned early because saveOrCancel declined, so the
		// image load happens whether or not any changes were received.
		RMSynchManager.loadMissingImagesFromCloud();
	}
	
	private void processMaster()
	{
		if (!RanchManagerApplication.getApplicationFrame().saveOrCancel(true))
			return;
		RanchManagerApplication.getApplicationFrame().enableWaitCursor();
		// update project with any changes that have already been made
		RanchManagerFileSystem.getInstance().saveProject(RanchManagerApplication.getProjectFileName());
		RanchManagerApplication.getApplicationFrame().disableWaitCursor();

		ReceiveChangesFromDeviceGuideBook GuideBook = new ReceiveChangesFromDeviceGuideBook(RanchManagerApplication.getApplicationFrame());
		
		ReceiveChangesFromDeviceSelectDevicePage pg1 = new ReceiveChangesFromDeviceSelectDevicePage(GuideBook);
		GuideBook.addPage(pg1);
		
		ReceiveChangesFromDeviceResultPage pg2 = new ReceiveChangesFromDeviceResultPage(GuideBook);
		GuideBook.addPage(pg2);
		
		// The selected device ids and the cancelled flag are read from the guide book once show
		// returns.
		GuideBook.show();
		
		RMSynchManager synchManager = new RMSynchManager();
		// On cancel, the project is reloaded only if pg2.wasPageVisited() is true, which the
		// result page sets after its load finished without throwing.
		if (!GuideBook.isCancelled())
		{
			Vector<String> selectedDeviceIds = GuideBook.getSelectedIds();
			
			for (int i=0; i < selectedDeviceIds.size(); i++)
			{
				// Each selected device's change set has already been loaded by the result page and
				// is now removed from the cloud under the TRANSMIT_CHANGES_TO_MASTER key; two
				// selected ids mean two delete calls.
				synchManager.deleteProjectFromCloud("TRANSMIT_CHANGES_TO_MASTER", selectedDeviceIds.elementAt(i));
			}
				
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
			// save project with new data
			RanchManagerFileSystem.getInstance().saveProject(RanchManagerApplication.getProjectFileName());
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			// reload the project for the user to see
			synchManager.reloadProject();
		}
		else
		{
			// Reload project in case anything happened while synchronizing project
			if (pg2.wasPageVisited())
				synchManager.reloadProject();
		}
	}
	
	private void processDevice()
	{
		if (!RanchManagerApplication.getApplicationFrame().saveOrCancel(true))
			return;
		// The wait cursor is disabled after the initial save, as in processMaster.
		RanchManagerApplication.getApplicationFrame().enableWaitCursor();
		// update project with any changes that have already been made
		RanchManagerFileSystem.getInstance().saveProject(RanchManagerApplication.getProjectFileName());
		RanchManagerApplication.getApplicationFrame().disableWaitCursor();

		ReceiveChangesFromMasterGuideBook GuideBook = new ReceiveChangesFromMasterGuideBook(RanchManagerApplication.getApplicationFrame());

		ReceiveChangesFromMasterResultPage pg1 = new ReceiveChangesFromMasterResultPage(GuideBook);
		GuideBook.addPage(pg1);
		
		GuideBook.show();
		
		RMSynchManager synchManager = new RMSynchManager();
		if (!GuideBook.isCancelled())
		{
			// The device's own change set is identified by the configured device id rather than by
			// a user selection.
			synchManager.deleteProjectFromCloud("TRANSMIT_CHANGES_TO_DEVICE", RanchManagerApplication.getConfigurationInfo().getDeviceId());
			
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
			// save project with new data
			RanchManagerFileSystem.getInstance().saveProject(RanchManagerApplication.getProjectFileName());
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			// reload the project for the user to see
			synchManager.reloadProject();
		}
		else
		{
			// Reload project in case anything happened while synchronizing project
			synchManager.reloadProject();
		}
	}
}
