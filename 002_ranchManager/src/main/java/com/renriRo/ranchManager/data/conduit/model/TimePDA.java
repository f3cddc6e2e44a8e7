package com.renriRo.ranchManager.data.conduit.model;

import com.renriRo.ranchManager.data.model.Time;

import java.io.Serializable;

import waba.io.DataStream;

/**
 * Time of day held as hour and minutes, as exchanged with the handheld. An hour of -1 means no
 * time is set.
 */
public class TimePDA implements Serializable, PDAIOCapable
{
	/**
	 * Constructor for the TimePDA class.
	 */
	public TimePDA()
	{
	}

	/**
	 * A null Time leaves the hour at -1, which marks no time set.
	 */
	public TimePDA(final Time initValue)
	{
		if (initValue != null)
		{
			m_hour = initValue.getHour();
			m_minutes = initValue.getMinutes();
		}
	}

	public int getHour()
	{
		return m_hour;
	}

	public int getMinutes()
	{
		return m_minutes;
	}

	/**
	 * Both fields are ints, so this copy shares nothing with the original.
	 */
	public TimePDA cloneTimePDA()
	{
		TimePDA clone = new TimePDA();
		clone.m_hour = m_hour;
		clone.m_minutes = m_minutes;
		return clone;
	}

	/**
	 * Field order is the hour then the minutes, each as an int; writeObjectPDA keeps the same order.
	 */
	public boolean readObjectPDA(final DataStream dataStream)
	{
		m_hour = dataStream.readInt();
		m_minutes = dataStream.readInt();
		return true;
	}

	public boolean writeObjectPDA(final DataStream dataStream)
	{
		dataStream.writeInt(m_hour);
		dataStream.writeInt(m_minutes);
		return true;
	}

	/**
	 * -1 stands for no time set; the minutes then stay 0.
	 */
	protected int m_hour = -1;
	protected int m_minutes = 0;
}
