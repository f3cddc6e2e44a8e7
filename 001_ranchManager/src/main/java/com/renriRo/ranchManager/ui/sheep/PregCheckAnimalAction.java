package com.renriRo.ranchManager.ui.sheep;

import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.data.sheep.PregCheckAnimalEvent;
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
import javax.swing.Action;

/**
 * This action is used to enter a pregnancy check for the selected sheep
 * animals.
 */
public class PregCheckAnimalAction extends AbstractAction
{
	/**
	 * Creates the pregnancy check action
	 */
	public PregCheckAnimalAction (SheepAnimalActionSupport source)
	{
		// The icon comes through super, and the name is set right after from the short tip string.
		super ("", UIConstants.loadImage ("I_PRAG_CHECK"));
		putValue (Action.NAME, UIConstants.loadString ("S_PRAG_CHECK_ANIMAL_SHORT_TIP"));
		m_source = source;
	}

	/**
	 * Overridden to return the short description for this action
	 */
	public String toString ()
	{
		return (getValue (Action.NAME).toString ());
	}

	/**
	 * Action which brings up the dialog to allow the user to enter a
	 * pregnancy check for the selected animals.
	 */
	public void actionPerformed (ActionEvent event)
	{
		// Throwable is caught so that the cursor is reset and an error is shown for any failure,
		// Errors included.
		try
		{
			// These are view row indices and are passed straight to the table model's getObjectAt.
			int [] selectedRows = m_source.getTable ().getSelectedRows ();
			// Ends as the latest birth date in the selection; it stays null when no rows are
			// selected and is passed to the dialog that way.
			Date earliestDate = null;
			// the action date may not be before the latest birth date of
			// the selected animals
			for (int idx = 0; idx < selectedRows.length; idx++)
			{
				SheepAnimal animal = (SheepAnimal)m_source.getTableModel ().
					getObjectAt (selectedRows [idx]);
				// Each animal is reloaded from its category and cloned so the edit works on a
				// copy, not on the object shown in the table.
				animal = (SheepAnimal)(RanchManagerDataModel.getInstance ().
					retrieveDataCategory ("SheepAnimalCategory").
					loadEntity (animal.getUniqueId ())).cloneEntity ();
				if (earliestDate == null)
				{
					earliestDate = animal.getBirthDate ();
				}
				else
				{
					// isAfter is strict, so an equal birth date keeps the value already held.
					if (animal.getBirthDate ().isAfter (earliestDate))
					{
						earliestDate = animal.getBirthDate ();
					}
				}
			}
			// The dialog is modal, so the constructor returns only after the user has pressed OK
			// or Cancel.
			PregCheckAnimalDialog dialog = new PregCheckAnimalDialog (earliestDate);

			// just return if they canceled
			if (dialog.isCancelled ())
			{
				// On cancel nothing is changed or committed, and the cursor was never switched to
				// wait.
				return;
			}

			// we have to tell the main frame to repaint so that we don't get
			// the artifacts of the dialog that we just shutdown		
			RanchManagerApplication.getApplicationFrame ().
				paintAll (RanchManagerApplication.getApplicationFrame ().
				getGraphics ());
			
			// bring up the wait cursor
			RanchManagerApplication.getApplicationFrame ().
				setCursor (new Cursor (Cursor.WAIT_CURSOR));

			// now we can create the prag check animal event from the dialog
			// and insert the information
			PregCheckAnimalEvent pragCheckInfo = dialog.getPragCheckInfo ();
			
			// we need to save this change and add it to the transaction
			// manager for the current transaction
			Vector updatedAnimals = new Vector (selectedRows.length + 1, 2);
			// Each animal gets its own clone of the event so no two animals share one event
			// object.
			for (int idx = 0; idx < selectedRows.length; idx++)
			{
				// Each animal is loaded and cloned again instead of reusing the first-pass clones,
				// so the first pass only reads dates.
				SheepAnimal animal = (SheepAnimal)m_source.getTableModel ().
					getObjectAt (selectedRows [idx]);
				animal = (SheepAnimal)(RanchManagerDataModel.getInstance ().
					retrieveDataCategory ("SheepAnimalCategory").
					loadEntity (animal.getUniqueId ())).cloneEntity ();

				// copy the animal event here
				animal.insertEvent (pragCheckInfo.cloneAnimalEvent ());

				// save the animal to the updated vector
				updatedAnimals.add (animal);
			}
			// All animals are updated in one call, then listeners are told and the table model is
			// refreshed, and only then is the transaction committed under the action's short
			// description.
			RanchManagerDataModel.getInstance ().retrieveDataCategory (
				"SheepAnimalCategory").updateEntities (updatedAnimals);

			// fire the category changed event
			RanchManagerDataModel.getInstance ().retrieveDataCategory (
				"SheepAnimalCategory").fireCategoryChangeEvent ();
			// The table is refreshed after the change event, so it shows the animals as updated.
			m_source.updateModel ();
			// The commit is reached only when every earlier step succeeded; a throw goes to the
			// catch without committing.
			TransactionManager.commitTransaction (UIConstants.
				loadString ("S_PRAG_CHECK_ANIMAL_SHORT_TIP"));

			// just put back the default cursor
			RanchManagerApplication.getApplicationFrame ().
				setCursor (new Cursor (Cursor.DEFAULT_CURSOR));
		}
		catch (Throwable exc)
		{
			// just put back the default cursor
			RanchManagerApplication.getApplicationFrame ().
				setCursor (new Cursor (Cursor.DEFAULT_CURSOR));
			
			// log and display this exception
			RanchManagerErrorDialog.displayError (LogService.error (this, 
				exc, exc.getMessage ()));
		}
	}

	// data members
	SheepAnimalActionSupport m_source = null;
}
