package com.renriRo.ranchManager.data.beef;

/**
 * Container class for sales report related constant results.
 */
public class SalesReportResult {
	///////////////////////////////////////////////////////////////////////
	///
	/// CONSTANTS
	///
	///////////////////////////////////////////////////////////////////////
	public static final int TOTAL_SALES=0;
	/**
	 * Result codes used to pick a sales report figure; keep values distinct.
	 */
	public static final int AVERAGE_PRICE_PER_POUND=1;
}
