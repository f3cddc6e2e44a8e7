package com.renriRo.ranchManager.ui.beef.eventEditor;

import com.renriRo.ranchManager.data.beef.AnimalEvent;
import com.renriRo.ranchManager.data.beef.ReminderEvent;
import com.renriRo.ranchManager.ui.beef.UIConstants;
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
 * Swing editor for a reminder event. The subject and date are required and the description is
 * optional. Each key release or action in a field tells listeners that the edit changed.
 */
public class ReminderEventEditor extends AnimalEventEditor 
                                 implements KeyListener, ActionListener {

    /**
     * Each layout pass that runs while the panel is visible moves focus back to the subject field,
     * so the subject is the field the user types into first.
     */
    public void doLayout() {
        super.doLayout();
        if (isVisible()) {
            m_subjectValue.requestFocus();
        }
    }

    /**
     * Clean up the UI.
     */
    public void cleanUI() {
        // Removes the listeners added in initializeUI so that a cleared field stops firing editor
        // events. The text area only ever had a key listener, so there is no action listener to
        // remove from it.
        m_subjectValue.removeKeyListener(this);
        m_subjectValue.removeActionListener(this);
        m_dateValue.removeKeyListener(this);
        m_dateValue.removeActionListener(this);
        m_textValue.removeKeyListener(this);
        m_subjectValue.clear();
        m_dateValue.clear();
        // Drops every child, including any button bar. initializeUI has to run again before the
        // editor can be used, because the fields still hold references to detached components.
        this.removeAll();
    }

    /**
     * Builds the editor with a new, empty ReminderEvent. Labels go in column 0 and fields in
     * column 1. An empty panel in column 3 takes up spare width, and the description fills row 4
     * across all four columns.
     */
    public void initializeUI() {

        // create layout object
        this.setLayout(new RanchManagerGridBagLayout());

        // create new event
        m_event = new ReminderEvent();
            
        // create our GridBagContratints object
        GridBagConstraints gc = new GridBagConstraints();

        JLabel typeLabel = 
            new JLabel(UIConstants.loadString("S_SUBJECT_LABEL"),SwingConstants.LEFT);
        // Required fields get the required-field colour and bold text so the user can tell which
        // ones saveEvent will reject when they are empty.
        typeLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(typeLabel,Font.BOLD,true);

        JLabel dateLabel = 
            new JLabel(UIConstants.loadString("S_REMINDER_DATE_LABEL"),SwingConstants.LEFT);
        dateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(dateLabel,Font.BOLD,true);
            
        // subject entry field
        m_subjectValue = new SelectAllTextField();
        m_subjectValue.addKeyListener(this);     
        m_subjectValue.addActionListener(this);      
      
        // reminder date
        m_dateValue = new DateEntryField();
        m_dateValue.addKeyListener(this);
        m_dateValue.addActionListener(this);
                      
        // create and add comments field to the dialog
        m_textValue = new JTextArea();
        m_textValue.addKeyListener(this);
               
        // wrap the comments at word boundaries
        m_textValue.setLineWrap(true);
        m_textValue.setWrapStyleWord(true);
                
        m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));

        JScrollPane textScrollPanel = new JScrollPane(m_textValue);
        
        // define the description panel
        TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_DESCRIPTION_TITLE"));
        descriptionPanel.setLayout(new RanchManagerGridBagLayout());
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        descriptionPanel.add(textScrollPanel,gc);

        // define components and add to the dialog
        gc = new GridBagConstraints();
        
        gc.gridx = 0;
        gc.gridy = 0;
        gc.anchor = GridBagConstraints.WEST;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new RMInsets(2,2,2,15);
        this.add(typeLabel,gc);

        gc.gridy = 1;
        this.add(dateLabel,gc);

        gc.gridx = 1;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        this.add(m_subjectValue,gc);
            
        gc.gridy = 1;
        // With zero weight the date field stays at its natural width. The filler panel in column 3
        // on the same row takes the extra space instead.
        gc.weightx = 0.0;
        this.add(m_dateValue,gc);

        gc.gridx = 3;
        gc.weightx = 1.0;
        gc.insets = new RMInsets(5,2,5,2);
        this.add(new JPanel(),gc);
        
        gc.gridx = 0;
        gc.gridy = 4;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.gridwidth = 4;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new RMInsets(5,2,5,2);
        this.add(descriptionPanel,gc);
    }

    /**
     * Set the button bar associated with this panel
     * @param buttonBar - JPanel button bar object per client application
     */
    public void setButtonBar(JPanel buttonBar) {
        m_buttonBar = buttonBar;
    }

    /**
     * Initialize the button bar for this panel.
     */
    public void initializeButtonBar() {
        // Places the button bar at row 0 in columns 2 and 3, to the right of the subject field.
        // Call setButtonBar first, because otherwise a null component is added.
        GridBagConstraints gc = new GridBagConstraints();
        // lay the new button bar in the panel
        gc.gridx = 2;
        gc.gridy = 0;
        gc.gridwidth = 2;
        gc.weightx = 1.0;
        gc.anchor = GridBagConstraints.EAST;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new RMInsets(2,5,2,0);
        this.add(m_buttonBar,gc);
    }

    /**
     * Remove the button bar for this panel.
     */
    public void clearButtonBar() {
        this.remove(m_buttonBar);
    }

    /**
     * This method performs data validation and saves the contents of this
     * UI to the currently loaded animal event object. If validation fails
     * the user is informed of the problem and prompted to correct it. The
     * editor will not update the animal event object until all data validation
     * has completed successfully.
     * @return true if the event was saved, false otherwise
     */
    public boolean saveEvent() {
        // Checks run in order: subject, then date present, then date valid. Only the first failure
        // is reported, and the event is not changed until every check passes.
        try {
      
            // verify data entered is valid
            if ((m_subjectValue.getText() == null)||
                (m_subjectValue.getText().trim().equals("")))
            {  
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_SUBJECT_REQUIRED"));
                return false;
            }

            // A year of zero or less is treated as a date the user never entered, so it gets the
            // "required" message rather than the "invalid" one.
            if (m_dateValue.getDate().getYear() <= 0) {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_REQUIRED"));
                return false;
            }

            if (!RanchCalculator.isDateValid(m_dateValue.getDate())) {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_INVALID"));
                return false;
            }
        
            // update the event we were loaded with and tell our host we're done
            m_event.setSubject(m_subjectValue.getText());
            m_event.setEventDate(m_dateValue.getDate());
            m_event.setDescription(m_textValue.getText());
            return true;
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
            return false;
        }
    }

    /**
     * Load the contents of the UI with the properties of an animal event.
     *
     * @param event the animal event to display
     */
    public void setEvent(AnimalEvent event) {
        // The cast throws ClassCastException if the event passed in is not a ReminderEvent.
        m_event = (ReminderEvent)event;
        m_subjectValue.setText(m_event.getSubject());
        m_dateValue.setDate(m_event.getEventDate());
        m_textValue.setText(m_event.getDescription());
    }

    /**
     * Get the currently loaded animal event. This method does not save any values
     * displayed in the current UI. So, this method may return a different animal event
     * than the one the user is currently defining using the UI. Changes are not reflected
     * in the animal event until the <B>saveEvent()</B> method is called.
     */
    public AnimalEvent getEvent() {
        return m_event;
    }

    ///////////////////////////
    // KeyListener implementation

    public void keyPressed(KeyEvent event) {
    }

    public void keyReleased(KeyEvent event) {
        // Keys that filterKey accepts are skipped, so those keystrokes never count as an edit.
        if (RanchCalculator.filterKey(event)) return;
        try {
            fireEventEditorEvent();
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
        }
    }

    public void keyTyped(KeyEvent event) {
    }

    ////////////////////////////////////
    // ActionListener Support

    public void actionPerformed(ActionEvent event) {
        try {
            fireEventEditorEvent();
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
        }
    }

    ///////////////////////////////////////////
    // Restore UI to default state for next use
    public void reset() {
        // Only moves focus to the date field. The values already entered are kept.
        m_dateValue.requestFocus();
    }
    
    ///////////////////////
    // User Interface elements

    // the event we're editing.
    protected ReminderEvent  m_event     = null;

    // the UI elements that comprise this editor
    protected DateEntryField m_dateValue  = null;
    protected JTextArea      m_textValue  = null;
 
    protected JPanel m_buttonBar = null;

    protected SelectAllTextField m_subjectValue = null;

}
