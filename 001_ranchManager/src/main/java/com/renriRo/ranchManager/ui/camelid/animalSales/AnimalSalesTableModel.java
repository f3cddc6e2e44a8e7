/*
 * Builds and holds the rows for the pending animal sales table, keeping only animals that are
 * marked for sale, unsold as of the current year, managed that year and alive. The constructor
 * loads the matching animals and counts them as owned or managed, then wraps each one in a
 * CamelidAnimalTableHolder inside a SortedVector. The holder's toString builds a text key from the
 * outer m_sortMember, and resort rebuilds the vector, reversing it for descending order. Sorting
 * first saves the selected holders and afterwards selects them again at their new positions. The
 * model is read-only: edits, inserts and deletes do nothing.
 */
package com.renriRo.ranchManager.ui.camelid.animalSales;

import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.camelidBreed.Breed;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.reports.PrintableTableModel;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Read-only model whose every column yields the whole animal; the counts it keeps are fixed once
 * the constructor finishes.
 */
public class AnimalSalesTableModel implements RanchManagerTableModel, PrintableTableModel
{
	/**
	 * 
	 * Constructor
	 */
	public AnimalSalesTableModel( JTable table )
	{
		// The current year is read once here and used for every owner test in the loop below.
		int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
		
		JProgressBar progressModel = RanchManagerApplication.getProgressBar();
		RanchManagerApplication.setStatusText( UIConstants.loadString( "S_STATUS_LOADING_PENDING_SALES" )  );

		m_table = table;

        m_tableChangeListeners = new Vector<TableModelListener>( 5, 3 );

		m_sortedData = new SortedVector();
		
		// Walks every stored animal id, so the progress bar's maximum is the full category count,
		// not the number kept.
		DataCategory category = RanchManagerDataModel.getInstance().retrieveDataCategory( "CamelidAnimalCategory" );
		Vector animals = new Vector<CamelidAnimal>( 50, 25 );
        Enumeration totalData = category.getEntityIds();
        int count = 1;
       
		progressModel.setValue( 0 );
		progressModel.setMinimum( 0 );
		progressModel.setMaximum( category.getCount() );
		m_ownedCount = 0;
		m_managedCount = 0;
		m_totalCount = 0;
		
        // Populate the table model with all the animals
        while ( totalData.hasMoreElements() )
        {
        	String animalId = (String)totalData.nextElement();
        	
        	// Apply the filter
        	if ( filterAnimal( animalId ) == false )
        	{
        		// The animal is loaded again here after filterAnimal has already loaded it to test
        		// it.
        		CamelidAnimal animal = (CamelidAnimal)category.loadEntity( animalId );
        		animals.add( animal );
        		
        		// An animal counts as owned only when it has an owner and its owner for the
        		// current year has id "0"; everything else kept, including an animal with no
        		// owner for the current year, is counted as managed.
        		if ( animal.getOwner() != null && animal.getOwnerForYear( currentYear ) != null
        		     && animal.getOwnerForYear( currentYear ).getUniqueId().equals( "0" ) )
        		{
        			m_ownedCount++;
        		}
        		else
        		{
        			m_managedCount++;
        		}
        		m_totalCount++;
        	}
        	
        	// The bar moves only on every tenth id to limit repaints: with 25 ids it is set to 10
        	// and then 20, and count goes up by one per id either way.
        	if ( (count % 10) == 0 )
    		{
    			progressModel.setValue( count++ );
    		}
    		else
    		{
    			count++;
    		}
        }

        // Rows are built only after the whole scan, and the bar is then reset to 0 for the next
        // task.
        populateInitialData( animals );
        progressModel.setValue( 0 );
		RanchManagerApplication.setStatusText( "" );
	}

	/**
	 * No totals are offered, so both totals methods return null.
	 */
	@Override
	public boolean hasTotalsSupport()
	{
		return false;
	}
	
	@Override
	public Hashtable getTableTotals()
	{
		return null;
	}
	
	@Override
	public Hashtable getSelectedTotals()
	{
		return null;
	}

	/**
	 * Returns true to exclude an animal. For example, one marked for sale but with a death event,
	 * or one sold in or after the current year, returns true.
	 */
	public static boolean filterAnimal( String animalId )
	{
		int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();

		DataCategory category = RanchManagerDataModel.getInstance().retrieveDataCategory( "CamelidAnimalCategory" );
    	CamelidAnimal animal = (CamelidAnimal)category.loadEntity( animalId );

    	// Keep criteria: animal is marked for sale, is not sold on or after the current year,
    	// is managed for the current year AND is not dead
    	if ( animal.getMarkForSale()
    			&& animal.isSoldOnOrAfterYear( currentYear ) == false
    	    	&& animal.isManagedForYear( currentYear )
    	    	&& animal.getDeathEvent() == null )
    	{
    		// Kept only when all four conditions hold at once.
    		return false;
    	}
    	
    	return true;
	}
	
    @Override
	public void addTableModelListener(TableModelListener listener) 
    {
	    m_tableChangeListeners.addElement( listener );
	}
	
    @Override
	public void removeTableModelListener(TableModelListener listener) 
    {
	    m_tableChangeListeners.removeElement( listener );
	}
	
	@Override
	public int getColumnCount() 
	{
		return 7;
	}
	
	@Override
	public int getRowCount() 
	{
		return m_sortedData.size();
	}
	
	@Override
	public boolean isCellEditable(int row, int col) 
	{
		return false;
	}
	
    @Override
	public Class getColumnClass(int col)
    {
    	// Every column reports the same class, so any renderer that JTable looks up by column
    	// class is the same for all seven columns.
    	return CamelidAnimal.class;
    }
    
    @Override
	public Object getValueAt( int row
                     ,        int col) 
    {
    	// Every column returns the same CamelidAnimal; the renderer picks the field by column.
    	CamelidAnimalTableHolder itemHolder = (CamelidAnimalTableHolder)m_sortedData.elementAt( row );
    	return itemHolder.value;
	}
    
    @Override
	public String getColumnName( int column )
    {
    	if ( column == 0 )
    	{
    		return UIConstants.loadString( "S_OWNER_TITLE" );
    	}
    	else if ( column == 1 )
    	{
    		return UIConstants.loadString( "S_ID_LABEL" );
    	}
    	else if ( column == 2 )
    	{
    		return UIConstants.loadString( "S_BIRTH_WEIGHT_LABEL" );
    	}
    	else if ( column == 3 )
    	{
    		return UIConstants.loadString( "S_BIRTH_DATE_LABEL" );
    	}
    	else if ( column == 4 )
    	{
    		return UIConstants.loadString( "S_YEAR_LABEL" );
    	}
    	else if ( column == 5 )
    	{
    		return UIConstants.loadString( "S_BREED_LABEL" );
    	}
    	else if ( column == 6 )
    	{
    		return UIConstants.loadString( "S_GENDER_LABEL" );
    	}
    	
    	// Columns outside 0 to 6 get a placeholder title instead of an exception.
    	return "-?-";
	}
	
    @Override
	public void populateInitialData( Vector data )
    {


	    // Clears the existing vector in place so that the reference stays the same; it is created
	    // only if it is still null.
	    if ( m_sortedData != null )
	    {
	    	m_sortedData.removeAllElements();
	    }
	    else
	    {
	    	m_sortedData = new SortedVector();
	    }
	
	    for ( int idx = 0; idx < data.size(); idx++ )
	    {
        	CamelidAnimal item = (CamelidAnimal)data.elementAt( idx );
        	AnimalSalesTableModel.CamelidAnimalTableHolder animalHolder = new CamelidAnimalTableHolder( item );
        	m_sortedData.addSortedElement( animalHolder );
	    }

    }
    
    @Override
	public void setValueAt(Object aValue, int row, int column) 
    {
    }
    
    @Override
	public void setSortDirection(int dir)
    {
    	// A repeated direction returns at once, so the rows are not re-sorted and no change event
    	// is fired.
    	if ( dir == m_sortDirection )
    	{
    		return;
    	}
    	
    	m_sortDirection = dir;
    	
    	switch ( m_sortDirection )
    	{
    	// Direction 0 only records the value and leaves the current row order alone.
    	case 0:
    		break;
    		
    	case 1:
    	{
    		// Directions 1 and 2 save the selected holders before resort replaces m_sortedData,
    		// then select them again.
    		Vector selectedRows = getSelectedRows();
    		resort();
    		reselectRows( selectedRows );
    	}
    	case 2:
    	{
    		Vector selectedRows = getSelectedRows();
    		resort();
    		reselectRows( selectedRows );
    		break;
    	}
    	default:
    		break;
    	}
    }
    
    @Override
	public int getSortDirection()
    {
    	return m_sortDirection;
    }
    
    @Override
	public void setSortingColumn( String column )
    {
    	// The column is matched by its localized title from getColumnName, so a title that matches
    	// no column leaves m_sortMember unchanged but still re-sorts.
    	if ( getColumnName( 0 ).equals( column ) )
    	{
    		m_sortMember = CamelidAnimalTableHolder.SORT_OWNER;
    	}
    	else if ( getColumnName( 1 ).equals( column ) )
    	{
    		m_sortMember = CamelidAnimalTableHolder.SORT_ID;
    	}
    	else if ( getColumnName( 2 ).equals( column ) )
    	{
    		m_sortMember = CamelidAnimalTableHolder.SORT_BIRTH_WEIGHT;
    	}
    	else if ( getColumnName( 3 ).equals( column ) )
    	{
    		m_sortMember = CamelidAnimalTableHolder.SORT_BIRTH_DATE;
    	}
    	else if ( getColumnName( 4 ).equals( column ) )
    	{
    		m_sortMember = CamelidAnimalTableHolder.SORT_YEAR;
    	}
    	else if ( getColumnName( 5 ).equals( column ) )
    	{
    		m_sortMember = CamelidAnimalTableHolder.SORT_BREED;
    	}
    	else if ( getColumnName( 6 ).equals( column ) )
    	{
    		m_sortMember = CamelidAnimalTableHolder.SORT_GENDER;
    	}
    	
    	
		// Re-sorting runs even when the direction is 0; in that case resort only fires the change
		// event.
		Vector selectedRows = getSelectedRows();
		resort();
		reselectRows( selectedRows );
    }
    
    @Override
	public boolean isColumnSortable( String column )
    {
    	return true;
    }
    
    @Override
	public boolean isSorting()
    {
    	if ( m_sortDirection != 0 )
    	{
    		return true;
    	}
    	
    	return false;
    }
    
    /**
     * The table is read-only, so insert, update and delete calls are ignored and the item lists
     * return null.
     */
    @Override
	public void insertObject( Object object ) 
    {
       // we do nothing here
    }
    
    public void updateObject( Object object ) 
    {
        // we do nothing here
    }
    
    @Override
	public void deleteRows( int [] rows )
    {
        // we do nothing here
    }
    
    @Override
	public Vector getNewItems() 
    {
        // we do nothing here
        return null;
    }

    @Override
	public Vector getDeletedItems() 
    {
        // we do nothing here
        return null;
    }

    @Override
	public Vector getUpdatedItems() 
    {
        // we do nothing here
        return null;
    }

    @Override
	public Vector getAllItems() 
    {
       // Unwraps each holder in the current display order; the capacity is one larger than the row
       // count.
       Vector results = new Vector( m_sortedData.size() + 1 );
       for ( int idx = 0; idx < m_sortedData.size(); idx++ )
       {
    	   results.add( ((CamelidAnimalTableHolder)m_sortedData.get( idx )).value );
       }
       return results;
    }
    
    @Override
	public Object getObjectAt( int index )
    {
        return ((CamelidAnimalTableHolder)m_sortedData.elementAt( index )).value;
    }
    
    /**
     * Get the number of animals available for sale that are currently owned 
     */
    public int getOwnedCount() { return m_ownedCount; }

    /**
     * Get the number of animals available for sale that are managed AND not 
     * currently owned
     */
    public int getManagedCount() { return m_managedCount ; }
    
    /**
     * Get the total number of animals available for sale (owned plus managed)
     */
    public int getTotalCount() { return m_totalCount; }

    
	/**
	 * An event built only from the source means the whole table may have changed, so listeners
	 * redraw every row.
	 */
	protected void fireTableChangeEvent()
    {
	    TableModelEvent tableModelEvent = new TableModelEvent( this );
	    for ( int idx = 0; idx < m_tableChangeListeners.size(); idx++ )
	    {
	        TableModelListener listener = (TableModelListener)m_tableChangeListeners.elementAt( idx );
	        listener.tableChanged( tableModelEvent );
	    }
	
    }
    
    /**
     * Ascending order comes from re-adding all holders through addSortedElements into a new
     * SortedVector, which uses the holder keys as they are now.
     */
    protected void resort()
    {
    	if ( m_sortDirection == 1 )
    	{
    		SortedVector newSortedData = new SortedVector();
    		newSortedData.addSortedElements( m_sortedData );
	    	m_sortedData = newSortedData;
    	}
    	else if ( m_sortDirection == 2 )
    	{
    		SortedVector newSortedData = new SortedVector();
    		newSortedData.addSortedElements( m_sortedData );
	    	m_sortedData = newSortedData;	    	
	    	
	    	// Descending order takes that ascending result and copies it back to front with plain
	    	// add. For example, A, B, C becomes C, B, A.
	    	newSortedData = new SortedVector();
	    	int size = m_sortedData.size();
	    	for ( int idx = 0; idx < size; idx++ )
	    	{
	    		newSortedData.add( m_sortedData.elementAt( (size - idx) - 1 ) );
	    	}
	    	
	    	m_sortedData = newSortedData;
	    	newSortedData = null;
    	}

    	fireTableChangeEvent();
    }
    
	/**
	 * Saves the holder objects instead of row indexes, because the indexes stop being valid once
	 * resort changes the order.
	 */
	protected Vector getSelectedRows()
	{
		int [] rows = m_table.getSelectedRows();
		Vector selectedRows = new Vector( 5, 3 );

		for ( int idx = 0; rows != null && idx < rows.length; idx++ )
		{
			selectedRows.addElement( m_sortedData.elementAt( rows[idx] ) );
		}

		return selectedRows;
	}	
	
	/**
	 * Finds each saved holder by reference (==) in the new order. This is a nested scan, so the
	 * cost grows with selected rows times total rows.
	 */
	protected void reselectRows( Vector selectedRows )
	{
		int [] rows = new int [ selectedRows.size() ];
		for ( int idx = 0; idx < selectedRows.size(); idx++ )
		{
			for ( int idx1 = 0; idx1 < m_sortedData.size(); idx1++ )
			{
				if (  selectedRows.elementAt( idx ) == m_sortedData.elementAt( idx1 ) )
				{
					rows[idx] = idx1;
				}
			}
		}

		// An empty saved selection clears the table's selection instead of keeping stale rows.
		if ( rows.length == 0 )
		{
			m_table.clearSelection();
			return;
		}
		
		ListSelectionModel selectionModel = m_table.getSelectionModel();
		for ( int idx = 0; idx < rows.length; idx++ )
		{
			if ( idx == 0 )
			{
				// The first row replaces the old selection and each later row is added to it.
				selectionModel.setSelectionInterval( rows[idx], rows[idx] );
			}
			else
			{
				selectionModel.addSelectionInterval( rows[idx], rows[idx] );
			}
		}
	}
	
    /**
     * Owner, ID and breed share the leftover page width; the short columns and any unknown column
     * are sized to their titles.
     */
    @Override
	public int getColumnWidth( int column, int pageWidth )
    {
    	switch ( column )
    	{
    	case 0:
    		return SHARE_REMAINING_WIDTH;
    	case 1:
    		return SHARE_REMAINING_WIDTH;
    	case 2:
    		return SIZE_TO_COLUMN_NAME;
    	case 3:
    		return SIZE_TO_COLUMN_NAME;
    	case 4:
    		return SIZE_TO_COLUMN_NAME;
    	case 5:
    		return SHARE_REMAINING_WIDTH;
    	case 6:
    		return SIZE_TO_COLUMN_NAME;
    	default:
    		return SIZE_TO_COLUMN_NAME;
    	}
    }
    
    /**
     * Context sensitive help id for each column
     */
    @Override
	public String getHelpID( int column )
    {
    	switch ( column )
    	{
    	case 0:
    		return "camelid.sales.pending.main.csh.table.ownerColumn";
    	case 1:
    		return "camelid.sales.pending.main.csh.table.idColumn";
    	case 2:
    		return "camelid.sales.pending.main.csh.table.birthWeightColumn";
    	case 3:
    		return "camelid.sales.pending.main.csh.table.birthDateColumn";
    	case 4:
    		return "camelid.sales.pending.main.csh.table.yearColumn";
    	case 5:
    		return "camelid.sales.pending.main.csh.table.camelidBreedColumn";
    	case 6:
    		return "camelid.sales.pending.main.csh.table.genderColumn";
    	default:
    		return null;
    	}
    }
	
	/**
	 * An inner class, so each holder reads the outer m_sortMember, and changing that one field
	 * changes the key of every holder at once.
	 */
	public class CamelidAnimalTableHolder
	{
		/** Camelid owner sorting role */
		public static final int SORT_OWNER = 0;
		/** Camelid ID sorting role */
	    public static final int SORT_ID  = 1;
	    /** Camelid birth weight sorting role */
	    public static final int SORT_BIRTH_WEIGHT = 2;
	    /** Camelid birth date sorting role */
	    public static final int SORT_BIRTH_DATE = 3;
	    /** Camelid year sorting role */
	    public static final int SORT_YEAR = 4;
	    /** Camelid breed sorting role */
	    public static final int SORT_BREED = 5;
	    /** Camelid gender sorting role */
	    public static final int SORT_GENDER = 6;

	    
	    
		public CamelidAnimal value = null;
		
		// PUBLIC METHODS	****************************************************************************************
		
		public CamelidAnimalTableHolder( Object item )
		{
			value = (CamelidAnimal)item;
		}

		/**
		 * Builds a text key from the field chosen by m_sortMember, followed by extra fields such
		 * as the unique id, joined with '\0' so that equal first fields fall back to the next
		 * ones.
		 */
		public String toString()
		{
			switch ( m_sortMember )
			{
			case CamelidAnimalTableHolder.SORT_OWNER:
			{
				int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();

				// First sort by owner
				Owner owner = value.getOwnerForYear( currentYear );
				// An animal with no owner for the current year uses "Z" as the owner name.
				String ownerString = owner != null ? owner.getDisplayName() : "Z";
				
				StringBuffer buffer = new StringBuffer( 150 );
				buffer.append( ownerString );
				
				// An animal with no base owner or no current-year owner uses "Z" for the owner id.
				String ownerID = ( value.getOwner() == null || owner == null ) ? "Z" : owner.getUniqueId() + "";
				// After the owner name come the numeric part of the display name, the name itself,
				// the owner id and the unique id.
				buffer.append( RanchCalculator.getNumericValue( value.getDisplayName() ) + '\0' + value.getDisplayName() + '\0' + ownerID + '\0' + value.getUniqueId() );
				
				return buffer.toString();
			}
				
			case SORT_BREED:
			{
				Breed breed = value.getBreed();
				if ( breed == null )
				{
					// Animals without a breed get a key starting with lowercase "z" followed only
					// by the unique id.
					return "z" + value.getUniqueId();
				}

				return breed.getDisplayName() + RanchCalculator.getNumericValue( value.getDisplayName() ) + '\0' + value.getDisplayName() + '\0' + value.getUniqueId(); 
			}
			
			case SORT_ID:
			{
				String stringVal = value.getDisplayName();
				StringBuffer buffer = new StringBuffer( 100 );
				buffer.append( RanchCalculator.getNumericValue( value.getDisplayName() ) ).append( '\0' );
				buffer.append( stringVal );
				// ID keys are the numeric part of the name, the name, the birth year and then the
				// unique id.
				buffer.append( '\0' ).append( value.getBirthDate().getYear() + "" ).append( '\0' ).append( value.getUniqueId() + "" );
		        return buffer.toString();
			}
			
			case SORT_BIRTH_DATE:
				// A missing base owner is written as "Z" in the birth date key.
				String owner2 = value.getOwner() == null ? "Z" : value.getOwner().getUniqueId() + "";
				return value.getBirthDate() + "\0" + owner2 + "\0" + value.getUniqueId();
				
			case SORT_YEAR:
				return RanchCalculator.getCamelidLetterForYear( value.getBirthDate().getYear() ) + RanchCalculator.getNumericValue( value.getDisplayName() ) + '\0' + value.getDisplayName() + '\0' + value.getUniqueId();
				
			case SORT_GENDER:
				return value.getGender() + "\0" + value.getUniqueId();
					
			case SORT_BIRTH_WEIGHT:
			{
				// The numeric text is padded with leading zeros to 10 characters, so "12" becomes
				// "0000000012". Text that is already 10 characters or longer is left as it is.
				String stringVal = RanchCalculator.getNumericValue( value.getBirthWeight() + "" );
				StringBuffer buffer = new StringBuffer( 11 );
				
				for ( int idx = 0; idx < 10 - stringVal.length(); idx++ )
				{
					buffer.append( "0" );
				}
				buffer.append( stringVal );
				stringVal = buffer.toString();
				return stringVal + value + '\0' + value.getUniqueId();
			}

			// An unknown sort member gives every holder the same empty key.
			default:
				return "";
			}
		}
	}

	
	
	// DATA	******************************************************************************************************
	
	
    /** Listeners that are interested in table model changes */
    private Vector m_tableChangeListeners = null;
    /** JTable component */
    private JTable m_table = null;
	/** Sorted data */
	private SortedVector m_sortedData = null;
	/** Direction of the sort; starts ascending, the order the rows are loaded in */
	private int m_sortDirection = 1;
	/** Which member to sort on */
	private int m_sortMember = CamelidAnimalTableHolder.SORT_ID;
	/** Number of animals available for sale that are currently owned */
	private int  m_ownedCount = 0;
	/** Number of animals available for sale that are under management (and not currently owned by the user) */
	private int  m_managedCount = 0;
	/** Number of animals available for sale (combination of owned + managed) */
	private int  m_totalCount = 0;

}
