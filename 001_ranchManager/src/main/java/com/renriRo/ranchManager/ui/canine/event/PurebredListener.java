package com.renriRo.ranchManager.ui.canine.event;

import java.util.EventListener;

/**
 * Listens for the user selecting whether an animal should be
 * treated as a purebred or as a crossbred.
 * 
 */
public interface PurebredListener extends EventListener
{
	/**
	 * The user has changed to purebred mode.
	 * @param event the purebred information.
	 */
	public void pureBreadSelected(PurebredEvent event);
	
	/**
	 * The user has changed to crossbread mode.
	 * @param event the purebred information.
	 */
	public void pureBreadUnselected(PurebredEvent event);

	/**
	 * Fired when the purebred percentage changes, whether or not the purebred mode itself changes.
	 */
	public void pureBreadPercentageChanged(PurebredEvent event);
}
