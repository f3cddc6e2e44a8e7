package com.renriRo.ranchManager.data.goat;

import com.renriRo.ranchManager.data.owner.Owner;

/**
 * SaleEvent is an animal event describing a sale.
 */
public abstract class SaleEvent_v1 extends AnimalEvent_v1 {
	/**
	 * Returns the buyer of the animal.
	 */
	public abstract Owner getBuyer();

	/**
	 * Returns the seller of the animal.
	 */
	public abstract Owner getSeller();

	/**
	 * Returns the weight of the sold animal at purchase.
	 */
	public abstract String getSaleWeight();

	/**
	 * Returns the amount paid for the purchased animal.
	 */
	public abstract String getSalePrice();

	/**
	 * This older layout declares no setters and no buyer id accessor, unlike SaleEvent.
	 */
	public abstract Owner getCostOwner();
}
