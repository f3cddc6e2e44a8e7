/*
 * Opens a project chosen in OpenProjectDialog after the user has had the chance to save or cancel,
 * and falls back to the previously loaded project when the new one cannot be opened.
 * actionPerformed handles the prompts and the fallback, and openProject does the load itself.
 * openProject clears the application frame, resets the singleton RanchManagerDataModel and loads
 * through RanchManagerFileSystem. It then records the path in the configuration, rebuilds the
 * frame and sets its title, and if loading fails it offers to load the project's backup instead.
 * When neither the chosen project nor the previous one can be reopened, the application exits with
 * status 1.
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
import com.renriRo.ranchManager.data.sheep.SheepAnimalTypeManager;
import com.renriRo.ranchManager.data.wildlife.WildlifeAnimalTypeManager;
import com.renriRo.ranchManager.ui.main.dialogs.OpenProjectDialog;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class OpenProjectAction extends AbstractAction
{
   public OpenProjectAction()
   {
      super(UIMainConstants.loadString("S_OPEN"), UIMainConstants.loadImage("I_OPEN"));
      putValue(Action.MNEMONIC_KEY, new Integer(111));
      putValue(Action.SHORT_DESCRIPTION, UIMainConstants.loadString("S_OPEN_PROJECT_TIP"));
   }

   public void       actionPerformed(ActionEvent e)
   {
      String projectPath = null;

      // The path of the currently open project is read before anything changes, so it can be
      // reopened if the new one fails.
      String currentProject = RanchManagerApplication.getConfigurationInfo().getPreviouslyLoadedProject();

      try {
           RanchManagerApplication.getApplicationFrame().enableWaitCursor();
           // If the user cancels the save prompt, the wait cursor enabled just above is turned
           // off before the method returns.
           if (!RanchManagerApplication.getApplicationFrame().saveOrCancel(true)) {
              RanchManagerApplication.getApplicationFrame().disableWaitCursor();
              return;
           }
           RanchManagerApplication.getApplicationFrame().disableWaitCursor();

           OpenProjectDialog dialog = new OpenProjectDialog();

           // Cancelling the file dialog returns with the current project still loaded, because
           // nothing has been cleared yet.
           if (dialog.isCancelled()) {
              return;
           }

           projectPath = dialog.getSelectedPath();

           // All seven animal type managers have their offspring index reset before any project
           // load, including the fallback reload below.
           BeefAnimalTypeManager.resetOffspringIndex();
           SheepAnimalTypeManager.resetOffspringIndex();
           GoatAnimalTypeManager.resetOffspringIndex();
           EquineAnimalTypeManager.resetOffspringIndex();
           WildlifeAnimalTypeManager.resetOffspringIndex();
           CanineAnimalTypeManager.resetOffspringIndex();
           CamelidAnimalTypeManager.resetOffspringIndex();

           // openProject catches its own load failures and returns false, so a failed open lands
           // here: the user is told, the previous project is reopened, and if that also fails the
           // process exits with status 1.
           if( !openProject( projectPath ) )
           {
               RanchManagerMessageDialog.displayMessage("Could not open the project. Cancelling...sorry!");

               if( !openProject( currentProject ) )
               {
                   RanchManagerMessageDialog.displayMessage("Could not reload existing project. Bailing out...sorry!");
                   System.exit(1);
               }
           }

      } catch (Throwable exc) {
         // Exceptions that reach this catch come from steps not covered by openProject's own
         // catch; the cursor is turned off and the same reopen-or-exit fallback runs.
         RanchManagerApplication.getApplicationFrame().disableWaitCursor();
         LogService.error(this, exc, exc.getMessage());
         RanchManagerMessageDialog.displayMessage("Could not open the project. Cancelling...sorry!");

         if( !openProject( currentProject ) )
         {
             RanchManagerMessageDialog.displayMessage("Could not reload existing project. Bailing out...sorry!");
             System.exit(1);
         }
      }
   }

   public boolean openProject( String projectPath )
   {
      // The frame is cleared and painted at once, so the emptied window shows while the load runs
      // under the wait cursor.
      RanchManagerApplication.getApplicationFrame().cleanUI();
      RanchManagerApplication.getApplicationFrame().paintAll( RanchManagerApplication.getApplicationFrame().getGraphics() );
      RanchManagerApplication.getApplicationFrame().enableWaitCursor();

      // The shared data model is reset and given fresh presentation details, so the load fills an
      // empty model.
      RanchManagerPresentationDetails presentationDetails  = new RanchManagerPresentationDetails();
      RanchManagerDataModel   model = RanchManagerDataModel.getInstance();
      model.reset();
      model.setPresentationDetails(presentationDetails);

      try
      {

         // Any exception from the load jumps to the catch below, skipping the configuration, title
         // and UI steps.
         RanchManagerFileSystem.getInstance().loadProject( projectPath );


         // No exception occurred, so it is ok to
         // set this project as the previously loaded project.
         RanchManagerApplication.getConfigurationInfo().setPreviouslyLoadedProject( projectPath );
         RanchManagerFileSystem.storeConfigurationInfo( RanchManagerApplication.getConfigurationInfo() );

         RanchManagerApplication.setProjectFileName( projectPath );

         // Now we can reset the UI
         RanchManagerApplication.getApplicationFrame().reset();
         RanchManagerApplication.getApplicationFrame().initialize();

         // The title uses the text after the last backslash, or else after the last slash:
         // C:\ranch\herd.rmp and data/herd.rmp both give herd.rmp, and a bare herd.rmp stays as it
         // is.
         int index = projectPath.lastIndexOf("\\");
         if( index == -1 )
         {
            index = projectPath.lastIndexOf("/");
         }

         String fileName = ( index == -1 ) ? projectPath : projectPath.substring(index+1);
         String title = UIMainConstants.loadString( "S_RANCH_HAND_TITLE" );
         // The window title becomes the loaded title string, a dash and the file name.
         title = title+" - "+fileName;

         RanchManagerApplication.getApplicationFrame().setTitle(title);
         RanchManagerApplication.getApplicationFrame().disableWaitCursor();
         return true;
      }
      catch( Throwable exc )
      {
         // After a failed load the user is asked whether to load the backup, and any answer other
         // than YES returns false to the caller.
         int ans = RanchManagerQuestionDialog.displayMessage( UIMainConstants.loadString("S_LOAD_BACKUP_QUESTION"), false );

         if( ans == RanchManagerQuestionDialog.YES )
         {
            // The backup branch repeats the success steps of the main load, using
            // loadProjectBackup on the same path.
            RanchManagerApplication.getApplicationFrame().cleanUI();
            RanchManagerApplication.getApplicationFrame().paintAll( RanchManagerApplication.getApplicationFrame().getGraphics() );

            try
            {
                RanchManagerApplication.getApplicationFrame().enableWaitCursor();
                RanchManagerFileSystem.getInstance().loadProjectBackup( projectPath );

                // No exception occurred, so it is ok to
                // set this project as the previously loaded project.
                RanchManagerApplication.getConfigurationInfo().setPreviouslyLoadedProject( projectPath );
                RanchManagerFileSystem.storeConfigurationInfo( RanchManagerApplication.getConfigurationInfo() );
                RanchManagerApplication.setProjectFileName( projectPath );

                // Now we can reset the UI
                RanchManagerApplication.getApplicationFrame().reset();
                RanchManagerApplication.getApplicationFrame().initialize();

                int index = projectPath.lastIndexOf("\\");
                if( index == -1 )
                {
                   index = projectPath.lastIndexOf("/");
                }

                String fileName = ( index == -1 ) ? projectPath : projectPath.substring(index+1);
                String title = UIMainConstants.loadString( "S_RANCH_HAND_TITLE" );
                title = title+" - "+fileName;

                RanchManagerApplication.getApplicationFrame().setTitle(title);
                RanchManagerApplication.getApplicationFrame().disableWaitCursor();
                return true;
            }
            catch( Throwable exc1 )
            {
                // A failed backup load is only logged here, and the caller handles the false
                // result.
                LogService.error( this, exc1, "An error occured loading a project backup...bailing out" );
                return false;
            }
         }
         return false;
      }
   }
}
