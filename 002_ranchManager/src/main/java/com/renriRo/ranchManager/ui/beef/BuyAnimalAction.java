package com.renriRo.ranchManager.ui.beef;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.ui.beef.herdSire.BeefAnimalHerdSirePage;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * This action will prompt the user to buy a new animal. It is called from the
 * beef details pages.
 *
 */
public class BuyAnimalAction extends AbstractAction
{
    /**
     * Creates an instance of BuyAnimalAction.
     *
     * @param source the beef animal action support of the source of this action,
     *        the source is used to determine if we are selecting to buy a cow or a bull.
     */
    public BuyAnimalAction(BeefAnimalActionSupport source)
    {
        // Call the base class.
        super("", UIConstants.loadImage("I_BUY_EVENT"));
        // The constructor passes an empty name to super, so NAME is replaced here with the short
        // tip text, which toString also returns.
        putValue(NAME, UIConstants.loadString("S_BUY_NEW_ANIMAL_SHORT_TIP"));
        m_source = source;
    } // constructor(BeefAnimalActionSupport)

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
            // Find out what gender we are supposed to buy (1 is a cow).
            int defaultGender = 1;

            // Only the herd sire page defaults to bull (0); every other source defaults to cow
            // (1).
            if (m_source instanceof BeefAnimalHerdSirePage)
            {
                // If we are on the herd sire page, the default
                // selection should be bull (0) because the herd sires
                // are bulls.
                defaultGender = 0;
            }

            // Create the dialog that will prompt the user for the details of
            // this purchase.
            BuyAnimalDialog dialog =
                new BuyAnimalDialog(defaultGender);

            // The dialog is expected to be modal, so by this point the user has already confirmed
            // or cancelled it.
            if (!dialog.isCancelled())
            {
                // Paint first.
                RanchManagerApplication.getApplicationFrame().paintAll(
                    RanchManagerApplication.getApplicationFrame().getGraphics());

                // Put up busy cursor.
                RanchManagerApplication.getApplicationFrame().setCursor
                    (new Cursor(Cursor.WAIT_CURSOR));

                // Now fetch the animal that we are creating.
                BeefAnimal animal = dialog.getAnimal();

                // Get the next sequence number for this entity and assign it to
                // this entity before we save the entity.
                String uniqueId =
                    RanchManagerDataModel.getInstance().
                        retrieveDataCategory("BeefAnimalCategory").
                            getNextSequenceNumber();

                // The id must be set before addEntity so the entity is stored under its new
                // sequence number.
                animal.setUniqueId(uniqueId);

                // Save the entity.
                RanchManagerDataModel.getInstance().
                    retrieveDataCategory("BeefAnimalCategory").
                        addEntity(animal);

                // Since this doesn't actually cause anything to have
                // changed, we need to explicitly note the change.
                RanchManagerDataModel.getInstance().
                    retrieveDataCategory("BeefAnimalCategory").
                        fireCategoryChangeEvent();

                // The source model is refreshed before the commit, so the view shows the animal as
                // soon as the transaction is recorded.
                m_source.updateModel();

                // Commit the save.
                TransactionManager.commitTransaction(
                    UIConstants.loadString("S_BUY_NEW_ANIMAL_SHORT_TIP"));

                // Put back standard cursor.
                RanchManagerApplication.getApplicationFrame().setCursor(
                    new Cursor(Cursor.DEFAULT_CURSOR));

                // Go right to editing the animal that was just purchased.
                m_source.switchToBeefEditorPage(animal);
            }
        }

        catch (Throwable exc)
        {
            // Put back standard cursor.
            RanchManagerApplication.getApplicationFrame().setCursor(
                new Cursor(Cursor.DEFAULT_CURSOR));

            // Any failure, including one after addEntity, ends here with the cursor reset; the
            // commit is skipped in that case.
            RanchManagerErrorDialog.displayError(
                LogService.error(this, exc, exc.getMessage()));
        }
    } // actionPerformed(ActionEvent)

    private BeefAnimalActionSupport m_source = null;

} // class BuyAnimalAction
