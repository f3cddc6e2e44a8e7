/*
 * Builds the herd sire table by walking every entity id in the "CamelidAnimalCategory" data
 * category, loading each animal and keeping those that pass the filter chosen by filterEnum for
 * the year selected in the application frame. While filtering it tallies owned, managed and total
 * counts. It also moves the shared application progress bar and status text, and resets both once
 * loading ends. The kept animals go to populateInitialData, and the getters report the counts. All
 * the work happens in the constructor, so the counts describe the year that was current when the
 * model was built.
 */
package com.renriRo.ranchManager.ui.camelid.herdSire;

import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TableDefinition;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
import com.renriRo.ranchManager.ui.main.CustomEntityTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JProgressBar;
import javax.swing.JTable;

/**
 * Table model for table that manages herd sire animals.  It loads the
 *   animals matching the filter and counts owned and managed animals.
 */
public class HerdSireCustomTableModel 
	extends CustomEntityTableModel
{
	/* 
	 * Public Methods
	 */
	/**
	 * Constructor.
	 */
	public HerdSireCustomTableModel(JTable table, TableDefinition tableDef)
	{
		// Defaults to filter 2, with stockers left out and lambs included.
		this(table, tableDef, 2, false, true);
	}

	/**
	 * Constructor.
	 */
	public HerdSireCustomTableModel(JTable table, TableDefinition tableDef, int filterEnum, boolean includeStockers, boolean includeLambs)
	{
		super(table, tableDef);

		// Stored before the loop because the loop branches on this field, not on the parameter.
		m_filterEnum = filterEnum;
		
		JProgressBar progressModel =
			RanchManagerApplication.getProgressBar();
		RanchManagerApplication.setStatusText(UIConstants.loadString("S_STATUS_LOADING_HERD_SIRES"));

		m_table = table;
		m_tableChangeListeners = new Vector(5, 3);
		m_sortedData = new SortedVector();

		DataCategory category =
			RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory");

		Vector tableEntries = new Vector(50, 25);
		Enumeration entityIds = category.getEntityIds();
		CamelidAnimal animal = null;
		String      id = null;
		// lastDayOfYear is 31 December of the selected year. Filter 0 uses it to check who owns a
		// sold animal at year end. currentDate feeds the adult test.
		int         selectedYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
		Date        currentDate = new Date();
		currentDate.initializeToToday();
		Date        lastDayOfYear = new Date();
		lastDayOfYear.setYear(selectedYear);
		lastDayOfYear.setMonth(12);
		lastDayOfYear.setDay(31);

		progressModel.setValue(0);
		progressModel.setMinimum(0);
		// The maximum is the full category count, but the value only moves on every tenth animal.
		progressModel.setMaximum(category.getCount());

		int     counter = 1;
		while (entityIds.hasMoreElements())
		{
			id = (String)entityIds.nextElement();
			animal = (CamelidAnimal)category.loadEntity(id);
			// Filter 0 keeps males that are managed and in the herd this year and did not die this
			// year. If such an animal was sold this year, its owner on 31 December must be
			// managed.
			if (m_filterEnum == 0)
			{
				// The stocker clause reduces to "includeStockers or not a stocker". Without
				// includeLambs, only animals that are adult today pass, unless the selected year
				// is later than today's year.
				if (animal.getGender() == 0 &&
					animal.isManagedForYear(selectedYear) &&
					(animal.isInHeard(selectedYear)) &&
					((!includeStockers && !animal.isStocker()) || includeStockers) &&
					(!animal.isSoldInYear(selectedYear) || animal.getOwnerForDate(lastDayOfYear).isManaged()) &&
					!animal.hasDiedInYear(selectedYear) &&
					(includeLambs || animal.isAdult(currentDate) || selectedYear > currentDate.getYear()))
				{
					tableEntries.add(animal);
					// An owner whose unique id is "0" counts as owned. A null owner or any other
					// id counts as managed. Each kept animal adds one to the total, so total
					// equals owned plus managed.
					if (animal.getOwnerForYear(selectedYear) != null && animal.getOwnerForYear(selectedYear).getUniqueId().equals("0"))
					{
						m_ownedCount++;
					}
					else
					{
						m_managedCount++;
					}
					m_totalCount++;
				}
			}
			else if (m_filterEnum == 1)
			{
				// Filter 1 keeps males that died or were sold in the selected year, with no
				// managed or in-herd test.
				if (animal.getGender() == 0 &&
					(animal.hasDiedInYear(selectedYear) ||
					animal.isSoldInYear(selectedYear)) &&
					((!includeStockers && !animal.isStocker()) || includeStockers) &&
					(includeLambs || animal.isAdult(currentDate) || selectedYear > currentDate.getYear()))
				{
					tableEntries.add(animal);
					if (animal.getOwnerForYear(selectedYear) != null && animal.getOwnerForYear(selectedYear).getUniqueId().equals("0"))
					{
						m_ownedCount++;
					}
					else
					{
						m_managedCount++;
					}
					m_totalCount++;
				}
			}
			else if (m_filterEnum == 2)
			{
				// Filter 2 is filter 0 without the sold and died tests. Any other filter value
				// keeps no animals.
				if (animal.getGender() == 0 &&
					animal.isManagedForYear(selectedYear) &&
					(animal.isInHeard(selectedYear)) &&
					((!includeStockers && !animal.isStocker()) || includeStockers) &&
					(includeLambs || animal.isAdult(currentDate) || selectedYear > currentDate.getYear()))
				{
					tableEntries.add(animal);
					if (animal.getOwnerForYear(selectedYear) != null && animal.getOwnerForYear(selectedYear).getUniqueId().equals("0"))
					{
						m_ownedCount++;
					}
					else
					{
						m_managedCount++;
					}
					m_totalCount++;
				}
			}
			
			// counter starts at 1, so the bar is set at 10, 20 and so on. With 25 animals it stops
			// at 20 before it is reset.
			if ((counter % 10) == 0)
			{
				progressModel.setValue(counter++);
			}
			else
			{
				counter++;
			}
		}

		// Hands the kept animals to the inherited model, which builds the rows.
		populateInitialData(tableEntries);
		progressModel.setValue(0);
		RanchManagerApplication.setStatusText("");
	}
	
	public int getOwnedCount()
	{
		return(m_ownedCount);
	}
	
	public int getManagedCount()
	{
		return(m_managedCount);
	}
	
	public int getTotalCount()
	{
		return(m_totalCount);
	}
	
	/* 
	 * Private Members
	 */
	private int  m_ownedCount = 0;
	private int  m_managedCount = 0;
	private int  m_totalCount = 0;
	/**
	 * Always overwritten by the constructor.
	 */
	private int  m_filterEnum = 2;
}
