package com.renriRo.ranchManager.ui.wildlife.herdSteers;

import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
import com.renriRo.ranchManager.data.wildlifeBreed.Breed;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.reports.PrintableTableModel;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;
import com.renriRo.ranchManager.ui.wildlife.UIConstants;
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

public class HerdSteerTableModel implements RanchManagerTableModel, PrintableTableModel {
	public class WildlifeAnimalTableHolder {
		public final static int SORT_OWNER = 0;
		public final static int SORT_ID = 1;
		public final static int SORT_BIRTH_WEIGHT = 2;
		public final static int SORT_BIRTH_DATE = 3;
		public final static int SORT_YEAR = 4;
		public final static int SORT_BREED = 5;
		public final static int SORT_MARK = 6;

		public WildlifeAnimalTableHolder(Object item) {
			value = (WildlifeAnimal)item;
		}
		public WildlifeAnimal value = null;

		public String toString() {
			String returnVal = "";
			int year = RanchManagerApplication.getApplicationFrame().getCurrentYear();

			switch(m_sortMember) {
				case SORT_OWNER: {
					Owner owner = value.getOwnerForYear(year);
					String ownerName = ((owner != null) ? owner.getDisplayName() : "Z");

					StringBuffer sb = new StringBuffer(150);
					sb.append(ownerName);
					String ownerId = ((value.getOwnerForYear(year) != null) ? (value.getOwnerForYear(year).getUniqueId()+"") : "Z");
					sb.append(RanchCalculator.getNumericValue(value.getDisplayName())+"\u0000"+value.getDisplayName()+"\u0000"+ownerId+"\u0000"+value.getUniqueId());
					returnVal = sb.toString();
					break;
				}

				case SORT_ID: {
					String stringVal = value.getDisplayName();
					StringBuffer sb = new StringBuffer(100);
					sb.append(RanchCalculator.getNumericValue(value.getDisplayName())).append("\u0000");
					sb.append(stringVal);
					sb.append("\u0000").append(value.getBirthDate().getYear()+"").append("\u0000").append(value.getUniqueId()+"");
					returnVal = sb.toString();
					break;
				}

				case SORT_BIRTH_WEIGHT: {
					String birthWeight = RanchCalculator.getNumericValue(value.getBirthWeight()+"");
					StringBuffer sb = new StringBuffer(11);

					//pad the string with 0's to make a 10-character string
					for(int i=0; i<10-birthWeight.length(); i++)
						sb.append("0");
					sb.append(birthWeight);
					returnVal = sb.toString()+"\u0000"+value.getUniqueId();
					break;
				}

				case SORT_BIRTH_DATE:
					String ownerId = ((value.getOwnerForYear(year) != null) ? (value.getOwnerForYear(year).getUniqueId()+"") : "Z");
					returnVal = value.getBirthDate()+"\u0000"+ownerId+"\u0000"+value.getUniqueId();
					break;

				case SORT_YEAR:
					returnVal = RanchCalculator.getWildlifeLetterForYear(value.getBirthDate().getYear())+RanchCalculator.getNumericValue(value.getDisplayName())+"\u0000"+value.getDisplayName()+"\u0000"+value.getUniqueId();
					break;

				case SORT_BREED: {
					Breed breed = value.getBreed();
					if(breed == null) {
						returnVal = "z"+value.getUniqueId();
						break;
					}
					StringBuffer sb = new StringBuffer(String.valueOf(breed.getDisplayName()));
					sb.append(RanchCalculator.getNumericValue(value.getDisplayName())).append("\u0000").append(value.getDisplayName()).append("\u0000").append(value.getUniqueId());

					returnVal = sb.toString();
					break;
				}
				case SORT_MARK:
					boolean isAlive = true;
					boolean hasBirthed = false;
					boolean hasPurchased = false;
					boolean isSold = false;
					boolean isMarked = false;
					boolean wasTreated = false;
					boolean isTwin = false;

					WildlifeAnimal animal = value;
					if(!animal.isAlive(year+1))
						isAlive = false;
					if(animal.hasBirthedInYear(year))
						hasBirthed = true;
					if(animal.wasTreatedInYear(year))
						wasTreated = true;
					if(animal.isPurchasedInYear(year))
						hasPurchased = true;
					if(animal.isSoldInYear(year))
						isSold = true;
					if(animal.getMarkAnimal())
						isMarked = true;
					if(animal.isTwin())
						isTwin = true;

					StringBuffer sb = new StringBuffer();
					sb.append(isAlive).append(hasBirthed).append(wasTreated).append(hasPurchased).append(isSold).append(isMarked).append("\u0000");
					sb.append(RanchCalculator.getNumericValue(value.getDisplayName())).append(isTwin).append("\u0000").append(value.getDisplayName()).append(value.getUniqueId());
					returnVal = sb.toString();
					break;
				}
			return returnVal;
		}
	}

	public HerdSteerTableModel(JTable table) {
		this(table, 0, "-1", "-1", false);
	}

	public HerdSteerTableModel(JTable table, int enumeratedTypeFilter, String ownerFilter, String breedFilter, boolean showStockers) {
		m_filterEnum = enumeratedTypeFilter;

		JProgressBar progressBar = RanchManagerApplication.getProgressBar();
		RanchManagerApplication.setStatusText(UIConstants.loadString("S_STATUS_LOADING_HERD_STEERS"));
		m_table = table;
		m_tableChangeListeners = new Vector<TableModelListener>(5, 3);
		m_sortedData = new SortedVector();

		DataCategory category = RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory");
		Vector<WildlifeAnimal> items = new Vector<WildlifeAnimal>(50, 25);

		Enumeration<String> ids = category.getEntityIds();
		int year = RanchManagerApplication.getApplicationFrame().getCurrentYear();
		Date lastDateOfYear = new Date();
		lastDateOfYear.setYear(year);
		lastDateOfYear.setMonth(12);
		lastDateOfYear.setDay(31);
		int count = 1;

		progressBar.setValue(0);
		progressBar.setMinimum(0);
		progressBar.setMaximum(category.getCount());

		while(ids.hasMoreElements()) {
			String id = ids.nextElement();
			WildlifeAnimal item = (WildlifeAnimal)category.loadEntity(id);
			// "-1" means no owner or breed filter
			if(   ((ownerFilter.equals("-1") == false) && (item.getOwnerForYear(year) == null || !ownerFilter.equals(item.getOwnerForYear(year).getUniqueId())))
				|| ((breedFilter.equals("-1") == false) && ((item.getBreed() == null) || !breedFilter.equals(item.getBreed().getUniqueId())))) {
				continue;
			}

			if(m_filterEnum == 0) {
				if(   (item.getGender() == 2)
					&& (item.isManagedForYear(year))
					&& (item.isInHeard(year))
					&& (((showStockers == false) && (item.isStocker() == false)) || (showStockers == true))
					&& (((item.isSoldInYear(year) == false) || (item.getOwnerForDate(lastDateOfYear).isManaged()))
						&& (item.hasDiedInYear(year) == false))) {

					items.add(item);
					if(item.getOwnerForYear(year) != null && item.getOwnerForYear(year).getUniqueId().equals("0"))
						m_ownedCount++;
					else
						m_managedCount++;
					m_totalCount++;
				}
			} else if(m_filterEnum == 1) {
				if(   (item.getGender() == 2)
					&& (item.hasDiedInYear(year) || item.isSoldInYear(year))
					&& (((showStockers == false) && (item.isStocker() == false)) || (showStockers == true))) {

					items.add(item);
					if(item.getOwnerForYear(year) != null && item.getOwnerForYear(year).getUniqueId().equals("0"))
						m_ownedCount++;
					else
						m_managedCount++;
					m_totalCount++;
				}
			} else if(m_filterEnum == 2) {
				if(   (item.getGender() == 2)
					&& item.isManagedForYear(year)
					&& item.isInHeard(year)
					&& (((showStockers == false) && (item.isStocker() == false)) || (showStockers == true))) {

					items.add(item);
					if(item.getOwnerForYear(year) != null && item.getOwnerForYear(year).getUniqueId().equals("0"))
						m_ownedCount++;
					else
						m_managedCount++;
					m_totalCount++;
				}
			}

			if((count % 10) == 0)
				progressBar.setValue(count++);
			else
				count++;
		}
		populateInitialData(items);

		progressBar.setValue(0);
		RanchManagerApplication.setStatusText("");
	}

	public void addTableModelListener(TableModelListener listener) {
		m_tableChangeListeners.addElement(listener);
	}

	public void removeTableModelListener(TableModelListener listener) {
		m_tableChangeListeners.removeElement(listener);
	}

	public int getColumnCount() {
		return 7;
	}

	public int getRowCount() {
		return m_sortedData.size();
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	public Class getColumnClass(int columnIndex) {
		return WildlifeAnimal.class;
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		WildlifeAnimalTableHolder returnItem = (WildlifeAnimalTableHolder)m_sortedData.elementAt(rowIndex);
		return returnItem.value;
	}

	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {}

	public String getColumnName(int column) {
		if(column == 0)
			return UIConstants.loadString("S_OWNER_TITLE");
		else if(column == 1)
			return UIConstants.loadString("S_ID_LABEL");
		else if(column == 2)
			return UIConstants.loadString("S_BIRTH_WEIGHT_HEADER");
		else if(column == 3)
			return UIConstants.loadString("S_BIRTH_DATE_LABEL");
		else if(column == 4)
			return UIConstants.loadString("S_YEAR_LABEL");
		else if(column == 5)
			return UIConstants.loadString("S_BREED_LABEL");
		else if(column == 6)
			return UIConstants.loadString("S_MARK_LABEL");
		else
			return "-?-";
	}

	public void populateInitialData(Vector items) {
		if(m_sortedData != null)
			m_sortedData.removeAllElements();
		else
			m_sortedData = new SortedVector();

		for(int i=0; i<items.size(); i++) {
			WildlifeAnimal item = (WildlifeAnimal)items.elementAt(i);
			WildlifeAnimalTableHolder holder = new WildlifeAnimalTableHolder(item);
			m_sortedData.addSortedElement(holder);
		}
	}

	public Vector getNewItems() { return null; }
	public Vector getDeletedItems() { return null; }
	public Vector getUpdatedItems() { return null; }
	public Vector getAllItems() {
		Vector returnVector = new Vector(m_sortedData.size()+1);
		for(int i=0; i<m_sortedData.size(); i++)
			returnVector.add(((WildlifeAnimalTableHolder)m_sortedData.get(i)).value);
		return returnVector;
	}

	public void setSortDirection(int sortDirection) {
		if(sortDirection == m_sortDirection)
			return;

		m_sortDirection = sortDirection;
		switch(m_sortDirection) {
			case 1:
			case 2:
				Vector selectedItems = getSelectedRows();
				resort();
				reselectRows(selectedItems);
				break;
			case 0:
			default:
				break;
		}
	}

	public int getSortDirection() {
		return m_sortDirection;
	}

	public void setSortingColumn(String columnName) {
		if(getColumnName(0).equals(columnName))
			m_sortMember = WildlifeAnimalTableHolder.SORT_OWNER;
		else if(getColumnName(1).equals(columnName))
			m_sortMember = WildlifeAnimalTableHolder.SORT_ID;
		else if(getColumnName(2).equals(columnName))
			m_sortMember = WildlifeAnimalTableHolder.SORT_BIRTH_WEIGHT;
		else if(getColumnName(3).equals(columnName))
			m_sortMember = WildlifeAnimalTableHolder.SORT_BIRTH_DATE;
		else if(getColumnName(4).equals(columnName))
			m_sortMember = WildlifeAnimalTableHolder.SORT_YEAR;
		else if(getColumnName(5).equals(columnName))
			m_sortMember = WildlifeAnimalTableHolder.SORT_BREED;
		else if(getColumnName(6).equals(columnName))
			m_sortMember = WildlifeAnimalTableHolder.SORT_MARK;

		Vector selectedItems = getSelectedRows();
		resort();
		reselectRows(selectedItems);
	}
	public String getSortingColumn() {
		if(m_sortMember == WildlifeAnimalTableHolder.SORT_OWNER)
			return getColumnName(0);
		else if(m_sortMember == WildlifeAnimalTableHolder.SORT_ID)
			return getColumnName(1);
		else if(m_sortMember == WildlifeAnimalTableHolder.SORT_BIRTH_WEIGHT)
			return getColumnName(2);
		else if(m_sortMember == WildlifeAnimalTableHolder.SORT_BIRTH_DATE)
			return getColumnName(3);
		else if(m_sortMember == WildlifeAnimalTableHolder.SORT_YEAR)
			return getColumnName(4);
		else if(m_sortMember == WildlifeAnimalTableHolder.SORT_BREED)
			return getColumnName(5);
		else if(m_sortMember == WildlifeAnimalTableHolder.SORT_MARK)
			return getColumnName(6);
		else
			return getColumnName(1);
	}
	public boolean isColumnSortable(String columnName) {return true;}
	public boolean isSorting() {
		if(m_sortDirection != 0)
			return true;
		else
			return false;
	}
	public void insertObject(Object newObject) {}
	public void deleteRows(int[] rows) {}
	public void updateObject(Object objectToUpdate) {}

	public Object getObjectAt(int rowIndex) {
		WildlifeAnimalTableHolder returnItem = (WildlifeAnimalTableHolder)m_sortedData.elementAt(rowIndex);
		return returnItem.value;
	}

	public int getOwnedCount() {
		return m_ownedCount;
	}

	public int getManagedCount() {
		return m_managedCount;
	}

	public int getTotalCount() {
		return m_totalCount;
	}

	protected void fireTableChangeEvent() {
		TableModelEvent evt = new TableModelEvent(this);
		for(int i=0; i<m_tableChangeListeners.size(); i++) {
			TableModelListener listener = (TableModelListener)m_tableChangeListeners.elementAt(i);
			listener.tableChanged(evt);
		}
	}

	protected void resort() {
		if(m_sortDirection == 1) {
			SortedVector newVector = new SortedVector(SortedVector.ASCENDING);
			newVector.addSortedElements(m_sortedData);
			m_sortedData = newVector;
		} else if(m_sortDirection == 2) {
			SortedVector newVector = new SortedVector(SortedVector.DESCENDING);
			newVector.addSortedElements(m_sortedData);
			m_sortedData = newVector;
		}
		fireTableChangeEvent();
	}

	protected Vector getSelectedRows() {
		int[] rows = m_table.getSelectedRows();
		Vector returnVector = new Vector(5, 3);
		for(int i=0; rows != null && i<rows.length; i++) {
			returnVector.addElement(m_sortedData.elementAt(rows[i]));
		}
		return returnVector;
	}

	protected void reselectRows(Vector selectedRows) {
		int[] newRows = new int[selectedRows.size()];
		for(int i=0; i<selectedRows.size(); i++) {
			for(int j=0; j<m_sortedData.size(); j++) {
				if(selectedRows.elementAt(i) == m_sortedData.elementAt(j)) {
					newRows[i] = j;
				}
			}
		}
		if(newRows.length != 0) {
			ListSelectionModel model = m_table.getSelectionModel();
			for(int i=0; i<newRows.length; i++) {
				if(i == 0)
					model.setSelectionInterval(newRows[i], newRows[i]);
				else
					model.addSelectionInterval(newRows[i], newRows[i]);
			}
		} else {
			m_table.clearSelection();
		}
	}

	public String getHelpID(int column) {
		switch(column) {
			case 0: return "wildlife.herdSteers.csh.table.ownerColumn";
			case 1: return "wildlife.herdSteers.csh.table.idColumn";
			case 2: return "wildlife.herdSteers.csh.table.birthWeightColumn";
			case 3: return "wildlife.herdSteers.csh.table.birthDateColumn";
			case 4: return "wildlife.herdSteers.csh.table.yearColumn";
			case 5: return "wildlife.herdSteers.csh.table.breedColumn";
			case 6: return "wildlife.herdSteers.csh.table.notesColumn";
		}
		return null;
	}

	public int getColumnWidth(int columnIndex, int pageWidth) {
		switch(columnIndex) {
			case 0: return SHARE_REMAINING_WIDTH;
			case 1: return SHARE_REMAINING_WIDTH;
			case 2: return SIZE_TO_COLUMN_NAME;
			case 3: return SIZE_TO_COLUMN_NAME;
			case 4: return SIZE_TO_COLUMN_NAME;
			case 5: return SHARE_REMAINING_WIDTH;
			case 6: return 110;
		}
		return SIZE_TO_COLUMN_NAME;
	}

	public boolean hasTotalsSupport() {
		return false;
	}
	public Hashtable getTableTotals() {
		return null;
	}
	public Hashtable getSelectedTotals() {
		return null;
	}

	private Vector m_tableChangeListeners = null;
	private JTable m_table = null;

	private SortedVector m_sortedData = null;
	private int m_sortDirection = 1;
	private int m_sortMember = WildlifeAnimalTableHolder.SORT_ID;
	private int m_ownedCount = 0;
	private int m_managedCount = 0;
	private int m_totalCount = 0;

	private int m_filterEnum = 0;
}
