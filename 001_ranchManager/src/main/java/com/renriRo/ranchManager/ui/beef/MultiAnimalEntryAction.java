/*
 * Creates a batch of new beef animals entered in a MultiAnimalEntryDialog, giving each the
 * category's next sequence number as its unique id before adding it. Animals rejected as already
 * existing are skipped and named together in one message. Any other system error stops the batch.
 * After the loop, listeners are notified once and the additions are committed as one transaction.
 */
package com.renriRo.ranchManager.ui.beef;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;

public class MultiAnimalEntryAction extends AbstractAction
{

  public MultiAnimalEntryAction()
  {
	super("" , UIMainConstants.loadImage("I_NEW"));
	putValue(AbstractAction.NAME , UIConstants.loadString("S_CREATE_MULTIPLE_ANIMALS_LABEL"));
  }
  
  public String toString()
  {
	return getValue(AbstractAction.NAME).toString();
  }
  
  public void actionPerformed(ActionEvent p_event)
  {
	try
	{
      // Passed to the dialog as is.
      int animalType = 1;
	  MultiAnimalEntryDialog dialog = new MultiAnimalEntryDialog(animalType);
	  if(!dialog.isCancelled())
	  {
		RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
		RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
		Vector entities = dialog.getAnimals();
		StringBuffer warnMsg = new StringBuffer();
		for(int i = 0; i < entities.size(); i++)
		{
		  BeefAnimal entity = (BeefAnimal)entities.get(i);
          // The id is set before addEntity, so the add sees the new id rather than whatever the
          // dialog left on the entity.
          String nextID = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getNextSequenceNumber();
          entity.setUniqueId(nextID);
          try
          {
            RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").addEntity(entity);
          }
          catch(RanchManagerSystemException exc)
          {
            // 1006: the entity already exists
            if(exc.getReasonCode() == 1006)
            {
              // Names are joined with ", " and no leading separator: duplicates named A and B give
              // "A, B".
              if(warnMsg.toString().trim().equals(""))
              {
                warnMsg.append(entity.getUniqueDisplayName());
              }
              else
              {
                warnMsg.append(", ").append(entity.getUniqueDisplayName());
              }
            }
            else
            {
              // Other reason codes reach the outer catch. The remaining animals are not added and
              // commitTransaction is not reached.
              throw exc;
            }
          }
		}
        // The duplicate message is only informational; the animals that were added are still
        // announced and committed afterwards.
        if(!warnMsg.toString().trim().equals(""))
        {
          RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_DUPLICATE_ANIMALS", warnMsg.toString()));
        }
        RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").fireCategoryChangeEvent();
	    TransactionManager.commitTransaction(UIConstants.loadString("S_CREATE_MULTIPLE_ANIMALS_LABEL"));
		RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      }
    }
    catch(Throwable throwable)
    {
	  // This catch also covers failures raised while the dialog is open, before any animal is
	  // added.
	  RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      RanchManagerErrorDialog.displayError(LogService.error(this, throwable, throwable.getMessage()));
    }
  }
  
}
