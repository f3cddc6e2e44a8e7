package com.renriRo.ranchManager.data.model.event;

import com.renriRo.ranchManager.data.model.ParentEntity;

import java.util.EventObject;

/**
 * Sent to <b>EntitySelectionListener</b> objects when an entity has been selected,
 * for example to open it in its editor.
 */
public class EntitySelectionEvent extends EventObject {

    /**
      * Instantiates a new <b>EntitySelectionEvent</b>.
      *
	  * @param source	The object the selection originated from.
	  * @param entity	The entity selected.
     */
	public EntitySelectionEvent(Object source, ParentEntity entity) {
		super(source);
		// The entity field is transient, so it is dropped when the event is serialized, and
		// getEntity() then returns null.
		m_entity = entity;
	} // EntitySelectionEvent()


    /**
      * Returns the entity selected.
      *
	  * @return The entity selected.
     */
	public ParentEntity getEntity() {
		return m_entity;
	} // getEntity()


	// The entity selected.
	private transient ParentEntity m_entity = null;

} // EntitySelectionEvent
