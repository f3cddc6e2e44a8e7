/*
 * Creates a batch of goats entered in MultiAnimalEntryDialog, which opens with gender 1 as its
 * default. Each animal gets the category's next sequence number as its unique id and is added on
 * its own. Additions rejected with reason code 1006 are collected by display name and reported in
 * one message, while any other failure aborts the rest of the batch. The category change event
 * fires and the transaction commits once, after the loop.
 */
package com.renriRo.ranchManager.ui.goat;

import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class MultiAnimalEntryAction extends AbstractAction
{
	public MultiAnimalEntryAction()
	{
		super("", UIMainConstants.loadImage("I_NEW"));
		this.putValue(Action.NAME, UIConstants.loadString("S_CREATE_MULTIPLE_ANIMALS_LABEL"));
	}
	
	public String toString()
	{
		return this.getValue(Action.NAME).toString();
	}
	
	public void actionPerformed(ActionEvent e)
	{
		try
		{
			int defaultGender = 1;
			MultiAnimalEntryDialog dialog = new MultiAnimalEntryDialog(defaultGender);
			
			if(!dialog.isCancelled())
			{
				RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
				
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
		
				Vector animals = dialog.getAnimals();
				
				StringBuffer sbDuplicates = new StringBuffer();
				
				for(int t=0; t<animals.size(); t++)
				{
					GoatAnimal animal = (GoatAnimal)animals.get(t);
					
					// A sequence number is drawn before each add attempt, so one is taken even for
					// an animal that is then rejected as a duplicate.
					String nextId = RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").getNextSequenceNumber();
					animal.setUniqueId(nextId);
					
					try
					{
						RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").addEntity(animal);
					}
					catch(RanchManagerSystemException rex)
					{
						// 1006: the animal already exists
						if(rex.getReasonCode() != 1006)
							throw rex;
							
						// Builds a comma-separated list: the first name goes in bare and later
						// ones with a leading separator, giving "A, B" for duplicates named A and
						// B.
						if(sbDuplicates.toString().trim().equals(""))
							sbDuplicates.append(animal.getUniqueDisplayName());
						else
							sbDuplicates.append(", ").append(animal.getUniqueDisplayName());
					}
				}
				
				// The message appears only when at least one duplicate was found.
				if(!sbDuplicates.toString().trim().equals(""))
				{
					RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_DUPLICATE_ANIMALS", sbDuplicates.toString()));
				}
				
				// This also runs when every animal was a duplicate or the list was empty, so an
				// accepted dialog always leads to a commit.
				RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").fireCategoryChangeEvent();
				
				// finalize the trans
				TransactionManager.commitTransaction(UIConstants.loadString("S_CREATE_MULTIPLE_ANIMALS_LABEL"));

				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				
			}
		}
		catch(Throwable t)
		{
			// Exceptions other than code 1006 arrive here before the commit, so the commit is
			// skipped. Animals added earlier in the loop are not removed by this code.
			RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
		}
	}
}
