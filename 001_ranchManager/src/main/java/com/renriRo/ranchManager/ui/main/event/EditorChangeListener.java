package com.renriRo.ranchManager.ui.main.event;

import java.util.EventListener;

//==============================================================================================
//Listener notified whenever the user changes a value in an editor, so that the owner of the
//editor can mark its data dirty and turn on its save button.
//==============================================================================================

public interface EditorChangeListener extends EventListener
{
    //==============================================================================================
    //Called when something in the editor that is the source of the event has changed.
    //==============================================================================================

    public void editorChanged(EditorChangeEvent event);
}
