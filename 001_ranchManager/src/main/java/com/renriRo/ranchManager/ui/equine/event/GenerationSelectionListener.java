package com.renriRo.ranchManager.ui.equine.event;

import java.util.EventListener;

/**
 * Listens for the user selecting a generation to use.
 * 
 */
public interface GenerationSelectionListener extends EventListener
{
	/**
	 * The selected generation has changed.
	 * 
	 * @param event contains information about the generation.
	 */
	public void generationSelectionChanged(GenerationSelectionEvent event);
}
