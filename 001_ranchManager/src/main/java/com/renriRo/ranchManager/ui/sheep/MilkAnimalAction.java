/*
 * Adds a milk record to each selected sheep. It first finds the latest birth date among the
 * selected animals and gives it to MilkAnimalDialog as the earliest allowed milking date. It then
 * loops: each accepted dialog yields one record, and a clone of that record goes into a freshly
 * reloaded copy of every selected animal. Each batch is saved, announced and committed as its own
 * transaction. The loop repeats with a dialog prefilled from the previous record for as long as
 * the user picks save-and-new.
 */
package com.renriRo.ranchManager.ui.sheep;

import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.data.sheep.MilkRecord;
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
 * Toolbar action that appends one milk record to every sheep selected in the table, repeating while
 * the dialog's save-and-new option is chosen.
 */
public class MilkAnimalAction extends AbstractAction
{
	public MilkAnimalAction(SheepAnimalActionSupport p_source)
	{
		super("", UIConstants.loadImage("I_MILK_ANIMAL"));
		this.putValue(Action.NAME, UIConstants.loadString("S_MILK_ANIMAL_SHORT_TIP"));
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
			Date lastOffspringAllowedDate = null;
			
			// Keeps the latest birth date. For example, animals born on days 10 and 25 of one
			// month give day 25, so no milking may be dated before the youngest animal's birth.
			for(int t=0; t<selectedRows.length; t++)
			{
				SheepAnimal animal = (SheepAnimal)m_source.getTableModel().getObjectAt(selectedRows[t]);
				animal = (SheepAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").loadEntity(animal.getUniqueId()).cloneEntity();
				
				if(lastOffspringAllowedDate == null)
					lastOffspringAllowedDate = animal.getBirthDate();
				else if(animal.getBirthDate().isAfter(lastOffspringAllowedDate))
					lastOffspringAllowedDate = animal.getBirthDate();
			}
				
			MilkAnimalDialog dialog = null;
			MilkRecord lastUsedMilkRecord = null;
			
			do
			{
				// The first pass opens a blank dialog. Later passes hand over the previous record
				// so its date and feed fields start filled in. The selected row count is the
				// divisor the dialog uses to split totals.
				if(lastUsedMilkRecord == null)
					dialog = new MilkAnimalDialog(lastOffspringAllowedDate, m_source.getTable().getSelectedRowCount());
				else
					dialog = new MilkAnimalDialog(lastOffspringAllowedDate, m_source.getTable().getSelectedRowCount(), lastUsedMilkRecord);
					
				if(!dialog.isCancelled())
				{
					RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
					
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
					
					// The record is read before dialog.clear() below, and the same selectedRows
					// captured at the start are reused on every pass.
					lastUsedMilkRecord = dialog.getMilkRecord();
					Vector entitiesToUpdate = new Vector(selectedRows.length+1, 2);
					
					for(int t=0; t<selectedRows.length; t++)
					{
						SheepAnimal animal = (SheepAnimal)m_source.getTableModel().getObjectAt(selectedRows[t]);
						// Animals are reloaded on each pass, so a second save-and-new pass builds
						// on the records committed by the first.
						animal = (SheepAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").loadEntity(animal.getUniqueId()).cloneEntity();
						
						// Each animal gets its own clone, so no two animals share one record
						// object.
						animal.insertMilkRecord(lastUsedMilkRecord.cloneMilkRecord());
						
						entitiesToUpdate.add(animal);
					}
					
					// The record has already been taken out of the dialog, so stripping the
					// dialog's components here does not lose it.
					dialog.clear();
					
					RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").updateEntities(entitiesToUpdate);
					
					RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").fireCategoryChangeEvent();
					
					m_source.updateModel();
					
					// finalize the trans
					TransactionManager.commitTransaction(UIConstants.loadString("S_MILK_ANIMAL_SHORT_TIP"));

					// The cursor returns to normal only after the commit.
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}
			}while((dialog != null) && dialog.isSaveAndNew());
		}
		catch(Throwable t)
		{
			// The cursor is reset because an exception skips the reset inside the loop.
			RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
		}
	}
	
	SheepAnimalActionSupport m_source = null;
}
