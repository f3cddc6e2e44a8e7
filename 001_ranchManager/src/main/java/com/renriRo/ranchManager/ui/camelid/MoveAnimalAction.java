package com.renriRo.ranchManager.ui.camelid;

import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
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

/**
 * This class defines the operation associated with moving an animal from
 * one breeding/managed location to another
 */
public class MoveAnimalAction extends AbstractAction
{
  /**
   * Constructor for this action
   */
  public MoveAnimalAction(CamelidAnimalActionSupport source)
  {
    // The action's name is the move tip text; toString returns it for list rendering.
    super("",UIConstants.loadImage("I_MOVE_ANIMAL"));
    putValue(NAME, UIConstants.loadString("S_MOVE_ANIMAL_SHORT_TIP"));
    m_source=source;
  }//constructor


  /**
   * String rendering method
   */
  public String toString()
  { return(getValue(NAME).toString());}


  /**
   * Handle the requested action.
   */
  public void actionPerformed(ActionEvent event)
  {
    try 
    {
      //--get the selected rows
      int[] rows= m_source.getTable().getSelectedRows();
      
      //--get the move location/date
      MoveAnimalLocationDialog dialog = new MoveAnimalLocationDialog();
      if (dialog.isCancelled())
        return;
      
      //--show wait cursor
      RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
      RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
      FencedLocationID locationID=  dialog.getLocationID();
      Date moveDate= dialog.getMoveDate();
      // One resident record per selected row, all placed in the chosen fenced location from the
      // move date.
      Resident[] moveRecords= new Resident[rows.length];
      //--retrieve the animals and move them to the new location
      for (int idx=0; idx < rows.length; idx++)
      {
        //--retrieve the corresponding camelid animal object
        CamelidAnimal animal= (CamelidAnimal)m_source.getTableModel().getObjectAt(rows[idx]);
        //--create new resident records for the move
        moveRecords[idx]= new Resident();
        ResidentID resID= new ResidentID();
        resID.setFencedLocation(locationID.getLocationID(), locationID.getFencedLocationID());
        moveRecords[idx].setAnimal(animal.getUniqueId(), "CamelidAnimalCategory");
        moveRecords[idx].setCurrentLocation(resID);
        moveRecords[idx].setStartDate(moveDate.cloneDate());
      }//for idx
      
      //--do the actual move
      LocationEntityTypeManager entityTypeManager= (LocationEntityTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").getEntityTypeManager();
      // The children's move failures are added to these errors below.
      SortedVector errors= LocationEntityTypeManager.moveResidents(moveRecords, dialog.clearNewer());
      
      //--now, if we should also move the children then do so.
      if (dialog.moveChildren())
      {
        Vector childRecords= new Vector(10,5);
        for (int idx=0; idx < rows.length; idx++)
        {
          CamelidAnimal animal= (CamelidAnimal)m_source.getTableModel().getObjectAt(rows[idx]);
          //--only gather children for female animals
          if (animal.getGender() != 1)
            continue;
            
          //--get the offspring
          AnimalType[] currentChildren= animal.getOffspringForDate(moveDate);
          for (int idx1=0; idx1 < currentChildren.length; idx1++)
          {
            // Only offspring already born on the move date and managed on it are moved with their
            // dam.
            if (!currentChildren[idx1].getBirthDate().isOnOrBefore(moveDate) || !currentChildren[idx1].isManagedOn(moveDate))
              continue;
            else
            {
              //--create a move record for this child
              Resident moveRecord= new Resident();
              ResidentID recID= new ResidentID();
              recID.setFencedLocation(locationID.getLocationID(), locationID.getFencedLocationID());
              moveRecord.setAnimal(currentChildren[idx1].getUniqueId(), "CamelidAnimalCategory");
              moveRecord.setCurrentLocation(recID);
              moveRecord.setStartDate(moveDate.cloneDate());
              childRecords.add(moveRecord);
            }//else
          }//for idx1
        }//for idx
        Resident[] childMoveRecords= new Resident[childRecords.size()];
        childRecords.copyInto(childMoveRecords);
        LocationEntityTypeManager entityTypeManager1= (LocationEntityTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").getEntityTypeManager();
        errors.addAll(LocationEntityTypeManager.moveResidents(childMoveRecords, dialog.clearNewer()));
      }//if dialog.moveChildren()

      // The change event and commit follow both moves, so the whole move forms one transaction
      // that the inbreeding check can undo.
      RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").fireCategoryChangeEvent();
      TransactionManager.commitTransaction(UIConstants.loadString("S_MOVE_ANIMAL_SHORT_TIP"));
      RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      MoveAnimalLocationDialog.displayFailedMoves(errors);
      
      //--now check for introduction of an inbred animal for this location at this date.
      if (locationID.getFencedLocation() == null)
        return;
      Resident[] residents= locationID.getFencedLocation().getResidentsForDates(moveDate, moveDate);
      Vector sires= new Vector(5,3);
      Vector dams=  new Vector(5,3);
      //--we only want animals old enough to breed
      for (int idx=0; idx < residents.length; idx++)
      {
        //--exclude residents that are not camelid animals
          if (!residents[idx].getResidentType().equals("CamelidAnimalCategory"))
            continue;
        //--only include if they are an adult
        if (RanchCalculator.getDaysBetween(residents[idx].getAnimal().getBirthDate(), moveDate) > residents[idx].getAnimal().getDaysToAdult())
        {
          if (residents[idx].getAnimal().getGender() == 0)
            sires.add(residents[idx].getAnimal());
          else 
            if (residents[idx].getAnimal().getGender() == 1)
              dams.add(residents[idx].getAnimal());
        }//if
      }//for idx
      // The inbreeding check needs at least one dam and one sire present.
      if (dams.size() <= 0)
        return;
      if (sires.size() <= 0)
        return;
        
      AnimalType[] checkSires= new AnimalType[sires.size()];
      sires.copyInto(checkSires);
      AnimalType[] checkDams= new AnimalType[dams.size()];
      dams.copyInto(checkDams);
      InbreedDetectionPanel inbreedDetectionPanel= new InbreedDetectionPanel(checkSires, checkDams);
      if (inbreedDetectionPanel.isInbreedingDetected())
      {
        InbreedDetectionDialog inbreedDetectionDialog= new InbreedDetectionDialog(inbreedDetectionPanel);
        if (inbreedDetectionDialog.isCancelled())
        {
          //--show wait cursor
          RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
          // Cancelling the inbreeding warning undoes the just-committed move transaction.
          TransactionManager.undoTransaction();
          RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }//if undoTransaction should be requested
      }//inbreedDetectionPanel.isInbreedingDetected
    }catch (Throwable exc)
    {
      // Resets the cursor on failure, which may occur after the wait cursor was set.
      RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      RanchManagerErrorDialog.displayError(LogService.error(this, exc,exc.getMessage()));
    }
  }//actionPerformed  
  
  
  /**The action source*/
  CamelidAnimalActionSupport m_source= null;
}//class MoveAnimalAction
