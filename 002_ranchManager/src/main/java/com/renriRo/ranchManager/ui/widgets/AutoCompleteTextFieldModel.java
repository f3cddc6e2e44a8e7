package com.renriRo.ranchManager.ui.widgets;

import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 *  Model for an Auto complete text field.  Extendors of this abstract must override 
 *  the methods in the AbstractTableModel.
 *
 */

public abstract class AutoCompleteTextFieldModel extends AbstractTableModel
{
	/**
	 * Same value binarySearch returns when nothing matches.
	 */
	public static final int INVALID_ROW = -1;
	
	/**
	 * Constructor AutoCompleteTextFieldModel.
	 * @param  objects - a sorted vector of objects
	 */
	public AutoCompleteTextFieldModel(
		SortedVector objects )
	{
		m_data = objects;
					
	}
	
	/**
	 * Constructor AutoCompleteTextFieldModel.
	 *  Provides a default constructior that provides the data vector.
	 */
	public AutoCompleteTextFieldModel()
	{
		m_data = new SortedVector();
					
	}
	
	public abstract String getColumnName(int column);
	public abstract int getRowCount();
	public abstract int getColumnCount();
	public abstract Object getValueAt(int rowIndex,	int columnIndex);
	public abstract boolean isCellEditable(int rowIndex, int columnIndex);
	public abstract void setValueAt(Object aValue, int rowIndex, int columnIndex);
	public abstract Class getColumnClass(int columnIndex);
	
	/**
	 * Method deleteRows.
	 * @param rows
	 */
	public void deleteRows( int[] rows )
	{
		// build a vector of objects to delete
		Vector deleteObjects = new Vector(rows.length + 1);
		
		// Iterate throught the array and add the objects to the vector
		int idx;
		
		for ( idx = 0; idx < rows.length; idx++ )
		{
			// All objects are collected before any removal, because removing by index would shift
			// later rows.
			deleteObjects.addElement( m_data.elementAt( rows[idx] ) );
		}
		
		for ( idx = 0; idx < deleteObjects.size(); idx++  )
		{
			// Removal is by object, so with equal duplicates the first equal element is removed,
			// not necessarily the selected row.
			m_data.removeElement( deleteObjects.elementAt( idx ) );
		}
		
		// Inform the data has changed
		fireTableDataChanged();
		
	}
	
	/**
	 * Insert an object that extends or implements comparable into the table.
	 * 
	 * @param  object - Object that extends or implements comparable.
	 */
	public void insertObject ( Object object )
	{
		// Inserted at its sorted place, which getIndexOfMatchingEntry relies on.
		m_data.addSortedElement( object );
		fireTableDataChanged();
	}
	
	/**
	 * Get an index of the first character match to the key.  This may not be
	 * the first cell in the matching list.
	 * 
	 * @param  key - first characters entered into the text field.
	 * 
	 * @return Index of matching element.  If none, matchingIndex = -1
	 */
	protected int getIndexOfMatchingEntry( String key )
	{
		// turn the vector into an array
		m_data.toArray();
		
		// search the array for the index of an object matching the key
		return binarySearch( m_data.toArray(), key.toLowerCase(), 0, m_data.toArray().length - 1 );
	}
	
	/**
	 * Return the element at the given index.
	 * @param index
	 */
	public Object elementAt( int index )
	{
		return m_data.elementAt( index );
	}
	
	public SortedVector getData()
	{
		return m_data;
	}
	
	public String getKeyAt( int row )
	{
		return m_data.elementAt( row ).toString();
	}
	
	/**
	 * Perform a binary search of the data array to determine if there are any
	 * objects where their toString method begins with the candidate string.
	 * 
	 * @param  data - array of objects to search.
	 * @param  key - does the element toString of each object match the candidate
	 * string.
	 * @param  left - left chunk index.
	 * @param  right - end chunk index.
	 * 
	 * @return Index of matching element.  If none, matchingIndex = -1
	 */
	protected int binarySearch( Object[] data, String key, int left, int right )
	{
		// search for a empty array
		if ( left > right )
		{
			// Empty range: no element starts with the key.
			return INVALID_ROW;
		}
			
		// Ordering uses compareToIgnoreCase on toString, so m_data must be sorted the same way or
		// matches can be missed.
		int mid = ((left + right)/2);
		Object element = data[ mid ];
		String elementStr = element.toString().toLowerCase();
		
		// is it a match
		if ( elementStr.indexOf( key ) == 0 )
		{
			// nothing earlier to check at the first index
			if ( mid == 0 )
			{
				return mid;
			}
			
			// backup until there is a no match on the characters
			while ( mid != 0 )
			{
				// Walks back so the first of several matching entries is returned; e.g. "ca" in
				// [bat, cat, cow, cub] finds cat at 1.
				mid -= 1;
				element = data[ mid ];
				if ( element.toString().toLowerCase().indexOf( key ) == 0 )
				{
					// still a match, keep backing up
					continue;
				}
				else
				{
					// the previous value matched
					return mid + 1;
				}
			}
			
			// Matches index 0, return
			return 0;
		}
		else if ( element.toString().compareToIgnoreCase( key ) > 0 )
		{
			// recurse down the lesser half
			return binarySearch( data, key, left, mid - 1 );
		}
		else
		{
			// recurse down the greater half
			return binarySearch( data, key, mid + 1, right );
		}
	}

	// array of data in the table.
	protected SortedVector m_data;

}
