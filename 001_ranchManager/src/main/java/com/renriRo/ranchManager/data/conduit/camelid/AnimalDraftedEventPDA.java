/*
 * Carries a drafted event's calf id and calf display name between desktop and handheld.
 * writeObjectPDA writes the type tag, calf id, calf name, date and description, in that order.
 * readObjectPDA reads only the two calf fields, and AnimalEventPDA.readStreamedEventData reads the
 * rest around it.
 */
package com.renriRo.ranchManager.data.conduit.camelid;

import com.renriRo.ranchManager.data.camelid.AnimalDraftedEvent;
import com.renriRo.ranchManager.data.camelid.AnimalEvent;

import waba.io.DataStream;

public class AnimalDraftedEventPDA extends AnimalEventPDA
{
  /** no-op */
  public AnimalDraftedEventPDA() { }

  /** returns a copy of ourself */
  @Override
  public AnimalEventPDA cloneAnimalEvent()
  {
    // The date is taken through cloneDate rather than shared by reference, and the other fields
    // are copied directly.
    AnimalDraftedEventPDA result = new AnimalDraftedEventPDA();

    result.m_calfId = m_calfId;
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
    m_calfId = (((AnimalDraftedEvent)p_animalEvent).getCalf() == null) ? -1 : Long.parseLong(((AnimalDraftedEvent)p_animalEvent).getCalf().getUniqueId());
    m_calfDisplayName = (((AnimalDraftedEvent)p_animalEvent).getCalf() == null) ? "" : (((AnimalDraftedEvent)p_animalEvent).getCalf().getDisplayName());
    return this;
  }

  public long m_calfId = -1;
  public String m_calfDisplayName = "";
}
