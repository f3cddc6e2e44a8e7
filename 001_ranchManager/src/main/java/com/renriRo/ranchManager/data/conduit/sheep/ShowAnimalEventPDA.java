/*
 * Converts a show event into a flat record for a handheld data stream and back, and copies such
 * records. constructFromEvent fills the show fields from a desktop ShowAnimalEvent. writeObjectPDA
 * then emits the event type, these fields, the date and the description in one fixed order.
 * readObjectPDA reads back only the show fields, in that same order, so the surrounding type, date
 * and description must be handled by whoever reads the stream around that call.
 */
package com.renriRo.ranchManager.data.conduit.sheep;

import com.renriRo.ranchManager.data.sheep.AnimalEvent;
import com.renriRo.ranchManager.data.sheep.ShowAnimalEvent;

import waba.io.DataStream;

public class ShowAnimalEventPDA extends AnimalEventPDA
{
	/**
	 * this only exists for cloning. This should only be called from the clone method of the derived class
	 */
	public AnimalEventPDA cloneAnimalEvent()
	{
		// Strings are assigned by reference, which works because Java strings are immutable. The
		// date is passed through cloneDate instead of being assigned directly.
		ShowAnimalEventPDA newEvent = new ShowAnimalEventPDA();
		
		newEvent.m_place = m_place;
		newEvent.m_totalEntries = m_totalEntries;
		newEvent.m_prizeMoney = m_prizeMoney;
		newEvent.m_showType = m_showType;
		newEvent.m_showClass = m_showClass;
		newEvent.m_showCost = m_showCost;
		newEvent.m_costOwner = m_costOwner;
		newEvent.m_eventDate = m_eventDate.cloneDate();
		newEvent.m_description = m_description;
		newEvent.m_eventType = m_eventType;
		
		return newEvent;
	}
	
	/**
	 * Method to aid in construction
	 * 
	 * @param initEvent The event to construct from
	 */
	protected AnimalEventPDA constructFromEvent(AnimalEvent initEvent)
	{
		// Each cast assumes initEvent is a ShowAnimalEvent; any other type throws
		// ClassCastException. Date, description and event type are not set here.
		m_place = ((ShowAnimalEvent)initEvent).getPlace();
		m_totalEntries = ((ShowAnimalEvent)initEvent).getTotalEntries();
		m_prizeMoney = ((ShowAnimalEvent)initEvent).getPrizeMoney();
		m_showType = ((ShowAnimalEvent)initEvent).getShowType();
		m_showClass = ((ShowAnimalEvent)initEvent).getShowClass();
		m_showCost = ((ShowAnimalEvent)initEvent).getShowCost();
		// A missing cost owner becomes 0. Otherwise the owner's unique id must parse as a decimal
		// long: "1042" gives 1042, while "A7" makes Long.parseLong throw NumberFormatException.
		m_costOwner = ((ShowAnimalEvent)initEvent).getCostOwner() == null ? 0 : Long.parseLong(((ShowAnimalEvent)initEvent).getCostOwner().getUniqueId());
		
		return this;
	}

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.conduit.sheep.AnimalEventPDA#writeObjectPDA(waba.io.DataStream)
	 */
	public boolean writeObjectPDA(DataStream dataStream)
	{
		// The type is written first but readObjectPDA does not read it back, so a reader must take
		// it off the stream before calling readObjectPDA. The date and description come after the
		// show fields.
		dataStream.writeString(m_eventType);
		dataStream.writeString(m_place);
		dataStream.writeString(m_totalEntries);
		dataStream.writeString(m_prizeMoney);
		dataStream.writeString(m_showType);
		dataStream.writeString(m_showClass);
		dataStream.writeString(m_showCost);
		dataStream.writeLong(m_costOwner);
		m_eventDate.writeObjectPDA(dataStream);
		dataStream.writeString(m_description);
		
		return true;
	}

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.conduit.sheep.AnimalEventPDA#readObjectPDA(waba.io.DataStream)
	 */
	public boolean readObjectPDA(DataStream dataStream)
	{
		// Must follow writeObjectPDA exactly: six strings, then the owner as a long. All the
		// fields are strings except the owner, so swapping two readString calls would exchange
		// values without any error.
		m_place = dataStream.readString();
		m_totalEntries = dataStream.readString();
		m_prizeMoney = dataStream.readString();
		m_showType = dataStream.readString();
		m_showClass = dataStream.readString();
		m_showCost = dataStream.readString();
		m_costOwner = dataStream.readLong();
		
		return true;
	}

	public String m_place = "";
	public String m_totalEntries = "";
	public String m_prizeMoney = "";
	public String m_showCost = "";
	public String m_showType = "";
	public String m_showClass = "";
	/**
	 * 0 stands for no cost owner, matching the null case in constructFromEvent.
	 */
	public long m_costOwner = 0;
}
