package com.renriRo.ranchManager.ui.sheep.scaleIntegration;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.guides.GuideBook;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This is the guide book class for a guide for the scale import.
 * 
 */
public class ScaleImportGuideBook extends GuideBook
{
	/**
	 * The constructor.
	 * 
	 * @param p_frame	- The parent frame to be used.
	 */
	public ScaleImportGuideBook(Frame p_frame)
	{
		super(p_frame, UIConstants.loadString("S_SCALE_IMPORT_GUIDE_TITLE"));
		// The 600 by 600 size is scaled by UIHelper before the window is centred.
		setSize(UIHelper.getScaledDimension(600, 600));
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Point windowLocation = new Point();
		// Centres the window. On a 1920x1080 screen with a 600x600 window the location is (660,
		// 240).
		windowLocation.x = (int) screenSize.getWidth() / 2
				- getSize().width / 2;
		windowLocation.y = (int) screenSize.getHeight() / 2
				- getSize().height / 2;
		setLocation(windowLocation);
	}

	/**
	 * Called when the guide is finished; there is nothing further to do here.
	 */
	public boolean done()
	{
		// Always true, so finishing never blocks; all the work is done by the corrections page.
		return true;
	}

	/**
	 * This method places the cursor into a wait state.
	 */
	public void enableWaitCursor()
	{
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
	}

	/**
	 * This method removes the wait cursor to resume standard functionality.
	 */
	public void disableWaitCursor()
	{
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * This method disables the previous page button.
	 */
	public void disablePreviousButton()
	{
		// The flag records that the button was turned off on purpose, for code that would
		// otherwise re-enable it.
		m_previousManuallyDisabled = true;
		m_previousButton.setEnabled(false);
	}

	/**
	 * This method enables the previous page button.
	 */
	public void enablePreviousButton()
	{
		m_previousManuallyDisabled = false;
		m_previousButton.setEnabled(true);
	}

	/**
	 * This method sets the data table for use through the entire page.
	 * 
	 * @param p_dataTable			- The data table (rows).
	 */
	public void setDataTable( Vector p_dataTable )
	{
		m_dataTable = p_dataTable;
	}
	
	/**
	 * This method returns the data table information
	 * 
	 * @return Vector	- The data table.
	 */
	public Vector getDataTable()
	{
		return m_dataTable;
	}
	
	/**
	 * This holds the data from the search.
	 * 
	 * @param p_searchResults	- The search results.
	 */
	public void setSearchResults( Hashtable<String, SearchResultHolder> p_searchResults )
	{
		m_searchResults = p_searchResults;
	}
	
	/**
	 * This returns the search results.
	 * 
	 * @return Hashtable	- The search results.
	 */
	public Hashtable<String, SearchResultHolder> getSearchResults()
	{
		return m_searchResults;
	}
	
	/**
	 * This holds the terms of the search.
	 * 
	 * @param p_searchTerms	- The search terms.
	 */
	public void setSearchTerms( Vector p_searchTerms )
	{
		m_searchTerms = p_searchTerms;
	}
	
	/**
	 * This returns the search terms.
	 * 
	 * @return Vector	- The search terms.
	 */
	public Vector getSearchTerms()
	{
		return m_searchTerms;
	}
	
	/**
	 * This sets the modified animals.
	 * 
	 * @param p_modifiedAnimals	- The modified animals vector.
	 */
	public void setModifiedAnimals( Vector p_modifiedAnimals )
	{
		m_modifiedAnimals = p_modifiedAnimals;
	}
	
	/**
	 * This returns the modified animals.
	 * 
	 * @return Vector	- The modified animals.
	 */
	public Vector getModifiedAnimals()
	{
		return m_modifiedAnimals;
	}
	
	/**
	 * Returns a search row.
	 * 
	 * @param p_index	- The index value.
	 * @return Vector	- The search row for the index.
	 */
	public Vector getSearchRow( int p_index )
	{
		// The index is relative to m_startingRow. With a starting row of 2, index 0 reads table
		// row 2, skipping any header rows.
		return (Vector)( m_dataTable.get( m_startingRow + p_index ) );
	}
	
	protected Vector m_dataTable = null;	// The search table of data (rows).
	protected Hashtable<String, SearchResultHolder> m_searchResults = null;	// The map of search results.
	protected Vector m_searchTerms = null;	// The search terms.
	public Date m_date = null;	// The import date.
	public String m_searchType = "";	// The search type.
	/**
	 * A value of -1 means no column was chosen; reads with it fail and are treated as empty by the
	 * corrections page.
	 */
	public int m_searchColumn = -1;	// The column where the search data identifiers are located.
	public int m_eidColumn = -1;	// The column where the EID information is located.
	public String m_eidCountry = "";	// The country code for the EID.
	public int m_weightColumn = -1;	// The column where the weight information is located.
	public int m_startingRow = 0;	// The starting row for the important data.
	/**
	 * Used when the animal has no ID on the import date.
	 */
	public boolean m_addIfNotPresent = true;	// Indicates that we want to add the EID even if not present.
	/**
	 * Used when the animal's current ID differs from the scanned EID.
	 */
	public boolean m_addIfNotMatchedValue = true;	// Indicates that we want to insert it if it doesn't match the value present.
	public Vector m_modifiedAnimals = null;		// The modified (dirty) animals.
}
