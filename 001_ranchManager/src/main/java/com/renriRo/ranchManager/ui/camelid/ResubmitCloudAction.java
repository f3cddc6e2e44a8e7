/*
 * Marks the animals selected in a table for resubmission to the cloud master. It reads the
 * selected rows from the source, asks for resubmit options through a dialog and, unless that
 * dialog is cancelled, adds a resubmit record for each selected animal to the camelid data
 * category under its unique id. A wait cursor is shown during the loop, and afterwards a message
 * explains that the marked records are sent on the next synch.
 */
package com.renriRo.ranchManager.ui.camelid;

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

public class ResubmitCloudAction extends AbstractAction {

  private static final long serialVersionUID = 1L;

  public ResubmitCloudAction(CamelidAnimalActionSupport source) {
    // The icon is loaded at 21x21, and the display name is set separately after the super call.
    super("", UIMainConstants.loadImage("I_RESUBMIT_CLOUD", new Dimension(21,21)));
    putValue(NAME, "Resend to Cloud Master...");
    m_source = source;
  }
  
  
  /**
   * Returns the display name, so the action shows as its label wherever it is converted to text.
   */
  public String toString() {
    return getValue(NAME).toString();
  }
  
  public void actionPerformed(ActionEvent event) {
    
    
    try {
        
      // Row indices are captured before the options dialog opens, so the selection at click time
      // is what gets marked.
      int[] selectedRows = m_source.getTable().getSelectedRows();

      ResubmitOptionsDialog dialog = new ResubmitOptionsDialog();
      
      if (dialog.isCancelled())
        return;
      
      
      // Repaints the whole frame at once so the area under the closed dialog is redrawn before the
      // loop holds the event thread.
      RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
      RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
      // With no selected rows the loop does nothing, yet the confirmation message still appears.
      // Each row's object is cast to ParentEntity, so a table holding other types fails here and
      // is reported by the catch.
      for (int idx = 0; idx < selectedRows.length; idx++) {
        
        ParentEntity animal = (ParentEntity)m_source.getTableModel().getObjectAt(selectedRows[idx]);
        
        // Every record gets the same option result chosen in the dialog, keyed by the animal's
        // unique id.
        RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory")
        .addResubmitRecord(animal.getUniqueId(), dialog.getResult());
      }
    
      RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

      RanchManagerMessageDialog.displayMessage("The selected records have beem marked for resubmission to the RM Cloud Master. "
          + "Upon synching, the full record will be transmitted to the Master. When the Master synchs, it will "
          + "replace it's copy of the records with the ones received from this device.. \n\n"
          + "Once you have all the records marked, simply use the Perform Synch operation from the RM Cloud menu, "
          + "to send the records up to the master.\n\n"
          + "If this operation was performed in error, simply restart Ranch Manager to clear the marked records "
          + "(you can save your work first)."); 
             
    } catch (Throwable exc) {
        RanchManagerErrorDialog.displayError(
            LogService.error(this, exc, exc.getMessage()));
    }
    
  }
  
  /**
   * Supplies the table and its model; set once by the constructor.
   */
  CamelidAnimalActionSupport m_source = null;

  
}
