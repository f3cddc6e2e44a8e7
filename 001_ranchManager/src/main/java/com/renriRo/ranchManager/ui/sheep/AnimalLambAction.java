package com.renriRo.ranchManager.ui.sheep;

import com.renriRo.ranchManager.data.sheep.EmbryoTransplantEvent;
import com.renriRo.ranchManager.data.sheep.GestationData;
import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.data.location.LocationEntityTypeManager;
import com.renriRo.ranchManager.data.location.Resident;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractAction;

/************************************************************************************************************************/
/************************************************************************************************************************/
/* AnimalLambAction																										*/
/************************************************************************************************************************/
/************************************************************************************************************************/
/** This is an action which when invoked for an animal allows the 														*/
/* user to specify that the animal has calved.  A new animal is then created which reflects this. 						*/
/*																														*/
/************************************************************************************************************************/
public class AnimalLambAction extends AbstractAction
{
	/****************************************************************************************************************	
	 * AnimalLambAction creates an action for the user to specify that an animal has calved.
	 * @param source the source UI support UI class where this action is used.
	 */ 	
	public AnimalLambAction(SheepAnimalActionSupport source) {
		super("", UIConstants.loadImage("I_CALVE"));
		// This string is the action's name, which toString returns.
		putValue(NAME, UIConstants.loadString("S_CALVE_SHORT_TIP"));
		m_source = source;
	}
	
	public String toString() {return getValue(NAME).toString();}
	
	public void actionPerformed(ActionEvent e) {
		try {
			// The dialog opens first and the selection is read only after the user confirms, so
			// the selection used is the one at that moment.
			AnimalCalvedDialog dialog = new AnimalCalvedDialog();
			// A cancelled calving dialog ends the action before any table selection is read.
			if (dialog.isCancelled())
				{
				return;
				}
			// Only the first selected row is used, even when several are selected. With no
			// selection, the index passed is -1.
			SheepAnimal animal = (SheepAnimal)m_source.getTableModel().getObjectAt(m_source.getTable().getSelectedRow());
			// Nothing is created when no animal row is selected.
			if (animal == null) 
				{
					return;
				}
			SheepAnimal lamb = new SheepAnimal();
			// A missing owner or breed is stored as "-1" on the lamb.
			String owner = (animal.getOwner() == null)?"-1":animal.getOwner().getUniqueId();
			String breed = (animal.getBreed() == null)?"-1":animal.getBreed().getUniqueId();
			lamb.setTempOwner(owner);
			// The carrying animal starts as the dam; an embryo transplant found below can change
			// that.
			lamb.setDam(animal.getUniqueId());
			// The calving date is both the lamb's birth date and the date used to look up the
			// gestation record.
			lamb.setBirthDate(dialog.getCalveDate());
			lamb.setRaised(true);
			// Check for sire information.
			lamb.setBreed(breed);
			// A gestation record for the calving date gives the sire directly; without one, the
			// sire is inferred from the pastures the dam was in.
			GestationData gestationRecord = animal.getGestationRecordForDate(dialog.getCalveDate());
			if (gestationRecord == null)  // no gestation record, so look for sires the dam was exposed to at the breed date
				{
					// These are the dam's stays in locations, searched below for the one that
					// covers the breed date.
					Resident[] locationHistory = LocationEntityTypeManager.getResidentHistoryForAnimal(animal.getUniqueId(), "SheepAnimalCategory");
					// The breed date is counted back from the calving date by the dam's breed
					// gestation period; with a 150 day period, a calving on day 200 gives a breed
					// date on day 50.
					Date breedDate = (animal.getBreed() == null) ? null : RanchCalculator.addDays(animal.getBreed().getGestationPeriod() * -1, dialog.getCalveDate());
					// When the dam has no breed, breedDate is null and the loop is skipped. The
					// lamb then keeps the "-1" breed and gets no sire.
					for (int idx = 0; breedDate != null && idx < locationHistory.length; idx++)
						{
							// A stay covers the breed date when it began on or before that date
							// and either ended on or after it or is still open, which an end date
							// with year 0 marks.
							if ((locationHistory[idx].getStartDate().isOnOrBefore(breedDate))&&
								((locationHistory[idx].getEndDate().isOnOrAfter(breedDate))||
									(locationHistory[idx].getEndDate().getYear()==0)))
								{
									// Looks up the sires exposed in the stay's fenced location on
									// the breed date itself, a one-day window.
									Resident[] sires = locationHistory[idx].getCurrentLocation().getFencedLocation().getSireExposure("SheepAnimalCategory", breedDate, breedDate);
									if (sires.length > 0)
										{
											// When several sires were exposed on the breed date
											// one is picked at random, so repeated calvings from
											// the same data can record different sires.
											int sireIdx = (int)Math.floor(Math.random()*sires.length);
											// Every covering stay picks a sire again, so a later
											// stay in the history replaces the sire set by an
											// earlier one.
											SheepAnimal sire = (SheepAnimal)sires[sireIdx].getAnimal();
											// The sire's breed replaces the dam's breed set above.
											lamb.setBreed(sire.getBreed().getUniqueId());
											lamb.setSire(sire.getUniqueId());
											// Calculate purebred status of this calf.
											if ((sire.getBreed().getUniqueId().equals(animal.getBreed().getUniqueId()))&&
												(sire.isPurebred())&&(animal.isPurebred()))
												{
												// The lamb is purebred only when both parents are
												// purebred and share a breed; otherwise purebred is
												// not set here.
												lamb.setPurebred(true);
												}
										}
								}
						}
				}
			else
				{
					// When the record holds no sire, the lamb keeps the dam's breed and gets no
					// sire.
					SheepAnimal sire = gestationRecord.getSire();
					if (sire != null)
						{
							lamb.setBreed(sire.getBreed().getUniqueId());
							lamb.setSire(sire.getUniqueId());
							// Calculate purebred status of this calf.
							if ((animal.getBreed() != null)&&(sire.getBreed().getUniqueId().equals(animal.getBreed().getUniqueId()))&&
									(sire.isPurebred())&&(animal.isPurebred()))
									{
										lamb.setPurebred(true);
									}
						}
					// An embryo transplant near the breed date makes the carrying animal only the
					// surrogate; the genetic dam comes from the transplant event, or "-1" when it
					// has none.
					Vector embryoEvents = animal.getEvents(EmbryoTransplantEvent.class, gestationRecord.getBreedDate());
					if (embryoEvents.size() > 0)
						{
							// Only the first transplant event found is used.
							EmbryoTransplantEvent embryoEvent = (EmbryoTransplantEvent)embryoEvents.get(0);
							if (embryoEvent.getDam() != null)
								{
									lamb.setDam(embryoEvent.getDam().getUniqueId());
								}
							else
								{
									lamb.setDam("-1");
								}
							// The carrying animal is recorded as surrogate whether or not the
							// genetic dam is known.
							lamb.setSurrogateDam(animal.getUniqueId());
						}
				}
			Enumeration categories = RanchManagerDataModel.getInstance().retrieveDataCategories();
			while (categories.hasMoreElements())
				{
					DataCategory category = (DataCategory)categories.nextElement();
					// Every data category gets a chance to prepare the new lamb before the editor
					// opens it.
					category.getEntityTypeManager().entityPreCreated(lamb);
				}
			// The lamb has not been saved here; the editor page receives it unsaved.
			m_source.switchToSheepEditorPage(lamb);
		}
		catch (Throwable exc)
			{
				// Any failure, Errors included, is logged and shown in an error dialog.
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
	}

	/**
	 * Set once by the constructor.
	 */
	private SheepAnimalActionSupport m_source = null;
}
