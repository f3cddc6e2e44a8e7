/*
 * Provides the form for entering or editing a weigh event on an animal, with fields for date,
 * weight, cost, cost owner and notes. initializeUI builds the grid, starts with a new
 * WeighAnimalEvent, sets the date to today and sets the cost owner to the owner with id "0". It
 * registers this editor as a key and action listener on the inputs, so any edit calls
 * fireEventEditorEvent. setEvent loads an existing event into the fields, and saveEvent checks the
 * fields and copies them back into that same event object. setButtonBar must be called before
 * initializeButtonBar or clearButtonBar, since both use the stored panel.
 */
package com.renriRo.ranchManager.ui.goat.eventEditor;

import com.renriRo.ranchManager.data.goat.AnimalEvent;
import com.renriRo.ranchManager.data.goat.WeighAnimalEvent;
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
import java.util.GregorianCalendar;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class WeighAnimalEventEditor extends AnimalEventEditor implements KeyListener, ActionListener {
	public WeighAnimalEventEditor() {
	}
	
	/////////////////////////////////////////////////////////////////////////////
	// AnimalEventEditor implementation
	public void cleanUI() {
		// Detaches this editor from every field initializeUI registered it on, so the fields stop
		// calling back into it. The notes area only ever gets a key listener, because JTextArea
		// has no action events.
		m_dateValue.removeKeyListener(this);
		m_dateValue.removeActionListener(this);
		m_animalWeightValue.removeKeyListener(this);
		m_animalWeightValue.removeActionListener(this);
		m_textValue.removeKeyListener(this);
		m_costOwnerValue.removeKeyListener(this);
		m_costOwnerValue.removeActionListener(this);
		m_weighCostValue.removeKeyListener(this);
		m_weighCostValue.removeActionListener(this);
		
		// Resets the date, weight and owner entries before all child components are removed from
		// the panel.
		m_dateValue.clear();
		m_animalWeightValue.clear();
		m_costOwnerValue.clear();
		
		removeAll();
	}	
	
	/**
	 * On each layout pass while the editor is visible, focus moves back to the date field.
	 */
	public void doLayout() {
		super.doLayout();
		if (isVisible())
			m_dateValue.requestFocus();
	}	
	
	public void initializeUI() {
		setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc;

		// A fresh event is created here, so getEvent and saveEvent have an object to work with
		// even if setEvent is never called.
		m_event = new WeighAnimalEvent();
		
		m_textValue = new JTextArea();
		m_textValue.setLineWrap(true);
		m_textValue.setWrapStyleWord(true);
		m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
		JScrollPane notesScrollPanel =  new JScrollPane(m_textValue);

		TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_WEIGH_NOTES_TITLE"));
		descriptionPanel.setLayout(new RanchManagerGridBagLayout());
		// The notes scroll pane fills its titled panel in both directions.
		gc = new GridBagConstraints();		
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.EAST;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		descriptionPanel.add(notesScrollPanel, gc);

		// Left column, rows 0 to 3: labels. Required fields get the C_REQUIRED_FIELD colour and a
		// bold font; the weigh cost label keeps the default style because that field is optional
		// in saveEvent.
		gc = new GridBagConstraints();		
		gc.gridx = 0;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.SOUTHWEST;
		gc.insets = new RMInsets(5,5,0,5);
		JLabel scoreDateLabel = new JLabel(UIConstants.loadString("S_WEIGH_DATE_LABEL"));
		scoreDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(scoreDateLabel, Font.BOLD, true);
		add(scoreDateLabel, gc);
		gc.gridy = 1;
		gc.insets = new RMInsets(5,5,0,5);
		JLabel animalWeightLabel = new JLabel(UIConstants.loadString("S_ANIMAL_WEIGHT_LABEL"));
		animalWeightLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(animalWeightLabel, Font.BOLD, true);
		add(animalWeightLabel, gc);
		gc.gridy = 2;
		JLabel treatmentCostLabel = new JLabel(UIConstants.loadString("S_WEIGH_COST_LABEL"), SwingConstants.LEFT);
		add(treatmentCostLabel, gc);
		gc.gridy = 3;
		JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
		costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
		add(costOwnerLabel, gc);
		
		// Right column: the date field spans one column, which leaves column 3 of row 0 free for
		// the button bar. Weight, cost and owner each span three columns.
		gc.gridx = 1;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		gc.gridwidth = 1;
		gc.insets = new RMInsets(5,0,0,5);
		m_dateValue = new DateEntryField();
		// GregorianCalendar months start at zero, so one is added. For example, March comes back
		// as 2 and is stored as 3.
		Date selectedDate = new Date();
		GregorianCalendar today = new GregorianCalendar();
		selectedDate.setDay(today.get(GregorianCalendar.DATE));
		selectedDate.setMonth(today.get(GregorianCalendar.MONTH) + 1);
		selectedDate.setYear(today.get(GregorianCalendar.YEAR));
		m_dateValue.setDate(selectedDate);
		add(m_dateValue, gc);
		gc.gridy = 1;
		gc.gridwidth = 3;
		gc.insets = new RMInsets(5,0,0,5);
		m_animalWeightValue = new NumberEntryTextField();
		add(m_animalWeightValue, gc);
		gc.gridy = 2;
		m_weighCostValue = new NumberEntryTextField(10);
		add(m_weighCostValue, gc);
		gc.gridy = 3;

		// The owner entity with id "0" is shown as the default cost owner. Only its display name
		// goes into the field; saveEvent reads the id from the auto-complete's selected row.
		Owner productOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");			
		m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
		m_costOwnerValue.setText(productOwner.getDisplayName());
		add(m_costOwnerValue, gc);
		
		// The notes panel spans all four columns at row 4 and takes all extra vertical space.
		gc.gridx = 0;
		gc.gridy = 4;
		gc.gridwidth = 4;
		gc.fill = GridBagConstraints.BOTH;
		gc.weighty = 1.0;
		gc.insets = new RMInsets(5,5,5,5);
		add(descriptionPanel, gc);				

		m_dateValue.addKeyListener(this);
		m_dateValue.addActionListener(this);
		m_animalWeightValue.addKeyListener(this);
		m_animalWeightValue.addActionListener(this);
		m_textValue.addKeyListener(this);
		m_costOwnerValue.addKeyListener(this);
		m_costOwnerValue.addActionListener(this);
		m_weighCostValue.addKeyListener(this);
		m_weighCostValue.addActionListener(this);
	}
	
	/**
	 * Stores the panel that initializeButtonBar adds and clearButtonBar removes.
	 */
	public void setButtonBar(JPanel buttonBar) {
		m_buttonBar = buttonBar;
	}	

	public void initializeButtonBar() {
		GridBagConstraints gc = new GridBagConstraints();
		// Places the bar at row 0, column 3, to the right of the one-column date field.
		gc.gridx = 3;
		gc.gridy = 0;
		gc.gridwidth = 1;
		gc.weightx = 1.0;
		gc.anchor = GridBagConstraints.EAST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new RMInsets(2,5,2,0);
		add(m_buttonBar, gc);		
	}
	
	public void clearButtonBar() {
		remove(m_buttonBar);
	}
	
	/**
	 * Runs the checks in order: the date year must be above 0, the date must be valid, the weight
	 * must be non-blank and the owner must be selected and not "-1". The first failure shows a
	 * message and returns false, leaving the event unchanged. Fields are copied into the event
	 * only after every check passes. Any throwable is logged, shown and turns into false.
	 */
	public boolean saveEvent() {
		try {
			EntityItem selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();

			// A year of 0 or below is treated as no date entered.
			if (m_dateValue.getDate().getYear() <= 0) {
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_REQUIRED"));
				return false;
			}
			
			if (!RanchCalculator.isDateValid(m_dateValue.getDate())) {
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_INVALID"));
				return false;				
			}

			// Input made only of spaces, such as "   ", trims to "" and counts as a missing
			// weight.
			if (m_animalWeightValue.getText() == null || m_animalWeightValue.getText().trim().equals("")) {
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_SINGLE_WEIGHT_REQUIRED"));
				return false;
			}

			if (selection == null || selection.entityId.equals("-1")) {
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_COST_OWNER_REQUIRED"));
				return false;
			}
			
			m_event.setEventDate(m_dateValue.getDate());
			m_event.setDescription(m_textValue.getText());
			m_event.setAnimalWeight(m_animalWeightValue.getText());
			// The weigh cost text is stored as entered, even when empty, because no check covers
			// it.
			m_event.setWeighCost(m_weighCostValue.getText());
			m_event.setCostOwner(selection == null ? "-1" : selection.entityId);
			return true;
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			return false;
		} 		
	}
	
	/**
	 * The cast means only a WeighAnimalEvent can be passed. The given object replaces m_event, so
	 * a later saveEvent writes into it directly. A null cost owner is shown as empty text.
	 */
	public void setEvent(AnimalEvent event) {
		m_event = (WeighAnimalEvent)event;
		
		m_dateValue.setDate(m_event.getEventDate());
		m_textValue.setText(m_event.getDescription());
		m_animalWeightValue.setText(m_event.getAnimalWeight());
		m_weighCostValue.setText(m_event.getWeighCost());
		String costOwner = (m_event.getCostOwner() == null ? "" : m_event.getCostOwner().getDisplayName());
		m_costOwnerValue.setText(costOwner);
	}

	public AnimalEvent getEvent() {
		return m_event;
	}
	
	/////////////////////////////////////////////////////////////////////////////
	// KeyListener interface implementation	
	public void keyPressed(KeyEvent event) {}
	/**
	 * Keys that RanchCalculator.filterKey flags are ignored. Any other release notifies the
	 * editor's listeners, and a failure is shown in a dialog instead of reaching Swing.
	 */
	public void keyReleased(KeyEvent event) {
		if (RanchCalculator.filterKey(event))
			return;
			
		try {
			fireEventEditorEvent();
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	public void keyTyped(KeyEvent event) {}
	
	/////////////////////////////////////////////////////////////////////////////
	// ActionListener interface implementation
	public void actionPerformed(ActionEvent event) {
		try {
			fireEventEditorEvent();
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/////////////////////////////////////////////////////////////////////////////
	// Overridden methods
	public void reset() {
		m_dateValue.requestFocus();
	}
	
	/**
	 * All input fields stay null until initializeUI creates them.
	 */
	private DateEntryField m_dateValue = null;
	private NumberEntryTextField m_animalWeightValue = null;
	private NumberEntryTextField m_weighCostValue = null;
	private AutoCompleteTextField m_costOwnerValue = null;	
	private JTextArea m_textValue = null;	

	private WeighAnimalEvent m_event = null;
	
	protected JPanel m_buttonBar = null;

	
}
