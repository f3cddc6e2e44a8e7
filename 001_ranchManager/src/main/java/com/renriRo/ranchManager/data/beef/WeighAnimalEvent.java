package com.renriRo.ranchManager.data.beef;

import com.renriRo.ranchManager.data.conduit.RMConduitConfiguration;
import com.renriRo.ranchManager.data.conduit.beef.AnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.beef.WeighAnimalEventPDA;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.io.IOException;

/**
 * A weigh event holding a weight, an optional weigh cost and an optional cost owner id. All three
 * are kept as strings, and "-1" means no cost owner.
 */
public class WeighAnimalEvent extends AnimalEvent
  {
    public WeighAnimalEvent()
      {
      }
      
    public WeighAnimalEvent(AnimalEventPDA event)
      {
        // Copy the data in from the PDA.
        WeighAnimalEventPDA clone = (WeighAnimalEventPDA)event;
        
        // Every field is copied from the PDA record, so the new event starts dirty and will be
        // saved even if nothing else changes it.
        m_eventDate = new Date(clone.getEventDate());
        m_description = clone.getDescription();
        m_isDirty = true;
        
        m_animalWeight = clone.m_animalWeight;
        // Appending "" turns the PDA's owner value into the String form this class stores and
        // compares.
        m_costOwner = clone.m_costOwner + "";
        // Values below -1 are looked up in RMConduitConfiguration.m_ownerHash and replaced by the
        // Long stored there. A missing key makes get return null and the unboxing throws. A cost
        // owner that does not parse as a number throws NumberFormatException here.
        if (Long.parseLong(m_costOwner) < -1)
          m_costOwner = ((Long)RMConduitConfiguration.m_ownerHash.get(m_costOwner+"")).longValue() + "";
        m_weighCost = clone.m_weighCost;
      }
      
    /**
     * Return the text description of the additional fields we have, if any, that
     * we want printed.
     *
     * @return String The additional field information, if any.
     */
    public String getAdditionalPrintData()
      {
        StringBuffer result = new StringBuffer();
      
        // The weigh cost line is printed only when the cost has some non-blank text, so an empty
        // or all-space cost adds nothing.
        if (!m_weighCost.trim().equals(""))
          {
            // The result is always empty at this point, so no newline is ever added. The check
            // only matters if more fields are appended ahead of this one.
            if (!result.toString().trim().equals(""))
              result.append("\n");
            result.append(UIConstants.loadString("S_WEIGH_COST_LABEL") + ": " + 
                           m_weighCost);
          }
          
        return(result.toString());
      }
      
    /**
     * Return the name of the event class.
     *
     * @return String The class name.
     */
    public String getEventClassName()
      {
        return("com.renriRo.ranchManager.data.beef.WeighAnimalEvent");
      }
      
    /**
     * Return the name of the class used for event editing.
     *
     * @return String The class name.
     */
    public String getEditorClassName()
      {
        return("com.renriRo.ranchManager.ui.beef.eventEditor.WeighAnimalEventEditor");
      }
      
    /**
     * Return the type of the event.
     */
    public String getEventType()
      {
        String[] subs = new String[1];
        subs[0] = m_animalWeight;
        
        // The weight is passed as the single substitution argument for the localized event type
        // text.
        return UIConstants.loadString("S_EVENT_TYPE_WEIGH", subs);
      }
      
    /**
     * Return the animal weight.
     *
     * @return String The weight.
     */
    public String getAnimalWeight()
      {
        return(m_animalWeight);
      }
      
    /**
     * Set the animal weight.
     *
     * @param value The new weight.
     */
    public void setAnimalWeight(String value)
      {
        // Setting the same value again returns early, so an unchanged edit does not mark the event
        // dirty. A null value throws here, and so does a null field.
        if (m_animalWeight.equals(value))
          return;
        m_isDirty = true;
        m_animalWeight = value;
      }
      
    /**
     * Return the cost of weighing the animal, if any.
     *
     * @return String The weigh cost.
     */
    public String getWeighCost()
      {
        return(m_weighCost);
      }
      
    /**
     * Set the cost of weighing the animal, if any.
     *
     * @param value The new weigh cost.
     */
    public void setWeighCost(String value)
      {
        if (m_weighCost.equals(value))
          return;
        m_isDirty = true;
        m_weighCost = value;
      }
      
    /**
     * Return the owner for cost to apply to, if any.
     *
     * @return Owner The owner.
     */
    public Owner getCostOwner()
      {
        // "-1" is the no-owner marker, and callers must handle the null it produces. Any other id
        // is loaded from OwnerCategory.
        if (m_costOwner.equals("-1"))
          return(null);
        return((Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(m_costOwner));
      }
      
    /**
     * Set the owner for cost to apply to, if any.
     *
     * @param ownerId The new owner.
     */
    public void setCostOwner(String ownerId)
      {
        if (m_costOwner.equals(ownerId))
          return;
        m_isDirty = true;
        m_costOwner = ownerId;
      }
      
    /**
     * Read the information for this object from the stream.
     */
    public void readObject(DataStream file) throws IOException
      {
        // The base event fields come first, then weight, cost and owner. writeObject must keep
        // this same order or stored data will be misread.
        super.readObject(file);
        
        m_animalWeight = file.readUTF();
        m_weighCost = file.readUTF();
        m_costOwner = file.readUTF();
      }
      
    /**
     * Write the information for this object to the stream.
     */
    public void writeObject(DataStream file) throws IOException
      {
        super.writeObject(file);
        
        file.writeUTF(m_animalWeight);
        file.writeUTF(m_weighCost);
        file.writeUTF(m_costOwner);
      }
      
    /**
     * Write the information for this object to the XML stream.
     */
    public void writeXML(RMXMLFile file) throws IOException
      {
        // The outer AnimalEvent element names the concrete class in m_eventClassType. The inner
        // element holds all the fields as attributes, and readXML reads through the outer element.
        file.writeStartToken("AnimalEvent");
        file.writeAttrStart();
        file.writeAttribute("m_eventClassType", "WeighAnimalEvent");
        file.writeAttrEnd();
        file.writeStartToken("WeighAnimalEvent");
        
        file.writeAttrStart();
        file.writeAttribute("m_uniqueId", m_uniqueId);
        file.writeAttribute("m_eventDate", m_eventDate);
        file.writeAttribute("m_description", m_description);
        file.writeAttribute("m_correlationId", m_correlationId);
        
        file.writeAttribute("m_animalWeight", m_animalWeight);
        file.writeAttribute("m_weighCost", m_weighCost);
        file.writeAttribute("m_costOwner", m_costOwner);
        file.writeAttrEnd();
        
        file.writeEndToken("WeighAnimalEvent");
        file.writeEndToken("AnimalEvent");
      }
      
    /**
     * Read the informatio for this object from the XML stream.
     */
    public void readXML(RMXMLFile file) throws IOException
      {
        // The whole AnimalEvent element is read as text, then parsed for attributes by
        // readXML(String).
        readXML(file.readThrough("AnimalEvent"));
      }
      
    /**
     * Read the informatio for this object from the XML data.
     */
    public void readXML(String data)
      {
        m_uniqueId = RMXMLFile.getIDAttribute(data, "m_uniqueId");
        // m_eventDate is filled in place rather than reassigned, so it must already hold a Date.
        RMXMLFile.getAttribute(data, "m_eventDate", m_eventDate);
        m_description = RMXMLFile.getStringAttribute(data, "m_description");
        m_correlationId = RMXMLFile.getIDAttribute(data, "m_correlationId");
        
        m_animalWeight = RMXMLFile.getStringAttribute(data, "m_animalWeight");
        m_weighCost = RMXMLFile.getStringAttribute(data, "m_weighCost");
        // The cost owner is read as an ID attribute, which matches the id format that setCostOwner
        // and getCostOwner use.
        m_costOwner = RMXMLFile.getIDAttribute(data, "m_costOwner");
      }
      
    /**
     * Remove references to the passed category and entity.
     *
     * @param sourceCategoryId Category of entity to remove.
     * @param entityId Entity to remove.
     * @return boolean True if any changes are made.
     */
    public boolean removeReferences(String sourceCategoryId, String entityId, String replacementId) throws EntityValidationException
      {
        boolean changes = false;
        if (sourceCategoryId.equals("OwnerCategory"))
          {
            // Only an event whose cost owner matches entityId is changed. Other categories and
            // other owners leave the event untouched and return false.
            if (m_costOwner.equals(entityId))
              {
                // Found an owner to remove, replace it with the given
                // replacement.
                setCostOwner(replacementId);
                // If replacementId is "-1", getCostOwner returns null and there is no owner to
                // adopt.
                Owner replacementOwner = getCostOwner();
                // An unmanaged replacement owner is marked managed and saved back, so the
                // reference is never left pointing at an owner outside the category.
                if (replacementOwner != null && !replacementOwner.isManaged())
                  {
                    // Adopt the replacement into the category.
                    replacementOwner.setManaged(true);
                    RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").updateEntity(replacementOwner);
                  }
                changes = true;
              }
          }
          
        return(changes);
      }
      
    /**
     * We need a function to make copies of our beef events.
     *
     * @return AnimalEvent The copy.
     */
    public AnimalEvent cloneAnimalEvent()
      {
        // The three weigh fields are copied by hand. The shared base fields come from copyData.
        WeighAnimalEvent clone = new WeighAnimalEvent();
        clone.m_animalWeight = m_animalWeight;
        clone.m_weighCost = m_weighCost;
        clone.m_costOwner = m_costOwner;
        copyData(clone);
        return(clone);
      }
      
    /**
     * Called when an entity is added referencing this one.
     */
    public void incrementReferencedEntities()
      {
        // Contains an owner reference.
      }
      
    /**
     * Called when an entity has a reference to this one plucked out.
     */
    public void decrementReferencedEntities()
      {
        // Contains an owner reference.
      }
      
    /**
     * Return the search string to search against as a string. Searchable fields
     * are delimited by nulls.
     */
    public String createSearchString()
      {
        StringBuffer buffer = new StringBuffer();
        
        // Each searchable field ends with a '\0' separator. The description goes last with no
        // trailing separator.
        buffer.append(getEventType()).append(UIConstants.loadString("S_EVENT_DATE_LABEL") + "=").append(RanchCalculator.getDateString(getEventDate())).append("\0");
        
        // The cost owner is added only when one is set.
        if (getCostOwner() != null)
          buffer.append(UIConstants.loadString("S_COST_OWNER_LABEL") + "=").append(getCostOwner().getDisplayName()).append("\0");
          
        buffer.append(UIConstants.loadString("S_WEIGHT_LABEL") + "=").append(m_animalWeight).append("\0");
        buffer.append(UIConstants.loadString("S_WEIGH_COST_LABEL") + "=").append(m_weighCost).append("\0");
        buffer.append(getDescription());
        return(buffer.toString());
      }
      
    /**
     * Given an object of the previous type, copy the data from it to this object,
     * performing any data conversions as necessary.
     */
    public void convertFromPrevious(WeighAnimalEvent_v1 oldEvent)
      {
        m_animalWeight = oldEvent.m_animalWeight;
        m_weighCost = oldEvent.m_weighCost;
        // The old owner value is turned into the String form this class uses, with no lookup in
        // the owner hash as the PDA constructor does.
        m_costOwner = oldEvent.m_costOwner + "";
        m_description = oldEvent.getDescription();
        m_eventDate = oldEvent.getEventDate();
        // A converted event is marked dirty so that it is saved in the current format.
        m_isDirty = true;
      }
      
    /**
     * A new event starts with an empty weight and cost and owner id "0". That is a real id value,
     * not the "-1" no-owner marker.
     */
    protected String      m_animalWeight = "";
    protected String      m_weighCost = "";
    protected String      m_costOwner = "0";
  }
