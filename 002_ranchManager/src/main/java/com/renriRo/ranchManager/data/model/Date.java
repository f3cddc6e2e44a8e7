/*
 * Holds a calendar date as separate year, month (1–12) and day integers, which can be built from a
 * delimited string, a DatePDA, or today's date. It reads and writes the three ints as binary and
 * as XML attributes, compares dates field by field, and formats them with zero padding. The
 * setters and initializeToToday set the dirty flag, and the binary read and write clear it.
 */
package com.renriRo.ranchManager.data.model;

import com.renriRo.ranchManager.data.conduit.model.DatePDA;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.main.UIMainConstants;

import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

/**
 * Provides a single point maintainence state to a date 
 */
public class Date implements RandomIOCapable,XMLSerializable {

    // Might want to store string representation of date,
    // but that would greatly increase the memory and file storage
    // requirements.

    public Date() {
    }

    public Date( String date, String format ) {

        try {

            // Delimiters are returned as tokens, so each nextElement call between fields skips one
            // '/' or '-'.
            StringTokenizer s = new StringTokenizer( date, "/-", true );
            String d = "";
            String m = "";
            String y = "";

            // The format is compared with the localized format strings. Any other value falls
            // through to year-month-day order.
            if ( format.equals( UIMainConstants.loadString( "S_DATE_FMT_DDMMYYYY" ) ) ) {

                
                // For example, "05/07/2024" gives d="05", m="07" and y="2024", and after the zero
                // strip this yields day 5, month 7, year 2024.
                d = s.nextToken();
                s.nextElement();
                m = s.nextToken();
                s.nextElement();
                y = s.nextToken();

            } else if ( format.equals( UIMainConstants.loadString( "S_DATE_FMT_MMDDYYYY" ) ) ) {


                m = s.nextToken();
                s.nextElement();
                d = s.nextToken();
                s.nextElement();
                y = s.nextToken();

            } else   {


                y = s.nextToken();
                s.nextElement();
                m = s.nextToken();
                s.nextElement();
                d = s.nextToken();
            }

            // Strip a single leading zero from day and month
            if ( d.length() > 1 && d.charAt(0) == '0') {
                d = d.substring( 1 );
            }

            if ( m.length() > 1 && m.charAt(0) == '0') {
                m = m.substring( 1 );
            }
            // A failure here or in the tokenizer is swallowed by the catch. Fields assigned before
            // the failure keep their new values, and the rest keep their defaults.
            m_day   = Integer.parseInt( d );
            m_month = Integer.parseInt( m );
            m_year  = Integer.parseInt( y );
        } catch (Throwable t) {

        }
        
    }
    
    public Date(DatePDA clone) {
        m_day   = clone.getDay();
        m_month = clone.getMonth();
        m_year  = clone.getYear();
    }
    
    /**
     * When false, the date keeps the defaults 0-1-1.
     */
    public Date(boolean initToToday) {
        if (initToToday) {
            initializeToToday();
        }
    }

    public int getYear() {
        return m_year;
    }

    public void setYear(int year) {
        m_isDirty= true;
        m_year = year;
    }

    /**
     * 
     * @return month 1 - 12
     */
    public int getMonth() {
        return m_month;
    }

    /**
     * 
     * @param month month January is 1
     */
    public void setMonth(int month) {
        m_isDirty = true;
        m_month = month;
    }

    public int getDay() {
        return m_day;
    }

    public void setDay(int day) {
        m_isDirty = true;
        m_day = day;
    }
    
    public void initializeToToday() {
        m_isDirty = true;
        GregorianCalendar calendar = new GregorianCalendar();
        m_day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, so January comes back as 0 and is stored as 1.
        m_month = calendar.get(Calendar.MONTH) + 1;
        m_year = calendar.get(Calendar.YEAR);
    }

    /**
     * The read order of year, month, day must match writeObject.
     */
    public void readObject(DataStream file) throws IOException {
        m_isDirty = false;
        m_year = file.readInt();
        m_month = file.readInt();
        m_day = file.readInt();
    }

    public void writeObject(DataStream file) throws IOException {
        m_isDirty = false;
        file.writeInt(m_year);
        file.writeInt(m_month);
        file.writeInt(m_day);
    }

    public void writeXML(RMXMLFile file) throws IOException {
        file.writeStartToken("Date");
        // The ints are turned into text by string concatenation.
        file.writeAttribute("m_year",""+m_year);
        file.writeAttribute("m_month",""+m_month);
        file.writeAttribute("m_day",""+m_day);
        file.writeEndToken("Date");
    }
    
    public void readXML(RMXMLFile file) throws IOException {
        readXML(file.readThrough("Date"));
    }
    
    public void readXML(String data) {
        // Each attribute is optional: a missing one leaves the current field unchanged. A present
        // but non-numeric value makes parseInt throw NumberFormatException.
        String value = RMXMLFile.getAttribute(data,"m_year");
        if (value != null)
            m_year = Integer.parseInt(value);
        value = RMXMLFile.getAttribute(data, "m_month");
        if (value != null)
            m_month = Integer.parseInt(value);
        value = RMXMLFile.getAttribute(data, "m_day");
        if (value != null)
            m_day = Integer.parseInt(value);
            
    }

    public boolean processChangesXML(RMXMLFile file, String deviceId, String modelDeviceId) throws IOException {
        return false;
    }
    
    public boolean writeChangesXML(RMXMLFile file, long serial, String deviceId) throws IOException {
        return false;
    }
    
    /**
     * Only the three fields are copied, so the clone starts clean regardless of this date's dirty
     * flag.
     */
    public Date cloneDate() {
        Date clone = new Date();
        clone.m_year = m_year;
        clone.m_month = m_month;
        clone.m_day = m_day;
        return clone;
    }
    
    public boolean isDirty() {
        return m_isDirty;
    }

    public boolean isBefore( Date compareDate ) {

        // Compares year, then month, then day, and decides at the first field that differs. For
        // example, 2024-03-05 is before 2024-03-07, but a date is not before itself.
        if ( m_year > compareDate.m_year ) {

            return false;
        }
        if ( m_year < compareDate.m_year ) {

            return true;
        }

        if ( m_month > compareDate.m_month ) {

            return false;
        }
        if ( m_month < compareDate.m_month ) {

            return true;
        }

        if ( m_day >= compareDate.m_day ) {

            return false;
        }
        return true;
    }

    public boolean isOnOrBefore( Date compareDate ) {

        // Same ordering as isBefore, except that an equal day returns true.
        if ( m_year > compareDate.m_year ) {

            return false;
        }
        if ( m_year < compareDate.m_year ) {

            return true;
        }

        if ( m_month > compareDate.m_month ) {

            return false;
        }
        if ( m_month < compareDate.m_month ) {

            return true;
        }

        if ( m_day > compareDate.m_day ) {

            return false;
        }
        return true;
    }

    public boolean isAfter( Date compareDate ) {

        // This is the mirror of isBefore: 2024-03-07 is after 2024-03-05, and equal dates return
        // false.
        if ( m_year < compareDate.m_year ) {

            return false;
        }
        if ( m_year > compareDate.m_year ) {

            return true;
        }

        if ( m_month < compareDate.m_month ) {

            return false;
        }
        if ( m_month > compareDate.m_month ) {

            return true;
        }

        if ( m_day <= compareDate.m_day ) {

            return false;
        }
        return true;
    }

    public boolean isOnOrAfter( Date compareDate ) {

        // Same as isAfter, except that equal dates return true.
        if ( m_year < compareDate.m_year ) {

            return false;
        }
        if ( m_year > compareDate.m_year ) {

            return true;
        }

        if ( m_month < compareDate.m_month ) {

            return false;
        }
        if ( m_month > compareDate.m_month ) {

            return true;
        }

        if ( m_day < compareDate.m_day ) {

            return false;
        }
        return true;
    }

    public boolean equals( Object object ) {

        // Only the three fields are compared; the dirty flag is ignored.
        Date compareDate = (Date) object;

        if ( m_year != compareDate.m_year ) {

            return false;
        }
        if ( m_month != compareDate.m_month ) {

            return false;
        }
        if ( m_day != compareDate.m_day ) {

            return false;
        }
        return true;
    }

    public int hashCode() {

        // Equal dates always give equal sums, which keeps this consistent with equals. Different
        // dates can collide; for example, 2024-3-5 and 2024-5-3 both give 2032.
        return m_year + m_month + m_day;
    }

    /**
     * Return a string representation of the date as YYYY-MM-DD
     */
    public String toString() {

        // Pads the year to four digits and the month and day to two. For example, year 987, month
        // 3, day 5 gives "0987-03-05". A field that is already as wide or wider is left as is,
        // because its loop then runs zero times.
        StringBuffer s = new StringBuffer( 9 );

        String m = m_month + "";
        String y = m_year + "";
        String d = m_day + "";


        for ( int cnt = 0; cnt < 4 - y.length(); cnt++ ) {

            s.append( "0" );
        }
        s.append( y );
        s.append( "-" );

        for ( int cnt = 0; cnt < 2 - m.length(); cnt++ ) {

            s.append( "0" );
        }
        s.append( m + "-" );

        for ( int cnt = 0; cnt < 2 - d.length(); cnt++ ) {

            s.append( "0" );
        }
        s.append( d );

        return s.toString();
    }
    
    /**
     * Return a string representation of the date as YYYYMMDD, with no delimiters.
     */
    public String getYYYYMMDD() {

        // Uses the same padding as toString but no dashes, so 2024-03-05 becomes "20240305". For
        // four-digit years, string order then matches date order.
        StringBuffer s = new StringBuffer( 9 );

        String m = m_month + "";
        String y = m_year + "";
        String d = m_day + "";


        for ( int cnt = 0; cnt < 4 - y.length(); cnt++ ) {

            s.append( "0" );
        }
        s.append( y );

        for ( int cnt = 0; cnt < 2 - m.length(); cnt++ ) {

            s.append( "0" );
        }
        s.append( m );

        for ( int cnt = 0; cnt < 2 - d.length(); cnt++ ) {

            s.append( "0" );
        }
        s.append( d );

        return s.toString();
    }

    /**
     * A default-constructed date is 0-01-01 until a setter, a read, or the parsing constructor
     * changes it.
     */
    private int m_year = 0;
    private int m_month = 1;
    private int m_day = 1;
    
    private boolean m_isDirty = false;
}
