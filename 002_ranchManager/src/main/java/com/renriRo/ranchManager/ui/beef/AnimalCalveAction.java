package com.renriRo.ranchManager.ui.beef;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.EmbryoTransplantEvent;
import com.renriRo.ranchManager.data.beef.GestationData;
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
import javax.swing.Action;

/**
 * Action that records a calving for the selected animal and opens the editor
 * on the new calf.
 */
public class AnimalCalveAction extends AbstractAction
{

  /**
   * Create a new instance of the AnimalCalveAction with the calve icon.
   * 
   * @param source
   *          the object that is the source of this action.
   */
  public AnimalCalveAction(BeefAnimalActionSupport source)
  {
    // The empty name is replaced below by the localized short tip, which toString also returns.
    super("", UIConstants.loadImage("I_CALVE"));
    putValue(Action.NAME, UIConstants.loadString("S_CALVE_SHORT_TIP"));
    m_source = source;
  }

  /**
   * Overridden toString method for abstract actions.
   * @return a string representation of this action.
   */
  public String toString()
  {
    return getValue(Action.NAME).toString();
  }

  /**
   * Asks for the calve date and creates a calf for the selected animal.
   * 
   * @param event
   *          the event.
   */
  public void actionPerformed(ActionEvent event)
  {
    try
    {
      AnimalCalvedDialog dialog = new AnimalCalvedDialog();
      // The dialog is modal, and its constructor blocks until OK or Cancel, so the date is final
      // here.
      if (dialog.isCancelled())
      {
        return;
      }
      // actually create the calf
      BeefAnimal animal = (BeefAnimal) m_source.getTableModel().getObjectAt(
          m_source.getTable().getSelectedRow());
      if (animal == null)
      {
        return;
      }
      
      // create a calf and try to set the data.
      BeefAnimal calf = new BeefAnimal();
      // A missing owner or breed is stored as the id "-1".
      String owner = animal.getOwner() == null ? "-1" : animal.getOwner().getUniqueId();
      String breed = animal.getBreed() == null ? "-1" : animal.getBreed().getUniqueId();
      calf.setTempOwner(owner);
      // The selected animal is the dam unless an embryo transplant record below reassigns it.
      calf.setDam(animal.getUniqueId());

      
      calf.setBirthDate(dialog.getCalveDate());
      calf.setRaised(true);
      calf.setBreed(breed);
      calf.setHorns(animal.getHorns());
      
      // we need to see if she is currently in a pasture where we know the
      // breed date was
      // if there was only one sire then use it if there are none or more than
      // one then we have to guess at the sire ref.
      
      // look through the animal's history and find a location that was during
      // this gestation.
      // find the gestation record that corresponds to this date.
      GestationData gestationRecord = animal.getGestationRecordForDate(dialog.getCalveDate());
      
      // Without a gestation record, the sire is inferred from the pastures the dam was in on the
      // computed breed date. This is skipped when the dam has no breed.
      if (gestationRecord == null)
      {
        // we have no gestation record so we gotta deal with that.
        Resident[] locationHistory = animal.getBreed() == null ? new Resident[0]
            : LocationEntityTypeManager.getResidentHistoryForAnimal(
            animal.getUniqueId(), "BeefAnimalCategory");
        // determine the breed date.
        // we probably couldn't find a gestation record we will need to try
        // to determine the gestation via the location history
        
        // ok lookup the start of the gestation.
        Date breedDate = animal.getBreed() == null ? null : RanchCalculator.addDays(
                                animal.getBreed().getGestationPeriod() * -1, dialog.getCalveDate());
        
        
        // run through each location history entry and see when the resident was in that location
        // for the given breed date
        for (int idx = 0; idx < locationHistory.length; idx++)
        {
          // we found a location entry that had the animal in a group on the breed date
          // this is a probable sire (or sire group)
          if (locationHistory[idx].getStartDate().isOnOrBefore(breedDate)
              && (locationHistory[idx].getEndDate().isOnOrAfter(breedDate)
                  || locationHistory[idx].getEndDate().getYear() == 0))
          {
            // lookup the sires for that date
            Resident[] sires = locationHistory[idx].getCurrentLocation().getFencedLocation()
            .getSireExposure("BeefAnimalCategory", breedDate, breedDate);
            
           
            // When several sires shared the pasture, one is picked at random. Each matching
            // location entry overwrites the previous pick.
            if (sires.length > 0)
            {
              // select a randomly selected sire.... heh heh
              int sireIdx = (int)Math.floor((Math.random() * sires.length));
              BeefAnimal sire = (BeefAnimal)sires[sireIdx].getAnimal();
              calf.setBreed(sire.getBreed() == null ? breed : sire.getBreed().getUniqueId());
              calf.setSire(sire.getUniqueId());
              // a polled sire makes the calf polled
              if (sire.getHorns() == 0)
              {
                calf.setHorns(sire.getHorns());
              }
              // determine if we are purebred
              if (sire.getBreed() != null
                  && sire.getBreed().getUniqueId().equals(animal.getBreed().getUniqueId())
                  && sire.isPurebred()
                  && animal.isPurebred())
              {
                calf.setPurebred(true);
              }
            }
          }
        }
        
      }
      else 
      {
        BeefAnimal sire = gestationRecord.getSire();
        if (sire != null)
        {
          calf.setBreed(sire.getBreed() == null ? breed : sire.getBreed().getUniqueId());
          calf.setSire(sire.getUniqueId());
          // a polled sire makes the calf polled
          if (sire.getHorns() == 0)
          {
            calf.setHorns(sire.getHorns());
          }
          // determine if we are purebred
          if (sire.getBreed() != null && animal.getBreed() != null
              && sire.getBreed().getUniqueId().equals(animal.getBreed().getUniqueId())
              && sire.isPurebred()
              && animal.isPurebred())
          {
            calf.setPurebred(true);
          }
        }
        
        // now that we have the breed date then we can try to see if there
        // was an ET event that happened and use the donor cow as the Dam
        // and the recipient cow as the SurrogateDam
        Vector embryoEvents = animal.getEvents(EmbryoTransplantEvent.class, gestationRecord.getBreedDate());
        // Only the first embryo transplant event at the breed date is used. Its donor becomes the
        // dam and the selected animal becomes the surrogate dam.
        if (embryoEvents.size() > 0)
        {
          EmbryoTransplantEvent embryoEvent = (EmbryoTransplantEvent)embryoEvents.get(0);
          // we found an embryo event
          if (embryoEvent.getDam() != null)
          {
            calf.setDam(embryoEvent.getDam().getUniqueId());
          }
          else
          {
            calf.setDam("-1");
          }
          
          calf.setSurrogateDam(animal.getUniqueId());
        }
      }

      // fire off the pre create for all the category setup.
      Enumeration categories = RanchManagerDataModel.getInstance().retrieveDataCategories();
      // Every category can prepare the calf before the editor opens; the calf is not saved here.
      while (categories.hasMoreElements())
      {
        DataCategory category =
          (DataCategory) categories.nextElement();
        category.getEntityTypeManager().entityPreCreated(calf);
      }
      
      // switch to the editor page
      m_source.switchToBeefEditorPage(calf);
    }
    catch (Throwable exc)
    {
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    }
  }

  /** The source */
  private BeefAnimalActionSupport m_source = null;

}
