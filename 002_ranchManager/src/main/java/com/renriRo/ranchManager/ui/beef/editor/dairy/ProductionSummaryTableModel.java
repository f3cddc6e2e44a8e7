/*
 * Presents one animal's lactation records as a read-only, eight-column Swing table model with
 * sorting, selection keeping and per-column totals. The constructor copies the records and wraps
 * each in a LactationDataTableHolder inside a SortedVector. It then resorts, and each holder adds
 * its values into the shared m_tableTotals as it is created. m_sortMember picks the field the
 * holders' string key is built from, and m_sortDirection decides whether the sorted list is
 * reversed. A re-sort first captures the selected holders and then reselects them by identity, and
 * listeners get a whole-table change event after each resort.
 */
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

public class ProductionSummaryTableModel implements RanchManagerTableModel, PrintableTableModel {

	/**
	 * A null entity yields an empty table. Otherwise the records are copied into a new Vector
	 * before populating. The final resort applies the default descending order and notifies
	 * listeners.
	 */
	public  ProductionSummaryTableModel(JTable table, BeefAnimal entity){
		super();
		m_table = table;
		m_entity = entity;
		m_tableChangeListeners = new Vector(5,3);
		m_sortedData = new SortedVector();
		Vector lactationRecords = null;
		if (m_entity !=null) lactationRecords = m_entity.getLacationRecords();
		else lactationRecords = new Vector(3,2);
		Vector data = new Vector(lactationRecords.size() + 1,3);
		for (int idx=0;idx<lactationRecords.size(); idx ++){
			data.add(lactationRecords.elementAt(idx));
		}
		populateInitialData(data);
		resort();
	}

	public void addTableModelListener(TableModelListener listener){
		m_tableChangeListeners.addElement(listener);
	}
	public void removeTableModelListener(TableModelListener listener){
		m_tableChangeListeners.removeElement(listener);
	}
	public int getColumnCount(){
		return TABLE_SIZE;
	}
	public int getRowCount(){
		return m_sortedData.size();
	}
	/**
	 * Every cell is read-only, so the insert, set, update and delete methods below have no effect
	 * on the data.
	 */
	public boolean isCellEditable(int row, int col){
		return false;
	}
	public Class getColumnClass(int col){
		return LactationRecord.class;
	}
	public Object getValueAt(int row, int col){
		LactationRecord lr = null;
		// Every column yields the whole LactationRecord of the row, matching getColumnClass. The
		// row index follows the current sorted order.
		LactationDataTableHolder itemHolder = (LactationDataTableHolder) m_sortedData.elementAt(row);
		lr = itemHolder.value;
		return lr;
	}
	public void insertObject(Object object){
	}
	public void	setValueAt(Object value, int row, int col){
	}
	public void updateObject(Object value){
		
	}
	public void	deleteRows(int[] rows){
		
	}
	public Vector getNewItems(){
		return null;
	}
	public Vector getDeletedItems(){
		return null;
	}
	public Vector getUpdatedItems(){
		return null;
	}
	public Vector getAllItems(){
		// Returns the records, not their holders, in current display order.
		Vector results = new Vector(m_sortedData.size() + 1);
		for (int idx=0; idx<m_sortedData.size(); idx++){
			results.add(((LactationDataTableHolder)m_sortedData.get(idx)).value);
		}
		return results;
	}
	public Object getObjectAt(int row){
		LactationDataTableHolder itemHolder = (LactationDataTableHolder) m_sortedData.elementAt(row);
		return itemHolder.value;
	}
	public String getColumnName(int column) {
		// Headers for columns 3 and 5 differ only by spaces, which keeps them distinct when
		// setSortingColumn matches names and when totals are keyed by name. Any other index gives
		// "-?-".
		if (column==0)return UIConstants.loadString("S_AGE_LABEL");
		else if (column==1) return UIConstants.loadString("S_DIM_LABEL");
		else if (column==2) return UIConstants.loadString("S_MILK_LABEL");
		else if (column == 3) return "%";
        else if (column == 4) return UIConstants.loadString("S_FAT_LABEL");
        else if (column == 5) return " % ";
        else if (column == 6) return UIConstants.loadString("S_PROTIEN_ABR_LABEL");
        else if (column == 7) return UIConstants.loadString("S_DCR_ABR_LABEL");
		return "-?-";
	}
	protected void fireTableChangeEvent(){
		// An event with no row range tells listeners the whole table may have changed.
		TableModelEvent tableModelEvent = new TableModelEvent(this);
		for (int idx=0; idx < m_tableChangeListeners.size(); idx++){
			TableModelListener listener = (TableModelListener) m_tableChangeListeners.elementAt(idx);
			listener.tableChanged(tableModelEvent);
		}
	}
	/**
	 * SORT_ASCENDING rebuilds the list in SortedVector order. SORT_DESCENDING does the same and
	 * then copies it back to front: for example, sorted [a, b, c] is read from index 2, then 1,
	 * then 0, giving [c, b, a]. SORT_NONE keeps the current order. Listeners are notified in every
	 * case.
	 */
	public void resort(){
		if (m_sortDirection == ProductionSummaryTableModel.SORT_ASCENDING){
			SortedVector newSortedData = new SortedVector();
			newSortedData.addSortedElements(m_sortedData);
			m_sortedData = newSortedData;
		}
		else if (m_sortDirection == ProductionSummaryTableModel.SORT_DESCENDING ){
			SortedVector newSortedData = new SortedVector();
			newSortedData.addSortedElements(m_sortedData);
			m_sortedData = newSortedData;
			newSortedData = new SortedVector();
			int size = m_sortedData.size();
			for (int idx=0;idx < size; idx++){
				newSortedData.add(m_sortedData.elementAt(size - idx - 1));
			}
			m_sortedData = newSortedData;
			newSortedData = null;
		}
		fireTableChangeEvent();
	}
	/**
	 * Finds each selected holder's new position by identity. The first row replaces the old
	 * selection and later rows are added to it. An empty list clears the selection.
	 */
	protected void reselectRows(Vector selectedObjects){
		int[] rows = new int[selectedObjects.size()];
		for (int idx=0;idx<selectedObjects.size(); idx++){
			for (int idx1=0;idx1<m_sortedData.size(); idx1++){
				if (selectedObjects.elementAt(idx) == m_sortedData.elementAt(idx1)){
					rows[idx] = idx1;
				}
			}
		}
		if (rows.length != 0){
			ListSelectionModel selectionModel = m_table.getSelectionModel();
			for (int idx=0;idx<rows.length; idx++){
				if (idx==0) selectionModel.setSelectionInterval(rows[idx], rows[idx]);
				else selectionModel.addSelectionInterval(rows[idx], rows[idx]);
			}
		}
		else m_table.clearSelection();
	}
	public void populateInitialData(Vector data){
		// Each record is wrapped and inserted in sorted position. Creating a holder also adds its
		// values to m_tableTotals.
		if (m_sortedData != null) m_sortedData.removeAllElements(); //if not new
		else m_sortedData = new SortedVector();
		for (int idx=0;idx<data.size();idx++){
			LactationRecord item = (LactationRecord) data.elementAt(idx);
			LactationDataTableHolder milkDataHolder = new LactationDataTableHolder(item);
			m_sortedData.addSortedElement(milkDataHolder);
		}
	}
	public void setSortDirection(int direction){
		// Setting the current direction again does nothing. For the sorting directions, the
		// selected holders are captured before the resort and reselected after it, because their
		// row indices change.
		if (direction != m_sortDirection){
			m_sortDirection = direction;
			switch (m_sortDirection){
				case ProductionSummaryTableModel.SORT_NONE:
					break;
				case ProductionSummaryTableModel.SORT_ASCENDING:
					Vector selectedRows = getSelectedRows();
					resort();
					reselectRows(selectedRows);
				case ProductionSummaryTableModel.SORT_DESCENDING:
					selectedRows = getSelectedRows();
					resort();
					reselectRows(selectedRows);
					break;
				default:
					break;
			}
		}
	}
	public int getSortDirection(){
		return m_sortDirection;
	}
	public void setSortingColumn(String columnName){
		// Matches the header text against each column's name. An unknown name leaves m_sortMember
		// as it was, but the data is still resorted.
		if (getColumnName(0).equals(columnName)) m_sortMember = LactationDataTableHolder.SORT_AGE;
		else if (getColumnName(1).equals(columnName)) m_sortMember = LactationDataTableHolder.SORT_DIM;
		else if (getColumnName(2).equals(columnName)) m_sortMember = LactationDataTableHolder.SORT_MILK;
		else if (getColumnName(3).equals(columnName)) m_sortMember = LactationDataTableHolder.SORT_PRCT_FAT;
        else if (getColumnName(4).equals(columnName)) m_sortMember = LactationDataTableHolder.SORT_FAT;
        else if (getColumnName(5).equals(columnName)) m_sortMember = LactationDataTableHolder.SORT_PRCT_PROT;
        else if (getColumnName(6).equals(columnName)) m_sortMember = LactationDataTableHolder.SORT_PROT;
        else if (getColumnName(7).equals(columnName)) m_sortMember = LactationDataTableHolder.SORT_DCR;
        
		Vector selectedRows = getSelectedRows();
		resort();
		reselectRows(selectedRows);
	}
	public boolean isColumnSortable(String columnName){
		return true;
	}
	public boolean isSorting(){
		if (m_sortDirection!=SORT_NONE) return true;
		return false;
	}
	protected Vector getSelectedRows(){
		// Maps the table's selected row indices to holders using the current order, so this must
		// run before the data is resorted.
		int[] rows = m_table.getSelectedRows();
		Vector selectedRows = new Vector(5,3);
		for (int idx=0; rows!=null && idx<rows.length; idx++){
			selectedRows.addElement(m_sortedData.elementAt(rows[idx]));
		}
		return selectedRows;
	}
	public String getHelpID(int column){
		return null;
	}
	/**
	 * Wraps one record as a table row and supplies its sort key through toString. As an inner
	 * class it reads the outer model's m_sortMember, m_entity, m_tableTotals and column names.
	 */
	public class LactationDataTableHolder {
		public LactationDataTableHolder(Object item){
			value = (LactationRecord)item;
			updateTotals(m_tableTotals);
		}
          
        public static final int SORT_AGE = 0; 
        public static final int SORT_DIM = 1;
        public static final int SORT_MILK = 2;
        public static final int SORT_PRCT_FAT = 3;
        public static final int SORT_FAT = 4;        
        public static final int SORT_PRCT_PROT = 5;
        public static final int SORT_PROT = 6;        
        public static final int SORT_DCR = 7;        
		public LactationRecord value = null;
		
		/**
		 * Adds this record into valueTable, keyed by column name, as a two-element array holding a
		 * running sum and a count for DIM, milk, fat and protein. Only positive values count, so
		 * DIM 300 followed by DIM 0 leaves {300, 1}. The keys come from getColumnName, so they
		 * follow the loaded label text.
		 */
		public void updateTotals(Hashtable valueTable){
			RanchManagerApplication.getApplicationFrame().getCurrentYear();
			DecimalFormat fmt = new DecimalFormat("#.#");
			int dimValue = value.getDaysInMilk();
			double milkValue = value.getTotalMilk();
			double fatValue = value.getTotalButterFat();
			double protValue = value.getTotalProtein();
			// DIM Average
			if (dimValue > 0 ) {
				double[] values = (double[]) valueTable.get(getColumnName(SORT_DIM));
				if (values == null) {
					values = new double[2];
					values[0] = 0;
					values[1] = 0;
				}
				try{
					values[0] = values[0] + dimValue;
					values[1] = values[1] + 1;
					valueTable.put(getColumnName(SORT_DIM), values);				
				} catch (Throwable exc) {
				}
			}
			// Total Milk Average
			if (milkValue > 0) {
				double[] values = (double[]) valueTable.get(getColumnName(SORT_MILK));
				if (values == null) {
					values = new double[2];
					values[0] = 0;
					values[1] = 0;
				}
				try{
					values[0] = values[0] + milkValue;
					values[1] = values[1] + 1;
					valueTable.put(getColumnName(SORT_MILK), values);				
				} catch (Throwable exc) {
				}
			}
			// Total Fat Average
			if (fatValue > 0) {
				double[] values = (double[]) valueTable.get(getColumnName(SORT_FAT));
				if (values == null) {
					values = new double[2];
					values[0] = 0;
					values[1] = 0;
				}
				try{
					values[0] = values[0] + fatValue;
					values[1] = values[1] + 1;
					valueTable.put(getColumnName(SORT_FAT), values);				
				} catch (Throwable exc) {
				}
			}
			// Total Protein Average
			if (protValue > 0) {
				double[] values = (double[]) valueTable.get(getColumnName(SORT_PROT));
				if (values == null) {
					values = new double[2];
					values[0] = 0;
					values[1] = 0;
				}
				try{
					values[0] = values[0] + protValue;
					values[1] = values[1] + 1;
					valueTable.put(getColumnName(SORT_PROT), values);				
				} catch (Throwable exc) {
				}
			}
		}
				
		/**
		 * Builds the sort key: the chosen field, a NUL separator, then the lactation number as a
		 * tie-breaker. Decimal fields are padded to ten integer digits so that string order
		 * matches numeric order, e.g. 1234.5 becomes "0000001234.5". Age, DIM and DCR are padded
		 * the same way.
		 */
		public String toString(){
			String sortString= "";
			String columnKey = "\0";
			NumberFormat numFormat = new DecimalFormat("0000000000.#");
			try {
				
				// m_sortMember picks the field, and an unrecognised value returns an empty key.
				switch (m_sortMember){
					case SORT_AGE:
						sortString = numFormat.format(m_entity.getAgeInMonths(value.getFirstMilkingDate())) + columnKey;
						break;
					case SORT_DIM:
						sortString = numFormat.format(value.getDaysInMilk()) + columnKey;
						break;
	                case SORT_MILK:
		                sortString = numFormat.format(value.getTotalMilk())+columnKey;
				        break;
	                case SORT_PRCT_FAT:
	                    sortString = numFormat.format(value.getTotalButterFatPercent())+columnKey;
	                    break;
	                case SORT_FAT:
		                sortString = numFormat.format(value.getTotalButterFat())+columnKey;
		                break;	                	                	                
	                case SORT_PRCT_PROT:
	                    sortString = numFormat.format(value.getTotalProteinPercent())+columnKey;
	                    break;
	                case SORT_PROT:
		                sortString = numFormat.format(value.getTotalProtein())+columnKey;
		                break;	                	                	                
	                case SORT_DCR:	                	                	                
		                sortString = numFormat.format(RanchCalculator.getDoubleFromString(value.getDCR())) + columnKey;
		                break;
	                default:
		                return "";
				}
				sortString += value.getLactationNumber()+columnKey;
			} catch (Throwable exc){
				// Any exception, such as a null m_entity when sorting by age, leaves the lactation
				// number alone as the key.
				sortString = "" + value.getLactationNumber();
			}
			return sortString;
		}

	}
	
	private static final int SORT_NONE = 0;
	private static final int SORT_ASCENDING = 1;
	private static final int SORT_DESCENDING = 2;

	private static final int TABLE_SIZE = 8;
	private Vector m_tableChangeListeners = null;
	private JTable m_table = null;
	private SortedVector m_sortedData = null;
	/**
	 * The default order is descending by age (see m_sortMember below), applied by the
	 * constructor's resort.
	 */
	private int m_sortDirection = ProductionSummaryTableModel.SORT_DESCENDING;
	private int m_sortMember = LactationDataTableHolder.SORT_AGE;
	/**
	 * Maps each column name to a {sum, count} array, filled as each holder is created.
	 */
	private Hashtable m_tableTotals = new Hashtable();
	private BeefAnimal m_entity = null;
	
	/**
	 * Column 2 (milk) is the only one given -1. Every other column, including out-of-range ones,
	 * gets -2.
	 */
	public int getColumnWidth(int column, int pageWidth) {
		switch (column){
			case 0:
				return -2; 
			case 1:
				return -2;
			case 2:
				return -1; 
			case 3:
				return -2; 
			case 4:
				return -2; 
			case 5:
				return -2;
			case 6:
				return -2;
			case 7:
				return -2;								
		}		
		return -2; 		
	}


	public boolean hasTotalsSupport() {		
		return true;
	}


	public Hashtable getTableTotals() {
		return m_tableTotals;
	}

	/**
	 * Returns null when no rows are selected. Otherwise it returns a fresh table with the same
	 * {sum, count} layout as getTableTotals, built only from the selected holders.
	 */
	public Hashtable getSelectedTotals() {
		Vector selectedRows = getSelectedRows();
		if (selectedRows == null || selectedRows.size() < 1) return null;
		Hashtable totals = new Hashtable();
		for (int idx=0;idx<selectedRows.size();idx++){
			LactationDataTableHolder lactationDataTableHolder = (LactationDataTableHolder) selectedRows.get(idx);
			lactationDataTableHolder.updateTotals(totals);			
		}
		
		return totals;
	}
	public BeefAnimal getEntity(){
		return m_entity;
	}


}
