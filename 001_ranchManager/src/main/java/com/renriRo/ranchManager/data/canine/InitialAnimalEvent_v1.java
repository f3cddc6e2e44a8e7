package com.renriRo.ranchManager.data.canine;

import com.renriRo.ranchManager.data.conduit.RMConduitConfiguration;
import com.renriRo.ranchManager.data.conduit.canine.AnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.canine.InitialAnimalEventPDA;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.canine.UIConstants;

/**
 * Old persistent version of the initial (birth) event of an animal, with a numeric
 * owner id.
 */

public
class InitialAnimalEvent_v1 extends com.renriRo.ranchManager.data.canine.AnimalEvent_v1
{

  /**
   * Leaves m_ownerId at -1 until readObject or the PDA constructor sets it.
   */
  public InitialAnimalEvent_v1()
  {
  }

  /**
   * Creates the event from its PDA counterpart. Temporary PDA owner ids (below -1)
   * are mapped to their real owner ids.
   *
   * @param event  The PDA event to copy from.
   */
  public InitialAnimalEvent_v1(AnimalEventPDA event)
  {
    // Throws ClassCastException for any other PDA event type.
    InitialAnimalEventPDA pdaEvent = (InitialAnimalEventPDA)event;
    // The date is built as a new Date from the PDA value, so it is not shared with the PDA event.
    m_eventDate = new Date(pdaEvent.getEventDate());
    m_description = pdaEvent.getDescription();
    // The event is marked dirty so the converted event counts as changed.
    m_isDirty = true;
    m_ownerId = pdaEvent.m_ownerId;
    // Ids below -1 are temporary PDA ids and are looked up by their string form. A missing entry
    // gives null, and unboxing null throws NullPointerException.
    if ( m_ownerId < -1L )
      m_ownerId = (Long)RMConduitConfiguration.m_ownerHash.get("" + m_ownerId);
  }

/**
 * Returns the full java classname that represents the implementation of the AnimalEvent
 * derived class.
 *
 * @return A string representing the full java-like path name to the class of this instance.
 */
public String getEventClassName()
{
    // Reports the current class name, so editors and loaders treat old events as the current type.
    return("com.renriRo.ranchManager.data.canine.InitialAnimalEvent");
}


/**
 * Returns a description of the event type. This should already be translated for foreign languages
 * prior to return
 * @return The string that has the static description of this event.
 */
public String getEventType()
{
    // Every v1 initial event reports the translated birth event type.
    return(UIConstants.loadString("S_EVENT_TYPE_BIRTH"));
}

  /**
   * Reads the class data from the data stream. If there is a read error, then an
   * IOException is thrown.
   *
   * @param file
   *            A reference to the data stream to extract data from.
   */
  public void readObject(com.renriRo.ranchManager.data.model.DataStream file) throws java.io.IOException
  {
    // The base fields must be read before the owner id, matching writeObject.
    super.readObject(file);

    // Old stream layout: base fields, then the owner id as an 8-byte long.
    m_ownerId = file.readLong();
  }

  /**
   * Reverse of readObject. Writes the data for all primitive fields found in this
   * class and the instance of date. If their is an internal IO error, this method
   * throws the IOException reported.
   *
   * @param file
   *            A reference to the data stream to write data to.
   */
  public void writeObject(com.renriRo.ranchManager.data.model.DataStream file) throws java.io.IOException
  {
    // The base fields are written first, then the owner id.
    super.writeObject(file);

    // Must mirror readObject order.
    file.writeLong(m_ownerId);
  }

  /**
   * Compares the calling object to the one passed in.
   * Used for action events to determine if an action was already done.
   *
   * @param targetObj  A event to compare to.
   * @return Returns true if the the two events are equal.
   */
  public boolean equals(Object targetObj)
  {
    // instanceof is false for null, so equals(null) returns false. Subclass instances also pass
    // this check.
    if ( targetObj instanceof InitialAnimalEvent_v1 )
    {
      // Both m_eventDate and m_description must be non-null here, since equals is called on them.
      InitialAnimalEvent_v1 target = (InitialAnimalEvent_v1)targetObj;
      // Unique and correlation ids are not compared; only owner, date and description.
      if ( this.m_ownerId == target.m_ownerId
           && this.m_eventDate.equals(target.m_eventDate)
           && this.m_description.equals(target.m_description) )
        return(true);
      else
        return(false);
    }
    else
      return(false);
  }


  //--------------------------------------------------------------------------
  protected long m_ownerId = -1;


}
