package com.renriRo.ranchManager.ui.reports;

/**
 * Implemented by the table models that can be printed through a TableSegment. The segment asks
 * the model how wide each printed column should be.
 */
public interface PrintableTableModel
{
	/** Width returned for a column that shares the width left over by the other columns. */
	public static final int SHARE_REMAINING_WIDTH = -1;
	/** Width returned for a column that is as wide as its column name. */
	public static final int SIZE_TO_COLUMN_NAME = -2;
	
	/**
	 * Get the printed width in pixels of a column.
	 * 
	 * @param column the model index of the column
	 * @param pageWidth the width in pixels available to the whole table
	 * @return the width in pixels, SHARE_REMAINING_WIDTH (-1) or SIZE_TO_COLUMN_NAME (-2)
	 */
	public int getColumnWidth(int column, int pageWidth);
}
