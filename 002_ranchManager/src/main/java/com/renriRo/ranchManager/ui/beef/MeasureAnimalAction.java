/*
 * Records a measurement event for the one selected beef animal. The selected row is turned into an
 * animal through the source's model. A dialog is then opened with the animal's birth date and an
 * event already tied to the animal's id. On OK the animal is reloaded, a clone of the dialog's
 * event is inserted and the animal is saved; then the category change fires, the model refreshes
 * and one transaction is committed.
 */
package com.renriRo.ranchManager.ui.beef;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.MeasureAnimalEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class MeasureAnimalAction extends AbstractAction
{

	public MeasureAnimalAction(BeefAnimalActionSupport source)
	{
		super("", UIConstants.loadImage("I_MEASURE"));

		putValue(Action.NAME, UIConstants.loadString("S_MEASURE_ANIMAL_SHORT_TIP"));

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
			int selectedRow = m_source.getTable().getSelectedRow();
			Date earliestDate = null;
			BeefAnimal animal = null;

			// getSelectedRow returns -1 when nothing is selected; animal then stays null and the
			// method returns below without opening the dialog.
			if (selectedRow != -1)
			{
				animal = (BeefAnimal) m_source.getTableModel().getObjectAt(selectedRow);
				animal = (BeefAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").
					loadEntity(animal.getUniqueId()).cloneEntity();
				if (earliestDate == null)
				{
					// The animal's birth date becomes the date handed to the dialog.
					earliestDate = animal.getBirthDate();
				}
				else
				{
					if (animal.getBirthDate().isAfter(earliestDate))
					{
						earliestDate = animal.getBirthDate();
					}
				}
			}
			if (animal == null)
			{
				return;
			}

			MeasureAnimalEvent eventData = new MeasureAnimalEvent();
			eventData.setAnimal(animal.getUniqueId());

			MeasureAnimalDialog dialog = new MeasureAnimalDialog(earliestDate, eventData);
			if (!dialog.isCancelled())
			{
				RanchManagerApplication.getApplicationFrame().paintAll(
					RanchManagerApplication.getApplicationFrame().getGraphics());
				RanchManagerApplication.getApplicationFrame().setCursor(
					new Cursor(Cursor.WAIT_CURSOR));

				// The event is taken back from the dialog rather than reusing the one passed in.
				eventData = dialog.getMeasureInfo();
				// The animal is loaded and cloned again after the dialog closes, and the event
				// goes into that fresh copy.
				animal = (BeefAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").
					loadEntity(animal.getUniqueId()).cloneEntity();
				// A clone of the event is inserted, so the dialog's object is not shared with the
				// stored animal.
				animal.insertEvent(eventData.cloneAnimalEvent());
				RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").
					updateEntity(animal);

				RanchManagerDataModel.getInstance().retrieveDataCategory(
					"BeefAnimalCategory").fireCategoryChangeEvent();
				m_source.updateModel();

				TransactionManager.commitTransaction(UIConstants.loadString("S_MEASURE_ANIMAL_SHORT_TIP"));

				RanchManagerApplication.getApplicationFrame().setCursor(
					new Cursor(Cursor.DEFAULT_CURSOR));
			}
		}
		catch (Throwable exc)
		{
			// Resets the wait cursor as well, since an exception skips the reset at the end of the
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
