package com.renriRo.ranchManager.ui.sheep.eventEditor;

import com.renriRo.ranchManager.data.sheep.AnimalEvent;
import com.renriRo.ranchManager.data.sheep.ReminderEvent;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.sheep.UIConstants;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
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
 * This panel contains the widgets that make up the reminder entry screen.
 */
public class ReminderEventEditor extends AnimalEventEditor
	implements KeyListener, ActionListener
{
	/**
	 * Method we override to set focus on our subject widget
	 */
	public void doLayout()
	{
		super.doLayout();

		// Focus is only requested while the panel is showing; layout also runs before it is
		// displayed, when a focus request would do nothing useful.
		if (isVisible())
		{
			m_subjectValue.requestFocus();
		}
	}
	
	/**
	 * Method used to clean or reset the UI
	 */
	public void cleanUI()
	{
		// Listeners are removed here and added again by initializeUI, so a clean and re-initialize
		// cycle leaves each widget with exactly one registration of this editor.
		m_subjectValue.removeKeyListener(this);
		m_subjectValue.removeActionListener(this);
		m_dateValue.removeKeyListener(this);
		m_dateValue.removeActionListener(this);
		m_textValue.removeKeyListener(this);

		m_subjectValue.clear();
		m_dateValue.clear();
		
		// removeAll also drops the button bar, so initializeButtonBar must run again after
		// initializeUI before the bar reappears.
		removeAll();
	}

	/**
	 * Method used to initialize the UI.
	 */
	public void initializeUI()
	{
		// use a custom layoutManager
		setLayout(new RanchManagerGridBagLayout());

		// create the data value object
		m_event = new ReminderEvent();

		// the layout variables
		GridBagConstraints gc = new GridBagConstraints();

		// the field labels
		JLabel typeLabel = new JLabel(UIConstants.loadString("S_SUBJECT_LABEL"), JLabel.LEFT);
		typeLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(typeLabel, Font.BOLD, true);
		JLabel dateLabel = new JLabel(UIConstants.loadString("S_REMINDER_DATE_LABEL"), JLabel.LEFT);
		dateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(dateLabel, Font.BOLD, true);

		// the value field objects
		m_subjectValue = new SelectAllTextField();
		m_subjectValue.addKeyListener(this);
		m_subjectValue.addActionListener(this);
		m_dateValue = new DateEntryField();
		m_dateValue.addKeyListener(this);
		m_dateValue.addActionListener(this);
		
		// The text area gets a key listener but no action listener, because Enter inserts a
		// newline in a JTextArea instead of firing an action.
		m_textValue = new JTextArea();
		m_textValue.addKeyListener(this);
		m_textValue.setLineWrap(true);
		m_textValue.setWrapStyleWord(true);
		m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
		JScrollPane textScrollPanel = new JScrollPane(m_textValue);
		
		// the description panel
		TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_DESCRIPTION_TITLE"));
		descriptionPanel.setLayout(new RanchManagerGridBagLayout());
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1;
		gc.weighty = 1;
		descriptionPanel.add(textScrollPanel, gc);

		// add the title items
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.WEST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new RMInsets(2, 2, 2, 15);
		
		add(typeLabel, gc);
		gc.gridy = 1;
		add(dateLabel, gc);

		gc.gridx = 1;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1;
		add(m_subjectValue, gc);

		gc.gridy = 1;
		gc.weightx = 0;
		add(m_dateValue, gc);

		// Column 3 holds an empty filler panel with weightx 1 so the date field keeps its
		// preferred width instead of stretching.
		gc.gridx = 3;
		gc.weightx = 1;
		gc.insets = new RMInsets(5, 2, 5, 2);
		add(new JPanel(), gc);

		// add the description panel
		gc.gridx = 0;
		gc.gridy = 4;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1;
		gc.weighty = 1;
		// A gridwidth of 4 spans columns 0 through 3, the full width used by the labels, fields,
		// button bar and filler.
		gc.gridwidth = 4;
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new RMInsets(5, 2, 5, 2);
		add(descriptionPanel, gc);
	}

	/**
	 * Method we use to set the button bar
	 */
	public void setButtonBar(JPanel buttonBar)
	{
		m_buttonBar = buttonBar;
	}
	
	/**
	 * Method we use to add the button bar to the layout
	 */
	public void initializeButtonBar()
	{
		// the layout variables
		GridBagConstraints gc = new GridBagConstraints();
		
		// add the button bar
		gc.gridx = 2;
		// The button bar shares row 0 with the subject field, occupying columns 2 and 3 to the
		// right of it.
		gc.gridy = 0;
		gc.gridwidth = 2;
		gc.weightx = 1;
		gc.anchor = GridBagConstraints.EAST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new RMInsets(2, 5, 2, 0);
		add(m_buttonBar, gc);
	}
	
	/**
	 * Method we use to clear the button bar
	 */
	public void clearButtonBar()
	{
		remove(m_buttonBar);
	}
		
	/**
	 * Method used to save the UI values into the associated event
	 * @return true if event was successfully updated, false if validation failed or an error occurred
	 */
	public boolean saveEvent()
	{
		try
		{
			// make sure they didn't clear the subject
			if ((m_subjectValue.getText() == null) || (m_subjectValue.getText().trim().equals("")))
			{
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_SUBJECT_REQUIRED"));
				return false;
			}

			// ensure date was specified
			if (m_dateValue.getDate().getYear() <= 0)
			{
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_REQUIRED"));
				return false;
			}
			if (! RanchCalculator.isDateValid(m_dateValue.getDate()))
			{
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_INVALID"));
				return false;
			}

			// set the modified data on the data model
			m_event.setSubject(m_subjectValue.getText());
			m_event.setEventDate(m_dateValue.getDate());
			m_event.setDescription(m_textValue.getText());

			return true;
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			return false;
		}
	}
	
	/**
	 * Method used to fill the UI widgets from the given event
	 */
	public void setEvent(AnimalEvent event)
	{
		// the event object
		m_event = (ReminderEvent)event;
		m_subjectValue.setText(m_event.getSubject());
		m_dateValue.setDate(m_event.getEventDate());
		m_textValue.setText(m_event.getDescription());
	}
	
	/**
	 * Method used to get the data for this part of the UI 
	 */
	public AnimalEvent getEvent()
	{
		return m_event;
	}
	
	/**
	 * Method we override to catch the types of actions on this screen that we care about
	 */
	public void keyPressed(KeyEvent event) 
	{
	}

	/**
	 * Method we override to catch the types of actions on this screen that we care about
	 */
	public void keyReleased(KeyEvent event) 
	{
		// check for vast majority of case
		if (RanchCalculator.filterKey(event))
			return;
		
		try
		{
			// notify listeners that the editor content changed
			fireEventEditorEvent();
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Method we override to catch the types of actions on this screen that we care about
	 */
	public void keyTyped(KeyEvent event) 
	{
	}

	/**
	 * Method we override to catch the types of actions on this screen that we care about
	 */
	public void actionPerformed(ActionEvent event) 
	{
		try
		{
			// notify listeners that the editor content changed
			fireEventEditorEvent();
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	/**
	 * Method used to reset the input focus of the form
	 */
	public void reset()
	{
		// Focus goes to the date field here, while doLayout focuses the subject field.
		m_dateValue.requestFocus();
	}
	
	// the data members
	protected ReminderEvent m_event = null;
	
	// the value field objects
	protected DateEntryField m_dateValue = null;
	protected JTextArea m_textValue = null;
	
	// the button bar
	protected JPanel m_buttonBar = null;
	
	protected SelectAllTextField m_subjectValue = null;
}
