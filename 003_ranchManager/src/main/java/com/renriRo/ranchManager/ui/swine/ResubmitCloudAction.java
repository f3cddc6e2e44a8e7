/*
 * Marks the animals in the selected table rows so their full records are sent to the RM Cloud
 * Master at the next synch. The action takes its table and table model from the
 * SwineAnimalActionSupport given at construction. When triggered, it asks for options in a
 * ResubmitOptionsDialog and records each selected row's unique id, with the dialog's result, in
 * the swine animal data category. It then tells the user how the marking is used and how to clear
 * it.
 */
package com.renriRo.ranchManager.ui.swine;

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

/**
 * This action marks all selected animal records so that they are
 * resubmitted to the master version of the database the next time a
 * synch is performed.
 */
public class ResubmitCloudAction extends AbstractAction 
{
    private static final long serialVersionUID = 1L;
    
    public ResubmitCloudAction(SwineAnimalActionSupport source)
    {

        // The icon is loaded at 21 by 21 pixels, and the label is set as NAME afterwards.
        super("", UIMainConstants.loadImage("I_RESUBMIT_CLOUD", new Dimension(21, 21)));                
        this.putValue(NAME, "Resend to Cloud Master...");
        m_source = source;


    }
    
    public String toString()
    {
    	// Returns the label, so the action shows as its text wherever it is listed as an object.
    	return this.getValue(NAME).toString();
    }

    
    public void actionPerformed(ActionEvent e)
    {
    	try {
    		// The selected rows are read before the options dialog opens.
    		int[] indices = m_source.getTable().getSelectedRows();
			ResubmitOptionsDialog dialog = new ResubmitOptionsDialog();
			if(!dialog.isCancelled()) {
				// Forces the frame to repaint at once, so the area the dialog covered is redrawn
				// before the marking loop runs.
				RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
				for(int i = 0; i < indices.length; i++) {
				    ParentEntity ent = (ParentEntity)m_source.getTableModel().getObjectAt(indices[i]);
					// Each selected entity is recorded by its unique id, together with the option
					// chosen in the dialog.
					RanchManagerDataModel.getInstance().retrieveDataCategory("SwineAnimalCategory").addResubmitRecord(ent.getUniqueId(), dialog.getResult());
				}				
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				RanchManagerMessageDialog.displayMessage("The selected records have beem marked for resubmission to the RM Cloud Master. Upon synching, the full record will be transmitted to the Master. When the Master synchs, it will replace it's copy of the records with the ones received from this device.. \n\nOnce you have all the records marked, simply use the Perform Synch operation from the RM Cloud menu, to send the records up to the master.\n\nIf this operation was performed in error, simply restart Ranch Manager to clear the marked records (you can save your work first).");
			}    						
    	}
    	catch(Throwable ex) {
    		// Any failure is logged, and the logged result is shown to the user in an error
    		// dialog.
    		RanchManagerErrorDialog.displayError(LogService.error(this, ex, ex.getMessage()));
    	}
    	  	
    }
    
    /**
     * Supplies the table and table model the action reads; it is set only by the constructor.
     */
    SwineAnimalActionSupport m_source = null;

}
