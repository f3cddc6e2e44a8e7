/*
 * A modal dialog that collects the result of showing an animal at a cattle show and, on OK, turns
 * the entries into a ShowAnimalEvent. The constructor sizes the dialog, centres it over the
 * application frame and builds the ShowAnimalPanel form. It then blocks in show() until the dialog
 * is hidden, so callers read isCancelled() and getShowInfo() only after the constructor returns.
 * OkAction copies every field into a new event and runs the required-field and date checks in a
 * fixed order; it closes the dialog only when all of them pass. CancelAction closes it with the
 * cancelled flag set. Both closing paths call clear() and then dispose().
 */
package com.renriRo.ranchManager.ui.beef;

import com.renriRo.ranchManager.data.beef.ShowAnimalEvent;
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
import javax.swing.SwingConstants;

/**
 * This dialog allows entry day info needed to record a prize at a cattle show.
 */
public class ShowAnimalDialog extends JDialog {

    /**
     * The earliest date is kept as the lower bound that OkAction checks the entered show date
     * against; a show date before it is rejected.
     */
    public ShowAnimalDialog(Date earliest) {
        super(RanchManagerApplication.getApplicationFrame());
        m_earliestDate = earliest;

        // The frame's size and location feed the centring arithmetic below. For example, with the
        // frame at (100, 50), sized 1000x800, and a scaled dialog size of 500x600, the dialog goes
        // to x = 100 + 500 - 250 = 350 and y = 50 + 400 - 300 = 150.
        Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
        Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();

        getContentPane().setLayout(new BorderLayout());
        setSize(UIHelper.getScaledDimension(500, 600));

        /** Center in the parent dialog / frame */
        setLocation(parentLoc.x + (parentSize.width / 2) - (getSize().width / 2),
                    parentLoc.y + (parentSize.height / 2) - (getSize().height / 2));
        setTitle(UIConstants.loadString("S_SHOW_ANIMAL_TITLE"));
        m_scoreAnimalPanel = new ShowAnimalPanel();
        getContentPane().add(m_scoreAnimalPanel, BorderLayout.CENTER);
        // Modality has to be set before show(), so that show() blocks until OkAction or
        // CancelAction hides the dialog. By then m_cancelled and m_showInfo hold the outcome.
        setModal(true);
        show();
    }

    /**
     * True unless OkAction passed all of its checks, because the flag starts true and only the
     * successful OK path clears it.
     */
    public boolean isCancelled() {
        return m_cancelled;
    }

    /**
     * Check isCancelled() first. OkAction builds this event before validating, so an OK press that
     * failed validation, followed by Cancel, still leaves a filled-in event here.
     */
    public ShowAnimalEvent getShowInfo() {
        return m_showInfo;
    }

    /**
     * As an inner class, the panel writes its widgets straight into the outer dialog's fields,
     * which OkAction later reads.
     */
    public class ShowAnimalPanel extends JPanel {

        public ShowAnimalPanel() {
            super();

            /**** set up the layout for the scoring data ****/
            setLayout(new RanchManagerGridBagLayout());

            /**** show notes ********/
            m_notesValue = new JTextArea();
            // Word wrapping keeps long notes inside the area's width, so the scroll pane only ever
            // needs to scroll vertically.
            m_notesValue.setLineWrap(true);
            m_notesValue.setWrapStyleWord(true);
            m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));
            JScrollPane scoreDescriptionPanel = new JScrollPane(m_notesValue);
            TitleBorderPanel scoreDescription = new TitleBorderPanel(UIConstants.loadString(
                    "S_SHOW_NOTES_TITLE"));
            scoreDescription.setLayout(new RanchManagerGridBagLayout());
            GridBagConstraints commentCons = new GridBagConstraints();
            commentCons.gridx = 0;
            commentCons.gridy = 0;
            commentCons.anchor = GridBagConstraints.WEST;
            commentCons.fill = GridBagConstraints.BOTH;
            commentCons.weightx = 1.0;
            commentCons.weighty = 1.0;
            scoreDescription.add(scoreDescriptionPanel, commentCons);

            // Labels sit in column 0, rows 0 to 7. Date, type, place and cost owner get the
            // required colour and bold font, matching the fields that OkAction refuses to leave
            // empty; class, entries, prize money and entry fee are optional.
            GridBagConstraints labelCons = new GridBagConstraints();
            labelCons.gridx = 0;
            labelCons.gridy = 0;
            labelCons.fill = GridBagConstraints.BOTH;
            labelCons.anchor = GridBagConstraints.WEST;
            labelCons.insets = new RMInsets(5, 5, 5, 5);
            JLabel showDateLabel = new JLabel(UIConstants.loadString("S_SHOW_DATE_LABEL"));
            showDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(showDateLabel, Font.BOLD, true);
            add(showDateLabel, labelCons);
            labelCons.gridy = 1;
            JLabel typeLabel = new JLabel(UIConstants.loadString("S_SHOW_TYPE_LABEL"));
            typeLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(typeLabel, Font.BOLD, true);
            add(typeLabel, labelCons);
            labelCons.gridy = 2;
            JLabel classLabel = new JLabel(UIConstants.loadString("S_SHOW_CLASS_LABEL"));
            add(classLabel, labelCons);
            labelCons.gridy = 3;
            // From the place row down, the labels drop their top inset.
            labelCons.insets = new RMInsets(0, 5, 5, 5);
            JLabel placeLabel = new JLabel(UIConstants.loadString("S_FINISHED_LABEL"),
                                           SwingConstants.LEFT);
            placeLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(placeLabel, Font.BOLD, true);
            add(placeLabel, labelCons);
            labelCons.gridy = 4;
            JLabel outOfLabel = new JLabel(UIConstants.loadString("S_OUT_OF_LABEL"),
                                           SwingConstants.LEFT);
            add(outOfLabel, labelCons);
            labelCons.gridy = 5;
            JLabel prizeMoneyLabel = new JLabel(UIConstants.loadString("S_PRIZE_MONEY_LABEL"),
                                                SwingConstants.LEFT);
            add(prizeMoneyLabel, labelCons);
            labelCons.gridy = 6;
            JLabel showCostLabel = new JLabel(UIConstants.loadString("S_ENTRY_FEE_LABEL"),
                                              SwingConstants.LEFT);
            add(showCostLabel, labelCons);
            labelCons.gridy = 7;
            JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"),
                                               SwingConstants.LEFT);
            costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
            add(costOwnerLabel, labelCons);

            // Value fields start at column 1 and span three columns, so they line up with the
            // button panel, which takes only column 3.
            GridBagConstraints valueCons = new GridBagConstraints();
            valueCons.gridx = 1;
            valueCons.gridy = 0;
            valueCons.fill = GridBagConstraints.HORIZONTAL;
            valueCons.weightx = 1.0;
            valueCons.gridwidth = 3;
            valueCons.anchor = GridBagConstraints.EAST;
            valueCons.insets = new RMInsets(5, 0, 0, 5);
            m_showDateValue = new DateEntryField();
            // The show date defaults to today. Calendar.MONTH is zero-based, so March comes back
            // as 2 and is stored as 3.
            Date currentDate = new Date();
            GregorianCalendar today = new GregorianCalendar();
            currentDate.setDay(today.get(Calendar.DAY_OF_MONTH));
            currentDate.setMonth(today.get(Calendar.MONTH) + 1);
            currentDate.setYear(today.get(Calendar.YEAR));
            m_showDateValue.setDate(currentDate);
            add(m_showDateValue, valueCons);
            valueCons.gridy = 1;
            valueCons.gridwidth = 3;
            valueCons.insets = new RMInsets(5, 0, 0, 5);
            m_showTypeValue = new SelectAllTextField();
            add(m_showTypeValue, valueCons);
            valueCons.gridy = 2;
            valueCons.insets = new RMInsets(5, 0, 0, 5);
            m_showClassValue = new SelectAllTextField();
            add(m_showClassValue, valueCons);
            valueCons.gridy = 3;
            valueCons.insets = new RMInsets(5, 0, 0, 5);
            m_placeValue = new SelectAllTextField();
            add(m_placeValue, valueCons);
            valueCons.gridy = 4;
            m_totalEntriesValue = new NumberEntryTextField();
            add(m_totalEntriesValue, valueCons);
            valueCons.gridy = 5;
            m_prizeMoneyValue = new NumberEntryTextField();
            add(m_prizeMoneyValue, valueCons);
            valueCons.gridy = 6;
            m_scoreCostValue = new NumberEntryTextField(10);
            add(m_scoreCostValue, valueCons);
            valueCons.gridy = 7;
            // The cost-owner field starts out showing the display name of the owner entity loaded
            // with id "0". Only the text is set here; OkAction decides what counts as selected by
            // calling getCurrentlySelectedRow().
            Owner owner = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory(
                    "OwnerCategory").loadEntity(new Integer(0).toString());
            m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
            m_costOwnerValue.setText(owner.getDisplayName());
            add(m_costOwnerValue, valueCons);
            // The notes panel spans all four columns of row 8 with a vertical weight of 1, so it
            // takes up any extra height when the dialog grows.
            valueCons.gridx = 0;
            valueCons.gridy = 8;
            valueCons.gridwidth = 4;
            valueCons.fill = GridBagConstraints.BOTH;
            valueCons.weighty = 1.0;
            valueCons.insets = new RMInsets(5, 5, 5, 5);
            add(scoreDescription, valueCons);

            // Building the buttons from the actions gives each button its action's label and sends
            // its clicks to that action's actionPerformed.
            m_okAction = new OkAction();
            m_okButton = new JButton(m_okAction);
            m_cancelAction = new CancelAction();
            m_cancelButton = new JButton(m_cancelAction);
            JPanel bPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            bPanel.add(m_okButton);
            bPanel.add(m_cancelButton);

            // The button panel sits in the last column of row 9, and the vertical weight is reset
            // to 0 so the notes panel above keeps all the spare height.
            valueCons.gridx = 3;
            valueCons.gridy = 9;
            valueCons.gridwidth = 1;
            valueCons.weighty = 0.0;
            valueCons.fill = GridBagConstraints.HORIZONTAL;
            valueCons.insets = new RMInsets(0, 2, 2, 0);
            valueCons.anchor = GridBagConstraints.SOUTHEAST;
            add(bPanel, valueCons);
        }

        /**
         * Each layout pass that runs while the panel is visible requests focus on the show date
         * field. This happens on the first pass after show(), and again on any later re-layout.
         */
        public void doLayout() {
            super.doLayout();

            /** Set the focus on the first question */
            if (isVisible()) {
                /** We have been shown, set the focus properly */
                m_showDateValue.requestFocus();
            }
        }
    }

    /**
     * Both actions call this after hiding and before disposing. It empties the dialog and the
     * panel and detaches the actions that the JButton(Action) constructors registered as
     * listeners.
     */
    public void clear() {
        this.removeAll();
        m_scoreAnimalPanel.removeAll();

        m_okButton.removeActionListener(m_okAction);
        m_cancelButton.removeActionListener(m_cancelAction);
    }

    /**
     * This action is used to terminate the current dialog.  It verifies that all input
     * data has been entered and the date for the show is valid.
     */
    public class OkAction extends AbstractAction {

        public OkAction() {
            super(UIMainConstants.loadString("S_OK"));
        }

        /**
         * A fresh event is built on every press, and the checks run in order: date present, date
         * valid, type, place, not before the earliest date, cost owner. Only the first failure is
         * reported, and the dialog stays open. For example, if both type and place are empty, only
         * the type message appears.
         */
        public void actionPerformed(ActionEvent event) {
            try {
                /** Create the show information object */
                m_showInfo = new ShowAnimalEvent();
                m_showInfo.setEventDate(m_showDateValue.getDate());
                m_showInfo.setShowType(m_showTypeValue.getText().trim());
                m_showInfo.setShowClass(m_showClassValue.getText().trim());
                // Place is stored untrimmed, while the check below trims it. A blank-only place is
                // therefore rejected, but a place with spaces around it is kept as typed.
                m_showInfo.setPlace(m_placeValue.getText());
                // Entries, prize money and cost are passed on as raw field text; turning that text
                // into numbers is left to ShowAnimalEvent.
                m_showInfo.setTotalEntries(m_totalEntriesValue.getText());
                m_showInfo.setPrizeMoney(m_prizeMoneyValue.getText());
                m_showInfo.setDescription(m_notesValue.getText());
                m_showInfo.setShowCost(m_scoreCostValue.getText());
                EntityItem item = (EntityItem) m_costOwnerValue.getCurrentlySelectedRow();
                // When no owner row is selected, "-1" is recorded. The owner check below rejects
                // both a null item and the "-1" id.
                m_showInfo.setCostOwner((item == null) ? "-1" : item.entityId);

                // A year of zero or less is taken to mean that no date was entered.
                if (m_showInfo.getEventDate().getYear() <= 0) {
                    RanchManagerMessageDialog.displayMessage(ShowAnimalDialog.this,
                                                             UIConstants.loadString(
                            "E_SHOW_DATE_REQUIRED"));
                } else if (!RanchCalculator.isDateValid(m_showInfo.getEventDate())) {
                    RanchManagerMessageDialog.displayMessage(ShowAnimalDialog.this,
                                                             UIConstants.loadString("E_SHOW_DATE_INVALID"));
                } else if (m_showInfo.getShowType().trim().equals("")) {
                    RanchManagerMessageDialog.displayMessage(ShowAnimalDialog.this,
                                                             UIConstants.loadString("E_SHOW_TYPE_REQUIRED"));
                } else if (m_showInfo.getPlace().trim().equals("")) {
                    RanchManagerMessageDialog.displayMessage(ShowAnimalDialog.this,
                                                             UIConstants.loadString("E_PLACE_REQUIRED"));
                } else if (m_showInfo.getEventDate().isBefore(m_earliestDate)) {
                    // The message names the earliest allowed date, formatted by RanchCalculator,
                    // so the user can see the limit.
                    RanchManagerMessageDialog.displayMessage(ShowAnimalDialog.this,
                                                             UIConstants.loadString(
                            "E_ACTION_DATE_TOO_EARLY",
                            RanchCalculator.getDateString(
                                    m_earliestDate)));
                }

                else if ((item == null) || item.entityId.equals("-1")) {
                    RanchManagerMessageDialog.displayMessage(ShowAnimalDialog.this,
                                                             UIConstants.loadString("E_COST_OWNER_REQUIRED"));
                } else {
                    // The flag is cleared before hiding, so it already holds false when the
                    // blocked show() in the constructor returns to the caller.
                    m_cancelled = false;
                    ShowAnimalDialog.this.setVisible(false);
                    clear();
                    ShowAnimalDialog.this.dispose();
                }
            } catch (Throwable v) {
                // Any failure while building or checking the event is logged and shown in an error
                // dialog. The dialog stays open and m_cancelled is unchanged.
                RanchManagerErrorDialog.displayError(LogService.error(this, v, v.getMessage()));
            }
        }
    }

    public class CancelAction extends AbstractAction {

        public CancelAction() {
            super(UIMainConstants.loadString("S_CANCEL"));
        }

        public void actionPerformed(ActionEvent event) {
            try {
                // The flag is set again explicitly, although nothing but the successful OK path
                // ever clears it.
                m_cancelled = true;
                ShowAnimalDialog.this.setVisible(false);
                clear();
                ShowAnimalDialog.this.dispose();
            } catch (Throwable v) {
                RanchManagerErrorDialog.displayError(LogService.error(this, v, v.getMessage()));
            }
        }
    }

    /**
     * Defaults to true, so every way of closing other than a passing OK press reports a cancelled
     * dialog.
     */
    private boolean m_cancelled = true;

    private DateEntryField m_showDateValue = null;

    private SelectAllTextField m_placeValue = null;

    private SelectAllTextField m_showTypeValue = null;

    private SelectAllTextField m_showClassValue = null;

    private NumberEntryTextField m_totalEntriesValue = null;

    private NumberEntryTextField m_prizeMoneyValue = null;

    private NumberEntryTextField m_scoreCostValue = null;

    private AutoCompleteTextField m_costOwnerValue = null;

    private JTextArea m_notesValue = null;

    /**
     * Replaced on each OK press, valid or not, and handed to callers through getShowInfo().
     */
    private ShowAnimalEvent m_showInfo = null;

    private JButton m_okButton = null;

    private JButton m_cancelButton = null;

    private OkAction m_okAction = null;

    private CancelAction m_cancelAction = null;

    private ShowAnimalPanel m_scoreAnimalPanel = null;

    /**
     * The lower bound given to the constructor and used by OkAction's date-too-early check and its
     * message.
     */
    private com.renriRo.ranchManager.data.model.Date m_earliestDate = null;
}
