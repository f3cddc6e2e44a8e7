/*
 * Adds a pregnancy check to every animal selected in the source table, in two passes over the same
 * rows. The first pass reads birth dates to bound the dialog's test date; the second, run only
 * after the modal dialog is accepted, inserts the event. Each pass reloads a fresh clone of every
 * animal from the BeefAnimalCategory instead of editing the table's objects. After that, the save,
 * category change event, source refresh and transaction commit run in that order.
 */
package com.renriRo.ranchManager.ui.beef;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.PregCheckAnimalEvent;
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
 * Adds one copy of a pregnancy check event to every selected animal in the source table. The change
 * is saved as one transaction named by the action's tip string.
 */
public class PregCheckAnimalAction extends AbstractAction
{
  //-------------------------------------------------------------------------------------------------
  public PregCheckAnimalAction(BeefAnimalActionSupport source)
  {
    super("", UIConstants.loadImage("I_PRAG_CHECK"));

    // The super call leaves NAME empty, so NAME is set here to the tip string, which toString
    // returns and which also labels the committed transaction.
    putValue(NAME, UIConstants.loadString("S_PRAG_CHECK_ANIMAL_SHORT_TIP"));
    m_source = source;
  }

  //-------------------------------------------------------------------------------------------------
  public String toString()
  {
    return getValue(NAME).toString();
  }


  //-------------------------------------------------------------------------------------------------
  public void actionPerformed(ActionEvent event)
  {
    try
    {
      PregCheckAnimalDialog dialog;
      int[]             rows;
      BeefAnimal        currentAnimal;
      PregCheckAnimalEvent pragCheckInfo;
      Vector            resultSet;
      Date              earliestBirthday = null;

      rows = m_source.getTable().getSelectedRows();

      for(int i = 0; i < rows.length; i++)
      {
        currentAnimal = (BeefAnimal)m_source.getTableModel().getObjectAt(rows[i]);
        currentAnimal = (BeefAnimal)(RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").loadEntity(currentAnimal.getUniqueId()).cloneEntity());
        // Ends as the latest birth date among the selected animals, because a stored date is
        // replaced only by one after it; with birth dates in 2019, 2021 and 2020 it ends at 2021,
        // and an empty selection leaves it null.
        if(earliestBirthday == null)
          earliestBirthday = currentAnimal.getBirthDate();
        else if(currentAnimal.getBirthDate().isAfter(earliestBirthday) == true)
          earliestBirthday = currentAnimal.getBirthDate();
      }

      // The dialog is modal and shows itself in its constructor, so this call returns only after
      // OK or Cancel has closed it.
      dialog = new PregCheckAnimalDialog(earliestBirthday);

      if(dialog.isCancelled() == true)
      {
        return;
      }

      // Repaints the frame synchronously so the area the closed dialog covered is redrawn before
      // the wait cursor and the blocking save work.
      RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
      RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));

      pragCheckInfo = dialog.getPragCheckInfo();
      resultSet = new Vector((rows.length + 1), 2);
      for(int i = 0; i < rows.length; i++)
      {
        currentAnimal = (BeefAnimal)m_source.getTableModel().getObjectAt(rows[i]);
        currentAnimal = (BeefAnimal)(RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").loadEntity(currentAnimal.getUniqueId()).cloneEntity());

        // Each animal gets its own clone of the entered event, so no two animals share one event
        // object.
        currentAnimal.insertEvent(pragCheckInfo.cloneAnimalEvent());
        resultSet.add(currentAnimal);
      }

      RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").updateEntities(resultSet);
      RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").fireCategoryChangeEvent();
      m_source.updateModel();

      // The commit is reached only after the update succeeds; any exception above skips it, and
      // the catch below restores the cursor and shows the logged error.
      TransactionManager.commitTransaction(UIConstants.loadString("S_PRAG_CHECK_ANIMAL_SHORT_TIP"));
      RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
    catch(Throwable exc)
    {
      RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    }
  }

  BeefAnimalActionSupport m_source          = null;
}
