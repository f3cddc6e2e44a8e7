/*
 * Table model listing animals from the wildlife data category for the application's current year.
 * Rows are filtered by one of three modes plus owner, group, breed, stocker and yearling options.
 * The main constructor walks every entity id and asks filterAnimal whether to drop it. It loads
 * and counts each kept animal as owned or managed, then hands the list to the inherited
 * populateInitialData, driving the shared progress bar and status text along the way. The counts
 * are fixed at construction and exposed through the getters.
 */
package com.renriRo.ranchManager.ui.wildlife.herdDam;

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

public class HerdDamCustomTableModel extends CustomEntityTableModel
{
    /**
     * Creates a new instance of HerdDamCustomTableModel
     */
    public  HerdDamCustomTableModel (JTable table, TableDefinition tableDef)
    {
        // Defaults are herd mode 2, stockers left out, yearlings kept, any owner, any group and
        // any breed.
        this (table, tableDef, 2, false, true, "-1", "", "-1");
    }
    
	/**
	 * Wildlife form: filter, owner filter ("-1" for any owner), breed filter ("-1" for any
	 * breed) and whether stockers are included; yearlings included and no group restriction.
	 */
	public HerdDamCustomTableModel(JTable table, TableDefinition tableDef, int filter, String ownerFilter, String breedFilter, boolean includeStockers) {
		this(table, tableDef, filter, includeStockers, true, ownerFilter, "", breedFilter);
	}

    public HerdDamCustomTableModel(JTable table, TableDefinition tableDef, int filterEnum, boolean includeStockers,
        boolean includeYearlings, String ownerFilter, String groupFilter, String breedFilter) {
        super (table, tableDef);
		// Set before the loop below because filterAnimal reads both this and m_filterEnum; a null
		// breed filter is read as any breed.
		m_breedFilter = breedFilter == null ? "-1" : breedFilter;
        m_filterEnum = filterEnum;
        int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear ();
        JProgressBar progressModel = RanchManagerApplication.getProgressBar ();
        RanchManagerApplication.setStatusText (UIConstants.loadString ("S_STATUS_LOAD_HERD_DAMS"));
        m_table = table;
        m_tableChangeListeners = new Vector (5,3);
        m_sortedData = new SortedVector ();
        DataCategory wildlifeCategory = RanchManagerDataModel.getInstance().retrieveDataCategory ("WildlifeAnimalCategory");
        Vector animals = new Vector (50,25);
        Enumeration wildlifeIds = wildlifeCategory.getEntityIds ();
        progressModel.setValue (0);
        progressModel.setMinimum (0);
        progressModel.setMaximum (wildlifeCategory.getCount ());
        int count = 1;
        while(wildlifeIds.hasMoreElements ())
        {
            String id = (String)wildlifeIds.nextElement ();
            if(!filterAnimal (id, includeStockers, includeYearlings, ownerFilter, groupFilter))
            {
                WildlifeAnimal animal = (WildlifeAnimal)wildlifeCategory.loadEntity(id);
                animals.add (animal);
                
                // An animal whose current-year owner has unique id "0" counts as owned; any other
                // owner, or none, counts as managed. Each kept animal bumps exactly one of the two
                // and the total, so owned plus managed equals the total.
                if(animal.getOwnerForYear (currentYear) != null && animal.getOwnerForYear (currentYear).getUniqueId ().equals ("0"))
                    m_ownedCount++;
                else
                    m_managedCount++;
                
                m_totalCount++;
            }
            
            // The bar moves only on every tenth id. Since count starts at 1, with 25 ids it is set
            // to 10 and then 20, and it is reset to 0 once loading ends.
            if(count % 10 == 0)
                progressModel.setValue (count++);
            else
                count++;
        }
        
        populateInitialData (animals);
        progressModel.setValue (0);
        RanchManagerApplication.setStatusText ("");
    }
    
    /**
     * Returns true to drop the animal and false to keep it. The breed filter applies first in
     * every mode. After that, the animal is kept only if it passes every clause of the mode in
     * m_filterEnum; a mode other than 0, 1 or 2 drops everything. The entity is loaded from the
     * category again on each call.
     */
    public boolean filterAnimal (String id, boolean includeStockers,
        boolean includeYearlings, String ownerFilter, String groupFilter)
    {
        int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear ();
        
        // today drives the adult test. endOfYear, 31 December of the current year, is used only by
        // mode 0 to require that a sold animal's year-end owner is managed.
        Date today = new Date ();
        today.initializeToToday ();
        Date endOfYear = new Date ();
        endOfYear.setYear (currentYear);
        endOfYear.setMonth (12);
        endOfYear.setDay (31);
        
        DataCategory wildlifeCategory = RanchManagerDataModel.getInstance().retrieveDataCategory ("WildlifeAnimalCategory");
        WildlifeAnimal animal = (WildlifeAnimal)wildlifeCategory.loadEntity(id);
        // Breed filter: an animal of another breed is left out.
        if (!m_breedFilter.equals("-1") && (animal.getBreed() == null || !animal.getBreed().getUniqueId().equals(m_breedFilter))) {
        	return true;
        }
        
        // The stocker clause amounts to "includeStockers or not a stocker". The age clause passes
        // when yearlings are included, the animal is adult today, or the shown year is after
        // today's year. A blank group filter matches any group; otherwise the trimmed group must
        // equal the filter as passed. Owner filter "-1" matches any owner; otherwise the
        // current-year owner must exist and carry that unique id.
        if(m_filterEnum == 0)
        {
            //  only include managed females still in the herd
            if(animal.getGender () == 1 
                && animal.isManagedForYear (currentYear)
                && animal.isInHeard (currentYear) 
                && (includeYearlings || !animal.isBornInYear (currentYear))
                && ((!includeStockers && !animal.isStocker ()) || includeStockers) 
                && (!animal.isSoldInYear(currentYear) || animal.getOwnerForDate (endOfYear).isManaged ())
                && !animal.hasDiedInYear (currentYear)
                && (includeYearlings || animal.isAdult(today) || currentYear > today.getYear ())
                && (ownerFilter.equals ("-1") || (animal.getOwnerForYear (currentYear) != null && animal.getOwnerForYear (currentYear).getUniqueId ().equals (ownerFilter)))
                && (groupFilter.trim ().equals ("") || animal.getGroup ().trim ().equals (groupFilter)))
                return false;
        }
        else
        if(m_filterEnum == 1)
        {
            //  only include females that died or were sold this year
            if(animal.getGender () == 1 
                && (animal.hasDiedInYear(currentYear) || animal.isSoldInYear (currentYear))
                && (includeYearlings || !animal.isBornInYear (currentYear))
                && ((!includeStockers && !animal.isStocker ()) || includeStockers) 
                && (includeYearlings || animal.isAdult(today) || currentYear > today.getYear ())
                && (ownerFilter.equals ("-1") || (animal.getOwnerForYear (currentYear) != null && animal.getOwnerForYear (currentYear).getUniqueId ().equals (ownerFilter)))
                && (groupFilter.trim ().equals ("") || animal.getGroup ().trim ().equals (groupFilter)))
                return false;
        }
        else
        if(m_filterEnum == 2)
        {
            //  only include managed females in the herd
            if(animal.getGender () == 1 
                && animal.isManagedForYear (currentYear)
                && animal.isInHeard (currentYear) 
                && (includeYearlings || !animal.isBornInYear (currentYear))
                && ((!includeStockers && !animal.isStocker ()) || includeStockers) 
                && (includeYearlings || animal.isAdult(today) || currentYear > today.getYear ())
                && (ownerFilter.equals ("-1") || (animal.getOwnerForYear (currentYear) != null && animal.getOwnerForYear (currentYear).getUniqueId ().equals (ownerFilter)))
                && (groupFilter.trim ().equals ("") || animal.getGroup ().trim ().equals (groupFilter)))
                return false;
        }
        
        return true;
    }
    
    public int getOwnedCount ()     { return m_ownedCount;   }
    public int getManagedCount ()   { return m_managedCount; }
    public int getTotalCount()      { return m_totalCount;   }
    
    private int m_ownedCount = 0;
    private int m_managedCount = 0;
    private int m_totalCount = 0;
    /**
     * Mode 0 keeps managed in-herd gender-1 animals unless they died this year or were sold to an
     * owner not managed at year end. Mode 1 keeps gender-1 animals that died or were sold this
     * year. Mode 2 keeps managed in-herd gender-1 animals regardless of sale or death.
     */
    private int m_filterEnum = 2;

	/** Breed unique id that rows must have, "-1" for any breed. */
	private String m_breedFilter = "-1";
}
