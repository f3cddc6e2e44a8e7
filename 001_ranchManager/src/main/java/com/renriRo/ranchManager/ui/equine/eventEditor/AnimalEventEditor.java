package com.renriRo.ranchManager.ui.equine.eventEditor;

import com.renriRo.ranchManager.data.equine.AnimalEvent;
import com.renriRo.ranchManager.data.equine.EquineAnimal;
import com.renriRo.ranchManager.ui.equine.event.EventEditorEvent;
import com.renriRo.ranchManager.ui.equine.event.EventEditorListener;
import com.renriRo.ranchManager.ui.main.FocusResetable;

import java.util.Vector;

import javax.swing.JPanel;

/**
 * A superclass for all animal event editors.
 * 
 */
public abstract class AnimalEventEditor extends JPanel implements FocusResetable
{

/**
 * Initializes the interface.
 * 
 */
public abstract void initializeUI();

/**
 * Cleans up the user interface to deallocate memory.
 * 
 */
public abstract void cleanUI();

/**
 * Sets the event object the editor is editing. 
 * 
 * @param event the event
 */
public abstract void setEvent(AnimalEvent event);

/**
 * Retrieves the event object this editor is editing. 
 * 
 * @return the event.
 */
public abstract AnimalEvent getEvent();
/**
 * Saves the contents of the editor to the event.
 * 
 * @return true if the contents were saved, false if they could not be saved
 */
public abstract boolean saveEvent();

/**
 * Sets the button bar used by the editor.
 * An editor may rearrange the button bar before it is displayed.
 * 
 * @param buttonBar the button bar that can be used in the editor
 */
public abstract void setButtonBar(JPanel buttonBar);

/**
 * Clears the button bar from the interface.
 * Use this when the button bar is in use in another UI.
 */
public abstract void clearButtonBar();

/**
 * Adds the button bar to this interface.
 * 
 */
public abstract void initializeButtonBar();

/**
 * Adds an event listener to this editor.
 * 
 * @param listen the listener to add
 */    
public void addEventEditorListener(EventEditorListener listen)
{
// Listeners are kept in registration order, and duplicates are not checked for, so a listener
// added twice is notified twice.
m_listeners.add(listen);
}

/**
 * Removes an event listener from this editor.
 * 
 * @param listen the listener to remove
 */    
public void removeEventEditorListener(EventEditorListener listen)
{
// Only the first equal entry is removed, so a listener added twice stays registered once. Removing
// a listener that was never added does nothing.
m_listeners.remove(listen);
}

/**
 * Fires an event to all listeners that the data has changed in the editor.
 */
protected void fireEventEditorEvent()
{
// One event object is shared by every listener for a single change.
EventEditorEvent event = new EventEditorEvent(this);
// The size is read once before the loop, so a listener that removes itself while being notified
// shifts the indexes and can cause an ArrayIndexOutOfBoundsException at the end.
int sizeValue = m_listeners.size();
// Listeners are called in registration order on the calling thread, before this method returns.
for (int idx = 0; idx < sizeValue; idx++)
  ((EventEditorListener)m_listeners.elementAt(idx)).editorChanged(event);
}

/**
 * Sets the entity the event editor is going to be used with.
 * 
 * @param entity the animal the events belong to
 */
public void setEntity(EquineAnimal entity)
{
// The entity is only stored, and null is accepted. Subclasses read m_entity when they build or
// save their event.
m_entity = entity;
}

/**
 * Starts with room for 5 listeners and grows 3 at a time.
 */
protected Vector m_listeners = new Vector(5, 3);
/**
 * Stays null until setEntity is called.
 */
protected EquineAnimal m_entity = null;
}
