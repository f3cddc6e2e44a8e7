/*
 * Records a death for every animal selected in the source table. It asks the death dialog for the
 * event, passing it the most recent birth date among the selection. Each selected animal is
 * reloaded from the goat category and cloned, given its own copy of the event and an empty group,
 * and paired with a Resident record that moves it to fenced location "-1","-1" from the event
 * date. The clones are saved in one update, the residents are moved with retries, then listeners
 * and the source are refreshed and the transaction is committed.
 */
package com.renriRo.ranchManager.ui.goat;

import com.renriRo.ranchManager.data.goat.AnimalDeathEvent;
import com.renriRo.ranchManager.data.goat.GoatAnimal;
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
 * This class is used as an action to record the death of the animals selected
 * in the source table.
 *
 */
public class AnimalDeathAction extends AbstractAction
{
	/**
	 * Public constructor.
	 */
	public AnimalDeathAction(GoatAnimalActionSupport source)
	{
		// Built with an empty name and an icon; the name is then set to the localised tip, which
		// toString() returns.
		super("", UIConstants.loadImage("I_DEATH_EVENT"));
		putValue(NAME, UIConstants.loadString("S_ANIMAL_DEATH_SHORT_TIP"));   //Localised tip text
		m_source = source;
	}
	
	/**
	 * Returns the string tip for this action.
	 */
	public String toString()
	{
		return getValue(NAME).toString();
	}
    
   /**
	* Handle a press of the death button.
	*/
	public void actionPerformed(ActionEvent event)
	{
		try
		{
			//get the animal and display
			int[] selectedRows = m_source.getTable().getSelectedRows();

            // Ends up holding the latest birth date, since a later date replaces the current one:
            // births of 2 April and 9 May leave 9 May. With no rows selected it stays null, and
            // null is what the dialog receives.
            Date earliestDate = null;
            for(int idx = 0; idx < selectedRows.length; idx++)
            {
                GoatAnimal animal = (GoatAnimal)m_source.getTableModel().getObjectAt(selectedRows[idx]);
                // The row object supplies only its id. The stored entity is loaded and cloned, and
                // that clone is what gets read here and changed below.
                animal = (GoatAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").loadEntity(animal.getUniqueId()).cloneEntity();
                if (earliestDate == null)
                {
                    earliestDate = animal.getBirthDate();
                }
                else if(animal.getBirthDate().isAfter(earliestDate)) {
                    earliestDate = animal.getBirthDate();
                }
            }

            AnimalDeathDialog dialog = new AnimalDeathDialog(earliestDate);
	        
	        //check for cancelled dialog
	        if (dialog.isCancelled())
	        	return;
            // lets re-paint the frame
            RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
            // set the cursor to hour glass
            RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
	        
	        Resident moveRecords[] = null;
	        // One Resident record per selected row, kept in row order.
	        moveRecords = new Resident[ selectedRows.length ];
	        final AnimalDeathEvent eventInfo = dialog.getDeathEvent();
	        Vector updatedAnimals = new Vector(selectedRows.length + 1, 2);
	        for (int idx = 0 ; idx < selectedRows.length ; idx++)
	        {
                GoatAnimal animal = (GoatAnimal)m_source.getTableModel().getObjectAt(selectedRows[idx]);
                animal = (GoatAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").loadEntity(animal.getUniqueId()).cloneEntity();
	            // Each animal receives a separate event from cloneAnimalEvent rather than the
	            // dialog's own event object.
	            animal.insertEvent(eventInfo.cloneAnimalEvent());
	            
	            moveRecords[idx] = new Resident();
	            ResidentID resID = new ResidentID();
	            resID.setFencedLocation("-1","-1");
	            moveRecords[idx].setAnimal(animal.getUniqueId(), "GoatAnimalCategory");
	            moveRecords[idx].setCurrentLocation(resID);
	            moveRecords[idx].setStartDate(eventInfo.getEventDate().cloneDate());
                //change group to None
                animal.setGroup("");
	            updatedAnimals.add(animal);
	        }
	        
	        // All clones are saved in a single updateEntities call before any move is attempted.
	        RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").updateEntities(updatedAnimals);
	        
            //move the entities (try 25 times)
            SortedVector rejectedRecords = LocationEntityTypeManager.moveResidents(moveRecords, true);
            // Rejected records are retried up to 25 more times, and each round pushes their start
            // date one day later. A record from an event on the 10th that is rejected three times
            // is next tried with a start on the 13th.
            int count = 0;
            while (rejectedRecords.size() > 0 && count < 25)
            {
                count++;
                moveRecords = new Resident[ rejectedRecords.size() ];
                for (int idx = 0 ; idx < rejectedRecords.size() ; idx++)
                {
                	Resident record = (Resident)rejectedRecords.get(idx);
            		Date moveDate = record.getStartDate();
            		GregorianCalendar moveCalendar = RanchCalculator.dateToCalendar(moveDate);
                	moveCalendar.add(java.util.Calendar.DAY_OF_YEAR, 1);
            		record.setStartDate(RanchCalculator.calendarToDate(moveCalendar));
            		moveRecords[idx] = record;
                }
    	        rejectedRecords = LocationEntityTypeManager.moveResidents(moveRecords, true);
            }
            
            // Category listeners are told of the change only after both the entity updates and the
            // moves.
            RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").fireCategoryChangeEvent();
	        
    		//update the model
	        m_source.updateModel();
	        
	        
	        // The commit comes last and is labelled with the same localised tip string the action
	        // shows. An exception anywhere earlier skips it.
	        TransactionManager.commitTransaction(UIConstants.loadString("S_ANIMAL_DEATH_SHORT_TIP"));
            
            // set the cursor back to default
            RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
		catch (Throwable exc)
		{
			// Any failure above, including one inside the dialog, is logged and shown to the user.
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

    /**
     * Provides the table whose selected rows drive the action, the table model used to look up
     * each row, and updateModel for the refresh.
     */
    GoatAnimalActionSupport m_source = null;
}
