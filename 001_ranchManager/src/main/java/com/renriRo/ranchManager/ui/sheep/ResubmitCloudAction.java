/*
 * Marks the animals selected in the sheep table for resubmission to the cloud master. When
 * triggered, it reads the selected row indices from the source's table and shows a
 * ResubmitOptionsDialog. Unless that dialog reports a cancel, it looks up each selected row's
 * ParentEntity and adds a resubmit record to the "SheepAnimalCategory" data category, using the
 * animal's unique id and the dialog's result. It then shows an explanatory message. Any Throwable
 * is logged and shown in an error dialog.
 */
package com.renriRo.ranchManager.ui.sheep;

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

/*************************************************************************************
 *  Resubmit Cloud Action listener class
 *************************************************************************************/

public class ResubmitCloudAction extends AbstractAction
{

public ResubmitCloudAction(SheepAnimalActionSupport source) {
    // The icon is passed with an empty name, and NAME is set afterwards, which gives the action
    // its menu text.
    super("", UIMainConstants.loadImage("I_RESUBMIT_CLOUD", new Dimension(21, 21)));

    putValue(Action.NAME, "Resend to Cloud Master...");

    m_source = source;
}

/**
 * Returns the NAME text, so the action shows its label wherever it is rendered by toString().
 */
public String toString() {
    return getValue(Action.NAME).toString();
}

public void actionPerformed(ActionEvent evt) {
    try
    {
        ///////////////////////////////////////////////////////////////////
        // Get list of selected rows
        int rows[]=m_source.getTable().getSelectedRows();
        
        // Display the Resubmit Options dialog.
        ResubmitOptionsDialog dialog = new ResubmitOptionsDialog();
        if(dialog.isCancelled() == false)
        {
            // Repaint whole UI after the modal dialog has closed
            RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());

            // Set waiting cursor on main panel frame
            RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
            
            // With no rows selected, the loop adds nothing, but the confirmation message is still
            // shown.
            for(int idx=0; idx<rows.length; idx++)
            {
                // Get the Animal
                ParentEntity animal = (ParentEntity)m_source.getTableModel().getObjectAt(rows[idx]);
                
                // Add a resubmit record in the sheep animal category.
                RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").addResubmitRecord(
                                                             animal.getUniqueId(),
                                                             dialog.getResult());
            }
            
            // Put cursor back
            RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            
            // Tell the user what happens next
            RanchManagerMessageDialog.displayMessage("The selected records have beem marked for resubmission to the RM Cloud Master. "+
            "Upon synching, the full record will be transmitted to the Master. "+
            "When the Master synchs, it will replace it's copy of the records "+
            "with the ones received from this device.. \n\n"+
            "Once you have all the records marked, simply use the Perform Synch operation "+
            "from the RM Cloud menu, to send the records up to the master.\n\n"+
            "If this operation was performed in error, simply restart Ranch Manager to "+
            "clear the marked records (you can save your work first).");
        }

    } // end of try
    catch(Throwable exc)
    {
        // Log the error message for the exception
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    }
} // end of ResubmitCloudAction.actionPerformed(ActionEvent);

/**
 * Supplies the table and its model; set once by the constructor.
 */
SheepAnimalActionSupport m_source=null;

} // End of ResubmitCloudAction
