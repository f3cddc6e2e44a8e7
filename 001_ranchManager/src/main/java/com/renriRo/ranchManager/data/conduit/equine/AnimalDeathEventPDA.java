/*
 * Represents a death event with no fields beyond the inherited type, date and description.
 * writeObjectPDA emits those three. readObjectPDA consumes nothing from the stream.
 * constructFromEvent copies nothing from the model.
 */
package com.renriRo.ranchManager.data.conduit.equine;

import com.renriRo.ranchManager.data.equine.AnimalEvent;

import waba.io.DataStream;

public class AnimalDeathEventPDA extends AnimalEventPDA
   {   
/* (non-Javadoc)
 * @see com.renriRo.ranchManager.data.conduit.equine.AnimalEventPDA#cloneAnimalEvent()
 */
public AnimalEventPDA cloneAnimalEvent()
      {
      AnimalDeathEventPDA cloned = new AnimalDeathEventPDA();
      
		cloned.m_eventDate = m_eventDate.cloneDate();
		cloned.m_description = m_description;
		cloned.m_eventType = m_eventType;
      
      return cloned;
      }

public boolean writeObjectPDA(DataStream file)
   {
   file.writeString(m_eventType);
   m_eventDate.writeObjectPDA(file);
   file.writeString(m_description);
      
   return true;
   }

/**
 * Reads nothing, since there are no subclass fields. Always returns true.
 */
public boolean readObjectPDA(DataStream file)
   {      
   return true;
   }
   

   protected AnimalEventPDA constructFromEvent(AnimalEvent event)
      {     
      return this;      
      }
   
  }
