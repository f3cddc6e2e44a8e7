/*
 * Swing editor panel for a free-form animal event. It has a required type, a required date, an
 * optional cost, a required cost owner chosen through an auto-complete field, and a description
 * area. initializeUI builds the fields, a blank event and the grid layout, and it must come before
 * setEvent, saveEvent or cleanUI. setEvent loads an existing event into the fields. saveEvent
 * validates the input, shows a message for the first problem it finds, and only after all checks
 * pass writes every field back into that same event object, which getEvent returns. Key releases
 * and action events on the inputs are passed on to editor listeners through fireEventEditorEvent.
 */
package com.renriRo.ranchManager.ui.sheep.eventEditor;

import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.sheep.AnimalEvent;
import com.renriRo.ranchManager.data.sheep.CustomAnimalEvent;
import com.renriRo.ranchManager.ui.main.ManagedOwnerTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.sheep.UIConstants;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.NumberEntryTextField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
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

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class CustomEventEditor extends AnimalEventEditor implements KeyListener, ActionListener
    {
    public void doLayout ()
    {
        
        // While the panel is visible, every layout pass moves focus to the event type field, the
        // first required input.
        super.doLayout();
        
        if (this.isVisible())
        {
            m_typeValue.requestFocus();
        }
    }
    
    public void cleanUI ()
    {
        // Detaches this editor from every input it listens to and empties the four single-line
        // inputs. It then removes all children so initializeUI can rebuild; the description area
        // keeps its text but is dropped along with everything else.
        m_typeValue.removeKeyListener(this);
        m_typeValue.removeActionListener (this);
        m_dateValue.removeKeyListener(this);
        m_dateValue.removeActionListener (this);
        m_costValue.removeKeyListener(this);
        m_costValue.removeActionListener (this);
        m_textValue.removeKeyListener(this);
        m_costOwnerValue.removeKeyListener(this);
        m_costOwnerValue.removeActionListener (this);
        
        m_typeValue.clear ();
        m_dateValue.clear ();
        m_costValue.clear ();
        m_costOwnerValue.clear ();

        removeAll();
    }
    
    public void initializeUI()
    {
        setLayout (new RanchManagerGridBagLayout());
        
        m_event = new CustomAnimalEvent ();
        
        GridBagConstraints gc;
        
        JLabel typeLabel = new JLabel (UIConstants.loadString("S_EVENT_TYPE_LABEL"), JLabel.LEFT);
        // The three required inputs (type, date and cost owner) get the required-field colour and
        // a bold font. The cost label stays plain because saveEvent never checks the cost.
        typeLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(typeLabel, Font.BOLD, true);

        JLabel dateLabel = new JLabel (UIConstants.loadString("S_EVENT_DATE_LABEL"), JLabel.LEFT);
        dateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(dateLabel, Font.BOLD, true);

        JLabel costLabel = new JLabel (UIConstants.loadString("S_COST_LABEL"), JLabel.LEFT);
        
        
        m_typeValue = new SelectAllTextField ();
        m_typeValue.addKeyListener(this);
        m_typeValue.addActionListener (this);
        
        m_dateValue = new DateEntryField ();
        m_dateValue.addKeyListener(this);
        m_dateValue.addActionListener (this);
        
        m_costValue = new NumberEntryTextField(10);
        m_costValue.addKeyListener(this);
        m_costValue.addActionListener (this);
        
        m_textValue = new JTextArea();
        m_textValue.addKeyListener(this);
        m_textValue.setLineWrap(true);
        m_textValue.setWrapStyleWord(true);
        m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
        
        JScrollPane textScrollPanel = new JScrollPane (m_textValue);
        
        TitleBorderPanel descriptionPanel = new TitleBorderPanel (UIConstants.loadString("S_DESCRIPTION_TITLE"));
        descriptionPanel.setLayout (new RanchManagerGridBagLayout());
        gc = new GridBagConstraints();
        
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        descriptionPanel.add(textScrollPanel,gc);
        
        // Labels fill column 0 for rows 0 to 3 and their inputs fill column 1 of the same rows,
        // all sharing this one constraints object as it is changed step by step.
        gc = new GridBagConstraints();
        
        gc.gridx = 0;
        gc.gridy = 0;
        gc.anchor = GridBagConstraints.WEST;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new RMInsets(2, 2, 2, 15);
        add(typeLabel,gc);
        gc.gridy = 1;
        add(dateLabel,gc);
        gc.gridy = 2;
        add(costLabel,gc);

        JLabel costOwnerLabel = new JLabel (UIConstants.loadString("S_COST_OWNER_LABEL"), JLabel.LEFT);
        costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);

        gc.gridy = 3;
        add(costOwnerLabel,gc);
        
        gc.gridx = 1;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        add(m_typeValue,gc);

        gc.gridy = 1;
        gc.weightx = 0.0;
        add(m_dateValue,gc);
        
        gc.gridy = 2;
        gc.weightx = 1.0;
        add(m_costValue,gc);
        
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.gridy = 3;
        // The cost owner defaults to the display name of the owner that the data model loads from
        // "OwnerCategory" under id "0". That owner must exist, because its display name is read
        // without a null check.
        Owner productOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
        
        m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
        m_costOwnerValue.setText(productOwner.getDisplayName());
        add(m_costOwnerValue,gc);
        
        m_costOwnerValue.addKeyListener(this);
        m_costOwnerValue.addActionListener(this);
        
        // An empty panel in column 3 of row 3 with weight 1.0 takes leftover width at the right of
        // the inputs.
        gc.gridx = 3;
        gc.weightx = 1.0;
        gc.insets = new RMInsets(5, 2, 5, 2);
        add(new JPanel(),gc);

        // The description panel spans columns 0 to 3 in row 4 and takes all the spare height.
        gc.gridx = 0;
        gc.gridy = 4;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.gridwidth = 4;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new RMInsets(5, 2, 5, 2);
        add(descriptionPanel,gc);
    }
    
    public void setButtonBar (JPanel buttonBar)
    {
        m_buttonBar = buttonBar;
    }

    public void initializeButtonBar ()
    {
        // The button bar spans columns 2 and 3 of row 0, to the right of the type field, and
        // stretches across them. setButtonBar must come first, because m_buttonBar starts null.
        GridBagConstraints gc = new GridBagConstraints ();
        
        gc.gridx = 2;
        gc.gridy = 0;
        gc.gridwidth = 2;
        gc.weightx = 1.0;
        gc.anchor = GridBagConstraints.EAST;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new RMInsets (2, 5, 2, 0);
        
        add (m_buttonBar, gc);
    }
    
    public void clearButtonBar ()
    {
        remove (m_buttonBar);
    }
    
    public boolean saveEvent()
    {
        // Checks run in a fixed order: type, date year, date validity, then cost owner. The first
        // failure shows its message and returns false before any field is written, so a rejected
        // save leaves the event unchanged. For example, a blank type with a valid date stops at
        // the first check with E_EVENT_TYPE_REQUIRED.
        try
        {
            // The owner counts as missing when no row is selected or when the selected row's
            // entityId is "-1".
            EntityItem selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
        
            if ((m_typeValue.getText() == null) || (m_typeValue.getText ().trim().equals("")))
            {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString ("E_EVENT_TYPE_REQUIRED"));
                return false;
            }
            
            // A date whose year is zero or less is treated as not entered; this is a separate
            // check from the later validity test.
            if (m_dateValue.getDate().getYear() <= 0)
            {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString ("E_EVENT_DATE_REQUIRED"));
                return false;
            }
            
            if (!RanchCalculator.isDateValid(m_dateValue.getDate()))
            {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString ("E_EVENT_DATE_INVALID"));
                return false;
            }
            
            if (selection == null || selection.entityId.equals("-1"))
            {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString ("E_COST_OWNER_REQUIRED"));
                return false;
            }
            
            m_event.setEventType(m_typeValue.getText());
            m_event.setEventDate(m_dateValue.getDate());
            m_event.setDescription(m_textValue.getText());
            // Cost is stored as the raw field text, with no numeric check at this point.
            m_event.setCost(m_costValue.getText ());
            m_event.setCostOwner(selection == null ? "-1" : selection.entityId);
            
            return true;
        } 
        catch (Throwable exc)
        {
            // Any exception during validation or writing is logged, shown in an error dialog and
            // reported as a failed save.
            RanchManagerErrorDialog.displayError(LogService.error (this, exc, exc.getMessage()));
            return false;
        }
    }
    
    public void setEvent (AnimalEvent event)
    {
        // The cast throws ClassCastException for any event type other than CustomAnimalEvent.
        m_event = (CustomAnimalEvent)event;
        
        m_typeValue.setText (m_event.getEventType ());
        m_dateValue.setDate(m_event.getEventDate ());
        
        m_costValue.setText (m_event.getCost ());
        m_textValue.setText(m_event.getDescription ());
        
        // A missing cost owner leaves the auto-complete field empty; otherwise only the owner's
        // display name is placed in the field.
        String costOwner = m_event.getCostOwner () == null ? "" : m_event.getCostOwner ().getDisplayName ();

        m_costOwnerValue.setText(costOwner);
    }
    
    public AnimalEvent getEvent()
    {
        return m_event;
    }
    
    public void keyPressed (KeyEvent event) {}
    
    public void keyReleased (KeyEvent event)
    {
        // Keys for which RanchCalculator.filterKey returns true are ignored; any other release
        // notifies editor listeners.
        if (RanchCalculator.filterKey (event))
        {
            return;
        }
        
        try
        {
            this.fireEventEditorEvent ();
        }
        catch (Throwable exc)
            {
                RanchManagerErrorDialog.displayError (LogService.error (this, exc, exc.getMessage ()));
            }
    }
    
    public void keyTyped (KeyEvent event) {}
    
    /**
     * Action events from the type, date, cost and owner fields notify listeners the same way as
     * key releases, but without the key filter.
     */
    public void actionPerformed (ActionEvent event)
    {
        try
        {
            this.fireEventEditorEvent ();
        }
        catch (Throwable exc)
            {
                RanchManagerErrorDialog.displayError (LogService.error (this, exc, exc.getMessage ()));
            }
    }
    
    public void reset ()
    {
        // Focuses the date field, whereas doLayout focuses the type field. No field values are
        // cleared.
        m_dateValue.requestFocus();        
    }
    
    /**
     * The edited event: initializeUI creates it blank, setEvent replaces it, and only a saveEvent
     * that passes every check writes into it.
     */
    protected CustomAnimalEvent m_event = null;
    protected DateEntryField m_dateValue = null;
    protected NumberEntryTextField m_costValue = null;
    protected AutoCompleteTextField m_costOwnerValue = null;
    protected JTextArea m_textValue = null;
    protected JPanel m_buttonBar = null;
    protected SelectAllTextField m_typeValue = null;
}
