package com.renriRo.ranchManager.data.conduit.swine;

import com.renriRo.ranchManager.data.conduit.model.DatePDA;
import com.renriRo.ranchManager.data.conduit.model.PDAIOCapable;

import java.io.Serializable;

import waba.io.DataStream;

/**
 * Pseudo Business object for estimated due dates.
 * <p>
 * It is a model object for storing information about projected due
 * dates of dams in a herd based on a sire and the start and end dates
 * of a breeding season.
 */
public class DueDateRecordPDA implements Serializable, PDAIOCapable
{
    /**
     * Sire and dam ids start at -1 and both dates start as new DatePDA objects, so a fresh record
     * can be written without null checks.
     */
    public DueDateRecordPDA() {
    }

    /**
     * Each date is cloned so the copy's dates can change without touching this record's.
     */
    public DueDateRecordPDA cloneDueDateRecord() {
        DueDateRecordPDA cloned = new DueDateRecordPDA();
        cloned.m_damId = m_damId;
        cloned.m_sireId = m_sireId;
        cloned.m_startDate = m_startDate.cloneDate();
        cloned.m_endDate = m_endDate.cloneDate();
        cloned.m_sireName = m_sireName;
        return cloned;
    }

    /**
     * Writes sire id, dam id, start date, end date, then sire name; readObjectPDA reads them in
     * the same order.
     */
    public boolean writeObjectPDA(DataStream outputStream)
    {
        outputStream.writeLong(m_sireId);
        outputStream.writeLong(m_damId);
        m_startDate.writeObjectPDA(outputStream);
        m_endDate.writeObjectPDA(outputStream);
        // The sire name goes last, after both dates, and is not part of toString.
        outputStream.writeString(m_sireName);

        return true;
    }

    public boolean readObjectPDA(DataStream inputStream)
    {
        m_sireId = inputStream.readLong();
        m_damId = inputStream.readLong();
        // Reads into the existing DatePDA objects, so both dates must be non-null before reading.
        m_startDate.readObjectPDA(inputStream);
        m_endDate.readObjectPDA(inputStream);
        m_sireName = inputStream.readString();

        return true;
     }

    /**
     * Concatenates start date, end date, sire id and dam id with no separator, so different
     * records can give the same text.
     */
    public String toString() {
        // String.valueOf makes the first operand a String, so every + after it joins text rather
        // than adding numbers. With start 1, end 2, sire 34 and dam 5 the result is "12345", the
        // same as sire 3 and dam 45.
        return String.valueOf(m_startDate.getYYYYMMDD()) + m_endDate.getYYYYMMDD() + m_sireId + m_damId;
    }

    /**
     * Both ids stay -1 until set, so a record that was never filled in still writes two valid
     * longs.
     */
    public long m_sireId = -1;
    public long m_damId = -1;
    public DatePDA m_startDate = new DatePDA();
    public DatePDA m_endDate = new DatePDA();
    public String m_sireName = "";
}
