/*
 * Builds a read-only Swing table of per-animal performance figures for the working year, one row
 * per beef animal that passes filterAnimal under the chosen herd mode and filters. The constructor
 * walks every id in the beef animal category, loads the kept animals while advancing the
 * application progress bar, and hands them to populateInitialData, which wraps each animal's
 * performance record in a holder and inserts it into a SortedVector. Each holder's key text
 * depends on the model's m_sortMember, so changing the column or direction rebuilds the vector
 * through resort, which keeps the user's selection by object identity and notifies listeners.
 * Every column's value is the whole performance record, and edits, inserts and totals are not
 * supported.
 */
package com.renriRo.ranchManager.ui.beef.herdDam;

import com.renriRo.ranchManager.data.beef.AnimalPerformanceData;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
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
 * Model holding AnimalPerformanceData rows for herd animals; it also answers a context help id and
 * a print width code for each of its eight columns.
 */
public class HerdDamPerformanceTableModel
    implements RanchManagerTableModel, PrintableTableModel
{

    /**
     * Uses herd mode 2, leaves out stockers and yearling handling, passes "-1" to accept any owner
     * and an empty herd filter to accept any group.
     */
    public HerdDamPerformanceTableModel(JTable table)
    {
        this(table, 2, false, false, "-1", "");
    }

    /**
     * herdType becomes m_filterEnum and selects the rule set in filterAnimal; ownerFilter is an
     * owner unique id or "-1" for any owner, and herdFilter a group name or blank for any group.
     * Rows are built here once; populateInitialData can rebuild them from another list.
     */
    public HerdDamPerformanceTableModel(JTable table, int herdType, boolean includeStockers, boolean includeYearlings, String ownerFilter, String herdFilter)
    {
        m_tableChangeListeners = null;
        m_table = null;
        m_sortedData = null;
        m_sortDirection = 1;
        m_sortMember = 1;
        m_ownedCount = 0;
        m_managedCount = 0;
        m_totalCount = 0;
        m_filterEnum = 0;
        RanchManagerApplication.getApplicationFrame().getCurrentYear();
        m_filterEnum = herdType;
        m_table = table;
        m_tableChangeListeners = new Vector(5, 3);
        m_sortedData = new SortedVector();
        DataCategory beefAnimalCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory");
        Vector animals = new Vector(50, 25);
        Enumeration beefAnimalIds = beefAnimalCategory.getEntityIds();
        BeefAnimal animal = null;
        String animalId = null;
        JProgressBar progressBar = RanchManagerApplication.getProgressBar();
        RanchManagerApplication.setStatusText(UIConstants.loadString("S_LOADING_HERD_DAM_PERFORMANCE"));
        progressBar.setValue(0);
        progressBar.setMinimum(0);
        // The bar's maximum is the category count and it moves only on every tenth id, so with 25
        // ids it shows 10, then 20, and is reset to 0 once loading ends.
        progressBar.setMaximum(beefAnimalCategory.getCount());
        for(int i = 1; beefAnimalIds.hasMoreElements(); i++)
        {
            animalId = (String)beefAnimalIds.nextElement();
            // filterAnimal returns true to exclude, so an animal is loaded again here and kept
            // only when the filter returns false.
            if(!filterAnimal(animalId, includeStockers, includeYearlings, ownerFilter, herdFilter))
            {
                animal = (BeefAnimal)beefAnimalCategory.loadEntity(animalId);
                animals.add(animal);
            }
            if(i % 10 == 0)
                progressBar.setValue(i);
        }

        populateInitialData(animals);
        progressBar.setValue(0);
        RanchManagerApplication.setStatusText("");
    }

    /**
     * Returns true when the animal must be left out and false when it belongs in the table; any
     * m_filterEnum other than 0, 1 or 2 excludes every animal. Every mode requires gender code 1,
     * no birth in the working year, no stockers unless includeStockers is set, and the owner and
     * herd filters; with includeYearlings set, the animal must also be adult today or the working
     * year must lie after today's year.
     */
    public boolean filterAnimal(String animalId, boolean includeStockers, boolean includeYearlings, String ownerFilter, String herdFilter)
    {
        // The working year comes from the application frame, not the clock; today's date serves
        // only the adult test, and December 31 of the working year is used only to find the
        // year-end owner in mode 0.
        int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
        Date currentDate = new Date();
        currentDate.initializeToToday();
        Date yearEndDate = new Date();
        yearEndDate.setYear(currentYear);
        yearEndDate.setMonth(12);
        yearEndDate.setDay(31);
        DataCategory beefAnimalCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory");
        BeefAnimal animal = (BeefAnimal)beefAnimalCategory.loadEntity(animalId);
        if(m_filterEnum == 0)
        {
            // Mode 0 keeps animals managed and in the herd for the year that did not die in it;
            // one sold during the year stays only if its December 31 owner is managed. The herd
            // test trims the group but not herdFilter, so a filter with surrounding spaces matches
            // no group.
            if(animal.getGender() == 1 && animal.isManagedForYear(currentYear) && animal.isInHeard(currentYear) && !animal.isBornInYear(currentYear) && (!includeStockers && !animal.isStocker() || includeStockers) && (!animal.isSoldInYear(currentYear) || animal.getOwnerForDate(yearEndDate).isManaged()) && !animal.hasDiedInYear(currentYear) && (!includeYearlings || animal.isAdult(currentDate) || currentYear > currentDate.getYear()) && (ownerFilter.equals("-1") || animal.getOwnerForYear(currentYear) != null && animal.getOwnerForYear(currentYear).getUniqueId().equals(ownerFilter)) && (herdFilter.trim().equals("") || animal.getGroup().trim().equals(herdFilter)))
                return false;
        } else
        if(m_filterEnum == 1)
        {
            // Mode 1 keeps animals that died or were sold in the working year, with no managed or
            // in-herd test.
            if(animal.getGender() == 1 && (animal.hasDiedInYear(currentYear) || animal.isSoldInYear(currentYear)) && !animal.isBornInYear(currentYear) && (!includeStockers && !animal.isStocker() || includeStockers) && (!includeYearlings || animal.isAdult(currentDate) || currentYear > currentDate.getYear()) && (ownerFilter.equals("-1") || animal.getOwnerForYear(currentYear) != null && animal.getOwnerForYear(currentYear).getUniqueId().equals(ownerFilter)) && (herdFilter.trim().equals("") || animal.getGroup().trim().equals(herdFilter)))
                return false;
        } else
        if(m_filterEnum == 2 && animal.getGender() == 1 && animal.isManagedForYear(currentYear) && animal.isInHeard(currentYear) && !animal.isBornInYear(currentYear) && (!includeStockers && !animal.isStocker() || includeStockers) && (!includeYearlings || animal.isAdult(currentDate) || currentYear > currentDate.getYear()) && (ownerFilter.equals("-1") || animal.getOwnerForYear(currentYear) != null && animal.getOwnerForYear(currentYear).getUniqueId().equals(ownerFilter)) && (herdFilter.trim().equals("") || animal.getGroup().trim().equals(herdFilter)))
            return false;
        // Reached when mode 2's test (managed and in herd for the year, with no sold or died
        // check) fails, when the mode 0 or 1 test fails, or for any other mode.
        return true;
    }

    public void addTableModelListener(TableModelListener l)
    {
        m_tableChangeListeners.addElement(l);
    }

    public void removeTableModelListener(TableModelListener l)
    {
        m_tableChangeListeners.removeElement(l);
    }

    public int getColumnCount()
    {
        // Eight columns, matching the titles in getColumnName, the help ids and the sort keys 0
        // through 7.
        return 8;
    }

    public int getRowCount()
    {
        return m_sortedData.size();
    }

    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        return false;
    }

    /**
     * Every column reports the same class, matching getValueAt, which returns the whole record
     * whatever the column.
     */
    public Class getColumnClass(int columnIndex)
    {
        return AnimalPerformanceData.class;
    }

    /**
     * The column index is ignored; rows follow m_sortedData order, so a row number points at a
     * different animal after each resort.
     */
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        BeefAnimalPerformanceTableHolder itemHolder = (BeefAnimalPerformanceTableHolder)m_sortedData.elementAt(rowIndex);
        return itemHolder.value;
    }

    /**
     * Left empty because isCellEditable rejects every cell.
     */
    public void setValueAt(Object value, int rowIndex, int columnIndex)
    {
    }

    /**
     * Titles are localized strings, and setSortingColumn and getSortingColumn match against these
     * same strings, so a column's sort identity is its title. Any index outside 0–7 gets "-?-".
     */
    public String getColumnName(int columnIndex)
    {
        if(columnIndex == 0)
            return UIConstants.loadString("S_OWNER_TITLE");
        if(columnIndex == 1)
            return UIConstants.loadString("S_ID_LABEL");
        if(columnIndex == 2)
            return UIConstants.loadString("S_TOTAL_PROFIT_LABEL");
        if(columnIndex == 3)
            return UIConstants.loadString("S_AVG_PRICE_POUND_LABEL");
        if(columnIndex == 4)
            return UIConstants.loadString("S_AVG_SALE_PRICEP_LABEL");
        if(columnIndex == 5)
            return UIConstants.loadString("S_AVG_SALE_WEIGHT_LABEL");
        if(columnIndex == 6)
            return UIConstants.loadString("S_CALVE_EASE_LABEL");
        if(columnIndex == 7)
            return UIConstants.loadString("S_OFFSPRING_IN_HERD_LABEL");
        else
            return "-?-";
    }

    /**
     * Clears or creates the vector, then wraps each animal's performance record, computed for its
     * managed owner in the working year, and inserts it in sorted position. Every element of
     * animals must be a BeefAnimal. No listener is notified here; the constructor calls this
     * before any listener can be added.
     */
    public void populateInitialData(Vector animals)
    {
        int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
        if(m_sortedData != null)
            m_sortedData.removeAllElements();
        else
            m_sortedData = new SortedVector();
        for(int i = 0; i < animals.size(); i++)
        {
            BeefAnimal animal = (BeefAnimal)animals.elementAt(i);
            BeefAnimalPerformanceTableHolder animalHolder = new BeefAnimalPerformanceTableHolder(animal.getPerformanceData(animal.getManagedOwnerForYear(currentYear), currentYear));
            m_sortedData.addSortedElement(animalHolder);
        }

    }

    /**
     * 0 turns sorting off, 1 sorts ascending by key and 2 descending; a value equal to the current
     * one does nothing. Turning sorting off keeps the current row order and fires no event, while
     * 1 and 2 save the selected holders, resort and select them again at their new rows. Any other
     * value is stored without reordering.
     */
    public void setSortDirection(int dir)
    {
        if(dir != m_sortDirection)
        {
            m_sortDirection = dir;
            switch(dir)
            {
            case 0:
                break;

            case 1:
            {
                Vector selectedRows = getSelectedRows();
                resort();
                reselectRows(selectedRows);
                break;
            }

            case 2:
            {
                Vector selectedRows = getSelectedRows();
                resort();
                reselectRows(selectedRows);
                break;
            }
            }
        }
    }

    public int getSortDirection()
    {
        return m_sortDirection;
    }

    /**
     * The name is compared with the localized titles; an unknown name keeps the previous column,
     * yet the rows are still resorted and reselected.
     */
    public void setSortingColumn(String column)
    {
        if(getColumnName(0).equals(column))
            m_sortMember = 0;
        else
        if(getColumnName(1).equals(column))
            m_sortMember = 1;
        else
        if(getColumnName(2).equals(column))
            m_sortMember = 2;
        else
        if(getColumnName(3).equals(column))
            m_sortMember = 3;
        else
        if(getColumnName(4).equals(column))
            m_sortMember = 4;
        else
        if(getColumnName(5).equals(column))
            m_sortMember = 5;
        else
        if(getColumnName(6).equals(column))
            m_sortMember = 6;
        else
        if(getColumnName(7).equals(column))
            m_sortMember = 7;
        Vector selectedRows = getSelectedRows();
        resort();
        reselectRows(selectedRows);
    }

    /**
     * A stored index outside 0–7 reports the profit column's title.
     */
    public String getSortingColumn()
    {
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
        if(m_sortMember == 7)
            return getColumnName(7);
        else
            return getColumnName(2);
    }

    public boolean isColumnSortable(String columnName)
    {
        return true;
    }

    public boolean isSorting()
    {
        if(m_sortDirection != 0)
            return true;
        else
            return false;
    }

    /**
     * The model is read-only: these change hooks do nothing, and the change lists below are null
     * rather than empty.
     */
    public void insertObject(Object obj)
    {
    }

    public void updateObject(Object obj)
    {
    }

    public void deleteRows(int rows[])
    {
    }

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

    /**
     * Returns the performance records, not their holders, in current display order.
     */
    public Vector getAllItems()
    {
        Vector results = new Vector(m_sortedData.size() + 1);
        for(int i = 0; i < m_sortedData.size(); i++)
        {
            BeefAnimalPerformanceTableHolder holder = (BeefAnimalPerformanceTableHolder)m_sortedData.get(i);
            results.add(holder.value);
        }

        return results;
    }

    public Object getObjectAt(int position)
    {
        return ((BeefAnimalPerformanceTableHolder)m_sortedData.elementAt(position)).value;
    }

    /**
     * Holds AnimalPerformanceData records, not BeefAnimal objects, in the same order and with the
     * same contents as getAllItems.
     */
    public Vector getOrderedAnimals()
    {
        Vector result = new Vector(m_sortedData.size());
        for(int i = 0; i < m_sortedData.size(); i++)
            result.add(((BeefAnimalPerformanceTableHolder)m_sortedData.elementAt(i)).value);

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

    /**
     * An event built from the source alone tells listeners that any row may have changed, so a
     * table requeries every row. Listeners are called in the order they were added.
     */
    protected void fireTableChangeEvent()
    {
        TableModelEvent tme = new TableModelEvent(this);
        for(int i = 0; i < m_tableChangeListeners.size(); i++)
        {
            TableModelListener listener = (TableModelListener)m_tableChangeListeners.elementAt(i);
            listener.tableChanged(tme);
        }

    }

    /**
     * Keys are built anew from each holder under the current m_sortMember, so building a fresh
     * SortedVector is what applies a new column. With sorting off nothing is reordered, but
     * listeners are still notified.
     */
    protected void resort()
    {
        if(m_sortDirection == 1)
        {
            SortedVector nSorted = new SortedVector();
            nSorted.addSortedElements(m_sortedData);
            m_sortedData = nSorted;
        } else
        if(m_sortDirection == 2)
        {
            SortedVector nSorted = new SortedVector();
            nSorted.addSortedElements(m_sortedData);
            m_sortedData = nSorted;
            // For descending order the ascending result is copied back to front with plain add,
            // which keeps that order instead of sorting again: keys a, b, c end up as c, b, a.
            nSorted = new SortedVector();
            int size = m_sortedData.size();
            for(int i = 0; i < size; i++)
                nSorted.add(m_sortedData.elementAt(size - i - 1));

            m_sortedData = nSorted;
            nSorted = null;
        }
        fireTableChangeEvent();
    }

    /**
     * Turns the table's selected row indices into holder objects before the reorder, since the
     * indices alone would point at other animals afterwards. The indices are used directly as
     * positions in m_sortedData.
     */
    protected Vector getSelectedRows()
    {
        int rows[] = m_table.getSelectedRows();
        Vector selectedRows = new Vector(5, 3);
        for(int i = 0; rows != null && i < rows.length; i++)
            selectedRows.addElement(m_sortedData.elementAt(rows[i]));

        return selectedRows;
    }

    /**
     * Finds each saved holder's new position by identity (==), not equals; the first position
     * replaces the selection and the rest are added to it, so the same animals stay selected. An
     * empty list clears the selection.
     */
    protected void reselectRows(Vector selectedObjects)
    {
        int rows[] = new int[selectedObjects.size()];
        for(int i = 0; i < selectedObjects.size(); i++)
        {
            for(int x = 0; x < m_sortedData.size(); x++)
                if(selectedObjects.elementAt(i) == m_sortedData.elementAt(x))
                    rows[i] = x;

        }

        if(rows.length != 0)
        {
            ListSelectionModel slm = m_table.getSelectionModel();
            for(int i = 0; i < rows.length; i++)
                if(i == 0)
                    slm.setSelectionInterval(rows[i], rows[i]);
                else
                    slm.addSelectionInterval(rows[i], rows[i]);

        } else
        {
            m_table.clearSelection();
        }
    }

    /**
     * No totals row: totals support is reported off and both totals tables are null.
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

    /**
     * Context help ids per column in the same order as getColumnName; any other index returns
     * null.
     */
    public String getHelpID(int column)
    {
        switch(column)
        {
        case 0:
            return "beef.herdDams.csh.perftable.ownerColumn";

        case 1:
            return "beef.herdDams.csh.perftable.idColumn";

        case 2:
            return "beef.herdDams.csh.perftable.profitColumn";

        case 3:
            return "beef.herdDams.csh.perftable.avgPricePerPoundColumn";

        case 4:
            return "beef.herdDams.csh.perftable.avgSalePriceColumn";

        case 5:
            return "beef.herdDams.csh.perftable.avgSaleWeightColumn";

        case 6:
            return "beef.herdDams.csh.perftable.calvingEaseColumn";

        case 7:
            return "beef.herdDams.csh.perftable.offspringInHerdColumn";
        }
        return null;
    }

    /**
     * The owner and ID columns return -1, the numeric columns and any other index return -2, and
     * pageWidth does not change the result.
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
            return -2;

        case 6:
            return -2;

        case 7:
            return -2;
        }
        return -2;
    }

    /**
     * Row wrapper pairing a performance record with its key text; it is an inner class because
     * toString reads the enclosing model's m_sortMember.
     */
    public class BeefAnimalPerformanceTableHolder
    {

        /**
         * The argument must be an AnimalPerformanceData or the cast throws ClassCastException.
         */
        public BeefAnimalPerformanceTableHolder(Object value)
        {
            this.value = null;
            this.value = (AnimalPerformanceData)value;
        }

        // Builds the sort key for the currently selected sort column.
        public String toString()
        {
            // The owner key looks up the owner for the working year, so a key can change when the
            // working year changes.
            int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
            BeefAnimal animal = value.getAnimal();
            switch(m_sortMember)
            {
            case 0:
            {
                Owner owner = animal.getOwnerForYear(currentYear);
                // Animals without an owner for the year use "Z" for both owner name and owner id,
                // so they group together under that text.
                String ownerString = "Z";
                if(owner != null)
                    ownerString = owner.getDisplayName();
                StringBuffer buff = new StringBuffer(150);
                buff.append(ownerString);
                String ownerId = "Z";
                if(owner != null)
                    ownerId = (new StringBuilder()).append(owner.getUniqueId()).toString();
                // A NUL ends each field with the lowest character, so a field that is a prefix of
                // another, such as "Ab" against "Abc", comes first and ties fall through to the
                // next field; the unique id at the end makes otherwise equal keys differ by
                // animal. The animal fields follow the owner name with no separator.
                buff.append((new StringBuilder()).append(RanchCalculator.getNumericValue(animal.getDisplayName())).append("\0").append(animal.getDisplayName()).append("\0").append(ownerId).append("\0").append(animal.getUniqueId()).toString());
                return buff.toString();
            }

            case 1:
            {
                String stringVal = animal.getDisplayName();
                StringBuffer buff = new StringBuffer(100);
                buff.append(RanchCalculator.getNumericValue(animal.getDisplayName())).append("\0");
                buff.append(stringVal);
                // Name key: the numeric value of the display name, then the name, birth year and
                // unique id, each separated by NUL.
                buff.append("\0").append((new StringBuilder()).append(animal.getBirthDate().getYear()).toString()).append("\0").append((new StringBuilder()).append(animal.getUniqueId()).toString());
                return buff.toString();
            }

            case 2:
            {
                String stringVal = (new StringBuilder()).append(value.getTotalProfit()).toString();
                StringBuffer buff = new StringBuffer();
                // The prefix groups positive profits ('z') after zero and negative ones ('a') in
                // text order. The zero padding below lines up magnitudes up to 10 characters: for
                // example, 950.0 becomes "000000950.0". Zero and negative values are padded by
                // their magnitude and have each digit inverted, so larger losses sort first.
                if(value.getTotalProfit() > 0.0D)
                    buff.append('z');
                else
                {
                    buff.append('a');
                    if(stringVal.startsWith("-"))
                        stringVal = stringVal.substring(1);
                }
                for(int i = 0; i < 10 - stringVal.length(); i++)
                    buff.append("0");

                buff.append(stringVal);
                // Worked losses: -12.5 pads to "a00000012.5" and inverts to "a99999987.4", while
                // -100.0 becomes "a99999899.9", which is lower in text order so the bigger loss
                // comes first; 0.0 becomes "a99999999.9" and follows every loss.
                if(value.getTotalProfit() <= 0.0D)
                    for(int i = 1; i < buff.length(); i++)
                        if(Character.isDigit(buff.charAt(i)))
                            buff.setCharAt(i, (char)('9' - buff.charAt(i) + '0'));
                return (new StringBuilder()).append(buff.toString()).append("\0").append(animal.getUniqueId()).toString();
            }

            case 3:
            {
                String stringVal = (new StringBuilder()).append(value.getAveragePricePerPound()).toString();
                StringBuffer buff = new StringBuffer();
                // With no sale weights recorded the key is NUL plus the localized N/A text, which
                // comes ahead of every zero-padded number because NUL is lower than any digit. A
                // 4-character value gets six leading zeros.
                if(value.totalSaleWeightCount != 0)
                {
                    for(int i = 0; i < 10 - stringVal.length(); i++)
                        buff.append("0");

                    buff.append(stringVal);
                } else
                {
                    buff.append((new StringBuilder("\0")).append(UIConstants.loadString("S_NA_LABEL")).toString());
                }
                return (new StringBuilder()).append(buff.toString()).append("\0").append(animal.getUniqueId()).toString();
            }

            case 4:
            {
                String stringVal = (new StringBuilder()).append(value.getAverageSalePrice()).toString();
                StringBuffer buff = new StringBuffer();
                // Average sale price decides whether it has data by the sales count, not the
                // weight count.
                if(value.totalSalesCount != 0)
                {
                    for(int i = 0; i < 10 - stringVal.length(); i++)
                        buff.append("0");

                    buff.append(stringVal);
                } else
                {
                    buff.append((new StringBuilder("\0")).append(UIConstants.loadString("S_NA_LABEL")).toString());
                }
                return (new StringBuilder()).append(buff.toString()).append("\0").append(animal.getUniqueId()).toString();
            }

            case 5:
            {
                String stringVal = (new StringBuilder()).append(value.getAverageSaleWeight()).toString();
                StringBuffer buff = new StringBuffer();
                // Uses the same sale-weight count test as the price-per-pound key.
                if(value.totalSaleWeightCount != 0)
                {
                    for(int i = 0; i < 10 - stringVal.length(); i++)
                        buff.append("0");

                    buff.append(stringVal);
                } else
                {
                    buff.append((new StringBuilder("\0")).append(UIConstants.loadString("S_NA_LABEL")).toString());
                }
                return (new StringBuilder()).append(buff.toString()).append("\0").append(animal.getUniqueId()).toString();
            }

            case 6:
            {
                String stringVal = (new StringBuilder()).append(value.getPercentUnassisted()).toString();
                StringBuffer buff = new StringBuffer();
                // Calving ease pads to only 4 characters and falls back to N/A when the record has
                // no offspring.
                if(value.totalOffspring != 0)
                {
                    for(int i = 0; i < 4 - stringVal.length(); i++)
                        buff.append("0");

                    buff.append(stringVal);
                } else
                {
                    buff.append((new StringBuilder("\0")).append(UIConstants.loadString("S_NA_LABEL")).toString());
                }
                return (new StringBuilder()).append(buff.toString()).append("\0").append(animal.getUniqueId()).toString();
            }

            case 7:
            {
                String stringVal = (new StringBuilder()).append(value.getOffsrpingInHerd()).toString();
                StringBuffer buff = new StringBuffer();
                // Offspring in herd shares the offspring count test and 4-character padding with
                // calving ease.
                if(value.totalOffspring != 0)
                {
                    for(int i = 0; i < 4 - stringVal.length(); i++)
                        buff.append("0");

                    buff.append(stringVal);
                } else
                {
                    buff.append((new StringBuilder("\0")).append(UIConstants.loadString("S_NA_LABEL")).toString());
                }
                return (new StringBuilder()).append(buff.toString()).append("\0").append(animal.getUniqueId()).toString();
            }
            }
            // Any other m_sortMember gives every row an empty key.
            return "";
        }

        /**
         * These values match the m_sortMember cases in toString and the column indices.
         */
        public static final int SORT_OWNER = 0;
        public static final int SORT_ID = 1;
        public static final int SORT_TOTAL_PROFIT = 2;
        public static final int SORT_AVG_PRICE_POUND = 3;
        public static final int SORT_AVG_SALE_PRICE = 4;
        public static final int SORT_AVG_SALE_WEIGHT = 5;
        public static final int SORT_CALVING_EASE = 6;
        public static final int SORT_OFFSPRING_IN_HERD = 7;
        /**
         * The wrapped record, returned by getValueAt, getObjectAt and the item lists.
         */
        public AnimalPerformanceData value;

    }


    /**
     * TableModelListeners in the order added, each called by fireTableChangeEvent.
     */
    private Vector m_tableChangeListeners;
    /**
     * The view whose selection is saved and restored around each resort.
     */
    private JTable m_table;
    /**
     * Holders in display order; resort replaces this vector with a new one each time.
     */
    private SortedVector m_sortedData;
    /**
     * 0 means off, 1 ascending and 2 descending by key; starts at 1.
     */
    private int m_sortDirection;
    /**
     * Sort column index 0–7, read by every holder's toString; starts at 1, the ID column.
     */
    private int m_sortMember;
    private int m_ownedCount;
    private int m_managedCount;
    private int m_totalCount;
    /**
     * Herd mode choosing filterAnimal's rule set: 0, 1 or 2.
     */
    private int m_filterEnum;
}
