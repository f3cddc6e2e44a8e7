package com.renriRo.ranchManager.ui.sheep.event;

//==============================================================================================
//The interface definition for a listener that will listen for changes made within one of the
//various event editors.
//==============================================================================================

public interface EventEditorListener
{
    //==============================================================================================
    //Method to indicate a change has been made in an editor
    //==============================================================================================
	
	public void editorChanged(EventEditorEvent event);
}
