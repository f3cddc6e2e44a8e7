/*
 * Loads every beef animal, keeps those with gender code 1 that pass one of three year-based filter
 * modes and the stocker, yearling, owner and group options, and shows them read-only in seven
 * columns. Each kept animal is wrapped in an inner holder that caches its display text per column
 * and builds a NUL-separated key for the current sort column; getValueAt returns that holder for
 * every cell. The sort column and direction live in outer fields that the holders' toString reads,
 * so changing either rebuilds the row vector, notifies listeners and restores the selection.
 * Owned, managed and total counts are gathered during loading.
 */
package com.renriRo.ranchManager.ui.beef.herdDam;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.location.ResidentID;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.Date;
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
 * The model is read-only: no cell is editable, setValueAt is ignored, and the insert, update and
 * delete hooks do nothing.
 */
public class HerdDamPastureTableModel 
  implements RanchManagerTableModel, PrintableTableModel
{

  public HerdDamPastureTableModel(JTable table)
  {
    // Defaults to filter mode 2, excludes stockers, turns off the yearling check, and uses "-1"
    // for any owner and "" for any group.
    this(table, 2, false, false, "-1", "");
  }

  public HerdDamPastureTableModel(JTable table, int filterEnum, boolean includeStockers, boolean includeYearlings, String ownerFilter, String groupFilter)
  {
    // Must be set before the loop, because filterAnimal reads m_filterEnum rather than taking the
    // mode as a parameter.
    m_filterEnum = filterEnum;
    int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
    JProgressBar progressModel = RanchManagerApplication.getProgressBar();
    RanchManagerApplication.setStatusText(UIConstants.loadString("S_STATUS_LOAD_HERD_DAMS_PASTURE"));
    m_table = table;
    m_tableChangeListeners = new Vector<Object>(5, 3);
    m_sortedData = new SortedVector();
    DataCategory beefCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory");
    Vector<Object> animals = new Vector<Object>(50, 25);
    Enumeration beefIds = beefCategory.getEntityIds();
    int count = 1;
    progressModel.setValue(0);
    progressModel.setMinimum(0);
    // The bar's maximum is the category's full count, not the number of kept animals, because
    // count advances for every id, filtered or not.
    progressModel.setMaximum(beefCategory.getCount());
    // count starts at 1 and grows after each id, so on the tenth, twentieth and later ids the
    // check count % 10 == 0 holds and the bar is updated only then.
    for(; beefIds.hasMoreElements(); count++)
    {
      String id = (String)beefIds.nextElement();
      // filterAnimal returns true to drop an animal, so this branch runs only for rows that will
      // be shown.
      if(!filterAnimal(id, includeStockers, includeYearlings, ownerFilter, groupFilter))
      {
        BeefAnimal animal = (BeefAnimal)beefCategory.loadEntity(id);
        animals.add(animal);
        // Only an owner whose unique id is "0" for the current year counts as owned; any other
        // owner, or no owner at all, adds to the managed count, so owned plus managed always
        // equals total.
        if(animal.getOwnerForYear(currentYear) != null && animal.getOwnerForYear(currentYear).getUniqueId().equals("0"))
          m_ownedCount++;
        else
          m_managedCount++;
        m_totalCount++;
      }
      if(count % 10 == 0)
        progressModel.setValue(count);
    }

    // Field initializers have already set the sort member to 1 (ID) and the direction to 2 by this
    // point, so the holders see those values while they are added.
    populateInitialData(animals);
    // Resets the bar so it does not stay full after loading ends.
    progressModel.setValue(0);
    RanchManagerApplication.setStatusText("");
  }

  /**
   * Returns false to keep the animal and true to drop it. Every mode requires gender code 1, no
   * birth in the current year, and no stockers unless includeStockers is set. When
   * includeYearlings is set, the animal must also be adult today, or the current year must be
   * after today's year. ownerFilter "-1" accepts any owner; otherwise the current-year owner must
   * exist and have that unique id. A blank groupFilter accepts any group; otherwise the trimmed
   * group must equal the filter as given. Any m_filterEnum other than 0, 1 or 2 drops every
   * animal.
   */
  public boolean filterAnimal(String id, boolean includeStockers, boolean includeYearlings, String ownerFilter, String groupFilter)
  {
    int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
    Date today = new Date();
    today.initializeToToday();
    // December 31 of the current year is used in mode 0 to judge who owns an animal that was sold
    // during that year.
    com.renriRo.ranchManager.data.model.Date endOfYear = new com.renriRo.ranchManager.data.model.Date();
    endOfYear.setYear(currentYear);
    endOfYear.setMonth(12);
    endOfYear.setDay(31);
    DataCategory beefCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory");
    // The animal is loaded here and again by the constructor for kept ids, so each kept animal is
    // loaded twice.
    BeefAnimal animal = (BeefAnimal)beefCategory.loadEntity(id);
    if(m_filterEnum == 0)
    {
      // Mode 0 requires that the animal be managed and in the herd this year and not have died
      // this year. A sale this year is allowed only if the owner on December 31 is managed.
      if(animal.getGender() == 1 && animal.isManagedForYear(currentYear) && animal.isInHeard(currentYear) && !animal.isBornInYear(currentYear) && (!includeStockers && !animal.isStocker() || includeStockers) && (!animal.isSoldInYear(currentYear) || animal.getOwnerForDate(endOfYear).isManaged()) && !animal.hasDiedInYear(currentYear) && (!includeYearlings || animal.isAdult(today) || currentYear > today.getYear()) && (ownerFilter.equals("-1") || animal.getOwnerForYear(currentYear) != null && animal.getOwnerForYear(currentYear).getUniqueId().equals(ownerFilter)) && (groupFilter.trim().equals("") || animal.getGroup().trim().equals(groupFilter)))
        return false;
    } else
    if(m_filterEnum == 1)
    {
      // Mode 1 drops the managed and in-herd checks and keeps only animals that died or were sold
      // in the current year.
      if(animal.getGender() == 1 && (animal.hasDiedInYear(currentYear) || animal.isSoldInYear(currentYear)) && !animal.isBornInYear(currentYear) && (!includeStockers && !animal.isStocker() || includeStockers) && (!includeYearlings || animal.isAdult(today) || currentYear > today.getYear()) && (ownerFilter.equals("-1") || animal.getOwnerForYear(currentYear) != null && animal.getOwnerForYear(currentYear).getUniqueId().equals(ownerFilter)) && (groupFilter.trim().equals("") || animal.getGroup().trim().equals(groupFilter)))
        return false;
    } else
    if(m_filterEnum == 2 && animal.getGender() == 1 && animal.isManagedForYear(currentYear) && animal.isInHeard(currentYear) && !animal.isBornInYear(currentYear) && (!includeStockers && !animal.isStocker() || includeStockers) && (!includeYearlings || animal.isAdult(today) || currentYear > today.getYear()) && (ownerFilter.equals("-1") || animal.getOwnerForYear(currentYear) != null && animal.getOwnerForYear(currentYear).getUniqueId().equals(ownerFilter)) && (groupFilter.trim().equals("") || animal.getGroup().trim().equals(groupFilter)))
    {
      return false;
    }
    return true;
  }

  public void addTableModelListener(TableModelListener listener)
  {
    m_tableChangeListeners.addElement(listener);
  }

  public void removeTableModelListener(TableModelListener listener)
  {
    m_tableChangeListeners.removeElement(listener);
  }

  public int getColumnCount()
  {
    return 7;
  }

  public int getRowCount()
  {
    return m_sortedData.size();
  }

  public boolean isCellEditable(int row, int col)
  {
    return false;
  }

  public Class getColumnClass(int col)
  {
    // Every column reports the holder type because getValueAt hands out the whole holder rather
    // than a per-column value.
    return com.renriRo.ranchManager.ui.beef.herdDam.HerdDamPastureTableModel.BeefAnimalTableHolder.class;
  }

  public Object getValueAt(int row, int col)
  {
    // The column is ignored, so all seven cells of a row return the same holder object.
    BeefAnimalTableHolder itemHolder = (BeefAnimalTableHolder)m_sortedData.elementAt(row);
    return itemHolder;
  }

  public void setValueAt(Object value, int row, int col) { }

  public String getColumnName(int column)
  {
    // The headers are localized strings. setSortingColumn and getSortingColumn match columns by
    // these texts, so two columns with the same text would be taken as the first one.
    if(column == 0)
      return UIConstants.loadString("S_OWNER_TITLE");
    if(column == 1)
      return UIConstants.loadString("S_ID_LABEL");
    if(column == 2)
      return UIConstants.loadString("S_AGE_LABEL");
    if(column == 3)
      return UIConstants.loadString("S_SIRE_LABEL");
    if(column == 4)
      return UIConstants.loadString("S_DAM_LABEL");
    if(column == 5)
      return UIConstants.loadString("S_CURRENT_LOCATION_LABEL");
    // The seventh column has a single-space header. Any index outside 0 to 6 gets "-?-".
    if(column == 6)
      return " ";
    else
      return "-?-";
  }

  public void insertObject(Object object) { }

  public void updateObject(Object value) { }

  public void deleteRows(int rows[]) { }

  public Vector getNewItems()
  {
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
    // Returns the animals in the current display order. getOrderedAnimals builds the same result
    // with a capacity one smaller.
    Vector results = new Vector<Object>(m_sortedData.size() + 1);
    for(int idx = 0; idx < m_sortedData.size(); idx++)
    {
      results.add(((BeefAnimalTableHolder)m_sortedData.get(idx)).value);
    }

    return results;
  }

  public Object getObjectAt(int row)
  {
    return ((BeefAnimalTableHolder)m_sortedData.elementAt(row)).value;
  }

  public Vector getOrderedAnimals()
  {
    Vector result = new Vector<Object>(m_sortedData.size());
    int sizeValue = m_sortedData.size();
    for(int idx = 0; idx < sizeValue; idx++)
    {
      result.add(((BeefAnimalTableHolder)m_sortedData.elementAt(idx)).value);
    }

    return result;
  }

  public void populateInitialData(Vector data)
  {
    // Clears the rows in place when they exist, so a second call replaces rows rather than adding
    // to them.
    if(m_sortedData != null)
      m_sortedData.removeAllElements();
    else
      m_sortedData = new SortedVector();
    for(int idx = 0; idx < data.size(); idx++)
    {
      BeefAnimal item = (BeefAnimal)data.elementAt(idx);
      // Each holder is new, so its cached column text and sort keys start empty and are recomputed
      // from the animal.
      BeefAnimalTableHolder animalHolder = new BeefAnimalTableHolder(item);
      m_sortedData.addSortedElement(animalHolder);
    }

  }

  public void setSortDirection(int direction)
  {
    // Passing the current direction does nothing: no resort, no event and no selection change.
    if(direction != m_sortDirection)
    {
      // The direction must be stored before resort, because resort decides its pass from
      // m_sortDirection.
      m_sortDirection = direction;
      switch(m_sortDirection)
      {
      // Direction 0 only records the value; the rows keep their present order.
      case 0: 
        break;

      case 1: 
        // Case 1 falls through into case 2, so resort and reselect run twice. Both passes read the
        // same direction value, 1.
        Vector selectedRows = getSelectedRows();
        resort();
        reselectRows(selectedRows);
        // falls through to case 2

      case 2: 
        selectedRows = getSelectedRows();
        resort();
        reselectRows(selectedRows);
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
    // If no header matches, m_sortMember keeps its old value, but the rows are still rebuilt and
    // the event is still fired.
    if(getColumnName(0).equals(columnName))
      m_sortMember = 0;
    else
    if(getColumnName(1).equals(columnName))
      m_sortMember = 1;
    else
    if(getColumnName(2).equals(columnName))
      m_sortMember = 2;
    else
    if(getColumnName(3).equals(columnName))
      m_sortMember = 3;
    else
    if(getColumnName(4).equals(columnName))
      m_sortMember = 4;
    else
    if(getColumnName(5).equals(columnName))
      m_sortMember = 5;
    else
    if(getColumnName(6).equals(columnName))
      m_sortMember = 6;
    // Selected holders are captured before resorting, since their row indices change once the
    // order changes.
    Vector selectedRows = getSelectedRows();
    resort();
    reselectRows(selectedRows);
  }

  public String getSortingColumn()
  {
    // Any unexpected m_sortMember value reports the ID column's header.
    if(m_sortMember == 0)
      return getColumnName(0);
    if(m_sortMember == 1)
      return getColumnName(1);
    if(m_sortMember == 2)
      return getColumnName(2);
    if(m_sortMember == 3)
      return getColumnName(3);
    if(m_sortMember == 4)
      return getColumnName(4);
    if(m_sortMember == 5)
      return getColumnName(5);
    if(m_sortMember == 6)
      return getColumnName(6);
    else
      return getColumnName(1);
  }

  public boolean isColumnSortable(String columnName)
  {
    return true;
  }

  public boolean isSorting()
  {
    // Direction 0 counts as not sorting; 1 and 2 both count as sorting.
    return m_sortDirection != 0;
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

  protected void fireTableChangeEvent()
  {
    // A TableModelEvent built from only its source tells Swing listeners that all row data may
    // have changed, so the whole table repaints.
    TableModelEvent tableModelEvent = new TableModelEvent(this);
    for(int idx = 0; idx < m_tableChangeListeners.size(); idx++)
    {
      TableModelListener listener = (TableModelListener)m_tableChangeListeners.elementAt(idx);
      listener.tableChanged(tableModelEvent);
    }

  }

  /**
   * Rebuilds the rows into a new SortedVector so that SortedVector reorders the holders. Each
   * holder's toString depends on m_sortMember, so a new sort column needs this rebuild. Direction
   * 0 leaves the rows as they are, but the change event is still fired.
   */
  protected void resort()
  {
    if(m_sortDirection == 1)
    {
      SortedVector newSortedData = new SortedVector();
      newSortedData.addSortedElements(m_sortedData);
      m_sortedData = newSortedData;
    } else
    if(m_sortDirection == 2)
    {
      SortedVector newSortedData = new SortedVector();
      newSortedData.addSortedElements(m_sortedData);
      m_sortedData = newSortedData;
      // For direction 2, the sorted rows are copied backwards with plain add. With three rows a,
      // b, c, the loop takes indices 2, 1 and 0, giving c, b, a.
      newSortedData = new SortedVector();
      int size = m_sortedData.size();
      for(int idx = 0; idx < size; idx++)
      {
        newSortedData.add(m_sortedData.elementAt(size - idx - 1));
      }

      m_sortedData = newSortedData;
      newSortedData = null;
    }
    fireTableChangeEvent();
  }

  protected Vector getSelectedRows()
  {
    // JTable's selected indices are used directly as indices into m_sortedData, which assumes the
    // table's view order equals this model's row order.
    int rows[] = m_table.getSelectedRows();
    Vector<BeefAnimalTableHolder> selectedRows = new Vector<BeefAnimalTableHolder>(5, 3);
    for(int idx = 0; rows != null && idx < rows.length; idx++)
    {
      selectedRows.addElement((BeefAnimalTableHolder)m_sortedData.elementAt(rows[idx]));
    }

    return selectedRows;
  }

  protected void reselectRows(Vector selectedRows)
  {
    int rows[] = new int[selectedRows.size()];
    for(int idx = 0; idx < selectedRows.size(); idx++)
    {
      for(int idx1 = 0; idx1 < m_sortedData.size(); idx1++)
      {
        // Rows are matched by reference, not by equals. A selected holder that is not found leaves
        // its slot at the array default of 0.
        if(selectedRows.elementAt(idx) == m_sortedData.elementAt(idx1))
          rows[idx] = idx1;
      }

    }

    if(rows.length != 0)
    {
      ListSelectionModel selectionModel = m_table.getSelectionModel();
      for(int idx = 0; idx < rows.length; idx++)
      {
        // The first row replaces any old selection, and the remaining rows are added to it. An
        // empty list clears the selection.
        if(idx == 0)
        {
          selectionModel.setSelectionInterval(rows[idx], rows[idx]);
          continue;
        }
        selectionModel.addSelectionInterval(rows[idx], rows[idx]);
      }

    } else
    {
      m_table.clearSelection();
    }
  }

  public String getHelpID(int column) {
    // Returns a context-help key for each of the seven columns and null for any other index.
    switch(column)
    {
      case 0: // Owner
        return "beef.herdDams.csh.pastureTable.ownerColumn";
      case 1: // ID
        return "beef.herdDams.csh.pastureTable.idColumn";
      case 2: // Age
        return "beef.herdDams.csh.pastureTable.ageColumn";
      case 3: // Sire
        return "beef.herdDams.csh.pastureTable.sireColumn";
      case 4: // Dam
        return "beef.herdDams.csh.pastureTable.damColumn";
      case 5: // Location
        return "beef.herdDams.csh.pastureTable.locationColumn";
      case 6: // Calf
        return "beef.herdDams.csh.pastureTable.notesColumn";
    }
    return null;
  }

  public int getColumnWidth(int column, int pageWidth) {
    // Column 6 gets a fixed width of 110 whatever pageWidth is. The other columns return the
    // negative codes listed here, and unknown columns return -2.
    switch(column)
    {
      case 0: // Owner
        return -1;
      case 1: // ID
        return -1;
      case 2: // Age
        return -2;
      case 3: // Sire
        return -1;
      case 4: // Dam
        return -1;
      case 5: // Location
        return -1;
      case 6: // Calf
        return 110;
    }
    return -2;
  }

  public boolean hasTotalsSupport() {
    // No totals are offered, so both totals methods return null.
    return false;
  }

  public Hashtable getTableTotals() {
    return null;
  }

  public Hashtable getSelectedTotals() {
    return null;
  }

  /**
   * An inner (non-static) class, so toString can read the enclosing model's m_sortMember.
   */
  public class BeefAnimalTableHolder
  {

    public BeefAnimal value;
    /**
     * values caches one sort key per column and displayValues one cell text per column, each
     * indexed by column 0 to 5. Column 6 is never cached.
     */
    protected String values[];
    protected String displayValues[];
    public static final int SORT_OWNER = 0;
    public static final int SORT_ID = 1;
    public static final int SORT_AGE = 2;
    public static final int SORT_SIRE = 3;
    public static final int SORT_DAM = 4;
    public static final int SORT_LOCATION = 5;
    public static final int SORT_MARK = 6;

    /**
     * Returns the cached text for columns 2 to 5. Columns 0, 1 and 6 return null, and any other
     * index returns "".
     */
    public String getValue(int column) {
      int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
      switch(column)
      {
      case 0: // Owner
          return null;
      case 1: // ID
          return null;
      case 2: // Age
          if (displayValues[2] == null) {
              String owner = value.getOwnerForYear(currentYear) == null ? "Z" : ""+value.getOwnerForYear(currentYear).getUniqueId();
              int ageValue = value.getAgeForYear(currentYear);
              // A birth year of 0 is shown as "N/A"; otherwise the cell shows the age for the
              // application's current year.
              if (value.getBirthDate().getYear() == 0) {
                  displayValues[2] = "N/A";
              } else {
                  displayValues[2] = ""+ ageValue;
              }
          }
          return displayValues[2];
      case 3: // Sire
          if(displayValues[3] == null)
          {
              BeefAnimal sire = value.getSire();
              StringBuffer buffer = new StringBuffer(100);
              if(sire != null)
              {
                  String stringVal = sire.getDisplayName();
                  buffer.append(stringVal);
              } else {
                  buffer.append("N/A");
              }
              displayValues[3] = buffer.toString();
          }
          return displayValues[3];
      case 4: // Dam
          if(displayValues[4] == null)
          {
              BeefAnimal dam = value.getDam();
              StringBuffer buffer = new StringBuffer(100);
              if(dam != null)
              {
                  String stringVal = dam.getDisplayName();
                  buffer.append(stringVal);
              } else {
                  buffer.append("N/A");
              }
              displayValues[4] = buffer.toString();
          }
          return displayValues[4];
      case 5: // Location
          if(displayValues[5] == null)
          {
              // The location is taken as of the day the cell is first read. It is cached, so it
              // does not change for the life of this holder.
              Date today = new Date();
              today.initializeToToday();
              ResidentID location = value.getCurrentLocation(today);
              StringBuffer buffer = new StringBuffer(100);
              if(location != null)
              {
                  // Shows the location's display name and the fenced location joined by "/".
                  buffer.append(location.getLocation().getDisplayName()).append("/")
                      .append(location.getFencedLocation());
              } else {
                  buffer.append("N/A");
              }
              displayValues[5] = buffer.toString();
          }
          return displayValues[5];
      case 6: // Calf
          return null;
      }
      return "";
    }

    /**
     * Builds a key for the sort column currently chosen in the enclosing model, with fields joined
     * by NUL characters. Every key except the calf key ends with the animal's unique id after a
     * separator, which tells apart animals whose leading fields match. Keys for columns 0 to 5 are
     * cached per column, so changing the sort column uses another slot, while later changes to the
     * animal are not seen.
     */
    @Override
    public String toString()
    {
        int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
        switch(m_sortMember)
        {
        case 0: // Owner
            if(values[0] == null)
            {
                Owner owner = value.getOwnerForYear(currentYear);
                // An animal with no current-year owner uses "Z" as its owner text. The owner name
                // is followed directly by the numeric part of the animal's name, with no
                // separator.
                String ownerString = owner != null ? owner.getDisplayName() : "Z";
                StringBuffer buffer = new StringBuffer(150);
                buffer.append(ownerString);
                String ownerID = value.getOwnerForYear(currentYear) == null ? "Z" : ""+value.getOwnerForYear(currentYear).getUniqueId();
                buffer.append(RanchCalculator.getNumericValue(value.getDisplayName()) + "\0" + value.getDisplayName() + "\0" + ownerID + "\0" + value.getUniqueId());
                values[0] = buffer.toString();
            }
            return values[0];
        case 1: // ID
            if(values[1] == null)
            {
                String stringVal = value.getDisplayName();
                StringBuffer buffer = new StringBuffer(100);
                buffer.append(RanchCalculator.getNumericValue(value.getDisplayName())).append('\0');
                buffer.append(stringVal);
                // ID key: numeric part of the name, the name, the birth year and the unique id.
                buffer.append('\0').append(""+value.getBirthDate().getYear()).append('\0').append(""+value.getUniqueId());
                values[1] = buffer.toString();
            }
            return values[1];
        case 2: // Age
            if(values[2] == null)
            {
                String owner = value.getOwnerForYear(currentYear) == null ? "Z" : ""+value.getOwnerForYear(currentYear).getUniqueId();
                int ageValue = value.getAgeForYear(currentYear);
                String age = ""+value.getAgeForYear(currentYear);
                // Ages under 10 are padded to two digits so the key compares as text. For example,
                // age 7, owner id 3 and unique id 42 give "07", NUL, "3", NUL, "42", which then
                // falls before age 12's "12" key.
                if (ageValue < 10) {
                    age = "0" + age;                    
                }
                values[2] = age + '\0' + owner + '\0' + value.getUniqueId();
            }
            return values[2];
        case 3: // Sire
            if(values[3] == null)
            {
                BeefAnimal sire = value.getSire();
                StringBuffer buffer = new StringBuffer(100);
                if(sire != null)
                {
                    String stringVal = sire.getDisplayName();
                    buffer.append(RanchCalculator.getNumericValue(sire.getDisplayName())).append('\0');
                    buffer.append(stringVal);
                    buffer.append('\0').append(""+value.getBirthDate().getYear()).append('\0').append(""+value.getUniqueId());
                } else {
                    // With no sire, the key starts with a NUL followed by the animal's own birth
                    // year and id. The dam and location keys handle a missing value the same way.
                    buffer.append('\0').append(""+value.getBirthDate().getYear()).append('\0').append(""+value.getUniqueId());
                }
                values[3] = buffer.toString();
            }
            return values[3];
        case 4: // Dam
            if(values[4] == null)
            {
                BeefAnimal dam = value.getDam();
                StringBuffer buffer = new StringBuffer(100);
                if(dam != null)
                {
                    String stringVal = dam.getDisplayName();
                    buffer.append(RanchCalculator.getNumericValue(dam.getDisplayName())).append('\0');
                    buffer.append(stringVal);
                    buffer.append('\0').append(""+value.getBirthDate().getYear()).append('\0').append(""+value.getUniqueId());
                } else
                {
                    buffer.append('\0').append(""+value.getBirthDate().getYear()).append('\0').append(""+value.getUniqueId());
                }
                values[4] = buffer.toString();
            }
            return values[4];
        case 5: // Location
            if(values[5] == null)
            {
                Date today = new Date();
                today.initializeToToday();
                ResidentID location = value.getCurrentLocation(today);
                StringBuffer buffer = new StringBuffer(100);
                if(location != null)
                {
                    buffer.append(location.getLocation().getDisplayName()).append("/")
                        .append(location.getFencedLocation());
                    buffer.append('\0').append(""+value.getUniqueId());
                } else {
                    buffer.append('\0').append(""+value.getUniqueId());
                }
                values[5] = buffer.toString();
            }
            return values[5];
        case 6: // Calf
            // The calf key is rebuilt on every call, so a calving recorded later shows up at the
            // next resort. It starts with "true" or "false", and the animal's name is joined to
            // its unique id with no separator.
            boolean calved = false;
            BeefAnimal animal = (BeefAnimal)value;
            if(animal.hasCalvedInYear(currentYear))
                calved = true;
            return calved + "" + '\0' + RanchCalculator.getNumericValue(value.getDisplayName()) + '\0' + value.getDisplayName() + value.getUniqueId();
        }
        return "";
    }

    public BeefAnimalTableHolder(Object item)
    {
        // The arrays have six slots for the cached columns 0 to 5; column 6 never reads them, so
        // its index is never used.
        values = new String[6];
        displayValues = new String[6];
        value = (BeefAnimal)item;
    }
  }


  /**
   * Listeners are held untyped and cast back to TableModelListener when an event is fired.
   */
  private Vector m_tableChangeListeners = null;
  /**
   * The table is kept only to save and restore its selection around a resort.
   */
  private JTable m_table = null;
  private SortedVector m_sortedData = null;
  /**
   * 0 means no sort, 1 means SortedVector's order, and 2 means that order reversed.
   */
  private int m_sortDirection = 2;
  /**
   * A column index from 0 to 6 that each holder's toString uses to choose its key. It defaults to
   * 1, the ID column.
   */
  private int m_sortMember = 1;
  private int m_ownedCount = 0;
  private int m_managedCount = 0;
  private int m_totalCount = 0;
  /**
   * Filter mode 0, 1 or 2 used by filterAnimal. Any other value drops every animal.
   */
  private int m_filterEnum = 0;
}
