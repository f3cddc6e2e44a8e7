/*
 * Restores a project from a backup file chosen by the user. The action offers to save the current
 * work, lets the user pick an ".rhp" file and confirms overwriting a same-named project in the
 * open-data folder. It then copies the file there on a SwingWorker thread. When the copy finishes,
 * done() loads the copy through openProject; if that fails it reopens the project that was open
 * before, and exits the application if that also fails. openProject rebuilds the data model and
 * frame from a path and falls back to the project's backup when the user agrees.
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
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.data.sheep.SheepAnimalTypeManager;
import com.renriRo.ranchManager.data.wildlife.WildlifeAnimalTypeManager;
import com.renriRo.ranchManager.ui.main.dialogs.OpenFileFilter;
import com.renriRo.ranchManager.ui.main.dialogs.WaitDialog;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.concurrent.ExecutionException;

import javax.swing.AbstractAction;
import javax.swing.SwingWorker;

public class RestoreProjectAction extends AbstractAction
{
	public RestoreProjectAction()
	{
		super("Restore a Backup Project...");
		
		putValue( AbstractAction.MNEMONIC_KEY, new Integer(114));
	}
	
	public void actionPerformed( ActionEvent evt )
	{
		try
		{
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
			
			// Turns the wait cursor off and returns when the user cancels the save prompt.
			if ( !RanchManagerApplication.getApplicationFrame().saveOrCancel( true ) )
			{
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				return;
			}
			
			// Captured before anything changes so the failure paths in done() can reopen it; it is
			// final because the anonymous worker reads it.
			final String previousProject = RanchManagerApplication.getConfigurationInfo().getPreviouslyLoadedProject();
			
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			
			FileDialog fc = new FileDialog(RanchManagerApplication.getApplicationFrame());
			fc.setDirectory(File.separator);
			fc.setFile("*.rhp");
			fc.setFilenameFilter(new OpenFileFilter("rhp", "Select your Ranch Manager Backup"));
			fc.setVisible(true);
	  
			// A null file name means the chooser was closed without a pick, so the action ends
			// with nothing changed.
			if ( fc.getFile() == null )
				return;
		  
			String filename = fc.getDirectory() + fc.getFile();

			// The name must be longer than the four characters of ".rhp", so a bare ".rhp" is
			// rejected along with other extensions.
			if ( filename.length() > 4 && filename.endsWith(".rhp") )
			{
				// Keeps only the last path segment; for "/backups/herd.rhp" the copy target
				// becomes the open-data folder plus a separator plus "herd.rhp".
				String baseName = filename;
				if ( baseName.lastIndexOf(File.separator) == -1 )
					;
				else
					baseName = baseName.substring(baseName.lastIndexOf(File.separator) + 1);
					
				String openPath = RanchManagerApplication.RM_OPEN_DATA_FOLDER 
									+ File.separator + baseName;
				
				File existingProject = new File(openPath);
				boolean doReset = false;
				// A same-named project is replaced only if the user answers yes; any other answer
				// leaves doReset false and the action ends without copying.
				if ( existingProject.exists() )
				{
					int alreadyExists = RanchManagerQuestionDialog.displayMessage("A project with this name already exists in your data folder. Would you like to replace it with the restored project? The file will be overwritten with the data from your backup.", false);
					if ( alreadyExists == RanchManagerQuestionDialog.YES )
					{
						doReset = true;	
					}
					else
					{
						doReset = false;
					}
				}
				else
					doReset = true;
				
				if ( doReset )
				{
					final String selectedPath = filename;
					final String projectPath = openPath;
					final WaitDialog waitDialog = new WaitDialog();
					RanchManagerApplication.getApplicationFrame().enableWaitCursor();
					waitDialog.show();
			
					// The copy runs off the event thread, and done() loads the project and reports
					// the result on the event thread.
					SwingWorker<Boolean, Void> worker = new SwingWorker<Boolean, Void>()
					{
						@Override 
						protected Boolean doInBackground() throws Exception
						{
							// The copy and the index resets run here, off the event thread; any
							// exception thrown here reaches done() as an ExecutionException from
							// get().
							RanchManagerApplication.copyFile(selectedPath, projectPath);
							
							// Clears each animal type manager's offspring index before the
							// restored project is loaded.
							BeefAnimalTypeManager.resetOffspringIndex();
							SheepAnimalTypeManager.resetOffspringIndex();
							GoatAnimalTypeManager.resetOffspringIndex();
							EquineAnimalTypeManager.resetOffspringIndex();
							WildlifeAnimalTypeManager.resetOffspringIndex();
							CanineAnimalTypeManager.resetOffspringIndex();
							CamelidAnimalTypeManager.resetOffspringIndex();
							
							return Boolean.TRUE;
						}
						
						@Override
						protected void done()
						{
							try 
							{
								// done() runs after doInBackground has finished, so get() returns
								// at once with its result or throws its failure.
								boolean status = get().booleanValue();
								RanchManagerApplication.getApplicationFrame().disableWaitCursor();

								waitDialog.hide();
								// The load is tried only after the copy reports success; a false
								// from either step leads to reopening the previous project.
								status = status && openProject(projectPath);
								if ( status )
									RanchManagerMessageDialog.displayMessage("Project restore successful!");
								else
								{
									RanchManagerMessageDialog.displayMessage("Restore FAILED! Loading previous project...");
									if ( !RestoreProjectAction.openProject(previousProject) )
									{
										RanchManagerMessageDialog.displayMessage("Could not reload existing project. Bailing out...sorry!");
										// Ends the process with status 1 when neither the restored
										// project nor the previous one loads.
										System.exit(1);
									}
								}
							}
							catch (InterruptedException e) 
							{
								// An interrupted or failed copy is handled like a failed load: it
								// is logged, the user is told, and the previous project is
								// reopened.
								LogService.error(this, e, "Failed to restore project...");
								RanchManagerMessageDialog.displayMessage("Restore FAILED! Loading previous project...");
								if ( !RestoreProjectAction.openProject(previousProject) )
								{
									RanchManagerMessageDialog.displayMessage("Could not reload existing project. Bailing out...sorry!");
									System.exit(1);
								}
							}
							catch (ExecutionException e) 
							{
								LogService.error(this, e, "Failed to restore project...");
								RanchManagerMessageDialog.displayMessage("Restore FAILED! Loading previous project...");
								if ( !RestoreProjectAction.openProject(previousProject) )
								{
									RanchManagerMessageDialog.displayMessage("Could not reload existing project. Bailing out...sorry!");
									System.exit(1);
								}
							}	
							finally
							{
								// Runs on every path, so the wait dialog closes and the cursor
								// resets even when loading throws.
								waitDialog.hide();
								waitDialog.dispose();
								RanchManagerApplication.getApplicationFrame().disableWaitCursor();
							}
						}
					};
			
					worker.execute();
				}
			}
			else
				RanchManagerMessageDialog.displayMessage(RanchManagerApplication.getApplicationFrame(), "The file you selected is not a valid Ranch Manager Project. You must select a file of type \"rhp\".");
	  
		}
		catch ( RanchManagerSystemException rmse )
		{
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			// Reason code 1010 is shown with the localized cannot-write-to-device message; any
			// other reason is logged, and the log entry is shown.
			if ( rmse.getReasonCode() == 1010 )
				RanchManagerErrorDialog.displayError(UIMainConstants.loadString( "E_CANT_WRITE_TO_DEVICE" ));
			else
				RanchManagerErrorDialog.displayError(LogService.error(this, rmse, rmse.getMessage()));
		}
		catch ( Throwable thr )
		{
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			RanchManagerErrorDialog.displayError(LogService.error(this, thr, thr.getMessage()));
		}
	}
	
	/**
	 * Returns true when either the project or its backup loads. Callers reach it from the event
	 * thread.
	 */
	public static boolean openProject(String projectPath)
	{
		// Clears the frame and repaints it at once so the old project's content is gone before the
		// load starts.
		RanchManagerApplication.getApplicationFrame().cleanUI();
		RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());		

		RanchManagerApplication.getApplicationFrame().enableWaitCursor();

		// Identify the presentation details.
		RanchManagerPresentationDetails presentationDetails = new RanchManagerPresentationDetails();
	
		// Pass the presentation details into the data model.
		RanchManagerDataModel model = RanchManagerDataModel.getInstance();
		// The shared data model is reset and given new presentation details before loading, so
		// data from the previous project does not carry over.
		model.reset();
		model.setPresentationDetails(presentationDetails);
		
		try 
		{
			RanchManagerFileSystem.getInstance().loadProject(projectPath);
			// The path is stored as the previously loaded project, and the configuration saved,
			// only after a successful load, so a failed load keeps the old entry.
			RanchManagerApplication.getConfigurationInfo().setPreviouslyLoadedProject(projectPath);
			RanchManagerFileSystem.storeConfigurationInfo(RanchManagerApplication.getConfigurationInfo());
			RanchManagerApplication.setProjectFileName(projectPath);
			RanchManagerApplication.getApplicationFrame().reset();
			RanchManagerApplication.getApplicationFrame().initialize();

			// Takes the name after the last backslash, or else after the last slash;
			// "C:\data\herd.rhp" yields "herd.rhp", and a path with neither uses the whole string.
			int nameStart = projectPath.lastIndexOf("\\");
			if ( nameStart == -1 )
				nameStart = projectPath.lastIndexOf("/");
				
			String projectName = nameStart == -1 ? projectPath : projectPath.substring(nameStart+1);
			String projectTitle = UIMainConstants.loadString("S_RANCH_HAND_TITLE") + " - " + projectName;
			RanchManagerApplication.getApplicationFrame().setTitle(projectTitle);
		
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			return true;
		} 
		catch (Throwable thr) 
		{
			// If there is a problem with the file, see if they want to load a backup.
			int result = RanchManagerQuestionDialog.displayMessage(UIMainConstants.loadString("S_LOAD_BACKUP_QUESTION"), false);
			// Any throwable from the main load leads here, not only a file problem; any answer but
			// yes returns false.
			if ( result == RanchManagerQuestionDialog.YES )
			{
				RanchManagerApplication.getApplicationFrame().cleanUI();
				RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());		

				try
				{
					RanchManagerApplication.getApplicationFrame().enableWaitCursor();
					// Same steps as the main load but reads the project's backup; the path
					// recorded and shown in the title is still projectPath.
					RanchManagerFileSystem.getInstance().loadProjectBackup(projectPath);
					RanchManagerApplication.getConfigurationInfo().setPreviouslyLoadedProject(projectPath);
					RanchManagerFileSystem.storeConfigurationInfo(RanchManagerApplication.getConfigurationInfo());
					RanchManagerApplication.setProjectFileName(projectPath);
					RanchManagerApplication.getApplicationFrame().reset();
					RanchManagerApplication.getApplicationFrame().initialize();

					int nameStart = projectPath.lastIndexOf("\\");
					if ( nameStart == -1 )
						nameStart = projectPath.lastIndexOf("/");
						
					String projectName = nameStart == -1 ? projectPath : projectPath.substring(nameStart+1);
					String projectTitle = UIMainConstants.loadString("S_RANCH_HAND_TITLE") + " - " + projectName;
					RanchManagerApplication.getApplicationFrame().setTitle(projectTitle);
		
					RanchManagerApplication.getApplicationFrame().disableWaitCursor();
					return true;
				}
				catch (Throwable thr2) 
				{
					// A failed backup load is only logged; the caller decides what to tell the
					// user and what to load next.
					LogService.error(RestoreProjectAction.class, thr2, "An error occured loading a project backup...bailing out");
					return false;
				}
			}
			else
				return false;
		}
	}
}
