package com.renriRo.ranchManager.ui.wildlife.eventEditor;

import com.renriRo.ranchManager.data.wildlife.AnimalDeathEvent;
import com.renriRo.ranchManager.data.wildlife.AnimalEvent;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.ui.wildlife.UIConstants;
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
 *This class contains the user interface with which users can add or update
 * an animal's death event.
 * 
 */
public class DeathEventEditor extends AnimalEventEditor
								implements KeyListener, ActionListener
{
	/**
	 * Detaches this editor from every field it listens to, so a discarded panel stops firing
	 * editor events, then empties the panel. Call initializeUI again before reusing the editor.
	 */
	public void cleanUI()
	{
		m_dateValue.removeKeyListener(this);
		m_dateValue.removeActionListener(this);
		m_textValue.removeKeyListener(this);
		m_dateValue.clear();
		removeAll();
	}

	/**
	 * Builds the user interface of the death event editor
	 */
	public void initializeUI()
	{
		// setup event details
		// --- use grig bag layout ---
		setLayout(new RanchManagerGridBagLayout());
		// A blank death event exists from the start, so saveEvent can fill it in even when
		// setEvent was never called.
		m_event = new AnimalDeathEvent();
		// create and layout the ui components
		// --- death date label ---
		JLabel dateLabel = new JLabel(UIConstants.loadString("S_DATE_LABEL"),JLabel.LEFT);
		dateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(dateLabel,Font.BOLD,true);
		// --- death date value ---
		m_dateValue = new DateEntryField();
		// Both key releases and actions on the date field trigger fireEventEditorEvent, so
		// listeners re-check the form as the user types.
		m_dateValue.addKeyListener(this);
		m_dateValue.addActionListener(this);
		// --- description text value ---
		m_textValue = new JTextArea();
		m_textValue.addKeyListener(this);
		m_textValue.setLineWrap(true);
		m_textValue.setWrapStyleWord(true);
		m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
		JScrollPane textScrollPanel = new JScrollPane(m_textValue);

		// --- description panel with scroll bar ---
		TitleBorderPanel descriptionPanel =
						 new TitleBorderPanel(UIConstants.loadString("S_DESCRIPTION_TITLE"));
		descriptionPanel.setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx   = 0;
		gc.gridy   = 0;
		gc.fill    = GridBagConstraints.BOTH;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		descriptionPanel.add(textScrollPanel, gc);

		// add all the sub-items to the panel
		// --- death date ---
		gc = new GridBagConstraints();
		gc.gridx  = 0;
		gc.gridy  = 0;
		gc.anchor = GridBagConstraints.SOUTHWEST;
		gc.fill   = GridBagConstraints.NONE;
		gc.insets = new RMInsets(2,5,2,5);
		add(dateLabel,gc);
		gc.gridx   = 1;
		gc.gridy   = 0;
		gc.weightx = 0.0;
		gc.gridwidth= 1;
		gc.fill     = GridBagConstraints.NONE;
		gc.anchor   = GridBagConstraints.SOUTHWEST;
		gc.insets   = new RMInsets(2,5,2,5);
		add(m_dateValue,gc);
		gc.gridx    = 2;
		gc.weightx  = 1.0;
		gc.weightx  = 1.0;
		gc.fill     = GridBagConstraints.HORIZONTAL;
		gc.gridwidth= 2;
		add(new JPanel(),gc);
		// --- description ---
		gc.gridx     = 0;
		gc.gridy     = 1;
		gc.fill      = GridBagConstraints.BOTH;
		gc.weightx   = 1.0;
		gc.weighty   = 1.0;
		gc.gridwidth = 5;
		gc.anchor    = GridBagConstraints.WEST;
		gc.insets    = new RMInsets(2,5,2,5);
		add(descriptionPanel,gc);
	}

/**
 * Do the basic layout of the panel
 */
public void doLayout()
{
	// lay-out the panel
	super.doLayout();
	// Focus is requested on every layout pass while the panel is visible, which puts the cursor
	// back on the date field.
	if (isVisible())
	{
		m_dateValue.requestFocus();
	}
}
	/**
	 *
	 * @param buttonBar JPanel
	 */
	public void setButtonBar(JPanel buttonBar)
	{
		m_buttonBar = buttonBar;
	}

	/**
	 *
	 */
	public void initializeButtonBar()
	{
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx  = 4;
		gc.gridy  = 0;
		gc.anchor = GridBagConstraints.EAST;
		gc.fill   = GridBagConstraints.NONE;
		gc.insets = new RMInsets(2,2,2,0);
		// The button bar sits in column 4 of the first row, which is past the date row's spacer
		// and inside the five columns the description panel spans.
		add(m_buttonBar,gc);
	}

	/**
	 *
	 */
	public void clearButtonBar()
	{
		// Expects setButtonBar and initializeButtonBar to have run first; m_buttonBar is whatever
		// panel was handed in.
		remove(m_buttonBar);
	}

	/**
	 *Updates the events data (if valid) and returns to the caller
	 *@return true if valid, false otherwise
	 */
	public boolean saveEvent()
	{
		try
		{
			// Make sure the data is OK
			//  --- must have a date ---
			if (m_dateValue.getDate().getYear() <= 0)
			{
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString(
									 "E_EVENT_DATE_REQUIRED"));
				return(false);
			}
			//  --- check validity of date ---
			if (!RanchCalculator.isDateValid(m_dateValue.getDate()))
			{
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString(
									 "E_EVENT_DATE_INVALID"));
				return(false);
			}
			// Save the new values
			m_event.setEventDate(m_dateValue.getDate());
			// The description is optional and is stored as typed, including an empty string.
			m_event.setDescription(m_textValue.getText());
			// return to caller
			return(true);
		}
		catch(Throwable exc)
		{
			// Any failure is logged and shown, and it is reported as an unsaved event instead of
			// being thrown to the caller.
			RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
			return(false);
		}
	}

	/**
	 *Sets the event to save
	 */
	public void setEvent(AnimalEvent event)
	{
		// The cast throws ClassCastException if the event is not an AnimalDeathEvent. Call this
		// only after initializeUI has created the fields.
		m_event = (AnimalDeathEvent) event;
		m_textValue.setText(m_event.getDescription());
		m_dateValue.setDate(event.getEventDate());
	}

	/**
	 *Returns the current event
	 * @return AnimalDeathEvent
	 */
	public AnimalEvent getEvent()
	{
		return(m_event);
	}

	/**
	 * Required by KeyListener
	 */
	public void keyPressed(KeyEvent event)
	{
	}

	/**
	 *
	 * @param event KeyEvent
	 */
	public void keyReleased(KeyEvent event)
	{
		//--- Ignore meta keys ---
		if (RanchCalculator.filterKey(event))
		{
			return;
		}

		try
		{
			// Informs listeners about this form validity
			// there is maximum one string field which is optional
			// so no need to verify it before.
			fireEventEditorEvent();
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
		}
	}

	/**
	 * Required by KeyListener
	 */
	public void keyTyped(KeyEvent event)
	{
	}

	/**
	 * Required by ActionListner
	 */
	public void actionPerformed(ActionEvent event)
	{
		try
		{
			fireEventEditorEvent();
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
		}
	}

	/**
	 *Handles resetting the uI
	 */
	public void reset()
	{
		// make sure the date is the first item
		m_dateValue.requestFocus();
	}

	//-------------------------------------------------------------------------
	// Attributes
	//-------------------------------------------------------------------------
	protected AnimalDeathEvent 	m_event       = null;
	protected JTextArea 		m_textValue   = null;
	protected JPanel            m_buttonBar   = null;
	protected DateEntryField    m_dateValue   = null;
}
