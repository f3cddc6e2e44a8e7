/*
 * Marks each goat row selected in the source table so that its full record is resent to the cloud
 * master. It reads the selection before it shows ResubmitOptionsDialog. Unless the dialog is
 * cancelled, it stores each selected animal's unique id with the dialog's result in the goat
 * animal data category, then tells the user the records will go up on the next synch. Any failure
 * is logged and shown in an error dialog.
 */
package com.renriRo.ranchManager.ui.goat;

import com.renriRo.ranchManager.data.model.DataCategory;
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

public class ResubmitCloudAction extends AbstractAction
{
	public ResubmitCloudAction(GoatAnimalActionSupport source)
	{
		// The superclass gets an empty name, and the real label is set next with putValue; the
		// icon is scaled to 21 by 21 pixels.
		super("", UIMainConstants.loadImage("I_RESUBMIT_CLOUD", new Dimension(21, 21)));
		putValue(NAME, "Resend to Cloud Master...");
		m_source = source;
	}

	public String toString()
	{
		// Returns the NAME value, so the action shows as its label wherever it is displayed as a
		// plain object.
		return getValue(NAME).toString();
	}

	public void actionPerformed(ActionEvent e)
	{
	   try
	   {
        ParentEntity animal;
        // The rows are read before the dialog opens, so the records marked are the ones selected
        // when the action fired.
        int [] selectedRows = m_source.getTable().getSelectedRows();
	         
        ResubmitOptionsDialog dialog = new ResubmitOptionsDialog();
        if (!dialog.isCancelled())
        {
        	// Repaints the whole frame at once so the area under the closed dialog is redrawn
        	// before the loop keeps the event thread busy.
        	RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
        	RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
    
        	for (int ii=0; ii<selectedRows.length; ii++)
	         {
	            animal = (ParentEntity)m_source.getTableModel().getObjectAt(selectedRows[ii]);
	            DataCategory category = RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory");
	            // Nothing is sent here. Each selected row adds one resubmit record keyed by unique
	            // id, so three selected rows add three records, all with the same option.
	            category.addResubmitRecord(animal.getUniqueId(), dialog.getResult());
           }
	         
        	RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	         
        	RanchManagerMessageDialog.displayMessage("The selected records have beem marked for resubmission to the RM Cloud Master. " +
          "Upon synching, the full record will be transmitted to the Master. When the Master synchs, it will replace it's " +
          "copy of the records with the ones received from this device.. \n\n" +	                    
          "Once you have all the records marked, simply use the Perform Synch operation from the RM Cloud menu, to send the records up to the master.\n\n" +
          "If this operation was performed in error, simply restart Ranch Manager to clear the marked records (you can save your work first).");
	         
        }
	   }	   
      catch (Throwable exc)
      {
         // Catches every Throwable, including runtime errors from the loop, and shows the message
         // that LogService returns.
         RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));  
      }
	}

	/**
	 * Supplies the table and its model; selected row indexes go unchanged to getObjectAt.
	 */
	GoatAnimalActionSupport m_source = null;
}
