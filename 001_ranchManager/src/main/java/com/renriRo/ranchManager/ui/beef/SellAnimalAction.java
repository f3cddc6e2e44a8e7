/*
 * Sells the animals selected in the source table by showing SellAnimalDialog and, unless it is
 * cancelled, writing the sale into each animal's record. Each selected animal is reloaded and
 * cloned, given a new ID record and a copy of the sale event, and possibly a weaning or yearling
 * weight from the sale weight. If the buyer is not managed, its animals are queued for a move, and
 * rejected moves are retried on later days. Income entries are then offered per seller, and a
 * single transaction is committed at the end.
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
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;

/** 
 * This is the action will sell an animal by triggering the sell animal dialog.
 */
public class SellAnimalAction extends AbstractAction
{
	/**
	 * This is the source of the animals which will be sold.
	 */
	BeefAnimalActionSupport m_source = null;

	/**
	 * SellAnimalAction constructor
	 */
	public SellAnimalAction(BeefAnimalActionSupport source)
	{
		// The action is built with an empty name and the sell icon, and the name is then set to
		// the short tip text, which toString returns.
		super("", UIConstants.loadImage("I_SELL"));
		putValue(Action.NAME, UIConstants.loadString("S_SELL_ANIMAL_SHORT_TIP"));
		m_source = source;
		
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		return getValue(Action.NAME).toString();
	}

	/** 
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent evt)
	{
		try
		{
			// With no rows selected, the loop is skipped and the dialog receives a null date.
			int[] selectedRows = m_source.getTable().getSelectedRows();
			Date earliestDate = null;
			for(int count = 0; count < selectedRows.length; count++)
			{
				BeefAnimal aBeast = (BeefAnimal)m_source.getTableModel().getObjectAt(selectedRows[count]);
				// Each animal is read again from the beef animal category and cloned, so the first
				// pass works on a fresh copy rather than on the table model's object.
				aBeast = (BeefAnimal)(RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").loadEntity(aBeast.getUniqueId())).cloneEntity();
				// Keeps the latest birth date among the selection, not the earliest. For births on
				// days 10 and 40, the result is day 40, so the sale cannot be dated before the
				// youngest animal was born.
				if(earliestDate == null)
					earliestDate = aBeast.getBirthDate();
				else
					if(aBeast.getBirthDate().isAfter(earliestDate))
						earliestDate = aBeast.getBirthDate();
			}
			SellAnimalDialog saleDialog = new SellAnimalDialog(earliestDate);
			// Nothing is changed unless the dialog reports that it was not cancelled.
			if(!saleDialog.isCancelled())
			{
				// Repaints the frame before the wait cursor is set for the long update that
				// follows.
				RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
				SellAnimalEvent saleInfo = saleDialog.getSaleInfo();
				Vector changedAnimals = new Vector(selectedRows.length, 2);
				LinkedHashMap sellerCounts = new LinkedHashMap();
				Resident moveList[] = null;
				// Only a buyer that is not managed causes a move. Otherwise moveList stays empty,
				// and moveResidents receives a zero-length array.
				boolean moveAnimals = saleInfo.getBuyer().isManaged() ? false : true;
				if(moveAnimals)
				{
					moveList = new Resident[selectedRows.length];
				}
				else
				{
					moveList = new Resident[0];
				}
				for(int count = 0; count < selectedRows.length; count++)
				{
					BeefAnimal aBeast = (BeefAnimal)m_source.getTableModel().getObjectAt(selectedRows[count]);
					aBeast = (BeefAnimal)(RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").loadEntity(aBeast.getUniqueId())).cloneEntity();
					Owner owner = aBeast.getOwnerForDate(saleInfo.getEventDate());
					// The seller is set on the shared saleInfo for each animal in turn, and the
					// animals are counted per seller for the income entries below.
					String sellerId = (owner == null ? "-1" : owner.getUniqueId());
					saleInfo.setSeller(sellerId);
					Integer sellerCount = (Integer)sellerCounts.get(sellerId);
					sellerCounts.put(sellerId, Integer.valueOf(sellerCount == null ? 1 : sellerCount.intValue() + 1));
					// The ID record in force on the sale date is ended at the sale date, and a
					// cloned record starting on that date takes the sale's owner and premise IDs.
					AnimalIDRecord originalIDRecord = aBeast.getAnimalIDForDate(saleInfo.getEventDate());
					if(originalIDRecord != null)
					{
						AnimalIDRecord newIDRecord = originalIDRecord.cloneAnimalIDRecord();
						newIDRecord.setEndDate(new Date());
						newIDRecord.setStartDate(saleInfo.getEventDate().cloneDate());
						Owner aStoredOwner = saleInfo.getOwner() == null ? null : saleInfo.getOwner();
						if(aStoredOwner != null)
						{
							newIDRecord.setOwner(aStoredOwner.getUniqueId());
							newIDRecord.setLocalPremiseID(aStoredOwner.getLocalPremiseID());
							newIDRecord.setFederalPremiseID(aStoredOwner.getFederalPremiseID());
						}
						else
						{
							// With no owner on the sale, the new ID record gets the owner id "-1".
							newIDRecord.setOwner("-1");
						}
						originalIDRecord.setEndDate(saleInfo.getEventDate().cloneDate());
						aBeast.insertAnimalIDRecord(newIDRecord);
						// Marks the animal as changed after its ID records were altered.
						aBeast.setAnimalDirty();
					}
					// A clone is inserted because saleInfo is reused and its seller changes for
					// every animal.
					aBeast.insertEvent(saleInfo.cloneAnimalEvent());
					int ageInDays = RanchCalculator.getDaysBetween(aBeast.getBirthDate(), saleInfo.getEventDate());
					// The sale weight becomes the weaning weight only if the age is strictly
					// within 60 days of the breed's weaning period and no weaning weight is set
					// yet. For a period of 205, an age of 150 qualifies, but an age of 265 does
					// not.
					if (ageInDays > aBeast.getBreed().getWeaningPeriod() - 60
							&& ageInDays < aBeast.getBreed().getWeaningPeriod() + 60
							&& (aBeast.getWeaningWeight()  == null || aBeast.getWeaningWeight().trim().equals("")))
					{
                        aBeast.setWeaningDate(saleInfo.getEventDate().cloneDate());
                        aBeast.setWeaningWeight(saleInfo.getSaleWeight());
					}
					// Uses the same 60-day rule against the breed's yearling period and the
					// yearling weight.
					if (ageInDays > aBeast.getBreed().getYearlingPeriod() - 60
							&& ageInDays < aBeast.getBreed().getYearlingPeriod() + 60
							&& (aBeast.getYearlingWeight()  == null || aBeast.getYearlingWeight().trim().equals("")))
					{
                        aBeast.setYearlingDate(saleInfo.getEventDate().cloneDate());
                        aBeast.setYearlingWeight(saleInfo.getSaleWeight());
					}
					if(moveAnimals)
					{
						// Indexed by count, so each move lines up with its selected row. Each
						// animal is sent to fenced location "-1", "-1" from the sale date, and its
						// group is cleared.
						moveList[count] = new Resident();
						ResidentID dest = new ResidentID();
						dest.setFencedLocation("-1", "-1");
						moveList[count].setAnimal(aBeast.getUniqueId(), "BeefAnimalCategory");
						moveList[count].setCurrentLocation(dest);
						moveList[count].setStartDate(saleInfo.getEventDate().cloneDate());
						aBeast.setGroup("");
					}
					changedAnimals.add(aBeast);
				}
				// All changed animals are saved in one call, before any move is tried.
				RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").updateEntities(changedAnimals);
                LocationEntityTypeManager etm = (LocationEntityTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").getEntityTypeManager();
				// moveResidents returns the residents it rejected. Those are fed to the retry loop
				// below.
				SortedVector rejectedMoves = LocationEntityTypeManager.moveResidents(moveList, false);
				int moveAttemptCount = 0;
				// Retry rejected moves one day later, up to 25 times
				while(rejectedMoves.size() > 0 && moveAttemptCount++ < 25)
				{
	                moveList = new Resident[rejectedMoves.size()];
	                // Each rejected resident's start date is pushed forward one day, so a move
	                // starting on day 10 is tried again on day 11. Residents still rejected after
	                // the last retry are not moved.
	                for(int index = 0; index < rejectedMoves.size(); index++)
	                {
		                Resident reject = (Resident)rejectedMoves.get(index);
						Date startDate = reject.getStartDate();
						GregorianCalendar gc = RanchCalculator.dateToCalendar(startDate);
		                gc.add(Calendar.DAY_OF_YEAR, 1);
		                reject.setStartDate(RanchCalculator.calendarToDate(gc));
		                moveList[index] = reject;
	                }
	                etm = (LocationEntityTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").getEntityTypeManager();
	                rejectedMoves = LocationEntityTypeManager.moveResidents(moveList, false);
                }
				// Income entries are made only when the dialog's record-income option is checked.
				if(saleDialog.isRecordIncomeChecked())
				{
					double price = 0;
					double cost = 0;
					String priceString = saleInfo.getSalePrice();
					String costString = saleInfo.getSaleCost();
					try{price = Double.parseDouble(priceString);}catch(Throwable exc){}
					try{cost = Double.parseDouble(costString);}catch(Throwable exc){}
					// The unit price and cost are multiplied by the number of animals of each seller,
					// and the net amount is offered for that seller's income entry. For 3 head at
					// 1000.00 price and 25.50 cost: 3000 - 76.5 = 2923.5. A value that cannot be
					// parsed counts as 0.
					Date income = saleInfo.getEventDate();
					// Prints at most two decimals, with no grouping and no trailing zeros.
					NumberFormat nf = new DecimalFormat("#.##");
					// LinkedHashMap keeps sellers in the order they were first seen, so one income
					// dialog per seller appears in that order.
					Iterator sellerIter = sellerCounts.keySet().iterator();
					while(sellerIter.hasNext())
					{
						String sellerId = (String)sellerIter.next();
						int sellerCount = ((Integer)sellerCounts.get(sellerId)).intValue();
						// The seller is reset so that getSeller passes this seller to the income
						// dialog.
						saleInfo.setSeller(sellerId);
						priceString = nf.format(price * sellerCount - cost * sellerCount);
						NewEntryDialog incomeDialog = new NewEntryDialog(0,
						        saleInfo.getSeller(), saleInfo.getBuyer(),
						        priceString, income);
						if(!incomeDialog.isCancelled())
						{
							AccountEntry entry = incomeDialog.getEntry();
							// The entry is added to a clone of its account, and that clone is
							// saved back to the account category.
							Account theAccount = (Account)entry.getAccount().cloneEntity();
							theAccount.addEntry(entry);
							RanchManagerDataModel.getInstance().retrieveDataCategory("AccountCategory").updateEntity(theAccount);
		                    RanchManagerDataModel.getInstance().retrieveDataCategory("AccountCategory").fireCategoryChangeEvent();
						}
					}
				}
                // Listeners and the source model are refreshed before the transaction is committed
                // under the short tip label.
                RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").fireCategoryChangeEvent();
                m_source.updateModel();
				TransactionManager.commitTransaction(UIConstants.loadString("S_SELL_ANIMAL_SHORT_TIP"));
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		}
		catch(Throwable exc)
		{
			// On any failure, the cursor is restored and the error is logged and shown; the commit
			// call above is not reached.
			RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
		}
	}
}
