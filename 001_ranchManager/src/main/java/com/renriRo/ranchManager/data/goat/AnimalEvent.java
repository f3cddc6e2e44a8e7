/*
 * Base for every animal event: it holds the event date, description, unique id and correlation id,
 * plus a dirty flag. Setters raise the flag only on a real change, and binary reads and writes
 * clear it. Subclasses supply type labels, class and editor names, search text, cloning, print
 * data and reference handling, and read and write their own fields after the base ones. A unique
 * id of "-1" means none has been assigned yet, and writeObject draws one from the data model
 * before writing. The XML change methods return false here, and getCost picks a cost getter by
 * checking the concrete event type.
 */
package com.renriRo.ranchManager.data.goat;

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
	//////////////////////////////////////////////////////////
	// abstract methods
	//////////////////////////////////////////////////////////
	abstract public String getEventType ();
	abstract public String getEventClassName ();
	abstract public String getEditorClassName ();
	abstract public void decrementReferencedEntities ();
	abstract public void incrementReferencedEntities ();
	abstract public String	createSearchString();
	abstract public AnimalEvent cloneAnimalEvent ();
	abstract public String getAdditionalPrintData();	
	abstract public boolean	removeReferences	(String iCategoryName, String iUniqueId, String iNewValue) throws EntityValidationException;	

	//---------------------------------------------------------------------
	// XML change synchronization
	//---------------------------------------------------------------------
	public boolean processChangesXML(RMXMLFile stream, String incomingDevice, String incomingObjectId) throws IOException
	{
		// Returns false without touching the stream unless a subclass overrides it;
		// writeChangesXML below does the same.
		return false;
	}
	
	public boolean writeChangesXML(RMXMLFile stream, long startStamp, String deviceID) throws IOException
	{
		return false;
	}
	
	/////////////////////////////////////////////////////////////////////////
	// copyData
	/////////////////////////////////////////////////////////////////////////
	protected void copyData (AnimalEvent iToObj)
	{
		// The date is cloned so the copy and the source can change dates on their own, while the
		// strings can be shared because they cannot change. Copying m_uniqueId means the clone
		// refers to the same stored event.
		iToObj.m_eventDate = m_eventDate.cloneDate();
		iToObj.m_description = m_description;
		iToObj.m_correlationId	=	m_correlationId;
		iToObj.m_uniqueId = this.m_uniqueId;
	}

	/////////////////////////////////////////////////////////////////////////
	// setEventDate
	/////////////////////////////////////////////////////////////////////////
	public void setEventDate (Date iNewDate)
	{
		// Equal dates return early, so the dirty flag rises only on a real change; the description
		// and id setters follow the same rule.
		if (m_eventDate.equals(iNewDate))
			return;
		m_isDirty = true;
		m_eventDate = iNewDate;
	}

	/////////////////////////////////////////////////////////////////////////
	// getEventDate
	/////////////////////////////////////////////////////////////////////////
	public Date getEventDate ()
	{
		return m_eventDate;
	}

	/////////////////////////////////////////////////////////////////////////
	// getCost
	////////////////////////////////////////////////////////////////////////
	public String getCost() {
		// Checks the concrete type and calls that type's own cost getter. Any type not listed,
		// such as death or drafted events, gets an empty string.
		if (this instanceof SaleEvent) {
			SaleEvent curEvent = (SaleEvent) this;
			return curEvent.getSaleCost();
		} else if (this instanceof AIAnimalEvent) {
			AIAnimalEvent curEvent = (AIAnimalEvent) this;
			return curEvent.getAICost();
		} else if (this instanceof EmbryoTransplantEvent) {
			EmbryoTransplantEvent curEvent = (EmbryoTransplantEvent) this;
			return curEvent.getTransplantCost();
		} else if (this instanceof CustomAnimalEvent) {
			CustomAnimalEvent curEvent = (CustomAnimalEvent) this;
			return curEvent.getCost();
		} else if (this instanceof TreatAnimalEvent) {
			TreatAnimalEvent curEvent = (TreatAnimalEvent) this;
			return curEvent.getTreatmentCost();
		} else if (this instanceof PregCheckAnimalEvent) {
			PregCheckAnimalEvent curEvent = (PregCheckAnimalEvent) this;
			return curEvent.getTestCost();
		} else if (this instanceof ShowAnimalEvent) {
			ShowAnimalEvent curEvent = (ShowAnimalEvent) this;
			return curEvent.getShowCost();
		} else if (this instanceof ShearAnimalEvent) {
			ShearAnimalEvent curEvent = (ShearAnimalEvent) this;
			return curEvent.getShearCost();
		} else if (this instanceof ScoreAnimalEvent) {
			ScoreAnimalEvent curEvent = (ScoreAnimalEvent) this;
			return curEvent.getScoreCost();
		} else if (this instanceof WeighAnimalEvent) {
			WeighAnimalEvent curEvent = (WeighAnimalEvent) this;
			return curEvent.getWeighCost();
		} else {
			return "";
		}
	}
	
	/////////////////////////////////////////////////////////////////////////
	// setDescription
	/////////////////////////////////////////////////////////////////////////
	public void setDescription (String iNewValue)	
	{
		if (m_description.equals(iNewValue))
			return;
		m_isDirty = true;
		m_description = iNewValue;
	}

	/////////////////////////////////////////////////////////////////////////
	// getDescription
	/////////////////////////////////////////////////////////////////////////
	public String getDescription ()
	{
		return m_description;
	}
	/////////////////////////////////////////////////////////////////////////
	// getUniqueId
	/////////////////////////////////////////////////////////////////////////
	public String	getUniqueId()	{ return m_uniqueId;	}
	public void	setUniqueId	(String	iUniqueId)	
	{	
		if (m_uniqueId.equals	(iUniqueId))	
			return;
		
		m_uniqueId	=	iUniqueId;	
		m_isDirty	=	true;	
	};
	/////////////////////////////////////////////////////////////////////////
	// getCorrelationId
	/////////////////////////////////////////////////////////////////////////
	public String	getCorrelationId()	{ return m_correlationId;	}
	public void	setCorrelationId	(String	iCorrelationId)	
	{	
		if (m_correlationId.equals	(iCorrelationId))	
			return;
		
		m_correlationId	=	iCorrelationId;	
		m_isDirty		=	true;	
	};

	/////////////////////////////////////////////////////////////////////////
	// toString
	/////////////////////////////////////////////////////////////////////////
	public final String toString ()
	{
		// Joins the date, type and unique id with NUL separators. The method is final, so every
		// subclass gives this shape, but it calls getEventDate, so a subclass's date override, as
		// in AnimalDraftedEvent, shows here.
		return getEventDate()+"\0"+getEventType()+"\0"+m_uniqueId;
	}

	/////////////////////////////////////////////////////////////////////////
	// readObject
	/////////////////////////////////////////////////////////////////////////
	public void readObject(DataStream stream) throws IOException
	{
		// A fresh Date is created before reading, so the read does not write into a Date that
		// another object may share, such as one taken over by convertFromPrevious.
		m_eventDate = new Date ();
		m_eventDate.readObject (stream);
		// Field order is date, description, unique id, then correlation id. It must match
		// writeObject, and subclasses read their own fields after these.
		m_description = stream.readUTF ();
		
		m_uniqueId		=	stream.readUTF();
		m_correlationId	=	stream.readUTF();
		
		// Freshly loaded data matches storage, so the event starts clean.
		m_isDirty = false;
	}

	/////////////////////////////////////////////////////////////////////////
	// writeObject
	/////////////////////////////////////////////////////////////////////////
	public void writeObject(DataStream stream) throws IOException
	{
		// An unassigned id is replaced with the next id from the "SCAT_ANIMAL_EVENTS" sub-category
		// before writing. This changes the object itself, so later writes reuse that id.
		if (m_uniqueId.equals("-1"))
		{
			RanchManagerDataModel	dataModel	=	RanchManagerDataModel.getInstance();
			m_uniqueId	=	dataModel.getNextSubCategoryId ("SCAT_ANIMAL_EVENTS")+"";
		}
			
		m_eventDate.writeObject (stream);
		stream.writeUTF (m_description);
		
		stream.writeUTF	(m_uniqueId);
		stream.writeUTF	(m_correlationId);
		
		// Cleared after writing because the object now matches what was written.
		m_isDirty = false;
	}

	/////////////////////////////////////////////////////////////////////////
	// isDirty
	/////////////////////////////////////////////////////////////////////////
	public boolean isDirty()
	{
		return m_isDirty;
	}

	// Data Members
	protected Date	m_eventDate		=	new Date();
	protected String	m_description = "";
	/**
	 * "-1" marks an id not yet assigned; writeObject replaces it.
	 */
	protected String	m_uniqueId			=	"-1";	
	/**
	 * "-1" is the default; it changes through setCorrelationId, the binary and XML reads, and
	 * copyData.
	 */
	protected String	m_correlationId		=	"-1";
	/**
	 * Starts false, so an event built empty is not marked for saving until a setter changes a
	 * value or a constructor sets the flag.
	 */
	protected boolean	m_isDirty				=	false;	


}
