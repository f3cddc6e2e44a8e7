package com.renriRo.ranchManager.ui.account;

import com.renriRo.ranchManager.data.account.Account;
import com.renriRo.ranchManager.data.account.AccountEntry;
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

/**
 * Table model we use for displaying our cash journal
 */
public class AccountEntryTableModel implements RanchManagerTableModel, PrintableTableModel {

    /**
     * Constructor takes a list of AccountEntry objects.
     * 
     * @param sourceModel
     *            the table this model is displayed in
     * @param data
     *            the list of initial data to display in the table
     */
    public AccountEntryTableModel(JTable sourceModel, Vector data, int accountType) {
        // The table must be stored before any resort, since selection save and restore read the
        // table's selected rows.
        m_table = sourceModel;
        // Entries are loaded while the sort member is still at its default of date, so the initial
        // order is by transaction date.
        populateInitialData(data);
        m_accountType = accountType;
    }

    // = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = =
    // implementation of RanchManagerTableModel
    // = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = =
    /**
     * Adds a listener to this table model
     * 
     * @param listener
     *            the listener to add
     */
    public void addTableModelListener(TableModelListener listener) {
        m_tableChangeListeners.addElement(listener);
    }

    /**
     * Removes a listener from this table model
     * 
     * @param listener
     *            the listener to remove
     */
    public void removeTableModelListener(TableModelListener listener) {
        m_tableChangeListeners.removeElement(listener);
    }

    /**
     * Returns the number of columns in this table model
     * 
     * @return the number of columns
     */
    public int getColumnCount() {
        // account, date, to/from, memo, date paid, payment type, check number, and amount
        return 8;
    }

    /**
     * Returns the number of rows in this table model
     * 
     * @return the number of rows
     */
    public int getRowCount() {
        return m_sortedData.size();
    }

    /**
     * Indicates if the cell specified by the row and column index is editable
     * 
     * @param row
     *            the row number
     * @param col
     *            the column number
     * @return true if editable, false if not
     */
    public boolean isCellEditable(int row, int col) {
        return false;
    }

    /**
     * Returns the class for the specified column
     * 
     * @param col
     *            the column number
     * @return The class
     */
    public Class getColumnClass(int col) {
        return AccountEntry.class;
    }

    /**
     * Gets the value at the specified cell
     * 
     * @param row
     *            the row number
     * @param col
     *            the column number
     * @return the object representing the value
     */
    public Object getValueAt(int row, int col) {
        // Rows map to positions in the current sorted order, not to the order of the data passed
        // in.
        AccountEntryTableHolder itemHolder = (AccountEntryTableHolder)m_sortedData.elementAt(row);
        return itemHolder.value;
    }

    /**
     * Gets the name for the specified column
     * 
     * @param column
     *            the column number
     * @return the column name
     */
    public String getColumnName(int column) {
        if(column == 0) {
            return UIConstants.loadString("S_ACCOUNT_LABEL");
        } else if(column == 1) {
            return UIConstants.loadString("S_DATE_LABEL");
        } else if(column == 2) {
            return UIConstants.loadString("S_NAME_LABEL");
        } else if(column == 3) {
            return UIConstants.loadString("S_MEMO_LABEL");
        } else if(column == 4) {
            return UIConstants.loadString("S_PAID_LABEL");
        } else if(column == 5) {
            return UIConstants.loadString("S_PAYMENT_TYPE_LABEL");
        } else if (column == 6) {
            return UIConstants.loadString("S_CHECK_NUMBER_LABEL");
        } else if(column == 7) {
            return UIConstants.loadString("S_AMOUNT_LABEL");
        } else {
            // Any column index outside 0 to 7 gets a placeholder heading.
            return "-?-";
        }
    }

    /**
     * Sets the value at the specified cell
     * 
     * @param value
     *            the new value
     * @param row
     *            the row number
     * @param col
     *            the column number
     */
    public void setValueAt(Object value, int row, int col) {
    }

    /**
     * Populates the initial set of data to display in the table
     * 
     * @param data
     *            the initial data to display in the table
     */
    public void populateInitialData(Vector data) {
        // first clear out all existing data...
        if(m_sortedData != null) {
            m_sortedData.removeAllElements();
        } else {
            m_sortedData = new SortedVector();
        }

        // add the data to the table model
        for(int idx = 0; idx < data.size(); idx++) {
            AccountEntry item = (AccountEntry)data.elementAt(idx);
            // The running total only grows here; it is never reset, so calling this method again
            // adds the new amounts onto the old total.
            m_totalCount += item.getAmount();
            AccountEntryTableModel.AccountEntryTableHolder entryHolder =
                new AccountEntryTableModel.AccountEntryTableHolder(item);
            // Each holder is inserted by its toString key, so the active sort member decides where
            // it lands.
            m_sortedData.addSortedElement(entryHolder);
        }
    }

    /**
     * Sets the sorting direction for our table
     * 
     * @param newDirection
     *            the new sorting direction
     */
    public void setSortDirection(int newDirection) {
        // if the direction has changed...
        if(newDirection != m_sortDirection) {
            // remember it
            m_sortDirection = newDirection;

            // change our sort based on it
            switch(m_sortDirection) {
                // Direction 0 records the change but keeps the current row order, and no change
                // event is fired.
                case 0:
                    break;

                // Direction 1 runs into case 2, so the data is resorted twice; with direction 1
                // each resort sorts ascending.
                case 1: {
                    Vector selectedRows = getSelectedRows();
                    resort();
                    reselectRows(selectedRows);
                }
                // falls through
                case 2: {
                    Vector selectedRows = getSelectedRows();
                    resort();
                    reselectRows(selectedRows);
                }
                break;
            }
        }
    }

    /**
     * Gets the sorting direction for this table model
     * 
     * @return the sorting direction
     */
    public int getSortDirection() {
        return m_sortDirection;
    }

    /**
     * Sets the column for sorting
     * 
     * @param columnName
     *            the new sort column for this table model
     */
    public void setSortingColumn(String columnName) {
        // The sort column is matched by its localized heading text, so the caller must pass a name
        // exactly as getColumnName returns it. An unknown name keeps the previous sort member but
        // still resorts.
        if(getColumnName(0).equals(columnName)) {
            m_sortMember = AccountEntryTableHolder.SORT_ACCOUNT;
        } else if(getColumnName(1).equals(columnName)) {
            m_sortMember = AccountEntryTableHolder.SORT_DATE;
        } else if(getColumnName(2).equals(columnName)) {
            m_sortMember = AccountEntryTableHolder.SORT_NAME;
        } else if(getColumnName(3).equals(columnName)) {
            m_sortMember = AccountEntryTableHolder.SORT_MEMO;
        } else if(getColumnName(4).equals(columnName)) {
            m_sortMember = AccountEntryTableHolder.SORT_PAID;
        } else if(getColumnName(5).equals(columnName)) {
            m_sortMember = AccountEntryTableHolder.SORT_PAYMENT_TYPE;
        } else if (getColumnName(6).equals(columnName)) {
            m_sortMember = AccountEntryTableHolder.SORT_CHECK_NUM;
        } else if(getColumnName(7).equals(columnName)) {
            m_sortMember = AccountEntryTableHolder.SORT_AMOUNT;
        }
        // Selected holders are captured before the resort and found again afterwards, so the same
        // entries stay selected after their row indexes change.
        Vector selectedRows = getSelectedRows();
        resort();
        reselectRows(selectedRows);
    }

    /**
     * Gets the column for sorting
     * 
     * @return the column sorting got this table model
     */
    public String getSortingColumn() {
        if(m_sortMember == AccountEntryTableHolder.SORT_ACCOUNT) {
            return getColumnName(0);
        } else if(m_sortMember == AccountEntryTableHolder.SORT_DATE) {
            return getColumnName(1);
        } else if(m_sortMember == AccountEntryTableHolder.SORT_NAME) {
            return getColumnName(2);
        } else if(m_sortMember == AccountEntryTableHolder.SORT_MEMO) {
            return getColumnName(3);
        } else if(m_sortMember == AccountEntryTableHolder.SORT_PAID) {
            return getColumnName(4);
        } else if(m_sortMember == AccountEntryTableHolder.SORT_PAYMENT_TYPE) {
            return getColumnName(5);
        } else if(m_sortMember == AccountEntryTableHolder.SORT_CHECK_NUM) {
            return getColumnName(6);
        } else if(m_sortMember == AccountEntryTableHolder.SORT_AMOUNT) {
            return getColumnName(7);
        }

        // otherwise default to the name column
        return getColumnName(2);
    }

    /**
     * @see com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel#isColumnSortable(String)
     */
    public boolean isColumnSortable(String column) {
        return true;
    }

    /**
     * @see com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel#isSorting()
     */
    public boolean isSorting() {
        // Direction 0 means unsorted; both 1 and 2 count as sorting.
        if(m_sortDirection != 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Inserts the specified item
     * 
     * @param newItem
     *            the item to insert
     */
    public void insertObject(Object newItem) {
    }

    /**
     * Updates the specified item
     * 
     * @param updatedItem
     *            the item to update
     */
    public void updateObject(Object updatedItem) {
    }

    /**
     * Deletes the specified rows
     * 
     * @param rowsToDelete
     *            the rows to delete
     */
    public void deleteRows(int[] rowsToDelete) {
    }

    /**
     * Retrieves a list of new items that have been defined since the table was displayed
     * 
     * @return the list of items added to this table
     */
    public Vector getNewItems() {
        return null;
    }

    /**
     * Gets the list of items that have been deleted since the table was displayed
     * 
     * @return the list of deleted items
     */
    public Vector getDeletedItems() {
        return null;
    }

    /**
     * Gets the list of items that have been changed since the table was displayed
     * 
     * @return the list of changed items
     */
    public Vector getUpdatedItems() {
        return null;
    }

    /**
     * Gets all the items in this view
     * 
     * @return the list of items in this view
     */
    public Vector getAllItems() {
        // The list is returned in the current display order.
        Vector results = new Vector(m_sortedData.size() + 1);
        for(int idx = 0; idx < m_sortedData.size(); idx++) {
            results.add(((AccountEntryTableHolder)m_sortedData.get(idx)).value);
        }
        return results;
    }

    /**
     * Retrieves the item at the specified row
     * 
     * @param row
     *            the row within the model
     * @return the object at the specified row in the model
     */
    public Object getObjectAt(int row) {
        return ((AccountEntryTableHolder)m_sortedData.elementAt(row)).value;
    }

    public double getTotalCount() {
        return m_totalCount;
    }

    // = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = =
    // internal implementation details
    // = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = =
    /**
     * Notify all interested listeners that we have changed.
     */
    protected void fireTableChangeEvent() {
        TableModelEvent tableModelEvent = new TableModelEvent(this);
        for(int idx = 0; idx < m_tableChangeListeners.size(); idx++) {
            TableModelListener listener = (TableModelListener)m_tableChangeListeners.elementAt(idx);
            listener.tableChanged(tableModelEvent);
        }
    }

    /**
     * Force a resort fo the underlying data
     */
    protected void resort() {
        // The sorted vector orders holders by their toString keys. Direction 2 reuses the
        // ascending sort and then copies it in reverse; for example A,B,C becomes C,B,A.
        if(m_sortDirection == 1) {
            SortedVector newSortedData = new SortedVector();
            newSortedData.addSortedElements(m_sortedData);
            m_sortedData = newSortedData;
        } else if(m_sortDirection == 2) {
            SortedVector newSortedData = new SortedVector();
            newSortedData.addSortedElements(m_sortedData);
            m_sortedData = newSortedData; // sort it

            newSortedData = new SortedVector();
            int size = m_sortedData.size();
            for(int idx = 0; idx < size; idx++) {
                newSortedData.add(m_sortedData.elementAt(size - idx - 1));
            }

            m_sortedData = newSortedData;
            newSortedData = null;
        }

        // Listeners are told of a full table change even when the direction gave no reordering.
        fireTableChangeEvent();
    }

    /**
     * Gets the currently selected rows
     * 
     * @return a list of the currently selected rows
     */
    protected Vector getSelectedRows() {
        // Selected row indexes must still refer to the current m_sortedData, so this has to run
        // before the data is replaced.
        int[] rows = m_table.getSelectedRows();

        Vector selectedRows = new Vector(5, 3);
        for(int idx = 0; rows != null && idx < rows.length; idx++) {
            selectedRows.addElement(m_sortedData.elementAt(rows[idx]));
        }
        return selectedRows;
    }

    /**
     * Reselects the specified rows
     * 
     * @param selectedRows
     *            the rows to reselect
     */
    protected void reselectRows(Vector selectedRows) {
        int[] rows = new int[selectedRows.size()];
        for(int idx = 0; idx < selectedRows.size(); idx++) {
            for(int idx1 = 0; idx1 < m_sortedData.size(); idx1++) {
                // Holders are matched by reference, which works because a resort moves the same
                // holder objects into a new vector.
                if(selectedRows.elementAt(idx) == m_sortedData.elementAt(idx1)) {
                    rows[idx] = idx1;
                }
            }
        }

        if(rows.length != 0) {
            ListSelectionModel selectionModel = m_table.getSelectionModel();
            for(int idx = 0; idx < rows.length; idx++) {
                if(idx == 0) {
                    // The first row replaces any old selection and the rest are added to it. With
                    // no rows at all, the selection is cleared.
                    selectionModel.setSelectionInterval(rows[idx], rows[idx]);
                } else {
                    selectionModel.addSelectionInterval(rows[idx], rows[idx]);
                }
            }
        } else {
            m_table.clearSelection();
        }
    }

    // = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = =
    // inner classes
    // = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = =
    /**
     * This class is used by this table model to allow for external sorting of the data.
     */
    public class AccountEntryTableHolder {
        /** Sort by account */
        public static final int SORT_ACCOUNT = 0;
        /** Sort by date */
        public static final int SORT_DATE = 1;
        /** Sort by to/from name */
        public static final int SORT_NAME = 2;
        /** Sort by memo */
        public static final int SORT_MEMO = 3;
        /** Sort by paid date */
        public static final int SORT_PAID = 4;
        /** Sort by payment type */
        public static final int SORT_PAYMENT_TYPE = 5;
        /** Sort by check number. Note this is a string that can be alpha and numeric */
        public static final int SORT_CHECK_NUM = 6;
        /** Sort by amount */
        public static final int SORT_AMOUNT = 7;

        /** The value contained in this table */
        public AccountEntry value = null;

        /**
         * Constructor takes the source object
         * 
         * @param newValue
         *            the object
         */
        public AccountEntryTableHolder(Object newValue) {
            value = (AccountEntry)newValue;
        }

        /**
         * Gets the string value for this object depending on the current sort column
         * 
         * @return Returns the string used to sort this item.
         */
        public String toString() {
            RanchManagerApplication.getApplicationFrame().getCurrentYear();

            switch(m_sortMember) {
                case SORT_DATE: {
                    // get a string for the account name...
                    String sortingValue;
                    if(value.getAccount() == null) {
                        sortingValue = "Z";
                    } else {
                        Account account = value.getAccount();
                        sortingValue = account.getDisplayName();
                    }
                    // The key is the transaction date, then the account name, then the id. A
                    // missing account sorts as "Z", near the end of upper-case names.
                    return value.getTransDate() + "\0" + sortingValue + "\0" + value.getUniqueId();
                }

                case SORT_NAME: {
                    // get a string for the to/from name
                    String sortingValue;
                    if(value.getTransTarget() == null) {
                        sortingValue = "Z";
                    } else {
                        sortingValue = value.getTransTarget().getDisplayName();
                    }

                    StringBuffer buffer = new StringBuffer(100);
                    buffer.append(sortingValue).append("\0");
                    // Two NUL separators follow the name, so the date breaks ties between equal
                    // names.
                    buffer.append("\0").append(value.getTransDate() + "").append("\0").append(
                        value.getUniqueId() + "");
                    return buffer.toString();
                }

                case SORT_AMOUNT: {
                    DecimalFormat doubleFormatter = new DecimalFormat();
                    // Padding the integer part to 15 digits makes string order match numeric order
                    // for non-negative amounts; for example 5 gives 000,000,000,000,005.00.
                    doubleFormatter.setMinimumIntegerDigits(15);
                    doubleFormatter.setMaximumFractionDigits(2);
                    doubleFormatter.setMinimumFractionDigits(2);

                    return doubleFormatter.format(value.getAmount()) + "\0" + value.getUniqueId();
                }

                case SORT_MEMO: {
                    return value.getMemo() + "\0" + value.getUniqueId();
                }

                case SORT_PAID: {
                    // get a string for the account name...
                    String sortingValue;
                    if(value.getAccount() == null) {
                        sortingValue = "Z";
                    } else {
                        Account account = value.getAccount();
                        sortingValue = account.getDisplayName();
                    }

                    return value.getDatePaid() + "\0" + sortingValue + "\0" + value.getUniqueId();
                }

                case SORT_CHECK_NUM: {
                    // The check number is padded to a fixed width of 15 so mixed alphanumeric
                    // values compare at an even length.
                    return RanchCalculator.getBufferedStringValue(15, value.getCheckNum()) + "\0" +
                        value.getUniqueId();
                }

                case SORT_PAYMENT_TYPE: {
                    return value.getPaymentType() + "\0" + value.getUniqueId();
                }

                case SORT_ACCOUNT: {
                    // get a string for the account name, padded to a fixed width...
                    Account account = value.getAccount();
                    String accountName = account != null ? account.getDisplayName() : "Z";

                    StringBuffer buffer = new StringBuffer(150);
                    buffer.append(accountName);
                    // Padding the name with NUL to 100 characters keeps longer names from mixing
                    // with the date that follows. A name of 100 or more characters gets no
                    // padding.
                    for(int idx = 0; idx < 100 - accountName.length(); idx++) {
                        buffer.append('\0');
                    }
                    buffer.append(value.getTransDate() + "\0" + value.getUniqueId());
                    return buffer.toString();
                }
            }

            // An unknown sort member yields an empty key for every row, so only insertion decides
            // the order.
            return "";
        }
    }

    // PRINTABLE TABLE MODEL ADDITIONS
    /**
     * Indicates if support for getting totals is implemented
     *                                          
     * @return true if totals can be returned, false if not
     **/        
    public boolean hasTotalsSupport() {
        return false;
    }
    
    /**
     * Retrieves printable string totals (such as $XXX.XX) for this table based on the internal set
     * of data.  Note that only those columns that should be totaled are returned.  For example,
     * a column may have a total but the table model may decide that this total is meaningless
     * and shouldn't be shown.  If support isn't provided, this method will return null
     *
     * @return A list of column keys indexing a list of values.  For example, a column "Payments"
     * which has a total of 100 would have a value of $100.00 in the list.
     **/
    public Hashtable getTableTotals() {
        return null;
    }
    
    /**
     * Retrieves printable string totals (such as $XXX.XX) for this table based on the a subset
     * of the data.  This is for the case where only a section of the table should be
     * processed for totaling.  Note that only those columns that should be totaled are returned.  
     * For example, a column may have a total but the table model may decide that this total is 
     * meaningless and shouldn't be shown.  If support isn't provided, this method will return null
     *
     * @return A list of column keys indexing a list of values.  For example, a column "Payments"
     * which has a total of 100 would have a value of $100.00 in the list.
     **/
    public Hashtable getSelectedTotals() {
        return null;
    }

    /**
     * Gets the width for the specified column.  Can return the following special values:
     * -1: Auto sizing of column.  This will size to the largest cell value that's been seen.
     * -2: Setting of a hard limit for the column size:  2x larger than smallest value.
     * @param column the column the printable table is at
     * @param pageWidth the total page width we are working with.
     * @return Returns the width of the specified column
     */
    public int getColumnWidth(int column, int pageWidth) {
        switch(column) {
            case 0:
                // -1 asks for auto sizing and -2 for a cap at twice the smallest value, as set out
                // above. Case 8 lies outside the model's 8 columns.
                return SHARE_REMAINING_WIDTH;
            case 1:
                return 60;
            case 2:
                return SHARE_REMAINING_WIDTH;
            case 3:    
                return SHARE_REMAINING_WIDTH;
            case 4: 
	            return 60;
	        case 5:
	            return SIZE_TO_COLUMN_NAME;
	        case 6: 
	            return SIZE_TO_COLUMN_NAME;
	        case 7: {
	            return SHARE_REMAINING_WIDTH;
	        }
            case 8:                
                 return 110;
        }
        return SIZE_TO_COLUMN_NAME;
    }
    
    /**
     * Gets the map used for aiding the user in finding help on a specified column in our table
     * model.
     * @param column the column we are in
     * @return the ID of the help or null if an ID cannot be found
     */
    public String getHelpID(int column) {
        // return the right mapping based on column
        switch(column) {
            case 0:
                // Account type 0 selects the income help IDs; any other value selects the expense
                // ones.
                return m_accountType == Account.TYPE_INCOME ? "account.income.csh.table.accountColumn" 
                                          : "account.expense.csh.table.accountColumn";

            case 1:
                return m_accountType == Account.TYPE_INCOME ? "account.income.csh.table.dateColumn" 
                                          : "account.expense.csh.table.dateColumn";

            case 2:
                return m_accountType == Account.TYPE_INCOME ? "account.income.csh.table.nameColumn" 
                                          : "account.expense.csh.table.nameColumn";

            case 3:
                return m_accountType == Account.TYPE_INCOME ? "account.income.csh.table.memoColumn" 
                                          : "account.expense.csh.table.memoColumn";

            case 4:
                return m_accountType == Account.TYPE_INCOME ? "account.income.csh.table.datePaidColumn" 
                                          : "account.expense.csh.table.datePaidColumn";

            case 5:
                return m_accountType == Account.TYPE_INCOME ? "account.income.csh.table.paymentTypeColumn" 
                                          : "account.expense.csh.table.paymentTypeColumn";

            case 6:
                return m_accountType == Account.TYPE_INCOME ? "account.income.csh.table.checkNumColumn" 
                                          : "account.expense.csh.table.checkNumColumn";

            case 7:
                return m_accountType == Account.TYPE_INCOME ? "account.income.csh.table.amountColumn" 
                                          : "account.expense.csh.table.amountColumn";

            default:
                break;
        } // switch
        
        // if we made it here, we didn't find a match
        return null;
    }

    // = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = =
    // Members
    // = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = =
    private Vector m_tableChangeListeners = new Vector(5, 3);
    private JTable m_table = null;
    private SortedVector m_sortedData = null;
    private int m_sortDirection = 1;
    private int m_sortMember = AccountEntryTableHolder.SORT_DATE;
    private double m_totalCount = 0;
    private int m_accountType = Account.TYPE_INCOME;
}
