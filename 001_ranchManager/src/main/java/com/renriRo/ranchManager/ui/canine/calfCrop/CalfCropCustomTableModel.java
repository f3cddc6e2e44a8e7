package com.renriRo.ranchManager.ui.canine.calfCrop;

import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TableDefinition;
import com.renriRo.ranchManager.ui.canine.UIConstants;
import com.renriRo.ranchManager.ui.main.CustomEntityTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.JProgressBar;
import javax.swing.JTable;

/**
	A custom table model that loads the calf crop for the year
	the program is currently displaying.	
*/
public class CalfCropCustomTableModel extends CustomEntityTableModel {
	// ---------------------------------------------------------------------
	public CalfCropCustomTableModel(JTable table, TableDefinition tableDef) {
		// Defaults: all calves (filter 2), every owner ("-1") and every group (empty).
		this(table, tableDef, 2, "-1", "");
	}
	
	// ---------------------------------------------------------------------
	/**
	 *  The constructor for CalfCropCustomTableModel.  It 
	 *  loads the existing data in the CalfCrop and inserts it into the 
	 *  SortedVector, which implements the Vector interface, so it can be 
	 *  displayed through the underlying functionality of the AbstractTableModel
	 * 
	 *  @param  table - the table to which this data model is attached
	 *  @param	tableDef - the definition of the table
	 *  @param	filterEnum - 2 for all calves, 0 for the living ones only,
	 *					  1 for the dead or sold ones only
	 *  @param	ownerFilter - the unique id of the owner to filter by, or "-1" for all
	 *  @param	groupFilter - the group the animals must belong to, or empty for all
	 */
	public CalfCropCustomTableModel(JTable table, 
									TableDefinition tableDef,
									int filterEnum,
									String ownerFilter,
									String groupFilter) {
		// initialize the superclass (provides base functionality for table)
		super(table, tableDef);
		// The displayed year comes from the application frame and need not be the calendar year.
		int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
		// Today is compared against the displayed year to decide whether to include calves born
		// the following year.
		Date today = RanchCalculator.calendarToDate(new GregorianCalendar());
		
		// The progress bar and status line are shared application widgets; this constructor takes
		// them over for the scan and resets them at the end.
		JProgressBar progressModel = RanchManagerApplication.getProgressBar();
		RanchManagerApplication.setStatusText(
				UIConstants.loadString("S_STATUS_LOADING_CALF_CROP"));
		m_table = table;
		// Listeners and sorted data are created here even though the superclass constructor has
		// already run.
		m_tableChangeListeners = new Vector<>(5, 3);
		m_sortedData = new SortedVector();
		RanchManagerDataModel dataModel = RanchManagerDataModel.getInstance();
		DataCategory canineCategory = dataModel.retrieveDataCategory("CanineAnimalCategory");
		// Starts with room for 50 and grows by 25 at a time.
		Vector animals = new Vector<>(50, 25);
		Enumeration canineIds = canineCategory.getEntityIds();
		progressModel.setValue(0);
		progressModel.setMinimum(0);
		// The progress range is the total animal count. The bar advances only on every tenth
		// animal.
		progressModel.setMaximum(canineCategory.getCount());
		// The count starts at 1 and the bar is set only when the count is a multiple of ten.
		// Example: with 25 animals the bar is set to 10 and 20 and never reaches 25 before the
		// reset.
		int count = 1;
		while (canineIds.hasMoreElements()) {
			String id = (String) canineIds.nextElement();
			// Every animal in the category is loaded, not only calves. Its birth date and group
			// must not be null, and ownerFilter and groupFilter must not be null.
			CanineAnimal animal = (CanineAnimal) canineCategory.loadEntity(id);
			// A calf is kept when it was born in the displayed year, or when the displayed year is
			// the current year and it was born a year later. The calf must also be raised and pass
			// the living/dead filter, the owner filter and the group filter. The living/dead check
			// covers both this year and last year.
			if ((currentYear == animal.getBirthDate().getYear() ||
					(currentYear == today.getYear()
					&& animal.getBirthDate().getYear() - currentYear == 1)
					)
					&& animal.isRaised() && 
				((filterEnum == 2) // get both
					|| ((filterEnum == 0)
					&& (
						!animal.hasDiedInYear(currentYear)
						&& !animal.isSoldInYear(currentYear)
						&& !animal.hasDiedInYear(currentYear - 1)
						&& !animal.isSoldInYear(currentYear - 1)
					)) // get just the living
				|| ((filterEnum == 1)
					&& (
						animal.hasDiedInYear(currentYear)
						|| animal.isSoldInYear(currentYear)
						|| animal.hasDiedInYear(currentYear - 1)
						|| animal.isSoldInYear(currentYear - 1)
					)) // get just the dead or sold ones
				)
				&& (ownerFilter.equals("-1")
					|| (animal.getOwnerForYear(currentYear) != null
						&& animal.getOwnerForYear(currentYear).
						getUniqueId().equals(ownerFilter)))
				&& (groupFilter.trim().equals("")
					|| animal.getGroup().trim().equals(groupFilter))) {
				
				// The counters below change only for kept animals.
				animals.add(animal);
					// Owner id "0" counts as owned. Any other owner, or no owner, counts as
					// managed.
					if ((animal.getOwnerForYear(currentYear) != null) && animal.getOwnerForYear(currentYear).getUniqueId().equals("0")){
						m_ownedCount++;
					} else {
						m_managedCount++;
					}
					// Gender 0 is a bull, 1 a heifer, and anything else a steer. The three counts
					// add up to m_totalCount.
					if (animal.getGender() == 0){
						m_bullCount++;
					} else if (animal.getGender() == 1){
						m_heiferCount++;
					} else {
						m_steerCount++;
					}
					// m_totalCount always equals the number of animals handed over and the sum of
					// owned and managed.
					m_totalCount++;
			}	

			if ((count % 10) == 0) {
				progressModel.setValue(count++);
			} else {
				count++;
			}
			
		}
		
		// All rows are handed over in one call after the scan finishes.
		populateInitialData(animals);
		// The progress bar and status text are reset so the next task starts clean.
		progressModel.setValue(0);
		RanchManagerApplication.setStatusText("");
	}

	/**
	 * These counts are set only in this constructor and do not follow later changes to the data.
	 */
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
	 * The buck count is the bull count, gender 0.
	 */
	public int getBuckCount() {
		return m_bullCount;
	}

	public int getHeiferCount() {
		return m_heiferCount;
	}

	/**
	 * The whether count is the steer count, any gender other than 0 or 1.
	 */
	public int getWhetherCount() {
		return m_steerCount;
	}

	/* Instance Variables */
	private int m_ownedCount = 0;
	private int m_managedCount = 0;
	private int m_totalCount = 0;
	private int m_bullCount = 0;
	private int m_heiferCount = 0;
	private int m_steerCount = 0;

}
