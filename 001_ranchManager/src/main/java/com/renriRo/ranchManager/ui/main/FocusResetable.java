package com.renriRo.ranchManager.ui.main;

//==============================================================================================
//Implemented by the editor pages and panels that can put the keyboard focus back on their
//first field, for example when their tab is selected or a new entity is shown.
//==============================================================================================

public interface FocusResetable
{
    //==============================================================================================
    //moves the focus back to the first field of the component
    //==============================================================================================

    public void reset();
}
