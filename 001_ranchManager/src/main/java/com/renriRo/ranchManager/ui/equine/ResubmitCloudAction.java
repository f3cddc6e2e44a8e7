package com.renriRo.ranchManager.ui.equine;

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
 * The <code>ResubmitCloudAction</code> class is the action used on the equine
 * animal table with the user wants to mark records for resubmission to the master
 * cloud version of the database
 *
 */
public class ResubmitCloudAction extends AbstractAction
{
    
	private static final long serialVersionUID = 1L;
	
	/**
	 * Create the resubmit action for the given source.
	 */
    public ResubmitCloudAction(EquineAnimalActionSupport source)
    {
        // Create the name and icon
        super("", UIMainConstants.loadImage("I_RESUBMIT_CLOUD", new Dimension(21,21)));
        // The name is set after construction, while the icon is given to the super constructor
        // with an empty name.
        putValue(Action.NAME, "Resend to Cloud Master...");

        // Hold on to the source
        m_source = source;
    }

    /**
     * Implementation of the trivial toString() method for this action.  We simply return the
     * name of the action since we have no context to become more exact
     *
     * @return String The name of the action
     */
    public String toString()
    {
        // NAME is always set in the constructor, so the value here is not null unless it is
        // changed afterwards.
        return getValue(Action.NAME).toString();
    }

    /**
     * Implementation of the <code>AbstractAction</code> method to handle the resubmit
     * action.  For this operation, we prompt for the resubmit options and then mark
     * the selected records for resubmission to the cloud master
     *
     * @param event The event that caused the action to call this method
     */
    public void actionPerformed(ActionEvent event)
    {
        try
        {
            // Determine the selected list of animals
            int[] selections = m_source.getTable().getSelectedRows();

            // Display the dialog with the resubmit options
            ResubmitOptionsDialog eventDlg = new ResubmitOptionsDialog();
            // The options dialog is modal, so by this point the user has already confirmed or
            // cancelled.
            if (!eventDlg.isCancelled())
            {
                // Display a wait cursor
                RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
                RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));

                // Add the records to the synch records table
                for (int loop = 0; loop < selections.length; loop++)
                {
                    // The selected indices are passed to getObjectAt() as they are, with no
                    // conversion from view to model, so sorting or filtering the table could pick
                    // other records.
                    ParentEntity animal = (ParentEntity)m_source.getTableModel().getObjectAt(selections[loop]);
                    // Each selected animal is marked by its unique id with the options chosen; if
                    // there is no selection, nothing is marked but the message still appears.
                    RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory").addResubmitRecord(animal.getUniqueId(), eventDlg.getResult());
                }
                
                // If a record lookup throws, this is skipped and the wait cursor stays set,
                // because the catch block does not reset it.
                RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

                // Display the marked records message
                RanchManagerMessageDialog.displayMessage("The selected records have beem marked for " +
                		"resubmission to the RM Cloud Master. Upon synching, the " +
                		"full record will be transmitted to the Master. When the Master " +
                		"synchs, it will replace it's copy of the records with the " +
                		"ones received from this device.. \n\n" +"Once you have al" +
                		"l the records marked, simply use the Perform Synch operation " +
                		"from the RM Cloud menu, to send the records up to the master.\n\n" +
                		"If this operation was performed in error, simply restart Ranch Manager " +
                		"to clear the marked records (you can save your work first).");
            }
        }
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /* Data members used by this panel
     * m_source is a reference to the event source supporting the action
     */
    EquineAnimalActionSupport m_source = null;
}
