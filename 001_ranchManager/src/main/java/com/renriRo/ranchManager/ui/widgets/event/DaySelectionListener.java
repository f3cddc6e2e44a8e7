package com.renriRo.ranchManager.ui.widgets.event;

import java.util.EventListener;

/**
 * Implemented by the objects that want to hear when a new day is chosen in a DaySelector.
 */
public interface DaySelectionListener extends EventListener
{
	/**
	 * Called after a new day has been chosen.
	 * @param event tells which selector changed and the day chosen
	 */
	public void daySelectionChanged(DaySelectionEvent event);
}
