/*
 * Backs up the open project. After the frame's save-or-cancel check passes, it takes the bare
 * project name from the previously loaded project path and asks BackupProjectDialog for a target
 * path. It then saves and backs up on a SwingWorker thread while a WaitDialog is shown. The wait
 * cursor is turned off before the dialog opens and again when the work ends or fails. The outcome
 * is reported to the user from done().
 */
package com.renriRo.ranchManager.ui.main;

import com.renriRo.ranchManager.data.fileSystem.RanchManagerFileSystem;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.ui.main.dialogs.BackupProjectDialog;
import com.renriRo.ranchManager.ui.main.dialogs.WaitDialog;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.event.ActionEvent;
import java.util.concurrent.ExecutionException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.SwingWorker;

public class BackupProjectAction extends AbstractAction {

	public BackupProjectAction() {
		super(UIMainConstants.loadString("S_BACKUP_PROJECT")); //$NON-NLS-1$
		this.putValue(Action.MNEMONIC_KEY, Integer.valueOf('b'));
	}

	public void actionPerformed(ActionEvent e) {
		try {
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
			// When saveOrCancel(true) returns false, nothing is backed up and only the cursor is
			// reset.
			if(RanchManagerApplication.getApplicationFrame().saveOrCancel(true)) {
				String projectName = RanchManagerApplication.getConfigurationInfo().getPreviouslyLoadedProject();
				// strip the directory part and the four-character extension, leaving the bare project name
				if(RanchManagerApplication.isWindows())
					projectName = projectName.lastIndexOf("\\") == -1 ? projectName:projectName.substring(projectName.lastIndexOf("\\") + 1);
				else
					projectName = projectName.lastIndexOf("/") == -1 ? projectName:projectName.substring(projectName.lastIndexOf("/") + 1);
				// Drops the last four characters, e.g. "/data/herd.xml" becomes "herd.xml" and
				// then "herd". A name shorter than four characters throws here and lands in the
				// Throwable handler.
				projectName = projectName.substring(0,projectName.length() - 4);
				
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				BackupProjectDialog d = new BackupProjectDialog(projectName);
				// The path is read before the cancel check and held in a final local so the
				// anonymous worker can capture it.
				final String projectPath = d.getSelectedPath();
				
				if(!d.isCancelled()) {
					final WaitDialog waitDialog = new WaitDialog();
					RanchManagerApplication.getApplicationFrame().enableWaitCursor();
					waitDialog.show();
					SwingWorker<Boolean, Void> worker = new SwingWorker<Boolean, Void>() {
						@Override
						protected Boolean doInBackground() throws Exception {
							// Runs off the event thread: the project is saved to its own file
							// before backupProject copies it, and an exception from either call
							// surfaces later through get().
							RanchManagerFileSystem.getInstance().saveProject(RanchManagerApplication.getProjectFileName());
							RanchManagerFileSystem.getInstance().backupProject(projectPath);
							return true;
						}
						protected void done() {
							try {
								get();
								RanchManagerApplication.getApplicationFrame().disableWaitCursor();
								waitDialog.hide();
								RanchManagerMessageDialog.displayMessage("Backup successful!");
							} catch (InterruptedException x) {
								LogService.error(this,x,"Failed to backup project...");
								RanchManagerMessageDialog.displayMessage("Backup FAILED! Please try a different location.");
							} catch (ExecutionException x) {
								LogService.error(this,x,"Failed to backup project...");
								RanchManagerMessageDialog.displayMessage("Backup FAILED! Please try a different location.");
							} finally {
								waitDialog.hide();
								waitDialog.dispose();
								RanchManagerApplication.getApplicationFrame().disableWaitCursor();
							}
						}
					};
					worker.execute();
				}
			} else {
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			}
		} catch(RanchManagerSystemException x) {
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			// Reason code 1010 maps to the E_CANT_WRITE_TO_DEVICE text. Other system exceptions
			// show the message returned by LogService.error.
			if(x.getReasonCode() == 1010)
				RanchManagerErrorDialog.displayError(UIMainConstants.loadString("E_CANT_WRITE_TO_DEVICE"));
			else
				RanchManagerErrorDialog.displayError(LogService.error(this, x, x.getMessage()));
		} catch (Throwable x) {
			// this will catch errors AND exceptions...
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			// make sure the proper information gets logged and reported to the user.
			RanchManagerErrorDialog.displayError(LogService.error(this,x,x.getMessage()));
		}
	}
}
