package com.renriRo.ranchManager.ui.widgets.event;

import java.util.EventListener;

/**
 * Implemented by the objects that want to hear when a new year is chosen in a YearSelector.
 */
public interface YearSelectionListener extends EventListener
{
	/**
	 * Called after a new year has been chosen.
	 * @param event tells which selector changed and the year chosen
	 */
	public void yearSelectionChanged(YearSelectionEvent event);
}
