package com.renriRo.ranchManager.ui.location.editor.event;

import java.util.EventListener;

/**
 * Listener notified whenever the map drawn in the map editor changes.
 */
public interface MapChangeListener extends EventListener
{
	/**
	 * Called after a shape of the map was added, moved, changed or removed.
	 */
	public void mapChanged(MapChangeEvent event);
}
