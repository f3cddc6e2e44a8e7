package com.renriRo.ranchManager.data.conduit.beef;

/**
 * Enumeration definition for horn types.
 */
public class HornsPDA
{
    /**
     * This animal is polled.
     */
    public static final byte POLLED = 0;
    /**
     * This animal is scurred.
     */
    public static final byte SCURRED = 1;
    /**
     * This animal is horned.
     */
    public static final byte HORNED = 2;
}
