/*
 * Holds a swine show event's place, entry count, prize money, show type, class and cost as
 * strings, plus a numeric cost-owner id. constructFromEvent fills these fields from a
 * ShowAnimalEvent. writeObjectPDA writes the event type, the show fields, the date and the
 * description to a DataStream. readObjectPDA reads back only the show fields, in the order they
 * follow the event type.
 */
package com.renriRo.ranchManager.data.conduit.swine;

import com.renriRo.ranchManager.data.swine.AnimalEvent;
import com.renriRo.ranchManager.data.swine.ShowAnimalEvent;

import waba.io.DataStream;

public class ShowAnimalEventPDA extends AnimalEventPDA
{

	/**
	 * Strings are immutable, so they can be shared with the copy; the date goes through
	 * cloneDate() instead of copying the reference.
	 */
	public AnimalEventPDA cloneAnimalEvent()
	{
		ShowAnimalEventPDA cloneObj = new ShowAnimalEventPDA();
		
		cloneObj.m_place = this.m_place;
		cloneObj.m_totalEntries = this.m_totalEntries;
		cloneObj.m_prizeMoney = this.m_prizeMoney;
		cloneObj.m_showType = this.m_showType;
		cloneObj.m_showClass = this.m_showClass;
		cloneObj.m_showCost  = this.m_showCost;
		cloneObj.m_costOwner = this.m_costOwner;
		cloneObj.m_eventDate = m_eventDate.cloneDate();
		cloneObj.m_description = this.m_description;
		cloneObj.m_eventType = this.m_eventType;
		
		return cloneObj;
	}

	 /**
	  * The field order here is the stream format, and readObjectPDA must match it. The event type
	  * is written first, ahead of the show fields.
	  */
	 public boolean writeObjectPDA(DataStream file)
	 {
	 	file.writeString(m_eventType);
	 	file.writeString(m_place);
		file.writeString(m_totalEntries);
		file.writeString(m_prizeMoney);
		file.writeString(m_showType);
		file.writeString(m_showClass);
		file.writeString(m_showCost);
		file.writeLong(m_costOwner);
		m_eventDate.writeObjectPDA(file);
		file.writeString(m_description);
		return true;
	 }


	 /**
	  * Reads from m_place through m_costOwner and leaves m_eventType, m_eventDate and
	  * m_description unchanged.
	  */
	 public boolean readObjectPDA(DataStream file)
	 {
		 m_place = file.readString();
		 m_totalEntries = file.readString();
		 m_prizeMoney = file.readString();
		 m_showType = file.readString();
		 m_showClass = file.readString();
		 m_showCost = file.readString();
		 m_costOwner = file.readLong();
		 return true;
	 }
	 
	 /**
	  * Throws ClassCastException unless eventObj is a ShowAnimalEvent, and returns this so the
	  * call can be chained.
	  */
	 protected AnimalEventPDA constructFromEvent(AnimalEvent eventObj)
	 {
	 	m_place = ((ShowAnimalEvent) eventObj).getPlace();
	 	m_totalEntries = ((ShowAnimalEvent) eventObj).getTotalEntries();
	 	m_prizeMoney = ((ShowAnimalEvent) eventObj).getPrizeMoney();
	 	m_showType = ((ShowAnimalEvent) eventObj).getShowType();
		m_showClass = ((ShowAnimalEvent) eventObj).getShowClass();
		m_showCost = ((ShowAnimalEvent) eventObj).getShowCost();
		// A null cost owner becomes 0. Otherwise the owner's unique id must parse as a long, or
		// NumberFormatException is thrown.
		m_costOwner = ((ShowAnimalEvent) eventObj).getCostOwner() == null ? 0 :
						   Long.parseLong(((ShowAnimalEvent) eventObj).getCostOwner().getUniqueId());

	 	return this;
	 }
	 
	 
	 public String m_place = "";
	 public String m_totalEntries = "";
	 public String m_prizeMoney = "";
	 public String m_showCost = "";
	 public String m_showType = "";
	 public String m_showClass = "";
	 public long m_costOwner = 0;
	 
	 
}  // End class ShowAnimalEventPDA
