package com.renriRo.ranchManager.data.model;

/**
 * The base of every record kept by the data model (owners, animals, locations ...).
 * An entity has a unique id within its category, a display name, a reference count
 * kept by its category, and reads and writes itself through a <b>DataStream</b>.
 */
public interface Entity extends RandomIOCapable {

    /**
      * Returns the unique id of this entity within its category.
      *
	  * @return The unique id of this entity.
     */
	public String getUniqueId();

    /**
      * Returns the name of this entity as it is shown to the user.
      *
	  * @return The display name of this entity.
     */
	public String getDisplayName();

    /**
      * Returns a deep copy of this entity.
      *
	  * @return A copy of this entity.
     */
	public Entity cloneEntity();

    /**
      * Increments the number of references to this entity.
     */
	public void incrementCount();

    /**
      * Decrements the number of references to this entity.
     */
	public void decrementCount();

    /**
      * Returns the number of references to this entity.
      *
	  * @return The number of references to this entity.
     */
	public int getCount();

} // Entity
