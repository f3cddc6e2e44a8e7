package com.renriRo.ranchManager.ui.beef;

import com.renriRo.ranchManager.data.beef.BeefAnimalPresentationDetails;
import com.renriRo.ranchManager.data.beef.BeefAnimalTypeManager;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * This action offers the user the opportunity to change the default
 * beef calving year end.
 */
public class CalvingYearEndAction extends AbstractAction
{
    /**
     * Creates an instance of CalvingYearEndAction.
     */
    public CalvingYearEndAction()
    {
        // Call the base class.
        super(UIConstants.loadString("S_SET_CALVING_YEAR_END"));
    } // constructor()

    /**
     * Gets the name of this action.
     */
    public String toString()
    {
        return getValue(NAME).toString();
    } // toString()

    /**
     * Perform the action. This method is called by the awt
     * event handling thread.
     * @param event the event that caused us to be placed on the thread.
     */
    public void actionPerformed(ActionEvent event)
    {
        try
        {
            // Get the current beef presentation details of
            // this data model.
            BeefAnimalTypeManager typeManager = (BeefAnimalTypeManager)
                RanchManagerDataModel.getInstance().retrieveDataCategory(
                    "BeefAnimalCategory").getEntityTypeManager();

            // presDetails is the live object held by the type manager, so the setter below changes
            // it directly with no separate save.
            BeefAnimalPresentationDetails presDetails = (BeefAnimalPresentationDetails)
                typeManager.getPresentationDetails();

            // Create the dialog that will prompt the user for the current
            // values.
            CalvingYearEndDialog dialog =
                new CalvingYearEndDialog(presDetails.getCalvingYearEnd());

            // CalvingYearEndDialog is expected to block until the user confirms or cancels it.
            if (!dialog.isCancelled())
            {
                // Paint first.
                RanchManagerApplication.getApplicationFrame().paintAll(
                    RanchManagerApplication.getApplicationFrame().getGraphics());

                // Put up busy cursor.
                RanchManagerApplication.getApplicationFrame().setCursor
                    (new Cursor(Cursor.WAIT_CURSOR));

                // Now fetch the new values
                Date calvingYearEnd = dialog.getCalvingYearEnd();

                // Save the presentation details.
                presDetails.setCalvingYearEnd(calvingYearEnd);

                // Notify the UI that it should update.
                DataCategory beefCategory =
                    RanchManagerDataModel.getInstance().retrieveDataCategory(
                        "BeefAnimalCategory");

                // The change is made on the presentation details and not on an entity, so a
                // category change event is fired to make views refresh. No transaction is
                // committed here.
                beefCategory.fireCategoryChangeEvent();

                // Put back standard cursor.
                RanchManagerApplication.getApplicationFrame().setCursor(
                    new Cursor(Cursor.DEFAULT_CURSOR));
            }
        }

        catch (Throwable exc)
        {
            // The cursor is not reset on this path, so a failure after the wait cursor is set
            // leaves it showing.
            RanchManagerErrorDialog.displayError(
                LogService.error(this, exc, exc.getMessage()));
        }

    } // actionPerformed(ActionEvent)
} // class CalvingYearEndAction
