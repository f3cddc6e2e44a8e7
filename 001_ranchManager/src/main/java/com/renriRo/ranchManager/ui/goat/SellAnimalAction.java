package com.renriRo.ranchManager.ui.goat;

import com.renriRo.ranchManager.data.account.Account;
import com.renriRo.ranchManager.data.account.AccountEntry;
import com.renriRo.ranchManager.data.goat.AnimalIDRecord;
import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.data.goat.SellAnimalEvent;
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
import javax.swing.Action;

/**
 * This action handles selling the selected animals.
 */
public class SellAnimalAction extends AbstractAction {

	/**
	 * Constructor.
	 */
	public SellAnimalAction(GoatAnimalActionSupport source) {
		super("", UIConstants.loadImage("I_SELL"));
		putValue(Action.NAME, UIConstants.loadString("S_SELL_ANIMAL_SHORT_TIP"));
		m_source = source;
	}
	
	/**
	 * Returns the name of the action.
	 * @return java.lang.String
	 */
	public String toString() {
		return getValue(Action.NAME).toString();
	}
	
	/**
	 * Processing when the action is performed. Displays a sell animal dialog for
	 * collecting the sale information.
	 * @param event the action event
	 */
	public void actionPerformed(ActionEvent event) {

		try {
			// put the sell information into the database
			int[] selectedRows = m_source.getTable().getSelectedRows();
			
			// the latest birthdate of the selected animals is the earliest allowed sale date
			Date earliestDate = null;
			// The latest birth date among the selected animals becomes the earliest allowed sale
			// date. With no rows selected it stays null and is passed to the dialog as null.
			for (int idx = 0; idx < selectedRows.length; idx++) {
				GoatAnimal animal = (GoatAnimal)m_source.getTableModel().getObjectAt(selectedRows[idx]);
				animal = (GoatAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").loadEntity(animal.getUniqueId()).cloneEntity();
				if (earliestDate == null) { earliestDate = animal.getBirthDate(); }
				else {
					if (animal.getBirthDate().isAfter(earliestDate) == true) { earliestDate = animal.getBirthDate(); }
				}
			}

			SellAnimalDialog dialog = new SellAnimalDialog(earliestDate);
			if (dialog.isCancelled() == true) { return; }
			// Repaints the frame under the closed modal dialog before the wait cursor is shown for
			// the slow work that follows.
			RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
			RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
			SellAnimalEvent saleInfo = dialog.getSaleInfo();
			Vector changedAnimals = new Vector(selectedRows.length, 2);
			LinkedHashMap sellerCounts = new LinkedHashMap();
			Resident[] moveRecords = null;
			// Animals are moved off the ranch only when the buyer is not a managed owner;
			// otherwise the move array stays empty.
			boolean moveAnimals = (saleInfo.getBuyer().isManaged() == false);
			if (moveAnimals == true) {
				moveRecords = new Resident[selectedRows.length];
			}
			else {
				moveRecords = new Resident[0];
			}
			for (int idx = 0; idx < selectedRows.length; idx++) {
				GoatAnimal animal = (GoatAnimal)m_source.getTableModel().getObjectAt(selectedRows[idx]);
				animal = (GoatAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").loadEntity(animal.getUniqueId()).cloneEntity();
				// The seller is set on the shared saleInfo for each animal, and the animals are
				// counted per seller for the income entries below.
				Owner seller = animal.getOwnerForDate(saleInfo.getEventDate());
				String sellerId = (seller == null ? "-1" : seller.getUniqueId());
				saleInfo.setSeller(sellerId);
				Integer sellerCount = (Integer)sellerCounts.get(sellerId);
				sellerCounts.put(sellerId, Integer.valueOf(sellerCount == null ? 1 : sellerCount.intValue() + 1));

				// if there is an ID record for the sale date, end it on that date and
				// start a copy of it on the sale date:
				// 1) the ID Number and EID stay the same
				// 2) the owner is the sale's owner, if one is given; otherwise no owner
				AnimalIDRecord idRecord = animal.getAnimalIDForDate(saleInfo.getEventDate());
				if (idRecord != null) {
					// The new ID record gets an empty end date, which appears to make it
					// open-ended. The old record is closed on the sale date.
					AnimalIDRecord newRecord = idRecord.cloneAnimalIDRecord();
					newRecord.setEndDate(new Date());
					newRecord.setStartDate(saleInfo.getEventDate().cloneDate());
					Owner owner = (saleInfo.getOwner() == null ? null : saleInfo.getOwner());
					if (owner != null) {
						newRecord.setOwner(owner.getUniqueId());
						newRecord.setLocalPremiseID(owner.getLocalPremiseID());
						newRecord.setFederalPremiseID(owner.getFederalPremiseID());
					}
					else {
						newRecord.setOwner("-1");
					}
					idRecord.setEndDate(saleInfo.getEventDate().cloneDate());
					animal.insertAnimalIDRecord(newRecord);
					// must explicitly set dirty since only records inside animal are changed
					animal.setAnimalDirty();
				}
				
				animal.insertEvent(saleInfo.cloneAnimalEvent());
				
				// Within 60 days either side of the breed's weaning or yearling age, the sale
				// weight fills in that weight, but only if none was recorded. For example, with a
				// weaning period of 90, sales on days 31 to 149 qualify.
				int daysBetween = RanchCalculator.getDaysBetween(animal.getBirthDate(), saleInfo.getEventDate());
				if ((daysBetween > (animal.getBreed().getWeaningPeriod()-60)) &&
				    (daysBetween < (animal.getBreed().getWeaningPeriod()+60))) {
				    // check if weaning weight was already entered
				    if ((animal.getWeaningWeight() == null) || (animal.getWeaningWeight().trim().equals(""))) {
					    animal.setWeaningDate(saleInfo.getEventDate().cloneDate());
					    animal.setWeaningWeight(saleInfo.getSaleWeight());
				    }
				}
				if ((daysBetween > (animal.getBreed().getYearlingPeriod()-60)) &&
				    (daysBetween < (animal.getBreed().getYearlingPeriod()+60))) {
				    // check if yearling weight was already entered
				    if ((animal.getYearlingWeight() == null) || (animal.getYearlingWeight().trim().equals(""))) {
				    	animal.setYearlingDate(saleInfo.getEventDate().cloneDate());
					    animal.setYearlingWeight(saleInfo.getSaleWeight());
				    }
				}
				
				
				if (moveAnimals == true) {
					moveRecords[idx] = new Resident();
					ResidentID resID = new ResidentID();
					// "-1","-1" is the location used for animals that have left the ranch.
					resID.setFencedLocation("-1", "-1");
					moveRecords[idx].setAnimal(animal.getUniqueId(), "GoatAnimalCategory");
					moveRecords[idx].setCurrentLocation(resID);
					moveRecords[idx].setStartDate(saleInfo.getEventDate().cloneDate());
					// remove from current group
					animal.setGroup("");
				}
				changedAnimals.add(animal);
			}
			RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").updateEntities(changedAnimals);

			LocationEntityTypeManager entityTypeManager = (LocationEntityTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").getEntityTypeManager();
			// Rejected moves are retried one day later each time, up to 25 times. Any records
			// still rejected after that are dropped without a message.
			SortedVector rejectedRecords = entityTypeManager.moveResidents(moveRecords, false);
			// if any moves were rejected, shift them one day later
			// and retry up to 25 times
			int count = 0;
			while ((rejectedRecords.size() > 0) && (count < 25)) {
				count++;
				// only retry the rejected ones
				moveRecords = new Resident[rejectedRecords.size()];
				for (int idx = 0; idx < rejectedRecords.size(); idx++) {
					Resident record = (Resident)rejectedRecords.get(idx);
					Date moveDate = record.getStartDate();
					GregorianCalendar moveCalendar = RanchCalculator.dateToCalendar(moveDate);
					// move the date one day
					moveCalendar.add(GregorianCalendar.DAY_OF_YEAR, 1);
					record.setStartDate(RanchCalculator.calendarToDate(moveCalendar));
					moveRecords[idx] = record;
				}
				entityTypeManager = (LocationEntityTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").getEntityTypeManager();
				rejectedRecords = entityTypeManager.moveResidents(moveRecords, false);
			}
			
			// record the income if necessary
			if (dialog.isRecordIncomeChecked() == true) {
				String salePriceText = saleInfo.getSalePrice();
				String saleCostText = saleInfo.getSaleCost();
				double salePrice = 0;
				try { salePrice = Double.parseDouble(salePriceText); } catch (Throwable exc) { }
				double saleCost = 0;
				try { saleCost = Double.parseDouble(saleCostText); } catch (Throwable exc) { }
				// The price and cost are taken per head and multiplied by each seller's number of
				// animals; text that cannot be parsed counts as 0. For example, 3 animals of one
				// seller at 100 with a cost of 10 give a net of 270 in that seller's entry.
				Date saleDate = saleInfo.getEventDate();
				NumberFormat numFormat = new DecimalFormat("#.##");
				Iterator sellerIter = sellerCounts.keySet().iterator();
				while (sellerIter.hasNext()) {
					String sellerId = (String)sellerIter.next();
					int sellerCount = ((Integer)sellerCounts.get(sellerId)).intValue();
					saleInfo.setSeller(sellerId);
					salePriceText = numFormat.format(salePrice * sellerCount - saleCost * sellerCount);
					NewEntryDialog incomeDialog =
						new NewEntryDialog(0, saleInfo.getSeller(), saleInfo.getBuyer(), salePriceText, saleDate);
						
					if (incomeDialog.isCancelled() == false) {
						AccountEntry entry = incomeDialog.getEntry();
						Account account = (Account)entry.getAccount().cloneEntity();
						account.addEntry(entry);
						RanchManagerDataModel.getInstance().retrieveDataCategory("AccountCategory").updateEntity(account);
						RanchManagerDataModel.getInstance().retrieveDataCategory("AccountCategory").fireCategoryChangeEvent();
					}
				}
			}
			RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").fireCategoryChangeEvent();
			m_source.updateModel();
			// The commit comes after all of the animal, location and account updates, so they form
			// one transaction named after the action.
			TransactionManager.commitTransaction(UIConstants.loadString("S_SELL_ANIMAL_SHORT_TIP"));
			RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
		catch (Throwable exc) {
			RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	GoatAnimalActionSupport m_source = null;
}
