package com.renriRo.ranchManager.ui.canine;

import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.SortedVector;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action performed when weighing the selected animals
 */
public class WeighAnimalAction extends AbstractAction
{
	/**
	 * Constructor.
	 *
	 * @param source the action support to find selected objects.
	 */
	public WeighAnimalAction(CanineAnimalActionSupport source)
	{
		super("", UIConstants.loadImage("I_WEIGH_ANIMAL"));
		// The action name is the same S_WEIGH_ANIMAL_SHORT_TIP string that later names the
		// committed transaction, and toString returns it for the popup menu item.
		this.putValue(AbstractAction.NAME, UIConstants.loadString("S_WEIGH_ANIMAL_SHORT_TIP"));
		m_source = source;
	}

	/**
	 * Convenience method to get the name.
	 *
	 * @return  Returns the popup menu item name
	 */
	public String toString()
	{
		return this.getValue(AbstractAction.NAME).toString();
	}

	/**
	 * Performs the task.
	 *
	 * @param e the event.
	 */
	public void actionPerformed(ActionEvent e)
	{
		try
		{
			// With no rows selected, both loops are skipped and the dialog receives a null date
			// and an empty list.
			int[] selectedIndices = m_source.getTable().getSelectedRows();
			Date earliest = null;
			for ( int loop = 0;  loop < selectedIndices.length; loop++ )
			{
				// Animals are reloaded and cloned so that the dialog edits copies rather than the
				// cached table objects.
				CanineAnimal currentAnimal = (CanineAnimal)(m_source.getTableModel().getObjectAt(selectedIndices[loop]));

				//reload a copy of the animal from the data category
				currentAnimal = (CanineAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory(
						"CanineAnimalCategory").loadEntity(
								currentAnimal.getUniqueId()).cloneEntity();

				// Keeps the birth date that is latest among the selection, because a date replaces
				// the current one when it is after it.
				if ( earliest == null )
				{
					earliest = currentAnimal.getBirthDate();
				}
				else if ( currentAnimal.getBirthDate().isAfter(earliest) )
				{
					earliest = currentAnimal.getBirthDate();
				}
			}

			// The capacity is the selection size plus one, so adding every selected animal does
			// not force a resize.
			SortedVector animals = new SortedVector(selectedIndices.length + 1);
			for ( int loop = 0;  loop < selectedIndices.length; loop++ )
			{
				// Each selected animal is loaded and cloned a second time here, so the dialog gets
				// copies separate from the ones read for birth dates in the first loop.
				CanineAnimal currentAnimal = (CanineAnimal)(m_source.getTableModel().getObjectAt(selectedIndices[loop]));

				//reload a copy of the animal from the data category
				currentAnimal = (CanineAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory(
						"CanineAnimalCategory").loadEntity(
								currentAnimal.getUniqueId()).cloneEntity();
				animals.add(currentAnimal);
			}

			WeighAnimalDialog dlg = new WeighAnimalDialog(earliest, animals);
			// On cancel nothing is written, no transaction is committed and the cursor is never
			// changed; the cloned copies are simply dropped.
			if ( !dlg.isCancelled() )
			{
				// Repaints now so the closed dialog's area is redrawn before the wait cursor and
				// the database work.
				RanchManagerApplication.getApplicationFrame().paintAll(
						RanchManagerApplication.getApplicationFrame().getGraphics());
				RanchManagerApplication.getApplicationFrame().setCursor(Cursor.getPredefinedCursor(
						Cursor.WAIT_CURSOR));

				//store the updated animals into database.
				animals = dlg.getUpdatedAnimals();

				// The updates are stored, listeners are notified, and the table is refreshed
				// before the transaction is committed under the weigh action's name.
				RanchManagerDataModel.getInstance().retrieveDataCategory(
						"CanineAnimalCategory").updateEntities(animals);
				RanchManagerDataModel.getInstance().retrieveDataCategory(
						"CanineAnimalCategory").fireCategoryChangeEvent();
				m_source.updateModel();
				// The commit comes only after the table model is refreshed; if any earlier step
				// throws, the commit is skipped and the catch block shows the error instead.
				TransactionManager.commitTransaction(UIConstants.loadString("S_WEIGH_ANIMAL_SHORT_TIP"));
				RanchManagerApplication.getApplicationFrame().setCursor(Cursor.getPredefinedCursor(
						Cursor.DEFAULT_CURSOR));
			}
		}
		catch ( Throwable exc )
		{
			// Restores the normal cursor here, because an exception skips the reset on the success
			// path.
			RanchManagerApplication.getApplicationFrame().setCursor(Cursor.getPredefinedCursor(
					Cursor.DEFAULT_CURSOR));
			// Any Throwable, including one from the reload or the dialog, is logged, and the value
			// LogService.error returns is what the error dialog shows.
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * The support class that supplies access to the selected objects.
	 */
	CanineAnimalActionSupport m_source = null;
}
