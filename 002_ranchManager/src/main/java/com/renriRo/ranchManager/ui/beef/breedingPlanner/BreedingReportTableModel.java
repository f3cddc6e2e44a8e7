/*
 * Shows the dam results of a RootResultNode as a read-only three-column table for the breeding
 * report. The constructor copies the root's dam nodes, wraps each in a ResultTableHolder and
 * inserts it into a SortedVector, which then backs every row lookup. Column 0 holds the dam's
 * name, column 1 joins the dam's sire children, and column 2 is always blank. Sorting changes only
 * the order of that vector: setSortDirection and setSortingColumn rebuild it through resort, which
 * then tells every listener the whole table changed. Editing, insertion, deletion and totals do
 * nothing or return null.
 */
package com.renriRo.ranchManager.ui.beef.breedingPlanner;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.reports.PrintableTableModel;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * This adapts the incompatible dam/sire array into a tabular format.
 */
public class BreedingReportTableModel implements RanchManagerTableModel, PrintableTableModel
{
    public BreedingReportTableModel(RootResultNode data, JTable table)
    {
        RootResultNode root = data;
        // Only the root's direct children are copied, and each must be a DamResultNode, because
        // populateInitialData casts them.
        Vector resultData = new Vector(root.getChildCount());
        for (int idx = 0; idx < root.getChildCount(); idx ++)
        {
            resultData.add(root.getChildAt(idx));
        }
        
        // The list starts with room for 5 and grows by 3. It allows duplicates, so a listener
        // added twice is notified twice, and removal drops only the first copy.
        m_tableChangeListeners = new Vector(5, 3);
        populateInitialData(resultData);
    }
    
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
        return 3;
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
        return BeefAnimal.class;
    }
    
    public Object getValueAt(int row, int col)
    {
        // The row number indexes the sorted holder list, so it follows the current sort order, not
        // the order of the root's children.
        ResultTableHolder itemHolder = (ResultTableHolder)m_sortedData.elementAt(row);
        
        if (col == 0)
        {
            return itemHolder.value.getDisplayString();
        }
        else if (col == 1)
        {
            // collapse the sires into a single column
            StringBuffer value = new StringBuffer();
            // A dam with sires A, B and C yields "A, B, C"; a dam with no sire children yields an
            // empty string.
            int sizeValue = itemHolder.value.getChildCount();
            for (int idx = 0; idx < sizeValue; idx++)
            {
                if (idx != 0) value.append(", ");
                value.append(((SireResultNode)itemHolder.value.getChildAt(idx)).getDisplayString());
            }
            return value.toString();
        }
        else
        {
            // Column 2 and any higher column always read as an empty string in this model.
            return "";
        }
    }
    
    public String getColumnName(int column)
    {
        if (column == 0)
        {
            return UIConstants.loadString("S_DAM_LABEL");
        }
        else if (column == 1)
        {
            return UIConstants.loadString("S_INCOMPATIBLE_SIRES_LABEL");
        }
        else if (column == 2)
        {
            return UIConstants.loadString("S_ACTUAL_SIRE_LABEL");
        }
        else
        {
            return "-?-";
        }
    }
    
    public void setValueAt(Object animal, int row, int col)
    {
    }
    
    public void insertObject(Object object)
    {
        
    }
    
    public void updateObject(Object object)
    {
        
    }
    
    public void deleteRows(int[] rows)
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
    
    public Vector getAllItems()
    {
        Vector results = new Vector(m_sortedData.size() + 1);
        // Returns the dam nodes, unwrapped from their holders, in the current display order.
        for (int idx = 0; idx < m_sortedData.size(); idx ++) results.add(((ResultTableHolder)m_sortedData.get(idx)).value);
        return results;
    }
    
    public Object getObjectAt(int row)
    {
        return ((ResultTableHolder)m_sortedData.elementAt(row)).value;
    }
    
    protected void fireTableChangeEvent()
    {
        // The single-argument event tells listeners that all row data may have changed, so they
        // re-read the whole model.
        TableModelEvent tableModelEvent = new TableModelEvent(this);
        for (int idx = 0; idx < m_tableChangeListeners.size(); idx ++)
        {
            TableModelListener listener = (TableModelListener)m_tableChangeListeners.elementAt(idx);    
            listener.tableChanged(tableModelEvent);
        }
    }
    
    public void populateInitialData(Vector data)
    {
        // The existing vector is reused when there is one, so a repeated call replaces the rows
        // instead of adding to them.
        if (m_sortedData != null)
        {
            m_sortedData.removeAllElements();
        }
        else
        {
            m_sortedData = new SortedVector();
        }
        
        for (int idx = 0; idx < data.size(); idx ++)
        {
            DamResultNode item = (DamResultNode)data.elementAt(idx);
            ResultTableHolder resultHolder = new ResultTableHolder(item);
            // Each dam is stored inside a holder, so the vector holds ResultTableHolder objects
            // and every read casts back to that type.
            m_sortedData.addSortedElement(resultHolder);
        }
    }
    
    public void setSortDirection(int direction)
    {
        // Only a change of direction has any effect; passing the current direction again neither
        // resorts nor fires an event.
        if (direction != m_sortDirection)
        {
            m_sortDirection = direction;
            switch (m_sortDirection)
            {
            // Direction 0 stores the new value without reordering the rows.
            case 0:
                break;
            case 1:
                Vector selectedRows = getSelectedRows();
                resort();
                reselectRows(selectedRows);
            case 2:
                selectedRows = getSelectedRows();
                resort();
                reselectRows(selectedRows);
            default:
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
        // The column name is never read, so every call resorts the same way, using the current
        // direction.
        Vector selectedRows = getSelectedRows();
        resort();
        reselectRows(selectedRows);
    }

    public String getSortingColumn()
    {
        // Always reports column 0's name, whichever name was last given to setSortingColumn.
        return getColumnName(0);
    }
    
    public boolean isColumnSortable(String columnName)
    {
        return true;
    }

    public boolean isSorting()
    {
        // Only direction 0 counts as not sorting. Because the field starts at 2, this returns true
        // until direction 0 is set.
        if (m_sortDirection != 0) return true;
        return false;
    }
    
    protected void resort()
    {
        // Direction 1 rebuilds a fresh SortedVector from the current rows. Direction 2 does the
        // same and then reverses it. Any other value keeps the order but still fires a change
        // event.
        if (m_sortDirection == 1)
        {
            SortedVector newSortedData = new SortedVector();
            newSortedData.addSortedElements(m_sortedData);
            m_sortedData = newSortedData;
        }
        else if (m_sortDirection == 2)
        {
            // sort ascending, then reverse the order
            SortedVector newSortedData = new SortedVector();
            newSortedData.addSortedElements(m_sortedData);
            m_sortedData = newSortedData;
            newSortedData = new SortedVector();
            int size = m_sortedData.size();
            // Copying from the end reverses the rows: with 3 rows, positions 0, 1 and 2 receive
            // old rows 2, 1 and 0.
            for (int idx = 0; idx < size; idx ++) newSortedData.add(m_sortedData.elementAt(size - idx - 1));
            m_sortedData = newSortedData;
            newSortedData = null;
        }
        fireTableChangeEvent();
    }
    
    protected Vector getSelectedRows()
    {
        // These are protected hooks. Here no selection is captured and nothing is reselected, so a
        // subclass must override both to keep a selection across a resort.
        return new Vector(1,1);
    }
    
    protected void reselectRows(Vector selectedRows)
    {
    }
    
    public String getHelpID(int column)
    {
        return null;
    }
    
    public int getColumnWidth(int column, int pageWidth)
    {
        // Widths are fixed per column and do not depend on pageWidth.
        switch(column)
        {
        case 0:
            return 144;
        case 1:
            return -1;
        case 2:
            return 144;
        default:
            return -2;
        }
    }
    
    // Holds the dam node shown in a table row
    public class ResultTableHolder
    {
        public ResultTableHolder(Object item)
        {
            // The cast requires a DamResultNode; any other object throws ClassCastException here.
            value = (DamResultNode)item;
        }
        
        public DamResultNode value = null;
        
        public String toString()
        {
            
                // Returns the numeric value RanchCalculator extracts from the dam's display name,
                // not the name itself.
                return RanchCalculator.getNumericValue(value.getDisplayString());
            
        }
    }
    
    private Vector m_tableChangeListeners = null;
    
    private JTable m_table = null;
    
    private SortedVector m_sortedData = null;
    
    /**
     * Starts at 2, so isSorting reports true from the outset.
     */
    private int m_sortDirection = 2;
    private int m_sortMember = 0;
 }
