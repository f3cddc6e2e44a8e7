package com.renriRo.ranchManager.ui.main.event;

import java.util.EventObject;

//==============================================================================================
//The event sent by an editor when the user changes one of its values.  The source is the
//editor (or editor page) in which the change took place.
//==============================================================================================

public class EditorChangeEvent extends EventObject
{
    //==============================================================================================
    //Constructor
    //==============================================================================================

    public EditorChangeEvent(Object eventSource)
    {
        // EventObject rejects a null source with IllegalArgumentException, so every change event
        // must name the editor it came from.
        super(eventSource);
    }
}
