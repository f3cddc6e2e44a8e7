package com.renriRo.ranchManager.data.camelid;

/**
 * This marker interface identifies events by which a camelid animal exits the herd.
 *
 */
public interface ExitHerdEvent 
{

}
