/*
 * Describes one treatment as a calendar entry for a canine animal. Date and subtext are fixed at
 * construction from the treat event and the animal, while title and icon are looked up from
 * UIConstants on each call.
 */
package com.renriRo.ranchManager.data.canine.calendarEvents;

import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.data.canine.TreatAnimalEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.TransientCalendarEvent;
import com.renriRo.ranchManager.ui.canine.UIConstants;

import javax.swing.ImageIcon;

public class TreatCalendarEvent extends TransientCalendarEvent
{
    public TreatCalendarEvent(CanineAnimal animal, TreatAnimalEvent event)
    {
        m_eventDate = event.getEventDate();
        String[] substitutions = new String[3];
        substitutions[0] = animal.getDisplayName();
        substitutions[1] = event.getTreatFor();
        substitutions[2] = event.getTreatWith();
        // Substitution order is display name, getTreatFor, then getTreatWith, and it must match
        // the placeholders of S_TREAT_ENTRY_SUBTEXT.
        m_subtext = UIConstants.loadString("S_TREAT_ENTRY_SUBTEXT", substitutions);
    }

    public Date getEventDate()
    {
        return m_eventDate;
    }
    
    public ImageIcon getEventIcon()
    {
        return UIConstants.loadImage("I_TREAT_ANIMAL");
    }
    
    public String getEventSubtext()
    {
        return m_subtext;
    }
    
    public String getEventTitleText()
    {
        return UIConstants.loadString("S_TREAT_ENTRY_LABEL");
    }

    public String getEventType()
    {
        return "Treat";
    }
    
    protected String m_subtext = null;
    protected Date m_eventDate = null;
}
