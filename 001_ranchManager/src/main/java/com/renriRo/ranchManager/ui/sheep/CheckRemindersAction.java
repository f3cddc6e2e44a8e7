package com.renriRo.ranchManager.ui.sheep;

import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.data.sheep.ReminderEvent;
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

/**
 * CheckRemindersAction.java
 * 
 *
 */
public class CheckRemindersAction extends AbstractAction {
	/**
	 * The default constructor
	 * @param source The source of the action; the list of animals is refreshed after the reminders are checked.
	 */
	public CheckRemindersAction(SheepAnimalActionSupport source) {
		super("", UIConstants.loadImage("I_CHECK_REMINDERS"));
		putValue(AbstractAction.NAME, UIConstants.loadString("S_CHECK_REMINDERS_ACTION"));
		m_source = source;
	}
	/**
	 * Override to return the action name.
	 */
	public String toString() {
		return getValue(AbstractAction.NAME).toString();
	}
	/**
	 * The action listener implementation
	 * @see ActionListener#actionPerformed(ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		try {
			Date earliestDate = null;
			
			// The reminders for all animals go into one sorted list rather than being grouped by
			// animal.
			SortedVector reminders = new SortedVector(0);
			
			//now find all the animal reminders
			for (int i = 0; i < m_source.getTable().getRowCount(); i++) {
				// Every row in the table is visited, not just the selected ones, and the row count
				// is read again on each pass.
				SheepAnimal animal = (SheepAnimal) m_source.getTableModel().getObjectAt(i);
				// reload a copy of the stored animal
				animal = (SheepAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").loadEntity(animal.getUniqueId()).cloneEntity();
				
				// Reminders are read from a fresh copy of the stored animal, not from the table's
				// row object.
				Vector rems = animal.getCurrentReminders();
				
				for (int j = 0; j < rems.size(); j++) {
					// Each entry pairs the reminder with its animal, so the combined list can
					// still tell which animal a reminder belongs to. An animal with no current
					// reminders adds nothing.
					reminders.addSortedElement(new ReminderCellData(animal, (ReminderEvent) rems.elementAt(j)));
				}
			}
			// The reminders dialog runs before the model refresh, so changes made in it show up in
			// the list afterwards.
			new CheckRemindersDialog(reminders);
			m_source.updateModel();
		}	
		catch (Throwable thr) {
			// This method never sets the wait cursor, but a failure still resets it to the
			// default.
			RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			// Failures are logged and shown in the error dialog.
			RanchManagerErrorDialog.displayError(LogService.error(this, thr, thr.getMessage()));
		}
	}
	SheepAnimalActionSupport m_source = null;
}
