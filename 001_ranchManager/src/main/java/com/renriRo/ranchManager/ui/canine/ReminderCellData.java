package com.renriRo.ranchManager.ui.canine;

import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.data.canine.ReminderEvent;
import com.renriRo.ranchManager.utils.RanchCalculator;

/**
 * <CODE>ReminderCellData</CODE> is information displayed in a cell.
 */
public class ReminderCellData
{
    /**
     * Store reminder info for retrieval.
     * @param animal - Related animal.
     * @param event - reminder event.
     */
    public ReminderCellData(CanineAnimal animal, ReminderEvent event)
    {
        // Both references are stored as given. toString dereferences both, so neither may be null
        // when the key is built.
        m_reminder = event;
        m_animal = animal;
    }
    /**
     * Returns unique key for the cell as a string.
     * @return Unique key as a string.
     */
    public String toString()
    {
        // The key joins the due date as YYYYMMDD, the subject, the numeric value of the display
        // name and the unique id, so equal reminders on different animals still give distinct
        // keys.
        return (String.valueOf(m_reminder.getEventDate().getYYYYMMDD()) + 
                m_reminder.getSubject() + 
                RanchCalculator.getNumericValue(m_animal.getUniqueDisplayName()) +
                m_animal.getUniqueId());
    }
/////////////////////////////// Public Data //////////////////////////////////
    public ReminderEvent m_reminder = null;
    /**
     * These fields are public and are read directly by ReminderCell, so renaming them affects that
     * class too.
     */
    public CanineAnimal m_animal = null;
}
