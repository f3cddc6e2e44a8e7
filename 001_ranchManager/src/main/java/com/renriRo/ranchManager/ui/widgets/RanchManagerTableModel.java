package com.renriRo.ranchManager.ui.widgets;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.table.TableModel;

/**
 * The table model of the program's tables (TablePanel). Besides the TableModel methods it holds the
 * objects shown in the rows, sorts them on a column and keeps track of the objects added, changed
 * and deleted through the table. Sort directions are 0 (do not sort), 1 (ascending) and
 * 2 (descending).
 */
public interface RanchManagerTableModel extends TableModel
{
	/**
	 * Fills the model with a collection of objects, one a row.
	 * @param data the objects to be shown
	 */
	public void populateInitialData(Vector data);

	/**
	 * @param direction 0 (do not sort), 1 (ascending) or 2 (descending)
	 */
	public void setSortDirection(int direction);

	/**
	 * @return the direction of the current sort: 0, 1 or 2
	 */
	public int getSortDirection();

	/**
	 * @param columnName the name of the column to sort the rows on
	 */
	public void setSortingColumn(String columnName);

	/**
	 * @param columnName the name of a column
	 * @return true if the rows can be sorted on the column
	 */
	public boolean isColumnSortable(String columnName);

	/**
	 * @return true if the model sorts its rows
	 */
	public boolean isSorting();

	/**
	 * Adds a new object as a row.
	 */
	public void insertObject(Object object);

	/**
	 * Tells the model that an object it shows has changed.
	 */
	public void updateObject(Object object);

	/**
	 * @param rows the indices of the rows to be removed
	 */
	public void deleteRows(int[] rows);

	/**
	 * @return the objects added through the model
	 */
	public Vector getNewItems();

	/**
	 * @return the objects deleted through the model
	 */
	public Vector getDeletedItems();

	/**
	 * @return the objects changed through the model
	 */
	public Vector getUpdatedItems();

	/**
	 * @return every object the model shows, in row order
	 */
	public Vector getAllItems();

	/**
	 * @param row the 0 based row index
	 * @return the object shown in the row
	 */
	public Object getObjectAt(int row);

	/**
	 * @return true if the model adds up the values of its columns (getTableTotals and
	 * getSelectedTotals)
	 */
	public boolean hasTotalsSupport();

	/**
	 * @return the totals of the whole table, keyed by column
	 */
	public Hashtable getTableTotals();

	/**
	 * @return the totals of the selected rows, keyed by column
	 */
	public Hashtable getSelectedTotals();

	/**
	 * @param column the model index of a column
	 * @return the help ID of the column
	 */
	public String getHelpID(int column);
}
