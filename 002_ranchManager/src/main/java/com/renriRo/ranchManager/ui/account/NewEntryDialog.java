package com.renriRo.ranchManager.ui.account;

import com.renriRo.ranchManager.data.account.Account;
import com.renriRo.ranchManager.data.account.AccountEntry;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.beef.editor.OwnerTableModel;
import com.renriRo.ranchManager.ui.main.ManagedOwnerTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerQuickAddDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.NumberEntryTextField;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.EntityTableModel;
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

/**
 * This dialog is displayed to enter data for a new accounting entry
 */
public class NewEntryDialog extends JDialog
{
  //
  // Constructor
  //
  public NewEntryDialog(int accountType, Owner owner)
  {
    // The application frame is the owner, so the modal dialog blocks that frame and stays above
    // it.
    super(RanchManagerApplication.getApplicationFrame());
    
    m_accountType = accountType;
    m_owner       = owner;
    
    // Determine the size and locate the dialog centered over the application.
    Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
    Point     parentLoc  = RanchManagerApplication.getApplicationFrame().getLocation();

    getContentPane().setLayout(new BorderLayout());    
    setSize(600, 650);
    // Centers the 600x650 dialog over the application frame. For a frame at x=100 with width 1000,
    // x = 100 + 500 - 300 = 300. The setSize call must come first, because getSize() supplies the
    // half-width.
    setLocation(parentLoc.x + parentSize.width / 2 - getSize().width / 2, 
                parentLoc.y + parentSize.height / 2 - getSize().height / 2); 

    setTitle(UIConstants.loadString("S_NEW_ENTRY_TITLE"));
        
    m_newEntryPanel = new NewEntryPanel();
    getContentPane().add(m_newEntryPanel, BorderLayout.CENTER);
    
    setModal(true);
    // The dialog is modal, so show() blocks until OK or Cancel disposes it. The constructor
    // returns only then, and the caller reads isCancelled() and getEntry() afterwards.
    show();
  }
  
  /**
   * This constructor pre-fills the dialog with the given buyer, amount and date
   * so the user does not have to enter all the data again.
   */
  public NewEntryDialog(int accountType, Owner owner, Owner       buyer, 
                        String  amount,  Date     eventDate)
  {
    super(RanchManagerApplication.getApplicationFrame());
    
    m_accountType = accountType;
    m_owner       = owner;
    
    // Determine the size and locate the dialog centered over the application.
    Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
    Point     parentLoc  = RanchManagerApplication.getApplicationFrame().getLocation();

    getContentPane().setLayout(new BorderLayout());    
    setSize(600, 650);
    setLocation(parentLoc.x + parentSize.width / 2 - getSize().width / 2, 
                parentLoc.y + parentSize.height / 2 - getSize().height / 2); 

    // Account type 0 means income and any other value means expense, matching the checks in the
    // panel and in OkAction.
    if (accountType == Account.TYPE_INCOME)
      setTitle(UIMainConstants.loadString("S_RECORD_INCOME_LABEL"));
    else
      setTitle(UIMainConstants.loadString("S_RECORD_EXPENSE_LABEL"));
        
    m_newEntryPanel = new NewEntryPanel();
    getContentPane().add(m_newEntryPanel, BorderLayout.CENTER);
    
    // The pre-fill must happen before show() below. Because show() blocks, anything set after it
    // would only apply to a dialog already closed.
    m_entryDateValue.setDate(eventDate);
    m_datePaid.setDate(eventDate);
    m_amountValue.setText(amount);
    // The buyer must be non-null. setText selects the owner row whose name matches, so pressing
    // OK uses that owner rather than treating the text as a typed name.
    m_targetOwnerValue.setText(buyer.getDisplayName());
    
    setModal(true);
    show();
  }

  /**
   * Returns flag indication if the user cancelled the dialog.
   */
  public boolean isCancelled()
  {
    // This stays true unless OkAction completes. Closing the window any other way, or failing
    // validation and then cancelling, reports the dialog as cancelled.
    return m_cancelled;
  }
  
  /**
   * Returns the entry that the user entered
   */
  public AccountEntry getEntry()
  {
    // This is null if the user cancelled. It can also be a partially filled entry if OK failed
    // validation and the user then cancelled.
    return m_entryInfo;
  }
  
  /**
   * This panel actually contains all of the field information
   */
  public class NewEntryPanel extends JPanel
  {
    public NewEntryPanel()
    {
      setLayout(new RanchManagerGridBagLayout());

      // At the bottom of the panel is the notes (or memo) field.
      m_notesValue = new JTextArea();
      m_notesValue.setLineWrap(true);
      m_notesValue.setWrapStyleWord(true);
      
      JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);
      TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_MEMO_TITLE"));
      descriptionPanel.setLayout(new RanchManagerGridBagLayout());
      GridBagConstraints gc = new GridBagConstraints();   

      gc.gridx   = 0;
      gc.gridy   = 0;
      gc.fill    = GridBagConstraints.BOTH;
      gc.weightx = 1.0;
      gc.weighty = 1.0;
      
      descriptionPanel.add(notesScrollPanel, gc);      
      
      // The entry panel is the panel containing all the information except the memo
      gc = new GridBagConstraints();   
      gc.gridx   = 0;
      gc.gridy   = 0;
      gc.anchor  = GridBagConstraints.WEST;
      gc.fill    = GridBagConstraints.HORIZONTAL;
      gc.insets  = new Insets(5, 5, 5, 5); 
      
      // Entry date
      JLabel entryDateLabel = new JLabel(UIConstants.loadString("S_ENTRY_DATE_LABEL"));
      entryDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
      UIHelper.updateFont(entryDateLabel, Font.BOLD, true);
      
      add(entryDateLabel, gc);
      
      // Amount
      gc.gridy   = 1;
      gc.insets = new Insets(0, 5, 5, 5);
      
      JLabel amountLabel = new JLabel(UIConstants.loadString("S_AMOUNT_LABEL"), JLabel.LEFT);
      amountLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
      UIHelper.updateFont(amountLabel, Font.BOLD, true);
      
      add(amountLabel, gc);
      
      // Account
      gc.gridy = 2;

      JLabel accountLabel = new JLabel(UIConstants.loadString("S_ACCOUNT_LABEL"), JLabel.LEFT);
      accountLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
      UIHelper.updateFont(accountLabel, Font.BOLD, true);
      
      add(accountLabel, gc);
    
      // Source Owner
      gc.gridy = 3;

      JLabel ownerLabel = new JLabel(UIConstants.loadString("S_OWNER_LABEL"), JLabel.LEFT);
      ownerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
      UIHelper.updateFont(ownerLabel, Font.BOLD, true);
      
      add(ownerLabel, gc);

      // Target Owner
      gc.gridy = 4;
      
      JLabel targetLabel = new JLabel(UIConstants.loadString("S_ENTRY_INCOME_FROM_LABEL"), JLabel.LEFT);
      // Account type 1 is an expense, so the target is who was paid rather than who paid.
      if (m_accountType == Account.TYPE_EXPENSE)
        targetLabel.setText(UIConstants.loadString("S_ENTRY_EXPENSE_FROM_LABEL"));
      
      targetLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
      UIHelper.updateFont(targetLabel, Font.BOLD, true);
      
      add(targetLabel, gc);
      
      // Invoice number
      gc.gridy = 5;
      
      JLabel invoiceNumLabel = new JLabel(UIConstants.loadString("S_INVOICE_NUM_LABEL"), JLabel.LEFT);
      add(invoiceNumLabel, gc);
      
      // Date paid
      gc.gridy = 6;
      
      JLabel datePaidLabel = new JLabel(UIConstants.loadString("S_DATE_PAID_LABEL"), JLabel.LEFT);
      add(datePaidLabel, gc);
      
      // Payment method
      gc.gridy = 7;

      JLabel paymentTypeLabel = new JLabel(UIConstants.loadString("S_PAYMENT_TYPE_LABEL"), JLabel.LEFT);
      add(paymentTypeLabel, gc);
    
      // Check number
      gc.gridy = 8;

      JLabel checkNumLabel = new JLabel(UIConstants.loadString("S_CHECK_NUMBER_LABEL"), JLabel.LEFT);
      add(checkNumLabel, gc);
      
      // Entry date
      gc.gridx   = 1;
      gc.gridy   = 0;
      gc.fill    = GridBagConstraints.HORIZONTAL;
      gc.weightx = 1.0;
      // The value fields span three columns to the right of the label column. The button panel
      // later sits in the last of those columns.
      gc.gridwidth = 3;
      gc.anchor  = GridBagConstraints.EAST;
      gc.insets  = new Insets(5, 0, 5, 5);
      
      m_entryDateValue = new DateEntryField();
      
      // Default to today's date unless a date was used for a previous entry
      if (m_lastDateUsed == null)
      {
        Date             selectedDate = new Date();
        GregorianCalendar today       = new GregorianCalendar();
        
        selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
        // Calendar.MONTH is zero-based (January is 0), while Date expects 1 to 12, so 1 is added.
        selectedDate.setMonth(today.get(Calendar.MONTH) + 1);
        selectedDate.setYear(today.get(Calendar.YEAR));
        
        m_entryDateValue.setDate(selectedDate);
      }
      else
      {
        m_entryDateValue.setDate(m_lastDateUsed);
      }
      
      add(m_entryDateValue, gc);
         
      // Amount
      gc.gridy   = 1;
      gc.gridwidth = 3;
      gc.insets  = new Insets(0, 0, 5, 5);
      
      m_amountValue = new NumberEntryTextField(12);
      add(m_amountValue, gc);
      
      // Account
      gc.gridy = 2;
      
      EntityTableModel tableModel = null;
      // Only accounts of the matching kind are offered for autocompletion, so income entries
      // cannot pick expense accounts through the list.
      if (m_accountType == Account.TYPE_INCOME)
        tableModel = new IncomeTableModel();
      else
        tableModel = new ExpenseTableModel();

      m_accountValue = new AutoCompleteTextField(1, tableModel, true);
      add(m_accountValue, gc);        
      
      // Source Owner
      gc.gridy = 3;
      
      m_sourceOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
      // m_owner must be non-null; its display name pre-fills the source owner field.
      m_sourceOwnerValue.setText(m_owner.getDisplayName());
      add(m_sourceOwnerValue, gc);        

      // Target Owner
      gc.gridy = 4;

      m_targetOwnerValue = new AutoCompleteTextField(1, new OwnerTableModel(), true);
      add(m_targetOwnerValue, gc);        
      
      // Invoice number
      gc.gridy = 5;

      m_invoiceNumValue = new SelectAllTextField();
      add(m_invoiceNumValue, gc);        
      
      // Date paid
      gc.gridy = 6;

      m_datePaid = new DateEntryField();
      
      add(m_datePaid, gc);        
    
      // The payment method is used for payment and receipt information
      gc.gridy = 7;

      m_paymentTypeValue = new AutoCompleteTextField(1, 
                                                     new PaymentTypeTableModel(), 
                                                     true);
      add(m_paymentTypeValue, gc);        
      
      // Check number value
      gc.gridy = 8;

      m_checkNumValue = new SelectAllTextField();
      add(m_checkNumValue, gc);        
      
      // Description panel
      gc.gridx     = 0;
      // The memo panel spans all four columns and is the only row with vertical weight, so it
      // absorbs extra height when the dialog is resized.
      gc.gridy     = 9;
      gc.gridwidth = 4;
      gc.fill      = GridBagConstraints.BOTH;
      gc.weighty   = 1.0;
      gc.insets  = new Insets(0, 5, 5, 5);
      add(descriptionPanel, gc);        
      
      // Buttons
      m_okAction = new OkAction();
      JButton ok = new JButton(m_okAction);
      m_okButton = ok;
      
      m_cancelAction = new CancelAction();
      JButton cancel = new JButton(m_cancelAction);
      m_cancelButton = cancel;
      
      JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      
      buttonPanel.add(ok);
      buttonPanel.add(cancel);
      
      // Row 10, below the memo. The buttons are anchored to the bottom-right cell.
      gc.gridx     = 3;
      gc.gridy     = 10;
      gc.gridwidth = 1;
      gc.weighty   = 0.0;
      gc.fill      = GridBagConstraints.HORIZONTAL;    
      gc.insets    = new Insets(0, 2, 2, 0);
      gc.anchor    = GridBagConstraints.SOUTHEAST;
      add(buttonPanel, gc);
    }
    
    /**
     * Causes the input focus to go to the entry date if the panel is displayed.
     */
    public void doLayout()
    {
      super.doLayout();
      
      // doLayout runs on every layout pass, so focus returns to the entry date each time the panel
      // is laid out while visible, not only on first display.
      if (isVisible() == true)
        m_entryDateValue.requestFocus();
    }
  }
  
  /**
   * Removes the components of this dialog and the listeners of its buttons.
   */  
  public void clear()
  {
    // Both the dialog's and the panel's components are removed, and the button listeners are
    // detached, so the disposed dialog drops its references to its fields and actions.
    removeAll();
    
    m_newEntryPanel.removeAll();
    m_okButton.removeActionListener(m_okAction);
    m_cancelButton.removeActionListener(m_cancelAction);
  }
    
  /**
   * Action used to indicate user wants to save new entry
   */
  public class OkAction extends AbstractAction
  {
    public OkAction()
    {
      super(UIMainConstants.loadString("S_OK"));
    }
    
    public void actionPerformed(ActionEvent event)
    {
      try
      {
        m_entryInfo = new AccountEntry();
        
        // Populate the entry from the entered values
        m_entryInfo.setTransDate(m_entryDateValue.getDate());
        m_entryInfo.setMemo(m_notesValue.getText());
        m_entryInfo.setDatePaid(m_datePaid.getDate());
        
        m_entryInfo.setInvoiceNum(m_invoiceNumValue.getText().trim());      
        
        EntityItem selection = ((EntityItem)m_sourceOwnerValue.getCurrentlySelectedRow());

        // "-1" marks no selected source owner. The check further down rejects that case with its
        // own message.
        m_entryInfo.setTransOwner((selection == null) ? "-1" : selection.entityId);        
        
        // Validate the entry date
        if (m_entryInfo.getTransDate().getYear() <= 0)
        {
          RanchManagerMessageDialog.displayMessage(NewEntryDialog.this, 
                                               UIConstants.loadString("E_ENTRY_DATE_REQUIRED"));
          return;
        }
        else if (RanchCalculator.isDateValid(m_entryInfo.getTransDate()) == false)
        {
          RanchManagerMessageDialog.displayMessage(NewEntryDialog.this, 
                                               UIConstants.loadString("E_ENTRY_DATE_INVALID"));
          return;
        }
        
        // The validations run in a fixed order (date, source owner, amount, target owner,
        // account). Each shows one message and returns, so the user fixes one problem per click.
        if (m_sourceOwnerValue.getCurrentlySelectedRow() == null)
        {
          RanchManagerMessageDialog.displayMessage(NewEntryDialog.this, 
                                               UIConstants.loadString("E_TRANS_OWNER_REQUIRED"));
          return;
        }
        
        // Validate the amount value, making sure it is not blank and is a number
        boolean amountValid = true;
        
        if (m_amountValue.getText() == null ||
            m_amountValue.getText().trim().equals(""))
        {
          RanchManagerMessageDialog.displayMessage(NewEntryDialog.this, 
                                               UIConstants.loadString("E_AMOUNT_REQUIRED"));
          return;
        }
        
        try
        {
          // Any parse failure, not only NumberFormatException, is caught and reported as an
          // invalid amount rather than reaching the outer error handler.
          m_entryInfo.setAmount(Double.parseDouble(m_amountValue.getText().trim()));
        }
        catch (Throwable exc)
        {
          amountValid = false;
        }
        
        if (amountValid == false)
        {
          RanchManagerMessageDialog.displayMessage(NewEntryDialog.this, 
                                               UIConstants.loadString("E_AMOUNT_INVALID"));
          return;
        }
        
        // Validate the target owner that was either selected or entered. Either the user
        // selected a known Owner from the provided list, or the user typed some other name
        // that is not an existing Owner, in which case a new Owner may be created.
        String targetOwnerId = "-1";
        Owner  targetOwner   = null;
        
        // See if an existing owner was selected. If not, assume this is a new owner
        if (m_targetOwnerValue.getCurrentlySelectedRow() != null)
        {
          targetOwnerId = ((EntityItem)m_targetOwnerValue.getCurrentlySelectedRow()).entityId;
        }
        else
        {
          // Get the name typed in by the user
          String newOwner = m_targetOwnerValue.getText();
          
          // A blank or unknown seller or buyer is not allowed
          if (newOwner == null || newOwner.trim().equals("")
              || newOwner.trim().equals(UIMainConstants.loadString("S_UNKNOWN")))
          {
            String error = (m_accountType == Account.TYPE_EXPENSE ?
                            UIConstants.loadString("E_PAID_TO_REQUIRED") :
                            UIConstants.loadString("E_RECEIVED_FROM_REQUIRED"));

            RanchManagerMessageDialog.displayMessage(NewEntryDialog.this, error);
            
            return;
          }
          else
          {
            // Request the information to add the new owner. Only the Owner name is
            // filled in as the other fields are not available and need to be edited using
            // the system.
            int quickAddResult = RanchManagerQuickAddDialog.displayMessage(newOwner, 
                                                          UIConstants.loadString("S_OWNER_CATEGORY"));
            
            // Anything other than 0 means the user did not confirm adding the owner
            if (quickAddResult != RanchManagerQuickAddDialog.YES)
            {
              return;
            }
            else
            {
              targetOwner = new Owner();
              targetOwner.setName(newOwner);
              
              // The id comes from the owner category's sequence before the entity is added, and it
              // becomes the target id stored on the entry.
              String nextID = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").getNextSequenceNumber();
              
              targetOwnerId = nextID;
              targetOwner.setUniqueId(targetOwnerId);
            }
          }
        }
        
        if (targetOwner != null)
        {
          // The new owner is added to the data model right away. It stays added even if a later
          // check, such as a missing account, returns without saving the entry.
          RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").addEntity(targetOwner);
          
          // Recreate the table model for this autocomplete field so it contains the new
          // owner, and reset the value.
          m_targetOwnerValue.setModel(new OwnerTableModel());
          m_targetOwnerValue.setText(targetOwner.getDisplayName());
        }
        
        m_entryInfo.setTransTarget(targetOwnerId);
        
        // Determine the account that was either selected or entered
        String account = "-1";
        Account newAccount = null;
        
        // See if an existing account was selected. If not, assume this is a new account
        if (m_accountValue.getCurrentlySelectedRow() != null)
        {
          account = ((EntityItem)m_accountValue.getCurrentlySelectedRow()).entityId;
        }
        else
        {
          // Get the name typed in by the user
          String newName = m_accountValue.getText();
          
          // A blank or unknown account is reported as missing below
          if (newName == null || newName.trim().equals(""))
          {
            // This case is not allowed
          }
          else if (newName.trim().equals(UIMainConstants.loadString("S_UNKNOWN")))
          {      
            // This case is not allowed
          }
          else
          {
            // Request the information to add the new account. Only the account name is
            // filled in as the other fields are not available and need to be edited using
            // the system.
            int quickAddResult = RanchManagerQuickAddDialog.displayMessage(newName, 
                                                          UIConstants.loadString("S_ACCOUNT_CATEGORY"));
            
            if (quickAddResult != RanchManagerQuickAddDialog.YES)
            {
              return;
            }
            else
            {
              newAccount = new Account();
              newAccount.setName(newName);
              
              String nextID = RanchManagerDataModel.getInstance().retrieveDataCategory("AccountCategory").getNextSequenceNumber();
              
              account = nextID;
              newAccount.setUniqueId(account);
              // The new account takes the dialog's type, so it later appears only among income or
              // only among expense accounts.
              newAccount.setAccountType(m_accountType);
            }
          }
        }
        
        if (newAccount != null)
        {
          try
          {
            RanchManagerDataModel.getInstance().retrieveDataCategory("AccountCategory").addEntity(newAccount);
            
            // Recreate the table model for this autocomplete field so it contains the new
            // account, and reset the value.
            EntityTableModel tableModel = null;
            if (m_accountType == Account.TYPE_INCOME)
              tableModel = new IncomeTableModel();
            else
              tableModel = new ExpenseTableModel();
    
            m_accountValue.setModel(tableModel);
            m_accountValue.setText(newAccount.getDisplayName());
          }
          catch (RanchManagerSystemException exc)
          {
            // 1006: the account name already exists
            if (exc.getReasonCode() == 1006)
            {
              if (m_accountType == Account.TYPE_INCOME)
              {
                RanchManagerMessageDialog.displayMessage(NewEntryDialog.this, 
                                                      UIConstants.loadString("S_EXPENSE_ACCOUNT_EXISTS"));
              }
              else
              {
                RanchManagerMessageDialog.displayMessage(NewEntryDialog.this, 
                                                      UIConstants.loadString("S_INCOME_ACCOUNT_EXISTS"));
              }

              return;
            }
            else
            {
              // Any other failure is rethrown to the outer catch, which logs it and shows the
              // error dialog while leaving this dialog open.
              throw exc;
            }
          }
        }
        else
        {
          // The default return value is "-1" if this is not available, so need to warn
          // user about missing account.
          if (account.equals("-1"))
          {
            RanchManagerMessageDialog.displayMessage(NewEntryDialog.this, 
                                                  UIConstants.loadString("E_ACCOUNT_REQUIRED"));
            return;
          }

          // For a selected account, the full Account is loaded by id so the entry holds an object
          // rather than just an id, as it does for a newly created one.
          newAccount = (Account)RanchManagerDataModel.getInstance().
                                          retrieveDataCategory("AccountCategory").loadEntity(account);
        }
        
        m_entryInfo.setAccount(newAccount);
        m_entryInfo.setPaymentType(m_paymentTypeValue.getText());
        m_entryInfo.setCheckNum(m_checkNumValue.getText());            
        
        // These steps run only after every check has passed. The date is remembered for the next
        // dialog, the cancel flag is cleared, and then the dialog is hidden, emptied and disposed,
        // which releases the blocked constructor.
        m_lastDateUsed = m_entryDateValue.getDate();
        m_cancelled    = false;
        setVisible(false);
        clear();
        dispose();          
      }
      catch (Throwable exc)
      {
        // An unexpected failure is logged and shown, but the dialog stays open and m_cancelled
        // keeps its previous value.
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    }
  }
  
  /**
   * Action used to indicate the user wants to cancel the dialog and not add an entry
   */
  public class CancelAction extends AbstractAction
  {
    public CancelAction()
    {
      super(UIMainConstants.loadString("S_CANCEL"));
    }
    
    public void actionPerformed(ActionEvent event)
    {
      try
      {
        // The flag is set before hiding, because hiding and disposing releases the caller, which
        // reads it immediately.
        m_cancelled = true;
        setVisible(false); 
        clear();
        dispose();          
      }
      catch (Throwable exc)
      {
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    }
  }
  
  //
  // Data Members
  //
  private boolean              m_cancelled       = true;
  // 0 for an income entry, 1 for an expense entry
  private int                  m_accountType     = Account.TYPE_INCOME;
  private Owner                m_owner           = null;
  private DateEntryField       m_entryDateValue  = null;
  private AutoCompleteTextField m_accountValue    = null;
  private NumberEntryTextField m_amountValue     = null;
  private AutoCompleteTextField m_sourceOwnerValue = null;
  private AutoCompleteTextField m_targetOwnerValue = null;
  private AutoCompleteTextField m_paymentTypeValue = null;
  private SelectAllTextField   m_checkNumValue   = null;
  private SelectAllTextField   m_invoiceNumValue = null;
  private DateEntryField       m_datePaid        = null;
  private JTextArea            m_notesValue      = null;
  private AccountEntry         m_entryInfo       = null;
  private JButton              m_okButton        = null;
  private JButton              m_cancelButton    = null;
  private OkAction             m_okAction        = null;
  private CancelAction         m_cancelAction    = null;
  private NewEntryPanel        m_newEntryPanel   = null;
    
  private static Date          m_lastDateUsed    = null;
}
