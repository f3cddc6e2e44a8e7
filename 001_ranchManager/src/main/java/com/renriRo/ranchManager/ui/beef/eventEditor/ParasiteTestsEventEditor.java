/*
 * A Swing panel that edits a parasite test event: test date, FAMACHA score, fecal egg count, test
 * cost, cost owner and notes. initializeUI builds the grid, sets the date to today and the cost
 * owner to the owner stored under id "0", then attaches this object as key and action listener.
 * cleanUI detaches the same listeners and empties the panel. setEvent fills the widgets from a
 * ParasiteTestsEvent. saveEvent checks the date and the cost owner before it writes any field
 * back, so a failed check leaves the event untouched. Key releases that pass the filter, and all
 * actions, call the inherited fireEventEditorEvent.
 */
package com.renriRo.ranchManager.ui.beef.eventEditor;

import com.renriRo.ranchManager.data.beef.AnimalEvent;
import com.renriRo.ranchManager.data.beef.ParasiteTestsEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.main.ManagedOwnerTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.NumberEntryTextField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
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
import javax.swing.SwingConstants;

/**
 * The panel listens to its own widgets, so a single object handles all key and action callbacks.
 */
public class ParasiteTestsEventEditor extends AnimalEventEditor implements KeyListener, ActionListener
{
	/**
	 * @see com.renriRo.ranchManager.ui.beef.eventEditor.AnimalEventEditor#cleanUI()
	 */
	public void cleanUI()
	{
		// Mirrors the registrations at the end of initializeUI. The notes area was registered only
		// as a key listener.
		m_dateValue.removeKeyListener(this);
		m_dateValue.removeActionListener(this);
		m_famachaScoreValue.removeKeyListener(this);
		m_famachaScoreValue.removeActionListener(this);
		m_fecalEggCountValue.removeKeyListener(this);
		m_fecalEggCountValue.removeActionListener(this);
		m_textValue.removeKeyListener(this);
		m_costOwnerValue.removeKeyListener(this);
		m_costOwnerValue.removeActionListener(this);
		m_testCostValue.removeKeyListener(this);
		m_testCostValue.removeActionListener(this);
		
		// Clears the date, score, egg count and cost owner widgets; removeAll then detaches every
		// child, the button bar included.
		m_dateValue.clear();
		m_famachaScoreValue.clear();
		m_fecalEggCountValue.clear();
		m_costOwnerValue.clear();
		
		this.removeAll();
	}

	/**
	 * @see java.awt.Component#doLayout()
	 */
	public void doLayout()
	{
		// On each layout pass while the panel is visible, focus returns to the date field.
		super.doLayout();
		
		// make sure that we have the focus
		if (isVisible())
		{
			m_dateValue.requestFocus();
		}
	}

	/**
	 * @see com.renriRo.ranchManager.ui.beef.eventEditor.AnimalEventEditor#initializeUI()
	 */
	public void initializeUI()
	{
		this.setLayout(new RanchManagerGridBagLayout());
		// A blank event exists before setEvent, so saveEvent has a target even for a new event.
		m_event = new ParasiteTestsEvent();
		
		// create the notes
		m_textValue = new JTextArea();
		m_textValue.setLineWrap(true);
		m_textValue.setWrapStyleWord(true);
		m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
		JScrollPane notesScrollPanel = new JScrollPane(m_textValue);
		
		// create and layout the notes panel
		TitleBorderPanel descriptionPanel = 
			new TitleBorderPanel(UIConstants.loadString("S_NOTES_TITLE"));
		descriptionPanel.setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		// The notes scroll pane fills the notes panel in both directions.
		gc.gridx = 0; gc.gridy = 0; gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.EAST;
		gc.weightx = 1; gc.weighty = 1;
		descriptionPanel.add(notesScrollPanel, gc);
		
		// create the labels for the components
		gc = new GridBagConstraints();
		// Labels sit in column 0 at rows 0, 1, 2, 4 and 5, and row 3 stays empty. Values go in
		// column 1; all except the date span three columns.
		gc.gridx = 0; gc.gridy = 0; 
		gc.anchor = GridBagConstraints.SOUTHWEST;
		gc.insets = new RMInsets(5,5,0,5);
		
		JLabel treatDateLabel = new JLabel(UIConstants.loadString("S_TEST_DATE_LABEL"));
		treatDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(treatDateLabel,Font.BOLD, true);
		this.add(treatDateLabel, gc);
		
		gc.gridy = 1; gc.insets = new RMInsets(5,5,0,5);
		JLabel treatForLabel = new JLabel(UIConstants.loadString("S_FAMACHA_SCORE_LABEL"));
		this.add(treatForLabel, gc);
		
		gc.gridx = 0; gc.gridy = 2;
		JLabel treatWithLabel = new JLabel(UIConstants.loadString("S_FECAL_EGG_COUNT_LABEL"));
		this.add(treatWithLabel, gc);
		
		gc.gridy = 4;
		JLabel treatmentCostLabel = new JLabel(UIConstants.loadString("S_TEST_COST_LABEL"),
				SwingConstants.LEFT);
		this.add(treatmentCostLabel, gc);
		
		gc.gridy = 5;
		JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"),
				SwingConstants.LEFT);
		costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(costOwnerLabel,Font.BOLD, true);
		this.add(costOwnerLabel, gc);
		
		// create the components for the value entry
		gc.gridx = 1; gc.gridy = 0; gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx=1; gc.gridwidth = 1;
		gc.insets = new RMInsets(5,0,0,5);
		m_dateValue = new DateEntryField();
		// GregorianCalendar months start at 0, so 1 is added: a calendar month of 0 (January) is
		// stored as 1. DATE gives the day of the month.
		Date selectedDate = new Date();
		GregorianCalendar today = new GregorianCalendar();
		selectedDate.setDay(today.get(GregorianCalendar.DATE));
		selectedDate.setMonth(today.get(GregorianCalendar.MONTH)+1);
		selectedDate.setYear(today.get(GregorianCalendar.YEAR));
		m_dateValue.setDate(selectedDate);
		this.add(m_dateValue, gc);
		
		// The date field above spans only column 1, which leaves column 3 of row 0 free for the
		// button bar.
		gc.gridy = 1; gc.gridwidth = 3;
		gc.insets = new RMInsets(5,0,0,5);
		m_famachaScoreValue = new NumberEntryTextField(10);
		this.add(m_famachaScoreValue, gc);
		
		gc.gridy = 2; 
		m_fecalEggCountValue = new NumberEntryTextField(10);
		this.add(m_fecalEggCountValue, gc);
		
		gc.gridy = 4;
		m_testCostValue = new NumberEntryTextField(10);
		this.add(m_testCostValue,gc);
		
		gc.gridy = 5;
		// The cost owner defaults to the owner stored under id "0"; its display name prefills a
		// field that completes against ManagedOwnerTableModel.
		Owner productOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
		m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
		m_costOwnerValue.setText(productOwner.getDisplayName());
		this.add(m_costOwnerValue,gc);
		
		// The notes panel spans all four columns in row 6 and takes all spare height.
		gc.gridx = 0; gc.gridy = 6; gc.gridwidth = 4;
		gc.fill = GridBagConstraints.BOTH;
		gc.weighty=1;
		gc.insets = new RMInsets(5,5,5,5);
		this.add(descriptionPanel, gc);
		
		// add the listeners
		m_dateValue.addKeyListener(this);
		m_dateValue.addActionListener(this);
		m_famachaScoreValue.addKeyListener(this);
		m_famachaScoreValue.addActionListener(this);
		m_fecalEggCountValue.addKeyListener(this);
		m_fecalEggCountValue.addActionListener(this);
		m_textValue.addKeyListener(this);
		m_costOwnerValue.addKeyListener(this);
		m_costOwnerValue.addActionListener(this);
		m_testCostValue.addKeyListener(this);
		m_testCostValue.addActionListener(this);
	}

	/**
	 * @see com.renriRo.ranchManager.ui.beef.eventEditor.AnimalEventEditor#setButtonBar(javax.swing.JPanel)
	 */
	public void setButtonBar(JPanel buttonBar)
	{
		m_buttonBar = buttonBar;
	}
	
	/**
	 * @see com.renriRo.ranchManager.ui.beef.eventEditor.AnimalEventEditor#initializeButtonBar()
	 */
	public void initializeButtonBar()
	{
		GridBagConstraints gc = new GridBagConstraints();
		// Places the button bar at row 0, column 3, right-aligned with no right inset.
		gc.gridx = 3; gc.gridy = 0;
		gc.gridwidth = 1;
		gc.weightx = 1;
		gc.anchor = GridBagConstraints.EAST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new RMInsets(2,5,2,0);
		this.add(m_buttonBar,gc);
	}

	/**
	 * @see com.renriRo.ranchManager.ui.beef.eventEditor.AnimalEventEditor#clearButtonBar()
	 */
	public void clearButtonBar()
	{
		this.remove(m_buttonBar);		
	}

	/**
	 * @see com.renriRo.ranchManager.ui.beef.eventEditor.AnimalEventEditor#saveEvent()
	 */
	public boolean saveEvent()
	{
		try
		{
			// The selection is null when no cost owner row is chosen; it is read once and used by
			// both the check and the setter below.
			EntityItem selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
			
			// A year of 0 or less counts as no date entered. It is tested before isDateValid so
			// the user sees the "required" message rather than the "invalid" one.
			if (m_dateValue.getDate().getYear()<=0)
			{
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_REQUIRED"));
				return false;
			}
			
			if (!RanchCalculator.isDateValid(m_dateValue.getDate()))
			{
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_INVALID"));
				return false;
			}
			
			// A missing selection or the "-1" id rejects the save, so typed text alone never sets
			// a cost owner.
			if (selection==null || selection.entityId.equals("-1"))
			{
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_COST_OWNER_REQUIRED"));
				return false;
			}
			
			// set the changes in the event
			m_event.setEventDate(m_dateValue.getDate());
			// Reached only after all three checks pass. The score, egg count and cost are passed
			// on as the text of their fields.
			m_event.setDescription(m_textValue.getText());
			m_event.setFamaachaScore(m_famachaScoreValue.getText());
			m_event.setFecalEggCount(m_fecalEggCountValue.getText());
			m_event.setTestCost(m_testCostValue.getText());
			m_event.setCostOwner(selection==null?"-1":selection.entityId);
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
		// A wrong event type throws ClassCastException. The completion model is not rebuilt here,
		// unlike the initial event editor.
		m_event = (ParasiteTestsEvent)event;
		m_dateValue.setDate(m_event.getEventDate());
		m_textValue.setText(m_event.getDescription());
		m_famachaScoreValue.setText(m_event.getFamaachaScore());
		m_fecalEggCountValue.setText(m_event.getFecalEggCount());
		m_testCostValue.setText(m_event.getTestCost());
		
		// update the cost owner
		String costOwner = (m_event.getCostOwner()==null ? "" : m_event.getCostOwner().getDisplayName());
		m_costOwnerValue.setText(costOwner);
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
		// Keys that RanchCalculator.filterKey matches return early without firing an editor event.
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
		// Only moves focus to the date field; entered values remain.
		m_dateValue.requestFocus();
	}
	
	// UI VARIABLES
	private DateEntryField m_dateValue = null;
	/**
	 * The widget fields are created in initializeUI and stay null before it runs.
	 */
	private NumberEntryTextField m_famachaScoreValue = null;
	private NumberEntryTextField m_fecalEggCountValue = null;
	private NumberEntryTextField m_testCostValue = null;
	private AutoCompleteTextField m_costOwnerValue = null;
	private JTextArea m_textValue = null;
	
	// MODEL
	private ParasiteTestsEvent m_event = null;
	
	/**
	 * Set by setButtonBar, which must run before initializeButtonBar or clearButtonBar uses it.
	 */
	protected JPanel m_buttonBar = null;

}
