/*
 * Pairs a reminder with its animal and renders both as one string. The string joins, with no
 * separators, the event date in YYYYMMDD form, the subject, the numeric value of the animal's
 * display name and the animal's unique id.
 */
package com.renriRo.ranchManager.ui.sheep;

import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.data.sheep.ReminderEvent;
import com.renriRo.ranchManager.utils.RanchCalculator;

public class ReminderCellData
{
	public ReminderCellData(SheepAnimal animal, ReminderEvent reminder)
	{
		m_reminder = reminder;
		m_animal = animal;
	}
	
	public String toString()
	{
		return m_reminder.getEventDate().getYYYYMMDD()+m_reminder.getSubject()+
			   RanchCalculator.getNumericValue(m_animal.getUniqueDisplayName())+
			   m_animal.getUniqueId();
	}

  	public ReminderEvent m_reminder;
  	public SheepAnimal m_animal;
}
