/*
 * Keeps the pregnancy check fields with the cost owner stored as a long, and reads and writes them
 * in the older binary layout after the inherited data: result boolean, cost text, owner as a long,
 * then the due date. Its class and editor names point to the current PregCheckAnimalEvent, and
 * convertFromPrevious there copies these fields across.
 */
package com.renriRo.ranchManager.data.beef;

import com.renriRo.ranchManager.data.conduit.RMConduitConfiguration;
import com.renriRo.ranchManager.data.conduit.beef.AnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.beef.PragCheckAnimalEventPDA;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.beef.UIConstants;

import java.io.IOException;

/* Old form of PregCheckAnimalEvent with a numeric cost owner;
 * kept so that old data can be converted to PregCheckAnimalEvent.
 */

public class PregCheckAnimalEvent_v1 extends AnimalEvent_v1
{
    public PregCheckAnimalEvent_v1()
	{
	}

    /**
     * Builds the event from a PragCheckAnimalEventPDA; the cast throws ClassCastException for any
     * other type, and the event starts out dirty.
     */
    public PregCheckAnimalEvent_v1(AnimalEventPDA toClone)
    {
        PragCheckAnimalEventPDA pdaEvent = (PragCheckAnimalEventPDA)toClone;

        m_eventDate = new Date(pdaEvent.getEventDate());
        m_description = pdaEvent.getDescription();
        m_isDirty = true;
        m_costOwner = pdaEvent.m_costOwner;
        // An id below -1, such as -5, is replaced by the Long stored in m_ownerHash under "-5"; a
        // missing entry makes the longValue call throw NullPointerException.
        if(m_costOwner < -1)
        {
            m_costOwner = ((Long)RMConduitConfiguration.m_ownerHash.get(m_costOwner + "")).longValue();
        }
        m_estimatedDueDate = new Date(pdaEvent.m_estimatedDueDate);
        m_testCost = pdaEvent.m_testCost;
        m_testResult = pdaEvent.m_testResult;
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

        subs[0] = m_testResult ? UIConstants.loadString("S_PASS") : UIConstants.loadString("S_FAIL");

        return UIConstants.loadString("S_EVENT_TYPE_PRAG_CHECK", subs);
	}

    public boolean getTestResult()
    {
        return(m_testResult);
    }

    /**
     * Unlike the current class, these setters do not compare first, so every call marks the event
     * dirty.
     */
    public void setTestResult(boolean value)
    {
        m_testResult = value;
        m_isDirty = true;
    }

    public String getTestCost()
    {
        return(m_testCost);
    }

    public void setTestCost(String value)
    {
        m_testCost = value;
        m_isDirty = true;
    }

    public Date getEstimatedDueDate()
    {
        return(m_estimatedDueDate);
    }

    public void setEstimatedDueDate(Date date)
    {
        m_estimatedDueDate = date;
        m_isDirty = true;
    }


    public void setCostOwner(long ownerId)
    {
		m_isDirty = true;
        m_costOwner = ownerId;
    }

	/**
	 * The owner id is read as a long here, so old data must be read with this class and not with
	 * the current one, which reads the id as a UTF string.
	 */
	public void readObject(DataStream file) throws IOException
	{
		super.readObject(file);

		m_testResult = file.readBoolean();
        m_testCost = file.readUTF();
        m_costOwner = file.readLong();
        m_estimatedDueDate = new Date();
        m_estimatedDueDate.readObject(file);
        m_isDirty = false;
	}

	public void writeObject(DataStream file) throws IOException
	{
		super.writeObject(file);

		file.writeBoolean(m_testResult);
        file.writeUTF(m_testCost);
        file.writeLong(m_costOwner);
        m_estimatedDueDate.writeObject(file);
        m_isDirty = false;
	}

   	// Stubs only; this class is used for reading old data, not as a live event.
	public AnimalEvent cloneAnimalEvent()
	{
        return(null);
	}

	public void incrementReferencedEntities()
	{
	}

	public void decrementReferencedEntities()
	{
	}

	public String createSearchString()
	{
        return("");
	}

    protected Date   m_estimatedDueDate = new Date();
    protected boolean m_testResult = true;
    protected String  m_testCost = "";
    protected long    m_costOwner = 0;
}
