/*
 * Edits a PregCheckAnimalEvent through the AnimalEventEditor framework. initializeUI builds the
 * form and a fresh event, setEvent copies an existing event into the widgets, and saveEvent
 * validates the widgets and writes them back into that same event, which getEvent returns. The
 * editor listens to its own fields: every action event, and every key release that filterKey lets
 * through, calls the inherited fireEventEditorEvent so outside listeners see each edit.
 * initializeUI must run before any other method, because every widget field starts null. A button
 * bar passed to setButtonBar is placed by initializeButtonBar and taken out by clearButtonBar.
 */
package com.renriRo.ranchManager.ui.camelid.eventEditor;

import com.renriRo.ranchManager.data.camelid.AnimalEvent;
import com.renriRo.ranchManager.data.camelid.PregCheckAnimalEvent;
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
import java.util.GregorianCalendar;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class PregCheckAnimalEventEditor
    extends AnimalEventEditor
    implements KeyListener, ActionListener
{
    ///////////////////////////////////////////////////////////////////////////
    // public methods
    ///////////////////////////////////////////////////////////////////////////
    /**
     * Cleans up any resources that need cleaning up before the event 
     * editor is destroyed
     */
    public void cleanUI()
    {
        // Detaches exactly the listeners initializeUI attached: key and action listeners on the
        // date, due date, checkbox and cost-owner fields, and only a key listener on the test cost
        // and notes fields.
        m_dateValue.removeKeyListener(this);
        m_dateValue.removeActionListener(this);
        m_estimatedDueDateValue.removeKeyListener(this);
        m_estimatedDueDateValue.removeActionListener(this);
        m_testResultValue.removeKeyListener(this);
        m_testResultValue.removeActionListener(this);
        m_testCostValue.removeKeyListener(this);
        m_textValue.removeKeyListener(this);
        m_costOwnerValue.removeKeyListener(this);
        m_costOwnerValue.removeActionListener(this);
        // Only the two date fields and the cost-owner field are cleared; the checkbox, cost and
        // notes are not reset before removeAll drops every child component.
        m_dateValue.clear();
        m_estimatedDueDateValue.clear();
        m_costOwnerValue.clear();
        removeAll();
    }
    
    /**
     * Lays out the editor and focuses the date field when visible
     */
    public void doLayout()
    {
        // Focus is requested on every layout pass while the editor is visible, so the date field
        // takes focus each time the panel is laid out.
        super.doLayout();
        if (isVisible())
        {
            m_dateValue.requestFocus();
        }
    }

    /**
     * Initialize UI that will always be present
     */
    public void initializeUI()
    {
        setLayout(new RanchManagerGridBagLayout());
        
        // A new empty event is created here, so getEvent has an object to return and saveEvent has
        // one to fill even if setEvent is never called.
        m_event = new PregCheckAnimalEvent();
        m_textValue = new JTextArea();
        m_textValue.setLineWrap(true);
        m_textValue.setWrapStyleWord(true);
        m_textValue.setFont(
            UIHelper.updateValueFont(m_textValue.getFont()));
        // The notes area scrolls inside a titled panel whose single cell grows both ways (weights
        // 1.0, fill BOTH), so the text area takes all of that panel's space.
        JScrollPane notesScrollPanel = new JScrollPane(m_textValue);
        TitleBorderPanel descriptionPanel = new TitleBorderPanel(
            UIConstants.loadString("S_NOTES_TITLE"));
        descriptionPanel.setLayout(new RanchManagerGridBagLayout());
        
        
        // description
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.BOTH;
        gc.anchor = GridBagConstraints.EAST;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        descriptionPanel.add(notesScrollPanel, gc);

        // Labels    
        gc = new GridBagConstraints();
        // Labels sit in column 0, one per row starting at row 0, anchored south-west; the same
        // constraints object is changed and reused for each add.
        gc.gridx = 0;
        gc.gridy = 0;
        gc.anchor = GridBagConstraints.SOUTHWEST;
        gc.insets = new RMInsets(5, 5, 0, 5);
        JLabel treatDateLabel = new JLabel(UIConstants.loadString("S_TEST_DATE_LABEL"));
        // The test date and cost owner labels are bolded and coloured as required fields, matching
        // the two entries saveEvent insists on.
        treatDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(treatDateLabel, Font.BOLD, true);
        add(treatDateLabel, gc);
        
        gc.gridy++;
        gc.insets = new RMInsets(5, 5, 0, 5);
        JLabel treatForLabel = new JLabel(UIConstants.loadString("S_ESTIMATED_DUE_DATE_LABEL"));
        add(treatForLabel, gc);
        
        gc.gridx = 0;
        gc.gridy ++;
        JLabel treatWithLabel = new JLabel(UIConstants.loadString("S_TEST_PASSED_LABEL"));
        add(treatWithLabel, gc);
        
        gc.gridy++;
        JLabel treatmentCostLabel = new JLabel(UIConstants.loadString("S_TEST_COST_LABEL"), 
            JLabel.LEFT);
        add(treatmentCostLabel, gc);
        
        gc.gridy++;
        JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), JLabel.LEFT);
        costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
        add(costOwnerLabel, gc);
        
        // now add the values
        gc.gridx = 1;
        // Values go in column 1 and stretch horizontally. Settings carry forward between adds, so
        // the gridwidth of 3 set for the due date also applies to the checkbox, cost and
        // cost-owner fields, which span columns 1 to 3. The date field keeps a width of 1, leaving
        // column 3 of row 0 free for the button bar.
        gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        gc.gridwidth = 1;
        gc.insets = new RMInsets(5, 0, 0, 5);
        m_dateValue = new DateEntryField();
        // Defaults the test date to today. GregorianCalendar months start at 0, hence the +1: in
        // March, MONTH returns 2 and the stored month is 3.
        Date selectedDate = new Date();
        GregorianCalendar today = new GregorianCalendar();
        selectedDate.setDay(today.get(GregorianCalendar.DATE));
        selectedDate.setMonth(today.get(GregorianCalendar.MONTH)+1);
        selectedDate.setYear(today.get(GregorianCalendar.YEAR));
        m_dateValue.setDate(selectedDate);
        add(m_dateValue, gc);
        
        gc.gridy++;
        gc.gridwidth = 3;
        gc.insets = new RMInsets(5, 0, 0, 5);
        m_estimatedDueDateValue = new DateEntryField();
        add(m_estimatedDueDateValue, gc);
          
        gc.gridy++;
        // The checkbox starts selected, so a new event saves a true test result unless the user
        // clears it.
        m_testResultValue = new JCheckBox("", true);
        add(m_testResultValue, gc);
        
        gc.gridy++;
        m_testCostValue = new NumberEntryTextField(10);
        add(m_testCostValue, gc);
        
        gc.gridy++;
        // Shows the display name of the owner with id "0" as the default cost owner. saveEvent
        // reads the field's selected row, not this text.
        Owner productOwner = (Owner) RanchManagerDataModel.getInstance()
            .retrieveDataCategory("OwnerCategory")
            .loadEntity("0");
        m_costOwnerValue = new AutoCompleteTextField(1, 
            new ManagedOwnerTableModel());
        m_costOwnerValue.setText(productOwner.getDisplayName());
        add(m_costOwnerValue, gc);
        
        // The notes panel gets its own row under the fields, spans all four columns and takes all
        // extra vertical space through weighty 1.0.
        gc.gridx = 0;
        gc.gridy++;
        gc.gridwidth = 4;
        gc.fill = GridBagConstraints.BOTH;
        gc.weighty = 1.0;
        gc.insets = new RMInsets(5, 5, 5, 5);
        add(descriptionPanel, gc);
        
        // connect the listeners
        m_dateValue.addKeyListener(this);
        m_dateValue.addActionListener(this);
        m_estimatedDueDateValue.addKeyListener(this);
        m_estimatedDueDateValue.addActionListener(this);
        m_testResultValue.addKeyListener(this);
        m_testResultValue.addActionListener(this);
        // The test cost and notes fields get only a key listener, so only typing in them triggers
        // fireEventEditorEvent.
        m_testCostValue.addKeyListener(this);
        m_textValue.addKeyListener(this);
        m_costOwnerValue.addKeyListener(this);
        m_costOwnerValue.addActionListener(this);
    }
    
    /**
     * Sets the button bar shown in this editor
     */
    public void setButtonBar(JPanel buttonBar)
    {
        // Only stores the panel; it appears once initializeButtonBar adds it, so this must be
        // called first.
        m_buttonBar = buttonBar;
    }
    
    /**
     * Initializes the buttons for this editor
     */
    public void initializeButtonBar()
    {
        // now add the buttons
        GridBagConstraints gc = new GridBagConstraints();
        // Places the button bar in row 0, column 3, to the right of the test date field, which
        // occupies only column 1.
        gc.gridx = 3; 
        gc.gridy = 0;
        gc.gridwidth = 1;
        gc.weightx = 1.0;
        gc.anchor = GridBagConstraints.EAST;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new RMInsets(2, 5, 2, 0);
        add(m_buttonBar, gc);
    }
    
    public void clearButtonBar()
    {
        // Removes the panel that initializeButtonBar added; m_buttonBar is kept, so the bar can be
        // added again.
        remove(m_buttonBar);
    }
    
    /**
     * Validates the entered values and stores them in the displayed event
     */
    public boolean saveEvent()
    {
        try
        {
            // The cost owner comes from the auto-complete field's selected row rather than from
            // its displayed text.
            EntityItem selection = (EntityItem) m_costOwnerValue.getCurrentlySelectedRow();

            // make sure we have an event date
            if (m_dateValue.getDate().getYear() <= 0)
            {
                RanchManagerMessageDialog.displayMessage(
                    UIConstants.loadString("E_EVENT_DATE_REQUIRED"));
                return false;
            }
            
            //make sure the date is valid
            if (!RanchCalculator.isDateValid(m_dateValue.getDate()))
            {
                RanchManagerMessageDialog.displayMessage(
                    UIConstants.loadString("E_EVENT_DATE_INVALID"));
                return false;
            }
            
            //make sure they selected an owner
            if (selection == null || selection.entityId.equals("-1"))
            {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_COST_OWNER_REQUIRED"));
                return false;
            }
            
            // All checks have passed here, so every widget value is copied into the event; the
            // test cost is stored as the raw field text.
            m_event.setEventDate(m_dateValue.getDate());
            m_event.setDescription(m_textValue.getText());
            m_event.setEstimatedDueDate(m_estimatedDueDateValue.getDate());
            m_event.setTestResult(m_testResultValue.isSelected());
            m_event.setTestCost(m_testCostValue.getText());
            m_event.setCostOwner(
                (selection == null ? "-1" : selection.entityId));
            return true;
	    } catch(Throwable exc)
        {
            // Any throwable raised while validating or saving is logged, shown in an error dialog
            // and reported as an unsuccessful save.
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            return false;
        }
    }
    
    /**
     * Set the event to go live in the UI
     */
    public void setEvent(AnimalEvent evnt)
    {
        // The cast throws ClassCastException for any other event type. The widgets are filled from
        // this event, and saveEvent later updates the same object in place.
        m_event = (PregCheckAnimalEvent) evnt;
        m_dateValue.setDate(m_event.getEventDate());
        m_textValue.setText(m_event.getDescription());
        m_estimatedDueDateValue.setDate(m_event.getEstimatedDueDate());
        m_testResultValue.setSelected(m_event.getTestResult());
        m_testCostValue.setText(m_event.getTestCost());
        // A missing cost owner shows as an empty field.
        String costOwner = (m_event.getCostOwner() == null
                 ? "" : m_event.getCostOwner().getDisplayName());
        m_costOwnerValue.setText(costOwner);
    }
    
    /**
     * @return the event that is being edited in this editor
     */
    public AnimalEvent getEvent()
    {
        return m_event;
    }
    
    /**
     * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
     */
    public void keyPressed(KeyEvent event)
    {
    }
    /**
     * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
     */
    public void keyReleased(KeyEvent event)
    {
        // Key releases for which filterKey returns true end here without notifying listeners; any
        // other release fires an editor event.
        if (RanchCalculator.filterKey(event))
            return;
        try
        {
            fireEventEditorEvent();
	    } catch(Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }
    /**
     * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
     */
    public void keyTyped(KeyEvent event)
    {
    }
    
    /**
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent event)
    {
        // Action events from the date, due date, checkbox and cost-owner fields notify listeners
        // the same way; failures are logged and shown, not thrown back to Swing.
        try
        {
            fireEventEditorEvent();
	    } catch(Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }
    
    /**
     * @see 
     * com.renriRo.ranchManager.ui.camelid.eventEditor.AnimalEventEditor#reset()
     */
    public void reset()
    {
        // Reset only moves focus to the date field; entered values are left as they are.
        m_dateValue.requestFocus();
    }
    
    ///////////////////////////////////////////////////////////////////////////
    // data members
    ///////////////////////////////////////////////////////////////////////////
    private DateEntryField m_dateValue = null;
    private DateEntryField m_estimatedDueDateValue = null;
    private JCheckBox m_testResultValue = null;
    private NumberEntryTextField m_testCostValue = null;
    private AutoCompleteTextField m_costOwnerValue = null;
    private JTextArea m_textValue = null;
    private PregCheckAnimalEvent m_event = null;
    
    /**
     * Set from outside through setButtonBar and null until then.
     */
    protected JPanel m_buttonBar = null;
}
