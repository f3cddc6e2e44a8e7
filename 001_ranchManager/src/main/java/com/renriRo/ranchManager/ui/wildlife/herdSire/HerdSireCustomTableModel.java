package com.renriRo.ranchManager.ui.wildlife.herdSire;

import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TableDefinition;
import com.renriRo.ranchManager.ui.wildlife.UIConstants;
import com.renriRo.ranchManager.ui.main.CustomEntityTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JProgressBar;
import javax.swing.JTable;

/**
 * Table model listing herd sires, meaning gender 0 wildlife animals, picked for the current year by
 * filter mode, stocker and yearling flags, owner and group. While loading it keeps owned, managed
 * and total counts.
 */
public class HerdSireCustomTableModel 
	extends CustomEntityTableModel
{
	///////////////////////////////////////////////////////////////////////////////////////////////////
	// Constructor(s)

	///////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * HerdSireCustomTableModel - Standard constructor.<BR><HR>
	 * 
	 * @param table  (Required) The table that will hold this model.
	 * @param tableDef (Required) The defintion of this table.
	 */
	public HerdSireCustomTableModel(JTable table,TableDefinition tableDef)
	{
		// Default filter mode 2, yearlings included, stockers left out, owner "-1" (any owner),
		// and an empty group (any group).
		this(table,tableDef,2,false,true,"-1","", "-1");
	}
	///////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * HerdSireCustomTableModel - Standard constructor.<BR><HR>
	 * 
	 * @param table  (Required) The table that will hold this model.
	 * @param tableDef (Required) The defintion of this table.
	 * @param filterEnum (Required) The filter to apply.
	 * @param includeStockers (Required) Show animals that are stockers in
	 * the herd sire list?
	 * @param includeYearlings (Required) Show animals that are yearlings.
	 */
	/**
	 * Wildlife form: filter, owner filter ("-1" for any owner), breed filter ("-1" for any
	 * breed) and whether stockers are included; yearlings included and no group restriction.
	 */
	public HerdSireCustomTableModel(JTable table, TableDefinition tableDef, int filter, String ownerFilter, String breedFilter, boolean includeStockers) {
		// Parameter order differs from the full constructor: includeStockers comes last here and
		// moves to fourth place in the call.
		this(table, tableDef, filter, includeStockers, true, ownerFilter, "", breedFilter);
	}

	/**
	 * Full constructor; all loading and counting happen here. filterEnum picks the rule set 0, 1
	 * or 2; any other value matches no animal, which leaves an empty table and zero counts.
	 * ownerFilter and groupFilter must not be null, since equals and trim are called on them. A
	 * blank groupFilter means any group; otherwise the animal's group is trimmed but groupFilter
	 * is compared as given.
	 */
	public HerdSireCustomTableModel(
		JTable table,
		TableDefinition tableDef,
		int filterEnum,
		boolean includeStockers,
		boolean includeYearlings,
		String ownerFilter,
		String groupFilter, String breedFilter) {
		// The base model is set up before the filter fields are used.
		super(table,tableDef);
		// A null breed filter becomes "-1", so the equals call in the loop never runs on null.
		m_breedFilter = breedFilter == null ? "-1" : breedFilter;
		
		/////////////////////////////////////////////////////////////////////
		// Save the filter
		
		m_filterEnum = filterEnum;

		/////////////////////////////////////////////////////////////////////
		// Get the status bar
		
		JProgressBar progressModel = RanchManagerApplication.getProgressBar();
		
		// The status text and progress bar are updated on this thread while the whole category
		// loads.
		RanchManagerApplication.setStatusText(UIConstants.loadString("S_STATUS_LOADING_HERD_SIRES"));

		/////////////////////////////////////////////////////////////////////
		// Load the table and sorted data

		m_table = table;

		/////////////////////////////////////////////////////////////////////
		// Create the data component vectors

		m_tableChangeListeners = new Vector(5, 3);
		// Rows are kept in a SortedVector; populateInitialData below fills it from the matching
		// animals.
		m_sortedData = new SortedVector();

		/////////////////////////////////////////////////////////////////////
		// Get animals

		DataCategory wildlifeCategory =	RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory");

		Vector animals = new Vector(50, 25);
		Enumeration wildlifeIds = wildlifeCategory.getEntityIds();

		/////////////////////////////////////////////////////////////////////
		// Get the current year
		
		int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();

		/////////////////////////////////////////////////////////////////////
		// Get today
		
		Date today = new Date();
		// Today is used for the adult check; endOfYear is used for the owner test on sold animals
		// in mode 0.
		today.initializeToToday();

		/////////////////////////////////////////////////////////////////////
		// Get the last day of the current year
		
		Date endOfYear = new Date();
		// The year comes from the frame's current year, not from today, so the mode 0 sale test
		// looks at 31 December of the viewed year.
		endOfYear.setYear(currentYear);
		endOfYear.setMonth(12);
		endOfYear.setDay(31);

		/////////////////////////////////////////////////////////////////////
		// Initialize the progress bar

		int count = 1;
		// count starts at 1, so the tenth animal sees count 10 and calls setValue(10), then count
		// becomes 11.
		progressModel.setValue(0);
		progressModel.setMinimum(0);
		// The maximum is the full category count, and every animal moves the count on, whether it
		// matches or not.
		progressModel.setMaximum(wildlifeCategory.getCount());

		/////////////////////////////////////////////////////////////////////
		// Get wildlife animals

		String id;
		// Every wildlife animal is loaded and tested; the filter mode chooses which rule set applies.
		while (wildlifeIds.hasMoreElements())
		{
			// Ids are cast to String, and loadEntity must return a WildlifeAnimal. The constructor
			// has no catch, so a failed cast ends the whole load.
			id = (String)wildlifeIds.nextElement();
			// Every entity in the category is loaded, not only males, so load time grows with the
			// full wildlife count.
			WildlifeAnimal animal = (WildlifeAnimal)wildlifeCategory.loadEntity(id);

			// Breed filter: an animal of another breed is left out.
			if (!m_breedFilter.equals("-1") && (animal.getBreed() == null || !animal.getBreed().getUniqueId().equals(m_breedFilter)))
			{
				// This skip moves count on without the every-tenth check. If the tenth animal
				// lands here, that bar update is lost.
				count++;
				continue;
			}

			/////////////////////////////////////////////////////////////////////
			// Check that this is a wildlifeAnimal we want
			
			if(m_filterEnum == 1)
			{
				/////////////////////////////////////////////////////////////////////
				// Animals that died or were sold in the current year
				
				if (animal.getGender() == 0 &&
					(animal.hasDiedInYear(currentYear) || 
					 animal.isSoldInYear(currentYear)) &&
					(includeYearlings || !animal.isBornInYear(currentYear)) &&
					((!includeStockers) && (animal.isStocker()) ? false : true || includeStockers) &&
					(includeYearlings || (animal.isAdult(today) || currentYear > today.getYear()))
					&& ((ownerFilter.equals("-1")) ? true : (animal.getOwnerForYear(currentYear) != null && animal.getOwnerForYear(currentYear).getUniqueId().equals(ownerFilter))) 
					&& ((groupFilter.trim().equals("")) ? true : (animal.getGroup().trim().equals(groupFilter))))
				{
					// Mode 1 does not test isManagedForYear or isInHeard, so it lists died or sold
					// males whatever their herd status. In the stocker clause, ?: binds looser
					// than && and ||, so it reads (!includeStockers && isStocker) ? false : true.
					// A stocker is dropped only when includeStockers is false.
					animals.add(animal);

					// Owner id "0" counts as owned; any other owner, or no owner, counts as
					// managed. So owned plus managed always equals total.
					if (animal.getOwnerForYear(currentYear) != null
						&& animal.getOwnerForYear(currentYear).getUniqueId().equals("0"))
						m_ownedCount++;
					else
						m_managedCount++;

					m_totalCount++;
				}
			}
			else if(m_filterEnum == 0)
			{
				// Mode 0: males managed and in the herd this year that have not died. A sale is
				// allowed only if the owner at 31 Dec is still managed.
				if (animal.getGender() == 0 &&
					animal.isManagedForYear(currentYear) && 
					animal.isInHeard(currentYear) &&
					((!includeStockers) && (animal.isStocker()) ? false : true || includeStockers) &&
					(!animal.isSoldInYear(currentYear) || (animal.getOwnerForDate(endOfYear).isManaged())) &&
					(includeYearlings || !animal.isBornInYear(currentYear)) &&
					!animal.hasDiedInYear(currentYear) &&
					(includeYearlings || (animal.isAdult(today) || currentYear > today.getYear()))
					&& ((ownerFilter.equals("-1")) ? true : (animal.getOwnerForYear(currentYear) != null && animal.getOwnerForYear(currentYear).getUniqueId().equals(ownerFilter)))
					&& ((groupFilter.trim().equals("")) ? true : (animal.getGroup().trim().equals(groupFilter))))
				{
					// When includeYearlings is false, isAdult is tested against today and not the
					// viewed year. A male not yet adult today still passes when the viewed year is
					// later than today's year.
					animals.add(animal);
	
					// This uses the same owned/managed split as mode 1, so owned plus managed
					// equals total here too.
					if (animal.getOwnerForYear(currentYear) != null
						&& animal.getOwnerForYear(currentYear).getUniqueId().equals("0"))
						m_ownedCount++;
					else
						m_managedCount++;
	
					m_totalCount++;
				}
			}
			else if(m_filterEnum == 2) 
			{
				// Mode 2: males managed and in the herd this year, whatever their sale or death
				// status.
				if (animal.getGender() == 0 &&
					animal.isManagedForYear(currentYear) && 
					animal.isInHeard(currentYear) &&
					(includeYearlings || !animal.isBornInYear(currentYear)) &&
					((!includeStockers) && (animal.isStocker()) ? false : true || includeStockers) &&
					(includeYearlings || (animal.isAdult(today) || currentYear > today.getYear()))
					&& ((ownerFilter.equals("-1")) ? true : (animal.getOwnerForYear(currentYear) != null && animal.getOwnerForYear(currentYear).getUniqueId().equals(ownerFilter))) 
					&& ((groupFilter.trim().equals("")) ? true : (animal.getGroup().trim().equals(groupFilter))))
				{
					// Unlike mode 0, sold or died males stay in the list here, as long as they are
					// managed and in the herd this year.
					animals.add(animal);
	
					if (animal.getOwnerForYear(currentYear) != null
						&& animal.getOwnerForYear(currentYear).getUniqueId().equals("0"))
						m_ownedCount++;
					else
						m_managedCount++;
	
					m_totalCount++;
				}
			}

			/////////////////////////////////////////////////////////////////////
			// Show count on staus bar

			if ((count % 10) == 0)
			{
				// The bar only moves every tenth animal, to keep repaints down. For example, with
				// 25 animals it is set at 10 and 20.
				progressModel.setValue(count++);
			}
			else
			{
				// Both branches step count by exactly one. The setValue branch passes the value
				// before its step.
				count++;
			}
		}

		/////////////////////////////////////////////////////////////////////
		// Initialize data
		
		populateInitialData(animals);

		/////////////////////////////////////////////////////////////////////
		// Reset the progress bar
		
		progressModel.setValue(0);
		// Clearing the status text closes off the loading message set at the start of the
		// constructor.
		RanchManagerApplication.setStatusText("");
	}
	///////////////////////////////////////////////////////////////////////////////////////////////////
	// Public Method(s)
	

	///////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * HerdSireCustomTableModel.getOwnedCount - Gets the owned animal count.<BR><HR>
	 * 
	 * @return int The owned animal count.
	 */
	public int getOwnedCount()
	{
		// Counts are set only in the constructor, so a changed filter needs a new model.
		return m_ownedCount;
	}
	///////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * HerdSireCustomTableModel.getManagedCount - Gets the managed animal count.<BR><HR>
	 * 
	 * @return int The managed animal count.
	 */
	public int getManagedCount()
	{
		// This includes rows whose owner for the year is null, not only owners other than "0".
		return m_managedCount;
	}
	///////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * HerdSireCustomTableModel.getTotalCount - Gets the total animal count.<BR><HR>
	 * 
	 * @return int The total animal count.
	 */
	public int getTotalCount()
	{
		// Every added animal also raises this count, so it equals the number of rows passed to
		// populateInitialData.
		return m_totalCount;
	}
	///////////////////////////////////////////////////////////////////////////////////////////////////
	// Private Attribute(s)

	private int m_ownedCount = 0;
	private int m_managedCount = 0;
	private int m_totalCount = 0;
	private int m_filterEnum = 	2;

	/** Breed unique id that rows must have, "-1" for any breed. */
	private String m_breedFilter = "-1";
}
