package com.renriRo.ranchManager.ui.sheep.eventEditor;

import com.renriRo.ranchManager.data.sheep.AnimalEvent;
import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.ui.sheep.event.EventEditorEvent;
import com.renriRo.ranchManager.ui.sheep.event.EventEditorListener;
import com.renriRo.ranchManager.ui.main.FocusResetable;

import java.util.Vector;

import javax.swing.JPanel;

/**
 * Abstract panel used to edit individual events of a specific type.
 * It must support an initializeUI() routine and a cleanUI() routine,
 * and it notifies registered listeners when the edited values change.
 */
public abstract class AnimalEventEditor
                  extends  JPanel 
                  implements FocusResetable {

   /**
    * Set the event to be edited
    */
   public abstract void setEvent(AnimalEvent event);

   /**
    * @return AnimalEvent the event being edited
    */
   public abstract AnimalEvent getEvent();

   /**
    * Save the current arguments into the event being edited
    *
    * @return boolean - true if successfully saved, false if not
    */
   public abstract boolean saveEvent();

   /**
    * Set the button bar shown while editing
    */
   public abstract void setButtonBar(JPanel buttonBar);
   /**
    * Subclasses define how the button bar is emptied and filled; nothing in this class calls these
    * methods.
    */
   public abstract void clearButtonBar();
   public abstract void initializeButtonBar() ;

   /**
    * Set up the UI components of the editor
    */
   public abstract void initializeUI();
   
   /**
    * Remove the UI components of the editor
    */
   public abstract void cleanUI();

   /** This method adds a event editor listener to this component
    * @param listener new listener to add
    */
   public void addEventEditorListener(EventEditorListener listener) {
      // Listeners are kept in order and duplicates are allowed, so a listener added twice is
      // notified twice.
      m_listeners.add(listener);
   }

   /** This method removes a event editor listener to this component
    * @param listener listener to remove
    */
   public void removeEventEditorListener(EventEditorListener listener) {
      // Only the first matching entry is removed, so a listener added twice still gets one
      // notification per remaining copy.
      m_listeners.remove(listener);
   }   
   
   /** 
    * This method notifies all event editor listeners of a change
    * 
    * */
   protected void fireEventEditorEvent() {
      // One event object is shared by every listener in this pass, and it always names this editor
      // as its source.
      EventEditorEvent event = new EventEditorEvent(this);
      // The size is read once before the loop, so a listener removed during notification can make
      // elementAt run past the end and throw.
      int sizeValue = m_listeners.size();
      // Listeners are called in the order they were added, on the calling thread; an exception
      // from one stops the rest from being notified.
      for(int idx = 0; idx < sizeValue; idx++) {
         ((EventEditorListener)m_listeners.elementAt(idx)).editorChanged(event);
      }
   }
   
   /** 
    * This method is called to set the entity the event Editor
    * is currently viewing
    */
   public void setEntity( SheepAnimal entity) {
      // The entity is only stored here; subclasses decide whether they use it.
      m_entity = entity;
   }
   
   // Member variables
   protected Vector m_listeners = new Vector(5,3);
   /**
    * Stays null until setEntity is called, so subclasses must handle having no entity.
    */
   protected SheepAnimal m_entity = null;
   
}
