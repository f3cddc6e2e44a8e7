/*
 * Holds a lambing event in the older record layout. It is built either empty or from an
 * AnimalEventPDA, and it adds one offspring id to the base event data. The stream layout is the
 * base event fields followed by that id as a long, so readObject and writeObject must keep the
 * same order.
 */
package com.renriRo.ranchManager.data.sheep;

import com.renriRo.ranchManager.data.conduit.RMConduitConfiguration;
import com.renriRo.ranchManager.data.conduit.sheep.AnimalLambedEventPDA;
import com.renriRo.ranchManager.data.conduit.sheep.AnimalEventPDA;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.sheep.UIConstants;

import java.io.IOException;

public class AnimalLambedEvent_v1 extends AnimalEvent_v1 {
	/**
	 * Stays -1 unless a stream read or the converting constructor sets it.
	 */
	protected long m_calfId = -1;
	
	public AnimalLambedEvent_v1() {
		super();
	}

	public AnimalLambedEvent_v1(AnimalEventPDA event) {
		// The cast throws ClassCastException when the event is not an AnimalLambedEventPDA.
		AnimalLambedEventPDA lEvent = (AnimalLambedEventPDA)event;
		m_eventDate = new Date(lEvent.getEventDate());
		m_description = lEvent.getDescription();
		m_isDirty = true;
		m_calfId = lEvent.m_calfId;
		// An id below -1 is swapped for its sheep hash entry; a missing entry throws on unboxing.
		if (m_calfId < -1)
			m_calfId = ((Long)RMConduitConfiguration.m_sheepHash.get("" +  m_calfId)).longValue();
	}
	
	public String getEventClassName() {
		return ("com.renriRo.ranchManager.data.sheep.AnimalLambedEvent");
	}
	
	public String getEventType() {
		return (UIConstants.loadString("S_EVENT_TYPE_CALVED"));
	}
	
	public void readObject(DataStream pFile) throws IOException {
		super.readObject(pFile);
		// Read after the base fields, matching the order writeObject uses.
		m_calfId = pFile.readLong();
	}
	
	public void writeObject(DataStream pFile) throws IOException {
		super.writeObject(pFile);
		pFile.writeLong(m_calfId);
	}
}
