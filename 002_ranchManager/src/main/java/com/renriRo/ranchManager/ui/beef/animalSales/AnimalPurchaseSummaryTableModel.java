package com.renriRo.ranchManager.ui.beef.animalSales;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.SaleEvent;
import com.renriRo.ranchManager.data.breed.Breed;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.beef.UIConstants;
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

/***************************************************************
 * Table model used to show purchases by date.
 **************************************************************/
public class AnimalPurchaseSummaryTableModel implements RanchManagerTableModel,
		PrintableTableModel {
	// /////////////
	// Constructors
	// /////////////

	/**
	 * Constructor for AnimalPurchaseSummaryTableModel.
	 */
	public AnimalPurchaseSummaryTableModel(JTable table) {
		super();

		// The year is read once here, so the table reflects the year current at construction;
		// later year changes need a new model.
		int currentYear = RanchManagerApplication.getApplicationFrame()
				.getCurrentYear();
		JProgressBar progressModel = RanchManagerApplication
				.getProgressBar();
		RanchManagerApplication.setStatusText(UIConstants
				.loadString("S_STATUS_LOADING_PURCHASE_SUMMARY"));

		m_table = table;
		m_tableChangeListeners = new Vector(5, 3);

		// first sort the data so the columns will appear in numeric order
		m_sortedData = new SortedVector();

		// filterAnimal below loads each animal a second time by id, so every kept animal is loaded
		// twice during construction.
		DataCategory beefCategory = RanchManagerDataModel.getInstance()
				.retrieveDataCategory("BeefAnimalCategory");
		Vector animals = new Vector(50, 25);
		// get all beef animals for the cattle entity.
		Enumeration beefIds = beefCategory.getEntityIds();
		progressModel.setValue(0);
		progressModel.setMinimum(0);
		progressModel.setMaximum(beefCategory.getCount());

		int count = 1;
		int ownerTotalCount = 0;
		Hashtable salesCounts = new Hashtable();
		// The counts are reset here because the constructor is the only place that fills them;
		// owned + managed always equals total.
		m_ownedCount = 0;
		m_managedCount = 0;
		m_totalCount = 0;
		while (beefIds.hasMoreElements()) {
			String id = (String) beefIds.nextElement();
			// filter out animals that we don't want
			if (!filterAnimal(id)) {
				// get the animal for the id.
				BeefAnimal animal = (BeefAnimal) beefCategory
						.loadEntity(id);
				animals.add(animal);

				// get the owner type
				if (animal.getOwner() != null
						&& animal.getOwner().getUniqueId().equals(
								new String("0"))) {
					m_ownedCount++;
				} else {
					m_managedCount++;
				}
                m_totalCount++;
				
				// load the sale price into a map so that we can calculate
				// the total prices for each seller.
				SaleEvent[] events = animal.getPurchaseEventsForYear(currentYear);
				for (int idx = 0; idx < events.length; idx++) {
					try {
						// Totals are keyed by seller display name, so two sellers with the same
						// name are merged into one bar.
						String owner = events[idx].getSeller().getDisplayName();
						Float value = (Float)salesCounts.get(owner);
						if (value != null) {
							float temp = value.floatValue();
							// A sale price that does not parse throws NumberFormatException and is
							// skipped silently, leaving the running total unchanged.
							temp += Float.parseFloat(events[idx].getSalePrice());
							// put the new value into the map
							value = new Float(temp);
						}
						else {
							value = new Float(Float.parseFloat(events[idx].getSalePrice()));
							// ownerTotalCount counts distinct seller names and sizes the graph
							// arrays below, so it must rise exactly once per new map key.
							ownerTotalCount++;
						}
						salesCounts.put(owner, value);
					}
					catch (NumberFormatException e) {
					}
					catch (Throwable exc) {
						LogService.error(this, exc, "Error constructing AnimalSalesSummaryTableModel.");
					}
				}
			}

			// The progress bar is only moved every tenth animal to limit repaint cost; count still
			// advances on every id.
			if ((count % 10) == 0)
				progressModel.setValue(count++);
			else
				count++;
		}

		// add the animal holders to the datas
		populateInitialData(animals);
		
		// populate the graph model.
		m_barModel.xAxisValues = new String[ownerTotalCount];
		// Both axis arrays are filled in Hashtable key order, which is unspecified, so bar order
		// does not follow sale date or amount.
		m_barModel.yAxisValues = new int[ownerTotalCount];
		Enumeration ownerEnum = salesCounts.keys();
		int idx = 0;
		while (ownerEnum.hasMoreElements()) {
			String owner = (String)ownerEnum.nextElement();
			Float value = (Float)salesCounts.get(owner);
			m_barModel.xAxisValues[idx] = owner;
			// Totals are rounded up to whole units, e.g. 1250.25 becomes 1251.
			m_barModel.yAxisValues[idx] = (int)Math.ceil(value.floatValue());
			idx++;
		}

		// The bar is reset to zero so the next loader starts from an empty bar.
		progressModel.setValue(0);
		RanchManagerApplication.setStatusText("");
	}

	private BarGraphModel m_barModel = new BarGraphModel();

	// //////////////////////////
	// RanchManagerTableModel
	// //////////////////////////

	/**
	 * <b>Parameters:</b> <br>
	 * id - the unique id of the BeefAnimal entity to use to filter the data set <br>
	 * <b>Postconditions:</b>
	 * <ul>
	 * <li>if the animal was not purchased in the current year, returns true
	 * <li>otherwise returns false
	 * </ul>
	 */
	public static boolean filterAnimal(String id) {
		// Returns true to exclude the animal; only animals purchased in the current year are kept.
		int currentYear = RanchManagerApplication.getApplicationFrame()
				.getCurrentYear();
		DataCategory beefCategory = RanchManagerDataModel.getInstance()
				.retrieveDataCategory("BeefAnimalCategory");
		BeefAnimal animal = (BeefAnimal) beefCategory.loadEntity(id);
		if (animal.isPurchasedInYear(currentYear) == false)
			return true;

		return false;
	}

	/**
	 * Method hasTotalsSupport. Returns true if the model supports totals.
	 */
	public boolean hasTotalsSupport() {
		return false;
	}

	/**
	 * Method getTableTotals. Totals are not supported, returns null.
	 */
	public Hashtable getTableTotals() {
		return null;
	}

	/**
	 * Method getSelectedTotals. Totals are not supported, returns null.
	 */
	public Hashtable getSelectedTotals() {
		return null;
	}

	/**
	 * Method addTableModelListener.
	 */
	public void addTableModelListener(TableModelListener listener) {
		m_tableChangeListeners.addElement(listener);
	}

	/**
	 * Method removeTableModelListener.
	 */
	public void removeTableModelListener(TableModelListener listener) {
		m_tableChangeListeners.removeElement(listener);
	}

	/**
	 * Method getColumnCount. Returns 8 for the number of columns
	 */
	public int getColumnCount() {
		return 8;
	}

	/**
	 * Method getRowCount. Returns the row count for the table data.
	 */
	public int getRowCount() {
		return m_sortedData.size();
	}

	/**
	 * <b>Postconditions:</b>
	 * <ul>
	 * <li>returns false
	 * </ul>
	 */
	public boolean isCellEditable(int row, int col) {
		return false;
	}

	/**
	 * Method getColumnClass.
	 */
	public Class getColumnClass(int col) {
		// better to return the class for the data in the table.
		return BeefAnimal.class;
	}

	/**
	 * Method getValueAt.
	 */
	public Object getValueAt(int row, int col) {
		// Every column returns the whole animal; the cell renderer picks the field by column
		// index.
		BeefAnimalTableHolder itemHolder = (BeefAnimalTableHolder) m_sortedData
				.elementAt(row);

		return itemHolder.value;
	}

	/**
	 * Method getColumnName.
	 */
	public String getColumnName(int column) {

		// return the column name based on the column number.
		if (column == 0)
			return UIConstants.loadString("S_SELLER_LABEL");
		if (column == 1)
			return UIConstants.loadString("S_ID_LABEL");
		if (column == 2)
			return UIConstants.loadString("S_PURCH_DATE_LABEL");
		if (column == 3)
			return UIConstants.loadString("S_PURCH_PRICE_LABEL");
		if (column == 4)
			return UIConstants.loadString("S_PURCH_WEIGHT_LABEL");
		if (column == 5)
			return UIConstants.loadString("S_AGE_LABEL");
		if (column == 6)
			return UIConstants.loadString("S_BREED_LABEL");
		if (column == 7)
			return UIConstants.loadString("S_GENDER_LABEL");

		return "-?-";
	}

	/**
	 * Method populateInitialData. Builds the inital set of data in the table.
	 */
	public void populateInitialData(Vector data) {
		// Clearing instead of replacing keeps the same SortedVector instance when one already
		// exists.
		if (m_sortedData != null) {
			m_sortedData.removeAllElements();
		}
		else {
			m_sortedData = new SortedVector();
		}

		for (int idx = 0; idx < data.size(); idx++) {
			BeefAnimal item = (BeefAnimal) data.elementAt(idx);
			BeefAnimalTableHolder animalHolder = new BeefAnimalTableHolder(
					item);

			m_sortedData.addSortedElement(animalHolder);
		}
	}

	/**
	 * Method setSortDirection. 0 is no sorting, 1 ascending, 2 descending.
	 */
	public void setSortDirection(int direction) {
		// Setting the current direction again does nothing, so no resort or table event is fired.
		if (direction != m_sortDirection) {
			m_sortDirection = direction;

			switch (m_sortDirection) {
			case 0:
				return;

			// There is no break after this block, so direction 1 falls into case 2 and resorts and
			// reselects a second time.
			case 1: {
				Vector selectedRows = getSelectedRows();
				resort();
				reselectRows(selectedRows);
			}

			case 2: {
				Vector selectedRows = getSelectedRows();
				resort();
				reselectRows(selectedRows);
				break;
			}
			}
		}
	}

	/**
	 * Method getSortDirection.
	 */
	public int getSortDirection() {
		return m_sortDirection;
	}

	/**
	 * Method setSortingColumn. Configures the table model to sort on the column
	 * named columnName
	 */
	public void setSortingColumn(String columnName) {
		// Column names are compared as loaded strings, so two columns with equal localized labels
		// would map to the first match.
		if (getColumnName(0).equals(columnName))
			m_sortMember = 0; // owner
		else if (getColumnName(1).equals(columnName))
			m_sortMember = 1; // id
		else if (getColumnName(2).equals(columnName))
			m_sortMember = BeefAnimalTableHolder.SORT_SALE_DATE; // sale date
		else if (getColumnName(3).equals(columnName))
			m_sortMember = 2; // sales price
		else if (getColumnName(4).equals(columnName))
			m_sortMember = 3; // sales weight
		else if (getColumnName(5).equals(columnName))
			m_sortMember = 4; // age
		else if (getColumnName(6).equals(columnName))
			m_sortMember = 5; // breed
		else if (getColumnName(7).equals(columnName))
			m_sortMember = 6;

		// do the actual sorting each time sorting is selected.
		Vector selectedRows = getSelectedRows();
		// Selected rows are captured as holder objects before the resort so they can be found
		// again by identity afterwards.
		resort();
		reselectRows(selectedRows);
	}

	/**
	 * Method isColumnSortable.
	 */
	public boolean isColumnSortable(String columnName) {
		return true;
	}

	/**
	 * Method isSorting.
	 */
	public boolean isSorting() {
		// return true unless the sort direction is none.
		if (m_sortDirection != 0)
			return true;

		return false;
	}

	/**
	 * <b>Parameters:</b> <br>
	 * object - the animal to insert <br>
	 */
	public void insertObject(Object object) {
		// do nothing here, this table can't add new items
	}

	/**
	 * Method setValueAt.
	 */
	public void setValueAt(Object value, int row, int col) {
		// do nothing here, this table isn't editable
	}

	/**
	 * Method updateObject.
	 */
	public void updateObject(Object value) {
		// do nothing, this table can't modify a object
	}

	/**
	 * Method deleteRows.
	 */
	public void deleteRows(int[] rows) {

		// do nothing, this table can't delete rows
	}

	/**
	 * Method getNewItems. Returns null, this table has no new items.
	 */
	public Vector getNewItems() {
		// do nothing here, this table isn't editable
		return null;
	}

	/**
	 * Method getDeletedItems.
	 */
	public Vector getDeletedItems() {
		// do nothing here, this table isn't editable
		return null;
	}

	/**
	 * Method getUpdatedItems.
	 */
	public Vector getUpdatedItems() {
		// do nothing here, this table isn't editable
		return null;
	}

	/**
	 * Method getAllItems.
	 */
	public Vector getAllItems() {
		// Returns the animals in current display order, not the load order.
		Vector results = new Vector(m_sortedData.size() + 1);

		for (int idx = 0; idx < m_sortedData.size(); idx++)
			results.add(((BeefAnimalTableHolder) m_sortedData.get(idx)).value);

		return results;
	}

	/**
	 * <b>Parameters:</b> <br>
	 * row - the row whose object is to be retrieved. <br>
	 * 
	 * @return Object - the object at the specified row.
	 * 
	 */
	public Object getObjectAt(int row) {
		return ((BeefAnimalTableHolder) m_sortedData.elementAt(row)).value;
	}

	/**
	 * Method getOrderedAnimals. Returns a Vector of the ordered animals.
	 */
	public Vector getOrderedAnimals() {
		Vector result = new Vector(m_sortedData.size());

		int sizeValue = m_sortedData.size();
		for (int idx = 0; idx < sizeValue; idx++) {
			result.add(((BeefAnimalTableHolder) m_sortedData.elementAt(idx)).value);
		}

		return result;
	}

	/**
	 * Method getOwnedCount. Returns an int the the number of animals that
	 * are owned by the ranch.
	 */
	public int getOwnedCount() {
		return m_ownedCount;
	}

	/**
	 * Method getManagedCount. Returns an int with the number of animals
	 * that are not owned by the ranch.
	 */
	public int getManagedCount() {
		return m_managedCount;
	}

	/**
	 * Method getTotalCount. Returns an int with the total of owned + managed
	 * animals.
	 */
	public int getTotalCount() {
		return m_totalCount;
	}

	// ////////////////
	// Protected/local
	// ////////////////

	/**
	 * Method fireTableChangeEvent. Fires a table change event to all
	 * listeners.
	 */
	protected void fireTableChangeEvent() {
		TableModelEvent tableModelEvent = new TableModelEvent(this);

		for (int idx = 0; idx < m_tableChangeListeners.size(); idx++) {
			TableModelListener listener = (TableModelListener) m_tableChangeListeners
					.elementAt(idx);
			listener.tableChanged(tableModelEvent);
		}
	}

	/**
	 * Method resort.
	 */
	protected void resort() {

		// SortedVector orders holders by their toString key, which depends on m_sortMember;
		// direction 2 sorts ascending and then copies in reverse.
		if (m_sortDirection == 1) {
			SortedVector newSortedData = new SortedVector();
			newSortedData.addSortedElements(m_sortedData);

			// now set the newly sorted data to the table.
			m_sortedData = newSortedData;
		} else if (m_sortDirection == 2) {
			SortedVector newSortedData = new SortedVector();
			newSortedData.addSortedElements(m_sortedData);

			// now set the newly sorted data to the table.
			m_sortedData = newSortedData;

			// reverse the sorted order.
			newSortedData = new SortedVector();
			int size = m_sortedData.size();
			for (int idx = 0; idx < size; idx++) {
				// Plain add is used so the reversed order is kept rather than being sorted again.
				newSortedData.add(m_sortedData.elementAt(size - idx - 1));
			}

			m_sortedData = newSortedData;

			newSortedData = null;
		}

		// Listeners are notified even when direction is 0 and nothing was reordered.
		fireTableChangeEvent();
	}

	/**
	 * Method getSelectedRows.
	 */
	protected Vector getSelectedRows() {
		int[] rows = m_table.getSelectedRows();
		Vector selectedRows = new Vector(5, 3);

		for (int idx = 0; ((rows != null) && (idx < rows.length)); idx++) {
			// Selection indexes are view indexes and are used directly as model indexes, so this
			// assumes the table shows rows unsorted by the view.
			selectedRows.addElement(m_sortedData.elementAt(rows[idx]));
		}

		return selectedRows;
	}

	/**
	 * Method reselectRows.
	 */
	protected void reselectRows(Vector selectedRows) {
		int[] rows = new int[selectedRows.size()];

		// find all the new indexes of all the selected rows, so they may be
		// re-selected
		for (int idx = 0; idx < selectedRows.size(); idx++) {
			for (int idx1 = 0; idx1 < m_sortedData.size(); idx1++) {
				// Identity comparison is used, so it depends on the resort keeping the same holder
				// instances.
				if (selectedRows.elementAt(idx) == m_sortedData
						.elementAt(idx1))
					rows[idx] = idx1;
			}
		}

		// re-select the previously selected rows
		if (rows.length != 0) {
			ListSelectionModel selectionModel = m_table.getSelectionModel();
			for (int idx = 0; idx < rows.length; idx++) {
				// The first row replaces any existing selection and the rest are added to it.
				if (idx == 0)
					selectionModel.setSelectionInterval(rows[idx], rows[idx]);
				else
					selectionModel.addSelectionInterval(rows[idx], rows[idx]);
			}
		} else {
			// deselect any previously selected rows
			m_table.clearSelection();
		}
	}

	// ////////////////////////////////////////////////////
	// Inner class for Table Column/Row Object Association
	// ////////////////////////////////////////////////////
	public class BeefAnimalTableHolder {
		// ///////////
		// Constructor
		// ///////////
		public BeefAnimalTableHolder(Object item) {
			super();

			value = (BeefAnimal) item;
		}

		// /////////
		// Constants
		// /////////
		public static final int SORT_OWNER = 0;
		public static final int SORT_ID = 1;
		public static final int SORT_SALE_PRICE = 2;
		public static final int SORT_SALE_WEIGHT = 3;
		public static final int SORT_AGE = 4;
		public static final int SORT_BREED = 5;
		public static final int SORT_GENDER = 6;
		public static final int SORT_SALE_DATE = 7;

		// //////////////////
		// member variables
		// //////////////////
		public BeefAnimal value = null;

		// ///////////////
		// utility methods
		// ///////////////

		/**
		 * Returns the sort key for the current sort column.
		 */
		@Override
		public String toString() {
			int currentYear = RanchManagerApplication.getApplicationFrame()
					.getCurrentYear();
			// The returned string is the sort key; "\0" separators end each field so a shorter
			// value sorts before a longer one that begins with it.
			switch (m_sortMember) {
			case SORT_OWNER: {

				// get the seller from the purchase events of the year.
				SaleEvent[] events = value
						.getPurchaseEventsForYear(currentYear);
				Owner owner = null;
				if (events.length != 0)
					owner = events[0].getSeller();
				else
					owner = null;
				// "Z" places animals with no purchase seller after most named sellers.
				String ownerString = "Z";

				if (owner != null)
					ownerString = owner.getDisplayName();

				StringBuffer buffer = new StringBuffer(150);
				buffer.append(ownerString);

				String ownerID = "Z";
				if (owner != null)
					ownerID = "" + owner.getUniqueId();

				// The numeric id value is appended straight after the seller name with no
				// separator before it.
				buffer.append(RanchCalculator.getNumericValue(value
						.getDisplayName())
						+ "\0"
						+ value.getDisplayName()
						+ "\0" + ownerID + "\0" + value.getUniqueId());
				return buffer.toString();
			}
			case SORT_ID: {
				// add the numeric value of the id, as well as the display
				// name, birth year and assigned ID for proper sorting
				String stringVal = value.getDisplayName();
				StringBuffer buffer = new StringBuffer(100);
				buffer.append(RanchCalculator.getNumericValue(value
						.getDisplayName())).append("\0");
				buffer.append(stringVal);
				buffer.append("\0").append(
						"" + value.getBirthDate().getYear()).append("\0")
						.append("" + value.getUniqueId());

				return buffer.toString();
			}
			case SORT_SALE_PRICE: {
				// note, prepend the price with zeros so that all numbers are
				// the same length and can be sorted accurately
				SaleEvent[] events = value
						.getPurchaseEventsForYear(currentYear);
				if (events.length != 0) {
					String stringVal = RanchCalculator.getNumericValue(""
									+ events[0].getSalePrice());

					// Padding to 10 characters makes string order match numeric order, e.g. "125"
					// becomes "0000000125"; longer values are not truncated.
					StringBuffer buffer = new StringBuffer(11);
					// prepend zeros as needed
					for (int idx = 0; (idx < (10 - stringVal.length())); idx++)
						buffer.append("0");

					buffer.append(stringVal);

					// the unique id keeps items with the same sale price apart
					return buffer.toString() + value + "\0"
							+ value.getUniqueId();
				}

				// Animals without a purchase this year share "N/A" and their order among
				// themselves is left to SortedVector.
				return "N/A";
			}
			case SORT_SALE_WEIGHT: {
				// prepend the sort string with zeros to allow different length
				// strings
				SaleEvent[] events = value
						.getPurchaseEventsForYear(currentYear);
				if (events.length != 0) {
					String stringVal = RanchCalculator.getNumericValue(""
									+ events[0].getSaleWeight());

					StringBuffer buffer = new StringBuffer(11);
					// prepend zeros as needed
					for (int idx = 0; (idx < (10 - stringVal.length())); idx++)
						buffer.append("0");

					buffer.append(stringVal);

					// the unique id keeps items with the same sale weight apart
					return buffer.toString() + value + "\0"
							+ value.getUniqueId();
				}
				return "N/A";
			}
			case SORT_AGE: {
				String owner = "Z";
				if (value.getOwner() != null)
					owner = "" + value.getOwner().getUniqueId();

				return value.getAgeForYear(currentYear) + "\0" + owner + "\0"
						+ value.getUniqueId();
			}
			case SORT_BREED: {
				Breed breed = value.getBreed();
				if (breed == null)
					return "z" + value.getUniqueId();

				// start with the breed name so that we sort on the breed
				return breed.getDisplayName()
						+ RanchCalculator.getNumericValue(value
								.getDisplayName()) + "\0"
						+ value.getDisplayName() + "\0" + value.getUniqueId();
			}
			case SORT_GENDER:
				return value.getGender() + "\0" + value.getUniqueId();

			case SORT_SALE_DATE: {
				SaleEvent[] events = value
						.getPurchaseEventsForYear(currentYear);

				if (events.length != 0) {
					// The date is sorted by its string form, so the order is that of the date's
					// toString, not necessarily chronological.
					String stringVal = "" + events[0].getEventDate();
					return stringVal + value.getDisplayName() + "\0"
							+ value.getUniqueId();
				}

				return "N/A";
			}

			default:
				break;
			}

			// An unknown sort member gives every row the same empty key.
			return "";
		}

	} // end inner class BeefAnimalTableHolder

	public BarGraphModel getBarGraphModel() {
		return m_barModel;
	}

	// ///////////////////
	// Private attributes
	// ///////////////////
	private Vector m_tableChangeListeners = null;
	private JTable m_table = null;

	// sorted data vector
	private SortedVector m_sortedData = null;

	// sorting direction
	private int m_sortDirection = 2;

	// sort column
	private int m_sortMember = BeefAnimalTableHolder.SORT_ID;

	// number of animals owned by the ranch
	private int m_ownedCount = 0;

	// number of animals not owned by the ranch
	private int m_managedCount = 0;
	
	// total count of displayed animals.
	private int m_totalCount = 0;

    
    public int getColumnWidth( int column, int pageWidth ) {
        
        // Returns a size code per column for printing; the meaning of -1 and -2 is left to the
        // printing layer.
        switch( column ) {
            case( 0 ):
                return -1;
            case( 1 ):
                return -1;
            case( 2 ):
                return -2;
            case( 3 ):
                return -2;
            case( 4 ):
                return -2;
            case( 5 ):
                return -2;
            case( 6 ):
                return -1;
            case( 7 ):
                return -2;  
            default:
                return -2;
        }
    }    
    
    public String getHelpID( int column ) {
        String result = null;
        
        // Unknown columns return null, meaning no context help ID.
        switch( column ) {
            case( 0 ):
                result = "beef.sales.purchase.main.csh.table.sellerColumn";
                break;
            case( 1 ):
                result = "beef.sales.purchase.main.csh.table.idColumn";
                break;
            case( 2 ):
                result = "beef.sales.purchase.main.csh.table.saleDateColumn";
                break;
            case( 3 ):
                result = "beef.sales.purchase.main.csh.table.salePriceColumn";
                break;
            case( 4 ):
                result = "beef.sales.purchase.main.csh.table.saleWeightColumn";
                break;
            case( 5 ):
                result = "beef.sales.purchase.main.csh.table.ageColumn";
                break;
            case( 6 ):
                result = "beef.sales.purchase.main.csh.table.breedColumn";
                break;
            case( 7 ):
                result = "beef.sales.purchase.main.csh.table.genderColumn";
                break;
            default:
                break;
        }
        
        return result;
    }
	
}
