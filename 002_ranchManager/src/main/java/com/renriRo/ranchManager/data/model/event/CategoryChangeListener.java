package com.renriRo.ranchManager.data.model.event;

import java.util.EventListener;

/**
 * Receives notice of changes to a data category as a whole.
 */
public interface CategoryChangeListener extends EventListener {

	/**
	  * Called when a category has changed.
	  *
	  * @param event	A <b>CategoryChangeEvent</b> object.
	  */
	public void categoryChanged(CategoryChangeEvent event);

} // CategoryChangeListener
