package com.renriRo.ranchManager.data.model;

/**
 * Thrown when the data model meets a condition it cannot recover from, such as a
 * class that cannot be loaded or a project file that cannot be read. The reason
 * code identifies the condition (for example 1006: the entity already exists,
 * 1007: the entity is not known to its category).
 */
public class RanchManagerSystemException extends RuntimeException {

    /**
      * Instantiates a new <b>RanchManagerSystemException</b>.
      *
	  * @param reasonCode	The code of the condition.
	  * @param message		A description of the condition.
     */
	public RanchManagerSystemException(int reasonCode, String message) {
		// Delegates with a null detail, for conditions that involve no named class or file.
		this(reasonCode, message, null);
	} // RanchManagerSystemException()


    /**
      * Instantiates a new <b>RanchManagerSystemException</b>.
      *
	  * @param reasonCode	The code of the condition.
	  * @param message		A description of the condition.
	  * @param detail		The name of the object (class, file ...) involved.
     */
	public RanchManagerSystemException(int reasonCode, String message, String detail) {
		// Only the message goes to RuntimeException, so getMessage() never includes the reason
		// code or the detail; callers read the code through getReasonCode().
		super(message);
		m_reasonCode = reasonCode;
		m_detail = detail;
	} // RanchManagerSystemException()


    /**
      * Returns the code of the condition.
      *
	  * @return The reason code.
     */
	public int getReasonCode() {
		return m_reasonCode;
	} // getReasonCode()



	// The code of the condition.
	private int m_reasonCode = 0;

	// The object involved.
	private String m_detail = null;

} // RanchManagerSystemException
