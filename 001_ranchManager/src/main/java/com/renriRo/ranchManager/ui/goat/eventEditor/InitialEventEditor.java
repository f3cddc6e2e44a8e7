/*
 * Edits the initial event of an animal, which holds a date, an owner and a description.
 * initializeUI builds the form and registers this editor as key and action listener on the date,
 * owner and text fields, and cleanUI later detaches those listeners and empties the panel, so
 * initializeUI must run before setEvent, saveEvent or cleanUI. setEvent copies an event into the
 * fields, and saveEvent resolves the owner, possibly adding a new one, before writing the fields
 * back. setButtonBar must supply the bar before initializeButtonBar or clearButtonBar place or
 * remove it.
 */
package com.renriRo.ranchManager.ui.goat.eventEditor;

import com.renriRo.ranchManager.data.goat.AnimalEvent;
import com.renriRo.ranchManager.data.goat.InitialAnimalEvent;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.goat.UIConstants;
import com.renriRo.ranchManager.ui.goat.editor.OwnerTableModel;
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

public class InitialEventEditor extends AnimalEventEditor implements KeyListener, ActionListener {
@Override
public void cleanUI() {
	// remove all listeners
	m_dateValue.removeKeyListener(this);
	// Listener removal comes before the fields are cleared, so this editor is no longer registered
	// on the fields when they are reset.
	m_dateValue.removeActionListener(this);
	m_ownerValue.removeActionListener(this);
	m_ownerValue.removeKeyListener(this);
	m_textValue.removeKeyListener(this);	

	m_dateValue.clear();
	m_ownerValue.clear();
	
	// remove all components
	removeAll();
}
@Override
public void initializeUI()
{
	// set the layout manager
	setLayout(new RanchManagerGridBagLayout());

	// A fresh event is created here so the type label below can show its event type; setEvent
	// later replaces it with the event being edited.
	m_event = new InitialAnimalEvent();
	GridBagConstraints gc = new GridBagConstraints();

	// event type comes first
	JLabel typeLabel = new JLabel(UIConstants.loadString("S_EVENT_TYPE_LABEL"), JLabel.LEFT);
	
	// event date
	JLabel dateLabel = new JLabel(UIConstants.loadString("S_EVENT_DATE_LABEL"), JLabel.LEFT); 
	// The required-field colour and the bold font mark the date and the owner as mandatory inputs.
	dateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
	UIHelper.updateFont(dateLabel, 1, true);

	// owner
	JLabel ownerLabel = new JLabel(UIConstants.loadString("S_OWNER_TITLE")); 
	ownerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
	UIHelper.updateFont(ownerLabel, 1, true);

	// display the calculated event type
	JLabel typeValue = new JLabel(m_event.getEventType(), JLabel.LEFT);
	typeValue.setBorder(new LineBorder(Color.gray, 1, true));

	// event date
	m_dateValue = new DateEntryField();
	m_dateValue.addKeyListener(this); 
	m_dateValue.addActionListener(this);
	// The date field starts disabled, so the date shown is the one setEvent loads rather than one
	// typed in this editor.
	m_dateValue.setEnabled(false);

	// owner
	m_ownerValue = new AutoCompleteTextField(1, new OwnerTableModel(), true);
	m_ownerValue.setText("");
	m_ownerValue.addActionListener(this);
	m_ownerValue.addKeyListener(this);
		
	// text
	m_textValue = new JTextArea();
	m_textValue.addKeyListener(this);
	m_textValue.setLineWrap(true);
	m_textValue.setWrapStyleWord(true);
	m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));

	// wrap the textarea in a scrollpane
	JScrollPane textScrollPanel = new JScrollPane(m_textValue);
	
	// layout the description area
	TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_DESCRIPTION_TITLE"));
	descriptionPanel.setLayout(new RanchManagerGridBagLayout());
	// This constraint fills the whole description panel with the scroll pane, and the weights let
	// it take all spare space in both directions.
	gc.gridx = 0;
	gc.gridy = 0;
	gc.fill = GridBagConstraints.BOTH;
	gc.weightx = 1;
	gc.weighty = 1;
	descriptionPanel.add(textScrollPanel, gc);

	// layout the labels 
	gc = new GridBagConstraints();
	gc.gridx = 0;
	gc.gridy = 0;
	gc.anchor = GridBagConstraints.WEST;
	gc.fill = GridBagConstraints.NONE;
   	gc.insets = new RMInsets(2, 5, 2, 5);

	// The grid puts labels in column 0, the type and date values in column 1, the owner label in
	// column 2 and the owner field in column 3; row 2 stays empty and the description sits in row
	// 3.
	add(typeLabel, gc);
	
	gc.gridy = 1;
	add(dateLabel, gc);

	gc.gridx = 2;
	add(ownerLabel, gc);

	// layout the widgets
	gc.gridx = 1;
	gc.gridy = 0;
	gc.fill = GridBagConstraints.HORIZONTAL;
	add(typeValue, gc);

	gc.gridy = 1;
	// A zero weight keeps the date at its preferred width, while the owner field with weight 1
	// takes the extra horizontal space.
	gc.weightx = 0;
	add(m_dateValue, gc);

	gc.fill = GridBagConstraints.HORIZONTAL;
	gc.gridx = 3;
	gc.weightx = 1;
   	gc.insets = new RMInsets(2, 5, 2, 5);
	add(m_ownerValue, gc);

	// layout the notes panel
	gc.gridx = 0;
	gc.gridy = 3;
	gc.fill = GridBagConstraints.BOTH;
	gc.weightx = 1;
	gc.weighty = 1;
	gc.gridwidth = 4;
	gc.anchor = GridBagConstraints.WEST;
   	gc.insets = new RMInsets(2, 5, 2, 5);
	add(descriptionPanel, gc);

}
@Override
public void doLayout()
{
	super.doLayout();
	
	// Every layout pass of a visible editor moves the focus back to the date field.
	if (isVisible()) m_dateValue.requestFocus();
}
@Override
public void setButtonBar(JPanel buttonBar) {
	m_buttonBar = buttonBar;
}
@Override
public void clearButtonBar() {
	remove(m_buttonBar);
}
@Override
public void initializeButtonBar() {
	// layout the events button bar	
	GridBagConstraints gc = new GridBagConstraints();
	// The button bar occupies row 0 across columns 2 and 3, to the right of the type value.
	gc.gridx = 2;
	gc.gridy = 0;
	gc.gridwidth=2;
	gc.weightx = 1;
	gc.anchor = GridBagConstraints.EAST;
	gc.fill = GridBagConstraints.HORIZONTAL;
   	gc.insets = new RMInsets(2, 5, 2, 0);

	add(m_buttonBar, gc);
}
@Override
public boolean saveEvent() {
	try {
		// The id "-1" stands for no owner and is the value the final check rejects.
		String ownerId="-1";
		Owner owner = null;
		boolean addNewOwner = false;
		// A row picked from the auto-complete list wins; otherwise the typed text is resolved by
		// name.
		if (m_ownerValue.getCurrentlySelectedRow() != null) {
			ownerId = ((EntityItem)m_ownerValue.getCurrentlySelectedRow()).entityId;
		}
		// check to see if the owner was manually added
		else {
			String newOwner = m_ownerValue.getText();
			Owner lookupOwner = new Owner();
			lookupOwner.setName(newOwner);
			// The category looks up an id for an owner with this name; the code treats "-1" as no
			// match.
			lookupOwner.setUniqueId(RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").lookupIDByEntity(lookupOwner));
			if (!lookupOwner.getUniqueId().equals("-1")) {
				owner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(lookupOwner.getUniqueId());
				ownerId = owner.getUniqueId();
			}
			// check to see if we should add this owner
			else if (newOwner != null && !newOwner.trim().equals("") && !newOwner.trim().equals(UIMainConstants.loadString("S_UNKNOWN"))) {
				int selection = RanchManagerQuickAddDialog.displayMessage(newOwner, UIConstants.loadString("S_OWNER_CATEGORY"));

				// check to see if the user wants to add the owner
				if (selection != javax.swing.JOptionPane.OK_OPTION) return false;
				
				owner = new Owner();
				owner.setName(newOwner);
				// The new owner takes the category's next sequence number as its id.
				String nextID = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").getNextSequenceNumber();
				ownerId = nextID;
				owner.setUniqueId(nextID);
				addNewOwner = true;
			}
		}
		// if we need to add this owner then we do it here
		if (owner != null) {
			if (addNewOwner) {
				RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").addEntity(owner);
				// The owner is stored in the category before the final owner check, and the list
				// model is rebuilt so the new owner appears among the choices.
				m_ownerValue.setModel(new OwnerTableModel());
			}
			m_ownerValue.setText(owner.getDisplayName());
		}

		// re-read the selected owner after the field text was updated
		if (m_ownerValue.getCurrentlySelectedRow() != null) {
			ownerId = ((EntityItem)m_ownerValue.getCurrentlySelectedRow()).entityId;
		}
		
		// determine if the value is correct
		if (ownerId.equals("-1"))
		{
			RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_OWNER_REQUIRED"));
			return false;
		} 

		// The event is changed only after the owner check passes, so every early return leaves
		// m_event as it was.
		m_event.setOwner(ownerId);		
		m_event.setEventDate(m_dateValue.getDate());
		m_event.setDescription(m_textValue.getText());

		return true;
	} catch (Throwable exc) {
		RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		return false;
	}
}
/**
 * set the current event
 *
 */
@Override
public void setEvent(AnimalEvent event) {
	m_event = (InitialAnimalEvent)event;
	// An event without an owner shows an empty owner field.
	String owner = m_event.getOwner() == null ? "" : m_event.getOwner().getDisplayName();
	// A new model is built on each call, so the owner list reflects the category at that moment.
	m_ownerValue.setModel(new OwnerTableModel());
	m_ownerValue.setText(owner);
	m_dateValue.setDate(m_event.getEventDate());
	m_textValue.setText(m_event.getDescription());
	
}
/**
 * get the current event from the editor
 *
 */
@Override
public AnimalEvent getEvent() {
	return m_event;
}
@Override
public void keyPressed(KeyEvent event) {
	
}
@Override
public void keyReleased(KeyEvent event) {
	// skip keys that the calculator filters out
	if (RanchCalculator.filterKey(event)) return;

	try {
		fireEventEditorEvent();
	} catch (Throwable exc) {
		RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
	}
}
@Override
public void keyTyped(KeyEvent event) {
}
@Override
public void actionPerformed(java.awt.event.ActionEvent event) {
	try {
		fireEventEditorEvent();
	} catch (Throwable exc) {
		RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
	}
}
@Override
public void reset()
{
	// reset only returns the focus to the date field and leaves all values in place.
	m_dateValue.requestFocus();
}
protected InitialAnimalEvent m_event = null; 
protected AutoCompleteTextField m_ownerValue = null;
protected DateEntryField m_dateValue = null;
protected JTextArea m_textValue = null;
protected JPanel m_buttonBar = null;

}
