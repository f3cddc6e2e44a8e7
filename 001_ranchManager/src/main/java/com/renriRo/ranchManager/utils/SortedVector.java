package com.renriRo.ranchManager.utils;

import java.util.Collection;
import java.util.Vector;

/**
 * A Vector that can keep its elements in order. Elements added with addSortedElement or
 * addSortedElements are placed by the string from their toString(), ignoring case; elements added with the
 * plain Vector methods (add, addElement, insertElementAt) go where they are put.
 * <p>
 * The constructor argument picks the order: 1 gives descending order, any other value (0 by
 * convention) ascending order. Elements with equal keys keep the order they were added in.
 */
public class SortedVector extends Vector {

	private static final long serialVersionUID = 1L;

	/**
	 * Creates an empty vector sorted in ascending order.
	 */
	public SortedVector() {
		super();
		m_descending = false;
	}

	/**
	 * Creates an empty vector.
	 * @param i_direction 1 for descending order, any other value for ascending order.
	 */
	public SortedVector(int i_direction) {
		super();
		// Only 1 (DESCENDING) reverses the order; any other value, negative ones too, sorts
		// ascending.
		m_descending = (i_direction == DESCENDING);
	}

	/**
	 * Inserts the element at its place in the order, after any elements with the same key.
	 * @param i_element the element to add; null sorts as the empty string.
	 * @return the index the element was placed at.
	 */
	public synchronized int addSortedElement(Object i_element) {
		String key = keyOf(i_element);

		// Binary search for the first position whose key sorts after the new key.
		int low = 0;
		// Reads Vector's own elementCount and elementData directly; the method holds the vector's
		// lock, as Vector's own methods do.
		int high = elementCount;
		while (low < high) {
			// The unsigned shift keeps the midpoint right even if low + high overflows an int.
			int mid = (low + high) >>> 1;
			int cmp = compareKeys(keyOf(elementData[mid]), key);
			// Moving right on equal keys puts the new element after its equals. Example: adding
			// "b" to [a, b, c] places it at index 2, after the old "b".
			if (cmp <= 0)
				low = mid + 1;
			else
				high = mid;
		}
		// Later elements shift up one place.
		insertElementAt(i_element, low);
		return low;
	}

	/**
	 * Adds every element of the collection in sorted order.
	 * @param i_elements the elements to add; null adds nothing.
	 */
	public synchronized void addSortedElements(Collection i_elements) {
		if (i_elements == null)
			return;

		// Copy first, so a vector can be sorted into itself.
		Object[] elements = i_elements.toArray();
		for (int idx = 0; idx < elements.length; idx++)
			addSortedElement(elements[idx]);
	}

	/**
	 * Compares two keys in this vector's direction.
	 */
	private int compareKeys(String i_first, String i_second) {
		// Case is ignored first, as AutoCompleteTextFieldModel's binary search expects; keys that
		// differ only in case are then ordered by compareTo so the order is total.
		int cmp = i_first.compareToIgnoreCase(i_second);
		if (cmp == 0)
			cmp = i_first.compareTo(i_second);
		// Negating the result reverses both the case-blind and the exact comparison, so descending
		// order is the exact reverse.
		return m_descending ? -cmp : cmp;
	}

	/**
	 * The sort key of an element: its toString(), or "" for null.
	 */
	private static String keyOf(Object i_element) {
		if (i_element == null)
			return "";
		String key = i_element.toString();
		// A toString that returns null also sorts as "".
		return (key == null) ? "" : key;
	}

	/** Direction value for ascending order. */
	public static final int ASCENDING = 0;

	/** Direction value for descending order. */
	public static final int DESCENDING = 1;

	private boolean m_descending = false;
}
