package com.renriRo.ranchManager.ui.canine.animalSearch;

import com.renriRo.ranchManager.data.model.TableDefinition;
import com.renriRo.ranchManager.ui.main.CustomEntityTableModel;

import java.util.Vector;

import javax.swing.JTable;

/**
 * AnimalSearchCustomTableModel is a subclass of the CustomEntityTableModel to implement
 * an animal search result table.
 */
public class AnimalSearchCustomTableModel extends CustomEntityTableModel
{
    /**
     * The supplied search results are the initial rows.
     */
    public AnimalSearchCustomTableModel (JTable table, TableDefinition tableDef, Vector searchData)
    {
        super (table, tableDef);
        populateInitialData(searchData);
    }

    /**
     * Filter method used to determine if an animal should be included. Since the call to populateInitialData provides
     * the initial qualifying data, the return for this table is always true to include all animals.
     * @param id animal Id to be filtered
     * @return true if the animal should be included, false otherwise
     */
    public static boolean filterAnimal(long id)
    {
        // The rows are already filtered by the caller, so every id is accepted.
        return true;
    }
}
