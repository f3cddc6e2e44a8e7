/*
 * Builds a read-only Swing table of beef animals with gender value 0 for the application's current
 * year, and sorts and reselects its rows for the ranch manager's sire views. The constructor
 * filters every entity in the beef category by one of three rules, counts each kept animal as
 * owned or managed, and wraps it in a BeefAnimalTableHolder inside a SortedVector. Each holder's
 * toString builds a composite key from the current sort column, m_sortMember, which the outer
 * model and every holder share. Sort changes save the selected holders, rebuild the vector, notify
 * listeners and then restore the selection by matching holder references.
 */
package com.renriRo.ranchManager.ui.beef.herdSire;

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

public class HerdSireTableModel implements RanchManagerTableModel, PrintableTableModel
{

    /**
     * Constructor for the HerdSireTableModel class.
     * 
     */
    public HerdSireTableModel( JTable table )
    {
        // Uses filter 0 and leaves stocker animals out.
        this(table, 0, false);
    }

    /**
     * Constructor for the HerdSireTableModel class.
     * 
     */
    public HerdSireTableModel( JTable table, int filterEnum, boolean includeStockers )
    {
        // The filter must be stored before the loop because the loop branches on the field, not on
        // the parameter.
        m_filterEnum = filterEnum;
        JProgressBar progressModel = RanchManagerApplication.getProgressBar();
        RanchManagerApplication.setStatusText( UIConstants
                .loadString("S_STATUS_LOADING_HERD_SIRES") );
        m_table = table;
        m_tableChangeListeners = new Vector<>(5, 3);
        m_sortedData = new SortedVector();
        DataCategory beefCategory = RanchManagerDataModel.getInstance().retrieveDataCategory(
                "BeefAnimalCategory");
        // Kept animals are gathered here first and then wrapped and sorted in a single pass by
        // populateInitialData.
        Vector animals = new Vector<>(50, 25);
        Enumeration beefIds = beefCategory.getEntityIds();
        int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
        // Owner checks in filter 0 use the owner as of 31 December of the current year, not the
        // owner at the time of sale.
        Date endOfYear = new Date();
        endOfYear.setYear(currentYear);
        endOfYear.setMonth(12);
        endOfYear.setDay(31);
        progressModel.setValue(0);
        progressModel.setMinimum(0);
        // The progress range is the category size, and count advances once per entity, so the bar
        // ends close to its maximum.
        progressModel.setMaximum(beefCategory.getCount());
        int count = 1;
        while (beefIds.hasMoreElements())
        {
            String id = (String) beefIds.nextElement();
            BeefAnimal animal = (BeefAnimal) beefCategory.loadEntity(id);
            // Filter 0 keeps animals that are managed and in the herd this year, were neither born
            // nor died this year, and were either not sold or end the year with a managed owner.
            if (m_filterEnum == 0)
            {
                // The stocker clause reduces to includeStockers || !isStocker(), so stockers pass
                // only when they are asked for.
                if (animal.getGender() == 0
                        && animal.isManagedForYear(currentYear)
                        && animal.isInHeard(currentYear)
                        && (!includeStockers && !animal.isStocker() || includeStockers))
                {
                    if (!animal.isSoldInYear(currentYear)
                            || animal.getOwnerForDate(endOfYear).isManaged())
                    {
                        if (!animal.isBornInYear(currentYear) && !animal.hasDiedInYear(currentYear))
                        {
                            animals.add(animal);
                            // An animal whose current-year owner has unique id "0" counts as
                            // owned. Any other owner, or no owner at all, counts as managed, so
                            // owned plus managed always equals total.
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
                    }
                }
            }
            else if (m_filterEnum == 1)
            {
                if (animal.getGender() == 0
                        && animal.isManagedForYear(currentYear)
                        && (animal.hasDiedInYear(currentYear) || animal.isSoldInYear(currentYear))
                        && !animal.isBornInYear(currentYear)
                        && (!includeStockers && !animal.isStocker() || includeStockers))
                {
                    animals.add(animal);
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
            }
            else if (m_filterEnum == 2)
            {
                if (animal.getGender() == 0
                        && animal.isManagedForYear(currentYear)
                        && animal.isInHeard(currentYear)
                        && !animal.isBornInYear(currentYear)
                        && (!includeStockers && !animal.isStocker()
                        || includeStockers))
                {
                    animals.add(animal);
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
            }
            // The bar is updated only on every tenth animal to limit repaints. For example, when
            // count is 10, setValue(10) runs and count becomes 11.
            if (count % 10 == 0)
            {
                progressModel.setValue(count++);
            }
            else
            {
                count++;
            }
        }
        // No table-change event is fired here, because listeners are attached only after
        // construction.
        populateInitialData(animals);
        progressModel.setValue(0);
        RanchManagerApplication.setStatusText("");
    }

    /**
     * Listeners are kept in the order they were added, and fireTableChangeEvent notifies them in
     * that order.
     */
    public void addTableModelListener( javax.swing.event.TableModelListener listener )
    {

        m_tableChangeListeners.addElement(listener);
    }

    public void removeTableModelListener( TableModelListener listener )
    {
        m_tableChangeListeners.removeElement(listener);
    }

    public int getColumnCount()
    {
        // Column indexes 0 to 6 match the SORT_ constants of BeefAnimalTableHolder and the
        // branches of getColumnName.
        return 7;
    }

    public int getRowCount()
    {

        return m_sortedData.size();
    }

    public boolean isCellEditable( int row, int col )
    {

        // The table is read-only, and setValueAt, insertObject, updateObject and deleteRows do
        // nothing.
        return false;
    }

    /**
     * Returns the most specific superclass for all the cell values in the column.
     * 
     * This is used by the JTable to set up a default renderer and editor for the column.
     * 
     * @return the common ancestor class of the object values in the model.
     */
    public Class getColumnClass( int col )
    {
        // Every cell in a row holds the same BeefAnimal object, since getValueAt ignores the
        // column.
        return BeefAnimal.class;
    }

    public Object getValueAt( int row, int col )
    {
        // The row index refers to the current sorted order, so it goes stale after resort until
        // the table handles the change event.
        BeefAnimalTableHolder itemHolder = (BeefAnimalTableHolder) m_sortedData.elementAt(row);
        return itemHolder.value;

    }

    public String getColumnName( int column )
    {
        // Headers are localized strings. setSortingColumn and getSortingColumn match on this text,
        // so the mapping must stay in step with them.
        if (column == 0)
        {
            return UIConstants.loadString("S_OWNER_TITLE");
        }
        else if (column == 1)
        {
            return UIConstants.loadString("S_ID_LABEL");
        }
        else if (column == 2)
        {
            return UIConstants.loadString("S_BIRTH_WEIGHT_HEADER");
        }
        else if (column == 3)
        {
            return UIConstants.loadString("S_BIRTH_DATE_LABEL");
        }
        else if (column == 4)
        {
            return UIConstants.loadString("S_YEAR_LABEL");
        }
        else if (column == 5)
        {
            return UIConstants.loadString("S_BREED_LABEL");
        }
        else if (column == 6)
        {
            return UIConstants.loadString("S_MARK_LABEL");
        }
        
        // Returned for any index outside 0 to 6.
        return "-?-";
    }

    public void insertObject( Object object )
    {}

    /**
     * Clears the existing vector in place, or creates one if none exists. Each animal is then
     * inserted in sorted position rather than appended.
     */
    public void populateInitialData( Vector data )
    {
        if (m_sortedData != null)
        {
            m_sortedData.removeAllElements();
        }
        else
        {
            m_sortedData = new SortedVector();
        }
        for (int idx = 0; idx < data.size(); idx++)
        {
            BeefAnimal item = (BeefAnimal) data.elementAt(idx);
            BeefAnimalTableHolder animalHolder = new BeefAnimalTableHolder(item);
            m_sortedData.addSortedElement(animalHolder);
        }
    }

    public void setValueAt( Object value, int row, int col )
    {}

    /**
     * Setting the same direction again returns without resorting. Direction 0 is only stored, so
     * isSorting then reports false. Any value other than 0, 1 or 2 is stored and then ignored.
     */
    public void setSortDirection( int direction )
    {
        if (direction == m_sortDirection)
        {
            return;
        }
        m_sortDirection = direction;
        switch (m_sortDirection)
        {
            case 0:
                break;
            case 1:
                {
                    // Selection is captured before resort because the selected indexes refer to
                    // the old row order.
                    Vector selectedRows = getSelectedRows();
                    resort();
                    reselectRows(selectedRows);
                }
                // falls through
            case 2:
                {
                    Vector selectedRows = getSelectedRows();
                    resort();
                    reselectRows(selectedRows);
                    break;
                }
            default:
                return;
        }
    }

    public int getSortDirection()
    {

        return m_sortDirection;
    }

    /**
     * A name that matches no header leaves m_sortMember unchanged, but the rows are still resorted
     * and reselected.
     */
    public void setSortingColumn( String columnName )
    {
        if (getColumnName(0).equals(columnName))
        {
            m_sortMember = BeefAnimalTableHolder.SORT_OWNER;
        }
        else if (getColumnName(1).equals(columnName))
        {
            m_sortMember = BeefAnimalTableHolder.SORT_ID;
        }
        else if (getColumnName(2).equals(columnName))
        {
            m_sortMember = BeefAnimalTableHolder.SORT_BIRTH_WEIGHT;
        }
        else if (getColumnName(3).equals(columnName))
        {
            m_sortMember = BeefAnimalTableHolder.SORT_BIRTH_DATE;
        }
        else if (getColumnName(4).equals(columnName))
        {
            m_sortMember = BeefAnimalTableHolder.SORT_YEAR;
        }
        else if (getColumnName(5).equals(columnName))
        {
            m_sortMember = BeefAnimalTableHolder.SORT_BREED;
        }
        else if (getColumnName(6).equals(columnName))
        {
            m_sortMember = BeefAnimalTableHolder.SORT_MARK;
        }
        Vector selectedRows = getSelectedRows();
        resort();
        reselectRows(selectedRows);
    }

    public String getSortingColumn()
    {
        // Maps the sort constant back to its header text. Only SORT_ID and the six other constants
        // have a branch here.
        if (m_sortMember == BeefAnimalTableHolder.SORT_OWNER)
        {
            return getColumnName(0);
        }
        else if (m_sortMember == BeefAnimalTableHolder.SORT_ID)
        {
            return getColumnName(1);
        }
        else if (m_sortMember == BeefAnimalTableHolder.SORT_BIRTH_WEIGHT)
        {
            return getColumnName(2);
        }
        else if (m_sortMember == BeefAnimalTableHolder.SORT_BIRTH_DATE)
        {
            return getColumnName(3);
        }
        else if (m_sortMember == BeefAnimalTableHolder.SORT_YEAR)
        {
            return getColumnName(4);
        }
        else if (m_sortMember == BeefAnimalTableHolder.SORT_BREED)
        {
            return getColumnName(5);
        }
        else if (m_sortMember == BeefAnimalTableHolder.SORT_MARK)
        {
            return getColumnName(6);
        }
        // SORT_ID equals 1, so the fallback returns the ID column header.
        return getColumnName(BeefAnimalTableHolder.SORT_ID);
    }

    public boolean isSorting()
    {
        if (m_sortDirection != 0)
        {
            return true;
        }
        return false;
    }

    /**
     * Every column can be sorted because each SORT_ constant has a key built in toString.
     */
    public boolean isColumnSortable( String columnName )
    {
        return true;
    }

    public void updateObject( Object object )
    {}

    public void deleteRows( int[] rows )
    {}

    /**
     * The model tracks no edits, so all three change lists return null rather than empty vectors.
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

    /**
     * Returns the unwrapped animals in the current sorted order, not in load order.
     */
    public Vector getAllItems()
    {
        Vector results = new Vector<>(m_sortedData.size() + 1);
        for (int idx = 0; idx < m_sortedData.size(); idx++)
        {
            results.add(((BeefAnimalTableHolder) m_sortedData.get(idx)).value);
        }
        return results;
    }

    public Object getObjectAt( int row )
    {
        // Unwraps the holder at the given row in the current sort order.
        return ((BeefAnimalTableHolder) m_sortedData.elementAt(row)).value;
    }

    /**
     * Get the owned count
     * 
     * @return int
     */
    public int getOwnedCount()
    {
        return m_ownedCount;
    }

    /**
     * Get the managed count
     * 
     * @return int
     */
    public int getManagedCount()
    {
        return m_managedCount;
    }

    /**
     * Get the total count
     * 
     * @return int
     */
    public int getTotalCount()
    {
        return m_totalCount;
    }

    protected void fireTableChangeEvent()
    {

        // An event built with only the source means, in Swing, that all rows may have changed, so
        // listeners redraw the whole table.
        TableModelEvent tableModelEvent = new TableModelEvent(this);
        for (int idx = 0; idx < m_tableChangeListeners.size(); idx++)
        {
            TableModelListener listener = (TableModelListener) m_tableChangeListeners
                    .elementAt(idx);
            listener.tableChanged(tableModelEvent);
        }
    }

    protected void resort()
    {

        // Builds a new SortedVector for direction 1 or 2 and re-inserts every holder, so each key
        // is rebuilt from the current m_sortMember. Direction 0 keeps the old order but still
        // fires the event.
        if (m_sortDirection == 1)
        {
            SortedVector newSortedData = new SortedVector(0);
            newSortedData.addSortedElements(m_sortedData);
            m_sortedData = newSortedData;
        }
        else if (m_sortDirection == 2)
        {
            SortedVector newSortedData = new SortedVector(1);
            newSortedData.addSortedElements(m_sortedData);
            m_sortedData = newSortedData;
        }
        fireTableChangeEvent();
    }

    /**
     * Returns the row holders currently selected in the table.
     * 
     * @return Vector
     */
    protected Vector getSelectedRows()
    {

        // JTable reports selected rows in view order. This model maps them straight to
        // m_sortedData indexes.
        int rows[] = m_table.getSelectedRows();
        Vector selectedRows = new Vector<>(5, 3);
        for (int idx = 0; rows != null && idx < rows.length; idx++)
        {
            selectedRows.addElement(m_sortedData.elementAt(rows[idx]));
        }
        return selectedRows;
    }

    /**
     * Resets the selected rows to the vector values.
     * 
     * @param selectedRows
     * @return void
     */
    protected void reselectRows( Vector selectedRows )
    {
        // Matches holders by reference (==), so it depends on the rebuilt vector holding the same
        // holder objects that getSelectedRows returned.
        int rows[] = new int[selectedRows.size()];
        for (int idx = 0; idx < selectedRows.size(); idx++)
        {
            for (int idx1 = 0; idx1 < m_sortedData.size(); idx1++)
            {
                if (selectedRows.elementAt(idx) == m_sortedData.elementAt(idx1))
                {
                    rows[idx] = idx1;
                }
            }
        }

        // An empty saved selection clears the table selection.
        if (rows.length == 0)
        {
            m_table.clearSelection();
        }
        else
        {
            ListSelectionModel selectionModel = m_table.getSelectionModel();
            for (int idx = 0; idx < rows.length; idx++)
            {
                // The first interval replaces any existing selection and later ones are added to
                // it, so exactly the saved rows end up selected.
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
    }

    // member variables.
    private Vector m_tableChangeListeners = null;

    /**
     * The table is kept so that sorting can read and restore its selection.
     */
    private JTable m_table = null;

    private SortedVector m_sortedData = null;

    /**
     * The initial direction 2 means a freshly built model reports isSorting() as true, with ID as
     * the sort column.
     */
    private int m_sortDirection = 2;
    /**
     * Read by every holder's toString, so changing it changes all sort keys together.
     */
    private int m_sortMember = BeefAnimalTableHolder.SORT_ID;

    /**
     * The three counts are set only while the constructor filters, and they stay fixed afterwards.
     */
    private int m_ownedCount = 0;

    private int m_managedCount = 0;

    private int m_totalCount = 0;
    /**
     * Selects one of the three filter rules in the constructor: 0, 1 or 2.
     */
    private int m_filterEnum = 0;

    /**
     * The class is non-static, so each holder reads the outer model's m_sortMember and builds its
     * key from the outer model's current sort column.
     */
    public class BeefAnimalTableHolder
    {

        public static final int SORT_OWNER = 0;

        public static final int SORT_ID = 1;

        public static final int SORT_BIRTH_WEIGHT = 2;

        public static final int SORT_BIRTH_DATE = 3;

        public static final int SORT_YEAR = 4;

        public static final int SORT_BREED = 5;

        public static final int SORT_MARK = 6;

        public BeefAnimal value = null;

        public BeefAnimalTableHolder( Object item )
        {
            super();
            value = (BeefAnimal) item;
        }

        @Override
        public String toString()
        {
            // The year is read on each call, so keys follow the application frame's current year
            // at the time of sorting.
            int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
            switch (m_sortMember)
            {
                // Key parts are joined with NUL characters, which rank below every printable
                // character in string comparison. Later parts such as the display name and unique
                // id therefore only break ties.
                case SORT_OWNER:
                    {
                        Owner owner = value.getOwnerForYear(currentYear);
                        // A missing owner sorts under "Z", which places it after most names that
                        // begin with an uppercase letter.
                        String ownerString = owner != null ? owner.getDisplayName() : "Z";
                        StringBuffer buffer = new StringBuffer(150);
                        buffer.append(ownerString);
                        String ownerID = value.getOwnerForYear(currentYear) == null ? "Z" : ""
                                + value.getOwnerForYear(currentYear).getUniqueId();
                        // The owner name is followed directly by the numeric value of the display
                        // name, with no separator between them.
                        buffer.append(RanchCalculator.getNumericValue(value.getDisplayName())
                                + "\0" + value.getDisplayName() + "\0" + ownerID + "\0"
                                + value.getUniqueId());
                        return buffer.toString();
                    }
                case SORT_ID:
                    {
                        String stringVal = value.getDisplayName();
                        StringBuffer buffer = new StringBuffer(100);
                        // Leads with the numeric value of the display name so that IDs can sort by
                        // number before the full text.
                        buffer.append(RanchCalculator.getNumericValue(value.getDisplayName()))
                                .append("\0");
                        buffer.append(stringVal);
                        buffer.append("\0").append(value.getBirthDate().getYear() + "").append(
                                "\0").append(value.getUniqueId() + "");
                        return buffer.toString();
                    }
                case SORT_BIRTH_WEIGHT:
                    {
                        // Pads the numeric weight with leading zeros to ten characters so that
                        // text order matches number order. For example, "85" becomes "0000000085",
                        // which sorts before "0000000120". Longer values are left unpadded.
                        String stringVal = RanchCalculator.getNumericValue(value.getBirthWeight()
                                + "");
                        StringBuffer buffer = new StringBuffer(11);
                        for (int idx = 0; idx < 10 - (stringVal.length()); idx++)
                        {
                            buffer.append("0");
                        }
                        buffer.append(stringVal);
                        return buffer.toString() + "\0" + value.getUniqueId();
                    }
                case SORT_BIRTH_DATE:
                    {
                        String owner = value.getOwnerForYear(currentYear) == null ? "Z" : ""
                                + value.getOwnerForYear(currentYear).getUniqueId();
                        // Relies on Date.toString for ordering, then the owner id (or "Z" if there
                        // is no owner), then the unique id.
                        return value.getBirthDate() + "\0" + owner + "\0" + value.getUniqueId();
                    }
                case SORT_YEAR:
                    {
                        // The year letter from RanchCalculator comes first, so animals group by
                        // birth-year letter and then by the numeric part of their name.
                        return RanchCalculator.getCattleLetterForYear(value.getBirthDate()
                                .getYear())
                                + RanchCalculator.getNumericValue(value.getDisplayName())
                                + "\0" + value.getDisplayName() + "\0" + value.getUniqueId();
                    }
                case SORT_BREED:
                    {
                        Breed breed = value.getBreed();
                        if (breed == null)
                        {
                            // Animals with no breed get a lowercase "z" prefix, which ranks above
                            // uppercase text and most breed names.
                            return "z" + value.getUniqueId();
                        }
                        return breed.getDisplayName()
                                + RanchCalculator.getNumericValue(value.getDisplayName()) + "\0"
                                + value.getDisplayName() + "\0" + value.getUniqueId();
                    }
                case SORT_MARK:
                    {
                        boolean alive = true;
                        boolean calved = false;
                        boolean purchased = false;
                        boolean sold = false;
                        boolean marked = false;
                        boolean treated = false;
                        boolean twin = false;
                        BeefAnimal animal = value;
                        // Checks survival into the following year, so an animal that dies during
                        // the current year is marked not alive.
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
                        // The flags are appended as the words "true" and "false". Because "false"
                        // sorts before "true", animals with a flag off sort ahead of those with it
                        // on, taking the flags in the order alive, calved, treated, purchased,
                        // sold and marked.
                        return "" + alive + calved + treated + purchased + sold + marked
                                + "\0" + RanchCalculator.getNumericValue(value.getDisplayName())
                                + twin + "\0" + value.getDisplayName() + value.getUniqueId();
                    }
            }
            // Reached only when m_sortMember is not one of the seven constants, in which case all
            // holders get equal keys.
            return "";
        }
    }

    /**
     * Returns if by default the totals should be displayed for this model
     * 
     * @return boolean
     */
    public boolean hasTotalsSupport()
    {
        // Totals are not offered, so getTableTotals and getSelectedTotals return null.
        return false;
    }

    /**
     * Returns the totals for all the columns on the table.
     * 
     * @return Hashtable
     */
    public Hashtable getTableTotals()
    {
        return null;
    }

    /**
     * Returns the totals for the selected columns on the table
     * 
     * @return Hashtable
     */
    public Hashtable getSelectedTotals()
    {
        return null;
    }

    /**
     * Returns a context-help id for each column index 0 to 6, or null for any other index.
     */
    public String getHelpID(int column)
    {
        switch (column)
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
        }
        return null;
    }

    public int getColumnWidth(int column, int pageWidth)
    {
        // Column 6 gets a fixed width of 110. The others return the code value -1 or -2, and any
        // unknown column returns -2.
        switch (column)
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
}
