/*
 * Adds one parasite test, entered once in a dialog, to each animal selected in the beef table.
 * actionPerformed passes over the selected rows twice. The first pass finds the latest birth date,
 * which becomes the earliest date the dialog accepts. The second pass reloads each animal,
 * attaches a copy of the test event and collects the animal. The animals are then stored in one
 * updateEntities call, listeners are notified, the source view is refreshed and the transaction is
 * committed, in that order.
 */
package com.renriRo.ranchManager.ui.beef;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.ParasiteTestsEvent;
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

public class ParasiteTestsAction extends AbstractAction
{
	public ParasiteTestsAction(BeefAnimalActionSupport source)
	{
		// The name is set to the short tip string, so the same text serves as the menu label, the
		// toString result and the transaction label.
		super("", UIConstants.loadImage("I_PARASITE_TESTS_ANIMAL"));
		putValue(Action.NAME, UIConstants.loadString("S_PARASITE_TESTS_SHORT_TIP"));
		m_source = source;
	}
	
	@Override
	public String toString()
	{
		return getValue(Action.NAME).toString();
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		try
		{
			int[] rows = m_source.getTable().getSelectedRows();
			// the test may not be dated before the latest birth date of the selected animals.
			Date maxDate = null;
			for (int ii=0; ii<rows.length; ii++)
			{
				BeefAnimal animal = (BeefAnimal)m_source.getTableModel().getObjectAt(rows[ii]);
				// The table row is used only for its unique id; the animal that gets checked and
				// later edited is a clone loaded from the beef animal category.
				animal = (BeefAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory")
						.loadEntity(animal.getUniqueId()).cloneEntity();

				if (maxDate == null)
				{
					maxDate = animal.getBirthDate();
				}
				else if (animal.getBirthDate().isAfter(maxDate))
				{
					maxDate = animal.getBirthDate();
				}
			}
			// The dialog is modal and shows itself in its constructor, so this line blocks until
			// OK or Cancel closes it.
			ParasiteTestsDialog dlg = new ParasiteTestsDialog(maxDate);
			if (!dlg.isCancelled())
			{
				// Repainting at once clears the area the dialog covered before the wait cursor
				// appears and the update runs.
				RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
				ParasiteTestsEvent test = dlg.getTreatmentInfo();
				Vector modifiedAnimals = new Vector(rows.length+1, 2);
				for (int ii=0; ii<rows.length; ii++)
				{
					BeefAnimal animal = (BeefAnimal)m_source.getTableModel().getObjectAt(rows[ii]);
					animal = (BeefAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory")
							.loadEntity(animal.getUniqueId()).cloneEntity();

					// Each animal receives the result of cloneAnimalEvent rather than the dialog's
					// event object itself.
					animal.insertEvent(test.cloneAnimalEvent());
					modifiedAnimals.add(animal);
				}

				// All edited animals are written in one call, then a single change event is fired
				// for the category.
				RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").updateEntities(modifiedAnimals);
				RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").fireCategoryChangeEvent();
				m_source.updateModel();
				TransactionManager.commitTransaction(UIConstants.loadString("S_PARASITE_TESTS_SHORT_TIP"));
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		}
		catch (Throwable exc)
		{
			// The cursor is reset here as well, because an exception can occur after the wait
			// cursor was set.
			RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	BeefAnimalActionSupport m_source = null;
}
