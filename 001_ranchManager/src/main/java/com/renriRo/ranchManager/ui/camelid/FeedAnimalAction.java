/*
 * Adds the feed events chosen in a FeedPlanDialog to every animal selected in the source table.
 * Each animal is reloaded by unique id from the camelid category and cloned; it gets its own
 * cloned copy of the events; and all animals are then updated as one batch, followed by a category
 * change event, a model refresh and a committed transaction. Any failure resets the cursor and
 * shows an error dialog.
 */
package com.renriRo.ranchManager.ui.camelid;

import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.location.FeedApplicationEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.ui.location.FeedPlanDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;

public class FeedAnimalAction extends AbstractAction
{
	/**
	 * The icon and the display name come from UIConstants resources, and toString returns that
	 * name.
	 */
	public FeedAnimalAction(CamelidAnimalActionSupport source)
	{
		super("", UIConstants.loadImage("I_FEED_ANIMAL"));
		putValue(NAME, UIConstants.loadString("S_FEED_ANIMAL"));
		m_source = source;
	}
		
	public String toString()
	{
		return getValue(NAME).toString();
	}
						
	public void actionPerformed(ActionEvent e)
	{
		try
		{
			
			int[] selectedRows = m_source.getTable().getSelectedRows();
			Date earliestDate = null;
			// Tracks the latest birth date among the selected animals.
			for (int idx = 0; idx < selectedRows.length; idx++)
			{
				CamelidAnimal animal = (CamelidAnimal)m_source.getTableModel().getObjectAt(selectedRows[idx]);
				// make sure we have the latest animal information
				animal = (CamelidAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").loadEntity(animal.getUniqueId()).cloneEntity();
				if (earliestDate == null)
					earliestDate = animal.getBirthDate();
				else if (animal.getBirthDate().isAfter(earliestDate))
					earliestDate = animal.getBirthDate();
			}

			FeedApplicationEvent[] eventData = null;
			FeedPlanDialog dialog = new FeedPlanDialog();
			// A cancelled dialog leaves every animal untouched.
			if (!dialog.isCancelled())
			{
				// The frame is repainted before the work starts, and the wait cursor stays on
				// until the commit.
				RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
	
				Vector updatedAnimals = new Vector(selectedRows.length + 1, 2);
				FeedApplicationEvent[] eventInfo = dialog.getFeedApplicationEvents();
				for (int idx = 0; idx < selectedRows.length; idx++)
				{
					CamelidAnimal animal = (CamelidAnimal)m_source.getTableModel().getObjectAt(selectedRows[idx]);
					// make sure we have the latest animal information
					animal = (CamelidAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").loadEntity(animal.getUniqueId()).cloneEntity();

					// Each animal gets its own array, filled by cloneFencedLocationEvent, so no
					// event object from the dialog is added to more than one animal.
					FeedApplicationEvent[] clonedEvents = new FeedApplicationEvent[eventInfo.length];
					for (int idx1 = 0; idx1 < eventInfo.length; idx1++)
						clonedEvents[idx1] = (FeedApplicationEvent)eventInfo[idx1].cloneFencedLocationEvent();
							
					animal.addFeedEvents(clonedEvents);
					updatedAnimals.add(animal);
				}
				// The update, change event, model refresh and commit run in this order; an
				// exception at any step skips the commit.
				RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").updateEntities(updatedAnimals);
				RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").fireCategoryChangeEvent();
				m_source.updateModel();
				TransactionManager.commitTransaction(UIConstants.loadString("S_FEED_ANIMAL"));
	
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		}
		catch (Throwable exc)
		{
			// Runs for any Throwable, so the wait cursor set above is always cleared.
			RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
		
	/**
	 * Supplies the table, its model and updateModel for this action.
	 */
	CamelidAnimalActionSupport m_source = null;
}
