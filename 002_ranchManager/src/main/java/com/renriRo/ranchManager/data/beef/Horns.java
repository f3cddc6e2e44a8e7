package com.renriRo.ranchManager.data.beef;

/**
 * Horn type codes for an animal.
 */
public class Horns
{
  /**
   * Codes are limited to 0 through 2; other values are not defined here.
   */
  public static final int POLLED = 0;         // ONLY USING 0-2 range!
  public static final int SCURRED = 1;
  public static final int HORNED = 2;

}
