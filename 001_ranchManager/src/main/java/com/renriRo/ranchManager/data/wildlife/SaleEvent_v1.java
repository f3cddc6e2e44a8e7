package com.renriRo.ranchManager.data.wildlife;

/**
 * SaleEvent is an animal event describing a sale.
 */
public abstract class SaleEvent_v1 extends AnimalEvent_v1 {
	/**
	 * Returns the weight of the sold animal at purchase.
	 */
	public abstract String getSaleWeight();

	/**
	 * Returns the amount paid for the purchased animal.
	 */
	public abstract String getSalePrice();
}
