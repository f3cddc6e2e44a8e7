package com.renriRo.ranchManager.ui.beef.editor.dairy;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.LactationRecord;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.reports.PrintableTableModel;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class ProductionSummaryTableModel implements RanchManagerTableModel,
		PrintableTableModel {

	public class LactationDataTableHolder {
		public static final int SORT_AGE = 0;
		public static final int SORT_DIM = 1;
		public static final int SORT_MILK = 2;
		public static final int SORT_PRCT_FAT = 3;
		public static final int SORT_FAT = 4;
		public static final int SORT_PRCT_PROT = 5;
		public static final int SORT_PROT = 6;
		public static final int SORT_DCR = 7;

		public LactationRecord value = null;

		public LactationDataTableHolder(Object item) {
			value = (LactationRecord) (item);
			updateTotals(m_tableTotals);
		}

		public void updateTotals(Hashtable valueTable) {
			RanchManagerApplication.getApplicationFrame().getCurrentYear();

			new DecimalFormat("#.#");

			int dimValue = value.getDaysInMilk();
			double milkValue = value.getTotalMilk();
			double fatValue = value.getTotalButterFat();
			double protValue = value.getTotalProtein();

			if (dimValue > 0) {
				double[] values = (double[]) valueTable
						.get(ProductionSummaryTableModel.this.getColumnName(1));// USE
																				// 1=
																				// dim
				if (values == null) {
					values = new double[2];
					values[0] = 0;
					values[1] = 0;
				}

				try {
					values[0] = values[0] + dimValue;
					values[1] = values[1] + 1;
					valueTable.put(
							ProductionSummaryTableModel.this.getColumnName(1),
							values);// use 1= dim
				} catch (Throwable exc) {

				}
			}
			if (milkValue > 0) {
				double[] values = (double[]) valueTable
						.get(ProductionSummaryTableModel.this.getColumnName(2));// USE
																				// 2=
																				// Milk
				if (values == null) {
					values = new double[2];
					values[0] = 0;
					values[1] = 0;
				}

				try {
					values[0] = values[0] + milkValue;
					values[1] = values[1] + 1;
					valueTable.put(
							ProductionSummaryTableModel.this.getColumnName(2),
							values);// use 2= milk
				} catch (Throwable exc) {

				}
			}

			if (fatValue > 0) {
				double[] values = (double[]) valueTable
						.get(ProductionSummaryTableModel.this.getColumnName(4));// USE
																				// 4=
																				// Fat
				if (values == null) {
					values = new double[2];
					values[0] = 0;
					values[1] = 0;

				}

				try {
					values[0] = values[0] + fatValue;
					values[1] = values[1] + 1;
					valueTable.put(
							ProductionSummaryTableModel.this.getColumnName(4),
							values);// use 4= fat
				} catch (Throwable exc) {

				}
			}

			if (protValue > 0) {
				double[] values = (double[]) valueTable
						.get(ProductionSummaryTableModel.this.getColumnName(6));// USE
																				// 6=protein
				if (values == null) {
					values = new double[2];
					values[0] = 0;
					values[1] = 0;

				}

				try {
					values[0] = values[0] + protValue;
					values[1] = values[1] + 1;
					valueTable.put(
							ProductionSummaryTableModel.this.getColumnName(6),
							values);// use 6= protein
				} catch (Throwable exc) {

				}
			}

		}

		public String toString() {
			NumberFormat numFormat = new DecimalFormat("0000000000.#");

			try {
				switch (m_sortMember) {
				case SORT_AGE:
					return (numFormat.format(m_entity.getAgeInMonths(value.getFirstMilkingDate())) + "\u0000"
							+ value.getLactationNumber() + "\u0000");
				case SORT_DIM:
					return (numFormat.format(value.getDaysInMilk()) + "\u0000"
							+ value.getLactationNumber() + "\u0000");
				case SORT_MILK:
					return (numFormat.format(value.getTotalMilk()) + "\u0000"
							+ value.getLactationNumber() + "\u0000");
				case SORT_PRCT_FAT:
					return (numFormat.format(value.getTotalButterFatPercent())
							+ "\u0000" + value.getLactationNumber() + "\u0000");
				case SORT_FAT:
					return (numFormat.format(value.getTotalButterFat())
							+ "\u0000" + value.getLactationNumber() + "\u0000");
				case SORT_PRCT_PROT:
					return (numFormat.format(value.getTotalProteinPercent())
							+ "\u0000" + value.getLactationNumber() + "\u0000");
				case SORT_PROT:
					return (numFormat.format(value.getTotalProtein())
							+ "\u0000" + value.getLactationNumber() + "\u0000");
				case SORT_DCR:
					return (numFormat.format(RanchCalculator.getDoubleFromString(value.getDCR())) + "\u0000"
							+ value.getLactationNumber() + "\u0000");
				default:
					return ("");
				}
			} catch (Throwable exc) {
				return (value.getLactationNumber() + "");
			}
		}
	}

	public ProductionSummaryTableModel(JTable table, BeefAnimal entity) {
		m_table = table;
		m_entity = entity;
		m_tableChangeListeners = new Vector(5, 3);
		m_sortedData = new SortedVector();

		Vector lactationRecords = null;
		if (m_entity != null) {
			lactationRecords = m_entity.getLacationRecords();
		} else {
			lactationRecords = new Vector(3, 2);
		}

		Vector data = new Vector((lactationRecords.size() + 1), 3);
		for (int idx = 0; idx < (lactationRecords.size()); idx++) {
			data.add(lactationRecords.elementAt(idx));
		}
		populateInitialData(data);
		resort();
	}

	public void addTableModelListener(TableModelListener listener) {
		m_tableChangeListeners.addElement(listener);
	}

	public void removeTableModelListener(TableModelListener listener) {
		m_tableChangeListeners.removeElement(listener);
	}

	public int getColumnCount() {
		return 8;
	}

	public int getRowCount() {
		return m_sortedData.size();
	}

	public boolean isCellEditable(int row, int col) {
		return false;
	}

	public Class getColumnClass(int col) {
		return com.renriRo.ranchManager.data.beef.LactationRecord.class;
	}

	public Object getValueAt(int row, int col) {
		LactationDataTableHolder itemHolder = (LactationDataTableHolder) (m_sortedData
				.elementAt(row));

		return itemHolder.value;
	}

	public String getColumnName(int column) {
		if (column == 0) {
			return (UIConstants.loadString("S_AGE_LABEL"));// Age
		}
		if (column == 1) {
			return (UIConstants.loadString("S_DIM_LABEL"));// DIM
		}
		if (column == 2) {
			return (UIConstants.loadString("S_MILK_LABEL"));// Milk
		}
		if (column == 3) {
			return ("%");// %
		}
		if (column == 4) {
			return (UIConstants.loadString("S_FAT_LABEL"));// Fat
		}
		if (column == 5) {
			return (" % ");// %
		}
		if (column == 6) {
			return (UIConstants.loadString("S_PROTIEN_ABR_LABEL"));// PRO
		}
		if (column == 7) {
			return (UIConstants.loadString("S_DCR_ABR_LABEL"));// DCR
		}

		return "-?-";
	}

	public void setValueAt(Object value, int row, int col) {

	}

	public void populateInitialData(Vector data) {
		if (m_sortedData != null) {
			m_sortedData.removeAllElements();
		} else {
			m_sortedData = new SortedVector();
		}
		for (int idx = 0; idx < (data.size()); idx++) {
			LactationRecord item = (LactationRecord) (data.elementAt(idx));
			LactationDataTableHolder milkDataHolder = new LactationDataTableHolder(
					item);
			m_sortedData.addSortedElement(milkDataHolder);
		}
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

	public Vector getAllItems() {
		Vector results = new Vector(m_sortedData.size() + 1);
		for (int idx = 0; idx < (m_sortedData.size()); idx++) {
			results.add(((LactationDataTableHolder) (m_sortedData.get(idx))).value);
		}
		return results;
	}

	public void insertObject(Object object) {
	}

	public Object getObjectAt(int row) {
		return ((LactationDataTableHolder) (m_sortedData.elementAt(row))).value;
	}

	protected void fireTableChangeEvent() {
		TableModelEvent tableModelEvent = new TableModelEvent(this);

		for (int idx = 0; idx < (m_tableChangeListeners.size()); idx++) {
			TableModelListener listener = (TableModelListener) (m_tableChangeListeners
					.elementAt(idx));
			listener.tableChanged(tableModelEvent);
		}
	}

	public void setSortDirection(int direction) {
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
			// falls through to case 2
			case 2: {
				Vector selectedRows = getSelectedRows();
				resort();
				reselectRows(selectedRows);
				break;
			}
			}
		}
	}

	public int getSortDirection() {
		return m_sortDirection;
	}

	public void setSortingColumn(String columnName) {
		if (getColumnName(0).equals(columnName)) {
			m_sortMember = LactationDataTableHolder.SORT_AGE;
		} else if (getColumnName(1).equals(columnName)) {
			m_sortMember = LactationDataTableHolder.SORT_DIM;
		} else if (getColumnName(2).equals(columnName)) {
			m_sortMember = LactationDataTableHolder.SORT_MILK;
		} else if (getColumnName(3).equals(columnName)) {
			m_sortMember = LactationDataTableHolder.SORT_PRCT_FAT;
		} else if (getColumnName(4).equals(columnName)) {
			m_sortMember = LactationDataTableHolder.SORT_FAT;
		} else if (getColumnName(5).equals(columnName)) {
			m_sortMember = LactationDataTableHolder.SORT_PRCT_PROT;
		} else if (getColumnName(6).equals(columnName)) {
			m_sortMember = LactationDataTableHolder.SORT_PROT;
		} else if (getColumnName(7).equals(columnName)) {
			m_sortMember = LactationDataTableHolder.SORT_DCR;
		}

		Vector selectedRows = getSelectedRows();
		resort();
		reselectRows(selectedRows);

	}

	public boolean isColumnSortable(String columnName) {
		return true;
	}

	public boolean isSorting() {
		if (m_sortDirection != 0) {
			return true;
		}
		return false;
	}

	public void resort() {
		if (m_sortDirection == 1) {
			SortedVector newSortedData = new SortedVector();
			newSortedData.addSortedElements(m_sortedData);
			m_sortedData = newSortedData;
		} else if (m_sortDirection == 2) {
			SortedVector newSortedData = new SortedVector();
			newSortedData.addSortedElements(m_sortedData);
			m_sortedData = newSortedData;

			// reverse the sorted order
			newSortedData = new SortedVector();
			int size = m_sortedData.size();
			for (int idx = 0; idx < size; idx++) {
				newSortedData.add(m_sortedData.elementAt(size - idx - 1));
			}

			m_sortedData = newSortedData;
			newSortedData = null;
		}
		fireTableChangeEvent();
	}

	protected Vector getSelectedRows() {
		int[] rows = m_table.getSelectedRows();
		Vector selectedRows = new Vector(5, 3);
		for (int idx = 0; ((rows != null) && (idx < rows.length)); idx++) {
			selectedRows.addElement(m_sortedData.elementAt(rows[idx]));
		}
		return selectedRows;
	}

	protected void reselectRows(Vector selectedRows) {
		int[] rows = new int[selectedRows.size()];
		for (int idx = 0; idx < selectedRows.size(); idx++) {
			for (int idx1 = 0; idx1 < m_sortedData.size(); idx1++) {
				if (selectedRows.elementAt(idx) == m_sortedData.elementAt(idx1))
					rows[idx] = idx1;
			}
		}

		if (rows.length != 0) {
			ListSelectionModel selectionModel = m_table.getSelectionModel();
			for (int idx = 0; idx < rows.length; idx++) {

				if (idx == 0) {
					selectionModel.setSelectionInterval(rows[idx], rows[idx]);
				} else {
					selectionModel.addSelectionInterval(rows[idx], rows[idx]);
				}
			}
		} else {
			m_table.clearSelection();
		}
	}

	public String getHelpID(int column) {
		return null;
	}

	public int getColumnWidth(int column, int pageWidth) {
		switch (column) {
		case 0:// Age
			return SIZE_TO_COLUMN_NAME;// -2: means largest field size
		case 1:// DIM
			return SIZE_TO_COLUMN_NAME;
		case 2:// Milk
			return SHARE_REMAINING_WIDTH;
		case 3:// Fat %
			return SIZE_TO_COLUMN_NAME;
		case 4:// fat
			return SIZE_TO_COLUMN_NAME;
		case 5:// prot %
			return SIZE_TO_COLUMN_NAME;
		case 6:// prot
			return SIZE_TO_COLUMN_NAME;
		case 7:// dcr
			return SIZE_TO_COLUMN_NAME;
		}
		return SIZE_TO_COLUMN_NAME;
	}

	public boolean hasTotalsSupport() {
		return true;
	}

	public Hashtable getTableTotals() {
		return (m_tableTotals);
	}

	public Hashtable getSelectedTotals() {
		Vector selectedRows = getSelectedRows();
		if ((selectedRows != null) && (selectedRows.size() > 0)) {
			Hashtable totals = new Hashtable();
			for (int idx = 0; idx < selectedRows.size(); idx++) {
				((LactationDataTableHolder) selectedRows.get(idx))
						.updateTotals(totals);
			}

			return (totals);
		} else {
			return (null);
		}
	}

	public BeefAnimal getEntity() {
		return m_entity;
	}

	private Vector m_tableChangeListeners = null;
	private JTable m_table = null;
	private SortedVector m_sortedData = null;
	private int m_sortDirection = 2;
	private int m_sortMember = LactationDataTableHolder.SORT_AGE;
	private Hashtable m_tableTotals = new Hashtable();
	private BeefAnimal m_entity = null;
}
