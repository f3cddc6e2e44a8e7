package com.renriRo.ranchManager.data.canine;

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
	 * Returns the id of the buyer of the animal.
	 */
	public abstract long getBuyerId();

	/**
	 * Returns the id of the seller of the animal.
	 */
	public abstract long getSellerId();

	/**
	 * Returns the weight of the sold animal at purchase.
	 */
	public abstract String getSaleWeight();

	/**
	 * Returns the amount paid for the purchased animal.
	 */
	public abstract String getSalePrice();

	/**
	 * Sets the buyer of the animal.
	 */
	public abstract void setBuyer(long id);

	/**
	 * Sets the seller of the animal.
	 */
	public abstract void setSeller(long value);
	
	/**
	 * Sale cost accessors; implementations without cost data may return "" and null.
	 */
	public abstract String getSaleCost();
	
	public abstract Owner getCostOwner();
	
	/**
	 * Cost owner and buyer and seller ids are longs in this older hierarchy.
	 */
	public abstract void setCostOwner(long value);
	
	public abstract void setSaleCost(String value);
}
