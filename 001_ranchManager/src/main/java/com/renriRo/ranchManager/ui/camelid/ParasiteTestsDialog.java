/*
 * Modal dialog that collects one parasite test record: test date, famacha score, fecal egg count,
 * test cost, cost owner and notes. The constructor builds the inner panel, centers the dialog on
 * the application frame and shows it modally, so the constructor returns only after the dialog is
 * hidden. Callers then read isCancelled and getTreatmentInfo. The OK action copies the widget
 * values into a new ParasiteTestsEvent, checks the date and owner, and closes only when every
 * check passes. Both actions share the dialog's private fields and finish by hiding, clearing and
 * disposing the dialog.
 */
package com.renriRo.ranchManager.ui.camelid;

import com.renriRo.ranchManager.data.camelid.ParasiteTestsEvent;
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
 * Dialog to capture Parasite Tests params
 */
public class ParasiteTestsDialog extends JDialog
{
    /**
     * Constructor
     * @param earliestDate The earliest possible date that the event may be applied to
     */
    public ParasiteTestsDialog(Date earliestDate)
    {
        // The application frame is the owner, so the modal dialog blocks input to that frame while
        // it is open.
        super(RanchManagerApplication.getApplicationFrame());

        // Kept for the OK action, which rejects any test date before this one.
        m_earliestDate = earliestDate;

        Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
        Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();

        getContentPane().setLayout(new BorderLayout());

        setSize(UIHelper.getScaledDimension(500, 450));
        // setSize must run first because the position uses getSize; for example, a frame at x=100
        // and 1000 wide with a 500-wide dialog gives x = 100 + 500 - 250 = 350.
        setLocation(parentLoc.x + (parentSize.width / 2) - (getSize().width / 2),
                            parentLoc.y + (parentSize.height / 2) - (getSize().height / 2));
        setTitle(UIConstants.loadString("S_PARASTITE_TESTS_TITLE"));

        m_treatAnimalPanel = new TreatAnimalPanel();

        getContentPane().add(m_treatAnimalPanel, BorderLayout.CENTER);

        // setModal must precede show, and show must be the last step, because a modal show blocks
        // here until OK or Cancel hides the dialog.
        setModal(true);
        show();
    }

    /**
     * Tells you if the dialog was cancelled.
     * @return TRUE if the dialog was cancelled.
     */
    public boolean isCancelled()
    {
        // Starts true and only a successful OK sets it false, so closing the window by any other
        // means also reads as cancelled.
        return(m_cancelled);
    }

    /**
     * Accessor
     * @return Get the Newly entered test information.
     */
    public ParasiteTestsEvent getTreatmentInfo()
    {
        // A failed OK still stores a partly filled event here, so a later Cancel can leave this
        // non-null; check isCancelled before using it.
        return(m_testInfo);
    }

    /**
     * The panel that allows you to enter parasite test details
     */
    public class TreatAnimalPanel extends JPanel
    {
        /**
         * Constructor
         */
        public TreatAnimalPanel()
        {
            super();

            // Labels go in column 0 and value widgets in column 1 spanning three columns, with
            // notes and buttons in the rows below.
            setLayout(new RanchManagerGridBagLayout());

            m_notesValue = new JTextArea();
            m_notesValue.setLineWrap(true);
            m_notesValue.setWrapStyleWord(true);
            m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));

            JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);
            final TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_NOTES_TITLE"));
            descriptionPanel.setLayout(new RanchManagerGridBagLayout());
            GridBagConstraints gc = new GridBagConstraints();

            gc.gridx = 0;
            gc.gridy = 0;
            gc.anchor = GridBagConstraints.WEST;
            gc.fill = GridBagConstraints.BOTH;
            gc.weightx = 1.0;
            gc.weighty = 1.0;
            descriptionPanel.add(notesScrollPanel, gc);

            // "Test Date" label
            gc = new GridBagConstraints();
            gc.gridx = 0;
            gc.gridy = 0;
            gc.fill = GridBagConstraints.BOTH;
            gc.anchor = GridBagConstraints.WEST;
            gc.insets = new RMInsets(5, 5, 5, 5);
            JLabel treatDateLabel = new JLabel(UIConstants.loadString("S_TEST_DATE_LABEL"));
            // The two fields drawn in the required colour, date and cost owner, are the ones the
            // OK action refuses to accept empty.
            treatDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(treatDateLabel, Font.BOLD, true);
            add(treatDateLabel, gc);

            gc.gridy = 1;
            gc.insets = new RMInsets(0, 5, 5, 5);
            JLabel treatForLabel = new JLabel(UIConstants.loadString("S_FAMACHA_SCORE_LABEL"), SwingConstants.LEFT);
            add(treatForLabel, gc);

            gc.gridy = 2;
            JLabel treatWithLabel = new JLabel(UIConstants.loadString("S_FECAL_EGG_COUNT_LABEL"), SwingConstants.LEFT);
            add(treatWithLabel, gc);

            gc.gridy = 4;
            JLabel treatmentCostLabel = new JLabel(UIConstants.loadString("S_TEST_COST_LABEL"), SwingConstants.LEFT);
            add(treatmentCostLabel, gc);

            gc.gridy = 5;
            JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
            costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
            add(costOwnerLabel, gc);

            // Add the value widgets
            gc.gridx = 1;
            gc.gridy = 0;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.weightx = 1.0;
            gc.gridwidth = 3;
            gc.anchor = GridBagConstraints.EAST;
            gc.insets = new RMInsets(5, 0, 5, 5);
            m_testDateValue = new DateEntryField();

            // Defaults the test date to today.
            Date selectedDate = new Date();
            GregorianCalendar today = new GregorianCalendar();
            selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
            // Calendar.MONTH is zero-based, so March reads as 2 and is stored as 3.
            selectedDate.setMonth(today.get(Calendar.MONTH) + 1);
            selectedDate.setYear(today.get(Calendar.YEAR));
            m_testDateValue.setDate(selectedDate);

            add(m_testDateValue, gc);

            gc.gridy = 1;
            gc.gridwidth = 3;
            gc.insets = new RMInsets(0, 0, 5, 5);
            m_famachaScoreValue = new NumberEntryTextField(10);
            add(m_famachaScoreValue, gc);

            gc.gridy = 2;
            m_fecalEggCountValue = new NumberEntryTextField(10);
            add(m_fecalEggCountValue, gc);

            gc.gridy = 4;
            m_testCostValue = new NumberEntryTextField(10);
            add(m_testCostValue, gc);

            gc.gridy = 5;
            // The owner with entity id "0" only supplies the initial text; the OK action reads the
            // owner from the field's selected row, not from this object.
            Owner productOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory(
                    "OwnerCategory").loadEntity("0");
            m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
            m_costOwnerValue.setText(productOwner.getDisplayName());
            add(m_costOwnerValue, gc);

            // Add the "Notes" panel
            gc.gridx = 0;
            // Notes span all four columns with weighty 1.0, so the notes area takes any extra
            // vertical space when the dialog is resized.
            gc.gridy = 6;
            gc.gridwidth = 4;
            gc.fill = GridBagConstraints.BOTH;
            gc.weighty = 1.0;
            gc.insets = new RMInsets(5, 5, 5, 5);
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
            // weighty is reset to 0 so the button row keeps its height, and SOUTHEAST keeps the
            // buttons in the lower right corner.
            gc.gridx = 3;
            gc.gridy = 7;
            gc.gridwidth = 1;
            gc.weighty = 0.0;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.insets = new RMInsets(0, 2, 2, 0);
            gc.anchor = GridBagConstraints.SOUTHEAST;
            add(buttonPanel, gc);
        }

        // Override layout
        public void doLayout()
        {
            // Focus is requested on every layout pass while visible, which puts the cursor in the
            // date field once the dialog appears.
            super.doLayout();

            // Set focus to the first field.
            if (isVisible())
            {
                m_testDateValue.requestFocus();
            }
        }

    } // End of TreatAnimalPanel

    /**
     * Clear innards
     */
    public void clear()
    {
        // Removes all children and detaches the two actions from their buttons; both actions call
        // this after hiding the dialog and before disposing it.
        this.removeAll();
        m_treatAnimalPanel.removeAll();

        m_okButton.removeActionListener(m_okAction);
        m_cancelButton.removeActionListener(m_cancelAction);
    }

    /**
     * Validate and accept the entered test information
     */
    public class OkAction extends AbstractAction
    {
        /**
         * Action for OK button on the ParasiteTestsDialog
         */
        public OkAction()
        {
            super(UIMainConstants.loadString("S_OK"));
        }

        /**
         * Actually perform the action
         * @param event The corresponding event that generated the operation
         */
        public void actionPerformed(ActionEvent event)
        {
            try
            {
                // A new event is built on every press and assigned before validation, so it keeps
                // the values of the last attempt even when a check fails.
                m_testInfo = new ParasiteTestsEvent();
                m_testInfo.setEventDate(m_testDateValue.getDate());
                m_testInfo.setFamaachaScore(m_famachaScoreValue.getText());
                m_testInfo.setFecalEggCount(m_fecalEggCountValue.getText());
                m_testInfo.setDescription(m_notesValue.getText());
                m_testInfo.setTestCost(m_testCostValue.getText());

                EntityItem selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();

                // With no owner selected the event gets "-1", the same value the owner check below
                // rejects.
                m_testInfo.setCostOwner  ((selection == null
                        ? "-1" : selection.entityId));

                // A year of zero or less is taken to mean no date was entered.
                if (m_testInfo.getEventDate().getYear() <= 0)
                {
                    RanchManagerMessageDialog.displayMessage(ParasiteTestsDialog.this,
                            UIConstants.loadString("E_TEST_DATE_REQUIRED"));
                }
                else if (!RanchCalculator.isDateValid(m_testInfo.getEventDate()))
                {
                    RanchManagerMessageDialog.displayMessage(ParasiteTestsDialog.this,
                            UIConstants.loadString("E_TEST_DATE_INVALID"));
                }
                else if (m_testInfo.getEventDate().isBefore(m_earliestDate))
                {
                    RanchManagerMessageDialog.displayMessage(ParasiteTestsDialog.this,
                            UIConstants.loadString("E_ACTION_DATE_TOO_EARLY",
                            RanchCalculator.getDateString(m_earliestDate)));
                }
                else if (selection == null || selection.entityId.equals("-1"))
                {
                    RanchManagerMessageDialog.displayMessage(ParasiteTestsDialog.this,
                            UIConstants.loadString("E_COST_OWNER_REQUIRED"));
                }
                else
                {
                    // This is the only place that marks the dialog as accepted; every failed check
                    // above leaves the dialog open for correction.
                    m_cancelled = false;
                    setVisible(false);
                    clear();
                    ParasiteTestsDialog.this.dispose();
                }
            }
            catch (Throwable exc)
            {
                // Any error is logged and shown, and the dialog stays open with m_cancelled
                // unchanged.
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }   // End of inner class

    /**
     * Close the dialog without using the entered test information
     */
    public class CancelAction extends AbstractAction
    {
        /**
         * Action for Cancel button on the ParasiteTestsDialog
         */
        public CancelAction()
        {
            super(UIMainConstants.loadString("S_CANCEL"));
        }

        /**
         * Actually perform the action
         * @param event The corresponding event that generated the operation
         */
        public void actionPerformed(ActionEvent event)
        {
            try
            {
                // Marks the dialog cancelled before hiding it, so the blocked constructor returns
                // with isCancelled true.
                m_cancelled = true;
                setVisible(false);
                clear();
                ParasiteTestsDialog.this.dispose();
            }
            catch (Throwable exc)
            {
                // If closing fails, the error is logged and shown instead of being thrown out of
                // the event handler.
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }   // End of inner class

    // Private members
    private boolean m_cancelled = true;
    private DateEntryField m_testDateValue = null;
    private NumberEntryTextField m_famachaScoreValue = null;
    private NumberEntryTextField m_fecalEggCountValue = null;
    private NumberEntryTextField m_testCostValue = null;
    private AutoCompleteTextField m_costOwnerValue = null;
    private JTextArea m_notesValue = null;
    /**
     * Null until OK is first pressed; replaced on each later press.
     */
    private ParasiteTestsEvent m_testInfo = null;
    private JButton m_okButton = null;
    private JButton m_cancelButton = null;
    private OkAction m_okAction = null;
    private CancelAction m_cancelAction = null;
    private TreatAnimalPanel m_treatAnimalPanel = null;
    /**
     * Lower bound for the test date, checked only by the OK action.
     */
    private Date m_earliestDate = null;

}   // End of ParasiteTestsDialog

// End of File
