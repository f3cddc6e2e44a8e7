/*
 * Provides the editing panel for an initial animal event: a read-only event type, a date, a
 * required owner and a free-text description. initializeUI builds the fields, registers this
 * editor as their key and action listener, and starts a new InitialAnimalEvent. setEvent loads an
 * existing event into the fields. saveEvent resolves the owner, possibly adding it to the owner
 * category, and then copies the field values into that same event object, which getEvent returns.
 * Data-changing keystrokes and field actions are passed on through fireEventEditorEvent, and
 * cleanUI undoes the listener wiring, so it needs initializeUI to have run first.
 */
package com.renriRo.ranchManager.ui.beef.eventEditor;

import com.renriRo.ranchManager.data.beef.AnimalEvent;
import com.renriRo.ranchManager.data.beef.InitialAnimalEvent;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.beef.editor.OwnerTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerQuickAddDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

/**
 * A UI component that supports the user interface for an initial animal event.
 */

public class InitialEventEditor extends AnimalEventEditor implements KeyListener, ActionListener
{
	/**
	 * Zero argument constructor
	 */
	
	public InitialEventEditor()
	{
		super();
	}
	
	/**
	 * This method is called to clean up the UI.
	 */
	
	public void cleanUI()
	{
		// Listeners are removed field by field because initializeUI registered this editor on each
		// one; the discarded fields then no longer forward events to it.
		m_dateValue.removeKeyListener(this);
		m_dateValue.removeActionListener(this);
		m_ownerValue.removeActionListener(this);
		m_ownerValue.removeKeyListener(this);
		m_textValue.removeKeyListener(this);
		
		m_dateValue.clear();
		m_ownerValue.clear();
		
		// Emptying the panel lets a later initializeUI call rebuild it without duplicating
		// components.
		removeAll();
	}
	
	/**
	 * Method to initialize the UI for editing initial event information.
	 */
	
	public void initializeUI()
	{
		setLayout(new RanchManagerGridBagLayout());

		// Each build starts from a fresh event, which setEvent may later replace.
		m_event = new InitialAnimalEvent();

		GridBagConstraints gc = new GridBagConstraints();
		JLabel typeLabel = new JLabel(UIConstants.loadString("S_EVENT_TYPE_LABEL"), SwingConstants.LEFT);
		JLabel dateLabel = new JLabel(UIConstants.loadString("S_EVENT_DATE_LABEL"), SwingConstants.LEFT);
		dateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(dateLabel, Font.BOLD, true);
		JLabel ownerLabel = new JLabel(UIConstants.loadString("S_OWNER_TITLE"));
		ownerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(ownerLabel, Font.BOLD, true);

		// The type text comes from the event just created, so the event must be created before
		// this label.
		JLabel typeValue = new JLabel(m_event.getEventType(), SwingConstants.LEFT);
		typeValue.setBorder(new LineBorder(Color.gray, 1, true));
		
		m_dateValue = new  DateEntryField();
		m_dateValue.addKeyListener(this);
		m_dateValue.addActionListener(this);
		// The date field is created disabled, so the user cannot type into it; its value comes
		// from setEvent.
		m_dateValue.setEnabled(false);
		
		// The owner is picked from an autocomplete list backed by OwnerTableModel; saveEvent
		// prefers its selected row and falls back to the typed text.
		m_ownerValue = new AutoCompleteTextField(1, new OwnerTableModel(), true);
		m_ownerValue.setText("");
		m_ownerValue.addActionListener(this);
		m_ownerValue.addKeyListener(this);
		
		m_textValue = new JTextArea();
		m_textValue.addKeyListener(this);
		m_textValue.setLineWrap(true);
		m_textValue.setWrapStyleWord(true);
		JScrollPane textScrollPanel = new JScrollPane(m_textValue);

		TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_DESCRIPTION_TITLE"));
		descriptionPanel.setLayout(new RanchManagerGridBagLayout());
		
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		descriptionPanel.add(textScrollPanel, gc);

		// GridBagLayout copies constraints on each add, so this one object is changed between
		// adds, and fields such as insets and anchor carry over unless reset.
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.WEST;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(2, 5, 2, 5);
		// Row 0 holds the type label and value in columns 0–1. Row 1 holds the date in columns 0–1
		// and the owner in columns 2–3. Columns 2–3 of row 0 stay free for the button bar.
		add(typeLabel, gc);
		gc.gridy = 1;
		add(dateLabel, gc);
		gc.gridx = 2;
		add(ownerLabel, gc);
		gc.gridx = 1;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		add(typeValue, gc);
		gc.gridy = 1;
		gc.weightx = 0.0;
		add(m_dateValue, gc);
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.gridx = 3;
		gc.weightx = 1.0;
		gc.insets = new Insets(2, 5, 2, 5);
		add(m_ownerValue, gc);
		gc.gridx = 0;
		gc.gridy = 3;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		// Row 3 spans all four columns and takes the extra width and height, so the description
		// grows with the panel.
		gc.gridwidth = 4;
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new Insets(2, 5, 2, 5);
		add(descriptionPanel, gc);
	}
	
	/**
	 * Override the listview layout method to set focus to the date
	 * field when the panel is selected.
	 */
    public void doLayout() {
        super.doLayout();
        
        // Focus is requested on every layout pass while visible, which returns the cursor to the
        // date field whenever the panel is re-laid out.
        if (isVisible())
        {
        	m_dateValue.requestFocus();
        }
    }	
	
    /**
     * @see com.renriRo.ranchManager.ui.beef.eventEditor.ISpecializedEditor#setButtonBar(JPanel)
     */
    public void setButtonBar(JPanel buttonBar)
    {
    	// Only stores the panel; it appears when initializeButtonBar adds it, so this call must
    	// come first.
    	m_buttonBar = buttonBar;
    }
    
    /**
     * @see com.renriRo.ranchManager.ui.beef.eventEditor.ISpecializedEditor#clearButtonBar()
     */
    public void clearButtonBar()
    {
    	// Removes the bar that initializeButtonBar added, leaving the stored reference in place.
    	remove(m_buttonBar);
    }
    
    /**
     * @see com.renriRo.ranchManager.ui.beef.eventEditor.ISpecializedEditor#initializeButtonBar()
     */
    public void initializeButtonBar()
    {
    	GridBagConstraints gc = new GridBagConstraints();

		// Places the bar in columns 2–3 of row 0, beside the event type, anchored right.
		gc.gridx = 2;
		gc.gridy = 0;
		gc.gridwidth = 2;
		gc.weightx = 1;
		gc.anchor = GridBagConstraints.EAST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(2, 5, 2, 0);
		
		add(m_buttonBar, gc);
    }
    
	/**
	 * @see com.renriRo.ranchManager.ui.beef.eventEditor.IEventEditor#saveEvent()
	 */
    public boolean saveEvent()
    {
		// SAVE ALL VALUES WE CAN TO THE CURRENT EVENT...
    	
    	try
    	{
    		// "-1" means no owner. It stays only if nothing is selected and the typed text neither
    		// matches a stored owner nor qualifies for quick add, such as blank text with no
    		// match.
    		String ownerId = "-1";
    		Owner owner = null;
	   		boolean addNewOwner = false;
    		
    		// handle the owner...
    		
    		if (m_ownerValue.getCurrentlySelectedRow() != null)
    		{
				// A row picked from the autocomplete list wins; otherwise the typed text is
				// resolved by name below.
				ownerId = ((EntityItem)m_ownerValue.getCurrentlySelectedRow()).entityId;
    		}
    		else
    		{
        		String newOwner = m_ownerValue.getText();
        		
        		// before we ask to add the owner, check if the person is already in the system
        		// otherwise we might duplicate entries

        		Owner lookupOwner = new Owner();
	    		lookupOwner.setName(newOwner);
        		// Looking up by name first avoids a second owner with the same name; a result of
        		// "-1" means no match.
        		lookupOwner.setUniqueId(RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").lookupIDByEntity(lookupOwner));
        		
        		if (!lookupOwner.getUniqueId().equals("-1"))
        		{
        			owner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(lookupOwner.getUniqueId());
            		ownerId = owner.getUniqueId();
        		}
        		else if (newOwner != null && !newOwner.trim().equals("") && !newOwner.trim().equals(UIMainConstants.loadString("S_UNKNOWN")))
    	    	{
    				// the user has entered an owner that is not in our database.  Ask if we should quickly add the
    				// owner to the database automatically.
    				
    				int response = RanchManagerQuickAddDialog.displayMessage(newOwner, UIConstants.loadString("S_OWNER_CATEGORY"));
    				// Declining the quick-add dialog ends the save with nothing written to the
    				// event.
    				if (response != JOptionPane.OK_OPTION)
    				{
    					return false;
    				}
    	    		
    	    		owner = new Owner();
    	    		owner.setName(newOwner);
    	    		// The new owner takes the category's next sequence number as its id. For
    	    		// example, if that returns "12", the event's owner becomes "12".
    	    		String nextID = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").getNextSequenceNumber();
    	    		ownerId = nextID;
        			owner.setUniqueId(nextID);
    	    		addNewOwner = true;
    	    	}
    		}
    		
    		if (owner != null)
    		{
	    		if (addNewOwner)
	    		{
		    		// The new owner is stored before the event itself is saved, and the model is
		    		// replaced so the list reloads and includes it.
		    		RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").addEntity(owner);
	        		m_ownerValue.setModel(new OwnerTableModel()); // reset the model so it will reload the table
	    		}
	    			
	    		// Replacing the typed text with the resolved owner's display name shows the user
	    		// which owner was chosen.
	    		m_ownerValue.setText(owner.getDisplayName());
    		}

			// The selection is read again after the text changed; if the field now reports a
			// selected row, its id overrides the one found above.
			if (m_ownerValue.getCurrentlySelectedRow() != null)
    		{
				ownerId = ((EntityItem)m_ownerValue.getCurrentlySelectedRow()).entityId;
    		}

			// Reaching here with "-1" means no owner could be resolved, so the save is refused
			// with a message.
			if (ownerId.equals("-1"))
    		{
    			RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_OWNER_REQUIRED"));
    			return false;
    		}
    		
    		// The event is written only after the owner check passes.
    		m_event.setOwner(ownerId);
    		m_event.setEventDate(m_dateValue.getDate());
    		m_event.setDescription(m_textValue.getText());
    		
    		return true;
    	}
    	catch (Throwable exc)
    	{
        	// Any error is logged and shown, and the save reports failure instead of throwing.
        	RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        	return false;
    	}
    }
	
	/**
	 * @see com.renriRo.ranchManager.ui.beef.eventEditor.IEventEditor#setEvent(com.renriRo.ranchManager.data.beef.AnimalEvent)
	 */
	public void setEvent(AnimalEvent event)
	{
		// The cast throws ClassCastException for any other event type; the given object becomes
		// the one saveEvent writes into.
		m_event = (InitialAnimalEvent)event;
		
		String owner = (m_event.getOwner() == null ? "" : m_event.getOwner().getDisplayName());
		// A fresh model is set before the text so the owner list reflects the current data.
		m_ownerValue.setModel(new OwnerTableModel());
		m_ownerValue.setText(owner);
		m_dateValue.setDate(m_event.getEventDate());
		m_textValue.setText(m_event.getDescription());
	}
	
	/**
	 * @see com.renriRo.ranchManager.ui.beef.eventEditor.IEventEditor#getEvent()
	 */
	public AnimalEvent getEvent()
	{
		return m_event;
	}
	
    /**
     * KeyListener implementation; not used.
     * @param e The KeyEvent.
     */
    public void keyPressed(KeyEvent e)
    {
    }

    /**
     * KeyListener implementation for filtering key events that represent actual
     * data updates.
     * @param e The KeyEvent to be evaluated for a data update.
     */
    public void keyReleased(KeyEvent e)
    {
    	// filterKey returning true marks keys that do not change data; those are ignored.
    	if (RanchCalculator.filterKey(e)) return;
    	
    	try
    	{
			fireEventEditorEvent();
    	}
    	catch (Throwable exc)
    	{
        	RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    	}
    }

    /**
     * KeyListener implementation; not used.
     * @param e The KeyEvent.
     */
    public void keyTyped(KeyEvent e)
    {
    }

    /**
     * Every action from the date or owner field is forwarded like a data-changing key release, and
     * errors are shown rather than propagated.
     */
    public void actionPerformed(ActionEvent event)
    {
    	try
    	{
			fireEventEditorEvent();
    	}
    	catch (Throwable exc)
    	{
        	RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    	}
    }
    
    /**
     * @see com.renriRo.ranchManager.ui.beef.eventEditor.IEventEditor#reset()
     */
	public void reset() 
	{
		// Only moves focus to the date field; field values are left as they are.
		m_dateValue.requestFocus();
	}	
	
	/**
	 * The event being edited: replaced by initializeUI and setEvent, written by saveEvent and
	 * returned by getEvent.
	 */
	protected InitialAnimalEvent		m_event = null;
	protected AutoCompleteTextField		m_ownerValue = null;
	protected DateEntryField			m_dateValue = null;
	protected JTextArea					m_textValue = null;
	/**
	 * Supplied by the caller through setButtonBar; null until then.
	 */
	protected JPanel 					m_buttonBar = null;
}
