package com.renriRo.ranchManager.ui.camelid.eventEditor;

import com.renriRo.ranchManager.data.camelid.AnimalDeathEvent;
import com.renriRo.ranchManager.data.camelid.AnimalEvent;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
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

/**
 * An event section handler for managing Animal death events.
 */
@SuppressWarnings("unused")
public class DeathEventEditor extends AnimalEventEditor implements KeyListener, ActionListener
{   
    //************************************************************
    //Public Methods
    //************************************************************

    /**
    * Cleans out all data from the UI and prepares it for re-use.
    */
    @Override
    public void cleanUI()
    {   
        // Detach this editor from each field before the components are dropped, so that a reused
        // field does not keep calling back into a cleaned editor.
        m_dateValue.removeKeyListener(this);
        m_dateValue.removeActionListener(this);
        m_textValue.removeKeyListener(this);
        // The date is cleared explicitly because the text area keeps its contents here and is
        // overwritten on the next setEvent.
        m_dateValue.clear();

        // This removes every child, including the button bar, so initializeUI and
        // initializeButtonBar must run again before the editor is shown once more.
        super.removeAll();
    }

    /**
    * Initializes the UI for this event.
    */
    @Override
    public void initializeUI()
    {   
        // Create our initial UI layout
        this.setLayout(new RanchManagerGridBagLayout());

        // Create a new event so that we don't get NPE later for no good reason
        m_event = new AnimalDeathEvent();

        // Add our controls into our display.  For this particular type of event data
        // we use a border panel with a gridbag to layout some form elements, and a text area
        // that is wrapped in a scroll pane, all fed into the titled border panel.  This gets
        // displayed within the grid bag of our event editor.

        JLabel dateLabel = new JLabel(UIConstants.loadString("S_DATE_LABEL"), JLabel.LEFT);       
        // The required-field colour and bold font mark the date as the one value saveEvent refuses
        // to go without.
        dateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(dateLabel, Font.BOLD, true);
        
        m_dateValue = new DateEntryField();
        // Both key and action events from the date field end up in fireEventEditorEvent, so
        // listeners hear about edits whether the user types or commits.
        m_dateValue.addKeyListener(this);
        m_dateValue.addActionListener(this);

        m_textValue = new JTextArea();
        m_textValue.addKeyListener(this);
        m_textValue.setLineWrap(true); 
        m_textValue.setWrapStyleWord(true);
        m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
        JScrollPane textScrollPanel = new JScrollPane(m_textValue);
        
        TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_DESCRIPTION_TITLE"));       
        descriptionPanel.setLayout(new RanchManagerGridBagLayout());
        
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        descriptionPanel.add(textScrollPanel, gc);

        //Now add to our root as a grid bag for overall position.  Our dialog box then
        // becomes a single cell in this layout definition.
        gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        // Row 0 holds the label in column 0, the date in column 1, a stretching filler in columns
        // 2 to 3 and the button bar in column 4, which initializeButtonBar adds.
        gc.anchor = GridBagConstraints.SOUTHWEST;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new RMInsets(2, 5, 2, 5);
        this.add(dateLabel, gc);
        
        gc.gridx = 1;
        gc.gridy = 0;
        gc.weightx = 0.0;
        gc.gridwidth = 1;
        gc.fill = GridBagConstraints.NONE;
        gc.anchor = GridBagConstraints.SOUTHWEST;
        gc.insets = new RMInsets(2, 5, 2, 5);
        this.add(m_dateValue, gc);
        
        // The empty panel takes all extra width, which keeps the date field at its preferred size
        // and pushes the button bar to the right edge.
        gc.gridx = 2;
        gc.weightx = 1.0;
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.gridwidth = 2;
        this.add(new JPanel(), gc);
        
        gc.gridx = 0;
        gc.gridy = 1;
        gc.fill = GridBagConstraints.BOTH; 
        gc.weightx = 1.0;
        gc.weighty = 1.0; 
        // A width of 5 spans columns 0 to 4, so the description sits under the whole first row,
        // button bar included.
        gc.gridwidth = 5; 
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new RMInsets(2, 5, 2, 5);
        this.add(descriptionPanel, gc);
    }

    /**
     * Performs the layout of the edit UI and selects the initial
     * focus.
     */
    @Override
    public void doLayout()
    {   
        // Focus is requested after each layout pass while visible, so the date field takes focus
        // again whenever the panel is laid out.
        super.doLayout();
       
        // If visible, give the date field focus
        if (this.isVisible())
            m_dateValue.requestFocus();
    }

    /**
     * Sets the main button bar associated with this dialog so
     * that we can maintain a reference.
     *
     * @param bar The button bar to display within this dialog
     */
    @Override
    public void setButtonBar(JPanel bar) 
    {
        m_buttonBar = bar;
    }

    /**
    * This is the overloaded version that will pack in the save button entry and set 
    * those things which are necessary for it to display specifically on an existing UI
    */
    @Override
    public void initializeButtonBar()
    {   
        GridBagConstraints gc = new GridBagConstraints();        
        
        gc.gridx = 4;
        gc.gridy = 0;
        gc.anchor = GridBagConstraints.EAST;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new RMInsets(2, 2, 2, 0);
        // The button bar goes in column 4 of row 0, the cell that the filler and description
        // layout leave for it.
        this.add(m_buttonBar, gc);
    }

    /**
     * Clears the button bar layout for this editor
     */
    @Override
    public void clearButtonBar()
    {
        // This only detaches the panel; the m_buttonBar reference stays so initializeButtonBar can
        // add it again.
        this.remove(m_buttonBar);
    }

    /**
     * This method actually saves the data associated with the
     * DeathEvent that is being edited.
     *
     * @return true if the save was successful, otherwise false
     */
    @Override
    public boolean saveEvent()
    {
        try {
            // Make sure all required events are actually set
            if (m_dateValue.getDate().getYear() <= 0)
            {
                // If there is no date set then we have a problem
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_REQUIRED"));
                return false;
            }
            else if (!RanchCalculator.isDateValid(m_dateValue.getDate()))
            {
                // If there is a bad date then we have a problem
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_INVALID"));
                return false;
            }
            
            // Fields are copied into the event only after every check passes, so a failed save
            // leaves the event unchanged.
            m_event.setEventDate(m_dateValue.getDate());
            m_event.setDescription(m_textValue.getText());
    
            return true;
        }
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(
                    LogService.error(this, exc, exc.getMessage()));
            return false;
        }
    }

    /**
     * Sets the event to be edited for the category handler
     *
     * @param evt The event to edit
     */
    @Override
    public void setEvent(AnimalEvent evt)
    {
        // The cast throws ClassCastException if a different event type is passed; callers must
        // only hand this editor death events.
        m_event = (AnimalDeathEvent) evt;
        m_textValue.setText(m_event.getDescription());
        m_dateValue.setDate(evt.getEventDate());
    }

    /**
     * Retrieves the event currently being edited by this category handler
     *
     * @return The event currently being edited 
     */
    @Override
    public AnimalEvent getEvent()
    {
        return m_event;
    }
   
     //************************************************************
     //Implements KeyListener
     //************************************************************

     /** 
      * Invoked when a key has been pressed; not used.
      */
    @Override
    public void keyPressed(KeyEvent evt) 
    {
    }
 
     /** 
      * Invoked when a key has been released.  Unless the key is filtered,
      * listeners are notified that the event was edited.
      */
    @Override
    public void keyReleased(KeyEvent event) 
    {         
        if (RanchCalculator.filterKey(event))
         return;  
        
        try {
            fireEventEditorEvent();
        }
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }
     /**
     * Invoked when a key has been typed.
     * @see KeyEvent
     */
    @Override
    public void keyTyped(KeyEvent evt) 
    {  
    }


    //************************************************************
    //Implements ActionListener
    //************************************************************

    /**
     * Invoked when an action occurs.  Notifies listeners that the
     * event was edited.
     * 
     * @param event The action event which was invoked
     */
    @Override
    public void actionPerformed(ActionEvent event) 
    {
        try {
            fireEventEditorEvent();
        }
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    @Override
    public void reset()
    {
        m_dateValue.requestFocus();
    }

    //************************************************************
    //Protected Members  
    //************************************************************

    protected AnimalDeathEvent m_event = null;

    /** Our text display which will show the description of the death.  This is the primary
     *  item used in display into a list view 
     */
    protected JTextArea m_textValue = null;

    protected JPanel m_buttonBar = null;
    protected DateEntryField m_dateValue = null;
}
