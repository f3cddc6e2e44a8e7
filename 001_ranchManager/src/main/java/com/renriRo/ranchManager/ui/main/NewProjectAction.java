/*
 * Handles the New command: it asks the user to save or cancel current work, then shows a dialog to
 * choose a project path. A path that does not exist yet becomes a new project, built in the shared
 * data model from the configured categories plus one owner and then saved. A path that exists is
 * opened through openProject, which can fall back to the project's backup. If either route fails,
 * the previously loaded project is reopened, and the process exits if that fails too. The frame's
 * wait cursor is switched on around each long stage.
 */
package com.renriRo.ranchManager.ui.main;

import com.renriRo.ranchManager.data.beef.BeefAnimalTypeManager;
import com.renriRo.ranchManager.data.camelid.CamelidAnimalTypeManager;
import com.renriRo.ranchManager.data.canine.CanineAnimalTypeManager;
import com.renriRo.ranchManager.data.equine.EquineAnimalTypeManager;
import com.renriRo.ranchManager.data.fileSystem.RanchManagerCategory;
import com.renriRo.ranchManager.data.fileSystem.RanchManagerFileSystem;
import com.renriRo.ranchManager.data.fileSystem.RanchManagerRegistrationInfo;
import com.renriRo.ranchManager.data.goat.GoatAnimalTypeManager;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerPresentationDetails;
import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.sheep.SheepAnimalTypeManager;
import com.renriRo.ranchManager.data.wildlife.WildlifeAnimalTypeManager;
import com.renriRo.ranchManager.ui.main.dialogs.CreateProjectDialog;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class NewProjectAction extends AbstractAction {

public NewProjectAction() {
	super(UIMainConstants.loadString("S_NEW"), UIMainConstants.loadImage("I_NEW"));
	this.putValue(MNEMONIC_KEY, new Integer(110));
	this.putValue(SHORT_DESCRIPTION, UIMainConstants.loadString("S_NEW_PROJECT_TIP"));	
}


/**
 * Builds a new project or opens an existing one at the path the user picks, keeping the previous
 * project as the fallback.
 */
public void actionPerformed(ActionEvent action) {
	try {
		RanchManagerApplication.getApplicationFrame().enableWaitCursor();

		// A false result stops the action, so the wait cursor has to be switched off here before
		// returning.
		if(!RanchManagerApplication.getApplicationFrame().saveOrCancel(true)) {
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			return;
		}
	
		// This is read before anything changes, so both failure paths below can reload the project
		// that was open when the action started.
		String currentProject = RanchManagerApplication.getConfigurationInfo().getPreviouslyLoadedProject();
		
		CreateProjectDialog dialog = new CreateProjectDialog();
		
		// The cursor is switched off before the cancel check, so the early return also leaves the
		// normal cursor.
		RanchManagerApplication.getApplicationFrame().disableWaitCursor();
		
		if(dialog.isCancelled()) {
			return;
		}
		
		// Every animal type manager's offspring index is reset before either branch builds or
		// loads data.
		BeefAnimalTypeManager.resetOffspringIndex();
		SheepAnimalTypeManager.resetOffspringIndex();
		GoatAnimalTypeManager.resetOffspringIndex();
		EquineAnimalTypeManager.resetOffspringIndex();
		WildlifeAnimalTypeManager.resetOffspringIndex();
		CanineAnimalTypeManager.resetOffspringIndex();
		CamelidAnimalTypeManager.resetOffspringIndex();
		
		
		String projectPath = dialog.getSelectedPath();
		
		File projectFile = new File(projectPath);
		
		// A path with no file behind it means create. Any existing file is opened instead.
		if(!projectFile.exists()) {
		
			try {
				// Clearing the frame and painting it at once makes the emptied UI show before the
				// slow model work starts.
				RanchManagerApplication.getApplicationFrame().cleanUI();
				RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
				
				RanchManagerApplication.getApplicationFrame().enableWaitCursor();
		
				RanchManagerPresentationDetails presentationDetails = new RanchManagerPresentationDetails();
				RanchManagerDataModel model = RanchManagerDataModel.getInstance();
				// The model is a shared singleton, so it is reset before new categories are
				// registered into it.
				model.reset();
				model.setPresentationDetails(presentationDetails);
				
				// Register the data categories
				Vector registrationCategories = RanchManagerApplication.getConfigurationInfo().getRegistrationCategories();
				// Registers one DataCategory for each configured category, copying its id, its
				// entity class names and its version.
				for(int iCounter = 0; iCounter < registrationCategories.size(); iCounter++) {
					RanchManagerCategory currentCategory = (RanchManagerCategory)registrationCategories.elementAt(iCounter);
					
					DataCategory newCategory = new DataCategory(
											currentCategory.getCategoryId(),
											currentCategory.getEntityClassName(),
											currentCategory.getEntityTypeManagerClassName(),
											model);
					
					newCategory.setVersion(currentCategory.getVersion());
					model.registerNewDataCategory(newCategory);
				}
	
				// Add the owner
				DataCategory ownerCategory = model.retrieveDataCategory("OwnerCategory");
				// The owner's id comes from the owner category's sequence counter. This relies on
				// the configured categories including one with the id OwnerCategory.
				Owner registeredOwner = new Owner(ownerCategory.getNextSequenceNumber());
				RanchManagerRegistrationInfo registrationInfo = RanchManagerApplication.getConfigurationInfo().getRegistrationInfo();
				registeredOwner.setName(registrationInfo.getOwnerName());
				registeredOwner.setBusinessName(registrationInfo.getBusinessName());
				ownerCategory.addEntity(registeredOwner);
	
	
				// Reset the transaction
				TransactionManager.resetTransaction();
				
				// Save the file
				RanchManagerFileSystem.getInstance().saveProject(projectPath);
			
				// Set the previously loaded project name 
				RanchManagerApplication.getConfigurationInfo().setPreviouslyLoadedProject(projectPath);
				RanchManagerFileSystem.storeConfigurationInfo(RanchManagerApplication.getConfigurationInfo());
				
				
				// Set the project file name
				RanchManagerApplication.setProjectFileName(projectPath);
	
				// Reset the UI
				RanchManagerApplication.getApplicationFrame().reset();
				RanchManagerApplication.getApplicationFrame().initialize();
	
				// Takes the file name for the title from the last separator, trying a backslash
				// first and then a slash. For example, "data/herd.rmp" has no backslash, so index
				// finds the slash and fileName becomes "herd.rmp". A bare "herd.rmp" is used
				// whole.
				int index = projectPath.lastIndexOf("\\");
				if(index == -1) {
					index = projectPath.lastIndexOf("/");
				}
		
				String fileName = (index == -1) ? projectPath : projectPath.substring(index + 1);
		
				
				String title = UIMainConstants.loadString("S_RANCH_HAND_TITLE") + " - " + fileName;
		
				RanchManagerApplication.getApplicationFrame().setTitle(title);
		
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			}
			catch(Throwable exception) {
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				LogService.error(this,exception,exception.getMessage());

				RanchManagerMessageDialog.displayMessage("Could not create the project. Cancelling...sorry!");
				if(!openProject(currentProject)) {
					RanchManagerMessageDialog.displayMessage("Could not reload existing project. Bailing out...sorry!");
					System.exit(1);
				}
			}
		
		}
		else if(!openProject(projectPath)) {
			RanchManagerMessageDialog.displayMessage("Could not open the project. Cancelling...sorry!");
			if(!openProject(currentProject)) {
				RanchManagerMessageDialog.displayMessage("Could not reload existing project. Bailing out...sorry!");
				System.exit(1);
			}
		}
	}
	catch(Throwable exception) {
		RanchManagerApplication.getApplicationFrame().disableWaitCursor();
		RanchManagerErrorDialog.displayError(LogService.error(this,exception,exception.getMessage()));
	}	
}
/**
 * Returns true once the project, or its backup, has loaded and the frame has been rebuilt. It
 * returns false if both fail or the user declines the backup.
 */
public boolean openProject(String projectPath) {
	RanchManagerApplication.getApplicationFrame().cleanUI();
	RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
	
	RanchManagerApplication.getApplicationFrame().enableWaitCursor();

	RanchManagerPresentationDetails presentationDetails = new RanchManagerPresentationDetails();
	RanchManagerDataModel model = RanchManagerDataModel.getInstance();
	// The reset happens before the try block, so a failed load still leaves the shared model
	// cleared.
	model.reset();
	model.setPresentationDetails(presentationDetails);

	try {
		RanchManagerFileSystem.getInstance().loadProject(projectPath);
		// The configuration, the project file name and the UI are updated only after loadProject
		// returns without throwing.
		RanchManagerApplication.getConfigurationInfo().setPreviouslyLoadedProject(projectPath);
		RanchManagerFileSystem.storeConfigurationInfo(RanchManagerApplication.getConfigurationInfo());
		RanchManagerApplication.setProjectFileName(projectPath);
		RanchManagerApplication.getApplicationFrame().reset();
		RanchManagerApplication.getApplicationFrame().initialize();

		int index = projectPath.lastIndexOf("\\");
		if(index == -1) {
			index = projectPath.lastIndexOf("/");
		}
		
		String fileName = index == -1 ? projectPath : projectPath.substring(index + 1);		
		
		String title = UIMainConstants.loadString("S_RANCH_HAND_TITLE") + " - " + fileName;
		
		RanchManagerApplication.getApplicationFrame().setTitle(title);
		
		RanchManagerApplication.getApplicationFrame().disableWaitCursor();
		return true;
	}
	catch(Throwable exception) {
		// Any failure in the normal load, including failures in the UI rebuild, leads to asking
		// whether to load the backup instead.
		int opt = RanchManagerQuestionDialog.displayMessage(UIMainConstants.loadString("S_LOAD_BACKUP_QUESTION"), false);
		
		if(opt == JOptionPane.YES_OPTION) {
			RanchManagerApplication.getApplicationFrame().cleanUI();
			RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());

			try {
				RanchManagerApplication.getApplicationFrame().enableWaitCursor();
			
				// The backup is looked up from the same projectPath. The configuration still
				// records projectPath itself as the last project.
				RanchManagerFileSystem.getInstance().loadProjectBackup(projectPath);
				RanchManagerApplication.getConfigurationInfo().setPreviouslyLoadedProject(projectPath);
				RanchManagerFileSystem.storeConfigurationInfo(RanchManagerApplication.getConfigurationInfo());
				RanchManagerApplication.setProjectFileName(projectPath);
				RanchManagerApplication.getApplicationFrame().reset();
				RanchManagerApplication.getApplicationFrame().initialize();
	
				int index = projectPath.lastIndexOf("\\");
				if(index == -1) {
					index = projectPath.lastIndexOf("/");
				}
		
				String fileName = index == -1 ? projectPath : projectPath.substring(index + 1);
				
				String title = UIMainConstants.loadString("S_RANCH_HAND_TITLE") + " - " + fileName;
		
				RanchManagerApplication.getApplicationFrame().setTitle(title);
		
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				return true;
			}
			catch(Throwable t) {
				// A failed backup load is only logged, and the caller decides what to do next.
				LogService.error(this, t, "An error occured loading a project backup...bailing out");				
				return false;
			}
		}

		// Reached when the user declines the backup.
		return false;
	}
	
	
}
}
