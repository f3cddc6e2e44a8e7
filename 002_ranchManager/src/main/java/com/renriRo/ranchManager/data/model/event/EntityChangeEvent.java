package com.renriRo.ranchManager.data.model.event;

import com.renriRo.ranchManager.data.model.ParentEntity;

import java.util.EventObject;

/**
 * Sent to <b>EntityChangeListener</b> objects when an entity has been created,
 * updated or deleted within a data category.
 */
public class EntityChangeEvent extends EventObject {

    /**
      * Instantiates a new <b>EntityChangeEvent</b>.
      *
	  * @param source	The object the change originated from.
	  * @param entity	The entity that changed.
     */
	public EntityChangeEvent(Object source, ParentEntity entity) {
		super(source);
		// The entity field is transient, so it is dropped when the event is serialized, and
		// getEntity() then returns null.
		m_entity = entity;
	} // EntityChangeEvent()


    /**
      * Returns the entity that changed.
      *
	  * @return The entity that changed.
     */
	public ParentEntity getEntity() {
		return m_entity;
	} // getEntity()


	// The entity that changed.
	private transient ParentEntity m_entity = null;

} // EntityChangeEvent
