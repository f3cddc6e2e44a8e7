/*
 * Builds and shows a modal dialog that records one treatment event for a canine animal: its date,
 * what it was treated for and with, a withdrawal period, a cost, the owner who pays and free
 * notes. The constructor lays out TreatAnimalPanel, centres the dialog over the application frame
 * and shows it modally, so it returns only once OK or Cancel has hidden it; callers then read
 * isCancelled and getTreatmentInfo. The panel constructor stores the input widgets in the outer m_
 * fields, and OkAction reads them to build a TreatAnimalEvent. OkAction checks the input and stays
 * open on the first failure; on success it adds newly typed treat-for and treat-with entries to
 * the shared canine presentation lists. Both actions hide the dialog, call clear and dispose it.
 */
package com.renriRo.ranchManager.ui.canine;

import com.renriRo.ranchManager.data.canine.CanineAnimalPresentationDetails;
import com.renriRo.ranchManager.data.canine.CanineAnimalTypeManager;
import com.renriRo.ranchManager.data.canine.TreatAnimalEvent;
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
import com.renriRo.ranchManager.ui.widgets.ListTableModel;
import com.renriRo.ranchManager.ui.widgets.NumberEntryTextField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.event.ActionEvent;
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
 * This dialog is used to capture a treatment event.
 */

public class TreatAnimalDialog extends JDialog {

    /**
     * This method creates an instance of a dialog which can be used to define a
     * treatment event.
     */

    public TreatAnimalDialog(Date earliestDate) {
        // The application frame is the owner, so the modal dialog blocks input to it and stays in
        // front of it.
        super(RanchManagerApplication.getApplicationFrame());

        // Kept for OkAction, which rejects any treatment date before this one.
        m_earliestDate = earliestDate;

        Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
        Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();

        getContentPane().setLayout(new BorderLayout());
        // Must come before setLocation, because the centring sum below reads getSize.
        setSize(UIHelper.getScaledDimension(500, 450));
        // Centres the dialog on the frame; for a frame at x = 100 with width 1000 and a dialog 500
        // wide, x = 100 + 500 - 250 = 350.
        setLocation(parentLoc.x + parentSize.width / 2 - getSize().width / 2, parentLoc.y + parentSize.height / 2
                - getSize().height / 2);

        setTitle(UIConstants.loadString("S_TREAT_ANIMAL_TITLE"));

        // Building the panel fills m_treatDateValue and the other widget fields that OkAction
        // reads later.
        m_treatAnimalPanel = new TreatAnimalPanel();
        getContentPane().add(m_treatAnimalPanel, BorderLayout.CENTER);

        setModal(true);
        // Because the dialog is modal, this call blocks until an action hides it, so all setup
        // must come before it and the constructor returns only after the user has finished.
        show();
    }

    /**
     * This method is used to check if the user cancelled the dialog.
     */

    public boolean isCancelled() {
        // Stays true unless OkAction got through every check; this includes closing the window by
        // its frame, which hides the dialog without running either action.
        return (m_cancelled);
    }

    /**
     * This method is used to retrieve the treatment event info entered by the
     * user.
     */

    public TreatAnimalEvent getTreatmentInfo() {
        // Null until OK is pressed; it can hold an event that failed validation if OK failed and
        // the user then cancelled, so check isCancelled first.
        return (m_treatmentInfo);
    }

    /**
     * This panel contains the contents of the dialog.
     */

    public class TreatAnimalPanel extends JPanel {

        /**
         * This method creates instance of the panel.
         */

        public TreatAnimalPanel() {
            JTextArea notesValue;
            JScrollPane notesScrollPanel;
            TitleBorderPanel descriptionPanel;
            GridBagConstraints gc;
            JLabel treatDateLabel;
            JLabel treatForLabel;
            JLabel treatWithLabel;
            JLabel withdrawalLabel;
            JLabel treatmentCostLabel;
            JLabel costOwnerLabel;
            JPanel buttonPanel;
            AutoCompleteTextField treatForValue;
            AutoCompleteTextField treatWithValue;

            // Grid plan: labels in column 0, rows 0 to 5; input fields in column 1 spanning three
            // columns; notes on row 6 across four columns; buttons on row 7 in column 3.
            setLayout(new RanchManagerGridBagLayout());

            // first create the scroll box for the treatment notes

            notesValue = new JTextArea();
            // Word wrapping keeps long notes inside the visible width, so they grow only
            // vertically in the scroll pane.
            notesValue.setLineWrap(true);
            notesValue.setWrapStyleWord(true);
            notesValue.setFont(UIHelper.updateValueFont(notesValue.getFont()));
            m_notesValue = notesValue;
            notesScrollPanel = new JScrollPane(notesValue);

            descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_TREATMENT_NOTES_TITLE"));
            descriptionPanel.setLayout(new RanchManagerGridBagLayout());

            gc = new GridBagConstraints();
            gc.gridx = 0;
            gc.gridy = 0;
            gc.anchor = GridBagConstraints.WEST;
            gc.fill = GridBagConstraints.BOTH;
            // Both weights at 1.0 let the scroll pane take all the space of the titled notes
            // panel.
            gc.weightx = 1.0;
            gc.weighty = 1.0;
            descriptionPanel.add(notesScrollPanel, gc);

            // now create the name and values for the text fields

            gc = new GridBagConstraints();
            // A fresh constraints object leaves weightx at 0 for the label column, so extra width
            // goes to the field column, which gets weightx 1.0 below.
            gc.gridx = 0;
            gc.gridy = 0;
            gc.fill = GridBagConstraints.BOTH;
            gc.anchor = GridBagConstraints.WEST;
            gc.insets = new RMInsets(5, 5, 5, 5);

            treatDateLabel = new JLabel(UIConstants.loadString("S_TREAT_DATE_LABEL"));
            // Only the date and cost owner labels get the required colour and bold font; these are
            // the two values OkAction insists on.
            treatDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(treatDateLabel, Font.BOLD, true);
            add(treatDateLabel, gc);

            gc.gridy = 1;
            // The first row has a top inset of 5; later rows drop it so each gap between rows is
            // only 5 pixels.
            gc.insets = new RMInsets(0, 5, 5, 5);
            treatForLabel = new JLabel(UIConstants.loadString("S_TREAT_FOR_LABEL"), SwingConstants.LEFT);
            add(treatForLabel, gc);

            gc.gridy = 2;
            treatWithLabel = new JLabel(UIConstants.loadString("S_TREAT_WITH_LABEL"), SwingConstants.LEFT);
            add(treatWithLabel, gc);

            gc.gridy = 3;
            withdrawalLabel = new JLabel(UIConstants.loadString("S_WITHDRAWAL_PERIOD_LABEL"), SwingConstants.LEFT);
            add(withdrawalLabel, gc);

            gc.gridy = 4;
            treatmentCostLabel = new JLabel(UIConstants.loadString("S_TREATMENT_COST_LABEL"), SwingConstants.LEFT);
            add(treatmentCostLabel, gc);

            gc.gridy = 5;
            costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
            costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
            add(costOwnerLabel, gc);

            // now add the actual text fields

            gc.gridx = 1;
            gc.gridy = 0;
            // The fields stretch across columns 1 to 3, lining up with the notes panel that spans
            // four columns and the button panel in column 3.
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.weightx = 1.0f;
            gc.gridwidth = 3;
            gc.anchor = GridBagConstraints.EAST;
            gc.insets = new RMInsets(5, 0, 5, 5);
            m_treatDateValue = new DateEntryField();

            Date selectedDate = new Date();
            GregorianCalendar today = new GregorianCalendar();
            selectedDate.setDay(today.get(GregorianCalendar.DAY_OF_MONTH));
            // GregorianCalendar counts months from 0, so adding one gives the 1-based month Date
            // takes; March gives 2 + 1 = 3.
            selectedDate.setMonth(today.get(GregorianCalendar.MONTH) + 1);
            selectedDate.setYear(today.get(GregorianCalendar.YEAR));

            // The date defaults to today, so the required date only needs changing for past
            // treatments.
            m_treatDateValue.setDate(selectedDate);
            add(m_treatDateValue, gc);

            gc.gridy = 1;
            gc.gridwidth = 3;
            gc.insets = new RMInsets(0, 0, 5, 5);

            // The same category lookup runs again in OkAction, which adds new entries to the lists
            // read here.
            CanineAnimalTypeManager animalTypeManager = (CanineAnimalTypeManager) (RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").getEntityTypeManager());
            CanineAnimalPresentationDetails animalPresentation = (CanineAnimalPresentationDetails) (animalTypeManager
                    .getPresentationDetails());

            // Suggestions come from the L_TREAT_FOR presentation list; free text not in it is
            // still accepted and saved by OkAction.
            treatForValue = new AutoCompleteTextField(1, new ListTableModel(
                    UIConstants.loadString("S_TREAT_FOR_LABEL"), animalPresentation.getList("L_TREAT_FOR")), true);
            m_treatForValue = treatForValue;
            add(treatForValue, gc);

            gc.gridy = 2;
            treatWithValue = new AutoCompleteTextField(1, new ListTableModel(
                    UIConstants.loadString("S_TREAT_WITH_LABEL"), animalPresentation.getList("L_TREAT_WITH")), true);
            m_treatWithValue = treatWithValue;
            add(treatWithValue, gc);

            gc.gridy = 3;
            m_withdrawalValue = new NumberEntryTextField(3);
            // Defaults to "0" so the parse in OkAction succeeds if the user never edits this
            // field.
            m_withdrawalValue.setText("0");
            add(m_withdrawalValue, gc);

            gc.gridy = 4;
            // The cost is never parsed; OkAction passes its raw text into the event.
            m_treatmentCostValue = new NumberEntryTextField(10);
            add(m_treatmentCostValue, gc);

            gc.gridy = 5;

            // The owner with entity id "0" supplies the name shown in the cost owner field at
            // start.
            Owner defaultOwner = (Owner) (RanchManagerDataModel.getInstance().retrieveDataCategory(
                    "OwnerCategory").loadEntity("0"));
            m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
            m_costOwnerValue.setText(defaultOwner.getDisplayName());
            add(m_costOwnerValue, gc);

            gc.gridx = 0;
            gc.gridy = 6;
            gc.gridwidth = 4;
            gc.fill = GridBagConstraints.BOTH;
            // weighty 1.0 gives all spare height to the notes panel, so resizing the dialog grows
            // only the notes.
            gc.weighty = 1.0;
            gc.insets = new RMInsets(5, 5, 5, 5);
            add(descriptionPanel, gc);

            // finally add the buttons at the bottom of the panel

            m_okAction = new OkAction();
            // The actions are kept in fields so clear can detach them from the buttons.
            m_okButton = new JButton(m_okAction);
            m_cancelAction = new CancelAction();
            m_cancelButton = new JButton(m_cancelAction);

            buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            buttonPanel.add(m_okButton);
            buttonPanel.add(m_cancelButton);

            gc.gridx = 3;
            gc.gridy = 7;
            gc.gridwidth = 1;
            // weighty goes back to 0 so the button row keeps its preferred height and does not
            // share space with the notes.
            gc.weighty = 0.0;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.insets = new RMInsets(0, 2, 2, 0);
            gc.anchor = GridBagConstraints.SOUTHEAST;
            add(buttonPanel, gc);
        }

        /**
         * This method is called to force the proper sizes for each of the UI
         * components.
         */

        public void doLayout() {
            super.doLayout();
            // This runs on every layout pass while the panel is visible, so a relayout such as a
            // resize moves focus back to the date field.
            if (isVisible())
                m_treatDateValue.requestFocus();
        }
    }

    /**
     * This method is used to release any of the resources managed by this
     * object.
     */

    public void clear() {
        // Both actions call this after hiding the dialog and before dispose, to drop the panel's
        // children and the button listeners.
        removeAll();

        m_treatAnimalPanel.removeAll();
        // Building a JButton from an Action registers the action as its listener, so it is removed
        // here by the same reference.
        m_okButton.removeActionListener(m_okAction);
        m_cancelButton.removeActionListener(m_cancelAction);
    }

    /**
     * This action is used to save the information entered by the user whenever
     * the OK button is clicked.
     */

    public class OkAction extends AbstractAction {

        /**
         * This constructor is used to create an instance of the action.
         */

        public OkAction() {
            // The button text comes from UIMainConstants, while the dialog's other strings come
            // from UIConstants.
            super(UIMainConstants.loadString("S_OK"));
        }

        /**
         * This method is called when the action occurs. It performs the action
         * and possibly cancels the event if the user discovers it should not be
         * taken.
         */

        public void actionPerformed(ActionEvent evt) {
            // Any unexpected exception is logged and shown in an error dialog; the dialog stays
            // open because hide and dispose are never reached.
            try {
                CanineAnimalPresentationDetails animalPresentation;
                CanineAnimalTypeManager animalTypeManager;
                EntityItem costOwnerSelection = null;
                SortedVector animalMedicationList = null;

                // Each press builds a new event, replacing any from an earlier press that failed a
                // check.
                m_treatmentInfo = new TreatAnimalEvent();
                m_treatmentInfo.setEventDate(m_treatDateValue.getDate());
                m_treatmentInfo.setTreatFor(m_treatForValue.getText());
                m_treatmentInfo.setTreatWith(m_treatWithValue.getText());
                m_treatmentInfo.setDescription(m_notesValue.getText());
                m_treatmentInfo.setTreatmentCost(m_treatmentCostValue.getText());

                costOwnerSelection = (EntityItem) m_costOwnerValue.getCurrentlySelectedRow();
                // "-1" marks an owner that was typed but not picked from the list; the check below
                // rejects it.
                m_treatmentInfo.setCostOwner(costOwnerSelection == null ? "-1" : costOwnerSelection.entityId);

                try {
                    // Text is trimmed before parsing, so " 14 " gives 14; blank, non-numeric or
                    // out-of-range text shows a message and leaves the dialog open for correction.
                    m_treatmentInfo.setWithdrawalPeriod(Integer.parseInt(m_withdrawalValue.getText().trim()));
                } catch (Throwable thr) {
                    RanchManagerMessageDialog.displayMessage(TreatAnimalDialog.this, UIConstants
                            .loadString("E_WITHDRAWAL_PERIOD_INVALID"));
                    return;
                }

                // validate all of the information (including date is valid and
                // not too early)

                if (m_treatmentInfo.getEventDate().getYear() <= 0) {
                    // A year of zero or less is taken to mean no date was entered.
                    RanchManagerMessageDialog.displayMessage(TreatAnimalDialog.this, UIConstants
                            .loadString("E_TREATMENT_DATE_REQUIRED"));
                    return;
                }

                // Checks run in order and stop at the first failure, so the user sees one message
                // at a time.
                if (RanchCalculator.isDateValid(m_treatmentInfo.getEventDate()) == false) {
                    RanchManagerMessageDialog.displayMessage(TreatAnimalDialog.this, UIConstants
                            .loadString("E_TREATMENT_DATE_INVALID"));
                    return;
                }

                if (m_treatmentInfo.getEventDate().isBefore(m_earliestDate)) {
                    // The message includes the earliest allowed date, formatted by
                    // RanchCalculator.
                    RanchManagerMessageDialog.displayMessage(TreatAnimalDialog.this, UIConstants
                            .loadString("E_ACTION_DATE_TOO_EARLY", RanchCalculator.getDateString(m_earliestDate)));
                    return;
                }

                // A null selection and the "-1" marker both mean no owner was picked, so the event
                // cannot be charged to anyone.
                if (costOwnerSelection == null || costOwnerSelection.entityId.equals("-1")) {
                    RanchManagerMessageDialog.displayMessage(TreatAnimalDialog.this, UIConstants
                            .loadString("E_COST_OWNER_REQUIRED"));
                    return;
                }

                // record any of the new data values

                animalTypeManager = (CanineAnimalTypeManager) (RanchManagerDataModel.getInstance().retrieveDataCategory(
                        "CanineAnimalCategory").getEntityTypeManager());
                animalPresentation = (CanineAnimalPresentationDetails) (animalTypeManager.getPresentationDetails());

                // Only a non-blank value not chosen from the list is added; the trimmed text goes
                // into the list in sorted order, so typing "Ticks" once makes it a suggestion for
                // the next dialog.
                if (m_treatForValue.getCurrentlySelectedRow() == null && m_treatForValue.getText().trim().equals("") == false) {
                    animalMedicationList = animalPresentation.getList("L_TREAT_FOR");
                    // When the category has no list yet, an empty one is made so the first entry
                    // can still be stored.
                    if (animalMedicationList == null)
                        animalMedicationList = new SortedVector();
                    animalMedicationList.addSortedElement(m_treatForValue.getText().trim());
                    animalPresentation.updateListData("L_TREAT_FOR", animalMedicationList);
                }

                // Same rule as treat-for, applied to the L_TREAT_WITH list.
                if (m_treatWithValue.getCurrentlySelectedRow() == null
                        && m_treatWithValue.getText().trim().equals("") == false) {
                    animalMedicationList = animalPresentation.getList("L_TREAT_WITH");
                    if (animalMedicationList == null)
                        animalMedicationList = new SortedVector();
                    animalMedicationList.addSortedElement(m_treatWithValue.getText().trim());
                    animalPresentation.updateListData("L_TREAT_WITH",
                            animalMedicationList);
                }

                // This is the only place the flag turns false, and it is reached only after every
                // check passes.
                m_cancelled = false;
                // Hiding the dialog ends the blocking show in the constructor; clear and dispose
                // then release its parts.
                TreatAnimalDialog.this.setVisible(false);
                clear();
                TreatAnimalDialog.this.dispose();
            } catch (Throwable thr) {
                RanchManagerErrorDialog.displayError(LogService.error(this, thr, thr.getMessage()));
            }
        }
    }

    /**
     * This class controls the action performed when the user cancels the
     * selection of a treatment event.
     */

    public class CancelAction extends AbstractAction {

        /**
         * This constructor creates an instance of the CancelAction object.
         */

        public CancelAction() {
            super(UIMainConstants.loadString("S_CANCEL"));
        }

        /**
         * This method is called when the action occurs. It marks the dialog as
         * cancelled and closes it.
         */

        public void actionPerformed(ActionEvent evt) {
            try {
                // Set again so a cancel after a failed OK attempt still reports cancelled, even
                // though m_treatmentInfo is no longer null.
                m_cancelled = true;
                TreatAnimalDialog.this.setVisible(false);
                clear();
                TreatAnimalDialog.this.dispose();
            } catch (Throwable thr) {
                RanchManagerErrorDialog.displayError(LogService.error(this, thr, thr.getMessage()));
            }
        }
    }

    private boolean m_cancelled = true; // initially we assume the user cancels
                                        // the dialog
    private DateEntryField m_treatDateValue = null;
    private AutoCompleteTextField m_treatForValue = null;
    private AutoCompleteTextField m_treatWithValue = null;
    private NumberEntryTextField m_treatmentCostValue = null;
    private NumberEntryTextField m_withdrawalValue = null;
    private AutoCompleteTextField m_costOwnerValue = null;
    private JTextArea m_notesValue = null;
    /**
     * Filled in by OkAction and handed to callers through getTreatmentInfo.
     */
    private TreatAnimalEvent m_treatmentInfo = null;
    private JButton m_okButton = null;
    private JButton m_cancelButton = null;
    private OkAction m_okAction = null;
    private CancelAction m_cancelAction = null;
    private TreatAnimalPanel m_treatAnimalPanel = null;
    /**
     * Lower bound for the treatment date, given by the caller in the constructor.
     */
    private Date m_earliestDate = null;
}
