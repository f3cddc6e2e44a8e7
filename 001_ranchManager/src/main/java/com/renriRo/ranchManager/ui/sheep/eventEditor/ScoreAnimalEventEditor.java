package com.renriRo.ranchManager.ui.sheep.eventEditor;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.sheep.AnimalEvent;
import com.renriRo.ranchManager.data.sheep.ScoreAnimalEvent;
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
import java.util.GregorianCalendar;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * This panel contains the widgets that make up the body score entry screen.
 */
public class ScoreAnimalEventEditor extends AnimalEventEditor
	implements KeyListener, ActionListener
{
	/**
	 * Method used to clean or reset the UI
	 */
	public void cleanUI()
	{
		// These removals mirror the registrations at the end of initializeUI.
		m_dateValue.removeKeyListener(this);
		m_dateValue.removeActionListener(this);

		m_scoreValue.removeKeyListener(this);
		m_scoreValue.removeActionListener(this);
		
		m_animalWeightValue.removeKeyListener(this);
		m_animalWeightValue.removeActionListener(this);
		
		m_scoreCostValue.removeKeyListener(this);
		m_scoreCostValue.removeActionListener(this);

		m_textValue.removeKeyListener(this);

		m_costOwnerValue.removeKeyListener(this);
		m_costOwnerValue.removeActionListener(this);

		m_dateValue.clear();
		m_scoreValue.clear();
		m_animalWeightValue.clear();
		m_costOwnerValue.clear();
		
		removeAll();
	}
	
	/**
	 * Method we override to set focus on our date widget
	 */
	public void doLayout()
	{
		super.doLayout();

		if (isVisible())
		{
			// Focus is only requested while the panel is showing, since layout also runs before it
			// is displayed.
			m_dateValue.requestFocus();
		}
	}
	
	/**
	 * Method used to initialize the UI.
	 */
	public void initializeUI()
	{
		// use a custom layoutManager
		setLayout(new RanchManagerGridBagLayout());

		// create the data value object
		m_event = new ScoreAnimalEvent();
		
		// the event comments
		m_textValue = new JTextArea();
		m_textValue.setLineWrap(true);
		m_textValue.setWrapStyleWord(true);
		m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
		JScrollPane notesScrollPanel = new JScrollPane(m_textValue);
		
		// the description panel
		TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_SCORE_NOTES_TITLE"));
		descriptionPanel.setLayout(new RanchManagerGridBagLayout());

		// the layout variables
		GridBagConstraints gc = new GridBagConstraints();

		// add description into title panel
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.EAST;
		gc.weightx = 1;
		gc.weighty = 1;
		descriptionPanel.add(notesScrollPanel, gc);

		// add the field labels
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.SOUTHWEST;
		gc.insets = new RMInsets(5, 5, 0, 5);
		JLabel scoreDateLabel = new JLabel(UIConstants.loadString("S_SCORE_DATE_LABEL"));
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
		
		gc.gridx = 1;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1;
		gc.gridwidth = 1;
		gc.insets = new RMInsets(5, 0, 0, 5);
		m_dateValue = new DateEntryField();
		Date selectedDate = new Date();
		// The date field starts at today's date; GregorianCalendar months count from 0, hence the
		// +1, so March gives 2 + 1 = 3.
		GregorianCalendar today = new GregorianCalendar();
		selectedDate.setDay(today.get(GregorianCalendar.DAY_OF_MONTH));
		selectedDate.setMonth(today.get(GregorianCalendar.MONTH) + 1);
		selectedDate.setYear(today.get(GregorianCalendar.YEAR));
		m_dateValue.setDate(selectedDate);
		add(m_dateValue, gc);
		gc.gridy = 1;
		// From row 1 down the value fields span 3 columns, while the date field in row 0 spans
		// one, leaving columns 2 and 3 of that row for the button bar.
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
		// The owner with entity id "0" from "OwnerCategory" is shown as the default cost owner;
		// its display name is read directly, so that entity must exist when the UI is built.
		Owner productOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
		m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
		m_costOwnerValue.setText(productOwner.getDisplayName());
		add(m_costOwnerValue, gc);
		
		// add the description panel
		gc.gridx = 0;
		gc.gridy = 5;
		// A gridwidth of 4 spans columns 0 through 3, so the notes panel runs under both the
		// fields and the button bar.
		gc.gridwidth = 4;
		gc.fill = GridBagConstraints.BOTH;
		gc.weighty = 1;
		gc.insets = new RMInsets(5, 5, 5, 5);
		add(descriptionPanel, gc);

		// add field listeners
		m_dateValue.addKeyListener(this);
		m_dateValue.addActionListener(this);
		
		m_scoreValue.addKeyListener(this);
		m_scoreValue.addActionListener(this);
		
		m_animalWeightValue.addKeyListener(this);
		m_animalWeightValue.addActionListener(this);

		m_scoreCostValue.addKeyListener(this);
		m_scoreCostValue.addActionListener(this);

		m_textValue.addKeyListener(this);
		
		m_costOwnerValue.addKeyListener(this);
		m_costOwnerValue.addActionListener(this);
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
		gc.gridx = 3;
		// The button bar sits in column 3 of row 0, beside the single-column date field.
		gc.gridy = 0;
		gc.gridwidth = 1;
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
			// things we need to validate
			EntityItem selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();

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
			
			// make sure they provided a body score
			if ((m_scoreValue.getText() == null) || (m_scoreValue.getText().trim().equals("")))
			{
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_BODY_SCORE_REQUIRED"));
				return false;
			}

			// make sure they provided a cost owner
			if ((selection == null) || (selection.entityId.equals("-1")))
			{
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_COST_OWNER_REQUIRED"));
				return false;
			}

			// set the modified data on the data model
			m_event.setEventDate(m_dateValue.getDate());
			m_event.setDescription(m_textValue.getText());
			// Weight and cost are not validated and are stored as the raw text typed, even when
			// empty.
			m_event.setBodyScore(m_scoreValue.getText());
			m_event.setAnimalWeight(m_animalWeightValue.getText());
			m_event.setScoreCost(m_scoreCostValue.getText());
			// The null test can't succeed here, because a null selection already returned false
			// above.
			m_event.setCostOwner(selection == null ? "-1" : selection.entityId);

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
		m_event = (ScoreAnimalEvent)event;
		m_dateValue.setDate(m_event.getEventDate());
		m_textValue.setText(m_event.getDescription());
		m_scoreValue.setText(m_event.getBodyScore());
		m_animalWeightValue.setText(m_event.getAnimalWeight());
		m_scoreCostValue.setText(m_event.getScoreCost());
		// An event without a cost owner leaves the owner field empty, so saving it again fails the
		// owner check until one is chosen.
		String costOwner = ((m_event.getCostOwner() == null) ? "" : m_event.getCostOwner().getDisplayName()); 
		m_costOwnerValue.setText(costOwner);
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
		m_dateValue.requestFocus();
	}
	
	// the data members
	private DateEntryField m_dateValue = null;
	private SelectAllTextField m_scoreValue = null;
	private NumberEntryTextField m_animalWeightValue = null;
	private NumberEntryTextField m_scoreCostValue = null;
	private AutoCompleteTextField m_costOwnerValue = null;
	private JTextArea m_textValue = null;
	private ScoreAnimalEvent m_event = null;
	
	// the button bar
	protected JPanel m_buttonBar = null;
}
