/*
 * Represents an animal's death as an event that carries only the shared fields: date, description,
 * unique id and correlation id. It can be built from an AnimalDeathEventPDA record, converted from
 * AnimalDeathEvent_v1, cloned, and written to or read from XML, while binary streaming comes from
 * AnimalEvent. It holds no links to other entities, so the reference hooks do nothing and
 * removeReferences returns false.
 */
package com.renriRo.ranchManager.data.beef;

import com.renriRo.ranchManager.data.conduit.beef.AnimalDeathEventPDA;
import com.renriRo.ranchManager.data.conduit.beef.AnimalEventPDA;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.io.IOException;

public class AnimalDeathEvent extends AnimalEvent implements ExitHerdEvent
{
	public AnimalDeathEvent()
	{
	}

	/**
	 * The argument must be an AnimalDeathEventPDA or the cast fails. The event is marked dirty so
	 * it gets saved, and its unique id stays "-1" until writeObject assigns one.
	 */
	public AnimalDeathEvent(AnimalEventPDA event)
	{
		AnimalDeathEventPDA pdaVersion = (AnimalDeathEventPDA)event;
		this.m_eventDate = new Date(pdaVersion.getEventDate());
		this.m_description = pdaVersion.getDescription();
		
		this.m_isDirty = true;
	}

    public String getAdditionalPrintData()
    {
    	return "";
    }
    
	public String getEventClassName()
	{
		return "com.renriRo.ranchManager.data.beef.AnimalDeathEvent";
	}

	public String getEditorClassName()
	{
		return "com.renriRo.ranchManager.ui.beef.eventEditor.DeathEventEditor";
	}
	
	public String getEventType()
	{
		return UIConstants.loadString("S_EVENT_TYPE_DIED");
	}

	public AnimalEvent cloneAnimalEvent()
	{
		AnimalDeathEvent newEvent = new AnimalDeathEvent();
		// copyData clones the date and copies the description, correlation id and unique id, so
		// the clone keeps this event's unique id.
		copyData(newEvent);
		
		return (newEvent);
	}
	
    public void decrementReferencedEntities()
    {
   	}

    public void incrementReferencedEntities()
    {
    }
    
	/**
	 * Writes an outer AnimalEvent element whose m_eventClassType attribute names this subclass and
	 * wraps an inner element holding the fields; readXML(RMXMLFile) consumes text through the
	 * outer end token.
	 */
	public void writeXML(RMXMLFile file) throws IOException
	{
		file.writeStartToken("AnimalEvent");
		
		file.writeAttrStart();
		file.writeAttribute("m_eventClassType", "AnimalDeathEvent");
		file.writeAttrEnd();
				
		file.writeStartToken("AnimalDeathEvent");
		
		file.writeAttrStart();
		file.writeAttribute("m_uniqueId", m_uniqueId);
		file.writeAttribute("m_eventDate", m_eventDate);
		file.writeAttribute("m_description", m_description);
		file.writeAttribute("m_correlationId", m_correlationId);

		file.writeAttrEnd();
		
		file.writeEndToken("AnimalDeathEvent");

		file.writeEndToken("AnimalEvent");
	}
	
	public void readXML(RMXMLFile file) throws IOException
	{
		String xmlText = file.readThrough("AnimalEvent");
		
		this.readXML(xmlText);
	}

	public void readXML(String xmlText)
	{
		m_uniqueId = RMXMLFile.getIDAttribute(xmlText, "m_uniqueId");
		// The date is filled into the existing m_eventDate object rather than replaced by a new
		// one.
		RMXMLFile.getAttribute(xmlText, "m_eventDate", m_eventDate);
		m_description = RMXMLFile.getStringAttribute(xmlText, "m_description");
		m_correlationId = RMXMLFile.getIDAttribute(xmlText, "m_correlationId");
	}

	public boolean removeReferences(String dataCategoryId, String oldId, String newId) throws EntityValidationException
	{
		return false;
	}

    public String createSearchString()
    {
        StringBuffer searchStringBuffer = new StringBuffer();
        
        // Parts are separated by NUL characters, and the description comes last.
        searchStringBuffer.append(getEventType()).append(UIConstants.loadString("S_EVENT_DATE_LABEL") + "=").
        	append(UIConstants.loadString("S_EVENT_DATE_LABEL") + "=").
            append(RanchCalculator.getDateString(getEventDate())).append("\0");
        searchStringBuffer.append(getDescription());
        
        return (searchStringBuffer.toString());
    }

	/**
	 * Only the description and date carry over. The unique and correlation ids keep their "-1"
	 * defaults, so the next writeObject gives the event a new id.
	 */
	public void convertFromPrevious(AnimalDeathEvent_v1 previousVersion)
	{
		m_description = previousVersion.getDescription();
		m_eventDate = previousVersion.getEventDate();
		
		m_isDirty = true;
	}
}
