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

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * AnimalSalesSummaryTableModel models the camelid animals sold in the current year.
 */
public class AnimalSalesSummaryTableModel implements RanchManagerTableModel, PrintableTableModel {
  /**
   * AnimalSalesSummaryTableModel constructor
   * 
   * @param table
   *           The table associated with this TableModel
   */
  public AnimalSalesSummaryTableModel(JTable table) {
    // The whole constructor runs synchronously and drives the shared progress bar and status text,
    // which are reset at the end.
    int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
    JProgressBar progressBar = RanchManagerApplication.getProgressBar();
    RanchManagerApplication.setStatusText(UIConstants.loadString("S_STATUS_LOADING_SALES_SUMMARY"));

    // Specify the source of the data for the table, initialize the
    // table change listeners, and initialize the sorted vector
    // sub-class.
    m_table = table;
    m_tableChangeListeners = new Vector(5, 3);
    m_sortedData = new SortedVector();

    // Populate the data model now.
    DataCategory camelidCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory");
    Vector animals = new Vector(50, 25);
    Enumeration camelidIds = camelidCategory.getEntityIds();
    progressBar.setValue(0);
    progressBar.setMinimum(0);
    // The maximum is the count of all camelids, not just sold ones, because the loop below advances
    // once per id, whether or not the animal is filtered out.
    progressBar.setMaximum(camelidCategory.getCount());
    int count = 1;

    // Initialize the variables used to manipulate data for the bar graph.
    Hashtable totalsMap = new Hashtable();
    int ownerCount = 0;

    // Reset the counters that display totals of animals we are dealing with.
    m_ownedCount = 0;
    m_managedCount = 0;
    m_totalCount = 0;

    // Collect the sold animals and sum up the sale prices per seller.
    while (camelidIds.hasMoreElements()) {
      String id = (String) camelidIds.nextElement();

      // Check to see if this is the animal we are laboring about or not.
      if (!filterAnimal(id)) {
        CamelidAnimal animal = (CamelidAnimal) camelidCategory.loadEntity(id);
        animals.add(animal);

        // Now add to the counters releated to the above animal.
        if (animal.getOwner() != null && animal.getOwner().getUniqueId().equals("0")) {
          m_ownedCount++;
        } else {
          m_managedCount++;
        }

        // Increment the animal totals.
        m_totalCount++;

        // Add the sale prices of this animal to the seller totals for the bar graph.
        SaleEvent[] events = animal.getSoldEventsForYear(currentYear);
        // Every sale event in the year goes into the bar graph. The table totals, by contrast, use
        // only the first event per animal.
        for (int idx = 0; idx < events.length; idx++) {
          try {
            // Sellers are keyed by display name, so two sellers with the same name merge into one
            // bar. If getSeller returns null, the resulting exception is logged by the Throwable
            // handler and only that event is skipped.
            String owner = events[idx].getSeller().getDisplayName();
            Float value = (Float) totalsMap.get(owner);
            if (value != null) {
              // The price is parsed before the map is touched, so an unparseable price leaves both
              // the total and ownerCount unchanged.
              value = new Float(value.floatValue() + Float.parseFloat(events[idx].getSalePrice()));
            } else {
              value = new Float(Float.parseFloat(events[idx].getSalePrice()));
              // ownerCount rises only when a new seller key is about to be stored, so it always
              // equals totalsMap.size() and can size the graph arrays below.
              ownerCount++;
            }

            totalsMap.put(owner, value);
          } catch (NumberFormatException nfe) {
            // Ignore, can happen.
          } catch (Throwable exc) {
            LogService.error(this, exc, "Error constructing AnimalSalesSummaryTableModel.");
          }
        }
      }

      // The bar is repainted only on every tenth id to limit UI updates. count starts at 1, so the
      // update happens at ids 10, 20 and so on.
      if (count % 10 == 0) {
        progressBar.setValue(count++);
      } else {
        count++;
      }
    }

    // Building each holder adds that animal to m_tableTotals, so the totals are filled as a side
    // effect of this call.
    populateInitialData(animals);

    // Create the actual bar graph model.
    m_barModel.xAxisValues = new String[ownerCount];
    m_barModel.yAxisValues = new int[ownerCount];
    Enumeration owners = totalsMap.keys();
    // Names and totals are read from the same map in one pass, so each bar keeps its own total;
    // the bar order follows Hashtable enumeration, which has no defined order.
    for (int idx = 0; owners.hasMoreElements(); idx++) {
      String owner = (String) owners.nextElement();
      Float value = (Float) totalsMap.get(owner);
      m_barModel.xAxisValues[idx] = owner;
      // Totals are rounded up to whole units for the int graph axis; for example, 120.25 becomes
      // 121.
      m_barModel.yAxisValues[idx] = (int) Math.ceil(value.floatValue());
    }

    progressBar.setValue(0);
    RanchManagerApplication.setStatusText("");
  }

  /**
   * Method used to see if this animal should be included in the table?
   * 
   * @param animalId
   *           The id of the animal to check if I should use
   * @return true if the animal is left out of the table
   */
  public static boolean filterAnimal(String animalId) {
    // To see if we need to filter here, we will check to see if this animal is sold or not. if
    // it is sold, we will NOT filter out, otherwise we will.
    int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
    DataCategory camelidCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory");
    // The animal is loaded here independently of the caller, so a check costs one extra entity
    // load per id.
    CamelidAnimal animal = (CamelidAnimal) camelidCategory.loadEntity(animalId);
    
    // A return of true means leave the animal out, so only animals sold in the application's
    // current year are kept.
    if (animal.isSoldInYear(currentYear)) {
      return false;
    }

    return true;
  }

  /**
   * Articulate the fact that we need to receive events.
   * 
   * @param listener
   *           The listener to register
   */
  public void addTableModelListener(TableModelListener listener) {
    m_tableChangeListeners.addElement(listener);
  }

  /**
   * Articulate the fact that we no longer wish to receive events.
   * 
   * @param listener
   *           The listener to register
   */
  public void removeTableModelListener(TableModelListener listener) {
    m_tableChangeListeners.removeElement(listener);
  }

  /**
   * Get the number of columns in this data table.
   * 
   * @return int The number of columns the table contains
   */
  public int getColumnCount() {
    // This count must agree with the eight cases in getColumnName, setSortingColumn,
    // getColumnWidth and getHelpID.
    return 8;
  }

  /**
   * Get the number of rows in this data table.
   * 
   * @return int The number of rows the table contains
   */
  public int getRowCount() {
    return m_sortedData.size();
  }

  /**
   * Is the cell editable?
   * 
   * @param row
   *           The row of the cell being queried
   * @param col
   *           The column of the cell being queried
   * @return true or false
   */
  public boolean isCellEditable(int row, int col) {
    // No cell is editable, which is why setValueAt ignores its arguments.
    return false;
  }

  /**
   * What type of data resides in this column? This is used by the table to see how to render and
   * edit the data.
   * 
   * @param col
   *           The column being queried
   * @return Class The type of class that defines the data in the column
   */
  public Class getColumnClass(int col) {
    // Every column reports CamelidAnimal because getValueAt hands back the whole animal for every
    // cell, leaving field selection to the renderer.
    return CamelidAnimal.class;
  }

  /**
   * Get the value residing at the specified location.
   * 
   * @param row
   *           The row of the cell being viewed or edited
   * @param col
   *           The column of the cell being viewed or edited
   * 
   * @return Object The data contained in this cell.
   */
  public Object getValueAt(int row, int col) {
    // The column is ignored; the row's holder supplies the same CamelidAnimal for all eight cells.
    CamelidAnimalTableHolder itemHolder = (CamelidAnimalTableHolder) m_sortedData.elementAt(row);
    return itemHolder.value;
  }

  /**
   * Get the name of the column.
   * 
   * @param column
   *           The column being queried
   */
  public String getColumnName(int column) {
    // These headings are also the keys of the age, price and weight totals and the names
    // setSortingColumn matches against, so changing a label changes all three uses.
    if (column == 0) {
      return UIConstants.loadString("S_BUYER_LABEL");
    } else if (column == 1) {
      return UIConstants.loadString("S_ID_LABEL");
    } else if (column == 2) {
      return UIConstants.loadString("S_SALE_DATE_LABEL");
    } else if (column == 3) {
      return UIConstants.loadString("S_SALE_PRICE_LABEL");
    } else if (column == 4) {
      return UIConstants.loadString("S_SALE_WEIGHT_LABEL");
    } else if (column == 5) {
      return UIConstants.loadString("S_AGE_LABEL");
    } else if (column == 6) {
      return UIConstants.loadString("S_BREED_LABEL");
    } else if (column == 7) {
      return UIConstants.loadString("S_GENDER_LABEL");
    }

    // Any index outside 0 to 7 gets this placeholder heading instead of a localized label.
    return "-?-";
  }

  /**
   * Populate the model initially with a vector of data.
   * 
   * @param data
   *           The initial data
   */
  public void populateInitialData(Vector data) {
    // Only the rows are cleared here; m_tableTotals keeps its contents, and no table change event
    // is fired from this method.
    if (m_sortedData != null) {
      m_sortedData.removeAllElements();
    } else {
      m_sortedData = new SortedVector();
    }

    // Wrap each CamelidAnimal in a CamelidAnimalTableHolder and add it into the sorted vector.
    for (int idx = 0; idx < data.size(); idx++) {
      CamelidAnimal item = (CamelidAnimal) data.elementAt(idx);
      CamelidAnimalTableHolder animalHolder = new CamelidAnimalTableHolder(item);
      m_sortedData.addSortedElement(animalHolder);
    }
  }

  /**
   * Set the sort direction for the table.
   * 
   * @param direction
   *           0 for none, 1 for ascending or 2 for descending.
   */
  public void setSortDirection(int direction) {
    // Nothing happens unless the direction changes; since m_sortDirection starts at 2, a first
    // call with 2 neither resorts nor fires an event.
    if (direction != m_sortDirection) {
      m_sortDirection = direction;

      // Look up the direction and resort the vector.
      switch (m_sortDirection) {
        // Direction 0 leaves the current row order as it is, with no resort and no change event.
        case 0:
          break;

        case 1: {
          // The selected holders are captured before resort replaces m_sortedData, because row
          // indices change with the new order.
          Vector selectedRows = getSelectedRows();
          resort();
          reselectRows(selectedRows);
        }
          // Falls through into the descending case.

        case 2: {
          // On the path from case 1 this block runs again, so an ascending request resorts twice
          // and listeners receive two table change events.
          Vector selectedRows = getSelectedRows();
          resort();
          reselectRows(selectedRows);
        }
          break;

        default:
          break;
      }
    }
  }

  /**
   * Access method for the sortDirection property.
   * 
   * @return int The current sort direction setting
   */
  public int getSortDirection() {
    return m_sortDirection;
  }

  /**
   * Set the column that is controlling the sorting order.
   * 
   * @param columnName
   *           The name of the column used to sort.
   */
  public void setSortingColumn(String columnName) {
    // Find the column index used to sort the data.
    if (getColumnName(0).equals(columnName)) {
      // The SORT_ constants are not numbered by column; for example, column 2 (sale date) maps to
      // SORT_SALE_DATE, whose value is 7.
      m_sortMember = CamelidAnimalTableHolder.SORT_OWNER;
    } else if (getColumnName(1).equals(columnName)) {
      m_sortMember = CamelidAnimalTableHolder.SORT_ID;
    } else if (getColumnName(2).equals(columnName)) {
      m_sortMember = CamelidAnimalTableHolder.SORT_SALE_DATE;
    } else if (getColumnName(3).equals(columnName)) {
      m_sortMember = CamelidAnimalTableHolder.SORT_SALE_PRICE;
    } else if (getColumnName(4).equals(columnName)) {
      m_sortMember = CamelidAnimalTableHolder.SORT_SALE_WEIGHT;
    } else if (getColumnName(5).equals(columnName)) {
      m_sortMember = CamelidAnimalTableHolder.SORT_AGE;
    } else if (getColumnName(6).equals(columnName)) {
      m_sortMember = CamelidAnimalTableHolder.SORT_BREED;
    } else if (getColumnName(7).equals(columnName)) {
      m_sortMember = CamelidAnimalTableHolder.SORT_GENDER;
    }

    // This runs even when no heading matched, and then the previous sort member is kept.
    Vector selectedRows = getSelectedRows();
    // With direction 0, resort keeps the current order but still fires a table change event, so
    // choosing a new column alone does not reorder the rows.
    resort();
    reselectRows(selectedRows);
  }

  /**
   * Is this column sortable?
   * 
   * @param columnName
   *           The name of the column to test for sortability
   * @return true or false
   */
  public boolean isColumnSortable(String columnName) {
    // Every column can be sorted, because toString in the holder builds a key for each of the
    // eight sort members.
    return true;
  }

  /**
   * Is the table currently sorting?
   * 
   * @return Flag to indicate if we are sorting (true) or not (false).
   */
  public boolean isSorting() {
    if (m_sortDirection != 0) {
      return true;
    }

    return false;
  }

  /**
   * Insert a new value into the table.
   * 
   * @param object
   *           The data to add to the table.
   */
  public void insertObject(Object object) {
  }

  /**
   * Update the data in the table.
   * 
   * @param value
   *           The data to add to the table.
   * @param row
   *           The row to place the data
   * @param col
   *           The column to place the data
   */
  public void setValueAt(Object value, int row, int col) {
    return;
  }

  /**
   * Update the looked at object in the model.
   * 
   * @param value
   *           The data to update
   */
  public void updateObject(Object value) {
  }

  /**
   * Articulate the fact that we need to delete a number of rows.
   * 
   * @param rows
   *           The selected rows that are to be deleted
   */
  public void deleteRows(int[] rows) {
  }

  /**
   * Provide a mechanism for retrieving all new items in the model.
   * 
   * @return The new items in the model
   */
  public Vector getNewItems() {
    // This model is read-only, so there are never new, deleted or updated items to report, and
    // null is returned.
    return null;
  }

  /**
   * Provide a mechanism for retrieving all deleted items in the model.
   * 
   * @return The deleted items in the model.
   */
  public Vector getDeletedItems() {
    return null;
  }

  /**
   * Provide a mechanism for retrieving all changed items in the model.
   * 
   * @return The cahgned items in the model.
   */
  public Vector getUpdatedItems() {
    return null;
  }

  /**
   * Return all items in the model.
   * 
   * @return A Vector that contains all the items in the model.
   */
  public Vector getAllItems() {
    // Composite the elements from the array. This can be expensive. Probably should add a listener
    // to the table to capture changes to the data.
    Vector results = new Vector(m_sortedData.size() + 1);

    // The result holds the CamelidAnimal objects in the current display order, not the holders.
    for (int idx = 0; idx < m_sortedData.size(); idx++) {
      results.add(((CamelidAnimalTableHolder) m_sortedData.get(idx)).value);
    }

    return results;
  }

  /**
   * Get the object at the specified row.
   */
  public Object getObjectAt(int row) {
    return ((CamelidAnimalTableHolder) m_sortedData.elementAt(row)).value;
  }

  /**
   * Trace out the number of animals we own, in an easy to manipulate manner.
   * 
   * @return int The number of animals we own
   */
  public int getOwnedCount() {
    // This count is set only in the constructor and is not recomputed when the rows are
    // repopulated.
    return m_ownedCount;
  }

  /**
   * Trace out the number of animals we manage for other owners, in an easy to manipulate manner.
   * 
   * @return int The number of animals we manage for other owners.
   */
  public int getManagedCount() {
    return m_managedCount;
  }

  /**
   * Trace out the total of animals, in an easy to manipulate manner.
   * 
   * @return int The sum of the owned animals and the animals we manage for other owners.
   */
  public int getTotalCount() {
    return m_totalCount;
  }

  /**
   * Fire events to all the table model listeners that we have done radical modifications to our
   * model.
   */
  protected void fireTableChangeEvent() {
    TableModelEvent tableModelEvent = new TableModelEvent(this);

    // A single event with no row range tells listeners that the whole table changed.
    for (int idx = 0; idx < m_tableChangeListeners.size(); idx++) {
      TableModelListener listener = (TableModelListener) m_tableChangeListeners.elementAt(idx);
      listener.tableChanged(tableModelEvent);
    }
  }

  /**
   * Resort the vector based on sort direction.
   */
  protected void resort() {
    // Ascending order rebuilds the vector through addSortedElements, which orders holders by the
    // key from their current toString.
    if (m_sortDirection == 1) {
      SortedVector newSortedData = new SortedVector();
      newSortedData.addSortedElements(m_sortedData);
      m_sortedData = newSortedData;
    } else if (m_sortDirection == 2) {
      // First force in ascending order.
      SortedVector newSortedData = new SortedVector();
      newSortedData.addSortedElements(m_sortedData);
      m_sortedData = newSortedData;

      // Now just copy them out backwards.
      newSortedData = new SortedVector();
      // Descending is the ascending result copied in reverse, so the unique-id tie-breaker at the
      // end of each key also runs in reverse.
      int size = m_sortedData.size();

      for (int idx = 0; idx < size; idx++) {
        newSortedData.add(m_sortedData.elementAt(size - idx - 1));
      }

      m_sortedData = newSortedData;
      newSortedData = null;
    }

    // When we are done, fire off an event indicating we did something
    // nasty to the table.
    fireTableChangeEvent();
  }

  /**
   * Return a vector of all the selected rows in the table.
   * 
   * @return The holders of the selected rows
   */
  protected Vector getSelectedRows() {
    // These are view row indices, used directly as positions in m_sortedData.
    int[] rows = m_table.getSelectedRows();
    Vector selectedRows = new Vector(5, 3);

    for (int idx = 0; rows != null && idx < rows.length; idx++) {
      // Holders are stored rather than indices so they can be found again by identity after
      // reordering.
      selectedRows.addElement(m_sortedData.elementAt(rows[idx]));
    }

    return selectedRows;
  }

  /**
   * Reselect all items that where contained in a particular vector, aka let's put back all the rows
   * that we killed.
   * 
   * @param selectedRows
   *           The rows we wish to reselect
   */
  protected void reselectRows(Vector selectedRows) {
    // Trace through our selected rows and update the rows indices so we
    // can use the ListSelectionModel to actually reselect things.
    int[] rows = new int[selectedRows.size()];

    // Find the selection items in the model.
    for (int idx = 0; idx < selectedRows.size(); idx++) {
      // Each selected holder is searched for across all rows, so the cost grows with the number of
      // selected rows times the total row count.
      for (int idx1 = 0; idx1 < m_sortedData.size(); idx1++) {
        // Matching uses reference equality, which works because resort moves the same holder
        // objects into the new vector.
        if (selectedRows.elementAt(idx) == m_sortedData.elementAt(idx1)) {
          rows[idx] = idx1;
        }
      }
    }

    // Now reselect the rows.
    if (rows.length != 0) {
      // Get the selection model and set the selection itself.
      ListSelectionModel selectionModel = m_table.getSelectionModel();

      for (int idx = 0; idx < rows.length; idx++) {
        if (idx == 0) {
          // The first interval replaces any existing selection, and later rows are added to it.
          selectionModel.setSelectionInterval(rows[idx], rows[idx]);
        } else {
          selectionModel.addSelectionInterval(rows[idx], rows[idx]);
        }
      }
    } else {
      // If nothing was selected before the resort, the selection is cleared explicitly.
      m_table.clearSelection();
    }
  }

  /**
   * getColumnWidth
   * 
   * @param column
   *           The column being queried
   * @param pageWidth
   *           The width of the printed page
   * @return The columnWidth value
   */
  public int getColumnWidth(int column, int pageWidth) {
    // Negative codes are returned rather than widths: -1 for the buyer, id and breed columns, and
    // -2 for the rest.
    switch (column) {
      // Column indices match getColumnName; buyer, id and breed share the leftover width, while
      // the others size to their heading.
      case 0:
        // Buyer.
        return SHARE_REMAINING_WIDTH;

      case 1:
        // Animal ID.
        return SHARE_REMAINING_WIDTH;

      case 2:
        // Sale date.
        return SIZE_TO_COLUMN_NAME;

      case 3:
        // Price.
        return SIZE_TO_COLUMN_NAME;

      case 4:
        // Sale weight.
        return SIZE_TO_COLUMN_NAME;

      case 5:
        // Age.
        return SIZE_TO_COLUMN_NAME;

      case 6:
        // Breed type.
        return SHARE_REMAINING_WIDTH;

      case 7:
        // Gender.
        return SIZE_TO_COLUMN_NAME;

      default:
        return SIZE_TO_COLUMN_NAME;
    }
  }

  /**
   * Get the help id for the specified column in the dataModel.
   * 
   * @param column
   *           The index of the column to retrieve the help id for
   * @return String The help id
   */
  public String getHelpID(int column) {
    // These help ids must stay in the same column order as getColumnName.
    switch (column) {
      case 0:
        return "camelid.sales.summary.main.csh.table.buyerColumn";

      case 1:
        return "camelid.sales.summary.main.csh.table.idColumn";

      case 2:
        return "camelid.sales.summary.main.csh.table.saleDateColumn";

      case 3:
        return "camelid.sales.summary.main.csh.table.salePriceColumn";

      case 4:
        return "camelid.sales.summary.main.csh.table.saleWeightColumn";

      case 5:
        return "camelid.sales.summary.main.csh.table.ageColumn";

      case 6:
        return "camelid.sales.summary.main.csh.table.camelidBreedColumn";

      case 7:
        return "camelid.sales.summary.main.csh.table.genderColumn";

      default:
        break;
    }

    // Null is returned for any column outside 0 to 7.
    return null;
  }

  /**
   * Inner class used to hold CamelidAnimal objects.
   */
  public class CamelidAnimalTableHolder {
    // Define the colums we can sort.
    public final static int SORT_OWNER = 0;
    public final static int SORT_ID = 1;
    public final static int SORT_SALE_PRICE = 2;
    public final static int SORT_SALE_WEIGHT = 3;
    public final static int SORT_AGE = 4;
    public final static int SORT_BREED = 5;
    public final static int SORT_GENDER = 6;
    public final static int SORT_SALE_DATE = 7;

    // The animal item we are holding.
    public CamelidAnimal value = null;

    /**
     * CamelidAnimalTableHolder constructor
     * 
     * @param item
     *           The animal item we are holding
     */
    public CamelidAnimalTableHolder(Object item) {
      // Creating a holder always adds its animal to the model's running totals, so every
      // construction counts the animal once more.
      value = (CamelidAnimal) item;
      updateTotals(AnimalSalesSummaryTableModel.this.m_tableTotals);
    }

    /**
     * Update the passed in table with the values of item passed in.
     * 
     * @param valueTable
     *           The table to update with values
     */
    public void updateTotals(Hashtable valueTable) {
      // The year is read on every call, so selection totals computed later use the year current at
      // that moment, which can differ from the one used when the table was built.
      int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
      // The "#.#" pattern is used here only to parse text; parse accepts more digits than the
      // pattern shows.
      NumberFormat numFormat = new DecimalFormat("#.#");

      // Calculate filtered total for gender.
      if (value.getGender() == 1) {
        // Gender 1 counts as female and every other value as male. Both entries get values[1]
        // raised for every animal, so each holds its own count over the total; 3 females and 2
        // males give Female {3, 5} and Male {2, 5}. These two keys are fixed strings, unlike the
        // localized heading keys used for the other totals.
        double[] values = (double[]) valueTable.get("Female");
        if (values == null) {
          values = new double[2];
          values[0] = 0;
          values[1] = 0;
        }

        // Increment the numbers and store them.
        try {
          values[0] += 1;
          values[1] += 1;
          valueTable.put("Female", values);

          // Find and update the male column.
          values = (double[]) valueTable.get("Male");
          if (values == null) {
            values = new double[2];
            values[0] = 0;
            values[1] = 0;
          }

          values[1] += 1;
          valueTable.put("Male", values);
        } catch (Throwable toss) {
          // Ignore, invalid value
        }
      } else {
        double[] values = (double[]) valueTable.get("Male");
        if (values == null) {
          values = new double[2];
          values[0] = 0;
          values[1] = 0;
        }

        // Increment the numbers and store them.
        try {
          values[0] += 1;
          values[1] += 1;
          valueTable.put("Male", values);

          // Find and update the female column.
          values = (double[]) valueTable.get("Female");
          if (values == null) {
            values = new double[2];
            values[0] = 0;
            values[1] = 0;
          }

          values[1] += 1;
          valueTable.put("Female", values);
        } catch (Throwable toss) {
          // Ignore, invalid value
        }
      }

      // Update age.
      int age = value.getAgeForYear(currentYear);
      // Animals with a birth year of 0 are left out of both the age sum and the age count, so they
      // do not lower the average.
      if (value.getBirthDate().getYear() != 0) {
        // The totals are keyed by the localized column heading, so readers must look up with
        // getColumnName(5), not a fixed string.
        double[] values = (double[]) valueTable.get(AnimalSalesSummaryTableModel.this.getColumnName(5));
        if (values == null) {
          values = new double[2];
          values[0] = 0;
          values[1] = 0;
        }

        // Increment the numbers and store them.
        try {
          // The average age is values[0] / values[1]; ages 2, 4 and 9 give {15, 3} and an average
          // of 5.
          values[0] += age;
          values[1] += 1;
          valueTable.put(AnimalSalesSummaryTableModel.this.getColumnName(5), values);
        } catch (Throwable toss) {
          // Ignore, invalid value
        }
      }

      // Update sale columns. This is a little shaky since
      // we are only pulling from one animals sale for the year.
      SaleEvent[] events = value.getSoldEventsForYear(currentYear);
      // Only the first sale event of the year is used for price and weight, so later sales of the
      // same animal in that year are not counted.
      if (events.length != 0) {
        double[] values = (double[]) valueTable.get(AnimalSalesSummaryTableModel.this.getColumnName(3));
        if (values == null) {
          values = new double[2];
          values[0] = 0;
          values[1] = 0;
        }

        // This parser uses the default locale's separators and stops at the first character it
        // cannot read, so "120 lbs" counts as 120. The bar graph in the constructor uses
        // Float.parseFloat instead, which throws on such text, so the two can count different
        // sales.
        try {
          // If parsing fails, the exception skips both the increment and the put, so values[1]
          // counts only parseable prices. For example, {450.0, 3} gives an average of 150.
          values[0] += numFormat.parse(events[0].getSalePrice()).doubleValue();

          // Increment the numbers and store them.
          values[1] += 1;
          valueTable.put(AnimalSalesSummaryTableModel.this.getColumnName(3), values);
        } catch (Throwable toss) {
          // Ignore, invalid value
        }

        // Now the sale weight.
        values = (double[]) valueTable.get(AnimalSalesSummaryTableModel.this.getColumnName(4));
        if (values == null) {
          values = new double[2];
          values[0] = 0;
          values[1] = 0;
        }

        try {
          // Weight is handled on its own, so a bad weight does not undo a price that was already
          // counted for the same animal.
          values[0] += numFormat.parse(events[0].getSaleWeight()).doubleValue();

          // Increment the numbers and store them.
          values[1] += 1;
          valueTable.put(AnimalSalesSummaryTableModel.this.getColumnName(4), values);
        } catch (Throwable toss) {
          // Ignore, invalid value
        }
      }
    }

    /**
     * Build the sort key of this item for the current sort member.
     * 
     * @return String For this item
     */
    public String toString() {
      // The string returned here is the sort key. "\0" separates the fields so that a shorter
      // field sorts before a longer one that starts the same way, and the unique id at the end
      // breaks ties between otherwise equal rows.
      int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();

      // The key is rebuilt on every call from the outer model's m_sortMember and the current year,
      // so changing either changes where existing holders sort.
      switch (m_sortMember) {
        case SORT_OWNER: {
          Owner owner = value.getOwnerForYear(currentYear);
          // "Z" stands in when there is no owner for the year, so that animal still gets a key.
          String ownerString = (owner != null) ? owner.getDisplayName() : "Z";
          StringBuffer buffer = new StringBuffer(150);
          buffer.append(ownerString);
          // The leading name is the owner for the year, while this tie-breaker uses getOwner
          // instead.
          String ownerID = (value.getOwner() == null) ? "Z" : "" + value.getOwner().getUniqueId();
          buffer.append(RanchCalculator.getNumericValue(value.getDisplayName()) + "\0" + value.getDisplayName() + "\0"
              + ownerID + "\0" + value.getUniqueId());

          return buffer.toString();
        }

        case SORT_ID: {
          String stringVal = value.getDisplayName();
          StringBuffer buffer = new StringBuffer(100);
          // The numeric part of the display name comes first, so ids order by the value from
          // getNumericValue before falling back to the full name.
          buffer.append(RanchCalculator.getNumericValue(value.getDisplayName())).append("\0");
          buffer.append(stringVal);
          // Equal display names are ordered next by birth year and then by unique id.
          buffer.append("\0").append("" + value.getBirthDate().getYear()).append("\0").append("" + value.getUniqueId());

          return buffer.toString();
        }

        case SORT_SALE_PRICE: {
          SaleEvent[] events = value.getSoldEventsForYear(currentYear);
          // In character order "N/A" sorts after any key that starts with a zero pad, so animals
          // with no sale that year follow priced ones when ascending.
          if (events.length != 0) {
            String stringVal = RanchCalculator.getNumericValue("" + events[0].getSalePrice());
            StringBuffer buffer = new StringBuffer(11);
            // The number is left-padded with zeros to ten characters so that string order matches
            // numeric order. For example, "95" becomes "0000000095" and sorts before "0000000120".
            // Values longer than ten characters get no padding.
            for (int idx = 0; idx < 10 - stringVal.length(); idx++) {
              buffer.append("0");
            }

            buffer.append(stringVal);
            // The fixed ten-character width keeps the number apart from the display name without a
            // separator.
            return buffer.toString() + value.getDisplayName() + "\0" + value.getUniqueId();
          }

          // An animal with no sale event that year gets the fixed key "N/A".
          return "N/A";
        }

        case SORT_SALE_WEIGHT: {
          SaleEvent[] events = value.getSoldEventsForYear(currentYear);
          if (events.length != 0) {
            String stringVal = RanchCalculator.getNumericValue("" + events[0].getSaleWeight());
            StringBuffer buffer = new StringBuffer(11);
            for (int idx = 0; idx < 10 - stringVal.length(); idx++) {
              buffer.append("0");
            }

            buffer.append(stringVal);
            return buffer.toString() + value + "\0" + value.getUniqueId();
          }

          return "N/A";
        }

        case SORT_AGE: {
          // As text, an age of "10" sorts before "9". Between equal ages the current owner's id
          // decides, with "Z" for no owner, and then the unique id.
          String owner = (value.getOwner() == null) ? "Z" : "" + value.getOwner().getUniqueId();
          // Age is not padded, so it is compared as text, not as a number.
          return value.getAgeForYear(currentYear) + "\0" + owner + "\0" + value.getUniqueId();
        }

        case SORT_BREED: {
          Breed breed = value.getBreed();
          // Lowercase "z" sorts after every digit and uppercase letter, so breedless animals
          // follow breeds whose names start with those.
          if (breed == null) {
            // Animals without a breed get a "z" prefix followed by their unique id.
            return "z" + value.getUniqueId();
          } else {
            return breed.getDisplayName() + RanchCalculator.getNumericValue(value.getDisplayName()) + "\0"
                + value.getDisplayName() + "\0" + value.getUniqueId();
          }
        }

        case SORT_GENDER: {
          // Animals of one gender are ordered by unique id alone.
          return value.getGender() + "\0" + value.getUniqueId();
        }

        case SORT_SALE_DATE: {
          SaleEvent[] events = value.getSoldEventsForYear(currentYear);
          if (events.length != 0) {
            // The key starts with the event date's string form, so the order follows that text.
            String stringVal = "" + events[0].getEventDate();
            return stringVal + value.getDisplayName() + "\0" + value.getUniqueId();
          }

          return "N/A";
        }

        default: {
          // An unknown sort member gives every holder the same empty key.
          return "";
        }
      }
    }
  }  

  /**
   * Access method for the hasTotals property.
   *
   * @return    true indicates we do have totals support, false otherwise
   */
  public boolean hasTotalsSupport() {
    return true;
  }

  /**
   * Access method for the tableTotals property.
   *
   * @return    the current value of the tableTotals property
   */
  public java.util.Hashtable getTableTotals() {
    // The live table is returned, not a copy, so a caller that changes it changes the model's
    // totals. It is filled only while holders are being built.
    return m_tableTotals;
  }

  /**
   * Access method for the selectedTotals property.
   * 
   * @return The currently selected items totals for all visible columns.
   */
  public Hashtable getSelectedTotals() {
    // Retrive all the selected elements, iterate over them and construct a new hashtable.
    Vector selectedRows = getSelectedRows();
    // Selected totals go into a new table, so computing them never changes m_tableTotals. Null
    // means no row is selected.
    if (selectedRows != null && selectedRows.size() > 0) {
      Hashtable totals = new Hashtable();

      // Now iterate over the selected values, and trace it out.
      for (int idx = 0; idx < selectedRows.size(); idx++) {
        ((CamelidAnimalTableHolder) selectedRows.get(idx)).updateTotals(totals);
      }

      return totals;
    } else {
      // No rows selected, return a null value.
      return null;
    }
  }

  // The listeners to be notified about table modifications
  private Vector m_tableChangeListeners = null;

  // The table which is rendering this model
  private JTable m_table = null;

  // The elements, sorted by the currently selected column
  // in the table aka our sorted vector sub-class.
  private SortedVector m_sortedData = null;

  // The current sort direction
  private int m_sortDirection = 2;

  // The member that we are sorting
  private int m_sortMember = CamelidAnimalTableHolder.SORT_ID;

  // The number of animals we own.
  private int m_ownedCount = 0;

  // The number of animals we laboreously (sp) manage for other owners.
  private int m_managedCount = 0;

  // The number of animals we sold.
  private int m_totalCount = 0;

  // The model used to display the required information in a bar graph.
  private BarGraphModel m_barModel = new BarGraphModel();

  // The hashtable looks like:
  //
  // ColumnName (String) --> double[]
  //
  // values[2]: values[0] is running total, values[1] is number of items to count.
  private Hashtable m_tableTotals = new Hashtable();
}
