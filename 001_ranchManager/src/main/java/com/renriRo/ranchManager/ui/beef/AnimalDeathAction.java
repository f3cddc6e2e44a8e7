/*
 * Records a death for each animal selected in the beef animal table. actionPerformed first scans
 * the selection for the latest birth date and passes it to AnimalDeathDialog as the earliest date
 * it will accept. If the dialog is confirmed, each animal is reloaded as a clone from the
 * "BeefAnimalCategory" data category, given its own copy of the death event, and removed from its
 * group. Each animal is also paired with a Resident move record to the fenced location "-1","-1".
 * The animals are saved before the moves run, and rejected moves are retried with later dates.
 * Listeners are then notified, the table model is refreshed and the transaction is committed.
 */
package com.renriRo.ranchManager.ui.beef;

import com.renriRo.ranchManager.data.beef.AnimalDeathEvent;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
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

public class AnimalDeathAction extends AbstractAction
{

    /**
     * The constructor.
     * 
     * @param source
     */
    public AnimalDeathAction( BeefAnimalActionSupport source )
    {
        // The name starts empty and is then set through putValue to the localized short tip;
        // toString returns that same value.
        super( "", UIConstants.loadImage( "I_DEATH_EVENT" ) );
        putValue( Action.NAME, UIConstants.loadString( "S_ANIMAL_DEATH_SHORT_TIP" ) );
        m_source = source;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        return getValue( Action.NAME ).toString();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed( ActionEvent ae )
    {
        int[] selectedRows;

        try
        {
            // get the selected records
            selectedRows = m_source.getTable().getSelectedRows();

            // Need earliest action date allowed
            BeefAnimal animal;
            // Stays null when no rows are selected, and the dialog then receives null as its
            // limit.
            Date earliestDate = null;
            for ( int i = 0; i < selectedRows.length; i++ )
            {
                // get the animal
                animal = (BeefAnimal) m_source.getTableModel().getObjectAt( selectedRows[ i ] );
                // The table row object is used only for its unique id. Birth dates come from a
                // clone of the stored entity, so the checks use stored data and the table object
                // is never changed.
                animal =
                    (BeefAnimal) RanchManagerDataModel.getInstance()
                        .retrieveDataCategory( "BeefAnimalCategory" ).loadEntity( animal.getUniqueId() )
                        .cloneEntity();
                // The first animal sets the bound. Later animals replace it only when born later.
                if ( earliestDate == null )
                {
                    earliestDate = animal.getBirthDate();
                }
                else
                {
                    // Keeps the latest birth date. With births on 1 March and 10 April,
                    // earliestDate ends as 10 April, so the dialog rejects a death date before any
                    // selected animal was born.
                    if ( animal.getBirthDate().isAfter( earliestDate ) )
                    {
                        earliestDate = animal.getBirthDate();
                    }
                }
            }

            // The dialog is modal and shows itself in its constructor, so this call returns only
            // after OK or Cancel has closed it.
            AnimalDeathDialog dialog = new AnimalDeathDialog( earliestDate );
            if ( !dialog.isCancelled() )
            {
                // repaint the main application window
                RanchManagerApplication.getApplicationFrame().paintAll(
                    RanchManagerApplication.getApplicationFrame().getGraphics() );
                // The frame is repainted first so the area under the closed dialog is redrawn
                // before the long update runs under the wait cursor.
                RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.WAIT_CURSOR ) );

                // ok - well we are in this kill of process. Need to remove the animal
                // from its location and change the status.
                Resident[] moveRecords = null;
                // Holds one move record per selected row, in the same order as selectedRows.
                moveRecords = new Resident[ selectedRows.length ];

                AnimalDeathEvent eventInfo = dialog.getDeathEvent();
                Vector updatedAnimals = new Vector( selectedRows.length + 1, 2 );

                for ( int i = 0; i < selectedRows.length; i++ )
                {
                    // get the animal
                    animal = (BeefAnimal) m_source.getTableModel().getObjectAt( selectedRows[ i ] );
                    // Reloaded again rather than reused from the first loop, so the event is added
                    // to a fresh clone of the stored animal.
                    animal =
                        (BeefAnimal) RanchManagerDataModel.getInstance()
                            .retrieveDataCategory( "BeefAnimalCategory" ).loadEntity( animal.getUniqueId() )
                            .cloneEntity();

                    // Update the animal with the death event
                    animal.insertEvent( eventInfo.cloneAnimalEvent() );

                    // now create a record of the move - the first job is to
                    // get rid of the animal from where it is.
                    moveRecords[ i ] = new Resident();
                    // Each record moves the animal to the fenced location with ids "-1","-1". The
                    // move starts on a separate copy of the death date for each record.
                    ResidentID resID = new ResidentID();
                    resID.setFencedLocation( "-1", "-1" );
                    moveRecords[ i ].setAnimal( animal.getUniqueId(), "BeefAnimalCategory" );
                    moveRecords[ i ].setCurrentLocation( resID );
                    moveRecords[ i ].setStartDate( eventInfo.getEventDate().cloneDate() );

                    // And remove it from any group
                    animal.setGroup( "" );

                    // add to list to update
                    updatedAnimals.add( animal );
                }

                // commit the animals
                RanchManagerDataModel.getInstance().retrieveDataCategory( "BeefAnimalCategory" )
                    .updateEntities( updatedAnimals );

                // now move them
                SortedVector rejectedRecords = LocationEntityTypeManager.moveResidents( moveRecords, true );

                // process the rejects
                int maxRetries = 25;
                // moveResidents returns the records it rejected. Each round moves every rejected
                // record's start date forward one day and resubmits it, for at most 25 rounds, so
                // a move can land up to 25 days after the death date. Records still rejected after
                // the last round are not resubmitted.
                int retries = 0;
                while ( rejectedRecords.size() > 0 && retries < maxRetries )
                {
                    retries++;
                    moveRecords = new Resident[ rejectedRecords.size() ];
                    for ( int rec = 0; rec < rejectedRecords.size(); rec++ )
                    {
                        Resident record = (Resident) rejectedRecords.get( rec );
                        Date moveDate = record.getStartDate();
                        GregorianCalendar moveCalendar = RanchCalculator.dateToCalendar( moveDate );
                        // DAY_OF_YEAR addition rolls over into the next month and year, so 31
                        // December becomes 1 January of the next year.
                        moveCalendar.add( Calendar.DAY_OF_YEAR, 1 );
                        record.setStartDate( RanchCalculator.calendarToDate( moveCalendar ) );
                        moveRecords[ rec ] = record;
                    }

                    // retry
                    rejectedRecords = LocationEntityTypeManager.moveResidents( moveRecords, true );
                }

                // fire category change
                RanchManagerDataModel.getInstance().retrieveDataCategory( "BeefAnimalCategory" )
                    .fireCategoryChangeEvent();

                // update the model to get rid of the deleted animals
                m_source.updateModel();

                // commit the transaction
                TransactionManager.commitTransaction( UIConstants.loadString( "S_ANIMAL_DEATH_SHORT_TIP" ) );

                // success - reset the cursor
                RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
            }
        }
        catch ( Throwable exc )
        {
            // Any failure, from the dialog, the data layer or the moves, is logged and shown in an
            // error dialog. Work completed before the failure is not undone here.
            RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
        }
    }

    // members
    BeefAnimalActionSupport m_source = null;
}
