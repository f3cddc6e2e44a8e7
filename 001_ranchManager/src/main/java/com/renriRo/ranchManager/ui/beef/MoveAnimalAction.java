/*
 * Swing action that moves the beef animals selected in a table to a fenced location picked in a
 * dialog, and can also move the current offspring of selected gender-1 animals. It builds one
 * Resident record per animal, hands the records to LocationEntityTypeManager.moveResidents, fires
 * a location category change and commits everything as one transaction, then lists the failed
 * moves. It then collects the adult beef residents of the target location on the move date. If
 * both genders are present and inbreeding is detected, cancelling the warning dialog undoes the
 * committed move.
 */
package com.renriRo.ranchManager.ui.beef;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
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

public class MoveAnimalAction extends AbstractAction
{

  public MoveAnimalAction(BeefAnimalActionSupport p_source)
  {
	// The button text is left empty and only the icon shows; NAME is then set to the short tip
	// string, which toString also returns.
	super("" , UIConstants.loadImage("I_MOVE_ANIMAL"));
	putValue(AbstractAction.NAME , UIConstants.loadString("S_MOVE_ANIMAL_SHORT_TIP"));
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
	  // Row indices are taken before the dialog opens and passed straight to the table model's
	  // getObjectAt, with no view-to-model conversion.
	  int[] selectedRows = m_source.getTable().getSelectedRows();
	  MoveAnimalLocationDialog dialog = new MoveAnimalLocationDialog();
	  if(!dialog.isCancelled())
	  {
		// Repaints the frame at once so the area under the closed dialog is redrawn before the
		// wait cursor and the long move work.
		RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
		RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
		FencedLocationID id = dialog.getLocationID();
		Date moveDate = dialog.getMoveDate();
		// There is one record per selected row, so three rows give three Residents that share the
		// target pen and each get their own clone of the move date.
		Resident[] moveRecords = new Resident[selectedRows.length];
		for(int i = 0; i < selectedRows.length; i++)
		{
		  BeefAnimal animal = (BeefAnimal)m_source.getTableModel().getObjectAt(selectedRows[i]);
		  moveRecords[i] = new Resident();
		  ResidentID resID = new ResidentID();
		  resID.setFencedLocation(id.getLocationID(), id.getFencedLocationID());
		  moveRecords[i].setAnimal(animal.getUniqueId(), "BeefAnimalCategory");
		  moveRecords[i].setCurrentLocation(resID);
		  moveRecords[i].setStartDate(moveDate.cloneDate());
        }
        LocationEntityTypeManager entityManager = (LocationEntityTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").getEntityTypeManager();
        // The dialog's clearNewer flag is passed through, and the returned collection gathers
        // every failure so one report covers parents and children.
        SortedVector errors = LocationEntityTypeManager.moveResidents(moveRecords, dialog.clearNewer());
        if(dialog.moveChildren())
        {
          Vector childRecords = new Vector(10, 5);
		  for(int i = 0; i < selectedRows.length; i++)
		  {
            BeefAnimal animal = (BeefAnimal)m_source.getTableModel().getObjectAt(selectedRows[i]);
            // Only gender-1 animals have offspring moved, and the inbreeding check below collects
            // gender 1 as females.
            if(animal.getGender() == 1)
            {
              AnimalType[] children = animal.getOffspringForDate(moveDate);
              for(int c = 0; c < children.length; c++)
              {
                // A child must be born on or before the move date and be managed that day, so a
                // calf born the day after the move stays behind.
                if(children[c].getBirthDate().isOnOrBefore(moveDate) && children[c].isManagedOn(moveDate))
                {
                  Resident aResident = new Resident();
		          ResidentID aResID = new ResidentID();
		          aResID.setFencedLocation(id.getLocationID(), id.getFencedLocationID());
		          aResident.setAnimal(children[c].getUniqueId(), "BeefAnimalCategory");
		          aResident.setCurrentLocation(aResID);
		          aResident.setStartDate(moveDate.cloneDate());
		          childRecords.add(aResident);
                }
              }
			}
		  }
		  Resident[] moveChildren = new Resident[childRecords.size()];
		  childRecords.copyInto(moveChildren);
          entityManager = (LocationEntityTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").getEntityTypeManager();
          errors.addAll(LocationEntityTypeManager.moveResidents(moveChildren, dialog.clearNewer()));
        }
        // Listeners are notified before the commit, and the parent and child moves commit under
        // one label, so a later undo reverts both together.
        RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").fireCategoryChangeEvent();
        TransactionManager.commitTransaction(UIConstants.loadString("S_MOVE_ANIMAL_SHORT_TIP"));
		RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        // Failures are reported only after the commit, so moves that succeeded stay in place.
        MoveAnimalLocationDialog.displayFailedMoves(errors);
        // Without a fenced location object there are no residents to read, so the inbreeding check
        // is skipped.
        if(id.getFencedLocation() == null)
        {
          return;
        }
        // Check the adult beef residents of the target location for inbreeding
		Resident[] residents = id.getFencedLocation().getResidentsForDates(moveDate, moveDate);
        Vector males = new Vector(5, 3);
        Vector females = new Vector(5, 3);
        for(int i = 0; i < residents.length; i++)
        {
          if(residents[i].getResidentType().equals("BeefAnimalCategory"))
          {
            // The age must be strictly greater than getDaysToAdult. With 365 days to adult, an
            // animal exactly 365 days old is not counted.
            if(RanchCalculator.getDaysBetween(residents[i].getAnimal().getBirthDate(), moveDate) > residents[i].getAnimal().getDaysToAdult())
		    {
	          // Gender 0 counts as male and 1 as female, and any other value is ignored.
	          if(residents[i].getAnimal().getGender() == 0)
		      {
	            males.add(residents[i].getAnimal());
		      }
	          else if(residents[i].getAnimal().getGender() == 1)
		      {
	            females.add(residents[i].getAnimal());
		      }
		    }
		  }
		}
        // A check needs at least one sire and one dam.
        if(females.size() > 0 && males.size() > 0)
		{
          AnimalType[] sires = new AnimalType[males.size()];
          males.copyInto(sires);
          AnimalType[] dams = new AnimalType[females.size()];
          females.copyInto(dams);
          InbreedDetectionPanel beefPanel = new InbreedDetectionPanel(sires, dams);
          if(beefPanel.isInbreedingDetected())
		  {
			InbreedDetectionDialog idDialog = new InbreedDetectionDialog(beefPanel);
            // Cancelling reverts the whole committed move, children included, with the wait cursor
            // shown during the undo.
            if(idDialog.isCancelled())
            {
              RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
              TransactionManager.undoTransaction();
              RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
		  }
        }
      }
    }
    catch(Throwable throwable)
    {
	  // The wait cursor may still be set when the error is thrown, so it is reset before the error
	  // dialog appears.
	  RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      RanchManagerErrorDialog.displayError(LogService.error(this, throwable, throwable.getMessage()));
    }
  }
  
  /**
   * Supplies the table and table model whose selected rows are moved. It is set once in the
   * constructor.
   */
  BeefAnimalActionSupport m_source = null;

}
