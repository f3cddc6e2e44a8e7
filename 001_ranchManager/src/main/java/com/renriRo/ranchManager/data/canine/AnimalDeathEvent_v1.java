/*
 * Keeps the older form of a death event with only the base fields. It is built from a handheld
 * record and reports AnimalDeathEvent's class name instead of its own.
 */
package com.renriRo.ranchManager.data.canine;

import com.renriRo.ranchManager.data.conduit.canine.AnimalDeathEventPDA;
import com.renriRo.ranchManager.data.conduit.canine.AnimalEventPDA;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.canine.UIConstants;

public class AnimalDeathEvent_v1 extends AnimalEvent_v1 implements ExitHerdEvent
{
	public AnimalDeathEvent_v1()
	{
	}

	public AnimalDeathEvent_v1(AnimalEventPDA event)
	{
		AnimalDeathEventPDA pdaVersion = (AnimalDeathEventPDA)event;
		this.m_eventDate = new Date(pdaVersion.getEventDate());
		this.m_description = pdaVersion.getDescription();
		
		// Marks the new event as changed.
		this.m_isDirty = true;
	}

	public String getEventClassName()
	{
		return "com.renriRo.ranchManager.data.canine.AnimalDeathEvent";
	}
	
	public String getEventType()
	{
		return UIConstants.loadString("S_EVENT_TYPE_DIED");
	}
}
