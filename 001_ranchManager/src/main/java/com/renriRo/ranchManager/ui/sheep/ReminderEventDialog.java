/*
 * Shows a modal dialog that collects a reminder's date, subject and description, and builds a
 * ReminderEvent from them once the input passes its checks. The constructor builds an
 * AnimalEventPanel, makes the dialog modal and calls show(). show() blocks until OkAction or
 * CancelAction hides the dialog, so the caller reads isCancelled() and getEventInfo() after the
 * constructor returns. The inner panel and both actions share the outer fields: the panel creates
 * the controls and the actions, and the actions read the controls and write the result. OkAction
 * keeps the dialog open and shows a message when a check fails.
 */
package com.renriRo.ranchManager.ui.sheep;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.sheep.ReminderEvent;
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
* This class implements a dialog for displaying
* and accepting animal event information for a 
* user-specified reminder.
* <p>
* 
*/
public class ReminderEventDialog extends JDialog {

/**
* Create a ReminderEventDialog object and displays it to the user.
* 
*/
public ReminderEventDialog(final Date earliestDate)
{
    super(RanchManagerApplication.getApplicationFrame());
    
    // Lower bound for the reminder date; OkAction rejects any date for which
    // isBefore(m_earliestDate) is true.
    m_earliestDate = earliestDate;
    
    // The parent frame's size and position are read so the dialog can be centred over it.
    Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
    Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();
    
    getContentPane().setLayout(new BorderLayout());

    // The size must be set before setLocation, because centring uses getSize(). For example, a
    // 1000x800 parent at (100,50) and a 500x450 dialog give x = 100 + 500 - 250 = 350 and y = 50 +
    // 400 - 225 = 225.
    setSize(UIHelper.getScaledDimension(500, 450));
    setLocation(parentLoc.x +
                parentSize.width / 2 - getSize().width / 2,
                parentLoc.y +
                parentSize.height / 2 - getSize().height / 2);

    setTitle(UIConstants.loadString("S_REMINDER_TITLE"));

    //////////////////////
    // Animal Event panel
    m_animalEventPanel=new AnimalEventPanel();
    // Building the panel also assigns m_eventDateValue, m_subjectValue, m_notesValue and the
    // button and action fields that clear() and OkAction use later.
    getContentPane().add(m_animalEventPanel, BorderLayout.CENTER);

    // The dialog must be modal before show() is called, so that show() blocks the caller until the
    // dialog closes.
    setModal(true);
    
    ///////////////////////////////////////
    // Display the dialog;
    // the creator can then retrieve the data if OK was clicked.
    show();
    
} // End of ReminderEventDialog constructor

/*=================================================================
 * Public methods
 *=================================================================
 */

/**
* Return whether or not the user clicked Cancel.
* @return
*/
public boolean isCancelled()
{
    // Starts as true and becomes false only after OkAction passes every check, so any other way of
    // closing the dialog reports a cancel.
    return m_cancelled;
}

/**
* Return the event information input by the user.
* <p>
* Note that if the user clicked Cancel, this value
* may be null.
* @return
*/
public ReminderEvent getEventInfo()
{
    // Null until OK is first pressed. OkAction builds the event before validating it, so a
    // rejected OK followed by Cancel leaves the rejected values here; check isCancelled() first.
    return m_eventInfo;
}

/*=================================================================
 * Private UI panels, etc.
 *=================================================================
 */

/***********************************************************************************
 * Panel class holding the reminder date, subject and description fields.
 ***********************************************************************************/

public class AnimalEventPanel extends JPanel
{

/**
 * Grid layout: labels go in column 0 (rows 0-1), and the fields span columns 1-3. The description
 * box spans all four columns in row 4, and the buttons sit in column 3 of row 5.
 */
public AnimalEventPanel() {
    super();

    setLayout(new RanchManagerGridBagLayout());

    /////////////////
    // Notes
    m_notesValue=new JTextArea();
    // Wrapping on word boundaries makes long notes wrap inside the scroll pane instead of
    // scrolling sideways.
    m_notesValue.setLineWrap(true);
    m_notesValue.setWrapStyleWord(true);
    m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));
    JScrollPane notesScrollPanel=new JScrollPane(m_notesValue);

    TitleBorderPanel descriptionPanel=new TitleBorderPanel(UIConstants.loadString("S_DESCRIPTION_TITLE"));
    descriptionPanel.setLayout(new RanchManagerGridBagLayout());

    // fill BOTH with both weights at 1 lets the text area take all the space in the titled border
    // panel.
    GridBagConstraints gc=new GridBagConstraints();
    gc.gridx=0;
    gc.gridy=0;
    gc.anchor=GridBagConstraints.WEST;
    gc.fill=GridBagConstraints.BOTH;
    gc.weightx=1;
    gc.weighty=1;

    descriptionPanel.add(notesScrollPanel, gc);

    //////////////////////////////////////////
    // Layout the fields
    gc=new GridBagConstraints();
    gc.gridx=0;
    gc.gridy=0;
    gc.fill=GridBagConstraints.BOTH;
    gc.anchor=GridBagConstraints.WEST;
    gc.insets=new RMInsets(5, 5, 5, 5);

    JLabel eventDateLabel=new JLabel(UIConstants.loadString("S_REMINDER_DATE_LABEL"));
    // Colours the label to mark the field as required; the subject label below does the same.
    eventDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
    UIHelper.updateFont(eventDateLabel, Font.BOLD, true);
    add(eventDateLabel, gc);

    gc.gridy=1;
    gc.insets=new RMInsets(0, 5, 5, 5);
    JLabel typeLabel=new JLabel(UIConstants.loadString("S_SUBJECT_LABEL"), SwingConstants.LEFT);
    typeLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
    UIHelper.updateFont(typeLabel, Font.BOLD, true);
    add(typeLabel, gc);

    // The date and subject fields get weightx 1 so they absorb extra width, while the labels keep
    // the default weight of 0.
    gc.gridx=1;
    gc.gridy=0;
    gc.fill=GridBagConstraints.HORIZONTAL;
    gc.weightx=1;
    gc.gridwidth=3;
    gc.anchor=GridBagConstraints.EAST;
    gc.insets=new RMInsets(0, 0, 5, 5);

    m_eventDateValue=new DateEntryField();

    // The date field defaults to today. Calendar.MONTH is zero-based, so March (2) is stored as
    // month 3.
    Date selectedDate=new Date();
    GregorianCalendar today=new GregorianCalendar();
    selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
    selectedDate.setMonth(today.get(Calendar.MONTH) + 1);
    selectedDate.setYear(today.get(Calendar.YEAR));
    m_eventDateValue.setDate(selectedDate);

    add(m_eventDateValue, gc);

    // gridx 1, fill HORIZONTAL and weightx 1 carry over from the date field.
    gc.gridy=1;
    gc.gridwidth=3;
    gc.insets=new RMInsets(0, 0, 5, 5);

    m_subjectValue = new SelectAllTextField();
    add(m_subjectValue, gc);

    // The description row gets weighty 1, so it takes all extra vertical space.
    gc.gridx=0;
    gc.gridy=4;
    gc.gridwidth=4;
    gc.fill=GridBagConstraints.BOTH;
    gc.weighty=1;
    gc.insets=new RMInsets(5, 5, 5, 5);
    add(descriptionPanel, gc);

    // The actions are kept in fields so clear() can detach them from the buttons.
    m_okAction = new OkAction();
    JButton okButton = new JButton(m_okAction);
    m_okButton = okButton;
    m_cancelAction = new CancelAction();
    JButton cancelButton = new JButton(m_cancelAction);
    m_cancelButton = cancelButton;
    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttonPanel.add(okButton);
    buttonPanel.add(cancelButton);
    // weighty is reset to 0 so the button row does not share the extra height with the
    // description.
    gc.gridx=3;
    gc.gridy=5;
    gc.gridwidth=1;
    gc.weighty = 0;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.insets=new RMInsets(0, 2, 2, 0);
    gc.anchor=GridBagConstraints.SOUTHEAST;
    add(buttonPanel, gc);

} // End of AnimalEventPanel()

/**
 * Each layout pass while the dialog is visible moves focus to the date field, including the first
 * layout when it opens.
 */
public void doLayout()
{
    super.doLayout();

    if(isVisible())
    {
        m_eventDateValue.requestFocus();
    }
} // End of doLayout()

} // End of AnimalEventPanel

/**
 * Called by both actions after the dialog is hidden and before dispose(). It empties the dialog
 * and the panel and detaches the actions from the buttons.
 */
public void clear()
{
    removeAll();

    m_animalEventPanel.removeAll();

    // A JButton built from an Action registers that Action as an ActionListener, so removing it
    // here breaks the link.
    m_okButton.removeActionListener(m_okAction);
    m_cancelButton.removeActionListener(m_cancelAction);
} // End of clear()

/***********************************************************************************
 *  OK Action listener class
 ***********************************************************************************/

public class OkAction extends AbstractAction {

public OkAction() {
    super(UIMainConstants.loadString("S_OK"));
}

public void actionPerformed(ActionEvent evt) {
    try
    {
        // Generate a new Reminder object
        m_eventInfo = new ReminderEvent();
        m_eventInfo.setEventDate(m_eventDateValue.getDate());
        m_eventInfo.setSubject(m_subjectValue.getText());
        m_eventInfo.setDescription(m_notesValue.getText());
        
        // Subject must be non-blank
        if ((m_subjectValue.getText() == null) ||
            (m_subjectValue.getText().trim().equals("")))
        {
            RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_SUBJECT_REQUIRED"));
            return;
        }
        
        // Date must be specified.
        if (m_eventInfo.getEventDate().getYear() <= 0)
        {
            RanchManagerMessageDialog.displayMessage(ReminderEventDialog.this,
                                         UIConstants.loadString("E_EVENT_DATE_REQUIRED"));
            return;
        }
        
        // Verify the date is valid
        if (!RanchCalculator.isDateValid(m_eventInfo.getEventDate()))
        {
            RanchManagerMessageDialog.displayMessage(ReminderEventDialog.this,
                                         UIConstants.loadString("E_EVENT_DATE_INVALID"));
            return;
        }
        
        // Verify the date is not too early
        if (m_eventInfo.getEventDate().isBefore(m_earliestDate))
        {
            RanchManagerMessageDialog.displayMessage(ReminderEventDialog.this,
                                         UIConstants.loadString("E_ACTION_DATE_TOO_EARLY",
                                         RanchCalculator.getDateString(m_earliestDate)));
            return;
        }
        
        // This is reached only after every check has passed; it is the only place the flag becomes
        // false.
        m_cancelled=false;
        
        // Close dialog
        setVisible(false);
        clear();
        dispose();
    } // end of try
    catch(Throwable exc)
    {
        // Log the error message for the exception
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    }
} // end of OkAction.actionPerformed(ActionEvent);

} // End of OkAction


/***********************************************************************************
 *  Cancel Action listener class
 ***********************************************************************************/

public class CancelAction extends AbstractAction {

public CancelAction() {
    super(UIMainConstants.loadString("S_CANCEL"));
}

public void actionPerformed(ActionEvent evt) {
    try
    {
        // The flag is set before closing so the caller of the constructor sees the cancel.
        m_cancelled=true;

        // Close dialog
        setVisible(false);
        clear();
        dispose();
    } // end of try
    catch(Throwable exc)
    {
        // Log the error message for the exception
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    }
} // end of CancelAction.actionPerformed(ActionEvent);

} // End of CancelAction


/*=================================================================
 * Private class members
 *=================================================================
 */

private boolean m_cancelled=true;

// Controls
private DateEntryField m_eventDateValue=null;
private SelectAllTextField m_subjectValue=null;
private JTextArea m_notesValue=null;

// Class objects
private ReminderEvent m_eventInfo=null;

/**
 * The buttons are kept only so clear() can remove the action listeners from them.
 */
private JButton m_okButton=null;
private JButton m_cancelButton=null;

private OkAction m_okAction=null;
private CancelAction m_cancelAction=null;

private AnimalEventPanel m_animalEventPanel=null;

/**
 * Supplied by the caller; used only by the too-early check in OkAction.
 */
private Date m_earliestDate=null;

} // End of ReminderEventDialog
