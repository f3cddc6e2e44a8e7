package com.renriRo.ranchManager.ui.swine.herdDam;

import com.renriRo.ranchManager.data.swine.AnimalCalvedEvent;
import com.renriRo.ranchManager.data.swine.AnimalEvent;
import com.renriRo.ranchManager.data.swine.GestationData;
import com.renriRo.ranchManager.data.swine.SwineAnimal;
import com.renriRo.ranchManager.data.location.SireExposureData;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.swine.UIConstants;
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
 * Implementation of the RanchManagerTableModel interface for the herd dam due date table.
 *
 */
public class HerdDamDueDateTableModel implements RanchManagerTableModel, PrintableTableModel {
	//notifies all of our listeners
	private Vector m_tableChangeListeners = null;
	
	//the table that we hold data for
	private JTable m_table = null;
	
	//our sorted field data
	private SortedVector m_sortedData = null;
	
	//the direction we are sorting
	private int m_sortDirection = 1;
	
	//the field we are sorting on, see the static SORT_ members in the SwineAnimalDueDateTableHolder class
	private int m_sortMember = SwineAnimalDueDateTableHolder.SORT_ID;
	
	//the filter used to determine if we are filtering out some swines or not
	private int m_filterEnum = 2;
	
	/**
	 * Constructor.
	 * @param table - the table we populate
	 */
	public HerdDamDueDateTableModel(JTable table) {
		this(table, 2, false);
	}
	
	/**
	 * Constructor; stockers are left out.
	 * @param table - the table we populate
	 * @param filterEnum - the filter to use when adding swines to the table
	 */
	public HerdDamDueDateTableModel(JTable table, int filterEnum) {
		this(table, filterEnum, false);
	}
	
	/**
	 * Constructor.
	 * @param table - the table we populate
	 * @param filterEnum - the filter to use when adding swines to the table
	 * @param includeStockers - true if stockers should be included in the table
	 */
	public HerdDamDueDateTableModel(JTable table, int filterEnum, boolean includeStockers) {
		super();
		
		int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
		m_filterEnum = filterEnum;
		m_table = table;
		m_tableChangeListeners = new Vector(5, 3);
		m_sortedData = new SortedVector();
		
		DataCategory swineCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("SwineAnimalCategory");
		Enumeration swineIds = null;
		SwineAnimal swine = null;
		
		Vector animalEvents = new Vector(50, 25);
		
		swineIds = swineCategory.getEntityIds();
		
		JProgressBar progressModel = RanchManagerApplication.getProgressBar();
		RanchManagerApplication.setStatusText(UIConstants.loadString("S_LOADING_HERD_DAM_DUE_DATES"));
		progressModel.setValue(0);
		progressModel.setMinimum(0);
		progressModel.setMaximum(swineCategory.getCount());

		int idx = 1;
		while (swineIds.hasMoreElements()) {
			String id = (String)swineIds.nextElement();
			
			if (!filterAnimal(id, includeStockers)) {
				swine = (SwineAnimal)swineCategory.loadEntity(id);
				animalEvents.add(swine);
			}
			
			if (idx % 10 == 0) {
				progressModel.setValue(idx++);
			}
			else {
				idx++;
			}
		}
		
		populateInitialData(animalEvents);
		
		progressModel.setValue(0);
		RanchManagerApplication.setStatusText("");
	}
	
	/**
	 * Does this model have totals support.
	 * @return false always
	 */
	public boolean hasTotalsSupport() {
		return false;
	}
	
	/**
	 * Returns the table totals.
	 * @return null always
	 */
	public Hashtable getTableTotals() {
		return null;
	}
	
	/**
	 * Returns the selected totals.
	 * @return null always
	 */
	public Hashtable getSelectedTotals() {
		return null;
	}
	
	public boolean filterAnimal(String animalID, boolean includeStockers) {
		int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
		
		//create a date object for the end of the current breeding year
		Date endOfYearDate = new Date();
		endOfYearDate.setYear(currentYear);
		endOfYearDate.setMonth(12);
		endOfYearDate.setDay(31);
		
		DataCategory swineCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("SwineAnimalCategory");
		SwineAnimal swine = null;
		
		swine = (SwineAnimal)swineCategory.loadEntity(animalID);
		
		//does this swine meet the constraints to exist in the herd dam table?
		if (swine.getGender() == 1 && //is swine a female?
		    swine.isManagedForYear(currentYear) && //are we managing the swine for the current breeding year?
		    swine.isInHeard(currentYear) && //is the swine in the herd at the start of the current breeding season?
		    ((!includeStockers && !swine.isStocker()) || includeStockers) && //should the swine be excluded if it's a stocker?
		    (!swine.isSoldInYear(currentYear) || swine.getOwnerForDate(endOfYearDate).isManaged()) && //has the swine be sold and is it managed by another ranch?
		    !swine.hasDiedInYear(currentYear) && //has the swine died?
			swine.getBirthDate().getYear() != currentYear) { //was the swine born in the current breeding year?

			return false;
		}
		
		return true;
	}
	
	/**
	 * Add a TableModelListener listener. The listener is notified when the table data changes.
	 * @param listener - the listener that defines what we do when a table data change event occurs
	 */
	public void addTableModelListener(TableModelListener listener) {
		//add the listener to the listeners vector
		m_tableChangeListeners.addElement(listener);
	}
	
	/**
	 * Remove a table data changed listener.
	 * @param listener - the listener to remove
	 */
	public void removeTableModelListener(TableModelListener listener) {
		//remove the listener from the listeners vector
		m_tableChangeListeners.removeElement(listener);
	}
	
	public int getColumnCount() {
		//7 columns
		//col 1 = owner
		//col 2 = id
		//col 3 = breed date
		//col 4 = start date
		//col 5 = due date
		//col 6 = end date
		//col 7 = sires
		return 7;
	}
	
	public int getRowCount() {
		return m_sortedData.size();
	}
	
	public boolean isCellEditable(int row, int col) {
		return false;
	}
	
	public Class getColumnClass(int col) {
		return SireExposureData.class;
	}
	
	public Object getValueAt(int row, int col) {
		SwineAnimalDueDateTableHolder itemHolder = (SwineAnimalDueDateTableHolder)m_sortedData.elementAt(row);
		return itemHolder.value;
	}
	
	public String getColumnName(int column) {
		//col 1 = owner
		//col 2 = id
		//col 3 = breed date
		//col 4 = start date
		//col 5 = due date
		//col 6 = end date
		//col 7 = sires
		
		if (column == 0) {
			return UIConstants.loadString("S_OWNER_TITLE");
		}
		else if (column == 1) {
			return UIConstants.loadString("S_ID_LABEL");
		}
		else if (column == 2) {
			return UIConstants.loadString("S_BREED_DATE_LABEL");
		}
		else if (column == 3) {
			return UIConstants.loadString("S_START_DATE_LABEL");
		}
		else if (column == 4) {
			return UIConstants.loadString("S_DUE_DATE_LABEL");
		}
		else if (column == 5) {
			return UIConstants.loadString("S_END_DATE_LABEL");
		}
		else if (column == 6) {
			return UIConstants.loadString("S_SIRE_LABEL");
		}
		else {
			return "-?-";
		}
	}
	
	public void populateInitialData(Vector data) {
		int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
		
		//clear the old data
		if (m_sortedData != null) {
			m_sortedData.removeAllElements();
		}
		else {
			m_sortedData = new SortedVector();
		}
		
		SwineAnimal item = null;
		SwineAnimalDueDateTableHolder animalHolder = null;
		for (int idx = 0; idx < data.size(); idx++) {
			item = (SwineAnimal)data.elementAt(idx);
			animalHolder = new SwineAnimalDueDateTableHolder(item.getSireExposureData(currentYear), 
			                                                currentYear);
			
			if (!animalHolder.isOffspringWithinRange()) {
				m_sortedData.addSortedElement(animalHolder);
			}
		}
	}
	
	public void setSortDirection(int direction) {
		//depending on the direction, we need to resort the data
		if (direction != m_sortDirection) {
			
			m_sortDirection = direction;
			
			switch (m_sortDirection) {
				case 0:
					break;
					
				case 1: {
					Vector selectedRows = getSelectedRows();
					resort();
					reselectRows(selectedRows);
				}
					
				case 2: {
					Vector selectedRows = getSelectedRows();
					resort();
					reselectRows(selectedRows);
					break;
				}
				
				default:
					break;
			}
		}
	}
	
	public int getSortDirection() {
		return m_sortDirection;
	}
	
	public void setSortingColumn(String columnName) {
		
		if (getColumnName(0).equals(columnName)) {
			m_sortMember = SwineAnimalDueDateTableHolder.SORT_OWNER;
		}
		else if (getColumnName(1).equals(columnName)) {
			m_sortMember = SwineAnimalDueDateTableHolder.SORT_ID;
		}
		else if (getColumnName(2).equals(columnName)) {
			m_sortMember = SwineAnimalDueDateTableHolder.SORT_BREED_DATE;
		}
		else if (getColumnName(3).equals(columnName)) {
			m_sortMember = SwineAnimalDueDateTableHolder.SORT_START_DATE;
		}
		else if (getColumnName(4).equals(columnName)) {
			m_sortMember = SwineAnimalDueDateTableHolder.SORT_DUE_DATE;
		}
		else if (getColumnName(5).equals(columnName)) {
			m_sortMember = SwineAnimalDueDateTableHolder.SORT_END_DATE;
		}
		else if (getColumnName(6).equals(columnName)) {
			m_sortMember = SwineAnimalDueDateTableHolder.SORT_SIRE;
		}
		
		//resort the data
		Vector selectedRows = getSelectedRows();
		resort();
		reselectRows(selectedRows);
	}
	
	public String getSortingColumn() {
		if (m_sortMember == SwineAnimalDueDateTableHolder.SORT_OWNER) {
			return getColumnName(0);
		}
		else if (m_sortMember == SwineAnimalDueDateTableHolder.SORT_ID) {
			return getColumnName(1);
		}
		else if (m_sortMember == SwineAnimalDueDateTableHolder.SORT_BREED_DATE) {
			return getColumnName(2);
		}
		else if (m_sortMember == SwineAnimalDueDateTableHolder.SORT_START_DATE) {
			return getColumnName(3);
		}
		else if (m_sortMember == SwineAnimalDueDateTableHolder.SORT_DUE_DATE) {
			return getColumnName(4);
		}
		else if (m_sortMember == SwineAnimalDueDateTableHolder.SORT_END_DATE) {
			return getColumnName(5);
		}
		else if (m_sortMember == SwineAnimalDueDateTableHolder.SORT_SIRE) {
			return getColumnName(6);
		}
		else {
			return getColumnName(1);
		}
	}
	
	public boolean isColumnSortable(String columnName) {
		return true;
	}
	
	public boolean isSorting() {
		if (m_sortDirection != 0) {
			return true;
		}
		else {
			return false;
		}
	}
	
	public void insertObject(Object object) {
	}
	
	public void setValueAt(Object value, int row, int col) {
	}
	
	public void updateObject(Object value) {
	}
	
	public void deleteRows(int[] rows) {
	}
	
	public Vector getNewItems() {
		return null;
	}
	
	public Vector getDeletedItems() {
		return null;
	}
	
	public Vector getUpdatedItems() {
		return null;
	}
	
	/**
	 * Gets all the items in the table model.
	 * @return a vector with the sire exposure data objects in table order
	 */
	public Vector getAllItems() {
		Vector results = new Vector(m_sortedData.size() + 1);
		
		for (int idx = 0; idx < m_sortedData.size(); idx++) {
			results.add(((SwineAnimalDueDateTableHolder)m_sortedData.get(idx)).value);
		}
		
		return results;
	}
	
	public Object getObjectAt(int row) {
		return ((SwineAnimalDueDateTableHolder)m_sortedData.elementAt(row)).value;
	}
	
	/**
	 * Notifies all listeners that something has happened to our table data.
	 */
	protected void fireTableChangeEvent() {
		//construct a table model change event object
		TableModelEvent tableModelEvent = new TableModelEvent(this);
		
		TableModelListener listener = null;
		
		//cycle through each of our table change listeners and notify them
		for (int idx = 0; idx < m_tableChangeListeners.size(); idx++) {
			listener = (TableModelListener)m_tableChangeListeners.elementAt(idx);
			//notify the listener
			listener.tableChanged(tableModelEvent);
		}
	}
	
	protected void resort() {
		SortedVector newSortedData = null;
		
		//if we are sorting this model, we need to create a SortedVector of the entries to reorder them
		if (m_sortDirection == 1) {
			//need to reorder the sorted data using ascending order
			newSortedData = new SortedVector();
			newSortedData.addSortedElements(m_sortedData);
			m_sortedData = newSortedData;
		}
		else if (m_sortDirection == 2) {
			//need to reorder the sorted data using descending order
			newSortedData = new SortedVector();
			newSortedData.addSortedElements(m_sortedData);
			m_sortedData = newSortedData;
			
			newSortedData = new SortedVector();
			int size = m_sortedData.size();
			//cycle through each of the data entries and add them from biggest to smallest
			for (int idx = 0; idx < size; idx++) {
				newSortedData.add(m_sortedData.elementAt(size - idx - 1));
			}
			m_sortedData = newSortedData;
			newSortedData = null;
		}
	
		//cause our listeners to be notified
		fireTableChangeEvent();
	}
	
	protected Vector getSelectedRows() {
		int[] rows = m_table.getSelectedRows();
		Vector selectedRows = new Vector(5, 3);
		for (int idx = 0; rows != null && idx < rows.length; idx++) {
			selectedRows.addElement(m_sortedData.elementAt(rows[idx]));
		}
		
		return selectedRows;
	}
	
	protected void reselectRows(Vector selectedRows) {
		int[] rows = new int[selectedRows.size()];
		//get the new row indexes
		for (int idx = 0; idx < selectedRows.size(); idx++) {
			for (int idx1 = 0; idx1 < m_sortedData.size(); idx1++) {
				if (selectedRows.elementAt(idx) == m_sortedData.elementAt(idx1)) {
					rows[idx] = idx1;
				}
			}
		}
		
		if (rows.length != 0) {
			ListSelectionModel selectionModel = m_table.getSelectionModel();
			for (int idx = 0; idx < rows.length; idx++) {
				if (idx == 0) {
					selectionModel.setSelectionInterval(rows[idx], rows[idx]);
				}
				else {
					selectionModel.addSelectionInterval(rows[idx], rows[idx]);
				}
			}
		}
		else {
			m_table.clearSelection();
		}
	}

	public String getHelpID(int column) {
		//col 1 = owner
		//col 2 = id
		//col 3 = breed date
		//col 4 = start date
		//col 5 = due date
		//col 6 = end date
		//col 7 = sires

		
		switch (column) {
			case 0: {
				return "swine.herdDams.csh.duetable.ownerColumn";
			}
			case 1: {
				return "swine.herdDams.csh.duetable.idColumn";
			}
			case 2: {
				return "swine.herdDams.csh.duetable.breedDateColumn";
			}
			case 3: {
				return "swine.herdDams.csh.duetable.startDateColumn";
			}
			case 4: {
				return "swine.herdDams.csh.duetable.dueDateColumn";
			}
			case 5: {
				return "swine.herdDams.csh.duetable.endDateColumn";
			}
			case 6: {
				return "swine.herdDams.csh.duetable.sireColumn";
			}
		}
		
		return null;
	}
	
	public int getColumnWidth(int column, int pageWidth) {
		//col 1 = owner
		//col 2 = id
		//col 3 = breed date
		//col 4 = start date
		//col 5 = due date
		//col 6 = end date
		//col 7 = sires
		
		switch (column) {
			case 0: {
				return SHARE_REMAINING_WIDTH;
			}
			case 1: {
				return SHARE_REMAINING_WIDTH;
			}
			case 2: {
				return SIZE_TO_COLUMN_NAME;
			}
			case 3: {
				return SIZE_TO_COLUMN_NAME;
			}
			case 4: {
				return SIZE_TO_COLUMN_NAME;
			}
			case 5: {
				return SIZE_TO_COLUMN_NAME;
			}
			case 6: {
				return SHARE_REMAINING_WIDTH;
			}
			default: {
				return SIZE_TO_COLUMN_NAME;
			}
		}
	}
	
	public class SwineAnimalDueDateTableHolder {
		
		public static final int SORT_OWNER = 0;
		public static final int SORT_ID = 1;
		public static final int SORT_BREED_DATE = 2;
		public static final int SORT_START_DATE = 3;
		public static final int SORT_DUE_DATE = 4;
		public static final int SORT_END_DATE = 5;
		public static final int SORT_SIRE = 6;
		
		public SireExposureData value = null;
		public int currentYear = 0;
		
		/**
		 * Constructor.
		 * @param item - the sire exposure data
		 * @param year - the current breeding year
		 */
		public SwineAnimalDueDateTableHolder(Object item, int year) {
			super();
			value = (SireExposureData)item;
			currentYear = year;
		}
		
		public boolean isOffspringWithinRange() {
			SwineAnimal animal = (SwineAnimal)value.targetAnimal;			
			GestationData gestRecord = animal.getGestationRecordForYear(currentYear);;
			
			if (gestRecord != null) {
				gestRecord.calculateValues(animal, animal.getBreed());
			}
			
			if (gestRecord != null && gestRecord.getActualLambDate().getYear() != 0) {
				return true;
			}
			else if (gestRecord != null && gestRecord.getActualLambDate().getYear() == 0) {
				return false;
			}
			
			Date startDate = value.startDate;
			Date endDate = null;
			
			if (value.startDate.getYear() == 0) {
				return true;
			}
			else {
				startDate = RanchCalculator.addDays(-30, startDate);
			}
			
			if (value.endDate.getYear() == 0) {
				endDate = new Date();
				endDate.setDay(31);
				endDate.setMonth(12);
				endDate.setYear(currentYear);
			}
			else {
				endDate = RanchCalculator.addDays(30, value.endDate);
			}
			
			AnimalEvent[] events = animal.getAnimalEventData();
			
			Date eventDate = null;
			for (int idx = 0; idx < events.length; idx++) {
				if (events[idx] instanceof AnimalCalvedEvent) {
					eventDate = ((AnimalCalvedEvent)events[idx]).getEventDate();
				
					if (eventDate.isAfter(startDate) &&
					    eventDate.isBefore(endDate)) {
							return true;
					}
				}
			}
			
			return false;
		}
		
		/**
		 * The object as a string, depending on the sorting column.
		 * @return a string representation of the object, this is used for sorting purposes
		 */
		public String toString() {
			int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
			
			SwineAnimal animal = (SwineAnimal)value.targetAnimal;
			
			String stringVal = "";
			String ownerID = "";
			StringBuffer buffer = null;
			
			switch (m_sortMember) {
				case SORT_OWNER: {
					Owner owner = animal.getOwnerForYear(currentYear);
					String ownerString = "";					
					if (owner != null) {
						ownerString = owner.getDisplayName();
					}
					else {
						ownerString = "Z";
					}
					
					buffer = new StringBuffer(150);
					buffer.append(ownerString);
					if (animal.getOwnerForYear(currentYear) == null) {
						ownerID = "Z";
					}
					else {
						ownerID = animal.getOwnerForYear(currentYear).getUniqueId() + "";
					}
					
					buffer.append(RanchCalculator.getNumericValue(animal.getDisplayName()) + "\u0000" +
					              animal.getDisplayName() + '\u0000' +
					              ownerID + '\u0000' + animal.getUniqueId());
					
					stringVal = buffer.toString();
					
					break;
				}
				case SORT_ID: {
					stringVal = animal.getDisplayName();
					buffer = new StringBuffer(100);
					buffer.append(RanchCalculator.getNumericValue(animal.getDisplayName())).append('\u0000');
					buffer.append(stringVal);
					buffer.append('\u0000').append(animal.getBirthDate().getYear() + "").append('\u0000').append(animal.getUniqueId() + "");
					
					stringVal = buffer.toString();
					
					break;
				}
				case SORT_BREED_DATE: {
					if (animal.getOwnerForYear(currentYear) == null) {
						ownerID = "Z";
					}
					else {
						ownerID = animal.getOwnerForYear(currentYear).getUniqueId() + "";
					}
					
					GestationData gestRecord = animal.getGestationRecordForYear(currentYear);
					if (gestRecord != null) {
						gestRecord.calculateValues(animal, animal.getBreed());
					}
					
					if (gestRecord == null || (gestRecord != null && gestRecord.getActualLambDate().getYear() != 0)) {
						ownerID = "Z";
						stringVal = ownerID + animal.getUniqueId();
					}
					else
					{
						stringVal = animal.getGestationRecordForYear(currentYear).getBreedDate() + "\u0000" + ownerID + '\u0000' + animal.getUniqueId();
					}
					
					break;
				}
				case SORT_START_DATE: {
					if (animal.getOwnerForYear(currentYear) == null) {
						ownerID = "Z";
					}
					else {
						ownerID = animal.getOwnerForYear(currentYear).getUniqueId() + "";
					}
					
					stringVal = value.startDate + "\u0000" + ownerID + '\u0000' + animal.getUniqueId();
					break;
				}
				case SORT_DUE_DATE: {
					if (animal.getOwnerForYear(currentYear) == null) {
						ownerID = "Z";
					}
					else {
						ownerID = animal.getOwnerForYear(currentYear).getUniqueId() + "";
					}
					
					GestationData gestRecord = animal.getGestationRecordForYear(currentYear);
					if (gestRecord != null) {
						gestRecord.calculateValues(animal, animal.getBreed());
					}
					
					if (gestRecord == null || (gestRecord != null && gestRecord.getActualLambDate().getYear() != 0)) {
						ownerID = "Z";
						stringVal = ownerID + animal.getUniqueId();
					}
					else {
						stringVal = gestRecord.getEstimatedLambDate() + "\u0000" + ownerID + '\u0000' + animal.getUniqueId();
					}
					
					break;
				}
				case SORT_END_DATE: {
					if (animal.getOwnerForYear(currentYear) == null) {
						ownerID = "Z";
					}
					else {
						ownerID = animal.getOwnerForYear(currentYear).getUniqueId() + "";
					}
					
					stringVal = value.endDate + "\u0000" + ownerID + '\u0000' + animal.getUniqueId();
					break;
				}
				case SORT_SIRE: {
					GestationData gestRecord = animal.getGestationRecordForYear(currentYear);
					SwineAnimal sire = null;
					if (gestRecord != null) {
						sire = gestRecord.getSire();
					}
					SortedVector sires = new SortedVector();
					for (int idx = 0; idx < value.sires.size(); idx++) {
						if (!sires.contains(((AnimalType)value.sires.get(idx)).getDisplayName())) {
							sires.add(((AnimalType)value.sires.get(idx)).getDisplayName());
						}
					}
					
					if (sire != null && !sires.contains(sire.getDisplayName())) {
						sires.add(sire.getDisplayName());
					}
					
					if (sires.size() == 0) {
						stringVal = "Z";
						stringVal += animal.getUniqueId();
					}
					else {
						buffer = new StringBuffer();
						for (int idx = 0; idx < sires.size(); idx++) {
							buffer.append(sires.get(idx) + "\u0000");
						}
						
						buffer.append(animal.getUniqueId() + "");
						
						stringVal = buffer.toString();
					}
					
					break;
				}
			}
			
			//The stringVal is what we use to get the sorted order of our table.
			
			return stringVal;
		}
	}
}
