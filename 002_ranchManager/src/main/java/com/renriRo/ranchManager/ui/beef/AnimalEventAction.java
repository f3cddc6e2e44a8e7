/*
 * Adds one custom event, chosen in a modal AnimalEventDialog, to every animal selected in the
 * source table. A first pass reloads each selected animal to find the latest birth date, which
 * becomes the earliest date the dialog accepts. If the dialog is accepted, a second pass reloads
 * and clones each animal again and inserts its own copy of the event. The whole batch is then
 * updated in "BeefAnimalCategory", listeners are notified, the source model is refreshed and the
 * transaction is committed. The wait cursor is reset on both the success and failure paths.
 */
package com.renriRo.ranchManager.ui.beef;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.CustomAnimalEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;

/**
 * action used to add events to the selected animals 
 *
 */
public class AnimalEventAction extends AbstractAction
{
  /**
   * Supplies the table whose selected rows are read and the model refreshed after the update.
   */
  BeefAnimalActionSupport        m_source = null;

  /**
   * constructor
   *
   */
  public AnimalEventAction( BeefAnimalActionSupport source)
  {
    // The action is built with an empty name and the icon; NAME is then set to the tooltip string,
    // which toString() returns.
    super( "", UIConstants.loadImage("I_EVENT"));
    putValue( NAME, UIConstants.loadString( "S_EVENT_SHORT_TIP"));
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
   * add the event to the selected animals
   *
   */
  public void actionPerformed(ActionEvent event)
  {
    try
    {
      int[] array = m_source.getTable().getSelectedRows();
      //  retrieve the youngest animal from the list
      Date early = null;
      // This finds the youngest animal: if three animals are born in successive years, early ends
      // as the last one's birth date, so the event cannot predate any animal's birth. With no rows
      // selected, early stays null.
      for ( int index = 0; index < array.length; index++)
      {
        BeefAnimal animal = (BeefAnimal) m_source.getTableModel().getObjectAt( array[ index]);
        // The table row object supplies only the unique id; the birth date comes from the entity
        // reloaded through the data category.
        animal = (BeefAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory( "BeefAnimalCategory").loadEntity( animal.getUniqueId()).cloneEntity();

        if ( early == null)
          early = animal.getBirthDate();
        else if ( animal.getBirthDate().isAfter( early))
          early = animal.getBirthDate();
      }
      
      // The constructor returns only after the modal dialog is closed.
      AnimalEventDialog dialog = new AnimalEventDialog( early);

      //  only take animal event if dialog not cancelled
      if ( ! dialog.isCancelled())
      {
        //  indicate in wait state...
        RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
        // The frame is repainted before the cursor changes so the area under the closed dialog is
        // redrawn before the batch work starts.
        RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.WAIT_CURSOR));
        
        
        //  get event to insert into animal
        CustomAnimalEvent event2 = dialog.getEventInfo();
        
        //  update each beef animal selected
        Vector animals = new Vector( array.length + 1, 2);
        for ( int index = 0; index < array.length; index++)
        {
          //  get animal from list
          BeefAnimal animal = (BeefAnimal) m_source.getTableModel().getObjectAt( array[ index]);
          // Each animal is reloaded rather than reusing first-pass objects, and cloneAnimalEvent
          // gives each one a separate event instance.
          animal = (BeefAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory( "BeefAnimalCategory").loadEntity( animal.getUniqueId()).cloneEntity();
          
          //  add event to animal
          animal.insertEvent( event2.cloneAnimalEvent());
  
          //  add beef animal to animals for updating
          animals.add( animal);
        }
        
        //  update animals in database
        RanchManagerDataModel.getInstance().retrieveDataCategory( "BeefAnimalCategory").updateEntities( animals);
        // The change event is fired only after the whole batch is written, so listeners see every
        // animal updated.
        RanchManagerDataModel.getInstance().retrieveDataCategory( "BeefAnimalCategory").fireCategoryChangeEvent();
        m_source.updateModel();
        // The committed transaction is labelled with the same string as the action's name.
        TransactionManager.commitTransaction( UIConstants.loadString( "S_EVENT_SHORT_TIP"));
        RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR));
      }
    }      
    catch (Throwable exc)
    {
      // An exception skips the cursor reset at the end of the try block, so it is repeated here.
      RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR));
      RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage()));
    }
  }
}
