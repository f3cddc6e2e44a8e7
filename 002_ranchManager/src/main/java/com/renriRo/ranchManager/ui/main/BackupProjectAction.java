/*
 * Menu action that backs up the loaded project. It has the application frame save or cancel open
 * screens, then builds a one-page backup guide from the project's short name and the installation
 * data directory. It shows the guide, saves the project, and passes the path chosen on the guide
 * page to the file system's backup. A wait cursor covers the slow steps and is switched off on
 * each exit path, including both error handlers.
 */
package com.renriRo.ranchManager.ui.main;

import com.renriRo.ranchManager.data.fileSystem.RanchManagerFileSystem;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.ui.guides.BackupProjectGuideBook;
import com.renriRo.ranchManager.ui.guides.BackupProjectGuidePage;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class BackupProjectAction extends AbstractAction {

    public BackupProjectAction() {
        super(UIMainConstants.loadString("S_BACKUP_PROJECT"));
        putValue(MNEMONIC_KEY,new Integer(98));
    }

    /**
     *  Performs the backup project function for backing up all or some of a ranchManager project.
     */
    public void actionPerformed(ActionEvent ae) {
        // Each return and catch below turns the wait cursor off itself, since there is no finally
        // block.
        try {
            // * * * * * * * * * * * * * * * * * * *
            // Turn on the wait cursor during the backup process
            // * * * * * * * * * * * * * * * * * * *
            RanchManagerApplication.getApplicationFrame().enableWaitCursor();
                                    
            // * * * * * * * * * * * * * * * * * * * * * * * * *
            //  Clear out any current screens.
            // * * * * * * * * * * * * * * * * * * * * * * * * *
            if (!RanchManagerApplication.getApplicationFrame().saveOrCancel(true)) {
                // When saveOrCancel(true) returns false the open screens were not cleared, so the
                // backup is abandoned before any guide is built.
                RanchManagerApplication.getApplicationFrame().disableWaitCursor();
                return;
            }
            
            // * * * * * * * * * * * * * * * * * * * *
            //  Make sure the user wants to backup now
            //  - Create backup project guide
            // * * * * * * * * * * * * * * * * * * * *
            String projectName = RanchManagerApplication.getConfigurationInfo().getPreviouslyLoadedProject();
            // Keeps only the last path segment of the stored project, splitting on the platform
            // separator; for example C:\data\herd gives herd, while a name without a separator is
            // kept whole.
            if (RanchManagerApplication.isWindows())
                projectName = (projectName.lastIndexOf("\\") == -1) ? projectName : projectName.substring(projectName.lastIndexOf("\\") + 1);
            else
                projectName = (projectName.lastIndexOf("/") == -1) ? projectName : projectName.substring(projectName.lastIndexOf("/") + 1);
            BackupProjectGuideBook bpGuideBook = new BackupProjectGuideBook(RanchManagerApplication.getApplicationFrame());
            // The page gets the installation directory plus /data and the short name; the path
            // handed to backupProject is later read back from this same page.
            BackupProjectGuidePage bpgp = new BackupProjectGuidePage(bpGuideBook,RanchManagerApplication.getConfigurationInfo().getInstallationDirectory() + "/data",projectName);
            bpGuideBook.addPage(bpgp);
            // * * * * * * * * * * * * * * * * * * * *
            //  Present the guide book.
            // * * * * * * * * * * * * * * * * * * * *
            RanchManagerApplication.getApplicationFrame().disableWaitCursor();
            // The cursor is switched off before the guide shows, so the cancel return that follows
            // needs no cursor reset of its own.
            bpGuideBook.show();

            // * * * * * * * * * * * * * * * * * * * *
            //  Check for a cancel and if so just return
            // * * * * * * * * * * * * * * * * * * * *
            if (bpGuideBook.isCancelled())
                return;
                        
            // * * * * * * * * * * * * * * * * * * * *
            //  Save the current version of the project
            // * * * * * * * * * * * * * * * * * * * *
            RanchManagerApplication.getApplicationFrame().enableWaitCursor();
            // The project is saved to its file before backupProject runs with the path the guide
            // page holds.
            RanchManagerFileSystem.getInstance().saveProject(RanchManagerApplication.getProjectFileName());
            
            // * * * * * * * * * * * * * * * * * * *
            //  Perform the backup.
            // * * * * * * * * * * * * * * * * * * *
            RanchManagerFileSystem.getInstance().backupProject(bpgp.getProjectPath());
                        
            // * * * * * * * * * * * * * * * * * * *
            // Turn off the wait cursor after the backup process
            // * * * * * * * * * * * * * * * * * * *
            RanchManagerApplication.getApplicationFrame().disableWaitCursor();
                                    
        } catch (RanchManagerSystemException rmse) { 
            RanchManagerApplication.getApplicationFrame().disableWaitCursor();
            // A system exception with reason code 1010 gets the fixed cannot-write message; any
            // other reason is logged, and the text LogService.error returns is shown.
            if (rmse.getReasonCode() == 1010)
                RanchManagerErrorDialog.displayError(UIMainConstants.loadString("E_CANT_WRITE_TO_DEVICE"));
            else    
                RanchManagerErrorDialog.displayError(LogService.error(this,rmse,rmse.getMessage()));
        } catch (Throwable th) {
            RanchManagerApplication.getApplicationFrame().disableWaitCursor();
            RanchManagerErrorDialog.displayError(LogService.error(this,th,th.getMessage()));
        }
    }

}
