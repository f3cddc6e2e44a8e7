package com.renriRo.ranchManager.data.rfid;

/**
 * Raised when an RFID wand cannot be reached or gives an answer that cannot be read, so that
 * callers can show a wand error rather than a general failure.
 */
public class RFIDWandException extends Exception
{
	private static final long serialVersionUID = 1L;

	/**
	 * @param cause the failure talking to the wand.
	 */
	public RFIDWandException(Throwable cause)
	{
		// A null cause gives a null message; otherwise the message is the cause's own, which may
		// also be null.
		super((cause == null) ? null : cause.getMessage(), cause);
	}
}
