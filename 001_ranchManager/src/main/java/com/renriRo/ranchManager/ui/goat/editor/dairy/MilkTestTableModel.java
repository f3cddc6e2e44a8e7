/*
 * Presents a lactation's milk test records as an eight-column, read-only Swing table in which
 * every cell holds the whole MilkTestRecord, and the renderer picks the field to show. Each record
 * is wrapped in a TestDataTableHolder whose toString, built from the field chosen by m_sortMember,
 * is the key the SortedVector orders by. Descending order is that ascending list reversed. A sort
 * change captures the selected holders from the JTable, rebuilds the list, fires a full-table
 * change event, then selects the same holders at their new positions. Wrapping a record also adds
 * its SCC to m_tableTotals.
 */
package com.renriRo.ranchManager.ui.goat.editor.dairy;

import com.renriRo.ranchManager.data.goat.LactationRecord;
import com.renriRo.ranchManager.data.goat.MilkTestRecord;
import com.renriRo.ranchManager.ui.goat.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.reports.PrintableTableModel;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;
import com.renriRo.ranchManager.utils.SortedVector;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Read-only table model listing the milk test records of a lactation.
 */

public class MilkTestTableModel implements RanchManagerTableModel,
		PrintableTableModel {

	/**
	 * A null lactation is replaced by an empty LactationRecord so the later calls have an object
	 * to read. The test records are copied into a new Vector before populating, so the model does
	 * not hold the record's own list, although the MilkTestRecord objects are shared.
	 */
	public MilkTestTableModel(JTable tbl, LactationRecord rec) {
		m_table = tbl;
		m_lactationRecord = rec;
		if (rec == null) {
			m_lactationRecord = new LactationRecord();
		}
		m_tableChangeListeners = new Vector<TableModelListener>(5, 3);
		m_sortedData = new SortedVector();
		Vector oldData = m_lactationRecord.getTestRecords();
		Vector data = new Vector<MilkTestRecord>(oldData.size() + 1, 3);
		for (int tx = 0; tx < oldData.size(); tx++) {
			data.add(oldData.elementAt(tx));
		}
		populateInitialData(data);
	}

	public void addTableModelListener(TableModelListener l) {
		m_tableChangeListeners.addElement(l);
	}

	public void removeTableModelListener(TableModelListener l) {
		m_tableChangeListeners.removeElement(l);
	}

	public int getColumnCount() {
		return 8;
	}

	public int getRowCount() {
		return m_sortedData.size();
	}

	/**
	 * Every cell is read-only; setValueAt and the insert, update and delete methods below do
	 * nothing.
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	/**
	 * Every column reports MilkTestRecord because getValueAt returns the whole record whatever the
	 * column.
	 */
	public Class getColumnClass(int columnIndex) {
		return MilkTestRecord.class;
	}

	/**
	 * The column index is ignored: rowIndex picks a holder in the current sorted order, and that
	 * holder's record is returned.
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		TestDataTableHolder itemHolder = (TestDataTableHolder) m_sortedData
				.elementAt(rowIndex);
		return itemHolder.value;
	}

	/**
	 * setSortingColumn matches sort requests against these same strings, so the headers and the
	 * sort keys must keep the same column order. Any index outside 0 to 7 gets "-?-".
	 */
	public String getColumnName(int col) {
		if (col == 0) {
			return UIConstants.loadString("S_DATE_LABEL");
		} else if (col == 1) {
			return UIConstants.loadString("S_PROT_PERCENT_LABEL");
		} else if (col == 2) {
			return UIConstants.loadString("S_BF_PERCENT_LABEL");
		} else if (col == 3) {
			return UIConstants.loadString("S_SCC_ABR_LABEL");
		} else if (col == 4) {
			return UIConstants.loadString("S_MLM_ABR_LABEL");
		} else if (col == 5) {
			return UIConstants.loadString("S_LNSC_ABR_LABEL");
		} else if (col == 6) {
			return UIConstants.loadString("S_FREQ_LABEL");
		} else if (col == 7) {
			return UIConstants.loadString("S_NOTE_LABEL");
		}
		return "-?-";
	}

	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
	}

	public void insertObject(Object item) {
	}

	public void updateObject(Object o) {
	}

	public void deleteRows(int[] rows) {
	}

	/**
	 * Rows are inserted in the order of TestDataTableHolder.toString(), which depends on the
	 * current m_sortMember, and then resorted in the current direction, which fires a change
	 * event. m_tableTotals is never cleared here, so calling this again adds the totals a second
	 * time.
	 */
	public void populateInitialData(Vector data) {
		if (m_sortedData != null) {
			m_sortedData.removeAllElements();
		} else {
			m_sortedData = new SortedVector();
		}
		for (int rx = 0; rx < data.size(); rx++) {
			MilkTestRecord item = (MilkTestRecord) data.elementAt(rx);
			// Creating the holder also adds this record's SCC to m_tableTotals.
			TestDataTableHolder milkDataHolder = new TestDataTableHolder(item);
			m_sortedData.addSortedElement(milkDataHolder);
		}
		resort();
	}

	/**
	 * This read-only model keeps no change tracking, so the new, deleted and updated item lists
	 * are all null.
	 */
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
	 * Returns the records in the current display order, in a new Vector.
	 */
	public Vector getAllItems() {
		Vector results = new Vector<MilkTestRecord>(m_sortedData.size() + 1);
		for (int cx = 0; cx < m_sortedData.size(); cx++) {
			results.add(((TestDataTableHolder) m_sortedData.get(cx)).value);
		}
		return results;
	}

	public Object getObjectAt(int row) {
		return ((TestDataTableHolder) m_sortedData.elementAt(row)).value;
	}

	// 0 = no sort, 1 = ascending, 2 = descending
	public void setSortDirection(int dir) {
		// Asking for the same direction returns early, so no resort or change event happens.
		if (dir == m_sortDirection) {
			return;
		}
		m_sortDirection = dir;
		switch (m_sortDirection) {
		// Direction 0 records the change but leaves the current order and selection as they are.
		case 0:
			break;
		case 1:
			Vector selected = getSelectedRows();
			resort();
			reselectRows(selected);
		case 2:
			Vector selected2 = getSelectedRows();
			resort();
			reselectRows(selected2);
			break;
		}
	}

	public int getSortDirection() {
		return m_sortDirection;
	}

	/**
	 * An unmatched name leaves m_sortMember as it was, but the list is still resorted and a change
	 * event is still fired.
	 */
	public void setSortingColumn(String colName) {
		if (getColumnName(0).equals(colName)) {
			m_sortMember = TestDataTableHolder.SORT_DATE;
		} else if (getColumnName(1).equals(colName)) {
			m_sortMember = TestDataTableHolder.SORT_PROT;
		} else if (getColumnName(2).equals(colName)) {
			m_sortMember = TestDataTableHolder.SORT_BF;
		} else if (getColumnName(3).equals(colName)) {
			m_sortMember = TestDataTableHolder.SORT_SCC;
		} else if (getColumnName(4).equals(colName)) {
			m_sortMember = TestDataTableHolder.SORT_MLM;
		} else if (getColumnName(5).equals(colName)) {
			m_sortMember = TestDataTableHolder.SORT_LNSC;
		} else if (getColumnName(6).equals(colName)) {
			m_sortMember = TestDataTableHolder.SORT_FREQ;
		} else if (getColumnName(7).equals(colName)) {
			m_sortMember = TestDataTableHolder.SORT_NOTE;
		}

		// The selection is captured as holder objects before the resort because row indices change
		// with the new order.
		Vector selected = getSelectedRows();
		resort();
		reselectRows(selected);
	}

	public boolean isColumnSortable(String colName) {
		return true;
	}

	@Override
	public boolean isSorting() {
		// True for ascending (1) and descending (2); with 0, resort leaves the order alone.
		if (m_sortDirection != 0) {
			return true;
		}
		return false;
	}

	/**
	 * A TableModelEvent built from the model alone tells listeners that every row may have
	 * changed, which covers both reordering and repopulating.
	 */
	protected void fireTableChangeEvent() {
		TableModelEvent tableModelEvent = new TableModelEvent(this);
		for (int wx = 0; wx < m_tableChangeListeners.size(); wx++) {
			TableModelListener listener = (TableModelListener) m_tableChangeListeners
					.elementAt(wx);
			listener.tableChanged(tableModelEvent);
		}
	}

	/**
	 * Ascending rebuilds a SortedVector from the holders' current toString keys. Descending does
	 * the same and then copies the result back to front, so keys A, B, C become C, B, A. Every
	 * path fires a change event, and the holder objects are reused, which reselectRows relies on.
	 */
	protected void resort() {
		if (m_sortDirection == 1) {
			SortedVector newSortedData = new SortedVector();
			newSortedData.addSortedElements(m_sortedData);
			m_sortedData = newSortedData;
		} else if (m_sortDirection == 2) {
			SortedVector newSortedData = new SortedVector();
			newSortedData.addSortedElements(m_sortedData);
			m_sortedData = newSortedData;
			newSortedData = new SortedVector();
			int size = m_sortedData.size();
			for (int x = 0; x < size; x++) {
				newSortedData.add(m_sortedData.elementAt(size - x - 1));
			}
			m_sortedData = newSortedData;
			newSortedData = null;
		}
		fireTableChangeEvent();
	}

	/**
	 * Maps the JTable's selected view indices to holders in the current order, so it must run
	 * before m_sortedData is replaced.
	 */
	protected Vector getSelectedRows() {
		int[] rows = m_table.getSelectedRows();
		Vector selected = new Vector<Object>(5, 3);
		for (int rx = 0; rows != null && rx < rows.length; rx++) {
			selected.addElement(m_sortedData.elementAt(rows[rx]));
		}
		return selected;
	}

	/**
	 * Each holder is found by identity (==) in the new order. The first row replaces the selection
	 * and the rest are added one at a time, so rows that are not adjacent stay selected. An empty
	 * list clears the selection.
	 */
	protected void reselectRows(Vector selected) {
		int[] rows = new int[selected.size()];
		for (int rx = 0; rx < selected.size(); rx++) {
			for (int wx = 0; wx < m_sortedData.size(); wx++) {
				if (selected.elementAt(rx) == m_sortedData.elementAt(wx)) {
					rows[rx] = wx;
				}
			}
		}
		if (rows.length != 0) {

			ListSelectionModel lsm = m_table.getSelectionModel();
			for (int rx = 0; rx < rows.length; rx++) {
				if (rx == 0) {
					lsm.setSelectionInterval(rows[rx], rows[rx]);
				} else {
					lsm.addSelectionInterval(rows[rx], rows[rx]);
				}
			}
		} else {
			m_table.clearSelection();
		}
	}

	public boolean hasTotalsSupport() {
		return true;
	}

	/**
	 * The table holds one entry, keyed by the SCC column header: a double[2] with the SCC sum and
	 * the count of records that added to it.
	 */
	public Hashtable getTableTotals() {
		return m_tableTotals;
	}

	/**
	 * Builds a fresh totals table from the selected rows only, in the same form as getTableTotals.
	 * It returns null when nothing is selected.
	 */
	public Hashtable getSelectedTotals() {
		Vector selected = getSelectedRows();
		if (selected != null && selected.size() > 0) {
			Hashtable tbl = new Hashtable();
			for (int wx = 0; wx < selected.size(); wx++) {
				((TestDataTableHolder) selected.get(wx)).updateTotals(tbl);
			}
			return tbl;
		}
		return null;
	}

	private Vector m_tableChangeListeners = null;
	private JTable m_table = null;
	private SortedVector m_sortedData = null;
	/**
	 * Starts descending (2) on the date key, so the resort run during construction reverses the
	 * date order.
	 */
	private int m_sortDirection = 2;
	private int m_sortMember = TestDataTableHolder.SORT_DATE;
	/**
	 * Field initializers run before the constructor body, so the holders created during
	 * construction already have this table to add to.
	 */
	private Hashtable m_tableTotals = new Hashtable();
	private LactationRecord m_lactationRecord = null;

	/**
	 * Wraps one record. Its toString is the sort key, so the key follows the outer model's current
	 * m_sortMember.
	 */
	public class TestDataTableHolder {
		public static final int SORT_DATE = 0;
		public static final int SORT_PROT = 1;
		public static final int SORT_BF = 2;
		public static final int SORT_SCC = 3;
		public static final int SORT_MLM = 4;
		public static final int SORT_LNSC = 5;
		public static final int SORT_FREQ = 6;
		public static final int SORT_NOTE = 7;
		public MilkTestRecord value = null;

		public TestDataTableHolder(Object item) {
			value = (MilkTestRecord) item;
			updateTotals(m_tableTotals);
		}

		/**
		 * Adds this record's SCC to tbl under the SCC column header: values[0] is the running sum
		 * and values[1] is the count. For example, SCC "200" then "400" gives [600.0, 2.0]. A
		 * blank SCC is skipped. An unparsable one changes nothing because parseDouble throws
		 * before either value is updated.
		 */
		public void updateTotals(Hashtable tbl) {
			DecimalFormat formatter = new DecimalFormat("#.#");
			int year = RanchManagerApplication.getApplicationFrame()
					.getCurrentYear();

			if (!value.getSCC().trim().equals("")) {
				double[] values = (double[]) tbl.get(getColumnName(SORT_SCC));
				if (values == null) {
					values = new double[2];
					values[0] = 0;
					values[1] = 0.0;
				}

				try {
					values[0] += Double.parseDouble(value.getSCC());
					values[1]++;
					tbl.put(getColumnName(SORT_SCC), values);
				} catch (Throwable exc) {
				}
			}
		}

		/**
		 * Numeric keys are zero-padded to ten integer digits so that string order matches numeric
		 * order: 3.5 becomes "0000000003.5" and 12 becomes "0000000012", which sorts after it.
		 * Later fields, set off by NUL characters, break ties. If parsing fails, for example on a
		 * blank weight or SCC, the key falls back to the timestamp alone.
		 */
		public String toString() {
			NumberFormat formatter;

			try {
				switch (m_sortMember) {
				case SORT_DATE:
					return value.getDate() + "\0" + value.getTimestamp() + "\0";
				case SORT_PROT: // S_PROT_PERCENT_LABEL
					// The percentage is the weight divided by the sample weight times 100. For
					// example, protein 0.9 over sample 30 gives 3.0, keyed as "0000000003".
					formatter = new DecimalFormat("0000000000.#");
					return formatter.format(Double.parseDouble(value
							.getProteinWeight()) / Double.parseDouble(value.getSampleWeight()) * 100.0)
							+ "\0" + value.getTimestamp() + "\0";
				case SORT_BF: // S_BF_PERCENT_LABEL
					formatter = new DecimalFormat("0000000000.#");
					return formatter.format(Double.parseDouble(value
							.getButterFatWeight()) / Double.parseDouble(value.getSampleWeight()) * 100.0)
							+ "\0" + value.getTimestamp() + "\0";
				case SORT_SCC: // S_SCC_ABR_LABEL
					formatter = new DecimalFormat("0000000000.#");
					return formatter.format(Double.parseDouble(value.getSCC()))
							+ "\0" + value.getDate() + "\0" + value.getTimestamp() + "\0";
				case SORT_MLM: // S_MLM_ABR_LABEL
					return value.getMLM() + "\0" + value.getDate() 
							+ "\0" + value.getTimestamp() + "\0";
				case SORT_LNSC: // S_LNSC_ABR_LABEL
					return value.getLNSC() + "\0" + value.getDate() 
							+ "\0" + value.getTimestamp() + "\0";
				case SORT_FREQ: // S_FREQ_LABEL
					formatter = new DecimalFormat("000000.#");
					return formatter.format(value.getFrequency()) + "\0"
							+ value.getDate() 
							+ "\0" + value.getTimestamp() + "\0";
				case SORT_NOTE: // S_NOTE_LABEL
					// Notes sort only by presence: "*" for any text and a space for blank, so in
					// ascending order blank notes come first, then by date and timestamp.
					String s = "*";
					if (value.getNotes().trim().equals("")) {
						s = " ";
					}
					return s + "\0" + value.getDate()
					+ "\0" + value.getTimestamp() + "\0";
				default:
					return "";
				}
			}catch(Throwable exc){
				return "" + value.getTimestamp();
			}
		}
	}

	@Override
	public String getHelpID(int columnIndex) {
		return null;
	}

	// -1 fills the remaining width, -2 uses the preferred width
	@Override
	public int getColumnWidth(int column, int printPageWidth) {
		// Column 0, the date, takes the remaining width. Every other column, including any index
		// out of range, is sized to its header.
		switch (column) {
		case 0:
			return SHARE_REMAINING_WIDTH;
		case 1:
			return SIZE_TO_COLUMN_NAME;
		case 2:
			return SIZE_TO_COLUMN_NAME;
		case 3:
			return SIZE_TO_COLUMN_NAME;
		case 4:
			return SIZE_TO_COLUMN_NAME;
		case 5:
			return SIZE_TO_COLUMN_NAME;
		case 6:
			return SIZE_TO_COLUMN_NAME;
		case 7:
			return SIZE_TO_COLUMN_NAME;
		}
		return SIZE_TO_COLUMN_NAME;
	}
}
