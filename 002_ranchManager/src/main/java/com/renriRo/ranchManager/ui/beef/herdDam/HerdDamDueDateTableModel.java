/*
 * Builds a read-only Swing table model of due-date rows, one per beef animal kept by a filter,
 * where each row holds that animal's sire exposure record for the application's current year. The
 * constructor walks every beef id, asks filterAnimal whether to drop it, loads the rest and hands
 * them to populateInitialData, which wraps each record in a BeefAnimalDueDateTableHolder inside a
 * SortedVector. Each holder's toString builds a key from the outer model's shared m_sortMember, so
 * changing the sort column or direction goes through resort, which rebuilds the vector and
 * notifies listeners. Selections are captured before and restored after each resort by matching
 * holder objects.
 */
package com.renriRo.ranchManager.ui.beef.herdDam;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.GestationData;
import com.renriRo.ranchManager.data.location.SireExposureData;
import com.renriRo.ranchManager.data.model.AnimalType;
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

public class HerdDamDueDateTableModel implements RanchManagerTableModel, PrintableTableModel
{
    public HerdDamDueDateTableModel(JTable table)
    {
        // Default view uses filter mode 2, hides stockers, shows every owner ("-1") and every
        // group (blank).
        this(table, 2, false, "-1", "");
    }
    
    public HerdDamDueDateTableModel(JTable table, int filterEnum, boolean includeStockers, String ownerFilter, String groupFilter)
    {
        RanchManagerApplication.getApplicationFrame().getCurrentYear();
        
        // The filter mode must be stored before the loop below, because filterAnimal reads
        // m_filterEnum to pick its rule set.
        m_filterEnum = filterEnum;
        m_table = table;
        m_tableChangeListeners = new Vector(5, 3);
        m_sortedData = new SortedVector();
        
        DataCategory beefCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory");
        Vector animals = new Vector(50, 25);
        Enumeration beefIds = beefCategory.getEntityIds();
        // The shared application progress bar is reused here; its range is set to the category
        // size so the value tracks how many ids have been visited.
        JProgressBar progressModel = RanchManagerApplication.getProgressBar();
        
        RanchManagerApplication.setStatusText(UIConstants.loadString("S_LOADING_HERD_DAM_DUE_DATES"));
        progressModel.setValue(0);
        progressModel.setMinimum(0); 
        progressModel.setMaximum(beefCategory.getCount());
        
        // idx starts at 1 so it counts ids visited, including ones filtered out; with 25 ids the
        // bar is set to 10 and 20, then reset to 0 after loading.
        for(int idx = 1; beefIds.hasMoreElements(); idx++)
        {
            String id = (String)beefIds.nextElement();
            
            // filterAnimal returns true to drop an animal, so only animals it keeps are loaded and
            // collected.
            if(!filterAnimal(id, includeStockers, ownerFilter, groupFilter))
            {
                BeefAnimal animal = (BeefAnimal)beefCategory.loadEntity(id);
                animals.add(animal);
            }
            
            if((idx % 10) == 0)
                progressModel.setValue(idx);
        }
        
        // Turns the kept animals into holder rows; the bar and status text are cleared only after
        // this finishes.
        populateInitialData(animals);
        progressModel.setValue(0);
        RanchManagerApplication.setStatusText("");
    }
    
    /**
     * Returns true if the animal should be left out of the table for the current filter.
     * 
     * @param id the unique id of the animal to check
     * @param includeStockers true if stockers are shown
     * @param ownerFilter the owner id to show, or "-1" for all owners
     * @param groupFilter the group to show, or blank for all groups
     * @return true if the animal is filtered out, otherwise false
     */
    public boolean filterAnimal(String id, boolean includeStockers, String ownerFilter, String groupFilter)
    {
        // The year checks below all use the application's current year, and the end-of-year date
        // (31 December of that year) is used to find the owner after any sale.
        int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
        Date today = new Date();
        today.initializeToToday();
        
        Date endOfYear = new Date();
        endOfYear.setYear(currentYear);
        endOfYear.setMonth(12);
        endOfYear.setDay(31);
        
        DataCategory beefCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory");
        BeefAnimal animal = (BeefAnimal)beefCategory.loadEntity(id);
        
        // Mode 0 keeps animals with gender code 1 that are managed and in the herd this year, were
        // not born this year and have not died; a sale this year is allowed only when the owner on
        // 31 December is a managed owner.
        if(m_filterEnum == 0)
        {
            // The stocker clause reduces to "stockers are included, or this animal is not a
            // stocker"; the owner clause matches "-1" or the current-year owner's unique id,
            // guarding a missing owner; the group clause compares trimmed values, but the filter
            // text itself is compared untrimmed.
            if(animal.getGender() == 1 && animal.isManagedForYear(currentYear) && animal.isInHeard(currentYear)
                && !animal.isBornInYear(currentYear) && (!includeStockers && !animal.isStocker() || includeStockers)
                && (!animal.isSoldInYear(currentYear) || animal.getOwnerForDate(endOfYear).isManaged())
                && !animal.hasDiedInYear(currentYear)
                && (ownerFilter.equals("-1") || animal.getOwnerForYear(currentYear) != null && animal.getOwnerForYear(currentYear).getUniqueId().equals(ownerFilter))
                && (groupFilter.trim().equals("") || animal.getGroup().trim().equals(groupFilter)))
            {
                return false;
            }
        }
        else if(m_filterEnum == 1)
        {
            if(animal.getGender() == 1 && (animal.hasDiedInYear(currentYear) || animal.isSoldInYear(currentYear))
                && !animal.isBornInYear(currentYear) && (!includeStockers && !animal.isStocker() || includeStockers)
                && (ownerFilter.equals("-1") || animal.getOwnerForYear(currentYear) != null && animal.getOwnerForYear(currentYear).getUniqueId().equals(ownerFilter))
                && (groupFilter.trim().equals("") || animal.getGroup().trim().equals(groupFilter)))
            {
                return false;
            }
        }
        else if(m_filterEnum == 2 && animal.getGender() == 1 && animal.isManagedForYear(currentYear)
            && animal.isInHeard(currentYear) && !animal.isBornInYear(currentYear)
            && (!includeStockers && !animal.isStocker() || includeStockers)
            && (ownerFilter.equals("-1") || animal.getOwnerForYear(currentYear) != null && animal.getOwnerForYear(currentYear).getUniqueId().equals(ownerFilter))
            && (groupFilter.trim().equals("") || animal.getGroup().trim().equals(groupFilter)))
        {
            return false;
        }
        
        // Any animal failing its mode's test, and every animal when the mode is not 0, 1 or 2, is
        // filtered out.
        return true;
    }
    
    /**
     * Add a listener for table changes.
     * 
     * @param listener the listener to add
     */
    public void addTableModelListener(TableModelListener listener)
    {
        // Listeners are kept in registration order, which is the order fireTableChangeEvent calls
        // them in.
        m_tableChangeListeners.addElement(listener);
    }

    /**
     * Removes a listener for table changes.
     * 
     * @param listener the listener to remove
     */
    public void removeTableModelListener(TableModelListener listener)
    {
        m_tableChangeListeners.removeElement(listener);
    }
    
    /**
     * Gets the number of columns displayed for this view 
     * 
     * @return int the number of columns displayed for this view
     */
    public int getColumnCount()
    {
        // Seven columns, indexed 0 to 6 to match the SORT_ constants of the holder class, which
        // getColumnName, getHelpID and getColumnWidth all rely on.
        return 7;
    }

    /**
     * Gets the number of rows in this view.
     * 
     * @return int the number of rows in this view
     */
    public int getRowCount()
    {
        // One row per holder; the count changes only when populateInitialData or resort replaces
        // the vector contents.
        return m_sortedData.size();
    }

    /**
     * Returns true if the data in a given row is editable
     * 
     * @param row the row to check
     */
    public boolean isCellEditable(int row, int col)
    {
        // No cell is editable, which is why setValueAt, updateObject and deleteRows do nothing.
        return false;
    }
    
    /**
     * Returns the class of the column
     * 
     * @param col the column to check
     * @return Class The class of the column
     */
    public Class getColumnClass(int col)
    {
        // Every cell's value is the row's whole SireExposureData record, since getValueAt ignores
        // the column, so the same class is reported for all columns.
        return SireExposureData.class;
    }

    /**
     * Gets the value for a given row at a given column
     * 
     * @return Object the value in the row at the given column
     */
    public Object getValueAt(int row, int col)
    {        
        // The column is ignored; the row index refers to the current sorted order of m_sortedData.
        BeefAnimalDueDateTableHolder itemHolder = (BeefAnimalDueDateTableHolder)m_sortedData.elementAt(row);
        return itemHolder.value;
    }

    /**
     * Gets the header title for the given column.
     * 
     * @param column the display column relative to the view
     * @return String the header title for the given column
     */
    public String getColumnName(int column)
    {
        // Column indexes line up with the holder's SORT_ constants, so setSortingColumn and
        // getSortingColumn can convert between titles and sort members by calling this method;
        // out-of-range columns get the placeholder "-?-".
        if(column == 0)
            return UIConstants.loadString("S_OWNER_TITLE");  
        else if(column == 1)
            return UIConstants.loadString("S_ID_LABEL");
        else if(column == 2)
            return UIConstants.loadString("S_BREED_DATE_LABEL");
        else if(column == 3)
            return UIConstants.loadString("S_START_DATE_LABEL");
        else if(column == 4)
            return UIConstants.loadString("S_DUE_DATE_LABEL");
        else if(column == 5)
            return UIConstants.loadString("S_END_DATE_LABEL");
        else if(column == 6)
            return UIConstants.loadString("S_SIRE_LABEL");
        else
            return "-?-";
    }
    
    /**
     * Initializes the view with the given data.
     * 
     * @param data the data to use to initialize the view with
     */
    public void populateInitialData(Vector data)
    {
        // The year chosen here decides which season's exposure record each row holds.
        int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();

        // Reuses the existing vector when present so any reference held elsewhere sees the new
        // contents; no change event is fired here.
        if(m_sortedData != null)
            m_sortedData.removeAllElements();
        else
            m_sortedData = new SortedVector();
        
        for(int idx = 0; idx < data.size(); idx++)
        {
            BeefAnimal item = (BeefAnimal)data.elementAt(idx);
            // Each holder wraps the animal's exposure record for the current year; the holder
            // reaches back to the animal through the record's targetAnimal when it builds its sort
            // key.
            BeefAnimalDueDateTableHolder animalHolder = new BeefAnimalDueDateTableHolder(item.getSireExposureData(currentYear), currentYear);
            
            // Inserting through addSortedElement places each holder by the key for the current
            // m_sortMember as the vector is filled.
            m_sortedData.addSortedElement(animalHolder);
        }
    }

    /**
     * Sets the sorting direction: no sort (0), ascending (1) or descending (2).
     * 
     * @param direction the direction to set
     */
    public void setSortDirection(int direction)
    {
        // A request for the current direction is ignored, so no resort or change event happens.
        if(direction == m_sortDirection)
            return;
        
        m_sortDirection = direction;

        // Direction 0 only records the value and leaves the present row order in place.
        switch(m_sortDirection)
        {
            case 0:
            {
                break;
            }
            case 1:
            {
                // Selected holders must be read before resort, because the table's selected
                // indexes point into the old order and would map to other rows afterwards.
                Vector selectedRows = getSelectedRows();
                resort();
                reselectRows(selectedRows);
            }
            case 2:
            {
                Vector selectedRows = getSelectedRows();
                resort();
                reselectRows(selectedRows);
                break;
            }
            default:
            {
                break;
            }
        }
    }

    /**
     * Gets the sorting direction 
     * 
     * @return int the sorting direction
     */
    public int getSortDirection()
    {
        return m_sortDirection;
    }

    /**
     * Sets the sorting column by its header title.
     * 
     * @param columnName the name of the column to use for sorting
     */
    public void setSortingColumn(String columnName)
    {
        // The title is matched against each sort column's title; an unknown title leaves
        // m_sortMember unchanged, but the rows are still resorted and listeners notified.
        if(getColumnName(BeefAnimalDueDateTableHolder.SORT_OWNER).equals(columnName))
            m_sortMember = BeefAnimalDueDateTableHolder.SORT_OWNER;
        else if(getColumnName(BeefAnimalDueDateTableHolder.SORT_ID).equals(columnName))
            m_sortMember = BeefAnimalDueDateTableHolder.SORT_ID;
        else if(getColumnName(BeefAnimalDueDateTableHolder.SORT_BREED_DATE).equals(columnName))
            m_sortMember = BeefAnimalDueDateTableHolder.SORT_BREED_DATE;
        else if(getColumnName(BeefAnimalDueDateTableHolder.SORT_START_DATE).equals(columnName))
            m_sortMember = BeefAnimalDueDateTableHolder.SORT_START_DATE;
        else if(getColumnName(BeefAnimalDueDateTableHolder.SORT_DUE_DATE).equals(columnName))
            m_sortMember = BeefAnimalDueDateTableHolder.SORT_DUE_DATE;
        else if(getColumnName(BeefAnimalDueDateTableHolder.SORT_END_DATE).equals(columnName))
            m_sortMember = BeefAnimalDueDateTableHolder.SORT_END_DATE;
        else if(getColumnName(BeefAnimalDueDateTableHolder.SORT_SIRE).equals(columnName))
            m_sortMember = BeefAnimalDueDateTableHolder.SORT_SIRE;
        
        // Holder keys read m_sortMember, so the new column only takes effect once resort rebuilds
        // the vector; selection is saved first and restored after.
        Vector selectedRows = getSelectedRows();
        resort();
        reselectRows(selectedRows);
    }

    /**
     * Gets the sorting column 
     * 
     * @return String the name of the sorting column
     */
    public String getSortingColumn()
    {
        // Converts the stored sort member back to its column title; any value outside the seven
        // constants reports the id column.
        if(m_sortMember == BeefAnimalDueDateTableHolder.SORT_OWNER)
            return getColumnName(BeefAnimalDueDateTableHolder.SORT_OWNER);
        else if(m_sortMember == BeefAnimalDueDateTableHolder.SORT_ID)
            return getColumnName(BeefAnimalDueDateTableHolder.SORT_ID);
        else if(m_sortMember == BeefAnimalDueDateTableHolder.SORT_BREED_DATE)
            return getColumnName(BeefAnimalDueDateTableHolder.SORT_BREED_DATE);
        else if(m_sortMember == BeefAnimalDueDateTableHolder.SORT_START_DATE)
            return getColumnName(BeefAnimalDueDateTableHolder.SORT_START_DATE);
        else if(m_sortMember == BeefAnimalDueDateTableHolder.SORT_DUE_DATE)
            return getColumnName(BeefAnimalDueDateTableHolder.SORT_DUE_DATE);
        else if(m_sortMember == BeefAnimalDueDateTableHolder.SORT_END_DATE)
            return getColumnName(BeefAnimalDueDateTableHolder.SORT_END_DATE);
        else if(m_sortMember == BeefAnimalDueDateTableHolder.SORT_SIRE)
            return getColumnName(BeefAnimalDueDateTableHolder.SORT_SIRE);
        else
            return getColumnName(BeefAnimalDueDateTableHolder.SORT_ID);
    }
    
    /**
     * Return true if a column can be sorted on.
     * 
     * @param columnName the name of the column to check
     * @return true if a column can be sorted on, otherwise false
     */
    public boolean isColumnSortable(String columnName)
    {
        return true;
    }
    
    /**
     * Returns true if a sort direction is currently set, otherwise false.
     * 
     * @return true if a sort direction is currently set, otherwise false
     */
    public boolean isSorting()
    {  
        // Only direction 0 counts as not sorting; 1 and 2, and any other stored value, report
        // true.
        if(m_sortDirection != 0)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
    /**
     * Gets any items that have been explicitly created with this model.
     * 
     * @return Vector the vector of newly created objects
     */
    public Vector getNewItems()
    {
        // Rows are never added, deleted or changed through this model, so the three change lists
        // are null rather than empty vectors.
        return null;
    }
    
    /**
     * Gets any items that have been explicitly deleted from this model.
     * 
     * @return Vector the object of items deleted
     */
    public Vector getDeletedItems()
    {
        return null;
    }
    
    /**
     * Gets any items that have been explicitly updated from this model.
     * 
     * @return Vector the object of updated items
     */
    public Vector getUpdatedItems()
    {
        return null;
    }
    
    /**
     * Gets all the objects backing this model
     * 
     * @return Vector the objects backing this model
     */
    public Vector getAllItems()
    {
        // Returns the exposure records, not the holders, in the current row order.
        Vector results = new Vector(m_sortedData.size() + 1);
        
        for(int idx = 0; idx < m_sortedData.size(); idx++)
        {
            results.add(((BeefAnimalDueDateTableHolder)m_sortedData.get(idx)).value);
        }
        
        return results;
    }
    
    public Object getObjectAt(int row)
    {
        // Same record getValueAt returns, for callers that have only a row index.
        return ((BeefAnimalDueDateTableHolder)m_sortedData.elementAt(row)).value;
    }
    
    /**
     * Gets the exposure data of all rows in the current order.
     * 
     * @return Vector the exposure data in row order
     */
    public Vector getOrderedAnimals()
    {
        // Gives the exposure records in the order the table shows them, so output built from it
        // follows the user's chosen sort.
        Vector result = new Vector(m_sortedData.size());
        int sizeValue = m_sortedData.size();
        
        for(int idx = 0; idx < sizeValue; idx++)
        {
            result.add(((BeefAnimalDueDateTableHolder)m_sortedData.elementAt(idx)).value);
        }
        
        return result;
    }
    
    /**
     * Ignored, as no cell is editable.
     */
    public void setValueAt(Object value, int row, int col)
    {
    }
    
    /**
     * Does nothing; objects are not inserted through this model.
     * 
     * @param object the object to insert
     */
    public void insertObject(Object object)
    {
        // Rows come only from the constructor's filtered load, so inserted objects are ignored.
        return;
    }
    
    /**
     * Ignored; rows reflect the data as loaded at construction.
     */
    public void updateObject(Object value)
    {
    }
    
    /**
     * Ignored; rows cannot be removed through this model.
     */
    public void deleteRows(int[] rows)
    {
    }
    
    /** 
     * Class to deal with assigning .toString values for sorting in beef Table Model
    */
    public class BeefAnimalDueDateTableHolder
    {
        /**
         * Each constant is both a column index and the key type toString builds.
         */
        public static final int SORT_OWNER = 0;
        public static final int SORT_ID = 1;
        public static final int SORT_BREED_DATE = 2;
        public static final int SORT_START_DATE = 3;
        public static final int SORT_DUE_DATE = 4;
        public static final int SORT_END_DATE = 5;
        public static final int SORT_SIRE = 6;
        
        /**
         * The wrapped exposure record; its targetAnimal supplies the animal used for every key.
         */
        public SireExposureData value = null;
        public int currentYear = 0;
        
        public BeefAnimalDueDateTableHolder(Object item, int year)
        {
            value = (SireExposureData)item;
            currentYear = year;
        }
        
        /**
         * Builds the sort key for the outer model's current m_sortMember; because the member is
         * shared, changing it changes the key of every existing holder at once. The year is read
         * from the application frame at call time rather than from the stored field.
         */
        public String toString()
        {
            int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
            BeefAnimal animal = (BeefAnimal)value.targetAnimal;
            
            switch(m_sortMember)
            {
                // Id key is the numeric value of the display name, the display name, the birth
                // year and the unique id, each separated by a '\0' character, so the unique id
                // ends every key and breaks ties.
                case SORT_ID:
                {
                    String stringVal = animal.getDisplayName();
                    StringBuffer buffer = new StringBuffer(100);
                    
                    buffer.append(RanchCalculator.getNumericValue(animal.getDisplayName())).append('\0');
                    buffer.append(stringVal);
                    buffer.append('\0').append(""+animal.getBirthDate().getYear()).append('\0').append(""+animal.getUniqueId());
                    
                    return buffer.toString();
                }
                // Owner key starts with the owner's display name, or "Z" when there is no owner
                // this year, followed by the same name-based fields as the id key and then the
                // owner's unique id or "Z".
                case SORT_OWNER:
                {
                    Owner owner = animal.getOwnerForYear(currentYear);
                    String ownerString = (owner != null ? owner.getDisplayName() : "Z");
                    StringBuffer buffer = new StringBuffer(150);
                    buffer.append(ownerString);
                    String ownerID = (animal.getOwnerForYear(currentYear) == null ? "Z" : ""+animal.getOwnerForYear(currentYear).getUniqueId());
                    
                    buffer.append(RanchCalculator.getNumericValue(animal.getDisplayName()) + "\0" + animal.getDisplayName() + "\0" + ownerID + "\0" + animal.getUniqueId());

                    return buffer.toString();
                }
                // Breed-date key is used only while a gestation record exists and its actual calve
                // date has year 0; for example a record with actual calve year 0 gives the breed
                // date, owner id and animal id joined by '\0', while a calved dam gives "Z" plus
                // its id.
                case SORT_BREED_DATE:
                {
                    String owner = (animal.getOwnerForYear(currentYear) == null ? "Z": ""+animal.getOwnerForYear(currentYear).getUniqueId());
                    GestationData gestRecord = animal.getGestationRecordForYear(currentYear);
                    
                    // calculateValues is run first so the record's derived dates are up to date
                    // before they are read.
                    if(gestRecord != null)
                        gestRecord.calculateValues(animal, animal.getBreed());
                    
                    if(gestRecord != null && (gestRecord.getActualCalveDate().getYear() == 0))
                    {
                        return animal.getGestationRecordForYear(currentYear).getBreedDate() + "\0" + owner + "\0" + animal.getUniqueId();
                    }
                    else
                    {   
                        return "Z" + animal.getUniqueId();              
                    }
                }
                // Start-date key is the exposure start date, then owner id or "Z", then animal id,
                // separated by '\0'.
                case SORT_START_DATE:
                {
                    String owner = (animal.getOwnerForYear(currentYear) == null ? "Z" : ""+animal.getOwnerForYear(currentYear).getUniqueId());
                    
                    return value.startDate + "\0" + owner + "\0" + animal.getUniqueId();
                }
                // Due-date key follows the breed-date rules but leads with the estimated calve
                // date, so only dams still waiting to calve get a dated key.
                case SORT_DUE_DATE:
                {
                    String owner = (animal.getOwnerForYear(currentYear) == null ? "Z" : ""+animal.getOwnerForYear(currentYear).getUniqueId());
                    GestationData gestRecord = animal.getGestationRecordForYear(currentYear);
                    
                    if(gestRecord != null)
                        gestRecord.calculateValues(animal, animal.getBreed());
                    
                    if(gestRecord != null && (gestRecord.getActualCalveDate().getYear() == 0))
                    {
                        return gestRecord.getEstimatedCalveDate() + "\0" + owner + "\0" + animal.getUniqueId();
                    }
                    else
                    {   
                        return "Z" + animal.getUniqueId();              
                    }
                }
                // End-date key mirrors the start-date key using the exposure end date.
                case SORT_END_DATE:
                {
                    String owner = (animal.getOwnerForYear(currentYear) == null ? "Z" : ""+animal.getOwnerForYear(currentYear).getUniqueId());
                    
                    return value.endDate + "\0" + owner + "\0" + animal.getUniqueId();
                }
                // Sire key lists each distinct sire display name from the exposure record plus the
                // gestation record's sire, each followed by '\0', and ends with the animal id.
                case SORT_SIRE:
                {
                    GestationData gestRecord = animal.getGestationRecordForYear(currentYear);
                    BeefAnimal sire = null;
                    
                    if(gestRecord != null)
                    {
                        sire = gestRecord.getSire();
                    }
                    
                    SortedVector sires = new SortedVector();
                    
                    // Names are checked with contains before adding, so exposure sires named A, B
                    // and A give two entries, and a gestation sire named B adds nothing more.
                    for(int idx = 0, sizeValue = value.sires.size(); idx < sizeValue; idx++)
                    {
                        if(!sires.contains(((AnimalType)value.sires.get(idx)).getDisplayName()))
                            sires.add(((AnimalType)value.sires.get(idx)).getDisplayName());
                    }
                    
                    if( sire != null &&
                        !sires.contains(sire.getDisplayName()))
                        sires.add(sire.getDisplayName());

                    // With no exposure sire and no gestation sire the key falls back to "Z" plus
                    // the animal id.
                    if(sires.size() == 0)
                        return "Z" + animal.getUniqueId();
                    
                    StringBuffer buffer = new StringBuffer();
                    
                    for(int idx = 0, sizeValue = sires.size(); idx < sizeValue; idx++)
                    {
                        buffer.append((String)sires.get(idx) + '\0');
                    }
                    
                    buffer.append(animal.getUniqueId() + "");
                    return buffer.toString();
                }
                // Unreachable while m_sortMember holds one of the seven constants, since
                // setSortingColumn only assigns those.
                default:
                {
                    return "";
                }
            }
        }
    }
    
    /* (non-Javadoc)
     * @see com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel#hasTotalsSupport()
     */
    public boolean hasTotalsSupport()
    {
        // No totals row is offered for this table, so both totals methods return null.
        return false;
    }
    
    /* (non-Javadoc)
     * @see com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel#getTableTotals()
     */
    public Hashtable getTableTotals()
    {
        return null;
    }
    
    /* (non-Javadoc)
     * @see com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel#getSelectedTotals()
     */
    public Hashtable getSelectedTotals()
    {
        return null;
    }

    protected void fireTableChangeEvent()
    {
        // An event built from the source alone is the Swing signal that all row data has changed,
        // so listeners redraw every row.
        TableModelEvent tableModelEvent = new TableModelEvent(this);
        
        for(int idx = 0; idx < m_tableChangeListeners.size(); idx++)
        {
            TableModelListener listener = (TableModelListener)m_tableChangeListeners.elementAt(idx);
            listener.tableChanged(tableModelEvent);
        }
    }
    
    /**
     * Rebuilds the rows from the current holders using their keys for the present m_sortMember;
     * the holder objects themselves are kept, which reselectRows depends on.
     */
    protected void resort()
    {
        if(m_sortDirection == 1)
        {
            SortedVector newSortedData = new SortedVector();
            newSortedData.addSortedElements(m_sortedData);
            m_sortedData = newSortedData;
        }
        else if(m_sortDirection == 2)
        {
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
        
        // Fires for every direction, including 0 where the order is left untouched.
        this.fireTableChangeEvent();
    }
    
    protected Vector getSelectedRows()
    {
        // Translates selected table indexes into the holder objects at those positions, so the
        // selection survives a reorder.
        int[] rows = m_table.getSelectedRows();
        Vector selectedRows = new Vector(5, 3);
        
        for(int idx = 0; rows != null && idx < rows.length; idx++)
            selectedRows.addElement(m_sortedData.elementAt(rows[idx]));
        
        return selectedRows;
    }
    
    protected void reselectRows(Vector selectedRows)
    {
        int[] rows = new int[selectedRows.size()];
        
        for(int idx = 0; idx < selectedRows.size(); idx++)
        {
            for(int idx1 = 0; idx1 < m_sortedData.size(); idx1++)
            {
                // Holders are matched by identity, not by key, since two holders can share the
                // same toString value.
                if(selectedRows.elementAt(idx) == m_sortedData.elementAt(idx1))
                    rows[idx] = idx1;
            }            
        }
        
        // The first row replaces any existing selection and the rest are added to it; an empty
        // list clears the selection.
        if(rows.length != 0)
        {
            ListSelectionModel selectionModel = m_table.getSelectionModel();
            
            for(int idx = 0; idx < rows.length; idx++)
            {
                if(idx == 0)
                    selectionModel.setSelectionInterval(rows[idx], rows[idx]); 
                else
                    selectionModel.addSelectionInterval(rows[idx], rows[idx]); 
            }
        }
        else
            m_table.clearSelection();
    }
    
    /**
     * Holds listeners registered through addTableModelListener.
     */
    private Vector m_tableChangeListeners = null;
    /**
     * The table whose selection is read and restored around each resort.
     */
    private JTable m_table = null;
    /**
     * Row holders in display order; replaced wholesale by resort.
     */
    private SortedVector m_sortedData = null;
    /**
     * Starts at 2, so the first setSortDirection(2) call is ignored.
     */
    private int m_sortDirection = 2;
    /**
     * Starts on the id column; read by every holder's toString.
     */
    private int m_sortMember = BeefAnimalDueDateTableHolder.SORT_ID;
    /**
     * Chooses which rule set filterAnimal applies; set once in the constructor.
     */
    private int m_filterEnum = 0;

    /**
     * Gives the context help id for a column, keyed by the same SORT_ constants as the column
     * indexes; any other column gets null.
     */
    public String getHelpID(int column)
    {
        switch(column)
        {
            case BeefAnimalDueDateTableHolder.SORT_OWNER:
            {
                return "beef.herdDams.csh.duetable.ownerColumn";
            }
            case BeefAnimalDueDateTableHolder.SORT_ID:
            {
                return "beef.herdDams.csh.duetable.idColumn";
            }
            case BeefAnimalDueDateTableHolder.SORT_BREED_DATE:
            {
                return "beef.herdDams.csh.duetable.breedDateColumn";
            }
            case BeefAnimalDueDateTableHolder.SORT_START_DATE:
            {
                return "beef.herdDams.csh.duetable.startDateColumn";
            }
            case BeefAnimalDueDateTableHolder.SORT_DUE_DATE:
            {
                return "beef.herdDams.csh.duetable.dueDateColumn";
            }
            case BeefAnimalDueDateTableHolder.SORT_END_DATE:
            {
                return "beef.herdDams.csh.duetable.endDateColumn";
            }
            case BeefAnimalDueDateTableHolder.SORT_SIRE:
            {
                return "beef.herdDams.csh.duetable.sireColumn";
            }
        }
        
        return null;
    }
    
    /**
     * Returns a width code per column while ignoring pageWidth: owner, id and sire share one code,
     * and the three date columns, the end-date column and any other index share the other.
     */
    public int getColumnWidth(int column, int pageWidth)
    {
        switch(column)
        {
            case BeefAnimalDueDateTableHolder.SORT_OWNER:
            case BeefAnimalDueDateTableHolder.SORT_ID:
            {
                return -1;
            }
            case BeefAnimalDueDateTableHolder.SORT_BREED_DATE:
            case BeefAnimalDueDateTableHolder.SORT_START_DATE:
            case BeefAnimalDueDateTableHolder.SORT_DUE_DATE:
            {
                return -2;
            }
            case BeefAnimalDueDateTableHolder.SORT_END_DATE:
            {
                return -2;
            }
            case BeefAnimalDueDateTableHolder.SORT_SIRE:
            {
                return -1;
            }
            default:
            {
                return -2;
            }
        }
    }
}
