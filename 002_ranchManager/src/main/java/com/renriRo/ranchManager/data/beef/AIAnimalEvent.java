/*
 * Represents an artificial insemination event on a cow, with the sire bull, the semen cost text
 * and the owner who bears that cost. The sire and owner are kept as string ids, where "-1" means
 * none, and are resolved through RanchManagerDataModel categories when needed. Ids reach the
 * object from a PDA record, from a binary DataStream, from an XML element, or from an
 * AIAnimalEvent_v1 through convertFromPrevious. The sire's reference count is adjusted through
 * incrementReferencedEntities and decrementReferencedEntities, and removeReferences retargets
 * either id when another entity is removed or merged.
 */
package com.renriRo.ranchManager.data.beef;

import com.renriRo.ranchManager.data.conduit.RMConduitConfiguration;
import com.renriRo.ranchManager.data.conduit.beef.AIAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.beef.AnimalEventPDA;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.io.IOException;

/**
 * This class represents an animal's breeding to another animal.
 */
public class AIAnimalEvent extends AnimalEvent
{
   public AIAnimalEvent() {}

   public AIAnimalEvent(AnimalEventPDA animalPDA)
   {
      // The cast fails with ClassCastException unless the caller passes an AIAnimalEventPDA.
      AIAnimalEventPDA beef = (AIAnimalEventPDA) animalPDA;

      // init all the variables
      m_eventDate = new Date(beef.getEventDate());
      m_description = beef.getDescription();
      // A record built from a PDA starts dirty, so it is treated as changed.
      m_isDirty = true;
      m_costOwner = "" + beef.m_costOwner;
      // Ids below -1 are mapped to a local id by looking up their decimal string in m_ownerHash,
      // for example -7 by key "-7". Ids of -1 and above are kept unchanged. The hash must hold
      // every such key, or longValue on the missing entry throws NullPointerException.
      if (Long.parseLong(m_costOwner) < -1)
      {
         m_costOwner = "" + ((Long) RMConduitConfiguration.m_ownerHash.get("" + m_costOwner)).longValue();
      } // if

      m_sireId = "" + beef.m_sireId;
      // The same mapping applies to the sire through m_beefHash.
      if (Long.parseLong(m_sireId) < -1)
      {
         m_sireId = "" + ((Long) RMConduitConfiguration.m_beefHash.get("" + m_sireId)).longValue();
      } // if

      m_aiCost = beef.m_aiCost;
   } // constructor

   /* (non-Javadoc)
    * @see com.renriRo.ranchManager.data.beef.AnimalEvent#getAdditionalPrintData()
    */
   public String getAdditionalPrintData()
   {
      // Builds up to two lines. The sire line needs both an id other than "-1" and a bull that
      // loads. The AI cost line needs non-blank text. A newline goes between them only when the
      // sire line was written, so "S: Red\nC: 40" or just "C: 40".
      StringBuffer strBuf = new StringBuffer("");

      if (!m_sireId.equals("-1"))
      {
         BeefAnimal sire = getSire();
         if (sire != null)
         {
            strBuf.append(UIConstants.loadString("S_SIRE_LABEL") + ": " + sire.getDisplayName());
         } // if
      } // if

      if (!m_aiCost.trim().equals(""))
      {
         if (!strBuf.toString().trim().equals(""))
         {
            strBuf.append("\n");
         } //if

         strBuf.append(UIConstants.loadString("S_AI_COST_LABEL") + ": " + m_aiCost);
      } // if

      return strBuf.toString();
   } // getAdditionalPrintData

   public String getEventClassName()
   {
      return "com.renriRo.ranchManager.data.beef.AIAnimalEvent";
   } // getEventClassName

   public String getEditorClassName()
   {
      return "com.renriRo.ranchManager.ui.beef.eventEditor.AIEventEditor";
   } // getEditorClassName

   public String getEventType()
   {
      return UIConstants.loadString("S_EVENT_TYPE_AI");
   }

   /**
    * returns the bull that was used to impregnate this cow
    * @return the sire bull used
    */
   public BeefAnimal getSire()
   {
      try
      {
         // "-1" short-circuits the lookup. Any failure while loading is logged and reported as no
         // sire.
         if (m_sireId.equals("-1")) return null;
         return ((BeefAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").loadEntity(m_sireId));
      }
      catch (Throwable t)
      {
         LogService.error(this, t, t.getMessage());
         return null;
      } // catch
   } // getSire

   public void setSire (String sire)
   {
      // An unchanged value leaves the dirty flag alone, so setting the same sire again does not
      // mark the event as changed.
      if (m_sireId.equals(sire)) return;
      m_isDirty = true;
      m_sireId = sire;
   } // setSire

   /**
    * returns the owner of the semen cost
    * @return the cost owner
    */
   public Owner getCostOwner()
   {
      // Only "-1" means no owner; any other id, including the field's default "0", goes to
      // loadEntity.
      if (m_costOwner.equals("-1")) return null;
      return ((Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(m_costOwner));
   } // getCostOwner

   public void setCostOwner(String costOwner)
   {
      if (m_costOwner.equals(costOwner)) return;
      m_isDirty = true;
      m_costOwner = costOwner;
   } // setCostOwner

   /**
    * returns the AI cost of the event
    * @return the AI cost of the event
    */
   public String getAICost()
   {
      return m_aiCost;
   } // getAICost

   public void setAICost (String aiCost)
   {
      if (m_aiCost.equals(aiCost)) return;
      m_isDirty = true;
      m_aiCost = aiCost;
   } // setAICost

   public void readObject(DataStream dataStream) throws IOException
   {
      // The three fields follow the superclass data in this fixed order. readObject and
      // writeObject must keep the same order, or stored records are read into the wrong fields.
      super.readObject(dataStream);
      m_sireId = dataStream.readUTF();
      m_aiCost = dataStream.readUTF();
      m_costOwner = dataStream.readUTF();
   } // readObject

   public void writeObject(DataStream dataStream) throws IOException
   {
      super.writeObject(dataStream);
      dataStream.writeUTF(m_sireId);
      dataStream.writeUTF(m_aiCost);
      dataStream.writeUTF(m_costOwner);
   } // writeObject

   public void writeXML(RMXMLFile xmlFile) throws IOException
   {
      // Writes an outer AnimalEvent element that names the concrete class in m_eventClassType,
      // then an inner AIAnimalEvent element that holds the attributes.
      xmlFile.writeStartToken("AnimalEvent");
      xmlFile.writeAttrStart();
      xmlFile.writeAttribute("m_eventClassType","AIAnimalEvent");
      xmlFile.writeAttrEnd();

      xmlFile.writeStartToken("AIAnimalEvent");
      xmlFile.writeAttrStart();
      xmlFile.writeAttribute("m_uniqueId",m_uniqueId);
      xmlFile.writeAttribute("m_eventDate",m_eventDate);
      xmlFile.writeAttribute("m_description",m_description);
      xmlFile.writeAttribute("m_correlationId",m_correlationId);
      xmlFile.writeAttribute("m_sireId",m_sireId);
      xmlFile.writeAttribute("m_aiCost",m_aiCost);
      xmlFile.writeAttribute("m_costOwner",m_costOwner);
      xmlFile.writeAttrEnd();
      xmlFile.writeEndToken("AIAnimalEvent");
      xmlFile.writeEndToken("AnimalEvent");
   } // writeXML

   public void readXML(RMXMLFile xmlFile) throws IOException
   {
      // Takes the text up to the closing AnimalEvent element and parses the attributes from it.
      String nextMd = xmlFile.readThrough("AnimalEvent");
      readXML(nextMd);
   } // readXML

   public void readXML(String nextMd)
   {
      m_uniqueId = RMXMLFile.getIDAttribute(nextMd,"m_uniqueId");
      // The result is not assigned, so the parsed date goes into the existing m_eventDate object.
      RMXMLFile.getAttribute(nextMd,"m_eventDate",m_eventDate);
      m_description = RMXMLFile.getStringAttribute(nextMd,"m_description");
      m_correlationId = RMXMLFile.getIDAttribute(nextMd,"m_correlationId");
      m_sireId = RMXMLFile.getIDAttribute(nextMd,"m_sireId");
      m_aiCost = RMXMLFile.getStringAttribute(nextMd,"m_aiCost");
      m_costOwner = RMXMLFile.getIDAttribute(nextMd,"m_costOwner");
   } // readXML

   public boolean removeReferences(String categoryId, String targetId, String newTargetId)
      throws EntityValidationException
   {
      boolean retVal = false;
      // Returns true if either id matched targetId and was replaced, so the caller knows the event
      // changed. Each id is checked only for its own category.
      if (categoryId.equals("OwnerCategory"))
      {
         if (m_costOwner.equals(targetId))
         {
            setCostOwner(newTargetId);
            // The new cost owner is marked managed and saved if it is not already; a null result
            // from getCostOwner here means no owner to mark.
            Owner cowgirl = getCostOwner();
            if (cowgirl != null && !cowgirl.isManaged())
            {
               cowgirl.setManaged(true);
               RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").updateEntity(cowgirl);
            } // if
            retVal = true;
         } // if
      } // if

      if (categoryId.equals("BeefAnimalCategory"))
      {
         if (m_sireId.equals(targetId))
         {
            setSire(newTargetId);
            retVal = true;
         } // if
      } // if

      return retVal;
   } // removeReferences

   public AnimalEvent cloneAnimalEvent()
   {
      // The subclass fields are set here, and copyData fills in the fields common to all events.
      AIAnimalEvent retVal = new AIAnimalEvent();
      retVal.m_sireId = m_sireId;
      retVal.m_aiCost = m_aiCost;
      retVal.m_costOwner = m_costOwner;
      copyData(retVal);
      return retVal;
   } // cloneAnimalEvent

   public void decrementReferencedEntities()
   {
      // Each call to getSire loads the bull again. With no sire, or a sire that fails to load, no
      // count changes.
      if (getSire() != null)
      {
         getSire().decrementCount();
      } // if
   } // decrementReferencedEntities

   public void incrementReferencedEntities()
   {
      if (getSire() != null)
      {
         getSire().incrementCount();
      } // if
   } // incrementReferencedEntities

   public String createSearchString()
   {
      // Entries have the form label=value and end with a "\0" character. The event type runs
      // straight into the date label with no separator. The AI cost entry is written even when the
      // cost is empty. The owner and sire entries appear only when they load, and the description
      // comes last without a terminator.
      StringBuffer strBuf = new StringBuffer();

      // correlation id could get appended here
      strBuf.append(getEventType()).
      append(UIConstants.loadString("S_EVENT_DATE_LABEL")+"=").
      append(RanchCalculator.getDateString(getEventDate())).
      append("\0");
      strBuf.append(UIConstants.loadString("S_AI_COST_LABEL")+"=").
         append(getAICost()).
         append("\0");

      if (getCostOwner() != null)
      {
         strBuf.append(UIConstants.loadString("S_COST_OWNER_LABEL")+"=").
            append(getCostOwner().getDisplayName()).
            append("\0");
      } // if

      if (getSire() != null)
      {
         strBuf.append(UIConstants.loadString("S_SIRE_LABEL")+"=").
            append(getSire().getDisplayName()).
            append("\0");
      } // if

      strBuf.append(getDescription());

      return strBuf.toString();
   } // createSearchString

   /**
    * copies the data of the previous version of this event
    * @param oldClass the previous version event
    */
   public void convertFromPrevious(AIAnimalEvent_v1 oldClass)
   {
      // Long ids become decimal strings, for example 42 becomes "42" and -1 becomes "-1", so "no
      // sire" keeps its meaning.
      m_sireId = oldClass.m_sireId+"";
      m_costOwner = oldClass.m_costOwner+"";
      m_aiCost = oldClass.m_aiCost;
      m_description = oldClass.getDescription();
      m_eventDate = oldClass.getEventDate();

      // The converted event is marked dirty so it is saved in the new format.
      m_isDirty = true;
   } // convertFromPrevious

   /**
    * "-1" means no sire bull.
    */
   protected String m_sireId = "-1";
   /**
    * Defaults to "0", which getCostOwner looks up as a real id.
    */
   protected String m_costOwner = "0";
   protected String m_aiCost = "";
}
