package com.renriRo.ranchManager.ui.canine.event;

/**
 * Implemented by anything that reacts to edits in an event editor panel.
 */
public interface EventEditorListener
{
	/**
	 * The editor has had a change made to it.
	 * @param event the event information.
	 */
	public void editorChanged(EventEditorEvent event);
}
