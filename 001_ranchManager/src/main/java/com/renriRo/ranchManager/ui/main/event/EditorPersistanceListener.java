package com.renriRo.ranchManager.ui.main.event;

import java.util.EventListener;

//==============================================================================================
//Listener notified when an editor saves, cancels, deletes or starts a new entity.
//==============================================================================================

public interface EditorPersistanceListener extends EventListener
{
    //==============================================================================================
    //Called after the editor has saved its entity.
    //==============================================================================================

    public void editorSaved(EditorPersistanceEvent event);

    //==============================================================================================
    //Called after the user has cancelled the edits in the editor.
    //==============================================================================================

    public void editorCancelled(EditorPersistanceEvent event);

    //==============================================================================================
    //Called after the editor has deleted its entity.
    //==============================================================================================

    public void editorDeleted(EditorPersistanceEvent event);

    //==============================================================================================
    //Called when the editor starts a new entity.
    //==============================================================================================

    public void editorNew(EditorPersistanceEvent event);
}
