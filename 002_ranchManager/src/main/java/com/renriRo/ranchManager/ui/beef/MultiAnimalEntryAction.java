/*
 * Adds a batch of new beef animals entered in MultiAnimalEntryDialog. Each animal gets the
 * category's next sequence number as its unique id and is added on its own. Animals rejected with
 * reason code 1006 are listed in one message; any other error stops the batch. Listeners are then
 * notified and the transaction is committed.
 */
package com.renriRo.ranchManager.ui.beef;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * This class gathers multiple animal entry information
 */
public class MultiAnimalEntryAction extends AbstractAction
{
    /**
     * Constructor.
     */
    public MultiAnimalEntryAction()
    {
        super("", UIMainConstants.loadImage("I_NEW"));
        putValue(Action.NAME, UIConstants.loadString("S_CREATE_MULTIPLE_ANIMALS_LABEL"));
    }
    
    public String toString()
    {
        return getValue(Action.NAME).toString();
    }
    
    /**
     * Handle creating a group of animals.
     */
    public void actionPerformed(ActionEvent e)
    {
        try
        {
            // 1 = cows, the default gender for the new animals
            int gender = 1;  
            
            // The dialog opens with cows preselected; the user can still change the gender of the
            // animals it returns.
            MultiAnimalEntryDialog dialog = new MultiAnimalEntryDialog(gender); 

            if (!dialog.isCancelled()) 
            {
                RanchManagerApplication.getApplicationFrame().paintAll(
                   RanchManagerApplication.getApplicationFrame().getGraphics());
                RanchManagerApplication.getApplicationFrame().setCursor(
                         new Cursor(Cursor.WAIT_CURSOR));
                 Vector animals = dialog.getAnimals();
                 StringBuffer duplicates = new StringBuffer();
                 for (int i = 0; i < animals.size(); i++) 
                 {
                     BeefAnimal animal = (BeefAnimal)animals.get(i);
                     // A new sequence number is taken for every animal, including one that is
                     // later rejected as a duplicate.
                     String uniqueId = 
                         RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getNextSequenceNumber();

                     animal.setUniqueId(uniqueId);
                     try
                     {
                         RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").addEntity(animal);
                     }
                     catch(RanchManagerSystemException rmse)
                     {
                         // 1006 marks a duplicate animal; those are collected and reported
                         if (rmse.getReasonCode() == 1006)
                         {
                             // Names are joined with ", ", and the first name gets no leading
                             // separator: duplicates A then B give "A, B".
                             if (duplicates.toString().trim().equals(""))
                                duplicates.append(animal.getUniqueDisplayName());
                             else duplicates.append(", ").append(animal.getUniqueDisplayName());
                         }
                         else throw rmse;
                     }
                 }
                 // The message appears only when at least one duplicate was found, and it comes
                 // before the commit.
                 if (!duplicates.toString().trim().equals(""))
                 {
                     RanchManagerMessageDialog.displayMessage(
                        UIConstants.loadString("E_DUPLICATE_ANIMALS", duplicates.toString()));
                 }
                 // Listeners are notified once for the whole batch, and then a single transaction
                 // covers every animal that was added.
                 RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").fireCategoryChangeEvent();
                 TransactionManager.commitTransaction(
                       UIConstants.loadString("S_CREATE_MULTIPLE_ANIMALS_LABEL"));
                 RanchManagerApplication.getApplicationFrame().setCursor(
                           new Cursor(Cursor.DEFAULT_CURSOR));
            }
        } 
        catch (Throwable th) 
        {
            // Resets the cursor so a failure does not leave the wait cursor showing, then logs the
            // error and displays it.
            RanchManagerApplication.getApplicationFrame().setCursor(
                      new Cursor(Cursor.DEFAULT_CURSOR));
            RanchManagerErrorDialog.displayError(LogService.error(this,th,th.getMessage()));
        }
    }
}
