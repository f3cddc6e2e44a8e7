package com.renriRo.ranchManager.ui.beef.calfCrop;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.model.DataCategory;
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

public
class CalfCropTableModel implements RanchManagerTableModel, PrintableTableModel
{
	/**
	 *	This is the inner-class whose instances are stored
	 * inside the table model vectors and provide a toString() value
	 * based on the current data structures values.
	 */
	public class BeefAnimalTableHolder
	{
		//	Sort key values
		public static final int SORT_OWNER = 0;
		/**
		 * These values double as column indexes. getSortingColumn passes SORT_ID straight to
		 * getColumnName, so each constant must equal the index of its column.
		 */
		public static final int SORT_BIRTH_DATE = 1;
		public static final int SORT_ID = 2;
		public static final int SORT_SEX = 3;
		public static final int SORT_SIRE = 4;
		public static final int SORT_DAM = 5;
		public static final int SORT_AGE = 6;
		public static final int SORT_MARK = 7;

		/**
		 * The information describing the beef animal's characteristics.
		 */
		public BeefAnimal value = null;

		/**
		 * Constructor for the <code>BeefAnimalTableHolder</code> class.
		 *
		 * @param <code>item</code> is the value this instance stores.
		 */
		public BeefAnimalTableHolder(Object item)
		{
			// Any non-BeefAnimal item fails here with a ClassCastException.
			value = (BeefAnimal)item;
		}

		/**
		 * The text description of the underlying ranch record.
		 */
		public String toString()
		{
			// The returned string serves as the sort key for the column chosen by m_sortMember, so
			// every case builds a value whose plain string order is the intended row order.
			int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
			switch (m_sortMember)
			{
				case SORT_OWNER	:
					Owner owner = value.getOwnerForYear(currentYear);
					// An animal with no owner for the year gets "Z", so it sorts after names that
					// start with an uppercase letter before Z.
					String ownerString = (owner != null ?
						owner.getDisplayName() : "Z");
					StringBuffer ownerBuffer = new StringBuffer(150);
					ownerBuffer.append(ownerString);
					int sizeValue = ownerString.length();
					// Pads the owner name with NUL characters up to 100 so the birth date part
					// always starts at the same position. NUL sorts below every printable
					// character, so "Ann" plus 97 NULs comes before "Anna" plus 96 NULs. Names of
					// 100 characters or more get no padding.
					for (int index = 0; index < (100 - sizeValue); ++index)
						ownerBuffer.append("\0");
					String ownerID =
						(value.getOwnerForYear(currentYear) != null ?
						value.getOwnerForYear(currentYear).getUniqueId() + "" : "Z");
					// Birth date, then owner id, then the animal's unique id break ties between
					// equal owner names. The unique id keeps keys distinct even when every other
					// field matches.
					ownerBuffer.append(value.getBirthDate()+"\0"+
						ownerID+"\0"+value.getUniqueId());
					return ownerBuffer.toString();

				case SORT_BIRTH_DATE	:
					String ownerID2 =
						(value.getOwnerForYear(currentYear) != null ?
						value.getOwnerForYear(currentYear).getUniqueId() + "" : "Z");
					// Same tail as the owner key without the padded name, so animals born on the
					// same date group by owner id and then by unique id.
					return (value.getBirthDate()+"\0"+
						ownerID2+"\0"+value.getUniqueId());

				case SORT_ID	:
					String tagId = value.getDisplayName();
					StringBuffer idBuffer = new StringBuffer(100);
					// Puts the numeric value of the tag first and the raw tag second, so tags with
					// numbers sort by that value before their text. Birth year and unique id
					// settle duplicate tags.
					idBuffer.append(RanchCalculator.getNumericValue(
						value.getDisplayName())).append("\0");
					idBuffer.append(tagId);
					idBuffer.append("\0").append(value.getBirthDate().getYear()+"")
						.append("\0").append(value.getUniqueId()+"");
					return idBuffer.toString();

				case SORT_SEX	:
					// Gender groups the rows and the unique id keeps each key distinct.
					return value.getGender()+"\0"+value.getUniqueId();

				case SORT_SIRE	:
					BeefAnimal sire = value.getSire();
					if (sire == null)
					{
						// An animal with no sire gets "Z" followed directly by its unique id with
						// no NUL separator, so these rows group together, ordered by that id.
						StringBuffer sireBuffer = new StringBuffer("Z");
						sireBuffer.append(value.getUniqueId());
						return sireBuffer.toString();
					}
					else
						return sire.getDisplayName()+"\0"+
							sire.getBirthDate().getYear()+"\0"+value.getUniqueId();

				case SORT_DAM	:
					BeefAnimal dam = value.getDam();
					if (dam == null)
					{
						// Same rule as a missing sire: "Z" plus the unique id.
						StringBuffer sireBuffer = new StringBuffer("Z");
						sireBuffer.append(value.getUniqueId());
						return sireBuffer.toString();
					}
					else
						return dam.getDisplayName()+"\0"+
							dam.getBirthDate().getYear()+"\0"+value.getUniqueId();

				case SORT_AGE	:
					// An animal with no dam counts as age 0 for this sort.
					String ageValue = (value.getDam() == null ?
						0 + "" : value.getDam().
							getAgeForYear(currentYear) + "");
					StringBuffer ageBuffer = new StringBuffer(11);
					int sizeValue2 = ageValue.length();
					// Left-pads the age with zeros to 10 digits so string order matches number
					// order. For example, 7 becomes "0000000007" and 12 becomes "0000000012";
					// unpadded, "12" would sort before "7".
					for (int index = 0; index < (10 - sizeValue2); ++index)
						ageBuffer.append("0");
					ageBuffer.append(ageValue);
					return ageBuffer.toString()+value+"\0"+value.getUniqueId();

				case SORT_MARK	:
					boolean alive = true;
					boolean calved = false;
					boolean purchased = false;
					boolean sold = false;
					boolean marked = false;
					boolean treated = false;
					boolean twin = false;

					//	Determine if the animal is no longer alive which implies it
					// was removed - sold, died, franchised
					BeefAnimal animal = (BeefAnimal)value;
					// Checks survival into the following year, so an animal removed at any point
					// during the viewed year counts as not alive.
					if (!animal.isAlive(currentYear + 1))
						alive = false;

					//	Determine if the animal has calved during the year
					if (animal.hasCalvedInYear(currentYear))
						calved = true;

					//	Determine if the animal was treated during the year
					if (animal.wasTreatedInYear(currentYear))
						treated = true;

					//	Determine if the animal was purchased during the
					// year.
					if (animal.isPurchasedInYear(currentYear))
						purchased = true;

					//	Determine if the animal was sold during the year
					if (animal.isSoldInYear(currentYear))
						sold = true;

					//	Figure out if the animal needed to be marked
					if (((BeefAnimal)animal).getMarkAnimal())
						marked = true;

					if (animal.isTwin())
						twin = true;

					// Each flag appears as the text "true" or "false". Since "false" sorts before
					// "true", animals with a flag unset come first at that position. The flags
					// compare in this exact order, so reordering the appends changes the sort.
					StringBuffer marks = new StringBuffer();
					marks.append(alive + "").append(calved + "");
					marks.append(treated+"").append(purchased + "");
					marks.append(sold + "").append(marked + "");
					// After the flags come the numeric tag value, the twin flag, the tag text and
					// the unique id. These break ties between animals with the same flags.
					marks.append("\0")
						.append(RanchCalculator.getNumericValue(
							value.getDisplayName()));
					marks.append(twin + "").append("\0");
					marks.append(value.getDisplayName());
					marks.append(value.getUniqueId());

					return marks.toString();

			}
			// Only reached when m_sortMember holds none of the constants above. Every such row
			// then gets the same empty key.
			return "";
		}
	}

	/**
	 * Constructor for the <code>CalfCropTableModel</code> class.
	 *
	 * @param <code>table</code> specifies the displayed table.
	 */
	public CalfCropTableModel(JTable table)
	{
		super();
		int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
		JProgressBar progressModel = RanchManagerApplication.getProgressBar();
		RanchManagerApplication.setStatusText(UIConstants.loadString(
			"S_STATUS_LOADING_CALF_CROP"));

		//	Save the table
		m_table = table;
		m_tableChangeListeners = new Vector<TableModelListener>(5, 3);
		m_sortedData = new SortedVector();

		/*
		 * Load the data for the current calf crop year and put it
		 * in a sorted vector.
		 */
		DataCategory category = RanchManagerDataModel.getInstance().
			retrieveDataCategory("BeefAnimalCategory");
		Vector animals = new Vector(50, 25);
		BeefAnimal animal;
		//	Get the ids of the records
		Enumeration ids = category.getEntityIds();
		// The progress bar runs from 0 to the number of records in the category, and the loop
		// below moves it once every 10 records.
		progressModel.setValue(0);
		progressModel.setMinimum(0);
		progressModel.setMaximum(category.getCount());

		//	Loop through the records looking for 'current year' animals
		int index = 1;
		while(ids.hasMoreElements())
		{
			//	Get the next id from the enumeration
			String nextId = (String)ids.nextElement();

			//	Load the 'next' animal from the data store
			animal = (BeefAnimal)category.loadEntity(nextId);

			/* See if the animal was:
			-	not born in November or December in the currently viewed calf crop
			-	born in November or December the previous year and the currently viewed calf crop
			*/
			if ((currentYear == animal.getBirthDate().getYear() &&
				animal.getBirthDate().getMonth() != 12 &&
				animal.getBirthDate().getMonth() != 11) ||

				((animal.getBirthDate().getMonth() == 12 ||
				animal.getBirthDate().getMonth() == 11) &&
				animal.getBirthDate().getYear() == (currentYear - 1)))
			{
				// Only animals for which isRaised() returns true are listed and counted.
				if (animal.isRaised())
				{
					animals.add(animal);
					// An owner whose unique id is "0" marks the animal as owned. Every other
					// animal, including one with no owner for the year, counts as managed.
					if (animal.getOwnerForYear(currentYear) != null &&
						animal.getOwnerForYear(currentYear).getUniqueId().equals("0"))
						++m_ownedCount;
					else
						++m_managedCount;

					/**
					 * This calculates the total numbers for
					 * bulls, steers and heifers for the current year crop.
					 */
					if (animal.getGender() == 0)
						++m_bullCount;
					else if (animal.getGender() == 1)
						++m_heiferCount;
					else
						++m_steerCount;

					// The total equals the bull, heifer and steer counts added together, and also
					// the owned and managed counts added together.
					++m_totalCount;
				}
			}

			//	Check to see if progress bar needs updated
			if ((index % 10) == 0)
			{
				//	Need to update the progress bar
				progressModel.setValue(index++);
			}
			else
				++index;
		}

		//	Populate the table with the initial data elements sorted
		populateInitialData(animals);

		//	Reset the progress bar model
		progressModel.setValue(0);

		//	Clear the state line
		RanchManagerApplication.setStatusText("");
	}

	/**
	 * This method adds a listener which wants to be notified
	 * about and potentially change the contents of the model.
	 *
	 * @param <code>listener</code> the listener which wants to
	 * be notified about or change the model.
	 */
	public void addTableModelListener(TableModelListener listener)
	{
		m_tableChangeListeners.addElement(listener);
	}

	/**
	 * This method removes a listener which wants to be notified
	 * about and potentially change the contents of the model.
	 *
	 * @param <code>listener</code> the listener which wants to
	 * be removed.
	 */
	public void removeTableModelListener(TableModelListener listener)
	{
		m_tableChangeListeners.removeElement(listener);
	}

	/**
	 * This method returns the columns displayed in the table.
	 *
	 * @return the number of columns displayed in the table.
	 */
	public int getColumnCount()
	{
		// Must stay in step with getColumnName, getHelpID, getColumnWidth and the sort constants,
		// which all assume columns 0 to 7.
		return 8;
	}

	/**
	 * This method returns the number of rows in the table which
	 * should correspond to the number of items in the sorted vector.
	 *
	 * @return the number of rows in the table.
	 */
	public int getRowCount()
	{
		return m_sortedData.size();
	}

	/**
	 * This method checks to see if the given cell of the
	 * table is currently editable.
	 *
	 * @return true if the cell is editable, false otherwise.
	 */
	public boolean isCellEditable(int row, int col)
	{
		return false;
	}

	/**
	 * This method retrieves the class type for a given column
	 * in the table. In our case it is always a BeefAnimal.
	 *
	 * @param <code>col</code> is the column for whose class
	 * type information we are getting.
	 *
	 * @return the class name.
	 */
	public Class getColumnClass(int col)
	{
		return BeefAnimal.class;
	}

	/**
	 * This method returns the underlying data item for a given
	 * row and column of the table.
	 *
	 * @param <code>row</code> the row of the table whose information
	 * should be displayed.
	 * @param <code>col</code> the column of the table whose information
	 * should be displayed.
	 *
	 * @return the underlying data object assoicated with the table
	 * position.
	 */
	public Object getValueAt(int row, int col)
	{
		//	Get the holder for the row and return its value
		BeefAnimalTableHolder itemHolder = (BeefAnimalTableHolder)
			m_sortedData.elementAt(row);

		return itemHolder.value;
	}

	/**
	 * This method returns the value for a specified column.
	 *
	 * @param <code>column</code> the column to get the name for.
	 *
	 * @return The name for the column.
	 */
	public String getColumnName(int column)
	{
		if (column == 0)
			return UIConstants.loadString("S_OWNER_TITLE");
		else
		if (column == 1)
			return UIConstants.loadString("S_BIRTH_DATE_LABEL");
		else
		if (column == 2)
			return UIConstants.loadString("S_ID_LABEL");
		else
		if (column == 3)
			return UIConstants.loadString("S_GENDER_LABEL");
		else
		if (column == 4)
			return UIConstants.loadString("S_SIRE_LABEL");
		else
		if (column == 5)
			return UIConstants.loadString("S_DAM_LABEL");
		else
		if (column == 6)
			return UIConstants.loadString("S_AGE_LABEL");
		else
		if (column == 7)
			return UIConstants.loadString("S_MARK_LABEL");
		// Returned for any column outside 0 to 7.
		return "-?-";
	}

	/**
	 * This method is called to initialize a vector of values into the
	 * table model. The initial data needs to be held sorted and formatted
	 * so <state>BeefAnimalTableHolder</state> objects are created for each
	 * object in the vector.
	 *
	 * @param <code>data</code> is the initial collection of data to be set
	 * into the model.
	 */
	public void populateInitialData(Vector data)
	{
		// Clears any existing rows first, so calling this again replaces the data instead of
		// adding to it.
		if (m_sortedData != null)
			m_sortedData.removeAllElements();
		else
			m_sortedData = new SortedVector();

		for (int index = 0; index < data.size(); ++index)
		{
			//	For each item in the vector, create a wrapper and sort it
			BeefAnimal item = (BeefAnimal) data.elementAt(index);
			BeefAnimalTableHolder animalHolder = new BeefAnimalTableHolder(item);
			// Each holder goes in at its sorted position, based on the sort member in effect when
			// it is added.
			m_sortedData.addSortedElement(animalHolder);
		}
		// Applies the current sort direction to the new rows.
		resort();
	}

	/**
	 * This method is used to set the current sort direction.
	 *
	 * @param <code>direction</code> the current sort direction.
	 */
	public void setSortDirection( int direction )
	{
		// Setting the current direction again does nothing, so no resort and no change event
		// happen.
		if(direction == m_sortDirection)
			return;
		m_sortDirection = direction;

		switch( m_sortDirection )
		{
			case 1:
				Vector selectedRows = getSelectedRows();
				resort();
				reselectRows(selectedRows);
				//	Falls through to the descending handling
			case 2:
				selectedRows = getSelectedRows();
				resort();
				reselectRows(selectedRows);

				break;
			// Direction 0 means unsorted. The current row order is kept and no event is fired.
			case 0:
			default:
		}
	}

	/**
	 * This method is used to get the current sort direction.
	 *
	 * @return the current sort direction.
	 */
	public int getSortDirection()
	{
		return m_sortDirection;
	}

	/**
	 * This method is used to set the column of data used
	 * when sorting occurs
	 *
	 * @param <code>columnName</code> is the column to sort by.
	 */
	public void setSortingColumn(String columnName)
	{
		//	Owner Column
		if(getColumnName( 0 ).equals(columnName))
		{
			m_sortMember = BeefAnimalTableHolder.SORT_OWNER;
		}
		//	Birth Date Column
		else
		if(getColumnName( 1 ).equals(columnName))
		{
			m_sortMember = BeefAnimalTableHolder.SORT_BIRTH_DATE;
		}
		//	ID Column
		else
		if(getColumnName( 2 ).equals(columnName))
		{
			m_sortMember = BeefAnimalTableHolder.SORT_ID;
		}
		//	Sex Column
		else
		if(getColumnName( 3 ).equals(columnName))
		{
			m_sortMember = BeefAnimalTableHolder.SORT_SEX;
		}
		//	Sire Column
		else
		if(getColumnName( 4 ).equals(columnName))
		{
			m_sortMember = BeefAnimalTableHolder.SORT_SIRE;
		}
		//	Dam Column
		else
		if(getColumnName( 5 ).equals(columnName))
		{
			m_sortMember = BeefAnimalTableHolder.SORT_DAM;
		}
		//	Age Column
		else
		if(getColumnName( 6 ).equals(columnName))
		{
			m_sortMember = BeefAnimalTableHolder.SORT_AGE;
		}
		//	Mark Column
		else
		if(getColumnName( 7 ).equals(columnName))
		{
			m_sortMember = BeefAnimalTableHolder.SORT_MARK;
		}

		// Resorts even when columnName matches no column; in that case the previous sort member
		// stays in effect.
		Vector selectedRows = getSelectedRows();
		resort();
		reselectRows(selectedRows);
	}

	/**
	 * This method is used to get the column which is currently used
	 * when sorting occurs.
	 *
	 * @return the column currently used.
	 */
	public String getSortingColumn()
	{
		if(m_sortMember == BeefAnimalTableHolder.SORT_OWNER)
			return getColumnName( 0 );
		else
		if(m_sortMember == BeefAnimalTableHolder.SORT_BIRTH_DATE)
			return getColumnName( 1 );
		else
		if(m_sortMember == BeefAnimalTableHolder.SORT_ID)
			return getColumnName( 2 );
		else
		if(m_sortMember == BeefAnimalTableHolder.SORT_SEX)
			return getColumnName( 3 );
		else
		if(m_sortMember == BeefAnimalTableHolder.SORT_SIRE)
			return getColumnName( 4 );
		else
		if(m_sortMember == BeefAnimalTableHolder.SORT_DAM)
			return getColumnName( 5 );
		else
		if(m_sortMember == BeefAnimalTableHolder.SORT_AGE)
			return getColumnName( 6 );
		else
		if(m_sortMember == BeefAnimalTableHolder.SORT_MARK)
			return getColumnName( 7 );
		// Falls back to the ID column. This relies on SORT_ID equalling that column's index.
		return getColumnName( BeefAnimalTableHolder.SORT_ID );
	}

	/**
	 * This method is used to determine whether there is
	 * sortability for this column.
	 *
	 *	Any column can be sorted in this table.
	 *
	 * @param <code> columnName </code> is the name of the column to
	 * check sortability for.
	 */
	public boolean isColumnSortable( String columnName )
	{
		return true;
	}

	/**
	 * Are we sorting?
	 *
	 * @return true if the table is sorting false if it isn't.
	 */
	public boolean isSorting()
	{
		if( m_sortDirection != 0 )
			return true;
		else
			return false;
	}

	/**
	 * Inserting objects is not supported by this model.
	 *
	 * @param <code>object</code> is the new object.
	 */
	public void insertObject(Object object)
	{}

	/**
	 * Cells of this model are not editable, so values are ignored.
	 */
	public void setValueAt(Object value, int row, int col)
	{}

	/**
	 * Updating objects is not supported by this model.
	 *
	 * @param <code>object</code> is the object being updated.
	 */
	public void updateObject(Object object)
	{}

	/**
	 * Deleting rows is not supported by this model.
	 *
	 * @param <code>rows</code> the indicies of items to be deleted.
	 */
	public void deleteRows(int[] rows)
	{}

	/**
	 * @return always null; this model does not track new items.
	 */
	public Vector getNewItems()
	{
		return null;
	}

	/**
	 * @return always null; this model does not track deleted items.
	 */
	public Vector getDeletedItems()
	{
		return null;
	}

	/**
	 * @return always null; this model does not track updated items.
	 */
	public Vector getUpdatedItems()
	{
		return null;
	}

	/**
	 * @return the collection of Object values managed by the table. This is
	 * useful in non table contexts as well
	 */
	public Vector getAllItems()
	{
		Vector results = new Vector(m_sortedData.size() + 1);

		for(int index = 0; index < m_sortedData.size(); ++index)
		{
			BeefAnimalTableHolder wrapper = (BeefAnimalTableHolder)m_sortedData.get(index);
			results.add(wrapper.value);
		}
		return results;
	}

	/**
	 * @return the Object value stored at the given row value with the context
	 * of the data model. This enables alternative uses for the data model other
	 * than a table based view.
	 *
	 * @param <code>row</code> the row to return from the array.
	 */
	public Object getObjectAt(int row)
	{
		//	Extract the object
		return ((BeefAnimalTableHolder)m_sortedData.elementAt(row)).value;
	}

	/**
	 * @return the number of animals owned in this calf crop.
	 */
	public int getOwnedCount()
	{
		return m_ownedCount;
	}

	/**
	 * @return the number of animals managed in this calf crop.
	 */
	public int getManagedCount()
	{
		return m_managedCount;
	}

	/**
	 * @return the total number of animals in this calf crop.
	 */
	public int getTotalCount()
	{
		return m_totalCount;
	}

	/**
	 * @return the number of bulls in this calf crop.
	 */
	public int getBullCount()
	{
		return m_bullCount;
	}

	/**
	 * @return the number of heifers in this calf crop.
	 */
	public int getHeiferCount()
	{
		return m_heiferCount;
	}

	/**
	 * @return the number of steers in this calf crop.
	 */
	public int getSteerCount()
	{
		return m_steerCount;
	}

	/**
	 * This method fires a table change event for any listeners
	 * registered with the instance.
	 */
	protected void fireTableChangeEvent()
	{
		TableModelEvent tableModelEvent = new TableModelEvent(this);

		for(int index = 0; index < m_tableChangeListeners.size(); ++index)
		{
			TableModelListener listener = (TableModelListener)
					m_tableChangeListeners.elementAt(index);

			listener.tableChanged(tableModelEvent);
		}
	}

	/**
	 * This method is used to resort the table model based upon the
	 * given column and sort direction.
	 */
	protected void resort()
	{
		//	Setup a new collection
		SortedVector newSortedData = null;
		// Direction 1 keeps ascending key order. Direction 2 sorts ascending and then copies in
		// reverse. Every call, whatever the direction, fires a change event.
		if(m_sortDirection == 1)
		{
			newSortedData = new SortedVector();
			newSortedData.addSortedElements(m_sortedData);
			m_sortedData = newSortedData;
		}
		else
		if(m_sortDirection == 2)
		{
			newSortedData = new SortedVector();
			newSortedData.addSortedElements(m_sortedData);
			m_sortedData = newSortedData;

			newSortedData = new SortedVector();
			int size = m_sortedData.size();
			for(int index = 0; index < size; ++index)
			{
				// Uses plain add rather than a sorted insert, so the reversed order is kept as
				// built.
				newSortedData.add(m_sortedData.elementAt((size - index) - 1));
			}

			//	Assign it back in place
			m_sortedData = newSortedData;
			newSortedData = null;
		}
		// Listeners are told the whole table changed, since one event with no row range is fired.
		fireTableChangeEvent();
	}

	/**
	 * This method is used to get the objects which represent the selected rows
	 * from the <state>JTable</state>.
	 *
	 * @return A collection of selected objects.
	 */
	protected Vector getSelectedRows()
	{
		//	Determine what rows are currently selected so they can
		// be reselected after the resort takes place.
		int[] rows = m_table.getSelectedRows();

		//	Add objects representing the rows to a vector
		Vector selectedRows = new Vector(5, 3);
		for(int index = 0;
			rows != null && index < rows.length; ++index)
		{
			// Stores the holder objects, not the animals. resort() copies the same holder
			// references into its new vectors, which lets reselectRows find them with ==.
			selectedRows.addElement(m_sortedData.elementAt(rows[index]));
		}
		return selectedRows;
	}

	/**
	 * This method is used to re-select rows from the <state>JTable</state> after a
	 * resort.
	 *
	 * @param <code>selectedRows</code> The row objects which were selected before
	 * the resort took place.
	 */
	protected void reselectRows(Vector selectedRows)
	{
		//	First get the new indices for the selected rows
		int[] rows = new int[selectedRows.size()];
		for(int index = 0; index < selectedRows.size(); ++index)
		{
			for(int index1 = 0; index1 < m_sortedData.size(); ++index1)
			{
				// Matches by reference, not by equals(), so only the exact holder objects from
				// before the resort are found.
				if(selectedRows.elementAt(index) ==
					m_sortedData.elementAt(index1))
				{
					rows[index] = index1;
				}
			}
		}

		//	Now reselect the rows
		if(rows.length != 0)
		{
			ListSelectionModel selectionModel =
				m_table.getSelectionModel();

			for(int index = 0; index < rows.length; ++index)
			{
				if (index == 0)
				{
					// The first row replaces any existing selection. Each later row is added to
					// it.
					selectionModel.
						setSelectionInterval(rows[index], rows[index]);
				}
				else
				{
					selectionModel.
						addSelectionInterval(rows[index], rows[index]);
				}
			}
		}
		else
			m_table.clearSelection();
	}

	/**
	 * This returns the context senstive help id for a particular column of the
	 * model or null if the column has no context sensitive help.
	 *
	 *	@param column is the column for which assistance is needed.
	 */
	public String getHelpID(int column)
	{
		String id = null;

		// Any column outside 0 to 7 has no help id and gets null.
		switch(column)
		{
		case 0:
			id = "beef.calfCrop.csh.table.ownerColumn";
			break;
		case 1:
			id = "beef.calfCrop.csh.table.birthDateColumn";
			break;
		case 2:
			id = "beef.calfCrop.csh.table.idColumn";
			break;
		case 3:
			id = "beef.calfCrop.csh.table.sexColumn";
			break;
		case 4:
			id = "beef.calfCrop.csh.table.sireColumn";
			break;
		case 5:
			id = "beef.calfCrop.csh.table.damColumn";
			break;
		case 6:
			id = "beef.calfCrop.csh.table.ageColumn";
			break;
		case 7:
			id = "beef.calfCrop.csh.table.notesColumn";
			break;
		}
		return id;
	}

	/**
	 * This method returns the printed column width for the given table column.
	 *
	 * @param column is the indexed column whose information is been requested.
	 * @param pageWidth is a hint used by the model to create relative column widths.
	 * @return the preferred column width.
	 */
	public int getColumnWidth(int column, int pageWidth)
	{
		switch(column)
		{
		case 0:
			return -1;
		case 1:
			return -2;
		case 2:
			return -1;
		case 3:
			return -2;
		case 4:
			return -1;
		case 5:
			return -1;
		case 6:
			return -2;
		case 7:
			// Only the mark column asks for a fixed width. The other columns return negative
			// values.
			return 110;
		default:
			return -2;
		}
	}

	/**
	 * This method indicates whether the totals can be retrieved for the
	 * table rows.
	 *
	 * @return true if the table implements support for displaying totals
	 * at the bottom of columns.
	 */
	public boolean hasTotalsSupport()
	{
		return false;
	}

	/**
	 * @return the totals for the displayed table
	 */
	public Hashtable getTableTotals()
	{
		return null;
	}

	/**
	 * @return the totals for the selected rows.
	 */
	public Hashtable getSelectedTotals()
	{
		return null;
	}

	private Vector m_tableChangeListeners = null;
	private JTable m_table = null;
	private SortedVector m_sortedData = null;
	/**
	 * Starts at direction 2 with rows keyed by birth date.
	 */
	private int m_sortDirection = 2;
	private int m_sortMember = BeefAnimalTableHolder.SORT_BIRTH_DATE;
	private int m_ownedCount = 0;
	private int m_managedCount = 0;
	private int m_totalCount = 0;
	private int m_bullCount = 0;
	private int m_heiferCount = 0;
	private int m_steerCount = 0;
}
