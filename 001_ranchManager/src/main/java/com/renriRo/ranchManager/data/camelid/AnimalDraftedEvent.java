/*
 * Records a drafted event that points to a calf by its string id, where "-1" means no calf. The
 * calf is resolved through CamelidAnimalCategory on every access. While the calf resolves,
 * getEventDate returns the calf's birth date and passes it to super.setEventDate, so printing and
 * search text follow the calf. Merges in the camelid category redirect the calf id. The data moves
 * through a binary stream, an XML element pair, and conversion from AnimalDraftedEvent_v1.
 */
package com.renriRo.ranchManager.data.camelid;

import com.renriRo.ranchManager.data.conduit.RMConduitConfiguration;
import com.renriRo.ranchManager.data.conduit.camelid.AnimalDraftedEventPDA;
import com.renriRo.ranchManager.data.conduit.camelid.AnimalEventPDA;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.io.IOException;

public class AnimalDraftedEvent extends AnimalEvent
{
	/////////////////////////////////////////////////////////////////////////
	// Constructor
	/////////////////////////////////////////////////////////////////////////
	public AnimalDraftedEvent ()
	{
	}

	/////////////////////////////////////////////////////////////////////////
	// This constructor instantiates the object using the settings in the PDA
	/////////////////////////////////////////////////////////////////////////
	public AnimalDraftedEvent (AnimalEventPDA iAnimalEventPDA)
	{
		// Casts to AnimalDraftedEventPDA, so a PDA of another subtype throws ClassCastException.
		AnimalDraftedEventPDA	armaPda = (AnimalDraftedEventPDA)iAnimalEventPDA;
		
		m_eventDate = new Date (armaPda.getEventDate());
		m_description = armaPda.getDescription();
		
		m_isDirty = true;

		// Turns the long id into text, which the check below parses back to compare and uses as
		// the hash key.
		m_calfId = armaPda.m_calfId + "";
		// Ids below -1 are temporary handheld ids and are mapped to database ids through
		// m_camelidHash. A missing mapping throws NullPointerException, and a non-numeric id throws
		// NumberFormatException.
		if (Long.parseLong(m_calfId) < -1)
		{
			Long	tempLong	= (Long)RMConduitConfiguration.m_camelidHash.get(m_calfId+"");
			m_calfId = tempLong.longValue() + "";
		}
	}
	
	public String getAdditionalPrintData ()
	{
		// Returns the calf line only when an id is set and the calf loads; in every other case it
		// returns an empty string.
		if (!m_calfId.equals("-1"))
		{
			CamelidAnimal	calfAnimal	=	getCalf();
			if (calfAnimal != null)
				return UIConstants.loadString("S_CALF") + ": " + calfAnimal.getDisplayName();
		}

		return "";
	}

	/////////////////////////////////////////////////////////////////////////
	// getEventClassName
	/////////////////////////////////////////////////////////////////////////
	public String getEventClassName ()
	{
		return "com.renriRo.ranchManager.data.camelid.AnimalDraftedEvent";
	}
	
	/////////////////////////////////////////////////////////////////////////
	// getEditorClassName
	/////////////////////////////////////////////////////////////////////////
	public String getEditorClassName ()
	{
		return "com.renriRo.ranchManager.ui.camelid.eventEditor.AnimalDraftedEventEditor";
	}

	/////////////////////////////////////////////////////////////////////////
	// getEventType
	/////////////////////////////////////////////////////////////////////////
	public String getEventType ()
	{
		return UIConstants.loadString ("S_EVENT_TYPE_DRAFTED");
	}

	/**
	 * The calf's birth date takes precedence over the stored date and is pushed into it through
	 * super.setEventDate on each call. If either step throws RanchManagerSystemException, the base
	 * date is returned instead.
	 */
	public Date	getEventDate	()
	{	
		try
		{
			CamelidAnimal	calfAnimal	=	getCalf();
			if (calfAnimal != null)
			{
				super.setEventDate	(calfAnimal.getBirthDate());
				return calfAnimal.getBirthDate();
			}
			
			return super.getEventDate();
		}
		catch (RanchManagerSystemException exc)
		{
			return super.getEventDate	();
		}
	}
	/////////////////////////////////////////////////////////////////////////
	// getCalf
	/////////////////////////////////////////////////////////////////////////
	public CamelidAnimal getCalf	()
	{
		try
		{
			// Any Throwable thrown while loading the calf yields null without logging.
			// getEventDate, printing and searching then treat the calf as absent.
			if (m_calfId.equals("-1"))
				return null;
			
			return (CamelidAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory ("CamelidAnimalCategory").loadEntity	(m_calfId);
		}
		catch (Throwable exc)
		{
		}
		return null;
	}	

	/////////////////////////////////////////////////////////////////////////
	// setCalf
	/////////////////////////////////////////////////////////////////////////
	public void setCalf (String iCalf)
	{
		// The event is marked dirty only when the id actually changes.
		if (m_calfId.equals(iCalf))
			return;
		m_isDirty = true;
		m_calfId = iCalf;
	}

	/////////////////////////////////////////////////////////////////////////
	// readObject
	/////////////////////////////////////////////////////////////////////////
	public void readObject(DataStream stream) throws IOException
	{
		// Reads the calf id after the base fields, in the same order writeObject writes it.
		super.readObject (stream);
		m_calfId = stream.readUTF ();
	}

	/////////////////////////////////////////////////////////////////////////
	// writeObject
	/////////////////////////////////////////////////////////////////////////
	public void writeObject(DataStream stream) throws IOException
	{
		super.writeObject (stream);
		stream.writeUTF (m_calfId);
	}

	/////////////////////////////////////////////////////////////////////////
	// writeXML
	/////////////////////////////////////////////////////////////////////////
	public void writeXML (RMXMLFile stream) throws IOException
	{
		// The outer element's m_eventClassType attribute names the subtype, and the inner element
		// carries the base fields plus m_calfId.
		stream.writeStartToken("AnimalEvent");

		stream.writeAttrStart();
		stream.writeAttribute("m_eventClassType",	"AnimalDraftedEvent");
		stream.writeAttrEnd();

		stream.writeStartToken("AnimalDraftedEvent");
		stream.writeAttrStart();

		stream.writeAttribute	("m_uniqueId",				m_uniqueId);	
		stream.writeAttribute	("m_eventDate",				m_eventDate);
		stream.writeAttribute	("m_description",			m_description);
		stream.writeAttribute	("m_correlationId",			m_correlationId);
		stream.writeAttribute	("m_calfId",				m_calfId);
		
		stream.writeAttrEnd();
		stream.writeEndToken("AnimalDraftedEvent");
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
		RMXMLFile.getAttribute (theData, "m_eventDate", m_eventDate);
		m_description	=	RMXMLFile.getStringAttribute (theData, "m_description");
		m_correlationId			=	RMXMLFile.getIDAttribute (theData, "m_correlationId");
		m_calfId		=	RMXMLFile.getIDAttribute (theData, "m_calfId");
	}
	
	/////////////////////////////////////////////////////////////////////////
	// removeReferences
	/////////////////////////////////////////////////////////////////////////
	public boolean removeReferences	(String iCategoryName, String iUniqueId, String iNewValue) throws EntityValidationException
	{
		// Only camelid merges matter here; a matching calf id is replaced through setCalf, which
		// also marks the event dirty.
		boolean	changes	=	false;
		
		if (iCategoryName.equals("CamelidAnimalCategory"))
		{
			// Only references to the calf in the camelid category are replaced with iNewValue.
			if	(m_calfId.equals(iUniqueId))	
			{
				setCalf	(iNewValue);
				changes	=	true;
			}
		}
		
		return changes;
	}

	/////////////////////////////////////////////////////////////////////////
	// cloneAnimalEvent
	/////////////////////////////////////////////////////////////////////////
	public AnimalEvent cloneAnimalEvent ()
	{
		AnimalDraftedEvent newEvent = new AnimalDraftedEvent();
		// Copies the calf id first, then copyData copies the base fields.
		newEvent.m_calfId = this.m_calfId;
		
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
	
	/////////////////////////////////////////////////////////////////////////
	// createSearchString
	/////////////////////////////////////////////////////////////////////////
	public String createSearchString()
	{
		StringBuffer searchable	= new StringBuffer();
		searchable.append(getEventType());
		// Calling getEventDate here can store the calf's birth date as a side effect of building
		// the search text.
		searchable.append(UIConstants.loadString("S_EVENT_DATE_LABEL") + "=" + RanchCalculator.getDateString(getEventDate()) + "\0");
		
		if (getCalf() != null)
			searchable.append(UIConstants.loadString("S_CALF") + "=" + getCalf().getDisplayName() + "\0");
		searchable.append(getDescription());
		return searchable.toString();
	}

	/**
	 * Reads the v1 fields directly, so the v1 stored date is kept rather than the calf's birth
	 * date; for example, calf 17 becomes "17".
	 */
	public void convertFromPrevious(AnimalDraftedEvent_v1 oldEvent)
	{
		m_calfId = oldEvent.m_calfId+"";
		m_description = oldEvent.m_description;
		m_eventDate = oldEvent.m_eventDate;
		
		m_isDirty = true;
	}
	
	// Data Members
	protected String	m_calfId				=	"-1";		// database key


}
