package com.renriRo.ranchManager.ui.reports;

import javax.swing.JPanel;

/**
 * The panel printed below the rows of a TableSegment, normally with totals for the table. A
 * TableSegment keeps its own copy of the footer for each page the table is printed on.
 */
public abstract class TableFooter extends JPanel
{
	/**
	 * Make a new footer showing the same values.
	 */
	public abstract TableFooter copyFooter();
	
	/**
	 * Get the height in pixels that the footer takes below the table rows.
	 */
	public abstract int getFooterLength();
	
	/**
	 * Build the components of the footer.
	 */
	public abstract void initializeUI();
}
