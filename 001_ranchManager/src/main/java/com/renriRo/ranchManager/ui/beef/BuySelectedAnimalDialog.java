/*
 * Modal dialog that collects a sale date, price, weight, buyer and notes and packs them into a
 * PurchaseAnimalEvent. The constructor builds BuyAnimalPanel, centres the dialog on the
 * application frame and blocks in show() until OkAction or CancelAction hides and disposes it.
 * Callers therefore read isCancelled() and getSaleInfo() right after construction. OkAction fills
 * the event, checks it against the field rules and the earliest allowed date, and clears the
 * cancel flag only on success; CancelAction and closing the window leave the flag set.
 */
package com.renriRo.ranchManager.ui.beef;

import com.renriRo.ranchManager.data.beef.PurchaseAnimalEvent;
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
import java.util.GregorianCalendar;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * This dialog allows the user to enter sale information about the selected animal.
 * 
 */

public class BuySelectedAnimalDialog extends JDialog
{
   /**
    * Constructor
    */
   public BuySelectedAnimalDialog( Date earliestDate )
   {
      super( RanchManagerApplication.getApplicationFrame() );

      // OkAction rejects any sale date before this date.
      m_earliestDate = earliestDate;
      
      Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
      Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();

        // Layout a new panel
      getContentPane().setLayout( new BorderLayout() );

      // The 500 by 350 size goes through UIHelper scaling, and the centring below reads the
      // resulting size, so setSize must come first.
      setSize( UIHelper.getScaledDimension( 500, 350 ) );

        // Center on the application frame
      setLocation( parentLoc.x+(parentSize.width/2)-(getSize().width/2),
                      parentLoc.y+(parentSize.height/2)-(getSize().height/2) );

      setTitle( UIConstants.loadString("S_SELL_ANIMAL_TITLE") );

      m_buyAnimalPanel = new BuyAnimalPanel();
      getContentPane().add( m_buyAnimalPanel,BorderLayout.CENTER );

      // Modality must be set before show(). show() then blocks until the dialog is hidden, so the
      // constructor returns only once the user has finished.
      setModal( true );

      show(); // Show the dialog
   }

   /**
    * Determine if this action was cancelled or not. 
    */
   public boolean isCancelled()
   {
      // Starts as true, and only a fully validated OK sets it to false.
      return m_cancelled;
   }

   /**
    * Get the purchase info the user has entered when this action is not cancelled 
    */
   public PurchaseAnimalEvent getSaleInfo()
   {
      // This can be non-null even after a cancel, because OkAction creates the event before
      // validating it; check isCancelled() first.
      return m_saleInfo;
   }
   
   // Panel for entering purchase info
   public class BuyAnimalPanel extends JPanel
   {
      public BuyAnimalPanel()
      {
         // Create the layout for this panel
         setLayout(new RanchManagerGridBagLayout() );
         // Most cells reuse one GridBagConstraints object, so the fill, weights, insets, anchor
         // and gridwidth set for one cell carry over to the next until they are reset.
         GridBagConstraints constraints;

         int currentRow = 0;

         m_notesValue = new JTextArea();
         m_notesValue.setLineWrap( true );
         m_notesValue.setWrapStyleWord( true );
         m_notesValue.setFont( UIHelper.updateValueFont( m_notesValue.getFont() ) );
         JScrollPane notesScrollPanel = new JScrollPane( m_notesValue );
         
         // The notes area sits alone in its own grid so it fills the titled panel in both
         // directions; that panel goes into the main grid at the bottom.
         TitleBorderPanel descriptionPanel = new TitleBorderPanel( UIConstants.loadString( "S_SALE_NOTES_TITLE" ) );
         descriptionPanel.setLayout( new RanchManagerGridBagLayout() );
         constraints = new GridBagConstraints();
         constraints.gridx = 0; constraints.gridy = 0;
         constraints.fill = GridBagConstraints.BOTH;
         constraints.weightx = 1.0;
         constraints.weighty = 1.0;
         descriptionPanel.add( notesScrollPanel,constraints );
         
         constraints = new GridBagConstraints();
         //
         // Add the sale date component
         //
         constraints.gridx = 0; constraints.gridy = currentRow;
         constraints.insets = new RMInsets( 5,5,5,5 );
         JLabel saleDateLabel = new JLabel(UIConstants.loadString("S_SALE_DATE_LABEL"));
         saleDateLabel.setForeground( RanchManagerApplication.C_REQUIRED_FIELD );
         UIHelper.updateFont( saleDateLabel, Font.BOLD,true );
         add( saleDateLabel,constraints );

         currentRow++;  // Move to next row

         constraints.gridy = currentRow;
         constraints.insets = new RMInsets( 0,5,5,5 );
         JLabel salePriceLabel = new JLabel(UIConstants.loadString("S_SALE_PRICE_LABEL"));
         add( salePriceLabel,constraints );

         constraints.gridx = 2;
         JLabel saleWeightLabel = new JLabel(UIConstants.loadString("S_SALE_WEIGHT_LABEL"));
         add( saleWeightLabel,constraints );

         currentRow++;  // Move to next row

         constraints.gridx = 0; constraints.gridy = currentRow;
         JLabel buyerLabel = new JLabel(UIConstants.loadString("S_BUYER_LABEL"));
         buyerLabel.setForeground( RanchManagerApplication.C_REQUIRED_FIELD );
         UIHelper.updateFont( buyerLabel, Font.BOLD,true );
         add( buyerLabel,constraints );

         // The value fields are laid out in a second pass over rows 0 to 2, in columns 1 to 3.
         currentRow = 0; // Move back to first row for these components

         constraints.gridx = 1; constraints.gridy = currentRow;
         constraints.fill = GridBagConstraints.HORIZONTAL;
         constraints.weightx = 1.0;
         // The date and buyer fields span columns 1 to 3. On row 1 the width drops to 1, so price
         // sits in column 1 and weight in column 3, beside its label in column 2.
         constraints.gridwidth = 3;
         constraints.anchor = GridBagConstraints.EAST;
         constraints.insets = new RMInsets( 5,0,5,5 );
         m_saleDateValue = new DateEntryField();
         // set to today date by default.
         Date selectedDate = new Date();
         GregorianCalendar today = new GregorianCalendar();
         selectedDate.setDay  ( today.get( GregorianCalendar.DAY_OF_MONTH ) );
         // GregorianCalendar counts months from 0, so adding 1 gives a 1-based month; March, for
         // example, becomes 3.
         selectedDate.setMonth( today.get( GregorianCalendar.MONTH ) + 1 );
         selectedDate.setYear ( today.get( GregorianCalendar.YEAR ) );
         m_saleDateValue.setDate( selectedDate );
         add( m_saleDateValue, constraints );

         currentRow++;

         constraints.gridy = currentRow;
         constraints.gridwidth = 1;
         constraints.insets = new RMInsets( 0,0,5,5 );
         m_salePriceValue = new NumberEntryTextField(8);
         add( m_salePriceValue, constraints );

         constraints.gridx = 3;
         m_saleWeightValue = new NumberEntryTextField(8);
         add( m_saleWeightValue, constraints );

         currentRow++;

         constraints.gridx = 1; constraints.gridy = currentRow;
         constraints.gridwidth = 3;
         // Buyer suggestions come from a ManagedOwnerTableModel, and OkAction reads the chosen row
         // as an EntityItem.
         m_buyerValue = new AutoCompleteTextField( 1,new ManagedOwnerTableModel() );
         add( m_buyerValue,constraints );
         
         // Add the Description component
         
         currentRow++;
         constraints.gridx = 0; 
         constraints.gridy = currentRow;
         // The notes panel spans all 4 columns and takes all spare height through weighty 1.0.
         constraints.gridwidth = 4;
         constraints.fill = GridBagConstraints.BOTH;
         constraints.weighty = 1.0;
         constraints.insets = new RMInsets(0,5,5,5);
         add( descriptionPanel,constraints );

         // Add OK/Cancel
         m_okAction = new OkAction();
         JButton okButton = new JButton( m_okAction );
         m_okButton = okButton;

         m_cancelAction = new CancelAction();
         JButton cancelButton = new JButton( m_cancelAction );
         m_cancelButton = cancelButton;

         JPanel buttonPanel = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
         buttonPanel.add( okButton );
         buttonPanel.add( cancelButton );

         currentRow++;
         constraints.gridx = 3; constraints.gridy = currentRow;
         constraints.gridwidth = 1;
         // weighty goes back to 0 so the button row keeps its own height and the notes panel takes
         // the rest.
         constraints.weighty = 0.0;
         constraints.fill = GridBagConstraints.HORIZONTAL;
         constraints.insets = new RMInsets( 0,2,2,0 );
         constraints.anchor = GridBagConstraints.SOUTHEAST;
         add( buttonPanel,constraints );
      }

      // When panel is made visible direct focus to first field
      public void doLayout()
      {
         // Focus moves to the date field on every layout pass while the panel is visible, not only
         // on the first.
         super.doLayout();
         if ( isVisible() )
            m_saleDateValue.requestFocus();
      }
   }

   /**
    * Call this method to clear this dialog
    */
   public void clear()
   {
      // Empties the dialog and the panel and detaches the two actions from their buttons once the
      // dialog is finished with.
      removeAll();
      m_buyAnimalPanel.removeAll();
      m_okButton.removeActionListener( m_okAction );
      m_cancelButton.removeActionListener( m_cancelAction );
   }

   /**
    * This action handles OK button click
    */
   public class OkAction extends AbstractAction
   {
      public OkAction()
      {
         super( UIMainConstants.loadString( "S_OK" ) );
      }

      public void actionPerformed( ActionEvent ae )
      {
         try
         {
            // Each click builds a new event, so values from a rejected attempt never carry into
            // the next one.
            m_saleInfo = new PurchaseAnimalEvent();
            
            m_saleInfo.setEventDate( m_saleDateValue.getDate() );            
            // The value -1 marks that no buyer row is selected, and the buyer check below catches
            // it.
            String ownerId = "-1";
            if ( m_buyerValue.getCurrentlySelectedRow() != null )
               ownerId = ((EntityItem)m_buyerValue.getCurrentlySelectedRow()).entityId;
            m_saleInfo.setOwner( ownerId );
            // Price and weight are passed on as the raw field text; they are not checked here.
            m_saleInfo.setSalePrice( m_salePriceValue.getText() );            
            m_saleInfo.setSaleWeight( m_saleWeightValue.getText() );      
            m_saleInfo.setDescription(m_notesValue.getText());
                        
            // The checks run in a fixed order and stop at the first failure, showing a message
            // while the dialog stays open. The order is: a year of 0 or less, a date
            // RanchCalculator rejects, no buyer, then a date before m_earliestDate.
            if ( m_saleInfo.getEventDate().getYear() <= 0 )
            {
               RanchManagerMessageDialog.displayMessage( BuySelectedAnimalDialog.this, UIConstants.loadString( "E_SALE_DATE_REQUIRED" ) );
               return;
            }
            
            if(!RanchCalculator.isDateValid(m_saleInfo.getEventDate()))
            {
               RanchManagerMessageDialog.displayMessage( BuySelectedAnimalDialog.this, UIConstants.loadString( "E_SALE_DATE_INVALID" ) );
               return;                  
            }            
            
            // Validate buyer ...
            if ( ownerId.equals("-1") )
            {
               RanchManagerMessageDialog.displayMessage( BuySelectedAnimalDialog.this, UIConstants.loadString( "E_BUYER_REQUIRED" ) );
               return;
            }

            // Validate date ...
            if ( m_saleInfo.getEventDate().isBefore( m_earliestDate ) )
            {
               // The message includes the earliest allowed date, formatted by RanchCalculator.
               RanchManagerMessageDialog.displayMessage( BuySelectedAnimalDialog.this, UIConstants.loadString( "E_ACTION_DATE_TOO_EARLY",
                                                        RanchCalculator.getDateString( m_earliestDate ) ) );
               return;
            }

            // The flag is cleared before hiding, so the caller sees a confirmed result when the
            // modal show() returns.
            m_cancelled = false;
            setVisible( false );
            clear();
            dispose();
         }
         catch (Throwable exc)
         {
            // Errors are logged and shown, and the dialog stays open with the cancel flag
            // unchanged.
            RanchManagerErrorDialog.displayError( LogService.error(this,exc,exc.getMessage()) );
         }
      }
   }

   /**
    * This action handles cancel button click
    */
   public class CancelAction extends AbstractAction
   {
      public CancelAction()
      {
         super( UIMainConstants.loadString( "S_CANCEL" ) );
      }

      public void actionPerformed( ActionEvent ae )
      {
         try
         {
            // Marks the result as cancelled, then closes the dialog the same way OkAction does.
            m_cancelled = true;
            setVisible( false );
            clear();
            dispose();
         }
         catch (Throwable exc)
         {
            RanchManagerErrorDialog.displayError( LogService.error(this,exc,exc.getMessage()) );
         }
      }
   }

   // Cancel flag
   private boolean m_cancelled = true;

   // Sale date component
   private DateEntryField m_saleDateValue = null;
   // Sale price
   private NumberEntryTextField m_salePriceValue = null;
   // Sale weight
   private NumberEntryTextField m_saleWeightValue = null;
   // Buyer
   private AutoCompleteTextField m_buyerValue = null;
   // Notes
   private JTextArea m_notesValue = null;
   // Purchase info the user has entered if operation is not cancelled
   private PurchaseAnimalEvent m_saleInfo = null;

   private JButton m_okButton = null;
   private JButton m_cancelButton = null;
   private OkAction m_okAction = null;
   private CancelAction m_cancelAction = null;

   private BuyAnimalPanel m_buyAnimalPanel = null;
   
   /**
    * The constructor replaces this default with its argument.
    */
   private Date m_earliestDate = new Date();   
}
