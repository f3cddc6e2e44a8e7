package com.renriRo.ranchManager.data.goatBreed;

/**
 * Identifiers for the values of a breed report result.
 */

public class BreedReportResult
{
	/**
	 * Index positions for the values in a breed report result.
	 */
	public static final int TOTAL_SALES = 0;
	public static final int AVERAGE_PRICE_PER_POUND = 1;
	public static final int AVERAGE_SALE_WEIGHT = 2;
}
