/*
 * Records that an animal was drafted, optionally tied to a calf by an id string, where "-1" means
 * no calf. While the calf can be loaded from the BeefAnimalCategory data category, its birth date
 * overrides and overwrites the stored event date, and its display name feeds the print and search
 * text. The calf id is appended after the base fields in binary streams and written as an XML
 * attribute. removeReferences points it at the new id when a beef animal's id is replaced.
 */
package com.renriRo.ranchManager.data.beef;

import com.renriRo.ranchManager.data.conduit.RMConduitConfiguration;
import com.renriRo.ranchManager.data.conduit.beef.AnimalDraftedEventPDA;
import com.renriRo.ranchManager.data.conduit.beef.AnimalEventPDA;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.io.IOException;

public class AnimalDraftedEvent extends AnimalEvent
{
	public AnimalDraftedEvent()
	{
	}

	public AnimalDraftedEvent(AnimalEventPDA event)
	{
		AnimalDraftedEventPDA pdaVersion = (AnimalDraftedEventPDA)event;
		this.m_eventDate = new Date(pdaVersion.getEventDate());
		this.m_description = pdaVersion.getDescription();

		this.m_isDirty = true;
		// The PDA's numeric id becomes text, so 17 becomes "17" and -1 stays "-1" for no calf.
		this.m_calfId = pdaVersion.m_calfId + "";
		// Ids below -1 are looked up in the conduit's beef id map
		if (Long.parseLong(m_calfId) < -1)
		{
			// The map is keyed by the id's string form and holds Long values, so a PDA id of -5 is
			// looked up under "-5" and the mapped id replaces it.
			this.m_calfId = ((Long)RMConduitConfiguration.m_beefHash.get(this.m_calfId + "")).longValue() + "";
		}
	}

    public String getAdditionalPrintData()
    {
    	if (m_calfId.equals("-1"))
    		return ("");
    	BeefAnimal calf = getCalf();
    	if (calf == null)
    		return ("");
    	
    	return (UIConstants.loadString("S_CALF") + ": " + calf.getDisplayName());
    }
    
    public String getEventClassName()
	{
		return "com.renriRo.ranchManager.data.beef.AnimalDraftedEvent";
	}

	public String getEditorClassName()
	{
		return "com.renriRo.ranchManager.ui.beef.eventEditor.AnimalDraftedEventEditor";
	}
	
	public String getEventType()
	{
		return UIConstants.loadString("S_EVENT_TYPE_DRAFTED");
	}

	/**
	 * Whenever the calf loads, its birth date is also stored through setEventDate, which marks the
	 * event dirty if the date differs. With no calf, or on RanchManagerSystemException, the stored
	 * date is returned.
	 */
	public Date getEventDate()
	{
		try
		{
			BeefAnimal calf = this.getCalf();
			if (calf != null)
			{
				super.setEventDate(calf.getBirthDate());
				return (calf.getBirthDate());
			} else
				return (super.getEventDate());
		} catch (RanchManagerSystemException exc)
		{
			return (super.getEventDate());
		}
	}
	
	/**
	 * Returns null for the "-1" sentinel and also when loading throws any Throwable, so callers
	 * see a missing calf and a load failure the same way.
	 */
	public BeefAnimal getCalf()
	{
		try
		{
			if (m_calfId.equals("-1"))
				return (null);
			
			return (BeefAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").loadEntity(m_calfId);
		} catch (Throwable exc)
		{
			return (null);
		}
	}
	
	/**
	 * The event is marked dirty only when the id actually changes.
	 */
	public void setCalf(String calfId)
	{
		if (!m_calfId.equals(calfId))
		{
			m_isDirty = true;
			m_calfId = calfId;
		}
	}
	
    /**
     * Reads the base fields first and then the calf id, the same order writeObject uses.
     */
    public void readObject(DataStream file) throws IOException
    {
    	super.readObject(file);
		
   		m_calfId = file.readUTF();
    }
    
    public void writeObject(DataStream file) throws IOException
    {
    	super.writeObject(file);
    	
    	file.writeUTF(m_calfId);
    }
    
    public void writeXML(RMXMLFile file) throws IOException
	{
		file.writeStartToken("AnimalEvent");
		
		file.writeAttrStart();
		file.writeAttribute("m_eventClassType", "AnimalDraftedEvent");
		file.writeAttrEnd();
				
		file.writeStartToken("AnimalDraftedEvent");
		
		file.writeAttrStart();
		file.writeAttribute("m_uniqueId", m_uniqueId);
		file.writeAttribute("m_eventDate", m_eventDate);
		file.writeAttribute("m_description", m_description);
		file.writeAttribute("m_correlationId", m_correlationId);
		file.writeAttribute("m_calfId", m_calfId);

		file.writeAttrEnd();
		
		file.writeEndToken("AnimalDraftedEvent");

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
		RMXMLFile.getAttribute(xmlText, "m_eventDate", m_eventDate);
		m_description = RMXMLFile.getStringAttribute(xmlText, "m_description");
		m_correlationId = RMXMLFile.getIDAttribute(xmlText, "m_correlationId");
		m_calfId = RMXMLFile.getIDAttribute(xmlText, "m_calfId");
	}

    /**
     * Only BeefAnimalCategory changes matter. For example, if calf "12" is replaced by "30", the
     * id becomes "30" and true is returned.
     */
    public boolean removeReferences(String dataCategoryId, String oldId, String newId) throws EntityValidationException
    {
        boolean dataModified = false;
        
        if (dataCategoryId.equals("BeefAnimalCategory") && (m_calfId.equals(oldId)))
        {
        	setCalf(newId);
            dataModified = true;
        }
        
        return (dataModified);
    }

	public AnimalEvent cloneAnimalEvent()
	{
		AnimalDraftedEvent newEvent = new AnimalDraftedEvent();
		// The calf id is set directly, without setCalf's dirty flag, and copyData then fills in
		// the shared fields.
		newEvent.m_calfId = m_calfId;

		copyData(newEvent);
		
		return (newEvent);
	}
	
    public void decrementReferencedEntities()
    {
   	}

    public void incrementReferencedEntities()
    {
   	}
    
    public String createSearchString()
    {
        StringBuffer searchStringBuffer = new StringBuffer();
        
        // The type and date come first, then the calf's display name when the calf loads, then the
        // description, with parts separated by NUL characters.
        searchStringBuffer.append(getEventType()).append(UIConstants.loadString("S_EVENT_DATE_LABEL") + "=").
        	append(RanchCalculator.getDateString(getEventDate())).append("\0");
        if (getCalf() != null)
        	searchStringBuffer.append(UIConstants.loadString("S_CALF") + "=").append(getCalf().getDisplayName()).append("\0");
        searchStringBuffer.append(getDescription());
        
        return (searchStringBuffer.toString());
    }

	public void convertFromPrevious(AnimalDraftedEvent_v1 previousVersion)
	{
		// The long id is converted to text, so -1 becomes the "-1" no-calf sentinel. The unique id
		// stays "-1" until the next writeObject.
		m_calfId = previousVersion.m_calfId + "";
		m_description = previousVersion.m_description;
		m_eventDate = previousVersion.m_eventDate;
		
		m_isDirty = true;
	}
	
	/**
	 * The calf id as text. "-1" means no calf, and getCalf returns null for it.
	 */
	protected String m_calfId = "-1";

}
