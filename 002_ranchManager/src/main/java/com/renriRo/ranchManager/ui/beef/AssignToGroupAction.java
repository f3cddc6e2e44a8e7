package com.renriRo.ranchManager.ui.beef;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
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

//------------------------------------------------
/**
 * Action bound to the "assign to group" animal action button 
 */
//------------------------------------------------
public class AssignToGroupAction extends AbstractAction 
{
	//------------------------------------------------
	/**
	 * Create an instance of the action that belongs to a particular data category
	 * 
	 * @param p_animalSource		The parent, from which we have access to the selected rows
	 */
	//------------------------------------------------
	public AssignToGroupAction(BeefAnimalActionSupport p_animalSource)
	{
		// The constructor is given an empty name so the icon can be set there; the localized name
		// is then set through putValue.
		super("", UIConstants.loadImage("I_GROUP_ANIMAL"));
		putValue(Action.NAME, UIConstants.loadString("S_ASSIGN_TO_GROUP_LABEL"));
		m_source = p_animalSource;
	}
	
	//------------------------------------------------
	/**
	 * Returns the name of the action (button)
	 */
	//------------------------------------------------
	public String toString()
	{
		// Lets the action show its localized button name wherever it is turned into text.
		return (getValue(Action.NAME).toString());
	}
	
	//------------------------------------------------
	/**
	 * Method called when button is clicked
	 * 
	 * @param p_actionEvent		The event occurring from clicking the button
	 */
	//------------------------------------------------
	public void actionPerformed(ActionEvent p_actionEvent)
	{
		try
		{
			// The selection is read before the dialog opens, so it applies to the rows picked when
			// the button was pressed.
			int[] selectedRows = m_source.getTable().getSelectedRows();

			// The modal dialog blocks here until the user closes it.
			AssignToGroupDialog dlg = new AssignToGroupDialog();

			if (!dlg.isCancelled())
			{
				// Repaints the frame at once so the space under the closed dialog is redrawn
				// before the wait cursor and the long update.
				RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));

				// One batch of changed copies is handed to updateEntities in a single call, not
				// written one animal at a time.
				Vector updates = new Vector(selectedRows.length+1, 2);
				
				for (int i=0;i<selectedRows.length;i++)
				{
					// get the row
					BeefAnimal modifyEntity = (BeefAnimal) m_source.getTableModel().getObjectAt(selectedRows[i]);
					
					// clone it (need to sync with what currently exists in the data model)
					modifyEntity = (BeefAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").loadEntity(
						modifyEntity.getUniqueId()).cloneEntity();

					// update it
					modifyEntity.setGroup(dlg.getGroup());
					
					// add to the list of items to update
					updates.add(modifyEntity);
				}
				
				// now actually update the data store
				RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").updateEntities(updates);
				
				// refresh the data category to ensure the new items will be recognized
				RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").fireCategoryChangeEvent();
				
				// Refreshes the source table after the category change event, so it shows the new
				// groups.
				m_source.updateModel();
				
				// do the transaction
				TransactionManager.commitTransaction(UIConstants.loadString("S_MARK_FOR_SALE_SHORT_TIP"));
				
				// The cursor is restored only on success here; the catch block restores it on
				// failure.
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		}
		catch(Throwable p_ex)
		{
			RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			RanchManagerErrorDialog.displayError(LogService.error(this, p_ex, p_ex.getMessage()));
		}
	}
	
	BeefAnimalActionSupport m_source = null;
}
