/*
 * Records a camelid's death as an event that implements ExitHerdEvent and carries only the base
 * date, description, unique id and correlation id. The event holds no references to other
 * entities, so the reference-count hooks and removeReferences leave every merge and count
 * untouched. In XML it is stored as an AnimalEvent wrapper that names the subtype around an
 * AnimalDeathEvent element. It can be built from a handheld AnimalDeathEventPDA or converted from
 * AnimalDeathEvent_v1.
 */
package com.renriRo.ranchManager.data.camelid;

import com.renriRo.ranchManager.data.conduit.camelid.AnimalDeathEventPDA;
import com.renriRo.ranchManager.data.conduit.camelid.AnimalEventPDA;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.io.IOException;

public class AnimalDeathEvent extends AnimalEvent implements ExitHerdEvent
{
	/////////////////////////////////////////////////////////////////////////
	// Constructor
	/////////////////////////////////////////////////////////////////////////
	public AnimalDeathEvent ()
	{
	}

	/////////////////////////////////////////////////////////////////////////
	// This constructor instantiates the object using the settings in the PDA
	/////////////////////////////////////////////////////////////////////////
	public AnimalDeathEvent (AnimalEventPDA iAnimalEventPDA)
	{
		// Casts to AnimalDeathEventPDA, so a PDA of another subtype throws ClassCastException.
		AnimalDeathEventPDA	armaPda = (AnimalDeathEventPDA)iAnimalEventPDA;
		
		m_eventDate = new Date (armaPda.getEventDate());
		m_description = armaPda.getDescription();
		
		// Events built from handheld data start out dirty.
		m_isDirty = true;
	}
	
	/**
	 * A death event has no data beyond the base fields, so it has nothing extra to print.
	 */
	public String getAdditionalPrintData ()
	{
		return "";
	}

	/////////////////////////////////////////////////////////////////////////
	// getEventClassName
	/////////////////////////////////////////////////////////////////////////
	public String getEventClassName ()
	{
		return "com.renriRo.ranchManager.data.camelid.AnimalDeathEvent";
	}
	
	/////////////////////////////////////////////////////////////////////////
	// getEditorClassName
	/////////////////////////////////////////////////////////////////////////
	public String getEditorClassName ()
	{
		return "com.renriRo.ranchManager.ui.camelid.eventEditor.DeathEventEditor";
	}

	/////////////////////////////////////////////////////////////////////////
	// getEventType
	/////////////////////////////////////////////////////////////////////////
	public String getEventType ()
	{
		return UIConstants.loadString ("S_EVENT_TYPE_DIED");
	}

	/////////////////////////////////////////////////////////////////////////
	// cloneAnimalEvent
	/////////////////////////////////////////////////////////////////////////
	public AnimalEvent cloneAnimalEvent ()
	{
		// copyData fills in the base fields; this class has no fields of its own to copy.
		AnimalDeathEvent newEvent = new AnimalDeathEvent();
		copyData (newEvent);
		return newEvent;
	}

	/////////////////////////////////////////////////////////////////////////
	// decrementReferencedEntities
	/////////////////////////////////////////////////////////////////////////
	public void decrementReferencedEntities ()
	{
		// no references
	}

	/////////////////////////////////////////////////////////////////////////
	// incrementReferencedEntities
	/////////////////////////////////////////////////////////////////////////
	public void incrementReferencedEntities()
	{
		// no references
	}

	
	/**
	 * The outer element's m_eventClassType attribute names the subtype, and the inner element
	 * carries the four base fields as attributes.
	 */
	public void writeXML (RMXMLFile stream) throws IOException
	{
		stream.writeStartToken("AnimalEvent");

		stream.writeAttrStart();
		stream.writeAttribute("m_eventClassType",	"AnimalDeathEvent");
		stream.writeAttrEnd();

		stream.writeStartToken("AnimalDeathEvent");
		stream.writeAttrStart();

		stream.writeAttribute	("m_uniqueId",				m_uniqueId);	
		stream.writeAttribute	("m_eventDate",				m_eventDate);
		stream.writeAttribute	("m_description",			m_description);
		stream.writeAttribute	("m_correlationId",			m_correlationId);
		
		stream.writeAttrEnd();
		stream.writeEndToken("AnimalDeathEvent");
		stream.writeEndToken("AnimalEvent");
		
	}

	public void readXML (RMXMLFile stream) throws IOException
	{
		// Reads through the end of the AnimalEvent element and parses the attributes from the
		// resulting text.
		readXML (stream.readThrough("AnimalEvent"));
	}

	public void readXML (String theData)
	{
		m_uniqueId				=	RMXMLFile.getIDAttribute (theData, "m_uniqueId");
		// getAttribute receives the existing m_eventDate object; the field itself is not
		// reassigned.
		RMXMLFile.getAttribute (theData, "m_eventDate", m_eventDate);
		m_description	=	RMXMLFile.getStringAttribute (theData, "m_description");
		m_correlationId			=	RMXMLFile.getIDAttribute (theData, "m_correlationId");
	}
	
	/////////////////////////////////////////////////////////////////////////
	// removeReferences
	/////////////////////////////////////////////////////////////////////////
	public boolean removeReferences	(String iCategoryName, String iUniqueId, String iNewValue) throws EntityValidationException
	{
		// no references
		return false;
	}
	
	/////////////////////////////////////////////////////////////////////////
	// createSearchString
	/////////////////////////////////////////////////////////////////////////
	public String createSearchString()
	{
		// The entries are NUL-separated, and the description comes last with no separator after
		// it.
		StringBuffer searchable	= new StringBuffer();
		searchable.append(getEventType());
		searchable.append(UIConstants.loadString("S_EVENT_DATE_LABEL") + "=" + UIConstants.loadString("S_EVENT_DATE_LABEL")+"=" + RanchCalculator.getDateString(getEventDate()) + "\0");
		searchable.append(getDescription());
		return searchable.toString();
	}

	/**
	 * Copies only the description and date, since the death event has no other fields, and marks
	 * the event dirty.
	 */
	public void convertFromPrevious(AnimalDeathEvent_v1 oldEvent)
	{
		m_description = oldEvent.getDescription();
		m_eventDate = oldEvent.getEventDate();
		m_isDirty = true;
	}

}
