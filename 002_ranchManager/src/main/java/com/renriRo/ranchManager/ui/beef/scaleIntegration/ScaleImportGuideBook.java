/*
 * Dialog that holds the scale import guide's pages and the state they share. It carries the parsed
 * scale data table and the search terms with their matches. It also holds the chosen options
 * (date, search type, column indexes, ID country, starting row, two ID flags) and the animals the
 * import changed. Pages read and write this state through the guide book, not through each other.
 */
package com.renriRo.ranchManager.ui.beef.scaleIntegration;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.guides.GuideBook;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.util.Hashtable;
import java.util.Vector;

public class ScaleImportGuideBook extends GuideBook
{
    public ScaleImportGuideBook( Frame owner )
    {
        super ( owner, UIConstants.loadString( "S_SCALE_IMPORT_GUIDE_TITLE" ) );        

        // Fixed size of 750 by 600, then centred: on a 1920 by 1080 screen the top-left corner
        // lands at 585, 240.
        setSize( 750, 600 );    
        
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();    
        Point windowLocation = new Point();
        windowLocation.x = screenSize.width / 2 - getSize().width / 2;
        windowLocation.y = screenSize.height / 2 - getSize().height / 2;
        setLocation( windowLocation );    
    }
    
    /**
     * Reports done unconditionally; completion is decided by the pages' own isComplete checks.
     */
    public boolean done()
    {
        return true;
    }
    
    public void enableWaitCursor()
    {
        setCursor( new Cursor( Cursor.WAIT_CURSOR ) );
    }
    
    public void disableWaitCursor()
    {
        setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
    }
    
    /**
     * The flag records that previous was turned off on purpose. The summary page calls this when
     * shown, after the corrections page has committed.
     */
    public void disablePreviousButton()
    {
        m_previousManuallyDisabled = true;
        m_previousButton.setEnabled( false );
    }
    
    public void enablePreviousButton()
    {
        m_previousManuallyDisabled = false;
        m_previousButton.setEnabled( true );
    }

    public void setDataTable( Vector value )
    {
        m_dataTable = value;
    }
    
    public Vector getDataTable()
    {
        return m_dataTable;
    }
    
    public void setSearchResults( Hashtable<String, SearchResultHolder> value )
    {
        m_searchResults = value;
    }
    
    public Hashtable<String, SearchResultHolder> getSearchResults()
    {
        return m_searchResults;
    }
    
    public void setSearchTerms( Vector value )
    {
        m_searchTerms = value;
    }
    
    public Vector getSearchTerms()
    {
        return m_searchTerms;
    }

    public void setModifiedAnimals( Vector value )
    {
        m_modifiedAnimals = value;
    }
    
    public Vector getModifiedAnimals()
    {
        return m_modifiedAnimals;
    }
    
    /**
     * Maps a search index to a table row by adding m_startingRow; with a starting row of 1, index
     * 0 reads table row 1. Search terms must come from consecutive rows starting there.
     */
    public Vector getSearchRow( int row )
    {
        return ( Vector ) m_dataTable.get( row + m_startingRow );
    }
    
    protected Vector m_dataTable = null;
    protected Hashtable<String, SearchResultHolder> m_searchResults = null;
    protected Vector m_searchTerms = null;
    
    public Date m_date = null;
    public String m_searchType = "";
    /**
     * Column indexes into each table row; -1 means unset, and the corrections page then treats
     * that value as empty.
     */
    public int m_searchColumn = -1;
    public int m_eidColumn = -1;
    public String m_eidCountry = "";
    public int m_weightColumn = -1;
    public int m_startingRow = 0;
    /**
     * Both default to true. One allows adding an ID record when none exists on the import date;
     * the other allows it when the existing id differs.
     */
    public boolean m_addIfNotPresent = true;
    public boolean m_addIfNotMatchedValue = true;
    /**
     * Stays null unless the corrections page changed at least one animal.
     */
    public Vector m_modifiedAnimals = null;
}
