/*
 * Records an artificial insemination event for every animal selected in the source table. A first
 * pass reloads each selected animal and keeps the latest birth date among them. That date is
 * passed to AIAnimalDialog as the earliest allowed event date. On confirmation, each animal is
 * reloaded and cloned again, receives its own copy of the event, and gets a gestation record for
 * the event date, either by updating a past record or by adding a new one. The batch is saved with
 * updateEntities, a category change event is fired, the source model is refreshed, and the work is
 * committed as one transaction.
 */
package com.renriRo.ranchManager.ui.canine;

import com.renriRo.ranchManager.data.canine.AIAnimalEvent;
import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.data.canine.GestationData;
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
 * Action to allow A.I.'ing an animal.
 */
public class AnimalAIAction
        extends AbstractAction
{
    public AnimalAIAction(CanineAnimalActionSupport source)
    {
        super("", UIConstants.loadImage("I_AI_EVENT"));
        putValue(Action.NAME, UIConstants.loadString("S_AI_ANIMAL_SHORT_TIP"));
        m_source = source;
    }

    public String toString()
    {
        return (getValue(Action.NAME).toString());
    }

    public void actionPerformed(ActionEvent event)
    {
        try
        {
            int[] selectedRows = m_source.getTable().getSelectedRows();
            Date earliestDate = null;

            // find the latest birth date among the selected animals,
            // which is the earliest allowed A.I. date
            for (int idx = 0; idx < selectedRows.length; idx++)
            {
                CanineAnimal animal = (CanineAnimal) m_source.getTableModel().getObjectAt(selectedRows[idx]);
                // The stored copy is reloaded by id, so birth dates come from the data category
                // rather than from the table row.
                animal = (CanineAnimal)RanchManagerDataModel.getInstance().
                            retrieveDataCategory("CanineAnimalCategory").loadEntity(animal.getUniqueId()).cloneEntity();

                // The latest birth date wins. With two animals selected, the younger one's birth
                // date becomes the limit. With no rows selected, the dialog receives null.
                if (earliestDate == null)
                {
                    earliestDate = animal.getBirthDate();
                }
                else
                if (animal.getBirthDate().isAfter(earliestDate))
                {
                    earliestDate = animal.getBirthDate();
                }
            }

            // open the A.I. entry dialog
            AIAnimalDialog dialog = new AIAnimalDialog(earliestDate);

            if (!dialog.isCancelled())
            {
                // Repaints the frame before switching to the wait cursor, so the area the dialog
                // covered is redrawn first.
                RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
                RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));

                AIAnimalEvent eventInfo = dialog.getAIInfo();
                Vector updatedAnimals = new Vector(selectedRows.length + 1, 2);

                for (int idx = 0; idx < selectedRows.length; idx++)
                {
                    CanineAnimal animal = (CanineAnimal) m_source.getTableModel().getObjectAt(selectedRows[idx]);
                    animal = (CanineAnimal)RanchManagerDataModel.getInstance().
                             retrieveDataCategory("CanineAnimalCategory").loadEntity(animal.getUniqueId()).cloneEntity();
                    // Each animal receives its own clone of the event, so the animals share no
                    // event instance.
                    animal.insertEvent(eventInfo.cloneAnimalEvent());
                    // Looks for a past gestation record that covers the event date. If one exists,
                    // its sire and breed date are overwritten; otherwise a new record with the
                    // same values is created and inserted.
                    GestationData gestationRecord = animal.getPastGestationRecordForDate(eventInfo.getEventDate());

                    if (gestationRecord != null)
                    {
                        gestationRecord.setSire(eventInfo.getSire().getUniqueId());
                        // The event date is cloned, so the record does not share a Date instance
                        // with the event.
                        gestationRecord.setBreedDate(eventInfo.getEventDate().cloneDate());
                    }
                    else
                    {
                        gestationRecord = new GestationData();
                        gestationRecord.setSire(eventInfo.getSire().getUniqueId());
                        gestationRecord.setBreedDate(eventInfo.getEventDate().cloneDate());
                        animal.insertGestationRecord(gestationRecord);
                    }
                    
                    updatedAnimals.add(animal);
                }

                // The update comes before the change event, the model refresh and the commit, so
                // listeners and the table see the saved data.
                RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").updateEntities(updatedAnimals);

                // fire the category change to update the rows
                RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").fireCategoryChangeEvent();
                m_source.updateModel();
                TransactionManager.commitTransaction(UIConstants.loadString("S_AI_ANIMAL_SHORT_TIP"));

                RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        }
        catch (Throwable exc)
        {
            // Restores the normal cursor on failure too, because the wait cursor may already be
            // showing when the exception occurs.
            RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }


    // instance data
    CanineAnimalActionSupport m_source = null;
}
