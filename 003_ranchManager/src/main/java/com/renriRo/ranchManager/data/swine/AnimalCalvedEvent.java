package com.renriRo.ranchManager.data.swine;

import com.renriRo.ranchManager.data.conduit.RMConduitConfiguration;
import com.renriRo.ranchManager.data.conduit.swine.AnimalCalvedEventPDA;
import com.renriRo.ranchManager.data.conduit.swine.AnimalEventPDA;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.swine.UIConstants;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.io.IOException;

/**
 * This class represents the calving of a cow and the birth of its calf.
 */
public class AnimalCalvedEvent extends AnimalEvent
{
   public AnimalCalvedEvent() {}

   /**
    * Builds the event from a PDA record; a calf id below -1 is a temporary id and is replaced
    * using the swine lookup table.
    */
   public AnimalCalvedEvent(AnimalEventPDA animalPDA)
   {
      // Throws ClassCastException unless animalPDA is an AnimalCalvedEventPDA. m_isDirty marks the
      // converted event as changed.
      AnimalCalvedEventPDA calved = (AnimalCalvedEventPDA) animalPDA;

      // init all the variables
      m_eventDate = new Date(calved.getEventDate());
      m_description = calved.getDescription();
      m_isDirty = true;

      // handle calf
      m_calfId = "" + calved.m_calfId;
      // Ids of -1 and higher are kept. For example -5 is looked up under "-5", and a missing entry
      // makes the unboxing throw NullPointerException.
      if (Long.parseLong(m_calfId) < -1)
      {
         m_calfId = "" + ((Long) RMConduitConfiguration.m_swineHash.get("" + m_calfId)).longValue();
      } // if
   } // constructor

   /* (non-Javadoc)
    * @see com.renriRo.ranchManager.data.swine.AnimalEvent#getAdditionalPrintData()
    */
   public String getAdditionalPrintData()
   {
      // "-1" means no calf is linked; when the calf cannot be loaded, nothing is printed.
      if (!m_calfId.equals("-1"))
      {
         SwineAnimal calf = getCalf();
         if (calf != null)
         {
            return (UIConstants.loadString("S_CALF") + ": " + calf.getDisplayName());
         } // if
      } // if

      return "";
   } // getAdditionalPrintData

   public String getEventClassName()
   {
      return "com.renriRo.ranchManager.data.swine.AnimalCalvedEvent";
   } // getEventClassName

   public String getEditorClassName()
   {
      return "com.renriRo.ranchManager.ui.swine.eventEditor.AnimalCalvedEventEditor";
   } // getEditorClassName

   public String getEventType()
   {
      return UIConstants.loadString("S_EVENT_TYPE_CALVED");
   }

   /**
    * When a calf is linked, its birth date wins and is also stored as the event date, so this
    * getter can change the event; on any error the stored date is returned.
    */
   public Date getEventDate()
   {
      try
      {
         // ...this is a bit strange, but the calf birthdate
         // has to be set to the event date so that it can
         // be edited if changed.
         SwineAnimal calf = getCalf();
         if (calf != null)
         {
            super.setEventDate(calf.getBirthDate());
            return calf.getBirthDate();
         } // if
         else
         {
            return super.getEventDate();
         } // else
      }
      catch (Throwable t)
      {
         return super.getEventDate();
      } // catch
   } // getEventDate

   /**
    * returns the calf born in this event
    * @return the calf
    */
   public SwineAnimal getCalf()
   {
      // Load failures return null without logging, unlike AIAnimalEvent.getSire.
      try
      {
         if (m_calfId.equals("-1")) return null;
         return ((SwineAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("SwineAnimalCategory").loadEntity(m_calfId));
      }
      catch (Throwable t)
      {
         return null;
      } // catch
   } // getCalf

   public String getCalfId()
   {
      return m_calfId;
   } // getCalfId
   
   public void setCalf (String calf)
   {
      // An equal id returns early and leaves the dirty flag alone.
      if (m_calfId.equals(calf)) return;
      m_isDirty = true;
      m_calfId = calf;
   } // setCalf

   /**
    * The calf id comes after the base class data, in the same order as writeObject.
    */
   public void readObject(DataStream dataStream) throws IOException
   {
      super.readObject(dataStream);
      m_calfId = dataStream.readUTF();
   } // readObject

   /**
    * A field added here must be read back at the same position in readObject.
    */
   public void writeObject(DataStream dataStream) throws IOException
   {
      super.writeObject(dataStream);
      dataStream.writeUTF(m_calfId);
   } // writeObject

   public void writeXML(RMXMLFile xmlFile) throws IOException
   {
      // readXML reads through the closing AnimalEvent, so the outer and inner tokens must stay
      // paired. m_eventClassType names the concrete class.
      xmlFile.writeStartToken("AnimalEvent");
      xmlFile.writeAttrStart();
      xmlFile.writeAttribute("m_eventClassType","AnimalCalvedEvent");
      xmlFile.writeAttrEnd();

      xmlFile.writeStartToken("AnimalCalvedEvent");
      xmlFile.writeAttrStart();
      xmlFile.writeAttribute("m_uniqueId",m_uniqueId);
      xmlFile.writeAttribute("m_eventDate",m_eventDate);
      xmlFile.writeAttribute("m_description",m_description);
      xmlFile.writeAttribute("m_correlationId",m_correlationId);
      xmlFile.writeAttribute("m_calfId",m_calfId);
      xmlFile.writeAttrEnd();
      xmlFile.writeEndToken("AnimalCalvedEvent");
      xmlFile.writeEndToken("AnimalEvent");
   } // writeXML

   public void readXML(RMXMLFile xmlFile) throws IOException
   {
      String nextMd = xmlFile.readThrough("AnimalEvent");
      readXML(nextMd);
   } // readXML

   /**
    * The date is read into the existing m_eventDate object.
    */
   public void readXML(String nextMd)
   {
      m_uniqueId = RMXMLFile.getIDAttribute(nextMd,"m_uniqueId");
      RMXMLFile.getAttribute(nextMd,"m_eventDate",m_eventDate);
      m_description = RMXMLFile.getStringAttribute(nextMd,"m_description");
      m_correlationId = RMXMLFile.getIDAttribute(nextMd,"m_correlationId");
      m_calfId = RMXMLFile.getIDAttribute(nextMd,"m_calfId");
   } // readXML

   /**
    * Only swine animal references are rewritten; returns true when the calf id was replaced.
    */
   public boolean removeReferences(String categoryId, String targetId, String newTargetId)
      throws EntityValidationException
   {
      boolean retVal = false;

      // Other categories are ignored and return false.
      if (categoryId.equals("SwineAnimalCategory"))
      {
         if (m_calfId.equals(targetId))
         {
            setCalf(newTargetId);
            retVal = true;
         } // if
      } // if

      return retVal;
   } // removeReferences

   public AnimalEvent cloneAnimalEvent()
   {
      AnimalCalvedEvent retVal = new AnimalCalvedEvent();
      // The calf id is set before copyData, which supplies the shared base fields.
      retVal.m_calfId = m_calfId;
      copyData(retVal);
      return retVal;
   } // cloneAnimalEvent

   /**
    * The calf's reference count is not adjusted by this event, unlike the sire in AIAnimalEvent.
    */
   public void decrementReferencedEntities()
   {
   } // decrementReferencedEntities

   public void incrementReferencedEntities()
   {
   } // incrementReferencedEntities

   /**
    * Any failure while building the text gives an empty search string.
    */
   public String createSearchString()
   {
      StringBuffer strBuf = null;
      try
      {
         // The layout is event type, date label, "=", date, "\0", then optionally the calf label,
         // "=", name, "\0", and the description last. The date is the calf's birth date when the
         // calf loads.
         strBuf = new StringBuffer();

         // correlation id could get appended here
         strBuf.append(getEventType()).
            append(UIConstants.loadString("S_EVENT_DATE_LABEL")+"=").
            append(RanchCalculator.getDateString(getEventDate())).
            append("\0");
         // getCalf loads the calf once for the test and again for the name.
         if (getCalf() != null)
         {
            strBuf.append(UIConstants.loadString("S_CALF")+"=").
               append(getCalf().getDisplayName()).
               append("\0");
         }
         strBuf.append(getDescription());
      }
      catch (Throwable t)
      {
         // Any partial text built before the failure is discarded.
         strBuf = new StringBuffer();
      }
      return strBuf.toString();
   } // createSearchString

   /**
    * "-1" means no calf is linked.
    */
   protected String m_calfId = "-1";
}
