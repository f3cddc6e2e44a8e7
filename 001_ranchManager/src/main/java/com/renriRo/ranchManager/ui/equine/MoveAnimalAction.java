package com.renriRo.ranchManager.ui.equine;

import com.renriRo.ranchManager.data.equine.EquineAnimal;
import com.renriRo.ranchManager.data.location.FencedLocationID;
import com.renriRo.ranchManager.data.location.LocationEntityTypeManager;
import com.renriRo.ranchManager.data.location.Resident;
import com.renriRo.ranchManager.data.location.ResidentID;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.ui.location.MoveAnimalLocationDialog;
import com.renriRo.ranchManager.ui.main.InbreedDetectionDialog;
import com.renriRo.ranchManager.ui.main.InbreedDetectionPanel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Moves the animals selected in the source table, and optionally the mares' current offspring, to
 * a chosen fenced location as one transaction. The move is undone if the user cancels after
 * inbreeding is found among adults there.
 */
public class MoveAnimalAction extends AbstractAction
{
   /**
    * Constructs the MoveAnimalAction
    */
   public MoveAnimalAction (EquineAnimalActionSupport source)
   {
      super("", UIConstants.loadImage("I_MOVE_ANIMAL"));
      putValue(Action.NAME, UIConstants.loadString("S_MOVE_ANIMAL_SHORT_TIP"));
      m_source = source;
   }

   public String toString()
   {
      // Returns the NAME value, which the constructor sets to the short tip string.
      return getValue(Action.NAME).toString();
   }

   public void actionPerformed(ActionEvent event)
   {
      try
      {
         Date moveDate = null;
         // get the list of selected rows and convert them to location entities
         int[] selectedRows = m_source.getTable().getSelectedRows();
         // get the location and effective date for the move
         MoveAnimalLocationDialog moveLocationDialog = new MoveAnimalLocationDialog();
         // Nothing is changed or committed when the dialog is cancelled.
         if (!moveLocationDialog.isCancelled())
         {
            // the user completed the dialog.
            // update the UI
            RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
            // disable ui
            RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
            // walk the list of rows and process it
            FencedLocationID locationID = moveLocationDialog.getLocationID();
            moveDate = moveLocationDialog.getMoveDate();
            // The array lines up one-to-one with the selected rows; an empty selection gives an
            // empty array.
            Resident[] moveRecords = new Resident[selectedRows.length];
            EquineAnimal animal = null;
            // get the list of animals to move and create a resident record for each
            for (int idx = 0; idx < selectedRows.length; idx++)
            {
               // get the equine animal
               animal = (EquineAnimal) m_source.getTableModel().getObjectAt(selectedRows[idx]);
               // create a move record for the animal.
               moveRecords[idx] = new Resident();
               ResidentID resID = new ResidentID();
               resID.setFencedLocation(locationID.getLocationID(), locationID.getFencedLocationID());
               moveRecords[idx].setAnimal(animal.getUniqueId(), "EquineAnimalCategory");
               moveRecords[idx].setCurrentLocation(resID);
               // Each record gets its own copy of the date so that records do not share one
               // mutable Date.
               moveRecords[idx].setStartDate(moveDate.cloneDate());
            }
            // now make the assignments
            LocationEntityTypeManager entityTypeManager = (LocationEntityTypeManager) RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").getEntityTypeManager();
            // The children's failures, if they are moved as well, are added to these errors.
            SortedVector errors = LocationEntityTypeManager.moveResidents(moveRecords, moveLocationDialog.clearNewer());
            // should we handle children of this move as well?
            if (moveLocationDialog.moveChildren())
            {
               // move all the animal's children
               Vector childRecords = new Vector(10, 5);
               for (int idx = 0; idx < selectedRows.length; idx++)
               {
                  // get the equine animal
                  animal = (EquineAnimal) m_source.getTableModel().getObjectAt(selectedRows[idx]);
                  // Only gender 1 animals are treated as mothers here; offspring of other animals
                  // are never moved.
                  if (animal.getGender() == 1)
                  {
                     // this is a female
                     AnimalType[] currentChildren = animal.getOffspringForDate(moveDate);
                     for (int idx1 = 0; idx1 < currentChildren.length; idx1++)
                     {
                        // A child must already be born and still managed on the move date;
                        // anything else is skipped.
                        if (currentChildren[idx1].getBirthDate().isOnOrBefore(moveDate) && currentChildren[idx1].isManagedOn(moveDate))
                        {
                           Resident moveRecord = new Resident();
                           ResidentID recID = new ResidentID();
                           recID.setFencedLocation(locationID.getLocationID(), locationID.getFencedLocationID());
                           moveRecord.setAnimal(currentChildren[idx1].getUniqueId(), "EquineAnimalCategory");
                           moveRecord.setCurrentLocation(recID);
                           moveRecord.setStartDate(moveDate.cloneDate());
                           childRecords.add(moveRecord);
                        }
                     }
                  }
               }
               Resident[] childMoveRecords = new Resident[childRecords.size()];
               childRecords.copyInto(childMoveRecords);
               entityTypeManager = (LocationEntityTypeManager) RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").getEntityTypeManager();
               // Children are moved in a second batch after their mothers, using the same
               // clear-newer choice.
               errors.addAll(LocationEntityTypeManager.moveResidents(childMoveRecords, moveLocationDialog.clearNewer()));
            }
            // notify listeners that the location category changed
            RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").fireCategoryChangeEvent();
            // commit this transaction
            TransactionManager.commitTransaction(UIConstants.loadString("S_MOVE_ANIMAL_SHORT_TIP"));
            // reenable the ui and give the user an exit out of this logic
            RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            MoveAnimalLocationDialog.displayFailedMoves(errors);
            // The move is already committed at this point; with no fenced location to inspect, the
            // inbreeding check is skipped.
            if (locationID.getFencedLocation() == null)
               return;
            Resident[] residents = locationID.getFencedLocation().getResidentsForDates(moveDate, moveDate);
            Vector sires = new Vector(5, 3);
            Vector dams = new Vector(5, 3);
            for (int idx = 0; idx < residents.length; idx++)
            {
               // Only equine residents older than their days-to-adult on the move date count, e.g.
               // 800 days old with a threshold of 730 qualifies.
               if (residents[idx].getResidentType().equals("EquineAnimalCategory") && RanchCalculator.getDaysBetween(residents[idx].getAnimal().getBirthDate(), moveDate) > residents[idx].getAnimal().getDaysToAdult())
               {
                  // Gender 0 counts as a sire and gender 1 as a dam; any other value is ignored.
                  if (residents[idx].getAnimal().getGender() == 0)
                  {
                     sires.add(residents[idx].getAnimal());
                  }
                  else if (residents[idx].getAnimal().getGender() == 1)
                  {
                     dams.add(residents[idx].getAnimal());
                  }
               }
            }
            // The check needs at least one adult of each sex at the location.
            if (dams.size() > 0 && sires.size() > 0)
            {
               // sires and dams adults present so check inbreeding
               AnimalType[] checkSires = new AnimalType[sires.size()];
               sires.copyInto(checkSires);
               AnimalType[] checkDams = new AnimalType[dams.size()];
               dams.copyInto(checkDams);
               InbreedDetectionPanel inbreedDetectionPanel = new InbreedDetectionPanel(checkSires, checkDams);
               if (inbreedDetectionPanel.isInbreedingDetected())
               {
                  // inbreeding detected.  give the user the option of undoing this and resetting the animals assignments to their prior state or continuing to change the assignment
                  InbreedDetectionDialog inbreedDetectionDialog = new InbreedDetectionDialog(inbreedDetectionPanel);
                  // Cancelling undoes the committed move; continuing keeps it.
                  if (inbreedDetectionDialog.isCancelled())
                  {
                     RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
                     // undo this transaction
                     TransactionManager.undoTransaction();
                     // reenable the ui and give the user an exit out of this logic
                     RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                  }
                  return;
               }
            }
         }
      }
      catch (Throwable t)
      {
         // reenable the ui and give the user an exit out of this logic
         RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
         RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
      }
   }

   //fields
   EquineAnimalActionSupport m_source = null;
}
