package com.renriRo.ranchManager.ui.main;

import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.data.model.event.TransactionEvent;
import com.renriRo.ranchManager.data.model.event.TransactionListener;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 *
 * This is the action that deals with redoing the last transaction that was undone
 * It will be enabled when a transaction is undone and disabled when no transactions are available to be redone
 * It can be called either from the menu item or the toolbar
 * 
 */
public class RedoAction extends AbstractAction implements TransactionListener
{
	/**
	 * Starts disabled with no name and no tooltip. The tooltip is set only once a rollback names a
	 * transaction that can be redone.
	 */
	public RedoAction()
	{
		super(null, UIMainConstants.loadImage("I_REDO"));
		putValue(MNEMONIC_KEY, new Integer('y'));

		// add ourselves as a listener for the committing and rolling back of transactions
		TransactionManager.addTransactionEventListener(this);
		// unless something happens to enable the redo menu item, it is not enabled
		this.setEnabled(false);
	}
	
	public void actionPerformed(ActionEvent e)
	{
		// The wait cursor is cleared after the try/catch, so it is also cleared when the redo
		// throws and the error dialog is shown.
		RanchManagerApplication.getApplicationFrame().enableWaitCursor();
        try
        {
        	// redo next redo transaction
        	if (TransactionManager.redoTransaction())
        	{
        		// The next name is read after the redo, so the tooltip names the transaction that
        		// the following click would redo.
        		if (TransactionManager.getNextRedoTransactionName() == null)
        		{
        			// either transaction list has been cleared or no other transactions to be redone
        			putValue(SHORT_DESCRIPTION, null);
    	        	this.setEnabled(false);
        		}
        		else
        		{
        			String transactionName = UIMainConstants.loadString("S_REDO_TIP", TransactionManager.getNextRedoTransactionName());
		        	putValue(SHORT_DESCRIPTION, transactionName);
		        	this.setEnabled(true);
        		}
        	}
        	else
        	{
        		// could not redo the transaction so we must disable menu and tooltip
        		putValue(SHORT_DESCRIPTION, null);
	        	this.setEnabled(false);
	        	
        	}		        	
        }
        catch (Throwable eThrow)
        {
        	RanchManagerErrorDialog.displayError(LogService.error(this, eThrow, eThrow.getMessage()));
        }
        RanchManagerApplication.getApplicationFrame().disableWaitCursor();
	}

	/**
	 * A commit after an undo can leave nothing to redo. The redo state is taken from the manager
	 * here, not from the event.
	 */
	public void transactionCommitted(TransactionEvent event)
	{
		if (TransactionManager.getNextRedoTransactionName() == null)
		{
			// there was no transaction to redo so the only way we would be committing a transaction 
			// would be to clear out an old transaction list. 
			putValue(SHORT_DESCRIPTION, null);
        	this.setEnabled(false);
		}		
		
		else
		{
	       	String transactionName = UIMainConstants.loadString("S_REDO_TIP", TransactionManager.getNextRedoTransactionName());
	       	putValue(SHORT_DESCRIPTION, transactionName);
	       	this.setEnabled(true);
		}
	}

	/**
	 * A rolled-back transaction is the one that becomes redoable, so its name from the event goes
	 * into the tooltip.
	 */
	public void transactionRolledBack(TransactionEvent event)
	{
		this.setEnabled(true);		
		String transactionName = UIMainConstants.loadString("S_REDO_TIP", event.getTransactionName());
		putValue(SHORT_DESCRIPTION, transactionName);
	}
	
	/**
	 * After a failed transaction the redo state is unknown, so redo is turned off until another
	 * commit or rollback event arrives.
	 */
	public void transactionFailed(TransactionEvent event)
	{
		putValue(SHORT_DESCRIPTION, null);
		this.setEnabled(false);
	}
}
