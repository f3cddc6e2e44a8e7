/*
 * Adds one custom event, entered in an AnimalEventDialog, to every animal selected in the source
 * table. It first reads the selected rows and loads each animal from the SheepAnimalCategory to
 * find the date handed to the dialog. If the dialog is not cancelled, each animal is loaded again,
 * given its own copy of the event, and all of them are written back in one update. Listeners are
 * then notified, the source model is refreshed and the change is committed as one transaction.
 */
package com.renriRo.ranchManager.ui.sheep;

import com.renriRo.ranchManager.data.sheep.CustomAnimalEvent;
import com.renriRo.ranchManager.data.sheep.SheepAnimal;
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

public class AnimalEventAction extends AbstractAction
{
  public AnimalEventAction(SheepAnimalActionSupport source_)
  {
    super("", UIConstants.loadImage("I_EVENT"));
    putValue(NAME, UIConstants.loadString("S_EVENT_SHORT_TIP"));
    m_source = source_;
  }
  
/* (non-Javadoc)
 * @see java.lang.Object#toString()
 */
public String toString()
{
  return getValue(NAME).toString();
}  

  public void actionPerformed(ActionEvent event)
  {
    try {
      int[] selectedRows = m_source.getTable().getSelectedRows();
      Date earliestDate = null;      
      for (int idx=0;idx<selectedRows.length;idx++)
      {
        SheepAnimal animal = (SheepAnimal)m_source.getTableModel().getObjectAt(selectedRows[idx]);
        // The row object only supplies the unique id; the animal is loaded from the category and
        // cloned with cloneEntity before its birth date is read.
        animal = (SheepAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").loadEntity(animal.getUniqueId()).cloneEntity();
        // The latest birth date among the selected animals is kept: for one animal born in spring
        // and one born in autumn of the same year, the autumn date is passed. With no rows
        // selected it stays null.
        if (earliestDate == null)
          earliestDate = animal.getBirthDate();
        else if (animal.getBirthDate().isAfter(earliestDate))
          earliestDate = animal.getBirthDate();
      }
      AnimalEventDialog dialog = new AnimalEventDialog(earliestDate);
      if (!dialog.isCancelled())
      {
        // Repaints the frame so the area under the closed dialog is redrawn before the wait cursor
        // goes up and the updates run.
        RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
        RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));  
        CustomAnimalEvent eventInfo = dialog.getEventInfo();     
        Vector updatedAnimals = new Vector(selectedRows.length+1, 2);
        for (int idx=0;idx<selectedRows.length;idx++)
        {
          SheepAnimal animal = (SheepAnimal)m_source.getTableModel().getObjectAt(selectedRows[idx]);
          animal = (SheepAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").loadEntity(animal.getUniqueId()).cloneEntity();
          // Each animal gets its own clone of the event, so no two animals share one event object.
          animal.insertEvent(eventInfo.cloneAnimalEvent());
          updatedAnimals.add(animal);
        }
        // All changed animals go to the category in a single call, and the change event then fires
        // once for the whole batch.
        RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").updateEntities(updatedAnimals);
        RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").fireCategoryChangeEvent();
        m_source.updateModel();    
        TransactionManager.commitTransaction(UIConstants.loadString("S_EVENT_SHORT_TIP"));
        RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));                
      }
    }
    catch (Throwable exc)
    {
      // The cursor may already have been set to wait when the failure happened, so it is put back
      // before the error is shown.
      RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    }
  }
  
  SheepAnimalActionSupport m_source = null;
}
