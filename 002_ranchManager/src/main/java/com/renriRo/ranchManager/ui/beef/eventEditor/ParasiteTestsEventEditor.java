/*
 * Provides the editing panel for a parasite tests event: test date, famacha score, fecal egg
 * count, test cost, a required cost owner and notes. initializeUI lays out the fields and defaults
 * the date to today and the cost owner to the owner loaded with id "0". It also starts a new
 * ParasiteTestsEvent and then attaches this editor as key and action listener. setEvent fills the
 * fields from an existing event. saveEvent checks the date and then the cost owner; only when both
 * pass does it copy every field into that event, which getEvent returns. Field edits are passed on
 * through fireEventEditorEvent, and cleanUI reverses the listener wiring.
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
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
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

/**
 * A UI component that supports the user interface for a parasite tests event.
 */

public class ParasiteTestsEventEditor extends AnimalEventEditor implements KeyListener, ActionListener
{
	/**
	 * Zero argument constructor
	 */
	
	public ParasiteTestsEventEditor()
	{
		super();
	}

	/**
	 * This method is called to clean up the UI.
	 */
	
	public void cleanUI()
	{
		// Mirrors the registrations at the end of initializeUI, so this only works after
		// initializeUI has built the fields.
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
		m_dateValue.clear();
		m_famachaScoreValue.clear();
		m_fecalEggCountValue.clear();
		m_costOwnerValue.clear();
		
		// Dropping every child lets initializeUI rebuild the panel from scratch.
		removeAll();
	}
	
    /**
     * Override the listview layout method to set focus to the date
     * field when the panel is selected.
     */
    public void doLayout() {
        super.doLayout();
        
        if (isVisible())
        {
        	// Runs on every layout pass while visible, so focus keeps returning to the date field.
        	m_dateValue.requestFocus();
        }
    }	
	
	/**
	 * Method to initialize the UI for editing parasite tests event information.
	 */
	
	public void initializeUI()
	{
		setLayout(new RanchManagerGridBagLayout());

		// Each build starts from a fresh event; setEvent may replace it.
		m_event = new ParasiteTestsEvent();
		
		m_textValue = new JTextArea();
		m_textValue.setLineWrap(true);
		m_textValue.setWrapStyleWord(true);
		JScrollPane notesScrollPanel = new JScrollPane(m_textValue);

		TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_NOTES_TITLE"));
		descriptionPanel.setLayout(new RanchManagerGridBagLayout());
		
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.EAST;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		descriptionPanel.add(notesScrollPanel, gc);

		// GridBagLayout copies constraints on add, so this object is reused and its values carry
		// over; anchor SOUTHWEST, for example, applies to every later component.
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.SOUTHWEST;
		gc.insets = new Insets(5, 5, 0, 5);
		
		JLabel treatDateLabel = new JLabel(UIConstants.loadString("S_TEST_DATE_LABEL"));
		treatDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(treatDateLabel, Font.BOLD, true);
		add(treatDateLabel, gc);

		gc.gridy = 1;
		gc.insets = new Insets(5, 5, 0, 5);
		JLabel treatForLabel = new JLabel(UIConstants.loadString("S_FAMACHA_SCORE_LABEL"));
		add(treatForLabel, gc);

		gc.gridx = 0;
		gc.gridy = 2;
		JLabel treatWithLabel = new JLabel(UIConstants.loadString("S_FECAL_EGG_COUNT_LABEL"));
		add(treatWithLabel, gc);
		
		// Row 3 is skipped, so labels sit in column 0 at rows 0, 1, 2, 4 and 5.
		gc.gridy = 4;
		JLabel treatmentCostLabel = new JLabel(UIConstants.loadString("S_TEST_COST_LABEL"), SwingConstants.LEFT);
		add(treatmentCostLabel, gc);
		
		gc.gridy = 5;
		JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
		costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
		add(costOwnerLabel, gc);

		gc.gridx = 1;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		// The date field spans only column 1, leaving column 3 of row 0 for the button bar.
		gc.gridwidth = 1;
		gc.insets = new Insets(5, 0, 0, 5);
		m_dateValue = new DateEntryField();
		
		// default the event date to today
		
		Date selectedDate = new Date();
		GregorianCalendar today = new GregorianCalendar();
		selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
		// Calendar.MONTH counts from zero, hence the +1: in March it returns 2 and the stored
		// month is 3.
		selectedDate.setMonth(today.get(Calendar.MONTH) + 1);
		selectedDate.setYear(today.get(Calendar.YEAR));
		m_dateValue.setDate(selectedDate);
		
		add(m_dateValue, gc);

		gc.gridy = 1;
		// The remaining value fields span columns 1–3.
		gc.gridwidth = 3;
		gc.insets = new Insets(5, 0, 0, 5);
		m_famachaScoreValue = new NumberEntryTextField(10);
		add(m_famachaScoreValue, gc);
		
		gc.gridy = 2;
		m_fecalEggCountValue = new NumberEntryTextField(10);
		add(m_fecalEggCountValue, gc);
		
		gc.gridy = 4;
		m_testCostValue = new NumberEntryTextField(10);
		add(m_testCostValue, gc);
		
		gc.gridy = 5;
		// Only the text is preset to the display name of the owner loaded with id "0"; saveEvent
		// accepts it only if the field reports a selected row.
		Owner productOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
		m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
		m_costOwnerValue.setText(productOwner.getDisplayName());
		
		add(m_costOwnerValue, gc);
		
		gc.gridx = 0;
		gc.gridy = 6;
		gc.gridwidth = 4;
		gc.fill = GridBagConstraints.BOTH;
		// The notes panel on row 6 spans all four columns and takes the extra height.
		gc.weighty = 1.0;
		gc.insets = new Insets(5, 5, 5, 5);
		add(descriptionPanel, gc);
		
		// hook up listeners
		
		m_dateValue.addKeyListener(this);
		// Listeners are attached after every field exists and the default date is set; cleanUI
		// removes exactly this set.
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
     * @see com.renriRo.ranchManager.ui.beef.eventEditor.ISpecializedEditor#setButtonBar(JPanel)
     */
    public void setButtonBar(JPanel buttonBar)
    {
    	// Only stores the panel; initializeButtonBar must follow to show it.
    	m_buttonBar = buttonBar;
    }

    /**
     * @see com.renriRo.ranchManager.ui.beef.eventEditor.ISpecializedEditor#initializeButtonBar()
     */
    public void initializeButtonBar()
    {
    	GridBagConstraints gc = new GridBagConstraints();
		// Column 3 of row 0, to the right of the one-column date field.
		gc.gridx = 3;
		gc.gridy = 0;
		gc.gridwidth = 1;
		gc.weightx = 1;
		gc.anchor = GridBagConstraints.EAST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(2, 5, 2, 0);
		
		add(m_buttonBar, gc);
    }
    
    /**
     * @see com.renriRo.ranchManager.ui.beef.eventEditor.ISpecializedEditor#clearButtonBar()
     */
    public void clearButtonBar()
    {
    	// Removes the bar added by initializeButtonBar; the reference is kept.
    	remove(m_buttonBar);
    }
    
	/**
	 * @see com.renriRo.ranchManager.ui.beef.eventEditor.IEventEditor#saveEvent()
	 */
    public boolean saveEvent()
    {
		// SAVE ALL VALUES WE CAN TO THE CURRENT EVENT...
    	
    	try
    	{
    		// The cost owner must be a row picked from the autocomplete list; typed text alone
    		// does not count.
    		EntityItem selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
    		
    		// A year of zero or less counts as no date. Otherwise isDateValid decides, so each
    		// failure gets its own message.
    		if (m_dateValue.getDate().getYear() <= 0)
    		{
    			RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_REQUIRED"));
    			return false;
    		}
    		else
    		{
				if (!RanchCalculator.isDateValid(m_dateValue.getDate()))
				{
					RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_INVALID"));
					return false;
				}
    		}
    		
			// Checked after the date, so at most one message is shown per attempt; a selected row
			// with id "-1" is treated like no selection.
			if (selection == null || selection.entityId.equals("-1"))
			{
    			RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_COST_OWNER_REQUIRED"));
    			return false;
			}
			
    		// Nothing is written until every check passes, so a refused save leaves the event
    		// unchanged.
    		m_event.setEventDate(m_dateValue.getDate());
    		m_event.setDescription(m_textValue.getText());
    		// Score, egg count and cost are stored as the raw text of their number fields.
    		m_event.setFamaachaScore(m_famachaScoreValue.getText());
    		m_event.setFecalEggCount(m_fecalEggCountValue.getText());
    		m_event.setTestCost(m_testCostValue.getText());
    		m_event.setCostOwner(selection == null ? "-1" : selection.entityId);
    		
    		return true;
    	}
    	catch (Throwable exc)
    	{
        	// Any error is logged and shown, and the save reports failure instead of throwing.
        	RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        	return false;
    	}
    }
	
	/**
	 * @see com.renriRo.ranchManager.ui.beef.eventEditor.IEventEditor#setEvent(com.renriRo.ranchManager.data.beef.AnimalEvent)
	 */
	public void setEvent(AnimalEvent event)
	{
		// The cast throws ClassCastException for any other event type; saveEvent later writes into
		// this same object.
		m_event = (ParasiteTestsEvent)event;
		
		m_dateValue.setDate(m_event.getEventDate());
		m_textValue.setText(m_event.getDescription());
		m_famachaScoreValue.setText(m_event.getFamaachaScore());
		m_fecalEggCountValue.setText(m_event.getFecalEggCount());
		m_testCostValue.setText(m_event.getTestCost());
		
		// A missing cost owner shows as empty text.
		String costOwner = (m_event.getCostOwner() == null ? "" : m_event.getCostOwner().getDisplayName());
		m_costOwnerValue.setText(costOwner);		
	}
	
	/**
	 * @see com.renriRo.ranchManager.ui.beef.eventEditor.IEventEditor#getEvent()
	 */
	public AnimalEvent getEvent()
	{
		return m_event;
	}
	
    /**
     * KeyListener implementation; not used.
     * @param e The KeyEvent.
     */
    public void keyPressed(KeyEvent e)
    {
    }

    /**
     * KeyListener implementation for filtering key events that represent actual
     * data updates.
     * @param e The KeyEvent to be evaluated for a data update.
     */
    public void keyReleased(KeyEvent e)
    {
    	// filterKey returning true marks keys that change no data; those are ignored.
    	if (RanchCalculator.filterKey(e)) return;
    	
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
     * KeyListener implementation; not used.
     * @param e The KeyEvent.
     */
    public void keyTyped(KeyEvent e)
    {
    }

    /**
     * Every field action is forwarded like a data-changing key release, and errors are shown
     * rather than propagated.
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
    
    /**
     * @see com.renriRo.ranchManager.ui.beef.eventEditor.IEventEditor#reset()
     */
	public void reset() 
	{
		// Only moves focus to the date field; field values are kept.
		m_dateValue.requestFocus();
	}	
    
    /**
     * Built by initializeUI; cleanUI, saveEvent, setEvent, reset and doLayout use these fields, so
     * initializeUI must run first.
     */
    private DateEntryField				m_dateValue = null;
    private NumberEntryTextField 		m_famachaScoreValue = null;
    private NumberEntryTextField 		m_fecalEggCountValue = null;
    private NumberEntryTextField		m_testCostValue = null;
    private AutoCompleteTextField 		m_costOwnerValue = null;
    private JTextArea					m_textValue = null;
	/**
	 * The event being edited: replaced by initializeUI and setEvent, written by saveEvent and
	 * returned by getEvent.
	 */
	private ParasiteTestsEvent			m_event = null;
	/**
	 * Supplied through setButtonBar; null until then.
	 */
	protected JPanel 					m_buttonBar = null;
}
