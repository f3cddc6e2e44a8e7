package com.renriRo.ranchManager.ui.equine;

import com.renriRo.ranchManager.data.equine.EquineAnimal;
import com.renriRo.ranchManager.data.equine.EmbryoTransplantEvent;
import com.renriRo.ranchManager.data.equine.GestationData;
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
 * the ET action will allow the user to create a ET record in the
 * currently selected animals.
 */
public class EmbryoTransplantAction extends AbstractAction
{
    /**
     * Builds the toolbar action that records an embryo transplant on every animal selected in the
     * table of the given source. The source supplies both the table and its model, and it is
     * refreshed once the update is done.
     */
    public EmbryoTransplantAction(EquineAnimalActionSupport source)
    {
        // The name is left empty here and then set through putValue. That way the icon comes from
        // the constructor and the text comes from the short tip string.
        super("",UIConstants.loadImage("I_EMBRYO_TRANSPLANT"));
        
        this.putValue(Action.NAME,UIConstants.loadString("S_EBRYO_TRANSPLANT_SHORT_TIP"));
       
        // The source is kept for the action's lifetime. Each invocation reads the source's current
        // selection, not a selection fixed at construction.
        m_source = source;
    }
    

    /**
     * Returns the action's NAME. This is the tip string set in the constructor, so it is never
     * null after construction.
     */
    public String toString() 
    {
        return(getValue(Action.NAME).toString());
    }

    
    /**
     * Runs in two passes over the selected rows. The first pass finds the date limit for the
     * dialog, and the second builds the updated copies. Nothing is saved until every selected
     * animal has been prepared, so a failure partway through the loop writes nothing.
     */
    public void actionPerformed(ActionEvent event)
    {
        // The dialog is built inside this try as well, so a failure while reading the selected
        // animals stops before the dialog is shown.
        try
        {
            // The selection is read once, and both passes use this same array, so the set of
            // animals is fixed for the whole action.
            int[]  rows = m_source.getTable().getSelectedRows();
            // Despite its name, this ends up holding the latest birth date among the selected
            // animals. It stays null when no rows are selected, and the dialog then receives null
            // as its lower bound.
            Date earliestCalf = null;
            
            // first determine the latest birth date of the set of 
            // selected animals.  This will be used to set the minimum allowable
            // date of the transplant.
            for (int index = 0; index < rows.length; index++)
            {
                // Get the row of interest.
                EquineAnimal animal = (EquineAnimal)m_source.getTableModel().getObjectAt(rows[index]);
                
                // get the latest version of the row from the model
                // by first pulling from data model, clone
                // and send in the model
                animal = (EquineAnimal)(RanchManagerDataModel.getInstance()
                                          .retrieveDataCategory("EquineAnimalCategory")
                                          .loadEntity(animal.getUniqueId())).cloneEntity();
                
                // The first animal seeds the value, and later animals replace it only if they were
                // born after it. For example, with births of 2019 and 2021, the transplant may not
                // be dated before 2021.
                if (earliestCalf == null)
                {
                    // If the first animal's birth date is null, the next animal seeds the value
                    // again, because this null check still holds.
                    earliestCalf = animal.getBirthDate();
                }
                else if (animal.getBirthDate().isAfter(earliestCalf))
                {
                    // if the date is after then update the earliest calf variable
                    earliestCalf = animal.getBirthDate();
                }
            }
            
            // now get the ET values.  Pass in the earliest date as the 
            // minimum time the action can be performed.
            EmbryoTransplantDialog etDialog = new EmbryoTransplantDialog(earliestCalf);
            
            // A cancelled dialog leaves every animal untouched, and the cursor is never changed.
            if (!etDialog.isCancelled())
            {
                // repaint the frame before the work starts
                RanchManagerApplication.getApplicationFrame().
                    paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
                
                // bring up an hour glass until the end of the
                // transplant action
                RanchManagerApplication.getApplicationFrame().
                                           setCursor(new Cursor(Cursor.WAIT_CURSOR));
                
                // A single event is shared by all rows. Each animal receives its own clone, so
                // edits to one animal's event or dates cannot leak into another's.
                EmbryoTransplantEvent eTEvent = etDialog.getTransplantInfo();
                
                // now process all the rows that were selected and set the 
                ///Gestation Record and update the cow as well.
                Vector toupdate = new Vector(rows.length+1,2);
                // Each animal is reloaded from the category and cloned instead of using the table
                // row object. Changes are then made on a private copy, and the stored entity only
                // changes through updateEntities.
                for (int index = 0; index < rows.length; index++)
                {
                    // Get the row of interest.
                    EquineAnimal animal = (EquineAnimal)m_source.getTableModel().getObjectAt(rows[index]);
                    
                    // get the latest version of the row from the model
                    // by first pulling from data model, clone
                    // and send in the model
                    animal = (EquineAnimal)(RanchManagerDataModel.getInstance()
                                              .retrieveDataCategory("EquineAnimalCategory")
                                              .loadEntity(animal.getUniqueId())).cloneEntity();
                    
                    
                    // add the event for the currently selected animal
                    animal.insertEvent(eTEvent.cloneAnimalEvent());

                    // determine if there is a gestation record already for
                    // the breed date and pull that otherwise create a new one
                    // for the dam.
                    GestationData gRecord = animal.getPastGestationRecordForDate(eTEvent.getEventDate());
                    
                    // Set the breed date of the gestation to be the current
                    // ET date and set the sire.  
                    // If no gestation record exists for the date 
                    // then create one.
                    if (gRecord != null)
                    {
                        // set the sire to be the one that was entered
                        gRecord.setSire(eTEvent.getSire().getUniqueId());
                        
                        // An existing record found for this date is reused and re-pointed at the
                        // new sire and date, so no second gestation record is added for it.
                        gRecord.setBreedDate(eTEvent.getEventDate().cloneDate());              
                    }
                    else
                    {
                        // since a gestation record was not found for this
                        // breeding date, create a new one with the breed
                        gRecord = new GestationData();
                        // The sire id is taken from the entity behind the event's sire. This
                        // depends on the dialog having refused to close without a sire selection.
                        gRecord.setSire(eTEvent.getSire().getUniqueId());
                        gRecord.setBreedDate(eTEvent.getEventDate().cloneDate());
                        // The new record is attached to the cloned animal and is only persisted
                        // with it through updateEntities below.
                        animal.insertGestationRecord(gRecord);
                    }
                    
                    // update this selected animal in the model
                    toupdate.add(animal);
                }
                
                // update the equine animal category now that the transplant 
                // is complete.
                RanchManagerDataModel.getInstance()
                                         .retrieveDataCategory("EquineAnimalCategory")
                                              .updateEntities(toupdate);
                
                // always fire the category change in case the update did nothing
                RanchManagerDataModel.getInstance()
                                     .retrieveDataCategory("EquineAnimalCategory").fireCategoryChangeEvent();
                
                // The table model is refreshed after the category change so the rows show the
                // saved animals. The transaction is committed last, labelled with the action's
                // name.
                m_source.updateModel();
                
                // The commit is reached only after updateEntities and the refresh succeed. An
                // exception thrown before it skips the commit, and the catch below neither commits
                // nor rolls back.
                TransactionManager.commitTransaction
                (
                    UIConstants.loadString("S_EBRYO_TRANSPLANT_SHORT_TIP"));
                
                // The wait cursor is reset only on the success path. Any exception resets it in
                // the catch block instead.
                RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }

        }
        catch (Throwable t)
        {   
            // Any failure restores the cursor before the error is shown. Otherwise the frame would
            // stay in the wait state.
            RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
          
            // Errors are logged and shown to the user rather than propagated to the Swing event
            // thread.
            RanchManagerErrorDialog.displayError(LogService.error(this,t,t.getMessage()));
        }
    }
    
    /******************************************************
     * VARIABLE DECLARATIONS
     * 
     ******************************************************/
    
    /**
     * The object that contains shared data for all equine 
     * animal action instances.
     */
    EquineAnimalActionSupport m_source = null;

}
