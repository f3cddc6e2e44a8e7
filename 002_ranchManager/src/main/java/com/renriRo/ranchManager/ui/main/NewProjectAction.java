package com.renriRo.ranchManager.ui.main;

import com.renriRo.ranchManager.data.beef.BeefAnimalTypeManager;
import com.renriRo.ranchManager.data.fileSystem.RanchManagerCategory;
import com.renriRo.ranchManager.data.fileSystem.RanchManagerFileSystem;
import com.renriRo.ranchManager.data.fileSystem.RanchManagerRegistrationInfo;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerPresentationDetails;
import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.guides.NewProjectGuideBook;
import com.renriRo.ranchManager.ui.guides.NewProjectGuidePage;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.AbstractAction;

/**
 *  A NewProjectAction is performed to create a new project 
 *  (i.e. remove the old, create a new DataModel, ...).
 */ 
public class NewProjectAction extends AbstractAction  {
    /**
     * Construct the action
     */
    public NewProjectAction() {
        super(UIMainConstants.loadString("S_NEW"), UIMainConstants.loadImage("I_NEW"));
        // 110 is the character code for lowercase 'n', used as the menu mnemonic.
        putValue (MNEMONIC_KEY, new Integer (110));
        putValue (SHORT_DESCRIPTION, UIMainConstants.loadString("S_NEW_PROJECT_TIP"));
    }

   /** 
    * Perform the action
    * 
    * @param event 
    *    Event describing action that took place.
    */
    public void actionPerformed(ActionEvent event) {
        try {
            // enable the wait cursor
            RanchManagerApplication.getApplicationFrame().enableWaitCursor();
            
            // allow the user to save work not yet persisted...
            if (!RanchManagerApplication.getApplicationFrame().saveOrCancel(true)) {
                // saveOrCancel returning false means the user cancelled; the wait cursor turned on
                // above is turned off along this path.
                RanchManagerApplication.getApplicationFrame().disableWaitCursor();
                return;
            }
    
            // now popup wizard to get info regarding the new project (location)
            NewProjectGuideBook newProjectGuide = new NewProjectGuideBook(RanchManagerApplication.getApplicationFrame());
            // The guide page opens on the "data" folder under the installation directory by
            // default.
            NewProjectGuidePage newProjectGuidePage = new NewProjectGuidePage(newProjectGuide, RanchManagerApplication.getConfigurationInfo().getInstallationDirectory() + "/data");
            newProjectGuide.addPage(newProjectGuidePage);

    
            // disable the wait cursor 
            RanchManagerApplication.getApplicationFrame().disableWaitCursor();
            
            // show the new project guide
            newProjectGuide.show();
    
            if (newProjectGuide.isCancelled()) {
                // the user cancelled the dialog
                return;
            }

            // reset offspring index
            BeefAnimalTypeManager.resetOffspringIndex();
            
            // now that the user is done with the wizard, retrieve the 
            // new project information
            String projectPath = newProjectGuidePage.getProjectPath();
            File projectFile = new File(projectPath);

            // A path that does not exist yet is treated as a new project and built from the
            // configured categories; an existing path is loaded.
            if (!projectFile.exists()) {
               // the project is being created for the first time - go ahead and create an "empty" project
                // now repaint the app frame entirely (as there should be no UI elements that reference
                // the "old" project)
                RanchManagerApplication.getApplicationFrame().cleanUI();
                RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
    
                // enable the wait cursor 
                RanchManagerApplication.getApplicationFrame().enableWaitCursor();
    
                // create a new presentation details
                RanchManagerPresentationDetails presentationDetails = new RanchManagerPresentationDetails();
                
                // now associate the presentation details with the model
                RanchManagerDataModel model = RanchManagerDataModel.getInstance();
                // The shared singleton model is cleared before the new details and categories go
                // in, so nothing from the old project survives.
                model.reset();
                model.setPresentationDetails(presentationDetails);
                
                // initialize the data model with the configured data categories
                Vector registrationCategories = RanchManagerApplication.getConfigurationInfo().getRegistrationCategories();
                for (int idx = 0; idx < registrationCategories.size(); idx++) {
                    RanchManagerCategory category = (RanchManagerCategory) registrationCategories.elementAt(idx);
                    DataCategory dataCategory = new DataCategory(category.getCategoryId(), category.getEntityClassName(), category.getEntityTypeManagerClassName(), model);
                    dataCategory.setVersion(category.getVersion());
                    model.registerNewDataCategory(dataCategory);
                }
                
                // create an owner and associate the registration info with the category...
                DataCategory ownerCategory = model.retrieveDataCategory("OwnerCategory");
                // The first owner takes the category's next sequence number and is filled from the
                // registration info.
                Owner registeredOwner = new Owner(ownerCategory.getNextSequenceNumber());
                RanchManagerRegistrationInfo registrationInfo = RanchManagerApplication.getConfigurationInfo().getRegistrationInfo();
                registeredOwner.setName(registrationInfo.getOwnerName());
                registeredOwner.setBusinessName(registrationInfo.getBusinessName());
                ownerCategory.addEntity(registeredOwner);
                
                // reset the transaction manager for this project
                TransactionManager.resetTransaction();

                // now persist the data into the new project
                RanchManagerFileSystem.getInstance().saveProject(projectPath);

                // now associate this as the "previously loaded project"
                RanchManagerApplication.getConfigurationInfo().setPreviouslyLoadedProject(projectPath);
    
                // now serialize this new configuration and re-set it on 
                // the application
                RanchManagerFileSystem.storeConfigurationInfo(RanchManagerApplication.getConfigurationInfo());
                // The project path is stored and the configuration saved before the frame is reset
                // and initialised, so initialisation sees the new project.
                RanchManagerApplication.setProjectFileName(projectPath);
                RanchManagerApplication.getApplicationFrame().reset();
                RanchManagerApplication.getApplicationFrame().initialize();
    
                // set the title of the app frame to include the name of the project
                // loaded...
                int index = projectPath.lastIndexOf("\\");
                if (index == -1) {
                    // forward slashes
                    index = projectPath.lastIndexOf("/");
                }
                String fileName = (index == -1?projectPath:projectPath.substring(index + 1));
                String title = UIMainConstants.loadString("S_RANCH_HAND_TITLE") + " - " + fileName;
                RanchManagerApplication.getApplicationFrame().setTitle(title);
    
                // disable the wait cursor 
                RanchManagerApplication.getApplicationFrame().disableWaitCursor();
            } else {
                // the user selected an EXISTING project - go ahead and load it...
                // now repaint the app frame entirely (as there should be no UI elements that reference
                // the "old" project)
                RanchManagerApplication.getApplicationFrame().cleanUI();
                RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
    
                // enable the wait cursor 
                RanchManagerApplication.getApplicationFrame().enableWaitCursor();
    
                // create a new presentation details
                RanchManagerPresentationDetails presentationDetails = new RanchManagerPresentationDetails();

                // now associate the presentation details with the model
                RanchManagerDataModel model = RanchManagerDataModel.getInstance();
                // The model is reset before loading so loadProject fills an empty model, and a
                // failed load leaves no mix of old and new data.
                model.reset();
                model.setPresentationDetails(presentationDetails);

                // now attempt to load the data file
                try {
                    // now actually load the project file
                    RanchManagerFileSystem.getInstance().loadProject(projectPath);
                    
                    // remember this as the previously loaded project
                    RanchManagerApplication.getConfigurationInfo().setPreviouslyLoadedProject(projectPath);
    
                    // now serialize this new configuration and re-set it on 
                    // the application
                    RanchManagerFileSystem.storeConfigurationInfo(RanchManagerApplication.getConfigurationInfo());
                    RanchManagerApplication.setProjectFileName(projectPath);
                    RanchManagerApplication.getApplicationFrame().reset();
                    RanchManagerApplication.getApplicationFrame().initialize();
    
                    // set the title of the app frame to include the name of the project
                    // loaded...
                    int index = projectPath.lastIndexOf("\\");
                    if (index == -1) {
                        // forward slashes
                        index = projectPath.lastIndexOf("/");
                    }
                    String fileName = (index == -1?projectPath:projectPath.substring(index + 1));
                    String title = UIMainConstants.loadString("S_RANCH_HAND_TITLE") + " - " + fileName;
                    RanchManagerApplication.getApplicationFrame().setTitle(title);
                    
                    // disable the wait cursor 
                    RanchManagerApplication.getApplicationFrame().disableWaitCursor();
                } catch (Throwable exc) {
                    // there was a problem loading the project file - ask the user whether we 
                    // should attempt to load the backup...
                    if (RanchManagerQuestionDialog.displayMessage(UIMainConstants.loadString("S_LOAD_BACKUP_QUESTION"), false) == 0) {
                        // now repaint the app frame entirely (as there should be no UI elements that reference
                        // the "old" project)
                        RanchManagerApplication.getApplicationFrame().cleanUI();
                        // Cleaned and repainted again because the failed load may have left
                        // partial data in the UI.
                        RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
    
                        // now attempt to load the data file
                        try {
                            // enable the wait cursor 
                            RanchManagerApplication.getApplicationFrame().enableWaitCursor();
    
                            // now actually load the project file
                            RanchManagerFileSystem.getInstance().loadProjectBackup(projectPath);
                            
                            // remember this as the previously loaded project
                            RanchManagerApplication.getConfigurationInfo().setPreviouslyLoadedProject(projectPath);
    
                            // now serialize this new configuration and re-set it on 
                            // the application
                            RanchManagerFileSystem.storeConfigurationInfo(RanchManagerApplication.getConfigurationInfo());
                            RanchManagerApplication.setProjectFileName(projectPath);
                            RanchManagerApplication.getApplicationFrame().reset();
                            RanchManagerApplication.getApplicationFrame().initialize();
                            
                            // set the title of the app frame to include the name of the project
                            // loaded...
                            int index = projectPath.lastIndexOf("\\");
                            if (index == -1) {
                                // forward slashes
                                index = projectPath.lastIndexOf("/");
                            }
                            String fileName = (index == -1?projectPath:projectPath.substring(index + 1));
                            String title = UIMainConstants.loadString("S_RANCH_HAND_TITLE") + " - " + fileName;
                            RanchManagerApplication.getApplicationFrame().setTitle(title);
                            
                            // disable the wait cursor 
                            RanchManagerApplication.getApplicationFrame().disableWaitCursor();
                        } catch (Throwable exc2) {
                            // there was a second problem loading the backup file - bail...
                            LogService.error(this, exc2, "An error occured loading a project backup...bailing out");
                            // If the backup also fails the application exits with status 1 rather
                            // than run on with a partly loaded model.
                            System.exit(1);
                        }
                    } else {
                        // just bail
                        System.exit(1);
                    }
                }
            }
        } catch (Throwable exc) {
            // Any other failure turns off the wait cursor before the error dialog so the user is
            // not left with a busy cursor.
            RanchManagerApplication.getApplicationFrame().disableWaitCursor();
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }
}
