package com.renriRo.ranchManager.data.goat;

import com.renriRo.ranchManager.data.location.FeedApplicationEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.ui.goat.GoatAnimalActionSupport;
import com.renriRo.ranchManager.ui.goat.UIConstants;
import com.renriRo.ranchManager.ui.location.FeedPlanDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;

/**
 * This class defines the action used to feed the selected animals.
 * 
 *
 */
public class FeedAnimalAction extends AbstractAction
{
	/**
	 * This constructor creates a new instance of this action.
	 */
	public FeedAnimalAction(GoatAnimalActionSupport source)
	{
		// setup this action wth the name and image from the constants.
		super("", UIConstants.loadImage("I_FEED_ANIMAL"));
		
		// set the values in this action.
		putValue(AbstractAction.NAME, UIConstants.loadString("S_FEED_ANIMAL"));
		m_source = source;
	}
	
	/**
	 * This method returns the name for this action.
	 * 
	 * @return the name of this action.
	 */
	public String toString()
	{
		return getValue(AbstractAction.NAME).toString();
	}
	
	/**
	 * This method processes the action.
	 */
	public void actionPerformed(ActionEvent event)
	{
		try
		{
			// find the birth date of the youngest selected animal.
			int[] rows = m_source.getTable().getSelectedRows();
			// This tracks the latest birth date, that of the youngest animal. The result is not
			// used later in this method.
			Date youngestBirthDate = null;
			for (int i = 0; i < rows.length; i++)
			{
				GoatAnimal animal = (GoatAnimal)m_source.getTableModel().getObjectAt(rows[i]);
				// A clone of the stored entity is edited instead of the table row object, so the
				// cached entity is changed only through updateEntities.
				animal = (GoatAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").
					loadEntity(animal.getUniqueId()).cloneEntity();
				// The animal loaded first sets the starting date, and each later animal replaces
				// it only if its birth date is later.
				if (youngestBirthDate == null)
					youngestBirthDate = animal.getBirthDate();
				else
				{
					// determine the youngest goat animal selected here.
					if (animal.getBirthDate().isAfter(youngestBirthDate) == true)
						youngestBirthDate = animal.getBirthDate();
				}
			}
			
			// start the feed plan dialog.
			FeedApplicationEvent[] events = null;
			FeedPlanDialog dialog = new FeedPlanDialog();
			// A cancelled dialog leaves every animal unchanged and commits nothing.
			if (dialog.isCancelled() == false)
			{
				// start the wait cursor
				RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
				
				// The capacity is the row count plus one, with an increment of 2.
				Vector animals = new Vector(rows.length + 1, 2);
				FeedApplicationEvent[] appEvents = dialog.getFeedApplicationEvents();						
				for (int i = 0; i < rows.length; i++)
				{
					// add the feed events to the selected animal.
					GoatAnimal animal = (GoatAnimal)m_source.getTableModel().getObjectAt(rows[i]);
					animal = (GoatAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").
						loadEntity(animal.getUniqueId()).cloneEntity();
					// add all of the feed apps to the animal
					animal.addFeedEvents(appEvents);
					animals.add(animal);
				}
				// All animals are saved in one batch before the change event fires and the table
				// model refreshes, and only then is the transaction committed under the feed
				// action's name.
				RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").updateEntities(animals);
				RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").fireCategoryChangeEvent();
				m_source.updateModel();
				
				TransactionManager.commitTransaction(UIConstants.loadString("S_FEED_ANIMAL"));

				// reset the mouse back to default state
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		}
		catch (Throwable exception)
		{
			// reset the mouse back to default state
			RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			RanchManagerErrorDialog.displayError(LogService.error(this, exception, exception.getMessage()));
		}
	}

	/**
	 * instance variable storing a reference to the action support instance.
	 */
	GoatAnimalActionSupport m_source = null;
}
