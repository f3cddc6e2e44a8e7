/*
 * Builds and serves the rows of the unmanaged-animals table. The constructor walks every id in the
 * BeefAnimalCategory, keeps those the filter lets through, tallies them, and wraps each in a
 * BeefAnimalTableHolder inside a SortedVector. Every cell value is the row's whole BeefAnimal, and
 * the two renderers decide which field to show. Sorting rebuilds the vector from each holder's
 * toString key, which depends on the model's sort column, and reverses it for direction 2. The
 * table's selection is saved before each resort and restored afterwards by holder identity. Edit,
 * insert and delete calls do nothing.
 */
package com.renriRo.ranchManager.ui.beef.unmanagedAnimals;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.breed.Breed;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.beef.UIConstants;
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

/** This class is the table model that is used to build the table of unmanaged animals.
 *  When it is constructed, the animals that pass the filter are loaded and put into the 
 *  sorted vector that resides within this class.  This vector supplies the rows for the
 *  JTable that actually presents the list of animals.  
 *
 * @see com.renriRo.ranchManager.ui.beef.unmanagedAnimals.UnmanagedAnimalsTableCellRenderer
 * @see com.renriRo.ranchManager.ui.beef.unmanagedAnimals.UnmanagedAnimalsTableCellPrintRenderer
*/

public class UnmanagedAnimalsTableModel implements RanchManagerTableModel, PrintableTableModel {

/** Constructor for the UnmanagedAnimalsTableModel that initializes the 
 *  vector that stores the data to be presented in the table.
 */
public UnmanagedAnimalsTableModel(JTable table) {     
    // Filter 2 is the default, which keeps animals that are unmanaged or not alive in the current
    // year.
    this(table, 2);
}

/** Constructor for the UnmanagedAnimalsTableModel that initializes the 
 *  vector that stores the data to be presented in the table and also
 *  identifies the filter that will be used for filtering the types
 *  of animals that will be displayed.
 */
public UnmanagedAnimalsTableModel(JTable table, int filterEnum) {     
    // This must be set before the loop, because filterAnimal reads it for every id.
    m_filterEnum = filterEnum;
    
    // The year is read once for the counts. Rows are not reloaded if the year changes later.
    int newYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
    JProgressBar progress = RanchManagerApplication.getProgressBar();
    RanchManagerApplication.setStatusText(UIConstants.loadString("S_STATUS_LOADING_UNMANAGED_ANIMALS"));
    
    m_table = table;
    // The listener vector must exist before populateInitialData, whose resort fires a change event
    // to it.
    m_tableChangeListeners = new Vector(5, 3);
    m_sortedData = new SortedVector();
  
    DataCategory bfCat = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory");
    Vector animals = new Vector(50, 25);
    
    Enumeration bfEnum = bfCat.getEntityIds();

    progress.setValue(0);  
    progress.setMinimum(0);
    // The bar's maximum is the category's full count, because every id advances the loop whether
    // it is kept or not.
    progress.setMaximum(bfCat.getCount());
    
    String bfId;
    BeefAnimal currAnimal;
    int count = 1;
            
    while (bfEnum.hasMoreElements()) {
       bfId = (String)bfEnum.nextElement();
       // filterAnimal returns false for animals to keep, so the negation selects the kept ones.
       // filterAnimal loads the animal itself, and a kept animal is loaded again here.
       if (!filterAnimal(bfId)) {     
          currAnimal = (BeefAnimal)bfCat.loadEntity(bfId);
          animals.add(currAnimal);
          // An owner whose unique id is "0" counts as owned. Any other owner, or no owner for the
          // year, counts as managed. The total counts every kept animal, so owned plus managed
          // equals total.
          if (currAnimal.getOwnerForYear(newYear)!=null && currAnimal.getOwnerForYear(newYear).getUniqueId().equals("0")) {
              ++m_ownedCount;
          }
          else {
              ++ m_managedCount;
          }
          ++m_totalCount;
       }
       // The bar moves only on every tenth id. For example, with 25 ids, count starts at 1, the
       // bar is set to 10 and then 20, and count ends at 26.
       if(count%10 == 0) {
           progress.setValue(count++);
       }
       else {
           ++count;
       }            
    }
    
    // Sorting happens inside this call with the default direction 2 and the ID column.
    populateInitialData(animals);   
    
    // The bar and the status text are reset once loading has finished.
    progress.setValue(0); 
    RanchManagerApplication.setStatusText("");
}

/**
 * Returns false when the animal should be shown and true when it should be dropped. Filter 0 keeps
 * unmanaged living animals, 1 keeps unmanaged dead ones, and 2 keeps any animal that is unmanaged
 * or not alive. Any other filter value drops every animal. For example, with filter 2 a managed
 * animal that is not alive this year is kept, and a managed living one is dropped.
 */
public boolean filterAnimal(String animalId) {
    
    int newYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();    
    DataCategory bfCat = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory");    
    BeefAnimal currAnimal = (BeefAnimal)bfCat.loadEntity(animalId);
    
    if (m_filterEnum == 0) {
        if (!currAnimal.isManagedForYear(newYear) && currAnimal.isAlive(newYear)) {
            return false;
        }
    }
    else if (m_filterEnum == 1) {
        if (!currAnimal.isManagedForYear(newYear) && !currAnimal.isAlive(newYear)) {
            return false;
        }
    }
    else if (m_filterEnum == 2) {
        if (!currAnimal.isManagedForYear(newYear) || !currAnimal.isAlive(newYear)) {
            return false;
        }
    }
    return true;
}

public void addTableModelListener(TableModelListener listener) {
    m_tableChangeListeners.addElement(listener);
}

public void removeTableModelListener(TableModelListener listener) {
    m_tableChangeListeners.removeElement(listener);
}
public int getColumnCount() {
    // Seven columns, matching the renderers' cases 0 to 6 and the titles in getColumnName.
    return 7;
}
public int getRowCount() {
    return m_sortedData.size();
}
public boolean isCellEditable(int row, int col) {
    return false;
}
public Class getColumnClass(int col) {
    // Every column is typed as BeefAnimal, which fits getValueAt returning the animal for any
    // column.
    return BeefAnimal.class;
}
public Object getValueAt(int row, int col) {
    // col is ignored, and the renderer uses the column index to choose what to display.
    BeefAnimalTableHolder currItem = (BeefAnimalTableHolder)m_sortedData.elementAt(row);
    return currItem.value;
}
public void setValueAt(Object object, int row, int col) {
    // Do nothing here.
}
/**
 * setSortingColumn and getSortingColumn map sort members through these same titles. If two titles
 * were equal, the first match would win.
 */
public String getColumnName(int column) {
    if (column==0) {
        return UIConstants.loadString("S_OWNER_TITLE");
    }
    else if(column==1) {
       return UIConstants.loadString("S_ID_LABEL");
    }
    else if(column==2) {
       return UIConstants.loadString("S_BIRTH_WEIGHT_LABEL");
    }
    else if(column==3) {
        return UIConstants.loadString("S_BIRTH_DATE_LABEL");
    }
    else if(column==4) {
        return UIConstants.loadString("S_YEAR_LABEL");
    }
    else if(column==5) {
        return UIConstants.loadString("S_BREED_LABEL");
    }
    else if(column==6) {
        return UIConstants.loadString("S_GENDER_LABEL");
    }    
    else {
        return "-?-";                    
    }
}
/**
 * Clears the vector, or creates it if absent, wraps each element in a holder and inserts it, then
 * resorts so the current direction applies. Every element must be a BeefAnimal, or the cast fails.
 */
public void populateInitialData(Vector object) {
    if (m_sortedData != null) {
        m_sortedData.removeAllElements();
    }
    else {
        m_sortedData = new SortedVector();
    }

    for (int i = 0; i < object.size(); i++) {
        BeefAnimal pt = (BeefAnimal)object.elementAt(i); 
        BeefAnimalTableHolder pth = new BeefAnimalTableHolder(pt);
        m_sortedData.addSortedElement(pth);
    }

    //apply the current sort direction to the new data
    resort();
}
public void deleteRows(int[] rowsToRemove) {
    //do nothing here.
}

/** Changes the sort direction, if any, on the data managed by this vector.
 */
public void setSortDirection(int newDirection) {
    // Setting the same direction again returns without a resort or an event.
    if (newDirection == m_sortDirection) {
        return;
    }
    m_sortDirection = newDirection;
    switch (m_sortDirection) {
        // Direction 0 only records the value, and rows keep their present order.
        case 0:
            break;
        case 1:
            // The selection is saved as holders before resorting, because row indices change.
            Vector selectedRows = getSelectedRows();
            resort();
            reselectRows(selectedRows);
        case 2:
            selectedRows = getSelectedRows();
            resort();
            reselectRows(selectedRows);            
            break;
    }
}

/** Returns the value for the current sort direction.
 */
public int getSortDirection() {
    return m_sortDirection;
}

/** Changes the column upon which sorting is to be based.  
 */
public void setSortingColumn(String colName) {
    // Matches the given title against each column title. A title that matches none keeps the
    // previous sort member, though the rows are still resorted and reselected.
    if (getColumnName(0).equals(colName)) {
        m_sortMember = BeefAnimalTableHolder.SORT_OWNER;
    }
    else if(getColumnName(1).equals(colName)) {
       m_sortMember = BeefAnimalTableHolder.SORT_ID;
    }
    else if(getColumnName(2).equals(colName)) {
       m_sortMember = BeefAnimalTableHolder.SORT_BIRTH_WEIGHT;
    }
    else if(getColumnName(3).equals(colName)) {
       m_sortMember = BeefAnimalTableHolder.SORT_BIRTH_DATE;
    }
    else if(getColumnName(4).equals(colName)) {
       m_sortMember = BeefAnimalTableHolder.SORT_YEAR;
    }
    else if(getColumnName(5).equals(colName)) {
       m_sortMember = BeefAnimalTableHolder.SORT_BREED;
    }
    else if(getColumnName(6).equals(colName)) {
       m_sortMember = BeefAnimalTableHolder.SORT_GENDER;
    }
    
    Vector selectedRows = getSelectedRows();
    resort();
    reselectRows(selectedRows);
}

/** Returns a String value ofr the current sort column.
 */ 
public String getSortingColumn() {
    if (m_sortMember == BeefAnimalTableHolder.SORT_OWNER) {
        return getColumnName(0);
    }
    else if(m_sortMember == BeefAnimalTableHolder.SORT_ID) {
       return getColumnName(1);
    }
    else if(m_sortMember == BeefAnimalTableHolder.SORT_BIRTH_WEIGHT) {
       return getColumnName(2);
    }
    else if(m_sortMember == BeefAnimalTableHolder.SORT_BIRTH_DATE) {
       return getColumnName(3);
    }
    else if(m_sortMember == BeefAnimalTableHolder.SORT_YEAR) {
       return getColumnName(4);
    }
    else if(m_sortMember == BeefAnimalTableHolder.SORT_BREED) {
       return getColumnName(5);
    }
    else if(m_sortMember == BeefAnimalTableHolder.SORT_GENDER) {
       return getColumnName(6);
    }   
    else {
        // An unknown member reports the ID column.
        return getColumnName(1);
    }
}
/** Returns true if this column can be sorted upon.
 */
public boolean isColumnSortable(String columnName) {    
    return true;
}
/** Returns true if this model is sorting at present. 
 */
public boolean isSorting() {
    // Direction 0 means the rows are unsorted.
    if (m_sortDirection != 0) {
        return true;
    }
    return false;
}
/**
 * The new, deleted and updated lists are null, because the model records no changes.
 */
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
    // Unwraps each holder in the current display order, giving the same result as
    // getOrderedAnimals. The extra slot only reserves capacity.
    Vector allDisbursements = new Vector(m_sortedData.size() + 1);
    for (int i = 0; i < m_sortedData.size(); i++) {
        BeefAnimalTableHolder taxPayor = (BeefAnimalTableHolder)m_sortedData.get(i);
        allDisbursements.add(taxPayor.value);
    }
    return allDisbursements;
}
public Object getObjectAt(int row) {
   // Returns the animal at a row of the model's current order.
   BeefAnimalTableHolder beefAnimal = (BeefAnimalTableHolder)m_sortedData.elementAt(row);
   return beefAnimal.value;
}
public void insertObject(Object object) {
    //Do nothing here...
}
public void updateObject(Object object) {
    //Do nothing here...
}
public Vector getOrderedAnimals() {
    Vector orderedAnimals = new Vector(m_sortedData.size());
    int size = m_sortedData.size();
    
    for(int i=0; i < size; i++) {
       orderedAnimals.add(((BeefAnimalTableHolder)m_sortedData.elementAt(i)).value);        
    }    
    return orderedAnimals;
}

public int getOwnedCount() {
    return m_ownedCount;
}

public int getManagedCount() {
    return m_managedCount;
}

public int getTotalCount() {
    return m_totalCount;
}

protected void fireTableChangeEvent() {
    // A TableModelEvent built from the source alone tells listeners that all row data changed, so
    // the JTable requeries every row.
    TableModelEvent event = new TableModelEvent(this);
    for (int i = 0; i < m_tableChangeListeners.size(); i++) {
        TableModelListener listener = (TableModelListener)m_tableChangeListeners.elementAt(i);
        listener.tableChanged(event);
    }
}
/**
 * Direction 1 rebuilds the vector through addSortedElements, which recomputes every holder's key.
 * Direction 2 does the same and then copies the result back to front: if sorting yields A, B, C,
 * direction 2 yields C, B, A. Direction 0 leaves the order alone but still fires the change event.
 */
protected void resort() {
    if (m_sortDirection==1) {
        SortedVector tempVector = new SortedVector();
        tempVector.addSortedElements(m_sortedData);
        m_sortedData = tempVector;
    }
    else if (m_sortDirection==2) {
          SortedVector tempVector = new SortedVector();
          tempVector.addSortedElements(m_sortedData);
          m_sortedData = tempVector;

          // Reverse the sorted order
          tempVector = new SortedVector();
          int size = m_sortedData.size();
          for (int i = 0; i < size; i++) {
              // Plain add is used here, so the reversed order is kept as is.
              tempVector.add(m_sortedData.elementAt(size-i-1));
          }
          
          m_sortedData = tempVector;
          tempVector = null;      
    }
    
    fireTableChangeEvent();
}
protected Vector getSelectedRows() {
    // The selected view indices are used directly as positions in m_sortedData.
    int[] selectedRows = m_table.getSelectedRows();
    Vector selectedItems = new Vector(5, 3);
    for(int i=0;  selectedRows != null && i < selectedRows.length; i++) {
        selectedItems.addElement(m_sortedData.elementAt(selectedRows[i]));
    }
    return selectedItems;
}
/**
 * Finds each saved holder's new index by reference, then rebuilds the selection. The first index
 * replaces any old selection, and the rest are added. No saved holders means the selection is
 * cleared.
 */
protected void reselectRows(Vector selectedItems) {
    int[] selectedRows = new int[selectedItems.size()];
    for(int i=0; i < selectedItems.size(); i++) {
        for(int j=0; j < m_sortedData.size(); j++) {
            if(selectedItems.elementAt(i) == m_sortedData.elementAt(j)) {
                selectedRows[i] = j;
            }
        }   
    }
    if(selectedRows.length != 0) {
        ListSelectionModel selectionModel = m_table.getSelectionModel();
        for(int i=0; i< selectedRows.length; i++) {
            if(i==0) {
               selectionModel.setSelectionInterval(selectedRows[i], selectedRows[i]);
            }
            else {                       
               selectionModel.addSelectionInterval(selectedRows[i], selectedRows[i]);      
            }                                      
        }
    }
    else {
        m_table.clearSelection();
    }
}
public String getHelpID(int col) {
    // Each of the columns 0 to 6 has its own help id, and any other column returns null.
    switch (col) {
        case 0:
            return "beef.unmanagedAnimals.csh.table.ownerColumn";
        case 1:
            return "beef.unmanagedAnimals.csh.table.idColumn";
        case 2:
            return "beef.unmanagedAnimals.csh.table.birthWeightColumn";
        case 3:
            return "beef.unmanagedAnimals.csh.table.birthDateColumn";
        case 4:
            return "beef.unmanagedAnimals.csh.table.yearColumn";
        case 5:
            return "beef.unmanagedAnimals.csh.table.breedColumn";
        case 6:
            return "beef.unmanagedAnimals.csh.table.genderColumn";
        default:
            return null;
    }
}
/**
 * The width argument is not used. Columns 0, 1 and 5 return -1, and all others return -2.
 */
public int getColumnWidth(int col, int width) {
    switch (col) {
        case 0:
            return -1;
        case 1:
            return -1;
        case 2:
            return -2;
        case 3:
            return -2;
        case 4:
            return -2;
        case 5:
            return -1;
        case 6:
            return -2;
        default:
            return -2;
    }
}
/**
 * A non-static inner class, so each holder's toString reads the enclosing model's m_sortMember.
 * Changing the sort column therefore changes every holder's key at once. The SORT_ constants equal
 * the column indices 0 to 6.
 */
public class BeefAnimalTableHolder {
    public static final int SORT_OWNER = 0;
    public static final int SORT_ID = 1;
    public static final int SORT_BIRTH_WEIGHT = 2;
    public static final int SORT_BIRTH_DATE = 3;   
    public static final int SORT_YEAR = 4;
    public static final int SORT_BREED = 5;
    public static final int SORT_GENDER = 6;
    
    public BeefAnimal value = null;
    
    public BeefAnimalTableHolder(Object object) {
        value = (BeefAnimal)object;
    }
    public String toString() {
        
        //Get the year from the application frame
        int newYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
        
        switch (m_sortMember) {
            case SORT_OWNER:
                Owner localOwner = value.getOwnerForYear(newYear);
                // A missing owner uses "Z" for both the name part and the owner-id part. The key
                // is the owner name, then the numeric part of the animal name, the name, the owner
                // id and the animal id.
                String ownerData = ((localOwner != null) ? localOwner.getDisplayName() : "Z");
                StringBuffer buf = new StringBuffer(150);
    
                buf.append(ownerData);
    
                String ownerInfo = ((value.getOwnerForYear(newYear) == null) ? "Z" : value.getOwnerForYear(newYear).getUniqueId()+"");
                //This sorts the data as owner name, number, name, owner key, beef key
                buf.append(RanchCalculator.getNumericValue(value.getDisplayName())+ "\0" + value.getDisplayName() + "\0" + ownerInfo +"\0"+value.getUniqueId());
                return buf.toString();

            case SORT_ID:
                String name = value.getDisplayName();
                StringBuffer IDSortValue = new StringBuffer(100);
                // The numeric part of the name comes first, then the name, the birth year and the
                // unique id. Each field ends with "\0".
                IDSortValue.append( RanchCalculator.getNumericValue(value.getDisplayName()) ).append("\0");
                IDSortValue.append(name).append("\0").append(value.getBirthDate().getYear()+"").append("\0").append(value.getUniqueId()+"");
                return IDSortValue.toString();
                
            case SORT_BIRTH_WEIGHT:
                // The numeric value is left-padded with zeros to ten characters so that values
                // compare digit by digit. For example, 85 becomes 0000000085, which is lower
                // character by character than 0000000102. Values of ten or more digits get no
                // padding.
                String originalValue = RanchCalculator.getNumericValue(value.getBirthWeight()+"");
                StringBuffer newValue = new StringBuffer(11);
                
                for (int i = 0; i < (10-originalValue.length()); i++) {
                    newValue.append("0");
                }
                newValue.append(originalValue);                
                // The animal's own string form and its unique id follow the padded weight.
                return newValue.toString() + value + "\0" + value.getUniqueId();
                
            case SORT_BIRTH_DATE:        
                // The key is the birth date's string form, the owner id or "Z", and the animal id.
                String localOwnerInfo = ((value.getOwnerForYear(newYear) == null) ? "Z" : value.getOwnerForYear(newYear).getUniqueId()+"");
                //This sorts the data as date, owner key, beef key
                return value.getBirthDate()+ "\0" + localOwnerInfo +"\0"+ value.getUniqueId();
                                
            case SORT_YEAR:               
               // The birth-year letter leads, so animals group by that letter, then by the numeric
               // part and name.
               return RanchCalculator.getCattleLetterForYear(value.getBirthDate().getYear()) 
                      + RanchCalculator.getNumericValue(value.getDisplayName()) + "\0" 
                      + value.getDisplayName() + "\0" 
                      + value.getUniqueId();                    
                                                
            case SORT_BREED:   
               Breed valueBreed = value.getBreed();
               // A missing breed gives "z" plus the unique id, with no name parts.
               if(valueBreed == null) {
                  return ("z" + value.getUniqueId()+"");
               }
               //This sorts the data as breed, number, name, beef key
               return valueBreed.getDisplayName() + RanchCalculator.getNumericValue(value.getDisplayName()) + 
                      "\0" + value.getDisplayName() + "\0" + value.getUniqueId();   
                      
            case SORT_GENDER:               
               // The key is the gender code, then the unique id.
               return value.getGender() + "\0" + value.getUniqueId(); 
            default:                
                // A sort member outside 0 to 6 would give every holder the same empty key.
                return "";                
        }
    }
}
/** Totals are not supported for this table.
 */
public boolean hasTotalsSupport() {
    return false;
}
/** Totals are not supported for this table.
 */
public Hashtable getTableTotals() {
    return null;
}
/** Totals are not supported for this table.
 */
public Hashtable getSelectedTotals() {
    return null;
}

/**
 * These listeners are notified by fireTableChangeEvent after every resort.
 */
private Vector m_tableChangeListeners = null;
/**
 * The JTable is used only to save and restore the selection around a resort.
 */
private JTable m_table = null;
private SortedVector m_sortedData = null;
/**
 * Starts at 2, so the first load is sorted and then reversed.
 */
private int m_sortDirection = 2;
/**
 * Starts at the ID column, which getSortingColumn also reports for unknown members.
 */
private int m_sortMember = BeefAnimalTableHolder.SORT_ID;

/**
 * These counts are set only while the constructor loads animals.
 */
private int m_ownedCount = 0;
private int m_managedCount = 0;
private int m_totalCount = 0;

/**
 * The 2 here is replaced by the constructor's argument before any filtering.
 */
private int m_filterEnum = 2;
}
