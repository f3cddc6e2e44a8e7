package com.renriRo.ranchManager.ui.canine;

import com.renriRo.ranchManager.data.canine.CanineAnimal;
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

/** Action to mark an animal for sale */
public class MarkAnimalForSaleAction extends AbstractAction {

    /** Create the action with the reference to the source of the selected animals */
    public MarkAnimalForSaleAction(CanineAnimalActionSupport source) {
        // The empty text leaves the toolbar button showing only the icon; the menu label is set as
        // the action name right after.
        super("", UIConstants.loadImage("I_MARK_FOR_SALE"));
        // used in menu
	putValue(Action.NAME, UIConstants.loadString("S_MARK_FOR_SALE_SHORT_TIP"));

	m_source = source;
    }

    /** @return the name for the button label */
    public String toString() {
	return (getValue(Action.NAME)).toString();
    }

    /**
     * Creates a dialog for marking the selected animals for sale or as stockers.
     * Errors are displayed in an error dialog.
     *
     * @param e contains the source and action performed of the Action
     */
    public void actionPerformed(ActionEvent e) {
	try {
            // Row indexes are taken before the dialog opens, so they refer to the table as it
            // stood when the action was invoked.
            int [] selectedRows = m_source.getTable().getSelectedRows();

            // ask how the animals should be marked
            MarkAnimalForSaleDialog dialog = new MarkAnimalForSaleDialog();
            // The dialog constructor is modal and blocks until OK or Cancel, so the checkbox
            // choices are final by this point.
            if (!dialog.isCancelled()) {
                // Repaint the frame immediately so the area under the closed dialog is redrawn
                // before the wait cursor and the long update.
                RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
                // The wait cursor is set only after the dialog closes, so it is never shown while
                // the user is choosing.
                RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));

                // The vector is sized from the selection. With no rows selected it stays empty,
                // and the empty batch is still updated and committed.
                Vector updatedAnimals = new Vector(selectedRows.length + 1, 2);
                for (int idx = 0; idx < selectedRows.length; idx++) {
                    // The row index is resolved through the table model, so selectedRows must be
                    // in model order for this lookup.
                    CanineAnimal animal = (CanineAnimal)m_source.getTableModel().getObjectAt(selectedRows[idx]);
                    // get a version of the animal we can change
                    animal = (CanineAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").loadEntity(animal.getUniqueId()).cloneEntity();
                    // Every selected animal gets the same value from the dialog. The value is set
                    // rather than toggled, so an animal that is already marked ends up with
                    // whatever the dialog chose.
                    animal.setMarkForSale(dialog.markForSale());
                    updatedAnimals.add(animal);
                }
                // update the category
                RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").updateEntities(updatedAnimals);
                // The change event is fired after every animal is updated, so listeners refresh
                // once for the whole batch.
                RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").fireCategoryChangeEvent();

                // update the model
                m_source.updateModel();

                // commit the transaction
                TransactionManager.commitTransaction(UIConstants.loadString("S_MARK_FOR_SALE_SHORT_TIP"));

                RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        } catch (Throwable exc) {
            // The cursor is reset here too, since an exception skips the reset in the normal path.
            RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /** Source of this action */
    CanineAnimalActionSupport m_source = null;
}
