package com.renriRo.ranchManager.ui.beef;

import com.renriRo.ranchManager.data.beef.PurchaseAnimalEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.main.ManagedOwnerTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.NumberEntryTextField;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
* BuySelectedAnimalDialog will prompt the user to buy the selected
* beef animal.
*/
public class BuySelectedAnimalDialog extends JDialog
{
    /**
     * Creates an instance of BuySelectedAnimalDialog.
     *
     * @param earliestAllowableDate the earliest date the purchase may have.
     */
    public BuySelectedAnimalDialog(Date earliestAllowableDate)
    {
        // Owned by the application frame, so the modal dialog stays on top of the main window.
        super(RanchManagerApplication.getApplicationFrame());

        m_earliestDate = earliestAllowableDate;

        Dimension frameSize =
            RanchManagerApplication.getApplicationFrame().getSize();

        Point frameLoc = RanchManagerApplication.getApplicationFrame().getLocation();

        getContentPane().setLayout(
            new BorderLayout());

        // Size and locate this dialog so it is centered
        // over the main window.
        setSize(500, 350);
        // Centres the dialog over the frame. For example, a frame at x 100 and 1000 wide puts a
        // 500 wide dialog at x 100 + 500 - 250 = 350.
        setLocation(frameLoc.x + frameSize.width / 2 - getSize().width / 2,
                frameLoc.y + frameSize.height / 2 - getSize().height / 2);

        // Give the dialog a descriptive title.
        setTitle(UIConstants.loadString("S_SELL_ANIMAL_TITLE"));

        m_buyAnimalPanel = new BuyAnimalPanel();

        getContentPane().add(m_buyAnimalPanel, BorderLayout.CENTER);

        // Modally display the dialog. Upon completion,
        // the dialog will set the resulting sale information.
        setModal(true);

        // With modality set, show blocks until OK or Cancel hides the dialog; the results are
        // ready once the constructor returns.
        show();
    } // constructor(Date)

    public boolean isCancelled()
    {
        return m_cancelled;
    } // isCancelled()

    public PurchaseAnimalEvent getSaleInfo()
    {
        return m_saleInfo;
    } // getSaleInfo()

    /* Inner class that encapsulates the dialogs main panel. */
    public class BuyAnimalPanel extends JPanel
    {
        /** Constructor */
        public BuyAnimalPanel()
        {
            // Initialize the dialog's grid bag layout.
            setLayout(new RanchManagerGridBagLayout());

            m_notesValue = new JTextArea();
            m_notesValue.setLineWrap(true);
            m_notesValue.setWrapStyleWord(true);

            // Create the scrollpane that we'll use to display the
            // description
            JScrollPane notesScrollPanel =
                new JScrollPane(m_notesValue);

            TitleBorderPanel descriptionPanel =
                new TitleBorderPanel(
                    UIConstants.loadString("S_SALE_NOTES_TITLE"));

            descriptionPanel.setLayout(
                new RanchManagerGridBagLayout());

            GridBagConstraints gc = new GridBagConstraints();

            gc.gridx = 0;
            gc.gridy = 0;
            gc.fill = GridBagConstraints.BOTH;
            gc.weightx = 1.0;
            gc.weighty = 1.0;

            descriptionPanel.add(
                notesScrollPanel, gc);

            gc = new GridBagConstraints();

            gc.gridx = 0;
            gc.gridy = 0;
            gc.insets = new Insets(5, 5, 5, 5);

            JLabel saleDateLabel =
                new JLabel(UIConstants.loadString("S_SALE_DATE_LABEL"));

            saleDateLabel.setForeground(
                RanchManagerApplication.C_REQUIRED_FIELD);

            UIHelper.updateFont(saleDateLabel, Font.BOLD, true);

            add(saleDateLabel, gc);

            gc.gridy = 1;
            gc.insets = new Insets(0, 5, 5, 5);

            JLabel salePriceLabel =
                new JLabel(UIConstants.loadString("S_SALE_PRICE_LABEL"));

            add(salePriceLabel, gc);

            gc.gridx = 2;

            JLabel saleWeightLabel =
                new JLabel(UIConstants.loadString("S_SALE_WEIGHT_LABEL"));

            add(saleWeightLabel, gc);

            gc.gridx = 0;
            gc.gridy = 2;
            JLabel buyerLabel =
                new JLabel(UIConstants.loadString("S_BUYER_LABEL"));

            buyerLabel.setForeground(
                RanchManagerApplication.C_REQUIRED_FIELD);

            UIHelper.updateFont(buyerLabel, Font.BOLD, true);

            add(buyerLabel, gc);

            gc.gridx = 1;
            gc.gridy = 0;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.weightx = 1.0;
            gc.gridwidth = 3;
            gc.anchor = GridBagConstraints.EAST;
            gc.insets = new Insets(5, 0, 5, 5);

            m_saleDateValue = new DateEntryField();
            Date date = new Date();

            GregorianCalendar curr = new GregorianCalendar();

            // Calendar.MONTH counts from 0, so 1 is added for the 1 to 12 month that Date appears
            // to store.
            date.setDay(curr.get(Calendar.DAY_OF_MONTH));
            date.setMonth(curr.get(Calendar.MONTH) + 1);
            date.setYear(curr.get(Calendar.YEAR));

            m_saleDateValue.setDate(date);

            add(m_saleDateValue, gc);

            gc.gridy = 1;
            gc.gridwidth = 1;
            gc.insets = new Insets(0, 0, 5, 5);

            m_salePriceValue = new NumberEntryTextField(8);

            add(m_salePriceValue, gc);

            gc.gridx = 3;

            m_saleWeightValue = new NumberEntryTextField(8);

            add(m_saleWeightValue, gc);

            gc.gridx = 1;
            gc.gridy = 2;
            gc.gridwidth = 3;

            // The auto complete field chooses owners from the managed owner table;
            // getCurrentlySelectedRow yields an EntityItem once a row is picked.
            m_buyerValue =
                new AutoCompleteTextField(
                    1,
                    new ManagedOwnerTableModel());

            add(m_buyerValue, gc);

            gc.gridx = 0;
            gc.gridy = 3;
            gc.gridwidth = 4;
            gc.fill = GridBagConstraints.BOTH;
            gc.weighty = 1.0;
            gc.insets = new Insets(0, 5, 5, 5);

            add(descriptionPanel, gc);

            m_okAction = new OkAction();
            JButton ok = new JButton(m_okAction);
            m_okButton = ok;

            m_cancelAction = new CancelAction();
            JButton cancel = new JButton(m_cancelAction);
            m_cancelButton = cancel;

            // Put the ok and cancel buttons in a sub panel.
            JPanel buttonPanel = new JPanel(
                new FlowLayout(FlowLayout.RIGHT));

            buttonPanel.add(ok);
            buttonPanel.add(cancel);

            gc.gridx = 3;
            gc.gridy = 4;
            gc.gridwidth = 1;
            gc.weighty = 0;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.insets = new Insets(0, 2, 2, 0);
            gc.anchor = GridBagConstraints.SOUTHEAST;

            add(buttonPanel, gc);
        } // constructor()

        /** doLayout */
        public void doLayout()
        {
            super.doLayout();

            // Give the field which needs initial focus, focus.
            if (isVisible())
            {
                // Focus is requested on every layout pass while visible, so a relayout moves focus
                // back to the date field.
                m_saleDateValue.requestFocus();
            }
        } // doLayout()

    } // class BuyAnimalPanel

    /** clear releases the dialog's components to ensure clean garbage collection. */
    public void clear()
    {
        // Clears the dialog's own children first, then the panel's. Buttons hold their Action as a
        // listener, so those are removed too.
        removeAll();

        // Remove the items from the buy animal panel.
        m_buyAnimalPanel.removeAll();

        // Remove the action listeners from the buttons.
        m_okButton.removeActionListener(m_okAction);
        m_cancelButton.removeActionListener(m_cancelAction);
    } // clear()

    public class OkAction extends AbstractAction
    {
        /**
         * OK action constructor.
         */
        public OkAction()
        {
            // Initialize the super class with the label.
            super(UIMainConstants.loadString("S_OK"));
        } // OkAction()

        /**
         * actionPerformed processes the ok action.
         */
        public void actionPerformed(ActionEvent event)
        {
            try
            {
                // Collect the sale information that was entered.
                m_saleInfo = new PurchaseAnimalEvent();

                m_saleInfo.setEventDate(m_saleDateValue.getDate());

                // "-1" means no owner was chosen, and the buyer check below tests for it.
                String ownerId = "-1";

                if (m_buyerValue.getCurrentlySelectedRow() != null)
                {
                    ownerId =
                        ((EntityItem)m_buyerValue.getCurrentlySelectedRow()).entityId;
                }

                m_saleInfo.setOwner(ownerId);
                m_saleInfo.setSalePrice(m_salePriceValue.getText());
                m_saleInfo.setSaleWeight(m_saleWeightValue.getText());

                m_saleInfo.setDescription(m_notesValue.getText());

                // Validate the date; the sale date is required and
                // must be valid.
                if (m_saleInfo.getEventDate().getYear() <= 0)
                {
                    RanchManagerMessageDialog.displayMessage(
                        BuySelectedAnimalDialog.this,
                        UIConstants.loadString("E_SALE_DATE_REQUIRED"));

                    return;
                }
                else if (!RanchCalculator.isDateValid(
                    m_saleInfo.getEventDate()))
                {
                    RanchManagerMessageDialog.displayMessage(
                        BuySelectedAnimalDialog.this,
                        UIConstants.loadString("E_SALE_DATE_INVALID"));

                    return;
                }

                // Validate the buyer field.
                if (ownerId.equals("-1"))
                {
                    RanchManagerMessageDialog.displayMessage(
                        BuySelectedAnimalDialog.this,
                        UIConstants.loadString("E_BUYER_REQUIRED"));

                    return;
                }

                // Validate that the date is not before the earliest allowed date.
                if (m_saleInfo.getEventDate().isBefore(m_earliestDate))
                {
                    RanchManagerMessageDialog.displayMessage(
                        BuySelectedAnimalDialog.this,
                        UIConstants.loadString(
                            "E_ACTION_DATE_TOO_EARLY",
                                RanchCalculator.getDateString(m_earliestDate)));

                    return;
                }

                // m_cancelled becomes false only after all the checks pass; any early return
                // leaves the dialog open and still cancelled.
                m_cancelled = false;

                // Hide the dialog.
                setVisible(false);

                // Make sure we return the used memory to the system.
                clear();

                // Make sure the dialog is discarded.
                dispose();
            }
            catch (Throwable exc)
            {
                RanchManagerErrorDialog.displayError(
                    LogService.error(this, exc, exc.getMessage()));
            }
        } // actionPerformed(ActionEvent)
    } // class OkAction

    public class CancelAction extends AbstractAction
    {
        /**
         * Constructor.
         */
        public CancelAction()
        {
            // Call super and indicate the key for the label.
            super(UIMainConstants.loadString("S_CANCEL"));
        } // CancelAction()

        /**
         * Called to process the cancel button.
         */
        public void actionPerformed(ActionEvent event)
        {
            try
            {
                // Remember that the dialog was cancelled.
                m_cancelled = true;

                // Hide the dialog.
                setVisible(false);

                // Make sure we return the used memory to the system.
                clear();

                // Make sure the dialog is discarded.
                dispose();

            }
            catch (Throwable exc)
            {
                RanchManagerErrorDialog.displayError(
                    LogService.error(this, exc, exc.getMessage()));
            }
        } // actionPerformed(ActionEvent)

    } // class CancelAction

    /**
     * Starts as true so that closing the window by any means other than OK counts as cancelled.
     */
    private boolean m_cancelled = true;
    private DateEntryField m_saleDateValue = null;
    private NumberEntryTextField m_salePriceValue = null;
    private NumberEntryTextField m_saleWeightValue = null;
    private AutoCompleteTextField m_buyerValue = null;
    private JTextArea m_notesValue = null;
    private PurchaseAnimalEvent m_saleInfo = null;
    private JButton m_okButton = null;
    private JButton m_cancelButton = null;
    private CancelAction m_cancelAction = null;
    private OkAction m_okAction = null;
    private BuyAnimalPanel m_buyAnimalPanel = null;
    /**
     * Replaced by the constructor argument; if a null date is passed in, isBefore receives null.
     */
    private Date m_earliestDate = new Date();

} // class BuySelectedAnimalDialog
