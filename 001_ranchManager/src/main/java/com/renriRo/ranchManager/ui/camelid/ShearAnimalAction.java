package com.renriRo.ranchManager.ui.camelid;

import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.camelid.ShearAnimalEvent;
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
 * Given a source it allows the user to add a shearing event to the selected animal(s).
 */
public class ShearAnimalAction extends AbstractAction
{
	/**
	 * Passes an empty name to super, then sets NAME to the loaded tip, which toString returns.
	 */
	public ShearAnimalAction(CamelidAnimalActionSupport source)
	{
		super("", UIConstants.loadImage("I_SHEAR_ANIMAL"));
		putValue(Action.NAME, UIConstants.loadString("S_SHEAR_ANIMAL_SHORT_TIP"));
		m_source = source;
	}
	
	public String toString()
	{
		return(getValue(Action.NAME).toString());
	}
	
	public void actionPerformed(ActionEvent evt)
	{
		try
		{
			// With no rows selected, the dialog gets a null date. A confirmed shear then saves an
			// empty batch and still commits.
			int[] selectedIndexes = m_source.getTable().getSelectedRows();
			Date earliestDate = null;
			
			// Find the latest birth date of the selected animals, so that
			// the shearing can be checked to be later than all of them.
			for (int i = 0; i < selectedIndexes.length; i++)
			{	
				CamelidAnimal anAnimal = (CamelidAnimal)m_source.getTableModel().getObjectAt(selectedIndexes[i]);
				// Each animal is reloaded from the data model by id rather than taken from the
				// table row.
				anAnimal = (CamelidAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").loadEntity(anAnimal.getUniqueId()).cloneEntity();
				if (earliestDate == null)
					earliestDate = anAnimal.getBirthDate();
				else if (anAnimal.getBirthDate().isAfter(earliestDate))
					earliestDate = anAnimal.getBirthDate();
			}
			
			ShearAnimalDialog dlg = new ShearAnimalDialog(earliestDate);
			// Cancel returns before the wait cursor is set, so nothing needs restoring and no data
			// changes.
			if (dlg.isCancelled())
				return;
			
			// The frame is repainted before the wait cursor is set, so the area under the closed
			// dialog is redrawn before the work starts.
			RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
			RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
			
			// Obtain the shearing event created...
			ShearAnimalEvent event = dlg.getShowInfo();
			
			// Add the new event to all selected animals, and update the model...
			Vector modifiedVector = new Vector(selectedIndexes.length + 1, 2);
			
			for (int i = 0; i < selectedIndexes.length; i++)
			{
				// Rows are read again from the table model, using the selection captured before
				// the dialog opened.
				CamelidAnimal anAnimal = (CamelidAnimal)m_source.getTableModel().getObjectAt(selectedIndexes[i]);
				// Each animal gets its own clone of the event and is changed on a cloned entity.
				// The whole batch is then saved in one updateEntities call.
				anAnimal = (CamelidAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").loadEntity(anAnimal.getUniqueId()).cloneEntity();
				anAnimal.insertEvent(event.cloneAnimalEvent());
				modifiedVector.add(anAnimal);
			}
			
			// Update the values using those modified animals...
			RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").updateEntities(modifiedVector);
			
			// Tell data model that a change was made.
			RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").fireCategoryChangeEvent();
			
			// Update the Animal Table as well...
			m_source.updateModel();
			
			// Commit the transaction...
			TransactionManager.commitTransaction(UIConstants.loadString("S_SHEAR_ANIMAL_SHORT_TIP"));
			
			// Reached only after the save, change event, table refresh and commit all succeed; the
			// catch restores the cursor on failure.
			RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
		catch(Throwable th)
		{
			RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			// Any Throwable, errors included, is logged and shown rather than thrown out of
			// actionPerformed.
			RanchManagerErrorDialog.displayError(LogService.error(this, th, th.getMessage()));
		}
	}
	
	// Data members...
	CamelidAnimalActionSupport m_source = null;
}
