/*
 * Collects the sheep in the source table's selected rows and opens a milk test dialog bounded by
 * the latest birth date among them. On confirmation it reloads each sheep, attaches its own copy
 * of the entered record, saves all of them in one update, fires a category change, refreshes the
 * source model and commits the transaction under the action's label. The dialog reopens after each
 * save while it reports save-and-new. Any Throwable resets the cursor and shows an error dialog.
 */
package com.renriRo.ranchManager.ui.sheep;

import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.data.sheep.MilkTestRecord;
import com.renriRo.ranchManager.data.model.Date;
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
 * Toolbar action that adds one milk test record to every selected sheep, repeating while
 * save-and-new is chosen.
 */
public class MilkTestAction extends AbstractAction
{
	public MilkTestAction(SheepAnimalActionSupport p_source)
	{
		super("", UIConstants.loadImage("I_MILK_TEST"));
		this.putValue(Action.NAME, UIConstants.loadString("S_MILK_TEST_SHORT_TIP"));
		m_source = p_source;
	}
	
	public String toString()
	{
		return this.getValue(Action.NAME).toString();
	}
	
	public void actionPerformed(ActionEvent p_evt)
	{
		try
		{
			int[] selectedRows = m_source.getTable().getSelectedRows();
			// Holds the table's own row objects, not reloaded copies; this list is what the dialog
			// receives.
			Vector selectedAnimals = new Vector(selectedRows.length+1, 2);
			
			for(int t=0; t<selectedRows.length; t++)
				selectedAnimals.add(m_source.getTableModel().getObjectAt(selectedRows[t]));
				
			// Stays null when no rows are selected, and is then passed to the dialog as null.
			Date lastOffspringAllowedDate = null;
			
			for(int t=0; t<selectedRows.length; t++)
			{
				SheepAnimal animal = (SheepAnimal)m_source.getTableModel().getObjectAt(selectedRows[t]);
				// Reads birth dates from a freshly loaded clone, not from the possibly stale table
				// object.
				animal = (SheepAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").loadEntity(animal.getUniqueId()).cloneEntity();
				
				// Keeps the latest birth date: if one sheep was born after another, the later date
				// wins.
				if(lastOffspringAllowedDate == null)
					lastOffspringAllowedDate = animal.getBirthDate();
				else if(animal.getBirthDate().isAfter(lastOffspringAllowedDate))
					lastOffspringAllowedDate = animal.getBirthDate();
			}
				
			MilkTestDialog dialog = null;
			
			do
			{
				// A fresh dialog is built on every pass, with the same date bound and animal list.
				dialog = new MilkTestDialog(lastOffspringAllowedDate, selectedAnimals);
					
				if(!dialog.isCancelled())
				{
					// Repaints the frame before the wait cursor so the closed dialog's area does
					// not linger during the update.
					RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
					
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
					
					MilkTestRecord newMilkRecord = dialog.getMilkTestRecord();
					Vector entitiesToUpdate = new Vector(selectedRows.length+1, 2);
					
					for(int t=0; t<selectedRows.length; t++)
					{
						SheepAnimal animal = (SheepAnimal)m_source.getTableModel().getObjectAt(selectedRows[t]);
						// Reloaded inside the loop, so on a save-and-new pass each sheep already
						// carries the records saved on earlier passes.
						animal = (SheepAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").loadEntity(animal.getUniqueId()).cloneEntity();
						
						// Clones the test record per animal so each sheep owns a separate instance.
						animal.insertMilkTestRecord(newMilkRecord.cloneMilkTestRecord());
						
						entitiesToUpdate.add(animal);
					}
					
					dialog.clear();
					
					// All sheep are written in one call; the change event and model refresh follow
					// so views show the new records before the commit.
					RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").updateEntities(entitiesToUpdate);
					
					RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").fireCategoryChangeEvent();
					
					m_source.updateModel();
					
					// finalize the trans
					TransactionManager.commitTransaction(UIConstants.loadString("S_MILK_TEST_SHORT_TIP"));

					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}
			}while((dialog != null) && dialog.isSaveAndNew());
		}
		catch(Throwable t)
		{
			// Needed because a failure after the wait cursor was set would otherwise leave it
			// showing; a failure also ends the save-and-new loop.
			RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
		}
	}
	
	SheepAnimalActionSupport m_source = null;
}
