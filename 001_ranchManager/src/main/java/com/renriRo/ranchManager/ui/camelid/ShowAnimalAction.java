/*
 * A toolbar or menu action that records one show event on every animal selected in the source
 * table. It first scans the selection for the latest birth date and gives that to
 * ShowAnimalDialog. If the user confirms, it reloads each animal from the CamelidAnimalCategory,
 * inserts its own copy of the dialog's event, and writes all animals back in one updateEntities
 * call. It then notifies listeners, refreshes the source table and commits the transaction. Any
 * Throwable along the way restores the default cursor and is logged and shown in an error dialog.
 */
package com.renriRo.ranchManager.ui.camelid;

import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.camelid.ShowAnimalEvent;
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

///////////////////////////////////////////////////////////////////////////////
//
//	Class:	ShowAnimalAction
//
//	Description:
//
//		This class implements the action necessary to show an animal
//
///////////////////////////////////////////////////////////////////////////////
public class ShowAnimalAction extends AbstractAction
{
	public ShowAnimalAction(CamelidAnimalActionSupport source)
	{
		// The empty name given to super is replaced just below by the loaded short tip string, so
		// only the icon from this call is kept.
		super("", // the action name
			UIConstants.loadImage("I_SHOW_ANIMAL")); // the action image

		putValue(Action.NAME, UIConstants.loadString("S_SHOW_ANIMAL_SHORT_TIP"));
		m_source = source;
	}

	public String toString()
	{
		return getValue(Action.NAME).toString();
	}

	public void actionPerformed(ActionEvent event)
	{
		try
		{
			int[] selectedRows = m_source.getTable().getSelectedRows();
			// the earliest allowed show date is the latest birth date of the selected animals
			Date showDate = null;
			for (int i = 0; i < selectedRows.length; i++)
			{
				CamelidAnimal camelidAnimal = (CamelidAnimal) m_source.getTableModel().getObjectAt(selectedRows[i]);
				// The table row object only supplies the unique id; the animal whose birth date is
				// read is the one loaded from the data category and returned by cloneEntity.
				camelidAnimal =
					(CamelidAnimal) RanchManagerDataModel
						.getInstance()
						.retrieveDataCategory("CamelidAnimalCategory")
						.loadEntity(camelidAnimal.getUniqueId())
						.cloneEntity();
				// Keeps the later of the dates seen so far: with births in March and then June,
				// showDate ends as the June date. With no rows selected it stays null when it
				// reaches the dialog.
				if (showDate == null)
				{
					showDate = camelidAnimal.getBirthDate();
				}
				else
				{
					if (camelidAnimal.getBirthDate().isAfter(showDate) == true)
					{
						showDate = camelidAnimal.getBirthDate();
					}
				}
			}

			ShowAnimalDialog dialog = new ShowAnimalDialog(showDate);
			if (dialog.isCancelled() == false)
			{
				// Forces an immediate repaint of the whole frame before the wait cursor is set, so
				// the area under the closed dialog is redrawn before the update work runs.
				RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));

				ShowAnimalEvent showInfo = dialog.getShowInfo();
				Vector entities = new Vector(selectedRows.length + 1, 2);
				for (int i = 0; i < selectedRows.length; i++)
				{
					CamelidAnimal camelidAnimal = (CamelidAnimal) m_source.getTableModel().getObjectAt(selectedRows[i]);
					camelidAnimal =
						(CamelidAnimal) RanchManagerDataModel
							.getInstance()
							.retrieveDataCategory("CamelidAnimalCategory")
							.loadEntity(camelidAnimal.getUniqueId())
							.cloneEntity();
					// Each animal receives its own result of cloneAnimalEvent rather than the
					// single showInfo object.
					camelidAnimal.insertEvent(showInfo.cloneAnimalEvent());
					entities.add(camelidAnimal);
				}

				// All edited animals go back in one call after the loop, so nothing is written
				// unless every reload and insert succeeded.
				RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").updateEntities(
					entities);

				RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").fireCategoryChangeEvent();
				m_source.updateModel();
				// The commit runs only after the update, the change event and the table refresh; a
				// throw before it skips the commit and goes to the catch block.
				TransactionManager.commitTransaction(UIConstants.loadString("S_SCORE_ANIMAL_SHORT_TIP"));
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		}
		catch (Throwable t)
		{
			// The cursor is reset here because the success path resets it only after the commit.
			RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
		}
	}

	CamelidAnimalActionSupport m_source = null;
}
