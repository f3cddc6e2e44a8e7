package com.renriRo.ranchManager.ui.camelid.calfCrop;

import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.model.DataCategory;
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
 * ******************************************************************
 * This table model is used to generate a custom calf crop report.
 * This table includes the raised calves that have been born
 * in the application's current year.
 ********************************************************************/
public class CalfCropCustomTableModel
	extends CustomEntityTableModel
{

	/*------------------------------------------
	 * 					Handlers
	 *-----------------------------------------*/

	/**
	 * The constructor does most of the work...sorta icky to have in the ctor, but...
	 * 
	 * @param p_table          is the table.
	 * @param p_tableDefinition is our database definition.
	 */
	public CalfCropCustomTableModel(JTable p_table,
											            TableDefinition p_tableDefinition)
	{
		// Defaults to filter value 2 and no stockers; this constructor stores neither value.
		this(p_table, 
				 p_tableDefinition,
				 2,
				 false);
	}

	/**
	 * The constructor does most of the work...sorta icky to have in the ctor, but...
	 * 
	 * @param p_table          is the table.
	 * @param p_tableDefinition is our database definition.     */
	public CalfCropCustomTableModel(JTable p_table,
											            TableDefinition p_tableDefinition,
											            int filterEnum,
											            boolean includeStockers)
	{

		// The parent constructor runs first, so the fields assigned below replace whatever it set.
		super(p_table, p_tableDefinition);

		// The year being reported.
		int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();

		JProgressBar dataProgress = RanchManagerApplication.getProgressBar();
		RanchManagerApplication.setStatusText(
				UIConstants.loadString("S_STATUS_LOADING_CALF_CROP"));

		// store in protected members
		m_table                = p_table;
		// Listeners and sorted data are created here, after the super constructor, so this class
		// sets up its own copies.
		m_tableChangeListeners = new Vector(5,3);
		m_sortedData           = new SortedVector();

		// Store the database object
		RanchManagerDataModel dataModel =
			RanchManagerDataModel.getInstance();
		DataCategory camelidCategory = 
			 dataModel.retrieveDataCategory("CamelidAnimalCategory");

		// A vec for all of the animals
		Vector animals = new Vector(50, 25);

		// Test all of the camelids.
		Enumeration camelidIds = camelidCategory.getEntityIds();

		// Setup the progress bar.
		dataProgress.setValue(0);
		dataProgress.setMinimum(0);
		// The maximum assumes getEntityIds yields getCount ids.
		dataProgress.setMaximum(camelidCategory.getCount());
		// count starts at 1 and rises once per camelid; the bar is only moved on every tenth camelid, so
		// with 25 camelids it shows 10 and 20 and never reaches the maximum before being reset.
		int count = 1;

		// Create a return vector and fill it with the camelids we care about.
		while (camelidIds.hasMoreElements())
		{
			// Load the next camelid.
			String camelidId = (String)camelidIds.nextElement();
			// A camelid is counted only if born in the current year and raised.
			CamelidAnimal camelid = (CamelidAnimal)camelidCategory.loadEntity(camelidId);

			// If it's in our year...let's see if we want to add it in
			 if (currentYear == camelid.getBirthDate().getYear() &&
			 	  camelid.isRaised())
			 {
			 	 // Add the camelid in
			 	 animals.add(camelid);
			 	 
			 	 // Update our internal tracking
			 	 if (camelid.getOwnerForYear(currentYear) != null &&
			 	    (camelid.getOwnerForYear(currentYear).getUniqueId()).
			 	    			equals("0"))
			 	 {
			 	 	// We own it.
			 	 	m_ownedCount++;
			 	 }
			 	 else
			 	 {
			 	 	// We manage
			 	 	m_managedCount++;
			 	 }
			 	 
			 	 // Gender
			 	 if (camelid.getGender() == 0)
			 	 {
			 	 	// Gender 0 and 1 have their own counts; every other value is counted in the
			 	 	// third.
			 	 	m_bullCount++;
			 	 }
			 	 else if (camelid.getGender() == 1)
			 	 {
			 	 	// Gender 1.
			 	 	m_heiferCount++;
			 	 }
			 	 else
			 	 {
			 	    // Every gender other than 0 or 1 lands here.
			 	    m_steerCount++;
			 	 }
			 	 
			 	 // Yes, this is the thing being reported.
			 	 m_totalCount++;
			 }

			// Update the meter
			if (count % 10 == 0)
			{
				// The value is read before it is incremented. At the tenth camelid the bar is set
				// to 10 and count becomes 11.
				dataProgress.setValue(count++);
			}
			else
			{
				count++;
			}
		}

		// Now, we have the list that we nede
		populateInitialData(animals);

		// Done loading.
		dataProgress.setValue(0);
		// The bar and status text are cleared once the data has been handed to
		// populateInitialData.
		RanchManagerApplication.setStatusText("");
	}

	/**
	 * Returns how many owned animals were included.
	 * 
	 * @return
	 */
	public int getOwnedCount()
	{
		// Counts calves whose owner for the current year has id "0".
		return m_ownedCount;
	}

	/**
	 * Returns how many managed animals were included.
	 * 
	 * @return
	 */
	public int getManagedCount()
	{
		// This includes calves with no owner for the year as well as those whose owner id is not
		// "0".
		return m_managedCount;
	}

	/**
	 * Returns the total # of reported calves.
	 * 
	 * @return
	 */
	public int getTotalCount()
	{
		// This equals getOwnedCount() plus getManagedCount(), and also the sum of the three gender
		// counts, because each included calf adds one to each group.
		return m_totalCount;
	}

	/**
	 * How many bull calves.
	 * 
	 * @return
	 */
	public int getBuckCount()
	{
		// Counts gender 0.
		return m_bullCount;
	}
	
	/**
	 * How many heifers.
	 * 
	 * @return
	 */
	public int getHeiferCount()
	{
		return m_heiferCount;
	}

	/**
	 * How many steers.
	 * 
	 * @return
	 */
	public int getWhetherCount()
	{
		// Counts calves whose gender is neither 0 nor 1.
		return m_steerCount;
	}

/*------------------------------------------
 *                   DATA
 *-----------------------------------------*/
 
	private int m_ownedCount         = 0;
	/**
	 * The counts are only increased in the constructor, so they describe the year read at
	 * construction.
	 */
	private int m_managedCount       = 0;
	private int m_totalCount         = 0;
	private int m_bullCount          = 0;
	private int m_heiferCount        = 0;
	private int m_steerCount         = 0;
	private int m_filterEnum         = 2;
}
