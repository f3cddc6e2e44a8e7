/*
 * A modal Swing dialog that collects the sale date, price, weight, buyer and notes for an animal
 * sale and returns them as a PurchaseAnimalEvent. The constructor builds the entry panel, centres
 * the dialog on the application frame, makes it modal and shows it, so the constructor does not
 * return until OK or Cancel hides the dialog. The OK action copies the fields into a new event,
 * then checks it in a fixed order and keeps the dialog open on the first failure. Callers should
 * read isCancelled first, then getSaleInfo, once the constructor returns.
 */
package com.renriRo.ranchManager.ui.camelid;

import com.renriRo.ranchManager.data.camelid.PurchaseAnimalEvent;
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
import com.renriRo.ranchManager.utils.LogService;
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

/**
 * @class BuySelectedAnimalDialog
 *
 *        This class displays a modal dialog that collects the sale date, price,
 *        weight, buyer and notes for an animal transaction.
 */
public class BuySelectedAnimalDialog extends JDialog
{
	/**
	 * @class BuyAnimalPanel
	 * Holds the dialog's entry fields and its button row.
	 *
	 * @member none
	 *
	 * @func doLayout
	 *
	 */
	public class BuyAnimalPanel extends JPanel
	{
		/**
		 * Lays out a four-column grid. Labels sit in column 0. The date and buyer fields span
		 * columns 1 to 3. Price sits in column 1 and weight in column 3, with the weight label in
		 * column 2. Notes fill row 3 and the buttons sit in row 4, column 3.
		 */
		public BuyAnimalPanel()
		{
			setLayout( new RanchManagerGridBagLayout() );

			// The field is assigned on the enclosing dialog, so the OK action can read the notes
			// text.
			m_notesValue = new JTextArea();
			m_notesValue.setLineWrap( true );
			m_notesValue.setWrapStyleWord( true );
			m_notesValue.setFont( UIHelper.updateValueFont(m_notesValue.getFont()) );
			JScrollPane notesScrollPanel = new JScrollPane( m_notesValue );

			TitleBorderPanel descriptionPanel = new TitleBorderPanel( UIConstants.loadString( "S_SALE_NOTES_TITLE" ) );
			descriptionPanel.setLayout( new RanchManagerGridBagLayout() );
			GridBagConstraints gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.BOTH;
			gc.weightx = 1.0;
			gc.weighty = 1.0;
			descriptionPanel.add( notesScrollPanel, gc );

			// A fresh constraints object, so the BOTH fill and weights used for the notes panel do
			// not carry over to the labels.
			gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.insets = new RMInsets( 5, 5, 5, 5 );
			JLabel saleDateLabel = new JLabel( UIConstants.loadString( "S_SALE_DATE_LABEL" ) );
			// Only sale date and buyer are marked as required, matching the two fields OkAction
			// insists on.
			saleDateLabel.setForeground( RanchManagerApplication.C_REQUIRED_FIELD );
			UIHelper.updateFont( saleDateLabel, Font.BOLD, true );
			add( saleDateLabel, gc );
			gc.gridy = 1;
			gc.insets = new RMInsets( 0, 5, 5, 5 );
			JLabel salePriceLabel = new JLabel( UIConstants.loadString( "S_SALE_PRICE_LABEL" ) );
			add( salePriceLabel, gc );
			gc.gridx = 2;
			JLabel saleWeightLabel = new JLabel( UIConstants.loadString( "S_SALE_WEIGHT_LABEL" ) );
			add( saleWeightLabel, gc );

			gc.gridx = 0;
			gc.gridy = 2;
			JLabel buyerLabel = new JLabel( UIConstants.loadString( "S_BUYER_LABEL" ) );
			buyerLabel.setForeground( RanchManagerApplication.C_REQUIRED_FIELD );
			UIHelper.updateFont( buyerLabel, Font.BOLD, true );
			add( buyerLabel, gc );

			// From here the same constraints object is mutated row by row. Each setting stays in
			// effect until it is changed again, so the order of assignments matters.
			gc.gridx = 1;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1.0;
			gc.gridwidth = 3;
			gc.anchor = GridBagConstraints.EAST;
			gc.insets = new RMInsets( 5, 0, 5, 5 );
			m_saleDateValue = new DateEntryField();
			// The date field starts at today's date, so the date check passes unless the user
			// changes it.
			com.renriRo.ranchManager.data.model.Date selectedDate = new com.renriRo.ranchManager.data.model.Date();
			GregorianCalendar today = new GregorianCalendar();
			selectedDate.setDay( today.get( GregorianCalendar.DATE ) );
			selectedDate.setMonth( today.get( GregorianCalendar.MONTH ) + 1 );  // January is 0 for GregorianCalendar.
			selectedDate.setYear( today.get( GregorianCalendar.YEAR ) );
			m_saleDateValue.setDate( selectedDate );
			add( m_saleDateValue, gc );

			gc.gridy = 1;
			// The span is reset to 1 so price occupies column 1 only and leaves room for the
			// weight label and field.
			gc.gridwidth = 1;
			gc.insets = new RMInsets( 0, 0, 5, 5 );
			m_salePriceValue = new NumberEntryTextField( 8 );
			add( m_salePriceValue, gc );
			gc.gridx = 3;
			m_saleWeightValue = new NumberEntryTextField( 8 );
			add( m_saleWeightValue, gc );

			gc.gridx = 1;
			gc.gridy = 2;
			gc.gridwidth = 3;
			// OkAction casts the selected row of this field to EntityItem to get the buyer id.
			m_buyerValue = new AutoCompleteTextField( 1, new ManagedOwnerTableModel() );
			add( m_buyerValue, gc );

			gc.gridx = 0;
			gc.gridy = 3;
			gc.gridwidth = 4;
			gc.fill = GridBagConstraints.BOTH;
			// Only the notes row has a vertical weight, so extra dialog height goes to the notes
			// area.
			gc.weighty = 1;
			gc.insets = new RMInsets( 0, 5, 5, 5 );
			add( descriptionPanel, gc );


			// The actions are kept in fields so clear() can detach them from the buttons.
			m_okAction = new OkAction();
			JButton okButton = new JButton( m_okAction );
			m_okButton = okButton;

			m_cancelAction = new CancelAction();
			JButton cancelButton = new JButton( m_cancelAction );
			m_cancelButton = cancelButton;

	  	    JPanel buttonPanel = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
   	  	    buttonPanel.add( okButton );
	  	    buttonPanel.add( cancelButton );

			gc.gridx = 3;
			gc.gridy = 4;
			gc.gridwidth = 1;
			// Vertical weight is reset to 0 so the button row does not compete with the notes for
			// height.
			gc.weighty = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new RMInsets( 0, 2, 2, 0 );
			gc.anchor = GridBagConstraints.SOUTHEAST;
			add( buttonPanel, gc );
		}

		/**
		 * Every layout pass while the panel is visible moves focus to the date field, including
		 * the first pass after the dialog is shown and later passes from resizing.
		 */
		public void doLayout()
		{
			super.doLayout();
			if( this.isVisible() )
			{
				// Set initial focus to the sale date field.
				m_saleDateValue.requestFocus();
			}
		}

	};

    public BuySelectedAnimalDialog( com.renriRo.ranchManager.data.model.Date earliestDate )
    {
    	super( RanchManagerApplication.getApplicationFrame() );
    	m_earliestDate = earliestDate;

		Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
		Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();
		getContentPane().setLayout( new BorderLayout() );
		setSize( UIHelper.getScaledDimension( 500, 350 ) );
        // Centres the dialog on the frame. For example, a frame at (100, 50) sized 1000x800 with
        // an unscaled 500x350 dialog gives x = 100 + 500 - 250 = 350 and y = 50 + 400 - 175 = 275.
        setLocation( parentLoc.x + parentSize.width/2 - getSize().width/2,
        		     parentLoc.y + parentSize.height/2 - getSize().height/2 );
		setTitle( UIConstants.loadString( "S_SELL_ANIMAL_TITLE" ) );

		m_buyAnimalPanel = new BuyAnimalPanel();
		getContentPane().add( m_buyAnimalPanel, BorderLayout.CENTER ) ;

		// Modality must be set before show(), because show() then blocks until the dialog is
		// hidden.
		setModal( true );
    	show();
    }

    /**
     * This will report if the dialog was cancelled or not
     * @return boolean - true if cancelled, false otherwise.
     */
    public boolean isCancelled()
    {
    	// Starts as true and becomes false only after OK passes every check, so closing the window
    	// any other way reports a cancel.
    	return m_cancelled;
    }

    /**
     * This will give the information from the dialog
     * @return PurchaseAnimalEvent - the entered sale information
     * @func getSaleInfo
     */
    public PurchaseAnimalEvent getSaleInfo()
    {
    	// Returns null if OK was never pressed. It can be non-null even after a cancel, because
    	// each OK press builds the event before validating it.
    	return m_saleInfo;
    }

    /**
     * Called after the dialog is hidden and before dispose, on both the OK and Cancel paths.
     */
    public void clear()
	{
    	this.removeAll();
    	m_buyAnimalPanel.removeAll();
    	m_okButton.removeActionListener( m_okAction );
    	m_cancelButton.removeActionListener( m_cancelAction );
	}

    /**
     * @class OkAction
     *
     * This class process the click of the ok button to give the result from the
     * dialog.
     */
    public class OkAction extends AbstractAction
    {
    	public OkAction()
    	{
    		super( UIMainConstants.loadString( "S_OK" ) );
    	}

		public void actionPerformed( ActionEvent event )
		{
			try
			{
				// A new event is built on each press, so a rejected attempt does not leak values
				// into the next one.
				m_saleInfo = new PurchaseAnimalEvent();
				m_saleInfo.setEventDate( m_saleDateValue.getDate() );
				// "-1" marks that no buyer row is selected, and the buyer check below tests for
				// it.
				String ownerId = "-1";
				if( m_buyerValue.getCurrentlySelectedRow() != null )
					ownerId = ((com.renriRo.ranchManager.utils.EntityItem)m_buyerValue.getCurrentlySelectedRow()).entityId;
				m_saleInfo.setOwner( ownerId );
				// Price and weight are passed on as raw text without any check here.
				m_saleInfo.setSalePrice( m_salePriceValue.getText() );
				m_saleInfo.setSaleWeight( m_saleWeightValue.getText() );
				m_saleInfo.setDescription( m_notesValue.getText() );

				// Checks run in this order: year present, date valid, buyer chosen, date not
				// before the earliest allowed date. The first failure shows a message and returns,
				// leaving the dialog open for correction.
				if( m_saleInfo.getEventDate().getYear() <= 0 )
				{
					RanchManagerMessageDialog.displayMessage( BuySelectedAnimalDialog.this, UIConstants.loadString( "E_SALE_DATE_REQUIRED" ) );
	        		return;
				}
				if( !com.renriRo.ranchManager.utils.RanchCalculator.isDateValid( m_saleInfo.getEventDate() ) )
				{
					RanchManagerMessageDialog.displayMessage( BuySelectedAnimalDialog.this, UIConstants.loadString( "E_SALE_DATE_INVALID" ) );
	        		return;
				}
				if( ownerId.equals( "-1" ) )
				{
					RanchManagerMessageDialog.displayMessage( BuySelectedAnimalDialog.this, UIConstants.loadString( "E_BUYER_REQUIRED" ) );
	        		return;
				}
				// The message includes the earliest allowed date as text so the user knows the
				// limit.
				if( m_saleInfo.getEventDate().isBefore( m_earliestDate ) )
				{
					RanchManagerMessageDialog.displayMessage( BuySelectedAnimalDialog.this, UIConstants.loadString( "E_ACTION_DATE_TOO_EARLY", com.renriRo.ranchManager.utils.RanchCalculator.getDateString( m_earliestDate ) ) );
	        		return;
				}

	            // Reached only when all four checks pass.
	            m_cancelled = false;
		    	BuySelectedAnimalDialog.this.setVisible( false );
		    	clear();
		    	BuySelectedAnimalDialog.this.dispose();
			}
			catch( Throwable exc )
			{
				// Any error is logged and shown. The dialog stays open and m_cancelled keeps its
				// previous value.
				RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
			}
		}
    }

    /**
     * @class CancelAction
     *
     * This class handles the user clicking on the Cancel button for the operation.
     */
    public class CancelAction extends AbstractAction
    {
    	public CancelAction()
    	{
    		super( UIMainConstants.loadString( "S_CANCEL" ) );
    	}

		public void actionPerformed( ActionEvent event )
		{
			try
			{
		    	// The cancel flag is set before hiding, because hiding releases the blocked
		    	// constructor and the caller may then read it.
		    	m_cancelled = true;
		    	BuySelectedAnimalDialog.this.setVisible( false );
		    	clear();
		    	BuySelectedAnimalDialog.this.dispose();
			}
			catch( Throwable exc )
			{
				RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
			}
		}
    }




    // the save information
    private boolean m_cancelled = true;
    private DateEntryField m_saleDateValue = null;
    private NumberEntryTextField m_salePriceValue = null;
    private NumberEntryTextField m_saleWeightValue = null;
    private AutoCompleteTextField m_buyerValue = null;
    private JTextArea m_notesValue = null;
    private PurchaseAnimalEvent m_saleInfo = null;
    private JButton m_okButton = null;
    private JButton m_cancelButton = null;
    private OkAction m_okAction = null;
    private CancelAction m_cancelAction = null;
    private BuyAnimalPanel m_buyAnimalPanel = null;

    /**
     * This default value is replaced in the constructor by the caller's earliest date.
     */
    private com.renriRo.ranchManager.data.model.Date m_earliestDate = new com.renriRo.ranchManager.data.model.Date();
}
