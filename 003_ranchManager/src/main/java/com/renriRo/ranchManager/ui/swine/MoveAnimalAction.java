/*
 * Moves the swine animals selected in the source table to a fenced location chosen in a dialog,
 * using the dialog's move date. If the dialog asks for it, offspring of selected gender-1 animals
 * are moved too. All moves are committed as one transaction, and any failures are shown to the
 * user. The adult residents of the target location are then checked for inbreeding, and the whole
 * transaction is undone if the user cancels that warning.
 */
package com.renriRo.ranchManager.ui.swine;

import com.renriRo.ranchManager.data.location.FencedLocationID;
import com.renriRo.ranchManager.data.location.LocationEntityTypeManager;
import com.renriRo.ranchManager.data.location.Resident;
import com.renriRo.ranchManager.data.location.ResidentID;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.data.swine.SwineAnimal;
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

public class MoveAnimalAction extends AbstractAction {
    /**
     * The icon goes to the superclass and the NAME is set afterwards from the short tip string;
     * m_source supplies both the table selection and the table model read in actionPerformed.
     */
    public   MoveAnimalAction (SwineAnimalActionSupport source) {
        super("", UIConstants.loadImage("I_MOVE_ANIMAL"));
        this.putValue(Action.NAME,UIConstants.loadString("S_MOVE_ANIMAL_SHORT_TIP"));
        m_source = source;
    }
    
    /**
     * Returns the localized name set in the constructor, so the action shows its label wherever it
     * is turned into a string.
     */
    public String toString() {
        return this.getValue(Action.NAME).toString();
    }

    public void actionPerformed(ActionEvent e) {
        try {
            // The selection is read before the location dialog is built; the dialog's result is
            // read right after its constructor returns.
            int[] rows = m_source.getTable().getSelectedRows();
            MoveAnimalLocationDialog dlg = new MoveAnimalLocationDialog();
            if (!dlg.isCancelled()) {
                // Paints the frame at once so the area under the closed dialog is redrawn before
                // the slower move work starts.
                RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
                RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
                FencedLocationID id = dlg.getLocationID();
                Date moveDate = dlg.getMoveDate();
                // Builds one Resident per selected row, and each record gets its own ResidentID
                // and cloneDate() result rather than sharing the single moveDate object.
                Resident[] recs = new Resident[rows.length];
                for (int i=0;i<rows.length;i++) {
                    SwineAnimal animal = (SwineAnimal)m_source.getTableModel().getObjectAt(rows[i]);
                    recs[i] = new Resident();
                    ResidentID resid = new ResidentID();
                    resid.setFencedLocation(id.getLocationID(),id.getFencedLocationID());
                    recs[i].setAnimal(animal.getUniqueId(),"SwineAnimalCategory");
                    recs[i].setCurrentLocation(resid);
                    recs[i].setStartDate(moveDate.cloneDate());
                }
                LocationEntityTypeManager mgr = (LocationEntityTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").getEntityTypeManager();
                // Failed moves come back as a SortedVector, and that same vector collects
                // offspring failures below, so one report covers both passes; clearNewer() passes
                // the dialog's choice through unchanged.
                SortedVector errors = LocationEntityTypeManager.moveResidents(recs,dlg.clearNewer());
                if (dlg.moveChildren()) {
                    // build move records for the offspring of the selected females that are born and managed
                    // on the move date
                    Vector residents = new Vector(10,5);
                    for (int i=0;i<rows.length;i++) {
                        SwineAnimal animal = (SwineAnimal)m_source.getTableModel().getObjectAt(rows[i]);
                        // Only gender-1 animals are scanned for offspring; animals with other
                        // gender values add no child records.
                        if (animal.getGender() == 1) {
                            AnimalType[] children = animal.getOffspringForDate(moveDate);
                            for (int j=0;j<children.length;j++) {
                                // A child is moved only if it was born on or before the move date
                                // and is managed on that date.
                                if (children[j].getBirthDate().isOnOrBefore(moveDate) && children[j].isManagedOn(moveDate)) {
                                    Resident moveRecord = new Resident();
                                    ResidentID resid = new ResidentID();
                                    resid.setFencedLocation(id.getLocationID(),id.getFencedLocationID());
                                    moveRecord.setAnimal(children[j].getUniqueId(),"SwineAnimalCategory");
                                    moveRecord.setCurrentLocation(resid);
                                    moveRecord.setStartDate(moveDate.cloneDate());
                                    residents.add(moveRecord);
                                }
                            }
                        }
                    }
                    Resident[] recs2 = new Resident[residents.size()];
                    residents.copyInto(recs2);
                    mgr = (LocationEntityTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").getEntityTypeManager();
                    // Offspring failures are appended to the parents' errors, so a single list
                    // reaches displayFailedMoves.
                    errors.addAll(LocationEntityTypeManager.moveResidents(recs2,dlg.clearNewer()));
                }
                
                // The change event fires before the commit, and the commit is labelled with the
                // action's own text, so parent and offspring moves form one transaction.
                RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").fireCategoryChangeEvent();
                TransactionManager.commitTransaction(UIConstants.loadString("S_MOVE_ANIMAL_SHORT_TIP"));
                RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                // The wait cursor is reset before the failure list is shown, so the user sees a
                // normal cursor in that dialog.
                MoveAnimalLocationDialog.displayFailedMoves(errors);
                // With no fenced location object there is nothing to check, and the moves stay
                // committed.
                if (id.getFencedLocation() == null) {
                    return;
                }
                // Start and end are both the move date, so this returns the residents present on
                // that day, including any that were already there.
                Resident[] residents = id.getFencedLocation().getResidentsForDates(moveDate,moveDate);
                Vector sires = new Vector(5,3);
                Vector dams = new Vector(5,3);
                for (int i=0;i<residents.length;i++) {
                    // An animal counts as adult only if days since birth strictly exceed
                    // getDaysToAdult(); with 180 days to adult, an animal aged 180 days is skipped
                    // and one aged 181 days is included.
                    if (residents[i].getResidentType().equals("SwineAnimalCategory") && RanchCalculator.getDaysBetween(residents[i].getAnimal().getBirthDate(),moveDate) > residents[i].getAnimal().getDaysToAdult()) {
                        if (residents[i].getAnimal().getGender() == 0) {
                            sires.add(residents[i].getAnimal());
                        } else if (residents[i].getAnimal().getGender() == 1) {
                            dams.add(residents[i].getAnimal());
                        }
                    }
                }
                // The inbreeding check needs at least one sire and at least one dam.
                if (dams.size() > 0 && sires.size() > 0) {
                    AnimalType[] sirearr = new AnimalType[sires.size()];
                    sires.copyInto(sirearr);
                    AnimalType[] damarr = new AnimalType[dams.size()];
                    dams.copyInto(damarr);
                    InbreedDetectionPanel text = new InbreedDetectionPanel(sirearr,damarr);
                    if (text.isInbreedingDetected()) {
                        InbreedDetectionDialog dialog = new InbreedDetectionDialog(text);
                        // Cancelling the inbreeding warning undoes the transaction just committed,
                        // which reverts every move made above, including offspring moves.
                        if (dialog.isCancelled()) {
                            RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
                            TransactionManager.undoTransaction();
                            RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                        }
                    }
                }
            }
        } catch (Throwable t) {
            // Any failure, even after the wait cursor is set, resets the cursor and shows the
            // logged error.
            RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            RanchManagerErrorDialog.displayError(LogService.error(this,t,t.getMessage()));
        }
    }

    /**
     * Package-private source of the table and model; it is set by the constructor.
     */
    SwineAnimalActionSupport m_source = null;




}
