/*
 * Builds a form for entering or editing an animal treatment event: date, treated-for and
 * treated-with fields with completion lists, cost, cost owner and notes. initializeUI must run
 * first, since it creates every field, a fresh TreatAnimalEvent, today's date and a default cost
 * owner. Key releases and actions on the fields all call fireEventEditorEvent. setEvent fills the
 * fields from an existing event, and saveEvent checks the date and cost owner before copying the
 * fields back into the held event. saveEvent also adds new treated-for and treated-with text to
 * the shared lists, and cleanUI undoes the listeners and components that initializeUI added.
 */
package com.renriRo.ranchManager.ui.camelid.eventEditor;

import com.renriRo.ranchManager.data.camelid.AnimalEvent;
import com.renriRo.ranchManager.data.camelid.CamelidAnimalPresentationDetails;
import com.renriRo.ranchManager.data.camelid.CamelidAnimalTypeManager;
import com.renriRo.ranchManager.data.camelid.TreatAnimalEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
import com.renriRo.ranchManager.ui.main.ManagedOwnerTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.ListTableModel;
import com.renriRo.ranchManager.ui.widgets.NumberEntryTextField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;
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
import javax.swing.SwingConstants;

/**
 * Edit event dialog for Treatment event types.  Provides data entry for adding/modifying an
 *  animal treatment event with a date field, treated for, treated with, treatment cost,
 *  cost owner and notes.
 */
public class TreatEventEditor extends AnimalEventEditor implements KeyListener, ActionListener
    {
    /**
     * Frees up resources, specifically the listeners that were put on components. 
     *
     */
    public void cleanUI()
        {
        // These removals match the listeners added at the end of initializeUI one for one; the
        // notes area only ever got a key listener, so only that is removed. Called before
        // initializeUI, these fields are still null and this throws NullPointerException.
        m_dateValue.removeKeyListener(this);
        m_dateValue.removeActionListener(this);
        m_treatForValue.removeKeyListener(this);
        m_treatForValue.removeActionListener(this);
        m_treatWithValue.removeKeyListener(this);
        m_treatWithValue.removeActionListener(this);
        m_textValue.removeKeyListener(this);
        m_costOwnerValue.removeKeyListener(this);
        m_costOwnerValue.removeActionListener(this);
        m_treatmentCostValue.removeKeyListener(this);
        m_treatmentCostValue.removeActionListener(this);
        // Listeners are removed before the fields are cleared, so nothing the clearing fires
        // reaches this editor; the cost field and notes area are not cleared here.
        m_dateValue.clear();
        m_treatForValue.clear();
        m_treatWithValue.clear();
        m_costOwnerValue.clear();
        // Drops every child component, button bar and notes panel included, so initializeUI has to
        // run again before the editor can be reused.
        removeAll();
        }
    
    /**
     * Override to make sure focus is set into the date field
     */
    public void doLayout()
        {
        // Layout runs first so the date field is placed before it takes focus.
        super.doLayout();
        
        // Focus is only asked for while the editor is showing; every later layout pass while
        // visible also moves focus back to the date field.
        if (isVisible())
            m_dateValue.requestFocus();
        }  /*@ event doLayout  **/
    
    /**
     * Builds the UI with all the components that manage the data for this class 
     */
    public void initializeUI()
        {
        // A new blank event gives saveEvent a target for a new entry; setEvent replaces it when an
        // existing event is edited.
        setLayout(new RanchManagerGridBagLayout());
        m_event = new TreatAnimalEvent();
        
        // build the description text area
        m_textValue = new JTextArea();
        m_textValue.setLineWrap(true);
        m_textValue.setWrapStyleWord(true);
        m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
        
        JScrollPane notesScrollPanel = new JScrollPane(m_textValue);
        // The notes panel is one cell with fill BOTH and weight 1.0, so the scroll pane grows with
        // the panel.
        TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_TREATMENT_NOTES_TITLE"));
        descriptionPanel.setLayout(new RanchManagerGridBagLayout());
        
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.BOTH;
        gc.anchor = GridBagConstraints.EAST;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        
        descriptionPanel.add(notesScrollPanel, gc);
        
        // build the labels
        gc = new GridBagConstraints();
        // Labels go in column 0, rows 0 to 4. Only the date and cost owner labels get the required
        // colour and bold font, matching the two checks saveEvent makes.
        gc.gridx = 0;
        gc.gridy = 0;
        gc.anchor = GridBagConstraints.SOUTHWEST;
        gc.insets = new RMInsets(5, 5, 0, 5);
        JLabel treatDateLabel = new JLabel(UIConstants.loadString("S_TREAT_DATE_LABEL"));
        treatDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(treatDateLabel, Font.BOLD, true);
        add(treatDateLabel, gc);
        
        gc.gridy = 1;
        gc.insets = new RMInsets(5, 5, 0, 5);
        JLabel treatForLabel = new JLabel(UIConstants.loadString("S_TREAT_FOR_LABEL"));
        add(treatForLabel, gc);
        
        gc.gridx = 0;
        gc.gridy = 2;
        JLabel treatWithLabel = new JLabel(UIConstants.loadString("S_TREAT_WITH_LABEL"));
        add(treatWithLabel, gc);

        gc.gridy = 3;
        JLabel treatmentCostLabel = new JLabel(UIConstants.loadString("S_TREATMENT_COST_LABEL"), SwingConstants.LEFT);
        add(treatmentCostLabel, gc);

        gc.gridy = 4;
        JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
        costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
        add(costOwnerLabel, gc);
        
        // build the fields
        gc.gridx = 1;
        // Fields go in column 1, in the same rows as their labels.
        gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        gc.gridwidth =1;
        gc.insets = new RMInsets(5, 0, 0, 5);
        // build the date entry field
        m_dateValue = new DateEntryField();
        // build the date reference for today
        Date selectedDate = new com.renriRo.ranchManager.data.model.Date();
        // Calendar.MONTH counts from zero, so March comes back as 2 and is stored as 3.
        GregorianCalendar today = new GregorianCalendar();
        selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
        selectedDate.setMonth(today.get(Calendar.MONTH) + 1);
        selectedDate.setYear(today.get(Calendar.YEAR));
        m_dateValue.setDate(selectedDate);
        add(m_dateValue, gc);
        
        gc.gridy = 1;
        // gc is reused, so gridwidth 3 and horizontal fill carry over to rows 2 to 4. These fields
        // span columns 1 to 3, while the date field in row 0 covers only column 1.
        gc.gridwidth = 3;
        gc.insets = new RMInsets(5, 0, 0, 5);
        // for ease of use, just casting to a CamelidAnimalTypeManager
        CamelidAnimalTypeManager typeManager = (CamelidAnimalTypeManager) RanchManagerDataModel.getInstance().retrieveDataCategory(
                        "CamelidAnimalCategory").getEntityTypeManager();
        // The same category lookup is repeated in saveEvent to reach the shared completion lists.
        CamelidAnimalPresentationDetails presDetails = 
                (CamelidAnimalPresentationDetails) typeManager.getPresentationDetails();
        // Completion choices come from the "L_TREAT_FOR" list, the same key that saveEvent
        // extends, so text saved once is offered the next time the editor is built.
        m_treatForValue = new AutoCompleteTextField(1, 
                new ListTableModel(UIConstants.loadString("S_TREAT_FOR_LABEL"), 
                                presDetails.getList("L_TREAT_FOR")), true);
        add(m_treatForValue, gc);
        
        gc.gridy = 2;
        m_treatWithValue = new AutoCompleteTextField(1, 
                new ListTableModel(UIConstants.loadString("S_TREAT_WITH_LABEL"), 
                                presDetails.getList("L_TREAT_WITH")), true);
        add(m_treatWithValue, gc);
        
        gc.gridy = 3;
        m_treatmentCostValue = new NumberEntryTextField(10);
        add(m_treatmentCostValue, gc);
        
        gc.gridy = 4;
        // select default owner for ease of use/entry.
        Owner productOwner = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory(
                "OwnerCategory").loadEntity("0");
        m_costOwnerValue = new AutoCompleteTextField(1,
                new ManagedOwnerTableModel());
        m_costOwnerValue.setText(productOwner.getDisplayName());
        add(m_costOwnerValue, gc);
        
        // add the notes panel
        gc.gridx = 0;
        // The notes panel takes row 5 across all four columns with weighty 1.0, so it absorbs the
        // extra vertical space.
        gc.gridy = 5;
        gc.gridwidth = 4;
        gc.fill = GridBagConstraints.BOTH;
        gc.weighty = 1.0;
        gc.insets = new RMInsets(5, 5, 5, 5);
        add(descriptionPanel, gc);
        
        // add event listeners
        m_dateValue.addKeyListener(this);
        m_dateValue.addActionListener(this);
        m_treatForValue.addKeyListener(this);
        m_treatForValue.addActionListener(this);
        m_treatWithValue.addKeyListener(this);
        m_treatWithValue.addActionListener(this);
        m_textValue.addKeyListener(this);
        m_costOwnerValue.addKeyListener(this);
        m_costOwnerValue.addActionListener(this);
        m_treatmentCostValue.addKeyListener(this);
        m_treatmentCostValue.addActionListener(this);
        } /*@ event initializeUI **/

    /**
     * Adds in the button bar
     */
    public void setButtonBar(JPanel buttonBar)
        {
        // The panel is only stored here; initializeButtonBar is what places it, so this has to be
        // called first.
        m_buttonBar = buttonBar;
        } /*@ event setButtonBar **/
    
    /**
     * Initialize the button bar area.  Other classes can choose
     * not to implement this for themselves.
     */
    public void initializeButtonBar()
        {
        GridBagConstraints gc = new GridBagConstraints();
        // Column 3 of row 0 is free, because the date field there spans only column 1, so the
        // buttons sit to the right of the date.
        gc.gridx = 3;
        gc.gridy = 0;
        gc.gridwidth = 1;
        gc.weightx = 1.0;
        gc.anchor = GridBagConstraints.EAST;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new RMInsets(2, 5, 2, 0);
        add(m_buttonBar, gc);
        } /*@ event initializeButtonBar **/
    
    /**
     * Removes the button bar from the editor
     */
    public void clearButtonBar()
        {
        // Removes whatever panel setButtonBar last stored.
        remove(m_buttonBar);
        } /*@ event clearButtonBar **/
    
    /**
     * Store the class data, populates all the information from the editor.
     * Throws an error dialog of some type (message for user, exception for program).
     */
    public boolean saveEvent()
        {
        try {
            // The selected owner row is read once and then used both to check the owner and to set
            // the saved value.
            EntityItem selection = (EntityItem) m_costOwnerValue.getCurrentlySelectedRow();
            
            // A year of zero or less is taken as no date entered. It is checked before isDateValid
            // so a missing date gets its own message.
            if (m_dateValue.getDate().getYear() <= 0) 
                {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_REQUIRED"));
                return false;
                }
            
            if (!RanchCalculator.isDateValid(m_dateValue.getDate()))
                {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_INVALID"));
                return false;
                }        
            
            // An entity id of "-1" is treated the same as no selection.
            if (selection == null || selection.entityId.equals("-1"))
                {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_COST_OWNER_REQUIRED"));
                return false;
                }
            
            // Fields are copied only after every check passes, so a rejected save leaves m_event
            // unchanged.
            m_event.setEventDate(m_dateValue.getDate());
            m_event.setDescription(m_textValue.getText());
            m_event.setTreatFor(m_treatForValue.getText());
            m_event.setTreatWith(m_treatWithValue.getText());
            // The cost is stored as the text typed, not as a parsed number.
            m_event.setTreatmentCost(m_treatmentCostValue.getText());
            m_event.setCostOwner(selection == null ? "-1" : selection.entityId);
    
            // update the lists for future use
            // string lists
            CamelidAnimalTypeManager typeManager = (CamelidAnimalTypeManager) RanchManagerDataModel.getInstance().retrieveDataCategory(
                "CamelidAnimalCategory").getEntityTypeManager();
            CamelidAnimalPresentationDetails presDetails = 
                (CamelidAnimalPresentationDetails) typeManager.getPresentationDetails();

            // Only free text is added: there must be no selected list row and the text must not be
            // blank. The text is trimmed first, so "  Mites " is stored as "Mites".
            if (m_treatForValue.getCurrentlySelectedRow() == null && !m_treatForValue.getText().trim().equals(""))
                {
                SortedVector list = presDetails.getList("L_TREAT_FOR");
                
                // With no list yet, a new one is created so the first custom entry starts it.
                if (list == null)
                    list = new SortedVector();
                
                list.addSortedElement(m_treatForValue.getText().trim());
                // The list is written back under the same key so the new entry is kept.
                presDetails.updateListData("L_TREAT_FOR", list);
                }
            
            if (m_treatWithValue.getCurrentlySelectedRow() == null && !m_treatWithValue.getText().trim().equals(""))
                {
                SortedVector list = presDetails.getList("L_TREAT_WITH");
                
                if (list == null)
                    { list = new SortedVector(); }
                
                list.addSortedElement(m_treatWithValue.getText().trim());
                presDetails.updateListData("L_TREAT_WITH", list);
                }
            
            return true;
            } 
        catch (Throwable exc)
            {
            // Any failure, a bad cast included, is logged and shown, and the method then returns
            // false.
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }	
        return false;
        } /*@ event saveEvent **/
    
    /**
     * Set for the given treatment event
     */
    public void setEvent(AnimalEvent event)
        {
        // The event must be a TreatAnimalEvent or the cast throws; this method catches nothing.
        m_event = (TreatAnimalEvent) event;
        m_dateValue.setDate(m_event.getEventDate());
        m_textValue.setText(m_event.getDescription());
        m_treatForValue.setText(m_event.getTreatFor());
        m_treatWithValue.setText(m_event.getTreatWith());
        m_treatmentCostValue.setText(m_event.getTreatmentCost());
        
        // With no cost owner the field is left empty, and saveEvent will then refuse to save until
        // one is chosen.
        String costOwner = (m_event.getCostOwner() == null) ? "" : m_event.getCostOwner().getDisplayName();
        m_costOwnerValue.setText(costOwner);
        } /*@ event setEvent **/

    /**
     * Return the event created/edited during its life
     */
    public AnimalEvent getEvent()
        {
        // Returns the same instance saveEvent fills; before any setEvent it is the blank event
        // made in initializeUI.
        return m_event;
        } /*@ event getEvent **/
    
    /**
     * Key Pressed event
     */
    public void keyPressed(KeyEvent event) { }
    
    /**
     * Key Released event
     */
    public void keyReleased(KeyEvent event)
        {
        // Keys that filterKey picks out return early and send no change notice.
        if (RanchCalculator.filterKey(event))
            return;
        
        try {
            // Any failure while notifying is logged and shown rather than passed on to Swing.
            fireEventEditorEvent();
            }
        catch (Throwable exc)
            {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        } /*@ event keyReleased **/
    
    /**
     * Key Typed event
     */
    public void keyTyped(KeyEvent event) { }
    
    /**
     * Fired when an action occurs on one of the entry fields
     */
    public void actionPerformed(ActionEvent event)
        {
        try {
            // Enter or another action on a field notifies the same way a key release does.
            fireEventEditorEvent();
            }
        catch (Throwable exc)
            {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        } /*@ event actionPerformed **/

    /**
     * Sets focus back into the date field
     */
    public void reset()
        {
        // Only focus moves here; field values are left as they are.
        m_dateValue.requestFocus();
        } /*@ event reset **/

    //======== Local Data   
    private DateEntryField m_dateValue = null;
    private AutoCompleteTextField m_treatForValue = null;
    private AutoCompleteTextField m_treatWithValue = null;
    private NumberEntryTextField m_treatmentCostValue = null;
    private AutoCompleteTextField m_costOwnerValue = null;
    private JTextArea m_textValue = null;
    
    /**
     * Holds the event that saveEvent writes into and getEvent returns.
     */
    private TreatAnimalEvent m_event = null;
    /**
     * Set by setButtonBar and shared by initializeButtonBar and clearButtonBar.
     */
    protected JPanel m_buttonBar = null;
    }  /*@ class TreatEventEditor **/
