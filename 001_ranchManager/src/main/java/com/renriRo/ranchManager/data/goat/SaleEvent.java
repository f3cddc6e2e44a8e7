package com.renriRo.ranchManager.data.goat;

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
	 * The id, buyer and seller accessors here use String ids, while SaleEvent_v1 uses long ids.
	 */
	public abstract String getSaleCost();
	
	/**
	 * Returns the owner of the sale cost; the matching setter takes a String id.
	 */
	public abstract Owner getCostOwner();
	
	/**
	 * Takes a String id, where SaleEvent_v1.setCostOwner takes a long.
	 */
	public abstract void setCostOwner(String value);
	
	/**
	 * Takes the cost as a String, the same form that getSaleCost returns.
	 */
	public abstract void setSaleCost(String value);
}
