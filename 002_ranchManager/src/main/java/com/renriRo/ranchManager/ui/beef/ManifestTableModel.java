package com.renriRo.ranchManager.ui.beef;

import com.renriRo.ranchManager.data.beef.AnimalIDRecord;
import com.renriRo.ranchManager.data.beef.AnimalPerformanceData;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.reports.PrintableTableModel;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Read-only Swing table model over a sorted list of holders, one per animal, each wrapping that
 * animal's performance data for the current year. Rows are ordered by the string each holder's
 * toString builds from the current sort column.
 */
public class ManifestTableModel
	implements RanchManagerTableModel, PrintableTableModel
{

	/**
	  * This is the default constructor for this class.  It is used to create a new model from the information in the
	  *  Vector given.
	  */
	public ManifestTableModel(JTable caller, Vector initialData)
	{
		super();

		// The returned year is discarded; populateInitialData reads it again itself.
		RanchManagerApplication.getApplicationFrame().getCurrentYear();
		m_table = caller;
		m_tableChangeListeners = new Vector(5, 3);

		// Must exist before populateInitialData, which adds every row through sorted inserts.
		m_sortedData = new SortedVector();

		//create the initial model data
		populateInitialData(initialData);

		RanchManagerApplication.setStatusText("");
	}

	/**
	 * Listeners are kept in a plain Vector and get the same event object on each resort.
	 */
	public void addTableModelListener(TableModelListener l)
	{
		m_tableChangeListeners.addElement(l);
	}

	public void removeTableModelListener(TableModelListener l)
	{
		m_tableChangeListeners.removeElement(l);
	}

	public int getColumnCount()
	{
		return 7;
	}

	public int getRowCount()
	{
		return m_sortedData.size();
	}

	public boolean isCellEditable(int rowIndex,
	                              int columnIndex)
	{
		return false;
	}

	public Class getColumnClass(int columnIndex)
	{
		// Every column reports the same class and getValueAt returns the whole holder value, so
		// any renderer must pick the field by column.
		return AnimalPerformanceData.class;
	}

	/**
	  * Note that this table model is generally READ ONLY so this method should never be invoked.
	  */
	public void setValueAt(Object aValue,
	                       int rowIndex,
	                       int columnIndex)
	{
	}

	public Object getValueAt(int rowIndex,
	                         int columnIndex)
	{
		BeefAnimalPerformanceTableHolder itemHolder =
			(BeefAnimalPerformanceTableHolder) m_sortedData.elementAt(rowIndex);

		// The column index is not used; the row's AnimalPerformanceData object is returned for all
		// seven columns.
		return itemHolder.value;
	}

	public String getColumnName(int columnIndex)
	{
		if (columnIndex == 0)
		{
			return UIConstants.loadString("S_ID_LABEL");
		}
		else if (columnIndex == 1)
		{
			return UIConstants.loadString("S_BIRTH_DATE_LABEL");
		}
		else if (columnIndex == 2)
		{
			return UIConstants.loadString("S_TRACKING_ID_LABEL");
		}
		else if (columnIndex == 3)
		{
			return UIConstants.loadString("S_PLASTIC_TAG_LABEL");
		}
		else if (columnIndex == 4)
		{
			return UIConstants.loadString("S_BRISKET_TAG_LABEL");
		}
		else if (columnIndex == 5)
		{
			return UIConstants.loadString("S_METAL_TAG_LABEL");
		}
		else if (columnIndex == 6)
		{
			return UIConstants.loadString("S_TATTOO_LABEL");
		}

		return "-?-";
	}

	/**
	 * Clears and rebuilds the rows from a Vector of BeefAnimal, using the owner of each animal for
	 * the current year. No table change event is fired here, so a caller refreshing an existing
	 * table must notify listeners itself.
	 */
	public void populateInitialData(Vector initialData)
	{
		int year = RanchManagerApplication.getApplicationFrame().getCurrentYear();

		if (m_sortedData != null)
		{
			m_sortedData.removeAllElements();
		}
		else
		{
			m_sortedData = new SortedVector();
		}

		//create the initial model data
		for (int idx = 0; idx < initialData.size(); idx++)
		{
			BeefAnimal item = (BeefAnimal) initialData.elementAt(idx);
			// Holder sort keys are computed from m_sortMember at insert time, so rows are ordered
			// by whatever column is current.
			BeefAnimalPerformanceTableHolder animalHolder =
				new BeefAnimalPerformanceTableHolder(item.getPerformanceData(item.getOwnerForYear(year), year));

			//Always use the sorted adds here
			m_sortedData.addSortedElement(animalHolder);
		}
	}

	/**
	 * Direction 0 means unsorted, 1 ascending, 2 descending. Setting the value it already holds
	 * does nothing.
	 */
	public void setSortDirection(int sortDirection)
	{
		if (sortDirection != this.m_sortDirection)
		{
			m_sortDirection = sortDirection;

			switch (m_sortDirection)
			{
				case 0:
				{
					break;
				}

				// No break here, so ascending falls through into the descending case and ends up
				// sorted and reversed a second time.
				case 1:
				{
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
			}
		}
	}

	public int getSortDirection()
	{
		return m_sortDirection;
	}

	public void setSortingColumn(String sortString)
	{
		// The column is matched by its localized header text, so the labels must be distinct. A
		// string that matches nothing keeps the previous sort column but still resorts.
		if (getColumnName(BeefAnimalPerformanceTableHolder.SORT_ID).equals(sortString))
		{
			m_sortMember = BeefAnimalPerformanceTableHolder.SORT_ID;
		}
		// This is a new if, not an else-if, so a match on the ID label is still checked against
		// the other labels.
		if (getColumnName(BeefAnimalPerformanceTableHolder.SORT_BIRTH_DATE).equals(sortString))
		{
			m_sortMember = BeefAnimalPerformanceTableHolder.SORT_BIRTH_DATE;
		}
		else if (getColumnName(BeefAnimalPerformanceTableHolder.SORT_TRACKING).equals(sortString))
		{
			m_sortMember = BeefAnimalPerformanceTableHolder.SORT_TRACKING;
		}
		else if (getColumnName(BeefAnimalPerformanceTableHolder.SORT_PLASTIC).equals(sortString))
		{
			m_sortMember = BeefAnimalPerformanceTableHolder.SORT_PLASTIC;
		}
		else if (getColumnName(BeefAnimalPerformanceTableHolder.SORT_BRISKET).equals(sortString))
		{
			m_sortMember = BeefAnimalPerformanceTableHolder.SORT_BRISKET;
		}
		else if (getColumnName(BeefAnimalPerformanceTableHolder.SORT_METAL).equals(sortString))
		{
			m_sortMember = BeefAnimalPerformanceTableHolder.SORT_METAL;
		}
		else if (getColumnName(BeefAnimalPerformanceTableHolder.SORT_TATTOO).equals(sortString))
		{
			m_sortMember = BeefAnimalPerformanceTableHolder.SORT_TATTOO;
		}

		Vector selectedRows = getSelectedRows();

		resort();

		reselectRows(selectedRows);
	}

	public boolean isColumnSortable(String sortString)
	{
		return true;
	}

	/**
	 * Only direction 0 counts as not sorting.
	 */
	public boolean isSorting()
	{
		if (m_sortDirection != 0)
		{
			return true;
		}

		return false;
	}

	/**
	 * Insert, update, delete and the change lists do nothing here because the model is read only;
	 * the three getters return null rather than empty Vectors.
	 */
	public void insertObject(Object newObject)
	{
	}

	public void updateObject(Object updatedObject)
	{
	}

	public void deleteRows(int[] deleteThese)
	{
	}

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

	public Vector getAllItems()
	{
		Vector results = new Vector(m_sortedData.size() + 1);

		for (int idx = 0; idx < m_sortedData.size(); idx++)
		{
			results.add(((BeefAnimalPerformanceTableHolder) m_sortedData.get(idx)).value);
		}

		return results;
	}

	public Object getObjectAt(int row)
	{
		return ((BeefAnimalPerformanceTableHolder) m_sortedData.elementAt(row)).value;
	}

	/**
	 * Returns the animal values in current display order, which printing and other callers rely
	 * on.
	 */
	public Vector getOrderedAnimals()
	{
		Vector result = new Vector(m_sortedData.size());

		for (int sizeValue = m_sortedData.size(), idx = 0; idx < sizeValue; idx++)
		{
			result.add(((BeefAnimalPerformanceTableHolder) m_sortedData.elementAt(idx)).value);
		}

		return result;
	}

	protected void fireTableChangeEvent()
	{
		//Create a new event for the listeners
		TableModelEvent tableModelEvent = new TableModelEvent(this);

		for (int sizeValue = m_tableChangeListeners.size(), idx = 0; idx < sizeValue; idx++)
		{
			TableModelListener listener = (TableModelListener) m_tableChangeListeners.elementAt(idx);
			listener.tableChanged(tableModelEvent);
		}
	}

	/**
	 * Builds a fresh SortedVector so every key is recomputed against the current sort column.
	 * Descending takes the ascending order and copies it back to front with plain add, which keeps
	 * the reversed order. Direction 0 leaves the order unchanged but still fires the event.
	 */
	protected void resort()
	{
		if (m_sortDirection == 1)  //ascending sort.
		{
			SortedVector newSortedData = new SortedVector();
			newSortedData.addSortedElements(m_sortedData);
			m_sortedData = newSortedData;
		}
		else if (m_sortDirection == 2)  //descending sort.
		{
			SortedVector newSortedData = new SortedVector();
			newSortedData.addSortedElements(m_sortedData);
			m_sortedData = newSortedData;

			newSortedData = new SortedVector();
			int size = m_sortedData.size();
			for (int idx = 0; idx < size; idx++)
			{
				// For size 3, idx 0,1,2 copies elements 2,1,0.
				newSortedData.add(m_sortedData.elementAt(size - idx - 1));
			}
			m_sortedData = newSortedData;
			newSortedData = null;
		}

		fireTableChangeEvent();
	}

	/**
	 * Selection is neither saved nor restored, so a resort leaves the table's selected row indexes
	 * pointing at whatever rows now sit there.
	 */
	protected Vector getSelectedRows()
	{
		return new Vector(1, 3);
	}

	protected void reselectRows(Vector selectedRows)
	{
	}

	public String getHelpID(int column)
	{
		switch (column)
		{
			case 0:
			{
				return "beef.manifest.csh.manifesttable.idColumn";
			}

			case 1:
			{
				return "beef.manifest.csh.manifesttable.birthDateColumn";
			}

			case 2:
			{
				return "beef.manifest.csh.manifesttable.trackingColumn";
			}

			case 3:
			{
				return "beef.manifest.csh.manifesttable.plasticColumn";
			}

			case 4:
			{
				return "beef.manifest.csh.manifesttable.brisketColumn";
			}

			case 5:
			{
				return "beef.manifest.csh.manifesttable.metalColumn";
			}

			case 6:
			{
				return "beef.manifest.csh.manifesttable.tattooColumn";
			}

			default:
				return null;
		}
	}

	/**
	 * Column 0 gets width code -1 and every other column -2; the page width is not used.
	 */
	public int getColumnWidth(int column, int pageWidth)
	{
		switch (column)
		{
			case 0:
			{
				return -1;
			}

			case 1:
			{
				return -2;
			}

			case 2:
			{
				return -2;
			}

			case 3:
			{
				return -2;
			}

			case 4:
			{
				return -2;
			}

			case 5:
			{
				return -2;
			}

			case 6:
			{
				return -2;
			}

			default:
				return -2;
		}
	}

	/**
	  * Sub class for holding the actual cattle for this table.
	  */
	public class BeefAnimalPerformanceTableHolder
	{

		/**
		  * Constructor defined for this class.
		  */
		public BeefAnimalPerformanceTableHolder(Object item)
		{
			super();

			value = (AnimalPerformanceData) item;
		}

		/**
		  * Method used to return a String that can be used for the purpose of sorting values.
		  */
		public String toString()
		{
			int year = RanchManagerApplication.getApplicationFrame().getCurrentYear();
			BeefAnimal animal = value.getAnimal();

			if (m_sortMember == SORT_ID)
			{
				String name = animal.getDisplayName();
				StringBuffer buffer = new StringBuffer(100);
				// The numeric value of the display name comes first, then the name itself, birth
				// year and id. The numeric part is compared as text, not as a number.
				buffer.append(RanchCalculator.getNumericValue(animal.getDisplayName())).append("\0");
				buffer.append(name);

				//add this stuff on there so they are still in a consistent and predictable order.
				buffer.append("\0").append("" + animal.getBirthDate().getYear()).append("\0").append("" + animal.getUniqueId());

				return buffer.toString();
			}
			else if (m_sortMember == SORT_BIRTH_DATE)
			{
				String owner;

				if (animal.getOwnerForYear(year) == null)
				{
					// Animals with no owner for the current year get "Z" instead of an owner id,
					// so they sort after numeric ids.
					owner = "Z";  //sort nulls at the end.
				}
				else
				{
					owner = "" + animal.getOwnerForYear(year).getUniqueId();
				}

				return animal.getBirthDate() + "\0" + owner + "\0" + animal.getUniqueId();
			}
			else if (m_sortMember == SORT_TRACKING)
			{
				AnimalIDRecord trackingRecord = animal.getLatestAnimalIDRecord();
				// An animal without an ID record sorts with an empty tracking part, ahead of all
				// others.
				String id = "" + ((trackingRecord == null) ? "" : trackingRecord.getID());
				StringBuffer buffer = new StringBuffer();
				buffer.append(id);

				return buffer.toString() + "\0" + animal.getUniqueId();
			}
			else if (m_sortMember == SORT_PLASTIC)
			{
				// Concatenating with "" turns a null tag into the text "null", which then sorts as
				// ordinary text.
				String id = "" + animal.getPlasticEarTag();
				StringBuffer buffer = new StringBuffer();
				buffer.append(id);

				return buffer.toString() + "\0" + animal.getUniqueId();
			}
			else if (m_sortMember == SORT_BRISKET)
			{
				String id = "" + animal.getBrisketTag();
				StringBuffer buffer = new StringBuffer();
				buffer.append(id);

				return buffer.toString() + "\0" + animal.getUniqueId();
			}
			else if (m_sortMember == SORT_METAL)
			{
				String id = "" + animal.getMetalEarTag();
				StringBuffer buffer = new StringBuffer();
				buffer.append(id);

				return buffer.toString() + "\0" + animal.getUniqueId();
			}
			else if (m_sortMember == SORT_TATTOO)
			{
				String id = "" + animal.getTattoo();
				StringBuffer buffer = new StringBuffer();
				buffer.append(id);

				return buffer.toString() + "\0" + animal.getUniqueId();
			}
			else
			{
				// An unknown sort column gives every row the same empty key.
				return "";
			}
		}

		public final static int SORT_ID = 0;
		public final static int SORT_BIRTH_DATE = 1;
		public final static int SORT_TRACKING = 2;
		public final static int SORT_PLASTIC = 3;
		public final static int SORT_BRISKET = 4;
		public final static int SORT_METAL = 5;
		public final static int SORT_TATTOO = 6;

		/**
		  * The value that this holder contains.
		  */
		public AnimalPerformanceData value = null;
	}

	/**
	  * Returns true if this model supports the generation of totals.  The default is to return false.
	  */
	public boolean hasTotalsSupport()
	{
		return false;
	}

	/**
	  * Gets the totals for this particular model.  Because not all models support totals, the method signature returns
	  *  a Hashtable whose values can be null depending on which fields are supported.  It is the user's responsibility
	  *  to properly navigate the hashtable for the supported fields.
	  * @return a Hashtable keyed by column number whose values contain the totals if they are supported.
	  */
	public Hashtable getTableTotals()
	{
		return null;
	}

	/**
	  * Gets the totals for this particular model that are related to a list of rows that are selected in the UI.  Because not all
	  *  models support totals, the method signature returns a Hashtable whose values can be null depending on
	  *  which fields are supported.  It is the user's responsibility to properly navigate the hashtable for the supported
	  *  fields.
	  * @return a Hashtable keyed by column number whose values contain the totals if they are supported.
	  */
	public Hashtable getSelectedTotals()
	{
		return null;
	}

	/**
	  * The listeners for this table model.
	  */
	private Vector m_tableChangeListeners = null;

	/**
	  * Reference to the JTable that is using this model.
	  */
	private JTable m_table = null;

	/**
	  * The actual sorted data that makes up this table.
	  */
	private SortedVector m_sortedData = null;

	/**
	  * Flag used to store the sort direction.
	  */
	private int m_sortDirection = 1;

	/**
	  * The column to sort on.
	  */
	private int m_sortMember = 0;

	/**
	  * Flags used to maintain counts of animals owned by the user and animals only managed by them,
	  *  and also the total count of each type.
	  */
	private int m_ownedCount = 0;
	private int m_managedCount = 0;
	private int m_totalCount = 0;
}
