/*
 * Builds a read-only Swing table model of the beef herd's dams for the application's current year,
 * with per-row sort keys and print hints. The constructor walks every beef animal id in the data
 * category, keeps those that filterAnimal lets through, tallies owned versus managed counts, and
 * wraps each kept animal in a BeefAnimalTableHolder inside a SortedVector. Each holder's toString
 * builds a text key from the outer model's m_sortMember, so changing the sort column or direction
 * rebuilds the vector through resort, which also notifies listeners. Selection survives a resort
 * because the selected holder objects are captured before it and found again by identity after it.
 */
package com.renriRo.ranchManager.ui.beef.herdDam;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.breed.Breed;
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
 * Row order lives entirely in m_sortedData; the JTable reference is used only to read and restore
 * its selection around a resort.
 */
public class HerdDamTableModel implements RanchManagerTableModel, PrintableTableModel
{
    private Vector m_tableChangeListeners = null;
    private JTable m_table = null;
    /**
     * Holds BeefAnimalTableHolder objects, not animals; callers get the animals through
     * getValueAt, getObjectAt, getAllItems or getOrderedAnimals.
     */
    private SortedVector m_sortedData = null;
    /**
     * 0 means no sorting, 1 keeps the SortedVector order and 2 reverses it; the model starts at 2.
     */
    private int m_sortDirection = 2;
    /**
     * Index of the column whose key the holders build, matching the SORT_ constants; starts at 1,
     * the ID column.
     */
    private int m_sortMember = 1;
    /**
     * These three tallies are set only by the constructor; each kept animal adds one to exactly
     * one of owned or managed and one to total, so owned plus managed equals total.
     */
    private int m_ownedCount = 0;
    private int m_managedCount = 0;
    private int m_totalCount = 0;
    /**
     * Selects one of the three rule sets in filterAnimal; any other value makes filterAnimal
     * reject every animal.
     */
    private int m_filterEnum = 0;

    public HerdDamTableModel(JTable table)
    {
        // Defaults to rule set 2 with stockers left out.
        this(table, 2, false);
    }
    public HerdDamTableModel(JTable table, int filterEnum, boolean includeStockers)
    {
        m_filterEnum = filterEnum;
        // The counts are fixed for the year read here, while filterAnimal and the holder keys read
        // the year again on each call.
        int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
        JProgressBar progressModel = RanchManagerApplication.getProgressBar();
        RanchManagerApplication.setStatusText(UIConstants.loadString("S_STATUS_LOAD_HERD_DAMS"));
        m_table = table;
        m_tableChangeListeners = new Vector(5, 3);
        m_sortedData = new SortedVector();

        DataCategory beefCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory");
        Vector animals = new Vector(50, 25);
        Enumeration beefIds = beefCategory.getEntityIds();

        // count advances for every id, kept or rejected, against a bar maximum of the category's
        // count.
        int count = 1;
        progressModel.setValue(0);
        progressModel.setMinimum(0);
        progressModel.setMaximum(beefCategory.getCount());
        while (beefIds.hasMoreElements())
        {
            String id = (String) beefIds.nextElement();

            // filterAnimal returns true to reject, so only animals that pass are loaded into the
            // list and counted.
            if (!filterAnimal(id, includeStockers))
            {
                BeefAnimal animal = (BeefAnimal) beefCategory.loadEntity(id);
                animals.add(animal);
                // An owner for the current year whose unique id is "0" counts as owned; a null
                // owner or any other id counts as managed.
                if (animal.getOwnerForYear(currentYear) != null
                    && animal.getOwnerForYear(currentYear).getUniqueId().equals("0"))
                {
                    m_ownedCount++;
                }
                else
                {
                    m_managedCount++;
                }
                m_totalCount++;
            }
            // The bar moves only on every tenth id: when count is 10 the bar is set to 10 and
            // count becomes 11; for the other ids only count advances.
            if((count % 10) == 0)
            {
                progressModel.setValue(count++);
            }
            else
            {
                count++;
            }
        }
        // Holders are inserted in key order here, then resort applies the starting direction and
        // tells listeners.
        populateInitialData(animals);
        resort();
        // Resets the shared progress bar and clears the status text set at the start.
        progressModel.setValue(0);
        RanchManagerApplication.setStatusText("");
    }
    
    /**
     * Returns false to keep the animal and true to drop it, loading the animal and testing it
     * against the current year on every call.
     */
    public boolean filterAnimal(String id, boolean includeStockers)
    {
        int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
        // 31 December of the current year, used by rule set 0 to find the owner of a sold animal
        // at year end.
        Date endOfYear = new Date();
        endOfYear.setYear(currentYear);
        endOfYear.setMonth(12);
        endOfYear.setDay(31);
        DataCategory beefCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory");
        BeefAnimal animal = (BeefAnimal) beefCategory.loadEntity(id);
        // Rule set 0 keeps gender-1 animals managed and in the herd this year, not born or dead
        // this year, and either unsold or, when sold, owned at year end by a managed owner.
        if (m_filterEnum == 0)
        {
            // The stocker clause reduces to includeStockers or not a stocker: with stockers
            // included every animal passes it, otherwise stockers fail.
            if (animal.getGender() == 1
                && animal.isManagedForYear(currentYear)
                && animal.isInHeard(currentYear)
                && !animal.isBornInYear(currentYear)
                && ((!includeStockers && !animal.isStocker()) || includeStockers)
                && (!animal.isSoldInYear(currentYear) || 
                    animal.getOwnerForDate(endOfYear).isManaged())
                && !animal.hasDiedInYear(currentYear))
            {
                return false;
            }
        }
        else if (m_filterEnum == 1)
        {
            // Rule set 1 keeps managed gender-1 animals not born this year that died or were sold
            // this year; herd membership is not checked.
            if (animal.getGender() == 1
                && animal.isManagedForYear(currentYear)
                && (animal.hasDiedInYear(currentYear) || animal.isSoldInYear(currentYear))
                && !animal.isBornInYear(currentYear)
                && ((!includeStockers && !animal.isStocker()) || includeStockers))
            {
                return false;
            }
        }
        else if (m_filterEnum == 2)
        {
            // Rule set 2 is rule set 0 without the death and sale checks, so animals sold or dead
            // this year are still kept when the other checks pass.
            if (animal.getGender() == 1
                && animal.isManagedForYear(currentYear)
                && animal.isInHeard(currentYear)
                && !animal.isBornInYear(currentYear)
                && ((!includeStockers && !animal.isStocker()) || includeStockers))
            {
                return false;
            }
        }
        // Reached when no rule matched or when m_filterEnum is not 0, 1 or 2.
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
        // Every column reports BeefAnimal because getValueAt hands back the whole animal whatever
        // the column, so whatever draws the cell must pick the field by column.
        return BeefAnimal.class;
    }
    public Object getValueAt(int row, int col)
    {
        // The col argument is not used: the row picks the holder and its animal is returned.
        BeefAnimalTableHolder itemHolder = (BeefAnimalTableHolder) m_sortedData.elementAt(row);
        return itemHolder.value;
    }
    public String getColumnName(int column)
    {
        // setSortingColumn and getSortingColumn map through these resource strings, so if two
        // headers resolved to the same text the lower index would win.
        if (column == 0)
        {
            return UIConstants.loadString("S_OWNER_TITLE");
        }
        if (column == 1)
        {
            return UIConstants.loadString("S_ID_LABEL");
        }
        if (column == 2)
        {
            return UIConstants.loadString("S_BIRTH_WEIGHT_HEADER");
        }
        if (column == 3)
        {
            return UIConstants.loadString("S_BIRTH_DATE_LABEL");
        }
        if (column == 4)
        {
            return UIConstants.loadString("S_YEAR_LABEL");
        }
        if (column == 5)
        {
            return UIConstants.loadString("S_BREED_LABEL");
        }
        if (column == 6)
        {
            return UIConstants.loadString("S_MARK_LABEL");
        }
        return "-?-";
    }
    
    public void populateInitialData(Vector data)
    {
        // Reuses the existing vector when there is one, so repeated calls replace the rows rather
        // than add to them.
        if (m_sortedData != null)
        {
            m_sortedData.removeAllElements();
        }
        else
        {
            m_sortedData = new SortedVector();
        }
        for(int idx = 0; idx < data.size(); idx++)
        {
            BeefAnimal item = (BeefAnimal) data.elementAt(idx);
            BeefAnimalTableHolder animalHolder = new BeefAnimalTableHolder(item);
            // Placement depends on the holder keys for the m_sortMember in force at this moment.
            m_sortedData.addSortedElement(animalHolder);
        }
    }
    public void setSortDirection(int direction)
    {
        // Setting the current direction again does nothing, not even a resort.
        if(direction != m_sortDirection)
        {
            m_sortDirection = direction;
            switch(m_sortDirection)
            {
                // Switching to 0 leaves the current row order as it is and sends no event.
                case 0:
                    return;
                case 1:
                {
                    // For 1 or 2 the selected holders are captured before resort and selected
                    // again at their new positions afterward.
                    Vector selectedRows = getSelectedRows();
                    resort();
                    reselectRows(selectedRows);
                }
                case 2:
                {
                    Vector selectedRows = getSelectedRows();
                    resort();
                    reselectRows(selectedRows);
                }
                default:
                    return;
            }
        }
    }
    public int getSortDirection()
    {
        return m_sortDirection;
    }
    public void setSortingColumn(String columnName)
    {
        // Matching compares header text; an unknown name keeps the previous m_sortMember but still
        // resorts.
        if (getColumnName(0).equals(columnName))
        {
            m_sortMember = 0;
        }
        else if (getColumnName(1).equals(columnName))
        {
            m_sortMember = 1;
        }
        else if (getColumnName(2).equals(columnName))
        {
            m_sortMember = 2;
        }
        else if (getColumnName(3).equals(columnName))
        {
            m_sortMember = 3;
        }
        else if (getColumnName(4).equals(columnName))
        {
            m_sortMember = 4;
        }
        else if (getColumnName(5).equals(columnName))
        {
            m_sortMember = 5;
        }
        else if (getColumnName(6).equals(columnName))
        {
            m_sortMember = 6;
        }
        // Capturing after m_sortMember changes is harmless because the selection is kept as holder
        // objects, not as keys.
        Vector selectedRows = getSelectedRows();
        resort();
        reselectRows(selectedRows);
    }
    public String getSortingColumn()
    {
        if (m_sortMember == 0)
        {
            return getColumnName(0);
        }
        if (m_sortMember == 1)
        {
            return getColumnName(1);
        }
        if (m_sortMember == 2)
        {
            return getColumnName(2);
        }
        if (m_sortMember == 3)
        {
            return getColumnName(3);
        }
        if (m_sortMember == 4)
        {
            return getColumnName(4);
        }
        if (m_sortMember == 5)
        {
            return getColumnName(5);
        }
        if (m_sortMember == 6)
        {
            return getColumnName(6);
        }
        // Falls back to the ID column name for any value outside 0 to 6.
        return getColumnName(1);
    }
    public boolean isColumnSortable(String columnName)
    {
        return true;
    }
    public boolean isSorting()
    {
        // Any direction other than 0 counts as sorting, including values other than 1 and 2.
        if (m_sortDirection != 0)
        {
            return true;
        }
        return false;
    }
    /**
     * Edits are not applied by this model: the insert, set, update and delete calls do nothing.
     */
    public void insertObject(Object object)
    {
    }
    public void setValueAt(Object value, int row, int col)
    {
    }
    public void updateObject(Object object)
    {
    }
    public void deleteRows(int[] rows)
    {
    }

    /**
     * No change tracking is kept, so the three change lists are null rather than empty.
     */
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
        // Returns the animals in the current display order, the same content getOrderedAnimals
        // gives.
        Vector results = new Vector(m_sortedData.size() + 1);
        for(int idx = 0; idx < m_sortedData.size(); idx++)
        {
            results.add(((BeefAnimalTableHolder) m_sortedData.get(idx)).value);
        }
        return results;
    }
    public Object getObjectAt(int row)
    {
        return ((BeefAnimalTableHolder)m_sortedData.elementAt(row)).value;
    }
    public Vector getOrderedAnimals()
    {
        Vector result = new Vector(m_sortedData.size());
        for(int idx = 0, sizeValue = m_sortedData.size(); idx < sizeValue; idx++)
        {
            result.add(((BeefAnimalTableHolder)m_sortedData.elementAt(idx)).value);
        }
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
    protected void fireTableChangeEvent()
    {
        // A TableModelEvent built only from its source tells listeners that any row may have
        // changed, which fits a full reorder.
        TableModelEvent tableModelEvent = new TableModelEvent(this);
        for(int idx = 0; idx < m_tableChangeListeners.size(); idx++)
        {
            TableModelListener listener = (TableModelListener)m_tableChangeListeners.elementAt(idx);
            listener.tableChanged(tableModelEvent);
        }    
    }
    protected void resort()
    {
        // Direction 1 rebuilds the vector from the SortedVector's own ordering of the holders.
        if (m_sortDirection == 1)
        {
            SortedVector newSortedData = new SortedVector();
            newSortedData.addSortedElements(m_sortedData);
            m_sortedData = newSortedData;
        }
        else if (m_sortDirection == 2)
        {
            // Direction 2 first sorts as direction 1 does, then copies the result back to front
            // with add rather than addSortedElement so the reversed order is kept; keys A, B, C
            // become C, B, A.
            SortedVector newSortedData = new SortedVector();
            newSortedData.addSortedElements(m_sortedData);
            m_sortedData = newSortedData;
            newSortedData = new SortedVector();
            int size = m_sortedData.size();
            for(int idx = 0; idx < size; idx++)
            {
               newSortedData.add(m_sortedData.elementAt(size - idx - 1));
            }
            m_sortedData = newSortedData;
            newSortedData = null;
        }
        // Listeners hear of the change for every direction, including 0, where the order is left
        // unchanged.
        fireTableChangeEvent();
    }
    protected Vector getSelectedRows()
    {
        // Must run before resort: the JTable's selected indexes refer to the old order, so they
        // are turned into holder objects, which keep their meaning after the rebuild.
        int[] rows = m_table.getSelectedRows();
        Vector selectedRows = new Vector(5, 3);
        for(int idx = 0; rows != null && idx < rows.length; idx++)
        {
            selectedRows.addElement(m_sortedData.elementAt(rows[idx]));
        }
        return selectedRows;
    }
    protected void reselectRows(Vector selectedRows)
    {
        int[]rows = new int[selectedRows.size()];
        for(int idx = 0; idx < selectedRows.size(); idx++)
        {
            for(int idx1 = 0; idx1 < m_sortedData.size(); idx1++)
            {
                // Matched by identity, so a holder is found only when the same object is present
                // in the rebuilt vector.
                if (selectedRows.elementAt(idx) == m_sortedData.elementAt(idx1))
                {
                    rows[idx] = idx1;
                }
            }
        }
        // When nothing was selected before, the table's selection is cleared.
        if (rows.length != 0)
        {
            ListSelectionModel selectionModel = m_table.getSelectionModel();
            for(int idx = 0; idx < rows.length; idx++)
            {
                // The first row replaces the table's existing selection and each later row is
                // added to it.
                if (idx == 0)
                {
                    selectionModel.setSelectionInterval(rows[idx], rows[idx]);
                }
                else
                {
                    selectionModel.addSelectionInterval(rows[idx], rows[idx]);
                }
            }
        }
        else
        {
            m_table.clearSelection();
        }
    }
    
    /**
     * Help topic ids for each column; null for any column outside 0 to 6.
     */
    public String getHelpID(int column)
    {
        switch(column)
        {
            case 0:
                return "beef.herdDams.csh.table.ownerColumn";
            case 1:
                return "beef.herdDams.csh.table.idColumn";
            case 2:
                return "beef.herdDams.csh.table.birthWeightColumn";
            case 3:
                return "beef.herdDams.csh.table.birthDateColumn";
            case 4:
                return "beef.herdDams.csh.table.yearColumn";
            case 5:
                return "beef.herdDams.csh.table.breedColumn";
            case 6:
                return "beef.herdDams.csh.table.notesColumn";
            default:
                return null;
        }
    }
    /**
     * Only the mark column gets a positive width, 110; the others return -1 or -2, and unknown
     * columns return -2.
     */
    public int getColumnWidth(int column, int pageWidth)
    {
        switch(column)
        {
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
                return 110;
            default:
                return -2;
        }
    }
    /**
     * A non-static inner class, so toString reads the outer model's m_sortMember and every
     * holder's key changes whenever the sort column does.
     */
    public class BeefAnimalTableHolder
    {
        /**
         * These values match both the column indexes and the values m_sortMember takes.
         */
        public static final int SORT_OWNER = 0;
        public static final int SORT_ID = 1;
        public static final int SORT_BIRTH_WEIGHT = 2;
        public static final int SORT_BIRTH_DATE = 3;
        public static final int SORT_YEAR = 4;
        public static final int SORT_BREED = 5;
        public static final int SORT_MARK = 6;

        public BeefAnimal value = null;

        public BeefAnimalTableHolder(Object item)
        {
            value = (BeefAnimal)item;
        }
        /**
         * Builds the sort key as text for the current m_sortMember, joining its parts with the NUL
         * character; most keys end with the unique id, so animals that share every leading part
         * still differ.
         */
        public String toString()
        {
            int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
            switch(m_sortMember)
            {
                // Owner key: the owner's display name, or "Z" when there is no owner this year,
                // then the numeric part of the animal's name, the name, the owner id and the
                // unique id.
                case SORT_OWNER:
                    Owner owner = value.getOwnerForYear(currentYear);
                    String ownerString = (owner != null) ? owner.getDisplayName() : "Z";
                    StringBuffer buffer = new StringBuffer(150);
                    buffer.append(ownerString);
                    String ownerID = value.getOwnerForYear(currentYear) == null ? 
                                "Z" : value.getOwnerForYear(currentYear).getUniqueId() + "";
                    buffer.append(RanchCalculator.getNumericValue(value.getDisplayName()) + "\0"
                                + value.getDisplayName() + "\0" + ownerID + "\0" + value.getUniqueId());
                    return buffer.toString();
                case SORT_ID:
                    String stringVal = value.getDisplayName();
                    
                    buffer = new StringBuffer(100);
                    // ID key: the numeric part of the name leads, then the name, the birth year
                    // and the unique id.
                    buffer.append(RanchCalculator.getNumericValue(value.getDisplayName())).append('\0');
                    buffer.append(stringVal);
                    buffer.append('\0').append(value.getBirthDate().getYear() + "").append('\0').append(value.getUniqueId() + "");
                    return buffer.toString();
                case SORT_BIRTH_WEIGHT:
                    // A birth weight giving "85" becomes "0000000085"; a value of 10 or more
                    // characters gets no padding, and the animal's own text and unique id follow.
                    stringVal = RanchCalculator.getNumericValue(value.getBirthWeight() + "");
                    buffer = new StringBuffer(11);
                    // zero-pad so the weights sort numerically as text
                    for(int idx = 0; idx < 10 - stringVal.length(); idx++)
                    {
                        buffer.append("0");
                    }
                    buffer.append(stringVal);
                    return buffer.toString() + value + "\0" + value.getUniqueId();
                case SORT_BIRTH_DATE:
                    // Birth-date key: the date's text, then the owner id or "Z", then the unique
                    // id.
                    String owner1 = value.getOwnerForYear(currentYear) == null ? 
                                "Z" : value.getOwnerForYear(currentYear).getUniqueId() + "";
                    return value.getBirthDate() + "\0" + owner1 + "\0" + value.getUniqueId();
                case SORT_YEAR:
                    // The cattle letter for the birth year leads, then the same numeric part, name
                    // and unique id as the ID key.
                    return RanchCalculator.getCattleLetterForYear(value.getBirthDate().getYear()) +
                        RanchCalculator.getNumericValue(value.getDisplayName()) + "\0" +
                        value.getDisplayName()+ "\0" + value.getUniqueId();
                case SORT_BREED:
                    Breed breed = value.getBreed();
                    // Animals without a breed get "z" plus the unique id instead of a breed name.
                    if (breed == null)
                    {
                        return "z" + value.getUniqueId();
                    }
                    return breed.getDisplayName() +
                        RanchCalculator.getNumericValue(value.getDisplayName()) + "\0" +
                        value.getDisplayName() + "\0" + value.getUniqueId();
                case SORT_MARK:
                    // Each flag comes from the animal's state in the current year, except alive,
                    // which is judged for the following year.
                    boolean alive = true;
                    boolean calved = false;
                    boolean purchased = false;
                    boolean sold = false;
                    boolean marked = false;
                    boolean treated = false;
                    boolean twin = false;
                    
                    BeefAnimal animal = value;
                    if (!animal.isAlive(currentYear + 1))
                    {
                        alive = false;
                    }
                    if (animal.hasCalvedInYear(currentYear))
                    {
                        calved = true;
                    }
                    if (animal.wasTreatedInYear(currentYear))
                    {
                        treated = true;
                    }
                    if (animal.isPurchasedInYear(currentYear))
                    {
                        purchased = true;
                    }
                    if (animal.isSoldInYear(currentYear))
                    {
                        sold = true;
                    }
                    if (animal.getMarkAnimal())
                    {
                        marked = true;
                    }
                    if (animal.isTwin())
                    {
                        twin = true;
                    }
                    // The booleans concatenate as the words true and false, so a living animal
                    // that calved and has no other flags starts with
                    // "truetruefalsefalsefalsefalse"; twin comes after the numeric name part, not
                    // among the leading flags.
                    return alive + "" + calved + treated + purchased + sold + marked + "\0" +
                        RanchCalculator.getNumericValue(value.getDisplayName()) + twin + "\0" 
                            + value.getDisplayName() + value.getUniqueId();
                // Any other m_sortMember gives every holder the same empty key.
                default:
                    return("");
            }
        }
    }
    
    /**
     * No totals rows are offered: support is off and both totals tables are null.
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
}
