/*
 * Models a parasite test recorded against an animal. It holds a FAMACHA score, a fecal egg count,
 * a test cost and the id of the owner who bears the cost, all as strings. The setters change a
 * field only when the new value differs, and then mark the event dirty. The binary stream and XML
 * paths each save and restore these four fields after the shared event fields. The cost owner id
 * is resolved to an Owner through the data model's "OwnerCategory" on demand, and removeReferences
 * rewrites that id when an owner is replaced.
 */
package com.renriRo.ranchManager.data.swine;

import com.renriRo.ranchManager.data.conduit.swine.AnimalEventPDA;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.swine.UIConstants;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.io.IOException;

public class ParasiteTestsEvent extends AnimalEvent
{
	public ParasiteTestsEvent()
	{

	}

    public ParasiteTestsEvent(AnimalEventPDA toClone)
    {

    }

    public String getAdditionalPrintData()
    {
        StringBuffer result = new StringBuffer();

        // Only a non-blank cost produces a labelled line; with a blank cost the result is the
        // empty string.
        if(!m_testCost.trim().equals(""))
        {
            if(!result.toString().trim().equals(""))
                result.append("\n");

            result.append(UIConstants.loadString("S_TEST_COST_LABEL") + ": " + m_testCost);
        }

        return(result.toString());
    }

    public String getEventClassName()
	{
		return("com.renriRo.ranchManager.data.swine.ParasiteTestsEvent");
	}

	public String getEditorClassName()
	{
		return("com.renriRo.ranchManager.ui.swine.eventEditor.ParasiteTestsEventEditor");
	}


	public String getEventType()
	{
		String eventType;

        // The score and egg count are appended only when a FAMACHA score is present. For score "3"
        // and count "500" the text is the parasite label followed by " - FAMACHA: 3 Fecal Egg Cnt:
        // 500".
        if((m_famachaScore != null) && !m_famachaScore.trim().equals(""))
        {
            eventType = UIConstants.loadString("S_EVENT_TYPE_PARASITE") +
                        " - FAMACHA: " + m_famachaScore + " Fecal Egg Cnt: " + m_fecalEggCount ;
        }
        else
        {
            eventType = UIConstants.loadString("S_EVENT_TYPE_PARASITE");
        }

		return(eventType);
	}

    public String getFamaachaScore()
    {
        return(m_famachaScore );
    }

    public void setFamaachaScore(String value)
    {
        // An equal value returns early, so re-entering the same score leaves the dirty flag as it
        // was; the other setters here follow the same rule.
        if(m_famachaScore.equals(value))
            return;

		m_isDirty = true;
		m_famachaScore = value;
    }

    public String getFecalEggCount()
    {
        return(m_fecalEggCount);
    }

    public void setFecalEggCount(String value)
    {
        if(m_fecalEggCount.equals(value))
            return;

        m_isDirty = true;
        m_fecalEggCount = value;
    }

    public String getTestCost()
    {
        return(m_testCost);
    }

    public void setTestCost(String value)
    {
        if(m_testCost.equals(value))  return;

        m_isDirty = true;
        m_testCost = value;
    }

    public Owner getCostOwner()
    {
        // The id "-1" means no cost owner and yields null. Any other id, including the default
        // "0", is loaded from "OwnerCategory" on every call.
        if(m_costOwner.equals("-1")) return null;

        return((Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(m_costOwner));
    }

    public void setCostOwner(String ownerId)
    {
        if(m_costOwner.equals(ownerId))
            return;

		m_isDirty = true;
        m_costOwner = ownerId;
    }

    public void readObject(DataStream file) throws IOException
	{
		// The base fields come first, then the four strings in exactly the order writeObject emits
		// them; changing either order breaks reading data already written.
		super.readObject(file);

        m_famachaScore = file.readUTF();
        m_fecalEggCount = file.readUTF();
        m_testCost = file.readUTF();
        m_costOwner = file.readUTF();
	}

	public void writeObject(DataStream file) throws IOException
	{
		super.writeObject(file);

        file.writeUTF(m_famachaScore);
        file.writeUTF(m_fecalEggCount);
        file.writeUTF(m_testCost);
        file.writeUTF(m_costOwner);

	}

   	public void writeXML(RMXMLFile file) throws IOException
	{
		// The outer AnimalEvent element names the concrete class in m_eventClassType, and the
		// inner ParasiteTestsEvent element carries the field values as attributes.
		file.writeStartToken("AnimalEvent");

		file.writeAttrStart();
		file.writeAttribute("m_eventClassType", "ParasiteTestsEvent");
		file.writeAttrEnd();

			file.writeStartToken("ParasiteTestsEvent");

			file.writeAttrStart();

			file.writeAttribute("m_uniqueId", m_uniqueId);
			file.writeAttribute("m_eventDate", m_eventDate);
			file.writeAttribute("m_description", m_description);
			file.writeAttribute("m_correlationId", m_correlationId);
			file.writeAttribute("m_famachaScore", m_famachaScore);
            file.writeAttribute("m_fecalEggCount", m_fecalEggCount);
            file.writeAttribute("m_testCost", m_testCost);
            file.writeAttribute("m_costOwner", m_costOwner);

			file.writeAttrEnd();

			file.writeEndToken("ParasiteTestsEvent");

		file.writeEndToken("AnimalEvent");
	}

	public void readXML(RMXMLFile file) throws IOException
	{
		String data;

		// Reads the raw text up to the end of the enclosing AnimalEvent element, so the attribute
		// parsers in readXML(String) can search it as one string.
		data = file.readThrough("AnimalEvent");

		readXML(data);
	}

	public void readXML(String data)
	{
		m_uniqueId = RMXMLFile.getIDAttribute(data, "m_uniqueId");
		// The result is not assigned; the existing m_eventDate object is handed to getAttribute to
		// be filled.
		RMXMLFile.getAttribute(data, "m_eventDate", m_eventDate);
		m_description = RMXMLFile.getStringAttribute(data, "m_description");
		m_correlationId = RMXMLFile.getIDAttribute(data, "m_correlationId");
		m_famachaScore = RMXMLFile.getStringAttribute(data, "m_famachaScore");
		m_fecalEggCount = RMXMLFile.getStringAttribute(data, "m_fecalEggCount");
        m_testCost = RMXMLFile.getStringAttribute(data, "m_testCost");
        m_costOwner = RMXMLFile.getIDAttribute(data, "m_costOwner");
	}


	public boolean removeReferences(String sourceCategoryId, String entityId, String replacementId) throws EntityValidationException
	{
		boolean changes = false;

		// Only owner replacements matter here. For example, with entityId "7" and replacementId
		// "3", a cost owner of "7" becomes "3", owner 3 is marked managed and saved if it was not
		// already, and true is returned.
		if(sourceCategoryId.equals("OwnerCategory") && m_costOwner.equals(entityId))
		{
			setCostOwner(replacementId);

			Owner replacementOwner = getCostOwner();

			if(replacementOwner != null && !replacementOwner.isManaged())
			{
				replacementOwner.setManaged(true);

                RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").updateEntity(replacementOwner);
			}

			changes = true;
		}

		return(changes);
	}

	public AnimalEvent cloneAnimalEvent()
	{
		ParasiteTestsEvent newEvent = new ParasiteTestsEvent();

        // Subclass fields are copied directly and copyData(newEvent) is called after them; the
        // values are Strings, so sharing them between the two events is harmless.
        newEvent.m_famachaScore= m_famachaScore;
        newEvent.m_fecalEggCount = m_fecalEggCount;
        newEvent.m_testCost = m_testCost;
        newEvent.m_costOwner = m_costOwner;

        copyData(newEvent);

		return((AnimalEvent)newEvent);
	}

	public void incrementReferencedEntities()
	{
	}


	public void decrementReferencedEntities()
	{
	}

	public String createSearchString()
	{
        StringBuffer buffer = new StringBuffer();

        // The parts run together with no separators except a single "\0" before the description.
        // getCostOwner is called twice, so a present owner is loaded twice.
        buffer.append(getEventType());
        buffer.append(UIConstants.loadString("S_EVENT_DATE_LABEL") + "=");
        buffer.append(RanchCalculator.getDateString(getEventDate()));

        if(getCostOwner() != null)
        {
            buffer.append(UIConstants.loadString("S_COST_OWNER_LABEL") + "=");
            buffer.append(getCostOwner().getDisplayName());
        }

        buffer.append(UIConstants.loadString("S_FAMACHA_SCORE_LABEL") + "=");
        buffer.append(m_famachaScore);
        buffer.append(UIConstants.loadString("S_FECAL_EGG_COUNT_LABEL") + "=");
        buffer.append(m_fecalEggCount);
        buffer.append(UIConstants.loadString("S_TEST_COST_LABEL") + "=");
        buffer.append(m_testCost);
        buffer.append("\0");
        buffer.append(getDescription());

        return(buffer.toString());
	}

	protected String  m_famachaScore = "";
    protected String  m_fecalEggCount = "";
    protected String  m_testCost = "";
    /**
     * The default cost owner id is "0", which differs from "-1", the value getCostOwner treats as
     * no owner.
     */
    protected String  m_costOwner = "0";

}
