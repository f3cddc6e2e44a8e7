package com.renriRo.ranchManager.ui.beef;

import com.renriRo.ranchManager.data.beef.AnimalDeathEvent;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.location.LocationEntityTypeManager;
import com.renriRo.ranchManager.data.location.Resident;
import com.renriRo.ranchManager.data.location.ResidentID;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.AbstractAction;

/**
 * action used to specify a beef animal to have died 
 *
 */
public class AnimalDeathAction extends AbstractAction
{
  BeefAnimalActionSupport        m_source = null;

    
  /**
   * constructor
   *
   */
  public AnimalDeathAction( BeefAnimalActionSupport source)
  {
    super( "", UIConstants.loadImage("I_DEATH_EVENT"));
    putValue( NAME, UIConstants.loadString( "S_ANIMAL_DEATH_SHORT_TIP"));
    m_source = source;
  }

  /**
   * to string method
   *
   */
  public String toString()
  {
    return getValue( NAME).toString();
  }

  /**
   * record the death of the selected animals
   *
   */
  public void actionPerformed(ActionEvent event)
  {
    try
    {
      // Rows are view indexes of the table and are resolved through the table model below; an
      // empty selection leaves early null and the dialog gets a null earliest date.
      int[] array = m_source.getTable().getSelectedRows();
      //  retrieve the youngest animal from the list
      Date early = null;
      for ( int index = 0; index < array.length; index++)
      {
        BeefAnimal animal = (BeefAnimal) m_source.getTableModel().getObjectAt( array[ index]);
        // The animal is reloaded from its category by unique id and cloned, so the birth date used
        // is the stored one and not the table copy.
        animal = (BeefAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory( "BeefAnimalCategory").loadEntity( animal.getUniqueId()).cloneEntity();

        // Despite the name, early keeps the latest birth date, the youngest animal, since no
        // selected animal may die before it was born.
        if ( early == null)
          early = animal.getBirthDate();
        else if ( animal.getBirthDate().isAfter( early))
          early = animal.getBirthDate();
      }
      
      // The dialog is modal, so this constructor returns only after OK or Cancel has closed it.
      AnimalDeathDialog dialog = new AnimalDeathDialog( early);

      //  only take animal event if dialog not cancelled
      if ( ! dialog.isCancelled())
      {
        //  indicate in wait state...
        RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
        // The cursor is reset only on success; if anything below throws, the catch leaves the wait
        // cursor showing.
        RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.WAIT_CURSOR));
        
        
        //  allocate array for resident changes
        Resident[] residents = null;
        residents = new Resident[ array.length];
        
        //  get event to insert into animal
        AnimalDeathEvent event2 = dialog.getDeathEvent();
        
        //  update each beef animal selected
        Vector animals = new Vector( array.length + 1, 2);
        for ( int index = 0; index < array.length; index++)
        {
          //  get animal from list
          BeefAnimal animal = (BeefAnimal) m_source.getTableModel().getObjectAt( array[ index]);
          // Each animal is reloaded and cloned again, so edits go to a copy that is only stored by
          // the updateEntities call.
          animal = (BeefAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory( "BeefAnimalCategory").loadEntity( animal.getUniqueId()).cloneEntity();
          
          //  add event to animal
          animal.insertEvent( event2.cloneAnimalEvent());
  
          //  add resident change to queue
          residents[ index] = new Resident();
          ResidentID resID = new ResidentID();
          // A resident with fenced location "-1", "-1" is what this action uses to take the dead
          // animal out of its location.
          resID.setFencedLocation( "-1", "-1");
          residents[ index].setAnimal( animal.getUniqueId(), "BeefAnimalCategory");
          residents[ index].setCurrentLocation( resID);
          // Each resident gets its own cloned date because the retry loop shifts start dates in
          // place.
          residents[ index].setStartDate( event2.getEventDate().cloneDate());
          
          //  reset the group to no group
          animal.setGroup( "");
          
          //  add beef animal to animals for updating
          animals.add( animal);
        }
        
        //  update animals in database
        RanchManagerDataModel.getInstance().retrieveDataCategory( "BeefAnimalCategory").updateEntities( animals);

          
        //  move residents on day they died...
        SortedVector badMoves = LocationEntityTypeManager.moveResidents( residents);
        
        //  attempt to move these animals on the next day
        int loopCount = 0;
        // Residents whose move failed are retried one day later, up to 25 times, so a move can
        // land at most 25 days after the death date; any still failing after that are dropped
        // silently.
        while ( badMoves.size() > 0 && loopCount < 25)
        {
          loopCount++;
          residents = new Resident[ badMoves.size()];
          
          for ( int index = 0; index < badMoves.size(); index++)
          {
            //  move these by one day move
            Resident resident = (Resident) badMoves.get( index);
            
            //  move to next day...
            Date date = resident.getStartDate();
            GregorianCalendar calendar = RanchCalculator.dateToCalendar( date);
            // DAY_OF_YEAR addition rolls over month and year ends, e.g. 31 Dec plus one day gives
            // 1 Jan of the next year.
            calendar.add( GregorianCalendar.DAY_OF_YEAR, 1);
            resident.setStartDate( RanchCalculator.calendarToDate( calendar));
            residents[ index] = resident;
          }
          
          badMoves = LocationEntityTypeManager.moveResidents( residents);
        }
        
        // Listeners are told only after both the animal updates and the moves, and the transaction
        // is committed last so all of it is recorded under one name.
        RanchManagerDataModel.getInstance().retrieveDataCategory( "BeefAnimalCategory").fireCategoryChangeEvent();
        m_source.updateModel();
        TransactionManager.commitTransaction( UIConstants.loadString( "S_ANIMAL_DEATH_SHORT_TIP"));
        RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR));
      }
    }      
    catch (Throwable exc)
    {
      RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage()));
    }
  }
}
