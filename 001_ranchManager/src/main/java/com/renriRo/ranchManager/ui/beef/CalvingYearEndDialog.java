package com.renriRo.ranchManager.ui.beef;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.DayMonthEntryField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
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

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The CalvingYearEndDialog lets the user enter the day and month on which the calving year ends.
 */
public class CalvingYearEndDialog extends JDialog
{


    /**
     * Creates a dialog with just date field.
     *
     * @param date the default date
     */
    public CalvingYearEndDialog(Date date)
    {
        // The dialog is centred over the application frame, so the frame must exist before this
        // dialog is created.
        super(RanchManagerApplication.getApplicationFrame());
        Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
        Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();

        getContentPane().setLayout(new BorderLayout());
        m_currentDate = date;

        m_entryPanel = new EntryPanel();
        getContentPane().add(m_entryPanel, BorderLayout.CENTER);

        setMinimumSize(new Dimension(500, 50));
        // Packing before positioning is needed because the centring below uses the packed size;
        // with the minimum size of 500 by 50, a smaller packed size is widened first.
        pack();
        // Centres on the parent; for example a 1000 by 800 frame at (100, 50) and a 500 by 80
        // dialog gives (350, 410).
        setLocation(parentLoc.x + (parentSize.width / 2) - (getSize().width / 2),
                parentLoc.y + (parentSize.height / 2) - (getSize().height / 2));
        setTitle(UIConstants.loadString("S_CALVING_YEAR_END"));
        // The dialog is modal, so show() blocks until OK or Cancel hides it and the caller can
        // then read isCancelled() and getCalvingYearEnd().
        setModal(true);
        show();
    }

    /**
     * Gets the cancelled status of the dialog. If this value is true the user hit cancel
     * and no date was accepted.
     *
     * @return true if the user hit cancel
     */
    public boolean isCancelled()
    {
        // This starts as true, so closing the window any way other than OK still reports the
        // dialog as cancelled.
        return m_cancelled;
    }

    /**
     * Removes the UI components and the listeners on the buttons.
     */
    public void clear()
    {
        // Called only after the dialog is hidden; after this the dialog cannot be shown again
        // because its buttons no longer act.
        removeAll();

        // Clear all action listeners
        m_entryPanel.removeAll();
        m_okButton.removeActionListener(m_okAction);
        m_cancelButton.removeActionListener(m_cancelAction);
    }

    /**
     * Class to create the dialogs entry panel.
     */
    public class EntryPanel extends JPanel
    {
        /**
         * Creates the entry panel.
         */
        public EntryPanel()
        {
            setLayout(new RanchManagerGridBagLayout());
            GridBagConstraints gc = new GridBagConstraints();


            // Add the date label
            gc = new GridBagConstraints();
            gc.gridx = 0;
            gc.gridy = 0;
            gc.insets = new RMInsets(2, 5, 2, 5);
            JLabel dateLabel = new JLabel(UIConstants.loadString("S_END_DATE_LABEL"));
            dateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(dateLabel, Font.BOLD, true);
            add(dateLabel, gc);


            // Add the end date
            gc.gridx = 1;
            gc.gridy = 0;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.weightx = 1;
            gc.insets = new RMInsets(2, 5, 2, 5);
            m_dateValue = new DayMonthEntryField();
            m_dateValue.setDate(m_currentDate);
            add(m_dateValue, gc);

            // Create the ok and cancel buttons
            m_okAction = new OkAction();
            m_cancelAction = new CancelAction();
            m_okButton = new JButton(m_okAction);
            m_cancelButton = new JButton(m_cancelAction);

            // Lay out the ok and cancel buttons
            JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            buttonPanel.add(m_okButton);
            buttonPanel.add(m_cancelButton);

            gc.gridx = 1;
            // Row 5 just places the buttons below the date row; the empty rows in between take no
            // space.
            gc.gridy = 5;
            gc.gridwidth = 1;
            gc.weighty = 0;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.insets = new RMInsets(0, 2, 2, 0);
            gc.anchor = GridBagConstraints.SOUTHEAST;
            add(buttonPanel, gc);

        }

        /**
         * Set focus to the content entry area after being packed.
         */
        public void doLayout()
        {
            super.doLayout();
            if (isVisible())
            {
                // Focus is requested only once the panel is visible, because requests made before
                // the dialog is shown are not honoured.
                m_dateValue.requestFocus();
            }

        }

    }

    /**
     * Returns null if the user cancelled; when OK succeeded only the day and month are meaningful.
     */
    public Date getCalvingYearEnd()
    {
        return m_calvingYearDate;
    }


    /**
     * Inner class to define the action for the ok button.
     */
    public class OkAction extends javax.swing.AbstractAction
    {
        /**
         * Creates an action for the ok button.
         */
        public OkAction()
        {
            super(UIMainConstants.loadString("S_OK"));

        }

        /**
         * Sets the cancelled flag to false, clears the dialog and closes the dialog.
         *
         * @param event the event that triggered this action
         */
        public void actionPerformed(ActionEvent event)
        {
            try
            {
                // Seeded with a copy of the default date, so a value is set even if validation
                // fails below; it is still replaced by the entered date before the dialog closes.
                m_calvingYearDate = m_currentDate.cloneDate();

                // Make sure that a day was entered.
                if (m_dateValue.getDate().getDay() == 0)
                {
                    RanchManagerMessageDialog.displayMessage(CalvingYearEndDialog.this, UIConstants.loadString("E_DATE_REQUIRED"));
                    return;
                }

                // Set the date; only day and month are entered, so a fixed year is used
                m_calvingYearDate = m_dateValue.getDate();
                // The year is fixed only so the validity check has a full date; 2009 is not a leap
                // year, so 29 February is rejected.
                m_calvingYearDate.setYear(2009);

                // Make sure that the date is valid
                if (!RanchCalculator.isDateValid(m_calvingYearDate))
                {
                    RanchManagerMessageDialog.displayMessage(CalvingYearEndDialog.this, UIConstants.loadString("E_DATE_INVALID"));
                    return;
                }

                // The flag is cleared only after both checks pass; each early return leaves the
                // dialog open and still cancelled.
                m_cancelled = false;
                CalvingYearEndDialog.this.setVisible(false);
                clear();
                dispose();
            }
            catch (Throwable exc)
            {
                // Errors are logged and shown instead of propagating, so the dialog stays open.
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }

        }

    }

    /**
     * Inner class to define the action for the cancel button.
     */
    public class CancelAction extends javax.swing.AbstractAction
    {
        /**
         * Creates an action for the cancel button.
         */
        public CancelAction()
        {
            super(UIMainConstants.loadString("S_CANCEL"));

        }

        /**
         * Sets the cancelled flag to true, clears the dialog and closes the dialog.
         *
         * @param event the event that triggered this action
         */
        public void actionPerformed(ActionEvent event)
        {
            try
            {
                // The flag is set before hiding, because hiding lets the blocked show() call in
                // the constructor return to the caller.
                m_cancelled = true;
                CalvingYearEndDialog.this.setVisible(false);
                clear();
                dispose();
            }
            catch (Throwable exc)
            {
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }

        }

    }

    private boolean m_cancelled = true;
    private DayMonthEntryField m_dateValue = null;
    private JButton m_okButton = null;
    private JButton m_cancelButton = null;
    private OkAction m_okAction = null;
    private CancelAction m_cancelAction = null;
    private EntryPanel m_entryPanel = null;
    private Date m_currentDate = null;
    private Date m_calvingYearDate = null;
}
