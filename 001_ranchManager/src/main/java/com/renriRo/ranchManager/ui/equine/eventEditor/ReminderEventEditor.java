package com.renriRo.ranchManager.ui.equine.eventEditor;

import com.renriRo.ranchManager.data.equine.AnimalEvent;
import com.renriRo.ranchManager.data.equine.ReminderEvent;
import com.renriRo.ranchManager.ui.equine.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * This editor is used to enter reminder events for the
 *  equine module.
 */
public class ReminderEventEditor extends AnimalEventEditor
                                    implements KeyListener, ActionListener
{
    /**
     * Override of doLayout to set the focus to the subject
     */
    @Override
    public void doLayout()
    {
        // Focus goes to the subject after layout, and only while visible, because a hidden
        // component cannot take focus.
        super.doLayout();

            // Set our initial focus
        if(this.isVisible())
            m_subjectValue.requestFocus();
    }

    /**
     * This method is used to clean up the user interface
     */
    @Override
    public void cleanUI()
    {
            // Remove all listeners
        m_subjectValue.removeKeyListener(this);
        // This mirrors the listeners added in initializeUI. The text area has only a key listener
        // because a JTextArea fires no action events.
        m_subjectValue.removeActionListener(this);
        m_dateValue.removeKeyListener(this);
        m_dateValue.removeActionListener(this);
        m_textValue.removeKeyListener(this);

            // Reset the UI components
        m_subjectValue.clear();
        // The description text area is not cleared here; it is replaced the next time initializeUI
        // runs.
        m_dateValue.clear();

        // After removeAll, initializeUI must run again before the fields are used.
        this.removeAll();
    }

    /**
     * This method is responsible for creating all the UI elements
     * to edit the reminder event.
     */
    @Override
    public void initializeUI()
    {
            // Set the layout for this panel
        this.setLayout(new RanchManagerGridBagLayout());

            // Set the event
        m_event = new ReminderEvent();

        GridBagConstraints gc = new GridBagConstraints();
        JLabel typeLabel = new JLabel(UIConstants.loadString("S_SUBJECT_LABEL"), SwingConstants.LEFT);
        typeLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(typeLabel, Font.BOLD, true);
        JLabel dateLabel = new JLabel(UIConstants.loadString("S_REMINDER_DATE_LABEL"), SwingConstants.LEFT);
        dateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(dateLabel, Font.BOLD, true);
        m_subjectValue = new SelectAllTextField();
        // These listeners are attached before any setEvent call, so filling the fields from an
        // event fires no key notifications, since only real key releases trigger them.
        m_subjectValue.addKeyListener(this);
        m_subjectValue.addActionListener(this);
        m_dateValue = new DateEntryField();
        m_dateValue.addKeyListener(this);
        m_dateValue.addActionListener(this);

            // Set up the event text
        m_textValue = new JTextArea();
        m_textValue.addKeyListener(this);
        m_textValue.setLineWrap(true);
        m_textValue.setWrapStyleWord(true);
        m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
        JScrollPane textScrollPanel = new JScrollPane(m_textValue);
        TitleBorderPanel descriptionPanel =
            new TitleBorderPanel(UIConstants.loadString("S_DESCRIPTION_TITLE"));
        descriptionPanel.setLayout(new RanchManagerGridBagLayout());
        gc.gridx = 0; gc.gridy = 0;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1; gc.weighty = 1;
        descriptionPanel.add(textScrollPanel, gc);

            // Set up the title values
        gc = new GridBagConstraints();
        gc.gridx = 0; gc.gridy = 0;
        gc.anchor = GridBagConstraints.WEST;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new RMInsets(2,2,2,15);
        this.add(typeLabel, gc);
            // Set up the event date
        gc.gridy = 1;
        this.add(dateLabel, gc);
        gc.gridx = 1; gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL; gc.weightx = 1;
        this.add(m_subjectValue,gc);
        // weightx 0 keeps the date field at its natural width, while the subject field above
        // stretches.
        gc.gridy = 1; gc.weightx = 0;
        this.add(m_dateValue,gc);
            // Set up our spacer
        gc.gridx = 3; gc.weightx = 1;
        gc.insets = new RMInsets(5,2,5,2);
        this.add(new JPanel(), gc);
            // Set up the content panel
        gc.gridx = 0; gc.gridy = 4;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1; gc.weighty = 1;
        gc.gridwidth = 4;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new RMInsets(5,2,5,2);
        this.add(descriptionPanel, gc);
    }

    /**
     * Set button bar
     */
    @Override
    public void setButtonBar(JPanel buttonBar)
    {
        m_buttonBar = buttonBar;
    }

    /**
     * Method for initialize and set up the button bar
     */
    @Override
    public void initializeButtonBar()
    {
        GridBagConstraints gc = new GridBagConstraints();
        // The button bar spans columns 2 and 3 of row 0, to the right of the subject field.
        gc.gridx = 2; gc.gridy = 0; gc.gridwidth = 2;
        gc.weightx = 1;
        gc.anchor = GridBagConstraints.EAST;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new RMInsets(2, 5, 2, 0);
        this.add(m_buttonBar, gc);
    }

    /**
     * Remove the button bar from this event editor
     */
    @Override
    public void clearButtonBar()
    {
        this.remove(m_buttonBar);
    }

    /**
     * This method validates the user input and fills in the current event.
     * A message is shown for the first invalid entry found.
     * @return true if successful saved; false otherwise
     */
    @Override
    public boolean saveEvent()
    {
        // Any exception from reading the widgets or updating the event is logged and shown, and
        // the method returns false instead of throwing.
        try {
                // Verify that the subject is entered
            if(m_subjectValue.getText() == null ||
               m_subjectValue.getText().trim().equals("")) {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_SUBJECT_REQUIRED"));

                return false;
            }

                // Check and see if we have an event date
            if(m_dateValue.getDate().getYear() <= 0) {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_REQUIRED"));

                return false;
            }

                //Verify that the date is valid
            if(!RanchCalculator.isDateValid(m_dateValue.getDate())) {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_INVALID"));
                
                return false;
            }

            // The event is changed only after all checks pass, so a failed save leaves it as it
            // was.
            m_event.setSubject(m_subjectValue.getText());
            m_event.setEventDate(m_dateValue.getDate());
            m_event.setDescription(m_textValue.getText());
        }
        catch(Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
            
            return false;
        }
        
        return true;
    }

    /**
     * This method is responsible for setting the event to edit.
     * @param event The AnimalEvent to edit
     */
    @Override
    public void setEvent(AnimalEvent event)
    {
            // Set the event
        m_event = (ReminderEvent)event;

            // Fill in the subject
        m_subjectValue.setText(m_event.getSubject());

            // Fill in the event date
        m_dateValue.setDate(m_event.getEventDate());

            // Fill in the description
        m_textValue.setText(m_event.getDescription());
    }

    /**
     * Method use to get the AnimalEvent being edited by this editor
     */
    @Override
    public AnimalEvent getEvent()
    {
        return m_event;
    }

    /**
     * Required method for KeyListener
     * @param event KeyEvent received from the user
     */
    @Override
    public void keyPressed(KeyEvent event)
    {
    }

    /**
     * Notifies the editor listeners of a change unless the key is filtered.
     */
    @Override
    public void keyReleased(KeyEvent event)
    {
        // Keys accepted by filterKey send no change notification.
        if(RanchCalculator.filterKey(event))
            return;

        try {
                // The fireEventEditorEvent is a
                // method in the super class
            fireEventEditorEvent();
        }
        catch(Throwable exc) {
            // Listener failures are logged and shown rather than passed into the Swing event
            // thread.
            RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
        }
    }

    /**
     * Required method for KeyListener
     *
     * @param event KeyEvent received from the user
     */
    @Override
    public void keyTyped(KeyEvent event)
    {
    }

    /**
     * Required method for ActionListener
     *
     * @param event ActionEvent from an input field
     */
    @Override
    public void actionPerformed(ActionEvent event)
    {
    	try {
                // The fireEventEditorEvent is a
                // method in the super class
            fireEventEditorEvent();
        }
        catch(Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
        }
    }

    /**
     * Required method for the event editor.  Set focus to the date
     * component
     */
    @Override
    public void reset()
    {
        m_dateValue.requestFocus();
    }

    protected ReminderEvent m_event=null;
    
        // Common Data field components
    protected DateEntryField m_dateValue=null;
    protected JTextArea m_textValue=null;
    protected JPanel m_buttonBar=null;
    
        // Reminder Event field components
	protected SelectAllTextField m_subjectValue=null;
}
