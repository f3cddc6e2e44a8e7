/*
 * Integer status codes for an animal: dead, live, or not managed.
 */
package com.renriRo.ranchManager.data.beef;

public class BeefAnimalStatus 
{
    static public final int DEAD = 1;
    static public final int LIVE = 2;
    static public final int NOT_MANAGED = 3;
}
