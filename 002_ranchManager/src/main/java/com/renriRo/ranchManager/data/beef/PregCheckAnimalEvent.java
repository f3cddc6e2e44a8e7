/*
 * Records a pregnancy check on an animal: a pass or fail result, a test cost kept as text, an
 * estimated due date and the string id of the owner who bears the cost. An event is built either
 * empty or from a PDA event, whose numeric owner id may be mapped through the conduit owner table,
 * or from the older long-id form through convertFromPrevious. Setters mark the event dirty only on
 * a real change, while binary reads and writes clear the flag. The fields are saved after the
 * inherited data both in a binary stream and as XML attributes inside an AnimalEvent element, and
 * removeReferences swaps in a replacement owner id.
 */
package com.renriRo.ranchManager.data.beef;

import com.renriRo.ranchManager.data.conduit.RMConduitConfiguration;
import com.renriRo.ranchManager.data.conduit.beef.AnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.beef.PragCheckAnimalEventPDA;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.io.IOException;

public class PregCheckAnimalEvent extends AnimalEvent
{
    public PregCheckAnimalEvent()
	{
	}

    /**
     * The argument must be a PragCheckAnimalEventPDA, or the cast throws ClassCastException; the
     * new event starts out dirty.
     */
    public PregCheckAnimalEvent(AnimalEventPDA toClone)
    {
        PragCheckAnimalEventPDA pdaEvent = (PragCheckAnimalEventPDA)toClone;

        m_eventDate = new Date(pdaEvent.getEventDate());
        m_description = pdaEvent.getDescription();
        m_isDirty = true;
        m_costOwner = pdaEvent.m_costOwner + "";
        // An owner id below -1 is looked up in m_ownerHash by its text; for example -5 is looked
        // up under "-5" and the Long found there becomes the stored id, while -1, 0 and positive
        // ids are kept as they are.
        if(Long.parseLong(m_costOwner) < -1)
        {
            // A missing entry makes the cast give null, so the longValue call throws
            // NullPointerException.
            m_costOwner = ((Long)RMConduitConfiguration.m_ownerHash.get(m_costOwner + "")).longValue() + "";
        }
        m_estimatedDueDate = new Date(pdaEvent.m_estimatedDueDate);
        m_testCost = pdaEvent.m_testCost;
        m_testResult = pdaEvent.m_testResult;
    }

    public String getAdditionalPrintData()
    {
        StringBuffer result = new StringBuffer();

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
		return("com.renriRo.ranchManager.data.beef.PregCheckAnimalEvent");
	}

	public String getEditorClassName()
	{
		return("com.renriRo.ranchManager.ui.beef.eventEditor.PregCheckAnimalEventEditor");
	}

	public String getEventType()
	{
        String[] subs = new String[1];

        // The pass or fail text is substituted into the S_EVENT_TYPE_PRAG_CHECK string as its only
        // parameter.
        subs[0] = m_testResult ? UIConstants.loadString("S_PASS") : UIConstants.loadString("S_FAIL");

        return UIConstants.loadString("S_EVENT_TYPE_PRAG_CHECK", subs);
	}

    public boolean getTestResult()
    {
        return(m_testResult);
    }

    public void setTestResult(boolean value)
    {
        if(m_testResult == value)
            return;

        m_testResult = value;
        m_isDirty = true;
    }

    public String getTestCost()
    {
        return(m_testCost);
    }

    public void setTestCost(String value)
    {
        if(m_testCost.equals(value))
            return;

        m_testCost = value;
        m_isDirty = true;
    }

    public Date getEstimatedDueDate()
    {
        return(m_estimatedDueDate);
    }

    /**
     * Stores the given Date object itself, so later changes made to that object show through this
     * event.
     */
    public void setEstimatedDueDate(Date date)
    {
        if(m_estimatedDueDate.equals(date))
            return;

        m_estimatedDueDate = date;
        m_isDirty = true;
    }


    public Owner getCostOwner()
    {
        // Only "-1" means no owner and gives null; any other id, including the default "0", is
        // handed to loadEntity on the OwnerCategory.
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

	/**
	 * Must read in the same order writeObject writes: result boolean, cost, owner id, then the due
	 * date, which a new Date reads itself from the stream; the event is then marked clean.
	 */
	public void readObject(DataStream file) throws IOException
	{
		super.readObject(file);

		m_testResult = file.readBoolean();
        m_testCost = file.readUTF();
        m_costOwner = file.readUTF();
        m_estimatedDueDate = new Date();
        m_estimatedDueDate.readObject(file);
        m_isDirty = false;
	}

	/**
	 * Clears m_isDirty once the fields are written, so the event counts as saved.
	 */
	public void writeObject(DataStream file) throws IOException
	{
		super.writeObject(file);

		file.writeBoolean(m_testResult);
        file.writeUTF(m_testCost);
        file.writeUTF(m_costOwner);
        m_estimatedDueDate.writeObject(file);
        m_isDirty = false;
	}

   	/**
   	 * Writes an outer AnimalEvent element whose m_eventClassType attribute names the concrete
   	 * class, with a PregCheckAnimalEvent element inside it carrying the inherited and own fields
   	 * as attributes.
   	 */
   	public void writeXML(RMXMLFile file) throws IOException
	{
		file.writeStartToken("AnimalEvent");

		file.writeAttrStart();
		file.writeAttribute("m_eventClassType", "PregCheckAnimalEvent");
		file.writeAttrEnd();

			file.writeStartToken("PregCheckAnimalEvent");

			file.writeAttrStart();

			file.writeAttribute("m_uniqueId", m_uniqueId);
			file.writeAttribute("m_eventDate", m_eventDate);
			file.writeAttribute("m_description", m_description);
			file.writeAttribute("m_correlationId", m_correlationId);
			file.writeAttribute("m_testResult", m_testResult);
            file.writeAttribute("m_estimatedDueDate", m_estimatedDueDate);
            file.writeAttribute("m_testCost", m_testCost);
            file.writeAttribute("m_costOwner", m_costOwner);

			file.writeAttrEnd();

			file.writeEndToken("PregCheckAnimalEvent");

		file.writeEndToken("AnimalEvent");
	}

	public void readXML(RMXMLFile file) throws IOException
	{
		String data;

		data = file.readThrough("AnimalEvent");

		readXML(data);
	}

	/**
	 * Fills the fields from the attribute text and leaves m_isDirty as it was; both dates are
	 * passed in as existing objects rather than assigned.
	 */
	public void readXML(String data)
	{
		m_uniqueId = RMXMLFile.getIDAttribute(data, "m_uniqueId");
		RMXMLFile.getAttribute(data, "m_eventDate", m_eventDate);
		m_description = RMXMLFile.getStringAttribute(data, "m_description");
		m_correlationId = RMXMLFile.getIDAttribute(data, "m_correlationId");
        RMXMLFile.getAttribute(data, "m_estimatedDueDate", m_estimatedDueDate);
        m_testResult = RMXMLFile.getBooleanAttribute(data, "m_testResult");
        m_testCost = RMXMLFile.getStringAttribute(data, "m_testCost");
        m_costOwner = RMXMLFile.getIDAttribute(data, "m_costOwner");
	}


	/**
	 * Returns true only when the category is "OwnerCategory" and the stored owner id equals
	 * entityId; the id is then replaced, and a replacement owner that is not yet managed is
	 * flagged managed and saved through updateEntity.
	 */
	public boolean removeReferences(String sourceCategoryId, String entityId, String replacementId) throws EntityValidationException
	{
		boolean changes = false;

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

	/**
	 * The clone gets the same Date object for the due date, so changing that Date in place affects
	 * both events.
	 */
	public AnimalEvent cloneAnimalEvent()
	{
		PregCheckAnimalEvent newEvent = new PregCheckAnimalEvent();

        newEvent.m_testResult = m_testResult;
        newEvent.m_testCost = m_testCost;
        newEvent.m_costOwner = m_costOwner;
        newEvent.m_estimatedDueDate = m_estimatedDueDate;

		copyData(newEvent);

		return((AnimalEvent)newEvent);
	}

	public void incrementReferencedEntities()
	{
	}


	public void decrementReferencedEntities()
	{
	}

	/**
	 * Values are joined with "\0" separators; the owner's display name appears only when an owner
	 * is found, and the result is written as the plain words "passed" or "failed" after "result=".
	 */
	public String createSearchString()
	{
        StringBuffer buffer = new StringBuffer();

        buffer.append(getEventType());
        buffer.append(UIConstants.loadString("S_EVENT_DATE_LABEL") + "=");
        buffer.append(RanchCalculator.getDateString(getEventDate()));
		buffer.append("\0");

        if(getCostOwner() != null)
        {
            buffer.append(getCostOwner().getDisplayName());
			buffer.append("\0");
        }

        buffer.append("result=");

        if(m_testResult)
        {
            buffer.append("passed");
            buffer.append("\0");
        }
        else
        {
            buffer.append("failed");
            buffer.append("\0");
        }

        buffer.append(UIConstants.loadString("S_TEST_COST_LABEL") + "=");
        buffer.append(m_testCost);
        buffer.append("\0");
        buffer.append(UIConstants.loadString("S_ESTIMATED_DUE_DATE_LABEL") + "=");
        buffer.append(RanchCalculator.getDateString(m_estimatedDueDate));
        buffer.append("\0");
        buffer.append(getDescription());

        return(buffer.toString());
	}

    /**
     * Copies the old event's fields, making a copy of its due date and turning the long owner id
     * into text, so 12 becomes "12"; the event date object is taken over as it is, and the event
     * is marked dirty.
     */
    public void convertFromPrevious(PregCheckAnimalEvent_v1 event)
    {
        m_estimatedDueDate = event.m_estimatedDueDate.cloneDate();
        m_testResult = event.m_testResult;
        m_testCost = event.m_testCost;
        m_costOwner = event.m_costOwner + "";

        m_description = event.getDescription();
        m_eventDate = event.getEventDate();
        m_isDirty = true;
    }

    protected Date   m_estimatedDueDate = new Date();
    protected boolean m_testResult = true;
    protected String  m_testCost = "";
    /**
     * The owner id defaults to "0", not to the "-1" that getCostOwner treats as no owner.
     */
    protected String  m_costOwner = "0";
}
