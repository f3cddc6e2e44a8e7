package com.renriRo.ranchManager.ui.widgets.event;

import java.util.EventListener;

/**
 * Implemented by the objects that want to hear when a new number is chosen in a NumberSelector.
 */
public interface NumberSelectionListener extends EventListener
{
	/**
	 * Called after a new number has been chosen.
	 * @param event tells which selector changed and the number chosen
	 */
	public void numberSelectionChanged(NumberSelectionEvent event);
}
