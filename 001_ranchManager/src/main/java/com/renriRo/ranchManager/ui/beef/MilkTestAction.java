/*
 * Adds one milk test record to every animal selected in the beef animal table, repeating while the
 * user chooses save-and-new. The action reads the selection from its BeefAnimalActionSupport
 * source and opens a MilkTestDialog with a date bound from birth dates plus the selected animals.
 * It then stores fresh clones carrying the record through the BeefAnimalCategory and commits them
 * as one transaction named by the short tip.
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

public class MilkTestAction extends AbstractAction
{

  public MilkTestAction(BeefAnimalActionSupport p_source)
  {
	super("" , UIConstants.loadImage("I_MILK_TEST"));
	putValue(AbstractAction.NAME , UIConstants.loadString("S_MILK_TEST_SHORT_TIP"));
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
	  // The dialog gets the table's row objects as they are, not the reloaded clones used for the
	  // date and the update.
	  Vector animals = new Vector(selectedRows.length + 1, 2);
	  for(int i = 0; i < selectedRows.length; i++)
	  {
        animals.add(m_source.getTableModel().getObjectAt(selectedRows[i]));
	  }
      Date earliestDate = null;
      // Ends with the latest birth date among the selected animals: birth years 2018, 2020, 2019
      // leave the 2020 date. With no rows selected it stays null.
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
	  MilkTestDialog dialog = null;
	  // Every pass builds the dialog from the same date and animal list; nothing from the previous
	  // test record is handed on.
	  do
	  {
	    dialog = new MilkTestDialog(earliestDate, animals);
	    if(!dialog.isCancelled())
	    {
		  RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
		  RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
		  MilkTestRecord newRecord = dialog.getMilkTestRecord();
		  Vector cloneList = new Vector(selectedRows.length + 1, 2);
		  // Each animal is reloaded by id and cloned, and receives its own clone of the test
		  // record, so the stored animals share no record object and the table's rows are not
		  // edited in place.
		  for(int i = 0; i < selectedRows.length; i++)
		  {
            BeefAnimal animal = (BeefAnimal)m_source.getTableModel().getObjectAt(selectedRows[i]);
            animal = (BeefAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").loadEntity(animal.getUniqueId()).cloneEntity();
		    animal.insertMilkTestRecord(newRecord.cloneMilkTestRecord());
		    cloneList.add(animal);
		  }
		  dialog.clear();
		  // Entities are stored, listeners notified and the table refreshed before the transaction
		  // is committed under the short tip label.
		  RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").updateEntities(cloneList);
          RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").fireCategoryChangeEvent();
		  m_source.updateModel();
	      TransactionManager.commitTransaction(UIConstants.loadString("S_MILK_TEST_SHORT_TIP"));
		  RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	    }
      }while(dialog != null && dialog.isSaveAndNew());
    }
    catch(Throwable throwable)
    {
	  // Any failure restores the default cursor and shows the logged error. The loop stops and
	  // this method does not commit.
	  RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      RanchManagerErrorDialog.displayError(LogService.error(this, throwable, throwable.getMessage()));
    }
  }
  
  BeefAnimalActionSupport m_source = null;

}
