/*
 * Integer codes for an animal's status: dead, live or not managed.
 */
package com.renriRo.ranchManager.data.goat;

public class GoatAnimalStatus
{
	public final static int DEAD = 1;
	public final static int LIVE = 2;
	public final static int NOT_MANAGED = 3;
}
