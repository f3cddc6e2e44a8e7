package com.renriRo.ranchManager.ui.canine;

import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.data.canine.TrainAnimalEvent;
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
 * This action is used to record a training session for the selected animals.
 */
public class TrainAnimalAction extends AbstractAction {

    /**
     * Action for the canine table that adds one training event to every selected animal. It runs as
     * a single committed transaction.
     */
    public TrainAnimalAction(CanineAnimalActionSupport source) {
        // The name comes from the string resource after the superclass constructor runs, and
        // toString reads it back.
        super("", UIConstants.loadImage("I_TRAIN_ANIMAL"));
        putValue(Action.NAME, UIConstants.loadString("S_TRAIN_ANIMAL_SHORT_TIP"));
        m_source = source;
    }

    public String toString() {
        // This returns the same text that actionPerformed uses as the commit label.
        return getValue(Action.NAME).toString();
    }

    /**
     * Two passes are made over the selection. The first finds the lower date bound for the dialog;
     * the second applies the training to fresh copies of each animal.
     */
    public void actionPerformed(ActionEvent event) {
        // Any Throwable below goes to the catch, which resets the cursor and reports the error.
        // The commit is then skipped, so a failed update is never committed.
        try {
            /** Start by getting the selected data rows */
            int[] rows = m_source.getTable().getSelectedRows();

            /** We now need to get an Animal from our table models.  For this we need an object table model */
            Date earliest = null;
            // This loop finds the latest birth date among the selected animals, so no selected
            // animal gets a training session dated before its birth. For example, births on 3/1 and 5/10
            // give 5/10. With no rows selected, earliest stays null.
            for (int i = 0; i < rows.length; i++) {
                /** Get this animal from the table model */
                CanineAnimal animal = (CanineAnimal) m_source.getTableModel().getObjectAt(rows[i]);
                // Each animal is reloaded from its category by unique id and cloned. The edits are
                // then made on a copy rather than on the row object held by the table.
                animal = (CanineAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory(
                        "CanineAnimalCategory").loadEntity(animal.getUniqueId()).cloneEntity();
                // The first animal sets the value. An equal birth date never replaces it, because
                // only a strictly later date does.
                if (earliest == null) {
                    earliest = animal.getBirthDate();
                } else {
                    if (animal.getBirthDate().isAfter(earliest)) {
                        earliest = animal.getBirthDate();
                    }
                }
            }

            /** Now that we know the latest birth date, prompt the user for the needed training data */
            TrainAnimalDialog dialog = new TrainAnimalDialog(earliest);

            /** If the dialog was cancelled we won't do anything */
            if (!dialog.isCancelled()) {
                /** Demonstrate we are busy with this transaction */
                RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.
                        getApplicationFrame()
                        .getGraphics());
                // The wait cursor is set only after the dialog closes without being cancelled, so
                // a cancelled dialog leaves the cursor untouched.
                RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(
                        java.awt.Cursor.WAIT_CURSOR));

                /** Now let's add the training record to this animal */
                TrainAnimalEvent event2 = dialog.getTrainingInfo();
                // This reserves one slot more than the number of selected rows, growing by two if
                // more are ever needed.
                Vector animalList = new Vector(rows.length + 1, 2);
                // The animals are loaded and cloned again rather than reusing the copies from the
                // first pass.
                for (int i = 0; i < rows.length; i++) {
                    /** Get this animal from the table model */
                    CanineAnimal animal = (CanineAnimal) m_source.getTableModel().getObjectAt(rows[i]);
                    animal = (CanineAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory(
                            "CanineAnimalCategory").loadEntity(animal.getUniqueId()).cloneEntity();

                    /** Now that we have this animal, add the training to it */
                    animal.insertEvent(event2.cloneAnimalEvent());
                    // animalList ends up with exactly one entry per selected row, in the order of
                    // the selection.
                    animalList.add(animal);
                }
                // All the animals are updated in one call before the change event fires. Listeners
                // then see the whole batch at once, and the commit below records it under the
                // action's label.
                RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").
                        updateEntities(animalList);
                RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").
                        fireCategoryChangeEvent();

                /** Update the table model to reflect this action */
                m_source.updateModel();

                /** Commit this transaction */
                TransactionManager.commitTransaction(UIConstants.loadString(
                        "S_TRAIN_ANIMAL_SHORT_TIP"));

                /** Return the cursor so we know we are done */
                RanchManagerApplication.getApplicationFrame().
                        setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
            }
        } catch (Throwable v) {
            /** Return the cursor so we know we are done */
            RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(java.awt.Cursor.
                    DEFAULT_CURSOR));
            // The error dialog displays whatever LogService.error returns for this failure.
            RanchManagerErrorDialog.displayError(LogService.error(this, v, v.getMessage()));
        }
    }

    /**
     * This is set once by the constructor and read each time the action runs.
     */
    CanineAnimalActionSupport m_source = null;
}
