/*
 * Adds one journal note, entered in AddNoteDialog, to every animal selected in the source table.
 * The selected rows are read before the dialog opens. On confirmation, each row's animal is
 * reloaded by unique id from the "CanineAnimalCategory" category, cloned, given its own copy of
 * the note, and gathered into one batch. The batch is written with updateEntities, then listeners
 * get a category change event, the source model is refreshed, and the work is committed as one
 * transaction labelled with the action's title. Any Throwable is logged and shown in an error
 * dialog.
 */
package com.renriRo.ranchManager.ui.canine;

import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.widgets.AddNoteDialog;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Action to allow adding new notes to an animal.
 */
public class AddNoteAction
        extends AbstractAction
{
    public AddNoteAction(CanineAnimalActionSupport source)
    {
        // The name passed to the superclass is empty and is replaced at once with the localized
        // title. That title is also the transaction label used below.
        super("", com.renriRo.ranchManager.ui.widgets.UIConstants.loadImage("I_NOTE_SMALL"));
        putValue(Action.NAME, com.renriRo.ranchManager.ui.widgets.UIConstants.loadString("S_ADD_NOTE_TITLE"));
        m_source = source;
    }

    public String toString()
    {
        // Returns the action's display name, taken from the NAME value set in the constructor.
        return (getValue(Action.NAME).toString());
    }

    public void actionPerformed(ActionEvent event)
    {
        try
        {
            // The selection is captured before the dialog opens, so the rows it names are the ones
            // that get the note.
            int[] selectedRows = m_source.getTable().getSelectedRows();

            // open the add note dialog
            AddNoteDialog dialog = new AddNoteDialog();

            if (!dialog.isCancelled())
            {
                // Repaints the whole frame right away, so the area the dialog covered is redrawn
                // before the wait cursor appears and the update runs.
                RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
                RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));

                JournalEntry noteInfo = dialog.getNote();
                // Initial capacity is one more than the row count, growing by 2. For example, 3
                // selected rows give a capacity of 4. With no rows selected, an empty vector is
                // passed to updateEntities.
                Vector updatedAnimals = new Vector(selectedRows.length + 1, 2);

                for (int idx = 0; idx < selectedRows.length; idx++)
                {
                    CanineAnimal animal = (CanineAnimal) m_source.getTableModel().getObjectAt(selectedRows[idx]);
                    // The stored entity is reloaded and cloned, so the note goes onto a copy. The
                    // stored data changes only through updateEntities.
                    animal = (CanineAnimal)RanchManagerDataModel.getInstance().
                             retrieveDataCategory("CanineAnimalCategory").loadEntity(animal.getUniqueId()).cloneEntity();
                    // Each animal gets its own clone of the note, so no two animals share one
                    // JournalEntry instance.
                    animal.insertNote((JournalEntry)noteInfo.cloneEntry());
                    updatedAnimals.add(animal);
                }

                // The entities are written first. The change event and the model refresh then show
                // the updated data, and the commit closes the transaction.
                RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").updateEntities(updatedAnimals);

                // fire the category change to update the rows
                RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").fireCategoryChangeEvent();
                m_source.updateModel();
                TransactionManager.commitTransaction(com.renriRo.ranchManager.ui.widgets.UIConstants.loadString("S_ADD_NOTE_TITLE"));

                RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        }
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }


    // instance data
    CanineAnimalActionSupport m_source = null;
}
