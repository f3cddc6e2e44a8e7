/*
 * Opens a saved project that the user picks through a one-page guide, then rebuilds the
 * application's state around that project. The action first lets the frame save or abandon the
 * current work and then shows the guide. Next it resets the offspring index of each animal type
 * manager and the singleton data model, loads the chosen path through the file system, records it
 * as the previously loaded project, and refreshes the frame and its title. If something fails
 * after a path has been read, the user is offered the project's backup. Declining that offer, or a
 * failure while loading the backup, ends the process with status 1.
 */
package com.renriRo.ranchManager.ui.main;

import com.renriRo.ranchManager.data.beef.BeefAnimalTypeManager;
import com.renriRo.ranchManager.data.camelid.CamelidAnimalTypeManager;
import com.renriRo.ranchManager.data.canine.CanineAnimalTypeManager;
import com.renriRo.ranchManager.data.equine.EquineAnimalTypeManager;
import com.renriRo.ranchManager.data.fileSystem.RanchManagerFileSystem;
import com.renriRo.ranchManager.data.goat.GoatAnimalTypeManager;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerPresentationDetails;
import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.data.sheep.SheepAnimalTypeManager;
import com.renriRo.ranchManager.data.wildlife.WildlifeAnimalTypeManager;
import com.renriRo.ranchManager.ui.guides.OpenProjectGuideBook;
import com.renriRo.ranchManager.ui.guides.OpenProjectGuidePage;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * An action that opens a saved project.
 *
 */
public class OpenProjectAction extends AbstractAction
{
// Setup And Teardown
public OpenProjectAction()
{
    super(
        UIMainConstants.loadString("S_OPEN"),
        UIMainConstants.loadImage("I_OPEN"));

    // Registers a keyboard mnemonic key code and a tooltip for any button or menu item built from
    // this action.
    putValue(MNEMONIC_KEY, new Integer(111));
    putValue(SHORT_DESCRIPTION, UIMainConstants.loadString("S_OPEN_PROJECT_TIP"));
}

// Public Methods
public void actionPerformed(ActionEvent event)
{                       
    // Declared outside the try so the catch can tell how far the open got. It stays null until the
    // path is read just before loadProject, so a null means nothing was loaded yet and a plain
    // error is shown instead of the backup offer.
    String projectPath = null;

    try
    {
        // The busy cursor covers the save-or-cancel check and is switched off again before the
        // guide is shown, so the user can work with the guide.
        RanchManagerApplication.getApplicationFrame().enableWaitCursor();

        // Save (or cancel out) the current data if necessary so the user doesn't lose work...
        if (false == RanchManagerApplication.getApplicationFrame().saveOrCancel(true)) return;

	    // The guide is parented to the application frame and holds a single page, which is handed
	    // the installation's data directory path.
	    OpenProjectGuideBook openProjectGuide = new OpenProjectGuideBook(RanchManagerApplication.getApplicationFrame());
		
	    OpenProjectGuidePage openProjectGuidePage =
            new OpenProjectGuidePage(
                openProjectGuide,
                RanchManagerApplication.getConfigurationInfo().getInstallationDirectory() + "/data");
		
	    openProjectGuide.addPage(openProjectGuidePage);

        //Let the user pick the project to open.
        RanchManagerApplication.getApplicationFrame().disableWaitCursor();
		openProjectGuide.show();
		// A cancelled choice returns before any reset has happened, so the current project stays
		// open untouched.
		if (openProjectGuide.isCancelled())
		{
			return;
		}
		
        // Each animal type manager's offspring index is reset before loading, so the new project
        // does not continue from the previous project's values.
        BeefAnimalTypeManager.resetOffspringIndex();
        SheepAnimalTypeManager.resetOffspringIndex();
        GoatAnimalTypeManager.resetOffspringIndex();
        EquineAnimalTypeManager.resetOffspringIndex();
        WildlifeAnimalTypeManager.resetOffspringIndex();
        CanineAnimalTypeManager.resetOffspringIndex();
        CamelidAnimalTypeManager.resetOffspringIndex();

        // This runs on the event thread, so a queued repaint would not appear until the whole load
        // finished; paintAll draws the cleared frame immediately instead.
        RanchManagerApplication.getApplicationFrame().cleanUI();
        RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
        RanchManagerApplication.getApplicationFrame().enableWaitCursor();

        //create the default presentation details page
        RanchManagerPresentationDetails presentationDetails = new RanchManagerPresentationDetails();
        // The singleton model is emptied and given fresh default presentation details before
        // loadProject fills it, so a successful load starts from an empty model.
        RanchManagerDataModel model = RanchManagerDataModel.getInstance();
        model.reset();
        model.setPresentationDetails(presentationDetails);

        //Load our new project.
        projectPath = openProjectGuidePage.getProjectPath();
        // Any exception from here on is thrown with projectPath already set, so the catch offers
        // the backup of this same path.
        RanchManagerFileSystem.getInstance().loadProject(projectPath);

        //reset our transaction manager.
        TransactionManager.resetTransaction();

        // The path is recorded and the configuration written only after the load succeeded, so a
        // failed open is not stored as the previously loaded project.
        RanchManagerApplication.getConfigurationInfo().setPreviouslyLoadedProject(projectPath);
        RanchManagerFileSystem.storeConfigurationInfo(RanchManagerApplication.getConfigurationInfo());
        
        //Configure our data model and our application title bar to reflect our new opened or saved project.
        RanchManagerApplication.setProjectFileName(projectPath);
        
        //Tell the application to reset itself since the data model backing it has mutated.
        RanchManagerApplication.getApplicationFrame().reset();
        // Both reset and initialize are followed by a synchronous repaint, so the frame shows its
        // updated state before the next step starts.
        RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());

        //Tell the application to update itself.
        RanchManagerApplication.getApplicationFrame().initialize();
        RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
        
        // The title's file name comes from after the last separator. A backslash is tried first
        // and a forward slash only when there is none: C:\ranch\herd.rmp and /data/herd.rmp both
        // give herd.rmp, and a bare herd.rmp with no separator is used whole.
        int index = projectPath.lastIndexOf("\\");
        if (-1 == index)
        {
            index = projectPath.lastIndexOf("/");
        }

        String fileName = (-1 == index) ? projectPath : projectPath.substring(index + 1);

        String title = UIMainConstants.loadString("S_RANCH_HAND_TITLE") + " - " + fileName;
        RanchManagerApplication.getApplicationFrame().setTitle(title);

        RanchManagerApplication.getApplicationFrame().disableWaitCursor();
    }
    catch (Throwable exc)
    {
        // Every Throwable lands here. It is logged, the cursor is restored and the frame repainted
        // before the code picks a recovery path.
        LogService.error(this, exc, "An error occured loading a project.");

        RanchManagerApplication.getApplicationFrame().disableWaitCursor();

        RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());

        if (null == projectPath)
        {
            // No path had been read yet, so there is no backup to offer; the error is shown in a
            // dialog and the application keeps running.
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
        else
        {
            //try and load the backup, if the user says yes (answer 0).
            if (0 == RanchManagerQuestionDialog.displayMessage(UIMainConstants.loadString("S_LOAD_BACKUP_QUESTION"), false))
            {
                // The backup for the same path is loaded into a cleared frame. The same
                // bookkeeping as a normal open then follows: record the path, store the
                // configuration, reset, initialize and retitle.
                RanchManagerApplication.getApplicationFrame().cleanUI();
                RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
                try
                {
                    RanchManagerApplication.getApplicationFrame().enableWaitCursor();
                    //Load our project.
                    RanchManagerFileSystem.getInstance().loadProjectBackup(projectPath);

                    RanchManagerApplication.getConfigurationInfo().setPreviouslyLoadedProject(projectPath);
                    RanchManagerFileSystem.storeConfigurationInfo(RanchManagerApplication.getConfigurationInfo());
                    
                    //Configure our data model and our application title bar to reflect our new opened or saved project.
                    RanchManagerApplication.setProjectFileName(projectPath);
                    
                    //Tell the application to reset itself since the data model backing it has mutated.
                    RanchManagerApplication.getApplicationFrame().reset();
                    
                    //Tell the application to update itself.
                    RanchManagerApplication.getApplicationFrame().initialize();
        
                    int index = projectPath.lastIndexOf("\\");
                    if (-1 == index)
                    {
                        index = projectPath.lastIndexOf("/");
                    }
        
                    String fileName = (-1 == index) ? projectPath : projectPath.substring(index + 1);
        
                    String title = UIMainConstants.loadString("S_RANCH_HAND_TITLE") + " - " + fileName;
                    RanchManagerApplication.getApplicationFrame().setTitle(title);
        
                    RanchManagerApplication.getApplicationFrame().disableWaitCursor();
                }
                catch (Throwable exc1)
                {
                    // A failed backup load is logged and then exits with status 1, the same
                    // outcome as declining the backup.
                    LogService.error(this, exc1, "An error occured loading a project backup...bailing out");
                    System.exit(1);
                }   
            }
            else
            {
                System.exit(1);
            }
        }
    }
}

}
