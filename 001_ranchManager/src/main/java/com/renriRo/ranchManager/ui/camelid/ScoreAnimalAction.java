package com.renriRo.ranchManager.ui.camelid;

import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.camelid.ScoreAnimalEvent;
import com.renriRo.ranchManager.data.model.DataCategory;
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
 * Action that adds one score event to every selected camelid and saves them all as one transaction.
 */
public class ScoreAnimalAction extends AbstractAction
{
	/**
	 * The name is set after super so the loaded tip becomes the action's NAME, which toString
	 * returns.
	 */
	public ScoreAnimalAction(CamelidAnimalActionSupport source)
	{
		super("", UIConstants.loadImage("I_SCORE_ANIMAL"));
		putValue(NAME, UIConstants.loadString("S_SCORE_ANIMAL_SHORT_TIP"));
		m_source = source;
	}

	public String toString()
	{
		return getValue(NAME).toString();
	}

	/**
	 * Cancel leaves the data untouched and never sets the wait cursor.
	 */
	public void actionPerformed(ActionEvent e)
	{
	   try
	   {
        CamelidAnimal animal;
        // With no rows selected, the dialog gets a null date. If the user confirms, an empty batch
        // is saved and a transaction is still committed.
        int [] selectedRows = m_source.getTable().getSelectedRows();
        Date earliestDate = null;

        // determine the latest date of birth among the selected animals
         for (int ii=0; ii<selectedRows.length; ii++)
         {
            // get the latest data from persistence store 
            animal = (CamelidAnimal)m_source.getTableModel().getObjectAt(selectedRows[ii]);
            DataCategory category = RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory");
             // Each animal is reloaded from the category and cloned, so the table's row objects
             // are not altered here.
             animal = (CamelidAnimal)category.loadEntity(animal.getUniqueId()).cloneEntity();

             // keep the latest date of birth so far
             if (earliestDate == null)
                 earliestDate = animal.getBirthDate();
             else if (animal.getBirthDate().isAfter(earliestDate))
                 earliestDate = animal.getBirthDate();
         }
	         
        // launch Score animal dialog
        ScoreAnimalDialog dialog = new ScoreAnimalDialog(earliestDate);
        // Despite its name, earliestDate is the latest birth date among the selection; it is null
        // when nothing is selected.
        if (!dialog.isCancelled())
        {
         ScoreAnimalEvent scoreInfo;
         // The frame is repainted before the wait cursor is set, so the area under the closed
         // dialog is redrawn first.
         RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
         RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));

         // create the new event
         scoreInfo = dialog.getScoreInfo();

         // create new record updates
         Vector updatedAnimals = new Vector(selectedRows.length+1, 2);
         // Walks the same rows in the same order as the first loop. Values come from the category
         // by id, not from the table row.
         for (int ii=0; ii<selectedRows.length; ii++)
         {
            // get the latest data from persistence store 
            animal = (CamelidAnimal)m_source.getTableModel().getObjectAt(selectedRows[ii]);
            DataCategory category = RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory");
            // Each animal is reloaded and cloned again because the first loop's copies were not
            // kept.
            animal = (CamelidAnimal)category.loadEntity(animal.getUniqueId()).cloneEntity();

            // update the entity event list
            animal.insertEvent(scoreInfo.cloneAnimalEvent());
            // Each animal gets its own clone of the event, so no single event object is shared
            // between records.
            updatedAnimals.add(animal);
                   
         }
         
         // update them in persistence store via data model
         RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").updateEntities(updatedAnimals);

         // Message data model to propagate the update
         RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").fireCategoryChangeEvent();

         // update pane
         m_source.updateModel();

         // commit transaction
         TransactionManager.commitTransaction(UIConstants.loadString("S_SCORE_ANIMAL_SHORT_TIP"));

         // Reached only after the update, change event, pane refresh and commit all succeed; on
         // any failure the catch restores the cursor instead.
         RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
	         
	   }	   
      catch (Throwable exc)
      {
          // The cursor is reset here because a failure part way through would leave the wait
          // cursor set.
          RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
         // Catches Throwable, so errors as well as exceptions from loading, the dialog or saving
         // are logged and shown rather than thrown out of actionPerformed.
         RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));  
      }
	}

	/**
	 * Set once in the constructor; supplies the table, its model and the refresh hook.
	 */
	CamelidAnimalActionSupport m_source = null;
}
