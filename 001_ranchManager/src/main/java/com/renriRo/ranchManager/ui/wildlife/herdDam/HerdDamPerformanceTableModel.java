/*
 * Backs the herd dam performance table. The constructor walks every entity id in the wildlife
 * animal category, keeps those filterAnimal does not exclude, and wraps each animal's
 * AnimalPerformanceData for the current year in a holder. Holders sit in a SortedVector, and each
 * holder's toString builds a key from the model's m_sortMember. resort rebuilds the vector
 * ascending, reverses it for descending, and then sends listeners a whole-table event. Sort
 * changes collect the selected holders before resorting and select them again afterwards by
 * identity.
 */
package com.renriRo.ranchManager.ui.wildlife.herdDam;

import com.renriRo.ranchManager.data.wildlife.AnimalPerformanceData;
import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.wildlife.UIConstants;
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

public class HerdDamPerformanceTableModel implements RanchManagerTableModel, PrintableTableModel
{
	public HerdDamPerformanceTableModel(JTable table)
	{
		// Besides all animals, this passes both stocker and yearling flags off, any owner ("-1"),
		// no group ("") and any breed ("-1").
		this(table, 2, false, false, "-1", "", "-1");  // 2 is ALL animals
	}
	
	/**
	 * 
	 * @param table
	 * @param animalTypeValue 0 = Active only, 1 = Culls only, 2 = ALL
	 * @param includeStockers
	 * @param includeYearlings
	 * @param ownerFilter
	 * @param groupFilter
	 */
	/**
	 * Wildlife form: filter, owner filter ("-1" for any owner), breed filter ("-1" for any
	 * breed) and whether stockers are included; no group restriction.
	 */
	public HerdDamPerformanceTableModel(JTable table, int filter, String ownerFilter, String breedFilter, boolean includeStockers) {
		// The yearling flag is always false and the group filter empty in this form.
		this(table, filter, includeStockers, false, ownerFilter, "", breedFilter);
	}

	public HerdDamPerformanceTableModel(JTable table, int animalTypeValue, boolean includeStockers, boolean includeYearlings, 
			String ownerFilter, String groupFilter, String breedFilter) {
		super();
		// Field initializers have already run, so this replaces the "-1" default; a null breed
		// filter still means any breed. m_breedFilter and m_filterEnum must be set before the
		// loop, because filterAnimal reads both for every id.
		m_breedFilter = breedFilter == null ? "-1" : breedFilter;
		int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
		
		m_filterEnum = animalTypeValue;
		
		m_table = table;
		
		m_tableChangeListeners = new Vector(5, 3);

		m_sortedData = new SortedVector();

		DataCategory wildlifeCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory");

		Vector animals = new Vector(50, 25);
		Enumeration wildlifeIds = wildlifeCategory.getEntityIds();
		
		// The progress maximum is the category's entity count; once the rows are built, the bar
		// goes back to 0 and the status text is cleared.
		JProgressBar progModel = RanchManagerApplication.getProgressBar();
		RanchManagerApplication.setStatusText(UIConstants.loadString("S_LOADING_HERD_DAM_PERFORMANCE"));
		
		progModel.setValue(0);
		progModel.setMinimum(0);
		progModel.setMaximum(wildlifeCategory.getCount());
		
		// count starts at 1 and rises once per id, so with 25 ids the bar is set to 10 and 20
		// only.
		int count = 1;
		while (wildlifeIds.hasMoreElements())
		{
			String id = (String)wildlifeIds.nextElement();			
			if (!filterAnimal(id, includeStockers, includeYearlings, ownerFilter, groupFilter)) {
				WildlifeAnimal animal = (WildlifeAnimal)wildlifeCategory.loadEntity(id);
				animals.add(animal);
			}
			
			// The progress bar is only updated every 10 increments so that it still gives
			// a visual update without slowing the load down.
			if (count % 10 == 0) {
				progModel.setValue(count++);
			} else {
				count++;
			}
		}
		
		// Rows are wrapped and sorted only after every id has been checked, so listeners get a
		// single change event for the whole load.
		populateInitialData(animals);
		
		progModel.setValue(0);
		RanchManagerApplication.setStatusText("");		
	}
	
	/**
	 * 
	 * @param id
	 * @param includeStockers
	 * @param includeYearlings
	 * @param ownerFilter
	 * @param groupFilter
	 * @return true if the animal should be filtered (excluded), false otherwise (included)
	 */
	public boolean filterAnimal(String id, boolean includeStockers, boolean includeYearlings, String ownerFilter, String groupFilter) {
		// Each call reloads the animal by id and reads the frame's current year and today's date.
		// The breed test runs first, then m_filterEnum picks one of three rule sets. endOfYear, 31
		// December of the current year, is used only by the active rule to find the owner at year
		// end.
		int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
		Date currentDate = new Date();
		currentDate.initializeToToday();
		Date endOfYear = new Date();
		endOfYear.setYear(currentYear);
		endOfYear.setMonth(12);
		endOfYear.setDay(31);
		
		DataCategory wildlifeCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory");
		WildlifeAnimal animal = (WildlifeAnimal)wildlifeCategory.loadEntity(id);
		// Breed filter: an animal of another breed is left out.
		if (!m_breedFilter.equals("-1") && (animal.getBreed() == null || !animal.getBreed().getUniqueId().equals(m_breedFilter))) {
			return true;
		}

		if (this.m_filterEnum == 0) { // 0 = Active Animals
			// Active keeps an animal with gender 1 that is managed and in the herd this year, was
			// not born or died this year, and was either not sold this year or is owned at year
			// end by a managed owner. A stocker passes only with includeStockers set. With
			// includeYearlings set, the animal must be adult as of today unless the current year
			// is after today's year. A blank groupFilter accepts any group; otherwise the trimmed
			// group must equal groupFilter.
			if((animal.getGender() == 1)
					&& animal.isManagedForYear(currentYear)
					&& animal.isInHeard(currentYear)
					&& !animal.isBornInYear(currentYear)
					&& ((!includeStockers && !animal.isStocker()) || includeStockers)
					&& (!animal.isSoldInYear(currentYear) || (animal.getOwnerForDate(endOfYear).isManaged()))
					&& !animal.hasDiedInYear(currentYear)
					&& (!includeYearlings || animal.isAdult(currentDate) ||
							currentYear > (currentDate.getYear()))
					&& (ownerFilter.equals("-1") || (animal.getOwnerForYear(currentYear) != null && animal.getOwnerForYear(currentYear).getUniqueId().equals(ownerFilter)))
					&& (groupFilter.trim().equals("") || animal.getGroup().trim().equals(groupFilter)))
			{
				return false;
			}
		} else if (this.m_filterEnum == 1) { // 1 = Culls
			// Culls keeps gender-1 animals that died or were sold in the current year and were not
			// born in it. It does not ask whether they are managed or in the herd; the stocker,
			// yearling, owner and group tests match the active rule.
			if(animal.getGender() == 1
					&& (animal.hasDiedInYear(currentYear) || animal.isSoldInYear(currentYear))
					&& !animal.isBornInYear(currentYear)
					&& ((!includeStockers && !animal.isStocker()) || includeStockers)
					&& (!includeYearlings || animal.isAdult(currentDate) ||
							currentYear > (currentDate.getYear()))
					&& (ownerFilter.equals("-1") || (animal.getOwnerForYear(currentYear) != null && animal.getOwnerForYear(currentYear).getUniqueId().equals(ownerFilter)))
					&& (groupFilter.trim().equals("") || animal.getGroup().trim().equals(groupFilter)))
			{
				return false;
			}
		} else if (this.m_filterEnum == 2) { // 2 = ALL Animals
			// All is the active rule without its sale and death tests, so an animal sold or dead
			// this year still passes while it is managed and in the herd.
			if((animal.getGender() == 1)
					&& animal.isManagedForYear(currentYear)
					&& animal.isInHeard(currentYear)
					&& !animal.isBornInYear(currentYear)
					&& ((!includeStockers && !animal.isStocker()) || includeStockers)
					&& (!includeYearlings || animal.isAdult(currentDate) ||
							currentYear > (currentDate.getYear()))
					&& (ownerFilter.equals("-1") || (animal.getOwnerForYear(currentYear) != null && animal.getOwnerForYear(currentYear).getUniqueId().equals(ownerFilter)))
					&& (groupFilter.trim().equals("") || animal.getGroup().trim().equals(groupFilter)))
			{
				return false;
			}
		}
		
		// Reached when the chosen rule fails, or when m_filterEnum is not 0, 1 or 2, so the animal
		// is left out.
		return true;
	}

	public void addTableModelListener(javax.swing.event.TableModelListener aListener)
	{
		m_tableChangeListeners.addElement(aListener);
	}

	public void removeTableModelListener(javax.swing.event.TableModelListener aListener)
	{
		m_tableChangeListeners.removeElement(aListener);
	}

	public int getColumnCount()
	{
		// Eight columns, matching the cases in both renderers, getColumnName, getHelpID and the
		// holder's sort constants.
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

	public Class getColumnClass(int columnIndex)
	{
		// Every column holds the whole row object; getValueAt ignores columnIndex, and the
		// renderers pick the figure.
		return AnimalPerformanceData.class;
	}

	public Object getValueAt(int rowIndex, int columnIndex)
	{
		WildlifeAnimalPerformanceTableHolder itemHolder = (WildlifeAnimalPerformanceTableHolder)m_sortedData.elementAt(rowIndex);
		return itemHolder.value;
	}

	public String getColumnName(int column)
	{
		// setSortingColumn and getSortingColumn translate sort members through these localized
		// headers, so those lookups rely on the headers being distinct.
		if (column == 0) return UIConstants.loadString("S_OWNER_TITLE");

		else if (column == 1) return UIConstants.loadString("S_ID_LABEL");

		else if (column == 2) return UIConstants.loadString("S_TOTAL_PROFIT_LABEL");

		else if (column == 3) return UIConstants.loadString("S_AVG_PRICE_POUND_LABEL");

		else if (column == 4) return UIConstants.loadString("S_AVG_SALE_PRICEP_LABEL");

		else if (column == 5) return UIConstants.loadString("S_AVG_SALE_WEIGHT_LABEL");

		else if (column == 6) return UIConstants.loadString("S_CALVE_EASE_LABEL");

		else if (column == 7) return UIConstants.loadString("S_OFFSPRING_IN_HERD_LABEL");
		
	    else
	        return "-?-";
	}

	/**
	 * Populates the table with the performance data of the given animals.
	 */
	public void populateInitialData(Vector data)
	{
		// Reuses or creates m_sortedData, so calling this again replaces every row. Elements of
		// data must be WildlifeAnimal, and each one's figures are taken for its managed owner in
		// the current year.
		int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
		
        if (m_sortedData != null)
            m_sortedData.removeAllElements();
        else
            m_sortedData = new com.renriRo.ranchManager.utils.SortedVector();

        for (int j = 0; j < data.size(); j += 1)
        {
            WildlifeAnimal item = (WildlifeAnimal)data.elementAt(j);
            WildlifeAnimalPerformanceTableHolder animalHolder = new WildlifeAnimalPerformanceTableHolder(
            		item.getPerformanceData(item.getManagedOwnerForYear(currentYear), currentYear));
            m_sortedData.addSortedElement(animalHolder);
        }

        // Apply the current sort direction to the freshly loaded rows.
        resort();
	}

	/**
	 * Sets the sort direction: 0 = none, 1 = ascending, 2 = descending.
	 */
	public void setSortDirection(int newDirection)
	{
	    // Setting the current direction again does nothing. Direction 0 is stored without
	    // reordering, so rows keep their present order; 1 and 2 resort while keeping the
	    // selection.
	    if (newDirection == m_sortDirection)
	        return;
	    
	    m_sortDirection = newDirection;
	    
	    switch (m_sortDirection)
		{
		case 0:
			break;

		case 1:
			// Captured before resort, because getSelectedRows reads the table's row indexes
			// against the old vector.
			Vector selectedRows = getSelectedRows();
			resort();
			reselectRows(selectedRows);
			break;

		case 2:
			selectedRows = getSelectedRows();
			resort();
			reselectRows(selectedRows);
			break;
		}
		
	}

	public int getSortDirection()
	{
	    return m_sortDirection;
	}
	
	public void setSortingColumn(String columnName)
	{
	    if (getColumnName(0).equals(columnName))
	        m_sortMember = WildlifeAnimalPerformanceTableHolder.SORT_OWNER;
	    else if (getColumnName(1).equals(columnName))
	        m_sortMember = WildlifeAnimalPerformanceTableHolder.SORT_ID;
	    else if (getColumnName(2).equals(columnName))
	        m_sortMember = WildlifeAnimalPerformanceTableHolder.SORT_TOTAL_PROFIT;
	    else if (getColumnName(3).equals(columnName))
	        m_sortMember = WildlifeAnimalPerformanceTableHolder.SORT_AVG_PRICE_POUND;
	    else if (getColumnName(4).equals(columnName))
	        m_sortMember = WildlifeAnimalPerformanceTableHolder.SORT_AVG_SALE_PRICE;
	    else if (getColumnName(5).equals(columnName))
	        m_sortMember = WildlifeAnimalPerformanceTableHolder.SORT_AVG_SALE_WEIGHT;
	    else if (getColumnName(6).equals(columnName))
	        m_sortMember = WildlifeAnimalPerformanceTableHolder.SORT_CALVING_EASE;
	    else if (getColumnName(7).equals(columnName))
	        m_sortMember = WildlifeAnimalPerformanceTableHolder.SORT_OFFSPRING_IN_HERD;


	    // A name matching no header leaves m_sortMember unchanged, but the rows are still resorted
	    // and the selection restored.
	    Vector selectedRows = getSelectedRows();
 	    resort();
	   	reselectRows(selectedRows);
	}
	
	public String getSortingColumn()
	{
	    if (m_sortMember == WildlifeAnimalPerformanceTableHolder.SORT_OWNER)
	        return getColumnName(0);
	    else if (m_sortMember == WildlifeAnimalPerformanceTableHolder.SORT_ID)
	        return getColumnName(1);
	    else if (m_sortMember == WildlifeAnimalPerformanceTableHolder.SORT_TOTAL_PROFIT)
	        return getColumnName(2);
	    else if (m_sortMember == WildlifeAnimalPerformanceTableHolder.SORT_AVG_PRICE_POUND)
	        return getColumnName(3);
	    else if (m_sortMember == WildlifeAnimalPerformanceTableHolder.SORT_AVG_SALE_PRICE)
	        return getColumnName(4);
	    else if (m_sortMember == WildlifeAnimalPerformanceTableHolder.SORT_AVG_SALE_WEIGHT)
	        return getColumnName(5);
	    else if (m_sortMember == WildlifeAnimalPerformanceTableHolder.SORT_CALVING_EASE)
	        return getColumnName(6);
	    else if (m_sortMember == WildlifeAnimalPerformanceTableHolder.SORT_OFFSPRING_IN_HERD)
	        return getColumnName(7);
	    else
	        return getColumnName(2);
	}
	
	/**
	 * Falls back to the total profit header when m_sortMember matches no constant.
	 */
	public boolean isColumnSortable(String columnName)
	{
	    return true;
	}
	
	public boolean isSorting()
	{
	    // Only direction 0 means unsorted; with the field default of 2, a new model is sorting
	    // from the start.
	    if (m_sortDirection == 0)
	        return false;
	    else
	        return true;
	}
	
	public void insertObject(Object newObject)
	{
	    // do nothing since we don't support insertion
	}

	public void setValueAt(Object value, int row, int col)
	{
	    // do nothing since we don't support editing
	}

	public void updateObject(Object updatedObject)
	{
	}

	public void deleteRows(int[] rowsToDelete)
	{
	}

	/**
	 * Item subsets are not tracked by this table; these return null.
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
	 * Returns all of the items in the data.
	 */
    public Vector getAllItems()
    {
        // Holds the performance objects, not the holders, in current display order, in a new
        // Vector separate from m_sortedData.
        Vector localCopy = new Vector(m_sortedData.size()+1);
        
        for (int j=0; j<m_sortedData.size(); j+=1)
        {
            localCopy.add(((WildlifeAnimalPerformanceTableHolder)m_sortedData.get(j)).value);
        }
        
        return localCopy;
    }
	
	/**
	 * Returns null; the model keeps no totals.
	 */
	public Hashtable getTableTotals() {return null;}
	
    public Object getObjectAt(int rowIndex)
    {
        // Returns the same AnimalPerformanceData that getValueAt gives for any column of the row.
        return ((WildlifeAnimalPerformanceTableHolder)m_sortedData.elementAt(rowIndex)).value;
    }
	
	/**
	 * Wraps one row so the sorted vector can order it by the key toString builds. As an inner
	 * class it reads the model's m_sortMember, so its key changes whenever the sort column does.
	 * The SORT_ constants follow the column indexes.
	 */
	public class WildlifeAnimalPerformanceTableHolder
	{
	    public static final int SORT_OWNER = 0;
	    public static final int SORT_ID = 1;
	    public static final int SORT_TOTAL_PROFIT = 2;
	    public static final int SORT_AVG_PRICE_POUND = 3;
	    public static final int SORT_AVG_SALE_PRICE = 4;
	    public static final int SORT_AVG_SALE_WEIGHT = 5;
	    public static final int SORT_CALVING_EASE = 6;
	    public static final int SORT_OFFSPRING_IN_HERD = 7;

	    public AnimalPerformanceData value;
	    
	    public WildlifeAnimalPerformanceTableHolder(Object newValue)
	    {
	        super();
	        
	        // Anything other than AnimalPerformanceData fails here with a ClassCastException.
	        value = (AnimalPerformanceData)newValue;
	    }
	    
	    /**
	     * Returns the sort key for the current sorting column.
	     */
	    public String toString()
	    {
	        String stringVal;
	        StringBuffer buffer;
	        int i;
	        // Keys are rebuilt on every call. Every branch but the last ends with \0 and the
	        // animal's unique id, so rows with equal figures still get distinct keys.
	        int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
	    
	        WildlifeAnimal animal = value.getAnimal();
	        
	        if (m_sortMember == SORT_OWNER)
	        {
				Owner owner = animal.getOwnerForYear(currentYear);
				// With no owner this year the key begins with Z, which places it after names
				// beginning with A to Y.
				String ownerDisplayStr = (owner != null) ? owner.getDisplayName() : "Z";
	        	
				buffer = new StringBuffer(150);
				buffer.append(ownerDisplayStr);
				
				// the owner uniqueId is appended because there could be more than 1 owner with the same displayname
				buffer.append(RanchCalculator.getNumericValue(animal.getDisplayName()) + "\0" +
						animal.getDisplayName() + "\0" +
						((owner == null) ? "Z" : owner.getUniqueId()) + "\0" +
						animal.getUniqueId());
				return buffer.toString();
	        }
	        else if (m_sortMember == SORT_ID)
	        {
	        	// numeric part of the ID first, then the ID itself, birth year and unique id
	        	stringVal = animal.getDisplayName();
	        	buffer = new StringBuffer(100);
	        	buffer.append(RanchCalculator.getNumericValue(animal.getDisplayName())).append("\0");
	        	buffer.append(stringVal);
	        	// For equal display names, birth year breaks the tie before the unique id.
	        	buffer.append("\0").append(animal.getBirthDate().getYear()).append("\0").append(animal.getUniqueId());
	        	return buffer.toString();
	        }
	        else if (m_sortMember == SORT_TOTAL_PROFIT)
	        {
	        	// Positive profits are prefixed z and the rest a, then the absolute value is
	        	// padded to 10 digits: 1234 gives z0000001234. For -50, a0000000050 becomes
	        	// a9999999949, and -500 becomes a9999999499, which is lower. So ascending order
	        	// puts larger losses first, zero (a9999999999) last among losses, and every
	        	// positive key after all of them.
	        	long totalProfit = value.getTotalProfit();
	        	stringVal = String.valueOf(Math.abs(totalProfit));
	        	buffer = new StringBuffer();
	        	if (totalProfit > 0) {
	        		buffer.append('z');
	        	} else {
	        		buffer.append('a');
	        	}
	        	for (i = 0; i < (10 - stringVal.length()); i += 1) {
	        		buffer.append("0");
	        	}
	        	buffer.append(stringVal);
	        	// Zero and negative profits are keyed by their size with each digit inverted, so
	        	// larger losses sort first.
	        	if (totalProfit <= 0) {
	        		// Starts at index 1 to skip the prefix letter; each digit d becomes 9 - d.
	        		for (i = 1; i < buffer.length(); i += 1) {
	        			if (Character.isDigit(buffer.charAt(i))) {
	        				buffer.setCharAt(i, (char)('9' - buffer.charAt(i) + '0'));
	        			}
	        		}
	        	}

	        	// the animal uniqueId is appended to associate the profit with the animal
	        	return buffer.toString() + "\0" + animal.getUniqueId();        	
	        }
	        else if (m_sortMember == SORT_AVG_PRICE_POUND)
	        {
	        	// Animals without sale weight data get the N/A label as their key
	        	stringVal = new StringBuilder().append(value.getAveragePricePerPound()).toString();
	        	buffer = new StringBuffer();
	        	// With counts present, the value's string form is left-padded with 0 to 10
	        	// characters, e.g. 42 gives 0000000042; a longer string gets no padding. An N/A
	        	// key starts with \0, which is below every digit, so those rows come first when
	        	// ascending.
	        	if (value.totalSaleWeightCount != 0)
	        	{
		        	for (i = 0; i < (10 - stringVal.length()); i += 1) {
		        		buffer.append("0");
		        	}
		        	buffer.append(stringVal);
	        	}
	        	else
	        	{
	        		buffer.append(new StringBuilder("\0").append(UIConstants.loadString("S_NA_LABEL")).toString());
	        	}
	        	
	        	return buffer.toString() + "\0" + animal.getUniqueId();
	        }

	        else if (m_sortMember == SORT_AVG_SALE_PRICE)
	        {
	        	stringVal = new StringBuilder().append(value.getAverageSalePrice()).toString();
	        	buffer = new StringBuffer();
	        	// Same padding as price per pound, but N/A is decided by the sales count instead
	        	// of the sale weight count.
	        	if (value.totalSalesCount != 0)
	        	{
		        	for (i = 0; i < (10 - stringVal.length()); i += 1) {
		        		buffer.append("0");
		        	}
		        	buffer.append(stringVal);
	        	}
	        	else
	        	{
	        		buffer.append(new StringBuilder("\0").append(UIConstants.loadString("S_NA_LABEL")).toString());
	        	}
	        	
	        	return buffer.toString() + "\0" + animal.getUniqueId();
	        	
	        }

	        else if (m_sortMember == SORT_AVG_SALE_WEIGHT)
	        {
	        	stringVal = new StringBuilder().append(value.getAverageSaleWeight()).toString();
	        	buffer = new StringBuffer();
	        	// Like price per pound, N/A depends on the sale weight count.
	        	if (value.totalSaleWeightCount != 0)
	        	{
		        	for (i = 0; i < (10 - stringVal.length()); i += 1) {
		        		buffer.append("0");
		        	}
		        	buffer.append(stringVal);
	        	}
	        	else
	        	{
	        		buffer.append(new StringBuilder("\0").append(UIConstants.loadString("S_NA_LABEL")).toString());
	        	}
	        	
	        	return buffer.toString() + "\0" + animal.getUniqueId();
	        }
	        else if (m_sortMember == SORT_CALVING_EASE)
	        {
	        	stringVal = new StringBuilder().append(value.getPercentUnassisted()).toString();
	        	buffer = new StringBuffer();
	        	if (value.totalOffspring != 0) {
		        	// Padded to only 4 characters, so a string 85 becomes 0085.
		        	for (i = 0; i < (4 - stringVal.length()); i += 1) {
		        		buffer.append("0");
		        	}
		        	buffer.append(stringVal);
	        	}
	        	else {
	        		buffer.append(new StringBuilder("\0").append(UIConstants.loadString("S_NA_LABEL")).toString());
	        	}
	        	
	        	return buffer.toString() + "\0" + animal.getUniqueId();
	        }
	        else if (m_sortMember == SORT_OFFSPRING_IN_HERD)
	        {
	        	stringVal = new StringBuilder().append(value.getOffsrpingInHerd()).toString();
	        	buffer = new StringBuffer();
	        	// Keyed on offspring in herd alone; total offspring only decides N/A.
	        	if (value.totalOffspring != 0) {
		        	for (i = 0; i < (4 - stringVal.length()); i += 1) {
		        		buffer.append("0");
		        	}
		        	buffer.append(stringVal);
	        	}
	        	else {
	        		buffer.append(new StringBuilder("\0").append(UIConstants.loadString("S_NA_LABEL")).toString());
	        	}
	        	
	        	return buffer.toString() + "\0" + animal.getUniqueId();
	        }
	        else
	        {
	        	// An unknown sort member gives every row the same empty key.
	        	return "";
	        }
	    }
	}

	protected void fireTableChangeEvent()
	{
		TableModelListener tableModelListener;
		TableModelEvent tableModelEvent;

		// create the table model event
		tableModelEvent = new TableModelEvent(this);

		// now go through and fire the event for the listeners
		for (int j=0; j<m_tableChangeListeners.size(); j+=1)
		{
			tableModelListener = (TableModelListener)m_tableChangeListeners.elementAt(j);
			tableModelListener.tableChanged(tableModelEvent);
		}
	}

	/**
	 * Causes a refresh sort of the object's data based on the current sorting criteria.
	 */
	protected void resort()
	{
	    SortedVector newSortedData;
	    
	    // Direction 1 rebuilds through addSortedElements, and direction 2 does the same and then
	    // reverses the result. Direction 0 keeps the current order. In every case listeners are
	    // notified.
	    if (m_sortDirection == 1)
	    {
	        newSortedData = new SortedVector();
	        newSortedData.addSortedElements(m_sortedData);
	        m_sortedData = newSortedData;
	    }
	    else if (m_sortDirection == 2)
	    {
			newSortedData = new SortedVector();
			newSortedData.addSortedElements(m_sortedData);
			m_sortedData = newSortedData;

			// reverse the ascending order
			newSortedData = new SortedVector();
			// Copies from the last element to the first, e.g. keys a, b, c become c, b, a.
			int size = m_sortedData.size();
			for (int i = 0; i < size; i++) {
				newSortedData.add(m_sortedData.elementAt(size - i - 1));
			}
			m_sortedData = newSortedData;
			newSortedData = null;
		}

		fireTableChangeEvent();
	}

	/**
	 * Returns the row items currently selected in the table.
	 */
	protected Vector getSelectedRows()
	{
		int[] rows;
		Vector selectedRows;

		// Holders are collected instead of indexes so they can be found again after resort
		// replaces m_sortedData.
		rows = m_table.getSelectedRows();
		selectedRows = new Vector(5, 3);

		for (int j=0; rows != null && j<rows.length; j+=1)
		{
			selectedRows.addElement(m_sortedData.elementAt(rows[j]));
		}
		
		return selectedRows;
	}
	
	protected void reselectRows(Vector selectedRowItems)
	{
		int[] rows;
		ListSelectionModel selectionModel;

		rows = new int[selectedRowItems.size()];
		
		for (int j=0; j<selectedRowItems.size(); j+=1)
		{
			for (int k=0; k<m_sortedData.size(); k+=1)
			{
			    // Identity comparison works because resort moves the same holder objects into the
			    // new vector.
			    if (selectedRowItems.elementAt(j) == m_sortedData.elementAt(k))
			    {
			        rows[j] = k;
			    }
			}
		}
		
		// The first row replaces any existing selection and the rest are added to it; with nothing
		// to restore, the selection is cleared.
		if (rows.length != 0)
		{
			// now select the new rows
			selectionModel = m_table.getSelectionModel();

			for (int j = 0; j < rows.length; j += 1)
			{
				if(j == 0)
					selectionModel.setSelectionInterval(rows[j], rows[j]);
				else
					selectionModel.addSelectionInterval(rows[j], rows[j]);
			}
		}
		else
		{
			m_table.clearSelection();
		}
	}

    public String getHelpID(int columnIndex)
    {
        String helpID;
        
        // Context help ids per column; null for an index outside 0 to 7.
        switch (columnIndex)
        {
            case 0:
                helpID = "wildlife.herdDams.csh.perftable.ownerColumn";
                break;
            case 1:
                helpID = "wildlife.herdDams.csh.perftable.idColumn";
                break;
            case 2:
                helpID = "wildlife.herdDams.csh.perftable.profitColumn";
                break;
            case 3:
                helpID = "wildlife.herdDams.csh.perftable.avgPricePerPoundColumn";
                break;
            case 4:
                helpID = "wildlife.herdDams.csh.perftable.avgSalePriceColumn";
                break;
            case 5:
                helpID = "wildlife.herdDams.csh.perftable.avgSaleWeightColumn";
                break;
            case 6:
                helpID = "wildlife.herdDams.csh.perftable.calvingEaseColumn";
                break;
            case 7:
                helpID = "wildlife.herdDams.csh.perftable.offspringInHerdColumn";
                break;
            default:
                helpID = null;
        }
        
        return helpID;
    }
    
    public int getColumnWidth(int columnIndex, int pageWidth)
    {
        int width;
        
    	// Owner and ID get -1 and every other column -2, whatever pageWidth is.
    	switch(columnIndex)
    	{
    	    case 0: // Owner
    	        width = -1;
    	    	break;
    	      
    	    case 1: // ID
    	        width = -1;
    	    	break;
    	    	
    	    case 2: // Profit
    	        width = -2;
    	    	break; 
    	    	
    	    case 3: // Avg Price/Pound
    	        width = -2;
    	    	break;  
    	    	
    	    case 4: // Avg Sale Price
    	        width = -2;
    	    	break;  
    	    	
    	    case 5: // Avg Sale Weight
    	        width = -2;
    	    	break;  
    	    	
    	    case 6: // Calving Ease
    	        width = -2;
    	    	break;
    	    	
    	    case 7: // Offspring in Herd
    	        width = -2;
    	    	break;  
    	    	
    	    default:
    	    	width = -2;
    	}
    	
    	return width;
    }

    
    // member variables
    private java.util.Vector m_tableChangeListeners = null;
    /**
     * Table whose selection getSelectedRows reads and reselectRows restores.
     */
    private JTable m_table = null;
    /**
     * Row holders in display order, swapped for a new vector by each ascending or descending
     * resort.
     */
    private SortedVector m_sortedData = null;
    /**
     * With m_sortMember starting at SORT_ID, a new model shows rows by ID in descending order as
     * soon as it is populated.
     */
    private int m_sortDirection = 2;
    private int m_sortMember = WildlifeAnimalPerformanceTableHolder.SORT_ID;
    
    
    // filterEnum is 0 Active Animals, 1 Culls and 2 All Animals
    private int m_filterEnum = 0;

	public boolean hasTotalsSupport() {
		// Matches getTableTotals and getSelectedTotals returning null.
		return false; // no totals support
	}

	public Hashtable getSelectedTotals() {
		return null; // no totals support
	}

	/** Breed unique id that rows must have, "-1" for any breed. */
	private String m_breedFilter = "-1";
}
