/*
 * Builds and runs a Swing editor panel for an initial animal event. The panel shows a read-only
 * type label, a disabled date field, an owner auto-complete field and a wrapped description area,
 * and copies their values to and from an InitialAnimalEvent. initializeUI must run before the
 * other methods, because it creates the fields that setEvent, saveEvent, cleanUI and reset use;
 * setButtonBar must come before initializeButtonBar. Key releases that RanchCalculator.filterKey
 * does not filter, and action events on the fields, call fireEventEditorEvent, and any failure
 * there is shown in an error dialog. saveEvent works out the owner, offers to quick-add unmatched
 * owner text as a new owner, and refuses to save without one.
 */
package com.renriRo.ranchManager.ui.camelid.eventEditor;

import com.renriRo.ranchManager.data.camelid.AnimalEvent;
import com.renriRo.ranchManager.data.camelid.InitialAnimalEvent;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
import com.renriRo.ranchManager.ui.camelid.editor.OwnerTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerQuickAddDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.LineBorder;

public class InitialEventEditor extends AnimalEventEditor implements KeyListener, ActionListener
{
	
	/**
	 * @see com.renriRo.ranchManager.ui.camelid.eventEditor.AnimalEventEditor#cleanUI()
	 */
	public void cleanUI()
	{
		// Listeners are detached first, so any events raised by the clear calls below no longer
		// reach this editor.
		m_dateValue.removeKeyListener(this);
		m_dateValue.removeActionListener(this);
		m_ownerValue.removeActionListener(this);
		m_ownerValue.removeKeyListener(this);
		m_textValue.removeKeyListener(this);
		
		m_dateValue.clear();
		m_ownerValue.clear();
		
		// Removes every child component, including the button bar if it was added; the field
		// references stay set until initializeUI creates fresh ones.
		removeAll();
	}

	/**
	 * @see com.renriRo.ranchManager.ui.patterns.interfaces.EditorInterface#initializeUI()
	 */
	public void initializeUI()
	{
		this.setLayout(new RanchManagerGridBagLayout());
		
		// A blank event backs the editor until setEvent replaces it, so getEvent returns this
		// blank event if setEvent is never called.
		m_event = new InitialAnimalEvent();

		GridBagConstraints gc = new GridBagConstraints();
		JLabel typeLabel = new JLabel(UIConstants.loadString("S_EVENT_TYPE_LABEL"), JLabel.LEFT);
		JLabel dateLabel = new JLabel(UIConstants.loadString("S_EVENT_DATE_LABEL"), JLabel.LEFT);
		dateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(dateLabel, 1, true);
		JLabel ownerLabel = new JLabel(UIConstants.loadString("S_OWNER_TITLE"));
		ownerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(ownerLabel, 1, true);
		JLabel typeValue = new JLabel(m_event.getEventType(), JLabel.LEFT);
		typeValue.setBorder(new LineBorder(Color.gray, 1, true));
		
		m_dateValue = new DateEntryField();
		m_dateValue.addKeyListener(this);
		m_dateValue.addActionListener(this);
		// The field is disabled, so the user cannot type into it here; the date comes from
		// setEvent and saveEvent copies it back as it is.
		m_dateValue.setEnabled(false);
		
		// saveEvent reads this field's selected row first and falls back to its raw text when no
		// row is selected.
		m_ownerValue = new AutoCompleteTextField(1, new OwnerTableModel(), true);
		m_ownerValue.setText("");
		m_ownerValue.addActionListener(this);
		m_ownerValue.addKeyListener(this);
		
		m_textValue = new JTextArea();
		m_textValue.addKeyListener(this);
		m_textValue.setLineWrap(true);
		m_textValue.setWrapStyleWord(true);
		m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
		JScrollPane textScrollPanel = new JScrollPane(m_textValue);
		TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_DESCRIPTION_TITLE"));
		descriptionPanel.setLayout(new RanchManagerGridBagLayout());
		
		// The text area's scroll pane fills the description panel in both directions.
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		descriptionPanel.add(textScrollPanel, gc);
		
		// gc is reused, so each add keeps earlier settings unless they are changed. Labels go in
		// columns 0 and 2, values in columns 1 and 3, and the description sits in row 3; for
		// example, the owner field ends up at gridx 3, gridy 1.
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.WEST;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new RMInsets(2, 5, 2, 5);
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
		// The date field takes no spare width; the owner field, set to weightx 1.0 below, takes
		// the extra width of row 1.
		gc.weightx = 0.0;
		add(m_dateValue, gc);
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.gridx = 3;
		gc.weightx = 1.0;
		gc.insets = new RMInsets(2, 5, 2, 5);
		add(m_ownerValue, gc);
		gc.gridx = 0;
		gc.gridy = 3;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		// The description spans all four columns and, with weighty 1.0, takes all spare height.
		gc.gridwidth = 4;
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new RMInsets(2, 5, 2, 5);
		add(descriptionPanel, gc);
	}

	/**
	 * @see javax.swing.JComponent#doLayout()
	 */
	public void doLayout()
	{
		// This runs after every layout pass, not only the first, and pulls focus back to the date
		// field while the panel is visible.
		super.doLayout();
		if (isVisible())
			m_dateValue.requestFocus();
	}

	/**
	 * @see com.renriRo.ranchManager.ui.camelid.eventEditor.AnimalEventEditor#setButtonBar(javax.swing.JPanel)
	 */
	public void setButtonBar(JPanel buttonBar)
	{
		m_buttonBar = buttonBar;
	}

	public void clearButtonBar() 
	{
		// m_buttonBar stays set after removal, so initializeButtonBar can add it again.
		this.remove(m_buttonBar);
	}

	/**
	 * @see com.renriRo.ranchManager.ui.camelid.eventEditor.AnimalEventEditor#initializeButtonBar()
	 */
	public void initializeButtonBar()
	{
		// Now construct and add the button bar.
		GridBagConstraints gc = new GridBagConstraints();
        // The button bar sits in row 0 at column 2, spans two columns to the right of the type
        // value, and grows with weightx 1.0; m_buttonBar must already have been set by
        // setButtonBar.
        gc.gridx = 2;
        gc.gridy = 0;
        gc.gridwidth = 2;
        gc.weightx = 1.0;
        gc.anchor = GridBagConstraints.EAST;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new RMInsets(2, 5, 2, 0);
        this.add(m_buttonBar, gc);
	}

	/**
	 * @see com.renriRo.ranchManager.ui.camelid.eventEditor.AnimalEventEditor#saveEvent()
	 */
	public boolean saveEvent()
	{
		try
		{
			// "-1" means no owner. It survives only when no row is selected and no new owner is
			// created.
			String ownerId = "-1";
			Owner owner = null;
			if (m_ownerValue.getCurrentlySelectedRow() != null)
				ownerId = ((com.renriRo.ranchManager.utils.EntityItem)m_ownerValue.getCurrentlySelectedRow()).entityId;
			else
			{
				String newOwner = m_ownerValue.getText();
				// Only non-blank text that differs from the localized Unknown label is offered for
				// quick-add; for example, "  " trims to empty and is skipped.
				if (newOwner != null  &&  !newOwner.trim().equals("")  &&  !newOwner.trim().equals(UIMainConstants.loadString("S_UNKNOWN")))
				{
    				// A result of 0 creates the new owner; any other answer aborts the save with
    				// false and leaves the event unchanged.
    				if (RanchManagerQuickAddDialog.displayMessage(newOwner, UIConstants.loadString("S_OWNER_CATEGORY")) == 0)
    				{
    					String nextID = null;
    					owner = new Owner();
    					owner.setName(newOwner);
						// The new owner's id is the OwnerCategory's next sequence number, assigned
						// before the owner is added to the category below.
						nextID = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").getNextSequenceNumber();
 						ownerId = nextID;
 						owner.setUniqueId(nextID);
    				}
    				else
    					return false;
				}
				// else the text is empty or Unknown; the owner-required check below handles it.
			}
			
			if (owner != null)
			{
				// The field gets a fresh OwnerTableModel and the new display name before the
				// selection is read again below; if no row is selected, ownerId keeps the sequence
				// number set above.
				RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").addEntity(owner);
				m_ownerValue.setModel(new OwnerTableModel());
				m_ownerValue.setText(owner.getDisplayName());
			}
			if (m_ownerValue.getCurrentlySelectedRow() != null)
				ownerId = ((com.renriRo.ranchManager.utils.EntityItem)m_ownerValue.getCurrentlySelectedRow()).entityId;
			
			// For example, the text "Unknown" with no selected row leaves "-1", so the
			// owner-required message is shown and nothing is written.
			if (ownerId.equals("-1"))
			{
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_OWNER_REQUIRED"));
				return false;
			}

			// The event is written only after the owner check passes; the date is not validated
			// here.
			m_event.setOwner(ownerId);
			m_event.setEventDate(m_dateValue.getDate());
			m_event.setDescription(m_textValue.getText());
		}
        catch (Throwable exc)
        {
        	// Any Throwable is logged, shown and turned into false; a failure partway through may
        	// leave earlier setters already applied.
        	RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        	return false;
        }
		
		return true;
	}

	/**
	 * @see com.renriRo.ranchManager.ui.camelid.eventEditor.AnimalEventEditor#setEvent(com.renriRo.ranchManager.data.camelid.AnimalEvent)
	 */
	public void setEvent(AnimalEvent event)
	{
		// The cast throws for other event types, and nothing here catches it. A null owner is
		// shown as empty text, and the model is rebuilt before the text is set.
		m_event = (InitialAnimalEvent)event;
		String owner = ((m_event.getOwner() == null) ? "" : m_event.getOwner().getDisplayName());
		m_ownerValue.setModel(new OwnerTableModel());
		m_ownerValue.setText(owner);
		m_dateValue.setDate(m_event.getEventDate());
		m_textValue.setText(m_event.getDescription());
	}

	/**
	 * @see com.renriRo.ranchManager.ui.camelid.eventEditor.AnimalEventEditor#getEvent()
	 */
	public AnimalEvent getEvent()
	{
		return m_event;
	}

	/**
	 * @param event
	 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
	 */
	public void keyPressed(KeyEvent event)
	{
	}

	/**
	 * @param event
	 * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
	 */
	public void keyReleased(KeyEvent event)
	{
		// Keys that filterKey reports are ignored; every other key release notifies listeners that
		// the editor changed.
		if (RanchCalculator.filterKey(event)) return;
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
	 * @param event
	 * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
	 */
	public void keyTyped(KeyEvent event)
	{
	}

	/**
	 * @param event
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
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

	public void reset()
	{
 		// Only moves focus; the field values are left as they are.
 		m_dateValue.requestFocus();
 	}

	
	/**
	 * The event being edited: setEvent replaces it, and saveEvent fills it in.
	 */
	protected InitialAnimalEvent m_event = null;
	
	protected AutoCompleteTextField m_ownerValue = null;
	protected DateEntryField m_dateValue = null;
	protected JTextArea m_textValue = null;
	protected JPanel m_buttonBar = null;
}
