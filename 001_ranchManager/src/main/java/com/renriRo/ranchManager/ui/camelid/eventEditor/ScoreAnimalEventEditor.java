/*
 * Swing form for recording a body-score event: date (preset to today), score, animal weight, cost,
 * cost owner picked through an auto-complete field, and notes. initializeUI builds the widgets
 * and, once all exist, attaches this editor as key and action listener; cleanUI detaches it and
 * empties the panel. setEvent loads an event into the fields, saveEvent requires a date, a score
 * and a cost owner before writing every field back into the same event object, and getEvent
 * returns it. Field edits call fireEventEditorEvent so the base editor's listeners learn of
 * changes. The button bar comes from setButtonBar and is placed by initializeButtonBar.
 */
package com.renriRo.ranchManager.ui.camelid.eventEditor;

import com.renriRo.ranchManager.data.camelid.AnimalEvent;
import com.renriRo.ranchManager.data.camelid.ScoreAnimalEvent;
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
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ScoreAnimalEventEditor extends AnimalEventEditor implements KeyListener, ActionListener {
	
	/**
	 * Constructor
	 */
	public ScoreAnimalEventEditor() {
		super();
	}

	public void cleanUI() {
		// Detaches this editor from the fields attached at the end of initializeUI; the notes area
		// only had a key listener.
		m_dateValue.removeKeyListener(this);
		m_dateValue.removeActionListener(this);
		m_scoreValue.removeKeyListener(this);
		m_scoreValue.removeActionListener(this);
		m_animalWeightValue.removeKeyListener(this);
		m_animalWeightValue.removeActionListener(this);
		m_textValue.removeKeyListener(this);
		m_costOwnerValue.removeKeyListener(this);
		m_costOwnerValue.removeActionListener(this);

		m_dateValue.clear();
		m_scoreValue.clear();
		m_animalWeightValue.clear();
		m_costOwnerValue.clear();
		
		// removeAll also drops the button bar, so initializeButtonBar must run again to show it.
		removeAll();
	}
	
	/* (non-Javadoc)
	 * @see java.awt.Component#doLayout()
	 */
	public void doLayout() {
		// have text field grab focus whenever we become visible
		super.doLayout();
		
		// doLayout runs on every layout pass, so the date field takes focus again each time the
		// visible panel is laid out.
		if (isVisible()) {
			m_dateValue.requestFocus();
		}
	}
	
	public void initializeUI() {
		// Set the layout manager for this object
		setLayout(new RanchManagerGridBagLayout());  
		// Gives saveEvent and getEvent a target even if setEvent is never called.
		m_event = new ScoreAnimalEvent();

		// The notes area is built first so its titled panel is ready to be placed in row 5 at the
		// end.
		m_textValue = new JTextArea();
		m_textValue.setLineWrap(true);
		m_textValue.setWrapStyleWord(true);
		m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
		JScrollPane notesScrollPanel = new JScrollPane(m_textValue);
		
		TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_SCORE_NOTES_TITLE"));
		descriptionPanel.setLayout(new RanchManagerGridBagLayout());

		GridBagConstraints gc = new GridBagConstraints();
		
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.EAST;
		gc.weightx = 1.0;
		gc.weighty = 1.0;

		descriptionPanel.add(notesScrollPanel, gc);

		// Labels fill column 0, rows 0 to 4; gc is reused, so the southwest anchor and the insets
		// carry over from one label to the next.
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.SOUTHWEST;
		gc.insets = new RMInsets(5, 5, 0, 5);
		JLabel scoreDateLabel = new JLabel(UIConstants.loadString("S_SCORE_DATE_LABEL"));
		// Date, score and cost owner are marked as required by colour and bold font, matching the
		// checks in saveEvent; weight and cost are not.
		scoreDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(scoreDateLabel, Font.BOLD, true);
		add(scoreDateLabel, gc);

		gc.gridy = 1;
		gc.insets = new RMInsets(5, 5, 0, 5);
		JLabel scoreLabel = new JLabel(UIConstants.loadString("S_SCORE_LABEL"));
		scoreLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(scoreLabel, Font.BOLD, true);
		add(scoreLabel, gc);

		gc.gridx = 0;
		gc.gridy = 2;
		JLabel animalWeightLabel = new JLabel(UIConstants.loadString("S_ANIMAL_WEIGHT_LABEL"));
		add(animalWeightLabel, gc);
		
		gc.gridy = 3;
		JLabel treatmentCostLabel = new JLabel(UIConstants.loadString("S_SCORE_COST_LABEL"), JLabel.LEFT);
		add(treatmentCostLabel, gc);
		
		gc.gridy = 4;
		JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), JLabel.LEFT);
		costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
		add(costOwnerLabel, gc);

		// Values go in column 1; the date keeps gridwidth 1 so column 3 of row 0 stays free for
		// the button bar.
		gc.gridx = 1;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		gc.gridwidth = 1;
		gc.insets = new RMInsets(5, 0, 0, 5);
		m_dateValue = new DateEntryField();
		// set the date to today
		Date selectedDate = new Date();
		// Calendar.MONTH counts from zero, hence the +1; a date in March yields 2 and is stored as
		// month 3.
		GregorianCalendar today = new GregorianCalendar();
		selectedDate.setDay(today.get(Calendar.DATE));
		selectedDate.setMonth(today.get(Calendar.MONTH) + 1);
		selectedDate.setYear(today.get(Calendar.YEAR));
		m_dateValue.setDate(selectedDate);
		add(m_dateValue, gc);

		gc.gridy = 1;
		// Score, weight and cost each span columns 1 to 3.
		gc.gridwidth = 3;
		gc.insets = new RMInsets(5, 0, 0, 5);
		m_scoreValue = new SelectAllTextField();
		add(m_scoreValue, gc);
		
		gc.gridy = 2;
		m_animalWeightValue = new NumberEntryTextField();
		add(m_animalWeightValue, gc);
		
		gc.gridy = 3;
		m_scoreCostValue = new NumberEntryTextField(10);
		add(m_scoreCostValue, gc);
		
		gc.gridy = 4;

		// The owner with id "0" from the "OwnerCategory" data category supplies the cost owner's
		// default text.
		Owner productOwner = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
		
		m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
		m_costOwnerValue.setText(productOwner.getDisplayName());
		add(m_costOwnerValue, gc);

		// Notes span all four columns in row 5 and take all extra vertical space.
		gc.gridx = 0;
		gc.gridy = 5;
		gc.gridwidth = 4;
		gc.fill  = GridBagConstraints.BOTH;
		gc.weighty = 1.0;
		gc.insets = new RMInsets(5, 5, 5, 5);
		add(descriptionPanel, gc);
		
		// Listeners are attached only after every field is built and preset; the cost field gets
		// none, and the notes area only a key listener.
		m_dateValue.addKeyListener(this);
		m_dateValue.addActionListener(this);
		m_scoreValue.addKeyListener(this);
		m_scoreValue.addActionListener(this);
		m_animalWeightValue.addKeyListener(this);
		m_animalWeightValue.addActionListener(this);
		m_textValue.addKeyListener(this);
		m_costOwnerValue.addKeyListener(this);
		m_costOwnerValue.addActionListener(this);
	}

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.camelid.eventEditor.AnimalEventEditor#setButtonBar(javax.swing.JPanel)
	 */
	public void setButtonBar(JPanel buttonBar) {
		m_buttonBar = buttonBar;
	}

	public void initializeButtonBar() {
		GridBagConstraints gc = new GridBagConstraints();
		
		// Places the bar in row 0, column 3, to the right of the single-column date field.
		gc.gridx = 3;
		gc.gridy = 0;
		gc.gridwidth = 1;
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
			// The owner is read from the auto-complete field's selected row, not from its text, so
			// typed text that matches no row fails the owner check.
			EntityItem selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
			// Checks run in order (date present, date valid, score, owner), and only the first
			// failure is reported; a year of zero or less counts as no date.
			if (m_dateValue.getDate().getYear() <= 0) {
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_REQUIRED"));
				return false;
			}
			if (!RanchCalculator.isDateValid(m_dateValue.getDate())) {
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_INVALID"));
				return false;
			}
			if (m_scoreValue.getText() == null || m_scoreValue.getText().trim().equals("")) {
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_BODY_SCORE_REQUIRED"));
				return false;
			}
			// An entity id of "-1" is treated the same as no selection.
			if (selection == null || selection.entityId.equals("-1")) {
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_COST_OWNER_REQUIRED"));
				return false;
			}

			// Nothing is written until every check passes, so a rejected save leaves the event
			// unchanged.
			m_event.setEventDate(m_dateValue.getDate());
			m_event.setDescription(m_textValue.getText());
			m_event.setBodyScore(m_scoreValue.getText());
			// Weight and cost are stored as the raw text typed, which may be empty.
			m_event.setAnimalWeight(m_animalWeightValue.getText());
			m_event.setScoreCost(m_scoreCostValue.getText());
			m_event.setCostOwner(selection == null ? "-1" : selection.entityId);
			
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
		// The cast throws if the event is not a ScoreAnimalEvent.
		m_event = (ScoreAnimalEvent) event;
		
		m_dateValue.setDate(m_event.getEventDate());
		m_textValue.setText(m_event.getDescription());
		m_scoreValue.setText(m_event.getBodyScore());
		m_animalWeightValue.setText(m_event.getAnimalWeight());
		m_scoreCostValue.setText(m_event.getScoreCost());
		// The owner field shows the owner's display name, or stays empty when the event has no
		// cost owner.
		String costOwner = (m_event.getCostOwner() == null ? "" : m_event.getCostOwner().getDisplayName());
		m_costOwnerValue.setText(costOwner);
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
	public void keyPressed(KeyEvent event) {}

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
	public void keyTyped(KeyEvent event) {}
	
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
	
	private DateEntryField m_dateValue = null;
	private SelectAllTextField m_scoreValue = null;
	private NumberEntryTextField m_animalWeightValue = null;
	private NumberEntryTextField m_scoreCostValue = null;
	private AutoCompleteTextField m_costOwnerValue = null;
	private JTextArea m_textValue = null;
	/**
	 * The event being edited; initializeUI creates it and setEvent replaces it.
	 */
	private ScoreAnimalEvent m_event = null;
	protected JPanel m_buttonBar = null;
}
