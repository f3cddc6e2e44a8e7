package com.renriRo.ranchManager.ui.swine.herdDam;

import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TableDefinition;
import com.renriRo.ranchManager.data.swine.SwineAnimal;
import com.renriRo.ranchManager.ui.main.CustomEntityTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.swine.UIConstants;

import javax.swing.JProgressBar;
import javax.swing.JTable;

/**
 * HerdDamCustomTableModel
 */
public class HerdDamCustomTableModel extends CustomEntityTableModel
{ 
	/**
	 * Constructor
	 * @param table the table container
	 * @param tableDef table definition
	 */
	public HerdDamCustomTableModel(JTable table, TableDefinition tableDef)
	{
		// Defaults to filter 2, every female managed herd animal not born in the current year.
		this(table, tableDef, 2);
	}

	/** 
	 * Constructor
	 * @param table the table container
	 * @param tableDef table definition
     * @param filterEnum filter by which animals are included
	 */
	public HerdDamCustomTableModel(JTable table, TableDefinition tableDef,
			                        int filterEnum)
	{
		super(table, tableDef);
		
		// Must be set before the loop below, because filterAnimal reads it for every id.
		m_filterEnum = filterEnum;
		
		//The year should come from the application frame (default to current year)
		int year = RanchManagerApplication.getApplicationFrame().getCurrentYear();
		
		//Get the progress bar used to provide user feedback while processing
		JProgressBar pBar = RanchManagerApplication.getProgressBar();
		//Use a bar while retrieving data
		RanchManagerApplication.setStatusText(
				UIConstants.loadString("S_STATUS_LOAD_HERD_DAMS"));
		
		//Save a local reference to the table.		
		m_table = table;
		
		m_tableChangeListeners = new java.util.Vector(5, 3);
		
		//Create the sorted vector
		m_sortedData = new com.renriRo.ranchManager.utils.SortedVector();

		//Access the category to retrieve the animals
		DataCategory animalCategory = 
			RanchManagerDataModel.getInstance().retrieveDataCategory("SwineAnimalCategory");
		
		//We perform the selection of the data by iterating over the Ids and
		//creating a vector with all the SwineAnimal objects   	
		java.util.Vector swineAnimalVector = 
								new java.util.Vector(50, 25);
		SwineAnimal animalRef = null;
		//populate the data vector
		java.util.Enumeration ids = animalCategory.getEntityIds();
		String id = null;
		int index = 1;
		//Reset user feedback pBar
		pBar.setValue(0);
		//Min
		pBar.setMinimum(0);
		//Max
		pBar.setMaximum(animalCategory.getCount());
		
		//Retrieve herd dam summary data
		while(ids.hasMoreElements())
		{
			// Each id is loaded here and again inside filterAnimal, so the category is hit twice
			// per kept animal.
			id = (String)ids.nextElement();
			//Determine if the current animal should be added to the vector
			if(!filterAnimal(id))
			{
				//Retrieve the animal
				animalRef = (SwineAnimal)animalCategory.loadEntity(id);
				//Add it to the vector
			    swineAnimalVector.add(animalRef);
			    //Update the summary fields
			    if(animalRef.getOwnerForYear(year) != null &&
			    		animalRef.getOwnerForYear(year).getUniqueId().equals("0"))
			    {
			    	// An owner whose unique id is "0" counts as owned; a null owner or any other
			    	// id counts as managed.
			    	m_ownedCount++;
			    }
			    else
			    {
			    	m_managedCount++;
			    }	
			    // Total always equals owned plus managed for the animals kept.
			    m_totalCount++;
			}
			
			//Update progress bar
			if((index % 10) == 0)
			{
				//Set the current value for the progress bar
				pBar.setValue(index++);
			}
			else
			{
				// The bar is only pushed every tenth id, e.g. at 10, 20, 30, to limit repaints;
				// the index still advances every time.
				index++;
			}
		}

		//Populate the table from the vector 
		this.populateInitialData(swineAnimalVector);
		
		//return the progress bar to its default state
		pBar.setValue(0);

		// Clears the status text set at the start of loading.
		RanchManagerApplication.setStatusText("");
	}
	
	/**
	 * Determine if we need to filter the given swine animal
	 * @param id the swine animal Id object
	 * @return true if the animal should be filtered
	 */
	public boolean filterAnimal(String id)
	{
		//The year should come from the application frame (default to current year)
		int year = RanchManagerApplication.getApplicationFrame().getCurrentYear();
		// End of year is built as 31 December of the current year, used to find the owner after
		// any sale.
		Date endOfYear = new Date();
		endOfYear.setYear(year);
		endOfYear.setMonth(12);
		endOfYear.setDay(31);
		DataCategory category = 
			RanchManagerDataModel.getInstance().retrieveDataCategory("SwineAnimalCategory");
		SwineAnimal animal = (SwineAnimal)category.loadEntity(id);
		
		//Filter 0: bred dams in the managed herd
		if(m_filterEnum == 0)
		{
			//add to table if gender is female, the herd is managed, the animal is in the herd,
			//the animal has not been born in the given year, any sale of the animal was 
			//not made to an unmanaged location, the animal hasn't died 
			//and if the animal has been bred
			if(animal.getGender() == 1 &&
					animal.isManagedForYear(year) &&
					animal.isInHeard(year) &&
					!animal.isBornInYear(year) &&
					(!animal.isSoldInYear(year) || 
							animal.getOwnerForDate(endOfYear).isManaged())&&
					!animal.hasDiedInYear(year) && 
					animal.hasBeenBredInYear(year)) 
			{
				// Returning false means keep the animal; true means leave it out.
				return false;
			}
		} 
		else if(m_filterEnum == 1) 
		{
			//add to table if gender is female, the animal has died or 
			//has been sold, and the animal has not been born in the given year
			if((animal.getGender() == 1) &&
				((animal.hasDiedInYear(year)) || (animal.isSoldInYear(year))) &&
				!animal.isBornInYear(year)) 
			{
				return false;
			}
        }
        else if(m_filterEnum == 2) 
        {
			//add to table if gender is female, the herd is managed, the animal is in the herd,
			//and the animal has not been born in the given year.
			if((animal.getGender() == 1) &&
				animal.isManagedForYear(year) && animal.isInHeard(year) 
				&& !animal.isBornInYear(year)) 
			{
				return false;
			}
		}
		// Any filter value other than 0, 1 or 2 excludes every animal.
		return true;
	}

	/** 
	 * Returns the number of owned dams for the model
	 * @return m_ownedCount 
	 */
	public int getOwnedCount()
	{
		return m_ownedCount;
	}
  
	/** 
	 * Returns the number of managed dams for the model
	 * @return m_managedCount 
	 */
	public int getManagedCount()
	{
		return m_managedCount;
	}

	/** 
	 * Returns the number of total dams for the model
	 * @return m_totalCount 
	 */
	public int getTotalCount()
	{
		return m_totalCount;
	}

	//private data members
	private int m_ownedCount = 0;
	private int m_managedCount = 0;
	private int m_totalCount = 0;
	private int m_filterEnum = 2;
	
}
