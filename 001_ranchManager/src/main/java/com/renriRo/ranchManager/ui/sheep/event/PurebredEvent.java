/*
 * Event object describing an animal's purebred state and percentage, handed to the
 * PurebredListener methods for selection, unselection and percentage changes. The source-only
 * constructor leaves both values at their defaults, while the three-argument form fills them in.
 */
package com.renriRo.ranchManager.ui.sheep.event;

import java.util.EventObject;

//==============================================================================================
//The event sent when the purebred state or percentage of an animal changes.
//==============================================================================================

public class PurebredEvent extends EventObject
{
    //==============================================================================================
    //Constructor
    //==============================================================================================	

	public PurebredEvent(Object eventSource)
	{
        // Only the source is set here, so the purebred flag stays false and getPercentage returns
        // 0.
        super(eventSource);
	}

    //==============================================================================================
    //Constructor
    //==============================================================================================		
	
	public PurebredEvent(Object eventSource, boolean pureBread, int percentage)
	{
        // EventObject checks the source first, so a null source throws before either field is
        // assigned.
        super(eventSource);
        m_isPurebred = pureBread;
        m_percentage = percentage;
	}
	
    //==============================================================================================
    //returns if the animal is purebred
    //==============================================================================================
	
    //==============================================================================================
    //returns the percentage associated with the animal
    //==============================================================================================
	
	public int getPercentage()
	{
		// Returns the value given to the three-argument constructor, with no range check, or 0
		// after the source-only constructor.
		return m_percentage;
	}
	
    //==============================================================================================
    //data members
    //==============================================================================================	
	
	private boolean m_isPurebred = false;
	private int     m_percentage = 0;
}
