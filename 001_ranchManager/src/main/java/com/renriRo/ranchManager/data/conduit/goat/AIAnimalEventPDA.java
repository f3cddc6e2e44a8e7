/*
 * Stream form of an AI event, holding a sire id, a cost-owner id and a cost text. writeObjectPDA
 * writes a whole record, with the type tag first and the date and description last. readObjectPDA
 * reads only the three middle fields, because AnimalEventPDA.readStreamedEventData reads the tag
 * before it and the date and description after it.
 */
package com.renriRo.ranchManager.data.conduit.goat;

import com.renriRo.ranchManager.data.goat.AIAnimalEvent;
import com.renriRo.ranchManager.data.goat.AnimalEvent;

import waba.io.DataStream;

public class AIAnimalEventPDA extends AnimalEventPDA
{
  /** no-op */
  public AIAnimalEventPDA() { }

  /** returns a copy of ourself */
  @Override
  public AnimalEventPDA cloneAnimalEvent()
  {
    AIAnimalEventPDA result = new AIAnimalEventPDA();

    result.m_sireId = m_sireId;
    result.m_costOwner = m_costOwner;
    result.m_aiCost = m_aiCost;
    result.m_eventDate = m_eventDate.cloneDate();
    result.m_description = m_description;
    result.m_eventType = m_eventType;

    return result;
  }

  /** writes object data as byte array */
  @Override
  public boolean writeObjectPDA(DataStream p_dataStream)
  {
    // The tag comes first so the reader can choose this class before reading the rest.
    p_dataStream.writeString(m_eventType); 
    p_dataStream.writeLong(m_sireId);
    p_dataStream.writeLong(m_costOwner);
    p_dataStream.writeString(m_aiCost);
    m_eventDate.writeObjectPDA(p_dataStream);
    p_dataStream.writeString(m_description);
    return true;
  }

  /** reads object data from byte array */
  @Override
  public boolean readObjectPDA(DataStream p_dataStream)
  {
    // The stream is already past the type tag here, so reading the tag again would shift every
    // following field.
    m_sireId = p_dataStream.readLong();
    m_costOwner = p_dataStream.readLong();
    m_aiCost = p_dataStream.readString();
    return true;
  }
  @Override
  protected AnimalEventPDA constructFromEvent(AnimalEvent p_animalEvent)
  {
    // With no sire the id is -1; a sire id such as "42" becomes 42, and a non-numeric id throws
    // NumberFormatException.
    m_sireId = (((AIAnimalEvent)p_animalEvent).getSire() == null) ? -1 : Long.parseLong(((AIAnimalEvent)p_animalEvent).getSire().getUniqueId());
    // A missing cost owner becomes the default id 0; a present one must have a numeric id.
    m_costOwner = (((AIAnimalEvent)p_animalEvent).getCostOwner() == null) ? 0 : Long.parseLong(((AIAnimalEvent)p_animalEvent).getCostOwner().getUniqueId());
    m_aiCost = ((AIAnimalEvent)p_animalEvent).getAICost();

    return this;
  }

  public long m_sireId = -1;
  public long m_costOwner = 0;
  public String m_aiCost = "";
}
