/*
 * Collects the details of one show entry for an animal in a modal dialog and hands them back to
 * the caller as a ShowAnimalEvent. The constructor builds the form, centres it over the
 * application frame and shows it modally, so it returns only after OK or Cancel has closed the
 * dialog. The caller then reads isCancelled and getShowInfo. OkAction copies the fields into a new
 * event and checks the required ones and the earliest allowed date; only when all pass does it
 * clear the cancelled flag and dispose the dialog. CancelAction leaves the flag set and disposes
 * likewise, and both actions unhook the buttons through clear.
 */
package com.renriRo.ranchManager.ui.beef;

import com.renriRo.ranchManager.data.beef.ShowAnimalEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.main.ManagedOwnerTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.NumberEntryTextField;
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
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class ShowAnimalDialog extends JDialog
{
	/**
	 * ShowAnimalDialog - Constructor method which constructs the show information dialog.
	 */
	public ShowAnimalDialog( Date earliestDate )
	{
		super( RanchManagerApplication.getApplicationFrame() );

		// Lower bound for the show date; OkAction refuses a date before it.
		m_earliestDate = earliestDate;

		Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
		Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();
		getContentPane().setLayout( new BorderLayout() );

		setSize( 500, 600 );
		// Centres the dialog over the frame: with the frame at (100, 50) sized 1000 by 800 and
		// this 500 by 600 dialog, x is 100 + 500 - 250 = 350 and y is 50 + 400 - 300 = 150.
		setLocation( parentLoc.x + ( parentSize.width / 2 ) - ( getSize().width / 2 ), parentLoc.y + ( parentSize.height / 2 ) - ( getSize().height / 2 ) );
		setTitle( UIConstants.loadString( "S_SHOW_ANIMAL_TITLE" ) );
		
		m_scoreAnimalPanel = new ShowAnimalPanel();
		getContentPane().add( m_scoreAnimalPanel, BorderLayout.CENTER );
		
		// Because the dialog is modal, show blocks here until an action hides it, so the result
		// fields are already set when the constructor returns.
		setModal(true);
		show();
	}

	/**
	 * isCancelled - Accessor for the cancelled flag.
	 * @return The cancelled flag
	 */
	public boolean isCancelled()
	{
		// True unless OK passed every check; closing the window any other way leaves the initial
		// true in place.
		return m_cancelled;
	}

	/**
	 * getShowInfo - Accessor for the show information.
	 * @return The show information
	 */
	public ShowAnimalEvent getShowInfo()
	{
		// Null until OK is pressed; after a rejected OK it still holds that attempt's event, so
		// read it only when isCancelled is false.
		return m_showInfo;
	}

	/**
	 * ShowAnimalPanel - Inner class which constructs the show animal panel.
	 */
	public class ShowAnimalPanel extends JPanel
	{
		/**
		 * Constructor
		 */
		public ShowAnimalPanel()
		{
			setLayout( new RanchManagerGridBagLayout() );

			// The notes area wraps long text at word boundaries instead of widening.
			m_notesValue = new JTextArea();
			m_notesValue.setLineWrap(true);
			m_notesValue.setWrapStyleWord(true);
			// Create the scroll panel that contains the notes and the title
			JScrollPane notesScrollPanel = new JScrollPane( m_notesValue );
			TitleBorderPanel descriptionPanel = new TitleBorderPanel( UIConstants.loadString( "S_SHOW_NOTES_TITLE" ) );
			descriptionPanel.setLayout( new RanchManagerGridBagLayout() );
			GridBagConstraints gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.anchor = GridBagConstraints.WEST;
			gc.fill = GridBagConstraints.BOTH;
			gc.weightx = 1.0;
			gc.weighty = 1.0;
			descriptionPanel.add( notesScrollPanel, gc );

			// Column 0 holds the labels, one per grid row, and the values go into the same rows of
			// column 1, so adding a field means adding a label and a value at matching gridy.
			gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.BOTH;
			gc.anchor = GridBagConstraints.WEST;
			gc.insets = new Insets( 5, 5, 5, 5 );
			JLabel showDateLabel = new JLabel( UIConstants.loadString( "S_SHOW_DATE_LABEL" ) );
			// Labels drawn bold in the required-field colour mark the inputs OkAction insists on:
			// date, type, place and cost owner.
			showDateLabel.setForeground( RanchManagerApplication.C_REQUIRED_FIELD );
			UIHelper.updateFont( showDateLabel, Font.BOLD, true );
			add( showDateLabel, gc );
			gc.gridy++;
			JLabel showTypeLabel = new JLabel( UIConstants.loadString( "S_SHOW_TYPE_LABEL" ) );
			showTypeLabel.setForeground( RanchManagerApplication.C_REQUIRED_FIELD );
			UIHelper.updateFont( showTypeLabel, Font.BOLD, true );
			add( showTypeLabel, gc );
			gc.gridy++;
			JLabel showClassLabel = new JLabel( UIConstants.loadString( "S_SHOW_CLASS_LABEL" ) );
			add( showClassLabel, gc );
			gc.gridy++;
			gc.insets = new Insets( 0, 5, 5, 5 );
			JLabel placeLabel = new JLabel( UIConstants.loadString( "S_FINISHED_LABEL" ), SwingConstants.LEFT );
			placeLabel.setForeground( RanchManagerApplication.C_REQUIRED_FIELD );
			UIHelper.updateFont( placeLabel, Font.BOLD, true );
			add( placeLabel, gc );
			gc.gridy++;
			JLabel totalEntriesLabel = new JLabel( UIConstants.loadString( "S_OUT_OF_LABEL" ), SwingConstants.LEFT );
			add( totalEntriesLabel, gc );
			gc.gridy++;
			JLabel prizeMoneyLabel = new JLabel( UIConstants.loadString( "S_PRIZE_MONEY_LABEL" ), SwingConstants.LEFT );
			add( prizeMoneyLabel, gc );
			gc.gridy++;
			JLabel showCostLabel = new JLabel( UIConstants.loadString( "S_ENTRY_FEE_LABEL" ), SwingConstants.LEFT );
			add( showCostLabel, gc );
			gc.gridy++;
			JLabel costOwnerLabel = new JLabel( UIConstants.loadString( "S_COST_OWNER_LABEL" ), SwingConstants.LEFT );
			costOwnerLabel.setForeground( RanchManagerApplication.C_REQUIRED_FIELD );
			UIHelper.updateFont( costOwnerLabel, Font.BOLD, true );
			add( costOwnerLabel, gc );

			// The value column starts again at row 0 and spans three columns, so the fields
			// stretch across the width that the buttons in column 3 also use.
			gc.gridx = 1;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1.0;
			gc.gridwidth = 3;
			gc.anchor = GridBagConstraints.EAST;
			gc.insets = new Insets( 5, 0, 0, 5 );
			m_showDateValue = new DateEntryField();
			// Prefills today's date; Calendar.MONTH counts from 0, so March comes back as 2 and is
			// stored as 3.
			Date selectedDate = new Date();
			GregorianCalendar today = new GregorianCalendar();
			selectedDate.setDay( today.get( Calendar.DAY_OF_MONTH ) );
			selectedDate.setMonth( today.get( Calendar.MONTH ) + 1 );
			selectedDate.setYear( today.get( Calendar.YEAR ) );
			m_showDateValue.setDate( selectedDate );
			add( m_showDateValue, gc );
			gc.gridy++;
			gc.gridwidth = 3;
			gc.insets = new Insets( 5, 0, 0, 5 );
			m_showTypeValue = new SelectAllTextField();
			add( m_showTypeValue, gc );
			gc.gridy++;
			gc.insets = new Insets( 5, 0, 0, 5 );
			m_showClassValue = new SelectAllTextField();
			add( m_showClassValue, gc );
			gc.gridy++;
			gc.insets = new Insets( 5, 0, 0, 5 );
			m_placeValue = new SelectAllTextField();
			add( m_placeValue, gc );
			gc.gridy++;
			m_totalEntriesValue = new NumberEntryTextField();
			add( m_totalEntriesValue, gc );
			gc.gridy++;
			m_prizeMoneyValue = new NumberEntryTextField();
			add( m_prizeMoneyValue, gc );
			gc.gridy++;
			m_scoreCostValue = new NumberEntryTextField( 10 );
			add( m_scoreCostValue, gc );
			gc.gridy++;

			// Get the default owner
			Owner productOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory( "OwnerCategory" ).loadEntity( "0" );
			
			// The owner with id 0 is loaded as the default and its name is put in the box; the
			// cost owner id itself is read later from the box's selected row, not from this text.
			m_costOwnerValue = new AutoCompleteTextField( 1, new ManagedOwnerTableModel() );
			m_costOwnerValue.setText( productOwner.getDisplayName() );
			add( m_costOwnerValue, gc );

			// The notes panel takes the row after the cost owner and spans all four columns. It is
			// the only row given vertical weight, so it absorbs extra height when the dialog is
			// resized.
			gc.gridx = 0;
			gc.gridy++;
			gc.gridwidth = 4;
			gc.fill = GridBagConstraints.BOTH;
			gc.weighty = 1.0;
			gc.insets = new Insets( 5, 5, 5, 5 );
			add( descriptionPanel, gc );

			m_okAction = new OkAction();
			JButton okButton = new JButton( m_okAction );
			// Buttons and actions are kept in fields so clear can detach the actions later.
			m_okButton = okButton;

			m_cancelAction = new CancelAction();
			JButton cancelButton = new JButton( m_cancelAction );
			m_cancelButton = cancelButton;

			JPanel buttonPanel = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
			buttonPanel.add( okButton );
			buttonPanel.add( cancelButton );

			// Construct the overall button panel
			gc.gridx = 3;
			// The buttons go in the last row, in column 3 only, anchored bottom-right.
			gc.gridy++;
			gc.gridwidth = 1;
			gc.weighty = 0.0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new Insets( 0, 2, 2, 0 );
			gc.anchor = GridBagConstraints.SOUTHEAST;
			add( buttonPanel, gc );
		}

		/**
		 * doLayout - Overridden method to make sure that the first row will have the focus.
		 */
		public void doLayout()
		{
			// Every layout pass while the panel is visible puts focus back on the date field, so
			// the date is the first input on opening.
			super.doLayout();
			if( isVisible() )
					m_showDateValue.requestFocus();
		}
	}

	/**
	 * clear - Clear the dialog.
	 */
	public void clear()
	{
		// Empties the dialog and the form panel and removes each action from its button; both
		// actions call it after hiding and before dispose.
		removeAll();
		m_scoreAnimalPanel.removeAll();
		m_okButton.removeActionListener( m_okAction );
		m_cancelButton.removeActionListener( m_cancelAction );
	}
	
	/**
	 * OkAction - Inner class which handles the ok operation
	 */
	public class OkAction extends AbstractAction
	{
		/**
		 * Constructor
		 */
		public OkAction()
		{
			super( UIMainConstants.loadString( "S_OK" ) );
		}

		/**
		 * actionPerformed - The method that handles the case the button is pressed
		 * @param event The action event that activated this method.
		 */
		public void actionPerformed( ActionEvent event )
		{
			try
			{
				//Construct the show record event
				m_showInfo = new ShowAnimalEvent();
				m_showInfo.setEventDate( m_showDateValue.getDate() );
				m_showInfo.setShowType( m_showTypeValue.getText().trim() );
				m_showInfo.setShowClass( m_showClassValue.getText().trim() );
				// Place is stored untrimmed; only its check below trims it.
				m_showInfo.setPlace( m_placeValue.getText() );
				m_showInfo.setTotalEntries( m_totalEntriesValue.getText() );
				m_showInfo.setPrizeMoney( m_prizeMoneyValue.getText() );
				m_showInfo.setDescription( m_notesValue.getText() );
				m_showInfo.setShowCost( m_scoreCostValue.getText() );
				EntityItem selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
				// When no row is selected the id is -1, which the owner check below rejects just
				// like an explicit -1.
				m_showInfo.setCostOwner( ( selection == null ) ? "-1" : selection.entityId );
				
				//Make sure all the required fields were correctly filled out.
				if( m_showInfo.getEventDate().getYear() <= 0 )
				{
					RanchManagerMessageDialog.displayMessage( ShowAnimalDialog.this, UIConstants.loadString( "E_SHOW_DATE_REQUIRED" ) );
					return;
				}

				//Make sure that the show date is valid
				if( !RanchCalculator.isDateValid( m_showInfo.getEventDate() ) )
				{
					RanchManagerMessageDialog.displayMessage( ShowAnimalDialog.this, UIConstants.loadString( "E_SHOW_DATE_INVALID" ) );
					return;
				}

				//Make sure that the show type was entered
				if( m_showInfo.getShowType().trim().equals( "" ) )
				{
					RanchManagerMessageDialog.displayMessage( ShowAnimalDialog.this, UIConstants.loadString( "E_SHOW_TYPE_REQUIRED" ) );
					return;
				}

				//Make sure that the place was entered
				if( m_showInfo.getPlace().trim().equals( "" ) )
				{
					RanchManagerMessageDialog.displayMessage( ShowAnimalDialog.this, UIConstants.loadString( "E_PLACE_REQUIRED" ) );
					return;
				}

				//Make sure the date entered is not before the earliest allowed date.
				if( m_showInfo.getEventDate().isBefore( m_earliestDate ) )
				{
					// The message includes the earliest allowed date in display form.
					RanchManagerMessageDialog.displayMessage( ShowAnimalDialog.this, UIConstants.loadString( "E_ACTION_DATE_TOO_EARLY", RanchCalculator.getDateString( m_earliestDate ) ) );
					return;					
				}
				
				//Make sure that the cost owner was selected
				if( ( selection == null ) ||
					 selection.entityId.equals( "-1" ) )
				{
					RanchManagerMessageDialog.displayMessage( ShowAnimalDialog.this, UIConstants.loadString( "E_COST_OWNER_REQUIRED" ) );
					return;
				}
							 
				//Show success
				m_cancelled = false;
				setVisible( false );
				clear();
				dispose();
			}
			catch( Throwable exc )
			{
				// Any failure while building or checking the event is logged and shown, and the
				// dialog stays open with the cancelled flag unchanged.
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/**
	 * CancelAction - Inner class that handles the cancel operation.
	 */
	public class CancelAction extends AbstractAction
	{
		/**
		 * Constructor
		 */
		public CancelAction()
		{
			super( UIMainConstants.loadString( "S_CANCEL" ) );
		}

		/**
		 * actionPerformed - The method that handles the case the button is pressed
		 * @param event The action event that activated this method.
		 */
		public void actionPerformed( ActionEvent event )
		{
			try
			{
				// Set even after a rejected OK, so callers that check isCancelled first ignore the
				// half-filled m_showInfo.
				m_cancelled = true;
				setVisible( false );
				clear();
				dispose();
			}
			catch( Throwable exc )
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	//Private class members
	private boolean m_cancelled = true;
	private DateEntryField m_showDateValue = null;
	private SelectAllTextField m_placeValue = null;
	private SelectAllTextField m_showTypeValue = null;
	private SelectAllTextField m_showClassValue = null;
	private NumberEntryTextField m_totalEntriesValue = null;
	private NumberEntryTextField m_prizeMoneyValue = null;
	private NumberEntryTextField m_scoreCostValue = null;
	private AutoCompleteTextField m_costOwnerValue = null;
	private JTextArea m_notesValue = null;
	private ShowAnimalEvent m_showInfo = null;
	
	private JButton m_okButton = null;
	private JButton m_cancelButton = null;
	
	private OkAction m_okAction = null;
	private CancelAction m_cancelAction = null;
	
	/**
	 * The form panel; its constructor creates the value fields below, which the actions then read.
	 */
	private ShowAnimalPanel m_scoreAnimalPanel = null;
	
	private Date m_earliestDate = null;
}
