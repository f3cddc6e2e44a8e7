package com.renriRo.ranchManager.ui.main;

import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.data.model.event.TransactionEvent;
import com.renriRo.ranchManager.data.model.event.TransactionListener;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 *
 * This is the action that deals with undoing the last transaction
 * It will be enabled when a transaction is entered and disable when no transaction is available to be undone.
 * It can be called either from the menu item or the toolbar
 * 
 */
public class UndoAction extends AbstractAction implements TransactionListener
{
	/**
	 * Starts disabled with no tooltip. The first committed transaction enables undo.
	 */
	public UndoAction()
	{
		super(null, UIMainConstants.loadImage("I_UNDO"));
		putValue(MNEMONIC_KEY, new Integer('z'));

		// add ourselves as a listener for the committing and rolling back of transactions
		TransactionManager.addTransactionEventListener(this);
		// unless something happens to enable the undo menu item, it is not enabled
		this.setEnabled(false);
	}
	
	public void actionPerformed(ActionEvent e)
	{
		// The wait cursor is cleared after the try/catch, so it is also cleared when the undo
		// throws.
		RanchManagerApplication.getApplicationFrame().enableWaitCursor();
        try
        {
        	// rollback next undo transaction
        	if (TransactionManager.undoTransaction())
        	{
        		// The next name is read after the undo, so the tooltip describes what the
        		// following click would undo.
        		if (TransactionManager.getNextUndoTransactionName() == null)
        		{
        			// either transaction list has been cleared or no other transactions to be undone
        			putValue(SHORT_DESCRIPTION, null);
    	        	this.setEnabled(false);
        		}
        		else
        		{
        			String transactionName = UIMainConstants.loadString("S_UNDO_TIP", TransactionManager.getNextUndoTransactionName());
		        	putValue(SHORT_DESCRIPTION, transactionName);
		        	this.setEnabled(true);
        		}
        	}
        	else
        	{
        		// could not undo the transaction so we must disable menu and tooltip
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
	 * Each commit becomes the newest undoable transaction, so its name from the event is used
	 * directly.
	 */
	public void transactionCommitted(TransactionEvent event)
	{
       	this.setEnabled(true);		
	       	String transactionName = UIMainConstants.loadString("S_UNDO_TIP", event.getTransactionName());
	       	putValue(SHORT_DESCRIPTION, transactionName);
	}

	/**
	 * After a rollback, the next undo target comes from the manager, and undo is disabled when
	 * none is left.
	 */
	public void transactionRolledBack(TransactionEvent event)
	{
		if (TransactionManager.getNextUndoTransactionName() == null)
		{
			// no other transactions to be undone
			putValue(SHORT_DESCRIPTION, null);
        	this.setEnabled(false);
		}		
		
		else
		{
	       	String transactionName = UIMainConstants.loadString("S_UNDO_TIP", TransactionManager.getNextUndoTransactionName());
	       	putValue(SHORT_DESCRIPTION, transactionName);
	       	this.setEnabled(true);
		}
	}
	
	/**
	 * After a failed transaction, undo is turned off until another commit or rollback event
	 * arrives.
	 */
	public void transactionFailed(TransactionEvent event)
	{
		putValue(SHORT_DESCRIPTION, null);
		this.setEnabled(false);
	}
}
