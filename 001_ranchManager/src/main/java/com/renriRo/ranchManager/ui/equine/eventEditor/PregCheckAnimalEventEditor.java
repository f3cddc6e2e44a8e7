package com.renriRo.ranchManager.ui.equine.eventEditor;

import com.renriRo.ranchManager.data.equine.AnimalEvent;
import com.renriRo.ranchManager.data.equine.PregCheckAnimalEvent;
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

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * AnimalEventEditor implementation for editing PregCheckAnimalEvent records in the Ranch Manager.  This
 * is a data entry SwingUI.
 * <p>
 * A PregCheckAnimalEvent is a record of an animal undergoing a pregnancy check.
 * 
 * @see AnimalEvent
 * @see AnimalEventEditor
 * @see PregCheckAnimalEvent
 * 
 */
public class PregCheckAnimalEventEditor extends AnimalEventEditor implements
		KeyListener, ActionListener {

	/**
	 * Clean up any listeners, etc for this panel.
	 * 
	 * @see AnimalEventEditor#cleanUI()
	 * 
	 */
	public void cleanUI() {
		// remove myself from listening for changes to the UI
		m_dateValue.removeKeyListener(this);
		// Listeners are detached before the fields are cleared, so any event the clears below
		// raise no longer reaches this editor.
		m_dateValue.removeActionListener(this);
		m_estimatedDueDateValue.removeKeyListener(this);
		m_estimatedDueDateValue.removeActionListener(this);
		m_testResultValue.removeKeyListener(this);
		m_testResultValue.removeActionListener(this);
		m_testCostValue.removeKeyListener(this);
		// The notes area only ever gets a key listener in initializeUI, so there is no action
		// listener to remove here.
		m_textValue.removeKeyListener(this);
		m_costOwnerValue.removeKeyListener(this);
		m_costOwnerValue.removeActionListener(this);

		// clear the data
		m_dateValue.clear();
		m_estimatedDueDateValue.clear();
		m_costOwnerValue.clear();

		// remove from the main panel
		removeAll();
	}

	/**
	 * Subclass to check for special situations.
	 * 
	 * @see AnimalEventEditor#doLayout()
	 * 
	 */
	public void doLayout() {
		// let the super do the layout
		super.doLayout();
		// if we are the current display of the data then
		// place a cursor in the fields
		if (isVisible()) {
			// This runs on every layout pass while the panel is visible, so the date field takes
			// the focus again each time the panel is laid out.
			m_dateValue.requestFocus();
		}
	}

	/**
	 * Initialize the UI for this form.
	 */
	public void initializeUI() {
		// the layout manager
		setLayout(new RanchManagerGridBagLayout());

		// initialize the test
		m_event = new PregCheckAnimalEvent();

		// create the panel that holds the details
		m_textValue = new JTextArea();
		m_textValue.setLineWrap(true);
		m_textValue.setWrapStyleWord(true);
		m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
		JScrollPane notesScrollPanel = new JScrollPane(m_textValue);
		TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants
				.loadString("S_NOTES_TITLE"));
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
		JLabel treatDateLabel = new JLabel(UIConstants
				.loadString("S_TEST_DATE_LABEL"));
		treatDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(treatDateLabel, Font.BOLD, true);
		add(treatDateLabel, gc);
		gc.gridy = 1;
		gc.insets = new RMInsets(5, 5, 0, 5);
		JLabel treatForLabel = new JLabel(UIConstants
				.loadString("S_ESTIMATED_DUE_DATE_LABEL"));
		add(treatForLabel, gc);
		gc.gridx = 0;
		gc.gridy = 2;
		JLabel treatWithLabel = new JLabel(UIConstants
				.loadString("S_TEST_PASSED_LABEL"));
		add(treatWithLabel, gc);
		gc.gridy = 3;
		JLabel treatmentCostLabel = new JLabel(UIConstants
				.loadString("S_TEST_COST_LABEL"), SwingConstants.LEFT);
		add(treatmentCostLabel, gc);
		gc.gridy = 4;
		JLabel costOwnerLabel = new JLabel(UIConstants
				.loadString("S_COST_OWNER_LABEL"),
				SwingConstants.LEFT);
		costOwnerLabel
				.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
		add(costOwnerLabel, gc);

		gc.gridx = 1;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		// The date field spans only one column so that column 3 of row 0 stays free for the button
		// bar placed by initializeButtonBar.
		gc.gridwidth = 1;
		gc.insets = new RMInsets(5, 0, 0, 5);
		m_dateValue = new DateEntryField();
		// put todays date in the date field
		Date selectedDate = new Date();
		GregorianCalendar today = new GregorianCalendar();
		selectedDate.setDay(today.get(GregorianCalendar.DAY_OF_MONTH));
		// GregorianCalendar months are zero-based, while Date takes 1 to 12; for example, December
		// comes back as 11 and is stored as 12.
		selectedDate.setMonth(today.get(GregorianCalendar.MONTH) + 1);
		selectedDate.setYear((today.get(GregorianCalendar.YEAR)));
		m_dateValue.setDate(selectedDate);
		add(m_dateValue, gc);
		gc.gridy = 1;
		gc.gridwidth = 3;
		gc.insets = new RMInsets(5, 0, 0, 5);
		// The estimated due date starts empty; only the test date is filled in with today's date.
		m_estimatedDueDateValue = new DateEntryField();
		add(m_estimatedDueDateValue, gc);
		gc.gridy = 2;
		// The test result box starts checked, so a new check records a passed test unless the user
		// clears it.
		m_testResultValue = new JCheckBox("", true);
		add(m_testResultValue, gc);
		gc.gridy = 3;
		m_testCostValue = new NumberEntryTextField(10);
		add(m_testCostValue, gc);
		gc.gridy = 4;
		// The cost owner field starts out showing the owner entity with id "0" from
		// "OwnerCategory".
		Owner productOwner = (Owner) RanchManagerDataModel.getInstance()
				.retrieveDataCategory("OwnerCategory").loadEntity("0");
		m_costOwnerValue = new AutoCompleteTextField(1,
				new ManagedOwnerTableModel());
		m_costOwnerValue.setText(productOwner.getDisplayName());
		add(m_costOwnerValue, gc);
		gc.gridx = 0;
		gc.gridy = 5;
		// The notes panel spans all four columns, and its weighty of 1.0 lets it take all the
		// spare vertical space.
		gc.gridwidth = 4;
		gc.fill = GridBagConstraints.BOTH;
		gc.weighty = 1.0;
		gc.insets = new RMInsets(5, 5, 5, 5);
		add(descriptionPanel, gc);

		// add myself to any listeners for data entry UI stuff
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
	 * Base class method.
	 * 
	 * @see AnimalEventEditor#setButtonBar(JPanel)
	 * 
	 */
	public void setButtonBar(JPanel buttonBar) {
		m_buttonBar = buttonBar;
	}

	/**
	 * Base class method.
	 * 
	 * @see AnimalEventEditor#initializeButtonBar()
	 * 
	 */
	public void initializeButtonBar() {
		GridBagConstraints gc = new GridBagConstraints();
		// Column 3 of row 0 is the cell the date field leaves free by spanning only one column.
		gc.gridx = 3;
		gc.gridy = 0;
		gc.gridwidth = 1;
		gc.weightx = 1.0;
		gc.anchor = GridBagConstraints.EAST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new RMInsets(2, 5, 2, 0);
		add(m_buttonBar, gc);
	}

	/**
	 * Base class method.
	 * 
	 * @see AnimalEventEditor#clearButtonBar()
	 * 
	 */
	public void clearButtonBar() {
		remove(m_buttonBar);
	}

	/**
	 * Base class method.
	 * 
	 * @see AnimalEventEditor#saveEvent()
	 * 
	 */
	public boolean saveEvent() {
		try {
			EntityItem selection = (EntityItem) m_costOwnerValue
					.getCurrentlySelectedRow();
			// check the date
			if (m_dateValue.getDate().getYear() <= 0) {
				RanchManagerMessageDialog.displayMessage(UIConstants
						.loadString("E_EVENT_DATE_REQUIRED"));
				return false;
			}
			if (!RanchCalculator.isDateValid(m_dateValue.getDate())) {
				RanchManagerMessageDialog.displayMessage(UIConstants
						.loadString("E_EVENT_DATE_INVALID"));
				return false;
			}
			// An entity id of "-1" counts as no owner selected, the same as having no selected row
			// at all.
			if (selection == null || selection.entityId.equals("-1")) {
				RanchManagerMessageDialog.displayMessage(UIConstants
						.loadString("E_COST_OWNER_REQUIRED"));
				return false;
			}
			// The event is changed only after every check passes, so a rejected save leaves
			// m_event unchanged.
			m_event.setEventDate(m_dateValue.getDate());
			m_event.setDescription(m_textValue.getText());
			m_event.setEstimatedDueDate(m_estimatedDueDateValue.getDate());
			// The test result is stored as the checkbox state, so an unchecked box saves false.
			m_event.setTestResult(m_testResultValue.isSelected());
			m_event.setTestCost(m_testCostValue.getText());
			m_event
					.setCostOwner(selection == null ? "-1"
							: selection.entityId);

			return true;
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc,
					exc.getMessage()));
			return false;
		}
	}

	/**
	 * @see AnimalEventEditor#setEvent(AnimalEvent)
	 * 
	 */
	public void setEvent(AnimalEvent event) {
		// set the test for this editor
		m_event = (PregCheckAnimalEvent) event;

		// display the data elements in the Test
		m_dateValue.setDate(m_event.getEventDate());
		m_textValue.setText(m_event.getDescription());
		m_estimatedDueDateValue.setDate(m_event.getEstimatedDueDate());
		m_testResultValue.setSelected(m_event.getTestResult());
		m_testCostValue.setText(m_event.getTestCost());
		// An event with no cost owner shows an empty owner field instead of failing on
		// getDisplayName.
		String costOwner = m_event.getCostOwner() == null ? "" : m_event
				.getCostOwner().getDisplayName();
		m_costOwnerValue.setText(costOwner);
	}

	/**
	 * Gets the event in memory.
	 * 
	 * @see AnimalEventEditor#getEvent()
	 * 
	 */
	public AnimalEvent getEvent() {
		return m_event;
	}

	/**
	 * Called as keys are pressed when this form has the focus.
	 * 
	 * @param event
	 *            KeyEvent object describing the key that is pressed.
	 */
	public void keyPressed(KeyEvent event) {
		// we are not notified of updates on key presses
	}

	/**
	 * Called as keys are released when this form has the focus. Notifies the
	 * editor listeners of the change.
	 * 
	 * @param event
	 *            KeyEvent object describing the key that is released.
	 */
	public void keyReleased(KeyEvent event) {
		// if this is a key we don't give a hoot about then;
		if (RanchCalculator.filterKey(event))
			return;

		try {
			fireEventEditorEvent();
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc,
					exc.getMessage()));
		}
	}

	/**
	 * Called as keys are typed when this form has the focus.
	 * 
	 * @param event
	 *            KeyEvent object describing the key that is typed.
	 */
	public void keyTyped(KeyEvent event) {
		// we are not notified of updates on key typing
	}

	/**
	 * Called when the user does something other than enter data -- like press a
	 * button
	 * 
	 * @param event
	 *            the action
	 * @see ActionListener
	 */
	public void actionPerformed(ActionEvent event) {
		try {
			// Toggling the test result checkbox arrives here as an action, so it notifies the
			// editor listeners just as typing does.
			fireEventEditorEvent();
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc,
					exc.getMessage()));
		}

	}

	/**
	 * @see AnimalEventEditor#reset()
	 */
	public void reset() {
		// make sure the focus goes to the default desired
		m_dateValue.requestFocus();
	}

	/*
	 * local attributes
	 */
	private DateEntryField m_dateValue = null;
	private DateEntryField m_estimatedDueDateValue = null;
	private JCheckBox m_testResultValue = null;
	private NumberEntryTextField m_testCostValue = null;
	private AutoCompleteTextField m_costOwnerValue = null;
	private JTextArea m_textValue = null;
	private PregCheckAnimalEvent m_event = null;
	protected JPanel m_buttonBar = null;

}
