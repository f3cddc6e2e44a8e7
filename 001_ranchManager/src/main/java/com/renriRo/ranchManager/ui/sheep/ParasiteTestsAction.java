package com.renriRo.ranchManager.ui.sheep;

import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.data.sheep.ParasiteTestsEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;

/**
 * Action to administer parasite tests to goats.
 */
public class ParasiteTestsAction extends AbstractAction {

/**
 * Create an action to administer the parasite tests test to the goats.
 */
public ParasiteTestsAction(SheepAnimalActionSupport source) {
   // The icon is set through the constructor and the name is set afterwards from the localized
   // short tip, so toString and any menu text show that tip.
   super("", UIConstants.loadImage("I_PARASITE_TESTS_ANIMAL"));
   // putValue replaces the empty name given to super, so NAME holds the localized tip.
   putValue(NAME,UIConstants.loadString("S_PARASITE_TESTS_SHORT_TIP"));
   m_source = source;
}

/**
 * Returns the action name so the action reads as its tip text when listed or shown as a string.
 */
public String toString() {
   return getValue(NAME).toString();
}

/**
 * Records one parasite test event, entered once, on every selected animal, then commits it as one
 * transaction.
 */
public void actionPerformed(ActionEvent ae) {
   // Throwable is caught, so Errors as well as exceptions end in the error dialog.
   try {
      // get the selected animals
      int[] selectedRows = m_source.getTable().getSelectedRows();
      // Each animal is reloaded from the data model, so birth dates and events come from the
      // stored entity rather than from the table row.
      SheepAnimal sheepAnimal = null;
      
      // Find the latest birth date of the selected animals, which is the
      // earliest date a test can be recorded for all of them
      Date earliestDate = null;
      // With no selected rows the loop never runs, earliestDate stays null and the dialog receives
      // a null lower bound.
      for (int r = 0; r < selectedRows.length; r++) {
         // The table row is used only for its unique id. The stored entity is loaded on the next
         // line.
         sheepAnimal = (SheepAnimal)m_source.getTableModel().getObjectAt(selectedRows[r]);
   
         // get the animal from the data model to get latest data
         sheepAnimal = (SheepAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").loadEntity(sheepAnimal.getUniqueId()).cloneEntity();             
         if (earliestDate == null) {
            earliestDate = sheepAnimal.getBirthDate();
         } else {
            // Keeps the latest birth date, because a test dated before any selected animal's birth
            // would be rejected for that animal. For example, births in March and June give June.
            if (sheepAnimal.getBirthDate().isAfter(earliestDate)) {
               earliestDate = sheepAnimal.getBirthDate();
            }
         }
      }      
      
      // Display the parasite tests dialog
      ParasiteTestsDialog testFamachaDlg = new ParasiteTestsDialog(earliestDate);
      // The dialog is modal and its constructor blocks until OK or Cancel, so the result can be
      // read straight after construction.
      if (!testFamachaDlg.isCancelled()) {  
         // paint the screen everything and set wait cursor because this can be a long process
         RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
         RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
         
         // Read once. This event is the template that every selected animal receives a clone of.
         ParasiteTestsEvent testInfo = testFamachaDlg.getTreatmentInfo();
         // The capacity is the row count plus one and grows by two, so the common case needs no
         // reallocation.
         Vector animalsToTreat = new Vector(selectedRows.length + 1, 2);
         // The animals are reloaded rather than reusing the first loop's clones, so each one added
         // is a fresh copy of stored data.
         for (int r = 0; r < selectedRows.length; r++) {
            sheepAnimal = (SheepAnimal)m_source.getTableModel().getObjectAt(selectedRows[r]);
      
            // get the animal from the data model to get latest data
            sheepAnimal = (SheepAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").loadEntity(sheepAnimal.getUniqueId()).cloneEntity();        
            // Each animal gets its own clone of the event, so no two animals share one event
            // object.
            sheepAnimal.insertEvent(testInfo.cloneAnimalEvent());
            animalsToTreat.add(sheepAnimal);
         }
         // All animals are updated in one call, and only then is the category change fired.
         // Listeners therefore see the whole batch at once.
         RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").updateEntities(animalsToTreat);
         RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").fireCategoryChangeEvent();
         // The table model is refreshed after the change event and before the commit.
         m_source.updateModel();
         
         // commit the parasite test events
         TransactionManager.commitTransaction(UIConstants.loadString("S_PARASITE_TESTS_SHORT_TIP")); 
         // Cancel never sets the wait cursor, so the reset is needed only on this path.
         RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      }
   } catch (Throwable t) {
      // The cursor is reset here too, so a failure partway through never leaves the wait cursor
      // showing.
      RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      // The value returned by LogService.error is what the error dialog shows.
      RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
   }
}

/**
 * Set once in the constructor. The selection, table and model all come from it.
 */
SheepAnimalActionSupport m_source = null;

}
