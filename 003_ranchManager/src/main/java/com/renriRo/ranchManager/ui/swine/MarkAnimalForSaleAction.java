package com.renriRo.ranchManager.ui.swine;

import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.data.swine.SwineAnimal;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerQuestionDialog;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

/** *********************************************************************
	MarkAnimalForSaleAction

	Purpose:  Handles singular and multiple selection by marking the animal for sale
	Requires: SwineAnimalActionSupport to use to perform marking
   ********************************************************************* */
public class MarkAnimalForSaleAction extends AbstractAction
{

	/**
	 * The action is built with an empty name and then renamed from the short tip string, which
	 * toString also returns for the toolbar.
	 */
	public MarkAnimalForSaleAction(SwineAnimalActionSupport pSource)
	{
		super("",		// name of menu item is displayed in menu bar
			  UIConstants.loadImage("I_MARK_FOR_SALE"));

		putValue(Action.NAME,UIConstants.loadString("S_MARK_FOR_SALE_SHORT_TIP"));

		m_source = pSource;
	}

/**
	toString			override for display in toolbar

	Parms: NONE
	Returns: String representation of action
	Throws: none
*/
	public String toString()
	{
		return getValue(NAME).toString();
	}

/**
	actionPerformed			Implement the action semantics of this class

	Parms: pEvent - ActionEvent that activates this event
	Returns: NONE
	Throws: none
*/
	public void actionPerformed(ActionEvent pEvent)
	{
		int[] selectedRows;				// contains the  selected row(s)

		try
		{
			// get a reference to the table containing the selected rows
			selectedRows = m_source.getTable().getSelectedRows();

       	 	// confirm marking the animals for sale
        	int theSelection = RanchManagerQuestionDialog.displayMessage(UIConstants.loadString("S_MARK_ANIMAL_FOR_SALE_CONFIRMATION"),false);

			// Any answer other than yes leaves all data and the cursor unchanged.
			if (theSelection == JOptionPane.YES_OPTION)
			{
				// wait cursor
				RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));

				// One slot more than the selection, so an empty selection still gets a capacity of
				// at least 1.
				Vector updatedAnimals = new Vector(selectedRows.length+1,2);

				for (int nIndex = 0; nIndex < selectedRows.length; ++nIndex)
				{
					// Rows are read by view index, so this expects table and model rows in the
					// same order.
					SwineAnimal animal = (SwineAnimal) m_source.getTableModel().getObjectAt(selectedRows[nIndex]);

					// load the stored animal and clone it for editing
					animal = (SwineAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("SwineAnimalCategory").loadEntity(animal.getUniqueId()).cloneEntity();
					animal.setMarkForSale(true);

					// add the animal to our collection of animals to update
					updatedAnimals.add(animal);
				}

				// update the marked animals
				RanchManagerDataModel.getInstance().retrieveDataCategory("SwineAnimalCategory").updateEntities(updatedAnimals);

				// force a update of the relevant category
				RanchManagerDataModel.getInstance().retrieveDataCategory("SwineAnimalCategory").fireCategoryChangeEvent();

				// refresh the source view
				m_source.updateModel();

				// commit the transaction with the instruction for the audit trail
				TransactionManager.commitTransaction(UIConstants.loadString("S_MARK_FOR_SALE_SHORT_TIP"));

				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}	// end user clicked on 'yes'
		} catch (Throwable exc) {
			// Any failure, including one after the wait cursor was set, puts the default cursor
			// back before the error dialog is shown.
			RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
		}

	}	// end  actionPerformed


/**
 *  Contains the source of the selection of rows to mark.
 */
	SwineAnimalActionSupport m_source = null;

}	// end class MarkAnimalForSaleAction
