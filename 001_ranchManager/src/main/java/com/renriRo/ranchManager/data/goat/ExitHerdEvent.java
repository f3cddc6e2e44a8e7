package com.renriRo.ranchManager.data.goat;

/**
 * This marker interface identifies events by which a goat animal exits the herd.
 *
 */
public interface ExitHerdEvent 
{

}
