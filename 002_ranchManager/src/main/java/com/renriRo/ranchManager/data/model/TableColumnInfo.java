package com.renriRo.ranchManager.data.model;

import java.io.Serializable;

/**
 * This class contains meta data stored per selected column in the TableDefinition
 * class.
 * 
 * @see com.renriRo.ranchManager.data.model.TableDefinition
 */
public class TableColumnInfo implements Serializable, RandomIOCapable
{
    /**
     * The available column type for the TableDefinition class.
     */
    public static final int COLUMN_TYPE_STRING = 0;
    /**
     * Each type code is written to the data stream as a plain int, so existing numbers must not be
     * renumbered or reused once data has been saved.
     */
    public static final int COLUMN_TYPE_NUMERIC = 1;
    public static final int COLUMN_TYPE_DECIMAL = 2;
    public static final int COLUMN_TYPE_CURRENCY = 3;
    public static final int COLUMN_TYPE_BOOLEAN = 4;
    public static final int COLUMN_TYPE_DATE = 5;
    public static final int COLUMN_TYPE_NOTES = 6;
    public static final int COLUMN_TYPE_GENDER = 7;
    public static final int COLUMN_TYPE_OWNER = 8;
    public static final int COLUMN_TYPE_ENTITY = 9;
    public static final int COLUMN_TYPE_BEEF_ANIMAL = 10;
    public static final int COLUMN_TYPE_EQUINE_ANIMAL = 11;
    public static final int COLUMN_TYPE_GOAT_ANIMAL = 12;
    public static final int COLUMN_TYPE_SHEEP_ANIMAL = 13;
    public static final int COLUMN_TYPE_WILDLIFE_ANIMAL = 14;
    public static final int COLUMN_TYPE_CANINE_ANIMAL = 15;
    public static final int COLUMN_TYPE_CAMELID_ANIMAL = 16;

    /** The column id with the given table definition. */
    private int m_columnID = -1;

    /** The name of the column. */
    private String m_columnName = "";

    /** The column type value. */
    private int m_columnType = -1;

    /** The field size for associated entity field. */
    private int m_fieldLength = 1;

    /** The column size in pixels. */
    private int m_columnSize = 0;

    /** The minimum column size for auto-sizing. */
    private int m_minimumSize = 0;

    /** The printable column size in pixels. */
    private int m_printSize = 0;

    /** Flag to determine if the column grows to fill the 
     * remaining table width.
     */
    private boolean m_isFillColumn = false;

    /** The key to the displayed text associated from the text resource file. */
    private String m_helpID = "";

    /**
     * Set by every setter and cleared by both readObject and writeObject; cloneTableColumnInfo
     * leaves the clone clean.
     */
    private boolean m_isDirty = false;

    /**
     * Retrieves the column ID with reference to the TableDefinition class that associated
     * this custom column meta data.
     * 
     * @return The column ID with reference to the TableDefinition class that associated
     * this custom column meta data.
     */
    public int getColumnID()
    {
        return m_columnID;
    }

    /**
     * Sets the column ID with reference to the TableDefinition class that associated
     * this custom column meta data.
     * 
     * @param value The column ID with reference to the TableDefinition class that associated
     * this custom column meta data.
     */
    public void setColumnID(int value)
    {
        // Marks the column as changed even when the new value equals the old one.
        m_isDirty = true;
        m_columnID = value;
    }

    /**
     * Retrieves the column name from the extended entity definition.
     * 
     * @return The column name from the extended entity definition.
     */
    public String getColumnName()
    {
        return m_columnName;
    }

    /**
     * Sets the column name from the extended entity definition.
     * 
     * @param value The column name from the extended entity definition.
     */
    public void setColumnName(String value)
    {
        m_isDirty = true;
        m_columnName = value;
    }

    /**
     * Retrieves the column size in pixels.
     * 
     * @return The column size in pixels.
     */
    public int getColumnSize()
    {
        return m_columnSize;
    }

    /**
     * Sets the column size in pixels.
     * 
     * @param value The column size in pixels.
     */
    public void setColumnSize(int value)
    {
        m_isDirty = true;
        m_columnSize = value;
    }

    /**
     * Retrieves the column type.
     * 
     * @return The column type.
     */
    public int getColumnType()
    {
        return m_columnType;
    }

    /**
     * Sets the column type.
     * 
     * @param value The column type.
     */
    public void setColumnType(int value)
    {
        m_isDirty = true;
        m_columnType = value;
    }

    /**
     * Retrieves the size of the associated extended entity field, such
     * as the maximum length of a string.
     * 
     * @return The size of the associated extended entity field, such
     * as the maximum length of a string.
     */
    public int getFieldLength()
    {
        return m_fieldLength;
    }

    /**
     * Sets the size of the associated extended entity field, such
     * as the maximum length of a string.
     * 
     * @param value The size of the associated extended entity field, such
     * as the maximum length of a string.
     */
    public void setFieldLength(int value)
    {
        m_isDirty = true;
        m_fieldLength = value;
    }

    /**
     * Determine if this column is to fill the remaining width
     * of the table or not.
     * 
     * @return a <code>true</code> if the column stretches to fill the 
     * remaining width of the table.
     */
    public boolean isFillColumn()
    {
        return m_isFillColumn;
    }

    /**
     * Set if this column is to fill the remaining width
     * of the table or not.
     * 
     * @param value a <code>true</code> if the column stretches to fill the 
     * remaining width of the table.
     */
    public void setFillColumn(boolean value)
    {
        m_isDirty = true;
        m_isFillColumn = value;
    }

    /**
     * Retrieve the minimum column size in pixels.
     * 
     * @return the minimum column size in pixels.
     */
    public int getMinimumSize()
    {
        return m_minimumSize;
    }

    /**
     * Sets the minimum column size in pixels.
     * 
     * @param value the minimum column size in pixels.
     */
    public void setMinimumSize(int value)
    {
        m_isDirty = true;
        m_minimumSize = value;
    }

    /**
     * Retrieves the printable column size is pixels.
     * 
     * @return The printable column size is pixels.
     */
    public int getPrintSize()
    {
        return m_printSize;
    }

    /**
     * Sets the printable column size is pixels.
     * 
     * @param value The printable column size is pixels.
     */
    public void setPrintSize(int value)
    {
        m_isDirty = true;
        m_printSize = value;
    }

    /**
     * Retrieves the key to the displayed text associated from the text 
     * resource file.
     * 
     * @return The key to the displayed text associated from the text 
     * resource file.
     */
    public String getHelpID()
    {
        return m_helpID;
    }

    /**
     * Sets the key to the displayed text associated from the text 
     * resource file.
     * 
     * @param value The key to the displayed text associated from the text 
     * resource file.
     */
    public void setHelpID(String value)
    {
        m_isDirty = true;
        m_helpID = value;
    }

    /** 
     * {@inheritDoc} 
     */
    public void readObject(DataStream file)
                    throws java.io.IOException
    {
        // The read order below must match writeObject field for field; adding a field means
        // changing both methods and breaks data already written.
        m_isDirty = false;

        m_columnID = file.readInt();
        m_columnName = file.readUTF();
        m_columnSize = file.readInt();
        m_columnType = file.readInt();
        m_fieldLength = file.readInt();
        m_isFillColumn = file.readBoolean();
        m_minimumSize = file.readInt();
        m_printSize = file.readInt();
        m_helpID = file.readUTF();
    }

    /** 
     * {@inheritDoc} 
     */
    public void writeObject(DataStream file)
                    throws java.io.IOException
    {
        // Writing counts as saving, so the dirty flag is cleared before any field is written, even
        // if a write then throws.
        m_isDirty = false;

        file.writeInt(m_columnID);
        // writeUTF needs a non-null name; setColumnName does not guard against null.
        file.writeUTF(m_columnName);
        file.writeInt(m_columnSize);
        file.writeInt(m_columnType);
        file.writeInt(m_fieldLength);
        file.writeBoolean(m_isFillColumn);
        file.writeInt(m_minimumSize);
        file.writeInt(m_printSize);
        file.writeUTF(m_helpID);
    }

    /**
     * This method creates and returns a clone of this column definition.
     * 
     * @return A clone of this column definition.
     */
    public TableColumnInfo cloneTableColumnInfo()
    {
        // Strings are immutable, so copying the references gives an independent clone.
        TableColumnInfo clone;

        clone = new TableColumnInfo();

        clone.m_columnID = m_columnID;
        clone.m_columnName = m_columnName;
        clone.m_columnSize = m_columnSize;
        clone.m_columnType = m_columnType;
        clone.m_fieldLength = m_fieldLength;
        clone.m_isFillColumn = m_isFillColumn;
        clone.m_minimumSize = m_minimumSize;
        clone.m_printSize = m_printSize;
        clone.m_helpID = m_helpID;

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
     * Determines if two TableColumnInfo objects are equal to
     * one another by comparing their column IDs.
     * 
     * @param object another TableColumnInfo to test against.
     * 
     * @return if <code>true</code> then this TableColumnInfo 
     * has the same column ID as the one passed in.
     */
    public boolean equals(Object object)
    {
        // A null argument fails the instanceof test and returns false.
        if (!(object instanceof TableColumnInfo))
            return false;

        // Equality uses only the column ID, while hashCode uses the name, so two equal columns
        // with different names can hash differently in hashed collections.
        if (((TableColumnInfo)object).getColumnID() == m_columnID)
            return true;
        
        return false;
    }
    
    /** 
     * {@inheritDoc} 
     */
    public int hashCode()
    {
        // Throws NullPointerException if the name was set to null.
        return m_columnName.hashCode();
    }

    /** 
     * {@inheritDoc} 
     */
    public String toString()
    {
        return m_columnName;
    }
}
