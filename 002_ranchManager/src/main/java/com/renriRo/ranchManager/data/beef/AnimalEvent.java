/*
 * Base for current animal events, holding the date, description, unique id and correlation id,
 * plus a dirty flag. Setters raise the flag only on a real change, and streaming clears it.
 * writeObject and readObject handle these fields in a fixed order, which subclasses extend by
 * calling super first. writeObject also assigns a unique id from the data model the first time an
 * event still holding "-1" is saved. Subclasses supply type names, cloning, search text, print
 * data and reference handling, and getCost dispatches on the concrete event type.
 */
package com.renriRo.ranchManager.data.beef;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RandomIOCapable;
import com.renriRo.ranchManager.data.model.XMLSerializable;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;

import java.io.IOException;
import java.io.Serializable;

public abstract class AnimalEvent implements Serializable, RandomIOCapable, XMLSerializable
{
	public abstract String getEventType();
	public abstract String getEventClassName();
	public abstract String getEditorClassName();

	public abstract void decrementReferencedEntities();
	public abstract void incrementReferencedEntities();

	public abstract String createSearchString();
    public abstract AnimalEvent cloneAnimalEvent();
    
    public abstract String getAdditionalPrintData();
	
	public abstract boolean removeReferences(String dataCategoryId, String oldId, String newId) throws EntityValidationException;
	
	/**
	 * The base versions of both change-synchronisation hooks return false.
	 */
	public boolean processChangesXML(RMXMLFile file, String sourceDeviceId, String originDeviceId) throws IOException 
	{
		return (false);
	}

	public boolean writeChangesXML(RMXMLFile file, long lastSynchStamp, String originDeviceId) throws IOException
	{
		return (false);
	}
	
	/**
	 * The date is cloned so the copy can't change this event's date. Strings are shared, and the
	 * unique id is copied as well.
	 */
	protected void copyData(AnimalEvent animalEvent)
	{
		animalEvent.m_eventDate = m_eventDate.cloneDate();
		animalEvent.m_description = m_description;
		animalEvent.m_correlationId = m_correlationId;
		animalEvent.m_uniqueId = m_uniqueId;
	}
	
	/**
	 * Uses equals, so an equal date keeps the old object and leaves the dirty flag alone.
	 */
	public void setEventDate(Date eventDate)
	{
		if (!this.m_eventDate.equals(eventDate))
		{
			m_isDirty = true;
			m_eventDate = eventDate;
		}
	}
	
	public Date getEventDate()
	{
		return (m_eventDate);
	}
	
	/**
	 * Checks subclasses in a fixed order and returns the first match's cost; any other event type
	 * yields an empty string.
	 */
	public String getCost()
	{
		if (this instanceof SaleEvent)
		{
			SaleEvent saleEvent = (SaleEvent)this;
			return (saleEvent.getSaleCost());
		}
		if (this instanceof AIAnimalEvent)
		{
			AIAnimalEvent aiEvent = (AIAnimalEvent)this;
			return (aiEvent.getAICost());
		}
		if (this instanceof EmbryoTransplantEvent)
		{
			EmbryoTransplantEvent transplantEvent = (EmbryoTransplantEvent)this;
			return (transplantEvent.getTransplantCost());
		}
		if (this instanceof CustomAnimalEvent)
		{
			CustomAnimalEvent customEvent = (CustomAnimalEvent)this;
			return (customEvent.getCost());
		}
		if (this instanceof TreatAnimalEvent)
		{
			TreatAnimalEvent treatEvent = (TreatAnimalEvent)this;
			return (treatEvent.getTreatmentCost());
		}
		if (this instanceof PregCheckAnimalEvent)
		{
			PregCheckAnimalEvent checkEvent = (PregCheckAnimalEvent)this;
			return (checkEvent.getTestCost());
		}
		if (this instanceof ShowAnimalEvent)
		{
			ShowAnimalEvent showEvent = (ShowAnimalEvent)this;
			return (showEvent.getShowCost());
		}
		if (this instanceof MeasureAnimalEvent)
		{
			MeasureAnimalEvent measureEvent = (MeasureAnimalEvent)this;
			return (measureEvent.getMeasureCost());
		}
		if (this instanceof ScoreAnimalEvent)
		{
			ScoreAnimalEvent scoreEvent = (ScoreAnimalEvent)this;
			return (scoreEvent.getScoreCost());
		}
		if (this instanceof WeighAnimalEvent)
		{
			WeighAnimalEvent weighEvent = (WeighAnimalEvent)this;
			return (weighEvent.getWeighCost());
		}
		return ("");
	}
	
	public void setDescription(String description)
	{
		if (!m_description.equals(description))
		{
			m_isDirty = true;
			m_description = description;
		}
	}

	public String getDescription()
	{
		return (m_description);
	}
	
	public String getUniqueId()
	{
		return (m_uniqueId);
	}
	
	public void setUniqueId(String id)
	{
		if (!m_uniqueId.equals(id))
		{
			m_uniqueId = id;
			m_isDirty = true;
		}
	}
	
	public String getCorrelationId()
	{
		return (m_correlationId);
	}
	
	public void setCorrelationId(String correlationId)
	{
		if (!m_correlationId.equals(correlationId))
		{
			m_correlationId = correlationId;
			m_isDirty = true;
		}
	}

	/**
	 * Joins the date, type and unique id with NUL characters. If getEventType throws, the type is
	 * left empty but both separators remain.
	 */
	public final String toString()
	{
		try
		{
			return (getEventDate() + "\0" + getEventType() + "\0" + m_uniqueId);
		} catch (Throwable excep)
		{
			return (getEventDate() + "\0" + "\0" + m_uniqueId);
		}
	}

	public void readObject(DataStream file) throws IOException
	{
		// Fields are read in the order writeObject writes them, and the loaded event starts clean.
		m_eventDate = new Date();
		m_eventDate.readObject(file);
		m_description = file.readUTF();
		m_uniqueId = file.readUTF();
		m_correlationId = file.readUTF();

		m_isDirty = false;
	}

	public void writeObject(DataStream file) throws IOException
	{
		// An id still at "-1" is replaced by the model's next SCAT_ANIMAL_EVENTS id before
		// writing, so saving changes the object. The field order below must match readObject.
		if (m_uniqueId.equals("-1"))
		{
			RanchManagerDataModel model = RanchManagerDataModel.getInstance();
			m_uniqueId = model.getNextSubCategoryId("SCAT_ANIMAL_EVENTS") + "";
		}
		m_eventDate.writeObject(file);
		file.writeUTF(m_description);
		file.writeUTF(m_uniqueId);
		file.writeUTF(m_correlationId);
		
		m_isDirty = false;
	}
	
	public boolean isDirty()
	{
		return (m_isDirty);
	}
	
	protected Date m_eventDate = new Date();
	protected String m_description = "";
	/**
	 * "-1" marks an event that hasn't been given an id yet; writeObject replaces it.
	 */
	protected String m_uniqueId = "-1";
	protected String m_correlationId = "-1";

	protected boolean m_isDirty = false;
}
