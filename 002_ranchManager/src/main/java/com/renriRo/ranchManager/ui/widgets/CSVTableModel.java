package com.renriRo.ranchManager.ui.widgets;

import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class CSVTableModel implements RanchManagerTableModel
{
	
	/**
	 * Creates a new <code>CSVTableModel</code> instance.
	 */
	public CSVTableModel(JTable table)
	{
		this(table, new Vector());
	}
	
	public CSVTableModel(JTable pTable,Vector data)
	{
    	m_table = pTable;
		m_tableChangeListeners = new Vector(5,3);
		m_sortedData = new SortedVector();
		populateInitialData(data);
	}

	public void addTableModelListener(TableModelListener pListener) 
	{
		m_tableChangeListeners.addElement(pListener);
	}


	public void removeTableModelListener(TableModelListener pListener) 
	{
		m_tableChangeListeners.removeElement(pListener);
	}


	public int getColumnCount()
	{
		// The extra column is the leading row-number column; m_columnCount counts data columns
		// only.
		return m_columnCount+1;
	}


	public int getRowCount() 
	{
		return m_sortedData.size();	
	}


	public boolean isCellEditable(int pRow, int pColumn) 
	{
		return false;
	}


	public Class getColumnClass(int pColumn)
	{
		return java.util.Vector.class;
	}

	public Object getValueAt(int pRow, int pColumn) 
	{
		// Column 0 shows the zero-based row index as text, so data column n lives at vector index
		// n-1.
		if (pColumn == 0)
			return pRow+"";
			
		if (pRow < m_sortedData.size())
		{
			Vector rowData = (Vector)m_sortedData.get(pRow);
			// Rows shorter than the widest row read as empty strings instead of throwing.
			if (pColumn-1 < rowData.size())
			{
				return rowData.get(pColumn-1);
			}
			else
			{
				return "";
			}
		}
		else
		{
			return "";
		}
		
		
	}

	
	public String getColumnName(int pColumnNumber) 
	{
		// First column has no name.
		if (pColumnNumber == 0)
			return "";
		
		// Shift past the row-number column, so table column 1 is named "A" and column 27 is "AA".
		pColumnNumber--;

		String columnName = "";
		// Steps from "" one column at a time, so naming cost grows linearly with the column index.
		for (int i=0; i<=pColumnNumber; i++)
			columnName = addOneToExcelColumn(columnName);
		
		return columnName;
	}
	
	/**
	 * Returns the spreadsheet-style column that follows the supplied one
	 * ("" -> "A", "Z" -> "AA").
	 */
	public static String addOneToExcelColumn(String pColumn)
	{
		if (pColumn.length() == 0)
			return "A";
		
		StringBuffer newCol = new StringBuffer(pColumn);
		for (int i=pColumn.length()-1; i>=0; i--)
		{
			char c = pColumn.charAt(i);
			
			// Any letter before 'Z' (65 is 'A') is bumped and the carry stops; this assumes
			// upper-case A to Z input.
			if (c-65 < 25)
			{
				c++;
				newCol.setCharAt(i, c);
				// Finished.
				return newCol.toString();
			}
			else
			{
				// Carry.
				if (i-1 >= 0)
					newCol.setCharAt(i, 'A');
			}
		}
		
		// Every letter was 'Z', so the result gains a leading 'A': "ZZ" becomes "AAA".
		newCol.setCharAt(0, 'A');
		return "A"+newCol.toString();
			
	}

	/**
	 * Given a spreadsheet-style column, return the integer
	 *  index.
	 *
	 */
	public static final int convertColumnToNumber(String pCol)
	{
		if (pCol.trim().equals(""))
			return -1;
			
		// Zero-based result: "A" gives 0, "Z" gives 25, "AA" gives 26. The match ignores case.
		int i = 0;
		String columnVal = "";
		columnVal = addOneToExcelColumn(columnVal);
		// The loop stops once the generated name is longer than the input, so a string that no
		// column name ever equals gives -1.
		while (!columnVal.toLowerCase().equals(pCol.toLowerCase())) 
		{
			columnVal = addOneToExcelColumn(columnVal);
			i++;
			if (columnVal.length() > pCol.length())
				return -1;
		}
		
		return i;
	}

    /**
     * This method accepts a vector of vectors that coincide
     * with the data in this table.  This is used to initially
     * populate the table.
     */
    public void populateInitialData(Vector pTableData)
    {
        if (m_sortedData != null)
            m_sortedData.removeAllElements();
        else
            m_sortedData = new SortedVector();

        // Compute the number of columns.
        if (pTableData.size() > 0)
        {
            // With no rows the column count keeps its previous value, which is 10 for a new model.
            m_columnCount = 0;
        }
        
        Vector dataRow = null;
        for (int i=0; i<pTableData.size(); i++)
        {
			dataRow = (Vector)pTableData.get(i);
			// The column count becomes the widest row's length, so ragged rows are allowed.
			if (dataRow.size() > m_columnCount)
				m_columnCount = dataRow.size();
            m_sortedData.add(dataRow);
        }
	}
	

	public void setSortDirection(int pDirection)
	{
	}

	public int getSortDirection()
	{
		return 0;
	}
	
	public void setSortingColumn(String pColumnName)
	{
	}
	
	public String getSortingColumn()
	{
		return "A";
	}
	
	
	public boolean isColumnSortable(String pColumnName)
	{
		return false;
	}
	

	public boolean isSorting()
	{
		return false;
	}
	
 
	public void insertObject(Object pObject)
	{
	}
	
	public void setValueAt(Object pObject, int pRow, int pColumn)
	{
	}
	
	public void updateObject(Object pObject)
	{
	}
	
	public void deleteRows(int[] pRows)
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
		// Returns the live backing vector; changes made through it show up in the table without
		// firing an event.
		return m_sortedData;
	}
	
	
	public Object getObjectAt(int pRow)
	{
		return (Vector)m_sortedData.elementAt(pRow);
	} 
	
	
	protected void fireTableChangeEvent()
	{
		// A whole-table change event with no row or column range, so listeners must redraw
		// everything.
		TableModelEvent event = new TableModelEvent(this);
		TableModelListener listener;
		for (int i=0; i<m_tableChangeListeners.size(); i++)
		{
			listener = (TableModelListener)m_tableChangeListeners.elementAt(i); 					
			listener.tableChanged(event);
		}
	}
	
	protected void resort()
	{
	}
	
	
     /**
     * Get the selected objects so we can reselect them later.
     */
    protected Vector getSelectedRows()
    {
        int[] rows = m_table.getSelectedRows();
        Vector selectedRows = new Vector(5,3);
        for (int i=0; rows!=null && i<rows.length; i++)
        {
            // Stores row objects rather than indices, so a selection can be found again after the
            // rows move.
            selectedRows.addElement(m_sortedData.elementAt(rows[i]));
        }
        return selectedRows;
    }
        

    /**
     * Reselect the objects provided in the supplied vector.
     */
    protected void reselectRows(Vector pItemsToSelect)
    {
        int[] rows = new int[pItemsToSelect.size()];
        for (int i=0; i<pItemsToSelect.size(); i++)
        {
            for (int j=0; j<m_sortedData.size(); j++)
            {
                // Rows are matched by identity, not equals(). An item that is not found keeps row
                // 0.
                if (pItemsToSelect.elementAt(i) == m_sortedData.elementAt(j))
                    rows[i] = j;
            }
        }

        if (rows.length != 0)
        {
            ListSelectionModel selectionModel = m_table.getSelectionModel();
            for (int i=0; i<rows.length; i++)
            {
                // The first interval replaces any old selection and later ones add to it.
                if (i == 0)
                    selectionModel.setSelectionInterval(rows[i], rows[i]);
                else
                    selectionModel.addSelectionInterval(rows[i], rows[i]);
            }
        }
        else
        {
			m_table.clearSelection();
        }
    }

    
    public String getHelpID(int pRow) 
    {
		return null;
    }

    /**
     * Return the width of the supplied column.
     */
    public int getColumnWidth(int pColumn, int pPageWidth) 
    {
		return -1;
	}

    
    /**
     * This is by default false.  Subclasses that want to
     * provide this support should override this method.
     */
	public boolean hasTotalsSupport()
	{
		return false;
	}


    /**
     * Retrieve the override totals for the table as a whole.  
     * This can be overriden to control how the
     * entire table is displayed.
     */
	public Hashtable getTableTotals()
	{
		return null;
	}

    /**
     * Retrieve the override totals for the selected rows of
     * the table.  This can be overriden to control how the total line
     * is displayed when only selected rows are displayed.
     */
	public Hashtable getSelectedTotals()
	{
		return null;
	}

    
	private Vector m_tableChangeListeners = null;
	
	private JTable m_table = null;
	
	private SortedVector m_sortedData = null;

	private int m_columnCount = 10;


}
