package com.renriRo.ranchManager.data.beef;

import com.renriRo.ranchManager.data.conduit.RMConduitConfiguration;
import com.renriRo.ranchManager.data.conduit.beef.AnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.beef.InitialAnimalEventPDA;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.utils.LogService;

/**
 * This class records the initial (birth) event of an animal together with its owner.
 */

public
class InitialAnimalEvent extends com.renriRo.ranchManager.data.beef.AnimalEvent
{

  public InitialAnimalEvent()
  {
  }

  /**
   * Creates the event from its PDA counterpart. Temporary PDA owner ids (below -1)
   * are mapped to their real owner ids.
   *
   * @param event  The PDA event to copy from.
   */
  public InitialAnimalEvent(AnimalEventPDA event)
  {
    // The cast throws ClassCastException if given any other kind of PDA event.
    InitialAnimalEventPDA pdaEvent = (InitialAnimalEventPDA)event;
    m_eventDate = new Date(pdaEvent.getEventDate());
    m_description = pdaEvent.getDescription();
    m_isDirty = true;
    // Temporary PDA ids are below -1; -1 itself still means no owner. A missing hash entry throws
    // NullPointerException on unboxing.
    m_ownerId = "" + pdaEvent.m_ownerId;
    // Long.parseLong throws if the PDA owner id does not form a number.
    if ( Long.parseLong(m_ownerId) < -1L )
      m_ownerId = "" + ((Long)RMConduitConfiguration.m_ownerHash.get(m_ownerId)).longValue();
  }

/**
  * Returns a description of the additional data not covered in other fields. ie: Sire, dam, gestion, etc.
  * This is used by the printing of information.
 * There is no additional data for initial event data.
 *
 * @return A string that represents the sire name, dam name or gestation information.
 */
public String getAdditionalPrintData()
{
    return("");
}


/**
 * Returns the full java classname that represents the implementation of the AnimalEvent
 * derived class.
 *
 * @return A string representing the full java-like path name to the class of this instance.
 */
public String getEventClassName()
{
    return("com.renriRo.ranchManager.data.beef.InitialAnimalEvent");
}

/**
 * Returns the full java classname that represents the editor for the AnimalEvent
 * derived class.
 *
 * @return The full class name of the editor for this event.
 */
public String getEditorClassName()
{
  return("com.renriRo.ranchManager.ui.beef.eventEditor.InitialEventEditor");
}


/**
 * Returns a description of the event type. This should already be translated for foreign languages
 * prior to return
 * @return The string that has the static description of this event.
 */
public String getEventType()
{
    return(UIConstants.loadString("S_EVENT_TYPE_BIRTH"));
}

  /**
   * Returns the owner for the animal. If no owner is set or it can't be loaded, the
   * default "Unknown" owner is looked up or created and used instead.
   * @return null if the "Unknown" owner could not be created.
   *
   */
  public Owner getOwner()
  {
		// With no owner set, an owner named "Unknown" is found or created, and its id is stored in
		// m_ownerId, so a getter changes the event.
		if ( m_ownerId.equals("-1") )
      {
           // see if default "Unknown" is available
           Owner newOwner = new Owner();
           newOwner.setName("Unknown");
           String lookupID = RanchManagerDataModel.getInstance()
            .retrieveDataCategory("OwnerCategory")
            .lookupIDByEntity(newOwner);
           // "-1" from the lookup means no "Unknown" owner exists yet, so one is created with the
           // next sequence number and added.
           if ( lookupID.equals("-1") )
             try
             {
               m_ownerId = "" + RanchManagerDataModel.getInstance()
                        .retrieveDataCategory("OwnerCategory")
                        .getNextSequenceNumber();
               newOwner.setUniqueId(m_ownerId);
               RanchManagerDataModel.getInstance()
                        .retrieveDataCategory("OwnerCategory")
                        .addEntity(newOwner);
                 LogService.warning(this,"Had to create new Unknown owner to replace deleted one.");
             }
             catch ( Throwable exc1)
             {
               com.renriRo.ranchManager.utils.LogService.error(this,exc1,"Failed to create unknown owner breed");
               return ( null );
             }
            else
              m_ownerId = lookupID;

            return (Owner)RanchManagerDataModel.getInstance()
              .retrieveDataCategory("OwnerCategory")
              .loadEntity(m_ownerId);
      }


    // A set id that fails to load takes the same "Unknown" fallback, replacing the stored id.
    try
    {
      return ( (Owner) RanchManagerDataModel.getInstance()
          .retrieveDataCategory("OwnerCategory")
          .loadEntity(m_ownerId) );
    }
    catch ( RanchManagerSystemException exc )
    {
      // The owner could not be loaded, fall back to a default unknown owner.

      // see if default "Unknown" is available
      Owner newOwner = new Owner();
      newOwner.setName("Unknown");
      String lookupID = RanchManagerDataModel.getInstance()
       .retrieveDataCategory("OwnerCategory")
       .lookupIDByEntity(newOwner);
      if ( lookupID.equals("-1") )
        try
        {
          m_ownerId = "" + RanchManagerDataModel.getInstance()
                   .retrieveDataCategory("OwnerCategory")
                   .getNextSequenceNumber();
          newOwner.setUniqueId(m_ownerId);
          RanchManagerDataModel.getInstance()
                   .retrieveDataCategory("OwnerCategory")
                   .addEntity(newOwner);
            LogService.warning(this,"Had to create new Unknown owner to replace deleted one.");
        }
        catch ( Throwable exc1)
        {
          com.renriRo.ranchManager.utils.LogService.error(this,exc1,"Failed to create unknown owner");
          return ( null );
        }
       else
        m_ownerId = lookupID;

      return (Owner)RanchManagerDataModel.getInstance()
         .retrieveDataCategory("OwnerCategory")
         .loadEntity(m_ownerId);
    }
  }

  /**
   * Returns the owner's reference for the animal.
   * @return String of "-1" if no owner for the animal.
   *
   */
  public String getOwnerId()
  {
    return ( m_ownerId );
  }

  /**
   * Sets the owner for the animal.
   * @param ownerId  Owner id or "-1".
   *
   */
  public void setOwner(String ownerId)
  {
    if ( m_ownerId.equals(ownerId) )
      return;
    m_isDirty = true;
    m_ownerId = ownerId;
  }

  /**
   * Reads the class data from the data stream. If there is a read error, then an
   * IOException is thrown.
   *
   * @param file
   *            A reference to the data stream to extract data from.
   */
  public void readObject(com.renriRo.ranchManager.data.model.DataStream file) throws java.io.IOException
  {
    super.readObject(file);

    // Owner id follows the base event fields; writeObject must keep the same order.
    m_ownerId = file.readUTF();
  }

  /**
   * Reverse of readObject. Writes the data for all primitive fields found in this
   * class and the instance of date. If their is an internal IO error, this method
   * throws the IOException reported.
   *
   * @param file
   *            A reference to the data stream to write data to.
   */
  public void writeObject(com.renriRo.ranchManager.data.model.DataStream file) throws java.io.IOException
  {
    super.writeObject(file);

    file.writeUTF(m_ownerId);
  }

  /**
   * Writes out the current state of the entity to the RMXMLFile passed in.
   *
   * @param file  A reference to the RMXMLFile to write data.
   *
   */
  public void writeXML(RMXMLFile file) throws java.io.IOException
  {
    // The outer AnimalEvent token carries the class type so a reader can choose the subclass; the
    // data lives in the inner token.
    file.writeStartToken("AnimalEvent");
    file.writeAttrStart();
    file.writeAttribute("m_eventClassType","InitialAnimalEvent");
    file.writeAttrEnd();
    file.writeStartToken("InitialAnimalEvent");
     file.writeAttrStart();
      file.writeAttribute("m_uniqueId",m_uniqueId);
      file.writeAttribute("m_eventDate",m_eventDate);
      file.writeAttribute("m_description",m_description);
      file.writeAttribute("m_correlationId",m_correlationId);
      file.writeAttribute("m_ownerId",m_ownerId);
    file.writeAttrEnd();
    file.writeEndToken("InitialAnimalEvent");
    file.writeEndToken("AnimalEvent");
  }

  /**
   * Reads the entity's current state from the RMXMLFile from the current position to
   * the end of data.  Once the data has been read, the file cursor is at exactly the
   * end of this entity's XML data.
   *
   * @param file  A reference to the RMXMLFile to read data.
   *
   */
  public void readXML(RMXMLFile file) throws java.io.IOException
  {
     // Reads through the outer token, so the attributes come from the nested InitialAnimalEvent
     // element.
     readXML(file.readThrough("AnimalEvent"));
  }

  public void readXML(String data)
  {
    m_uniqueId = RMXMLFile.getIDAttribute(data,"m_uniqueId");
    RMXMLFile.getAttribute(data,"m_eventDate",m_eventDate);
    m_description = RMXMLFile.getStringAttribute(data,"m_description");
    m_correlationId = RMXMLFile.getIDAttribute(data,"m_correlationId");
    m_ownerId = RMXMLFile.getIDAttribute(data,"m_ownerId");
  }

  /**
   * Replaces a reference to a removed owner with the replacement id.
   *
   * @return True if a reference was replaced.
   */
  public boolean removeReferences(String sourceCategoryId,String entityId, String replacementId) throws com.renriRo.ranchManager.data.model.EntityValidationException
  {
    boolean changes = false;

    // Only owner references are held, so only removals from the owner category apply.
    if ( sourceCategoryId.equals("OwnerCategory") && m_ownerId.equals(entityId) )
    {
        setOwner(replacementId);
        changes = true;
    }
    return changes;
  }

  /**
   * Returns a new instance of the event that is a copy of the current state of this event.
   */
  public com.renriRo.ranchManager.data.beef.AnimalEvent cloneAnimalEvent()
  {
    InitialAnimalEvent clone = new InitialAnimalEvent();
    // The owner id is set here; copyData copies the base event fields.
    clone.m_ownerId = this.m_ownerId;
    copyData(clone);
    return(clone);
  }

  /**
   * This should basically decrement all ids found in a particular event so
   * they can be removed from their respective categories.
   *
   */
  public void decrementReferencedEntities()
  {
    // getOwner can create an "Unknown" owner and change m_ownerId, and it is called twice, loading
    // the owner each time.
    if ( getOwner() != null )
      getOwner().decrementCount();
  }

  /**
   * This should basically increment all ids found in a particular event so
   * they can be incremented from their respective categories.
   *
   */
  public void incrementReferencedEntities()
  {
    if ( getOwner() != null )
      getOwner().incrementCount();
  }

  /**
   * Compares the calling object to the one passed in.
   * Used for action events to determine if an action was already done.
   *
   * @param targetObj  A event to compare to.
   * @return Returns true if the the two events are equal.
   */
  public boolean equals(Object targetObj)
  {
    if ( targetObj instanceof InitialAnimalEvent )
    {
      InitialAnimalEvent target = (InitialAnimalEvent)targetObj;
      // Unique and correlation ids are left out, so two separately stored events with the same
      // owner, date and description compare equal. hashCode is not overridden.
      if ( this.m_ownerId.equals(target.m_ownerId)
           && this.m_eventDate.equals(target.m_eventDate)
           && this.m_description.equals(target.m_description) )
        return(true);
      else
        return(false);
    }
    else
      return(false);
  }


  /** Returns a string that can be used in a seach entry panel as default data.
  */
  public String createSearchString()
  {
    StringBuffer buffer = new StringBuffer();
    // Fields are separated by a NUL character. The description is appended with no label or
    // separator.
    buffer.append(getEventType()).append(UIConstants.loadString("S_EVENT_DATE_LABEL")+"=").append(com.renriRo.ranchManager.utils.RanchCalculator.getDateString(getEventDate())).append("\0");
    buffer.append(getDescription());
    // Calling getOwner can replace a missing owner with the "Unknown" owner.
    if ( getOwner() != null )
      buffer.append(UIConstants.loadString("S_OWNER_TITLE")+"=").append(getOwner().getDisplayName()).append("\0");
    return(buffer.toString());
  }

  /**
   * Reads in AnimalEvent values that came from an old persistent version.  This
   * allows new data to take over for the old safly.
   *
   * @param oldEvent  An old instance of the class in a previous version.
   */
  public void convertFromPrevious(InitialAnimalEvent_v1 oldEvent)
  {
    // The numeric owner id becomes its decimal string, so -1 maps to "-1".
    m_ownerId = oldEvent.m_ownerId + "";
    m_description = oldEvent.getDescription();
    // The event date object is shared with the old event rather than copied.
    m_eventDate = oldEvent.getEventDate();
    // Marked dirty so the converted event is saved in the new format.
    m_isDirty = true;
  }

  //--------------------------------------------------------------------------
  protected String m_ownerId = "-1";


}
