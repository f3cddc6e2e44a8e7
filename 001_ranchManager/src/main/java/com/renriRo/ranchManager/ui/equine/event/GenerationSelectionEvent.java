package com.renriRo.ranchManager.ui.equine.event;

import java.util.EventObject;

/**
 * Announces that the user has selected the generation to use.
 * 
 */
public class GenerationSelectionEvent extends EventObject
{
	/**
	 * The constructor.
	 * @param source indicate the source for this event.
	 * @param generation indicate the new generation value
	 *        selected. 
	 */
	public GenerationSelectionEvent(Object source, String generation)
	{
		// A null source throws IllegalArgumentException. m_generation has no getter here, so only
		// subclasses and classes in this package can read it.
		super(source);
		// May be null; the constructor does not check it, so listeners must handle a null
		// generation.
		m_generation = generation;
	}

	/**
	 * The generation for this event.
	 */
	protected String m_generation = null;
}
