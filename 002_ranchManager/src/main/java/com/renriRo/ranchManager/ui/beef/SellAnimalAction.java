/*
 * Sells the beef animals selected in the source table. The action first scans the selection for
 * the latest birth date and passes it to SellAnimalDialog as the earliest allowed sale date. After
 * confirmation, each animal is reloaded and given the following: the sale event, a new ID record
 * from the sale date, weaning or yearling data when the sale falls near those ages, and, when the
 * buyer is not managed, a move record to location "-1". Animals are saved in one batch, rejected
 * moves are retried a day later up to 25 times, and an optional income entry is recorded. Then
 * change events fire and the transaction is committed.
 */
package com.renriRo.ranchManager.ui.beef;

import com.renriRo.ranchManager.data.account.Account;
import com.renriRo.ranchManager.data.account.AccountEntry;
import com.renriRo.ranchManager.data.beef.AnimalIDRecord;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.SellAnimalEvent;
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
import java.util.Vector;

import javax.swing.AbstractAction;

public class SellAnimalAction extends AbstractAction {
	public SellAnimalAction(BeefAnimalActionSupport source) {
		super("", UIConstants.loadImage("I_SELL"));
		putValue(NAME, UIConstants.loadString("S_SELL_ANIMAL_SHORT_TIP"));
		m_source = source;
	}
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return getValue(NAME).toString();
	}

	/**
	 * Supplies the selected table rows, the row model, and updateModel for the refresh after the
	 * sale.
	 */
	BeefAnimalActionSupport m_source = null;
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		try {
			int[] selectedRows = m_source.getTable().getSelectedRows();
			Date earliestDate = null;
			BeefAnimal animal;
			for (int idx = 0; idx < selectedRows.length; idx++) {
				animal = (BeefAnimal) m_source.getTableModel().getObjectAt(selectedRows[idx]);
				animal = (BeefAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").loadEntity(animal.getUniqueId()).cloneEntity();
				// The isAfter comparison keeps the latest birth date, so the sale cannot be dated
				// before the youngest animal was born.
				if (earliestDate == null)
					earliestDate = animal.getBirthDate();
				else
					if (animal.getBirthDate().isAfter(earliestDate))
						earliestDate = animal.getBirthDate();
			}
			SellAnimalDialog dialog = new SellAnimalDialog(earliestDate);
			// The dialog's outcome is read immediately after construction.
			if (!dialog.isCancelled()) {
				// The frame is repainted before the wait cursor is set, so the area under the
				// closed dialog is redrawn during the work.
				RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
				SellAnimalEvent saleInfo = dialog.getSaleInfo();
				Vector changedAnimals = new Vector(selectedRows.length,2);
				Resident[] moveRecords = null;
				// Only an unmanaged buyer causes moves; otherwise an empty array is passed to
				// moveResidents.
				boolean moveAnimals = !saleInfo.getBuyer().isManaged();
				if(moveAnimals)
					moveRecords = new Resident[selectedRows.length];
				else
					moveRecords = new Resident[0];
				int daysBetween = 0;
				for (int idx = 0; idx < selectedRows.length; idx++) {
					animal = (BeefAnimal) m_source.getTableModel().getObjectAt(selectedRows[idx]);
					animal = (BeefAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").loadEntity(animal.getUniqueId()).cloneEntity();
					Owner seller = animal.getOwnerForDate(saleInfo.getEventDate());
					// saleInfo is shared across the loop, so after it ends getSeller holds the
					// last animal's owner, which is what the income dialog receives.
					saleInfo.setSeller(seller == null ? "-1" : seller.getUniqueId());

					// The ID record valid on the sale date gets the sale date as its end date, and
					// a copy starting on that date carries the sale's owner, or "-1" when there is
					// none.
					AnimalIDRecord idRecord = animal.getAnimalIDForDate(saleInfo.getEventDate());
					if (idRecord != null) {
						AnimalIDRecord newRecord = idRecord.cloneAnimalIDRecord();
						newRecord.setEndDate(new Date());
						newRecord.setStartDate(saleInfo.getEventDate().cloneDate());
						Owner owner = saleInfo.getOwner() == null ? null : saleInfo.getOwner();
						if (owner != null) {
							newRecord.setOwner(owner.getUniqueId());
							newRecord.setLocalPremiseID(owner.getLocalPremiseID());
							newRecord.setFederalPremiseID(owner.getFederalPremiseID());
						} else
							newRecord.setOwner("-1");
						idRecord.setEndDate(saleInfo.getEventDate().cloneDate());
						animal.insertAnimalIDRecord(newRecord);
						animal.setAnimalDirty();
					}

					animal.insertEvent(saleInfo.cloneAnimalEvent());
					// Milestones match within 60 days either side, exclusive. For example, a
					// weaning period of 205 and a sale at 180 days gives 180 > 145 and 180 < 265,
					// so the sale weight becomes the weaning weight unless one is already
					// recorded.
					daysBetween = RanchCalculator.getDaysBetween(animal.getBirthDate(), saleInfo.getEventDate());
					if (daysBetween > animal.getBreed().getWeaningPeriod() - 60
						&& daysBetween < animal.getBreed().getWeaningPeriod() + 60
						&& (animal.getWeaningWeight() == null || animal.getWeaningWeight().trim().equals(""))) {
						animal.setWeaningDate(saleInfo.getEventDate().cloneDate());
						animal.setWeaningWeight(saleInfo.getSaleWeight());
					}
					if (daysBetween > animal.getBreed().getYearlingPeriod() - 60
						&& daysBetween < animal.getBreed().getYearlingPeriod() + 60
						&& (animal.getYearlingWeight() == null || animal.getYearlingWeight().trim().equals(""))) {
						animal.setYearlingDate(saleInfo.getEventDate().cloneDate());
						animal.setYearlingWeight(saleInfo.getSaleWeight());
					}

					// Each move record places the animal at fenced location "-1","-1" from the
					// sale date, and the animal's group is cleared.
					if(moveAnimals) {
						moveRecords[idx] = new Resident();
						ResidentID resID = new ResidentID();
						resID.setFencedLocation("-1","-1");
						moveRecords[idx].setAnimal(animal.getUniqueId(),"BeefAnimalCategory");
						moveRecords[idx].setCurrentLocation(resID);
						moveRecords[idx].setStartDate(saleInfo.getEventDate().cloneDate());
						animal.setGroup("");
					}
					changedAnimals.add(animal);
				}
				// All changed animals are saved in a single updateEntities call before any moves
				// are attempted.
				RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").updateEntities(changedAnimals);
				LocationEntityTypeManager entityTypeManager = (LocationEntityTypeManager) RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").getEntityTypeManager();
				SortedVector rejectedRecords = entityTypeManager.moveResidents(moveRecords);

				Date moveDate;
				GregorianCalendar moveCalendar;
				Resident record;

				int count = 0;
				// Each pass pushes every rejected record one more day later. After 25 passes,
				// records still rejected are left unmoved with no message.
				while( (rejectedRecords.size() > 0) && (count < 25) ) {
					// If moving an animal failed then try adding a day and see if it will work then
					count++;
					moveRecords = new Resident[rejectedRecords.size()];
					for(int idx=0;idx < rejectedRecords.size();idx++) {
						record = (Resident) rejectedRecords.get(idx);
						moveDate = record.getStartDate();
						moveCalendar = RanchCalculator.dateToCalendar(moveDate);
						// Adding to DAY_OF_YEAR rolls over month and year ends correctly.
						moveCalendar.add(GregorianCalendar.DAY_OF_YEAR, 1);
						record.setStartDate(RanchCalculator.calendarToDate(moveCalendar));
						moveRecords[idx] = record;
					}
					entityTypeManager = (LocationEntityTypeManager) RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").getEntityTypeManager();
					rejectedRecords = entityTypeManager.moveResidents(moveRecords);
				}

				if(dialog.isRecordIncomeChecked()) {
					String salePriceText = saleInfo.getSalePrice();
					String saleCostText = saleInfo.getSaleCost();
					double salePrice = 0.0;
					try {
						// Text that does not parse leaves the value at 0.0.
						salePrice = Double.parseDouble(salePriceText);
					} catch(Throwable exc){}
					double saleCost = 0.0;
					try {
						saleCost = Double.parseDouble(saleCostText);
					} catch(Throwable exc){}

					// Price and cost are per animal. For example, 800 and 50 for 3 animals give
					// 2400 - 150 = 2250, and "#.##" formats this as "2250" (2250.5 would give
					// "2250.5").
					salePrice = salePrice * selectedRows.length;
					saleCost = saleCost * selectedRows.length;

					salePrice = salePrice - saleCost;
					Date saleDate = saleInfo.getEventDate();
					NumberFormat numFormat =
						new DecimalFormat("#.##");
					salePriceText = numFormat.format(salePrice);

					NewEntryDialog incomeDialog = new NewEntryDialog(0,saleInfo.getSeller(),
																	 saleInfo.getBuyer(),salePriceText,saleDate);
					if(!incomeDialog.isCancelled()) {
						AccountEntry entry = incomeDialog.getEntry();
						// The entry is added to a clone of its account, and that clone is what is
						// saved.
						Account account = (Account) entry.getAccount().cloneEntity();
						account.addEntry(entry);
						RanchManagerDataModel.getInstance().retrieveDataCategory("AccountCategory").updateEntity(account);
						RanchManagerDataModel.getInstance().retrieveDataCategory("AccountCategory").fireCategoryChangeEvent();
					}
				}
				// Listeners and the source table are refreshed, and the work is committed under
				// the sell tool-tip text as its label.
				RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").fireCategoryChangeEvent();
				m_source.updateModel();
				TransactionManager.commitTransaction(UIConstants.loadString("S_SELL_ANIMAL_SHORT_TIP"));
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		} catch(Throwable exc) {
			// On any failure the cursor is restored and the error is logged and shown; the commit
			// call above is not reached.
			RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
}
