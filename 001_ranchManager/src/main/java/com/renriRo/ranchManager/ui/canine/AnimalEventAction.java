/*
 * Collects the selected rows, reloads each animal by id and keeps the latest birth date, which
 * becomes the dialog's lower bound for the event date. If the dialog is confirmed, a second pass
 * reloads and clones each animal again and inserts a separate clone of the entered event. The
 * batch is then saved with updateEntities, a category change event is fired, the source model is
 * refreshed, and the work is committed under the action's localized title. Failures restore the
 * normal cursor and are logged and shown in an error dialog.
 */
package com.renriRo.ranchManager.ui.canine;

import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.data.canine.CustomAnimalEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Toolbar/menu action that adds one custom event, entered in AnimalEventDialog, to every selected
 * canine animal and commits it as one transaction.
 */
public class AnimalEventAction extends AbstractAction
{

    /**
     * The constructor.
     * 
     * @param source
     */
    public AnimalEventAction( CanineAnimalActionSupport source )
    {
        // The name starts empty and is replaced with the localized short tip, which also labels
        // the committed transaction.
        super( "", UIConstants.loadImage( "I_EVENT" ) );
        putValue( Action.NAME, UIConstants.loadString( "S_EVENT_SHORT_TIP" ) );
        m_source = source;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        // Returns the NAME value set in the constructor.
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
            CanineAnimal animal;
            Date earliestDate = null;
            for ( int i = 0; i < selectedRows.length; i++ )
            {
                // get the animal
                animal = (CanineAnimal) m_source.getTableModel().getObjectAt( selectedRows[ i ] );
                animal =
                    (CanineAnimal) RanchManagerDataModel.getInstance()
                        .retrieveDataCategory( "CanineAnimalCategory" ).loadEntity( animal.getUniqueId() )
                        .cloneEntity();
                // The first animal sets the date, and each later animal replaces it only if born
                // after it. For example, two animals born a month apart leave the younger one's
                // birth date. With no selected rows, the dialog receives null.
                if ( earliestDate == null || animal.getBirthDate().isAfter( earliestDate ) )
                {
                    earliestDate = animal.getBirthDate();
                }
            }

            AnimalEventDialog dialog = new AnimalEventDialog( earliestDate );
            // On cancel, nothing is loaded, changed or committed.
            if ( !dialog.isCancelled() )
            {
                // repaint the main application window
                RanchManagerApplication.getApplicationFrame().paintAll(
                    RanchManagerApplication.getApplicationFrame().getGraphics() );
                RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.WAIT_CURSOR ) );

                // ok - add the event to the animals
                CustomAnimalEvent eventInfo = dialog.getEventInfo();
                // Capacity is the row count plus one, growing by 2. For example, 4 rows give an
                // initial capacity of 5.
                Vector updatedAnimals = new Vector( selectedRows.length + 1, 2 );
                for ( int i = 0; i < selectedRows.length; i++ )
                {
                    // get the animal
                    animal = (CanineAnimal) m_source.getTableModel().getObjectAt( selectedRows[ i ] );
                    // Each animal is reloaded and cloned again instead of reusing the first pass's
                    // copies. The event is added to a fresh copy of the stored entity, and the
                    // data changes only when the batch is saved.
                    animal =
                        (CanineAnimal) RanchManagerDataModel.getInstance()
                            .retrieveDataCategory( "CanineAnimalCategory" ).loadEntity( animal.getUniqueId() )
                            .cloneEntity();

                    // Update the animal with the custom event
                    animal.insertEvent( eventInfo.cloneAnimalEvent() );

                    // add to list to update
                    updatedAnimals.add( animal );
                }

                // commit the animals
                RanchManagerDataModel.getInstance().retrieveDataCategory( "CanineAnimalCategory" )
                    .updateEntities( updatedAnimals );

                // fire category change
                RanchManagerDataModel.getInstance().retrieveDataCategory( "CanineAnimalCategory" )
                    .fireCategoryChangeEvent();

                // update the model
                m_source.updateModel();

                // commit the transaction
                TransactionManager.commitTransaction( UIConstants.loadString( "S_EVENT_SHORT_TIP" ) );

                // success - reset the cursor
                RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
            }
        }
        catch ( Throwable exc )
        {
            // The cursor is reset here because the exception may be thrown after the wait cursor
            // was set.
            RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
            RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
        }
    }

    // members
    CanineAnimalActionSupport m_source = null;
}
