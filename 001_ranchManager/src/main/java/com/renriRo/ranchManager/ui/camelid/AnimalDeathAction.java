package com.renriRo.ranchManager.ui.camelid;

import com.renriRo.ranchManager.data.camelid.AnimalDeathEvent;
import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.location.LocationEntityTypeManager;
import com.renriRo.ranchManager.data.location.Resident;
import com.renriRo.ranchManager.data.location.ResidentID;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Action taken when the user wants to declare some animal rested in peace.
 */
public class AnimalDeathAction extends AbstractAction
{
	public AnimalDeathAction(CamelidAnimalActionSupport source)
	{
		// The empty name given to super is replaced on the next line by the localized text, which
		// toString() also returns.
		super("", UIConstants.loadImage("I_DEATH_EVENT"));
		this.putValue(Action.NAME, UIConstants.loadString("S_ANIMAL_DEATH_SHORT_TIP"));
		m_source = source;
	}

	@Override
	public String toString()
	{
		return this.getValue(Action.NAME).toString();
	}

	@Override
	public void actionPerformed(ActionEvent event)
	{
		try
		{
			// Get the list of selected rows in the camelid table
			int[] selectedRows = m_source.getTable().getSelectedRows();

			// Determine the latest birth date among the selected camelids
			Date earliestDate = null;
			// Despite its name, earliestDate keeps the latest birth date among the selected
			// animals; it is passed to the dialog, presumably as the earliest date allowed for the
			// death.
			for (int idx = 0; idx < selectedRows.length; idx++)
			{
				CamelidAnimal animal = (CamelidAnimal) m_source.getTableModel().getObjectAt(selectedRows[idx]);
				// Each animal is reloaded from the category, so the birth dates come from the
				// stored entity rather than the table row.
				animal = (CamelidAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").loadEntity(animal.getUniqueId()).cloneEntity();
				if (earliestDate == null)
					earliestDate = animal.getBirthDate();
				else if (animal.getBirthDate().isAfter(earliestDate))
					earliestDate = animal.getBirthDate();
			}

			// Ask the user for the death event details
			AnimalDeathDialog dialog = new AnimalDeathDialog(earliestDate);

			if (!dialog.isCancelled())
			{
				// Update the cursor and refresh any repaints induced
				RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));

				Resident moveRecords[] = null;

				// One move record per selected row, in the same order as the rows.
				moveRecords = new Resident[selectedRows.length];

				// Iterate over the camelids and update their event lists
				AnimalDeathEvent eventInfo = dialog.getDeathEvent();
				Vector updatedAnimals = new Vector(selectedRows.length + 1, 2);
				for (int idx = 0; idx < selectedRows.length; idx++)
				{
					CamelidAnimal animal = (CamelidAnimal) m_source.getTableModel().getObjectAt(selectedRows[idx]);

					// Load the full camelid object since we are inserting the event
					animal = (CamelidAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").loadEntity(animal.getUniqueId()).cloneEntity();

					// Insert the death event
					animal.insertEvent(eventInfo.cloneAnimalEvent());

					// Move the camelid out of its current location as of the death date
					moveRecords[idx] = new Resident();
					ResidentID resID = new ResidentID();
					// The location is set to "-1", "-1", which moves the animal out of its current
					// location.
					resID.setFencedLocation("-1", "-1");
					moveRecords[idx].setAnimal(animal.getUniqueId(), "CamelidAnimalCategory");
					moveRecords[idx].setCurrentLocation(resID);
					// The date is cloned so that later day-by-day retries do not change the death
					// event's own date.
					moveRecords[idx].setStartDate((eventInfo.getEventDate().cloneDate()));

					updatedAnimals.add(animal);
				}

				// Moving may reject some of the records; retry the rejected ones
				// one day later, up to 25 times.
				RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").updateEntities(updatedAnimals);
				SortedVector rejectedRecords = LocationEntityTypeManager.moveResidents(moveRecords, true);
				int count = 0;
				// Rejected records are retried with their start date moved one day later, at most
				// 25 times; records still rejected after that are dropped without a message.
				while (rejectedRecords.size() > 0 && count < 25)
				{
					count++;

					moveRecords = new Resident[rejectedRecords.size()];
					for (int idx = 0; idx < rejectedRecords.size(); idx++)
					{
						Resident record = (Resident) rejectedRecords.get(idx);

						// Get the calendar object and roll forward one day
						Date moveDate = record.getStartDate();
						GregorianCalendar moveCalendar = RanchCalculator.dateToCalendar(moveDate);

						// Adding to DAY_OF_YEAR rolls over month and year ends, so December 31
						// becomes January 1.
						moveCalendar.add(GregorianCalendar.DAY_OF_YEAR, 1);
						record.setStartDate(RanchCalculator.calendarToDate(moveCalendar));
						moveRecords[idx] = record;
					}
					rejectedRecords = LocationEntityTypeManager.moveResidents(moveRecords, true);
				}

				RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").fireCategoryChangeEvent();
				m_source.updateModel();
				// Committed only after the entities, the moves and the change event are done; an
				// exception skips the commit and leaves the wait cursor showing.
				TransactionManager.commitTransaction(UIConstants.loadString("S_ANIMAL_DEATH_SHORT_TIP"));
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * The action source for the a action on the animal table in the main UI.
	 */
	CamelidAnimalActionSupport m_source = null;
}
