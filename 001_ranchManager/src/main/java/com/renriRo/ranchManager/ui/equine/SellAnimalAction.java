/*
 * Sells the animals selected in the source table in one transaction. It first takes the latest
 * birth date among them as the earliest allowed sale date and asks SellAnimalDialog for the sale
 * details. Each animal is then reloaded and cloned, and its ID record, its events and its weaning
 * and yearling data are updated. An animal sold to an unmanaged buyer is also moved off-site. The
 * animals are saved together, moves that fail are retried, and one optional income entry is made
 * for each seller. The transaction is committed last, and the cursor is reset both on success and
 * on any error.
 */
package com.renriRo.ranchManager.ui.equine;

import com.renriRo.ranchManager.data.account.Account;
import com.renriRo.ranchManager.data.account.AccountEntry;
import com.renriRo.ranchManager.data.equine.AnimalIDRecord;
import com.renriRo.ranchManager.data.equine.EquineAnimal;
import com.renriRo.ranchManager.data.equine.SellAnimalEvent;
import com.renriRo.ranchManager.data.location.LocationEntityTypeManager;
import com.renriRo.ranchManager.data.location.Resident;
import com.renriRo.ranchManager.data.location.ResidentID;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.data.owner.Owner;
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

/****
 * Action to sell a horse.
 **/

public class SellAnimalAction extends AbstractAction
{
	/**
	 * The icon is set through the superclass constructor and the name is set afterwards, so the
	 * short tip text is both the action name and the value returned by toString().
	 */
	public SellAnimalAction(EquineAnimalActionSupport source)
	{
		super("", UIConstants.loadImage("I_SELL"));
		putValue(AbstractAction.NAME, UIConstants.loadString("S_SELL_ANIMAL_SHORT_TIP"));
		m_source = source;
	}
	
	public String toString()
	{
		return getValue(AbstractAction.NAME).toString();
	}

	public void actionPerformed(ActionEvent ae)
	{
		try
		{
			// Every selected row is processed, and the same row index i is used in both loops to
			// line the animals up with moveRecords.
			int[] rows = m_source.getTable().getSelectedRows();
			Date  earliestDate = null;
			
			for (int i = 0; i < rows.length; i++)
			{
				EquineAnimal curAnimal = (EquineAnimal)m_source.getTableModel().getObjectAt(rows[i]);
				
				// look up the animal's data and clone it
				curAnimal = (EquineAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory").loadEntity(curAnimal.getUniqueId()).cloneEntity();
				
				// Keeps the latest birth date, because a sale date has to come after the birth of
				// every selected animal; if no row is selected it remains null.
				if (earliestDate == null)
					earliestDate = curAnimal.getBirthDate();
				else if (curAnimal.getBirthDate().isAfter(earliestDate))
					earliestDate = curAnimal.getBirthDate();
			}
            
            // The dialog is modal, so this call returns only after the user has closed it.
            SellAnimalDialog dlg = new SellAnimalDialog(earliestDate);

            if (dlg.isCancelled())
                return;
            
            // Repaints the frame at once so that the area under the closed dialog is cleared
            // before the wait cursor shows during the long update.
            RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
            RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));

            SellAnimalEvent saleInfo = dlg.getSaleInfo();
            Vector newAnimals = new Vector(rows.length, 2);
            LinkedHashMap sellerCounts = new LinkedHashMap();
            Resident[]  moveRecords = null;
            // Animals stay on the ranch only when the buyer is a managed owner; otherwise each one
            // gets an off-site move record.
            boolean moveAnimals = !saleInfo.getBuyer().isManaged();

            // The array has an empty slot for every row when moving, and a length of zero
            // otherwise, so moveResidents receives nothing to move.
            if (moveAnimals)
            	moveRecords = new Resident[rows.length];
            else
            	moveRecords = new Resident[0];
            	
            for (int i = 0; i < rows.length; i++)
            {
            	EquineAnimal curAnimal = (EquineAnimal)m_source.getTableModel().getObjectAt(rows[i]);
            	Owner        seller = null;
            	
            	// look up the animal's data, clone it, and make changes to the clone
				curAnimal = (EquineAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory").loadEntity(curAnimal.getUniqueId()).cloneEntity();
            	
            	// The seller is whoever owned this animal on the sale date; with no such owner,
            	// "-1" is used as the seller id.
            	seller = curAnimal.getOwnerForDate(saleInfo.getEventDate());
            	// The seller is written into the shared saleInfo for each animal, and the animals
            	// are counted per seller for the income entries below.
            	String sellerId = (seller == null ? "-1" : seller.getUniqueId());
            	saleInfo.setSeller(sellerId);
            	Integer sellerCount = (Integer)sellerCounts.get(sellerId);
            	// Counts animals per seller. LinkedHashMap keeps the order in which sellers were
            	// first seen, so the income dialogs appear in that order.
            	sellerCounts.put(sellerId, Integer.valueOf(sellerCount == null ? 1 : sellerCount.intValue() + 1));
            	
            	// find the ID record for the sale date and mark it end when sold
            	AnimalIDRecord idRecord = curAnimal.getAnimalIDForDate(saleInfo.getEventDate());
	
				// Without an ID record on the sale date, the animal gets no new ownership record
				// but still receives the sale event.
				if (idRecord != null)
				{
					AnimalIDRecord newRecord = idRecord.cloneAnimalIDRecord();
                    
					// The new record starts on the sale date, and the record current until now is
					// given the sale date as its end date below.
					newRecord.setEndDate(new Date());
					newRecord.setStartDate(saleInfo.getEventDate().cloneDate());
					
					Owner owner = saleInfo.getOwner() == null ? null : saleInfo.getOwner();
					
					if (owner != null)
					{
						newRecord.setOwner(owner.getUniqueId());
						newRecord.setLocalPremiseID(owner.getLocalPremiseID());
						newRecord.setFederalPremiseID(owner.getFederalPremiseID());
					}
					else
						newRecord.setOwner("-1");
					
					// end date the current record
					idRecord.setEndDate(saleInfo.getEventDate().cloneDate());
					
					// setAnimalDirty marks the changed ID records for saving along with the
					// animal.
					curAnimal.insertAnimalIDRecord(newRecord);
					curAnimal.setAnimalDirty();
				}
	            	
            	// add this sale event
            	curAnimal.insertEvent(saleInfo.cloneAnimalEvent());
            	
            	// update weaning and yearling weights and dates based on this sale
            	int saleAge = RanchCalculator.getDaysBetween(curAnimal.getBirthDate(), saleInfo.getEventDate());
            	
            	// Sale weight and date become the weaning values only when the age is strictly
            	// within 60 days of the breed's weaning period and no weaning weight is recorded.
            	// For a period of 205 days, that means ages from 146 to 264 days.
            	if (saleAge > curAnimal.getBreed().getWeaningPeriod() - 60 && saleAge < curAnimal.getBreed().getWeaningPeriod() + 60 &&
            		(curAnimal.getWeaningWeight() == null || curAnimal.getWeaningWeight().trim().equals("")))
            	{
            		curAnimal.setWeaningDate(saleInfo.getEventDate().cloneDate());
            		curAnimal.setWeaningWeight(saleInfo.getSaleWeight());
            	}
            	
            	// The same 60-day window is applied around the yearling period, and again only
            	// when no yearling weight is recorded.
            	if (saleAge > curAnimal.getBreed().getYearlingPeriod() - 60 && saleAge < curAnimal.getBreed().getYearlingPeriod() + 60 &&
            		(curAnimal.getYearlingWeight() == null || curAnimal.getYearlingWeight().trim().equals("")))
            	{
            		curAnimal.setYearlingDate(saleInfo.getEventDate().cloneDate());
            		curAnimal.setYearlingWeight(saleInfo.getSaleWeight());
            	}
            	
            	if (moveAnimals)
            	{
            		// move the animal off-site
            		moveRecords[i] = new Resident();
            		
            		ResidentID resID = new ResidentID();
            		
            		// A fenced location of "-1", "-1" stands for being off-site, and the move
            		// starts on the sale date.
            		resID.setFencedLocation("-1", "-1");
            		moveRecords[i].setAnimal(curAnimal.getUniqueId(), "EquineAnimalCategory");
            		moveRecords[i].setCurrentLocation(resID);
            		moveRecords[i].setStartDate(saleInfo.getEventDate().cloneDate());
            	}
            	
            	// Only clones are changed and gathered here; nothing is written until the single
            	// updateEntities call after the loop.
            	newAnimals.add(curAnimal);
            }
            
            // save the equine animals
        	RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory").updateEntities(newAnimals);
            
            // move any animals that are being sold off-site.  Animals whose move is rejected get their
            // move put off by a day and are tried again; stop trying after 25 attempts.
            
            LocationEntityTypeManager locMan = (LocationEntityTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").getEntityTypeManager();
            // Returns the residents whose move was rejected.
            SortedVector failedMoves = locMan.moveResidents(moveRecords, false);;
            int count = 0;
            
            // Each pass pushes every rejected move back one more day. With at most 25 passes, a
            // move can start up to 25 days after the sale date, or remain unmade.
            while (failedMoves.size() > 0 && count < 25)
            {
            	count++;
            	
            	// Only the rejected residents are resubmitted, using the same Resident objects
            	// with their updated start dates.
            	moveRecords = new Resident[failedMoves.size()];
            	
            	for (int i = 0; i < failedMoves.size(); i++)
            	{
            		Resident curResident = (Resident)failedMoves.get(i);
            		Date     curStart = curResident.getStartDate();
            		GregorianCalendar cal = RanchCalculator.dateToCalendar(curStart);
            		
            		// Adding to DAY_OF_YEAR lets the calendar roll over into the next month or
            		// year, so 31 December becomes 1 January.
            		cal.add(GregorianCalendar.DAY_OF_YEAR, 1);
            		curResident.setStartDate(RanchCalculator.calendarToDate(cal));
            		moveRecords[i] = curResident;
            	}
            	
        		locMan = (LocationEntityTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").getEntityTypeManager();
            	
            	failedMoves = locMan.moveResidents(moveRecords, false);
            }
            
            // if there is an income to record, record it
            if (dlg.isRecordIncomeChecked())
            {
            	String  sellPrice = saleInfo.getSalePrice();
            	String  sellCost  = saleInfo.getSaleCost();
            	double  priceVal = 0;
            	double  costVal  = 0;
            	
            	
            	try
            	{
            		// A price or cost that cannot be parsed is left at 0.
            		priceVal = Double.parseDouble(sellPrice);
            	}
            	catch (Throwable exc)
            	{
            	}
            	
            	try
            	{
            		costVal = Double.parseDouble(sellCost);
            	}
            	catch (Throwable exc)
            	{
            	}
            	
            	// The dialog's price and cost are per animal, so both are scaled by the number of
            	// animals of each seller. For example, a price of 1000 and a cost of 50 for 3
            	// animals gives 3000 - 150 = 2850 in that seller's entry.
            	Date saleDate = saleInfo.getEventDate();
            	
            	// "#.##" drops trailing zeros and keeps at most two decimals, so 2850.5 is
            	// formatted as "2850.5" and 2850.0 as "2850".
            	NumberFormat formatter = new DecimalFormat("#.##");
            	
            	Iterator sellers = sellerCounts.keySet().iterator();
            	
            	while (sellers.hasNext())
            	{
            		String sellerId = (String)sellers.next();
            		int sellerCount = ((Integer)sellerCounts.get(sellerId)).intValue();
            		saleInfo.setSeller(sellerId);
            		// Produces the net amount for this seller, which the user can still change in
            		// the entry dialog.
            		sellPrice = formatter.format((priceVal - costVal) * sellerCount);
            	
            		// The 0 passed first, together with the seller and buyer, prefills a new entry
            		// dialog for this seller, one dialog for each entry in sellerCounts.
            		NewEntryDialog incomeDlg = new NewEntryDialog(0, saleInfo.getSeller(), saleInfo.getBuyer(), sellPrice, saleDate);
            	
            		// Cancelling skips only this seller's entry, and the loop goes on to the next
            		// seller.
            		if (!incomeDlg.isCancelled())
            		{
            			AccountEntry entry = incomeDlg.getEntry();
            			// The entry is added to a clone of its account, and that clone is saved
            			// with updateEntity.
            			Account acct = (Account)entry.getAccount().cloneEntity();
            		
            			acct.addEntry(entry);
            		
            			RanchManagerDataModel.getInstance().retrieveDataCategory("AccountCategory").updateEntity(acct);
            			RanchManagerDataModel.getInstance().retrieveDataCategory("AccountCategory").fireCategoryChangeEvent();
            		}
            	}
            }

            // Listeners are notified only after all animals, moves and entries are written, and
            // then the transaction is committed as one step.
            RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory").fireCategoryChangeEvent();
            m_source.updateModel();
            TransactionManager.commitTransaction(UIConstants.loadString("S_SELL_ANIMAL_SHORT_TIP")); 
            RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
		catch (Throwable exc)
		{
			// On any failure the cursor is reset first, so the wait cursor does not stay on behind
			// the error dialog.
			RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	/**
	 * Supplies the table, its model and the updateModel call that this action uses.
	 */
	EquineAnimalActionSupport   m_source = null;
}
