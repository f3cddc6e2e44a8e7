/*
 * Records one milking entry against every animal selected in the beef panel's table. The
 * constructor takes its icon and display name from UIConstants and keeps the panel as m_source.
 * actionPerformed reads the selected rows, gets a record from MilkAnimalDialog and adds a copy of
 * it to each selected animal, reloaded from "BeefAnimalCategory". It then saves them all,
 * refreshes the panel and commits one transaction, repeating while the user chooses save-and-new.
 */
package com.renriRo.ranchManager.ui.beef;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.MilkRecord;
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
 * This class handles the milking animals action for the beef abstract panels.
 */
public class MilkAnimalAction extends AbstractAction
{
    /**
     * Constructor.
     * 
     * @param source The panel that this action 'communicates' with.
     */
    public MilkAnimalAction(BeefAnimalActionSupport source)
    {
        super("", UIConstants.loadImage("I_MILK_ANIMAL"));
        putValue(Action.NAME, UIConstants.loadString("S_MILK_ANIMAL_SHORT_TIP"));
        m_source = source;
    }
    
    public String toString()
    {
        return getValue(Action.NAME).toString();
    }
    
    /**
     * Handle milking an animal.
     */
    public void actionPerformed(ActionEvent e)
    {
        try 
        {
            Date earliestDate = null;
            BeefAnimal animal = null;
            int indices[] = m_source.getTable().getSelectedRows();
            //find the latest birth date of the selected animals
            for (int i = 0; i < indices.length; i++) 
            {
                animal = (BeefAnimal)m_source.getTableModel().getObjectAt(indices[i]);
                // Works on the cloneEntity result of the stored entity looked up by unique id, not
                // on the object the table model holds.
                animal = (BeefAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").loadEntity(animal.getUniqueId()).cloneEntity();

                // Despite its name, earliestDate keeps the latest birth date: with three animals
                // where the second was born last, it ends as the second one's date. With no rows
                // selected it stays null and is passed to the dialog as null.
                if (earliestDate == null) earliestDate = animal.getBirthDate();
                else if (animal.getBirthDate().isAfter(earliestDate)) earliestDate = animal.getBirthDate();
	        }
            //display a dialog for the cow
            MilkRecord milkRecord = null;
            MilkAnimalDialog dialog = null;
            do
            {
                // On the first pass milkRecord is null, so the two-argument dialog is built; after
                // a save-and-new pass the previous record is handed to the next dialog.
                if (milkRecord == null) dialog = new MilkAnimalDialog(earliestDate,
                               m_source.getTable().getSelectedRowCount());
                else dialog = new MilkAnimalDialog(earliestDate,
                                  m_source.getTable().getSelectedRowCount(),
                                  milkRecord);
                if (!dialog.isCancelled()) 
                {
                    // Repaints the whole frame at once so the area the dialog covered is redrawn
                    // before the wait cursor and the slow save begin.
                    RanchManagerApplication.getApplicationFrame().paintAll(
                      RanchManagerApplication.getApplicationFrame().getGraphics());
                    RanchManagerApplication.getApplicationFrame().setCursor(
                                new Cursor(Cursor.WAIT_CURSOR));
                    milkRecord = dialog.getMilkRecord();
                    Vector animals = new Vector(indices.length+1, 2);
                    for (int i = 0; i < indices.length; i++) 
                    {
                        animal = (BeefAnimal)m_source.getTableModel().getObjectAt(indices[i]);
                        animal = (BeefAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").loadEntity(animal.getUniqueId()).cloneEntity();
                        // Each animal gets its own cloneMilkRecord copy, so no two saved animals
                        // share one record object.
                        animal.insertMilkRecord((MilkRecord)milkRecord.cloneMilkRecord());
                        animals.add(animal);
	                }
                    dialog.clear();
                    // The entities are saved first, then category listeners are told, then the
                    // panel's model is refreshed, and only then is the transaction committed under
                    // the milking label.
                    RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").updateEntities(animals);
                    RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").fireCategoryChangeEvent();
                    m_source.updateModel();
                    TransactionManager.commitTransaction(
                          UIConstants.loadString("S_MILK_ANIMAL_SHORT_TIP"));
                    RanchManagerApplication.getApplicationFrame().setCursor(
                                  new Cursor(Cursor.DEFAULT_CURSOR));
                }
            } while (dialog != null && dialog.isSaveAndNew());
        } 
        catch (Throwable th) 
        {
            // Any failure, including one part way through the saves, lands here before the commit;
            // the cursor is reset so the wait cursor does not stay on, and the logged error is
            // shown.
            RanchManagerApplication.getApplicationFrame().setCursor(
                      new Cursor(Cursor.DEFAULT_CURSOR));
            RanchManagerErrorDialog.displayError(LogService.error(this,th,th.getMessage()));
        }
    }
	
    /**
     * The panel that this class calls for services.
     */
	BeefAnimalActionSupport m_source = null;
}
