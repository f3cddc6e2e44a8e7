package com.renriRo.ranchManager.ui.canine;

import com.renriRo.ranchManager.data.canine.PurchaseAnimalEvent;
import com.renriRo.ranchManager.data.model.Date;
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
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class BuySelectedAnimalDialog extends JDialog {

	///////////////////////////////////////////////////////////////////////
	// Construction
	///////////////////////////////////////////////////////////////////////

	/**
	 * Constructor
	 * 
	 * @param earliestDate The earliest date that is valid for this animal
	 */
	public BuySelectedAnimalDialog(Date earliestDate) {

		// The dialog is modal and shown at the end of this constructor, so the constructor does
		// not return until OK or Cancel hides the dialog. Callers read isCancelled() and
		// getSaleInfo() right after construction.
		super ( RanchManagerApplication.getApplicationFrame() );
		
		// set our minimum date
		m_earliestDate = earliestDate;

		// save the size and location
		Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
		// The dialog is centred on the application frame. For example, with the frame at x 100 and
		// width 1000 and the dialog 500 wide, x is 100 + 500 - 250 = 350.
		Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();
		
		// initialize layout
		getContentPane().setLayout(new BorderLayout());

		// set the initial size
		setSize( UIHelper.getScaledDimension ( 500, 350 ) );
		
		// center the dialog over it's parent
		setLocation ( 
				(parentLoc.x + (parentSize.width / 2)) - (getSize().width / 2 ),			
				(parentLoc.y + (parentSize.height / 2)) - (getSize().height / 2));					

		// set the title
		setTitle ( UIConstants.loadString("S_SELL_ANIMAL_TITLE") );
												
		// add the program panel
		m_buyAnimalPanel = new BuyAnimalPanel();
		getContentPane().add ( m_buyAnimalPanel, BorderLayout.CENTER );
		
		// make the dialog modal
		setModal ( true );

		// show the dialog
		show();
	}

	/**
	 * Accessor for whether the dialog was cancelled
	 */
	public boolean isCancelled() {
		// This starts as true and is set to false only when OK passes every check. Closing the
		// window any other way leaves it true.
		return m_cancelled;
	}

	/**
	 * Accessor for the sale info
	 */
	public PurchaseAnimalEvent getSaleInfo() {
		// A new event is built on every OK press, even when validation then fails and the dialog
		// stays open. A non-null value is complete only when isCancelled() is false. It is null if
		// OK was never pressed.
		return m_saleInfo;
	}

	///////////////////////////////////////////////////////////////////////
	// Inner Classes
	///////////////////////////////////////////////////////////////////////

	/**
	 * Panel for entering the purchase details
	 */
	public class BuyAnimalPanel extends JPanel {

		/**
		 * Constructor
		 */
		public BuyAnimalPanel() {

			super();
			
			// use a grid bag layout
			setLayout ( new RanchManagerGridBagLayout() );		
						
			// create notes field 
			m_notesValue = new JTextArea();
			m_notesValue.setLineWrap ( true );
			m_notesValue.setWrapStyleWord ( true );	
			m_notesValue.setFont ( UIHelper.updateValueFont(m_notesValue.getFont()) );
			JScrollPane notesScrollPanel = new JScrollPane ( m_notesValue );

			TitleBorderPanel descriptionPanel = new TitleBorderPanel ( UIConstants.loadString("S_SALE_NOTES_TITLE") );
			descriptionPanel.setLayout ( new RanchManagerGridBagLayout() );		

			GridBagConstraints gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			
			gc.fill = GridBagConstraints.BOTH;
			gc.weightx = 1.0;
			gc.weighty = 1.0;
			
			descriptionPanel.add ( notesScrollPanel, gc );			
									
			// set up for adding labels
			gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			
			// add the sale date
			gc.insets = new RMInsets( 5, 5, 5, 5 );
			JLabel saleDateLabel = new JLabel ( UIConstants.loadString("S_SALE_DATE_LABEL") );
			// The required-field colour and bold font mark the date and the buyer. These are the
			// only inputs the OK action insists on.
			saleDateLabel.setForeground( RanchManagerApplication.C_REQUIRED_FIELD );
			UIHelper.updateFont ( saleDateLabel, Font.BOLD, true );
			add ( saleDateLabel, gc );

			// add the sale price
			gc.gridy = 1;
			gc.insets = new RMInsets( 0, 5, 5, 5 );
			JLabel salePriceLabel = new JLabel ( UIConstants.loadString("S_SALE_PRICE_LABEL") );
			add ( salePriceLabel, gc );
			gc.gridx = 2;

			// add the sale weight
			JLabel saleWeightLabel = new JLabel ( UIConstants.loadString("S_SALE_WEIGHT_LABEL") );
			add ( saleWeightLabel, gc );

			// add the buyer
			gc.gridx = 0;
			gc.gridy = 2;
			JLabel buyerLabel = new JLabel ( UIConstants.loadString("S_BUYER_LABEL") );
			buyerLabel.setForeground( RanchManagerApplication.C_REQUIRED_FIELD );
			UIHelper.updateFont ( buyerLabel, Font.BOLD, true );
			add ( buyerLabel, gc );

			// set up to add text fields
			gc.gridx = 1;
			gc.gridy = 0;
			
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1.0;
			// Columns 0 and 2 hold labels and columns 1 and 3 hold fields. The date and buyer
			// fields span columns 1 to 3, while price and weight take one column each.
			gc.gridwidth = 3;
			gc.anchor = GridBagConstraints.EAST;
			gc.insets = new RMInsets( 5, 0, 5, 5 );

			// add sale date field
			m_saleDateValue = new DateEntryField();
			Date selectedDate = new Date(); 
			GregorianCalendar today = new GregorianCalendar ();
			selectedDate.setDay ( today.get (Calendar.DATE) );
			// Calendar months are zero-based, so one is added: January comes back as 0 and is
			// stored as 1.
			selectedDate.setMonth ( today.get (Calendar.MONTH) + 1 );
			selectedDate.setYear ( today.get (Calendar.YEAR) );
			m_saleDateValue.setDate ( selectedDate );
			add ( m_saleDateValue, gc );

			gc.gridy = 1;
			gc.gridwidth = 1;
			gc.insets = new RMInsets( 0, 0, 5, 5 );
			m_salePriceValue = new NumberEntryTextField(8);
			add ( m_salePriceValue, gc );
			gc.gridx = 3;
			m_saleWeightValue = new NumberEntryTextField(8);
			add ( m_saleWeightValue, gc );
			
			// add the buyer field
			gc.gridx = 1;
			gc.gridy = 2;
			gc.gridwidth = 3;
			// The selected row is read back as an EntityItem in the OK action. Any other row type
			// would throw there and be reported through the error dialog.
			m_buyerValue = new AutoCompleteTextField ( 1, new ManagedOwnerTableModel() );
			add ( m_buyerValue, gc );
			
			// add notes field
			gc.gridx = 0;
			gc.gridy = 3;
			// The notes panel spans all four columns and takes all the vertical slack because its
			// weighty is 1.0.
			gc.gridwidth = 4;
			gc.fill = GridBagConstraints.BOTH;
			gc.weighty = 1.0;
			gc.insets = new RMInsets( 0, 5, 5, 5 );
			add ( descriptionPanel, gc );

			// create the buttons
			m_okAction = new OkAction();
			JButton okButton = new JButton ( m_okAction );
			m_okButton = okButton;
			m_cancelAction = new CancelAction();
			JButton cancelButton = new JButton ( m_cancelAction );
			m_cancelButton = cancelButton;
			JPanel buttonPanel = new JPanel ( new FlowLayout(FlowLayout.RIGHT) );
			buttonPanel.add ( okButton );
			buttonPanel.add ( cancelButton );			
			
			// add the the buttons
			gc.gridx = 3;
			gc.gridy = 4;
			gc.gridwidth = 1;
			// weighty is reset so that the button row stays at its preferred height and the notes
			// area keeps the extra space.
			gc.weighty = 0.0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new RMInsets( 0, 2, 2, 0 );
			gc.anchor = GridBagConstraints.SOUTHEAST;
			add ( buttonPanel, gc );
		}
		
		public void doLayout() {
			super.doLayout();
			// Focus returns to the date field on every layout pass while the panel is visible,
			// including a relayout after a resize.
			if ( isVisible() )
				m_saleDateValue.requestFocus(); 
		}

	} // BuyAnimalPanel

	///////////////////////////////////////////////////////////////////////
	// Local Methods
	///////////////////////////////////////////////////////////////////////

	public void clear() {
		// This strips the components and unhooks both actions, so the dialog cannot be reused
		// afterwards. It is called only just before dispose().
		removeAll();
		m_buyAnimalPanel.removeAll();
		m_okButton.removeActionListener ( m_okAction );
		m_cancelButton.removeActionListener ( m_cancelAction );
	}
	
	///////////////////////////////////////////////////////////////////////
	// Inner Classes
	///////////////////////////////////////////////////////////////////////

	/**
	 * The "Ok" action
	 */
	public class OkAction extends AbstractAction {

		/**
		 * Constructor
		 */
		public OkAction() {
			super ( UIMainConstants.loadString("S_OK") );
		}

		/**
		 * Treat as the ok button
		 */
		public void actionPerformed ( ActionEvent event ) {

			// Any Throwable is logged and shown, and the dialog stays open with m_cancelled
			// unchanged.
			try {

				// create our sale info
				m_saleInfo = new PurchaseAnimalEvent ();

				// save sale date
				m_saleInfo.setEventDate ( m_saleDateValue.getDate() );

				// save the ID of the new buyer
				String ownerId = "-1";
				// "-1" marks that no buyer was picked from the list. Typed text that matches no
				// row is treated the same way and is rejected below.
				if ( m_buyerValue.getCurrentlySelectedRow() != null )
					ownerId = ((EntityItem)m_buyerValue.getCurrentlySelectedRow()).entityId;
				m_saleInfo.setOwner ( ownerId );
				
				// save off the price and weight
				m_saleInfo.setSalePrice ( m_salePriceValue.getText() );
				// Price and weight are passed on as raw text, and neither is checked here. Empty
				// values are accepted.
				m_saleInfo.setSaleWeight ( m_saleWeightValue.getText() );
				
				// save the description
				m_saleInfo.setDescription ( m_notesValue.getText() );

				// do validation to make sure we have minimal details
				if ( m_saleInfo.getEventDate().getYear() <= 0 ) {
					RanchManagerMessageDialog.displayMessage ( BuySelectedAnimalDialog.this, 
						UIConstants.loadString("E_SALE_DATE_REQUIRED") );					
					return;
				} // if
				
				else if ( !RanchCalculator.isDateValid( m_saleInfo.getEventDate() ) ) {
					RanchManagerMessageDialog.displayMessage ( BuySelectedAnimalDialog.this, 
						UIConstants.loadString("E_SALE_DATE_INVALID") );					
					return;
				} // else if
				
				// Only the first failing check is reported, in this order: missing year, invalid
				// date, missing buyer, date before m_earliestDate. Each failure returns and leaves
				// the dialog open.
				if ( ownerId.equals( "-1" ) ) {
					RanchManagerMessageDialog.displayMessage ( BuySelectedAnimalDialog.this, 
						UIConstants.loadString("E_BUYER_REQUIRED") );					
					return;
				} // if

				// make sure the date is not before the earliest allowed date
				else if ( m_saleInfo.getEventDate().isBefore( m_earliestDate ) ) {
					RanchManagerMessageDialog.displayMessage ( BuySelectedAnimalDialog.this, 
						UIConstants.loadString( "E_ACTION_DATE_TOO_EARLY",
						RanchCalculator.getDateString( m_earliestDate )) );					
					return;
				} // else if

				// set the state
				m_cancelled = false;
				
				// hide the dialog
				setVisible(false);
				
				// clean up
				clear();
				// Hiding the dialog releases the modal show() in the constructor. clear() must run
				// before dispose() while the buttons still exist.
				dispose();
			}
			
			catch ( Throwable exc ) {

				// log the error and show an error dialog
				RanchManagerErrorDialog.displayError ( LogService.error ( this, exc, exc.getMessage() ) );
			} 
			
		} // actionPerformed

	} // OkAction

	/**
	 * The "Cancel" action
	 */
	public class CancelAction extends AbstractAction {

		/**
		 * Constructor
		 */
		public CancelAction() {
			super ( UIMainConstants.loadString("S_CANCEL") );
		}

		/**
		 * Treat as the cancel button
		 */
		public void actionPerformed ( ActionEvent event ) {

			try {

				// hide the dialog
				m_cancelled = true;
				// The flag is set to true again before hiding, so Cancel wins even after earlier
				// OK attempts that failed validation.
				setVisible(false);
				
				// clean up
				clear();
				dispose();
				
			} // try
			
			catch ( Throwable exc ) {

				// log the error and show an error dialog
				RanchManagerErrorDialog.displayError ( LogService.error ( this, exc, exc.getMessage() ) );
			} 
			
		} // actionPerformed

	} // CancelAction

	///////////////////////////////////////////////////////////////////////
	// Instance Data
	///////////////////////////////////////////////////////////////////////

	// cancelled state
	private boolean m_cancelled = true;

	// associated fields
	private DateEntryField m_saleDateValue = null;
	private NumberEntryTextField m_salePriceValue = null;
	private NumberEntryTextField m_saleWeightValue = null;
	private AutoCompleteTextField m_buyerValue = null;
	private JTextArea m_notesValue = null;
	
	// save off the sale
	private PurchaseAnimalEvent m_saleInfo = null;
	
	// buttons, actions and panel
	private JButton m_okButton = null;
	private JButton m_cancelButton = null;
	private OkAction m_okAction = null;
	private CancelAction m_cancelAction = null;
	private BuyAnimalPanel m_buyAnimalPanel = null;
	/**
	 * The constructor always overwrites this with its argument.
	 */
	private Date m_earliestDate = new Date();
}
