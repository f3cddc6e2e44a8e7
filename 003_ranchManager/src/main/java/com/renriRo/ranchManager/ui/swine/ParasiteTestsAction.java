/*
 * Records a parasite tests event on every swine animal selected in the source table. It first
 * finds the latest birth date among the selected animals and opens the dialog with it. It then
 * reloads each animal from the swine category, clones it, and inserts its own clone of the
 * dialog's event. All changed animals are saved in one updateEntities call, after which a change
 * event fires, the source model refreshes, and a single transaction is committed.
 */
package com.renriRo.ranchManager.ui.swine;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.data.swine.ParasiteTestsEvent;
import com.renriRo.ranchManager.data.swine.SwineAnimal;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class ParasiteTestsAction extends AbstractAction {
    public   ParasiteTestsAction (SwineAnimalActionSupport source) {
        super("", UIConstants.loadImage("I_PARASITE_TESTS_ANIMAL"));
        this.putValue(Action.NAME,UIConstants.loadString("S_PARASITE_TESTS_SHORT_TIP"));
        m_source = source;
    }
    
    public String toString() {
        return this.getValue(Action.NAME).toString();
    }

    public void actionPerformed(ActionEvent e) {
        try {
            int[] rows = m_source.getTable().getSelectedRows();
            // Stays null when no rows are selected, and the dialog then receives null.
            Date date = null;
            for (int i=0;i<rows.length;i++) {
                SwineAnimal currentAnimal = (SwineAnimal)m_source.getTableModel().getObjectAt(rows[i]);
                // The stored entity is reloaded here only to read its birth date.
                currentAnimal = (SwineAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("SwineAnimalCategory").loadEntity(currentAnimal.getUniqueId()).cloneEntity();
                if (date == null) {
                    date = currentAnimal.getBirthDate();
                } else if (currentAnimal.getBirthDate().isAfter(date)) {
                    date = currentAnimal.getBirthDate();
                }
            }
            ParasiteTestsDialog dlg = new ParasiteTestsDialog(date);
            if (!dlg.isCancelled()) {
                RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
                RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
                ParasiteTestsEvent treatment = dlg.getTreatmentInfo();
                // Capacity is one more than the selection size, and it grows by 2 as needed.
                Vector updatedAnimals = new Vector(rows.length+1,2);
                for (int i=0;i<rows.length;i++) {
                    SwineAnimal currentAnimal = (SwineAnimal)m_source.getTableModel().getObjectAt(rows[i]);
                    // The event is added to a clone of the stored entity, not to the object held
                    // by the table model; updateEntities then stores the clones.
                    currentAnimal = (SwineAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("SwineAnimalCategory").loadEntity(currentAnimal.getUniqueId()).cloneEntity();
                    // Each animal gets its own clone of the event, so no two animals hold the same
                    // event object.
                    currentAnimal.insertEvent(treatment.cloneAnimalEvent());
                    updatedAnimals.add(currentAnimal);
                }
                // All changed animals are passed in a single call.
                RanchManagerDataModel.getInstance().retrieveDataCategory("SwineAnimalCategory").updateEntities(updatedAnimals);
                RanchManagerDataModel.getInstance().retrieveDataCategory("SwineAnimalCategory").fireCategoryChangeEvent();
                // Refreshes the source's model so the table shows the new events before the
                // commit.
                m_source.updateModel();
                TransactionManager.commitTransaction(UIConstants.loadString("S_PARASITE_TESTS_SHORT_TIP"));
                RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        } catch (Throwable t) {
            // Resets the cursor, which may still show the wait cursor, and reports the logged
            // error; the commit above is skipped.
            RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            RanchManagerErrorDialog.displayError(LogService.error(this,t,t.getMessage()));
        }
    }

    /**
     * Package-private source of the selection and table model; it is set by the constructor.
     */
    SwineAnimalActionSupport m_source = null;




}
