/*
 * Records one treatment event on every animal selected in the source table. It first scans the
 * selected animals for the latest birth date and passes it to a modal TreatAnimalDialog as the
 * earliest allowed treatment date. If the dialog was not cancelled, each selected animal is
 * reloaded from the BeefAnimal category and given its own copy of the event. All animals are then
 * stored in one batch, followed by the category change event, the source refresh and the
 * transaction commit, in that order.
 */
package com.renriRo.ranchManager.ui.beef;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.TreatAnimalEvent;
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

public class TreatAnimalAction 
	extends AbstractAction
{
	public TreatAnimalAction( BeefAnimalActionSupport source )
	{
		super( "", UIConstants.loadImage( "I_TREAT_ANIMAL" ) );
		putValue( Action.NAME, UIConstants.loadString( "S_TREAT_ANIMAL_SHORT_TIP" ) );
		
		m_source = source;
	}

	public String toString()
	{
		// Returns the localised name set in the constructor, not the empty name passed to super.
		return getValue( Action.NAME ).toString();
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed( ActionEvent event )
	{
		try
		{
			int[] selectedRows = m_source.getTable().getSelectedRows();
			
			// Find the latest birth date among the selected animals
			Date earliestDate = null;
			// Keeps the latest birth date, so the treatment cannot be dated before the youngest
			// selected animal was born; with births in 2019 and 2021, the 2021 date becomes the
			// limit.
			for( int idx = 0; idx < selectedRows.length; idx++ )
			{
				// Load up the animal
				BeefAnimal animal = (BeefAnimal)m_source.getTableModel().getObjectAt( selectedRows[idx] );
				// Each row is reloaded by its unique id from the data model instead of being used
				// straight from the table model.
				animal = (BeefAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory( "BeefAnimalCategory" ).loadEntity( animal.getUniqueId() ).cloneEntity();
				if( earliestDate == null )
					earliestDate = animal.getBirthDate();
				else if( animal.getBirthDate().isAfter( earliestDate ) )
					earliestDate = animal.getBirthDate();
			}
						
			TreatAnimalDialog dialog = new TreatAnimalDialog( earliestDate );
			// The dialog constructor returns only after the dialog has closed, so its result can
			// be read here.
			if( !dialog.isCancelled() )
			{
				// Repaints the frame before switching to the wait cursor so the area under the
				// closed dialog is redrawn.
				RanchManagerApplication.getApplicationFrame().paintAll( RanchManagerApplication.getApplicationFrame().getGraphics() );
				RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.WAIT_CURSOR ) );
				
				// Add the animal event to all the selected animals
				TreatAnimalEvent treatmentInfo = dialog.getTreatmentInfo();
		
		
				// Add the treatment event to each selected animal
				Vector updatedAnimals = new Vector( selectedRows.length + 1, 2 );
				// Each animal is reloaded again and receives the result of cloneAnimalEvent rather
				// than the shared treatmentInfo.
				for( int idx = 0; idx < selectedRows.length; idx++ )
				{
					// Load up the animal
					BeefAnimal animal = (BeefAnimal)m_source.getTableModel().getObjectAt( selectedRows[idx] );
					animal = (BeefAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory( "BeefAnimalCategory" ).loadEntity( animal.getUniqueId() ).cloneEntity();
												
					// Add the event
					animal.insertEvent( treatmentInfo.cloneAnimalEvent() );
					updatedAnimals.add( animal );
				}
				
				// Now store all the updated animals
				RanchManagerDataModel.getInstance().retrieveDataCategory( "BeefAnimalCategory" ).updateEntities( updatedAnimals );
		
				// Now lets notify the animals that they have changed.                             	
				RanchManagerDataModel.getInstance().retrieveDataCategory( "BeefAnimalCategory" ).fireCategoryChangeEvent();
				
				// The source is refreshed after the store and the change event, and the
				// transaction is committed last under the action's name.
				m_source.updateModel();
				
				TransactionManager.commitTransaction(UIConstants.loadString("S_TREAT_ANIMAL_SHORT_TIP"));
				RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
			}
		}
		catch( Throwable exc )
		{
			// Restores the default cursor, which is still the wait cursor if the failure came
			// during the update.
			RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	/**
	 * Supplies the table, its model and the refresh used above.
	 */
	BeefAnimalActionSupport m_source = null;
}
