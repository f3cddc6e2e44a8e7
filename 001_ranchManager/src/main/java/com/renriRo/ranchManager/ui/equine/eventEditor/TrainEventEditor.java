/*
 * A Swing form panel that shows one training event for an animal and writes the user's edits back
 * into it. initializeUI builds a grid of labelled inputs and creates an empty TrainAnimalEvent.
 * setEvent loads a given event into the inputs, and saveEvent validates the inputs and copies them
 * back into that same event object. Each input reports key or action events to this editor, which
 * then calls fireEventEditorEvent so outside listeners learn of changes. cleanUI undoes
 * initializeUI, and a shared button bar is placed and removed through setButtonBar,
 * initializeButtonBar and clearButtonBar.
 */
package com.renriRo.ranchManager.ui.equine.eventEditor;

import com.renriRo.ranchManager.data.equine.AnimalEvent;
import com.renriRo.ranchManager.data.equine.TrainAnimalEvent;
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
import com.renriRo.ranchManager.ui.widgets.TimeEntryField;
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
 * Editor panel that allows the user to record a training event.
 */
public class TrainEventEditor extends AnimalEventEditor implements KeyListener, ActionListener
{
	/**
	 * Only the superclass constructor runs here; every input field stays null until initializeUI
	 * is called.
	 */
	public TrainEventEditor()
	{
		super();
	}
	
	@Override
	public void cleanUI()
	{
		// Removes exactly the listeners added at the end of initializeUI; the text area had only a
		// key listener and the checkbox only an action listener, so each is removed once.
		m_dateValue.removeKeyListener( this );
		m_dateValue.removeActionListener( this );
		m_trainingTypeValue.removeKeyListener( this );
		m_trainingTypeValue.removeActionListener( this );
		m_trainingActivityValue.removeKeyListener( this );
		m_trainingActivityValue.removeActionListener( this );
		m_startTimeValue.removeKeyListener( this );
		m_startTimeValue.removeActionListener( this );
		m_endTimeValue.removeKeyListener( this );
		m_endTimeValue.removeActionListener( this );
		m_objectiveAcheivedValue.removeActionListener( this );
		m_textValue.removeKeyListener( this );
		m_costOwnerValue.removeKeyListener( this );
		m_costOwnerValue.removeActionListener( this );
		m_trainingCostValue.removeKeyListener( this );
		m_trainingCostValue.removeActionListener( this );

		// The text area and checkbox are not cleared here; removeAll then detaches every child, so
		// initializeUI must run again before the editor is used.
		m_dateValue.clear();
		m_trainingTypeValue.clear();
		m_trainingActivityValue.clear();
		m_startTimeValue.clear();
		m_endTimeValue.clear();
		m_costOwnerValue.clear();
		m_trainingCostValue.clear();

		removeAll();
	}
	
	@Override
	public void doLayout()
	{
		super.doLayout();
		
		// Each layout pass while the panel is visible moves keyboard focus to the date field.
		if( this.isVisible() )
		{
			m_dateValue.requestFocus();
		}
	}

	@Override
	public void initializeUI()
	{
		// Column 0 holds the labels and column 1 the inputs, most of which span three columns.
		// Column 3 of row 0 is left for the button bar, row 5 holds nothing, and row 9 holds the
		// notes panel across four columns.
		setLayout( new RanchManagerGridBagLayout() );

		/*******************************************************************************************************
		 * Data field definitions
		 *******************************************************************************************************/
		m_event = new TrainAnimalEvent();

		// Description value
		m_textValue = new JTextArea();
		m_textValue.setLineWrap( true );
		m_textValue.setWrapStyleWord( true );
		m_textValue.setFont( UIHelper.updateValueFont( m_textValue.getFont() ) );
		// The wrapped text area sits in a scroll pane, which fills the titled panel in both
		// directions with full weight.
		JScrollPane notesScrollPanel = new JScrollPane( m_textValue );

		TitleBorderPanel descriptionPanel = new TitleBorderPanel( UIConstants.loadString( "S_TRAINING_NOTES_TITLE" ) );
		descriptionPanel.setLayout( new RanchManagerGridBagLayout() );
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.EAST;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		descriptionPanel.add( notesScrollPanel, gc );

		// Date label
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.SOUTHWEST;
		gc.insets = new RMInsets( 5, 5, 0, 5 );
		JLabel treatDateLabel = new JLabel( UIConstants.loadString( "S_TRAIN_DATE_LABEL" ) );
		// Only the date and cost owner labels get the required-field colour, matching the two
		// inputs that saveEvent refuses to leave empty.
		treatDateLabel.setForeground( RanchManagerApplication.C_REQUIRED_FIELD );
		UIHelper.updateFont( treatDateLabel, Font.BOLD, true );
		add( treatDateLabel, gc );

		// left side field headers
		gc.gridy = 1;
		// The same constraints object is reused, so these labels keep the SOUTHWEST anchor and
		// column 0 from the date label.
		gc.insets = new RMInsets( 5, 5, 0, 5 );
		JLabel trainingTypeLabel = new JLabel( UIConstants.loadString( "S_TRAINING_TYPE_LABEL" ) );
		add( trainingTypeLabel, gc );
		gc.gridx = 0;
		gc.gridy = 2;
		JLabel trainingActivityLabel = new JLabel( UIConstants.loadString( "S_TRAINING_ACTIVITY_LABEL" ) );
		add( trainingActivityLabel, gc );
		gc.gridy = 3;
		JLabel startTimeLabel = new JLabel( UIConstants.loadString( "S_START_TIME_LABEL" ), SwingConstants.LEFT );
		add( startTimeLabel, gc );
		gc.gridy = 4;
		JLabel endTimeLabel = new JLabel( UIConstants.loadString( "S_END_TIME_LABEL" ), SwingConstants.LEFT );
		add( endTimeLabel, gc );
		gc.gridy = 6;
		JLabel treatmentCostLabel = new JLabel( UIConstants.loadString( "S_TRAINING_COST_LABEL" ), SwingConstants.LEFT ); 
		add( treatmentCostLabel, gc );
		gc.gridy = 7;
		JLabel costOwnerLabel = new JLabel( UIConstants.loadString( "S_COST_OWNER_LABEL" ), SwingConstants.LEFT );
		costOwnerLabel.setForeground( RanchManagerApplication.C_REQUIRED_FIELD );
		UIHelper.updateFont( costOwnerLabel, Font.BOLD, true );
		add( costOwnerLabel, gc );
		gc.gridy = 8;
		// The objective checkbox spans two columns under the labels and starts selected.
		gc.gridwidth = 2;
		gc.anchor = GridBagConstraints.WEST;
		m_objectiveAcheivedValue = new JCheckBox( UIConstants.loadString( "S_OBJECTIVE_ACHEIVED_LABEL" ), true );
		add( m_objectiveAcheivedValue, gc );

		gc.gridwidth = 1;
		
		// Switches to the input column; the date field spans a single column so that column 3 of
		// row 0 stays free for the button bar.
		gc.gridx = 1;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		gc.gridwidth = 1;
		gc.insets = new RMInsets( 5, 0, 0, 5 );
		m_dateValue = new DateEntryField();
		Date selectedDate = new Date();
		// The date field defaults to today. GregorianCalendar months count from zero, so the +1
		// turns March (MONTH 2) into month 3.
		GregorianCalendar today = new GregorianCalendar();
		selectedDate.setDay( today.get( GregorianCalendar.DAY_OF_MONTH ) );
		selectedDate.setMonth( today.get( GregorianCalendar.MONTH ) + 1 );
		selectedDate.setYear( today.get( GregorianCalendar.YEAR ) );
		m_dateValue.setDate( selectedDate );
		add( m_dateValue, gc );
		gc.gridy = 1;
		// From row 1 on, each input spans three columns, reaching under the button bar's column.
		gc.gridwidth = 3;
		gc.insets = new RMInsets( 5, 0, 0, 5 );
		m_trainingTypeValue = new SelectAllTextField();
		add( m_trainingTypeValue, gc );
		gc.gridy = 2;
		m_trainingActivityValue = new SelectAllTextField();
		add( m_trainingActivityValue, gc );
		gc.gridy = 3;
		m_startTimeValue = new TimeEntryField();
		add( m_startTimeValue, gc );
		gc.gridy = 4;
		m_endTimeValue = new TimeEntryField();
		add( m_endTimeValue, gc );
		gc.gridy = 6;
		m_trainingCostValue = new NumberEntryTextField( 10 );
		add( m_trainingCostValue, gc );
		gc.gridy = 7;
		// The default cost owner is the entity loaded with id "0" from the owner category. Only
		// its display name is put in the text; saveEvent reads the selected row instead.
		Owner productOwner = ( Owner ) RanchManagerDataModel.getInstance().retrieveDataCategory( "OwnerCategory" ).loadEntity( "0" );
		m_costOwnerValue = new AutoCompleteTextField( 1, new ManagedOwnerTableModel() );
		m_costOwnerValue.setText( productOwner.getDisplayName() );
		add( m_costOwnerValue, gc );

		gc.gridx = 0;
		gc.gridy = 9;
		gc.gridwidth = 4;
		gc.fill = GridBagConstraints.BOTH;
		gc.weighty = 1.0;
		gc.insets = new RMInsets( 5, 5, 5, 5 );
		add( descriptionPanel, gc );

		// set up the listeners so that changes are recognized
		m_dateValue.addKeyListener( this );
		m_dateValue.addActionListener( this );
		m_trainingTypeValue.addKeyListener( this );
		m_trainingTypeValue.addActionListener( this );
		m_trainingActivityValue.addKeyListener( this );
		m_trainingActivityValue.addActionListener( this );
		m_startTimeValue.addKeyListener( this );
		m_startTimeValue.addActionListener( this );
		m_endTimeValue.addKeyListener( this );
		m_endTimeValue.addActionListener( this );
		m_objectiveAcheivedValue.addActionListener( this );
		m_textValue.addKeyListener( this );
		m_costOwnerValue.addKeyListener( this );
		m_costOwnerValue.addActionListener( this );
		m_trainingCostValue.addKeyListener( this );
		m_trainingCostValue.addActionListener( this );
	}

	/**
	 * @param buttonBar the master button bar for the event editor
	 */
	public void setButtonBar( JPanel buttonBar )
	{
		// The stored panel is what initializeButtonBar adds and clearButtonBar removes, so this
		// must be called first.
		m_buttonBar = buttonBar;	
	}

	/**
	 * Initialize the button bar for the event editor in the upper right hand corner.
	 */
	public void initializeButtonBar()
	{
		GridBagConstraints gc = new GridBagConstraints();
		// Placed in row 0 to the right of the date field, anchored east and stretched
		// horizontally.
		gc.gridx = 3;
		gc.gridy = 0;
		gc.gridwidth = 1;
		gc.weightx = 1.0;
		gc.anchor = GridBagConstraints.EAST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new RMInsets( 2, 5, 2, 0 );
		add( m_buttonBar, gc );
	}
	
	/**
	 * Clear the button bar from the current context so that it can be used again.
	 */
	public void clearButtonBar()
	{
		remove( m_buttonBar );
	}
	
	/**
	 * This method is called after the 'Save' button is pressed. The value needs to be validated and put into the
	 * AnimalEvent record. It will be saved to the datastore outside of the TrainEventEditor.
	 * 
	 * @return true if the data in the UI is validated, false otherwise.
	 */
	public boolean saveEvent()
	{
		// The checks run in order: the year must be above zero, the date must be in range, the
		// start must not be after the end, and a cost owner must be selected. The first failure
		// shows its message, leaves the event untouched and returns false.
		boolean validated = false;

		try
		{
			// Read once up front; both a missing row and an entity id of "-1" count as no cost
			// owner.
			EntityItem selection = ( EntityItem ) m_costOwnerValue.getCurrentlySelectedRow();
			
			// ensure that a valid date value has been entered
			if( m_dateValue.getDate().getYear() <= 0 )
			{
				RanchManagerMessageDialog.displayMessage( UIConstants.loadString( "E_EVENT_DATE_REQUIRED" ) );
			}
			// ensure that the date value is between the application end dates
			else if( !RanchCalculator.isDateValid( m_dateValue.getDate() ) )
			{
				RanchManagerMessageDialog.displayMessage( UIConstants.loadString( "E_EVENT_DATE_INVALID" ) );
			}
			else if( (m_startTimeValue.getTime().getHour() != -1 ) && 
					m_startTimeValue.getTime().isAfter( m_endTimeValue.getTime() ) )
			{
				RanchManagerMessageDialog.displayMessage( UIConstants.loadString( "E_START_AFTER_END" ) );
			}
			else if( selection == null || selection.entityId.equals( "-1" ) ) 
			{
				RanchManagerMessageDialog.displayMessage( UIConstants.loadString( "E_COST_OWNER_REQUIRED" ) );
			}
			else
			{
				// Values are written in place into the current event object; the caller saves it
				// elsewhere after obtaining it through getEvent.
				m_event.setEventDate( m_dateValue.getDate() );
				m_event.setDescription( m_textValue.getText() );
				m_event.setTrainingType( m_trainingTypeValue.getText() );
				m_event.setTrainingActivity( m_trainingActivityValue.getText() );
				m_event.setStartTime( m_startTimeValue.getTime() );
				m_event.setEndTime( m_endTimeValue.getTime() );
				m_event.setObjectiveAcheived( m_objectiveAcheivedValue.isSelected() );
				m_event.setTrainingCost( m_trainingCostValue.getText() );
				m_event.setCostOwner( selection == null ? "-1" : selection.entityId );

				validated = true;
			}
		}
		catch( Throwable exc )
		{
			RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
		}

		return validated;
	}

	/**
	 * Set a new animal event to be displayed in the UI.
	 */
	public void setEvent( AnimalEvent event )
	{
		// The argument must be a TrainAnimalEvent or the cast throws; later saves write into this
		// same object.
		m_event = ( TrainAnimalEvent ) event;
		m_dateValue.setDate( m_event.getEventDate() );
		m_textValue.setText( m_event.getDescription() );
		m_trainingTypeValue.setText( m_event.getTrainingType() );
		m_trainingActivityValue.setText( m_event.getTrainingActivity() );
		m_startTimeValue.setTime( m_event.getStartTime() );
		m_endTimeValue.setTime( m_event.getEndTime() );
		m_objectiveAcheivedValue.setSelected( m_event.getObjectiveAcheived() );
		m_trainingCostValue.setText( m_event.getTrainingCost() );
		// A null cost owner shows as empty text. Only the name is set, so the owner must be picked
		// again for saveEvent to find a selected row.
		String costOwner = (m_event.getCostOwner() == null) ? "" : m_event.getCostOwner().getDisplayName();
		m_costOwnerValue.setText( costOwner );
	}

	/**
	 * @return the current AnimalEvent being displayed by the UI.
	 */
	public AnimalEvent getEvent()
	{
		return m_event;
	}

	/***************************************************************************************************************
	 * Listener interface methods
	 ***************************************************************************************************************/
	public void keyPressed( KeyEvent event ) { }

	/**
	 * Notifies listeners that a field in the editor panel has been edited.
	 */
	public void keyReleased( KeyEvent event )
	{
		// Keys that filterKey accepts produce no change notification.
		if ( RanchCalculator.filterKey( event ) )
		{
			return;
		}

		try
		{
			fireEventEditorEvent();
		}
		catch( Throwable exc )
		{
			RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
		}
	}

	public void keyTyped( KeyEvent event ) { }

	public void actionPerformed( ActionEvent event )
	{
		try
		{
			// Every action from a registered field, including checkbox toggles, is reported the
			// same way as a key edit, and any failure is logged and shown.
			fireEventEditorEvent();
		}
		catch( Throwable exc )
		{
			RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
		}
	}

	/*****************************************************************************************************
	 * Field definitions
	 *****************************************************************************************************/
	/** Event date field used in all animal event editors. */
	private DateEntryField m_dateValue = null;

	/** Event training type of the training event. */
	private SelectAllTextField m_trainingTypeValue = null;
	
	/** Training activity of the animal. */
	private SelectAllTextField m_trainingActivityValue = null;
	
	/** Training cost of the animal. */
	private NumberEntryTextField m_trainingCostValue = null;

	/** Owner responsible for the training cost. */
	private AutoCompleteTextField m_costOwnerValue = null;
	
	/** Start Time of the training event */
	private TimeEntryField m_startTimeValue = null;
	
	/** End Time of the training event */
	private TimeEntryField m_endTimeValue = null;

	/** If the objective is acheived flag of the training event */
	private JCheckBox m_objectiveAcheivedValue = null;
	
	/** Event description of the training event. */
	private JTextArea m_textValue = null;
	
	/** Event data maintained in the UI. */
	private TrainAnimalEvent m_event = null;

	/** The master button bar for the event editor */
	protected JPanel m_buttonBar = null;
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.renriRo.ranchManager.ui.equine.eventEditor.AnimalEventEditor#reset()
	 */
	@Override
	public void reset()
	{
		// Only moves focus to the date field; no field values are reset.
		m_dateValue.requestFocus();
	}
}
