/*
 * Builds a new calf record from the animal selected in the source table once the user confirms a
 * calve date, then opens it on the beef editor page. The calf starts with the selected animal as
 * dam and takes its owner, breed and horns; a gestation record covering the calve date, or else
 * the sires exposed at the dam's locations around the computed breed date, then sets sire, breed,
 * polled horns and purebred status. Every data category's entity type manager may adjust the calf
 * before the editor opens.
 */
package com.renriRo.ranchManager.ui.beef;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.EmbryoTransplantEvent;
import com.renriRo.ranchManager.data.beef.GestationData;
import com.renriRo.ranchManager.data.beef.Horns;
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

public class AnimalCalveAction extends AbstractAction
{
	public AnimalCalveAction(BeefAnimalActionSupport source)
	{
		// The name passed here is empty and the icon is set; the name is then replaced by the tip
		// string, which toString returns.
		super("", UIConstants.loadImage("I_CALVE"));
		putValue(NAME, UIConstants.loadString("S_CALVE_SHORT_TIP"));
		m_source = source;
	}
	
	public String toString() {
		return getValue(NAME).toString();
	}
	
	public void actionPerformed(ActionEvent event) {
		try {
			// The dialog is modal and shows itself in its constructor, so this call blocks until
			// OK or Cancel closes it.
			AnimalCalvedDialog dialog = new AnimalCalvedDialog();
			if (dialog.isCancelled())
				return;
	
			BeefAnimal animal = (BeefAnimal) m_source.getTableModel().getObjectAt(m_source.getTable().getSelectedRow());
			if (animal == null)
				return;
			
			BeefAnimal calf = new BeefAnimal();
			// When the dam has no owner or breed, "-1" is passed instead of an id.
			String owner = animal.getOwner() == null ? "-1" : animal.getOwner().getUniqueId();
			String breed = animal.getBreed() == null ? "-1" : animal.getBreed().getUniqueId();
			calf.setTempOwner(owner);
			calf.setDam(animal.getUniqueId());
			calf.setBirthDate(dialog.getCalveDate());
			calf.setRaised(true);
			calf.setBreed(breed);
			calf.setHorns(animal.getHorns());
	
			// need to see if we have a gestation record to assist us on calve animal
			GestationData gestationRecord = animal.getGestationRecordForDate(dialog.getCalveDate());
			if (gestationRecord == null && animal.getBreed() != null) {
				// no gestation record for the given calve date.
				// lets get the sires that may have been located 
				// with the animal for the last gestation period
				Resident[] locationHistory = LocationEntityTypeManager.getResidentHistoryForAnimal(animal.getUniqueId(), "BeefAnimalCategory");
				// The breed date is the calve date moved back by the breed's gestation period; a
				// period of 283 days gives a breed date 283 days before calving.
				Date breedDate = RanchCalculator.addDays(animal.getBreed().getGestationPeriod() * -1, dialog.getCalveDate());
				for (int idx = 0; idx < locationHistory.length; idx++) {
					// A residency counts when it started on or before the breed date and either
					// ended on or after it or has an end year of 0, which this test treats as
					// still open.
					if(locationHistory[idx].getStartDate().isOnOrBefore(breedDate) &&
							(locationHistory[idx].getEndDate().isOnOrAfter(breedDate) || locationHistory[idx].getEndDate().getYear() == 0)) {
						Resident[] sires = locationHistory[idx].getCurrentLocation().getFencedLocation().getSireExposure("BeefAnimalCategory", breedDate, breedDate);
						if (sires.length > 0) {
							// One exposed sire is picked at random; since the loop does not stop,
							// a later matching residency with sires overwrites an earlier pick.
							int sireIdx = (int) Math.floor(Math.random() * sires.length);
							BeefAnimal sire = (BeefAnimal)sires[sireIdx].getAnimal();
							calf.setBreed(sire.getBreed() == null ? breed : sire.getBreed().getUniqueId());
							calf.setSire(sire.getUniqueId());
							if (sire.getHorns() == Horns.POLLED)
								calf.setHorns(sire.getHorns());
	
							// Purebred is set only when both parents are purebred and share the
							// same breed id.
							if (sire.getBreed() != null && sire.getBreed().getUniqueId().equals(animal.getBreed().getUniqueId()) && sire.isPurebred() && animal.isPurebred())
								calf.setPurebred(true);
						}
					}
				}
			}
			else if (gestationRecord != null) {
				BeefAnimal sire = gestationRecord.getSire();
				if(sire != null) {
					calf.setBreed(sire.getBreed() == null ? breed : sire.getBreed().getUniqueId());
					calf.setSire(sire.getUniqueId());
					if (sire.getHorns() == Horns.POLLED)
						calf.setHorns(sire.getHorns());
					if (animal.getBreed() != null && sire.getBreed() != null && sire.getBreed().getUniqueId().equals(animal.getBreed().getUniqueId()) && sire.isPurebred() && animal.isPurebred())
						calf.setPurebred(true);
				}
				// Only the first embryo transplant event at the breed date is used: its dam
				// becomes the calf's dam, or "-1" if it has none, and the selected animal becomes
				// the surrogate dam.
				Vector embryoEvents = animal.getEvents(EmbryoTransplantEvent.class, gestationRecord.getBreedDate());
				if (embryoEvents.size() > 0) {
					EmbryoTransplantEvent embryoEvent = (EmbryoTransplantEvent) embryoEvents.get(0);
					if (embryoEvent.getDam() != null)
						calf.setDam(embryoEvent.getDam().getUniqueId());
					else 
						calf.setDam("-1");
					
					calf.setSurrogateDam(animal.getUniqueId());
				}
			}
	
			// allow entity type managers to pre-coerce the calf
			Enumeration categories = RanchManagerDataModel.getInstance().retrieveDataCategories();
			DataCategory category = null;
			while(categories.hasMoreElements()) {
				category = (DataCategory) categories.nextElement();
				category.getEntityTypeManager().entityPreCreated(calf);
			}
		
			m_source.switchToBeefEditorPage(calf);
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}

	}
	
	private BeefAnimalActionSupport m_source = null;
}
