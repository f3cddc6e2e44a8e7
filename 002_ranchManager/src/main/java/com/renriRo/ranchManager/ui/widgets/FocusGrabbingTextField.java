package com.renriRo.ranchManager.ui.widgets;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * This class inherits from MaximumCharTextField and requests
 * the focus whenever one of its properties changes
 */
public class FocusGrabbingTextField extends MaximumCharTextField
							        implements PropertyChangeListener
{
	//-------------------------------------------------------------------------
	// PUBLIC METHODS
	//-------------------------------------------------------------------------

	/**
	 * Constructs a new FocusGrabbingTextField
	 */
	public FocusGrabbingTextField()
	{
		super();
		// The listener is added after super() returns, so property changes fired while the
		// superclass is being built do not request focus.
		addPropertyChangeListener(this);
	}

    @Override
    public void clear()
    {
    	// super.clear() runs only for instances built through a maxChars constructor. The other
    	// instances just detach the listener.
    	removePropertyChangeListener(this);
    	if(m_isMaxChar)
    	{
    		super.clear();
    	}
    }
    
	/**
	 * Constructs a new FocusGrabbingTextField
	 */
	public FocusGrabbingTextField(String s)
	{
		super(s);
		addPropertyChangeListener(this);
	}

	/**
	 * Constructs a new FocusGrabbingTextField
	 */
	public FocusGrabbingTextField(int columns)
	{
		super(columns);
		addPropertyChangeListener(this);
	}

	/**
	 * Constructs a new FocusGrabbingTextField
	 */
	public FocusGrabbingTextField(int maxChars, boolean convertCaps)
	{
		super(maxChars, convertCaps);
		// Marks this instance so that clear() also calls super.clear().
		m_isMaxChar = true;
		addPropertyChangeListener(this);
	}

	/**
	 * Constructs a new FocusGrabbingTextField
	 */
	public FocusGrabbingTextField(String s, int maxChars)
	{
		super(s, maxChars);
		m_isMaxChar = true;
		addPropertyChangeListener(this);
	}

	/**
	 * Constructs a new FocusGrabbingTextField
	 */
	public FocusGrabbingTextField(int columns, int maxChars)
	{
		super(columns, maxChars);
		m_isMaxChar = true;
		addPropertyChangeListener(this);
	}

	/**
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent event)
	{
		// Every bound property change on this field requests focus while this flag is false.
		if(m_hasGrabbedFocus == false)
		{
			requestFocus();
		}
	}
	
	//-------------------------------------------------------------------------
	// PRIVATE VARIABLES
	//-------------------------------------------------------------------------
	private boolean m_hasGrabbedFocus = false;
	private boolean m_isMaxChar = false;
}
