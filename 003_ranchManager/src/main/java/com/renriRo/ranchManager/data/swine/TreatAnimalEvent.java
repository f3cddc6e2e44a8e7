/*
 * Holds one treatment event for an animal: what it was treated for, what it was treated with, the
 * cost, the id of the owner who bears the cost, and a withdrawal period. The same fields travel
 * along four paths: copying from a TreatAnimalEventPDA or from a TreatAnimalEvent_v1, a binary
 * DataStream layout, an XML element nested inside an AnimalEvent wrapper, and print and search
 * text built from localized labels. Each setter raises the inherited dirty flag only when the
 * value really changes. The cost owner is kept as a String id, and "-1" means no owner.
 */
package com.renriRo.ranchManager.data.swine;

import com.renriRo.ranchManager.data.conduit.RMConduitConfiguration;
import com.renriRo.ranchManager.data.conduit.swine.AnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.swine.TreatAnimalEventPDA;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.swine.UIConstants;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.io.IOException;

///////////////////////////////////////////////////////////////////////////////
/**
 * Represents an animal health/treatment event.
 *
 */

public class TreatAnimalEvent extends AnimalEvent
{
	public TreatAnimalEvent()
	{
	}

	/**
	 * The cast assumes the caller passes a TreatAnimalEventPDA. Any other AnimalEventPDA subtype
	 * throws ClassCastException before any field is set.
	 */
	public TreatAnimalEvent(AnimalEventPDA event)
	{
		TreatAnimalEventPDA clone = (TreatAnimalEventPDA) event;

		m_eventDate = new Date(clone.getEventDate());
		m_description = clone.getDescription();
    m_isDirty = true;
		
		m_costOwner = "" + clone.m_costOwner;
		// An owner id below -1 is swapped for the long stored in
		// RMConduitConfiguration.m_ownerHash under that id's string form. For example, "-5"
		// becomes whatever the hash maps "-5" to, while "-1" and "0" and above are kept as they
		// are.
		if (Long.parseLong(m_costOwner) < -1)
			m_costOwner = "" + ((Long) RMConduitConfiguration.m_ownerHash.get("" + m_costOwner)).longValue();
		
		m_treatFor = clone.m_treatFor;
		m_treatmentCost = clone.m_treatmentCost;
		m_treatWith = clone.m_treatWith;
		// The PDA copy sets no withdrawal period, so the event starts at zero days.
		m_withdrawalPeriod = 0;
	}

	// AnimalEvent methods
	public String getAdditionalPrintData()
	{
		// Only non-blank fields produce a line. With treatWith "Pen" and a blank cost, the result
		// is the treat-with label followed by ": Pen". When both fields are set, a newline
		// separates the two lines.
		StringBuffer result = new StringBuffer();

		if (!m_treatWith.trim().equals(""))
		{
			if (!result.toString().trim().equals(""))
				result.append("\n");
			
			result.append(UIConstants.loadString("S_TREAT_WITH_LABEL") + ": " + m_treatWith);
		}
		if (!m_treatmentCost.trim().equals(""))
		{
			// The newline is added only when the treat-with line was already appended, so the
			// result never starts or ends with a blank line.
			if (!result.toString().trim().equals(""))
				result.append("\n");
			
			result.append(UIConstants.loadString("S_TREATMENT_COST_LABEL") + ": " + m_treatmentCost);
		}

		return (result.toString());
	}

	public String getEventClassName()
	{
		return ("com.renriRo.ranchManager.data.swine.TreatAnimalEvent");
	}

	public String getEditorClassName()
	{
		return ("com.renriRo.ranchManager.ui.swine.eventEditor.TreatEventEditor");
	}

	public String getEventType()
	{
		String eventType;

		// A blank or null treatFor yields only the localized treat label. Otherwise a " - " and
		// the treatFor text follow it, for example the label + " - Cough".
		if ((m_treatFor == null) || m_treatFor.trim().equals(""))
			eventType = UIConstants.loadString("S_EVENT_TYPE_TREAT");
		else
			eventType = UIConstants.loadString("S_EVENT_TYPE_TREAT") + " - " + m_treatFor;

		return (eventType);
	}

	// Specialization Methods
	public String getTreatFor()
	{
		return (m_treatFor);
	}

	public void setTreatFor(String value)
	{
		// Returning early on an equal value keeps an unchanged event from being marked dirty and
		// saved again.
		if (m_treatFor.equals(value))
			return;
		
    m_isDirty = true;
		m_treatFor = value;
	}

	public String getTreatWith()
	{
		return (m_treatWith);
	}

	public void setTreatWith(String value)
	{
		if (m_treatWith.equals(value))
			return;
		
    m_isDirty = true;
		m_treatWith = value;
	}

	public String getTreatmentCost()
	{
		return (m_treatmentCost);
	}

	public void setTreatmentCost(String value)
	{
		if (m_treatmentCost.equals(value))
			return;
		
    m_isDirty = true;
		m_treatmentCost = value;
	}

	public int getWithdrawalPeriod()
	{
		return (m_withdrawalPeriod);
	}

	public void setWithdrawalPeriod(int value)
	{
		if (m_withdrawalPeriod == value)
			return;
		
    m_isDirty = true;
		m_withdrawalPeriod = value;
	}

	public Owner getCostOwner()
	{
		// "-1" is the no-owner marker and returns null without a lookup. Any other id is loaded
		// from the "OwnerCategory" data category.
		if (m_costOwner.equals("-1"))
			return (null);
		
		return ((Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(m_costOwner));
	}

	public void setCostOwner(String ownerId)
	{
		if (m_costOwner.equals(ownerId))
			return;
		
    m_isDirty = true;
		m_costOwner = ownerId;
	}

	// Serializable methods
	public void readObject(DataStream file) throws IOException
	{
		// The read order must match writeObject exactly: the inherited fields first, then
		// treatFor, treatWith, cost, cost owner as UTF strings, and the withdrawal period as an
		// int. Reordering these calls misreads every stored event.
		super.readObject(file);

		m_treatFor = file.readUTF();
		m_treatWith = file.readUTF();
		m_treatmentCost = file.readUTF();
		m_costOwner = file.readUTF();
		m_withdrawalPeriod = file.readInt();
	}

	public void writeObject(DataStream file) throws IOException
	{
		super.writeObject(file);

		file.writeUTF(m_treatFor);
		file.writeUTF(m_treatWith);
		file.writeUTF(m_treatmentCost);
		file.writeUTF(m_costOwner);
		file.writeInt(m_withdrawalPeriod);
	}

	// XMLSerializable methods
	public void writeXML(RMXMLFile file) throws IOException
	{
		// The AnimalEvent wrapper names the concrete event class; the inherited fields
		// are written inside the TreatAnimalEvent element together with the treatment data.
		file.writeStartToken("AnimalEvent");
		file.writeAttrStart();
		file.writeAttribute("m_eventClassType", "TreatAnimalEvent");
		file.writeAttrEnd();
		file.writeStartToken("TreatAnimalEvent");
		file.writeAttrStart();
		file.writeAttribute("m_uniqueId", m_uniqueId);
		file.writeAttribute("m_eventDate", m_eventDate);
		file.writeAttribute("m_description", m_description);
		file.writeAttribute("m_correlationId", m_correlationId);
		file.writeAttribute("m_treatFor", m_treatFor);
		file.writeAttribute("m_treatWith", m_treatWith);
		file.writeAttribute("m_withdrawalPeriod", m_withdrawalPeriod);
		file.writeAttribute("m_treatmentCost", m_treatmentCost);
		file.writeAttribute("m_costOwner", m_costOwner);
		file.writeAttrEnd();
		file.writeEndToken("TreatAnimalEvent");
		file.writeEndToken("AnimalEvent");
	}

	public void readXML(RMXMLFile file) throws IOException
	{
		// readThrough consumes input up to the closing AnimalEvent token, so the outer wrapper and
		// the inner TreatAnimalEvent element are both taken as one string.
		String workString = file.readThrough("AnimalEvent");
		readXML(workString);
	}

	public void readXML(String data)
	{
		// Inherited fields first, then the treatment data
		m_uniqueId = RMXMLFile.getIDAttribute(data, "m_uniqueId");
		RMXMLFile.getAttribute(data, "m_eventDate", m_eventDate);
		m_description = RMXMLFile.getStringAttribute(data, "m_description");
		m_correlationId = RMXMLFile.getIDAttribute(data, "m_correlationId");

		m_treatFor = RMXMLFile.getStringAttribute(data, "m_treatFor");
		m_treatWith = RMXMLFile.getStringAttribute(data, "m_treatWith");
		m_withdrawalPeriod = RMXMLFile.getIntAttribute(data, "m_withdrawalPeriod");
		m_treatmentCost = RMXMLFile.getStringAttribute(data, "m_treatmentCost");
		// Each field is looked up by its attribute name, so this order need not match the order in
		// writeXML.
		m_costOwner = RMXMLFile.getIDAttribute(data, "m_costOwner");
	}

	// Reference maintenance
	public boolean removeReferences(String sourceCategoryId, String entityId, String replacementId) throws EntityValidationException
	{
		boolean changes = false;

		// This only acts when an owner referenced as cost owner is being removed. The event is
		// repointed to replacementId, and the method returns true so the caller knows this entity
		// changed.
		if (sourceCategoryId.equals("OwnerCategory") && m_costOwner.equals(entityId))
		{
			setCostOwner(replacementId);
			Owner replacementOwner = getCostOwner();
			// When the replacement is "-1", getCostOwner returns null and nothing is updated.
			// Otherwise a replacement that is not yet managed is marked managed and written back
			// to its category.
			if (replacementOwner != null && !replacementOwner.isManaged())
			{
				replacementOwner.setManaged(true);
				RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").updateEntity(replacementOwner);
			}
			changes = true;
		}

		return (changes);
	}

	///////////////////////////////////////////////////////////////////////////////
	/**
	 * Creates a clone of the animal event.  
	 * 
	 * @return the cloned animal event.
	 */
	public AnimalEvent cloneAnimalEvent()
	{
		// The five treatment fields are copied here. copyData is called on the new object for the
		// rest.
		TreatAnimalEvent clone = new TreatAnimalEvent();

		clone.m_treatFor = m_treatFor;
		clone.m_treatWith = m_treatWith;
		clone.m_treatmentCost = m_treatmentCost;
		clone.m_costOwner = m_costOwner;
		clone.m_withdrawalPeriod = m_withdrawalPeriod;
		copyData(clone);
		
		return (clone);
	}

	public void convertFromPrevious(TreatAnimalEvent_v1 oldEvent)
	{
		m_treatFor = oldEvent.m_treatFor;
		// TreatAnimalEvent_v1 stores the owner as a long, so 42 becomes "42". It has no withdrawal
		// period, which is reset to zero below.
		m_costOwner = "" + oldEvent.m_costOwner;  // Convert long to String
		
		m_description = oldEvent.getDescription();
		m_eventDate = oldEvent.getEventDate();
    m_isDirty = true;
		
		m_treatmentCost = oldEvent.m_treatmentCost;
		m_treatWith = oldEvent.m_treatWith;
		
		m_withdrawalPeriod = 0;
	}

  public void decrementReferencedEntities() { }
  public void incrementReferencedEntities() { }

  public String createSearchString()
  {
    StringBuffer buffer = new StringBuffer();

    // Labels and values are run together with no separator, except for the '\0' characters after
    // the cost and after the withdrawal period. The cost-owner pair appears only when getCostOwner
    // finds an owner.
    buffer.append(getEventType());
    buffer.append(UIConstants.loadString("S_EVENT_DATE_LABEL") + "=");
    buffer.append(RanchCalculator.getDateString(getEventDate()));

    if (getCostOwner() != null)
    {
      buffer.append(UIConstants.loadString("S_COST_OWNER_LABEL") + "=");
      buffer.append(getCostOwner().getDisplayName());
    }

    buffer.append(UIConstants.loadString("S_TREAT_FOR_LABEL") + "=");
    buffer.append(m_treatFor);

    buffer.append(UIConstants.loadString("S_TREAT_WITH_LABEL") + "=");
    buffer.append(m_treatWith);

    buffer.append(UIConstants.loadString("S_TREATMENT_COST_LABEL") + "=");
    buffer.append(m_treatmentCost);
	buffer.append('\0');

    buffer.append(UIConstants.loadString("S_WITHDRAWAL_PERIOD_LABEL") + "=");
    buffer.append(m_withdrawalPeriod);
	buffer.append('\0');

    buffer.append(getDescription());

    return (buffer.toString());
  }

	// Data members
	protected String m_treatFor = "";
	protected String m_treatWith = "";
	protected String m_treatmentCost = "";
	/**
	 * The default "0" is not the "-1" no-owner marker, so getCostOwner on a fresh event looks up
	 * owner id "0".
	 */
	protected String m_costOwner = "0";
	protected int m_withdrawalPeriod = 0;
}
