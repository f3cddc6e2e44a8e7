/*
 * A Swing action that sells the animals selected in the source table. It first finds the latest
 * birth date among them and gives it to SellAnimalDialog as the earliest allowed sale date. If the
 * sale is confirmed, each animal is reloaded, gets a sale event and a new ID record, and may get
 * weaning or yearling data. Animals sold to a buyer that is not managed also get a move record.
 * The action then saves the animals, moves residents with retries, optionally creates one income
 * entry per seller, refreshes the view and commits one transaction.
 */
package com.renriRo.ranchManager.ui.sheep;

import com.renriRo.ranchManager.data.account.Account;
import com.renriRo.ranchManager.data.account.AccountEntry;
import com.renriRo.ranchManager.data.location.LocationEntityTypeManager;
import com.renriRo.ranchManager.data.location.Resident;
import com.renriRo.ranchManager.data.location.ResidentID;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.sheep.AnimalIDRecord;
import com.renriRo.ranchManager.data.sheep.SellAnimalEvent;
import com.renriRo.ranchManager.data.sheep.SheepAnimal;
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

public class SellAnimalAction
	extends AbstractAction
{
	/**
	 * The source supplies the table, its model and the updateModel refresh called once the sale is
	 * saved.
	 */
	public SellAnimalAction (SheepAnimalActionSupport source)
	{
		super ("", UIConstants.loadImage ("I_SELL"));
		putValue (Action.NAME, UIConstants.loadString ("S_SELL_ANIMAL_SHORT_TIP"));
		m_source = source;
	}
	
	/**
	 * Returns the localised NAME set in the constructor, so the action's text form matches its tip
	 * string.
	 */
	@Override
	public String toString ()
	{
		return getValue (Action.NAME).toString ();
	}
	
	@Override
	public void actionPerformed (ActionEvent E)
	{
		try
		{
			// Get our chosen items and edit the animals.
			int[]                      activeRows      = m_source.getTable ().getSelectedRows ();
			// This variable is reused for each animal in both loops: first the table object, then
			// the entity reloaded by unique id and cloned.
			SheepAnimal animalId = null;
			Date			earliestDate = null;
			
			// Find the latest birth date of the selected animals; the sale cannot be before it.
			for (int i = 0; i < activeRows.length; i++)
			{
				animalId = (SheepAnimal)m_source.getTableModel ().getObjectAt (activeRows [i]);
				
				animalId = (SheepAnimal)RanchManagerDataModel.getInstance ().retrieveDataCategory (
					"SheepAnimalCategory").loadEntity (animalId.getUniqueId ()).cloneEntity ();
				
				// Keeps the latest birth date, so the sale cannot predate any selected animal. For
				// example, animals born on days 10 and 40 give the day-40 date. With no rows
				// selected it stays null.
				if (earliestDate == null)
				{
					earliestDate = animalId.getBirthDate ();
				}
				else if (animalId.getBirthDate ().isAfter (earliestDate))
				{
					earliestDate = animalId.getBirthDate ();
				}
			}
			
			SellAnimalDialog sellDialog = new SellAnimalDialog (earliestDate);
			
			if (!sellDialog.isCancelled ())
			{
				// The frame is repainted before the wait cursor is set so the screen is current
				// during the long update below.
				RanchManagerApplication.getApplicationFrame ().paintAll (
					RanchManagerApplication.getApplicationFrame ().getGraphics ()); 
				RanchManagerApplication.getApplicationFrame ().setCursor (new Cursor (Cursor.WAIT_CURSOR));
				
				SellAnimalEvent saleInfo = sellDialog.getSaleInfo ();
				
				Vector newAnimals = new Vector (activeRows.length, 2);
				
				LinkedHashMap sellerCounts = new LinkedHashMap ();
				
				Resident [] moveRecords = null;
				
				// Animals sold to an unmanaged buyer leave the ranch and need one move record per
				// row, indexed like activeRows. Otherwise an empty array is passed to
				// moveResidents.
				boolean moveAnimals = !saleInfo.getBuyer ().isManaged ();
				
				if (moveAnimals)
				{
					moveRecords = new Resident[activeRows.length];
				}
				else
				{
					moveRecords = new Resident[0];
				}
				
				for (int i = 0; i < activeRows.length; i++)
				{
					animalId = (SheepAnimal)m_source.getTableModel ().getObjectAt (activeRows [i]);
					
					animalId = (SheepAnimal)RanchManagerDataModel.getInstance ().retrieveDataCategory (
						"SheepAnimalCategory").loadEntity (animalId.getUniqueId ()).cloneEntity ();
					
					Owner seller = animalId.getOwnerForDate (saleInfo.getEventDate ());
					
					// The seller is set on each iteration, and the animals are counted per seller
					// for the income entries below. "-1" means no owner on the sale date.
					String sellerId = (seller == null ? "-1" : seller.getUniqueId ());
					// The shared saleInfo gets this animal's seller just before cloneAnimalEvent
					// below, so each stored event carries its own seller.
					saleInfo.setSeller (sellerId);
					Integer sellerCount = (Integer)sellerCounts.get (sellerId);
					// Counts animals per seller in first-seen order. For example, sellers A, B, A
					// give {A=2, B=1}, which later produces one income entry for A and one for B.
					sellerCounts.put (sellerId, Integer.valueOf (sellerCount == null ? 1 : sellerCount.intValue () + 1));
					
					AnimalIDRecord animalIdRec = animalId.getAnimalIDForDate (saleInfo.getEventDate ());
					
					// Close this record.
					if (animalIdRec != null)
					{
						// The old ID record is closed at the sale date, and a copy starting at the
						// sale date records the new owner, or "-1" when there is none.
						AnimalIDRecord newRec = animalIdRec.cloneAnimalIDRecord ();
						newRec.setEndDate(new Date());
						
						// Start the new record at the sale date.
						//
						newRec.setStartDate(saleInfo.getEventDate ().cloneDate());
						
						// Set the owner to the next owner or no owner if this is to an unmanaged
						//  owner.
						Owner newOwner = saleInfo.getOwner () == null ? null : saleInfo.getOwner ();
						
						if(newOwner != null)
						{
							newRec.setOwner(newOwner.getUniqueId ());
							newRec.setLocalPremiseID(newOwner.getLocalPremiseID ());
							newRec.setFederalPremiseID(newOwner.getFederalPremiseID ());
						}
						else
						{
							newRec.setOwner("-1");
						}
						
						animalIdRec.setEndDate (saleInfo.getEventDate ().cloneDate ());
						
						animalId.insertAnimalIDRecord (newRec);
						
						animalId.setAnimalDirty ();
					}
					
					animalId.insertEvent (saleInfo.cloneAnimalEvent ());
					
					int ageAtSale = RanchCalculator.getDaysBetween (animalId.getBirthDate (), saleInfo.getEventDate ());
					
					// The sale weight becomes the weaning weight only if the age is strictly
					// within 60 days of the breed's weaning period and no weaning weight exists
					// yet. With a period of 120, ages 61 to 179 qualify.
					if (ageAtSale > animalId.getBreed ().getWeaningPeriod () - 60
						&& ageAtSale < animalId.getBreed ().getWeaningPeriod () + 60)
					{
						if (animalId.getWeaningWeight () == null || animalId.getWeaningWeight ().trim ().equals (""))
						{
							animalId.setWeaningDate (saleInfo.getEventDate ().cloneDate ());
							animalId.setWeaningWeight (saleInfo.getSaleWeight ());
						}
					}
					
					// Applies the same ±60-day rule to the yearling period. Only an empty yearling
					// weight is filled.
					if (ageAtSale > animalId.getBreed ().getYearlingPeriod () - 60
						&& ageAtSale < animalId.getBreed ().getYearlingPeriod () + 60)
					{
						if (animalId.getYearlingWeight () == null || animalId.getYearlingWeight ().trim ().equals (""))
						{
							animalId.setYearlingDate (saleInfo.getEventDate ().cloneDate ());
							animalId.setYearlingWeight (saleInfo.getSaleWeight ());
						}
					}
					
					if (moveAnimals)
					{
						// The destination is the fenced location ("-1", "-1"), starting on the
						// sale date. Clearing the group detaches the departing animal from its
						// herd group.
						moveRecords [i] = new Resident ();
						ResidentID destination = new ResidentID ();
						destination.setFencedLocation("-1", "-1");
						
						moveRecords [i].setAnimal(animalId.getUniqueId(), "SheepAnimalCategory");
						moveRecords [i].setCurrentLocation(destination);
						moveRecords [i].setStartDate(saleInfo.getEventDate ().cloneDate());
						
						animalId.setGroup ("");
					}
					
					newAnimals.add (animalId);
					
				}
				
				// Save each animal whether its been updated or not.
				//
				RanchManagerDataModel.getInstance ().retrieveDataCategory (
					"SheepAnimalCategory").updateEntities (newAnimals);
				
				// update the location for the moving animals
				LocationEntityTypeManager locManager = (LocationEntityTypeManager)RanchManagerDataModel.getInstance ().retrieveDataCategory (
					"LocationCategory").getEntityTypeManager ();
				// moveResidents returns the moves it rejected. The loop below retries only those.
				SortedVector failedMoves = locManager.moveResidents (moveRecords, false);
									
				// If we had failures, then try a few times again to get all the animals in the database
				//
				int moveCount = 0;
				// Retries at most 25 times, each time pushing every rejected move one more day
				// past the sale date. A move rejected twice therefore starts two days after the
				// sale. Moves still rejected after 25 retries are left unmoved.
				while (failedMoves.size () > 0 && moveCount < 25)
				{
					// Set the array to the right size
					//
					moveCount ++;
					moveRecords = new Resident[failedMoves.size ()];
					
					// Move the start date of each rejected move one day later
					//
					for(int i=0; i<failedMoves.size (); ++i)
					{
						Resident resident = (Resident)failedMoves.get (i);
						Date newDate = resident.getStartDate ();
						// The date is advanced through a calendar so month and year boundaries
						// roll over correctly.
						GregorianCalendar gcal = RanchCalculator.dateToCalendar (newDate);
						gcal.add (Calendar.DAY_OF_YEAR, 1);
						resident.setStartDate (RanchCalculator.calendarToDate (gcal));
						moveRecords[i] = resident;
					}
											
					// update the location for the moving animals
					locManager = (LocationEntityTypeManager)RanchManagerDataModel.getInstance ().retrieveDataCategory (
					"LocationCategory").getEntityTypeManager ();
					failedMoves = locManager.moveResidents (moveRecords, false);
				}
						
				// If income recording was requested, add an account entry
				//
				if(sellDialog.isRecordIncomeChecked ())
				{
					// Price and cost are parsed separately. A value that fails to parse leaves its
					// default of 0.0.
					String salePrice = saleInfo.getSalePrice ();
					String saleCost = saleInfo.getSaleCost ();
					
					double salePriceDouble = 0.0;
					
					try
					{
						salePriceDouble = Double.parseDouble (salePrice);
					}
					catch (Throwable exc)
					{
					}
					
					double saleCostDouble = 0.0;
					
					try
					{
						saleCostDouble = Double.parseDouble (saleCost);
					}
					catch (Throwable exc)
					{
					}
					
					// Price and cost are per head, so each seller's entry nets them over that
					// seller's animals. For example, 3 head at 100 with cost 10 gives 270.
					// Unparseable values count as 0.
					Date saleDate = saleInfo.getEventDate ();
					
					// The format gives at most two decimals and no grouping, so 270.5 becomes
					// "270.5" and 270.0 becomes "270".
					NumberFormat mf = new DecimalFormat ("#.##");
					
					Iterator sellerIter = sellerCounts.keySet ().iterator ();
					
					while (sellerIter.hasNext ())
					{
						String sellerId = (String)sellerIter.next ();
						int sellerCount = ((Integer)sellerCounts.get (sellerId)).intValue ();
						// Setting the seller here makes getSeller() below pass this seller's id to
						// the entry dialog.
						saleInfo.setSeller (sellerId);
						
						salePrice = mf.format (salePriceDouble * sellerCount - saleCostDouble * sellerCount);
						
						// One entry dialog opens per seller. Cancelling one skips only that
						// seller's entry.
						NewEntryDialog sellDlg = new NewEntryDialog (0, saleInfo.getSeller (),
							saleInfo.getBuyer (), salePrice, saleDate);
						
						if (!sellDlg.isCancelled ())
						{
							// Grab the entry and apply it to a cloned account, then save the account.
							AccountEntry newEntry = sellDlg.getEntry ();
							
							// The entry is added to the result of cloneEntity on its account. That
							// account is then saved and a change event fired so account views
							// refresh.
							Account newAcct = (Account)newEntry.getAccount ().cloneEntity ();
							newAcct.addEntry (newEntry);
							
							RanchManagerDataModel.getInstance ().retrieveDataCategory (
								"AccountCategory").updateEntity (newAcct);
							RanchManagerDataModel.getInstance ().retrieveDataCategory (
								"AccountCategory").fireCategoryChangeEvent ();
						}
					}
				}
				
				// The change event fires once, after all animal, location and account updates. The
				// transaction is then committed under the sale tip string.
				RanchManagerDataModel.getInstance ().retrieveDataCategory (
					"SheepAnimalCategory").fireCategoryChangeEvent ();
				
				m_source.updateModel ();
				
				TransactionManager.commitTransaction (UIConstants.loadString ("S_SELL_ANIMAL_SHORT_TIP"));
				
				RanchManagerApplication.getApplicationFrame ().setCursor (new Cursor (Cursor.DEFAULT_CURSOR));
			}
		}
		catch (Throwable exc)
		{
			// On any failure the cursor is restored and the error is shown. The commit is not
			// reached on this path.
			RanchManagerApplication.getApplicationFrame ().setCursor (new Cursor (Cursor.DEFAULT_CURSOR));
			RanchManagerErrorDialog.displayError (LogService.error (this, exc, exc.getMessage ()));
		}
	}
	
	/**
	 * Set once by the constructor and read by actionPerformed for rows, the model and the refresh.
	 */
	SheepAnimalActionSupport m_source = null;
}
