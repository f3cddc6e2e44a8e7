/*
 * Menu action that saves the open project and then runs a two-page guide, instructions then
 * result, whose result page uploads the project to the cloud. The action is disabled unless the
 * configuration marks this install as master.
 */
package com.renriRo.ranchManager.ui.main.cloud;

import com.renriRo.ranchManager.data.fileSystem.RanchManagerFileSystem;
import com.renriRo.ranchManager.data.synchronization.RMSynchManager;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class BackupToCloudAction extends AbstractAction {

    public BackupToCloudAction(){
        super("Backup Project to Cloud...");
        if (!RanchManagerApplication.getConfigurationInfo().isMaster())
            setEnabled(false);
    }

    public void actionPerformed(ActionEvent evt) {
        // If saveOrCancel(true) returns false, the project is reloaded through RMSynchManager, and
        // no save or guide follows.
        if (!RanchManagerApplication.getApplicationFrame().saveOrCancel(true)){
            RMSynchManager synchManger = new RMSynchManager();
            synchManger.reloadProject();

            return;
        }

        // always save the project so the backup holds its current state, even if nothing changed
        RanchManagerApplication.getApplicationFrame().enableWaitCursor();
        RanchManagerFileSystem.getInstance().saveProject(RanchManagerApplication.getProjectFileName());
        RanchManagerApplication.getApplicationFrame().disableWaitCursor();

        // setup and run the GuideBook
        BackupToCloudGuideBook guideBook = new BackupToCloudGuideBook(RanchManagerApplication.getApplicationFrame());
        // The instructions page is added before the result page because selecting the result page
        // starts the upload.
        BackupToCloudInstructionsPage pg1 = new BackupToCloudInstructionsPage(guideBook);
        guideBook.addPage(pg1);
        BackupToCloudResultPage pg2 = new BackupToCloudResultPage(guideBook);
        guideBook.addPage(pg2);
        guideBook.show();
    }

    public void processMaster(){

    }
}
