/*
 * Supplies the rows of the pending-sales table. The constructor walks every beef animal in the
 * data model and keeps only those that filterAnimal passes: marked for sale, unsold this year,
 * managed this year and alive. Each kept animal is wrapped in a BeefAnimalTableHolder inside a
 * SortedVector. Every cell of a row returns the same BeefAnimal, leaving the choice of field to a
 * renderer. Sorting is driven by m_sortMember and m_sortDirection: setSortingColumn and
 * setSortDirection save the selected holders, rebuild the vector through resort, notify listeners
 * and then reselect the same holders. Owned, managed and total counts are tallied only during
 * construction.
 */
package com.renriRo.ranchManager.ui.beef.animalSales;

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

/**
 * Table model for the animal sales table
 */
 
public class AnimalSalesTableModel implements RanchManagerTableModel, PrintableTableModel
{
  // wraps an animal so that its sort key depends on the current sort column
  public class BeefAnimalTableHolder 
  {
    /**
     * Sort codes 0 to 6 match the column indices used by getColumnName, so setSortingColumn maps
     * header n to code n.
     */
    public static final int SORT_OWNER          = 0;
    public static final int SORT_ID             = 1;
    public static final int SORT_BIRTH_WEIGHT   = 2;
    public static final int SORT_BIRTH_DATE     = 3;
    public static final int SORT_YEAR           = 4;
    public static final int SORT_BREED          = 5;
    public static final int SORT_GENDER         = 6;
  
    /**
     * The wrapped animal; getValueAt, getObjectAt and the item lists hand this object back
     * unchanged, whatever the sort member.
     */
    public BeefAnimal value = null;
    
    public BeefAnimalTableHolder(Object item)
    {
      this.value = (BeefAnimal)item;
    }
  
    public String toString()
    {
      // The string is built from the outer model's m_sortMember at the time of the call, so the
      // same holder yields a different string once the sort member changes; resort rebuilds the
      // vector after such a change.
      switch (m_sortMember)
      {
        case SORT_OWNER:
          int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
          Owner owner = value.getOwnerForYear(currentYear);          
          // An animal with no owner for the current year puts "Z" in place of the owner name.
          String ownerString = (owner != null) ? owner.getDisplayName() : "Z";
          StringBuffer buffer = new StringBuffer(150);
          buffer.append(ownerString);
          // A missing base owner or a missing current-year owner gives "Z".
          String ownerID      = (value.getOwner() == null || owner == null) ? "Z" : 
          	owner.getUniqueId() + "";
          // Fields are joined with NUL characters and the unique id comes last: owner name, then
          // the numeric part of the display name, the full display name, the owner id or "Z", and
          // the unique id.
          buffer.append(RanchCalculator.getNumericValue(value.getDisplayName()) + "\0" + value.getDisplayName() + "\0" + ownerID + "\0");
          buffer.append(value.getUniqueId());
          return buffer.toString();
  
        case SORT_ID:
          String stringVal = value.getDisplayName();
          StringBuffer buffer1 = new StringBuffer(100);
          // Key order is the numeric part of the display name, the full display name, the birth
          // year and then the unique id, each separated by NUL.
          buffer1.append(RanchCalculator.getNumericValue(value.getDisplayName())).append("\0");
          buffer1.append(stringVal);          
          buffer1.append("\0").append(value.getBirthDate().getYear() + "").append("\0").append(value.getUniqueId() + "");
          return buffer1.toString();
          
        case SORT_BIRTH_WEIGHT:
          // Left-padding to ten characters with zeros makes string comparison follow number order,
          // e.g. 85 becomes "0000000085", which compares below "0000000120"; a value of ten or
          // more characters gets no padding.
          stringVal = RanchCalculator.getNumericValue(value.getBirthWeight() + "");          
          StringBuffer buffer2 = new StringBuffer(11);
          for (int idx = 0; idx < (10 - stringVal.length()); idx++)
            buffer2.append("0");
            
          buffer2.append(stringVal);
          
          // Here value is the BeefAnimal itself, so the animal's own toString follows the padded
          // weight, then NUL and the unique id.
          return buffer2.toString() + value + "\0" + value.getUniqueId();
          
        case SORT_BIRTH_DATE:
          // The owner key comes from getOwner(), not from the current-year owner used by
          // SORT_OWNER; a missing owner gives "Z".
          String ownerKey = (value.getOwner() == null) ? "Z" : value.getOwner().getUniqueId() + "";
          return (value.getBirthDate()) + "\0" + ownerKey + "\0" + value.getUniqueId();
          
        case SORT_YEAR:
          // The cattle letter for the birth year leads, so animals group by letter and then by the
          // numeric part of their display name.
          return (RanchCalculator.getCattleLetterForYear(value.getBirthDate().getYear()) +
                  RanchCalculator.getNumericValue(value.getDisplayName())) + "\0" + 
                  value.getDisplayName() + "\0" + value.getUniqueId();
                  
        case SORT_BREED:
          Breed breed = value.getBreed();
          // An animal with no breed gets only "z" plus its unique id, with none of the name
          // fields.
          if (breed == null)
            return "z" + value.getUniqueId();
            
		      return breed.getDisplayName() + RanchCalculator.getNumericValue(value.getDisplayName()) + "\0" + 
		             value.getDisplayName() + "\0" + value.getUniqueId();
           
        case SORT_GENDER:
          return value.getGender() + "\0" + value.getUniqueId();
          
        // An unknown sort member gives the same empty string for every holder.
        default:
          return "";
      }
    }
    
  }
  
  /**
   * Constructs an AnimalSalesTableModel for the given table
   */
  public AnimalSalesTableModel(JTable table)
  {
    // Status text is set before loading and cleared at the end; the progress bar runs from 0 to
    // the category count and is reset to 0 after populateInitialData.
    int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
    JProgressBar progressModel = RanchManagerApplication.getProgressBar();
    
    RanchManagerApplication.setStatusText(UIConstants.loadString("S_STATUS_LOADING_PENDING_SALES"));
    
    m_table = table;
    m_tableChangeListeners = new Vector(5, 3);
    m_sortedData = new SortedVector();    
  
    // load data for all beef animals
    DataCategory beefCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory");      
    
    Vector animals = new Vector(50, 25);
    
    Enumeration beefIds = beefCategory.getEntityIds();
    progressModel.setValue(0);
    progressModel.setMinimum(0);
    progressModel.setMaximum(beefCategory.getCount());
    int count = 1;
    
    // Each kept animal adds one to exactly one of m_ownedCount and m_managedCount and one to
    // m_totalCount, so the first two always sum to the third.
    m_ownedCount = m_managedCount = m_totalCount = 0;
    
    while (beefIds.hasMoreElements())
    {
      String id = (String)beefIds.nextElement();
      
      // only add animals pending sale
      if (!filterAnimal(id))
      {
        BeefAnimal animal = (BeefAnimal)beefCategory.loadEntity(id);
        animals.add(animal);
        
        // Owned means the animal has a base owner and its current-year owner has unique id "0";
        // every other case, including no current-year owner, counts as managed.
        if ((animal.getOwner() != null) && (animal.getOwnerForYear(currentYear) != null) &&
            (animal.getOwnerForYear(currentYear).getUniqueId().equals("0")))
          m_ownedCount++;
        else
          m_managedCount++;
          
        m_totalCount++;
      }
      
      // count starts at 1 and rises once per id, but the bar moves only on multiples of ten: with
      // 25 ids it is set to 10 and 20, then reset to 0 after loading.
      if ((count % 10) == 0)
        progressModel.setValue(count++);
      else
        count++;
    }
    
    // Rows are built only after the walk, so the counts and the rows cover the same set of
    // animals.
    this.populateInitialData(animals);

    progressModel.setValue(0);

    RanchManagerApplication.setStatusText("");

    return;
  }
  
  /**
   * Returns true to exclude an animal. It is kept (false) only when all four hold: marked for
   * sale, not sold in or after the current year, managed for the current year, and no death event.
   * Each call loads the animal by id from the BeefAnimalCategory.
   */
  public static boolean filterAnimal(String id)
  {
    int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
    DataCategory beefCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory");      
    BeefAnimal animal = (BeefAnimal)beefCategory.loadEntity(id);
    
    if ((animal.getMarkForSale()) && 
        (!animal.isSoldOnOrAfterYear(currentYear)) &&
        (animal.isManagedForYear(currentYear)) && 
        (animal.getDeathEvent() == null))
    {
      return false;
    }
    else
      return true;
  }
  
  
  /** Adds a listener that listens for changes to the model
   * @param listener TableModelListener for listening to changes
   */
  public void addTableModelListener(TableModelListener listener)
  {
    // Adding the same listener twice makes it receive each event twice, and Vector.removeElement
    // drops only the first match.
    m_tableChangeListeners.addElement(listener);
  }
  
  public void removeTableModelListener(TableModelListener listener)
  {
    m_tableChangeListeners.removeElement(listener);
  }
  
  /** @see RanchManagerTableModel#getColumnCount */  
  public int getColumnCount()
  {
    // Seven columns, matching getColumnName, the holder's sort codes and getHelpID.
    return 7;
  }
  
  /** @see RanchManagerTableModel#getRowCount */
  public int getRowCount()
  {
    return m_sortedData.size();
  }
  
  /** @see RanchManagerTableModel#isCellEditable */
  public boolean isCellEditable(int row, int col)
  {
    return false;
  }
  
  /** @see RanchManagerTableModel#getColumnClass */
  public Class getColumnClass(int col)
  {
    // Every column reports BeefAnimal because getValueAt returns the whole animal for each cell.
    return BeefAnimal.class;
  }
  
  /** @see RanchManagerTableModel#getValueAt */
  public Object getValueAt(int row, int col)
  {
    // The column is ignored, and row indexes the current sorted order, so the animal at a given
    // row changes after each resort.
    BeefAnimalTableHolder itemHolder = (BeefAnimalTableHolder)m_sortedData.elementAt(row);
    return itemHolder.value;
  }
  
  /** @see RanchManagerTableModel#setValueAt */
  public void setValueAt(Object value, int row, int col)
  {
  }
  
  /** @see RanchManagerTableModel#insertObject */
  public void insertObject(Object object)
  {
  }
  
  /**
   * Like setValueAt, insertObject and deleteRows, this does nothing; the set of rows changes only
   * through populateInitialData.
   */
  public void updateObject(Object value)
  {
  }
  
  /** @see RanchManagerTableModel#deleteRows */
  public void deleteRows(int[] rows)
  {
  }
      	
  /** @see RanchManagerTableModel#getColumnName */
  public String getColumnName(int column)
  {
    // setSortingColumn compares against these same localized strings, so headers and sort codes
    // stay in step; columns outside 0 to 6 get "-?-".
    if (column == 0)
      return UIConstants.loadString("S_OWNER_TITLE");
    else if (column == 1)
      return UIConstants.loadString("S_ID_LABEL");
    else if (column == 2)
      return UIConstants.loadString("S_BIRTH_WEIGHT_LABEL");
    else if (column == 3)
      return UIConstants.loadString("S_BIRTH_DATE_LABEL");
    else if (column == 4)
      return UIConstants.loadString("S_YEAR_LABEL");
    else if (column == 5)
      return UIConstants.loadString("S_BREED_LABEL");
    else if (column == 6)
      return UIConstants.loadString("S_GENDER_LABEL");
    else
      return "-?-";
  }
  
  public void populateInitialData(Vector data)
  {
    // Existing rows are cleared first, so a later call replaces the rows, but the owned, managed
    // and total counts are not recomputed.
    if (m_sortedData != null)
      m_sortedData.removeAllElements();
    else
      m_sortedData = new SortedVector();
    
    for (int idx = 0; idx < data.size(); idx++)
    {
      BeefAnimal item = (BeefAnimal)data.elementAt(idx);
      BeefAnimalTableHolder animalHolder = new BeefAnimalTableHolder(item);
      // Each animal goes in with a key built from the current m_sortMember.
      m_sortedData.addSortedElement(animalHolder);
    }
  }
   
  public Vector getNewItems()
  {
    // This read-only model records no edits, so the new, deleted and updated lists are null rather
    // than empty.
    return null;
  }
  
  public Vector getDeletedItems()
  {
    return null;
  }
  
  public Vector getUpdatedItems()
  {
    return null;
  }
  
  public Vector getAllItems()
  {
    // this has to return a vector of the data objects, so walk through
    // our sorted vector and put the objects into a regular vector and 
    // return it to the caller
    Vector results = new Vector(m_sortedData.size() + 1);
    // Returns the animals in current row order, the same result as getOrderedAnimals.
    for (int idx = 0, sizeValue = m_sortedData.size(); idx < sizeValue; idx++)
      results.add(((BeefAnimalTableHolder)m_sortedData.get(idx)).value);
      
    return results;
  }
  
  public Object getObjectAt(int row)
  {
    return ((BeefAnimalTableHolder)m_sortedData.elementAt(row)).value;
  }
  
  public Vector getOrderedAnimals()
  {
    Vector result = new Vector(m_sortedData.size());
    
    for (int idx = 0, sizeValue = m_sortedData.size(); idx < sizeValue; idx++)
      result.add(((BeefAnimalTableHolder)m_sortedData.elementAt(idx)).value);
      
    return result;
  }
  
  public int getOwnedCount()
  {
    return m_ownedCount;
  }
  
  public int getManagedCount()
  {
    return m_managedCount;
  }
  
  public int getTotalCount()
  {
    return m_totalCount;
  }
  
  /** Sets the sort direction and resorts the rows by the sortMember variable
   */
  public void setSortDirection(int direction)
  {
    // Only a change of direction acts: 0 leaves the rows in place with no event, while 1 and 2
    // resort; any other value is stored but triggers nothing.
    if (direction != m_sortDirection)
    {
      m_sortDirection = direction;
  
      switch (m_sortDirection)
      {
        case 0:
          break;
          
        case 1:
          // Selected holders are saved before resort so that reselectRows can find them in the new
          // order.
          Vector selectedRows = this.getSelectedRows();
          this.resort();
          this.reselectRows(selectedRows);
          
        case 2:
          selectedRows = this.getSelectedRows();
          this.resort();
          this.reselectRows(selectedRows);
          break;
      }
    }
  }
  
  public int getSortDirection()
  {
    return m_sortDirection;
  }
  
  public void setSortingColumn(String columnName)
  {
    // Code n is chosen when columnName equals header n; an unmatched name keeps the previous
    // m_sortMember. The resort runs anyway, and with direction 0 it only fires a change event.
    if (this.getColumnName(0).equals(columnName))
      m_sortMember = BeefAnimalTableHolder.SORT_OWNER;
    else if (this.getColumnName(1).equals(columnName))
      m_sortMember = BeefAnimalTableHolder.SORT_ID;
    else if (this.getColumnName(2).equals(columnName))
      m_sortMember = BeefAnimalTableHolder.SORT_BIRTH_WEIGHT;
    else if (this.getColumnName(3).equals(columnName))
      m_sortMember = BeefAnimalTableHolder.SORT_BIRTH_DATE;
    else if (this.getColumnName(4).equals(columnName))
      m_sortMember = BeefAnimalTableHolder.SORT_YEAR;
    else if (this.getColumnName(5).equals(columnName))
      m_sortMember = BeefAnimalTableHolder.SORT_BREED;
    else if (this.getColumnName(6).equals(columnName))
      m_sortMember = BeefAnimalTableHolder.SORT_GENDER;
      
    Vector selectedRows = this.getSelectedRows();
    this.resort();
    this.reselectRows(selectedRows);      
  }
  
  public boolean isColumnSortable(String columnName)
  {
    return true;
  }
  
  public boolean isSorting()
  {
    // Only direction 0 counts as unsorted.
    if (m_sortDirection != 0)
      return true;
    
    return false;
  }
  
  protected void fireTableChangeEvent()
  {
    // A TableModelEvent built from the source alone tells listeners that all rows may have
    // changed.
    TableModelEvent tableModelEvent = new TableModelEvent(this);
    
    for (int idx = 0, sizeValue = m_tableChangeListeners.size(); idx < sizeValue; idx++)
    {
      TableModelListener listener = (TableModelListener)m_tableChangeListeners.elementAt(idx);
      listener.tableChanged(tableModelEvent);
    }
  }
  
  protected void resort()
  {
    SortedVector newSortedData;
    
    // Direction 1: every holder is re-inserted into a fresh SortedVector so that each one is
    // placed by its current key.
    if (m_sortDirection == 1)
    {
      newSortedData = new SortedVector();
      newSortedData.addSortedElements(m_sortedData);
      m_sortedData = newSortedData;
    }
    else if (m_sortDirection == 2)
    {
      // Direction 2 sorts the same way, then copies the result backwards with plain add, e.g. A,
      // B, C becomes C, B, A; any other direction keeps the order but still notifies listeners.
      newSortedData = new SortedVector();
      newSortedData.addSortedElements(m_sortedData);   
      m_sortedData = newSortedData;  
   
      newSortedData = new SortedVector();
      int size = m_sortedData.size();

      for (int idx = 0; idx < size; idx++)
      {
        newSortedData.add(m_sortedData.elementAt(size - idx - 1));
      }
      m_sortedData = newSortedData;
      newSortedData = null;   
    }

    this.fireTableChangeEvent();    
  }
  
  protected Vector getSelectedRows()
  {
    // The table's selected indices are used directly as positions in m_sortedData, and the holder
    // objects are saved rather than the indices.
    int[] rows = m_table.getSelectedRows();
    
    Vector selectedRows = new Vector(5, 3);
    
    for (int idx = 0; (rows != null) && (idx < rows.length); idx++)
      selectedRows.addElement(m_sortedData.elementAt(rows[idx]));
      
    return selectedRows;  
  }
  
  protected void reselectRows(Vector selectedRows)
  {
    int[] rows = new int[selectedRows.size()];
    
    for (int idx = 0; idx < selectedRows.size(); idx++)
    {
      // Holders are matched by reference, which works because resort moves the same holder objects
      // into the new vector; an entry with no match leaves its row at 0.
      for (int idx1 = 0; idx1 < m_sortedData.size(); idx1++)
        if (selectedRows.elementAt(idx) == m_sortedData.elementAt(idx1))
          rows[idx] = idx1;
    }
    
    if (rows.length != 0)
    {
	    ListSelectionModel selectionModel = m_table.getSelectionModel();
	    
	    // The first row replaces any existing selection and later rows are added to it; with
	    // nothing saved, the selection is cleared.
	    for (int idx = 0; idx < rows.length; idx++)
	    {
	      if (idx == 0)
	        selectionModel.setSelectionInterval(rows[idx], rows[idx]);
	      else
	        selectionModel.addSelectionInterval(rows[idx], rows[idx]);
	    }
    }
    else
    	m_table.clearSelection();
  }  
  
  public int getColumnWidth(int column, int pageWidth)
  {
    switch (column)
    {
    	case 0:		return -1;
    	case 1:		return -1;
    	case 2:   return -2;
    	case 3:   return -2;
    	case 4:   return -2;
    	case 5:   return -1;
    	case 6:		return -2;
    	default:	return -2;
    }
  }
  
  public String getHelpID(int column)
  {
  	switch (column)
  	{
  		case 0:		return "beef.sales.pending.main.csh.table.ownerColumn";
  		case 1:		return "beef.sales.pending.main.csh.table.idColumn";
  		case 2:		return "beef.sales.pending.main.csh.table.birthWeightColumn";
  		case 3:		return "beef.sales.pending.main.csh.table.birthDateColumn";
  		case 4:		return "beef.sales.pending.main.csh.table.yearColumn";
  		case 5:		return "beef.sales.pending.main.csh.table.breedColumn";
  		case 6:		return "beef.sales.pending.main.csh.table.genderColumn";
  		default:	return null;
  	}
  }
  
  /**
   * No totals are offered, and getTableTotals and getSelectedTotals return null to match.
   */
  public boolean hasTotalsSupport()
  {
    return false;
  }
  
  public Hashtable getTableTotals()
  {
    return null;
  }
  
  public Hashtable getSelectedTotals()
  {
    return null;
  }

  /** Vector of TableModelListener objects that we fire events to when changes 
   * are made to the model
   */
  private Vector m_tableChangeListeners = null;
 
  /**
   * The table whose selection getSelectedRows reads and reselectRows restores around a resort.
   */
  private JTable m_table = null;
  
  /**
   * Holds BeefAnimalTableHolder objects in display order; resort replaces this vector rather than
   * editing it.
   */
  private SortedVector m_sortedData = null;
  
  /**
   * Defaults are direction 2, which resort treats as reversed, and the ID column as sort member.
   */
  private int m_sortDirection = 2;
  private int m_sortMember = BeefAnimalTableHolder.SORT_ID;
  
  /**
   * Set only in the constructor, by the owned-or-managed rule applied there.
   */
  private int m_ownedCount = 0;
  private int m_managedCount = 0;
  private int m_totalCount = 0;
}
