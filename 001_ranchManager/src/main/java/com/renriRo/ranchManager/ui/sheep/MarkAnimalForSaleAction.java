/*
 * Sets the for-sale and stocker flags chosen in MarkAnimalForSaleDialog on every sheep selected in
 * the source table. Each selected animal is reloaded, cloned and flagged. The whole batch is saved
 * in one update, listeners are notified, the table is refreshed and one transaction is committed.
 */
package com.renriRo.ranchManager.ui.sheep;

import com.renriRo.ranchManager.data.sheep.SheepAnimal;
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
 * Marks the selected animals for sale and/or as stockers.
 */
public class MarkAnimalForSaleAction extends AbstractAction {
    public MarkAnimalForSaleAction(SheepAnimalActionSupport source) {
        // The button starts with an empty name and an icon. The name set below is the tooltip
        // text, and toString returns it for display.
        super("", UIConstants.loadImage("I_MARK_FOR_SALE"));
        putValue(Action.NAME, UIConstants
                .loadString("S_MARK_FOR_SALE_SHORT_TIP"));
        m_source = source;
    }

    @Override
    public String toString() {
        return getValue(Action.NAME).toString();
    }

    /**
     * This method is responsible for updating existing data category. It uses
     * the SheepAnimalActionSupport class to get the necessary table and table
     * model.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            // Get all selected rows.
            int[] selectedRows = m_source.getTable().getSelectedRows();
            MarkAnimalForSaleDialog dialog = new MarkAnimalForSaleDialog();

            if (dialog.isCancelled()) {
                // A cancelled dialog returns before the cursor changes or any data is touched.
                return;
            }

            RanchManagerApplication.getApplicationFrame().paintAll(
                    RanchManagerApplication.getApplicationFrame().getGraphics());
            RanchManagerApplication.getApplicationFrame().setCursor(
                    new Cursor(Cursor.WAIT_CURSOR));

            Vector updatedAnimals = new Vector(selectedRows.length + 1, 2);

            for (int idx = 0; idx < selectedRows.length; idx++) {
                // The row object only supplies the id. Reloading and cloning puts the flags on a
                // copy rather than on the object the table model holds.
                SheepAnimal animal = (SheepAnimal) m_source.getTableModel()
                        .getObjectAt(selectedRows[idx]);
                // Reload the animal.
                animal = (SheepAnimal) RanchManagerDataModel.getInstance()
                        .retrieveDataCategory("SheepAnimalCategory")
                        .loadEntity(animal.getUniqueId()).cloneEntity();
                animal.setMarkForSale(dialog.markForSale());
                animal.setStocker(dialog.markAsStocker());
                updatedAnimals.add(animal);
            }

            // All animals go out in one batch before the change event and the table refresh. The
            // commit comes last, so it covers the whole batch.
            RanchManagerDataModel.getInstance().retrieveDataCategory(
                    "SheepAnimalCategory")
                    .updateEntities(updatedAnimals);
            RanchManagerDataModel.getInstance().retrieveDataCategory(
                    "SheepAnimalCategory")
                    .fireCategoryChangeEvent();
            m_source.updateModel();
            // commit the transaction.
            TransactionManager.commitTransaction(UIConstants
                    .loadString("S_MARK_FOR_SALE_SHORT_TIP"));
            RanchManagerApplication.getApplicationFrame().setCursor(
                    new Cursor(Cursor.DEFAULT_CURSOR));

        } catch (Throwable exc) {
            // The cursor is reset here as well, because an exception skips the reset at the end of
            // the try block.
            RanchManagerApplication.getApplicationFrame().setCursor(
                    new Cursor(Cursor.DEFAULT_CURSOR));
            RanchManagerErrorDialog.displayError(LogService.error(this, exc,
                    exc.getMessage()));
        }
    }

    /**
     * Supplies the table, its model and the refresh hook, and is set once by the constructor.
     */
    SheepAnimalActionSupport m_source = null;
}
