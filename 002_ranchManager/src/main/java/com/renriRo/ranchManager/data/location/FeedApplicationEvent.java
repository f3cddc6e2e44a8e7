/*
 * Records one feeding of a fenced location: a feed type, units and quantity added to the date,
 * description, cost and cost-owner fields kept by FencedLocationEvent. Binary persistence handles
 * the base fields first and then appends the three feed fields. XML nests the event inside a
 * FencedLocationEvent wrapper whose m_eventType attribute names it. convertFromPrevious builds
 * this form from a FeedApplicationEvent_v1, and removeReferences swaps in a replacement cost
 * owner.
 */
package com.renriRo.ranchManager.data.location;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.location.UIConstants;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class FeedApplicationEvent extends FencedLocationEvent
{
	public void setFeedType(String value)
	{
		m_feedType = value;
		m_isDirty = true;
	}
	public String getFeedType()
	{
		return m_feedType;
	}
	public void setFeedUnits(String value)
	{
		m_feedUnits = value;
		m_isDirty = true;
	}
	public String getFeedUnits()
	{
		return m_feedUnits;
	}
	public void setQuantity(double value)
	{
		m_quantity = value;
		m_isDirty = true;
	}
	public double getQuantity()
	{
		return m_quantity;
	}
	/**
	 * Divides the parsed total cost by the quantity and formats the result with at most two
	 * decimals; for example, cost "10" and quantity 3 give 3.333…, shown as "3.33" in an English
	 * default locale. Any exception, such as one from an empty or non-numeric cost string, makes
	 * the method return an empty string instead of throwing.
	 */
	public String getCostPerUnit()
	{
		try
		{
			NumberFormat numberFormat = DecimalFormat.getNumberInstance();
			numberFormat.setMaximumFractionDigits(2);
			double totalCost = Double.parseDouble(m_cost);
			double costPerUnit = (totalCost / m_quantity);
			return numberFormat.format(costPerUnit);
		}
		catch(Throwable exc)
		{
			return "";
		}
	}
	public FencedLocationEvent cloneFencedLocationEvent()
	{
		FeedApplicationEvent clone = new FeedApplicationEvent();
		super.copyData(clone);
		clone.m_feedType = m_feedType;
		clone.m_feedUnits = m_feedUnits;
		clone.m_quantity = m_quantity;
		return clone;
	}
	public void convertFromPrevious(FeedApplicationEvent_v1 v1)
	{
		m_feedType = v1.m_feedType;
		m_feedUnits = v1.m_feedUnits;
		m_quantity = v1.m_quantity;
		super.convertFromPrevious((FencedLocationEvent_v1)v1);
		// Marked dirty after the base class has remapped the ids, so the converted event counts as
		// changed until it is next written.
		m_isDirty = true;
	}
	public String getEditorClassName()
	{
		return "com.renriRo.ranchManager.ui.location.editor.eventEditor.FeedApplicationEventEditor";
	}
	public String getEventClassName()
	{
		return this.getClass().getName();
	}
	public String getEventType()
	{
		return UIConstants.loadString("S_EVENT_TYPE_FEED");
	}
	public void incrementReferencedEntities()
	{
	}
	public void decrementReferencedEntities()
	{
	}
	public String createSearchString()
	{
		return "";
	}
	/**
	 * After the base fields come feed type, units and quantity, the same order writeObject uses;
	 * changing one side without the other misreads existing records.
	 */
	public void readObject(DataStream file) throws IOException
	{
		super.readObject(file);
		m_feedType = file.readUTF();
		m_feedUnits = file.readUTF();
		m_quantity = file.readDouble();
	}
	public void writeObject(DataStream file) throws IOException
	{
		super.writeObject(file);
		file.writeUTF(m_feedType);
		file.writeUTF(m_feedUnits);
		file.writeDouble(m_quantity);
	}
	public void writeXML(RMXMLFile file) throws IOException
	{
		//  A Feed Application is handled slightly different, it is a wrapper around a FencedLocationEvent
		//  so we write two objects (same way the UI handles everything). We will write the wrapper then
		//  continue.
		
		//  Method Preamble
		file.writeStartToken("FencedLocationEvent");
		
		//  write the attributes for the Event wrapper
		file.writeAttrStart();
		// The wrapper carries only the concrete type name; all base and feed attributes go on the
		// inner element.
		file.writeAttribute("m_eventType", "FeedApplicationEvent");
		file.writeAttrEnd();

		file.writeStartToken("FeedApplicationEvent");
		file.writeAttrStart();
		file.writeAttribute("m_uniqueId", m_uniqueId);
		file.writeAttribute("m_eventDate", m_eventDate);
		file.writeAttribute("m_description", m_description);
		file.writeAttribute("m_cost", m_cost);
		file.writeAttribute("m_costOwner", m_costOwner);
		file.writeAttribute("m_costAllocation", m_costAllocation);
		file.writeAttribute("m_feedType", m_feedType);
		file.writeAttribute("m_feedUnits", m_feedUnits);
		file.writeAttribute("m_quantity", m_quantity);
		file.writeAttrEnd();

		file.writeEndToken("FeedApplicationEvent");

		file.writeEndToken("FencedLocationEvent");
	}
	public void readXML(RMXMLFile file) throws IOException
	{
		// Reads through the outer wrapper token, so the text handed on includes the nested
		// FeedApplicationEvent attributes.
		readXML(file.readThrough("FencedLocationEvent"));
	}
	public void readXML(String data)
	{
		//  reads the base class attributes together with our own from the wrapper data
		m_uniqueId = RMXMLFile.getIDAttribute(data, "m_uniqueId");
		// The date is handed over as the existing object instead of being assigned from a return
		// value, unlike every other field here.
		RMXMLFile.getAttribute(data, "m_eventDate", m_eventDate);
		m_description = RMXMLFile.getStringAttribute(data, "m_description");
		m_cost = RMXMLFile.getStringAttribute(data, "m_cost");
		m_costOwner = RMXMLFile.getIDAttribute(data, "m_costOwner");
		m_costAllocation = RMXMLFile.getIntAttribute(data, "m_costAllocation");
		m_feedType = RMXMLFile.getStringAttribute(data, "m_feedType");
		m_feedUnits = RMXMLFile.getStringAttribute(data, "m_feedUnits");
		m_quantity = RMXMLFile.getDoubleAttribute(data, "m_quantity");
	}

	@Override
	public boolean processChangesXML(RMXMLFile file, String incomingDevice,
			String incomingObjectId) throws IOException {
		return false;
	}

	@Override
	public boolean writeChangesXML(RMXMLFile file, long synchStamp,
			String targetDevice) throws IOException {
		return false;
	}
	public boolean removeReferences(String sourceCategoryId, String entityId, 
			String replacementId) throws EntityValidationException
	{
		boolean changes = false;
		// Only an owner-category reference that matches the current cost owner is rewritten; any
		// other source leaves the event untouched and the method returns false.
		if(sourceCategoryId.equals("OwnerCategory") &&
			m_costOwner.equals(entityId))
		{
			setCostOwner(replacementId);
			Owner replacementOwner = getCostOwner();
			// An unmanaged replacement owner is marked managed and stored back through the owner
			// category, so the owner now referenced here is managed.
			if(!replacementOwner.isManaged())
			{
				replacementOwner.setManaged(true);
				RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").updateEntity(replacementOwner);
			}
			changes = true;
		}
		return changes;
	}
	protected String m_feedType = "";
	protected String m_feedUnits = "";
	protected double m_quantity = 0;
}
