/*
 * Describes one training session as a calendar entry for a canine animal. The constructor takes
 * the date from the training event and builds the subtext once from the animal's display name and
 * the event's training type and activity, so later edits to the animal or event do not show in
 * this entry. Title and icon are looked up from UIConstants on each call.
 */
package com.renriRo.ranchManager.data.canine.calendarEvents;

import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.data.canine.TrainAnimalEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.TransientCalendarEvent;
import com.renriRo.ranchManager.ui.canine.UIConstants;

import javax.swing.ImageIcon;

/**
 * Calendar entry for a training session; the subtext is fixed when the entry is made.
 */
public class TrainCalendarEvent extends TransientCalendarEvent
{
    public TrainCalendarEvent(CanineAnimal animal, TrainAnimalEvent event)
    {
        m_eventDate = event.getEventDate();
        String[] substitutions = new String[3];
        substitutions[0] = animal.getDisplayName();
        substitutions[1] = event.getTrainingType();
        substitutions[2] = event.getTrainingActivity();
        // Substitution order is name, training type, training activity; it must match
        // S_TRAIN_ENTRY_SUBTEXT.
        m_subtext = UIConstants.loadString("S_TRAIN_ENTRY_SUBTEXT", substitutions);
    }

    public Date getEventDate()
    {
        return m_eventDate;
    }
    
    public ImageIcon getEventIcon()
    {
        return UIConstants.loadImage("I_TRAIN_ANIMAL");
    }
    
    public String getEventSubtext()
    {
        return m_subtext;
    }
    
    public String getEventTitleText()
    {
        return UIConstants.loadString("S_TRAIN_ENTRY_LABEL");
    }

    public String getEventType()
    {
        return "Train";
    }
    
    /**
     * Both are filled once by the constructor and are not changed again by this class.
     */
    protected String m_subtext = null;
    protected Date m_eventDate = null;
}
