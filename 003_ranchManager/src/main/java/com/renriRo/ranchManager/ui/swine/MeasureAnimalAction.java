package com.renriRo.ranchManager.ui.swine;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.data.swine.MeasureAnimalEvent;
import com.renriRo.ranchManager.data.swine.SwineAnimal;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

///////////////////////////////////////////////////////////////////////////////////////////////
//
//  Class to record a measurement event for the selected animal.
//
//
///////////////////////////////////////////////////////////////////////////////////////////////
public class MeasureAnimalAction extends AbstractAction {

	/**
	 *  Constructor.
	 */
	public MeasureAnimalAction(SwineAnimalActionSupport pSource) {
		// The action starts with an empty name and is then renamed from the short tip string,
		// which toString returns.
		super("",UIConstants.loadImage("I_MEASURE"));

		putValue(Action.NAME,UIConstants.loadString("S_MEASURE_ANIMAL_SHORT_TIP"));

		m_source = pSource;
	}

	/**
	 * toString			override for display in toolbar
	 * @return  String representation of action
	 */
	public String toString() {
		return getValue(NAME).toString();
	}

	/**
	 * actionPerformed			Implement the action semantics of this class
	 * @param pEvent
	 */
	public void actionPerformed(ActionEvent pEvent) {
		// the following entities are maintained as a result of selecting a row
        SwineAnimal animal = null;
		// With one selected row earliestDate is only ever the animal's birth date; the comparison
		// branch never runs.
		Date earliestDate = null;

		try {
			// get the index of the selected animal in the table
			int selectedRow = m_source.getTable().getSelectedRow();

			// With no selection the animal stays null and the method returns before any dialog is
			// shown.
			if (selectedRow != -1) {
				// get the animal for the selected row from the tableModel
				animal = (SwineAnimal) m_source.getTableModel().getObjectAt(selectedRow);

				// load the stored animal and clone it for editing
				animal = (SwineAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("SwineAnimalCategory").loadEntity(animal.getUniqueId()).cloneEntity();

				// determine the earliest date in the animals collection
				if (earliestDate == null) {
					earliestDate = animal.getBirthDate();
				} else {
					if (animal.getBirthDate().isAfter(earliestDate)) {
						earliestDate = animal.getBirthDate();
					}
				}	// end earliestDate was not null
			}

			// With no animal selected the method ends here, before a dialog opens or the cursor
			// changes.
			if (animal == null) {
				return;
			}
		
			// these are the associated components for the animal event model panel
			MeasureAnimalEvent measureData = new MeasureAnimalEvent();

			// Only the ID is stored, so the event does not keep a reference to the copy loaded
			// above.
			measureData.setAnimal(animal.getUniqueId());	// save unique ID only. re-get actual in update manager

			// The birth date is given to the dialog together with the event it fills in.
			MeasureAnimalDialog dialog = new MeasureAnimalDialog(earliestDate, measureData);

			// no cancel actions taken so update the animal
			if (dialog.isCancelled() == false) {
				// wait cursor
				RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());

				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));

				// update the animal with the date / measure info
				measureData = dialog.getMeasureInfo();

				// reload the animal and clone it for editing
				animal = (SwineAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("SwineAnimalCategory").loadEntity(animal.getUniqueId()).cloneEntity();

				// store the event information
				animal.insertEvent(measureData.cloneAnimalEvent());

				// update the animal
				RanchManagerDataModel.getInstance().retrieveDataCategory("SwineAnimalCategory").updateEntity(animal);

				// force a update of the relevant category
				RanchManagerDataModel.getInstance().retrieveDataCategory("SwineAnimalCategory").fireCategoryChangeEvent();

				// refresh the source view
				m_source.updateModel();

				//  commit transaction
				TransactionManager.commitTransaction(UIConstants.loadString("S_MEASURE_ANIMAL_SHORT_TIP"));

				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}	// end if user did not press the 'cancel' button
		} catch (Throwable exc) {
			// Puts back the default cursor for failures raised after the wait cursor was set.
			RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
		}
	}

	/**
	 *  Contains the source of the selected animal.
	 */
	SwineAnimalActionSupport m_source = null;

}	// end class MeasureAnimalAction
