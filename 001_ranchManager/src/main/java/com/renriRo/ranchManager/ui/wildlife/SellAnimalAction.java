/*
 * Sells the animals selected in the source table in one user action. It first reloads a clone of
 * each selected animal to find the latest birth date, which it passes to SellAnimalDialog as the
 * earliest date. On confirmation it updates each animal's ID records, events and growth weights,
 * saves them together, and records a move for each animal when the buyer is not managed. It can
 * then open one income entry dialog per seller. The shared saleInfo object is changed per animal
 * and per seller along the way, and the whole change ends in one committed transaction.
 */
package com.renriRo.ranchManager.ui.wildlife;

import com.renriRo.ranchManager.data.account.Account;
import com.renriRo.ranchManager.data.account.AccountEntry;
import com.renriRo.ranchManager.data.location.LocationEntityTypeManager;
import com.renriRo.ranchManager.data.location.Resident;
import com.renriRo.ranchManager.data.location.ResidentID;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.wildlife.AnimalIDRecord;
import com.renriRo.ranchManager.data.wildlife.SellAnimalEvent;
import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
import com.renriRo.ranchManager.ui.account.NewEntryDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * SellAnimalAction is the action for selling the selected animals. 
 */
 
public class SellAnimalAction extends AbstractAction
{
	public SellAnimalAction(WildlifeAnimalActionSupport source)
	{
		// The icon is set here and the name comes from the tip string, which toString also
		// returns.
		super("", UIConstants.loadImage("I_SELL"));
		
		this.putValue(Action.NAME, UIConstants.loadString("S_SELL_ANIMAL_SHORT_TIP"));
		
		m_source = source;
	}
	
	public String toString()
	{
		return getValue(Action.NAME).toString();
	}
	
	public void actionPerformed(ActionEvent event)
	{
		try
		{
			int[] selectedRows = 
				m_source.getTable().getSelectedRows();
				
			Date earliestDate = null;
	 
			// Keeps the latest birth date among the selected animals: with births in March and
			// May, May wins. If no rows are selected it stays null.
			for (int idx = 0; idx < selectedRows.length; idx++)
			{
				WildlifeAnimal animal = 
					(WildlifeAnimal)m_source.getTableModel().getObjectAt(selectedRows[idx]);
					
				// Each animal is reloaded from the data category and cloned, so the edits below
				// only touch the copy until updateEntities saves it.
				animal = (WildlifeAnimal)(RanchManagerDataModel.getInstance().
					retrieveDataCategory("WildlifeAnimalCategory").loadEntity(animal.getUniqueId())).cloneEntity();
					
				if (earliestDate == null)
				{
					earliestDate = animal.getBirthDate();
				}
				else if (animal.getBirthDate().isAfter(earliestDate))
				{
					earliestDate = animal.getBirthDate();
				}
						
			}
				
			SellAnimalDialog dialog = new SellAnimalDialog(earliestDate);
			
			if (!dialog.isCancelled())
			{
				// The frame is repainted in full and then given the wait cursor before the long
				// update runs.
				RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
				SellAnimalEvent saleInfo = dialog.getSaleInfo();

				Vector changedAnimals = new Vector(selectedRows.length, 2);
				
				LinkedHashMap sellerCounts = new LinkedHashMap();
				
				Resident[] moveRecords = null;
				
				// Move records are built only when the buyer is not managed; otherwise an empty
				// array goes to moveResidents. The array is indexed like selectedRows, with one
				// Resident per animal.
				boolean moveAnimals = !saleInfo.getBuyer().isManaged();
				
				if (moveAnimals)
				{
					moveRecords = new Resident[selectedRows.length];
				}
				else
				{
					moveRecords = new Resident[0];
				}
				
				for (int idx = 0; idx < selectedRows.length; idx++)
				{
					WildlifeAnimal animal = 
						(WildlifeAnimal)m_source.getTableModel().getObjectAt(selectedRows[idx]);
						
					animal = (WildlifeAnimal)(RanchManagerDataModel.getInstance().
					retrieveDataCategory("WildlifeAnimalCategory").loadEntity(animal.getUniqueId())).cloneEntity();
					
					Owner seller = animal.getOwnerForDate(saleInfo.getEventDate());
					// The seller is set per animal on the shared saleInfo; each event is a clone
					// taken after this, and the animals are counted per seller for the income
					// entries below.
					String sellerId = (seller == null ? "-1" : seller.getUniqueId());
					saleInfo.setSeller(sellerId);
					Integer sellerCount = (Integer)sellerCounts.get(sellerId);
					// For example, three animals of one seller and one of another give counts of 3
					// and 1, kept in first-seen order by the LinkedHashMap.
					sellerCounts.put(sellerId, Integer.valueOf(sellerCount == null ? 1 : sellerCount.intValue() + 1));
					
					// The ID record current on the sale date is ended at that date, and a copy
					// starting that day is added for the sale's owner with that owner's premise
					// IDs, or with owner "-1" when there is none.
					AnimalIDRecord idRecord = animal.getAnimalIDForDate(saleInfo.getEventDate());
					
					if (idRecord != null)
					{
						AnimalIDRecord newRecord = idRecord.cloneAnimalIDRecord();
						newRecord.setEndDate(new Date());
						newRecord.setStartDate(saleInfo.getEventDate().cloneDate());
						Owner owner = (saleInfo.getOwner() == null ? null : saleInfo.getOwner());
						
						if (owner != null)
						{
							newRecord.setOwner(owner.getUniqueId());
							newRecord.setLocalPremiseID(owner.getLocalPremiseID());
							newRecord.setFederalPremiseID(owner.getFederalPremiseID());
						}
						else
						{
							newRecord.setOwner("-1");
						}
						
						idRecord.setEndDate(saleInfo.getEventDate().cloneDate());
						animal.insertAnimalIDRecord(newRecord);
						animal.setAnimalDirty();
						
					}
					
					animal.insertEvent(saleInfo.cloneAnimalEvent());
					
					// The sale weight fills the weaning or yearling values only when they are
					// empty and the age at sale lies strictly within 60 days of the breed's
					// period: with a weaning period of 205 days, ages 146 to 264 qualify.
					int daysBetween =  RanchCalculator.getDaysBetween(animal.getBirthDate(), saleInfo.getEventDate());
					
					if ((daysBetween > animal.getBreed().getWeaningPeriod() - 60) &&
						(daysBetween < animal.getBreed().getWeaningPeriod() + 60))
					{
						if ((animal.getWeaningWeight() == null) || (animal.getWeaningWeight().trim().equals("")))
						{
							animal.setWeaningDate(saleInfo.getEventDate().cloneDate());
							animal.setWeaningWeight(saleInfo.getSaleWeight());
						}
						
					}
					
					if ((daysBetween > animal.getBreed().getYearlingPeriod() - 60) &&
						(daysBetween < animal.getBreed().getYearlingPeriod() + 60))
					{
						if ((animal.getYearlingWeight() == null) || (animal.getYearlingWeight().trim().equals("")))
						{
							animal.setYearlingDate(saleInfo.getEventDate().cloneDate());
							animal.setYearlingWeight(saleInfo.getSaleWeight());
						}
					}
					
					if (moveAnimals)
					{
						moveRecords[idx] = new Resident();
						
						ResidentID resID = new ResidentID();
						
						resID.setFencedLocation("-1", "-1"); 
						moveRecords[idx].setAnimal(animal.getUniqueId(), "WildlifeAnimalCategory");
						moveRecords[idx].setCurrentLocation(resID);
						moveRecords[idx].setStartDate(saleInfo.getEventDate().cloneDate());
						
					}
											
					changedAnimals.add(animal);
				}
				
				// All the changed animals are saved in one call after the loop and before any
				// residents are moved.
				RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").updateEntities(changedAnimals);
				
				LocationEntityTypeManager entityTypeManager = 
		    			(LocationEntityTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").getEntityTypeManager();
				
  				SortedVector rejectedRecords = 
  					entityTypeManager.moveResidents(moveRecords, false);
  				
  				// The records that come back are retried with their start dates pushed one day
  				// later each round, for at most 25 rounds; any still returned after that are not
  				// retried.
  				int count = 0;
  				
  				while (rejectedRecords.size() > 0 && count < 25)
  				{
  					count ++;
  				
  					moveRecords = new Resident[rejectedRecords.size()];
  				
  					for (int idx = 0; idx < rejectedRecords.size(); idx++)
  					{
  						Resident record = (Resident)rejectedRecords.get(idx);
  					
  						Date moveDate = record.getStartDate();
  						GregorianCalendar moveCalendar = 
  							RanchCalculator.dateToCalendar(moveDate);
  					
  						// Adding to DAY_OF_YEAR rolls over month and year, so a record starting on
  						// 31 December moves to 1 January.
  						moveCalendar.add(GregorianCalendar.DAY_OF_YEAR, 1);
					
  						record.setStartDate(RanchCalculator.calendarToDate(moveCalendar));
  						moveRecords[idx] = record;
  					}
					
  					// The location manager is fetched again on each retry round.
  					entityTypeManager = 
		    			(LocationEntityTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").getEntityTypeManager();
					
  					rejectedRecords = 
  						entityTypeManager.moveResidents(moveRecords, false);
  				}
				
				if (dialog.isRecordIncomeChecked())
				{
					String salePriceText = saleInfo.getSalePrice();
					String saleCostText = saleInfo.getSaleCost();
			
					double salePrice = 0;
			
					try
					{
						// A blank or non-numeric price or cost is read as 0, so the amount falls
						// back to the other term alone.
						salePrice = Double.parseDouble(salePriceText);
					}
					catch (Throwable exc)
					{
					};
				
					double saleCost = 0;
			
					try
					{
						saleCost = Double.parseDouble(saleCostText);
					}
					catch (Throwable exc)
					{
					};
					
					// The dialog's price and cost are per animal: 3 animals of one seller at 500
					// with cost 20 give 1500 - 60 = 1440 net income offered in that seller's
					// entry dialog.
					Date saleDate = saleInfo.getEventDate();

					// Formats with at most two decimals and no grouping: 1440.5 stays 1440.5 and
					// 1440.0 becomes 1440.
					NumberFormat numFormat = new DecimalFormat("#.##");
			
					Iterator sellerIter = sellerCounts.keySet().iterator();
					
					while (sellerIter.hasNext())
					{
						String sellerId = (String)sellerIter.next();
						int sellerCount = ((Integer)sellerCounts.get(sellerId)).intValue();
						// The shared saleInfo's seller is reset to each seller in turn, so each
						// entry dialog gets that seller; one dialog opens per seller, in the order
						// the sellers were first seen.
						saleInfo.setSeller(sellerId);
						
						salePriceText = numFormat.format(salePrice * sellerCount - saleCost * sellerCount);

						NewEntryDialog incomeDialog = 
							new NewEntryDialog(0, saleInfo.getSeller(), saleInfo.getBuyer(), 
									salePriceText, saleDate);

						if (!incomeDialog.isCancelled())
						{
							AccountEntry entry = incomeDialog.getEntry();
							// The entry's account is cloned, given the entry and saved back, and a
							// change event is fired to notify account listeners.
							Account account = (Account)entry.getAccount().cloneEntity();
				
							account.addEntry(entry);
				
							RanchManagerDataModel.getInstance().retrieveDataCategory("AccountCategory").updateEntity(account);
					
							RanchManagerDataModel.getInstance().retrieveDataCategory("AccountCategory").fireCategoryChangeEvent();
				
						}
					}
				}
				
				// Listeners and the source table are refreshed before the commit, which is
				// labelled with the action's tip text.
				RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").fireCategoryChangeEvent();
				
				m_source.updateModel();
				
				TransactionManager.commitTransaction(UIConstants.loadString("S_SELL_ANIMAL_SHORT_TIP"));
				
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				
			}
			
		}
		catch (Throwable exc)
		{
			// The error path restores the default cursor as well, so a failure does not leave the
			// wait cursor showing; no commit is made on this path.
			RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    	}
    } 
    
   	 
	// ----------------------------- Private Data ---------------------------------------//
    
   /**
	* the WildlifeAnimalActionSupport 
	*/

	WildlifeAnimalActionSupport m_source = null;

}
