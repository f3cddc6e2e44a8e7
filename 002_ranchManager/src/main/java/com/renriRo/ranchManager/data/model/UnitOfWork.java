package com.renriRo.ranchManager.data.model;

/**
 * One change to a data category, recorded within a <b>Transaction</b> so that it can
 * be undone and redone.  Operation 0 is an update (sourceEntity holds the entity
 * before the update), 1 a deletion and 2 an addition (targetEntity holds the entity).
 */
public class UnitOfWork {

	// 0 = update, 1 = delete, 2 = add.
	public int operation = 0;

	// The id of the data category changed.
	public String dataCategory = null;

	// The entity as changed.
	public ParentEntity targetEntity = null;

	// The entity before the change (updates only).
	public ParentEntity sourceEntity = null;

} // UnitOfWork
