package com.renriRo.ranchManager.data.camelid;

import com.renriRo.ranchManager.data.conduit.RMConduitConfiguration;
import com.renriRo.ranchManager.data.conduit.camelid.AnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.camelid.EmbryoTransplantEventPDA;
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
 * This class defines the embryo transplant event for a camelid animal. Each instance of
 * this class is associated with the particular camelid animal that was the recipient
 * of the transplant.
 *
 */
public class EmbryoTransplantEvent extends AnimalEvent
{
	/**
	 * The fields start at their declared defaults: sire and dam "-1", cost owner "0" and an empty
	 * cost.
	 */
	public EmbryoTransplantEvent()
	{
		super();
	}
	
	/**
	 * The PDA event's ids arrive as numbers and are stored here as strings; ids below -1 are
	 * temporary handheld ids that are mapped to real ids through the conduit hash tables, while -1
	 * (no entity) and non-negative ids are kept as they are.
	 */
	public EmbryoTransplantEvent(AnimalEventPDA ppEvent)
	{
		// The cast throws ClassCastException if the handheld event is any other AnimalEventPDA
		// subtype.
		EmbryoTransplantEventPDA  pEvent = (EmbryoTransplantEventPDA)ppEvent;
		m_eventDate = new Date(pEvent.getEventDate());
		m_description = pEvent.getDescription();
		// An event built from handheld data is marked dirty so that it is saved.
		m_isDirty  = true;
				
		m_costOwner = pEvent.m_costOwner + "";
		// An id below -1 with no entry in m_ownerHash makes the lookup return null, and the
		// unboxing on the next line then throws.
		if (Long.parseLong(m_costOwner) < -1)
		{
			Long newIdL = (Long)RMConduitConfiguration.m_ownerHash.get(m_costOwner + "");
			m_costOwner = newIdL.longValue() + "";
		}
		
		m_damId = pEvent.m_damId + "";
		// Dam and sire ids are both mapped through m_camelidHash, since both refer to camelid animals.
		if (Long.parseLong(m_damId) < -1)
		{
			Long newIdL = (Long)RMConduitConfiguration.m_camelidHash.get(m_damId + "");
			m_damId = newIdL.longValue() + "";
		}
		
		m_sireId = pEvent.m_sireId + "";
		if (Long.parseLong(m_sireId) < -1)
		{
			Long newIdL = (Long)RMConduitConfiguration.m_camelidHash.get(m_sireId + "");
			m_sireId = newIdL.longValue() + "";
		}
		
		// The cost is copied unchanged; only the ids are converted and remapped.
		m_transplantCost = pEvent.m_transplantCost;
	}
	
	/**
	 * This accessor method calculates and concatenates the additional data that is displayed
	 * as part of the event in the event list.
	 * 
	 * @return the additional event data in a concatenated string.
	 */
	public String getAdditionalPrintData()
	{
		StringBuffer buf = new StringBuffer();
		// "-1" means no sire, so the data model lookup is skipped; a sire that cannot be loaded is
		// left out of the text.
		if (m_sireId.equals("-1") == false)
		{
			CamelidAnimal sire = getSire();
			if (sire != null)
				buf.append(UIConstants.loadString("S_SIRE_LABEL") + ": " + sire.getDisplayName());
		}
		
		if (m_damId.equals("-1") == false)
		{
			CamelidAnimal dam = getDam();
			if (dam != null)
			{
				// A newline goes in only once text is already present, so the first line never
				// starts with a break.
				if (!buf.toString().trim().equals(""))
					buf.append("\n");
				buf.append(UIConstants.loadString("S_DAM_LABEL") + ": " + dam.getDisplayName());
			}
		}
		
		// An empty or blank cost adds no line.
		if (!m_transplantCost.trim().equals(""))
		{
			if (!buf.toString().trim().equals(""))
				buf.append("\n");
			buf.append(UIConstants.loadString("S_AI_COST_LABEL") + ": " + m_transplantCost);
		}
		
		return buf.toString();
	}
	
	/**
	 * This method returns the name of this event class that can be used to instantiate a
	 * new instance of this class.
	 * 
	 * @return java.lang.String the name of this class.
	 */
	public String getEventClassName()
	{
		// This string must match the class's package and name, since it is used to instantiate the
		// class; a rename or move must update it.
		return "com.renriRo.ranchManager.data.camelid.EmbryoTransplantEvent";
	}
	
	/**
	 * This method returns the name of the dialog used to edit these event objects.
	 * 
	 * @return java.lang.String the name of the dialog class.
	 */
	public String getEditorClassName()
	{
		// This must name the editor dialog class exactly, so it must follow any rename or move of
		// that class.
		return "com.renriRo.ranchManager.ui.camelid.eventEditor.EmbryoTransplantEventEditor";
	}
	
	/**
	 * This method returns the type of this event that can be displayed to the end user in readable
	 * form. This localizable string is used in the list of event types in the add event dialog and
	 * is displayed to the end user in the event table.
	 * 
	 * @return java.lang.String the event type displayable string.
	 */
	public String getEventType()
	{
		return UIConstants.loadString("S_EVENT_TYPE_EMBRYO_TRANSPLANT");
	}
	
	/**
	 * This accessor method returns the sire associated with this event.
	 * 
	 * @return CamelidAnimal the sire for this event.
	 */
	public CamelidAnimal getSire()
	{
		// Any failure while loading the sire is logged and gives null, so display and
		// reference-count code only has to check for null.
		try
		{
			if (m_sireId.equals("-1") == true)
				return null;
			else
			{
				// A ClassCastException from this cast is also caught below, logged, and turned
				// into null.
				return (CamelidAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").loadEntity(m_sireId);
			}
		}
		catch (Throwable exception)
		{
			LogService.error(this, exception, exception.getMessage());
		}
		return null;
	}
	
	/**
	 * This accessor method sets the sire for this event.
	 * 
	 * @param sireId the identifier of the sire for this event.
	 */
	public void setSire(String sireId)
	{
		// The dirty flag is set only on a real change, so setting the same id again does not mark
		// the event for saving.
		if (m_sireId.equals(sireId) == true)
			return;
		
		// Callers pass "-1" for no sire, not null: a null is stored as given, and later code calls
		// equals and other methods on this field.
		m_isDirty = true;
		m_sireId = sireId;
	}
	
	/**
	 * This accessor method returns the dam associated with this event.
	 * 
	 * @return CamelidAnimal the dam for this event.
	 */
	public CamelidAnimal getDam()
	{
		try
		{
			if (m_damId.equals("-1") == true)
				return null;
			else
			{
				return (CamelidAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").loadEntity(m_damId);
			}
		}
		catch (Throwable exception)
		{
			LogService.error(this, exception, exception.getMessage());
		}
		return null;
	}
	
	/**
	 * This accessor method sets the dam associated with this event.
	 * 
	 * @param damId the identifier of the dam for this event.
	 */
	public void setDam(String damId)
	{
		if (m_damId.equals(damId) == true)
			return;
		
		// As with the sire, pass "-1" rather than null for no dam.
		m_isDirty = true;
		m_damId = damId;
	}
	
	/**
	 * This accessor method returns the cost owner for this event. 
	 * 
	 * @return the cost owner.
	 */
	public Owner getCostOwner()
	{
		// Unlike getSire and getDam, this lookup is not wrapped in a try block, so a failed owner
		// load propagates to the caller. The default owner id "0" is not treated as "no owner" and
		// is passed on to the lookup.
		if (m_costOwner.equals("-1") == true)
			return null;
		else
			return (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(m_costOwner);
	}
	
	/**
	 * This accessor method sets the cost owner for this event. 
	 * 
	 * @param ownerId the identifier of the cost owner.
	 */
	public void setCostOwner(String ownerId)
	{
		if (m_costOwner.equals(ownerId) == true)
			return;
		
		// Pass "-1" for no cost owner; getCostOwner treats only that exact string as empty.
		m_isDirty = true;
		m_costOwner = ownerId;
	}
	
	/**
	 * This accessor method returns the transplant cost for this event.
	 * 
	 * @return the embryo transplant cost.
	 */
	public String getTransplantCost()
	{
		return m_transplantCost;
	}
	
	/**
	 * This accessor method sets the transplant cost for this event.
	 * 
	 * @param transplantCost the embryo transplant cost.
	 */
	public void setTransplantCost(String transplantCost)
	{
		if (m_transplantCost.equals(transplantCost) == true)
			return;
		
		// Pass an empty string for no cost, not null, because getAdditionalPrintData calls trim on
		// this field.
		m_isDirty = true;
		m_transplantCost = transplantCost;
	}
	
	/**
	 * This method reads this object from the specified input stream.
	 *  
	 * @param	file	the input stream from which to read the data.
	 * @exception	IOException	if there is a problem reading the data.
	 */
	public void readObject(DataStream file) throws IOException
	{
		// The field order here must match writeObject exactly (dam, sire, cost, owner), or stored
		// events will be misread.
		super.readObject(file);
		m_damId =  file.readUTF();
		m_sireId =  file.readUTF();
		m_transplantCost =  file.readUTF();
		m_costOwner =  file.readUTF();
	}
	
	/**
	 * This method writes this object to the file.
	 *  
	 * @param	file	the file to write to.
	 * @exception	IOException	if there is a problem writing the file.
	 */
	public void writeObject(DataStream file) throws IOException
	{
		// The superclass data comes first, as in readObject, so both sides read and write the
		// stream in the same order.
		super.writeObject(file);
		file.writeUTF(m_damId);
		file.writeUTF(m_sireId);
		file.writeUTF(m_transplantCost);
		file.writeUTF(m_costOwner);
	}
	
	/**
	 * This method writes this entity, including the common event data, to an XML file.
	 * 
	 * @param file the XML file to write to.
	 * @exception IOException if there is a problem writing to the file.
	 */
	public void writeXML(RMXMLFile file) throws IOException
	{
		// The outer AnimalEvent element records the concrete class type, and the event fields go
		// on the inner element as attributes.
		file.writeStartToken("AnimalEvent");
		file.writeAttrStart();
		file.writeAttribute("m_eventClassType", "EmbryoTransplantEvent");
			
		file.writeAttrEnd();
		file.writeStartToken("EmbryoTransplantEvent");
		file.writeAttrStart();
		
		// put all event data in node attribute values.
		file.writeAttribute("m_uniqueId", m_uniqueId);
		file.writeAttribute("m_eventDate", m_eventDate);
		file.writeAttribute("m_description", m_description);
		
		file.writeAttribute("m_correlationId", m_correlationId);
		
		file.writeAttribute("m_damId", m_damId);
		file.writeAttribute("m_sireId", m_sireId);
		file.writeAttribute("m_transplantCost", m_transplantCost);
		file.writeAttribute("m_costOwner", m_costOwner);

		file.writeAttrEnd();
		file.writeEndToken("EmbryoTransplantEvent");
		file.writeEndToken("AnimalEvent");
	}
	
	/**
	 * This method reads this entity from the specified XML file.
	 * This method reads the XML data of the node and sets the corresponding data in this object.
	 * 
	 * @param file the XML file to read from.
	 * @exception IOException if there is a problem reading the file.
	 */
	public void readXML(RMXMLFile file) throws IOException
	{
		// Everything up to the closing AnimalEvent tag is consumed, so the inner element is read
		// along with the wrapper.
		String data = file.readThrough("AnimalEvent");
		readXML(data);
	}
	
	/**
	 * This method does all the parsing of the specific node data.  It is broken out from readXML(RMXMLFile file)
	 * so that it can be called for backward compatibility.
	 * 
	 * @param data java.lang.String the data for the node to parse.
	 */
	public void readXML(String data)
	{
		// Each attribute name must match the name that writeXML uses.
		m_uniqueId = RMXMLFile.getIDAttribute(data, "m_uniqueId");
		// The date is passed to the call rather than assigned from its result, so the existing
		// m_eventDate object receives the value.
		RMXMLFile.getAttribute(data, "m_eventDate", m_eventDate);
		m_description = RMXMLFile.getStringAttribute(data, "m_description");
		m_correlationId = RMXMLFile.getIDAttribute(data, "m_correlationId");
		
		m_damId = RMXMLFile.getIDAttribute(data, "m_damId");
		m_sireId = RMXMLFile.getIDAttribute(data, "m_sireId");
		// The cost is read as a plain string attribute, not as an id, matching its type in
		// writeXML.
		m_transplantCost = RMXMLFile.getStringAttribute(data, "m_transplantCost");
		m_costOwner = RMXMLFile.getIDAttribute(data, "m_costOwner");
	}
	
	/**
	 * This method removes the references from this object to the specified category and entity.
	 * The reference to the specified entity is removed by replacing that reference with a reference to the specified
	 * replacement entity.  If the entity does not exist in this event then this method does nothing.
	 * This method supports the Transfer functionality.  
	 * 
	 * @param categoryCode String the unique identifier of the category to look for.
	 * @param entityId the unique identifier of the entity to look for.
	 * @param replacementId the unique identifier of the entity to replace the entity being transferred.
	 * @return boolean true if this object was updated, false otherwise.
	 * @exception EntityValidationException if the entity is not valid.
	 */
	public boolean removeReferences(String categoryCode, String entityId, String replacementId) throws EntityValidationException
	{
		// Both the sire and the dam are checked, so one entity that appears in both roles is
		// replaced in both.
		boolean changes = false;
		
		if (categoryCode.equals("OwnerCategory") == true)
		{
			if (m_costOwner.equals(entityId) == true)
			{
				changes = true;
				// changes is true even when replacementId equals entityId, although the setter
				// then leaves the dirty flag unchanged.
				setCostOwner(replacementId);
				// getCostOwner does not catch load failures, so an owner that cannot be loaded
				// makes removeReferences throw, after the id has already been replaced.
				Owner replacementOwner = getCostOwner();
				// The replacement owner is flagged as managed and saved. If replacementId is "-1",
				// getCostOwner returns null and there is no owner to flag.
				if (replacementOwner != null && replacementOwner.isManaged() != true)
				{
					replacementOwner.setManaged(true);
					RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").updateEntity(replacementOwner);
				}
			}
		}
		
		if (categoryCode.equals("CamelidAnimalCategory") == true)
		{
			if (m_sireId.equals(entityId) == true)
			{
				changes = true;
				setSire(replacementId);
			}
			if (m_damId.equals(entityId) == true)
			{
				changes = true;
				setDam(replacementId);
			}
		}
		
		return changes;
	}
	
	/**
	 * This method creates a clone of this object.
	 * 
	 * @return AnimalEvent a clone of this object.
	 */
	public AnimalEvent cloneAnimalEvent()
	{
		// The event's own fields are set first; copyData then copies the common event data onto
		// the clone.
		EmbryoTransplantEvent clone = new EmbryoTransplantEvent();

		// Only the ids and the cost are copied; the clone loads its sire, dam and owner again when
		// asked.
		clone.m_damId = m_damId;
		clone.m_sireId = m_sireId;
		clone.m_transplantCost = m_transplantCost;
		clone.m_costOwner = m_costOwner;

		copyData(clone);
		return clone;
	}
	
	/**
	 * This method decrements the reference counters of all entities referenced by this
	 * object.  This method is called by the purge transactions process to reset all the
	 * reference counts before re-incrementing them so that it can remove any that come
	 * back with zero counts.
	 * 
	 * @return void.
	 */
	public void decrementReferencedEntities()
	{
		// getSire and getDam are each called twice, which loads the entity from the data model
		// twice. The cost owner's count is never changed here.
		if (getSire() != null)
			getSire().decrementCount();
		if (getDam() != null)
			getDam().decrementCount();
	}
	
	/**
	 * This method increments the reference counters of all entities referenced by this
	 * object.  This method is called by the purge transactions process after all the
	 * reference counts have been reset so that increments them with the proper values
	 * again.
	 * 
	 * @return void.
	 */
	public void incrementReferencedEntities()
	{
		// This must stay symmetric with decrementReferencedEntities, so that a purge pass restores
		// each count to the same value. The cost owner is left out in both.
		if (getSire() != null)
			getSire().incrementCount();
		if (getDam() != null)
			getDam().incrementCount();
	}
	
	/**
	 * This method creates the search string for this object.
	 * 
	 * @return java.lang.String the search string.
	 */
	public String createSearchString()
	{
		// Entries are separated by "\0", and the description is last with no separator after it.
		StringBuffer buf = new StringBuffer();
		
		// put the event type in to the search string.
		buf.append(this.getEventType());
		
		// put the event date in the search string.
		buf.append(UIConstants.loadString("S_EVENT_DATE_LABEL") + "=");
		buf.append(RanchCalculator.getDateString(this.getEventDate()));
		// Every entry except the description ends with "\0", so entries never run together.
		buf.append("\0");
		
		// put the transplant cost in to the search string.
		buf.append( UIConstants.loadString("S_AI_COST_LABEL") + "=");
		buf.append(this.getTransplantCost());
		buf.append("\0");
		
		// put the cost owner in to the search string.
		if (this.getCostOwner() != null)
		{
			// getCostOwner is called twice here, and a failed owner load is not caught in either
			// call, so it stops the whole search string from being built.
			String cost = UIConstants.loadString("S_COST_OWNER_LABEL") + "=";
			buf.append(cost);
			buf.append(this.getCostOwner().getDisplayName());
			buf.append("\0");
		}
		
		String sire = UIConstants.loadString("S_SIRE_LABEL") + "=";
		if (this.getSire() != null)
		{
			buf.append(sire);
			buf.append(this.getSire().getDisplayName());
			buf.append("\0");
		}
		
		String dam = UIConstants.loadString("S_DAM_LABEL") + "=";
		if (this.getDam() != null)
		{
			buf.append(dam);
			buf.append(this.getDam().getDisplayName());
			buf.append("\0");
		}
		
		// put the description in the search string.
		buf.append(this.getDescription());
		
		return buf.toString();
	}
	
	/**
	 * This method sets the values in this object based on the values of the specified previous
	 * version of this object.  This is used during the upgrade process to initialize the new
	 * version from the old version.
	 * 
	 * @param previousEvent com.renriRo.ranchManager.data.camelid.EmbryoTransplantEvent_v1 the previous version
	 * of this event object.
	 * @return void.
	 */
	public void convertFromPrevious(EmbryoTransplantEvent_v1 previousEvent)
	{
		// Numeric ids from the old layout become strings, keeping -1 as "no entity".
		m_sireId = previousEvent.m_sireId + "";
		m_damId = previousEvent.m_damId + "";
		m_costOwner = previousEvent.m_costOwner + "";
		m_transplantCost = previousEvent.m_transplantCost;
		// m_eventDate is shared with the previous event rather than copied, and unique and
		// correlation ids are not carried over.
		m_description = previousEvent.getDescription();
		m_eventDate = previousEvent.getEventDate();
		// The converted event is marked dirty so that it is saved in the string-id layout.
		m_isDirty = true;		
	}
	
	/**
	 * "-1" marks no sire or dam, and every lookup compares against this exact string.
	 */
	protected String m_sireId = "-1";
	protected String m_damId = "-1";
	/**
	 * The cost owner defaults to "0", not "-1".
	 */
	protected String m_costOwner = "0";
	protected String m_transplantCost = ""; 
}
