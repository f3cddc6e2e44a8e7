/*
 * Sells the animals selected in the source table and commits all the changes as one transaction.
 * It first takes the latest birth date among the selected animals as the bound for the sale date
 * and shows a SellAnimalDialog. On confirmation it updates each animal. It closes the animal's ID
 * record at the sale date and adds one for the new owner, stores a copy of the sale event, and may
 * fill in weaning or yearling data. When the buyer is not managed, it also moves the animals to an
 * empty location. Rejected moves are retried one day later each time. It can optionally create one
 * income entry per seller, then fires change events, refreshes the source and commits.
 */
package com.renriRo.ranchManager.ui.camelid;

import com.renriRo.ranchManager.data.account.Account;
import com.renriRo.ranchManager.data.account.AccountEntry;
import com.renriRo.ranchManager.data.camelid.AnimalIDRecord;
import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.camelid.SellAnimalEvent;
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
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Vector;

import javax.swing.AbstractAction;

public class SellAnimalAction extends AbstractAction
{
	public SellAnimalAction(CamelidAnimalActionSupport source)
	{
		// The icon is given at construction, while NAME is set afterwards to the short tip text.
		// toString() returns that same text.
		super("", UIConstants.loadImage("I_SELL"));
		putValue(NAME, UIConstants.loadString("S_SELL_ANIMAL_SHORT_TIP")); //$NON-NLS-1$
		m_source = source;
	}

	public String toString()
	{
		return getValue(NAME).toString();
	}

	public void actionPerformed(ActionEvent evt)
	{
		try
		{
			// Each selected animal is reloaded from the data category and cloned, so edits go to a
			// copy rather than the table's object until updateEntities stores them.
			int[] rows = m_source.getTable().getSelectedRows();
			Date earliestDate = null;
			for (int i = 0; i < rows.length; i++)
			{
				CamelidAnimal camelidOld = (CamelidAnimal) m_source.getTableModel().getObjectAt(rows[i]);
				CamelidAnimal camelid = (CamelidAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory(
						"CamelidAnimalCategory").loadEntity(camelidOld.getUniqueId()).cloneEntity();
				// Keeps the latest birth date among the selection, because a sale may not predate
				// any selected animal's birth. Of two animals, the one born later sets the bound.
				if (earliestDate == null)
					earliestDate = camelid.getBirthDate();
				else if (camelid.getBirthDate().isAfter(earliestDate))
					earliestDate = camelid.getBirthDate();
			}

			SellAnimalDialog dialog = new SellAnimalDialog(earliestDate);
			// Nothing is changed unless the dialog was confirmed.
			if (!dialog.isCancelled())
			{
				// Repaints the frame before switching to the wait cursor, so it is redrawn before
				// the long update runs.
				RanchManagerApplication.getApplicationFrame().paintAll(
						RanchManagerApplication.getApplicationFrame().getGraphics());
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));

				SellAnimalEvent saleInfo = dialog.getSaleInfo();
				Vector changedAnimals = new Vector(rows.length, 2);

				// do a bulk move of all animals into empty locn if being moved
				// out of the ranch
				LinkedHashMap sellerCounts = new LinkedHashMap();
				Resident[] moveRecords = null;
				// Animals are moved out only when the buyer is not managed. Otherwise an empty
				// array is still passed to moveResidents below.
				boolean moveAnimals = !saleInfo.getBuyer().isManaged();
				if (moveAnimals)
					moveRecords = new Resident[rows.length];
				else
					moveRecords = new Resident[0];

				for (int i = 0; i < rows.length; i++)
				{
					CamelidAnimal camelidOld = (CamelidAnimal) m_source.getTableModel().getObjectAt(rows[i]);
					CamelidAnimal camelid = (CamelidAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory(
							"CamelidAnimalCategory").loadEntity(camelidOld.getUniqueId()).cloneEntity();
					// The seller is whoever owned the animal on the sale date. No owner gives the
					// id "-1", which is counted like any other seller.
					Owner seller = camelid.getOwnerForDate(saleInfo.getEventDate());
					// The same saleInfo object is reused for each animal. The seller is reset each
					// pass, and a clone is inserted, so each animal keeps its own seller. The
					// animals are counted per seller for the income entries below.
					String sellerId = (seller == null ? "-1" : seller.getUniqueId());
					saleInfo.setSeller(sellerId);
					Integer sellerCount = (Integer)sellerCounts.get(sellerId);
					sellerCounts.put(sellerId, Integer.valueOf(sellerCount == null ? 1 : sellerCount.intValue() + 1));

					// The old ID record ends on the sale date. The cloned record starts on that
					// date, takes a fresh Date as its end, and carries the sale owner's id and
					// premise IDs, or owner "-1" if there is none.
					AnimalIDRecord oldIDRecord = camelid.getAnimalIDForDate(saleInfo.getEventDate());
					if (oldIDRecord != null)
					{
						AnimalIDRecord newIDRecord = oldIDRecord.cloneAnimalIDRecord();
						newIDRecord.setEndDate(new com.renriRo.ranchManager.data.model.Date());
						newIDRecord.setStartDate(saleInfo.getEventDate().cloneDate());
						Owner owner = saleInfo.getOwner() == null ? null : saleInfo.getOwner();
						if (owner != null)
						{
							newIDRecord.setOwner(owner.getUniqueId());
							newIDRecord.setLocalPremiseID(owner.getLocalPremiseID());
							newIDRecord.setFederalPremiseID(owner.getFederalPremiseID());
						}
						else
						{
							newIDRecord.setOwner("-1");
						}
						oldIDRecord.setEndDate(saleInfo.getEventDate().cloneDate());
						camelid.insertAnimalIDRecord(newIDRecord);
						camelid.setAnimalDirty();
					}

					// A clone is stored because saleInfo is shared and its seller is overwritten
					// on the next pass.
					camelid.insertEvent(saleInfo.cloneAnimalEvent());
					int daysAge = RanchCalculator.getDaysBetween(camelid.getBirthDate(), saleInfo.getEventDate());

					// The window is open at both ends, 60 days either side of the breed period.
					// With a weaning period of 180, ages from 121 to 239 days qualify. The sale
					// weight is used only when no weight is recorded yet, so existing values are
					// never overwritten.
					if (daysAge > camelid.getBreed().getWeaningPeriod() - 60
							&& daysAge < camelid.getBreed().getWeaningPeriod() + 60)
						if (camelid.getWeaningWeight() == null || camelid.getWeaningWeight().trim().equals(""))
						{
							camelid.setWeaningDate(saleInfo.getEventDate().cloneDate());
							camelid.setWeaningWeight(saleInfo.getSaleWeight());
						}
					if (daysAge > camelid.getBreed().getYearlingPeriod() - 60
							&& daysAge < camelid.getBreed().getYearlingPeriod() + 60)
						if (camelid.getYearlingWeight() == null || camelid.getYearlingWeight().trim().equals(""))
						{
							camelid.setYearlingDate(saleInfo.getEventDate().cloneDate());
							camelid.setYearlingWeight(saleInfo.getSaleWeight());
						}
					// Each moved animal gets a residence record for fenced location ("-1", "-1")
					// starting on the sale date.
					if (moveAnimals)
					{
						moveRecords[i] = new Resident();
						ResidentID resID = new ResidentID();
						resID.setFencedLocation("-1", "-1");
						moveRecords[i].setAnimal(camelid.getUniqueId(), "CamelidAnimalCategory");
						moveRecords[i].setCurrentLocation(resID);
						moveRecords[i].setStartDate(saleInfo.getEventDate().cloneDate());
					}
					changedAnimals.add(camelid);
				}

				// All animals are saved in one call before any move is attempted.
				RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").updateEntities(
						changedAnimals);

				LocationEntityTypeManager locEntityTypeManager = (LocationEntityTypeManager) RanchManagerDataModel
						.getInstance().retrieveDataCategory("LocationCategory").getEntityTypeManager();
				// moveResidents returns the records it rejected. Each rejected record is retried
				// with its start date pushed one day later, so a record rejected twice starts two
				// days after the sale. Records still rejected after 25 retries are not moved.
				SortedVector rejectedMoveRecords = locEntityTypeManager.moveResidents(moveRecords, false);
				int loopCount = 0;
				while (rejectedMoveRecords.size() > 0 && loopCount < 25)
				{
					loopCount++;
					moveRecords = new Resident[rejectedMoveRecords.size()];
					for (int i = 0; i < rejectedMoveRecords.size(); i++)
					{
						Resident rejectedResident = (Resident) rejectedMoveRecords.get(i);
						Date moveRecordDate = rejectedResident.getStartDate();
						GregorianCalendar moveCalendar = RanchCalculator.dateToCalendar(moveRecordDate);
						moveCalendar.add(Calendar.DAY_OF_YEAR, 1);
						rejectedResident.setStartDate(RanchCalculator.calendarToDate(moveCalendar));
						moveRecords[i] = rejectedResident;

					}

					LocationEntityTypeManager moveManager = (LocationEntityTypeManager) RanchManagerDataModel
							.getInstance().retrieveDataCategory("LocationCategory").getEntityTypeManager();

					rejectedMoveRecords = moveManager.moveResidents(moveRecords, false);
				}

				if (dialog.isRecordIncomeChecked())
				{
					// create account ledger income entry
					String salePriceText = saleInfo.getSalePrice();
					String saleCostText = saleInfo.getSaleCost();

					// A price or cost that does not parse counts as 0. For example, if both fail,
					// the net amount is formatted as "0".
					double salePriceValue = 0.0;
					try
					{
						salePriceValue = Double.parseDouble(salePriceText);
					}
					catch (Throwable e)
					{
					}

					double saleCostValue = 0.0;
					try
					{
						saleCostValue = Double.parseDouble(saleCostText);
					}
					catch (Throwable e)
					{
					}

					Date entryDate = saleInfo.getEventDate();

					// Formats with at most two decimal places and no trailing zeros.
					NumberFormat fmt = new DecimalFormat("#.##");

					// Price and cost are per animal, and each seller gets an entry for its own
					// animals. For example, 3 animals of one seller at 1000 with a cost of 50 give
					// a net of 2850.
					Iterator sellerIter = sellerCounts.keySet().iterator();
					while (sellerIter.hasNext())
					{
						String sellerId = (String)sellerIter.next();
						int sellerCount = ((Integer)sellerCounts.get(sellerId)).intValue();
						// Each seller's id is written into saleInfo again so that getSeller()
						// names the right party in the income dialog.
						saleInfo.setSeller(sellerId);

						salePriceText = fmt.format(salePriceValue * sellerCount - saleCostValue * sellerCount);

						NewEntryDialog incomeDialog = new NewEntryDialog(0, saleInfo
								.getSeller(), saleInfo.getBuyer(), salePriceText, entryDate);

						// Each seller's entry can be cancelled separately. Cancelling one skips
						// only that entry.
						if (!incomeDialog.isCancelled())
						{
							AccountEntry newEntry = incomeDialog.getEntry();
							Account accountOld = newEntry.getAccount();
							// The entry is added to a clone of its account, which then replaces
							// the stored account, and listeners are notified.
							Account account = (Account) accountOld.cloneEntity();
							account.addEntry(newEntry);
							RanchManagerDataModel.getInstance().retrieveDataCategory("AccountCategory").updateEntity(
									account);
							RanchManagerDataModel.getInstance().retrieveDataCategory("AccountCategory")
									.fireCategoryChangeEvent();
						}
					}
				}

				// Listeners are notified and the source view is refreshed before the transaction
				// is committed under the action's name.
				RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory")
						.fireCategoryChangeEvent();
				m_source.updateModel();
				TransactionManager.commitTransaction(UIConstants.loadString("S_SELL_ANIMAL_SHORT_TIP"));
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}

		}
		catch (Throwable exc)
		{
			// On any failure the cursor is reset and the error is logged and shown. The commit
			// above is then not reached.
			RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Provides the selected table rows, the table model and updateModel().
	 */
	CamelidAnimalActionSupport m_source = null;
}
