/*
 * Builds a calendar entry for an animal sale from a SaleEvent. It copies the sale date and builds
 * the subtext from the animal name, buyer name and price through the "S_SELL_ENTRY_SUBTEXT" string
 * template, all at construction. The getters then hand the calendar that date and subtext, plus a
 * fixed icon, title and type.
 */
package com.renriRo.ranchManager.data.swine.calendarEvents;

import com.renriRo.ranchManager.data.swine.SwineAnimal;
import com.renriRo.ranchManager.data.swine.SaleEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.TransientCalendarEvent;
import com.renriRo.ranchManager.ui.swine.UIConstants;

import javax.swing.ImageIcon;

public class SellCalendarEvent extends TransientCalendarEvent
{
    public SellCalendarEvent(SwineAnimal animal, SaleEvent event)
    {
        m_eventDate = event.getEventDate();
        String[] substitutions = new String[3];
        substitutions[0] = animal.getDisplayName();
        // A sale with no buyer shows "unknown" in place of the buyer's display name.
        substitutions[1] = event.getBuyer() != null ? event.getBuyer().getDisplayName() : "unknown";
        substitutions[2] = event.getSalePrice();
        // The subtext is built once here, so later edits to the animal or sale do not change it.
        m_subtext = UIConstants.loadString("S_SELL_ENTRY_SUBTEXT", substitutions);
    }
    
    public Date getEventDate()
    {
        return m_eventDate;
    }
    
    public ImageIcon getEventIcon()
    {
        return UIConstants.loadImage("I_SELL");
    }
    
    public String getEventSubtext()
    {
        return m_subtext;
    }
    
    public String getEventTitleText()
    {
        return UIConstants.loadString("S_SELL_ENTRY_LABEL");
    }
    
    public String getEventType()
    {
        return "Sell";
    }
    
    protected String m_subtext = null;
    protected Date m_eventDate = null;
}
