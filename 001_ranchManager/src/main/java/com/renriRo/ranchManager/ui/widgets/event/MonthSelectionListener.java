package com.renriRo.ranchManager.ui.widgets.event;

import java.util.EventListener;

/**
 * Implemented by the objects that want to hear when a new month is chosen in a MonthSelector.
 */
public interface MonthSelectionListener extends EventListener
{
	/**
	 * Called after a new month has been chosen.
	 * @param event tells which selector changed and the month chosen
	 */
	public void monthSelectionChanged(MonthSelectionEvent event);
}
