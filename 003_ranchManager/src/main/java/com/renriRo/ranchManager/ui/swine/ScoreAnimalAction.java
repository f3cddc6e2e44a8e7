/*
 * Adds one score event to every animal selected in the table, as a single committed transaction.
 * The action first finds the latest birth date among the selected animals and opens a
 * ScoreAnimalDialog with it. If the dialog is not cancelled, it inserts a copy of the dialog's
 * ScoreAnimalEvent into a fresh clone of each animal. It then saves the clones together, fires a
 * category change, refreshes the table model and commits.
 */
package com.renriRo.ranchManager.ui.swine;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.data.swine.ScoreAnimalEvent;
import com.renriRo.ranchManager.data.swine.SwineAnimal;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;

/**
 * Command used to score the selected animals in the table.
 */
 
public class ScoreAnimalAction extends AbstractAction 
{
    public ScoreAnimalAction(SwineAnimalActionSupport source)
    {
        super("", UIConstants.loadImage("I_SCORE_ANIMAL")); 
        // The action's name is the same string used later to label the committed transaction.
        this.putValue(NAME, UIConstants.loadString("S_SCORE_ANIMAL_SHORT_TIP"));
        m_source = source;
        
    }
    
    public String toString()
    {
    	return this.getValue(NAME).toString();
    }
    
    public void actionPerformed(ActionEvent e)
    {
    	try {
	    	//  Get the indices of the selected rows.
	    	
	    	int[] indices = m_source.getTable().getSelectedRows();	    	  	
	    	
	    	// Starts as null; with no rows selected, it stays null when passed to the dialog.
	    	Date initDate = null;
	    	
	    	for(int count = 0; count < indices.length; count++) {
	    		
	    		SwineAnimal currentAnimal = (SwineAnimal)m_source.getTableModel().getObjectAt(indices[count]);
	    		// Reloads the stored animal by unique id and clones it, so the table's object is
	    		// not changed.
	    		currentAnimal = (SwineAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("SwineAnimalCategory").loadEntity(currentAnimal.getUniqueId()).cloneEntity();
	    		if(initDate == null) {
	    			initDate = currentAnimal.getBirthDate();
	    		    
	    		}
	    		else if(currentAnimal.getBirthDate().isAfter(initDate)) {
	    			initDate = currentAnimal.getBirthDate();
	    		}	    		
	    	}	    	 	    
	    	ScoreAnimalDialog theDialog = new ScoreAnimalDialog(initDate);	    	
	    	if(!theDialog.isCancelled()) {
	    		// Repaints the frame at once so the closed dialog's area is redrawn before the
	    		// batch update runs.
	    		RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
	    		RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));	    		
	    		ScoreAnimalEvent scoreInfo = theDialog.getScoreInfo();	           
	    		Vector updatedAnimals = new Vector(indices.length + 1, 2);
	    	
		    	for(int count = 0; count < indices.length; count++) {	    		
		    		SwineAnimal currentAnimal = (SwineAnimal)m_source.getTableModel().getObjectAt(indices[count]);
		    		currentAnimal = (SwineAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("SwineAnimalCategory").loadEntity(currentAnimal.getUniqueId()).cloneEntity();	    	   
		    		// Each animal gets its own copy of the event, so no two animals share one
		    		// event object.
		    		currentAnimal.insertEvent(scoreInfo.cloneAnimalEvent());
		    		updatedAnimals.add(currentAnimal);
		    	}	    	
		    	// All changed clones are stored in one call, and only then are listeners notified
		    	// and the table refreshed.
		    	RanchManagerDataModel.getInstance().retrieveDataCategory("SwineAnimalCategory").updateEntities(updatedAnimals);   
		    	RanchManagerDataModel.getInstance().retrieveDataCategory("SwineAnimalCategory").fireCategoryChangeEvent();
		    	m_source.updateModel();
		    	TransactionManager.commitTransaction(UIConstants.loadString("S_SCORE_ANIMAL_SHORT_TIP"));
		    	RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	    	}	    	
    	}
    	catch(Throwable ex)
    	{
    		// Restores the cursor that may have been left as the wait cursor, then logs the error
    		// and shows it.
    		RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    		RanchManagerErrorDialog.displayError(LogService.error(this, ex, ex.getMessage()));
    	}
    	
      
    }
    
    /**
     * Source of the table and table model the action reads and refreshes; it is set only by the
     * constructor.
     */
    SwineAnimalActionSupport m_source = null;
    
 
}
