package com.renriRo.ranchManager.ui.main;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.data.equine.EquineAnimal;
import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.TableColumnInfo;
import com.renriRo.ranchManager.data.model.TableDefinition;
import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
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
 * Class that implements the table model that sits behind the table that displays
 *  custom entity data to the user.  This table supports sorting of data.
 *  <p>
 *  Because the operations that are performed by this class are common across all
 *   entity types, this class is designed as an abstract class from which the concrete
 *   classes are derived.
 */
public abstract class CustomEntityTableModel implements RanchManagerTableModel,
														PrintableTableModel 
{
	// Inner class used to handle aspects of sorting and serializing specific values
	//  to particular table cells
	/**
	 * Inner class used as a holder of values that are placed in this table model.  
	 *   It delgates directly to the elements that are placed in it and has the ability
	 *   to format and display those values with proper formatting and serialization
	 *   semantics.
	 * 
	 */
	public class CustomEntityTableHolder 
	{
		public ParentEntity value = null;
		protected String values[];
		protected Object displayValues[];
		
		/**
		 * Constructor for the holder.  Creates the actual holder and populates all of
		 *  the values.
		 * @param item Object to initialize the holder with
		 */
		public CustomEntityTableHolder (Object item)
		{
			// Initialize the holders
			values = new String[m_tableDef.getColumnInfo().length];;
			displayValues = new Object[m_tableDef.getColumnInfo().length];
			
			// Now loop through the columns that we have and initialize them
			value = (ParentEntity)item;
			// Every display value is computed up front, and this row is added to the model-wide
			// totals as soon as the holder is built.
			for (int idx = 0;idx < displayValues.length;idx++)
				getValue (idx);
			
			// Update the table totals
			updateTotals (m_tableTotals);
		}

		/**
		 * Updates the totals based on the information stored in this holder.
		 * @param valueTable Hashtable of totals to be updated
		 */
		public void updateTotals (Hashtable valueTable)
		{
			// Loop through all the columns
			int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
			// "#.#" is used only for parsing here, so it does not round the values being totalled.
			NumberFormat numFormat = new DecimalFormat ("#.#");
			TableColumnInfo colDefs[] = m_tableDef.getColumnInfo();
			for (int idx = 0;idx < colDefs.length;idx++)
			{
				// Handle the case where we need to total the values
				if ((colDefs[idx].getColumnType() == TableColumnInfo.COLUMN_TYPE_CURRENCY) ||
					(colDefs[idx].getColumnType() == TableColumnInfo.COLUMN_TYPE_DECIMAL) ||
					(colDefs[idx].getColumnType() == TableColumnInfo.COLUMN_TYPE_NUMERIC))
				{
					// Each total is stored as a two-element array: element 0 holds the running sum
					// and element 1 holds the number of values added. An average is sum divided by
					// count. For example, the values 2, 3 and 7 give {12.0, 3.0}.
					double values[] = (double[])valueTable.get (colDefs[idx].getColumnName ());
					Object objectValue = value.getAttributeValue (m_tableDef.getColumnInfo()[idx].getColumnID(),currentYear);
					// Integer.MAX_VALUE means "not parsed". For integer columns (type 1), a value
					// that fails to parse as an int is left out of the totals entirely.
					int intValue = Integer.MAX_VALUE;
					try {intValue = Integer.parseInt (objectValue.toString());}
					catch (Throwable throwErr) {};
					if ((colDefs[idx].getColumnType() != TableColumnInfo.COLUMN_TYPE_NUMERIC) ||
						(intValue < Integer.MAX_VALUE))
					{
						if (values == null)
						{
							values = new double[2];
							values[0] = 0.0d;
							values[1] = 0.0d;
						}
						try
						{
							// The put happens only after a successful parse, so a column whose
							// values never parse never gets a totals entry. The sum and the count
							// are incremented together, so they cannot drift apart.
							values[0] += numFormat.parse ((objectValue.toString())).doubleValue();
							values[1] += 1.0d;
							valueTable.put (colDefs[idx].getColumnName (),values);
						}
						catch (Throwable throwErr) {}
					}
				}
			}
		}
		
		/**
		 * Returns the value at a given index of this holder.  If the value has not
		 *  been calculated and cached yet, then this method will also calculate and
		 *  cache it.
		 * @param column Column ID to retrieve the value for
		 * @return Returns the object to display at the column index
		 */
		public Object getValue (int column)
		{
			int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
			// A value that getAttributeValue returns as null stays uncached, so it is looked up
			// again on every call.
			if (displayValues[column] == null)
				displayValues[column] = value.getAttributeValue (m_tableDef.getColumnInfo()[column].getColumnID(),currentYear);
			return (displayValues[column]);
		}	// getValue
		
		/**
		 * Creates a display cell in the EXCEL workbook for the value at the specified
		 *  column of the data value for this holder.  The index specified is the index
		 *  of the column value for the current actual value for that column.
		 * @param excelRow HSSFRow in the workbook in which to create the cell
		 * @param wb HSSFWorkbook used to create cell styles
		 * @param column Column within the row in which to place the value
		 */
		public void createEXCELCell(HSSFRow excelRow,HSSFWorkbook wb,int column)
		{
			int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
			// This reads the attribute afresh instead of using the displayValues cache, so the
			// export reflects the current year at the time of export.
			Object displayValue = value.getAttributeValue (m_tableDef.getColumnInfo()[column].getColumnID(),currentYear);
			switch (m_tableDef.getColumnInfo()[column].getColumnType())
			{
			  	case TableColumnInfo.COLUMN_TYPE_STRING :
			  		// Column indexes are cast to short, so an export supports at most 32767
			  		// columns.
			  		excelRow.createCell((short)column).setCellValue(displayValue.toString());
			  		break;
			  	case TableColumnInfo.COLUMN_TYPE_NUMERIC :
			  		// For integer columns, Integer.MAX_VALUE is the marker for "no value" and is
			  		// written as an empty cell.
			  		if (((Long)displayValue).longValue () == Integer.MAX_VALUE)
			  			excelRow.createCell((short)column).setCellValue("");
			  		else
					{
			  			HSSFCell cell = excelRow.createCell ((short)column);
			  			cell.setCellValue(((Long)displayValue).longValue ());
						HSSFCellStyle cellStyle = getExcelStyle (wb,"0");
						// Numeric and date cells share one cell style per built-in format.
						cell.setCellStyle (cellStyle);
					}
			  		break;
			  	case TableColumnInfo.COLUMN_TYPE_DECIMAL :
			  		double dataValue = 0.0d;
			  		boolean parseSuccessful = true;
			  		try {dataValue = Double.parseDouble (displayValue.toString ());} catch (Throwable excep) {parseSuccessful = false;}
			  		if (parseSuccessful)
					{
						HSSFCell cell = excelRow.createCell ((short)column);
						cell.setCellValue(dataValue);
						HSSFCellStyle cellStyle = getExcelStyle (wb,"0.00");
						cell.setCellStyle (cellStyle);
					}
			  		else
			  			excelRow.createCell((short)column).setCellValue(displayValue.toString());
			  		break;
			  	case TableColumnInfo.COLUMN_TYPE_CURRENCY :
			  		dataValue = 0.0d;
			  		parseSuccessful = true;
			  		try {dataValue = Double.parseDouble (displayValue.toString ());} catch (Throwable excep) {parseSuccessful = false;}
			  		if (parseSuccessful)
					{
						// Currency is written as text formatted for the US locale, not as a
						// number. A value that does not parse is written as text with a "$"
						// prefix.
						NumberFormat formatter = DecimalFormat.getCurrencyInstance (Locale.US);
			  			excelRow.createCell((short)column).setCellValue(formatter.format (dataValue));
					}
			  		else
			  			excelRow.createCell((short)column).setCellValue("$" + displayValue.toString());
			  		break;
			  	case TableColumnInfo.COLUMN_TYPE_BOOLEAN :
			  		excelRow.createCell((short)column).setCellValue(displayValue.toString());
			  		break;
			  	case TableColumnInfo.COLUMN_TYPE_DATE :
			  		// A date with year 0 counts as unset and is exported as an empty cell.
			  		if (((Date)displayValue).getYear() == 0)
			  			excelRow.createCell((short)column).setCellValue("");
			  		else
					{
						HSSFCell cell = excelRow.createCell ((short)column);
			  			cell.setCellValue(RanchCalculator.dateToCalendar ((Date)displayValue));
						HSSFCellStyle cellStyle = getExcelStyle (wb,"d-mmm-yy");
						cell.setCellStyle (cellStyle);
					}
			  		break;
			  	case TableColumnInfo.COLUMN_TYPE_NOTES :
			  		excelRow.createCell((short)column).setCellValue("");
			  		break;
			  	case TableColumnInfo.COLUMN_TYPE_GENDER :
				    // The gender text comes from the UIConstants class of the matching species.
				    // Any code other than 0 or 1 uses string 2. If the entity is none of the
				    // listed species, the cell stays blank.
				    HSSFCell cell = excelRow.createCell ((short)column);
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
				    else if (value instanceof SheepAnimal)
				    {
				    	SheepAnimal animal = (SheepAnimal)value;
				    	if (animal.getGender() == 0)
				    		cell.setCellValue(com.renriRo.ranchManager.ui.sheep.UIConstants.loadGenderString(0));
				    	else if (animal.getGender() == 1)
				    		cell.setCellValue(com.renriRo.ranchManager.ui.sheep.UIConstants.loadGenderString(1));
				    	else
				    		cell.setCellValue(com.renriRo.ranchManager.ui.sheep.UIConstants.loadGenderString(2));
				    }
				    else if (value instanceof GoatAnimal)
				    {
				    	GoatAnimal animal = (GoatAnimal)value;
				    	if (animal.getGender() == 0)
				    		cell.setCellValue(com.renriRo.ranchManager.ui.goat.UIConstants.loadGenderString(0));
				    	else if (animal.getGender() == 1)
				    		cell.setCellValue(com.renriRo.ranchManager.ui.goat.UIConstants.loadGenderString(1));
				    	else
				    		cell.setCellValue(com.renriRo.ranchManager.ui.goat.UIConstants.loadGenderString(2));
				    }
				    else if (value instanceof EquineAnimal)
				    {
				    	EquineAnimal animal = (EquineAnimal)value;
				    	if (animal.getGender() == 0)
				    		cell.setCellValue(com.renriRo.ranchManager.ui.equine.UIConstants.loadGenderString(0));
				    	else if (animal.getGender() == 1)
				    		cell.setCellValue(com.renriRo.ranchManager.ui.equine.UIConstants.loadGenderString(1));
				    	else
				    		cell.setCellValue(com.renriRo.ranchManager.ui.equine.UIConstants.loadGenderString(2));
				    }
				    else if (value instanceof WildlifeAnimal)
				    {
				    	WildlifeAnimal animal = (WildlifeAnimal)value;
				    	if (animal.getGender() == 0)
				    		cell.setCellValue(com.renriRo.ranchManager.ui.wildlife.UIConstants.loadGenderString(0));
				    	else if (animal.getGender() == 1)
				    		cell.setCellValue(com.renriRo.ranchManager.ui.wildlife.UIConstants.loadGenderString(1));
				    	else
				    		cell.setCellValue(com.renriRo.ranchManager.ui.wildlife.UIConstants.loadGenderString(2));
				    }
				    else if (value instanceof CanineAnimal)
				    {
				    	CanineAnimal animal = (CanineAnimal)value;
				    	if (animal.getGender() == 0)
				    		cell.setCellValue(com.renriRo.ranchManager.ui.canine.UIConstants.loadGenderString(0));
				    	else if (animal.getGender() == 1)
				    		cell.setCellValue(com.renriRo.ranchManager.ui.canine.UIConstants.loadGenderString(1));
				    	else
				    		cell.setCellValue(com.renriRo.ranchManager.ui.canine.UIConstants.loadGenderString(2));
				    }
				    else if (value instanceof CamelidAnimal)
				    {
				    	CamelidAnimal animal = (CamelidAnimal)value;
				    	if (animal.getGender() == 0)
				    		cell.setCellValue(com.renriRo.ranchManager.ui.camelid.UIConstants.loadGenderString(0));
				    	else if (animal.getGender() == 1)
				    		cell.setCellValue(com.renriRo.ranchManager.ui.camelid.UIConstants.loadGenderString(1));
				    	else
				    		cell.setCellValue(com.renriRo.ranchManager.ui.camelid.UIConstants.loadGenderString(2));
				    }
			  		break;
			  	case TableColumnInfo.COLUMN_TYPE_OWNER :
			  	case TableColumnInfo.COLUMN_TYPE_ENTITY :
			  	case TableColumnInfo.COLUMN_TYPE_BEEF_ANIMAL :
			  	case TableColumnInfo.COLUMN_TYPE_EQUINE_ANIMAL :
			  	case TableColumnInfo.COLUMN_TYPE_GOAT_ANIMAL :
			  	case TableColumnInfo.COLUMN_TYPE_SHEEP_ANIMAL :
			  	case TableColumnInfo.COLUMN_TYPE_WILDLIFE_ANIMAL :
			  	case TableColumnInfo.COLUMN_TYPE_CANINE_ANIMAL :
			  	case TableColumnInfo.COLUMN_TYPE_CAMELID_ANIMAL :
			  		// Link columns export the linked entity's display name. Null values and values
			  		// that are not entities export as empty text.
			  		if (displayValue == null)
			  			excelRow.createCell((short)column).setCellValue("");
			  		else if (displayValue instanceof ParentEntity)
			  			excelRow.createCell((short)column).setCellValue(((ParentEntity)displayValue).getDisplayName());
			  		else
			  			excelRow.createCell((short)column).setCellValue("");
			  		break;
			}
		}	// createEXCELCell
		
		/**
		 * Returns the string form of the holder.  The string form is used for 
		 *  sorting the values effectively.
		 * @return Returns the string form of the holder.
		 */
		public String toString()
		{
			// The sort key is built once per column and cached in values, so later calls for the
			// same sort column skip the attribute lookup and the string building.
			int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
			Object objectValue;
			if (values[m_sortMember] == null)
			{
				objectValue = value.getAttributeValue (m_tableDef.getColumnInfo()[m_sortMember].getColumnID(),currentYear);
				switch (m_tableDef.getColumnInfo()[m_sortMember].getColumnType())
				{
				  	case TableColumnInfo.COLUMN_TYPE_STRING :
				  		// Every key ends with the unique display name and unique id, each preceded
				  		// by a NUL character, so rows with equal column values still get distinct
				  		// keys in a fixed order.
				  		values[m_sortMember] = objectValue + "\0" + value.getUniqueDisplayName() + "\0" + value.getUniqueId();
				  		break;
				  	case TableColumnInfo.COLUMN_TYPE_NUMERIC :
				  		double dataValue = 0.0d;
				  		boolean parseSuccessful = true;
				  		try {dataValue = Double.parseDouble (objectValue.toString ());} catch (Throwable excep) {parseSuccessful = false;}
				  		String stringValue = dataValue + "";
				  		StringBuffer buffer = new StringBuffer ();
				  		// Numeric keys start with 'z' for positive values and 'a' for zero,
				  		// negative or unparseable ones. This makes every positive value sort after
				  		// all the others under a string comparison.
				  		if ((dataValue > 0.0d) && (parseSuccessful))
				  			buffer.append ('z');
				  		else
				  			buffer.append ('a');
				  		// The number is padded with leading zeros up to the column's field length
				  		// so that string order matches numeric order. For example, with a field
				  		// length of 6, the value 42 becomes "42.0", gets two zeros, and yields the
				  		// key "z0042.0".
				  		for (int idx = 0;idx < (m_tableDef.getColumnInfo()[m_sortMember].getFieldLength() - stringValue.length());idx++)
				  			buffer.append ("0");
				  		buffer.append (stringValue);
				  		values[m_sortMember] = buffer.toString () + "\0" + value.getUniqueDisplayName() + "\0" + value.getUniqueId();
				  		break;
				  	case TableColumnInfo.COLUMN_TYPE_DECIMAL :
				  	case TableColumnInfo.COLUMN_TYPE_CURRENCY :
				  		dataValue = 0.0d;
				  		parseSuccessful = true;
				  		try {dataValue = Double.parseDouble (objectValue.toString ());} catch (Throwable excep) {parseSuccessful = false;}
				  		stringValue = dataValue + "";
				  		buffer = new StringBuffer ();
				  		if ((dataValue > 0.0d) && (parseSuccessful))
				  			buffer.append ('z');
				  		else
				  			buffer.append ('a');
				  		// For decimal and currency columns, only the digits before the point count
				  		// toward the padding, so values with different fraction lengths still line
				  		// up. For example, with a field length of 6, the value 42.5 has two
				  		// integer digits, gets four zeros, and yields the key "z000042.5".
				  		int length = stringValue.indexOf ('.');
				  		if (length < 0)
				  			length = stringValue.length();
				  		for (int idx = 0;idx < (m_tableDef.getColumnInfo()[m_sortMember].getFieldLength() - length);idx++)
				  			buffer.append ("0");
				  		buffer.append (stringValue);
				  		values[m_sortMember] = buffer.toString () + "\0" + value.getUniqueDisplayName() + "\0" + value.getUniqueId();
				  		break;
				  	case TableColumnInfo.COLUMN_TYPE_BOOLEAN :
				  		values[m_sortMember] = objectValue + "\0" + value.getUniqueDisplayName() + "\0" + value.getUniqueId();
				  		break;
				  	case TableColumnInfo.COLUMN_TYPE_DATE :
				  		values[m_sortMember] = objectValue + "\0" + value.getUniqueDisplayName() + "\0" + value.getUniqueId();
				  		break;
				  	case TableColumnInfo.COLUMN_TYPE_NOTES :
				  		values[m_sortMember] = objectValue + "\0" + value.getUniqueDisplayName() + "\0" + value.getUniqueId();
				  		break;
				  	case TableColumnInfo.COLUMN_TYPE_GENDER :
				  		values[m_sortMember] = objectValue + "\0" + value.getUniqueDisplayName() + "\0" + value.getUniqueId();
				  		break;
				  	case TableColumnInfo.COLUMN_TYPE_OWNER :
				  		// When there is no linked entity, the key starts with this row's own name,
				  		// so empty links sort among themselves by that name.
				  		if (objectValue == null)
				  			values[m_sortMember] = value.getUniqueDisplayName() + "\0" + value.getUniqueId();
				  		else
				  			values[m_sortMember] = ((ParentEntity)objectValue).getUniqueDisplayName() + "\0" + value.getUniqueDisplayName() + "\0" + value.getUniqueId();
				  		break;
				  	case TableColumnInfo.COLUMN_TYPE_ENTITY :
				  		if (objectValue == null)
				  			values[m_sortMember] = value.getUniqueDisplayName() + "\0" + value.getUniqueId();
				  		else
				  			values[m_sortMember] = ((ParentEntity)objectValue).getUniqueDisplayName() + "\0" + value.getUniqueDisplayName() + "\0" + value.getUniqueId();
				  		break;
				  	case TableColumnInfo.COLUMN_TYPE_BEEF_ANIMAL :
				  		if (objectValue == null)
				  			values[m_sortMember] = value.getUniqueDisplayName() + "\0" + value.getUniqueId();
				  		else
				  			values[m_sortMember] = RanchCalculator.getNumericValue (((ParentEntity)objectValue).getDisplayName()) + "\0" + ((ParentEntity)objectValue).getUniqueDisplayName() + "\0" + value.getUniqueId();
				  		break;
				  	case TableColumnInfo.COLUMN_TYPE_EQUINE_ANIMAL :
				  		if (objectValue == null)
				  			values[m_sortMember] = value.getUniqueDisplayName() + "\0" + value.getUniqueId();
				  		else
				  			values[m_sortMember] = RanchCalculator.getNumericValue (((ParentEntity)objectValue).getDisplayName()) + "\0" + ((ParentEntity)objectValue).getUniqueDisplayName() + "\0" + value.getUniqueId();
				  		break;
				  	case TableColumnInfo.COLUMN_TYPE_GOAT_ANIMAL :
				  		if (objectValue == null)
				  			values[m_sortMember] = value.getUniqueDisplayName() + "\0" + value.getUniqueId();
				  		else
				  			values[m_sortMember] = RanchCalculator.getNumericValue (((ParentEntity)objectValue).getDisplayName()) + "\0" + ((ParentEntity)objectValue).getUniqueDisplayName() + "\0" + value.getUniqueId();
				  		break;
				  	case TableColumnInfo.COLUMN_TYPE_SHEEP_ANIMAL :
				  		if (objectValue == null)
				  			values[m_sortMember] = value.getUniqueDisplayName() + "\0" + value.getUniqueId();
				  		else
				  			values[m_sortMember] = RanchCalculator.getNumericValue (((ParentEntity)objectValue).getDisplayName()) + "\0" + ((ParentEntity)objectValue).getUniqueDisplayName() + "\0" + value.getUniqueId();
				  		break;
				  	case TableColumnInfo.COLUMN_TYPE_WILDLIFE_ANIMAL :
				  		if (objectValue == null)
				  			values[m_sortMember] = value.getUniqueDisplayName() + "\0" + value.getUniqueId();
				  		else
				  			values[m_sortMember] = RanchCalculator.getNumericValue (((ParentEntity)objectValue).getDisplayName()) + "\0" + ((ParentEntity)objectValue).getUniqueDisplayName() + "\0" + value.getUniqueId();
				  		break;
				  	case TableColumnInfo.COLUMN_TYPE_CANINE_ANIMAL :
				  		if (objectValue == null)
				  			values[m_sortMember] = value.getUniqueDisplayName() + "\0" + value.getUniqueId();
				  		else
				  			values[m_sortMember] = RanchCalculator.getNumericValue (((ParentEntity)objectValue).getDisplayName()) + "\0" + ((ParentEntity)objectValue).getUniqueDisplayName() + "\0" + value.getUniqueId();
				  		break;
				  	case TableColumnInfo.COLUMN_TYPE_CAMELID_ANIMAL :
				  		if (objectValue == null)
				  			values[m_sortMember] = value.getUniqueDisplayName() + "\0" + value.getUniqueId();
				  		else
				  			values[m_sortMember] = RanchCalculator.getNumericValue (((ParentEntity)objectValue).getDisplayName()) + "\0" + ((ParentEntity)objectValue).getUniqueDisplayName() + "\0" + value.getUniqueId();
				  		break;
				}
			}
			return (values[m_sortMember]);
		}		
	}	// inner class CustomEntityTableHolder
	
	/**
	 * Constructor for the Table Model.  The constructor requires the JTable object
	 *  so that we can handle the sorting of data based on GUI events, i.e. 
	 *  sorting arrows.
	 * @param table JTable that is using this model
	 * @param tableDef TableDefinition object defining the format of the table that we
	 *   are rendering.
	 */
	public CustomEntityTableModel (JTable table,TableDefinition tableDef)
	{
		m_tableDef = tableDef;
		m_sortDirection = m_tableDef.getSortDirection();
		m_sortMember = m_tableDef.getSortColumn();
		m_sortMemberId = m_tableDef.getColumnInfo()[m_sortMember].getColumnID();
		m_table = table;
		m_tableChangeListeners = new Vector (5,3);
		m_sortedData = new SortedVector ();
	}	// Constructor

	/**
	 * Returns the definition the implements this table model.
	 * @return Returns the definition the implements this table model.
	 */
	public TableDefinition getTableDefinition ()
	{
		return (m_tableDef);
	}	// getTableDefinition
	
	/**
	 * Adds the listener specified to this table model.
	 * @param listener TableModelListener to be added to this table
	 */
	public void addTableModelListener(TableModelListener listener) 
	{
		m_tableChangeListeners.addElement (listener);
	}	// addTableModelListener
	
	/**
	 * Removes the listener specified to this table model.
	 * @param listener TableModelListener to be removed from this table
	 */
	public void removeTableModelListener(TableModelListener listener) 
	{
		m_tableChangeListeners.removeElement (listener);
	}	// removeTableModelListener
	
	/**
	 * Method called to retrieve the number of columns that we have in our table.
	 * @return Returns the current number of columns defined in the table.
	 */
	public int getColumnCount () 
	{
		return (m_tableDef.getColumnInfo().length);
	}	// getColumnCount

    /**
     * Method calles to retrieve the number of rows that are in our table.
	 * @return Returns the number of rows defined in the table.
     */
    public int getRowCount() 
    {
    	return (m_sortedData.size());
    }	// getRowCount
    
    /**
     * This method indicates whether or not the specified cell is editable.  
     * @param row Row that is being queried.
     * @param col Column that is being queried.
     * @return This implementation always returns false, since editing is not
     *  supported.
     */
    public boolean isCellEditable(int row, int col) 
    {
    	return (false);
    }

    /**
     * Method used to retrieve the class type for a particular column.
     * @param col int indicating the column index to retrieve the value for
     * @return Returns the class type for a particular column.
     */
    public Class getColumnClass (int col) 
    {
    	return (CustomEntityTableHolder.class);
    }	// getColumnClass

    /**
     * Method used to retrieve the actual object for a particular cell.
     * @param row int indicating the row to retrieve the object for
     * @param col int indicating the column to retrieve the object for
     * @return Returns the current value that would be rendered in the specified cell.
     */
    public Object getValueAt(int row, int col) 
    {
    	CustomEntityTableHolder itemHolder = (CustomEntityTableHolder)m_sortedData.elementAt (row);
    	return (itemHolder);
    }	// getValueAt
    
    /**
     * Inserting objects is not supported by this model; this method does nothing.
     * @param value Object that would be inserted into the table model
     */
	public void insertObject (Object value)
	{
	}	// insertObject
	
    /**
     * Setting cell values is not supported by this model; this method does nothing.
     * @param object Object that would be stored at the specified location within the table.
     * @param row int indicating the row
     * @param col int indicating the column
     */
    public void setValueAt (Object object,int row,int col) 
    {
    }	// setValueAt
    
    /**
     * Updating objects is not supported by this model; this method does nothing.
     * @param value Object that would be updated in the table
     */
    public void updateObject (Object value)
    {
    }	// updateObject

	/**
	 * Method used to retrieve the name of a particular column.
	 * @param column int indicating the column to retrieve the name for
	 * @return String representing the name of the specified column.
	 */
    public String getColumnName (int column) 
    {
    	return (m_tableDef.getColumnInfo()[column].getColumnName());
    }	// getColumnName
    
    /**
     * Deleting rows is not supported by this model; this method does nothing.
     * @param rows int[] of rows in this table model that would be deleted.
     */
    public void deleteRows (int rows[])
    {
    }	// deleteRows
    
    /**
     * Populates this table with the initial set of data.  After this method is 
     *  called, the table holds all of the passed data, sorted appropriately.
     * @param data Vector containing all of the data that needs to be displayed
     *   to the user for this table.
     */
	public void populateInitialData (Vector data)
	{
    	// Clears the rows and the totals before repopulating. Each new holder adds its values to
    	// m_tableTotals.
    	m_tableTotals.clear ();
    	if (m_sortedData != null)
    		m_sortedData.removeAllElements ();
    	else
			m_sortedData = new SortedVector ();
		for (int idx = 0;idx < data.size();idx++)
		{
			// Create a new CustomEntityTableHolder for this object and add it to
			//  our sorted data
			CustomEntityTableHolder animalHolder = new CustomEntityTableHolder (data.elementAt (idx));
			// Rows are inserted in sorted order as they are added, using the holder's toString key
			// for the current sort column.
			m_sortedData.addSortedElement (animalHolder);
		}
	}	// populateInitialData
	
    /**
     * This model does not track newly created items.
     * @return Always returns null.
     */
    public Vector getNewItems ()
    {
    	Vector newObjects = null;
    	return (newObjects);
    }	// getNewItems
    
    /**
     * This model does not track deleted items.
     * @return Always returns null.
     */
    public Vector getDeletedItems ()
    {
    	return (null);
    }	// getDeletedItems
    
    /**
     * This model does not track updated items.
     * @return Always returns null.
     */
    public Vector getUpdatedItems ()
    {
    	return (null);
    }	// getUpdatedItems
    
    /**
     * Retrieves all of the items that are currently managed by this model.
     * @return Returns all of the items currently managed by this model.
     */
    public Vector getAllItems ()
    {
    	// The list is sized one larger than the row count. Items come back in the current display
    	// order.
    	Vector results = new Vector (m_sortedData.size () + 1);
    	for (int idx = 0;idx < m_sortedData.size ();idx++)
    		results.add (((CustomEntityTableHolder)m_sortedData.get (idx)).value);
    	return (results);
    }	// getAllItems

    /**
     * Returns the object being managed by this model located at the specified index.
     *  All objects returned by this method should be considered exactly be identical
     *  to the objects that are returned from the getAllItems method.
     * @param index Value indicating the index to retrieve the object for in this 
     *  table model.
     * @return Returns the object at the specified location.
     */
    public Object getObjectAt (int index)
    {
    	return (((CustomEntityTableHolder)m_sortedData.elementAt (index)).value);
    }
    
	/**
	 * Fires a table changed event to any of the listeners that have registered for
	 *  table change events for this model.
	 */
	protected void fireTableChangeEvent ()
	{
		TableModelEvent tableModelEvent = new TableModelEvent (this);
		// Listeners are called in the order they registered, all with one event that covers the
		// whole table.
		for (int idx = 0;idx < m_tableChangeListeners.size ();idx++)
		{
			TableModelListener listener = (TableModelListener)m_tableChangeListeners.elementAt (idx);
			listener.tableChanged (tableModelEvent);
		}
	}	// fireTableChangeEvent

	/**
	 * Returns the direction of the selected sort for this table.  A value of 0
	 *  means the table is unsorted.
	 * @return Returns the sort direction of the table.
	 */
	public int getSortDirection ()
	{
		return (m_sortDirection);
	}	// getSortDirection
	
	/**
	 * Sets the column that will be used in the sorting of data in this table model.
	 * @param columnName String naming the column containing the sort field.
	 */
	public void setSortingColumn (String columnName)
	{
		for (int idx = 0;idx < m_tableDef.getColumnInfo().length;idx++)
		{
			if (m_tableDef.getColumnInfo()[idx].getColumnName().equals(columnName))
			{
				m_sortMember = idx;
				// The column id is stored as well as the index, so that getSortingColumn can find
				// the column by id.
				m_sortMemberId = m_tableDef.getColumnInfo()[idx].getColumnID();
				m_tableDef.setSortColumn (m_sortMember);
			}
		}
		// The selection is captured as entity objects before the resort, because row indexes
		// change when the order changes.
		Vector selectedRows = getSelectedRows ();
    	resort ();
    	reselectRows (selectedRows);
	}	// setSortingColumn
	
	/**
	 * Returns the sort by column of this table.
	 * @return Returns the sortby column of this table.
	 */
	public String getSortingColumn ()
	{
		for (int idx = 0;idx < m_tableDef.getColumnInfo().length;idx++)
		{
			if (m_tableDef.getColumnInfo()[idx].getColumnID() == m_sortMemberId)
				return (m_tableDef.getColumnInfo()[idx].getColumnName());
		}
		// If no column has the stored sort id, the name of column 1 is returned. This requires at
		// least two columns.
		return (getColumnName(1));
	}	// getSortingColumn
	
	/**
	 * Returns the sort state of the table.
	 * @return Returns the sort state of the table.
	 */
	public boolean isSorting ()
	{
		if (m_sortDirection != 0)
			return (true);
		else
			return (false);
	}	// isSorting
	
	/**
	 * Returns whether the column of the table specified is sortable.
	 * @param column String naming the column to be sorted.
	 * @return Returns whether the column of the table is sortable.
	 */
	public boolean isColumnSortable (String column)
	{
		return (true);
	}	// isColumnSortable

	/**
	 * Sets the direction of the sort for this table.  A value of 0 leaves the
	 *  table unsorted; the sorted directions resort the data.
	 * @param direction Sort direction
	 */
	public void setSortDirection (int direction)
	{
		if (direction != m_sortDirection)
		{
			// The direction is written through to the table definition so that it is kept with the
			// definition.
			m_tableDef.setSortDirection (direction);
			m_sortDirection = direction;
			switch (m_sortDirection)
			{
				// Direction 0 only records the state and leaves the current order unchanged.
				case 0 :
					break;
				case 1 :
				{
					Vector selectedRows = getSelectedRows ();
					resort ();
					reselectRows (selectedRows);
				}
				case 2 :
					Vector selectedRows = getSelectedRows ();
					resort ();
					reselectRows (selectedRows);
			}
		}
	}	// setSortDirection
	
	/**
	 * Resorts the elements in this table model.  Resorting will cause all of the 
	 *  items that have already been added to the table to be resorted using the 
	 *  current column settings after which the table change events will be fired.  
	 */
	protected void resort ()
	{
		if (m_sortDirection == 1)
		{
    		// Direction 1 builds a SortedVector with argument 0 and direction 2 builds one with
    		// argument 1. Each resort rebuilds the whole list from the current rows.
    		SortedVector newSortedData = new SortedVector (0);
    		newSortedData.addSortedElements (m_sortedData);
    		m_sortedData = newSortedData;
		}
		else if (m_sortDirection == 2)
		{
    		SortedVector newSortedData = new SortedVector (1);
    		newSortedData.addSortedElements (m_sortedData);
    		m_sortedData = newSortedData;
		}
    	// Listeners are notified even when the direction is 0 and nothing was reordered.
    	fireTableChangeEvent ();
	}	// resort

	/**
	 * Returns the entity values of the currently selected rows in this table model.
	 *  If there are no selections in this table, then the returned Vector is empty.
	 * @return Returns the Vector of selected values
	 */
	public Vector getSelectedRows ()
	{
		int[] rows = m_table.getSelectedRows ();
		Vector selectedRows = new Vector (5,3);
		for (int idx = 0;((rows != null) && (idx < rows.length));idx++)
		{
			// Selected view indexes are used directly as model indexes, so the view must not
			// reorder rows on its own.
			CustomEntityTableHolder currentHolder = (CustomEntityTableHolder)m_sortedData.elementAt (rows[idx]);
			selectedRows.addElement (currentHolder.value);
		}
		return (selectedRows);
	}	// getSelectedRows
	
	/**
	 * Returns the currently selected rows in this table model.  The rows returned
	 *  are the model's internal value, the CustomEntityTableHolder object, of the items 
	 *  in this model.  If there are no selections in this table, then the returned
	 *  Vector is empty.
	 * @return Returns the Vector of selected internal values
	 */
	protected Vector getSelectedRowsInternal ()
	{
		int[] rows = m_table.getSelectedRows ();
		Vector selectedRows = new Vector (5,3);
		for (int idx = 0;((rows != null) && (idx < rows.length));idx++)
		{
			CustomEntityTableHolder currentHolder = (CustomEntityTableHolder)m_sortedData.elementAt (rows[idx]);
			selectedRows.addElement (currentHolder);
		}
		return (selectedRows);
	}	// getSelectedRowsInternal
	
	/**
	 * Restores the selected row by comparing the Vector of selected objects with
	 *  the Vector of values that are currently loaded in this table model.
	 * @param selectedRows Vector of objects that contains the objects that were
	 *  previously selected.
	 */
	protected void reselectRows (Vector selectedRows)
	{
		int rows[] = new int[selectedRows.size()];
		for (int idx = 0;idx < selectedRows.size();idx++)
		{
			for (int dataIdx = 0;dataIdx < m_sortedData.size();dataIdx++)
			{
				// Rows are matched by identity with the entity objects, not by equality, so the
				// same instances must still be in the model after a resort.
				if (selectedRows.elementAt (idx) == ((CustomEntityTableHolder)m_sortedData.elementAt (dataIdx)).value)
					rows[idx] = dataIdx;
			}
		}
		if (rows.length != 0)
		{
			ListSelectionModel selectionModel = m_table.getSelectionModel ();
			for (int idx = 0;idx < rows.length;idx++)
			{
				// The first row replaces any existing selection, and each later row is added to
				// it.
				if (idx == 0)
					selectionModel.setSelectionInterval (rows[idx],rows[idx]);
				else
					selectionModel.addSelectionInterval (rows[idx],rows[idx]);
			}
		}
		else
			m_table.clearSelection ();
	}	// reselectRows

	public String getHelpID (int column)
	{
		// An out-of-range column or any other failure returns null instead of throwing.
		try {return (m_tableDef.getColumnInfo()[column].getHelpID ());}
		catch (Throwable exc) {return (null);}
	}	// getHelpID

	/**
	 * Returns the column width for the table used in the printing operations
	 *  that this model supports.&nbsp;  This method takes as a parameter the column
	 *  of the table to get the width for, and also a total page width indicator.&nbsp;
	 *  This information is used to ensure that the width of the column is adjusted
	 *  accordingly to the page width.
	 * @param column The column index of the column to return the column width.  
	 *  This value should be between 0 and the column count - 1.
	 * @param pageWidth The width of the page that the column is being printed on.
	 * @return Returns the column width to use while printing the column
	 */
	public int getColumnWidth (int column,int pageWidth)
	{
		// Columns of type 8 count with a fixed width of 144
		int totalWidth = 0;
		// Each column gets a share of pageWidth in proportion to its size, with type 8 columns
		// counted as 144. Whatever rounding leaves over goes to column 0. For example, with three
		// columns of size 1 on a page width of 100, each column rounds to 33, the remainder is 1,
		// and column 0 gets 34, so the widths always add up to pageWidth.
		int remainder = pageWidth;
		for (int idx = 0;idx < m_tableDef.getColumnInfo().length;idx++)
		{
			if (m_tableDef.getColumnInfo()[idx].getColumnType() == TableColumnInfo.COLUMN_TYPE_OWNER)
				totalWidth += 144;
			else
				totalWidth += m_tableDef.getColumnInfo()[idx].getColumnSize();
		}
		if (column == 0)
		{
			for (int idx = 0;idx < m_tableDef.getColumnInfo().length;idx++)
			{
				if (m_tableDef.getColumnInfo()[idx].getColumnType() == TableColumnInfo.COLUMN_TYPE_OWNER)
				{
					// The remainder is computed with the same rounding used for the returned
					// widths, so that column 0 absorbs exactly the rounding error.
					double percent = 144.0d / (double)totalWidth;
					remainder -= Math.round ((double)pageWidth * percent);
				}
				else
				{
					double percent = (double)m_tableDef.getColumnInfo()[idx].getColumnSize() / (double)totalWidth;
					remainder -= Math.round ((double)pageWidth * percent);
				}
			}
			if (m_tableDef.getColumnInfo()[column].getColumnType() == TableColumnInfo.COLUMN_TYPE_OWNER)
			{
				double percent = 144.0d / (double)totalWidth;
				return ((int)Math.round ((double)pageWidth * percent) + remainder);
			}
			else
			{
				double percent = (double)m_tableDef.getColumnInfo()[column].getColumnSize() / (double)totalWidth;
				return ((int)Math.round ((double)pageWidth * percent) + remainder);
			}
		}
		else
		{
			if (m_tableDef.getColumnInfo()[column].getColumnType() == TableColumnInfo.COLUMN_TYPE_OWNER)
			{
				double percent = 144.0d / (double)totalWidth;
				return ((int)Math.round ((double)pageWidth * percent));
			}
			else
			{
				double percent = (double)m_tableDef.getColumnInfo()[column].getColumnSize() / (double)totalWidth;
				return ((int)Math.round ((double)pageWidth * percent));
			}
		}
	}	// getColumnWidth	

	/**
	 * Prints the contents of this table model to an EXCEL file.  The method will
	 *  throw an exception if the file can not be written to for some reason.
	 * @param filePath File path to write the EXCEL information to
	 */
	public void printToExcel (String filePath)
		throws IOException
	{
		// Create a new HSSFWorkbook
		HSSFWorkbook wb = new HSSFWorkbook ();
		HSSFSheet sheet = wb.createSheet ("RM Output");

		// Create the header row, i.e. the names of the columns
		HSSFRow header = sheet.createRow (0);
		for (int idx = 0;idx < getColumnCount ();idx++)
			header.createCell ((short)idx).setCellValue (getColumnName (idx));
		
		// Loop through all of the data rows, and print each one to the EXCEL file
		for (int rowInd = 1;rowInd <= m_sortedData.size ();rowInd++)
		{
			// Create the data row
			HSSFRow row = sheet.createRow (rowInd);
			
			// Get the holder value for this cell
			CustomEntityTableHolder dataValue = (CustomEntityTableHolder)m_sortedData.get (rowInd-1);
			
			// Loop through the columns and place each value in the EXCEL file
			for (int colInd = 0;colInd < getColumnCount ();colInd++)
				dataValue.createEXCELCell (row,wb,colInd);
		}

		// Create the file. If it does not have the xls extension, then add 
		//  the .xls extension
		File excelFile = new File (filePath);
		// When the extension is not "xls", ".xls" is appended to the full path, so "out.txt"
		// becomes "out.txt.xls".
		if (!RanchCalculator.getExtension (excelFile).equals ("xls"))
		{
			filePath += ".xls";
			excelFile = new File (filePath);
		}
		if (excelFile.exists ())
			excelFile.delete ();
		excelFile.createNewFile ();
		// If write throws, the stream is not closed by this method.
		FileOutputStream fileOut = new FileOutputStream (excelFile);
		wb.write (fileOut);
		fileOut.close ();
	}	// printToExcel

	private HSSFCellStyle getExcelStyle (HSSFWorkbook wb,String format)
	{
		if (m_excelStyleBook != wb)
		{
			m_excelStyleBook = wb;
			m_excelStyles = new Hashtable ();
		}
		HSSFCellStyle cellStyle = (HSSFCellStyle)m_excelStyles.get (format);
		if (cellStyle == null)
		{
			cellStyle = wb.createCellStyle ();
			cellStyle.setDataFormat (HSSFDataFormat.getBuiltinFormat (format));
			m_excelStyles.put (format,cellStyle);
		}
		return (cellStyle);
	}	// getExcelStyle

	/**
	 * Totals are supported when at least one column is of type 1, 2 or 3, the same types that
	 * updateTotals adds up.
	 */
	public boolean hasTotalsSupport ()
	{
		TableColumnInfo colDefs[] = m_tableDef.getColumnInfo();
		for (int idx = 0;idx < colDefs.length;idx++)
		{
			// Handle the case where we need to total the values
			if ((colDefs[idx].getColumnType() == TableColumnInfo.COLUMN_TYPE_CURRENCY) ||
				(colDefs[idx].getColumnType() == TableColumnInfo.COLUMN_TYPE_DECIMAL) ||
				(colDefs[idx].getColumnType() == TableColumnInfo.COLUMN_TYPE_NUMERIC))
				return (true);
		}
		return (false);
	}	// hasTotalsSupport

	/**
	 * Returns the running totals of all the items placed in this table model.
	 * @return Returns the Hashtable of totals, keyed by column name.
	 */
	public Hashtable getTableTotals ()
	{
		return (m_tableTotals);
	}	// getTableTotals

	public Hashtable getSelectedTotals ()
	{
		Vector selectedRows = getSelectedRowsInternal ();
		// Returns null rather than an empty table when no rows are selected. The totals cover only
		// the selected rows.
		if ((selectedRows != null) && (selectedRows.size() > 0))
		{
			Hashtable totals = new Hashtable ();
			for (int idx = 0;idx < selectedRows.size();idx++)
			{
				CustomEntityTableHolder itemHolder = (CustomEntityTableHolder)selectedRows.get (idx);
				itemHolder.updateTotals (totals);
			}
			return (totals);
		}
		else
			return (null);
	}	// getSelectedTotals

	protected Vector m_tableChangeListeners = null;
	protected JTable m_table = null;
	protected TableDefinition m_tableDef = null;
    protected SortedVector m_sortedData = null;
	/**
	 * Direction and sort column are replaced by the constructor with the values from the table
	 * definition.
	 */
	protected int m_sortDirection = 2;
	protected int m_sortMember = 0;
	protected int m_sortMemberId = 0;
	/**
	 * Totals are keyed by column name, so two columns with the same name share one entry.
	 */
	protected Hashtable m_tableTotals = new Hashtable ();
	private HSSFWorkbook m_excelStyleBook = null;
	private Hashtable m_excelStyles = null;
}	// CustomEntityTableModel
