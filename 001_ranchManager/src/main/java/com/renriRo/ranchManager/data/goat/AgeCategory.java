/*
 * Integer constants 0 to 5 for age groups, CALF through ADULT, followed by ALL.
 */
package com.renriRo.ranchManager.data.goat;

public class AgeCategory {
	public static final int CALF = 0;
	public static final int YEARLING = 1;
	public static final int TWO_YEAR = 2;
	public static final int THREE_YEAR = 3;
	public static final int ADULT = 4;
	public static final int ALL = 5;
}
