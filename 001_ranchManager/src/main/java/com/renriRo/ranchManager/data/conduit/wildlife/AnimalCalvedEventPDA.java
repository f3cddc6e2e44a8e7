/*
 * Holds a calving event for the handheld: the calf's id and display name. It copies them from a
 * desktop AnimalCalvedEvent and streams them between the type tag and the date and description,
 * which AnimalEventPDA reads.
 */
package com.renriRo.ranchManager.data.conduit.wildlife;

import com.renriRo.ranchManager.data.wildlife.AnimalCalvedEvent;
import com.renriRo.ranchManager.data.wildlife.AnimalEvent;

import waba.io.DataStream;

public class AnimalCalvedEventPDA extends AnimalEventPDA
   {
/* ATTRIBUTES & ITEMS
*/	
	/**
		The calf that was born.
	 */
	public long m_calfId = -1;
	/**
	 * Empty when the event has no calf.
	 */
	public String	m_calfDisplayName = "";

/* (non-Javadoc)
 * @see com.renriRo.ranchManager.data.conduit.wildlife.AnimalEventPDA#cloneAnimalEvent()
 */
public AnimalEventPDA cloneAnimalEvent()
      {
      // The date goes through cloneDate. The id and name are plain assignments.
      AnimalCalvedEventPDA cloned = new AnimalCalvedEventPDA();
      
      cloned.m_calfId = m_calfId;
		cloned.m_calfDisplayName = m_calfDisplayName;
	   cloned.m_calfDisplayName = m_calfDisplayName;
      
		cloned.m_eventDate = m_eventDate.cloneDate();
		cloned.m_description = m_description;
		cloned.m_eventType = m_eventType;
      
      return cloned;
      }

public boolean writeObjectPDA(DataStream file)
   {
   // Stream order is type, calf id, calf name, date, description.
   file.writeString(m_eventType);
   file.writeLong(m_calfId);
   file.writeString(m_calfDisplayName);
   m_eventDate.writeObjectPDA(file);
   file.writeString(m_description);
      
   return true;
   }

public boolean readObjectPDA(DataStream file)
   {
   // Reads the id and then the name. The type, date and description are left to
   // readStreamedEventData.
   m_calfId = file.readLong();
   m_calfDisplayName = file.readString();
      
   return true;
   }
   

   protected AnimalEventPDA constructFromEvent(AnimalEvent event)
      {
      // A missing calf is stored as -1. Otherwise the calf's unique id must parse as a long, or
      // parseLong throws.
      m_calfId = (((AnimalCalvedEvent)event).getCalf() == null ? -1 : Long.parseLong(((AnimalCalvedEvent)event).getCalf().getUniqueId()));
      // The display name is stored next to the id, so the record carries the name itself.
      m_calfDisplayName = (((AnimalCalvedEvent)event).getCalf() == null ? "" : ((AnimalCalvedEvent)event).getCalf().getDisplayName());
      
      return this;      
      }
   
  }
