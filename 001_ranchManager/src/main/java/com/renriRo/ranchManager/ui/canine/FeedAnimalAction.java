package com.renriRo.ranchManager.ui.canine;

import com.renriRo.ranchManager.data.canine.CanineAnimal;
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

/**
 * An action that assigns a chosen feeding 
 * plan to the selected animals.
 * 
 */
public class FeedAnimalAction extends AbstractAction
{	
	/**
	 * Creates a new FeedAnimalAction.
	 */
	public FeedAnimalAction(CanineAnimalActionSupport source)
	{
		// The button shows only the icon. NAME is then set to the feed string, which toString
		// returns and the commit below uses as its label.
		super("", UIConstants.loadImage("I_FEED_ANIMAL"));
		putValue(NAME, UIConstants.loadString("S_FEED_ANIMAL"));
		m_source = source;
	}

	/**
	 * Returns the name of this action.
	 * @return String - the name of this action.
	 */
	public String toString()
	{
		return getValue(NAME).toString();
	}
	
	
	/**
	 * Invoked when the action occurs.
	 * @param e ActionEvent the event triggering the action.
	 */
	public void actionPerformed(ActionEvent e)
	{
		// Any failure in the steps below resets the cursor and shows an error dialog; no
		// transaction is committed in that case.
		try
		{
			//first determine which animals are selected
			int[] selected = m_source.getTable().getSelectedRows();
			
			//track the latest birth date among these animals
			Date earliestDate = null;
			
			// Only the latest birth date is kept, despite the variable name; it is not used after
			// this loop.
			for(int i=0; i<selected.length; i++)
			{
				// The row index goes to the table model unchanged, so the selected indexes must be
				// in model order.
				CanineAnimal animal = (CanineAnimal)m_source.getTableModel().getObjectAt(selected[i]);
				// Each row's animal is reloaded by unique id and cloned, so edits never touch the
				// instance held by the table model.
				animal = (CanineAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory")
						.loadEntity(animal.getUniqueId()).cloneEntity();

				if(earliestDate == null)
					earliestDate = animal.getBirthDate();
				else if(animal.getBirthDate().isAfter(earliestDate)) 
					earliestDate = animal.getBirthDate();
			}
			
			// A fresh array is built for each animal inside the loop. After the loop this variable
			// holds only the last animal's array.
			FeedApplicationEvent[] events = null;

			//let the user choose the feeding plan
			FeedPlanDialog chooser = new FeedPlanDialog(); 
			// A cancelled dialog returns before the wait cursor is set, so no cursor reset is
			// needed on this path.
			if(chooser.isCancelled())
				return;

			//...and apply these events to the animals
			RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
			RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
			Vector animals = new Vector(selected.length + 1, 2);
			// The template events from the dialog are never added to an animal directly. Only
			// their clones are, so the dialog's objects stay unattached.
			FeedApplicationEvent[] templateEvents = chooser.getFeedApplicationEvents();
			
			for(int i=0; i<selected.length; i++)
			{
				//clone each animal so the original is undamaged
				CanineAnimal animal = (CanineAnimal)m_source.getTableModel().getObjectAt(selected[i]);
				animal = (CanineAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory")
						.loadEntity(animal.getUniqueId()).cloneEntity();
				
				// Every animal gets its own clones of the template events, so no two animals share
				// an event object.
				events = new FeedApplicationEvent[templateEvents.length];
				// If the plan has no events, each animal still receives an empty array through
				// addFeedEvents.
				for(int j=0; j<events.length; j++)
					events[j] = (FeedApplicationEvent) templateEvents[j].cloneFencedLocationEvent();
				
				animal.addFeedEvents(events);
				animals.add(animal);
			}
			// All selected animals are written in one batch, then listeners are notified, the view
			// refreshed and the change committed under the action's name.
			RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").updateEntities(animals);
			RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").fireCategoryChangeEvent();
			m_source.updateModel();
			// With no rows selected, an empty batch is still updated and committed.
			TransactionManager.commitTransaction(UIConstants.loadString("S_FEED_ANIMAL"));
			
			// The cursor is reset only after the commit. Every earlier failure goes to the catch
			// block, which resets it there.
			RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
		catch(Throwable exc)
		{
			//log any exceptions	
			RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}

	}
	
	CanineAnimalActionSupport m_source = null;
}
