/*
 * Represents a death event, which carries no data beyond the shared date, description and type
 * tag, so its stream form is just tag, date and description.
 */
package com.renriRo.ranchManager.data.conduit.sheep;

import com.renriRo.ranchManager.data.sheep.AnimalEvent;

import waba.io.DataStream;

public class AnimalDeathEventPDA extends AnimalEventPDA
{
  /** no-op */
  public AnimalDeathEventPDA() {}

  /** returns a copy of ourself */
  @Override
  public AnimalEventPDA cloneAnimalEvent()
  {
    AnimalDeathEventPDA result = new AnimalDeathEventPDA();
    result.m_eventDate = m_eventDate.cloneDate();
    result.m_description = m_description;
    result.m_eventType = m_eventType;
    return result;
  }

  /** writes object data as byte array */
  @Override
  public boolean writeObjectPDA(DataStream p_dataStream)
  {
    p_dataStream.writeString(m_eventType);
    m_eventDate.writeObjectPDA(p_dataStream);
    p_dataStream.writeString(m_description);
    return true;
  }

  /** reads object data from byte array */
  @Override
  public boolean readObjectPDA(DataStream p_dataStream)
  {
    // Consumes nothing, since readStreamedEventData reads the tag before this call and the date
    // and description after it.
    return true;
  }
  @Override
  protected AnimalEventPDA constructFromEvent(AnimalEvent p_animalEvent)
  {
    // There are no event-specific fields to copy; convertFromPCEvent sets the date, description
    // and tag afterwards.
    return this;
  }
}
