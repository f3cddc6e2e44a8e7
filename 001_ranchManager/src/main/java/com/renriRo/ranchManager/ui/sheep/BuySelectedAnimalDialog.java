/*
 * Shows a modal dialog, centred on the main frame, that collects a sale date, a buyer, a price, a
 * weight and notes, and turns them into a PurchaseAnimalEvent. The constructor blocks in show()
 * until the dialog is hidden, so the caller checks isCancelled() and then getSaleInfo() straight
 * after construction. OkAction builds the event from the fields and then checks, in order, that
 * the date is set, that it is valid, that a buyer was chosen and that the date is not before the
 * earliest date given to the constructor. A failed check shows a message and leaves the dialog
 * open. Only a full pass or Cancel hides, clears and disposes it.
 */
package com.renriRo.ranchManager.ui.sheep;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.sheep.PurchaseAnimalEvent;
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

public class BuySelectedAnimalDialog extends JDialog {

    /**
     * earliestDate is the lower bound that OK checks the sale date against. The size is fixed at a
     * scaled 500 by 350 rather than packed. Centring uses half the parent size minus half the
     * dialog size: a parent 900 wide at x 0 and a dialog 500 wide give x = 450 - 250 = 200.
     */
    public BuySelectedAnimalDialog(Date earliestDate) {
        super(RanchManagerApplication.getApplicationFrame());
        m_earliestDate = earliestDate;
        Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
        Point       parentLoc  = RanchManagerApplication.getApplicationFrame().getLocation();
        getContentPane().setLayout(new BorderLayout());
        setSize(UIHelper.getScaledDimension(500,350));
        setLocation(parentLoc.x + (parentSize.width / 2) - (getSize().width / 2),
                parentLoc.y + (parentSize.height / 2) - (getSize().height / 2));

        setTitle(UIConstants.loadString("S_SELL_ANIMAL_TITLE"));
        
        m_buyAnimalPanel = new BuyAnimalPanel();
        getContentPane().add(m_buyAnimalPanel, BorderLayout.CENTER);

        // Modality is set before show(), so the constructor waits here until OK or Cancel.
        setModal(true);
        show();
    }
    

    
    public boolean isCancelled() {
        return m_cancelled;
    }
    
    /**
     * Becomes non-null on any OK press, even one that then fails validation, because the event is
     * built before the checks run. Callers must test isCancelled() before using it.
     */
    public PurchaseAnimalEvent getSaleInfo() {
        return m_saleInfo;
    }
    
    /**
     * Lays out four columns: the date on row 0, the price and weight label/field pairs on row 1,
     * the buyer on row 2, the notes on row 3 and the buttons in the last column of row 4. The date
     * and buyer labels are bold and in the required-field colour because OK refuses the sale
     * without them.
     */
    public class BuyAnimalPanel extends JPanel {
        public BuyAnimalPanel () {
            GridBagConstraints gc;
            JLabel     label;
            setLayout(new RanchManagerGridBagLayout());
            // Notes wrap at word boundaries inside a scroll pane held by a titled border panel,
            // which fills row 3 and takes all extra height.
            m_notesValue = new JTextArea();
            m_notesValue.setLineWrap(true);
            m_notesValue.setWrapStyleWord(true);
            m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));
            JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);
            TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_SALE_NOTES_TITLE"));
            descriptionPanel.setLayout(new RanchManagerGridBagLayout());
            gc = new GridBagConstraints();
            gc.gridx   = 0;
            gc.gridy   = 0;
            gc.fill    = GridBagConstraints.BOTH;
            gc.weightx = 1.0;
            gc.weighty = 1.0;
            descriptionPanel.add(notesScrollPanel, gc);
            gc = new GridBagConstraints();
            gc.gridx   = 0;
            gc.gridy   = 0;
            gc.insets  = new RMInsets(5, 5, 5, 5);
            label = new JLabel(UIConstants.loadString("S_SALE_DATE_LABEL"));
            label.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(label, Font.BOLD, true);
            add(label, gc);
            gc.gridy   = 1;
            gc.insets  = new RMInsets(0, 5, 5, 5);
            label = new JLabel(UIConstants.loadString("S_SALE_PRICE_LABEL"));
            add(label, gc);
            gc.gridx   = 2;
            label = new JLabel(UIConstants.loadString("S_SALE_WEIGHT_LABEL"));
            add(label, gc);
            gc.gridx   = 0;
            gc.gridy   = 2;
            label = new JLabel(UIConstants.loadString("S_BUYER_LABEL"));
            label.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(label, Font.BOLD, true);
            add(label, gc);
            gc.gridx   = 1;
            gc.gridy   = 0;
            gc.fill    = GridBagConstraints.HORIZONTAL;
            gc.weightx = 1.0;
            gc.gridwidth = 3;
            gc.anchor    = GridBagConstraints.EAST;
            gc.insets    = new RMInsets(5, 0, 5, 5);
            m_saleDateValue = new DateEntryField();
            // The sale date defaults to today. Calendar.MONTH counts from 0, so March arrives as 2
            // and is stored as 3.
            Date selectedDate = new Date();
            GregorianCalendar today = new GregorianCalendar();
            selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
            selectedDate.setMonth(today.get(Calendar.MONTH) + 1);
            selectedDate.setYear(today.get(Calendar.YEAR));
            m_saleDateValue.setDate(selectedDate);
            add(m_saleDateValue, gc);
            gc.gridy   = 1;
            gc.gridwidth = 1;
            gc.insets    = new RMInsets(0, 0, 5, 5);
            m_salePriceValue = new NumberEntryTextField(8);
            add(m_salePriceValue, gc);
            gc.gridx   = 3;
            m_saleWeightValue = new NumberEntryTextField(8);
            add(m_saleWeightValue, gc);
            gc.gridx     = 1;
            gc.gridy     = 2;
            gc.gridwidth = 3;
            // Completes against the owner table; a chosen row is an EntityItem whose entityId
            // becomes the event's owner.
            m_buyerValue = new AutoCompleteTextField(1,
                    new ManagedOwnerTableModel());
            add(m_buyerValue, gc);
            gc.gridx    = 0;
            gc.gridy    = 3;
            gc.gridwidth = 4;
            gc.fill     = GridBagConstraints.BOTH;
            gc.weighty  = 1.0;
            gc.insets   = new RMInsets(0, 5, 5, 5);
            add(descriptionPanel, gc);
            m_okAction = new OkAction();
            JButton okButton = new JButton(m_okAction);
            m_okButton = okButton;
            m_cancelAction = new CancelAction();
            JButton cancelButton = new JButton(m_cancelAction);
            m_cancelButton = cancelButton;
            JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            buttonPanel.add(okButton);
            buttonPanel.add(cancelButton);
            gc.gridx      = 3;
            gc.gridy      = 4;
            gc.gridwidth  = 1;
            gc.weighty    = 0.0;
            gc.fill       = GridBagConstraints.HORIZONTAL;
            gc.insets     = new RMInsets(0, 2, 2, 0);
            gc.anchor     = GridBagConstraints.SOUTHEAST;
            add(buttonPanel, gc);
        }
        
        /**
         * Layout runs first, and the date field is given focus only once the panel is showing.
         */
        public void doLayout() {
            super.doLayout();
            if (isVisible()) {
                m_saleDateValue.requestFocus();
            }
        }
    }
    
    /**
     * Removes the dialog's and the panel's components and detaches both actions from their
     * buttons; both actions call this just before dispose().
     */
    public void clear() {
        removeAll();
        m_buyAnimalPanel.removeAll();
        m_okButton.removeActionListener(m_okAction);
        m_cancelButton.removeActionListener(m_cancelAction);
    }
    
    public class OkAction extends AbstractAction {
        public OkAction() {
            super(UIMainConstants.loadString("S_OK"));
        }
        
        public void actionPerformed(ActionEvent e) {
            try {
                // A fresh event is built on every press, so it always reflects the current field
                // values.
                m_saleInfo = new PurchaseAnimalEvent();
                m_saleInfo.setEventDate(m_saleDateValue.getDate());
                // -1 marks that no buyer row was chosen; text that matches no row leaves it in
                // place, and the buyer check below then refuses the sale.
                String saleBuyerStr = "-1";
                if (m_buyerValue.getCurrentlySelectedRow() != null) {
                    saleBuyerStr = ((EntityItem)m_buyerValue.getCurrentlySelectedRow()).entityId;
                }
                m_saleInfo.setOwner(saleBuyerStr);
                // Price and weight are passed on as raw text, so empty fields are not rejected
                // here.
                m_saleInfo.setSalePrice(m_salePriceValue.getText());
                m_saleInfo.setSaleWeight(m_saleWeightValue.getText());
                m_saleInfo.setDescription(m_notesValue.getText());
                // A year of 0 or less is treated as no date entered. This check runs before
                // isDateValid, so an empty date gets the required message rather than the invalid
                // one.
                if (m_saleInfo.getEventDate().getYear() <= 0) {
                    RanchManagerMessageDialog.displayMessage(BuySelectedAnimalDialog.this,
                        UIConstants.loadString("E_SALE_DATE_REQUIRED"));
                    return;
                }
                if (!RanchCalculator.isDateValid(m_saleInfo.getEventDate())) {
                    RanchManagerMessageDialog.displayMessage(BuySelectedAnimalDialog.this,
                        UIConstants.loadString("E_SALE_DATE_INVALID"));
                    return;
                }
                if (saleBuyerStr.equals("-1")) {
                    RanchManagerMessageDialog.displayMessage(BuySelectedAnimalDialog.this,
                        UIConstants.loadString("E_BUYER_REQUIRED"));
                    return;
                }
                // A sale dated even one day before m_earliestDate is refused, and the message
                // names the earliest allowed date as formatted by RanchCalculator.getDateString.
                if (m_saleInfo.getEventDate().isBefore(m_earliestDate)) {
                    RanchManagerMessageDialog.displayMessage(BuySelectedAnimalDialog.this,
                            UIConstants.loadString("E_ACTION_DATE_TOO_EARLY", 
                                    RanchCalculator.getDateString(m_earliestDate)));
                    return;
                }
                // Reached only when every check passes; this is the only place m_cancelled becomes
                // false.
                m_cancelled = false;
                setVisible(false);
                clear();
                dispose();
            } catch (Throwable exc) {
                // Errors are logged and shown in an error dialog instead of escaping the Swing
                // event handler, and the dialog stays as it was.
                RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
            }
        }
    }
    
    public class CancelAction extends AbstractAction {
        public CancelAction() {
            super(UIMainConstants.loadString("S_CANCEL"));
        }
        
        public void actionPerformed(ActionEvent e) {
            try {
                // Marks the result as cancelled even if an earlier OK press built a sale event.
                m_cancelled = true;
                setVisible(false);
                clear();
                dispose();
            } catch (Throwable exc) {
                RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
            }
        }
    }
    
    /**
     * Starts true, so closing the window from its frame is reported as cancelled.
     */
    private boolean m_cancelled = true;
    
    private DateEntryField m_saleDateValue = null;
    private NumberEntryTextField m_salePriceValue = null;
    private NumberEntryTextField m_saleWeightValue = null;
    private AutoCompleteTextField m_buyerValue = null;
    private JTextArea m_notesValue = null;
    
    private PurchaseAnimalEvent m_saleInfo = null;

    private JButton m_okButton     = null;
    private JButton m_cancelButton = null;
    private OkAction m_okAction = null;
    private CancelAction m_cancelAction = null;
    
    private BuyAnimalPanel m_buyAnimalPanel = null;
    /**
     * The constructor replaces this default with its argument before any check can use it.
     */
    private Date m_earliestDate = new Date();
}
