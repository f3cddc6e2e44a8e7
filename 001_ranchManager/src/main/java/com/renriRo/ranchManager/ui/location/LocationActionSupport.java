package com.renriRo.ranchManager.ui.location;

import com.renriRo.ranchManager.data.location.Location;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;

import javax.swing.JTable;

//------------------------------------------------
/**
 * Interface that provides common methods available to the actionable location buttons
 */
//------------------------------------------------
public interface LocationActionSupport
{
	//------------------------------------------------
	/**
	 * Obtains the table model
	 * 
	 * @return		Returns the table model associated with the list of locations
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
	 * Method to change into the Location Editor page and show the editor for the selected location
	 * 
	 * @param location		The location to show in the LocationEditor
	 */
	//------------------------------------------------
	public void switchToLocationEditorPage(Location location);
}
