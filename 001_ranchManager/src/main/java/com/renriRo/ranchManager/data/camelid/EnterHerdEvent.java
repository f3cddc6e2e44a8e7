package com.renriRo.ranchManager.data.camelid;

/**
 * This marker interface identifies events by which a camelid animal enters the herd.
 *
 */
public interface EnterHerdEvent
{

}
