package com.renriRo.ranchManager.data.camelid;

import com.renriRo.ranchManager.data.conduit.RMConduitConfiguration;
import com.renriRo.ranchManager.data.conduit.camelid.AnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.camelid.InitialAnimalEventPDA;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.io.IOException;

/**
 * Initial event of an animal, tying it to an owner by unique id; "-1" means no owner is set and is
 * resolved to the "Unknown" owner on demand.
 */
public class InitialAnimalEvent extends AnimalEvent
{

   protected String m_ownerId = "-1";

   /**
    * Default constructor - creates an empty initialization event
    * 
    */
   public InitialAnimalEvent()
   {
   }

   /**
    * Constructor to create the initial event for an inamal
    * 
    * @param event
    *           skeleton of event to use - some date/containing category values
    */
   public InitialAnimalEvent(AnimalEventPDA event)
   {
      // The cast assumes the device-side event is always an InitialAnimalEventPDA; any other
      // subtype throws ClassCastException.
      InitialAnimalEventPDA clone = (InitialAnimalEventPDA) event;
      m_eventDate = new Date(clone.getEventDate());
      m_description = clone.getDescription();
      m_isDirty = true;
      // Appending "" turns the numeric device owner id into the string form this class stores.
      m_ownerId = clone.m_ownerId + "";
      // ids below -1 are temporary device ids, mapped to the real owner id
      if (Long.parseLong(m_ownerId) < -1)
      {
         // Throws NullPointerException when the device id has no entry in m_ownerHash, so the
         // owner mapping must be built before events are converted.
         m_ownerId = ((Long) RMConduitConfiguration.m_ownerHash.get(m_ownerId + "")).longValue() + "";
      }
   }

   /**
    * @return data for different events printed differently - details for print
    */
   @Override
   public String getAdditionalPrintData()
   {
      return "";
   }

   /**
    * Get method for the name of this class
    * 
    * @return name of the class
    */
   @Override
   public String getEventClassName()
   {
      return "com.renriRo.ranchManager.data.camelid.InitialAnimalEvent";
   }

   /**
    * Get method for the class to load for editing this event
    * 
    * @return name of the class
    */
   @Override
   public String getEditorClassName()
   {
      return "com.renriRo.ranchManager.ui.camelid.eventEditor.InitialEventEditor";

   }

   /**
    * Get method to retrieve the event type of this even - this is a label used
    * to make the recountings more specific.
    * 
    * @return string describing this type of event
    */
   @Override
   public String getEventType()
   {
      return (UIConstants.loadString("S_EVENT_TYPE_BIRTH"));
   }

   /**
    * Helper method to retrieve the owner associated with this event
    * 
    * @return owner
    */
   public Owner getOwner()
   {
      // A missing owner is replaced by an owner named "Unknown", reused when one already exists
      // and created otherwise, so callers get a real owner.
      if (m_ownerId.equals("-1"))
      {
         Owner newOwner = new Owner();
         newOwner.setName("Unknown");
         String lookupID = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").lookupIDByEntity(newOwner);
         // "-1" from the lookup means no "Unknown" owner exists in the category yet.
         if (lookupID.equals("-1"))
         {
            try
            {
               // The id is assigned before the entity is added, so m_ownerId and the new owner
               // share the same sequence number.
               m_ownerId = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").getNextSequenceNumber() + "";
               newOwner.setUniqueId(m_ownerId);
               RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").addEntity(newOwner);
               LogService.warning(this, "Had to create new Unknown owner to replace deleted one.");
            }
            catch (Throwable exc)
            {
               LogService.error(this, exc, "Failed to create unknown owner breed");
               // Callers must handle null; the reference counting and search string methods check
               // for it.
               return null;
            }
         }
         else
         {
            // Storing the found id means later calls skip the lookup; this changes m_ownerId
            // without setting m_isDirty.
            m_ownerId = lookupID + "";
         }

         return (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(m_ownerId);
      }
      return (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(m_ownerId);
   }

   /**
    * get method for the unique id of the owner associated with the event
    * 
    * @return owner's unique id
    */
   public String getOwnerId()
   {
      return m_ownerId;
   }

   /**
    * Helper method to set the owner associated with this event
    * 
    * @param ownerId
    *           unique id of the owner to associate with this event
    */
   public void setOwner(String ownerId)
   {
      // Setting the same id again leaves the dirty flag untouched, so no needless save is
      // triggered.
      if (m_ownerId.equals(ownerId))
      {
         return;
      }
      m_isDirty = true;
      m_ownerId = ownerId;
   }

   /**
    * readobject method - retrieves data from given DataStream
    * 
    * @param file -
    *           opened file for reading data
    * @exception IOException -
    *               any error reading or writing
    */
   @Override
   public void readObject(DataStream file) throws IOException
   {
      // Fields are read in the order writeObject writes them: base event data first, then the
      // owner id.
      super.readObject(file);
      m_ownerId = file.readUTF();
   }

   /**
    * writeobject method - stores data from this object to the given DataStream
    * 
    * @param file -
    *           opened file for writing data
    * @exception IOException -
    *               any error reading or writing
    */
   @Override
   public void writeObject(DataStream file) throws IOException
   {
      super.writeObject(file);
      // Must stay after super.writeObject so readObject reads the fields back in the same order.
      file.writeUTF(m_ownerId);
   }

   /**
    * method for writing XML to an RM XML file
    * 
    * @param file
    *           - pointer to output file
    * @exception IOException
    *               - any error from writing the data
    */
   @Override
   public void writeXML(RMXMLFile file) throws IOException
   {
      // The outer AnimalEvent element carries the class type the reader uses to pick the event
      // class, and the inner element holds the fields.
      file.writeStartToken("AnimalEvent");
      file.writeAttrStart();
      // used to lookup which generator for the events
      file.writeAttribute("m_eventClassType", "InitialAnimalEvent");
      file.writeAttrEnd();
      file.writeStartToken("InitialAnimalEvent");
      // attributes
      file.writeAttrStart();
      file.writeAttribute("m_uniqueId", m_uniqueId);
      file.writeAttribute("m_eventDate", m_eventDate);
      file.writeAttribute("m_description", m_description);
      file.writeAttribute("m_correlationId", m_correlationId);
      file.writeAttribute("m_ownerId", m_ownerId);
      file.writeAttrEnd();
      file.writeEndToken("InitialAnimalEvent");
      file.writeEndToken("AnimalEvent");
   }

   /**
    * method for reading XML from an RM XML file
    * 
    * @param file -
    *           RMXMLFile to read XML from
    * @exception IOException -
    *               i/o error from reading XML data
    */
   @Override
   public void readXML(RMXMLFile file) throws IOException
   {
      // Reads up to the closing AnimalEvent tag, which takes in both the outer and inner elements
      // written by writeXML.
      readXML(file.readThrough("AnimalEvent"));
   }

   /**
    * method for reading XML from an RM XML file
    * 
    * @param data -
    *           XML data stream to read from
    */
   @Override
   public void readXML(String data)
   {
      m_uniqueId = RMXMLFile.getIDAttribute(data, "m_uniqueId");
      RMXMLFile.getAttribute(data, "m_eventDate", m_eventDate);
      m_description = RMXMLFile.getStringAttribute(data, "m_description");
      m_correlationId = RMXMLFile.getIDAttribute(data, "m_correlationId");
      // m_ownerId is read as an id attribute, matching how m_uniqueId and m_correlationId are
      // read.
      m_ownerId = RMXMLFile.getIDAttribute(data, "m_ownerId");
   }

   /**
    * method to manage removes of other objects, replacing owner
    * associations while the entity is in the process of being removed
    * 
    * @param sourceCategoryId -
    *           ID of category affected
    * @param entityId -
    *           ID of entity to remove
    * @return true - if this entity was updated
    * @param replacementId -
    *           ID of the entity replacing the entity being removed
    * @throws EntityValidationException -
    *            overridden code should throw an EntityValidationException if
    *            they cannot support the update - this blocks the update
    */
   @Override
   public boolean removeReferences(String sourceCategoryId, String entityId, String replacementId) throws EntityValidationException
   {
      boolean changes = false;

      // Only owner removals concern this event; references from other categories are left alone
      // and return false.
      if (sourceCategoryId.equals("OwnerCategory"))
      {
         if (m_ownerId.equals(entityId))
         {
            setOwner(replacementId);
            changes = true;

         }
      }

      return changes;
   }

   /**
    * retrieves a copy of this object, with the owner reference and the
    * common event data copied
    * 
    * @return the cloned event
    */
   @Override
   public AnimalEvent cloneAnimalEvent()
   {
      InitialAnimalEvent clone = new InitialAnimalEvent();

      // The owner id string is shared with the clone; strings are immutable, so later changes to
      // either event do not affect the other.
      clone.m_ownerId = m_ownerId;

      copyData(clone);

      return clone;
   }

   /**
    * method for the system to decrement any entities that are reference by this
    * event
    */
   @Override
   public void decrementReferencedEntities()
   {
      // getOwner is called twice, and on an unset owner the first call may create or look up the
      // "Unknown" owner before the count changes.
      if (getOwner() != null)
         getOwner().decrementCount();
   }

   /**
    * method for the system to increment any entities that are reference by this
    * event
    */
   @Override
   public void incrementReferencedEntities()
   {
      if (getOwner() != null)
         getOwner().incrementCount();
   }

   /*
    * Two initial events are equal when owner, event date and description match
    */
   @Override
   public boolean equals(Object targetObj)
   {
      // Only owner id, event date and description are compared; unique id and correlation id are
      // ignored, so distinct saved events can compare equal.
      if (targetObj instanceof InitialAnimalEvent)
      {
         InitialAnimalEvent target = (InitialAnimalEvent) targetObj;
         if (m_ownerId.equals(target.m_ownerId) && m_eventDate.equals(target.m_eventDate) && m_description.equals(target.m_description))
         {
            return true;
         }

      }
      else
      {
         return false;
      }
      return false;
   }

   @Override
   public String createSearchString()
   {
      StringBuffer buffer = new StringBuffer();
      // Parts are separated by "\0"; the description is appended with no separator after it, so it
      // runs straight into the owner label.
      buffer.append(getEventType()).append(UIConstants.loadString("S_EVENT_DATE_LABEL") + "=").append(RanchCalculator.getDateString(getEventDate())).append("\0");
      buffer.append(getDescription());
      if (getOwner() != null)
         buffer.append(UIConstants.loadString("S_OWNER_TITLE") + "=").append(getOwner().getDisplayName()).append("\0");
      return buffer.toString();
   }

   public void convertFromPrevious(InitialAnimalEvent_v1 oldEvent)
   {
      // The old numeric owner id becomes its string form; no device id remapping is done here,
      // unlike in the PDA constructor.
      m_ownerId = oldEvent.m_ownerId + "";
      m_description = oldEvent.getDescription();
      m_eventDate = oldEvent.getEventDate();
      m_isDirty = true;
   }
}
