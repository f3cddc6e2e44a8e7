package com.renriRo.ranchManager.data.wildlife;

/**
 * Interface used to denote an event in which the animal
 * will be exiting the herd.
 */

public interface ExitHerdEvent
{

}
