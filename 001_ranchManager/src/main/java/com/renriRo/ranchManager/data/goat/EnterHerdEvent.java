package com.renriRo.ranchManager.data.goat;

/**
 * This marker interface identifies events by which a goat animal enters the herd.
 *
 */
public interface EnterHerdEvent
{

}
