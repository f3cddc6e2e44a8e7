/*
 * Records a death for every animal selected in the source table and moves each one out of its
 * location. A first pass finds the date passed to AnimalDeathDialog, and nothing changes if the
 * user cancels. Otherwise each animal is reloaded, cloned and given a copy of the death event, and
 * all of them are saved in one update. Move records starting on the death date are then submitted,
 * and rejected moves are retried a day later each time. Last, the category change event fires, the
 * source view refreshes and the transaction is committed.
 */
package com.renriRo.ranchManager.ui.canine;

import com.renriRo.ranchManager.data.canine.AnimalDeathEvent;
import com.renriRo.ranchManager.data.canine.CanineAnimal;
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
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * The AnimalDeathAction class implements the action handler for adding a 
 * death event to the animal. It adds a death event to each of the selected 
 * animals.
 *
 */

public class AnimalDeathAction extends AbstractAction
{
	public AnimalDeathAction(CanineAnimalActionSupport source)
	{
		// The icon is set with an empty name, then the name is set to the tip string, which
		// toString() returns.
		super("", UIConstants.loadImage("I_DEATH_EVENT"));
		this.putValue(Action.NAME, UIConstants.loadString("S_ANIMAL_DEATH_SHORT_TIP"));
		
		m_source = source;
	}
	
	
	public String toString()
	{
		return getValue(Action.NAME).toString();
	}
	
	/**
	 * Asks for the death event, adds it to the selected animals and moves
	 * them out of their locations.
	 */
	public void actionPerformed(ActionEvent event)
	{
		try
		{
			int[] selectedRows = m_source.getTable().getSelectedRows();		
			Date earliestDate = null;
			CanineAnimal animal;
			
			for (int idx = 0; idx < selectedRows.length; idx++)
			{
				animal = (CanineAnimal)
							m_source.getTableModel().getObjectAt(selectedRows[idx]);
				
				// Each animal is reloaded from the category by its unique id and cloned, so the
				// work uses the stored entity rather than the table's row object.
				animal = (CanineAnimal)
						RanchManagerDataModel.getInstance().retrieveDataCategory(
									"CanineAnimalCategory").loadEntity(
									animal.getUniqueId()).cloneEntity();

				if (earliestDate == null)
				{
					earliestDate = animal.getBirthDate();
				}
				else if (animal.getBirthDate().isAfter(earliestDate))
				{
					earliestDate = animal.getBirthDate();
				}
			}
			
			AnimalDeathDialog dialog = new AnimalDeathDialog(earliestDate);
			
			if (dialog.isCancelled() == false)
			{
				// The frame is repainted at once and a wait cursor is shown before the updates
				// start.
				RanchManagerApplication.getApplicationFrame().paintAll(
										RanchManagerApplication.getApplicationFrame().getGraphics());
				RanchManagerApplication.getApplicationFrame().setCursor(
									new Cursor(Cursor.WAIT_CURSOR));
									
				Resident[] moveRecords = null;

				// One move record per selected row, in the same index order as selectedRows.
				moveRecords = new Resident[selectedRows.length];
					
				//
				// create the death event for the animals
				//
				AnimalDeathEvent eventInfo = dialog.getDeathEvent();
				
                Vector updatedAnimals = 
                    new Vector(selectedRows.length + 1, 2);
                
				for (int idx = 0; idx < selectedRows.length; idx++)
				{
					animal = (CanineAnimal)
								m_source.getTableModel().getObjectAt(selectedRows[idx]);

					animal = (CanineAnimal)
							RanchManagerDataModel.getInstance().retrieveDataCategory(
										"CanineAnimalCategory").loadEntity(
										animal.getUniqueId()).cloneEntity();
							
					// Add the event
					animal.insertEvent(eventInfo.cloneAnimalEvent());
						
					// Each record places the animal, under its category name, at the location
					// built by this ResidentID, starting on a copy of the death date.
					moveRecords[idx] = new Resident();
						
					ResidentID resID = new ResidentID();
					resID.setFencedLocation("-1", "-1");

					moveRecords[idx].setAnimal(
						animal.getUniqueId(), "CanineAnimalCategory");
						
					moveRecords[idx].setCurrentLocation(resID);
						
					moveRecords[idx].setStartDate( eventInfo.getEventDate().cloneDate() );
                    			
                    updatedAnimals.add(animal);
				}
				
                // All changed animals are saved in one call before any move is tried.
                RanchManagerDataModel.getInstance().retrieveDataCategory(
                        "CanineAnimalCategory").updateEntities(updatedAnimals);
                
					
				//
				// Now that they have been added, move the animals.
				//
				SortedVector rejectedRecords = 
					LocationEntityTypeManager.moveResidents(moveRecords, true);
				
				//
				// Add one day to the start date of the move for each
				// rejected animal and retry, at most 25 times
				//
				for (int tries = 0; rejectedRecords.size() > 0 && tries < 25; tries++)
				{
					// Each retry resubmits only the records rejected last time. After 25 tries,
					// any still rejected are left unmoved.
					moveRecords = new Resident[rejectedRecords.size()];
					
					for (int idx = 0; idx < rejectedRecords.size(); idx++)
					{
						Resident record = (Resident) rejectedRecords.get(idx);
						
						Date moveDate = record.getStartDate();
						GregorianCalendar moveCalendar = 
								RanchCalculator.dateToCalendar(moveDate);
						
						// Adding to DAY_OF_YEAR rolls over month and year ends, so 31 December
						// becomes 1 January of the next year.
						moveCalendar.add(Calendar.DAY_OF_YEAR, 1);
						record.setStartDate( 
							RanchCalculator.calendarToDate( moveCalendar ) );

						moveRecords[idx] = record;
					}
					
					rejectedRecords = 
						LocationEntityTypeManager.moveResidents(moveRecords, true);
				}
				
                // Fires the category change event so listeners on the canine category pick up the
                // new events and moves.
                RanchManagerDataModel.getInstance().retrieveDataCategory(
                    "CanineAnimalCategory").fireCategoryChangeEvent();

				// Update View
				m_source.updateModel();
				
				// The transaction is committed with the action's tip string as its label.
				TransactionManager.commitTransaction( 
								UIConstants.loadString("S_ANIMAL_DEATH_SHORT_TIP") );
		
				RanchManagerApplication.getApplicationFrame().setCursor(
									new Cursor(Cursor.DEFAULT_CURSOR));
			}
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError( 
									LogService.error(this, exc, exc.getMessage()) );
		}
	}
	
	CanineAnimalActionSupport m_source = null;
}
