/*
 * A Swing panel that edits an animal's initial event, which holds an owner, a date and a
 * description. initializeUI builds the grid, creates a blank InitialAnimalEvent and registers this
 * object as key and action listener on the input widgets. cleanUI undoes those registrations and
 * empties the panel, so it must follow initializeUI. setEvent copies an event into the widgets,
 * and saveEvent writes them back after turning the owner text into an owner id, offering to create
 * an owner whose name is not found. Key releases that pass the key filter, and all actions, call
 * the inherited fireEventEditorEvent.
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
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Color;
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
import javax.swing.border.LineBorder;

/**
 * The editor for the initial event type.  The editor consists of an
 * owner field, a date field and a description field.
 *
 */
public class InitialEventEditor extends AnimalEventEditor implements KeyListener,
																	ActionListener
{
	/**
	 * @see com.renriRo.ranchManager.ui.beef.eventEditor.AnimalEventEditor#cleanUI()
	 */
	public void cleanUI()
	{
		// Detaches this object from each listener list it joined in initializeUI, so a discarded
		// editor no longer receives callbacks; the widgets are null until initializeUI has run.
		m_dateValue.removeKeyListener(this);
		m_dateValue.removeActionListener(this);
		m_ownerValue.removeActionListener(this);
		m_ownerValue.removeKeyListener(this);
		m_textValue.removeKeyListener(this);
		
		// Only the date and owner widgets are cleared; removeAll then drops every child, the
		// button bar included.
		m_dateValue.clear();
		m_ownerValue.clear();
		
		this.removeAll();
	}

	/**
	 * @see com.renriRo.ranchManager.ui.beef.eventEditor.AnimalEventEditor#initializeUI()
	 */
	public void initializeUI()
	{
		this.setLayout(new RanchManagerGridBagLayout());
		// A fresh event exists before setEvent is called, so typeValue can show its event type and
		// saveEvent always has a target.
		m_event = new InitialAnimalEvent();
		GridBagConstraints gc = new GridBagConstraints();
		
		// creates the labels
		JLabel typeLabel = new JLabel(UIConstants.loadString("S_EVENT_TYPE_LABEL"), SwingConstants.LEFT);
		JLabel dateLabel = new JLabel(UIConstants.loadString("S_EVENT_DATE_LABEL"), SwingConstants.LEFT);
		dateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(dateLabel,Font.BOLD, true);
		JLabel ownerLabel = new JLabel(UIConstants.loadString("S_OWNER_TITLE"));
		ownerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(ownerLabel,Font.BOLD, true);
		
		// creates the value entry components
		JLabel typeValue = new JLabel(m_event.getEventType(), SwingConstants.LEFT);
		typeValue.setBorder(new LineBorder(Color.gray,1,true));
		m_dateValue = new DateEntryField();
		m_dateValue.addKeyListener(this);
		m_dateValue.addActionListener(this);
		// The date field starts disabled, so in this editor the date comes from setEvent rather
		// than from typing.
		m_dateValue.setEnabled(false);
		// Starts with empty text, so saveEvent's name lookup finds nothing until the user types a
		// name or setEvent fills one in.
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
		
		// create the description panel
		TitleBorderPanel descriptionPanel = 
			new TitleBorderPanel(UIConstants.loadString("S_DESCRIPTION_TITLE"));
		
		// layout the description panel
		descriptionPanel.setLayout(new RanchManagerGridBagLayout());
		// The text area fills the single cell of the description panel and grows in both
		// directions.
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1;
		gc.weighty = 1;
		descriptionPanel.add(textScrollPanel, gc);
		
		// adds the labels to the panel
		gc = new GridBagConstraints();
		// Column 0 holds labels, column 1 the type and date values, and columns 2 and 3 the owner
		// label and field in row 1; columns 2 and 3 of row 0 stay free for the button bar.
		gc.gridx = 0; gc.gridy=0; gc.anchor = GridBagConstraints.WEST;
		gc.fill=GridBagConstraints.NONE        ;                  
		gc.insets = new RMInsets(2,5,2,5);
		this.add(typeLabel,gc);
		gc.gridy = 1; 
		this.add(dateLabel, gc);
		gc.gridx = 2;
		this.add(ownerLabel, gc);
		
		// adds the value components
		gc.gridx = 1; gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		this.add(typeValue, gc);
		
		// With weightx 0 the date column keeps its preferred width, and the owner column (weightx
		// 1 below) takes the extra width.
		gc.gridy = 1; gc.weightx = 0;
		this.add(m_dateValue, gc);
		
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.gridx = 3; gc.weightx=1;
		gc.insets = new RMInsets(2,5,2,5);
		this.add(m_ownerValue, gc);
		
		// adds the description panel
		gc.gridx = 0; gc.gridy = 3; 
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1; gc.weighty = 1; 
		// The description spans all four columns and takes all spare height because of weighty 1.
		gc.gridwidth = 4;
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new RMInsets(2,5,2,5);
		this.add(descriptionPanel,gc);
	}

	/**
	 * @see java.awt.Component#doLayout()
	 */
	public void doLayout()
	{
		// On each layout pass while the panel is visible, focus moves back to the date field.
		super.doLayout();
		
		// make sure that we have the focus
		if (isVisible())
		{
			m_dateValue.requestFocus();
		}
	}

	/**
	 * @see com.renriRo.ranchManager.ui.beef.eventEditor.AnimalEventEditor#setButtonBar(javax.swing.JPanel)
	 */
	public void setButtonBar(JPanel buttonBar)
	{
		m_buttonBar = buttonBar;
	}
	
	/**
	 * @see com.renriRo.ranchManager.ui.beef.eventEditor.AnimalEventEditor#clearButtonBar()
	 */
	public void clearButtonBar()
	{
		this.remove(m_buttonBar);
	}

	/**
	 * @see com.renriRo.ranchManager.ui.beef.eventEditor.AnimalEventEditor#initializeButtonBar()
	 */
	public void initializeButtonBar()
	{
		GridBagConstraints gc = new GridBagConstraints();
		// Puts the button bar in row 0, spanning columns 2 and 3 beside the type value, with no
		// right inset so it reaches the edge.
		gc.gridx = 2; gc.gridy = 0;
		gc.gridwidth = 2;
		gc.weightx = 1;
		gc.anchor = GridBagConstraints.EAST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new RMInsets(2,5,2,0);
		this.add(m_buttonBar,gc);
	}

	/**
	 * @see com.renriRo.ranchManager.ui.beef.eventEditor.AnimalEventEditor#saveEvent()
	 */
	public boolean saveEvent()
	{
		try
		{
			// "-1" marks "no owner". The owner is resolved from the selected auto-complete row,
			// then from a lookup by typed name, and finally by creating a new owner once the user
			// confirms.
			String ownerId = "-1";
			Owner owner = null;
			boolean addNewOwner = false;
			if (m_ownerValue.getCurrentlySelectedRow() != null)
			{
				ownerId = ((EntityItem)m_ownerValue.getCurrentlySelectedRow()).entityId;
			}
			else
			{
				String newOwner = m_ownerValue.getText();
				Owner lookupOwner = new Owner();
				lookupOwner.setName(newOwner);
				// The name lookup returns "-1" when no stored owner matches, which the next test
				// relies on.
				lookupOwner.setUniqueId(RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").lookupIDByEntity(lookupOwner));
				if (!lookupOwner.getUniqueId().equals("-1"))
				{
					owner = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(lookupOwner.getUniqueId());
					ownerId = owner.getUniqueId();
				}
				else
				{
					// A blank name and the localized "unknown" text never create an owner, so
					// ownerId stays "-1" and the check below rejects the save.
					if (newOwner!=null && !newOwner.trim().equals("") && !newOwner.trim().equals(UIMainConstants.loadString("S_UNKNOWN")))
					{
						// Any answer other than YES cancels the save before anything is created.
						if (RanchManagerQuickAddDialog.displayMessage(newOwner, UIConstants.loadString("S_OWNER_CATEGORY")) != RanchManagerQuickAddDialog.YES)
							return false;
						owner = new Owner();
						owner.setName(newOwner);
						String nextID = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").getNextSequenceNumber();
						ownerId = nextID;
						owner.setUniqueId(nextID);
						addNewOwner = true;
					}
				}
			}
			if (owner!=null)
			{
				if (addNewOwner)
				{
					// The owner is stored and the completion model rebuilt so the new name can be
					// offered. Note that this write happens even if a later step fails.
					RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").addEntity(owner);
					m_ownerValue.setModel(new OwnerTableModel());
				}
				m_ownerValue.setText(owner.getDisplayName());
			}
			
			// If the field now reports a selected row, that row's id takes precedence over the id
			// resolved above.
			if (m_ownerValue.getCurrentlySelectedRow()!=null)
			{
				ownerId = ((EntityItem)m_ownerValue.getCurrentlySelectedRow()).entityId;
			}
			
			// Reached with "-1" when no row is selected, the name lookup failed and no new owner
			// was created.
			if (ownerId.equals("-1"))
			{
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_OWNER_REQUIRED"));
				return false;
			}
			
			// set the changes in the event
			m_event.setOwner(ownerId);
			// The owner id, date and description reach m_event only after owner resolution
			// succeeds; on every earlier false return m_event is left unchanged.
			m_event.setEventDate(m_dateValue.getDate());
			m_event.setDescription(m_textValue.getText());
			return true;
		}
		catch (Throwable exc)
		{
			// Any throwable is logged and shown in a dialog, and false tells the caller the save
			// failed.
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			return false;
		}
	}

	/**
	 * @see com.renriRo.ranchManager.ui.beef.eventEditor.AnimalEventEditor#setEvent(com.renriRo.ranchManager.data.beef.AnimalEvent)
	 */
	public void setEvent(AnimalEvent event)
	{
		// A non-InitialAnimalEvent argument throws ClassCastException. A missing owner shows as
		// empty text, and the rebuilt model offers owners added since the last load.
		m_event = (InitialAnimalEvent) event;
		// update the owner
		String owner = (m_event.getOwner()==null ? "" : m_event.getOwner().getDisplayName());
		m_ownerValue.setModel(new OwnerTableModel());
		m_ownerValue.setText(owner);
		m_dateValue.setDate(m_event.getEventDate());
		m_textValue.setText(m_event.getDescription());
	}

	/**
	 * @see com.renriRo.ranchManager.ui.beef.eventEditor.AnimalEventEditor#getEvent()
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
		// Keys that RanchCalculator.filterKey matches return early, so no editor event fires for
		// them.
		if (RanchCalculator.filterKey(event))
			return;
		try
		{
			// fire an event 
			fireEventEditorEvent();
		}
		catch (Throwable exc)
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
		try
		{
			// fire an event 
			fireEventEditorEvent();
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	/**
	 * @see com.renriRo.ranchManager.ui.beef.eventEditor.AnimalEventEditor#reset()
	 */
	public void reset()
	{
		// Only moves focus to the date field; the field values are kept.
		m_dateValue.requestFocus();
	}
	
	/**
	 * m_event is replaced by setEvent and returned by getEvent. The widget fields stay null until
	 * initializeUI runs.
	 */
	protected InitialAnimalEvent m_event = null;
	protected AutoCompleteTextField m_ownerValue = null;
	protected DateEntryField m_dateValue = null;
	protected JTextArea m_textValue = null;
	protected JPanel m_buttonBar = null;
}
