package com.renriRo.ranchManager.ui.goat.eventEditor;

import com.renriRo.ranchManager.data.goat.AnimalEvent;
import com.renriRo.ranchManager.data.goat.PregCheckAnimalEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.goat.UIConstants;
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
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * Editor panel for a pregnancy check event. The UI fields are built in initializeUI, copied into
 * the event by saveEvent and filled from an event by setEvent.
 */
public class PregCheckAnimalEventEditor
	extends AnimalEventEditor
	implements KeyListener, ActionListener
{
	/**
	 * Detaches this editor from every widget it listens to, then clears the fields and removes all
	 * children. It assumes initializeUI has run, because every field is dereferenced. The notes
	 * area has only a key listener, so only that one is removed here.
	 */
	public void cleanUI()
	{
		m_dateValue.removeKeyListener(this);
		m_dateValue.removeActionListener(this);
		m_estimatedDueDateValue.removeKeyListener(this);
		m_estimatedDueDateValue.removeActionListener(this);
		m_testResultValue.removeKeyListener(this);
		m_testResultValue.removeActionListener(this);
		m_testCostValue.removeKeyListener(this);
		m_textValue.removeKeyListener(this);
		m_costOwnerValue.removeKeyListener(this);
		m_costOwnerValue.removeActionListener(this);
		
		m_dateValue.clear();
		m_estimatedDueDateValue.clear();
		m_costOwnerValue.clear();
		
		removeAll();
	}
	
	/**
	 * Causes this Container to lay out its components.
	 * When the panel is shown, make sure the focus is set to the date field.
	 * 
	 * @see java.awt.Container#doLayout()
	 */
	public void doLayout()
	{
		// The date field gets focus after every layout pass while the panel is visible, so the
		// user can start typing the date at once.
		super.doLayout();
		if(isVisible())
			m_dateValue.requestFocus();
	}
	
	/**
	 * Initialize a PregCheckAnimalEventEditor
	 */
	public void initializeUI()
	{
		setLayout(new RanchManagerGridBagLayout());
		
		// A new event is created here so that saveEvent has a target even if setEvent is never
		// called.
		m_event = new PregCheckAnimalEvent();
		
		// create the Notes box
		m_textValue = new JTextArea();
		m_textValue.setLineWrap(true);
		m_textValue.setWrapStyleWord(true);
		m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
		JScrollPane notesScrollPanel = new JScrollPane(m_textValue);

		// create a border panel to hold the notes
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
		
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.SOUTHWEST;
		gc.insets = new RMInsets(5, 5, 0, 5);
		JLabel treatDateLabel = new JLabel(UIConstants.loadString("S_TEST_DATE_LABEL"));
		treatDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(treatDateLabel, Font.BOLD, true);
		add(treatDateLabel, gc);
		gc.gridy = 1;
		gc.insets = new RMInsets(5, 5, 0, 5);
		JLabel treatForLabel = new JLabel(UIConstants.loadString("S_ESTIMATED_DUE_DATE_LABEL"));
		add(treatForLabel, gc);
		gc.gridx = 0;
		gc.gridy = 2;
		JLabel treatWithLabel = new JLabel(UIConstants.loadString("S_TEST_PASSED_LABEL"));
		add(treatWithLabel, gc);
		gc.gridy = 3;
		JLabel treatmentCostLabel = new JLabel(UIConstants.loadString("S_TEST_COST_LABEL"),
		                                       SwingConstants.LEFT);
		add(treatmentCostLabel, gc);
		gc.gridy = 4;
		JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"),
		                                   SwingConstants.LEFT);
		costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
		add(costOwnerLabel, gc);

		gc.gridx = 1;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		gc.gridwidth = 1;
		gc.insets = new RMInsets(5, 0, 0, 5);
		m_dateValue = new DateEntryField();
		// set the date to today's date
		Date selectedDate = new Date();
		GregorianCalendar today = new GregorianCalendar();

		// Calendar.MONTH counts from zero, so one is added to store the usual 1 to 12 month. For
		// example, March gives 2 and is stored as 3.
		selectedDate.setDay(today.get(Calendar.DATE));
		selectedDate.setMonth((today.get(Calendar.MONTH)+1));
		selectedDate.setYear(today.get(Calendar.YEAR));
		m_dateValue.setDate(selectedDate);
		
		add(m_dateValue, gc);
		gc.gridy = 1;
		// From here on the value fields span three columns, so they reach the button bar column
		// added later at gridx 3.
		gc.gridwidth = 3;
		gc.insets = new RMInsets(5, 0, 0, 5);
		m_estimatedDueDateValue = new DateEntryField();
		add(m_estimatedDueDateValue, gc);
		gc.gridy = 2;
		// A new check starts with the test result checked (true).
		m_testResultValue = new JCheckBox("", true);
		add(m_testResultValue, gc);
		gc.gridy = 3;
		m_testCostValue = new NumberEntryTextField(10);
		add(m_testCostValue, gc);
		gc.gridy = 4;
		// default the cost owner to the owner with id "0"
		Owner productOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
		m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
		m_costOwnerValue.setText(productOwner.getDisplayName());
		add(m_costOwnerValue, gc);

		gc.gridx = 0;
		gc.gridy = 5;
		gc.gridwidth = 4;
		gc.fill = GridBagConstraints.BOTH;
		gc.weighty = 1.0;
		gc.insets = new RMInsets(5, 5, 5, 5);
		// The notes panel spans all four columns and takes all spare vertical space, because
		// weighty is 1.0.
		add(descriptionPanel, gc);
		
		// add the listeners to the widgets
		m_dateValue.addKeyListener(this);
		m_dateValue.addActionListener(this);
		m_estimatedDueDateValue.addKeyListener(this);
		m_estimatedDueDateValue.addActionListener(this);
		m_testResultValue.addKeyListener(this);
		m_testResultValue.addActionListener(this);
		m_testCostValue.addKeyListener(this);
		m_textValue.addKeyListener(this);
		m_costOwnerValue.addKeyListener(this);
		m_costOwnerValue.addActionListener(this);
	}

	/**
	 * Set the buttonBar.
	 * 
	 * @param buttonBar The buttonBar to set
	 */
	public void setButtonBar(JPanel buttonBar)
	{
		m_buttonBar = buttonBar;
	}

	/** 
	 * Place the button bar in the editor.
	 */
	public void initializeButtonBar()
	{
		GridBagConstraints gc = new GridBagConstraints();
		// The bar sits in column 3 of row 0, to the right of the date field, which has width 1.
		gc.gridx = 3;
		gc.gridy = 0;
		gc.gridwidth = 1;
		gc.weightx = 1.0;
		// anchor the button panel to the right
		gc.anchor = GridBagConstraints.EAST;
		// have the panel fill its width ONLY
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new RMInsets(2, 5, 2, 0);
		add(m_buttonBar, gc);
	}
	
	/**
	 * Remove the button bar
	 */
	public void clearButtonBar()
	{
		remove(m_buttonBar);
	}	
	
	/**
	 * Save the data from the UI to the given AnimalEvent.
	 * 
	 * @return True if the data could be saved. False, otherwise.
	 */
	public boolean saveEvent()
	{
		boolean retCode = true;
		
		try
		{
			// The cost owner comes from the row chosen in the auto-complete list, not from the
			// typed text. Text with no matching selection gives null, or an entityId of "-1", and
			// both are rejected below.
			EntityItem selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();

			// must have an event date
			if (!(m_dateValue.getDate().getYear() > 0))
			{
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_REQUIRED"));
				retCode = false;
			}
			// must have a valid event date
			else if (!RanchCalculator.isDateValid(m_dateValue.getDate()))
			{
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_INVALID"));
				retCode = false;
			}
			// must have a cost owner
			else if(selection == null || selection.entityId.equals("-1"))
			{
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_COST_OWNER_REQUIRED"));
				retCode = false;
			}
			else
			{
				// transfer data
				m_event.setEventDate(m_dateValue.getDate());
				m_event.setDescription(m_textValue.getText());
				m_event.setEstimatedDueDate(m_estimatedDueDateValue.getDate());
				m_event.setTestResult(m_testResultValue.isSelected());
				m_event.setTestCost(m_testCostValue.getText());
				// The null branch cannot run here, because null was rejected above.
				m_event.setCostOwner(selection == null ? "-1": selection.entityId);
			}
		}
		catch(Throwable exc)
		{
			// handle the unexpected error and display the error message
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			retCode = false;
		}
		
		return retCode;
	}
	
	/**
	 * Set the editor object.  
	 * 
	 * @param object The PregCheckAnimalEvent being edited.
	 */
	public void setEvent(AnimalEvent object)
	{
		// Throws ClassCastException if the event is not a PregCheckAnimalEvent.
		m_event = (PregCheckAnimalEvent)object;
		
		// fill in the date
		m_dateValue.setDate(m_event.getEventDate());
		// set the description
		m_textValue.setText(m_event.getDescription());
		// fill in the estimated date
		m_estimatedDueDateValue.setDate(m_event.getEstimatedDueDate());
		// set the pass/fail value
		m_testResultValue.setSelected(m_event.getTestResult());
		// set the event cost
		m_testCostValue.setText(m_event.getTestCost());
		// fill in the owner
		String costOwner = m_event.getCostOwner() == null ? "" : m_event.getCostOwner().getDisplayName();
		
		m_costOwnerValue.setText(costOwner);
	}
	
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
		// Keys that RanchCalculator.filterKey flags do not count as edits.
		if(RanchCalculator.filterKey(event))
			return;
		try
		{
			// notify listeners that the event was edited
			fireEventEditorEvent();
		}
		catch(Throwable exc)
		{
			// handle the unexpected error and display the error message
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
			// notify listeners that the event was edited
			fireEventEditorEvent();
		}
		catch(Throwable exc)
		{
			// handle the unexpected error and display the error message
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	/**
	 * Reset the editor
	 */
	public void reset()
	{
		m_dateValue.requestFocus();
	}

	private DateEntryField m_dateValue = null;
	private DateEntryField m_estimatedDueDateValue = null;
	private JCheckBox m_testResultValue = null;
	private NumberEntryTextField m_testCostValue = null;
	private AutoCompleteTextField m_costOwnerValue = null;
	private JTextArea m_textValue = null;
	private PregCheckAnimalEvent m_event = null;
	protected JPanel m_buttonBar = null;
}
