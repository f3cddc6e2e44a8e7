package com.renriRo.ranchManager.data.goat;

/**
 * This class models just the data needed for our enumeration
 *
 */
public class Horns
{
  /**
   * These values are stored as plain ints in animal records, so existing numbers must not change.
   */
  public static final int POLLED = 0;
  public static final int SCURRED = 1;
  public static final int HORNED = 2;
}
