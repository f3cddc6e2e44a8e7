/*
 * Adds one treatment event to every animal selected in the source table. The latest birth date
 * among the selection is passed to TreatAnimalDialog as the lower bound for the treatment date, as
 * the comment inside the method states. On confirm, each animal is reloaded from the
 * CamelidAnimalCategory, given its own clone of the dialog's TreatAnimalEvent, and all are written
 * back together. Listeners and the source table are then refreshed before the transaction is
 * committed under the treatment tip string, and any Throwable resets the cursor and is reported
 * through an error dialog.
 */
package com.renriRo.ranchManager.ui.camelid;

import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.camelid.TreatAnimalEvent;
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
 * This class provides an action intercepter that executes the procedure for adding a
 * treatment to the selected animals.
 */
public class TreatAnimalAction extends AbstractAction
{

    /**
     * Preferred constructor
     */
    public TreatAnimalAction(CamelidAnimalActionSupport source)
    {
       // The empty name given to super is overwritten on the next line with the loaded tip string;
       // the icon from this call is kept.
       super("", UIConstants.loadImage("I_TREAT_ANIMAL"));
       putValue(NAME, UIConstants.loadString("S_TREAT_ANIMAL_SHORT_TIP"));

       m_source = source;
    }

    /**
     * Returns the string representation of this action
     */
    public String toString()
    {
       return getValue(NAME).toString();
    }

    /**
     * Execute the action
     */
    public void actionPerformed(ActionEvent e)
    {
       try
       {                    
		   int rowsToTreat[] = m_source.getTable().getSelectedRows();

		   // the treatment may not be dated before the latest birth date of the selected animals
		   Date earliestDate = null;
					
		   for (int rIdx = 0; rIdx < rowsToTreat.length; rIdx ++)
		   {
			   // The row object is used only for its unique id; the birth date comes from the
			   // animal loaded and cloned from the data category.
			   CamelidAnimal objectInRow = (CamelidAnimal)m_source.getTableModel().getObjectAt(rowsToTreat[rIdx]);
			   objectInRow = (CamelidAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").loadEntity(objectInRow.getUniqueId()).cloneEntity();

			   // The first animal seeds the date and later ones replace it only when born after
			   // it, so for births in May, January and August the result is the August date. An
			   // empty selection leaves it null for the dialog.
			   if (earliestDate == null)
			   {
				   earliestDate = objectInRow.getBirthDate();
			   }
			   else
			   {
				   if (objectInRow.getBirthDate().isAfter(earliestDate))
				   {
					   earliestDate = objectInRow.getBirthDate();
				   }
			   }
		   }
				
		   TreatAnimalDialog dialog = new TreatAnimalDialog(earliestDate);

		   if (!dialog.isCancelled())
		   {
			   // Repaints the whole frame at once, so the region behind the closed dialog is drawn
			   // before the wait cursor and the updates.
			   RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
			   RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));

			   // One event object comes back from the dialog; the loop below clones it per animal
			   // so no two animals share an instance.
			   TreatAnimalEvent treatmentInfo = dialog.getTreatmentInfo();

			   Vector animalsToUpdate = new Vector(rowsToTreat.length +1, 2);		

			   for (int rIdx = 0; rIdx < rowsToTreat.length; rIdx ++)
			   {
				   CamelidAnimal objectInRow = (CamelidAnimal)m_source.getTableModel().getObjectAt(rowsToTreat[rIdx]);
				   // The animal is loaded again instead of reusing the first loop's copies, so the
				   // event is inserted into a newly loaded and cloned entity.
				   objectInRow = (CamelidAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").loadEntity(objectInRow.getUniqueId()).cloneEntity();

				   objectInRow.insertEvent(treatmentInfo.cloneAnimalEvent());

				   animalsToUpdate.add(objectInRow);
			   }

			   // The update is written before the category change event fires, so listeners run
			   // after updateEntities has been given the changed animals.
			   RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").updateEntities(animalsToUpdate);
			   RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").fireCategoryChangeEvent();

			   m_source.updateModel();

			   // Commit is the last data step; an exception in the update, the event or
			   // updateModel skips it and jumps to the catch.
			   TransactionManager.commitTransaction(UIConstants.loadString("S_TREAT_ANIMAL_SHORT_TIP"));

			   RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

		   }
       }
       //  provide a catch-all throwable, in case anything goes wrong.
       catch (Throwable exc)
       {
          // Needed because the success path restores the default cursor only after the commit.
          RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

		  //  log the error and display an error dialog
          RanchManagerErrorDialog.displayError(LogService.error(this,
                               exc, exc.getMessage()));
       }

    }

    /**
     *  the class which is the source for the call to execute the action
     */
    CamelidAnimalActionSupport m_source = null;
}
