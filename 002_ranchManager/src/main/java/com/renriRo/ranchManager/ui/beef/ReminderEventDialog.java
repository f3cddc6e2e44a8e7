/*
 * Runs a modal dialog that collects a reminder's due date, subject and description and hands the
 * result back to its caller. The constructor builds the AnimalEventPanel, centers the dialog on
 * the application frame and shows it, so it returns only after the window is hidden. The caller
 * then reads isCancelled and, when that is false, getEventInfo. OkAction builds a ReminderEvent
 * from the fields and accepts it only if the subject is not blank and the date is present, valid
 * and not before the earliest date given to the constructor. OkAction and CancelAction both hide,
 * clear and dispose the dialog.
 */
package com.renriRo.ranchManager.ui.beef;

import com.renriRo.ranchManager.data.beef.ReminderEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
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
import java.awt.Insets;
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
 * <CODE>ReminderEventDialog</CODE> allows the user
 * to create a reminder for one or more beef animals.
 */
public class ReminderEventDialog extends JDialog
{
    /**
     * Construct the dialog with a parent.
     * @param earliestDate Earliest date allowed for the reminder.
     */
    public ReminderEventDialog(Date earliestDate)
    {
        super(RanchManagerApplication.getApplicationFrame());
        // ReminderEventAction passes the latest birth date among the selected animals here, and
        // OkAction rejects any reminder dated before it.
        m_earliestDate = earliestDate;
        // To position the dialog in the middle of the frame.
        Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
        Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();
        
        getContentPane().setLayout(new BorderLayout());
        // The size must be set before the location because the centering below reads getSize. For
        // a frame at (100, 50) sized 1000 by 800, the dialog lands at x = 100 + 500 - 250 = 350
        // and y = 50 + 400 - 225 = 225.
        setSize(500,450);
        // Display the dialog in the center of the parent component
        setLocation(parentLoc.x + (parentSize.width / 2) - (getSize().width / 2), 
                    parentLoc.y + (parentSize.height / 2) - (getSize().height / 2));
        setTitle(UIConstants.loadString("S_REMINDER_TITLE"));
        m_animalEventPanel = new AnimalEventPanel();
        getContentPane().add(m_animalEventPanel, BorderLayout.CENTER);
        // Modality makes show block until the dialog is hidden, which is why the constructor does
        // not return until the user presses OK or Cancel or closes the window.
        setModal(true);
        show();
    }
    /**
     * Determines if the user canceled the dialog.
     * @return true - Cancel was pressed.
     */
    public boolean isCancelled()
    {
        // Starts true and only OkAction sets it false, so closing the window any other way also
        // reports a cancel.
        return (m_cancelled);
    }
    /**
     * Returns information about the reminder.
     * @return Reminder entered by user in dialog.
     */
    public ReminderEvent getEventInfo()
    {
        // Null until OK is pressed. OkAction assigns it before validating, so it holds a checked
        // reminder only when isCancelled returns false.
        return (m_eventInfo);
    }
    /**
     * <CODE>AnimalEventPanel</CODE> contains all the fields for creating
     * a reminder event for a beef animal.
     */
    public class AnimalEventPanel extends JPanel
    {        
        /**
         * Create the contents of the panel.
         */
        public AnimalEventPanel()
        {
            // The date and subject rows put required-field labels in column 0 and inputs spanning
            // columns 1 to 3. The description area fills row 4 with all spare height, and the OK
            // and Cancel buttons sit at the bottom right in row 5.
            setLayout(new RanchManagerGridBagLayout());
            m_notesValue = new JTextArea();
            m_notesValue.setLineWrap(true);
            m_notesValue.setWrapStyleWord(true);
            JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);
            TitleBorderPanel descriptionPanel = new TitleBorderPanel(
                UIConstants.loadString("S_DESCRIPTION_TITLE"));
            descriptionPanel.setLayout(new RanchManagerGridBagLayout());
            GridBagConstraints gc = new GridBagConstraints();  // General purpose container for
                                                               // grid bag constraints

            gc.gridx = 0; gc.gridy = 0;
            gc.anchor = GridBagConstraints.WEST;
            // BOTH, with both weights at 1.0, lets the scroll pane fill the whole titled panel as
            // it grows.
            gc.fill = GridBagConstraints.BOTH;
            gc.weightx = 1.0;
            gc.weighty = 1.0;
            descriptionPanel.add(notesScrollPanel, gc);

            gc = new GridBagConstraints();  // General purpose container for
                                            // grid bag constraints
            
            gc.gridx = 0; gc.gridy = 0;
            gc.fill = GridBagConstraints.BOTH;            
            gc.anchor = GridBagConstraints.WEST;
            gc.insets = new Insets(5,5,5,5);            
            JLabel eventDateLabel = new JLabel(UIConstants.loadString("S_REMINDER_DATE_LABEL"));
            // Both labels use the required-field color because OkAction refuses a blank subject or
            // a missing date.
            eventDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(eventDateLabel, Font.BOLD, true);
            add(eventDateLabel, gc);
            gc.gridy = 1;                        
            gc.insets = new Insets(0,5,5,5);            
            JLabel typeLabel = new JLabel(UIConstants.loadString("S_SUBJECT_LABEL"), SwingConstants.LEFT);
            typeLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(typeLabel, Font.BOLD, true);
            add(typeLabel, gc);

            gc.gridx = 1; gc.gridy = 0;            
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.weightx = 1.0;
            // The inputs span three columns with weightx 1.0, so they absorb the extra width while
            // the label column, at weight 0, keeps its preferred size.
            gc.gridwidth = 3;
            gc.anchor = GridBagConstraints.EAST;
            gc.insets = new Insets(0,0,5,5);            
            m_eventDateValue = new DateEntryField();
            Date selectedDate = new Date();
            GregorianCalendar today = new GregorianCalendar();
            selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
            // Calendar months count from 0, hence the + 1; the field opens on today's date as the
            // default due date.
            selectedDate.setMonth(today.get(Calendar.MONTH) + 1);
            selectedDate.setYear(today.get(Calendar.YEAR));
            m_eventDateValue.setDate(selectedDate);
            add(m_eventDateValue, gc);
            gc.gridy = 1;                        
            gc.gridwidth = 3;         
            gc.insets = new Insets(0,0,5,5);            
            m_subjectValue = new SelectAllTextField();
            add(m_subjectValue, gc);
            
            // Rows 2 and 3 hold nothing, so the description panel sits right below the subject
            // row, and weighty 1.0 gives it all the spare height.
            gc.gridx = 0; gc.gridy = 4;
            gc.gridwidth = 4;
            gc.fill = GridBagConstraints.BOTH;
            gc.weighty = 1.0;
            gc.insets = new Insets(5,5,5,5);            
            add(descriptionPanel, gc);
            // The actions and buttons are kept in fields so that clear can later detach each
            // action from its button.
            m_okAction = new OkAction();            
            JButton okButton = new JButton(m_okAction);
            m_okButton = okButton;
            m_cancelAction = new CancelAction();            
            JButton cancelButton = new JButton(m_cancelAction);
            m_cancelButton = cancelButton;
            JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            buttonPanel.add(okButton);
            buttonPanel.add(cancelButton);                        
            // Column 3 with a SOUTHEAST anchor and a right-aligned FlowLayout keeps the buttons at
            // the bottom right. weighty is reset to 0 so this row does not compete with the
            // description for height.
            gc.gridx = 3; gc.gridy = 5;
            gc.gridwidth = 1;
            gc.weighty = 0.0;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.insets = new Insets(0,2,2,0);
            gc.anchor = GridBagConstraints.SOUTHEAST;
            add(buttonPanel, gc);            
        }
        /**
         * Required to set starting focus on the event date field.
         */
        public void doLayout()
        {
            // Focus is requested after every layout pass while the panel is visible, which puts
            // the caret in the date field when the dialog first appears and again after any
            // relayout such as a resize.
            super.doLayout();
            if (isVisible())
            {
                m_eventDateValue.requestFocus();            
            }
        }
    }
    /**
     * Remove the data so the memory can be garbage collected.
     */
    public void clear()
    {
        // Called by both actions just before dispose; removing the action listeners drops the
        // buttons' links to the inner action objects.
        removeAll();
        m_animalEventPanel.removeAll();
        m_okButton.removeActionListener(m_okAction);
        m_cancelButton.removeActionListener(m_cancelAction);        
    }
    /**
     * <CODE>OkAction</CODE> pressed - validate the entered
     * reminder and close the dialog.
     */
    public class OkAction extends AbstractAction
    {
        public OkAction()
        {
            super(UIMainConstants.loadString("S_OK"));
        }
        /**
         * Builds the reminder from the entered values and checks it.
         * @param event Action performed.
         */
        public void actionPerformed(ActionEvent event)
        {
            try
            {
                // A new ReminderEvent is built on each press, so a press that fails validation
                // leaves the dialog open with the fields untouched for another try.
                m_eventInfo = new ReminderEvent();
                m_eventInfo.setEventDate(m_eventDateValue.getDate());
                m_eventInfo.setSubject(m_subjectValue.getText());
                m_eventInfo.setDescription(m_notesValue.getText());
                
                // check for required fields...
                if ((m_subjectValue.getText() == null) ||
                    (m_subjectValue.getText().trim().equals("")))
                {
                    // A null or whitespace-only subject, such as three spaces, fails here and the
                    // dialog stays open.
                    RanchManagerMessageDialog.displayMessage(
                                              UIConstants.loadString("E_SUBJECT_REQUIRED"));
                    return;                                              
                }          
                // event date is required, must be a valid date and must not occur
                // before the date of birth...      
                if (m_eventInfo.getEventDate().getYear() <= 0)
                {
                    // A year of zero or less is treated as no date entered, and this is checked
                    // before the fuller validity test.
                    RanchManagerMessageDialog.displayMessage(
                                              ReminderEventDialog.this,
                                              UIConstants.loadString("E_EVENT_DATE_REQUIRED")); 
                    return;                                              
                }
                // A date that passes the year check still has to pass RanchCalculator.isDateValid
                // before the range check.
                if (!RanchCalculator.isDateValid(m_eventInfo.getEventDate()))
                {
                    RanchManagerMessageDialog.displayMessage(
                                              ReminderEventDialog.this,
                                              UIConstants.loadString("E_EVENT_DATE_INVALID")); 
                    return;                                              
                }
                // A date equal to the earliest date is allowed; only a strictly earlier one fails,
                // and the message shows the earliest date as formatted by RanchCalculator.
                if (m_eventInfo.getEventDate().isBefore(m_earliestDate))
                {
                    RanchManagerMessageDialog.displayMessage(
                                              ReminderEventDialog.this,
                                              UIConstants.loadString("E_ACTION_DATE_TOO_EARLY",
                                              RanchCalculator.getDateString(m_earliestDate))); 
                    return;                                              
                }
                // The flag is cleared before hiding because setVisible(false) releases the modal
                // show in the constructor, and the caller reads isCancelled right after.
                m_cancelled = false;
                ReminderEventDialog.this.setVisible(false);
                clear();
                ReminderEventDialog.this.dispose();
            }
            catch (Throwable exc)
            {
                // The error is logged and shown, and m_cancelled keeps whatever value it had at
                // that point.
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, 
                                                                      exc.getMessage()));
            }    
        }
    }
    /**
     * <CODE>CancelAction</CODE> pressed - processing canceled.
     */
    public class CancelAction extends AbstractAction
    {
        public CancelAction()
        {
            super(UIMainConstants.loadString("S_CANCEL"));
        }
        /**
         * Marks the dialog cancelled and closes it.
         * @param event Action performed.
         */
        public void actionPerformed(ActionEvent event)
        {
            try
            {
                // Marks the result as cancelled, so ReminderEventAction returns without changing
                // any animal.
                m_cancelled = true;
                ReminderEventDialog.this.setVisible(false);
                clear();
                ReminderEventDialog.this.dispose();
            }
            catch (Throwable exc)
            {
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, 
                                                                      exc.getMessage()));
            }    
        }
    }
////////////////////////////// Private Data ///////////////////////////////////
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
    /**
     * The lower bound for the due date, compared with isBefore in OkAction; only the constructor
     * sets it.
     */
    private Date m_earliestDate = null;
}
