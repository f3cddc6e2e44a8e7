package com.renriRo.ranchManager.data.model.event;

import java.util.EventListener;

/**
 * Receives notice of transactions committed, rolled back and failed within the
 * <b>TransactionManager</b>.
 */
public interface TransactionListener extends EventListener {

	/**
	  * Called when a transaction has been committed to the undo stack.
	  *
	  * @param event	A <b>TransactionEvent</b> object.
	  */
	public void transactionCommitted(TransactionEvent event);

	/**
	  * Called when a transaction has been rolled back onto the redo stack.
	  *
	  * @param event	A <b>TransactionEvent</b> object.
	  */
	public void transactionRolledBack(TransactionEvent event);

	/**
	  * Called when a transaction failed and the undo and redo stacks were cleared.
	  *
	  * @param event	A <b>TransactionEvent</b> object.
	  */
	public void transactionFailed(TransactionEvent event);

} // TransactionListener
