/*
 * Holds the earlier layout of the insemination event, with the sire and cost-owner ids stored as
 * longs instead of strings. It is read from a DataStream and handed to
 * AIAnimalEvent.convertFromPrevious, which turns the ids into strings. It can also be built from a
 * handheld record, using the same id mapping as the current class.
 */
package com.renriRo.ranchManager.data.wildlife;

import com.renriRo.ranchManager.data.conduit.RMConduitConfiguration;
import com.renriRo.ranchManager.data.conduit.wildlife.AIAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.wildlife.AnimalEventPDA;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.wildlife.UIConstants;

import java.io.IOException;

/**
 * This class represents an animal's breeding to another animal.
 */
public class AIAnimalEvent_v1 extends AnimalEvent_v1
{
   public AIAnimalEvent_v1() {}

   public AIAnimalEvent_v1(AnimalEventPDA animalPDA)
   {
      AIAnimalEventPDA wildlife = (AIAnimalEventPDA) animalPDA;

      // init all the variables
      m_eventDate = new Date(wildlife.getEventDate());
      m_description = wildlife.getDescription();
      m_isDirty = true;
      m_costOwner = wildlife.m_costOwner;
      // Ids below -1 are swapped for values from the conduit tables, looked up by the id's decimal
      // string, such as "-7".
      if (m_costOwner < -1)
      {
         m_costOwner = ((Long) RMConduitConfiguration.m_ownerHash.get(""+m_costOwner)).longValue();
      } // if

      m_sireId = wildlife.m_sireId;
      if (m_sireId < -1)
      {
         m_sireId = ((Long) RMConduitConfiguration.m_wildlifeHash.get(""+m_sireId)).longValue();
      } // if

      m_aiCost = wildlife.m_aiCost;
   } // constructor

   public String getEventClassName()
   {
      // Reports the current class name, not this class's own.
      return "com.renriRo.ranchManager.data.wildlife.AIAnimalEvent";
   } // getEventClassName

   public String getEventType()
   {
      return UIConstants.loadString("S_EVENT_TYPE_AI");
   }

   public void readObject(DataStream dataStream) throws IOException
   {
      super.readObject(dataStream);
      // The stream order after the inherited fields is sire id as a long, cost as UTF, then cost
      // owner as a long; writeObject must keep the same order.
      m_sireId = dataStream.readLong();
      m_aiCost = dataStream.readUTF();
      m_costOwner = dataStream.readLong();
   } // readObject

   public void writeObject(DataStream dataStream) throws IOException
   {
      super.writeObject(dataStream);
      dataStream.writeLong(m_sireId);
      dataStream.writeUTF(m_aiCost);
      dataStream.writeLong(m_costOwner);
   } // writeObject
   protected long m_sireId = -1;
   protected long m_costOwner = 0;
   protected String m_aiCost = "";
}
