/*
 * Presents animal search results as a read-only, printable table model with seven columns. The
 * constructor wraps each BeefAnimal in an inner BeefAnimalTableHolder and keeps the holders in a
 * SortedVector, and every cell returns the whole animal. Sorting state lives in two outer fields,
 * direction and sort column. The holders read the column field when building their string keys, so
 * changing it affects every row at once. Each re-sort records the selected holders from the
 * JTable, rebuilds the vector, notifies listeners, and then selects the same holders again at
 * their new rows.
 */
package com.renriRo.ranchManager.ui.beef.animalSearch;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.breed.Breed;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.reports.PrintableTableModel;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class AnimalSearchTableModel implements RanchManagerTableModel, PrintableTableModel {

    /**
     * AnimalSearchTableModel class constructor
     */
    public AnimalSearchTableModel(JTable table, Vector queryResults)
    {
        // The JTable is kept so its selection can be read and restored around each re-sort; the
        // constructor does not register the model with it.
        m_table = table;
        m_tableChangeListeners = new Vector(5, 3);
        m_sortedData = new SortedVector();
        // Loads without firing an event, since the listener vector was just created empty; field
        // initializers have already set direction 2 and the ID sort member before this body runs.
        populateInitialData(queryResults);
    }

    public static boolean filterAnimal (long uniqueId)
    {
        return true;
    }

    // table model implementation
    public void addTableModelListener (TableModelListener listener)
    {
        m_tableChangeListeners.addElement(listener);
    }

    public void removeTableModelListener (TableModelListener listener)
    {
        m_tableChangeListeners.removeElement(listener);
    }

    /**
     * Fixed at seven; getColumnName, getColumnWidth, getHelpID and setSortingColumn each handle
     * indexes 0 to 6, so adding a column means extending all of them.
     */
    public int getColumnCount ()
    {
        return 7;
    }

    public int getRowCount ()
    {
        return m_sortedData.size();
    }

    /**
     * Headers are localized strings, and setSortingColumn and getSortingColumn map between these
     * texts and sort members, so if two headers had the same text the lower index would win.
     * Out-of-range indexes give "-?-".
     */
    public String getColumnName (int column)
    {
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
            return UIConstants.loadString("S_BIRTH_WEIGHT_LABEL");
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
            return UIConstants.loadString("S_GENDER_LABEL");
        }
        else
        {
            return "-?-";
        }
    }

    /**
     * Every column reports BeefAnimal as its class and getValueAt returns the whole animal
     * whatever the column, so what each cell shows is decided by whatever renders BeefAnimal
     * values for this table.
     */
    public Class getColumnClass (int col)
    {
        return BeefAnimal.class;
    }

    public boolean isCellEditable (int row, int column)
    {
        return false;
    }

    public Object getValueAt (int row, int col)
    {
        // Row indexes map straight into the current sorted order; an index outside it throws from
        // elementAt.
        BeefAnimalTableHolder itemHolder = (BeefAnimalTableHolder) m_sortedData.elementAt(row);
        return itemHolder.value;
        
    }

    public void setValueAt (Object value, int row, int col)
    {
        // User cannot "set" any values in this table.
    }

    
    // RanchManagerTableModel implementation
    public void insertObject (Object newItem)
    {
    }
    
    public void updateObject (Object newItem)
    {
    }
    
    public void deleteRows (int[] rows)
    {
    }
    
    public Vector  getNewItems ()
    {
        return null;
    }
    
    public Vector  getDeletedItems ()
    {
        return null;
    }
    
    public Vector  getUpdatedItems ()
    {
        return null;
    }
    
    /**
     * Returns the animals in displayed order, the same content getOrderedAnimals produces.
     */
    public Vector getAllItems()
    {
        Vector results = new Vector(m_sortedData.size() + 1);
        for (int i = 0; i < m_sortedData.size(); i++)
        {
            results.add (((BeefAnimalTableHolder) m_sortedData.get(i)).value);   
        }
        return results;
    }
    
    public Object getObjectAt (int row)
    {
        return ((BeefAnimalTableHolder) m_sortedData.elementAt(row)).value;
    }

    public Vector getOrderedAnimals ()
    {
        Vector result = new Vector (m_sortedData.size());
        
        for (int i = 0, n = m_sortedData.size(); i < n; i++)
        {
            result.add (((BeefAnimalTableHolder) m_sortedData.elementAt(i)).value);
        }
        return result;
    }

    public void populateInitialData (Vector searchData)
    {
        // Existing holders are dropped while the same SortedVector instance is kept; the null
        // branch applies only if the field was never assigned.
        if (m_sortedData != null)
        {
            m_sortedData.removeAllElements();
        }
        else
        {
            m_sortedData = new SortedVector();
        }

        // for the new set of data, transform the data sets
        BeefAnimal item;
        // Each element must be a BeefAnimal or the cast throws ClassCastException; a null vector
        // throws at size(), an empty one leaves the table empty. No listener is notified by this
        // method.
        for (int i = 0; i < searchData.size(); i++)
        {
            item = (BeefAnimal) searchData.elementAt (i);
            BeefAnimalTableHolder animalHolder = new BeefAnimalTableHolder (item);
            m_sortedData.addSortedElement (animalHolder);
        }
    }

    // fire an event that will tell the JTable to reflect our changes.
    protected void fireTableChangeEvent ()
    {
        // A TableModelEvent built from the source alone tells listeners that any row may have
        // changed, which a full reorder requires.
        TableModelEvent tableModelEvent = new TableModelEvent (this);
        for (int i = 0, n = m_tableChangeListeners.size(); i < n; i++)
        {
            TableModelListener listener = (TableModelListener) m_tableChangeListeners.elementAt(i);
            listener.tableChanged (tableModelEvent);
        }
    }

    // sort direction: 0 = none, 1 = ascending, 2 = descending
    public void setSortDirection (int sortDirection)
    {
        // Work happens only when the direction actually changes. Direction 0 keeps the present row
        // order and fires no event. The sorting branches capture the selected holders before
        // resort, because getSelectedRows maps row indexes through the old order, and restore them
        // afterwards.
        if (sortDirection != m_sortDirection)
        {
            m_sortDirection = sortDirection;
            Vector selectedRows;
            
            switch (m_sortDirection)
            {
                case 0:
                	break;
                case 1:
                    selectedRows = getSelectedRows();
                    resort();
                    reselectRows(selectedRows);
                    //NO BREAK here
                case 2:
                    selectedRows = getSelectedRows();
                    resort();
                    reselectRows(selectedRows);
                    break;
            }
        }
    }

    public int getSortDirection ()
    {
        return m_sortDirection;
    }

    /**
     * columnName must be the localized header text from getColumnName. A name that matches nothing
     * leaves m_sortMember unchanged, yet the rows are still re-sorted and re-selected.
     */
    public void setSortingColumn (String columnName)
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
            m_sortMember = BeefAnimalTableHolder.SORT_GENDER;
        }
        
        Vector selectedRows = getSelectedRows();
        resort();
        reselectRows(selectedRows);
    }

    /**
     * Maps m_sortMember back to its header; any unrecognised value reports the ID column, which is
     * also the field's initial member.
     */
    public String getSortingColumn ()
    {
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
        else if (m_sortMember == BeefAnimalTableHolder.SORT_GENDER)
        {
            return getColumnName(6);
        }
        else
        {
            return getColumnName(1);
        }
    }

    public boolean isColumnSortable (String columnName)
    {
        return true;
    }

    /**
     * Directions 1 and 2 count as sorting; only 0 does not.
     */
    public boolean isSorting ()
    {
        if (m_sortDirection == 0)
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    // sort our vector
    protected void resort ()
    {
        // Ascending builds a fresh SortedVector filled by addSortedElements. Descending does the
        // same and then copies it back to front, so ascending A, B, C becomes C, B, A. Any other
        // direction keeps the order but still notifies listeners.
        if (m_sortDirection == 1)
        {
            SortedVector newSortedData = new SortedVector ();
            newSortedData.addSortedElements (m_sortedData);
            m_sortedData = newSortedData;
        }
        else if (m_sortDirection == 2)
        {
            SortedVector newSortedData = new SortedVector ();
            newSortedData.addSortedElements (m_sortedData);
            m_sortedData = newSortedData;

            // reverse it
            newSortedData = new SortedVector();
            int size = m_sortedData.size();
            for (int i = 0; i < size; i++)
            {
                newSortedData.add (m_sortedData.elementAt(size - i - 1));
            }
            m_sortedData = newSortedData;
            newSortedData = null;
        }
        fireTableChangeEvent ();
    }

    // Since the table is going to get reordered,
    // save the "selected" rows.
    protected Vector getSelectedRows ()
    {
        // Selected row indexes are turned into holder objects so they survive reordering; this
        // must run before resort replaces m_sortedData.
        int  rows [] = m_table.getSelectedRows();
        Vector selectedRows = new Vector (5,3);

        for (int i = 0; rows != null && i < rows.length; i++)
        {
            selectedRows.addElement (m_sortedData.elementAt(rows[i]));
        }
        return selectedRows;
    }

    protected void reselectRows (Vector selectedRows)
    {
        // Matching is by object identity, so a row is found only if the re-sorted vector holds the
        // same holder instances that getSelectedRows captured. Each saved holder is checked
        // against every row.
        int rows [] = new int [selectedRows.size()];
        for (int i = 0; i < selectedRows.size(); i++)
        {
            for (int j = 0; j < m_sortedData.size(); j++)
            {
                if (selectedRows.elementAt(i) == m_sortedData.elementAt(j))
                {
                    rows [i] = j;
                }
            }
        }
        
        // The first row replaces any existing selection and later rows are added to it; with
        // nothing saved, the selection is cleared.
        if (rows.length != 0)
        {
            ListSelectionModel selectionModel = m_table.getSelectionModel();
            for (int i = 0; i < rows.length; i++)
            {
                if (i == 0)
                {
                	selectionModel.setSelectionInterval(rows[i], rows[i]);
                }
                else
                {
                	selectionModel.addSelectionInterval(rows[i], rows[i]);
                }
            }
        }
        else
        {
        	m_table.clearSelection();
        }   
    }

    // implementation of PrintableTableModel
	public int getColumnWidth (int col, int paperWidth)
	{
        // Owner, ID and breed columns share the leftover page width, while the others are sized to
        // their headers.
        if (col == 0)
        {
            return SHARE_REMAINING_WIDTH;
        }
        else if (col == 1)
        {
            return SHARE_REMAINING_WIDTH;
        }
        else if (col == 2)
        {
            return SIZE_TO_COLUMN_NAME;
        }
        else if (col == 3)
        {
            return SIZE_TO_COLUMN_NAME;
        }
        else if (col == 4)
        {
            return SIZE_TO_COLUMN_NAME;
        }
        else if (col == 5)
        {
            return SHARE_REMAINING_WIDTH;
        }
        else if (col == 6)
        {
            return SIZE_TO_COLUMN_NAME;
        }
        else
        {
            return SIZE_TO_COLUMN_NAME;
        }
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

	public String getHelpID (int column)
	{
		// Returns the context-help key for each column, or null outside 0 to 6.
		switch (column)
		{
		case 0:
			return "beef.search.csh.table.ownerColumn";
		case 1:
			return "beef.search.csh.table.idColumn";
		case 2:
			return "beef.search.csh.table.birthWeightColumn";
		case 3:
			return "beef.search.csh.table.birthDateColumn";
		case 4:
			return "beef.search.csh.table.yearColumn";
		case 5:
			return "beef.search.csh.table.breedColumn";
		case 6:
			return "beef.search.csh.table.genderColumn";
		default :
			return null;
		}
	}

    /**
     * Non-static inner class: toString reads the outer model's m_sortMember, so every holder's key
     * switches when the sort column changes. Keys join fields with a NUL character; in a
     * character-by-character comparison NUL sorts before any printable character, so a shorter
     * field ends before a longer one that starts the same way. All seven keys end with the unique
     * id, which separates animals that tie on the earlier fields.
     */
    public class BeefAnimalTableHolder
    {
        public static final int   SORT_OWNER        = 0;
        public static final int   SORT_ID           = 1;
        public static final int   SORT_BIRTH_WEIGHT = 2;
        public static final int   SORT_BIRTH_DATE   = 3;
        public static final int   SORT_YEAR         = 4;
        public static final int   SORT_BREED        = 5;
        public static final int   SORT_GENDER       = 6;

        public BeefAnimal value = null;

        public BeefAnimalTableHolder (Object dataObject)
        {
            value  = (BeefAnimal) dataObject;
        }

        public String toString ()
        {
            switch (m_sortMember)
            {
                case SORT_OWNER:
                {
                    Owner owner = value.getOwner();
                    // An animal without an owner uses "Z" for both owner name and owner id. The
                    // owner name is followed directly by the numeric part of the display name,
                    // then the display name, owner id and unique id.
                    String ownerString = (owner != null) ? owner.getDisplayName() : "Z";
                    StringBuffer buffer = new StringBuffer(150);
                    buffer.append (ownerString);

                    String ownerID = value.getOwner() == null ? "Z" : "" + value.getOwner().getUniqueId();

                    buffer.append (RanchCalculator.getNumericValue(value.getDisplayName()) + NULL_DELIMITER + 
                            value.getDisplayName() + NULL_DELIMITER + 
                            ownerID + NULL_DELIMITER +
                            value.getUniqueId());
                    
                    return buffer.toString();
                }
                case SORT_ID:
                {
                    String stringVal;
                    stringVal = value.getDisplayName();
                    
                    StringBuffer buffer = new StringBuffer(100); 
                    // ID key: the numeric value of the display name, then the name itself, the
                    // birth year and the unique id. The birth date must not be null here, or
                    // getYear throws.
                    buffer.append(RanchCalculator.getNumericValue(value.getDisplayName()))
                    .append(NULL_DELIMITER);

                    buffer.append(stringVal);
                    buffer.append(NULL_DELIMITER)
                       .append("" + value.getBirthDate().getYear())
                       .append(NULL_DELIMITER)
                       .append(value.getUniqueId() + "");

                   return buffer.toString();
                }
                    
                case SORT_BIRTH_WEIGHT:
                {
                    String stringVal = RanchCalculator.getNumericValue ("" + value.getBirthWeight());
                    
                    StringBuffer buffer = new StringBuffer(11);
                    // Left-pads to ten characters so that weights of different lengths line up,
                    // e.g. "452" becomes "0000000452"; a value of ten or more characters gets no
                    // padding.
                    for (int i = 0; i < 10 - stringVal.length(); i++)
                    {
                        buffer.append("0");
                    }
                    
                    buffer.append (stringVal);
                    
                    // The animal's own toString follows the padded weight, then a delimiter and
                    // the unique id.
                    return buffer.toString() + value + NULL_DELIMITER + value.getUniqueId();
                }
                case SORT_BIRTH_DATE:
                {
                    String owner = value.getOwner() == null ? "Z" : "" + value.getOwner().getUniqueId();
                    // Birth date in its string form, then the owner id or "Z" when there is no
                    // owner, then the unique id.
                    return value.getBirthDate() + NULL_DELIMITER + owner + NULL_DELIMITER + value.getUniqueId();
                }
                case SORT_YEAR:
                    // The letter for the birth year leads, then the numeric part of the display
                    // name, the name and the unique id.
                    return RanchCalculator.getCattleLetterForYear (value.getBirthDate().getYear()) + RanchCalculator.getNumericValue(value.getDisplayName()) + NULL_DELIMITER + value.getDisplayName() +
                    NULL_DELIMITER + value.getUniqueId();

                case SORT_BREED:
                {
                    Breed breed = value.getBreed();

                    // Animals with no breed get a lowercase "z" plus their id; in a plain
                    // character comparison, lowercase letters come after uppercase ones.
                    if (breed == null)
                    {
                        return "z" + value.getUniqueId();
                    }
                    else
                    {
                        return breed.getDisplayName() + RanchCalculator.getNumericValue(value.getDisplayName()) + NULL_DELIMITER + value.getDisplayName() + NULL_DELIMITER + value.getUniqueId();
                    }
                }
                case SORT_GENDER:
                {
                    return value.getGender() + NULL_DELIMITER + value.getUniqueId();
                }
            }
            // Reached only if m_sortMember holds none of the seven constants.
            return "";
        } // toString
    } // inner class BeefAnimalTableHolder

	private static final String NULL_DELIMITER = "\0";

    private Vector                       m_tableChangeListeners = null;
    private JTable                       m_table                = null;
    private SortedVector                 m_sortedData = null;

    /**
     * Starts descending (2) on the ID column.
     */
    private int                          m_sortDirection = 2;
    private int                          m_sortMember    = BeefAnimalTableHolder.SORT_ID;
}
