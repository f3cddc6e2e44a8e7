package com.renriRo.ranchManager.ui.camelid.animalSales;

import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.camelid.SaleEvent;
import com.renriRo.ranchManager.data.camelidBreed.Breed;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.reports.PrintableTableModel;
import com.renriRo.ranchManager.ui.widgets.BarGraphModel;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;
import com.renriRo.ranchManager.utils.LogService;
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
* Table model for the animal purchase summary table.
* 
* This table model does not support adding, updating, or deleting rows.
* 
*/

public class AnimalPurchaseSummaryTableModel implements RanchManagerTableModel, PrintableTableModel  {
    /**
     * Constructor
     */
    public AnimalPurchaseSummaryTableModel(JTable table) {
		// The current year is read once here and used for both the purchase filter and the
		// per-seller totals, so both reflect the same year even if the frame's year changes during
		// loading.
		int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
		
		JProgressBar progressModel = RanchManagerApplication.getProgressBar();
		String status = UIConstants.loadString("S_STATUS_LOADING_PURCHASE_SUMMARY");
		// This status text is cleared at the end of the constructor once the totals are built.
		RanchManagerApplication.setStatusText(status);
		
        m_table = table;
        // Initial capacity is 5, growing by 3.
        m_tableChangeListeners = new Vector<TableModelListener>(5, 3);
	    m_sortedData = new SortedVector();	
		// filterAnimal loads each animal again from this category, so every animal the loop keeps
		// is loaded twice.
		DataCategory camelidCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory");
		// Initial capacity is 50, growing by 25.
		Vector animals = new Vector<CamelidAnimal>(50,25);
		Enumeration camelidIds = camelidCategory.getEntityIds();
		progressModel.setValue(0);
		progressModel.setMinimum(0);
		// The maximum is the total count of all animals, so the bar advances over filtered-out
		// animals too.
		progressModel.setMaximum(camelidCategory.getCount());
		
		// count starts at 1 and the bar is only updated on every tenth animal. With 35 animals the
		// bar shows 10, 20 and 30, and never reaches 35 before being reset to 0.
		int count = 1;
		
		// Keep track of each seller and the total of the purchases
		// from that seller
		Hashtable totalsMap = new Hashtable();
		// ownerCount counts distinct seller names, not owners of animals. It sizes the bar graph
		// arrays below, so it must be incremented exactly once per new key in totalsMap.
		int ownerCount = 0;
		m_ownedCount = 0;
		m_managedCount = 0;
		m_totalCount = 0;
		
		while(camelidIds.hasMoreElements()) {
			String id = (String) camelidIds.nextElement();
			
			// filterAnimal returns true to drop, so only animals purchased in the current year get
			// through.
			if(!filterAnimal(id)) {
				CamelidAnimal animal = (CamelidAnimal) camelidCategory.loadEntity(id);
				animals.add(animal);
				// Only an owner whose unique id is "0" counts as owned. A null owner or any other
				// id counts as managed.
				if(animal.getOwner() != null && animal.getOwner().getUniqueId().equals("0")) {
				    m_ownedCount++;
				} else {
				    m_managedCount++;
				}
				m_totalCount++;
				
				// Get the purchases of this animal for the current year
				SaleEvent[] events = animal.getPurchaseEventsForYear(currentYear);
				
				for(int idx = 0; idx < events.length; idx++) {
					try {

						
						// Sellers are keyed by display name, so two sellers with the same display
						// name are merged into one bar.
						String owner = events[idx].getSeller().getDisplayName();
					    Float value = (Float) totalsMap.get(owner);
					    
					    if(value != null) {
							// Totals are kept as Float. For example, a seller with purchases of
							// "120.50" and "80" totals 200.5.
							value = new Float(value.floatValue() + Float.parseFloat(events[idx].getSalePrice()));
					    } else {
							// parseFloat runs before ownerCount++ and put. An unparsable price for
							// a new seller therefore leaves both the count and the map unchanged,
							// and they stay in step.
							value = new Float(Float.parseFloat(events[idx].getSalePrice()));
					    	ownerCount++;
					    }
					    // A purchase with no seller throws before this point and goes to the
					    // Throwable catch, so it adds to no seller's total.
					    totalsMap.put(owner, value);
						
					} catch(NumberFormatException nfexc) {
						// ignore
					} catch(Throwable exc) {
						// Any other failure for one event is logged, and the remaining events and
						// animals are still processed.
						LogService.error(this, exc, "Error constructing AnimalSalesSummaryTableModel.");
					}
				}
			}
			
			if((count % 10) == 0) {
			    progressModel.setValue(count++);
			} else {
				count++;
			}
		}
		
		// The sort keys depend on m_sortMember and m_sortDirection, and their field initializers
		// have already run by this point.
		populateInitialData(animals);
		
		// Load up the bar model
		m_barModel.xAxisValues = new String[ownerCount];
		// Both arrays have one slot per distinct seller name, the same as the number of keys in
		// totalsMap.
		m_barModel.yAxisValues = new int[ownerCount];
		// Hashtable key order is unspecified, so the bars follow neither name nor total order.
		// Names and totals stay paired by index.
		Enumeration owners = totalsMap.keys();
		
		int idx = 0;
		
		while(owners.hasMoreElements()) {
			String owner = (String) owners.nextElement();
			Float value = (Float) totalsMap.get(owner);
		    
		    m_barModel.xAxisValues[idx] = owner;
		    // Totals are rounded up to whole units for the graph. For example, 200.5 becomes 201
		    // and 200.0 stays 200.
		    m_barModel.yAxisValues[idx] = (int) Math.ceil(value.floatValue());
		    idx++;
		}

		// The progress bar and status text are shared application widgets, so they are reset once
		// loading finishes.
		progressModel.setValue(0);
		// The status text set at the start is cleared here.
		RanchManagerApplication.setStatusText("");
    }
    
    /**
     * Returns true if the animal should be filtered out of the data set 
     * based on some criteria.
     * 
     * @param id the id of the animal being evaluated.
     *
     */
    public static boolean filterAnimal(String id) {
		// An animal is kept only if it was purchased in the application's current year. This
		// method loads the entity, so it cannot be used on an id the category can no longer load.
		int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();

    	// Each call fetches the category and loads the entity again.
    	DataCategory camelidCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory");
    	CamelidAnimal animal = (CamelidAnimal) camelidCategory.loadEntity(id);
    	// True means drop, so animals not purchased in the current year are excluded.
    	if(!animal.isPurchasedInYear(currentYear)) {
    		return true;
    	} else {
    		return false;
    	}
    }
    /**
     * Method that returns true if the table model has column totals
     * for the table in which it is used.
     * 
     * @return true if the table model has column totals.
     * @see #getTableTotals()
     * @see #getSelectedTotals()
     */
    public boolean hasTotalsSupport() {
    	// Because this returns false, callers get null from both totals methods.
    	return false;
    }
    
    /**
     * Method that returns a list of the column totals for a table based
     * on the supporting table model.  The column indexes are table model
     * column indexes not table view column indexes.  This should only be
     * called if hasTotalsSupport() returns true.
     * 
     * @return a Hashtable of totals (for columns with totals) for the current data in the table.
     */
    public Hashtable getTableTotals() {
    	// No totals support available
    	return null;
    }
    
    /**
     * Method that returns a hashtable of the totals for columns
     * keyed with the table model column index.
     * 
     * @return a Hashtable of the column totals.
     */
    public Hashtable getSelectedTotals() {
    	// No totals support available
    	return null;
    }
    
    /**
     * Add a new table model listener to this table model.
     * 
     * @param listener a TableModelListener to be added.
     */
    public void addTableModelListener(javax.swing.event.TableModelListener listener) {
		// Duplicates are allowed, so a listener added twice is notified twice.
		m_tableChangeListeners.addElement(listener);
    }
    
    /**
     * Removes a table model listener from this table model.
     * 
     * @param listener a TableModelListener to be removed.
     */
    public void removeTableModelListener(javax.swing.event.TableModelListener listener) {
		// removeElement drops only the first occurrence of a listener that was added twice.
		m_tableChangeListeners.removeElement(listener);
    }
    
    /**
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount() {
    	// This must match the columns handled by getColumnName, setSortingColumn, getHelpID and
    	// getColumnWidth.
    	return 8;
    }
    
    /**
     * @see javax.swing.table.TableModel#getRowCount()
     */
    public int getRowCount() {
		// The row count is the number of animals purchased in the year the constructor read.
		return m_sortedData.size();
    }
    
    /**
     * @see javax.swing.table.TableModel#isCellEditable(int, int)
     */
    public boolean isCellEditable(int row, int col) {
		// The table is read-only; the setters and edit methods below do nothing.
		return false;
    }
    
    /**
     * @see javax.swing.table.TableModel#getColumnClass(int)
     */
    public Class getColumnClass(int col) {
    	// Every column is typed as CamelidAnimal, and getValueAt returns the whole animal for every
    	// column. Each renderer picks out the field for its own column.
    	return CamelidAnimal.class;
    }
    
    /**
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt(int row, int col) {
	    CamelidAnimalTableHolder itemHolder = 
	      				(CamelidAnimalTableHolder) m_sortedData.elementAt(row);
	    // The whole animal is returned whatever the column is; the renderers choose the field.
	    return itemHolder.value; 
    }
    
    /**
     * @see javax.swing.table.TableModel#getColumnName(int)
     */
    public String getColumnName(int column) {
		// The following defines the column header names for the camelid
		// animal table.  These names should be set in the resource file.
		if(column == 0) {
			return UIConstants.loadString("S_SELLER_LABEL");
		} else if(column == 1) {
		    return UIConstants.loadString("S_ID_LABEL");
		} else if(column == 2) {
			return UIConstants.loadString("S_SALE_DATE_LABEL");
		} else if(column == 3) {
			return UIConstants.loadString("S_SALE_PRICE_LABEL");
		} else if(column == 4) {
			return UIConstants.loadString("S_SALE_WEIGHT_LABEL");
		} else if(column == 5) {
			return UIConstants.loadString("S_AGE_LABEL");
		} else if(column == 6) {
		    return UIConstants.loadString("S_BREED_LABEL");
		} else if (column == 7) {
		    return UIConstants.loadString("S_GENDER_LABEL");		
		} else {
			// Any index outside 0 to 7 gets this placeholder header.
			return "-?-";
		}
    }
    
    /**
     * @see RanchManagerTableModel#populateInitialData(Vector).
     */
    public void populateInitialData(Vector data) {
		if(m_sortedData != null) {
		    // The existing vector is cleared rather than replaced, so references already holding
		    // m_sortedData see the new contents.
		    m_sortedData.removeAllElements();
		} else {
		    m_sortedData = new SortedVector();
		}
	
		// The input vector must hold only CamelidAnimal objects, or the cast throws
		// ClassCastException.
		for(int idx = 0; idx < data.size(); idx++) {
		    CamelidAnimal item = (CamelidAnimal) data.elementAt(idx);
		    CamelidAnimalTableHolder animalHolder = new CamelidAnimalTableHolder(item);
		    // Each holder is inserted using its toString key, so the order follows the current
		    // m_sortMember and is always ascending, whatever the direction.
		    m_sortedData.addSortedElement(animalHolder);
		}
    }
    
    /**
     * @see RanchManagerTableModel#setSortDirection(int).
     */
    public void setSortDirection(int direction) {
		// Setting the same direction again does nothing, so no resort or table change event is
		// fired.
		if(direction == m_sortDirection) return;
		// The new direction is stored before resort runs, so resort reads it.
		m_sortDirection = direction;
		switch(m_sortDirection) {
		    // Direction 0 only records the change. The current order is kept and no table change
		    // event fires.
		    case 0: 
    	        break;
    	    case 1:
    	        // Direction 1 falls through into case 2, so the selection is captured, the data
    	        // resorted and the selection restored twice.
    	        Vector selectedRows = getSelectedRows();
    	        resort();
    	        reselectRows(selectedRows);
    	    case 2:
    	        selectedRows = getSelectedRows();
    	        resort();
    	        reselectRows(selectedRows);
			    break;
			default:
			    break;
		}
    }
    
    /**
     * @see RanchManagerTableModel#getSortDirection().
     */
    public int getSortDirection() {
		return m_sortDirection;
    }
    
    /**
     * @see RanchManagerTableModel#setSortingColumn(String).
     */
    public void setSortingColumn(String columnName) {
		// Columns are matched by their localized header text. A name that matches no header leaves
		// the sort member unchanged but still triggers a resort.
		if(getColumnName(0).equals(columnName)) {
		    // Sorting is chosen by comparing header text from getColumnName, so a header string
		    // change here carries over automatically.
		    m_sortMember = CamelidAnimalTableHolder.SORT_OWNER;
		} else if(getColumnName(1).equals(columnName)) {
		    m_sortMember = CamelidAnimalTableHolder.SORT_ID;
		} else if(getColumnName(2).equals(columnName)) {
		    m_sortMember = CamelidAnimalTableHolder.SORT_SALE_DATE;
		} else if(getColumnName(3).equals(columnName)) {
		    m_sortMember = CamelidAnimalTableHolder.SORT_SALE_PRICE;
		} else if(getColumnName(4).equals(columnName)) {
		    m_sortMember = CamelidAnimalTableHolder.SORT_SALE_WEIGHT;
		} else if(getColumnName(5).equals(columnName)) {
		    m_sortMember = CamelidAnimalTableHolder.SORT_AGE;
		} else if(getColumnName(6).equals(columnName)) {
		    m_sortMember = CamelidAnimalTableHolder.SORT_BREED;
		} else if(getColumnName(7).equals(columnName)) {
		    m_sortMember = CamelidAnimalTableHolder.SORT_GENDER;
		}

		// Selected holders are captured before resorting, because resort replaces m_sortedData and
		// the row indexes then refer to a different order.
		Vector selectedRows = getSelectedRows();
		resort();
		reselectRows(selectedRows);
    }
    
    /**
     * @see RanchManagerTableModel#isColumnSortable(String).
     */
    public boolean isColumnSortable(String columnName) {
		// Every column reports sortable, including those whose keys are "N/A" for animals with no
		// purchase this year.
		return true;
    }
    
    /**
     * @see RanchManagerTableModel#isSorting().
     */
    public boolean isSorting() {
		// Directions 1 and 2 count as sorting. The field starts at 2, so a new model reports true.
		if(m_sortDirection != 0) return true;
			return false;
    }
    
    /**
     * @see RanchManagerTableModel#insertObject(Object)
     */
    public void insertObject(Object object) {
    	// no edit support for this table		
    }
    
    /**
     * @see javax.swing.table.TableModel#setValueAt(Object, int, int)
     */
    public void setValueAt(Object value, int row, int col) {
    	// no edit support for this table          
    }
    
    /**
     * Does nothing; this table does not support editing.
     */
    public void updateObject(Object object) {
    	// no edit support for this table
    }
    
    /**
     * @see RanchManagerTableModel#deleteRows(int[])
     */
    public void deleteRows(int[] rows) {
    	// no edit support for this table		
    }
    
    /**
     * @see RanchManagerTableModel#getNewItems()
     */
    public Vector getNewItems() {
    	// no edit support for this table
    	return null;
    }
    
    /**
     * @see RanchManagerTableModel#getDeletedItems()
     */
    public Vector getDeletedItems() {
    	// no edit support for this table
    	return null;
    }
    
    /**
     * @see RanchManagerTableModel#getUpdatedItems()
     */
    public Vector getUpdatedItems() {
    	// no edit support for this table
    	return null;
    }
    
    /**
     * @see RanchManagerTableModel#getAllItems()
     */
    public Vector getAllItems() {
		// The returned vector is a new list of the animals, but the animals themselves are the
		// ones held by this model.
		Vector results = new Vector((m_sortedData.size() + 1));
		for(int idx = 0; idx < m_sortedData.size(); idx++) {
		   // The list holds the model's own animal objects, in the current sorted order.
		   results.add(((CamelidAnimalTableHolder) m_sortedData.get(idx)).value);
		}
		return results;
    }

    /**
     * @see RanchManagerTableModel#getObjectAt(int).
     */
    public Object getObjectAt(int row) {
    	// The row is an index into m_sortedData; an index outside its range makes elementAt throw
    	// ArrayIndexOutOfBoundsException.
    	return ((CamelidAnimalTableHolder) m_sortedData.elementAt(row)).value;
    }

    /**
     * Gets the number of owned animals.
     * 
     * @return the number of owned animals displayed in the results
     */
    public int getOwnedCount() {
    	return m_ownedCount;
    }
    
    /**
     * Gets the number of managed animals.
     * 
     * @return the number of managed animals displayed in the results
     */
    public int getManagedCount() {
    	return m_managedCount;
    }
    
    
    /**
     * Gets the total number of animals in results.
     * 
     * @return the number of animals displayed in the results
     */
    public int getTotalCount() {
    	return m_totalCount;
    }
    
    /**
     * Fires a table change event to all table model listeners.
     */
    protected void fireTableChangeEvent() {
		// A TableModelEvent built from the source alone tells listeners that all rows may have
		// changed.
		TableModelEvent tableModelEvent = new TableModelEvent(this);
		for(int idx = 0; idx < m_tableChangeListeners.size(); idx++) {
	        TableModelListener listener = (TableModelListener) m_tableChangeListeners.elementAt(idx);		
		    listener.tableChanged(tableModelEvent);
		}
    }
    
    /**
     * Resorts the table model data and redraws the view.
     */
    protected void resort() {
		// Direction 1 sorts ascending by holder key. Direction 2 sorts ascending and then copies
		// the result in reverse, giving descending order. Direction 0 leaves the order unchanged
		// but still notifies listeners.
		if(m_sortDirection == 1) {
		    // The same holder objects are reinserted, so identity matches in reselectRows still
		    // work.
		    SortedVector newSortedData = new SortedVector();
		    newSortedData.addSortedElements(m_sortedData);
		    m_sortedData = newSortedData;
		} else if(m_sortDirection == 2) {
		    // sort in ascending order
		    SortedVector newSortedData = new SortedVector();
		    newSortedData.addSortedElements(m_sortedData);
		    m_sortedData = newSortedData;
	    
		    // reverse the sort
		    newSortedData = new SortedVector();
		    int size = m_sortedData.size();
		    for(int idx = 0; idx < size; idx++) {
                // This copies from the end backwards. For example, with size 3 the copied indexes
                // are 2, 1 and 0.
                newSortedData.add(m_sortedData.elementAt(((size - idx) - 1)));			
		    }
		    m_sortedData = newSortedData;
		    newSortedData = null;	
		}
	
		// Listeners are notified even when the direction is 0, so the view repaints either way.
		fireTableChangeEvent();
    }

    /**
     * Gets a vector containing the selected row objects.
     * 
     * @return a vector containing the selected rows.
     */
    protected Vector getSelectedRows() {
		int[] rows = m_table.getSelectedRows();
		Vector selectedRows = new Vector<CamelidAnimal>(5, 3);
	
		for(int idx = 0; rows != null && idx < rows.length; idx++) {
		    // Selected view rows are used directly as model indexes, so this assumes the table
		    // view is not sorted or filtered separately from the model.
		    selectedRows.addElement(m_sortedData.elementAt(rows[idx]));
		}
	
		return selectedRows;
    }

    /**
     * Sets the table row selection to the current objects in the table model.
     */
    protected void reselectRows(Vector selectedRows) {
		// Slots start at 0, so any holder not found in m_sortedData selects row 0.
		int[] rows = new int[selectedRows.size()];
	
		for(int idx = 0; idx < selectedRows.size(); idx++) {
		    for(int idx1 = 0; idx1 < m_sortedData.size(); idx1++) {
		        // Holders are matched by identity. resort keeps the same holder objects, so the
		        // match holds across a resort. A holder that is no longer present leaves its slot
		        // at 0, which then selects row 0.
		        if(selectedRows.elementAt(idx) == m_sortedData.elementAt(idx1)) {
			        rows[idx] = idx1;
		        }	
		    }
		}
	
		if(rows.length != 0) {
	    	ListSelectionModel selectionModel = m_table.getSelectionModel();
		    for(int idx = 0; idx < rows.length; idx++) {
		        if(idx == 0) {
		            // The first row replaces the old selection and the rest are added to it, so
		            // the new selection holds exactly these rows.
		            selectionModel.setSelectionInterval(rows[idx], rows[idx]);
		        } else {
		            selectionModel.addSelectionInterval(rows[idx], rows[idx]);
		        }
		    }
		} else {
		    // An empty capture clears the selection rather than keeping a stale one.
		    m_table.clearSelection();
		}   
    }
    
    /**
     * Gets the column width setting for the given column.
     */
    public int getColumnWidth(int column, int pageWidth) {
		// Only the sign of the value is used here, and the page width is ignored.
		switch(column) {
		    case 0:
		        // Columns 0, 1 and 6 share the remaining width; all others, including unknown
		        // indexes, are sized to the column name.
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
		        return SIZE_TO_COLUMN_NAME;
		    case 6:
		        return SHARE_REMAINING_WIDTH;
		    case 7:
		        return SIZE_TO_COLUMN_NAME;
		    default:
		        return SIZE_TO_COLUMN_NAME;
		}
    }
    
    /**
     * Gets the help ID for the given column.
     */
    public String getHelpID(int column) {
		// Unknown columns return null, so they have no help ID.
		switch(column) {
		    case 0:
		        return "camelid.sales.purchase.main.csh.table.sellerColumn";
		    case 1:
		        return "camelid.sales.purchase.main.csh.table.idColumn";
		    case 2:
		        return "camelid.sales.purchase.main.csh.table.saleDateColumn";
		    case 3:
		        return "camelid.sales.purchase.main.csh.table.salePriceColumn";
		    case 4:
		        return "camelid.sales.purchase.main.csh.table.saleWeightColumn";
		    case 5:
		        return "camelid.sales.purchase.main.csh.table.ageColumn";
		    case 6:
		        return "camelid.sales.purchase.main.csh.table.camelidBreedColumn";
		    case 7:
		        return "camelid.sales.purchase.main.csh.table.genderColumn";
		    default:
		        return null;
		}
    }
    
    /**
     * Inner class that holds a camelid animal object.
     * 
     * @see Object#toString() 
     */
    public class CamelidAnimalTableHolder {
		/**  Camelid animal sort member for owner sorting.  */
	    public static final int SORT_OWNER = 0;
	    /**  Camelid animal sort member for ID sorting.  */
		public static final int SORT_ID = 1;
		/**  Camelid animal sort member for sale price sorting.  */
		public static final int SORT_SALE_PRICE = 2;
		/**  Camelid animal sort member for sale weight sorting.  */
		public static final int SORT_SALE_WEIGHT = 3;
		/**  Camelid animal sort member for age sorting.  */
		public static final int SORT_AGE = 4;
		/**  Camelid animal sort member for breed sorting.  */
		public static final int SORT_BREED = 5;
		/**  Camelid animal sort member for gender sorting.  */
		public static final int SORT_GENDER = 6;
		/**  Camelid animal sort member for sale date sorting.  */
		public static final int SORT_SALE_DATE = 7;
		
		/** The camelid animal this holder represents. */
		public  CamelidAnimal value = null;
	    
		
	    /** Constructor */
	    public CamelidAnimalTableHolder(Object item) {
			// The item must be a CamelidAnimal, or this cast throws ClassCastException.
			value = (CamelidAnimal) item; 
	    }
	    
	    /**
	     * Provides a string representation of the CamelidAnimal represented by 
	     * this table holder.  This string is used to analyze items for sorting.
	     * 
	     * @return a string representation of the camelid animal suitable for sorting.
	     */
	    public String toString() {
		   // The year is read on each call, so keys built during one sort follow the year current
		   // at that moment.
		   int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();

			// The sort key depends on the outer model's m_sortMember, so changing that field
			// without resorting leaves m_sortedData out of order.
			switch(m_sortMember) {
            	case SORT_OWNER:
            		// use the seller from the first purchase event of the year
            		
            		SaleEvent[] events = value.getPurchaseEventsForYear(currentYear);
            		Owner owner = null;
            		if(events.length != 0) {
            		    owner = events[0].getSeller();
            		} else {
            		    owner = null;
            		}
                    // When there is no purchase event this year, "Z" is used so those animals sort
                    // after most seller names. The following numeric ID, name and unique ID break
                    // ties.
                    String ownerString = (owner != null) ? owner.getDisplayName() : "Z";
                    StringBuffer buffer = new StringBuffer(150);
                    buffer.append(ownerString);
			
                    // The seller's unique id is a tie-breaker; animals with no purchase use "Z"
                    // here as well.
                    String ownerID = (owner == null) ? "Z" : owner.getUniqueId() + "";
                    // "\0" separates the key parts, so a shorter prefix sorts before a longer one
                    // and the parts do not run together.
                    buffer.append(RanchCalculator.getNumericValue(value.getDisplayName()) + "\0" +
                    				value.getDisplayName() + "\0" + ownerID + "\0" + value.getUniqueId());
			
                    return buffer.toString();
                case SORT_ID:
			    	// The ID key is the numeric part of the name, then the full name, the birth
			    	// year and the unique id, separated by "\0".
			    	String stringVal = value.getDisplayName();
			    	buffer = new StringBuffer(100);

			    	// pad the number
			    	buffer.append(RanchCalculator.getNumericValue(value.getDisplayName())).append("\0");
					buffer.append(stringVal);
					buffer.append("\0").append(value.getBirthDate().getYear() + "")
						  .append("\0").append(value.getUniqueId() + "");
					
					return buffer.toString();
                case SORT_SALE_PRICE:
				    events = value.getPurchaseEventsForYear(currentYear);
	    	    	
				    if(events.length != 0) {
		    	    	stringVal = RanchCalculator.getNumericValue(events[0].getSalePrice() + "");
		    			buffer = new StringBuffer(11);
		    	        
		    	        // The price is left-padded with zeros to 10 characters so string order
		    	        // matches numeric order. For example, "85" becomes "0000000085", which
		    	        // sorts before "0000000120". A value longer than 10 characters is not
		    	        // padded.
		    	        for(int idx = 0; idx < (10 - stringVal.length()); idx++) {
		    					buffer.append("0");
		    	        }
	    	        
	    	        	buffer.append(stringVal);
						// After the padded price come the animal's own string form and its unique
						// id as tie-breakers.
						return buffer.toString() + value + "\0" + value.getUniqueId();
				    } else {
						// Animals with no purchase event this year all get the same key, "N/A".
						return "N/A";
				    }
                case SORT_SALE_WEIGHT:
				    events = value.getPurchaseEventsForYear(currentYear);
	    	    	
				    if(events.length != 0) {
					    stringVal = RanchCalculator.getNumericValue(events[0].getSaleWeight() + "");
					    buffer = new StringBuffer(11);
	    	        
					    // Same 10-character zero padding as the price key, so weights sort
					    // numerically.
					    for(int idx = 0; idx < (10 - stringVal.length()); idx++) {
					   		buffer.append("0");
					    }
	    	        
	    	        	buffer.append(stringVal);
						return buffer.toString() + value + "\0" + value.getUniqueId();
				    } else {
						return "N/A";
				    }
                case SORT_AGE:
                	// compute the age for this item
                	owner = (value.getOwner() == null) ? null : value.getOwner();
                    ownerID = (owner == null) ? "Z" : owner.getUniqueId() + "";
                    // Zero-padded in front to 10 characters, so an age of 9 sorts before an age of 10.
                    String ageString = RanchCalculator.getBufferedStringValue(10, value.getAgeForYear(currentYear) + "");
                    return ageString + "\0" + ownerID + "\0" + value.getUniqueId();
                case SORT_BREED:
                	Breed breed = value.getBreed();
			    	
				    if(breed == null) {
				    	// A lowercase "z" places animals without a breed after breed names that
				    	// start with an uppercase letter.
				    	return "z" + value.getUniqueId();
				    } else {
				    	return breed.getDisplayName() + (RanchCalculator
				    			.getNumericValue(value.getDisplayName())) + "\0" + value.getDisplayName() +
				    			"\0" + value.getUniqueId();
				    }
                    
                case SORT_GENDER:
                	// Animals are grouped by gender code, then ordered within each group by unique
                	// id.
                	return value.getGender() + "\0" + value.getUniqueId();
                case SORT_SALE_DATE:
                	events = value.getPurchaseEventsForYear(currentYear);
				    if(events.length != 0) {
			    	    // The date is compared through its string form, so this order is by that
			    	    // string and not necessarily by time.
			    	    stringVal = events[0].getEventDate() + "";
			    	  
			        	return stringVal + value.getDisplayName() + "\0" + value.getUniqueId();
			        } else {
			            return "N/A";
			        }
                default:
                    // An unknown sort member gives every animal the key "", so no order is
                    // imposed.
                    return "";
            }
        }
    }

    /**  A collection of table change listeners for this model.  */
    private Vector m_tableChangeListeners = null;
	/**  The table that this model serves.  This reference can be used 
	* to get a selection model.
	*/
    private JTable m_table = null;
    /**  A sorted collection of the table data.  */
    private SortedVector m_sortedData = null;
    /**  Keeps track of the table model's sorting direction.  */
    private int m_sortDirection = 2;
    /**  This member keeps track of the field being sorted.  */
    private int m_sortMember = CamelidAnimalTableHolder.SORT_ID;
    
    /** Keeps track of number of camelids matching report criteria that are owned. */
    private int m_ownedCount = 0;
    
    /** Keeps track of number of camelids matching report criteria that are managed. */
    private int m_managedCount = 0;
    
    /** Keeps track of total number of camelids matching report criteria. */
    private int m_totalCount = 0;
    
    /**
     * The bar model is created here, and the constructor fills its arrays only after the data is
     * loaded.
     */
    private BarGraphModel m_barModel = new BarGraphModel();
}
