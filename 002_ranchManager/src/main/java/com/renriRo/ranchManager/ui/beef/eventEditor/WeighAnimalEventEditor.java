/*
 * Builds and runs a Swing form for entering or editing a weigh event for an animal: a date, the
 * animal's weight, an optional weigh cost, the owner who bears the cost, and free-text notes.
 * initializeUI must run first because it creates every field, registers this editor as their key
 * and action listener, and creates a blank event. setEvent then loads an existing event into the
 * fields. saveEvent validates the fields and copies them back into that event. Every key release
 * or action in a field calls fireEventEditorEvent, and cleanUI undoes the listener registrations.
 */
package com.renriRo.ranchManager.ui.beef.eventEditor;

import com.renriRo.ranchManager.data.beef.AnimalEvent;
import com.renriRo.ranchManager.data.beef.WeighAnimalEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.main.ManagedOwnerTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.NumberEntryTextField;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class WeighAnimalEventEditor extends AnimalEventEditor implements KeyListener, ActionListener
{
    /**
     * Removes exactly the listeners that initializeUI registered, so a discarded editor no longer
     * fires editor events. It then clears the date, weight and owner fields and removes all child
     * components, which leaves the panel needing initializeUI again before reuse.
     */
    public void cleanUI() 
    {
        m_dateValue.removeKeyListener(this);
        m_dateValue.removeActionListener(this);
        m_animalWeightValue.removeKeyListener(this);
        m_animalWeightValue.removeActionListener(this);
        m_textValue.removeKeyListener(this);
        m_costOwnerValue.removeKeyListener(this);
        m_costOwnerValue.removeActionListener(this);
        m_weighCostValue.removeKeyListener(this);
        m_weighCostValue.removeActionListener(this);
        
        m_dateValue.clear();
        m_animalWeightValue.clear();
        m_costOwnerValue.clear();

        removeAll();
    }
    
    /**
     * Runs on every layout pass, so while the panel is visible the date field takes focus each
     * time the container is laid out again.
     */
    public void doLayout ()
    {
        super.doLayout ();
        if(isVisible ())
            m_dateValue.requestFocus ();
    }
    
    /**
     * Grid layout: labels sit in column 0 at rows 0 to 3, the matching inputs sit in column 1, and
     * the notes panel fills row 4 across four columns.
     */
    public void initializeUI() 
    {
        setLayout (new RanchManagerGridBagLayout ());
        
        // Starts from a blank event, so saveEvent has a target even when setEvent is never called.
        m_event = new WeighAnimalEvent ();
        
        //--------------------------------------------------------------
        //  Create the event description field
        //--------------------------------------------------------------
        m_textValue = new JTextArea ();
        // Wraps long notes at word boundaries inside the scroll pane instead of scrolling
        // sideways.
        m_textValue.setLineWrap (true);
        m_textValue.setWrapStyleWord (true);
        JScrollPane notesScrollPanel = new JScrollPane (m_textValue);
        
        TitleBorderPanel descriptionPanel = new TitleBorderPanel (UIConstants.loadString ("S_WEIGH_NOTES_TITLE"));
        descriptionPanel.setLayout (new RanchManagerGridBagLayout ());
        GridBagConstraints gc = new GridBagConstraints ();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.BOTH;
        gc.anchor = GridBagConstraints.EAST;
        gc.weightx = 1.0d;
        gc.weighty = 1.0d;
        descriptionPanel.add (notesScrollPanel, gc);
        
        //  create the labels
        gc = new GridBagConstraints ();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.anchor = GridBagConstraints.SOUTHWEST;
        gc.insets = new Insets (5, 5, 0, 5);
        JLabel scoreDateLabel = new JLabel (UIConstants.loadString ("S_WEIGH_DATE_LABEL"));
        // Labels drawn in the required-field colour and bold mark the fields that saveEvent
        // refuses to save without: date, weight and cost owner.
        scoreDateLabel.setForeground (RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont (scoreDateLabel, Font.BOLD, true);
        add (scoreDateLabel, gc);

        gc.gridy = 1;
        gc.insets = new Insets (5, 5, 0, 5);
        JLabel animalWeightLabel = new JLabel (UIConstants.loadString ("S_ANIMAL_WEIGHT_LABEL"));
        animalWeightLabel.setForeground (RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont (animalWeightLabel, Font.BOLD, true);
        add (animalWeightLabel, gc);
        
        gc.gridy = 2;
        // The weigh cost label gets neither the required colour nor bold, and saveEvent does not
        // check the cost.
        JLabel treatmentCostLabel = new JLabel (UIConstants.loadString ("S_WEIGH_COST_LABEL"), SwingConstants.LEFT);
        add (treatmentCostLabel, gc);

        gc.gridy = 3;
        JLabel costOwnerLabel = new JLabel (UIConstants.loadString ("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
        costOwnerLabel.setForeground (RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont (costOwnerLabel, Font.BOLD, true);
        add (costOwnerLabel, gc);
        
        //  create the user input objects
        gc.gridx = 1;
        // The same constraints object is reused for the input column, so only the values changed
        // below differ from the label settings.
        gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        gc.gridwidth = 1;
        gc.insets = new Insets (5, 0, 0, 5);
        m_dateValue = new DateEntryField ();
        Date selectedDate = new Date ();
        GregorianCalendar today = new GregorianCalendar ();
        selectedDate.setDay (today.get (Calendar.DAY_OF_MONTH));
        // Calendar months count from zero, so the one is added: January comes back as 0 and is
        // stored as month 1.
        selectedDate.setMonth (today.get (Calendar.MONTH) + 1);
        selectedDate.setYear (today.get (Calendar.YEAR));
        m_dateValue.setDate (selectedDate);
        add (m_dateValue, gc);

        gc.gridy = 1;
        // The weight, cost and owner inputs span three columns, while the date field spans one and
        // leaves column 3 free for the button bar.
        gc.gridwidth = 3;
        gc.insets = new Insets (5, 0, 0, 5);
        m_animalWeightValue = new NumberEntryTextField ();
        add (m_animalWeightValue, gc);

        gc.gridy = 2;
        m_weighCostValue = new NumberEntryTextField (10);
        add (m_weighCostValue, gc);
        
        gc.gridy = 3;
        // Pre-fills the cost owner with the display name of the owner whose id is "0". That is the
        // same id the herd model counts as owned.
        Owner productOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
        m_costOwnerValue = new AutoCompleteTextField (1, new ManagedOwnerTableModel ());
        m_costOwnerValue.setText(productOwner.getDisplayName());
        add (m_costOwnerValue, gc);
        
        gc.gridx = 0;
        gc.gridy = 4;
        gc.gridwidth = 4;
        gc.fill = GridBagConstraints.BOTH;
        // Gives the notes panel all the extra vertical space when the editor grows.
        gc.weighty = 1.0;
        gc.insets = new Insets (5, 5, 5, 5);
        add (descriptionPanel, gc);
        
        // Every input reports both key and action events to this editor. cleanUI removes these
        // same registrations.
        m_dateValue.addKeyListener(this);
        m_dateValue.addActionListener(this);
        
        m_animalWeightValue.addKeyListener(this);
        m_animalWeightValue.addActionListener(this);
        m_textValue.addKeyListener(this);

        m_costOwnerValue.addKeyListener(this);
        m_costOwnerValue.addActionListener(this);
        
        m_weighCostValue.addKeyListener(this);
        m_weighCostValue.addActionListener(this);
    }
    
    public void setButtonBar (JPanel buttonBar) 
    {
        m_buttonBar = buttonBar;
    }

    /**
     * Places the panel set by setButtonBar in column 3 of row 0, beside the date field, so
     * setButtonBar must be called first.
     */
    public void initializeButtonBar() 
    {  
        GridBagConstraints gc = new GridBagConstraints ();
        
        gc.gridx = 3;
        gc.gridy = 0;
        gc.gridwidth = 1;
        gc.weightx = 1.0;
        gc.anchor = GridBagConstraints.EAST;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets (2, 5, 2, 0);
        add (m_buttonBar, gc);
    }

    public void clearButtonBar() 
    {
        remove (m_buttonBar);
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure with a message and a false
     * result. Only when all checks pass are the values written into the event and true returned. A
     * failed save therefore leaves the event unchanged, and any thrown error is logged, shown, and
     * reported as false.
     */
    public boolean saveEvent()
    {
        try
        {
            EntityItem selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
            
            // A year of zero or below is treated as no date entered, before the fuller validity
            // check runs.
            if(m_dateValue.getDate ().getYear () <= 0)
            {
                RanchManagerMessageDialog.displayMessage (UIConstants.loadString ("E_EVENT_DATE_REQUIRED"));
                return false;
            }
            
            if(!RanchCalculator.isDateValid (m_dateValue.getDate ()))
            {
                RanchManagerMessageDialog.displayMessage (UIConstants.loadString ("E_EVENT_DATE_INVALID"));
                return false;
            }

            // A weight made only of spaces counts as missing.
            if(m_animalWeightValue.getText () == null || m_animalWeightValue.getText ().trim ().equals (""))
            {
                RanchManagerMessageDialog.displayMessage (UIConstants.loadString ("E_SINGLE_WEIGHT_REQUIRED"));
                return false;
            }
            
            // The id "-1" on the selected row means no real owner was chosen.
            if(selection == null || selection.entityId.equals ("-1"))
            {
                RanchManagerMessageDialog.displayMessage (UIConstants.loadString ("E_COST_OWNER_REQUIRED"));
                return false;
            }
             
            m_event.setEventDate (m_dateValue.getDate ());
            m_event.setDescription (m_textValue.getText ());
            m_event.setAnimalWeight (m_animalWeightValue.getText ());
            m_event.setWeighCost (m_weighCostValue.getText ());
            m_event.setCostOwner (selection == null ? "-1" : selection.entityId);
            
            return true;
        }
        catch(Throwable exc)
        {
            RanchManagerErrorDialog.displayError (LogService.error (this, exc, exc.getMessage ()));
            return false;
        }
    }

    /**
     * The event must be a WeighAnimalEvent, or the cast throws. It replaces the editor's event, so
     * a later saveEvent writes into this same object.
     */
    public void setEvent (AnimalEvent event) 
    {
        m_event = (WeighAnimalEvent)event;   
        
        m_dateValue.setDate (m_event.getEventDate ());
        m_textValue.setText (m_event.getDescription ());
        m_animalWeightValue.setText (m_event.getAnimalWeight ());
        m_weighCostValue.setText (m_event.getWeighCost ());
        // An event with no cost owner shows an empty owner field, which saveEvent then rejects
        // until an owner is picked.
        String costOwner = m_event.getCostOwner() == null ? "" : m_event.getCostOwner().getDisplayName ();
        m_costOwnerValue.setText (costOwner);
    }
        
    public AnimalEvent getEvent() 
    {
        return m_event;
    }
    
    public void keyPressed(KeyEvent event){}
    
    /**
     * Keys for which RanchCalculator.filterKey returns true are ignored. Any other released key
     * fires an editor event, and a failure there is logged and shown instead of escaping the
     * listener.
     */
    public void keyReleased(KeyEvent event)
    {
        if(RanchCalculator.filterKey (event))
            return;
        
        try
        {
            fireEventEditorEvent ();
        }
        catch(Throwable exc)
        {
            RanchManagerErrorDialog.displayError (LogService.error (this, exc, exc.getMessage ()));
        }      
    }
    
    public void keyTyped(KeyEvent event){}
    
    public void actionPerformed(ActionEvent event)
    {
        try
        {
            fireEventEditorEvent ();
        }
        catch(Throwable exc)
        {
            RanchManagerErrorDialog.displayError (LogService.error (this, exc, exc.getMessage ()));
        }          
    }
    
    /**
     * Only moves focus back to the date field; the field values are left as they are.
     */
    public void reset ()
    {
        m_dateValue.requestFocus ();
    }
    
    private DateEntryField m_dateValue = null;
    private NumberEntryTextField m_animalWeightValue = null;
    private NumberEntryTextField m_weighCostValue = null;
    private AutoCompleteTextField m_costOwnerValue = null;
    private JTextArea m_textValue = null;
    
    private WeighAnimalEvent m_event = null;
    
    /**
     * Set by setButtonBar and added or removed by the two button bar methods. It stays null until
     * setButtonBar is called.
     */
    protected JPanel m_buttonBar = null;
}
