package com.renriRo.ranchManager.ui.beef.CCIA;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.ui.beef.BeefAnimalActionSupport;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.SortedVector;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;

/**
 * This action marks selected beef animals as Age Verified.  The normal process includes:
 * <p>
 * <ul>
 *		<li>Accumulate the list of selected animals, sorted for the birthdate report
 *		<li>Prompt the user for an account number.
 *		<li>Show the user a preview of what will be sent to CCIA.  This step has the
 *			added benefit of flagging errors with the reported data so that the
 *			user will have the opportunity to fix these problems before the data is 
 *			sent.
 *		<li>Write a report for the user to send to CCIA
 *		<li>Mark all selected animals as Age Verified.
 *</ul>
 */
public class CCIAAction extends AbstractAction {
	public CCIAAction (BeefAnimalActionSupport source) {
		super("",com.renriRo.ranchManager.ui.beef.UIConstants.loadImage("I_CCIA"));
		putValue(NAME,com.renriRo.ranchManager.ui.beef.UIConstants.loadString("S_AGE_VERIFIED_SHORT_TIP"));
		m_source = source;
	}
	
	public String toString () {
		return getValue(NAME).toString();
	}
	public void actionPerformed(ActionEvent evt) {
		try {
			
			/*
			 * Make sure that selections were made
			 */
			int selectedRows[] = m_source.getTable().getSelectedRows();
			// With no selection nothing is gathered, no guide is shown and no animal is changed.
			if(selectedRows.length == 0)
				return;
				
			/*
			 * Accumulate the list of animals, sorted for the birthdate report
			 */
			SortedVector data = new SortedVector(0);
			for(int index = 0; index < selectedRows.length; index++) {
				// Rows are looked up through the table model by their selected index, so the order
				// follows the selection, not the report; the SortedVector sets the report order.
				BeefAnimal animal = (BeefAnimal)m_source.getTableModel().getObjectAt(selectedRows[index]);
				CCIAAnimalHolder holder = new CCIAAnimalHolder(animal);
				data.addSortedElement(holder);
			}
		
			/*
			 * Create the wizard that will walk the user through the data gathering
			 * and verification
			 */
			CCIAGuideBook cciaGuide = new CCIAGuideBook(RanchManagerApplication.getApplicationFrame(),data);
		
			/*
			 * Prompt the user for an account number.
			 */
			AccountGuidePage accountGuidePage = new AccountGuidePage(cciaGuide);
			cciaGuide.addPage(accountGuidePage);		

			/*
			 * Show the user a preview of what will be sent to CCIA.  This step has the
			 * added benefit of flagging errors with the reported data so that the
			 * user will have the opportunity to fix these problems before the data is 
			 * sent.
			 */
			PreviewBirthdateGuidePage previewBDGuidePage = new PreviewBirthdateGuidePage(cciaGuide);
			cciaGuide.addPage(previewBDGuidePage);		
		
			/*
			 * Write a report for the user to send to CCIA
			 */
			SummaryGuidePage summaryGuidePage = new SummaryGuidePage(cciaGuide);
			cciaGuide.addPage(summaryGuidePage);		

			/*
			 *	Don't do anything until the user completes the CCIA guide.  The guide pages
			 * write the report.
			 */
			cciaGuide.show();
			if(cciaGuide.isCancelled())
				return;
			// Repaint the frame now so the area the closed guide covered is redrawn before the
			// long update runs with the wait cursor showing.
			RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
			RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));

		
			/*
			 * Mark all selected animals as Age Verified.
			 */
			Vector updatedAnimals = new Vector(selectedRows.length + 1,2);
			for(int index = 0; index < selectedRows.length; index++) {
				BeefAnimal animal = (BeefAnimal)m_source.getTableModel().getObjectAt(selectedRows[index]);
				// Each animal is reloaded by unique id and cloned, so the flag is set on a copy
				// and the table row object itself is never changed before updateEntities.
				animal = (BeefAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").loadEntity(animal.getUniqueId()).cloneEntity();
				animal.setAgeVerified(true);
				updatedAnimals.add(animal);
			}
			// All selected animals are updated in a single call, then one change event is fired,
			// rather than one event per animal.
			RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").updateEntities(updatedAnimals);
			RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").fireCategoryChangeEvent();
		
			m_source.updateModel();				
			// The commit comes after the update and the model refresh, so the transaction is
			// labelled with the same tip string the action shows.
			TransactionManager.commitTransaction(com.renriRo.ranchManager.ui.beef.UIConstants.loadString("S_AGE_VERIFIED_SHORT_TIP"));
		
			RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			
		}catch (Throwable e) {
			// The cursor is reset here as well, because an exception skips the normal reset at the
			// end of the try block.
			RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			RanchManagerErrorDialog.displayError(LogService.error(this,e,e.getMessage()));
		}
	}

	BeefAnimalActionSupport m_source = null;
}
