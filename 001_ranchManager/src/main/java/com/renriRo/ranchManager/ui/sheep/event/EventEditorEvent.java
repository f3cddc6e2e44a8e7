package com.renriRo.ranchManager.ui.sheep.event;

import java.util.EventObject;

//==============================================================================================
//The event sent when a change has been made within one of the event editors.
//==============================================================================================

public class EventEditorEvent extends EventObject
{
    //==============================================================================================
    //Constructor
    //==============================================================================================	

	public EventEditorEvent(Object eventSource)
	{
        // Only the source is carried; listeners must work out what changed by asking the editor
        // itself, since the event holds no details of the edit.
        super(eventSource);
	}
}
