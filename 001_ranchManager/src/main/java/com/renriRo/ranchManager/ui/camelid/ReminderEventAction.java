package com.renriRo.ranchManager.ui.camelid;

import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.camelid.ReminderEvent;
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
 * Adds one reminder, entered in a dialog, to every selected animal and commits the change as one
 * transaction.
 */
public class ReminderEventAction extends AbstractAction
{
	/**
	 * The action name is also the label of the transaction committed in actionPerformed.
	 */
	public ReminderEventAction(CamelidAnimalActionSupport source)
	{
		super("", UIConstants.loadImage("I_ANIMAL_REMINDER_YELLOW"));
			
		putValue(Action.NAME, UIConstants.loadString("S_REMINDER_SHORT_TIP"));
		
		m_source = source;
	}
	
	public String toString()
	{
		return getValue(Action.NAME).toString();
	}	
	
	public void actionPerformed(ActionEvent e)
	{
		// Any Throwable from loading, the dialog, the update or the commit goes to the catch,
		// which resets the cursor and shows the logged error; that path commits nothing.
		try
		{
			// With no rows selected both loops are skipped, and confirming the dialog still
			// commits a transaction that updated no animals.
			int[] rows = m_source.getTable().getSelectedRows();
			
			CamelidAnimal animal;
			CamelidAnimal loadedAnimal;
			// Remains null with an empty selection, and the dialog then receives null.
			Date earliestDate = null;
			
			// First pass only finds the latest birth date among the selection; with no rows
			// selected it stays null.
			for (int i = 0; i < rows.length; i++)
			{
				animal = (CamelidAnimal)m_source.getTableModel().getObjectAt(rows[i]);
				
				//load the animal fully and get a clone so we dont affect our model
				loadedAnimal = (CamelidAnimal)RanchManagerDataModel.getInstance()
														 		.retrieveDataCategory("CamelidAnimalCategory")
														 		.loadEntity(animal.getUniqueId()).cloneEntity();

				//the reminder may not be dated before the latest birth date of the selection
				if (earliestDate == null)
					earliestDate = loadedAnimal.getBirthDate();
				else if (loadedAnimal.getBirthDate().isAfter(earliestDate))
					earliestDate = loadedAnimal.getBirthDate();
			}
			
			//ask the user for the reminder
			ReminderEventDialog dlg = new ReminderEventDialog(earliestDate);
			// The dialog is modal, so this runs only after the user has closed it.
			if (!dlg.isCancelled())
			{
				//cause screen to redraw before waiting
				RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
				// The wait cursor is set only after the dialog is confirmed, so a cancel leaves
				// the cursor untouched and changes no animal.
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
				
				//get the event info from the dialog
				ReminderEvent info = dlg.getEventInfo();
				
				// Each animal is loaded and cloned again here, and the edits go on the clones; the
				// global model only changes through updateEntities below.
				Vector changessList = new Vector(rows.length+1, 2);
				
				for (int i = 0; i < rows.length; i++)
				{
					animal = (CamelidAnimal)m_source.getTableModel().getObjectAt(rows[i]);
					//load the animal and get a clone so we dont affect our model
					loadedAnimal = (CamelidAnimal)RanchManagerDataModel.getInstance()
															 .retrieveDataCategory("CamelidAnimalCategory")
															 .loadEntity(animal.getUniqueId()).cloneEntity();
					
					//add the reminder event to this animal
					loadedAnimal.insertEvent(info.cloneAnimalEvent());
					
					// Each animal gets its own copy of the event from cloneAnimalEvent rather than
					// a shared instance.
					changessList.add(loadedAnimal);
				}
				
				//update the global model
				RanchManagerDataModel.getInstance()
					 				 .retrieveDataCategory("CamelidAnimalCategory")
									 .updateEntities(changessList);	
									 
				//signal the update event so everybody else knows they need to refresh
				RanchManagerDataModel.getInstance()
									 .retrieveDataCategory("CamelidAnimalCategory")
									 .fireCategoryChangeEvent();
				
				//update the table we are displaying
				m_source.updateModel();
				
				// Commit comes after the model update, the change event and the table refresh,
				// labelled with the same text as the action.
				TransactionManager.commitTransaction(UIConstants.loadString("S_REMINDER_SHORT_TIP"));
				
				// Reset on success here; the cancel path never changed the cursor, so it needs no
				// reset.
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));	
			}
		}
		catch (Throwable t)
		{
			// Resetting is harmless even when the failure came before the wait cursor was set.
			RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
		}
	}	

	CamelidAnimalActionSupport m_source = null;
}
