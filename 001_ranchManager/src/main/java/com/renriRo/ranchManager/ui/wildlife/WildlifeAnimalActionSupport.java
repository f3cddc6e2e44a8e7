package com.renriRo.ranchManager.ui.wildlife;

import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;

import javax.swing.JTable;

//------------------------------------------------
/**
 * Interface that provides common methods available to the actionable animal buttons
 */
//------------------------------------------------
public interface WildlifeAnimalActionSupport
{
	//------------------------------------------------
	/**
	 * Obtains the table model
	 * 
	 * @return		Returns the table model associated with the list of animals
	 */
	//------------------------------------------------
	public RanchManagerTableModel getTableModel();
	
	//------------------------------------------------
	/**
	 * Indicates that the associated table model has changed
	 */
	//------------------------------------------------
	public void updateModel();
	
	//------------------------------------------------
	/**
	 * Used to obtain the table from which the action is being conducted
	 * 
	 * @return		The table from which the action is being conducted
	 */
	//------------------------------------------------
	public JTable getTable();

	//------------------------------------------------
	/**
	 * Method to change into the Wildlife Editor page and show the editor for the selected animal
	 * 
	 * @param p_animal		The animal to show in the WildlifeEditor
	 */
	//------------------------------------------------
	public void switchToWildlifeEditorPage(WildlifeAnimal p_animal);
}
