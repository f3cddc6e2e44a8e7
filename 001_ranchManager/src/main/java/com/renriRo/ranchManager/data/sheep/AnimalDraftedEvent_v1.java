/*
 * Records that an animal was drafted, in an older record layout that stores a calf database key as
 * a long. It is built either empty or from a handheld PDA event. It is stored through the base
 * class's date and description stream, followed by the calf key. readObject and writeObject call
 * the base class first and then handle the long, so the two must keep the same field order.
 */
package com.renriRo.ranchManager.data.sheep;

import com.renriRo.ranchManager.data.conduit.RMConduitConfiguration;
import com.renriRo.ranchManager.data.conduit.sheep.AnimalDraftedEventPDA;
import com.renriRo.ranchManager.data.conduit.sheep.AnimalEventPDA;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.sheep.UIConstants;

import java.io.IOException;

public class AnimalDraftedEvent_v1 extends AnimalEvent_v1
{
	/////////////////////////////////////////////////////////////////////////
	// Constructor
	/////////////////////////////////////////////////////////////////////////
	public AnimalDraftedEvent_v1 ()
	{
	}

	/////////////////////////////////////////////////////////////////////////
	// This constructor instantiates the object using the settings in the PDA
	/////////////////////////////////////////////////////////////////////////
	public AnimalDraftedEvent_v1 (AnimalEventPDA iAnimalEventPDA)
	{
		// The cast throws ClassCastException if a different PDA event subtype is passed in.
		AnimalDraftedEventPDA	armaPda = (AnimalDraftedEventPDA)iAnimalEventPDA;
		
		m_eventDate = new Date (armaPda.getEventDate());
		m_description = armaPda.getDescription();
		
		// A record built from a PDA event is new data, so it is marked dirty to be saved.
		m_isDirty = true;

		// Ids below -1 are temporary handheld ids, mapped through m_sheepHash; a missing entry
		// makes the unboxing throw NullPointerException.
		m_calfId = armaPda.m_calfId;
		// -1 means no calf. For example, an id of -5 is looked up under the string key "-5".
		if (m_calfId < -1)
		{
			Long	tempLong	= (Long)RMConduitConfiguration.m_sheepHash.get(m_calfId+"");
			m_calfId = tempLong;
		}
		
	}

	/////////////////////////////////////////////////////////////////////////
	// getEventClassName
	/////////////////////////////////////////////////////////////////////////
	public String getEventClassName ()
	{
		// Returns the class name without the _v1 suffix.
		return "com.renriRo.ranchManager.data.sheep.AnimalDraftedEvent";
	}
	
	/////////////////////////////////////////////////////////////////////////
	// getEventType
	/////////////////////////////////////////////////////////////////////////
	public String getEventType ()
	{
		// The label is loaded from the UI string table on each call.
		return UIConstants.loadString ("S_EVENT_TYPE_DRAFTED");
	}

	public Date	getEventDate	()
	{	
		// Reports the date set when the event was recorded.
		return m_eventDate;
	}

	/////////////////////////////////////////////////////////////////////////
	// readObject
	/////////////////////////////////////////////////////////////////////////
	public void readObject(DataStream stream) throws IOException
	{
		super.readObject (stream);
		// The calf key follows the base fields, matching the order used by writeObject.
		m_calfId = stream.readLong ();
	}

	/////////////////////////////////////////////////////////////////////////
	// writeObject
	/////////////////////////////////////////////////////////////////////////
	public void writeObject(DataStream stream) throws IOException
	{
		super.writeObject (stream);
		stream.writeLong (m_calfId);
	}

	/**
	 * -1 means no calf is linked.
	 */
	protected long	m_calfId				=	-1;		// database key


}
