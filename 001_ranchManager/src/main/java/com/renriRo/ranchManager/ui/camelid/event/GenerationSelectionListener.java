package com.renriRo.ranchManager.ui.camelid.event;

import java.util.EventListener;

//==============================================================================================
//The interface definition for generation listeners.  Basically, the listener will get set 
//notifications of when a particular generation has been selected.
//==============================================================================================

public interface GenerationSelectionListener extends EventListener
{
    //==============================================================================================
    //Method indicating the listener should response to the generation selection
    //==============================================================================================
	
	public void generationSelectionChanged(GenerationSelectionEvent event);
}
