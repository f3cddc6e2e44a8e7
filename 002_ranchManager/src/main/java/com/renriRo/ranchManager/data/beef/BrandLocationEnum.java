package com.renriRo.ranchManager.data.beef;

/**
 * Helper class to track where the brand location is.
 * 
 *
 */
public class BrandLocationEnum {
	/**
	 * Brand stores these ints directly, so renumbering them changes the meaning of saved brands.
	 */
	public static final int LEFT_SHOULDER = 0;
	public static final int LEFT_CENTER = 1;
	public static final int LEFT_HIP = 2;
	public static final int RIGHT_SHOULDER = 3;
	public static final int RIGHT_CENTER = 4;
	public static final int RIGHT_HIP = 5;
}
