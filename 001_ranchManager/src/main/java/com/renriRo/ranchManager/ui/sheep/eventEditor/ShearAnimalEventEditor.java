/*
 * Builds and runs a Swing form for viewing and editing one sheep shearing event, including fleece
 * measurements, fleece color, crimp style, notes, shearing cost and the owner charged for it.
 * initializeUI must run first, because it creates every field the other methods use and starts a
 * blank event. setEvent copies an existing event's values into the fields, and saveEvent checks
 * the required inputs and writes the field text back into that same event object. Key releases and
 * action events from the inputs are forwarded through fireEventEditorEvent. cleanUI detaches the
 * listeners, clears the inputs and removes every child component.
 */
package com.renriRo.ranchManager.ui.sheep.eventEditor;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.sheep.AnimalEvent;
import com.renriRo.ranchManager.data.sheep.ShearAnimalEvent;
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
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * This Class is used to view and edit a Shearing Animal Event. This includes Standard Deviation, Fleece Weight, Fiber
 * Diameter, Coefficient of Variation, Percent Above 30 Microns, Fiber Length, Fleece Color and Dust Penetration. Also
 * included is the cost of the shearing fee as well as the Owner who paid it.
 * 
 */
public class ShearAnimalEventEditor extends AnimalEventEditor  implements KeyListener, ActionListener {
	// The shearing date
	private DateEntryField m_shearDateValue = null;
	
	// The standard deviation of the shearing data
	private NumberEntryTextField m_standardDeviationValue = null;
	
	// The weight of the fleece
	private NumberEntryTextField m_fleeceWeightValue = null;
	
	// The diameter of the fleece fibers
	private NumberEntryTextField m_fiberDiameterValue = null;
	
	// The coefficient of variation of the shearing data
	private NumberEntryTextField m_coefficientOfVariationValue = null;
	
	// The percentage of the fleece that has fibers that are above 30 microns
	private NumberEntryTextField m_percentAbove30MicronsValue = null;
	
	// The length of the fleece fibers
	private NumberEntryTextField m_fiberLengthValue = null;
	
	// The color of the fleece
	private SelectAllTextField m_fleeceColorValue = null;
	
	// The dust penetration of the fleece
	private NumberEntryTextField m_dustPenetrationValue = null;
	
	// The explanation of the crimp style of the fleece
	private SelectAllTextField m_crimpStyleExplanationValue = null;
	
	// The total amount of money that the shearing of this animal cost
	private NumberEntryTextField m_shearCostValue = null;
	
	// The owner who will pay for the shearing fees
	private AutoCompleteTextField m_costOwnerValue = null;
	
	// The notes to make about the shearing event
	private JTextArea m_notesValue = null;
	
	// The Shearing Event currently being viewed/edited
	private ShearAnimalEvent m_event = null;
	
	// The panel with the buttons to add, delete and save animal events
	protected JPanel m_buttonBar = null;
	
	/**
	 * Undoes the listener registration done in initializeUI, empties the entry fields and strips
	 * all child components from this panel. The field references stay set after this call, but the
	 * widgets are no longer shown. Calling initializeUI again builds and assigns a new set.
	 */
	public void cleanUI() {
		m_shearDateValue.removeKeyListener( this );
		m_shearDateValue.removeActionListener( this );
		m_crimpStyleExplanationValue.removeKeyListener( this );
		m_crimpStyleExplanationValue.removeActionListener( this );
		m_dustPenetrationValue.removeKeyListener( this );
		m_dustPenetrationValue.removeKeyListener( this );
		m_fiberDiameterValue.removeKeyListener( this );
		m_fiberDiameterValue.removeActionListener( this );
		m_fiberLengthValue.removeKeyListener( this );
		m_fiberLengthValue.removeActionListener( this );
		m_fleeceColorValue.removeKeyListener( this );
		m_fleeceColorValue.removeActionListener( this );
		m_fleeceWeightValue.removeKeyListener( this );
		m_fleeceWeightValue.removeActionListener( this );
		m_percentAbove30MicronsValue.removeKeyListener( this );
		m_percentAbove30MicronsValue.removeActionListener( this );
		m_standardDeviationValue.removeKeyListener( this );
		m_standardDeviationValue.removeActionListener( this );
		m_notesValue.removeKeyListener( this );
		m_shearCostValue.removeKeyListener( this );
		m_shearCostValue.removeActionListener( this );
		m_costOwnerValue.removeKeyListener( this );
		m_costOwnerValue.removeActionListener( this );
		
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
		
		// removeAll also drops the button bar if initializeButtonBar added it, so it has to be
		// added again after the form is rebuilt.
		removeAll();
	}
	
	/**
	 * Runs the normal layout first and then, only while the panel is visible, puts keyboard focus
	 * on the shearing date. This makes the date the starting point whenever the form is laid out
	 * on screen.
	 */
	public void doLayout() {
		super.doLayout();
		
		if( isVisible() ) {
			m_shearDateValue.requestFocus();
		}
	}
	
	/**
	 * Lays the form out in a grid: labels sit in column 0 on rows 0 to 11, input widgets start at
	 * column 1 on the same rows, and the notes panel fills row 12. The editor then registers
	 * itself as a key and action listener on the inputs.
	 */
	public void initializeUI() {
		setLayout( new RanchManagerGridBagLayout() );
		
		// A fresh empty event is created here, so getEvent and saveEvent have an object to return
		// or fill even if setEvent is never called.
		m_event = new ShearAnimalEvent();
		
		// CREATE NOTES PANEL
		m_notesValue = new JTextArea();
		// Word wrapping keeps long notes inside the scroll pane's width, so only vertical
		// scrolling is needed.
		m_notesValue.setLineWrap( true );
		m_notesValue.setWrapStyleWord( true );
		m_notesValue.setFont( UIHelper.updateValueFont( m_notesValue.getFont() ) );
		JScrollPane notesScrollPanel = new JScrollPane( m_notesValue );
		
		TitleBorderPanel descriptionPanel = new TitleBorderPanel( UIConstants.loadString( "S_SHEAR_NOTES_TITLE" ) );
		descriptionPanel.setLayout( new RanchManagerGridBagLayout() );
		// BOTH fill with weight 1 on both axes makes the notes scroll pane stretch to fill the
		// whole titled panel.
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.WEST;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1;
		gc.weighty = 1;
		descriptionPanel.add( notesScrollPanel, gc );
		
		// CREATE OUR LABELS
		gc = new GridBagConstraints();
		// These constraints are reused for every label, and only gridy (plus the insets from row 3
		// on) changes between labels.
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new RMInsets( 5, 5, 5, 5 );
		JLabel shearDateLabel = new JLabel( UIConstants.loadString( "S_SHEAR_DATE_LABEL" ) );
		// The date, fleece weight and cost owner labels use the required-field color and bold
		// font. These are the same three inputs that saveEvent refuses to save without.
		shearDateLabel.setForeground( RanchManagerApplication.C_REQUIRED_FIELD );
		UIHelper.updateFont( shearDateLabel, Font.BOLD, true );
		add( shearDateLabel, gc );
		
		gc.gridy = 1;
		JLabel fleeceWeightLabel = new JLabel( UIConstants.loadString( "S_FLEECE_WEIGHT_LABEL" ) );
		fleeceWeightLabel.setForeground( RanchManagerApplication.C_REQUIRED_FIELD );
		UIHelper.updateFont( fleeceWeightLabel, Font.BOLD, true );
		add( fleeceWeightLabel, gc );
		
		gc.gridy = 2;
		JLabel fiberDiameterLabel = new JLabel( UIConstants.loadString( "S_FIBER_DIAMETER_LABEL" ) );
		add( fiberDiameterLabel, gc );
		
		gc.gridy = 3;
		// From row 3 down the top inset drops from 5 to 0, which packs the optional measurement
		// labels closer together than the first three rows.
		gc.insets = new RMInsets( 0, 5, 5, 5 );
		JLabel standardDeviationLabel = new JLabel( UIConstants.loadString( "S_STANDARD_DEVIATION_LABEL" ), SwingConstants.LEFT );
		add( standardDeviationLabel, gc );
		
		gc.gridy = 4;
		JLabel m_coefficientOfVariationLabel = new JLabel( UIConstants.loadString( "S_COEFFICIENT_OF_VARIATION_LABEL" ), SwingConstants.LEFT );
		add( m_coefficientOfVariationLabel, gc );
		
		gc.gridy = 5;
		JLabel percentAbove30MicronsLabel = new JLabel( UIConstants.loadString( "S_PERCENTAGE_ABOVE_30_MICRONS_LABEL" ), SwingConstants.LEFT );
		add( percentAbove30MicronsLabel, gc );
		
		gc.gridy = 6;
		JLabel fiberLengthLabel = new JLabel( UIConstants.loadString( "S_FIBER_LENGTH_LABEL" ), SwingConstants.LEFT );
		add( fiberLengthLabel, gc );
		
		gc.gridy = 7;
		JLabel fleeceColorLabel = new JLabel( UIConstants.loadString( "S_FLEECE_COLOR_LABEL" ), SwingConstants.LEFT );
		add( fleeceColorLabel, gc );
		
		gc.gridy = 8;
		JLabel dustPenetrationLabel = new JLabel( UIConstants.loadString( "S_DUST_PENETRATION_LABEL" ), SwingConstants.LEFT );
		add( dustPenetrationLabel, gc );
		
		gc.gridy = 9;
		JLabel crimpStyleExplanationLabel = new JLabel( UIConstants.loadString( "S_CRIMP_STYLE_EXPLANATION_LABEL" ), SwingConstants.LEFT );
		add( crimpStyleExplanationLabel, gc );
		
		gc.gridy = 10;
		JLabel shearCostLabel = new JLabel( UIConstants.loadString( "S_SHEAR_COST_LABEL" ), SwingConstants.LEFT );
		add( shearCostLabel, gc );
		
		gc.gridy = 11;
		JLabel costOwnerLabel = new JLabel( UIConstants.loadString( "S_COST_OWNER_LABEL" ), SwingConstants.LEFT );
		costOwnerLabel.setForeground( RanchManagerApplication.C_REQUIRED_FIELD );
		UIHelper.updateFont( costOwnerLabel, Font.BOLD, true );
		add( costOwnerLabel, gc );
		
		// CREATE OUR DATA WIDGETS
		gc.gridx = 1;
		// Widgets go in column 1 and stretch horizontally. EAST anchoring and a zero left inset
		// keep them against their labels.
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1;
		// The date field spans only columns 1 and 2. That leaves column 3 of row 0 free for the
		// button bar that initializeButtonBar places there.
		gc.gridwidth = 2;
		gc.anchor = GridBagConstraints.EAST;
		gc.insets = new RMInsets( 5, 0, 0, 5 );
		
		m_shearDateValue = new DateEntryField();
		
		// The date field starts at today's date. Calendar.MONTH is zero-based, so the +1 turns,
		// for example, March's value 2 into 3 before it is stored.
		Date selectedDate = new Date();
		GregorianCalendar today = new GregorianCalendar();
		selectedDate.setDay( today.get( Calendar.DAY_OF_MONTH ) );
		selectedDate.setMonth( today.get( Calendar.MONTH ) + 1 );
		selectedDate.setYear( today.get( Calendar.YEAR ) );
		m_shearDateValue.setDate( selectedDate );
		
		add( m_shearDateValue, gc );
		
		gc.gridy = 1;
		// Every widget below the date spans three columns, reaching under the button bar's column.
		gc.gridwidth = 3;
		gc.insets = new RMInsets( 5, 0, 0, 5 );
		m_fleeceWeightValue = new NumberEntryTextField();
		add( m_fleeceWeightValue, gc );
		
		gc.gridy = 2;
		gc.insets = new RMInsets( 5, 0, 0, 5 );
		m_fiberDiameterValue = new NumberEntryTextField();
		add( m_fiberDiameterValue, gc );
		
		gc.gridy = 3;
		gc.insets = new RMInsets( 5, 0, 0, 5 );
		m_standardDeviationValue = new NumberEntryTextField();
		add( m_standardDeviationValue, gc );
		
		gc.gridy = 4;
		m_coefficientOfVariationValue = new NumberEntryTextField();
		add( m_coefficientOfVariationValue, gc );
		
		gc.gridy = 5;
		m_percentAbove30MicronsValue = new NumberEntryTextField();
		add( m_percentAbove30MicronsValue, gc );
		
		gc.gridy = 6;
		m_fiberLengthValue = new NumberEntryTextField();
		add( m_fiberLengthValue, gc );
		
		gc.gridy = 7;
		m_fleeceColorValue = new SelectAllTextField();
		add( m_fleeceColorValue, gc );
		
		gc.gridy = 8;
		m_dustPenetrationValue = new NumberEntryTextField();
		add( m_dustPenetrationValue, gc );
		
		gc.gridy = 9;
		m_crimpStyleExplanationValue = new SelectAllTextField();
		add( m_crimpStyleExplanationValue, gc );
		
		gc.gridy = 10;
		m_shearCostValue = new NumberEntryTextField( 10 );
		add( m_shearCostValue, gc );
		
		// CONNECT TO OUR OWNERS
		gc.gridy = 11;
		// The owner stored under id "0" in "OwnerCategory" is loaded, and its display name is
		// prefilled into the cost owner field. This default stays until setEvent replaces it with
		// the event's own owner.
		Owner productOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory( "OwnerCategory" ).loadEntity( "0" );
		
		m_costOwnerValue = new AutoCompleteTextField( 1, new ManagedOwnerTableModel() );
		m_costOwnerValue.setText( productOwner.getDisplayName() );
		add( m_costOwnerValue, gc );
		
		// CREATE NOTES
		gc.gridx = 0;
		// The notes panel spans all four columns, and weighty 1 gives it any spare vertical space,
		// so the input rows above keep their preferred heights.
		gc.gridy = 12;
		gc.gridwidth = 4;
		gc.fill = GridBagConstraints.BOTH;
		gc.weighty = 1;
		gc.insets = new RMInsets( 5, 5, 5, 5 );
		add( descriptionPanel, gc );
		
		// ADD KEY AND ACTION LISTENERS
		m_shearDateValue.addKeyListener( this );
		// With these registrations, edits and actions in the inputs reach keyReleased and
		// actionPerformed below, which notify listeners through fireEventEditorEvent.
		m_shearDateValue.addActionListener( this );
		m_coefficientOfVariationValue.addKeyListener( this );
		m_coefficientOfVariationValue.addActionListener( this );
		m_crimpStyleExplanationValue.addKeyListener( this );
		m_crimpStyleExplanationValue.addActionListener( this );
		m_dustPenetrationValue.addActionListener( this );
		m_dustPenetrationValue.addKeyListener( this );
		m_fiberDiameterValue.addKeyListener( this );
		m_fiberDiameterValue.addActionListener( this );
		m_fiberLengthValue.addKeyListener( this );
		m_fiberLengthValue.addActionListener( this );
		m_fleeceColorValue.addKeyListener( this );
		m_fleeceColorValue.addActionListener( this );
		m_fleeceWeightValue.addKeyListener( this );
		m_fleeceWeightValue.addActionListener( this );
		m_percentAbove30MicronsValue.addKeyListener( this );
		m_percentAbove30MicronsValue.addActionListener( this );
		m_standardDeviationValue.addKeyListener( this );
		m_standardDeviationValue.addActionListener( this );
		m_notesValue.addKeyListener( this );
		m_costOwnerValue.addKeyListener( this );
		m_costOwnerValue.addActionListener( this );
		m_shearCostValue.addKeyListener( this );
		m_shearCostValue.addActionListener( this );
	}
	
	/**
	 * Only stores the panel. It appears on screen only once initializeButtonBar is called, so this
	 * must be called first.
	 */
	public void setButtonBar( JPanel buttonBar ) {
		m_buttonBar = buttonBar;
	}
	
	/**
	 * Places the stored button bar in column 3 of row 0, to the right of the two-column date
	 * field.
	 */
	public void initializeButtonBar() {
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 3;
		gc.gridy = 0;
		gc.gridwidth = 1;
		gc.weightx = 1;
		gc.anchor = GridBagConstraints.EAST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new RMInsets( 2, 5, 2, 0 );
		add( m_buttonBar, gc );
	}
	
	/**
	 * Removes the button bar added by initializeButtonBar.
	 */
	public void clearButtonBar() {
		remove( m_buttonBar );
	}
	
	/**
	 * Validates the form and copies it into the current event, returning true only when the event
	 * was updated. The checks run in a fixed order: year, date validity, fleece weight, then
	 * owner. Only the first failing check shows its message, and in that case the event is left
	 * untouched.
	 */
	public boolean saveEvent() {
		try {
			// The selected autocomplete row is read once, up front. Both the owner check and the
			// final owner assignment use this same value.
			EntityItem selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
			
			// A year of zero or below is treated as no date entered. It gets the required-date
			// message rather than the invalid-date one.
			if( m_shearDateValue.getDate().getYear() <= 0 ) {
				RanchManagerMessageDialog.displayMessage( UIConstants.loadString( "E_EVENT_DATE_REQUIRED" ) );
				return false;
			} else if( !RanchCalculator.isDateValid( m_shearDateValue.getDate() ) ) {
				RanchManagerMessageDialog.displayMessage( UIConstants.loadString( "E_EVENT_DATE_INVALID" ) );
				return false;
			} else if( m_fleeceWeightValue.getText().trim().equals( "" ) ) {
				RanchManagerMessageDialog.displayMessage( UIConstants.loadString( "E_FLEECE_WEIGHT_REQUIRED" ) );
				return false;
			} else if( selection == null || selection.entityId.equals( "-1" ) ) {
				RanchManagerMessageDialog.displayMessage( UIConstants.loadString( "E_COST_OWNER_REQUIRED" ) );
				return false;
			}
			
			// Fields are copied as raw text, apart from the date and owner id. If a setter throws
			// partway through, the setters that ran before it have already changed the event.
			m_event.setEventDate( m_shearDateValue.getDate() );
			m_event.setCoefficientOfVariation( m_coefficientOfVariationValue.getText() );
			m_event.setCrimpStyleExplanation( m_crimpStyleExplanationValue.getText() );
			m_event.setDustPenetration( m_dustPenetrationValue.getText() );
			m_event.setFiberDiameter( m_fiberDiameterValue.getText() );
			m_event.setFiberLength( m_fiberLengthValue.getText() );
			m_event.setFleeceColor( m_fleeceColorValue.getText() );
			m_event.setFleeceWeight( m_fleeceWeightValue.getText() );
			m_event.setPercentageAbove30Microns( m_percentAbove30MicronsValue.getText() );
			m_event.setStandardDeviation( m_standardDeviationValue.getText() );
			m_event.setDescription( m_notesValue.getText() );
			m_event.setShearCost( m_shearCostValue.getText() );
			m_event.setCostOwner( selection == null ? "-1" : selection.entityId );
			
			return true;
		} catch( Throwable exc ) {
			RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
			return false;
		}
	}
	
	/**
	 * The argument must be a ShearAnimalEvent, or the cast throws. The passed object becomes the
	 * one that saveEvent later writes into.
	 */
	public void setEvent( AnimalEvent event ) {
		m_event = (ShearAnimalEvent)event;
		
		m_shearDateValue.setDate( m_event.getEventDate() );
		m_coefficientOfVariationValue.setText( m_event.getCoefficientOfVariation() );
		m_crimpStyleExplanationValue.setText( m_event.getCrimpStyleExplanation() );
		m_dustPenetrationValue.setText( m_event.getDustPenetration() );
		m_fiberDiameterValue.setText( m_event.getFiberDiameter() );
		m_fiberLengthValue.setText( m_event.getFiberLength() );
		m_fleeceColorValue.setText( m_event.getFleeceColor() );
		m_fleeceWeightValue.setText( m_event.getFleeceWeight() );
		m_percentAbove30MicronsValue.setText( m_event.getPercentageAbove30Microns() );
		m_standardDeviationValue.setText( m_event.getStandardDeviation() );
		m_notesValue.setText( m_event.getDescription() );
		m_shearCostValue.setText( m_event.getShearCost() );
		// An event without a cost owner shows an empty owner field instead of the default owner
		// prefilled by initializeUI.
		String costOwner = m_event.getCostOwner() == null ? "" : m_event.getCostOwner().getDisplayName();
		m_costOwnerValue.setText( costOwner );
	}
	
	/**
	 * This returns the same object that setEvent stored or initializeUI created. After saveEvent
	 * returns true, callers therefore see the edited values.
	 */
	public AnimalEvent getEvent() {
		return m_event;
	}
	
	/**
	 * Only key releases react, so the pressed and typed callbacks are left empty to satisfy
	 * KeyListener.
	 */
	public void keyPressed( KeyEvent event ) {}
	
	/**
	 * Keys for which RanchCalculator.filterKey returns true are ignored. Any other release
	 * notifies editor listeners, and errors from those listeners are logged and shown instead of
	 * thrown.
	 */
	public void keyReleased( KeyEvent event ) {
		if( RanchCalculator.filterKey( event ) )
			return;
		
		try {
			fireEventEditorEvent();
		} catch( Throwable exc ) {
			RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
		}
	}
	
	public void keyTyped( KeyEvent event ) {}
	
	/**
	 * Action events, such as pressing Enter in a text field, notify editor listeners the same way
	 * key releases do.
	 */
	public void actionPerformed( ActionEvent event ) {
		try {
			fireEventEditorEvent();
		} catch( Throwable exc ) {
			RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
		}
	};
	
	/**
	 * Returns keyboard focus to the shearing date without changing any field values.
	 */
	public void reset() {
		m_shearDateValue.requestFocus();
	}
}
