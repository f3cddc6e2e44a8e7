package com.renriRo.ranchManager.ui.goat.animalSearch;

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
        // Rows are loaded only after the parent constructor has stored the table and its
        // definition.
        populateInitialData(searchData);
    }
}
