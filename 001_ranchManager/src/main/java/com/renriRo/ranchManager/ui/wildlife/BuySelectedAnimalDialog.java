package com.renriRo.ranchManager.ui.wildlife;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.wildlife.PurchaseAnimalEvent;
import com.renriRo.ranchManager.ui.main.ManagedOwnerTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.NumberEntryTextField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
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
 * BuySelectedAnimalDialog is a dialog displayed when purchasing an animal.
 * The dialog captures purchase information such as date, price, buyer and
 * notes.
 * @see #getSaleInfo
 * @see PurchaseAnimalEvent
 */
public class BuySelectedAnimalDialog extends JDialog {
/**
 * Constructor.
 * @param earliestDate The earliest date allowed for the purchase
 */
public BuySelectedAnimalDialog(Date earliestDate) {
    // The dialog is parented and later centred on the main application frame, so that frame must
    // exist before this dialog is built.
    super(RanchManagerApplication.getApplicationFrame());

    // Set up the UI
    m_earliestDate = earliestDate;
    Dimension parentSize =
        RanchManagerApplication.getApplicationFrame().getSize();
    Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();
    getContentPane().setLayout(new BorderLayout());
    setSize(UIHelper.getScaledDimension(500, 350));
    // Centres the dialog over the parent frame: a 1000x800 frame at (100,50) with a 500x350 dialog
    // puts the dialog at (350,275).
    setLocation((parentLoc.x + (parentSize.width / 2)) - (getSize().width / 2),
        (parentLoc.y + (parentSize.height / 2)) - (getSize().height / 2));
    setTitle(UIConstants.loadString("S_SELL_ANIMAL_TITLE"));

    m_buyAnimalPanel = new BuyAnimalPanel();
    getContentPane().add(m_buyAnimalPanel, BorderLayout.CENTER);

    // Modal, so show() blocks until OK or Cancel hides the dialog; the caller can read
    // isCancelled() and getSaleInfo() as soon as the constructor returns.
    setModal(true);
    show();
}

/**
 * Indicate if this dialog was cancelled by the user
 * @return True if the user cancelled the dialog
 */
public boolean isCancelled() {
    // Starts as true and becomes false only when OK passes every check, so closing the window any
    // other way counts as a cancel.
    return m_cancelled;
}

/**
 * Get the sale information entered by the user.  This info will not be
 * valid if the dialog was cancelled.
 * @return The sale info
 * @see #isCancelled()
 */
public PurchaseAnimalEvent getSaleInfo() {
    // Null until OK is pressed once; after a cancel it may still hold an event from an OK press
    // that failed a check.
    return m_saleInfo;
}

public class BuyAnimalPanel extends JPanel {
/**
 * Constructor.
 */
public BuyAnimalPanel() {
    super();
    setLayout(new RanchManagerGridBagLayout());

    // Create the controls for the UI
    m_notesValue = new JTextArea();
    m_notesValue.setLineWrap(true);
    m_notesValue.setWrapStyleWord(true);
    m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));

    JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);

    TitleBorderPanel descriptionPanel =
        new TitleBorderPanel(UIConstants.loadString("S_SALE_NOTES_TITLE"));
    descriptionPanel.setLayout(new RanchManagerGridBagLayout());

    GridBagConstraints gc = new GridBagConstraints();
    gc.gridx = 0;
    gc.gridy = 0;
    gc.fill = GridBagConstraints.BOTH;
    gc.weightx = 1.0;
    gc.weighty = 1.0;
    descriptionPanel.add(notesScrollPanel, gc);

    // Add in the labels and values
    gc = new GridBagConstraints();
    gc.gridx = 0;
    gc.gridy = 0;
    gc.insets = new RMInsets(5, 5, 5, 5);

    JLabel saleDateLabel =
        new JLabel(UIConstants.loadString("S_SALE_DATE_LABEL"));
    saleDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
    UIHelper.updateFont(saleDateLabel, Font.BOLD, true);

    add(saleDateLabel, gc);

    gc.gridy = 1;
    gc.insets = new RMInsets(0, 5, 5, 5);

    JLabel salePriceLabel =
        new JLabel(UIConstants.loadString("S_SALE_PRICE_LABEL"));
    add(salePriceLabel, gc);

    gc.gridx = 2;

    JLabel saleWeightLabel =
        new JLabel(UIConstants.loadString("S_SALE_WEIGHT_LABEL"));
    add(saleWeightLabel, gc);

    gc.gridx = 0;
    gc.gridy = 2;

    JLabel buyerLabel = new JLabel(UIConstants.loadString("S_BUYER_LABEL"));
    buyerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
    UIHelper.updateFont(buyerLabel, Font.BOLD, true);

    add(buyerLabel, gc);
    gc.gridx = 1;
    gc.gridy = 0;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.weightx = 1.0;
    gc.gridwidth = 3;
    gc.anchor = GridBagConstraints.EAST;
    gc.insets = new RMInsets(5, 0, 5, 5);

    // Add in the values
    m_saleDateValue = new DateEntryField();

    Date selectedDate = new Date();
    GregorianCalendar today = new GregorianCalendar();
    // Calendar months run from zero, hence the +1 to store January as 1 in the model date.
    selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
    selectedDate.setMonth(today.get(Calendar.MONTH) + 1);
    selectedDate.setYear(today.get(Calendar.YEAR));
    m_saleDateValue.setDate(selectedDate);
    add(m_saleDateValue, gc);

    gc.gridy = 1;
    gc.gridwidth = 1;
    gc.insets = new RMInsets(0, 0, 5, 5);

    // Price and weight are passed on as raw text; no number parsing or range check happens in this
    // dialog.
    m_salePriceValue = new NumberEntryTextField(8);
    add(m_salePriceValue, gc);
    gc.gridx = 3;

    m_saleWeightValue = new NumberEntryTextField(8);
    add(m_saleWeightValue, gc);

    gc.gridx = 1;
    gc.gridy = 2;
    gc.gridwidth = 3;

    // Only a row chosen from the completion list counts as a buyer; typed text that matches no row
    // leaves the owner id as "-1".
    m_buyerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
    add(m_buyerValue, gc);

    gc.gridx = 0;
    gc.gridy = 3;
    gc.gridwidth = 4;
    gc.fill = GridBagConstraints.BOTH;
    gc.weighty = 1.0;
    gc.insets = new RMInsets(0, 5, 5, 5);
    add(descriptionPanel, gc);

    // ok and cancel buttons
    m_okAction = new OkAction();

    JButton okButton = new JButton(m_okAction);
    m_okButton = okButton;

    m_cancelAction = new CancelAction();

    JButton cancelButton = new JButton(m_cancelAction);
    m_cancelButton = cancelButton;

    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttonPanel.add(okButton);
    buttonPanel.add(cancelButton);
    gc.gridx = 3;
    gc.gridy = 4;
    gc.gridwidth = 1;
    gc.weighty = 0.0;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.insets = new RMInsets(0, 2, 2, 0);
    gc.anchor = GridBagConstraints.SOUTHEAST;
    add(buttonPanel, gc);
}

/**
 * Set the correct focus action
 */
public void doLayout() {
    super.doLayout();

    // Focus is requested only once the panel is showing, because requestFocus on a component that
    // is not displayed has no effect; it runs on every layout pass.
    if (isVisible()) {
        m_saleDateValue.requestFocus();
    }
}
}

/**
 * Ensure the UI is cleaned up properly
 */
public void clear() {
    // Throw away the UI
    removeAll();
    // Emptying the inner panel and unhooking the actions lets the buttons and fields be released
    // once the dialog is disposed.
    m_buyAnimalPanel.removeAll();

    m_okButton.removeActionListener(m_okAction);
    m_cancelButton.removeActionListener(m_cancelAction);
}

public class OkAction extends AbstractAction {
/**
 * Constructor.
 */
public OkAction() {
    super(UIMainConstants.loadString("S_OK"));
}

public void actionPerformed(ActionEvent event) {
    try {
        // A new event is built on each press, so a failed check followed by a retry never keeps
        // values from the earlier attempt.
        m_saleInfo = new PurchaseAnimalEvent();

        // Set the sale date information
        m_saleInfo.setEventDate(m_saleDateValue.getDate());

        // Set the buyer
        String ownerId = "-1";

        // The selected row is cast to EntityItem, so the buyer model must supply EntityItem rows.
        if (m_buyerValue.getCurrentlySelectedRow() != null) {
            ownerId = ((EntityItem) m_buyerValue.getCurrentlySelectedRow()).entityId;
        }

        m_saleInfo.setOwner(ownerId);

        // Set the sale info
        m_saleInfo.setSalePrice(m_salePriceValue.getText());
        m_saleInfo.setSaleWeight(m_saleWeightValue.getText());
        m_saleInfo.setDescription(m_notesValue.getText());

        // If the year ( and thus date ) is not set, then there is an
        // error
        if (m_saleInfo.getEventDate().getYear() <= 0) {
            RanchManagerMessageDialog.displayMessage(BuySelectedAnimalDialog.this,
                UIConstants.loadString("E_SALE_DATE_REQUIRED"));
            return;
        }

        // Validate the date
        if (RanchCalculator.isDateValid(m_saleInfo.getEventDate()) == false) {
            RanchManagerMessageDialog.displayMessage(BuySelectedAnimalDialog.this,
                UIConstants.loadString("E_SALE_DATE_INVALID"));
            return;
        }

        // Validate the buyer
        if (ownerId.equals("-1")) {
            RanchManagerMessageDialog.displayMessage(BuySelectedAnimalDialog.this,
                UIConstants.loadString("E_BUYER_REQUIRED"));
            return;
        }

        // Validate the data against the earliest allowed date
        if (m_saleInfo.getEventDate().isBefore(m_earliestDate)) {
            RanchManagerMessageDialog.displayMessage(BuySelectedAnimalDialog.this,
                UIConstants.loadString("E_ACTION_DATE_TOO_EARLY",
                    RanchCalculator.getDateString(m_earliestDate)));
            return;
        }

        // If we get here, then all is good
        m_cancelled = false;
        BuySelectedAnimalDialog.this.setVisible(false);

        // Clear the dialog
        clear();
        BuySelectedAnimalDialog.this.dispose();
    } catch (Throwable exc) {
        RanchManagerErrorDialog.displayError(LogService.error(this, exc,
                exc.getMessage()));
    }
}
}

public class CancelAction extends AbstractAction {
/**
 * Constructor.
 */
public CancelAction() {
    super(UIMainConstants.loadString("S_CANCEL"));
}

public void actionPerformed(ActionEvent event) {
    try {
        // Set before hiding so the blocked caller sees the cancel once show() returns.
        m_cancelled = true;
        BuySelectedAnimalDialog.this.setVisible(false);

        // Clear the dialog
        clear();
        BuySelectedAnimalDialog.this.dispose();
    } catch (Throwable exc) {
        RanchManagerErrorDialog.displayError(LogService.error(this, exc,
                exc.getMessage()));
    }
}
}

/**
 * Boolean indicating if the dialog was cancelled
 */
private boolean m_cancelled = true;

/**
 * The control for entering the sale date
 */
private DateEntryField m_saleDateValue = null;

/**
 * The control for entering the sale price
 */
private NumberEntryTextField m_salePriceValue = null;

/**
 * The control for entering the sale weight
 */
private NumberEntryTextField m_saleWeightValue = null;

/**
 * The control for entering the buyer name
 */
private AutoCompleteTextField m_buyerValue = null;

/**
 * The control for entering the sale notes
 */
private JTextArea m_notesValue = null;

/**
 * The data gathered in the UI
 */
private PurchaseAnimalEvent m_saleInfo = null;

/**
 * The ok button
 */
private JButton m_okButton = null;

/**
 * The cancel button
 */
private JButton m_cancelButton = null;

/**
 * The ok action
 */
private OkAction m_okAction = null;

/**
 * The cancel action
 */
private CancelAction m_cancelAction = null;

/**
 * The buy animal panel
 */
private BuyAnimalPanel m_buyAnimalPanel = null;

/**
 * The earliest date that the purchase date can be
 */
private Date m_earliestDate = new Date();
}
