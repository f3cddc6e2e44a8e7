package com.renriRo.ranchManager.ui.sheep;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.sheep.MilkTestRecord;
import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.ui.main.ManagedOwnerTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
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

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
* This is the dialog used for to manage milk testing.  It can either be used for editing
* an existing test record or to create a new test record and apply it to a list of selected
* animals.
*/
public class MilkTestDialog extends JDialog
{
	/**
	* This is the panel that contains all of the UI components for the milk test dialog.  Most
	* of the basic layout is the same regardless of whether the user is creating a new record
	* or editing and existing one.
	*/
	public class MilkTestPanel extends JPanel
	{
		/**
		* This can is used to create a new milk test record from application to a list
		* of animals selected by the user.
		*
		* @param selectedAnimals	This is a list of the animals selected by the user to have
		* 							a milk test record applied to them when the dialog is
		* 							closed.
		*/
		public MilkTestPanel( Vector selectedAnimals )
		{
			initializeUI();

			if( selectedAnimals.size() > 0 )
			{
				// look at the info from the first animal in the list to find out what date should be proposed
				// for this milk sample.  Show that date and the total sample weight if one exists.

				SheepAnimal sampleAnimal = (SheepAnimal)selectedAnimals.elementAt( 0 );

				// The proposed date comes only from the first animal. Sample weights from every
				// selected animal are then summed for that same date, so animals without a sample
				// on that date add nothing, assuming the getter returns 0 for them.
				Date nextSampleDate = sampleAnimal.getNextMilkSampleDate();
				if( nextSampleDate != null )
				{
					m_testDateValue.setDate( nextSampleDate );

					double totalSampleWeight = 0.;
					for( int idx=0; idx<selectedAnimals.size(); idx++ )
					{
						sampleAnimal = (SheepAnimal) selectedAnimals.elementAt(idx);
						totalSampleWeight += sampleAnimal.getMilkSampleWeightForDate(nextSampleDate);
					} // end for each animal selected for the test

					// The weight field is filled only when the sum is positive, so a total of 0
					// leaves it blank rather than showing "0".
					if( totalSampleWeight > 0. )
					{
						NumberFormat numFormat = DecimalFormat.getNumberInstance();
						numFormat.setMaximumFractionDigits(3);

						m_sampleWeightValue.setText( numFormat.format( totalSampleWeight ) );
					} // end if we have the total sample weight
				} // end if we have proposed details about the next test for one of the animals
			} // end if we have an animal with which to check for the subsequent test details
		} // end ctor

		/**
		* This method is used to view a milk test record that has been created during the dairy reporting period.
		*
		* @param milkTestRecord	This is the milk test record that the user is currently viewing and can be
		* 						editted if necessary.
		*/
		public MilkTestPanel( MilkTestRecord milkTestRecord )
		{
			initializeUI();

			// The date of an existing record cannot be changed here; only the measured values,
			// cost, cost owner and notes can be edited.
			m_testDateValue.setEnabled( false );
			m_testDateValue.setDate( milkTestRecord.getDate() );
			m_sampleWeightValue.setText( milkTestRecord.getSampleWeight() );
			m_protienWeightValue.setText( milkTestRecord.getProteinWeight() );
			m_butterMilkWeightValue.setText( milkTestRecord.getButterFatWeight() );
			m_sccValue.setText( milkTestRecord.getSCC() );
			m_mlmValue.setText( milkTestRecord.getMLM() );
			m_lnscValue.setText( milkTestRecord.getLNSC() );
			m_testCostValue.setText( milkTestRecord.getTestCost() );
			m_costOwnerValue.setText( milkTestRecord.getCostOwner().getUniqueDisplayName() );

			m_notesValue.setText( milkTestRecord.getNotes() );

			// Save-and-new would replace the record being edited with a new one, so it is turned
			// off in edit mode.
			m_saveAndNewButton.setEnabled( false );
		} // end ctor

		/**
		 * Lays out the label column in column 0, the entry fields in column 1, and the "all
		 * animals" suffixes in column 2. Rows 0 to 8 are fields; the notes panel fills row 11 and
		 * the buttons sit in row 12.
		 */
		private void initializeUI()
		{
			setLayout( new RanchManagerGridBagLayout() );

			m_notesValue = new JTextArea();
			m_notesValue.setLineWrap( true );
			m_notesValue.setWrapStyleWord( true );

			m_notesValue.setFont( UIHelper.updateValueFont(m_notesValue.getFont()) );

			JScrollPane notesScrollPanel = new JScrollPane( m_notesValue );

			TitleBorderPanel descriptionPanel = new TitleBorderPanel( UIConstants.loadString( "S_NOTES_TITLE" ) );

			descriptionPanel.setLayout( new RanchManagerGridBagLayout() );

			GridBagConstraints gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.anchor = GridBagConstraints.WEST;
			gc.fill = GridBagConstraints.BOTH;
			gc.weightx = 1.;
			gc.weighty = 1.;
			descriptionPanel.add( notesScrollPanel, gc );

			gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.BOTH;
			gc.anchor = GridBagConstraints.WEST;
			gc.insets = new RMInsets( 5, 5, 5, 5 );

			JLabel testDateLabel = new JLabel( UIConstants.loadString( "S_DATE_LABEL" ) );
			testDateLabel.setForeground( RanchManagerApplication.C_REQUIRED_FIELD );
			UIHelper.updateFont( testDateLabel, Font.BOLD, true );
			add( testDateLabel, gc );

			gc.gridy = 1;
			JLabel sampleWeightLabel = new JLabel( UIConstants.loadString( "S_SAMPLE_WEIGHT_LABEL" ), SwingConstants.LEFT );
			sampleWeightLabel.setForeground( RanchManagerApplication.C_REQUIRED_FIELD );
			UIHelper.updateFont( sampleWeightLabel, Font.BOLD, true );
			add( sampleWeightLabel, gc );

			gc.gridy = 2;
			JLabel protienWeightLabel = new JLabel( UIConstants.loadString( "S_PROTIEN_WEIGHT_LABEL" ), SwingConstants.LEFT );
			protienWeightLabel.setForeground( RanchManagerApplication.C_REQUIRED_FIELD );
			UIHelper.updateFont( protienWeightLabel, Font.BOLD, true );
			add( protienWeightLabel, gc );

			gc.gridy = 3;
			JLabel butterFatWeightLabel = new JLabel( UIConstants.loadString( "S_BUTTER_FAT_WEIGHT_LABEL" ), SwingConstants.LEFT );
			butterFatWeightLabel.setForeground( RanchManagerApplication.C_REQUIRED_FIELD );
			UIHelper.updateFont( butterFatWeightLabel, Font.BOLD, true );
			add( butterFatWeightLabel, gc );

			gc.gridy = 4;
			JLabel sccLabel = new JLabel( UIConstants.loadString( "S_SCC_LABEL" ), SwingConstants.LEFT );
			add( sccLabel, gc );

			gc.gridy = 5;
			JLabel mlmLabel = new JLabel( UIConstants.loadString( "S_MLM_LABEL" ), SwingConstants.LEFT );
			add( mlmLabel, gc );

			gc.gridy = 6;
			JLabel lnscLabel = new JLabel( UIConstants.loadString( "S_LNSC_LABEL" ), SwingConstants.LEFT );
			add( lnscLabel, gc );

			gc.gridy = 7;
			JLabel milkingCostLabel = new JLabel( UIConstants.loadString( "S_MILK_TEST_COST_LABEL" ), SwingConstants.LEFT );
			add( milkingCostLabel, gc );

			gc.gridy = 8;
			JLabel costOwnerLabel = new JLabel( UIConstants.loadString( "S_COST_OWNER_LABEL" ), SwingConstants.LEFT );
			costOwnerLabel.setForeground( RanchManagerApplication.C_REQUIRED_FIELD );
			UIHelper.updateFont( costOwnerLabel, Font.BOLD, true );
			add( costOwnerLabel, gc );

			// make the value fields
			gc.gridx = 1;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1.;
			gc.gridwidth = 1;
			gc.anchor = GridBagConstraints.EAST;
			gc.insets = new RMInsets( 0, 0, 5, 5 );

			// for the date, set the entry field to today's date
			m_testDateValue = new DateEntryField();
			Date selectedDate = new Date();
			GregorianCalendar today = new GregorianCalendar();
			selectedDate.setDay( today.get( Calendar.DAY_OF_MONTH ) );
			// Calendar months run from 0 to 11, while Date expects 1 to 12. For example, March is
			// 2 in Calendar and is stored as 3.
			selectedDate.setMonth( today.get( Calendar.MONTH ) + 1 );	// Calendar months are 0-based
			selectedDate.setYear( today.get( Calendar.YEAR ) );
			m_testDateValue.setDate( selectedDate );

			add( m_testDateValue, gc );

			gc.gridy = 1;
			m_sampleWeightValue = new NumberEntryTextField( 10 );
			add( m_sampleWeightValue, gc );

			gc.gridy = 2;
			m_protienWeightValue = new NumberEntryTextField( 10 );
			add( m_protienWeightValue, gc );

			gc.gridy = 3;
			m_butterMilkWeightValue = new NumberEntryTextField( 10 );
			add( m_butterMilkWeightValue, gc );

			gc.gridy = 4;
			// SCC, MLM, LNSC and the cost owner span three columns because they have no suffix
			// label beside them; cost goes back to one column for its suffix.
			gc.gridwidth = 3;
			m_sccValue = new NumberEntryTextField( 10 );
			add( m_sccValue, gc );

			gc.gridy = 5;
			m_mlmValue = new SelectAllTextField();
			add( m_mlmValue, gc );

			gc.gridy = 6;
			m_lnscValue = new SelectAllTextField();
			add( m_lnscValue, gc );

			gc.gridy = 7;
			gc.gridwidth = 1;
			m_testCostValue = new NumberEntryTextField( 10 );
			add( m_testCostValue, gc );

			gc.gridy = 8;
			gc.gridwidth = 3;
			// The cost owner defaults to the owner stored under id "0". The field shows only its
			// text, so the selected row may still be null until the user picks an entry.
			Owner productOwner = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory( "OwnerCategory" ).loadEntity( "0" );
			m_costOwnerValue = new AutoCompleteTextField( 1, new ManagedOwnerTableModel() );
			m_costOwnerValue.setText( productOwner.getDisplayName() );
			add( m_costOwnerValue, gc );

			gc.gridy = 0;
			gc.gridx = 2;
			gc.gridwidth = 2;
			JLabel dateSuffLabel = new JLabel( UIConstants.loadString( "S_DATE_SAMPLE_TAKEN" ), SwingConstants.LEFT );
			add( dateSuffLabel, gc );

			gc.gridy = 1;
			JLabel sampWeightSuffLabel = new JLabel( UIConstants.loadString( "S_ALL_ANIMALS_LABEL" ), SwingConstants.LEFT );
			add( sampWeightSuffLabel, gc );

			gc.gridy = 2;
			JLabel protWeightSuffLabel = new JLabel( UIConstants.loadString( "S_ALL_ANIMALS_LABEL" ), SwingConstants.LEFT );
			add( protWeightSuffLabel, gc );

			gc.gridy = 3;
			JLabel buttWeightSuffLabel = new JLabel( UIConstants.loadString( "S_ALL_ANIMALS_LABEL" ), SwingConstants.LEFT );
			add( buttWeightSuffLabel, gc );

			gc.gridy = 7;
			JLabel testCostSuffLabel = new JLabel( UIConstants.loadString( "S_ALL_ANIMALS_LABEL" ), SwingConstants.LEFT );
			add( testCostSuffLabel, gc );

			// Add the description field to the panel
			gc.gridx = 0;
			gc.gridy = 11;
			gc.gridwidth = 4;
			gc.fill = GridBagConstraints.BOTH;
			gc.weighty = 1.;
			gc.insets = new RMInsets( 5, 5, 5, 5 );
			add( descriptionPanel, gc );

			// add the buttons to complete the panel
			m_okAction = new OkAction();
			JButton okButton = new JButton( m_okAction );
			m_okButton = okButton;

			m_saveAndNewAction = new SaveAndNewAction();
			m_saveAndNewButton = new JButton( m_saveAndNewAction );

			m_cancelAction = new CancelAction();
			JButton cancelButton = new JButton( m_cancelAction );
			m_cancelButton = cancelButton;

			JPanel buttonPanel = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
			buttonPanel.add( okButton );
			buttonPanel.add( m_saveAndNewButton );
			buttonPanel.add( cancelButton );

			gc.gridx = 3;
			gc.gridy = 12;
			gc.gridwidth = 1;
			gc.weighty = 0.;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new RMInsets( 0, 2, 2, 0 );
			gc.anchor = GridBagConstraints.SOUTHEAST;
			add( buttonPanel, gc );
		} // end private initialization method

		/**
		 * Focus is requested on every layout pass while the panel is visible, so a resize also
		 * moves focus back to the date field.
		 */
		public void doLayout()
		{
			super.doLayout();

			// set the focus to the first field for editing
			if( isVisible() == true )
				m_testDateValue.requestFocus();
		} // end doLayout method
	} // end inner class MilkTestPanel

	/**
	* This is the action method for the OK button that ensures all of the data has been entered correctly and then
	* closes the dialog.
	*/
	public class OkAction extends AbstractAction
	{
		public OkAction()
		{
			super( UIMainConstants.loadString( "S_OK" ));
		}

		public void actionPerformed( ActionEvent e )
		{
			try
			{
				NumberFormat numFormat = DecimalFormat.getNumberInstance();
				numFormat.setMaximumFractionDigits(3);
				NumberFormat costFormat = DecimalFormat.getNumberInstance();
				costFormat.setMaximumFractionDigits(2);

				// The required fields are checked before the record is touched, so a rejected OK
				// leaves the caller's record unchanged.
				Date testDate = m_testDateValue.getDate();
				EntityItem selectedCostOwner = (EntityItem) m_costOwnerValue.getCurrentlySelectedRow();
				// make sure all required fields are present
				if( testDate.getYear() <= 0 )
				{
					RanchManagerMessageDialog.displayMessage( MilkTestDialog.this, UIConstants.loadString( "E_MILK_TEST_DATE_REQUIRED" ) );
					return;
				} // end if date field was not properly validated

				if( RanchCalculator.isDateValid( testDate ) == false )
				{
					RanchManagerMessageDialog.displayMessage( MilkTestDialog.this, UIConstants.loadString( "E_MILK_TEST_DATE_INVALID" ) );
					return;
				} // end if the date is invalid

				if( testDate.isBefore( m_earliestDate ) == true )
				{
					RanchManagerMessageDialog.displayMessage( MilkTestDialog.this, UIConstants.loadString( "E_ACTION_DATE_TOO_EARLY",
						RanchCalculator.getDateString( m_earliestDate ) ) );
					return;
				} // end if the date is before the earliest date allowed

				// the sample weight could be blank
				if( m_protienWeightValue.getText().trim().equals( "" ) == true )
				{
					RanchManagerMessageDialog.displayMessage( MilkTestDialog.this, UIConstants.loadString( "E_PROTIEN_WEIGHT_REQUIRED" ) );
					return;
				} // end if the protien weight field was not properly entered

				if( m_butterMilkWeightValue.getText().trim().equals( "" ) == true )
				{
					RanchManagerMessageDialog.displayMessage( MilkTestDialog.this, UIConstants.loadString( "E_BUTTER_FAT_WEIGHT_REQUIRED" ) );
					return;
				} // end if the butter fat weight field was not properly entered

				// A selection whose id is "-1" is rejected in the same way as no selection.
				if( (selectedCostOwner == null) || (selectedCostOwner.entityId.equals( "-1" ) == true) )
				{
					RanchManagerMessageDialog.displayMessage( MilkTestDialog.this, UIConstants.loadString( "E_COST_OWNER_REQUIRED" ) );
					return;
				} // end if no cost owner was selected

				// In edit mode the record passed to the constructor is updated in place, so the
				// caller sees the changes through the same object; in create mode a new record is
				// built here.
				if( m_testRecord == null )
					m_testRecord = new MilkTestRecord();

				// now load up each of the fields with the values that have been entered
				m_testRecord.setDate( testDate );

				double totalWeight = RanchCalculator.getDoubleFromString( m_sampleWeightValue.getText().trim() );
				// The field holds the total for all selected animals; each record stores an equal
				// share. Example: 6 kg across 3 animals is stored as "2". With three fraction
				// digits, 1 kg across 3 animals becomes "0.333".
				double animalWeight = totalWeight / m_selectedCount;
				m_testRecord.setSampleWeight( numFormat.format( animalWeight ) );

				totalWeight = RanchCalculator.getDoubleFromString( m_protienWeightValue.getText().trim() );
				animalWeight = totalWeight / m_selectedCount;
				m_testRecord.setProteinWeight( numFormat.format( animalWeight ) );

				totalWeight = RanchCalculator.getDoubleFromString( m_butterMilkWeightValue.getText().trim() );
				animalWeight = totalWeight / m_selectedCount;
				m_testRecord.setButterFatWeight( numFormat.format( animalWeight ) );

				m_testRecord.setSCC( m_sccValue.getText().trim() );
				m_testRecord.setMLM( m_mlmValue.getText().trim() );
				m_testRecord.setLNSC( m_lnscValue.getText().trim() );
				m_testRecord.setNotes( m_notesValue.getText() );

				totalWeight = RanchCalculator.getDoubleFromString( m_testCostValue.getText().trim() );
				animalWeight = totalWeight / m_selectedCount;
				m_testRecord.setTestCost( costFormat.format( animalWeight ) );

				m_testRecord.setCostOwner( selectedCostOwner.entityId );

				m_cancelled = false;
				setVisible( false );
				clear();
				dispose();
			} // end try
			catch( Throwable exc )
			{
				RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
			} // end catch
		} // end actionPerformed method
	} // end inner class OkAction

	/**
	* This is the action method for the Save/New button that ensures all of the data has been entered correctly and then
	* closes the dialog.
	*/
	public class SaveAndNewAction extends AbstractAction
	{
		public SaveAndNewAction()
		{
			super( UIMainConstants.loadString( "S_SAVE_AND_NEW" ));
		}

		public void actionPerformed( ActionEvent e )
		{
			try
			{
				NumberFormat numFormat = DecimalFormat.getNumberInstance();
				numFormat.setMaximumFractionDigits(3);
				NumberFormat costFormat = DecimalFormat.getNumberInstance();
				costFormat.setMaximumFractionDigits(2);

				// Save-and-new always builds a fresh record rather than reusing m_testRecord. This
				// is why the button is disabled when an existing record is being edited.
				m_testRecord = new MilkTestRecord();

				// now load up each of the fields with the values that have been entered
				m_testRecord.setDate( m_testDateValue.getDate() );

				double totalWeight = RanchCalculator.getDoubleFromString( m_sampleWeightValue.getText().trim() );
				double animalWeight = totalWeight / m_selectedCount;
				m_testRecord.setSampleWeight( numFormat.format( animalWeight ) );

				totalWeight = RanchCalculator.getDoubleFromString( m_protienWeightValue.getText().trim() );
				animalWeight = totalWeight / m_selectedCount;
				m_testRecord.setProteinWeight( numFormat.format( animalWeight ) );

				totalWeight = RanchCalculator.getDoubleFromString( m_butterMilkWeightValue.getText().trim() );
				animalWeight = totalWeight / m_selectedCount;
				m_testRecord.setButterFatWeight( numFormat.format( animalWeight ) );

				m_testRecord.setSCC( m_sccValue.getText().trim() );
				m_testRecord.setMLM( m_mlmValue.getText().trim() );
				m_testRecord.setLNSC( m_lnscValue.getText().trim() );
				m_testRecord.setNotes( m_notesValue.getText() );

				totalWeight = RanchCalculator.getDoubleFromString( m_testCostValue.getText().trim() );
				animalWeight = totalWeight / m_selectedCount;
				m_testRecord.setTestCost( costFormat.format( animalWeight ) );

				// a missing cost owner selection is stored as -1
				EntityItem selectedCostOwner = (EntityItem) m_costOwnerValue.getCurrentlySelectedRow();
				m_testRecord.setCostOwner( selectedCostOwner == null ? "-1" : selectedCostOwner.entityId );

				// make sure all required fields are present
				if( m_testRecord.getDate().getYear() <= 0 )
				{
					RanchManagerMessageDialog.displayMessage( MilkTestDialog.this, UIConstants.loadString( "E_MILK_TEST_DATE_REQUIRED" ) );
					return;
				} // end if date field was not properly validated

				if( RanchCalculator.isDateValid( m_testRecord.getDate() ) == false )
				{
					RanchManagerMessageDialog.displayMessage( MilkTestDialog.this, UIConstants.loadString( "E_MILK_TEST_DATE_INVALID" ) );
					return;
				} // end if the date is invalid

				if( m_testRecord.getDate().isBefore( m_earliestDate ) == true )
				{
					RanchManagerMessageDialog.displayMessage( MilkTestDialog.this, UIConstants.loadString( "E_ACTION_DATE_TOO_EARLY",
						RanchCalculator.getDateString( m_earliestDate ) ) );
					return;
				} // end if the date is before the earliest date allowed

				// the sample weight could be blank
				if( m_protienWeightValue.getText().trim().equals( "" ) == true )
				{
					RanchManagerMessageDialog.displayMessage( MilkTestDialog.this, UIConstants.loadString( "E_PROTIEN_WEIGHT_REQUIRED" ) );
					return;
				} // end if the protien weight field was not properly entered

				if( m_butterMilkWeightValue.getText().trim().equals( "" ) == true )
				{
					RanchManagerMessageDialog.displayMessage( MilkTestDialog.this, UIConstants.loadString( "E_BUTTER_FAT_WEIGHT_REQUIRED" ) );
					return;
				} // end if the butter fat weight field was not properly entered

				if( (selectedCostOwner == null) || (selectedCostOwner.entityId.equals( "-1" ) == true) )
				{
					RanchManagerMessageDialog.displayMessage( MilkTestDialog.this, UIConstants.loadString( "E_COST_OWNER_REQUIRED" ) );
					return;
				} // end if no cost owner was selected

				m_cancelled = false;
				// The caller reads this flag after the modal show() returns, to decide whether to
				// open another dialog for the next record.
				m_saveAndNew = true;
				setVisible( false );
				clear();
				dispose();
			} // end try
			catch( Throwable exc )
			{
				RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
			} // end catch
		} // end actionPerformed method
	} // end inner class SaveAndNewAction

	/** This ctor is used if editing a new milk test record to be applied to some of the animals */
	public MilkTestDialog( Date earliestDate, Vector selectedAnimals )
	{
		super( RanchManagerApplication.getApplicationFrame() );

		// This count is the divisor for every per-animal value in the OK and save-and-new actions.
		// An empty selection makes it 0, and the division then gives Infinity or NaN instead of an
		// exception.
		m_selectedCount = selectedAnimals.size();
		m_earliestDate = earliestDate;

		Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
		Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();

		getContentPane().setLayout( new BorderLayout() );

		// the dialog size depends on whether we are running on Windows
		if (RanchManagerApplication.isWindows() == true)
			setSize( UIHelper.getScaledDimension( 750, 600 ) );
		else
			setSize( UIHelper.getScaledDimension( 700, 500 ) );

		// This centres the dialog over the application frame. It must follow setSize, because
		// getSize() supplies the offset.
		setLocation( parentLoc.x + parentSize.width/2 - getSize().width/2, parentLoc.y + parentSize.height/2 - getSize().height/2 );

		setTitle( UIConstants.loadString( "S_MILK_TEST_TITLE" ) );

		m_milkTestPanel = new MilkTestPanel( selectedAnimals );
		getContentPane().add( m_milkTestPanel, BorderLayout.CENTER );

		setModal( true );

		// The dialog is modal, so show() blocks until an action disposes it. Everything the panel
		// needs must be set before this call, and the caller reads the results only after the
		// constructor returns.
		show();
	} // end ctor (2 params)

	/** This ctor is used if editing an existing milk test record to be viewed for a specific animal */
	public MilkTestDialog( MilkTestRecord milkTestRec )
	{
		super( RanchManagerApplication.getApplicationFrame() );

		// With a count of 1, the totals entered while editing are stored unchanged.
		m_selectedCount = 1;	// only a single milk test record can be edited at one time
		// While editing, the record's own date is the lower bound, so the date check cannot reject
		// it; the date field is also disabled.
		m_earliestDate = milkTestRec.getDate();
		m_testRecord = milkTestRec;

		Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
		Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();

		getContentPane().setLayout( new BorderLayout() );

		// the dialog size depends on whether we are running on Windows
		if (RanchManagerApplication.isWindows() == true)
			setSize( UIHelper.getScaledDimension( 550, 500 ) );
		else
			setSize( UIHelper.getScaledDimension( 700, 500 ) );

		setLocation( parentLoc.x + parentSize.width/2 - getSize().width/2, parentLoc.y + parentSize.height/2 - getSize().height/2 );

		setTitle( UIConstants.loadString( "S_MILK_TEST_TITLE" ) );

		m_milkTestPanel = new MilkTestPanel( milkTestRec );
		getContentPane().add( m_milkTestPanel, BorderLayout.CENTER );

		setModal( true );

		show();
	} // end ctor (1 param)

	/** This method is called to determine if the user cancelled the dialog. */
	public boolean isCancelled()
	{
		return( m_cancelled );
	} // end isCancelled method

	/** This method is used to determine if the user wants to save and then create another record */
	public boolean isSaveAndNew()
	{
		return( m_saveAndNew );
	} // end isSaveAndNew method

	/** This is the method that is called to retrieve the updated Milk Test Record */
	public MilkTestRecord getMilkTestRecord()
	{
		return( m_testRecord );
	} // end getMilkTestRecord method

	/** This class is used to cancel the edit dialog */
	public class CancelAction extends AbstractAction
	{
		public CancelAction()
		{
			super( UIMainConstants.loadString( "S_CANCEL" ) );
		}

		public void actionPerformed( ActionEvent e )
		{
			try
			{
				m_cancelled = true;
				setVisible( false );
				clear();
				dispose();
			}
			catch( Throwable exc )
			{
				RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
			}
		}
	} // end inner class CancelAction

	// private members for the UI management
	private boolean m_cancelled = true;
	private boolean m_saveAndNew = false;

	private DateEntryField m_testDateValue = null;
	private NumberEntryTextField m_sampleWeightValue = null;
	private NumberEntryTextField m_protienWeightValue = null;
	private NumberEntryTextField m_testCostValue = null;
	private NumberEntryTextField m_butterMilkWeightValue = null;
	private NumberEntryTextField m_sccValue = null;
	private SelectAllTextField m_mlmValue = null;
	private SelectAllTextField m_lnscValue = null;
	private AutoCompleteTextField m_costOwnerValue = null;
	private JTextArea m_notesValue = null;

	private MilkTestRecord m_testRecord = null;

	private JButton m_okButton = null;
	private JButton m_cancelButton = null;
	private JButton m_saveAndNewButton = null;

	private OkAction m_okAction = null;
	private CancelAction m_cancelAction = null;
	private SaveAndNewAction m_saveAndNewAction = null;

	private MilkTestPanel m_milkTestPanel = null;

	// this date is the earliest date that is allowed for this record to be valid.  It is applied to all records that
	// this milk test is applied to.
	private Date m_earliestDate = null;
	private int m_selectedCount = 1;

	/**
	 * Detaches the panels and the action listeners so the disposed dialog keeps no references
	 * through the buttons. It runs after setVisible(false), and the record and flags stay
	 * available to the caller.
	 */
	public void clear()
	{
		// remove the panel and all of the listeners
		removeAll();
		m_milkTestPanel.removeAll();

		m_okButton.removeActionListener( m_okAction );
		m_cancelButton.removeActionListener( m_cancelAction );
		m_saveAndNewButton.removeActionListener( m_saveAndNewAction );
	} // end clear method
} // end class MilkTestDialog
