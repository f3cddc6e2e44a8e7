/*
 * Builds a herd dam table by scanning every camelid id, keeping the animals that filterAnimal does
 * not exclude, and tallying owned, managed and total counts for the working year. Which animals
 * are kept depends on m_filterEnum and two flags for stockers and lambs. The kept list goes to
 * populateInitialData, and the shared progress bar and status text are reset when the scan ends.
 */
package com.renriRo.ranchManager.ui.camelid.herdDam;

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
 * Table of female camelids chosen by filterEnum, with owned, managed and total counts for the current
 * year.
 */
public class HerdDamCustomTableModel extends CustomEntityTableModel {

	/**
	 * Uses mode 2, excludes stockers and includes lambs.
	 */
	public HerdDamCustomTableModel(JTable table, TableDefinition tableDef) {
		// Defaults to filter 2, excluding stockers and including lambs.
		this(table, tableDef, 2, false, true);
	}
	
	public HerdDamCustomTableModel(JTable table, TableDefinition tableDef, int filterEnum, boolean includeStockers, boolean includeLambs) {
		super(table, tableDef);
		
		// Must be set before the scan loop, because filterAnimal reads m_filterEnum for every id.
		m_filterEnum = filterEnum;
		int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
		
		JProgressBar progressModel = RanchManagerApplication.getProgressBar();
		RanchManagerApplication.setStatusText(UIConstants.loadString("S_STATUS_LOAD_HERD_DAMS"));
		m_table = table;
		m_tableChangeListeners = new Vector(5, 3);
		m_sortedData = new SortedVector();

		DataCategory camelidCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory");
		Vector animals = new Vector(50, 25);
		CamelidAnimal animal;
		
		Enumeration camelidIds = camelidCategory.getEntityIds();
		String id;

		progressModel.setValue(0);
		progressModel.setMinimum(0);
		progressModel.setMaximum(camelidCategory.getCount());
		int count = 1;
		while (camelidIds.hasMoreElements()) {
			id = (String)camelidIds.nextElement();
			
			// filterAnimal returns true to exclude, so the negation keeps an animal.
			if (!filterAnimal(id, includeStockers, includeLambs)) {
				animal = (CamelidAnimal)camelidCategory.loadEntity(id);
				animals.add(animal);
				
				// An owner whose unique id is "0" counts as owned; any other owner, or no owner,
				// counts as managed. E.g. owners "0", "7" and null give owned 1, managed 2, total
				// 3.
				if (animal.getOwnerForYear(currentYear) != null && animal.getOwnerForYear(currentYear).getUniqueId().equals("0"))
					m_ownedCount++;
				else
					m_managedCount++;
				m_totalCount++;
			}
			
			// The progress bar is updated only on every tenth id, while count still advances on
			// every id.
			if ((count % 10) == 0) {
				progressModel.setValue(count++);
			} else
				count++;
		}
		
		populateInitialData(animals);
		
		progressModel.setValue(0);
		RanchManagerApplication.setStatusText("");		
	}

	/**
	 * Returns true to drop an animal and false to keep it. Any m_filterEnum other than 0, 1 or 2
	 * drops every animal.
	 */
	public boolean filterAnimal(String id, boolean includeStockers, boolean includeLambs) {		
		int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
		// filter out any entry that isn't a herd dam
		Date today = new Date();
		today.initializeToToday();
		// December 31 of the working year, used in mode 0 to check who owns an animal sold during
		// that year.
		Date endOfYear = new Date();
		endOfYear.setYear(currentYear);
		endOfYear.setMonth(12);
		endOfYear.setDay(31);
		
		DataCategory camelidCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory");
		CamelidAnimal animal = (CamelidAnimal)camelidCategory.loadEntity(id);
		
		if (m_filterEnum == 0) {
			// Mode 0 needs gender 1, managed and in the herd for the year; it then keeps animals
			// not sold in the year, or whose year-end owner is managed, and that did not die in
			// the year.
			if (animal.getGender() != 1 || !animal.isManagedForYear(currentYear) || !animal.isInHeard(currentYear))
				return true;
	
			// Because && binds tighter than ||, the stocker test keeps only non-stockers when
			// includeStockers is false and everything when it is true. The lamb test keeps an
			// animal if lambs are included, if it is adult today, or if the working year is after
			// today's year.
			if ((!includeStockers && !animal.isStocker() || includeStockers == true) &&				
				((animal.isSoldInYear(currentYear) == false) || 
				 (animal.getOwnerForDate(endOfYear).isManaged() == true)) &&
				animal.hasDiedInYear(currentYear) == false &&
				(includeLambs == true || animal.isAdult(today) == true || currentYear > today.getYear()))
			{
				return false;
			}
		} else if (m_filterEnum == 1) {
			if (animal.getGender() != 1)
				return true;
			
			// Mode 1 keeps gender 1 animals that died or were sold in the working year, under the
			// same stocker and lamb tests.
			if ((animal.hasDiedInYear(currentYear) || animal.isSoldInYear(currentYear)) &&
				(!includeStockers && !animal.isStocker() || includeStockers == true) &&
				(includeLambs == true || animal.isAdult(today) == true || currentYear > today.getYear()))
			{
				return false;
			}
		} else if (m_filterEnum == 2) {
			// Mode 2 is mode 0's first gate with no sold or died checks.
			if (animal.getGender() == 1 && animal.isManagedForYear(currentYear) && animal.isInHeard(currentYear) && 			
				(!includeStockers && !animal.isStocker() || includeStockers == true) &&				
				(includeLambs == true || animal.isAdult(today) == true || currentYear > today.getYear()))
			{
				return false;
			}
		}
		
		return true;
	}
	
	public int getOwnedCount() {
		return m_ownedCount;
	}

	public int getManagedCount() {
		return m_managedCount;
	}

	public int getTotalCount() {
		return m_totalCount;
	}

	/**
	 * The three counters are filled only by the constructor's scan.
	 */
	private int m_ownedCount = 0;
	private int m_managedCount = 0;
	private int m_totalCount = 0;
	private int m_filterEnum = 2;
}
