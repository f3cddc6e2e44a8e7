/*
 * Moves the animals selected in the canine table to a fenced location and start date chosen in a
 * modal dialog. It can optionally move the managed offspring of selected females as well. Moves go
 * through LocationEntityTypeManager.moveResidents, the location category is notified, everything
 * is committed as one transaction and failed moves are displayed. Afterwards the adults present at
 * the destination on that date are checked for inbreeding. If inbreeding is found and the user
 * cancels that warning, the committed transaction is undone.
 */
package com.renriRo.ranchManager.ui.canine;

import com.renriRo.ranchManager.data.canine.CanineAnimal;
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
 * Action that will allow the user to move the animal to a new location on a date.
 */
public class MoveAnimalAction extends AbstractAction {
	/**
	 * The support object supplies the table whose selected rows are moved and the model that maps
	 * those rows to animals.
	 */
	public MoveAnimalAction(CanineAnimalActionSupport ranchManagerCanineTable) {
		super("", UIConstants.loadImage("I_MOVE_ANIMAL"));
		putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString("S_MOVE_ANIMAL_TIP"));
		putValue(Action.NAME, UIConstants.loadString("S_MOVE_ANIMAL_SHORT_TIP"));
		m_source = ranchManagerCanineTable;
	}

	/**
	 * Return a short description of this action
	 */
	public String toString() {
		return getValue(Action.NAME).toString();
	}

	public void actionPerformed(ActionEvent e) {
		try {
			// The selection is read before the modal dialog opens, so the rows selected at the
			// time of the click are the ones moved.
			int[] selectedRows = m_source.getTable().getSelectedRows();

			MoveAnimalLocationDialog dlog = new MoveAnimalLocationDialog();
			if (!dlog.isCancelled()) {
				// Repaints the frame after the dialog closes, before the long-running work begins.
				RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
				LocationEntityTypeManager locMgr;
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
				FencedLocationID currentLocationID = dlog.getLocationID();
				Date currentDate = dlog.getMoveDate();
				// Builds one Resident per selected row. Each record gets its own ResidentID and
				// the result of cloneDate rather than the dialog's Date object.
				Resident[] currentRecord = new Resident[selectedRows.length];
				CanineAnimal currentAnimal = null;

				for (int i = 0; i < selectedRows.length; i++) {
					currentAnimal = (CanineAnimal) m_source.getTableModel().getObjectAt(selectedRows[i]);
					currentRecord[i] = new Resident();
					ResidentID resID = new ResidentID();
					resID.setFencedLocation(currentLocationID.getLocationID(), currentLocationID.getFencedLocationID());
					currentRecord[i].setAnimal(currentAnimal.getUniqueId(), "CanineAnimalCategory");
					currentRecord[i].setCurrentLocation(resID);
					currentRecord[i].setStartDate(currentDate.cloneDate());
				}

				locMgr = ((LocationEntityTypeManager) RanchManagerDataModel.getInstance().retrieveDataCategory(
							"LocationCategory").getEntityTypeManager());
				// Failed moves come back as a SortedVector, and the dialog's clearNewer choice is
				// passed through unchanged.
				SortedVector errors = LocationEntityTypeManager.moveResidents(currentRecord, dlog.clearNewer());

				if (dlog.moveChildren()) {
					Vector childRecords = new Vector(10, 5);
					for (int x = 0; x < selectedRows.length; x++) {
						currentAnimal = (CanineAnimal) m_source.getTableModel().getObjectAt(selectedRows[x]);
						// only females bring their offspring along
						if (currentAnimal.getGender() == 1) {
							AnimalType[] children = currentAnimal.getOffspringForDate(currentDate);
							for (int k = 0; k < children.length; k++) {
								// An offspring is moved only if it was born on or before the move
								// date and is managed on that date.
								if (children[k].getBirthDate().isOnOrBefore(currentDate)
									&& children[k].isManagedOn(currentDate)) {
									Resident currentChildRecord = new Resident();
									ResidentID childID = new ResidentID();
									childID.setFencedLocation(currentLocationID.getLocationID(), currentLocationID.getFencedLocationID());
									currentChildRecord.setAnimal(children[k].getUniqueId(), "CanineAnimalCategory");
									currentChildRecord.setCurrentLocation(childID);
									currentChildRecord.setStartDate(currentDate.cloneDate());
									childRecords.add(currentChildRecord);
								}
							}
						}
					}
					// When no offspring qualify, an empty array is passed to moveResidents.
					Resident[] transferedChildren = new Resident[childRecords.size()];
					childRecords.copyInto(transferedChildren);
					locMgr = ((LocationEntityTypeManager) RanchManagerDataModel.getInstance().retrieveDataCategory(
								"LocationCategory").getEntityTypeManager());
					// The offspring's failures are added to those of the first move.
					errors.addAll(LocationEntityTypeManager.moveResidents(transferedChildren, dlog.clearNewer()));
				}

				// Listeners of the location category are notified before the commit. The commit is
				// labelled with the action's short name.
				RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").fireCategoryChangeEvent();
				TransactionManager.commitTransaction(UIConstants.loadString("S_MOVE_ANIMAL_SHORT_TIP"));
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				// The failures from both the animals and the offspring are shown after the cursor
				// has been restored.
				MoveAnimalLocationDialog.displayFailedMoves(errors);

				//
				// check the adults now at the location for possible inbreeding
				//
				if ((currentLocationID.getFencedLocation() == null))
					return;
				Resident[] presentAnimals = currentLocationID.getFencedLocation()
						.getResidentsForDates(currentDate, currentDate);
				Vector sires = new Vector(5, 3);
				Vector dams = new Vector(5, 3);
				for (int z = 0; z < presentAnimals.length; z++) {
					if (presentAnimals[z].getResidentType().equals("CanineAnimalCategory")) {
						// An animal counts as adult only when the days since its birth are
						// strictly greater than getDaysToAdult. For example, with 365 days to
						// adult, an animal born 365 days earlier is skipped, while one born 366
						// days earlier is counted.
						if ((RanchCalculator.getDaysBetween(presentAnimals[z].getAnimal().getBirthDate(), currentDate) > (presentAnimals[z]
								.getAnimal()).getDaysToAdult())) {
							// Gender 0 goes to sires and 1 to dams; any other value is ignored.
							if (presentAnimals[z].getAnimal().getGender() == 0)
								sires.add(presentAnimals[z].getAnimal());
							else if (presentAnimals[z].getAnimal().getGender() == 1)
								dams.add(presentAnimals[z].getAnimal());
						}
					}
				}
				// The check needs at least one adult sire and one adult dam present on the move
				// date.
				if ((dams.size() > 0) && (sires.size() > 0)) {
					AnimalType[] sireArray = new AnimalType[sires.size()];
					sires.copyInto(sireArray);
					AnimalType[] damArray = new AnimalType[dams.size()];
					dams.copyInto(damArray);
					InbreedDetectionPanel detectionPanel = new InbreedDetectionPanel(sireArray, damArray);
					if (detectionPanel.isInbreedingDetected()) {
						InbreedDetectionDialog dialog = new InbreedDetectionDialog(detectionPanel);
						// Cancelling the warning rolls back the whole committed transaction,
						// including any offspring moves.
						if (dialog.isCancelled()) {
							RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
							TransactionManager.undoTransaction();
							RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						}
					}
				}
			}
		} catch (Throwable exc) {
			// Restores the normal cursor so a failure does not leave the wait cursor showing.
			RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			RanchManagerErrorDialog.displayError(LogService.error(this,exc, exc.getMessage()));
		}
	}

	/**
	 * Support to help handle the action
	 */
	CanineAnimalActionSupport m_source = null;
}
