/*
 * Holds a show event's fields for the PDA: place, entry count, prize money, show type, class, cost
 * and the cost owner's numeric ID. These fields move to and from a Waba DataStream.
 * constructFromEvent fills them from a ShowAnimalEvent. cloneAnimalEvent copies them along with
 * the inherited date, description and type. writeObjectPDA writes the event type, then the show
 * fields, date and description. readObjectPDA reads back only the show fields, so its order must
 * match the order writeObjectPDA uses after the event type.
 */
package com.renriRo.ranchManager.data.conduit.beef;

import com.renriRo.ranchManager.data.beef.AnimalEvent;
import com.renriRo.ranchManager.data.beef.ShowAnimalEvent;

import waba.io.DataStream;

/**
 * PDA version of the ShowAnimalEvent
 */
public class ShowAnimalEventPDA extends AnimalEventPDA
{
	public String m_place = "";
	public String m_totalEntries = "";
	public String m_prizeMoney = "";
	public String m_showType = "";
	public String m_showClass = "";
	public String m_showCost = "";
	/**
	 * ID of the cost owner; 0 when the source event has no cost owner.
	 */
	public long m_costOwner = 0;

	public ShowAnimalEventPDA()
	{
		super();
	}

	public AnimalEventPDA cloneAnimalEvent()
	{
		ShowAnimalEventPDA cloned = new ShowAnimalEventPDA();
		cloned.m_place = m_place;
		cloned.m_totalEntries = m_totalEntries;
		cloned.m_prizeMoney = m_prizeMoney;
		cloned.m_showType = m_showType;
		cloned.m_showClass = m_showClass;
		cloned.m_showCost = m_showCost;
		cloned.m_costOwner = m_costOwner;
		// AnimalEventPDA fields
		cloned.m_eventDate = m_eventDate.cloneDate();
		cloned.m_description = m_description;
		cloned.m_eventType = m_eventType;
		return cloned;
	}

	public boolean writeObjectPDA(DataStream ds)
	{
		ds.writeString(m_eventType);
		ds.writeString(m_place);
		ds.writeString(m_totalEntries);
		ds.writeString(m_prizeMoney);
		ds.writeString(m_showType);
		ds.writeString(m_showClass);
		ds.writeString(m_showCost);
		ds.writeLong(m_costOwner);
		m_eventDate.writeObjectPDA(ds);
		ds.writeString(m_description);
		return true;
	}

	public boolean readObjectPDA(DataStream ds)
	{
		m_place = ds.readString();
		m_totalEntries = ds.readString();
		m_prizeMoney = ds.readString();
		m_showType = ds.readString();
		m_showClass = ds.readString();
		m_showCost = ds.readString();
		m_costOwner = ds.readLong();
		return true;
	}

	protected AnimalEventPDA constructFromEvent(AnimalEvent animalEvent)
	{
		// Sets only the show-specific fields from the event; the inherited date, description and
		// type are not touched here.
		m_place = ((ShowAnimalEvent)animalEvent).getPlace();
		m_totalEntries = ((ShowAnimalEvent)animalEvent).getTotalEntries();
		m_prizeMoney = ((ShowAnimalEvent)animalEvent).getPrizeMoney();
		m_showType = ((ShowAnimalEvent)animalEvent).getShowType();
		m_showClass = ((ShowAnimalEvent)animalEvent).getShowClass();
		m_showCost = ((ShowAnimalEvent)animalEvent).getShowCost();
		// Casts to ShowAnimalEvent, so any other event type throws ClassCastException. The owner's
		// unique ID string is parsed as a long, so "42" gives 42, and a non-numeric ID throws
		// NumberFormatException.
		m_costOwner = (((ShowAnimalEvent)animalEvent).getCostOwner() == null) ? 0 : Long.parseLong(((ShowAnimalEvent)animalEvent).getCostOwner().getUniqueId());
		return this;
	}

} // end ShowAnimalEventPDA
