package com.renriRo.ranchManager.data.swine;

/**
 * Status of a swine animal
 */
public class SwineAnimalStatus
{
	/**
	 * Animal is dead.
	 */
	public static final int DEAD = 1;
	
	/**
	 * Animal is alive.
	 */
	public static final int LIVE = 2;
	
	/**
	 * Animal is not managed.
	 */
	public static final int NOT_MANAGED = 3;
	
}
