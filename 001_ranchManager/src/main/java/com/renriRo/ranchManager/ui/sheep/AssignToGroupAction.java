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

/**
 *     This is the action which assigns a selected set of sheep animals to a group.
 */

public class AssignToGroupAction extends AbstractAction 
{
    /**
     *     Loads up the icon and text for the action.
     */
    public AssignToGroupAction(SheepAnimalActionSupport source)
    {
        // The action is built with an empty name and the icon; the visible name is set on the next
        // line from the string resources.
        super("", UIConstants.loadImage("I_GROUP_ANIMAL"));
        putValue(NAME, UIConstants.loadString("S_ASSIGN_TO_GROUP_LABEL"));
			
		m_source = source;
    }

    public String toString()
    {
		// NAME is set in the constructor, so this returns that label.
		return getValue(NAME).toString();
    }

    public void actionPerformed(ActionEvent event)
    {
        try
        {
	        // Rows are read before the modal dialog opens; these are view indexes passed straight
	        // to the table model.
	        int[] selectedRows;
	        selectedRows = m_source.getTable().getSelectedRows();
	        // The existing comment calls this dialog modal, so the selection read above is the one
	        // in place when the user chose the group.
	        AssignToGroupDialog dialog = new AssignToGroupDialog();
	        // A cancelled dialog leaves every animal untouched and never changes the cursor.
	        if (!dialog.isCancelled())
	        {
				//  make sure the cursor is shown as busy for the main window
				RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
				// The wait cursor is reset at the end of the success path or in the catch block
				// below.
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
				
				// reload each selected animal and assign it to the chosen group
			    Vector updatedAnimals = new Vector(selectedRows.length + 1, 2);
	            // With an empty selection the loop adds nothing, but the empty vector is still
	            // passed to updateEntities, the change event still fires and the transaction is
	            // still committed.
	            for (int idx = 0; idx < selectedRows.length; idx++)
	            {
					// The row object is used only for its unique id; the fields that get saved
					// come from the reloaded copy below.
					SheepAnimal animal = (SheepAnimal)m_source.getTableModel().getObjectAt(selectedRows[idx]);
	                // Each animal is reloaded from the category and cloned, so the group is set on
	                // a copy and the stored entity changes only when updateEntities runs.
	                animal = (SheepAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").loadEntity(animal.getUniqueId()).cloneEntity();
	                // The same group value from the dialog is set on every selected animal.
	                animal.setGroup(dialog.getGroup());
	                updatedAnimals.add(animal);
			    }
	            // store the updated animals
	            RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").updateEntities(updatedAnimals);
			    // the view is using the category as its model -- at least for the main table views so force it to refresh
			    RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").fireCategoryChangeEvent();
			    // force the contents of the table model to be refreshed
	            m_source.updateModel();
			    //  issue the command to commit all of the changes in this transaction
			    TransactionManager.commitTransaction(UIConstants.loadString("S_MARK_FOR_SALE_SHORT_TIP"));
				//  cursor back to normal and focus back to the main window
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	        }
        }
		catch (Throwable exc)
		{
			// The cursor is restored here too, since an exception skips the reset at the end of
			// the normal path.
			RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			// Failures are logged and shown in the error dialog rather than passed on to the Swing
			// event thread.
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
    	
    }
    /**
	 *		The object which supports this action.
     */
    SheepAnimalActionSupport m_source = null;
}
