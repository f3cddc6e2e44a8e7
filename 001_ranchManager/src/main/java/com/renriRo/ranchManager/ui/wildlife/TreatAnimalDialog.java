/*
 * Modal Swing dialog that collects one animal treatment: date, what it treats, what it uses,
 * withdrawal period, cost, cost owner and notes. The constructor builds a TreatAnimalPanel,
 * centres the dialog over the application frame and shows it. Because the dialog is modal, the
 * constructor returns only after OkAction or CancelAction hides and disposes it, or the window is
 * closed. The caller then reads isCancelled and getTreatmentInfo. The panel and both actions share
 * the outer class's private fields: the panel creates the input widgets, and OkAction reads them,
 * validates them into a TreatAnimalEvent and records new free-text treatment terms in the shared
 * suggestion lists.
 */
package com.renriRo.ranchManager.ui.wildlife;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.wildlife.TreatAnimalEvent;
import com.renriRo.ranchManager.data.wildlife.WildlifeAnimalPresentationDetails;
import com.renriRo.ranchManager.data.wildlife.WildlifeAnimalTypeManager;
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
 * This dialog accepts information related to treating an animal.
 */
public class TreatAnimalDialog extends JDialog
{
    /**
     * Constructor
     * 
     * @param earliestDate
     *            The earliest date allowed for the event.
     */
    public TreatAnimalDialog(Date earliestDate)
    {
        // The application frame is the owner, so the modal dialog blocks that frame and is tied to
        // it.
        super(RanchManagerApplication.getApplicationFrame());

        // Stored before the panel is built, because OkAction rejects any event dated earlier than
        // this.
        m_earliestDate = earliestDate;

        // The parent's size and location feed the centring calculation below.
        Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
        Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();

        getContentPane().setLayout(new BorderLayout());
        setSize(UIHelper.getScaledDimension(500, 450));
        // getSize() already returns the scaled size set just above. For example, a parent at (100,
        // 50) sized 1000x800 with a 500x450 dialog gives x = 100 + (500 - 250) = 350 and y = 50 +
        // (400 - 225) = 225.
        setLocation(parentLoc.x + (parentSize.width / 2 - getSize().width / 2),
                parentLoc.y + (parentSize.height / 2 - getSize().height / 2));

        setTitle(UIConstants.loadString("S_TREAT_ANIMAL_TITLE"));

        m_treatAnimalPanel = new TreatAnimalPanel();
        getContentPane().add(m_treatAnimalPanel, BorderLayout.CENTER);

        // setModal must come before show(). A modal show() blocks here until one of the actions
        // calls setVisible(false). If the window is closed any other way, m_cancelled keeps its
        // initial value of true.
        setModal(true);
        show();
    }

    /**
     * Used to determine if this dialog was canceled.
     * 
     * @return True if the dialog was canceled.
     */
    public boolean isCancelled()
    {
        // Only OkAction sets this to false, and only after every check has passed.
        return (m_cancelled);
    }

    /**
     * Used to get the information entered for the treat animal event.
     * 
     * @return The data entered.
     */
    public TreatAnimalEvent getTreatmentInfo()
    {
        // This stays null until OK is first pressed. A failed validation leaves a partly filled
        // event here while the dialog stays open, so check isCancelled first.
        return (m_treatmentInfo);
    }

    /**
     * This panel is used to show the information entered when treating an
     * animal.
     */
    public class TreatAnimalPanel extends JPanel
    {
        /**
         * Constructor
         */
        public TreatAnimalPanel()
        {
            // One constraints object is reused for every cell. Fields not reassigned keep the
            // values set for earlier components.
            GridBagConstraints gc = null;

            setLayout(new RanchManagerGridBagLayout());

            // Notes wrap at word boundaries. The scroll pane fills the bordered panel in both
            // directions with weight 1, so the notes area grows with the dialog.
            m_notesValue = new JTextArea();
            m_notesValue.setLineWrap(true);
            m_notesValue.setWrapStyleWord(true);
            m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));
            JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);
            TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants
                    .loadString("S_TREATMENT_NOTES_TITLE"));
            descriptionPanel.setLayout(new RanchManagerGridBagLayout());
            gc = new GridBagConstraints();
            gc.gridx = 0;
            gc.gridy = 0;
            gc.anchor = GridBagConstraints.WEST;
            gc.fill = GridBagConstraints.BOTH;
            gc.weightx = 1.0;
            gc.weighty = 1.0;
            descriptionPanel.add(notesScrollPanel, gc);

            // Labels go in column 0, rows 0 to 5, each in the same row as its value widget in
            // column 1.
            gc = new GridBagConstraints();
            gc.gridx = 0;
            gc.gridy = 0;
            gc.fill = GridBagConstraints.BOTH;
            gc.anchor = GridBagConstraints.WEST;
            gc.insets = new RMInsets(5, 5, 5, 5);

            // Treatment date
            JLabel treatDateLabel = new JLabel(UIConstants.loadString("S_TREAT_DATE_LABEL"));
            // The date and cost-owner labels are drawn in the required-field colour and bold.
            // These are the two inputs that OkAction refuses to accept when missing.
            treatDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(treatDateLabel, Font.BOLD, true);
            add(treatDateLabel, gc);

            // Treat for
            gc.gridy = 1;
            gc.insets = new RMInsets(0, 5, 5, 5);
            JLabel treatForLabel = new JLabel(UIConstants.loadString("S_TREAT_FOR_LABEL"),
                    SwingConstants.LEFT);
            add(treatForLabel, gc);

            // Treat with
            gc.gridy = 2;
            JLabel treatWithLabel = new JLabel(UIConstants.loadString("S_TREAT_WITH_LABEL"),
                    SwingConstants.LEFT);
            add(treatWithLabel, gc);

            // Withdrawal period
            gc.gridy = 3;
            JLabel withdrawalLabel = new JLabel(UIConstants.loadString("S_WITHDRAWAL_PERIOD_LABEL"),
                    SwingConstants.LEFT);
            add(withdrawalLabel, gc);

            // Treatment cost
            gc.gridy = 4;
            JLabel treatmentCostLabel = new JLabel(UIConstants.loadString("S_TREATMENT_COST_LABEL"),
                    SwingConstants.LEFT);
            add(treatmentCostLabel, gc);

            // Cost Owner
            gc.gridy = 5;
            JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"),
                    SwingConstants.LEFT);
            costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
            add(costOwnerLabel, gc);

            // Value widgets start at column 1, span 3 columns and take weightx 1, so they absorb
            // any extra width.
            gc.gridx = 1;
            gc.gridy = 0;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.weightx = 1.0;
            gc.gridwidth = 3;
            gc.anchor = GridBagConstraints.EAST;
            gc.insets = new RMInsets(5, 0, 5, 5);

            // Treatment date
            m_treatDateValue = new DateEntryField();
            // The date field defaults to today. GregorianCalendar months are zero-based, so March
            // yields 2, which is stored as 3.
            Date selectedDate = new Date();
            GregorianCalendar today = new GregorianCalendar();
            selectedDate.setDay(today.get(GregorianCalendar.DAY_OF_MONTH));
            selectedDate.setMonth(today.get(GregorianCalendar.MONTH) + 1);
            selectedDate.setYear(today.get(GregorianCalendar.YEAR));
            m_treatDateValue.setDate(selectedDate);
            add(m_treatDateValue, gc);

            // Treat for
            gc.gridy = 1;
            gc.gridwidth = 3;
            gc.insets = new RMInsets(0, 0, 5, 5);
            // Both suggestion lists come from the wildlife category's presentation details.
            // OkAction writes them back when the user types a new term.
            WildlifeAnimalTypeManager typeManager = (WildlifeAnimalTypeManager) RanchManagerDataModel
                    .getInstance().retrieveDataCategory("WildlifeAnimalCategory")
                    .getEntityTypeManager();
            WildlifeAnimalPresentationDetails presDetails = (WildlifeAnimalPresentationDetails) typeManager
                    .getPresentationDetails();
            // Suggestions for "treat for" come from the L_TREAT_FOR list.
            m_treatForValue = new AutoCompleteTextField(1, new ListTableModel(UIConstants
                    .loadString("S_TREAT_FOR_LABEL"), presDetails.getList("L_TREAT_FOR")), true);
            add(m_treatForValue, gc);

            // Treat with
            gc.gridy = 2;
            m_treatWithValue = new AutoCompleteTextField(1, new ListTableModel(UIConstants
                    .loadString("S_TREAT_WITH_LABEL"), presDetails.getList("L_TREAT_WITH")), true);
            add(m_treatWithValue, gc);

            // Withdrawal period
            gc.gridy = 3;
            // The withdrawal field starts at "0", so leaving it untouched still parses as an
            // integer in OkAction.
            m_withdrawalValue = new NumberEntryTextField(3);
            m_withdrawalValue.setText("0");
            add(m_withdrawalValue, gc);

            // Treatment cost
            gc.gridy = 4;
            // The cost text is later stored as typed; it is not parsed in this class.
            m_treatmentCostValue = new NumberEntryTextField(10);
            add(m_treatmentCostValue, gc);

            // Cost owner
            gc.gridy = 5;
            // The owner stored under id "0" is loaded, and its display name pre-fills the
            // cost-owner field as the default.
            Owner productOwner = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory(
                    "OwnerCategory").loadEntity("0");
            m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
            m_costOwnerValue.setText(productOwner.getDisplayName());
            add(m_costOwnerValue, gc);

            // Notes
            gc.gridx = 0;
            // Notes take row 6 across all 4 columns with weighty 1, so they receive all spare
            // height.
            gc.gridy = 6;
            gc.gridwidth = 4;
            gc.fill = GridBagConstraints.BOTH;
            gc.weighty = 1.0;
            gc.insets = new RMInsets(5, 5, 5, 5);
            add(descriptionPanel, gc);

            // The actions and buttons are kept in fields so that clear() can detach them later.
            m_okAction = new OkAction();
            final JButton okButton = new JButton(m_okAction);
            m_okButton = okButton;

            m_cancelAction = new CancelAction();
            final JButton cancelButton = new JButton(m_cancelAction);
            m_cancelButton = cancelButton;
            JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            buttonPanel.add(okButton);
            buttonPanel.add(cancelButton);
            // The button row sits at column 3, row 7, with weighty 0, so it stays compact at the
            // bottom right.
            gc.gridx = 3;
            gc.gridy = 7;
            gc.gridwidth = 1;
            gc.weighty = 0;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.insets = new RMInsets(0, 2, 2, 0);
            gc.anchor = GridBagConstraints.SOUTHEAST;
            add(buttonPanel, gc);
        }

        /**
         * @see java.awt.Component.doLayout()
         */
        public void doLayout()
        {
            // This runs after every layout pass, including resizes. While visible, each pass moves
            // focus back to the date field.
            super.doLayout();

            if (isVisible())
            {
                m_treatDateValue.requestFocus();
            }
        }
    }

    /**
     * Used to clean up the resources when the dialog is closed.
     */
    public void clear()
    {
        // Called after the dialog is hidden and before dispose(). It removes the child components
        // and detaches both actions from their buttons.
        removeAll();
        m_treatAnimalPanel.removeAll();
        m_okButton.removeActionListener(m_okAction);
        m_cancelButton.removeActionListener(m_cancelAction);
    }

    /**
     * This object represents the action that is activated when the Ok button is
     * pressed.
     */
    public class OkAction extends AbstractAction
    {
        /**
         * Constructor
         */
        public OkAction()
        {
            super(UIMainConstants.loadString("S_OK"));
        }

        /**
         * Called when the Ok button is pressed.
         * 
         * @param e
         *            The event that caused this action to be called.
         */
        public void actionPerformed(ActionEvent e)
        {
            try
            {
                // A fresh event is built on every press. All values are copied in before any check
                // runs, so a rejected attempt leaves a partly filled event behind.
                m_treatmentInfo = new TreatAnimalEvent();
                m_treatmentInfo.setEventDate(m_treatDateValue.getDate());
                m_treatmentInfo.setTreatFor(m_treatForValue.getText());
                m_treatmentInfo.setTreatWith(m_treatWithValue.getText());
                m_treatmentInfo.setDescription(m_notesValue.getText());
                m_treatmentInfo.setTreatmentCost(m_treatmentCostValue.getText());

                // Cost owner must be valid
                EntityItem selection = (EntityItem) m_costOwnerValue.getCurrentlySelectedRow();
                m_treatmentInfo.setCostOwner(selection == null ? "-1" : selection.entityId);

                int withdrawalPeriod = 0;

                try
                {
                    // The text is trimmed and parsed. Empty or non-numeric text such as "abc"
                    // throws and shows the invalid-period message, while a value like "-3" parses
                    // and is accepted. Catching Throwable also covers null text.
                    withdrawalPeriod = Integer.parseInt(m_withdrawalValue.getText().trim());
                    m_treatmentInfo.setWithdrawalPeriod(withdrawalPeriod);
                }
                catch (Throwable exc)
                {
                    RanchManagerMessageDialog.displayMessage(TreatAnimalDialog.this, UIConstants
                            .loadString("E_WITHDRAWAL_PERIOD_INVALID"));
                    return;
                }

                // A year of zero or less is treated as no date entered, which gets a different
                // message from an impossible date.
                if (m_treatmentInfo.getEventDate().getYear() <= 0)
                {
                    RanchManagerMessageDialog.displayMessage(TreatAnimalDialog.this, UIConstants
                            .loadString("E_TREATMENT_DATE_REQUIRED"));
                    return;
                }

                // Calendar validity is checked only after the year test, so an empty date never
                // reaches this check.
                if (!RanchCalculator.isDateValid(m_treatmentInfo.getEventDate()))
                {
                    RanchManagerMessageDialog.displayMessage(TreatAnimalDialog.this, UIConstants
                            .loadString("E_TREATMENT_DATE_INVALID"));
                    return;
                }

                // The error message shows the earliest allowed date, formatted by RanchCalculator.
                if (m_treatmentInfo.getEventDate().isBefore(m_earliestDate))
                {
                    RanchManagerMessageDialog.displayMessage(TreatAnimalDialog.this, UIConstants
                            .loadString("E_ACTION_DATE_TOO_EARLY", RanchCalculator
                                    .getDateString(m_earliestDate)));
                    return;
                }

                // This catches both a missing selection and the "-1" placeholder substituted
                // above.
                if (selection == null || selection.entityId.equals("-1"))
                {
                    RanchManagerMessageDialog.displayMessage(TreatAnimalDialog.this, UIConstants
                            .loadString("E_COST_OWNER_REQUIRED"));
                    return;
                }

                // Update the treat for and with lists if necessary
                WildlifeAnimalTypeManager typeManager = (WildlifeAnimalTypeManager) RanchManagerDataModel
                        .getInstance().retrieveDataCategory("WildlifeAnimalCategory")
                        .getEntityTypeManager();
                WildlifeAnimalPresentationDetails presDetails = (WildlifeAnimalPresentationDetails) typeManager
                        .getPresentationDetails();

                // Only non-blank text that matched no existing row is added. The trimmed term is
                // inserted in sorted order into the list, which is created when absent, and the
                // list is written back so later dialogs suggest it.
                if (m_treatForValue.getCurrentlySelectedRow() == null
                        && !m_treatForValue.getText().trim().equals(""))
                {
                    SortedVector list = presDetails.getList("L_TREAT_FOR");
                    if (list == null)
                    {
                        list = new SortedVector();
                    }

                    list.addSortedElement(m_treatForValue.getText().trim());
                    presDetails.updateListData("L_TREAT_FOR", list);
                }

                // The same rule applies to the "treat with" list.
                if (m_treatWithValue.getCurrentlySelectedRow() == null
                        && !m_treatWithValue.getText().trim().equals(""))
                {
                    SortedVector list = presDetails.getList("L_TREAT_WITH");
                    if (list == null)
                    {
                        list = new SortedVector();
                    }

                    list.addSortedElement(m_treatWithValue.getText().trim());
                    presDetails.updateListData("L_TREAT_WITH", list);
                }

                // This is reached only when every check has passed, and it marks the result as
                // usable.
                m_cancelled = false;

                // Hiding the dialog ends the modal show() in the constructor. clear() and
                // dispose() then release the widgets.
                TreatAnimalDialog.this.setVisible(false);
                clear();
                dispose();
            }
            catch (Throwable exc)
            {
                // Any unexpected failure is logged and shown. The dialog stays open and
                // m_cancelled is left unchanged.
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }

    /**
     * This object represents the action that is activated when the Cancel button
     * is pressed.
     */
    public class CancelAction extends AbstractAction
    {
        /**
         * Constructor
         */
        public CancelAction()
        {
            super(UIMainConstants.loadString("S_CANCEL"));
        }

        /**
         * Called when the Cancel button is pressed.
         * 
         * @param e
         *            The event that caused this action to be called.
         */
        public void actionPerformed(ActionEvent e)
        {
            try
            {
                // Set explicitly so the caller ignores any event left by an earlier rejected OK
                // attempt.
                m_cancelled = true;

                TreatAnimalDialog.this.setVisible(false);
                clear();
                dispose();
            }
            catch (Throwable exc)
            {
                // Failures while closing are logged and reported in the same way as in OkAction.
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }

    // Contains a flag used to indicate the dialog was canceled.
    private boolean m_cancelled = true;

    // References text fields for entering event data
    private DateEntryField m_treatDateValue = null;

    /**
     * A free-text "treat for" value with suggestions. Text that does not match a row is added to
     * the list on OK.
     */
    private AutoCompleteTextField m_treatForValue = null;

    private AutoCompleteTextField m_treatWithValue = null;

    private NumberEntryTextField m_treatmentCostValue = null;

    /**
     * A numeric field three characters wide, parsed as an int on OK.
     */
    private NumberEntryTextField m_withdrawalValue = null;

    /**
     * Only a typed value that matches an owner row yields the entity id used for the cost owner.
     */
    private AutoCompleteTextField m_costOwnerValue = null;

    private JTextArea m_notesValue = null;

    // For keeping the treatment information
    private TreatAnimalEvent m_treatmentInfo = null;

    // Tracks the buttons so they are cleaned up properly.
    private JButton m_okButton = null;

    private JButton m_cancelButton = null;

    /**
     * Kept so clear() can remove this action from its button.
     */
    private OkAction m_okAction = null;

    private CancelAction m_cancelAction = null;

    // The dialog panel
    private TreatAnimalPanel m_treatAnimalPanel = null;

    // Contains the earliest date allowed for the event.
    private Date m_earliestDate = null;
}
