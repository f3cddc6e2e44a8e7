package com.renriRo.ranchManager.ui.wildlife;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.wildlife.ReminderEvent;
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
 * Dialog to enter reminder event information.
 */

public class ReminderEventDialog extends JDialog {
    /**
     * The constructor blocks until the user closes the dialog, because it is modal and shown
     * before returning; read isCancelled and getEventInfo afterwards.
     */
    public ReminderEventDialog(Date theEarliestDate) {
        // Set the position/size of the main dialog based on the
        // current frame size and display.
        super(RanchManagerApplication.getApplicationFrame());
        m_earliestDate = theEarliestDate;
        Dimension dim = RanchManagerApplication.getApplicationFrame().getSize();
        Point loc = RanchManagerApplication.getApplicationFrame().getLocation();

        getContentPane().setLayout(new BorderLayout());
        setSize(UIHelper.getScaledDimension(500, 450));
        // Centers the dialog on the application frame: frame origin plus half the frame size minus
        // half the dialog size, so a 1000 wide frame at x 100 and a 500 wide dialog give x 350.
        this.setLocation(loc.x + dim.width / 2 - this.getSize().width / 2, loc.y + dim.height / 2 - this.getSize().height / 2);
        setTitle(UIConstants.loadString("S_REMINDER_TITLE"));

        // Create the event information panel and display it.
        m_animalEventPanel = new AnimalEventPanel();
        getContentPane().add(m_animalEventPanel, BorderLayout.CENTER);

        // Modality must be set before show, otherwise the constructor would return at once and the
        // caller would read the default cancelled state.
        setModal(true);
        show();
    }

    /**
     * Method to determine if the user canceled the editing.
     *
     * @return The status of the cancel action.
     */
    public boolean isCancelled() {
        // Stays true unless OK passed every check, so closing the window any other way counts as a
        // cancel.
        return m_cancelled;
    }

    /**
     * Method to return the event information.
     *
     * @return The reminder event information.
     */
    public ReminderEvent getEventInfo() {
        // Null when the dialog was cancelled before OK was pressed; once OK is pressed it may hold
        // an event that failed validation, so check isCancelled first.
        return m_eventInfo;
    }

    /**
     * Panel containing the reminder event information
     */
    public class AnimalEventPanel extends javax.swing.JPanel {
        public AnimalEventPanel() {
            setLayout(new RanchManagerGridBagLayout());

            m_notesValue = new JTextArea();
            m_notesValue.setLineWrap(true);
            m_notesValue.setWrapStyleWord(true);
            m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));
            JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);
            TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_DESCRIPTION_TITLE"));
            descriptionPanel.setLayout(new RanchManagerGridBagLayout());

            /** Base constraints to use in layout. */
            GridBagConstraints gc = new GridBagConstraints();

            // Add the notes panel.
            gc.gridx = 0;
            gc.gridy = 0;
            gc.anchor = GridBagConstraints.WEST;
            gc.fill = GridBagConstraints.BOTH;
            gc.weightx = 1.0;
            gc.weighty = 1.0;
            descriptionPanel.add(notesScrollPanel, gc);

            gc = new GridBagConstraints();
            gc.gridx = 0;
            gc.gridy = 0;
            gc.fill = GridBagConstraints.BOTH;
            gc.anchor = GridBagConstraints.WEST;
            gc.insets = new RMInsets(5, 5, 5, 5);

            JLabel dateLabel = new JLabel(UIConstants.loadString("S_REMINDER_DATE_LABEL"));
            dateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(dateLabel, Font.BOLD, true);
            add(dateLabel, gc);
            gc.gridy = 1;
            gc.insets = new RMInsets(0, 5, 5, 5);

            JLabel subjectLabel = new JLabel(UIConstants.loadString("S_SUBJECT_LABEL"), SwingConstants.LEFT);
            subjectLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(subjectLabel, Font.BOLD, true);
            add(subjectLabel, gc);

            // Create fields for all event information controls.
            gc.gridx = 1;
            gc.gridy = 0;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.weightx = 1.0;
            gc.gridwidth = 3;
            gc.anchor = GridBagConstraints.EAST;
            gc.insets = new RMInsets(0, 0, 5, 5);

            // Create controls for all event information and add to this panel.
            m_eventDateValue = new DateEntryField();
            // We need to set the default date to something
            Date aDate = new Date();
            // Seeds the date field with today so the required date is never blank; Calendar months
            // are zero based, hence the plus one below.
            GregorianCalendar currentDate = new GregorianCalendar();

            aDate.setDay(currentDate.get(Calendar.DAY_OF_MONTH));
            aDate.setMonth(currentDate.get(Calendar.MONTH) + 1);
            aDate.setYear(currentDate.get(Calendar.YEAR));
            m_eventDateValue.setDate(aDate);
            add(m_eventDateValue, gc);
            gc.gridy = 1;
            gc.gridwidth = 3;
            gc.insets = new RMInsets(0, 0, 5, 5);

            m_subjectValue = new SelectAllTextField();
            add(m_subjectValue, gc);

            // Finally, add the subpanels.
            gc.gridx = 0;
            // Rows 2 and 3 are left empty; the notes panel spans all four columns and takes the
            // vertical stretch.
            gc.gridy = 4;
            gc.gridwidth = 4;
            gc.fill = GridBagConstraints.BOTH;
            gc.weighty = 1.0;
            gc.insets = new RMInsets(5, 5, 5, 5);
            add(descriptionPanel, gc);

            // Add the action buttons.
            m_okAction = new OkAction();
            JButton okButton = new JButton(m_okAction);
            // The buttons are kept so clear can detach their actions when the dialog is dismissed.
            m_okButton = okButton;
            m_cancelAction = new CancelAction();
            JButton cancelButton = new JButton(m_cancelAction);
            m_cancelButton = cancelButton;

            JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            buttonPanel.add(okButton);
            buttonPanel.add(cancelButton);

            gc.gridx = 3;
            // Weighty is reset to zero so the button row keeps its height and the notes area takes
            // all extra space.
            gc.gridy = 5;
            gc.gridwidth = 1;
            gc.weighty = 0.0;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.insets = new RMInsets(0, 2, 2, 0);
            gc.anchor = GridBagConstraints.SOUTHEAST;
            add(buttonPanel, gc);
        }

        /**
         * Lays out the panel and gives the date field the focus once visible.
         */
        public void doLayout() {
            // Runs on every layout pass, so the date field takes the focus again whenever the
            // visible panel is laid out.
            super.doLayout();
            if (isVisible()) {
                m_eventDateValue.requestFocus();
            }
        }
    }

    /**
     * Method to clear all components on the dialog.  This is called when dismissing
     * the dialog.
     */
    public void clear() {
        // Called after hiding and before dispose, releasing the child components and action
        // listeners held by the dialog.
        this.removeAll();
        m_animalEventPanel.removeAll();
        m_okButton.removeActionListener(m_okAction);
        m_cancelButton.removeActionListener(m_cancelAction);
    }

    /**
     * Class to process the Ok button.
     */
    public class OkAction extends AbstractAction {
        public OkAction() {
            super(UIMainConstants.loadString("S_OK"));
        }

        public void actionPerformed(ActionEvent e) {
            try {
                // Create a new event object with the information in the dialog.
                m_eventInfo = new ReminderEvent();
                m_eventInfo.setEventDate(m_eventDateValue.getDate());
                m_eventInfo.setSubject(m_subjectValue.getText());
                m_eventInfo.setDescription(m_notesValue.getText());

                // A subject of only whitespace counts as missing; the dialog stays open for
                // correction.
                if (m_subjectValue.getText() == null || m_subjectValue.getText().trim().equals("")) {
                    RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_SUBJECT_REQUIRED"));

                    return;
                }

                // A year of zero or less is taken to mean no date was entered; this is checked
                // before the general validity test so the user gets the more specific message.
                if (m_eventInfo.getEventDate().getYear() <= 0) {
                    RanchManagerMessageDialog.displayMessage(ReminderEventDialog.this, UIConstants.loadString("E_EVENT_DATE_REQUIRED"));

                    return;
                }

                if (!RanchCalculator.isDateValid(m_eventInfo.getEventDate())) {
                    RanchManagerMessageDialog.displayMessage(ReminderEventDialog.this, UIConstants.loadString("E_EVENT_DATE_INVALID"));

                    return;
                }

                // Dates on or after m_earliestDate pass; the message shows the earliest allowed
                // date.
                if (m_eventInfo.getEventDate().isBefore(m_earliestDate)) {
                    RanchManagerMessageDialog.displayMessage(ReminderEventDialog.this, UIConstants.loadString("E_ACTION_DATE_TOO_EARLY", RanchCalculator.getDateString(m_earliestDate)));

                    return;
                }

                // Cleared only after every check passes; hiding the dialog then releases the
                // blocked constructor.
                m_cancelled = false;
                ReminderEventDialog.this.setVisible(false);
                ReminderEventDialog.this.clear();
                ReminderEventDialog.this.dispose();
            } catch (Throwable t) {
                // Any failure is logged and shown, and the dialog stays open with m_cancelled
                // unchanged.
                RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
            }
        }
    }

    /**
     * Class to process the Cancel button.
     */
    public class CancelAction extends AbstractAction {
        public CancelAction() {
            super(UIMainConstants.loadString("S_CANCEL"));
        }

        public void actionPerformed(ActionEvent e) {
            try {
                m_cancelled = true;
                ReminderEventDialog.this.setVisible(false);
                ReminderEventDialog.this.clear();
                ReminderEventDialog.this.dispose();
            } catch (Throwable t) {
                RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
            }
        }
    }

    /** Flag to capture if the dialog was canceled or not. */
    private boolean m_cancelled = true;

    /** Field to capture the date of the event. */
    private DateEntryField m_eventDateValue = null;

    /** Field to capture the event subject. */
    private SelectAllTextField m_subjectValue = null;

    /** Value to capture the event notes. */
    private JTextArea m_notesValue = null;

    /** The event information. */
    private ReminderEvent m_eventInfo = null;

    /** Button to use for Ok operation. */
    private JButton m_okButton = null;

    /** Button to use for Cancel operation. */
    private JButton m_cancelButton = null;

    /** Action to process Ok operation. */
    private OkAction m_okAction = null;

    /** Action to process Cancel operation. */
    private CancelAction m_cancelAction = null;

    /** The panel with the event information. */
    private AnimalEventPanel m_animalEventPanel = null;

    /** The earliest date allowed for the event. */
    private Date m_earliestDate = null;
}
