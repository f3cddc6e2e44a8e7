/*
 * Modal Swing dialog that shows an existing account entry's values in a form and, when OK is
 * pressed, builds a new AccountEntry from what the user entered. The constructor centers the
 * dialog over the application frame, builds the inner EditEntryPanel, and then shows it modally,
 * so the call blocks until OK or Cancel hides the dialog. OK checks the date, source owner,
 * amount, target owner and account in that order, and it stops at the first problem with a message
 * while the dialog stays open. A typed target owner or account that matches nothing can be added
 * to the data model after a quick-add confirmation. Callers read isCancelled and then getEntry
 * once the constructor returns.
 */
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
import javax.swing.SwingConstants;

/**
 * EditEntryDialog allows the user to update an account entry.
 *
 */
public class EditEntryDialog extends JDialog
{
	/**
	 * EditEntryDialog constructor.
	 */
	public EditEntryDialog(AccountEntry entry, int accountType)
	{
		// The application frame becomes the owner, so the modal dialog blocks input to that frame.
		super(RanchManagerApplication.getApplicationFrame());
		m_accountType = accountType;
		// Centers the dialog on the frame. For a frame at (100, 50) that is 1000x800, the 600x650
		// dialog lands at x = 100 + 500 - 300 = 300 and y = 50 + 400 - 325 = 125.
		Dimension d = RanchManagerApplication.getApplicationFrame().getSize();
		Point p = RanchManagerApplication.getApplicationFrame().getLocation();

		getContentPane().setLayout(new BorderLayout());
		setSize(600, 650);
		setLocation(p.x + d.width / 2 - getSize().width / 2,
			     p.y + d.height / 2 - getSize().height / 2);
		setTitle(UIConstants.loadString("S_EDIT_ENTRY_TITLE"));
		// m_accountType is set above before the panel is built, because the panel reads it to
		// choose label text and the account lookup list.
		m_editEntryPanel = new EditEntryPanel(entry);
		getContentPane().add(m_editEntryPanel, BorderLayout.CENTER);

		// Modality must be set before show(), so that show() blocks here until an action hides the
		// dialog.
		setModal(true);

		show();
	}

	/**
	 * Starts true and becomes false only when OK gets through every check, so closing the window
	 * any other way counts as cancelled.
	 */
	public boolean isCancelled()
	{
		return m_cancelled;
	}

	/**
	 * Returns the entry built by OK, which is a new object and not the one passed to the
	 * constructor. A rejected OK still leaves a partly filled entry here, so check isCancelled
	 * first.
	 */
	public AccountEntry getEntry()
	{
		return m_entryInfo;
	}


	/**
	 *  Panel for editing the entry properties.
	 */
	public class EditEntryPanel extends JPanel
	{
		/**
		 * Lays out the labels in column 0 (rows 0 to 8) and the input fields in column 1 spanning
		 * three columns, then the memo on row 9 and the buttons on row 10. One GridBagConstraints
		 * is reused, so each setting carries into later rows until it is changed.
		 */
		public EditEntryPanel(AccountEntry entry)
		{
			super();

			setLayout(new RanchManagerGridBagLayout());
			
			// The memo area is built first, but its titled panel is only added to the grid at row
			// 9.
			m_notesValue = new JTextArea();
			m_notesValue.setLineWrap(true);
			m_notesValue.setWrapStyleWord(true);
			m_notesValue.setText(entry.getMemo());
			JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);
			TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_MEMO_TITLE"));
			descriptionPanel.setLayout(new RanchManagerGridBagLayout());
			GridBagConstraints gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.BOTH;
			gc.weightx = 1.0;
			gc.weighty = 1.0;
			descriptionPanel.add(notesScrollPanel, gc);

			// A fresh constraints object is used so that the memo's BOTH fill and its weights do
			// not leak into the label column.
			gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.anchor = GridBagConstraints.WEST;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new Insets(5, 5, 5, 5);
			JLabel entryDateLabel = new JLabel(UIConstants.loadString("S_ENTRY_DATE_LABEL"));
			// Rows 0 to 4 are colored as required fields; rows 5 to 8 keep the default look
			// because OK does not demand them.
			entryDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(entryDateLabel, Font.BOLD, true);
			add(entryDateLabel, gc);

			gc.gridy = 1;
			gc.insets = new Insets(0, 5, 5, 5);
			JLabel amountLabel = new JLabel(UIConstants.loadString("S_AMOUNT_LABEL"), SwingConstants.LEFT);
			amountLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(amountLabel, Font.BOLD, true);
			add(amountLabel, gc);

			gc.gridy = 2;
			JLabel accountLabel = new JLabel(UIConstants.loadString("S_ACCOUNT_LABEL"), SwingConstants.LEFT);
			accountLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(accountLabel, Font.BOLD, true);
			add(accountLabel, gc);

			gc.gridy = 3;
			JLabel ownerLabel = new JLabel(UIConstants.loadString("S_OWNER_LABEL"), SwingConstants.LEFT);
			ownerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(ownerLabel, Font.BOLD, true);
			add(ownerLabel, gc);

			gc.gridy = 4;
			JLabel targetLabel = new JLabel(UIConstants.loadString("S_ENTRY_INCOME_FROM_LABEL"), SwingConstants.LEFT);
			// Only TYPE_EXPENSE changes the wording; every other type keeps the income label.
			if (m_accountType == Account.TYPE_EXPENSE)
				targetLabel.setText(UIConstants.loadString("S_ENTRY_EXPENSE_FROM_LABEL"));
			targetLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(targetLabel, Font.BOLD, true);
			add(targetLabel, gc);

			gc.gridy = 5;
			JLabel invoiceNumLabel = new JLabel(UIConstants.loadString("S_INVOICE_NUM_LABEL"), SwingConstants.LEFT);
			add(invoiceNumLabel, gc);

			gc.gridy = 6;
			JLabel datePaidLabel = new JLabel(UIConstants.loadString("S_DATE_PAID_LABEL"), SwingConstants.LEFT);
			add(datePaidLabel, gc);

			gc.gridy = 7;
			JLabel paymentTypeLabel = new JLabel(UIConstants.loadString("S_PAYMENT_TYPE_LABEL"), SwingConstants.LEFT);
			add(paymentTypeLabel, gc);

			gc.gridy = 8;
			JLabel checkNumLabel = new JLabel(UIConstants.loadString("S_CHECK_NUMBER_LABEL"), SwingConstants.LEFT);
			add(checkNumLabel, gc);

			// Only the field column gets weightx 1.0, so the fields take the extra width while the
			// labels keep their preferred width.
			gc.gridx = 1;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1.0;
			gc.gridwidth = 3;
			gc.anchor = GridBagConstraints.EAST;
			gc.insets = new Insets(5, 0, 5, 5);
			m_entryDateValue = new DateEntryField();
			Date selectedDate = new Date();
			GregorianCalendar today = new GregorianCalendar();
			selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
			selectedDate.setMonth(today.get(Calendar.MONTH) + 1);
			selectedDate.setYear(today.get(Calendar.YEAR));
			// The field shows the entry's own transaction date.
			m_entryDateValue.setDate(entry.getTransDate());
			add(m_entryDateValue, gc);

			gc.gridy = 1;
			gc.gridwidth = 3;
			gc.insets = new Insets(0, 0, 5, 5);
			m_amountValue = new NumberEntryTextField(12);
			// Concatenating with an empty string turns the stored amount into its default string
			// form for editing.
			m_amountValue.setText(entry.getAmount()+"");
			add(m_amountValue, gc);

			gc.gridy = 2;
			EntityTableModel tableModel = null;
			// The account suggestions depend on type: TYPE_INCOME lists income accounts, and any
			// other value lists expense accounts.
			if (m_accountType == Account.TYPE_INCOME)
				tableModel = new IncomeTableModel();
			else
				tableModel = new ExpenseTableModel();
			m_accountValue = new AutoCompleteTextField(1, tableModel, true);
			m_accountValue.setText(entry.getAccount().getUniqueDisplayName());
			add(m_accountValue, gc);

			gc.gridy = 3;
			// The source owner is looked up in ManagedOwnerTableModel, while the target owner
			// below uses OwnerTableModel.
			m_sourceOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
			m_sourceOwnerValue.setText(entry.getTransOwner().getUniqueDisplayName());
			add(m_sourceOwnerValue, gc);

			gc.gridy = 4;
			m_targetOwnerValue = new AutoCompleteTextField(1, new OwnerTableModel(), true);
			Owner transTarget = entry.getTransTarget();
			// With no stored target the field stays empty, and OK will then ask for a value or
			// offer to quick-add one.
			if (transTarget != null)
			{
				m_targetOwnerValue.setText(entry.getTransTarget().getUniqueDisplayName());
			}
			add(m_targetOwnerValue, gc);

			gc.gridy = 5;
			m_invoiceNumValue = new SelectAllTextField();
			m_invoiceNumValue.setText(entry.getInvoiceNum());
			add(m_invoiceNumValue, gc);

			gc.gridy = 6;
			m_datePaid = new DateEntryField();
			m_datePaid.setDate(entry.getDatePaid());
			add(m_datePaid, gc);

			gc.gridy = 7;
			m_paymentTypeValue = new AutoCompleteTextField(1, new PaymentTypeTableModel(), true);
			m_paymentTypeValue.setText(entry.getPaymentType());
			add(m_paymentTypeValue, gc);

			gc.gridy = 8;
			m_checkNumValue = new SelectAllTextField();
			m_checkNumValue.setText(entry.getCheckNum());
			add(m_checkNumValue, gc);

			// The memo spans all four columns, and weighty 1.0 lets it absorb the extra vertical
			// space.
			gc.gridx = 0;
			gc.gridy = 9;
			gc.gridwidth = 4;
			gc.fill = GridBagConstraints.BOTH;
			gc.weighty = 1.0;
			gc.insets = new Insets(0, 5, 5, 5);
			add(descriptionPanel, gc);

			// The actions are kept in fields so that clear() can detach them from the buttons
			// later.
			m_okAction = new OkAction();
			JButton okButton = new JButton(m_okAction);
			m_okButton = okButton;

			m_cancelAction = new CancelAction();
			JButton cancelButton = new JButton(m_cancelAction);
			m_cancelButton = cancelButton;

			JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttonPanel.add(okButton);
			buttonPanel.add(cancelButton);

			// The button row sits under the last grid column, anchored to the bottom-right.
			gc.gridx = 3;
			gc.gridy = 10;
			gc.gridwidth = 1;
			gc.weighty = 0.0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new Insets(0, 2, 2, 0);
			gc.anchor = GridBagConstraints.SOUTHEAST;
			add(buttonPanel, gc);
		}

		/**
		 * Every layout pass while the dialog is visible moves focus back to the entry date field.
		 */
		public void doLayout()
		{
			super.doLayout();

			if (isVisible())
				m_entryDateValue.requestFocus();
		}
	}

	/**
	 * Strips the components from the dialog and the panel and detaches the button actions. Both OK
	 * and Cancel call this after hiding and before dispose().
	 */
	public void clear()
	{
		removeAll();

		m_editEntryPanel.removeAll();

		m_okButton.removeActionListener(m_okAction);
		m_cancelButton.removeActionListener(m_cancelAction);
	}


	/**
	 *  OkAction is used to handle the ok button click event.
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
				// Each click starts a fresh entry, so values from an earlier rejected attempt are
				// discarded.
				m_entryInfo = new AccountEntry();

				// We're committing, update the fields of the account entry.
				m_entryInfo.setTransDate(m_entryDateValue.getDate());
				m_entryInfo.setMemo(m_notesValue.getText());
				m_entryInfo.setDatePaid(m_datePaid.getDate());
				m_entryInfo.setInvoiceNum(m_invoiceNumValue.getText().trim());

				// Edit source owner
				EntityItem selection = null;
				// Only a row matched in the lookup counts as a source owner. Typed text with no
				// match is stored as "-1".
				selection = (EntityItem)m_sourceOwnerValue.getCurrentlySelectedRow();
				m_entryInfo.setTransOwner(selection == null ? "-1" : selection.entityId);
				// A year of zero or less is treated as "no date entered", before the full date
				// check below.
				if (m_entryInfo.getTransDate().getYear() <= 0)
				{
					RanchManagerMessageDialog.displayMessage(EditEntryDialog.this, UIConstants.loadString("E_ENTRY_DATE_REQUIRED"));
					return;
				}

				if (!RanchCalculator.isDateValid(m_entryInfo.getTransDate()))
				{
					RanchManagerMessageDialog.displayMessage(EditEntryDialog.this, UIConstants.loadString("E_ENTRY_DATE_INVALID"));
					return;
				}

				if (m_entryInfo.getTransOwner() == null)
				{
					RanchManagerMessageDialog.displayMessage(EditEntryDialog.this, UIConstants.loadString("E_TRANS_OWNER_REQUIRED"));
					return;
				}

				// Edit amount
				if (m_amountValue.getText() == null || m_amountValue.getText().trim().equals(""))
				{
					RanchManagerMessageDialog.displayMessage(EditEntryDialog.this, UIConstants.loadString("E_AMOUNT_REQUIRED"));
					return;
				}
				boolean amountValid = true;
				try
				{
					// Any parse failure is caught and reported as invalid. For example, "12.50"
					// becomes 12.5, but "12,50" is rejected.
					m_entryInfo.setAmount(Double.parseDouble(m_amountValue.getText().trim()));
				}
				catch (Throwable exc)
				{
					amountValid = false;
				}
				if (!amountValid)
				{
					RanchManagerMessageDialog.displayMessage(EditEntryDialog.this, UIConstants.loadString("E_AMOUNT_INVALID"));
					return;
				}

				// Edit target owner
				String targetOwnerId = "-1";
				Owner targetOwner = null;

				// A matched row wins. Otherwise the typed text is used, and blank text or the
				// localized S_UNKNOWN string is rejected with a message worded for expense or
				// income.
				if (m_targetOwnerValue.getCurrentlySelectedRow() != null)
				{
					targetOwnerId = ((EntityItem)m_targetOwnerValue.getCurrentlySelectedRow()).entityId;
				}
				else
				{
					String newOwner = m_targetOwnerValue.getText();
					if ((newOwner == null) || (newOwner.trim().equals("")) || (newOwner.trim().equals(UIMainConstants.loadString("S_UNKNOWN"))))
					{
						String error;
						if (m_accountType == Account.TYPE_EXPENSE)
							error = UIConstants.loadString("E_PAID_TO_REQUIRED");
						else
							error = UIConstants.loadString("E_RECEIVED_FROM_REQUIRED");
						RanchManagerMessageDialog.displayMessage(EditEntryDialog.this, error);
						return;
					}

					// Any answer other than YES abandons OK without a message and leaves the
					// dialog open.
					if (RanchManagerQuickAddDialog.displayMessage(newOwner, UIConstants.loadString("S_OWNER_CATEGORY")) != RanchManagerQuickAddDialog.YES)
						return;

					targetOwner = new Owner();
					targetOwner.setName(newOwner);
					// The new owner's ID comes from the OwnerCategory sequence, and the same value
					// is written to the entry as its target.
					String nextID = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").getNextSequenceNumber();
					targetOwnerId = nextID;
					targetOwner.setUniqueId(nextID);          
				}
           
				if (targetOwner != null)
				{
					// The new owner is saved immediately, and the field gets a fresh model so the
					// owner appears in its suggestions. An account failure later in this click
					// does not undo this save.
					RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").addEntity(targetOwner);
					m_targetOwnerValue.setModel(new OwnerTableModel());
					m_targetOwnerValue.setText(targetOwner.getDisplayName());
				}   
				// The ID is either the selected owner's ID or the newly assigned one; it is never
				// left at "-1" past the checks above.
				m_entryInfo.setTransTarget(targetOwnerId);

				// Edit account
				String accountId = "-1";
				Account account = null;

				// Unlike the target owner, blank account text is not rejected here. It falls
				// through with accountId "-1" to the account-required message below.
				if (m_accountValue.getCurrentlySelectedRow() != null)
				{
					accountId = ((EntityItem)m_accountValue.getCurrentlySelectedRow()).entityId;
				}
				else
				{
					String newAccount = m_accountValue.getText();
					if ((newAccount != null) && (!newAccount.trim().equals("")) && (!newAccount.trim().equals(UIMainConstants.loadString("S_UNKNOWN"))))
					{
						if (RanchManagerQuickAddDialog.displayMessage(newAccount, UIConstants.loadString("S_ACCOUNT_CATEGORY")) != RanchManagerQuickAddDialog.YES)
							return;

						account = new Account();
						account.setName(newAccount);
						String nextID = RanchManagerDataModel.getInstance().retrieveDataCategory("AccountCategory").getNextSequenceNumber();
						accountId = nextID;
						account.setUniqueId(nextID);          
						// A quick-added account takes this dialog's account type.
						account.setAccountType(m_accountType);
					}
				}

				if (account != null)
				{
					try
					{
						// Saving can fail with RanchManagerSystemException. Reason code 1006 shows
						// an account-exists message and keeps the dialog open; any other code is
						// rethrown to the outer handler.
						RanchManagerDataModel.getInstance().retrieveDataCategory("AccountCategory").addEntity(account);
						EntityTableModel tableModel = null;
						if (m_accountType == Account.TYPE_INCOME)
							tableModel = new IncomeTableModel();
						else
							tableModel = new ExpenseTableModel();
						m_accountValue.setModel(tableModel);
						m_accountValue.setText(account.getDisplayName());
					}
					catch (RanchManagerSystemException exc)
					{
						if (exc.getReasonCode() == 1006)
						{
							if (m_accountType == Account.TYPE_INCOME)
								RanchManagerMessageDialog.displayMessage(EditEntryDialog.this, UIConstants.loadString("S_EXPENSE_ACCOUNT_EXISTS"));
							else
								RanchManagerMessageDialog.displayMessage(EditEntryDialog.this, UIConstants.loadString("S_INCOME_ACCOUNT_EXISTS"));
							return;
						}
						else
							throw exc;
					}          
				}   
				else if (accountId.equals("-1"))
				{
					RanchManagerMessageDialog.displayMessage(EditEntryDialog.this, UIConstants.loadString("E_ACCOUNT_REQUIRED"));
					return;
				}
				else
				{
					// user selected an account
					account = (Account)RanchManagerDataModel.getInstance().retrieveDataCategory("AccountCategory").loadEntity(accountId);
				}

				// At this point the account is either the newly saved one or the selected one,
				// loaded by its ID.
				m_entryInfo.setAccount(account);

				// Payment type and check number are stored as typed, without the trim applied to
				// the invoice number.
				m_entryInfo.setPaymentType(m_paymentTypeValue.getText());
				m_entryInfo.setCheckNum(m_checkNumValue.getText());

				// Only a fully checked entry reaches this point. Hiding the dialog ends the
				// blocking show() in the constructor.
				m_cancelled = false;
				setVisible(false);
				clear();
				dispose();
			}
			catch (Throwable exc)
			{
				// Any unexpected failure is logged and shown, and the dialog stays open with
				// m_cancelled unchanged.
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/**
	 *  Handle the action performed when the user cancels editing the entry.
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
				// The flag is set before hiding, so the caller sees it as soon as the constructor
				// returns.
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

	/**
	 * True by default, so any exit other than a successful OK reads as cancelled.
	 */
	private boolean m_cancelled = true;
	/**
	 * Replaced by the constructor argument before the panel reads it.
	 */
	private int m_accountType = Account.TYPE_INCOME;

	private DateEntryField m_entryDateValue = null;
	private AutoCompleteTextField m_accountValue = null;
	private NumberEntryTextField m_amountValue = null;
	private AutoCompleteTextField m_sourceOwnerValue = null;
	private AutoCompleteTextField m_targetOwnerValue = null;
	private AutoCompleteTextField m_paymentTypeValue = null;
	private SelectAllTextField m_checkNumValue = null;
	private SelectAllTextField m_invoiceNumValue = null;
	private DateEntryField m_datePaid = null;
	private JTextArea m_notesValue = null;

	/**
	 * Null until OK is first pressed.
	 */
	private AccountEntry m_entryInfo = null;
	private JButton m_okButton = null;
	private JButton m_cancelButton = null;

	private OkAction m_okAction = null;
	private CancelAction m_cancelAction = null;
  
	private EditEntryPanel m_editEntryPanel = null;
}
