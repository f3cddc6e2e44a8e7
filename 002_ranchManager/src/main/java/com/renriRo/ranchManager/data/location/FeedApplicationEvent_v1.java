package com.renriRo.ranchManager.data.location;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.ui.location.UIConstants;

import java.io.IOException;

/**
 * Earlier format of feed application events, with numeric ids: feed type, units and quantity on
 * top of the shared date, description and cost fields. It is only read and converted to
 * FeedApplicationEvent.
 */
public class FeedApplicationEvent_v1 extends FencedLocationEvent_v1
{
	/**
	 * Shared fields are copied by the base class first, then the feed fields.
	 */
	public FencedLocationEvent_v1 cloneFencedLocationEvent()
	{
		FeedApplicationEvent_v1 clone = new FeedApplicationEvent_v1();
		super.copyData(clone);
		clone.m_feedType = m_feedType;
		clone.m_feedUnits = m_feedUnits;
		clone.m_quantity = m_quantity;
		return clone;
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
	/**
	 * Nothing is counted for this format, since it is only read and then converted.
	 */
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
	 * Feed fields follow the base fields in the binary layout: UTF feed type, UTF units, double
	 * quantity.
	 */
	public void readObject(DataStream file) throws IOException
	{
		super.readObject(file);
		m_feedType = file.readUTF();
		m_feedUnits = file.readUTF();
		m_quantity = file.readDouble();
	}
	/**
	 * Same order as readObject: base fields, feed type, units, then quantity. Any change here
	 * leaves stored data unreadable by readObject.
	 */
	public void writeObject(DataStream file) throws IOException
	{
		super.writeObject(file);
		file.writeUTF(m_feedType);
		file.writeUTF(m_feedUnits);
		file.writeDouble(m_quantity);
	}
	/**
	 * Empty strings rather than null, so a new object's fields can be written with writeUTF.
	 */
	protected String m_feedType = "";
	protected String m_feedUnits = "";
	protected double m_quantity = 0;
}
