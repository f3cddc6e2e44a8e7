/*
 * Moves the animals selected in the beef panel into a fenced location chosen in
 * MoveAnimalLocationDialog, starting on the chosen date. One Resident record per animal is passed
 * to LocationEntityTypeManager.moveResidents. If the user asked for it, each selected cow's
 * offspring that exist and are managed on that date go too. After the location category is
 * notified and the transaction committed, failed moves are shown. Then the adult beef residents of
 * the target location are split into sires and dams and checked for inbreeding. Cancelling the
 * inbreeding warning undoes the transaction.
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
import javax.swing.Action;

/**
 * This class moves selected animals to a location
 */
public class MoveAnimalAction extends AbstractAction
{
    /**
     * Constructor.
     * 
     * @param source The panel that this action 'communicates' with.
     */
    public MoveAnimalAction(BeefAnimalActionSupport source)
    {
        super("", UIConstants.loadImage("I_MOVE_ANIMAL"));
        putValue(Action.NAME, UIConstants.loadString("S_MOVE_ANIMAL_SHORT_TIP"));
        m_source = source;
    }
    
    public String toString()
    {
        return getValue(Action.NAME).toString();
    }
    
    /**
     * Handle animal move.
     */
    public void actionPerformed(ActionEvent e)
    {
        try 
        {
            int[] indices = m_source.getTable().getSelectedRows();
            // The dialog is shown from its constructor; if it is cancelled nothing else runs.
            MoveAnimalLocationDialog dialog = new MoveAnimalLocationDialog();
            if (!dialog.isCancelled()) 
            {
                RanchManagerApplication.getApplicationFrame().paintAll(
                  RanchManagerApplication.getApplicationFrame().getGraphics());
                RanchManagerApplication.getApplicationFrame().setCursor(
                            new Cursor(Cursor.WAIT_CURSOR));
                FencedLocationID id = dialog.getLocationID();
                Date moveDate = dialog.getMoveDate();
                // Every record points at the same location and location-within-fence ids and gets
                // its own cloned move date, so no two records share one Date object.
                Resident[] records = new Resident[indices.length];
                for (int i = 0; i < indices.length; i++) 
                {
                    BeefAnimal animal = (BeefAnimal)m_source.getTableModel().getObjectAt(indices[i]);
                    records[i] = new Resident();
                    ResidentID resID = new ResidentID();
                    resID.setFencedLocation(id.getLocationID(),
                       id.getFencedLocationID());
                    records[i].setAnimal(animal.getUniqueId(),
                       "BeefAnimalCategory");
                    records[i].setCurrentLocation(resID);
                    records[i].setStartDate(moveDate.cloneDate());
                }
                LocationEntityTypeManager manager = 
                   (LocationEntityTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory(
                                                        "LocationCategory").getEntityTypeManager();
                // errors collects the records moveResidents could not place; the same list is
                // shown to the user after the commit.
                SortedVector errors = LocationEntityTypeManager.moveResidents(records);
                //check for other animals that are off of the animal being moved (1st level children only)
                if (dialog.moveChildren())
                {
                    Vector vec = new Vector(10, 5);
                    for (int i = 0; i < indices.length; i++) 
                    {
                        BeefAnimal animal = (BeefAnimal)m_source.getTableModel().getObjectAt(indices[i]);
                        // Only gender 1, the value the other beef code treats as a cow, brings
                        // offspring along; bulls and steers move alone.
                        if (animal.getGender() == 1)
                        {
                            AnimalType[] children = animal.getOffspringForDate(moveDate);
                            for (int j = 0; j < children.length; j++) 
                                if (children[j].getBirthDate().isOnOrBefore(moveDate) && children[j].isManagedOn(moveDate))
                                {
                                    Resident record = new Resident();
                                    ResidentID recID = new ResidentID();
                                    recID.setFencedLocation(id.getLocationID(),
                                       id.getFencedLocationID());
                                    record.setAnimal(children[j].getUniqueId(),
                                       "BeefAnimalCategory");
                                    record.setCurrentLocation(recID);
                                    record.setStartDate(moveDate.cloneDate());
                                    vec.add(record);
                                }
                        }
                    }
                    Resident[] childrenRecords = new Resident[vec.size()];
                    vec.copyInto(childrenRecords);
                    manager = 
                       (LocationEntityTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory(
                                                            "LocationCategory").getEntityTypeManager();
                    // The calves' failures are added to those of the first batch.
                    errors.addAll(LocationEntityTypeManager.moveResidents(childrenRecords));
                }
                
                // The location category's listeners are told once, after both the animals' and the
                // calves' moves.
                RanchManagerDataModel.getInstance().retrieveDataCategory(
                         "LocationCategory").fireCategoryChangeEvent();
                TransactionManager.commitTransaction(
                      UIConstants.loadString("S_MOVE_ANIMAL_SHORT_TIP"));
                RanchManagerApplication.getApplicationFrame().setCursor(
                           new Cursor(Cursor.DEFAULT_CURSOR));
                // Failed moves are shown after the commit, so animals that did move stay moved
                // even when some records failed.
                MoveAnimalLocationDialog.displayFailedMoves(errors);
                //notify user that there is inbred animals together
                if (id.getFencedLocation() == null) return;
                Resident[] residents = id.getFencedLocation().getResidentsForDates(moveDate, moveDate);
                Vector sires = new Vector(5, 3);
                Vector dams = new Vector(5, 3);
                for(int i = 0; i < residents.length; i++)
                {
                   // Only beef animals older than their adult age count: born 400 days before the
                   // move with getDaysToAdult of 365 is included, while exactly 365 days is not
                   // because the test is strict.
                   if (residents[i].getResidentType().equals("BeefAnimalCategory") &&
                      RanchCalculator.getDaysBetween(residents[i].getAnimal().getBirthDate(), moveDate) > 
                      residents[i].getAnimal().getDaysToAdult())
                   {
                       // Gender 0 goes to sires and 1 to dams; any other value is left out of both
                       // lists.
                       if (residents[i].getAnimal().getGender() == 0)
                          sires.add(residents[i].getAnimal());
                       else if (residents[i].getAnimal().getGender() == 1)
                          dams.add(residents[i].getAnimal());
                   }
                }
                // Inbreeding needs at least one adult of each sex in the location, so one missing
                // list ends the action.
                if (dams.size() <= 0 || sires.size() <= 0) return;
                AnimalType[] sireArray = new AnimalType[sires.size()];
                sires.copyInto(sireArray);
                AnimalType[] damArray = new AnimalType[dams.size()];
                dams.copyInto(damArray);
                InbreedDetectionPanel panel = new InbreedDetectionPanel(sireArray, damArray);
                // The warning dialog appears only when the panel finds inbreeding among the sire
                // and dam pairs.
                if (panel.isInbreedingDetected())
                {
                    InbreedDetectionDialog dialog1 = new InbreedDetectionDialog(panel);
                    if (dialog1.isCancelled()) 
                    {
                        RanchManagerApplication.getApplicationFrame().setCursor(
                                              new Cursor(Cursor.WAIT_CURSOR));
                        // The undo runs after the earlier commit, with the wait cursor shown while
                        // it works.
                        TransactionManager.undoTransaction();
                        RanchManagerApplication.getApplicationFrame().setCursor(
                                   new Cursor(Cursor.DEFAULT_CURSOR));
                    }
                }
            }
        } 
        catch (Throwable th) 
        {
            RanchManagerApplication.getApplicationFrame().setCursor(
                      new Cursor(Cursor.DEFAULT_CURSOR));
            RanchManagerErrorDialog.displayError(LogService.error(this,th,th.getMessage()));
        }
    }
	
    /**
     * The panel this class calls for services.
     */
	BeefAnimalActionSupport m_source = null;
}
