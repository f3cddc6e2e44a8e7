package com.renriRo.ranchManager.ui.main;

import com.renriRo.ranchManager.data.beef.BeefAnimalTypeManager;
import com.renriRo.ranchManager.data.fileSystem.RanchManagerFileSystem;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerPresentationDetails;
import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.ui.guides.OpenProjectGuideBook;
import com.renriRo.ranchManager.ui.guides.OpenProjectGuidePage;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Open Project uses the guide book page to wrap the details
 * involved in selecting a ranch project
 */
public class OpenProjectAction extends AbstractAction{
    /**
     * Constructor.
     *
     */
    public OpenProjectAction()
    {
        //call our super
        super(UIMainConstants.loadString("S_OPEN"), UIMainConstants.loadImage("I_OPEN"));
        //load the attributes for it
        putValue(MNEMONIC_KEY, new Integer(111));
        putValue(SHORT_DESCRIPTION, UIMainConstants.loadString("S_OPEN_PROJECT_TIP"));
    }
    public void actionPerformed (ActionEvent event)
    {
        // Declared outside the try so the catch block can tell whether a path was chosen before
        // the failure.
        String projectPath = null;
        try
        {
            //applications are now starting
            RanchManagerApplication.getApplicationFrame().enableWaitCursor();
            //check for save
            if (RanchManagerApplication.getApplicationFrame().saveOrCancel(true) == false)
            {
                return;
            }
            //startup
            //create the guide book
            OpenProjectGuideBook openProjectGuide = new OpenProjectGuideBook(RanchManagerApplication
                .getApplicationFrame());
            //create a guide page, passing it a reference to the frame
            OpenProjectGuidePage openProjectGuidePage = new OpenProjectGuidePage(openProjectGuide,
                RanchManagerApplication.getConfigurationInfo().getInstallationDirectory() + "/data");
            //add the page to the book
            openProjectGuide.addPage(openProjectGuidePage);
            //applications are done being loaded
            RanchManagerApplication.getApplicationFrame().disableWaitCursor();
            //show the dialog
            openProjectGuide.show();
            //if we press cancel, ignore
            if (openProjectGuide.isCancelled())
            {
                return;
            }
            //otherwise, we have a definite action to perform, so...
            //now, get what they selected
            //the selection is only processed from the page
            //first, clean the ui
            BeefAnimalTypeManager.resetOffspringIndex();
            RanchManagerApplication.getApplicationFrame().cleanUI();
            //paint
            RanchManagerApplication.getApplicationFrame().paintAll(
                RanchManagerApplication.getApplicationFrame().getGraphics());
            //applications are starting
            RanchManagerApplication.getApplicationFrame().enableWaitCursor();
            //now, reset the data model
            RanchManagerPresentationDetails presentationDetails = new RanchManagerPresentationDetails();
            RanchManagerDataModel model = RanchManagerDataModel.getInstance();
            
            // The model is reset and given fresh presentation details before loading, so the new
            // project does not merge with the old one.
            model.reset();
            
            model.setPresentationDetails(presentationDetails);
            //store the project path
            projectPath = openProjectGuidePage.getProjectPath();
            RanchManagerFileSystem.getInstance().loadProject(projectPath);
            // The transaction is reset only after a successful load, so the loaded data starts
            // with no pending transaction.
            TransactionManager.resetTransaction();
            //update the configuration info
            RanchManagerApplication.getConfigurationInfo().setPreviouslyLoadedProject(projectPath);
            //now, store the info to disk
            RanchManagerFileSystem.storeConfigurationInfo(RanchManagerApplication
                .getConfigurationInfo());
            //save the name of the newly opened project
            RanchManagerApplication.setProjectFileName(projectPath);
            //cycle some graphics
            RanchManagerApplication.getApplicationFrame().reset();
            RanchManagerApplication.getApplicationFrame().paintAll(
                RanchManagerApplication.getApplicationFrame().getGraphics());
            //setup the new interface
            RanchManagerApplication.getApplicationFrame().initialize();
            //cycle more graphics
            RanchManagerApplication.getApplicationFrame().paintAll(
                RanchManagerApplication.getApplicationFrame().getGraphics());
            //set the new title
            int index = projectPath.lastIndexOf("\\");
            //if we didn't find it, look for the UNIX standard
            if (index == -1)
            {
                index = projectPath.lastIndexOf("/");
            }
            //now, filter the results
            String fileName = "";
            if (index == -1)
            {
                fileName = projectPath;
            }
            else
            {
                fileName = projectPath.substring(index + 1);
            }
            String title = UIMainConstants.loadString("S_RANCH_HAND_TITLE") + " - " + fileName;
            RanchManagerApplication.getApplicationFrame().setTitle(title);
            //applications are done being loaded
            RanchManagerApplication.getApplicationFrame().disableWaitCursor();
        }
        //we had an error opening the file
        catch (Throwable exc)
        {
            //tell us what happened
            LogService.error(this, exc, "An error occured loading a project.");
            //reset the cursor
            RanchManagerApplication.getApplicationFrame().disableWaitCursor();
            RanchManagerApplication.getApplicationFrame().paintAll(
                RanchManagerApplication.getApplicationFrame().getGraphics());
            //try to load from back-up
            //if we didn't set a filepath, bail out
            if (projectPath == null)
            {
                //error the stupid thing and get out
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
            //we DID have a project path
            else
            {
                //prompt them to load the backup, bail if they don't want to
                if (RanchManagerQuestionDialog.displayMessage(UIMainConstants
                    .loadString("S_LOAD_BACKUP_QUESTION"), false) == 0)
                {
                    //try loading from backup if they say yes
                    //start up the app
                    RanchManagerApplication.getApplicationFrame().cleanUI();
                    //paint
                    RanchManagerApplication.getApplicationFrame().paintAll(
                        RanchManagerApplication.getApplicationFrame().getGraphics());
                    //now, try loading from backup
                    try
                    {
                        //applications are starting
                        RanchManagerApplication.getApplicationFrame().enableWaitCursor();
                        //load the project, update configuration (project name) and store
                        RanchManagerFileSystem.getInstance().loadProjectBackup(projectPath);
                        RanchManagerApplication.getConfigurationInfo().setPreviouslyLoadedProject(
                            projectPath);
                        RanchManagerFileSystem.storeConfigurationInfo(RanchManagerApplication
                            .getConfigurationInfo());
                        //save the name of the newly opened project
                        RanchManagerApplication.setProjectFileName(projectPath);
                        //cycle some graphics
                        RanchManagerApplication.getApplicationFrame().reset();
                        //setup the new interface
                        RanchManagerApplication.getApplicationFrame().initialize();
                        //set the new title
                        int index = projectPath.lastIndexOf("\\");
                        //if we didn't find it, look for the UNIX standard
                        if (index == -1)
                        {
                            index = projectPath.lastIndexOf("/");
                        }
                        //now, filter the results
                        String fileName = "";
                        if (index == -1)
                        {
                            fileName = projectPath;
                        }
                        else
                        {
                            fileName = projectPath.substring(index + 1);
                        }
                        String title = UIMainConstants.loadString("S_RANCH_HAND_TITLE") + " - "
                            + fileName;
                        RanchManagerApplication.getApplicationFrame().setTitle(title);
                        //applications are done being loaded
                        RanchManagerApplication.getApplicationFrame().disableWaitCursor();
                    }
                    catch (Throwable exc1)
                    {
                        //error the stupid thing and get out
                        LogService.error(this, exc1,
                            "An error occured loading a project backup...bailing out");
                        //bail
                        System.exit(1);
                    }
                }
                //they said no, bail out
                else
                {
                    //BAIL OUT QUICK
                    System.exit(1);
                }
            }
        }
    }
}
