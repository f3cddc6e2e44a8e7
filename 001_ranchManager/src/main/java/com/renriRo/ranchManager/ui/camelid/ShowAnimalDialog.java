/*
 * Shows a modal dialog that collects one show event for an animal: date, type, class, placing,
 * entry count, prize money, entry fee, cost owner and notes. The constructor builds the form,
 * centres it over the application frame and calls show(), which blocks until OK or Cancel hides
 * the dialog. The OK action copies every field into a new ShowAnimalEvent, then runs its checks in
 * a fixed order. Only when every check passes does it mark the dialog not cancelled and dispose
 * it. Callers construct the dialog, then read isCancelled() and getShowInfo() once the constructor
 * returns.
 */
package com.renriRo.ranchManager.ui.camelid;

import com.renriRo.ranchManager.data.camelid.ShowAnimalEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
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
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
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
import javax.swing.SwingConstants;

public class ShowAnimalDialog extends JDialog {
    
    /**
     * earliestDate is the lower bound for the show date. Because show() runs inside this
     * constructor, the caller's `new` call returns only after the dialog has been closed.
     */
    public ShowAnimalDialog(Date earliestDate) {
        super(RanchManagerApplication.getApplicationFrame());
     
        m_earliestDate = earliestDate;
        Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
        java.awt.Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();
        
        //
        // Use BorderLayout so the panel will grow to fill the dialog when resized
        //
        getContentPane().setLayout(new BorderLayout());
                
        setSize(UIHelper.getScaledDimension(500, 600));
        // Centres the dialog on the frame. For example, a frame at x=100 and 1000 wide with a
        // 500-wide dialog gives x = 100 + 500 - 250 = 350, and the same is done vertically.
        setLocation(parentLoc.x + parentSize.width/2 - this.getSize().width/2, parentLoc.y + parentSize.height/2 - this.getSize().height/2);
        setTitle(UIConstants.loadString("S_SHOW_ANIMAL_TITLE"));
                        
        // The panel and all its fields must exist before show(), since the modal call does not
        // return until the user finishes.
        m_scoreAnimalPanel = new ShowAnimalPanel();
        getContentPane().add(m_scoreAnimalPanel, BorderLayout.CENTER);
        setModal(true);
        // Must stay last: on a modal dialog this call blocks, so any setup placed after it would
        // run only once the dialog is already closed.
        show();
    }
    
    /**
     * Lays out prompts in column 0, rows 0 to 7, and their inputs in column 1 spanning three
     * columns. The notes sit in row 8 across all four columns and the buttons in row 9. Bold
     * labels in the required colour mark the fields that OK rejects when missing: date, type,
     * place and cost owner.
     */
    public class ShowAnimalPanel extends JPanel {
        public ShowAnimalPanel() {
            //
            // Add panel for show event
            //        
            setLayout(new RanchManagerGridBagLayout());

            //
            // Add the notes area
            //                                        
            m_notesValue = new JTextArea();
            m_notesValue.setLineWrap(true);
            m_notesValue.setWrapStyleWord(true);
            m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));
            
            // Wrapping the text area in a scroll pane lets long notes scroll instead of stretching
            // the form.
            JScrollPane pane = new JScrollPane(m_notesValue);

            TitleBorderPanel detailsPanel = new TitleBorderPanel(UIConstants.loadString("S_SHOW_NOTES_TITLE"));
            detailsPanel.setLayout(new RanchManagerGridBagLayout());                
            GridBagConstraints gc = new GridBagConstraints();
                    
            gc.gridx = 0;
            gc.gridy = 0;
            gc.anchor = GridBagConstraints.WEST;
            // Fill BOTH with weights of 1 makes the notes area take all the space inside its
            // titled border.
            gc.fill = GridBagConstraints.BOTH;
            gc.weightx = 1;
            gc.weighty = 1;
            detailsPanel.add(pane, gc);

            // A fresh constraints object keeps the notes panel settings from leaking into the
            // label column.
            gc = new GridBagConstraints();
            
            gc.gridx = 0;
            gc.gridy = 0;
            gc.fill = GridBagConstraints.BOTH;
            gc.anchor = GridBagConstraints.WEST;
            gc.insets = new RMInsets(5, 5, 5, 5);

            JLabel birthDateLabel = new JLabel(UIConstants.loadString("S_SHOW_DATE_LABEL"));
            birthDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(birthDateLabel, Font.BOLD, true);
            add(birthDateLabel, gc);

            gc.gridy = 1;
            JLabel birthMonthLabel = new JLabel(UIConstants.loadString("S_SHOW_TYPE_LABEL"));
            birthMonthLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(birthMonthLabel, Font.BOLD, true);            
            add(birthMonthLabel, gc);

            gc.gridy = 2;
            JLabel birthYearLabel = new JLabel(UIConstants.loadString("S_SHOW_CLASS_LABEL"));
            add(birthYearLabel, gc);
                        
            gc.gridy = 3;
            // From this row down the top inset is 0, so these rows sit closer together than the
            // first three.
            gc.insets = new RMInsets(0, 5, 5, 5);
            
            JLabel placeLabel = new JLabel(UIConstants.loadString("S_FINISHED_LABEL"), SwingConstants.LEFT);
            placeLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);            
            UIHelper.updateFont(placeLabel, Font.BOLD, true);            
            add(placeLabel, gc);

            gc.gridy = 4;
            JLabel outOfLabel = new JLabel(UIConstants.loadString("S_OUT_OF_LABEL"), SwingConstants.LEFT);
            add(outOfLabel, gc);
            
            gc.gridy = 5;
            JLabel prizeMoneyLabel = new JLabel(UIConstants.loadString("S_PRIZE_MONEY_LABEL"), SwingConstants.LEFT);
            add(prizeMoneyLabel, gc);

            gc.gridy = 6;
            JLabel scoreCostLabel = new JLabel(UIConstants.loadString("S_ENTRY_FEE_LABEL"), SwingConstants.LEFT);
            add(scoreCostLabel, gc);

            gc.gridy = 7;
            JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
            costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);            
            UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);                                    
            add(costOwnerLabel, gc);

            // The same constraints object is reused for every input row, so fill, weight, the
            // three-column span and the right-hand anchor set here carry through to all fields
            // below. Each later row changes only gridy and insets.
            gc.gridx = 1;
            gc.gridy = 0;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.weightx = 1;
            gc.gridwidth = 3;            
            gc.anchor = GridBagConstraints.EAST;
            gc.insets = new RMInsets(5, 0, 0, 5);
            
            m_showDateValue = new DateEntryField();
            Date date = new Date();
            GregorianCalendar today = new GregorianCalendar();
            date.setDay(today.get(Calendar.DAY_OF_MONTH));
            // Calendar.MONTH counts from zero, so adding one stores months as 1 to 12. For
            // example, March is 2 and is stored as 3.
            date.setMonth(today.get(Calendar.MONTH) + 1);                                        
            date.setYear(today.get(Calendar.YEAR));
            m_showDateValue.setDate(date);
                        
            add(m_showDateValue, gc);

            gc.gridy = 1;            
            gc.gridwidth = 3;                        
            gc.insets = new RMInsets(5, 0, 0, 5);
             
            m_showTypeValue = new SelectAllTextField();
            
            add(m_showTypeValue, gc);

            gc.gridy = 2;            
            gc.insets = new RMInsets(5, 0, 0, 5);
             
            m_showClassValue = new SelectAllTextField();
            
            add(m_showClassValue, gc);

            gc.gridy = 3;            
            gc.insets = new RMInsets(5, 0, 0, 5);
             
            m_placeValue = new SelectAllTextField();
            
            add(m_placeValue, gc);
            
            gc.gridy = 4;                        
            m_totalEntriesValue = new NumberEntryTextField();
            
            add(m_totalEntriesValue, gc);

            gc.gridy = 5;       
            m_prizeMoneyValue = new NumberEntryTextField();
            
            add(m_prizeMoneyValue, gc);

            gc.gridy = 6;                        
            m_scoreCostValue = new NumberEntryTextField(10);

            add(m_scoreCostValue, gc);

            gc.gridy = 7;
                        
            // Prefills the cost owner with the display name of the owner entity whose id is "0".
            Owner costOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
            m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
            m_costOwnerValue.setText(costOwner.getDisplayName());
             
            add(m_costOwnerValue, gc);
            
            gc.gridx = 0;                                     
            // Row 8 spans all four columns, and weighty 1 lets the notes panel absorb any extra
            // height when the dialog is resized.
            gc.gridy = 8;
            gc.gridwidth = 4;            
            gc.fill = GridBagConstraints.BOTH;
            gc.weighty = 1;
            gc.insets = new RMInsets(5, 5, 5, 5);
            add(detailsPanel, gc);
                        
            m_okAction = new OkAction();
            m_okButton = new JButton(m_okAction);
            m_cancelAction = new CancelAction();
            m_cancelButton = new JButton(m_cancelAction);
                        
            JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            buttonPanel.add(m_okButton);        
            buttonPanel.add(m_cancelButton);
            // The buttons sit under the last column with weighty 0, so they keep their height and
            // stay at the bottom right.
            gc.gridx = 3;
            gc.gridy = 9;
            gc.gridwidth = 1;
            gc.weighty = 0;
            gc.fill = GridBagConstraints.HORIZONTAL;            
            gc.insets = new RMInsets(0, 2, 2, 0);
            gc.anchor = GridBagConstraints.SOUTHEAST;
            
            add(buttonPanel, gc);
        }
        
        /**
         * Runs on every layout pass, so each time the visible panel is laid out, resizes included,
         * focus moves back to the date field.
         */
        public void doLayout() {
            super.doLayout();
            
            if (isVisible()) {
                //
                // When the dialog is originally displayed make the first field
                // the current focus
                //
                m_showDateValue.requestFocus();
            }
        }
    }
    
    /**
     * Empties the dialog and its panel and detaches both actions from their buttons. Both actions
     * call this before dispose().
     */
    public void clear() {
        removeAll();
        m_scoreAnimalPanel.removeAll();
        m_okButton.removeActionListener(m_okAction);
        m_cancelButton.removeActionListener(m_cancelAction);
    }

    public class OkAction extends AbstractAction {
        public OkAction() {
            super(UIMainConstants.loadString("S_OK"));
        }        
        
        /**
         * The event is built from the fields before any check runs. m_showInfo is therefore
         * replaced even when a check fails, while m_cancelled stays unchanged.
         */
        public void actionPerformed(ActionEvent e) {
            try {
                m_showInfo = new ShowAnimalEvent();
                
                m_showInfo.setEventDate(m_showDateValue.getDate());
                // Type and class are stored trimmed, but place is stored as typed. Its check below
                // trims only to reject blank input.
                m_showInfo.setShowType(m_showTypeValue.getText().trim());
                m_showInfo.setShowClass(m_showClassValue.getText().trim());
                m_showInfo.setPlace(m_placeValue.getText());
                // Entry count, prize money and fee are handed to the event as raw field text.
                m_showInfo.setTotalEntries(m_totalEntriesValue.getText());
                m_showInfo.setPrizeMoney(m_prizeMoneyValue.getText());
                m_showInfo.setDescription(m_notesValue.getText());
                m_showInfo.setShowCost(m_scoreCostValue.getText());
                
                EntityItem costOwnerItem = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow(); 
                // When no owner row is selected, "-1" is stored. The cost owner check below
                // rejects this value.
                m_showInfo.setCostOwner(costOwnerItem == null ? "-1" : costOwnerItem.entityId);
                
                // The checks run in this order, and the first one that fails shows its message and
                // returns. The dialog stays open, so the user can correct the field and press OK
                // again. A year of 0 or less counts as no date entered.
                if (m_showInfo.getEventDate().getYear() <= 0) {
                    RanchManagerMessageDialog.displayMessage(ShowAnimalDialog.this, UIConstants.loadString("E_SHOW_DATE_REQUIRED"));
                    return;
                }
                
                // Presence alone is not enough; the date must also pass RanchCalculator's validity
                // check.
                if (!RanchCalculator.isDateValid(m_showInfo.getEventDate())) {
                    RanchManagerMessageDialog.displayMessage(ShowAnimalDialog.this, UIConstants.loadString("E_SHOW_DATE_INVALID"));
                    return;
                }

                if (m_showInfo.getShowType().trim().equals("")) {
                    RanchManagerMessageDialog.displayMessage(ShowAnimalDialog.this, UIConstants.loadString("E_SHOW_TYPE_REQUIRED"));
                    return;
                }
                
                if (m_showInfo.getPlace().trim().equals("")) {
                    RanchManagerMessageDialog.displayMessage(ShowAnimalDialog.this, UIConstants.loadString("E_PLACE_REQUIRED"));
                    return;
                }

                // Rejects a show date earlier than the bound given to the constructor, and names
                // that bound in the message. A date equal to the bound is let through unless
                // isBefore counts equal dates as earlier.
                if (m_showInfo.getEventDate().isBefore(m_earliestDate)) {
                    RanchManagerMessageDialog.displayMessage(ShowAnimalDialog.this, UIConstants.loadString("E_ACTION_DATE_TOO_EARLY", RanchCalculator.getDateString(m_earliestDate)));                    
                    return;
                }
                
                // Both the null row and the "-1" placeholder are rejected, so an event accepted
                // through OK always carries a real owner id.
                if (costOwnerItem == null || costOwnerItem.entityId.equals("-1")) {
                    RanchManagerMessageDialog.displayMessage(ShowAnimalDialog.this, UIConstants.loadString("E_COST_OWNER_REQUIRED"));
                    return;                    
                }
                
                // Cleared only after every check has passed. Until then m_cancelled keeps its
                // default of true.
                m_cancelled = false;
                
                // Hiding the dialog ends the blocking show() call in the constructor. clear() and
                // dispose() then release its components.
                ShowAnimalDialog.this.setVisible(false);
                clear();
                dispose();
            }
            catch(Throwable t) {
                RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
            }
        }
    }
    
    /**
     * Defaults to true, so closing the window any way other than a successful OK reports
     * cancelled.
     */
    public boolean isCancelled() {
        return m_cancelled;
    }
    
    public class CancelAction extends AbstractAction {
        public CancelAction() {
            super(UIMainConstants.loadString("S_CANCEL"));
        }        
        
        public void actionPerformed(ActionEvent e) {
            try {
                // Set explicitly, although this flag only ever becomes false on a successful OK.
                m_cancelled = true;
            
                ShowAnimalDialog.this.setVisible(false);
                clear();
                dispose();
            }
            catch(Throwable t) {
                RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
            }
        }
    }
    
    /**
     * Returns null if OK was never pressed. It can also return an event from a failed OK attempt,
     * so callers should check isCancelled() first.
     */
    public ShowAnimalEvent getShowInfo() {
        return m_showInfo;
    }
        
    /**
     * Starts true, so a dialog closed from the title bar, which bypasses both actions, still reads
     * as cancelled.
     */
    private boolean             m_cancelled = true;
    private DateEntryField      m_showDateValue = null;
    private SelectAllTextField  m_placeValue = null;
    private SelectAllTextField  m_showTypeValue = null;
    private SelectAllTextField  m_showClassValue = null;
    private NumberEntryTextField m_totalEntriesValue = null;
    private NumberEntryTextField m_prizeMoneyValue = null;
    private NumberEntryTextField m_scoreCostValue = null;
    private AutoCompleteTextField m_costOwnerValue = null;
    private JTextArea           m_notesValue = null;
    private ShowAnimalEvent    m_showInfo = null;
    private JButton             m_okButton = null;
    private JButton             m_cancelButton = null;
    private OkAction            m_okAction = null;
    private CancelAction        m_cancelAction = null;
    private ShowAnimalPanel     m_scoreAnimalPanel = null;
    /**
     * Fixed at construction and used only by the OK action's date check and its message.
     */
    private Date                m_earliestDate = null;
}
