/*
 * Lets the user record weights for every animal selected in the source table. It computes the
 * latest birth date of the selection and builds a SortedVector of those animals, each loaded and
 * cloned from the CamelidAnimalCategory, and hands both to WeighAnimalDialog. Unlike the
 * event-inserting actions, the dialog itself produces the changed animals, which are written back
 * through updateEntities. Listeners and the source table are then refreshed and the transaction is
 * committed; any Throwable resets the cursor and is logged and shown in an error dialog.
 */
package com.renriRo.ranchManager.ui.camelid;

import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.SortedVector;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * This action lets you change the weight of the selected animals.
 * 
 * 
 */

public class WeighAnimalAction extends AbstractAction {
	/**
	 * Constructor
	 * 
	 * @param theSource the action source
	 */
	public WeighAnimalAction(CamelidAnimalActionSupport theSource) {
		// The empty name is replaced on the next line by the loaded tip string; the icon from this
		// call stays.
		super("",UIConstants.loadImage("I_WEIGH_ANIMAL"));
		putValue(NAME,UIConstants.loadString("S_WEIGH_ANIMAL_SHORT_TIP"));
		m_source = theSource;
	}

	public String toString() {
		return getValue(NAME).toString();
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent theEvent) {
		try {
			int [] selectedRows = m_source.getTable().getSelectedRows();
			
			// get the earliest selected date
			Date earliestDate = null;
			// earliestDate ends as the latest birth date: each animal replaces it only when born
			// after the current value, so births in April then February leave April. With no
			// selection it stays null.
			for (int i=0;i<selectedRows.length;i++) {
				CamelidAnimal currentAnimal = (CamelidAnimal)m_source.getTableModel().getObjectAt(selectedRows[i]);
				currentAnimal = (CamelidAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").loadEntity(currentAnimal.getUniqueId()).cloneEntity();
				if (earliestDate == null) {
					earliestDate = currentAnimal.getBirthDate();
				}
				else {
					if (currentAnimal.getBirthDate().isAfter(earliestDate)) {
						earliestDate = currentAnimal.getBirthDate();
					}
				}
			}
			
			// get the list of selected animals
			SortedVector selectedAnimals = new SortedVector(selectedRows.length+1);
			// The table rows only supply unique ids; the list holds the animals loaded from the
			// data category and returned by cloneEntity, with capacity sized one above the
			// selection count.
			for (int i=0;i<selectedRows.length;i++) {
				CamelidAnimal currentAnimal = (CamelidAnimal)m_source.getTableModel().getObjectAt(selectedRows[i]);
				currentAnimal = (CamelidAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").loadEntity(currentAnimal.getUniqueId()).cloneEntity();
				selectedAnimals.add(currentAnimal);
			}
			
			// The dialog receives both the date bound and the list of animals it edits.
			WeighAnimalDialog dialog = new WeighAnimalDialog(earliestDate,selectedAnimals);
			if (!dialog.isCancelled()) {
				RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
	
				// the user did not cancel, commit the changes
				selectedAnimals = dialog.getUpdatedAnimals();
				// The list returned by getUpdatedAnimals replaces the local one, so exactly what
				// the dialog returns is written back.
				RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").updateEntities(selectedAnimals);
				// now refresh the data
				RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").fireCategoryChangeEvent();
				m_source.updateModel();
				// Commit comes after the update, change event and table refresh, so a failure in
				// any of them skips it.
				TransactionManager.commitTransaction(UIConstants.loadString("S_WEIGH_ANIMAL_SHORT_TIP"));
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		}
		catch (Throwable t) {
			// The success path sets the default cursor only after the commit, so a failure must
			// reset it here.
			RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			RanchManagerErrorDialog.displayError(LogService.error(this, t,t.getMessage()));
		}
	}

	/**
	 * The UI source of this action
	 */
	CamelidAnimalActionSupport m_source = null;
}
