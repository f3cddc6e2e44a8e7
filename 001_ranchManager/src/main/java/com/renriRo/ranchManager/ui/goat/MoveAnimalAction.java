/*
 * Moves the goats selected in the source table into a fenced location chosen in
 * MoveAnimalLocationDialog, then checks the adults sharing that location for inbreeding. One
 * Resident entry per selected animal goes to the location type manager. When the dialog asks for
 * it, offspring of selected dams that are born and managed on the move date follow in a second
 * call, and the failures of both calls are gathered and shown. After the commit, the adult sires
 * and dams resident on the move date are passed to InbreedDetectionPanel, and cancelling its
 * warning dialog undoes the committed move.
 */
package com.renriRo.ranchManager.ui.goat;

import com.renriRo.ranchManager.data.goat.GoatAnimal;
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

public class MoveAnimalAction extends AbstractAction
{
	public MoveAnimalAction(GoatAnimalActionSupport p_source)
	{
		super("", UIConstants.loadImage("I_MOVE_ANIMAL"));
		this.putValue(Action.NAME, UIConstants.loadString("S_MOVE_ANIMAL_SHORT_TIP"));
		m_source = p_source;
	}
	
	public String toString()
	{
		return this.getValue(Action.NAME).toString();
	}
	
	public void actionPerformed(ActionEvent p_evt)
	{
		try
		{
			int[] selectedRows = m_source.getTable().getSelectedRows();
			MoveAnimalLocationDialog dialog = new MoveAnimalLocationDialog();
			
			if(!dialog.isCancelled())
			{
				RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
				
				FencedLocationID fenceID = dialog.getLocationID();
				Date moveDate = dialog.getMoveDate();
				
				// One Resident per selected row, each with its own ResidentID and cloned date, so
				// the entries share no date or id instance.
				Resident[] records = new Resident[selectedRows.length];
				
				for(int t=0; t<selectedRows.length; t++)
				{
					GoatAnimal animal = (GoatAnimal)m_source.getTableModel().getObjectAt(selectedRows[t]);
					records[t] = new Resident();
					ResidentID id = new ResidentID();
					id.setFencedLocation(fenceID.getLocationID(), fenceID.getFencedLocationID());
					records[t].setAnimal(animal.getUniqueId(), "GoatAnimalCategory");
					records[t].setCurrentLocation(id);
					records[t].setStartDate(moveDate.cloneDate());
				}
				
				// The location category's type manager performs the moves. The dialog's clearNewer
				// choice is passed unchanged both here and to the offspring call.
				LocationEntityTypeManager typeManager = (LocationEntityTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").getEntityTypeManager();
				// When children are moved, their failures are added to this list below.
				SortedVector errors = typeManager.moveResidents(records, dialog.clearNewer());
				
				if(dialog.moveChildren())
				{
					Vector toMove = new Vector(10, 5);
					
					for(int t=0; t<selectedRows.length; t++)
					{
						GoatAnimal animal = (GoatAnimal)m_source.getTableModel().getObjectAt(selectedRows[t]);
						
						// only dams bring their offspring along
						if(animal.getGender() == 1)
						{
							// Offspring are looked up for the move date. Each child moves only if
							// it is born on or before that date and managed on it, so one born the
							// day after the move is skipped.
							AnimalType[] offspring = animal.getOffspringForDate(moveDate);
							
							for(int f=0; f<offspring.length ; f++)
							{
								if(offspring[f].getBirthDate().isOnOrBefore(moveDate))
								{
									if(offspring[f].isManagedOn(moveDate))
									{
										Resident child = new Resident();
										ResidentID f_id = new ResidentID();
										f_id.setFencedLocation(fenceID.getLocationID(), fenceID.getFencedLocationID());
										child.setAnimal(offspring[f].getUniqueId(), "GoatAnimalCategory");
										child.setCurrentLocation(f_id);
										child.setStartDate(moveDate.cloneDate());
										
										toMove.add(child);
									}
								}
							}
						}
					}
					
					// When no selected dam has a qualifying child, an empty array still goes
					// through moveResidents.
					Resident[] childList = new Resident[toMove.size()];
					toMove.copyInto(childList);
					
					LocationEntityTypeManager typeManager2 = (LocationEntityTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").getEntityTypeManager();
					// Failures from moving offspring join those of the main move, so one report
					// covers both.
					errors.addAll(typeManager2.moveResidents(childList, dialog.clearNewer()));
				}
				
				// Listeners are notified and the transaction is committed before the failure
				// report and the inbreeding check, so the undo below reverses an already committed
				// move.
				RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").fireCategoryChangeEvent();
				
				// finalize the trans
				TransactionManager.commitTransaction(UIConstants.loadString("S_MOVE_ANIMAL_SHORT_TIP"));

				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				
				MoveAnimalLocationDialog.displayFailedMoves(errors);
				
				// Without a resolved fenced location the method stops here, with the move
				// committed and no inbreeding check run.
				if(fenceID.getFencedLocation() == null)
					return;
				
				// Asks for residents over a range that starts and ends on the move date, which
				// gives those present on that single day.
				Resident[] residents = fenceID.getFencedLocation().getResidentsForDates(moveDate, moveDate);

				Vector s_sires = new Vector(5, 3);
				Vector s_dams = new Vector(5, 3);
				
				for(int t=0; t<residents.length; t++)
				{
					if(residents[t].getResidentType().equals("GoatAnimalCategory"))
					{
						// Only goats older than their days-to-adult count are checked. With
						// days-to-adult 180, one born 181 days before the move qualifies and one
						// born 180 days before does not. Gender 0 counts as sire and 1 as dam;
						// other values are left out.
						if(RanchCalculator.getDaysBetween(residents[t].getAnimal().getBirthDate(), moveDate) > residents[t].getAnimal().getDaysToAdult())
						{
							if(residents[t].getAnimal().getGender() == 0)
								s_sires.add(residents[t].getAnimal());
							else if(residents[t].getAnimal().getGender() == 1)
								s_dams.add(residents[t].getAnimal());
						}
					}
				}
				
				// The check needs at least one adult of each gender; otherwise no panel is built
				// and the move stands.
				if((s_dams.size() > 0) && (s_sires.size() > 0))
				{
					AnimalType[] sires = new AnimalType[s_sires.size()];
					s_sires.copyInto(sires);
					
					AnimalType[] dams = new AnimalType[s_dams.size()];
					s_dams.copyInto(dams);
					
					InbreedDetectionPanel inbreedWarning = new InbreedDetectionPanel(sires, dams);
		
					if(inbreedWarning.isInbreedingDetected())
					{
						InbreedDetectionDialog dlg = new InbreedDetectionDialog(inbreedWarning);
						
						// Cancelling the warning reverses the committed move through
						// undoTransaction, while accepting it keeps the move.
						if(dlg.isCancelled())
						{
							RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
							
							TransactionManager.undoTransaction(); // undo this operation
							
							RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						}
					}
				}
			}
		}
		catch(Throwable t)
		{
			// A failure before the commit leaves the move uncommitted. The cursor is reset and the
			// logged error is shown.
			RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
		}
	}
	
	GoatAnimalActionSupport m_source = null;
}
