package com.renriRo.ranchManager.data.model;

import java.io.Serializable;

/**
 * This class define the layout of a data table on the data display screen.
 * The table defines the name of the class associated with the data display,
 * the column definitions and text that is displayed when the table is
 * selected for processing.
 */
public class TableDefinition implements Serializable, RandomIOCapable
{
    /** The tag code that identifies the type of rows contained within the table. */
    private String m_tableID = "";

    /** The data category object that determines if this table definition is available and 
     * meta data associated with the category.
     */
    private String m_dataCategoryID = "";

    /** The default column sorted upon first loading the table. */
    private int m_sortColumn = 0;

    /** The default sort direction for the sorted column. */
    private int m_sortDirection = 0;

    /** The text associated with the status bar of the main user display to explain what
     * type of records are being processed within the table currently.
     */
    private String m_progressText = "";

    /** The information about the columns that are displayed when the table
     * identified within the class is selected.
     */
    private TableColumnInfo[] m_columnInfo = new TableColumnInfo[0];
    
    /**
     * Cleared by readObject and writeObject; the column array is not checked here, so edits made
     * directly to a column leave this flag false.
     */
    private boolean m_isDirty = false;
    
    /**
     * Not serialized, not copied by cloneTableDefinition, and does not touch the dirty flag.
     */
    private boolean m_initialized = false;
    
    /**
     * Determine if this table definition has been populated and ready for use
     * or if it needs to be initialized with default columns and other values. 
     * 
     * @return a <code>true</code> if the definition values exist.
     */
    public boolean isInitialized()
    {
        return m_initialized;
    }
    
    /**
     * Set the status of initialization within this table definition 
     * as a result of default columns set.
     * 
     * @param value a <code>true</code> if the definition values exist.
     */
    public void setInitialized(boolean value)
    {
        m_initialized = value;
    }

    /**
     * Retrieves the tag code that identifies the type of rows contained within the table.
     * 
     * @return the tag code that identifies the type of rows contained within the table.
     */
    public String getTableID()
    {
        return m_tableID;
    }

    /**
     * Sets the tag code that identifies the type of rows contained within the table.
     * 
     * @param value the tag code that identifies the type of rows contained within the table.
     */
    public void setTableID(String value)
    {
        m_isDirty = true;
        m_tableID = value;
    }

    /**
     * Retrieves the data category's identifier value that determines if this table definition 
     * is available and meta data associated with the category.
     * 
     * @return The data category's identifier value that determines if this table definition 
     * is available and meta data associated with the category.
     */
    public String getDataCategoryID()
    {
        return m_dataCategoryID;
    }

    /**
     * Sets the data category's identifier value that determines if this table definition 
     * is available and meta data associated with the category.
     * 
     * @param value The data category's identifier value that determines if this table definition 
     * is available and meta data associated with the category.
     */
    public void setDataCategoryID(String value)
    {
        m_isDirty = true;
        m_dataCategoryID = value;
    }

    /**
     * Retrieves the text associated with the status bar of the main user display to explain what
     * type of records are being processed within the table currently.
     * 
     * @return The text associated with the status bar of the main user display to explain what
     * type of records are being processed within the table currently.
     */
    public String getProgressText()
    {
        return m_progressText;
    }

    /**
     * Sets the text associated with the status bar of the main user display to explain what
     * type of records are being processed within the table currently.
     * 
     * @param value The text associated with the status bar of the main user display to explain what
     * type of records are being processed within the table currently.
     */
    public void setProgressText(String value)
    {
        m_isDirty = true;
        m_progressText = value;
    }

    /**
     * Retrieves the default column sorted upon first loading the table.
     * 
     * @return the default column sorted upon first loading the table.
     */
    public int getSortColumn()
    {
        return m_sortColumn;
    }

    /**
     * Sets the default column sorted upon first loading the table.
     * 
     * @param value the default column sorted upon first loading the table.
     */
    public void setSortColumn(int value)
    {
        m_isDirty = true;
        m_sortColumn = value;
    }

    /**
     * Retrieves the default sort direction for the sorted column.
     * 
     * @return the default sort direction for the sorted column.
     */
    public int getSortDirection()
    {
        return m_sortDirection;
    }

    /**
     * Sets the default sort direction for the sorted column.
     * 
     * @param value the default sort direction for the sorted column.
     */
    public void setSortDirection(int value)
    {
        m_isDirty = true;
        m_sortDirection = value;
    }

    /**
     * Retrieves the information about the columns that are displayed when the table
     * identified within the class is selected.
     * 
     * @return the information about the columns that are displayed when the table
     * identified within the class is selected.
     */
    public TableColumnInfo[] getColumnInfo()
    {
        // Returns the stored array itself, so callers that change its elements change this
        // definition.
        return m_columnInfo;
    }

    /**
     * Sets the information about the columns that are displayed when the table
     * identified within the class is selected.
     * 
     * @param value the information about the columns that are displayed when the table
     * identified within the class is selected.
     */
    public void setColumnInfo(TableColumnInfo[] value)
    {
        m_isDirty = true;
        // The array is kept as passed, not copied; a null array makes writeObject and
        // cloneTableDefinition throw.
        m_columnInfo = value;
    }

    /** 
     * {@inheritDoc} 
     */
    public void readObject(DataStream file)
                    throws java.io.IOException
    {
        // Fields are read in the same order writeObject writes them, followed by a column count
        // and that many column records.
        m_isDirty = false;

        m_tableID = file.readUTF();
        m_dataCategoryID = file.readUTF();
        m_progressText = file.readUTF();
        m_sortColumn = file.readInt();
        m_sortDirection = file.readInt();

        // A count of zero leaves an empty column array; a negative count makes the array
        // allocation throw NegativeArraySizeException.
        int length = file.readInt();
        
        m_columnInfo = new TableColumnInfo[length];
        
        for(int idx = 0; idx < length; idx++)
        {
            m_columnInfo[idx] = new TableColumnInfo();
            m_columnInfo[idx].readObject(file);
        }

    }

    /** 
     * {@inheritDoc} 
     */
    public void writeObject(DataStream file)
                    throws java.io.IOException
    {
        m_isDirty = false;

        file.writeUTF(m_tableID);
        file.writeUTF(m_dataCategoryID);
        file.writeUTF(m_progressText);
        file.writeInt(m_sortColumn);
        file.writeInt(m_sortDirection);
        
        // The count comes before the columns so readObject knows how many column records follow.
        file.writeInt(m_columnInfo.length);

        // Every element must be non-null, or this loop throws partway and leaves the stream half
        // written.
        for(int idx = 0; idx < m_columnInfo.length; idx++)
            m_columnInfo[idx].writeObject(file);
    }

    /**
     * This method creates and returns a clone of this table definition,
     * including clones of its column definitions.
     * 
     * @return A clone of this table definition.
     */
    public TableDefinition cloneTableDefinition()
    {
        TableDefinition clone;

        clone = new TableDefinition();

        clone.m_tableID = m_tableID;
        clone.m_dataCategoryID = m_dataCategoryID;
        clone.m_progressText = m_progressText;
        clone.m_sortColumn = m_sortColumn;
        clone.m_sortDirection = m_sortDirection;

        // Deep copy: each column is cloned so edits on the clone do not reach this definition.
        clone.m_columnInfo = new TableColumnInfo[m_columnInfo.length];

        for(int idx = 0; idx < m_columnInfo.length; idx++)
            clone.m_columnInfo[idx] = m_columnInfo[idx].cloneTableColumnInfo();

        return clone;
    }

    /** 
     * {@inheritDoc} 
     */
    public boolean isDirty()
    {
        return m_isDirty;
    }

    /**
     * Table definitions never report equality with another object.
     * 
     * @param object another TableDefinition to test against.
     * 
     * @return always <code>false</code>.
     */
    public boolean equals(Object object)
    {
        // Because this always returns false, even for the same instance, collection lookups by
        // equality never find a TableDefinition.
        return false;
    }
    
    /** 
     * {@inheritDoc} 
     */
    public int hashCode()
    {
        return m_tableID.hashCode();
    }

    /** 
     * {@inheritDoc} 
     */
    public String toString()
    {
        return m_tableID;
    }

}
