package com.renriRo.ranchManager.ui.sheep;

import com.renriRo.ranchManager.data.location.LocationEntityTypeManager;
import com.renriRo.ranchManager.data.location.Resident;
import com.renriRo.ranchManager.data.location.ResidentID;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.data.sheep.AnimalDeathEvent;
import com.renriRo.ranchManager.data.sheep.SheepAnimal;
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
 * This class represents the method used to record the death of an animal, and move it out of 
 * its group and location.
 */
public class AnimalDeathAction extends AbstractAction
{
	/**
	 * The constructor merely loads the icons for the animal death action.
	 * @param source The dispatching object, which contains the data table for animals.
	 */
	public AnimalDeathAction(SheepAnimalActionSupport source)
	{
		super("", UIConstants.loadImage("I_DEATH_EVENT"));
		this.putValue(Action.NAME, UIConstants.loadString("S_ANIMAL_DEATH_SHORT_TIP"));
		m_source = source;
	}
	
	/**
	 * Return the short action text.
	 * @return the short action text.
	 */
	public String toString()
	{
		return getValue(Action.NAME).toString();
	}
	
	/**
	 * The action listener does a little more than add a death event.  This method also removes
	 * the animals from their group and moves them out of their location, when the death event is added.
	 * @param event The source button action.
	 */
	public void actionPerformed(ActionEvent event)
	{
		try {
			int[] selectedRows = m_source.getTable().getSelectedRows();
			Date earliestDate = null;
			SheepAnimal animal = null;
			for (int idx = 0; idx < selectedRows.length; idx++) { 
				animal = (SheepAnimal)m_source.getTableModel().getObjectAt(selectedRows[idx]);
				// The stored copy is reloaded and cloned rather than trusting the table row, which
				// may be stale.
				animal = (SheepAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").loadEntity(animal.getUniqueId()).cloneEntity();;
				// A later birth date replaces the current one, so after the loop this holds the
				// most recent birth date among the selected animals, and that date is passed to
				// the dialog.
				if (earliestDate == null) {
					earliestDate = animal.getBirthDate();
				} else if (animal.getBirthDate().isAfter(earliestDate)) {
					earliestDate = animal.getBirthDate();
				}
			}
			AnimalDeathDialog dialog = new AnimalDeathDialog(earliestDate);
			if (dialog.isCancelled()) {
				return;
			}
			RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
			RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
			Resident residentRecords[] = null;
			residentRecords = new Resident[selectedRows.length];
			AnimalDeathEvent eventInfo = dialog.getDeathEvent();
			Vector updatedAnimals = new Vector(selectedRows.length+1, 2);
			for (int idx = 0; idx < selectedRows.length; idx++) { 
				animal = (SheepAnimal)m_source.getTableModel().getObjectAt(selectedRows[idx]);
				// reload the stored animal before adding the event.
				animal = (SheepAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").loadEntity(animal.getUniqueId()).cloneEntity();;
				// Each animal gets its own clone of the event, so the animals do not share one
				// event object.
				animal.insertEvent(eventInfo.cloneAnimalEvent());
				residentRecords[idx] = new Resident();
				ResidentID resID = new ResidentID();
				// The location ("-1","-1") together with an empty group takes the animal out of
				// its location and group, dated from the death date.
				resID.setFencedLocation("-1", "-1");  // change the location!
				residentRecords[idx].setAnimal(animal.getUniqueId(), "SheepAnimalCategory");
				residentRecords[idx].setCurrentLocation(resID);
				residentRecords[idx].setStartDate(eventInfo.getEventDate().cloneDate());
				animal.setGroup("");   // no group!!
				updatedAnimals.add(animal);
			}
			// then update all these animals.
			RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").updateEntities(updatedAnimals);
			// and move the residents
			SortedVector rejects = LocationEntityTypeManager.moveResidents(residentRecords, true);
			// retry rejected moves one day later, at most 25 times...
			int count = 0;
			// Each rejected move is retried with its start date pushed one day later, for up to 25
			// passes. For example, a death on the 1st that is still rejected could end up starting
			// on the 26th. Anything still rejected after that is dropped without notice.
			while (rejects.size() > 0 && (count < 25)) {
				// building retry list
				count++;
				residentRecords = new Resident[rejects.size()];
				for (int idx = 0; idx < rejects.size(); idx++) { 
					Resident value = (Resident)rejects.get(idx);
					Date currentDate = value.getStartDate();
					GregorianCalendar cal = RanchCalculator.dateToCalendar(currentDate);
					cal.add(GregorianCalendar.DAY_OF_YEAR, 1);
					value.setStartDate(RanchCalculator.calendarToDate(cal));
					residentRecords[idx] = value;
				}
				rejects = LocationEntityTypeManager.moveResidents(residentRecords, true);
			}
			// The change event fires and the source model refreshes before the commit. Any
			// exception skips the commit and leaves the wait cursor in place.
			RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").fireCategoryChangeEvent();
			m_source.updateModel();
			TransactionManager.commitTransaction(UIConstants.loadString("S_ANIMAL_DEATH_SHORT_TIP"));
			RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	/**
	 * Contains the source of the action.
	 */
	SheepAnimalActionSupport m_source = null;
}
