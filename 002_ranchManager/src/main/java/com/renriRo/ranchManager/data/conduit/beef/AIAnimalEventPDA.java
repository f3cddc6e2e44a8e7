/*
 * Carries an AI event's sire id, cost owner id and cost as a flat record that is filled from the
 * desktop event, copied, and written to or read from a waba DataStream. writeObjectPDA emits the
 * whole record, but readObjectPDA reads only the AI fields. AnimalEventPDA.readStreamedEventData
 * reads the type before them and the date and description after them.
 */
package com.renriRo.ranchManager.data.conduit.beef;

import com.renriRo.ranchManager.data.beef.AIAnimalEvent;
import com.renriRo.ranchManager.data.beef.AnimalEvent;

import waba.io.DataStream;

public class AIAnimalEventPDA extends AnimalEventPDA
   {
/* ATTRIBUTES & ITEMS
*/	
	public long m_sireId = -1;
	public long m_costOwner = 0;
	public String	m_aiCost = "";
 
/* (non-Javadoc)
 * @see com.renriRo.ranchManager.data.conduit.beef.AnimalEventPDA#cloneAnimalEvent()
 */
public AnimalEventPDA cloneAnimalEvent()
      {
      AIAnimalEventPDA cloned = new AIAnimalEventPDA();
      
      cloned.m_sireId = m_sireId;
      cloned.m_costOwner = m_costOwner;
      cloned.m_aiCost = m_aiCost;
      
		cloned.m_eventDate = m_eventDate.cloneDate();
		cloned.m_description = m_description;
		cloned.m_eventType = m_eventType;
      
      return cloned;
      }

public boolean writeObjectPDA(DataStream file)
   {
   file.writeString(m_eventType);
   // Field order must mirror readObjectPDA and the base reader: type, sire, cost owner, cost,
   // date, description.
   file.writeLong(m_sireId);
   file.writeLong(m_costOwner);
   file.writeString(m_aiCost);
   m_eventDate.writeObjectPDA(file);
   file.writeString(m_description);
   
   return true;
   }

public boolean readObjectPDA(DataStream file)
   {
   m_sireId = file.readLong();
   m_costOwner = file.readLong();
   m_aiCost = file.readString();
   
   return true;
   }
   

   protected AnimalEventPDA constructFromEvent(AnimalEvent event)
      {
      // Long.parseLong throws NumberFormatException on a non-numeric unique id; e.g. a sire whose
      // unique id is "1042" stores 1042.
      m_sireId = (((AIAnimalEvent)event).getSire() == null ? -1 : Long.parseLong(((AIAnimalEvent)event).getSire().getUniqueId()));
      // A missing cost owner becomes the default id 0, as a missing sire becomes -1.
      m_costOwner = (((AIAnimalEvent)event).getCostOwner() == null) ? 0 : Long.parseLong(((AIAnimalEvent)event).getCostOwner().getUniqueId());
      m_aiCost = ((AIAnimalEvent)event).getAICost();
      
      return this;      
      }
   
  }
