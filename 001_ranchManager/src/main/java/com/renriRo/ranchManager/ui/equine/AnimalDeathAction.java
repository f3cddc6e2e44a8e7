package com.renriRo.ranchManager.ui.equine;

import com.renriRo.ranchManager.data.equine.AnimalDeathEvent;
import com.renriRo.ranchManager.data.equine.EquineAnimal;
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

/**
 * Records the same death event for every selected animal. Each animal is then moved to a
 * placeholder location starting on the death date, and the whole change is committed as one
 * transaction.
 */
public class AnimalDeathAction extends AbstractAction
	{
	public AnimalDeathAction(EquineAnimalActionSupport source)
		{
		super("",UIConstants.loadImage("I_DEATH_EVENT"));
		
		putValue(NAME, UIConstants.loadString("S_ANIMAL_DEATH_SHORT_TIP"));
		m_source = source;
		}
	
	public String toString()
		{
		return (getValue(NAME).toString());
		}
	
	public void actionPerformed(ActionEvent event)
		{
		try
			{
			int[] selectedRows = m_source.getTable().getSelectedRows();
		
			// find the latest birth date of the selected animals,
			// this is the earliest allowed date for validation in the dialog
			Date earliestDate = null;
			// The latest birth date among the selection becomes the dialog's minimum. For example,
			// with births in 2010 and 2015, the 2015 date is used. With no rows selected it stays
			// null.
			for(int idx=0; idx<selectedRows.length; idx++)
				{
				// select the animal
				EquineAnimal animal = (EquineAnimal)m_source.
										getTableModel().getObjectAt(selectedRows[idx]);
				// Animals are reloaded from the category by unique id and cloned, so the table's
				// copies are not modified directly.
				animal = (EquineAnimal)RanchManagerDataModel.getInstance().
								retrieveDataCategory("EquineAnimalCategory").
								loadEntity(animal.getUniqueId()).cloneEntity();				
				if(earliestDate == null)
					earliestDate = animal.getBirthDate();
				else
					if(animal.getBirthDate().isAfter(earliestDate))
						earliestDate = animal.getBirthDate();
				}
				
			AnimalDeathDialog dialog = new AnimalDeathDialog(earliestDate);
			if(dialog.isCancelled())
				return;
				
			// set as wait cursor
			RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
			RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
			
			Resident[] moveRecords = null;
			// since existing resident records
			// can cause issues check for existing and do a one day increment strategy
			// up to 25 times
			moveRecords = new Resident[selectedRows.length];
			AnimalDeathEvent eventInfo = dialog.getDeathEvent();
			
			Vector updatedAnimals = new Vector(selectedRows.length + 1, 2);
			
			for(int idx=0; idx<selectedRows.length; idx++)
				{
				// select the animal and insert death event
				EquineAnimal animal = (EquineAnimal)m_source.
										getTableModel().getObjectAt(selectedRows[idx]);
				animal = (EquineAnimal)RanchManagerDataModel.getInstance().
								retrieveDataCategory("EquineAnimalCategory").
								loadEntity(animal.getUniqueId()).cloneEntity();				
				// Each animal gets its own clone of the event so the animals do not share one
				// event object.
				animal.insertEvent(eventInfo.cloneAnimalEvent());
										
				// build move record for the animal
				moveRecords[idx] = new Resident();
			
				// set location as placeholder ID
				ResidentID resID = new ResidentID();
				
				// "-1","-1" is the placeholder location these move records use.
				resID.setFencedLocation("-1", "-1");
				
				moveRecords[idx].setAnimal(animal.getUniqueId(), "EquineAnimalCategory");
				moveRecords[idx].setCurrentLocation(resID); 
				moveRecords[idx].setStartDate(eventInfo.getEventDate().cloneDate());				

				updatedAnimals.add(animal);
				}
				
			// update animals now so they are resident properly before movement of move records
			RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory").
					updateEntities(updatedAnimals);				
			
			// now do move of residents
			SortedVector rejectedRecords = LocationEntityTypeManager.moveResidents(moveRecords,true);
			
			// just in case we have found a conflicting start date we need to do a work around
			// by try to move it an additional day out.  Do this up to 25 times
			int count = 0;
			// Rejected moves are retried with the start date pushed one more day each round, at
			// most 25 times. A record can end up as much as 25 days after the death date. Any
			// still rejected after that are dropped without notice.
			while(rejectedRecords.size() > 0 && count < 25)
				{
				count++;
				
				moveRecords = new Resident[rejectedRecords.size()];
				
				// check each reject records start date and advances one day
				for(int idx=0; idx<rejectedRecords.size(); idx++)
					{
					Resident record = (Resident)rejectedRecords.get(idx);
					Date moveDate = record.getStartDate();
					
					GregorianCalendar moveCalendar = RanchCalculator.
								dateToCalendar(moveDate);
					moveCalendar.add(GregorianCalendar.DAY_OF_YEAR,1);
					
					record.setStartDate(RanchCalculator.
								calendarToDate(moveCalendar));
					moveRecords[idx] = record;
					}
									
				rejectedRecords = LocationEntityTypeManager.moveResidents(moveRecords,true);		
				}
			
			// retrieve the data and fire event to notify it should reconcile
			RanchManagerDataModel.getInstance().retrieveDataCategory(
						"EquineAnimalCategory").fireCategoryChangeEvent();						
						
			// make sure to rebuild the tables
			m_source.updateModel();

			// commit transaction
			TransactionManager.commitTransaction(UIConstants.loadString("S_ANIMAL_DEATH_SHORT_TIP"));
			
			// switch to default cursor
			RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		catch(Throwable exc)
			{
			RanchManagerErrorDialog.displayError(
									LogService.error(
										this, 
										exc, 
										exc.getMessage()));
			}
		}
		
	EquineAnimalActionSupport m_source = null;
	}
