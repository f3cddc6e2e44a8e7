/*
 * Records one parasite test on every animal selected in the source table. On each trigger it first
 * scans the selection for a birth-date bound and passes it to ParasiteTestsDialog. If the user
 * confirms, it reloads a cloned copy of each selected animal and inserts a separate clone of the
 * dialog's event into each copy. The copies are then saved as one batch, listeners are notified
 * and the source model is refreshed. The change is committed under the action's tip string, and
 * any failure resets the cursor and reports a logged error.
 */
package com.renriRo.ranchManager.ui.wildlife;

import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
import com.renriRo.ranchManager.data.wildlife.ParasiteTestsEvent;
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
 * Action that records a parasite test for each of the selected 
 * animals.
 */

public class ParasiteTestsAction extends AbstractAction {
	/**
	 * Construct the action for the given animal table source.
	 */
	public ParasiteTestsAction(
			WildlifeAnimalActionSupport source) {
		// The name starts empty and is then set to the tip string, which toString returns.
		super("", UIConstants.loadImage("I_PARASITE_TESTS_ANIMAL"));
		putValue(javax.swing.Action.NAME, UIConstants.loadString("S_PARASITE_TESTS_SHORT_TIP"));
		m_source = source;
	}
	
	
	
	public		String	toString () {
		return	getValue(javax.swing.Action.NAME).toString();
	}


	
	/**
	 * Ask for the test information, then add a copy of the test event 
	 * to every selected animal and commit the change.
	 */

	public void actionPerformed (ActionEvent evt)
	{
		try
		{
			int[]	selectedRows = m_source.getTable().getSelectedRows();

			// The test date may not precede the birth date of any selected animal,
			// so keep the latest birth date as the lower bound.
			Date	earliestDate = null;
			for (int i = 0; i < selectedRows.length; i++)
			{
				WildlifeAnimal	currentAnimal =	
						(WildlifeAnimal) m_source.getTableModel().getObjectAt (selectedRows[i]);
				// Reloading by unique id and cloning means any edits go to a copy rather than to
				// the table's row object.
				currentAnimal = (WildlifeAnimal)
						RanchManagerDataModel.getInstance().retrieveDataCategory ("WildlifeAnimalCategory")
								.loadEntity
										(currentAnimal.getUniqueId ()).cloneEntity ();
				// Example: with birth dates in 2019 then 2021, the bound starts at 2019 and moves
				// to 2021 because 2021 is after it; with no rows selected it stays null.
				if (earliestDate == null)
				{
					earliestDate = currentAnimal.getBirthDate ();
				}
				else
				{
					if (currentAnimal.getBirthDate().isAfter (earliestDate))
					{
						earliestDate = currentAnimal.getBirthDate ();
					}
				}
			}

			ParasiteTestsDialog	dialog = new ParasiteTestsDialog (earliestDate);
		
			if (!dialog.isCancelled())
			{
				RanchManagerApplication.getApplicationFrame()
						.paintAll (RanchManagerApplication.getApplicationFrame().getGraphics());
				RanchManagerApplication.getApplicationFrame().
						setCursor (new Cursor (java.awt.Cursor.WAIT_CURSOR));
				ParasiteTestsEvent		treatmentInfo = dialog.getTreatmentInfo ();
				// Initial capacity is the selection size plus one, growing by two.
				Vector	updatedAnimals = new Vector (selectedRows.length + 1, 2);
				for (int i = 0; i < selectedRows.length; i++)
				{
					WildlifeAnimal	currentAnimal =	
							(WildlifeAnimal) m_source.getTableModel().getObjectAt (selectedRows[i]);
					currentAnimal = (WildlifeAnimal)
							RanchManagerDataModel.getInstance().retrieveDataCategory ("WildlifeAnimalCategory")
									.loadEntity
											(currentAnimal.getUniqueId ()).cloneEntity ();
					// Each animal gets its own clone of the event, so no two animals share one
					// event object.
					currentAnimal.insertEvent (treatmentInfo.cloneAnimalEvent ());
					updatedAnimals.add (currentAnimal);
				}
				// The order is update entities, notify category listeners, refresh the source
				// model, then commit the transaction.
				RanchManagerDataModel.getInstance().retrieveDataCategory ("WildlifeAnimalCategory")
						.updateEntities (updatedAnimals);
				RanchManagerDataModel.getInstance().retrieveDataCategory ("WildlifeAnimalCategory")
						.fireCategoryChangeEvent ();
				m_source.updateModel();
				TransactionManager.commitTransaction (
						UIConstants.loadString ("S_PARASITE_TESTS_SHORT_TIP"));
				RanchManagerApplication.getApplicationFrame().
						setCursor (new Cursor (java.awt.Cursor.DEFAULT_CURSOR));
			}
		}
		catch (Throwable		exc)
		{
			// The try block's own cursor reset is skipped when anything is thrown, so it is
			// repeated here.
			RanchManagerApplication.getApplicationFrame().
					setCursor (new Cursor (java.awt.Cursor.DEFAULT_CURSOR));
			RanchManagerErrorDialog.displayError
					(LogService.error (this, exc, exc.getMessage()));
		}
	}				// end of actionPerformed ()

	/**
	 * Supplies the table and model for every call; set once by the constructor.
	 */
	WildlifeAnimalActionSupport	m_source = null;
}				// end of ParasiteTestsAction
