package com.renriRo.ranchManager.ui.equine;

import com.renriRo.ranchManager.data.equine.EquineAnimal;
import com.renriRo.ranchManager.data.equine.MeasureAnimalEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/** Action to record a measurement of an animal */
public class MeasureAnimalAction extends AbstractAction {

    /** Create the action with the reference to the source of the selected animal */
    public MeasureAnimalAction(EquineAnimalActionSupport source) {
        // The empty name keeps toolbar buttons icon-only. The name set next is what menu items
        // show.
        super("", UIConstants.loadImage("I_MEASURE"));
        // used in menu
	putValue(Action.NAME, UIConstants.loadString("S_MEASURE_ANIMAL_SHORT_TIP"));

	// The source supplies the selected row, the table model and the updateModel call used after a
	// change.
	m_source = source;
    }

    /** @return the name for the button label */
    public String toString() {
	// The constructor always sets NAME, so there is a value to return.
	return (getValue(Action.NAME)).toString();
    }

    /**
     * Creates a dialog for adding measurement information to the selected animal.
     * Errors are displayed in an error dialog.
     *
     * @param e contains the source and action performed of the Action
     */
    public void actionPerformed(ActionEvent e) {
        // Everything runs in one try block. Any failure, including one from the dialog, restores
        // the cursor and shows the error instead of propagating.
        try {
            // Only one animal is measured; with no selection the index is -1 and the action
            // returns without opening the dialog.
            int selectedRow = m_source.getTable().getSelectedRow();

            Date earliestDate = null;
            EquineAnimal animal = null;
            if (selectedRow != -1) {
                animal = (EquineAnimal)m_source.getTableModel().getObjectAt(selectedRow);
                // get a version of the animal we can change
                animal = (EquineAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory").loadEntity(animal.getUniqueId()).cloneEntity();

                // earliestDate is always null here, so it becomes the birth date, the earliest
                // date the dialog should accept.
                if (earliestDate == null) {
                    earliestDate = animal.getBirthDate();
                } else {
                    if (animal.getBirthDate().isAfter(earliestDate)) {
                        earliestDate = animal.getBirthDate();
                    }
                }
            }
            // Reached only when no row was selected.
            if (animal == null) {
                // Nothing is shown to the user when no row is selected.
                return;
            }

            // create a dialog to hold the measurement information
            MeasureAnimalEvent eventData = new MeasureAnimalEvent();
            // The event is linked to the animal by unique id, not by object reference.
            eventData.setAnimal(animal.getUniqueId());
            // Blocks until closed; the dialog fills in eventData.
            MeasureAnimalDialog dialog = new MeasureAnimalDialog(earliestDate, eventData);
            // When the dialog is cancelled, nothing is updated or committed.
            if (!dialog.isCancelled()) {
                // The frame is repainted synchronously, so the area the dialog covered is redrawn
                // before the wait cursor and the update work.
                RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
                RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));

                // get the information
                eventData = dialog.getMeasureInfo();

                // update the values of the animal
                animal = (EquineAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory").loadEntity(animal.getUniqueId()).cloneEntity();
                // insert a copy of the event
                animal.insertEvent(eventData.cloneAnimalEvent());
                // update the category
                RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory").updateEntity(animal);
                // Listeners are notified only after the entity is updated, so they see the new
                // measurement.
                RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory").fireCategoryChangeEvent();

                // update the model
                m_source.updateModel();

                // commit the transaction
                TransactionManager.commitTransaction(UIConstants.loadString("S_MEASURE_ANIMAL_SHORT_TIP"));

                // Restored only on success; the catch block restores it on failure.
                RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        } catch (Throwable exc) {
            // The cursor is reset unconditionally, since the failure may come after the wait
            // cursor was set.
            RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            // commitTransaction is skipped if any earlier step fails, because it comes last in the
            // try block.
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /** Source of this action */
    EquineAnimalActionSupport m_source = null;
}
