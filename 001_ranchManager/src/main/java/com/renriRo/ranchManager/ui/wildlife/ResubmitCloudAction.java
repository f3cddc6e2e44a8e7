package com.renriRo.ranchManager.ui.wildlife;

import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.ResubmitOptionsDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Marks the wildlife animal records selected in the source table for resubmission to the cloud
 * master at the next synch.
 */
public class ResubmitCloudAction extends AbstractAction {
    /**
     * Constructor to take the source table.
     *
     * @param theSource The source table.
     */
    public ResubmitCloudAction(WildlifeAnimalActionSupport theSource) {
        // The image is loaded at a fixed 21 by 21 size, and the name is set afterwards, so the
        // visible text is the string given to putValue.
        super("", UIMainConstants.loadImage("I_RESUBMIT_CLOUD", new Dimension(21, 21)));
        putValue(Action.NAME, "Resend to Cloud Master...");
        m_source = theSource;
    }

    /**
     * Return the name of the action as a string.
     *
     * @return The name of the action.
     */
    public String toString() {
        // Assumes NAME is set, which the constructor always does.
        return getValue(Action.NAME).toString();
    }

    /**
     * <p>
     * Action handler method to mark the selected records for resubmission.
     * </p>
     *
     * @param e
     *            The event causing the action.
     */
    public void actionPerformed(ActionEvent e) {
        try {
            // Get the currently selected row(s).
            int[] selects = m_source.getTable().getSelectedRows();
            // The options dialog is expected to block until dismissed; nothing is marked when it
            // is cancelled.
            ResubmitOptionsDialog optionsDialog = new ResubmitOptionsDialog();

            if (!optionsDialog.isCancelled()) {
                // Define the wait cursor and repaint the screen.
                RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
                RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));

                for (int ii = 0; ii < selects.length; ii++) {
                    // Selected row indexes are passed to the table model unconverted, so this
                    // relies on view and model order matching. With no rows selected nothing is
                    // marked, but the message still appears.
                    ParentEntity aParent = (ParentEntity) m_source.getTableModel().getObjectAt(selects[ii]);
                    // Each record is queued by unique id with the same chosen option; the marks
                    // last until the next synch or restart.
                    RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory")
                            .addResubmitRecord(aParent.getUniqueId(), optionsDialog.getResult());
                }

                // Reset the cursor.
                RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

                RanchManagerMessageDialog.displayMessage("The selected records have beem marked for resubmission to the RM Cloud Master. Upon synching," +
                        " the full record will be transmitted to the Master. When the Master synchs, it will replace it's copy of the records with the ones " +
                        "received from this device.. \n\nOnce you have all the records marked, simply use the Perform Synch operation from the RM Cloud menu," +
                        " to send the records up to the master.\n\nIf this operation was performed in error, simply restart Ranch Manager to clear the marked" +
                        " records (you can save your work first).");
            }
        } catch (Throwable t) {
            // A failure inside the loop skips the cursor reset, so the wait cursor can remain
            // after the error is shown.
            RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
        }
    }

    /** The source of the selected records. */
    WildlifeAnimalActionSupport m_source = null;
}
