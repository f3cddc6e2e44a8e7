package com.renriRo.ranchManager.ui.canine;

import com.renriRo.ranchManager.data.account.Account;
import com.renriRo.ranchManager.data.account.AccountEntry;
import com.renriRo.ranchManager.data.canine.AnimalIDRecord;
import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.data.canine.SellAnimalEvent;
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
 * Action class provided for handling the sale of the selected animals.
 */
public class SellAnimalAction extends AbstractAction {
	/**
	 * SellAnimalAction constructor
	 * 
	 * @param source
	 *            Object that initiated the request
	 */
	public SellAnimalAction(CanineAnimalActionSupport source) {
		super("", UIConstants.loadImage("I_SELL"));

		putValue(Action.NAME, UIConstants.loadString("S_SELL_ANIMAL_SHORT_TIP"));

		m_source = source;
	}

	/**
	 * Override the toString method to return the name
	 * 
	 * @return Descriptive string value
	 */
	public String toString() {
		return (getValue(Action.NAME).toString());
	}

	/**
	 * Method that is called by Swing when the button is selected
	 * 
	 * @param event
	 *            Action event
	 */
	public void actionPerformed(ActionEvent event) {
		try {
			int[] selectedRows = m_source.getTable().getSelectedRows();
			Date earliestDate = null;

			for (int idx = 0; idx < selectedRows.length; idx++) {
				CanineAnimal animal = (CanineAnimal) m_source.getTableModel()
						.getObjectAt(selectedRows[idx]);

				// The stored entity is reloaded and cloned so later edits do not touch the table's
				// copy before it is saved.
				animal = (CanineAnimal) ((RanchManagerDataModel
						.getInstance().retrieveDataCategory(
								"CanineAnimalCategory")).loadEntity(
						animal.getUniqueId()).cloneEntity());

				// Tracks the latest birth date among the selected animals; the sale cannot be
				// dated before any of them was born.
				if (earliestDate == null) {
					earliestDate = animal.getBirthDate();
				} else if (animal.getBirthDate().isAfter(earliestDate)) {
					earliestDate = animal.getBirthDate();
				}
			}

			SellAnimalDialog dialog = new SellAnimalDialog(earliestDate);

			if (!dialog.isCancelled()) {
				// Force a redraw of the main application window.
				RanchManagerApplication.getApplicationFrame().paintAll(
						RanchManagerApplication.getApplicationFrame()
								.getGraphics());

				RanchManagerApplication.getApplicationFrame().setCursor(
						new Cursor(Cursor.WAIT_CURSOR));

				SellAnimalEvent saleInfo = dialog.getSaleInfo();

				// changedAnimals collects the edited clones so they are saved together in one
				// update.
				Vector changedAnimals = new Vector(selectedRows.length, 2);
				LinkedHashMap sellerCounts = new LinkedHashMap();
				Resident[] moveRecords = null;

				// Only sales to an unmanaged buyer move the animals off premises; otherwise an
				// empty move array is passed.
				boolean moveAnimals = !saleInfo.getBuyer().isManaged();

				if (moveAnimals) {
					moveRecords = new Resident[selectedRows.length];
				} else {
					moveRecords = new Resident[0];
				}

				for (int idx = 0; idx < selectedRows.length; idx++) {
					CanineAnimal animal = (CanineAnimal) m_source
							.getTableModel().getObjectAt(selectedRows[idx]);

					animal = (CanineAnimal) ((RanchManagerDataModel
							.getInstance().retrieveDataCategory(
									"CanineAnimalCategory")).loadEntity(
							animal.getUniqueId()).cloneEntity());

					// Get the current owner of the animal and add to the seller
					Owner seller = animal.getOwnerForDate(saleInfo
							.getEventDate());
					// "-1" marks no owner on the sale date. The seller is rewritten per animal, and
					// the animals are counted per seller for the income entries below.
					String sellerId = (seller == null ? "-1" : seller.getUniqueId());
					saleInfo.setSeller(sellerId);
					Integer sellerCount = (Integer) sellerCounts.get(sellerId);
					sellerCounts.put(sellerId, Integer.valueOf(sellerCount == null ? 1 : sellerCount.intValue() + 1));

					// Get the current ID for the animal
					AnimalIDRecord idRecord = animal.getAnimalIDForDate(saleInfo
							.getEventDate());

					if (idRecord != null) {
						// Add a new ID record for the owner to whom the animal
						// was sold
						AnimalIDRecord newRecord = idRecord
								.cloneAnimalIDRecord();
						// A new Date here stands for an open ended ID record for the new owner.
						newRecord.setEndDate(new Date());
						newRecord.setStartDate(saleInfo.getEventDate()
								.cloneDate());

						Owner owner = (saleInfo.getOwner() == null ? null
								: saleInfo.getOwner());

						if (owner != null) {
							newRecord.setOwner(owner.getUniqueId());
							newRecord.setLocalPremiseID(owner.getLocalPremiseID());
							newRecord.setFederalPremiseID(owner.getFederalPremiseID());
						} else {
							newRecord.setOwner("-1");
						}

						// End date for the old ID to the date of the sale
						idRecord.setEndDate(saleInfo.getEventDate()
								.cloneDate());

						animal.insertAnimalIDRecord(newRecord);
						animal.setAnimalDirty();
					}

					// Each animal gets its own clone of the event, so later seller changes do not
					// alter events already inserted.
					animal.insertEvent(saleInfo.cloneAnimalEvent());

					if (moveAnimals) {
						// Move the animals to a location off premises
						moveRecords[idx] = new Resident();

						ResidentID resID = new ResidentID();
						// Location "-1", "-1" stands for off premises.
						resID.setFencedLocation("-1", "-1");
						moveRecords[idx].setAnimal(animal.getUniqueId(),
								"CanineAnimalCategory");
						moveRecords[idx].setCurrentLocation(resID);
						moveRecords[idx].setStartDate(saleInfo.getEventDate()
								.cloneDate());
					}

					changedAnimals.add(animal);
				}

				(RanchManagerDataModel.getInstance()
						.retrieveDataCategory("CanineAnimalCategory"))
						.updateEntities(changedAnimals);

				LocationEntityTypeManager entityTypeManager = (LocationEntityTypeManager) (RanchManagerDataModel
						.getInstance().retrieveDataCategory("LocationCategory"))
						.getEntityTypeManager();

				SortedVector rejectedRecords = LocationEntityTypeManager
						.moveResidents(moveRecords, false);

				// Retry rejected moves one day later, up to 25 times
				int count = 0;

				// Rejected moves are retried one day later each round, at most 25 times; e.g. a
				// sale on the 10th can move as late as the 5th of the next month. Records still
				// rejected after that are dropped.
				while ((rejectedRecords.size() > 0) && (count < 25)) {
					count++;
					moveRecords = new Resident[rejectedRecords.size()];

					for (int idx = 0; idx < rejectedRecords.size(); idx++) {
						Resident record = (Resident) rejectedRecords.get(idx);
						Date moveDate = record.getStartDate();

						GregorianCalendar moveCalendar = RanchCalculator
								.dateToCalendar(moveDate);
						moveCalendar.add(GregorianCalendar.DAY_OF_YEAR, 1);

						record.setStartDate(RanchCalculator
								.calendarToDate(moveCalendar));
						moveRecords[idx] = record;
					}

					entityTypeManager = (LocationEntityTypeManager) (RanchManagerDataModel
							.getInstance().retrieveDataCategory(
									"LocationCategory")).getEntityTypeManager();

					rejectedRecords = LocationEntityTypeManager.moveResidents(
							moveRecords, false);
				}

				if (dialog.isRecordIncomeChecked()) {
					String salePriceText = saleInfo.getSalePrice();
					String saleCostText = saleInfo.getSaleCost();
					double salePrice = 0;

					// A price or cost that won't parse counts as 0.
					try {
						salePrice = Double.parseDouble(salePriceText);
					} catch (Throwable exc) {
						//Ignore
					}

					double saleCost = 0;

					try {
						saleCost = Double.parseDouble(saleCostText);
					} catch (Throwable exc) {
						//Ignore
					}

					// Price and cost are per animal, so both scale by each seller's count; e.g. 3
					// animals of one seller at 100 with cost 10 give 270 in that seller's entry.
					Date saleDate = saleInfo.getEventDate();

					// Get actual value being sold
					NumberFormat numFormat = new DecimalFormat("#.##");
					Iterator sellerIter = sellerCounts.keySet().iterator();

					while (sellerIter.hasNext()) {
						String sellerId = (String) sellerIter.next();
						int sellerCount = ((Integer) sellerCounts.get(sellerId)).intValue();
						saleInfo.setSeller(sellerId);
						salePriceText = numFormat.format(salePrice * sellerCount - saleCost * sellerCount);

						NewEntryDialog incomeDialog = new NewEntryDialog(
								0, saleInfo.getSeller(),
								saleInfo.getBuyer(), salePriceText, saleDate);

						if (!incomeDialog.isCancelled()) {
							AccountEntry entry = incomeDialog.getEntry();
							// The account is cloned before adding the entry so the stored account
							// changes only through updateEntity.
							Account account = (Account) entry.getAccount()
									.cloneEntity();
							account.addEntry(entry);

							(RanchManagerDataModel.getInstance()
									.retrieveDataCategory("AccountCategory"))
									.updateEntity(account);
							(RanchManagerDataModel.getInstance()
									.retrieveDataCategory("AccountCategory"))
									.fireCategoryChangeEvent();
						}
					}
				}

				(RanchManagerDataModel.getInstance()
						.retrieveDataCategory("CanineAnimalCategory"))
						.fireCategoryChangeEvent();

				m_source.updateModel();

				// The commit comes after every category update, so the sale, moves and income
				// entry are committed as one transaction.
				TransactionManager
						.commitTransaction(UIConstants
								.loadString("S_SELL_ANIMAL_SHORT_TIP"));
				RanchManagerApplication.getApplicationFrame()
						.setCursor(
								new Cursor(Cursor.DEFAULT_CURSOR));
			}
		} catch (Throwable exc) {
			// The cursor is reset on failure because the wait cursor may have been set above.
			RanchManagerApplication.getApplicationFrame()
					.setCursor(
							new Cursor(Cursor.DEFAULT_CURSOR));

			RanchManagerErrorDialog.displayError(LogService.error(this,
					exc, exc.getMessage()));
		}
	}

	/** Object for which this action is being performed */
	CanineAnimalActionSupport m_source = null;
}
