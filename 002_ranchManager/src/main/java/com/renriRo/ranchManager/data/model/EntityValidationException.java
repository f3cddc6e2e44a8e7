package com.renriRo.ranchManager.data.model;

/**
 * Thrown when an entity fails validation, for example when it is added to, updated in or
 * removed from its category. The reason code identifies the failed rule (each entity type
 * manager defines its own codes, such as <code>ERROR_NAME_REQUIRED</code>).
 */
public class EntityValidationException extends Exception {

    /**
      * Instantiates a new <b>EntityValidationException</b>.
      *
	  * @param reasonCode	The code of the failed validation rule.
	  * @param message		A description of the failure.
     */
	public EntityValidationException(int reasonCode, String message) {
		super(message);
		// The code only has meaning together with the manager that threw it, since each manager
		// defines its own codes; one number may mean different rules in two categories.
		m_reasonCode = reasonCode;
	} // EntityValidationException()


    /**
      * Returns the code of the failed validation rule.
      *
	  * @return The reason code.
     */
	public int getReasonCode() {
		return m_reasonCode;
	} // getReasonCode()


	// The code of the failed validation rule.
	private int m_reasonCode = 0;

} // EntityValidationException
