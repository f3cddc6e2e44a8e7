package com.renriRo.ranchManager.data.conduit.model;

/**
 * The handheld form of a top level entity (an owner, an area, a breed, an animal), as exchanged
 * through the conduit.
 */
public interface EntityPDA extends PDAIOCapable
{
	/**
	 * @return the entity's unique id; negative for a record made on the handheld.
	 */
	public long getUniqueId();

	/**
	 * @return the record's position in the handheld database.
	 */
	public int getRecordPosition();

	/**
	 * @return the name shown for the entity.
	 */
	public String getDisplayName();

	/**
	 * @return a copy of the entity.
	 */
	public EntityPDA cloneEntity();
}
