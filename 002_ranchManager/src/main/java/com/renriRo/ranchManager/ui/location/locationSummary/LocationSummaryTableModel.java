package com.renriRo.ranchManager.ui.location.locationSummary;

import com.renriRo.ranchManager.data.location.FencedLocation;
import com.renriRo.ranchManager.data.location.Location;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.location.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.reports.PrintableTableModel;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Read-only table of every fenced location across all locations in "LocationSummaryCategory". Rows
 * are FencedLocationTableHolder objects kept in a SortedVector, and the order comes from each
 * holder's toString, which reads m_sortMember.
 */
public class LocationSummaryTableModel implements RanchManagerTableModel, PrintableTableModel {


    /**
     * Viewer constructor.
     *
     * @param table				Table displaying this model
     */
    public LocationSummaryTableModel( JTable table ) {

        // The returned year is discarded, so this call has no effect on the model.
        RanchManagerApplication.getApplicationFrame().getCurrentYear();
        
        // Save off the table	
        m_table 			= table;
        
        m_tableChangeListeners	= new Vector(5, 3);

        // Set up the sorted data
        m_sortedData = new SortedVector();
        
        // Load the data
        DataCategory category = RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory");
        // Flattens every fenced location of every location into one list. The counter i is never
        // used.
        Vector data = new Vector(20, 10);
        Enumeration ids = category.getEntityIds();
        int i = 1;
        while (ids.hasMoreElements()) {
        	String id = (String)ids.nextElement();
        	Location loc = (Location)category.loadEntity(id);
        	// A location with no fenced locations contributes no rows. A null array here would
        	// throw.
        	FencedLocation[] locations = loc.getFencedLocations();
        	for (int j = 0; j < locations.length; j++) {
        		data.add(locations[j]);
        	}
        }
        	
        // Set up the fenced location list
        populateInitialData(data);

    }


    /**
     * Add a listener for table change events.
     *
     * @param listener					Observer to add
     */
    public void addTableModelListener( TableModelListener listener ) {

        m_tableChangeListeners.addElement( listener );

    } // End addTableModelListener



    /**
     * Remove the specified observer from the list of listeners.
     *
     * @param listener					Observer to remove
     */
    public void removeTableModelListener( TableModelListener listener ) {

        m_tableChangeListeners.removeElement( listener );

    } // End removeTableModelListener



    /**
     * Get the number of columns in the table model.
	 *
     * @return int						Number of columns
     */
    public int getColumnCount() {

        return 6;

    } // End getColumnCount



    /**
     * Return the number of rows in the table model.
     *
     * @return int						Number of rows
     */
    public int getRowCount() {

        return m_sortedData.size();

    } // End getRowCount



    /**
     * This method returns whether the cell is editable.
     *
     * @param row (int)					cell's row
     * @param col (int)					cell's column
     *
     * @return boolean					True if editable
     */
    public boolean isCellEditable( int row, int col ) {

        return false;

    } // End isCellEditable



    /**
     * This method returns the class for the specified column.
     *
     * @param col (int)					column
     *
     * @return Class					Column class
     */
    public Class getColumnClass( int col ) {

    	return FencedLocation.class;

    } // End getColumnClass



    /**
     * This method returns the value for the specified cell.
     *
     * @param row (int)					cell's row
     * @param col (int)					cell's column
     *
     * @return Object					Cell's value
     */
    public Object getValueAt( int row, int col ) {

    	FencedLocationTableHolder itemHolder	= (FencedLocationTableHolder)m_sortedData.elementAt( row );
    	return itemHolder.value;

    } // End getValueAt



    /**
     * This method returns the column name for the specified column.
     *
     * @param column (int)				cell's column
     *
     * @return String					column title
     */
    public String getColumnName( int column ) {

        if( column == 0 ) {

            return UIConstants.loadString( "S_AREA_TITLE" );
            
        }

        if( column == 1 ) {

            return UIConstants.loadString( "S_LOOATION_TITLE" );
            
        }

        if( column == 2 ) {

            return UIConstants.loadString( "S_TYPE_TITLE" );
            
        }

        if( column == 3 ) {

            return UIConstants.loadString( "S_CAPACITY_TITLE" );
            
        }

        if( column == 4 ) {

            return UIConstants.loadString( "S_WATER_TITLE" );
            
        }

        if( column == 5 ) {

            return UIConstants.loadString( "S_FEED_TYPE_TITLE" );
            
        }

        return "-?-";

    } // End getColumnName



    /**
     * Set the passed vector as the table data.
     *
     * @param data (Vector)				The valid list of data
     */
    public void populateInitialData( Vector data ) {

    	// Clears and refills in place, so calling this again replaces all rows. It does not fire a
    	// table change event, so a table already showing the model is not told.
    	if( m_sortedData != null ) {

			m_sortedData.removeAllElements();
			
    	} else {
    		
    		m_sortedData	= new SortedVector();
    	}

        for( int i = 0; i < data.size(); i++ ) {

        	FencedLocation item = (FencedLocation)data.elementAt( i );
            FencedLocationTableHolder locationHolder = new FencedLocationTableHolder( item );
    		// Each insert is placed by the holder's toString for the current m_sortMember. The
    		// initial order is therefore ascending even though m_sortDirection starts at 2
    		// (descending); the reversal only happens on resort().
    		m_sortedData.addSortedElement( locationHolder );
        }

    } // End populateInitialData



    /**
     * Set the current sort direction for the table
     *
     * @param direction (int)			Sort direction
     */
    public void setSortDirection( int direction ) {

		// Setting the same direction again is a no-op, so the sort is not refreshed.
		if( direction != m_sortDirection ) {
			
	    	m_sortDirection	= direction;

	    	// Do the sort based upon the direction
	    	switch( m_sortDirection ) {
	    			
	    		// No sort
				case 0: {
					
					// Choosing "no sort" keeps the current row order and fires no event.
					break;
				}
	    			
	    		// Ascending
				case 1: {
					
				    // Ascending falls through into the descending case, so this resort runs twice.
				    // resort() picks the order from m_sortDirection, so the result is still
				    // ascending.
				    Vector selectedRows		= getSelectedRows();
					resort();
				    reselectRows( selectedRows );
				}
	    			
	    		// Descending
				case 2: {
					
				    Vector selectedRows		= getSelectedRows();
					resort();
				    reselectRows( selectedRows );
					
					break;
				}
				
				// All other directions, shouldn't happen
				default:
					// An unknown direction has already been stored in m_sortDirection before this
					// return. After that, isSorting reports true, and resort() leaves the order
					// unchanged.
					return;
	    	}
	    }
			
    } // End setSortDirection



    /**
     * Get the current sort direction for the table
     *
     * @return int						Sort direction
     */
    public int getSortDirection() {

    	return m_sortDirection;
    	
    } // End getSortDirection


    /**
     * Set the column to sort the table by
     *
     * @param columnName (String)		Column name
     */
    public void setSortingColumn( String columnName ) {

    	// Set the correct column based upon the name
        // Determine the correct method of item to use in the sort
        if( getColumnName( 0 ).equals( columnName ) ) {

        	m_sortMember	= FencedLocationTableHolder.SORT_AREA;
        	
        } else if( getColumnName( 1 ).equals( columnName ) ) {

        	m_sortMember	= FencedLocationTableHolder.SORT_LOCATION;

        } else if( getColumnName( 2 ).equals( columnName ) ) {

        	m_sortMember	= FencedLocationTableHolder.SORT_TYPE;

        } else if( getColumnName( 3 ).equals( columnName ) ) {

        	m_sortMember	= FencedLocationTableHolder.SORT_CAPACITY;

        } else if( getColumnName( 4 ).equals( columnName ) ) {

        	m_sortMember	= FencedLocationTableHolder.SORT_WATER;

        } else if( getColumnName( 5 ).equals( columnName ) ) {

        	m_sortMember	= FencedLocationTableHolder.SORT_FEED;
        }
        
        // Re-sort
	    Vector selectedRows		= getSelectedRows();
		resort();
	    reselectRows( selectedRows );


    } // End setSortingColumn



    /**
     * Get the current column to sort the table by
     *
     * @return String					Column name
     */
    public String getSortingColumn() {

    	// Convert the member into the column
        if( m_sortMember == FencedLocationTableHolder.SORT_AREA ) {

        	return getColumnName( 0 );
        	
        } else if( m_sortMember == FencedLocationTableHolder.SORT_LOCATION ) {

        	return getColumnName( 1 );

        } else if( m_sortMember == FencedLocationTableHolder.SORT_TYPE ) {

        	return getColumnName( 2 );

        } else if( m_sortMember == FencedLocationTableHolder.SORT_CAPACITY ) {

        	return getColumnName( 3 );

        } else if( m_sortMember == FencedLocationTableHolder.SORT_WATER ) {

        	return getColumnName( 4 );

        } else if( m_sortMember == FencedLocationTableHolder.SORT_FEED ) {

        	return getColumnName( 5 );
        }
        
        // Fallback when m_sortMember holds an unknown value.
        return getColumnName( 2 );

    } // End getSortingColumn



    /**
     * Determine if the passed column is sortable
     *
     * @param columnName (String)		Column name
     *
     * @return boolean					True if sortable
     */
    public boolean isColumnSortable( String columnName ) {

    	return true;
    	
    } // End isColumnSortable



    /**
     * Determine if the table is sorting
     *
     * @return boolean					True if sorting
     */
    public boolean isSorting() {

    	// Return true if we have a sort direction
    	if( m_sortDirection != 0 ) {
    		
    		return true;
    	}
    	
    	return false;

    } // End isSorting



    /**
     * Inserting is not supported by this model; does nothing.
     *
     * @param object					Object to insert
     */
    public void insertObject( Object object ) {
    	
    } // End insertObject



    /**
     * Editing is not supported by this model; does nothing.
     *
     * @param value						the "object" value to set
     * @param row (int)					cell's row
     * @param col (int)					cell's column
     */
    public void setValueAt( Object value, int row, int col ) {

    } // End setValueAt



    /**
     * Updating is not supported by this model; does nothing.
     *
     * @param value						Updated object
     */
    public void updateObject( Object value ) {
    	
    } // End updateObject



    /**
     * Deleting is not supported by this model; does nothing.
     *
     * @param rows						Selected rows
     */
    public void deleteRows( int[] rows ) {

    } // End deleteRows



    /**
     * This model does not track new items.
     *
     * @return Vector					Always null
     */
    public Vector getNewItems() {

    	return null;

    } // End getNewItems



    /**
     * This model does not track deleted items.
     *
     * @return Vector					Always null
     */
    public Vector getDeletedItems() {

    	return null;

    } // End getDeletedItems



    /**
     * This model does not track updated items.
     *
     * @return Vector					Always null
     */
    public Vector getUpdatedItems() {

    	return null;

    } // End getUpdatedItems
    
    
    
    /**
     * Return all the fenced locations held by the model, in table order.
     *
     * @return Vector					Fenced locations in the table
     */
    public Vector getAllItems() {

    	// Builds a new list, so changing it does not reorder the table.
    	Vector results				= new Vector( m_sortedData.size() + 1 );

        for( int i = 0; i < m_sortedData.size(); i++ ) {
        	
        	results.add( ((FencedLocationTableHolder)m_sortedData.get( i )).value );
        }
        
        return results;

    } // End getAllItems



    /**
     * Return the object at the specified row.
     *
     * @param row (int)					Row to retrieve
     *
     * @return Object					Object at the row
     */
    public Object getObjectAt( int row ) {

    	return ((FencedLocationTableHolder)m_sortedData.elementAt( row )).value;

    } // End getObjectAt



    /**
     * This method is used to fire off a table change event to all UI listeners.
     */
    protected void fireTableChangeEvent() {

        TableModelEvent tableModelEvent = new TableModelEvent( this );

        for( int i = 0; i < m_tableChangeListeners.size(); i++ ) {

            // Fire the table model
            TableModelListener listener =
            	    (TableModelListener)m_tableChangeListeners.elementAt( i );
            listener.tableChanged( tableModelEvent );
        }

    } // End fireTableChangeEvent



    /**
     * This method is used to resort the table when the sort member column changes.
     */
    protected void resort() {

    	// Rebuilds the vector from scratch instead of re-sorting in place. Every holder's toString
    	// is evaluated again with the current m_sortMember.
    	if( m_sortDirection == 1 ) {
    		
    		SortedVector newSortedData	= new SortedVector();
    		newSortedData.addSortedElements( m_sortedData );
        	
            m_sortedData	= newSortedData;
            
    	} else if( m_sortDirection == 2 ) {
    		
    		SortedVector newSortedData	= new SortedVector();
    		newSortedData.addSortedElements( m_sortedData );
        	
            m_sortedData	= newSortedData;
            
            // Reverse
            newSortedData	= new SortedVector();
            
            // Reverses the ascending result. For example, with size 4, position i=0 takes element
            // 3 and i=3 takes element 0.
            int size		= m_sortedData.size();
            for( int i = 0; i < size; i++ ) {
            	
            	newSortedData.add( m_sortedData.elementAt( (size - i) - 1 ) );
            }

            m_sortedData	= newSortedData;
            newSortedData	= null;
    	}

        // Fired for every direction, including unsorted values, so the table always repaints after
        // a resort.
        fireTableChangeEvent();

    } // End resort



    /**
     * This method returns the rows selected and maintains them in the order of
     * the table.
     *
     * @return Vector					Vector of selected data items (FencedLocationTableHolders)
     */
    protected Vector getSelectedRows() {

    	// These are view row indexes used directly as model indexes. They match only while the
    	// JTable applies no sorting of its own.
    	int[] rows				= m_table.getSelectedRows();
        Vector selectedRows		= new Vector( 5, 3 );

        // Add the selected rows based upon their position in the table
        for( int i = 0; rows != null && i < rows.length; i++ ) {

            // Stores the holders themselves, so reselectRows can find them by identity after
            // reordering.
            selectedRows.addElement( m_sortedData.elementAt( rows[i] ) );
        }

        return selectedRows;

    } // End getSelectedRows



    /**
     * This method will reselect the row items that are passed.  We remap the rows
     * to the correct position.
     *
     * @param selectedRows (Vector)		Vector of rows to be reselected (FencedLocationTableHolders)
     */
    protected void reselectRows( Vector selectedRows ) {

        int[] rows = new int[selectedRows.size()];

        // Map the selected items to their current rows
        for( int i = 0; i < selectedRows.size(); i++ ) {

            for( int j = 0; j < m_sortedData.size(); j++ ) {

                // Uses identity comparison. The holders survive resort() as the same objects, but
                // populateInitialData creates new ones, which would not match. A holder that is
                // not found leaves rows[i] at 0, selecting the first row.
                if( selectedRows.elementAt( i ) == m_sortedData.elementAt( j ) ) {

                    // Set the correct row for the item
                    rows[i]		= j;
                }
            }
        }

        // Select the row on the table
        if( rows.length != 0 ) {

            ListSelectionModel selectionModel		= m_table.getSelectionModel();

            // Process the row selection
            for( int i = 0; i < rows.length; i++ ) {

                // The first row replaces any existing selection, and later rows extend it.
                if( i == 0 ) {

                	selectionModel.setSelectionInterval( rows[i], rows[i] );

                } else {

                	selectionModel.addSelectionInterval( rows[i], rows[i] );
                }
            }

        } else {

        	// An empty captured selection clears the table selection.
        	m_table.clearSelection();
        }

    } // End reselectRows


    /**
     * This class specifies an item to be stored and sorted within the model.
     */
    public class FencedLocationTableHolder {

        // Available sort members
        public final static int SORT_AREA			= 0;
        public final static int SORT_LOCATION		= 1;
        public final static int SORT_TYPE			= 2;
        public final static int SORT_CAPACITY		= 3;
        public final static int SORT_WATER			= 4;
        public final static int SORT_FEED			= 5;

    	/**
    	 * Set only by the constructor, which casts the argument. Passing a non-FencedLocation
    	 * throws ClassCastException.
    	 */
    	public FencedLocation value		= null;
    	

    	/**
    	 * Basic constructor that specifies the fenced location
    	 *
    	 * @param newValue (Object)				FencedLocation to store
    	 */
    	public FencedLocationTableHolder( Object newValue ) {
    		
    		value			= (FencedLocation)newValue;

    	} // End normal constructor


        /**
         * This method returns the string that is used for sorting.
         *
         * @return String					String to use in the table model sort
         */
        public String toString() {

            RanchManagerApplication.getApplicationFrame().getCurrentYear();

            switch( m_sortMember ) {

            	
            // Area
            case SORT_AREA : {
        		
        		// Sorts by parent display name, then by name.
        		return value.getParentLocation().getDisplayName() + value.getName() + value.getUniqueId();
            }

            // Location
            case SORT_LOCATION : {

                return value.getName() + value.getUniqueId();
            }

            // Type
            case SORT_TYPE : {

                return UIConstants.loadFencedLocationString( value.getType() ) + value.getUniqueId();
            }

            // Capacity
            case SORT_CAPACITY : {

                return String.valueOf( RanchCalculator.getNumericValue( value.getCapacity() ) ) + value.getUniqueId();
            }

            case SORT_WATER : {

                return String.valueOf( value.getWaterType() ) + value.getUniqueId();
            }

            case SORT_FEED : {

                return String.valueOf( value.getNaturalFeed() ) + value.getUniqueId();
            }

            default:
                // An unknown sort member gives every holder the same empty key.
                return "";

            } // End switch

        } // End toString

    } // End class


    /**
     * Determine if the table has support for totals.
     *
     * @return boolean					True if totals are available.
     */
    public boolean hasTotalsSupport() {
    	
    	return false;
    	
    } // End hasTotalsSupport



    /**
     * Get the totals for the table.  Note if there are none, the
     * UI will not be displayed.
     *
     * @return Hashtable				Hashtable of totals
     */
    public Hashtable getTableTotals() {
    	
    	return null;
    }



    /**
     * Get the totals for the selected items.
     *
     * @return Hashtable				Hashtable of totals
     */
    public Hashtable getSelectedTotals() {
    	
    	return null;
    }

    
    /**
     * This will retrieve the help ID for the specified column.
     *
     * @param column			Selected column
     *
     * @return String			Help ID
     */
    public String getHelpID( int column ) {
    	
    	switch( column ) {
    	
    		case 0: {
    			
    			return "location.summary.locationSummary.csh.table.areaColumn";
    		}

    		
    		case 1: {
    			
    			return "location.summary.locationSummary.csh.table.locationColumn";
    		}
    	
    		case 2: {
    			
    			return "location.summary.locationSummary.csh.table.typeColumn";
    		}
    	
    		case 3: {
    			
    			return "location.summary.locationSummary.csh.table.capacityColumn";
    		}
    	
    		case 4: {
    			
    			return "location.summary.locationSummary.csh.table.waterColumn";
    		}
    	
    		case 5: {
    			
    			return "location.summary.locationSummary.csh.table.feedColumn";
    		}
    	}

    	return null;
    	
    	
    } // End getHelpID
    
    
    /**
     * This method will return the column width for the specified column.
     *
     * @param column (int)			Column of the table
     * @param pageWidth (int)		Page's space
     *
     * @return int					Column width, -1 if based on column's model, -2 if centered
     */
    public int getColumnWidth( int column, int pageWidth ) {
    	
    	switch( column ) {
 
    		case 0: {
    			
    			return SHARE_REMAINING_WIDTH;
    		}
    		
    		case 1: {        				 
    			
    			return SHARE_REMAINING_WIDTH;
			}
    		
    		case 2: {        				 
    			
    			return SHARE_REMAINING_WIDTH;
			}
    		
    		case 3: {        				 
    			
    			return SIZE_TO_COLUMN_NAME;
			}

    		case 4: {        				 
    			
    			return SHARE_REMAINING_WIDTH;
			}
    		
    		case 5: {        				 
    			
    			return SHARE_REMAINING_WIDTH;
			}
    		
    		default: {        				 
    			
    			return SIZE_TO_COLUMN_NAME;
    		}
    	}
    	
    } // End getColumnWidth


    /**
     * Member Data
     */
    private Vector m_tableChangeListeners			= null;

    /**
     * Used only to capture and restore the selection around resorts.
     */
    private JTable m_table							= null;

    private SortedVector m_sortedData				= null;
    /**
     * Defaults: 0 = none, 1 = ascending, 2 = descending, sorted on the area column.
     */
    private int m_sortDirection						= 2;
    private int m_sortMember						= FencedLocationTableHolder.SORT_AREA;

    /**
     * These counters are never read or written in this class.
     */
    private int m_ownedCount						= 0;
    private int m_managedCount						= 0;
    private int m_totalCount						= 0;

    private int m_bullCount							= 0;
    private int m_heiferCount						= 0;
    private int m_steerCount						= 0;




} // End LocationSummaryTableModel
