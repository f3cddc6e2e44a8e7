/*
 * Adds one milk test record to every animal selected in the beef panel's table. actionPerformed
 * gathers the selected rows and finds a birth date to bound the dialog, then opens MilkTestDialog
 * with the selected animals. If the dialog is not cancelled, each animal is reloaded from
 * "BeefAnimalCategory" and given its own copy of the record. All animals are saved together,
 * listeners and the panel are refreshed and one transaction is committed. The dialog reopens while
 * the user chooses save-and-new.
 */
package com.renriRo.ranchManager.ui.beef;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.MilkTestRecord;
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
 * This class handles the milk test action for the beef abstract panels.
 */
public class MilkTestAction extends AbstractAction
{
    /**
     * Constructor.
     * 
     * @param source The panel that this action 'communicates' with.
     */
    public MilkTestAction(BeefAnimalActionSupport source)
    {
        super("", UIConstants.loadImage("I_MILK_TEST"));
        putValue(Action.NAME, UIConstants.loadString("S_MILK_TEST_SHORT_TIP"));
        m_source = source;
    }
    
    public String toString()
    {
        return getValue(Action.NAME).toString();
    }
    
    /**
     * Handle milk test action.
     */
    public void actionPerformed(ActionEvent e)
    {
        try 
        {
            Date earliestDate = null;
            BeefAnimal animal = null;
            int indices[] = m_source.getTable().getSelectedRows();
            // selectedAnimals holds the table model's own row objects and goes to every dialog,
            // while the date loop and the save loop use reloaded clones.
            Vector selectedAnimals = new Vector(indices.length+1, 2);
            //collect the selected animals for the dialog
            for (int i = 0; i < indices.length; i++) 
                selectedAnimals.add(m_source.getTableModel().getObjectAt(indices[i]));

            for (int i = 0; i < indices.length; i++) 
            {
                animal = (BeefAnimal)m_source.getTableModel().getObjectAt(indices[i]);
                animal = (BeefAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").loadEntity(animal.getUniqueId()).cloneEntity();

                // As in the milking action, this keeps the latest birth date among the selection,
                // and stays null when nothing is selected.
                if (earliestDate == null) earliestDate = animal.getBirthDate();
                else if (animal.getBirthDate().isAfter(earliestDate)) earliestDate = animal.getBirthDate();
	        }

            MilkTestDialog dialog = null;
            MilkTestRecord milkRecord = null;
            do
            {
                // Each pass builds the dialog from the same date and animal list only, so a
                // save-and-new pass does not receive the previous test record.
                dialog = new MilkTestDialog(earliestDate, 
                            selectedAnimals);
                if (!dialog.isCancelled()) 
                {
                    RanchManagerApplication.getApplicationFrame().paintAll(
                      RanchManagerApplication.getApplicationFrame().getGraphics());
                    RanchManagerApplication.getApplicationFrame().setCursor(
                                new Cursor(Cursor.WAIT_CURSOR));
                    milkRecord = dialog.getMilkTestRecord();
                    Vector animals = new Vector(indices.length+1, 2);
                    for (int i = 0; i < indices.length; i++) 
                    {
                        animal = (BeefAnimal)m_source.getTableModel().getObjectAt(indices[i]);
                        animal = (BeefAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").loadEntity(animal.getUniqueId()).cloneEntity();
                        // A separate cloneMilkTestRecord copy per animal keeps the saved animals
                        // from sharing one record object.
                        animal.insertMilkTestRecord((MilkTestRecord)milkRecord.cloneMilkTestRecord());
                        animals.add(animal);
	                }
                    dialog.clear();
                    // The save, the change event, the panel refresh and the commit run in this
                    // order, so the committed transaction follows the updated data.
                    RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").updateEntities(animals);
                    RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").fireCategoryChangeEvent();
                    m_source.updateModel();
                    TransactionManager.commitTransaction(
                          UIConstants.loadString("S_MILK_TEST_SHORT_TIP"));
                    RanchManagerApplication.getApplicationFrame().setCursor(
                                  new Cursor(Cursor.DEFAULT_CURSOR));
                }
            } while (dialog != null && dialog.isSaveAndNew());
        } 
        catch (Throwable th) 
        {
            // Failures skip the commit; the cursor is reset and the logged error is displayed.
            RanchManagerApplication.getApplicationFrame().setCursor(
                      new Cursor(Cursor.DEFAULT_CURSOR));
            RanchManagerErrorDialog.displayError(LogService.error(this,th,th.getMessage()));
        }
    }
	
    /**
     * The panel that calls this class for services.
     */
    BeefAnimalActionSupport m_source = null;
}
