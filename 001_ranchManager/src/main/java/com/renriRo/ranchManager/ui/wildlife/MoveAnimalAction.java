package com.renriRo.ranchManager.ui.wildlife;

import com.renriRo.ranchManager.data.location.FencedLocationID;
import com.renriRo.ranchManager.data.location.LocationEntityTypeManager;
import com.renriRo.ranchManager.data.location.Resident;
import com.renriRo.ranchManager.data.location.ResidentID;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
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
 * This class supports manual animal movement between fences, buildings, etc. 
 * The selected animal will be moved to the user’s choice upon the date given.
 * 
 */
public class MoveAnimalAction extends AbstractAction {

	/**
	 * The AnimalActionSupport object that controls the move operation provides the
	 * source object to this action.
	 * 
	 * @param source - WildlifeAnimalActionSupport - the AnimalActionSupport that manages
	 * 		the animal modifications changed by this action.
	 */
	public MoveAnimalAction(WildlifeAnimalActionSupport source) {
		super("",UIConstants.loadImage("I_MOVE_ANIMAL")); //$NON-NLS-1$
		putValue(Action.NAME,UIConstants.loadString("S_MOVE_ANIMAL_SHORT_TIP")); //$NON-NLS-1$
		m_source = source;
	}
	/**
	 * Returns the internationalize name of this action for menu use, etc.
	 * 
	 * @return String - the name (NAME value) for this action
	 */
	 public String toString() {
		 return getValue(Action.NAME).toString(); 
	 }
	/**
	 * The actionPerformed method in this class is called when the
	 * move animal action is triggered.
	 * 
	 * @param event ActionEvent - the triggering action event
	 */
	public void actionPerformed(ActionEvent event) {
		try {
			// Rows are captured before the modal dialog opens, so the selection the user had when
			// starting the action is the one that moves.
			int[] selectedRows = this.m_source.getTable().getSelectedRows();
			
			MoveAnimalLocationDialog dialog = new MoveAnimalLocationDialog();
			if (!dialog.isCancelled()) {
				// The frame is forced to repaint so the area uncovered by the closed dialog is
				// drawn before the long move runs with a wait cursor.
				RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
				FencedLocationID locationID = dialog.getLocationID();
				Date moveDate = dialog.getMoveDate();
				
				// Each record gets its own ResidentID and its own cloned date, so no two residents
				// share mutable objects.
				Resident[] moveRecords = new Resident[selectedRows.length];
				for (int idx=0;idx<selectedRows.length;idx++) {
					WildlifeAnimal animal = (WildlifeAnimal)this.m_source.getTableModel().getObjectAt(selectedRows[idx]);

					moveRecords[idx] = new Resident();

					ResidentID resID = new ResidentID();
					resID.setFencedLocation(locationID.getLocationID(), locationID.getFencedLocationID());
					moveRecords[idx].setAnimal(animal.getUniqueId(),"WildlifeAnimalCategory");
					moveRecords[idx].setCurrentLocation(resID);
					moveRecords[idx].setStartDate(moveDate.cloneDate());
				}
				LocationEntityTypeManager entityTypeManager = (LocationEntityTypeManager)
					RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").getEntityTypeManager();
				// moveResidents is called statically, so the entityTypeManager lookup result is
				// never used.
				SortedVector errors = LocationEntityTypeManager.moveResidents(moveRecords, dialog.clearNewer());
				if (dialog.moveChildren()) {
					Vector childRecords = new Vector(10,5);
					for (int idx=0;idx<selectedRows.length;idx++) {
						WildlifeAnimal animal = (WildlifeAnimal)this.m_source.getTableModel().getObjectAt(selectedRows[idx]);
						// only dams bring their offspring along
						if (animal.getGender() == 1) {
							AnimalType[] currentChildren = animal.getOffspringForDate(moveDate);
							for (int childIdx=0;childIdx<currentChildren.length;childIdx++) {
								// Only offspring born on or before the move date and managed on
								// that date move with the dam.
								if (currentChildren[childIdx].getBirthDate().isOnOrBefore(moveDate) &&
										currentChildren[childIdx].isManagedOn(moveDate)) {
									Resident moveRecord = new Resident();
				
									ResidentID recID = new ResidentID();
									recID.setFencedLocation(locationID.getLocationID(), locationID.getFencedLocationID());
									moveRecord.setAnimal(currentChildren[childIdx].getUniqueId(),"WildlifeAnimalCategory");
									moveRecord.setCurrentLocation(recID);
									moveRecord.setStartDate(moveDate.cloneDate());
									childRecords.add(moveRecord);
								}
							}
						}
					}
					// Child moves run as a second batch; its failures are added to errors.
					moveRecords = new Resident[childRecords.size()];
					childRecords.copyInto(moveRecords);
					entityTypeManager = (LocationEntityTypeManager)
						RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").getEntityTypeManager();
					errors.addAll(LocationEntityTypeManager.moveResidents(moveRecords, dialog.clearNewer()));
				}
				// Listeners are notified, and the transaction is committed, before the inbreeding
				// check. Cancelling that check undoes the whole committed move, children included.
				RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").fireCategoryChangeEvent();
				TransactionManager.commitTransaction(UIConstants.loadString("S_MOVE_ANIMAL_SHORT_TIP"));
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				MoveAnimalLocationDialog.displayFailedMoves(errors);
				
				// look for inbred animals in this location
				if (locationID.getFencedLocation() == null)
					return;
				// Residents are read for the single move date, so the check covers everyone
				// present that day, including the animals just moved.
				Resident[] residents = locationID.getFencedLocation().getResidentsForDates(moveDate, moveDate);
				Vector sires = new Vector(5,3);
				Vector dams = new Vector(5,3);
				for (int idx=0;idx<residents.length;idx++) {
					if (residents[idx].getResidentType().equals("WildlifeAnimalCategory")) {
						// Only animals older than their days-to-adult age are counted. An animal
						// exactly at that age is left out, because the comparison is strict.
						if (RanchCalculator.getDaysBetween(residents[idx].getAnimal().getBirthDate(), moveDate) >
								residents[idx].getAnimal().getDaysToAdult()) {
							// gender 0 is male, 1 is female
							if (residents[idx].getAnimal().getGender() == 0)
								sires.add(residents[idx].getAnimal());
							else if (residents[idx].getAnimal().getGender() == 1)
								dams.add(residents[idx].getAnimal());
						}
					}
				}
				// The check needs at least one adult sire and one adult dam; otherwise no pairing
				// is possible.
				if (dams.size() > 0 &&
						sires.size() > 0) {
					AnimalType[] checkSires = new AnimalType[sires.size()];
					sires.copyInto(checkSires);
					AnimalType[] checkDams = new AnimalType[dams.size()];
					dams.copyInto(checkDams);
					InbreedDetectionPanel inbreedDetectionPanel = new InbreedDetectionPanel(checkSires,checkDams);
					if (inbreedDetectionPanel.isInbreedingDetected()) {
						InbreedDetectionDialog inbreedDetectionDialog = new InbreedDetectionDialog(inbreedDetectionPanel);
						if (inbreedDetectionDialog.isCancelled()) {
							RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
							TransactionManager.undoTransaction();
							RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						}
					}
				}
			}
		} catch (Throwable exc) {
			// The cursor is reset here because an exception may leave the wait cursor set from
			// earlier in the move.
			RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			RanchManagerErrorDialog.displayError(
				LogService.error(this, exc,exc.getMessage()));
		}
	}
	/** A reference the action support object that fired this event */
	WildlifeAnimalActionSupport m_source = null;

}
