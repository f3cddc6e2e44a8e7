/*
 * Creates several swine animals in one step from a dialog. Each animal gets the swine category's
 * next sequence number as its id and is added to that category. Animals rejected with reason 1006
 * are collected by display name and reported together, while any other error stops the loop and
 * goes to the general error dialog. After the loop, a change event fires and the additions are
 * committed as one transaction.
 */
package com.renriRo.ranchManager.ui.swine;

import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.data.swine.SwineAnimal;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class MultiAnimalEntryAction extends AbstractAction {

    public MultiAnimalEntryAction() {
        super("",UIMainConstants.loadImage("I_NEW"));
        this.putValue(Action.NAME,UIConstants.loadString("S_CREATE_MULTIPLE_ANIMALS_LABEL"));
    }   

    public String toString() {
        return this.getValue(Action.NAME).toString();
    }

    public void actionPerformed(ActionEvent e) {
        try {
            // A fixed gender value of 1 is passed to the dialog.
            int gender = 1;
            MultiAnimalEntryDialog dlg = new MultiAnimalEntryDialog(gender);
            if (!dlg.isCancelled()) {
                RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
                RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
                Vector entities = dlg.getAnimals();
                StringBuffer dups = new StringBuffer();
                for (int i=0;i<entities.size();i++) {
                    SwineAnimal entity = (SwineAnimal)entities.get(i);
                    // A fresh sequence number is fetched for each animal just before it is added,
                    // replacing any id the dialog may have set.
                    String id = RanchManagerDataModel.getInstance().retrieveDataCategory("SwineAnimalCategory").getNextSequenceNumber();
                    entity.setUniqueId(id);
                    try {
                        RanchManagerDataModel.getInstance().retrieveDataCategory("SwineAnimalCategory").addEntity(entity);
                    } catch (RanchManagerSystemException rmse) {
                        // 1006: the animal already exists
                        if (rmse.getReasonCode() == 1006) {
                            // A separator is written only between names, so the first name goes in
                            // bare; two duplicates A and B give "A, B".
                            if (dups.toString().trim().equals("")) {
                                dups.append(entity.getUniqueDisplayName());
                            } else {
                                dups.append(", ").append(entity.getUniqueDisplayName());
                            }
                        } else {
                            // Any other reason code goes to the outer catch, which skips the
                            // remaining animals, the change event and the commit.
                            throw rmse;
                        }
                    }
                }
                // The duplicate message appears only when at least one name was collected.
                if (!dups.toString().trim().equals("")) {
                    RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_DUPLICATE_ANIMALS",dups.toString()));
                }
                RanchManagerDataModel.getInstance().retrieveDataCategory("SwineAnimalCategory").fireCategoryChangeEvent();
                // The commit runs even when duplicates were found; it covers the animals that
                // addEntity accepted.
                TransactionManager.commitTransaction(UIConstants.loadString("S_CREATE_MULTIPLE_ANIMALS_LABEL"));
                RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        } catch (Throwable t) {
            // Restores the default cursor, which may still show the wait cursor, before showing
            // the logged error.
            RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            RanchManagerErrorDialog.displayError(LogService.error(this,t,t.getMessage()));
        }
    }

}
