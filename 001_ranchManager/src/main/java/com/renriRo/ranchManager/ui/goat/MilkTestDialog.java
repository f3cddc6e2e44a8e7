/*
 * Collects one milk test for a set of goats in a modal Swing dialog and turns it into a
 * MilkTestRecord. The record's weights and cost are the entered totals divided by the number of
 * animals. Each constructor stores the animal count and the earliest allowed date, then builds a
 * MilkTestPanel that creates the entry fields and stores them in this dialog's fields. It then
 * blocks in show() until the OK, save-and-new or cancel action hides the dialog. Those three inner
 * actions read the shared field references, check the input, fill m_testRecord and set the result
 * flags, which the caller reads after the constructor returns.
 */
package com.renriRo.ranchManager.ui.goat;

import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.data.goat.MilkTestRecord;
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
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * A small dialog used to edit milk test sample.
 *
 */
public class MilkTestDialog extends JDialog
{
    /**
     * This method creates the dialog for a new milk test record.
     */
    public MilkTestDialog(Date    earliestDate,
                          Vector  selectedAnimals)
    {
        // The application frame is the owner, so the dialog belongs to that window and is centred
        // on it below.
        super(RanchManagerApplication.getApplicationFrame());
        // The count is the divisor the actions use to turn entered totals into per-animal values.
        // An empty vector leaves it 0, and the double divisions then give infinity or NaN rather
        // than an exception.
        m_selectedCount = selectedAnimals.size();
        // Both save actions refuse a test date before this bound.
        m_earliestDate = earliestDate;

        // The frame's size and location are read once, so the centring below uses the frame as it
        // is when the dialog opens.
        Dimension appSize = RanchManagerApplication.getApplicationFrame().getSize();
        Point appLocation = RanchManagerApplication.getApplicationFrame().getLocation();

        getContentPane().setLayout(new BorderLayout());
        
        // The base size handed to UIHelper depends on the platform. The Windows size for this
        // new-record form is larger than the one the edit constructor uses.
        if (RanchManagerApplication.isWindows())
            this.setSize(UIHelper.getScaledDimension(750, 600));
        else
            this.setSize(UIHelper.getScaledDimension(700, 500));
        // Centring example: with the frame at x 100 and 1000 wide, and a dialog 700 wide, x is 100
        // + (500 - 350) = 250. y is worked out the same way from the heights.
        this.setLocation(appLocation.x + ((appSize.width / 2) - (this.getSize().width / 2)),
                         appLocation.y + ((appSize.height / 2) - (this.getSize().height / 2)));

        this.setTitle(UIConstants.loadString("S_MILK_TEST_TITLE"));

        // The panel builds every entry widget and stores it in this dialog's fields, where the
        // inner actions read them.
        m_milkTestPanel = new MilkTestPanel(selectedAnimals);
        getContentPane().add(m_milkTestPanel, BorderLayout.CENTER);

        // Because the dialog is modal, show() blocks until an action or the close box hides it.
        // Only then does the constructor return, and the getters hold the outcome.
        this.setModal(true);
        this.show();
    }

    /**
     * This method edits an existing sample record.
     */
    public MilkTestDialog(MilkTestRecord  rec)
    {
        super(RanchManagerApplication.getApplicationFrame());
        // An edit covers one record, so the divisions in the actions are by 1 and the values are
        // stored as entered.
        m_selectedCount = 1;
        // The record's own date becomes the lower bound, and the edit panel disables the date
        // field, so the date check compares the record's date with itself.
        m_earliestDate = rec.getDate();
        // Holding the passed record here makes the OK action update this same object instead of
        // creating a new one.
        m_testRecord = rec;

        Dimension appSize = RanchManagerApplication.getApplicationFrame().getSize();
        Point appLocation = RanchManagerApplication.getApplicationFrame().getLocation();

        getContentPane().setLayout(new BorderLayout());
        
        // Sizing and centring follow the new-record constructor, except for a smaller Windows base
        // size.
        if (RanchManagerApplication.isWindows())
            this.setSize(UIHelper.getScaledDimension(550, 500));
        else
            this.setSize(UIHelper.getScaledDimension(700, 500));
        this.setLocation(appLocation.x + ((appSize.width / 2) - (this.getSize().width / 2)),
                         appLocation.y + ((appSize.height / 2) - (this.getSize().height / 2)));

        this.setTitle(UIConstants.loadString("S_MILK_TEST_TITLE"));

        m_milkTestPanel = new MilkTestPanel(rec);
        getContentPane().add(m_milkTestPanel, BorderLayout.CENTER);

        // As with the other constructor, this returns only after the dialog has been hidden.
        this.setModal(true);
        this.show();
    }

    /**
     * This method returns whether the action was cancelled or not.
     */
    public boolean isCancelled()
    { return m_cancelled; }

    /**
     * This method determines if the save-and-new button was pressed.
     */
    public boolean isSaveAndNew()
    { return m_saveAndNew; }

    /**
     * This method returns the milk test record built from the dialog.
     */
    public MilkTestRecord getMilkTestRecord()
    { return m_testRecord; }

    /**
     * The milk test record creation panel.
     */
    public class MilkTestPanel extends JPanel
    {
        /**
         * This method creates the panel for a new milk test record.
         */
        public MilkTestPanel(Vector  selectedAnimals)
        {
            // initializeUI runs first: it creates the widgets, sets the date to today and picks
            // the default owner. The code below only overrides those defaults.
            initializeUI();

            /*
             * Default the test date from the first selected animal and
             * total the sample weights of all selected animals.
             */
            if (selectedAnimals.size() > 0)
            {
                Date  nextDate = null;
                // Only the first selected animal is asked for the next sample date; the other
                // animals do not affect the default date.
                GoatAnimal  animal  = (GoatAnimal)selectedAnimals.elementAt(0);
                nextDate = animal.getNextMilkSampleDate();

                // With no next date, the form keeps today's date and leaves the sample weight
                // empty.
                if (nextDate != null)
                {
                    m_testDateValue.setDate(nextDate);
                    double  totalWeight = 0.0;

                    // Each selected animal's sample weight for that same date is added up. For
                    // example, weights 1.25 and 0.5 give a total of 1.75.
                    for (int index = 0; index < selectedAnimals.size(); index++)
                    {
                        animal = (GoatAnimal)selectedAnimals.elementAt(index);
                        totalWeight = totalWeight + animal.getMilkSampleWeightForDate(nextDate);
                    }

                    // A zero total leaves the field blank rather than showing 0.
                    if (totalWeight > 0.0)
                    {
                        // The default-locale format allows up to three decimals and may add
                        // grouping, so 1234.5 shows as 1,234.5 in a US locale. The OK action later
                        // divides this total by the animal count.
                        NumberFormat  weightFormat = DecimalFormat.getNumberInstance();
                        weightFormat.setMaximumFractionDigits(3);
                        m_sampleWeightValue.setText(weightFormat.format(totalWeight));
                    }
                }
            }
        }

        /**
         * This method edits an existing sample record.
         */
        public MilkTestPanel(MilkTestRecord rec)
        {
            initializeUI();

            /* Load the data into the panel. */
            m_testDateValue.setEnabled(false);
            // The date field was disabled just above, so the record keeps its date. The stored
            // per-animal values are shown as they are, and a save divides them by 1.
            m_testDateValue.setDate(rec.getDate());
            m_sampleWeightValue.setText(rec.getSampleWeight());
            m_protienWeightValue.setText(rec.getProteinWeight());
            m_butterMilkWeightValue.setText(rec.getButterFatWeight());
            m_sccValue.setText(rec.getSCC());
            m_mlmValue.setText(rec.getMLM());
            m_lnscValue.setText(rec.getLNSC());
            m_testCostValue.setText(rec.getTestCost());
            // The owner is shown by its unique display name, while the default owner in
            // initializeUI is shown by its plain display name.
            m_costOwnerValue.setText(rec.getCostOwner().getUniqueDisplayName());
            m_notesValue.setText(rec.getNotes());

            // Save-and-new is disabled while editing, so that action never runs on an existing
            // record.
            m_saveAndNewButton.setEnabled(false);
        }

        /**
         * Responsible for initializing the user interface for the dialog.
         */
        private void initializeUI()
        {
            // Column 0 holds labels in rows 0 to 8 and column 1 the entry fields. Columns 2 and 3
            // hold suffix labels, row 11 the notes and row 12 the buttons.
            this.setLayout(new RanchManagerGridBagLayout());

            // The notes area wraps at word boundaries, so long notes need only vertical scrolling.
            m_notesValue = new JTextArea();
            m_notesValue.setLineWrap(true);
            m_notesValue.setWrapStyleWord(true);
            m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));

            // The notes area scrolls inside a titled panel. That panel is added to row 11 near the
            // end of this method.
            JScrollPane  notesScrollPanel = new JScrollPane(m_notesValue);
            /* Convert this into a compound panel with a border and title. */
            TitleBorderPanel  descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_NOTES_TITLE"));
            descriptionPanel.setLayout(new RanchManagerGridBagLayout());

            /* Add the scroll panel to the title border panel. */
            GridBagConstraints  borderGridBagConstraints = new GridBagConstraints();
            // The single cell fills both ways with full weight, so the scroll pane takes all of
            // the titled panel's space.
            borderGridBagConstraints.gridx = 0;
            borderGridBagConstraints.gridy = 0;
            borderGridBagConstraints.anchor = GridBagConstraints.WEST;
            borderGridBagConstraints.fill = GridBagConstraints.BOTH;
            borderGridBagConstraints.weightx = 1.0;
            borderGridBagConstraints.weighty = 1.0;
            descriptionPanel.add(notesScrollPanel, borderGridBagConstraints);

            // One constraints object is reused for every label and only gridy changes, so each
            // label inherits the fill, anchor and insets set here.
            GridBagConstraints  leftGridBagConstraints = new GridBagConstraints();
            leftGridBagConstraints.gridx = 0;
            leftGridBagConstraints.gridy = 0;
            leftGridBagConstraints.fill = GridBagConstraints.BOTH;
            leftGridBagConstraints.anchor = GridBagConstraints.WEST;
            leftGridBagConstraints.insets = new RMInsets(5, 5, 5, 5);

            JLabel  dateLabel = new JLabel(UIConstants.loadString("S_DATE_LABEL"));
            // The date, sample, protein, butter fat and cost owner labels are coloured and bolded
            // as required fields. The SCC, MLM, LNSC and cost labels keep the plain style.
            dateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(dateLabel, Font.BOLD, true);
            this.add(dateLabel, leftGridBagConstraints);

            leftGridBagConstraints.gridy = 1;
            JLabel  milkSampleWeightLabel = new JLabel(UIConstants.loadString("S_SAMPLE_WEIGHT_LABEL"), SwingConstants.LEFT);
            milkSampleWeightLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(milkSampleWeightLabel, Font.BOLD, true);
            this.add(milkSampleWeightLabel, leftGridBagConstraints);

            leftGridBagConstraints.gridy = 2;
            JLabel  protienWeightLabel = new JLabel(UIConstants.loadString("S_PROTIEN_WEIGHT_LABEL"), SwingConstants.LEFT);
            protienWeightLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(protienWeightLabel, Font.BOLD, true);
            this.add(protienWeightLabel, leftGridBagConstraints);

            leftGridBagConstraints.gridy = 3;
            JLabel  butterFatWeightLabel = new JLabel(UIConstants.loadString("S_BUTTER_FAT_WEIGHT_LABEL"), SwingConstants.LEFT);
            butterFatWeightLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(butterFatWeightLabel, Font.BOLD, true);
            this.add(butterFatWeightLabel, leftGridBagConstraints);

            leftGridBagConstraints.gridy = 4;
            JLabel  sccLabel = new JLabel(UIConstants.loadString("S_SCC_LABEL"), SwingConstants.LEFT);
            this.add(sccLabel, leftGridBagConstraints);

            leftGridBagConstraints.gridy = 5;
            JLabel  mlmLabel = new JLabel(UIConstants.loadString("S_MLM_LABEL"), SwingConstants.LEFT);
            this.add(mlmLabel, leftGridBagConstraints);

            leftGridBagConstraints.gridy = 6;
            JLabel  lnscLabel = new JLabel(UIConstants.loadString("S_LNSC_LABEL"), SwingConstants.LEFT);
            this.add(lnscLabel, leftGridBagConstraints);

            leftGridBagConstraints.gridy = 7;
            JLabel  milkTestCostLabel = new JLabel(UIConstants.loadString("S_MILK_TEST_COST_LABEL"), SwingConstants.LEFT);
            this.add(milkTestCostLabel, leftGridBagConstraints);

            leftGridBagConstraints.gridy = 8;
            JLabel  costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
            costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
            this.add(costOwnerLabel, leftGridBagConstraints);

            // These constraints are changed step by step, so each new gridx, gridwidth or fill
            // value carries into every later add until it is set again.
            GridBagConstraints  rightGridBagConstraints = new GridBagConstraints();
            rightGridBagConstraints.gridx = 1;
            rightGridBagConstraints.gridy = 0;
            rightGridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
            rightGridBagConstraints.weightx = 1.0;
            rightGridBagConstraints.gridwidth = 1;
            rightGridBagConstraints.anchor = GridBagConstraints.EAST;
            rightGridBagConstraints.insets = new RMInsets(0, 0, 5, 5);

            m_testDateValue = new DateEntryField();
            // Today's date is copied field by field from a GregorianCalendar into the
            // application's own Date type.
            Date  todaysDate = new Date();
            GregorianCalendar  todaysCalendar = new GregorianCalendar();
            todaysDate.setDay(todaysCalendar.get(GregorianCalendar.DATE));
            // Calendar months are zero-based, so March, reported as 2, is stored as 3.
            todaysDate.setMonth(todaysCalendar.get(GregorianCalendar.MONTH) + 1);
            todaysDate.setYear(todaysCalendar.get(GregorianCalendar.YEAR));
            m_testDateValue.setDate(todaysDate);
            this.add(m_testDateValue, rightGridBagConstraints);

            rightGridBagConstraints.gridy = 1;
            m_sampleWeightValue = new NumberEntryTextField(10);
            this.add(m_sampleWeightValue, rightGridBagConstraints);

            rightGridBagConstraints.gridy = 2;
            m_protienWeightValue = new NumberEntryTextField(10);
            this.add(m_protienWeightValue, rightGridBagConstraints);

            rightGridBagConstraints.gridy = 3;
            m_butterMilkWeightValue = new NumberEntryTextField(10);
            this.add(m_butterMilkWeightValue, rightGridBagConstraints);

            rightGridBagConstraints.gridy = 4;
            // From row 4 the fields span three columns. This width also applies to rows 5 and 6,
            // which have no suffix label.
            rightGridBagConstraints.gridwidth = 3;
            m_sccValue = new NumberEntryTextField(10);
            this.add(m_sccValue, rightGridBagConstraints);

            rightGridBagConstraints.gridy = 5;
            m_mlmValue = new SelectAllTextField();
            this.add(m_mlmValue, rightGridBagConstraints);

            rightGridBagConstraints.gridy = 6;
            m_lnscValue = new SelectAllTextField();
            this.add(m_lnscValue, rightGridBagConstraints);

            rightGridBagConstraints.gridy = 7;
            // The width drops back to one column on row 7, so the cost field leaves room for its
            // suffix.
            rightGridBagConstraints.gridwidth = 1;
            m_testCostValue = new NumberEntryTextField(10);
            this.add(m_testCostValue, rightGridBagConstraints);

            rightGridBagConstraints.gridy = 8;
            // The owner field spans three columns like rows 4 to 6, since it has no suffix.
            rightGridBagConstraints.gridwidth = 3;
            // Owner entity "0" is loaded as the default cost owner. Only its display name goes
            // into the field, and the save checks read the autocomplete's selected row, not this
            // text.
            Owner  defaultOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory")
                                                              .loadEntity("0");
            m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
            m_costOwnerValue.setText(defaultOwner.getDisplayName());
            this.add(m_costOwnerValue, rightGridBagConstraints);

            /* Suffixes are next to the fields. */
            rightGridBagConstraints.gridy = 0;
            // Suffixes go in column 2 and span two columns. These settings carry through every
            // suffix below until the notes section changes them.
            rightGridBagConstraints.gridx = 2;
            rightGridBagConstraints.gridwidth = 2;
            JLabel  dateLabelSuffix = new JLabel(UIConstants.loadString("S_DATE_SAMPLE_TAKEN"), SwingConstants.LEFT);
            this.add(dateLabelSuffix, rightGridBagConstraints);

            rightGridBagConstraints.gridy = 1;
            // The same suffix key sits beside each field the actions divide by the animal count:
            // sample, protein, butter fat and cost.
            JLabel  sampleWeightSuffix = new JLabel(UIConstants.loadString("S_ALL_ANIMALS_LABEL"), SwingConstants.LEFT);
            this.add(sampleWeightSuffix, rightGridBagConstraints);

            rightGridBagConstraints.gridy = 2;
            JLabel  protienWeightSuffix = new JLabel(UIConstants.loadString("S_ALL_ANIMALS_LABEL"), SwingConstants.LEFT);
            this.add(protienWeightSuffix, rightGridBagConstraints);

            rightGridBagConstraints.gridy = 3;
            JLabel  butterFatWeightSuffix = new JLabel(UIConstants.loadString("S_ALL_ANIMALS_LABEL"), SwingConstants.LEFT);
            this.add(butterFatWeightSuffix, rightGridBagConstraints);

            rightGridBagConstraints.gridy = 7;
            JLabel  milkTestCostSuffix = new JLabel(UIConstants.loadString("S_ALL_ANIMALS_LABEL"), SwingConstants.LEFT);
            this.add(milkTestCostSuffix, rightGridBagConstraints);

            /*
             * Description goes below
             */
            rightGridBagConstraints.gridx = 0;
            // Rows 9 and 10 stay empty. The notes span all four columns and take all extra
            // vertical space, because this is the only cell in the panel with a non-zero weighty.
            rightGridBagConstraints.gridy = 11;
            rightGridBagConstraints.gridwidth = 4;
            rightGridBagConstraints.fill = GridBagConstraints.BOTH;
            rightGridBagConstraints.weighty = 1.0;
            rightGridBagConstraints.insets = new RMInsets(5, 5, 5, 5);
            this.add(descriptionPanel, rightGridBagConstraints);

            // Each action and its button are kept in fields so that clear() can detach them later.
            m_okAction = new OkAction();
            JButton okButton = new JButton(m_okAction);
            m_okButton = okButton;

            m_saveAndNewAction = new SaveAndNewAction();
            m_saveAndNewButton = new JButton(m_saveAndNewAction);

            m_cancelAction = new CancelAction();
            JButton cancelButton = new JButton(m_cancelAction);
            m_cancelButton = cancelButton;

            // The buttons sit right-aligned in the order OK, save-and-new, cancel.
            JPanel  buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            buttonPanel.add(okButton);
            buttonPanel.add(m_saveAndNewButton);
            buttonPanel.add(cancelButton);

            rightGridBagConstraints.gridx = 3;
            // The button panel sits under the notes in column 3. weighty is reset to 0, so it
            // keeps its preferred height and anchors bottom-right.
            rightGridBagConstraints.gridy = 12;
            rightGridBagConstraints.gridwidth = 1;
            rightGridBagConstraints.weighty = 0.0;
            rightGridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
            rightGridBagConstraints.insets = new RMInsets(0, 2, 2, 0);
            rightGridBagConstraints.anchor = GridBagConstraints.SOUTHEAST;
            this.add(buttonPanel, rightGridBagConstraints);
        }

        /**
         * This method handles the pane being laid out.
         */
        public void doLayout()
        {
            // After each layout pass while the panel is visible, focus is requested for the date
            // field, so a resize also sends focus back there.
            super.doLayout();

            if (isVisible() == true)
                 m_testDateValue.requestFocus();
        }
    }

    /**
     * This method cleans up the window.
     */
    public void clear()
    {
        // Every action calls this after hiding the dialog and before dispose. It removes the
        // components and detaches the three actions from their buttons.
        removeAll();
        m_milkTestPanel.removeAll();

        // A button built from an Action registers that action as an action listener, so removing
        // it here breaks the link from button to action.
        m_okButton.removeActionListener(m_okAction);
        m_cancelButton.removeActionListener(m_cancelAction);
        m_saveAndNewButton.removeActionListener(m_saveAndNewAction);
    }

    /**
     * Responsible for handling the ok button being pressed.
     */
    public class OkAction extends AbstractAction
    {
        /**
         * Constructs the OK action.
         */
        public OkAction()
        { super(UIMainConstants.loadString("S_OK")); }

        /**
         * Performs the actual OK action, generating the MilkTestRecord
         * based on the selections and setting the cancelled flag in this
         * dialog to false.
         */
        public void actionPerformed(ActionEvent evt)
        {
            try
            {
                // Weights keep up to three decimals and the cost up to two, formatted in the
                // default locale.
                NumberFormat  weightFormat = DecimalFormat.getNumberInstance();
                weightFormat.setMaximumFractionDigits(3);
                NumberFormat  costFormat = DecimalFormat.getNumberInstance();
                costFormat.setMaximumFractionDigits(2);

                // Fields are checked before the record is written, so a failed check leaves an
                // edited record as it was.
                Date  testDate = m_testDateValue.getDate();
                // The cost owner comes from the autocomplete's selected row, not from the text
                // typed into it.
                EntityItem  itemSelected = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();

                // A year of zero or less counts as no date entered; it is checked before the
                // general validity test, so it gets its own message.
                if (testDate.getYear() <= 0)
                {
                    RanchManagerMessageDialog.displayMessage(MilkTestDialog.this,
                                                             UIConstants.loadString("E_MILK_TEST_DATE_REQUIRED"));
                    return;
                }

                // RanchCalculator decides whether the day, month and year form a real date.
                if (RanchCalculator.isDateValid(testDate) == false)
                {
                    RanchManagerMessageDialog.displayMessage(MilkTestDialog.this,
                                                             UIConstants.loadString("E_MILK_TEST_DATE_INVALID"));
                    return;
                }

                // The message includes the earliest date, so the user sees the bound being
                // enforced.
                if (testDate.isBefore(m_earliestDate) == true)
                {
                    RanchManagerMessageDialog.displayMessage(MilkTestDialog.this,
                                                             UIConstants.loadString("E_ACTION_DATE_TOO_EARLY",
                                                             RanchCalculator.getDateString(m_earliestDate)));
                    return;
                }

                // Only protein and butter fat are tested for blank text here. The sample weight,
                // cost, SCC, MLM and LNSC are not checked before saving.
                if (m_protienWeightValue.getText().trim().equals(""))
                {
                    RanchManagerMessageDialog.displayMessage(MilkTestDialog.this,
                                                             UIConstants.loadString("E_PROTIEN_WEIGHT_REQUIRED"));
                    return;
                }

                if (m_butterMilkWeightValue.getText().trim().equals(""))
                {
                    RanchManagerMessageDialog.displayMessage(MilkTestDialog.this,
                                                             UIConstants.loadString("E_BUTTER_FAT_WEIGHT_REQUIRED"));
                    return;
                }

                // A null selection, or an entity id of "-1", means no owner was chosen.
                if ((itemSelected == null) || (itemSelected.entityId.equals("-1")))
                {
                    RanchManagerMessageDialog.displayMessage(MilkTestDialog.this,
                                                             UIConstants.loadString("E_COST_OWNER_REQUIRED"));
                    return;
                }

                // In new mode the record is created here. In edit mode the record passed to the
                // constructor is reused, and its fields are overwritten.
                if (m_testRecord == null)
                     m_testRecord = new MilkTestRecord();

                m_testRecord.setDate(testDate);
                double  totalWeight = RanchCalculator.getDoubleFromString(m_sampleWeightValue.getText().trim());
                // Example: a total of 1.5 over 3 animals stores "0.5". In edit mode the count is
                // 1, so the shown value is stored unchanged apart from formatting.
                double  animalWeight = totalWeight / m_selectedCount;
                m_testRecord.setSampleWeight(weightFormat.format(animalWeight));
                totalWeight = RanchCalculator.getDoubleFromString(m_protienWeightValue.getText().trim());
                animalWeight = totalWeight / m_selectedCount;
                m_testRecord.setProteinWeight(weightFormat.format(animalWeight));
                totalWeight = RanchCalculator.getDoubleFromString(m_butterMilkWeightValue.getText().trim());
                animalWeight = totalWeight / m_selectedCount;
                m_testRecord.setButterFatWeight(weightFormat.format(animalWeight));
                // SCC, MLM and LNSC are stored as trimmed text without division; the notes keep
                // their surrounding whitespace.
                m_testRecord.setSCC(m_sccValue.getText().trim());
                m_testRecord.setMLM(m_mlmValue.getText().trim());
                m_testRecord.setLNSC(m_lnscValue.getText().trim());
                m_testRecord.setNotes(m_notesValue.getText());
                // Example: a cost of 10 over 3 animals is 3.333..., which the two-digit format
                // stores as "3.33".
                double  totalCost = RanchCalculator.getDoubleFromString(m_testCostValue.getText().trim());
                double  costPerAnimal = totalCost / m_selectedCount;
                m_testRecord.setTestCost(costFormat.format(costPerAnimal));

                // The owner is stored by entity id, which the check above has already confirmed is
                // neither missing nor "-1".
                m_testRecord.setCostOwner(itemSelected.entityId);

                // The flag is set before the dialog is hidden, because hiding ends the modal wait
                // in the constructor and the caller reads the flag next.
                MilkTestDialog.this.m_cancelled = false;
                MilkTestDialog.this.setVisible(false);
                clear();
                MilkTestDialog.this.dispose();
            }
            catch (Throwable thr)
            {
                // Any error is logged and shown in an error dialog. The dialog stays open, and the
                // record keeps whatever values it had reached.
                RanchManagerErrorDialog.displayError(LogService.error(this, thr, thr.getMessage()));
            }

        }
    }

    /**
     * Responsible for handling the save-and-new button being pressed.
     */
    public class SaveAndNewAction extends AbstractAction
    {
        /**
         * Constructs the MilkTestRecord save-and-new action.
         */
        public SaveAndNewAction()
        { super(UIMainConstants.loadString("S_SAVE_AND_NEW")); }

        /**
         * Performs the actual save-and-new action, generating a new MilkTestRecord
         * based on the selections and setting the cancelled flag in this
         * dialog to false.
         */
        public void actionPerformed(ActionEvent evt)
        {
            try
            {
                NumberFormat  weightFormat = DecimalFormat.getNumberInstance();
                weightFormat.setMaximumFractionDigits(3);
                NumberFormat  costFormat = DecimalFormat.getNumberInstance();
                costFormat.setMaximumFractionDigits(2);

                // Each press builds a fresh record from the fields and assigns it first; the
                // checks below then read its date.
                m_testRecord = new MilkTestRecord();
                m_testRecord.setDate(m_testDateValue.getDate());
                // The divisions and formats match the OK action, so a total of 1.5 over 3 animals
                // again stores "0.5".
                double  totalWeight = RanchCalculator.getDoubleFromString(m_sampleWeightValue.getText().trim());
                double  animalWeight = totalWeight / m_selectedCount;
                m_testRecord.setSampleWeight(weightFormat.format(animalWeight));
                totalWeight = RanchCalculator.getDoubleFromString(m_protienWeightValue.getText().trim());
                animalWeight = totalWeight / m_selectedCount;
                m_testRecord.setProteinWeight(weightFormat.format(animalWeight));
                totalWeight = RanchCalculator.getDoubleFromString(m_butterMilkWeightValue.getText().trim());
                animalWeight = totalWeight / m_selectedCount;
                m_testRecord.setButterFatWeight(weightFormat.format(animalWeight));
                m_testRecord.setSCC(m_sccValue.getText().trim());
                m_testRecord.setMLM(m_mlmValue.getText().trim());
                m_testRecord.setLNSC(m_lnscValue.getText().trim());
                m_testRecord.setNotes(m_notesValue.getText());
                double  totalCost = RanchCalculator.getDoubleFromString(m_testCostValue.getText().trim());
                double  costPerAnimal = totalCost / m_selectedCount;
                m_testRecord.setTestCost(costFormat.format(costPerAnimal));

                EntityItem  itemSelected = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
                // Without a selection the owner id is "-1", which the owner check below rejects.
                m_testRecord.setCostOwner((itemSelected == null) ? "-1" : itemSelected.entityId);

                // These are the same checks and messages as in the OK action, in the same order.
                if (m_testRecord.getDate().getYear() <= 0)
                {
                    RanchManagerMessageDialog.displayMessage(MilkTestDialog.this,
                                                             UIConstants.loadString("E_MILK_TEST_DATE_REQUIRED"));
                    return;
                }

                if (RanchCalculator.isDateValid(m_testRecord.getDate()) == false)
                {
                    RanchManagerMessageDialog.displayMessage(MilkTestDialog.this,
                                                             UIConstants.loadString("E_MILK_TEST_DATE_INVALID"));
                    return;
                }

                if (m_testRecord.getDate().isBefore(m_earliestDate) == true)
                {
                    RanchManagerMessageDialog.displayMessage(MilkTestDialog.this,
                                                             UIConstants.loadString("E_ACTION_DATE_TOO_EARLY",
                                                             RanchCalculator.getDateString(m_earliestDate)));
                    return;
                }

                if (m_protienWeightValue.getText().trim().equals(""))
                {
                    RanchManagerMessageDialog.displayMessage(MilkTestDialog.this,
                                                             UIConstants.loadString("E_PROTIEN_WEIGHT_REQUIRED"));
                    return;
                }

                if (m_butterMilkWeightValue.getText().trim().equals(""))
                {
                    RanchManagerMessageDialog.displayMessage(MilkTestDialog.this,
                                                             UIConstants.loadString("E_BUTTER_FAT_WEIGHT_REQUIRED"));
                    return;
                }

                if ((itemSelected == null) || (itemSelected.entityId.equals("-1")))
                {
                    RanchManagerMessageDialog.displayMessage(MilkTestDialog.this,
                                                             UIConstants.loadString("E_COST_OWNER_REQUIRED"));
                    return;
                }

                MilkTestDialog.this.m_cancelled = false;
                // Both flags are set before hiding, so the caller sees a saved record along with
                // the save-and-new request.
                MilkTestDialog.this.m_saveAndNew = true;
                MilkTestDialog.this.setVisible(false);
                clear();
                MilkTestDialog.this.dispose();
            }
            catch (Throwable thr)
            {
                // As in the OK action, a failure is logged and shown, and the dialog stays open.
                RanchManagerErrorDialog.displayError(LogService.error(this, thr, thr.getMessage()));
            }
        }
    }

    /**
     * This class is responsible for handling the cancel button being pressed.
     */
    public class CancelAction extends AbstractAction
    {
        /**
         * Constructs the Cancel action for the milk test dialog.
         */
        public CancelAction()
        { super(UIMainConstants.loadString("S_CANCEL")); }

        /**
         * Handles the action for the cancel action.
         */
        public void actionPerformed(ActionEvent evt)
        {
            try
            {
                // Cancel does not reset m_testRecord, so in edit mode it still refers to the
                // record passed to the constructor.
                MilkTestDialog.this.m_cancelled = true;
                MilkTestDialog.this.setVisible(false);
                clear();
                MilkTestDialog.this.dispose();
            }
            catch (Throwable thr)
            {
                RanchManagerErrorDialog.displayError(LogService.error(this, thr, thr.getMessage()));
            }
        }
    }
    
    /**
     * Starts as true, so a dialog closed with its window's close box, which runs none of the
     * actions, reports cancelled.
     */
    private boolean  m_cancelled = true;
    /**
     * Only the save-and-new action sets this to true.
     */
    private boolean  m_saveAndNew = false;
    private DateEntryField  m_testDateValue = null;
    private NumberEntryTextField   m_sampleWeightValue = null;
    private NumberEntryTextField   m_protienWeightValue = null;
    private NumberEntryTextField   m_testCostValue = null;
    private NumberEntryTextField   m_butterMilkWeightValue = null;
    private NumberEntryTextField   m_sccValue = null;
    private SelectAllTextField  m_mlmValue = null;
    private SelectAllTextField   m_lnscValue = null;
    private AutoCompleteTextField  m_costOwnerValue = null;
    private JTextArea  m_notesValue = null;
    /**
     * Null until a save in new mode; in edit mode it holds the record being edited from the start.
     */
    private MilkTestRecord   m_testRecord = null;

    private JButton  m_okButton = null;
    private JButton  m_cancelButton = null;
    private JButton  m_saveAndNewButton = null;
    private OkAction  m_okAction = null;
    private CancelAction  m_cancelAction = null;
    private SaveAndNewAction  m_saveAndNewAction = null;

    private MilkTestPanel  m_milkTestPanel = null;
    
    /**
     * Lower bound for the test date: the caller's date for a new record, or the record's own date
     * when editing.
     */
    private Date  m_earliestDate = null;

    /**
     * Divisor for per-animal values: the selection size for new records, or 1 when editing.
     */
    private int  m_selectedCount = 1;
}
