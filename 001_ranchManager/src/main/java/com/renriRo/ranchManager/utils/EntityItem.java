package com.renriRo.ranchManager.utils;

/**
 * One row of an entity list, such as the choices of an auto-complete field: the unique id of an
 * entity and the name shown for it. toString gives the name, so a SortedVector orders the rows by
 * name and the auto-complete field matches typed text against it.
 */
public class EntityItem
{
	/**
	 * @param i_entityId the entity's unique id; "-1" stands for no entity or a new one.
	 * @param i_displayName the name shown for the entity.
	 */
	public EntityItem(String i_entityId, String i_displayName)
	{
		entityId = i_entityId;
		// A null name becomes "", so toString never returns null and the row sorts and matches as
		// blank text.
		displayName = (i_displayName == null) ? "" : i_displayName;
	}

	/**
	 * @return the name shown for the entity.
	 */
	public String toString()
	{
		return displayName;
	}

	/**
	 * Two items are equal when they name the same entity.
	 */
	public boolean equals(Object i_other)
	{
		if (this == i_other)
			return true;
		if (!(i_other instanceof EntityItem))
			return false;
		EntityItem other = (EntityItem) i_other;
		// Only the id counts: two rows with one id but different names are equal. A null id equals
		// only another null id.
		return (entityId == null) ? (other.entityId == null) : entityId.equals(other.entityId);
	}

	public int hashCode()
	{
		// Hashes the id alone, 0 for null, to stay in step with equals.
		return (entityId == null) ? 0 : entityId.hashCode();
	}

	/** The entity's unique id. */
	public String entityId;

	/** The name shown for the entity. */
	public String displayName;
}
