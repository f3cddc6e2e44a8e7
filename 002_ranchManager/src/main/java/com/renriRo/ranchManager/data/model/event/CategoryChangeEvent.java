package com.renriRo.ranchManager.data.model.event;

import java.util.EventObject;

/**
 * Sent to <b>CategoryChangeListener</b> objects when the contents of a data
 * category have changed as a whole.  The source is the <b>DataCategory</b>.
 */
public class CategoryChangeEvent extends EventObject {

    /**
      * Instantiates a new <b>CategoryChangeEvent</b>.
      *
	  * @param source	The category that changed.
     */
	public CategoryChangeEvent(Object source) {
		// EventObject rejects a null source with IllegalArgumentException, so a category must
		// always be passed.
		super(source);
	} // CategoryChangeEvent()

} // CategoryChangeEvent
