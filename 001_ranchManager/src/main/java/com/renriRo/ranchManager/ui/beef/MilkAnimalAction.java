/*
 * Records one milk entry against every animal selected in the beef animal table, repeating while
 * the user chooses save-and-new. The action reads the selection from its BeefAnimalActionSupport
 * source and opens a MilkAnimalDialog bounded by a date taken from the animals' birth dates. It
 * then writes fresh clones of the animals back through the BeefAnimalCategory and commits them as
 * one transaction named by the action's short tip.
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

public class MilkAnimalAction extends AbstractAction
{

  /**
   * The icon goes to the superclass with an empty name, and NAME is then replaced by the localized
   * short tip, which toString returns.
   */
  public MilkAnimalAction(BeefAnimalActionSupport p_source)
  {
	super("" , UIConstants.loadImage("I_MILK_ANIMAL"));
	putValue(AbstractAction.NAME , UIConstants.loadString("S_MILK_ANIMAL_SHORT_TIP"));
	m_source = p_source;
  }
  
  public String toString()
  {
	return getValue(AbstractAction.NAME).toString();
  }
  
  public void actionPerformed(ActionEvent p_event)
  {
	try
	{
	  int[] selectedRows = m_source.getTable().getSelectedRows();
	  Date earliestDate = null;
	  // Keeps the latest birth date among freshly loaded copies of the selected animals: birth
	  // years 2019, 2021, 2020 leave the 2021 date. With no rows selected it stays null and is
	  // passed to the dialog as is.
	  for(int i = 0; i < selectedRows.length; i++)
	  {
        BeefAnimal animal = (BeefAnimal)m_source.getTableModel().getObjectAt(selectedRows[i]);
        animal = (BeefAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").loadEntity(animal.getUniqueId()).cloneEntity();
        if(earliestDate == null)
        {
          earliestDate = animal.getBirthDate();
        }
		else if(animal.getBirthDate().isAfter(earliestDate))
		{
		  earliestDate = animal.getBirthDate();
		}
	  }
	  MilkAnimalDialog dialog = null;
	  MilkRecord lastRecord = null;
	  do
	  {
	    // From the second pass on, the record saved in the previous pass is handed to the dialog
	    // constructor.
	    if(lastRecord == null)
	    {
	      dialog = new MilkAnimalDialog(earliestDate, m_source.getTable().getSelectedRowCount());
        }
        else
        {
          dialog = new MilkAnimalDialog(earliestDate, m_source.getTable().getSelectedRowCount(), lastRecord);
        }
	    if(!dialog.isCancelled())
	    {
		  // paintAll repaints the frame before the wait cursor is set and the update work runs on
		  // this thread.
		  RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
		  RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
		  MilkRecord newRecord = dialog.getMilkRecord();
		  Vector cloneList = new Vector(selectedRows.length + 1, 2);
		  // Each animal is reloaded by id and cloned, and gets its own clone of the record, so no
		  // two animals share one record object and the table's row objects are not edited in
		  // place.
		  for(int i = 0; i < selectedRows.length; i++)
		  {
		    BeefAnimal animal = (BeefAnimal)m_source.getTableModel().getObjectAt(selectedRows[i]);
            animal = (BeefAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").loadEntity(animal.getUniqueId()).cloneEntity();
		    animal.insertMilkRecord(newRecord.cloneMilkRecord());
		    cloneList.add(animal);
		  }
		  dialog.clear();
		  lastRecord = newRecord;
		  // Entities are stored, listeners notified and the table model refreshed, all before the
		  // commit.
		  RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").updateEntities(cloneList);
          RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").fireCategoryChangeEvent();
		  m_source.updateModel();
	      TransactionManager.commitTransaction(UIConstants.loadString("S_MILK_ANIMAL_SHORT_TIP"));
		  RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	    }
      }while(dialog != null && dialog.isSaveAndNew());
    }
    catch(Throwable throwable)
    {
	  // Any failure, including one inside the dialog, restores the default cursor and shows the
	  // logged error. The save-and-new loop then ends without this method committing.
	  RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      RanchManagerErrorDialog.displayError(LogService.error(this, throwable, throwable.getMessage()));
    }
  }
  
  BeefAnimalActionSupport m_source = null;

}
