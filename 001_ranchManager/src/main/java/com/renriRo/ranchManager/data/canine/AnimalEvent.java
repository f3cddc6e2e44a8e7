package com.renriRo.ranchManager.data.canine;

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
 * AnimalEvent is the generic base class for all animal events such as a vaccine,
 * breeding, tag placement, etc.
 * 
 */
public abstract class AnimalEvent implements Serializable,RandomIOCapable,XMLSerializable
{
	public abstract String getEventType();
	public abstract String getEventClassName();
	public abstract String getEditorClassName();

	/**
	 * Called when a breeding event is changed from or deleted from the system,
	 * this method decrements the referenced entity counts for those entities
	 * referenced by these objects
	 */
	public abstract void decrementReferencedEntities();

	/**
	 * Called when a breeding event is changed from or added to the system, this
	 * method increments the referenced entity counts for those entities
	 * referenced by these objects
	 */
	public abstract void incrementReferencedEntities();
	
	/**
	 * Creates a string containing all of the searchable fields for this event.
	 */
	public abstract String createSearchString(); 
	
	/**
	 * Returns a cloned version of this animal event
	 */
	public abstract AnimalEvent cloneAnimalEvent();
	/**
	 * Returns any additional report print data related to this animal event, 
	 * as a string with the | character delimiter
	 */
	public abstract String getAdditionalPrintData();
	
	/**
	 * Extract linkage reference data
	 * @param entityWithDataId sire or dam or maiden dam
	 * @param entityId one of DogEntity.CANINE_OBJECT_ID, BreedingGroupEntity.CANINE_OBJECT_ID, 
	 * LitterEntity.CANINE_OBJECT_ID
	 * @param paramData a delimited string containing the reference data
	 * @return true if the reference is removed, false otherwise
	 * @throws EntityValidationException
	 */
	public abstract boolean removeReferences(String entityWithDataId, String entityId,String paramData)
	throws EntityValidationException;
	
	/**
	 * Processes the reported XML file for changes made to this object at another
	 * location.
	 * 
	 * The XML stream is located at the beginning of the object identifier XML
	 * within the stream.
	 * 
	 * @return true if changes were processed, false otherwise
	 */
	public boolean processChangesXML(RMXMLFile rmxmlFile,String targetDevice,String objectID) throws IOException
	{
		return false;
	}

	/**
	 * Writes the change history header or object list header to the XML stream, if
	 * any.
	 * 
	 * Note if this object has changes that are being forwarded to additional
	 * mobile devices, the changes are NOT removed until the object has
	 * successfully written its updates to the all mobile devices that it was
	 * designated for.
	 * 
	 * @return true if properly written, false otherwise
	 */
	public boolean writeChangesXML(RMXMLFile rmxmlFile,long startStamp,String targetDevice) throws IOException
	{
		return false;
	}
	
	protected void copyData(AnimalEvent newEvent)
	{
		// The date is cloned so later edits to one event's date do not show up in the copy; the
		// other fields are strings and are shared as is.
		newEvent.m_eventDate = m_eventDate.cloneDate();
		newEvent.m_description = m_description;
		newEvent.m_correlationId = m_correlationId;
		newEvent.m_uniqueId = m_uniqueId;
	}

	public void setEventDate(Date value)
	{
		// Setting an equal value leaves the dirty flag untouched, so only real changes mark the
		// event for saving. A null value throws here, since equals is called on the current field.
		if (m_eventDate.equals(value)) return;
		m_isDirty = true;
		m_eventDate = value;
	}

	public Date getEventDate()
	{
		return m_eventDate;
	}
	public String getCost()
	{
		// Each known subtype keeps its cost under its own getter; any other event type has no cost
		// and yields an empty string.
		if (this instanceof SaleEvent)
		{
			SaleEvent event = (SaleEvent)this;
			return event.getSaleCost();
		}
		else
		if (this instanceof AIAnimalEvent)
		{
			AIAnimalEvent event = (AIAnimalEvent)this;
			return event.getAICost();
		}
		else
		if (this instanceof EmbryoTransplantEvent)
		{
			EmbryoTransplantEvent event = (EmbryoTransplantEvent)this;
			return event.getTransplantCost();
		}
		else
		if (this instanceof CustomAnimalEvent)
		{
			CustomAnimalEvent event = (CustomAnimalEvent)this;
			return event.getCost();
		}
		else
		if (this instanceof TreatAnimalEvent)
		{
			TreatAnimalEvent event = (TreatAnimalEvent)this;
			return event.getTreatmentCost();
		}
		else
		if (this instanceof TrainAnimalEvent)
		{
			TrainAnimalEvent event = (TrainAnimalEvent)this;
			return event.getTrainingCost();
		}
		else
		if (this instanceof ShowAnimalEvent)
		{
			ShowAnimalEvent event = (ShowAnimalEvent)this;
			return event.getShowCost();
		}
		else
		if (this instanceof MeasureAnimalEvent)
		{
			MeasureAnimalEvent event = (MeasureAnimalEvent)this;
			return event.getMeasureCost();
		}
		else
		if (this instanceof WeighAnimalEvent)
		{
			WeighAnimalEvent event = (WeighAnimalEvent)this;
			return event.getWeighCost();
		}
		return "";
	}

	public void setDescription(String value)
	{
		if (m_description.equals(value)) return;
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

	public void setUniqueId(String value)
	{
		if (m_uniqueId.equals(value)) return;
		m_uniqueId = value;
		m_isDirty = true;
	}
	
	public String getCorrelationId()
	{
		return m_correlationId;
	}

	public void setCorrelationId(String value)
	{
		if (m_correlationId.equals(value)) return;
		m_correlationId = value;
		m_isDirty = true;
	}
	
	public final String toString()
	{
		// Fields are joined with NUL characters, so the date, type and id can be split apart again
		// without clashing with ordinary text.
		return getEventDate() + "\0" + getEventType() + "\0" + m_uniqueId;
	}

    public void readObject(DataStream file) throws IOException
    {
    	// A fresh Date is built before reading so the read never overwrites a Date shared with a
    	// clone or caller.
    	m_eventDate = new Date();
    	m_eventDate.readObject(file);
    	// Read order must match the write order in writeObject: date, description, unique id,
    	// correlation id.
    	m_description = file.readUTF();
    	m_uniqueId = file.readUTF();
    	m_correlationId = file.readUTF();
    	
    	// A freshly loaded event matches its stored form, so it starts clean.
    	m_isDirty = false;
    }


    public void writeObject(DataStream file) throws IOException
    {
    	// "-1" marks an event that has never been saved; it gets its id the first time it is
    	// written, so the id is fixed before it reaches the stream.
    	if (m_uniqueId.equals("-1"))
    	{
    		m_uniqueId = RanchManagerDataModel.getInstance().getNextSubCategoryId("SCAT_ANIMAL_EVENTS") + "";
    	}
    	m_eventDate.writeObject(file);
    	file.writeUTF(m_description);
    	file.writeUTF(m_uniqueId);
    	file.writeUTF(m_correlationId);
    	m_isDirty = false;
    }

    public boolean isDirty()
    {
    	return m_isDirty;
    }

	
	/**
	 * Defaults are non-null so the equals checks in the setters and the writes in writeObject work
	 * on a new event.
	 */
	protected Date m_eventDate = new Date();
	protected String m_description = "";
	protected String m_uniqueId = "-1";
	protected String m_correlationId = "-1";
	protected boolean m_isDirty = false;
}
