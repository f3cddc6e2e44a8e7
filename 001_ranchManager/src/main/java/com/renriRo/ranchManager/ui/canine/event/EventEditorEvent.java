package com.renriRo.ranchManager.ui.canine.event;

import java.util.EventObject;

/**
 * Carries no data beyond its source; listeners learn only that the editor changed and must query
 * it.
 */
public class EventEditorEvent extends EventObject
{
	/**
	 * Create a new event.
	 * @param source the source for this event.
	 */
	public EventEditorEvent(Object source)
	{
		// EventObject rejects a null source with IllegalArgumentException.
		super(source);
	}
}
