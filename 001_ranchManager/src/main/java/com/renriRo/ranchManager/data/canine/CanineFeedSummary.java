/*
 * Wraps one feed application event so a feed rollup can read its date, feed type, units, quantity
 * and cost, and group events by a key built from them.
 */
package com.renriRo.ranchManager.data.canine;

import com.renriRo.ranchManager.data.location.FeedApplicationEvent;
import com.renriRo.ranchManager.data.location.FeedSummary;
import com.renriRo.ranchManager.data.model.Date;

/**
 * Class that holds commonality for feed rollup details.
 *
 */
public class CanineFeedSummary extends FeedSummary {
    public CanineFeedSummary(FeedApplicationEvent event) {
        m_event = event;
    }

    public Date getDate() {
        return m_event.getEventDate();
    }

    public String getFeedType() {
        return m_event.getFeedType();
    }

    public double getQuantity() {
        double result = 0.0;
        // Any failure while reading the quantity, a null event included, gives 0.0 instead of
        // propagating.
        try {
            result = m_event.getQuantity(); 
        }catch (Throwable exc) {
            result = 0.0;
        }

        return result;
    }

    public String getUnits() {
        return m_event.getFeedUnits();
    }

    public double getCost() {
        double result = 0;
        // The cost is text on the event; a null, blank or non-numeric value parses to 0, so
        // "12.50" gives 12.5 and "abc" gives 0.
        try{
            result = Double.parseDouble(m_event.getCost());
        }catch (Throwable exc) {
            result = 0;
        }
        return result;
    }

    public String getLocation() {
        return null;
    }

    public double getResidentCountForEvent() {
        return 1;
    }

    public void setEvent(FeedApplicationEvent value) {
        m_event = value;
    }

    public String getUniqueId() {
        return m_uniqueId;
    }

    public String getRollupKey() {
        // Joins year, month, feed type, units and location with dashes; location is always null
        // here, so the key ends in "-null".
        StringBuffer buffer = new StringBuffer().append(getDate().getYear()).append("-").append(getDate().getMonth());
        buffer.append("-");
        buffer.append(getFeedType());
        buffer.append("-");
        buffer.append(getUnits());
        buffer.append("-");
        buffer.append(getLocation());
        return buffer.toString();
        
    }
}
