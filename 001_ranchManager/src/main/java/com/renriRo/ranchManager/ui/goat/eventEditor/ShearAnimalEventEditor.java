/*
 * Builds the Swing form that records a goat shearing event: date, fleece and fiber measurements,
 * colour, crimp notes, shearing cost and the owner who bears that cost. The host calls
 * initializeUI to build the fields and a blank ShearAnimalEvent, may call setEvent to load an
 * existing event, and calls saveEvent to validate the input and copy it into that event. getEvent
 * returns the event object held at that point. Key and action events from the inputs call
 * fireEventEditorEvent so the host learns of each edit. The button bar comes in through
 * setButtonBar and is placed by initializeButtonBar, and cleanUI detaches this editor from the
 * inputs and empties the panel.
 */
package com.renriRo.ranchManager.ui.goat.eventEditor;

import com.renriRo.ranchManager.data.goat.AnimalEvent;
import com.renriRo.ranchManager.data.goat.ShearAnimalEvent;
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
 * Event editor panel for the shear animal event
 */
public class ShearAnimalEventEditor extends AnimalEventEditor implements KeyListener, ActionListener {

	/**
	 * Detaches this editor from the inputs before clearing them, so the clearing below runs while
	 * this editor is no longer registered on those fields. The notes area has only a key listener
	 * because JTextArea offers no action listeners. The coefficient of variation field is neither
	 * detached nor cleared here.
	 */
	@Override
	public void cleanUI() {
		m_shearDateValue.removeKeyListener(this);
		m_shearDateValue.removeActionListener(this);

		m_crimpStyleExplanationValue.removeKeyListener(this);
		m_crimpStyleExplanationValue.removeActionListener(this);
		
		m_dustPenetrationValue.removeKeyListener(this);
		m_dustPenetrationValue.removeActionListener(this);
		
		m_fiberDiameterValue.removeKeyListener(this);
		m_fiberDiameterValue.removeActionListener(this);
		
		m_fiberLengthValue.removeKeyListener(this);
		m_fiberLengthValue.removeActionListener(this);
		
		m_fleeceColorValue.removeKeyListener(this);
		m_fleeceColorValue.removeActionListener(this);
		
		m_fleeceWeightValue.removeKeyListener(this);
		m_fleeceWeightValue.removeActionListener(this);
		
		m_percentAbove30MicronsValue.removeKeyListener(this);
		m_percentAbove30MicronsValue.removeActionListener(this);
		
		m_standardDeviationValue.removeKeyListener(this);
		m_standardDeviationValue.removeActionListener(this);
		
		m_notesValue.removeKeyListener(this);

		m_shearCostValue.removeKeyListener(this);
		m_shearCostValue.removeActionListener(this);
		
		m_costOwnerValue.removeKeyListener(this);
		m_costOwnerValue.removeActionListener(this);

		// clear the input fields
		m_shearDateValue.clear();
		m_crimpStyleExplanationValue.clear();
		m_dustPenetrationValue.clear();
		m_fiberDiameterValue.clear();
		m_fiberLengthValue.clear();
		m_fleeceColorValue.clear();
		m_fleeceWeightValue.clear();
		m_percentAbove30MicronsValue.clear();
		m_standardDeviationValue.clear();
		m_shearCostValue.clear();
		m_costOwnerValue.clear();

		// remove everything from the panel
		this.removeAll();
	}


	/**
	 * Runs on every layout pass, so focus returns to the date field each time the visible panel is
	 * laid out again.
	 */
	@Override
	public void doLayout() {
		super.doLayout();
		if (this.isVisible()) {
			// set the initial focus on the event date
			m_shearDateValue.requestFocus();
		}		
	}

	@Override
	public void initializeUI() {
		// set the layout manager
		this.setLayout(new RanchManagerGridBagLayout());

		// create a new object to fill in
		m_event = new ShearAnimalEvent();
		
		// create a description text area and display it
		m_notesValue = new JTextArea();
		m_notesValue.setLineWrap(true);
		m_notesValue.setWrapStyleWord(true);
		m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));

		// place the description into a scroll pane
		JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);

		// put the scroll pane into a titled border
		TitleBorderPanel descriptionPanel = new TitleBorderPanel(
				UIConstants
						.loadString("S_SHEAR_NOTES_TITLE"));
		descriptionPanel.setLayout(new RanchManagerGridBagLayout());
		// Fill BOTH with both weights at 1.0 lets the scroll pane grow to the full size of the
		// titled panel.
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.WEST;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		descriptionPanel.add(notesScrollPanel, gc);

		// initialize the layout constraints for the top part of the form
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.WEST;
		// One constraints object is reused for all twelve label rows. Each row changes only gridy,
		// so fill, anchor and insets carry over. From row 3 on, the insets drop the top margin.
		gc.insets = new RMInsets(5, 5, 5, 5);

		JLabel shearDateLabel = new JLabel(UIConstants
				.loadString("S_SHEAR_DATE_LABEL"));

		// Labels for date, fleece weight and cost owner get the required colour and bold font.
		// These are the fields saveEvent insists on.
		shearDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(shearDateLabel, Font.BOLD, true);
		this.add(shearDateLabel, gc);


		gc.gridy = 1;
		JLabel fleeceWeightLabel = new JLabel(UIConstants
				.loadString("S_FLEECE_WEIGHT_LABEL"));

		fleeceWeightLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(fleeceWeightLabel, Font.BOLD, true);
		this.add(fleeceWeightLabel, gc);
		gc.gridy = 2;
		JLabel fiberDiameterLabel = new JLabel(UIConstants
				.loadString("S_FIBER_DIAMETER_LABEL"));
		this.add(fiberDiameterLabel, gc);
		gc.gridy = 3;
		gc.insets = new RMInsets(0, 5, 5, 5);
		JLabel standardDeviationLabel = new JLabel(UIConstants
				.loadString("S_STANDARD_DEVIATION_LABEL"), JLabel.LEFT);
		this.add(standardDeviationLabel, gc);
		gc.gridy = 4;
		JLabel m_coefficientOfVariationLabel = new JLabel(UIConstants
				.loadString("S_COEFFICIENT_OF_VARIATION_LABEL"), JLabel.LEFT);
		this.add(m_coefficientOfVariationLabel, gc);
		gc.gridy = 5;
		JLabel percentAbove30MicronsLabel = new JLabel(UIConstants
				.loadString("S_PERCENTAGE_ABOVE_30_MICRONS_LABEL"),
				JLabel.LEFT);
		this.add(percentAbove30MicronsLabel, gc);
		gc.gridy = 6;
		JLabel fiberLengthLabel = new JLabel(UIConstants
				.loadString("S_FIBER_LENGTH_LABEL"), JLabel.LEFT);
		this.add(fiberLengthLabel, gc);
		gc.gridy = 7;
		JLabel fleeceColorLabel = new JLabel(UIConstants
				.loadString("S_FLEECE_COLOR_LABEL"), JLabel.LEFT);
		this.add(fleeceColorLabel, gc);
		gc.gridy = 8;
		JLabel dustPenetrationLabel = new JLabel(UIConstants
				.loadString("S_DUST_PENETRATION_LABEL"), JLabel.LEFT);
		this.add(dustPenetrationLabel, gc);
		gc.gridy = 9;
		JLabel crimpStyleExplanationLabel = new JLabel(UIConstants
				.loadString("S_CRIMP_STYLE_EXPLANATION_LABEL"),
				JLabel.LEFT);
		this.add(crimpStyleExplanationLabel, gc);
		gc.gridy = 10;
		JLabel shearCostLabel = new JLabel(UIConstants
				.loadString("S_SHEAR_COST_LABEL"), JLabel.LEFT);
		this.add(shearCostLabel, gc);
		gc.gridy = 11;
		JLabel costOwnerLabel = new JLabel(UIConstants
				.loadString("S_COST_OWNER_LABEL"), JLabel.LEFT);
		costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
		this.add(costOwnerLabel, gc);

		// initialize the layout constraints for the top right part of the
		// form
		gc.gridx = 1;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		// The date spans columns 1 and 2 only, leaving column 3 of row 0 for the button bar that
		// initializeButtonBar places there. Fields from row 1 down span three columns.
		gc.gridwidth = 2;
		gc.anchor = GridBagConstraints.EAST;
		gc.insets = new RMInsets(5, 0, 0, 5);

		// create the input fields
		m_shearDateValue = new DateEntryField();
		
		Date selectedDate = new Date();
		GregorianCalendar today = new GregorianCalendar();
		selectedDate.setDay(today.get(GregorianCalendar.DAY_OF_MONTH));
		// GregorianCalendar months are zero-based while the Date setter is given a one-based
		// month. For example, March reads as 2 and is stored as 3.
		selectedDate.setMonth(today.get(GregorianCalendar.MONTH) + 1);
		selectedDate.setYear(today.get(GregorianCalendar.YEAR));
		m_shearDateValue.setDate(selectedDate);
		this.add(m_shearDateValue, gc);
		gc.gridy = 1;
		gc.gridwidth = 3;
		gc.insets = new RMInsets(5, 0, 0, 5);
		m_fleeceWeightValue = new NumberEntryTextField();
		this.add(m_fleeceWeightValue, gc);
		gc.gridy = 2;
		gc.insets = new RMInsets(5, 0, 0, 5);
		m_fiberDiameterValue = new NumberEntryTextField();
		this.add(m_fiberDiameterValue, gc);
		gc.gridy = 3;
		gc.insets = new RMInsets(5, 0, 0, 5);
		m_standardDeviationValue = new NumberEntryTextField();
		this.add(m_standardDeviationValue, gc);
		gc.gridy = 4;
		m_coefficientOfVariationValue = new NumberEntryTextField();
		this.add(m_coefficientOfVariationValue, gc);
		gc.gridy = 5;
		m_percentAbove30MicronsValue = new NumberEntryTextField();
		this
				.add(m_percentAbove30MicronsValue, gc);
		gc.gridy = 6;
		m_fiberLengthValue = new NumberEntryTextField();
		this.add(m_fiberLengthValue, gc);
		gc.gridy = 7;
		m_fleeceColorValue = new SelectAllTextField();
		this.add(m_fleeceColorValue, gc);
		gc.gridy = 8;
		m_dustPenetrationValue = new NumberEntryTextField();
		this.add(m_dustPenetrationValue, gc);
		gc.gridy = 9;
		m_crimpStyleExplanationValue = new SelectAllTextField();
		this.add(m_crimpStyleExplanationValue, gc);
		gc.gridy = 10;
		m_shearCostValue = new NumberEntryTextField(10);
		this.add(m_shearCostValue, gc);
		gc.gridy = 11;
		// load the default owner for the owner entry field
		Owner productOwner = (Owner) RanchManagerDataModel.getInstance()
				.retrieveDataCategory("OwnerCategory").loadEntity("0");
		
		// The owner loaded under entity id "0" supplies the initial text of the owner field.
		m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
		// set the default text to the default owner
		m_costOwnerValue.setText(productOwner.getDisplayName());
		// now add it to the form
		this.add(m_costOwnerValue, gc);

		// now add the description panel with all of the appropriate constraints
		gc.gridx = 0;
		// Row 12 sits below the last field row and spans all four columns, including the
		// button-bar column. weighty 1.0 gives this description panel the extra vertical space.
		gc.gridy = 12;
		gc.gridwidth = 4;
		gc.fill = GridBagConstraints.BOTH;
		gc.weighty = 1.0;
		gc.insets = new RMInsets(5, 5, 5, 5);
		this.add(descriptionPanel, gc);

		// add listeners to the input fields so that changes are passed on
		// to the parent panel
		m_shearDateValue.addKeyListener(this);
		m_shearDateValue.addActionListener(this);
		
		// The coefficient of variation field is registered here like the others, so its edits also
		// notify the host.
		m_coefficientOfVariationValue.addKeyListener(this);
		m_coefficientOfVariationValue.addActionListener(this);

		m_crimpStyleExplanationValue.addKeyListener(this);
		m_crimpStyleExplanationValue.addActionListener(this);
		
		m_dustPenetrationValue.addActionListener(this);
		m_dustPenetrationValue.addKeyListener(this);
		
		m_fiberDiameterValue.addKeyListener(this);
		m_fiberDiameterValue.addActionListener(this);
		
		m_fiberLengthValue.addKeyListener(this);
		m_fiberLengthValue.addActionListener(this);
		
		m_fleeceColorValue.addKeyListener(this);
		m_fleeceColorValue.addActionListener(this);
		
		m_fleeceWeightValue.addKeyListener(this);
		m_fleeceWeightValue.addActionListener(this);
		
		m_percentAbove30MicronsValue.addKeyListener(this);
		m_percentAbove30MicronsValue.addActionListener(this);
		
		m_standardDeviationValue.addKeyListener(this);
		m_standardDeviationValue.addActionListener(this);
		
		// As in cleanUI, the notes area receives only a key listener.
		m_notesValue.addKeyListener(this);
		
		m_costOwnerValue.addKeyListener(this);
		m_costOwnerValue.addActionListener(this);
		
		m_shearCostValue.addKeyListener(this);
		m_shearCostValue.addActionListener(this);

	}

	@Override
	public void setButtonBar(JPanel buttonBar) {
		// Must be called before initializeButtonBar, which adds this panel to the grid.
		m_buttonBar = buttonBar;
	}

	@Override
	public void initializeButtonBar() {
		GridBagConstraints gc = new GridBagConstraints();
		// Column 3 of row 0 is the cell left free by the two-column date field.
		gc.gridx = 3;
		gc.gridy = 0;
		gc.gridwidth = 1;
		gc.weightx = 1.0;
		gc.anchor = GridBagConstraints.EAST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new RMInsets(2, 5, 2, 0);
		this.add(m_buttonBar, gc);
	}

	@Override
	public void clearButtonBar() {
		// Removes the same panel that initializeButtonBar added.
		this.remove(m_buttonBar);
	}

	@Override
	public boolean saveEvent() {
		try {
			// first, make sure that all of the fields are ok
			EntityItem selection = (EntityItem) m_costOwnerValue
					.getCurrentlySelectedRow();
			// A year of zero or less is treated as no date entered.
			if (m_shearDateValue.getDate().getYear() <= 0) {
				RanchManagerMessageDialog.displayMessage(UIConstants
						.loadString("E_EVENT_DATE_REQUIRED"));
				return false;
			}

			if (!RanchCalculator.isDateValid(m_shearDateValue.getDate())) {
				RanchManagerMessageDialog.displayMessage(UIConstants
						.loadString("E_EVENT_DATE_INVALID"));
				return false;
			}

			// Fleece weight is the only measurement required. Input made only of spaces counts as
			// empty after trim.
			if (m_fleeceWeightValue.getText().trim().equals("")) {
				RanchManagerMessageDialog.displayMessage(UIConstants
						.loadString("E_FLEECE_WEIGHT_REQUIRED"));
				return false;
			}

			// An entity id of "-1" is treated the same as having no owner selected.
			if (selection == null || selection.entityId.equals("-1")) {
				RanchManagerMessageDialog.displayMessage(UIConstants
						.loadString("E_COST_OWNER_REQUIRED"));
				return false;
			}

			// fill the event with the input
			m_event.setEventDate(m_shearDateValue.getDate());
			m_event.setCoefficientOfVariation(m_coefficientOfVariationValue.getText());
			m_event.setCrimpStyleExplanation(m_crimpStyleExplanationValue.getText());
			m_event.setDustPenetration(m_dustPenetrationValue.getText());
			m_event.setFiberDiameter(m_fiberDiameterValue.getText());
			m_event.setFiberLength(m_fiberLengthValue.getText());
			m_event.setFleeceColor(m_fleeceColorValue.getText());
			m_event.setFleeceWeight(m_fleeceWeightValue.getText());
			m_event.setPercentageAbove30Microns(m_percentAbove30MicronsValue.getText());
			m_event.setStandardDeviation(m_standardDeviationValue.getText());
			m_event.setDescription(m_notesValue.getText());
			m_event.setShearCost(m_shearCostValue.getText());
			m_event.setCostOwner(selection == null ? "-1" : selection.entityId);

			return true;
		} catch (Throwable exc) {
			// Any throwable during validation or copying is logged, shown to the user, and
			// reported as a failed save.
			RanchManagerErrorDialog.displayError( LogService.error(this, exc,exc.getMessage()));
			return false;
		}
	}

	@Override
	public void setEvent(AnimalEvent event) {
		// The cast throws for any event that is not a ShearAnimalEvent. The loaded event replaces
		// the blank one made in initializeUI, so a later saveEvent writes into it.
		m_event = (ShearAnimalEvent) event;

		// set the input fields from the event
		m_shearDateValue.setDate(m_event.getEventDate());
		m_coefficientOfVariationValue.setText(m_event.getCoefficientOfVariation());
		m_crimpStyleExplanationValue.setText(m_event.getCrimpStyleExplanation());
		m_dustPenetrationValue.setText(m_event.getDustPenetration());
		m_fiberDiameterValue.setText(m_event.getFiberDiameter());
		m_fiberLengthValue.setText(m_event.getFiberLength());
		m_fleeceColorValue.setText(m_event.getFleeceColor());
		m_fleeceWeightValue.setText(m_event.getFleeceWeight());
		m_percentAbove30MicronsValue.setText(m_event.getPercentageAbove30Microns());
		m_standardDeviationValue.setText(m_event.getStandardDeviation());
		m_notesValue.setText(m_event.getDescription());
		m_shearCostValue.setText(m_event.getShearCost());
		// A missing cost owner shows as empty text, which saveEvent then rejects unless an owner
		// is chosen.
		String costOwner = m_event.getCostOwner() == null ? "" : m_event
				.getCostOwner().getDisplayName();
		m_costOwnerValue.setText(costOwner);
	}

	@Override
	public AnimalEvent getEvent() {
		// Returns the object saveEvent fills in, whether that is the blank event from initializeUI
		// or the one passed to setEvent.
		return m_event;
	}

	// The following methods are for the key listener. If any of the input
	// fields change, then we notify the parent panel.
	@Override
	public void keyPressed(KeyEvent event) {
	}

	@Override
	public void keyReleased(KeyEvent event) {
		// skip keys that are filtered out by the calculator
		if (RanchCalculator.filterKey(event))
			return;

		try {
			// fireEventEditorEvent is inherited from AnimalEventEditor. A failure while notifying
			// is logged and shown rather than passed back to the Swing event thread.
			fireEventEditorEvent();
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError( LogService.error(this, exc,exc.getMessage()));
		}
	}

	@Override
	public void keyTyped(KeyEvent event) {
	}

	// code to handle the action event listener for the input fields. If anything
	// is changed
	// then we need to notify the parent panel that the event has changed.
	@Override
	public void actionPerformed(ActionEvent event) {
		try {
			// Same notification path as keyReleased, used when an input fires an action event.
			fireEventEditorEvent();
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError( LogService.error(this, exc,exc.getMessage()));
		}
	}

	// set the initial focus to the date field
	@Override
	public void reset() {
		// Only moves focus; no field values are cleared.
		m_shearDateValue.requestFocus();
	}

	// fields which are special to the shearing event
	private DateEntryField m_shearDateValue = null;
	private NumberEntryTextField m_standardDeviationValue = null;
	private NumberEntryTextField m_fleeceWeightValue = null;
	private NumberEntryTextField m_fiberDiameterValue = null;
	private NumberEntryTextField m_coefficientOfVariationValue = null;
	private NumberEntryTextField m_percentAbove30MicronsValue = null;
	private NumberEntryTextField m_fiberLengthValue = null;
	private SelectAllTextField m_fleeceColorValue = null;
	private NumberEntryTextField m_dustPenetrationValue = null;
	private SelectAllTextField m_crimpStyleExplanationValue = null;
	private NumberEntryTextField m_shearCostValue = null;
	private AutoCompleteTextField m_costOwnerValue = null;
	private JTextArea m_notesValue = null;

	/**
	 * The event being edited: created blank in initializeUI, replaced by setEvent, and filled in
	 * by saveEvent.
	 */
	private ShearAnimalEvent m_event = null;
	
	/**
	 * Supplied by the host through setButtonBar; null until then.
	 */
	protected JPanel m_buttonBar = null;
}
