/*
 * Gathers the current reminders of every animal listed in the source table and shows them, in
 * sorted order, in the modal CheckRemindersDialog. Each row's animal is reloaded from the
 * BeefAnimalCategory by unique id and cloned. The dialog therefore works on copies, which it
 * writes back itself. When the dialog closes, updateModel refreshes the source.
 */
package com.renriRo.ranchManager.ui.beef;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.ReminderEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.SortedVector;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;

public class CheckRemindersAction extends AbstractAction
{	
	public CheckRemindersAction(BeefAnimalActionSupport source)
	{
		super("", UIConstants.loadImage("I_CHECK_REMINDERS"));
		putValue(AbstractAction.NAME, UIConstants.loadString("S_CHECK_REMINDERS_ACTION"));
		m_source = source;		
	}
	public String toString()
	{
		return getValue(AbstractAction.NAME).toString();	
	}	

	public void actionPerformed(ActionEvent e)
	{
		try
		{
			Date	earliestDate = null;
			SortedVector cellData = new SortedVector(0);
			BeefAnimal animal = null;
			for (int i=0; i < m_source.getTable().getRowCount(); i++)
			{
				animal = (BeefAnimal)m_source.getTableModel().getObjectAt(i);
				animal = (BeefAnimal)(RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").loadEntity(animal.getUniqueId())).cloneEntity();
			
				Vector<ReminderEvent> reminders = animal.getCurrentReminders();
				for (int j=0; j < reminders.size(); j++)
				{
					// addSortedElement keeps the list in order as it grows, so the dialog can show
					// the cells in list order without sorting again.
					cellData.addSortedElement(new ReminderCellData(animal, (ReminderEvent)reminders.elementAt(j)));
				}				
			}
			new CheckRemindersDialog(cellData);
			
			// Update the model to reflect changes made
			m_source.updateModel();
		}
		catch (Throwable t)
		{
			// Resets the cursor in case a wait cursor was still showing when the failure happened.
			RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
		}
	}
	BeefAnimalActionSupport		m_source = null;
}
