package com.renriRo.ranchManager.data.swine;

import com.renriRo.ranchManager.data.owner.Owner;

/**
 * SaleEvent is an animal event describing a sale.
 */
public abstract class SaleEvent extends AnimalEvent {
	/**
	 * Returns the buyer of the animal.
	 */
	public abstract Owner getBuyer();

	/**
	 * Returns the seller of the animal.
	 */
	public abstract Owner getSeller();

	/**
	 * Returns the id of the buyer of the animal.
	 */
	public abstract String getBuyerId();

	/**
	 * Returns the weight of the sold animal at purchase.
	 */
	public abstract String getSaleWeight();

	/**
	 * Returns the amount paid for the purchased animal.
	 */
	public abstract String getSalePrice();

	/**
	 * Sets the seller of the animal.
	 */
	public abstract void setSeller(String id);
	
	/**
	 * Like getSalePrice, the cost is returned as a string.
	 */
	public abstract String getSaleCost();
	
	public abstract Owner getCostOwner();
	
	/**
	 * Takes the owner's ID as a string, while getCostOwner returns the Owner object itself.
	 */
	public abstract void setCostOwner(String value);
	
}
