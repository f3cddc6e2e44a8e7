/*
 * Holds a death event in the AnimalEvent_v1 form with only the base fields;
 * AnimalDeathEvent.convertFromPrevious copies its description and date across.
 */
package com.renriRo.ranchManager.data.sheep;

import com.renriRo.ranchManager.data.conduit.sheep.AnimalDeathEventPDA;
import com.renriRo.ranchManager.data.conduit.sheep.AnimalEventPDA;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.sheep.UIConstants;

public class AnimalDeathEvent_v1 extends AnimalEvent_v1 implements ExitHerdEvent
{
	/////////////////////////////////////////////////////////////////////////
	// Constructor
	/////////////////////////////////////////////////////////////////////////
	public AnimalDeathEvent_v1 ()
	{
	}

	/////////////////////////////////////////////////////////////////////////
	// This constructor instantiates the object using the settings in the PDA
	/////////////////////////////////////////////////////////////////////////
	public AnimalDeathEvent_v1 (AnimalEventPDA iAnimalEventPDA)
	{
		// Maps the PDA record the same way as AnimalDeathEvent: only the date and description are
		// taken, and a record of another type fails the cast.
		AnimalDeathEventPDA	armaPda = (AnimalDeathEventPDA)iAnimalEventPDA;
		
		m_eventDate = new Date (armaPda.getEventDate());
		m_description = armaPda.getDescription();
		
		m_isDirty = true;
	}

	/////////////////////////////////////////////////////////////////////////
	// getEventClassName
	/////////////////////////////////////////////////////////////////////////
	public String getEventClassName ()
	{
		// Reports AnimalDeathEvent's class name, not its own, so both forms give the same name.
		return "com.renriRo.ranchManager.data.sheep.AnimalDeathEvent";
	}
	
	/////////////////////////////////////////////////////////////////////////
	// getEventType
	/////////////////////////////////////////////////////////////////////////
	public String getEventType ()
	{
		// Shares the death event's type label.
		return UIConstants.loadString ("S_EVENT_TYPE_DIED");
	}
}
