/*
 * Event object that carries, along with its source, the generation string chosen when a generation
 * is selected; GenerationSelectionListener.generationSelectionChanged receives it.
 */
package com.renriRo.ranchManager.ui.sheep.event;

import java.util.EventObject;

//==============================================================================================
//The event sent when a particular generation has been selected.
//==============================================================================================

public class GenerationSelectionEvent extends EventObject
{
    //==============================================================================================
    //Constructor
    //==============================================================================================	

	public GenerationSelectionEvent(Object eventSource, String generation)
	{
        // Must come first; the standard EventObject constructor rejects a null source with
        // IllegalArgumentException, so no event exists without a source.
        super(eventSource);
        // Stored exactly as passed, so a null generation argument leaves the field null.
        m_generation = generation;
	}
	
    //==============================================================================================
    //Method to return the generation being selected.
    //==============================================================================================	
	
    //==============================================================================================
    //data members
    //==============================================================================================

	protected String m_generation = null;
}
