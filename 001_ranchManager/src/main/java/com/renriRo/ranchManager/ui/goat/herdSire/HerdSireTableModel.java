package com.renriRo.ranchManager.ui.goat.herdSire;

import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.data.goatBreed.Breed;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.goat.UIConstants;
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

/** Track the herd sire information for the herd sire table.
 */
public class HerdSireTableModel implements RanchManagerTableModel, PrintableTableModel {
	/** Create a table model with the herd sires of the current year.
	 * @param table The table object that this model is bound to.
	 */
	public HerdSireTableModel(JTable table){
		// Defaults to filter 2 (sires managed and in the herd this year) with stockers left out.
		this(table, 2, false);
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

	/** Create a herd sire table model.
	 * @param table The table object that this model is bound to.
	 * @param filterEnum The type of animals that should be filtered out.
	 * @param includeStockers Whether the stockers are be included in the table list.
	 */
	public HerdSireTableModel(JTable table, int filterEnum, boolean includeStockers){
		m_filterEnum = filterEnum;
		JProgressBar progressModel = RanchManagerApplication.getProgressBar();
		RanchManagerApplication.setStatusText(UIConstants.loadString("S_STATUS_LOADING_HERD_SIRES"));
		m_table = table;
		m_tableChangeListeners = new Vector(5, 3);
		m_sortedData = new SortedVector();
		DataCategory goatCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory");
		
		// Gather the animals
		Vector animals = new Vector(50, 25);
		Enumeration goatIds = goatCategory.getEntityIds();
		int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
		// Built as 31 December of the current year, for the year-end owner check in filter 0.
		Date endOfYear = new Date();
		endOfYear.setYear(currentYear);
		endOfYear.setMonth(12);
		endOfYear.setDay(31);
		
		int count = 1;
		progressModel.setValue(0);
		progressModel.setMinimum(0);
		progressModel.setMaximum(goatCategory.getCount());
		
		while(goatIds.hasMoreElements()){
			String id = (String)goatIds.nextElement();
			GoatAnimal animal = (GoatAnimal)goatCategory.loadEntity(id);
			
			// A filter value other than 0, 1 or 2 matches no animal and leaves the table empty.
			if (m_filterEnum == 0){
				// Only display alive sires at the end of the year
				// and managed animals and animals in the heard
				// purchased animals are included
				//
				// Filter out STOCKS from herd sire table
				if((animal.getGender() == 0) && (animal.isManagedForYear(currentYear)) && animal.isInHeard(currentYear) && ((!includeStockers && !animal.isStocker()) || includeStockers) && (!animal.isSoldInYear(currentYear) || animal.getOwnerForDate(endOfYear).isManaged()) && !animal.hasDiedInYear(currentYear)){
					animals.add(animal);
					// An owner id of "0" counts as ranch owned; any other owner, or no owner at
					// all, counts as managed, so owned plus managed always equals the total.
					if (animal.getOwnerForYear(currentYear) != null && animal.getOwnerForYear(currentYear).getUniqueId().equals("0")){
						m_ownedCount++;
					}else{
						m_managedCount++;
					}
					m_totalCount++;
				}
			}else if (m_filterEnum == 1){
				// Sires that have died or have been sold this year
				// Filter out STOCKS from herd sire table
				if (animal.getGender() == 0 && (animal.hasDiedInYear(currentYear) || animal.isSoldInYear(currentYear)) && ((!includeStockers && !animal.isStocker()) || includeStockers)){
					animals.add(animal);
					if (animal.getOwnerForYear(currentYear) != null && animal.getOwnerForYear(currentYear).getUniqueId().equals("0")){
						m_ownedCount++;
					}else{
						m_managedCount++;
					}
					m_totalCount++;
				}
			}else if (m_filterEnum == 2){
				// Sires that are managed and in the heard this year
				// purchased animals are included
				// Filter out STOCKS from herd sire table
				if (animal.getGender() == 0 && animal.isManagedForYear(currentYear) && animal.isInHeard(currentYear) && ((!includeStockers && !animal.isStocker()) || includeStockers)){
					animals.add(animal);
					if (animal.getOwnerForYear(currentYear) != null && animal.getOwnerForYear(currentYear).getUniqueId().equals("0")){
						m_ownedCount++;
					}else{
						m_managedCount++;
					}
					m_totalCount++;
				}
			}
			// Updates the progress bar only on every tenth animal, so for 95 animals the bar is
			// set at 10, 20, ... 90 and never reaches the maximum before the reset below.
			if ((count % 10) == 0){
				progressModel.setValue(count++);
			}else{
				count++;
			}
		}
		
		populateInitialData(animals);
		progressModel.setValue(0);
		RanchManagerApplication.setStatusText("");
	}
	
	/** @see TableModel#addTableModelListener(TableModelListener) */
	public void addTableModelListener(TableModelListener listener){
		m_tableChangeListeners.addElement(listener);
	}
	
	/** @see TableModel#removeTableModelListener(TableModelListener) */
	public void removeTableModelListener(TableModelListener listener){
		m_tableChangeListeners.removeElement(listener);
	}
	
	/** @see TableModel#getColumnCount() */
	public int getColumnCount(){
		return 7;
	}
	
	/** @see TableModel#getRowCount() */
	public int getRowCount() {
		return m_sortedData.size();
	}
	
	/** @see TableModel#isCellEditable(int, int) */
	public boolean isCellEditable(int row, int col){
		return false;
	}
	
	/** @see TableModel#getColumnClass(int) */
	public Class getColumnClass(int col){
		return GoatAnimal.class;
	}
	
	/** @see TableModel#getValueAt(int, int) */
	public Object getValueAt(int row, int col){
		// Every column returns the whole animal; the column class below is GoatAnimal, so the
		// renderer picks the field to show.
		GoatAnimalTableHolder itemHolder = (GoatAnimalTableHolder)m_sortedData.elementAt(row);
		return itemHolder.value;
	}

	/** @see TableModel#getColumnName(int) */
	public String getColumnName(int column){
		if (column == 0){
			return UIConstants.loadString("S_OWNER_TITLE");
		}else if (column == 1){
			return UIConstants.loadString("S_ID_LABEL");
		}else if (column == 2){
			return UIConstants.loadString("S_BIRTH_WEIGHT_HEADER");
		}else if (column == 3){
			return UIConstants.loadString("S_BIRTH_DATE_LABEL");
		}else if (column == 4){
			return UIConstants.loadString("S_YEAR_LABEL");
		}else if (column == 5){
			return UIConstants.loadString("S_BREED_LABEL");
		}else if (column == 6){
			return UIConstants.loadString("S_MARK_LABEL");
		}
		// Any column outside 0 to 6 gets this placeholder title.
		return "-?-";
	}
	
	/** @see RanchManagerTableModel#populateInitialData(Vector) */
	public void populateInitialData(Vector data){
		// Clears any earlier rows before loading; no change event is fired here.
		if (m_sortedData != null){
			m_sortedData.removeAllElements();
		}else{
			m_sortedData = new SortedVector();
		}
		
		// Each animal is wrapped in a holder and inserted in sorted position.
		for (int idx = 0; idx < data.size(); idx++){
			GoatAnimal item = (GoatAnimal)data.elementAt(idx);
			GoatAnimalTableHolder animalHolder = new GoatAnimalTableHolder(item);
			m_sortedData.addSortedElement(animalHolder);
		}
	}
	
	/** @see RanchManagerTableModel#insertObject(Object) */
	public void insertObject(Object object){
		
	}
	
	/** @see RanchManagerTableModel#setValueAt(Object, int, int) */
	public void setValueAt(Object value, int row, int col){
		
	}
	
	public void updateObject(Object value){
		
	}
	
	/** @see RanchManagerTableModel#deleteRows(int[]) */
	public void deleteRows(int[] rows){
		
	}
	
	/** @see RanchManagerTableModel#getNewItems() */
	public Vector getNewItems(){
		return null;
	}
	
	/** @see RanchManagerTableModel#getDeletedItems() */
	public Vector getDeletedItems(){
		return null;
	}
	
	/** @see RanchManagerTableModel#getUpdatedItems() */
	public Vector getUpdatedItems(){
		return null;
	}

	/** @see RanchManagerTableModel#getAllItems() */
	public Vector getAllItems(){
		// Returns a new vector of the animals in current row order; changing it does not change
		// the model.
		Vector results = new Vector(m_sortedData.size() + 1);
		for (int idx = 0; idx < m_sortedData.size(); idx++){
			results.add(((GoatAnimalTableHolder)m_sortedData.get(idx)).value);
		}
		return results;
	}
	
	/** @see RanchManagerTableModel#getObjectAt(int) */
	public Object getObjectAt(int row){
		return ((GoatAnimalTableHolder)m_sortedData.elementAt(row)).value;
	}

	/** @see RanchManagerTableModel#setSortDirection(int) */
	public void setSortDirection(int direction){
		if (direction == m_sortDirection) return;
		m_sortDirection = direction;
		switch(m_sortDirection){
			case 0:
				break;
			case 1:
				{
					// The selection is captured as holder objects before re-sorting, because the
					// row indexes point into the old order.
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
				return;
		}
	}

	/** @see RanchManagerTableModel#getSortDirection() */
	public int getSortDirection(){
		return m_sortDirection;
	}
	
	/** @see RanchManagerTableModel#setSortingColumn(String) */
	public void setSortingColumn(String columnName){
		// Matches by the loaded column title, not by index. An unknown name keeps the current sort
		// member, but the rows are still re-sorted.
		if (getColumnName(0).equals(columnName)){
			m_sortMember = GoatAnimalTableHolder.SORT_OWNER;
		}else if(getColumnName(1).equals(columnName)){
			m_sortMember = GoatAnimalTableHolder.SORT_ID;
		}else if (getColumnName(2).equals(columnName)){
			m_sortMember = GoatAnimalTableHolder.SORT_BIRTH_WEIGHT;
		}else if (getColumnName(3).equals(columnName)){
			m_sortMember = GoatAnimalTableHolder.SORT_BIRTH_DATE;
		}else if (getColumnName(4).equals(columnName)){
			m_sortMember = GoatAnimalTableHolder.SORT_YEAR;
		}else if (getColumnName(5).equals(columnName)){
			m_sortMember = GoatAnimalTableHolder.SORT_BREED;
		}else if (getColumnName(6).equals(columnName)){
			m_sortMember = GoatAnimalTableHolder.SORT_MARK;
		}
		Vector selectedRows = getSelectedRows();
		resort();
		reselectRows(selectedRows);
	}
	
	public String getSortingColumn(){
		if (m_sortMember == GoatAnimalTableHolder.SORT_OWNER){
			return getColumnName(0);
		}else if (m_sortMember == GoatAnimalTableHolder.SORT_ID){
			return getColumnName(1);
		}else if (m_sortMember == GoatAnimalTableHolder.SORT_BIRTH_WEIGHT){
			return getColumnName(2);
		}else if (m_sortMember == GoatAnimalTableHolder.SORT_BIRTH_DATE){
			return getColumnName(3);
		}else if (m_sortMember == GoatAnimalTableHolder.SORT_YEAR){
			return getColumnName(4);
		}else if (m_sortMember == GoatAnimalTableHolder.SORT_BREED){
			return getColumnName(5);
		}else if (m_sortMember == GoatAnimalTableHolder.SORT_MARK){
			return getColumnName(6);
		}else{
			// Any unrecognized sort member reports the ID column.
			return getColumnName(1);
		}
	}

	/** @see RanchManagerTableModel#isColumnSortable(String) */
	public boolean isColumnSortable(String columnName){
		return true;
	}
	
	/** @see RanchManagerTableModel#isSorting() */
	public boolean isSorting(){
		// Direction 0 means not sorting; any other value counts as sorting.
		if (m_sortDirection != 0){
			return true;
		}
		return false;
	}

	/** @see PrintableTableModel#getHelpID(int) */
	public String getHelpID(int column){
		switch(column){
			case 0: return "goat.herdDams.csh.table.ownerColumn";
			case 1: return "goat.herdDams.csh.table.idColumn";
			case 2: return "goat.herdDams.csh.table.birthWeightColumn";
			case 3: return "goat.herdDams.csh.table.birthDateColumn";
			case 4: return "goat.herdDams.csh.table.yearColumn";
			case 5: return "goat.herdDams.csh.table.breedColumn";
			case 6: return "goat.herdDams.csh.table.notesColumn";
		}
		return null;
	}
	
	/** @see PrintableTableModel#getColumnWidth(int, int) */
	public int getColumnWidth(int column, int pageWidth){
		switch(column){
			case 0: return SHARE_REMAINING_WIDTH;
			case 1: return SHARE_REMAINING_WIDTH;
			case 2: return SIZE_TO_COLUMN_NAME;
			case 3: return SIZE_TO_COLUMN_NAME;
			case 4: return SIZE_TO_COLUMN_NAME;
			case 5: return SHARE_REMAINING_WIDTH;
			// Only the last column gets a fixed width; the other columns return the negative
			// codes.
			case 6: return 110;
		}
		return SIZE_TO_COLUMN_NAME;
	}
	
	/** Return the number of animals that are owned by the current ranch.
	 * @return int
	 */
	public int getOwnedCount(){
		return m_ownedCount;
	}
	
	
	/** Return the number of animals that are managed by the current ranch.
	 * @return int
	 */
	public int getManagedCount(){
		return m_managedCount;
	}
	
	
	/** Return the total number of animals being displayed.
	 * @return int
	 */
	public int getTotalCount(){
		return m_totalCount;
	}

	/** Notify the table that data has been changed.
	 */
	protected void fireTableChangeEvent(){
		// An event with only a source marks every row as changed, so views reload all rows.
		TableModelEvent tableModelEvent = new TableModelEvent(this);
		for (int idx = 0; idx < m_tableChangeListeners.size(); idx++){
			TableModelListener listener = (TableModelListener)m_tableChangeListeners.elementAt(idx);
			listener.tableChanged(tableModelEvent);
		}
	}
	
	/** Resort the data in the table model.
	 */
	protected void resort(){
		// Any other direction keeps the current order, but listeners are still told the whole
		// table changed.
		if (m_sortDirection == 1){
			SortedVector newSortedData = new SortedVector(0);
			newSortedData.addSortedElements(m_sortedData);
			m_sortedData = newSortedData;
		}else if (m_sortDirection == 2){
			SortedVector newSortedData = new SortedVector(1);
			newSortedData.addSortedElements(m_sortedData);
			m_sortedData = newSortedData;
		}
		fireTableChangeEvent();
	}
	
	/** Return a vector with currently selected rows.
	 */
	protected Vector getSelectedRows(){
		// Must run before the data is re-sorted; the indexes are translated to holders using the
		// current order.
		int[] rows = m_table.getSelectedRows();
		Vector selectedRows = new Vector(5, 3);
		for (int idx = 0; rows != null && idx < rows.length; idx++){
			selectedRows.addElement(m_sortedData.elementAt(rows[idx]));
		}
		return selectedRows;
	}

	/** Reselect the vector of rows listed
	 * @param selectedRows The vector containing the objects that
	 *                     are to be reselected
	 */
	protected void reselectRows(Vector selectedRows){
		int[] rows = new int[selectedRows.size()];
		for (int idx = 0; idx < selectedRows.size(); idx++){
			for (int idx1 = 0; idx1 < m_sortedData.size(); idx1++){
				// Matches by identity, so only the same holder objects are reselected. A holder
				// that is no longer present leaves its entry at row 0.
				if (selectedRows.elementAt(idx) == m_sortedData.elementAt(idx1)){
					rows[idx] = idx1;
				}
			}
		}
		// An empty selection clears the table selection instead of selecting nothing.
		if (rows.length != 0){
			ListSelectionModel selectionModel = m_table.getSelectionModel();
			for (int idx = 0; idx < rows.length; idx++){
				if (idx == 0){
					selectionModel.setSelectionInterval(rows[idx], rows[idx]);
				}else{
					selectionModel.addSelectionInterval(rows[idx], rows[idx]);
				}
			}
		}else{
			m_table.clearSelection();
		}
	}
	
	
	public class GoatAnimalTableHolder {
		public static final int SORT_OWNER = 0;
		public static final int SORT_ID = 1;
		public static final int SORT_BIRTH_WEIGHT = 2;
		public static final int SORT_BIRTH_DATE = 3;
		public static final int SORT_YEAR = 4;
		public static final int SORT_BREED = 5;
		public static final int SORT_MARK = 6;
		
		/** The actual value that is to be held on to.
     */
		public GoatAnimal value = null;
		
		
		public GoatAnimalTableHolder(Object item){
			value = (GoatAnimal)item;
		}
		
		/**
		 * This string is the key rows are ordered by. It reads the outer m_sortMember, so changing
		 * the sort column changes every holder's key, and the rows must be re-sorted afterwards.
		 * Each key ends with the unique id, so two animals give equal keys only if their ids
		 * match.
		 */
		public String toString(){
			int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
			switch(m_sortMember){
				case SORT_BIRTH_WEIGHT:
					String stringVal = RanchCalculator.getNumericValue("" + value.getBirthWeight());
					StringBuffer buffer = new StringBuffer(11);
					// Left-pads the weight to 10 characters, so string order follows numeric
					// order: "95" becomes "0000000095" and sorts before "0000000120". A value
					// longer than 10 characters gets no padding.
					for (int idx = 0; idx < 10 - stringVal.length(); idx++){
						buffer.append("0");
					}
					buffer.append(stringVal);
					// Fields are joined with "\0", which sorts before every printable character.
					// So a shorter field sorts ahead of a longer one that begins with the same
					// text.
					return buffer.toString() + "\0" + value.getUniqueId();
				case SORT_OWNER:
					Owner owner = value.getOwnerForYear(currentYear);
					// Rows with no owner this year get "Z" in place of a name.
					String ownerDisplayName = owner != null ? owner.getDisplayName() : "Z";
					buffer = new StringBuffer(150);
					buffer.append(ownerDisplayName);
					String ownerID = value.getOwnerForYear(currentYear) == null ? "Z" : value.getOwnerForYear(currentYear).getUniqueId() + ""; 
					buffer.append(RanchCalculator.getNumericValue(value.getDisplayName()) + "\0" + value.getDisplayName() + "\0" + ownerID + "\0" + value.getUniqueId());
					return buffer.toString();
				case SORT_ID:
					stringVal = value.getDisplayName();
					buffer = new StringBuffer(100);
					buffer.append(RanchCalculator.getNumericValue(value.getDisplayName()));
					buffer.append("\0");
					buffer.append(stringVal);
					buffer.append("\0").append(value.getBirthDate().getYear() + "").append("\0").append(value.getUniqueId() + "");
					return buffer.toString();
				case SORT_BIRTH_DATE:
					ownerID = value.getOwnerForYear(currentYear) == null ? "Z" : value.getOwnerForYear(currentYear).getUniqueId() + "";
					return value.getBirthDate() + "\0" + ownerID + "\0" + value.getUniqueId();
				case SORT_YEAR:
					return RanchCalculator.getGoatLetterForYear(value.getBirthDate().getYear()) + RanchCalculator.getNumericValue(value.getDisplayName()) + "\0" + value.getDisplayName() + "\0" + value.getUniqueId();
				case SORT_BREED:
					Breed breed = value.getBreed();
					if (breed == null){
						// With no breed, the key is "z" plus the id. Lowercase sorts after the
						// uppercase letters, so in plain string order these rows fall after breed
						// names that start with an uppercase letter.
						return "z" + value.getUniqueId();
					}else{
						return breed.getDisplayName() + RanchCalculator.getNumericValue(value.getDisplayName()) + "\0" + value.getDisplayName() + "\0" + value.getUniqueId();
					}
				case SORT_MARK:
					boolean alive = true;
					boolean lambed = false;
					boolean purchased = false;
					boolean sold = false;
					boolean marked = false;
					boolean treated = false;
					boolean twin = false;
					
					GoatAnimal animal = value;
					// Living is checked against the next year, so a sire still alive at the start
					// of next year counts as alive.
					if (!animal.isAlive(currentYear + 1)){
						alive = false;
					}
					if (animal.hasBirthedInYear(currentYear)){
						lambed = true;
					}
					if (animal.wasTreatedInYear(currentYear)){
						treated = true;
					}
					if (animal.isPurchasedInYear(currentYear)){
						purchased = true;
					}
					if (animal.isSoldInYear(currentYear)){
						sold = true;
					}
					if (animal.getMarkAnimal()){
						marked = true;
					}
					if (animal.isTwin()){
						twin = true;
					}
					// The booleans become "true"/"false" text, so rows group by the flag pattern
					// in this order. Within a pattern they are ordered by the numeric id, then by
					// twin, name and unique id.
					return "" + alive + lambed + treated + purchased + sold + marked + "\0"+ RanchCalculator.getNumericValue(value.getDisplayName()) + twin + "\0" + value.getDisplayName() + value.getUniqueId();
			}
			return "";
		}
	}
	
	/** The views that are bound to the table
	 */
	private Vector m_tableChangeListeners = null;
	
	/** The table that this model is bound to.
   */
	private JTable m_table = null;
	
	/** Try to keep herd sires sorted at all times to
	 * keep insert updates at a minimum
	 */
	private SortedVector m_sortedData = null;
	
	/** The sort direction to use for sorting the animal list.
   */
	private int m_sortDirection = 2;
	
	/** The member to base the sort on.
   */
	private int m_sortMember = GoatAnimalTableHolder.SORT_ID;
	
	/** The number of ranch owned animals in the table.
   */
	private int m_ownedCount = 0;
	
	/** The number of animals that are managed for this ranch and not owned by the ranch.
   */
	private int m_managedCount = 0;
	
	/** The total number of animals that are being displayed.
   */
	private int m_totalCount = 0;
	
	/** The type of animal that this model contains.
   */
	private int m_filterEnum = 2;
}
