/*
 * Holds the earlier layout of the calving event, with the calf id stored as a long. It is read
 * from a DataStream and converted by AnimalCalvedEvent.convertFromPrevious, or built from a
 * handheld record.
 */
package com.renriRo.ranchManager.data.wildlife;

import com.renriRo.ranchManager.data.conduit.RMConduitConfiguration;
import com.renriRo.ranchManager.data.conduit.wildlife.AnimalCalvedEventPDA;
import com.renriRo.ranchManager.data.conduit.wildlife.AnimalEventPDA;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.wildlife.UIConstants;

import java.io.IOException;

/**
 * This class represents the calving of a cow and the birth of its calf.
 */
public class AnimalCalvedEvent_v1 extends AnimalEvent_v1
{
   public AnimalCalvedEvent_v1() {}

   public AnimalCalvedEvent_v1(AnimalEventPDA animalPDA)
   {
      AnimalCalvedEventPDA calved = (AnimalCalvedEventPDA) animalPDA;

      // init all the variables
      m_eventDate = new Date(calved.getEventDate());
      m_description = calved.getDescription();
      m_isDirty = true;

      // handle calf
      m_calfId = calved.m_calfId;
      // A calf id below -1 is replaced from the wildlife table, keyed by its decimal string; -1
      // itself stays and means no calf.
      if (m_calfId < -1)
      {
         m_calfId = ((Long) RMConduitConfiguration.m_wildlifeHash.get(""+m_calfId)).longValue();
      } // if
   } // constructor

   public String getEventClassName()
   {
      // Names the current event class rather than this one.
      return "com.renriRo.ranchManager.data.wildlife.AnimalCalvedEvent";
   } // getEventClassName

   public String getEventType()
   {
      return UIConstants.loadString("S_EVENT_TYPE_CALVED");
   }

   public Date getEventDate()
   {
      return null;
   } // getEventDate

   public void readObject(DataStream dataStream) throws IOException
   {
      // The calf id follows the inherited fields as a single long, matching writeObject.
      super.readObject(dataStream);
      m_calfId = dataStream.readLong();
   } // readObject

   public void writeObject(DataStream dataStream) throws IOException
   {
      super.writeObject(dataStream);
      dataStream.writeLong(m_calfId);
   } // writeObject
   /**
    * -1 means no calf.
    */
   protected long m_calfId = -1;
}
