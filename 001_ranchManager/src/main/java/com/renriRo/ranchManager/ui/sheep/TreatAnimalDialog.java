/*
 * A modal Swing dialog that collects one animal treatment record: date, what it was treated for
 * and with, withdrawal period, cost, cost owner and notes. The constructor builds a
 * TreatAnimalPanel, centres the dialog over the application frame, makes it modal and shows it, so
 * the constructor returns only once the dialog is hidden. OkAction validates the input, adds newly
 * typed treat-for and treat-with values to the shared sheep presentation lists, then hides, clears
 * and disposes the dialog. CancelAction only marks it cancelled and closes it. Callers check
 * isCancelled after construction and then read getTreatmentInfo.
 */
package com.renriRo.ranchManager.ui.sheep;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.sheep.SheepAnimalPresentationDetails;
import com.renriRo.ranchManager.data.sheep.SheepAnimalTypeManager;
import com.renriRo.ranchManager.data.sheep.TreatAnimalEvent;
import com.renriRo.ranchManager.ui.main.ManagedOwnerTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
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

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.GregorianCalendar;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class TreatAnimalDialog extends JDialog
{

	/**
	 * construct an instance of the treat animal dialog box
	 * @param earliestDate Date - earliest date allowed for the treatment
	 */ 	

	public TreatAnimalDialog(Date earliestDate)
	{
		// The application frame is passed as owner so the modal dialog belongs to the main window.
		super( RanchManagerApplication.getApplicationFrame());

		// Kept only for OkAction, which rejects any treatment dated before it and names it in the
		// error message.
		m_earliestDate = earliestDate;
		
		Dimension appFrameSize	= RanchManagerApplication.getApplicationFrame().getSize();
		Point appFrameLoc		= RanchManagerApplication.getApplicationFrame().getLocation();
		
		getContentPane().setLayout( new BorderLayout());
		
		setSize( UIHelper.getScaledDimension(500, 450));
	
		// Centres the dialog on the frame, using the size just set. For example, a frame at (100,
		// 50) sized 1000x800 with a 500x450 dialog gives x = 100 + 500 - 250 = 350 and y = 50 +
		// 400 - 225 = 225.
		setLocation( appFrameLoc.x + ((appFrameSize.width / 2) - (getSize().width / 2)),
					 appFrameLoc.y + ((appFrameSize.height / 2) - (getSize().height / 2)));
		
		setTitle(UIConstants.loadString("S_TREAT_ANIMAL_TITLE"));

		m_treatAnimalPanel = new TreatAnimalPanel();
		
		getContentPane().add( m_treatAnimalPanel, BorderLayout.CENTER);

		setModal( true);
		
		// setModal comes first so show blocks here until OK or Cancel hides the dialog. Because of
		// that, m_cancelled and m_treatmentInfo already hold the outcome when the constructor
		// returns.
		show();
		
	}
		
	/**
	 * determine if use cancelled this dialog box
	 * @return boolean true if user cancelled, false otherwise
	 */

	public boolean isCancelled()
	{
		// m_cancelled starts true and only OkAction sets it false. Closing the window by any other
		// means therefore counts as cancelled.
		return m_cancelled;
	}
	
	/**
	 * @return treatment event instance or null if none was confirmed
	 */
	
	public TreatAnimalEvent getTreatmentInfo()
	{
		return m_treatmentInfo;
	}

	/**
	 * class to implement panel on which to layout treat animal dialog box
	 */
	
	public class TreatAnimalPanel extends JPanel
	{

		/**
		 * construct an instance of the treat animal panel
		 */ 

		public TreatAnimalPanel()
		{
			super();

			// Column 0 holds the labels for rows 0 to 5. Column 1 holds the matching inputs,
			// spanning three columns. Row 6 holds the notes panel across all four columns, and row
			// 7 holds the buttons in column 3.
			setLayout( new RanchManagerGridBagLayout());
			
			m_notesValue = new JTextArea();
			m_notesValue.setLineWrap(true);			
			m_notesValue.setWrapStyleWord(true);
			m_notesValue.setFont( UIHelper.updateValueFont( m_notesValue.getFont()));
			
			JScrollPane notesScrollPanel = new JScrollPane( m_notesValue);
		
			// add description (notes info)

			TitleBorderPanel descriptionPanel = new TitleBorderPanel( UIConstants.loadString("S_TREATMENT_NOTES_TITLE"));
			descriptionPanel.setLayout( new RanchManagerGridBagLayout());
	
			GridBagConstraints gc = new GridBagConstraints();

			gc.gridx	= 0;
			gc.gridy	= 0;
			gc.anchor	= GridBagConstraints.WEST;
			gc.fill		= GridBagConstraints.BOTH;
			gc.weightx	= 1.0;
			gc.weighty	= 1.0;
	
			descriptionPanel.add( notesScrollPanel, gc);

			// The one constraints object is reused for every later add, so settings made here
			// carry forward. Each following block changes only what differs, such as gridy or
			// insets.
			gc  	= new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.BOTH;
			gc.anchor = GridBagConstraints.WEST;
			gc.insets = new RMInsets(5, 5, 5, 5);

			JLabel treatDateLabel = new JLabel( UIConstants.loadString("S_TREAT_DATE_LABEL"));
	
			// Only the date and cost-owner labels get the required-field colour and bold font.
			// These are the two fields OkAction refuses to accept empty.
			treatDateLabel.setForeground( RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont( treatDateLabel, Font.BOLD, true);
				
			add( treatDateLabel, gc);
			
			gc.gridy = 1;
			gc.insets = new RMInsets(0, 5, 5, 5);

			JLabel treatForLabel = new JLabel( UIConstants.loadString("S_TREAT_FOR_LABEL"), SwingConstants.LEFT);

			add( treatForLabel, gc);

			gc.gridy = 2;

			JLabel treatWithLabel = new JLabel( UIConstants.loadString("S_TREAT_WITH_LABEL"), SwingConstants.LEFT);

			add( treatWithLabel, gc);
		
			gc.gridy = 3;

			JLabel withdrawalLabel = new JLabel( UIConstants.loadString("S_WITHDRAWAL_PERIOD_LABEL"), SwingConstants.LEFT);

			add( withdrawalLabel, gc);
	
			gc.gridy = 4;

			JLabel treatmentCostLabel = new JLabel( UIConstants.loadString("S_TREATMENT_COST_LABEL"), SwingConstants.LEFT);

			add( treatmentCostLabel, gc);
			
			gc.gridy = 5;
			
			JLabel costOwnerLabel = new JLabel( UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
	
			costOwnerLabel.setForeground( RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont( costOwnerLabel, Font.BOLD, true);
					
			add( costOwnerLabel, gc);

			gc.gridx = 1;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1.0;
			gc.gridwidth = 3;
			gc.anchor = GridBagConstraints.EAST;
			gc.insets = new RMInsets(5, 0, 5, 5);

			m_treatDateValue = new DateEntryField();
			
			Date selectedDate	= new Date();

			GregorianCalendar today = new GregorianCalendar();
			
			selectedDate.setDay( today.get( GregorianCalendar.DAY_OF_MONTH));
			// GregorianCalendar counts months from zero, so one is added. In March, MONTH returns
			// 2 and the stored month is 3.
			selectedDate.setMonth( today.get( GregorianCalendar.MONTH) + 1);
			selectedDate.setYear( today.get( GregorianCalendar.YEAR));
			
			m_treatDateValue.setDate( selectedDate);
	
			add( m_treatDateValue, gc);

			gc.gridy = 1;
			gc.gridwidth = 3;
			gc.insets = new RMInsets(0, 0, 5, 5);
		
			// This type manager and its presentation details are looked up again in OkAction. New
			// treat-for and treat-with entries are written back there, so the suggestion lists
			// grow across uses of the dialog.
			SheepAnimalTypeManager typeManager = (SheepAnimalTypeManager)RanchManagerDataModel.getInstance()
																			 .retrieveDataCategory( "SheepAnimalCategory")
																			 .getEntityTypeManager();
			
			SheepAnimalPresentationDetails presDetails = ( SheepAnimalPresentationDetails)typeManager.getPresentationDetails();
			
			m_treatForValue = new AutoCompleteTextField( 1,
							 							 new ListTableModel( UIConstants.loadString( "S_TREAT_FOR_LABEL"),
							 							 					 presDetails.getList( "L_TREAT_FOR")),
							 				 			 true);

			add( m_treatForValue, gc);

			gc.gridy = 2;
		
			m_treatWithValue = new AutoCompleteTextField( 1,
														  new ListTableModel( UIConstants.loadString( "S_TREAT_WITH_LABEL"),
														 					  presDetails.getList( "L_TREAT_WITH")),
														  true);
	
			add( m_treatWithValue, gc);

			gc.gridy = 3;
			
			m_withdrawalValue = new NumberEntryTextField( 3);
			// Defaults to "0" so that a withdrawal field left untouched still passes
			// Integer.parseInt in OkAction.
			m_withdrawalValue.setText( "0");
			
			add( m_withdrawalValue, gc);
			
			gc.gridy = 4;

			// The cost text goes to the event as a string without any parsing or validation here.
			m_treatmentCostValue = new NumberEntryTextField( 10);

			add( m_treatmentCostValue, gc);

			gc.gridy = 5;

			// The owner with id "0" is loaded only to prefill the cost-owner text with its display
			// name. OkAction reads the selected row, not this text.
			Owner productOwner = ( Owner)RanchManagerDataModel.getInstance().retrieveDataCategory( "OwnerCategory")
																			 .loadEntity( "0");

			m_costOwnerValue = new AutoCompleteTextField( 1,
														  new ManagedOwnerTableModel());

			m_costOwnerValue.setText(productOwner.getDisplayName());
				
			add( m_costOwnerValue, gc);
			
			gc.gridx = 0;
			gc.gridy = 6;
			gc.gridwidth = 4;
			gc.fill = GridBagConstraints.BOTH;
			// weighty 1.0 gives any extra vertical space to the notes area rather than to the
			// single-line fields.
			gc.weighty = 1.0;
			gc.insets = new RMInsets(5, 5, 5, 5);

			add( descriptionPanel, gc);

			m_okAction				= new OkAction();
			JButton okButton 		= new JButton(m_okAction);

			m_okButton				= okButton;
		
			m_cancelAction			= new CancelAction();
			JButton cancelButton 	= new JButton(m_cancelAction);
			m_cancelButton			= cancelButton;

			JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttonPanel.add(okButton);
			buttonPanel.add(cancelButton);

			gc.gridx = 3;
			gc.gridy = 7;
			gc.gridwidth = 1;
			gc.weighty = 0.0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new RMInsets(0, 2, 2, 0);
			gc.anchor = GridBagConstraints.SOUTHEAST;

			add( buttonPanel, gc);

		} // end of TreatAnimalPanel constructor

		/**
		 * restore focus to the treat date field on top of panel. The requestFocus call is not made
		 * until the panel is laid out and visible
		 */

		public void doLayout()
		{
		
			// doLayout runs on every re-layout, so focus returns to the date field each time the
			// visible panel is laid out again, not only when it first appears.
			super.doLayout();
			
			if (isVisible()) {
				m_treatDateValue.requestFocus();
			}
		}

	}; // end of TreatAnimalPanel class
	
	/**
	 * clear out all references that were set up. called from ok and cancel button
	 * action listeners
	 */
	
	public void clear()
	{

		// Runs after setVisible(false) in both actions. It removes the child components and
		// detaches both action listeners from their buttons before dispose.
		removeAll();
		m_treatAnimalPanel.removeAll();

		m_okButton.removeActionListener(m_okAction);
		m_cancelButton.removeActionListener(m_cancelAction);
	}
	

	/**
	 * action handler for ok button
	 */
	
	public class OkAction extends AbstractAction
	{
		/**
		 * construct an instance of the ok button handler
		 */

		public OkAction()
		{
			super(UIMainConstants.loadString("S_OK"));
		}

		/**
		 * collects and validates the treatment info, then closes the dialog box
		 */

		public void actionPerformed(ActionEvent e)
		{
			// Checks run in this order: withdrawal period, date present, date valid, date not
			// before m_earliestDate, cost owner. The first failure shows a message and returns,
			// leaving the dialog open with m_cancelled unchanged so the user can correct it.
			try	{				
					
				m_treatmentInfo = new TreatAnimalEvent();
				m_treatmentInfo.setEventDate( m_treatDateValue.getDate());
				m_treatmentInfo.setTreatFor( m_treatForValue.getText());
				m_treatmentInfo.setTreatWith( m_treatWithValue.getText());
				m_treatmentInfo.setDescription( m_notesValue.getText());
				m_treatmentInfo.setTreatmentCost( m_treatmentCostValue.getText());
				
				EntityItem selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();

				// "-1" marks that no owner row is selected. The cost-owner check below rejects it.
				m_treatmentInfo.setCostOwner( selection == null ? "-1" : selection.entityId);

				// check that withdrawal period is valid
				
				try	{

					// The text is trimmed before parsing, so " 14 " gives 14. An empty or
					// non-numeric value throws and is reported as an invalid withdrawal period.
					m_treatmentInfo.setWithdrawalPeriod( Integer.parseInt( m_withdrawalValue.getText().trim()));
	
				} catch ( Throwable exc) {
					
					RanchManagerMessageDialog.displayMessage( TreatAnimalDialog.this,
															  UIConstants.loadString( "E_WITHDRAWAL_PERIOD_INVALID"));
					return;

				}
	
				// make sure the treat date is entered
				
				if ( m_treatmentInfo.getEventDate().getYear() <= 0) {
					
					RanchManagerMessageDialog.displayMessage( TreatAnimalDialog.this,
														 	  UIConstants.loadString( "E_TREATMENT_DATE_REQUIRED"));
					return;

				}
				
				// make sure the treat date is valid
				
				if ( !RanchCalculator.isDateValid( m_treatmentInfo.getEventDate())) {
					
					RanchManagerMessageDialog.displayMessage( TreatAnimalDialog.this,
														 	  UIConstants.loadString( "E_TREATMENT_DATE_INVALID"));
					return;

				}

				// check the treat date against the earliest allowed date
				
				if ( m_treatmentInfo.getEventDate().isBefore( m_earliestDate)) {
					
					RanchManagerMessageDialog.displayMessage( TreatAnimalDialog.this,
															  UIConstants.loadString( "E_ACTION_DATE_TOO_EARLY", RanchCalculator.getDateString( m_earliestDate)));
					return;
				}

				// check for cost owner
				
				if ( selection == null || selection.entityId.equals("-1")) {
					
					RanchManagerMessageDialog.displayMessage( TreatAnimalDialog.this,
															  UIConstants.loadString( "E_COST_OWNER_REQUIRED"));
					return;
					
				}
				
				SheepAnimalTypeManager typeManager = (SheepAnimalTypeManager)RanchManagerDataModel.getInstance()
																				 .retrieveDataCategory( "SheepAnimalCategory")
						 														 .getEntityTypeManager();
					
				SheepAnimalPresentationDetails presDetails = ( SheepAnimalPresentationDetails)typeManager.getPresentationDetails();

				// check for new lists
				
				if ( m_treatForValue.getCurrentlySelectedRow() == null && !m_treatForValue.getText().trim().equals( "")) {
					
					SortedVector list = presDetails.getList( "L_TREAT_FOR");
					
					if ( list == null) {
						list = new SortedVector();
					}
						
					list.addSortedElement( m_treatForValue.getText().trim());

					presDetails.updateListData( "L_TREAT_FOR", list);
				}

				// The same rule applied to the treat-with list.
				if ( m_treatWithValue.getCurrentlySelectedRow() == null && !m_treatWithValue.getText().trim().equals( "")) {
					
					SortedVector list = presDetails.getList( "L_TREAT_WITH");
					
					if ( list == null) {
						list = new SortedVector();
					}
						
					list.addSortedElement( m_treatWithValue.getText().trim());

					presDetails.updateListData( "L_TREAT_WITH", list);
				}

				// The flag is set before setVisible(false) because hiding the dialog releases the
				// blocked show in the constructor, and the caller then reads the result.
				m_cancelled = false;

				setVisible(false);

				clear();
				
				dispose();

			} catch ( Throwable exc) {
				
				RanchManagerErrorDialog.displayError( LogService.error( this,
																		exc,
																		exc.getMessage()));
			}
		}

	};

	/**
	 * action handler for cancel button
	 */

	public class CancelAction extends AbstractAction
	{
		
		/**
		 * construct an instance of the cancel button handler
		 */

		public CancelAction()
		{
			super(UIMainConstants.loadString("S_CANCEL"));
		}

		/**
		 * marks the dialog box as cancelled and closes it
		 */

		public void actionPerformed(ActionEvent e)
		{
			try	{

				// The flag is set before hiding for the same reason as in OkAction.
				// m_treatmentInfo is left as it was, so callers rely on isCancelled.
				m_cancelled = true;

				setVisible(false);

				clear();
				
				dispose();

			} catch ( Throwable exc) {
				
				RanchManagerErrorDialog.displayError( LogService.error( this,
																		exc,
																		exc.getMessage()));
			}
		}

	};
	
	// ---- members ---------------------------------------------------------------

	private boolean						m_cancelled		= true;
	private DateEntryField				m_treatDateValue = null;
	private AutoCompleteTextField		m_treatForValue = null;
	private AutoCompleteTextField		m_treatWithValue = null;
	private NumberEntryTextField		m_treatmentCostValue = null;
	private NumberEntryTextField		m_withdrawalValue = null;
	private AutoCompleteTextField		m_costOwnerValue = null;
	private JTextArea					m_notesValue = null;
	
	/**
	 * A new event is created on every OK press before validation, so it can be partly filled when
	 * a check fails.
	 */
	private TreatAnimalEvent			m_treatmentInfo = null;

	private JButton						m_okButton 				= null;
	private JButton						m_cancelButton 			= null;
	private OkAction					m_okAction				= null;
	private CancelAction				m_cancelAction 			= null;
	private TreatAnimalPanel			m_treatAnimalPanel 		= null;
	/**
	 * The lower bound for the treatment date, supplied by the caller and used only in OkAction's
	 * date-order check.
	 */
	private Date						m_earliestDate			= null;
}
