package com.renriRo.ranchManager.data.model.event;

import java.util.EventListener;

/**
 * Receives notice of entities created, updated and deleted within the data model.
 */
public interface EntityChangeListener extends EventListener {

	/**
	  * Called when an entity has been created.
	  *
	  * @param event	An <b>EntityChangeEvent</b> object.
	  */
	public void entityCreated(EntityChangeEvent event);

	/**
	  * Called when an entity has been updated.
	  *
	  * @param event	An <b>EntityChangeEvent</b> object.
	  */
	public void entityUpdated(EntityChangeEvent event);

	/**
	  * Called when an entity has been deleted.
	  *
	  * @param event	An <b>EntityChangeEvent</b> object.
	  */
	public void entityDeleted(EntityChangeEvent event);

} // EntityChangeListener
