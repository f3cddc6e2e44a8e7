/*
 * Creates a purchased animal through BuyAnimalDialog, stores it in the camelid category and opens
 * it in the editor. The dialog is preset to female unless the source is the herd sire page, which
 * presets male. After confirmation the animal gets the category's next sequence number as its id,
 * is added, listeners are notified, the source list is refreshed and the transaction committed
 * before the editor page opens. A failure resets the cursor and is logged and shown.
 */
package com.renriRo.ranchManager.ui.camelid;

import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.ui.camelid.herdSire.CamelidAnimalHerdSirePage;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * BuyAnimalAction.java
 * 
 *
 */
public class BuyAnimalAction extends AbstractAction {
	/**
	 * The default constructor
	 * @param source The source of the action; the list of animals is refreshing after animals are added.
	 */
	public BuyAnimalAction(CamelidAnimalActionSupport source) {
		super("", UIConstants.loadImage("I_BUY_EVENT"));
		putValue(AbstractAction.NAME, UIConstants.loadString("S_BUY_NEW_ANIMAL_SHORT_TIP"));
		m_source = source;
	}
	/**
	 * Override to return the action name.
	 */
	public String toString() {
		return getValue(AbstractAction.NAME).toString();
	}
	/**
	 * Action listener implementation
	 * @see ActionListener#actionPerformed(ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		try {
			// Gender 1 is female and 0 male, matching the comments below.
			int gender = 1; //new female
			if (m_source instanceof CamelidAnimalHerdSirePage) {
				gender = 0;	//new male
			}
			BuyAnimalDialog dlg = new BuyAnimalDialog(gender);
			if (!dlg.isCancelled()) {
				RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
				
				CamelidAnimal animal = dlg.getAnimal();
				// The id is assigned before addEntity so the entity is added with its final key.
				String id = RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").getNextSequenceNumber();
				animal.setUniqueId(id);
				
				//now save this animal into the list
				RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").addEntity(animal);
				RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").fireCategoryChangeEvent();
				m_source.updateModel();
				
				TransactionManager.commitTransaction(UIConstants.loadString("S_BUY_NEW_ANIMAL_SHORT_TIP"));
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				// The editor opens only after the commit and cursor reset, showing the animal
				// already saved.
				m_source.switchToCamelidEditorPage(animal);
			}
		}
		catch (Throwable thr) {
			// Resets the cursor in case the wait cursor was set before the failure.
			RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			RanchManagerErrorDialog.displayError(LogService.error(this, thr, thr.getMessage()));
		}
	}
	private CamelidAnimalActionSupport m_source = null;
}
