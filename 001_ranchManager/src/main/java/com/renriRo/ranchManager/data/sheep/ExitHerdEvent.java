package com.renriRo.ranchManager.data.sheep;

/**
 * This marker interface identifies events by which a sheep animal exits the herd.
 *
 */
public interface ExitHerdEvent 
{

}
