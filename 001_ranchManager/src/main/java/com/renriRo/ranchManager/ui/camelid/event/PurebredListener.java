package com.renriRo.ranchManager.ui.camelid.event;

import java.util.EventListener;

//==============================================================================================
//The interface definition for purebred listeners.  Basically, the listener will get set 
//notifications of when a particular animal is purebred or not.
//==============================================================================================

public interface PurebredListener extends EventListener
{
    //==============================================================================================
    //Method indicating the listener should response to the purebred selection
    //==============================================================================================
	
	public void pureBreadSelected(PurebredEvent event);
	
    //==============================================================================================
    //Method indicating the listener should response to the purebred un-selection
    //==============================================================================================
	
	public void pureBreadUnselected(PurebredEvent event);

    //==============================================================================================
    //Method indicating the listener should response to the purebred percentage change
    //==============================================================================================
	
	public void pureBreadPercentageChanged(PurebredEvent event);
}
