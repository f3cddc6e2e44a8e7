package com.renriRo.ranchManager.ui.camelid;

import com.renriRo.ranchManager.data.camelid.AIAnimalEvent;
import com.renriRo.ranchManager.data.camelid.GestationData;
import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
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
 * This class is responsible for orchestrating the process of adding an artificial
 * insemination event to the animal gestation information.
 */
public class AnimalAIAction extends AbstractAction
   {
   /**
    * This method creates a new instance of this class
    * 
    * @param source A CamelidAnimalActionSupport object providing access to the animals the user
    * selected
    */
   public AnimalAIAction(CamelidAnimalActionSupport source)
      {
      super("", UIConstants.loadImage("I_AI_EVENT"));
      putValue(NAME, UIConstants.loadString("S_AI_ANIMAL_SHORT_TIP"));
      m_source = source;
      }

   /**
    * This method returns the string representation for the action
    * 
    * @return the name of this action
    */
   public String toString()
      {
      return getValue(NAME).toString();
      }

   /**
    * This method is called when the user invokes this action.
    * 
    * @param event An ActionEvent object
    */
   public void actionPerformed(ActionEvent event)
      {
      try
         {
         // The selected rows are read once and used both for the date limit and for the updates.
         int[] selectedRows = m_source.getTable().getSelectedRows();

         // First things first, we gotta know the earliest possible date the AI may have occurred.
         Date earliestDate = null;

         // The earliest allowed AI date is the latest birth date among the selected animals. For
         // example, with births in 2019 and 2021, the AI date must not be before the 2021 date.
         for (int i = 0; i < selectedRows.length; i++)
            {
            CamelidAnimal animal = (CamelidAnimal) m_source.getTableModel().getObjectAt(selectedRows[i]);
            // The stored animal is reloaded so that the date limit uses the stored birth date
            // rather than the table row's object.
            animal = (CamelidAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory(
                  "CamelidAnimalCategory").loadEntity(animal.getUniqueId()).cloneEntity();

            // If no rows are selected, earliestDate stays null and is passed to the dialog as is.
            if (earliestDate == null)
               {
               earliestDate = animal.getBirthDate();
               }
            else if (animal.getBirthDate().isAfter(earliestDate))
               {
               // A later birth date raises the limit, so the AI date can fall before none of the
               // selected births.
               earliestDate = animal.getBirthDate();
               }

            }

         AIAnimalDialog dialog = new AIAnimalDialog(earliestDate);

         // If the dialog is cancelled, the copies loaded above are discarded and nothing is
         // stored.
         if (!dialog.isCancelled())
            {
            RanchManagerApplication.getApplicationFrame().paintAll(
                  RanchManagerApplication.getApplicationFrame().getGraphics());
            RanchManagerApplication.getApplicationFrame().setCursor(
                  new Cursor(Cursor.WAIT_CURSOR));
            AIAnimalEvent eventInfo = dialog.getAIInfo();

            Vector updatedAnimals = new Vector(selectedRows.length + 1, 2);

            for (int i = 0; i < selectedRows.length; i++)
               {
               CamelidAnimal animal = (CamelidAnimal) m_source.getTableModel().getObjectAt(selectedRows[i]);
               // Each animal is reloaded and cloned, so the updates are applied to copies and
               // stored in one updateEntities call.
               animal = (CamelidAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory(
                     "CamelidAnimalCategory").loadEntity(animal.getUniqueId()).cloneEntity();

               // Each animal gets its own clone of the event, so animals never share one event
               // instance.
               animal.insertEvent(eventInfo.cloneAnimalEvent());

               // Now, see if there is already a gestation record for the event date
               GestationData gestationRecord = animal.getPastGestationRecordForDate(eventInfo.getEventDate());

               // If the animal already has a gestation record for the event date, that record is
               // updated in place, so the animal gets no second record for the same date.
               if (gestationRecord != null)
                  {
                  // The sire is stored by unique id, not as the animal object.
                  gestationRecord.setSire(eventInfo.getSire().getUniqueId());
                  // The date is cloned so that the record and the event never share one Date
                  // object.
                  gestationRecord.setBreedDate(eventInfo.getEventDate().cloneDate());
                  }
               else
                  {
                  // Otherwise a new record is created with the same sire and breed date and added
                  // to the animal.
                  gestationRecord = new GestationData();
                  gestationRecord.setSire(eventInfo.getSire().getUniqueId());
                  gestationRecord.setBreedDate(eventInfo.getEventDate().cloneDate());
                  animal.insertGestationRecord(gestationRecord);
                  }

               updatedAnimals.add(animal);
               }

            // All changed animals are stored in one call after every copy has been updated.
            RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").updateEntities(updatedAnimals);
            RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").fireCategoryChangeEvent();
            m_source.updateModel();
            // Commits once for the whole batch, after the animals have been updated and the change
            // event has fired.
            TransactionManager.commitTransaction(
                  UIConstants.loadString("S_AI_ANIMAL_SHORT_TIP"));
            RanchManagerApplication.getApplicationFrame().setCursor(
                  new Cursor(Cursor.DEFAULT_CURSOR));
            }
         }
      catch (Throwable exc)
         {
         // The cursor is reset here because the failure may happen after the wait cursor was set.
         RanchManagerApplication.getApplicationFrame().setCursor(
               new Cursor(Cursor.DEFAULT_CURSOR));
         // Any Throwable is logged and shown. Because the commit is the last step in the try
         // block, a failure before it leaves the transaction uncommitted.
         RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
         }
      }

   /**
    * This field holds the reference to the source of the action
    */
   CamelidAnimalActionSupport m_source = null;
   }
