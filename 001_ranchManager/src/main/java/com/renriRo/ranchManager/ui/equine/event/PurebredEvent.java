package com.renriRo.ranchManager.ui.equine.event;

import java.util.EventObject;

/**
 * Announces that the user has selected whether an animal
 * should be treated as a purebred or as a crossbred.
 * 
 */
public class PurebredEvent extends EventObject
{
	/**
	 * The constructor.
	 * @param source indicate the source for this event. 
	 */
	public PurebredEvent(Object source) 
	{
		// With this constructor the event reports false for purebred and a percentage of zero.
		super(source);
	}
	
	/**
	 * The constructor.
	 * @param source indicate the source for this event.
	 * @param pureBread true if the animal is treated as a purebred.
	 * @param percentage the purebred percentage.
	 */
	public PurebredEvent(Object source, boolean pureBread, int percentage) 
	{
		super(source);
		m_isPurebred = pureBread;
		// The percentage is stored as given; no range is enforced here.
		m_percentage = percentage;
	}

	/**
	 * Returns the value given to the three-argument constructor, or 0 when the source-only
	 * constructor was used.
	 */
	public int getPercentage()
	{
		return m_percentage;
	}
	
	private boolean m_isPurebred = false;
	/**
	 * These defaults are what the source-only constructor leaves in place.
	 */
	private int m_percentage = 0;
}
