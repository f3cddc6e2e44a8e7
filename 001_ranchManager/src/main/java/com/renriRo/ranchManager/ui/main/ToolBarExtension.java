package com.renriRo.ranchManager.ui.main;

import java.util.Vector;

//==============================================================================================
//Implemented by the pages and editors that put their own actions on the main tool bar.  The
//panel that shows the page asks it for its actions when the page is brought to the front.
//==============================================================================================

public interface ToolBarExtension
{
    //==============================================================================================
    //returns the actions (javax.swing.Action) for the tool bar
    //==============================================================================================

    public Vector getActions();

    //==============================================================================================
    //returns the print actions (javax.swing.Action) offered under the print button
    //==============================================================================================

    public Vector getPrintActions();
}
