package com.renriRo.ranchManager.data.model.event;

import java.util.EventListener;

/**
 * Receives notice of entities selected within the data model.
 */
public interface EntitySelectionListener extends EventListener {

	/**
	  * Called when an entity has been selected.
	  *
	  * @param event	An <b>EntitySelectionEvent</b> object.
	  */
	public void entitySelected(EntitySelectionEvent event);

} // EntitySelectionListener
