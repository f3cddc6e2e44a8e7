package com.renriRo.ranchManager.data.model;

import java.util.Vector;

/**
 * A named, atomic set of units of work, kept by the <b>TransactionManager</b> on its
 * undo and redo stacks.  Units are popped in the reverse order they were pushed.
 */
public class Transaction {

	/**
	  * Adds a unit of work to this transaction.
	  *
	  * @param work		A <b>UnitOfWork</b> object.
	  */
	public void push(UnitOfWork work) {
		// Nulls and duplicates are kept as passed; push does no checks.
		m_units.add(work);
	} // push()


	/**
	  * Removes and returns the last unit of work added to this transaction.
	  *
	  * @return The last <b>UnitOfWork</b> added, or null if empty.
	  */
	public UnitOfWork pop() {
		// An empty transaction gives null rather than throwing, so callers can pop until they get
		// null.
		if (m_units.isEmpty()) {
			return null;
		}

		// Taking from the end makes this a stack: units come back last in, first out, which is the
		// order they are undone in.
		return m_units.remove(m_units.size() - 1);
	} // pop()


	/**
	  * Returns <b>true</b> if this transaction holds no units of work.
	  *
	  * @return <b>true</b> if this transaction is empty.
	  */
	public boolean isEmpty() {
		return m_units.isEmpty();
	} // isEmpty()


	/**
	  * Returns the name of this transaction, as shown within the edit menu.
	  *
	  * @return The name of this transaction.
	  */
	public String getName() {
		return m_name;
	} // getName()


	/**
	  * Sets the name of this transaction.
	  *
	  * @param name		The name of this transaction.
	  */
	public void setName(String name) {
		m_name = name;
	} // setName()


	// The name of this transaction.
	private String m_name = null;

	// The units of work, in the order they were added.
	private Vector<UnitOfWork> m_units = new Vector<UnitOfWork>(5, 5);

} // Transaction
