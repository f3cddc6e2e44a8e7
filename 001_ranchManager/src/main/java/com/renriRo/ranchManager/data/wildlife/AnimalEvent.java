package com.renriRo.ranchManager.data.wildlife;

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
 * An AnimalEvent records some event in the lifetime of an animal.  These include birth
 * and death dates, culling information, etc.  
 */

public abstract class AnimalEvent implements Serializable, RandomIOCapable, XMLSerializable
{

	/**
	 * Returns the display name of this event's type. toString() puts it between the date and the
	 * unique id, and the search string starts with it.
	 */
	public abstract String getEventType();

	public abstract String getEventClassName();

	public abstract String getEditorClassName();


	/**
	 * Undoes incrementReferencedEntities, lowering the use count of each entity this event refers
	 * to. Calls to the two methods should come in pairs.
	 */
	public abstract void decrementReferencedEntities();

	public abstract void incrementReferencedEntities();


	/**************************************************************************************************
	 *    Method : createSearchString
	 *
	 *   Purpose : Generate the search string for this object
	 *
	 * Abstract : N/A
	 *************************************************************************************************/
	public abstract String createSearchString();

	/**************************************************************************************************
	 *    Method : cloneAnimalEvent
	 *
	 *   Purpose : Make a copy of this animal event
	 *
	 * Abstract : N/A
	 *************************************************************************************************/
	public abstract AnimalEvent cloneAnimalEvent();

	/**************************************************************************************************
	 *    Method : getAdditionalPrintData
	 *
	 *   Purpose : Get the additional information for this event that needs to be printed
	 *
	 * Abstract : N/A
	 *************************************************************************************************/
	public abstract String getAdditionalPrintData();



	/**************************************************************************************************
	 *    Method : removeReferences
	 *
	 *   Purpose : Remove any references to the specified entity and replace them with the
	 *             entity identified by replacementId
	 *
	 *    Params : sourceCategoryId - the category ID of the category the referenced entity is a part of
	 *             targetId - the ID number of the entity which is being deleted
	 *             replacementId - the ID number of the entity which is to replace targetId
	 * 
	 *   Returns : true if changes were made to this object in the process, false if it wasn't changed
	 * 
	 * Abstract : N/A
	 *************************************************************************************************/
	public abstract boolean removeReferences(String sourceCategoryId, String targetId, String replacementId) throws EntityValidationException;
	
	/**************************************************************************************************
	 *    Method : processChangesXML
	 *
	 *   Purpose : Parse the incoming XML file and perform the changes in it on this object.
	 *             This object is guaranteed to have the specified objectId
	 *
	 *    Params : file - the incoming RM XML file to process the changes from
	 *             incomingDevice - the user name of the device the incoming objects are from
	 *             objectId - the id of the individual which will be updated with the file changes
	 *
	 *   Returns : true if there are changes in this file for this event to be incorporated
	 *     
	 * Abstract : N/A
	 *************************************************************************************************/
	public boolean processChangesXML(RMXMLFile file, String incomingDevice, String objectId) throws IOException
	{
		// Base version reports no changes. Subclasses that sync through XML override it.
		return false;
	}
	
	/**************************************************************************************************
	 *    Method : writeChangesXML
	 *
	 *   Purpose : Write an XML file with the changes to the object in it
	 *
	 *    Params : file - the RM XML file to write the changes to
	 *             synchStamp - the synchronization stamp to use to determine which objects to write
	 *             targetDevice - the unique id of the device being written to, ensures that objects
	 *				 are not re-written unnecessarily
	 * 
	 *   Returns : true if this object was written into the file, false if not because the changes occured
	 *			   before the synch time so there is no reason to write this.
	 *     
	 * Abstract : N/A
	 *************************************************************************************************/
	public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice) throws IOException
	{
		// Base version never writes anything and returns false. Subclasses that sync through XML
		// override it.
		return false;
	}
	
	/**************************************************************************************************
	 *    Method : copyData
	 *
	 *   Purpose : Copy the common data for animal events to another animal event
	 *
	 * Abstract : N/A
	 *************************************************************************************************/
	protected void copyData(AnimalEvent event)
	{
		// The date is cloned so the copy gets its own Date. The strings are shared, which is fine
		// because String is immutable.
		event.m_eventDate = m_eventDate.cloneDate();
		event.m_description = m_description;
		event.m_correlationId = m_correlationId;
		// The unique id is copied too, so the clone keeps the same identity as the source until it
		// is given a new id.
		event.m_uniqueId = m_uniqueId;
	}

	public void setEventDate(Date value)
	{
		// Setting an equal value does not mark the object dirty. A null value is accepted here,
		// but then the next setter call fails on m_eventDate.equals.
		if(m_eventDate.equals(value))
			return;
		m_isDirty = true;
		m_eventDate = value;
	}



	public Date getEventDate()
	{
		return m_eventDate;
	}

    public String getCost()
    {
        // Each subclass keeps its cost under its own getter, so the cost is chosen by runtime
        // type. A new event type that has a cost must be added to this chain.
        if(this instanceof SaleEvent)
        {
            SaleEvent sale = (SaleEvent)this;
            return sale.getSaleCost();
        }
        else if(this instanceof AIAnimalEvent)
        {
            AIAnimalEvent event = (AIAnimalEvent)this;
            return event.getAICost();
        }
        else if(this instanceof EmbryoTransplantEvent)
		{
		    EmbryoTransplantEvent event = (EmbryoTransplantEvent)this;
		    return event.getTransplantCost();
        }
        else if(this instanceof CustomAnimalEvent)
        {
            CustomAnimalEvent event = (CustomAnimalEvent)this;
            return event.getCost();
        }
        else if(this instanceof TreatAnimalEvent)
        {
            TreatAnimalEvent event = (TreatAnimalEvent)this;
            return event.getTreatmentCost();
        }
        else if(this instanceof MeasureAnimalEvent)
        {
            MeasureAnimalEvent event = (MeasureAnimalEvent)this;
            return event.getMeasureCost();
        }
        else if(this instanceof ScoreAnimalEvent)
        {
            ScoreAnimalEvent event = (ScoreAnimalEvent)this;
            return event.getScoreCost();
        }
        else if(this instanceof WeighAnimalEvent)
        {
            WeighAnimalEvent event = (WeighAnimalEvent)this;
            return event.getWeighCost();
        }

        // Events with no cost give an empty string, not null.
        return "";
    }


	public void setDescription(String value)
	{
		if(m_description.equals(value))
			return;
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
		// Throws NullPointerException if the current id is null. The same holds for the other
		// setters, because the fields start non-null and the setters compare before assigning.
		if(m_uniqueId.equals(value))
			return;
		m_uniqueId = value;
		m_isDirty = true;
	}

	public String getCorrelationId()
	{
		return m_correlationId;
	}

	public void setCorrelationId(String value)
	{
		if(m_correlationId.equals(value))
			return;
		m_correlationId = value;
		m_isDirty = true;
	}

	public final String toString()
	{
		// NUL characters separate the date, type and id. The event type is not unique, so the
		// unique id is what tells events on the same date apart.
		return getEventDate() + "\0" + getEventType() + "\0" + m_uniqueId;
	}

	public void readObject(DataStream file) throws IOException
	{
		m_eventDate = new Date();
		// The field order here (date, description, uniqueId, correlationId) must match writeObject
		// exactly, and subclass fields come after.
		m_eventDate.readObject(file);
		m_description = file.readUTF();
		m_uniqueId = file.readUTF();
		m_correlationId = file.readUTF();
		// Data that was just loaded matches what is stored, so it is not dirty.
		m_isDirty = false;
	}

	public void writeObject(DataStream file) throws IOException
	{
		// "-1" means no id has been assigned yet. The next SCAT_ANIMAL_EVENTS id is taken at the
		// first write, so writing is what gives an event its permanent id.
		if(m_uniqueId.equals("-1"))
			m_uniqueId = "" + RanchManagerDataModel.getInstance().getNextSubCategoryId("SCAT_ANIMAL_EVENTS");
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


	protected Date m_eventDate = new Date();
	protected String m_description = "";
	/**
	 * "-1" is the marker for "no id assigned". writeObject depends on it.
	 */
	protected String m_uniqueId = "-1";
	protected String m_correlationId = "-1";
	protected boolean m_isDirty = false;
}
