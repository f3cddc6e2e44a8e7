package com.renriRo.ranchManager.ui.camelid.eventEditor;

import com.renriRo.ranchManager.data.camelid.AnimalEvent;
import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.camelid.EmbryoTransplantEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
import com.renriRo.ranchManager.ui.camelid.editor.DamTableModel;
import com.renriRo.ranchManager.ui.camelid.editor.SireTableModel;
import com.renriRo.ranchManager.ui.main.ManagedOwnerTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.NumberEntryTextField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Font;
import java.awt.GridBagConstraints;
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

/**
 * An event section handler for managing embryo transplant events.
 */
@SuppressWarnings("unused")
public class EmbryoTransplantEventEditor extends AnimalEventEditor implements KeyListener, ActionListener
{   
    //************************************************************
    //Public Methods
    //************************************************************

    /**
     * Performs the layout of the edit UI and selects the initial
     * focus.
     */
    @Override
    public void doLayout()
    {   
        super.doLayout();
       
        // If visible, give the date field focus
        if (this.isVisible())
            m_dateValue.requestFocus();
    }
    
    /**
    * Cleans out all data from the UI and prepares it for re-use.
    */
    @Override
    public void cleanUI()
    {   
        // Every listener added in initializeUI is removed except the dam field's key listener,
        // which stays attached.
        m_dateValue.removeKeyListener(this);
        m_dateValue.removeActionListener(this);
        m_sireValue.removeKeyListener(this);
        m_sireValue.removeActionListener(this);
        m_textValue.removeKeyListener(this);
        m_costOwnerValue.removeKeyListener(this);
        m_costOwnerValue.removeActionListener(this);
        m_transplantCostValue.removeKeyListener(this);
        m_transplantCostValue.removeActionListener(this);
        m_dateValue.clear();
        m_sireValue.clear();
        m_costOwnerValue.clear();

        // All children are removed, including the button bar, so the editor has to be initialized
        // again before reuse.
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
        m_event = new EmbryoTransplantEvent();

        //////////////////////////////////////////////////////////////////////////
        // Add our controls into our display.  For this particular type of event data
        // we use a border panel with a gridbag to layout some form elements, and a text area
        // that is wrapped in a scroll pane, all fed into the titled border panel.  This gets
        // displayed within the grid bag of our event editor.
        //////////////////////////////////////////////////////////////////////////
        m_textValue = new JTextArea();
        m_textValue.setLineWrap(true); 
        m_textValue.setWrapStyleWord(true);
        m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
        JScrollPane notesScrollPanel = new JScrollPane(m_textValue);
        
       TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_TRANSPLANT_NOTES_TITLE"));      
       descriptionPanel.setLayout(new RanchManagerGridBagLayout());
       
        //Add the scroll panel
       GridBagConstraints gc = new GridBagConstraints();
       gc.gridx = 0;
       gc.gridy = 0;
       gc.fill = GridBagConstraints.BOTH;
       gc.anchor = GridBagConstraints.EAST;
       gc.weightx = 1.0;
       gc.weighty = 1.0;
       descriptionPanel.add(notesScrollPanel, gc);
       
       //Now add the date label to the holder
       gc = new GridBagConstraints();
       gc.gridx = 0;
       gc.gridy = 0;
       gc.fill = GridBagConstraints.HORIZONTAL;
       gc.anchor = GridBagConstraints.SOUTHWEST;
       gc.insets = new RMInsets(5, 5, 5, 5);
       // The required-field colour and bold font match the checks in saveEvent: date, sire, dam
       // and cost owner are required, and the cost is not.
       JLabel aiDateLabel = new JLabel(UIConstants.loadString("S_AI_DATE_LABEL"), JLabel.LEFT);
       aiDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
       UIHelper.updateFont(aiDateLabel, Font.BOLD, true);
       this.add(aiDateLabel, gc);
       
       //Add our sire name 
       gc.gridy = 1;
       gc.insets = new RMInsets(0, 5, 5, 5);
       JLabel sireLabel = new JLabel(UIConstants.loadString("S_SIRE_LABEL"), JLabel.LEFT);
       sireLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
       UIHelper.updateFont(sireLabel, Font.BOLD, true);
       this.add(sireLabel, gc);
       
       //Add our dam name 
       gc.gridy = 2;
       JLabel damLabel = new JLabel(UIConstants.loadString("S_DAM_LABEL"), JLabel.LEFT);
       damLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
       UIHelper.updateFont(damLabel, Font.BOLD, true);
       this.add(damLabel, gc);
       
       //Add the cost label  
       gc.gridy = 3;
       JLabel aiCostLabel = new JLabel(UIConstants.loadString("S_AI_COST_LABEL"), JLabel.LEFT);
       this.add(aiCostLabel, gc);
       
       /// Add the cost owner label  
       gc.gridy = 4;
       JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), JLabel.LEFT);
       costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
       UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
       this.add(costOwnerLabel, gc);
       
       //Add the date value panel  
       gc.gridx = 1;
       gc.gridy = 0;
       gc.fill = GridBagConstraints.HORIZONTAL;
       gc.weightx = 1.0;
       gc.gridwidth = 1;
       gc.insets = new RMInsets(5, 0, 5, 5);
       m_dateValue = new DateEntryField();
       // A new editor defaults the date to today, and Calendar.MONTH is zero-based, hence the +1;
       // for example, March gives 2 and is stored as 3.
       Date selectedDate = new Date();
       GregorianCalendar today = new GregorianCalendar();
       selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
       selectedDate.setMonth(today.get(Calendar.MONTH)+1);
       selectedDate.setYear(today.get(Calendar.YEAR));
       m_dateValue.setDate(selectedDate);
       this.add(m_dateValue, gc); 
       
       //Add the sire value panel  
       gc.gridy = 1;
       gc.gridwidth = 3;
       gc.insets = new RMInsets(0, 0, 5, 5);
       // The false argument is passed to both the sire and dam models; its meaning lies in those
       // models.
       m_sireValue = new AutoCompleteTextField(1, new SireTableModel(false));
       this.add(m_sireValue, gc);
       
       //Add the dam value panel  
       gc.gridy = 2;
       gc.gridwidth = 3;
       m_damValue = new AutoCompleteTextField(1, new DamTableModel(false));
       this.add(m_damValue, gc);
       
       //Add the cost panel  
       gc.gridy = 3;
       m_transplantCostValue = new NumberEntryTextField(10);
       this.add(m_transplantCostValue, gc); 
       
       //Add the cost owner panel  
       gc.gridy = 4;
       // The cost owner is filled in with the display name of the owner entity with id "0". This
       // throws NullPointerException if that entity cannot be loaded.
       Owner productOwner = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory(
          "OwnerCategory").loadEntity("0");
       m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
       m_costOwnerValue.setText(productOwner.getDisplayName());
       this.add(m_costOwnerValue, gc);
       
       //Add the description to the root layout         
       gc.gridx = 0;
       gc.gridy = 5;
       gc.gridwidth = 4;
       gc.fill = GridBagConstraints.BOTH;
       gc.weighty = 1.0;
       gc.insets = new RMInsets(0, 5, 5, 5);
       this.add(descriptionPanel, gc);
       
       // Add our listeners
       m_dateValue.addKeyListener(this);
       m_dateValue.addActionListener(this);
       m_sireValue.addKeyListener(this);
       m_damValue.addKeyListener(this);
       m_sireValue.addActionListener(this);
       m_textValue.addKeyListener(this);
       m_costOwnerValue.addKeyListener(this);
       m_costOwnerValue.addActionListener(this);
       m_transplantCostValue.addKeyListener(this);
       m_transplantCostValue.addActionListener(this);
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

        // The button bar shares row 0 with the date, in column 3 to the right of it.
        gc.gridx = 3;
        gc.gridy = 0;
        gc.gridwidth = 1;
        gc.weightx = 1.0;
        gc.anchor = GridBagConstraints.EAST;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new RMInsets(2, 5, 2, 0);
        this.add(m_buttonBar, gc);
    }

    /**
     * Clears the button bar layout for this editor
     */
    @Override
    public void clearButtonBar()
    {
        this.remove(m_buttonBar);
    }

    /**
     * This method actually saves the data associated with the
     * embryo transplant event that is being edited.
     *
     * @return true if the save was successful, otherwise false
     */
    @Override
    public boolean saveEvent()
    {
        try {
            // "-1" stands for no selection and is what the sire and dam checks below look for.
            String sireId = "-1";
            CamelidAnimal sire = null;
            EntityItem ownerItem;
            
            // Pull our selected values
            ownerItem = (EntityItem) m_costOwnerValue.getCurrentlySelectedRow();
            if (m_sireValue.getCurrentlySelectedRow() != null)
                sireId = ((EntityItem) m_sireValue.getCurrentlySelectedRow()).entityId;

            String damId = "-1";
            CamelidAnimal dam = null;
            if (m_damValue.getCurrentlySelectedRow() != null)
                damId = ((EntityItem) m_damValue.getCurrentlySelectedRow()).entityId;
        
            // Make sure all required events are actually set
            if (m_dateValue.getDate().getYear() <= 0)
            {
                // If there is no date set then we have a problem
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_AI_DATE_REQUIRED"));
                return false;
            }
            else if (!RanchCalculator.isDateValid(m_dateValue.getDate()))
            {
                // If there is a bad date then we have a problem
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_AI_DATE_INVALID"));
                return false;
            }
            else if (sireId.equals("-1"))
            {
                // If no sire is associated with the event then we have a problem
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_SIRE_REQUIRED"));
                return false;
            }
            else if (damId.equals("-1"))
            {
                // If no dam is associated with the event then we have a problem
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_DAM_REQUIRED"));
                return false;
            }
            else if ((ownerItem == null) || ownerItem.entityId.equals("-1"))
            {
                // Owner was not chosen for the cost owner so we have a problem
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_COST_OWNER_REQUIRED"));
                return false;
            }
     
            // The event is updated only after every check passes; a failed save leaves it
            // untouched.
            m_event.setEventDate(m_dateValue.getDate());
            m_event.setDescription(m_textValue.getText());
            m_event.setSire(sireId);     
            m_event.setDam(damId);
            // The cost is stored as raw text and is not checked, so it can be empty.
            m_event.setTransplantCost(m_transplantCostValue.getText());
            // The null branch cannot be reached because the owner check above already returns
            // false when ownerItem is null.
            m_event.setCostOwner((ownerItem == null) ? "-1" : ownerItem.entityId);
    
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
        // The cast throws if the wrong event type is passed; setDate and setText run before the
        // null checks, so the event itself must not be null.
        m_event = (EmbryoTransplantEvent) evt;
        m_dateValue.setDate(m_event.getEventDate());
        m_textValue.setText(m_event.getDescription());
        m_transplantCostValue.setText(m_event.getTransplantCost());

        // Load up the sire
        String sire = (m_event.getSire() == null ) ? "" : m_event.getSire().getDisplayName();
        m_sireValue.setText(sire);

        // Load up the dam
        String dam = (m_event.getDam() == null ) ? "" : m_event.getDam().getDisplayName();
        m_damValue.setText(dam);     

        // Load up our cost Owner
        String costOwner = (m_event.getCostOwner() == null ) ? "" : m_event.getCostOwner().getDisplayName();
        m_costOwnerValue.setText(costOwner); 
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
    //Private Members  
    //************************************************************
    /** Our date entry field for the transplant date */
    private DateEntryField m_dateValue = null;

    /** Our text reference for the textual representation of our sire */
    private AutoCompleteTextField m_sireValue = null;

    /** Our text reference for the textual representation of our dam */
    private AutoCompleteTextField m_damValue = null;
 
    /** A reference for entering our transplant cost */
    private NumberEntryTextField m_transplantCostValue = null;
    
    /** Our text value for the owner holding the cost */
    private AutoCompleteTextField m_costOwnerValue = null;
    
    /** Our text display which will show the transplant notes.  This is the primary
     *  item used in display into a list view 
     */
    private JTextArea m_textValue = null;

    /** Our event which is loaded */
    private EmbryoTransplantEvent m_event = null;

    /** The button bar that is used for adding or returning from
     *  this particular panel
     */
    protected JPanel m_buttonBar = null;    
}
