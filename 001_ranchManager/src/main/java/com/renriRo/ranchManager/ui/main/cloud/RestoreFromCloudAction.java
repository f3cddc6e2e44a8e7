/*
 * Menu action that restores a project from the cloud; it is enabled only when the configuration is
 * master. It asks the frame to save or cancel, saves the current project, and then shows a
 * two-page restore wizard that selects a file and shows the result. If the wizard is cancelled,
 * the project is reloaded through RMSynchManager. Otherwise the project file is deleted and the
 * project in memory is saved to the same path.
 */
package com.renriRo.ranchManager.ui.main.cloud;

import com.renriRo.ranchManager.data.fileSystem.RanchManagerFileSystem;
import com.renriRo.ranchManager.data.synchronization.RMSynchManager;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;

public class RestoreFromCloudAction extends AbstractAction
{

    public RestoreFromCloudAction()
    {
        super("Restore Project from Cloud...");
        // The enabled state is set once, when the action is built; a later change of master status
        // does not update it.
        if (RanchManagerApplication.getConfigurationInfo().isMaster() == false)
        {
            setEnabled(false);
        }
    }

    public void actionPerformed(ActionEvent event)
    {        
        // Does nothing when saveOrCancel(true) returns false.
        if (!RanchManagerApplication.getApplicationFrame().saveOrCancel(true))
        {
            return;
        }
        // save current project
        RanchManagerApplication.getApplicationFrame().enableWaitCursor();
        RanchManagerFileSystem.getInstance().saveProject(RanchManagerApplication.getProjectFileName());
        RanchManagerApplication.getApplicationFrame().disableWaitCursor();
        
        // show the restore wizard
        RestoreFromCloudGuideBook guideBook = new RestoreFromCloudGuideBook(RanchManagerApplication.getApplicationFrame());
        RestoreFromCloudSelectFilePage pg1 = new RestoreFromCloudSelectFilePage(guideBook);
        guideBook.addPage(pg1);
        RestoreFromCloudResultPage pg2 = new RestoreFromCloudResultPage(guideBook);
        guideBook.addPage(pg2);

        guideBook.show();
        if (guideBook.isCancelled())
        {
            // need to restore current project (hasn't been touched)
            RMSynchManager synchManger = new RMSynchManager();
            // Reloads the project that was saved before the wizard, so the project in memory
            // matches that file again.
            synchManger.reloadProject();
        }
        else
        {
            // Replace the project file with the restored project.
            String projectPath = RanchManagerApplication.getProjectFileName();
            File projectFile = new File(projectPath);
            // The old file is deleted before saveProject writes the restored project to the same
            // path, and the delete result is not checked.
            if (projectFile.exists())
            {
                projectFile.delete();
            }
            RanchManagerFileSystem.getInstance().saveProject(projectPath);
        }

    }
}
