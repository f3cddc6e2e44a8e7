package com.renriRo.ranchManager.data.equine;

/**
 * Interface used to define that the defining class
 * will enter a herd.
 */

public interface EnterHerdEvent
{

}
