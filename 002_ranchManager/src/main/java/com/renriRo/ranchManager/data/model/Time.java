package com.renriRo.ranchManager.data.model;

import com.renriRo.ranchManager.data.conduit.model.TimePDA;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;

import java.io.Serializable;

/**
 * A time of day stored as an hour and minutes.
 */
public class Time implements Serializable, RandomIOCapable, XMLSerializable
{
    /** The hour of day with the value from 0 to 23, where 0 is always midnight. */
    private int m_hour = -1;

    /** The minutes associated with the given hour within the properties. */
    private int m_minutes = 0;

    /**
     * Set only by setHour and setMinutes; the constructors and cloneTime leave it false.
     */
    private boolean m_isDirty = false;

    /**
     * Constructs a new time with the hour unset (-1) and minutes set to 0.
     */
    public Time()
    {
    }

    /**
     * Constructs a new time with the hour and minutes provided
     * by this constructor.
     * 
     * @param hour the hour value in 24 hour format.
     * @param minutes the minutes value for the hour.
     */
    public Time(int hour, int minutes)
    {
        m_hour = hour;
        m_minutes = minutes;
    }

    /**
     * Constructs a new time from the time exchanged with the handheld.
     * 
     * @param clone the time read from the handheld.
     */
    public Time(TimePDA clone)
    {
        m_hour = clone.getHour();
        m_minutes = clone.getMinutes();
    }

    /**
     * Retrieves the hour of day with the value from 0 to 23, where 0 is always midnight.
     * 
     * @return The hour of day with the value from 0 to 23, where 0 is always midnight.
     */
    public int getHour()
    {
        return m_hour;
    }
    
    /**
     * Retrieves the hour as a two digit string representation of the given properties.
     * 
     * @return The hour as a string in two digital format.
     */
    public String getHourString()
    {
        // Only one leading zero is added, so the unset hour -1 becomes "0-1".
        if(m_hour < 10)
            return "0" + m_hour;
        else
            return m_hour + "";
    }
    
    /**
     * Retrieves the hour as a two digit string representation of the hour
     * provided to this search.
     * 
     * @param hour The primitive hour value to convert to a string.
     * 
     * @return The hour as a string in two digital format.
     */
    public static String getHourString(int hour)
    {
        if(hour < 10)
            return "0" + hour;
        else
            return hour + "";
    }

    /**
     * Sets the hour of day with the value from 0 to 23, where 0 is always midnight.
     * 
     * @param value The hour of day with the value from 0 to 23, where 0 is always midnight.
     */
    public void setHour(int value)
    {
        m_isDirty = true;

        m_hour = value;
    }

    /**
     * Retrieves the minutes associated with the given hour within the properties.
     * 
     * @return The minutes associated with the given hour within the properties.
     */
    public int getMinutes()
    {
        return m_minutes;
    }
    
    /**
     * Retrieves the minutes string representation in two digital format.
     * 
     * @return The minutes string representation in two digital format.
     */
    public String getMinutesString()
    {
        if(m_minutes < 10)
            return "0" + m_minutes;
        else
            return m_minutes + "";
    }

    /**
     * Sets the minutes associated with the given hour within the properties.
     * 
     * @param value The minutes associated with the given hour within the properties.
     */
    public void setMinutes(int value)
    {
        m_isDirty = true;

        m_minutes = value;
    }

    /**
     * {@inheritDoc}
     */
    public void readObject(DataStream file) throws java.io.IOException
    {
        m_isDirty = false;

        m_hour = file.readInt();
        m_minutes = file.readInt();
    }

    /**
     * {@inheritDoc}
     */
    public void writeObject(DataStream file) throws java.io.IOException
    {
        m_isDirty = false;

        file.writeInt(m_hour);
        file.writeInt(m_minutes);
    }

    /**
     * {@inheritDoc}
     */
    public void writeXML(RMXMLFile file) throws java.io.IOException
    {
        file.writeStartToken("Time");

        // Values are written as attributes of a single Time token.
        file.writeAttribute("m_hour", m_hour + "");
        file.writeAttribute("m_minutes", m_minutes + "");

        file.writeEndToken("Time");
    }

    /**
     * {@inheritDoc}
     */
    public void readXML(RMXMLFile file) throws java.io.IOException
    {
        // Reads through the "Time" token that writeXML writes.
        String token = file.readThrough("Time");
        
        readXML(token);
    }

    /**
     * {@inheritDoc}
     */
    public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId) throws java.io.IOException
    {        
        return false;
    }

    /**
     * {@inheritDoc}
     */
    public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice) throws java.io.IOException
    {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    public void readXML(String data)
    {
        String value = RMXMLFile.getAttribute(data, "m_hour");
        
        // A missing attribute keeps the current value; a value that is not a number makes parseInt
        // throw NumberFormatException.
        if(value != null)
            m_hour = Integer.parseInt(value);
        
        value = RMXMLFile.getAttribute(data, "m_minutes");
        
        if(value != null)
            m_minutes = Integer.parseInt(value);
    }

    /**
     * This method creates and returns a clone of this Time object.
     * 
     * @return a clone of this Time object.
     */
    public Time cloneTime()
    {
        Time clone;

        clone = new Time();

        clone.m_hour = m_hour;
        clone.m_minutes = m_minutes;

        return clone;
    }

    /** 
     * {@inheritDoc} 
     */
    public boolean isDirty()
    {
        return m_isDirty;
    }
    
    /**
     * Determines if two Time objects are identical
     * to one another.
     * 
     * @param object another Time to test against.
     * 
     * @return if <code>true</code> then this Time 
     * is identical to the one passed in.
     */
    public boolean equals(Object object)
    {
        // The cast is unchecked, so null gives NullPointerException and other types give
        // ClassCastException rather than false.
        Time compareTime = (Time)object;
        
        if(m_hour != compareTime.m_hour)
            return false;
        
        if(m_minutes != compareTime.m_minutes)
            return false;
        
        return true;
    }
    
    /** 
     * {@inheritDoc} 
     */
    public int hashCode()
    {
        // Equal times give equal sums, but different times can share one; for example 1:02 and
        // 2:01 both give 3.
        return m_hour + m_minutes;
    }
    
    /**
     * Retrieves the time in string form using a twenty four hour clock.  Each
     * of the numbers use two digits.  For example one o'clock would have
     * 01:00 and noon would be 12:00.
     * 
     * @return The time in string format for a twenty four hour clock.
     */
    public String toString()
    {
        StringBuffer timeBuffer = new StringBuffer(5);
        
        String hourString = m_hour + "";
        String minutesString = m_minutes + ""; 
        
        // Pads to two digits; for example 9:05 becomes "09:05".
        for(int idx = 0; idx < (2 - hourString.length()); idx++)
            timeBuffer.append("0");
        
        timeBuffer.append(hourString);
        
        timeBuffer.append(":");
        
        for(int idx = 0; idx < (2 - minutesString.length()); idx++)
            timeBuffer.append("0");
        
        timeBuffer.append(minutesString);
        
        return timeBuffer.toString();
    }
    
    /**
     * Creates a string representation of this time with the hour counted
     * back from 24 and the minutes counted back from 60.  For example
     * 13:30 would return 11:30 from this method.
     * 
     * @return a string representation of this time with the hour counted
     * back from 24 and the minutes counted back from 60.
     */
    public String reverseToString()
    {
        StringBuffer timeBuffer = new StringBuffer(5);
        
        // Example: 13:30 gives 11:30. Minutes 0 give 60, so 13:00 becomes "11:60".
        String hourString = (24 - m_hour) + "";
        String minutesString = (60 - m_minutes) + ""; 
        
        for(int idx = 0; idx < (2 - hourString.length()); idx++)
            timeBuffer.append("0");
        
        timeBuffer.append(hourString);
        
        timeBuffer.append(":");
        
        for(int idx = 0; idx < (2 - minutesString.length()); idx++)
            timeBuffer.append("0");
        
        timeBuffer.append(minutesString);
        
        return timeBuffer.toString();
    }
    
    /**
     * Tests this time to see if the time instance passed in
     * was before or after the current time.
     * 
     * @param time a time object for comparison.
     * 
     * @return <code>true</code> if this time instance was
     * after the one passed in.
     */
    public boolean isAfter(Time time)
    {
        // Equal times count as after, so isAfter and isBefore are both true when the times match.
        if(m_hour < time.m_hour)
            return false;
        
        if(m_hour == time.m_hour)
        {
            if(m_minutes < time.m_minutes)
                return false;
        }
        
        return true;
    }

    /**
     * Tests this time to see if the time instance passed in
     * was before or after the current time.
     * 
     * @param time a time object for comparison.
     * 
     * @return <code>true</code> if this time instance was
     * before the one passed in.
     */
    public boolean isBefore(Time time)
    {
        if(m_hour > time.m_hour)
            return false;
        
        if(m_hour == time.m_hour)
        {
            if(m_minutes > time.m_minutes)
                return false;
        }
        
        return true;
    }
    
    /**
     * Calculates the number of minutes between this start time 
     * and the end time provided to this method.
     * 
     * @param endTime The time at the end of this interval.
     * 
     * @return the number of minutes between this start time 
     * and the end time provided to this method.
     */
    public int calculateDuration(Time endTime)
    {
        // Example: 08:30 to 10:00 gives 510 and 600, so 90 minutes. The result is always the
        // absolute difference, so a range past midnight gives the gap backward, not forward.
        int startMinutes = (m_hour * 60) + m_minutes;
        int endMinutes = (endTime.getHour() * 60) + endTime.getMinutes();
        
        return ((startMinutes < endMinutes) ? endMinutes - startMinutes : startMinutes - endMinutes);
    }
    
    /**
     * Calculates the number of minutes between this start time 
     * and the end time provided to this method.
     * 
     * @param startTime The time at the start of this interval.
     * @param endTime The time at the end of this interval.
     * 
     * @return the number of minutes between this start time 
     * and the end time provided to this method.
     */
    public static int calculateDuration(Time startTime, Time endTime)
    {
        int startMinutes = (startTime.getHour() * 60) + startTime.getMinutes();
        int endMinutes = (endTime.getHour() * 60) + endTime.getMinutes();
        
        return ((startMinutes < endMinutes) ? endMinutes - startMinutes : startMinutes - endMinutes);
    }

}
