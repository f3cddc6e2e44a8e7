package com.renriRo.ranchManager.ui.beef;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.location.FeedApplicationEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.ui.location.FeedPlanDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Swing action that adds the feed events chosen in a FeedPlanDialog to every animal selected in
 * the source table, then saves them all in one transaction.
 */
public class FeedAnimalAction extends AbstractAction
{

  public FeedAnimalAction(BeefAnimalActionSupport pBeefActionSupport)
  {
    //create the action
    super("",UIConstants.loadImage("I_FEED_ANIMAL"));
    // The name is set after construction because the superclass constructor receives an empty
    // name; toString returns this value.
    putValue(Action.NAME,UIConstants.loadString("S_FEED_ANIMAL"));

    //save
    m_source = pBeefActionSupport;
  }

  public String toString()
  {
    return getValue(Action.NAME).toString();
  }

  public void actionPerformed(ActionEvent pEvent)
  {
    try
    {
      //get the selected rows
      int[] selectedRows = m_source.getTable().getSelectedRows();


      //find the latest birth date among the selected animals
      Date startDate = null;
      // The latest birth date among the selected animals is worked out here, but nothing later in
      // this method reads startDate.
      for(int i=0;i<selectedRows.length;i++)
      {
        //get this animal
        BeefAnimal animal = (BeefAnimal)m_source.getTableModel().getObjectAt(selectedRows[i]);
        //load the animal from the data model
        animal = (BeefAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").loadEntity(animal.getUniqueId()).cloneEntity();

        //update the start date
        if ( startDate == null)
        {
          startDate = animal.getBirthDate();
        }
        else if ( animal.getBirthDate().isAfter(startDate))
        {
          startDate = animal.getBirthDate();
        }
      }


      FeedApplicationEvent[] feedApp = null;
      // The dialog is created with no arguments, so startDate is not passed to it.
      FeedPlanDialog dialog = new FeedPlanDialog();

      if ( !dialog.isCancelled())
      {
        // The frame is repainted first so the area behind the closed dialog is drawn before the
        // wait cursor appears and the update starts.
        RanchManagerApplication.getApplicationFrame().paintAll(  RanchManagerApplication.getApplicationFrame().getGraphics() );
        RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));

        // The capacity is one more than the selection size, so the vector does not grow while the
        // changed animals are collected.
        Vector changedAnimals = new Vector(selectedRows.length+1,2);
        FeedApplicationEvent[] events = dialog.getFeedApplicationEvents();
        // Each animal is loaded again from the data model and cloned, so the edits go to a copy
        // rather than to the row object held by the table.
        for(int i=0;i<selectedRows.length;i++)
        {
          //get this animal
          BeefAnimal animal = (BeefAnimal)m_source.getTableModel().getObjectAt(selectedRows[i]);
          //load the animal from the data model
          animal = (BeefAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").loadEntity(animal.getUniqueId()).cloneEntity();

          //clone the events
          FeedApplicationEvent[] actualEvents = new FeedApplicationEvent[events.length];
          for(int j=0;j<actualEvents.length;j++)
          {
            // Each animal gets its own clones of the events, so no two animals share one event
            // instance.
            actualEvents[j] = (FeedApplicationEvent)events[j].cloneFencedLocationEvent();
          }


          //now add the event to this animal
          animal.addFeedEvents(actualEvents);

          //add the animal to the list of changed animals
          changedAnimals.add(animal);
        }
        //now update the data model with the changed animals
        RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").updateEntities(changedAnimals);
        // Listeners are told about the change after all the animals are stored, which gives one
        // notification for the whole batch.
        RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").fireCategoryChangeEvent();


        //refresh the tables
        m_source.updateModel();

        //commit the transaction
        TransactionManager.commitTransaction(UIConstants.loadString("S_FEED_ANIMAL"));

        // If anything before this point throws, the catch block resets the cursor, so it is not
        // left in the wait state.
        RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

      }
    }
    catch(Throwable ex)
    {
      RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      // Any Throwable, including errors from the dialog or the data model, is logged and shown to
      // the user rather than propagated.
      RanchManagerErrorDialog.displayError(LogService.error(this,ex,ex.getMessage()));
    }

  }

  BeefAnimalActionSupport m_source = null;
}//end class FeedAnimalAction
