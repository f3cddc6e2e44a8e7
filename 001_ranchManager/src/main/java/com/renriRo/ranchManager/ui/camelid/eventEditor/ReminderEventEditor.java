/*
 * Swing form for editing a reminder event, with a required subject, a required date and a
 * free-text description. initializeUI builds the widgets and registers this editor as key and
 * action listener on the input fields, and cleanUI detaches it and empties the panel. setEvent
 * copies an event's values into the fields, saveEvent checks them and writes them back into that
 * same event object, and getEvent returns it. Edits in the fields call fireEventEditorEvent,
 * except keys that RanchCalculator.filterKey rejects. setButtonBar must supply the bar before
 * initializeButtonBar adds it.
 */
package com.renriRo.ranchManager.ui.camelid.eventEditor;

import com.renriRo.ranchManager.data.camelid.AnimalEvent;
import com.renriRo.ranchManager.data.camelid.ReminderEvent;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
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

public class ReminderEventEditor extends AnimalEventEditor implements KeyListener, ActionListener {
	
	public ReminderEventEditor() {
		super();
	}

	/* (non-Javadoc)
	 * @see java.awt.Component#doLayout()
	 */
	public void doLayout() {
		// have text field grab focus whenever we become visible
		super.doLayout();
		
		// doLayout runs on every layout pass, so while the panel is shown the subject field takes
		// focus again each time it is laid out.
		if (isVisible()) {
			m_subjectValue.requestFocus();
		}
	}

	public void cleanUI() {
		// Detaches this editor from each field it was attached to in initializeUI; the text area
		// only ever got a key listener.
		m_subjectValue.removeKeyListener(this);
		m_subjectValue.removeActionListener(this);
		m_dateValue.removeKeyListener(this);
		m_dateValue.removeActionListener(this);
		m_textValue.removeKeyListener(this);
		
		m_subjectValue.clear();
		m_dateValue.clear();
		
		// removeAll also drops the button bar, so initializeButtonBar has to run again before the
		// bar shows.
		removeAll();
	}
	
	public void initializeUI() {
		// Set the layout manager for this object
		setLayout(new RanchManagerGridBagLayout());  
		// Gives saveEvent and getEvent a target even if setEvent is never called.
		m_event = new ReminderEvent();

		GridBagConstraints gc = new GridBagConstraints();

		JLabel typeLabel = new JLabel(UIConstants.loadString("S_SUBJECT_LABEL"), JLabel.LEFT);
		// Required fields are marked by the required-field colour and a bold font; both labels
		// here are required.
		typeLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(typeLabel, Font.BOLD, true);
		JLabel dateLabel = new JLabel(UIConstants.loadString("S_REMINDER_DATE_LABEL"), JLabel.LEFT);
		dateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(dateLabel, Font.BOLD, true);

		m_subjectValue = new SelectAllTextField();
		m_subjectValue.addKeyListener(this);
		m_subjectValue.addActionListener(this);
		
		m_dateValue = new DateEntryField();
		m_dateValue.addKeyListener(this);
		m_dateValue.addActionListener(this);
		
		m_textValue = new JTextArea();
		m_textValue.addKeyListener(this);
		m_textValue.setLineWrap(true);
		m_textValue.setWrapStyleWord(true);
		m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
		JScrollPane textScrollPanel = new JScrollPane(m_textValue);

		TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_DESCRIPTION_TITLE"));
		descriptionPanel.setLayout(new RanchManagerGridBagLayout());
		
		// The description panel holds one cell that stretches both ways, so the scroll pane takes
		// all of the panel's space.
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill  = GridBagConstraints.BOTH;
		gc.weightx = 1.0;
		gc.weighty = 1.0;

		descriptionPanel.add(textScrollPanel, gc);
		
		gc = new GridBagConstraints();
		
		gc.gridx = 0;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.WEST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		// The 15-pixel right inset keeps the label column apart from the value column.
		gc.insets = new RMInsets(2, 2, 2, 15);
		add(typeLabel, gc);
		gc.gridy = 1;
		add(dateLabel, gc);
		
		// Values go in column 1; the subject field stretches with extra width, while the date
		// field below gets weightx 0 and keeps its preferred width.
		gc.gridx = 1;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		add(m_subjectValue, gc);
		gc.gridy = 1;
		gc.weightx = 0.0;
		add(m_dateValue, gc);
		
		// An empty panel in column 3 of the date row takes the leftover width beside the date
		// field.
		gc.gridx = 3;
		gc.weightx = 1.0;
		gc.insets = new RMInsets(5, 2, 5, 2);
		add(new JPanel(), gc);
		
		// The description spans all four columns and, with weighty 1, takes all extra vertical
		// space below the fields.
		gc.gridx = 0;
		gc.gridy = 4;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		gc.gridwidth = 4;
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new RMInsets(5, 2, 5, 2);
        add(descriptionPanel, gc);
	}
	
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.camelid.eventEditor.AnimalEventEditor#setButtonBar(javax.swing.JPanel)
	 */
	public void setButtonBar(JPanel buttonBar) {
		m_buttonBar = buttonBar;
	}

	public void initializeButtonBar() {
		GridBagConstraints gc = new GridBagConstraints();
		
		// Places the bar in row 0, spanning columns 2 and 3 to the right of the subject field.
		gc.gridx = 2;
		gc.gridy = 0;
		gc.gridwidth = 2;
		gc.weightx = 1.0;
		gc.anchor = GridBagConstraints.EAST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new RMInsets(2, 5, 2, 0);
		add(m_buttonBar, gc);
	}
	
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.camelid.eventEditor.AnimalEventEditor#clearButtonBar()
	 */
	public void clearButtonBar() {
		remove(m_buttonBar);
	}

	/**
	 * Saves the information into the event object
	 * 
	 * @return true if the data is valid and the information is saved, false otherwise
	 */
	public boolean saveEvent() {
		try {
			// A subject made only of spaces counts as missing.
			if (m_subjectValue.getText() == null || m_subjectValue.getText().trim().equals("")) {
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_SUBJECT_REQUIRED"));
				return false;
			}

			// A year of zero or less is treated as no date entered, and it is checked before
			// isDateValid, so an empty date gets the "required" message rather than the "invalid"
			// one.
			if (m_dateValue.getDate().getYear() <= 0) {
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_REQUIRED"));
				return false;
			}
			if (!RanchCalculator.isDateValid(m_dateValue.getDate())) {
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_INVALID"));
				return false;
			}
			
			// Nothing is written until every check passes, so a rejected save leaves the event
			// unchanged.
			m_event.setSubject(m_subjectValue.getText());
			m_event.setEventDate(m_dateValue.getDate());
			m_event.setDescription(m_textValue.getText());
			
			return true;
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			return false;
		}
	}
	
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.camelid.eventEditor.AnimalEventEditor#setEvent(com.renriRo.ranchManager.data.camelid.AnimalEvent)
	 */
	public void setEvent(AnimalEvent event) {
		// The cast throws if the event is not a ReminderEvent.
		m_event = (ReminderEvent) event;
		
		// update the fields with the new event data
		m_subjectValue.setText(m_event.getSubject());
		m_dateValue.setDate(m_event.getEventDate());
		m_textValue.setText(m_event.getDescription());
	}

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.camelid.eventEditor.AnimalEventEditor#getEvent()
	 */
	public AnimalEvent getEvent() {
		return m_event;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
	 */
	public void keyPressed(KeyEvent event) {
	}

	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
	 */
	public void keyReleased(KeyEvent event) {
		// Keys that filterKey rejects do not notify listeners.
		if (RanchCalculator.filterKey(event)) return;
		try {
			fireEventEditorEvent();
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
	 */
	public void keyTyped(KeyEvent event) {
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent event) {
		try {
			fireEventEditorEvent();
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.camelid.eventEditor.AnimalEventEditor#reset()
	 */
	public void reset() {
		m_dateValue.requestFocus();
	}
	
	/**
	 * The event being edited; initializeUI creates it and setEvent replaces it.
	 */
	protected ReminderEvent m_event = null;
	protected DateEntryField m_dateValue = null;
	protected JTextArea m_textValue = null;
	protected JPanel m_buttonBar = null;
	protected SelectAllTextField m_subjectValue = null;
}
