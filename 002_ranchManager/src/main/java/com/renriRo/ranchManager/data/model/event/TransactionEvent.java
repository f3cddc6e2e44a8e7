package com.renriRo.ranchManager.data.model.event;

import java.util.EventObject;

/**
 * Sent to <b>TransactionListener</b> objects when a transaction has been committed,
 * rolled back, or has failed.
 */
public class TransactionEvent extends EventObject {

    /**
      * Instantiates a new <b>TransactionEvent</b>.
      *
	  * @param source			The object the event originated from.
	  * @param transactionName	The name of the transaction.
     */
	public TransactionEvent(Object source, String transactionName) {
		super(source);
		// The name is kept as passed and may be null; unlike the entity in the entity events, it
		// is not transient and survives serialization.
		m_transactionName = transactionName;
	} // TransactionEvent()


    /**
      * Returns the name of the transaction, as shown within the edit menu.
      *
	  * @return The name of the transaction.
     */
	public String getTransactionName() {
		return m_transactionName;
	} // getTransactionName()


	// The name of the transaction.
	private String m_transactionName = null;

} // TransactionEvent
