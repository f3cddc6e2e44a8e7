/*
 * Marks each selected beef animal for sale and/or as a stocker, as chosen in a modal dialog, and
 * saves the change as one transaction. The source supplies the table, its model and a refresh
 * hook. Each row index is turned into an animal through the model, reloaded by unique id and
 * cloned, and both flags are set on it. All clones are then written back in one batch, followed by
 * the category change event, the model refresh and the commit, in that order.
 */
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

public class MarkAnimalForSaleAction extends AbstractAction
{

	public MarkAnimalForSaleAction(BeefAnimalActionSupport source)
	{
		super("", UIConstants.loadImage("I_MARK_FOR_SALE"));

		putValue(Action.NAME, UIConstants.loadString("S_MARK_FOR_SALE_SHORT_TIP"));

		m_source = source;
	}

	public String toString()
	{
		return getValue(Action.NAME).toString();
	}

	/**
	  * Method invoked when the action is to be performed.
	  * @param event the event.
	  */
	public void actionPerformed(ActionEvent event)
	{
		try
		{
			// Row indices are read before the dialog opens; with no rows selected the loop does
			// nothing, yet an empty batch is still written and committed.
			int[] selectedRows = m_source.getTable().getSelectedRows();
			BeefAnimal animal;

			MarkAnimalForSaleDialog dialog = new MarkAnimalForSaleDialog();
			if (!dialog.isCancelled())
			{
				// Repainting the frame first redraws the area the closed dialog covered before the
				// wait cursor is shown.
				RanchManagerApplication.getApplicationFrame().paintAll(
					RanchManagerApplication.getApplicationFrame().getGraphics());
				RanchManagerApplication.getApplicationFrame().setCursor(
					new Cursor(Cursor.WAIT_CURSOR));

				Vector updatedAnimals = new Vector(selectedRows.length + 1, 2);
				for (int idx = 0; idx < selectedRows.length; idx++)
				{
					animal = (BeefAnimal) m_source.getTableModel().getObjectAt(selectedRows[idx]);
					// The flags are set on a clone of the stored entity rather than on the row
					// object, so the changes only take effect through the batch update below.
					animal = (BeefAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").
						loadEntity(animal.getUniqueId()).cloneEntity();
					animal.setMarkForSale(dialog.markForSale());
					animal.setStocker(dialog.markAsStocker());
					updatedAnimals.add(animal);
				}

				RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").
					updateEntities(updatedAnimals);

				RanchManagerDataModel.getInstance().retrieveDataCategory(
					"BeefAnimalCategory").fireCategoryChangeEvent();
				m_source.updateModel();

				TransactionManager.commitTransaction(UIConstants.loadString("S_MARK_FOR_SALE_SHORT_TIP"));

				RanchManagerApplication.getApplicationFrame().setCursor(
					new Cursor(Cursor.DEFAULT_CURSOR));
			}
		}
		catch (Throwable exc)
		{
			// The cursor is reset here too, since a throw skips the reset at the end of the
			// success path.
			RanchManagerApplication.getApplicationFrame().setCursor(
				new Cursor(Cursor.DEFAULT_CURSOR));
			RanchManagerErrorDialog.displayError(
				LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	  * Reference to the source for this action.
	  */
	BeefAnimalActionSupport m_source = null;
}
