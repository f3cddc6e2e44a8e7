/*
 * Swing editor panel for a death event, made of a required date field and a wrapping description
 * area in a grid-bag layout, with a top-row slot for a button bar the caller supplies.
 * initializeUI must run first: it creates the fields and the AnimalDeathEvent that setEvent
 * replaces, saveEvent fills in and getEvent returns. Key releases and actions on the fields call
 * the inherited fireEventEditorEvent on each edit. cleanUI detaches those listeners and empties
 * the panel.
 */
package com.renriRo.ranchManager.ui.sheep.eventEditor;

import com.renriRo.ranchManager.data.sheep.AnimalDeathEvent;
import com.renriRo.ranchManager.data.sheep.AnimalEvent;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.sheep.UIConstants;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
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
 * The editor is its own key and action listener, so the same instance is registered on the fields
 * in initializeUI and removed by that same reference in cleanUI.
 */
public class DeathEventEditor extends AnimalEventEditor implements KeyListener, ActionListener
{
    
    /* (non-Javadoc)
     * @see com.renriRo.ranchManager.ui.sheep.eventEditor.AnimalEventEditor#cleanUI()
     */
    public void cleanUI()
    {
        // Requires initializeUI to have run, since these fields are null until then. Listeners
        // come off before removeAll so the discarded components stop calling back into this
        // editor.
        m_dateValue.removeKeyListener(this);
        m_dateValue.removeActionListener(this);
        m_textValue.removeKeyListener(this);
        m_dateValue.clear();
        removeAll();
    }
    
    /* (non-Javadoc)
     * @see com.renriRo.ranchManager.ui.sheep.eventEditor.AnimalEventEditor#initializeUI()
     */
    public void initializeUI()
    {
        // Each call builds fresh components and a fresh AnimalDeathEvent, so any event passed
        // earlier to setEvent is replaced.
        setLayout(new RanchManagerGridBagLayout());
        m_event = new AnimalDeathEvent();
        
        JLabel dateLabel = new JLabel(UIConstants.loadString("S_DATE_LABEL"), SwingConstants.LEFT);
        // The required-field colour and bold font mark the date as mandatory, matching the date
        // checks in saveEvent.
        dateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(dateLabel, Font.BOLD, true);
        
        // The date field reports both key releases and its own action events to this editor.
        m_dateValue = new DateEntryField();
        m_dateValue.addKeyListener(this);
        m_dateValue.addActionListener(this);
        
        m_textValue = new JTextArea();
        m_textValue.addKeyListener(this);
        m_textValue.setLineWrap(true);
        m_textValue.setWrapStyleWord(true);
        m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
        // Word wrapping inside a scroll pane keeps long descriptions within the panel width and
        // scrolls them vertically instead.
        JScrollPane textScrollPanel = new JScrollPane(m_textValue);
        
        // titled panel holding the description text
        TitleBorderPanel descriptionPanel = new TitleBorderPanel(
                UIConstants.loadString("S_DESCRIPTION_TITLE"));
        descriptionPanel.setLayout(new RanchManagerGridBagLayout());
        
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        // The scroll pane fills the titled panel both ways with full weight, so it grows with the
        // panel.
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1.0d;
        gc.weighty = 1.0d;
        descriptionPanel.add(textScrollPanel, gc);
        
        // Row 0 holds the label in column 0 and the date in column 1, both at natural size and
        // anchored bottom-left.
        gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.anchor = GridBagConstraints.SOUTHWEST;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new RMInsets(2, 5, 2, 5);
        add(dateLabel, gc);
        gc.gridx = 1;
        gc.gridy = 0;
        gc.weightx = 0d;
        gc.gridwidth = 1;
        gc.fill = GridBagConstraints.NONE;
        gc.anchor = GridBagConstraints.SOUTHWEST;
        gc.insets = new RMInsets(2, 5, 2, 5);
        add(m_dateValue, gc);
        // An empty JPanel spans columns 2-3 and takes all spare width. This pushes the date to the
        // left and leaves column 4 free for the bar added by initializeButtonBar.
        gc.gridx = 2;
        gc.weightx = 1d;
        gc.weightx = 1.0d;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.gridwidth = 2;
        add(new JPanel(), gc);
        // Row 1 holds the description panel across five columns, taking all spare height so it
        // grows as the editor is resized.
        gc.gridx = 0;
        gc.gridy = 1;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1d;
        gc.weighty = 1d;
        gc.gridwidth = 5;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new RMInsets(2, 5, 2, 5);
        add(descriptionPanel, gc);
        
    }
    /**
     * On every layout pass while the panel is visible, focus goes back to the date field, so the
     * date is ready for typing whenever the editor is shown or resized.
     */
    public void doLayout()
    {
        super.doLayout();
        if (isVisible())
            m_dateValue.requestFocus();
    }
    /* (non-Javadoc)
     * @see com.renriRo.ranchManager.ui.sheep.eventEditor.AnimalEventEditor#setButtonBar(javax.swing.JPanel)
     */
    public void setButtonBar(JPanel buttonBar)
    {
        // This only stores the panel. It appears once initializeButtonBar runs, which must come
        // after this call.
        m_buttonBar = buttonBar;
    }
    
    /* (non-Javadoc)
     * @see com.renriRo.ranchManager.ui.sheep.eventEditor.AnimalEventEditor#initializeButtonBar()
     */
    public void initializeButtonBar()
    {
        // Places the bar at its natural size in column 4 of row 0, right-aligned beside the filler
        // panel.
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 4;
        gc.gridy = 0;
        gc.anchor = GridBagConstraints.EAST;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new RMInsets(2, 2, 2, 0);
        add(m_buttonBar, gc);
        
    }
    
    /* (non-Javadoc)
     * @see com.renriRo.ranchManager.ui.sheep.eventEditor.AnimalEventEditor#clearButtonBar()
     */
    public void clearButtonBar()
    {
        // Detaches the bar but keeps the reference, so initializeButtonBar can add it again.
        remove(m_buttonBar);
    }
    
    /* (non-Javadoc)
     * @see com.renriRo.ranchManager.ui.sheep.eventEditor.AnimalEventEditor#saveEvent()
     */
    public boolean saveEvent()
    {
        try
        {
            // A year of zero or less is taken as no date entered. For example, a date with year 0
            // stops here with the required message before the validity check runs.
            if (m_dateValue.getDate().getYear() <= 0)
            {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_REQUIRED"));
                return false;
            }
            
            // If either date check fails, false is returned and the event keeps its earlier
            // values.
            if (!RanchCalculator.isDateValid(m_dateValue.getDate()))
            {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_INVALID"));
                return false;
            }
            
            // The date and text go into the same object getEvent returns, so a true result means
            // that object now holds the edits.
            m_event.setEventDate(m_dateValue.getDate());
            m_event.setDescription(m_textValue.getText());
            return true;
        }
        catch (Throwable exc)
        {
            // Any error is logged and shown in the error dialog, and the method falls through to
            // return false.
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
        return false;
    }
    
    /* (non-Javadoc)
     * @see com.renriRo.ranchManager.ui.sheep.eventEditor.AnimalEventEditor#setEvent(com.renriRo.ranchManager.data.sheep.AnimalEvent)
     */
    public void setEvent(AnimalEvent event)
    {
        // Any argument that is not an AnimalDeathEvent throws ClassCastException here. The event
        // is kept by reference, so later saves write into the caller's object.
        m_event = (AnimalDeathEvent)event;
        m_textValue.setText(m_event.getDescription());
        m_dateValue.setDate(event.getEventDate());
    }
    
    /* (non-Javadoc)
     * @see com.renriRo.ranchManager.ui.sheep.eventEditor.AnimalEventEditor#getEvent()
     */
    public AnimalEvent getEvent()
    {
        return m_event;
    }
    
    /* (non-Javadoc)
     * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
     */
    public void keyPressed(KeyEvent event)
    {
    }
    
    /* (non-Javadoc)
     * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
     */
    public void keyReleased(KeyEvent event)
    {
        // Keys that RanchCalculator.filterKey rejects are not counted as edits. Every other
        // release goes to fireEventEditorEvent, and errors are logged and shown rather than thrown
        // on.
        if (RanchCalculator.filterKey(event))
            return;
        try
        {
            fireEventEditorEvent();
        }
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }
    
    /* (non-Javadoc)
     * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
     */
    public void keyTyped(KeyEvent event)
    {
    }
    
    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent event)
    {
        try
        {
            // Action events from the date field are reported the same way as key edits.
            fireEventEditorEvent();
        }
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }
    
    public void reset()
    {
        // Only moves focus to the date field; the field values and the event stay as they are.
        m_dateValue.requestFocus();
    }
    /**
     * The event being edited: created empty in initializeUI, swapped by setEvent and written by
     * saveEvent.
     */
    protected AnimalDeathEvent m_event = null;
    protected JTextArea m_textValue = null;
    /**
     * Supplied by the caller through setButtonBar, and null until then.
     */
    protected JPanel m_buttonBar = null;
    protected DateEntryField m_dateValue = null;
}
