package com.renriRo.ranchManager.ui.swine;

import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;

import javax.swing.JTable;

//------------------------------------------------
/**
 * Interface that provides common methods available to the actionable animal buttons
 */
//------------------------------------------------
public interface SwineAnimalActionSupport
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

}
