package com.renriRo.ranchManager.data.conduit.model;

import com.renriRo.ranchManager.data.model.Date;

import java.io.Serializable;

import waba.io.DataStream;

/**
 * Date held as separate year, month and day fields with a dirty flag that every setter raises and
 * every PDA read or write clears.
 */
public class DatePDA implements Serializable, PDAIOCapable
{
	/**
	 * Constructor for the DatePDA class.
	 *
	 */
	public DatePDA()
	{
	}

	public DatePDA(final Date initValue)
	{
		// The narrowing casts to byte assume the model's month and day fit in a byte, as months
		// 1-12 and days 1-31 do.
		m_day = (byte)initValue.getDay();
		m_month = (byte)initValue.getMonth();
		m_year = initValue.getYear();
	}

	public int getYear()
	{
		return m_year;
	}
	public void setYear(final int year)
	{
		m_isDirty = true;
		m_year = year;
	}

	public byte getMonth()
	{
		return m_month;
	}
	public void setMonth(final byte month)
	{
		m_isDirty = true;
		m_month = month;
	}

	public byte getDay()
	{
		return m_day;
	}
	public void setDay(final byte day)
	{
		m_isDirty = true;
		m_day = day;
	}

	/**
	 * Field order is year as an int, then month and day as one byte each, so a record takes 6
	 * bytes; the write below must keep the same order.
	 */
	public boolean readObjectPDA(final DataStream dataStream)
	{
		m_isDirty = false;
		m_year = dataStream.readInt();
		m_month = dataStream.readByte();
		m_day = dataStream.readByte();
		return true;
	}

	public boolean writeObjectPDA(final DataStream dataStream)
	{
		m_isDirty = false;
		dataStream.writeInt(m_year);
		dataStream.writeByte(m_month);
		dataStream.writeByte(m_day);
		return true;
	}


	/**
	 * The copy starts with a clear dirty flag whatever the state of this object.
	 */
	public DatePDA cloneDate()
	{
		DatePDA clone = new DatePDA();
		clone.m_year = m_year;
		clone.m_month = m_month;
		clone.m_day = m_day;
		return clone;
	}

	public boolean isDirty()
	{
		return m_isDirty;
	}

	/**
	 * Comparison runs year, then month, then day; for example 2004-03-10 is before 2004-03-11 but
	 * not before itself.
	 */
	public boolean isBefore(final DatePDA compareDate)
	{
		if(m_year > compareDate.m_year)
			return false;
		if(m_year < compareDate.m_year)
			return true;
		if(m_month > compareDate.m_month)
			return false;
		if(m_month < compareDate.m_month)
			return true;
		if(m_day >= compareDate.m_day)
			return false;

		return true;
	}

	public boolean isOnOrBefore(final DatePDA compareDate)
	{
		if(m_year > compareDate.m_year)
			return false;
		if(m_year < compareDate.m_year)
			return true;
		if(m_month > compareDate.m_month)
			return false;
		if(m_month < compareDate.m_month)
			return true;
		if(m_day > compareDate.m_day)
			return false;

		return true;
	}
	public boolean isAfter(final DatePDA compareDate)
	{
		if(m_year < compareDate.m_year)
			return false;
		if(m_year > compareDate.m_year)
			return true;
		if(m_month < compareDate.m_month)
			return false;
		if(m_month > compareDate.m_month)
			return true;
		if(m_day <= compareDate.m_day)
			return false;

		return true;
	}

	public boolean isOnOrAfter(final DatePDA compareDate)
	{
		if(m_year < compareDate.m_year)
			return false;
		if(m_year > compareDate.m_year)
			return true;
		if(m_month < compareDate.m_month)
			return false;
		if(m_month > compareDate.m_month)
			return true;
		if(m_day < compareDate.m_day)
			return false;

		return true;
	}

	/**
	 * The cast throws ClassCastException for any other type, and a null argument causes a
	 * NullPointerException.
	 */
	public boolean equals(final Object object)
	{
		DatePDA compareDate = (DatePDA)object;
		if (m_year != compareDate.m_year)
			return false;
		if (m_month != compareDate.m_month)
			return false;
		if (m_day != compareDate.m_day)
			return false;
		return true;
	}

	/**
	 * Equal dates give equal sums, so this agrees with equals; different dates may collide, for
	 * example 2004-01-02 and 2004-02-01 both give 2007.
	 */
	public int hashCode()
	{
		return (m_year + m_month + m_day);
	}

	/**
	 * Zero-pads to YYYY-MM-DD, for example year 987, month 3, day 5 gives "0987-03-05"; a year
	 * over four digits is written in full.
	 */
	public String toString()
	{
		StringBuffer dateBuffer = new StringBuffer(9);

		final String monthString = "" + m_month;
		final String yearString = "" + m_year;
		final String dayString = "" + m_day;

		for(int idx = 0; idx < 4 - yearString.length(); idx++)
			dateBuffer.append("0");
		dateBuffer.append(yearString);
		dateBuffer.append("-");
		for(int idx = 0; idx < 2 - monthString.length(); idx++)
			dateBuffer.append("0");
		dateBuffer.append(monthString + "-");
		for(int idx = 0; idx < 2 - dayString.length(); idx++)
					dateBuffer.append("0");
		dateBuffer.append(dayString);

		return dateBuffer.toString();
	}
	
	/**
	 * Same padding as toString without separators, for example "20040305".
	 */
	public String getYYYYMMDD()
	{
		StringBuffer dateBuffer = new StringBuffer(9);

		final String monthString = "" + m_month;
		final String yearString = "" + m_year;
		final String dayString = "" + m_day;

		for(int idx = 0; idx < 4 - yearString.length(); idx++)
			dateBuffer.append("0");
		dateBuffer.append(yearString);
		for(int idx = 0; idx < 2 - monthString.length(); idx++)
			dateBuffer.append("0");
		dateBuffer.append(monthString);
		for(int idx = 0; idx < 2 - dayString.length(); idx++)
			dateBuffer.append("0");
		dateBuffer.append(dayString);

		return dateBuffer.toString();
	}
	
	private int m_year = 0;
	private byte m_month = 1;		/* 1 = January, 2 = February, etc	*/
	private byte m_day = 1;			/* 1 = 1st of month, 2 = 2nd of month 	*/
	private boolean m_isDirty = false;

}
