/*
 * Swing panel for editing a goat treatment event. initializeUI builds a grid of labels and entry
 * fields with a notes area, then registers this editor as a key listener on every field and as an
 * action listener on all but the notes area, so edits call fireEventEditorEvent. setEvent copies a
 * TreatAnimalEvent into the fields. saveEvent validates the input, writes it back into that same
 * event object and adds newly typed treatment terms to the shared suggestion lists. cleanUI undoes
 * the listener registration, and setButtonBar must run before initializeButtonBar, which adds
 * m_buttonBar directly.
 */
package com.renriRo.ranchManager.ui.goat.eventEditor;

import com.renriRo.ranchManager.data.goat.AnimalEvent;
import com.renriRo.ranchManager.data.goat.GoatAnimalPresentationDetails;
import com.renriRo.ranchManager.data.goat.GoatAnimalTypeManager;
import com.renriRo.ranchManager.data.goat.TreatAnimalEvent;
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
import com.renriRo.ranchManager.ui.widgets.ListTableModel;
import com.renriRo.ranchManager.ui.widgets.NumberEntryTextField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;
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
 * Object used to edit a Treat event.
 */
public class TreatEventEditor extends AnimalEventEditor implements KeyListener, ActionListener {

	/**
	 * Detaches listeners in the same pairs initializeUI attached them, so a discarded editor stops
	 * firing editor events; m_textValue only ever had a key listener. After removeAll the panel is
	 * empty, and initializeUI must run again to rebuild it.
	 */
	public void cleanUI() {
		m_dateValue.removeKeyListener(this);
		m_dateValue.removeActionListener(this);
		m_treatForValue.removeKeyListener(this);
		m_treatForValue.removeActionListener(this);
		m_treatWithValue.removeKeyListener(this);
		m_treatWithValue.removeActionListener(this);
		m_textValue.removeKeyListener(this);
		m_costOwnerValue.removeKeyListener(this);
		m_costOwnerValue.removeActionListener(this);
		m_treatmentCostValue.removeKeyListener(this);
		m_treatmentCostValue.removeActionListener(this);
		m_withdrawalValue.removeKeyListener(this);
		m_withdrawalValue.removeActionListener(this);
		
		m_dateValue.clear();
		m_treatForValue.clear();
		m_treatWithValue.clear();
		m_costOwnerValue.clear();
		m_withdrawalValue.clear();
				
		this.removeAll();
	}

	/* (non-Javadoc)
	 * @see java.awt.Container#doLayout()
	 */
	public void doLayout() {
		// Runs on every layout pass, so while the panel is visible focus keeps returning to the
		// date field, making it the first field the user types into.
		super.doLayout();
		if (this.isVisible()) {
			m_dateValue.requestFocus();
		}
	}

	public void initializeUI() {
		this.setLayout(new RanchManagerGridBagLayout());
		// Gives saveEvent a target even if setEvent is never called; setEvent replaces this
		// instance with the caller's event.
		m_event = new TreatAnimalEvent();

		// The text area is used to set the notes identifier area
		m_textValue = new JTextArea();
		m_textValue.setLineWrap(true);
		m_textValue.setWrapStyleWord(true);
		m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
		JScrollPane notesScrollPanel = new JScrollPane(m_textValue);
		TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_TREATMENT_NOTES_TITLE"));
		descriptionPanel.setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.EAST;
		gc.weightx = 1;
		gc.weighty = 1;
		descriptionPanel.add(notesScrollPanel, gc);
		
		// set the labels for the various events.
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.SOUTHWEST;
		gc.insets = new RMInsets (5, 5, 0, 5);

		// row 0 
		JLabel treatDateLabel = new JLabel(UIConstants.loadString("S_TREAT_DATE_LABEL"));
		// The date and cost owner labels are the ones drawn in the required-field colour, matching
		// saveEvent, which rejects a missing date or owner.
		treatDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(treatDateLabel, Font.BOLD, true);
		add(treatDateLabel, gc);

		// row 1 - treatment for
		gc.gridy = 1;
		gc.insets = new RMInsets (5, 5, 0, 5);
		JLabel treatForLabel = new JLabel(UIConstants.loadString("S_TREAT_FOR_LABEL"));
		add (treatForLabel, gc);
		
		// row 2 - treatment with
		gc.gridx = 0;
		gc.gridy = 2;
		JLabel treatWithLabel = new JLabel(UIConstants.loadString("S_TREAT_WITH_LABEL"));
		add (treatWithLabel, gc);
		
		// row 3 - withdrawal Period
		gc.gridy = 3;
		JLabel withdrawalLabel = new JLabel(UIConstants.loadString("S_WITHDRAWAL_PERIOD_LABEL"));
		add (withdrawalLabel, gc);

		// row 4 - treatment Cost
		gc.gridy = 4;
		JLabel treatmentCostLabel = new JLabel(UIConstants.loadString("S_TREATMENT_COST_LABEL"), javax.swing.SwingConstants.LEFT);
		add (treatmentCostLabel, gc);
		
		// row 5 - cost owner
		gc.gridy = 5;
		JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), javax.swing.SwingConstants.LEFT);
		costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
		add (costOwnerLabel, gc);

		// set the various fields
		gc.gridx = 1;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1;
		gc.gridwidth = 1;
		gc.insets = new RMInsets (5, 0, 0, 5);
		
		// row 0 - default today if a new entry
		m_dateValue = new DateEntryField();
		Date selectedDate = new Date();
		GregorianCalendar today = new GregorianCalendar();
		selectedDate.setDay(today.get(GregorianCalendar.DAY_OF_MONTH));
		// GregorianCalendar.MONTH is zero-based, so March reads as 2 and is stored as 3.
		selectedDate.setMonth(today.get(GregorianCalendar.MONTH) + 1);
		selectedDate.setYear(today.get(GregorianCalendar.YEAR));
		m_dateValue.setDate(selectedDate);
		add(m_dateValue, gc);
				
		// row 1
		gc.gridy = 1;
		// From row 1 down the fields span three columns, while the date field in row 0 spans one,
		// leaving column 3 of row 0 free for the button bar that initializeButtonBar places there.
		gc.gridwidth = 3;
		gc.insets = new RMInsets (5, 0, 0, 5);
		// Suggestions come from the goat category's presentation details; L_TREAT_FOR and
		// L_TREAT_WITH are the same lists saveEvent extends with new entries.
		GoatAnimalTypeManager typeManager = (GoatAnimalTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").getEntityTypeManager();
		GoatAnimalPresentationDetails presDetails = (GoatAnimalPresentationDetails)typeManager.getPresentationDetails();
		m_treatForValue = new AutoCompleteTextField(1, new ListTableModel(UIConstants.loadString("S_TREAT_FOR_LABEL"), presDetails.getList("L_TREAT_FOR")), true);
		add (m_treatForValue, gc);
		
		// row 2
		gc.gridy = 2;
		m_treatWithValue = new AutoCompleteTextField(1, new ListTableModel(UIConstants.loadString("S_TREAT_WITH_LABEL"), presDetails.getList("L_TREAT_WITH")), true);
		add (m_treatWithValue, gc);
		
		//row 3
		gc.gridy = 3;
		m_withdrawalValue = new NumberEntryTextField(3);
		add (m_withdrawalValue, gc);

		// row 4
		gc.gridy = 4;
		m_treatmentCostValue = new NumberEntryTextField(10);
		add(m_treatmentCostValue, gc);
		
		// row 5
		gc.gridy = 5;
		// Pre-fills the cost owner with the display name of the owner entity whose id is "0".
		Owner productOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
		m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
		m_costOwnerValue.setText(productOwner.getDisplayName());
		add (m_costOwnerValue, gc);
		
		// and the description
		gc.gridx = 0;
		// Row 6 spans all four columns with weighty 1, so the notes panel takes all spare vertical
		// space.
		gc.gridy = 6;
		gc.gridwidth = 4;
		gc.fill = GridBagConstraints.BOTH;
		gc.weighty = 1;
		gc.insets = new RMInsets (5, 5, 5, 5);
		add (descriptionPanel, gc);
		
		// listen to events from the fields
		m_dateValue.addKeyListener(this);
		m_dateValue.addActionListener(this);
		m_treatForValue.addKeyListener(this);
		m_treatForValue.addActionListener(this);
		m_treatWithValue.addKeyListener(this);
		m_treatWithValue.addActionListener(this);
		m_textValue.addKeyListener(this);
		m_costOwnerValue.addKeyListener(this);
		m_costOwnerValue.addActionListener(this);
		m_treatmentCostValue.addKeyListener(this);
		m_treatmentCostValue.addActionListener(this);
		m_withdrawalValue.addKeyListener(this);
		m_withdrawalValue.addActionListener(this);
	}

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.goat.eventEditor.AnimalEventEditor#setButtonBar(javax.swing.JPanel)
	 */
	public void setButtonBar (JPanel buttonBar) {
		// Only stores the panel; initializeButtonBar adds it to the layout and clearButtonBar
		// removes it.
		m_buttonBar = buttonBar;
	}
	
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.goat.eventEditor.AnimalEventEditor#initializeButtonBar()
	 */
	public void initializeButtonBar () {
		// set the layout constraints to add to the button
		GridBagConstraints gc = new GridBagConstraints();
		// Row 0, column 3 puts the bar to the right of the date field, in the column the wider
		// fields below also cover.
		gc.gridx = 3;
		gc.gridy = 0;
		gc.gridwidth = 1;
		gc.weightx = 1;
		gc.anchor = GridBagConstraints.EAST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new RMInsets (2, 5, 2, 0);
		this.add(m_buttonBar, gc);
	}
	
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.goat.eventEditor.AnimalEventEditor#clearButtonBar()
	 */
	public void clearButtonBar() {
		this.remove(m_buttonBar);
	}
	
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.goat.eventEditor.AnimalEventEditor#saveEvent()
	 */
	public boolean saveEvent() {
		try {
			// Read once up front and used both for the owner check and for the stored cost owner
			// id.
			EntityItem selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();

			// ensure data is valid
			if (m_dateValue.getDate().getYear() <= 0) {
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_REQUIRED"));
				return (false);
			} else if (!RanchCalculator.isDateValid(m_dateValue.getDate())) {
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_INVALID"));
				return (false);
			} else if (selection == null || selection.entityId.equals("-1")) {
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_COST_OWNER_REQUIRED"));
				return (false);
			}
			try {
				// Parsed before any other field is written; blank text or text such as "2d"
				// throws, which is caught here and reported as an invalid withdrawal period,
				// leaving m_event unchanged.
				m_event.setWithdrawalPeriod(Integer.parseInt(m_withdrawalValue.getText().trim()));
			} catch (Throwable exc) {
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_WITHDRAWAL_PERIOD_INVALID"));
				return (false);
			}
			// Values go into the existing m_event, so an event passed to setEvent is modified in
			// place and getEvent returns that same instance.
			m_event.setEventDate(m_dateValue.getDate());
			m_event.setDescription(m_textValue.getText());
			m_event.setTreatFor(m_treatForValue.getText());
			m_event.setTreatWith(m_treatWithValue.getText());
			m_event.setTreatmentCost(m_treatmentCostValue.getText());
			m_event.setCostOwner(selection == null ? "-1" : selection.entityId);
						
			// update any list values to include the new items...
			GoatAnimalTypeManager typeManager = (GoatAnimalTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").getEntityTypeManager();
			GoatAnimalPresentationDetails presDetails = (GoatAnimalPresentationDetails)typeManager.getPresentationDetails();

			// if the treated for is not null and it is not on the list, add it.
			// Note: The selected item is assigned to the currently selected row if it has been selected.
			if (m_treatForValue.getCurrentlySelectedRow() == null && !m_treatForValue.getText().trim().equals("")) {
				SortedVector list = presDetails.getList("L_TREAT_FOR");
				if (list == null) {
					list = new SortedVector();
				}
				list.addSortedElement(m_treatForValue.getText().trim());
				presDetails.updateListData("L_TREAT_FOR", list);
			}
			
			if (m_treatWithValue.getCurrentlySelectedRow() == null && !m_treatWithValue.getText().trim().equals("")) {
				SortedVector list = presDetails.getList("L_TREAT_WITH");
				if (list == null) {
					list = new SortedVector();
				}
				list.addSortedElement(m_treatWithValue.getText().trim());
				presDetails.updateListData("L_TREAT_WITH", list);
			}
			
			return (true);
		} catch (Throwable exc) {
			// Any unexpected failure is logged and shown in an error dialog, and false tells the
			// caller the save did not complete, although m_event may already hold some of the new
			// values.
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			return (false);
		}
	}

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.goat.eventEditor.AnimalEventEditor#setEvent(com.renriRo.ranchManager.data.goat.AnimalEvent)
	 */
	public void setEvent(AnimalEvent event) {
		// A non-treat event fails this cast with a ClassCastException. The withdrawal period is an
		// int turned into text, so 0 shows as "0". A missing cost owner leaves the field empty,
		// and saveEvent then rejects it until an owner is chosen.
		m_event = (TreatAnimalEvent)event;
		m_dateValue.setDate(m_event.getEventDate());
		m_textValue.setText(m_event.getDescription());
		m_treatForValue.setText(m_event.getTreatFor());
		m_treatWithValue.setText(m_event.getTreatWith());
		m_treatmentCostValue.setText(m_event.getTreatmentCost());
		m_withdrawalValue.setText(m_event.getWithdrawalPeriod() + "");
		String costOwner = m_event.getCostOwner() == null ? "" : m_event.getCostOwner().getDisplayName();
		m_costOwnerValue.setText(costOwner);
	}

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.goat.eventEditor.AnimalEventEditor#getEvent()
	 */
	public AnimalEvent getEvent() {
		// Returns the live event object, which reflects the last successful saveEvent.
		return (m_event);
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
		// ignore keys that are filtered out
		if (!RanchCalculator.filterKey(event)) {
			try {
				fireEventEditorEvent();
			} catch (Throwable exc) {
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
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
		// Field actions send the same notification as key releases, so listeners hear about both
		// kinds of change.
		try {
			fireEventEditorEvent();
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.goat.eventEditor.AnimalEventEditor#reset()
	 */
	public void reset() {
		// Only moves focus back to the date field; all entered values are kept.
		m_dateValue.requestFocus();
	}

	private DateEntryField m_dateValue = null;
	private AutoCompleteTextField m_treatForValue = null;
	private AutoCompleteTextField m_treatWithValue = null;
	private NumberEntryTextField m_treatmentCostValue = null;
	private NumberEntryTextField m_withdrawalValue = null;
	private AutoCompleteTextField m_costOwnerValue = null;
	private JTextArea m_textValue = null;
	/**
	 * The event being edited, created in initializeUI, replaced by setEvent and written by
	 * saveEvent.
	 */
	private TreatAnimalEvent m_event = null;
	/**
	 * Set by setButtonBar and must be non-null before initializeButtonBar or clearButtonBar run.
	 */
	protected JPanel m_buttonBar = null;
}
