/*
 * Records a death for every animal selected in the source table and moves each one, as of the
 * death date, to the location given by the "-1" fenced-location ids. It first reloads each
 * selected animal from WildlifeAnimalCategory by unique id to find the latest birth date, which it
 * hands to AnimalDeathDialog. After the user confirms, each reloaded animal gets its own copy of
 * the death event, and all animals are saved in one updateEntities call. Rejected moves are
 * retried a day later each round. It ends by firing a category change, refreshing the source's
 * model and committing the transaction under the action's name.
 */
package com.renriRo.ranchManager.ui.wildlife;

import com.renriRo.ranchManager.data.location.LocationEntityTypeManager;
import com.renriRo.ranchManager.data.location.Resident;
import com.renriRo.ranchManager.data.location.ResidentID;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.data.wildlife.AnimalDeathEvent;
import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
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

/**
 * Action that contains the code to add a death event to an animal.
 */
public class AnimalDeathAction extends AbstractAction
{
    /**
     * Constructor for the action
     *
     * @param   source      The source of the animals to be activated on.
     */
    public AnimalDeathAction( WildlifeAnimalActionSupport source )
    {
        // The label passed here is empty, and the name is then set to the tip string, which
        // toString also returns.
        super( "", UIConstants.loadImage( "I_DEATH_EVENT" ) );
        putValue( AbstractAction.NAME , UIConstants.loadString( "S_ANIMAL_DEATH_SHORT_TIP" ) );
        m_source = source;
    }
    
    /**
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        return getValue( AbstractAction.NAME ).toString();
    }

    /**
     * The action event that will add the DeathEvent to the selected objects.
     *
     * @param   e       The Action Event that is passed when the action is invoked.
     */
    public void actionPerformed( ActionEvent e )
    {
        try
        {
            int[] selectedRows = m_source.getTable().getSelectedRows();
            Date earliestDate = null;
            
            for( int idx = 0; idx < selectedRows.length; idx++ )
            {
                // Each row's animal is reloaded from the category by id rather than used as the
                // table model holds it, so birth dates come from the stored entity.
                WildlifeAnimal animal = (WildlifeAnimal)m_source.getTableModel().getObjectAt( selectedRows[idx] );
                animal = (WildlifeAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory( "WildlifeAnimalCategory" ).loadEntity( animal.getUniqueId() ).cloneEntity();
                
                if( earliestDate == null )
                {
                    earliestDate = animal.getBirthDate();
                }
                else if( animal.getBirthDate().isAfter( earliestDate ) )
                {
                    earliestDate = animal.getBirthDate();
                }
            }
            
            AnimalDeathDialog dialog = new AnimalDeathDialog( earliestDate );
            
            // Nothing is changed unless the dialog reports that the user confirmed.
            if( dialog.isCancelled() == false )
            {
                // The frame is repainted at once so it is redrawn before the wait cursor appears
                // and the slower updates below run.
                RanchManagerApplication.getApplicationFrame().paintAll( RanchManagerApplication.getApplicationFrame().getGraphics() );
                RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.WAIT_CURSOR ) );

                Resident[] moveRecords = null;
                moveRecords = new Resident[selectedRows.length];
                
                AnimalDeathEvent eventInfo = dialog.getDeathEvent();
                WildlifeAnimal animal = null;
                Vector updatedAnimals = new Vector( selectedRows.length+1, 2 );
                
                for( int idx = 0; idx < selectedRows.length; idx++ )
                {
                    animal = (WildlifeAnimal)m_source.getTableModel().getObjectAt( selectedRows[idx] );
                    animal = (WildlifeAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory( "WildlifeAnimalCategory" ).loadEntity( animal.getUniqueId() ).cloneEntity();
                    
                    // Each animal gets its own clone of the event instead of all sharing one
                    // object.
                    animal.insertEvent( eventInfo.cloneAnimalEvent() );
                    
                    moveRecords[idx] = new Resident();
                    
                    ResidentID resID = new ResidentID();
                    // Each resident record points at the "-1" fenced-location ids and starts on
                    // the death event's date, cloned per record.
                    resID.setFencedLocation( "-1", "-1" );
                    moveRecords[idx].setAnimal( animal.getUniqueId(), "WildlifeAnimalCategory" );
                    moveRecords[idx].setCurrentLocation( resID );
                    moveRecords[idx].setStartDate( eventInfo.getEventDate().cloneDate() );
                    
                    updatedAnimals.add( animal );
                }

                // All animals are written in one call before any move is attempted.
                RanchManagerDataModel.getInstance().retrieveDataCategory( "WildlifeAnimalCategory" ).updateEntities( updatedAnimals );
                
                // Perform the move
                SortedVector rejectedRecords = LocationEntityTypeManager.moveResidents( moveRecords, true );
                int count = 0;
                
                // Rejected records are retried at most 25 times, each round pushing their start
                // date one day later, so a record rejected every time is last tried 25 days after
                // the death date and then left rejected.
                while( rejectedRecords.size() > 0 && count < 25 )
                {
                    count++;
                    
                    // Retry the moves after incrementing the dates by one.
                    moveRecords = new Resident[rejectedRecords.size()];
                    
                    for( int idx = 0; idx < rejectedRecords.size(); idx++ )
                    {
                        Resident record = (Resident)rejectedRecords.get( idx );
                        Date moveDate = record.getStartDate();
                        GregorianCalendar moveCalendar = RanchCalculator.dateToCalendar( moveDate );
                        moveCalendar.add( Calendar.DAY_OF_YEAR, 1 );
                        record.setStartDate( RanchCalculator.calendarToDate( moveCalendar ) );
                        moveRecords[idx] = record;
                    }

                    rejectedRecords = LocationEntityTypeManager.moveResidents( moveRecords, true );
                }
                
                // Listeners learn of the category change and the source table is rebuilt before
                // the transaction is committed under the tip string's name.
                RanchManagerDataModel.getInstance().retrieveDataCategory( "WildlifeAnimalCategory" ).fireCategoryChangeEvent();
                m_source.updateModel();
                TransactionManager.commitTransaction( UIConstants.loadString( "S_ANIMAL_DEATH_SHORT_TIP" ) );
                RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
            }
        }
        catch( Throwable exc )
        {
            RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
        }
    }
    
    /**
     * Table and model that selections are read from and that updateModel refreshes afterwards.
     */
    WildlifeAnimalActionSupport m_source = null;
}
