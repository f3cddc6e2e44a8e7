package com.renriRo.ranchManager.ui.main.event;

import java.util.EventObject;

import com.renriRo.ranchManager.data.model.Entity;

//==============================================================================================
//The event sent by an editor when its entity is saved, cancelled, deleted or newly created.
//It carries the entity (normally a clone of the one in the editor) and whether the entity
//was a new one, not yet in the data model, when it was saved.
//==============================================================================================

public class EditorPersistanceEvent extends EventObject
{
    //==============================================================================================
    //Constructor
    //==============================================================================================

    public EditorPersistanceEvent(Object eventSource, Entity entity)
    {
        // Events built with this constructor report the entity as not new. A save of a freshly
        // created entity needs the three-argument form.
        this(eventSource, entity, false);
    }

    //==============================================================================================
    //Constructor
    //==============================================================================================

    public EditorPersistanceEvent(Object eventSource, Entity entity, boolean isNewEntity)
    {
        // A null source throws IllegalArgumentException here. A null entity is accepted, and
        // getEntity then returns null.
        super(eventSource);
        m_entity = entity;
        m_isNewEntity = isNewEntity;
    }

    //==============================================================================================
    //returns the entity the event is about
    //==============================================================================================

    public Entity getEntity()
    {
        // The stored reference is returned, so a listener that changes the entity changes the
        // object the editor handed over.
        return m_entity;
    }

    //==============================================================================================
    //returns true if the entity was new (not yet in the data model) when it was saved
    //==============================================================================================

    public boolean isNewEntity()
    {
        return m_isNewEntity;
    }

    //==============================================================================================
    //data members
    //==============================================================================================

    private Entity  m_entity      = null;
    private boolean m_isNewEntity = false;
}
