/*
 * Carries a lambed event's calf id and calf display name between desktop and handheld.
 * writeObjectPDA writes the type tag, calf id, calf name, date and description, in that order.
 * readObjectPDA reads only the two calf fields, and AnimalEventPDA.readStreamedEventData reads the
 * tag before them and the date and description after. convertFromPCEvent tags this class "Calved".
 */
package com.renriRo.ranchManager.data.conduit.camelid;

import com.renriRo.ranchManager.data.camelid.AnimalLambedEvent;
import com.renriRo.ranchManager.data.camelid.AnimalEvent;

import waba.io.DataStream;

public class AnimalLambedEventPDA extends AnimalEventPDA
{
  /** no-op */
  public AnimalLambedEventPDA() {}

  /** returns a copy of ourself */
  @Override
  public AnimalEventPDA cloneAnimalEvent()
  {
    AnimalLambedEventPDA result = new AnimalLambedEventPDA();

    // The date is taken through cloneDate rather than shared by reference, and the other fields
    // are copied directly.
    result.m_calfId = m_calfId;
    result.m_calfDisplayName = m_calfDisplayName;
    result.m_calfDisplayName = m_calfDisplayName;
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
    p_dataStream.writeLong(m_calfId);
    p_dataStream.writeString(m_calfDisplayName);
    m_eventDate.writeObjectPDA(p_dataStream);
    p_dataStream.writeString(m_description);
    return true;
  }

  /** reads object data from byte array */
  @Override
  public boolean readObjectPDA(DataStream p_dataStream)
  {
    // The id is read before the name to match the order in writeObjectPDA.
    m_calfId = p_dataStream.readLong();
    m_calfDisplayName = p_dataStream.readString();
    return true;
  }
  @Override
  protected AnimalEventPDA constructFromEvent(AnimalEvent p_animalEvent)
  {
    // Without a calf, the id stays -1 and the name stays empty. With a calf, a non-numeric unique
    // id makes parseLong throw NumberFormatException.
    m_calfId = (((AnimalLambedEvent)p_animalEvent).getCalf() == null) ? -1 : Long.parseLong(((AnimalLambedEvent)p_animalEvent).getCalf().getUniqueId());
    m_calfDisplayName = (((AnimalLambedEvent)p_animalEvent).getCalf() == null) ? "" : (((AnimalLambedEvent)p_animalEvent).getCalf().getDisplayName());
    return this;
  }

  public long m_calfId = -1;
  public String m_calfDisplayName = "";
}
