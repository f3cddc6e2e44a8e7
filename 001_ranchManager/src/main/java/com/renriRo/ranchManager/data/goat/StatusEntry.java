package com.renriRo.ranchManager.data.goat;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RandomIOCapable;

import java.io.IOException;
import java.io.Serializable;

/**
 * A status value paired with a date.
 */
public class StatusEntry implements RandomIOCapable, Serializable
{
    /**
     * Returns the status.
     * @return int
     */
	public int getStatus() 
	{
		return m_status;
	}

    /**
     * Returns the date.
     * @return Date
     */
	public Date getDate() 
	{
		return m_date;
	}

    /**
     * Sets the status.
     * @param status The status to set
     */
	public void setStatus(int status) 
	{
		m_status = status;
	}

    /**
     * Sets the date.
     * @param date The date to set
     */
	public void setDate(Date date) 
	{
		m_date = date;
	}

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.RandomIOCapable#readObject(com.renriRo.ranchManager.data.model.DataStream)
	 */
	public void readObject(DataStream file) throws IOException
	{
		// The int must be read before the date, matching writeObject. A new Date is built so the
		// read does not overwrite a Date that is shared elsewhere.
		m_status = file.readInt();
		m_date = new Date();
		m_date.readObject(file);
	}

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.RandomIOCapable#writeObject(com.renriRo.ranchManager.data.model.DataStream)
	 */
	public void writeObject(DataStream file) throws IOException
	{
		file.writeInt(m_status);
		// A null m_date, which is allowed through setDate, makes this call throw
		// NullPointerException.
		m_date.writeObject(file);
	}
	
    /**
     * Clones a statusentry.
     */
	public StatusEntry cloneStatusEntry()
	{
		StatusEntry clone = new StatusEntry();
		clone.m_status = this.m_status;
		// The date is deep-copied so that later changes to the clone's date do not affect this
		// entry.
		clone.m_date = this.m_date.cloneDate();
		return clone;
	}

	/**
	 * The default status value is 2.
	 */
	private int m_status = 2;
	private Date m_date = new Date();
}
