/*
 * Swing form for editing an animal's body-score event. initializeUI lays out labels in column 0
 * and input widgets in columns 1–3, creates a blank ScoreAnimalEvent, and registers this object as
 * key and action listener on the inputs. setEvent copies an existing event into the widgets, and
 * saveEvent validates the widgets and writes them back into that same held event. keyReleased and
 * actionPerformed report every edit through fireEventEditorEvent. cleanUI undoes the listener
 * registration and empties the panel, so it relies on initializeUI having created the widgets.
 * setButtonBar must supply the bar before initializeButtonBar places it at column 3, row 0.
 */
package com.renriRo.ranchManager.ui.equine.eventEditor;

import com.renriRo.ranchManager.data.equine.AnimalEvent;
import com.renriRo.ranchManager.data.equine.ScoreAnimalEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.equine.UIConstants;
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
import javax.swing.SwingConstants;

public class ScoreAnimalEventEditor extends AnimalEventEditor implements KeyListener, ActionListener
{
///////////////////////////////////////////////////////////////////////////////
///  Public Methods
///////////////////////////////////////////////////////////////////////////////

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.equine.eventEditor.AnimalEventEditor#cleanUI()
	 */
	public void cleanUI()
	{
		// These removals mirror the registrations in initializeUI: the notes area and the cost
		// field were given key listeners only, so no action listener is removed from them.
		m_dateValue.removeKeyListener(this);
		m_dateValue.removeActionListener(this);
		m_scoreValue.removeKeyListener(this);
		m_scoreValue.removeActionListener(this);
		m_animalWeightValue.removeKeyListener(this);
		m_animalWeightValue.removeActionListener(this);
		m_textValue.removeKeyListener(this);
		m_scoreCostValue.removeKeyListener(this);
		m_costOwnerValue.removeKeyListener(this);
		m_costOwnerValue.removeActionListener(this);
		
		// removeAll detaches every child, the button bar included, so the panel has to be rebuilt
		// by initializeUI before it can be shown again.
		m_dateValue.clear();
		m_scoreValue.clear();
		m_animalWeightValue.clear();
		m_costOwnerValue.clear();
		removeAll();
	}

	/* (non-Javadoc)
	 * @see java.awt.Container#doLayout()
	 */
	public void doLayout()
	{
		super.doLayout();
		// Focus is requested only while visible, and on every layout pass, so each relayout puts
		// the cursor back in the date field.
		if(isVisible())
		{
			m_dateValue.requestFocus();
		}
	}

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.equine.eventEditor.AnimalEventEditor#initializeUI()
	 */
	public void initializeUI()
	{
		setLayout(new RanchManagerGridBagLayout());
		// A fresh event means getEvent returns a usable object even if setEvent is never called;
		// saveEvent then fills this instance.
		m_event = new ScoreAnimalEvent();
		
		// Create the notes text area
		m_textValue = new JTextArea();
		m_textValue.setLineWrap(true);
		m_textValue.setWrapStyleWord(true);
		m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
		
		// Create the scroll panel
		JScrollPane notesScrollPanel = new JScrollPane(m_textValue);
		
		// Create the notes panel
		TitleBorderPanel descriptionPanel =
			new TitleBorderPanel(UIConstants.loadString("S_SCORE_NOTES_TITLE"));
		
		descriptionPanel.setLayout(new RanchManagerGridBagLayout());
		
		// The notes scroll pane is the only cell of the notes panel, and weights of 1.0 let it
		// take all of that panel's space.
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.EAST;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		descriptionPanel.add(notesScrollPanel, gc);

		
		/****************************
		* Add the labels to the panel
		****************************/
		gc = new GridBagConstraints();
		// One constraints object is reused for the labels; later rows change only gridy and
		// insets, so column 0 and the south-west anchor carry over.
		gc.gridx = 0;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.SOUTHWEST;
		gc.insets = new RMInsets(5, 5, 0, 5);

		// Add the date label
		JLabel scoreDateLabel = new JLabel(UIConstants.loadString("S_SCORE_DATE_LABEL"));
		// Date, score and cost owner get the required-field colour and bold font, matching the
		// three fields saveEvent refuses to leave empty; weight and cost stay plain.
		scoreDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(scoreDateLabel, Font.BOLD, true);
		add(scoreDateLabel, gc);
		
		// Add the score label
		gc.gridy = 1;
		gc.insets = new RMInsets(5, 5, 0, 5);
		JLabel scoreLabel = new JLabel(UIConstants.loadString("S_SCORE_LABEL"));
		scoreLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(scoreLabel, Font.BOLD, true);
		add(scoreLabel, gc);

		// Animal weight
		gc.gridx = 0;
		gc.gridy = 2;
		JLabel animalWeightLabel = new JLabel(UIConstants.loadString("S_ANIMAL_WEIGHT_LABEL"));
		add(animalWeightLabel, gc);

		// Add the cost label
		gc.gridy = 3;
		JLabel treatmentCostLabel = new JLabel(UIConstants.loadString("S_SCORE_COST_LABEL"), SwingConstants.LEFT);
		add(treatmentCostLabel, gc);	

		// Add the cost owner label
		gc.gridy = 4;
		JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
		costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
		add(costOwnerLabel, gc);	

		/****************************
		* Add the value widgets to the panel
		****************************/
		gc.gridx = 1;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		gc.gridwidth = 1;
		gc.insets = new RMInsets(5, 0, 0, 5);
		
		// Add the date widget
		m_dateValue = new DateEntryField();
		
		// Create and set default date
		Date selectedDate = new Date();
		// Calendar.MONTH counts from zero, hence the +1: in March it returns 2 and the Date gets
		// 3.
		GregorianCalendar today = new GregorianCalendar();
		selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
		selectedDate.setMonth(today.get(Calendar.MONTH) + 1);
		selectedDate.setYear(today.get(Calendar.YEAR));
		m_dateValue.setDate(selectedDate);
		add(m_dateValue, gc);
		
		// Add the bodyScore widget
		gc.gridy = 1;
		// From row 1 down the widgets span columns 1–3, while the date field spans only column 1,
		// leaving column 3 of row 0 free for the button bar.
		gc.gridwidth = 3;
		gc.insets = new RMInsets(5, 0, 0, 5);
		m_scoreValue = new SelectAllTextField();
		add(m_scoreValue, gc);

		// Add animal weight
		gc.gridy = 2;
		m_animalWeightValue = new NumberEntryTextField();
		add(m_animalWeightValue, gc);
		
		// Add the score cost widget
		gc.gridy = 3;
		m_scoreCostValue = new NumberEntryTextField(10);
		add(m_scoreCostValue, gc);

		// Add the cost owner widget
		gc.gridy = 4;
		// The owner with id "0" in OwnerCategory is the default cost owner, and its display name
		// is prefilled so the autocomplete starts on it.
		Owner productOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
		m_costOwnerValue =
			new AutoCompleteTextField(1, new ManagedOwnerTableModel());
		m_costOwnerValue.setText(productOwner.getDisplayName());
		add(m_costOwnerValue, gc);
		
		// Add the text panel
		gc.gridx = 0;
		// The notes panel sits below all rows across four columns, and weighty 1.0 gives it the
		// extra vertical space.
		gc.gridy = 5;
		gc.gridwidth = 4;
		gc.fill = GridBagConstraints.BOTH;
		gc.weighty = 1.0;
		gc.insets = new RMInsets(5, 5, 5, 5);
		add(descriptionPanel, gc);
		
		// Add listeners
		m_dateValue.addKeyListener(this);
		m_dateValue.addActionListener(this);
		m_scoreValue.addKeyListener(this);
		m_scoreValue.addActionListener(this);
		m_animalWeightValue.addKeyListener(this);
		m_animalWeightValue.addActionListener(this);
		m_textValue.addKeyListener(this);
		m_scoreCostValue.addKeyListener(this);
		m_costOwnerValue.addKeyListener(this);
		m_costOwnerValue.addActionListener(this);
	}

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.equine.eventEditor.AnimalEventEditor#setButtonBar(javax.swing.JPanel)
	 */
	public void setButtonBar(JPanel buttonBar)
	{
		m_buttonBar = buttonBar;
	}
	
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.equine.eventEditor.AnimalEventEditor#initializeButtonBar()
	 */
	public void initializeButtonBar()
	{
		GridBagConstraints gc = new GridBagConstraints();
		// Column 3 of row 0 places the bar to the right of the date field, in the cell the value
		// widgets leave open.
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
	 * @see com.renriRo.ranchManager.ui.equine.eventEditor.AnimalEventEditor#clearButtonBar()
	 */
	public void clearButtonBar()
	{
		// Only the bar is removed; the form widgets and their listeners stay in place.
		remove(m_buttonBar);
	}
	
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.equine.eventEditor.AnimalEventEditor#saveEvent()
	 */
	public boolean saveEvent()
	{
		try
		{
			// The owner selection is read first because the owner check and the save both need it.
			EntityItem selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
			
			// Validate the form
			if(m_dateValue.getDate().getYear() <= 0)
			{
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_REQUIRED"));
				return false;
			}
		
			if(!RanchCalculator.isDateValid(m_dateValue.getDate()))
			{
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_INVALID"));
				return false;
			}
			
			// Whitespace-only input such as "   " trims to "" and counts as missing.
			if(m_scoreValue.getText() == null ||
				m_scoreValue.getText().trim().equals(""))
			{
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_BODY_SCORE_REQUIRED"));
				return false;				
			}
			
			// An entity id of "-1" is treated the same as having no matching owner row.
			if(selection == null || selection.entityId.equals("-1"))
			{
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_COST_OWNER_REQUIRED"));
				return false;
			}
			
			// Save the data
			m_event.setEventDate(m_dateValue.getDate());
			m_event.setDescription(m_textValue.getText());
			m_event.setBodyScore(m_scoreValue.getText());
			m_event.setAnimalWeight(m_animalWeightValue.getText());
			m_event.setScoreCost(m_scoreCostValue.getText());
			m_event.setCostOwner(selection == null ? 
				"-1" : selection.entityId);
					
			return true;
		}
		catch(Throwable exc)
		{
			// Any exception is logged, shown in an error dialog and reported as a failed save;
			// setters that already ran keep their values in m_event.
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			return false;
		}
	}
	
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.equine.eventEditor.AnimalEventEditor#setEvent(com.renriRo.ranchManager.data.equine.AnimalEvent)
	 */
	public void setEvent(AnimalEvent event)
	{
		// The cast requires a ScoreAnimalEvent; any other AnimalEvent subtype throws
		// ClassCastException here.
		m_event = (ScoreAnimalEvent)event;
		m_dateValue.setDate(m_event.getEventDate());
		m_textValue.setText(m_event.getDescription());
		m_scoreValue.setText(m_event.getBodyScore());
		m_animalWeightValue.setText(m_event.getAnimalWeight());
		m_scoreCostValue.setText(m_event.getScoreCost());
		// An event with no cost owner shows an empty owner field, so saveEvent will ask for one.
		String costOwner = m_event.getCostOwner() == null ?
			"" : m_event.getCostOwner().getDisplayName();
		m_costOwnerValue.setText(costOwner);
	}

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.equine.eventEditor.AnimalEventEditor#getEvent()
	 */
	public AnimalEvent getEvent()
	{
		return m_event;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
	 */
	public void keyPressed(KeyEvent event)
	{
	}

	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
	 */
	public void keyReleased(KeyEvent event)
	{
		// Keys that RanchCalculator.filterKey accepts are ignored; every other release notifies
		// listeners that the form changed.
		if(RanchCalculator.filterKey(event))
		{
			return;				
		}
		
		try
		{
			fireEventEditorEvent();
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
	 */
	public void keyTyped(KeyEvent event)
	{
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent event)
	{
		try
		{
			// Action events, such as confirming a field, notify listeners the same way a key
			// release does.
			fireEventEditorEvent();
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.equine.eventEditor.AnimalEventEditor#reset()
	 */
	public void reset()
	{
		// reset keeps all entered values and only moves focus back to the date field.
		m_dateValue.requestFocus();
	}

///////////////////////////////////////////////////////////////////////////////
///  Member Data
///////////////////////////////////////////////////////////////////////////////
	private DateEntryField m_dateValue = null;
	private SelectAllTextField m_scoreValue = null;
	private NumberEntryTextField m_animalWeightValue = null;
	private NumberEntryTextField m_scoreCostValue = null;
	private AutoCompleteTextField m_costOwnerValue = null;
	private JTextArea m_textValue = null;
	private ScoreAnimalEvent m_event = null;
	/**
	 * Set by setButtonBar and used by initializeButtonBar and clearButtonBar, so it must be
	 * assigned before either of those runs.
	 */
	protected JPanel m_buttonBar = null;

}//end ScoreAnimalEventEditor
