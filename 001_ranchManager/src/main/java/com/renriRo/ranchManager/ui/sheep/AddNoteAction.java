package com.renriRo.ranchManager.ui.sheep;

import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.widgets.AddNoteDialog;
import com.renriRo.ranchManager.ui.widgets.UIConstants;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;

/**
 * This class is responsible for adding a note to the animal journal for one or more
 * animals.
 */
public class AddNoteAction extends AbstractAction
   {
   /**
    * This method creates a new instance of this class
    * 
    * @param source A SheepAnimalActionSupport object providing access to the animals the user
    * selected
    */
   public AddNoteAction(SheepAnimalActionSupport source)
      {
      super("", UIConstants.loadImage("I_NOTE_SMALL"));
      // The same string names the action and, at commit, titles the transaction.
      putValue(NAME, UIConstants.loadString("S_ADD_NOTE_TITLE"));
      m_source = source;
      }

   /**
    * This method returns the string representation for the action
    * 
    * @return the name of this action
    */
   public String toString()
      {
      // Shows the name set in the constructor.
      return getValue(NAME).toString();
      }

   /**
    * This method is called when the user invokes this action.
    * 
    * @param event An ActionEvent object
    */
   public void actionPerformed(ActionEvent event)
      {
      try
         {
         // The selected rows are captured before the dialog opens, so the note goes to the animals
         // selected when the action was invoked.
         int[] selectedRows = m_source.getTable().getSelectedRows();
         AddNoteDialog dialog = new AddNoteDialog();

         // When the dialog is cancelled, nothing is loaded, changed or committed.
         if (!dialog.isCancelled())
            {
            // Repaints the frame right away, so the area under the closed dialog is redrawn before
            // the wait cursor shows.
            RanchManagerApplication.getApplicationFrame().paintAll(
                  RanchManagerApplication.getApplicationFrame().getGraphics());
            RanchManagerApplication.getApplicationFrame().setCursor(
                  new Cursor(Cursor.WAIT_CURSOR));
            // One note is read from the dialog and cloned for each animal below.
            JournalEntry noteInfo = dialog.getNote();

            // If no rows are selected, the loop does nothing and an empty vector is passed to
            // updateEntities.
            Vector updatedAnimals = new Vector(selectedRows.length + 1, 2);

            for (int i = 0; i < selectedRows.length; i++)
               {
               SheepAnimal animal = (SheepAnimal) m_source.getTableModel().getObjectAt(selectedRows[i]);
               // Each animal is reloaded from the data category and cloned, and the change is made
               // on that copy. The stored entity then changes only through updateEntities.
               animal = (SheepAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory(
                     "SheepAnimalCategory").loadEntity(animal.getUniqueId()).cloneEntity();
               // Each animal gets its own clone of the note, so no two animals share one journal
               // entry object.
               animal.insertNote((JournalEntry) noteInfo.cloneEntry());
               updatedAnimals.add(animal);
               }

            // All animals are stored in a single call, and listeners are notified once afterwards.
            RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").updateEntities(updatedAnimals);
            RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").fireCategoryChangeEvent();
            // The table is refreshed from the updated data before the commit.
            m_source.updateModel();
            // Commits after the update and the change event, under the action's title.
            TransactionManager.commitTransaction(
                  UIConstants.loadString("S_ADD_NOTE_TITLE"));
            RanchManagerApplication.getApplicationFrame().setCursor(
                  new Cursor(Cursor.DEFAULT_CURSOR));
            }
         }
      catch (Throwable exc)
         {
         // Any failure, Errors included, is logged and shown. When it happens before the commit,
         // the commit is skipped.
         RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
         }
      }

   /**
    * This field holds the reference to the source of the action
    */
   SheepAnimalActionSupport m_source = null;
   }
