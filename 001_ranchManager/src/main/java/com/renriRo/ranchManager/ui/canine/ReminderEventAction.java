/*
 * Adds one reminder to every animal selected in the source table. It first scans the selected
 * animals' birth dates to pass a date to the reminder dialog. If the user confirms, it inserts a
 * separate copy of the entered reminder into each reloaded animal, saves all animals through one
 * updateEntities call, notifies listeners, refreshes the source and commits a single named
 * transaction, with a wait cursor shown meanwhile.
 */
package com.renriRo.ranchManager.ui.canine;

import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.data.canine.ReminderEvent;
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

/**
 * <CODE>ReminderEventAction</CODE> adds a reminder event for the
 * selected canine animals giving the user the opportunity to
 * enter a description of the reminder, the due date,
 * and a brief subject title for the reminder.
 */
public class ReminderEventAction extends AbstractAction
{
    /**
     * Create the action and connect back to source control panel.
     */
    public ReminderEventAction(CanineAnimalActionSupport source)
    {
        super("", UIConstants.loadImage("I_ANIMAL_REMINDER_YELLOW"));
        // NAME is replaced here with the short tip text, so toString returns that text.
        putValue(NAME, UIConstants.loadString("S_REMINDER_SHORT_TIP"));
        m_source = source;
    }
    /**
     * Returns the label (short description) of this action.
     */
    public String toString()
    {
        return (getValue(NAME).toString());
    }
    /**
     * Adds a reminder entered by the user to the selected animals.
     * @param event Action performed.
     */
    public void actionPerformed(ActionEvent event)
    {
        try
        {
            int[] selectedRows = m_source.getTable().getSelectedRows();
            Date earliestDate = null;
            for (int idx=0; idx<selectedRows.length; idx++)
            {
                CanineAnimal animal = (CanineAnimal)m_source.getTableModel().getObjectAt(selectedRows[idx]);
                // The animal is loaded again from the category by its unique id and the result of
                // cloneEntity is used, rather than the table's row object.
                animal = (CanineAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory(
                                                      "CanineAnimalCategory").loadEntity(
                                                      animal.getUniqueId()).cloneEntity();
                // find the most recent date of birth...                                      
                if (earliestDate == null)
                {
                    // The first animal seeds the date, and continue skips the comparison for it.
                    earliestDate = animal.getBirthDate();
                    continue;
                }
                // isAfter keeps the later date, so earliestDate ends up as the most recent birth
                // date; for births in 2019 and 2021 it holds 2021. With nothing selected it stays
                // null when passed to the dialog.
                if (animal.getBirthDate().isAfter(earliestDate))
                {
                    earliestDate = animal.getBirthDate();
                }                    
            }
            ReminderEventDialog dialog = new ReminderEventDialog(earliestDate);
            // Cancelling returns before any animal is changed or any transaction is committed.
            if (dialog.isCancelled())
            {
                return;
            }
            // The frame is repainted at once so that the area under the closed dialog is drawn
            // before the wait cursor and the update.
            RanchManagerApplication.getApplicationFrame().paintAll(
                                RanchManagerApplication.getApplicationFrame().getGraphics());
            RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(
                                                                Cursor.WAIT_CURSOR));
            ReminderEvent treatmentInfo = dialog.getEventInfo();
            // assign the reminder to all the animals in the list...
            Vector updatedAnimals = new Vector(selectedRows.length+1,2);
            for (int idx=0; idx<selectedRows.length; idx++)
            {
                CanineAnimal animal = (CanineAnimal)m_source.getTableModel().getObjectAt(selectedRows[idx]);
                animal = (CanineAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory(
                                                      "CanineAnimalCategory").loadEntity(
                                                      animal.getUniqueId()).cloneEntity();
                // Each animal receives its own cloneAnimalEvent of the entered reminder instead of
                // sharing one instance.
                ReminderEvent cloneEvent = (ReminderEvent) treatmentInfo.cloneAnimalEvent();
                animal.insertEvent(cloneEvent);
                updatedAnimals.add(animal);
            }
            // save all of these changes in a single transaction
            RanchManagerDataModel.getInstance().retrieveDataCategory(
                            "CanineAnimalCategory").updateEntities(updatedAnimals);
            // Listeners are notified only after all animals are saved, so they see the whole
            // batch.
            RanchManagerDataModel.getInstance().retrieveDataCategory(
                                        "CanineAnimalCategory").fireCategoryChangeEvent();
            m_source.updateModel();
            // The commit comes after the save, the notification and the source refresh; its label
            // is the same short tip string used as the action name.
            TransactionManager.commitTransaction(
                        UIConstants.loadString("S_REMINDER_SHORT_TIP"));
            RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(
                                                                Cursor.DEFAULT_CURSOR));
        }
        catch (Throwable exc)
        {
            // Any Throwable resets the cursor and shows the logged error, and this path never
            // reaches the commit.
            RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(
                                                                Cursor.DEFAULT_CURSOR));
            RanchManagerErrorDialog.displayError(LogService.error(this, exc,
                                                                  exc.getMessage()));
        }        
    }
    /////////////////////////////  Private Data ///////////////////////////////
    CanineAnimalActionSupport m_source = null;
}
