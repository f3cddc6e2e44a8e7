package com.renriRo.ranchManager.data.sheep;

/**
 * This marker interface identifies events by which a sheep animal enters the herd.
 *
 */
public interface EnterHerdEvent
{

}
