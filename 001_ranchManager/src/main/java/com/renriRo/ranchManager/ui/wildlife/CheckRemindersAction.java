/*
 * Collects every current reminder of the animals listed in the source's table into one ascending
 * sorted list and hands it to a dialog for checking and clearing. Each row's animal is reloaded
 * from the wildlife category by unique id and cloned, so the reminders come from the stored
 * entity, not the table's object. Afterwards the source's model is refreshed, and any failure
 * shows the logged error in a dialog.
 */
package com.renriRo.ranchManager.ui.wildlife;

import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
import com.renriRo.ranchManager.data.wildlife.ReminderEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.SortedVector;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class CheckRemindersAction extends AbstractAction
{


    /**
     * Constructs this action
     *
     * @param source the source providing the animal table
     */
    public CheckRemindersAction(WildlifeAnimalActionSupport source)
    {
        super("", UIConstants.loadImage("I_CHECK_REMINDERS"));
        putValue(Action.NAME, UIConstants.loadString("S_CHECK_REMINDERS_ACTION"));
        m_source = source;
    }

    /**
     * Returns the action name.
     *
     * @return the action name
     */
    public String toString()
    {
        return getValue(Action.NAME).toString();
    }

    /**
     * Displays a dialog to check/clear reminders.
     *
     * @param e the event that triggered this action
     */
    public void actionPerformed(ActionEvent e)
    {
        try
        {
            Date earliestDate = null;
            // Entries are kept in ascending order by the sorted vector, using whatever ordering
            // the cell data defines.
            SortedVector cellData = new SortedVector(SortedVector.ASCENDING);

            for (int idx = 0; idx < m_source.getTable().getRowCount(); idx++)
            {
                // Get the animal
                WildlifeAnimal animal = (WildlifeAnimal) m_source.getTableModel().getObjectAt(idx);
                // Reloading by unique id and cloning means the dialog works on a separate copy of
                // the stored animal.
                animal = (WildlifeAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").loadEntity(animal.getUniqueId()).cloneEntity();
                Vector<ReminderEvent> reminders = animal.getCurrentReminders();
                for (int idx1 = 0; idx1 < reminders.size(); idx1++)
                {
                    // Each reminder is paired with its animal; an animal with no current reminders
                    // adds nothing.
                    cellData.addSortedElement(new ReminderCellData(animal, reminders.elementAt(idx1)));
                }

            }
            new CheckRemindersDialog(cellData);
            // The source model is refreshed after the dialog so the table reflects any reminders
            // that were cleared.
            m_source.updateModel();

        }
        catch (Throwable exc)
        {
            RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    WildlifeAnimalActionSupport m_source = null;
}
