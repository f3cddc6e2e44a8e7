/*
 * Three byte codes for horn state, with values 0, 1 and 2.
 */
package com.renriRo.ranchManager.data.conduit.canine;

public class HornsPDA
{
  public static final byte POLLED = 0;
  public static final byte SCURRED = 1;
  public static final byte HORNED = 2;
}
