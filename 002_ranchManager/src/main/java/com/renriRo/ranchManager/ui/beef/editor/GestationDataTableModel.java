/*
 * Read-only table model over one animal's GestationData entries. The constructor computes each
 * entry's values, wraps every entry in a GestationDataTableHolder, and sorts the holders. The
 * holders' sort key follows m_sortMember, and m_sortDirection picks ascending or reversed order.
 * Each holder also adds its actual days into the shared m_tableTotals as it is built. When sorting
 * changes, the selected rows are captured as holder objects, the list is re-sorted, listeners are
 * told the whole table changed, and the same holders are selected again through the JTable passed
 * in.
 */
package com.renriRo.ranchManager.ui.beef.editor;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.GestationData;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.reports.PrintableTableModel;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;

import java.text.DecimalFormat;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class GestationDataTableModel implements RanchManagerTableModel, PrintableTableModel {
	
	/** The constructor calculates the values of each gestation entry for the
	  * given animal and builds the sorted holder list from the entries.
	  */
	public GestationDataTableModel( JTable table, GestationData[] entries, BeefAnimal animal ) {
		
        // The table must not be null: getSelectedRows and reselectRows read and write its
        // selection on every re-sort.
        m_table = table;
        
		m_tableChangeListeners = new Vector( 5, 3 );
        
        m_sortedData = new SortedVector();
        
        // size the vector to the number of entries.
        Vector data = new Vector( entries.length + 1, 3 );
        // Values are computed before populateInitialData runs, so the holders built there, and the
        // totals they add, see the calculated figures.
        for( int idx = 0; idx < entries.length; idx++ ) {
            data.add( entries[ idx ] );

            // calculate the values of the entry for this animal
            entries[ idx ].calculateValues( animal, animal.getBreed() );
        }
        
        // m_sortDirection starts at 2, so this first resort leaves the rows reversed by breed
        // date.
        populateInitialData( data );
        resort();
	}
	
    /** Allow for tablemodel events to be fielded by a listener.
     */
    public void addTableModelListener( TableModelListener listener ) {
        m_tableChangeListeners.addElement( listener );
    }
	
	public void removeTableModelListener( TableModelListener l ) {
        m_tableChangeListeners.removeElement( l );
    }
	
	public int getColumnCount() {
		// Fixed at five columns, matching the renderers and getColumnName cases 0 to 4.
		return 5;
	}
	
	public int getRowCount() {
		return m_sortedData.size();
	}
	
	public boolean isCellEditable( int row, int col ) {
		return false;
	}
	
	public Class getColumnClass( int col ) {
		// Every column reports GestationData, because each cell's value is the whole entry and the
		// renderer picks the field by column.
		return GestationData.class;
	}
	
	public Object getValueAt( int row, int col ) {
		
        // Row indices refer to the current order of m_sortedData, so a given row maps to a
        // different entry after each resort.
        GestationDataTableHolder itemHolder = ( GestationDataTableModel.GestationDataTableHolder )m_sortedData.elementAt( row );
        return itemHolder.value;
	}
	
	public String getColumnName( int column ) {
		
        if( column == 0 ) {
			return UIConstants.loadString( "S_BREED_DATE_LABEL" );
		} else if( column == 1 ) {
			return UIConstants.loadString( "S_ESTIMATED_BIRTH_DATE" );
            
        } else if( column == 2 ) {
			return UIConstants.loadString( "S_ACTUAL_BIRTH_DATE" );
            
        } else if( column == 3 ) {
			return UIConstants.loadString( "S_ACTUAL_DAYS_LABEL" );
            
        } else if( column == 4 ) {
			return UIConstants.loadString( "S_SIRE_LABEL" );
            
        } else {
            // Any index outside 0 to 4 gets this placeholder name.
            return "-?-";
        }
	}
	
	public void populateInitialData( Vector data ) {
		
        if( m_sortedData != null ) {
			// The existing list is cleared rather than replaced, but each new holder still adds
			// into m_tableTotals.
			m_sortedData.removeAllElements();
            
        } else {
			m_sortedData = new SortedVector();
		}
		
		for( int idx = 0; idx < data.size(); idx++ ) {
            GestationData item = ( GestationData )data.elementAt( idx );
			GestationDataTableHolder gestationDataHolder = new GestationDataTableHolder( item );
			m_sortedData.addSortedElement( gestationDataHolder );
		}
	}
	
	public void setSortDirection( int direction ) {
		
        if( direction != m_sortDirection ) {
            m_sortDirection = direction;
            Vector selectedRows;
            switch( m_sortDirection ) {
                
                
			// Direction 0 only records the new value; the rows keep their current order.
			case 0: {
                // not sorting
				break;
            }
                
			// This case has no break, so after resorting it falls into case 2 and repeats the
			// capture, resort and reselect.
			case 1: {
				
                selectedRows = getSelectedRows();
                resort();
                reselectRows( selectedRows );
                // falls through
            }
                
            case 2: {
				
                selectedRows = getSelectedRows();
                resort();
                reselectRows( selectedRows );
				
				break;
            }
			}
        }
	}
	
	public int getSortDirection() {
		return m_sortDirection;
	}
	
	public void setSortingColumn( String columnName ) {
		
        // Columns are matched by their localized header text, so columnName must equal what
        // getColumnName returns. An unmatched name keeps the previous sort member but still
        // resorts.
        if( getColumnName( 0 ).equals( columnName ) ) {
			m_sortMember = GestationDataTableHolder.SORT_BREED_DATE;
            
        } else if( getColumnName( 1 ).equals( columnName ) ) {
			m_sortMember = GestationDataTableHolder.SORT_ESTIMATED_BIRTH_DATE;
                
        } else if( getColumnName( 2 ).equals( columnName ) ) {
			m_sortMember = GestationDataTableHolder.SORT_ACTUAL_BIRTH_DATE;
                
        } else if( getColumnName( 3 ).equals( columnName ) ) {
			m_sortMember = GestationDataTableHolder.SORT_ACTUAL_DAYS;
                
        } else if( getColumnName( 4 ).equals( columnName ) ) {
			m_sortMember = GestationDataTableHolder.SORT_SIRE;
		}
		
		//Resort and then refresh the table
		
        Vector selectedRows = getSelectedRows();
		// The selection is captured as holder objects before the resort and restored by identity
		// afterwards, so the same entries stay selected after they move.
		resort();
        reselectRows( selectedRows );
	}
	
	public boolean isColumnSortable( String columnName ) {
		
        //In this case, everything can be sorted.
		return true;
	}
	
	public boolean isSorting() {
		// Only direction 0 counts as not sorting; 1 and 2 both report true.
		if( m_sortDirection != 0 ) {
			return true;
        } else {
			return false;
        }
	}
	
	public void insertObject( Object value ) {
	}
    
	public void setValueAt( Object value, int row, int col ) {
	}
	
	public void updateObject( Object value ) {
	}
	
	public void deleteRows( int[] rows ) {
	}
    
	public Vector getNewItems() {
		return null;
	}
	
	public Vector getDeletedItems() {
		return null;
	}
	
	public Vector getUpdatedItems() {
		return null;
	}
	
	public Vector getAllItems() {
		
        // Values are returned in the current display order.
        Vector results = new Vector( m_sortedData.size() + 1 );
		
        for( int idx = 0; idx < m_sortedData.size(); idx++ ) {
            GestationDataTableModel.GestationDataTableHolder holder = ( GestationDataTableModel.GestationDataTableHolder )m_sortedData.get( idx );
			results.add( holder.value );
		}
		return results;
	}
	
	public Object getObjectAt( int row ) {
		
        return ( ( GestationDataTableHolder )m_sortedData.elementAt( row ) ).value;
	}
	
	/**
	 * One event built from the source alone signals listeners that all table data may have
	 * changed.
	 */
	protected void fireTableChangeEvent() {
        
		TableModelEvent tableModelEvent = new TableModelEvent( this );
		for( int idx = 0; idx < m_tableChangeListeners.size(); idx++ ) { 
            TableModelListener listener = ( TableModelListener )m_tableChangeListeners.elementAt( idx );
            listener.tableChanged( tableModelEvent );
		}        
	}
	
	protected void resort() {
		
        // Re-adding every holder through addSortedElements into a new SortedVector orders them by
        // the current sort member.
        if( m_sortDirection == 1 ) {
			
            SortedVector newSortedData = new SortedVector();
			newSortedData.addSortedElements( m_sortedData );
			m_sortedData = newSortedData;
			
        } else if( m_sortDirection == 2 ) {
			
            // sort ascending first.
			SortedVector newSortedData = new SortedVector();
			newSortedData.addSortedElements( m_sortedData );
			m_sortedData = newSortedData;

			//Create a new vector, copy into it in a decending order.
			newSortedData = new SortedVector();

			// The ascending list is copied back to front with plain add; for size 3, idx 0 takes
			// element 2 and idx 2 takes element 0.
			int size = m_sortedData.size();
			for( int idx = 0; idx < size; idx++ ) {
				newSortedData.add( m_sortedData.elementAt( size - idx - 1 ) );
            }

			m_sortedData = newSortedData;
			newSortedData = null;
		}

		// Fires for every direction, including 0, so the view repaints even when the order stays
		// the same.
		fireTableChangeEvent();
	}
        
    protected Vector getSelectedRows() {
		
        // Selected view rows are turned into holder objects so they can be found again after the
        // order changes.
        int[] rows = m_table.getSelectedRows();
		
        Vector selectedRows = new Vector( 5, 3 );
		for( int idx = 0; ( rows != null) && ( idx < rows.length); idx++ ) {
			selectedRows.addElement( m_sortedData.elementAt( rows[ idx ] ) );
		}
        
		return selectedRows;
	}
	
	protected void reselectRows( Vector selectedRows ) {
		
        // Any selected holder that is not found keeps the default index 0.
        int[] rows = new int[ selectedRows.size() ];
			
		for( int idx = 0; idx < selectedRows.size(); idx++ ) {
            
			for( int idx1 = 0; idx1 < m_sortedData.size(); idx1++ ) {
                
				// Identity comparison (==) is used, so each selected holder matches only itself,
				// not an equal entry.
				if( selectedRows.elementAt( idx ) == m_sortedData.elementAt( idx1 ) ) {
					rows[ idx ] = idx1;
				}
			}
		}
		
        // An empty selection clears the table selection instead of building intervals.
        if( rows.length == 0 ) {
			m_table.clearSelection();
            
        } else {
			
            ListSelectionModel selectionModel = m_table.getSelectionModel();
			
            for( int idx = 0; idx < rows.length; idx++ ) {
                
				if( idx == 0 ) {
					// The first row replaces any existing selection; each later row is added to it
					// as a single-row interval.
					selectionModel.setSelectionInterval( rows[ idx ], rows[ idx ] );
                    
                } else {
					selectionModel.addSelectionInterval( rows[ idx ], rows[ idx ] );
				}
			}
		}
	}

	/**
	 * Each column maps to its own context-help key; any other column returns null.
	 */
	public String getHelpID( int column ) {
		switch( column ) {
		case 0:
			return "beef.editor.csh.table.breedDateColumn";
		case 1:
			return "beef.editor.csh.table.estBirthDateColumn";
		case 2:
			return "beef.editor.csh.table.actBirthDateColumn";
		case 3:
			return "beef.editor.csh.table.actDaysColumn";
		case 4:
			return "beef.editor.csh.table.sireColumn";
		default:
			return null;
		}
	}

	/**
	 * Column 4, the sire, returns -1, and every other column, including unknown ones, returns -2.
	 */
	public int getColumnWidth( int column, int pageWidth ) {
		switch( column ) {
		case 0:
			return -2;
		case 1:
			return -2;
		case 2:
			return -2;
		case 3:
			return -2;
		case 4:
			return -1;
		default:
			return -2;
		}
	}
	
	/** A value holder for a gestation entry, used for sorting and table totals.
	  */
	public class GestationDataTableHolder {
	
		/** Sort member identifiers, one per table column.
	      */
		public static final int SORT_BREED_DATE = 0;
        /**
         * Sort member constants line up with the column indices used by getColumnName and
         * getHelpID.
         */
        public static final int SORT_ESTIMATED_BIRTH_DATE = 1;
        public static final int SORT_ACTUAL_BIRTH_DATE = 2;
        public static final int SORT_ACTUAL_DAYS = 3;
        public static final int SORT_SIRE = 4;
        
        public GestationData value = null;
        
		/** This constructor builds the holder and adds its values to the table totals.
		  */
		public GestationDataTableHolder( Object item ) {
	        		
            value = ( GestationData )item;
			
			// Runs on every construction, so m_tableTotals grows each time a holder is built.
			updateTotals( m_tableTotals );
        }
	
		/** Adds the actual days of this entry to the given totals table.
		  */
		public void updateTotals( Hashtable valueTable ) {
            
            RanchManagerApplication.getApplicationFrame().getCurrentYear();
            new DecimalFormat( "#.#" );
            
                double[] values;
                
                // fill in the actual days. Note that we only add it to the table if the calculated
                // value is greater than zero.
                if( value.getActualDays() > 0 ) {
                    // Totals are keyed by the localized actual-days column name. The array holds
                    // the sum at index 0 and the count at index 1; two entries of 280 and 285 days
                    // give {565.0, 2.0}, an average of 282.5.
                    values = ( double[] )valueTable.get( getColumnName( GestationDataTableHolder.SORT_ACTUAL_DAYS ) );
                    // The first positive entry for a table creates the zeroed sum and count pair.
                    if( values == null ) {
		               	values = new double[ 2 ];
		               	values[ 0 ] = 0.0;
		               	values[ 1 ] = 0.0;
	                }
                    try {
                        values[ 0 ] += ( double )value.getActualDays();
                        values[ 1 ] += 1.0;
                        valueTable.put( getColumnName( GestationDataTableHolder.SORT_ACTUAL_DAYS ), values );
                    } catch( Throwable exc ) {
                    }
                }
        }
        
		/** Returns the sort key for the current sort column.
          */
        @Override
        public String toString() {
			
            // The key depends on the outer model's current m_sortMember, so the same holder sorts
            // differently after setSortingColumn.
            switch( m_sortMember ) {
			case SORT_BREED_DATE:
                
                // Breed-date keys add the estimated calving date after a NUL separator, which
                // breaks ties between equal breed dates.
                return value.getBreedDate() + "\0" 
					+ value.getEstimatedCalveDate() + "\0";
                
            case SORT_ESTIMATED_BIRTH_DATE:
                
                return value.getEstimatedCalveDate() + "\0";
                
			case SORT_ACTUAL_BIRTH_DATE:
                
                // Entries with no calf give an empty key for the actual-date, actual-days and sire
                // orders.
                if( value.getCalf() != null ) {
					return "" + value.getActualCalveDate();
                }
				return "";
                
			case SORT_ACTUAL_DAYS:
                
                if( value.getCalf() != null ) {
					return "" + RanchCalculator.getNumericValue( "" + value.getActualDays() );
                }
				return "";
                
			case SORT_SIRE:
                
                // The sire key also needs a calf, so a known sire with no calf still sorts with
                // the empty key.
                if( value.getCalf() != null && value.getSire() != null ) {
					return "" + value.getSire().getDisplayName();
                }
				return "";
			}
			
			return "";
		}
	}
        
	/** Defines if the table has a total panel. Components can query 
	  * to get info on the table that is using this model.
	*/
	public boolean hasTotalsSupport() {
		// Always true, so the table shows a totals area for this model.
		return true;
	}
	
	/**Return the totals table for summed numeric columns. Note that
	  * components should check to see if the return value is null 
	  * before making any assumptions on the validity of the data
	*/
	public java.util.Hashtable getTableTotals(){
		// Holds the totals added by every holder built so far; only an actual-days entry is ever
		// stored.
		return m_tableTotals;
	}
	
	/** This is a sister method that is used to return the totals for only the
	 * currently selected rows of the table (as opposed to the totals for the 
	 * complete table). Useful for selection column sums...
	*/
	public java.util.Hashtable getSelectedTotals() {
	
		// Selected rows come back as holder objects, so their own updateTotals can add into a
		// fresh table.
		Vector selectedRows = getSelectedRows();
		
		if( selectedRows == null || 
			selectedRows.size() <= 0 ) {
		
			// Returns null, not an empty table, when nothing is selected.
			return null;
		
		} else {
			
			Hashtable totals = new Hashtable();
			
			for( int idx = 0; idx < selectedRows.size(); idx++ ) {
				GestationDataTableHolder holder = ( GestationDataTableHolder )selectedRows.get( idx );
				holder.updateTotals( totals );
            }
			return totals;
		}
	}
		
	private Vector m_tableChangeListeners = null;
    private JTable m_table = null;
	private SortedVector m_sortedData = null;
	/**
	 * Direction 2 is the reversed order, so tables open with that sort by default.
	 */
	private int m_sortDirection = 2;
	private int m_sortMember = GestationDataTableHolder.SORT_BREED_DATE;
	private Hashtable m_tableTotals = new Hashtable();
}
