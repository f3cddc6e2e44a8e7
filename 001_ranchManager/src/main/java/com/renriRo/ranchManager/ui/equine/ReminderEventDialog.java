package com.renriRo.ranchManager.ui.equine;

import com.renriRo.ranchManager.data.equine.ReminderEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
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
 * This dialog is used to enter a reminder event
 */
public class ReminderEventDialog extends JDialog
{
    /**
     * ReminderEventDialog constructor.
     * <p>
     * The reminder dialog is where you add a reminder event
     */
    public ReminderEventDialog(Date earliestDate)
    {
        // Passing the application frame as owner ties the dialog to it, so the modal dialog blocks
        // input to the frame while it is open.
        super(RanchManagerApplication.getApplicationFrame());

        // Hold on to the earliest allowed date for later validation
        m_earliestDate = earliestDate;

        // The size and location are read before this dialog is sized so it can be centred over the
        // frame.
        Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
        Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();

        // Setup the dialog attributes
        getContentPane().setLayout(new BorderLayout());
        setSize(UIHelper.getScaledDimension(500, 450));
        // Centres the dialog on the frame: for a frame at x 100 with width 1000 and a dialog 500
        // wide, x is 100 + 500 - 250 = 350.
        setLocation(parentLoc.x + parentSize.width / 2 - getSize().width / 2, parentLoc.y + parentSize.height / 2 - getSize().height / 2);
        setTitle(UIConstants.loadString("S_REMINDER_TITLE"));

        // Get the event panel
        m_animalEventPanel = new AnimalEventPanel();
        getContentPane().add(m_animalEventPanel, BorderLayout.CENTER);

        // Display the dialog
        setModal(true);
        // Because the dialog is modal, this call blocks until OK or Cancel hides it, so the caller
        // can read isCancelled() and getEventInfo() as soon as the constructor returns.
        show();
    }

    /**
     * Implementation of the check that determines if the event edit session was
     * cancelled.  If true then the event was not saved...
     *
     * @return boolean TRUE if the the editing session was cancelled, FALSE if not
     */
    public boolean isCancelled()
    {
        // Stays true unless OK passes every check, so closing the window by other means also
        // reports a cancel.
        return m_cancelled;
    }

    /**
     * Implementation of the accessor method to retrieve the event information
     * that is edited with this dialog.
     *
     * @return ReminderEvent The event being edited
     */
    public ReminderEvent getEventInfo()
    {
        // Null after a cancel; after a rejected OK it holds a built event that was never accepted,
        // so check isCancelled() first.
        return m_eventInfo;
    }

    /**
     * This inner class builds the panel used to edit the reminder information
     */
    public class AnimalEventPanel extends JPanel
    {
        /**
         * Constructor for the panel.
         */
        public AnimalEventPanel()
        {
            super();
            setLayout(new RanchManagerGridBagLayout());

            // Create the Description information panel and add it
            m_notesValue = new JTextArea();
            m_notesValue.setLineWrap(true);
            m_notesValue.setWrapStyleWord(true);
            m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));
            JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);
            TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_DESCRIPTION_TITLE"));
            descriptionPanel.setLayout(new RanchManagerGridBagLayout());
            GridBagConstraints gc = new GridBagConstraints();
            gc.gridx = 0;
            gc.gridy = 0;
            gc.anchor = GridBagConstraints.WEST;
            gc.fill = GridBagConstraints.BOTH;
            gc.weightx = 1.0;
            gc.weighty = 1.0;
            descriptionPanel.add(notesScrollPanel, gc);

            // Add the field labels
            gc = new GridBagConstraints();
            gc.gridx = 0;
            gc.gridy = 0;
            gc.fill = GridBagConstraints.BOTH;
            gc.anchor = GridBagConstraints.WEST;
            gc.insets = new RMInsets(5, 5, 5, 5);
            JLabel eventDateLabel = new JLabel(UIConstants.loadString("S_REMINDER_DATE_LABEL"));
            eventDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(eventDateLabel, Font.BOLD, true);
            add(eventDateLabel, gc);
            gc.gridy = 1;
            gc.insets = new RMInsets(0, 5, 5, 5);
            JLabel typeLabel = new JLabel(UIConstants.loadString("S_SUBJECT_LABEL"), SwingConstants.LEFT);
            typeLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(typeLabel, Font.BOLD, true);
            add(typeLabel, gc);

            // Add the value components
            gc.gridx = 1;
            gc.gridy = 0;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.weightx = 1.0;
            gc.gridwidth = 3;
            gc.anchor = GridBagConstraints.EAST;
            gc.insets = new RMInsets(0, 0, 5, 5);
            m_eventDateValue = new DateEntryField();
            Date selectedDate = new Date();
            GregorianCalendar today = new GregorianCalendar();
            selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
            // Calendar months run from 0 while this Date takes 1 to 12, hence the plus one; the
            // field starts at today's date.
            selectedDate.setMonth(today.get(Calendar.MONTH) + 1);
            selectedDate.setYear(today.get(Calendar.YEAR));
            m_eventDateValue.setDate(selectedDate);
            add(m_eventDateValue, gc);
            gc.gridy = 1;
            gc.gridwidth = 3;
            gc.insets = new RMInsets(0, 0, 5, 5);
            m_subjectValue = new SelectAllTextField();
            add(m_subjectValue, gc);

            // Add the description panel
            gc.gridx = 0;
            // Rows 2 and 3 are empty, so the description panel sits right below the subject row
            // and takes all the spare height through weighty.
            gc.gridy = 4;
            gc.gridwidth = 4;
            gc.fill = GridBagConstraints.BOTH;
            gc.weighty = 1.0;
            gc.insets = new RMInsets(5, 5, 5, 5);
            add(descriptionPanel, gc);

            // Add the action buttons
            m_okAction = new OkAction();
            JButton okButton = new JButton(m_okAction);
            // The buttons are kept on the outer dialog so clear() can detach their actions after
            // the panel is emptied.
            ReminderEventDialog.this.m_okButton = okButton;
            m_cancelAction = new CancelAction();
            JButton cancelButton = new JButton(m_cancelAction);
            ReminderEventDialog.this.m_cancelButton = cancelButton;
            JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            buttonPanel.add(okButton);
            buttonPanel.add(cancelButton);
            gc.gridx = 3;
            // Only column 3 gets the buttons, so they stay at the right under the description
            // panel.
            gc.gridy = 5;
            gc.gridwidth = 1;
            gc.weighty = 0;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.insets = new RMInsets(0, 2, 2, 0);
            gc.anchor = GridBagConstraints.SOUTHEAST;
            add(buttonPanel, gc);
        }

        /**
         * Overriden support for layout management.  Make sure the event date value gets the focus
         * when the panel is visible.
         */
        public void doLayout()
        {
            super.doLayout();
            // doLayout runs on every relayout, so focus returns to the date field each time the
            // visible panel is laid out again.
            if (isVisible())
            {
                m_eventDateValue.requestFocus();
            }
        }
    }

    /**
     * This method clears out all of the panels of the dialog and removes the listeners
     */
    public void clear()
    {
        // Clear all the panels
        removeAll();
        // The panel is emptied on its own because removeAll() on the dialog affects only its
        // direct children.
        m_animalEventPanel.removeAll();

        // Now remove all the actions
        m_okButton.removeActionListener(m_okAction);
        m_cancelButton.removeActionListener(m_cancelAction);
    }

    /**
     * Action handler for the ok button
     */
    public class OkAction extends AbstractAction
    {
        public OkAction()
        {
            super(UIMainConstants.loadString("S_OK"));
        }

        /**
         * Implementation of the action listener.  This
         * is invoked when the ok button of the dialog is clicked.
         *
         * @param event ActionEvent The click event
         */
        public void actionPerformed(ActionEvent event)
        {
            try
            {
                // Build the reminder event from the entered values
                m_eventInfo = new ReminderEvent();
                // The event is built before validation, so a rejected entry still replaces the
                // stored event while the dialog stays open.
                m_eventInfo.setEventDate(m_eventDateValue.getDate());
                m_eventInfo.setSubject(m_subjectValue.getText());
                m_eventInfo.setDescription(m_notesValue.getText());

                // Now perform verification of all the "events"
                // Make sure the subject was entered
                if (m_subjectValue.getText() == null || m_subjectValue.getText().trim().equals(""))
                {
                    // Unlike the date checks, this message gets no dialog as parent.
                    RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_SUBJECT_REQUIRED"));
                    return;
                }

                // A year of zero or less is treated as no date entered, and is checked before the
                // general validity test.
                if (m_eventInfo.getEventDate().getYear() <= 0)
                {
                    RanchManagerMessageDialog.displayMessage(ReminderEventDialog.this, UIConstants.loadString("E_EVENT_DATE_REQUIRED"));
                    return;
                }
                else if (!RanchCalculator.isDateValid(m_eventInfo.getEventDate()))
                {
                    RanchManagerMessageDialog.displayMessage(ReminderEventDialog.this, UIConstants.loadString("E_EVENT_DATE_INVALID"));
                    return;
                }

                // Verify that the date is not in the past, must be on the defind earliest day
                if (m_eventInfo.getEventDate().isBefore(m_earliestDate))
                {
                    RanchManagerMessageDialog.displayMessage(ReminderEventDialog.this, UIConstants.loadString("E_ACTION_DATE_TOO_EARLY", RanchCalculator.getDateString(m_earliestDate)));
                    return;
                }

                // Set only after every check passes; any early return leaves the session marked
                // cancelled.
                m_cancelled = false;

                // Hide the dialog
                setVisible(false);

                // Clear all the edit fields
                clear();

                // Get rid of the dialog
                dispose();
            }
            catch (Throwable exc)
            {
                // Any failure, including one in clear() or dispose(), is logged and shown, and the
                // dialog stays open.
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }

    /**
     * Action handler for the cancel button
     */
    public class CancelAction extends AbstractAction
    {
        public CancelAction()
        {
            super(UIMainConstants.loadString("S_CANCEL"));
        }

        /**
         * This method implement the action
         * on the Cancel button.  It simply hides the dialog
         *
         * @param event The action click event
         */
        public void actionPerformed(ActionEvent event)
        {
            try
            {
                // Set before the teardown, so the result reads as cancelled even if a later step
                // throws.
                m_cancelled = true;

                // Hide the dialog
                setVisible(false);

                // Clear all the edit fields
                clear();

                // Get rid of the dialog
                dispose();
            }
            catch (Throwable exc)
            {
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }

    /* Data members used by this panel
     * m_eventInfo is the object being edited
     * m_cancelled is a boolean use to indicate that the editing session was calceled
     * the remaining data members are gui fields.
     */
    private boolean m_cancelled = true;
    private DateEntryField m_eventDateValue = null;
    private SelectAllTextField m_subjectValue = null;
    private JTextArea m_notesValue = null;
    private ReminderEvent m_eventInfo = null;
    private JButton m_okButton = null;
    private JButton m_cancelButton = null;
    private OkAction m_okAction = null;
    private CancelAction m_cancelAction = null;
    private AnimalEventPanel m_animalEventPanel = null;
    private Date m_earliestDate = null;
}
