/*
 * Moves the sheep selected in the source table to a location picked in a move dialog, and can also
 * move the current offspring of selected dams. The action reads the selected rows, builds one
 * Resident record per animal at the chosen fenced location, hands them to
 * LocationEntityTypeManager.moveResidents, fires a location category change, commits the
 * transaction and shows any failed moves. It then collects the adult sheep resident at the
 * destination on the move date, splits them into sires and dams, and runs an inbreeding check. If
 * inbreeding is found and the user cancels the resulting dialog, it calls
 * TransactionManager.undoTransaction. Any throwable resets the cursor and is logged and shown in
 * an error dialog.
 */
package com.renriRo.ranchManager.ui.sheep;

import com.renriRo.ranchManager.data.location.FencedLocationID;
import com.renriRo.ranchManager.data.location.LocationEntityTypeManager;
import com.renriRo.ranchManager.data.location.Resident;
import com.renriRo.ranchManager.data.location.ResidentID;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.data.sheep.SheepAnimal;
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

/**
 *  Action to move the currently selected sheep to the specified location.
 *
 */
public class MoveAnimalAction
  extends AbstractAction
{
  //**************************************************************************
  // Constructors
  //**************************************************************************

  /**
   *  Constructor.
   *
   *  @param source   The area from which this action was initiated.
   */
  public MoveAnimalAction (SheepAnimalActionSupport source)
  {
    // The action is built with an empty name and the move icon, then NAME is set to the short tip
    // string, which is also what toString returns.
    super ("", UIConstants.loadImage ("I_MOVE_ANIMAL"));
    putValue (NAME, UIConstants.loadString ("S_MOVE_ANIMAL_SHORT_TIP"));
    m_source = source;
  } // MoveAnimalAction()

  //*********************************************************************************
  // Inherited from AbstractAction
  //*********************************************************************************

  /**
   *  Get a string representation of this action object.
   */
  @Override
public String toString()
  {
    // Returns the NAME value set in the constructor, so the action appears as its short tip text
    // wherever it is shown as a string.
    return getValue(NAME).toString();
  } // toString()

  //**************************************************************************
  // Inherited from AbstractAction
  //**************************************************************************

  /**
   *  Called when the button is clicked to invoke this action.
   *
   *  @param e   The event that fired us.
   */
  @Override
public void actionPerformed (ActionEvent e)
  {
    try
    {
      // The selection is read before the dialog opens; with no rows selected every record array
      // below is empty and moveResidents gets an empty array.
      int[] selectedRows         = m_source.getTable().getSelectedRows ();
      MoveAnimalLocationDialog moveDialog = new MoveAnimalLocationDialog ();
      // When the dialog reports it was cancelled, nothing is moved, committed or checked.
      if (!moveDialog.isCancelled())
      {
          // Forces the frame to repaint right away, so the area the dialog covered is redrawn
          // before the wait cursor and the long move work begin.
          RanchManagerApplication.getApplicationFrame().paintAll (RanchManagerApplication.getApplicationFrame().getGraphics());
          RanchManagerApplication.getApplicationFrame().setCursor (new Cursor (Cursor.WAIT_CURSOR));
          FencedLocationID locationID = moveDialog.getLocationID ();
          Date moveDate = moveDialog.getMoveDate ();
          // Records line up with selectedRows by index, one per selected animal.
          Resident[] moveRecords      = new Resident[selectedRows.length];
          // Build a residence record at the new location for each selected animal,
          // starting on the move date.
          for (int idx = 0; idx < selectedRows.length; idx++)
          {
              // Every table row is cast to SheepAnimal; any other object raises a
              // ClassCastException, which the catch at the end reports.
              SheepAnimal animal        = (SheepAnimal) m_source.getTableModel().getObjectAt (selectedRows[idx]);
              moveRecords[idx] = new Resident ();
              ResidentID resID = new ResidentID ();
              resID.setFencedLocation (locationID.getLocationID(), locationID.getFencedLocationID());
              moveRecords[idx].setAnimal (animal.getUniqueId(), "SheepAnimalCategory");
              moveRecords[idx].setCurrentLocation (resID);
              // Each record gets its own date from cloneDate rather than the dialog's date object.
              moveRecords[idx].setStartDate(moveDate.cloneDate());
          }
          LocationEntityTypeManager locMgr = (LocationEntityTypeManager) RanchManagerDataModel.getInstance ().retrieveDataCategory ("LocationCategory").getEntityTypeManager();
          // The static moveResidents is called here; the children's failures are added to its
          // results if they are moved later.
          SortedVector errors = LocationEntityTypeManager.moveResidents (moveRecords, moveDialog.clearNewer());
          // Children are moved in a second moveResidents call, after the parents, and its failures
          // are added to the same errors vector that is shown below.
          if (moveDialog.moveChildren())
          {
              // For any dam selected, identify any children managed on the move date
              // and move them too.
              Vector childRecords = new Vector (10, 5);
              for (int idx = 0; idx < selectedRows.length; idx++)
              {
                  SheepAnimal animal        = (SheepAnimal) m_source.getTableModel().getObjectAt (selectedRows[idx]);
                  // Gender 1 is treated as a dam and gender 0 as a sire (see the split further
                  // down), so only offspring of dams are gathered here.
                  if (animal.getGender() == 1)
                  {
                      AnimalType[] currentChildren = animal.getOffspringForDate (moveDate);
                      for (int childIdx = 0; childIdx < currentChildren.length; childIdx++)
                      {
                          // A child is moved only if it was born on or before the move date and is
                          // managed on that date; a lamb born the day after the move date is left
                          // where it is.
                          if (currentChildren[childIdx].getBirthDate().isOnOrBefore (moveDate) && 
                                  currentChildren[childIdx].isManagedOn (moveDate))
                          {
                              Resident moveRecord = new Resident ();
                              ResidentID recID = new ResidentID ();
                              recID.setFencedLocation (locationID.getLocationID(), locationID.getFencedLocationID());
                              moveRecord.setAnimal (currentChildren[childIdx].getUniqueId(), "SheepAnimalCategory");
                              moveRecord.setCurrentLocation (recID);
                              moveRecord.setStartDate(moveDate.cloneDate());
                              childRecords.add (moveRecord);
                          }
                      }
                  }
              }
              // The vector is copied into an array because moveResidents takes Resident[]; if no
              // dam has a qualifying child, the array is empty.
              Resident[] childMoveRecords = new Resident[childRecords.size()];
              childRecords.copyInto (childMoveRecords);
              LocationEntityTypeManager childLocMgr = (LocationEntityTypeManager) RanchManagerDataModel.getInstance ().retrieveDataCategory ("LocationCategory").getEntityTypeManager();
              errors.addAll (LocationEntityTypeManager.moveResidents (childMoveRecords, moveDialog.clearNewer()));
          }
          // The change event is fired once, after both the parent and child moves, and before the
          // commit.
          RanchManagerDataModel.getInstance ().retrieveDataCategory("LocationCategory").fireCategoryChangeEvent ();
          // The commit happens before the inbreeding check, so that check reads the residents as
          // they stand after the move.
          TransactionManager.commitTransaction(UIConstants.loadString ("S_MOVE_ANIMAL_SHORT_TIP"));
          RanchManagerApplication.getApplicationFrame().setCursor (new Cursor (Cursor.DEFAULT_CURSOR));
          // Failed moves are shown after the cursor is restored, and before the inbreeding check
          // runs.
          MoveAnimalLocationDialog.displayFailedMoves(errors);
          
          // Now check to see if any incestuous pairings were the result of the move.
          if (locationID.getFencedLocation() == null)
          {
              // With no fenced location there is no resident list to check, so the committed move
              // stands without an inbreeding check.
              return;
          }
          
          // Now get the residents and the dates and see if we inbred.
          Resident[] residents = locationID.getFencedLocation().getResidentsForDates(moveDate, moveDate);
          Vector sires = new Vector (5,3);
          Vector dams = new Vector (5,3);
          
          for (int idx = 0; idx < residents.length; idx++)
          {
              if (residents[idx].getResidentType().equals("SheepAnimalCategory"))
              {
                  // Ignore lambs and animals with incorrect gender specifications because they
                  // don't have the necessary gender for breeding.
                  if (RanchCalculator.getDaysBetween(residents[idx].getAnimal().getBirthDate(), moveDate) <= residents[idx].getAnimal().getDaysToAdult())
                      continue;
                  // Residents whose gender is neither 0 nor 1 match neither branch and are left
                  // out of both lists.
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
          // The check runs only when the destination has at least one adult sire and at least one
          // adult dam on the move date.
          if (dams.size() > 0 && sires.size() > 0)
          {
              AnimalType[] checkSires = new AnimalType[sires.size()];
              sires.copyInto(checkSires);
              AnimalType[] checkDams = new AnimalType[dams.size()];
              dams.copyInto(checkDams);
              InbreedDetectionPanel inbreedDetectionPanel = new InbreedDetectionPanel (checkSires, checkDams);
              if (inbreedDetectionPanel.isInbreedingDetected())
              {
                  InbreedDetectionDialog dialog = new InbreedDetectionDialog (inbreedDetectionPanel);
                  // Cancelling the inbreeding dialog rejects the move; if the user accepts it, the
                  // committed move is kept.
                  if (dialog.isCancelled())
                  {
                      // Roll back the transaction.
                      RanchManagerApplication.getApplicationFrame().setCursor (new Cursor (Cursor.WAIT_CURSOR));
                      TransactionManager.undoTransaction ();
                      RanchManagerApplication.getApplicationFrame().setCursor (new Cursor (Cursor.DEFAULT_CURSOR));
                  }
              }
          }
      }
    } // try
    catch (Throwable exc)
    {
        // The cursor is reset here because the exception may have been thrown after the wait
        // cursor was set.
        RanchManagerApplication.getApplicationFrame().setCursor (new Cursor (Cursor.DEFAULT_CURSOR));
        RanchManagerErrorDialog.displayError (LogService.error (this,exc,exc.getMessage()));
    }
  } // actionPerformed()

  //**************************************************************************
  // Protected attributes
  //**************************************************************************

  /** The area from which this action was initiated. */
  SheepAnimalActionSupport m_source = null;

  } // public class MoveAnimalAction
