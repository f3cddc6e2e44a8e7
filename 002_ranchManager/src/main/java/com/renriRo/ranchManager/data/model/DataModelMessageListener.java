package com.renriRo.ranchManager.data.model;

/**
 * Receives the messages the data model sends while it synchronizes, so that they
 * can be shown to the user.
 */
public interface DataModelMessageListener {

	/**
	  * Called with an informational message.
	  *
	  * @param message	The message.
	  */
	public void dataModelMessageReceived(String message);

	/**
	  * Called with a warning message.
	  *
	  * @param message	The message.
	  */
	public void dataModelWarningMessageReceived(String message);

} // DataModelMessageListener
