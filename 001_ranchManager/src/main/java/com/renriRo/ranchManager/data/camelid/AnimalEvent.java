/*
 * Holds the date, description, unique id and correlation id that every animal event shares, and
 * tracks whether any of them changed. These fields are read and written in one fixed binary order.
 * Subclasses supply type names, search text, reference counting and cloning through the abstract
 * methods. getCost dispatches to the cost getter of whichever known event subtype this object is.
 * A unique id of "-1" marks an event that was never written, and writeObject replaces it with the
 * next id from the data model's animal event counter before anything is written.
 */
package com.renriRo.ranchManager.data.camelid;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RandomIOCapable;
import com.renriRo.ranchManager.data.model.XMLSerializable;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;

import java.io.IOException;
import java.io.Serializable;

/**
 * <p>Base class for all events that can occur for an animal.</p>
 */

public abstract class AnimalEvent implements Serializable, RandomIOCapable, XMLSerializable
{

  public abstract String getEventType();
  public abstract String getEventClassName();
  public abstract String getEditorClassName();
  public abstract String getAdditionalPrintData();

  /** Used to create a searchable string that includes the secondary data for an event. */
  public abstract String createSearchString();

  /** Decrement any child entities that this event references. */
  public abstract void decrementReferencedEntities();

  /** Increment any child entities that this event references. */
  public abstract void incrementReferencedEntities();

  public abstract boolean removeReferences( String entityType, String entityId, String referenceId ) throws EntityValidationException;

  public abstract AnimalEvent cloneAnimalEvent();

  /**
   * Copies the shared fields into another event. The date is cloned so the two events never share
   * one mutable Date, and the strings can be shared because they are immutable. The target's dirty
   * flag is left untouched.
   */
  protected void copyData(AnimalEvent event)
  {
    event.m_eventDate = m_eventDate.cloneDate();
    event.m_description = m_description;
    event.m_correlationId = m_correlationId;
    event.m_uniqueId = m_uniqueId;
  }

  public void setEventDate( Date value )
  {
    // An equal value returns early so that re-setting the same date does not mark the event dirty;
    // every setter below follows the same pattern.
    if (m_eventDate.equals( value )) return;
    m_isDirty = true;
    m_eventDate = value;
  }

  public Date getEventDate()
  {
    return m_eventDate;
  }

  /**
   * Return the cost of the event.
   * 
   */
  public String getCost()
  {
    // Subtypes are tested in a fixed order and the first match's own cost getter supplies the
    // result; an event of any other type has no cost and gets an empty string.
    if (this instanceof com.renriRo.ranchManager.data.camelid.SaleEvent)
    {
      SaleEvent saleEvent = (SaleEvent) this;
      return saleEvent.getSaleCost();
    }
    if (this instanceof com.renriRo.ranchManager.data.camelid.AIAnimalEvent)
    {
      AIAnimalEvent aiEvent = (AIAnimalEvent) this;
      return aiEvent.getAICost();
    }
    if (this instanceof com.renriRo.ranchManager.data.camelid.EmbryoTransplantEvent)
    {
      EmbryoTransplantEvent embyroTransplantEvent = (EmbryoTransplantEvent) this;
      return embyroTransplantEvent.getTransplantCost();
    }
    if (this instanceof com.renriRo.ranchManager.data.camelid.CustomAnimalEvent)
    {
      CustomAnimalEvent customEvent = (CustomAnimalEvent) this;
      return customEvent.getCost();
    }
    if (this instanceof com.renriRo.ranchManager.data.camelid.TreatAnimalEvent)
    {
      TreatAnimalEvent treatEvent = (TreatAnimalEvent) this;
      return treatEvent.getTreatmentCost();
    }
    if (this instanceof com.renriRo.ranchManager.data.camelid.PregCheckAnimalEvent)
    {
      PregCheckAnimalEvent pregCheckEvent = (PregCheckAnimalEvent) this;
      return pregCheckEvent.getTestCost();
    }
    if (this instanceof com.renriRo.ranchManager.data.camelid.ShowAnimalEvent)
    {
      ShowAnimalEvent showEvent = (ShowAnimalEvent) this;
      return showEvent.getShowCost();
    }
    if (this instanceof com.renriRo.ranchManager.data.camelid.ShearAnimalEvent)
    {
      ShearAnimalEvent shearEvent = (ShearAnimalEvent) this;
      return shearEvent.getShearCost();
    }
    if (this instanceof com.renriRo.ranchManager.data.camelid.ScoreAnimalEvent)
    {
      ScoreAnimalEvent scoreEvent = (ScoreAnimalEvent) this;
      return scoreEvent.getScoreCost();
    }
    if (this instanceof com.renriRo.ranchManager.data.camelid.WeighAnimalEvent)
    {
      WeighAnimalEvent weighEvent = (WeighAnimalEvent) this;
      return weighEvent.getWeighCost();
    }
    return "";
  }

  public void setDescription( String value )
  {
    if (m_description.equals( value )) return;
    m_isDirty = true;
    m_description = value;
  }

  public String getDescription()
  {
    return m_description;
  }

  public String getUniqueId()
  {
    return m_uniqueId;
  }

  public void setUniqueId( String value )
  {
    if (m_uniqueId.equals( value )) return;
    m_uniqueId = value;
    m_isDirty = true;
  }

  public String getCorrelationId()
  {
    return m_correlationId;
  }

  public void setCorrelationId( String value )
  {
    if (m_correlationId.equals( value )) return;
    m_correlationId = value;
    m_isDirty = true;
  }

  /**
   * Return the sort string for this object.
   */
  public final String toString()
  {
    // Fields are joined with NUL characters, which compare lower than any other character.
    // Compared as strings, the date text decides first, then the type, then the id, and a shorter
    // field never sorts after a longer one that begins with it.
    return getEventDate() + "\0" + getEventType() + "\0" + m_uniqueId;
  }

  public boolean processChangesXML(RMXMLFile file,String deviceID,String moduleID) throws IOException
  {
    // Events exchange no change records at this level; false reports that nothing was read.
    return false;
  }

  public boolean writeChangesXML(RMXMLFile file,long lastSynchStamp,String deviceID) throws IOException
  {
    // As with processing, false reports that no changes were written.
    return false;

  }

  public boolean isDirty()
  {
    return m_isDirty;
  }

  public void readObject( DataStream file ) throws IOException
  {
    // A fresh Date is created so the loaded event never keeps a Date instance it held before.
    m_eventDate = new Date();
    m_eventDate.readObject( file );
    // Strings are read in the order writeObject writes them; the loaded event starts out clean.
    m_description = file.readUTF();
    m_uniqueId = file.readUTF();
    m_correlationId = file.readUTF();
    m_isDirty = false;
  }

  public void writeObject( DataStream file ) throws IOException
  {
    // "-1" is the initial id of an unsaved event. Assigning the real id before any field is
    // written makes the stored record carry it, and later writes keep the same id.
    if (m_uniqueId.equals( "-1" ))
    {
      // Generate a new subcategory id for this event.
      m_uniqueId = RanchManagerDataModel.getInstance().getNextSubCategoryId( "SCAT_ANIMAL_EVENTS" ) + "";
    }

    // The order here must match readObject exactly: date, description, unique id, correlation id.
    m_eventDate.writeObject( file );
    file.writeUTF( m_description );
    file.writeUTF( m_uniqueId );
    file.writeUTF( m_correlationId );
    m_isDirty = false;
  }

  protected Date m_eventDate = new Date();
  protected String m_description = "";
  /**
   * "-1" means no id has been assigned yet; see writeObject.
   */
  protected String m_uniqueId = "-1";
  protected String m_correlationId = "-1";
  /**
   * Set by the setters when a value really changes, and cleared after each binary read or write.
   */
  protected boolean m_isDirty = false;
}
