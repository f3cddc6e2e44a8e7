/*
 * Swing action that runs a trial check, then opens a three-page guide for sending cattle data to a
 * handheld device. actionPerformed first calls trialCheckPassed, which loads the pocket
 * configuration from the working directory. If the trial has expired, it shows the trial check
 * guide; otherwise it counts this access and saves the configuration. Only when that check returns
 * true is the PDA guide built with select-device, prepare-device and export pages, in that order,
 * and shown. Any Throwable is logged, reported in an error dialog and printed.
 */
package com.renriRo.ranchManager.ui.main;

import com.renriRo.ranchManager.data.fileSystem.RanchManagerFileSystem;
import com.renriRo.ranchManager.data.fileSystem.RanchManagerPocketConfiguration;
import com.renriRo.ranchManager.ui.guides.PocketTrialCheckGuideBook;
import com.renriRo.ranchManager.ui.guides.PocketTrialCheckGuidePage;
import com.renriRo.ranchManager.ui.main.conduit.ExportGuidePage;
import com.renriRo.ranchManager.ui.main.conduit.PDAImportExportGuideBook;
import com.renriRo.ranchManager.ui.main.conduit.PrepareDeviceGuidePage;
import com.renriRo.ranchManager.ui.main.conduit.SelectDeviceGuidePage;
import com.renriRo.ranchManager.ui.main.conduit.UIConstants;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class ExportHandheldCattleData extends AbstractAction
{
	//==================================================
	// CONSTRUCTORS
	//==================================================

	public ExportHandheldCattleData()
	{
		super(UIMainConstants.loadString("S_EXPORT_HANDHELD_DATA"));
		putValue(Action.MNEMONIC_KEY, new Integer(101));
	}

	//==================================================
	// ActionListener
	//==================================================
	
	public void actionPerformed(ActionEvent e)
	{
		try
		{
			// A cancelled trial check guide stops the action here, before any export page is
			// created.
			if(trialCheckPassed() == false)
				return;

			PDAImportExportGuideBook pdaExportGuide = new PDAImportExportGuideBook(RanchManagerApplication.getApplicationFrame(), UIConstants.loadString("S_EXPORT_TO_PDA_TITLE"));

			SelectDeviceGuidePage selectDeviceGuidePage = new SelectDeviceGuidePage(pdaExportGuide);
			// Pages are added one after another as select, prepare and export, so changing the
			// order of these addPage calls changes the sequence held by the guide.
			pdaExportGuide.addPage(selectDeviceGuidePage);
			
			PrepareDeviceGuidePage prepareDeviceGuidePage = new PrepareDeviceGuidePage(pdaExportGuide);
			pdaExportGuide.addPage(prepareDeviceGuidePage);
			
			ExportGuidePage exportGuidePage = new ExportGuidePage(pdaExportGuide);
			pdaExportGuide.addPage(exportGuidePage);

			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			pdaExportGuide.show();
		}
		catch(Throwable exc)
		{
			// The value returned by LogService.error is what the error dialog displays. The stack
			// trace is also printed to standard error.
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			exc.printStackTrace();
		}
	}

	/**
	 * This checks whether the trial of the pocket configuration loaded from the current directory has expired.
	 * If so the trial check guide is shown; otherwise the trial access is counted and stored.
	 * @return boolean false if the trial check guide was cancelled, true otherwise. 
	 */
	
	protected boolean trialCheckPassed()
	{
		// The path "." is the process's current working directory, so the trial state read and
		// written here depends on where the application was started.
		RanchManagerPocketConfiguration pocketConfig = RanchManagerFileSystem.loadPocketConfiguration(".");
		// With an expired trial, the method returns true unless the user cancelled the check
		// guide. In that branch nothing is counted or stored.
		if(pocketConfig.hasTrialExpired() == true)
		{
			PocketTrialCheckGuideBook trialCheckGuide = new PocketTrialCheckGuideBook(RanchManagerApplication.getApplicationFrame());
			PocketTrialCheckGuidePage trialPage = new PocketTrialCheckGuidePage(trialCheckGuide);
			trialCheckGuide.addPage(trialPage);
			
			trialCheckGuide.show();
			if(trialCheckGuide.isCancelled() == true)
				return false;
		}
		else
		{
			// Each unexpired run raises the access count. When getTrialStart returns -1,
			// initializeTrial is called once, and the changed configuration is then written back
			// to the same directory.
			pocketConfig.incrementTrialAccesses();
			if(pocketConfig.getTrialStart() == -1)
				pocketConfig.initializeTrial();
			RanchManagerFileSystem.storePocketConfiguration(".", pocketConfig);
		}
		return true;
	}
}
