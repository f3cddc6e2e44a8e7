package com.renriRo.ranchManager.ui.main;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.TableColumnInfo;
import com.renriRo.ranchManager.data.model.TableDefinition;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.reports.PrintableTableModel;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * This class is responsible for the table data model of the CustomEntities table.
 * <p>
 */
public abstract class CustomEntityTableModel implements RanchManagerTableModel, PrintableTableModel
{
	/**
	 * The constructor.
	 *
	 */
	public CustomEntityTableModel(JTable table, TableDefinition tableDef)
	{
		m_tableDef = tableDef;

		m_sortDirection = m_tableDef.getSortDirection();
		m_sortMember = m_tableDef.getSortColumn();
		m_sortMemberId = m_tableDef.getColumnInfo()[m_sortMember].getColumnID();

		m_table = table;

		m_tableChangeListeners = new Vector(5,3);
		m_sortedData = new SortedVector();
	}

	/*
	 * Returns the table definition for this object.
	 */
	public TableDefinition getTableDefinition()
	{
		return m_tableDef;
	}

	/**
	 * Adds a listener for the TableModelEvent posted after the table changes.
	 *
	 * @see TableModelEvent
	 * @see EventListenerList
	 */
	public void addTableModelListener(TableModelListener listener)
	{
		m_tableChangeListeners.addElement(listener);
	}

	/**
	 * Removes a listener previously added with addTableModelListener().
	 *
	 * @see #addTableModelListener
	 * @see TableModelEvent
	 * @see EventListenerList
	 */
	public void removeTableModelListener(TableModelListener listener)
	{
		m_tableChangeListeners.removeElement(listener);
	}

	/**
	 * Returns the number of columns in the model. A JTable uses this method
	 * to determine how many columns it should create and display by default.
	 *
	 * @return the number of columns in the model
	 * @see #getRowCount
	 */
	public int getColumnCount()
	{
		return m_tableDef.getColumnInfo().length;
	}


	/**
	 * Returns the number of rows in the model. A JTable uses this method to
	 * determine how many rows it should display.  This method should be quick
	 * as it is called frequently during rendering.
	 *
	 * @return the number of rows in the model
	 * @see #getColumnCount
	 */
	public int getRowCount()
	{
		return m_sortedData.size();
	}

	/**
	 * Returns true if the cell at <code>rowIndex</code> and
	 * <code>columnIndex</code>
	 * is editable.  Otherwise, <code>setValueAt</code> on the cell will not
	 * change the value of that cell.
	 *
	 * @param	rowIndex		the row whose value to be queried
	 * @param	columnIndex	the column whose value to be queried
	 * @return true if the cell is editable
	 * @see #setValueAt
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		return false;
	}

	/**
	 * Returns a suitable arbitrary Java class to handle a cell in this column.
	 *
	 * @param columnIndex the column being queried
	 * @return the Class
	 */
	public Class getColumnClass(int columnIndex)
	{
		return CustomEntityTableHolder.class;
	}

	/**
	 *   Returns the holder for the object for the row and column specified.
	 */
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		// Every cell of a row returns the same holder object; the renderer picks the column's
		// value from it, since getColumnClass reports the holder class for all columns.
		CustomEntityTableHolder itemHolder = (CustomEntityTableHolder)m_sortedData.elementAt(rowIndex);

		return itemHolder;
	}

	public String getColumnName(int column)
	{
		return m_tableDef.getColumnInfo()[column].getColumnName();
	}

	/**
	 * Replaces the model data with holders for the given items.
	 * No table change event is fired; callers that need one can
	 * issue it explicitly.
	 */
	public void populateInitialData(Vector data)
	{
		// Holders are created and added one at a time, so each holder's key reflects the sort
		// column at the moment it is added.
		m_tableTotals.clear();
		if (m_sortedData != null)
			m_sortedData.removeAllElements();
		else
			m_sortedData = new SortedVector();

		for (int idx = 0; idx < data.size(); idx++)
		{
			// Each holder's constructor also adds its values to m_tableTotals.
			CustomEntityTableHolder animalHolder = new CustomEntityTableHolder(data.elementAt(idx));
			m_sortedData.addSortedElement(animalHolder);
		}
	}


	/**
	 * Changes the sort direction and saves it in the table definition.
	 * Direction 0 turns sorting off; directions 1 and 2 resort the rows
	 * and keep the current selection.
	 * <p>
	 */
	public void setSortDirection(int sortDirection)
	{
		// Setting the same direction again does nothing: no resort and no event.
		if (sortDirection == m_sortDirection)
		{
			return;
		}

		m_tableDef.setSortDirection(sortDirection);
		m_sortDirection = sortDirection;

		switch (m_sortDirection)
		{
			case 0:
				break;
			case 1:
				// Capture the selected objects before resorting. Row indexes change with the new
				// order, and the objects are used to find their new rows afterwards.
				Vector selectedRows = getSelectedRows();
				resort();
				reselectRows(selectedRows);
			case 2:
				selectedRows = getSelectedRows();
				resort();
				reselectRows(selectedRows);
				break;
		}
	}

	/**
	 * Returns the current sort direction of the model.
	 * <p>
	 */
	public int getSortDirection()
	{
		return m_sortDirection;
	}

	/**
	 * Sets the column used for sorting by its name, saves it in the table
	 * definition and resorts the rows, keeping the current selection.
	 * <p>
	 */
	public void setSortingColumn(String column) {
		for (int idx=0; idx<m_tableDef.getColumnInfo().length; idx++)
		{
			if (m_tableDef.getColumnInfo()[idx].getColumnName().equals(column))
			{
				// If several columns share the name, the last one wins. If none matches, the sort
				// column stays as it was, but the rows are still resorted.
				m_sortMember = idx;
				m_sortMemberId = m_tableDef.getColumnInfo()[idx].getColumnID();
				m_tableDef.setSortColumn(m_sortMember);
			}
		}

		Vector selectedRows = getSelectedRows();
		resort();
		reselectRows(selectedRows);
	}


	/**
	 * Returns the name of the column whose id matches the sort column id,
	 * or the name of the second column if none matches.
	 * <p>
	 */
	public String getSortingColumn() {
		for (int idx = 0; idx < m_tableDef.getColumnInfo().length; idx++) {
			if (m_tableDef.getColumnInfo()[idx].getColumnID() == m_sortMemberId) {
				return m_tableDef.getColumnInfo()[idx].getColumnName();
			}
		}

		// Falls back to column 1 when no column id matches; a table needs at least two columns
		// here.
		return getColumnName(1);
	}

	public boolean isColumnSortable(String columnName) {
		return true;
	}

	/**
	 * Returns true if the sort is in any direction.
	 * <p>
	 */
	public boolean isSorting() {
		if (m_sortDirection != 0)
			return true;
		else
			return false;
	}

	/**
	 * Is here for implementation of the interface.  Do not use it!
	 * It has no implementation!
	 */
	public void insertObject(Object object)
	{
		//not implemented in this subclass;
	}

	public void setValueAt(Object value, int rowIndex, int columnIndex)
	{
		//not implemented in this subclass;
	}

	/**
	 * Is here for implementation of the interface.  Do not use it!
	 * It has no implementation!
	 */
	public void updateObject(Object object)
	{
		//not implemented in this subclass;
	}

	/**
	 * Is here for implementation of the interface.  Do not use it!
	 * It has no implementation!
	 */
	public void deleteRows(int[] rowArray)
	{
		//not implemented in this subclass;
	}

	/**
	 * Returns the set of objects that have been inserted into this model's
	 * table since it was last saved/committed to the database.  Always returns
	 * null in this implementation.
	 */
	public Vector getNewItems()
	{
		return null;
	}

	/**
	 * Returns the set of objects that have been deleted from this model's
	 * table since it was last saved/committed to the database.  Always returns
	 * null in this implementation.
	 */
	public Vector getDeletedItems()
	{
		return null;
	}

	/**
	 * Returns the set of objects that have been updated in this model's
	 * table since it was last saved/committed to the database.  Always returns
	 * null in this implementation.
	 */
	public Vector getUpdatedItems()
	{
		return null;
	}

	/**
	 * Gets a vector of all the items inside this tablemodel.
	 * <p>
	 */
	public Vector getAllItems()
	{
		Vector results = new Vector(m_sortedData.size()+1);

		for (int idx = 0; idx < m_sortedData.size(); idx++)
		{
			results.add(((CustomEntityTableHolder)m_sortedData.get(idx)).value);
		}

		return results;
	}

	/**
	 *   Returns the object for the row specified.
	 */
	public Object getObjectAt(int rowIndex)
	{
		return ((CustomEntityTableHolder)m_sortedData.elementAt(rowIndex)).value;
	}

	/**
	 * Fires a table changed event for all the listeners registered for
	 * this table model.
	 * <p>
	 */
	protected void fireTableChangeEvent()
	{
		TableModelEvent tableModelEvent = new TableModelEvent(this);

		for (int idx = 0; idx < m_tableChangeListeners.size(); idx++)
		{
			TableModelListener listener = (TableModelListener)m_tableChangeListeners.elementAt(idx);

			listener.tableChanged(tableModelEvent);
		}
	}

	/**
	 * Called whenever there is the need to change the sort order of the elements in
	 * this model.  Programmers need to call this method after adding or changing an element.
	 * <p>
	 */
	protected void resort()
	{
		if (m_sortDirection == 1)
		{
			// Both directions rebuild into a fresh SortedVector, so every holder's key is compared
			// again under the current sort column. Direction 0 keeps the current order but still
			// notifies listeners.
			SortedVector newSortedData = new SortedVector(0);
			newSortedData.addSortedElements(m_sortedData);
			m_sortedData = newSortedData;
		}
		else if (m_sortDirection == 2)
		{
			SortedVector newSortedData = new SortedVector(1);
			newSortedData.addSortedElements(m_sortedData);
			m_sortedData = newSortedData;
		}

		// Listeners are told the whole table changed, whatever the direction.
		fireTableChangeEvent();
	}

	/**
	 * Get a <code>Vector</code> containing the item objects that are currently selected. If
	 * no rows are selected an empty <code>Vector</code> is returned.
	 * <p>
	 *
	 */
	public Vector getSelectedRows()
	{
		int[] rows = m_table.getSelectedRows();

		// Create a vector of the entity objects that are selected.
		Vector selectedRows = new Vector(5,3);

		// The null check lets a null array act like an empty selection. Indexes are view rows used
		// directly as model rows.
		for (int idx = 0; rows != null && idx < rows.length; idx++)
		{
			selectedRows.addElement(((CustomEntityTableHolder)m_sortedData.elementAt(rows[idx])).value);
		}

		return selectedRows;
	}

	/**
	 * Get a <code>Vector</code> containing the item objects that are currently selected. If
	 * no rows are selected an empty <code>Vector</code> is returned.  This is a specialized
	 * form of getSelectedRows that is considered internal to this class only.  The total fields
	 * code has need of it, and it is more efficient when needing the table holder objects.
	 */
	protected Vector getSelectedRowsInternal() {
		int[] rows = m_table.getSelectedRows();

		// Create a vector of selected CustomEntityTableHolder objects that are selected.
		Vector selectedRows = new Vector(5, 3);

		for (int idx = 0; rows != null && idx < rows.length; idx++) {
			selectedRows.addElement((CustomEntityTableHolder) m_sortedData.elementAt(rows[idx]));
		}

		return selectedRows;
	}


	/**
	 * Selects the rows that hold the given objects again, or clears the
	 * selection if the <code>Vector</code> is empty.
	 * <p>
	 *
	 */
	protected void reselectRows(Vector selectedAnimals)
	{
		int [] rows = new int[selectedAnimals.size()];

		for (int idx = 0; idx < selectedAnimals.size(); idx++)
		{
			for (int idx1 = 0; idx1 < m_sortedData.size(); idx1++)
			{
				// Matching is by identity, not equals(). An object no longer in the model leaves
				// its slot at 0, which selects the first row.
				if (selectedAnimals.elementAt(idx) == ((CustomEntityTableHolder)m_sortedData.elementAt(idx1)).value)
				{
					rows[idx] = idx1;
				}
			}
		}

		if (rows.length != 0)
		{
			ListSelectionModel selectionModel = m_table.getSelectionModel();
			for (int idx = 0; idx < rows.length; idx++)
			{
				// The first row replaces the old selection; the rest are added to it.
				if (idx == 0)
				{
					selectionModel.setSelectionInterval(rows[idx], rows[idx]);
				}
				else
				{
					selectionModel.addSelectionInterval(rows[idx], rows[idx]);
				}
			}

		}
		else	//no rows selected so clear selection.
		{
			m_table.clearSelection();
		}
	}


	/**
	 * Holds an entity of the table and caches its display values and
	 * sort keys so that updates to the table happen faster.
	 *
	* <p>
	 */
	public class CustomEntityTableHolder
	{
		/*
		 * Construct the holder, load all column values and add them to the table totals.
		 */
		public CustomEntityTableHolder(Object item)
		{
			// Both caches are sized to the column count before getValue fills displayValues. A
			// column added to the definition later would index past these arrays.
			values = new String[m_tableDef.getColumnInfo().length];
			displayValues = new Object[m_tableDef.getColumnInfo().length];

			value = (ParentEntity)item;

			for (int idx = 0; idx < displayValues.length; idx++)
			{
				getValue(idx);
			}

			//Add the totals
			updateTotals(m_tableTotals);
		}

		/*
		 * Add the fields that have numeric values into the
		 * table that keeps track of sums and averages for the table.
		 */
		public void updateTotals(Hashtable valueTable)
		{
			int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
			NumberFormat numFormat = new DecimalFormat("#.#");

			TableColumnInfo[] colDefs = m_tableDef.getColumnInfo();

			for (int idx = 0; idx < colDefs.length; idx++)
			{
				//if it is a numeric field, save it in the datatable that
				//stores the values for the table (used to show table totals);
				if (colDefs[idx].getColumnType() == 3 ||
						colDefs[idx].getColumnType() == 2 ||
						colDefs[idx].getColumnType() == 1)
				{

					// Each entry is {sum, count}, and it is updated in place, so the same array
					// keeps growing with each holder. For example, rows holding 3 and 5 give {8.0,
					// 2.0}, which is an average of 4.
					double [] values = (double[])valueTable.get(colDefs[idx].getColumnName());

					Object objectValue = value.getAttributeValue(
						m_tableDef.getColumnInfo()[idx].getColumnID(),currentYear);

					// integer columns skip values that can't be read as an int
					int intValue = Integer.MAX_VALUE;
					try
					{
						intValue = Integer.parseInt(objectValue.toString());
					}
					catch (Throwable ex) { }

					if ((colDefs[idx].getColumnType() != 1) ||
							(intValue < Integer.MAX_VALUE))
					{
						//start new totals if the column has none yet.
						if (values == null)
						{
							values = new double [2];
							values[0] = 0;
							values[1] = 0;
						}

						try
						{
							// The count and the put happen only after the parse succeeds. A column
							// in which nothing parses never gets an entry, and the caller sees
							// null for it.
							values[0] += numFormat.parse(objectValue.toString()).doubleValue();
							values[1] += 1;	//number of items in case we need to find average
							valueTable.put(colDefs[idx].getColumnName(),values);
						}
						catch (Throwable t) {	}
					}
				}
			}
		}


		/*
		 * Returns the attribute value for the column, loading and caching it
		 * on first use.
		 */
		public Object getValue(int column)
		{
			int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
			// A null attribute value is not cached and is fetched again on every call.
			if (displayValues[column] == null)
			{
				displayValues[column] = value.getAttributeValue(
					m_tableDef.getColumnInfo()[column].getColumnID(),currentYear);
			}

			return displayValues[column];
		}

		/**
		 * Creates the Excel cell for this object at the column passed in.
		 *
		 */
		public void createEXCELCell(HSSFRow excelRow, HSSFWorkbook wb, int column)
		{
			int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();

			Object displayValue = value.getAttributeValue(
				m_tableDef.getColumnInfo()[column].getColumnID(),currentYear);

			switch (m_tableDef.getColumnInfo()[column].getColumnType())
			{
			    case 0:
					excelRow.createCell((short)column).setCellValue(displayValue.toString());
					break;
			    case 4:
					excelRow.createCell((short)column).setCellValue(displayValue.toString());
					break;
		        case 1:
				    // Integer.MAX_VALUE in a type 1 column is written as an empty cell rather than
				    // as a number.
				    if (((Long)displayValue).longValue() == Integer.MAX_VALUE)
				    {
						excelRow.createCell((short)column).setCellValue("");
				    }
					else
					{
						HSSFCell cell = excelRow.createCell((short)column);

						cell.setCellValue(((Long)displayValue).longValue());
						HSSFCellStyle cellStyle = wb.createCellStyle();
						cellStyle.setDataFormat(HSSFDataFormat.getBuiltinFormat("0"));
						cell.setCellStyle(cellStyle);
					}

					break;
		        case 2:
					double dataValue = 0.0;
					boolean parseSuccessful = true;

					try
					{
						dataValue = Double.parseDouble(displayValue.toString());
					}
					catch (Throwable exc)
					{
						parseSuccessful = false;
					}

					if (parseSuccessful)
					{
						HSSFCell cell = excelRow.createCell((short)column);
						cell.setCellValue(dataValue);
						HSSFCellStyle cellStyle = wb.createCellStyle();
						cellStyle.setDataFormat(HSSFDataFormat.getBuiltinFormat("0.00"));
						cell.setCellStyle(cellStyle);
					}
					else
					{
						excelRow.createCell((short)column).setCellValue(displayValue.toString());
					}

					break;
		        case 5:

					// A date whose year is 0 is written as an empty cell.
					if (((Date)displayValue).getYear() == 0)
					{
						excelRow.createCell((short)column).setCellValue("");
					}
					else
					{
						HSSFCell cell = excelRow.createCell((short)column);
						cell.setCellValue(RanchCalculator.dateToCalendar(((Date)displayValue)));
						HSSFCellStyle cellStyle = wb.createCellStyle();
						cellStyle.setDataFormat(HSSFDataFormat.getBuiltinFormat("d-mmm-yy"));
						cell.setCellStyle(cellStyle);
					}

					break;
		        case 6:
					excelRow.createCell((short)column).setCellValue("");
					break;
			    case 3:
					dataValue = 0.0;
					parseSuccessful = true;

					try
					{
						dataValue = Double.parseDouble(displayValue.toString());
					}
					catch (Throwable exc)
					{
						parseSuccessful = false;
					}

					if (parseSuccessful)
					{
						// When the value parses, it is written as US currency text, not as a
						// numeric cell. Otherwise the raw text is written with a "$" prefix.
						NumberFormat formatter = DecimalFormat.getCurrencyInstance(Locale.US);
						excelRow.createCell((short)column).setCellValue(formatter.format(dataValue));
					}
					else
					{
						excelRow.createCell((short)column).setCellValue("$" + displayValue.toString());
					}

					break;
		        case 7:
					HSSFCell cell = excelRow.createCell((short)column);

					// Only BeefAnimal rows get a gender label; any other entity leaves an empty
					// cell. Genders other than 0 and 1 all use label 2.
					if (value instanceof BeefAnimal)
					{
						BeefAnimal animal = (BeefAnimal)value;

						if (animal.getGender() == 0)
				            cell.setCellValue(UIConstants.loadGenderString(0));
						else if (animal.getGender() == 1)
				            cell.setCellValue(UIConstants.loadGenderString(1));
						else
				            cell.setCellValue(UIConstants.loadGenderString(2));
					}

		            break;
		        case 8:
		        case 9:
		        case 10:
		        case 11:
		        case 12:
		        case 13:
		        case 14:
		        case 15:
		        case 16:
					// Only ParentEntity values have a display name to export; null and any other
					// value give an empty cell.
					if (displayValue == null)
					{
						excelRow.createCell((short)column).setCellValue("");
					}
					else if (displayValue instanceof ParentEntity)
					{
						excelRow.createCell((short)column).setCellValue(((ParentEntity)displayValue).getDisplayName());
					}
					else
					{
						excelRow.createCell((short)column).setCellValue("");
					}

					break;
			}
		}


		/**
		 * Returns the sort key of this object for the current sort column.
		 * The key starts with the column value and is followed by the unique
		 * display name and the unique id, separated by null characters.
		 * The key is cached per column.
		 */
		@Override
		public String toString()
		{
			// The key is cached per column in values[], so each column's key is built once per
			// holder, on the first call made while that column is the sort column.
			int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();

			if (values[m_sortMember] == null)
			{
				Object objectValue = value.getAttributeValue(m_tableDef.getColumnInfo()[m_sortMember].getColumnID(),
										currentYear);

				switch (m_tableDef.getColumnInfo()[m_sortMember].getColumnType())
				{
					case 0:
						// The "\0" separators sit below every printable character, so rows with
						// equal column values fall back to ordering by unique display name and
						// then unique id. A value that is a prefix of another orders before it
						// when the keys are compared as strings.
						values[m_sortMember] = objectValue + "\0" +
											   value.getUniqueDisplayName() + "\0" +
											   value.getUniqueId();

						break;
					case 1:
					{
						double dataValue = 0.0;
						boolean parseSuccessful = true;

						try
						{
							dataValue = Double.parseDouble(objectValue.toString());
						}
						catch (Throwable exc)
						{
							parseSuccessful = false;
						}

						String stringValue = dataValue + "";

						// Fixed-width numeric key so that string order matches numeric order. With
						// a field length of 6 and a value of 42, stringValue is "42.0" (4
						// characters), two zeroes are added and the key starts "z0042.0". A value
						// of -5 or text that can't be read starts with 'a', so it orders before
						// every positive value.
						StringBuffer buffer = new StringBuffer();

						//positive values sort after zero, negative and unreadable ones
						if (dataValue > 0 && parseSuccessful)
							buffer.append('z');
						else
							buffer.append('a');

						//insert the needed zeroes so that the number inserted is still of the
						//expected size.
						for (int idx=0; idx<m_tableDef.getColumnInfo()[m_sortMember].getFieldLength()-stringValue.length(); idx++)
						{
							buffer.append("0");
						}

						buffer.append(stringValue);
						values[m_sortMember] = buffer.toString() + "\0" +
											   value.getUniqueDisplayName() + "\0" +
											   value.getUniqueId();
						break;
					}
					case 4:
						values[m_sortMember] = objectValue + "\0" +
											   value.getUniqueDisplayName() + "\0" +
											   value.getUniqueId();
						break;
					case 2:
					case 3:
					{
						double dataValue = 0.0;
						boolean parseSuccessful = true;

						try
						{
							dataValue = Double.parseDouble(objectValue.toString());
						}
						catch (Throwable exc)
						{
							parseSuccessful = false;
						}

						String stringValue = dataValue + "";

						StringBuffer buffer = new StringBuffer();

						//positive values sort after zero, negative and unreadable ones
						if (dataValue > 0 && parseSuccessful)
							buffer.append('z');
						else
							buffer.append('a');

						//the length of the integer part decides how many zeroes
						//are needed in front of the number
						int length = stringValue.indexOf('.');
						if (length < 0)	//no decimal point and no fractional part
							length = stringValue.length(); //all the digits need be filled.

						//insert the needed zeroes so that the number inserted is still of the
						//expected size.
						for (int idx=0; idx<m_tableDef.getColumnInfo()[m_sortMember].getFieldLength()-length; idx++)
						{
							buffer.append("0");
						}

						buffer.append(stringValue);
						values[m_sortMember] = buffer.toString() + "\0" +
											   value.getUniqueDisplayName() + "\0" +
											   value.getUniqueId();
						break;
					}
					case 5:
						values[m_sortMember] = objectValue + "\0" +
											   value.getUniqueDisplayName() + "\0" +
											   value.getUniqueId();
						break;
					case 6:
						values[m_sortMember] = objectValue + "\0" +
											   value.getUniqueDisplayName() + "\0" +
											   value.getUniqueId();
						break;
					case 7:
						values[m_sortMember] = objectValue + "\0" +
											   value.getUniqueDisplayName() + "\0" +
											   value.getUniqueId();
						break;
					case 8:
						if (objectValue == null)
						{
							values[m_sortMember] = value.getUniqueDisplayName() + "\0" +
												   value.getUniqueId();
						}
						else
						{
							// For types 8 and 9, the related entity's unique name leads the key.
							// With no related entity, the key is this row's own name and id only.
							values[m_sortMember] = ((ParentEntity)objectValue).getUniqueDisplayName() + "\0" +
												   value.getUniqueDisplayName() + "\0" +
												   value.getUniqueId();
						}
						break;

					case 9:
						if (objectValue == null)
						{
							values[m_sortMember] = value.getUniqueDisplayName() + "\0" +
												   value.getUniqueId();
						}
						else
						{
							values[m_sortMember] = ((ParentEntity)objectValue).getUniqueDisplayName() + "\0" +
												   value.getUniqueDisplayName() + "\0" +
												   value.getUniqueId();
						}
						break;
					case 10:
						if (objectValue == null)
						{
							values[m_sortMember] = value.getUniqueDisplayName() + "\0" +
												   value.getUniqueId();
						}
						else
						{
							// Types 10 to 15 lead with the numeric value read from the related
							// entity's display name, followed by that entity's unique name and
							// this row's id.
							values[m_sortMember] = RanchCalculator.getNumericValue(((ParentEntity)objectValue).getDisplayName()) + "\0" +
												   ((ParentEntity)objectValue).getUniqueDisplayName() + "\0" +
												   value.getUniqueId();
						}
						break;
					case 11:
						if (objectValue == null)
						{
							values[m_sortMember] = value.getUniqueDisplayName() + "\0" +
												   value.getUniqueId();
						}
						else
						{
							values[m_sortMember] = RanchCalculator.getNumericValue(((ParentEntity)objectValue).getDisplayName()) + "\0" +
												   ((ParentEntity)objectValue).getUniqueDisplayName() + "\0" +
												   value.getUniqueId();
						}
						break;
					case 12:
						if (objectValue == null)
						{
							values[m_sortMember] = value.getUniqueDisplayName() + "\0" +
												   value.getUniqueId();
						}
						else
						{
							values[m_sortMember] = RanchCalculator.getNumericValue(((ParentEntity)objectValue).getDisplayName()) + "\0" +
												   ((ParentEntity)objectValue).getUniqueDisplayName() + "\0" +
												   value.getUniqueId();
						}
						break;
					case 13:
						if (objectValue == null)
						{
							values[m_sortMember] = value.getUniqueDisplayName() + "\0" +
												   value.getUniqueId();
						}
						else
						{
							values[m_sortMember] = RanchCalculator.getNumericValue(((ParentEntity)objectValue).getDisplayName()) + "\0" +
												   ((ParentEntity)objectValue).getUniqueDisplayName() + "\0" +
												   value.getUniqueId();
						}
						break;
					case 14:
						if (objectValue == null)
						{
							values[m_sortMember] = value.getUniqueDisplayName() + "\0" +
												   value.getUniqueId();
						}
						else
						{
							values[m_sortMember] = RanchCalculator.getNumericValue(((ParentEntity)objectValue).getDisplayName()) + "\0" +
												   ((ParentEntity)objectValue).getUniqueDisplayName() + "\0" +
												   value.getUniqueId();
						}
						break;
					case 15:
						if (objectValue == null)
						{
							values[m_sortMember] = value.getUniqueDisplayName() + "\0" +
												   value.getUniqueId();
						}
						else
						{
							values[m_sortMember] = RanchCalculator.getNumericValue(((ParentEntity)objectValue).getDisplayName()) + "\0" +
												   ((ParentEntity)objectValue).getUniqueDisplayName() + "\0" +
												   value.getUniqueId();
						}
						break;

				}
			}

			return values[m_sortMember];
		}


		////////////////////////////////////////////////////////
		//instance variables
		////////////////////////////////////////////////////////

		public ParentEntity value = null;
		protected String[] values;
		protected Object[] displayValues;
	}

	/**
	 * Return true if this table model supports totals, or false if
	 * it does not. This just determines whether the totals panel should
	 * be displayed in the UI.
	 */
	public boolean hasTotalsSupport()
	{
		TableColumnInfo[] colDefs = m_tableDef.getColumnInfo();

		for (int idx = 0; idx < colDefs.length; idx++)
		{
			//any numeric column means totals can be shown.
			if (colDefs[idx].getColumnType() == 3 ||
				colDefs[idx].getColumnType() == 2 ||
				colDefs[idx].getColumnType() == 1)
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Return a Hashtable with keys and values where the key is
	 * the name of a table column and the values is a 2 element array
	 * containing the sum of the values and count of the values of that column
	 * for the items displayed in the table.
	 */
	public Hashtable getTableTotals()
	{
		return m_tableTotals;
	}

	/**
	 * Return a Hashtable with keys and values where the key is
	 * the name of a table column and the values is a 2 element array
	 * containing the sum of the values and count of the values of that column
	 * for the items selected in the table, or return null if no
	 * items are selected.
	 */
	public Hashtable getSelectedTotals()
	{
		Vector selectedRows = getSelectedRowsInternal();

		// No selection returns null rather than an empty table, so callers must check for null.
		if (selectedRows != null && selectedRows.size() > 0)
		{
			Hashtable totals = new Hashtable();

			for (int idx = 0; idx < selectedRows.size(); idx++)
				((CustomEntityTableHolder)selectedRows.get(idx)).updateTotals(totals);

			return totals;
		}
		else
		{
			return null;
		}
	}


	/**
	 * Returns the help id string for the given column
	 *
	 */
	public String getHelpID(int column)
	{
		try
		{
			// An out-of-range column, or a definition without help ids, returns null instead of
			// throwing.
			return m_tableDef.getColumnInfo()[column].getHelpID();
		}
		catch (Throwable exc)
		{
			return null;
		}
	}

	/**
	 * Returns the width that is best to use
	 * for the column width.  Uses the column sizes of the table definition
	 * to determine the share of the column.
	 *
	 * Column: Column number that you wish to get the size for.
	 * Max width:  The maximum width that is available to display table information.
	 */
	public int getColumnWidth(int column, int maxWidth)
	{
		// Type 8 columns always count as 144 units, whatever their stored size.
		int totalWidth = 0;
		int reallocatedWidth = maxWidth;

		//first get the total width of the document
		for (int idx=0; idx < m_tableDef.getColumnInfo().length; idx++)
		{
			if (m_tableDef.getColumnInfo()[idx].getColumnType() == 8)
				totalWidth += 144;
			else
				totalWidth += m_tableDef.getColumnInfo()[idx].getColumnSize();
		}

		//the first column also receives the pixels left over by rounding
		if (column == 0)
		{
			//compute the pixels left over after rounding every column
			for (int idx = 0; idx < m_tableDef.getColumnInfo().length; idx++)
			{
				if (m_tableDef.getColumnInfo()[idx].getColumnType() == 8)
				{
					double percent = (double)144/(double)totalWidth;
					reallocatedWidth -= Math.round(maxWidth*percent);
				}
				else
				{
					double percent = (double)m_tableDef.getColumnInfo()[idx].getColumnSize()/(double)totalWidth;
					reallocatedWidth -= Math.round(maxWidth*percent);
				}
			}

			if (m_tableDef.getColumnInfo()[column].getColumnType() == 8)
			{
				double percent = (double)144/(double)totalWidth;
				return (int)Math.round(maxWidth*percent) + reallocatedWidth;
			}
			else
			{
				double percent = (double)m_tableDef.getColumnInfo()[column].getColumnSize()/(double)totalWidth;
				return (int)Math.round(maxWidth*percent) + reallocatedWidth;
			}
		}
		else
		{
			if (m_tableDef.getColumnInfo()[column].getColumnType() == 8)
			{
				double percent = (double)144/(double)totalWidth;
				return (int)Math.round(maxWidth*percent);
			}
			else
			{
				double percent = (double)m_tableDef.getColumnInfo()[column].getColumnSize()/(double)totalWidth;
				return (int)Math.round(maxWidth*percent);
			}
		}
	}

   /**
    * Create an Excel output for this table and the underlying objects.
    * Throw an exception that can be displayed if it can't be finished.
    *
    */
	public void printToExcel(String destination) throws IOException
	{
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet("RM Output");
		// Row 0 holds the column names, so data row i is written to sheet row i + 1.
		HSSFRow header = sheet.createRow(0);
		int rowInd, colInd;

		for (colInd = 0; colInd < getColumnCount(); colInd++)
		{
			header.createCell((short)colInd).setCellValue(getColumnName(colInd));
		}

		for (rowInd = 1; rowInd <= m_sortedData.size(); rowInd++)
		{
			HSSFRow row = sheet.createRow(rowInd);
			CustomEntityTableHolder dataValue = (CustomEntityTableHolder)m_sortedData.get(rowInd - 1);

			for (colInd = 0; colInd < getColumnCount(); colInd++)
			{
				dataValue.createEXCELCell(row, wb, colInd);
			}
		}

		File excelFile = new File(destination);

		// Any name without an "xls" extension gets ".xls" appended, so "report.txt" becomes
		// "report.txt.xls".
		if (RanchCalculator.getExtension(excelFile).equals("xls") == false)
		{
			destination = destination + ".xls";
			excelFile = new File(destination);
		}

		// An existing file is replaced, not appended to.
		if (excelFile.exists())
			excelFile.delete();

        excelFile.createNewFile();

        // If write throws, the stream is never closed and the IOException reaches the caller.
        FileOutputStream fileOut = new FileOutputStream(excelFile);
        wb.write(fileOut);
        fileOut.close();
	}


	///////////////////////////////////////////////
	//instance variables
	///////////////////////////////////////////////

	protected Vector m_tableChangeListeners = null;
	protected JTable m_table = null;
	protected TableDefinition m_tableDef = null;

	protected SortedVector m_sortedData = null;
	/**
	 * Direction 2 is the default, but the constructor replaces it with the table definition's
	 * saved direction.
	 */
	protected int m_sortDirection = 2;
	protected int m_sortMember = 0;
	protected int m_sortMemberId = 0;

	/**
	 * Keyed by column name; each value is a {sum, count} pair filled in by the holders.
	 */
	protected Hashtable m_tableTotals = new Hashtable();
}
